/*
 * Table model for node search results, holding whatever list the caller last supplied. Only
 * `CisNodeInfo` entries are rendered. Each gives name, serial, mesh ID and a Static or Mobile
 * type, and any other object shows empty cells. `getCisNodeForNodeSerial` lets callers map a
 * chosen serial back to its entry.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;

public class MobilityViewNodeSearchTableModel extends RenratorTableModel{
	private static final String[] columns = { 
		ControllerGuiUtils.getBundleString("HotPort_Name"),	
		ControllerGuiUtils.getBundleString("Serial_Number"),
		ControllerGuiUtils.getBundleString("Mesh_ID"),	
		ControllerGuiUtils.getBundleString("Node_Type"),
	};

	private static final String[] columnTooltips = { 
		ControllerGuiUtils.getBundleString("HotPort_Name"),	
		ControllerGuiUtils.getBundleString("Serial_Number"),
		ControllerGuiUtils.getBundleString("Mesh_ID"),	
		ControllerGuiUtils.getBundleString("Node_Type"),
	};

	private static final int columnWidths[] = { 
		120,180,100,100 
	};

	private static final Class[] types = new Class[] { String.class,String.class,String.class,
		String.class,};
	
	/**
	 * Holds arbitrary objects so the search can hand over a mixed result list. Rows that are not
	 * `CisNodeInfo` still count toward `getRowCount`.
	 */
	ArrayList<Object> nodesList =new ArrayList<Object>();
	
	/**
	 * Stores the caller's list itself, so later changes the caller makes to that list change the
	 * table's rows.
	 */
	public void updateSearchTable(ArrayList<Object>list){
		nodesList = list;
	}//end  updateSearchTable()


	public String[] getColumns() {
		return columns;
	}//end getColumns()

	@Override
	public String[] getColumnTooltips() {
		return columnTooltips;
	}//end getColumnTooltips()

	@Override
	public int[] getColumnsWidths() {
		return columnWidths;
	}//end getColumnsWidths()

	@Override
	public int getRowCount() {
		return nodesList.size();
	}//end getRowCount()

	@Override
	public int getColumnCount() {
		return columns.length;
	}//end getColumnCount()

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value ="";
		Object node = nodesList.get(rowIndex);
		if(node instanceof CisNodeInfo){
			CisNodeInfo cisNodeInfo = (CisNodeInfo) node;
			switch(columnIndex){
				case 0:
					value = cisNodeInfo.getNodeName();
					break;
					
				case 1: 
					value = cisNodeInfo.getNodeSerial(); 
					break;
					
				case 2:	
					value = cisNodeInfo.getMeshId(); 
					break;
					
				case 3:
					// Gateway nodes are grouped with static nodes. A node that is none of static,
					// gateway or mobile keeps the empty string.
					if(cisNodeInfo.isStaticNode()|| cisNodeInfo.isGwsNode()) {
						value = "Static";
					} else if (cisNodeInfo.isMobileNode()) {
						value = "Mobile";
					}
					break;
					
				default:
					value = "Unknown col";
					break;
			}//end switch
		}
		
		return value;
	}//end getValueAt()

	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
		
	}//end getColumnClass()

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}// end getColumnName()
	
	/**
	 * Returns the first `CisNodeInfo` whose serial equals the argument, or null. It compares with
	 * `equals` on each entry's serial, so entries are expected to carry a non-null serial.
	 */
	public CisNodeInfo getCisNodeForNodeSerial(String nodeSerial) {
		for (Object obj : nodesList) {
			if (obj instanceof CisNodeInfo) {
				CisNodeInfo node = (CisNodeInfo) obj;
				if (node.getNodeSerial().equals(nodeSerial)) {
					return node;
				}
			}
		}//end for
		return null;
	}
}
