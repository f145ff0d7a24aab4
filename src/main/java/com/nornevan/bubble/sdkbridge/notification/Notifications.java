/*
 * Schedules, clears and reports local notifications for the game. ScheduleNotification sets an
 * exact wake-up alarm whose broadcast reaches NotificationPublisher. The notification id is the
 * alarm's request code, so scheduling the same id again replaces the earlier alarm. Ids come in
 * blocks of 100 per type: type 5 carries the welcome-back gift day count, and ClearNotifications
 * cancels the start of one block. InitNotificationData stores what the launch intent says about
 * coming from a notification, for the getters to read later.
 */
package com.nornevan.bubble.sdkbridge.notification;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import com.zalvara.global_module.Logger;
import com.nornevan.bubble.game.BubbleShooterOriginal;
import com.nornevan.bubble.sdkbridge.gamecenter.GooglePlayServices;

import java.util.Locale;

@SuppressLint("NewApi")
public class Notifications {

    /**
     * One minute in milliseconds, matching the units of AlarmManager.INTERVAL_DAY and
     * INTERVAL_HOUR.
     */
    public static final long INTERVAL_MINUTE = 60 * 1000;

    private final static int MAX_NOTIFICATION_COUNT = 100;
    /**
     * Both flags are set from the launch intent by InitNotificationData.
     */
    private static int isFromWelcomeBackNotification = 0;
    private static boolean isFromNotification = false;

	public static void AskPermission() {
	}

    /**
     * Truncates toward zero, e.g. 90 minutes is 5,400,000 ms and gives 1 hour.
     */
    private static int millisToHours(long timeMillis) {
        return (int) (timeMillis / 1000 / 60 / 60);
    }

    // Notification ids are grouped by type, MAX_NOTIFICATION_COUNT ids per type
    private static int getNotificationType(int id) {
        // e.g. id 512 gives type 5 and id 99 gives type 0.
        return id / Notifications.MAX_NOTIFICATION_COUNT;
    }

    private static Intent getNotificationReceiverIntent(int notificationId, Context context, String msg, String title) {
        Intent notificationIntent = new Intent();
        notificationIntent.setClass(context, NotificationPublisher.class);
        // The action string is fixed; the explicit class set above is what routes the broadcast to
        // NotificationPublisher.
        notificationIntent.setAction("com.example.helloandroid.alarms");
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_MSG, msg);
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION_TITLE, title);
        return notificationIntent;
    }

    public static void ScheduleNotification(int id, int daysToDuration,
                                            int hoursToDuration, int minutesToDuration,
                                            String title, String msg) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Context context = BubbleShooterOriginal._activity.getApplicationContext();
                if (context == null)
                    return;
                long currentTimeMillis = System.currentTimeMillis();
                long scheduledTimeMillis = currentTimeMillis;
                // The products are long because the interval constants are long, so large counts
                // do not overflow int; e.g. 1 day, 2 hours and 30 minutes add 86,400,000 +
                // 7,200,000 + 1,800,000 = 95,400,000 ms, logged as 26 hours.
                scheduledTimeMillis += daysToDuration * AlarmManager.INTERVAL_DAY;
                scheduledTimeMillis += hoursToDuration * AlarmManager.INTERVAL_HOUR;
                scheduledTimeMillis += minutesToDuration * INTERVAL_MINUTE;
                int hoursToNotification = millisToHours(scheduledTimeMillis - currentTimeMillis);
                Logger.LogMessage("qa_notifications", String.format(Locale.getDefault(), "Scheduling broadcast notification with id %d to %d hours from now", id, hoursToNotification), true);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent = getNotificationReceiverIntent(id, context, msg, title);
                // For type-5 ids the day offset doubles as the gift day count that
                // NotificationPublisher passes on to the activity.
                if (getNotificationType(id) == 5) {
                    intent.putExtra(NotificationPublisher.WELCOME_BACK_GIFT, daysToDuration);
                }
                // The request code equals the id, so a later call with the same id updates this
                // pending intent and its alarm is replaced instead of added.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                if (null == pendingIntent || null == alarmManager) {
                    Logger.LogMessage("qa_notifications", "pendingIntent error 1", true);
                    return;
                }
                // setExact wakes the device at the exact time; RTC_WAKEUP counts wall-clock time,
                // so changing the device clock moves when it fires.
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, scheduledTimeMillis, pendingIntent);
            }
        } catch (NullPointerException exception) {
            Logger.LogMessage("qa_notifications", "pendingIntent error 2", true);
        }

    }

    /**
     * Both stored values are overwritten only when the intent has extras; with no extras the
     * earlier values stay.
     */
    public static void InitNotificationData(Intent intent) {

        if (null != intent.getExtras()) {
                Bundle extras = intent.getExtras();
                // The assignment inside the log call stores the fromNotification extra, which is
                // false when absent.
                Logger.LogMessage("qa_notifications", (isFromNotification = extras.getBoolean("fromNotification"))? "Welcome back gift isFrom is true" : "isFrom is false", false);
                isFromWelcomeBackNotification = extras.getInt(NotificationPublisher.WELCOME_BACK_GIFT, 0);
                Logger.LogMessage("qa_notifications", " Welcome back gift isFrom welcome gift days number is: " + isFromWelcomeBackNotification, false);
        } else {
            Logger.LogMessage("qa_notifications", " Welcome back gift isFrom no extras", false);
    }
    }

    public static void ClearNotifications(int notificationType, int notificationsCount) {
        Logger.LogMessage("qa_notifications", "ClearNotification type: " + notificationType + " NotificationsCount: " + notificationsCount, true);
        Context context = BubbleShooterOriginal._activity.getApplicationContext();
        if (null == context)
            return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && GooglePlayServices.isGooglePlayServicesAvailable()) {
            NotificationManagerCompat mNotificationManager =
                    NotificationManagerCompat.from(context);
            // e.g. type 2 with count 3 cancels ids 200, 201 and 202; a count of 0 or less cancels
            // nothing.
            int startId = notificationType * MAX_NOTIFICATION_COUNT, endId = startId + notificationsCount;
            for (int i = startId; i < endId; ++i) {
                mNotificationManager.cancel(i);
            }
        }
    }

    public static void ClearAllNotifications() {
			// Nothing is cancelled unless Play services report success.
			if (GooglePlayServices.isGooglePlayServicesAvailable()) {
            NotificationManagerCompat mNotificationManager =
                    NotificationManagerCompat.from(BubbleShooterOriginal._activity.getApplicationContext());

            mNotificationManager.cancelAll();
	    }
    }

    /**
     * Returns true at most once per stored flag, because the first true read clears it.
     */
    public static boolean getIfFromNotificationOnce() {
        if (isFromNotification) {
            Logger.LogMessage("qa_notifications", "getIfFromNotificationOnce", false);
            isFromNotification = false;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Not reset on read, unlike getIfFromNotificationOnce, so every call returns the last stored
     * day count.
     */
    public static int getIsFromWelcomeBackNotification() {
        Logger.LogMessage("qa_notifications", "WelcomeBack", false);
        return isFromWelcomeBackNotification;
    }
}
