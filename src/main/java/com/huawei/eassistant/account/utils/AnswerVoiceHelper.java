/*
 * Plays one of seven bundled start sounds through a SoundPool on the music stream. The constructor
 * builds the pool, and loadSounds fills it on a background thread and then opens a gate. playSound
 * waits on that gate before playing, and destroy releases the pool.
 */
package com.huawei.eassistant.account.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.ConditionVariable;

import com.huawei.eassistant.R;

public class AnswerVoiceHelper {
    private static int[] mSoundIds = new int[] { R.raw.xiaoe_start_1, R.raw.xiaoe_start_2, R.raw.xiaoe_start_3,
            R.raw.xiaoe_start_4, R.raw.xiaoe_start_5, R.raw.xiaoe_start_6, R.raw.xiaoe_start_7 };
    private Context mContext;
    private int mAudioStream = AudioManager.STREAM_MUSIC;
    private int[] mSoundResInSoundPool = new int[mSoundIds.length];
    private final ConditionVariable mLoaded = new ConditionVariable();
    private SoundPool mSoundPool = null;

    public AnswerVoiceHelper(Context ctx) {
        mContext = ctx;
        mSoundPool = new SoundPool(mSoundIds.length, mAudioStream, 0);
    }

    public void loadSounds() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < mSoundIds.length; ++i) {
                    int answerRecSoundId = mSoundPool.load(mContext, mSoundIds[i], 1);
                    mSoundResInSoundPool[i] = answerRecSoundId;
                }
                // Signal only once every sound id has been stored
                mLoaded.open();
            }
        });
    }

    public void playSound(int num) {
        mSoundPool.autoPause();
        // Blocks the caller until loadSounds has stored every id; if loadSounds was never called,
        // this waits forever.
        mLoaded.block();
        // Valid num runs from 2 to 8: num 2 plays the first sound and num 8 the seventh. Any other
        // value returns after the pause above.
        if (num < 2 || num > mSoundIds.length + 1) {
            return;
        }
        mSoundPool.play(mSoundResInSoundPool[num - 2], 1, 1, 1, 0, 1.0f);
    }

    public void destroy() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }
}
