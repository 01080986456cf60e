/*
 * Drives the floating-window service through its settings switches, broadcasts and touches, then
 * checks what shows, where it sits and what was stored, mostly through the FloatViewManager
 * singleton. Each test starts the float with a character index through the inherited startFloat,
 * acts, then calls idle before asserting so the queued work has run. App-defined broadcasts carry
 * PERMISSION; system actions such as screen on and off and phone state go without it.
 */
package com.huawei.eassistant.floattask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.huawei.eassistant.Hosts;
import com.huawei.eassistant.R;
import com.huawei.eassistant.account.ui.CloudAccountActivity;
import com.huawei.eassistant.account.utils.CommUtils;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.floattask.abstraction.AbstractionClickView;
import com.huawei.eassistant.floattask.abstraction.WaterDropView;
import com.huawei.ziri.service.ModelService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Arrays;

/** The float service, its windows and what it reacts to. */
@RunWith(RobolectricTestRunner.class)
public class FloatServiceTest extends FloatHost {
    /**
     * Permission passed with every app-defined float broadcast here; the in-call screen broadcast
     * uses a separate system UI permission.
     */
    private static final String PERMISSION = "com.huawei.eassitant.permission.startReciver";

    /**
     * Calls the preference's change listener directly with the new value, as a user toggle would,
     * without setting the checked state itself, so any change to the switch comes from the
     * listener; a key with no preference or no listener fails with a NullPointerException.
     */
    private static void change(CloudAccountActivity activity, String key, boolean value) {
        Preference preference = activity.findPreference(key);
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
    }

    /** The host's keyboard, 150 px high while it is up. */
    @Implements(InputMethodManager.class)
    public static class Keyboard extends ShadowInputMethodManager {
        @Implementation
        protected int getInputMethodWindowVisibleHeight() {
            // Up means the manager's input-popup flag, which the INPUT_PUPOP broadcast's status
            // extra sets, so the reported height tracks that broadcast.
            return FloatViewManager.getInstance().isInputPopup() ? 150 : 0;
        }
    }

    /**
     * The manager's drawn float, as opposed to the host's clickView that takes touches; while the
     * water drop shows it is a WaterDropView.
     */
    private View floatView() {
        return FloatViewManager.getInstance().getFloatView();
    }

    @Test
    public void floatSwitchStartsTheServiceAfter200msAndStopsIt() {
        CloudAccountActivity settings = Hosts.openSettings();
        change(settings, "e_assistant_fly_key", true);
        // Nothing is started at once: the switch defers the start, and the service intent appears
        // only after idle(200).
        assertNull(shadowOf(mApp).peekNextStartedService());
        idle(200);
        Intent start = shadowOf(mApp).getNextStartedService();
        assertEquals(FloatTasksService.class.getName(), start.getComponent().getClassName());
        // Each flag read passes the opposite of the value it asserts, so neither assertion can
        // pass just by returning its argument.
        assertTrue(ComunicationManager.getInstance().getFloatViewFlag(false));

        // Robolectric records the start but does not run it, so the service is built from the same
        // intent; idle(0) then lets posted work add the water drop's click view.
        mService = Robolectric.buildService(FloatTasksService.class, start).create().startCommand(0, 1);
        idle(0);
        assertTrue(clickView() instanceof AbstractionClickView);
        assertTrue(((SwitchPreference) settings.findPreference("e_assistant_fly_key")).isChecked());

        change(settings, "e_assistant_fly_key", false);
        idle(200);
        assertEquals(FloatTasksService.class.getName(),
                shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
        // The stop is only recorded, so destroy is called by hand; it must remove the click view
        // and clear the stored flag.
        mService.destroy();
        assertNull(clickView());
        assertFalse(ComunicationManager.getInstance().getFloatViewFlag(true));
    }

    @Test
    public void locationAgreeStoresAndAsksTheVoiceAssistant() {
        // With the flag on and the float running, agreeing stores "1" under both location keys and
        // sends exactly one location request.
        ComunicationManager.getInstance().setFloatViewFlag(true);
        startFloat(2);
        CloudAccountActivity settings = Hosts.openSettings();
        change(settings, "use_my_location_key", true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_location_agreement).performClick();
        idle(0);
        assertEquals("1", CommUtils.getString(settings, "eassistant_location"));
        assertEquals("1", CommUtils.getString(settings, "sharelocation"));
        assertEquals(1, mVoice.getLocationRequests());
    }

    @Test
    public void locationCancelStoresOffAndUnchecks() {
        ComunicationManager.getInstance().setFloatViewFlag(true);
        CloudAccountActivity settings = Hosts.openSettings();
        SwitchPreference location = (SwitchPreference) settings.findPreference("use_my_location_key");
        // Pre-checked so the cancel's unchecking is visible; this path runs without starting the
        // float.
        location.setChecked(true);
        change(settings, "use_my_location_key", true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_location_cancel).performClick();
        assertEquals("0", CommUtils.getString(settings, "eassistant_location"));
        assertFalse(location.isChecked());
    }

    @Test
    public void waterDropAppearsAtItsSavedPlaceAndDragSnapsToAnEdge() {
        // A saved x of 0 puts the drop on the left, with LEFT gravity on its click window.
        FloatUtil.setFloatPosition(0, 0.5f);
        startFloat(2);
        FloatViewManager manager = FloatViewManager.getInstance();
        assertEquals(0, manager.getPositionX());
        View click = clickView();
        assertTrue(click instanceof AbstractionClickView);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) click.getLayoutParams();
        assertEquals(Gravity.LEFT, params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);

        // The drag ends at 250, far right of its start at 20, so on release the float snaps right:
        // after idle(100) x is 320 minus the float width, both live and saved, and gravity flips
        // to RIGHT.
        drag(click, 20, 200, 250, 300);
        idle(100);
        int rightEdge = 320 - manager.getFloatViewWidth();
        assertEquals(rightEdge, manager.getPositionX());
        assertEquals(rightEdge, FloatUtil.getFloatPositionX(-1));
        params = (WindowManager.LayoutParams) clickView().getLayoutParams();
        assertEquals(Gravity.RIGHT, params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    /**
     * The click window's y must equal the drop window's y plus the drop's own offset, so the touch
     * area stays on the drawn drop; a move that shifted one window and not the other breaks this.
     */
    private void assertTouchAreaOnTheDrop() {
        WaterDropView drop = (WaterDropView) floatView();
        int dropY = ((WindowManager.LayoutParams) drop.getLayoutParams()).y;
        int clickY = ((WindowManager.LayoutParams) clickView().getLayoutParams()).y;
        assertEquals(dropY + drop.getOffsetY(), clickY);
    }

    @Test
    @Config(shadows = Keyboard.class)
    public void dropTouchAreaKeepsItsOffsetAfterAnInputPopupAndBack() {
        // The second value, 0.9, places the float so that with the 150 px keyboard up its moved y
        // must end above savedY.
        FloatUtil.setFloatPosition(0, 0.9f);
        startFloat(2);
        int savedY = FloatViewManager.getInstance().getPositionY();
        mApp.sendBroadcast(new Intent("com.huawei.eassistant.action.INPUT_PUPOP").putExtra("status", true), PERMISSION);
        // idle(2000) gives the move time to finish before y is read; the touch area is checked in
        // the raised place and again after returning, where y must equal savedY exactly.
        idle(2000);
        assertTrue(FloatViewManager.getInstance().getMoveWindowPositionY() < savedY);
        assertTouchAreaOnTheDrop();
        mApp.sendBroadcast(new Intent("com.huawei.eassistant.action.INPUT_PUPOP").putExtra("status", false), PERMISSION);
        idle(2000);
        assertEquals(savedY, FloatViewManager.getInstance().getMoveWindowPositionY());
        assertTouchAreaOnTheDrop();
    }

    @Test
    public void dragToMidScreenOpensTheMainPage() {
        FloatUtil.setFloatPosition(0, 0.5f);
        startFloat(2);
        // Released at x 170 on the same row, the drag launches the main-page action instead of
        // snapping, and that intent must resolve to CloudAccountActivity.
        drag(clickView(), 20, 200, 170, 200);
        Intent main = shadowOf(mApp).getNextStartedActivity();
        assertEquals("com.huawei.essistant.open_main_page", main.getAction());
        assertEquals(CloudAccountActivity.class.getName(),
                mApp.getPackageManager().resolveActivity(main, 0).activityInfo.name);
    }

    @Test
    public void aHiddenCharacterFloatIsLeftHiddenWhenItsPlaceIsRestored() {
        startFloat(0);
        FloatViewManager manager = FloatViewManager.getInstance();
        // Hiding first, then restoring the original place and updating the position, must leave
        // the click view INVISIBLE; neither move call may show it again.
        manager.hideFloatView();
        manager.backToOriPosition();
        manager.updatePosition(100, 200);
        assertEquals(View.INVISIBLE, clickView().getVisibility());
    }

    @Test
    public void anIntentAnimationPlaysOnTheViewItIsGiven() {
        startFloat(0);
        View view = new View(mApp);
        // The blink goes on whatever view is passed, a bare view here rather than the float, and
        // sets an AnimationDrawable background.
        FloatAnimationManager.getInstance().startIntentAnimation(FloatAnimationManager.TAG_BLINK, view);
        assertTrue(view.getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void floatOffAndOnBroadcastsHideAndShowIt() {
        startFloat(2);
        // OFF hides the click view and ON shows it again, each after idle(100).
        mApp.sendBroadcast(new Intent("com.huawei.eassistant.floattask.OFF"), PERMISSION);
        idle(100);
        assertEquals(View.INVISIBLE, clickView().getVisibility());
        mApp.sendBroadcast(new Intent("com.huawei.eassistant.floattask.ON"), PERMISSION);
        idle(100);
        assertEquals(View.VISIBLE, clickView().getVisibility());
    }

    @Test
    public void aStoredCharacterPastTheLastFallsBackToTheWaterDrop() {
        // Index 5 is past the last character, so the stored index is reset to 2 and the water
        // drop, an AbstractionClickView, shows.
        startFloat(5);
        assertEquals(2, FloatUtil.getFloatCharacterIndex());
        assertTrue(clickView() instanceof AbstractionClickView);
    }

    @Test
    public void characterChangeSwapsWaterDropAndCharacter() throws Exception {
        startFloat(2);
        assertTrue(clickView() instanceof AbstractionClickView);
        Intent toCharacter = new Intent(mApp, CharacterLoadService.class).putExtra("current_index", 1);
        // Index 1 is a character; the load service is built and started by hand, as Robolectric
        // only records started services.
        Robolectric.buildService(CharacterLoadService.class, toCharacter).create().startCommand(0, 1);
        // The service loads the frames on a thread of its own, then broadcasts from the main looper.
        for (int i = 0; i < 500 && FloatViewManager.getInstance().isAbstraction(); i++) {
            // Real sleep lets the loading thread progress and idle runs what it posted; the loop
            // stops once the float leaves abstraction or after 500 rounds, so the assertion below
            // still catches a switch that never came.
            Thread.sleep(10);
            idle(10);
        }
        assertFalse(FloatViewManager.getInstance().isAbstraction());
        assertTrue(clickView() instanceof ClickView);
        assertNotNull(floatView().getBackground());
        assertEquals(1, FloatUtil.getFloatCharacterIndex());

        // A CHARACTER_CHANGED broadcast to index 2 swaps back to the water drop without the load
        // service.
        mApp.sendBroadcast(new Intent("com.huawei.eassistant.CHARACTER_CHANGED").putExtra("current_index", 2), PERMISSION);
        idle(1000);
        assertTrue(FloatViewManager.getInstance().isAbstraction());
        assertTrue(clickView() instanceof AbstractionClickView);
    }

    @Test
    public void screenAndCallBroadcastsHideAndShowTheFloat() {
        startFloat(0);
        // Screen off hides and screen on shows the click view.
        mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertEquals(View.INVISIBLE, clickView().getVisibility());
        mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(0);
        assertEquals(View.VISIBLE, clickView().getVisibility());

        TelephonyManager phone = (TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE);
        // An off-hook call state plus the phone-state broadcast hides the float and sets the
        // in-call flag.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        mApp.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        idle(0);
        assertEquals(View.INVISIBLE, clickView().getVisibility());
        assertTrue(FloatViewManager.getInstance().isInCallUI());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Showing again needs the call state back to idle and the in-call screen reporting it is
        // no longer foreground, sent under its system UI permission.
        mApp.sendBroadcast(new Intent("InCallScreenIsForegroundActivity").putExtra("IsForegroundActivity", false),
                "com.android.systemui.permission.BackgrounCallingLayout");
        idle(0);
        assertEquals(View.VISIBLE, clickView().getVisibility());
        assertFalse(FloatViewManager.getInstance().isInCallUI());
    }

    @Test
    public void interruptionsEndTheSessionAndOtherBroadcastsReachTheFloat() {
        startFloat(2);
        // A heard phrase and two steps of the fake voice leave a session mid-way for the alarm to
        // interrupt; it must end it with voice state 1018.
        mVoice.hear("remind me");
        ComunicationManager.getInstance().startRecoginze();
        idle(2 * ModelService.STEP_MS);
        mApp.sendBroadcast(new Intent("com.android.deskclock.ALARM_ALERT"));
        idle(0);
        assertTrue(ComunicationManager.getInstance().isCurrentSessionEnd());
        assertEquals(1018, FloatViewManager.getInstance().getVoiceState());

        // The stored click function is 2; the change broadcast sets 1, and the tap injecting HOME
        // shows the broadcast's value took effect.
        FloatUtil.setCurrentGestureFuncType("shared_click_key", 2);
        mApp.sendBroadcast(new Intent("com.huawei.eassistant.action.change.gesture.func")
                .putExtra("change_gesture_func", 1), PERMISSION);
        idle(0);
        tap(clickView());
        idle(200);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_HOME), InjectedKeys.DOWN_KEYS);

        mApp.sendBroadcast(new Intent("com.huawei.eassistant.action.INPUT_PUPOP").putExtra("status", true), PERMISSION);
        idle(0);
        assertTrue(FloatViewManager.getInstance().isInputPopup());

        // The service list is faked to show the float service started before the notification-bar
        // broadcasts, which then hide and show the drawn float view.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(mApp, FloatTasksService.class);
        running.started = true;
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Arrays.asList(running));
        mApp.sendBroadcast(new Intent("com.huawei.eassistant.action.NOTIFYCATION_BAR").putExtra("visible", false), PERMISSION);
        idle(0);
        assertEquals(View.INVISIBLE, floatView().getVisibility());
        mApp.sendBroadcast(new Intent("com.huawei.eassistant.action.NOTIFYCATION_BAR").putExtra("visible", true), PERMISSION);
        idle(0);
        assertEquals(View.VISIBLE, floatView().getVisibility());
    }

    @Test
    public void bootAndPowerModeShowTheFloatOnlyWhenItsFlagIsOn() {
        // Called directly on a new receiver: with the flag off a boot starts nothing, with it on
        // the float service starts.
        FloatTasksReciver receiver = new FloatTasksReciver();
        receiver.onReceive(mApp, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(mApp).getNextStartedService());

        ComunicationManager.getInstance().setFloatViewFlag(true);
        receiver.onReceive(mApp, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(FloatTasksService.class.getName(),
                shadowOf(mApp).getNextStartedService().getComponent().getClassName());

        // The power-mode action delays the start by 3000: nothing after 2999, one start after the
        // final 1, since 2999 + 1 = 3000.
        receiver.onReceive(mApp, new Intent("huawei.intent.action.HWSYSTEMMANAGER_SHUTDOWN_LIMIT_POWERMODE"));
        idle(2999);
        assertNull(shadowOf(mApp).getNextStartedService());
        idle(1);
        assertNotNull(shadowOf(mApp).getNextStartedService());
    }
}
