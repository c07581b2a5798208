/*
 * Passes RemoteMessage bundles straight to the app's FirebaseMessagingService and reads back what
 * it posted to the NotificationManager. The first bundle carries notification keys, so its title
 * must appear as the posted text under the app name. The second bundle holds only a data key and
 * must post nothing.
 */
package com.welrator.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own created service.
     */
    private final FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();

    private List<Notification> posted() {
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void aNotificationMessagePostsItsTitle() {
        Bundle message = new Bundle();
        message.putString("gcm.n.e", "1");
        message.putString("gcm.n.title", "Battery is low");
        service.onMessageReceived(new RemoteMessage(message));

        assertEquals(1, posted().size());
        Notification notification = posted().get(0);
        assertEquals(service.getString(R.string.default_notification_channel_id), notification.getChannelId());
        assertEquals(service.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Battery is low", notification.extras.getString(Notification.EXTRA_TEXT));
        // Auto-cancel dismisses the notification when it is tapped.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The notification's tap intent must open MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aDataOnlyMessagePostsNothing() {
        Bundle message = new Bundle();
        message.putString("level", "12");
        service.onMessageReceived(new RemoteMessage(message));
        assertEquals(0, posted().size());
    }
}
