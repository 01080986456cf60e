/*
 * Shows the floating drop as two overlay windows: a large WaterDropView that draws but lets
 * touches pass, and a small AbstractionClickView on top of it that takes the touches. Both windows
 * are docked to the left or right edge given by FloatViewManager. Their layout params are rebuilt
 * from the stored y position on add, update, updateConfig and moveWindow, and from absolute screen
 * coordinates in moveView. remove drops both views, so the next add builds new ones. Fling
 * callbacks from the drop are turned into slide gestures, and animation calls are forwarded to the
 * drop while it exists.
 */
package com.huawei.eassistant.floattask.abstraction;

import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.floattask.FloatViewDecorate;
import com.huawei.eassistant.floattask.FloatViewManager;
import com.huawei.eassistant.floattask.gesture.GestureManager;

public class WaterDropFloatView extends FloatViewDecorate implements
        WaterDropView.OnFlingListener
{
    private static final String TAG = "WaterDropFloatView";

    private WaterDropView mWaterDropView;

    private AbstractionClickView mAbstractionClickView;

    private WindowManager.LayoutParams mWaterDropViewParams;

    private WindowManager.LayoutParams mClickViewParams;

    public View getFloatView()
    {
        return mWaterDropView;
    }

    /**
     * The params object is made once and reused. Size, gravity and position are reset on each
     * call: the touch window takes the drop's minimum size, and it is placed offsetY below the
     * drop window's y. For example, if checkPosition returns 300 and offsetY is 40, the click view
     * sits at y 340 and the drop at 300.
     */
    private LayoutParams getClickViewLayoutParams()
    {
        if (mClickViewParams == null)
        {
            mClickViewParams = new LayoutParams();
            mClickViewParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
            mClickViewParams.format = PixelFormat.TRANSLUCENT;
            // Lacks FLAG_NOT_TOUCHABLE, unlike the drop window, so this is the one window that
            // receives touches.
            mClickViewParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        mClickViewParams.width = mWaterDropView.getMinWidth();
        mClickViewParams.height = mWaterDropView.getMinHeight();
        if (FloatViewManager.LEFT == (FloatViewManager.getInstance().getFloatViewDirection())) {
            mClickViewParams.gravity = Gravity.TOP | Gravity.LEFT;
        } else {
            mClickViewParams.gravity = Gravity.TOP | Gravity.RIGHT;
        }
        mClickViewParams.x = 0;
        mClickViewParams.y = checkPosition(FloatViewManager.getInstance().getMoveWindowPositionY(),
                0, mWaterDropView.getMinHeight()) + (mWaterDropView.getOffsetY());
        return mClickViewParams;
    }

    /**
     * Uses the drop's maximum size so that expanded animations fit, and gives the drop view the
     * same side as the window gravity. Touches pass through this window because of
     * FLAG_NOT_TOUCHABLE.
     */
    private LayoutParams getWaterDropViewLayoutParams()
    {
        if (mWaterDropViewParams == null) {
            mWaterDropViewParams = new LayoutParams();
            mWaterDropViewParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
            mWaterDropViewParams.format = PixelFormat.TRANSLUCENT;
            mWaterDropViewParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE
                    | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }
        mWaterDropViewParams.width = mWaterDropView.getMaxWidth();
        mWaterDropViewParams.height = mWaterDropView.getMaxHeight();
        if (FloatViewManager.LEFT == (FloatViewManager.getInstance().getFloatViewDirection())) {
            mWaterDropViewParams.gravity = Gravity.TOP | Gravity.LEFT;
            mWaterDropView.setDirection(WaterDropView.LEFT);
        } else {
            mWaterDropViewParams.gravity = Gravity.TOP | Gravity.RIGHT;
            mWaterDropView.setDirection(WaterDropView.RIGHT);
        }
        mWaterDropViewParams.x = 0;
        mWaterDropViewParams.y = checkPosition(FloatViewManager.getInstance().getMoveWindowPositionY(),
                0, mWaterDropView.getMinHeight());
        return mWaterDropViewParams;
    }

    @Override
    protected void add() {
        HwLog.i(TAG,"add");
        if(mWaterDropView == null) {
            HwLog.i(TAG,"add | WaterDropView is null");
            // The click view and the drop view are always created and linked together, since the
            // click view reads the drop's size on every touch.
            mAbstractionClickView = new AbstractionClickView(getAppContext());
            mAbstractionClickView.setBackgroundColor(Color.TRANSPARENT);
            mWaterDropView = new WaterDropView(getAppContext());
            mWaterDropView.setOnFlingListener(WaterDropFloatView.this);
            mAbstractionClickView.setWaterDropView(mWaterDropView);
        }
        // The drop window is added first, so the touch window added after it is stacked above it.
        addView(mWaterDropView, this.getWaterDropViewLayoutParams());
        addView(mAbstractionClickView, this.getClickViewLayoutParams());
    }

    @Override
    protected void update()
    {
        HwLog.i(TAG,"update");
        if(mWaterDropView != null && mAbstractionClickView != null) {
            updateView(mWaterDropView, this.getWaterDropViewLayoutParams());
            updateView(mAbstractionClickView, this.getClickViewLayoutParams());
        } else {
            HwLog.i(TAG,"update | WaterDropView is null");
        }
    }

    @Override
    public void updateConfig()
    {
        if(mWaterDropView != null && mAbstractionClickView != null) {
            updateView(mWaterDropView, getWaterDropViewLayoutParams());
            updateView(mAbstractionClickView, getClickViewLayoutParams());
        } else {
            HwLog.i(TAG,"updateConfig | WaterDropView is null");
        }
    }

    @Override
    protected void remove()
    {
        HwLog.i(TAG,"remove");
        // The views are set to null so that later calls become logged no-ops and the next add
        // creates fresh views.
        if(mWaterDropView != null && mAbstractionClickView != null){
            removeView(mAbstractionClickView);
            removeView(mWaterDropView);
            mAbstractionClickView = null;
            mWaterDropView = null;
        } else {
            HwLog.i(TAG,"remove | WaterDropView is null");
        }

    }
    @Override
    public void reset()
    {
        HwLog.i(TAG,"reset");
        // Runs only when both views exist; rebuilds both windows with new view instances and
        // params taken from the current position and direction.
        if(mWaterDropView != null && mAbstractionClickView != null){
            remove();
            add();
        } else {
            HwLog.i(TAG,"reset | WaterDropView is null");
        }

    }

    @Override
    public void moveView(int x, int y)
    {
        HwLog.i(TAG, "moveView");
        if (mWaterDropView != null && mAbstractionClickView != null) {
            // Both windows switch to top-left gravity, so x and y are absolute screen coordinates
            // while dragging. The next params rebuild sets the gravity back to the docked side.
            mWaterDropViewParams = getWaterDropViewLayoutParams();
            mWaterDropViewParams.gravity = Gravity.TOP | Gravity.LEFT;
            int floatViewDirection = FloatViewManager.getInstance().getFloatViewDirection();
            if (FloatViewManager.LEFT == floatViewDirection) {
                mWaterDropViewParams.x = x;
            } else {
                mWaterDropViewParams.x = x - mWaterDropView.getOffsetY();
            }
            // Centres the touch view on y and raises the drop by offsetY, keeping the docked
            // layout. For example, with y 500, minHeight 100 and offsetY 20, the click view goes
            // to y 450 and the drop to y 430.
            mWaterDropViewParams.y = y - mWaterDropView.getMinHeight() / 2 - mWaterDropView.getOffsetY();
            updateView(mWaterDropView, mWaterDropViewParams);

            mClickViewParams = getClickViewLayoutParams();
            mClickViewParams.gravity = Gravity.TOP | Gravity.LEFT;
            mClickViewParams.x = x;
            mClickViewParams.y = y - mWaterDropView.getMinHeight() / 2;
            updateView(mAbstractionClickView, mClickViewParams);
        } else {
            HwLog.i(TAG, "moveView | WaterDropView is null");
        }
    }

    @Override
    protected void setVisible(boolean visible)
    {
        if(mWaterDropView != null && mAbstractionClickView != null) {
            HwLog.i(TAG, "visible = ", visible,", WaterDropView.getVisibility() = ",mWaterDropView.getVisibility());
            // Nothing changes unless the drop's visibility differs from the request; the click
            // view always follows the drop.
            boolean nowIsVisible = mWaterDropView.getVisibility() == View.VISIBLE ? true : false;
            if (nowIsVisible != visible) {
                if (visible) {
                    mWaterDropView.setVisibility(View.VISIBLE);
                    mAbstractionClickView.setVisibility(View.VISIBLE);
                } else {
                    // Hiding uses INVISIBLE, so the views keep their layout;
                    // AbstractionClickView's touch handling checks for VISIBLE.
                    mAbstractionClickView.setVisibility(View.INVISIBLE);
                    mWaterDropView.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            HwLog.i(TAG,"setVisible | mWaterDropView is null");
        }
    }

    @Override
    public void onFling(int flingDirection) {
        HwLog.i(TAG, "flingDirection : ", flingDirection);
        // Maps fling up, down and inner to the slide gestures; any other value is ignored.
        switch(flingDirection) {
        case WaterDropView.FLING_UP:
            GestureManager.getIns().doGestureAction(GestureManager.GESTURE_UP_SLIDE);
            break;
        case WaterDropView.FLING_DOWN:
            GestureManager.getIns().doGestureAction(GestureManager.GESTURE_DOWN_SLIDE);
            break;
        case WaterDropView.FLING_INNER:
            GestureManager.getIns().doGestureAction(GestureManager.GESTURE_INNER_SLIDE);
            break;
        default:
            break;
        }
    }

    /**
     * The animation methods below do nothing after remove, while the drop view is null.
     */
    public void updateBreatheAnimation(int level) {
        if(mWaterDropView != null) {
            mWaterDropView.updateBreatheAnimation(level);
        }
    }

    public void stopBreatheAnimation() {
        if(mWaterDropView != null) {
            mWaterDropView.stopBreatheAnimation();
        }
    }

    public void startBreatheAnimation() {
        if(mWaterDropView != null) {
            mWaterDropView.startBreatheAnimation();
        }
    }

    public void startSpeakAnimation()
    {
        if(mWaterDropView != null) {
            mWaterDropView.startSpeakAnimation();
        }
    }

    public void stopSpeakAnimation()
    {
        if(mWaterDropView != null) {
            mWaterDropView.stopSpeakAnimation();
        }
    }
    /**
     * Keeps both windows docked to their edge (x 0) and keeps the click view offsetY below the
     * drop, as in getClickViewLayoutParams.
     */
    @Override
    public void moveWindow(int x,int y) {
        if(mWaterDropView != null && mAbstractionClickView != null) {
            // Rebuilding the params also puts the gravity back to the docked side, undoing the
            // top-left gravity set by moveView.
            mWaterDropViewParams = getWaterDropViewLayoutParams();
            mWaterDropViewParams.x = 0;
            mWaterDropViewParams.y = y;
            this.updateView(mWaterDropView, mWaterDropViewParams);

            mClickViewParams = getClickViewLayoutParams();
            mClickViewParams.x = 0;
            mClickViewParams.y = y + mWaterDropView.getOffsetY();
            this.updateView(mAbstractionClickView, mClickViewParams);
        } else {
            HwLog.i(TAG,"moveView | WaterDropView is null");
        }
    }

    public void startClearMMAnimation() {
        if(mWaterDropView == null) {
            HwLog.i(TAG,"startClearMMAnimation | WaterDropView is null");
        } else {
            mWaterDropView.startClearMMAnimation();
        }
    }

    public void stopClearMMAnimation() {
        if(mWaterDropView == null) {
            HwLog.i(TAG,"stopClearMMAnimation | WaterDropView is null");
        } else {
            mWaterDropView.stopClearMMAnimation();
        }
    }
}
