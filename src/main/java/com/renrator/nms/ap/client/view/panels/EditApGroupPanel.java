/*
 * Swing panel for editing which access points belong to one AP group on the current mesh. The
 * constructor looks up remote group and AP stores, builds the widgets, then initData fills three
 * serial-keyed maps: the group's members (a fixed snapshot plus an editable selection) and the
 * candidate APs that may join. The Add, Remove and Remove Group buttons move entries between the
 * selected and available maps and rebuild both list models; they change only this panel's maps
 * plus a remote log line. doOk turns the selection into added-and-kept and removed serial lists,
 * validates them, exposes them through getters, and records this panel and mesh id in the
 * inherited config fields.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class EditApGroupPanel extends AbstractConfigPanel implements ApTlvConstants {

	/**
	 * Empty until setApGroupName runs; initData, the log messages and the name field all read this
	 * value.
	 */
	private String apGroupName = "";
	private SortedListModel grpListModel = new SortedListModel();
	private SortedListModel apListModel = new SortedListModel();
	/**
	 * Snapshot of the group's members at load time, keyed by the serial number as a decimal
	 * string; it is never edited, so prepareRemovedApNodeSerialNoList can diff the final selection
	 * against it.
	 */
	private HashMap<String, ApNode> apGroupList = new HashMap<String, ApNode>();
	/**
	 * Candidate APs not in the group; each add or remove moves one entry between this map and
	 * selectedApList.
	 */
	private HashMap<String, ApNode> availableApList = new HashMap<String, ApNode>();
	private HashMap<String, ApNode> selectedApList = new HashMap<String, ApNode>();
	/**
	 * Same load-time members as Integers; isValidInput checks which of them the user dropped.
	 */
	private ArrayList<Integer> originalListOfApsAssociated = new ArrayList<Integer>();
	/**
	 * Null until prepareApNodeSerialNoList runs, so isValidInput must not run before it.
	 */
	private ArrayList<Integer> apNodeSerialNoList;
	private ArrayList<Integer> removedApNodeSerialNoList;
	/**
	 * Maps an AP's display string from toUniqueString back to its serial key. The list widgets
	 * hold only display strings, so add and remove find the AP through this map; two APs with the
	 * same display string share one entry and the later put wins.
	 */
	private HashMap<String, String> apNodeSerialNoMap = new HashMap<String, String>();
	private ApNodeCollection apNodeCollection = null;
	private ApGroupCollection apGroupCollection = null;
	private ApGroupMgr apGroupMgr = null;
	private int currentMeshId;
	/**
	 * Set when initData throws, so doOk refuses to save a partly loaded membership.
	 */
	private boolean loadFailed = false;

	/** Creates new form EditApGroupPanel */
	public EditApGroupPanel(String apGroupName) {
		// Set first because initData reads the group name.
		setApGroupName(apGroupName);

		// A lookup failure is only logged here; initData fetches the same stores again and records
		// its own failure.
		try {

			currentMeshId = NmsView.getInstance().getCurrentMeshId();
			apGroupMgr = RenratorNMS.getRemoteApGroupMgr(currentMeshId);
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);
		} catch (Exception e) {
			Debug.error(e);
		}

		// Must come before initData, which writes to grpNameTextField that is created here.
		initComponents();

		initData();
	}

	public void initData() {

		loadFailed = false;
		try {

			// These locals shadow the fields of the same names; the collection fields are
			// reassigned, but the field apGroupMgr is not.
			int currentMeshId = NmsView.getInstance().getCurrentMeshId();
			ApGroupMgr apGroupMgr = RenratorNMS.getRemoteApGroupMgr(currentMeshId);
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);

			// The manager yields the group's members as serial numbers, each resolved to its node
			// through the AP collection.
			Iterator<Integer> iter = apGroupMgr.get(getApGroupName()).iterator();

			while (iter.hasNext()) {
				int serialNo = iter.next();
				ApNode apNode = apNodeCollection.getApNode(serialNo);
				// Serials become string keys, so serial 1042 is stored as "1042" in every map.
				apNodeSerialNoMap.put(apNode.getApSysConfig().toUniqueString(), "" + serialNo);

				selectedApList.put("" + serialNo, apNode);
				originalListOfApsAssociated.add(serialNo);
				apGroupList.put("" + serialNo, apNode);
			}

			// Every known node is scanned; null or down nodes are never offered.
			for (String ipAddress : apNodeCollection.keySet()) {
				ApNode apNode = apNodeCollection.get(ipAddress);

				if (apNode == null || !apNode.isApNodeUp()) {
					continue;
				}
				int serialNo = apNode.getApSysConfig().getSerialNo();
				String apGroupName = apNode.getApSysConfig().getApGroupName();

				// Only ungrouped APs pass: a group name that is null, blank, or "DEFAULT" after
				// trimming, so "  DEFAULT " passes and "Lobby" is skipped.
				if (apGroupName != null && !apGroupName.trim().equals("") && !apGroupName.trim().equals("DEFAULT")) {
					continue;
				}
				// Current members are already in the selected map and must not appear on both
				// sides.
				if (selectedApList.containsKey("" + serialNo)) {
					continue;
				}
				// The access type comes from the AP's own group name, which may be null or blank
				// here; only the value 2 admits it, matching every other access check in this
				// panel.
				int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);

				if (access == 2) {
					availableApList.put("" + serialNo, apNode);
					apNodeSerialNoMap.put(apNode.getApSysConfig().toUniqueString(), "" + serialNo);
				}
			}

		} catch (Exception e) {
			// Maps may be partly filled at this point; the lists still show what was loaded, but
			// doOk will refuse to save.
			Debug.error(e);
			loadFailed = true;
		}
		// The group name is shown but read-only, since this panel edits membership only.
		grpNameTextField.setText(getApGroupName());
		grpNameTextField.setEditable(false);
		updateAvailableApGroupList();
		updateSelectedApGroupList();
	}

	/**
	 * Rebuilds the available list model from availableApList; clearing first means an empty map
	 * leaves an empty list.
	 */
	public void updateAvailableApGroupList() {

		apListModel.clear();

		if (availableApList == null || availableApList.size() <= 0) {
			return;
		}
		int size = availableApList.size();

		for (String serialNo : availableApList.keySet()) {

			ApNode apNode = availableApList.get(serialNo);
			String uniqueString = apNode.getApSysConfig().toUniqueString();

			apListModel.addElement(uniqueString);
		}
	}

	/**
	 * Rebuilds the group-members list model from selectedApList, with the same clear-then-fill
	 * steps.
	 */
	public void updateSelectedApGroupList() {

		grpListModel.clear();

		if (selectedApList == null || selectedApList.size() <= 0) {
			return;
		}
		int size = selectedApList.size();

		for (String serialNo : selectedApList.keySet()) {
			ApNode apNode = selectedApList.get(serialNo);
			String uniqueString = apNode.getApSysConfig().toUniqueString();

			grpListModel.addElement(uniqueString);
		}
	}

	/**
	 * Lays out a grid: row 0 holds the name field across three columns; row 1 holds the available
	 * list in column 0, the buttons in column 1 and the group members in column 2.
	 */
	private void initComponents() {

		apListPanel = new JPanel();
		apPanel = new JPanel();
		groupPane = new JScrollPane();
		groupList = new JList();
		apLabel = new JLabel();
		namePanel = new JPanel();
		jLabel1 = new JLabel();
		grpNameTextField = new JTextField();
		btnPanel = new JPanel();
		addBtn = new JButton();
		removeBtn = new JButton();
		removeGrpBtn = new JButton();
		availableListPanel = new JPanel();
		availableLabel = new JLabel();
		availablePane = new JScrollPane();
		availableList = new JList();

		setLayout(new GridBagLayout());

		setPreferredSize(new Dimension(635, 339));

		apListPanel.setLayout(new BorderLayout());

		apPanel.setLayout(new BorderLayout());

		groupPane.setMinimumSize(new Dimension(225, 275));
		groupPane.setPreferredSize(new Dimension(225, 275));

		// Binding the shared model here makes every later rebuild of grpListModel show up in
		// groupList.
		groupList.setModel(grpListModel);
		groupPane.setViewportView(groupList);

		apPanel.add(groupPane, BorderLayout.CENTER);

		apLabel.setText(ApGuiUtils.getBundleString("Ap's_In_Ap_Group_:")); // NOI18N
		apPanel.add(apLabel, BorderLayout.NORTH);

		apListPanel.add(apPanel, BorderLayout.CENTER);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		add(apListPanel, gridBagConstraints);

		namePanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		jLabel1.setText(ApGuiUtils.getBundleString("AP_Group_Name_:")); // NOI18N
		namePanel.add(jLabel1);

		grpNameTextField.setMinimumSize(new java.awt.Dimension(150, 19));
		grpNameTextField.setPreferredSize(new java.awt.Dimension(150, 19));
		namePanel.add(grpNameTextField);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 3;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		add(namePanel, gridBagConstraints);

		btnPanel.setLayout(new GridBagLayout());

		addBtn.setText(ApGuiUtils.getBundleString("Add_==>")); // NOI18N
		addBtn.setMaximumSize(new java.awt.Dimension(103, 23));
		addBtn.setMinimumSize(new java.awt.Dimension(103, 23));
		addBtn.setPreferredSize(new java.awt.Dimension(103, 23));
		// Each button listener only forwards the event to its private handler method.
		addBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		btnPanel.add(addBtn, gridBagConstraints);

		removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove")); // NOI18N
		removeBtn.setMaximumSize(new java.awt.Dimension(103, 23));
		removeBtn.setMinimumSize(new java.awt.Dimension(103, 23));
		removeBtn.setPreferredSize(new java.awt.Dimension(103, 23));
		removeBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		btnPanel.add(removeBtn, gridBagConstraints);

		removeGrpBtn.setText(ApGuiUtils.getBundleString("Remove_Group")); // NOI18N
		removeGrpBtn.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				removeGrpBtnActionPerformed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		btnPanel.add(removeGrpBtn, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		add(btnPanel, gridBagConstraints);

		availableListPanel.setLayout(new BorderLayout());

		availableLabel.setText(ApGuiUtils.getBundleString("APs_Available_:")); // NOI18N
		availableListPanel.add(availableLabel, BorderLayout.NORTH);

		availablePane.setMinimumSize(new java.awt.Dimension(225, 275));
		availablePane.setPreferredSize(new java.awt.Dimension(225, 275));

		availableList.setModel(apListModel);
		availablePane.setViewportView(availableList);

		availableListPanel.add(availablePane, BorderLayout.CENTER);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
		add(availableListPanel, gridBagConstraints);

	}

	/**
	 * After a Yes, moves every member AP back to the available map after checking access on each
	 * AP's own group. A refused check returns before clear(), so selectedApList keeps all its
	 * entries and the lists are not rebuilt.
	 */
	private void removeGrpBtnActionPerformed(ActionEvent evt) {
		int result = JOptionPane.showConfirmDialog(this, ApGuiUtils
		    .getBundleString("Do_you_want_to_remove_this_AP_group?"), ApGuiUtils
		    .getBundleString("Remove_Group?"), JOptionPane.YES_NO_OPTION,
		    JOptionPane.INFORMATION_MESSAGE);

		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		for (String serialNo : selectedApList.keySet()) {

			ApNode apNode = selectedApList.get(serialNo);
			String apGroupName = apNode.getApSysConfig().getApGroupName();
			int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);

			if (access != 2) {
				JOptionPane.showMessageDialog(this, ApGuiUtils
				    .getBundleString("You_don't_have_access_to_the_AP_Group")
				    + " (" + apGroupName + ")", ApGuiUtils.getBundleString("Input_Error"),
				    JOptionPane.INFORMATION_MESSAGE);
				return;
			} else {
				availableApList.put(serialNo, apNode);
			}
		}
		selectedApList.clear();
		updateAvailableApGroupList();
		updateSelectedApGroupList();

		try {
			// A failed log call is only reported through Debug; the local change stands.
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Ap Grp removed");
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
	}

	/**
	 * Removes the single selected member: it maps the display string to a serial, checks access on
	 * that AP's group, asks for confirmation, then moves the AP to the available map.
	 */
	private void removeBtnActionPerformed(ActionEvent evt) {
		if (groupList.isSelectionEmpty()) {
			JOptionPane.showMessageDialog(this, ApGuiUtils
			    .getBundleString("Please_select_an_AP_to_be_removed_from_this_Group,_from_the_'Selected_AP's_List'."),
			    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String uniqueString = (String) groupList.getSelectedValue();

		if (uniqueString == null || uniqueString.trim().equals("")) {
			return;
		}

		// This works only for display strings recorded in apNodeSerialNoMap, which initData does
		// for every AP it loads.
		String serialNo = apNodeSerialNoMap.get(uniqueString);
		ApNode apNode = selectedApList.get(serialNo);
		String apGroupName = apNode.getApSysConfig().getApGroupName();

		int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);

		if (access != 2) {
			JOptionPane.showMessageDialog(this, ApGuiUtils
			    .getBundleString("You_don't_have_access_to_the_AP_Group")
			    + " (" + apGroupName + ")", ApGuiUtils.getBundleString("Input_Error"),
			    JOptionPane.INFORMATION_MESSAGE);
			return;
		}

		int result = JOptionPane.showConfirmDialog(this, ApGuiUtils
		    .getBundleString("Do_you_want_to_remove_this_Access_Point_from_the_group?"),
		    ApGuiUtils.getBundleString("Remove_Access_Point?"), JOptionPane.YES_NO_OPTION,
		    JOptionPane.INFORMATION_MESSAGE);

		if (result != JOptionPane.YES_OPTION) {
			return;
		}
		availableApList.put(serialNo, apNode);
		selectedApList.remove(serialNo);
		updateAvailableApGroupList();
		updateSelectedApGroupList();

		try {
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),
			    "Ap " + apNode + " removed from ap grp " + apGroupName);
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
	}

	/**
	 * Moves the selected candidate into the group. There is no access check here because initData
	 * only admits candidates whose group has access type 2.
	 */
	private void addBtnActionPerformed(ActionEvent evt) {
		if (availableList.isSelectionEmpty()) {
			JOptionPane.showMessageDialog(this, ApGuiUtils
			    .getBundleString("Please_select_an_AP_to_be_added_to_this_Group_from_the_'AP's_Available_List'."),
			    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		String uniqueString = (String) availableList.getSelectedValue();

		if (uniqueString == null || uniqueString.trim().equals("")) {
			return;
		}

		String serialNo = apNodeSerialNoMap.get(uniqueString);
		ApNode apNode = availableApList.get(serialNo);

		selectedApList.put(serialNo, apNode);
		availableApList.remove(serialNo);
		updateAvailableApGroupList();
		updateSelectedApGroupList();

		try {
			// This message uses the panel's group name, whereas the remove message uses the AP's
			// own group name.
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),
			    "Ap " + apNode + " added to ap grp " + apGroupName);
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
	}

	/**
	 * Reads apNodeSerialNoList, so the prepare methods must run first. For the first original
	 * member missing from the new selection, when access to the DEFAULT group is not 2, it asks
	 * once whether to continue, and No makes the result false.
	 */
	private boolean isValidInput() {

		boolean flag = true;

		for (Integer serialNo : originalListOfApsAssociated) {
			if (apNodeSerialNoList.contains(serialNo)) {
				continue;
			}
			int access = apGroupCollection.getAccessTypeForThisApGroup("DEFAULT");

			if (access == 2) {
				continue;
			}
			int result = JOptionPane.showConfirmDialog(this, ApGuiUtils
			    .getBundleString("Deleting_an_AP_From_this_group_will_result_in_loosing_access_to_this_AP")
			    + "\n"
			    + ApGuiUtils.getBundleString("You_don't_have_access_to_the_free_AP's")
			    + "\n" + ApGuiUtils.getBundleString("Do_you_wish_to_continue?"), ApGuiUtils
			    .getBundleString("Confirmation_Required"), JOptionPane.YES_NO_OPTION,
			    JOptionPane.WARNING_MESSAGE);

			if (result != JOptionPane.YES_OPTION) {
				flag = false;
			}
			// The loop stops after the first dropped AP whatever the answer, so at most one
			// confirmation is shown.
			break;
		}
		// The size limit applies even after a Yes: 129 selected APs show the message and return
		// false.
		if (selectedApList.size() > 128) {
			JOptionPane.showMessageDialog(this, ApGuiUtils
			    .getBundleString("Maximum_AP_Per_AP_Group_reached")
			    + " "
			    + 128, ApGuiUtils.getBundleString("Input_Error"),
			    JOptionPane.INFORMATION_MESSAGE);
			return false;
		}
		return flag;
	}

	public int getMessageType() {
		return 6;
	}

	/**
	 * Null until doOk has prepared it.
	 */
	public ArrayList<Integer> getRemovedApNodeSerialNoList() {
		return removedApNodeSerialNoList;
	}

	public ArrayList<Integer> getApNodeSerialNoList() {
		return apNodeSerialNoList;
	}

	/**
	 * Nothing happens on cancel; all edits live only in this panel's maps.
	 */
	@Override
	public void doCancel(Object configObject) {
	}

	/**
	 * Lists the original members that are no longer selected. With original keys {"10","11"} and
	 * selection {"11","12"} the result is [10]; the new AP 12 appears only in apNodeSerialNoList.
	 */
	private void prepareRemovedApNodeSerialNoList() {
		removedApNodeSerialNoList = new ArrayList<Integer>();
		int oldAps = apGroupList.size();

		for (String serialNo : apGroupList.keySet()) {

			if (!selectedApList.containsKey(serialNo)) {
				removedApNodeSerialNoList.add(Integer.valueOf(serialNo));
			}
		}
	}

	/**
	 * Copies every selected key, whether kept or newly added, into Integers.
	 */
	public void prepareApNodeSerialNoList() {
		apNodeSerialNoList = new ArrayList<Integer>();

		for (String serialNo : selectedApList.keySet()) {
			apNodeSerialNoList.add(Integer.valueOf(serialNo));
		}
	}

	/**
	 * Order matters: the load guard first, then both lists are built because isValidInput reads
	 * them, and only a valid result reaches the config assignment.
	 */
	@Override
	public boolean doOk(Object configObject) {
		if (loadFailed) {
			JOptionPane.showMessageDialog(this,
			    "AP group membership could not be loaded; changes cannot be saved.",
			    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		prepareApNodeSerialNoList();
		prepareRemovedApNodeSerialNoList();

		if (!isValidInput()) {
			return false;
		}
		// The mesh id is read again at save time rather than taken from the value cached in the
		// constructor.
		int currentMeshId = NmsView.getInstance().getCurrentMeshId();
		config = this;
		configMeshId = currentMeshId;

		try {
			NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),
			    "Edit Ap Grp " + apGroupName + " config save");
		} catch (RemoteException re) {
			Debug.error(re.detail);
		}
		return true;
	}

	/**
	 * @param args the command line arguments
	 */

	public static void main(String args[]) {
		// Stand-alone launcher that opens the panel on the event thread for a group named "tests".
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				new ConfigDialog(new JFrame(), true, "Edit AP Groups",
				    new EditApGroupPanel("tests"), null).setVisible(true);
			}
		});
	}

	public String getApGroupName() {
		return apGroupName;
	}

	public void setApGroupName(String apGroupName) {
		this.apGroupName = apGroupName;
	}

	// Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton addBtn;
	/**
	 * The widget fields below are assigned only in initComponents.
	 */
	private javax.swing.JPanel apListPanel;
	private javax.swing.JLabel apLabel;
	private javax.swing.JPanel apPanel;
	private javax.swing.JList availableList;
	private javax.swing.JScrollPane availablePane;
	private javax.swing.JLabel availableLabel;
	private JPanel btnPanel;
	private javax.swing.JList groupList;
	private javax.swing.JPanel namePanel;
	private javax.swing.JPanel availableListPanel;
	private javax.swing.JButton removeBtn;
	private javax.swing.JButton removeGrpBtn;
	private javax.swing.JScrollPane groupPane;
	private javax.swing.JTextField grpNameTextField;
	private javax.swing.JLabel jLabel1;
}
