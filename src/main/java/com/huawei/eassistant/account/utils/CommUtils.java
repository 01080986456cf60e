/*
 * Static helpers with no shared state. They detect a right-to-left layout from the default locale
 * or a view, look up packages and activities through PackageManager, and check external storage.
 * They also talk to content providers: hasSmartRemindOpen reads a switch through
 * ContentResolver.call, while putString inserts a name/value row and getString queries the value
 * column by name at the same service URI. Several methods catch failures and return false or an
 * empty string instead of throwing.
 */
package com.huawei.eassistant.account.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.huawei.eassistant.account.Constant;
import com.huawei.eassistant.common.HwLog;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 公共工具类
 */
public class CommUtils {
    /**
     * TAG
     */
    private static final String TAG = "CommUtils";

    /**
     * 阿拉伯语 language code
     */
    private static final String LANGUAGE_AR = "ar";
    /**
     * 波斯语/法西语 language code
     */
    private static final String LANGUAGE_FA = "fa";
    /**
     * 希伯來語 code
     */
    private static final String LANGUAGE_IW = "iw";
    /**
     * 乌尔都巴基斯坦 code
     */
    private static final String LANGUAGE_UR = "ur";

    /**
     * 获取包名
     *
     * @param context
     *            context
     * @return 包名, context为空时返回空串
     */
    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    /**
     * 判断当前是否是RTL语言
     * 
     * @param v
     *            view
     * @return 是否是RTL语言
     */
    public static boolean isMirrorLanguage(View v) {
        // The four language codes force true without consulting the view. For any other language
        // the view's layout direction is read by reflection.
        boolean isRtl = false;
        String lan = Locale.getDefault().getLanguage();
        if (LANGUAGE_AR.equals(lan) || LANGUAGE_FA.equals(lan) || LANGUAGE_IW.equals(lan)
                || LANGUAGE_UR.equals(lan)) {
            isRtl = true;
        } else {
            // Reached only for the other languages; with no view there is nothing to ask, so the
            // answer is false.
            if (v == null) {
                HwLog.e(TAG, "isMirrorLanguage failed, v is null");
                return isRtl;
            }
            try {
                // isLayoutRtl is called by reflection, and each catch below logs and leaves isRtl
                // false.
                Class<?> clazz = Class.forName("android.view.View");
                Method setMeth = clazz.getMethod("isLayoutRtl");
                isRtl = (Boolean) setMeth.invoke(v);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                HwLog.e(TAG, "SDK version is older than 17, it need to judged by language.");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                HwLog.e(TAG, "SDK version is older than 17, it need to judged by language.");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                HwLog.e(TAG, "SDK version is older than 17, it need to judged by language");
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                HwLog.e(TAG, "SDK ver is older than 17, it need to judged by language");
            }
        }
        return isRtl;
    }

    /**
     * 检查指定包中是否存在响应指定action的Activity
     *
     * @param context
     *            context
     * @param action
     *            action
     * @param pkgName
     *            包名
     * @return boolean
     */
    public static boolean hasActionInSpecialActivity(Context context, String action, String pkgName) {
        // Restricting the intent to pkgName means only that package's activities count, and an
        // empty match list gives false. A null context throws here.
        Intent intent = new Intent(action);
        intent.setPackage(pkgName);
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * 检查是否存在SDcard
     * 
     * @return boolean 是否挂载
     */
    public static boolean checkSDCardexist() {
        String status = Environment.getExternalStorageState();

        // Only MEDIA_MOUNTED counts, so a read-only mount gives false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    /**
     * 获取手机存储卡路径
     * 
     * @return String 存储卡路径
     */
    public static String getSDCardPath() {
        File path = Environment.getExternalStorageDirectory();
        return path.getPath();
    }

    /**
     * 判断是否开启智能提醒
     * 
     * @param context
     *            context
     * @return boolean
     */
    public static boolean hasSmartRemindOpen(Context context) {
        boolean flag = false;
        // Any exception is caught and leaves flag false, including the one raised when the
        // provider call returns a null Bundle.
        try {
            ContentResolver resolver = context.getContentResolver();
            Bundle switchBundle = resolver.call(Constant.INTELLIGENT_CONTENT_URI, "getIntelligentSwitch", null, null);
            Object switchObj = switchBundle.get("intelligent_switch");
            // Only a Boolean value is accepted; a missing key or a value of another type keeps
            // false.
            if (switchObj != null && switchObj instanceof Boolean) {
                HwLog.i(TAG, "Intelligent Switch = ", switchObj);
                flag = (Boolean) switchObj;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * 华为智能
     * 
     * @param context
     *            context
     * @return boolean
     */
    public static boolean hasHwIntelligent(Context context) {
        // True when the intelligent app is installed.
        try {
            // Only whether the lookup throws matters; the returned PackageInfo is discarded.
            context.getPackageManager().getPackageInfo(Constant.HWINTELLIGENT_PKG_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 判断智能是否禁用
     * 
     * @param context
     *            context
     * @return 判断智能是否禁用
     */
    public static boolean isApplicationEnabled(Context context) {
        // False when the intelligent app is disabled or not installed.
        try {
            return context.getPackageManager().getApplicationInfo(Constant.HWINTELLIGENT_PKG_NAME, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 启动华为智能的智能场景界面
     *
     * @param context
     *            上下文
     */
    public static void startIntellgentHomeActivity(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.intelligent", "com.huawei.intelligent.main.TodoActivity");
        // NEW_TASK lets a non-activity context start it, and CLEAR_TOP reuses an existing instance
        // by clearing activities above it in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
            HwLog.i(TAG, "start intelligent scene activity success.");
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * putString
     *
     * @param context
     *            context
     * @param name
     *            键名
     * @param value
     *            值
     * @return boolean 是否写入成功
     */
    public static boolean putString(Context context, String name, String value) {
        HwLog.i(TAG, "putString");
        ContentResolver resolver = context.getContentResolver();

        // The insert counts as success only when the provider returns a row URI. A null return or
        // any exception falls through to false.
        if (null != resolver) {
            final Uri CONTENT_URI = Uri.parse("content://com.huawei.ziri/service");
            HwLog.d(TAG, "putString name = ", name);

            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("value", value);
            try {
                Uri uri = resolver.insert(CONTENT_URI, values);
                if (uri != null) {
                    return true;
                }
            } catch (Exception e) {
                HwLog.i(TAG, "putString Can't set key ", name);
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * getString
     *
     * @param context
     *            context
     * @param name
     *            键名
     * @return String 查询到的值, 没有时返回空串
     */
    public static String getString(Context context, String name) {
        HwLog.i(TAG, "get getString ");
        ContentResolver resolver = context.getContentResolver();

        String res = "";
        if (null != resolver) {
            final Uri CONTENT_URI = Uri.parse("content://com.huawei.ziri/service");
            Cursor cursor = null;
            try {
                cursor = resolver.query(CONTENT_URI, new String[] { "value" },
                        "name =?", new String[] { name }, null);

                // A null cursor or an empty result leaves res as the empty string; only the first
                // matching row's value is taken.
                if (cursor == null) {
                    HwLog.i(TAG, "Can't get key ", name, " from ", CONTENT_URI.toString());
                } else {
                    if (cursor.moveToNext()) {
                        res = cursor.getString(0);
                    }
                    HwLog.i(TAG, "get LocationFlag value = ", res);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return res;
    }

}
