package com.huawei.eassistant.common;

import android.util.Log;

/**
 * <br>
 * 类描述: LOG记录工具类<br>
 * 功能详细描述:该类主要记录LOG信息<br>
 */
public class HwLog {
    private static final String TAG = "HwEAssistant";

    /**
     * PUBLIC debug flag
     */
    private static boolean HWDEBUG;

    /**
     * flow debug flag
     */
    private static boolean HWFLOW;

    /**
     * 警告或者错误 always输出
     */
    private static final boolean HWLOGW_E = true;

    static {
        // The flags are read by reflection from fields of android.util.Log that plain Android
        // builds may lack. On any failure the flags keep their defaults, which are false. If
        // HWINFO alone is missing, HWDEBUG stays as already set and HWFLOW stays false.
        Class<?> logClass;
        try {
            logClass = Class.forName("android.util.Log");
            boolean HWLog = logClass.getField("HWLog").getBoolean(null);
            boolean HWModuleLog = logClass.getField("HWModuleLog").getBoolean(null);
            // Debug output is on either globally or when the module switch is set and the TAG is
            // loggable at DEBUG.
            HWDEBUG = HWLog || (HWModuleLog && Log.isLoggable(TAG, Log.DEBUG));

            boolean HWINFO = logClass.getField("HWINFO").getBoolean(null);
            HWFLOW = HWINFO || (HWModuleLog && Log.isLoggable(TAG, Log.INFO));
        } catch (IllegalAccessException e) {
            Log.i(TAG, "HwLog.init has occur IllegalAccessException");
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "HwLog.init has occur IllegalArgumentException");
        } catch (NoSuchFieldException e) {
            Log.i(TAG, "HwLog.init has occur NoSuchFieldException");
        } catch (ClassNotFoundException e) {
            Log.i(TAG, "HwLog.init has occur ClassNotFoundException");
        }

    }

    /**
     * <br>
     * 功能简述: verbose标记log<br>
     * 
     * @param tag
     *            标签
     * @param msg
     *            输出的内容
     */
    public static void v(String tag, Object... msg) {
        // Verbose output shares the info flag and has no switch of its own.
        if (HWFLOW) {
            String loginfo = appendString(tag, msg);
            // Every line is logged under the single tag HwEAssistant. The caller's tag becomes a
            // prefix of the message.
            Log.v(TAG, loginfo);
        }

    }

    /**
     * <br>
     * 功能简述: verbose标记log<br>
     * 
     * @param tag
     *            标签
     * @param tr
     *            错误
     * @param msg
     *            输出的内容
     */
    public static void v(String tag, Throwable tr, Object... msg) {
        if (HWFLOW) {
            String loginfo = appendString(tag, msg);
            Log.v(TAG, loginfo, tr);
        }

    }

    /**
     * <br>
     * 功能简述: debug标记log<br>
     * 
     * @param tag
     *            标签
     * @param msg
     *            输出的内容
     */
    public static void d(String tag, Object... msg) {
        // The message is built only when the flag is set, so disabled levels cost no string work.
        if (HWDEBUG) {
            String loginfo = appendString(tag, msg);
            Log.d(TAG, loginfo);
        }

    }

    /**
     * <br>
     * 功能简述: debug标记log<br>
     * 
     * @param tag
     *            标签
     * @param tr
     *            错误
     * @param msg
     *            输出的内容
     */
    public static void d(String tag, Throwable tr, Object... msg) {
        if (HWDEBUG) {
            String loginfo = appendString(tag, msg);
            Log.d(TAG, loginfo, tr);
        }

    }

    /**
     * <br>
     * 功能简述: info标记log<br>
     * 
     * @param tag
     *            标签
     * @param msg
     *            输出的内容
     */
    public static void i(String tag, Object... msg) {
        if (HWFLOW) {
            String loginfo = appendString(tag, msg);
            Log.i(TAG, loginfo);
        }

    }

    /**
     * <br>
     * 功能简述: info标记log<br>
     * 
     * @param tag
     *            标签
     * @param tr
     *            错误
     * @param msg
     *            输出的内容
     */
    public static void i(String tag, Throwable tr, Object... msg) {
        if (HWFLOW) {
            String loginfo = appendString(tag, msg);
            Log.i(TAG, loginfo, tr);
        }
    }

    /**
     * <br>
     * 功能简述: warning标记log<br>
     * 
     * @param tag
     *            标签
     * @param msg
     *            输出的内容
     */
    public static void w(String tag, Object... msg) {
        // Warnings and errors are always written, because HWLOGW_E is a constant true.
        if (HWLOGW_E) {
            String loginfo = appendString(tag, msg);
            Log.w(TAG, loginfo);
        }

    }

    /**
     * <br>
     * 功能简述: warning标记log<br>
     * 
     * @param tag
     *            标签
     * @param tr
     *            错误
     * @param msg
     *            输出的内容
     */
    public static void w(String tag, Throwable tr, Object... msg) {
        if (HWLOGW_E) {
            String loginfo = appendString(tag, msg);
            Log.w(TAG, loginfo, tr);
        }

    }

    /**
     * <br>
     * 功能简述: error标记log<br>
     * 
     * @param tag
     *            标签
     * @param msg
     *            输出的内容
     */
    public static void e(String tag, Object... msg) {
        if (HWLOGW_E) {
            String loginfo = appendString(tag, msg);
            Log.e(TAG, loginfo);
        }

    }

    /**
     * <br>
     * 功能简述: error标记log<br>
     * 
     * @param tag
     *            标签
     * @param tr
     *            错误
     * @param msg
     *            输出的内容
     */
    public static void e(String tag, Throwable tr, Object... msg) {
        if (HWLOGW_E) {
            String loginfo = appendString(tag, msg);
            Log.e(TAG, loginfo, tr);
        }
    }

    /**
     * Joins the tag and each argument with a trailing space. For example, ("CommUtils", "a", 1)
     * gives "CommUtils : a 1 ". A null element is printed as "null".
     */
    private static String appendString(String tag, Object... msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append(" : ");
        for (Object s : msg) {
            sb.append(s);
            sb.append(" ");
        }
        return sb.toString();
    }
}
