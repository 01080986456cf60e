/*
 * Keeps a floating assistant view alive as a sticky background service and drives it from
 * voice-service events and system broadcasts. onCreate reads the display density and picks one of
 * two modes: the abstraction (water-drop) view, or a character with its own animations. It then
 * binds the voice service, registers the receivers and starts the float. VoiceCallback turns each
 * voice event into a MSG_UPDATE_VOICE message on mHandler, so updateVoice runs on the service's
 * main thread and updates FloatViewManager, FloatAnimationManager and SmartSceneManager for each
 * event type. FloatViewRecevier maps screen, call, alert and app broadcasts to show, hide or
 * animation-stop calls. The flags mHasBindVoiceService and mHasRegister make the bind and register
 * pairs safe to call repeatedly.
 */
package com.huawei.eassistant.floattask;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.comunication.IVoiceListener;
import com.huawei.eassistant.comunication.VoiceParse;
import com.huawei.eassistant.comunication.VoiceUtils;
import com.huawei.eassistant.data.DataCollectionManager;
import com.huawei.eassistant.floattask.gesture.GestureManager;
import com.huawei.eassistant.smartscene.SmartSceneManager;

public class FloatTasksService extends Service {
    private static final String TAG = "FloatTasksService";

    /**
     * Delay in milliseconds before FloatViewRecevier's show and hide messages run, so an ON or OFF
     * broadcast takes effect 100 ms later through mHandler.
     */
    public static final int DELAY_SHOW_OR_HIDE_VIEW = 100;
    /**
     * Message codes for mHandler; MSG_UPDATE_VOICE carries the parsed voice event type in arg1 and
     * the raw info string in obj.
     */
    public static final int MSG_UPDATE_VOICE = 1001;
    public static final int MSG_SHOW_FLOAT_VIEW = 1003;
    public static final int MSG_HIDE_FLOAT_VIEW = 1004;
    public static final int MSG_STOP_RECOGNIZE = 1005;


    /**
     * Baseline density taken in initAndstartFloat; onConfigurationChanged compares against it to
     * decide whether the float must be rebuilt.
     */
    private int mCurrDensityDpi;
    /**
     * True between bindVoiceService and unBindVoiceService; VoiceCallback.update and updateVoice
     * drop every event while it is false, and MSG_START_VOICE_ERROR clears it directly to force a
     * rebind.
     */
    private boolean mHasBindVoiceService = false;
    /**
     * Guards only the character-changed receiver; it also tracks whether SmartSceneManager is
     * allowed to show messages.
     */
    private boolean mHasRegister = false;

    /**
     * Created once in registerFloatRecevier and registered under five filters, so a single
     * unregister call removes all of them.
     */
    private FloatViewRecevier mFloatViewRecevier = null;

    /**
     * Reacts to a character change in one of three ways: switch to the water drop, switch from the
     * water drop to a character, or switch between characters.
     */
    private BroadcastReceiver mFloatCharacterChangedReciver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HwLog.i(TAG, "mFloatCharacterChangedReciver");
            if (null != intent) {
                // A broadcast without "current_index" falls back to WATER_DROP_INDEX, so it
                // switches to the abstraction character.
                int current = intent.getIntExtra("current_index", FloatCharacter.WATER_DROP_INDEX);
                // Switching to the water drop tears down everything, including the character
                // singleton and the animation manager. cleanFloatView must run before the destroy
                // calls because it still uses those instances. The float then restarts in
                // abstraction mode.
                if (FloatCharacter.WATER_DROP_INDEX == current) {
                    cleanFloatView();
                    resetFloatCharacter();
                    FloatViewManager.destroy();
                    FloatAnimationManager.destroy();
                    FloatViewManager.getInstance().setAbstraction(true);

                    FloatViewManager.getInstance().startFloat();
                } else if (FloatViewManager.getInstance().isAbstraction()) {
                    cleanFloatView();
                    FloatViewManager.destroy();
                    FloatViewManager.getInstance().setAbstraction(false);

                    FloatViewManager.getInstance().startFloat();
                } else {
                    ComunicationManager.getInstance().forceStopRecoginze();
                    FloatAnimationManager.getInstance().setIndentBackground();
                }
            }
        }
    };

    /**
     * Created without a Looper, so it is bound to the thread that builds the service, and every
     * voice update and show or hide request runs there in order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            HwLog.i(TAG, "mHandler msg.what = ", msg.what);
            switch (msg.what) {
                case MSG_UPDATE_VOICE:
                    updateVoice(msg);
                    break;
                case MSG_SHOW_FLOAT_VIEW:
                    HwLog.i(TAG, "FloatView is show!");
                    //init SystemService
                    bindVoiceService();
                    registerRecevier();
                    FloatViewManager.getInstance().setFloatviewVisible(true);
                    break;
                case MSG_HIDE_FLOAT_VIEW:
                    HwLog.i(TAG, "FloatView is hide!");
                    // Hiding reverses the show order: stop listening first, then stop recognition
                    // and hide the view.
                    unRegisterRecevier();
                    unBindVoiceService();
                    hideFloatView();
                    break;
                case MSG_STOP_RECOGNIZE:
                    // Drops any other queued stop requests, so a burst of them leads to a single
                    // stopRecoginze call.
                    this.removeMessages(MSG_STOP_RECOGNIZE);
                    ComunicationManager.getInstance().stopRecoginze();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onCreate() {
        super.onCreate();
        HwLog.i(TAG, "onCreate");
        initAndstartFloat();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HwLog.i(TAG, "onStartCommand");
        // START_STICKY lets the system recreate the service after it is killed; all setup happens
        // in onCreate, so repeated start commands do nothing.
        return Service.START_STICKY;
    }

    /**
     * init a show Floatview
     */
    private void initAndstartFloat() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        FloatViewManager.getInstance().getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // For example, with a display at 480 dpi, a later configuration at 420 dpi triggers
        // restart().
        mCurrDensityDpi = displayMetrics.densityDpi;

        GestureManager.getIns().updateGestureArray();

        // The stored character index chooses the mode: the water-drop index means abstraction
        // mode, and only character mode loads images.
        FloatViewManager.getInstance().setAbstraction(FloatCharacter.WATER_DROP_INDEX == FloatUtil.getFloatCharacterIndex());

        if (!FloatViewManager.getInstance().isAbstraction()) {
            initFloatCharacter();
        }

        // Order matters: the voice service and receivers are set up before startFloat shows the
        // view, and notifySystemUIState(true) is sent last; onDestroy sends the matching false.
        initSystemService();
        registerRecevier();
        registerFloatRecevier();
        FloatViewManager.getInstance().startFloat();
        ComunicationManager.getInstance().notifySystemUIState(true);
    }

    private void initFloatCharacter() {
        FloatCharacter.getInstance().loadImage();
    }

    private void resetFloatCharacter() {
        FloatCharacter.setInstance(null);
    }

    private void initSystemService() {
        //bind voiceService
        bindVoiceService();
    }

    /**
     * Each time the guard lets a bind through, it adds a new VoiceCallback wired to mHandler
     * before asking ComunicationManager to bind, then sets the flag so repeated calls do nothing.
     */
    protected void bindVoiceService() {
        if (!mHasBindVoiceService) {
            HwLog.i(TAG, "bindVoiceService");
            VoiceCallback voiceListener = new VoiceCallback(mHandler);
            ComunicationManager.getInstance().addVoiceListener(voiceListener);
            ComunicationManager.getInstance().bindService();
            mHasBindVoiceService = true;
        }
    }

    /**
     * Unbinds only if a bind is recorded, so calling it twice, or before any bind, is harmless.
     */
    protected void unBindVoiceService() {
        if (mHasBindVoiceService) {
            HwLog.i(TAG, "unBindVoiceService");
            ComunicationManager.getInstance().unBindService();
            mHasBindVoiceService = false;
        }
    }

    /**
     * Used on a density change; it rebuilds the view in the current mode without reloading the
     * character or touching receivers.
     */
    private void restart() {
        cleanFloatView();
        FloatViewManager.getInstance().startFloat();
    }

    /**
     * Stops recognition before stopping the view. The animation manager is used only in character
     * mode. Pending voice updates are removed so stale events never run against a view that has
     * been torn down.
     */
    private void cleanFloatView() {
        ComunicationManager.getInstance().stopRecoginze();
        FloatViewManager.getInstance().stop();
        if (!FloatViewManager.getInstance().isAbstraction()) {
            FloatAnimationManager.getInstance().interrupteDismiss();
            FloatAnimationManager.getInstance().stopAll();
        }
        mHandler.removeMessages(MSG_UPDATE_VOICE);
    }

    @Override
    public void onDestroy() {
        HwLog.i(TAG, "onDestroy");
        cleanFloatView();
        // The character singleton exists only in character mode, so it is reset only there; the
        // destroy calls follow cleanFloatView because that method still needs the instances.
        if (!FloatViewManager.getInstance().isAbstraction()) {
            resetFloatCharacter();
        }
        FloatViewManager.destroy();
        FloatAnimationManager.destroy();
        GestureManager.getIns().clean();
        unBindVoiceService();
        unRegisterFloatRecevier();
        unRegisterRecevier();

        // Unless the privacy prompt is set to show again, the stored agreement is cleared when the
        // service ends.
        if (!FloatUtil.isShowPrivacyAgain()) {
            FloatUtil.setPrivacyAgreed(false);
        }

        ComunicationManager.getInstance().notifySystemUIState(false);

        super.onDestroy();
        HwLog.i(TAG, "onDestroy");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view manager gets every configuration change, but the float is rebuilt only when
        // density differs; a rotation at the same density just updates the configuration.
        FloatViewManager.getInstance().updateConfiguration();
        HwLog.i(TAG, "onConfigurationChanged | currDensityDpi = ",
                mCurrDensityDpi, ", newConfig.densityDpi = ", newConfig.densityDpi);
        if (mCurrDensityDpi != newConfig.densityDpi) {
            mCurrDensityDpi = newConfig.densityDpi;
            restart();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Bridges callbacks from the voice service to the main thread: update posts the events, and
     * cancel rebinds.
     */
    class VoiceCallback implements IVoiceListener {
        private Handler mVoiceHandler = null;

        public VoiceCallback(Handler handler) {
            // A null handler falls back to the outer mHandler; in this file it is always built
            // with mHandler.
            if (null != handler) {
                this.mVoiceHandler = handler;
            } else {
                this.mVoiceHandler = mHandler;
            }
        }

        @Override
        public void update(String type, String info) {
            boolean interruptVoice = ComunicationManager.getInstance().isInterruptVoice();
            HwLog.i(TAG, "update type = ", type + ", info = " + info,
                    "mHasBindVoiceService = ", mHasBindVoiceService, ", interruptVoice = ", interruptVoice);
            // Events are ignored while unbound or while the voice is interrupted. The type must
            // parse as an integer: a type such as "abc" is logged and dropped without being
            // reported or posted.
            if (mHasBindVoiceService && !interruptVoice) {
                int value = -1;
                try {
                    value = Integer.valueOf(type);
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                    return;
                }
                int eventType = DataCollectionManager.getSpeechType(value);
                // getSpeechType returns EVENT_TYPE_NONE for types that are not reported.
                if (DataCollectionManager.EVENT_TYPE_NONE != eventType) {
                    DataCollectionManager.report(DataCollectionManager.EVENT_SPEECH_INTERACTION_WITH_FLOAT, eventType);
                }

                // The event is posted rather than handled here, so all view and animation work
                // happens on mHandler's thread, in arrival order.
                Message msg = new Message();
                msg.what = MSG_UPDATE_VOICE;
                msg.arg1 = value;
                msg.obj = info;
                mVoiceHandler.sendMessage(msg);
            }
        }

        @Override
        public void cancel() {
            HwLog.i(TAG, "voiceCallback cancel");
            // Unbinding and then binding again registers a fresh listener and connection;
            // recognition is stopped only when the voice is not already interrupted.
            FloatTasksService.this.unBindVoiceService();
            FloatTasksService.this.bindVoiceService();
            if (!ComunicationManager.getInstance().isInterruptVoice()) {
                FloatTasksService.this.cancelRecoginze();
            }
        }
    }

    private void updateVoice(Message msg) {
        int type = msg.arg1;
        boolean interruptVoice = ComunicationManager.getInstance().isInterruptVoice();
        HwLog.i(TAG, "updateVoice type = ", type, "mHasBindVoiceService = ", mHasBindVoiceService,
                " interruptVoice = ", interruptVoice);
        // The state is checked again because binding or interruption can change between posting
        // the message and handling it.
        if (!mHasBindVoiceService || interruptVoice) {
            HwLog.w(TAG, "VoiceService not bind or interrupt !");
            return;
        }
        switch (type) {
            // Recording has started: in character mode the flow-mark animation starts on the float
            // view; abstraction mode waits for volume levels instead.
            case VoiceUtils.CMD_VOICE_RECOGNIZE_RECORD_START:
                if (!FloatViewManager.getInstance().isAbstraction()) {
                    FloatAnimationManager.getInstance().startAnimation(FloatAnimationManager.TYPE_FLOW_MARK_ANIMATION,
                            FloatViewManager.getInstance().getFloatView());
                }
                break;

            case VoiceUtils.CMD_VOICE_RECOGNIZE_RECORD_END:
                // Recording has ended: the voice state is recorded, character mode switches to the
                // listen-end animation, smart scene messages are resumed after a delay, and the
                // recognition-started flag is cleared.
                FloatViewManager.getInstance().setVoiceState(VoiceUtils.CMD_VOICE_RECOGNIZE_RECORD_END);
                if (!FloatViewManager.getInstance().isAbstraction()) {
                    FloatAnimationManager.getInstance().stopFlowMarkAnimation();
                    FloatAnimationManager.getInstance().startIntentAnimationHandler(FloatAnimationManager.TAG_LISTEN_END,
                            FloatViewManager.getInstance().getFloatView());
                }
                SmartSceneManager.getInstance().delaySendMessage();
                FloatViewManager.getInstance().setStartRecoginze(false);
                break;

            case VoiceUtils.CMD_VOICE_RECOGNIZE_SPEECH_END:
                if (!FloatViewManager.getInstance().isAbstraction()) {
                    FloatAnimationManager.getInstance().stopFlowMarkAnimation();
                }
                break;

            case VoiceUtils.CMD_VOICE_RECOGNIZE_GET_VOLUM:
                // waveform level update
                if (msg.obj instanceof String) {
                    String levelString = (String) msg.obj;
                    int level = -1;
                    try {
                        levelString = (String) VoiceParse.get(levelString, "msg");
                        level = Integer.valueOf(levelString);
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                        return;
                    }
                    if (FloatViewManager.getInstance().isAbstraction()) {
                        FloatViewManager.getInstance().updateBreatheAnimation(level);
                    } else {
                        FloatAnimationManager.getInstance().updateFlowMarkLevel(level);
                    }
                }
                break;

            case VoiceUtils.CMD_SPEAK_TEXT_START:
                // Speech playback starts: smart scene messages pause, the interrupt-speak flag is
                // cleared, and each mode starts its own speaking animation.
                SmartSceneManager.getInstance().pauseMessage();
                FloatViewManager.getInstance().setVoiceState(VoiceUtils.CMD_SPEAK_TEXT_START);
                FloatViewManager.getInstance().setInterruptSpeak(false);
                FloatAnimationManager.getInstance().setSpeakState(true);
                if (FloatViewManager.getInstance().isAbstraction()) {
                    FloatViewManager.getInstance().startSpeakAnimation();
                } else {
                    FloatAnimationManager.getInstance().stopFlowMarkAnimation();
                    FloatAnimationManager.getInstance().startIntentAnimationHandler(FloatAnimationManager.TAG_TALK,
                            FloatViewManager.getInstance().getFloatView());
                }
                break;

            case VoiceUtils.CMD_SPEAK_TEXT_END:
                // Speech playback ends: abstraction mode stops both of its animations before the
                // state changes, and character mode stops its animation and restores the default
                // background after the state changes.
                if (FloatViewManager.getInstance().isAbstraction()) {
                    FloatViewManager.getInstance().stopBreatheAnimation();
                    FloatViewManager.getInstance().stopSpeakAnimation();
                }
                FloatViewManager.getInstance().setVoiceState(VoiceUtils.CMD_SPEAK_TEXT_END);
                FloatAnimationManager.getInstance().setSpeakState(false);
                if (!FloatViewManager.getInstance().isAbstraction()) {
                    FloatAnimationManager.getInstance().stopAnimation();
                    FloatAnimationManager.getInstance().setDefaultBackgroudSpeakEnd();
                }
                SmartSceneManager.getInstance().delaySendMessage();
                FloatViewManager.getInstance().setStartRecoginze(false);
                break;

            case VoiceUtils.CMD_PREPEARE_RECOGNIZE_RECORD_START:
                // Before recording, the process observer and audio focus are taken and smart scene
                // messages pause; the voice state is set to RECORD_START here, ahead of the actual
                // record-start event.
                ComunicationManager.getInstance().registerProcessObserver();
                ComunicationManager.getInstance().requestAudioFocus();
                SmartSceneManager.getInstance().pauseMessage();
                FloatViewManager.getInstance().setVoiceState(VoiceUtils.CMD_VOICE_RECOGNIZE_RECORD_START);
                if (FloatViewManager.getInstance().isAbstraction()) {
                    FloatViewManager.getInstance().startBreatheAnimation();
                } else {
                    FloatAnimationManager.getInstance().startIntentAnimationHandler(FloatAnimationManager.TAG_LISTEN_START,
                            FloatViewManager.getInstance().getFloatView());
                }
                break;

            case VoiceUtils.CMD_CURRENT_SESSION_END:
                // Session end mirrors the preparation step: the observer is released and audio
                // focus abandoned. Setting interrupt to true makes update and updateVoice drop
                // further events while it stays set.
                ComunicationManager.getInstance().unRegisterProcessObserver();
                // current voice session is end
                ComunicationManager.getInstance().setCurrentSessionEnd(true);
                ComunicationManager.getInstance().setInterruptVoice(true);
                ComunicationManager.getInstance().abandonAudioFocus();
                FloatAnimationManager.getInstance().setSpeakState(false);
                if (FloatViewManager.getInstance().isAbstraction()) {
                    FloatViewManager.getInstance().stopBreatheAnimation();
                    FloatViewManager.getInstance().stopSpeakAnimation();
                } else {
                    FloatAnimationManager.getInstance().startIntentAnimationHandler(FloatAnimationManager.TAG_SESSION_END,
                            FloatViewManager.getInstance().getFloatView());
                }
                // A hide requested by handStatusBarChange during the session is deferred until now
                // and applied here, after which the request is cleared.
                if (FloatViewManager.getInstance().isNeedHide()) {
                    HwLog.i(TAG, "need hide floatview ");
                    FloatViewManager.getInstance().setFloatviewVisible(false);
                    FloatViewManager.getInstance().setIsNeedHide(false);
                }
                FloatViewManager.getInstance().setStartRecoginze(false);
                FloatViewManager.getInstance().setVoiceState(VoiceUtils.CMD_CURRENT_SESSION_END);
                break;

            case VoiceUtils.MSG_FACE_INDEX_CLEAN_MEMORY:
                // Ends the session like CMD_CURRENT_SESSION_END, without its animations, then
                // stops recognition and clears queued updates before the memory is cleared.
                ComunicationManager.getInstance().unRegisterProcessObserver();
                ComunicationManager.getInstance().setCurrentSessionEnd(true);
                ComunicationManager.getInstance().setInterruptVoice(true);
                ComunicationManager.getInstance().abandonAudioFocus();
                FloatViewManager.getInstance().setVoiceState(VoiceUtils.CMD_CURRENT_SESSION_END);
                ComunicationManager.getInstance().stopRecoginze();
                //cancel pending message
                mHandler.removeMessages(MSG_UPDATE_VOICE);
                doAnimationAndCleanMemory();
                break;

            // Music commands only release audio focus; the session and animation state are left
            // unchanged.
            case VoiceUtils.MSG_FACE_INDEX_NEXT_SONG:
            case VoiceUtils.MSG_FACE_INDEX_LAST_SONG:
            case VoiceUtils.MSG_FACE_INDEX_ANOTHER_SONG:
            case VoiceUtils.MSG_FACE_INDEX_MUSIC_PLAY:
            case VoiceUtils.MSG_FACE_INDEX_MUSIC_PAUSE:
            case VoiceUtils.MSG_FACE_INDEX_MUSIC_STOP:
                ComunicationManager.getInstance().abandonAudioFocus();
                break;

            case VoiceUtils.MSG_START_VOICE_ERROR:
                // After a start error, the bound flag is cleared directly so bindVoiceService
                // passes its guard and binds again without unbinding first.
                ComunicationManager.getInstance().setCurrentSessionEnd(true);
                mHasBindVoiceService = false;
                ComunicationManager.getInstance().abandonAudioFocus();
                bindVoiceService();
                break;

            default:
                break;
        }
    }

    private void doAnimationAndCleanMemory() {
        HwLog.i(TAG, "cleanMemory");
        FloatUtil.clearMemory();
    }

    private void cancelRecoginze() {
        ComunicationManager.getInstance().stopRecoginze();
        mHandler.removeMessages(MSG_UPDATE_VOICE);
    }

    /**
     * The checks go in priority order: no running service means no action, a locked keyguard
     * hides, and an active call with the call UI in front hides. A hidden status bar either defers
     * the hide or hides at once, and a visible status bar cancels any deferred hide and shows the
     * view.
     */
    private void handStatusBarChange() {
        if (!ComunicationManager.getInstance().isServiceRunning()) {
            return;
        }
        boolean keyguardLocked = FloatUtil.isKeyguardLocked();
        if (keyguardLocked) {
            HwLog.i(TAG, "handStatusBarChange | isKeyguardLocked");
            FloatViewManager.getInstance().setFloatviewVisible(false);
            return;
        }

        if (FloatUtil.isCalling() && FloatViewManager.getInstance().isInCallUI()) {
            HwLog.i(TAG, "handStatusBarChange | it was In CallUI");
            FloatViewManager.getInstance().setFloatviewVisible(false);
            return;
        }

        boolean visible = FloatViewManager.getInstance().isStatusBarVisiable();
        if (!visible) {
            // While a session is still running, or memory is being cleared, hiding is deferred
            // through isNeedHide so that CMD_CURRENT_SESSION_END can apply it later.
            if (!FloatViewManager.getInstance().isCurrentSessionEnd() ||
                    FloatViewManager.getInstance().isClearMemory()) {
                FloatViewManager.getInstance().setIsNeedHide(true);
            } else {
                FloatViewManager.getInstance().setFloatviewVisible(false);
            }
        } else {
            FloatViewManager.getInstance().setIsNeedHide(false);
            FloatViewManager.getInstance().setFloatviewVisible(true);
        }
    }

    private void hideFloatView() {
        stopAnimations();
        FloatViewManager.getInstance().setFloatviewVisible(false);
    }

    /**
     * Shows the view only when the keyguard is unlocked and the status bar is visible; otherwise
     * the visibility is left as it is.
     */
    private void showFloatView() {
        boolean isLock = FloatUtil.isKeyguardLocked();
        boolean isStatusBarVisible = FloatViewManager.getInstance().isStatusBarVisiable();
        if (!isLock && isStatusBarVisible) {
            FloatViewManager.getInstance().setFloatviewVisible(true);

        }
    }

    /**
     * Stops recognition and, in character mode, interrupts the dismiss animation; the view itself
     * stays visible.
     */
    private void stopAnimations() {
        ComunicationManager.getInstance().stopRecoginze();
        if (!FloatViewManager.getInstance().isAbstraction()) {
            FloatAnimationManager.getInstance().interrupteDismiss();
        }
    }

    private void registerRecevier() {
        HwLog.i(TAG, "registerRecevier");
        if (!mHasRegister) {

            IntentFilter mChangedCharacter = new IntentFilter();
            mChangedCharacter.addAction("com.huawei.eassistant.CHARACTER_CHANGED");
            // The receiver is registered with a permission, so only senders holding that
            // permission can change the character.
            registerReceiver(mFloatCharacterChangedReciver, mChangedCharacter, "com.huawei.eassitant.permission.startReciver", null);

            SmartSceneManager.setShowMessage(true);

            mHasRegister = true;
        }
    }

    /**
     * Reverses registerRecevier, including turning off smart scene message display; the guard
     * keeps the unregister from running when nothing is registered.
     */
    private void unRegisterRecevier() {
        if (mHasRegister) {
            unregisterReceiver(mFloatCharacterChangedReciver);

            SmartSceneManager.setShowMessage(false);

            mHasRegister = false;
        }
    }

    /**
     * Registers the same receiver five times. System actions use a filter without a permission,
     * while the call-screen, app and smart-scene actions each require a permission from the
     * sender. The input-popup and notification-bar actions are added only if their features are on
     * when this runs in onCreate.
     */
    private void registerFloatRecevier() {

        // Float view broadcast receiver.
        mFloatViewRecevier = new FloatViewRecevier();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction("com.android.deskclock.ALARM_ALERT");
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        filter.addAction(Intent.ACTION_BATTERY_LOW);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        registerReceiver(mFloatViewRecevier, filter);

        // Float view broadcast receiver with permission.
        IntentFilter filte = new IntentFilter();
        filte.addAction("InCallScreenIsForegroundActivity");
        registerReceiver(mFloatViewRecevier, filte, "com.android.systemui.permission.BackgrounCallingLayout", null);

        IntentFilter filterin = new IntentFilter();
        filterin.addAction("com.huawei.eassistant.action.request.location");
        filterin.addAction("com.huawei.eassistant.action.change.gesture.func");
        filterin.addAction("com.huawei.eassistant.floattask.ON");
        filterin.addAction("com.huawei.eassistant.floattask.OFF");

        if (EAssistantApp.isInputPopupOn()) {
            filterin.addAction("com.huawei.eassistant.action.INPUT_PUPOP");
        }
        if (EAssistantApp.isImmersionModelOn()) {
            filterin.addAction("com.huawei.eassistant.action.NOTIFYCATION_BAR");
        }

        registerReceiver(mFloatViewRecevier, filterin,"com.huawei.eassitant.permission.startReciver", null);

        // Smart scene messages, only from senders holding the intelligent app's permission.
        IntentFilter filterSmart = new IntentFilter("com.huawei.intelligent.action.NOTIFY_MSG");
        registerReceiver(mFloatViewRecevier, filterSmart, "com.huawei.permission.INTELLIGENT_NOTIFICATION_MSG", null);

        // Reminder Notification
        IntentFilter filterin2 = new IntentFilter();
        filterin2.addAction("android.intent.action.EVENT_REMINDER");
        // Because the filter has a data scheme, only reminder intents whose data uses the content
        // scheme match.
        filterin2.addDataScheme("content");
        registerReceiver(mFloatViewRecevier, filterin2);

    }

    private void unRegisterFloatRecevier() {
        try {
            // One call removes all five registrations; a failure, such as the receiver never
            // having been registered, is logged instead of thrown.
            unregisterReceiver(mFloatViewRecevier);
        } catch (IllegalArgumentException e) {
            HwLog.e(TAG, "IllegalArgumentException : ", e.toString());
        } catch (Exception e) {
            HwLog.e(TAG, "Exception : ", e.toString());
        }
    }
    private class FloatViewRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            HwLog.i(TAG, "action:", action);
            if (null == action) {
                return;
            }
            if ("com.huawei.eassistant.floattask.ON".equals(action)) {
                // ON and OFF are posted with a 100 ms delay so that bind, register and visibility
                // changes run on mHandler instead of inside onReceive.
                mHandler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT_VIEW, DELAY_SHOW_OR_HIDE_VIEW);
            } else if ("com.huawei.eassistant.floattask.OFF".equals(action)) {
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_FLOAT_VIEW, DELAY_SHOW_OR_HIDE_VIEW);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                hideFloatView();
                HwLog.i(TAG, "Screen is lock");
            } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)) {
                HwLog.i(TAG, "Phone state to change");
                // isCalling decides the state: during a call the view is marked as in the call UI
                // and hidden, and otherwise the mark is cleared and the view shown if allowed.
                if (FloatUtil.isCalling()) {
                    FloatViewManager.getInstance().setIsInCallUI(true);
                    hideFloatView();
                } else {
                    FloatViewManager.getInstance().setIsInCallUI(false);
                    showFloatView();
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
                HwLog.i(TAG, "Screen is ON or user present");
                // The view is shown unless there is a call and the call UI is in front.
                if (!FloatUtil.isCalling() || !FloatViewManager.getInstance().isInCallUI()) {
                    showFloatView();
                }
            } else if ("com.android.deskclock.ALARM_ALERT".equals(action) ||
                    "android.provider.Telephony.SMS_RECEIVED".equals(action) ||
                    Intent.ACTION_BATTERY_LOW.equals(action) ||
                    "android.intent.action.EVENT_REMINDER".equals(action) ||
                    BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                // Alarms, SMS, low battery, reminders and pairing requests only stop recognition
                // and animation; visibility is unchanged.
                stopAnimations();
            } else if ("com.huawei.eassistant.action.request.location".equals(action)) {
                ComunicationManager.getInstance().requestStartLoc();
            } else if ("com.huawei.intelligent.action.NOTIFY_MSG".equals(action)) {
                // Kept and shown later only while the smart remind switch is on. A missing level
                // counts as a common remind, which is not spoken.
                if (ComunicationManager.getInstance().getSmartRemindFlag(false)) {
                    // A missing card id falls back to CARD_DEFAULT_ID; the info is queued and then
                    // sent after a delay.
                    SmartSceneManager.getInstance().setIntelligentInfo(intent.getStringExtra("message"),
                            intent.getIntExtra(ComunicationManager.CARD_ID, ComunicationManager.CARD_DEFAULT_ID),
                            intent.getIntExtra("level", 1));
                    SmartSceneManager.getInstance().delaySendMessage();
                }
            } else if ("InCallScreenIsForegroundActivity".equals(action)) {
                // Handle calling state callback
                boolean IsForegroundActivity = intent.getBooleanExtra("IsForegroundActivity", false);
                // The call-UI flag always follows the extra, which defaults to false, but the view
                // is hidden only when a call is also active.
                FloatViewManager.getInstance().setIsInCallUI(IsForegroundActivity);
                if (IsForegroundActivity && FloatUtil.isCalling()) {
                    hideFloatView();
                } else {
                    showFloatView();
                }
            } else if ("com.huawei.eassistant.action.change.gesture.func".equals(action)) {
                // Change gesture
                int gestureFunction = intent.getIntExtra("change_gesture_func", GestureManager.GESTURE_CLICK);
                GestureManager.getIns().updateGesture(gestureFunction);
            } else if ("com.huawei.eassistant.action.INPUT_PUPOP".equals(action)) {

                boolean status = intent.getBooleanExtra("status", false);
                HwLog.i(TAG, "com.huawei.eassistant.action.INPUT_PUPOP", status);
                // The non-short-circuit & reads both flags. A repeated true while already in popup
                // mode is ignored; any other status is stored, and in portrait the window is moved
                // with false, for example when the popup closes.
                if (FloatViewManager.getInstance().isInputPopup() & status) {
                    return;
                } else {
                    FloatViewManager.getInstance().setInputPopup(status);

                    if (!FloatUtil.isScreenLandScape()) {
                        FloatViewManager.getInstance().moveWindowInputPopup(false);
                    }
                }
            } else if ("com.huawei.eassistant.action.NOTIFYCATION_BAR".equals(action)) {
                // Without the extra, the status bar counts as visible, so the view is shown unless
                // one of handStatusBarChange's earlier checks applies.
                boolean visible = intent.getBooleanExtra("visible", true);
                HwLog.i(TAG, "com.huawei.eassistant.action.NOTIFYCATION_BAR", visible);

                FloatViewManager.getInstance().setStatusBarVisiable(visible);
                handStatusBarChange();
            }

        }
    }

}
