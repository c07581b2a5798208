/*
 * Turns each incoming push message that carries a notification payload into a local notification
 * that opens MainActivity. The payload's title becomes the notification text and the app name
 * becomes the title. Messages without a notification payload produce nothing. On Android O and
 * later the channel is created before posting, and token refreshes are passed on to
 * sendTokenToServer.
 */
package com.welrator.deviceinfo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            String title = remoteMessage.getNotification().getTitle();

            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP closes activities stacked above an existing MainActivity instead of adding
            // another copy; NEW_TASK is set because the start comes from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With FLAG_ONE_SHOT the pending intent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT);

            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            notificationBuilder.setContentTitle(getString(R.string.app_name));
            notificationBuilder.setContentText(title);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setSound(defaultSoundUri);
            notificationBuilder.setContentIntent(pendingIntent);

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists is allowed, so this can run on every
                // message.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            if (notificationManager != null) {
                // The fixed id 0 makes each new notification replace the previous one if it is
                // still shown.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        sendTokenToServer();
    }

    public final void sendTokenToServer() {
    }

}
