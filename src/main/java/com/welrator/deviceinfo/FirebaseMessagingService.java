package com.welrator.deviceinfo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import b.e.a_2;
import b.h.e.h;

import c.c.b.p.b_2;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    @Override
    public void a(b_2 remoteMessage) {
        // Lazily build the data payload from the message extras, skipping reserved keys
        if (remoteMessage.c_4 == null) {
            Bundle extras = remoteMessage.b_4;
            a_2<String, String> data = new a_2<>();
            // Only String values are kept. The map is cached in c_4, so later calls reuse it
            // instead of rebuilding it.
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    String str = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        data.put(key, str);
                    }
                }
            }
            remoteMessage.c_4 = data;
        }
        remoteMessage.c_4.size();

        // Check if message contains a notification payload.
        if (remoteMessage.d() != null) {
            String title = remoteMessage.d().a;

            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP brings back an existing MainActivity instead of stacking another. NEW_TASK
            // is required to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ONE_SHOT lets this pending intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT);

            String channelId = getString(R.string.default_notification_channel_id);
            Uri defaultSoundUri = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            h notificationBuilder = new h(this, channelId);
            notificationBuilder.N.icon = R.mipmap.ic_launcher;
            notificationBuilder.b(getString(R.string.app_name));
            notificationBuilder.a(title);
            notificationBuilder.a(true);
            notificationBuilder.a(defaultSoundUri);
            notificationBuilder.f = pendingIntent;

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel that already exists does not reset the importance the user
                // chose, so repeating this for every message does no harm.
                NotificationChannel channel = new NotificationChannel(channelId,
                        "Channel human readable title",
                        NotificationManager.IMPORTANCE_DEFAULT);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            if (notificationManager != null) {
                // Fixed id 0, so each new notification replaces the previous one instead of adding
                // another.
                notificationManager.notify(0, notificationBuilder.a());
            }
        }
    }

    @Override
    public void a(String token) {
        sendTokenToServer();
    }

    public final void sendTokenToServer() {
    }

}
