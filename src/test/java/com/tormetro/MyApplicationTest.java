/*
 * Checks the application's start-up and its reaction to chat messages. Start-up must leave the
 * push, share and chat SDKs initialised. Each incoming message must become a notification whose id
 * is the sender's id hash and which opens ChatUI for that sender, along with a MSG_ACTION
 * broadcast.
 */
package com.tormetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import chat.chat_1.code.ChatUI;

import cn.jpush.android.api.JPushInterface;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.umeng.socialize.PlatformConfig;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MyApplicationTest extends AppTestBase {

	@Test
	public void startInitialisesTheSdksAndChatInTheMainProcess() {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		assertEquals(app, MyApplication.getInstance());
		assertTrue(JPushInterface.isInited());
		assertEquals("YOUR_WEIXIN_APP_ID", PlatformConfig.getConfig("weixin")[0]);
		assertTrue(EMChat.getInstance().isInited());
		// Chat is live right after start: one received message already yields one notification.
		EMChatManager.getInstance().receiveMessage(new EMMessage("102", null, "hi"));
		assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
	}

	@Test
	public void newChatMessageBecomesANotificationAndABroadcast() {
		EMChatManager.getInstance().receiveMessage(new EMMessage("102", null, "马上到"));
		EMChatManager.getInstance().receiveMessage(new EMMessage("301", null, "好的"));
		// Ids come from String.hashCode of the sender, so 102 and 301 each keep their own
		// notification.
		Notification notification = shadowOf(notifications()).getNotification("102".hashCode());
		assertEquals("102", shadowOf(notification).getContentTitle());
		assertEquals("马上到", shadowOf(notification).getContentText());
		// The intent saved in the notification's pending intent shows where a tap leads.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ChatUI.class.getName(), tap.getComponent().getClassName());
		assertEquals("102", tap.getStringExtra("id"));
		Notification second = shadowOf(notifications()).getNotification("301".hashCode());
		assertEquals("301", shadowOf(second.contentIntent).getSavedIntent().getStringExtra("id"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the most recent broadcast is checked for MSG_ACTION.
		assertEquals(MyApplication.MSG_ACTION, sent.get(sent.size() - 1).getAction());
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
