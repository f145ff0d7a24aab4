/*
 * Checks local notifications end to end. ScheduleNotification sets an RTC_WAKEUP alarm whose
 * broadcast carries the id, title and message. NotificationPublisher posts the notification when
 * the alarm fires, and its tap intent reopens the game with extras that Notifications reads on the
 * next launch. setUp launches the game and takes the alarm and notification shadows from the
 * application. Resource fallbacks for empty text and clearing by type are covered too.
 */
package com.nornevan.bubble.sdkbridge.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.nornevan.bubble.R;
import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.nornevan.bubble.game.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * One day is 86,400,000 ms. As a long it keeps days * DAY from overflowing int once days
     * passes 24.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Context context;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        Start.launch();
        context = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Schedules, fires the alarm, and returns the notification it posted under that id. */
    private Notification scheduleAndFire(int id, int days, int hours, int minutes, String title, String msg) {
        // The scheduler reads the clock between these two reads, so the trigger time must lie
        // between before plus delay and now plus delay.
        long before = System.currentTimeMillis();
        Notifications.ScheduleNotification(id, days, hours, minutes, title, msg);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // hours * DAY / 24 is one hour per unit. For example, 2 days, 5 hours and 30 minutes gives
        // 172,800,000 + 18,000,000 + 1,800,000 = 192,600,000 ms.
        long delay = days * DAY + hours * DAY / 24 + minutes * 60_000L;
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + delay && alarm.getTriggerAtMs() <= System.currentTimeMillis() + delay);
        // The alarm's PendingIntent holds the broadcast for NotificationPublisher, and its extras
        // are checked before firing.
        Intent delivered = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(id, delivered.getIntExtra(NotificationPublisher.NOTIFICATION_ID, -1));
        assertEquals(title, delivered.getStringExtra(NotificationPublisher.NOTIFICATION_TITLE));
        assertEquals(msg, delivered.getStringExtra(NotificationPublisher.NOTIFICATION_MSG));
        // Firing delivers that broadcast, and the looper turn lets the receiver post before the
        // notification is read back by id.
        alarms.fireAlarm(alarm);
        Start.idle(100);
        return notifications.getNotification(id);
    }

    @Test
    public void scheduledWelcomeBackNotificationIsPostedAndOpensTheGame() {
        Notification posted = scheduleAndFire(503, 2, 5, 30, "Gift", "Come back for your gift");

        assertEquals("Gift", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back for your gift", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(NotificationPublisher.CHANNEL_ID, posted.getChannelId());
        assertNotNull(context.getSystemService(NotificationManager.class).getNotificationChannel(NotificationPublisher.CHANNEL_ID));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(BubbleShooterOriginal.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("fromNotification", false));
        // Id 503 was scheduled with 2 days, and that value returns as the gift extra. The next
        // test shows that id 107 carries 0 instead.
        assertEquals(2, open.getIntExtra(NotificationPublisher.WELCOME_BACK_GIFT, -1));
        // A second notification must not overwrite the first one's tap extras, which a shared
        // PendingIntent would do.
        scheduleAndFire(104, 1, 0, 0, "Later", "Another");
        assertEquals("a later notification keeps its own tap intent", 2,
                shadowOf(posted.contentIntent).getSavedIntent().getIntExtra(NotificationPublisher.WELCOME_BACK_GIFT, -1));

        // Relaunching with the tap intent makes the gift value read 2. The from-notification flag
        // reads true only the first time.
        Start.launch(open);
        assertEquals(2, Notifications.getIsFromWelcomeBackNotification());
        assertTrue(Notifications.getIfFromNotificationOnce());
        assertFalse(Notifications.getIfFromNotificationOnce());
    }

    @Test
    public void emptyTitleAndMessageFallBackToResourcesAndOnlyType5CarriesGiftDays() {
        // An empty title and a null message both fall back to the app_name and notification_msg
        // strings.
        Notification posted = scheduleAndFire(107, 3, 0, 0, "", null);

        assertEquals(context.getString(R.string.app_name), posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.notification_msg), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(0, open.getIntExtra(NotificationPublisher.WELCOME_BACK_GIFT, -1));
    }

    @Test
    public void clearByTypeCancelsOnlyThatTypesIdsAndClearAllCancelsTheRest() {
        for (int id : new int[] {100, 104, 105, 201}) {
            // Posts the four notifications straight through the receiver, with only an id extra
            // and no alarm.
            new NotificationPublisher().onReceive(context, new Intent().putExtra(NotificationPublisher.NOTIFICATION_ID, id));
        }

        // Arguments 1 and 5 cancel 100 and 104 but keep 105, which marks the upper edge of that
        // call. Id 201 shows another type is left alone.
        Notifications.ClearNotifications(1, 5);
        assertNull(notifications.getNotification(100));
        assertNull(notifications.getNotification(104));
        assertNotNull(notifications.getNotification(105));
        assertNotNull(notifications.getNotification(201));

        Notifications.ClearAllNotifications();
        assertEquals(0, notifications.size());
    }
}
