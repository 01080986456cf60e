/*
 * Draws three concentric rings that pulse with the latest sound level for as long as the view is
 * attached. Attaching starts ring 0. The start of each ring posts the next ring 35 ms later, and
 * the end of ring 0 starts a fresh cycle with a new target. This makes the rings ripple outward in
 * turn until detaching cancels both messages and animators. Each ring's radius is its base radius
 * from resources scaled by an animated percentage derived from the sound level and capped at 103.
 * Each frame draws every ring in white, then a faint black ring one stroke width inside it.
 */
package com.huawei.eassistant.floattask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;

public class SoundFlowMarkView extends View {
    private static final int HANDLER_MSG_SPEECHING = 3;
    private static final String TAG = "SoundCircleAnimView";

    private static final int CIRCLE_NUM = 3;
    private static final float MAX_RADIUS_FLOWMARK_RANGE = 103.0f;
    private static final int SPEECH_ANIM_DURATION = 330;
    /**
     * Static, so initDimens() in any instance overwrites the stroke widths that all instances
     * share.
     */
    private static final float[] STROKE_WIDTH = {0.0f, 0.0f, 0.0f};

    private static final int SOUND_LEVEL_OFFSET_PLUS = 3;
    private static final int ANIMAL_DELAY_35MS = 35;
    private static final int CIRCLE_COLOR = Color.WHITE;
    private float[] CIRCLE_RADIUS = {233.0f, 300.0f, 334.0f};
    private int CIRCLE_ALPHA_OFFSET = 50;
    /**
     * Ring alphas are 152, 126 and 108, falling off from the inner ring outward; setAlphaEA()
     * rewrites these live values.
     */
    private int[] CIRCLE_ALPHA = {CIRCLE_ALPHA_OFFSET + 102, CIRCLE_ALPHA_OFFSET + 76, CIRCLE_ALPHA_OFFSET + 58};
    private int[] CIRCLE_ALPHA_BLACK = new int[CIRCLE_NUM];
    private int CIRCLE_ALPHA_BLACK_DEFAULT = 38;

    private float[] mCircleRadius = new float[CIRCLE_NUM];
    private Paint[] mCirclePaint = new Paint[CIRCLE_NUM];
    private float mCircleCenterX;
    private float mCircleCenterY;

    /**
     * Unscaled bases that setAlphaEA() multiplies from, so repeated calls do not compound.
     */
    private float CIRCLE_ALPHA_BLACK_DEFAULT_TEMP = CIRCLE_ALPHA_BLACK_DEFAULT;

    private float[] CIRCLE_ALPHA_TEMP = {CIRCLE_ALPHA_OFFSET + 102, CIRCLE_ALPHA_OFFSET + 76, CIRCLE_ALPHA_OFFSET + 58};

    private Interpolator mTypeB;
    private ValueAnimator[] mSpeechAnimator = new ValueAnimator[CIRCLE_NUM];
    /**
     * Starting percentage for the first cycle, which animates from 67 to the first computed
     * target.
     */
    private float mCurrRecordingRandom = 67;
    private float mPreRecordingRandom;
    private int mSoundLevel = 0;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_MSG_SPEECHING:
                    startSpeechAnim(msg.arg1);
                    break;

                default:
                    break;
            }
        }
    };

    public SoundFlowMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    private void init(Context context) {
        initDimens(context);
        for (int nIndex = 0; nIndex < CIRCLE_NUM; ++nIndex) {
            mCirclePaint[nIndex] = new Paint();
            mCirclePaint[nIndex].setColor(CIRCLE_COLOR);
            mCirclePaint[nIndex].setFlags(Paint.ANTI_ALIAS_FLAG);
            mCirclePaint[nIndex].setStyle(Paint.Style.STROKE);
            mCirclePaint[nIndex].setAlpha(CIRCLE_ALPHA[nIndex]);
            mCirclePaint[nIndex].setStrokeWidth(STROKE_WIDTH[nIndex]);
            CIRCLE_ALPHA_BLACK[nIndex] = CIRCLE_ALPHA[nIndex] / 2;
        }

        mTypeB = AnimationUtils.loadInterpolator(context, R.anim.cubic_bezier_interpolator_type_b);

    }

    private void initDimens(Context context) {
        STROKE_WIDTH[0] = context.getResources().getDimension(R.dimen.flow_mark_stroke_width_1);
        STROKE_WIDTH[1] = context.getResources().getDimension(R.dimen.flow_mark_stroke_width_2);
        STROKE_WIDTH[2] = context.getResources().getDimension(R.dimen.flow_mark_stroke_width_3);

        CIRCLE_RADIUS[0] = context.getResources().getDimension(R.dimen.flow_mark_circle_radius_1);
        CIRCLE_RADIUS[1] = context.getResources().getDimension(R.dimen.flow_mark_circle_radius_2);
        CIRCLE_RADIUS[2] = context.getResources().getDimension(R.dimen.flow_mark_circle_radius_3);
    }

    /**
     * Only ring 0 computes a new range. Rings 1 and 2 start within 70 ms and reuse the same
     * from/to values, because those stay unchanged until ring 0 ends at 330 ms.
     */
    private void startSpeechAnim(final int nIndex) {
        if (nIndex == 0) {
            mPreRecordingRandom = mCurrRecordingRandom;
            // The level maps linearly to a percentage: level 0 gives 90, level 1 gives 100, and
            // level 2 gives 110, which the cap below cuts to 103.
            mCurrRecordingRandom = (mSoundLevel + SOUND_LEVEL_OFFSET_PLUS) * 10 + 60;
            // An unchanged level would give a still animation, so the target is nudged by 6: two
            // cycles at level 0 go 67 to 90, then 90 to 96.
            if (Math.abs(mPreRecordingRandom - mCurrRecordingRandom) < 0.0000001) {
                mCurrRecordingRandom += 6;
            }

            // The cap comes after the nudge, so at the cap both ends can be 103 and the rings hold
            // steady.
            if (mCurrRecordingRandom > MAX_RADIUS_FLOWMARK_RANGE) {
                mCurrRecordingRandom = MAX_RADIUS_FLOWMARK_RANGE;
            }
        }

        // A new animator and listeners are created each cycle, replacing the previous reference
        // for this ring.
        mSpeechAnimator[nIndex] = ValueAnimator.ofFloat(mPreRecordingRandom, mCurrRecordingRandom);
        mSpeechAnimator[nIndex].setDuration(SPEECH_ANIM_DURATION);
        mSpeechAnimator[nIndex].setInterpolator(mTypeB);
        mSpeechAnimator[nIndex].addUpdateListener(new MyAnimatorUpdateListener(nIndex));
        mSpeechAnimator[nIndex].addListener(new MYAnimatorListenerAdapter(nIndex, HANDLER_MSG_SPEECHING, ANIMAL_DELAY_35MS));
        mSpeechAnimator[nIndex].start();
    }

    /**
     * Read only when ring 0 starts a cycle, so a new level shows from the next cycle on.
     */
    public void updateSpeechingSoundLevel(int soundLevel) {
        mSoundLevel = soundLevel;
    }

    private class MyAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private int mIndex;

        public MyAnimatorUpdateListener(int nIndex) {
            mIndex = nIndex;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            Float value = (Float) valueAnimator.getAnimatedValue();
            // The value is a percentage of the base radius: a 200 px base at value 90 gives 180
            // px.
            mCircleRadius[mIndex] = CIRCLE_RADIUS[mIndex] * value / 100.0f;
            invalidate();
        }
    }

    private class MYAnimatorListenerAdapter extends AnimatorListenerAdapter {
        private int mIndex;
        private int mMsgWhat;
        private int mAnimDelayTime;

        public MYAnimatorListenerAdapter(int nIndex, int msgWhat,int delayTime) {
            mIndex = nIndex;
            mMsgWhat = msgWhat;
            mAnimDelayTime = delayTime;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            // Rings 0 and 1 chain the next ring 35 ms after they start; ring 2, the last,
            // schedules nothing.
            if (mIndex < CIRCLE_RADIUS.length-1) {
                Message currentMsg = new Message();
                currentMsg.what = mMsgWhat;
                currentMsg.arg1 = mIndex + 1;
                mHandler.sendMessageDelayed(currentMsg, mAnimDelayTime);
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Only the end of ring 0 loops the cycle, immediately and without delay.
            if (mIndex == 0) {
                Message currentMsg = new Message();
                currentMsg.what = mMsgWhat;
                currentMsg.arg1 = 0;
                mHandler.sendMessage(currentMsg);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre is computed on the first draw where either coordinate is still zero, then
        // cached.
        if (0.0f == mCircleCenterX || 0.0f == mCircleCenterY) {
            mCircleCenterX = getWidth() / 2.0f;
            mCircleCenterY = getHeight() / 2.0f;
        }
        for (int nIndex = 0; nIndex < CIRCLE_NUM; ++nIndex) {
            int nColor = mCirclePaint[nIndex].getColor();
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, mCircleRadius[nIndex], mCirclePaint[nIndex]);
            // setColor also resets alpha to opaque, so the black alpha must be set after it.
            mCirclePaint[nIndex].setColor(Color.BLACK);
            mCirclePaint[nIndex].setAlpha(CIRCLE_ALPHA_BLACK_DEFAULT);
            canvas.drawCircle(mCircleCenterX, mCircleCenterY, mCircleRadius[nIndex] - mCirclePaint[nIndex].getStrokeWidth
                (), mCirclePaint[nIndex]);
            // Restoring the colour brings back its old alpha, and the next line applies the
            // current alpha so setAlphaEA() changes show on the next draw.
            mCirclePaint[nIndex].setColor(nColor);
            mCirclePaint[nIndex].setAlpha(CIRCLE_ALPHA[nIndex]);
        }

    }

    /**
     * Scales every ring alpha and the black alpha from their bases: 0.5 turns ring 0's 152 into 76
     * and the black 38 into 19.
     */
    public void setAlphaEA(float alpha) {
        CIRCLE_ALPHA_BLACK_DEFAULT = (int) (CIRCLE_ALPHA_BLACK_DEFAULT_TEMP * alpha);
        for (int nIndex = 0; nIndex < CIRCLE_ALPHA.length; ++nIndex) {
            CIRCLE_ALPHA[nIndex] = (int) (CIRCLE_ALPHA_TEMP[nIndex] * alpha);
        }
    }

    public float getMaxRadius() {
        // The largest radius the outer ring can reach, since the percentage is capped at 103: a
        // 300 px base gives 309 px.
        return CIRCLE_RADIUS[CIRCLE_RADIUS.length - 1] * MAX_RADIUS_FLOWMARK_RANGE / 100.0f;
    }

    /**
     * Pending chain messages are removed first, so no ring restarts after cancelling.
     */
    private void cancelSpeechAnim() {
        mHandler.removeMessages(HANDLER_MSG_SPEECHING);
        for (int nIndex = 0; nIndex < CIRCLE_NUM; ++nIndex) {
            if (mSpeechAnimator[nIndex] != null) {
                // Listeners are removed before cancel(), because cancel() calls onAnimationEnd,
                // and ring 0's listener would otherwise post a new cycle.
                mSpeechAnimator[nIndex].removeAllListeners();
                mSpeechAnimator[nIndex].cancel();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        HwLog.i(TAG, "onAttachedToWindow");
        // Each attach starts a fresh chain from ring 0.
        startSpeechAnim(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        HwLog.i(TAG, "onDetachedFromWindow");
        cancelSpeechAnim();
    }
}
