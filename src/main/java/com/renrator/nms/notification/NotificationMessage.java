/*
 * Holds one notification message as plain serializable state: an id, text fields and two flags.
 * Notifications keeps a list of these, orders it by id and uses the new flag to hand each message
 * out once.
 */
package com.renrator.nms.notification;

import java.io.Serializable;

/**
 * One item of the Notifications.xml feed.
 */
public class NotificationMessage implements Serializable {

	/**
	 * Deserializing a stream written with a different value fails, so changing this makes
	 * previously serialized messages unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Larger ids count as newer: Notifications sorts highest first and picks the highest new
	 * message.
	 */
	private int id;
	private String title;
	private String category;
	private String description;
	private String link;
	private String guid;
	private String author;
	private String pubDate;
	private boolean unread;
	/**
	 * Notifications.getNewNotification sets this to false on every message it scans, whether or
	 * not that message is returned.
	 */
	private boolean newMsg;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isNewMsg() {
		return newMsg;
	}

	public void setNewMsg(boolean newMsg) {
		this.newMsg = newMsg;
	}
}
