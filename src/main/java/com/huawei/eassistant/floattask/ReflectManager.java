package com.huawei.eassistant.floattask;

import android.app.ActivityManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.common.HwLog;

import java.lang.reflect.Method;

/**
 * Reaches hidden platform calls by reflection. A failure is logged, never thrown.
 */
public class ReflectManager {
    private static final String TAG = "ReflectManager";

    /**
     * Injects one key press, ACTION_DOWN then ACTION_UP, through the input manager's hidden
     * injectInputEvent, in asynchronous mode.
     */
    public static void sendEventKey(int keyCode) {
        Object inputManager = EAssistantApp.getEAssistantContext().getSystemService(Context.INPUT_SERVICE);
        long now = SystemClock.uptimeMillis();
        try {
            Method inject = inputManager.getClass().getMethod("injectInputEvent", InputEvent.class, int.class);
            for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                inject.invoke(inputManager, new KeyEvent(now, now, action, keyCode, 0),
                        SectorFloatView.INJECT_INPUT_EVENT_MODE_ASYNC);
            }
        } catch (Exception e) {
            HwLog.e(TAG, e, "sendEventKey failed ", keyCode);
        }
    }

    /**
     * Calls the activity manager's hidden removeTask(int, int).
     */
    public static void invokeRemoveTask(ActivityManager am, int taskId, int flags) {
        try {
            ActivityManager.class.getMethod("removeTask", int.class, int.class).invoke(am, taskId, flags);
        } catch (Exception e) {
            HwLog.e(TAG, e, "invokeRemoveTask failed ", taskId);
        }
    }
}
