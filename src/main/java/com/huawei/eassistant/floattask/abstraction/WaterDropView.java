/*
 * Draws a floating button as an outer circle with an inner bubble, and animates it for dragging,
 * springing back, breathing, speaking and a clearing spin. Touch moves update a drag point that
 * repositions the bubble; once the bubble no longer fits inside, the outer circle is rebuilt as a
 * half circle plus a half oval stretched by the drag, and onDraw rotates the canvas to the drag
 * angle. On release, a runnable on the shared Handler steps the drag point back, overshoots a
 * fixed number of times and then restores the circles; a drag past the rim is reported as a fling
 * direction to the listener. Breathing, speaking and clearing are also self-reposting runnables on
 * that Handler, and all of them write the path, paint and radius fields that onDraw reads. The
 * constructor must load dimensions before building paints and paths.
 */
package com.huawei.eassistant.floattask.abstraction;

import static java.lang.Math.abs;
import static java.lang.Math.pow;
import static java.lang.Math.sqrt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.floattask.FloatUtil;
import com.huawei.eassistant.floattask.FloatViewManager;

public class WaterDropView extends View {
    private static final String TAG = "WaterDropView";
    /**
     * LEFT and RIGHT are values for mDirection; the FLING_ values are the codes passed to
     * OnFlingListener, so RIGHT and FLING_DOWN share 2 but are never compared with each other.
     */
    public static final int LEFT = 0;
    public static final int FLING_UP = 1;
    public static final int RIGHT = 2;
    public static final int FLING_DOWN = 2;
    public static final int FLING_INNER = 3;
    public static final int FLING_OUTER = 4;

    // 外圆半径
    private int OUTER_CIRCLE_R = 78;
    // 内圆半径
    private int INNER_CIRCLE_R = 36;
    // 清理动画旋转圆点半径
    private int CLEARMM_ROTATE_R = 9;
    // 清理圆圈描边粗细
    private int CLEAR_STROKE_WIDTH = 2;
    // 外圆描边粗细
    private int OUT_STROKE_WIDTH = 2;
    // 圆心水平偏移量
    private int OFFSET_CENTER_X = 60;
    // 圆心垂直偏移量
    private int OFFSET_CENTER_Y = 3;
    // 清理动画时圆心偏移量
    private int OFFSET_CLEAR = 15;

    /**
     * While clearing, the upper outer fill gets clearAlpha times this ratio added to its base
     * alpha, so at clearAlpha 255 it is 38 above the base.
     */
    private static final float FILL_OUT_PAINT_UP_CLEAR_ALPHA_RATIO = 0.15f;

    // 重置过程中每帧的移动距离
    private int RESETSPEED = 9;

    /**
     * The clear fade begins once mClearDuration reaches 70 * 0.5 = 35, that is at 36, the first
     * even value at or above it.
     */
    private static final float ALPHA_DURATION_RATIO = 0.5f;

    /**
     * Half-pixel-free shift in pixels applied to the half-circle bounds when the drag angle is not
     * a multiple of 90.
     */
    private static final float OFFSET_OVAL_CENTER_X = 0.25f;

    /**
     * Number of overshoots the reset runnable performs before settling; with 2, the drag point
     * crosses the center twice.
     */
    private static int REBOUND_TIMES = 2;

    // 清理动画旋转圆点的轨迹半径
    private int CLEAR_CIRCLE_R = INNER_CIRCLE_R + (OUTER_CIRCLE_R - INNER_CIRCLE_R) / 2;
    // 清理动画的最大帧间隔,超过后结束
    private static final int MAX_CLEAR_DURATION = 70;
    // 清理动画每帧旋转角度
    private static final int INCREASE_ANGLE = 30;
    private static final float INCREASE_ANGLE_RATIO = 2.0f;
    // 说话动画缩放的最大帧数
    private static final int MAXLEVEL = 30;
    private static final int TIMES_PRE_SECOND = 30;
    // 呼吸与说话动画帧与帧之间的时间间隔
    private static final int BREATHE_DURATION = 20;
    // 重置动画的时间间隔
    private static final int RESET_DURATION = 15;
    // 角度相关常量
    private static final int ANGLE_45 = 45, ANGLE_135 = 135;

    // 呼吸动画一次的帧数
    private static final int BREATHE_ANIMATION_ONCE_FRAMES = 20;
    // 清理动画帧间隔的增量
    private static final int CLEAR_DURATION_INCREMENTAL = 2;
    // 清理动画透明度的变化量
    private static final int CLEAR_ALPHA_INCREMENTAL = 15;

    // 外圆跟随内圆变化的延迟队列
    private int[] mBreatheFollowGroup = new int[10];
    // 延迟队列当前下标
    private int mBreatheFollowGroupIndex = 0;

    // 以下为呼吸与说话动画相关

    // 呼吸动画 外部传入的档次
    private int mBreatheLevel = 0;
    // 呼吸动画 半径放大后的档次
    private int mOuterCircleLevel = 0;
    /**
     * Breathing offset for the inner circle, (mBreatheCount % 20) / 4, so it ranges 0 to 4.
     */
    private int mInnerCircleLevel = 0;
    // 呼吸动画 帧计数
    private int mBreatheCount = 0;
    /**
     * Frame counter taken modulo the 10-slot follow buffer, so each slot is read back exactly ten
     * frames after it was written; the outer circle thus lags the inner one by ten frames.
     */
    private int mBreatheOuterDelayCount = 0;
    // 呼吸动画 是否处于计数递减阶段
    private boolean mIsBreatheIn = false;
    // 呼吸动画 是否处于开始阶段
    private boolean mStartBreathe = false;
    // 说话动画 是否处于放大阶段
    private boolean mIsZoomIn = true;
    // 说话动画 当前的缩放帧数
    private int mRunTimes = 0;
    // 外圆半径与内圆半径
    private int[] mRadiusInitial = {OUTER_CIRCLE_R, INNER_CIRCLE_R};
    // 清理动画旋转圆点的当前角度
    private float mClearAngle = 0;
    // 清理动画的帧间隔,同时表示动画进度
    private int mClearDuration = 0;
    // 清理图标部分的透明度
    private int mClearAlpha = 255;
    /**
     * Upper outer paint's own alpha from the color resource, captured in initPaint and restored
     * when clearing stops.
     */
    private int mFillOutPaintUpAlpha = 255;
    /**
     * Each ratio is the paint's resource alpha divided by 255, so animated alphas scale to the
     * color's own opacity; a color at alpha 128 with clearAlpha 255 gets about 128.
     */
    private float mFillOutPaintAlphaRatio = 1f;
    private float mFillInPaintAlphaRatio = 1f;
    private float mClearMMCirclePaintAlphaRatio = 1f;
    private float mClearMMRotatePaintAlphaRatio = 1f;

    // 清理动画,内圆开始渐变的时间配比
    private static final float FILLIN_ALPHA_DURATION_RATIO = 0.75f;
    // 按下时内圆放大比例
    private static final float INNER_CIRCLE_R_ZOONIN = 1.35f;
    // 内圆最大半径比例
    private static final float INNER_CIRCLE_R_LARGE = 1.25f;
    // 半圆与半椭圆所在外切矩形
    private RectF mSemiCircleRectF = new RectF();
    /**
     * Bounds of the half oval on the drag side, refilled on every drag frame.
     */
    private RectF mSemiOvalRectF = new RectF();
    /**
     * Receives the two rim points and the extended point from getStartPoint; getAngle and
     * drawMoveOuterAnimation read them back in the same frame.
     */
    private IntersectionPoint mIntersectionPoint = new IntersectionPoint();

    // 用于控制回弹次数
    private int mKickBackCount = 0;
    /**
     * True while rebounds remain; set on ACTION_DOWN and cleared once mKickBackCount reaches
     * REBOUND_TIMES.
     */
    private boolean mKickBack = true;

    // 悬浮按钮所在方向
    private int mDirection = 0;
    // 用于记录移动X,Y
    private float mTempMoveX, mTempMoveY;

    /**
     * Set on each move whose point lies beyond the outer circle, read and cleared on ACTION_UP,
     * cleared on cancel.
     */
    private boolean isFling = false;

    // 定义初始化半径
    private int mInnerCircleR;
    /**
     * Largest bubble radius, 1.25 times INNER_CIRCLE_R; with 36 this is 45. It caps the animated
     * radii and is the extra room reserved in the view size.
     */
    private int mInnerCircleLargeR;
    private int mCenterCircleX = 0;
    private int mCenterCircleY = 0;
    /**
     * Added to touch coordinates so they land in the same frame as mCenterCircleX and
     * mCenterCircleY.
     */
    private int mOffsetX, mOffsetY;

    /**
     * Current drag point; equal to the circle center whenever the button is at rest.
     */
    private float mMoveX;
    private float mMoveY;

    /**
     * Horizontal radius of the half oval, half the distance from the center to the extended point.
     */
    private int mSemiOvalR = 0;

    /**
     * Drag direction in whole degrees from atan2, in the range -180 to 180; it sets the canvas
     * rotation and the fling code.
     */
    private int mAngle;

    private OnFlingListener mOnFlingListener;

    public WaterDropView(Context context) {
        this(context, null);
    }

    public WaterDropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterDropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Field initializers ran with the built-in defaults; this replaces them with resource
        // pixel sizes, so every value computed below must come after it.
        initResource(context);

        // Stroke widths are loaded by now, so the stroke paints get resource sizes.
        initPaint(context);

        // 初始化内圆半径及放大后的半径
        mInnerCircleR = INNER_CIRCLE_R;
        mInnerCircleLargeR = (int)(INNER_CIRCLE_R * INNER_CIRCLE_R_LARGE);

        // Resting center for LEFT; with the defaults 78 + 2 - 60 = 20, so most of the outer circle
        // lies past the view's left edge.
        mCenterCircleX = OUTER_CIRCLE_R + OUT_STROKE_WIDTH - OFFSET_CENTER_X;
        // Leaves room above for the enlarged bubble; with the defaults 78 + 45 + 2 + 3 = 128, half
        // of getMaxHeight.
        mCenterCircleY = OUTER_CIRCLE_R + mInnerCircleLargeR + OUT_STROKE_WIDTH + OFFSET_CENTER_Y;

        mOffsetX = 0;
        mOffsetY = mInnerCircleLargeR;

        // 初始化外圆上层路径
        mFillSemiCirclePathUp.addCircle(mCenterCircleX, mCenterCircleY, OUTER_CIRCLE_R, Direction.CCW);

        // 初始化外圆下层路径
        mFillSemiCirclePath.addCircle(mCenterCircleX, mCenterCircleY, OUTER_CIRCLE_R, Direction.CCW);

        // 初始化外圆描边路径
        mStrokeSemiCirclePath.addCircle(mCenterCircleX, mCenterCircleY, OUTER_CIRCLE_R, Direction.CCW);

        // 初始化内圆路径
        mFillInnerPath.addCircle(mCenterCircleX, mCenterCircleY, INNER_CIRCLE_R, Direction.CCW);

        mMoveX = mCenterCircleX;
        mMoveY = mCenterCircleY;

        // The clear icon's size is cached so onDraw can center it without asking the bitmap each
        // frame.
        mClearMMBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.clear_icon);
        mBitmapWidth = mClearMMBitmap.getWidth();
        mBitmapHeight = mClearMMBitmap.getHeight();
    }

    private void initResource(Context context) {
        OUTER_CIRCLE_R = getDimension(context, R.dimen.float_button_outer_circle_r);
        INNER_CIRCLE_R = getDimension(context, R.dimen.float_button_inner_circle_r);
        OUT_STROKE_WIDTH = getDimension(context, R.dimen.float_button_out_stroke_width);
        OFFSET_CENTER_X = getDimension(context, R.dimen.float_button_offset_center_x);
        OFFSET_CENTER_Y = getDimension(context, R.dimen.float_button_offset_center_y);
        RESETSPEED = getDimension(context, R.dimen.float_button_reset_speed);
        CLEARMM_ROTATE_R = getDimension(context, R.dimen.float_button_clearmm_circle_r);
        CLEAR_STROKE_WIDTH = getDimension(context, R.dimen.float_button_clearmm_stroke_width);
        OFFSET_CLEAR = getDimension(context, R.dimen.float_button_offset_clear);
        // Recomputed because the field initializer used the defaults; the dot orbit sits midway
        // between the circles, 36 + (78 - 36) / 2 = 57 with the defaults.
        CLEAR_CIRCLE_R = INNER_CIRCLE_R + (OUTER_CIRCLE_R - INNER_CIRCLE_R) / 2;
    }

    /**
     * getDimensionPixelSize rounds the dimension to whole pixels.
     */
    private int getDimension(Context context, int resid) {
        return context.getResources().getDimensionPixelSize(resid);
    }

    /**
     * Each alpha is read right after setColor, because setColor takes its alpha from the color;
     * these readings become the ratios used by the clear fade.
     */
    private void initPaint(Context context) {
        // 初始化外圆上层画笔
        mFillOutPaintUp.setAntiAlias(true);
        mFillOutPaintUp.setStyle(Style.FILL);
        mFillOutPaintUp.setColor(context.getResources().getColor(R.color.outer_circle_fill_color_up));
        mFillOutPaintUpAlpha = mFillOutPaintUp.getAlpha();

        // 初始化外圆下层画笔
        mFillOutPaint.setAntiAlias(true);
        mFillOutPaint.setStyle(Style.FILL);
        mFillOutPaint.setColor(context.getResources().getColor(R.color.outer_circle_fill_color));
        mFillOutPaintAlphaRatio = mFillOutPaint.getAlpha() / 255f;

        // 初始化外圆描边画笔
        mStrokeOutPaint.setAntiAlias(true);
        mStrokeOutPaint.setStyle(Style.STROKE);
        mStrokeOutPaint.setStrokeWidth(OUT_STROKE_WIDTH);
        mStrokeOutPaint.setColor(context.getResources().getColor(R.color.outer_circle_stroke_color));

        // 初始化内圆画笔
        mFillInPaint.setAntiAlias(true);
        mFillInPaint.setStyle(Style.FILL);
        mFillInPaint.setColor(context.getResources().getColor(R.color.inner_circle_fill_color));
        mFillInPaintAlphaRatio = mFillInPaint.getAlpha() / 255f;

        mClearMMCirclePaint.setAntiAlias(true);
        mClearMMCirclePaint.setStyle(Style.STROKE);
        mClearMMCirclePaint.setStrokeWidth(CLEAR_STROKE_WIDTH);
        mClearMMCirclePaint.setColor(context.getResources().getColor(R.color.inner_circle_clearmm_stroke_color));
        mClearMMCirclePaintAlphaRatio = mClearMMCirclePaint.getAlpha() / 255f;

        mClearMMRotatePaint.setAntiAlias(true);
        mClearMMRotatePaint.setStyle(Style.FILL);
        mClearMMRotatePaint.setColor(context.getResources().getColor(R.color.inner_circle_clearmm_rotate_fill_color));
        mClearMMRotatePaintAlphaRatio = mClearMMRotatePaint.getAlpha() / 255f;

    }

    /**
     * Returns early when the side is unchanged, so repeated calls do not wipe a running drag path.
     * For the other side, the center moves right by mInnerCircleLargeR plus the offset, 78 + 45 +
     * 2 + 60 = 185 with the defaults, and touches are shifted by mInnerCircleLargeR to match.
     */
    public void setDirection(int direction) {
        if (mDirection == direction) {
            return;
        }
        mDirection = direction;
        if (mDirection == LEFT) {
            mCenterCircleX = OUTER_CIRCLE_R + OUT_STROKE_WIDTH - OFFSET_CENTER_X;
            mOffsetX = 0;
            mOffsetY = mInnerCircleLargeR;
        } else {
            mCenterCircleX = OUTER_CIRCLE_R + mInnerCircleLargeR + OUT_STROKE_WIDTH + OFFSET_CENTER_X;
            mOffsetX = mInnerCircleLargeR;
            mOffsetY = mInnerCircleLargeR;
        }
        mMoveX = mCenterCircleX;
        mMoveY = mCenterCircleY;
        // 重置所有路径
        resetPath();
        invalidate();
    }

    /**
     * Drops the OFFSET_CENTER_X shift so the whole circle moves into view; for LEFT the center
     * becomes 78 + 2 = 80, the rim then starting at x 2. The touch offsets stay as they were.
     */
    public void setLongPress() {
        if (mDirection == LEFT) {
            mCenterCircleX = OUTER_CIRCLE_R + OUT_STROKE_WIDTH;
        } else {
            mCenterCircleX = OUTER_CIRCLE_R + mInnerCircleLargeR + OUT_STROKE_WIDTH;
        }

        mMoveX = mCenterCircleX;
        mMoveY = mCenterCircleY;
        // 重置所有路径
        resetPath();
        invalidate();
    }

    /**
     * Twice the resting center Y; with the defaults (78 + 45 + 2 + 3) * 2 = 256. The minimum
     * height leaves out the bubble room, 166.
     */
    public int getMaxHeight() {
        return (OUTER_CIRCLE_R + mInnerCircleLargeR + OUT_STROKE_WIDTH + OFFSET_CENTER_Y) * 2;
    }

    public int getMinHeight() {
        return (OUTER_CIRCLE_R + OUT_STROKE_WIDTH + OFFSET_CENTER_Y) * 2;
    }

    /**
     * Outer diameter with stroke plus room for the enlarged bubble; with the defaults 160 + 45 =
     * 205, against 160 from getMinWidth.
     */
    public int getMaxWidth() {
        return (OUTER_CIRCLE_R + OUT_STROKE_WIDTH) * 2 + mInnerCircleLargeR;
    }

    public int getMinWidth() {
        return (OUTER_CIRCLE_R + OUT_STROKE_WIDTH) * 2;
    }

    public int getOffsetY() {
        return mOffsetY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        HwLog.i(TAG, "onTouchEvent action : ", event.getAction());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Rebound state and running animations are reset first, so the press starts from
                // the rest shape; the bubble then grows to 36 * 1.35 = 48.6, truncated to 48, and
                // the upper fill gets a more opaque color than the 0x26000000 used elsewhere.
                mKickBack = true;
                mKickBackCount = 0;
                stopAllAnimation();
                //touch时候小气泡放大
                mInnerCircleR = (int)(INNER_CIRCLE_R * INNER_CIRCLE_R_ZOONIN);
                //touch时候外圆上层颜色加深
                mFillOutPaintUp.setColor(0x40000000);
                mFillInnerPath.reset();
                mFillInnerPath.addCircle(mCenterCircleX, mCenterCircleY, mInnerCircleR, Direction.CCW);
                break;
            case MotionEvent.ACTION_UP:
                // The reset is started before the listener runs; the fling code comes from mAngle
                // of the last move, and only when that move went past the rim.
                showResetPathAnimation();
                if (mOnFlingListener != null && isFling) {
                    mOnFlingListener.onFling(getFlingDirection(mAngle));
                }
                isFling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 触摸坐标加上偏移量,换算到圆心所在的坐标系
                mMoveX = event.getX() + mOffsetX;
                mMoveY = event.getY() + mOffsetY;
                // 超出外圆时限制在外圆上,并视为甩动
                if (pointOutofSize(mMoveX, mMoveY)) {
                    mTempMoveX = mMoveX;
                    mTempMoveY = mMoveY;
                    mMoveX = getRealMoveX(mTempMoveX, mTempMoveY);
                    mMoveY = getRealMoveY(mTempMoveX, mTempMoveY);
                    isFling = true;
                } else {
                    isFling = false;
                }
                mFillOutPaintUp.setColor(0x26000000);
                drawMoveAllAnimation();
                break;
            case MotionEvent.ACTION_CANCEL:
                isFling = false;
                showResetPathAnimation();
                break;
            default:
                break;

        }

        // Invalidates on every event, including down and cancel, so press and snap-back changes
        // show at once.
        invalidate();
        return true;
    }

    /**
     * Chooses between an animated return and an instant snap; with RESETSPEED 9, a 5 px drag snaps
     * back immediately while a 30 px drag is walked back frame by frame.
     */
    private void showResetPathAnimation() {
        if (shouldShowResetAnimation()) {
            // 逐帧移动回原位
            mHandler.post(mResetAnimationRunnable);
        } else {
            // 直接重置路径与位置
            resetPath();
            mMoveX = mCenterCircleX;
            mMoveY = mCenterCircleY;
            // 内圆半径复原
            mInnerCircleR = INNER_CIRCLE_R;
        }
    }

    /**
     * Also restores the upper fill color set on press, and empties the oval paths so onDraw draws
     * only full circles.
     */
    private void resetPath() {
        // 初始化外圆上层路径
        mFillOutPaintUp.setColor(0x26000000);
        mFillSemiCirclePathUp.reset();
        mFillSemiCirclePathUp.addCircle(mCenterCircleX, mCenterCircleY, OUTER_CIRCLE_R, Direction.CCW);
        // 初始化外圆下层路径
        mFillSemiCirclePath.reset();
        mFillSemiCirclePath.addCircle(mCenterCircleX, mCenterCircleY, OUTER_CIRCLE_R, Direction.CCW);
        mFillSemiOvalPathUp.reset();
        mFillSemiOvalPath.reset();
        // 初始化外圆描边路径
        mStrokeSemiCirclePath.reset();
        mStrokeSemiCirclePath.addCircle(mCenterCircleX, mCenterCircleY, OUTER_CIRCLE_R, Direction.CCW);
        mStrokeSemiOvalPath.reset();
        // 初始化内圆路径
        mFillInnerPath.reset();
        mFillInnerPath.addCircle(mCenterCircleX, mCenterCircleY, INNER_CIRCLE_R, Direction.CCW);
    }

    /**
     * True when the drag point is at least one reset step (RESETSPEED) away from the center.
     */
    private boolean shouldShowResetAnimation() {
        float deltaY = abs(mCenterCircleY - mMoveY);
        float deltaX = abs(mCenterCircleX - mMoveX);
        double l = sqrt(pow(deltaY, 2) + pow(deltaX, 2));
        if (l >= RESETSPEED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The four ranges do not overlap and cover every angle: 45 to 135 exclusive gives INNER for
     * LEFT and OUTER otherwise, -135 to -45 exclusive the reverse, -45 to 45 gives UP, and 135 or
     * more or -135 or less gives DOWN. For example, 90 on the LEFT side is FLING_INNER.
     */
    private int getFlingDirection(float angle) {
        int flingDirection = 0;
        if (angle < ANGLE_135 && angle > ANGLE_45) {
            if (mDirection == LEFT) {
                flingDirection = FLING_INNER;
            } else {
                flingDirection = FLING_OUTER;
            }
        }

        if (angle < -ANGLE_45 && angle > -ANGLE_135) {
            if (mDirection == LEFT) {
                flingDirection = FLING_OUTER;
            } else {
                flingDirection = FLING_INNER;
            }
        }

        if (angle >= -ANGLE_45 && angle <= ANGLE_45) {
            flingDirection = FLING_UP;
        }

        if (angle >= ANGLE_135 || angle <= -ANGLE_135) {
            flingDirection = FLING_DOWN;
        }
        return flingDirection;
    }

    /**
     * The bubble is placed on the horizontal line through the center at the drag distance; only
     * the canvas rotation in onDraw turns it toward the drag.
     */
    private float getInnerCircleMoveX(float pointX, float pointY) {
        float deltaY = abs(mCenterCircleY - pointY);
        float deltaX = abs(mCenterCircleX - pointX);
        double l = sqrt(pow(deltaY, 2) + pow(deltaX, 2));
        return (float)(mCenterCircleX + l);

    }

    /**
     * Truncates to an int; an extended point 132 px from the center gives a half-oval radius of
     * 66.
     */
    private int getSemiOvalR(Point point) {
        int deltaY = abs(mCenterCircleY - point.y);
        int deltaX = abs(mCenterCircleX - point.x);
        double l = sqrt(pow(deltaY, 2) + pow(deltaX, 2)) / 2;
        return (int)l;
    }

    // 拖拽超出外圆时,手指方向上外圆边缘点的X坐标
    private float getRealMoveX(float pointX, float pointY) {
        double deltaY = abs(mCenterCircleY - pointY);
        double deltaX = abs(mCenterCircleX - pointX);
        double l = sqrt(pow(deltaY, 2) + pow(deltaX, 2));
        double dr = l - OUTER_CIRCLE_R;
        double x = deltaX - dr * deltaX / l;
        if (pointX > mCenterCircleX) {
            return (float)(mCenterCircleX + x);
        }
        return (float)(mCenterCircleX - x);

    }

    // 拖拽超出外圆时,手指方向上外圆边缘点的Y坐标
    private float getRealMoveY(float pointX, float pointY) {
        double deltaY = abs(mCenterCircleY - pointY);
        double deltaX = abs(mCenterCircleX - pointX);
        double l = sqrt(pow(deltaY, 2) + pow(deltaX, 2));
        double dr = l - OUTER_CIRCLE_R;
        double y = deltaY - dr * deltaY / l;
        if (pointY > mCenterCircleY) {
            return (float)(mCenterCircleY + y);
        }
        return (float)(mCenterCircleY - y);

    }

    /**
     * True only while the whole bubble still fits inside the outer circle, that is distance < R -
     * bubble radius; with R 78 and a pressed bubble of 48 the limit is 30 px.
     */
    private boolean pointInOuterCircle(float pointX, float pointY) {
        double deltaY = abs(mCenterCircleY - pointY);
        double deltaX = abs(mCenterCircleX - pointX);
        double l = sqrt(pow(deltaY, 2) + pow(deltaX, 2)) - (OUTER_CIRCLE_R - mInnerCircleR);
        return l < 0;
    }

    /**
     * Strictly beyond the rim; a point exactly R away is not treated as outside.
     */
    private boolean pointOutofSize(float pointX, float pointY) {
        double deltaY = abs(mCenterCircleY - pointY);
        double deltaX = abs(mCenterCircleX - pointX);
        double l = sqrt(pow(deltaY, 2) + pow(deltaX, 2)) - OUTER_CIRCLE_R;
        return l > 0;
    }

    // 计算拖拽方向两侧外圆上的两个点,以及沿拖拽方向延伸的点
    private void getStartPoint(int pointX, int pointY) {
        int deltaY = abs(mCenterCircleY - pointY);
        int deltaX = abs(mCenterCircleX - pointX);
        double l = sqrt(pow(deltaY, 2) + pow(deltaX, 2));
        double dr = l - OUTER_CIRCLE_R;
        int gutterDeltaX = (int)(deltaX - deltaX * dr / l);
        int gutterDeltaY = (int)(deltaY - deltaY * dr / l);
        int x11, y11, x22, y22;
        if ((pointX < mCenterCircleX && pointY < mCenterCircleY) || (pointX > mCenterCircleX && pointY > mCenterCircleY)) {
            x11 = mCenterCircleX - gutterDeltaY;
            y11 = mCenterCircleY + gutterDeltaX;
            x22 = mCenterCircleX + gutterDeltaY;
            y22 = mCenterCircleY - gutterDeltaX;
        } else {
            x11 = mCenterCircleX + gutterDeltaY;
            y11 = mCenterCircleY + gutterDeltaX;
            x22 = mCenterCircleX - gutterDeltaY;
            y22 = mCenterCircleY - gutterDeltaX;
        }
        int xx, yy;
        if (mCenterCircleX >= pointX) {
            xx = (int)(pointX - (mCenterCircleX - pointX) - mInnerCircleR * 2 * deltaX / l);
        } else {
            xx = (int)(pointX - (mCenterCircleX - pointX) + mInnerCircleR * 2 * deltaX / l);
        }
        if (mCenterCircleY >= pointY) {
            yy = (int)(pointY - (mCenterCircleY - pointY) - mInnerCircleR * 2 * deltaY / l);
        } else {
            yy = (int)(pointY - (mCenterCircleY - pointY) + mInnerCircleR * 2 * deltaY / l);
        }
        if (pointX < mCenterCircleX) {
            mIntersectionPoint.setPoint(x22, y22, x11, y11, xx, yy);
        } else {
            mIntersectionPoint.setPoint(x11, y11, x22, y22, xx, yy);
        }
    }

    // 计算清理动画旋转圆点的圆心坐标
    private int[] getClearMMcenterCircle(double degree, int ovalR) {
        double centerAngle = Math.toRadians(degree);
        // 圆半径为R,角度为a的点的坐标申明为(R*cosA + a, R*sinA + b),假设原点在(a, b)
        int x = (int)(ovalR * Math.cos(centerAngle) + mCenterCircleX);
        int y = (int)(ovalR * Math.sin(centerAngle) + mCenterCircleY);
        return new int[] {x, y};
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // 绘制外圆下层
        if (mClearAngle == 0) {
            // 按拖拽角度旋转画布
            canvas.rotate(mAngle - 90, mCenterCircleX, mCenterCircleY);
        }
        canvas.drawPath(mFillSemiCirclePath, mFillOutPaint);
        canvas.drawPath(mFillSemiOvalPath, mFillOutPaint);
        // 绘制外圆上层
        canvas.drawPath(mFillSemiCirclePathUp, mFillOutPaintUp);
        canvas.drawPath(mFillSemiOvalPathUp, mFillOutPaintUp);

        // 绘制外圆描边
        canvas.drawPath(mStrokeSemiOvalPath, mStrokeOutPaint);
        canvas.drawPath(mStrokeSemiCirclePath, mStrokeOutPaint);

        // 绘制内圆
        canvas.drawPath(mFillInnerPath, mFillInPaint);

        if (mClearAngle != 0) {
            // 绘制清理图标
            canvas.drawBitmap(
                mClearMMBitmap, mCenterCircleX - mBitmapWidth / 2, mCenterCircleY - mBitmapHeight / 2, mClearMMBitmapPaint);
            // 绘制清理圆圈
            canvas.drawPath(mClearMMCirclePath, mClearMMCirclePaint);
            // 绘制清理动画旋转的圆点
            canvas.drawPath(mClearMMRotatePath, mClearMMRotatePaint);
        }
    }

    /**
     * Moves the drag point RESETSPEED closer along the line to the center; from 30 px away it ends
     * 21 px away. When l is below RESETSPEED the factor goes negative and the point lands on the
     * other side, RESETSPEED - l from the center.
     */
    private void setResetPosition() {
        // 每帧向圆心移动固定距离
        float deltaY = abs(mCenterCircleY - mMoveY);
        float deltaX = abs(mCenterCircleX - mMoveX);
        float x1, y1;
        double l = sqrt(pow(deltaY, 2) + pow(deltaX, 2));
        x1 = (float)((l - RESETSPEED) * deltaX / l);
        y1 = (float)((l - RESETSPEED) * deltaY / l);
        mMoveX = mCenterCircleX >= mMoveX ? (mCenterCircleX - x1) : (mCenterCircleX + x1);
        mMoveY = mCenterCircleY >= mMoveY ? (mCenterCircleY - y1) : (mCenterCircleY + y1);
    }

    /**
     * Mirrors the point through the center and then pushes it RESETSPEED further out; a point 4 px
     * to the right ends 13 px to the left.
     */
    private void setResetKickBackPosition() {
        // 先镜像到圆心另一侧,再向外偏移固定距离
        mMoveX = 2 * mCenterCircleX - mMoveX;
        mMoveY = 2 * mCenterCircleY - mMoveY;
        float deltaY = abs(mCenterCircleY - mMoveY);
        float deltaX = abs(mCenterCircleX - mMoveX);
        float x1, y1;
        double l = sqrt(pow(deltaY, 2) + pow(deltaX, 2));
        x1 = (float)((l + RESETSPEED) * deltaX / l);
        y1 = (float)((l + RESETSPEED) * deltaY / l);
        mMoveX = mCenterCircleX >= mMoveX ? (mCenterCircleX - x1) : (mCenterCircleX + x1);
        mMoveY = mCenterCircleY >= mMoveY ? (mCenterCircleY - y1) : (mCenterCircleY + y1);
    }

    /**
     * Angle from the center to the stored start point, truncated to whole degrees; an exact 0 is
     * turned into 180 when the drag point lies below the center.
     */
    private void getAngle() {
        mAngle =
            (int)Math.toDegrees(Math.atan2(mIntersectionPoint.getStartPoint().y - mCenterCircleY, mIntersectionPoint.getStartPoint().x - mCenterCircleX));

        if (mAngle == 0) {
            if (mMoveY > mCenterCircleY) {
                mAngle = 180;
            }
        }
    }

    // 拖动时刷新内外圆路径
    private void drawMoveAllAnimation() {
        getStartPoint((int)mMoveX, (int)mMoveY);
        getAngle();
        drawMoveInnerAnimation();
        if (!pointInOuterCircle(mMoveX, mMoveY)) {
            drawMoveOuterAnimation();
        }
    }

    // 拖出内圈后,外圆由半圆与半椭圆拼成
    private void drawMoveOuterAnimation() {
        mFillSemiCirclePathUp.reset();
        mFillSemiCirclePath.reset();
        mStrokeSemiCirclePath.reset();
        mSemiCircleRectF.setEmpty();

        // 角度为90的整数倍时不做偏移
        if (mAngle % 90 == 0) {
            mSemiCircleRectF.set(
                mCenterCircleX - OUTER_CIRCLE_R,
                mCenterCircleY - OUTER_CIRCLE_R,
                mCenterCircleX + OUTER_CIRCLE_R,
                mCenterCircleY + OUTER_CIRCLE_R);
        } else {
            // 画圆的位置向右偏0.25个像素
            mSemiCircleRectF.set(
                mCenterCircleX - OUTER_CIRCLE_R + OFFSET_OVAL_CENTER_X,
                mCenterCircleY - OUTER_CIRCLE_R,
                mCenterCircleX + OUTER_CIRCLE_R + OFFSET_OVAL_CENTER_X,
                mCenterCircleY + OUTER_CIRCLE_R);
        }
        mFillSemiCirclePathUp.addArc(mSemiCircleRectF, 90f, 180f);
        mFillSemiCirclePath.addArc(mSemiCircleRectF, 90f, 180f);
        mStrokeSemiCirclePath.addArc(mSemiCircleRectF, 90f, 180f);
        mFillSemiOvalPathUp.reset();
        mFillSemiOvalPath.reset();
        mStrokeSemiOvalPath.reset();

        mSemiOvalR = getSemiOvalR(mIntersectionPoint.getCenterPoint());
        mSemiOvalRectF.setEmpty();
        mSemiOvalRectF.set(
            mCenterCircleX - mSemiOvalR,
            mCenterCircleY - OUTER_CIRCLE_R,
            mCenterCircleX + mSemiOvalR,
            mCenterCircleY + OUTER_CIRCLE_R);
        mFillSemiOvalPathUp.addArc(mSemiOvalRectF, 270f, 180f);
        mFillSemiOvalPath.addArc(mSemiOvalRectF, 270f, 180f);
        mStrokeSemiOvalPath.addArc(mSemiOvalRectF, 270f, 180f);
    }

    /**
     * Restores the full outer circle and empties the oval paths each frame; when the bubble has
     * left the inner area, drawMoveOuterAnimation then replaces the circle paths.
     */
    private void drawMoveInnerAnimation() {
        mFillSemiCirclePathUp.reset();
        mFillSemiCirclePath.reset();
        mStrokeSemiCirclePath.reset();
        mFillSemiOvalPath.reset();
        mFillSemiOvalPathUp.reset();
        mStrokeSemiOvalPath.reset();
        mFillSemiCirclePathUp.addCircle(mCenterCircleX, mCenterCircleY, OUTER_CIRCLE_R, Direction.CCW);
        mFillSemiCirclePath.addCircle(mCenterCircleX, mCenterCircleY, OUTER_CIRCLE_R, Direction.CCW);
        mStrokeSemiCirclePath.addCircle(mCenterCircleX, mCenterCircleY, OUTER_CIRCLE_R, Direction.CCW);
        mFillInnerPath.reset();
        mFillInnerPath.addCircle(getInnerCircleMoveX(mMoveX, mMoveY), mCenterCircleY, mInnerCircleR, Direction.CCW);
    }

    private int mBitmapWidth;
    private int mBitmapHeight;

    /**
     * One reset frame: step the point in, rebuild the shapes for the new point, redraw.
     */
    private void drawResetAnimation() {
        setResetPosition();
        drawMoveAllAnimation();
        invalidate();
    }

    /**
     * Invalidates only when a frame was actually pending.
     */
    private void stopResetAnimation() {
        // 当外圆重置完移除重置runnable
        if (mHandler.hasCallbacks(mResetAnimationRunnable)) {
            mHandler.removeCallbacks(mResetAnimationRunnable);
            invalidate();
        }
    }

    // 说话动画:内圆缩放,外圆延迟跟随
    private void calculateSpeakAnimationRadius() {
        mBreatheFollowGroupIndex = mBreatheOuterDelayCount % mBreatheFollowGroup.length;
        mRadiusInitial[0] = OUTER_CIRCLE_R + mBreatheFollowGroup[mBreatheFollowGroupIndex];
        mRadiusInitial[1] = mInnerCircleR + (mInnerCircleLargeR - mInnerCircleR) * mRunTimes / MAXLEVEL;
        if (mRadiusInitial[0] > OUTER_CIRCLE_R + mInnerCircleR) {
            mRadiusInitial[0] = OUTER_CIRCLE_R + mInnerCircleR;
        }
        if (mRadiusInitial[1] > mInnerCircleLargeR) {
            mRadiusInitial[1] = mInnerCircleLargeR;
        }
        mBreatheFollowGroup[mBreatheFollowGroupIndex] = (int)(0.8 * mInnerCircleR * mRunTimes / MAXLEVEL);

        mBreatheOuterDelayCount++;
        if (mIsZoomIn) {
            mRunTimes++;
        } else {
            mRunTimes--;
        }
        if (mRunTimes == MAXLEVEL) {
            mIsZoomIn = false;
        }
        if (mRunTimes == 0) {
            mIsZoomIn = true;
        }
    }

    //气泡内部呼吸
    //外圆小延迟，从内部向外部扩散
    private void calculateBreatheAnimationRadius(int breatheLevel) {
        mInnerCircleLevel = 0;
        if (mIsBreatheIn) {
            if (--mBreatheCount == 0) {
                mIsBreatheIn = false;
            }
        } else {
            ++mBreatheCount;
            if (mBreatheCount == 19) {
                mIsBreatheIn = true;
            }
        }

        mInnerCircleLevel += (mBreatheCount % 20)/4;
        if (mStartBreathe) {
            // 外圆不放大
            if (mBreatheOuterDelayCount == mBreatheFollowGroup.length - 1) {
                mStartBreathe = false;
            }
            mOuterCircleLevel = 0;
        } else {
            mOuterCircleLevel = mBreatheFollowGroup[mBreatheOuterDelayCount % mBreatheFollowGroup.length];
        }

        mBreatheFollowGroup[mBreatheOuterDelayCount % mBreatheFollowGroup.length] = mInnerCircleLevel * 2;

        mBreatheOuterDelayCount = mBreatheOuterDelayCount +1;

        // The level term grows as the square root of level / 30; at level 30 it adds the full
        // mInnerCircleLargeR to the outer circle (45 with the defaults) and the full 45 - 36 = 9
        // to the bubble, before the caps.
        mRadiusInitial[0] = OUTER_CIRCLE_R + (int)sqrt(breatheLevel * pow(mInnerCircleLargeR, 2) / 30) + (mOuterCircleLevel);
        mRadiusInitial[1] = INNER_CIRCLE_R + (int)sqrt(breatheLevel * pow(mInnerCircleLargeR - mInnerCircleR, 2) / 30) + (mInnerCircleLevel);
        if (mRadiusInitial[0] > OUTER_CIRCLE_R + mInnerCircleR) {
            mRadiusInitial[0] = OUTER_CIRCLE_R + mInnerCircleR;
        }
        if (mRadiusInitial[1] > mInnerCircleLargeR) {
            mRadiusInitial[1] = mInnerCircleLargeR;
        }
    }

    // 按给定的外圆与内圆半径重绘
    private void drawBreatheSpeakAnimation(int[] radius) {
        mFillSemiCirclePath.reset();
        mFillSemiCirclePathUp.reset();
        mStrokeSemiCirclePath.reset();

        mFillSemiCirclePath.addCircle(mCenterCircleX, mCenterCircleY, radius[0], Direction.CCW);
        mFillSemiCirclePathUp.addCircle(mCenterCircleX, mCenterCircleY, radius[0], Direction.CCW);

        mStrokeSemiCirclePath.addCircle(mCenterCircleX, mCenterCircleY, radius[0], Direction.CCW);

        mFillInnerPath.reset();
        mFillInnerPath.addCircle(mCenterCircleX, mCenterCircleY, radius[1], Direction.CCW);
        invalidate();
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the view; every animation runs on that thread and never races onDraw.
     */
    private Handler mHandler = new Handler();

    /**
     * Each frame steps the point in; once it is within one step of the center, it overshoots while
     * mKickBack holds, then resets paths, position and bubble size. With REBOUND_TIMES 2, the
     * first overshoot leaves mKickBack true, the second sets it false, and the next settle ends
     * the cycle.
     */
    private Runnable mResetAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            drawResetAnimation();
            if (shouldShowResetAnimation()) {
                mHandler.postDelayed(this, RESET_DURATION);
            } else {
                if (mKickBack) {
                    mKickBackCount++;
                    mKickBack = (mKickBackCount != REBOUND_TIMES);
                    setResetKickBackPosition();
                    mHandler.postDelayed(this, RESET_DURATION);
                } else {
                    // 重置路径与位置，大小复原
                    resetPath();
                    mMoveX = mCenterCircleX;
                    mMoveY = mCenterCircleY;
                    mInnerCircleR = INNER_CIRCLE_R;
                    stopResetAnimation();

                }
            }
        }
    };

    // 说话动画逐帧播放
    private Runnable mSpeakAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            calculateSpeakAnimationRadius();
            drawBreatheSpeakAnimation(mRadiusInitial);
            mHandler.postDelayed(this, BREATHE_DURATION);
        }
    };

    /**
     * Reads mBreatheLevel fresh on each frame, so updates made between frames take effect on the
     * next one.
     */
    private Runnable mBreatheAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            calculateBreatheAnimationRadius(mBreatheLevel);
            drawBreatheSpeakAnimation(mRadiusInitial);
            mHandler.postDelayed(this, BREATHE_DURATION);
        }
    };

    /**
     * Each frame advances the dot 30 degrees; every 60 degrees, that is every second frame, the
     * delay grows by 2 ms, so the spin slows from 2 ms toward 70 ms and stops once the delay
     * reaches 70. From a delay of 36 the icon, ring and dot lose 15 alpha per step, 255 to 0 in 17
     * steps, while the outer fills and stroke gain it back. Once the delay reaches 70 * 0.75, the
     * bubble gains 15 alpha on every frame.
     */
    private Runnable mClearAnimationRunnable = new Runnable() {
        @Override
        public void run() {
            if (mClearDuration >= MAX_CLEAR_DURATION) {
                stopClearMMAnimation();

            } else {
                mClearMMRotatePath.reset();
                int[] clearCenterXY = getClearMMcenterCircle(mClearAngle, CLEAR_CIRCLE_R);
                mClearMMRotatePath.addCircle(clearCenterXY[0], clearCenterXY[1], CLEARMM_ROTATE_R, Direction.CCW);
                invalidate();
                mClearAngle += INCREASE_ANGLE;
                // 每转过60度,帧间隔增大一次,旋转逐渐变慢
                if (mClearAngle % 60 == 0) {
                    mClearDuration += CLEAR_DURATION_INCREMENTAL;
                    // 过半后清理图标逐渐消失,外圆逐渐显现
                    if (mClearDuration >= MAX_CLEAR_DURATION * ALPHA_DURATION_RATIO
                        && mClearAlpha >= CLEAR_ALPHA_INCREMENTAL) {
                        mClearAlpha -= CLEAR_ALPHA_INCREMENTAL;
                        mClearMMBitmapPaint.setAlpha(mClearAlpha);
                        mClearMMCirclePaint.setAlpha((int)(mClearAlpha * mClearMMCirclePaintAlphaRatio));
                        mClearMMRotatePaint.setAlpha((int)(mClearAlpha * mClearMMRotatePaintAlphaRatio));
                        mFillOutPaintUp.setAlpha((int)(mClearAlpha * FILL_OUT_PAINT_UP_CLEAR_ALPHA_RATIO) + mFillOutPaintUpAlpha);
                        mFillOutPaint.setAlpha((int)((255 - mClearAlpha) * mFillOutPaintAlphaRatio));
                        mStrokeOutPaint.setAlpha(255 - mClearAlpha);
                    }
                }
                // 后段内圆逐渐显现
                if (mClearDuration >= MAX_CLEAR_DURATION * FILLIN_ALPHA_DURATION_RATIO
                    && mFillInAlpha < 255 - CLEAR_ALPHA_INCREMENTAL) {
                    mFillInAlpha += CLEAR_ALPHA_INCREMENTAL;
                    mFillInPaint.setAlpha((int)(mFillInAlpha * mFillInPaintAlphaRatio));
                }
                mHandler.postDelayed(this, mClearDuration);
            }
        }
    };

    /**
     * Drawn with mClearMMBitmapPaint, whose alpha the clear fade lowers.
     */
    private Bitmap mClearMMBitmap;
    private final Paint mClearMMBitmapPaint = new Paint();
    // 内圆透明度
    private int mFillInAlpha;

    /**
     * Each paint's color comes from resources in initPaint; the clear animation and the press
     * handling change their alpha or color later.
     */
    private final Paint mFillOutPaintUp = new Paint();
    private final Paint mFillOutPaint = new Paint();
    private final Paint mStrokeOutPaint = new Paint();
    private final Paint mFillInPaint = new Paint();
    private final Paint mClearMMCirclePaint = new Paint();
    private final Paint mClearMMRotatePaint = new Paint();
    // 外圆、描边与内圆路径
    private Path mFillSemiCirclePathUp = new Path();
    private Path mFillSemiOvalPathUp = new Path();
    private Path mFillSemiCirclePath = new Path();
    private Path mFillSemiOvalPath = new Path();
    private Path mStrokeSemiCirclePath = new Path();
    private Path mStrokeSemiOvalPath = new Path();
    private Path mFillInnerPath = new Path();
    // 清理圆圈
    private Path mClearMMCirclePath = new Path();
    // 清理动画旋转的圆点
    private Path mClearMMRotatePath = new Path();

    // 停止所有动画
    private void stopAllAnimation() {
        HwLog.i(TAG, "stopAllAnimation");
        stopResetAnimation();
        stopSpeakAnimation();
        stopBreatheAnimation();
    }

    /**
     * Only stores the level; it is read on the next breathing frame.
     */
    public void updateBreatheAnimation(int level) {
        mBreatheLevel = level;
    }

    /**
     * Counters restart at zero and mStartBreathe holds the outer circle still until the delay
     * buffer has filled.
     */
    public void startBreatheAnimation() {
        HwLog.i(TAG, "startBreatheAnimation");
        mBreatheCount = 0;
        mBreatheOuterDelayCount = 0;
        mStartBreathe = true;
        mIsBreatheIn = false;
        mHandler.post(mBreatheAnimationRunnable);
    }

    /**
     * The reset runs only when a breathing frame was pending; the follow buffer is replaced so
     * stale offsets are not replayed by the next start.
     */
    public void stopBreatheAnimation() {
        HwLog.i(TAG, "stopBreatheAnimation");
        if (mHandler.hasCallbacks(mBreatheAnimationRunnable)) {
            mHandler.removeCallbacks(mBreatheAnimationRunnable);
            resetPath();
            invalidate();
            mBreatheCount = 0;
            mBreatheLevel = 0;
            mBreatheOuterDelayCount = 0;
            mBreatheFollowGroup = new int[10];
            mBreatheFollowGroupIndex = 0;
            mOuterCircleLevel = 0;
            mInnerCircleLevel = 0;
            mStartBreathe = false;
            mIsBreatheIn = false;
            mMoveX = mCenterCircleX;
            mMoveY = mCenterCircleY;
            mInnerCircleR = INNER_CIRCLE_R;
        }
    }



    /**
     * Breathing is stopped first because both animations write mRadiusInitial and the same circle
     * paths.
     */
    public void startSpeakAnimation() {
        HwLog.i(TAG, "startSpeakAnimation");
        stopBreatheAnimation();
        mHandler.post(mSpeakAnimationRunnable);
    }
    // 停止说话动画并复原
    public void stopSpeakAnimation() {
        HwLog.i(TAG, "stopSpeakAnimation");
        if (mHandler.hasCallbacks(mSpeakAnimationRunnable)) {
            mRunTimes = 0;
            mIsZoomIn = true;
            mRadiusInitial[0] = OUTER_CIRCLE_R;
            mRadiusInitial[1] = INNER_CIRCLE_R;

            mBreatheOuterDelayCount = 0;
            mBreatheFollowGroup = new int[10];
            mBreatheFollowGroupIndex = 0;


            drawBreatheSpeakAnimation(mRadiusInitial);

            mHandler.removeCallbacks(mSpeakAnimationRunnable);
        }
    }

    // 开始清理动画
    public void startClearMMAnimation() {
        HwLog.i(TAG, "startClearMMAnimation");
        stopAllAnimation();
        if (mDirection == LEFT) {
            mCenterCircleX = OUTER_CIRCLE_R + OUT_STROKE_WIDTH + OFFSET_CLEAR;
        } else {
            mCenterCircleX = OUTER_CIRCLE_R + mInnerCircleLargeR + OUT_STROKE_WIDTH - OFFSET_CLEAR;
        }

        mMoveX = mCenterCircleX;
        mMoveY = mCenterCircleY;
        // 重置所有路径
        resetPath();
        // 初始化清理图标部分的透明度
        mClearMMBitmapPaint.setAlpha(mClearAlpha);
        mClearMMCirclePaint.setAlpha((int)(mClearAlpha * mClearMMCirclePaintAlphaRatio));
        mClearMMRotatePaint.setAlpha((int)(mClearAlpha * mClearMMRotatePaintAlphaRatio));
        // 初始化内圆与外圆的透明度
        mFillInPaint.setAlpha((int)((255 - mClearAlpha) * mFillInPaintAlphaRatio));
        mFillOutPaintUp.setAlpha((int)(mClearAlpha * FILL_OUT_PAINT_UP_CLEAR_ALPHA_RATIO) + mFillOutPaintUpAlpha);
        mFillOutPaint.setAlpha((int)((255 - mClearAlpha) * mFillOutPaintAlphaRatio));
        mStrokeOutPaint.setAlpha(255 - mClearAlpha);
        // 初始化清理圆圈路径
        mClearMMCirclePath.reset();
        mClearMMCirclePath.addCircle(mCenterCircleX, mCenterCircleY, CLEAR_CIRCLE_R, Direction.CCW);
        // 标记需要清理内存
        FloatViewManager.getInstance().setClearMemory(true);
        // 开始播放清理动画
        mClearDuration += CLEAR_DURATION_INCREMENTAL;
        mHandler.post(mClearAnimationRunnable);
    }

    // 结束清理动画
    public void stopClearMMAnimation() {
        HwLog.i(TAG, "stopClearMMAnimation");
        toClearMemory();
        mHandler.removeCallbacks(mClearAnimationRunnable);
        // 初始化内圆底纹的透明度
        mFillInAlpha = 0;
        mClearAngle = 0;
        mClearDuration = 0;
        mClearAlpha = 255;
        mFillInPaint.setAlpha((int)(mClearAlpha * mFillInPaintAlphaRatio));
        // 初始化外部气泡底纹透明度
        mFillOutPaintUp.setAlpha(mFillOutPaintUpAlpha);
        mFillOutPaint.setAlpha((int)(mClearAlpha * mFillOutPaintAlphaRatio));
        mStrokeOutPaint.setAlpha(mClearAlpha);
        mClearMMCirclePath.reset();
        mClearMMRotatePath.reset();
        // 圆心位置复原
        if (mDirection == LEFT) {
            mCenterCircleX = OUTER_CIRCLE_R + OUT_STROKE_WIDTH - OFFSET_CENTER_X;
        } else {
            mCenterCircleX = OUTER_CIRCLE_R + mInnerCircleLargeR + OUT_STROKE_WIDTH + OFFSET_CENTER_X;
        }
        mMoveX = mCenterCircleX;
        mMoveY = mCenterCircleY;
        resetPath();

        invalidate();
    }

    // 需要时发送清理内存的广播
    private void toClearMemory() {
        if (FloatViewManager.getInstance().isClearMemory()) {
            HwLog.i(TAG, "toClearMemory");
            FloatViewManager.getInstance().setClearMemory(false);
            // 内存清理
            FloatUtil.sendBroadCastToClearMemory();
        }
    }

    /**
     * Keeps one listener, replaced on each call; null turns fling reports off.
     */
    public void setOnFlingListener(OnFlingListener onFlingListener) {
        mOnFlingListener = onFlingListener;
    }

    /**
     * Receives FLING_UP, FLING_DOWN, FLING_INNER or FLING_OUTER on ACTION_UP after a drag past the
     * rim.
     */
    public interface OnFlingListener {
        public void onFling(int direction);
    }
}
