/*
 * Builds frame-by-frame AnimationDrawables for a floating character out of drawable resources
 * whose names carry a per-character prefix. loadImage reads the chosen character index from
 * FloatUtil and scans every field of R.drawable by reflection. It sorts each matched frame list by
 * name, then adjusts some lists by appending their first frame or, for index 1, by adding edge
 * frames at the ends. The getAnimation methods pass those lists to constructAnimation, which
 * decodes each frame and keeps the last five built animations in a ring cache keyed by name. Until
 * loadImage has run for index 0 or 1, the frame lists are empty and the durations are zero.
 */
package com.huawei.eassistant.floattask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 用于获取悬浮角色每一帧动画资源ID
 */
public class FloatCharacter {

    public static final String FLOAT_CHARACTER_INDEX = "float_character_index";

    private final static String TAG = "FloatCharacter";

    /**
     * Besides naming a character, this index 0 serves in fieldsInitForHuabao as the insertion
     * position when an edge frame is put at the front of a list.
     */
    private static final int XIAOXIAO_INDEX = 0;

    private static final int HUABAO_INDEX = 1;

    /**
     * When index 2 is selected, loadImage returns without building anything; mCharactersThemes,
     * mLeftHideBG and mRightHideBG have entries only for indices 0 and 1.
     */
    public static final int WATER_DROP_INDEX = 2;

    /**
     * Captured once when the class loads and used by every getAnimation method to decode frames,
     * so the application context is read at class initialisation time.
     */
    private static final Context mContext = EAssistantApp.getEAssistantContext();

    /**
     * Evaluated once at class initialisation: 3 when the float button is on, 2 otherwise; a later
     * change to that setting does not alter this value.
     */
    public static final int CHARACTER_TOTAL_NUM = EAssistantApp.isFloatButtonOn() ? 3 : 2;

    /**
     * Also fixed at class load: index 2 when the float button is on, index 1 otherwise; it only
     * seeds mCurrentIndex until loadImage replaces it.
     */
    public static final int FLOAT_CHARACTER_DEFAULT_INDEX = EAssistantApp.isFloatButtonOn() ? WATER_DROP_INDEX : HUABAO_INDEX;

    /**
     * Selects the prefix in mCharactersThemes and the entry in the hide-background arrays;
     * overwritten from FloatUtil on each loadImage call, including when the new value is 2.
     */
    private int mCurrentIndex = FLOAT_CHARACTER_DEFAULT_INDEX;

    /**
     * Name prefixes matched by fieldsInit, indexed by mCurrentIndex: index 0 looks for names
     * containing xiaoxiao_, index 1 for names containing huabao_.
     */
    private static String mCharactersThemes[] = {"xiaoxiao_", "huabao_"};

    public int getTotalCharacterNum() {
        return CHARACTER_TOTAL_NUM;
    }

    /**
     * Static backgrounds for a character tucked against the left or right edge, indexed by
     * character in the same order as mCharactersThemes.
     */
    private static int mLeftHideBG[] = {R.drawable.xiaoxiao_l_default_hide, R.drawable.huabao_l_default_hide};

    private static int mRightHideBG[] = {R.drawable.xiaoxiao_r_default_hide, R.drawable.huabao_r_default_hide};

    /**
     * Each list holds one animation's frames in play order: fieldsInit fills it, fieldsSort orders
     * it by resource name and the matching getAnimation method turns it into an AnimationDrawable.
     */
    private List<FloatField> mLeftBlink1Fields = new ArrayList<>();

    private List<FloatField> mRightBlink1Fields = new ArrayList<>();

    /**
     * Filled from names containing the theme prefix plus f_stand; this single list serves both
     * directions.
     */
    private List<FloatField> mStand1Fields = new ArrayList<>();

    private List<FloatField> mLeftIn1Fields = new ArrayList<>();

    private List<FloatField> mRightIn1Fields = new ArrayList<>();

    private List<FloatField> mLeftOut1Fields = new ArrayList<>();

    private List<FloatField> mRightOut1Fields = new ArrayList<>();

    private List<FloatField> mLeftListen1Fields = new ArrayList<>();

    private List<FloatField> mRightListen1Fields = new ArrayList<>();

    private List<FloatField> mLeftListen2Fields = new ArrayList<>();

    private List<FloatField> mRightListen2Fields = new ArrayList<>();

    private List<FloatField> mLeftListen3Fields = new ArrayList<>();

    private List<FloatField> mRightListen3Fields = new ArrayList<>();

    private List<FloatField> mLeftPull1Fields = new ArrayList<>();

    private List<FloatField> mRightPull1Fields = new ArrayList<>();

    private List<FloatField> mLeftPull2Fields = new ArrayList<>();

    private List<FloatField> mRightPull2Fields = new ArrayList<>();

    private List<FloatField> mLeftShakear1Fields = new ArrayList<>();

    private List<FloatField> mRightShakear1Fields = new ArrayList<>();

    private List<FloatField> mLeftShakehead1Fields = new ArrayList<>();

    private List<FloatField> mRightShakehead1Fields = new ArrayList<>();

    private List<FloatField> mLeftWalk1Fields = new ArrayList<>();

    private List<FloatField> mRightWalk1Fields = new ArrayList<>();

    private List<FloatField> mLeftLiftbrand1Fields = new ArrayList<>();

    private List<FloatField> mRightLiftbrand1Fields = new ArrayList<>();

    private List<FloatField> mClear1Fields = new ArrayList<>();

    private List<FloatField> mLeftThink1Fields = new ArrayList<>();

    private List<FloatField> mRightThink1Fields = new ArrayList<>();

    private List<FloatField> mLeftTalk1Fields = new ArrayList<>();

    private List<FloatField> mRightTalk1Fields = new ArrayList<>();

    /**
     * Hide and resume lists receive the same frames in fieldsInit; only the reversal in fieldsSort
     * and, for index 1, the edge frames set them apart.
     */
    private List<FloatField> mLeftHideFields = new ArrayList<>();

    private List<FloatField> mRightHideFields = new ArrayList<>();

    private List<FloatField> mLeftResumeFields = new ArrayList<>();

    private List<FloatField> mRightResumeFields = new ArrayList<>();

    /**
     * The pull-down, pull-up and inner-slide lists are the only ones fieldsToFirst touches.
     */
    private List<FloatField> mLeftPullDownInFields = new ArrayList<>();

    private List<FloatField> mLeftPullDownOutFields = new ArrayList<>();

    private List<FloatField> mLeftPullUpInFields = new ArrayList<>();

    private List<FloatField> mLeftPullUpOutFields = new ArrayList<>();

    private List<FloatField> mRightPullDownInFields = new ArrayList<>();

    private List<FloatField> mRightPullDownOutFields = new ArrayList<>();

    private List<FloatField> mRightPullUpInFields = new ArrayList<>();

    private List<FloatField> mRightPullUpOutFields = new ArrayList<>();

    private List<FloatField> mLeftInnerSlideInFields = new ArrayList<>();

    private List<FloatField> mLeftInnerSlideOutFields = new ArrayList<>();

    private List<FloatField> mRightInnerSlideInFields = new ArrayList<>();

    private List<FloatField> mRightInnerSlideOutFields = new ArrayList<>();

    /**
     * Number of slots in the animation ring cache; each slot holds one fully decoded
     * AnimationDrawable.
     */
    private static int TOTAL_CASH = 5;

    /**
     * Ring of recently built animations; a slot stays null until first written, and
     * constructAnimation looks entries up by their name.
     */
    private AnimationDrawableCache mAnimationDrawableCache[] = new AnimationDrawableCache[TOTAL_CASH];

    /**
     * Slot most recently written; setCurrentCash advances it before each store, so starting from 0
     * the first animation lands in slot 1.
     */
    private int mCurrentCache = 0;

    /**
     * Advances the ring position and wraps from 4 back to 0; after slots 1, 2, 3, 4 and 0 are
     * filled, the sixth new animation overwrites slot 1, the oldest entry.
     */
    private void setCurrentCash() {
        if (mCurrentCache == TOTAL_CASH - 1) {
            mCurrentCache = 0;
        } else {
            mCurrentCache ++;
        }
    }

    /**
     * Empties every slot so that animations built for the previous character cannot be returned by
     * name after a reload; mCurrentCache keeps its value, which only changes where the next store
     * goes.
     */
    private void initAnimationDrawableCach() {
        for (int i = 0; i < TOTAL_CASH; i++) {
            mAnimationDrawableCache[i] = null;
        }
    }

    /**
     * Pairs a built animation with the string key that constructAnimation compares using equals;
     * every cache hit hands out this same AnimationDrawable object.
     */
    public static class AnimationDrawableCache {

        AnimationDrawable animation;

        String name;    //动画的名字，用作缓存查找的键

        public AnimationDrawableCache(AnimationDrawable anim, String animname) {
            animation = anim;
            name = animname;
        }

        public AnimationDrawable getCachAnim() {
            return animation;
        }

        public String getCachName() {
            return name;
        }
    }

    /**
     * 用于记录R.drawable的字段信息
     */
    public static class FloatField {
        /**
         * Resource id read from the static R.drawable field; readBitMap decodes this id.
         */
        int resId;

        /**
         * Field name, used both to match the theme prefix and as the sort key.
         */
        String name;

        public FloatField(int mResId, String mName) {
            resId = mResId;
            name = mName;
        }

        public int getResId() {
            return resId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Orders FloatField objects by name with String.compareTo, which compares character by
     * character, so frame order follows the spelling of the resource names, for example _01 before
     * _02; any other object type fails the cast.
     */
    public static class ComparatorField implements Comparator, Serializable {

        private static final long serialVersionUID = 1L;

        @Override
        public int compare(Object object1, Object object2) {

            FloatField field1 = (FloatField) object1;
            FloatField field2 = (FloatField) object2;
            return (field1.getName().compareTo(field2.getName()));
        }

    }

    /**
     * Shared instance, created lazily by getInstance and replaceable through setInstance.
     */
    private static FloatCharacter mFloatCharacter;

    /**
     * Synchronised so that concurrent first calls create one instance; the constructor loads
     * nothing, so frames exist only after loadImage.
     */
    public static synchronized FloatCharacter getInstance() {
        if (mFloatCharacter == null) {
            mFloatCharacter = new FloatCharacter();
        }
        return mFloatCharacter;
    }

    /**
     * Replaces the shared instance without synchronisation; passing null makes the next
     * getInstance build a fresh object that has not loaded anything.
     */
    public static void setInstance(FloatCharacter mfCharacter) {
        mFloatCharacter = mfCharacter;
    }

    /**
     * Reloads everything for the stored character index, in a fixed order. Lists are cleared so a
     * reload does not double frames, then filled and sorted. The trailing first frame is added
     * after sorting so the sort cannot move it. Durations are read next, and the cache is emptied
     * so old frames under the same names are dropped. For index 1, edge frames are added last so
     * they keep their positions.
     */
    public void loadImage() {
        mCurrentIndex = FloatUtil.getFloatCharacterIndex();
        // For index 2, the lists, durations and cache keep whatever they held before.
        if (WATER_DROP_INDEX != mCurrentIndex) {
            HwLog.i(TAG, "loadImage_mCurrentIndex= ", mCurrentIndex);
            fieldsClear();
            fieldsInit();
            fieldsSort();
            fieldsToFirst();
            initAnimationDuration(EAssistantApp.getEAssistantContext());
            initAnimationDrawableCach();
            // Because these edge frames come after fieldsToFirst, the out and pull-out lists of
            // this character get the edge frame at both ends instead of a copy of their first
            // frame.
            if (mCurrentIndex == HUABAO_INDEX) {
                fieldsInitForHuabao();
            }
        }
    }

    /**
     * Inserts the edge frame at position 0 and/or appends it to chosen lists, without sorting
     * afterwards; a left walk list sorted as [w1, w2] becomes [edge, w1, w2, edge]. Blink and hide
     * lists get it only at the front, in and listen-3 lists only at the end. Resume lists get it
     * at the end, which after their earlier reversal makes it the frame getLastRes returns. Each
     * call adds the frames again.
     */
    public void fieldsInitForHuabao() {
        FloatField mLeftFloatField = new FloatField(R.drawable.huabao_l_edge, "huabao_l_edge");
        FloatField mRightFloatField = new FloatField(R.drawable.huabao_r_edge, "huabao_r_edge");
        mLeftBlink1Fields.add(XIAOXIAO_INDEX, mLeftFloatField);
        mLeftHideFields.add(XIAOXIAO_INDEX, mLeftFloatField);
        mLeftResumeFields.add(mLeftFloatField);
        mLeftOut1Fields.add(XIAOXIAO_INDEX, mLeftFloatField);
        mLeftPullDownOutFields.add(XIAOXIAO_INDEX, mLeftFloatField);
        mLeftPullUpOutFields.add(XIAOXIAO_INDEX, mLeftFloatField);
        mLeftShakehead1Fields.add(XIAOXIAO_INDEX, mLeftFloatField);
        mLeftTalk1Fields.add(XIAOXIAO_INDEX, mLeftFloatField);
        mLeftWalk1Fields.add(XIAOXIAO_INDEX, mLeftFloatField);

        mRightBlink1Fields.add(XIAOXIAO_INDEX, mRightFloatField);
        mRightHideFields.add(XIAOXIAO_INDEX, mRightFloatField);
        mRightResumeFields.add(mRightFloatField);
        mRightOut1Fields.add(XIAOXIAO_INDEX, mRightFloatField);
        mRightPullDownOutFields.add(XIAOXIAO_INDEX, mRightFloatField);
        mRightPullUpOutFields.add(XIAOXIAO_INDEX, mRightFloatField);
        mRightShakehead1Fields.add(XIAOXIAO_INDEX, mRightFloatField);
        mRightTalk1Fields.add(XIAOXIAO_INDEX, mRightFloatField);
        mRightWalk1Fields.add(XIAOXIAO_INDEX, mRightFloatField);

        mLeftIn1Fields.add(mLeftFloatField);
        mLeftListen3Fields.add(mLeftFloatField);
        mLeftShakehead1Fields.add(mLeftFloatField);
        mLeftTalk1Fields.add(mLeftFloatField);
        mLeftWalk1Fields.add(mLeftFloatField);
        mLeftPullDownOutFields.add(mLeftFloatField);
        mLeftPullUpOutFields.add(mLeftFloatField);

        mRightIn1Fields.add(mRightFloatField);
        mRightListen3Fields.add(mRightFloatField);
        mRightShakehead1Fields.add(mRightFloatField);
        mRightTalk1Fields.add(mRightFloatField);
        mRightWalk1Fields.add(mRightFloatField);
        mRightPullDownOutFields.add(mRightFloatField);
        mRightPullUpOutFields.add(mRightFloatField);
    }

    /**
     * 根据R.drawable初始化动画字段信息
     */
    private void fieldsInit() {
        // Collects every public field of R.drawable by reflection; if that lookup throws, the
        // stack trace is printed and the method returns with all lists still empty.
        Field drawableFields[] = null;
        try {
            drawableFields = R.drawable.class.getFields();
            HwLog.i(TAG, "Fieldsinit_drawableFields.length = ", drawableFields.length);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            // For each field, the first branch whose pattern appears anywhere in the name wins, so
            // a name matching two patterns lands only in the earlier list, and names matching none
            // are skipped. getInt receives the class object only as a placeholder, since the
            // fields are static and the argument is ignored.
            for (Field field : drawableFields) {
                FloatField mFloatField = new FloatField(field.getInt(R.drawable.class), field.getName());
                // Each pattern is the current theme prefix plus a fixed suffix; with index 1 this
                // first test looks for names containing huabao_l_blink_1.
                if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_blink_1") != -1) {
                    mLeftBlink1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_blink_1") != -1) {
                    mRightBlink1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "f_stand") != -1) {
                    mStand1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_in_1") != -1) {

                    mLeftIn1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_in_1") != -1) {

                    mRightIn1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_out_1") != -1) {

                    mLeftOut1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_out_1") != -1) {
                    mRightOut1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_listen_1") != -1) {
                    mLeftListen1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_listen_1") != -1) {
                    mRightListen1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_listen_2") != -1) {

                    mLeftListen2Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_listen_2") != -1) {

                    mRightListen2Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_listen_3") != -1) {

                    mLeftListen3Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_listen_3") != -1) {

                    mRightListen3Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_pull_1") != -1) {
                    // Both pull lists receive identical frames, so LeftPull1 and LeftPull2 differ
                    // only in their cache key.
                    mLeftPull1Fields.add(mFloatField);
                    mLeftPull2Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_pull_1") != -1) {
                    mRightPull1Fields.add(mFloatField);
                    mRightPull2Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_shakeear_1") != -1) {

                    mLeftShakear1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_shakeear_1") != -1) {

                    mRightShakear1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_shakehead_1") != -1) {

                    mLeftShakehead1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_shakehead_1") != -1) {
                    mRightShakehead1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_walk") != -1) {

                    mLeftWalk1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_walk") != -1) {

                    mRightWalk1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "f_clear_1") != -1
                        || field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "f_clear_2") != -1
                        || field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "f_clear_3") != -1) {
                    // Frames from all three clear sequences go into one list; after sorting they
                    // play in name order as a single animation.
                    mClear1Fields.add(mFloatField);

                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_talk") != -1) {
                    mLeftTalk1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_talk") != -1) {

                    mRightTalk1Fields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_hide") != -1) {
                    // Hide frames also feed the resume list; fieldsSort later reverses that list,
                    // so resume plays the hide sequence backwards.
                    mLeftHideFields.add(mFloatField);
                    mLeftResumeFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_hide") != -1) {
                    mRightHideFields.add(mFloatField);
                    mRightResumeFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_pulldown_in") != -1) {
                    mLeftPullDownInFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_pulldown_out") != -1) {
                    mLeftPullDownOutFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_pullup_in") != -1) {
                    mLeftPullUpInFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_pullup_out") != -1) {
                    mLeftPullUpOutFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_pulldown_in") != -1) {
                    mRightPullDownInFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_pulldown_out") != -1) {
                    mRightPullDownOutFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_pullup_in") != -1) {
                    mRightPullUpInFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_pullup_out") != -1) {
                    mRightPullUpOutFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_inner_slide_in") != -1) {
                    mLeftInnerSlideInFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "l_inner_slide_out") != -1) {
                    mLeftInnerSlideOutFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_inner_slide_in") != -1) {
                    mRightInnerSlideInFields.add(mFloatField);
                } else if (field.getName().indexOf(mCharactersThemes[mCurrentIndex] + "r_inner_slide_out") != -1) {
                    mRightInnerSlideOutFields.add(mFloatField);
                }

            }
        } catch (IllegalAccessException e) {
            // An exception partway through the loop keeps the frames already placed in lists and
            // leaves the remaining fields unprocessed.
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除动画字段信息
     */
    private void fieldsClear() {
        // Must run before fieldsInit on every reload, since fieldsInit only appends.
        mLeftBlink1Fields.clear();
        mRightBlink1Fields.clear();
        mStand1Fields.clear();
        mLeftIn1Fields.clear();
        mRightIn1Fields.clear();
        mLeftOut1Fields.clear();
        mRightOut1Fields.clear();
        mLeftListen1Fields.clear();
        mRightListen1Fields.clear();
        mLeftListen2Fields.clear();
        mRightListen2Fields.clear();
        mLeftListen3Fields.clear();
        mRightListen3Fields.clear();
        mLeftPull1Fields.clear();
        mRightPull1Fields.clear();
        mLeftPull2Fields.clear();
        mRightPull2Fields.clear();
        mLeftShakear1Fields.clear();
        mRightShakear1Fields.clear();
        mLeftShakehead1Fields.clear();
        mRightShakehead1Fields.clear();
        mLeftWalk1Fields.clear();
        mRightWalk1Fields.clear();
        mLeftLiftbrand1Fields.clear();
        mRightLiftbrand1Fields.clear();
        mClear1Fields.clear();
        mLeftThink1Fields.clear();
        mRightThink1Fields.clear();
        mLeftTalk1Fields.clear();
        mRightTalk1Fields.clear();
        mLeftHideFields.clear();
        mRightHideFields.clear();
        mLeftResumeFields.clear();
        mRightResumeFields.clear();
        mLeftPullDownInFields.clear();
        mLeftPullDownOutFields.clear();
        mLeftPullUpInFields.clear();
        mLeftPullUpOutFields.clear();
        mRightPullDownInFields.clear();
        mRightPullDownOutFields.clear();
        mRightPullUpInFields.clear();
        mRightPullUpOutFields.clear();
        mLeftInnerSlideInFields.clear();
        mLeftInnerSlideOutFields.clear();
        mRightInnerSlideInFields.clear();
        mRightInnerSlideOutFields.clear();
    }

    // 将第一帧追加到末尾，使动画结束时回到初始帧
    private List<FloatField> fieldToFirst(List<FloatField> templistfield) {
        // Null lists and lists with zero or one frame come back unchanged; otherwise the same list
        // object is changed in place and returned, so [a, b, c] becomes [a, b, c, a].
        if (templistfield == null || templistfield.size() < 2) {
            return templistfield;
        }
        FloatField tempField = templistfield.get(0);
        templistfield.add(tempField);
        return templistfield;
    }

    /**
     * Called after fieldsSort so that the appended copy stays at the end. For index 1 the out
     * lists are skipped, because fieldsInitForHuabao closes them with edge frames instead.
     */
    private void fieldsToFirst() {
        mLeftPullDownInFields = fieldToFirst(mLeftPullDownInFields);
        mLeftPullUpInFields = fieldToFirst(mLeftPullUpInFields);
        mRightPullDownInFields = fieldToFirst(mRightPullDownInFields);
        mRightPullUpInFields = fieldToFirst(mRightPullUpInFields);
        mLeftInnerSlideInFields = fieldToFirst(mLeftInnerSlideInFields);
        mLeftInnerSlideOutFields = fieldToFirst(mLeftInnerSlideOutFields);
        mRightInnerSlideInFields = fieldToFirst(mRightInnerSlideInFields);
        mRightInnerSlideOutFields = fieldToFirst(mRightInnerSlideOutFields);
        if (mCurrentIndex != HUABAO_INDEX) {
            mLeftPullDownOutFields = fieldToFirst(mLeftPullDownOutFields);
            mLeftPullUpOutFields = fieldToFirst(mLeftPullUpOutFields);
            mRightPullDownOutFields = fieldToFirst(mRightPullDownOutFields);
            mRightPullUpOutFields = fieldToFirst(mRightPullUpOutFields);
        }
    }

    /**
     * 按名称排序各动画帧信息
     */
    private void fieldsSort() {

        // Each list is sorted in place with the same name comparator.
        ComparatorField comparatorField = new ComparatorField();
        Collections.sort(mLeftBlink1Fields, comparatorField);
        Collections.sort(mRightBlink1Fields, comparatorField);
        Collections.sort(mStand1Fields, comparatorField);
        Collections.sort(mLeftIn1Fields, comparatorField);
        Collections.sort(mRightIn1Fields, comparatorField);
        Collections.sort(mLeftOut1Fields, comparatorField);
        Collections.sort(mRightOut1Fields, comparatorField);
        Collections.sort(mLeftListen1Fields, comparatorField);
        Collections.sort(mRightListen1Fields, comparatorField);
        Collections.sort(mLeftListen2Fields, comparatorField);
        Collections.sort(mRightListen2Fields, comparatorField);
        Collections.sort(mLeftListen3Fields, comparatorField);
        Collections.sort(mRightListen3Fields, comparatorField);
        Collections.sort(mLeftPull1Fields, comparatorField);
        Collections.sort(mRightPull1Fields, comparatorField);
        Collections.sort(mLeftPull2Fields, comparatorField);
        Collections.sort(mRightPull2Fields, comparatorField);
        Collections.sort(mLeftShakear1Fields, comparatorField);
        Collections.sort(mRightShakear1Fields, comparatorField);
        Collections.sort(mLeftShakehead1Fields, comparatorField);
        Collections.sort(mRightShakehead1Fields, comparatorField);
        Collections.sort(mLeftWalk1Fields, comparatorField);
        Collections.sort(mRightWalk1Fields, comparatorField);
        Collections.sort(mLeftThink1Fields, comparatorField);
        Collections.sort(mRightThink1Fields, comparatorField);
        Collections.sort(mLeftTalk1Fields, comparatorField);
        Collections.sort(mRightTalk1Fields, comparatorField);
        Collections.sort(mLeftHideFields, comparatorField);
        Collections.sort(mRightHideFields, comparatorField);
        Collections.sort(mLeftResumeFields, comparatorField);
        Collections.sort(mRightResumeFields, comparatorField);
        // Reversal after sorting makes resume frames run from the highest name to the lowest, the
        // opposite of the hide list built from the same frames.
        Collections.reverse(mLeftResumeFields);
        Collections.reverse(mRightResumeFields);
        Collections.sort(mLeftPullDownInFields, comparatorField);
        Collections.sort(mLeftPullDownOutFields, comparatorField);
        Collections.sort(mLeftPullUpInFields, comparatorField);
        Collections.sort(mLeftPullUpOutFields, comparatorField);
        Collections.sort(mRightPullDownInFields, comparatorField);
        Collections.sort(mRightPullDownOutFields, comparatorField);
        Collections.sort(mRightPullUpInFields, comparatorField);
        Collections.sort(mRightPullUpOutFields, comparatorField);
        Collections.sort(mLeftInnerSlideInFields, comparatorField);
        Collections.sort(mLeftInnerSlideOutFields, comparatorField);
        Collections.sort(mRightInnerSlideInFields, comparatorField);
        Collections.sort(mRightInnerSlideOutFields, comparatorField);
        Collections.sort(mClear1Fields, comparatorField);
    }

    /**
     * 获取单个动画信息
     *
     * @param direction 方向信息
     * @param tag 动画标签
     * @return 单个动画实例
     */
    public AnimationDrawable getTagAnimation(int direction, int tag) {
        // Returned as is, an animation with no frames, when the direction is neither LEFT nor
        // RIGHT or the tag matches no case.
        AnimationDrawable tempAnimationDrawable = new AnimationDrawable();
        // Tags map to the same actions on both sides, and TAG_STAND and TAG_CLEAR use one shared
        // animation.
        switch (direction) {
            case FloatViewManager.LEFT:
                switch (tag) {
                    case FloatAnimationManager.TAG_BLINK:
                        tempAnimationDrawable = getAnimationLeftBlink1();
                        break;
                    case FloatAnimationManager.TAG_STAND:
                        tempAnimationDrawable = getAnimationStand1();
                        break;
                    case FloatAnimationManager.TAG_IN:
                        tempAnimationDrawable = getAnimationLeftIn1();
                        break;
                    case FloatAnimationManager.TAG_OUT:
                        tempAnimationDrawable = getAnimationLeftOut1();
                        break;
                    case FloatAnimationManager.TAG_LISTEN_START:
                        tempAnimationDrawable = getAnimationLeftListen1();
                        break;
                    case FloatAnimationManager.TAG_LISTEN_PAUS:
                        tempAnimationDrawable = getAnimationLeftListen2();
                        break;
                    case FloatAnimationManager.TAG_LISTEN_END:
                        tempAnimationDrawable = getAnimationLeftListen3();
                        break;
                    // TAG_PULL maps to the Pull1 list on both sides; the Pull2 animations are
                    // reachable only through their own getters.
                    case FloatAnimationManager.TAG_PULL:
                        tempAnimationDrawable = getAnimationLeftPull1();
                        break;
                    case FloatAnimationManager.TAG_SHAKEEAR:
                        tempAnimationDrawable = getAnimationLeftShakear1();
                        break;
                    case FloatAnimationManager.TAG_SHAKEHEAD:
                        tempAnimationDrawable = getAnimationLeftShakehead1();
                        break;
                    case FloatAnimationManager.TAG_WALK:
                        tempAnimationDrawable = getAnimationLeftWalk1();
                        break;
                    case FloatAnimationManager.TAG_LIFTBRAND:
                        tempAnimationDrawable = getAnimationLeftLiftbrand1();
                        break;
                    case FloatAnimationManager.TAG_CLEAR:
                        tempAnimationDrawable = getAnimationClear1();
                        break;
                    case FloatAnimationManager.TAG_THINK:
                        tempAnimationDrawable = getAnimationLeftThink1();
                        break;
                    case FloatAnimationManager.TAG_TALK:
                        tempAnimationDrawable = getAnimationLeftTalk1();
                        break;
                    default:
                        break;
                }
                break;
            case FloatViewManager.RIGHT:
                switch (tag) {
                    case FloatAnimationManager.TAG_BLINK:
                        tempAnimationDrawable = getAnimationRightBlink1();
                        break;
                    case FloatAnimationManager.TAG_STAND:
                        tempAnimationDrawable = getAnimationStand1();
                        break;
                    case FloatAnimationManager.TAG_IN:
                        tempAnimationDrawable = getAnimationRightIn1();
                        break;
                    case FloatAnimationManager.TAG_OUT:
                        tempAnimationDrawable = getAnimationRightOut1();
                        break;
                    case FloatAnimationManager.TAG_LISTEN_START:
                        tempAnimationDrawable = getAnimationRightListen1();
                        break;
                    case FloatAnimationManager.TAG_LISTEN_PAUS:
                        tempAnimationDrawable = getAnimationRightListen2();
                        break;
                    case FloatAnimationManager.TAG_LISTEN_END:
                        tempAnimationDrawable = getAnimationRightListen3();
                        break;
                    case FloatAnimationManager.TAG_PULL:
                        tempAnimationDrawable = getAnimationRightPull1();
                        break;
                    case FloatAnimationManager.TAG_SHAKEEAR:
                        tempAnimationDrawable = getAnimationRightShakear1();
                        break;
                    case FloatAnimationManager.TAG_SHAKEHEAD:
                        tempAnimationDrawable = getAnimationRightShakehead1();
                        break;
                    case FloatAnimationManager.TAG_WALK:
                        tempAnimationDrawable = getAnimationRightWalk1();
                        break;
                    case FloatAnimationManager.TAG_LIFTBRAND:
                        tempAnimationDrawable = getAnimationRightLiftbrand1();
                        break;
                    case FloatAnimationManager.TAG_CLEAR:
                        tempAnimationDrawable = getAnimationClear1();
                        break;
                    case FloatAnimationManager.TAG_THINK:
                        tempAnimationDrawable = getAnimationRightThink1();
                        break;
                    case FloatAnimationManager.TAG_TALK:
                        tempAnimationDrawable = getAnimationRightTalk1();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        return tempAnimationDrawable;
    }

    /**
     * Per-frame durations read from integer resources in initAnimationDuration; they stay 0 until
     * loadImage runs for index 0 or 1. Blink1 is used by most animations, StopLitener by listen-3,
     * Clear by clear, Indent by hide and resume, and Slipping by slides and pull-down or pull-up
     * animations.
     */
    private int mStopLitenerDuration;

    private int mBlink1Duration;

    private int mClearDuration;

    private int mIndentDuration;

    private int mSlippingDuration;

    /**
     * Reads each value through the passed context's Resources; a missing integer resource throws
     * Resources.NotFoundException out of loadImage.
     */
    private void initAnimationDuration(Context context) {
        HwLog.i(TAG, "initAnimationDuration begin");
        mStopLitenerDuration = context.getResources().getInteger(R.integer.stop_litener_animation_duration);
        mBlink1Duration = context.getResources().getInteger(R.integer.blink_1_animation_duration);
        mClearDuration = context.getResources().getInteger(R.integer.clear_animation_duration);
        mIndentDuration = context.getResources().getInteger(R.integer.indent_animation_duration);
        mSlippingDuration = context.getResources().getInteger(R.integer.slipping_animation_duration);
        HwLog.i(TAG, "initAnimationDuration end");
    }

    /**
     * Builds or reuses the animation for one frame list; null fields give null. Otherwise the
     * cache is searched by name, and a hit is rewound to frame 0 and returned as the same object,
     * keeping the duration and one-shot flag it was built with. A miss decodes every frame, gives
     * each frame the same duration and stores the result in the next ring slot. An empty list
     * yields, and caches, an animation with no frames.
     */
    private AnimationDrawable constructAnimation(Context context, List<FloatField> fields, int duration, boolean oneshot, String name) {
        AnimationDrawable animation;
        if (fields == null) {
            animation = null;
        } else {
            // Each cached animation visited up to and including a match is stopped, so fetching
            // one animation can halt others still running from earlier calls.
            for (int i = 0; i < TOTAL_CASH; i++) {
                if (mAnimationDrawableCache[i] != null) {
                    mAnimationDrawableCache[i].getCachAnim().stop();
                    if (mAnimationDrawableCache[i].getCachName().equals(name)) {
                        // Rewinding lets a reused one-shot animation start again from its first
                        // frame.
                        mAnimationDrawableCache[i].getCachAnim().selectDrawable(0);
                        animation = mAnimationDrawableCache[i].getCachAnim();
                        return animation;
                    }
                }
            }
            animation = new AnimationDrawable();
            animation.setOneShot(oneshot);
            for (FloatField field : fields) {
                // Every cache miss decodes all frames anew; no decoded bitmap is shared between
                // cache entries.
                Bitmap tempBitmap = readBitMap(context, field.getResId());
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), tempBitmap);
                animation.addFrame(drawable, duration);
            }
            //添加到缓存中
            setCurrentCash();
            mAnimationDrawableCache[mCurrentCache] = new AnimationDrawableCache(animation, name);
        }
        return animation;
    }

    /** 以下函数可以直接获取单个动画实例 */
    public AnimationDrawable getAnimationLeftBlink1() {
        // Cache keys are the literal strings in these getters, and a key is not tied to the
        // current character, which is why loadImage empties the cache on reload.
        String name = "LeftBlink1";
        return constructAnimation(mContext, mLeftBlink1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationRightBlink1() {
        String name = "RightBlink1";
        return constructAnimation(mContext, mRightBlink1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationStand1() {
        String name = "tand1";
        // The key here is the literal tand1; getTagAnimation uses this stand animation for both
        // sides.
        return constructAnimation(mContext, mStand1Fields, mBlink1Duration, true, name);

    }

    public AnimationDrawable getAnimationLeftIn1() {
        String name = "LeftIn1";
        return constructAnimation(mContext, mLeftIn1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationRightIn1() {
        String name = "RightIn1";
        return constructAnimation(mContext, mRightIn1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationLeftOut1() {
        String name = "LeftOut1";
        return constructAnimation(mContext, mLeftOut1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationRightOut1() {
        String name = "RightOut1";
        return constructAnimation(mContext, mRightOut1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationLeftListen1() {
        String name = "LeftListen1";
        return constructAnimation(mContext, mLeftListen1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationRightListen1() {
        String name = "RightListen1";
        return constructAnimation(mContext, mRightListen1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationLeftListen2() {
        String name = "LeftListen2";
        // Listen-2, pull, think and talk animations are built with oneshot false, so they loop
        // until stopped.
        return constructAnimation(mContext, mLeftListen2Fields, mBlink1Duration, false, name);
    }

    public AnimationDrawable getAnimationRightListen2() {
        String name = "RightListen2";
        return constructAnimation(mContext, mRightListen2Fields, mBlink1Duration, false, name);
    }

    public AnimationDrawable getAnimationLeftListen3() {
        String name = "LeftListen3";
        // Listen-3 uses its own resource duration instead of the blink duration.
        return constructAnimation(mContext, mLeftListen3Fields, mStopLitenerDuration, true, name);
    }

    public AnimationDrawable getAnimationRightListen3() {
        String name = "RightListen3";
        return constructAnimation(mContext, mRightListen3Fields, mStopLitenerDuration, true, name);
    }

    public AnimationDrawable getAnimationLeftPull1() {
        String name = "LeftPull1";
        return constructAnimation(mContext, mLeftPull1Fields, mBlink1Duration, false, name);
    }

    public AnimationDrawable getAnimationRightPull1() {
        String name = "RightPull1";
        return constructAnimation(mContext, mRightPull1Fields, mBlink1Duration, false, name);
    }

    public AnimationDrawable getAnimationLeftPull2() {
        String name = "LeftPull2";
        return constructAnimation(mContext, mLeftPull2Fields, mBlink1Duration, false, name);
    }

    public AnimationDrawable getAnimationRightPull2() {
        String name = "RightPull2";
        return constructAnimation(mContext, mRightPull2Fields, mBlink1Duration, false, name);
    }

    public AnimationDrawable getAnimationLeftShakear1() {
        String name = "LeftShakear1";
        return constructAnimation(mContext, mLeftShakear1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationRightShakear1() {
        String name = "RightShakear1";
        return constructAnimation(mContext, mRightShakear1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationLeftShakehead1() {
        String name = "LeftShakehead1";
        return constructAnimation(mContext, mLeftShakehead1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationRightShakehead1() {
        String name = "RightShakehead1";
        return constructAnimation(mContext, mRightShakehead1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationLeftWalk1() {
        String name = "LeftWalk1";
        return constructAnimation(mContext, mLeftWalk1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationRightWalk1() {
        String name = "RightWalk1";
        return constructAnimation(mContext, mRightWalk1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationLeftLiftbrand1() {
        String name = "LeftLiftbrand1";
        return constructAnimation(mContext, mLeftLiftbrand1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationRightLiftbrand1() {
        String name = "RightLiftbrand1";
        return constructAnimation(mContext, mRightLiftbrand1Fields, mBlink1Duration, true, name);
    }

    public AnimationDrawable getAnimationClear1() {
        String name = "Clear1";
        // getTagAnimation reaches this clear animation from either side, so both directions share
        // one cache entry.
        return constructAnimation(mContext, mClear1Fields, mClearDuration, true, name);
    }

    public AnimationDrawable getAnimationLeftThink1() {
        String name = "LeftThink1";
        return constructAnimation(mContext, mLeftThink1Fields, mBlink1Duration, false, name);
    }

    public AnimationDrawable getAnimationRightThink1() {
        String name = "RightThink1";
        return constructAnimation(mContext, mRightThink1Fields, mBlink1Duration, false, name);
    }

    public AnimationDrawable getAnimationLeftTalk1() {
        String name = "LeftTalk1";
        return constructAnimation(mContext, mLeftTalk1Fields, mBlink1Duration, false, name);
    }

    public AnimationDrawable getAnimationRightTalk1() {
        String name = "RightTalk1";
        return constructAnimation(mContext, mRightTalk1Fields, mBlink1Duration, false, name);
    }

    /**
     * 获取缩进到边动画
     */
    public AnimationDrawable getAnimationLeftHide() {
        String name = "LeftHide";
        // Hide and resume use the indent duration; for index 1 the hide list starts, and the
        // resume list ends, with the edge frame.
        return constructAnimation(mContext, mLeftHideFields, mIndentDuration, true, name);
    }

    /**
     * 获取缩进到边动画
     */
    public AnimationDrawable getAnimationRightHide() {
        String name = "RightHide";
        return constructAnimation(mContext, mRightHideFields, mIndentDuration, true, name);
    }

    /**
     * 获取恢复动画
     */
    public AnimationDrawable getAnimationLeftResume() {
        String name = "LeftResume";
        return constructAnimation(mContext, mLeftResumeFields, mIndentDuration, true, name);
    }

    /**
     * 获取恢复动画
     */
    public AnimationDrawable getAnimationRightResume() {
        String name = "RightResume";
        return constructAnimation(mContext, mRightResumeFields, mIndentDuration, true, name);
    }

    public AnimationDrawable getAnimationLeftPullDownIn() {
        String name = "LeftPullDownIn";
        // Pull-in and inner-slide animations end on a copy of their first frame, appended in
        // fieldsToFirst.
        return constructAnimation(mContext, mLeftPullDownInFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationLeftPullDownOut() {
        // Pull-out lists end on a copy of their first frame for index 0, and start and end with
        // the edge frame for index 1.
        String name = "LeftPullDownOut";
        return constructAnimation(mContext, mLeftPullDownOutFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationLeftPullUpIn() {
        String name = "LeftPullUpIn";
        return constructAnimation(mContext, mLeftPullUpInFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationLeftPullUpOut() {
        String name = "LeftPullUpOut";
        return constructAnimation(mContext, mLeftPullUpOutFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationRightPullDownIn() {
        String name = "RightPullDownIn";
        return constructAnimation(mContext, mRightPullDownInFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationRightPullDownOut() {
        String name = "RightPullDownOut";
        return constructAnimation(mContext, mRightPullDownOutFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationRightPullUpIn() {
        String name = "RightPullUpIn";
        return constructAnimation(mContext, mRightPullUpInFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationRightPullUpOut() {
        String name = "RightPullUpOut";
        return constructAnimation(mContext, mRightPullUpOutFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationLeftInnerSlideIn() {
        String name = "LeftInnerSlideIn";
        return constructAnimation(mContext, mLeftInnerSlideInFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationLeftInnerSlideOut() {
        String name = "LeftInnerSlideOut";
        return constructAnimation(mContext, mLeftInnerSlideOutFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationRightInnerSlideIn() {
        String name = "RightInnerSlideIn";
        return constructAnimation(mContext, mRightInnerSlideInFields, mSlippingDuration, true, name);
    }

    public AnimationDrawable getAnimationRightInnerSlideOut() {
        String name = "RightInnerSlideOut";
        return constructAnimation(mContext, mRightInnerSlideOutFields, mSlippingDuration, true, name);
    }

    /**
     * 获取左边缩进到边时的背景
     */
    public int getLeftHideBackGroundRes() {
        // Indexed by mCurrentIndex, so the value follows the character chosen by the last
        // loadImage call.
        return mLeftHideBG[mCurrentIndex];
    }

    /**
     * 获取右边缩进到边时的背景
     */
    public int getRightHideBackGroundRes() {
        // Right-edge counterpart, indexed the same way by mCurrentIndex.
        return mRightHideBG[mCurrentIndex];
    }

    /**
     * 获取左边缩进到边的初始背景
     */
    public int getLeftResumeBackGroundRes() {
        // Last frame of the reversed resume list, which is the lowest-named hide frame, or for
        // index 1 the edge frame appended after sorting; 0 when the list is empty.
        return getLastRes(mLeftResumeFields);
    }

    /**
     * 获取右边缩进到边的初始背景
     */
    public int getRightResumeBackGroundRes() {
        // Right-side counterpart of the resume background, resolved the same way through
        // getLastRes.
        return getLastRes(mRightResumeFields);
    }

    /**
     * 获取移动时的默认背景
     */
    public int getMoveDefaultBackGroundRes() {
        // First stand frame in name order, or 0 before loading or when no stand frames were found.
        return getFirstRes(mStand1Fields);
    }

    /**
     * 获取左边游走初始背景
     */
    public int getLeftWalkBackGroundRes() {
        // First frame of the left walk list; for index 1 this is the edge frame inserted at
        // position 0.
        return getFirstRes(mLeftWalk1Fields);
    }

    /**
     * 获取左边听初始背景
     */
    public int getLeftListen2BackGroundRes() {
        // First left listen-2 frame in name order; fieldsInitForHuabao leaves this list unchanged.
        return getFirstRes(mLeftListen2Fields);
    }

    /**
     * Returns the resource id of the first frame, or 0 for a null or empty list; the try block
     * only prints an exception and keeps 0.
     */
    public int getFirstRes(List<FloatField> tempFields) {
        int res = 0;
        if (tempFields == null) {
            return res;
        }
        int length = tempFields.size();
        try {
            if (length >= 1) {
                res = tempFields.get(0).getResId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Works like getFirstRes but reads the last element; for a one-frame list both return the same
     * id.
     */
    public int getLastRes(List<FloatField> tempFields) {
        int res = 0;
        if (tempFields == null) {
            return res;
        }
        int length = tempFields.size();
        try {
            if (length >= 1) {
                res = tempFields.get(length - 1).getResId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Decodes one raw resource into a Bitmap. RGB_565 stores 2 bytes per pixel and no alpha, so a
     * 200 by 200 frame takes 80,000 bytes instead of 160,000 with ARGB_8888.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // The bitmap is tagged as 480 dpi, so a BitmapDrawable built with the app's Resources
        // sizes it against the display density; a 480 pixel wide frame reports 240 pixels on a 240
        // dpi screen.
        opt.inDensity = 480;
        //获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // A failed decode yields null, which is returned to the caller; the stream is closed after
        // decoding, and a failed close is only logged.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            HwLog.w(TAG, "readBitMap | close failed");
        }
        return bitmap;
    }

}
