/*
 * Provides the CIS (type 13) firmware-upgrade panel, wrapping a shared nodes panel and supplying
 * the CIS-specific steps it needs. State is shared through that nodes panel: its nodes list
 * (filled by refreshData with CIS nodes that are up), its image header and image file maps, and
 * its upload rows. convertToUpgradeTableEntry turns the nodes list into table rows.
 * fileBrowseActionPerformed records the chosen image. getUpgradeRequestArray turns checked rows
 * with a known image into UpgradeRequest objects. validateConfig builds those requests to check
 * CIS access before handing off to the nodes panel's own validation.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.model.UpgradeTableEntry;
import com.renrator.nms.client.util.ImageFileUploadTableParams;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.UpgradeImageFileFilter;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.ImageHeader;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.upgrade.UpgradeManager;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FtNmsUpgradeFmcPanel extends JPanel implements FtNmsUpgradeInterface, UpgradeConstants {

	/**
	 * Only used to set the activate-later flag when that action fires.
	 */
	private FtNmsUpgradeScheduler upgradeScheduler;
	private FtNmsUpgradeNodesPanel upgNodesPanel;

	public FtNmsUpgradeFmcPanel(FtNmsUpgradeScheduler config) {
		this.upgradeScheduler = config;
		// The nodes panel gets this object as its callback interface, so it is created before
		// layout and added in the centre afterwards.
		this.upgNodesPanel = new FtNmsUpgradeNodesPanel(this, false, 2);
		initComponents();
		this.add(upgNodesPanel, BorderLayout.CENTER);
		upgNodesPanel.refreshPanel();
		// Loads the table with rows built from the shared nodes list as it stands at construction
		// time.
		upgNodesPanel.getNodesTableModel().updateTable(convertToUpgradeTableEntry(new ArrayList<String>()).toArray(new UpgradeTableEntry[0]));
		upgNodesPanel.showActivateLaterCheckBox(false);
		upgNodesPanel.getMeshIdPanel().setVisible(false);
		upgNodesPanel.clearTextFields();
	}

	private void initComponents() {
		this.setLayout(new BorderLayout());
	}

	@Override
	public void fileBrowseActionPerformed() {
		// Nothing happens unless a row of the files table is selected.
		int selectedRow = getUpgNodesPanel().getFilesTablePanel().getTable().getSelectedRow();
		if (selectedRow >= 0) {
			JFileChooser fc = new JFileChooser(getUpgNodesPanel().getFileChooseDir());
			fc.addChoosableFileFilter(new UpgradeImageFileFilter(getUpgNodesPanel().getSecurityLevel(), false));
			int returnVal = fc.showOpenDialog(getUpgNodesPanel().getFilesTablePanel());
			// Starts at 1 and is set to 13 once a file is approved, so headers and rows are keyed
			// by the CIS type.
			byte nodeType = 1;
			ImageHeader tmpImgHeader = null;
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				//selected node type
				getUpgNodesPanel().getFilesTablePanel().getTable().getValueAt(selectedRow, 0);
				// CIS image type
				nodeType = 13;
				tmpImgHeader = UpgradeManager.getImageHeader(file, 13);

				// A null header is not rejected here; it is stored in the map, but no upload row
				// is updated because the loop below requires a non-null header.
				if (tmpImgHeader != null && !tmpImgHeader.isValidImage()) {
					JOptionPane.showMessageDialog(getUpgNodesPanel().getFilesTablePanel(),
							Utils.getBundleString("MSG_Not_A_Valid_Image_File") + ".",
							Utils.getBundleString("Invalid_Upgrade_Image"), JOptionPane.ERROR_MESSAGE);
					return;
				}
				// Keyed by the byte node type; getUpgradeRequestArray reads it back with the row's
				// node type.
				getUpgNodesPanel().getImageHeaderMap().put(nodeType, tmpImgHeader);

				// Persists the chosen path as the "UpgradeFileLocation" property.
				PersistenceManager.getInstance().setNmsProperty("UpgradeFileLocation", file.getAbsolutePath());
				for (ImageFileUploadTableParams param : getUpgNodesPanel().getImageArry()) {
					if (param.getNodeType().equals(FtNmsUpgradeNodesPanel.getDisplayNodeType(nodeType)) && tmpImgHeader != null) {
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
		// Each call appends one more FMC row to the shared list, so calling it twice yields two
		// rows.
		ImageFileUploadTableParams param = new ImageFileUploadTableParams();
		param.setComponent("FMC");
		param.setNodeType(Utils.getBundleString("CIS"));
		getUpgNodesPanel().getImageArry().add(param);		
		return getUpgNodesPanel().getImageArry();
	}
	
	@Override
	public ArrayList<UpgradeTableEntry> convertToUpgradeTableEntry(ArrayList<String> meshIdList) {
		ArrayList<UpgradeTableEntry> nodeList = new ArrayList<UpgradeTableEntry>();
		
		RenratorCisCollection cisColln = FtRemoteInstance.getRemoteRenratorCisCollection();
		
		for (Object nodeObj : getUpgNodesPanel().getNodesList().values()) {
			CisNode node = (CisNode)nodeObj;
			// The CIS collection is keyed by the CIS id as a string.
			RenratorCis renratorCis = cisColln.get("" + node.getCisId());
			
			if (renratorCis != null) {
				int accessPriv = renratorCis.getAccess();
				
				// A node becomes a row only when its CIS exists and its access value equals 2;
				// every other node is left out of the table.
				if (accessPriv == 2) {
					UpgradeTableEntry entry = new UpgradeTableEntry(node.getCUniqueId(), node.toString(), node
						.getCisSysConfig().getCisMiscConfig().getSwVersion());

					// Type 13 steers the row to the CIS case in getUpgradeRequestArray, and the
					// group id carries the CIS id.
					entry.setNodeType((byte) 13);
					entry.setNodeGroupId("" + node.getCisId());
					entry.setUpgradeFlag(false);
					// Keeps check state across rebuilds: a row that equals an existing row copies
					// that row's upgrade flag, so a node checked before a refresh stays checked.
					if (getUpgNodesPanel().getNodesTableModel() != null) {
						for (int i = 0; i < getUpgNodesPanel().getNodesTableModel().getRowCount(); i++) {
							UpgradeTableEntry tableEntry = getUpgNodesPanel().getNodesTableModel().getDataModel()[i];
							if (tableEntry != null) {
								if (tableEntry.equals(entry)) {
									entry.setUpgradeFlag(tableEntry.getUpgradeFlag());
									break;
								}
							}
						}
					}
					nodeList.add(entry);
				}
			}
		}
		
		return nodeList;
	}

	 @Override
	public ArrayList<UpgradeRequest> getUpgradeRequestArray(UpgradeTableEntry[] tableEntries, int retryCount) { 
		 // Read once, so every request from this call gets the same activation flag, the inverse
		 // of the activate-later box.
		 boolean isActivate = !upgNodesPanel.getActivateLaterCheckBox().isSelected();
		 ArrayList<UpgradeRequest> upgradeRequests = new ArrayList<UpgradeRequest>();
		 
		 try {
			// Refreshes the image file map before it is read below.
			getUpgNodesPanel().updateImageFileMap();
			
			for (int i = 0; i < tableEntries.length; i++) {
				boolean addUpgrade = true;
				// Only rows with the upgrade flag set produce a request.
				boolean isUpgrade = tableEntries[i].getUpgradeFlag();

				if (isUpgrade) {
					UpgradeRequest upgradeRequest = new UpgradeRequest(tableEntries[i].getNodeType(),
						tableEntries[i].getNodeUniqueId());
					upgradeRequest.setNodeName(tableEntries[i].getNodeDisplayName());
					upgradeRequest.setCurrentVersion(tableEntries[i].getFirmwareVersion());
					upgradeRequest.setRetryCount(retryCount);
					upgradeRequest.setActivationFlag(isActivate);

					byte nodeType = tableEntries[i].getNodeType();
					HashMap imageFileMap = getUpgNodesPanel().getImageFileMap();
					// The file is looked up by the display label of the node type, while the
					// header is looked up by the byte type.
					File imageFile = (File) imageFileMap.get(FtNmsUpgradeNodesPanel.getDisplayNodeType(nodeType));
					
					if (imageFile != null) {
						upgradeRequest.setImageFile(imageFile.getAbsolutePath());
						upgradeRequest.setImageFileName(imageFile.getName());
						upgradeRequest.setFileLenth(imageFile.length());
						upgradeRequest.setImageHeader(getUpgNodesPanel().getImageHeaderMap().get(nodeType));
					} else {
						// Without an image file the request is still built but is not added to the
						// result.
						addUpgrade = false;
					}

					switch (tableEntries[i].getNodeType()) {
						case 13:
							// The mesh id of a CIS request is the CIS id of the node found in the
							// nodes list.
							CisNode cisNode = getCisNode(tableEntries[i].getNodeUniqueId());
							upgradeRequest.setMeshId(cisNode.getCisId());
							
							break;			
						default:
							break;
					}

					if (addUpgrade) {
						upgradeRequests.add(upgradeRequest);
					}
				}
			}

		} catch (Exception e) {
			// Any exception is logged and the requests built up to that point are returned.
			NmsClientLogManager.getLogger().severe(e);
		}

		return upgradeRequests;
	}

	@Override
	public boolean validateConfig() {

		boolean validate = true;

		// Builds requests from the current rows with a retry count of 0, only to check access.
		ArrayList<UpgradeRequest> upgradeList = getUpgradeRequestArray(0);
		boolean interop = false;
		
		RenratorCisCollection cisColln = FtRemoteInstance.getRemoteRenratorCisCollection();
		if (cisColln != null) {
			for (UpgradeRequest request : upgradeList) {	
				RenratorCis renratorCis = cisColln.get("" + request.getMeshId());
				if (renratorCis != null) {
					int accessPriv = renratorCis.getAccess();
					
					// The first request whose CIS access is not 2 shows an error and stops
					// validation before the nodes panel is asked; a CIS missing from the
					// collection passes.
					if (accessPriv != 2) {
						JOptionPane.showMessageDialog(this, Utils.getBundleString("FMC_Upgrade_Error"),
							Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
						return false;
					}
				}
			}
		}

		// The result of the nodes panel's own validation is returned as is.
		validate = upgNodesPanel.validateConfig();
		if (validate == false) {
			return validate;
		}

		return validate;
	}

	public void refreshData() {
		try {
			// Clearing first drops nodes that have gone down or been removed since the last
			// refresh.
			getUpgNodesPanel().getNodesList().clear();
			RenratorCisCollection ftCisCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorCisCollection(
				RenratorUtil.getClientId());
			for (RenratorCis ftCis : ftCisCollection.values()) {
				CisNodeCollection cnc = ftCis.getCisNodeCollection();
				for (CisNode cisNode : cnc.values()) {
					// Only nodes reported up are kept, keyed by their unique id.
					if (cisNode.isCisNodeUp()) {
						getUpgNodesPanel().getNodesList().put(cisNode.getCUniqueId(), cisNode);
					}
				}
			}
			NmsClientLogManager.getLogger()
				.info(
					"RefreshData: number of CIS's got from collection:" + getUpgNodesPanel().getNodesList().size());
		} catch (Exception ex) {
			NmsClientLogManager.getLogger().severe(ex);
		}

	}

/**
 * Scans the keys for a matching value, then fetches it; returns null when no key matches.
 */
CisNode getCisNode(int nodeUniqueId) {
		for (Integer nodeId : getUpgNodesPanel().getNodesList().keySet()) {
			if (nodeId == nodeUniqueId) {
				CisNode node = null;
				Object nodeObj = getUpgNodesPanel().getNodesList().get(nodeUniqueId);
				node = (CisNode)nodeObj;
				if(node!=null)
					return node;
			}
		}
		return null;
	}

	public ArrayList<UpgradeRequest> getUpgradeRequestArray(int retryCount) {
		ArrayList<UpgradeRequest> requestList = new ArrayList<UpgradeRequest>();		
		// Convenience overload: builds rows from the selected groups, then requests from those
		// rows.
		ArrayList<UpgradeTableEntry> entryList = convertToUpgradeTableEntry(FtNmsUpgradeNodesPanel.getSelectedGroups());
		requestList = getUpgradeRequestArray(entryList.toArray(new UpgradeTableEntry[0]), retryCount);
		return requestList;
	}

	public FtNmsUpgradeNodesPanel getUpgNodesPanel() {
		return upgNodesPanel;
	}

	

	@Override
	public void activateLaterActionPerformed() {
		// Sets the scheduler's activate-later flag to false every time this action fires.
		upgradeScheduler.setActivateLater(false);
	}

}
