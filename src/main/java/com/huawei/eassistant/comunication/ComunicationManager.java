/*
 * Singleton that runs a voice session and keeps it in step with the floating view. startRecoginze
 * opens or stops a session, and stopRecoginze and forceStopRecoginze end one. They read and write
 * the voice state held in FloatViewManager, call VoiceManager for speech and audio, and reset
 * animations through FloatAnimationManager. bindService must succeed before startVoiceTask,
 * speakText or interruptVoiceTask reach VoiceManager. A registered process observer posts a stop
 * message to a main-looper handler, so a stop that begins on a binder thread runs on the main
 * thread. The class also starts and stops FloatTasksService, opens activities and reads flags from
 * a CommonPreferences store.
 */
package com.huawei.eassistant.comunication;

import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.app.IActivityManager;
import android.app.IProcessObserver;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.R;
import com.huawei.eassistant.account.CommonPreferences;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.floattask.FloatAnimationManager;
import com.huawei.eassistant.floattask.FloatTasksService;
import com.huawei.eassistant.floattask.FloatUtil;
import com.huawei.eassistant.floattask.FloatViewManager;
import com.huawei.eassistant.smartscene.SmartSceneManager;

import java.util.List;

public class ComunicationManager {
    public static final String CARD_ID = "card_id";
    public static final int CARD_DEFAULT_ID = -1;
    public static final String VOICE_INFO = "voice_info";
    public static final String EASSISTANT_MIAN_ACTIVITY = "com.huawei.eassistant.account.ui.CloudAccountActivity";
    public static final String PKG_NAME = "com.huawei.intelligent";
    public static final String CLASS_NAME = "com.huawei.intelligent.main.TodoActivity";

    public static final String FLOAT_VIEW_ON = "com.huawei.eassistant.floattask.ON";
    public static final String FLOAT_VIEW_OFF = "com.huawei.eassistant.floattask.OFF";
    private static final String ACTION_OPEN_MAINPAGE = "com.huawei.essistant.open_main_page";

    public static final String INTENT_START_FLOAT = "com.huawei.eassistant.startfloat";
    private static final String FLOAT_SERVICE_NAME = "com.huawei.eassistant.floattask.FloatTasksService";
    private static final String TAG = "ComunicationManager";
    /**
     * Created on the first getInstance call and then reused; its constructor fetches the
     * VoiceManager singleton once.
     */
    private static ComunicationManager sInstance = null;

    private VoiceManager mVM;
    /**
     * mHasBindVoiceService stops repeated binds, while mVoiceServiceBinded holds the result of the
     * last bind and gates every call that would reach the voice service.
     */
    private boolean mVoiceServiceBinded = false;
    private boolean mHasBindVoiceService = false;
    /**
     * startRecoginze sets this false when it opens a session, and interruptVoiceTask sets it back
     * to true. Inside this class it is read only through isInterruptVoice.
     */
    private boolean mInterruptVoice = true;
    /**
     * True between sessions. startRecoginze starts a voice task only while this is true and clears
     * it when it does. stopRecoginze, forceStopRecoginze and the blocked or silent paths set it
     * back to true.
     */
    private boolean mCurrentSessionEnd = true;
    private boolean mHasRegisterProcessObserver = false;
    private boolean mIsListening = false;
    /**
     * checkVoiceState compares the music-stream volume with this level. A volume of 2 shows the
     * low-volume hint and 3 does not.
     */
    private static final int LOW_VOICE = 2;
    private static final int MSG_STOP_RECOGNIZE = 1005;
    public boolean isCurrentSessionEnd() {
        return mCurrentSessionEnd;
    }

    public void setCurrentSessionEnd(boolean currentSessionEnd) {
        mCurrentSessionEnd = currentSessionEnd;
    }
    public boolean isListening() {
        return mIsListening;
    }

    public void setListening(boolean isListening) {
        mIsListening = isListening;
    }
    public boolean isInterruptVoice() {
        return mInterruptVoice;
    }

    public void setInterruptVoice(boolean interruptVoice) {
        this.mInterruptVoice = interruptVoice;
    }

    /**
     * Returns the VoiceUtils array itself, so a write through the result changes it for every
     * caller; initFaceMessage behaves the same.
     */
    public int[] initActionCommnd() {
        return VoiceUtils.CMD_ACTION_ARRAYS;
    }

    public int[] initFaceMessage() {
        return VoiceUtils.CMD_FACE_ARRAYS;
    }

    /**
     * Bound to the main looper, so stop requests from observer callbacks, which arrive on a binder
     * thread, run stopRecoginze on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            HwLog.i(TAG, "mHandler msg.what = ", msg.what);
            switch(msg.what) {
                case MSG_STOP_RECOGNIZE:
                    // Drops any further queued stop messages, so a burst of foreground changes
                    // leads to a single stop.
                    removeMessages(MSG_STOP_RECOGNIZE);
                    stopRecoginze();
                    break;
                default:
                    break;
            }
        }
    };

    private IProcessObserver.Stub mProcessObserver = new IProcessObserver.Stub() {
        // Fires on any process's foreground change. The stop is posted only when isVATop returns
        // true at that moment.
        public void onForegroundActivitiesChanged(int pid, int uid,
                                                   boolean foregroundActivities) {
            HwLog.i(TAG, "ProcessObserver | onForegroundActivitiesChanged");
            if (isVATop()) {
                HwLog.i(TAG, "onForegroundActivitiesChanged in");
                mHandler.sendEmptyMessage(MSG_STOP_RECOGNIZE);
            }
        }

        // The remaining callbacks are required by the interface and do nothing.
        public void onProcessStateChanged(int pid, int uid, int procState) {
            //no need
        }

        public void onProcessDied(int pid, int uid) {
            //no need
        }

        public void onImportanceChanged(int pid, int uid, int importance)
                throws RemoteException {
        }

        public void onProcessStarted(int pid, int processUid, int packageUid, String packageName,
                String processName) {
        }

        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {
        }
    };

    private ComunicationManager() {
        mVM = VoiceManager.getInstance();
    }

    /**
     * Later calls return the same instance, so all flags below are shared by every caller.
     */
    public static ComunicationManager getInstance() {
        if (null == sInstance) {
            sInstance = new ComunicationManager();
        }
        return sInstance;
    }

    /**
     * After the first call, this returns false without binding until unBindService runs. The guard
     * is set before the bind result is known, so a bind that returned false also blocks further
     * attempts until then.
     */
    public boolean bindService() {
        if (mHasBindVoiceService) {
            return false;
        }
        mHasBindVoiceService = true;
        mVoiceServiceBinded = mVM.bindService();
        return mVoiceServiceBinded;
    }

    /**
     * Clearing the guard lets a later bindService call bind again. Until then the calls that
     * mVoiceServiceBinded gates are skipped.
     */
    public void unBindService() {
        if (mHasBindVoiceService) {
            mHasBindVoiceService = false;
            mVoiceServiceBinded = false;
            mVM.unBindService();
        }
    }

    /**
     * Logs a warning and returns when the last bind did not succeed.
     */
    private void startVoiceTask() {
        if (!mVoiceServiceBinded) {
            HwLog.w(TAG, "service not bind");
            return;
        }
        mVM.startVoiceService();
    }

    /**
     * When FloatTasksService already counts as running, this returns before touching the stored
     * flag or starting the service again.
     */
    public void showFloatView() {
        HwLog.i(TAG, "showFloatView");
        if (isServiceRunning()) {
            HwLog.i(TAG, "showFloatView isServiceRunning");
            return;
        }
        setFloatViewFlag(true);
        Intent intent = new Intent(getAppContext(), FloatTasksService.class);
        intent.setAction(INTENT_START_FLOAT);
        getAppContext().startService(intent);
    }

    public void hideFloatView() {
        HwLog.i(TAG, "hideFloatView");
        // Unlike showFloatView, this clears the stored flag and calls stopService without checking
        // whether the service is running.
        setFloatViewFlag(false);
        Intent intent = new Intent(getAppContext(), FloatTasksService.class);
        intent.setAction(INTENT_START_FLOAT);
        getAppContext().stopService(intent);
    }

    /**
     * getRunningTasks(1) fetches only the top task. The method compares that task's top activity
     * class name with EASSISTANT_MIAN_ACTIVITY.
     */
    public boolean isEassiatant() {
        ActivityManager mActivityManager = FloatViewManager.getInstance().getActivityManager();
        ComponentName cn = mActivityManager.getRunningTasks(1).get(0).topActivity;
        String activityName = cn.getClassName();
        HwLog.i(TAG, "className:", activityName);
        if (EASSISTANT_MIAN_ACTIVITY.equals(activityName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false when the activity manager or the service list is null.
     */
    public boolean isServiceRunning() {
        ActivityManager manager = FloatViewManager.getInstance().getActivityManager();
        if (null == manager) {
            return false;
        }
        boolean mServiceRunning = false;
        List<ActivityManager.RunningServiceInfo> serviceList = manager
                .getRunningServices(Integer.MAX_VALUE);
        if (null == serviceList) {
            return false;
        }
        // A matching entry counts as running when it was started or has at least one client. A
        // matching entry with neither ends the scan, keeping the value found so far.
        for (ActivityManager.RunningServiceInfo svc : serviceList) {
            if (FLOAT_SERVICE_NAME.equals(svc.service.getClassName())) {
                if (!svc.started && svc.clientCount == 0) {
                    break;
                }
                mServiceRunning = true;
            }
        }
        return mServiceRunning;
    }

    /**
     * Does nothing until bindService has succeeded.
     */
    public void speakText(String text, int mode) {
        if (false == mVoiceServiceBinded) {
            return;
        } else if (null != mVM) {
            mVM.speakText(text);
        }
    }

    public void interruptVoiceTask() {
        HwLog.i(TAG, "stop speak");
        // Set before the bind check, so the interrupt is recorded even when no service is bound.
        mInterruptVoice = true;
        if (false == mVoiceServiceBinded) {
            return;
        } else if (null != mVM) {
            mVM.interruptVoiceTask();
        }
    }

    public boolean isVATop() {
        // Delegates to VoiceManager. Both the process observer and startRecoginze use the result
        // to decide whether to stop or refuse a session.
        return mVM.isVARunTop();
    }

    public void showMainPage() {
        Intent intent = new Intent(ACTION_OPEN_MAINPAGE);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context, not from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    /**
     * Same as showMainPage() but also passes voiceInfo under the VOICE_INFO key.
     */
    public void showMainPage(String voiceInfo) {
        Intent intent = new Intent(ACTION_OPEN_MAINPAGE);
        intent.putExtra(VOICE_INFO, voiceInfo);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getAppContext().startActivity(intent);
    }

    public void skipToIntelligentActivity(int cardId) {
        Intent intent = new Intent();
        // CARD_DEFAULT_ID (-1) leaves the extra out, so the target receives no card id. A cardId
        // of 5 is sent as card_id=5.
        if (CARD_DEFAULT_ID != cardId) {
            intent.putExtra(CARD_ID, cardId);
        }
        intent.setClassName(PKG_NAME, CLASS_NAME);
        // NEW_TASK is needed to start from the application context. CLEAR_TOP reuses an existing
        // instance of the target in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // When the target activity cannot be found, the exception is printed and otherwise
        // ignored.
        try {
            getAppContext().startActivity(intent);
            HwLog.i(TAG, "start intelligent scene activity success.");
        } catch (ActivityNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    public void addVoiceListener(IVoiceListener voiceListener) {
        if (null != mVM) {
            mVM.setVoiceListener(voiceListener);
        }
    }

    /**
     * Reads the key that setFloatViewFlag writes, which showFloatView, hideFloatView and
     * notifySystemUIState update. defaultVal is passed through to the store lookup.
     */
    public boolean getFloatViewFlag(boolean defaultVal) {
        boolean result = CommonPreferences.getInstance("com.huawei.eassistant_preferences")
                .getBoolean("e_assistant_fly_key", defaultVal);
        return result;
    }

    public void setFloatViewFlag(boolean isOpen) {
        CommonPreferences.getInstance("com.huawei.eassistant_preferences")
                .saveBoolean("e_assistant_fly_key", isOpen);
    }

    public void notifySystemUIState(boolean isOpen) {
        // The stored flag and the broadcast are both skipped when
        // EAssistantApp.isStatusBarSwitchOn() is false.
        if (EAssistantApp.isStatusBarSwitchOn()) {
            setFloatViewFlag(isOpen);
            Intent intent = new Intent("com.huawei.eassistant.FloatTasks.state_change");
            intent.putExtra("float_task_state", isOpen);
            getAppContext().sendBroadcast(intent);
        }
    }

    /**
     * Reads from the same preference file as the float-view flag, under a separate key; nothing in
     * this class writes it. getVoiceBroadcast works the same way.
     */
    public boolean getSmartRemindFlag(boolean defaultVal) {
        boolean result = CommonPreferences.getInstance("com.huawei.eassistant_preferences")
                .getBoolean("smart_remind_key", defaultVal);
        return result;
    }

    public boolean getVoiceBroadcast(boolean defaultVal) {
        boolean result = CommonPreferences.getInstance("com.huawei.eassistant_preferences")
                .getBoolean("voice_broadcast_key", defaultVal);
        return result;
    }

    /**
     * These audio and location requests are forwarded only when VoiceManager is present; binding
     * is not checked.
     */
    public void abandonAudioFocus() {
        if (null != mVM) {
            mVM.abandonAudioFocus();
        }
    }

    public void requestAudioFocus() {
        if (null != mVM) {
            mVM.requestAudioFocus();
        }
    }

    public void requestStartLoc() {
        if (null != mVM) {
            mVM.requestStartLoc();
        }
    }

    /**
     * The voice state is kept in FloatViewManager, so every read and write of it here goes through
     * that singleton.
     */
    private int getVoiceState() {
        int voiceState = FloatViewManager.getInstance().getVoiceState();
        HwLog.i(TAG, "getVoiceState | voiceState = " + voiceState);
        return voiceState;
    }

    public void startRecoginze() {
        HwLog.i(TAG, "startRecoginze");
        // An active call blocks recording: a hint is shown and no session state changes.
        if (FloatUtil.isCalling()) {
                FloatViewManager.getInstance().showMessageHint(
                        FloatUtil.getString(R.string.record_forbidden_when_offhook_Toast),
                        false);
                return;
        }
        // When isVATop is true, no session starts. The session is marked ended and a failure hint
        // is shown.
        if (isVATop()) {
            if (!FloatViewManager.getInstance().isAbstraction()) {
                FloatAnimationManager.getInstance().setDefaultBackgroud();
            }
            FloatViewManager.getInstance().showMessageHint(
                    FloatUtil.getString(R.string.fail_message_voice_assistant),
                    false);
            mCurrentSessionEnd = true;
        } else {
            // Set before the stop check, so it stays true even when this call only stops the
            // running session.
            FloatViewManager.getInstance().setStartRecoginze(true);
            //execute stop voice recoginze when voice asistant is in active interaction
            if (forceStopRecoginze()) {
                // A true result means this call ended an active session, so no new one is started.
                // For example, state CMD_SPEAK_TEXT_START turns the call into a stop.
                FloatViewManager.getInstance().dissmissMessageHint();
                if (FloatViewManager.getInstance().isNeedHide()) {
                    HwLog.i(TAG, "need hide floatview ");
                    FloatViewManager.getInstance().setFloatviewVisible(false);
                    FloatViewManager.getInstance().setIsNeedHide(false);
                }
            } else {
                if (FloatUtil.isSilentMode()){
                        FloatViewManager.getInstance().showMessageHint(
                                FloatUtil.getString(R.string.silent_mode),
                                false);
                    mCurrentSessionEnd = true;
                } else {
                    HwLog.i(TAG, "mCurrentSessionEnd : ", mCurrentSessionEnd);
                    // Only a finished session is replaced. A call while a session is open in some
                    // other state changes nothing.
                    if (mCurrentSessionEnd) {
                        mInterruptVoice = false;
                        mCurrentSessionEnd = false;
                        startVoiceTask();
                        // Runs after the voice task is started, so the low-volume hint appears
                        // with the new session.
                        checkVoiceState();
                    }
                }
            }
        }
    }

    /**
     * The state teardown (observer, interrupt, CMD_CURRENT_SESSION_END state, hiding) runs only
     * when the state is not already CMD_CURRENT_SESSION_END. Session end, animation reset,
     * setStartRecoginze(false) and the smart-scene message always run, so a second call repeats
     * only that part.
     */
    public void stopRecoginze() {
        HwLog.i(TAG, "stopRecoginze:mVoiceState = ", getVoiceState());
        if (getVoiceState() != VoiceUtils.CMD_CURRENT_SESSION_END) {
            unRegisterProcessObserver();
            interruptVoiceTask();
            FloatViewManager.getInstance().setVoiceState(VoiceUtils.CMD_CURRENT_SESSION_END);
            if (FloatViewManager.getInstance().isNeedHide()) {
                HwLog.i(TAG, "need hide floatview ");
                FloatViewManager.getInstance().setFloatviewVisible(false);
                FloatViewManager.getInstance().setIsNeedHide(false);
            }
        }
        setCurrentSessionEnd(true);
        // isAbstraction chooses which animations are stopped: those owned by FloatViewManager or
        // those owned by FloatAnimationManager.
        if (FloatViewManager.getInstance().isAbstraction()) {
            FloatViewManager.getInstance().stopBreatheAnimation();
            FloatViewManager.getInstance().stopSpeakAnimation();
        } else {
            FloatAnimationManager.getInstance().stopAll();
            FloatAnimationManager.getInstance().stopFlowMarkAnimation();
            FloatAnimationManager.getInstance().setDefaultBackgroud();
        }
        FloatAnimationManager.getInstance().setSpeakState(false);
        FloatViewManager.getInstance().setStartRecoginze(false);
        SmartSceneManager.getInstance().delaySendMessage();
    }

    /**
     * The animation resets run first, whatever the state. Returns true only for the states
     * CMD_VOICE_RECOGNIZE_RECORD_START, CMD_SPEAK_TEXT_START and CMD_SPEAK_TEXT_END. Each of these
     * interrupts speech, ends the session, sets CMD_CURRENT_SESSION_END and unregisters the
     * observer. Any other state leaves the session as it was.
     */
    public boolean forceStopRecoginze() {
        boolean forceStop = false;
        if (FloatViewManager.getInstance().isAbstraction()) {
            FloatViewManager.getInstance().stopBreatheAnimation();
        } else {
            FloatAnimationManager.getInstance().setSpeakState(false);
            FloatViewManager.getInstance().getResetFloatView().setSleep(false);
            FloatAnimationManager.getInstance().stopFlowMarkAnimation();
        }
        if (VoiceUtils.CMD_VOICE_RECOGNIZE_RECORD_START == getVoiceState()) {
            interruptVoiceTask();
            FloatViewManager.getInstance().setInterruptSpeak(true);
            if (!FloatViewManager.getInstance().isAbstraction()) {
                FloatAnimationManager.getInstance().startIntentAnimationHandler(
                        FloatAnimationManager.TAG_SESSION_END,
                        FloatViewManager.getInstance().getFloatView());
            }
            mCurrentSessionEnd = true;
            FloatViewManager.getInstance().setVoiceState(VoiceUtils.CMD_CURRENT_SESSION_END);
            unRegisterProcessObserver();
            forceStop = true;
        } else {
            // Every state other than recording start resets the background here, even when the
            // method then returns false.
            if (!FloatViewManager.getInstance().isAbstraction()) {
                FloatAnimationManager.getInstance().setDefaultBackgroud();
            }
            if ((VoiceUtils.CMD_SPEAK_TEXT_START == getVoiceState()
                    || VoiceUtils.CMD_SPEAK_TEXT_END == getVoiceState())) {
                interruptVoiceTask();
                FloatViewManager.getInstance().setInterruptSpeak(true);
                mCurrentSessionEnd = true;
                FloatViewManager.getInstance().setVoiceState(VoiceUtils.CMD_CURRENT_SESSION_END);
                unRegisterProcessObserver();

                forceStop = true;
            }
        }
        return forceStop;
    }

    private void checkVoiceState() {
        // Skipped when FloatViewManager has no AudioManager.
        AudioManager audiomanage = FloatViewManager.getInstance().getAudioManager();
        if (null == audiomanage) {
            return;
        }
        int currVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (currVolume <= LOW_VOICE) {
            FloatViewManager.getInstance().showMessageHint(FloatUtil.getString(R.string.low_voice),
                    true);
        }
    }

    /**
     * A second call returns at once. unRegisterProcessObserver clears the flag so the observer can
     * be registered again.
     */
    public void registerProcessObserver() {
        if (mHasRegisterProcessObserver) {
            return;
        }
        HwLog.i(TAG, "ProcessObserver | registerProcessObserver");
        IActivityManager am = ActivityManagerNative.getDefault();
        try {
           am.registerProcessObserver(mProcessObserver);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // The flag is set even when registration throws RemoteException, so later calls will not
        // retry until unRegisterProcessObserver runs.
        mHasRegisterProcessObserver = true;
    }
    /**
     * stopRecoginze and forceStopRecoginze call this whenever they end a session. It returns at
     * once when nothing is registered.
     */
    public void unRegisterProcessObserver() {
        if (!mHasRegisterProcessObserver) {
            return;
        }
        HwLog.i(TAG, "ProcessObserver | unRegisterProcessObserver");
        IActivityManager am = ActivityManagerNative.getDefault();
        try {
            am.unregisterProcessObserver(mProcessObserver);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        mHasRegisterProcessObserver = false;
    }
    /**
     * Every intent, service start and broadcast in this class uses this application context.
     */
    private Context getAppContext() {
        return EAssistantApp.getEAssistantContext();
    }
}
