/*
 * Exposes the floating-task switch to other apps through call(); query, getType, insert, delete
 * and update are stubs. The method "set" with arg "1" shows the float view and "0" hides it.
 * Showing goes through shouldCloseStatusBar(): when it is true, a help dialog activity starts
 * instead of the view, and the result bundle tells the caller to collapse the status bar. The
 * method "get" reads a stored preference and returns it as 0 or 1. No state is kept in the
 * provider itself.
 */
package com.huawei.eassistant.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.eassistant.account.ui.HelpDialogActivity;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.floattask.FloatUtil;

/**
 * 通过call接口设置和获取浮动任务开关状态
 */
public class EAContentProvider extends ContentProvider {
    /**
     * 设置浮动任务状态
     */
    public static final String SET_FLOAT_STATE = "set";

    /**
     * 获取浮动任务状态
     */
    public static final String GET_FLOAT_STATE = "get";

    /**
     * 浮动任务状态
     */
    public static final String FLOAT_TASK_STATE = "float_task_state";

    /**
     * 是否需要收起状态栏
     */
    public static final String SHOULD_CLOSE_STATUS_BAR = "should_close_status_bar";


    private static final String TAG = "EAContentProvider";

    /**
     * Threshold on FloatUtil.getSwitchOpenedTimes(): with 2 opens, 2 < 3 makes
     * shouldCloseStatusBar() true, so the help dialog is shown.
     */
    private static final int MAX_HELP_PAGE_SHOW_COUNT = 3;

    private static final boolean FLOAT_STATE_OFF = false;

    private static final boolean FLOAT_STATE_ON = true;

    private static final int TAG_FLOAT_OFF = 0;

    private static final int TAG_FLOAT_ON = 1;


    /**
     * Returns no data; this provider answers only through call().
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        super.call(method, arg, extras);
        HwLog.i(TAG, "call");
        Bundle bundle = null;
        // A null or empty method yields a null bundle, before any arguments are logged.
        if (method == null || "".equals(method)) {
            HwLog.i(TAG, "no method");
            return bundle;
        }

        bundle = new Bundle();
        HwLog.i(TAG, method, arg);

        // arg must be exactly "0" or "1" (String.valueOf of the tags); "0" hides the view and
        // returns null, and any other arg, including null, changes nothing and returns null.
        if (method.equals(SET_FLOAT_STATE)) {
            if (arg != null && arg.equals(String.valueOf(TAG_FLOAT_OFF))) {
                setFloatState(FLOAT_STATE_OFF);
                bundle = null;
            } else if (arg != null && arg.equals(String.valueOf(TAG_FLOAT_ON))) {
                setFloatState(FLOAT_STATE_ON);
                // shouldCloseStatusBar() is checked again here, after setFloatState() has used the
                // same check to choose between the float view and the help dialog.
                bundle.putInt(SHOULD_CLOSE_STATUS_BAR,
                        shouldCloseStatusBar() ? TAG_FLOAT_ON : TAG_FLOAT_OFF);
            } else {
                bundle = null;
            }
        } else if (method.equals(GET_FLOAT_STATE)) {
            // Reports the saved preference, not whether ComunicationManager is currently showing
            // the view.
            bundle.putInt(FLOAT_TASK_STATE, getFloatState() ? TAG_FLOAT_ON : TAG_FLOAT_OFF);
        } else {
            bundle = null;
        }
        return bundle;
    }

    /**
     * True if any one of three holds: privacy not agreed, isShowPrivacyAgain() false, or fewer
     * than MAX_HELP_PAGE_SHOW_COUNT opens.
     */
    private boolean shouldCloseStatusBar() {
        return !FloatUtil.hasPrivacyAgreed() ||
                !FloatUtil.isShowPrivacyAgain() ||
                FloatUtil.getSwitchOpenedTimes() < MAX_HELP_PAGE_SHOW_COUNT;
    }

    /**
     * Always returns true; call() ignores the result.
     */
    private boolean setFloatState(boolean isFloat) {

        if (isFloat) {
            if (!shouldCloseStatusBar()) {
                ComunicationManager.getInstance().showFloatView();
            } else {
                Intent intent = new Intent(getContext(), HelpDialogActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } else {
            ComunicationManager.getInstance().hideFloatView();
        }
        return true;
    }

    private boolean getFloatState() {
        // A missing key or file reads as false, which call() reports as 0.
        SharedPreferences preference = getContext().
                getSharedPreferences("com.huawei.eassistant_preferences", Context.MODE_PRIVATE);
        return preference.getBoolean("e_assistant_fly_key",
                false);
    }

}
