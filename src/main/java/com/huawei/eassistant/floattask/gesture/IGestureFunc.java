package com.huawei.eassistant.floattask.gesture;

/**
 * Runs the action chosen for a gesture. GestureAnimation uses it to wrap GestureFunc.
 */
public interface IGestureFunc
{

    /**
     * 
     * Do the function.
     * 
     * @param animationType the animation type.
     * @param funcType the function type.
     */
    void doFunc(int animationType, int funcType);
}
