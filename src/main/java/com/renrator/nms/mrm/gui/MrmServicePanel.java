/*
 * Swing panel that lets an operator see and control server-side services: the main server, its
 * SNMP agent, a network monitor server and a FreeRADIUS service, the last always hidden by the
 * constructor. Each button's current label doubles as its state. The handlers compare the label
 * with the static strings to choose between start and stop, then refresh through
 * checkForServicesRunning. That method queries the server over RMI and through NtMgrUtil, then
 * rewrites labels, enabled flags and status texts. The constructor must build the widgets before
 * initData runs, since initData reads useRmi and fills those widgets. clientId, stored when the
 * RADIUS button or shutdownServer runs, gates the confirmation path for stopping the server and
 * the remote calls in closeSession.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.mrm.gui.snmp.SnmpAgentLauncher;
import com.renrator.nms.nt.client.NtMgrResponseHandler;
import com.renrator.nms.nt.client.NtMgrUtil;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.RadiusUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class MrmServicePanel extends AbstractConfigPanel implements TlvConstants {

	public  MrmConfigDialog mcd;
	private MrmUsersPanel mup;
	private MeshListPanel mlp;
	public LoginInfo loginInfo = null;

	/**
	 * When false, initData hides the network server section, and closeSession does nothing.
	 * Stopping the server then asks for confirmation once clientId is set, and exits the process
	 * on YES.
	 */
	private boolean useRmi;
	/**
	 * Zero until radiusButtonActionPerformed or shutdownServer stores RenratorUtil.getClientId().
	 * While it is zero, stopButtonActionPerformed never asks for confirmation and closeSession
	 * skips its remote calls.
	 */
	private long clientId = 0L;

	private static boolean serverShutDown = false;

	/**
	 * Replaced by the constructor argument, which is then handed to each new SnmpAgentLauncher
	 * built when the SNMP button is pressed.
	 */
	private MrmConfigCollection mcc = MrmConfigCollection.getInstance();


	/**
	 * Registered with HelpManager in the constructor and returned by getHelpTopicId.
	 */
	private static String HELP_TOPIC_ID = "server_cfg";

	// buttons
	private static String START_SNMP_AGENT = MrmGuiUtils
			.getBundleString("Start_SNMP_Agent");
	/**
	 * These label constants double as button state. The SNMP and network handlers compare the
	 * button text to them ignoring case, and a label matching neither only triggers a refresh. The
	 * RADIUS handler uses exact equals, so any label other than its start string counts as a stop
	 * request.
	 */
	private static String SHUTDOWN_SNMP_AGENT = MrmGuiUtils
			.getBundleString("Stop_SNMP_Agent");
	/**
	 * Set directly rather than read from the bundle; radiusButton starts with this label.
	 */
	private static String START_RADIUS_STRING = "Start FreeRADIUS.net";
	private static String STOP_RADIUS_STRING = "Stop FreeRADIUS.net";
	private static String START_NTSERVER_STRING = MrmGuiUtils.getBundleString("Start_Monitoring_Server");
	private static String STOP_NTSERVER_STRING = MrmGuiUtils.getBundleString("Stop_Monitoring_Server");

	
	/** Creates new form MrmServicePanel */
	public MrmServicePanel(MrmConfigCollection mcc, LoginInfo loginInfo, boolean useRmi) {
		// Widgets must exist before initData below fills and queries them.
		initComponents();
		this.loginInfo = loginInfo;
		this.useRmi = useRmi;
		this.mcc = mcc;
		// Needs useRmi already assigned; it also runs the first live status check, so the panel
		// opens showing the current server state.
		initData();
		// The FreeRADIUS section is hidden in every case, after initData has filled its texts.
		jPanel5.setVisible(false);
		// Hides the network server section here too when this check passes, on top of the useRmi
		// check in initData.
		if(MrmGuiUtils.isLeoHotViewLiteFreeSupport()){
			ntmgrPanel.setVisible(false);
		}

		HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jPanel3 = new JPanel();
		jLabel3 = new JLabel();
		jLabel2 = new JLabel();
		jLabel4 = new JLabel();
		stopButton = new JButton();
		jPanel4 = new JPanel();
		statusLabel1 = new JLabel();
		status1 = new JLabel();
		snmpAgentButton = new JButton();
		status2 = new JLabel();
		jPanel5 = new JPanel();
		radiusWarningLabel = new JLabel();
		radiusStatusLabel1 = new JLabel();
		radiusStatusLabel2 = new JLabel();
		radiusButton = new JButton();
		ntmgrPanel = new JPanel();
		ntServerStatus = new JButton();
		ntLabel1 = new JLabel();
		ntLabel2 = new JLabel();
		statusLabel2 = new JLabel();
		jPanel2 = new JPanel();
		serverStatus = new JLabel();

		setMinimumSize(new Dimension(383, 400));
		setPreferredSize(new Dimension(383, 400));
		// Sections are added in stacking order: server stop, SNMP agent, FreeRADIUS, network
		// server, then a one-line status row. The add order sets their vertical order in this
		// layout.
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		// Each of the four sections follows one grid pattern: a red WARNING label in column 0 row
		// 0, and two message lines in column 1 rows 0 and 1. Its button sits in row 2, spanning
		// both columns below a 50-pixel gap.
		jPanel3.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.lightGray ,Color.gray ), MrmGuiUtils
				.getBundleString("HotView_Pro_Server_Manager")));
		jPanel3.setMinimumSize(new Dimension(300, 100));
		jPanel3.setPreferredSize(new Dimension(300, 100));
		jPanel3.setLayout(new GridBagLayout());

		jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
		gridBagConstraints6.gridx = 1;
		gridBagConstraints6.gridy = 0;
		gridBagConstraints6.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints6.anchor = GridBagConstraints.EAST;
		gridBagConstraints6.insets = new Insets(20, 4, 4, 4);
		jPanel3.add(jLabel3, gridBagConstraints6);

		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
		gridBagConstraints7.gridx = 1;
		gridBagConstraints7.gridy = 1;
		gridBagConstraints7.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints7.anchor = GridBagConstraints.EAST;
		gridBagConstraints7.insets = new Insets(4, 4, 4, 4);
		jPanel3.add(jLabel2, gridBagConstraints7);


		jLabel4.setForeground(new Color(255, 51, 0));
		GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
		gridBagConstraints1.gridx = 0;
		gridBagConstraints1.gridy = 0;
		gridBagConstraints1.insets = new Insets(20, 4, 4, 4);
		jPanel3.add(jLabel4, gridBagConstraints1);

		stopButton.setText(MrmGuiUtils.getBundleString("Stop_HotView_Server"));
		stopButton.setToolTipText(MrmGuiUtils.getBundleString("Immediately_terminate_the_HotView_Server"));
		stopButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				stopButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints13 = new GridBagConstraints();
		gridBagConstraints13.gridx = 0;
		gridBagConstraints13.gridy = 2;
		gridBagConstraints13.gridwidth = 2;
		gridBagConstraints13.insets = new Insets(50, 4, 4, 4);
		jPanel3.add(stopButton, gridBagConstraints13);

		add(jPanel3);

		jPanel4.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.lightGray ,Color.gray ), MrmGuiUtils
				.getBundleString("SNMP_Agent_Manager")));
		jPanel4.setMinimumSize(new Dimension(300, 100));
		jPanel4.setPreferredSize(new Dimension(300, 100));
		jPanel4.setLayout(new GridBagLayout());

		statusLabel1.setForeground(new Color(255, 51, 0));
		GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
		gridBagConstraints3.gridx = 0;
		gridBagConstraints3.gridy = 0;
		gridBagConstraints3.anchor = GridBagConstraints.WEST;
		gridBagConstraints3.insets = new Insets(20, 4, 4, 4);
		jPanel4.add(statusLabel1, gridBagConstraints3);

		status1.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints16 = new GridBagConstraints();
		gridBagConstraints16.gridx = 1;
		gridBagConstraints16.gridy = 0;
		gridBagConstraints16.anchor = GridBagConstraints.WEST;
		gridBagConstraints16.insets = new Insets(20, 4, 4, 4);
		jPanel4.add(status1, gridBagConstraints16);

		// This initial label equals START_SNMP_AGENT, so a click before any refresh takes the
		// start branch.
		snmpAgentButton.setText(MrmGuiUtils.getBundleString("Start_SNMP_Agent"));
		snmpAgentButton.setPreferredSize(new Dimension(195,25));
		snmpAgentButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				snmpAgentButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
		gridBagConstraints11.gridx = 0;
		gridBagConstraints11.gridy = 2;
		gridBagConstraints11.gridwidth = 2;
		gridBagConstraints11.insets = new Insets(50, 4, 4, 4);
		jPanel4.add(snmpAgentButton, gridBagConstraints11);

		status2.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
		gridBagConstraints17.gridx = 1;
		gridBagConstraints17.gridy = 1;
		gridBagConstraints17.anchor = GridBagConstraints.WEST;
		gridBagConstraints17.insets = new Insets(4, 4, 4, 4);
		jPanel4.add(status2, gridBagConstraints17);

		add(jPanel4);

		jPanel5.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.lightGray ,Color.gray ), MrmGuiUtils
				.getBundleString("FreeRADIUS.net_Manager")));
		jPanel5.setMinimumSize(new Dimension(300, 100));
		jPanel5.setPreferredSize(new Dimension(300, 100));
		jPanel5.setLayout(new GridBagLayout());

		radiusWarningLabel.setForeground(new Color(255, 51, 0));
		GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
		gridBagConstraints4.gridx = 0;
		gridBagConstraints4.gridy = 0;
		gridBagConstraints4.anchor = GridBagConstraints.WEST;
		gridBagConstraints4.insets = new Insets(20, 4, 4, 4);
		jPanel5.add(radiusWarningLabel, gridBagConstraints4);

		radiusStatusLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.anchor = GridBagConstraints.WEST;
		gridBagConstraints5.insets = new Insets(20, 4, 4, 4);
		jPanel5.add(radiusStatusLabel1, gridBagConstraints5);

		radiusStatusLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints9 = new GridBagConstraints();
		gridBagConstraints9.gridx = 1;
		gridBagConstraints9.gridy = 1;
		gridBagConstraints9.anchor = GridBagConstraints.WEST;
		gridBagConstraints9.insets = new Insets(4, 4, 4, 4);
		jPanel5.add(radiusStatusLabel2, gridBagConstraints9);

		radiusButton.setText(START_RADIUS_STRING);
		radiusButton.setPreferredSize(new Dimension(195,25));
		radiusButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				radiusButtonActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints18 = new GridBagConstraints();
		gridBagConstraints18.gridx = 0;
		gridBagConstraints18.gridy = 2;
		gridBagConstraints18.gridwidth = 2;
		gridBagConstraints18.insets = new Insets(50, 4, 4, 4);
		jPanel5.add(radiusButton, gridBagConstraints18);

		add(jPanel5);

		ntmgrPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.lightGray ,Color.gray ), MrmGuiUtils.getBundleString("Network_Server")));
		ntmgrPanel.setMinimumSize(new Dimension(300, 100));
		ntmgrPanel.setPreferredSize(new Dimension(300, 100));
		ntmgrPanel.setLayout(new GridBagLayout());

		ntServerStatus.setText(MrmGuiUtils.getBundleString("Start_Network_Server"));
		ntServerStatus.setHorizontalTextPosition(SwingConstants.CENTER);
		ntServerStatus.setPreferredSize(new Dimension(195,25));
		ntServerStatus.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				ntServerStatusMouseClicked(evt);
			}
		});
		ntServerStatus.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ntServerStatusActionPerformed(evt);
			}
		});

		GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
		gridBagConstraints21.gridx = 0;
		gridBagConstraints21.gridy = 2;
		gridBagConstraints21.gridwidth = 2;
		gridBagConstraints21.insets = new Insets(50, 4, 4, 4);
		ntmgrPanel.add(ntServerStatus, gridBagConstraints21);

		ntLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
		gridBagConstraints23.gridx = 1;
		gridBagConstraints23.gridy = 0;
		ntmgrPanel.add(ntLabel1, gridBagConstraints23);

		ntLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
		GridBagConstraints gridBagConstraints24 = new GridBagConstraints();
		gridBagConstraints24.gridx = 1;
		gridBagConstraints24.gridy = 1;
		ntmgrPanel.add(ntLabel2, gridBagConstraints24);


		statusLabel2.setForeground(new Color(255, 51, 0));
		GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
		gridBagConstraints26.gridx = 0;
		gridBagConstraints26.gridy = 0;
		gridBagConstraints26.anchor = GridBagConstraints.WEST;
		gridBagConstraints26.insets = new Insets(20, 4, 4, 4);
		ntmgrPanel.add(statusLabel2, gridBagConstraints26);

		add(ntmgrPanel);

		jPanel2.setOpaque(false);
		jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

		// serverStatus is rewritten by updateServerStatusPanel on each refresh.
		jPanel2.add(serverStatus);

		add(jPanel2);

		
	}

	/**
	 * Asks the server over RMI whether the SNMP agent is up. Returns false without a remote call
	 * when the server is not running, and false after logging when the call throws
	 * RemoteException.
	 */
	public static boolean agentRunning() {
		boolean result = false;
		if(RenratorUtil.isServerRunning()) {
			try {
				INmsConfigRemote remote = NmsRmiUtil
						.getRmiRemoteObject();
				result = remote.isSnmpAgentUp();
			} catch (RemoteException e) {
				NmsLogManager.getLogger().severe(e);
			}
		}
		return result;
	}

	/**
	 * Rebuilds the SNMP and network section texts from live queries, enabling the stop and SNMP
	 * buttons only while the server runs, then updates the bottom status row. Handlers call it
	 * after acting, so its result overrides any label they set. An exception is logged and leaves
	 * the widgets as far as they had been updated.
	 */
	public void checkForServicesRunning() {
		try {
			if(RenratorUtil.isServerRunning()) {
				stopButton.setEnabled(true);
				snmpAgentButton.setEnabled(true);

				// check if snmp agent is running
				if (agentRunning()) {
					snmpAgentButton.setText(SHUTDOWN_SNMP_AGENT);
					status1.setText("   "+MrmGuiUtils
							.getBundleString("HotView_Server_and_SNMP_Agent_are_running."));
					status2.setText("   "+ MrmGuiUtils
							.getBundleString("To_stop_the_SNMP_Agent,click_Stop_SNMP_Agent."));
				} else {
					snmpAgentButton.setText(START_SNMP_AGENT);
					status1.setText("   "+ MrmGuiUtils
							.getBundleString("HotView_Server_is_running.SNMP_Agent_is_not_running."));
					status2.setText("   "+ MrmGuiUtils
							.getBundleString("To_start_the_SNMP_Agent,click_Start_SNMP_Agent."));
				}
				// check if the network monitor server is running
				if (NtMgrUtil.clientIsServerRunning()) {
					ntLabel1.setText("   "+ MrmGuiUtils
							.getBundleString("HotView_Server_and_Network_Monitor_Server_are_running."));
					ntLabel2.setText("   "+ MrmGuiUtils
							.getBundleString("To_stop_the_Network_Monitor_Server,click_Stop_Monitoring_Server."));
					ntServerStatus.setEnabled(true);
					ntServerStatus.setText(STOP_NTSERVER_STRING);
				} else {
					ntLabel1.setText("   "+MrmGuiUtils
							.getBundleString("HotView_Server_is_running._The_Network_Server_is_not_running."));
					ntLabel2.setText("   "+MrmGuiUtils
							.getBundleString("To_start_the_Network_Monitor_Server_click_Start_Monitoring_Server."));
					ntServerStatus.setText(START_NTSERVER_STRING);
				}
			} else {
				stopButton.setEnabled(false);
				snmpAgentButton.setEnabled(false);
				snmpAgentButton.setText(START_SNMP_AGENT);
				status1.setText("   "+MrmGuiUtils
						.getBundleString("HotView_Server_is_not_Running._The_SNMP_Agent_cannot_be_started."));
				status2.setText("   "+MrmGuiUtils
						.getBundleString("To_start_the_SNMP_Agent,_first_start_the_HotView_Server,_and_then_click_Start_SNMP_Agent."));
				// With the server down, the network button is reset to its start label, so its
				// next click takes the start branch.
				ntServerStatus.setText(START_NTSERVER_STRING);
			}		

			// Runs only if nothing above threw; it repeats the remote queries itself.
			updateServerStatusPanel();
		} catch (Exception e) {
			Debug.error(e);
			Debug.print(MrmGuiUtils
					.getBundleString("Error_encountered_while_trying_to_contact_server._Server_may_not_be_up."));
		}
	}

	/**
	 * Picks one of four messages from fresh queries, testing both services together first. For
	 * example, an agent that is down with the monitor up falls through to the second branch. The
	 * queries are repeated per branch, so one refresh may contact the server several times.
	 */
	private void updateServerStatusPanel() {
		if (RenratorUtil.isServerRunning()) { 
			if (agentRunning() && NtMgrUtil.clientIsServerRunning()){
				serverStatus.setText(MrmGuiUtils.getBundleString("HotView_Server_Network_Monitor_Server_and_SNMP_Agent_are_running.")+"\n");
			} else if (NtMgrUtil.clientIsServerRunning()) {
				serverStatus.setText(MrmGuiUtils.getBundleString("HotView_Server_and_Network_Monitor_Server_are_running."));
			} else if (agentRunning()) {
				serverStatus.setText(MrmGuiUtils.getBundleString("HotView_Server_and_SNMP_Agent_are_running."));
			} else {
				serverStatus.setText(MrmGuiUtils.getBundleString("HotView_Server_is_running")+"\n");
			}
		} else {
			serverStatus.setText(MrmGuiUtils.getBundleString("Services_not_running"));
		}
	}

	private void ntServerStatusMouseClicked(MouseEvent evt) {}

	private void ntServerStatusActionPerformed(ActionEvent evt) {
		// Start branch: launches the monitor only if it is not already up, then registers a new
		// response handler in either case. The label flips to stop only when registration returns
		// true.
		if (ntServerStatus.getText().equalsIgnoreCase(START_NTSERVER_STRING)) {
			try {

				if (!NtMgrUtil.clientIsServerRunning())
				{
					NtMgrUtil.clientStartServer();
					// Multiple AP logins are turned off while the monitor runs and turned back on
					// when it is stopped below.
					RenratorUtil.setMulipleApLoginAllowed(false);
				}
				if (NtMgrUtil.clientRegisterServer(new NtMgrResponseHandler()))
				{
					ntServerStatus.setText(STOP_NTSERVER_STRING);
				}				
			} catch (RemoteException re) {
				Debug.error(re);
			}
		} else if (ntServerStatus.getText().equalsIgnoreCase(STOP_NTSERVER_STRING) ) {
			// The stop branch resets the label even when the monitor was already down.
			if (NtMgrUtil.clientIsServerRunning())
			{
				NtMgrUtil.clientStopServer(); 
				RenratorUtil.setMulipleApLoginAllowed(true);
			}
			ntServerStatus.setText(START_NTSERVER_STRING);
		}	
		// The final labels come from this refresh, not from the branch above.
		checkForServicesRunning();
	}

	private void snmpAgentButtonActionPerformed(ActionEvent evt) {
		// A new launcher is built on every click; the field keeps only the latest one.
		snmpLauncher = new SnmpAgentLauncher(mcc);
		new NmsResult();
		if (snmpAgentButton.getText().equalsIgnoreCase(START_SNMP_AGENT)) {
			NmsResult result = null;
			// The SNMP configuration is saved before the start request is sent.
			snmpLauncher.saveSnmpConfiguration();
			try {
				result = NmsRmiUtil.getRmiRemoteObject()
						.startSnmpAgent();
			} catch (Exception e) {
				// On failure the dialog shows the exception text, the error is logged, and the
				// method returns before the refresh.
				JOptionPane
						.showMessageDialog(
								MrmServicePanel.this,
								MrmGuiUtils.getBundleString("Error")
										+ " "
										+ e,
								MrmGuiUtils.getBundleString("Error"),
								JOptionPane.ERROR_MESSAGE);

				NmsLogManager.getLogger().severe(e);
				return;
			}
			snmpLauncher.setStatus(result
					.getReturnMessage());
			// Shown after every start request that did not throw, whatever message the server
			// returned.
			JOptionPane
					.showMessageDialog(
							MrmServicePanel.this,
							MrmGuiUtils
									.getBundleString("HotView_Pro_Server_must_be_restarted_before_the_HotView_SNMP_configuration_changes_will_take_effect."),
							MrmGuiUtils
									.getBundleString("Server_Reboot_Required"),
							JOptionPane.WARNING_MESSAGE);
		} else if (snmpAgentButton.getText().equalsIgnoreCase(SHUTDOWN_SNMP_AGENT)) {
			NmsResult result = null;
			try {
				result = NmsRmiUtil.getRmiRemoteObject()
						.shutDownSnmpAgent();
			} catch (Exception e) {
				JOptionPane
						.showMessageDialog(
								MrmServicePanel.this,
								MrmGuiUtils.getBundleString("Error")
										+ " "
										+ e,
								MrmGuiUtils.getBundleString("Error"),
								JOptionPane.ERROR_MESSAGE);

				NmsLogManager.getLogger().severe(e);
				return;
			}
			snmpLauncher.setStatus(result
					.getReturnMessage());
		}

		// Reached after either branch succeeds, or when the label matched neither constant.
		checkForServicesRunning();
	}

	private void stopButtonActionPerformed(ActionEvent evt) {
		// Only informs; the shutdown still goes ahead after this dialog closes.
		if (RenratorUtil.isServerRunning() && agentRunning()) {
			JOptionPane.showMessageDialog(this , " "+MrmGuiUtils.getBundleString("SNMP_Agent_is_running._Stopping_the_Hotview_Server_will_also_close_the_SNMP_Agent_"), MrmGuiUtils.getBundleString("Stop_Server"), JOptionPane.INFORMATION_MESSAGE);
		}
		// clientId is nonzero only after radiusButtonActionPerformed or shutdownServer has stored
		// RenratorUtil.getClientId(). Without RMI, YES shuts the server down and ends this process
		// with System.exit, NO returns, and closing the dialog any other way does nothing.
		if (!useRmi && clientId != 0) {
			int option = JOptionPane.showConfirmDialog(
					null,
					MrmGuiUtils.getBundleString("You_have_requested_to_Stop_the_HotView_Server._This_will_Close_the_HotView_Server_Configuration.")
					+ "\n"
					+ MrmGuiUtils.getBundleString("To_Stop__Click_'YES'.")
					+ "\n"
					+ MrmGuiUtils.getBundleString("If_you_Don't_want_to_Stop_Click_'CANCEL'.")
					+ "\n ", MrmGuiUtils.getBundleString("Stopping_HotView_Server"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// doCancel does nothing here; the shutdown request is sent before the process ends.
			if (option == JOptionPane.YES_OPTION) {
				doCancel(0);
				shutdownServer();				
				System.exit(0);
			} else if (option == JOptionPane.NO_OPTION) {
				return;
			}
		} else {
			// With RMI, or before clientId is set, the server is shut down with no confirmation
			// and the panel is refreshed.
			shutdownServer();
			checkForServicesRunning();
		}
	}

	private void radiusButtonActionPerformed(ActionEvent evt) {
		// Stored in the field, which enables the confirmation path in stopButtonActionPerformed
		// and the remote calls in closeSession.
		clientId = RenratorUtil.getClientId();
		if (radiusButton.getText().equals(START_RADIUS_STRING)) {
			RadiusUtil.clientStartRadius(clientId);
		} else { // they want to stop
			int option = JOptionPane.showConfirmDialog(this,
					MrmGuiUtils
					.getBundleString("Are_you_sure_you_want_to_stop_the_FreeRADIUS.net_service?"),
					MrmGuiUtils.getBundleString("Are_you_sure?"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if (option == JOptionPane.YES_OPTION) {
				RadiusUtil.clientStopRadius(clientId);
			}
		}

		// set a 1 second check
		Timer timer = new Timer(1000, new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				checkForServicesRunning();
			}
		});
		// One-shot Swing timer: the refresh runs once on the event thread 1000 ms later, so the
		// service state is queried a second after the request instead of at once.
		timer.setRepeats(false);
		timer.start();
	}

	// Variables declaration
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel5;
	private JLabel ntLabel1;
	private JLabel ntLabel2;
	private JButton ntServerStatus;
	private JPanel ntmgrPanel;
	private JButton radiusButton;
	private JLabel radiusStatusLabel1;
	private JLabel radiusStatusLabel2;
	private JLabel radiusWarningLabel;
	private JLabel serverStatus;
	private JButton snmpAgentButton;
	private JLabel status1;
	private JLabel status2;
	private JLabel statusLabel1;
	private JLabel statusLabel2;
	private JButton stopButton;
	// End of variables declaration

	private SnmpAgentLauncher snmpLauncher;

	/**
	 * Fetches the remote object and the client id, stores the id in clientId, and asks the server
	 * to shut down for that client. Failures are only logged, so callers carry on as if it
	 * succeeded.
	 */
	public void shutdownServer() {

		try {
			INmsConfigRemote nmsConfig = NmsRmiUtil.getRmiRemoteObject();
			clientId = RenratorUtil.getClientId();
			new NmsResult();
			nmsConfig.shutdownServer(clientId);
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Sets the not-running defaults first; checkForServicesRunning then overwrites the SNMP and
	 * network texts if the server is up. The warning texts come afterwards because the refresh
	 * never touches them.
	 */
	public void initData() {		
		stopButton.setEnabled(false);
		snmpAgentButton.setEnabled(false);		
		if (!useRmi){
			ntmgrPanel.setVisible(false);
		}		

		/*  **********SNMP Panel******** */
		statusLabel1.setText(MrmGuiUtils.getBundleString("WARNING_:"));
		status1.setText("   "+MrmGuiUtils
				.getBundleString("HotView_Server_is_not_Running._The_SNMP_Agent_cannot_be_started."));
		status2.setText("   "+MrmGuiUtils
				.getBundleString("To_start_the_SNMP_Agent,_first_start_the_HotView_Server,_and_then_click_Start_SNMP_Agent."));	
		// Replaced by updateServerStatusPanel during the refresh below, unless that refresh throws
		// first.
		serverStatus.setText(MrmGuiUtils.getBundleString("Both_Services_not_running"));

		checkForServicesRunning();
		/*  *********Stop Hot View Server Panel***** */
		jLabel4.setText(MrmGuiUtils.getBundleString("WARNING_:"));
		jLabel3.setText("   "+MrmGuiUtils.getBundleString("When_you_stop_the_HotView_Server,_all_HotView_client_sessions_terminate."));
		jLabel2.setText("   "+ MrmGuiUtils.getBundleString("To_stop_the_HotView_Server,_click_Stop_HotView_Server."));
		
		/*  **********Radius Panel******** */
		radiusWarningLabel.setText(MrmGuiUtils.getBundleString("WARNING_:"));
		radiusStatusLabel1.setText(MrmGuiUtils
				.getBundleString("Stopping_the_RADIUS_Manager_will_disrupt_the_operation_of_AUTOCONFIG_HotClient_CPEs."));
		/*  **********Network Monitor Panel******** */
			statusLabel2.setText(MrmGuiUtils.getBundleString("WARNING_:"));	}

	/**
	 * Closes the AP, controller and general sessions in that order, but only with RMI and a stored
	 * client id. An exception stops the sequence at that point and is logged.
	 */
	public void closeSession() {
		try {
			if (useRmi && clientId != 0) {
				NmsRmiUtil.getRmiRemoteObject().closeApSession(clientId);
				NmsRmiUtil.getRmiRemoteObject().closeControllerSession(clientId);
				NmsRmiUtil.getRmiRemoteObject().closeSession(clientId);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Always accepts; nothing is validated or saved.
	 */
	public boolean doOk(Object evt) {
		return true;
	}

	public void doCancel(Object evt) {}

	public String getHelpTopicId() {
		return HELP_TOPIC_ID;
	}

}
