/*
 * Posts a notification on one fixed channel, creating that channel first on Android 8 and later,
 * where a notification without a channel is not shown.
 */
package com.bravovex.AlameryEx;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Posts a system notification with the given title and text under the given id.
 */
public class NewMessageNotification {

    private static final String CHANNEL_ID = "AlameryEx";

    public void notify(Context context, String title, int id, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists only updates its name, so repeating this on
            // every call is allowed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "اشعارات", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        // A repeated id replaces the earlier notification instead of adding another. Auto-cancel
        // removes it once tapped.
        manager.notify(id, builder.build());
    }
}
