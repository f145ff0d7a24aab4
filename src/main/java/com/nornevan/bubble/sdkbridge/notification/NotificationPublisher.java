/*
 * Receives scheduled alarm broadcasts and turns each into a notification. onReceive makes sure the
 * notification channel exists on API 26 and above, then builds the notification from the title and
 * message extras, with defaults from string resources. Tapping it opens the game's main activity
 * with a fromNotification flag and the welcome-back gift day count. The id extra is both the
 * notification id and the pending intent's request code, so a later broadcast with the same id
 * replaces both. Nothing is shown below API 19 or when the launcher icon resource cannot be found.
 */
package com.nornevan.bubble.sdkbridge.notification;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.zalvara.global_module.Logger;
import com.nornevan.bubble.R;
import com.nornevan.bubble.game.BubbleShooterOriginal;

import java.util.Locale;

public class NotificationPublisher extends BroadcastReceiver {

	/**
	 * Extra key names shared with Notifications, which puts these extras on the broadcast intent.
	 */
	public static String NOTIFICATION_ID = "notification-id";
	public static String NOTIFICATION_MSG = "notification-msg";
    public static String NOTIFICATION_TITLE = "notification-title";
	/**
	 * Used as the key both on the incoming broadcast and on the activity intent built here.
	 */
	public static final String WELCOME_BACK_GIFT = "welcomeBackGift";

	/**
	 * The channel is created only when its id is not yet registered, so repeated broadcasts reuse
	 * one channel with default importance.
	 */
	private static void createNotificationChannelIfNeeded(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

		    Logger.LogMessage("qa_notifications", String.format(Locale.getDefault(), "" +
                    "Android api level is %d or higher creating notification channel", Build.VERSION_CODES.O), false);

			NotificationManager mNotificationManager = (NotificationManager)
					context.getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);

			// if our channel isn't on the device, add it.
			if (mNotificationManager.getNotificationChannel(CHANNEL_ID) == null) {

                Logger.LogMessage("qa_notifications", "Notification channel is null trying to create", false);

                String name = context.getString(R.string.channel_name);
                String description = context.getString(R.string.channel_description);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel =
                        new NotificationChannel(CHANNEL_ID, name, importance);
                mChannel.setDescription(description);
                mNotificationManager.createNotificationChannel(mChannel);

                Logger.LogMessage("qa_notifications", String.format(Locale.getDefault(), "Notification channel created successfuly" +
                                " with name=%s, description=%s, channel id=%s",
                        mNotificationManager.getNotificationChannel(CHANNEL_ID).getName(),
                        mNotificationManager.getNotificationChannel(CHANNEL_ID).getDescription(),
                        CHANNEL_ID), false);

            }else {
                Logger.LogMessage("qa_notifications", "Notification channel already exists ", false);

            }
		}else {
            Logger.LogMessage("qa_notifications", String.format(Locale.getDefault(), "" +
                    "Scheduling stage - Android api level is below %d, not creating notification channel", Build.VERSION_CODES.O), false);

        }
	}

    /**
     * -1 stands for a missing id; onReceive then uses -1 as both the notification id and the
     * request code.
     */
    private int getIdFromIntent(Intent intent) {
        if (intent != null) {
		int id = intent.getIntExtra(NOTIFICATION_ID, -1);
            Logger.LogMessage("qa_notifications", "Notification id from intent is " + id, false);
            return id;
        }
        return -1;
    }

    private String getMessageFromIntent(Context context, Intent intent) {
        if (intent != null) {
        String msg = intent.getStringExtra(NOTIFICATION_MSG);
        // An empty or missing message falls back to the notification_msg string resource; null
        // comes back only for a null intent.
        if (TextUtils.isEmpty(msg)) {
            Logger.LogMessage("qa_notifications", "Notification msg from intent is null..switching to default title", false);
                return context.getString(R.string.notification_msg);
        }else {
            Logger.logmsg("qa_notifications", "Notification msg from intent is " + msg);
            return msg;
        }

        }
        return null;
    }

    /**
     * Returns null when the launcher icon cannot be found, and onReceive then shows nothing.
     */
    private static NotificationCompat.Builder getNotificationCompatBuilder(String title, String msg, Context context) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setContentTitle(title);
        builder.setContentText(msg);
        // Looks up ic_launcher among drawables by name at run time; 0 means there is no such
        // resource.
        int resId_Icon = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
        if (resId_Icon == 0)
		{
			return null;
		}
        Drawable icon = context.getResources().getDrawable(resId_Icon);
        if(icon == null)
        	return null;
        // The launcher icon must be a BitmapDrawable for this cast to succeed.
        Bitmap largeIcon = ((BitmapDrawable) icon).getBitmap();
        
        builder.setLargeIcon(largeIcon);
        builder.setSmallIcon(resId_Icon);
        // Auto-cancel removes the notification when the user taps it.
        builder.setAutoCancel(true);
        return  builder;
    }

    /**
     * Action MAIN with the LAUNCHER category opens the game's main activity, and NEW_TASK is
     * needed because a receiver context has no task of its own. The two extras are the ones
     * Notifications.InitNotificationData reads back.
     */
    private static Intent getResultActivityIntent(Context context, Intent passedIntent) {
        int welcomeBackGiftDays = getWelcomeBackGiftDays(passedIntent);

        Logger.LogMessage("qa_notifications", "Wellcome back gift isFrom get result activity days from notif: " + welcomeBackGiftDays,false);
        Intent resultIntent = new Intent(context, BubbleShooterOriginal.class);
        resultIntent.putExtra("fromNotification", true);
        resultIntent.putExtra(WELCOME_BACK_GIFT, welcomeBackGiftDays);
        resultIntent.setAction(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return resultIntent;
    }

    private String getTitleFromIntent(Context context, Intent intent) {
        if (intent != null) {
        String title = intent.getStringExtra(NOTIFICATION_TITLE);
        if (TextUtils.isEmpty(title)) {
            Logger.LogMessage("qa_notifications", "Notification title from intent is null..switching to default title", false);
                // An empty or missing title falls back to the app name resource.
                return context.getString(R.string.app_name);
        }else {
            Logger.LogMessage("qa_notifications", "Notification title from intent is " + title, false);
            return title;
        }

        }
        return null;
    }

    private static int getWelcomeBackGiftDays(Intent passedIntent) {
        // Broadcasts built by Notifications carry the id, message and title extras, so getExtras
        // is not null for them; a missing gift count reads as 0.
        int welcomeBackGiftDays = passedIntent.getExtras().getInt(WELCOME_BACK_GIFT, 0);
        Logger.LogMessage("qa_notifications", "Wellcome back gift isFrom notification publisher days number is: " + welcomeBackGiftDays, false);
        return welcomeBackGiftDays;
    }

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent passedIntent) {
        Logger.LogMessage("qa_notifications", "Broadcast received", false);
        // Uses the application context so nothing built here holds on to the receiver's context.
        context = context.getApplicationContext();
		if (null == passedIntent) {
            Logger.LogMessage("qa_notifications", "context ot intent are null....ABORTING notification", false);
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			createNotificationChannelIfNeeded(context);
            NotificationCompat.Builder compatBuilder = getNotificationCompatBuilder(getTitleFromIntent(context, passedIntent), getMessageFromIntent(context, passedIntent), context);
			if (compatBuilder == null)
				return;
            Intent resultIntent = getResultActivityIntent(context, passedIntent);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        	stackBuilder.addNextIntent(resultIntent);
            // FLAG_UPDATE_CURRENT with the notification id as request code reuses any pending
            // intent for that id and replaces its extras with these, such as the gift day count.
            PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(
                            context,
                            getIdFromIntent(passedIntent),
                            resultIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            compatBuilder.setContentIntent(resultPendingIntent);
            Notification notification = compatBuilder.build();
            NotificationManagerCompat notificationManager =
                    NotificationManagerCompat.from(context);
            // Posting under the same id replaces any notification already shown with it.
            notificationManager.notify(getIdFromIntent(passedIntent), notification);
        }
    }

    /**
     * Must match the channel created above; on API 26 and above a notification posted to an
     * unknown channel is not shown.
     */
    public static final String CHANNEL_ID = "channel_id";

}
