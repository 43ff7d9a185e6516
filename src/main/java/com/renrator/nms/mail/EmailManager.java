/*
 * Sends email over SMTP through one shared manager that is also a map from mail host name to that
 * host's settings, filled once from a bundled config resource. A public send may first try the
 * externally configured server, then falls back to trying each configured host on port 25 until
 * one connects. Both paths then build a MIME message (a text part plus file attachments) and send
 * it over the transport left by the last connect. The session and transport fields are set by
 * connect and read by the message builder and the sender, so a connect must run before a message
 * is built. The transport is closed after each send, so every send connects again.
 */
package com.renrator.nms.mail;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.sun.mail.smtp.SMTPSSLTransport;
import com.sun.mail.smtp.SMTPTransport;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Keys are host names as read from the config; each value holds MailHost, Protocol, User, Password
 * and Auth for that host.
 */
public class EmailManager extends HashMap<String, Properties> {
    private EmailManager() {
        loadEmailConfigInfo();
    }
 
    /**
     * Demo entry point: sends one text message through the private overload with auth and SSL on
     * port 465.
     */
    public static final void main(String[] args) {
        try {
            EmailMessage msg = new EmailMessage("user@gmail.com", "receiver@gmail.com");
            msg.setMessage("This is a dfs test mail.");
            msg.setSubject("DFS test mail");
            EmailManager.getInstance().sendEmailMessage("smtp.gmail.com", 465, "user@gmail.com", "password", Boolean.TRUE, true, msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    private static final String SERVER_CFG_FILENAME = "/files/smtp_servers.cfg";
    private static final int SMTP_PORT = 25;
 
    /**
     * Builds the single instance lazily; being synchronized, concurrent first calls load the
     * config only once.
     */
    public static synchronized EmailManager getInstance() {
        if (instance == null) {
            instance = new EmailManager();
        }
        return instance;
    }
 
    private void loadEmailConfigInfo() {
        try {
            Properties prop = new Properties();
            // If the resource is absent, load gets null and throws; the catch then leaves the map
            // empty.
            prop.load(EmailManager.class.getResourceAsStream(SERVER_CFG_FILENAME));
            int index = 1;
            String mailHostKey = "MailHost";
            // Reads numbered groups MailHost1, MailHost2 and so on, stopping at the first missing
            // or empty host. For example, with MailHost1 and MailHost2 set and MailHost3 absent,
            // two entries are stored. A host listed twice keeps its later settings.
            while (true) {
                String mailHost = prop.getProperty(mailHostKey + Integer.toString(index));
                if (mailHost == null || mailHost.equals("")) {
                    break;
                }
                Properties mailProp = new Properties();
                mailProp.setProperty("MailHost", mailHost);
                // If a group lacks Protocol, User, Password or Auth, setProperty gets null and
                // throws, which ends loading at that group with earlier hosts kept.
                mailProp.setProperty("Protocol", prop.getProperty("Protocol" + Integer.toString(index)));
                mailProp.setProperty("User", prop.getProperty("User" + Integer.toString(index)));
                mailProp.setProperty("Password", prop.getProperty("Password" + Integer.toString(index)));
                mailProp.setProperty("Auth", prop.getProperty("Auth" + Integer.toString(index)));
                put(mailHost, mailProp);
                index++;
            }
        } catch (Exception ex) {
            System.out.println("Exception =" + ex);
        }
    }
 
    public void sendEmailMessage(EmailMessage emailMsg) throws javax.mail.MessagingException {
        sendEmailMessage(emailMsg, false);
    }
    private void sendEmailMessage(String smtpServer, int port, String userName, String password, Boolean auth, boolean bssl,
            EmailMessage emailMsg) throws javax.mail.MessagingException {
        try {
            // A blank server name skips connecting, so the send uses whatever transport the last
            // connect left.
            if (smtpServer.trim().length() > 0) {
                connect(smtpServer, port, userName, password, auth, bssl);
            }
            sendEmailMessage(getMimeMessage(emailMsg, getMultiPart(emailMsg)));
            smtpTransport.close();
        } catch (Exception ex) {
            // Messaging failures, SendFailedException included, are rethrown as they are; any
            // other exception is wrapped so callers only see MessagingException.
            if (ex instanceof SendFailedException || ex instanceof MessagingException) { throw (MessagingException) ex; }
            throw new MessagingException(ex.toString(), ex);
        }
    }
 
    public synchronized void sendEmailMessage(EmailMessage emailMsg, boolean isExternal) throws javax.mail.MessagingException {
        try {
            if (isExternal) {
                // ExternalSMTPServer
                this.connectExternalSmtpServer();
            }
            // Falls back to the configured hosts when the external server was not requested, not
            // set, or did not connect. Because each send ends with a close, this check is true
            // again on the next call.
            if (smtpTransport == null || !smtpTransport.isConnected()) {
                connectToAnyAvailableServers();
            }
            sendEmailMessage(getMimeMessage(emailMsg, getMultiPart(emailMsg)));
            smtpTransport.close();
        } catch (Exception ex) {
            if (ex instanceof SendFailedException || ex instanceof MessagingException) { throw (MessagingException) ex; }
            throw new MessagingException(ex.toString(), ex);
        }
    }
 
    /**
     * Always uses port 25 without SSL. Hosts are tried in HashMap order, which is unspecified,
     * until one connects; if none does, the last failure is thrown.
     */
    private void connectToAnyAvailableServers() throws javax.mail.MessagingException {
        MessagingException lastFailure = null;
        // Each host is tried with its own User, Password and Auth, and the first success returns
        // with the transport connected. With no hosts it returns without connecting or throwing.
        Iterator<String> it = super.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            Properties prop = this.get(key);
            Boolean appAuth = Boolean.parseBoolean(prop.getProperty("Auth"));
            try {
                connect(key, SMTP_PORT, prop.getProperty("User"), prop.getProperty("Password"), appAuth, false);
                return;
            } catch (MessagingException me) {
                lastFailure = me;
            }
        }
        if (lastFailure != null) { throw lastFailure; }
    }
 
    private void connect(String server, int port, String username, String password, boolean smtpAuth, boolean bssl)
            throws javax.mail.MessagingException {
        boolean b = false; // b is flag indicate connected to smtp server
        Throwable throwable = null;
        // These are the JVM-wide system properties, so host and port persist for later
        // connects. The auth flags are set or cleared on each connect.
        Properties props = System.getProperties();
        props.put("mail.smtp.host", server);
        // mail.smtp.port is given an Integer while mail.smtps.port is given a String.
        props.put("mail.smtp.port", port);
        props.put("mail.smtps.host", server);
        props.put("mail.smtps.port", Integer.toString(port));
        if (smtpAuth) {
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtps.auth", "true");
        } else {
            props.remove("mail.smtp.auth");
            props.remove("mail.smtps.auth");
        }
        // A new session is built from the updated properties on each connect, with debug output
        // turned on.
        session = Session.getInstance(props, null);
        session.setDebug(true);
 
        try {
            if (!bssl) {
                smtpTransport = (SMTPTransport) session.getTransport("smtp");
            } else {
                smtpTransport = (SMTPSSLTransport) session.getTransport("smtps");
            }
            if (smtpAuth) {
                // Only the authenticated path passes host and credentials directly; the other
                // relies on the host and port put in the properties above.
                smtpTransport.connect(server, username, password);
            } else {
                smtpTransport.connect();
            }
            b = true;
        } catch (MessagingException me) {
            throwable = me;
            NmsLogManager.getLogger().warning("Server down-" + me.toString());
        }
 
        // A failure is logged as a warning and replaced by a generic exception that carries no
        // cause.
        if (!b) { throw new MessagingException("Cannot connect to smtp server"); }
    }
 
    /**
     * Reads server, port, SSL and auth settings with defaults (port 25, both flags false),
     * decrypts the stored password, and connects only when a server name is set. A failed
     * decryption leaves an empty password, and a failed connect is printed, not thrown.
     */
    private void connectExternalSmtpServer() {
        try {
            MrmConfigCollection cfg = MrmConfigCollection.getInstance();
            Boolean isSmtpAuthorization = Boolean.parseBoolean(cfg.getMrmProperty("smtpAuthorization", "false"));
            boolean isSmtpSSL = Boolean.parseBoolean(cfg.getMrmProperty("smtpSSL", "false"));
            String smtpServerName = cfg.getMrmProperty("smtpServerName", "");
            // A non-numeric port throws NumberFormatException, which is not caught here and is
            // wrapped by the calling send.
            int smtpServerPort = Integer.parseInt(cfg.getMrmProperty("smtpServerPort", "25"));
            String smtpUserName = cfg.getMrmProperty("smtpUserName", "");
            String smtpPassword = cfg.getMrmProperty("smtpPassword", "");
            String smtpPasswordDecrypted = null;
            try {
                smtpPasswordDecrypted = RenratorUtil.getConfigEncrypter().decrypt(smtpPassword);
            } catch (StringEncrypter.EncryptionException ex) {
                System.out.println("Exception =" + ex + ".smtp password decryption failed");
            }
            if (smtpPasswordDecrypted == null) {
                smtpPasswordDecrypted = "";
            }
            if (smtpServerName.trim().length() > 0) {
                connect(smtpServerName, smtpServerPort, smtpUserName, smtpPasswordDecrypted, isSmtpAuthorization, isSmtpSSL);
            }
        } catch (MessagingException ex) {
            System.out.println("Exception =" + ex + ".smtp password decryption failed");
        }
    }
 
    private void sendEmailMessage(MimeMessage mimeMsg) throws javax.mail.MessagingException {
        // Sends to every recipient set on the message, using the transport from the last connect.
        smtpTransport.sendMessage(mimeMsg, mimeMsg.getAllRecipients());
    }
 
    private javax.mail.Multipart getMultiPart(EmailMessage emailMsg) throws MessagingException {
        Multipart mp = new MimeMultipart();
        FileDataSource fileDataSource = null;
        // Slot 0 holds the text and attachments fill slots 1 onward, so the array has room for
        // nine attachments.
        MimeBodyPart mp1[] = new MimeBodyPart[10];
        mp1[0] = new MimeBodyPart();
        mp1[0].setText(emailMsg.getMessage());
        mp.addBodyPart(mp1[0]);
        for (int i = 0; i < emailMsg.getCurAttachmentCount(); i++) {
            // Each attachment is a file path, and the file's name becomes the part's file name.
            fileDataSource = new FileDataSource(emailMsg.getAttachment(i));
            mp1[i + 1] = new MimeBodyPart();
            mp1[i + 1].setDataHandler(new DataHandler(fileDataSource));
            mp1[i + 1].setFileName(fileDataSource.getName());
        }
        for (int i = 1; i < emailMsg.getCurAttachmentCount() + 1; i++) {
            mp.addBodyPart(mp1[i]);
        }
        return mp;
    }
 
    private MimeMessage getMimeMessage(EmailMessage emailMsg, Multipart multiPart) throws MessagingException {
        String fromAddress = emailMsg.getFromName() + "<" + emailMsg.getFromAddress() + ">";
        // Uses the session created by the last connect.
        MimeMessage mimeMsg = new MimeMessage(session);
        mimeMsg.setFrom(new InternetAddress(fromAddress));
        InternetAddress address[] = new InternetAddress[emailMsg.getToAddressCount()];
        for (int i = 0; i < emailMsg.getToAddressCount(); i++) {
            address[i] = new InternetAddress(emailMsg.getToAddress(i));
        }
        mimeMsg.setRecipients(Message.RecipientType.TO, address);
        mimeMsg.setSubject(emailMsg.getSubject());
        mimeMsg.setContent(multiPart);
        mimeMsg.setHeader("X-Mailer", emailMsg.getMailer());
        mimeMsg.setHeader("Priority", emailMsg.getPriority());
        mimeMsg.setSentDate(new Date());
        return mimeMsg;
    }
 
    private static EmailManager instance = null;
    /**
     * Session and transport are replaced on every connect and shared by the message builder and
     * the sender.
     */
    private Session session = null;
    private SMTPTransport smtpTransport = null;
    private boolean verbose = false;
}
