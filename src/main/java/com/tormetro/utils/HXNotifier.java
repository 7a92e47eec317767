/*
 * Posts one notification per incoming chat message whose tap opens ChatUI with the sender as its
 * "id" extra. On API 26 and up, the channel is created before each post; re-creating an existing
 * channel leaves it in place. The sender's id string sets both the notification id and the
 * PendingIntent request code, which links each sender to one notification.
 */
package com.tormetro.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import chat.chat_1.code.ChatUI;

import com.easemob.chat.EMMessage;

/**
 * Shows a new chat message as a notification; tapping it opens the chat with the sender.
 */
public class HXNotifier {
	private static final String CHANNEL_ID = "chat";
	private final Context context;

	private HXNotifier(Context context) {
		// Keeps the application context, so no Activity is held.
		this.context = context.getApplicationContext();
	}

	public static HXNotifier getHXNotifier(Context context) {
		return new HXNotifier(context);
	}

	public void onNewMsg(EMMessage message) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "聊天消息",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		Intent intent = new Intent(context, ChatUI.class);
		intent.putExtra("id", message.getFrom());
		// Needed because the chat screen is started from a non-Activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The request code comes from the sender, and FLAG_UPDATE_CURRENT refreshes the extras, so
		// each sender keeps one pending intent; Android 12 and up requires FLAG_IMMUTABLE or
		// FLAG_MUTABLE.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, message.getFrom().hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(message.getFrom())
				.setContentText(message.getText())
				.setContentIntent(pendingIntent)
				.setAutoCancel(true);
		// Same sender, same id: a new message replaces that sender's earlier notification instead
		// of adding one; senders whose ids hash alike share a slot.
		manager.notify(message.getFrom().hashCode(), builder.build());
	}
}
