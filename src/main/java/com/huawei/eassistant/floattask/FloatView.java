/*
 * An ImageView for the floating button that plays an entry animation as it is attached to a
 * window. Code that sets sInOut before attaching gets the FloatAnimationManager TAG_IN animation
 * once. The flag is cleared, so later attachments do not replay it unless it is set again.
 */
package com.huawei.eassistant.floattask;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.huawei.eassistant.common.HwLog;

public class FloatView extends ImageView {

    /**
     * Log info TAG.
     */
    private static final String TAG = "FloatView";

    protected boolean sInOut = false;

    public static final float RESET_ALPHA = 0.3F;

    public static final float PRESS_ALPHA = 0.35F;

    public static final float DEFAUL_ALPHA = 1.00F;

    public static final int MAXDIS = 3;

    /**
     * FloatView constructor.
     *
     * @param context Context
     */
    public FloatView(Context context) {
        this(context, null);
    }

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onAttachedToWindow() {
        HwLog.i(TAG, "onAttachedToWindow");
        // super runs first so the view is attached before the animation targets it.
        super.onAttachedToWindow();
        if (sInOut) {
            sInOut = false;
            FloatAnimationManager.getInstance().startIntentAnimation(
                    FloatAnimationManager.TAG_IN, this);
        }
    }
}
