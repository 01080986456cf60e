/*
 * An abstract base for floating views that live directly in the WindowManager. Subclasses supply
 * adding, removing, updating, visibility and moves. The base provides layout-param factories and
 * wrappers around WindowManager calls that log the expected exceptions instead of throwing them.
 * The status bar height is read once at construction and later caps positions in checkPosition.
 * Construction therefore needs the app context, and the window manager comes from the
 * FloatViewManager singleton.
 */
package com.huawei.eassistant.floattask;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.common.HwLog;

import java.lang.reflect.Field;

public abstract class FloatViewDecorate {
    public static final String TAG = "FloatViewDecorate";

    protected abstract void add();

    protected abstract void remove();

    protected abstract void update();

    protected abstract void setVisible(boolean visable);

    public abstract void moveView(int x, int y);

    public abstract void moveWindow(int x, int y);

    /**
     * Stored in whole pixels; the cast drops any fraction of the dimension.
     */
    protected int mStatusBarHeight;

    public FloatViewDecorate() {
        initDimen();
    }

    /**
     * This and start, cancel, stop and reset do nothing here; subclasses may override them.
     */
    public void updateConfig() {

    }


    protected Context getAppContext() {
        return EAssistantApp.getEAssistantContext();
    }

    protected WindowManager getWindowManager() {
        return FloatViewManager.getInstance().getWindowManager();
    }

    /**
     * Uses getField, so only public fields are found, including inherited ones. The instance may
     * be null for a static field. Any failure, including a null instance for an instance field,
     * prints the stack trace and returns the initial String value, so callers always get a
     * non-null object that may not be the field's value.
     */
    public static Object getFieldValue(String className, String fieldName, Object instance) {
        Object o = "";
        try {
            Class<?> clz = Class.forName(className);
            Field field = clz.getField(fieldName);
            o = field.get(instance);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }

    public void start() {

    }

    public void cancel() {

    }

    public void stop() {

    }

    public void reset() {

    }

    /**
     * The no-argument constructor leaves width and height at MATCH_PARENT, so callers set the size
     * they need. With top-left gravity, x and y are offsets from the top-left corner.
     * NOT_FOCUSABLE lets key input go to the window beneath.
     */
    public WindowManager.LayoutParams createWindowManagerParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        params.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0;
        params.format = PixelFormat.TRANSLUCENT;
        return params;
    }

    public WindowManager.LayoutParams getFullScreenCheckViewParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.format = PixelFormat.TRANSPARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // set original related position
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // One pixel wide and the full height of the window, transparent and not focusable.
        layoutParams.width = 1;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        return layoutParams;
    }

    public FrameLayout.LayoutParams createFrameLayoutParams() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }

    public void addView(View view, WindowManager.LayoutParams params) {
        HwLog.d(TAG, "params.x = ", params.x, ", params.y = ", params.y);
        HwLog.d(TAG, "params.width = ", params.width, ", params.height = ", params.height);
        try {
            // Removing first lets an already attached view be added again without an error; a view
            // that was not attached only logs the IllegalArgumentException.
            getWindowManager().removeViewImmediate(view);
        } catch (IllegalArgumentException e) {
            HwLog.i(TAG, "IllegalArgumentException windowManager add view");
        }

        // Only IllegalStateException is caught here; other exceptions from addView reach the
        // caller.
        try {
            getWindowManager().addView(view, params);
        } catch (IllegalStateException e) {
            HwLog.i(TAG, "IllegalStateException windowManager add view");
        }
    }


    public void updateView(View view, WindowManager.LayoutParams params) {
        HwLog.d(TAG, "params.x = ", params.x, ", params.y = ", params.y);
        try {
            // Throws IllegalArgumentException when the view is not attached; that case is logged
            // and ignored.
            getWindowManager().updateViewLayout(view, params);
        } catch (IllegalArgumentException e) {
            HwLog.i(TAG, "IllegalArgumentException windowManager update view");
        }
    }

    public void removeView(View view) {
        try {
            getWindowManager().removeView(view);
        } catch (IllegalArgumentException e) {
            HwLog.i(TAG, "IllegalArgumentException windowManager remove view");
        } catch (Exception e) {
            HwLog.i(TAG, "Exception windowManager remove view");
        }
    }

    /**
     * Clamps positon to the range top to screen height minus status bar minus bottom. Example:
     * with a 2000 screen height, an 80 status bar and bottom 200, the cap is 1720, so 1900 becomes
     * 1720 and 10 with top 50 becomes 50. Because min is applied last, a top above the cap still
     * yields the cap.
     */
    public int checkPosition(int positon, int top, int bottom) {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        int maxTop = screenSize.y - mStatusBarHeight - bottom;
        return Math.min(maxTop, Math.max(top, positon));
    }

    /**
     * Runs from the constructor, before any subclass fields are set.
     */
    private void initDimen() {
        HwLog.i(TAG, "Decorate initDimen");
        // framework dimension resource id of the status bar height
        mStatusBarHeight = (int) getAppContext().getResources().getDimension(17104913);
    }
}
