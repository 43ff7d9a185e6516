/*
 * Carries the data for one outgoing email: sender, up to ten recipients, up to ten attachment
 * paths, body text, subject, and mailer and priority header values. Recipients and attachments are
 * appended in call order and read back by index below their counts.
 */
package com.renrator.nms.mail;

import java.io.Serializable;

public class EmailMessage implements Serializable {
	private String fromAddress = null;
	/**
	 * Fixed capacity of ten; an eleventh setToAddress call throws ArrayIndexOutOfBoundsException.
	 */
	private String[] toAddresses = new String[10];
	/**
	 * Empty by default, so the built From header reads "<address>" unless a name is set.
	 */
	private String fromName = "";
	private int toAddressCount = 0;
	private String attachment[] = new String[10];
	private int curAttachmentCount = 0;
	private String message = null;
	private String subject = null;
	private boolean verbose = false;
	private String priority = "Normal";
	private String mailer = "smtpsend";

	/**
	 * Registers the first recipient at index 0, so the recipient count starts at 1.
	 */
	public EmailMessage(String from, String to) {
		setFromAddress(from);
		setToAddress(to);

	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddresses[toAddressCount++] = toAddress;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public boolean isVerbose() {
		return verbose;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	public String getMailer() {
		return mailer;
	}

	public void setMailer(String mailer) {
		this.mailer = mailer;
	}

	/**
	 * Same ten-slot limit as recipients; each call appends one path.
	 */
	public void setAttachment(String attachment) {
		this.attachment[curAttachmentCount++] = attachment;
	}

	public String getAttachment(int attachCount) {
		return attachment[attachCount];
	}

	public int getCurAttachmentCount() {
		return curAttachmentCount;
	}

	public int getToAddressCount() {
		return toAddressCount;
	}

	public String getToAddress(int toAddressCount) {
		return toAddresses[toAddressCount];
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

}
