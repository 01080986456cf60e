/*
 * A transparent overlay window that takes touches for the floating task. Its size matches the
 * FloatView background, and its position and side come from FloatViewManager. add/remove attach
 * and detach the view and set mShowFloatView; reset() re-adds the view only while that flag is
 * false. The update, move and visibility calls all rebuild or reuse the shared mClickViewParams
 * and pass it to updateView.
 */
package com.huawei.eassistant.floattask;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;

/**
 * <p>浮动任务的点击区域</p>
 */
public class ClickFloatView extends FloatViewDecorate {

    private static final String TAG = "ClickFloatView";
    private WindowManager.LayoutParams mClickViewParams;
    private View mFloatClickView;
    private int mFloatViewWidth;
    private int mFloatViewHeight;
    /**
     * Set by add() and cleared by remove(); reset() relies on it to avoid adding the view twice.
     */
    private boolean mShowFloatView = false;

    public ClickFloatView() {
        Resources tResources = getAppContext().getResources();
        mFloatViewWidth = (int) tResources.getDimension(R.dimen.float_view_width);
        mFloatViewHeight = (int) tResources.getDimension(R.dimen.float_view_height);
    }

    /**
     * The params object is created once, but each call recomputes gravity, x, y and size. Because
     * of this, moveWindow keeps the direction-based gravity while moveView replaces it after the
     * call.
     */
    private WindowManager.LayoutParams getClickViewLayoutParams() {
        if (mClickViewParams == null) {
            mClickViewParams = new WindowManager.LayoutParams();
            mClickViewParams.type = LayoutParams.TYPE_SYSTEM_ALERT;
            mClickViewParams.format = PixelFormat.TRANSLUCENT;
            mClickViewParams.flags = LayoutParams.FLAG_HARDWARE_ACCELERATED | LayoutParams
                    .FLAG_NOT_FOCUSABLE;
            mClickViewParams.width = LayoutParams.WRAP_CONTENT;
            mClickViewParams.height = LayoutParams.WRAP_CONTENT;
        }

        // 方向值1表示靠左
        if (FloatViewManager.LEFT ==
                FloatViewManager
                        .getInstance().getFloatViewDirection()) {
            mClickViewParams.gravity = Gravity.LEFT | Gravity.TOP;
        } else {
            mClickViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
        }

        mClickViewParams.x = 0;
        mClickViewParams.y = checkPosition(FloatViewManager.getInstance().getMoveWindowPositionY
                (), 0, mFloatViewHeight);
        //点击区域大小与浮动任务背景大小一致
        FloatView tFloatView = (FloatView) FloatViewManager.getInstance().getFloatView();
        if (tFloatView != null) {
            Drawable mDrawable = tFloatView.getBackground();
            // With no background, the size is left as it was: WRAP_CONTENT on first build, or the
            // last drawable size.
            if (mDrawable == null) {
                return mClickViewParams;
            }
            mClickViewParams.width = mDrawable.getIntrinsicWidth();
            mClickViewParams.height = mDrawable.getIntrinsicHeight();
        }
        return mClickViewParams;
    }

    @Override
    protected void add() {
        HwLog.i(TAG, "add");
        if (mFloatClickView == null) {
            HwLog.i(TAG, "add | ClickFloatview is null");
            mFloatClickView = new ClickView(getAppContext());
            mFloatClickView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Attaches the view on every call; there is no check here against adding it twice.
        addView(mFloatClickView, getClickViewLayoutParams());
        mShowFloatView = true;
    }

    @Override
    public void reset() {
        if (!mShowFloatView) {
            add();
        }
    }

    @Override
    protected void update() {
        if (mFloatClickView == null) {
            HwLog.i(TAG, "update | ClickFloatview is null");
            return;
        }
        updateView(mFloatClickView, getClickViewLayoutParams());
    }

    @Override
    public void updateConfig() {
        if (mFloatClickView == null) {
            HwLog.i(TAG, "updateConfig | ClickFloatview is null");
            return;
        }
        updateView(mFloatClickView, getClickViewLayoutParams());
    }

    @Override
    protected void remove() {
        HwLog.i(TAG, "remove");
        if (mFloatClickView == null) {
            HwLog.i(TAG, "remove | ClickFloatview is null");
            return;
        }
        removeView(mFloatClickView);
        mShowFloatView = false;
    }


    @Override
    public void moveView(int x, int y) {
        mClickViewParams = getClickViewLayoutParams();
        mClickViewParams.gravity = Gravity.LEFT | Gravity.TOP;
        // Centres the view on the touch point: with width 100, height 100, params height 60 and a
        // touch at (300, 400), x = 250 and y = 400 − 50 − 30 = 320.
        mClickViewParams.x = x - mFloatViewWidth / 2;
        mClickViewParams.y = y - mFloatViewHeight / 2 - mClickViewParams.height / 2;
        updateView(mFloatClickView, mClickViewParams);
    }

    @Override
    public void moveWindow(int x, int y) {
        mClickViewParams = getClickViewLayoutParams();
        // y is used as given, without the checkPosition call that getClickViewLayoutParams
        // applied.
        mClickViewParams.x = 0;
        mClickViewParams.y = y;
        updateView(mFloatClickView, mClickViewParams);
    }

    @Override
    protected void setVisible(boolean visible) {
        // A missing view is created and attached first, so the visibility calls below always have
        // a view.
        if (mFloatClickView == null) {
            add();
        }
        HwLog.i(TAG, "visible = ", visible, ", mFloatClickView.getVisibility() = ",
                mFloatClickView.getVisibility());
        boolean showing = mFloatClickView.getVisibility() == View.VISIBLE;
        if (showing != visible) {
            if (visible) {
                mFloatClickView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the view but keeps the window and its layout attached.
                mFloatClickView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
