package com.huawei.eassistant.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.widget.CheckBox;

import com.huawei.eassistant.Hosts;
import com.huawei.eassistant.R;
import com.huawei.eassistant.account.utils.CommUtils;
import com.huawei.eassistant.floattask.CharacterLoadService;
import com.huawei.eassistant.floattask.FloatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, its privacy dialog and its preference dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        Hosts.newProcess();
        Hosts.voiceSettings();
        mApp = RuntimeEnvironment.getApplication();
    }

    private CloudAccountActivity open() {
        return Robolectric.setupActivity(CloudAccountActivity.class);
    }

    private static void click(CloudAccountActivity activity, String key) {
        Preference preference = activity.findPreference(key);
        preference.getOnPreferenceClickListener().onPreferenceClick(preference);
    }

    @Test
    public void firstOpenShowsPreferencesAndPrivacyDialogThatAgreeCloses() {
        CloudAccountActivity activity = open();
        for (String key : new String[] {"e_assistant_fly_key", "e_assistant_change_character",
            "gesture_click", "use_my_location_key", "e_assistant_answer_voice"}) {
            assertNotNull(key, activity.findPreference(key));
        }
        // Character 2, the water drop, has no outer slide gesture.
        assertNull(activity.findPreference("gesture_out_slide"));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        ((CheckBox) privacy.findViewById(R.id.ckb_not_disturb)).setChecked(true);
        privacy.findViewById(R.id.btn_privacy_agreement).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(FloatUtil.hasPrivacyAgreed());
        assertTrue(FloatUtil.isShowPrivacyAgain());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void privacyCancelOrBackClosesTheScreen() {
        CloudAccountActivity activity = open();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_privacy_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(FloatUtil.hasPrivacyAgreed());

        CloudAccountActivity second = open();
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(second.isFinishing());
    }

    @Test
    public void agreedPrivacyIsNotAskedAgain() {
        Hosts.openSettings();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private void installIntelligent(boolean enabled) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.huawei.intelligent";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.enabled = enabled;
        shadowOf(mApp.getPackageManager()).installPackage(info);
    }

    @Test
    public void installedAppsDecideTheWakeAndSmartRemindEntries() {
        CloudAccountActivity bare = Hosts.openSettings();
        for (String key : new String[] {"voice_wake_key", "smart_remind_key", "voice_broadcast_key"}) {
            assertNull(key, bare.findPreference(key));
        }

        ComponentName wake = new ComponentName("com.huawei.vassistant", "com.huawei.vassistant.WakeSettings");
        shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(wake);
        shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(wake,
                new IntentFilter("com.huawei.vassistant.action.SOUND_TRIGGER_SETTINGS"));
        installIntelligent(true);
        CloudAccountActivity full = Hosts.openSettings();
        for (String key : new String[] {"voice_wake_key", "smart_remind_key", "voice_broadcast_key"}) {
            assertNotNull(key, full.findPreference(key));
        }

        installIntelligent(false);
        CloudAccountActivity disabled = Hosts.openSettings();
        assertNotNull(disabled.findPreference("voice_wake_key"));
        assertNull(disabled.findPreference("smart_remind_key"));
        assertNull(disabled.findPreference("voice_broadcast_key"));
    }

    @Test
    public void readAloudShowsOnWhenNothingIsStored() {
        installIntelligent(true);
        CloudAccountActivity activity = Hosts.openSettings();
        assertTrue(((SwitchPreference) activity.findPreference("voice_broadcast_key")).isChecked());
    }

    @Test
    public void smartRemindAsksToOpenTheIntelligentAppWhenItsSwitchIsOff() {
        installIntelligent(true);
        Hosts.intelligent(false);
        CloudAccountActivity activity = Hosts.openSettings();
        Preference smartRemind = activity.findPreference("smart_remind_key");
        smartRemind.getOnPreferenceChangeListener().onPreferenceChange(smartRemind, true);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.huawei.intelligent.main.TodoActivity",
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answerVoiceStoresOnlyTheConfirmedChoice() {
        CloudAccountActivity activity = Hosts.openSettings();
        click(activity, "e_assistant_answer_voice");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(4);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", CommUtils.getString(activity, "eassistant_play_start"));
        assertEquals("Voice 3", activity.findPreference("e_assistant_answer_voice").getSummary());

        click(activity, "e_assistant_answer_voice");
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(again).clickOnItem(6);
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", CommUtils.getString(activity, "eassistant_play_start"));
    }

    @Test
    public void characterChoiceStartsTheLoadServiceAndShowsOuterSlide() {
        CloudAccountActivity activity = Hosts.openSettings();
        click(activity, "e_assistant_change_character");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(CharacterLoadService.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("current_index", -1));
        assertNotNull(activity.findPreference("gesture_out_slide"));
    }

    @Test
    public void gestureChoiceIsStoredAndBroadcast() {
        CloudAccountActivity activity = Hosts.openSettings();
        click(activity, "gesture_click");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(9);
        assertEquals(10, FloatUtil.getFuncByGestureType(1));
        assertEquals("Lock screen", activity.findPreference("gesture_click").getSummary());
        Intent broadcast = shadowOf(mApp).getBroadcastIntents().get(0);
        assertEquals("com.huawei.eassistant.action.change.gesture.func", broadcast.getAction());
        assertEquals(1, broadcast.getIntExtra("change_gesture_func", 0));
    }
}
