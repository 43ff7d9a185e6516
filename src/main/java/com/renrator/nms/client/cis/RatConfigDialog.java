/*
 * A Swing dialog for starting or stopping a radio analysis run on one mobile node. When built with
 * a node, it asks the server over RMI for the node's current run state. It then fills the
 * read-only name and IP fields. A running node shows its stored interval, period and session ID
 * with the inputs locked; any other state gets editable defaults and a timestamp session ID. Start
 * checks the session ID, duration and interval and passes them to
 * RenratorActionListenerCollection, while Stop passes the node alone. Close, a successful Start
 * and Stop all hide the dialog.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.RadioAnalysisToolConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class RatConfigDialog extends JDialog implements ActionListener {

    private static String[] month = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
    /**
     * Stays null when the two-argument constructor is used; init dereferences it, so only the
     * three-argument constructor calls init.
     */
    private NmsNode mobileNode = null;
    private JPanel bottomPanel;
    private JPanel buttonPanel;
    private JButton closeButton;
    private JLabel dummyLabel;
    private JTextField durationTextField;
    private JTextField intervalTextField;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JTextField nodeNameTextField;
    private JTextField nodeSerialTextField;
    private JSeparator sep;
    private JTextField sessionIDTextField;
    private JButton startButton;
    private JButton stopButton;
    private JPanel topPanel;

    /**
     * initComponents must run first because init writes into the fields and buttons it creates.
     * init makes a remote call, so construction waits on the server.
     */
    public RatConfigDialog(java.awt.Frame parent, boolean modal, NmsNode mobileNode) {
        super(parent, modal);
        this.mobileNode = mobileNode;
        initComponents();
        init();
    }

    /**
     * Builds the widgets only: fields stay empty, every button stays enabled, and Start or Stop
     * would pass a null node on.
     */
    public RatConfigDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Initialization method
     */
    private void init() {
        // Any value other than 1 is treated as not running, including the 2 that getRatStatus
        // returns when the server call fails.
        int state = getRatStatus(mobileNode);
        System.out.println("status = " + state);
        // The cast requires the node's system config to be a LeoNodeSysConfig; any other type
        // throws ClassCastException here.
        LeoNodeSysConfig lnsc = (LeoNodeSysConfig) mobileNode.getNodeSysConfig();
        RadioAnalysisToolConfig ratc = lnsc.getRatConfig();
        // Defaults shown whenever the tool is not running. 20 lies inside the 1–30 interval range
        // and 3600 is the upper duration bound, so they pass Start's checks unchanged.
        String interval = "20";
        String duration = "3600";
        // state 1: RAT is running
        if (state == 1) {
            // Stored values are shown only for a running tool, so settings left over from an
            // earlier run never prefill the form.
            interval = ratc.getInterval() + "";
            duration = ratc.getPeriod() + "";
        }
        nodeSerialTextField.setText(RenratorIpAddress.getIpAddressString(mobileNode.getNodeIp()));
        nodeNameTextField.setText(mobileNode.toString());
        intervalTextField.setText(interval);
        durationTextField.setText(duration);

        // While running, the inputs are locked and only Stop can be pressed. Start and the session
        // field are enabled exactly when Stop is disabled, so the two actions never both apply.
        if (state == 1) {
            intervalTextField.setEnabled(false);
            durationTextField.setEnabled(false);
        } else {
            intervalTextField.setEnabled(true);
            durationTextField.setEnabled(true);
        }

        startButton.setEnabled(state != 1);
        sessionIDTextField.setEnabled(state != 1);

        stopButton.setEnabled(state == 1);

        String sessionID = ratc.getSessionID();
        // A stored ID may carry a suffix after '&'; for "abc&xyz" only "abc" is shown, and an ID
        // without '&' is kept whole. In every other case a fresh timestamp ID is used, and Start
        // rejects any '&' typed by the user.
        if (sessionID != null && !sessionID.equals("") && state == 1) {
            sessionID = sessionID.split("&")[0]; // keep only the part before '&'
        } else {
            sessionID = getNewSessionID();
        }
        sessionIDTextField.setText(sessionID);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        topPanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        durationTextField = new JTextField();
        intervalTextField = new JTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        nodeNameTextField = new JTextField();
        nodeSerialTextField = new JTextField();
        jLabel6 = new JLabel();
        sessionIDTextField = new JTextField();
        bottomPanel = new JPanel();
        buttonPanel = new JPanel();
        startButton = new JButton();
        stopButton = new JButton();
        closeButton = new JButton();
        dummyLabel = new JLabel();
        sep = new JSeparator();



        // The title-bar close disposes the dialog, while the buttons go through closeDialog, which
        // only hides it.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(Utils.getBundleString("Radio_Analysis_Tool_Configuration"));

        // Grid layout: column 0 holds labels, column 1 the fields and column 2 the range hints.
        // Rows 1 to 4 hold name, IP, duration and interval.
        topPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        topPanel.setPreferredSize(new Dimension(450, 200));
        topPanel.setLayout(new GridBagLayout());

        jLabel1.setText(Utils.getBundleString("Duration"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(jLabel1, gridBagConstraints);

        jLabel2.setText(Utils.getBundleString("Mobile_Node_IP_address"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(jLabel2, gridBagConstraints);

        jLabel4.setText(Utils.getBundleString("Mobile_Node_Name"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(jLabel4, gridBagConstraints);

        jLabel5.setText(Utils.getBundleString("Interval"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(jLabel5, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(durationTextField, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(intervalTextField, gridBagConstraints);

        // These hint ranges must match the checks on duration (300–3600) and interval (1–30) in
        // actionPerformed.
        jLabel7.setText("(1-30) seconds");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(jLabel7, gridBagConstraints);

        jLabel8.setText("(300-3600)" + Utils.getBundleString("seconds"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(jLabel8, gridBagConstraints);

        nodeNameTextField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(nodeNameTextField, gridBagConstraints);

        nodeSerialTextField.setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(nodeSerialTextField, gridBagConstraints);

        // The session label and field set no gridx or gridy, so GridBagLayout places them relative
        // to earlier additions. Reordering the add calls moves them.
        jLabel6.setText(Utils.getBundleString("Session_ID"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(jLabel6, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 0.1;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        topPanel.add(sessionIDTextField, gridBagConstraints);

        getContentPane().add(topPanel, BorderLayout.CENTER);

        bottomPanel.setLayout(new BorderLayout());

        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // One row, as many columns as buttons, with 3 pixels between them.
        buttonPanel.setLayout(new GridLayout(1, 0, 3, 0));

        startButton.setText(Utils.getBundleString("Start"));
        startButton.addActionListener(this);
        buttonPanel.add(startButton);

        stopButton.setText(Utils.getBundleString("Stop"));
        stopButton.addActionListener(this);
        buttonPanel.add(stopButton);

        closeButton.setText(Utils.getBundleString("Close"));
        closeButton.addActionListener(this);
        buttonPanel.add(closeButton);

        // The empty label fills the centre, which keeps the button group pushed to the right edge.
        bottomPanel.add(buttonPanel, BorderLayout.EAST);
        bottomPanel.add(dummyLabel, BorderLayout.CENTER);
        bottomPanel.add(sep, BorderLayout.NORTH);

        getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        // Sizes the window from preferred sizes, mainly the 450x200 set on topPanel.
        pack();
    }

    /**
     * This method adds validation
     */
    private void addValidation() {
        /**
         * Session ID
         */
        AbstractDocument session = (AbstractDocument) sessionIDTextField.getDocument();
        session.setDocumentFilter(new DocumentSizeFilter(32));

        /**
         * Duration
         */
        AbstractDocument duration = (AbstractDocument) durationTextField.getDocument();
        duration.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

        /**
         * Interval
         */
        AbstractDocument interval = (AbstractDocument) intervalTextField.getDocument();
        interval.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
    }

    /**
     * Testing method
     * @param args the arguments are not used
     */
    public static void main(String args[]) {
        // Prints one generated session ID, to check the timestamp format.
        System.out.println(getNewSessionID());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The buttons are told apart by source, since their text comes from the bundle.
        if (e.getSource() == startButton) {
            /**
             * Get duration & interval
             */
            int duration;
            int interval;
            try {
                // Empty or non-numeric text, such as "" or "1h", throws here. An error is shown
                // and the method returns before any later check runs.
                duration = Integer.parseInt(durationTextField.getText());
            } catch (Exception ex) {
                duration = 3600;
                showError(Utils.getBundleString("Please_enter_valid_RAT_Duration."));
                return;
            }
            try {
                interval = Integer.parseInt(intervalTextField.getText());
            } catch (Exception ex) {
                interval = 5;
                showError(Utils.getBundleString("Please_enter_valid_RAT_Interval."));
                return;
            }

            // The text is taken as typed, without trimming. The '&' check runs before the
            // emptiness check.
            String sessionId = sessionIDTextField.getText();
            /**
             * check for special Character in session ID
             * 
             */
            if (sessionId.contains("&")) {
                // '&' is rejected because init cuts a stored session ID at the first '&'.
                String spl = "&";
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Session_ID_cannot_contain_special_character_like")
                        + " " + spl + "." + "\n" + Utils.getBundleString("Please_enter_combination_of_uppercase_leters,_lowercase_letters,_numbers_and_symbols_like_-@#$%*%."));
                return;
            }


            // Only a fully empty ID is rejected here; an ID of spaces passes.
            if (sessionId == null || sessionId.equals("")) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_enter_valid_session_ID."), Utils.getBundleString("Error_message"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (durationTextField.getText() == null || durationTextField.getText().equals("")) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_enter_valid_RAT_Duration."), Utils.getBundleString("Error_message"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            if (intervalTextField.getText() == null || intervalTextField.getText().equals("")) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_enter_valid_RAT_Interval."), Utils.getBundleString("Error_message"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Bounds are inclusive: 299 and 3601 are rejected, while 300 and 3600 pass.
            if (duration < 300 || duration > 3600) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_RAT_Duration._Please_enter_valid_RAT_Duration."), Utils.getBundleString("Error_message"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Inclusive 1–30, so 0 and 31 are rejected and the dialog stays open for correction.
            if (interval < 1 || interval > 30) {
                JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_RAT_Interval._Please_enter_valid_RAT_Interval."), Utils.getBundleString("Error_message"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Reached only after every check passes. Any earlier return leaves the dialog open
            // with the user's input intact.
            startRatConfig(mobileNode, sessionId, duration, interval);
            closeDialog();
        } else if (e.getSource() == stopButton) {
            // The run state is not checked again here; init enables this button only when the
            // state was 1.
            stopRatConfig(mobileNode);
            closeDialog();
        } else if (e.getSource() == closeButton) {
            closeDialog();
        }
    }

    /**
     * RAT Configuration calls
     * @param mobileNode - mobile node details
     * @param sessionId - session ID
     * @param duration - duration of radio monitoring
     * @param interval - interval between samples
     */
    protected void startRatConfig(NmsNode mobileNode, String sessionId, int duration, int interval) {
        // Protected so a subclass can route the start request elsewhere; here it is a straight
        // static delegation.
        RenratorActionListenerCollection.startRatConfig(mobileNode, sessionId, duration, interval);
    }

    /**
     * This method stops Radio Analysis Tool
     * @param mobileNode - info about the mobile
     */
    protected void stopRatConfig(NmsNode mobileNode) {
        // Protected for the same reason as startRatConfig; it passes only the node.
        RenratorActionListenerCollection.stopRatConfig(mobileNode);
    }

    /**
     * Closes the dialog
     */
    private void closeDialog() {
        // Hides without disposing, so the dialog keeps its resources until it is disposed of
        // elsewhere.
        setVisible(false);
    }

    /**
     * Utility method to show error
     * @param message
     */
    private void showError(String message) {
        // Modal error box centred on this dialog, titled from the bundle; Start returns right
        // after it.
        JOptionPane.showMessageDialog(this, message, Utils.getBundleString("RAT_Config_Error"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Generate new session ID
     * @return session ID based on date & time
     */
    private static String getNewSessionID() {
        // The pattern gives a two-digit day, a month abbreviation in the default locale, a
        // four-digit year and 24-hour time. In English that is 17 characters with no '&', so the
        // ID passes Start's checks. Two IDs made within the same minute are identical.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy' 'HH:mm");
        // The current time in the default time zone and locale.
        Calendar cal = Calendar.getInstance();
        String name = sdf.format(cal.getTime()).toString();
        return name;
    }

    /**
     * This method gets current RAT status
     * @param mobileNode - given mobile node
     * @return RAT status
     */
    public static int getRatStatus(NmsNode mobileNode) {
        // The node's own IP address, taken from its system config, is the key sent to the server.
        int ipAddr = mobileNode.getNodeSysConfig().getMyIpAddress();
        NmsResult result = null;
        // Returned unchanged when the remote call throws or the result is not successful.
        int state = 2;
        try {
            // Both remote calls share one try block, so the node refresh is skipped if the status
            // call throws.
            result = NmsRmiUtil.getRmiRemoteObject().getRatStatus(ipAddr);
            NmsNodeCollection.getRemoteInstance(mobileNode.getMeshId()).refreshNodeFromServer(RenratorUtil.getClientId(), mobileNode);
        } catch (RemoteException ex) {
            Debug.error(ex);
        }
        // Only a successful result is read. Its value is cast to RadioAnalysisToolConfig, and the
        // state comes from that object.
        if (result != null && result.getReturnStatus() == true) {
            RadioAnalysisToolConfig ratConfig = (RadioAnalysisToolConfig) result.getValue();
            state = ratConfig.getState();
        }
        return state;
    }
}
