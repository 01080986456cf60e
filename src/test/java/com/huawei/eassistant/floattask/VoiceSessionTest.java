/*
 * Runs voice sessions through ComunicationManager.startRecoginze against the host's fake voice,
 * whose callbacks come one STEP apart, and checks the voice-state codes FloatViewManager holds. A
 * session goes 1002, 1012, 1013 and ends at 1018 with the session-end and interrupt flags set; a
 * tap or a force stop can end it early. Before a start, a call, the voice assistant on top, a
 * silent ringer and low volume each show a popup hint.
 */
package com.huawei.eassistant.floattask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.ziri.service.ModelService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A voice session with the voice assistant drives the float, and a tap stops it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceSessionTest extends FloatHost {
    private static final long STEP = ModelService.STEP_MS;

    private AudioManager audio() {
        return (AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Volume 8 is set first so the low-volume hint does not show.
     */
    private void startSession(String words) {
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 8, 0);
        mVoice.hear(words);
        ComunicationManager.getInstance().startRecoginze();
    }

    /**
     * Text of the latest popup window, or null when none has been shown.
     */
    private String hint() {
        PopupWindow popup = shadowOf(mApp).getLatestPopupWindow();
        return popup == null ? null : ((TextView) popup.getContentView()).getText().toString();
    }

    @Test
    public void sessionCallbacksDriveTheFloatToItsEnd() {
        startFloat(2);
        startSession("what time is it");
        ComunicationManager voice = ComunicationManager.getInstance();
        assertFalse(voice.isCurrentSessionEnd());
        // After one step the state is 1002, after nine 1012, after ten 1013 and after eleven 1018.
        idle(STEP);
        assertEquals(1002, FloatViewManager.getInstance().getVoiceState());
        idle(8 * STEP);
        assertEquals(1012, FloatViewManager.getInstance().getVoiceState());
        idle(STEP);
        assertEquals(1013, FloatViewManager.getInstance().getVoiceState());
        idle(STEP);
        assertEquals(1018, FloatViewManager.getInstance().getVoiceState());
        assertTrue(voice.isCurrentSessionEnd());
        assertTrue(voice.isInterruptVoice());
        assertEquals(Arrays.asList("what time is it"), mVoice.getSpoken());
        assertNull(hint());
    }

    @Test
    public void tapWhileSpeakingStopsTheSession() {
        startFloat(0);
        startSession("play some music now");
        idle(9 * STEP);
        assertEquals(1012, FloatViewManager.getInstance().getVoiceState());
        tap(clickView());
        // No idle between tap and check: the stop takes effect at once, and five more steps leave
        // it at 1018.
        assertEquals(1018, FloatViewManager.getInstance().getVoiceState());
        assertTrue(ComunicationManager.getInstance().isCurrentSessionEnd());
        idle(5 * STEP);
        assertEquals(1018, FloatViewManager.getInstance().getVoiceState());
    }

    @Test
    public void forceStopEndsOnlyListeningOrSpeaking() {
        startFloat(2);
        ComunicationManager voice = ComunicationManager.getInstance();
        for (int state : new int[] {1002, 1012, 1013}) {
            FloatViewManager.getInstance().setVoiceState(state);
            // Reset before each call so the end flag reflects only this force stop.
            voice.setCurrentSessionEnd(false);
            assertTrue(voice.forceStopRecoginze());
            assertEquals(1018, FloatViewManager.getInstance().getVoiceState());
            assertTrue(voice.isCurrentSessionEnd());
        }
        // 1003 is not one of the three states it stops, so it returns false and changes nothing.
        FloatViewManager.getInstance().setVoiceState(1003);
        voice.setCurrentSessionEnd(false);
        assertFalse(voice.forceStopRecoginze());
        assertEquals(1003, FloatViewManager.getInstance().getVoiceState());
        assertFalse(voice.isCurrentSessionEnd());
    }

    @Test
    public void hintsBlockOrAccompanyTheStart() {
        startFloat(2);
        shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        startSession("call");
        // An off-hook call blocks the start with a hint, dismissed before the next case.
        assertEquals("Voice is not available during a call", hint());
        FloatViewManager.getInstance().dissmissMessageHint();
        shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_IDLE);

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.huawei.vassistant", "com.huawei.vassistant.ui.MainActivity");
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        startSession("top");
        // The voice assistant's own activity on top blocks with another hint; the task list is
        // emptied afterwards.
        assertEquals("The voice assistant is already open", hint());
        FloatViewManager.getInstance().dissmissMessageHint();
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.<ActivityManager.RunningTaskInfo>asList());

        audio().setRingerMode(AudioManager.RINGER_MODE_SILENT);
        mVoice.hear("silent");
        ComunicationManager.getInstance().startRecoginze();
        // A silent ringer blocks too: after 3000 nothing has been spoken.
        assertEquals("Turn off silent mode to use voice", hint());
        FloatViewManager.getInstance().dissmissMessageHint();
        idle(3000);
        assertTrue(mVoice.getSpoken().isEmpty());

        audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // Low volume only warns: volume 2 is set directly, bypassing startSession's 8, and the
        // session goes on to speak "silent", the words heard before the blocked silent start.
        ComunicationManager.getInstance().startRecoginze();
        assertEquals("The volume is low", hint());
        idle(3000);
        assertEquals(Arrays.asList("silent"), mVoice.getSpoken());
    }

    @Test
    public void startErrorEndsTheSessionAndCleanMemoryRuns() {
        startFloat(2);
        mVoice.die();
        // After die, the start fails and the session is marked ended.
        startSession("anything");
        idle(0);
        assertTrue(ComunicationManager.getInstance().isCurrentSessionEnd());

        // Cleared first so the assertion shows the 3014 update set it again, along with the
        // clear-memory flag.
        ComunicationManager.getInstance().setInterruptVoice(false);
        mService.get().new VoiceCallback(null).update("3014", "{}");
        idle(0);
        assertTrue(FloatViewManager.getInstance().isClearMemory());
        assertTrue(ComunicationManager.getInstance().isInterruptVoice());
    }

    @Test
    public void soundRingsStopOnceTheirWindowCloses() {
        startFloat(0);
        FloatAnimationManager.getInstance().startFlowMarkAnimation(FloatViewManager.getInstance().getFloatView());
        View rings = shadowOf(mApp).getLatestPopupWindow().getContentView();
        // Tasks run one at a time until the rings attach, since the host's idle never ends while
        // they ripple.
        for (int i = 0; i < 10 && !rings.isAttachedToWindow(); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(rings.isAttachedToWindow());
        // After the stop, the invalidation mark is cleared and 1000 of idle must draw nothing,
        // showing the ripple ended.
        FloatAnimationManager.getInstance().stopFlowMarkAnimation();
        shadowOf(rings).clearWasInvalidated();
        idle(1000);
        assertFalse(shadowOf(rings).wasInvalidated());
    }

}
