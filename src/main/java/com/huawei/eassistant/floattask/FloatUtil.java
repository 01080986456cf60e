/*
 * Static helpers for the floating assistant. Most methods read or write settings in one
 * preferences store, looked up again on each call by the app's package name: privacy consent, the
 * float view's saved position and hidden state, the character index, and the function bound to
 * each gesture. Other helpers query device state (keyguard, calls, ringer, orientation, home apps)
 * through services held by the FloatViewManager singleton, so that singleton must be ready before
 * they run. getFuncByGestureType and getFuncSummeryByType chain: a gesture resolves to a function
 * type, and that type resolves to a display string. The click throttle keeps its last accepted
 * time in one static field shared by all callers.
 */
package com.huawei.eassistant.floattask;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.R;
import com.huawei.eassistant.account.CommonPreferences;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.floattask.gesture.GestureManager;

import java.util.ArrayList;
import java.util.List;

public class FloatUtil {
    /**
     * Log info TAG.
     */
    private static final String TAG = "FloatUtil";

    public static final String VOICE_APP_FIRST_PRIVACY_ARGEE_KEY = "app_privacy_agree";
    public static final String VOICE_SHOW_PRIVACY_KEY = "show_privacy";
    public static final String FLOAT_VIEW_POSITION_X = "float_positionX";
    public static final String FLOAY_VIEW_SCALE_Y = "float_scaleY";
    public static final float DEFAULT_SCALE_Y = 0.35f;
    public static final String FLOAT_VIEW_HIDEEN = "float_hideen";

    /**
     * Time of the last click accepted by isInvalidClick, in elapsedRealtime milliseconds. It
     * starts at 0, so the first call is accepted once the device has been up for more than a
     * second.
     */
    private static long mLastClickTime = 0;

    /**
     * double click threshold.
     */
    private static final long TWO_CLICK_TIME = 1000;

    /**
     * A single span instance shared by every TextView passed to setClickableSpanForTextView.
     * Clicks on views that are not TextViews are ignored.
     */
    private static ClickableSpan mClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            if (widget instanceof TextView) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("http://vendor.example//cn/privacy-policy/index.htm"));
                try {
                    // If no installed app handles the view intent, a long toast replaces the
                    // ActivityNotFoundException.
                    getAppContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getAppContext(), getAppContext().getResources().getString(R.string.hw_privacy_no_browser), Toast.LENGTH_LONG).show();
                }
            }

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's link colour first; only the underline is then removed.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    };

    private static String getPackageName() {
        return getAppContext().getPackageName();
    }

    private static Context getAppContext() {
        return EAssistantApp.getEAssistantContext();
    }

    private static CommonPreferences getPreferences() {
        // Every getter and setter below goes through this call, so they all share one store keyed
        // by the package name.
        return CommonPreferences.getInstance(getPackageName());
    }

    /**
     * Returns false until setPrivacyAgreed(true) has been saved.
     */
    public static boolean hasPrivacyAgreed() {
        boolean isPrivacyAgreedFlag = getPreferences().getBoolean(VOICE_APP_FIRST_PRIVACY_ARGEE_KEY,
                false);
        HwLog.i(TAG, "hasPrivacyAgreed | isPrivacyAgreedFlag:", isPrivacyAgreedFlag);
        return isPrivacyAgreedFlag;
    }

    public static void setPrivacyAgreed(boolean agreed) {
        HwLog.i(TAG, "setPrivacyAgreed | agreed:", agreed);
        getPreferences().saveBoolean(VOICE_APP_FIRST_PRIVACY_ARGEE_KEY, agreed);
    }

    public static boolean isShowPrivacyAgain() {
        boolean showAgain = getPreferences().getBoolean(VOICE_SHOW_PRIVACY_KEY, false);
        HwLog.i(TAG, "isShowPrivacyAgain | showAgain:", showAgain);
        return showAgain;
    }

    public static void setShowPrivacyAgain(boolean showAgain) {
        HwLog.i(TAG, "setShowPrivacyAgain | showAgain:", showAgain);
        getPreferences().saveBoolean(VOICE_SHOW_PRIVACY_KEY, showAgain);
    }

    public static int getSwitchOpenedTimes() {
        // This key is a bare literal, not a constant, so any other reader must repeat the exact
        // string.
        int times = getPreferences().getInt("notification_switch_opened_times", 0);
        HwLog.i(TAG, "getSwitchOpenedTimes | times:", times);
        return times;
    }

    public static void setSwitchOpenedTimes(int times) {
        HwLog.i(TAG, "setSwitchOpenedTimes | times:", times);
        getPreferences().saveInt("notification_switch_opened_times", times);
    }

    public static int getFloatPositionX(int defaultPositionX) {
        return getPreferences().getInt(FLOAT_VIEW_POSITION_X, defaultPositionX);
    }

    public static float getFLoatScaleY() {
        return getPreferences().getFloat(FLOAY_VIEW_SCALE_Y, DEFAULT_SCALE_Y);
    }

    /**
     * Both values go through one editor and one commit(), so x and scaleY are saved together,
     * synchronously on the calling thread.
     */
    public static void setFloatPosition(int positionX, float scaleY) {
        SharedPreferences.Editor prefFloatEditor = getPreferences().edit();
        prefFloatEditor.putInt(FLOAT_VIEW_POSITION_X, positionX);
        prefFloatEditor.putFloat(FLOAY_VIEW_SCALE_Y, scaleY);
        prefFloatEditor.commit();
    }

    public static void cleanFloatPositionDate() {
        SharedPreferences.Editor cleanPositionDate = getPreferences().edit();
        // clear() drops every key in this store, not just the two position keys. That includes
        // privacy, hidden, character and gesture values saved by the other methods, and their
        // getters then return their defaults.
        cleanPositionDate.clear();
        cleanPositionDate.commit();
    }

    /**
     * Reads the key that setFloatHidden writes, with false when nothing is saved.
     */
    public static boolean getFloatHideen() {
        boolean floatHideen = getPreferences().getBoolean(FLOAT_VIEW_HIDEEN, false);
        HwLog.i(TAG, "floatHideen: ", floatHideen);
        return floatHideen;
    }

    public static void setFloatHidden(boolean floatHidden) {
        HwLog.i(TAG, "floatHideen: ", floatHidden);
        getPreferences().saveBoolean(FLOAT_VIEW_HIDEEN, floatHidden);
    }

    public static void setFloatCharacterIndex(int index) {
        getPreferences().saveInt("float_character_index", index);
    }

    public static int getFloatCharacterIndex() {
        int currentIndex = getPreferences().getInt("float_character_index", FloatCharacter.FLOAT_CHARACTER_DEFAULT_INDEX);
        // Only values above the top index fall back to the default. For example, if
        // CHARACTER_TOTAL_NUM were 4, a stored 3 is kept and a stored 4 gives
        // FLOAT_CHARACTER_DEFAULT_INDEX.
        if (currentIndex > FloatCharacter.CHARACTER_TOTAL_NUM - 1) {
            currentIndex = FloatCharacter.FLOAT_CHARACTER_DEFAULT_INDEX;
        }
        return currentIndex;
    }

    /**
     * Maps a gesture type to the function type assigned to it. With nothing saved, the defaults
     * are: click FUNC_BACK, double click FUNC_START_VOICE, long press FUNC_DRAG, inner slide
     * FUNC_BACK_HOME, outer slide FUNC_INDENTATION_SLEEP, up slide FUNC_RECENT, down slide
     * FUNC_EXPAND_STATUS_BAR. An unknown gesture reads the click key but defaults to FUNC_NONE,
     * which getFuncSummeryByType shows as func_none.
     */
    public static int getFuncByGestureType(int gestureType) {
        int defaultFuncType;
        String sharedKey;

        // maps a gesture type to its preference key and default function type
        switch (gestureType) {
            case GestureManager.GESTURE_CLICK:
                sharedKey = "shared_click_key";
                defaultFuncType = GestureManager.FUNC_BACK;
                break;
            case GestureManager.GESTURE_DOUBLE_CLICK:
                sharedKey = "shared_double_click_key";
                defaultFuncType = GestureManager.FUNC_START_VOICE;
                break;
            case GestureManager.GESTURE_LONG_PRESS:
                sharedKey = "shared_long_press_key";
                defaultFuncType = GestureManager.FUNC_DRAG;
                break;
            case GestureManager.GESTURE_INNER_SLIDE:
                sharedKey = "shared_inner_slide_key";
                defaultFuncType = GestureManager.FUNC_BACK_HOME;
                break;
            case GestureManager.GESTURE_OUTER_SLIDE:
                sharedKey = "shared_outer_slide_key";
                defaultFuncType = GestureManager.FUNC_INDENTATION_SLEEP;
                break;
            case GestureManager.GESTURE_UP_SLIDE:
                sharedKey = "shared_up_slide_key";
                defaultFuncType = GestureManager.FUNC_RECENT;
                break;
            case GestureManager.GESTURE_DOWN_SLIDE:
                sharedKey = "shared_down_slide_key";
                defaultFuncType = GestureManager.FUNC_EXPAND_STATUS_BAR;
                break;
            default:
                sharedKey = "shared_click_key";
                defaultFuncType = GestureManager.FUNC_NONE;
                break;
        }
        // A saved value always wins over the default, so an unknown gesture type returns whatever
        // click mapping has been saved.
        return getCurrentGestureFuncType(sharedKey, defaultFuncType);
    }

    public static int getCurrentGestureFuncType(String gestureKey, int defValue) {
        int funcType = getPreferences().getInt(gestureKey, defValue);
        HwLog.i(TAG, "getCurrentGestureFuncType | gestureKey : ", gestureKey, ", funcType : ", funcType);
        return funcType;
    }

    /**
     * The key must be one of the strings used in getFuncByGestureType, or the saved mapping is
     * never read back.
     */
    public static void setCurrentGestureFuncType(String gestureKey, int funcType) {
        HwLog.i(TAG, "setCurrentGestureType | gestureKey : ", gestureKey, ", funcType : ", funcType);
        getPreferences().saveInt(gestureKey, funcType);
    }

    public static void showPopWindow(PopupWindow window, View parent, int gravity, int x, int y) {
        try {
            window.showAtLocation(parent, gravity, x, y);
        } catch (Exception e) {
            HwLog.e(TAG, "showPopWindow failed");
        }
    }

    public static void dismissPopWindow(PopupWindow window) {
        if (window == null) {
            HwLog.w(TAG, "window is null , can not dismis");
        } else {
            try {
                window.dismiss();
            } catch (Exception e) {
                HwLog.e(TAG, "dismissPopWindow failed");
            }
        }
    }

    /**
     * Example: with the last accepted click at 5000 ms, a call at 5600 gives 600 and is rejected.
     * A call at 6200 gives 1200 and is accepted.
     */
    public static boolean isInvalidClick() {
        // if interval smaller than TWO_CLICK_TIME, as invalid click
        long currentTime = SystemClock.elapsedRealtime();
        long timeInterval = currentTime - mLastClickTime;
        boolean isInvalid;
        // Requiring a positive interval means a call with the same timestamp as the mark counts as
        // valid.
        if (timeInterval > 0 && timeInterval < TWO_CLICK_TIME) {
            isInvalid = true;
        } else {
            // Only accepted clicks move the mark, so rejected taps do not extend the one-second
            // window.
            mLastClickTime = currentTime;
            isInvalid = false;
        }
        return isInvalid;
    }

    public static boolean isKeyguardLocked() {
        // Relies on FloatViewManager having a KeyguardManager, since the result is used without a
        // null check.
        KeyguardManager km = FloatViewManager.getInstance().getKeyguardManager();
        return km.isKeyguardLocked();
    }

    public static boolean isCalling() {
        int callStatus = getCallState();
        HwLog.i(TAG, "CallState = ", callStatus);
        // Ringing and off-hook both count as calling; only IDLE does not.
        return (callStatus != TelephonyManager.CALL_STATE_IDLE);
    }

    public static int getCallState() {
        TelephonyManager tm = FloatViewManager.getInstance().getTelephonyManager();
        int callStatus = tm.getCallState();
        return callStatus;
    }

    public static List<String> getHomes() {
        List<String> homes = new ArrayList<String>();
        PackageManager pm = getAppContext().getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        // MATCH_DEFAULT_ONLY keeps only home activities that also have the DEFAULT category. Each
        // match adds its package, so a package with two home activities appears twice, and no
        // match gives an empty list.
        List<ResolveInfo> resolveInfo = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            homes.add(ri.activityInfo.packageName);
        }
        return homes;
    }

    public static boolean isSilentMode() {
        AudioManager audioManager = FloatViewManager.getInstance().getAudioManager();
        int ringerMode = audioManager.getRingerMode();
        return (ringerMode == AudioManager.RINGER_MODE_SILENT);
    }

    public static String getString(int res) {
        return getAppContext().getResources().getString(res);
    }

    public static void clearMemory() {
        // The abstraction (water-drop) view runs its own clear-memory animation. Otherwise the
        // animation manager drives the plain float view.
        if (FloatViewManager.getInstance().isAbstraction()) {
            FloatViewManager.getInstance().getWaterDropFloatView().startClearMMAnimation();
        } else {
            FloatAnimationManager.getInstance().startIntentAnimationHandler(
                    13, FloatViewManager.getInstance().getFloatView());
        }
    }

    public static void sendBroadCastToClearMemory() {
        HwLog.i(TAG, "sendBroadCastToClearMemory");
        // The pending hide and the clear-memory flag are both reset before the broadcast is sent.
        if (FloatViewManager.getInstance().isNeedHide()) {
            HwLog.i(TAG, "need hide floatview ");
            FloatViewManager.getInstance().setFloatviewVisible(false);
            FloatViewManager.getInstance().setIsNeedHide(false);
        }
        FloatViewManager.getInstance().setClearMemory(false);
        Intent intent = new Intent("huawei.intent.action.eassitant_clean");
        getAppContext().sendBroadcast(intent);
    }

    public static boolean isScreenLandScape() {
        // Anything that is not portrait counts as landscape, including an undefined orientation.
        return getAppContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The text is set without a link unless 0 <= start < end <= text.length(). The end is
     * exclusive, so for a 10-character text, end = 10 links up to the last character.
     */
    public static void setClickableSpanForTextView(TextView tv, String text, int start, int end) {
        // Example: with start 3 and end 3, start >= end holds, so plain text is shown and no
        // movement method is set.
        if (start < 0 || start >= end || end > text.length()) {
            tv.setText(text);
            return;
        }
        SpannableString sp = new SpannableString(text);
        sp.setSpan(mClickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sp);
        // LinkMovementMethod routes touches to the ClickableSpan; without it the span is drawn but
        // its onClick never fires.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setFocusable(false);
        tv.setClickable(false);
        tv.setLongClickable(false);
    }

    /**
     * Any type not listed, including FUNC_NONE, gives func_none.
     */
    public static String getFuncSummeryByType(int functype) {
        String itemStr;
        // Each string is looked up at call time, so the text follows the current resources'
        // locale.
        switch (functype) {
            case GestureManager.FUNC_BACK:
                itemStr = FloatUtil.getString(R.string.func_back);
                break;
            case GestureManager.FUNC_INDENTATION_SLEEP:
                itemStr = FloatUtil.getString(R.string.func_indentation_sleep);
                break;
            case GestureManager.FUNC_ONE_HAND:
                itemStr = FloatUtil.getString(R.string.func_one_hand);
                break;
            case GestureManager.FUNC_LOCK_SCREEN:
                itemStr = FloatUtil.getString(R.string.func_lock_screen);
                break;
            case GestureManager.FUNC_CLEAN_MEMORY:
                itemStr = FloatUtil.getString(R.string.func_clean_memory);
                break;
            case GestureManager.FUNC_EXPAND_STATUS_BAR:
                itemStr = FloatUtil.getString(R.string.func_expand_status_bar);
                break;
            case GestureManager.FUNC_SWITCH_RECENT:
                itemStr = FloatUtil.getString(R.string.func_switch_recent);
                break;
            case GestureManager.FUNC_RECENT:
                itemStr = FloatUtil.getString(R.string.func_recent);
                break;
            case GestureManager.FUNC_REMOVE_TASK:
                itemStr = FloatUtil.getString(R.string.func_removetask);
                break;
            case GestureManager.FUNC_DRAG:
                itemStr = FloatUtil.getString(R.string.func_drag);
                break;
            case GestureManager.FUNC_START_VOICE:
                itemStr = FloatUtil.getString(R.string.func_start_voice);
                break;
            case GestureManager.FUNC_BACK_HOME:
                itemStr = FloatUtil.getString(R.string.func_back_home);
                break;
            default:
                itemStr = FloatUtil.getString(R.string.func_none);
                break;
        }
        return itemStr;
    }
}
