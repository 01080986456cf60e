/*
 * Keeps one process-wide link to the voice assistant's remote model service and passes UI commands
 * to it. bindService binds to a fixed service component. When the connection arrives,
 * ModelServiceConnection gets the UI adapter, initialises it and registers
 * MyIUIInterfaceAdapterCallback, whose messages are packed into JSON by VoiceParse and handed to
 * the IVoiceListener given to setVoiceListener. Until that adapter exists, the command methods
 * (start, speak, interrupt, location) skip their remote call. requestAudioFocus and
 * abandonAudioFocus work as a pair: the first may pause a running player through media-button
 * broadcasts and set mPausedMusic, and the second resumes it; both need the AudioManager that
 * bindService stores.
 */
package com.huawei.eassistant.comunication;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.huawei.eassistant.EAssistantApp;
import com.huawei.eassistant.common.HwLog;
import com.huawei.eassistant.floattask.FloatViewManager;
import com.huawei.ziri.params.ParamsFromUi;
import com.huawei.ziri.params.ParamsToUi;
import com.huawei.ziri.service.IModelService;
import com.huawei.ziri.service.IUIInterfaceAdapter;
import com.huawei.ziri.service.IUIInterfaceAdapterCallback;
import com.huawei.ziri.speech.nlp.entity.NlpResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interface for communication between eassistant and voice massients  
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";
    private static final String HWVASSISTANT_SERVICE_CLASS = "com.huawei.ziri.service.ModelService";
    private final static String HWVASSISTANT_PACKAGE_NAME = "com.huawei.vassistant";
    // 这些包位于前台时视为语音助手在前台
    private final static String[] BLACK_LIST_PKGS =
    { HWVASSISTANT_PACKAGE_NAME, "com.huawei.vdrive", "com.android.hwmirror", "com.android.soundrecorder", "com.huawei.camera" };
    /**
     * Process names that isMusicPlayingWhitoutFocus looks for. Entry i is paired with
     * PACKAGENAME[i] in the constructor, so both arrays must keep the same length and order.
     */
    private static final String[] PROCESSNAME = { "com.sds.android.ttpod.support", "cn.kuwo.player",
            "com.ting.mp3.android" };
    private static final String[] PACKAGENAME = { "com.sds.android.ttpod", "cn.kuwo.player", "com.ting.mp3.android" };
    /**
     * Created eagerly, so the constructor's list and map exist before any caller reaches
     * getInstance.
     */
    private static final VoiceManager mInstance = new VoiceManager();

    /**
     * Copy of BLACK_LIST_PKGS that isVARunTop checks with contains.
     */
    private ArrayList<String> sBlackListPkgs = null;
    /**
     * Assigned in onServiceConnected and null before the first connection.
     */
    private IModelService mModelServcie = null;
    /**
     * Null until onServiceConnected fetches it. Each command method tests it first and skips the
     * remote call while it is null.
     */
    private IUIInterfaceAdapter mUIInterfaceAdapter = null;
    private IVoiceListener mVoiceCallBack;
    /**
     * Created on the first connection and reused after that, so reconnects register the same
     * object that onServiceDisconnected removes.
     */
    private MyIUIInterfaceAdapterCallback mUIInterfaceAdapterCallback;
    private ModelServiceConnection mModelServiceConnection = new ModelServiceConnection();
    private static final String DEFAULT_ROLE = "55";
    // 播放音乐监听请求焦点时需要的包名
    private String mMusicPlayerPackageName = null;
    /**
     * Maps each listed process name to the package that media-button broadcasts are sent to. It is
     * filled once in the constructor.
     */
    private Map<String, String> mMusicPlayerPackageNameMap = null;
    /**
     * Stored by bindService. While it is null, requestAudioFocus and abandonAudioFocus do nothing.
     */
    private AudioManager mAudioManager;
    /**
     * Built on the first media-button send and reused for every later one.
     */
    private PendingIntent mClientIntent;
    private boolean mPausedMusic = false;// 标识是否暂停了音乐

    /**
     * Ignores every focus change. The same static instance is passed to both requestAudioFocus and
     * abandonAudioFocus, so the abandon matches the request.
     */
    private static AudioManager.OnAudioFocusChangeListener mAudioFoucsChangeListener =
            new AudioManager.OnAudioFocusChangeListener() {
                public void onAudioFocusChange(int focusChange) {
                }
            };

    
    /**
     * Private, so getInstance is the only entry point. Pairs the arrays by index, for example
     * PROCESSNAME[0] as the key for PACKAGENAME[0].
     */
    private VoiceManager() {
        sBlackListPkgs = new ArrayList<String>();
        for (String pkg : BLACK_LIST_PKGS) {
            sBlackListPkgs.add(pkg);
        }
        mMusicPlayerPackageNameMap = new HashMap<String, String>();
        for (int i = 0; i < PROCESSNAME.length; i++) {
            mMusicPlayerPackageNameMap.put(PROCESSNAME[i], PACKAGENAME[i]);
        }
    }
    
    public static VoiceManager getInstance() {
        return mInstance;
    }

    /**
     * 	获取全局唯一的context
     * @return
     */
    private Context getAppContext() {
        return EAssistantApp.getEAssistantContext();
    }

    /**
     * Only one listener is held. A later call replaces the earlier one, and null stops the
     * callback from forwarding messages.
     */
    public void setVoiceListener(IVoiceListener callback) {
        mVoiceCallBack = callback;
    }

    /**
     * Binds by explicit component, so only the assistant's ModelService answers. Flag 0x1 is
     * Context.BIND_AUTO_CREATE, which creates the service if it is not running. The AudioManager
     * is fetched here, so audio focus calls made before this do nothing. The return value only
     * reports whether binding started; the adapter arrives later in onServiceConnected.
     */
    public boolean bindService() {
        Intent intent = new Intent("com.huawei.ziri.model.MODELSERVICE");
        intent.setComponent(new ComponentName(HWVASSISTANT_PACKAGE_NAME, HWVASSISTANT_SERVICE_CLASS));
        mAudioManager = FloatViewManager.getInstance().getAudioManager();
        return getAppContext().bindService(intent, mModelServiceConnection, 0x1);
    }

    public void unBindService() {
        // Context.unbindService throws IllegalArgumentException for a connection that is not
        // bound; the catch turns that into a log line.
        try {
            getAppContext().unbindService(mModelServiceConnection);
        } catch (Exception e) {
            HwLog.e(TAG, "unBindService failed");
        }
    }

    /**
     *	启动语音助手
     * 
     * @see com.huawei.ziri.service.IUIInterfaceAdapter
     */
    public void startVoiceService() {
        if (mUIInterfaceAdapter != null) {
            try {
                // Sends the start-button command with no extra data. The float view state becomes
                // engine init only if handleUiEvent returns without throwing.
                ParamsFromUi mParamsFromUi = new ParamsFromUi(ParamsFromUi.COMMAND_START_BUTTON_PRESS, 0, null, null);
                mUIInterfaceAdapter.handleUiEvent(mParamsFromUi);
                FloatViewManager.getInstance().setVoiceState(VoiceUtils.CMD_VOICE_RECOGNIZE_ENGIN_INIT);
            } catch (RemoteException e) {
                HwLog.e(TAG, "startVoiceService | aidl remote exception");
                // Only a RemoteException reaches the listener, as MSG_START_VOICE_ERROR ("6000")
                // with no JSON body. Other exceptions are only logged.
                if (mVoiceCallBack != null) {
                    mVoiceCallBack.update(String.valueOf(VoiceUtils.MSG_START_VOICE_ERROR), null);
                }
                e.printStackTrace();
            } catch (Exception e) {
                HwLog.e(TAG, "startVoiceService | aidl read exception");
                e.printStackTrace();
            }
        }
    }

    public void speakText(String content) {
        if (mUIInterfaceAdapter != null) {
            try {
                // DEFAULT_ROLE is passed unchanged as the role argument for every utterance.
                mUIInterfaceAdapter.textToSpeech(content, DEFAULT_ROLE);
            } catch (RemoteException e) {
                HwLog.e(TAG, "speakText | aidl remote exception");
                e.printStackTrace();
            } catch (Exception e) {
                HwLog.e(TAG, "speakText | aidl read exception");
                e.printStackTrace();
            }
        }
    }

    /**
     *	中断service任务
     * 
     * @see com.huawei.ziri.service.IUIInterfaceAdapter
     */
    public void interruptVoiceTask() {
        if (mUIInterfaceAdapter != null) {
            //先放弃音频焦点
            abandonAudioFocus();
            try {
                mUIInterfaceAdapter.pauseModuleController();
            } catch (RemoteException e) {
                HwLog.e(TAG, "interruptVoiceTask | aidl remote exception");
                e.printStackTrace();
            } catch (Exception e) {
                HwLog.e(TAG, "interruptVoiceTask | aidl read exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * 	判断VoiceAssistant是否位于前台
     * 
     * @return boolean
     */
    public boolean isVARunTop() {
        // Returns false when the top activity is BrowserActivity. Returns true when the top task's
        // package is blacklisted. Otherwise returns false, which also covers an empty task list
        // and any exception such as a SecurityException.
        boolean isBlackPkg = false;
        try {
            ActivityManager am = (ActivityManager) EAssistantApp.getEAssistantContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            // Asking for one task returns only the most recent one, which is treated as the
            // foreground task.
            List<ActivityManager.RunningTaskInfo> listTask = am.getRunningTasks(1);
            if (!listTask.isEmpty()) {
                ActivityManager.RunningTaskInfo foregroundTaskInfo = listTask.get(0);
                ComponentName topActivity = foregroundTaskInfo.topActivity;
                String topActivityName = topActivity.getClassName();
                // Checked before the package test, so this activity class gives false whatever its
                // package.
                if ("com.huawei.vassistant.ui.BrowserActivity".equals(topActivityName)) {
                    return false;
                }
                String topActivityPkg = topActivity.getPackageName();
                if (sBlackListPkgs.contains(topActivityPkg)) {
                    isBlackPkg = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isBlackPkg;
    }
    
    /**
     * 	放弃对当前音频流的焦点
     */
    public void abandonAudioFocus() {
        if (mAudioManager != null) {

            // Uses the same listener object that requestAudioFocus registered.
            mAudioManager.abandonAudioFocus(mAudioFoucsChangeListener);

            // 如果前面有停止过音乐，则需要恢复
            if (mPausedMusic) {
                playMusicWhitoutFocus();
            }
        }
    }

    /**
     * 	重新开始播放音乐
     */
    private void playMusicWhitoutFocus() {
        // Sends play to the player recorded by the last pause. It then clears the flag, so a
        // second abandon does not send play again.
        sendBroadcastControlMusic(KeyEvent.KEYCODE_MEDIA_PLAY);
        mPausedMusic = false;
    }
    
    /**
     * 	请求对当前音乐频道的焦点
     */
    public void requestAudioFocus() {
        if (mAudioManager != null) {
            // Requests transient focus on the music stream. The pause step below runs whatever
            // this request returns.
            mAudioManager.requestAudioFocus(mAudioFoucsChangeListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            pauseMusicPlayingWhitoutFocus();
        }
    }

    /**
     * 	中止正在播放的音乐
     */
    private void pauseMusicPlayingWhitoutFocus() {
        // Looks for a listed player process only while some stream reports active music. It pauses
        // only if a player is found, and only then sets mPausedMusic for abandonAudioFocus to
        // undo.
        if (mAudioManager == null || mAudioManager.isMusicActive()) {
            // 如果现在音乐正在播放
            if (isMusicPlayingWhitoutFocus()) {
                // 获得焦点不了，又要播音乐，这是暂停播放现在播放的音乐
                sendBroadcastControlMusic(KeyEvent.KEYCODE_MEDIA_PAUSE);
                mPausedMusic = true;
            }
        }

    }

    /**
     * Simulates one media-button press by sending an ACTION_DOWN and then an ACTION_UP key event
     * with the same code. The target is mMusicPlayerPackageName, which isMusicPlayingWhitoutFocus
     * must set first.
     */
    private void sendBroadcastControlMusic(int code) {
        if (mClientIntent == null) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            PendingIntent.getService(getAppContext(), 0, intent, 0);
            mClientIntent = PendingIntent.getBroadcast(getAppContext(), 0, intent, 0);
        }

        // The key event carries the given code, for example KEYCODE_MEDIA_PAUSE when pausing and
        // KEYCODE_MEDIA_PLAY when resuming.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, code);

        Intent broadcast = new Intent();
        broadcast.setAction(Intent.ACTION_MEDIA_BUTTON);
        broadcast.setPackage(mMusicPlayerPackageName);
        broadcast.setClassName(getAppContext(), mMusicPlayerPackageName);
        broadcast.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);

        try {
            // A cancelled PendingIntent is only logged, and the UP send below is still tried.
            mClientIntent.send(getAppContext(), 0, broadcast);
        } catch (PendingIntent.CanceledException e) {
            HwLog.e(TAG, e.toString());
        }

        KeyEvent keyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, code);
        // The same intent is reused: putExtra replaces the DOWN event under EXTRA_KEY_EVENT with
        // the UP event.
        broadcast.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent2);
        try {
            mClientIntent.send(getAppContext(), 0, broadcast);
        } catch (PendingIntent.CanceledException e) {
            HwLog.e(TAG, e.toString());
        }

    }

    /**
     * Walks running processes in the order the system returns them and stops at the first name
     * found in the map, storing its package as the broadcast target. For example, a process named
     * PROCESSNAME[1] sets the target to PACKAGENAME[1]. If none is found it returns false and
     * keeps the previous target.
     */
    private boolean isMusicPlayingWhitoutFocus() {
        ActivityManager manager = FloatViewManager.getInstance().getActivityManager();
        List<ActivityManager.RunningAppProcessInfo> numRunningTask = manager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo task : numRunningTask) {
            String proceName = task.processName;
            if (mMusicPlayerPackageNameMap.containsKey(proceName)) {
                mMusicPlayerPackageName = mMusicPlayerPackageNameMap.get(proceName);
                return true;
            }
        }
        return false;
    }

    /**
     * 	通知定位命令
     * 
     * @see com.huawei.ziri.service.IUIInterfaceAdapter
     */
    public void requestStartLoc() {
        HwLog.i(TAG, "requestStartLoc");
        // Unlike the other commands, a missing adapter is logged here as a warning.
        if (mUIInterfaceAdapter == null) {
            HwLog.w(TAG, "mUIInterfaceAdapter is null");
        } else {
            try {
                mUIInterfaceAdapter.requestStartLocByEAssistant();
            } catch (RemoteException e) {
                HwLog.e(TAG, "requestStartLoc | aidl remote exception");
            } catch (Exception e) {
                HwLog.e(TAG, "requestStartLoc | aidl read exception");
                e.printStackTrace();
            }
        }
    }

    // 请求启动语音助手的回调函数
    private class MyIUIInterfaceAdapterCallback extends IUIInterfaceAdapterCallback.Stub {
        /**
         * Called by the remote service on a binder thread. The listener gets the command type as a
         * string plus a VoiceParse JSON string holding the NlpResult, with command type, display
         * type and display content as event, msg and path. String concatenation turns a null
         * display content into the text "null".
         */
        @Override
        public void onNotifyUIMessage(ParamsToUi mParamsToUi) throws RemoteException {
            if (mVoiceCallBack != null && mParamsToUi != null) {
                NlpResult nlpResult = mParamsToUi.getNlpResult();
                mVoiceCallBack.update(String.valueOf(mParamsToUi.getCmdType()),
                    VoiceParse.buildJsonStr(null ,
                nlpResult, 
                        "" + mParamsToUi.getCmdType(),
                        "" + mParamsToUi.getDisplayType(),
                        "" + mParamsToUi.getDisplayContent()));
            }
            else {
                HwLog.e(TAG, "notify ui failed, check voice call back please");
            }
        }

        /**
         * Volume and sound-level notifications are accepted and dropped.
         */
        @Override
        public void onNotifyVolumeChange(int min) {

        }

        @Override
        public void onNotifySoundReceived(int maxsound, int minsound, int[] volumeSequence) throws RemoteException {
        }
    }

    private class ModelServiceConnection implements ServiceConnection {

        /**
         * Order matters here: fetch the adapter, run both initial calls, then register the
         * callback. If a step throws, the later steps are skipped but fields already assigned keep
         * their values.
         */
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            HwLog.i(TAG, "onServiceConnected name = ", name);
            mModelServcie = IModelService.Stub.asInterface(service);

            try {
                mUIInterfaceAdapter = mModelServcie.getUIInterfaceAdapter();
                mUIInterfaceAdapter.doServiceInitial(ModelService.START_MODE_EASSISTANT_ACTION);
                mUIInterfaceAdapter.doModuleControllerInitial(ModelService.START_MODE_EASSISTANT_ACTION);
                // Reusing the existing callback keeps one object registered across reconnects.
                if (mUIInterfaceAdapterCallback == null) {
                    mUIInterfaceAdapterCallback = new MyIUIInterfaceAdapterCallback();
                }
                mModelServcie.addUIInterfaceAdapterCallback(mUIInterfaceAdapterCallback);
            } catch (RemoteException e) {
                HwLog.e(TAG, "onServiceConnected | aidl remote exception");
                e.printStackTrace();
            } catch (Exception e) {
                HwLog.e(TAG, "onServiceConnected | aidl read exception");
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            HwLog.i(TAG, "onServiceDisconnected name = ", name);
            // The listener is cancelled whether or not unregistering succeeds. Neither service
            // field is reset here, so the command methods' null checks still pass after a
            // disconnect.
            if (mVoiceCallBack != null) {
                mVoiceCallBack.cancel();
            }
            try {
                mModelServcie.removeUIInterfaceAdapterCallback(mUIInterfaceAdapterCallback);
            } catch (RemoteException e) {
                HwLog.e(TAG, "onServiceDisconnected | aidl remote exception");
                e.printStackTrace();
            } catch (Exception e) {
                HwLog.e(TAG, "onServiceDisconnected | aidl read exception");
                e.printStackTrace();
            }
        }
    }
}
