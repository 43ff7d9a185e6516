/*
 * Presents a list of CisNodeInfo entries as three text columns: serial number, node name and mesh
 * id. The list is held by reference; updateData swaps it and fires a data-changed event so
 * attached tables reload, while getTableData and getSelectedStaticNodeInfo return entries from
 * that same list. Headers, tooltips, widths and types are parallel arrays indexed by column.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.List;

public class CisStaticNodeTableModel  extends RenratorTableModel {
    
    /**
     * Shown in the name column when a node's name is empty.
     */
    public static final String DEFAULT_NODE_NAME = "HOTPORT";

    /**
     * Header texts are looked up from the bundle once, when the class loads.
     */
    private static final String[] columns = {ControllerGuiUtils.getBundleString("Serial_Number"),
                                            ControllerGuiUtils.getBundleString("HotPort_Name"),
                                            ControllerGuiUtils.getBundleString("Mesh_ID")
                                            
    };
    
    private static final String[] columnTooltips = {ControllerGuiUtils.getBundleString("Serial_Number"),
                                                    ControllerGuiUtils.getBundleString("HotPort_Name"),
                                                    ControllerGuiUtils.getBundleString("Mesh_ID")
    };
    
    private static final int[] columnWidths = {180, 250, 120};
    
    private static final Class[] types = {String.class, String.class, String.class};
    
    /**
     * Must not be null: the row count and every lookup call size() on it.
     */
    List<CisNodeInfo> staticNodeInfoList;
    
    public CisStaticNodeTableModel(List<CisNodeInfo> staticNodeInfoList) {
	this.staticNodeInfoList = staticNodeInfoList;
    }
    
    public void updateData( List<CisNodeInfo> staticNodeInfoList ){
	this.staticNodeInfoList = staticNodeInfoList;
	fireTableDataChanged();
    }
    
    @Override
    public Object getValueAt( int rowIndex, int columnIndex ) {
	Object value = "";
	if( rowIndex < staticNodeInfoList.size() ){
	    CisNodeInfo cisNodeInfo = staticNodeInfoList.get(rowIndex);
	    try {
		switch( columnIndex ) {
		    case 0:
			value = cisNodeInfo.getNodeSerial();
			break;
		    case 1:
			value = DEFAULT_NODE_NAME;
			if(!cisNodeInfo.getNodeName().isEmpty())
			    value = cisNodeInfo.getNodeName();
			break;
		    case 2:
			// Concatenation turns the id into text, so mesh id 7 shows as "7", matching the String
			// column type.
			value = "" + cisNodeInfo.getMeshId();
			break;
		    default:
			return null;
		}
	    } catch (Exception e) {
		Debug.print("Got invalid value " + cisNodeInfo + "row = " + rowIndex + " col = " + columnIndex);
	    }
	}
	return value;
    }
    
    public List<CisNodeInfo> getTableData(){
	return staticNodeInfoList;
    }
    
    /**
     * Returns null for a row at or past the end instead of letting the list throw.
     */
    public CisNodeInfo getSelectedStaticNodeInfo( int row ){
	if( row < staticNodeInfoList.size() )
	    return staticNodeInfoList.get(row);
	return null;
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

    @Override
    public int getRowCount() {
	return staticNodeInfoList.size();
    }

    @Override
    public int getColumnCount() {
	return columns.length;
    }

    @Override
    public Class getColumnClass( int columnIndex ) {
	return types[columnIndex];
    }

    @Override
    public String getColumnName( int column ) {
	return columns[column];
    }
}
