package com.renrator.nms.mrm.gui;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.NewLicenseManagerImpl;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

public class AvaiableNodesForLicenseTableModel extends RenratorTableModel {

	// List of Available Nodes Object
	private ArrayList<AvailableNodesForLicenseTableEntry> dataArry;
	// List of Manual Entered SerialNumber for License
	private List<String> manualEntryList = new ArrayList<String>();
	// List of License Object
	private List<LicenseKeyTableEntry> licKeyList = new ArrayList<LicenseKeyTableEntry>();
	private List<AvailableNodesLicenseQtyTableEntry> licQtyList = new ArrayList<AvailableNodesLicenseQtyTableEntry>();
	private SelectedNodesLicenseQtyEntry selectedLicQtyList;

	/**
	 * These indexes must match the positions of Management, Dual_Radio, N_Mode and Mobility in
	 * columns, and the literal 3 to 6 used in the checks below.
	 */
	protected static final int MGMT_COL_INDEX = 3;
	protected static final int DR_COL_INDEX = 4;
	protected static final int MIMO_COL_INDEX = 5;
	protected static final int MOB_COL_INDEX = 6;

	// column name for available nodes table
	private static final String[] columns = { 
		MrmGuiUtils.getBundleString("Index"),
		MrmGuiUtils.getBundleString("Serial_Number"),
		MrmGuiUtils.getBundleString("Device_Name"),
		MrmGuiUtils.getBundleString("Management"),
		MrmGuiUtils.getBundleString("Dual_Radio"),
		MrmGuiUtils.getBundleString("N_Mode"), 
		MrmGuiUtils.getBundleString("Mobility") };

	// column tooltip for available nodes table
	private static final String[] columnTooltips = { 
		MrmGuiUtils.getBundleString("Index"),
		MrmGuiUtils.getBundleString("Serial_Number"),
		MrmGuiUtils.getBundleString("Device_Name"),
		MrmGuiUtils.getBundleString("Management"),
		MrmGuiUtils.getBundleString("Dual_Radio"),
		MrmGuiUtils.getBundleString("N_Mode"), 
		MrmGuiUtils.getBundleString("Mobility") };

	// column width for available nodes table
	private static final int[] columnWidths = { 100, 200, 100, 100, 100, 100, 100 };

	// type definition of column for available nodes table
	private static final Class[] types = { String.class, String.class,
			String.class, Boolean.class, Boolean.class, Boolean.class,
			Boolean.class };

	private boolean useRmi;

	/**
	 * Constructor which take 4 objects as arguments.
	 * 
	 * @param dataArry
	 *            The list of available nodes then have to display in table.
	 * @param licKeys
	 *            The list of license keys availbale for allocation.
	 * @param licQtys
	 *            The consolidated License qty available.
	 * @param viaRmi
	 *            whether node and license data is fetched through RMI.
	 */
	public AvaiableNodesForLicenseTableModel(
			ArrayList<AvailableNodesForLicenseTableEntry> dataArry,
			List<LicenseKeyTableEntry> licKeys,
			List<AvailableNodesLicenseQtyTableEntry> licQtys, boolean viaRmi) {

		// The node list is kept by reference, so changes the caller makes to it show up in the
		// table. The license lists are copied instead.
		this.dataArry = dataArry;

		// keep copies of the license entries
		licKeyList = getLicKeyClone(licKeys);

		licQtyList = getLicConsolidatedQtyClone(licQtys);
		this.useRmi = viaRmi;
	}

	/**
	 * clone object of the licence consolidated object
	 * 
	 * @param licQty
	 * @return
	 */

	private List<AvailableNodesLicenseQtyTableEntry> getLicConsolidatedQtyClone(
			List<AvailableNodesLicenseQtyTableEntry> licQty) {

		// licQty must not be null. Only the license type and the consolidated quantity are carried
		// over to the copies.
		List<AvailableNodesLicenseQtyTableEntry> qtyClone = new ArrayList<AvailableNodesLicenseQtyTableEntry>();
		for (AvailableNodesLicenseQtyTableEntry qty : licQty) {
			AvailableNodesLicenseQtyTableEntry thisqty = new AvailableNodesLicenseQtyTableEntry();
			thisqty.setConsolidatedLicQty(qty.getConsolidatedLicQty());
			thisqty.setLicType(qty.getLicType());

			qtyClone.add(thisqty);
		}

		return qtyClone;
	}

	/**
	 * Getter method to get the list of available nodes for mgmt and feature.
	 * 
	 * @return dataArry
	 */

	public ArrayList<AvailableNodesForLicenseTableEntry> getDataModel() {
		return dataArry;
	}

	/**
	 * Duplicates are accepted; the list is only used for the contains check in isCellEditable.
	 */
	public void updateManualEntryList(String serialNumber) {

		manualEntryList.add(serialNumber);

	}

	public AvaiableNodesForLicenseTableModel() {
	}

	/**
	 * Getter method for availabale nodes table column
	 *
	 * @return columns for available nodes table.
	 */
	public String[] getColumns() {
		return columns;
	}

	/**
	 * Getter method for availabale nodes table column tooltip.
	 * 
	 * @return columnTooltips for available nodes table tooltip.
	 */
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	/**
	 * Getter method for availabale nodes table column width.
	 * 
	 * @return columnWidths width of the column for available nodes table.
	 */
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	/**
	 * Overriden Method to get the class represented by the column index.
	 * 
	 * @return Class object base on column index.
	 */
	public Class getColumnClass(int column) {
		// Columns 3 to 6 report Boolean, so JTable renders and edits them as check boxes. types,
		// columns, columnTooltips and columnWidths are index-aligned and must keep the same order
		// and length of seven.
		return types[column];
	}

	/**
	 * Method  to update the entire table
	 * @param dataArrylist  list fo available nodes information
	 * @param licKeys list of license key object details.
	 * @param licQtys number of consolidated licenses available for allocation.
	 * 
	 */

	public void updateTable(ArrayList<AvailableNodesForLicenseTableEntry> dataArrylist,
			List<LicenseKeyTableEntry> licKeys,
			List<AvailableNodesLicenseQtyTableEntry> licQtys) {
		try {

			// The node list is replaced before the license lists. If copying fails, the exception
			// is logged and licKeyList is left null, which isLicenseKeysAvailable treats as having
			// no keys.
			dataArry = dataArrylist;
			if (licKeyList != null) {
				licKeyList.clear();
				licKeyList = null;
			}
			// keep copies of the license entries
			licKeyList = getLicKeyClone(licKeys);

			licQtyList = getLicConsolidatedQtyClone(licQtys);
			fireTableDataChanged();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Method to Update the license key list in the NodesAvailaleForLicenseModel
	 * 
	 * @param licKeys
	 *            License key list
	 * @param licQtys
	 *            license quantities of the selected nodes
	 */

	public void updateTableLicKeyList(List<LicenseKeyTableEntry> licKeys,
			SelectedNodesLicenseQtyEntry licQtys) {

		try {
			if (licKeyList != null) {
				licKeyList.clear();
				licKeyList = null;
			}
			// keep copies of the license entries
			licKeyList = getLicKeyClone(licKeys);

			// Only the key list and the selection change here; the consolidated quantities from
			// the last constructor or updateTable call are kept.
			selectedLicQtyList = licQtys;

			fireTableDataChanged();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/***************************************************************************
	 * This method returns whether there is License available to allocate or not.If license available for selected mgmt,dr,cn & mobility return true 
	 * 
	 * @param col Type of license
	 * @return true if license is available otherwise returns false
	 */
	private boolean isUnusedLicAvailable(int col) {
		try {
			// Returns true only if the consolidated quantities contain the column's license type
			// and the selected quantities report that type as available. Mapping: 3 is MANAGEMENT,
			// 4 is DUALRADIO, 5 is WIRELESS-N, 6 is MOBILITY. An empty list or any exception gives
			// false.
			for (AvailableNodesLicenseQtyTableEntry licQty : licQtyList) {

				if (col == 3 && "MANAGEMENT".equals(licQty.getLicType())) {
					if (isAllowLicenseForAllNodes(col))
						return true;

				} else if (col == 6 && "MOBILITY".equals(licQty.getLicType())) {
					if (isAllowLicenseForAllNodes(col))
						return true;

				} else if (col == 4 && "DUALRADIO".equals(licQty.getLicType())) {
					if (isAllowLicenseForAllNodes(col))
						return true;

				} else if (col == 5 && "WIRELESS-N".equals(licQty.getLicType())) {
					if (isAllowLicenseForAllNodes(col))
						return true;

				}
			}
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
		return false;

	}

	/**
	 * Walks the consolidated license quantities; currently changes nothing.
	 * 
	 * @param force
	 * @param col
	 */
	public void updateLicQty(boolean force, int col) {

		try {
			for (AvailableNodesLicenseQtyTableEntry licQty : licQtyList) {
			}
		} catch (Exception e) 
		{
			Debug.error(e);
		}
	}

	/**
	 * editable only management,dual radio, mobility and mimo column.
	 * 
	 * @param col
	 *            column index
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		try {

			// Manually entered serial numbers skip the live node lookup entirely and always use
			// the down-node rules, even if a node with that serial is up.
			if (manualEntryList.contains(dataArry.get(row)
					.getNodeSerialNum())) {
				
				return downNodeEditable(row,col,dataArry.get(row)
						.getNodeSerialNum());
			}

			// Columns 0 to 2 (index, serial, device name) are never editable. Any exception is
			// logged and reported as not editable.
			if ((col == 3 || col == 6 || col == 4 || col == 5)
					&& isCellEditable(row, col, true)) {
				return true;
			} else {
				return false;
			}

		} catch (Exception ex) {
			Logger.getLogger(AvaiableNodesForLicenseTableModel.class.getName()).log(Level.SEVERE, null, ex);
		}
		return false;

	}

	/**
	 * This method would be call if any down node is present in the 
	 * available nodes table, which is a manual entered node.
	 *
	 * @param row 
	 * @param col
	 * @return true if the cell is editable.
	 */
	private boolean isManualEntryCellEditable(int row, int col) {

		// Management needs a key of that type, an allowed serial, and either an available quantity
		// or the flag already set. The other columns add the requirement that the row is flagged
		// for management.
		if (col == 3) {
			if (isLicenseKeysAvailable(col)
					&& isEditableAllowed(col, row)
					&& (isUnusedLicAvailable(col)
							|| dataArry.get(row).isManagementFlag() || isAllowLicenseForAllNodes(col))) {
				return true;
			}
		} else if (col == 6) {
			if (dataArry.get(row).isManagementFlag()
					&& isLicenseKeysAvailable(col)
					&& isEditableAllowed(col, row)
					&& (isUnusedLicAvailable(col)
							|| dataArry.get(row).isMobilityFlag() || isAllowLicenseForAllNodes(col))) {
				return true;
			}
		} else if (col == 4) {
			if (dataArry.get(row).isManagementFlag()
					&& isLicenseKeysAvailable(col)
					&& isEditableAllowed(col, row)
					&& (isUnusedLicAvailable(col)
							|| dataArry.get(row).isDRFlag() || isAllowLicenseForAllNodes(col))) {
				return true;
			}
		} else if (col == 5) {
			if (dataArry.get(row).isManagementFlag()
					&& isLicenseKeysAvailable(col)
					&& isEditableAllowed(col, row)
					&& (isUnusedLicAvailable(col)
							|| dataArry.get(row).isNModeFlag() || isAllowLicenseForAllNodes(col))) {
				return true;
			}
		}
		return false;
	}

	/***
	 * Method of AbstractTableModel override to assign the value in respective cells of the JTable
	 *
	 * @param row
	 * @param column
	 * @return value in what ever cell
	 */

	@Override
	public Object getValueAt(int row, int column) {
		Object obj = "";
		AvailableNodesForLicenseTableEntry entry = dataArry.get(row);

		try {
			switch (column) {
			case 0: // for row index
				// The displayed index is one-based; row 0 shows 1.
				obj = row + 1;
				break;
			case 1:
				obj = "" + entry.getNodeSerialNum();
				break;
			case 2:
				obj = "" + entry.getProductType();
				break;

			case 3: // for management flag
				obj = entry.isManagementFlag();
				break;
			case 4: // for dual radio
				obj = entry.isDRFlag();
				break;
			case 5: // for N Mode flag
				obj = entry.isNModeFlag();
				break;
			case 6: // mobility flag
				obj = entry.isMobilityFlag();
				break;

			case 7: // text of the whole entry
				obj = entry.toString();
				break;

			default:
				return "Unknown Value";
			}
		} catch (Exception e1) {
			Debug.error(e1);
		}
		return obj;
	}

	/**
	 * To get the Renrator Mesh node 
	 *
	 * @param masterMap assign with RenratorMeshCollection  
	 * @param serialNum  Specifies the  serial number of the node
	 * @return  mNode
	 */
	private NmsNode getNmsNode(final RenratorMeshCollection masterMap, final String serialNum) {

		NmsNode mNode = null;
		// An empty or null collection gives null. Otherwise the first mesh that holds the serial
		// wins.
		if (masterMap != null && masterMap.size() > 0) {
			for (RenratorMesh fMesh : (Collection<RenratorMesh>) (Collection) masterMap.values())
				if ((mNode = fMesh.getNmsNodeCollection().getNmsNode(RenratorUtil.convertFullSerialToNodeIp(serialNum))) != null)
					break;
		}
		return mNode;
	}

	/**
	 * Return true if Cell is editable otherwise False. 
	 * 
	 * @param row
	 * @param col
	 * @return 
	 */
	private boolean isCellEditable(int row, int col, boolean defaultEditable) throws RemoteException, LicenseInvalidException {

		String serialNum = dataArry.get(row).getNodeSerialNum();
		try {
			NewLicenseManagerImpl instance = LicenseManager.getInstance().getNewLicMgrImpl();
			
			final long clientId = RenratorUtil.getClientId();
			RenratorMeshCollection masterMap = null;
			StandaloneApMgr agent = null;
			// Mesh collection, access point manager and license manager all come from the remote
			// object here. A remote failure falls into the catch below and the cell is reported
			// not editable.
			if(useRmi) {
				masterMap = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
				agent = StandaloneApMgr.getRemoteInstance();
				instance = NmsRmiUtil.getRmiRemoteObject().getNewLicenseManagerImpl();
			}

			// Without RMI, masterMap stays null and getNmsNode returns null, so every row is
			// handled as a down node by downNodeEditable, which reads the local license manager
			// only.
			NmsNode nmsNode = getNmsNode(masterMap, serialNum);
			if (nmsNode == null || !nmsNode.isNodeUp()) {
				return downNodeEditable(row,col,serialNum);
			}
			
			RadioLicenseConfig leoLic = null;
			// The license map is keyed by serial number and may be null for nodes the license
			// manager has no record of.
			if (instance.getNodeLicMap(serialNum) != null) {
				leoLic = (RadioLicenseConfig) instance.getNodeLicMap(serialNum).get(serialNum);
			}
			

			switch (col) {
			case 3:
				// Management is the only column that does not need the row's management flag. The
				// other three columns require management to be checked first.
				boolean isEditable = (nmsNode.isLeoNode() 
						|| nmsNode.isLeoAceMeshNode()
						|| nmsNode.isLeoAceEdgeNode()
						|| nmsNode.isGeminiNode())
						&& nmsNode.isNodeUp()
						&& (!NmsclGuiUtils.isHotViewOemLicenseServer() && RenratorUtil.getManagedLicensedConfig()
								|| !nmsNode.isOEMMgmtLicenseEnabled())
						&& isEditableAllowed(MGMT_COL_INDEX, row) && isLicenseKeysAvailable(col)
						&& (isUnusedLicAvailable(col) || dataArry.get(row).isManagementFlag()
								|| isAllowLicenseForAllNodes(col));
				
				// A management flag of 1 in the node's license config blocks editing regardless of
				// the checks above.
				if (leoLic != null) {
					isEditable = isEditable && leoLic.getMgmtLicenseFlag() != 1;
				}
				
				return isEditable;
			case 4:// for dual radio
				// Dual radio is editable only when the node does not already have the dual radio
				// license enabled and the row is flagged for management.
				isEditable = nmsNode.isLeoNode() && nmsNode.isNodeUp()
						&& !nmsNode.isLeoAceEdgeNode()
						&& !nmsNode.isLeoAceBridgeNode()
						&& !nmsNode.isLeo900MHzNode()
						&& !nmsNode.isLeoAce900MHzNode()
						&& !nmsNode.isGwServer()
						&& !nmsNode.isDualRadioLicenseEnabled()
						&& dataArry.get(row).isManagementFlag()
						&& isEditableAllowed(DR_COL_INDEX, row) && isLicenseKeysAvailable(col)
						&& (isUnusedLicAvailable(col)
								|| dataArry.get(row).isDRFlag() || isAllowLicenseForAllNodes(col));
				if (leoLic != null) {
					isEditable = isEditable && leoLic.getLicenseFlag() != 1;
				}
				return isEditable;
			case 5:// for MIMO
				isEditable = nmsNode.isLeoNode() && nmsNode.isNodeUp()
						&& !nmsNode.isLeoAceEdgeNode()
						&& !nmsNode.isLeoAceBridgeNode()
						&& !nmsNode.isLeo900SingleRadioNode()
						&& !nmsNode.isLeoAce900SingleRadioNode()
						&& !nmsNode.isGwServer()
						&& !nmsNode.isNModeRadioLicenseEnabled()
						&& !nmsNode.isLeoNodeMimo()
						&& !nmsNode.isLeoAceNodeMimo()
						&& dataArry.get(row).isManagementFlag()
						&& isEditableAllowed(MIMO_COL_INDEX, row) && isLicenseKeysAvailable(col)
						&& (isUnusedLicAvailable(col)
								|| dataArry.get(row).isNModeFlag() || isAllowLicenseForAllNodes(col));
				if (leoLic != null) {
					isEditable = isEditable && leoLic.getNModeLicenseFlag() != 1;
				}
				return isEditable;
			case 6: // for mobility
				isEditable = nmsNode.isLeoNode() && nmsNode.isNodeUp()
						&& !nmsNode.is900MHzNode()
						&& !nmsNode.isLeoAceBridgeNode()
						&& !nmsNode.isLeoAceEdgeNode()
						&& !nmsNode.isMobilityLicenseEnabled()
						&& dataArry.get(row).isManagementFlag()
						&& isEditableAllowed(MOB_COL_INDEX, row) && isLicenseKeysAvailable(col)
						&& (isUnusedLicAvailable(col)
								|| dataArry.get(row).isMobilityFlag() || isAllowLicenseForAllNodes(col));
				if (leoLic != null) {
					isEditable = isEditable && leoLic.getMobilityLicenseFlag() != 1;
				}
				return isEditable;
				
			default: 
				if (agent != null) {
					RadioLicenseConfig lc = null;
					for (Integer apId : (Set<Integer>) (Set) agent.keySet()) {
						String apSerialNo  = agent.getSApInfo(apId).getApSerialNo();
						
						if (instance.getNodeLicMap(apSerialNo) != null) {
							lc = (RadioLicenseConfig) instance.getNodeLicMap(apSerialNo).get(apSerialNo);
						}
						
						switch (col) {
						case 3:
							isEditable = isLicenseKeysAvailable(col) 
									|| dataArry.get(row).isManagementFlag();
							if (lc != null) {
								isEditable = isEditable && lc.getMgmtLicenseFlag() != 1;
							}
							return isEditable;
						case 4:// for dual radio
							return false;
							
						case 5:// for MIMO
							return false;
							
						case 6: // for mobility
							return  false;
							
						default: 
							continue;
						}

					}
				}
				return false;

			}
		} catch (Exception e) {
			return false;
		} 
	}

	

	/**
	 * Returns the node of the given row if it is present and up, otherwise null.
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	public NmsNode isNodePresent(int row, int col) throws RemoteException, LicenseInvalidException {
		try 
		{
		// Returns null when RMI is off, because the mesh collection is only fetched remotely. Any
		// exception also gives null.
		String serialNum = dataArry.get(row).getNodeSerialNum();
		final long clientId = RenratorUtil.getClientId();
		RenratorMeshCollection masterMap = null;
		if(useRmi)
			masterMap = NmsRmiUtil.getRmiRemoteObject().getRenratorMeshCollection(clientId);
		
		NmsNode node = getNmsNode(masterMap, serialNum);
		if (node == null || node != null && !node.isNodeUp()) {
			return null;
		}
		else
			return node;
		}
		catch (Exception e) 
		{
			return null;
		}
	}
	
	/**
	 * Checks whether the license of the given column is already present on the
	 * node of the given row; false if the node is not present or down.
	 * 
	 * @param row
	 * @param col
	 * @return
	 */
	public boolean isLicPresentOnNode(int row, int col) throws RemoteException, LicenseInvalidException {
		try 
		{
		// Columns 4 to 6 report true only when the node already has that license enabled. Column 3
		// checks the node kind and the OEM or managed-license state, but not a license flag.
		NmsNode node = isNodePresent(row, col);
		
		if (node == null || node != null && !node.isNodeUp()) {
			return false;
		}
		
		switch (col) {
		case 3:
			return (node.isLeoNode() 
					|| node.isLeoAceMeshNode()
					|| node.isLeoAceEdgeNode()
					|| node.isGeminiNode()) 
					&& node.isNodeUp()
					&& (!NmsclGuiUtils.isHotViewOemLicenseServer() && RenratorUtil.getManagedLicensedConfig()
							|| !node.isOEMMgmtLicenseEnabled());
			
		case 4:// for dual radio
			return node.isLeoNode() && node.isNodeUp()
					&& !node.isLeoAceEdgeNode()
					&& !node.isLeoAceBridgeNode()
					&& !node.isLeo900MHzNode()
					&& !node.isLeoAce900MHzNode()
					&& !node.isGwServer()
					&& node.isDualRadioLicenseEnabled();
			
		case 5:// for MIMO
			return node.isLeoNode() && node.isNodeUp()
					&& !node.isLeoAceEdgeNode()
					&& !node.isLeoAceBridgeNode()
					&& !node.isLeo900SingleRadioNode()
					&& !node.isLeoAce900SingleRadioNode()
					&& !node.isGwServer()
					&& node.isNModeRadioLicenseEnabled()
					&& !node.isLeoNodeMimo()
					&& !node.isLeoAceNodeMimo();
			
		case 6: // for mobility
			return node.isLeoNode() && node.isNodeUp()
					&& !node.is900MHzNode()
					&& !node.isLeoAceBridgeNode()
					&& !node.isLeoAceEdgeNode()
					&& node.isMobilityLicenseEnabled();
			
		default: 
			return  false;
		}
		}
		catch (Exception e) 
		{
			return false;
		}
	}

	/**
	 * Decides whether a cell of a down or manually entered node is editable,
	 * taking into account the license configuration known to the license
	 * manager for that node.
	 * 
	 * @param row
	 * @param column
	 * @param serailNum
	 * @return
	 */

	private boolean downNodeEditable(int row, int column, String serailNum) throws LicenseInvalidException {

		NewLicenseManagerImpl instance = LicenseManager.getInstance().getNewLicMgrImpl();
		try {
			// If fetching the remote license manager fails, the error is logged and the local
			// instance is used instead.
			if(useRmi)
				instance = NmsRmiUtil.getRmiRemoteObject().getNewLicenseManagerImpl();
		} catch (Exception e) {
			Debug.error(e);
		}
		
		RadioLicenseConfig lc = null;
		if (instance.getNodeLicMap(serailNum) != null) {
			lc = (RadioLicenseConfig) instance.getNodeLicMap(serailNum).get(serailNum);
		}
		
		// With no license config for this serial, only the manual-entry rules decide. With a
		// config, a flag of 1 for the column's license blocks editing.
		if(lc == null){
			return isManualEntryCellEditable(row, column);
		}
		
		switch (column) {
		case 3:
			boolean isEditable = isManualEntryCellEditable(row, column);
			if (lc.getMgmtLicenseFlag() == 1) {
				isEditable = isEditable && lc.getMgmtLicenseFlag() != 1;
			}
			return isEditable;
			
		case 4:// for dual radio
			isEditable = isManualEntryCellEditable(row, column);
			
			if (lc != null) {
				isEditable = isEditable && lc.getLicenseFlag() != 1;
			}
			return isEditable;
			
		case 5:// for MIMO
			isEditable = isManualEntryCellEditable(row, column);
			if (lc != null) {
				isEditable = isEditable && lc.getNModeLicenseFlag() != 1;
			}
			return isEditable;
			
		case 6: // for mobility
			isEditable = isManualEntryCellEditable(row, column);
			if (lc != null) {
				isEditable = isEditable && lc.getMobilityLicenseFlag() != 1;
			}
			return isEditable;
			
		default: 
			return  false;
		}
		
	}

	/***************************************************************************************************************************************
	 * this method is used to check if particular type of license key available in the key list.
	 * 
	 * @param col
	 * @return
	 */
	private boolean isLicenseKeysAvailable(int col) {

		try {
			// True as soon as any key of the column's type exists, whether or not that key is
			// selected.
			for (LicenseKeyTableEntry key : licKeyList) {
				if (col == 3 && "MANAGEMENT".equals(key.getType())) {
					return true;
				} else if (col == 6 && "MOBILITY".equals(key.getType())) {
					return true;
				} else if (col == 4 && "DUALRADIO".equals(key.getType())) {
					return true;
				} else if (col == 5 && "WIRELESS-N".equals(key.getType())) {
					return true;
				}
			}
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
		return false;

	}

	/**************************************************************************************************************************************
	 * Checks from the serial number of the row's node whether the given license column may be edited.
	 * Gemini nodes are never editable; management is allowed for AP, LeoAce and mesh nodes, the
	 * other licenses only for mesh nodes that are neither AP nor LeoAce.
	 * 
	 * @param col
	 * @param row
	 * @return
	 */
	private boolean isEditableAllowed(int col, int row) {

		try {
			String primaryNode = dataArry.get(row).getNodeSerialNum();

			// Gemini serial numbers are rejected before any column rule, so no license column is
			// editable for them. Any exception also gives false.
			if (FtSerialNumber.isGeminiSerialNumber(primaryNode)) {
				return false;
			}

			if (col == MGMT_COL_INDEX && (FtSerialNumber.isSerialNumberValidAP(primaryNode)
					|| FtSerialNumber.isLeoAceSerialNumber(primaryNode)
					|| FtSerialNumber.isSerialNumberValidMesh(primaryNode))) {
					return true;
			}
			if (col == MOB_COL_INDEX && !(FtSerialNumber.isSerialNumberValidAP(primaryNode) 
					|| FtSerialNumber.isLeoAceSerialNumber(primaryNode))
					&& FtSerialNumber.isSerialNumberValidMesh(primaryNode)) {
				return true;
			}
			if (col == DR_COL_INDEX && !(FtSerialNumber.isSerialNumberValidAP(primaryNode) 
					|| FtSerialNumber.isLeoAceSerialNumber(primaryNode))
					&& FtSerialNumber.isSerialNumberValidMesh(primaryNode)) {
				return true;
			}
			if (col == MIMO_COL_INDEX && !(FtSerialNumber.isSerialNumberValidAP(primaryNode) 
					|| FtSerialNumber.isLeoAceSerialNumber(primaryNode))
					&& FtSerialNumber.isSerialNumberValidMesh(primaryNode)) {
				return true;
			}
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
		return false;
	}

	/****************************************************************
	 * 
	 * To check if all the node can allowed for perticular purchase key & that key is selected
	 * 
	 * @param column
	 * @return
	 */
	private boolean isAllowLicenseForAllNodes(int column) {
		try {
			// Until updateTableLicKeyList supplies a selection, this is false, so only rows whose
			// flag is already set stay editable through the "or" terms.
			if (licQtyList.isEmpty() || selectedLicQtyList == null) {
				return false;
			}
			switch (column) {
			case MGMT_COL_INDEX: //mgmt key
				return selectedLicQtyList.isLicQtyAvailable("MANAGEMENT");
			case DR_COL_INDEX:  //dual radio key
				return selectedLicQtyList.isLicQtyAvailable("DUALRADIO");
			case MIMO_COL_INDEX:  //MIMO key 
				return selectedLicQtyList.isLicQtyAvailable("WIRELESS-N");
			case MOB_COL_INDEX: //Mob key
				return selectedLicQtyList.isLicQtyAvailable("MOBILITY");

			}
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}

		return false;
	}

	/**
	 * Getter method for getting the row count
	 *
	 * @return dataArry number of row
	 */
	public int getRowCount() {

		return dataArry.size();
	}

	/**
	 * Getter method for getting the column
	 *
	 * @return columns column name
	 */
	public String getColumnName(int col) {
		return columns[col];
	}

	/**
	 * Getter method for column count
	 *
	 * @return columns length of column
	 */
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * When we click on table the values are update from filed to filed through
	 * this method.
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {

		// Only the four license columns 3 to 6 are written; edits to columns 0 to 2 are ignored
		// but still fire a cell update.
		if (col > 2) {

			// management, dual radio, mobility and MIMO
			if (col == MGMT_COL_INDEX) {

				dataArry.get(row).setManagementFlag((Boolean) value);
				// Unchecking management also clears mobility, N mode and dual radio, but only for
				// licenses the node does not already carry. A node that is absent, down, or not
				// reachable without RMI never reports a license, so its dependent flags are always
				// cleared.
				if ((Boolean)value == Boolean.FALSE) {
					try {
						// A failure here is logged and the remaining dependent flags keep their
						// previous values; the management flag is already set.
						if (!isLicPresentOnNode(row, MOB_COL_INDEX)) {
							dataArry.get(row).setMobilityFlag((Boolean) value);
						}
						if (!isLicPresentOnNode(row, MIMO_COL_INDEX)) {
							dataArry.get(row).setNModeFlag((Boolean) value);
						}
						if (!isLicPresentOnNode(row, DR_COL_INDEX)) {
							dataArry.get(row).setDRFlag((Boolean) value);
						}
					} catch (Exception e) {
						Debug.error(e);
					}
				}
			} else if (col == MOB_COL_INDEX) {

				dataArry.get(row).setMobilityFlag((Boolean) value);

			} else if (col == MIMO_COL_INDEX) {

				dataArry.get(row).setNModeFlag((Boolean) value);

			} else if (col == DR_COL_INDEX) {

				dataArry.get(row).setDRFlag((Boolean) value);

			}
		}
		// Update Table
		fireTableCellUpdated(row, col);

	}

	/**
	 * Clone the object of the license key
	 *
	 * @param licKeys object of the License key
	 * @return keyClone object which is enteries of the clone key
	 */

	private List<LicenseKeyTableEntry> getLicKeyClone(List<LicenseKeyTableEntry> licKeys) {
		// licKeys must not be null; iterating a null list throws NullPointerException. Each entry
		// is rebuilt field by field, so setSelected on a copy does not touch the caller's entries.
		List<LicenseKeyTableEntry> keyClone = new ArrayList<LicenseKeyTableEntry>();
		for (LicenseKeyTableEntry key : licKeys) {
			LicenseKeyTableEntry thisKey = new LicenseKeyTableEntry();
			thisKey.setKey(key.getKey());
			thisKey.setType(key.getType());
			thisKey.setAddedTimeInHotView(key.getAddedTimeInHotView());
			thisKey.setPurchasedQty(key.getPurchasedQty());
			thisKey.setSelected(key.isSelected());
			keyClone.add(thisKey);
		}

		return keyClone;
	}

	public static void main(String[] args) {
		String[][] data = new String[10][4];
		
		AvaiableNodesForLicenseTableModel avaiableNodesForLicenseTableModel = new AvaiableNodesForLicenseTableModel(null,null,null, false);
		
		
		RenratorJTablePanel dtm = new RenratorJTablePanel(avaiableNodesForLicenseTableModel);
			
		JFrame jf = new JFrame();
		jf.setContentPane(dtm);
				
		jf.setVisible(true);
		
	}
}
