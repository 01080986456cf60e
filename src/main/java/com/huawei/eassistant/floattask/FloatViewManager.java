/*
 * Keeps one shared manager for the assistant's floating view. Depending on the abstraction flag it
 * drives either a single water-drop view or a pair of reset and click views, and routes add, move,
 * update, visibility and reset calls to whichever set is active. It tracks the docked position in
 * mOldPosition and a temporary position in mOldMoveWindowPosition, clamps Y to a computed range,
 * and saves the position through FloatUtil. When a keyboard appears, a polling runnable waits for
 * its height, then a frame runnable fades the view out, moves it and fades it back in. startFloat
 * must run first, since it computes sizes and creates the views the other methods use.
 */
package com.huawei.eassistant.floattask;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.comunication.VoiceUtils;
import com.huawei.eassistant.data.DataCollectionManager;
import com.huawei.eassistant.floattask.abstraction.WaterDropFloatView;
import com.huawei.eassistant.floattask.abstraction.WaterDropView;

public class FloatViewManager {
    /**
     * 消息气泡卡片消失延迟时间
     */
    public static final int DELAY_DISMISS_MESSAGE_VIEW_HINT_TIME = 3000;
    /**
     * 消息气泡卡片消失消息
     */
    public static final int DISMISS_MESSAGE_VIEW_HINT = 1001;
    private static final String TAG = "FloatViewManager";
    /**
     * Gap in milliseconds between frames; a full move is 10 fade-out ticks plus 10 fade-in ticks,
     * about 20 × 30 = 600 ms.
     */
    private static final int MOVE_WINDOW_DELAY_TIME = 30;
    private static final int MOVE_WINDOW_TOTLE_FRAME_COUNT = 10; // 动画总帧数
    private static final int UPDATE_CONFIG_CHANGE_DELAY_TIME = 600;
    public static final int DEFAULT = 0; // 当前默认显示方向
    public static final int LEFT = 1; // 当前设定显示方向左
    public static final int RIGHT = 2; // 当前设定显示方向右
    public static final int TOP = 3; // 当前设定显示方向上
    public static final int BOTTOM = 4; // 当前设定显示方向下
    public static final int FILING_ANGLE_VALUE = 1;
    private static FloatViewManager mInstance = null;
    private WindowManager mWindowManager = null;
    private ActivityManager mActivityManager = null;
    private AudioManager mAudioManager = null;
    private TelephonyManager telephonyManager = null;
    private KeyguardManager mKeyguardManager = null;
    private FloatViewDecorate mResetFloatView;
    private FloatViewDecorate mClickFloatView;
    private FloatViewDecorate mWaterDropFloatView;
    private int mStatusBarHeight; // 系统状态栏高度
    private int mFloatViewWidth;
    private int mFloatViewHeight;
    private int mSelectorHeight;
    // 输入法弹出时,悬浮窗可上移到的纵向位置
    private int mMaxMoveWindowHeight = 400;
    // 语音窗口高度
    private int mMoveWindowEditHeight = 99;
    /**
     * Alpha reached at the top of a fade: 1, or 0.3 in reset/click mode while the reset view
     * reports sleep.
     */
    private float mMaxAlpha = 1f;
    private boolean mIsAlphaDown = true;
    /**
     * Frame counter that runs from 10 down to 0 and back up to 10; alpha is this value divided by
     * 10 times mMaxAlpha.
     */
    private int mInputPopopFrame = MOVE_WINDOW_TOTLE_FRAME_COUNT;
    /**
     * Docked top-left position {x, y}. After updateOldPosition, x is always either 0 or the screen
     * width minus the float width.
     */
    private int[] mOldPosition = {0, 0};
    /**
     * Position the window is moved to while a keyboard is shown; it equals mOldPosition after each
     * updateOldPosition or initFloatViewPosition.
     */
    private int[] mOldMoveWindowPosition = {0, 0};
    private float mAlphaTemp = 0f;
    /**
     * Display size with the status bar height already subtracted from y.
     */
    private Point mScreenSize = new Point();
    private PopupWindow mMessageHintPopupWindow = null;
    private boolean mIsFloatViewMove = false;
    private boolean mIsStartRecoginze = false;
    private boolean mInterruptSpeak = false;
    private int mMinTopPosition; // 顶部位置的最小值
    private int mMaxTopPosition; // 顶部位置的最大值
    private boolean mIsShowMessageHint = false;
    private boolean mIsInputPopup = false;
    private int messageViewHorizontalSpace; // 消息气泡水平间距
    private int mVoiceState = VoiceUtils.CMD_CURRENT_SESSION_END;
    // 是否需要移动交互界面
    private boolean mIsNeedMove = false;
    // 是否需要隐藏交互界面
    private boolean mIsNeedHide = false;
    // 是否在通话UI界面
    private boolean mIsInCallUI = false;
    // 是否需要清除内存
    private boolean mIsClearMemory = false;
    // 是否使用水滴悬浮窗
    private boolean mIsAbstraction = true;
    // 状态栏是否可见
    private boolean mIsStatusBarVisiable = true;
    /**
     * Bound to the main looper, so the dismiss message and both runnables always run on the UI
     * thread, whichever thread posted them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_MESSAGE_VIEW_HINT:
                    dissmissMessageHint();
                    break;
            }
        }
    };
    /**
     * One fade frame per run: the counter steps toward 0, the window is moved while alpha is 0,
     * then the counter steps back to 10 and the runnable stops itself.
     */
    private Runnable mMoveWindowRunnable = new Runnable() {
        @Override
        public void run() {
            // 设置输入框动画
            if (mIsInputPopup) {
                // The target Y is reset on every frame, so a change of mIsInputPopup during a fade
                // changes where the window lands.
                mOldMoveWindowPosition[1] = mMaxMoveWindowHeight;
            } else {
                // 还原输入框动画
                mOldMoveWindowPosition[1] = getPositionY();
            }
            if (mIsAlphaDown) {
                mInputPopopFrame--;
            } else {
                mInputPopopFrame++;
            }
            // With mMaxAlpha 1 and the counter at 7, alpha is 0.7; with a sleeping ceiling of 0.3
            // and the counter at 5, it is 0.15.
            mAlphaTemp = mInputPopopFrame * mMaxAlpha / MOVE_WINDOW_TOTLE_FRAME_COUNT;
            if (!isAbstraction()) {
                // The counter equals 1 both on the way down and on the way up, so during listening
                // the flow mark animation starts in both phases and is stopped at frame 0 in
                // between.
                if (mInputPopopFrame == 1 && ComunicationManager.getInstance().isListening()) {
                    FloatAnimationManager
                            .getInstance()
                            .startAnimation(FloatAnimationManager.TYPE_FLOW_MARK_ANIMATION, getFloatView());
                }
                FloatAnimationManager.getInstance().setFlowMarkPopWindowAlpha(mAlphaTemp);
            }
            getFloatView().setAlpha(mAlphaTemp);
            // At frame 0 the view is fully transparent, so the jump to the new Y is not visible;
            // the direction then flips to fading in.
            if (mInputPopopFrame == 0 && mIsAlphaDown) {
                mIsAlphaDown = false;
                if (!isAbstraction() && ComunicationManager.getInstance().isListening()) {
                    FloatAnimationManager.getInstance().stopFlowMarkAnimation(true);
                }
                moveWindow(getPositionX(), getMoveWindowPositionY());
            }
            // Back at 10 while fading in means the cycle is done; removeMoveWindowRunnable
            // restores the counters for the next run.
            if (mInputPopopFrame == MOVE_WINDOW_TOTLE_FRAME_COUNT && !mIsAlphaDown) {
                HwLog.i(TAG, "mMoveWindowRunnable over");
                removeMoveWindowRunnable();
            } else {
                mHandler.postDelayed(mMoveWindowRunnable, MOVE_WINDOW_DELAY_TIME);
            }
        }
    };
    /**
     * Polls every 30 ms while a keyboard is expected but reports no height yet; each check also
     * refreshes mMaxMoveWindowHeight. A fade only starts when the window actually has to move.
     */
    private Runnable mGetInputPopupHeightRunnable = new Runnable() {

        @Override
        public void run() {
            HwLog.d(TAG, "mGetInputPopupHeightRunnable is running");
            // 输入框是否显示中
            if (mIsInputPopup && !isTopIsFullscreenInput()) {
                mHandler.postDelayed(mGetInputPopupHeightRunnable, MOVE_WINDOW_DELAY_TIME);
            } else {
                // Example: usable height 2000, keyboard 800, float 150, edit 99 gives a maximum of
                // 951, so a move Y of 1200 triggers the move up; once the keyboard is gone, a move
                // Y of 951 is below the docked 1200, so it triggers the move back.
                if ((mIsInputPopup && shouldMoveWindowInputPopup())
                        || (!mIsInputPopup && shouldResetWindowInputPopup())) {
                    HwLog.i(TAG, "mGetInputPopupHeightRunnable over");
                    mHandler.post(mMoveWindowRunnable);
                }
            }
        }
    };

    /**
     * Instances come only from getInstance, which builds the manager lazily on first use.
     */
    private FloatViewManager() {
    }

    public boolean isStatusBarVisiable() {
        return mIsStatusBarVisiable;
    }

    public void setStatusBarVisiable(boolean isStatusBarVisiable) {
        this.mIsStatusBarVisiable = isStatusBarVisiable;
    }

    public boolean isAbstraction() {
        return mIsAbstraction;
    }

    public void setAbstraction(boolean isAbstraction) {
        this.mIsAbstraction = isAbstraction;
    }

    public void setClearMemory(boolean mIsClearMemory) {
        this.mIsClearMemory = mIsClearMemory;
    }

    public boolean isClearMemory() {
        return mIsClearMemory;
    }

    public int getVoiceState() {
        return mVoiceState;
    }

    public void setVoiceState(int mVoiceState) {
        this.mVoiceState = mVoiceState;
    }

    public boolean isNeedMove() {
        return mIsNeedMove;
    }

    public void setIsNeedMove(boolean mIsNeedMove) {
        this.mIsNeedMove = mIsNeedMove;
    }

    public boolean isNeedHide() {
        return mIsNeedHide;
    }

    public void setIsNeedHide(boolean mIsNeedHide) {
        this.mIsNeedHide = mIsNeedHide;
    }

    public boolean isInCallUI() {
        return mIsInCallUI;
    }

    public void setIsInCallUI(boolean mIsInCallUI) {
        this.mIsInCallUI = mIsInCallUI;
    }

    public boolean isFloatViewMove() {
        return mIsFloatViewMove;
    }

    public void setFloatViewMove(boolean isFloatViewMove) {
        this.mIsFloatViewMove = isFloatViewMove;
    }

    public boolean isStartRecoginze() {
        return mIsStartRecoginze;
    }

    public void setStartRecoginze(boolean isStartRecoginze) {
        this.mIsStartRecoginze = isStartRecoginze;
    }

    public boolean isInterruptSpeak() {
        return mInterruptSpeak;
    }

    public void setInterruptSpeak(boolean interruptSpeak) {
        this.mInterruptSpeak = interruptSpeak;
    }

    public boolean isShowMessageHint() {
        return mIsShowMessageHint;
    }

    public void setShowMessageHint(boolean mIsShowMessageHint) {
        this.mIsShowMessageHint = mIsShowMessageHint;
    }

    private Context getAppContext() {
        return EAssistantApp.getEAssistantContext();
    }

    private Resources getResources() {
        return getAppContext().getResources();
    }

    /**
     * This getter and the four after it fetch their system service from the application context on
     * first call and then reuse the cached reference.
     */
    public WindowManager getWindowManager() {
        if (null == mWindowManager) {
            mWindowManager = (WindowManager) getAppContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public ActivityManager getActivityManager() {
        if (null == mActivityManager) {
            mActivityManager = (ActivityManager) getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        }
        return mActivityManager;
    }

    public AudioManager getAudioManager() {
        if (null == mAudioManager) {
            mAudioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    public TelephonyManager getTelephonyManager() {
        if (null == telephonyManager) {
            telephonyManager = (TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    public KeyguardManager getKeyguardManager() {
        if (null == mKeyguardManager) {
            mKeyguardManager = (KeyguardManager) getAppContext().getSystemService(Context.KEYGUARD_SERVICE);
        }
        return mKeyguardManager;
    }

    public static FloatViewManager getInstance() {
        if (null == mInstance) {
            mInstance = new FloatViewManager();
        }
        return mInstance;
    }

    /**
     * Only clears the static reference; views and pending handler posts are left as they are, and
     * the next getInstance builds a manager with default field values.
     */
    public static void destroy() {
        mInstance = null;
    }

    /**
     * Order matters here: the status bar height has to be read before reCalculateScreenSize
     * subtracts it, and the sizes and Y range have to exist before initFloatViewPosition turns the
     * stored scale into pixels.
     */
    private void initValue() {
        Resources rs = getAppContext().getResources();
        mStatusBarHeight = (int) rs.getDimension(17104913);
        reCalculateScreenSize();
        mFloatViewWidth = (int) rs.getDimension(R.dimen.float_view_width);
        mFloatViewHeight = (int) rs.getDimension(R.dimen.float_view_height);
        mSelectorHeight = (int) rs.getDimension(R.dimen.sector_view_layout_height);
        mMoveWindowEditHeight = (int) rs.getDimension(R.dimen.move_window_edit_height);
        reCalculateFloatViewTopPositionRange();
        initFloatViewPosition();
    }

    public void initFloatViewPosition() {
        // Turns the stored vertical scale into pixels, e.g. range 20 to 1820 with scale 0.5 gives
        // 0.5 × 1800 + 20 = 920.
        mOldPosition[0] = FloatUtil.getFloatPositionX(mScreenSize.x);
        mOldPosition[1] = (int) (FloatUtil.getFLoatScaleY() * (mMaxTopPosition - mMinTopPosition) + mMinTopPosition);
        mOldMoveWindowPosition[0] = mOldPosition[0];
        mOldMoveWindowPosition[1] = mOldPosition[1];
    }

    public void reset() {
        // Only the reset/click pair has a reset step here; in water-drop mode this does nothing.
        if (!isAbstraction()) {
            mResetFloatView.reset();
            mClickFloatView.reset();
        }
    }

    public void startFloat() {
        // Sizes and positions are computed before any view is created, since the views read them
        // when they are added.
        initValue();
        if (isAbstraction()) {
            mWaterDropFloatView = new WaterDropFloatView();
            mWaterDropFloatView.add();
        } else {
            mResetFloatView = new ResetFloatView();
            mClickFloatView = new ClickFloatView();
            mResetFloatView.start();
            mClickFloatView.add();
        }
        // If a keyboard is already visible at start, the move to the space above it is posted at
        // once, without the configuration-change delay.
        if (isTopIsFullscreenInput()) {
            setInputPopup(true);
            moveWindowInputPopup(false);
        }
    }

    public void stop() {
        // The null checks make stop harmless before startFloat; in water-drop mode with no view it
        // falls through to the pair check.
        if (isAbstraction() && mWaterDropFloatView != null) {
            mWaterDropFloatView.remove();
        } else if (mClickFloatView != null && mResetFloatView != null) {
            mClickFloatView.remove();
            mResetFloatView.stop();
        }
    }

    public void add() {
        if (!isAbstraction()) {
            mResetFloatView.add();
            mClickFloatView.add();
        }
    }

    public void moveFloatView(int positionX, int positionY) {
        if (isAbstraction()) {
            mWaterDropFloatView.moveView(positionX, positionY);
        } else {
            mClickFloatView.moveView(positionX, positionY);
            mResetFloatView.moveView(positionX, positionY);
        }
    }

    public void moveWindow(int positionX, int positionY) {
        // The water-drop view is moved alone, or the click and reset views are moved to the same
        // point together.
        if (isAbstraction()) {
            mWaterDropFloatView.moveWindow(positionX, positionY);
        } else {
            mClickFloatView.moveWindow(positionX, positionY);
            mResetFloatView.moveWindow(positionX, positionY);
        }
    }

    public void update() {
        if (isAbstraction()) {
            mWaterDropFloatView.update();
        } else {
            mResetFloatView.update();
            mClickFloatView.update();
        }
    }

    public void updateClickView() {
        if (!isAbstraction()) {
            mClickFloatView.update();
        }
    }

    protected void updateOldPosition(int positionX, int positionY) {
        // Snaps X to the nearer edge: screen 1080, float 120 gives a travel of 960, so x 400
        // (below 480) docks at 0 and x 600 docks at 960.
        int width = mScreenSize.x - mFloatViewWidth;
        if (positionX < width / 2) {
            mOldPosition[0] = 0;
        } else {
            mOldPosition[0] = width;
        }
        // 更新移动的Y坐标
        mOldPosition[1] = checkPosition(positionY, mMinTopPosition, mMaxTopPosition);
        mOldMoveWindowPosition[0] = mOldPosition[0];
        mOldMoveWindowPosition[1] = mOldPosition[1];
        // Saves Y as a fraction of the range, e.g. Y 920 in 20..1820 gives 0.5;
        // initFloatViewPosition turns it back into pixels.
        float scaleY = (float) (mOldPosition[1] - mMinTopPosition) / (mMaxTopPosition - mMinTopPosition);
        FloatUtil.setFloatPosition(mOldPosition[0], scaleY);
        HwLog.d(TAG, "mOldPosition[1] = ", mOldPosition[1]);
    }

    public void updatePosition(int positionX, int positionY) {
        // The caller passes the touch point at the view's centre, so half the width and height are
        // subtracted to get the top-left corner.
        updateOldPosition(positionX - mFloatViewWidth / 2, positionY - mFloatViewHeight
                / 2);
        // 更新小E位置
        if (!isAbstraction() && getResetFloatView().getVisible()) {
            // Removing and adding the pair again makes both views take up the newly saved
            // position.
            mResetFloatView.remove();
            mClickFloatView.remove();
            add();
        } else if (isAbstraction()) {
            mWaterDropFloatView.reset();
        }
    }

    /**
     * 不移动，小E位置恢复为原来位置
     */
    public void updatePositionNotMove() {
        HwLog.i(TAG, "updatePositionNotMove");
        // Copies the move-window pair into the docked pair, so while the window is raised for a
        // keyboard the docked Y becomes the raised Y.
        mOldPosition[0] = mOldMoveWindowPosition[0];
        mOldPosition[1] = mOldMoveWindowPosition[1];
    }

    public void updatePositionDismiss(boolean hasMove, int positionX, int positionY) {
        // Without a drag the saved position stays as it was; the view is re-laid out and then
        // hidden in both modes.
        if (hasMove) {
            updateOldPosition(positionX - mFloatViewWidth / 2, positionY - mFloatViewHeight
                    / 2);
        }
        if (isAbstraction()) {
            mWaterDropFloatView.reset();
            mWaterDropFloatView.setVisible(false);
        } else {
            mResetFloatView.remove();
            mClickFloatView.remove();
            add();
            hideFloatView();
        }
    }

    /**
     * 小E位置回到原来状态
     */
    public void backToOriPosition() {
        // In pair mode the views are only re-added when the reset view is visible; in water-drop
        // mode the view is always reset.
        if (!isAbstraction() && getResetFloatView().getVisible()) {
            mResetFloatView.remove();
            mClickFloatView.remove();
            add();
        } else if (isAbstraction()) {
            mWaterDropFloatView.reset();
        }
    }

    protected void closeFloatView() {
        mResetFloatView.remove();
        mClickFloatView.remove();
    }

    protected void backFromCloseLayout() {
        mResetFloatView.add();
        mClickFloatView.add();
    }

    private int checkPosition(int positon, int top, int bottom) {
        // Clamps into [top, bottom]; if top were above bottom, bottom wins because min is applied
        // last.
        return Math.min(bottom, Math.max(top, positon));
    }

    public int getFloatViewDirection() {
        int width = mScreenSize.x - mFloatViewWidth;
        // Uses the same midpoint as updateOldPosition, so a float docked at 0 reports LEFT and one
        // at the right edge reports RIGHT.
        return mOldPosition[0] < width / 2 ? LEFT : RIGHT;
    }

    public int getPositionX() {
        return mOldPosition[0];
    }

    public int getPositionY() {
        return mOldPosition[1];
    }

    public int getMoveWindowPositionX() {
        return mOldMoveWindowPosition[0];
    }

    public int getMoveWindowPositionY() {
        return mOldMoveWindowPosition[1];
    }

    public int getFloatViewWidth() {
        return mFloatViewWidth;
    }

    public int getFloatViewHeight() {
        return mFloatViewHeight;
    }

    public void openSmallE(float positionX, float startX, float positionY, float startY) {
        float x = positionX - startX;
        // Example: screen 1080, float 120 gives (1080 − 60) / 2 = 510 with a tolerance of 24, so
        // only a horizontal drag between 486 and 534 px opens the main page and reports the event.
        int screenWidth = (mScreenSize.x - mFloatViewWidth / 2) / 2;
        if (Math.abs(x) > screenWidth - mFloatViewWidth / 5 && Math.abs(x) < screenWidth + mFloatViewWidth / 5) {
            ComunicationManager.getInstance().showMainPage();
            DataCollectionManager.report(DataCollectionManager.EVENT_OPEN_XIAOE,
                    DataCollectionManager.EVENT_OPEN_XIAOE_FROM_DRAG_FLOAT);
        }
    }

    public FloatViewDecorate getFloatViewDecorate() {
        return isAbstraction() ? mWaterDropFloatView : mResetFloatView;
    }

    public ResetFloatView getResetFloatView() {
        return (ResetFloatView) mResetFloatView;
    }

    public WaterDropFloatView getWaterDropFloatView() {
        return (WaterDropFloatView) mWaterDropFloatView;
    }

    /**
     * 小E界面，做动画
     */
    public View getFloatView() {
        // Returns null when neither view has been created, e.g. before startFloat.
        return FloatViewManager.getInstance().isAbstraction() && mWaterDropFloatView != null ? getWaterDropFloatView()
                .getFloatView() : mResetFloatView != null ? getResetFloatView().getFloatView() : null;
    }

    /**
     * 是否进入默认休眠状态
     */
    public boolean getSleepState() {
        // Reports sleep as true whenever there is no reset view, which is always the case in
        // water-drop mode.
        return getResetFloatView() != null ? getResetFloatView().getSleepState() : true;
    }

    public void setFloatviewVisible(boolean visible) {
        HwLog.i(TAG, "setFloatview visible : ", visible);
        // Hiding is always applied, but showing is refused while the status bar is hidden; in pair
        // mode any pending delayed-hide message is cancelled first.
        if (isAbstraction()) {
            if (mWaterDropFloatView != null) {
                if (!visible || isStatusBarVisiable()) {
                    mWaterDropFloatView.setVisible(visible);
                }
            }
        } else {
            if (mResetFloatView != null && mClickFloatView != null) {
                if (visible && !isStatusBarVisiable()) {
                    HwLog.w(TAG, "set visible is true but current is full screen !");
                } else {
                    FloatAnimationManager.getInstance().removeHandleMessage(FloatAnimationManager.MSG_HIDE_FLOATVIEW_DELAY);
                    mResetFloatView.setVisible(visible);
                    mClickFloatView.setVisible(visible);
                }
            }
        }
    }

    public void hideFloatView() {
        if (isAbstraction()) {
            mWaterDropFloatView.setVisible(false);
        } else {
            mResetFloatView.setVisible(false);
            mClickFloatView.setVisible(false);
        }
    }

    public boolean isCurrentSessionEnd() {
        HwLog.i(TAG, "isCurrentSessionEnd | VoiceState = ", getVoiceState());
        return VoiceUtils.CMD_CURRENT_SESSION_END == getVoiceState();
    }

    public void updateConfiguration() {
        // A pending keyboard poll is cancelled so it can't run with sizes from the old
        // configuration.
        if (mHandler.hasCallbacks(mGetInputPopupHeightRunnable)) {
            mHandler.removeCallbacks(mGetInputPopupHeightRunnable);
        }
        reCalculateScreenSize();
        // Keeps a right-docked float on the right edge of the new width.
        validateXPosition();
        // A zero maximum means the range was never computed, so there is no old position to
        // rescale.
        if (0 == mMaxTopPosition) {
            reCalculateFloatViewTopPositionRange();
        } else {
            // 按照垂直方向移动的按比例换算
            int oldPositionYInRange = mOldPosition[1] - mMinTopPosition;
            int oldRange = mMaxTopPosition - mMinTopPosition;
            reCalculateFloatViewTopPositionRange();
            int newRange = mMaxTopPosition - mMinTopPosition;
            if (newRange != oldRange) {
                // Keeps the same fraction of the range, e.g. offset 900 of an old range of 1800 in
                // a new range of 900 gives 450 + min. This only happens when the range changed,
                // and it also refreshes the views, the bubble width and the keyboard move after
                // 600 ms.
                int newPositionY = (oldPositionYInRange * newRange / oldRange) + mMinTopPosition;
                updateOldPosition(mOldPosition[0], newPositionY);
                if (isAbstraction()) {
                    mWaterDropFloatView.updateConfig();
                } else {
                    mClickFloatView.updateConfig();
                    mResetFloatView.updateConfig();
                }
                updateMessageHint(null);
                moveWindowInputPopup(true);
            }
        }
    }

    private void reCalculateFloatViewTopPositionRange() {
        // Centres the float within the selector height, e.g. selector 200 and float 150 give 25.
        mMinTopPosition = (mSelectorHeight - mFloatViewHeight) / 2;
        // Example: usable height 1800, selector 200, min 25, float 150 gives 1800 − 100 − 25 − 30
        // = 1645.
        mMaxTopPosition = mScreenSize.y - mSelectorHeight / 2 - mMinTopPosition - mFloatViewHeight / 5;
    }

    private void validateXPosition() {
        // X is only ever 0 or the right edge, so any non-zero value is recomputed as the right
        // edge for the current width.
        if (mOldPosition[0] != 0) {
            mOldPosition[0] = mScreenSize.x - mFloatViewWidth;
        }
    }

    private void reCalculateScreenSize() {
        getWindowManager().getDefaultDisplay().getSize(mScreenSize);
        mScreenSize.y -= mStatusBarHeight;
        // This default quarter height is overwritten each time the keyboard height is measured.
        mMaxMoveWindowHeight = mScreenSize.y / 4;
    }

    /**
     * Shows a bubble beside the float on the side it is docked to, no wider than the display width
     * minus the float width, and dismisses it automatically after 3000 ms.
     */
    public void showMessageHint(String text, boolean flag) {
        // 气泡已显示时只更新内容
        if (mMessageHintPopupWindow != null && mMessageHintPopupWindow.isShowing()) {
            updateMessageHint(text);
            return;
        }
        setShowMessageHint(true);
        mMessageHintPopupWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // 最大尺寸是屏幕宽度减去小E的宽度
        int maxpixels = getWindowManager().getDefaultDisplay().getWidth()
                - mFloatViewWidth;
        int layoutRes;
        int gravity;
        if (LEFT == getFloatViewDirection()) {
            layoutRes = R.layout.message_confict_hint_left;
            gravity = Gravity.TOP | Gravity.LEFT;
        } else {
            layoutRes = R.layout.message_confict_hint_right;
            gravity = Gravity.TOP | Gravity.RIGHT;
        }
        TextView messageHintView = (TextView) LayoutInflater.from(getAppContext())
                .inflate(layoutRes, null);
        messageHintView.setMaxWidth(maxpixels);
        messageHintView.setText(text);
        // The horizontal offset comes from the water drop's minimum height or from the float
        // background's intrinsic width; with flag set, the listen background's width is used
        // instead.
        if (isAbstraction()) {
            messageViewHorizontalSpace = ((WaterDropView) getFloatView()).getMinHeight();
        } else {
            Drawable parentDrawable = getFloatView().getBackground();
            if (flag) {
                parentDrawable = getResources().getDrawable(
                        FloatCharacter.getInstance().getLeftListen2BackGroundRes());
            }
            messageViewHorizontalSpace = parentDrawable.getIntrinsicWidth();
        }
        mMessageHintPopupWindow.setContentView(messageHintView);
        FloatUtil.showPopWindow(mMessageHintPopupWindow, getFloatView(),
                gravity, messageViewHorizontalSpace, -mFloatViewHeight / 2);
        mHandler.sendEmptyMessageDelayed(DISMISS_MESSAGE_VIEW_HINT, DELAY_DISMISS_MESSAGE_VIEW_HINT_TIME);
    }

    public void dissmissMessageHint() {
        // Cancelling the pending message and clearing the reference makes a later showMessageHint
        // build a new window.
        if (mMessageHintPopupWindow != null && mMessageHintPopupWindow.isShowing()) {
            mHandler.removeMessages(DISMISS_MESSAGE_VIEW_HINT);
            setShowMessageHint(false);
            FloatUtil.dismissPopWindow(mMessageHintPopupWindow);
            mMessageHintPopupWindow = null;
        }
    }

    private void updateMessageHint(String text) {
        if (mMessageHintPopupWindow != null && mMessageHintPopupWindow.isShowing()) {
            TextView messageHintView = (TextView) mMessageHintPopupWindow.getContentView();
            // Null or empty text, as passed by updateConfiguration, only re-applies the width
            // limit and keeps the running timer.
            if (!TextUtils.isEmpty(text)) {
                messageHintView.setText(text);
                mHandler.removeMessages(DISMISS_MESSAGE_VIEW_HINT);
                mHandler.sendEmptyMessageDelayed(DISMISS_MESSAGE_VIEW_HINT,
                        DELAY_DISMISS_MESSAGE_VIEW_HINT_TIME);
            }
            // 最大尺寸是屏幕宽度减去小E的宽度
            int maxpixels = getWindowManager().getDefaultDisplay().getWidth() - mFloatViewWidth;
            messageHintView.setMaxWidth(maxpixels);
            mMessageHintPopupWindow.update();
        }
    }

    public void startBreatheAnimation() {
        // This animation method and the four after it act only when a water-drop view exists;
        // otherwise they do nothing.
        if (null != mWaterDropFloatView) {
            getWaterDropFloatView().startBreatheAnimation();
        }
    }

    public void updateBreatheAnimation(int level) {
        if (null != mWaterDropFloatView) {
            getWaterDropFloatView().updateBreatheAnimation(level);
        }
    }

    public void stopBreatheAnimation() {
        if (null != mWaterDropFloatView) {
            getWaterDropFloatView().stopBreatheAnimation();
        }
    }

    public void startSpeakAnimation() {
        if (null != mWaterDropFloatView) {
            getWaterDropFloatView().startSpeakAnimation();
        }
    }

    public void stopSpeakAnimation() {
        if (null != mWaterDropFloatView) {
            getWaterDropFloatView().stopSpeakAnimation();
        }
    }

    private boolean isTopIsFullscreenInput() {
        boolean isTopIsFullscreenInput = false;
        try {
            // A visible keyboard height above zero counts as true; any exception is logged and the
            // method returns false.
            int inputMethodHeight = InputMethodManager.getInstance().getInputMethodWindowVisibleHeight();
            if (inputMethodHeight > 0) {
                isTopIsFullscreenInput = true;
            } else {
                isTopIsFullscreenInput = false;
            }
            // Room above the keyboard, e.g. 2000 − 800 − 150 − 99 = 951; this side effect runs
            // even when the height is 0.
            mMaxMoveWindowHeight = mScreenSize.y - inputMethodHeight - getFloatViewHeight() - mMoveWindowEditHeight;
            HwLog.i(TAG, "mMaxMoveWindowHeight", mMaxMoveWindowHeight, "InputMethodHeight", inputMethodHeight);
        } catch (Exception e) {
            HwLog.e(TAG, "isTopIsFullscreenInput", e);
        }
        return isTopIsFullscreenInput;
    }

    public void moveWindowInputPopup(boolean isUpdateConfigChange) {
        // Only runs in portrait; landscape never moves the window for the keyboard.
        if (!FloatUtil.isScreenLandScape()) {
            mMaxAlpha = 1f;
            if (!isAbstraction() && getSleepState()) {
                mMaxAlpha = 0.3f;
            }
            mIsAlphaDown = true;
            // Resets the fade state so a fresh fade starts from full alpha, down from frame 10.
            mInputPopopFrame = MOVE_WINDOW_TOTLE_FRAME_COUNT;
            if (isUpdateConfigChange) {
                // After a configuration change the first poll waits 600 ms; otherwise it runs on
                // the next handler turn.
                mHandler.postDelayed(mGetInputPopupHeightRunnable, UPDATE_CONFIG_CHANGE_DELAY_TIME);
            } else {
                mHandler.post(mGetInputPopupHeightRunnable);
            }
        }
    }

    private void removeMoveWindowRunnable() {
        HwLog.i(TAG, "removeMoveWindowRunnable");
        if (mHandler.hasCallbacks(mMoveWindowRunnable)) {
            mHandler.removeCallbacks(mMoveWindowRunnable);
        }
        mMaxAlpha = 1f;
        // Restores the alpha ceiling and counter, so a later fade starts from frame 10 with the
        // current sleep state.
        if (!isAbstraction() && getSleepState()) {
            mMaxAlpha = 0.3f;
        }
        mIsAlphaDown = true;
        mInputPopopFrame = MOVE_WINDOW_TOTLE_FRAME_COUNT;
    }

    private boolean shouldResetWindowInputPopup() {
        // True when the window sits above its docked Y, which means it was raised and has to come
        // back.
        return getMoveWindowPositionY() < getPositionY();
    }

    private boolean shouldMoveWindowInputPopup() {
        // True when the window sits lower than the room left above the keyboard.
        return getMoveWindowPositionY() > mMaxMoveWindowHeight;
    }

    public void setInputPopup(boolean isInputPopup) {
        // Read on every tick by both runnables, so it decides whether a running fade moves up or
        // back.
        this.mIsInputPopup = isInputPopup;
    }

    public boolean isInputPopup() {
        return mIsInputPopup;
    }
}
