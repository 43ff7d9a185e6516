/*
 * Lets the user start or stop a session for one mobile node, identified by the IP in its
 * CisNodeInfo, by calling CisActionListenerCollection.initiateSAConfigOnMobileNode with 1 for
 * start or 2 for stop. The constructor builds the widgets first. init then reads the node's
 * running status and stored config from the CisNode's system config to prefill the fields and
 * enable only the buttons that suit that status. Input filters are attached last. actionPerformed
 * checks the session ID and a duration of 300 to 3600 seconds, and a start is refused once ten
 * other nodes are running. An interval row is laid out but kept hidden.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.FmcMobileNodeConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeSpectrumAnalysisConfig;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

public class CisChanUsageConfigDialog extends JDialog implements ActionListener{

	/**
	 * Source of the system config whose maps supply node names, stored session configs and running
	 * statuses.
	 */
	private CisNode cisNode;
	/**
	 * Node this dialog acts on; its getIpAddr() is the key for every map lookup here and the
	 * address sent with start and stop.
	 */
	private CisNodeInfo cisNodeInfo;

	private static String[] month = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"}; 
	private Frame topFrame; 
	/**
	 * Node config found by IP in the constructor; when present, its node name fills the read-only
	 * name field.
	 */
	FmcMobileNodeConfig fmnc = null;
	/**
	 * Stored session config for this node, looked up in init; Stop sends its session ID, so Stop
	 * depends on it being non-null.
	 */
	FmcNodeSpectrumAnalysisConfig ratc = null;

	private javax.swing.JPanel bottomPanel;

	private javax.swing.JPanel buttonPanel;

	private javax.swing.JButton closeButton;
	private javax.swing.JLabel dummyLabel;
	private javax.swing.JTextField durationTextField;
	private javax.swing.JTextField intervalTextField;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JLabel jLabel6;
	private javax.swing.JLabel jLabel7;
	private javax.swing.JTextField nodeNameTextField;
	private javax.swing.JTextField nodeSerialTextField;
	private JLabel saDurationLabel;
	private javax.swing.JSeparator sep;
	private javax.swing.JTextField sessionIDTextField;
	private javax.swing.JButton startButton;
	private javax.swing.JButton stopButton;
	private javax.swing.JPanel topPanel;


	/**
	 * Order matters: init fills widgets created by initComponents, and addValidation installs the
	 * filters only after init's setText calls have run.
	 */
	public CisChanUsageConfigDialog(java.awt.Frame parent, boolean modal, CisNode cisNode, CisNodeInfo cisNodeInfo) {
		super(parent, modal);

		this.topFrame = parent;
		this.setTitle(Utils.getBundleString("Spectrum_Analysis_Config"));
		this.cisNode = cisNode;
		this.cisNodeInfo = cisNodeInfo;
		if(this.cisNodeInfo != null) {
			// Looked up only when cisNodeInfo is non-null; a missing entry leaves fmnc null, and
			// init then shows cisNodeInfo.toString() instead.
			this.fmnc = (FmcMobileNodeConfig) this.cisNode.getCisSysConfig().getFmcMobileNodeConfigMap().get(cisNodeInfo.getIpAddr());
		}
		initComponents();
		init();
		addValidation();
	}

	private void init() {
		int ratStatus = getRatStatus();
		// Statuses 0, 2 and 32 count as not started; every other value, 128 included, counts as
		// started.
		boolean ratStarted = !(ratStatus==0 
				|| ratStatus==2
				|| ratStatus==32);
		// With status 128, Start, Stop, the duration field and the interval field all end up
		// disabled.
		boolean downloadingData = ratStatus == 128;

		CisSysConfig cissc = cisNode.getCisSysConfig();
		this.ratc = cissc.getFmcNodeSAConfigMap().get(cisNodeInfo.getIpAddr());
		// Shown when no session is running or no stored config exists; otherwise the stored period
		// is shown.
		String duration = "3600";
		if(ratStarted && ratc!= null){
			duration = ratc.getPeriod()+"";
		}

		this.nodeSerialTextField.setText(RenratorIpAddress.getIpAddressString(cisNodeInfo.getIpAddr()));
		if(this.fmnc != null) {
			this.nodeNameTextField.setText(this.fmnc.getNodeName().toString());
		}
		else if(cisNodeInfo != null){
			this.nodeNameTextField.setText(cisNodeInfo.toString());
		}
		this.durationTextField.setText(duration);

		// Start is enabled only when idle; Stop only while running and not at 128; the session ID
		// is editable whenever not started.
		this.startButton.setEnabled(!ratStarted && !downloadingData);
		this.sessionIDTextField.setEnabled(!ratStarted);
		this.stopButton.setEnabled(ratStarted && !downloadingData);
		this.intervalTextField.setEnabled(!ratStarted && !downloadingData);
		this.durationTextField.setEnabled(!ratStarted && !downloadingData);

		String sessionID = ratc == null ? "" : ratc.getSessionID();
		// A stored ID is reused only while running, cut at the first '&': a stored "abc&x" shows
		// as "abc". Otherwise a fresh time-based ID is generated.
		if(sessionID == null || sessionID.equals("") || !ratStarted){
			sessionID = getNewSessionID();
		}else{
			sessionID = sessionID.split("&")[0];
		}
		this.sessionIDTextField.setText(sessionID);

		this.showIntervalFields(false);
	}

	/**
	 * Shows or hides the interval label, its field and its unit label together; init hides all
	 * three.
	 */
	private void showIntervalFields(boolean flag) {
		this.jLabel5.setVisible(flag);
		this.intervalTextField.setVisible(flag);
		this.jLabel7.setVisible(flag);
	}

	/**
	 * Lays out a GridBag with the name at row 1, the IP at row 2, the duration at row 3 and the
	 * interval at row 4, each field in column 1 and unit labels in column 2. The Start, Stop and
	 * Close buttons sit at the east of a bottom panel under a separator.
	 */
	private void initComponents() {

		this.topPanel = new javax.swing.JPanel();
		this.jLabel1 = new javax.swing.JLabel();
		this.jLabel2 = new javax.swing.JLabel();
		this.jLabel4 = new javax.swing.JLabel();
		this.jLabel5 = new javax.swing.JLabel();
		this.durationTextField = new javax.swing.JTextField();
		this.intervalTextField = new javax.swing.JTextField();
		this.jLabel7 = new javax.swing.JLabel();
		this.nodeNameTextField = new javax.swing.JTextField();
		this.nodeSerialTextField = new javax.swing.JTextField();
		this.jLabel6 = new javax.swing.JLabel();
		this.sessionIDTextField = new javax.swing.JTextField();
		this.saDurationLabel = new javax.swing.JLabel();
		this.bottomPanel = new javax.swing.JPanel();
		this.buttonPanel = new javax.swing.JPanel();
		this.startButton = new javax.swing.JButton();
		this.stopButton = new javax.swing.JButton();
		this.closeButton = new javax.swing.JButton();
		this.dummyLabel = new javax.swing.JLabel();
		this.sep = new javax.swing.JSeparator();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		topPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 20, 10, 20));
		topPanel.setPreferredSize(new Dimension(450, 200));
		topPanel.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(Utils.getBundleString("Duration"));
		GridBagConstraints gridBagConstraints;
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel1, gridBagConstraints);

		jLabel2.setText(Utils.getBundleString("Mobile_Node_IP_address"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel2, gridBagConstraints);

		jLabel4.setText(Utils.getBundleString("Mobile_Node_Name"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel4, gridBagConstraints);

		jLabel5.setText(Utils.getBundleString("Interval"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel5, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(durationTextField, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(intervalTextField, gridBagConstraints);

		jLabel7.setText(Utils.getBundleString("seconds"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel7, gridBagConstraints);

		nodeNameTextField.setEditable(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(nodeNameTextField, gridBagConstraints);

		nodeSerialTextField.setEditable(false);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(nodeSerialTextField, gridBagConstraints);

		jLabel6.setText(Utils.getBundleString("Session_ID"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(jLabel6, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 0.1;
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		topPanel.add(sessionIDTextField, gridBagConstraints);

		// The range shown here is the same 300 to 3600 bound that actionPerformed enforces on
		// Start.
		saDurationLabel.setText("(300-3600) " +Utils.getBundleString("seconds"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		topPanel.add(saDurationLabel, gridBagConstraints);

		getContentPane().add(topPanel, java.awt.BorderLayout.CENTER);

		bottomPanel.setLayout(new java.awt.BorderLayout());

		buttonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonPanel.setLayout(new java.awt.GridLayout(1, 0, 3, 0));

		startButton.setText(Utils.getBundleString("Start"));
		startButton.setActionCommand("Start");
		startButton.addActionListener(this);
		buttonPanel.add(startButton);

		stopButton.setText(Utils.getBundleString("Stop"));
		stopButton.setActionCommand("Stop");
		stopButton.addActionListener(this);
		buttonPanel.add(stopButton);

		closeButton.setText(Utils.getBundleString("Close"));
		closeButton.setActionCommand("Close");
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);

		bottomPanel.add(buttonPanel, java.awt.BorderLayout.EAST);
		bottomPanel.add(dummyLabel, java.awt.BorderLayout.CENTER);
		bottomPanel.add(sep, java.awt.BorderLayout.NORTH);

		getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);
		// Sizes the dialog from its components' preferred sizes, including the 450 by 200 top
		// panel.
		pack();
	}

	/**
	 * Session ID gets DocumentSizeFilter(32); duration gets 4 with a digits pattern and interval
	 * gets 2 with the same pattern. Typed values above 3600 are still refused on Start by
	 * actionPerformed.
	 */
	private void addValidation(){
		AbstractDocument session = (AbstractDocument)sessionIDTextField.getDocument();//To add maximum restriction on input
		session.setDocumentFilter(new DocumentSizeFilter(32));
		AbstractDocument duration = (AbstractDocument)durationTextField.getDocument();//To add maximum restriction on input
		duration.setDocumentFilter(new DocumentSizeFilter(4,"[0-9]+"));
		AbstractDocument interval = (AbstractDocument)intervalTextField.getDocument();//To add maximum restriction on input
		interval.setDocumentFilter(new DocumentSizeFilter(2,"[0-9]+"));
	}

	/**
	 * Prints one generated session ID to standard output.
	 */
	public static void main(String...a){
		System.out.println(getNewSessionID());
	}

	/**
	 * The duration is parsed before the command is examined, so an empty or non-numeric duration
	 * field shows an error and returns for Start, Stop and Close alike.
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		String sessionId = this.sessionIDTextField.getText();
		int duration = 3600;
		try{
			duration = Integer.parseInt(this.durationTextField.getText());
		}catch(Exception ex){
			showError(Utils.getBundleString("Please_enter_valid_Spectrum_Analysis_Duration."));
			return;
		}
		// The buttons' action commands are set to these fixed names, whatever captions the
		// bundle gives them.
		if (cmd.equals("Start")) {
			// '&' is refused because init treats it as a separator and keeps only the part before
			// it.
			if ( sessionId.contains("&")) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Session_ID_cannot_contain_special_character_like") +" "  + "&"+ "."+"\n"+Utils.getBundleString("Please_enter_combination_of_uppercase_leters,_lowercase_letters,_numbers_and_symbols_like_-@#$%*%."));
				return;
			}
			 if ( sessionId == null || sessionId.equals("")){
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_enter_valid_session_ID."),Utils.getBundleString("Error_message"),JOptionPane.ERROR_MESSAGE);
				return;
			} else if (this.durationTextField.getText() == null || this.durationTextField.getText().equals("") ) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_enter_valid_Spectrum_Analysis_Duration."),Utils.getBundleString("Error_message"),JOptionPane.ERROR_MESSAGE);
				return;
			} else if (duration < 300 || duration > 3600) {
				JOptionPane.showMessageDialog(this, Utils.getBundleString("Invalid_Spectrum_Analysis_Duration._Please_enter_valid_Spectrum_Analysis_Duration."),Utils.getBundleString("Error_message"),JOptionPane.ERROR_MESSAGE);
				return;
			} 
			// The dialog closes after this call even when validateMaxSessions refused the start
			// and showed its error.
			this.startChanUsageConfig(this.cisNodeInfo.getIpAddr(), sessionId, duration);
			closeDialog();
		} else if (cmd.equals("Stop")) {
			// Sends the stored session ID in full, including anything after '&', rather than the
			// field's text, together with the duration field's value.
			this.stopChanUsageConfig(this.cisNodeInfo.getIpAddr(), this.ratc.getSessionID(), duration);
			closeDialog();
		} else if (cmd.equals("Close")) {
			closeDialog();
		}
	}

	/**
	 * Delegates with an interval of 0.
	 */
	protected void startChanUsageConfig(final int mobNodeIp, final String sessionId, final int duration) {
		startChanUsageConfig(mobNodeIp,sessionId,duration,0);
	}


	/**
	 * Stops here when ten or more other nodes are running; otherwise sends the request with 1, the
	 * value this class passes for a start.
	 */
	protected void startChanUsageConfig(final int mobNodeIp, final String sessionId, final int duration, final int interval) {
		if(!validateMaxSessions()) {
			return;
		}

		CisActionListenerCollection.initiateSAConfigOnMobileNode(topFrame, this.cisNode, mobNodeIp, sessionId, duration, 1);
	}

	/**
	 * Sends the same request as a start but with 2; no session limit is checked for a stop.
	 */
	protected void stopChanUsageConfig(final int mobNodeIp, final String sessionId, final int duration) {
		CisActionListenerCollection.initiateSAConfigOnMobileNode(topFrame, this.cisNode, mobNodeIp, sessionId, duration, 2);
	}

	/**
	 * Hides the dialog without disposing it; DISPOSE_ON_CLOSE applies only when the window is
	 * closed from its frame.
	 */
	private void closeDialog() {
		setVisible(false);
	}

	private void showError(String message) {
		JOptionPane.showMessageDialog(this, message,Utils.getBundleString("Channel_Usage_Config_Error"),JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Formats the current local time as day-month-year hour:minute, with the month abbreviation
	 * from the default locale. The result contains no '&', so it passes the Start check, and IDs
	 * generated within the same minute are equal.
	 */
	private static String getNewSessionID(){
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy' 'HH:mm");
		Calendar cal = Calendar.getInstance();
		String name = sdf.format(cal.getTime()).toString();
		String sessionID= name;
		return sessionID;
	}

	/**
	 * Counts running sessions on other nodes from the same status map that getRatStatus reads.
	 */
	private boolean validateMaxSessions() {
		int count = 0;

		HashMap<Integer, FmcNodeSpectrumAnalysisConfig> configMap = this.cisNode.getCisSysConfig().getFmcNodeSAConfigMap();
		Set<Integer> keySet = configMap.keySet();
		for (Integer nodeIp : keySet) {
			FmcNodeSpectrumAnalysisConfig ratConfig = configMap.get(nodeIp);
			int ratStatus = ratConfig.getRunningStatus();

			// Counts other nodes whose status is not 0, 2 or 32, which init treats as not
			// started. This node's own entry is excluded. Comparing int with Integer
			// unboxes, so values are compared.
			if(ratStatus != 0 && ratStatus != 2 && ratStatus != 32
					&& this.cisNodeInfo.getIpAddr() != nodeIp) {
				count++;
			}
		}

		// With ten other running nodes the start is refused, and with nine it is allowed; the
		// limit 10 is passed as the message's first format argument.
		if(count >= 10) {
			Object[] arg = {new Integer(10)};
			Format  msg = new MessageFormat(Utils.getBundleString("Fmc_Chan_Usage_Max_session_reached"));
			showError(msg.format(arg));
			return false;
		}
		return true;
	}

	/**
	 * Scans the key set for an entry equal to this node's IP and returns its running status; when
	 * no entry exists it returns 0, which init treats as not started.
	 */
	public int getRatStatus() {

		HashMap<Integer, FmcNodeSpectrumAnalysisConfig> configMap = this.cisNode.getCisSysConfig().getFmcNodeSAConfigMap();
		Set<Integer> keySet = configMap.keySet();
		for (Integer nodeIp : keySet) {
			if(nodeIp == this.cisNodeInfo.getIpAddr()) {
				FmcNodeSpectrumAnalysisConfig ratConfig = configMap.get(nodeIp);
				int ratStatus = ratConfig.getRunningStatus();
				return ratStatus;
			}
		}
		return 0;
	}
}
