/*
 * Shows a controller's channel-assignment AP groups in a list beside a table of the APs in the
 * selected group, with buttons to edit, create, delete and view allocation results. The
 * constructor builds the models, lays out the components, then calls initData, which reloads the
 * controller node, caches its group map and its ungrouped result map, rebuilds the static
 * tunnel-status map, refills the group list and AP table, and selects the first group. Selecting a
 * group calls updateApList, which reads the cached maps and marks APs whose tunnel is not up.
 * After each action that changes configuration, the panel waits one second and runs initData
 * again.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.ctrl.client.model.ApCaGroupTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerCAApChanList;
import com.renrator.nms.ctrl.tlv.data.ControllerChannelAllocResult;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

@SuppressWarnings("serial")
public class ShowApCAGroupPanel extends AbstractConfigPanel implements
		ControllerTlvConstants {

	/** Creates new form ShowApCAGroupPanel */
	public ShowApCAGroupPanel(ControllerNode ctrlNode) {
		// The models must exist before initComponents, because it binds grpListModel and
		// apCaGroupTableModel to their views, and initData needs the finished components.
		this.ctrlNode = ctrlNode;
		panelComment = new WrappingLabel(
				"The channel assignment algorithm will optimize HotPoint AP channel settings for maximum combined throughput.",
				true, 2, 40);
		grpListModel = new SortedListModel();
		apListModel = new SortedListModel();
		// The table starts with zero rows and two columns, matching the name and type columns that
		// updateApList fills.
		apCaGroupTableModel = new ApCaGroupTableModel(new Object[0][2],
				true);
		initComponents();
		// This is the same object as apCaGroupDisplayPanel, held under its concrete
		// RenratorJTablePanel type.
		castApCaGrpTablePanel = (RenratorJTablePanel) apCaGroupDisplayPanel;
		initData();
		staticPanel = this;
	}

	/**
	 * Maps a group name to its CA settings. initData and updateCAGrpList replace it with the map
	 * from the controller's system config.
	 */
	private HashMap<String, ApGroupCAInfo> caGrpInfoHash = new HashMap<String, ApGroupCAInfo>();
	/**
	 * Keyed by AP serial string, as updateApList reads it. A non-empty map adds the DEFAULT_GRP
	 * entry to the group list.
	 */
	private HashMap<String, ControllerCAApChanList> caDefGrpInfoHash = new HashMap<String, ControllerCAApChanList>();
	private String selectedCaGrpName;
	private ShowApCAGroupPanel staticPanel;
	private WrappingLabel panelComment;
	/**
	 * A list entry that is not a real group. Selecting it lists the serials in caDefGrpInfoHash
	 * instead of a group's AP array.
	 */
	public static final String DEFAULT_GRP = "Ungrouped APs";
	/**
	 * Maps an AP serial to whether its controller tunnel is up. It is static, so every instance
	 * shares one map, and each instance's updateControllerApCollection clears and rebuilds it. A
	 * serial missing from the map is shown as down.
	 */
	public static HashMap<String, Boolean> apSerialCtrlTunnelStatus = new HashMap<String, Boolean>();

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		listPanel = new JPanel();
		jPanel3 = new JPanel();
		apCAGrpLabel = new JLabel();
		jScrollPane1 = new JScrollPane();
		apCAGrpList = new JList<>();
		jPanel4 = new JPanel();
		apAssocLabel = new JLabel();
		apCaGroupDisplayPanel = new RenratorJTablePanel(
				apCaGroupTableModel);
		btnPanel = new JPanel();
		editButton = new JButton();
		newButton = new JButton();
		resultButton = new JButton();
		deleteButton1 = new JButton();
		jScrollPane3 = new JScrollPane();
		// The text area at the top is the wrapping label built in the constructor, not a new
		// component.
		jTextArea1 = panelComment;

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());

		// One row with columns added as needed, so the group list and the AP table sit side by
		// side at equal widths.
		listPanel.setLayout(new GridLayout(1, 0));

		jPanel3.setLayout(new BorderLayout());

		apCAGrpLabel.setText(ControllerGuiUtils.getBundleString("AP_CA_Groups"));
		jPanel3.add(apCAGrpLabel, BorderLayout.NORTH);

		apCAGrpList.setModel(grpListModel);
		// Single selection because every handler acts on the one value returned by
		// getSelectedValue.
		apCAGrpList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		apCAGrpList.setVisibleRowCount(6);
		apCAGrpList.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent evt) {
				apCAGrpListValueChanged(evt);
			}
		});

		jScrollPane1.setViewportView(apCAGrpList);

		jPanel3.add(jScrollPane1, BorderLayout.CENTER);

		listPanel.add(jPanel3);

		jPanel4.setLayout(new BorderLayout());

		apAssocLabel.setText(ControllerGuiUtils.getBundleString("AP's_Associated"));
		jPanel4.add(apAssocLabel, BorderLayout.NORTH);

		apCaGroupDisplayPanel.setPreferredSize(new Dimension(269, 120));
		jPanel4.add(apCaGroupDisplayPanel, BorderLayout.CENTER);

		listPanel.add(jPanel4);

		add(listPanel, BorderLayout.CENTER);

		btnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

		editButton.setText(ControllerGuiUtils.getBundleString("Edit_AP_CA_Group"));
		editButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editButtonActionPerformed(evt);
			}
		});

		btnPanel.add(editButton);

		newButton.setText(ControllerGuiUtils.getBundleString("New_AP_CA_Group"));
		newButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newButtonActionPerformed(evt);
			}
		});

		btnPanel.add(newButton);

		resultButton.setText(ControllerGuiUtils.getBundleString("View_Results"));
		resultButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				resultButtonActionPerformed(evt);
			}
		});

		btnPanel.add(resultButton);

		deleteButton1.setText("Delete AP CA Group");
		deleteButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteButton1ActionPerformed(evt);
			}
		});

		btnPanel.add(deleteButton1);

		add(btnPanel, BorderLayout.SOUTH);

		jTextArea1.setColumns(20);
		jTextArea1.setLineWrap(true);
		// Disabling the area keeps the explanatory text from being edited.
		jTextArea1.setEnabled(false);
		jScrollPane3.setViewportView(jTextArea1);

		add(jScrollPane3, BorderLayout.NORTH);

	}

	/**
	 * Asks for confirmation and does nothing when no group is selected. The group is not removed
	 * from the map. Instead it is stored again under the same name with state 0, no APs and no
	 * channels, and the whole config is sent. updateCAGrpList hides groups whose AP count is 0, so
	 * after the refresh the group disappears from the list.
	 */
	private void deleteButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		int answer = JOptionPane.showConfirmDialog(this,
				ControllerGuiUtils.getBundleString("You_are_going_to_delete_CA_AP_Group") + "\n"
						+ Utils.getBundleString("Do_you_wish_to_continue?"), "", JOptionPane.YES_NO_OPTION);
		if (answer == JOptionPane.YES_OPTION) {
			String caGrpName = (String) apCAGrpList.getSelectedValue();
			if (((caGrpName != null) && (!caGrpName.trim().equals("")))) {
				HashMap<String, ApGroupCAInfo> caGroupInfo = ctrlNode
						.getControllerSysConfig().getApGroupCAMap();
				ApGroupCAInfo caInfo = caGroupInfo.get(caGrpName);
				// A name with no entry in the config map, such as DEFAULT_GRP, ends the delete
				// without any message.
				if (caInfo == null) {
					return;
				}
				caGroupInfo.remove(caGrpName);
				caInfo.setApGroupNameForced(caGrpName);
				caInfo.setCaState((byte) 0);
				caInfo.setNumAps((short) 0);
				caInfo.setNumChan(0);
				caGroupInfo.put(caGrpName, caInfo);
				ctrlNode.getControllerSysConfig().setApGroupCAMap(caGroupInfo);
				// The inherited config field must point at the node, because executeConfig is
				// passed that field.
				config = ctrlNode;
				ConfigDialog.executeConfig(0,config, NmsView.getInstance(), null, false);
				
				//Wait for the changes to be reflected in the controller
				try {
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// Gives the controller one second before initData reloads. The sleep runs on
					// the thread that handled the click.
					Thread.sleep(1000);
					setCursor(Cursor.getDefaultCursor());
				} catch (Exception e) {
					Debug.error(e);
				}

				initData();				
			}
		}
	}

	/**
	 * The event itself is not used. updateApList reads the selection again. The listener also
	 * fires during the clear and setSelectedIndex calls in initData, and a cleared selection gives
	 * null, which is ignored here.
	 */
	private void apCAGrpListValueChanged(ListSelectionEvent evt) {
		Object obj = apCAGrpList.getSelectedValue();
		if (obj != null) {
			String caGrpName = obj.toString();
			if (((caGrpName != null) & (!caGrpName.trim().equals("")))) {
				updateApList();
			}
		}
	}

	private void editButtonActionPerformed(java.awt.event.ActionEvent evt) {
		String caGrpName = (String) apCAGrpList.getSelectedValue();
		if (((caGrpName != null) && (!caGrpName.trim().equals("")))) {
			// The edit panel receives the selected group name. initData below runs once setVisible
			// returns, whatever the user did in the dialog.
			ControllerGroupDialog dialog = new ControllerGroupDialog(Utils.getFrame(this), true,
			ControllerGuiUtils.getBundleString("Edit_AP_CA_Group_Configuration..."), new EditCAGroupPanel(ctrlNode,
			caGrpName), null, 2);
			dialog.setLocationRelativeTo(this);
			dialog.setVisible(true);
					
					//Wait for the changes to be reflected in the controller
					try {
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						Thread.sleep(1000);
						setCursor(Cursor.getDefaultCursor());
					} catch (Exception e) {
						Debug.error(e);
					}

					initData();
				}
		
	}

	private void newButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// The panel is built before any dialog is shown, so isAPListEmpty can decide whether to
		// show the dialog or just a message.
		NewCAGroupPanel newApCaGrpPanel =  new NewCAGroupPanel(
				ctrlNode);
			if(!newApCaGrpPanel.isAPListEmpty()) {
				//Show panel when AP(s) are available to create a new group
				ControllerGroupDialog dialog = new ControllerGroupDialog(Utils.getFrame(this), true,
						ControllerGuiUtils.getBundleString("New_AP_CA_Group_Configuration..."), newApCaGrpPanel, null, 1);
						dialog.setLocationRelativeTo(this);
						dialog.setVisible(true);
						
						//Wait for the changes to be reflected in the controller
						try {
							setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
							Thread.sleep(1000);
							setCursor(Cursor.getDefaultCursor());
						} catch (Exception e) {
							Debug.error(e);
						}

				initData();	
			}
			else {
				//Show message when no free AP(s) are available
				JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("There_are_no_free_AP's_available_to_create_a_new_Group"),
						ControllerGuiUtils.getBundleString("NO_FREE_AP's"), JOptionPane.INFORMATION_MESSAGE);
		}

	}

	/**
	 * The ungrouped entry uses the controller-wide result map and needs at least one AP and one
	 * result entry. A null map shows nothing. A named group uses its own entry in the per-group
	 * result map. A missing entry shows nothing, and an empty map gives the no-results message.
	 */
	private void resultButtonActionPerformed(java.awt.event.ActionEvent evt) {
		String caGrpName = (String) apCAGrpList.getSelectedValue();
		if (((caGrpName != null) && (!caGrpName.trim().equals("")))) {
			ControllerChannelAllocResult channelAllocResult = ctrlNode
					.getControllerSysConfig().getControllerChannelAllocResult();
			if (caGrpName.equals(DEFAULT_GRP)) {
				HashMap<String, ControllerCAApChanList> apResult = channelAllocResult
						.getApResult();
				if (apResult != null) {
					if (channelAllocResult.getNumAps() >= 1
							&& apResult.size() >= 1) {
						StatusDialog resultDialog = new StatusDialog(Utils.getFrame(this), true,
								ControllerGuiUtils.getBundleString("Channel_Assignment_Results"),
								new ChannelAssignmentResultsPanel(caGrpName, ctrlNode));
						resultDialog.setVisible(true);
					} else {
						JOptionPane.showMessageDialog(this,
								ControllerGuiUtils.getBundleString("No_HotPoint_APs_were_allocated_by_this_controller."),
								ControllerGuiUtils.getBundleString("No_Results_Available"), JOptionPane.INFORMATION_MESSAGE);
					}
				}
			} else {
				HashMap<String, ControllerCAApChanList> apResultMap = channelAllocResult
						.getCaApGrpResult().get(caGrpName);
				if (apResultMap != null) {
                                    // progress state 2: allocation still running for this group
                                    if (channelAllocResult.getCaGrpProgressState().get(
                                            caGrpName).byteValue() == 2) {
						JOptionPane.showMessageDialog(
								this,
								ControllerGuiUtils.getBundleString("Channel_Allocation_is_in_progress_for_this_group._Please_try_again_later."),
										ControllerGuiUtils.getBundleString("No_Results_Available"),
										JOptionPane.INFORMATION_MESSAGE);
					} else if (apResultMap.size() < 1) {
						JOptionPane.showMessageDialog(this,
								ControllerGuiUtils.getBundleString("No_HotPoint_APs_were_allocated_by_this_controller."),
								ControllerGuiUtils.getBundleString("No_Results_Available"), JOptionPane.INFORMATION_MESSAGE);
					} else {
						StatusDialog resultDialog = new StatusDialog(Utils.getFrame(this), true,
								ControllerGuiUtils.getBundleString("Channel_Assignment_Results"),
								new ChannelAssignmentResultsPanel(caGrpName, ctrlNode));
						resultDialog.setVisible(true);
					}
				}
			}

		}
	}

	/**
	 * If the reload throws RemoteException, the old node is kept and the rest runs on its cached
	 * config. Tunnel status is rebuilt before updateApList so the [DOWN] marks are current.
	 * updateCAGrpList clears the selection, so updateApList empties the table first, and the
	 * setSelectedIndex below then fills it through the listener.
	 */
	private void initData() {
		try {
			ctrlNode = RenratorNMS.refreshRemoteControllerNode(ctrlNode.getCtrlId(), ctrlNode.getCUniqueId(), true);
		} catch (RemoteException re) {
			Debug.error(re);
		}
		caGrpInfoHash = ctrlNode
				.getControllerSysConfig().getApGroupCAMap();
		caDefGrpInfoHash = ctrlNode
				.getControllerSysConfig().getControllerChannelAllocResult()
				.getApResult();
		updateControllerApCollection();		
		updateCAGrpList();
		updateApList();
		enableDisableEditButton();
		enableDisableNewButton();
		if (grpListModel.size() > 0) {
			apCAGrpList.setSelectedIndex(0); // This helps to initially display
												// AP's associated with Group
												// 1.
		}
	}

	/**
	 * Only groups with a nonzero AP count are listed, and DEFAULT_GRP is appended when the
	 * ungrouped map has entries. Example: groups A with 3 APs and B with 0, plus 2 ungrouped
	 * serials, give the list A and Ungrouped APs.
	 */
	private void updateCAGrpList() {
		grpListModel.clear();
		caGrpInfoHash = ctrlNode
				.getControllerSysConfig().getApGroupCAMap();
		for (String caGrpName : caGrpInfoHash.keySet()) {
			if (caGrpInfoHash.get(caGrpName).getNumAps() != 0)
				grpListModel.addElement(caGrpName);
		}
		if (caDefGrpInfoHash.size() > 0)
			grpListModel.addElement(DEFAULT_GRP);
	}

	/**
	 * Builds one row per AP of the selected group, or per serial of the ungrouped map, then
	 * replaces the table's rows. With nothing selected, the table is emptied.
	 */
	private void updateApList() {
		try {
			final ArrayList<ApCAGroupDataParams> apParamArry = new ArrayList<ApCAGroupDataParams>();

			apListModel.clear();
			String caGroupName = (String) apCAGrpList.getSelectedValue();
			ApNodeCollection apNodeCollection = RenratorNMS
					.getRemoteApCollection(0);

			if (caGroupName != null && caGroupName.equals(DEFAULT_GRP)) {
				for (String apSerial : caDefGrpInfoHash.keySet()) {
					if (apSerial != null) {
						String apName = "";
						String apNodetype = "";
						// The map keys are serial strings. They are turned into the int form that
						// the AP collection is looked up by.
						int apSerialInt = ConfigCpeExecuteUtil
								.getApSerialNoInt(apSerial);
						ApNode apNode = apNodeCollection.getApNode(apSerialInt);
						
						ApCAGroupDataParams param = new ApCAGroupDataParams();
						
						// Name and type are filled only for a known AP with at most one radio,
						// read from radio interface 0. Any other AP still gets a row, with blank
						// name and type. The type reads as the node type followed by the radio
						// type in brackets.
						if(apNode !=null && apNode.getApSysConfig().getNumRadios()<=1) {
							ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(0);
							int radioType = radioCfg.getRadioType();
							String radioTypeString = ApRadioConfig.getRadioTypeString(radioType);
							apName = apNode.getApSysConfig().toUniqueString();
							apNodetype = apNode.getApSysConfig().getApNodeTypeString() + " [ " + radioTypeString + " ]";
						}
						param.setApName(apName);
						param.setApNodeType(apNodetype);
						
						// Mark APs whose controller tunnel is not up as [DOWN]
						if (apSerialCtrlTunnelStatus.containsKey(apSerial)
								&& apSerialCtrlTunnelStatus.get(apSerial)) {
							param.setApSerialStr(apSerial);
						} else {
							param.setApSerialStr(apSerial + " [DOWN]");
						}
						apParamArry.add(param);
					}
				}
			} else if (caGroupName != null) {
				// Records the name only for real groups. Selecting the ungrouped entry leaves the
				// previous value.
				selectedCaGrpName = caGroupName;
				ApGroupCAInfo caGroup = caGrpInfoHash.get(caGroupName);
				if (caGroup != null) {
					String[] apSerialAry = caGroup.getApSerialArr();
					// The bound is the group's AP count, not the array length, and null slots are
					// skipped. So a count of 3 with a null at index 1 gives two rows.
					for (int index = 0; index < caGroup.getNumAps(); index++) {
						if (apSerialAry[index] != null) {
							String apName = "";
							String apNodetype = "";
							int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apSerialAry[index]);
							ApNode apNode = apNodeCollection.getApNode(apSerialInt);
							
							ApCAGroupDataParams param = new ApCAGroupDataParams();
							
							if(apNode !=null && apNode.getApSysConfig().getNumRadios()<=1) {
								ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(0);
								int radioType = radioCfg.getRadioType();
								String radioTypeString = ApRadioConfig.getRadioTypeString(radioType);
								apName = apNode.getApSysConfig().toUniqueString();
								apNodetype = apNode.getApSysConfig().getApNodeTypeString() + " [ " + radioTypeString + " ]";
							}
							param.setApName(apName);
							param.setApNodeType(apNodetype);

							if (apSerialCtrlTunnelStatus
									.containsKey(apSerialAry[index])
									&& apSerialCtrlTunnelStatus.get(apSerialAry[index])) {
								param.setApSerialStr(apSerialAry[index]);
							} else {
								param.setApSerialStr(apSerialAry[index] + " [DOWN]");
							}
							apParamArry.add(param);
						}
					}
				}
			}

			// Only name and type go into the two columns. The [DOWN]-tagged serial stays in each
			// param object.
			int count = 0;
			Object[][] dataArry = new Object[apParamArry.size()][2];
			for (ApCAGroupDataParams param : apParamArry) {
				dataArry[count][0] = param.getApName();
				dataArry[count][1] = param.getApNodeType();
				count ++;
			}
			
			apCaGroupTableModel.updateTable(dataArry);

		}
		catch  (Exception e) {
			Debug.error(e);
		}
	}

	 /**
	  * Walks the controller collection, keeps only the controllers whose id equals this node's,
	  * and records every AP of every node in each one. A tunnel status of 1 maps to true and
	  * anything else to false. A serial seen twice keeps the last value. On an exception the map
	  * may be left partly filled.
	  */
	 private void updateControllerApCollection() {
	 try {
		 apSerialCtrlTunnelStatus.clear();
		 RenratorControllerCollection ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
		 RenratorNMS.getRemoteApCollection(0);
		 for (RenratorController ftCtrl :ftCtrlCollection.values()) {
			 ftCtrl.getCtrlId();
			 if (ftCtrl.getCtrlId() == ctrlNode.getCtrlId()) {
				 ControllerNodeCollection cnc = ftCtrl.getControllerNodeCollection();
				 Collection<ControllerNode> cnColl = cnc.values();
				 Iterator<ControllerNode> ctrlNodeIterator = cnColl.iterator();
				 while (ctrlNodeIterator.hasNext()) {
					  ControllerNode cn = ctrlNodeIterator.next();
					  HashMap<String, ControllerApInfo> ctrlApInfoMap = cn.getControllerSysConfig().getControllerApMap();
					  for (ControllerApInfo ctrlApInfo :ctrlApInfoMap.values()) {
						  	// tunnel status 1 means the tunnel is up
						  	apSerialCtrlTunnelStatus.put(ctrlApInfo.getApSerialNo(),(ctrlApInfo.getTunnelStatus() == 1) ? true : false);
					  }
				  }
			 }
		 }
	 }catch(Exception e) {
		 e.printStackTrace();
	 }
	 }

	/**
	 * Always enables the button, whatever the selection or config holds.
	 */
	private void enableDisableEditButton() {
			editButton.setEnabled(true);		
	}

	/**
	 * Always enables the button. newButtonActionPerformed itself checks whether free APs exist.
	 */
	private void enableDisableNewButton() {
		newButton.setEnabled(true);	
	}

	// Variables declaration - do not modify
	private javax.swing.JLabel apAssocLabel;
	private javax.swing.JLabel apCAGrpLabel;
	/**
	 * Holds group names as strings, which the handlers cast back to String.
	 */
	private javax.swing.JList apCAGrpList;
	private javax.swing.JPanel btnPanel;
	private javax.swing.JButton deleteButton1;
	private javax.swing.JButton editButton;
	private javax.swing.JPanel jPanel3;
	private javax.swing.JPanel jPanel4;
	private javax.swing.JScrollPane jScrollPane1;
	private javax.swing.JScrollPane jScrollPane3;
	private javax.swing.JTextArea jTextArea1;
	private javax.swing.JPanel listPanel;
	private javax.swing.JButton newButton;
	private javax.swing.JButton resultButton;
	// End of variables declaration
	private ControllerNode ctrlNode;
	private SortedListModel grpListModel;
	/**
	 * Cleared on each updateApList call but never filled. The AP rows go to apCaGroupTableModel
	 * instead.
	 */
	private SortedListModel apListModel;

	/**
	 * Follows the DefaultListCellRenderer steps, but colours entries ending in "[DOWN]" red and
	 * calls setStatusText, and draws all other entries in dark grey 0x333333 instead of the list's
	 * foreground.
	 */
	class ApDownCellRenderer extends DefaultListCellRenderer  {
        @Override public Component getListCellRendererComponent(
			JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {

		Color textColor = null;
		// The value must be non-null, because toString is called here before the null check used
		// for the text.
		String listStr = value.toString();
		boolean isConflicted = listStr.endsWith("[DOWN]");
		if (!isConflicted) {
			textColor = new Color(0x33, 0x33, 0x33);
		} else {
			textColor = Color.red;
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

		if (value instanceof Icon) {
			setIcon((Icon) value);
			setText("");
		} else {
			setIcon(null);
			setText((value == null) ? "" : value.toString());
		}

		setEnabled(list.isEnabled());
		setFont(list.getFont());

		// noFocusBorder is the static border inherited from DefaultListCellRenderer.
		setBorder((cellHasFocus) ? UIManager
				.getBorder("List.focusCellHighlightBorder") : noFocusBorder);

		return this;
    }
	}

	/**
	 * Has an empty body, so the renderer's call for down entries changes nothing.
	 */
	public void setStatusText() {

	}

	/**
	 * Always accepts. The panel's changes are sent by its own buttons, not through this call.
	 */
	public boolean doOk(Object obj) {
		return true;
	}

	public void doCancel(Object obj) {

	}

	/**
	 * Holds one table row: the serial, with " [DOWN]" appended when the tunnel is not up, the
	 * display name, and the type string. Name and type are blank when the AP lookup fails.
	 */
	class ApCAGroupDataParams {
		private String apSerialStr;
		private String apName;
		private String apNodeType;
		
		public ApCAGroupDataParams() {
			// empty constructor
		}
		
		public String getApSerialStr() {
			return apSerialStr;
		}
		public void setApSerialStr(String apSerialStr) {
			this.apSerialStr = apSerialStr;
		}
		public String getApName() {
			return apName;
		}
		public void setApName(String apName) {
			this.apName = apName;
		}
		public String getApNodeType() {
			return apNodeType;
		}
		public void setApNodeType(String apNodeType) {
			this.apNodeType = apNodeType;
		}
	}
	
	private RenratorJTablePanel castApCaGrpTablePanel;
	private javax.swing.JPanel apCaGroupDisplayPanel;
	/**
	 * Shared with the table panel built in initComponents. updateTable replaces all its rows at
	 * once.
	 */
	private ApCaGroupTableModel apCaGroupTableModel;

}
