/*
 * Sends plain-text mail with file attachments over SMTP, using either a list of relay hosts read
 * from a bundled configuration resource or a single server described by application settings.
 * getInstance builds the one shared manager and fills its map, keyed by host name, from that
 * resource. A send first obtains a connected transport, which also replaces the shared session. It
 * then builds the MIME message against that session, sends it through smtpTransport and closes the
 * transport. This order matters because the message is created from whichever session the last
 * connect left behind.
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
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Each entry holds, for one host name, the MailHost, Protocol, User, Password and Auth values of
 * one configured server. A host listed twice keeps only its later entry, since put replaces by
 * key.
 */
public class EmailManager extends HashMap<String, Properties> {
    private static EmailManager instance = null;
    private Session session = null;
    private SMTPTransport smtpTransport = null;
    /**
     * Transport opened for the settings-based server. When the configured host name is blank, no
     * new connection is made and this one is returned if it still reports itself connected.
     */
    private SMTPTransport smtpAlarmTransport = null;
    /**
     * Transport from the configured host list, returned directly while it is still connected.
     * Every non-alarm send closes this same object through smtpTransport, so the next send
     * normally reconnects.
     */
    private SMTPTransport smtpEmailTransport = null;
    private boolean verbose = false;
    /**
     * The leading slash makes Class.getResourceAsStream look the file up from the classpath root
     * rather than beside this class's package.
     */
    private static final String SERVER_CFG_FILENAME = "/files/smtp_servers.cfg";
    private static final int SMTP_PORT = 25;

    /**
     * Creation and loading both happen under the class lock, so concurrent first callers all get
     * the same, already loaded instance.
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
            Properties mailProp = new Properties();
            mailProp.load(EmailManager.class.getResourceAsStream(SERVER_CFG_FILENAME));

            // Entries are numbered from 1 and read until the first index whose MailHost is absent
            // or empty. For example, MailHost1 and MailHost2 set with MailHost3 missing yields two
            // servers, and a gap at 2 hides any MailHost3.
            int i = 1;
            while (true) {
                String emailHost = mailProp.getProperty("MailHost" + Integer.toString(i));
                if ((emailHost == null) || (emailHost.equals(""))) {
                    break;
                }
                Properties smtpProp = new Properties();
                smtpProp.setProperty("MailHost", emailHost);
                // The Protocol, User, Password and Auth keys must all exist for the index, because
                // setProperty rejects a null value with an exception. The catch below then ends
                // loading, keeping the servers already added.
                smtpProp.setProperty("Protocol", mailProp.getProperty("Protocol" + Integer.toString(i)));
                smtpProp.setProperty("User", mailProp.getProperty("User" + Integer.toString(i)));
                smtpProp.setProperty("Password", mailProp.getProperty("Password" + Integer.toString(i)));
                smtpProp.setProperty("Auth", mailProp.getProperty("Auth" + Integer.toString(i)));
                this.put(emailHost, smtpProp);
                i++;
            }
        } catch (Exception e) {
            // A missing resource or unreadable file also lands here, leaving the map with whatever
            // was stored before the failure, possibly nothing.
            System.out.println("Exception =" + e);
        }
    }

    public synchronized void sendEmailMessage(EmailMessage email) throws MessagingException {
        sendEmailMessage(email, false);
    }


    /**
     * Sends through an explicitly given server instead of the configured ones. When smtpHost is
     * blank, no connection is made and the transport left in smtpTransport by an earlier call is
     * used.
     */
    private synchronized void sendEmailMessage(String smtpHost, int smtpPort, String username, String password, Boolean smtpAuth, boolean ssl, EmailMessage email)
            throws MessagingException {
        try {
            if (smtpHost.trim().length() > 0) {
                this.smtpTransport = this.connect(smtpHost, smtpPort, username, password, smtpAuth, ssl);
            }

            MimeMessage mailMessage = getMimeMessage(email, getMultiPart(email));
            this.sendEmailMessage(mailMessage);
            this.smtpTransport.close();
        } catch (Exception e) {
            // SendFailedException is a subclass of MessagingException, so every MessagingException
            // is rethrown unchanged and only other exceptions are wrapped with their text and
            // cause.
            if (e instanceof SendFailedException || e instanceof MessagingException) {
                throw (MessagingException) e;
            }
            throw new MessagingException(e.toString(), e);
        }
    }

    /**
     * alarm true routes through the settings-based server; false routes through the configured
     * host list.
     */
    public synchronized void sendEmailMessage(EmailMessage email, boolean alarm) throws MessagingException {
        try {
            if (alarm) {
                this.smtpTransport = connectExternalSmtpServer();
            } else {
                this.smtpTransport = this.connectToAnyAvailableServers();
            }

            // When no transport is available, for example with an empty host list or a blank
            // settings host and nothing cached, the method returns without sending and without an
            // error.
            if ((this.smtpTransport == null) || (!this.smtpTransport.isConnected())) {
                return;
            }
            MimeMessage mailMessage = getMimeMessage(email, getMultiPart(email));
            this.sendEmailMessage(mailMessage);
            this.smtpTransport.close();
        } catch (Exception e) {
            if (e instanceof SendFailedException || e instanceof MessagingException) {
                throw (MessagingException) e;
            }
            throw new MessagingException(e.toString(), e);
        }
    }

    /**
     * Hosts are tried in the map's iteration order, which HashMap does not tie to the file's
     * numbering, and the first that connects on port 25 is used. If every host fails, the last
     * failure is thrown; if there are no hosts at all, null is returned.
     */
    private SMTPTransport connectToAnyAvailableServers() throws MessagingException {

        if (this.smtpEmailTransport != null && this.smtpEmailTransport.isConnected()) {
            return this.smtpEmailTransport;
        }

        MessagingException lastFailure = null;
        Iterator iter = this.keySet().iterator();
        while (iter.hasNext()) {
            String mailHostName = iter.next().toString();
            Properties p = this.get(mailHostName);
            // parseBoolean yields true only for the text "true" in any letter case, so a missing
            // or misspelled Auth value means no authentication.
            Boolean smtpAuth = Boolean.parseBoolean(p.getProperty("Auth"));
            try {
                this.smtpEmailTransport = this.connect(mailHostName, SMTP_PORT, p.getProperty("User"), p.getProperty("Password"),
                        smtpAuth, false);
            } catch (MessagingException me) {
                this.smtpEmailTransport = null;
                lastFailure = me;
            }

            if (this.smtpEmailTransport != null && this.smtpEmailTransport.isConnected()) {
                return this.smtpEmailTransport;
            }
        }
        if (lastFailure != null) {
            throw lastFailure;
        }
        return null;
    }

    /**
     * Writes host, port and auth settings into the JVM-wide system properties and builds a new
     * session from them, replacing this.session. Those properties keep the last values written, so
     * they carry over into later calls. Each call returns a freshly connected transport or throws.
     */
    private SMTPTransport connect(String smtpHost, int smtpPort, String username, String password, boolean smtpAuth, boolean ssl) throws MessagingException {
        Transport tempTransport = null;
        boolean connectionEstablish = false;

        // Setup mail server
        Properties props = System.getProperties();
        props.put("mail.smtp.host", smtpHost);
        props.put("mail.smtp.port", smtpPort);
        props.put("mail.smtps.host", smtpHost);
        props.put("mail.smtps.port", Integer.toString(smtpPort));
        if (smtpAuth) {
            props.put("mail.smtp.auth", "true");
            props.put("mail.smtps.auth", "true");
        } else {
            props.put("mail.smtp.auth", "false");
            props.put("mail.smtps.auth", "false");
        }
        // Get session
        this.session = Session.getInstance(props, null);
        // Session debugging is on, so protocol traffic is printed for every connection made here.
        this.session.setDebug(true);
        // Connect to the server
        try {
            if (!ssl) {
                tempTransport = (SMTPTransport) this.session.getTransport("smtp");

            } else {
                tempTransport = (SMTPSSLTransport) this.session.getTransport("smtps");

            }
            // With auth, the credentials are passed to connect. Without it, connect() takes host
            // and port from the session properties set above.
            if (smtpAuth) {
                ((SMTPTransport) tempTransport).connect(smtpHost, username, password);
            } else {
                ((SMTPTransport) tempTransport).connect();
            }
            connectionEstablish = true;
        } catch (MessagingException me) {
            // The connection error is only logged; the generic exception thrown below replaces it,
            // so callers do not receive the original cause.
            NmsLogManager.getLogger().warning("Server down-" + me.toString());
        }
        if (!connectionEstablish) {
            throw new MessagingException("Cannot connect to smtp server");
        } else {
            return (SMTPTransport) tempTransport;
        }

    }

    /**
     * Settings come from MrmConfigCollection, defaulting to auth and SSL off, port 25, and an
     * empty host, user and password. A non-numeric port raises NumberFormatException, which passes
     * this catch and is wrapped by the public send method.
     */
    private SMTPTransport connectExternalSmtpServer() throws MessagingException {

        try {
            MrmConfigCollection mrmConfig = MrmConfigCollection.getInstance();
            Boolean smtpAuth = Boolean.parseBoolean(mrmConfig.getMrmProperty("smtpAuthorization", "false"));
            boolean smtpSSL = Boolean.parseBoolean(mrmConfig.getMrmProperty("smtpSSL", "false"));
            String smtpHost = mrmConfig.getMrmProperty("smtpServerName", "");
            int smtpPort = Integer.parseInt(mrmConfig.getMrmProperty("smtpServerPort", "25"));
            String smtpUserName = mrmConfig.getMrmProperty("smtpUserName", "");
            String smtpPasswordEncryted = mrmConfig.getMrmProperty("smtpPassword", "");

            String smtpPassword = null;
            try {
                // If decryption fails, the error is printed and an empty password is used in its
                // place.
                smtpPassword = RenratorUtil.getConfigEncrypter().decrypt(smtpPasswordEncryted);
            } catch (StringEncrypter.EncryptionException e) {
                System.out.println("Exception =" + e + ".smtp password decryption failed");
            }

            if (smtpPassword == null) smtpPassword = "";

            if (smtpHost.trim().length() > 0) {
                smtpAlarmTransport = this.connect(smtpHost, smtpPort, smtpUserName, smtpPassword, smtpAuth, smtpSSL);
            }

        } catch (MessagingException e) {
            System.out.println("Exception =" + e + ".smtp password decryption failed");
            throw e;
        }

        if (this.smtpAlarmTransport != null && smtpAlarmTransport.isConnected()) {
            return this.smtpAlarmTransport;
        } else {
            return null;
        }
    }

    /**
     * Sends to every recipient the message lists, using whichever transport the caller placed in
     * smtpTransport.
     */
    private synchronized void sendEmailMessage(MimeMessage mailMessage) throws MessagingException {
        this.smtpTransport.sendMessage(mailMessage, mailMessage.getAllRecipients());
    }

    /**
     * The first body part carries the message text, and each attachment follows in index order as
     * a file part named after the file's last path element. For example, two attachments give
     * three parts: text, attachment 0, attachment 1.
     */
    private Multipart getMultiPart(EmailMessage email) throws MessagingException {

        // create the Multipart and its parts to it
        Multipart mp = new MimeMultipart();

        //Atachment Files
        MimeBodyPart[] attachments = new MimeBodyPart[10];

        // add the Message body to the mime message
        attachments[0] = new MimeBodyPart();
        attachments[0].setText(email.getMessage());
        mp.addBodyPart(attachments[0]);

        for (int i = 0; i < email.getCurAttachmentCount(); i++) {
            FileDataSource fds = new FileDataSource(email.getAttachment(i));
            attachments[i + 1] = new MimeBodyPart();
            attachments[i + 1].setDataHandler(new DataHandler(fds));
            attachments[i + 1].setFileName(fds.getName());
        }
        for (int i = 1; i < email.getCurAttachmentCount() + 1; i++) {
            mp.addBodyPart(attachments[i]);
        }

        return mp;
    }

    private MimeMessage getMimeMessage(EmailMessage email, Multipart mp) throws MessagingException {
        // create from address
        String from = null;
        // Name and address are joined as name followed by the address in angle brackets, then
        // parsed by InternetAddress. A combination it cannot parse throws AddressException, which
        // is a MessagingException.
        from = email.getFromName() + "<" + email.getFromAddress() + ">";

        // create the message
        MimeMessage msg = new MimeMessage(this.session);
        msg.setFrom(new InternetAddress(from));

        // set the recipient address
        int toCount = email.getToAddressCount();
        // Each TO address is parsed on its own, and any malformed one fails the whole message
        // before anything is sent.
        InternetAddress[] recipientAddress = new InternetAddress[toCount];
        for (int i = 0; i < toCount; i++) {
            recipientAddress[i] = new InternetAddress(email.getToAddress(i));
        }
        msg.setRecipients(Message.RecipientType.TO, recipientAddress);

        // set the subject
        msg.setSubject(email.getSubject());
        // set the Multipart object to the message object
        msg.setContent(mp);

        // add headers
        msg.setHeader("X-Mailer", email.getMailer());
        msg.setHeader("Priority", email.getPriority());
        // set the sending date
        msg.setSentDate(new Date());
        return msg;
    }

    /**
     * Sends one test message through the explicit-server overload over SSL on port 465 with
     * authentication, and prints any failure.
     */
    public static final void main(String[] args) {
        try {

            EmailMessage email = new EmailMessage("user@gmail.com", "receiver@gmail.com");
            email.setMessage("This is a dfs test mail.");
            email.setSubject("DFS test mail");
            EmailManager.getInstance().sendEmailMessage("smtp.gmail.com", 465, "user@gmail.com", "password", Boolean.TRUE, true, email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
