/*
 * Turns touches on a transparent overlay above the floating water drop into taps, double taps,
 * long presses and drags. onTouchEvent updates shared position and flag state, then passes each
 * event to a GestureDetector, which calls back into onSingleTapUp and onFling. Touches that are
 * not drags go on to the WaterDropView set with setWaterDropView. Drags move the float through
 * FloatViewManager, and gesture actions are dispatched through GestureManager. Two delayed
 * runnables, one for long press and one for single click, are coordinated through mIsLongPress and
 * mIsDoubleClick. setWaterDropView must be called before the first touch, because onTouchEvent
 * reads the drop's size on every event.
 */
package com.huawei.eassistant.floattask.abstraction;

import android.content.Context;
import android.graphics.Color;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.floattask.FloatViewManager;
import com.huawei.eassistant.floattask.gesture.GestureManager;
import com.huawei.eassistant.smartscene.SmartSceneManager;

/**
 * Receives touches for the drop. The drop's own window does not take touches, so this view decides
 * whether each touch is a tap, a drag, a long press or a fling.
 */
public class AbstractionClickView extends ImageView implements GestureDetector.OnGestureListener
{
    private static final String TAG = "AbstractionClickView";

    /**
     * message delay time 200 ms when long press
     */
    private static final int DELAY_MSG_LONG_PRESS = 200;

    /**
     * Window in milliseconds in which a second tap turns the first tap into a double click.
     */
    private static final int DOUBLE_CLICK_DURATION = 150;

    /**
     * Set once the float view has actually been dragged during the current gesture, and cleared on
     * the next ACTION_DOWN.
     */
    private boolean mHasMove = false;

    /**
     * 0 = not moving, or FloatViewManager.LEFT or RIGHT, as returned by getMoveDirection.
     */
    private int mMoveDirection = 0;

    /**
     * Raw screen x minus half the drop's minimum width, so the drop is centred on the finger; for
     * example, rawX 300 with minWidth 100 gives 250.
     */
    private float mPositionX;

    private float mPositionY;

    private float mStartX;

    private float mStartY;

    /**
     * Smallest x change, in px, that counts as horizontal motion when mOldX and mMoveDirection are
     * updated.
     */
    public static final int MAXDIS = 3;

    /**
     * x at which the move direction was last sampled; it is only advanced by steps of at least
     * MAXDIS.
     */
    private float mOldX;

    private GestureDetector mDetector = null;

    private WaterDropView mWaterDropView;

    private Vibrator mVibrator = null;

    /**
     * Press position of the current gesture; -1 means no press is recorded, which is the state
     * checkAndMoveToOriPosition leaves behind.
     */
    private float mOriPointPositionX = -1.0F;

    private float mOriPointPositionY = -1.0F;

    private boolean mIsLongPress = false;

    /**
     * True while a single click is pending in its 150 ms window, so the next tap is read as the
     * second half of a double click.
     */
    private boolean mIsDoubleClick = false;

    private Runnable mSingeClickRunnable;

    private Runnable mLongPressRunnable;

    public AbstractionClickView(Context context)
    {
        this(context, null);
    }

    public AbstractionClickView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The detector's built-in long press is turned off so that only the 200 ms runnable
        // reports long presses.
        mDetector = new GestureDetector(this);
        mDetector.setIsLongpressEnabled(false);
    }

    /**
     * Ignores the argument and always clears the background to transparent, so the drawn drop
     * underneath shows through.
     */
    public void setBackgroundColor(int color)
    {
        super.setBackgroundColor(Color.TRANSPARENT);
    }

    public void setWaterDropView(WaterDropView waterDropView) {
        this.mWaterDropView = waterDropView;
    }

    /**
     * Returns true only when a tap may be acted on. A tap that ends a long press is consumed once
     * and resets the flag. A hidden view, a running recognition session (which is stopped) or a
     * memory-clean animation (which is stopped) also block the tap.
     */
    private boolean clearLastOperate() {
        cancelOnLongPress();
        if (mIsLongPress) {
            HwLog.i(TAG, "mIsLongPress = ", mIsLongPress);
            mIsLongPress = false;
            return false;
        }
        if (getVisibility() != VISIBLE) {
            HwLog.w(TAG, "FloatView was not visible");
            return false;
        }
        if (!isCurrentSessionEnd()) {
            HwLog.i(TAG, "clearLastOperate isCurrentSessionEnd");
            ComunicationManager.getInstance().stopRecoginze();
            return false;
        }
        if (FloatViewManager.getInstance().isClearMemory()) {
            HwLog.d(TAG, "clearLastOperate isCleanMemory");
            FloatViewManager.getInstance().getWaterDropFloatView().stopClearMMAnimation();
            return false;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        HwLog.i(TAG, "onTouchEvent action : ", event.getAction());
        boolean result = true;
        // Recomputed on every event, before the action switch, so every branch below works with
        // the centred position of the current event.
        mPositionX = event.getRawX() - mWaterDropView.getMinWidth() / 2.0f;
        mPositionY = event.getRawY() - mWaterDropView.getMinHeight() / 2.0f;
        // A touch while hidden ends the gesture at once. It cancels the long press, resumes
        // messages, stops vibration and stores the position through updatePositionDismiss, and it
        // does not feed the detector.
        if (getVisibility() != VISIBLE)
        {
            cancelOnLongPress();
            SmartSceneManager.getInstance().delaySendMessage();
            FloatViewManager.getInstance().setFloatViewMove(false);
            cleanVibrate();
            mMoveDirection = 0;
            FloatViewManager.getInstance().updatePositionDismiss(mHasMove, (int) mPositionX, (int) mPositionY);
        }
        else
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // During a memory clean, a press only stops that animation and returns at
                    // once. No long press is posted and the detector never sees this DOWN.
                    if (FloatViewManager.getInstance().isClearMemory()) {
                        HwLog.d(TAG, "clearLastOperate isCleanMemory");
                        FloatViewManager.getInstance().getWaterDropFloatView().stopClearMMAnimation();
                        return result;
                    }
                    if (FloatViewManager.getInstance().isShowMessageHint()) {
                        FloatViewManager.getInstance().dissmissMessageHint();
                    }
                    postLongPressDelayed();
                    // A press that arrives while a first tap is pending cancels that click and
                    // also the long press just posted. mIsDoubleClick stays true, so the coming
                    // tap fires a double click.
                    if (mIsDoubleClick) {
                        cancelSingeClick();
                        cancelOnLongPress();
                    }
                    // The press point is stored twice: mStart* is the base for the 16 px drag
                    // threshold, and mOriPoint* is the base for checking on release whether the
                    // finger came back.
                    mOriPointPositionX = mPositionX;
                    mOriPointPositionY = mPositionY;
                    mHasMove = false;
                    // Move mode is cleared on each press; the long-press runnable checks it before
                    // it enters the drag feedback.
                    FloatViewManager.getInstance().setIsNeedMove(false);
                    mStartX = mPositionX;
                    mStartY = mPositionY;
                    mOldX = mPositionX;
                    if (mWaterDropView != null) {
                        mWaterDropView.onTouchEvent(event);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A move of 16 px or more from the press point cancels the long press and
                    // resets the long-press flag through clearLastOperate. Jitter of a still
                    // finger does neither.
                    if (isNeedMove(mStartX, mStartY, mPositionX, mPositionY)) {
                        cancelOnLongPress();
                        clearLastOperate();
                    }
                    FloatViewManager.getInstance().setFloatViewMove(true);
                    SmartSceneManager.getInstance().pauseMessage();
                    int direction = mMoveDirection;
                    // Outside move mode, the event goes to the drop view and no drag happens, even
                    // past 16 px.
                    if (!FloatViewManager.getInstance().isNeedMove()) {
                        if (mWaterDropView != null) {
                            mWaterDropView.onTouchEvent(event);
                        }
                        break;
                    }
                    if (isNeedMove(mStartX, mStartY, mPositionX, mPositionY)) {
                        // Recognition is stopped only on the first drag step of a gesture, not on
                        // every move.
                        if (!mHasMove) {
                            ComunicationManager.getInstance().stopRecoginze();
                        }
                        FloatViewManager.getInstance().moveFloatView((int) mPositionX, (int) mPositionY);
                        mHasMove = true;
                        direction = getMoveDirection(mOldX, mPositionX);
                    }
                    // Direction changes only after x has moved at least 3 px since mOldX. For
                    // example, with mOldX 100, x 102 changes nothing, while x 104 sets RIGHT and
                    // moves mOldX to 104.
                    if (mMoveDirection != direction && isMove(mOldX, mPositionX))
                    {
                        mMoveDirection = direction;
                    }
                    if (isMove(mOldX, mPositionX))
                    {
                        mOldX = mPositionX;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    cancelOnLongPress();
                    SmartSceneManager.getInstance().delaySendMessage();
                    FloatViewManager.getInstance().setFloatViewMove(false);
                    cleanVibrate();
                    mMoveDirection = 0;
                    // A release with no drag outside move mode is a plain tap or fling, so it goes
                    // to the drop view and the position is left as it is.
                    if (!mHasMove && !FloatViewManager.getInstance().isNeedMove()) {
                        if (mWaterDropView != null) {
                            mWaterDropView.onTouchEvent(event);
                        }
                        break;
                    }
                    if (isCurrentSessionEnd())
                    {
                        // If the finger is released where it was pressed, the float goes back to
                        // its original position. Otherwise the new position is saved, and
                        // openSmallE gets both the release point and the press point.
                        if (!checkAndMoveToOriPosition())
                        {
                            FloatViewManager.getInstance().updatePosition((int) mPositionX, (int) mPositionY);
                            FloatViewManager.getInstance().openSmallE(mPositionX, mStartX, mPositionY, mStartY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    cancelOnLongPress();
                    SmartSceneManager.getInstance().delaySendMessage();
                    FloatViewManager.getInstance().setFloatViewMove(false);
                    cleanVibrate();
                    mMoveDirection = 0;
                    if (mWaterDropView != null) {
                        mWaterDropView.onTouchEvent(event);
                    }
                    // On cancel, an unmoved float returns to its original position, and a dragged
                    // one keeps where it was dragged.
                    if (checkAndMoveToOriPosition())
                    {
                        break;
                    }
                    if (mHasMove) {
                        FloatViewManager.getInstance().updatePosition((int) mPositionX, (int) mPositionY);
                    }
                    break;
                default:
                    break;
            }
            // The detector runs after the switch, so onSingleTapUp and onFling see the flags set
            // above, and its result becomes this method's return value.
            result = mDetector.onTouchEvent(event);
        }
        return result;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
    }

    /**
     * Called by the detector on a quick release. clearLastOperate can veto the tap; otherwise the
     * click or double-click logic decides what to fire.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        HwLog.i(TAG, "onSingleTapUp");
        // With no double-click gesture configured, a tap fires GESTURE_CLICK at once. Otherwise
        // the first tap is delayed and a second tap inside the window fires GESTURE_DOUBLE_CLICK.
        if (clearLastOperate()) {
            if (GestureManager.getIns().checkDoubleClickIsNone()) {
                GestureManager.getIns().doGestureAction(GestureManager.GESTURE_CLICK);
            } else if (this.mIsDoubleClick) {
                HwLog.i(TAG, "double click");
                this.mIsDoubleClick = false;
                cancelSingeClick();
                GestureManager.getIns().doGestureAction(GestureManager.GESTURE_DOUBLE_CLICK);
            } else {
                postSingeClickDelayed();
            }
        }
        return false;
    }

    /**
     * The runnable is created once and reused. Running it clears the pending flag and fires
     * GESTURE_CLICK, unless a second press removes it first.
     */
    private void postSingeClickDelayed() {
        HwLog.i(TAG, "postSingeClickDelayed");
        if (this.mSingeClickRunnable == null) {
            this.mSingeClickRunnable = new Runnable()
            {
                public void run() {
                    HwLog.i(TAG, "single click");
                    AbstractionClickView.this.mIsDoubleClick = false;
                    AbstractionClickView.this.cancelSingeClick();
                    GestureManager.getIns().doGestureAction(GestureManager.GESTURE_CLICK);
                }
            };
        }
        // Set before posting, so a press arriving inside the 150 ms window finds the flag and
        // cancels the click.
        this.mIsDoubleClick = true;
        postDelayed(this.mSingeClickRunnable, DOUBLE_CLICK_DURATION);
    }

    /**
     * Does nothing if no click was ever posted; removing a runnable that is not queued has no
     * effect.
     */
    private void cancelSingeClick() {
        HwLog.i(TAG, "cancelSingeClick");
        if (this.mSingeClickRunnable != null) {
            removeCallbacks(this.mSingeClickRunnable);
        }
    }

    /**
     * Dragging is handled in onTouchEvent, so scroll events are not used here.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        // no code here
    }

    /**
     * Runs after 200 ms unless cancelled by a move, release or cancel. It always fires
     * GESTURE_LONG_PRESS and marks a long press, so the tap that follows is dropped. Only in move
     * mode does it also stop recognition, vibrate and update the drop's look.
     */
    private void postLongPressDelayed() {
        HwLog.i(TAG, "postLongPressDelayed");
        if (this.mLongPressRunnable == null) {
            this.mLongPressRunnable = new Runnable()
            {
                public void run() {
                    HwLog.i(TAG, "onLongPress");
                    GestureManager.getIns().doGestureAction(GestureManager.GESTURE_LONG_PRESS);
                    mIsLongPress = true;
                    if((FloatViewManager.getInstance().isNeedMove()))
                    {
                        ComunicationManager.getInstance().stopRecoginze();
                        startVibrate();
                        if (mWaterDropView != null) {
                            mWaterDropView.setLongPress();
                            FloatViewManager.getInstance().update();
                        }
                    }
                }
            };
        }
        // Cleared before each post, so only a long press of the current press can make the
        // following tap be dropped.
        this.mIsLongPress = false;
        postDelayed(this.mLongPressRunnable, DELAY_MSG_LONG_PRESS);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY)
    {
        HwLog.i(TAG, "onFling");
        // A fling ends any double-click wait. Returning true makes the detector report the event
        // as handled.
        mIsDoubleClick = false;
        FloatViewManager.getInstance().dissmissMessageHint();
        return true;
    }

    private void cancelOnLongPress() {
        HwLog.i(TAG, "cancelOnLongPress");
        if (this.mLongPressRunnable != null) {
            removeCallbacks(this.mLongPressRunnable);
        }
    }

    /**
     * Counts as not moved when both axes are within 0.1 px of the press point. For example, a
     * press and a release both at (250, 400) return true, restore the float and reset the press
     * point to -1.
     */
    private boolean checkAndMoveToOriPosition()
    {
        if ((Math.abs(this.mOriPointPositionX - this.mPositionX) < 0.1D)
                && (Math.abs(this.mOriPointPositionY - this.mPositionY) < 0.1D))
        {
            HwLog.i(TAG, "Need not move");
            if (FloatViewManager.getInstance().isInputPopup()) {
                FloatViewManager.getInstance().updatePositionNotMove();
            }
            FloatViewManager.getInstance().backToOriPosition();
            this.mOriPointPositionX = -1.0F;
            this.mOriPointPositionY = -1.0F;

            return true;
        }
        return false;
    }

    /**
     * Inclusive 16 px threshold on either axis; for example, dx 15 and dy 16 count as a move.
     */
    private boolean isNeedMove(float startX, float startY, float moveX, float moveY) {
        boolean isNeedMove = false;
        if ((Math.abs(moveX - startX) >= 16) || (Math.abs(moveY - startY) >= 16)) {
            isNeedMove = true;
        }
        return isNeedMove;
    }

    private int getMoveDirection(float oldX, float moveX)
    {
        // Returns RIGHT if x grew, LEFT if it shrank, and 0 if it changed by less than 1 px.
        return Math.abs(oldX - moveX) >= 1.0F ? oldX < moveX ? FloatViewManager.RIGHT
                : FloatViewManager.LEFT : 0;
    }

    /**
     * Uses the same MAXDIS threshold, inclusive, for deciding when x has moved.
     */
    private boolean isMove(float oldX, float moveX)
    {
        return Math.abs(oldX - moveX) >= MAXDIS;
    }

    private void startVibrate()
    {
        mVibrator = ((Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE));
        // Pattern with no initial delay, then 50 ms of vibration; a repeat index of -1 plays it
        // once. The service is kept in mVibrator so that cleanVibrate can cancel it.
        long[] pattern = { 0L, 50L };
        this.mVibrator.vibrate(pattern, -1);
    }

    /**
     * Does nothing if no vibration was started since the last clean.
     */
    private void cleanVibrate() {
        if (this.mVibrator != null) {
            this.mVibrator.cancel();
            this.mVibrator = null;
        }
    }

    private boolean isCurrentSessionEnd() {
        return FloatViewManager.getInstance().isCurrentSessionEnd();
    }
}
