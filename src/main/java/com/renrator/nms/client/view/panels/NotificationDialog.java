/*
 * Shows recent notifications fetched from the remote configuration service as read-only HTML in a
 * fixed-size dialog. showWindow records the dialog in a static field, builds the HTML through
 * initData, then, on the event thread, registers a close listener and makes the dialog visible.
 * refresh rebuilds the same content for a dialog that is already open. initData renders each
 * message as title, date line and description, appending them to one StringBuilder in that order.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.notification.NotificationMessage;
import com.renrator.nms.notification.Notifications;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * Interface to display recent notifications. The messages can be viewed but cannot be deleted.
 */
public class NotificationDialog extends JDialog {

    /**
     * Set by showWindow and reset to null by the close listener; because it is static, only the
     * most recently shown dialog is reachable through getInstance.
     */
    private static NotificationDialog instance;
    private static final String TITLE_FONT = "<font color = \"2F2FD5\" size = \"4\"/>";
    private static final String DATE_FONT = "<font color = \"B7ADAD\" size = \"3\"/>";
    private static final String DESC_FONT = "<font color = \"000000\" size = \"4\"/>";
    private JScrollPane jScrollPane1;
    private JEditorPane notificationPane;
    
     /**
     * @return The currently shown dialog, or null when none is open.
     */
    public static NotificationDialog getInstance() {
        return instance;
    }

    /** 
     * Constructor for the dialog 
     * 
     * @param parent NMS View parent frame 
     * @param modal
     */
    public NotificationDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle(Utils.getBundleString("Notifications"));
        initComponents();
        setLocationRelativeTo(parent);
    }

    /** Loads the notifications and shows the dialog */
    public void showWindow() {

        // Assigned before the deferred task is queued, because that task reads this static field
        // rather than this.
        instance = this;
        initData();
        // Listener registration and setVisible run later on the Swing event thread, so showWindow
        // returns before the dialog appears.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                instance.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        instance = null;
                    }
                });
                instance.setVisible(true);
            }
        });
    }

    /**
     * Rebuilds the HTML from a fresh remote fetch. If the fetch returns null or throws, the pane
     * keeps its previous text.
     */
    public void refresh() {
        initData();
        notificationPane.repaint();
    }

    private void initData() {
        try {
            INmsConfigRemote config = NmsRmiUtil.getRmiRemoteObject();
            Notifications notifications = config.getAnalyticsNotifications();

            if (notifications == null) {
                return;
            }

            // Messages are concatenated in list order, and an empty list sets the pane to an empty
            // string.
            StringBuilder text = new StringBuilder();
            for (NotificationMessage msg : notifications.getMessages()) {
                appendTitle(text, msg);
                appendDateInfo(text, msg);
                appendDescription(text, msg);
            }

            notificationPane.setText(text.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void appendTitle(StringBuilder text, NotificationMessage msg) {
        text.append(TITLE_FONT);
        text.append("<b>");
        text.append(msg.getTitle());
        text.append("</b>");
        // The category is wrapped in escaped angle brackets so the HTML renderer shows a literal <
        // and > instead of reading a tag. For example, a category of X displays as < X >.
        text.append(" &lt; ").append(msg.getCategory()).append(" &gt; ");
        appendNewIcon(text, msg);
    }

    private void appendNewIcon(StringBuilder text, NotificationMessage msg) {
        // Only unread messages get the image, which is loaded from its classpath resource URL and
        // drawn at 28 by 11 pixels.
        if (msg.isUnread()) {
            text.append("<img src=");
            String icon = this.getClass().getResource("/images/new.gif").toString();
            text.append("\"").append(icon).append("\"");
            text.append(" width=\"28\" height=\"11\">");
        }
    }

    private void appendDateInfo(StringBuilder text, NotificationMessage msg) {
        text.append("<br>");
        text.append("-------------------------------------------------------------------------------------------");
        text.append("<br>");
        text.append(DATE_FONT);
        text.append(msg.getPubDate());
        text.append(" | ").append(msg.getAuthor());
    }

    private void appendDescription(StringBuilder text, NotificationMessage msg) {
        text.append("<br>");
        text.append(DESC_FONT);
        // The two breaks after each description separate it from the next message.
        text.append("<code>").append(msg.getDescription()).append("</code>");
        text.append("<br><br>");
    }

    private void initComponents() {

        jScrollPane1 = new JScrollPane();
        notificationPane = new JEditorPane("text/html", "");

        // Disposing on close still fires windowClosing first, which clears the static instance.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Equal minimum, maximum and preferred sizes pin the dialog at 500 by 400 before pack.
        setMaximumSize(new Dimension(500, 400));
        setMinimumSize(new Dimension(500, 400));
        setPreferredSize(new Dimension(500, 400));

        notificationPane.setEditable(false);
        notificationPane.setMaximumSize(new Dimension(500, 400));
        notificationPane.setMinimumSize(new Dimension(500, 400));
        jScrollPane1.setViewportView(notificationPane);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane starts at 400 by 300 and may grow to fill the content pane in both
        // directions.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));

        pack();
    }
}
