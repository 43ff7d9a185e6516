package com.renrator.nms.notification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The channel of the Notifications.xml feed with its messages.
 */
public class Notifications implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String title;
	private final String link;
	private final String description;
	private final String language;
	private final String copyright;
	private final List<NotificationMessage> messages = new ArrayList<NotificationMessage>();

	public Notifications(String title, String link, String description, String language, String copyright) {
		this.title = title;
		this.link = link;
		this.description = description;
		this.language = language;
		this.copyright = copyright;
	}

	public List<NotificationMessage> getMessages() {
		return messages;
	}

	/**
	 * Sorts the messages newest (highest id) first.
	 */
	public void sortNotificationMessages() {
		Collections.sort(messages, new Comparator<NotificationMessage>() {
			public int compare(NotificationMessage m1, NotificationMessage m2) {
				return Integer.compare(m2.getId(), m1.getId());
			}
		});
	}

	/**
	 * Returns the newest message marked new and clears the new mark of all messages, so a message
	 * is handed out once.
	 * @return the newest new message, or null if there is none
	 */
	public NotificationMessage getNewNotification() {
		NotificationMessage newest = null;
		for (NotificationMessage msg : messages) {
			if (msg.isNewMsg() && (newest == null || msg.getId() > newest.getId())) {
				newest = msg;
			}
			msg.setNewMsg(false);
		}
		return newest;
	}
}
