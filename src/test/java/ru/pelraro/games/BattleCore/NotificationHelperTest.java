/*
 * Schedules notifications through NotificationHelper and checks the alarm, the shown notification
 * and cancellation against Robolectric's alarm and notification shadows. Midway, the id counter is
 * reset by reflection to mimic a new process. The remaining checks show that a reset sequence
 * hands out id 1 again, and that cancelAllNotifications leaves no alarm scheduled and restarts the
 * ids.
 */
package ru.pelraro.games.BattleCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystem;

import java.lang.reflect.Field;

/** Job 5: local notifications. One test, as it needs the id sequence as a new process has it. */
public class NotificationHelperTest extends BattleCoreTest {

    @Test
    public void alarmShowsNotificationAndCancelRemovesAlarms() throws Exception {
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationHelper.postNotification("Old", "old text", 30);
        ShadowAlarmManager.ScheduledAlarm first = shadowOf(alarms).peekNextScheduledAlarm();
        // The first post in a fresh sequence gets id 1, read back from the saved intent of the
        // alarm's PendingIntent.
        assertEquals(1, shadowOf(first.operation).getSavedIntent().getIntExtra("NOTIFICATION_ID", -1));

        // A new process starts its ids at 1 again while the old alarm is still set.
        Field sequence = NotificationHelper.class.getDeclaredField("notificationIdSequence");
        sequence.setAccessible(true);
        sequence.set(null, NotificationHelper.MIN_NOTIFICATION_ID);
        // Time is read before posting, so a delay of 60 seconds must set the trigger to exactly
        // now + 60000 ms.
        long now = ShadowSystem.currentTimeMillis();
        NotificationHelper.postNotification("Title", "Text", 60);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(now + 60000, alarm.triggerAtTime);
        assertEquals(activity.getNotificationsReceiverClass().getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Firing delivers the broadcast to NotificationsReceiver. Idling the main looper lets
        // onReceive run before the notification is read under id 1.
        shadowOf(alarms).fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("Title", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", shown.extras.getString(Notification.EXTRA_TEXT));

        NotificationHelper.postNotification("Second", "second text", 90);
        NotificationHelper.cancelAllNotifications();
        // No alarm of any id remains scheduled after the cancel.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        NotificationHelper.postNotification("Again", "again", 10);
        // After the cancel the sequence starts at 1 again, so the next alarm carries id 1.
        assertEquals(1, shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent()
                .getIntExtra("NOTIFICATION_ID", -1));
    }
}
