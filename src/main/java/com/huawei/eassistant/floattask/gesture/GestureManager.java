/*
 * Lazily created singleton that maps gesture types to the function each one triggers and
 * dispatches them. updateGestureArray or updateGesture reads each gesture's function from
 * FloatUtil into a SparseArray keyed by gesture type. doGestureAction later looks the gesture up,
 * reports it for data collection and runs it through a GestureAnimation that wraps a GestureFunc.
 * Unknown or cleared gestures fall back to a shared default whose function is FUNC_NONE, so they
 * only animate. The array needs filling before gestures fire, and clean empties it again.
 */
package com.huawei.eassistant.floattask.gesture;

import android.util.SparseArray;

import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.data.DataCollectionManager;
import com.huawei.eassistant.floattask.FloatUtil;
import com.huawei.eassistant.floattask.FloatViewManager;

/**
 * 手势的统一管理<br>
 * 
 */
public class GestureManager
{

    /**
     * Created on the first getIns call and reused afterwards.
     */
    private static GestureManager ins;

    private static final String TAG = GestureManager.class.getSimpleName();

    /**
     * Fallback returned for gesture types missing from the array; its fields are rewritten on
     * every lookup.
     */
    private CustomGesture mDefaultGestureFunc;

    private GestureAnimation mGestureAnimation;

    private GestureFunc mGestureFunc;

    /**
     * Gesture type to its CustomGesture; entries get no animation type here, so it stays 0.
     */
    private SparseArray<CustomGesture> mGestureActionArray = new SparseArray<CustomGesture>();

    /**
     * 无功能
     */
    public static final int FUNC_NONE = 0;

    /**
     * 返回
     */
    public static final int FUNC_BACK = 1;

    /**
     * 返回主屏
     */
    public static final int FUNC_BACK_HOME = 2;

    /**
     * 开启语音识别
     */
    public static final int FUNC_START_VOICE = 3;

    /**
     * 拖动
     */
    public static final int FUNC_DRAG = 4;

    /**
     * 移除任务
     */
    public static final int FUNC_REMOVE_TASK = 5;

    /**
     * 最近任务
     */
    public static final int FUNC_RECENT = 6;

    /**
     * 最近应用切换
     */
    public static final int FUNC_SWITCH_RECENT = 7;

    /**
     * 展开通知栏
     */
    public static final int FUNC_EXPAND_STATUS_BAR = 8;

    /**
     * 清理内存
     */
    public static final int FUNC_CLEAN_MEMORY = 9;

    /**
     * 锁屏
     */
    public static final int FUNC_LOCK_SCREEN = 10;

    /**
     * 单手模式
     */
    public static final int FUNC_ONE_HAND = 11;

    /**
     * 点击缩进和息屏
     */
    public static final int FUNC_INDENTATION_SLEEP = 12;

    /**
     * 单击手势
     */
    public static final int GESTURE_CLICK = 1;

    /**
     * 双击手势
     */
    public static final int GESTURE_DOUBLE_CLICK = 2;

    /**
     * 长按手势
     */
    public static final int GESTURE_LONG_PRESS = 3;

    /**
     * 上划手势
     */
    public static final int GESTURE_UP_SLIDE = 4;

    /**
     * 下滑手势
     */
    public static final int GESTURE_DOWN_SLIDE = 5;

    /**
     * 向内划手势
     */
    public static final int GESTURE_INNER_SLIDE = 6;

    /**
     * 向外划手势
     */
    public static final int GESTURE_OUTER_SLIDE = 7;

    private GestureManager()
    {
    }

    /**
     * get instance of GestureManager.
     * 
     * @return
     */
    public static GestureManager getIns()
    {
        if (ins == null)
        {
            ins = new GestureManager();
        }

        return ins;
    }

    /**
     * 
     * Do gesture function.
     * 
     * @param gestureType
     */
    public void doGestureAction(int gestureType)
    {
        CustomGesture customGesture = getCustomGesture(gestureType);
        if (customGesture == null)
        {
            HwLog.w(TAG, "customGesture is null");
            return;
        }
        int animationType = customGesture.getAnimationType();
        int funcType = customGesture.getFunctionType();

        HwLog.i(TAG, "doGestureAction, ", "gestureType : ", gestureType, ", funcType : ", funcType);

        // Both handlers are built on first dispatch, the animation wrapping the function so the
        // action runs after the animation step.
        if (mGestureFunc == null)
        {
            mGestureFunc = new GestureFunc();
        }

        if (mGestureAnimation == null)
        {
            mGestureAnimation = new GestureAnimation(mGestureFunc);
        }
        // Reports gesture, function and floating view direction before the action runs, including
        // for gestures mapped to FUNC_NONE.
        DataCollectionManager.report(DataCollectionManager.EVENT_GESTURE_FUNCTION, gestureType, funcType,
            FloatViewManager.getInstance().getFloatViewDirection());
        // Example: a double click mapped to FUNC_BACK runs the animation step, then GestureFunc
        // sends the Back key; with FUNC_NONE only the animation step runs.
        mGestureAnimation.doFunc(animationType, funcType);
    }

    /**
     * 
     * Update the gesture.
     * 
     * @param gesture
     */
    public void updateGesture(int gesture)
    {
        HwLog.i(TAG, "updateGesture", "gesture : ", gesture);
        // Re-reads only this gesture's function from FloatUtil, replacing its previous entry.
        putCustomGestureToArray(gesture);
    }

    /**
     * 更新手势列表
     */
    public void updateGestureArray()
    {
        HwLog.i(TAG, "updateGestureArray");
        // Refreshes all seven gesture types in turn, so each entry reflects the current FloatUtil
        // mapping.
        putCustomGestureToArray(GESTURE_CLICK);
        putCustomGestureToArray(GESTURE_DOUBLE_CLICK);
        putCustomGestureToArray(GESTURE_LONG_PRESS);
        putCustomGestureToArray(GESTURE_UP_SLIDE);
        putCustomGestureToArray(GESTURE_DOWN_SLIDE);
        putCustomGestureToArray(GESTURE_INNER_SLIDE);
        putCustomGestureToArray(GESTURE_OUTER_SLIDE);
    }

    private void putCustomGestureToArray(int gestureType)
    {
        // A new object per call keeps entries independent of each other and of the shared default.
        CustomGesture customGesture = new CustomGesture();
        customGesture.setGestureType(gestureType);
        customGesture.setFunctionType(FloatUtil.getFuncByGestureType(gestureType));
        mGestureActionArray.put(gestureType, customGesture);
    }

    /**
     * 获取CustomGesture
     * 
     * @param clickType
     * @return CustomGesture
     */
    private CustomGesture getCustomGesture(int clickType)
    {
        if (mDefaultGestureFunc == null)
        {
            mDefaultGestureFunc = new CustomGesture();
        }
        // The default is reset on every call, so a default returned earlier also has its gesture
        // type changed.
        mDefaultGestureFunc.setGestureType(clickType);
        mDefaultGestureFunc.setFunctionType(GestureManager.FUNC_NONE);
        // SparseArray.get with a fallback returns the default when the key is absent, for example
        // after clean.
        return mGestureActionArray != null ? mGestureActionArray.get(clickType, mDefaultGestureFunc)
            : mDefaultGestureFunc;
    }

    /**
     * 判断双击手势功能是否为无功能
     * 
     */
    public boolean checkDoubleClickIsNone()
    {
        CustomGesture doubleClickGesture = getCustomGesture(GestureManager.GESTURE_DOUBLE_CLICK);
        // True when double click has no entry or its entry maps to FUNC_NONE.
        return doubleClickGesture.getFunctionType() == GestureManager.FUNC_NONE;
    }

    /**
     * 
     * Clean the gesture array.
     * 
     */
    public void clean()
    {
        // After clearing, every gesture resolves to the FUNC_NONE default until the array is
        // filled again.
        mGestureActionArray.clear();
    }
}
