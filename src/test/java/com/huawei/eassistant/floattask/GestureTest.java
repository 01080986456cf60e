/*
 * Fires touch sequences at the float's click view and checks what each gesture did: key codes in
 * InjectedKeys.DOWN_KEYS, words the fake voice speaks, broadcasts and manager flags. A gesture's
 * function is stored per preference key through FloatUtil before startFloat; with none stored the
 * defaults apply. Idle between gestures lets each one finish first, since two taps 50 apart count
 * as a double click.
 */
package com.huawei.eassistant.floattask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.eassistant.floattask.gesture.GestureManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Each gesture on the float runs its function. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest extends FloatHost {

    @Test
    public void defaultClickGoesBackAndInnerSlideGoesHome() {
        startFloat(0);
        View click = clickView();
        // With nothing stored, a tap injects BACK and a leftward fling of -80, 5 injects HOME, in
        // that order.
        tap(click);
        idle(200);
        fling(click, -80, 5);
        idle(200);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME), InjectedKeys.DOWN_KEYS);
    }

    @Test
    public void everyGestureRunsTheFunctionStoredForIt() {
        FloatUtil.setCurrentGestureFuncType("shared_up_slide_key", GestureManager.FUNC_START_VOICE);
        FloatUtil.setCurrentGestureFuncType("shared_down_slide_key", GestureManager.FUNC_CLEAN_MEMORY);
        FloatUtil.setCurrentGestureFuncType("shared_outer_slide_key", GestureManager.FUNC_REMOVE_TASK);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.id = 7;
        task.topActivity = new ComponentName("com.example.app", "com.example.app.Main");
        task.baseActivity = task.topActivity;
        // One fake running task whose top package the outer-slide removal must name in its
        // broadcast.
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        startFloat(0);
        View click = clickView();

        mVoice.hear("up");
        // An upward fling starts voice; idle(3000) lets the fake voice speak what it heard.
        fling(click, 5, -80);
        idle(3000);
        assertEquals(Arrays.asList("up"), mVoice.getSpoken());

        // A rightward fling removes the top task: a remove-package broadcast carrying its package,
        // then HOME.
        fling(click, 80, 5);
        idle(200);
        Intent removed = shadowOf(mApp).getBroadcastIntents().stream()
                .filter(i -> "huawei.intent.action.hsm_remove_pkg".equals(i.getAction())).findFirst().get();
        assertEquals("com.example.app", removed.getStringExtra("pkg_name"));
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_HOME), InjectedKeys.DOWN_KEYS);

        // A downward fling sets the clear-memory flag within 50.
        fling(click, 5, 80);
        idle(50);
        assertTrue(FloatViewManager.getInstance().isClearMemory());
    }

    @Test
    public void doubleClickStartsVoiceAndLongPressDrags() {
        startFloat(2);
        View click = clickView();
        mVoice.hear("hello");
        tap(click);
        idle(50);
        // A second tap 50 after the first makes a double click: voice starts and no single-tap key
        // is injected.
        tap(click);
        idle(3000);
        assertEquals(Arrays.asList("hello"), mVoice.getSpoken());
        assertTrue(InjectedKeys.DOWN_KEYS.isEmpty());

        long down = android.os.SystemClock.uptimeMillis();
        touch(click, MotionEvent.ACTION_DOWN, 10, 10, down);
        // Held 250 without moving, the press turns on drag mode; the up only releases it.
        idle(250);
        assertTrue(FloatViewManager.getInstance().isNeedMove());
        touch(click, MotionEvent.ACTION_UP, 10, 10, down);
    }

    @Test
    public void aStillFingerThatJittersGetsTheLongPressAlone() {
        FloatUtil.setCurrentGestureFuncType("shared_long_press_key", GestureManager.FUNC_BACK_HOME);
        startFloat(0);
        View click = clickView();
        long down = android.os.SystemClock.uptimeMillis();
        touch(click, MotionEvent.ACTION_DOWN, 10, 10, down);
        idle(100);
        // A shift of 2 px and 1 px counts as a still finger, so on release 250 after down only the
        // stored long-press function, HOME, runs.
        touch(click, MotionEvent.ACTION_MOVE, 12, 11, down);
        idle(150);
        touch(click, MotionEvent.ACTION_UP, 12, 11, down);
        idle(200);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_HOME), InjectedKeys.DOWN_KEYS);
    }

    @Test
    public void navigationPanelClosesItselfAfter3300ms() {
        startFloat(0);
        SectorFloatView panel = new SectorFloatView();
        panel.add();
        panel.addAnimation();
        // Still present at 3000 and gone by 3700, so the panel closes itself between the two.
        idle(3000);
        assertTrue(windows().contains(panel.getSectorView()));
        idle(700);
        assertFalse(windows().contains(panel.getSectorView()));
    }
}
