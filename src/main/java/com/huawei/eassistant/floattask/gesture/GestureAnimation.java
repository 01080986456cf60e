/*
 * Wraps another IGestureFunc: doFunc first runs the animation step for the animation type, then
 * passes both types on to the wrapped function unless the function type is FUNC_NONE, so unmapped
 * gestures only animate.
 */
package com.huawei.eassistant.floattask.gesture;

/**
 * 对于手势捕捉后产生的动画效果<br>
 * 
 */
public class GestureAnimation implements IGestureFunc
{
    private IGestureFunc gestureFunc;

    public GestureAnimation(IGestureFunc gestureFunc)
    {
        this.gestureFunc = gestureFunc;
    }

    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public void doFunc(int animationType, int funcType)
    {
        doAnimation(animationType);

        if (funcType != GestureManager.FUNC_NONE)
        {
            gestureFunc.doFunc(animationType, funcType);
        }
    }

    /**
     * 
     * Do the animation.
     * 
     * @param animationType
     */
    private void doAnimation(int animationType)
    {

    }

}
