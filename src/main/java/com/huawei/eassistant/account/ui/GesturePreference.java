package com.huawei.eassistant.account.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.huawei.eassistant.R;
import com.huawei.eassistant.account.utils.CommUtils;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.floattask.FloatUtil;
import com.huawei.eassistant.floattask.gesture.GestureManager;

/**
 * gesturePreference, used for setting gesture function.
 */
public class GesturePreference extends Preference implements Preference.OnPreferenceClickListener {
    private static final String TAG = GesturePreference.class.getSimpleName();

    private Context mContext;

    private String[] mFuncArray;

    // index of the current gesture function in the function array.
    private int mCurrentFuncIndex;

    // current gesture function message summery.
    private String mCurrentFuncSummary;

    // sharePreference key for all gesture type.
    private String mGestureKey;

    // current showing gesture type for the preference object.
    private int mGestureType;

    /**
     * gesture preference constructor function.
     * 
     * @param context
     *            param.
     */
    public GesturePreference(Context context) {
        this(context, null);
    }

    /**
     * gesture preference constructor function.
     * 
     * @param context  param.
     * @param attrs param.
     */
    public GesturePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * gesture preference constructor function.
     * 
     * @param context param.
     * @param attrs param.
     * @param defStyle param.
     */
    public GesturePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        // Mirror languages lay out right to left, so the arrow widget points left.
        if (CommUtils.isMirrorLanguage(null)) {
            setWidgetLayoutResource(R.layout.preference_widget_arrow_left);
        } else {
            setWidgetLayoutResource(R.layout.preference_widget_arrow_right);
        }
    }

    /**
     * set the gesture type for this preference object.
     * 
     * @param gestureType param.
     */
    public void setGestureType(int gestureType) {
        // init() and the click listener are set up only here. Until this is called, clicking does
        // nothing and mFuncArray is null.
        this.mGestureType = gestureType;
        init();
        setOnPreferenceClickListener(this);
    }

    private void init() {
        // These defaults match GESTURE_CLICK. A type outside 1..7 therefore shows the single-click
        // icon, title, list and key. mGestureType itself stays unchanged, so the current function
        // is still looked up with the original type.
        int gestureIconResId = R.drawable.gesture_click;
        int gestureTitleResId = R.string.gesture_single_click;
        int functionArrayResId = R.array.gesture_click;
        mGestureKey = "shared_click_key";

        switch (mGestureType) {
            // click gesture
            case GestureManager.GESTURE_CLICK:
                gestureIconResId = R.drawable.gesture_click;
                gestureTitleResId = R.string.gesture_single_click;
                functionArrayResId = R.array.gesture_click;
                mGestureKey = "shared_click_key";
                break;

            // double click gesture
            case GestureManager.GESTURE_DOUBLE_CLICK:
                gestureIconResId = R.drawable.gesture_double_click;
                gestureTitleResId = R.string.gesture_double_click;
                functionArrayResId = R.array.gesture_double_click;
                mGestureKey = "shared_double_click_key";
                break;

            // long press gesture
            case GestureManager.GESTURE_LONG_PRESS:
                gestureIconResId = R.drawable.gesture_long_press;
                gestureTitleResId = R.string.gesture_press;
                functionArrayResId = R.array.gesture_long_press;
                mGestureKey = "shared_long_press_key";
                break;

            // slide up gesture
            case GestureManager.GESTURE_UP_SLIDE:
                gestureIconResId = R.drawable.gesture_up_slide;
                gestureTitleResId = R.string.gesture_up_slide;
                functionArrayResId = R.array.gesture_up_slide;
                mGestureKey = "shared_up_slide_key";
                break;

            // slide down gesture
            case GestureManager.GESTURE_DOWN_SLIDE:
                gestureIconResId = R.drawable.gesture_down_slide;
                gestureTitleResId = R.string.gesture_down_slide;
                functionArrayResId = R.array.gesture_down_slide;
                mGestureKey = "shared_down_slide_key";
                break;

            // slide inner gesture
            case GestureManager.GESTURE_INNER_SLIDE:
                gestureIconResId = R.drawable.gesture_in_slide;
                gestureTitleResId = R.string.gesture_inner_slide;
                functionArrayResId = R.array.gesture_inner_slide;
                mGestureKey = "shared_inner_slide_key";
                break;

            // slide out gesture
            case GestureManager.GESTURE_OUTER_SLIDE:
                gestureIconResId = R.drawable.gesture_out_slide;
                gestureTitleResId = R.string.gesture_outer_slide;
                functionArrayResId = R.array.gesture_outer_slide;
                mGestureKey = "shared_outer_slide_key";
                break;

            default:
                break;
        }

        HwLog.i(TAG, "init | mGestureKey = ", mGestureKey, ", mGestureType = ", mGestureType);

        mFuncArray = mContext.getResources().getStringArray(functionArrayResId);
        mCurrentFuncSummary = FloatUtil.getFuncSummeryByType(FloatUtil
                .getFuncByGestureType(mGestureType));

        // If no label matches the stored summary, mCurrentFuncIndex keeps its previous value,
        // which is 0 before any match. The dialog then preselects an entry that differs from the
        // shown summary.
        for (int i = 0; i < mFuncArray.length; i++) {
            if (TextUtils.equals(mCurrentFuncSummary, mFuncArray[i])) {
                mCurrentFuncIndex = i;
                HwLog.i(TAG, "init | mCurrentFuncIndex = ", mCurrentFuncIndex);
                break;
            }
        }

        setIcon(gestureIconResId);
        setTitle(gestureTitleResId);
        setSummary(mCurrentFuncSummary);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        showGestureDialog();

        // Returning false reports the click as unhandled, so the default Preference handling still
        // runs after the dialog is shown.
        return false;
    }

    private void showGestureDialog() {
        HwLog.i(TAG, "showGestureDialog");

        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            /**
             * applies the chosen function to this gesture, saves it and broadcasts the change.
             *
             * @param dialog model
             * @param which param
             */
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HwLog.i(TAG, "onClickListener |  which = ", which);

                // which indexes mFuncArray because the dialog's items are that same array.
                mCurrentFuncIndex = which;
                mCurrentFuncSummary = mFuncArray[mCurrentFuncIndex];

                setSummary(mCurrentFuncSummary);
                // The saved value is the function type mapped from the label text, not the list
                // index. Two gestures whose lists are ordered differently still store the same
                // type for the same label.
                FloatUtil.setCurrentGestureFuncType(mGestureKey,
                        getItemFuncType(mCurrentFuncSummary));

                // The extra carries the gesture type, 1 to 7, so receivers know which gesture
                // changed. Only receivers holding the named permission get it.
                Intent intent = new Intent("com.huawei.eassistant.action.change.gesture.func");
                intent.putExtra("change_gesture_func", mGestureType);
                mContext.sendBroadcast(intent, "com.huawei.eassitant.permission.startReciver");
                // Picking an item in a single-choice list does not close the dialog by itself.
                dialog.dismiss();
            }
        };

        new AlertDialog.Builder(mContext).setIconAttribute(android.R.attr.alertDialogIcon).
                setTitle(getTitle()).setSingleChoiceItems(mFuncArray, mCurrentFuncIndex, onClickListener).
                setNegativeButton(R.string.cancel, null).create().show();
    }

    /**
     * Maps a localized label back to its function type; for example, the func_lock_screen text
     * gives FUNC_LOCK_SCREEN. Labels in the gesture arrays must equal the func_* strings exactly.
     * Any unmatched text, including null, yields FUNC_NONE.
     */
    private int getItemFuncType(String string) {
        int type = GestureManager.FUNC_NONE;

        if (TextUtils.equals(getString(R.string.func_none), string)) {
            type = GestureManager.FUNC_NONE;
        } else if (TextUtils.equals(getString(R.string.func_back), string)) {
            type = GestureManager.FUNC_BACK;
        } else if (TextUtils.equals(getString(R.string.func_back_home), string)) {
            type = GestureManager.FUNC_BACK_HOME;
        } else if (TextUtils.equals(getString(R.string.func_start_voice), string)) {
            type = GestureManager.FUNC_START_VOICE;
        } else if (TextUtils.equals(getString(R.string.func_drag), string)) {
            type = GestureManager.FUNC_DRAG;
        } else if (TextUtils.equals(getString(R.string.func_removetask), string)) {
            type = GestureManager.FUNC_REMOVE_TASK;
        } else if (TextUtils.equals(getString(R.string.func_recent), string)) {
            type = GestureManager.FUNC_RECENT;
        } else if (TextUtils.equals(getString(R.string.func_switch_recent), string)) {
            type = GestureManager.FUNC_SWITCH_RECENT;
        } else if (TextUtils.equals(getString(R.string.func_expand_status_bar), string)) {
            type = GestureManager.FUNC_EXPAND_STATUS_BAR;
        } else if (TextUtils.equals(getString(R.string.func_clean_memory), string)) {
            type = GestureManager.FUNC_CLEAN_MEMORY;
        } else if (TextUtils.equals(getString(R.string.func_lock_screen), string)) {
            type = GestureManager.FUNC_LOCK_SCREEN;
        } else if (TextUtils.equals(getString(R.string.func_one_hand), string)) {
            type = GestureManager.FUNC_ONE_HAND;
        } else if (TextUtils.equals(getString(R.string.func_indentation_sleep), string)) {
            type = GestureManager.FUNC_INDENTATION_SLEEP;
        } else {
            // unknown item: keep the "none" function type.
        }

        return type;
    }

    private String getString(int resId) {
        return mContext.getString(resId);
    }
}
