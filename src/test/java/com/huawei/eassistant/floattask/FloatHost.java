package com.huawei.eassistant.floattask;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.eassistant.Hosts;
import com.huawei.eassistant.floattask.abstraction.AbstractionClickView;
import com.huawei.ziri.service.ModelService;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInputManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the host for the float: the voice assistant's stand-ins are registered, FloatTasksService
 * is created as Android would after startService, and touches reach the float's windows.
 */
@Config(shadows = FloatHost.InjectedKeys.class)
public abstract class FloatHost {
    protected Application mApp;
    protected ModelService mVoice;
    protected ServiceController<FloatTasksService> mService;

    /** Records the key events that the app injects. */
    @Implements(InputManager.class)
    public static class InjectedKeys extends ShadowInputManager {
        static final List<Integer> DOWN_KEYS = new ArrayList<Integer>();

        @Implementation
        @Override
        protected boolean injectInputEvent(InputEvent event, int mode) {
            if (((KeyEvent) event).getAction() == KeyEvent.ACTION_DOWN) {
                DOWN_KEYS.add(((KeyEvent) event).getKeyCode());
            }
            return true;
        }
    }

    @Before
    public void setUpHost() throws Exception {
        Hosts.newProcess();
        Hosts.voiceSettings();
        mVoice = Hosts.voiceService();
        mApp = RuntimeEnvironment.getApplication();
        InjectedKeys.DOWN_KEYS.clear();
    }

    protected void startFloat(int character) {
        FloatUtil.setFloatCharacterIndex(character);
        mService = Robolectric.buildService(FloatTasksService.class).create().startCommand(0, 1);
        idle(0);
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected List<View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(mApp.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The window that takes the float's touches. */
    protected View clickView() {
        for (View view : windows()) {
            if (view instanceof ClickView || view instanceof AbstractionClickView) {
                return view;
            }
        }
        return null;
    }

    protected static void touch(View view, int action, float x, float y, long downTime) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    protected void tap(View view) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 10, 10, down);
        touch(view, MotionEvent.ACTION_UP, 10, 10, down);
    }

    /** A long press, which picks the float up by default, then a move and a release. */
    protected void drag(View view, float fromX, float fromY, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY, down);
        idle(250);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, down);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY, down);
        touch(view, MotionEvent.ACTION_UP, toX, toY, down);
    }

    protected void fling(View view, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 100, 100, down);
        idle(10);
        touch(view, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2, down);
        idle(10);
        touch(view, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, down);
        touch(view, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, down);
    }
}
