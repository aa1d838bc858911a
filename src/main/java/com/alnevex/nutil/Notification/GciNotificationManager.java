/*
 * Posts a status-bar notification that opens a chosen activity class when tapped, carrying an
 * optional caller extra plus markers saying it came from a notification. One shared instance holds
 * the context from its first creation. Each showNotification call builds one notification,
 * attaches the tap intent and posts it under the caller's id.
 */
package com.alnevex.nutil.Notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

@SuppressWarnings("deprecation")
public class GciNotificationManager {
	private static GciNotificationManager instance;
	private Context appContext;

	public static GciNotificationManager getInstance(Context mAppContext) {
		if (instance == null) {
			// Only the first call stores its context; later calls return the same instance and
			// ignore their argument.
			instance = new GciNotificationManager();
			instance.appContext = mAppContext;
		}
		return instance;
	}

	/**
	 * 显示通知
	 */
	public void showNotification(int notificationId, int icon,
			String tickerText, String title, String message, String extraKey,
			Serializable extraValue, Class<?> c) {
		NotificationManager notificationManager = (NotificationManager) appContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, tickerText,
				System.currentTimeMillis());

		Intent activityIntent = new Intent(appContext, c);

		// The extra is added only for a non-null, non-empty key; extraValue itself may still be
		// null.
		if (extraKey != null && !"".equals(extraKey)) {
			activityIntent.putExtra(extraKey, extraValue);
		}

		// 标记来自通知，并附带目标类名
		activityIntent.putExtra("isNotification", true);
		activityIntent.putExtra("className", c.getName());

		// The notification id is also the request code, so different ids give separate pending
		// intents. FLAG_UPDATE_CURRENT makes a matching existing pending intent take this intent's
		// extras.
		notification.contentIntent = PendingIntent.getActivity(appContext,
				notificationId, activityIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
		notification.extras.putCharSequence(Notification.EXTRA_TEXT, message);
		// Assignment rather than OR leaves auto-cancel as the only flag, so a tap removes the
		// notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;
		notificationManager.notify(notificationId, notification);
	}
}
