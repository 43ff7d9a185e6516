/*
 * Swing panel that plans firmware upgrades for access points and hands the resulting requests to
 * an upgrade scheduler. refreshData fills the shared nodes panel's group maps with reachable APs
 * from groups whose access value is 2, and notes which of three AP kinds were seen.
 * createFileUploadDefaultParamsArry reads those kind flags to add image rows, so it depends on
 * refreshData having run first. Browsing a file stores an image header and path per node type, and
 * the selected groups are turned into table entries. Requests are then built only for flagged
 * entries that have an image file, and validateConfig re-checks group access before deferring to
 * the nodes panel.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.UpgradeTableEntry;
import com.renrator.nms.client.util.ImageFileUploadTableParams;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.UpgradeImageFileFilter;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.ImageHeader;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.upgrade.UpgradeRequest;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FtNmsUpgradeApPanel extends JPanel implements FtNmsUpgradeInterface, UpgradeConstants {

	/**
	 * Target of activateLaterActionPerformed, which only ever switches its activate-later setting
	 * off.
	 */
	private FtNmsUpgradeScheduler upgradeScheduler;
	/**
	 * Owns the tables, image maps and group maps that every method here reads and writes.
	 */
	private FtNmsUpgradeNodesPanel upgNodesPanel;
	/**
	 * These three kind flags are reset and then set by refreshData, and they decide which default
	 * image rows exist.
	 */
	private boolean isThickAp;
	private boolean isThinAp;
	private boolean isMimoAp;

	/** Creates new form FtNmsUpgradeApPanel */
	public FtNmsUpgradeApPanel(FtNmsUpgradeScheduler config) {

		upgradeScheduler = config;
		// The nodes panel gets this panel as its callback and must exist before the constructor
		// adds it to the centre of the BorderLayout.
		upgNodesPanel = new FtNmsUpgradeNodesPanel(this, 1);
		initComponents();
		this.add(upgNodesPanel, BorderLayout.CENTER);
		upgNodesPanel.refreshPanel();
		// Hidden here, but getUpgradeRequestArray still reads its selected state to set each
		// request's activation flag.
		upgNodesPanel.showActivateLaterCheckBox(false);

	}

	private void initComponents() {
		this.setLayout(new BorderLayout());
	}

	@Override
	public void fileBrowseActionPerformed() {

		// When no row is selected the index is -1, and the method does nothing.
		int selectedRow = getUpgNodesPanel().getFilesTablePanel().getTable().getSelectedRow();
		if (selectedRow >= 0) {
			JFileChooser fc = new JFileChooser(getUpgNodesPanel().getFileChooseDir());
			fc.addChoosableFileFilter(new UpgradeImageFileFilter(getUpgNodesPanel().getSecurityLevel(), false));
			int returnVal = fc.showOpenDialog(getUpgNodesPanel().getFilesTablePanel());
			// Stays 1 with a null header if the row's type matches none of the three labels; the
			// null header is then stored under key 1 and no row is updated, though the file
			// location is still saved.
			byte nodeType = 1;
			ImageHeader tmpImgHeader = null;
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				Object typeValue = getUpgNodesPanel().getFilesTablePanel().getTable().getValueAt(selectedRow, 0);
				// upgrade node types: 3 = thick AP, 7 = thin AP, 10 = MIMO AP
				if (typeValue != null && typeValue.toString().equals(getUpgNodesPanel()
						.getDisplayNodeType((byte) 3))) {
					nodeType = 3;
					tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
				} else if (typeValue != null && typeValue.toString().equals(getUpgNodesPanel()
						.getDisplayNodeType((byte) 7))) {
					nodeType = 7;
					tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
				} else if (typeValue != null && typeValue.toString().equals(getUpgNodesPanel()
						.getDisplayNodeType((byte) 10))) {
					nodeType = 10;
					tmpImgHeader = UpgradeManager.getImageHeader(file, nodeType);
				}

				// A null header skips this check, so only a header that was read but is invalid
				// stops the method.
				if (tmpImgHeader != null && !tmpImgHeader.isValidImage()) {
					JOptionPane.showMessageDialog(this, Utils.getBundleString("MSG_Not_A_Valid_Image_File") + ".", Utils
							.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
					return;
				}

				// Keyed by the byte node type, which is the key getUpgradeRequestArray uses for
				// its lookup.
				getUpgNodesPanel().getImageHeaderMap().put(Byte.valueOf(nodeType), tmpImgHeader);

				PersistenceManager.getInstance().setNmsProperty("UpgradeFileLocation", file.getAbsolutePath());

				// Each row whose display type matches gets the version, path and name, but only
				// when a header was actually read.
				for (ImageFileUploadTableParams param : getUpgNodesPanel().getImageArry()) {
					if (param.getNodeType().equals(getUpgNodesPanel().getDisplayNodeType(nodeType)) && tmpImgHeader != null) {
						param.setFirwareVersion(tmpImgHeader.getFirmwareVersion());
						param.setFilePath(file.getAbsolutePath());
						param.setFileDisplayName(file.getName());
					}
				}
			}
		}
	}


	@Override
	public ArrayList<ImageFileUploadTableParams> createFileUploadDefaultParamsArry() {
		// With thick and MIMO APs present, this yields two rows labelled by the HotPoint_4xxx and
		// HotPoint_5xxx bundle strings, each added to the nodes panel's own list.
		ImageFileUploadTableParams param = new ImageFileUploadTableParams();
		if (isThickAp) {
			param.setComponent(ImageUpgradeDialog.NODE_HOTPOINT);
			param.setNodeType(Utils.getBundleString("HotPoint_4xxx"));
			getUpgNodesPanel().getImageArry().add(param);
		}
		if (isThinAp) {
			param = new ImageFileUploadTableParams();
			param.setComponent(ImageUpgradeDialog.NODE_HOTPOINT);
			param.setNodeType(Utils.getBundleString("HotPoint_Nano"));
			getUpgNodesPanel().getImageArry().add(param);
		}
		if (isMimoAp) {
			param = new ImageFileUploadTableParams();
			param.setComponent(ImageUpgradeDialog.NODE_HOTPOINT);
			param.setNodeType(Utils.getBundleString("HotPoint_5xxx"));
			getUpgNodesPanel().getImageArry().add(param);
		}
		return getUpgNodesPanel().getImageArry();
	}

	@Override
	public ArrayList<UpgradeTableEntry> convertToUpgradeTableEntry(ArrayList<String> meshIdList) {
		ArrayList<UpgradeTableEntry> nodeList = new ArrayList<UpgradeTableEntry>();
		ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		for (String groupName : meshIdList) {
			// Built by refreshData, so a selected group that is missing from that map contributes
			// no entries.
			HashMap<Integer,Object> nodesInMesh = (HashMap) getUpgNodesPanel().getGroupVsNodes().get(groupName);
			if(nodesInMesh != null) {
				for (Object apNodeObj : nodesInMesh.values()) {
					ApNode apNode = (ApNode) apNodeObj;
					if(apGroupCollection != null) {
						RenratorApGroup ftApGroup = apGroupCollection.get(""+groupName);
						if(ftApGroup != null) {
							int accessPriv = ftApGroup.getAccess();
							// 2 = write access on the group
							if(accessPriv == 2) {
								UpgradeTableEntry entry = new UpgradeTableEntry(apNode.getSerialNo(),apNode.toString(),apNode.getApSysConfig().getApMc().getSwVersion());
								// Maps the AP model type to the upgrade node type: 0 becomes 3, 3
								// becomes 10, and anything else, including 1, becomes 7.
								if(apNode.getApSysConfig().getApNodeType() == 0) {
									entry.setNodeType((byte) 3);
								} else if (apNode.getApSysConfig().getApNodeType() == 3) {
									entry.setNodeType((byte) 10);
								} else {
									entry.setNodeType((byte) 7);
								}
								entry.setNodeGroupId(groupName);
								if (getUpgNodesPanel().getNodesTableModel() != null) {
									// A linear scan using UpgradeTableEntry.equals copies the
									// upgrade flag from the matching existing row, so the user's
									// ticks survive the rebuild.
									for (int i = 0; i < getUpgNodesPanel().getNodesTableModel().getRowCount(); i++) {
										UpgradeTableEntry tableEntry = getUpgNodesPanel().getNodesTableModel().getDataModel()[i];
										if (tableEntry != null && tableEntry.equals(entry)) {
											entry.setUpgradeFlag(tableEntry.getUpgradeFlag());
											break;
										}
									}
								}
								nodeList.add(entry);
							}
						}
					}
				}
			}
		}
		return nodeList;
	}

	@Override
	public ArrayList<UpgradeRequest> getUpgradeRequestArray(UpgradeTableEntry[] tableEntries, int retryCount) {
		// Activation is immediate unless the checkbox is selected.
		boolean isActivate = !upgNodesPanel.getActivateLaterCheckBox().isSelected();
		ArrayList<UpgradeRequest> upgradeRequests = new ArrayList<UpgradeRequest>();
		try {
			// The image file map is refreshed before the lookups below depend on it.
			getUpgNodesPanel().updateImageFileMap();
			for (int i = 0; i < tableEntries.length; i++) {
				boolean addUpgrade = true;
				boolean isUpgrade = tableEntries[i].getUpgradeFlag();
				if (isUpgrade) {
					UpgradeRequest upgradeRequest = new UpgradeRequest(tableEntries[i].getNodeType(), tableEntries[i].getNodeUniqueId());
					upgradeRequest.setNodeName(tableEntries[i].getNodeDisplayName());
					upgradeRequest.setGroupName(tableEntries[i].getNodeGroupId());
					upgradeRequest.setCurrentVersion(tableEntries[i].getFirmwareVersion());
					upgradeRequest.setRetryCount(retryCount);
					upgradeRequest.setActivationFlag(isActivate);
					byte nodeType = tableEntries[i].getNodeType();

					// This file map is keyed by the display string, while the header map below is
					// keyed by the byte type, which is autoboxed to Byte.
					File imageFile = getUpgNodesPanel().getImageFileMap().get(getUpgNodesPanel().getDisplayNodeType(nodeType));
					if (imageFile != null) {
						upgradeRequest.setImageFile(imageFile.getAbsolutePath());
						upgradeRequest.setImageFileName(imageFile.getName());
						upgradeRequest.setFileLenth(imageFile.length());

						upgradeRequest.setImageHeader(getUpgNodesPanel().getImageHeaderMap().get(nodeType));
					} else {
						// A flagged entry whose type has no chosen file is dropped without any
						// message.
						addUpgrade = false;
					}

					if (addUpgrade) {
						upgradeRequests.add(upgradeRequest);
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged, and the requests built before it are still returned.
			NmsClientLogManager.getLogger().severe(e);
		}
		return upgradeRequests;
	}

	@Override
	public boolean validateConfig() {
		boolean validate = true;
		ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		// Requests are built with a retry count of 0 only to learn which groups would be upgraded.
		ArrayList<UpgradeRequest> upgradeList=getUpgradeRequestArray(0);
		// reject the upgrade if the user lacks write access on any requested group
		if(apGroupCollection != null) {
			for(UpgradeRequest request: upgradeList) {
				RenratorApGroup ftApGroup = apGroupCollection.get(""+request.getGroupName());
				// Groups absent from the collection, or a null collection, skip this check
				// entirely.
				if(ftApGroup != null) {
					int accessPriv = ftApGroup.getAccess();
					if(accessPriv != 2) {
						JOptionPane.showMessageDialog(this, Utils.getBundleString("AP_Upgrade_Error"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}
		// This check is reached only after every requested group passes the access test.
		validate = upgNodesPanel.validateConfig();
		if (!validate) {
			return validate;
		}
		return validate;
	}

	@Override
	public void refreshData() {
		try {
			// All three maps are emptied first, so any earlier group selection is lost on each
			// refresh.
			getUpgNodesPanel().getGroupSelectionMap().clear();
			getUpgNodesPanel().getGroupVsNodes().clear();
			getUpgNodesPanel().getSelectedGroups().clear();
			ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
			ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			isThickAp = false;
			isThinAp = false;
			isMimoAp = false;

			// If the AP collection is null, the loop throws, and the catch below leaves the maps
			// empty and all three flags false.
			for (Object obj : apNodeCollection.values()) {
				ApNode  node = (ApNode) obj;

				String groupName = node.getApSysConfig().getApGroupName();

				// Only APs that are up are offered for upgrade.
				if (node.isApNodeUp()) {
					if(apGroupCollection != null) {
						RenratorApGroup ftApGroup = apGroupCollection.get(""+groupName);
						if(ftApGroup != null) {
							int accessPriv = ftApGroup.getAccess();
							if(accessPriv == 2) {
								// Key and value are the same group name.
								getUpgNodesPanel().getGroupSelectionMap().put(groupName, groupName);
								HashMap<Integer,Object> idVsApNode = (HashMap) getUpgNodesPanel().getGroupVsNodes().get(groupName);
								if(idVsApNode == null) {
									idVsApNode = new HashMap<Integer, Object>();
								}
								// Keyed by serial number, so a later node with the same serial
								// replaces the earlier one.
								idVsApNode.put(node.getSerialNo(), node);
								// AP model types: 0 = thick, 1 = thin, 3 = MIMO
								isThickAp |= node.getApSysConfig().getApNodeType() == 0;
								isThinAp |= node.getApSysConfig().getApNodeType() == 1;
								isMimoAp |= node.getApSysConfig().getApNodeType() == 3;
								NmsClientLogManager.getLogger().info("RefreshData: number of APs got from collection:" + idVsApNode.size());
								getUpgNodesPanel().getGroupVsNodes().put(groupName, idVsApNode);
							}
						}
					}
				}
			}
			NmsClientLogManager.getLogger().info("RefreshData: , isThickAp= " + isThickAp + ",isThinAp= " + isThinAp + ", isMimoAp= " + isMimoAp);
		} catch (Exception ex) {
			NmsClientLogManager.getLogger().severe(ex);
		}
	}

	/**
	 * Overload used by validateConfig: it converts the currently selected groups to entries and
	 * delegates to the array version.
	 */
	public ArrayList<UpgradeRequest> getUpgradeRequestArray(int retryCount) {
		ArrayList<UpgradeRequest> requestList = new ArrayList<UpgradeRequest>();
		ArrayList<UpgradeTableEntry> entryList = convertToUpgradeTableEntry(getUpgNodesPanel().getSelectedGroups());
		requestList = getUpgradeRequestArray(entryList.toArray(new UpgradeTableEntry[0]), retryCount);
		return requestList;
	}

	public FtNmsUpgradeNodesPanel getUpgNodesPanel() {
		return upgNodesPanel;
	}

	@Override
	public void activateLaterActionPerformed() {
		upgradeScheduler.setActivateLater(false);
	}

}
