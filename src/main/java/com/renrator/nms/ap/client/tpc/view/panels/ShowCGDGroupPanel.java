/*
 * Lists the CGD groups in a controller's system config next to a table of the APs each group
 * contains. From there the user can load a group's stored result into the AP coverage view or
 * delete the group. The cgdInfo map, keyed by group id, fills the sorted group list, and selecting
 * a name rebuilds the two-column AP table through getApDataAry. Both buttons run an RMI call
 * inside a SwingWorker behind a busy dialog, apply the returned ControllerSysConfig to ctrlNode,
 * then update the ApTpcView. Delete also reloads cgdInfo and the list.
 */
package com.renrator.nms.ap.client.tpc.view.panels;

import com.renrator.nms.ap.client.model.CGDGroupTableModel;
import com.renrator.nms.ap.client.tpc.ApPowerCoveragePanel;
import com.renrator.nms.ap.client.tpc.ApTpcView;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.BusyDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.tpc.ApSphereInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Cursor;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

public class ShowCGDGroupPanel extends AbstractConfigPanel {

	/**
	 * Table model whose rows are {AP label, up/down icon}, refilled from getApDataAry whenever the
	 * selected group changes.
	 */
	private CGDGroupTableModel groupTableModel;
	/**
	 * The same component as apTablePanel, kept with its concrete type so table-specific calls need
	 * no cast each time.
	 */
	private RenratorJTablePanel castPanel;

	ControllerNode ctrlNode;

	/** Creates new form ShowCGDGroupPanel */
	public ShowCGDGroupPanel(ControllerNode ctrlNode) {
		this.ctrlNode = ctrlNode;

		// The list model and the table model must exist before initComponents, which hands them to
		// grpList and to the RenratorJTablePanel. getApDataAry returns an empty array here because
		// grpList is still null.
		grpListModel = new SortedListModel();
		groupTableModel = new CGDGroupTableModel(getApDataAry());
		initComponents();

		// Safe as a cast because initComponents always builds apTablePanel as a
		// RenratorJTablePanel.
		castPanel = (RenratorJTablePanel) apTablePanel;
		castPanel.setColumnWidthAndTooltips();
		castPanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// initData needs grpList and the buttons created, so it must follow initComponents.
		initData();
		cgdPanel = this;
	}

	/** This method is called from within the constructor to
	 * initialize the form. */
	private void initComponents() {
		jPanel1 = new javax.swing.JPanel();
		jPanel3 = new javax.swing.JPanel();
		cgdGrpLabel = new javax.swing.JLabel();
		jScrollPane1 = new javax.swing.JScrollPane();
		grpList = new javax.swing.JList<>();
		jPanel4 = new javax.swing.JPanel();
		associatedApLabel = new javax.swing.JLabel();
		apTablePanel = new RenratorJTablePanel(groupTableModel);
		jPanel2 = new javax.swing.JPanel();
		getStoredResultBtn = new javax.swing.JButton();
		delGrpBtn = new javax.swing.JButton();

		setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
		setPreferredSize(new java.awt.Dimension(600, 350));
		setLayout(new java.awt.BorderLayout(0, 5));

		// One row with any number of columns: the group list and the AP table sit side by side
		// with a 30-pixel gap.
		jPanel1.setLayout(new java.awt.GridLayout(1, 0, 30, 0));

		jPanel3.setLayout(new java.awt.BorderLayout());

		cgdGrpLabel.setText(ControllerGuiUtils.getBundleString("CGD_Groups"));
		jPanel3.add(cgdGrpLabel, java.awt.BorderLayout.NORTH);

		grpList.setModel(grpListModel);
		grpList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		// The prototype string fixes the list cell width at 32 characters, so width does not
		// depend on the group names loaded.
		grpList.setPrototypeCellValue("12345678901234567890123456789012");
		grpList.setVisibleRowCount(6);
		grpList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
			public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
				grpListValueChanged(evt);
			}
		});

		jScrollPane1.setViewportView(grpList);

		jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

		jPanel1.add(jPanel3);

		jPanel4.setLayout(new java.awt.BorderLayout());

		associatedApLabel.setText(ControllerGuiUtils.getBundleString("APs_Associated"));
		jPanel4.add(associatedApLabel, java.awt.BorderLayout.NORTH);

		jPanel4.add(apTablePanel, java.awt.BorderLayout.CENTER);

		jPanel1.add(jPanel4);

		add(jPanel1, java.awt.BorderLayout.CENTER);

		getStoredResultBtn.setText(ControllerGuiUtils.getBundleString("Get_Stored_Result"));
		getStoredResultBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				getStoredResultBtnActionPerformed(evt);
			}
		});

		jPanel2.add(getStoredResultBtn);

		delGrpBtn.setText(ControllerGuiUtils.getBundleString("Delete_CGD_Group"));
		delGrpBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				delGrpBtnActionPerformed(evt);
			}
		});

		jPanel2.add(delGrpBtn);

		add(jPanel2, java.awt.BorderLayout.SOUTH);

	}

	/**
	 * Any selection enables the fetch button and a cleared selection disables it. The AP table is
	 * rebuilt either way, so it empties when nothing is selected.
	 */
	private void grpListValueChanged(javax.swing.event.ListSelectionEvent evt) {
		String grpName = (String) grpList.getSelectedValue();

		if ( grpName != null ) {
			getStoredResultBtn.setEnabled(true);
		} else {
			getStoredResultBtn.setEnabled(false);
		}
		updateApTable();
	}

	/**
	 * Finds the group id for the selected name, stops if ApTpcView already shows a coverage panel
	 * for that id, and otherwise fetches the stored result remotely. If no name matches, cgdGrpId
	 * stays -1. If several results share a name, the last one in HashMap iteration order wins,
	 * since the loop does not break.
	 */
	private void getStoredResultBtnActionPerformed(java.awt.event.ActionEvent evt) {
		String grpName = (String) grpList.getSelectedValue();
		int cgdGrpId = -1;
		String selectedGrpName = (String) grpList.getSelectedValue();

		if (selectedGrpName != null) {
			for (String grpId : cgdInfo.keySet()) {
				ApCGDResult apCGDResult = cgdInfo.get(grpId);
				if (selectedGrpName.equals(apCGDResult.getGroupName()))
					cgdGrpId = apCGDResult.getGroupId();
			}
		}

		ApPowerCoveragePanel tabPanel = ApTpcView.getNewInstance(ctrlNode).getApTpcMainPanel().getApPowerCoveragePanel(cgdGrpId);
		if ( tabPanel != null ) {
			JOptionPane.showMessageDialog(this,
					selectedGrpName + " is alreday loaded in the AP Coverage Panel.", 
					"Get Failure",
					javax.swing.JOptionPane.INFORMATION_MESSAGE); 
			return;
		}
		final int grpId = cgdGrpId;
		// Gets an entry once finished has run. The dialog is shown only if the work has not
		// completed by the time start returns.
		final ArrayList operationCompletedFlagContainer = new ArrayList();
		final BusyDialog dialog = BusyDialog.getBusyDialog(null, true, "Fetch Stored Results :" + grpName);
		dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		dialog.setMessageString("Trying to get the stored result\n" + Utils.getBundleString("Please_wait") + "...");
		SwingWorker progressWorker = new SwingWorker() {
			public Object construct() {
				ControllerResult ctrlResult = null;
				StringBuffer errorMsg = new StringBuffer();
				errorMsg.append("Get Stored Results Failed : ");
				try {
					INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
					ctrlResult = remoteInstance.getCGDStoredResults(RenratorUtil.getClientId(), ctrlNode.getCtrlId(), ctrlNode.getCUniqueId(),true, grpId);
					// A failed status returns null with no message, and finished still hides the
					// dialog.
					if (!ctrlResult.getReturnStatus()) {
						return null;
					}
					ControllerSysConfig ctrlSysConfig = (ControllerSysConfig)ctrlResult.getValue();
					// The fetched config is applied to ctrlNode first, then the result for grpId
					// is read from it and handed to the coverage view.
					ctrlNode.applyControllerSysConfig(ctrlSysConfig);
					ApCGDResult result = ctrlSysConfig.getCgdInfo().getApCGDResult(grpId);
					ApTpcView.getNewInstance(ctrlNode).storeConfigCoveragePanel(result);
					return new Boolean(true);
				}
				catch (RemoteException e) {
					ctrlResult = new ControllerResult();
					String msg = "";
					// The message comes from the deepest of up to two cause levels under e.detail.
					// With no cause the dialog shows only the "Get Stored Results Failed : "
					// prefix.
					if (e.detail.getCause() != null && e.detail.getCause().getCause() != null) {
						msg = e.detail.getCause().getCause().getMessage();
						errorMsg.append(msg);
					}
					else if (e.detail.getCause() != null) {
						msg = e.detail.getCause().getMessage();
						errorMsg.append(msg);
					}
					JOptionPane.showMessageDialog(ShowCGDGroupPanel.this,
							errorMsg, 
							"Get Failure",
							javax.swing.JOptionPane.INFORMATION_MESSAGE); 
					ctrlResult.setReturnMessage(msg);
					Debug.error(e);
					return new Boolean(false);
				}
			}

			public void finished() {
				operationCompletedFlagContainer.add(new Boolean(true));
				dialog.setVisible(false);
				dialog.setCursor(null);
				dialog.dispose();
			}
		};//swingworker

		progressWorker.start();

		if(operationCompletedFlagContainer.size() == 0) {
			dialog.setVisible(true);
		}
	}

	/**
	 * Deletes the selected group remotely, then refreshes the list from the updated config. A
	 * blank or missing selection only shows an input error.
	 */
	private void delGrpBtnActionPerformed(java.awt.event.ActionEvent evt) {
		String grpName = (String) grpList.getSelectedValue();
		if (grpName != null && grpName.trim().length() != 0) {

			ApCGDResult apCgdResult = getApCGDResultForGroup(grpName);
			final int grpId = apCgdResult.getGroupId();

			final ArrayList operationCompletedFlagContainer = new ArrayList();
			final BusyDialog dialog = BusyDialog.getBusyDialog(null, true, "Delete Stored Results :" + grpName);
			dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			dialog.setMessageString("Trying to delete the stored result\n" + Utils.getBundleString("Please_wait") + "...");
			SwingWorker progressWorker = new SwingWorker() {
				public Object construct() {
					ControllerResult ctrlResult = null;
					StringBuffer errorMsg = new StringBuffer();
					errorMsg.append("Delete CGD Group Failed : ");
					try {
						INmsConfigRemote remoteInstance = NmsRmiUtil.getRmiRemoteObject();
						ctrlResult = remoteInstance.deleteApCGDResults(RenratorUtil.getClientId(), ctrlNode.getCtrlId(), ctrlNode.getCUniqueId(), grpId);
						if (!ctrlResult.getReturnStatus()) {
							return null;
						}
						ControllerSysConfig ctrlSysConfig = (ControllerSysConfig)ctrlResult.getValue();
						ctrlNode.applyControllerSysConfig(ctrlSysConfig);

						// Closes any coverage panel still showing the deleted group's id.
						ApTpcView.getNewInstance(ctrlNode).closeCGDGroupPanel(grpId, false);
						return new Boolean(true);
					}
					catch (RemoteException e) {
						ctrlResult = new ControllerResult();
						String msg = "";
						if (e.detail.getCause() != null && e.detail.getCause().getCause() != null) {
							msg = e.detail.getCause().getCause().getMessage();
							errorMsg.append(msg);
						}
						else if (e.detail.getCause() != null) {
							msg = e.detail.getCause().getMessage();
							errorMsg.append(msg);
						}
						JOptionPane.showMessageDialog(ShowCGDGroupPanel.this,
								errorMsg, 
								"Delete Failure",
								javax.swing.JOptionPane.INFORMATION_MESSAGE); 
						ctrlResult.setReturnMessage(msg);
						Debug.error(e);
						return new Boolean(false);
					}
				}

				// Runs whether construct succeeded, returned null or hit a RemoteException. It
				// rereads cgdInfo from ctrlNode, which a successful delete has already updated.
				// When groups remain the first is reselected, otherwise both buttons are disabled.
				public void finished() {
					cgdInfo = ctrlNode.getControllerSysConfig().getCgdInfo();
					updateCGDGrpList();
					if (grpListModel.size() != 0) {
						grpList.setSelectedIndex(0);
						getStoredResultBtn.setEnabled(true);
						updateApTable();
					}
					else {
						getStoredResultBtn.setEnabled(false);
						delGrpBtn.setEnabled(false);
					}
					operationCompletedFlagContainer.add(new Boolean(true));
					dialog.setVisible(false);
					dialog.setCursor(null);
					dialog.dispose();
				}
			};//swingworker

			progressWorker.start();

			if(operationCompletedFlagContainer.size() == 0) {
				dialog.setVisible(true);
			}
		}
		else {
			JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Please_select_a_group_to_delete."), "Input Error",  javax.swing.JOptionPane.ERROR_MESSAGE); 
		}
	}

	/**
	 * Loads the up/down status icons before updateApTable, because getApDataAry puts them into the
	 * table rows.
	 */
	private void initData() {
		upImage = new ImageIcon(ImageCollectionManager.getImage(42));
		downImage = new ImageIcon(ImageCollectionManager.getImage(43));

		cgdInfo = ctrlNode.getControllerSysConfig().getCgdInfo();
		updateCGDGrpList();

		if (grpListModel.size() != 0) {
			grpList.setSelectedIndex(0);
			getStoredResultBtn.setEnabled(true);
			updateApTable();
		}
	}

	/**
	 * Clearing first keeps the list an exact copy of the current cgdInfo values. SortedListModel
	 * orders the names, not map iteration.
	 */
	private void updateCGDGrpList() {
		grpListModel.clear();
		for (String grpId : cgdInfo.keySet()) {
			ApCGDResult apCGDResult = cgdInfo.get(grpId);
			grpListModel.addElement(apCGDResult.getGroupName());
		}
	}

	/**
	 * fireTableDataChanged makes the JTable redraw every row after the model's data is replaced.
	 */
	private void updateApTable() {
		groupTableModel.updateTable(getApDataAry());
		groupTableModel.fireTableDataChanged();
	}

	/**
	 * Builds one row per AP serial number in the selected group. Example: a group of three serials
	 * where only two are in the AP collection gives two rows with the node name and up/down icon,
	 * plus one "HOTPOINT - " row with the down icon. Any exception is logged, and the rows built
	 * so far, or an empty array, are returned.
	 */
	private Object[][] getApDataAry() {
		Object[][] apAry = new Object[][]{};
		ArrayList<Integer> apSerialNoAry = new ArrayList<>();
		try {
			ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			ArrayList<ApSphereInfo> apInfo = new ArrayList<>();

			// grpList is null during the constructor's first call, which leaves the empty array.
			if(grpList != null) {
				String selectedCgdGrpName = (String) grpList.getSelectedValue();
				if (selectedCgdGrpName != null) {
					for (String grpId : cgdInfo.keySet()) {
						ApCGDResult apCGDResult = cgdInfo.get(grpId);
						if (selectedCgdGrpName.equals(apCGDResult.getGroupName())) {
							apInfo = apCGDResult.getApSphereInfoList();
							for (int i = 0; i < apInfo.size(); i++) {
								apSerialNoAry.add(apInfo.get(i).getApSerialNo());
							}
							// Only the first group with the selected name supplies APs.
							break;
						}
					}
				}
				apAry = new Object[apSerialNoAry.size()][2];
				int index = 0;
				for (int i = 0; i < apSerialNoAry.size(); ++i) {
					int apSerialNo = (int) apSerialNoAry.get(i);

					ApNode apNode = apNodeCollection.getApNode(apSerialNo);
					if (apNode != null) {
						apAry[index][0] = apNode.toString();
						apAry[index][1] = (apNode.isApNodeUp()) ? upImage : downImage;
					}
					else {
						// Unknown APs are labelled from their serial number turned into an IP
						// string and then back through convertIpToSerial.
						apAry[index][0] = "HOTPOINT - " + RenratorUtil.convertIpToSerial(RenratorIpAddress.getIpAddressString(apSerialNo));
						apAry[index][1] = downImage;
					}
					index++;
				}
			} // if group list != null
		}//try
		catch (Exception e){
			Debug.error(e);
		}
		return apAry;
	}

	/**
	 * Linear search by name over cgdInfo. Returns the first match, or null when the name is null
	 * or unmatched.
	 */
	private ApCGDResult getApCGDResultForGroup(String grpName) {
		ApCGDResult apCGDResult = null;
		if(grpName != null) {
			for (String grpId : cgdInfo.keySet()) {
				apCGDResult = cgdInfo.get(grpId);
				if (apCGDResult.getGroupName().equals(grpName)) {
					return apCGDResult;
				}
			}
		}
		return null;
	}


	// Variables declaration - do not modify
	private javax.swing.JLabel associatedApLabel;
	private javax.swing.JLabel cgdGrpLabel;
	private javax.swing.JButton delGrpBtn;
	private javax.swing.JButton getStoredResultBtn;
	private javax.swing.JList grpList;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JPanel apTablePanel;
	// The data model containing grouplist
	private SortedListModel grpListModel;
	// End of variables declaration

	private HashMap<String, ApCGDResult> cgdInfo  = new HashMap<>();
	/**
	 * Self-reference set at the end of the constructor and cleared by dispose.
	 */
	private ShowCGDGroupPanel cgdPanel;
	private ImageIcon upImage;
	private ImageIcon downImage;

	/**
	 * Always reports success without doing anything.
	 */
	@Override
	public boolean doOk(Object o) {
		//Do nothing
		return true;
	}

	@Override
	public void doCancel(Object o) {
		//Do nothing
	}

	/**
	 * Only drops the cgdPanel self-reference. Listeners and models stay in place.
	 */
	public void dispose() {
		cgdPanel = null;
	}
}
