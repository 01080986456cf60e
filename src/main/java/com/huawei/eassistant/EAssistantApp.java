package com.huawei.eassistant;

import android.app.Application;
import android.content.Context;
import android.os.SystemProperties;

import com.huawei.eassistant.common.HwLog;

/**
 * Holds the process-wide application context and feature flags that the rest of the app reads
 * statically.
 */
public class EAssistantApp extends Application {
    private static final String TAG = "EAssistantApp";
    /**
     * Null until onCreate runs, so getEAssistantContext returns null before then.
     */
    private static Context mContext = null;

    /**
     * Each flag is read once, when the class loads, and is true if the property is unset. A
     * property change takes effect only after the process restarts.
     */
    private static final boolean FLOAT_BUTTON_ONOFF = SystemProperties.getBoolean("ro.config.hw_ea_float_button", true);
    private static final boolean INPUT_POPUP_ONOFF = SystemProperties.getBoolean("ro.config.hw_ea_input_popup", true);
    public static final boolean STATUSBAR_SWITCH_ONOFF = SystemProperties.getBoolean("ro.config.hw_ea_switch", true);
    public static final boolean IMMERSION_MODEL_ONOFF = SystemProperties.getBoolean("ro.config.hw_ea_immersion", true);

    public static Context getEAssistantContext() {
        return mContext;
    }

    private static void setContext(Context context) {
        EAssistantApp.mContext = context;
    }

    public static boolean isFloatButtonOn() {
        return FLOAT_BUTTON_ONOFF;
    }

    public static boolean isInputPopupOn() {
        return INPUT_POPUP_ONOFF;
    }

    public static boolean isStatusBarSwitchOn() {
        return STATUSBAR_SWITCH_ONOFF;
    }

    public static boolean isImmersionModelOn() {
        return IMMERSION_MODEL_ONOFF;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before anything calls getEAssistantContext. The CommonPreferences constructor
        // dereferences it directly.
        EAssistantApp.setContext(getApplicationContext());
        HwLog.i(TAG, "application onCreate");
    }
}
