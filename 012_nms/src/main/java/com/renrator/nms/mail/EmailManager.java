/*
 * Sends email through the first SMTP server from a bundled configuration resource that accepts a
 * connection. One lazily created instance loads the numbered server entries into itself, keyed by
 * host name. Each public send connects if no connected transport is held, then builds a multipart
 * body with the text first and attachments after it. It wraps that body in a MIME message, sends
 * it and closes the transport, so the next call connects again. The session and transport fields
 * are set by the connect step and used by the build and send steps.
 */
package com.renrator.nms.mail;

import com.renrator.nms.util.NmsLogManager;
import com.sun.mail.smtp.SMTPTransport;

import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Keys are SMTP host names; each value holds MailHost, Protocol, User, Password and Auth for that
 * host.
 */
public class EmailManager extends HashMap<String, Properties> {

	private static EmailManager instance = null;

	private Session session = null;
	private SMTPTransport smtpTransport = null;
	private boolean verbose = false;

	private static final String SERVER_CFG_FILENAME = "/files/smtp_servers.cfg";

	/**
	 * Synchronized so concurrent first calls create and load only one instance; the configuration
	 * is read before the instance is returned.
	 */
	public static synchronized EmailManager getInstance() {
		if (instance == null) {
			instance = new EmailManager();
			instance.loadEmailConfigInfo();
		}
		return instance;
	}

	private EmailManager() {
	}

	private void loadEmailConfigInfo() {
		try {
			Properties prop = new Properties();
			prop.load(EmailManager.class
					.getResourceAsStream(SERVER_CFG_FILENAME));
			// Reads MailHost1, MailHost2 and so on, stopping at the first index whose host is
			// absent or empty. With MailHost1 and MailHost2 set and MailHost3 missing, two servers
			// are loaded.
			int count = 1;
			String key;
			while ((null != (key = prop.getProperty("MailHost"
					+ Integer.toString(count)))) && (!key.equals(""))) {

				Properties emailParams = new Properties();

				emailParams.setProperty("MailHost", key);
				// Properties rejects null values, so a missing Protocol, User, Password or Auth
				// entry throws here; the catch below ends loading and keeps only the hosts already
				// put.
				emailParams.setProperty("Protocol", prop.getProperty("Protocol"
						+ Integer.toString(count)));
				emailParams.setProperty("User",
						prop.getProperty("User" + Integer.toString(count)));
				emailParams.setProperty("Password", prop.getProperty("Password"
						+ Integer.toString(count)));
				emailParams.setProperty("Auth",
						prop.getProperty("Auth" + Integer.toString(count)));

				// A host listed under two indexes keeps only the later entry's settings.
				put(key, emailParams);
				++count;
			}
		} catch (Exception e) {
			System.out.println("Exception =" + e);
		}
	}

	public void sendEmailMessage(EmailMessage emailMessage)
			throws MessagingException {
		MimeMessage mimeMessage = null;
		try {
			if (smtpTransport == null || (smtpTransport.isConnected() == false)) {
				connectToAnyAvailableServers();
			}

			Multipart multiPart = getMultiPart(emailMessage);

			mimeMessage = getMimeMessage(emailMessage, multiPart);
			sendEmailMessage(mimeMessage);

			// close the smtp connection from the last connected server
			smtpTransport.close();

		} catch (Exception e) {
			{
				// MessagingException and its subclass SendFailedException are rethrown unchanged;
				// any other failure is wrapped in a MessagingException that keeps the cause.
				Exception ex = e;
				if (ex instanceof SendFailedException
						|| ex instanceof MessagingException) {
					throw (MessagingException) ex;
				}
				throw new MessagingException(ex.toString(), ex);
			}
		}
	}

	private void connectToAnyAvailableServers() throws MessagingException {
		boolean isConnected = false;
		Exception exceptionMsg = null;
		Properties emailParams;

		// Servers are tried in HashMap iteration order, which need not match their numbering in
		// the configuration.
		for (Object key : this.keySet()) {
			String smtpServer = key.toString();

			emailParams = get(smtpServer);

			// parseBoolean yields true only for "true" in any letter case; any other value,
			// including null, connects without credentials.
			Boolean authentication = Boolean.parseBoolean(emailParams
					.getProperty("Auth"));
			String userName = emailParams.getProperty("User");
			String userPassword = emailParams.getProperty("Password");

			// These are the JVM-wide system properties, so the host and auth settings written here
			// stay set after this call.
			Properties props = System.getProperties();

			props.put("mail.smtp.host", smtpServer);

			// if authentication is required, add the property for that
			if (authentication) {
				props.put("mail.smtp.auth", emailParams.getProperty("Auth"));
			}

			// getInstance builds a new session from the current properties on each attempt, so it
			// picks up this server's host.
			session = Session.getInstance(props, null);
			session.setDebug(true);

			// get the smtp sender through the Simple Mail Transport Protocol
			try {
				Transport transport = session.getTransport("smtp");
				smtpTransport = (SMTPTransport) transport;

				if (authentication) {
					smtpTransport.connect(smtpServer, userName, userPassword);
				} else {
					smtpTransport.connect();
				}

				// Stops at the first server that accepts the connection; session and smtpTransport
				// then refer to that server.
				isConnected = true;
				break; // exit the loop
			} catch (MessagingException e) {
				exceptionMsg = e;

				NmsLogManager.getLogger().warning(
						"Server down-" + e.toString());
			}
		}

		// When every server fails, the exception from the last server tried is thrown.
		if (isConnected == false) {
			throw (MessagingException) exceptionMsg;

		}
	}

	private void sendEmailMessage(MimeMessage mimeMessage)
			throws MessagingException {
		// Delivers to every recipient set on the message, which here is only the TO list.
		smtpTransport.sendMessage(mimeMessage, mimeMessage.getAllRecipients());
	}

	private Multipart getMultiPart(EmailMessage emailMessage)
			throws MessagingException {
		MimeBodyPart[] mimeBodyParts;
		Multipart multiPart = new MimeMultipart();

		// one part for the text plus one per attachment
		mimeBodyParts = new MimeBodyPart[emailMessage.getCurAttachmentCount() + 1];

		// add the text message to the mail
		mimeBodyParts[0] = new MimeBodyPart();
		mimeBodyParts[0].setText(emailMessage.getMessage());

		multiPart.addBodyPart(mimeBodyParts[0]);

		// Each attachment path becomes a file-backed part named by its file name. With two
		// attachments the array holds three parts: index 0 is the text, 1 and 2 are the files.
		for (int attachCount = 0; attachCount < emailMessage
				.getCurAttachmentCount(); ++attachCount) {
			FileDataSource fds = new FileDataSource(
					emailMessage.getAttachment(attachCount));
			mimeBodyParts[attachCount + 1] = new MimeBodyPart();
			mimeBodyParts[attachCount + 1].setDataHandler(new DataHandler(fds));
			mimeBodyParts[attachCount + 1].setFileName(fds.getName());
		}

		// add the attachments
		for (int i = 1; i < emailMessage.getCurAttachmentCount() + 1; ++i) {
			multiPart.addBodyPart(mimeBodyParts[i]);
		}

		return multiPart;
	}

	private MimeMessage getMimeMessage(EmailMessage emailMessage,
			Multipart multiPart) throws MessagingException {
		MimeMessage mimeMessage;
		String from;

		// With the default empty sender name this gives "<address>", which InternetAddress also
		// accepts.
		from = emailMessage.getFromName() + "<"
				+ emailMessage.getFromAddress() + ">";

		mimeMessage = new MimeMessage(session);

		mimeMessage.setFrom(new InternetAddress(from));

		// Sized to the recipient count so only filled slots of the message's fixed array are used.
		InternetAddress recipients[] = new InternetAddress[emailMessage
				.getToAddressCount()];

		for (int i = 0; i < emailMessage.getToAddressCount(); ++i) {
			recipients[i] = new InternetAddress(emailMessage.getToAddress(i));
		}
		mimeMessage.setRecipients(Message.RecipientType.TO, recipients);
		mimeMessage.setSubject(emailMessage.getSubject());

		mimeMessage.setContent(multiPart);

		// set the mailer and priority of the mail
		mimeMessage.setHeader("X-Mailer", emailMessage.getMailer());
		mimeMessage.setHeader("Priority", emailMessage.getPriority());

		mimeMessage.setSentDate(new Date());

		return mimeMessage;
	}

}
