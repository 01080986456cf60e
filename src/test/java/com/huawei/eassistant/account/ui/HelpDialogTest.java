package com.huawei.eassistant.account.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.huawei.eassistant.Hosts;
import com.huawei.eassistant.R;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.floattask.FloatTasksService;
import com.huawei.eassistant.floattask.FloatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The help dialog's privacy page and gesture help page. */
@RunWith(RobolectricTestRunner.class)
public class HelpDialogTest {
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        Hosts.newProcess();
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void privacyAgreeShowsHelpPageWhichShowsTheFloatAndCounts() {
        HelpDialogActivity activity = Robolectric.setupActivity(HelpDialogActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.privacy_page).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.help_page).getVisibility());

        activity.findViewById(R.id.btn_privacy_agreement).performClick();
        assertTrue(FloatUtil.hasPrivacyAgreed());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.help_page).getVisibility());
        assertEquals(1, FloatUtil.getSwitchOpenedTimes());
        assertTrue(ComunicationManager.getInstance().getFloatViewFlag(false));
        assertEquals(FloatTasksService.class.getName(),
                shadowOf(mApp).getNextStartedService().getComponent().getClassName());

        activity.findViewById(R.id.user_defined).performClick();
        assertTrue(activity.isFinishing());
        Intent settings = shadowOf(mApp).getNextStartedActivity();
        assertEquals("com.huawei.essistant.openaccount", settings.getAction());
        assertEquals(CloudAccountActivity.class.getName(),
                mApp.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
    }

    @Test
    public void privacyCancelClosesWithoutAgreement() {
        HelpDialogActivity activity = Robolectric.setupActivity(HelpDialogActivity.class);
        activity.findViewById(R.id.btn_privacy_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(FloatUtil.hasPrivacyAgreed());
    }

    @Test
    public void agreedOpensOnTheHelpPageAndSureCloses() {
        FloatUtil.setPrivacyAgreed(true);
        FloatUtil.setShowPrivacyAgain(true);
        HelpDialogActivity activity = Robolectric.setupActivity(HelpDialogActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.help_page).getVisibility());
        activity.findViewById(R.id.sure).performClick();
        assertTrue(activity.isFinishing());
    }
}
