/*
 * Stand-in for the voice assistant app's bound service (com.huawei.vassistant/
 * com.huawei.ziri.service.ModelService, IModelService over AIDL), which lives in that separate app.
 * It recognises nothing: a start button press plays one session through the callbacks, built from
 * the words it was given to hear, one step every STEP_MS on the main looper. Speech requests play
 * a speaking turn; a pause ends the session.
 */
package com.huawei.ziri.service;

import android.app.Service;
import android.content.Intent;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.ziri.params.ParamsFromUi;
import com.huawei.ziri.params.ParamsToUi;
import com.huawei.ziri.speech.nlp.entity.DialogResult;

import java.util.ArrayList;
import java.util.List;

/**
 * It plays a scripted session instead of recognising speech: each post adds STEP_MS to mNextStep
 * and delivers its message to every registered callback at that offset on the main looper, so two
 * heard words give messages 100, 200, 300 and 400 ms after a start. A start, a speech request or a
 * pause first resets the offset to zero. After die, every binder call throws DeadObjectException.
 */
public class ModelService extends Service {
    public static final long STEP_MS = 100;

    private final List<IUIInterfaceAdapterCallback> mCallbacks = new ArrayList<IUIInterfaceAdapterCallback>();
    private final List<String> mSpoken = new ArrayList<String>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mHeard = "";
    private int mLocationRequests;
    private boolean mDead;
    private long mNextStep;

    private final IUIInterfaceAdapter.Stub mAdapter = new IUIInterfaceAdapter.Stub() {
        @Override
        public void handleUiEvent(ParamsFromUi p) throws RemoteException {
            checkAlive();
            if (p.getCmdType() != ParamsFromUi.COMMAND_START_BUTTON_PRESS) {
                return;
            }
            mNextStep = 0;
            post(new ParamsToUi(1017, 0, 0, null, null));
            post(new ParamsToUi(1002, 0, 0, null, null));
            String[] words = mHeard.trim().split("\\s+");
            for (String word : words) {
                post(new ParamsToUi(1007, word.length(), 0, word, null));
            }
            post(new ParamsToUi(1003, 0, 0, null, null));
            DialogResult result = new DialogResult();
            result.setRawText(mHeard);
            result.setSuccessful(true);
            post(new ParamsToUi(1006, ParamsToUi.DISPLAY_TYPE_HUMAN_CONTENT, 0, mHeard, null, result));
            speak(mHeard);
            post(new ParamsToUi(1018, 0, 0, null, null));
        }

        @Override
        public void textToSpeech(String text, String role) throws RemoteException {
            checkAlive();
            mNextStep = 0;
            speak(text);
        }

        @Override
        public void pauseModuleController() throws RemoteException {
            checkAlive();
            mHandler.removeCallbacksAndMessages(null);
            mNextStep = 0;
            post(new ParamsToUi(1018, 0, 0, null, null));
        }

        @Override
        public void requestStartLocByEAssistant() throws RemoteException {
            checkAlive();
            mLocationRequests++;
        }

        @Override
        public void doServiceInitial(int mode) throws RemoteException {
            checkAlive();
        }

        @Override
        public void doModuleControllerInitial(int mode) throws RemoteException {
            checkAlive();
        }
    };

    private final IModelService.Stub mBinder = new IModelService.Stub() {
        @Override
        public IUIInterfaceAdapter getUIInterfaceAdapter() throws RemoteException {
            checkAlive();
            return mAdapter;
        }

        @Override
        public void addUIInterfaceAdapterCallback(IUIInterfaceAdapterCallback cb) throws RemoteException {
            checkAlive();
            mCallbacks.add(cb);
        }

        @Override
        public void removeUIInterfaceAdapterCallback(IUIInterfaceAdapterCallback cb) throws RemoteException {
            checkAlive();
            mCallbacks.remove(cb);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /** The words the next session hears. */
    public void hear(String words) {
        mHeard = words;
    }

    /** Texts spoken so far, by sessions and by textToSpeech. */
    public List<String> getSpoken() {
        return mSpoken;
    }

    public int getLocationRequests() {
        return mLocationRequests;
    }

    /** From now on every call fails as a call into a dead process does. */
    public void die() {
        mDead = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    private void checkAlive() throws RemoteException {
        if (mDead) {
            throw new DeadObjectException();
        }
    }

    private void speak(final String text) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSpoken.add(text);
            }
        }, mNextStep);
        post(new ParamsToUi(1012, 0, 0, text, null));
        post(new ParamsToUi(1013, 0, 0, text, null));
    }

    private void post(final ParamsToUi message) {
        mNextStep += STEP_MS;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (IUIInterfaceAdapterCallback cb : new ArrayList<IUIInterfaceAdapterCallback>(mCallbacks)) {
                    try {
                        cb.onNotifyUIMessage(message);
                    } catch (RemoteException e) {
                        mCallbacks.remove(cb);
                    }
                }
            }
        }, mNextStep);
    }
}
