/*
 * Read-only table model that lists nodes with a 1-based index, their serial and four license flags
 * shown as "Yes" or "No". Each row of the String[][] holds the serial at index 1. getValueAt uses
 * that serial to fetch the node's RadioLicenseConfig from LicenseData. Labels, tooltips, widths
 * and column classes are static arrays of six entries, indexed by column.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.license.LicenseData;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.util.Debug;

public class LicenseReplacementOldListModel extends RenratorTableModel {

	private String nodeTable[][];
	private LicenseData licData;
	 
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
		
	/**
	 * The serial column gets 100 and each other column gets 20.
	 */
	private static final int[] columnWidths = new int[] {20,100,20,20,20,20};

	
	private static final Class[] types = new Class [] {
	    Integer.class, 
	    String.class, 
	    String.class,
	    String.class,
	    String.class,
	    String.class
	};	
	
	public LicenseReplacementOldListModel(String[][] nodetbl, LicenseData licData) {
		nodeTable = nodetbl;
		this.licData = licData;
	}

	/**
	 * Update table model with new node data table.
	 * @param noeTbl table containing nodesData.
	 */
	public void updateTable(String[][] noeTbl) {
		try {
        	    // Swapping the array does not fire a table event.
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

    @Override
    public Object getValueAt(int row, int column) {
    	Object ret_Obj = "";
	    try {
			// The config is looked up by the serial at index 1 on every call, so the result
			// follows later changes to the LicenseData entry.
			RadioLicenseConfig licConfig = (RadioLicenseConfig)licData.get(nodeTable[row][1]);
			// A missing config blanks the whole row: every column returns null, even the index and
			// the serial.
			if(licConfig == null)
				return null;
		    switch(column){
	        case  0:
	        	// The index is derived from the row, so row 0 shows 1.
	        	ret_Obj = (row+1);
	            break;
	        case  1:
	        	ret_Obj = (nodeTable[row][column]);
	            break;
	        case  2:
	            // Only a flag equal to 1 is shown as "Yes".
	            ret_Obj = (licConfig.getMgmtLicenseFlag() == 1)?"Yes":"No";
	            break;
	        case  3:
	            ret_Obj = (licConfig.getLicenseFlag() == 1)?"Yes":"No";
	            break;
	        case  4:
	            ret_Obj = (licConfig.getNModeLicenseFlag() == 1)?"Yes":"No";
	            break;
	        case  5:
	            ret_Obj = (licConfig.getMobilityLicenseFlag() == 1)?"Yes":"No";
	            break;
	        case  6:
	            ret_Obj = licConfig;
	            break;
	        default:
	            return "Unknown value";
			}
	    }catch(Exception exp){
	        Debug.error(exp);
	    }
	    return ret_Obj;
    }
}
