/*
 * Lets the user pick a radio country code either for a whole mesh (built from a mesh id) or for
 * one controller node (built from a ControllerNode). Both constructors run initData, which builds
 * the warning text, lays out the components and fills the combo box, in that order. doOk turns the
 * chosen display string back into a code. In controller mode it stores an edited clone of the node
 * in the inherited config field. In mesh mode it stores a map of updated meshwide configs there. A
 * static windowIsUp flag, shared by all instances, is set on init and cleared by dispose.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.CountryCodeTable;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.LeoGwControllerSysConfig;
import com.renrator.nms.model.MeshNodeInfo;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.validation.FtMeshUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;

public class CountryCodePanel extends AbstractConfigPanel implements Disposable {

	private JComboBox ccComboBox;
	private JLabel countryLabel;
	private JPanel commentPanel;

	private JPanel countryPanel;
	private JTextArea commentView;
	/**
	 * Used only in mesh mode. The controller constructor leaves it at 0.
	 */
	private int currentMeshId;

	/**
	 * Used only in controller mode, where it becomes configMeshId in doOk.
	 */
	private int currentCtrlId;
	/**
	 * Head meshwide config of the mesh, or a blank MeshwideConfig when the remote fetch fails.
	 */
	private MeshwideConfig mc;
	private NmsNodeCollection nmsNodeCollection;
	private WrappingLabel ccComment;
	/**
	 * Static, so it reflects the most recent panel: initData sets it true, dispose sets it false,
	 * and other code can read or force it through the static accessors.
	 */
	private static boolean windowIsUp;

	private ControllerNode panelNode;

	/**
	 * Reassigned from the resource bundle on every initData, before initComponents uses it as the
	 * label text.
	 */
	public static String EnterCountryCodeStr;
	/** Creates new form CountryCodePanel */
	public CountryCodePanel(int meshId) {
		currentMeshId = meshId;

		// If getRemoteNmsCollection throws, nmsNodeCollection stays null; updateCcList then skips
		// the 900 MHz check, but doOk in mesh mode still reads the collection.
		try {
			nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			mc = nmsNodeCollection.getHeadMeshConfig();
		} catch (Exception e) {
			mc = new MeshwideConfig();
		}

		initData();
	}

	public CountryCodePanel(ControllerNode ctrlNode) {
		currentCtrlId = NmsView.getInstance().getCurrentCtrlId();
		// panelNode must be set before initData. initData picks the node or mesh reboot text from
		// it, and updateCcList skips the mesh lookup when it is non-null.
		panelNode = ctrlNode;
		initData();

		// Looks up the controller's current code as its display string so that the combo box shows
		// the matching entry.
		String code = ((LeoGwControllerSysConfig) ctrlNode.getControllerSysConfig()).getRadioCountryCode();
		String s = CountryCodeTable.getCountryString(code);
		ccComboBox.setSelectedItem(s);
	}

	private void initData() {

		EnterCountryCodeStr = Utils.getBundleString("Enter_Country_Code");
		String message = 
				Utils.getBundleString("HotPort_nodes") + " " + Utils.getBundleString("require_that_you_enter_the_country_of_operation_to_ensure_compliance_with_the_channel_limitations,_indoor/outdoor_restrictions,_and_license_requirements_of_your_region.") + "  "
						+ Utils.getBundleString("Selecting_a_country_other_than_where_you_are_using_the_device_may_result_in_illegal_operation_and_may_cause_harmful_interference_to_other_systems.") + "  "
						+ Utils.getBundleString("Radio_settings_will_be_severely_restricted_until_a_country_code_is_entered.") + "\n\n";

		// Only the closing reboot warning depends on the mode: a single node for a controller, all
		// nodes for a mesh.
		if (panelNode != null) {
			message += Utils.getBundleString("Setting_Country_Code_will_cause_your_node_to_reboot_and_the_configuration_will_be_reset.");
		} else {
			message += Utils.getBundleString("Setting_Country_Code_will_cause_your_mesh_to_reboot_and_the_configuration_on_all_nodes_will_be_reset.");
		}

		ccComment = new WrappingLabel(message, true);
		// ccComment must exist before initComponents, which places it as commentView, and
		// ccComboBox must exist before updateCcList fills it.
		initComponents();
		updateCcList();
		windowIsUp = true;

	}

	private void initComponents() {
		commentPanel = new javax.swing.JPanel();
		commentView = ccComment;
		countryPanel = new javax.swing.JPanel();
		countryLabel = new javax.swing.JLabel();
		ccComboBox = new JComboBox();

		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

		setPreferredSize(new java.awt.Dimension(550, 250));

		// Comment text
		commentPanel.setLayout(new java.awt.BorderLayout());
		commentPanel.setAlignmentX(LEFT_ALIGNMENT);
		commentPanel.add(commentView, java.awt.BorderLayout.CENTER);
		this.add(commentPanel);

		add(Box.createRigidArea(new Dimension(0, 15)));

		// Country List Row
		countryPanel.setAlignmentX(LEFT_ALIGNMENT);
		countryLabel.setText(EnterCountryCodeStr);
		countryPanel.add(countryLabel);
		countryPanel.add(ccComboBox);
		add(countryPanel);

	};

	private String getDisplayFromChannel(String countryCode) {
		return CountryCodeTable.getCountryString(countryCode);
	}

	/**
	 * Takes the text between the last "(" and the last ")", so a display string such as "Somewhere
	 * (123)" yields "123".
	 */
	private String getCcFromDisplay(String countryCode) {
		return countryCode.substring(countryCode.lastIndexOf("(") + 1, countryCode.lastIndexOf(")"));
	}
	

	/**
	 * Clears and refills the combo box. The 900 MHz restriction applies only in mesh mode when the
	 * node collection was fetched.
	 */
	public void updateCcList() {
		ccComboBox.removeAllItems();
		boolean is900mhz = false;
		if (panelNode == null && nmsNodeCollection != null) {
			MeshNodeInfo nodeType = nmsNodeCollection.getMeshNodeInfo();
			if (nodeType.is900MHz() || nodeType.isLeo900Mhz() || nodeType.isLeoAce900MHz()) {
				is900mhz = true;
			}
		}

		try {
			// Prefers the server's approved list over RMI. The first element of each entry is the
			// code, and entries are added in the order the server returns them.
			String[][] ccArray = NmsRmiUtil.getRmiRemoteObject().getApprovedCountryCodeList();

			for (String[] entry : ccArray) {
				String code = entry[0];
				// Code 842 is never offered. On a 900 MHz mesh only code 840 passes.
				if (code.equals("842"))
					continue;
				if (!code.equals("840") && is900mhz)
					continue;

				String s = CountryCodeTable.getCountryString(code);
				ccComboBox.addItem(s);
			}

		} catch (Exception e) {

			// On any RMI failure, falls back to the local code table with the same two filters.
			// The HashMap key order is arbitrary, so the entries go through a SortedListModel
			// first.
			HashMap<Integer, String> ccHashMap = CountryCodeTable.getCcHashMap();

			SortedListModel sortedList = new SortedListModel();

			for (Integer code : ccHashMap.keySet()) {
				if (code.equals(842))
					continue;
				if (!code.equals(840) && is900mhz)
					continue;
				String s = CountryCodeTable.getCountryString(code);
				sortedList.addElement(s);
			}

			for (int i = 0; i < sortedList.getSize(); i++) {
				String s = (String) sortedList.getElementAt(i);
				ccComboBox.addItem(s);
			}

		}
	}

	@Override
	public boolean doOk(Object context) {

		String ccString = (String) this.ccComboBox.getSelectedItem();
		// The selected display string must contain the code in parentheses, as getCcFromDisplay
		// expects.
		String cc = getCcFromDisplay(ccString);
		
		if (panelNode != null) {

			// Edits a clone, so panelNode keeps its old code. The clone and the controller id
			// become the inherited config and configMeshId.
			ControllerNode ctrlNode = panelNode.getClone();

			LeoGwControllerSysConfig ctrlSysCfg = ((LeoGwControllerSysConfig) ctrlNode.getControllerSysConfig());
			ctrlSysCfg.setRadioCountryCode(cc);

			config = ctrlNode;
			configMeshId = currentCtrlId;
		} else {

			ConfigDialog d = (ConfigDialog) Utils.getDialog(this);

			// Check nodes status
			if (!ConfigDialog.checkMeshwideNodesDown(currentMeshId))
				return false;

			// Writes the code and the factory-default flag into the head config's Nrc, then marks
			// the change as manual and requiring a reboot.
			mc.getNrc().setRadioCountryCode(cc);
			mc.getNrc().setSetFactDef((byte)1);//would be reset
			
			// Manual user change request
			mc.setManualUserChangeRequest(true);
			mc.setNmsRebootRequired(true);

			nmsNodeCollection.getHeadNode().getNodeSysConfig().getNodeType();

			// Each per-node meshwide config from FtMeshUtils receives a copy of mc, and the whole
			// map becomes the config to apply.
			HashMap<String, MeshwideConfig> mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);

			for (MeshwideConfig mwcfg : mcMap.values()) {
				mwcfg.copyFrom(mc, false);
			}

			config = mcMap;
			configMeshId = currentMeshId;
		}

		return true;
	}
	
	@Override
	public void doCancel(Object context) {
	
	}	

	
	@Override
	public void dispose() {
		// Clears the shared static flag even if a newer panel is still open.
		windowIsUp = false;
	}

	public static boolean isWindowIsUp() {
		return windowIsUp;
	}

	public static void setWindowIsUp(boolean windowIsUp) {
		CountryCodePanel.windowIsUp = windowIsUp;
	}

	public int getCurrentCtrlId() {
		return currentCtrlId;
	}

	public int getCurrentMeshId() {
		return currentMeshId;
	}

	public ControllerNode getPanelNode() {
		return panelNode;
	}

	public MeshwideConfig getMc() {
		return mc;
	}

	/**
	 * Shows the panel in a modal ConfigDialog on the event thread, using mesh id -1.
	 */
	public static void main(String[] args) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new ConfigDialog(new JFrame(), true, "HotPort Location", new CountryCodePanel(-1), null).setVisible(true);
			}
		});
	}

}
