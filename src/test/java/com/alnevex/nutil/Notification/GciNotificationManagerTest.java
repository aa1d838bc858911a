/*
 * Checks that GciNotificationManager posts a notification under the given id, with the title, text
 * and auto-cancel flag taken from the arguments. Tapping it opens the given activity class,
 * carrying the extra passed in and an isNotification flag set to true. The notification is read
 * back by id from Robolectric's shadow of the system NotificationManager, so the id looked up must
 * match the one posted.
 */
package com.alnevex.nutil.Notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GciNotificationManagerTest {

    @Test
    public void postsTheNotificationWithTitleTextAndTheActivityToOpen() {
        Application app = RuntimeEnvironment.getApplication();
        // The arguments are, in order: the notification id, the small icon, the ticker, the title
        // and the text, then one extra's key and value, and last the activity class the tap opens.
        GciNotificationManager.getInstance(app).showNotification(5, android.R.drawable.stat_notify_chat,
                "ticker", "新订单", "乘客在等你", "orderId", "42", Activity.class);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(5);
        assertEquals("新订单", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("乘客在等你", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        // getSavedIntent recovers the Intent wrapped in the PendingIntent, so its component and
        // extras can be checked without firing it.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity.class.getName(), opens.getComponent().getClassName());
        assertEquals("42", opens.getSerializableExtra("orderId"));
        assertTrue(opens.getBooleanExtra("isNotification", false));
    }
}
