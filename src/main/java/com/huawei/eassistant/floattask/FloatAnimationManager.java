/*
 * Drives the floating assistant character's frame animations, still backgrounds, idle loop, sleep
 * dismissal, message bubble and sound flow-mark popup from one lazily created instance. Callers
 * pick an animation by type through startAnimation or by action tag through startIntentAnimation.
 * The matching left or right AnimationDrawable becomes the background of the given view, which is
 * kept in mAnimationView so later stops and background changes act on it. Timed follow-ups go
 * through a main-looper Handler whose messages are dropped while in abstraction state or while the
 * float view is not shown. In the idle loop, setDefaultBackgroud starts startFreeAnimation,
 * MSG_SHOW_ANIMATION plays a random idle action, and that action's end message either restores the
 * default background, which queues the next step, or dismisses if the dismiss timer fired
 * meanwhile. stopAll cancels most pending steps and stops the current drawable, so it must run
 * before mAnimationView is replaced.
 */
package com.huawei.eassistant.floattask;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.R;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

public class FloatAnimationManager {

    /**
     * Milliseconds added after the zoom-in duration before MSG_HIDE_FLOATVIEW_DELAY hides the
     * float view; a 300 ms zoom gives a hide at 320 ms.
     */
    private static final int DELAY_HIDE_FLOATVIEW_EXTEND = 20;

    private static final String TAG = "FloatAnimationManager";

    /**
     * Handler message ids; the handler removes each id before acting on it, so several queued
     * copies of one id collapse into a single run.
     */
    public static final int MSG_SHOW_ANIMATION = 1001;

    public static final int MSG_HIDE_ANIMATION = 1002;

    public static final int MSG_DECAY_ANIMATION = 1003;

    public static final int MSG_SHOW_INTENT_ANIMATION = 1005;

    public static final int MSG_DISMISS_DELAY = 1006;

    public static final int MSG_DEFAULT_DELAY = 1007;

    public static final int MSG_FREE_ANIMATION_END_DELAY = 1008;

    public static final int MSG_HIDE_FLOATVIEW_DELAY = 1009;

    public static final int MSG_CLEAR_MEMORY_DELAY = 1010;

    /**
     * Base idle pause in milliseconds; getFreeAnimationDelay doubles it zero, one or two times.
     */
    public static final int DELAY_SHOW_ANIMATION = 5000;

    /**
     * Number of idle pause steps: Random.nextInt(3) yields the exponents 0, 1 or 2.
     */
    public static final int DELAY_STATE_AMOUNT = 3;

    /**
     * 30 seconds
     */
    public static final int DELAY_DISMISS = 30000;

    /**
     * Animation types dispatched by startAnimation; a value it has no case for only refreshes the
     * click view.
     */
    public static final int TYPE_DEFAULT_ANIMATION = 0;

    public static final int TYPE_IN_ANIMATION = 1;

    public static final int TYPE_OUT_ANIMATION = 2;

    /**
     * Action tags passed to startIntentAnimation and turned into frames by
     * FloatCharacter.getTagAnimation; TAG_DEFAULT is ignored and TAG_SESSION_END plays nothing but
     * ends the session.
     */
    public static final int TAG_DEFAULT = 0;

    public static final int TAG_BLINK = 1;

    public static final int TAG_STAND = 2;

    public static final int TAG_IN = 3;

    public static final int TAG_OUT = 4;

    public static final int TAG_LISTEN_START = 5;

    public static final int TAG_LISTEN_PAUS = 6;

    public static final int TAG_LISTEN_END = 7;

    public static final int TAG_PULL = 8;

    /**
     * Robot shaking ear action
     */
    public static final int TAG_SHAKEEAR = 9;

    /**
     * Robot shaking head action
     */
    public static final int TAG_SHAKEHEAD = 10;

    /**
     * Walking action
     */
    public static final int TAG_WALK = 11;

    public static final int TAG_LIFTBRAND = 12;

    public static final int TAG_CLEAR = 13;

    public static final int TAG_THINK = 14;

    public static final int TAG_TALK = 15;

    public static final int TAG_SESSION_END = 16;

    /**
     * Set when the dismiss timer fires; if an idle action is still playing, that action's end
     * message performs the dismiss instead of restoring the background.
     */
    private boolean mIsSleepTime = false;

    /**
     * True while a random idle action plays, from startIntentAnimation until
     * MSG_FREE_ANIMATION_END_DELAY; stopAll clears it.
     */
    private boolean mIsAnimationTime = false;

    /**
     * Idle animations, picked at random while the float view is idle
     */
    private static final int[] FREE_ANIMATIONS_TAGS = new int[] {
        TAG_BLINK, TAG_SHAKEEAR, TAG_SHAKEHEAD, TAG_WALK
    };

    /**
     * Pull and inner-slide types; their start methods skip stopAll and return to the default
     * background after frame count times the indent duration resource.
     */
    public static final int TYPE_PULL_UP_IN_ANIMATION = 9;

    public static final int TYPE_PULL_UP_OUT_ANIMATION = 10;

    public static final int TYPE_PULL_DOWN_IN_ANIMATION = 11;

    public static final int TYPE_PULL_DOWN_OUT_ANIMATION = 12;

    public static final int TYPE_INNER_SLIDE_IN_ANIMATION = 13;

    public static final int TYPE_INNER_SLIDE_OUT_ANIMATION = 14;

    /**
     * Free animation
     */
    public static final int TYPE_FREE_ANIMATION = 3;

    /**
     *Trigger animation
     */
    public static final int TYPE_INTENT_ANIMATION = 4;

    public static final int TYPE_MOVE_ANIMATION = 5;

    public static final int TYPE_FLOW_MARK_ANIMATION = 6;

    public static final int TYPE_HIDE_ANIMATION = 7;

    public static final int TYPE_RESUME_ANIMATION = 8;

    private static FloatAnimationManager mInstance;

    /**
     * View the animations are played on
     */
    private View mAnimationView;

    /**
     * Guards the 30-second dismiss timer so repeated startFreeAnimation calls queue it once;
     * stopAll and interrupteDismiss clear it, letting the next call queue a fresh timer.
     */
    private boolean mIsStartDismisDelay = false;

    private boolean mIsSpeaking = false;

    /**
     * Static gate read by startMessageAnimation; while false, new messages are dropped. Being
     * static, it survives destroy.
     */
    private static boolean mMessageAnimatorEnd = true;

    private MessageView mMessageView;


    /**
     * Flow-mark popup size and offsets in pixels, read once from dimension resources;
     * mFlowMarkWidth of 0 marks them as not yet loaded.
     */
    private int mFlowMarkHeight;

    private int mFlowMarkWidth;

    /**
     * Created on first show and set back to null by stopFlowMarkAnimation together with
     * mSoundFlowMarkView.
     */
    private PopupWindow mFlowMarkPopWindow;

    private SoundFlowMarkView mSoundFlowMarkView;

    private int mFlowMarkOffsetX;

    private int mFlowMarkOffsetY;

    public static boolean isMessageAnimatorEnd(){
        return mMessageAnimatorEnd;
    }

    public static void setMessageAnimatorEnd(boolean isEnd) {
        mMessageAnimatorEnd = isEnd;
    }

    private Context getAppContext() {
        return EAssistantApp.getEAssistantContext();
    }

    private int getDimensionPixelSize(int dimeRes){
        return getAppContext().getResources().getDimensionPixelSize(dimeRes);
    }

    /**
     * The current session ends: stop all animations, stop the flow mark, restore the default background.
     */
    private void currentSessionEnd(){
        // stopAll runs first so pending timers are removed before setDefaultBackgroud restarts the
        // idle loop from a clean state.
        stopAll();
        stopFlowMarkAnimation();
        setDefaultBackgroud();
    }

    /**
     * Created on first use; destroy sets it back to null, so the next call builds a manager with a
     * new handler and cleared flags.
     */
    public static FloatAnimationManager getInstance() {
        if (mInstance == null) {
            mInstance = new FloatAnimationManager();
        }
        return mInstance;
    }

    /**
     * Release resources
     */
    public static void destroy() {
        // Cancels the dismiss timer and sleep animation, then stops everything, while the old
        // instance is still reachable through getInstance.
        getInstance().interrupteDismiss();
        getInstance().stopAll();
        mInstance = null;
    }

    /**
     * Runs on the main looper, so every delayed step touches views on the UI thread. Messages
     * arriving in abstraction state or while the float view is not shown are discarded, not
     * retried.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (FloatViewManager.getInstance().isAbstraction()) {
                HwLog.w(TAG, "handleMessage | current is abstraction .");
                return;
            }
            boolean isShow = FloatViewManager.getInstance().getFloatView().isShown();
            HwLog.i(TAG, "isShow: " + isShow, ", msg.what = ", msg.what);
            if (!isShow) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_ANIMATION:
                    removeMessages(MSG_SHOW_ANIMATION);
                    // Stops the current drawable before a new idle action replaces it.
                    hideAnimation();
                    showFreeAnimation();
                    break;
                case MSG_HIDE_ANIMATION:
                    removeMessages(MSG_HIDE_ANIMATION);
                    hideAnimation();
                    break;
                case MSG_SHOW_INTENT_ANIMATION:
                    removeMessages(MSG_SHOW_INTENT_ANIMATION);
                    // Only an Integer tag is played; tags come from startIntentAnimationHandler or
                    // from the TAG_LISTEN_START chain.
                    if (msg.obj instanceof Integer) {
                        startIntentAnimation((Integer)msg.obj, mAnimationView);
                    }
                    break;
                case MSG_DISMISS_DELAY:
                    removeMessages(MSG_DISMISS_DELAY);
                    // If the float view already sleeps, the timer does nothing. Otherwise a
                    // running idle action defers the dismiss to MSG_FREE_ANIMATION_END_DELAY.
                    if (!FloatViewManager.getInstance().getSleepState()) {
                        mIsSleepTime = true;
                        HwLog.i(TAG, "mHandler | ", MSG_DISMISS_DELAY, " | isAnimationTime = ",
                                mIsAnimationTime, ", mIsSleepTime = ", mIsSleepTime);
                        if (!mIsAnimationTime) {
                            dismiss();
                        }
                    }
                    break;
                case MSG_DEFAULT_DELAY:
                    removeMessages(MSG_DEFAULT_DELAY);
                    setDefaultBackgroud();

                    // Once back on the default background, hide the float view if a hide was requested
                    if(FloatViewManager.getInstance().isNeedHide()){
                        HwLog.i(TAG, "need hide floatview ");
                        FloatViewManager.getInstance().setFloatviewVisible(false);
                        FloatViewManager.getInstance().setIsNeedHide(false);
                    }
                    break;
                case MSG_FREE_ANIMATION_END_DELAY:
                    removeMessages(MSG_FREE_ANIMATION_END_DELAY);
                    mIsAnimationTime = false;
                    HwLog.i(TAG, "mHandler | ", MSG_FREE_ANIMATION_END_DELAY, " | isAnimationTime = ",
                            mIsAnimationTime, ", mIsSleepTime = ", mIsSleepTime);
                    // A dismiss that fired during the idle action is carried out now; otherwise
                    // setDefaultBackgroud shows the still image and restarts the idle loop.
                    if (mIsSleepTime){
                        dismiss();
                    } else {
                        setDefaultBackgroud();
                    }
                    break;
                case MSG_HIDE_FLOATVIEW_DELAY :
                    removeMessages(MSG_HIDE_FLOATVIEW_DELAY);
                    // Timed by backFromSectorLayoutAnimation to follow the zoom-in animation.
                    FloatViewManager.getInstance().hideFloatView();
                    break;

                case MSG_CLEAR_MEMORY_DELAY:
                    // Clears the flag set when TAG_CLEAR started, restores the background only if
                    // the session has ended, then broadcasts the memory clear.
                    FloatViewManager.getInstance().setClearMemory(false);
                    removeMessages(MSG_CLEAR_MEMORY_DELAY);
                    if(FloatViewManager.getInstance().isCurrentSessionEnd()){
                        setDefaultBackgroud();
                    }
                    FloatUtil.sendBroadCastToClearMemory();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Plays a random idle animation and schedules the next one
     */
    private void showFreeAnimation() {
        if (mAnimationView == null) {
            return;
        }
        // Cleared here; startIntentAnimation sets it again because every tag it draws is an idle
        // tag.
        mIsAnimationTime = false;
        HwLog.i(TAG, "showFreeAnimation | isAnimationTime = ", mIsAnimationTime);
        int tag = getFreeAnimationTag();
        startIntentAnimation(tag, mAnimationView);
        // The next MSG_SHOW_ANIMATION waits for the whole drawable plus a random pause: ten 100 ms
        // frames and a 10000 ms pause give 11000 ms.
        AnimationDrawable animationDrawable = (AnimationDrawable)mAnimationView.getBackground();
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        duration = (int) (duration + getFreeAnimationDelay());
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIMATION, duration);
    }

    private void hideAnimation() {
        if (mAnimationView == null) {
            return;
        }
        Drawable drawable = mAnimationView.getBackground();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable)drawable).stop();
        }
    }

    private int getFreeAnimationTag() {
        // A new Random on each call; each of the four idle tags is equally likely.
        int index = new Random().nextInt(FREE_ANIMATIONS_TAGS.length);
        return FREE_ANIMATIONS_TAGS[index];
    }

    /**
     * scalb multiplies by 2 to the drawn exponent, for example 5000 × 2^2 = 20000.
     */
    private long getFreeAnimationDelay() {
        // Random delay of 5, 10 or 20 seconds
        int delay = (int) Math.scalb(DELAY_SHOW_ANIMATION, new Random().nextInt(DELAY_STATE_AMOUNT));
        return delay;
    }

    private AnimationDrawable getInAnimationRes() {
        // LEFT selects the left-side frames, and any other value selects the right side. The
        // getters below follow the same rule.
        return FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection() ? FloatCharacter.getInstance()
                .getAnimationLeftIn1() : FloatCharacter.getInstance().getAnimationRightIn1();
    }

    private AnimationDrawable getOutAnimationRes() {
        return FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection() ? FloatCharacter.getInstance()
                .getAnimationLeftOut1() : FloatCharacter.getInstance().getAnimationRightOut1();
    }

    private AnimationDrawable getHideAnimationRes() {
        return FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection() ? FloatCharacter.getInstance()
                .getAnimationLeftHide() : FloatCharacter.getInstance().getAnimationRightHide();
    }

    private AnimationDrawable getResumeAnimationRes() {
        return FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection() ? FloatCharacter.getInstance()
                .getAnimationLeftResume() : FloatCharacter.getInstance().getAnimationRightResume();
    }

    private AnimationDrawable getPullUpInAnimationRes() {
        return FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection() ? FloatCharacter.getInstance()
                .getAnimationLeftPullUpIn() : FloatCharacter.getInstance().getAnimationRightPullUpIn();
    }

    private AnimationDrawable getPullUpOutAnimationRes() {
        return FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection() ? FloatCharacter.getInstance()
                .getAnimationLeftPullUpOut() : FloatCharacter.getInstance().getAnimationRightPullUpOut();
    }

    private AnimationDrawable getPullDownInAnimationRes() {
        return FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection() ? FloatCharacter.getInstance()
                .getAnimationLeftPullDownIn() : FloatCharacter.getInstance().getAnimationRightPullDownIn();
    }

    private AnimationDrawable getPullDownOutAnimationRes() {
        return FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection() ? FloatCharacter.getInstance()
                .getAnimationLeftPullDownOut() : FloatCharacter.getInstance().getAnimationRightPullDownOut();
    }

    private AnimationDrawable getInnerSlideInAnimationRes() {
        return FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection() ? FloatCharacter.getInstance()
                .getAnimationLeftInnerSlideIn() : FloatCharacter.getInstance().getAnimationRightInnerSlideIn();
    }

    private AnimationDrawable getInnerSlideOutAnimationRes() {
        return FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection() ? FloatCharacter.getInstance()
                .getAnimationLeftInnerSlideOut() : FloatCharacter.getInstance().getAnimationRightInnerSlideOut();
    }

    /**
     *Play animation
     */
    public void startAnimation(int type, View view) {
        // Abstraction state, a null view or sleep state return before anything changes, so neither
        // an animation nor a click view update happens.
        if (FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "startAnimation | current is Abstraction .");
            return;
        }
        HwLog.i(TAG, "startAnimation type = ", type);
        if (view == null || FloatViewManager.getInstance().getSleepState()) {
            HwLog.w(TAG, "view was null or it was sleep state.");
            return;
        }
        switch (type) {
            case TYPE_IN_ANIMATION:
                startInAnimation(view);
                break;
            case TYPE_OUT_ANIMATION:
                startOutAnimation(view);
                break;
            case TYPE_FREE_ANIMATION:
                startFreeAnimation(view);
                break;
            case TYPE_HIDE_ANIMATION:
                startHideAnimation(view);
                break;
            case TYPE_RESUME_ANIMATION:
                startResumeAnimation(view);
                break;
            case TYPE_PULL_UP_IN_ANIMATION:
                startPullUpInAnimation(view);
                break;
            case TYPE_PULL_UP_OUT_ANIMATION:
                startPullUpOutAnimation(view);
                break;
            case TYPE_PULL_DOWN_IN_ANIMATION:
                startPullDownInAnimation(view);
                break;
            case TYPE_PULL_DOWN_OUT_ANIMATION:
                startPullDownOutAnimation(view);
                break;
            case TYPE_INNER_SLIDE_IN_ANIMATION:
                startInnerSlideInAnimation(view);
                break;
            case TYPE_INNER_SLIDE_OUT_ANIMATION:
                startInnerSlideOutAnimation(view);
                break;
            case TYPE_FLOW_MARK_ANIMATION:
                startFlowMarkAnimation(view);
                break;
            default:
                break;
        }
        // Runs after every dispatched type and also for types with no case.
        FloatViewManager.getInstance().updateClickView();
    }
    /**
     * Schedules msgId for when the drawable is expected to end, as frame count times a per-frame
     * integer resource; 12 frames at a value of 50 give 600 ms. The drawable's own frame durations
     * are not read.
     */
    private void sendMessageDelayed(AnimationDrawable animationDrawable, int msgId, int resId) {
        int count = animationDrawable.getNumberOfFrames();
        int delay = count * getAppContext().getResources().getInteger(resId);
        mHandler.sendEmptyMessageDelayed(msgId, delay);
    }

    private void startInAnimation(View view) {
        // stopAll must come before mAnimationView is replaced, since stopAnimation stops the
        // drawable on whichever view is held at that moment.
        stopAll();
        mAnimationView = view;
        // No follow-up message is queued, so the background changes only on a later call.
        mAnimationView.setBackground(getInAnimationRes());
        AnimationDrawable animationDrawable = (AnimationDrawable)mAnimationView.getBackground();
        animationDrawable.start();
    }

    private void startOutAnimation(View view) {
        stopAll();
        mAnimationView = view;
        mAnimationView.setBackground(getOutAnimationRes());
        AnimationDrawable animationDrawable = (AnimationDrawable)mAnimationView.getBackground();
        animationDrawable.start();
    }

    private void startHideAnimation(View view) {
        // Set before stopAll and the frames, so later still backgrounds choose the hide image; no
        // default-background message follows here.
        FloatUtil.setFloatHidden(true);
        stopAll();
        mAnimationView = view;
        AnimationDrawable animationDrawable = getHideAnimationRes();
        mAnimationView.setBackground(animationDrawable);
        animationDrawable.start();
    }

    private void startResumeAnimation(View view) {
        // Cleared first so the MSG_DEFAULT_DELAY step picks the resume image instead of the hide
        // image.
        FloatUtil.setFloatHidden(false);
        stopAll();
        mAnimationView = view;
        AnimationDrawable animationDrawable = getResumeAnimationRes();
        mAnimationView.setBackground(animationDrawable);
        animationDrawable.start();
        sendMessageDelayed(animationDrawable, MSG_DEFAULT_DELAY, R.integer.indent_animation_duration);
    }

    private void startPullUpInAnimation(View view) {
        // No stopAll here, so pending timers keep running; if a MSG_DEFAULT_DELAY is already
        // queued, the handler drops the extra copy when the first one fires.
        mAnimationView = view;
        mAnimationView.setBackground(getPullUpInAnimationRes());
        AnimationDrawable animationDrawable = (AnimationDrawable)mAnimationView.getBackground();
        animationDrawable.start();
        sendMessageDelayed(animationDrawable, MSG_DEFAULT_DELAY, R.integer.indent_animation_duration);
    }

    private void startPullUpOutAnimation(View view) {
        mAnimationView = view;
        mAnimationView.setBackground(getPullUpOutAnimationRes());
        AnimationDrawable animationDrawable = (AnimationDrawable)mAnimationView.getBackground();
        animationDrawable.start();
        sendMessageDelayed(animationDrawable, MSG_DEFAULT_DELAY, R.integer.indent_animation_duration);
    }

    private void startPullDownInAnimation(View view) {
        mAnimationView = view;
        mAnimationView.setBackground(getPullDownInAnimationRes());
        AnimationDrawable animationDrawable = (AnimationDrawable)mAnimationView.getBackground();
        animationDrawable.start();
        sendMessageDelayed(animationDrawable, MSG_DEFAULT_DELAY, R.integer.indent_animation_duration);
    }

    private void startPullDownOutAnimation(View view) {
        mAnimationView = view;
        mAnimationView.setBackground(getPullDownOutAnimationRes());
        AnimationDrawable animationDrawable = (AnimationDrawable)mAnimationView.getBackground();
        animationDrawable.start();
        sendMessageDelayed(animationDrawable, MSG_DEFAULT_DELAY, R.integer.indent_animation_duration);
    }

    private void startInnerSlideInAnimation(View view) {
        mAnimationView = view;
        mAnimationView.setBackground(getInnerSlideInAnimationRes());
        AnimationDrawable animationDrawable = (AnimationDrawable)mAnimationView.getBackground();
        animationDrawable.start();
        sendMessageDelayed(animationDrawable, MSG_DEFAULT_DELAY, R.integer.indent_animation_duration);
    }

    private void startInnerSlideOutAnimation(View view) {
        mAnimationView = view;
        mAnimationView.setBackground(getInnerSlideOutAnimationRes());
        AnimationDrawable animationDrawable = (AnimationDrawable)mAnimationView.getBackground();
        animationDrawable.start();
        sendMessageDelayed(animationDrawable, MSG_DEFAULT_DELAY, R.integer.indent_animation_duration);
    }

    /**
     *Display animation
     */
    private void startFreeAnimation(View view) {
        if (FloatViewManager.getInstance().getSleepState()) {
            HwLog.i(TAG, "it was sleep state.");
            return;
        }
        mAnimationView = view;
        // For a hidden float or interrupted speech, the still indent image is shown and the
        // interrupt flag is consumed; no MSG_SHOW_ANIMATION is queued, so the idle loop stays off.
        if (FloatUtil.getFloatHideen() || FloatViewManager.getInstance().isInterruptSpeak()) {
            setIndentBackground();
            FloatViewManager.getInstance().setInterruptSpeak(false);
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_ANIMATION, getFreeAnimationDelay());
        }
        // The dismiss timer starts in both branches, once until the guard flag is cleared.
        if (!mIsStartDismisDelay) {
            HwLog.i(TAG, "send dismiss delayed");
            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DELAY, DELAY_DISMISS);
        }
        mIsStartDismisDelay = true;
    }

    /**
     * Posts the tag to the handler instead of playing it, so the animation runs after already
     * queued work and is dropped if the float view is not shown by then. As in
     * startIntentAnimation, TAG_IN keeps pending messages.
     */
    public void startIntentAnimationHandler(int tag, View view) {
        if (FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "startIntentAnimationHandler | current is Abstraction .");
            return;
        }
        HwLog.i(TAG, "startIntentAnimationHandler tag = ", tag);
        if (tag == TAG_DEFAULT) {
            return;
        }

        if (TAG_IN != tag) {
            stopAll();
        }

        mAnimationView = view;
        Message msg = Message.obtain();
        msg.what = MSG_SHOW_INTENT_ANIMATION;
        msg.obj = tag;
        mHandler.sendMessage(msg);
    }

    /**
     * Plays the animation of an action
     * parameter1: action tag
     * parameter2: view showing the float view
     */
    public void startIntentAnimation(int tag, View view) {
        if (FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "startIntentAnimation | current is abstraction .");
            return;
        }
        HwLog.i(TAG, "startIntentAnimation | tag = ", tag, ", mIsSpeaking = ", mIsSpeaking);
        if (FloatViewManager.getInstance().getSleepState()) {
            HwLog.i(TAG, "it was sleep state.");
            return;
        }
        if (tag == TAG_DEFAULT) {
            return;
        }

        /**
         * Every action except TAG_IN stops the running animations.
         */
        if (TAG_IN != tag) {
            stopAll();
        }
        // Set before the session-end branch so currentSessionEnd and setDefaultBackgroud act on
        // the new view.
        mAnimationView = view;
        if(TAG_SESSION_END == tag){
            currentSessionEnd();
            return;
        }
        int direction = FloatViewManager.getInstance().getFloatViewDirection();

        // stopAll stopped the drawable on the previous view; this second stop covers a drawable
        // already running on the new view.
        stopAnimation();
        AnimationDrawable animationDrawable = FloatCharacter.getInstance().getTagAnimation(direction, tag);
        mAnimationView.setBackground(animationDrawable);
        animationDrawable.start();
        // For a hidden float, the still indent image replaces the TAG_IN frames right after they
        // start.
        if ((TAG_IN == tag) && FloatUtil.getFloatHideen()) {
            setIndentBackground();
        }
        // delay is frames times the blink_1 per-frame value; 8 frames at 60 give 480 ms. It times
        // both the idle end and the listen-pause chain.
        int count = animationDrawable.getNumberOfFrames();
        int delay = count * mAnimationView.getResources().getInteger(R.integer.blink_1_animation_duration);
        if (isFreeAnimation(tag)) {
            HwLog.i(TAG, "it was freeAnimation");
            mIsAnimationTime = true;
            HwLog.i(TAG, "isAnimationTime = ", mIsAnimationTime);
            mHandler.sendEmptyMessageDelayed(MSG_FREE_ANIMATION_END_DELAY, delay);
        }
        // Listening start chains TAG_LISTEN_PAUS after its own frames and cancels the dismiss
        // timer.
        if (TAG_LISTEN_START == tag) {
            Message msg = Message.obtain();
            msg.what = MSG_SHOW_INTENT_ANIMATION;
            msg.obj = TAG_LISTEN_PAUS;
            mHandler.sendMessageDelayed(msg, delay);
            interrupteDismiss();
        }
        // TAG_CLEAR recomputes the delay with the clear per-frame value and replaces any earlier
        // pending clear message, so the broadcast goes out once, after the latest clear animation.
        if(TAG_CLEAR == tag){
            FloatViewManager.getInstance().setClearMemory(true);
            delay = count * mAnimationView.getResources().getInteger(R.integer.clear_animation_duration);
            mHandler.removeMessages(MSG_CLEAR_MEMORY_DELAY);
            Message msg = Message.obtain();
            msg.what = MSG_CLEAR_MEMORY_DELAY;
            mHandler.sendMessageDelayed(msg,delay);
        }
        FloatViewManager.getInstance().updateClickView();
    }

    /**
     * Whether the tag is one of the idle animations.
     */
    private boolean isFreeAnimation(int tag) {
        // Linear scan over the four idle tags; listen, talk and other action tags return false.
        boolean b = false;
        for (int i = 0; i < FREE_ANIMATIONS_TAGS.length; i++) {
            if (tag == FREE_ANIMATIONS_TAGS[i]) {
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * Shows the still hide or resume image for the current side, chosen by the hidden flag. Unlike
     * setDefaultBackgroud, it ignores sleep state, does not update the click view and does not
     * restart the idle loop.
     */
    public void setIndentBackground() {
        if (mAnimationView == null || FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "setIndentBackground | floatView is null or current is abstraction .");
            return;
        } else {
            int res = 0;
            // Only LEFT and RIGHT pick a resource. Any other value leaves res at 0, and
            // setBackgroundResource(0) removes the background.
            if (FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()) {
                if (FloatUtil.getFloatHideen()) {
                    res = FloatCharacter.getInstance().getLeftHideBackGroundRes();
                } else {
                    res = FloatCharacter.getInstance().getLeftResumeBackGroundRes();
                }
            } else if (FloatViewManager.RIGHT == FloatViewManager.getInstance().getFloatViewDirection()) {
                if (FloatUtil.getFloatHideen()) {
                    res = FloatCharacter.getInstance().getRightHideBackGroundRes();
                } else {
                    res = FloatCharacter.getInstance().getRightResumeBackGroundRes();
                }
            }
            mAnimationView.setBackgroundResource(res);

        }
    }

    /**
     * Shows a message, unless a message animation is still running
     */
    public void startMessageAnimation(String messageText, int messageId) {
        if (FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "startMessageAnimation | current is abstraction .");
            return;
        }
        // While the previous message animation is marked unfinished, the request is dropped, not
        // queued.
        if(!isMessageAnimatorEnd()){
            return;
        }
        
        // Removes the dismiss timer as well, so the float is not dismissed by it while the message
        // shows.
        stopAll();
        interrupteDismiss();
        // One MessageView is created on first use and reused; cancel is called before add for
        // every message.
        if(mMessageView == null ){
            mMessageView = new MessageView();
        }
        mMessageView.setMessage(messageText);
        mMessageView.setMessageId(messageId);
        mMessageView.cancel();
        mMessageView.add();

    }

    public void startMoveAnimation(int direction, View view) {
        if (FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "startMoveAnimation | current is abstraction .");
            return;
        }
        HwLog.i(TAG, "startMoveAnimation tag = ", direction);
        if (view == null) {
            return;
        }

        // Runs for both branches, so pending timers and the current drawable stop even when only a
        // still image is set.
        stopAll();
        // DEFAULT sets a static background on the given view without making it the animation
        // view. LEFT pulls left, and any other value pulls right.
        if (direction == FloatViewManager.DEFAULT) {
            int res = FloatCharacter.getInstance().getMoveDefaultBackGroundRes();
            view.setBackgroundResource(res);
        } else {
            AnimationDrawable pullAnimation;
            if (FloatViewManager.LEFT == direction) {
                pullAnimation = FloatCharacter.getInstance().getAnimationLeftPull1();
            } else {
                pullAnimation = FloatCharacter.getInstance().getAnimationRightPull1();
            }
            mAnimationView = view;
            mAnimationView.setBackground(pullAnimation);
            AnimationDrawable animationDrawable = (AnimationDrawable)mAnimationView.getBackground();
            animationDrawable.start();
        }
    }

    /**
     * A view animation that scales the whole float view; any direction other than LEFT uses the
     * right-side resource. The background drawable is not touched.
     */
    public void startZoomOutAnimation(int direction, View floatView) {
        if (floatView != null) {
            int animRes;
            if (FloatViewManager.LEFT == direction) {
                animRes = R.anim.zoom_out_left;
            } else {
                animRes = R.anim.zoom_out_right;
            }
            Animation zoomOut = AnimationUtils.loadAnimation(getAppContext(), animRes);

            floatView.startAnimation(zoomOut);
        }
    }

    /**
     * Returns the loaded animation's duration so callers can time work after it, or 0 when the
     * view is null.
     */
    public long startZoomInAnimation(int direction, View floatView) {
        long duration = 0;
        if (floatView != null) {
            int animRes;
            if (FloatViewManager.LEFT == direction) {
                animRes = R.anim.zoom_in_left;
            } else {
                animRes = R.anim.zoom_in_right;
            }
            Animation zoomIn = AnimationUtils.loadAnimation(getAppContext(), animRes);

            floatView.startAnimation(zoomIn);
            duration = zoomIn.getDuration();
        }
        return duration;

    }

    /**
     * Jump to sector start animation
     */
    public void skipToSectorLayoutAnimation(int direction, View floatView) {
        // While hidden, the resume frames play without clearing the hidden flag, unlike
        // startResumeAnimation, and no default-background message is queued.
        startZoomOutAnimation(direction, floatView);
        if (FloatUtil.getFloatHideen()) {
            mAnimationView = floatView;
            AnimationDrawable animationDrawable = getResumeAnimationRes();
            mAnimationView.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }

    /**
     * Return from sector
     */
    public void backFromSectorLayoutAnimation(int direction, View floatView, boolean isHideFloatView) {
        // With a null view the duration is 0, so a requested hide fires after only 20 ms.
        long duration = startZoomInAnimation(direction, floatView);
        // A hidden float replays its hide frames and returns to the default background after frame
        // count times the indent duration.
        if (FloatUtil.getFloatHideen()) {
            mAnimationView = floatView;
            AnimationDrawable animationDrawable = getHideAnimationRes();
            mAnimationView.setBackground(animationDrawable);
            animationDrawable.start();
            sendMessageDelayed(animationDrawable, MSG_DEFAULT_DELAY, R.integer.indent_animation_duration);
        }
        if (isHideFloatView) {
            // The hide waits for the zoom-in plus 20 ms: a 300 ms zoom gives 320 ms.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOATVIEW_DELAY, duration + DELAY_HIDE_FLOATVIEW_EXTEND);
        }
    }

    /**
     * Set voice status
     */
    public void setSpeakState(boolean isSpeaking) {
        HwLog.i(TAG, "mIsSpeaking = ", mIsSpeaking, ", isSpeaking = ", isSpeaking);
        // startIntentAnimation logs this value.
        mIsSpeaking = isSpeaking;
    }

    /**
     * Sets the resume background once speaking has ended
     */
    public void setDefaultBackgroudSpeakEnd() {
        if (mAnimationView == null || FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "setDefaultBackgroudSpeakEnd | floatview is null or current is abstraction .");
            return;
        }
        HwLog.i(TAG, "setDefaultBackgroudSpeakEnd");
        int res = 0;

        // Always uses the resume background, whatever the hidden flag says. Directions other than
        // LEFT and RIGHT clear the background.
        if (FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()) {
            res = FloatCharacter.getInstance().getLeftResumeBackGroundRes();
        } else if (FloatViewManager.RIGHT == FloatViewManager.getInstance().getFloatViewDirection()) {
            res = FloatCharacter.getInstance().getRightResumeBackGroundRes();
        }
        mAnimationView.setBackgroundResource(res);
        // Refreshes the click view but, unlike setDefaultBackgroud, does not restart the idle
        // loop.
        FloatViewManager.getInstance().updateClickView();

    }

    /**
     * Sets the still image for the current side and hidden flag, then restarts the idle loop
     * through startAnimation, which queues the next idle action and the dismiss timer. Directions
     * other than LEFT and RIGHT clear the background.
     */
    public void setDefaultBackgroud() {
        if (mAnimationView == null || FloatViewManager.getInstance().getSleepState()
                || FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "setDefaultBackgroud | view was null or it was sleep or current is abstraction!");
            return;
        }
        HwLog.i(TAG, "setDefaultBackgroud");
        int res = 0;
        if (FloatViewManager.LEFT == FloatViewManager.getInstance().getFloatViewDirection()) {
            if (FloatUtil.getFloatHideen()) {
                res = FloatCharacter.getInstance().getLeftHideBackGroundRes();
            } else {
                res = FloatCharacter.getInstance().getLeftResumeBackGroundRes();
            }
        } else if (FloatViewManager.RIGHT == FloatViewManager.getInstance().getFloatViewDirection()) {
            if (FloatUtil.getFloatHideen()) {
                res = FloatCharacter.getInstance().getRightHideBackGroundRes();
            } else {
                res = FloatCharacter.getInstance().getRightResumeBackGroundRes();
            }
        }
        mAnimationView.setBackgroundResource(res);
        FloatViewManager.getInstance().updateClickView();
        // Passes the float view from FloatViewManager, not mAnimationView, so startFreeAnimation
        // makes that view the animation view.
        getInstance().startAnimation(FloatAnimationManager.TYPE_FREE_ANIMATION,
                FloatViewManager.getInstance().getFloatView());
    }

    /**
     * Puts the float window to sleep
     */
    public void dismiss() {
        if (FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "dismiss | current is abstraction .");
            return;
        }
        // stopAll cancels timers and resets flags before FloatViewManager.reset runs.
        stopAll();
        FloatViewManager.getInstance().reset();
    }

    public void removeHandleMessage(int msg) {
        // Lets outside callers cancel any pending handler step by message id.
        mHandler.removeMessages(msg);
    }

    void interrupteDismiss() {
        if (FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "interrupteDismiss | current is abstraction .");
            return;
        }
        HwLog.i(TAG, "interrupteDismiss");
        // Removes the dismiss timer and the idle-end message that could dismiss; clearing the
        // guard lets the next startFreeAnimation queue a fresh 30-second timer. A queued
        // MSG_SHOW_ANIMATION stays.
        mHandler.removeMessages(MSG_DISMISS_DELAY);
        mHandler.removeMessages(3);
        mHandler.removeMessages(MSG_FREE_ANIMATION_END_DELAY);
        FloatViewManager.getInstance().getResetFloatView().stopSleepAnimation();
        mIsStartDismisDelay = false;
    }

    public void stopAll() {
        // MSG_DISMISS_DELAY and MSG_CLEAR_MEMORY_DELAY stay queued; once the guard is cleared,
        // startFreeAnimation may queue a second dismiss, and the handler removes the extra copies
        // when the first fires.
        mHandler.removeMessages(MSG_SHOW_ANIMATION);
        mHandler.removeMessages(3);
        mHandler.removeMessages(MSG_SHOW_INTENT_ANIMATION);
        mHandler.removeMessages(MSG_DEFAULT_DELAY);
        mHandler.removeMessages(MSG_FREE_ANIMATION_END_DELAY);
        mHandler.removeMessages(MSG_HIDE_FLOATVIEW_DELAY);
        stopAnimation();
        mIsStartDismisDelay = false;
        // Once another animation starts, these resets mean a dismiss that fired during an idle
        // action no longer takes effect.
        mIsSleepTime = false;
        mIsAnimationTime = false;
        HwLog.i(TAG, "stopAll | isAnimationTime = ", mIsAnimationTime, ", mIsSleepTime = ", mIsSleepTime);
    }

    public void stopAnimation() {
        if (mAnimationView == null || FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "stopAnimation | floatview is null or current is abstraction .");
            return;
        }
        HwLog.i(TAG, "stopAnimation");
        // Only a running AnimationDrawable is stopped; a still image background is left as it is.
        Drawable drawable = mAnimationView.getBackground();
        if (drawable instanceof AnimationDrawable) {
            if (((AnimationDrawable)drawable).isRunning()) {
                ((AnimationDrawable)drawable).stop();
            }
        }
    }

    /**
     * False when there is no animation view, in abstraction state, or when the background is a
     * still image or a stopped drawable.
     */
    public boolean isAnimationRunning() {
        if (mAnimationView == null || FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "isAnimationRunning | floatview is null or current is abstraction .");
            return false;
        }
        boolean isRunning = false;
        Drawable drawable = mAnimationView.getBackground();
        if (drawable instanceof AnimationDrawable) {
            if (((AnimationDrawable)drawable).isRunning()) {
                isRunning = true;
            }
        }
        return isRunning;
    }

    /**
     * Starts listening and shows the sound flow mark next to the float view
     */
    public void startFlowMarkAnimation(View view) {
        // Listening is turned on before the popup is shown and stays on even if showPopupWindown
        // returns early.
        ComunicationManager.getInstance().setListening(true);
        showPopupWindown(view);
    }

    public void showPopupWindown(View view) {

        if (FloatViewManager.getInstance().isAbstraction()) {
            HwLog.w(TAG, "showPopupWindown | current is abstraction .");
            return;
        }

        if (view == null) {
            return;
        }

        // Dimensions are read on the first show only.
        if (mFlowMarkWidth == 0) {
            mFlowMarkWidth = getDimensionPixelSize(R.dimen.flow_markview_width);
            mFlowMarkHeight = getDimensionPixelSize(R.dimen.flow_markview_height);
            mFlowMarkOffsetX = getDimensionPixelSize(R.dimen.flow_markview_centeroffsite_x);
            mFlowMarkOffsetY = getDimensionPixelSize(R.dimen.flow_markview_centeroffsite_y);
        }

        if (mFlowMarkPopWindow == null) {
            mFlowMarkPopWindow = new PopupWindow(mFlowMarkWidth, mFlowMarkHeight);
        } else {
            // The popup window is reused but dismissed and given a new SoundFlowMarkView each
            // time, so earlier level and alpha settings are not carried over.
            FloatUtil.dismissPopWindow(mFlowMarkPopWindow);
        }
        mSoundFlowMarkView = new SoundFlowMarkView(getAppContext(), null);

        FloatViewManager floatViewManager = FloatViewManager.getInstance();
        int gravity = 0;
        // Centres the mark horizontally on the float view, then adds an offset: width 120, mark 80
        // and offset 10 give x = 10 + 20 = 30.
        int x =
                mFlowMarkOffsetX
                        + (floatViewManager.getFloatViewWidth() - mFlowMarkWidth) / 2;
        // Vertical position: height 120, mark 60 and offset 20 give (120 - 80) / 2 = 20; integer
        // division drops odd halves.
        int y =
                (floatViewManager.getFloatViewHeight() - (mFlowMarkHeight + mFlowMarkOffsetY)) / 2;

        mFlowMarkPopWindow.setContentView(mSoundFlowMarkView);
        setPopupWindowLayerType(mFlowMarkPopWindow, WindowManager.LayoutParams.TYPE_APPLICATION_MEDIA);
        // LEFT anchors to the top left; any other value anchors to the top right.
        gravity = FloatViewManager.LEFT == floatViewManager.getFloatViewDirection() ? Gravity.LEFT
                | Gravity.TOP : Gravity.RIGHT | Gravity.TOP;
        FloatUtil.showPopWindow(mFlowMarkPopWindow, view, gravity, x, y);
    }

    private boolean isShowSoundFlowMarkView() {
        // True only while a popup exists that shows a SoundFlowMarkView; stopFlowMarkAnimation
        // nulls both fields together.
        return (mFlowMarkPopWindow != null)
                && (mFlowMarkPopWindow.getContentView() instanceof SoundFlowMarkView)
                && (mSoundFlowMarkView != null);
    }

    public void stopFlowMarkAnimation() {
        // Stops the mark and turns listening off.
        stopFlowMarkAnimation(false);
    }

    /**
     * * stop FlowMarkAnimation * @param isListening:
     * 当isListening==true时候停止FlowMarkAnimation的时候，启动或者继续录音
     */
    public void stopFlowMarkAnimation(boolean isListening) {

        // The listening flag is set even when no popup is showing.
        ComunicationManager.getInstance().setListening(isListening);

        if (mFlowMarkPopWindow != null) {
            FloatUtil.dismissPopWindow(mFlowMarkPopWindow);
            mSoundFlowMarkView = null;
            mFlowMarkPopWindow = null;
        }
    }

    public void updateFlowMarkLevel(int level) {
        // Level updates that arrive with no popup shown are dropped.
        if (isShowSoundFlowMarkView()) {
            mSoundFlowMarkView.updateSpeechingSoundLevel(level);
        }
    }



    public void setFlowMarkPopWindowAlpha(float alpha) {
        if (isShowSoundFlowMarkView()) {
            mSoundFlowMarkView.setAlphaEA(alpha);
        }
    }

    /**
     * Sets the popup's window layer type by reflection on setWindowLayoutType(int); a null popup
     * is skipped. Each listed failure is printed and swallowed, so the caller goes on to show the
     * popup.
     */
    public static void setPopupWindowLayerType(PopupWindow popup, int type) {
        if (popup != null) {
            try {
                Method setWindowLayout =
                        PopupWindow.class.getMethod("setWindowLayoutType", Integer.TYPE);
                setWindowLayout.invoke(popup, type);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }

}
