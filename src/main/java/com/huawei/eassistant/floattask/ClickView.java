/*
 * Turns touches on the floating icon into drags, taps, double taps, long presses and directional
 * flings. onTouchEvent does the drag bookkeeping for each action: start point, drag threshold,
 * move animation, and snapping back or saving the position on release. It then forwards the event
 * to a GestureDetector, whose onSingleTapUp and onFling callbacks return to this class. Long press
 * and the delayed single click are Runnables posted on the view: ACTION_DOWN posts the long press,
 * and later paths cancel it. clearLastOperate is the gate every tap and fling passes, and the
 * fields carry per-gesture state between these calls.
 */
package com.huawei.eassistant.floattask;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.floattask.gesture.GestureManager;
import com.huawei.eassistant.smartscene.SmartSceneManager;

/**
 * Acts as its own GestureDetector listener; only onSingleTapUp and onFling do work, and the other
 * callbacks return false or do nothing.
 */
public class ClickView extends ImageView implements GestureDetector.OnGestureListener
{
    private static final String TAG = "ClickView";
    
    /**
     * 记录上一次操作FloatView的位置信息
     */
    private float mPositionX, mPositionY;
    
    /**
     * 记录上次move事件记录的x到上次记录的x的绝对值差
     */
    public final static int MAXDIS = 3;
    
    /**
     * 单击操作的最大延时
     */
    private final static int DOUBLE_CLICK_DURATION = 150;
    
    /**
     * ACTION_DOWN时记录的起始位置
     */
    private float mStartX, mStartY;
    
    /**
     * 判断是否产生过move事件
     */
    private boolean mHasMove = false;
    
    /**
     * 判断FloatView背景图片的中间位置，以此来当松开FloatView时使其中间位置在靠近边界时依然是吸附到屏幕边界处
     */
    private int mHeightOffset = 0;
    
    /**
     * 没有方向
     */
    private static final int NONE = 0;
    
    /**
     * 当前方向
     */
    private int mMoveDirection = NONE;
    
    /**
     * 处理ClickView单击，滑动手势
     */
    private GestureDetector mDetector;
    
    /**
     * 震动
     */
    private Vibrator mVibrator = null;
    
    /**
     * 记录用户按下的原点位置
     */
    private float mOriPointPositionX = -1;
    /**
     * -1 on both axes means no press origin is recorded; checkAndMoveToOriPosition resets both to
     * -1 after snapping back.
     */
    private float mOriPointPositionY = -1;
    
    /**
     * Set true by the long-press runnable and reset before each new post. clearLastOperate clears
     * it and rejects the tap or fling that ends the press.
     */
    private boolean mIsLongPress = false;
    
    /**
     * True while a delayed single click is pending, so a second tap in that window becomes a
     * double click. onFling, the double-click path and the runnable clear it.
     */
    private boolean mIsDoubleClick = false;
    
    /**
     * Created once and reused, so removeCallbacks always removes the very instance that was
     * posted.
     */
    private Runnable mSingeClickRunnable;
    
    private Runnable mLongPressRunnable;
    
    /**
     * 上一次记录的x坐标
     */
    private float mOldX;
    
    public ClickView(Context context)
    {
        this(context, null);
    }
    
    public ClickView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mDetector = new GestureDetector(this);
        // The detector's own long press is off, so long press comes only from mLongPressRunnable's
        // 200 ms timer.
        mDetector.setIsLongpressEnabled(false);
        // Pixel threshold a horizontal fling must exceed in onFling.
        minMoveDistanceX = context.getResources().getDimensionPixelSize(R.dimen.outer_slide_min_move_distance);
    }
    
    /**
     * Field initializers run before the constructor body, so the value set in the constructor is
     * not overwritten by this 0.
     */
    private int minMoveDistanceX = 0;
    
    /**
     * Never assigned here, so any vertical fling with a nonzero up or down distance passes the Y
     * check in onFling.
     */
    private int minMoveDistanceY = 0;
    
    @Override
    public void setBackgroundColor(int color)
    {
        // The requested color is ignored; the background is always set transparent.
        super.setBackgroundColor(Color.TRANSPARENT);
        // Need not setting default bkgrd
    }
    
    /**
     * 当屏幕进行了Touch事件时，首先把上一此操作结果进行清0
     */
    private boolean clearLastOperate()
    {
        // Waking from sleep happens whatever the result. Each check below returns false and
        // swallows the gesture, in this order: a finished long press, an invisible view, an
        // unfinished session (which is stopped), and a pending memory clean (which is completed).
        if (FloatViewManager.getInstance().getSleepState())
        {
            FloatViewManager.getInstance().getResetFloatView().setSleep(false);
        }
        // Cancelled before mIsLongPress is read, so a timer that has not fired yet cannot set the
        // flag after this check.
        cancelOnLongPress(); // Make sure no long press
        if (mIsLongPress)
        {
            HwLog.i(TAG, "mIsLongPress = ", mIsLongPress);
            mIsLongPress = false;
            // The tap or fling that ends a long press does nothing; resetting the flag lets the
            // next gesture through.
            return false;
        }
        if (View.VISIBLE != getVisibility())
        {
            HwLog.w(TAG, "FloatView was not visible");
            return false;
        }
        
        // If current session not end, which means interrupt
        if (!isCurrentSessionEnd())
        {
            HwLog.d(TAG, "clearLastOperate isCurrentSessionEnd");
            // The gesture only interrupts recognition and is not acted on.
            ComunicationManager.getInstance().stopRecoginze();
            return false;
        }
        
        // If clean memory, return false
        if (FloatViewManager.getInstance().isClearMemory())
        {
            HwLog.d(TAG, "clearLastOperate isCleanMemory");
            // The delayed clear-memory message is removed and the broadcast sent at once, then the
            // flag and background are reset; the tap only completes the clean.
            FloatAnimationManager.getInstance().removeHandleMessage(FloatAnimationManager.MSG_CLEAR_MEMORY_DELAY);
            FloatUtil.sendBroadCastToClearMemory();
            FloatViewManager.getInstance().setClearMemory(false);
            FloatAnimationManager.getInstance().setDefaultBackgroud();
            return false;
        }
        return true;
    }
    
    /**
     * 对TouchEvent进行处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        HwLog.i(TAG, "onTouchEvent action : ", event.getAction());
        // Stays true when the view is invisible, so the event is still reported as handled.
        boolean mTouchDeal = true;
        // Raw screen coordinates are stored before dispatch, so checkAndMoveToOriPosition and the
        // release handling read the latest point.
        mPositionX = event.getRawX();
        mPositionY = event.getRawY();
        if (View.VISIBLE == getVisibility())
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // The long-press timer starts on every press; crossing the drag threshold,
                    // release, cancel or a double-tap press cancels it.
                    postLongPressDelayed();
                    // A press while a single click is pending is the second tap of a double tap.
                    // The pending click is withheld, and the long press just posted is cancelled
                    // so holding the second tap does not trigger it.
                    if (mIsDoubleClick)
                    {
                        cancelSingeClick();
                        cancelOnLongPress();
                    }
                    
                    // Origin used on release to decide whether the finger came back to the same
                    // point.
                    mOriPointPositionX = mPositionX;
                    mOriPointPositionY = mPositionY;
                    mHasMove = false;
                    // Drag mode is cleared at each press, so a gesture drags only if the flag is
                    // set to true after this point.
                    FloatViewManager.getInstance().setIsNeedMove(false);
                    FloatAnimationManager.getInstance().interrupteDismiss();
                    // Dimmed while pressed; release, cancel and a drag restore full opacity.
                    FloatViewManager.getInstance().getFloatView().setAlpha(0.35F);
                    mStartX = mPositionX;
                    mStartY = mPositionY;
                    // mOldX starts at the press point and advances only in steps of MAXDIS or
                    // more.
                    mOldX = mPositionX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a move of 16 px or more from the press point cancels the pending long
                    // press, so jitter of a still finger does not.
                    if (isNeedMove(mStartX, mStartY, mPositionX, mPositionY))
                    {
                        cancelOnLongPress();
                    }
                    // While a message hint is shown or a session is active, moves are swallowed:
                    // no drag, no alpha change.
                    if (FloatViewManager.getInstance().isShowMessageHint()
                        || (!isCurrentSessionEnd()))
                    {
                        // Intercept message
                    }
                    else if (!FloatViewManager.getInstance().isShowMessageHint())
                    {
                        // No message hint shown and session ended: the float view may be dragged
                        FloatViewManager.getInstance().setFloatViewMove(true);
                        SmartSceneManager.getInstance().pauseMessage();
                        FloatViewManager.getInstance().getFloatView().setAlpha(1.0F);
                        // Defaults to the current direction, so without a threshold-crossing move
                        // no new animation starts.
                        int direction = mMoveDirection;

                        
                        if (FloatViewManager.getInstance().isNeedMove())
                        {
                            if (isNeedMove(mStartX, mStartY, mPositionX, mPositionY))
                            {
                                // Animations and recognition are stopped once, on the first
                                // threshold-crossing move of the gesture.
                                if (!mHasMove)
                                {
                                    FloatAnimationManager.getInstance().stopAll();
                                    ComunicationManager.getInstance().stopRecoginze();
                                }
                                FloatViewManager.getInstance().moveFloatView((int)mPositionX, (int)mPositionY);
                                mHasMove = true;
                                // Compared against mOldX, not the previous event, so slow moves
                                // add up. Example: mOldX 100, events at 101 and 102 give RIGHT but
                                // isMove is false; at 103 the animation may start and mOldX
                                // becomes 103.
                                direction = getMoveDirection(mOldX, mPositionX);
                            }
                            
                            if (mMoveDirection != direction && isMove(mOldX, mPositionX))
                            {
                                mMoveDirection = direction;
                                FloatAnimationManager.getInstance().startMoveAnimation(direction,
                                    FloatViewManager.getInstance().getFloatView());
                            }
                            
                            if (isMove(mOldX, mPositionX))
                            {
                                mOldX = mPositionX;
                            }
                        } // End if (FloatViewManager.getInstance().isNeedMove()
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Same cleanup as ACTION_CANCEL and the invisible path: no long press,
                    // messages resumed later, drag flag off, opacity restored, vibration stopped,
                    // direction reset.
                    cancelOnLongPress();
                    SmartSceneManager.getInstance().delaySendMessage();
                    FloatViewManager.getInstance().setFloatViewMove(false);
                    FloatViewManager.getInstance().getFloatView().setAlpha(1.0F);
                    cleanVibrate();
                    mMoveDirection = NONE;
                    // While a session is still running, release does nothing beyond the cleanup
                    // above.
                    if (isCurrentSessionEnd())
                    {
                        if (!mHasMove)
                        {
                            // A tap without a drag leaves a sleeping icon at 0.3 alpha; otherwise
                            // it plays the free animation.
                            if (FloatViewManager.getInstance().getSleepState())
                            {
                                FloatViewManager.getInstance().getFloatView().setAlpha(0.3F);
                            }
                            else
                            {
                                FloatViewManager.getInstance().getFloatView().setAlpha(1.0F);
                                FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_FREE_ANIMATION,
                                    FloatViewManager.getInstance().getFloatView());
                            }
                            // Without drag mode a tap needs no position update
                            if (!FloatViewManager.getInstance().isNeedMove())
                            {
                                break;
                            }
                        }
                        
                        // A release exactly at the press point snaps back. Otherwise Y is raised
                        // by half the background height. Example: height 120 gives offset 60, so
                        // release at y 800 stores y 740. A null view or background keeps the
                        // previous offset.
                        if (!checkAndMoveToOriPosition())
                        {
                            FloatView floatView = (FloatView)FloatViewManager.getInstance().getFloatView();
                            if (null != floatView)
                            {
                                Drawable drawable = floatView.getBackground();
                                if (null != drawable)
                                {
                                    mHeightOffset = drawable.getIntrinsicHeight() / 2;
                                }
                            }
                            FloatViewManager.getInstance().updatePosition((int)mPositionX,
                                (int)mPositionY - mHeightOffset);
                            // Receives both release and press points, so it can use the total
                            // displacement.
                            FloatViewManager.getInstance().openSmallE(mPositionX, mStartX, mPositionY, mStartY);
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Unlike ACTION_UP, this also stops all animations and skips the session
                    // check; the position is saved only after a real drag that did not return to
                    // the origin.
                    cancelOnLongPress();
                    SmartSceneManager.getInstance().delaySendMessage();
                    FloatViewManager.getInstance().setFloatViewMove(false);
                    FloatViewManager.getInstance().getFloatView().setAlpha(1.0F);
                    cleanVibrate();
                    mMoveDirection = NONE;
                    FloatAnimationManager.getInstance().stopAll();
                    if (!checkAndMoveToOriPosition())
                    {
                        if (mHasMove)
                        {
                            FloatViewManager.getInstance().updatePosition((int)mPositionX, (int)mPositionY);
                        }
                    }
                    break;
                default:
                    break;
            }
            
            // Pass the event on to the gesture detector
            mTouchDeal = mDetector.onTouchEvent(event);
        }
        else
        {
            // While hidden, the same cleanup runs, and updatePositionDismiss learns whether a drag
            // happened.
            cancelOnLongPress();
            SmartSceneManager.getInstance().delaySendMessage();
            FloatViewManager.getInstance().setFloatViewMove(false);
            FloatViewManager.getInstance().getFloatView().setAlpha(1.0F);
            cleanVibrate();
            mMoveDirection = NONE;
            FloatViewManager.getInstance().updatePositionDismiss(mHasMove, (int)mPositionX, (int)mPositionY);
        }
        return mTouchDeal;
        
    }
    
    /*
     * @see
     * android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent
     * , android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        HwLog.i(TAG, "onFling");
        // Clears the pending double-click state, so the next tap is not read as a second tap.
        mIsDoubleClick = false;
        FloatViewManager.getInstance().dissmissMessageHint();
        // In drag mode, flings are not interpreted
        if (FloatViewManager.getInstance().isNeedMove())
        {
            // In drag mode the finger moves the icon, so the fling has no meaning.
            return false;
        }
        
        // If not clear last operate, can not get next operate
        if (!clearLastOperate())
        {
            return false;
        }
        boolean isDirectionLeft = false;
        // LEFT is what isDirectionLeft stands for here. It swaps which horizontal sign
        // counts as "away" and which as "towards".
        if (FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection())
        {
        	isDirectionLeft = true;
        }
        
        // Raw screen distances feed the angle. A zero on either axis returns early, so exactly
        // horizontal or vertical flings are ignored and the division below never divides by zero.
        int yDistance = (int)(e2.getRawY() - e1.getRawY());
        int xDistance = (int)(e2.getRawX() - e1.getRawX());
        if ((yDistance == 0) || (xDistance == 0))
        {
            return false;
        }
        // Fling angle in degrees relative to the horizontal axis
        double k = Math.atan((double)yDistance / xDistance) * 180 / Math.PI;
        boolean isHorFling = Math.abs(k) <= 70;
        boolean isVerFling = Math.abs(k) > 70;
        // View-local X decides the side. When docked LEFT, "away" means e2.x - e1.x >
        // minMoveDistanceX; otherwise it means e1.x - e2.x exceeds it.
        if (isHorFling
            && (isDirectionLeft && (e2.getX() - e1.getX() > minMoveDistanceX) || (!isDirectionLeft && (e1.getX()
                - e2.getX() > minMoveDistanceX))))
        {
            // Horizontal fling away from the docked side
            if (FloatUtil.getFloatHideen())
            {
                FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_INNER_SLIDE_IN_ANIMATION,
                    FloatViewManager.getInstance().getFloatView());
            }
            else
            {
                FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_INNER_SLIDE_OUT_ANIMATION,
                    FloatViewManager.getInstance().getFloatView());
            }
            GestureManager.getIns().doGestureAction(GestureManager.GESTURE_INNER_SLIDE);
        }
        else if ((e1.getY() - e2.getY()) > minMoveDistanceY && isVerFling)
        {
            // Upward fling
            if (FloatUtil.getFloatHideen())
            {
                FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_PULL_UP_IN_ANIMATION,
                    FloatViewManager.getInstance().getFloatView());
            }
            else
            {
                FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_PULL_UP_OUT_ANIMATION,
                    FloatViewManager.getInstance().getFloatView());
            }
            GestureManager.getIns().doGestureAction(GestureManager.GESTURE_UP_SLIDE);
        }
        else if ((e2.getY() - e1.getY()) > minMoveDistanceY && isVerFling)
        {
            // Downward fling
            if (FloatUtil.getFloatHideen())
            {
                FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_PULL_DOWN_IN_ANIMATION,
                    FloatViewManager.getInstance().getFloatView());
            }
            else
            {
                FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_PULL_DOWN_OUT_ANIMATION,
                    FloatViewManager.getInstance().getFloatView());
            }
            GestureManager.getIns().doGestureAction(GestureManager.GESTURE_DOWN_SLIDE);
        }
        else if (isHorFling
            && (isDirectionLeft && (e1.getX() - e2.getX() > minMoveDistanceX) || (!isDirectionLeft && (e2.getX()
                - e1.getX() > minMoveDistanceX))))
        {
            // Horizontal fling towards the docked side
            GestureManager.getIns().doGestureAction(GestureManager.GESTURE_OUTER_SLIDE);
        }
        
        // The fling is never reported as consumed, whichever branch ran.
        return false;
    }
    
    /*
     * @see
     * android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent
     * , android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        return false;
    }
    
    /*
     * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent )
     */
    @Override
    public boolean onDown(MotionEvent e)
    {
        
        return false;
    }
    
    /*
     * @see
     * android.view.GestureDetector.OnGestureListener#onShowPress(android.view
     * .MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent e)
    {
        
    }
    
    /*
     * @see
     * android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view
     * .MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        HwLog.i(TAG, "onSingleTapUp");
        // With no double-click action set, a click fires at once. Otherwise the first tap posts a
        // click for 150 ms later. A second press removes it at ACTION_DOWN, so if that tap's up
        // arrives here it becomes a double click.
        if (clearLastOperate())
        {
            if (GestureManager.getIns().checkDoubleClickIsNone())
            {
                GestureManager.getIns().doGestureAction(GestureManager.GESTURE_CLICK);
            }
            else
            {
                if (mIsDoubleClick)
                {
                    HwLog.i(TAG, "double click");
                    mIsDoubleClick = false;
                    cancelSingeClick();
                    GestureManager.getIns().doGestureAction(GestureManager.GESTURE_DOUBLE_CLICK);
                }
                else
                {
                    postSingeClickDelayed();
                }
            }
        }
        return false;
    }
    
    /*
     * @see
     * android.view.GestureDetector.OnGestureListener#onLongPress(android.view.
     * MotionEvent)
     */
    @Override
    public void onLongPress(MotionEvent e)
    {
        
    }
    
    private void postSingeClickDelayed()
    {
        HwLog.i(TAG, "postSingeClickDelayed");
        // Built once; later calls reuse the same instance.
        if (mSingeClickRunnable == null)
        {
            mSingeClickRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    HwLog.i(TAG, "single click");
                    mIsDoubleClick = false;
                    cancelSingeClick();
                    GestureManager.getIns().doGestureAction(GestureManager.GESTURE_CLICK);
                }
            };
        }
        
        mIsDoubleClick = true;
        // Example: a tap at t=0 fires GESTURE_CLICK at t=150 unless a second press lands first.
        postDelayed(mSingeClickRunnable, DOUBLE_CLICK_DURATION);
    }
    
    private void cancelSingeClick()
    {
        HwLog.i(TAG, "cancelSingeClick");
        if (mSingeClickRunnable != null)
        {
            removeCallbacks(mSingeClickRunnable);
        }
    }
    
    /**
     * How long a press must last before the long-press action fires.
     */
    private static final int DELAY_MSG_LONG_PRESS = 200;
    
    private void postLongPressDelayed()
    {
        HwLog.i(TAG, "postLongPressDelayed");
        if (mLongPressRunnable == null)
        {
            mLongPressRunnable = new Runnable()
            {
                @Override
                public void run()
                {
                    HwLog.i(TAG, "onLongPress");
                    // The gesture action fires whatever the mode; vibration and the move
                    // background follow only in drag mode.
                    GestureManager.getIns().doGestureAction(GestureManager.GESTURE_LONG_PRESS);
                    // Marks mIsLongPress so clearLastOperate drops the tap that follows. Only in
                    // drag mode does the long press start a drag.
                    mIsLongPress = true;
                        if (FloatViewManager.getInstance().isNeedMove())
                        {
                          ComunicationManager.getInstance().stopRecoginze();
                          startVibrate();
                          FloatViewManager.getInstance().getFloatView().setAlpha(1.0F);
                          FloatViewManager.getInstance().getFloatView()
                         .setBackgroundResource(FloatCharacter.getInstance().getMoveDefaultBackGroundRes());
                       }
                    }
                
            };
        }
        // Reset before each post, so a flag from an earlier press never affects this one.
        mIsLongPress = false;
        postDelayed(mLongPressRunnable, DELAY_MSG_LONG_PRESS);
    }
    
    private void cancelOnLongPress()
    {
        HwLog.i(TAG, "cancelOnLongPress");
        if (mLongPressRunnable != null)
        {
            // Removal works only because the same runnable instance was posted.
            removeCallbacks(mLongPressRunnable);
        }
    }
    
    /**
     * 判断记录的原点位置是否跟当前FloatView所处位置是同一个位置，
     * 如果是，则把FloatView移动到移动的原始位置
     */
    private boolean checkAndMoveToOriPosition()
    {
        // A 0.1 px tolerance on raw coordinates means the same point. Resetting the origin to -1
        // stops a stale origin from matching a later release.
        if ((Math.abs(mOriPointPositionX - mPositionX) < 0.1) && (Math.abs(mOriPointPositionY - mPositionY) < 0.1))
        {
            HwLog.i(TAG, "Need not move");
            if (FloatViewManager.getInstance().isInputPopup())
            {
                // in order to show popup window on correct place
                FloatViewManager.getInstance().updatePositionNotMove();
            }
            FloatViewManager.getInstance().backToOriPosition();
            mOriPointPositionX = -1;
            mOriPointPositionY = -1;
            return true;
        }
        return false;
    }
    
    /**
     * 判断移动距离是否超出拖动阈值
     */
    private boolean isNeedMove(float sX, float sY, float vX, float vY)
    {
        // Either axis reaching 16 px counts. Example: start (100,100), now (110,117) gives dy 17,
        // so true.
        int moveThreshold = 16;
        return (!(Math.abs(vX - sX) < moveThreshold) || !(Math.abs(vY - sY) < moveThreshold));
    }
    
    /**
     * 取得当前移动的方向
     */
    private int getMoveDirection(float oldX, float newX)
    {
        // Returns NONE under 1 px; only X is considered.
        if (Math.abs(oldX - newX) < 1)
        {
            return NONE;
        }
        else if (oldX < newX)
        {
            return FloatViewManager.RIGHT;
        }
        else
        {
            return FloatViewManager.LEFT;
        }
    }
    
    private boolean isMove(float oldX, float newX)
    {
        // Example: from 100, a move to 102.5 is false and a move to 103 is true.
        return !(Math.abs(oldX - newX) < MAXDIS);
    }
    
    private void startVibrate()
    {
        // Kept in a field so cleanVibrate can cancel it on release or cancel.
        mVibrator = (Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // No start delay, 50 ms on; the -1 repeat index plays the pattern once.
        long[] pattern = {0, 50}; // OFF/ON/OFF/ON...
        mVibrator.vibrate(pattern, -1);
    }
    
    /**
     * 停止震动
     */
    private void cleanVibrate()
    {
        if (mVibrator != null)
        {
            mVibrator.cancel();
            // Nulled so repeated cleanup calls do nothing.
            mVibrator = null;
        }
    }
    
    private boolean isCurrentSessionEnd()
    {
        return FloatViewManager.getInstance().isCurrentSessionEnd();
    }
}
