/*
 * Edits one node's ethernet port settings inside a ConfigDialog. It reads them from, and writes
 * them back to, the InterfaceManagerConfig passed in. The constructor builds the controls, fills
 * the speed choices and then loads the stored values; initData must come last because it selects
 * items that updateSpeedComboBox adds. All four radio-button listeners lead to enableDisablePort
 * or enableDisableSpeed, which keep each control's enabled state in line with the enable/disable
 * and auto/manual choices. doOk turns the selections back into bytes (for example "100 Mbps"
 * becomes 1), writes them and validates the parent node, refreshing it from the server when
 * validation fails.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.validation.FtMeshValidation;
import com.renrator.nms.validation.FtValidationResult;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Panel to configure a single interface (ethernet port).
 */
public class SinglePortPanel extends AbstractConfigPanel implements TlvConstants {

	/**
	 * Collection for the current mesh, fetched in the constructor; it stays null when that fetch
	 * throws.
	 */
	private NmsNodeCollection nmsNodeCollection;
	/**
	 * The mesh wide configuration
	 */
	private MeshwideConfig mc;

	/**
	 * Node that owns the port; its type decides which controls are shown, and doOk validates it
	 * and, on failure, refreshes it.
	 */
	private NmsNode parentNode;

	/**
	 * The interface manager configuration that this panel refers to
	 */
	private InterfaceManagerConfig interfaceMgr;

	/**
	 * Built in the constructor before initComponents, which reads it for the titled border.
	 */
	private String borderTitle;

	/**
	 * Creates a new panel for the given interface of the node.
	 */
	public SinglePortPanel(InterfaceManagerConfig im, NmsNode node) {

		interfaceMgr = im;

		parentNode = node;

		currentMeshId = NmsView.getInstance().getCurrentMeshId();
		// Any exception from the remote fetch is swallowed and mc falls back to a
		// default-constructed MeshwideConfig, so the panel still opens.
		try {
			// get mesh config here
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
		}catch (Exception e) {
			mc= new MeshwideConfig();
		}

		// The title is the localized Port label, a space and the silkscreen index, so index 2
		// gives that label followed by " 2".
		borderTitle = new String(Utils.getBundleString("Port") + " " + im.getSilkScreenIfIndex());

		initComponents();

		// Must follow initComponents, which creates speedComboBox, and precede initData, which
		// selects one of its items.
		updateSpeedComboBox();

		modelNumber = node.getNodeSysConfig().getNmc().getIntModelNo();

		initData();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		// Lays out six rows in one GridBagLayout column: enable, disable, auto-negotiate, the
		// jumbo-frame row, manual configure and the speed/duplex row. Every row except the jumbo
		// row is anchored west, and all use 4-pixel insets.
		buttonGroup1 = new ButtonGroup();
		buttonGroup5 = new ButtonGroup();
		enableRadioButton = new JRadioButton();
		disableRadioButton = new JRadioButton();
		autoRadioButton = new JRadioButton();
		jumboPanel = new JPanel();
		jumboFrameCheckBox = new JCheckBox();
		configureRadioButton = new JRadioButton();
		speedDuplexPanel = new JPanel();
		jPanel17 = new JPanel();
		speedLabel = new JLabel();
		speedComboBox = new JComboBox<>();
		jPanel18 = new JPanel();
		duplexLabel = new JLabel();
		duplexComboBox = new JComboBox<>();

		setBorder(BorderFactory.createTitledBorder(borderTitle));
		setLayout(new GridBagLayout());

		// buttonGroup1 makes enable and disable mutually exclusive; enable starts selected until
		// initData applies the stored state.
		buttonGroup1.add(enableRadioButton);
		enableRadioButton.setSelected(true);
		enableRadioButton.setText(Utils.getBundleString("Enable_this_port")); // NOI18N
		enableRadioButton.setToolTipText(Utils.getBundleString("Enable_the_node's_ethernet_port.")); // NOI18N
		enableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				enableSelected(evt);
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		add(enableRadioButton, gridBagConstraints);

		buttonGroup1.add(disableRadioButton);
		disableRadioButton.setText(Utils.getBundleString("Disable_this_port")); // NOI18N
		disableRadioButton.setToolTipText(Utils.getBundleString("Disable_the_node's_ethernet_port.")); // NOI18N
		disableRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				disableSelected(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		add(disableRadioButton, gridBagConstraints);

		add(Box.createRigidArea(new Dimension(0, 20)));

		// buttonGroup5 pairs auto-negotiate with manual configure, so exactly one speed mode is
		// chosen.
		buttonGroup5.add(autoRadioButton);
		autoRadioButton.setText(Utils.getBundleString("Auto-Negotiate_Speed/Duplex")); // NOI18N
		autoRadioButton.setToolTipText(Utils.getBundleString(
				"Allow_port_to_negotiate_speed_and_mode_automatically.")); // NOI18N
		autoRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				autoSelected(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		add(autoRadioButton, gridBagConstraints);

		jumboPanel.setLayout(new BoxLayout(jumboPanel, BoxLayout.LINE_AXIS));

		jumboFrameCheckBox.setText(Utils.getBundleString("Enable_Jumbo_Frames")); // NOI18N
		jumboPanel.add(jumboFrameCheckBox);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		add(jumboPanel, gridBagConstraints);

		buttonGroup5.add(configureRadioButton);
		configureRadioButton.setText(Utils.getBundleString("Configure_Speed/Duplex")); // NOI18N
		configureRadioButton.setToolTipText(Utils.getBundleString("Manually_configure_port_speed_and_mode.")); // NOI18N
		configureRadioButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				manualSelected(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		add(configureRadioButton, gridBagConstraints);

		speedDuplexPanel.setAlignmentX(0.0F);
		speedDuplexPanel.setLayout(new BoxLayout(speedDuplexPanel, BoxLayout.LINE_AXIS));

		// The 30-pixel rigid area indents the speed and duplex controls under the configure
		// button.
		speedDuplexPanel.add(Box.createRigidArea(new Dimension(30, 0)));

		speedLabel.setText(Utils.getBundleString("Speed:")); // NOI18N
		jPanel17.add(speedLabel);

		speedComboBox.setToolTipText(Utils.getBundleString("Set_the_speed_of_this_ethernet_connection.")); // NOI18N
		jPanel17.add(speedComboBox);

		speedDuplexPanel.add(jPanel17);

		speedDuplexPanel.add(Box.createRigidArea(new Dimension(20, 0)));

		duplexLabel.setText(Utils.getBundleString("Duplex:")); // NOI18N
		jPanel18.add(duplexLabel);

		duplexComboBox.setToolTipText(Utils.getBundleString("Set_the_duplex_mode_for_this_ethernet_connection.")); // NOI18N
		// These literals must equal the strings that getDisplayFromDuplex produces and
		// getDuplexFromDisplay tests, since both selection and saving match by equals.
		duplexComboBox.addItem(new String("Half"));
		duplexComboBox.addItem(new String("Full"));
		jPanel18.add(duplexComboBox);

		speedDuplexPanel.add(jPanel18);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		add(speedDuplexPanel, gridBagConstraints);
	}

	/**
	 * Update the controls after the port was disabled.
	 * 
	 * @param evt
	 */
	private void disableSelected(ActionEvent evt) {

		// Enable and disable both call the same handler, which reads the current selection, so the
		// event itself is not used.
		enableDisablePort();

	}

	/**
	 * Update the controls after the port was enabled.
	 * 
	 * @param evt
	 */
	private void enableSelected(ActionEvent evt) {

		enableDisablePort();

	}

	/**
	 * Attempt to set a manual speed.
	 * 
	 * @param evt
	 */
	private void manualSelected(ActionEvent evt) {

		manualSpeed();

	}

	private void manualSpeed() {
		enableDisableSpeed();
	}

	/**
	 * Set to Auto-Negotiate speed
	 * 
	 * @param evt
	 */
	private void autoSelected(ActionEvent evt) {

		enableDisableSpeed();

	}

	private void enableDisableSpeed() {

		// True means manual mode: speed and duplex are enabled and the jumbo checkbox is disabled.
		// Auto mode inverts this, so jumbo frames can only be chosen under auto-negotiation, which
		// matches doOk clearing the jumbo state on a manual save.
		boolean flag = configureRadioButton.isSelected();

		speedComboBox.setEnabled(flag);
		speedLabel.setEnabled(flag);

		duplexComboBox.setEnabled(flag);
		duplexLabel.setEnabled(flag);

		jumboFrameCheckBox.setEnabled(!flag);

	}

	private void enableDisablePort() {

		// False turns every option control off, so nothing can be edited while the port is set to
		// disabled.
		boolean flag = enableRadioButton.isSelected();

		speedComboBox.setEnabled(flag);
		speedLabel.setEnabled(flag);

		duplexComboBox.setEnabled(flag);
		duplexLabel.setEnabled(flag);

		autoRadioButton.setEnabled(flag);
		jumboFrameCheckBox.setEnabled(flag);
		
		// If node is ACE 900, speed and duplex are not configurable.
		if (parentNode.isLeoAce900MHzNode()){
			configureRadioButton.setSelected(false);
			configureRadioButton.setVisible(false);
			speedDuplexPanel.setVisible(false);
		}else{
			// On other node types the manual radio button simply follows the port state.
			configureRadioButton.setEnabled(flag);
		}
		// The lines above switched speed, duplex and jumbo on together; running enableDisableSpeed
		// again narrows them back to the auto/manual choice. It is skipped for a disabled port so
		// everything stays off.
		if (flag) {
			enableDisableSpeed();
		}

	}

	private String getDisplayFromSpeed(byte speed) {
		// Unknown codes display as 100 Mbps, so a stored 5 shows "100 Mbps" and doOk saves it back
		// as 1.
		String display = SPEED_100_MBPS_STR;
		switch (speed) {
		case 0:
			display = SPEED_10_MBPS_STR;
			break;
		case 1:
			display = SPEED_100_MBPS_STR;
			break;
		default:
			break;
		}
		return display;
	}

	private byte getSpeedFromDisplay(String speed) {
		// Any text other than the 100 Mbps string, including "10 Mbps", maps to 0.
		byte value = 0;

		if (speed.equals(SPEED_100_MBPS_STR)) { // NOI18
			value = 1;
		}
		return value;
	}

	private String getDisplayFromDuplex(byte duplex) {
		// Codes other than 0 and 1 give null.
		String display = null;
		switch (duplex) {
		case 0:
			display = new String("Half"); // NOI18N
			break;
		case 1:
			display = new String("Full"); // NOI18N
			break;
		default:
			break;
		}
		return display;
	}

	private byte getDuplexFromDisplay(String duplex) {
		// Anything other than "Full" maps to 0, the half-duplex code.
		byte value = 0;

		if (duplex.equals("Full")) { // NOI18
			value = 1;
		}
		return value;
	}

	private String getDisplayFromPriority(byte priority) {
		// Maps 2, 3 and 4 to High, Medium and Low; other codes give null.
		String display = null;
		switch (priority) {
		case 2:
			display = new String("High"); // NOI18N
			break;
		case 3:
			display = new String("Medium"); // NOI18N
			break;
		case 4:
			display = new String("Low"); // NOI18N
			break;
		default:
			break;
		}
		return display;
	}

	private byte getPriorityFromDisplay(String priority) {
		// Reverse of getDisplayFromPriority; any string other than High or Medium, such as "Low"
		// or an unknown label, yields 4.
		byte value = 2;

		if (priority.equals("High")) { // NOI18
			value = 2;
		} else if (priority.equals("Medium")) { // NOI18
			value = 3;
		} else {
			value = 4;
		}
		return value;
	}

	/**
	 * Initialise the panel with data from the interface manager.
	 */
	private void initData() {

		// Hiding jumboPanel also hides the checkbox inside it, whatever isLeoNode sets on the
		// checkbox itself.
		jumboPanel.setVisible(false);
		jumboFrameCheckBox.setVisible(parentNode.isLeoNode());
		
		// The checkbox starts unselected from initComponents, so only state 1 needs handling here.
		if (interfaceMgr.getJumboFrameState() == 1) {
			jumboFrameCheckBox.setSelected(true);
		}
		if (interfaceMgr.getPortEnable() == 1) {
			enableRadioButton.setSelected(true);
			disableRadioButton.setSelected(false);
		} else {
			enableRadioButton.setSelected(false);
			disableRadioButton.setSelected(true);
		}

		if (interfaceMgr.getPortAutoNeg() == 1) {
			autoRadioButton.setSelected(true);
			configureRadioButton.setSelected(false);
		} else {
			autoRadioButton.setSelected(false);
			configureRadioButton.setSelected(true);
		}

		autoRadioButton.setSelected(interfaceMgr.getPortAutoNeg() == 1);
		configureRadioButton.setSelected(interfaceMgr.getPortAutoNeg() != 1);

		// Selection matches the combo items by equals, so these display strings must be identical
		// to the ones added in updateSpeedComboBox and initComponents.
		speedComboBox.setSelectedItem(getDisplayFromSpeed(interfaceMgr.getPortSpeed()));
		duplexComboBox.setSelectedItem(getDisplayFromDuplex(interfaceMgr.getPortDuplex()));
		// enableDisablePort runs last so that a disabled port overrides what enableDisableSpeed
		// has just enabled.
		enableDisableSpeed();
		enableDisablePort();
	}

	private void updateSpeedComboBox() {
		// Both speed choices go into the sorted model first and are then copied into the combo in
		// the order the model holds them.
		speedSortedComboBoxModel.addElement(SPEED_100_MBPS_STR);
		speedSortedComboBoxModel.addElement(SPEED_10_MBPS_STR);

		for (int i = 0; i < speedSortedComboBoxModel.getSize(); ++i) {
			speedComboBox.addItem(speedSortedComboBoxModel.getElementAt(i));
		}
	}

	/**
	 * Get the silk screen index of the interface.
	 * 
	 * @return the silk screen interface index
	 */
	public byte getSilkScreenIndex() {
		return interfaceMgr.getSilkScreenIfIndex();
	}

	/**
	 * Lets the caller check whether the port is set to enabled, going by the radio button rather
	 * than the stored config.
	 */
	public boolean checkEnableSelected() {
		return enableRadioButton.isSelected();
	}

	/**
	 * Edits are written straight into interfaceMgr before validation runs, so when validation
	 * fails the config already holds the rejected values. In that case the node is refreshed from
	 * the server and false is returned. The obj argument is not read.
	 */
	public boolean doOk(Object obj) {

		// update the interface manager

		if (enableRadioButton.isSelected()) {
			interfaceMgr.setPortEnable((byte) 1);

			// Jumbo frames are saved only with auto-negotiation. Manual mode forces jumbo state 0
			// and stores speed and duplex, so "10 Mbps" with "Full" becomes speed 0 and duplex 1.
			if (autoRadioButton.isSelected()) {
				interfaceMgr.setPortAutoNeg((byte) 1);
				if (jumboFrameCheckBox.isSelected()) {
					interfaceMgr.setJumboFrameState((byte) 1);
				}else{
					interfaceMgr.setJumboFrameState((byte) 0);
				}
			} else {
				interfaceMgr.setJumboFrameState((byte) 0);
				interfaceMgr.setPortAutoNeg((byte) 0);
				interfaceMgr.setPortSpeed(getSpeedFromDisplay((String) speedComboBox.getSelectedItem()));
				interfaceMgr.setPortDuplex(getDuplexFromDisplay((String) duplexComboBox.getSelectedItem()));
			}

			// Validates the parent node with its system configuration once the port edits are in
			// place.
			FtValidationResult result = FtMeshValidation.validateNmsNode(parentNode, parentNode.getNodeSysConfig(),
					4);
			if (result.isStatus() == false) {
				JOptionPane.showMessageDialog(this, result.getStatusMessage(),
						Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				
				RenratorActionListenerCollection.refreshNodeFromServer(parentNode);
				return false;
			}

		} else {

			// A disabled port stores only the enable flag: speed, duplex, auto-negotiation and
			// jumbo state keep their previous values, and no validation runs.
			interfaceMgr.setPortEnable((byte) 0);
		}

		return true;
	}

	/**
	 * There is nothing to undo, since edits reach interfaceMgr only in doOk.
	 */
	public void doCancel(Object obj) {
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(final String args[]) {
		// Stand-alone demo that, on the event thread, builds a local NmsNode and opens this panel
		// for its first interface in a ConfigDialog.
		EventQueue.invokeLater(new Runnable() {

			public void run() {

				NmsNode n = new NmsNode(167774226, true);
				InterfaceManagerConfig im = n.getNodeSysConfig().getIm()[0];

				new ConfigDialog(new JFrame(), true, "Single Port Configuration", new SinglePortPanel(im, n), null)
						.setVisible(true);
			}
		});
	}

	// Variables declaration - do not modify
	private JRadioButton autoRadioButton;
	private ButtonGroup buttonGroup1;
	private ButtonGroup buttonGroup5;
	private JRadioButton configureRadioButton;
	private JRadioButton disableRadioButton;
	private JComboBox duplexComboBox;
	private JLabel duplexLabel;
	private JRadioButton enableRadioButton;
	private JPanel jPanel17;
	private JPanel jPanel18;
	private JCheckBox jumboFrameCheckBox;
	private JPanel jumboPanel;
	private JComboBox speedComboBox;
	private JPanel speedDuplexPanel;
	private JLabel speedLabel;
	// End of variables declaration

	private int currentMeshId;

	private int modelNumber;

	// sorted model for the speed combo selections
	private SortedComboBoxModel speedSortedComboBoxModel = new SortedComboBoxModel();

	// strings for the combo box
	private static String SPEED_10_MBPS_STR = "10 Mbps";
	/**
	 * Compared by equals in getSpeedFromDisplay and returned by getDisplayFromSpeed, so the combo
	 * items must use these same strings.
	 */
	private static String SPEED_100_MBPS_STR = "100 Mbps";

}
