/*
 * Sends a NOTIFY_MSG broadcast with a message and card id, then checks that with the smart-remind
 * preference on the message shows in a window beside the float, is spoken, and a tap opens the
 * card's activity and removes the window. With the preference off nothing shows or speaks.
 */
package com.huawei.eassistant.floattask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.huawei.eassistant.R;
import com.huawei.eassistant.account.CommonPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A smart scene message shows beside the float, is spoken, and a tap opens its card. */
@RunWith(RobolectricTestRunner.class)
public class SmartSceneTest extends FloatHost {
    private static final String PERMISSION = "com.huawei.permission.INTELLIGENT_NOTIFICATION_MSG";

    private void notifyMessage() {
        mApp.sendBroadcast(new Intent("com.huawei.intelligent.action.NOTIFY_MSG")
                .putExtra("message", "Meeting at ten").putExtra("card_id", 42).putExtra("level", 0), PERMISSION);
    }


    private TextView messageText() {
        // Searches every window the host reports for a message text view; null means no message
        // window is up.
        for (android.view.View view : windows()) {
            TextView text = view.findViewById(R.id.message);
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    @Test
    public void messageShowsIsSpokenAndATapOpensItsCard() {
        CommonPreferences.getInstance("com.huawei.eassistant_preferences").saveBoolean("smart_remind_key", true);
        startFloat(0);
        notifyMessage();
        // The text is read after 3000, and the speech only after 300 more.
        idle(3000);
        TextView text = messageText();
        assertEquals("Meeting at ten", text.getText().toString());
        idle(300);
        assertEquals(Arrays.asList("Meeting at ten"), mVoice.getSpoken());

        ((android.view.View) text.getParent()).performClick();
        Intent card = shadowOf(mApp).getNextStartedActivity();
        assertEquals("com.huawei.intelligent.main.TodoActivity", card.getComponent().getClassName());
        assertEquals(42, card.getIntExtra("card_id", -1));
        assertNull(messageText());
        assertTrue(FloatAnimationManager.isMessageAnimatorEnd());
    }

    @Test
    public void nothingShowsWithSmartRemindOff() {
        startFloat(0);
        // With the preference never saved nothing shows or speaks, even after 3500, longer than
        // the 3300 the other test waits.
        notifyMessage();
        idle(3500);
        assertNull(messageText());
        assertTrue(mVoice.getSpoken().isEmpty());
    }
}
