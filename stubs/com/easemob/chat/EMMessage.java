/* Stand-in for the Easemob chat SDK (not served by any registry): a plain text message. */
package com.easemob.chat;

public class EMMessage {

	private final String from;
	private final String to;
	private final String text;

	public EMMessage(String from, String to, String text) {
		this.from = from;
		this.to = to;
		this.text = text;
	}

	/** A message from this user (from = null) to another user. */
	public static EMMessage createTxtSendMessage(String text, String to) {
		return new EMMessage(null, to, text);
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public String getText() {
		return text;
	}
}
