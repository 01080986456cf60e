/*
 * Keeps one pending smart-scene message (text, card id, level) in a process-wide singleton and
 * delivers it after a delay as a floating animation and a spoken prompt. setIntelligentInfo stores
 * the message, and delaySendMessage posts MSG_SHOW_MESSAGE for three seconds later. pauseMessage
 * withdraws that post but keeps the text. When the post fires, showMessage starts the animation,
 * clears the text and lets voiceBroadcast queue speech 300 ms later.
 */
package com.huawei.eassistant.smartscene;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.floattask.FloatAnimationManager;
import com.huawei.eassistant.floattask.FloatUtil;

/**
 * 智能场景管理类
 */
public class SmartSceneManager {
    private static final String TAG = "SmartSceneManager";

    public static final int MSG_SHOW_MESSAGE = 1001;

    // 是否显示悬浮消息动画
    private static boolean sShowMessage = false;

    // 智能场景延迟显示悬浮消息的时间
    public static final long DELAY_SHOW_MESSAGE = 1000 * 3;

    // 智能场景语音播报消息延迟时间
    public static final int DELAY_BROADCAST_MESSAGE = 300;

    public static final String EASSISTANT_MAIN_ACTIVITY = "com.huawei.eassistant.account.ui.CloudAccountActivity";

    private String mMessage;

    private int mCardId;

    private int mLevel;

    /**
     * Static gate read by sendMessage. It is false until set, so the floating animation stays off
     * until some caller enables it, while voice broadcast ignores it.
     */
    public static void setShowMessage(boolean isShow) {
        sShowMessage = isShow;
    }

    private static SmartSceneManager sInstance;

    public static final int MSG_SMART_MESSAGE = 1002;

    /**
     * Synchronized lazy creation gives one instance per process. The first call also builds
     * mHandler, and the no-argument Handler constructor binds to the calling thread's Looper, so
     * that first call must run on a thread that has one.
     */
    public synchronized static SmartSceneManager getInstance() {
        if (null == sInstance) {
            sInstance = new SmartSceneManager();
        }
        return sInstance;
    }

    /**
     * get mMessage
     * 
     * @return String mMessage
     */
    public String getmMessage() {
        return mMessage;
    }

    /**
     * set mMessage
     * 
     * @param mMessage
     *            mMessage
     */
    public void setmMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    /**
     * get mCardId
     * 
     * @return int mCardId
     */
    public int getmCardId() {
        return mCardId;
    }

    /**
     * set mCardId
     * 
     * @param mCardId
     *            mCardId
     */
    public void setmCardId(int mCardId) {
        this.mCardId = mCardId;
    }

    /**
     * get mLevel
     * 
     * @return int mLevel
     */
    public int getmLevel() {
        return mLevel;
    }

    /**
     * set mLevel
     * 
     * @param mLevel
     *            mLevel
     */
    public void setmLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_MESSAGE:
                    showMessage();
                    break;
                case MSG_SMART_MESSAGE:
                    // 延迟语音播报，时间为300毫秒
                    String intelligentMsg = (String) msg.obj;
                    // The text comes from msg.obj, set by voiceBroadcast, so speech uses the
                    // message as it was when showMessage ran, even though the stored text has been
                    // cleared by then.
                    ComunicationManager.getInstance().speakText(intelligentMsg, 0);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 暂停智能场景消息
     */
    public void pauseMessage() {
        if (TextUtils.isEmpty(SmartSceneManager.getInstance().getmMessage())) {
            HwLog.i(TAG, "pauseMessage | No delay information");
        } else {
            HwLog.i(TAG, "pauseMessage | remove handler queue message");
            // Removes only the pending display post. A speech post already queued as
            // MSG_SMART_MESSAGE still fires, and the stored text is kept, so delaySendMessage can
            // reschedule it.
            mHandler.removeMessages(MSG_SHOW_MESSAGE);
        }
    }

    /**
     * 显示悬浮栏和语音播报
     */
    public void showMessage() {
        int intelligentLevel = sInstance.getmLevel();
        int intelligentCardId = sInstance.getmCardId();
        String intelligentMessage = sInstance.getmMessage();
        sInstance.sendMessage(intelligentMessage, intelligentCardId);
        // Clearing marks the message as delivered, so later delaySendMessage and pauseMessage
        // calls see empty text and do nothing until setIntelligentInfo stores a new one.
        sInstance.setmMessage("");
        sInstance.voiceBroadcast(intelligentLevel, intelligentMessage);
    }

    /**
     * 显示悬浮信息
     * 
     * @param message
     *            message
     * @param cardId
     *            cardId
     */
    public void sendMessage(String message, int cardId) {
        // Shown only when the screen is unlocked and the static switch is on; otherwise the
        // message is dropped rather than queued, because showMessage clears it right after.
        if (!FloatUtil.isKeyguardLocked() && sShowMessage) {
            HwLog.i(TAG, "Start the suspended animation");
            FloatAnimationManager.getInstance().startMessageAnimation(message, cardId);
        }
    }

    /**
     * 语音播报
     *
     * @param intelligentLevel
     *            intelligentLevel
     * @param intelligentMessage
     *            intelligentMessage
     */
    public void voiceBroadcast(int intelligentLevel, String intelligentMessage) {
        // Checks run in order: voice switch, then keyguard, then level, and only the last branch
        // schedules speech. Example: level 2 with the switch on and the screen unlocked posts
        // speech for 300 ms later, while level 1 only logs.
        if (!ComunicationManager.getInstance().getVoiceBroadcast(true)) {
            HwLog.i(TAG, "Voice switch off");
        } else if (FloatUtil.isKeyguardLocked()) {
            HwLog.i(TAG, "isKeyguardLocked");
        } else if (isLowMessageLevel(intelligentLevel)) {
            Message msg = Message.obtain();
            msg.what = MSG_SMART_MESSAGE;
            msg.obj = intelligentMessage;
            mHandler.sendMessageDelayed(msg, DELAY_BROADCAST_MESSAGE);
        } else {
            HwLog.i(TAG, "is a common remind");
        }
    }

    /**
     * 判断是否是最高级别消息
     * 
     * @param level
     *            level
     * @return 如果是最高级别消息返回true
     */
    public boolean isHighMessageLevel(int level) {
        return level == 0 || level == 2;
    }

    /**
     * 判断是否可以进行播报
     * 
     * @param level
     *            level
     * @return 如果可以播报返回true
     */
    public boolean isLowMessageLevel(int level) {
        // Speech is allowed for every level except 1, so 0, 2 and any other value, negative ones
        // included, give true.
        return level != 1;
    }

    /**
     * 保存智能场景消息的内容
     * 
     * @param message
     *            message
     * @param cardId
     *            cardId
     * @param level
     *            level
     */
    public void setIntelligentInfo(String message, int cardId, int level) {
        // Overwrites the stored message without touching a pending post, so a display post already
        // queued shows these new values when it fires.
        sInstance.setmMessage(message);
        sInstance.setmCardId(cardId);
        sInstance.setmLevel(level);
    }

    /**
     * 延时发送消息
     */
    public void delaySendMessage() {
        if (TextUtils.isEmpty(SmartSceneManager.getInstance().getmMessage())) {
            HwLog.i(TAG, "delaySendMessage | No delay information");
        } else if (mHandler.hasMessages(MSG_SHOW_MESSAGE)) {
            HwLog.i(TAG, "delaySendMessage | handler queue message empty");
        } else {
            mHandler.sendEmptyMessageDelayed(MSG_SHOW_MESSAGE, DELAY_SHOW_MESSAGE);
        }
    }
}
