/*
 * Feeds a Swing table with one row per node: the serial number in column 0 and an access-control
 * status word in column 1. Rows come from an ArrayList of MrmNtwAclParams. Each pairs a serial
 * number with a NodeDetails whose integer ACL status getDisplayFromAclStatus turns into BLOCKED,
 * MANAGED or UNMANAGED, and getAclStatusFromDisplay maps the words back. The list is shared by
 * reference: the constructor, setAclList or updateTable install it, and every row query reads it
 * directly, so it must be set before the table first asks for rows.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.util.ArrayList;

public class MrmNetworkMgrAccessTableModel extends RenratorTableModel {
	
	/**
	 * Held by reference, not copied; the no-arg constructor leaves it null, and getRowCount,
	 * getValueAt and getAclParam then throw NullPointerException.
	 */
	private ArrayList<MrmNtwAclParams> aclList;
	
	// strings
	private static final String[] columns = {
		NmsclGuiUtils.getBundleString("Node_Serial_Number"),
		NmsclGuiUtils.getBundleString("Status")
	};
	
	private static final String[] columnTooltips = {
		NmsclGuiUtils.getBundleString("Node_Serial_Number"),
		NmsclGuiUtils.getBundleString("Status")
	};
	
	private static final int[] columnWidths = {80, 45};
	private static final Class[] types = {String.class, String.class};
	
	// editable cell
	private boolean cellEditable=true;	
	
	public MrmNetworkMgrAccessTableModel() {}
	
	public MrmNetworkMgrAccessTableModel(ArrayList<MrmNtwAclParams> aclList){
		this.aclList = aclList;
	}
	
	/**
	 * Only swaps the list reference through setAclList; any exception is logged as severe rather
	 * than thrown to the caller.
	 */
	public void updateTable(ArrayList<MrmNtwAclParams> aclList){
		try{
			setAclList(aclList);
		}catch (Exception e){
			NmsLogManager.getLogger().severe(e);
		}
	}
	
	public Class getColumnClass(int c) {
		return types[c];
	}
	
	/**
	 * Only the status column (index 1) can be edited, and only while cellEditable is true, which
	 * it is by default.
	 */
	public boolean isCellEditable(int row, int col) {
		if ((col == 1 && isCellEditable())) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setValueAt(Object value, int row, int col) {
		fireTableCellUpdated(row, col);
	}
	
	
	public Object getValueAt(int row, int col) {
		Object ret = null;
		String value = null;
		// Fetched outside the try, so a row outside the list throws IndexOutOfBoundsException to
		// the caller instead of returning null.
		MrmNtwAclParams params = getAclList().get(row);
		try {
			switch (col) {
				case 0:
					value = params.getSerialNumber();
					break;
					
				case 1:
					value = getDisplayFromAclStatus(params.getAclInfo().getAclStatus());
					break;

				default:
					value = "UNKNOWN";
					break;
			}
			ret = value;
		} catch (Exception e) {
			Debug.error(e);
		}
		return ret;
	}
	
	/** 
	 * Returns # rows.
	 *
	 */
	public int getRowCount() {
		return getAclList().size();
	}
	
	/** 
	 * Returns name of column.
	 *
	 */
	public String getColumnName(int col) {
		return columns[col];
	}
	
	/** 
	 * Returns # columns.
	 *
	 */
	public int getColumnCount() {
		return columns.length;
	}
	
	public String[] getColumns() {
		return columns;
	}
	
	public String[] getColumnTooltips() {
		return columnTooltips;
	}
	
	public int[] getColumnsWidths() {
		return columnWidths;
	}
	
	/*****************************************************************************/
	
	public static String getDisplayFromAclStatus(int aclStatus ){
		String aclStatusString = "";
		// Example: 1 gives MANAGED; any status other than 0, 1 or 2 falls to default and yields
		// the initial empty string.
		switch (aclStatus) {
		
			case 0:
				aclStatusString = "BLOCKED";
				break;
				
			case 1:
				aclStatusString = "MANAGED";
				break;
				
			case 2:
				aclStatusString = "UNMANAGED";
				break;
				
			default:
				break;
				
		}
		return aclStatusString;
	}
	
	public static int getAclStatusFromDisplay(String aclStatus) {
		// Starts at 2, so an unrecognised word such as "blocked" in lower case maps to UNMANAGED
		// because equals is case-sensitive; a null argument throws NullPointerException.
		int aclStatusDBNT1 = 2;
		if(aclStatus.equals("BLOCKED")) {
			aclStatusDBNT1 = 0;
		}else if(aclStatus.equals("MANAGED")) {
			aclStatusDBNT1 = 1;
		}else if(aclStatus.equals("UNMANAGED")) {
			aclStatusDBNT1 = 2;
		}
		return aclStatusDBNT1;
	}
	
	/*****************************************************************************/
	class MrmNtwAclParams {
		
		private String serialNumber;
		private NodeDetails aclInfo;
		
		public MrmNtwAclParams(String serialNumber, NodeDetails aclInfo){
			setSerialNumber(serialNumber);
			setAclInfo(aclInfo);
		}
		
		public String getSerialNumber() {
			return serialNumber;
		}
		
		public void setSerialNumber(String serialNumber) {
			this.serialNumber = serialNumber;
		}
		
		public NodeDetails getAclInfo() {
			return aclInfo;
		}
		
		public void setAclInfo(NodeDetails aclInfo) {
			this.aclInfo = aclInfo;
		}
		
		public String toString(){
			return getSerialNumber();
		}
	}
	
	public MrmNtwAclParams getAclParam( String serialNumber){
		for(MrmNtwAclParams params : getAclList()){
			// Linear scan returning the first row whose serial number equals the argument, or null
			// when none matches; a row holding a null serial number throws here.
			if(params.getSerialNumber().equals(serialNumber))
				return params;
		}
		return null;
	}
	
	
	public ArrayList<MrmNtwAclParams> getAclList() {
		return aclList;
	}
	
	public void setAclList(ArrayList<MrmNtwAclParams> aclList) {
		this.aclList = aclList;
	}
	
	
	public boolean isCellEditable() {
		return cellEditable;
	}
	
	public void setCellEditable(boolean cellEditable) {
		this.cellEditable = cellEditable;
	}
	
}
