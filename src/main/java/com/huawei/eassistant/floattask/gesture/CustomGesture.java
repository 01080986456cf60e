/*
 * Mutable holder that pairs a gesture type with the function type and animation type to run for
 * it; GestureManager fills one per gesture and reads the function and animation types back when
 * that gesture fires.
 */
package com.huawei.eassistant.floattask.gesture;

public class CustomGesture
{

    // 手势类型
    private int mGestureType;

    // 功能类型
    private int mFunctionType;

    // 动画类型
    private int mAnimationType;

    /**
     * Leaves all three types at 0, which equals FUNC_NONE for the function type, until the setters
     * fill them.
     */
    public CustomGesture()
    {

    }

    public CustomGesture(int gestureType, int functionType, int animationType)
    {
        this.mGestureType = gestureType;
        this.mFunctionType = functionType;
        this.mAnimationType = animationType;
    }

    public int getGestureType()
    {
        return mGestureType;
    }

    public void setGestureType(int gestureType)
    {
        this.mGestureType = gestureType;
    }

    public int getFunctionType()
    {
        return mFunctionType;
    }

    public void setFunctionType(int functionType)
    {
        this.mFunctionType = functionType;
    }

    public int getAnimationType()
    {
        return mAnimationType;
    }

    public void setAnimationType(int animationType)
    {
        this.mAnimationType = animationType;
    }

}
