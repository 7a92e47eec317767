/* Stand-in for the Easemob chat SDK (not served by any registry): the messages exchanged with one user, in order. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	private final String userName;
	private final List<EMMessage> messages = new ArrayList<>();

	EMConversation(String userName) {
		this.userName = userName;
	}

	void add(EMMessage message) {
		messages.add(message);
	}

	public String getUserName() {
		return userName;
	}

	public List<EMMessage> getAllMessages() {
		return new ArrayList<>(messages);
	}
}
