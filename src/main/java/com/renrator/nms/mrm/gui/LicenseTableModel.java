/*
 * Editable table model for assigning licenses to nodes. Each row shows a 1-based index, a serial,
 * and four checkbox columns for management, dual-radio, MIMO and mobility licenses. The serial at
 * index 1 of each row keys both the RadioLicenseConfig in LicenseData and the NmsNode in the
 * serial map. isCellEditable lets a checkbox change only when the license pool or the config's
 * change-status bit allows it and the node passes a type and state check. setValueAt then writes
 * the flag into the config and moves the matching pool count in LicenseData by one, so these
 * counts are shared by edits on every row.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.LicenseData;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.util.Map;

public class LicenseTableModel extends RenratorTableModel {

	private String nodeTable[][];
	private LicenseData licData;
	private Map<String, NmsNode> serialNodeMap;

	/**
	 * Columns 2 to 5 report Boolean, which Swing tables render and edit as checkboxes, matching
	 * the Boolean values getValueAt returns.
	 */
	@SuppressWarnings("rawtypes")
	public Class getColumnClass(int column) { return types[column]; }

	/**
	 * Column positions of the four license checkboxes, shared by isCellEditable, setValueAt and
	 * getValueAt.
	 */
	private static final int MGMT_COL_INDEX = 2;
	private static final int DR_COL_INDEX = 3;
	private static final int MIMO_COL_INDEX = 4;
	private static final int MOB_COL_INDEX = 5;

	/**
	 * A present license can be unchecked only when its bit in the config's change status is set:
	 * 0x10 for management, 0x1 for dual-radio, 0x4 for MIMO and 0x100 for mobility. An absent
	 * license can be added only while LicenseData still holds a positive quantity of that type. In
	 * both cases the node check by serial must also pass. For example, with a management quantity
	 * of 0, an unchecked management cell stays locked even for an eligible node.
	 */
	public boolean isCellEditable(int row, int column) { 
		// Index and serial cells are not editable.
		if(column > 1){
			// getValueAt yields a Boolean here, so its text decides whether the license is
			// present; an empty string from a failed lookup counts as absent.
			if(Boolean.valueOf(getValueAt(row, column).toString()))
			{
				// License exists
				RadioLicenseConfig licConfig = (RadioLicenseConfig)licData.get(nodeTable[row][1]);
				// Editable only if the change status bit for this license is set
				if( column == MGMT_COL_INDEX && ((licConfig.getChgStatus() & 0x10) != 0) && isCellEditable(getValueAt(row, 1).toString(), column))
					return true;
				else if( column == DR_COL_INDEX && ((licConfig.getChgStatus() & 0x1) != 0) && isCellEditable(getValueAt(row, 1).toString(), column))
					return true;
				else if( column == MIMO_COL_INDEX && ((licConfig.getChgStatus() & 0x4) != 0) && isCellEditable(getValueAt(row, 1).toString(), column))
					return true;
				else if( column == MOB_COL_INDEX && ((licConfig.getChgStatus() & 0x100) != 0) && isCellEditable(getValueAt(row, 1).toString(), column))
					return true;
			}
			else
			{
				// Check whether Add License is possible
				if( column == MGMT_COL_INDEX && (licData.getMgmtLicQty() > 0) && isCellEditable(getValueAt(row, 1).toString(), column))
					return true;
				else if( column == DR_COL_INDEX && (licData.getDrLicQty() > 0) && isCellEditable(getValueAt(row, 1).toString(), column))
					return true;
				else if( column == MIMO_COL_INDEX && (licData.getNmLicQty() > 0) && isCellEditable(getValueAt(row, 1).toString(), column))
					return true;
				else if( column == MOB_COL_INDEX && (licData.getMobLicQty() > 0) && isCellEditable(getValueAt(row, 1).toString(), column))
					return true;			
			}
		}
	
		// The index and serial columns, and every case not matched above, end here.
		return false; 
	}

	/**
	 * Node-level eligibility for one license column. An unknown serial is never editable, and each
	 * license column requires the node to be up and of a supported kind. Management also requires
	 * either a server that is not the OEM license server with managed licensing configured, or a
	 * node without an OEM management license.
	 */
	private boolean isCellEditable(String serialNumber, int col) {
		NmsNode node = serialNodeMap.get(serialNumber);
		if (node != null) {
			switch (col) {
			case MGMT_COL_INDEX:
				if ((node.isLeoNode() || node.isLeoAceMeshNode() ||
						node.isLeoAceEdgeNode() || node.isGeminiNode()) && node.isNodeUp())  {
					// The first branch ignores the node's own OEM flag; the second branch applies
					// only when the server check fails.
					if (!NmsclGuiUtils.isHotViewOemLicenseServer() && RenratorUtil.getManagedLicensedConfig()) {
						return true;
					} else if (!node.isOEMMgmtLicenseEnabled()) {
						return true;
					}
				}
				break;
			// Besides the kind checks, dual-radio is refused once the node already reports that
			// license as enabled.
			case DR_COL_INDEX:
				// Dual Radio License are only available for Leo nodes except for LeoAceEdge, LeoAceBridge, 900 MHz and GW server.
				if (node.isLeoNode() && node.isNodeUp()
						&& !(node.isLeoAceEdgeNode() || node.isLeoAceBridgeNode() || node.isLeo900MHzNode() || node.isLeoAce900MHzNode() || node.isGwServer())
						&& !(node.isDualRadioLicenseEnabled())) {
					return true;
				}
				break;
			// MIMO is also refused when the node already has an N-mode license or when
			// isLeoNodeMimo or isLeoAceNodeMimo is true.
			case MIMO_COL_INDEX:
				if (node.isLeoNode() && node.isNodeUp()
						&& !(node.isLeoAceEdgeNode() || node.isLeoAceBridgeNode() || node.isLeo900SingleRadioNode() || node.isLeoAce900SingleRadioNode() || node.isGwServer())
						&& !(node.isNModeRadioLicenseEnabled() || node.isLeoNodeMimo() || node.isLeoAceNodeMimo())) {
					return true;
				}
				break;
			// Mobility excludes every 900 MHz node, not only the single-radio ones excluded for
			// MIMO.
			case MOB_COL_INDEX:
				if (node.isLeoNode() && node.isNodeUp()
						&& !(node.is900MHzNode() || node.isLeoAceBridgeNode() || node.isLeoAceEdgeNode())
					    && !node.isMobilityLicenseEnabled()) {
					return true;
				}
				break;
			}
		}
		return false;
	}

	private static final String[] columns = new String[] {
		MrmGuiUtils.getBundleString("Index"), 
		MrmGuiUtils.getBundleString("HotPort_Serial"),
		MrmGuiUtils.getBundleString("Management_License"),
		MrmGuiUtils.getBundleString("Dual-Radio_License"),
		MrmGuiUtils.getBundleString("MIMO_License"),
		MrmGuiUtils.getBundleString("Mobility_License")
	};

	private static final String[] columnTooltips = new String[] {
		MrmGuiUtils.getBundleString("Index"), 
		MrmGuiUtils.getBundleString("HotPort_Serial"),
		MrmGuiUtils.getBundleString("Management_License"),
		MrmGuiUtils.getBundleString("Dual-Radio_License"),
		MrmGuiUtils.getBundleString("MIMO_License"),
		MrmGuiUtils.getBundleString("Mobility_License")
	};
		
	private static final int[] columnWidths = new int[] {20,100,20,20,20,20};
	
	private static final Class[] types = new Class [] {
	    Integer.class, String.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class,
	};

	/**
	 * The map must be keyed by the same serial strings as index 1 of the node table, since both
	 * lookups use that value.
	 */
	public LicenseTableModel(String[][] nodetbl, LicenseData licData, Map<String, NmsNode> map) {
		nodeTable = nodetbl;
		this.licData = licData;
		serialNodeMap = map;
	}

	@Override
	public void setValueAt(Object value, int row, int column) {

			// Only license columns change data; an edit to the index or serial column just fires
			// an update.
			if(column > 1){
				// value is Boolean
				RadioLicenseConfig licConfig = (RadioLicenseConfig)licData.get(nodeTable[row][1]);
                byte flag = 0;
		    	// A value whose text is "true", ignoring case, enables the license; anything else
		    	// disables it.
		    	if(Boolean.valueOf(value.toString()))
		    		flag = 1;

		    	// Enabling takes one from the pool and disabling returns one, and the previous
		    	// flag is not consulted. For example, with 3 management licenses left, checking a
		    	// cell sets the flag to 1 and leaves 2, and unchecking it restores 3. Through the
		    	// table, an add is offered only while the count is positive.
		    	if(column == MGMT_COL_INDEX){
					licConfig.setMgmtLicenseFlag(flag);
					if(flag == 1)	// 1 == Enable
						licData.setMgmtLicQty(licData.getMgmtLicQty()-1);
					else
						licData.setMgmtLicQty(licData.getMgmtLicQty()+1);
				}else if(column == DR_COL_INDEX){
					licConfig.setLicenseFlag(flag);
					if(flag == 1)
						licData.setDrLicQty(licData.getDrLicQty()-1);
					else
						licData.setDrLicQty(licData.getDrLicQty()+1);
				}else if(column == MIMO_COL_INDEX){
					licConfig.setNModeLicenseFlag(flag);
					if(flag == 1)
						licData.setNmLicQty(licData.getNmLicQty()-1);
					else
						licData.setNmLicQty(licData.getNmLicQty()+1);
				}else if(column == MOB_COL_INDEX){
					licConfig.setMobilityLicenseFlag(flag);
					if(flag == 1)
						licData.setMobLicQty(licData.getMobLicQty()-1);
					else
						licData.setMobLicQty(licData.getMobLicQty()+1);
				}
			}

		// The event is fired even when nothing changed, as for columns 0 and 1.
		fireTableCellUpdated(row, column);
	}
	 
	@Override
	public Object getValueAt(int row, int column) {
		Object ret_Obj = "";
		try {
			// The lookup runs before the switch, so the index and serial columns also go through
			// it. A missing config makes columns 2 to 5 fail; the error is logged and the empty
			// string is returned instead of a Boolean.
			RadioLicenseConfig licConfig = (RadioLicenseConfig)licData.get(nodeTable[row][1]);
			switch(column){
			case  0:
				ret_Obj = (row+1);
				break;
			case  1:
				ret_Obj = (nodeTable[row][column]);
				break;
			case  2:
				// Each license column is true only when its flag equals 1.
				ret_Obj = ( licConfig.getMgmtLicenseFlag() == 1);
				break;
			case  3:
				ret_Obj = ( licConfig.getLicenseFlag() == 1);
				break;
			case  4:
				ret_Obj = ( licConfig.getNModeLicenseFlag() == 1);
				break;
			case  5:
				ret_Obj = ( licConfig.getMobilityLicenseFlag() == 1);
				break;
			case  6:
				ret_Obj = (licConfig);
				break;
			default:
				return "Unknown value";
			}
		}catch(Exception exp){
			Debug.error(exp);
		}

		return ret_Obj;
	}
	/**
	 * Update table model with new node data table.
	 * @param noeTbl table containing nodesData.
	 */
	public void updateTable(String[][] noeTbl) {
		try {
			// Replaces the rows by reference; no table event is fired here.
			nodeTable = noeTbl;
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public int getRowCount(){
		return nodeTable.length;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	public String[] getColumns(){
		return columns;
	}

    public String[] getColumnTooltips() {
		return columnTooltips;
	}

    public int[] getColumnsWidths(){
    	return columnWidths;
    }
}
