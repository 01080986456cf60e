package com.huawei.eassistant.contentprovider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.os.Bundle;

import com.huawei.eassistant.Hosts;
import com.huawei.eassistant.account.Constant;
import com.huawei.eassistant.account.ui.HelpDialogActivity;
import com.huawei.eassistant.comunication.ComunicationManager;
import com.huawei.eassistant.floattask.FloatTasksService;
import com.huawei.eassistant.floattask.FloatUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The status-bar toggle sets and reads the float through the provider's call. */
@RunWith(RobolectricTestRunner.class)
public class EAContentProviderTest {
    private Application mApp;
    private ContentResolver mResolver;

    @Before
    public void setUp() throws Exception {
        Hosts.newProcess();
        mApp = RuntimeEnvironment.getApplication();
        mResolver = mApp.getContentResolver();
    }

    private Bundle call(String method, String arg) {
        return mResolver.call(Constant.EACONTENTPROVIDER_URI, method, arg, null);
    }

    @Test
    public void setOnShowsHelpWhileDueThenTheFloat() {
        assertEquals(1, call("set", "1").getInt("should_close_status_bar"));
        assertEquals(HelpDialogActivity.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());

        FloatUtil.setPrivacyAgreed(true);
        FloatUtil.setShowPrivacyAgain(false);
        FloatUtil.setSwitchOpenedTimes(3);
        assertEquals(1, call("set", "1").getInt("should_close_status_bar"));
        FloatUtil.setShowPrivacyAgain(true);
        FloatUtil.setSwitchOpenedTimes(2);
        assertEquals(1, call("set", "1").getInt("should_close_status_bar"));
        shadowOf(mApp).clearNextStartedActivities();

        FloatUtil.setSwitchOpenedTimes(3);
        assertEquals(0, call("set", "1").getInt("should_close_status_bar"));
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertEquals(FloatTasksService.class.getName(),
                shadowOf(mApp).getNextStartedService().getComponent().getClassName());
        assertEquals(1, call("get", null).getInt("float_task_state"));
    }

    @Test
    public void setOffHidesAndOtherCallsAnswerNothing() {
        ComunicationManager.getInstance().setFloatViewFlag(true);
        assertNull(call("set", "0"));
        assertEquals(FloatTasksService.class.getName(),
                shadowOf(mApp).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, call("get", null).getInt("float_task_state"));
        assertFalse(ComunicationManager.getInstance().getFloatViewFlag(true));
        assertNull(call("set", "2"));
        assertNull(call("toggle", "1"));
    }
}
