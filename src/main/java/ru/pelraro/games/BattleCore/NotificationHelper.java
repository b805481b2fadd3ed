/*
 * Schedules one-shot wake-up alarms that broadcast notification data to the activity's receiver
 * class, and cancels them in bulk. Each post takes the next id from a static counter and uses it
 * as both an extra and the data URI, so every alarm has its own PendingIntent; cancelling walks
 * the ids upward and then resets the counter.
 */
package ru.pelraro.games.BattleCore;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class NotificationHelper {

    private static final String TAG = "NotificationHelper";
    /**
     * Passing this id only reports an error metric; the alarm is still set.
     */
    static final int MAX_VALID_NOTIFICATION_ID = 8;
    static final int MIN_NOTIFICATION_ID = 1;
    /**
     * End of the cancel scan; ids past it are still scheduled, but under a different metric.
     */
    static final int MAX_NOTIFICATION_ID = 100;
    /**
     * Next id to hand out, shared by both methods.
     */
    private static int notificationIdSequence = MIN_NOTIFICATION_ID;

    public static void cancelAllNotifications()
    {
        Log.d(TAG, "Cancel all notifications");
        Context context = CustomApplication.getAppContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        PendingIntent pIntent;
        Intent intent = new Intent(context, BattleCoreActivity.getActivity().getNotificationsReceiverClass());

        // Ids are handed out one after another, so the scan breaks at the first id with no
        // PendingIntent: after three posts it cancels 1 to 3 and stops at 4.
        for (int i = MIN_NOTIFICATION_ID; i <= MAX_NOTIFICATION_ID; i++) {
            // Only the data URI tells these PendingIntents apart, because request code 0 and the
            // receiver class are the same for all of them.
            intent.setData(Uri.parse(String.valueOf(i)));
            pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (pIntent == null) {
                Log.d(TAG, "break i="+i);
                break;
            }
            Log.d(TAG, "pIntent.cancel() i="+i);
            alarmManager.cancel(pIntent);
            pIntent.cancel();
        }

        notificationIdSequence = MIN_NOTIFICATION_ID;
    }

    public static void postNotification(String title, String text, int secondsFromNow)
    {
        // Casting before multiplying keeps large delays from overflowing int: 3,000,000 seconds is
        // 3,000,000,000 ms.
        long time = System.currentTimeMillis() + (long) secondsFromNow * 1000;
        if (notificationIdSequence > MAX_NOTIFICATION_ID) {
            Log.e(TAG, "Max notification id was reached!");
            StatisticsManager.sendGameErrorMetric(StatisticsManager.MAX_NOTIFICATION_ID_REACHED);
        } else if (notificationIdSequence > MAX_VALID_NOTIFICATION_ID) {
            Log.e(TAG, "Max valid notification id was reached!");
            StatisticsManager.sendGameErrorMetric(StatisticsManager.MAX_VALID_NOTIFICATION_ID_REACHED);
        }
        if (time > 0) {
            Context context = CustomApplication.getAppContext();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            PendingIntent pIntent;
            Intent intent = new Intent(context, BattleCoreActivity.getActivity().getNotificationsReceiverClass());
            intent.putExtra("NOTIFICATION_TITLE", title);
            intent.putExtra("NOTIFICATION_TEXT", text);
            intent.putExtra("NOTIFICATION_ID", notificationIdSequence);
            intent.setData(Uri.parse(String.valueOf(notificationIdSequence)));

            Log.d(TAG, "set alarm notification: " + (text != null ? text : "null") + ", id :" + notificationIdSequence);

            // FLAG_UPDATE_CURRENT puts this title and text into an existing PendingIntent with the
            // same id URI, left from an alarm set before the ids restarted.
            pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            //Wake up the device to fire a one time alarm
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, pIntent);

            // Advances only when an alarm was set.
            notificationIdSequence++;
        }
    }
}
