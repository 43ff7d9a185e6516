/*
 * Lets the user pick which AP of a VAP group supplies the master configuration for one VAP, from
 * inside a config dialog. The constructor reads the current mesh id, fetches the remote VAP group
 * manager and AP collection for it, builds the widgets, then fills the combo with every node whose
 * serial number appears in nodeArray. doOk returns false when
 * ConfigDialog.checkApNodeCollectionDownAndRwAccess rejects the group's serials. Otherwise it
 * takes the VAP config named vapName from the node matching the combo text, refuses it under the
 * thin-AP rule, and on success records itself and the mesh id in the inherited config fields.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ReconcileConfigPanel
	extends AbstractConfigPanel
	implements ApTlvConstants
{
	/**
	 * Set while the combo is filled and only read later in doOk, so it covers every node in the
	 * group rather than the selected one.
	 */
	private boolean isThinAp = false;
	private String text = "";
	/**
	 * Stays null until doOk finds a node matching the selection, so getVapConfig returns null
	 * before a successful match.
	 */
	private VapConfig vapConfig = null;
	private String apGroupName = "";
	private String vapName = "";

	private int currentMeshId;
	private VapGroupMgr vapGroupMgr = null;
	private ApNodeCollection anc = null;
	private ArrayList<ApGroup> nodeArray = null;

	/**
	 * Creates the panel
	 * 
	 * @param apGroupName
	 *            , VAP Group Name
	 * @param vapName
	 *            , VAP Name
	 * @param nodeArray
	 *            , list of AP groups holding serial numbers
	 */
	public ReconcileConfigPanel(String apGroupName, String vapName,
		ArrayList<ApGroup> nodeArray)
	{
		this.apGroupName = apGroupName;
		this.vapName = vapName;
		this.nodeArray = nodeArray;

		// The mesh id is read first because both remote lookups are keyed by it.
		try {
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
			anc = RenratorNMS.getRemoteApCollection(currentMeshId);
		} catch (Exception e) {
		}

		// initComponents must run first, since initData writes into headingLabel and apCombo,
		// which it creates.
		initComponents();
		initData();
	}

	private void initData()
	{
		//Provide text for label
		text = ApGuiUtils.getBundleString("Select_a_Master_Configiguration_for_")
			+ " " + vapName;
		// headingLabel was built with the empty text in initComponents, so the heading is set
		// again here once vapName is known.
		headingLabel.setText(text);

		updateApCombo();
	}

	private void updateApCombo()
	{
		try {
			for (ApGroup apGroup : nodeArray) {
				// Each ApGroup is iterated as a sequence of Integer serial numbers; a serial of
				// 1024 is stored under the key "1024".
				for (Integer serialNo : apGroup) {
					ApNode apNode = anc.getApNode(serialNo);
					allApInTheVapGroup.put(serialNo + "", apNode);
					apNodeSerialList.add(apNode.getSerialNo());

					// node type 1 is a thin AP; remember if any node of the group is one
					isThinAp = isThinAp || (apNode.getApSysConfig().getApNodeType() == 1);
					apCombo.addItem(apNode.toString());
				}
			}
		} catch (Exception e) {

		}
	}

	public void doCancel(Object result)
	{
		// config panel cancel
	}

	public boolean doOk(Object result)
	{
		ConfigDialog d = (ConfigDialog) Utils.getDialog(this);

		if (!ConfigDialog.checkApNodeCollectionDownAndRwAccess(currentMeshId,
			apNodeSerialList)) {
			return false;
		}

		// The combo holds only display strings, so the node is found again by comparing each
		// node's toString with the selected text.
		String selectedAp = apCombo.getSelectedItem().toString();
		for (ApNode apNode : allApInTheVapGroup.values()) {
			if (apNode.toString().equals(selectedAp)) {
				// The VAP config is looked up by vapName in the chosen node's own VAP config list.
				setVapConfig(apNode.getApSysConfig()
					.getVapConfigList().get(vapName));
				break;
			}
		}

		//Now check if the selected Ap Vap conffigiguration does not
		//contain thin Ap. Thin Ap's Vap configuration does not support 
		//Login Based authentication (auth type 11).
		if (isThinAp) {
			VapConfig vapConfig = getVapConfig();
			if (11 == vapConfig
				.getSecurityConfig().getAuthType()) {
				JOptionPane
					.showMessageDialog(this,
						ApGuiUtils.getBundleString("VAP_Group_contains_HotPoint(s)_which_do_not_support_login_based_authentication._Please_select_another_configuration."),
						ApGuiUtils.getBundleString("Input_Error"),
						JOptionPane.INFORMATION_MESSAGE);
				return false;
			}
		}

		// config panel ok
		config = this;
		configMeshId = NmsView.getInstance().getCurrentMeshId();
		return true;
	}

	/**
	 * Both collections are filled in updateApCombo: the map is keyed by serial number as text, and
	 * the list passes the raw serials to the access check in doOk.
	 */
	private HashMap<String, ApNode> allApInTheVapGroup = new HashMap<String, ApNode>();
	private ArrayList<Integer> apNodeSerialList = new ArrayList<Integer>();

	public VapConfig getVapConfig()
	{
		return vapConfig;
	}

	public void setVapConfig(VapConfig vapConfig)
	{
		this.vapConfig = vapConfig;
	}

	public String getApGroupName()
	{
		return apGroupName;
	}

	public void setApGroupName(String apGroupName)
	{
		this.apGroupName = apGroupName;
	}

	private JLabel headingLabel;
	private JLabel apText;
	private JComboBox apCombo;
	private JPanel jPanel1;

	/**
	 * Heading label goes NORTH; the centre grid puts the prompt label in row 0 and a fixed 220x22
	 * combo below it in row 1.
	 */
	private void initComponents()
	{
		headingLabel = new JLabel();
		jPanel1 = new JPanel();
		apText = new JLabel();
		apCombo = new JComboBox();
		setLayout(new BorderLayout());
		setMinimumSize(new Dimension(300, 90));
		setPreferredSize(new Dimension(300, 90));
		headingLabel.setText(text);
		add(headingLabel, BorderLayout.NORTH);
		jPanel1.setLayout(new GridBagLayout());
		apText.setText(ApGuiUtils
			.getBundleString("Choose_any_of_the_following_HotPoints_:_"));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(apText, gridBagConstraints);
		apCombo.setMaximumSize(new Dimension(220, 22));
		apCombo.setMinimumSize(new Dimension(220, 22));
		apCombo.setPreferredSize(new Dimension(220, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		jPanel1.add(apCombo, gridBagConstraints);
		add(jPanel1, BorderLayout.CENTER);
	}
}
