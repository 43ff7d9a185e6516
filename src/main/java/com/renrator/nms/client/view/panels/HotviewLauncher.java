/*
 * Builds a Swing window that starts the HotView Pro quick launcher, server, client, server
 * configuration and Policy Manager configuration programs, passing an OS-dependent path to
 * RenratorUtil.systemCommand. The constructor loads localized texts, builds the widgets in
 * initComponents, then applies saved settings and branding in initData. main creates this window
 * and a floating-bar alternative, shows one of them according to the persisted launcher mode, and
 * starts a daemon thread that polls every ten seconds whether the server and Policy Manager are
 * running. The polled flags gate the icon handlers. The static fields launcher, skinLauncher and
 * the description labels are shared by the instance, its handlers and the polling thread.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.WinServiceManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

public class HotviewLauncher extends JFrame {
	/**
	 * Written by setServerStatus from the polling thread. The quick-launch, server and Policy
	 * Manager icons and selectLanguage read it and refuse to act while it is true.
	 */
	private boolean serverIsRunning = false;
	/**
	 * Written by setPolicyManagerStatus. The quick-launch, server and client icon handlers read it
	 * and refuse to launch while it is true.
	 */
	private boolean policyMgrIsRunning = false;
	
	public boolean onTopFlag = false;

	/**
	 * Base name for every Linux path, every Windows executable name and the Windows service name
	 * below, so rebranding changes all of them at once.
	 */
	public static String HOTVIEW_NAME = NmsclGuiUtils.rebrandedString("HotView");
	/**
	 * Read once when the class loads. ResourceBundle.getBundle throws MissingResourceException if
	 * the BuildInfo bundle or key is absent, and then the class cannot be initialized at all.
	 */
	public static String HOTVIEW_VERSION = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.version");
	public static String HOTVIEW_BUILD_NUMBER = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo").getString("build.number.major");
	public static String HOTVIEW_SERVICE_NAME = NmsclGuiUtils.rebrandedString("HotViewServer");

	private static final String LINUX_OS = "linux";
	private static final String WINDOWS_OS = "windows";

	/**
	 * Linux paths are the install directory plus name, a fixed infix and the version, with no
	 * extension. For example, with name "HotView" and version "3.0", the quick path ends in
	 * "HotView_Pro_3.0".
	 */
	public static String HOTVIEW_QUICK_PATH_LINUX = RenratorUtil.getMrmInstallDir() + HOTVIEW_NAME + "_Pro_" + HOTVIEW_VERSION;
	public static String HOTVIEW_PRO_SERVER_PATH_LINUX = RenratorUtil.getMrmInstallDir() + HOTVIEW_NAME + "_Pro_Server_" + HOTVIEW_VERSION;
	public static String HOTVIEW_PRO_CLIENT_PATH_LINUX = RenratorUtil.getMrmInstallDir() + HOTVIEW_NAME + "_Pro_Client_"+ HOTVIEW_VERSION;
	public static String HOTVIEW_PRO_SERVER_CONFIG_PATH_LINUX = RenratorUtil.getMrmInstallDir()	+ HOTVIEW_NAME + "_Pro_Server_Configuration_" + HOTVIEW_VERSION;
	public static String HOTVIEW_PRO_POLICY_MANAGER_CONFIG_PATH_LINUX = RenratorUtil.getMrmInstallDir()	+ HOTVIEW_NAME + "_Pro_CPE_Policy_Manager_Configuration_" + HOTVIEW_VERSION;

	/**
	 * Windows entries are bare file names ending in ".exe" with no directory part, unlike the
	 * Linux ones. For example, with name "HotView" and version "3.0", the quick launcher becomes
	 * "HotView Pro 3.0.exe".
	 */
	public static String HOTVIEW_QUICK_PATH_WINDOWS = HOTVIEW_NAME + " Pro " + HOTVIEW_VERSION + ".exe";
	public static String HOTVIEW_PRO_SERVER_PATH_WINDOWS = HOTVIEW_NAME + " Pro Server " + HOTVIEW_VERSION + ".exe";
	public static String HOTVIEW_PRO_CLIENT_PATH_WINDOWS = HOTVIEW_NAME + " Pro Client " + HOTVIEW_VERSION+ ".exe";
	public static String HOTVIEW_PRO_SERVER_CONFIG_PATH_WINDOWS = HOTVIEW_NAME	+ " Pro Server Configuration "+ HOTVIEW_VERSION + ".exe";
	public static String HOTVIEW_PRO_POLICY_MANAGER_CONFIG_PATH_WINDOWS = HOTVIEW_NAME	+ " Pro CPE Policy Manager "+ HOTVIEW_VERSION + ".exe";

	/**
	 * Key under which the launcher mode is persisted. skinModeMenuItemActionPerformed writes
	 * LAUNCHER_MODE_SKIN, and main reads the key with LAUNCHER_MODE_ORIGINAL as the default.
	 */
	public static final String PROPERTY_DB_USAGE_FLAG = "launcherMode";
	public static final String LAUNCHER_MODE_ORIGINAL = "originalMode";
	public static final String LAUNCHER_MODE_SKIN = "skinMode";

	/**
	 * Cached result of getOsType. It starts false, so before any Linux or Windows match the Linux
	 * paths are chosen.
	 */
	private static boolean osFlag = false;
	
	
	/**
	 * Matches os.name case-insensitively, checking "linux" first. "Windows 10" sets true and
	 * "Linux" sets false. A name with neither word, such as "Mac OS X", leaves the previous value,
	 * which on the first call is false.
	 */
	public static boolean getOsType() {

		// Windows = true, Linux = false; otherwise the last result is kept
		String osType = System.getProperty("os.name", "not specified");
		if (osType.toLowerCase().contains(LINUX_OS))
			osFlag = false;
		else if (osType.toLowerCase().contains(WINDOWS_OS))
			osFlag = true;

		return osFlag;
	}

	/**
	 * Each of the five path getters calls getOsType afresh and returns the Linux constant when it
	 * is false, otherwise the Windows one.
	 */
	public String getHotViewQuick() {
		if (!getOsType()) {
			return HOTVIEW_QUICK_PATH_LINUX;
		}
		return HOTVIEW_QUICK_PATH_WINDOWS;
	}

	public String getHotViewProServer() {
		if (!getOsType()) {
			return HOTVIEW_PRO_SERVER_PATH_LINUX;
		}
		return HOTVIEW_PRO_SERVER_PATH_WINDOWS;
	}

	public String getHotViewProClient() {
		if (!getOsType()) {
			return HOTVIEW_PRO_CLIENT_PATH_LINUX;
		}
		return HOTVIEW_PRO_CLIENT_PATH_WINDOWS;
	}

	public String getHotViewProSConfig() {

		if (!getOsType()) {
			return HOTVIEW_PRO_SERVER_CONFIG_PATH_LINUX;
		}
		return HOTVIEW_PRO_SERVER_CONFIG_PATH_WINDOWS;
	}
	public String getHotViewProPolicyMgrConfig() {

		if (!getOsType()) {
			return HOTVIEW_PRO_POLICY_MANAGER_CONFIG_PATH_LINUX;
		}
		return HOTVIEW_PRO_POLICY_MANAGER_CONFIG_PATH_WINDOWS;
	}

	
	/**
	 * Order matters: the locale is configured before any bundle string is fetched, and the five
	 * description labels must exist before initComponents places them in the grid. initData then
	 * reads components that initComponents created.
	 */
	public HotviewLauncher() {
		RenratorUtil.configureLocale();
		
		// These exact String objects also become the language items' texts, which selectLanguage
		// compares by identity.
		autoString = Utils.getBundleString("Auto-Detect");
		engString = Utils.getBundleString("English");
		simChString = Utils.getBundleString("Simplified_Chinese");
		traChString = Utils.getBundleString("Traditional_Chinese");
		
		// The description labels are static, so building a second launcher replaces the ones
		// shared with refreshLabels. Each text joins several bundle sentences with single spaces.
		quickLaunchComment = new WrappingLabel(Utils
							.getBundleString("This_launches_both_the_server_and_the_client.")
							+ " "
							+ Utils
									.getBundleString("CAUTION:_launching_both_applications_with_this_icon_will_cause_both_applications_to_terminate_when_you_quit.")
							+ " "
							+ Utils
									.getBundleString("This_is_undesirable_when_you_are_on_the_primary_NMS_machine.")
							+ " "
							+ Utils
									.getBundleString("It_is_intended_to_be_used_for_field_test_and_configuration_machines.")
							+ " "
							+ Utils
									.getBundleString("You_may_wish_to_remove_this_shortcut_from_the_primary_NMS_machine."),
							true, 0, 48, Color.WHITE );
		clientComment = new WrappingLabel(Utils
							.getBundleString("This_launches_the_HotView_Pro_client_application.")
							+ " "
							+ Utils
									.getBundleString("The_client_can_run_on_any_machine_which_can_reach_the_server_via_an_IP_connection."),
							true, 0, 48, Color.WHITE );
		
		serverComment = new WrappingLabel(Utils
							.getBundleString("This_launches_the_HotView_Pro_Server_application.")
							+ " "
							+ Utils
									.getBundleString("This_application_should_run_continuously_on_the_primary_network_management_server_machine."),
							true, 0, 48, Color.WHITE );
							
		serverCfgComment = new WrappingLabel(Utils
							.getBundleString("This_launches_the_Server_Configuration_application.")
							+ " "
							+ Utils
									.getBundleString("This_should_be_done_on_initial_installation,_but_does_not_usually_need_to_be_done_again_unless_there_is_a_major_change_in_configuration.")
							+ " "
							+ Utils
									.getBundleString("Most_Server_parameters_can_be_modified_from_within_HotView_Pro."),
	                        true, 0, 48, Color.WHITE );
		policyMgrComment = new WrappingLabel(Utils
								.getBundleString("This_launches_the_Policy_Manager_Configuration_application.")
								+ " "
								+ Utils
										.getBundleString("This_should_be_done_on_initial_installation,_but_does_not_usually_need_to_be_done_again_unless_there_is_a_major_change_in_configuration.")
								+ " "
								+ Utils
										.getBundleString("Most_Server_parameters_can_be_modified_from_within_HotView_Pro."),
		                            true, 0, 48, Color.WHITE );	
		// Builds every widget and the menu bar; nothing below may run before it.
		initComponents();
		// Applies saved on-top, language and licensing settings, branding, the logo and the
		// OS-dependent service checkbox.
		initData();
		
		// Hides the whole Policy Manager row when CPE support is off.
		showPolicyManager(Utils.isCpeSupport());
	}

	/**
	 * Lays out the content pane as a white GridBag panel in the centre and a one-line status text
	 * area in the south, and builds the File, Option and Help menus. Each launch icon gets a
	 * MouseListener for hover text and right-click popups and an ActionListener for the actual
	 * launch.
	 */
	private void initComponents() {// GEN-BEGIN:initComponents
		languageButtonGroup = new javax.swing.ButtonGroup();
		jPanel1 = new javax.swing.JPanel();
		textArea = new javax.swing.JTextArea();
		jPanel2 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jButton4 = new javax.swing.JButton();
		jButton5 = new javax.swing.JButton();
		hvIcon = new javax.swing.JButton();
		hvServerIcon = new javax.swing.JButton();
		hvClientIcon = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();
		hvConfigIcon = new javax.swing.JButton();
		jButton3 = new javax.swing.JButton();
		jTextArea1 = quickLaunchComment;
		jTextArea2 = serverComment;
		jTextArea3 = clientComment;
		jTextArea4 = serverCfgComment;
		policyMgrIcon = new javax.swing.JButton();
		policyMgrButton = new javax.swing.JButton();
		jTextArea5 = policyMgrComment;
		jPanel3 = new javax.swing.JPanel();
		jButton1 = new javax.swing.JButton();
		jCheckBox1 = new javax.swing.JCheckBox();
		jMenuBar1 = new javax.swing.JMenuBar();
		jMenu1 = new javax.swing.JMenu();
		runQuick = new javax.swing.JMenuItem();
		jMenuItem2 = new javax.swing.JMenuItem();
		jMenuItem3 = new javax.swing.JMenuItem();
		jMenuItem4 = new javax.swing.JMenuItem();
		jSeparator1 = new javax.swing.JSeparator();
		exitMenuItem = new javax.swing.JMenuItem();
		jMenu4 = new javax.swing.JMenu();
		jMenu2 = new javax.swing.JMenu();
		autoMenuItem = new javax.swing.JRadioButtonMenuItem();
		englishMenuItem = new javax.swing.JRadioButtonMenuItem();
		simChMenuItem = new javax.swing.JRadioButtonMenuItem();
		traChMenuItem = new javax.swing.JRadioButtonMenuItem();
		skinModeMenuItem = new javax.swing.JCheckBoxMenuItem();
		setOnTopCheck = new javax.swing.JCheckBoxMenuItem();
		manageLicensedMenuItem = new javax.swing.JCheckBoxMenuItem();
		jMenu3 = new javax.swing.JMenu();
		aboutMenuItem = new javax.swing.JMenuItem();

		// Closing this window ends the whole JVM, including the floating bar.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setIconImage(new javax.swing.ImageIcon(
				getClass().getResource("/images/logo16-A.gif")).getImage());
		// Bottom strip whose text the hover handlers set and mouseRollOff clears.
		jPanel1.setLayout(new java.awt.BorderLayout());

		textArea.setEditable(false);
		textArea.setBorder(javax.swing.BorderFactory.createEtchedBorder(
				new java.awt.Color(204, 204, 255), null));
		jPanel1.add(textArea, java.awt.BorderLayout.CENTER);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		jPanel2.setBackground(new java.awt.Color(255, 255, 255));
		jPanel2.setBorder(javax.swing.BorderFactory.createEtchedBorder(
				new java.awt.Color(204, 204, 204),
				new java.awt.Color(204, 204, 255)));
		// Column 0 holds the launch icons, each four rows high. Column 1 holds headings and
		// descriptions: quick launch in rows 1–5, server in rows 6–10, client in rows 11–14,
		// server configuration in rows 15–18, and Policy Manager in rows 19–22.
		jPanel2.setLayout(new java.awt.GridBagLayout());

		jLabel1.setText(Utils
				.getBundleString("Single_click_on_an_icon_below_to_launch_an_application."));
		java.awt.GridBagConstraints gridBagConstraints;

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		jPanel2.add(jLabel1, gridBagConstraints);

		// Section headings are image-only buttons with no border or fill, so they look like
		// pictures and have no listeners.
		jButton4.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/hotview_quick_launch_heading.gif")));
		jButton4.setBorderPainted(false);
		jButton4.setContentAreaFilled(false);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 60, 10, 10);
		jPanel2.add(jButton4, gridBagConstraints);

		jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/hotview_pro_heading.gif")));
		jButton5.setBorderPainted(false);
		jButton5.setContentAreaFilled(false);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(10, 60, 10, 10);
		jPanel2.add(jButton5, gridBagConstraints);

		hvIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/quick_launch_icon.gif")));
		hvIcon.setToolTipText(Utils.getBundleString("HotView_Pro_Quick_Launch"));
		hvIcon.setBorderPainted(false);
		hvIcon.setContentAreaFilled(false);
		// mouseClicked opens the right-click popup and sets the wait cursor, mouseEntered shows
		// hover text, and the ActionListener below performs the left-click launch.
		hvIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				hvIconMouseClicked(evt);
			}

			public void mouseEntered(java.awt.event.MouseEvent evt) {
				mouseRollonHv(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				mouseRollOff(evt);
			}
		});

		hvIcon.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hvIconActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridheight = 4;
		// Spans rows 2–5 beside the quick-launch description placed at column 1, rows 2–5.
		jPanel2.add(hvIcon, gridBagConstraints);

		hvServerIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/server_icon_stopped.gif")));
		hvServerIcon.setToolTipText(Utils.getBundleString("HotView_Pro_Server"));
		hvServerIcon.setBorderPainted(false);
		hvServerIcon.setContentAreaFilled(false);
		hvServerIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				hvServerIconMouseClicked(evt);
			}

			public void mouseEntered(java.awt.event.MouseEvent evt) {
				mouseRollOnServer(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				mouseRollOff(evt);
			}
		});

		hvServerIcon.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hvServerIconActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridheight = 4;
		// Rows 7–10: row 7 of column 1 holds the server heading panel, and rows 8–10 hold the
		// server description.
		jPanel2.add(hvServerIcon, gridBagConstraints);

		hvClientIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/client_icon.gif")));
		hvClientIcon.setToolTipText(Utils.getBundleString("HotView_Pro_Client"));
		hvClientIcon.setBorderPainted(false);
		hvClientIcon.setContentAreaFilled(false);
		hvClientIcon.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hvClientIconActionPerformed(evt);
			}
		});
		hvClientIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				hvClientIconMouseClicked(evt);
			}

			public void mouseEntered(java.awt.event.MouseEvent evt) {
				mouseRollOnClient(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				mouseRollOff(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.gridheight = 4;
		// Rows 11–14: the client heading sits in row 11 and its description in rows 12–14.
		jPanel2.add(hvClientIcon, gridBagConstraints);

		jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/client_heading.gif")));
		jButton2.setBorderPainted(false);
		jButton2.setContentAreaFilled(false);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 11;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
		jPanel2.add(jButton2, gridBagConstraints);

		hvConfigIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/config_icon.gif")));
		hvConfigIcon.setToolTipText(Utils
				.getBundleString("HotView_Pro_Server_Configuration"));
		hvConfigIcon.setBorderPainted(false);
		hvConfigIcon.setContentAreaFilled(false);
		hvConfigIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				hvConfigIconMouseClicked(evt);
			}

			public void mouseEntered(java.awt.event.MouseEvent evt) {
				mouseRollOnSConfig(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				mouseRollOff(evt);
			}
		});

		hvConfigIcon.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				hvConfigIconActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.gridheight = 4;
		// Rows 15–18: the configuration heading sits in row 15 and its description in rows 16–18.
		jPanel2.add(hvConfigIcon, gridBagConstraints);

		jButton3.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/server_config_heading.gif")));
		jButton3.setBorderPainted(false);
		jButton3.setContentAreaFilled(false);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 15;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
		jPanel2.add(jButton3, gridBagConstraints);

		// jTextArea1 is the static quickLaunchComment label, so these settings apply to the shared
		// object.
		jTextArea1.setEditable(false);
		jTextArea1.setLineWrap(true);
		jTextArea1.setWrapStyleWord(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		jPanel2.add(jTextArea1, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		jPanel2.add(jTextArea2, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 12;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		jPanel2.add(jTextArea3, gridBagConstraints);

		jTextArea4.setEditable(false);
		jTextArea4.setLineWrap(true);
		jTextArea4.setWrapStyleWord(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 16;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		jPanel2.add(jTextArea4, gridBagConstraints);

		policyMgrIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/policy_mgr_icon.gif")));
		policyMgrIcon.setToolTipText(Utils.getBundleString("HotView_Pro_Quick_Launch"));
		policyMgrIcon.setBorderPainted(false);
		policyMgrIcon.setContentAreaFilled(false);
		policyMgrIcon.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				policyMgrIconMouseClicked(evt);
			}

			public void mouseEntered(java.awt.event.MouseEvent evt) {
				policyMgrIconmouseRollonHv(evt);
			}

			public void mouseExited(java.awt.event.MouseEvent evt) {
				mouseRollOff(evt);
			}
		});

		policyMgrIcon.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				policyMgrIconActionPerformed(evt);
			}
		});

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 19;
		gridBagConstraints.gridheight = 4;
		// Rows 19–22: showPolicyManager hides this icon together with its heading and description.
		jPanel2.add(policyMgrIcon, gridBagConstraints);

		policyMgrButton.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/policy_mgr_config_heading.gif")));
		policyMgrButton.setBorderPainted(false);
		policyMgrButton.setContentAreaFilled(false);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 19;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.insets = new java.awt.Insets(2, 10, 2, 10);
		jPanel2.add(policyMgrButton, gridBagConstraints);

		jTextArea5.setEditable(false);
		jTextArea5.setLineWrap(true);
		jTextArea5.setWrapStyleWord(true);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 20;
		gridBagConstraints.gridheight = 3;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		jPanel2.add(jTextArea5, gridBagConstraints);
		
		jPanel3.setBackground(new java.awt.Color(255, 255, 255));
		// Holds the server heading and the run-as-service checkbox in one row, placed at column 1,
		// row 7 above the server description.
		jPanel3.setLayout(new java.awt.FlowLayout(
				java.awt.FlowLayout.LEFT));

		jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/images/server_heading.gif")));
		jButton1.setBorderPainted(false);
		jButton1.setContentAreaFilled(false);
		jPanel3.add(jButton1);

		jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
		// initData shows this checkbox only on Windows. hvServerIconActionPerformed starts the
		// Windows service instead of the program while it is ticked.
		jCheckBox1.setText(Utils.getBundleString("Run_as_service"));
		jPanel3.add(jCheckBox1);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		jPanel2.add(jPanel3, gridBagConstraints);

		getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

		// The File menu entries launch the same programs as the icons by calling their handlers,
		// which go straight to runProcess.
		jMenu1.setMnemonic('F');
		jMenu1.setText(Utils.getBundleString("File"));

		runQuick.setMnemonic('Q');
		runQuick.setText(Utils.getBundleString("Run_HotView_Pro_Quick_Launcher"));
		runQuick.setToolTipText(Utils.getBundleString("Run_HotView_Pro_Quick_Launcher"));
		runQuick.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				runQuickActionPerformed(evt);
			}
		});

		jMenu1.add(runQuick);

		jMenuItem2.setMnemonic('S');
		jMenuItem2.setText(Utils.getBundleString("Run_HotView_Pro_Server"));
		jMenuItem2.setToolTipText(Utils.getBundleString("Run_HotView_Pro_Server"));
		jMenuItem2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem2ActionPerformed(evt);
			}
		});

		jMenu1.add(jMenuItem2);

		jMenuItem3.setMnemonic('C');
		jMenuItem3.setText(Utils.getBundleString("Run_HotView_Pro_Client"));
		jMenuItem3.setToolTipText(Utils.getBundleString("Run_HotView_Pro_Client"));
		jMenuItem3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem3ActionPerformed(evt);
			}
		});

		jMenu1.add(jMenuItem3);

		jMenuItem4.setMnemonic('G');
		jMenuItem4.setText(Utils.getBundleString("Run_HotView_Server_Configuration"));
		jMenuItem4.setToolTipText(Utils.getBundleString("Run_HotView_Server_Configuration"));
		jMenuItem4.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItem4ActionPerformed(evt);
			}
		});

		jMenu1.add(jMenuItem4);

		jMenu1.add(jSeparator1);

		exitMenuItem.setMnemonic('X');
		exitMenuItem.setText(Utils.getBundleString("Exit"));
		exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				exitMenuItemActionPerformed(evt);
			}
		});

		jMenu1.add(exitMenuItem);

		jMenuBar1.add(jMenu1);

		jMenu4.setMnemonic('O');
		jMenu4.setText(Utils.getBundleString("Option"));
		jMenu4.setToolTipText("");
		jMenu2.setMnemonic('T');
		jMenu2.setText(Utils.getBundleString("Select_Language"));
		// The ButtonGroup keeps exactly one language item selected. Auto-Detect starts selected,
		// and initData may replace it with the saved choice.
		languageButtonGroup.add(autoMenuItem);
		autoMenuItem.setMnemonic('A');
		autoMenuItem.setSelected(true);
		autoMenuItem.setText(autoString);
		// An item's action command defaults to its text, which is one of the four language
		// strings; selectLanguage relies on this.
		autoMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectLanguage(evt);
			}
		});

		jMenu2.add(autoMenuItem);

		languageButtonGroup.add(englishMenuItem);
		englishMenuItem.setMnemonic('E');
		englishMenuItem.setText(engString);
		englishMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectLanguage(evt);
			}
		});

		jMenu2.add(englishMenuItem);

		languageButtonGroup.add(simChMenuItem);
		simChMenuItem.setMnemonic('S');
		simChMenuItem.setText(simChString);
		simChMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectLanguage(evt);
			}
		});

		jMenu2.add(simChMenuItem);

		languageButtonGroup.add(traChMenuItem);
		traChMenuItem.setMnemonic('T');
		traChMenuItem.setText(traChString);
		traChMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectLanguage(evt);
			}
		});

		jMenu2.add(traChMenuItem);

		jMenu4.add(jMenu2);

		// Switches to the floating-bar launcher. setVisibleMode keeps this checkbox equal to the
		// inverse of this window's visibility.
		skinModeMenuItem.setMnemonic('F');
		skinModeMenuItem
				.setText(Utils
						.getBundleString("Show_Launcher_as_Floating_Bar"));
		skinModeMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				skinModeMenuItemActionPerformed(evt);
			}
		});

		jMenu4.add(skinModeMenuItem);

		// Applies always-on-top to both launcher windows through setOnTopCheckActionPerformed.
		setOnTopCheck.setMnemonic('A');
		setOnTopCheck.setText(Utils
				.getBundleString("Show_Always_On_Top"));
		setOnTopCheck.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				setOnTopCheckActionPerformed(evt);
			}
		});
		
		jMenu4.add(setOnTopCheck);
		// hidden again in initData for OEM license builds
		manageLicensedMenuItem.setMnemonic('L');
		manageLicensedMenuItem
				.setText(Utils
						.getBundleString("Manage_Licensed_HotPort_Nodes"));
		manageLicensedMenuItem
				.addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						manageLicensedMenuItemActionPerformed(evt);
					}
				});

		jMenu4.add(manageLicensedMenuItem);
		jMenuBar1.add(jMenu4);
		jMenu3.setMnemonic('H');
		jMenu3.setText(Utils.getBundleString("Help"));
		aboutMenuItem.setMnemonic('A');
		aboutMenuItem.setText(Utils.getBundleString("About"));
		aboutMenuItem.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				aboutMenuItemActionPerformed(evt);
			}
		});

		jMenu3.add(aboutMenuItem);

		jMenuBar1.add(jMenu3);

		// initData later appends glue and the logo button to this same bar and sets it again.
		setJMenuBar(jMenuBar1);

		// Sizes the frame to its preferred layout; main then overrides this with setSize(725,
		// 650).
		pack();
	}// GEN-END:initComponents
	
	/**
	 * Toggles the three Policy Manager widgets together so the row is either fully shown or fully
	 * hidden.
	 */
	private void showPolicyManager(boolean flag)
	{
		policyMgrIcon.setVisible(flag);
		policyMgrButton.setVisible(flag);
		jTextArea5.setVisible(flag);
		
	}

	/**
	 * Hover text for the Policy Manager icon; mouseRollOff clears it on exit.
	 */
	private void policyMgrIconmouseRollonHv(java.awt.event.MouseEvent evt) {
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		textArea.setText(Utils.getBundleString("HotView_Pro_Policy_Manager_Configuration"));
	}

	/**
	 * Button 3 opens a one-item popup that launches the configuration program. Every click,
	 * including a left click, also sets the wait cursor.
	 */
	private void policyMgrIconMouseClicked(java.awt.event.MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON3) {
			makePopupMenu(Utils
					.getBundleString("HotView_Pro_Policy_Manager_Configuration"), evt);
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	/**
	 * Refused while the server runs. The icon is disabled only for the duration of runProcess,
	 * which includes its two-second pause.
	 */
	private void policyMgrIconActionPerformed(java.awt.event.ActionEvent evt) {
		if (serverIsRunning) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils
									.getBundleString("Policy_Manager_cannot_be_invoked_when_HotView_Pro_Server_is_already_running"),
							"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		policyMgrIcon.setEnabled(false);
		runProcess(getHotViewProPolicyMgrConfig());
		// runProcess has already restored the default cursor, so this leaves the wait cursor
		// showing until mouseRollOff or setServerStatus(true) replaces it.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		policyMgrIcon.setEnabled(true);

		
	}

	
	/**
	 * Refused while the server runs. Otherwise it persists the chosen language as 0–3 and re-reads
	 * every visible text through refreshLabels.
	 */
	private void selectLanguage(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_selectLanguage
		
		if ( serverIsRunning ) {
			JOptionPane
			.showMessageDialog(
					this,
					Utils
							.getBundleString("HotView_Pro_Server_is_already_running.\nIt_must_be_shut_down_in_order_to_change_language_settings."),
					"Error",JOptionPane.ERROR_MESSAGE);
			return;
		} 
		
		// Any command matching none of the four strings stays 0, the Auto-Detect value.
		int languageValue = 0;
		
		// The comparison is by identity. It matches because each item's text was set from these
		// same String fields, and refreshLabels reassigns the fields and the item texts together;
		// setting one without the other stops the matching.
		if ( evt.getActionCommand() == autoString )
			languageValue = 0;
		else if ( evt.getActionCommand() == engString )
			languageValue = 1;
		else if ( evt.getActionCommand() == simChString )
			languageValue = 2;
		else if ( evt.getActionCommand() == traChString )
			languageValue = 3;
		
		// The new value is stored before refreshLabels fetches bundle strings again. The window is
		// then repainted and revalidated so longer or shorter texts relayout.
		RenratorUtil.setLanuageConfig(languageValue);	
		refreshLabels();
		repaint();
		getRootPane().revalidate();
	}
	
	/**
	 * Server configuration is launched regardless of the server or Policy Manager state.
	 */
	private void hvConfigIconActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_hvConfigIconActionPerformed
		hvConfigIcon.setEnabled(false);
		runProcess(getHotViewProSConfig());
		hvConfigIcon.setEnabled(true);
	}// GEN-LAST:event_hvConfigIconActionPerformed

	/**
	 * The client is refused only while the Policy Manager runs; a running server does not block
	 * it.
	 */
	private void hvClientIconActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_hvClientIconActionPerformed
		if (policyMgrIsRunning) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils
									.getBundleString("Policy_Manager_is_already_running.\nClose_Policy_Manager_Configuration_application_to_proceed."),
							"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		hvClientIcon.setEnabled(false);
		runProcess(getHotViewProClient());
		hvClientIcon.setEnabled(true);

	}// GEN-LAST:event_hvClientIconActionPerformed

	/**
	 * Refused if the server or the Policy Manager already runs. Otherwise the server starts either
	 * as the Windows service or as a normal process, depending on the checkbox.
	 */
	private void hvServerIconActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_hvServerIconActionPerformed
		if (serverIsRunning) {
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("HotView_Pro_Server_is_already_running.\nUse_the_Server_Configuration_application_to_stop_the_server_process."),
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if (policyMgrIsRunning) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils
									.getBundleString("Policy_Manager_is_already_running.\nClose_Policy_Manager_Configuration_application_to_proceed."),
							"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		// Disabled during the whole attempt and re-enabled at the end on every path that gets this
		// far.
		hvServerIcon.setEnabled(false);
		// Check if jCheckBox1 is selected
		if (jCheckBox1.isSelected()) {
			// get service Status
			if (WinServiceManager.queryService(HOTVIEW_SERVICE_NAME + HOTVIEW_VERSION) == null) {
				// A null query result is treated as "service not configured", and no start is
				// attempted.
				JOptionPane
						.showMessageDialog(
								this,
								Utils
										.getBundleString("HotView_Pro_Service_not_configured.\nUse_the_Server_Configuration_application_to_configure_hot_view_pro_service."),
								"Error", JOptionPane.ERROR_MESSAGE);

			} else {
				// The service name is the service base name and the version joined with no
				// separator, for example "HotViewServer" plus "3.0" gives "HotViewServer3.0". The
				// returned text is inspected as a string.
				String result = WinServiceManager.startService(HOTVIEW_SERVICE_NAME + HOTVIEW_VERSION);

				// if the service failed to start, report the reason
				if (result.contains("FAILED")) {
					// Only results containing "FAILED" together with "logon failure" or "disabled"
					// produce a dialog; any other failure shows no message.
					if (result.contains("logon failure")) {
						JOptionPane
								.showMessageDialog(
										this,
										Utils
												.getBundleString("Unable_to_start_HotView_as_service"),
										"Error", JOptionPane.ERROR_MESSAGE);
					} else if (result.contains("disabled")) {
						JOptionPane
								.showMessageDialog(
										this,
										Utils
												.getBundleString("HotView_Pro_Service_is_disabled.\nUse_the_Server_Configuration_application_to_enable_HotView_Pro_Service."),
										"Error", JOptionPane.ERROR_MESSAGE);
					}
				}

			}

		} else {

			// Unticked, or on Linux where the checkbox is hidden, the server executable for the
			// current OS is run directly.
			runProcess(getHotViewProServer());
		}
		
		// The wait cursor stays until the polling thread sees the server up and
		// setServerStatus(true) resets it, or the pointer leaves the icon.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		hvServerIcon.setEnabled(true);

	}// GEN-LAST:event_hvServerIconActionPerformed

	/**
	 * Quick launch starts server and client together, so it is refused if either the server or the
	 * Policy Manager already runs.
	 */
	private void hvIconActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_hvIconActionPerformed
		if (serverIsRunning) {
			JOptionPane.showMessageDialog(this,
					Utils.getBundleString("HotView_Pro_Server_is_already_running.\nUse_the_Server_Configuration_application_to_stop_the_server_process."),
					"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (policyMgrIsRunning) {
			JOptionPane
					.showMessageDialog(
							this,
							Utils
									.getBundleString("Policy_Manager_is_already_running.\nClose_Policy_Manager_Configuration_application_to_proceed."),
							"Error", JOptionPane.ERROR_MESSAGE);
			return;
		}
		hvIcon.setEnabled(false);
		runProcess(getHotViewQuick());
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		hvIcon.setEnabled(true);
	}// GEN-LAST:event_hvIconActionPerformed

	/**
	 * The File menu entries call runProcess directly, without the running-server and Policy
	 * Manager checks the icons make.
	 */
	private void jMenuItem4ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jMenuItem4ActionPerformed
		runProcess(getHotViewProSConfig());
	}// GEN-LAST:event_jMenuItem4ActionPerformed

	private void jMenuItem3ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jMenuItem3ActionPerformed
		runProcess(getHotViewProClient());
	}// GEN-LAST:event_jMenuItem3ActionPerformed

	private void jMenuItem2ActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_jMenuItem2ActionPerformed
		runProcess(getHotViewProServer());
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}// GEN-LAST:event_jMenuItem2ActionPerformed

	private void runQuickActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_runQuickActionPerformed
		// Writes the resolved path to standard output before launching.
		System.out.println("<TEST> Run Quick Action from: " + getHotViewQuick());
		runProcess(getHotViewQuick());
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}// GEN-LAST:event_runQuickActionPerformed

	/**
	 * Applies the setting to both this frame and the floating bar, so skinLauncher must already
	 * have been created by main.
	 */
	private void setOnTopCheckActionPerformed(ActionEvent evt) {

		if (setOnTopCheck.isSelected()) {
			setOnTop(true);
			skinLauncher.setOnTop(true);
			
		} else {
			setOnTop(false);
			skinLauncher.setOnTop(false);
				
		}
	}

	/**
	 * Hides this window, shows the floating bar and stores "skinMode", so the next start through
	 * main opens the floating bar.
	 */
	private void skinModeMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_skinModeMenuItemActionPerformed

		setVisibleMode(false);
		skinLauncher.setVisibleMode(true);

		// save properties , this launcher mode
		PersistenceManager.getInstance().setNmsProperty(PROPERTY_DB_USAGE_FLAG,
				LAUNCHER_MODE_SKIN);
		// Without this save, the mode change would last only for the current run.
		PersistenceManager.getInstance().saveNmsProperties();
	}// GEN-LAST:event_skinModeMenuItemActionPerformed

	private void aboutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_aboutMenuItemActionPerformed
		// The false argument is passed unchanged to the shared About handler.
		RenratorActionListenerCollection.aboutActionPerformed(false);
	}// GEN-LAST:event_aboutMenuItemActionPerformed

	private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_exitMenuItemActionPerformed
		// Exits the JVM at once with status 0, closing both launcher windows.
		System.exit(0);
	}// GEN-LAST:event_exitMenuItemActionPerformed

	/**
	 * Button 3 only: a one-item popup whose item launches the same program as a left click.
	 */
	private void hvConfigIconMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_hvConfigIconMouseClicked
		if (evt.getButton() == MouseEvent.BUTTON3) {
			makePopupMenu(Utils
					.getBundleString("HotView_Pro_Server_Configuration"), evt);
		}
	}// GEN-LAST:event_hvConfigIconMouseClicked

	private void hvClientIconMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_hvClientIconMouseClicked
		if (evt.getButton() == MouseEvent.BUTTON3) {
			makePopupMenu(Utils.getBundleString("HotView_Pro_Client"), evt);
		}
	}// GEN-LAST:event_hvClientIconMouseClicked

	private void hvServerIconMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_hvServerIconMouseClicked
		if (evt.getButton() == MouseEvent.BUTTON3) {
			makePopupMenu(Utils.getBundleString("HotView_Pro_Server"), evt);
		}

		// Every click on the server icon, left or right, sets the wait cursor.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}// GEN-LAST:event_hvServerIconMouseClicked

	private void hvIconMouseClicked(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_hvIconMouseClicked
		if (evt.getButton() == MouseEvent.BUTTON3) {
			makePopupMenu(Utils
					.getBundleString("HotView_Pro_Quick_Launch"), evt);
		}

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}// GEN-LAST:event_hvIconMouseClicked

	/**
	 * Each hover handler shows the hand cursor and writes a short name into the bottom strip;
	 * mouseRollOff undoes both.
	 */
	private void mouseRollOnSConfig(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_mouseRollOnSConfig
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		textArea.setText(Utils.getBundleString("Server_Configuration"));
	}// GEN-LAST:event_mouseRollOnSConfig

	private void mouseRollOnClient(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_mouseRollOnClient
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		textArea.setText(Utils.getBundleString("HotView_Pro_Client"));
	}// GEN-LAST:event_mouseRollOnClient

	/**
	 * A null cursor makes the frame use its default cursor again, and the strip is reset to a
	 * single space.
	 */
	private void mouseRollOff(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_mouseRollOff
		setCursor(null);
		textArea.setText(" ");
	}// GEN-LAST:event_mouseRollOff

	private void mouseRollOnServer(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_mouseRollOnServer
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		textArea.setText(Utils.getBundleString("HotView_Pro_Server"));
	}// GEN-LAST:event_mouseRollOnServer

	private void mouseRollonHv(java.awt.event.MouseEvent evt) {// GEN-FIRST:event_mouseRollonHv
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		textArea.setText(Utils.getBundleString("Integrated_HotView"));
	}// GEN-LAST:event_mouseRollonHv

	/**
	 * Stores the checkbox state straight into the managed-licensed configuration.
	 */
	private void manageLicensedMenuItemActionPerformed(
			java.awt.event.ActionEvent evt) {// GEN-FIRST:event_manageLicensedMenuItemActionPerformed
		
		RenratorUtil.setManagedLicensedConfig(manageLicensedMenuItem
				.isSelected());
		
	}// GEN-LAST:event_manageLicensedMenuItemActionPerformed

	/**
	 * Runs after initComponents. It restores saved settings, sets the branded title and logo, and
	 * appends the logo to the right end of the menu bar.
	 */
	private void initData() {
		// alwaysOnTop is still at its default false when the constructor reaches this point, so
		// the check starts cleared.
		setOnTopCheck.setSelected(alwaysOnTop);
		// Glue takes the spare menu-bar width, pushing the logo button added later to the right
		// edge.
		jMenuBar1.add(Box.createHorizontalGlue());

		// The Forode branding needs both checks true. Otherwise the default logo and the
		// single-string title are used.
		if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()) {
			imageIconScalable = new ImageIconScalable(getClass().getResource(	
				"/images/forode_logo.gif"));
			
			
			setTitle(NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + NmsclGuiUtils.getRebrandingString("REBRAND_HotView")	
					+ Utils.getBundleString("Integrated_Launcher") + " - "
					+ Utils.getBundleString("Version") + ": " + HOTVIEW_VERSION);
			
		} else {
			imageIconScalable = new ImageIconScalable(getClass().getResource(	
				"/images/renratorLogoSmall.gif"));
			
			setTitle(Utils.getBundleString("Integrated_HotView_Launcher_-_Version:")	
					+ " " + HOTVIEW_VERSION);
		}

		// Multiplying by 1 stores the logo's natural width and height as an explicit scaled size,
		// so later doChange calls scale from it.
		doChange(1, true);
		// The logo is shown as a borderless, unfilled button with no margin, so only the image
		// appears.
		JButton iconMenu = new JButton(imageIconScalable);
		iconMenu.setFocusPainted(false);
		iconMenu.setMargin(new java.awt.Insets(0, 0, 0, 0));
		iconMenu.setBorderPainted(false);
		iconMenu.setContentAreaFilled(false);
		
		// Selects the radio item for the saved language 0–3. Any other value keeps Auto-Detect,
		// which initComponents selected.
		if ( RenratorUtil.getLanuageConfig() == 0 )
		{
			autoMenuItem.setSelected(true);
		}
		else if ( RenratorUtil.getLanuageConfig() == 1 )
		{
			englishMenuItem.setSelected(true);
		}
		else if ( RenratorUtil.getLanuageConfig() == 2 )
		{
			simChMenuItem.setSelected(true);
		}
		else if ( RenratorUtil.getLanuageConfig() == 3 )
		{
			traChMenuItem.setSelected(true);
		}
		
	
		// The checkbox first reflects the saved managed-licensed setting; OEM builds override this
		// just below.
		manageLicensedMenuItem.setSelected(RenratorUtil
				.getManagedLicensedConfig());
		
		// if oem Build for hotview then hide the menu elemnt
		if(NmsclGuiUtils.isHotViewOemLicenseServer() || NmsclGuiUtils.isHotViewOemLicenseClient()){
			//disbale the option to add a managed licensed connection
			manageLicensedMenuItem.setSelected(false);
			// In OEM license server or client builds, the option is cleared and hidden.
			manageLicensedMenuItem.setVisible(false);
			
			//make the status to false
			if(RenratorUtil.getManagedLicensedConfig()){
				// Writes false back only when the stored value was true, so OEM builds never keep
				// managed licensing on.
				RenratorUtil.setManagedLicensedConfig(manageLicensedMenuItem
						.isSelected());
			}
			
			
		}
		
		

		// Added after the glue, so the logo sits at the far right.
		jMenuBar1.add(iconMenu);
		setJMenuBar(jMenuBar1);

		// Run as service is only offered on Windows
		jCheckBox1.setVisible(getOsType());

	}

	/**
	 * Re-reads every localized text shown by this window and rebuilds the title, mirroring the
	 * constructor and initComponents. Any new text there must be added here too, or it will not
	 * change language.
	 */
	private void refreshLabels ()
	{
	 // Reassigned together with the item texts below, which keeps the identity match in
	 // selectLanguage working.
	 autoString = Utils.getBundleString("Auto-Detect");
	 engString = Utils.getBundleString("English");
	 simChString = Utils.getBundleString("Simplified_Chinese");
	 traChString = Utils.getBundleString("Traditional_Chinese");
		
	 
	 // Changes the shared static labels in place rather than creating new ones, so their grid
	 // positions are kept.
	 quickLaunchComment.setText(Utils.getBundleString("This_launches_both_the_server_and_the_client.")
				+ " "
				+ Utils.getBundleString("CAUTION:_launching_both_applications_with_this_icon_will_cause_both_applications_to_terminate_when_you_quit.")
				+ " "
				+ Utils.getBundleString("This_is_undesirable_when_you_are_on_the_primary_NMS_machine.")
				+ " "
				+ Utils.getBundleString("It_is_intended_to_be_used_for_field_test_and_configuration_machines.")
				+ " "
				+ Utils.getBundleString("You_may_wish_to_remove_this_shortcut_from_the_primary_NMS_machine."));
	 
	 clientComment.setText(Utils.getBundleString("This_launches_the_HotView_Pro_client_application.")
				+ " "
				+ Utils.getBundleString("The_client_can_run_on_any_machine_which_can_reach_the_server_via_an_IP_connection."));
	 
	 serverComment.setText(Utils.getBundleString("This_launches_the_HotView_Pro_Server_application.")
				+ " "
				+ Utils.getBundleString("This_application_should_run_continuously_on_the_primary_network_management_server_machine."));
	 
	 serverCfgComment.setText(Utils.getBundleString("This_launches_the_Server_Configuration_application.")
				+ " "
				+ Utils.getBundleString("This_should_be_done_on_initial_installation,_but_does_not_usually_need_to_be_done_again_unless_there_is_a_major_change_in_configuration.")
				+ " "
				+ Utils.getBundleString("Most_Server_parameters_can_be_modified_from_within_HotView_Pro."));
	 
	 policyMgrComment.setText(Utils.getBundleString("This_launches_the_Policy_Manager_Configuration_application.")
				+ " "
				+ Utils.getBundleString("This_should_be_done_on_initial_installation,_but_does_not_usually_need_to_be_done_again_unless_there_is_a_major_change_in_configuration.")
				+ " "
				+ Utils.getBundleString("Most_Server_parameters_can_be_modified_from_within_HotView_Pro."));
	 
	 jMenu1.setText(Utils.getBundleString("File"));
	 runQuick.setText(Utils.getBundleString("Run_HotView_Pro_Quick_Launcher"));
	 jMenuItem2.setText(Utils.getBundleString("Run_HotView_Pro_Server"));
	 jMenuItem3.setText(Utils.getBundleString("Run_HotView_Pro_Client"));
	 jMenuItem4.setText(Utils.getBundleString("Run_HotView_Server_Configuration"));
	 exitMenuItem.setText(Utils.getBundleString("Exit"));
	 jMenu4.setText(Utils.getBundleString("Option"));
	 jMenu2.setText(Utils.getBundleString("Select_Language"));
	 autoMenuItem.setText(autoString);
	 englishMenuItem.setText(engString);
	 simChMenuItem.setText(simChString);
	 traChMenuItem.setText(traChString);
	 skinModeMenuItem.setText(Utils.getBundleString("Show_Launcher_as_Floating_Bar"));
	 setOnTopCheck.setText(Utils.getBundleString("Show_Always_On_Top"));
	 jMenu3.setText(Utils.getBundleString("Help"));
	 aboutMenuItem.setText(Utils.getBundleString("About"));
	 hvIcon.setToolTipText(Utils.getBundleString("HotView_Pro_Quick_Launch"));
	 hvServerIcon.setToolTipText(Utils.getBundleString("HotView_Pro_Server"));
	 hvClientIcon.setToolTipText(Utils.getBundleString("HotView_Pro_Client"));
	 hvConfigIcon.setToolTipText(	Utils.getBundleString("HotView_Pro_Server_Configuration"));
	 runQuick.setToolTipText(Utils.getBundleString("Run_HotView_Pro_Quick_Launcher"));
	 jMenuItem2.setToolTipText(Utils.getBundleString("Run_HotView_Pro_Server"));
	 jMenuItem3.setToolTipText(Utils.getBundleString("Run_HotView_Pro_Client"));
	 jMenuItem4.setToolTipText(Utils.getBundleString("Run_HotView_Server_Configuration"));
	 jLabel1.setText(Utils.getBundleString("Single_click_on_an_icon_below_to_launch_an_application."));
	 jCheckBox1.setText(Utils.getBundleString("Run_as_service"));

	// Same title rule as initData.
	if (NmsclGuiUtils.isRebranded() && NmsclGuiUtils.isBrandForode()) {
		setTitle(NmsclGuiUtils.getRebrandingString("REBRAND_Renrator") + NmsclGuiUtils.getRebrandingString("REBRAND_HotView")	+ Utils.getBundleString("Integrated_Launcher") + " - "
				+ Utils.getBundleString("Version") + ": " + HOTVIEW_VERSION);
	} else {
		setTitle(Utils.getBundleString("Integrated_HotView_Launcher_-_Version:") + " "
				+ HOTVIEW_VERSION);
	}
	
	 
	}
	
	
	/**
	 * Builds a popup with one item labelled text and shows it at the click point within the
	 * clicked component. The item's action maps the event's source button to its program path and
	 * runs it.
	 */
	protected JPopupMenu makePopupMenu(String text, MouseEvent mvt)
	{
		JPopupMenu pop1 = new JPopupMenu();
		JMenuItem item1 = new JMenuItem(text);
		pop1.add(item1);
		// The cast assumes the event came from a JButton, which holds for the five icon listeners
		// that call this.
		final JButton button = (JButton) mvt.getSource();
		item1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				// Each icon matches exactly one branch. A source matching none leaves file null,
				// and runProcess is then called with null.
				String file = null;
				if (button == hvIcon) {
					file = getHotViewQuick();
				} else if (button == hvServerIcon) {
					file = getHotViewProServer();

				}
				if (button == hvClientIcon) {
					file = getHotViewProClient();
				}
				if (button == hvConfigIcon) {
					file = getHotViewProSConfig();

				}
				if (button == policyMgrIcon) {
					file = getHotViewProPolicyMgrConfig();
				}
				// Launches directly, without the running-state checks the icon handlers make.
				runProcess(file);
				
			}

		});

		// Coordinates are those of the click relative to the clicked component.
		pop1.show(mvt.getComponent(), mvt.getX(), mvt.getY());

		return pop1;
	}

	/**
	 * Shows the wait cursor on the static launcher, hands the path to systemCommand, waits two
	 * seconds, then restores the default cursor. launcher must already be set by main. Any
	 * exception, including one from systemCommand, is printed and swallowed, and the cursor reset
	 * is then skipped.
	 */
	public static void runProcess(String filename) {
		try {
			launcher.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			RenratorUtil.systemCommand(filename);
			// The pause blocks the calling thread, which for the handlers above is the Swing event
			// thread, so the wait cursor stays for at least two seconds.
			Thread.sleep(2000);
			launcher.setCursor(Cursor.getDefaultCursor());

		} catch (Exception e) {
			// Errors go only to standard output and standard error; the user sees no dialog.
			System.out.println(e);
			e.printStackTrace();
		}
	}

	
	// Variables declaration - do not modify//GEN-BEGIN:variables
	private String autoString;
	/**
	 * The four language strings are read by selectLanguage as identity keys for the language
	 * items.
	 */
	private String engString;
	private String simChString;
	private String traChString;
	private javax.swing.JMenuItem aboutMenuItem;
	private javax.swing.JRadioButtonMenuItem autoMenuItem;
	private javax.swing.JRadioButtonMenuItem englishMenuItem;
	private javax.swing.JMenuItem exitMenuItem;
	private javax.swing.JButton hvClientIcon;
	private javax.swing.JButton hvConfigIcon;
	private javax.swing.JButton hvIcon;
	private javax.swing.JButton hvServerIcon;
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton3;
	private javax.swing.JButton jButton4;
	private javax.swing.JButton jButton5;
	private javax.swing.JCheckBox jCheckBox1;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JMenu jMenu1;
	private javax.swing.JMenu jMenu2;
	private javax.swing.JMenu jMenu3;
	private javax.swing.JMenu jMenu4;
	private javax.swing.JMenuBar jMenuBar1;
	private javax.swing.JMenuItem jMenuItem2;
	private javax.swing.JMenuItem jMenuItem3;
	private javax.swing.JMenuItem jMenuItem4;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JSeparator jSeparator1;
	/**
	 * jTextArea1 to jTextArea5 are the same objects as the static description labels, assigned in
	 * initComponents.
	 */
	private javax.swing.JTextArea jTextArea1;
	private javax.swing.JTextArea jTextArea2;
	private javax.swing.JTextArea jTextArea3;
	private javax.swing.JTextArea jTextArea4;
	private javax.swing.JTextArea jTextArea5;
	private javax.swing.ButtonGroup languageButtonGroup;
	private javax.swing.JCheckBoxMenuItem manageLicensedMenuItem;
	private javax.swing.JButton policyMgrButton;
	private javax.swing.JButton policyMgrIcon;
	private javax.swing.JMenuItem runQuick;
	private javax.swing.JCheckBoxMenuItem setOnTopCheck;
	private javax.swing.JRadioButtonMenuItem simChMenuItem;
	private javax.swing.JCheckBoxMenuItem skinModeMenuItem;
	private javax.swing.JTextArea textArea;
	private javax.swing.JRadioButtonMenuItem traChMenuItem;
	// End of variables declaration//GEN-END:variables
	
	private boolean alwaysOnTop;
	
	/**
	 * The logo shown at the right of the menu bar. initData creates it before calling doChange.
	 */
	ImageIconScalable imageIconScalable;
	
	/**
	 * ImageIcon whose reported size and painting follow an optional override. -1 in both fields
	 * means the image's natural size is used.
	 */
	class ImageIconScalable extends ImageIcon {
		/**
		 * -1 means no override for that dimension; setScaledSize replaces both values at once.
		 */
		int width = -1;
		int height = -1;

		public ImageIconScalable(URL location) {
			super(location);
		}

		/**
		 * Layout managers and the logo button ask for the size here, so an override also changes
		 * the space reserved for the icon.
		 */
		public int getIconHeight() {
			int returnValue;
			if (height == -1) {
				returnValue = super.getIconHeight();
			} else {
				returnValue = height;
			}
			return returnValue;
		}

		public int getIconWidth() {
			int returnValue;
			if (width == -1) {
				returnValue = super.getIconWidth();
			} else {
				returnValue = width;
			}
			return returnValue;
		}

		/**
		 * Draws at natural size only when neither dimension is overridden; otherwise the image is
		 * stretched to width by height.
		 */
		public void paintIcon(Component c, Graphics g, int x, int y) {
			if (width == -1 && height == -1) {
				g.drawImage(this.getImage(), x, y, c);
			} else {
				g.drawImage(this.getImage(), x, y, width, height, c);
			}
		}

		/**
		 * Only stores the size. The icon's owner must repaint or revalidate for it to show.
		 */
		public void setScaledSize(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

	/**
	 * Scales the logo relative to its current reported size, so repeated calls compound. For
	 * example, 40×20 with (2, true) becomes 80×40, and the same call again gives 160×80. Division
	 * is integer, so 45×21 with (2, false) becomes 22×10. A proportion of 0 with multiply false
	 * throws ArithmeticException.
	 */
	public void doChange(int proportion, boolean multiply) {

		// First get the current Icon Size and increase/decrease by 1/2 or
		// double..
		int width = imageIconScalable.getIconWidth();
		int height = imageIconScalable.getIconHeight();

		// if multiply is true then multiply the proportion
		if (multiply) {
			imageIconScalable.setScaledSize(width * proportion, height
					* proportion);
		} else {
			// else divide the proportion
			imageIconScalable.setScaledSize(width / proportion, height
					/ proportion);
		}
	}

	/**
	 * Keeps the frame's on-top state, the alwaysOnTop field and the menu checkbox in step.
	 * setSelected fires no action event, so calling it here does not re-enter
	 * setOnTopCheckActionPerformed.
	 */
	public void setOnTop(boolean onTop) {
		
		setAlwaysOnTop(onTop);
		alwaysOnTop = onTop;
		setOnTopCheck.setSelected(onTop);
	}

	/**
	 * Called every ten seconds by the polling thread, which is not the Swing event thread. It
	 * records the flag and swaps the server icon between its running and stopped images.
	 */
	public void setServerStatus(boolean serverIsUp) {

		serverIsRunning = serverIsUp;

		if (serverIsUp) {
			// Clears any wait cursor left by a launch once the server is seen running.
			setCursor(Cursor.getDefaultCursor());
			// The image is loaded again on each poll, even when the status has not changed.
			hvServerIcon.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/images/server_icon_running.gif")));
		} else {
			hvServerIcon.setIcon(new javax.swing.ImageIcon(getClass()
					.getResource("/images/server_icon_stopped.gif")));
		}
		// Revalidates the static launcher rather than this, which is the same object when created
		// through main.
		launcher.getRootPane().revalidate();

	}
	
	/**
	 * Only records the flag; the client, server and quick-launch handlers read it before
	 * launching.
	 */
	public void setPolicyManagerStatus(boolean policyMgrIsUp) {
		policyMgrIsRunning = policyMgrIsUp;
	}

	/**
	 * The menu checkbox shows whether the floating bar is in use, so it is the inverse of this
	 * window's visibility.
	 */
	public void setVisibleMode(boolean isVisible) {
		//Invert the setting for skinModeMenuItem.setSelected
		skinModeMenuItem.setSelected(!isVisible);
		setVisible(isVisible);

	}

	
	/**
	 * Set once in main. runProcess, setServerStatus and the on-top and skin handlers reach both
	 * windows through these fields.
	 */
	public static HotviewLauncher launcher = null;
	public static HotviewFloatPanel skinLauncher = null;

	/**
	 * Static, so every instance and refreshLabels share the same five label objects.
	 */
	private static WrappingLabel quickLaunchComment;
	
	private static WrappingLabel serverComment;
	
	private static WrappingLabel clientComment;
	
	private static WrappingLabel serverCfgComment;
	
	private static WrappingLabel policyMgrComment;
	
	/**
	 * Does all setup on the Swing event thread: builds both windows, shows the one chosen by the
	 * stored launcher mode, marks server and Policy Manager as stopped, and starts the status
	 * poller.
	 */
	public static void main(String[] args) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				// Registers this program with the log manager under the numeric id 5.
				NmsLogManager.setApplication(5);

				// The floating bar is created first because the launcher's handlers and the poller
				// refer to it through skinLauncher.
				skinLauncher = new HotviewFloatPanel();
				skinLauncher.setResizable(false);
				launcher = new HotviewLauncher();

				// Overrides the size chosen by pack in initComponents.
				launcher.setSize(725,650);
				// Show the launcher depending upon the Launcher mode .
				// Default is Original mode
				boolean initialModeOfLauncher = false;
				// Only the exact value "skinMode" opens the floating bar. A missing key falls back
				// to originalMode, and any other value also leaves the normal window showing.
				String mode = PersistenceManager.getInstance()
						.getNmsProperty(PROPERTY_DB_USAGE_FLAG,
								LAUNCHER_MODE_ORIGINAL);
				if (mode.equals(LAUNCHER_MODE_SKIN)) {
					initialModeOfLauncher = true;
				}

				// Exactly one of the two windows ends up visible, and setVisibleMode also syncs
				// the floating-bar menu checkbox.
				skinLauncher.setVisibleMode(initialModeOfLauncher);
				launcher.setVisibleMode(!initialModeOfLauncher);

				// Starts from the stopped state until the first poll, which runs immediately after
				// the thread starts.
				launcher.setServerStatus(false);
				launcher.setPolicyManagerStatus(false);
				

				// separate thread to check periodically whether the server
				// and the policy manager are running
				Thread statusThread = new Thread("ServerActiveCheckThread") {
					// Loops forever: it asks for the Policy Manager state, then the server state,
					// and pushes both to both windows. On any exception both windows are marked
					// server-stopped, while the Policy Manager flags keep their last values.
					public void run() {

						for (;;) {
							try {
								boolean pmStatus = RenratorUtil.isPolicyMgrRunning();
								boolean status = RenratorUtil.isServerRunning();
								launcher.setServerStatus(status);
								skinLauncher.setServerStatus(status);
								launcher.setPolicyManagerStatus(pmStatus);
								skinLauncher.setPolicyManagerStatus(pmStatus);
							} catch (Exception e) {
								// Logs the error before falling back to "server stopped".
								Debug.error(e);
								launcher.setServerStatus(false);
								skinLauncher.setServerStatus(false);
							}
							// Ten-second interval between polls, so a status change can take up to
							// that long to show.
							RenratorUtil.Sleep(10 * 1000);
						}
					}

				};
				// Marked daemon so the endless loop never keeps the JVM alive once the windows
				// exit.
				statusThread.setDaemon(true);
				statusThread.start();

			}
		});
	}
}
