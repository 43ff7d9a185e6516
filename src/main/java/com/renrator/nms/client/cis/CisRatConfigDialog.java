/*
 * Shows a Swing dialog for starting or stopping a radio analysis tool (RAT) session on one mobile
 * node. The constructor builds the widgets, then init attaches input filters. It also reads the
 * node's entry in the config map held by the CisNode's system config to decide which buttons and
 * fields are enabled and what values to prefill. Button clicks reach actionPerformed, which parses
 * the fields and checks their ranges. It then hands a start or stop request to
 * CisActionListenerCollection with an action code and hides the dialog, while a start first counts
 * active sessions on other nodes against a cap.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.RadioAnalysisToolConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class CisRatConfigDialog extends JDialog implements
		ActionListener {
	
	private CisNode cisNode;
	private CisNodeInfo cisNodeInfo;
	
	/**
	 * Indexed by Calendar.MONTH, which is zero-based, so index 0 yields JAN.
	 */
	private static String[] month = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
		"JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };

	private static final int MAX_SESSIONS = 10;
	/**
	 * Passed to the DocumentSizeFilter installed on the session ID field.
	 */
	private static final short MAX_SESSION_ID_LEN = 18;
	private Frame topFrame;

	public CisRatConfigDialog(Frame parent, boolean modal, CisNode cisNode,
			CisNodeInfo cisNodeInfo) {
		super(parent, modal);
		this.cisNode = cisNode;
		this.cisNodeInfo = cisNodeInfo;
		this.topFrame = parent;

		// Must run before init, because init writes into the fields and sets filters on their
		// documents, which would be null before this call.
		initComponents();
		
		init();
	}

	private void init() {
		// Filters go on before the fields receive text, so the prefilled values pass through the
		// same filters as typed input.
		addValidation();
		
		int ratStatus = getRatStatus();
		// Statuses 0, 2 and 32 mean no RAT session is running
		boolean ratStarted = ratStatus != 0
				&& ratStatus != 2
				&& ratStatus != 32;
		
		// 128 is not in the idle set, so during a download ratStarted is also true; with both
		// flags set, Start, Stop, interval, duration and session ID are all disabled.
		boolean downloadingData = ratStatus == 128;
		
		//Get Node Info Map
		CisSysConfig cissc = cisNode.getCisSysConfig();
		HashMap<Integer, RadioAnalysisToolConfig> configMap = cissc
				.getCisNodeRatConfigMap();
		// The key is the node's IP as an int; the result is null when the node has no RAT entry.
		RadioAnalysisToolConfig ratc = configMap.get(cisNodeInfo.getIpAddr());

		// These defaults apply when no session runs or no entry exists; they lie inside the 1-30
		// and 300-3600 ranges that actionPerformed enforces.
		String interval = "20";
		String duration = "3600";
		if (ratStarted && ratc != null) {
			interval = ratc.getInterval() + "";
			duration = ratc.getPeriod() + "";
		}
		
		// Set the node IP address and name in the text fields
		nodeSerialTextField.setText(RenratorIpAddress.getIpAddressString(cisNodeInfo.getIpAddr()));
		nodeNameTextField.setText(cisNodeInfo.toString());
		intervalTextField.setText(interval);
		durationTextField.setText(duration);
		
		// Example: for idle status 0, Start and the editable fields are enabled and Stop is not;
		// for a running status such as 1, only Stop is enabled.
		startButton.setEnabled(!ratStarted && !downloadingData);
		
		sessionIDTextField.setEnabled(!ratStarted);
		stopButton.setEnabled(ratStarted && !downloadingData);
		intervalTextField.setEnabled(!ratStarted && !downloadingData);
		durationTextField.setEnabled(!ratStarted && !downloadingData);
		
		String sessionID = ratc == null ? "" : ratc.getSessionID();
		// A stored ID may carry a suffix after '&', and only the part before the first '&' is
		// shown, so "abc&x" shows "abc". Start rejects '&', so a typed ID is never split. When
		// idle, or when the stored ID is null or empty, a fresh timestamp ID is used.
		if(sessionID != null && !sessionID.equals("") && ratStarted) {
			sessionID = sessionID.split("&")[0];
		} else {
			sessionID = getNewSessionID();
		}
		sessionIDTextField.setText(sessionID);
	}

	private void initComponents() {//GEN-BEGIN:initComponents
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

		// Closing the window disposes the dialog, whereas Start, Stop and Close only hide it
		// through closeDialog.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Radio Analysis Tool Configuration");

		topPanel.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		topPanel.setPreferredSize(new java.awt.Dimension(450, 200));
		topPanel.setLayout(new GridBagLayout());

		jLabel1.setText("Duration");

		// Grid rows are name at 1, IP at 2, duration at 3 and interval at 4; column 0 holds
		// labels, column 1 fields and column 2 the unit hints.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel1, gridBagConstraints);

		jLabel2.setText("Mobile Node IP address");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel2, gridBagConstraints);

		jLabel4.setText("Mobile Node Name");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel4, gridBagConstraints);

		jLabel5.setText("Interval");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel5, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(durationTextField, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(intervalTextField, gridBagConstraints);

		// These hint ranges match the checks in actionPerformed, so both must change together.
		jLabel7.setText("(1-30) seconds");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel7, gridBagConstraints);

		jLabel8.setText("(300-3600) seconds");

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel8, gridBagConstraints);

		nodeNameTextField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(nodeNameTextField, gridBagConstraints);

		nodeSerialTextField.setEditable(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(nodeSerialTextField, gridBagConstraints);

		jLabel6.setText("Session ID");

		// No gridx or gridy is set, so the session ID label and field keep the RELATIVE default
		// and are placed according to the order of add calls rather than a fixed row.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel6, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(sessionIDTextField, gridBagConstraints);

		getContentPane().add(topPanel, BorderLayout.CENTER);

		bottomPanel.setLayout(new BorderLayout());

		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// One row with as many columns as buttons and a 3-pixel horizontal gap.
		buttonPanel.setLayout(new GridLayout(1, 0, 3, 0));

		// No action command is set, so the button reports its text; actionPerformed dispatches on
		// "Start", "Stop" and "Close", so renaming a label changes dispatch.
		startButton.setText("Start");
		startButton.addActionListener(this);
		buttonPanel.add(startButton);

		stopButton.setText("Stop");
		stopButton.addActionListener(this);
		buttonPanel.add(stopButton);

		closeButton.setText("Close");
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);

		bottomPanel.add(buttonPanel, BorderLayout.EAST);

		// The empty label takes the centre so the button panel sits at the east edge.
		bottomPanel.add(dummyLabel, BorderLayout.CENTER);

		bottomPanel.add(sep, BorderLayout.NORTH);

		getContentPane().add(bottomPanel, BorderLayout.SOUTH);

		pack();
	}//GEN-END:initComponents

	private void addValidation() {
		AbstractDocument session = (AbstractDocument)sessionIDTextField.getDocument();
		session.setDocumentFilter(new DocumentSizeFilter(MAX_SESSION_ID_LEN));
		
		AbstractDocument duration = (AbstractDocument)durationTextField.getDocument();
		// The lengths 4 and 2 equal the digit counts of the upper bounds 3600 and 30, and the
		// pattern admits only digits in these two fields.
		duration.setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));
		
		AbstractDocument interval = (AbstractDocument)intervalTextField.getDocument();
		interval.setDocumentFilter(new DocumentSizeFilter(2, "[0-9]+"));
	}

	private JPanel topPanel;
	private JPanel bottomPanel;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel4;
	private JLabel jLabel5;
	private JTextField durationTextField;
	private JTextField intervalTextField;
	private JLabel jLabel7;
	private JLabel jLabel8;
	private JTextField nodeNameTextField;
	private JTextField nodeSerialTextField;
	private JLabel jLabel6;
	private JTextField sessionIDTextField;
	private JPanel buttonPanel;
	private JButton startButton;
	private JButton stopButton;
	private JButton closeButton;
	private JLabel dummyLabel;
	private JSeparator sep;

	
	@Override
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		int duration = 3600;
		int interval = 5;
		
		// Both numbers are parsed before the command is examined, so an empty or non-numeric field
		// shows an error and returns for Stop and Close as well, leaving the dialog open. The
		// initial 3600 and 5 are overwritten on success and unused on failure.
		try {
			duration = Integer.parseInt(durationTextField.getText());
		} catch (Exception ex) {
			showError(Utils.getBundleString("Please_enter_valid_RAT_Duration."));
			return;
		}
		
		try {
			interval = Integer.parseInt(intervalTextField.getText());
		} catch (Exception ex) {
			showError(Utils.getBundleString("Please_enter_valid_RAT_Interval."));
			return;
		}
		
		String sessionId = sessionIDTextField.getText();
		
		// Checks run in order and the first failure shows a message and returns: '&' in the ID,
		// empty ID, empty duration, empty interval, duration outside 300-3600, then interval
		// outside 1-30. For example, duration 200 with interval 10 stops at the duration check.
		if (cmd.equals("Start")) {
			if (sessionId.contains("&")) {
				JOptionPane.showMessageDialog(this,
						"Cannot use the character & in session id string");
				return;
			}
			else if (sessionId == null || sessionId.equals("")) {
				JOptionPane.showMessageDialog(this,
						Utils.getBundleString("Please_enter_valid_session_ID."),
						Utils.getBundleString("Error_message"),
						JOptionPane.ERROR_MESSAGE);
				return;
			}
			else if(durationTextField.getText() == null || durationTextField.getText().equals("")) {
				JOptionPane.showMessageDialog(this,
						Utils.getBundleString("Please_enter_valid_RAT_Duration."),
						Utils.getBundleString("Error_message"),
						JOptionPane.ERROR_MESSAGE);
				return;
			} 
			else if(intervalTextField.getText() == null || intervalTextField.getText().equals("")) {
				JOptionPane.showMessageDialog(this,
						Utils.getBundleString("Please_enter_valid_RAT_Interval."),
						Utils.getBundleString("Error_message"),
						JOptionPane.ERROR_MESSAGE);
				return;
			} 
			else if(duration < 300 
					|| duration > 3600) {
				JOptionPane
						.showMessageDialog(
								this,
								Utils.getBundleString("Invalid_RAT_Duration._Please_enter_valid_RAT_Duration."),
								Utils.getBundleString("Error_message"),
								JOptionPane.ERROR_MESSAGE);
				return;
			} 
			else if(interval < 1 
					|| interval > 30) {
				JOptionPane.showMessageDialog(
						this,
						Utils.getBundleString("Invalid_RAT_Interval._Please_enter_valid_RAT_Interval."),
						Utils.getBundleString("Error_message"),
						JOptionPane.ERROR_MESSAGE);
				return;
			} else {
				// The dialog hides even when startRatConfig returns early at the session cap; the
				// cap error is shown before that.
				startRatConfig(cisNodeInfo.getIpAddr(), sessionId, duration, interval);
				closeDialog();
			}
		} else if (cmd.equals("Stop")) {
			//Stop the RAT
			stopRatConfig(cisNodeInfo.getIpAddr(), sessionId, duration, interval);

			// Stop applies no range checks; the parsed duration and interval and the session ID
			// field's text are sent as they are, and the ID field is disabled while a session
			// runs, so it still holds the prefix set in init.
			closeDialog();
		} else if (cmd.equals("Close")) {
			closeDialog();
		}
	}

	protected void startRatConfig(int mobNodeIp, String sessionId, int duration,
			int interval) {
		// When the cap is reached, no request is sent.
		if (!validateMaxSessions()) {
			return;
		}

		// Action 1 starts the RAT session
		CisActionListenerCollection.initiateRatConfigOnMobileNode(topFrame, cisNode, mobNodeIp,
				sessionId, duration, interval, 1);
	}

	protected void stopRatConfig(int mobNodeIp, String sessionId, int duration,
			int interval) {
		// Action 2 stops the RAT session
		CisActionListenerCollection.initiateRatConfigOnMobileNode(topFrame, cisNode, mobNodeIp,
				sessionId, duration, interval, 2);
	}

	/**
	 * Counts other nodes whose running status is not 0, 2 or 32, the codes init() treats as idle.
	 * The dialog's own node is excluded, so restarting it is not blocked. With MAX_SESSIONS = 10,
	 * start is refused once 10 other nodes are active.
	 */
	private boolean validateMaxSessions() {
		int count = 0;
		HashMap<Integer, RadioAnalysisToolConfig> configMap = cisNode.getCisSysConfig()
				.getCisNodeRatConfigMap();
		Set<Integer> keySet = configMap.keySet();
		for(Iterator<Integer> itr = keySet.iterator(); itr.hasNext(); ) {
			Integer nodeIp = itr.next();
			RadioAnalysisToolConfig ratConfig = configMap.get(nodeIp);
			int ratStatus = ratConfig.getRunningStatus();
			if(ratStatus != 0 && ratStatus != 2 && ratStatus != 32
					&& cisNodeInfo.getIpAddr() != nodeIp) {
				count++;
			}
		}
		if(count >= MAX_SESSIONS) {
			// MAX_SESSIONS is supplied as argument 0 to the bundle's message pattern.
			Object[] arg = { new Integer(MAX_SESSIONS) };
			Format msg = new MessageFormat(Utils.getBundleString("RAT_Max_session_reached"));
			showError(msg.format(arg));
			return false;
		}
		return true;
	}

	private void closeDialog() {
		// Hides without disposing, so the instance survives with the enabled states that init
		// chose.
		this.setVisible(false);
	}
	
	private void showError(String message) {
		JOptionPane.showMessageDialog(this, message,
				"RAT Config Error", JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Builds the ID from local time as day, month abbreviation, year, '-', then
	 * hour:minute:second, with no zero padding, so minute 5 appears as "5"; Calendar.HOUR is the
	 * 0-11 hour within AM or PM.
	 */
	private static String getNewSessionID() {
		Calendar cal = Calendar.getInstance();
		int date = cal.get(Calendar.DATE);
		int mnth = cal.get(Calendar.MONTH);
		int year = cal.get(Calendar.YEAR);
		int hour = cal.get(Calendar.HOUR);
		int mint = cal.get(Calendar.MINUTE);
		int sec = cal.get(Calendar.SECOND);

		String sessionID = date + month[mnth] + year + "-" + hour + ":" + mint
				+ ":" + sec;
		return sessionID;
	}
	
	/**
	 * A linear scan where the Integer key is unboxed against the int IP, so values are compared;
	 * it returns 0, an idle code, when no entry exists, so an unknown node counts as not running.
	 */
	private int getRatStatus() {
		HashMap<Integer, RadioAnalysisToolConfig> configMap = cisNode.getCisSysConfig()
				.getCisNodeRatConfigMap();
		Set<Integer> keySet = configMap.keySet();
		for(Iterator<Integer> itr = keySet.iterator(); itr.hasNext(); ) {
			Integer nodeIp = itr.next();
			if(nodeIp == cisNodeInfo.getIpAddr()) {
				RadioAnalysisToolConfig ratConfig = configMap.get(nodeIp);
				int ratStatus = ratConfig.getRunningStatus();
				return ratStatus;
			}
		}
			
		return 0;
	}

}
