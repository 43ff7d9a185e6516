/*
 * Supplies the rows of one access-list table. Each row wraps a serial number and a NodeDetails,
 * shown as a state icon, the serial, a status name and a Remove checkbox. Status names and numbers
 * convert through getDisplayFromAclStatus and getAclStatusFromDisplay. Ticking Remove only records
 * the serial in removeList for the owning panel to read; setValueAt never touches the row's
 * NodeDetails.
 */
package com.renrator.nms.client.nt;

import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.ArrayList;

import javax.swing.ImageIcon;

public class NtMgrAclTableModel extends RenratorTableModel {	
	private ArrayList<MrmNtwAclParams> aclList;
	private ArrayList<String> removeList = new ArrayList<String>();
    
    private static final String[] columns = {    		
    		NmsclGuiUtils.getBundleString("Node_Status"),
    		NmsclGuiUtils.getBundleString("Node_Serial_Number"),
    		NmsclGuiUtils.getBundleString("Status"),
    		NmsclGuiUtils.getBundleString("Remove")
    };
    
    private static final String[] columnTooltips = {    	
    		NmsclGuiUtils.getBundleString("Node_Status"),
    		NmsclGuiUtils.getBundleString("Node_Serial_Number"),
    		NmsclGuiUtils.getBundleString("Status"),
    		NmsclGuiUtils.getBundleString("Remove")
    	};
    
	private static final int[] columnWidths = {
			5,
			90,
			90,
			15
	};

	private static final Class[] types = new Class[]{
			ImageIcon.class,
			String.class,
			String.class,
			Boolean.class
	};
	
	private boolean cellEditable = true;

	/**
	 * Leaves aclList null, so row methods such as getRowCount throw until setAclList or
	 * updateTable supplies a list.
	 */
	public NtMgrAclTableModel(){
	}
	public NtMgrAclTableModel(ArrayList<MrmNtwAclParams> param){
		this.aclList = param;
	}
	
	public void updateTable(ArrayList<MrmNtwAclParams> param){
		setAclList(param);
		fireTableDataChanged();
	}

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	/**
	 * Column 2 is editable while cellEditable is true, which it is by default; column 3 is
	 * editable only when the node's getStatus() is not 1. The row is fetched first, so an
	 * out-of-range row throws even for other columns.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		MrmNtwAclParams aclParam = getAclList().get(rowIndex);
		NodeDetails nodeAclInfo = aclParam.getAclInfo();
		if(columnIndex == 2 && isCellEditable()) {
			return true;
		} else if(columnIndex == 3 && nodeAclInfo.getStatus() != 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * Only column 3 changes state: true adds the serial once, even if ticked repeatedly, and false
	 * removes it. Other columns, including the status column written back by the panel's editor,
	 * only fire a cell update.
	 */
	public void setValueAt(Object aValue, int row, int column) 
    {
	if(column == 3)
	{
		boolean removeFlag = (Boolean)aValue;
		MrmNtwAclParams aclParam = getAclList().get(row);
		String nodeSerialNo = aclParam.getSerialNumber();
		
	    if(removeFlag)
	    {
		    if(!removeList.contains(nodeSerialNo))
		    {
		    	removeList.add(nodeSerialNo);
		    }
	    }
		else
		{
			removeList.remove(nodeSerialNo);
		}
	    }

	    this.fireTableCellUpdated(row, column);
    }
	 
	/**
	 * Column 0 picks image 42 when getStatus() is 1 and image 43 otherwise, and column 3 reports
	 * removeList membership as a Boolean. Any exception is logged and null is returned.
	 */
	@Override
	public Object getValueAt(int row, int column) {
	    Object value=null;

	    MrmNtwAclParams aclParam = getAclList().get(row);
		try{
			switch(column) {
			case 0: {
			    int status = aclParam.getAclInfo().getStatus();
			    if (status == 1) {
				ImageIcon upimage = new ImageIcon(ImageCollectionManager.getImage(42));
				 value = upimage;
			    } else {
				ImageIcon downimage = new ImageIcon(ImageCollectionManager.getImage(43));
				value = downimage;
			    }
				break;
			}
			case 1: value = aclParam.getSerialNumber(); break;
			case 2: value = getDisplayFromAclStatus(aclParam.getAclInfo().getAclStatus()); break;
			case 3: String nodeSerialNo = aclParam.getSerialNumber(); 
					if(removeList.contains(nodeSerialNo)) {
			    		return true;
			    	}
					return false;
				
			default: value = "UNKNOWN";
			}
		} catch(Exception e){
			Debug.error(e);
		}
		return value;
    }

	@Override
	public int getRowCount() {
		return (getAclList().size());
	}

	@Override
	public String getColumnName(int column) {
		return columns[column]; 
	}

	@Override
	public int getColumnCount() {
        return columns.length;
	}

	public String[] getColumns() {
        return columns;
	}

	@Override
	public String[] getColumnTooltips() {
        return columnTooltips;
	}

	@Override
	public int[] getColumnsWidths() {
        return columnWidths;
	}
	
	/**
	 * Codes 0, 1 and 2 map to BLOCKED, MANAGED and UNMANAGED; any other code, such as 3, gives an
	 * empty string.
	 */
	public static String getDisplayFromAclStatus(int status) {
		String disp = "";
		switch (status) {
		case 0:		disp = "BLOCKED"; break;
		case 1:		disp = "MANAGED"; break;
		case 2:		disp = "UNMANAGED"; break; 
		}
		return disp;
	}
	
	/**
	 * Inverse of getDisplayFromAclStatus, except that any unrecognised text falls back to 2; a
	 * null argument throws.
	 */
	public static int getAclStatusFromDisplay(String disp) {
		int status = 2;
		if (disp.equals("BLOCKED")) 
			status = 0;
		else if (disp.equals("MANAGED"))
			status = 1;
		else if (disp.equals("UNMANAGED"))
			status = 2;
		return status;
	}
	
	/**
	 * Linear search by serial; returns null when no row matches.
	 */
	public MrmNtwAclParams getAclParam(String serialNumber) {
		for(MrmNtwAclParams param:getAclList()) {
			if (param.getSerialNumber().equals(serialNumber)) {
				return param;
			}
		}
		return null;
	}
 
	class MrmNtwAclParams {
		private String serialNumber;
		private NodeDetails aclInfo;
		public MrmNtwAclParams(String serial, NodeDetails aclInfo){
			setSerialNumber(serial);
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
		/**
		 * Rows are equal when their serial numbers match, whatever their NodeDetails, and hashCode
		 * likewise depends only on the serial.
		 */
		public boolean equals(Object obj){
			MrmNtwAclParams param = null;
			if(obj instanceof MrmNtwAclParams){
				param = (MrmNtwAclParams)obj;
			}
			if (param == null) {
				return false;
			}
			return getSerialNumber().equals(param.getSerialNumber());
		}
		public int hashCode(){
			return getSerialNumber().hashCode();
		}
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
	public ArrayList<String> getRemoveList() {
		return removeList;
	}
	public void setRemoveList(ArrayList<String> removeList) {
		this.removeList = removeList;
	}
}
