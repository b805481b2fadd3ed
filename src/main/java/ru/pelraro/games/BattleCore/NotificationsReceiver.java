/*
 * Turns an alarm broadcast into a visible notification, reading the title, text and id from extras
 * set when the alarm was scheduled. Nothing is kept between broadcasts.
 */
package ru.pelraro.games.BattleCore;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the alarms set by NotificationHelper and shows their notification under its id.
 */
public class NotificationsReceiver extends BroadcastReceiver {

    private static final String TAG = "NotificationsReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("NOTIFICATION_TITLE");
        String text = intent.getStringExtra("NOTIFICATION_TEXT");
        // An absent id falls back to MIN_NOTIFICATION_ID. Notifying under an id that is already
        // shown replaces that notification instead of adding a second one.
        int id = intent.getIntExtra("NOTIFICATION_ID", NotificationHelper.MIN_NOTIFICATION_ID);
        Log.d(TAG, "show notification: " + text + ", id :" + id);

        Notification notification = new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }
}
