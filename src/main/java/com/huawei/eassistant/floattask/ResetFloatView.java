/*
 * Shows an edge-docked floating window holding a FloatView inflated from reset_float_view, and
 * moves, fades and hides it through window helpers inherited from FloatViewDecorate. Window
 * placement uses two reused WindowManager.LayoutParams: a reset set that docks the window to the
 * left or right edge at the Y reported by FloatViewManager, and a move set with absolute top-left
 * coordinates used by moveView and update. reset() attaches the window if needed and runs a 500 ms
 * fade to 30% alpha that ends in the sleep state with the hide background. add() and
 * setSleep(false) bring the view back to full alpha. mShowFloatView tracks whether the window is
 * attached and visible, and mSleep whether the fade finished.
 */
package com.huawei.eassistant.floattask;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;

public class ResetFloatView extends FloatViewDecorate {
    private static final String TAG = "ResetFloatView";
    /**
     * Float view size from dimension resources, used to center the window on a drag point and
     * passed as the third argument to checkPosition.
     */
    private int mFloatViewWidth;
    private int mFloatViewHeight;

    /**
     * Intrinsic height and width of the default move background; both layout param sets use them
     * as the window size.
     */
    private int height;
    private int width;

    private ViewGroup mFloatViewGroup = null;
    private FloatView mFloatView = null;
    /**
     * Cached and mutated on each call rather than rebuilt; mResetParams is shared by
     * getResetParams, getConfigResetParams and moveWindow, so a change made by one is seen by the
     * others.
     */
    private WindowManager.LayoutParams mMoveParams = null;
    private WindowManager.LayoutParams mResetParams = null;
    private FrameLayout.LayoutParams mFloatViewParams = null;

    /**
     * True while the group is attached and visible; reset() checks it to avoid adding the window a
     * second time.
     */
    private boolean mShowFloatView = false;
    /**
     * Set only when the fade in startAlphaAnimation completes; cleared by add(), by a cancelled
     * fade, or by setSleep(false).
     */
    private boolean mSleep = false;
    private Animator mSleepAnimation = null;

    public ResetFloatView() {
        super();
        init(getAppContext());
    }

    private void init(Context context) {
        initValues(context);
        initLayout(context);
    }

    private void initValues(Context context) {
        HwLog.i(TAG, "resetFloatView init Values");
        Resources rs = context.getResources();
        mFloatViewWidth = (int) rs.getDimension(R.dimen.float_view_width);
        mFloatViewHeight = (int) rs.getDimension(R.dimen.float_view_height);
        height = context.getResources().getDrawable(FloatCharacter.getInstance().getMoveDefaultBackGroundRes()).getIntrinsicHeight();
        width = context.getResources().getDrawable(FloatCharacter.getInstance().getMoveDefaultBackGroundRes()).getIntrinsicWidth();
    }

    private void initLayout(Context context) {
        HwLog.i(TAG, "initLayout mFloatView");
        mFloatViewGroup = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.reset_float_view, null);
        mFloatView = (FloatView) mFloatViewGroup.findViewById(R.id.float_view);
    }

    @Override
    public void start() {
        if (mFloatViewGroup == null) {
            HwLog.i(TAG, "mFloatView is null");
            return;
        }
        mFloatView.sInOut = true;
        add();
    }

    @Override
    public void stop() {
        if (mFloatViewGroup == null) {
            HwLog.i(TAG, "mFloatView is null");
            return;
        }
        remove();
        FloatAnimationManager.getInstance().startIntentAnimation(FloatAnimationManager.TAG_OUT, mFloatView);
    }

    @Override
    public void reset() {
        if (mFloatViewGroup == null) {
            HwLog.i(TAG, "reset | mFloatView is null");
        } else {
            // Attaches only when not already shown; the fade below restarts either way, so each
            // reset dims again from full alpha.
            if (!mShowFloatView) {
                getFloatView().setLayoutParams(getFloatViewParams());
                addView(mFloatViewGroup, getResetParams());
                mShowFloatView = true;
            }
            startAlphaAnimation(mFloatView);
        }
    }

    public void stopSleepAnimation() {
        // Only a running fade is paused; a pause fires neither the end nor the cancel callback, so
        // mSleep keeps its value.
        if (mSleepAnimation != null && mSleepAnimation.isRunning()) {
            mSleepAnimation.pause();
        }
    }

    private void startAlphaAnimation(View view) {
        if (view == null)
            return;

        // Clears other float animations and any pending dismiss first so they do not run against
        // the fade; when the float is not hidden, the hide animation is started alongside it.
        FloatAnimationManager.getInstance().stopAll();
        FloatAnimationManager.getInstance().interrupteDismiss();
        if (!FloatUtil.getFloatHideen()) {
            FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_HIDE_ANIMATION, getFloatView());
        }

        mSleepAnimation = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.3f).setDuration(500);
        mSleepAnimation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                HwLog.i(TAG, "onAnimationEnd");
                // On completion the side's hide background replaces the current one and the view
                // enters sleep at alpha 0.3.
                setResetBackground();
                setSleep(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                HwLog.i(TAG, "onAnimationCancel");
                // A cancelled fade leaves the view awake, and setSleep(false) puts alpha back to
                // 1.
                setSleep(false);
            }
        });
        mSleepAnimation.start();

    }

    private void setResetBackground() {
        int res;
        // LEFT picks the left hide background; any other direction picks the right one. Alpha is
        // set to 0.3 again so the sleep look holds when called outside the fade, as setVisible
        // does.
        if (FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()) {
            res = FloatCharacter.getInstance().getLeftHideBackGroundRes();
        } else {
            res = FloatCharacter.getInstance().getRightHideBackGroundRes();
        }
        mFloatView.setBackgroundResource(res);
        mFloatView.setAlpha(0.3f);
    }

    @Override
    public void add() {
        HwLog.i(TAG, "add");
        if (mFloatViewGroup == null) {
            HwLog.i(TAG, "add | mFloatView is null");
            return;
        }

        // Starts awake at full alpha, then attaches with docked params, whose getter also sets the
        // background for the current side and hidden state.
        setSleep(false);
        getFloatView().setLayoutParams(getFloatViewParams());
        addView(mFloatViewGroup, getResetParams());
        mShowFloatView = true;
        FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_FREE_ANIMATION, mFloatView);
    }

    @Override
    public void update() {
        if (mFloatViewGroup == null) {
            HwLog.w(TAG, "update | mFloatView is null");
        } else {
            // Move params take y from FloatViewManager's current position; x keeps its last value.
            updateView(mFloatViewGroup, getMoveParams());
        }
    }

    @Override
    public void updateConfig() {
        if (mFloatViewGroup == null) {
            HwLog.w(TAG, "updateConfig | mFloatView is null");
        } else {
            // Re-applies child gravity and the docked window params without touching the
            // background, unlike getResetParams.
            getFloatView().setLayoutParams(getFloatViewParams());
            updateView(mFloatViewGroup, getConfigResetParams());
        }
    }

    @Override
    public void remove() {
        if (mFloatViewGroup == null) {
            HwLog.i(TAG, "remove | mFloatView is null");
        } else {
            // A fresh group is inflated before the old one is detached, so mFloatViewGroup and
            // mFloatView never become null and a later add() has a new view ready; the old group
            // is used only for removeView.
            ViewGroup floatView = mFloatViewGroup ;
            mFloatViewGroup = (ViewGroup) LayoutInflater.from(getAppContext()).inflate(R.layout.reset_float_view, null);
            mFloatView = (FloatView) mFloatViewGroup.findViewById(R.id.float_view);
            removeView(floatView);
            mShowFloatView = false;
        }
    }

    @Override
    public void moveView(int positionX, int positionY) {
        // Half the background's intrinsic height lifts the window above the touch point; with no
        // background the offset is 0.
        Drawable drawable = mFloatView.getBackground();
        int heightOffset = 0;
        if (drawable != null) {
            heightOffset = drawable.getIntrinsicHeight() / 2;
        }

        mMoveParams = getMoveParams();
        // Centers the float view on the point: positionX 500, positionY 800, a 100x100 float view
        // and a 60-pixel-high background give x = 450 and y = 800 - 50 - 30 = 720. This overwrites
        // the y getMoveParams just computed.
        mMoveParams.x = positionX - mFloatViewWidth / 2;
        mMoveParams.y = positionY - mFloatViewHeight / 2 - heightOffset;

        updateView(mFloatViewGroup, mMoveParams);
        HwLog.d(TAG, "mMoveParams.x  = ", mMoveParams.x, "mMoveParams.y  = ", mMoveParams.y);
    }

    private FrameLayout.LayoutParams getFloatViewParams() {
        if (mFloatViewParams == null) {
            mFloatViewParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        // Gravity inside the group follows the docking side, so the view hugs the same edge as the
        // window.
        if (FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()) {
            mFloatViewParams.gravity = Gravity.LEFT | Gravity.TOP;
        } else {
            mFloatViewParams.gravity = Gravity.RIGHT | Gravity.TOP;
        }
        return mFloatViewParams;
    }

    public WindowManager.LayoutParams getConfigResetParams(){
        if (mResetParams == null) {
            // Built once with flags that keep the window from taking touches or focus; later calls
            // refresh only gravity and position.
            mResetParams = createWindowManagerParams();
            mResetParams.width = width;
            mResetParams.height = height;
            mResetParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        // LEFT docks to the left edge; any other value docks to the right. With x = 0, the
        // window sits flush against that edge.
        if (FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()) {
            mResetParams.gravity = Gravity.LEFT | Gravity.TOP;
        } else {
            mResetParams.gravity = Gravity.RIGHT | Gravity.TOP;
        }
        HwLog.d(TAG, "mFloatViewWidth = ", mFloatViewWidth + ", mFloatViewHeight = ", mFloatViewHeight);
        // x stays 0, so the window sits against the docked edge; y is FloatViewManager's Y passed
        // through checkPosition with 0 and the float view height.
        mResetParams.x = 0;
        mResetParams.y = checkPosition(FloatViewManager.getInstance().getPositionY(), 0, mFloatViewHeight);

        return mResetParams;
    }

    public WindowManager.LayoutParams getResetParams() {
        int res;

        if (mResetParams == null) {
            mResetParams = createWindowManagerParams();
            mResetParams.width = width;
            mResetParams.height = height;
            mResetParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        // Background depends on both side and FloatUtil's hidden flag: hidden uses the side's hide
        // background, otherwise its resume background, so calling this getter changes the view's
        // look.
        if (FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()) {
            mResetParams.gravity = Gravity.LEFT | Gravity.TOP;
            if (FloatUtil.getFloatHideen()) {
                res = FloatCharacter.getInstance().getLeftHideBackGroundRes();
            } else {
                res = FloatCharacter.getInstance().getLeftResumeBackGroundRes();
            }
        } else {
            mResetParams.gravity = Gravity.RIGHT | Gravity.TOP;
            if (FloatUtil.getFloatHideen()) {
                res = FloatCharacter.getInstance().getRightHideBackGroundRes();
            } else {
                res = FloatCharacter.getInstance().getRightResumeBackGroundRes();
            }
        }

        setFloatViewBackgroundRes(res);

        HwLog.d(TAG, "mFloatViewWidth = ", mFloatViewWidth, ", mFloatViewHeight = ", mFloatViewHeight);
        mResetParams.x = 0;
        mResetParams.y = checkPosition(FloatViewManager.getInstance().getPositionY(), 0, mFloatViewHeight);

        return mResetParams;
    }

    private void setFloatViewBackgroundRes(int res) {
        // Guard checks the group though the child view is changed; initLayout and remove always
        // set both together.
        if (mFloatViewGroup == null) {
            HwLog.w(TAG, "setFloatViewBackgroundRes | mFloatView is null");
        } else {
            mFloatView.setBackgroundResource(res);
        }
    }

    private WindowManager.LayoutParams getMoveParams() {
        if (mMoveParams == null) {
            mMoveParams = createWindowManagerParams();
            mMoveParams.width = width;
            mMoveParams.height = height;
            // Gravity stays LEFT|TOP, so x and y are absolute from the top-left corner whichever
            // side the reset params dock to.
            mMoveParams.gravity = Gravity.LEFT | Gravity.TOP;
        }

        mMoveParams.y = checkPosition(FloatViewManager.getInstance().getPositionY(), 0, mFloatViewHeight);

        return mMoveParams;
    }

    public View getFloat() {
        return mFloatViewGroup;
    }

    public View getFloatView() {
        return mFloatView;
    }

    public void setSleep(boolean sleep) {
        mSleep = sleep;
        // Waking restores full alpha; going to sleep leaves alpha alone, since setResetBackground
        // sets the 0.3 value.
        if (!mSleep) {
            getFloatView().setAlpha(1f);
        }
    }

    public boolean getSleepState() {
        HwLog.i(TAG, "getSleepState | mSleep = ", mSleep);

        return mSleep;
    }

    @Override
    protected void setVisible(boolean visible) {
        if (mFloatViewGroup == null) {
            HwLog.i(TAG, "setVisible | mFloatView is null");
            return;
        }
        HwLog.i(TAG, "setVisible visible = ", visible, ", mSleep = ", mSleep);
        // Acts only when the requested visibility differs from the group's current one, so
        // repeated calls do nothing and mShowFloatView changes only then.
        boolean visibl = mFloatViewGroup.getVisibility() == View.VISIBLE;
        if (visibl != visible) {
            if (visible) {
                // A sleeping view gets its dimmed hide background back instead of the free
                // animation.
                if (mSleep) {
                    setResetBackground();
                } else {
                    FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_FREE_ANIMATION, getFloatView());
                }
                mFloatViewGroup.setVisibility(View.VISIBLE);
            } else {
                // Before hiding, animations stop, child gravity is re-applied and getResetParams
                // is called for its side effect of setting the background; the params it returns
                // are not applied to the window here. ComunicationManager's stopRecoginze then
                // runs before the group goes invisible.
                FloatAnimationManager.getInstance().stopAll();
                getFloatView().setLayoutParams(getFloatViewParams());
                getResetParams();
                ComunicationManager.getInstance().stopRecoginze();
                mFloatViewGroup.setVisibility(View.INVISIBLE);

            }
            mShowFloatView = visible;
        }
    }

    protected boolean getVisible() {
        return mShowFloatView;
    }

    @Override
    public void moveWindow(int positionX, int positionY) {
        // Keeps edge docking from the config params but sets y to positionY as given, without
        // checkPosition, writing it into the shared mResetParams.
        mResetParams = getConfigResetParams();
        mResetParams.x = 0;
        mResetParams.y = positionY;
        updateView(mFloatViewGroup, mResetParams);
        HwLog.d(TAG, "mResetParams.x  = ", mResetParams.x, "mResetParams.y  = ", mResetParams.y);
    }

}
