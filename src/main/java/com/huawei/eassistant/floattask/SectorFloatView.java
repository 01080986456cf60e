/*
 * Shows a sector-shaped navigation panel with recent-apps, home and back buttons, docked on
 * whichever screen edge FloatViewManager reports. Both the left and right layouts are inflated and
 * wired once at construction. add() picks the pair for the current side, adds it as a full-screen
 * window and positions the sector around the floating button's Y. addAnimation() grows the sector
 * and schedules an auto-close 3300 ms later; touches on the panel cancel that timer, and the back
 * button restarts it. disMiss() reports the exit, shrinks the sector and removes the window 300 ms
 * later, after the animation. Recent-apps calls reach the status bar service through reflection.
 */
package com.huawei.eassistant.floattask;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.os.ServiceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.android.internal.statusbar.IStatusBarService;
import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.data.DataCollectionManager;
import com.huawei.eassistant.smartscene.SmartSceneManager;

public class SectorFloatView extends FloatViewDecorate {
    private static final String TAG = "SectorFloatView";
    public static final int INJECT_INPUT_EVENT_MODE_ASYNC = 0;
    private static final int SECTOR_ANIMATION_DURATION = 300;// ms
    public static final int CLOSE_NAVAGATION_MSG = 0x3E9;
    /**
     * Delay before the panel closes itself, counted from the expand or from the last back press.
     */
    public static final long DURATION_CLOSE_NAVAGATION_MSG = 3300L;
    public static final int CLOSE_NAVAGATION_AFTER_ANIMATION = 0x3EA;

    /**
     * Point to either the left or the right pair, whichever add() last chose; they stay null until
     * the first add().
     */
    private ViewGroup mFloatLayout = null;
    private ViewGroup mSectorLayout = null;
    private ViewGroup mFloatLayoutLeft = null;
    private ViewGroup mSectorLayoutLeft = null;
    private ViewGroup mFloatLayoutRight = null;
    private ViewGroup mSectorLayoutRight = null;
    private WindowManager.LayoutParams mFloatLayoutParams = null;
    private FrameLayout.LayoutParams mSectorLayoutParams = null;

    private IStatusBarService mBarService;

    private int mSectorLayoutWidth;
    private int mSectorLayoutHeight;
    private int mFloatViewHeight;
    /**
     * Holds the most recently started expand or collapse animator, so disMiss() can see whether
     * one is still running.
     */
    private ValueAnimator valueAnimator;

    /**
     * The auto-close message starts the collapse. The panel is removed only after the collapse
     * animation has run; disMiss posts that message with a delay equal to the animation duration.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case CLOSE_NAVAGATION_MSG: {
                    disMiss(false);
                    break;
                }
                case CLOSE_NAVAGATION_AFTER_ANIMATION: {
                    clean();
                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * Returns false so the click still reaches ButtonClickListener: the press preloads recents on
     * down, drops the preload on up or cancel, and the click then toggles them.
     */
    private View.OnTouchListener mRecentOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            HwLog.i(TAG, "mRecentOnTouchListener onTouch event = ", event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    preloadRecentApps();
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    cancelPreloadRecentApps();
                    break;

                default:
                    break;
            }
            return false;
        }
    };

    public SectorFloatView() {
        init(getAppContext());
    }

    /**
     * Values must load before the listeners are set, because the listeners need the inflated
     * layouts and the bar service.
     */
    private void init(Context context) {
        initValues(context);
        initLayout(context);
        initListener();
    }

    protected void initValues(Context context) {
        HwLog.i(TAG, "sectorFloatView init Values");
        Resources rs = context.getResources();
        mSectorLayoutWidth = (int) rs.getDimension(R.dimen.sector_view_layout_width);
        mSectorLayoutHeight = (int) rs.getDimension(R.dimen.sector_view_layout_height);
        mFloatViewHeight = (int) rs.getDimension(R.dimen.navagation_central_height);

        // This can be null; each reflection helper checks it and only logs.
        mBarService = IStatusBarService.Stub.asInterface(ServiceManager.getService(Context.STATUS_BAR_SERVICE));
    }

    /**
     * Both sides are built up front, so switching sides later only swaps references in add().
     */
    protected void initLayout(Context context) {
        mFloatLayoutLeft = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.navagation_sector_left_view, null);
        mSectorLayoutLeft = (ViewGroup) mFloatLayoutLeft.findViewById(R.id.navagation_left_sector_view);

        mFloatLayoutRight = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.navagation_sector_right_view,
            null);
        mSectorLayoutRight = (ViewGroup) mFloatLayoutRight.findViewById(R.id.navagation_right_sector_view);

    }

    private void initListener() {
        ButtonClickListener buttonClickListener = new ButtonClickListener();

        setButtonClickListener(mSectorLayoutLeft, buttonClickListener);
        setButtonClickListener(mSectorLayoutRight, buttonClickListener);

        LayerContainerListener layerContainerListener = new LayerContainerListener();
        mFloatLayoutLeft.setOnTouchListener(layerContainerListener);
        mFloatLayoutRight.setOnTouchListener(layerContainerListener);
    }

    /**
     * Only direct children of the sector get the click listener; of these, only the multitask
     * button also gets the preload touch listener.
     */
    private void setButtonClickListener(ViewGroup viewGroup, View.OnClickListener listener) {
        if (viewGroup == null || listener == null) {
            HwLog.w(TAG, "can not set null listener");
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View view = viewGroup.getChildAt(i);
            view.setOnClickListener(listener);
            if (view.getId() == R.id.navagation_icon_multitask_view) {
                view.setOnTouchListener(mRecentOnTouchListener);
            }
        }
    }

    /**
     * The same sector LayoutParams object serves both sides; getSectorLayoutParams() recomputes
     * gravity and top margin on every call.
     */
    @Override
    protected void add() {
        // direction 1 is the left side
        if (FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()) {
            mFloatLayout = mFloatLayoutLeft;
            mSectorLayout = mSectorLayoutLeft;
        } else {
            mFloatLayout = mFloatLayoutRight;
            mSectorLayout = mSectorLayoutRight;
        }
        addView(mFloatLayout, getFloatLayoutParams());
        mFloatLayout.updateViewLayout(mSectorLayout, getSectorLayoutParams());
        // Paired with delaySendMessage() in clean(), so smart-scene messages are held while the
        // panel is shown.
        SmartSceneManager.getInstance().pauseMessage();
    }

    /**
     * The auto-close is posted at the same moment the grow starts, so it fires 3000 ms after the
     * 300 ms animation ends.
     */
    protected void addAnimation() {
        startAnimat(mSectorLayout, true);
        Message msg = handler.obtainMessage(CLOSE_NAVAGATION_MSG);
        handler.sendMessageDelayed(msg, DURATION_CLOSE_NAVAGATION_MSG);
    }

    /**
     * Re-applies side gravity and top margin, so the sector follows FloatViewManager's current
     * position.
     */
    @Override
    protected void update() {
        if (mFloatLayout != null) {
            mFloatLayout.updateViewLayout(mSectorLayout, getSectorLayoutParams());
        }
    }

    /**
     * The sector does not track drags; placement comes only from getSectorLayoutParams() in add()
     * and update().
     */
    @Override
    public void moveView(int x, int y) { }

    @Override
    protected void remove() {
        removeView(mFloatLayout);
    }

    /**
     * While an animation runs, a timed close (isUnderTouch false) does nothing and returns false;
     * a touch-driven close cancels the running animation and collapses at once. On success the
     * removal is posted 300 ms out so the shrink can finish first.
     */
    protected boolean disMiss(boolean isUnderTouch) {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            HwLog.w(TAG, "valueAnimator is running.");
            if (isUnderTouch == false) {
                return false;
            }
            valueAnimator.cancel();
        }

        int side = FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()
                ? DataCollectionManager.EVENT_USE_SECTOR_LEFT : DataCollectionManager.EVENT_USE_SECTOR_RIGHT;

        DataCollectionManager.report(DataCollectionManager.EVENT_USE_SECTOR,
                DataCollectionManager.EVENT_EXIT_SECTOR, side);

        // The window is not removed here; CLOSE_NAVAGATION_AFTER_ANIMATION triggers clean() once
        // the shrink is done.
        startAnimat(mSectorLayout, false);
        Message msg = handler.obtainMessage(CLOSE_NAVAGATION_AFTER_ANIMATION);
        handler.sendMessageDelayed(msg, SECTOR_ANIMATION_DURATION);
        return true;
    }

    /**
     * Removes the window and lets SmartSceneManager send its delayed messages again.
     */
    private void clean() {
        removeView(mFloatLayout);
        SmartSceneManager.getInstance().delaySendMessage();
    }

    /**
     * Showing only sets VISIBLE, but hiding removes the window, and that removal bypasses clean()
     * and its SmartSceneManager call.
     */
    @Override
    protected void setVisible(boolean visible) {
        HwLog.i(TAG, "setVisible | visible = ", visible);
        if (mFloatLayout != null) {
            boolean isCurrentVisible = (mFloatLayout.getVisibility() == View.VISIBLE);
            if (isCurrentVisible != visible) {
                if (visible) {
                    mFloatLayout.setVisibility(View.VISIBLE);
                } else {
                    remove();
                }
            }
        }
    }

    /**
     * Returns null, with a warning, until add() has chosen a side.
     */
    protected View getSectorView() {
        View view = null;
        if (mFloatLayout == null) {
            HwLog.w(TAG, "mFloatLayout is error!");
        } else {
            view = mFloatLayout;
        }
        return view;
    }

    @Override
    public void moveWindow(int x, int y) {
    }

    /**
     * Created once and reused; MATCH_PARENT in both directions makes the container cover the
     * screen, so its touch listener sees touches not taken by the buttons.
     */
    private WindowManager.LayoutParams getFloatLayoutParams() {
        if (mFloatLayoutParams == null) {
            mFloatLayoutParams = createWindowManagerParams();
            mFloatLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mFloatLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        }
        return mFloatLayoutParams;
    }

    /**
     * Only the width is set from resources here; during animation the height is driven by
     * startAnimat().
     */
    private FrameLayout.LayoutParams getSectorLayoutParams() {
        if (mSectorLayoutParams == null) {
            mSectorLayoutParams = createFrameLayoutParams();

            mSectorLayoutParams.width = mSectorLayoutWidth;

        }

        if (FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()) {
            mSectorLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        } else {
            mSectorLayoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
        }
        // This centres the sector on the floating button: with Y 500, sector height 400 and button
        // height 100, the margin is 500 - (400 - 100) / 2 = 350, which then goes through
        // checkPosition with bounds 0 and the sector height.
        int sectorViewTopMargin = FloatViewManager.getInstance().getPositionY()
            - (mSectorLayoutHeight - FloatViewManager.getInstance().getFloatViewHeight()) / 2;
        mSectorLayoutParams.topMargin = checkPosition(sectorViewTopMargin, 0, mSectorLayoutHeight);
        return mSectorLayoutParams;
    }

    /**
     * Cancels only the pending auto-close; a queued post-animation removal is left alone.
     */
    public void sendRemoveMessage() {
        handler.removeMessages(CLOSE_NAVAGATION_MSG);
    }

    /**
     * Looks up the no-argument method by name on the service's runtime class; any lookup or invoke
     * failure is logged and ignored.
     */
    private void preloadRecentApps() {
        if (mBarService == null) {
            HwLog.w(TAG, "get IBarService is null");
            return;
        }
        try {
            mBarService.getClass().getMethod("preloadRecentApps").invoke(mBarService);
        } catch (Exception e) {
            HwLog.e(TAG, "preloadRecentApps error");
        }

    }

    private void cancelPreloadRecentApps() {
        if (mBarService == null) {
            HwLog.w(TAG, "get IBarService is null");
            return;
        }
        try {
            mBarService.getClass().getMethod("cancelPreloadRecentApps").invoke(mBarService);
        } catch (Exception e) {
            HwLog.e(TAG, "cancelPreloadRecentApps error");
        }
    }

    /**
     * The auto-close is cancelled first, even when the service is null, so the panel stays up
     * while recents opens.
     */
    private void toggleRecentApps() {
        sendRemoveMessage();
        if (mBarService == null) {
            HwLog.w(TAG, "get IBarService is null");
            return;
        }
        try {
            mBarService.getClass().getMethod("toggleRecentApps").invoke(mBarService);
        } catch (Exception e) {
            HwLog.w(TAG, "toggleRecentApps is error");
        }
    }

    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The side reported with each button: 0 for left, 1 for right.
            int side = FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()
                    ? DataCollectionManager.EVENT_USE_SECTOR_LEFT : DataCollectionManager.EVENT_USE_SECTOR_RIGHT;

            // Home cancels the auto-close before injecting the key, while back restarts the full
            // 3300 ms timer so the panel stays open for repeated presses.
            switch (view.getId()) {
                case R.id.navagation_icon_multitask_view:
                    toggleRecentApps();
                    DataCollectionManager.report(DataCollectionManager.EVENT_USE_SECTOR,
                            DataCollectionManager.EVENT_USE_SECTOR_RECENT_TASK, side);
                    break;

                case R.id.navagation_icon_home_view:
                    sendRemoveMessage();
                    ReflectManager.sendEventKey(KeyEvent.KEYCODE_HOME);
                    DataCollectionManager.report(DataCollectionManager.EVENT_USE_SECTOR,
                            DataCollectionManager.EVENT_USE_SECTOR_HOME, side);
                    break;

                case R.id.navagation_icon_back_view:
                    resetTime();
                    ReflectManager.sendEventKey(KeyEvent.KEYCODE_BACK);
                    DataCollectionManager.report(DataCollectionManager.EVENT_USE_SECTOR,
                            DataCollectionManager.EVENT_USE_SECTOR_BACK, side);
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Returns true so the full-screen container consumes every touch it receives instead of
     * passing it to windows behind.
     */
    class LayerContainerListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            // Any press on the container stops the pending auto-close.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    sendRemoveMessage();
                    break;

                case MotionEvent.ACTION_UP:
                    closeLayout(v.getId());
                    break;

                default:
                    break;
            }
            return true;
        }

        private void closeLayout(int id) {
            switch (id) {
                default:
                    break;
            }
        }
    }

    /**
     * The old message is removed before a new one is posted, so at most one auto-close is pending.
     */
    public void resetTime() {
        sendRemoveMessage();
        Message msg = handler.obtainMessage(CLOSE_NAVAGATION_MSG);
        handler.sendMessageDelayed(msg, DURATION_CLOSE_NAVAGATION_MSG);
    }

    /**
     * Each call replaces valueAnimator, so disMiss() only checks the newest animation.
     */
    private void startAnimat(final ViewGroup view, final boolean isActivate) {
        // Values run from 1 to 100 and are divided by 100, so the first frame already uses
        // fraction 0.01 rather than 0.
        valueAnimator = ValueAnimator.ofInt(1, 100);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int val = (Integer) animator.getAnimatedValue();
                int evaluate;
                float fraction = val / 100f;
                if (isActivate) {
                    view.getLayoutParams().width = mEvaluator.evaluate(fraction, 0, mSectorLayoutWidth);
                    view.getLayoutParams().height = mEvaluator.evaluate(fraction, 0, mSectorLayoutHeight);
                    int topMargin = FloatViewManager.getInstance().getPositionY();
                    // The top margin slides from the button's centre to the resting sector top:
                    // with Y 500, button 100 and sector 400 it goes from 550 to 350, reaching 450
                    // at fraction 0.5.
                    evaluate = mEvaluator.evaluate(fraction, topMargin + mFloatViewHeight / 2,
                        topMargin - (mSectorLayoutHeight - mFloatViewHeight) / 2);
                    ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin = evaluate;
                } else {
                    view.getLayoutParams().width = mEvaluator.evaluate(fraction, mSectorLayoutWidth, 0);
                    view.getLayoutParams().height = mEvaluator.evaluate(fraction, mSectorLayoutHeight, 0);
                    int topMargin = FloatViewManager.getInstance().getPositionY();
                    evaluate = mEvaluator.evaluate(fraction, topMargin - (mSectorLayoutHeight - mFloatViewHeight) / 2,
                        topMargin + mFloatViewHeight / 2);
                    ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin = evaluate;
                }

                view.requestLayout();
            }
        });

        // Expansion eases in and out; collapse runs at a constant rate over the same 300 ms.
        if (isActivate) {
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        } else {
            valueAnimator.setInterpolator(new LinearInterpolator());
        }
        valueAnimator.setDuration(SECTOR_ANIMATION_DURATION).start();
    }
}
