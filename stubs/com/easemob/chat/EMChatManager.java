/* Stand-in for the Easemob chat SDK (not served by any registry): keeps conversations in memory; receiveMessage stands for the server delivering one. */
package com.easemob.chat;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EMChatManager {

	private static final EMChatManager INSTANCE = new EMChatManager();

	private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
	private final Map<EMEventListener, Set<EMNotifierEvent.Event>> eventListeners = new LinkedHashMap<>();
	private final Map<String, EMConversation> conversations = new LinkedHashMap<>();

	private EMChatManager() {
	}

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Listeners are stored but never called in this stub, unlike the Easemob SDK, which reports
	 * connects and disconnects to them.
	 */
	public synchronized void addConnectionListener(EMConnectionListener listener) {
		if (listener != null && !connectionListeners.contains(listener)) {
			connectionListeners.add(listener);
		}
	}

	public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		if (listener == null) {
			return;
		}
		Set<EMNotifierEvent.Event> wanted = EnumSet.noneOf(EMNotifierEvent.Event.class);
		if (events != null) {
			wanted.addAll(Arrays.asList(events));
		}
		eventListeners.put(listener, wanted);
	}

	public synchronized EMConversation getConversation(String user) {
		EMConversation conversation = conversations.get(user);
		if (conversation == null) {
			conversation = new EMConversation(user);
			conversations.put(user, conversation);
		}
		return conversation;
	}

	/**
	 * Only appends to the in-memory conversation with the recipient; unlike the Easemob SDK,
	 * nothing is sent over the network.
	 */
	public void sendMessage(EMMessage message) {
		getConversation(message.getTo()).add(message);
	}

	/** Test hook: the chat server delivers a message to this device. */
	public void receiveMessage(EMMessage message) {
		List<EMEventListener> targets = new ArrayList<>();
		synchronized (this) {
			getConversation(message.getFrom()).add(message);
			for (Map.Entry<EMEventListener, Set<EMNotifierEvent.Event>> entry : eventListeners.entrySet()) {
				if (entry.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
					targets.add(entry.getKey());
				}
			}
		}
		for (EMEventListener listener : targets) {
			listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
		}
	}

	/** Test hook: forget conversations and listeners, as in a fresh process. */
	public synchronized void reset() {
		connectionListeners.clear();
		eventListeners.clear();
		conversations.clear();
	}
}
