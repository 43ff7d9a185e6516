/*
 * Shows the VAP group names of one AP group in a list and, for the selected name, a table of the
 * APs in that VAP group. The constructor fetches remote manager and collection handles for the
 * current mesh, builds the components, then calls initData. initData refreshes the mismatch data,
 * sets which buttons are visible, rebuilds the list and table, restores the saved list selection
 * and sets the button states. Each list selection change rebuilds the table. The edit, new and
 * configure-group handlers save the selected index, act, then call initData, so the list comes
 * back at the same position. The list renderer paints names found in the mismatch collection in
 * red and fills the two status labels.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.VapGroupTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.VapGroupConfigComparer;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.ap.util.VapConfigDiffHash;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * FirePanel to view/ configure VapGroup.
 * 
 * Pane allows you to
 * 
 * . view vap groups associated to the AP group
 * 
 * . create/edit vap group , but creation is restricted if the VAP limit is
 * reached for the APs of the given ap group.
 * 
 * . allow to view the access point associated to a vap group
 * 
 * 
 */

@SuppressWarnings("serial")
public class ShowVapGroupPanel extends AbstractConfigPanel implements
		ApTlvConstants {

	/**
	 * Static, so the last constructor call sets it for every instance and for main. In initData, 1
	 * and 2 each pick a set of visible buttons; any other value leaves all buttons visible as
	 * initComponents built them.
	 */
	private static byte isVapSpecific;
	/**
	 * Stays -1 until the constructor reads the mesh id; keys every remote lookup in this class.
	 */
	private int currentMeshId = -1;
	/**
	 * No method in this class assigns it, so getNodeApInfoForThisApNode keeps to its mesh-node
	 * branch.
	 */
	private int apType = 1;

	private VapGroupMgr vapGrpMgr = null;
	private ApNodeCollection apNodeCollection = null;
	private ApGroupCollection apGroupCollection = null;
	/**
	 * Replaced by updateConfigMismatchCollection; if that fetch throws, the earlier value,
	 * possibly null, stays, so every reader checks for null.
	 */
	private ConfigMismatchCollection configMismatchCollection = null;
	private static boolean isVapsConflicted = false;
	private String[][] Table;
	private SortedListModel grpListModel;
	private VapGroupTableModel vapGroupTableModel;
	private String apGroupName;
	/**
	 * Maps an AP's unique string, which is table column 1, to its ApNode. getVapGroupDataArray
	 * rebuilds it, and vapConfBtnActionPerformed resolves the selected row through it.
	 */
	private HashMap<String, ApNode> vapGroupList;
	private RenratorJTablePanel showTablePanel;
	private String selectedVapGroupName;
	/**
	 * Saved before a dialog opens so that initData can reselect that position. It is -1 when
	 * nothing was selected, which initData treats as select the first name.
	 */
	private int selectedVapIndex;

	/** Creates new form ShowVapGroupPanel */
	public ShowVapGroupPanel(byte isVapSpecific, String apGroupName) {
		ShowVapGroupPanel.isVapSpecific = isVapSpecific;
		this.apGroupName = apGroupName;
		// If any fetch throws, the error is logged and construction goes on; fields not yet
		// assigned keep null.
		try {
			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			vapGrpMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			apGroupCollection = RenratorNMS
					.getRemoteApGroupCollection(currentMeshId);

		} catch (Exception e) {
			NmsApLogManager.error(e);
		}
		// Both models must exist before initComponents, which gives them to the table panel and
		// the list.
		vapGroupTableModel = new VapGroupTableModel(this, new String[][] {});
		grpListModel = new SortedListModel();

		initComponents();

		// The cast holds because initComponents creates tablePanel as a RenratorJTablePanel.
		showTablePanel = (RenratorJTablePanel) tablePanel;
		showTablePanel.getTable();
		// Runs after initComponents because it sets visibility and enabled state on the buttons
		// built there.
		initData();
	}

	private void initComponents() {
		jPanel4 = new javax.swing.JPanel();
		jPanel2 = new javax.swing.JPanel();
		grpLabel = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		grpList = new javax.swing.JList();
		selectedPanel = new javax.swing.JPanel();
		selectedLabel = new javax.swing.JLabel();
		tablePanel = new RenratorJTablePanel(vapGroupTableModel, false);
		jPanel3 = new javax.swing.JPanel();
		jPanel1 = new javax.swing.JPanel();
		editBtn = new javax.swing.JButton();
		newBtn = new javax.swing.JButton();
		configGrpBtn = new javax.swing.JButton();
		vapConfBtn = new javax.swing.JButton();
		compareBtn = new javax.swing.JButton();
		jPanel5 = new javax.swing.JPanel();
		statusLabel = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();

		setLayout(new java.awt.BorderLayout());

		setBorder(new javax.swing.border.EmptyBorder(new java.awt.Insets(20,
				20, 20, 20)));
		setMaximumSize(new java.awt.Dimension(600, 350));
		setMinimumSize(new java.awt.Dimension(600, 350));
		setPreferredSize(new java.awt.Dimension(600, 350));
		// One row with a 30-pixel gap: the VAP group list goes on the left and the AP table on the
		// right.
		jPanel4.setLayout(new java.awt.GridLayout(1, 0, 30, 0));

		jPanel2.setLayout(new java.awt.BorderLayout());

		grpLabel.setText(ApGuiUtils.getBundleString("VAP_Groups"));
		jPanel2.add(grpLabel, java.awt.BorderLayout.NORTH);

		jScrollPane1.setMinimumSize(new java.awt.Dimension(150, 80));
		grpList.setModel(grpListModel);
		grpList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		grpList.setCellRenderer(new VapConfigConflictCellRenderer());
		// A fixed 32-character prototype sets every cell's width and height, so the list does not
		// measure each name.
		grpList.setPrototypeCellValue("12345678901234567890123456789012");
		grpList.setVisibleRowCount(6);
		// Each selection change, including those made by clear and setSelectedIndex inside
		// initData, rebuilds the table and the button states.
		grpList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				grpListValueChanged(evt);
			}
		});

		jScrollPane1.setViewportView(grpList);

		jPanel2.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel4.add(jPanel2);

		selectedPanel.setLayout(new java.awt.BorderLayout());

		selectedLabel.setText(ApGuiUtils.getBundleString("AP's_Associated"));
		selectedPanel.add(selectedLabel, java.awt.BorderLayout.NORTH);

		selectedPanel.add(tablePanel, java.awt.BorderLayout.CENTER);

		jPanel4.add(selectedPanel);

		add(jPanel4, java.awt.BorderLayout.CENTER);

		jPanel3.setLayout(new java.awt.BorderLayout());

		jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

		editBtn.setText(ApGuiUtils.getBundleString("Edit_VAP_Group"));
		editBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editBtnActionPerformed(evt);
			}
		});

		jPanel1.add(editBtn);

		newBtn.setText(ApGuiUtils.getBundleString("New_VAP_Group"));
		newBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newBtnActionPerformed(evt);
			}
		});

		jPanel1.add(newBtn);

		configGrpBtn.setText(ApGuiUtils.getBundleString("Configure_Group"));
		configGrpBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				configGrpBtnActionPerformed(evt);
			}
		});

		jPanel1.add(configGrpBtn);

		vapConfBtn.setText(ApGuiUtils.getBundleString("Configure_VAP"));
		vapConfBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				vapConfBtnActionPerformed(evt);
			}
		});

		jPanel1.add(vapConfBtn);

		compareBtn.setText(ApGuiUtils.getBundleString("Compare"));
		compareBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				compareBtnActionPerformed(evt);
			}
		});

		jPanel1.add(compareBtn);

		jPanel3.add(jPanel1, java.awt.BorderLayout.CENTER);

		jPanel5.setLayout(new java.awt.BorderLayout());

		// A single space keeps the label at text height before setStatusText fills it.
		statusLabel.setText(" ");

		jPanel5.add(statusLabel, java.awt.BorderLayout.NORTH);

		jPanel5.add(jLabel1, java.awt.BorderLayout.SOUTH);

		jPanel3.add(jPanel5, java.awt.BorderLayout.SOUTH);

		add(jPanel3, java.awt.BorderLayout.SOUTH);

	}

	private void updateConfigMismatchCollection() {
		try {

			// Looked up by AP group name, not by mesh id. Any exception is dropped, so a failed
			// fetch leaves the previous collection in place.
			configMismatchCollection = RenratorNMS
					.getRemoteConfigMismatchCollection(apGroupName);
		} catch (Exception ex) {
		}
	}

	private void compareBtnActionPerformed(java.awt.event.ActionEvent evt) {
		ArrayList<VapConfig> vapConfigArray = new ArrayList<VapConfig>();
		ArrayList<VapConfig> distinctVapConfigArray = new ArrayList<VapConfig>();
		ArrayList<ApGroup> nodeArrayArray = new ArrayList<ApGroup>();
		// Fetched again here, so the comparison uses current data even though the button was
		// enabled from older data; the contains check below guards that gap.
		updateConfigMismatchCollection();
		String vapName = grpList.getSelectedValue().toString();
		VapConfigDiffHash vcdh = VapConfigDiffHash
				.getConflictList(configMismatchCollection);

		if (configMismatchCollection != null
				&& configMismatchCollection.contains(vapName)) {
			// Each entry is a list of AP serial numbers. The first serial's config goes into
			// distinctVapConfigArray, and every serial's config goes into vapConfigArray. Example:
			// entries [101, 102] and [205] give two distinct configs (from 101 and 205) and three
			// configs overall.
			nodeArrayArray = vcdh.get(vapName);
			for (int i = 0; i < nodeArrayArray.size(); i++) {
				ArrayList<Integer> serialNoArry = nodeArrayArray.get(i);

				ApNode firstNode = apNodeCollection.getApNode(serialNoArry
						.get(0));
				VapConfig vc = firstNode.getApSysConfig()
						.getVapConfigList().get(vapName);
				distinctVapConfigArray.add(vc);

				for (Integer serialNo : serialNoArry) {
					ApNode node = apNodeCollection.getApNode(serialNo);
					VapConfig vcfg = node.getApSysConfig()
							.getVapConfigList().get(vapName);
					vapConfigArray.add(vcfg);
				}
			}

			// The name/value pairs come from all collected configs, while the dialog also gets the
			// distinct configs and the serial groups to lay them out.
			HashMap<String, String> nameValuePairs = VapGroupConfigComparer
					.compareVapGroupConfigs(vapConfigArray);

			StatusDialog dialog = new StatusDialog(Utils.getFrame(this), true,
					Utils.getBundleString("Compare") + " "
							+ Utils.getBundleString("VAP_Configuration"),
					new VapConfigDiffPanel(currentMeshId,
							distinctVapConfigArray, nameValuePairs,
							nodeArrayArray, 7));
			dialog.setVisible(true);
		}

	}

	private void vapConfBtnActionPerformed(java.awt.event.ActionEvent evt) {
		String vapName = (String) grpList.getSelectedValue();
		// The VAP name comes from the list and the AP from the table, so both must be selected.
		int row = showTablePanel.getTable().getSelectedRow();
		// Nothing to configure when no AP row is selected.
		if (row < 0)
			return;
		String uniqueString = vapGroupTableModel.getValueAt(row, 1).toString();
		// Column 1 holds the unique string, which keys vapGroupList; the map is rebuilt with the
		// table, so a row and its entry belong to the same refresh.
		ApNode apNode = vapGroupList.get(uniqueString);

		if (vapName != null && !vapName.trim().equals("") && apNode != null) {
			// The AP is resolved to its NodeApInfo by serial number, because the configure action
			// takes that object rather than the ApNode. Unlike the group handlers, no refresh
			// follows.
			NodeApInfo nai = getNodeApInfoForThisApNode(apNode.getSerialNo());
			RenratorAccessPointActionListenerCollection
					.configureNodeVapActionPerformed(null, nai, vapName);
		}
	}

	private void configGrpBtnActionPerformed(java.awt.event.ActionEvent evt) {

		selectedVapIndex = grpList.getSelectedIndex();
		String vapName = (String) grpList.getSelectedValue();
		// With no selection the name is null; the lookup then finds no config, so the result
		// allows the action and the null check below stops it.
		ApResult result = isCpeVapEditable(vapName);
		if (!result.getReturnStatus()) {

			JOptionPane.showMessageDialog(this, result.getReturnMessage(),
					" " + ApGuiUtils
							.getBundleString("CPE_VAP_Configuration_-_Not_Allowed!"),
					JOptionPane.INFORMATION_MESSAGE);

			return;
		}

		if (vapName != null && !vapName.trim().equals("")) {

			// Configures the named VAP across the whole AP group; initData then reloads the list
			// and table and restores the saved index.
			RenratorAccessPointActionListenerCollection
					.configureVapActionPerformed(null, apGroupName, vapName);
			initData();
		}
	}

	private void grpListValueChanged(javax.swing.event.ListSelectionEvent evt) {

		String vapName = (String) grpList.getSelectedValue();

		if (vapName != null && !vapName.trim().equals("")) {
			// Only ever enables here; enableDisableButtons below sets the final state from the
			// selection anyway.
			editBtn.setEnabled(true);
		}
		updateVapGroupTable();
		enableDisableButtons();
		// Uses the mismatch collection as last fetched; no new fetch happens on selection.
		if (configMismatchCollection != null
				&& configMismatchCollection.contains(vapName)) {
			enableDisableCompareButton(true);
		} else
			enableDisableCompareButton(false);
	}

	private ApResult isCpeVapEditable(String vapName) {
		boolean isCpeVap = false;
		// Scans every AP in the collection, not only this AP group. It stops at the first AP whose
		// config for this name has CPE state 1.
		for (ApNode apNode : apNodeCollection.values()) {
			HashMap<String, VapConfig> vapConfigCollection = new HashMap<String, VapConfig>();
			vapConfigCollection = apNode.getApSysConfig().getVapConfigList();
			VapConfig vapConfig = vapConfigCollection.get(vapName);
			if (vapConfig != null
					&& (vapConfig.getVapCpeState() == 1)) {
				isCpeVap = true;
				break;
			}
		}
		ApResult result = new ApResult(true);
		if (isCpeVap && RenratorUtil.isModeHotviewLite()) {

			result.setReturnStatus(false);
			result.setReturnMessage(ApGuiUtils
							.getBundleString("Operation_not_allowed_on_a_CPE_VAP_in_HotView")
							+ "\u2122"
							+ " "
							+ ApGuiUtils.getBundleString("Lite."));
		}

		// Checked after the Lite check, so when both apply the status stays false and this message
		// replaces the Lite one.
		if (isCpeVap && !RenratorUtil.isRadDbEnabled()) {

			result.setReturnStatus(false);
			result.setReturnMessage("Operation is not allowed on a CPE VAP as database is not enabled.");

		}
		return result;
	}

	private void initData() {

		Runnable r = new Runnable() {
			@Override
			public void run() {
				// Fetched first so that the renderer and the compare-button check below see
				// current mismatch data.
				updateConfigMismatchCollection();
				// Depending on VapSpecific (1) / VapGroupSpecific (2) hide/show
				// the appropriate buttons.
				if (isVapSpecific == 1) {
					editBtn.setVisible(false);
					newBtn.setVisible(false);
					configGrpBtn.setVisible(false);
					vapConfBtn.setVisible(true);

				} else if (isVapSpecific == 2) {
					editBtn.setVisible(true);
					newBtn.setVisible(true);
					configGrpBtn.setVisible(true);
					vapConfBtn.setVisible(false);
				}

				// Clearing the list drops the selection, so the table update below builds an empty
				// table. The later setSelectedIndex fires grpListValueChanged, which fills the
				// table for the chosen name.
				grpListModel.clear();
				updateVapGroupList();
				updateVapGroupTable();

				// Restore the previous selection, or select the first one in
				// Vap Groups list by default.
				if (grpListModel.getSize() != 0) {
					// Example: a saved index of 5 with only 3 names selects index 2; a saved -1
					// selects index 0.
					if (selectedVapIndex < 0) {
						grpList.setSelectedIndex(0);
					} else if (selectedVapIndex < grpListModel.getSize()) {
						grpList.setSelectedIndex(selectedVapIndex);
					} else {
						grpList.setSelectedIndex(grpListModel.getSize() - 1);
					}
				}
				enableDisableButtons();

				if (grpListModel.size() != 0) {

					String vapName = grpList.getSelectedValue().toString();
					if (configMismatchCollection != null
							&& configMismatchCollection.contains(vapName)) {
						enableDisableCompareButton(true);

					} else
						enableDisableCompareButton(false);
				} else {
					enableDisableCompareButton(false);
				}
			}
		};

		// The whole refresh runs as one operation behind a wait message, through the shared
		// helper.
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(0, r,
				"Please wait.....\nGetting HotPoint Configurations....", true);
	}

	/**
	 * Returns the APs of the given AP group that can take one more VAP, keyed by the serial string
	 * from the collection. New VAP groups are offered only on these APs, and an empty map disables
	 * New.
	 */
	public static HashMap<String, ApNode> getAvailableApsPresent(
			String apGroupName, ApNodeCollection apNodeCollection,
			ApGroupCollection apGroupCollection) {
		HashMap<String, ApNode> availableApList = new HashMap<String, ApNode>();
		int MAX_VAP_LIMIT = 16;

		try {
			for (String serialNo : apNodeCollection.keySet()) {

				ApNode apNode = apNodeCollection.get(serialNo);

				// Only APs that are up, not standalone thin APs and in this AP group are counted;
				// the others are skipped.
				if (apNode.isApNodeUp()
						&& apNode.getApSysConfig().isStandaloneThinAP() == false) {
					if (!apNode.getApSysConfig().getApGroupName()
							.equals(apGroupName))
						continue;

					// Get the vap count per radio.
					int vapSize = 0;
					int radio1VapSize = 0;
					int radio2VapSize = 0;
					int numRadios = apNode.getApSysConfig().getNumRadios();
					// Two radios: each radio's count is tested against 8. One radio: the total is
					// tested against 16.
					if (numRadios == 2) {
						radio1VapSize = apNode.getApSysConfig().getVapConfigSize((byte) 0);
						radio2VapSize = apNode.getApSysConfig().getVapConfigSize((byte) 1);
						vapSize = apNode
								.getApSysConfig().getVapConfigList().size();
						MAX_VAP_LIMIT = 8;
					} else if (numRadios == 1) {
						vapSize = apNode
								.getApSysConfig().getVapConfigList().size();
						MAX_VAP_LIMIT = 16;
					}

					// Depends only on the group name, so every AP gets the same value; each branch
					// below requires access type 2.
					int access = apGroupCollection
							.getAccessTypeForThisApGroup(apGroupName);
					boolean apControllerModeEnabled = apNode.getApSysConfig()
							.getApControllerConfig().getApRoamingMode() == 1;

					int apNodeType = apNode.getApSysConfig().getApNodeType();
					// Node type 1 qualifies only with a nonzero roaming mode and fewer than 4 VAPs
					// in total.
					if (apNodeType == 1) {
						if (apNode.getApSysConfig().getApControllerConfig()
								.getApRoamingMode() != 0) {
							if (vapSize < 4
									&& access == 2) {
								availableApList.put("" + serialNo, apNode);
							}
						}
					} else {

						/*
						 * If wireless controller is enabled then it depends
						 * only on vap restriction of AP and restriction on
						 * APGroup; MAX Vap limit = 15
						 */
						if (apControllerModeEnabled) {
							// Roaming mode 1 decides alone; continue skips the per-radio tests
							// below.
							if (vapSize < 15
									&& access == 2) {
								availableApList.put("" + serialNo, apNode);
							}
							continue; // continue with next iteration
						}
						if (numRadios == 1) {
							if (vapSize < MAX_VAP_LIMIT
									&& access == 2) {
								availableApList.put("" + serialNo, apNode);
							}
						} else if (numRadios == 2
								&& (radio1VapSize < MAX_VAP_LIMIT || radio2VapSize < MAX_VAP_LIMIT) 
								&& access == 2) {
							availableApList.put("" + serialNo, apNode);
						}

					}
				}
			}
		} catch (Exception e) {
			// An exception ends the scan, and the APs collected before it are still returned.
			e.printStackTrace();
		}

		return availableApList;

	}

	private void enableDisableCompareButton(boolean b) {
		compareBtn.setEnabled(b);
	}

	private void updateVapGroupList() {
		grpListModel.clear();
		try {
			// Refetched so that the table and the New-button check use current data; on failure
			// the earlier handles stay.
			vapGrpMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
		} catch (Exception e) {
			NmsApLogManager.error(e);
		}
		// The group's names are read under the manager's element lock, so they are iterated while
		// the lock is held.
		synchronized (vapGrpMgr.getElementLock()) {
			VapGroup vapGroup = vapGrpMgr.get(apGroupName);
			if (vapGroup != null) {
				for (String vapGrpName : vapGroup.keySet()) {
					grpListModel.addElement(vapGrpName);
				}
			}
		}
	}

	private void enableDisableNewButton() {
		// Runs the full AP scan of getAvailableApsPresent on every call.
		if (!getAvailableApsPresent(apGroupName, apNodeCollection,
				apGroupCollection).isEmpty()) {
			newBtn.setEnabled(true);
		} else {
			newBtn.setEnabled(false);
		}
	}

	private void enableDisableEditButton() {
		editBtn.setEnabled(grpList.getSelectedValue() != null ? true : false);
	}

	private void enableDisableConfigButton() {
		configGrpBtn.setEnabled(grpList.getSelectedValue() != null ? true
				: false);
	}

	private void editBtnActionPerformed(java.awt.event.ActionEvent evt) {

		// The index is saved before the dialog so that the refresh below puts the selection back
		// at the same position.
		selectedVapIndex = grpList.getSelectedIndex();
		String vapName = (String) grpList.getSelectedValue();

		// The same CPE gate as the configure-group button: a refused result shows its message and
		// nothing opens.
		ApResult result = isCpeVapEditable(vapName);
		if (!result.getReturnStatus()) {

			JOptionPane.showMessageDialog(this, result.getReturnMessage(),
					" " + ApGuiUtils
							.getBundleString("CPE_VAP_Configuration_-_Not_Allowed!"),
					JOptionPane.INFORMATION_MESSAGE);

			return;
		}

		if (vapName != null && !vapName.trim().equals("")) {
			ConfigDialog dialog = new ConfigDialog(Utils.getFrame(this), true,
					ApGuiUtils.getBundleString("Edit_VAP_Group"),
					new EditVapGroupPanel(apGroupName, vapName), null);
			dialog.setVisible(true);

			// Runs after setVisible returns, reloading the list and table and restoring the saved
			// index.
			initData();
		}
	}

	private void newBtnActionPerformed(java.awt.event.ActionEvent evt) {

		selectedVapIndex = grpList.getSelectedIndex();
		// The eligible APs are computed once and handed to the new-group panel, so it can only
		// offer these APs.
		HashMap<String, ApNode> apMap = getAvailableApsPresent(apGroupName, apNodeCollection,
				apGroupCollection);
		if (!apMap.isEmpty()) {
			NewVapGroupPanel newVapGroupPanel = new NewVapGroupPanel(
					apGroupName, vapGrpMgr, apMap);
			ConfigDialog dialog = new ConfigDialog(Utils.getFrame(this), true,
					ApGuiUtils.getBundleString("New_VAP_Group"), newVapGroupPanel, null);
			dialog.setVisible(true);
			initData();

		} else {
			// Shown when no AP in the group has room for another VAP.
			JOptionPane
					.showMessageDialog(
							this,
							ApGuiUtils
									.getBundleString("MAX_VAP_LIMIT_REACHED"),
							ApGuiUtils.getBundleString("MAX_VAP_LIMIT"),
							JOptionPane.INFORMATION_MESSAGE);
		}
	}

	private String[][] getVapGroupDataArray() {

		String vapGroupName = (String) grpList.getSelectedValue();

		// With no VAP group or no selection, the result is an empty table with four columns.
		String[][] vapGrpArry = new String[0][4];

		VapGroup vapGroup = vapGrpMgr.getVapGroup(apGroupName);

		if (vapGroup != null && vapGroupName != null) {
			// Assigned here, but no method in this class reads it.
			selectedVapGroupName = vapGroupName;
			ApGroup apGroup = vapGroup.getApGroup(vapGroupName);
			if (apGroup != null) {
				int listSize = apGroup.size();

				vapGrpArry = new String[listSize][4];
				// Replaced only when the selected name has an AP group; otherwise the previous map
				// stays.
				vapGroupList = new HashMap<String, ApNode>();
				for (int index = 0; index < listSize; index++) {
					// Each entry is an int used as the AP lookup key. An AP missing from the
					// collection leaves its row's four cells null and no map entry.
					int ipAddress = apGroup.get(index);
					ApNode apNode = apNodeCollection.getApNode(ipAddress);

					// Ap Group + Vap Group are synced. But If some inter
					// thread
					// updates of one will not effect the other.
					// So by checking for the presence of ApNode from
					// ApNodeCollection
					// ensures Vap Group can only display AP's which are
					// valid.
					if (apNode != null) {
						// The columns are, in order: AP group name, unique string (the lookup key
						// for vapGroupList), node type text and radio text.
						vapGrpArry[index][0] = apNode.getApSysConfig()
								.getApGroupName();
						vapGrpArry[index][1] = apNode.getApSysConfig()
								.toUniqueString();
						vapGrpArry[index][2] = apNode.getApSysConfig()
								.getApNodeTypeString();

						VapConfig vapConfig = apNode
								.getApSysConfig().getVapConfigList()
								.get(vapGroupName);
						// -1 goes to the radio-string helper when this AP has no config under the
						// VAP name.
						int ifnum = -1;
						if (vapConfig != null)
							ifnum = vapConfig.getIfIndex();
						vapGrpArry[index][3] = NewVapGroupPanel.getRadioStringForRadioInt(ifnum);
						vapGroupList.put(
								apNode.getApSysConfig().toUniqueString(),
								apNode);
					}
				}
			}
		}
		return vapGrpArry;
	}

	/*
	 * Refreshes the table with the APs of the selected VAP group.
	 */
	private void updateVapGroupTable() {
		// The model's rows are replaced, then listeners are told the whole table changed.
		vapGroupTableModel.updateTable(getVapGroupDataArray());
		vapGroupTableModel.fireTableDataChanged();
	}

	/**
	 * Config and edit follow the list selection; New follows AP capacity.
	 */
	private void enableDisableButtons() {
		enableDisableConfigButton();
		enableDisableEditButton();
		enableDisableNewButton();
	}

	/**
	 * Called by the renderer whenever it paints a conflicted name; no method in this class clears
	 * these labels again.
	 */
	public void setStatusText() {

		statusLabel
				.setText("One or More VAP Group(s) is in a conflicted state. Any configuration made on these VAP Group(s),");
		jLabel1.setText("may lead to an inconsistent state. Please make the configurations similar for safer approach");

	}

	/*
	 * To get the NodeApInfo Object for Each ApNode in the Vap Group. Takes the
	 * Serial No of an ApNode as argument and returns the NodeApInfo Object for
	 * that ApNode.
	 */

	private NodeApInfo getNodeApInfoForThisApNode(int apSerialNo) {
		// Prefix for the debug lines below.
		String fn = "ShowVapGroupPanel :: getNodeApInfoForThisApNode(ApNode apNode) ";
		NmsNodeCollection nnc = null;
		StandaloneApMgr sapMgr = null;
		NodeApInfo nodeApInfo = null;
		if (apType == 1) {
			try {
				nnc = RenratorNMS.getRemoteNmsCollection(currentMeshId);
			} catch (Exception e) {
				Debug.D0_AP(fn
						+ "<RenratorNMS.getRemoteNmsCollection >"
						+ e.getMessage());
			}

			// Walks every mesh node's table of AP info entries and returns the first entry whose
			// serial number matches.
			for (NmsNode nmsNode : nnc.values()) {

				FtApInfoHash ftApInfoHash = nmsNode.getNodeSysConfig()
						.getFtApInfoHash();
				for (NodeApInfo nai : ftApInfoHash.values()) {
					int serialNo = nai.getApSerialNoInt();
					if (apSerialNo == serialNo)
						return nai;
				}
			}
		} else {
			try {
				sapMgr = RenratorNMS.getRemoteStandaloneApMgr();
			} catch (Exception e) {
				Debug.D0_AP(fn
						+ "<RenratorNMS.getRemoteStandaloneApMgr ()>"
						+ e.getMessage());
			}

			// Standalone entries are themselves NodeApInfo objects, so a match is returned
			// directly.
			for (StandaloneApInfo sai : sapMgr.values()) {
				int serialNoInt = sai.getApSerialNoInt();
				if (apSerialNo == serialNoInt)
					return sai;
			}
		}
		// Still null here, so the method returns null when no entry matches.
		return nodeApInfo;
	}

	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				// Starts the panel with a null AP group name and whatever mode the static field
				// holds, 0 unless set earlier.
				ConfigDialog dialog = new ConfigDialog(new javax.swing.JFrame(),
						true, "Show VAP Groups...", new ShowVapGroupPanel(
								isVapSpecific, null), null);
				dialog.setVisible(true);
			}
		});
	}

	/**
	 * Returns true without applying anything, because changes are made through the button dialogs.
	 */
	@Override
	public boolean doOk(Object args) {

		return true;
	}

	@Override
	public void doCancel(Object args) {

	}

	/**
	 * True only when the name is one of this AP group's VAP group names and is also in the mismatch collection.
	 */
	private boolean isNameFromListConflicted(String name) {
		// Walks the AP group's names in order, since the match must be a name in that group and
		// also in the mismatch collection. Any exception is logged and gives false.
		try {
			if (vapGrpMgr != null && vapGrpMgr.get(apGroupName) != null) {
				String vap;
				Iterator iterator = vapGrpMgr.get(apGroupName).keySet().iterator();
				while (iterator.hasNext()) {
					vap = (String) iterator.next();
					if (vap.equals(name)) {
						if (configMismatchCollection != null
								&& configMismatchCollection.contains(vap))
							return true;
					}
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		return false;
	}

	/**
	 * Repeats DefaultListCellRenderer's painting but sets its own text colour: dark grey for
	 * normal names and red for conflicted ones, whether selected or not. It runs for every painted
	 * cell, so each paint calls isNameFromListConflicted.
	 */
	class VapConfigConflictCellRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			Color textColor = null;
			String listStr = value.toString();
			boolean isConflicted = isNameFromListConflicted(listStr);

			if (!isConflicted) {
				textColor = new Color(51, 51, 51);
			} else {
				textColor = Color.red;
				// A conflicted name also fills the two status labels with the warning.
				setStatusText();
			}

			setComponentOrientation(list.getComponentOrientation());

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(textColor);
			} else {
				setBackground(list.getBackground());
				setForeground(textColor);
			}

			// The list model only holds names, so the text branch is the one taken here.
			if (value instanceof Icon) {
				setIcon((Icon) value);
				setText("");
			} else {
				setIcon(null);
				setText((value == null) ? "" : value.toString());
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setBorder((cellHasFocus) ? UIManager
					.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

			// The same renderer component is returned for every cell, as Swing list renderers do.
			return this;
		}
	}

	/**
	 * All are created in initComponents; jLabel1 holds the second line of the conflict warning.
	 */
	private javax.swing.JButton compareBtn;
	private javax.swing.JButton configGrpBtn;
	private javax.swing.JButton editBtn;
	private javax.swing.JLabel grpLabel;
	private javax.swing.JList grpList;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JPanel jPanel5;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JButton newBtn;
	private javax.swing.JLabel selectedLabel;
	private javax.swing.JPanel selectedPanel;
	private javax.swing.JLabel statusLabel;
	private javax.swing.JPanel tablePanel;
	private javax.swing.JButton vapConfBtn;
}
