/*
 * Shows nodes held in a string-keyed map as a table, in one of three layouts chosen by tableType
 * at construction: add (three text columns plus an "Add" checkbox column), remove (the same
 * columns headed "Remove"), or summary (only the three text columns). Each row index is mapped to
 * a map entry by walking the key set, so row order follows the HashMap's iteration order. The
 * column name, count, class, tooltip and width getters all branch on tableType. updateTable only
 * swaps the map reference and fires no change event itself.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.util.HashMap;

public class MobilityViewNodesTableModel extends RenratorTableModel {

    /**
     * Values for tableType; any value other than remove or summary gets the add layout.
     */
    public static int VIEW_TABLE_ADD_OPP = 0;
    public static int VIEW_TABLE_REM_OPP = 1;
    public static int VIEW_TABLE_SUMMARY_OPP = 2;	
	
	
    /**
     * The data to be displayed.
     */
    HashMap<String, NodeInfoParam> dataArry;

    /**
     * Selects which static column arrays every getter returns; fixed by the constructor.
     */
    int tableType = VIEW_TABLE_ADD_OPP;

    /**
     * The column names to display as the column headers
     * for the table.
     */

    
    private static final String[] columns = {Utils
			.getBundleString("Serial_Number"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Model"),
			Utils.getBundleString("Add")};

    /**
     * Tooltips repeat the header text for each column.
     */
    private static final String[] columnTooltips = {Utils
			.getBundleString("Serial_Number"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Model"),
			Utils.getBundleString("Add")};

    /**
     * Summary layout drops the checkbox column, so it has three entries where the others have
     * four.
     */
    private static final String[] columns_sum = {Utils
			.getBundleString("Serial_Number"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Model")};

    private static final String[] columnTooltips_sum = {Utils
			.getBundleString("Serial_Number"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Model")};

    
    private static final String[] columns_sel = {Utils
			.getBundleString("Serial_Number"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Model"),
			Utils.getBundleString("Remove")};

    private static final String[] columnTooltips_sel = {Utils
			.getBundleString("Serial_Number"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Model"),
			Utils.getBundleString("Remove")};
    /**
     * Used by both the add and remove layouts; the four entries line up with their four columns.
     */
    private static final int[] columnWidths = { 100, 100, 80, 30 };
    private static final int[] columnWidths_sum = { 100, 100, 80 };
    /**
     * The classes of the columns objects.
     */
    private static final Class[] types = {
        String.class, String.class,String.class,Boolean.class
    };
    /**
     * The remove layout also uses types, so its column 3 reports Boolean like the add layout.
     */
    private static final Class[] types_sum = {
        String.class, String.class,String.class
    };

    /**
     * The map is kept by reference, so later changes to it show on the next repaint.
     */
    public MobilityViewNodesTableModel(HashMap<String, NodeInfoParam> dataArray,int tableOption) {
		this.dataArry = dataArray;
		this.tableType = tableOption;
	}

    public void updateTable(HashMap<String, NodeInfoParam> array) {
		this.dataArry = array;
	}
    
    /**
     * Column 3 reports Boolean.class so JTable's default renderer draws it as a checkbox.
     */
    public Class getColumnClass(int columnIndex) {
        if(this.tableType==VIEW_TABLE_SUMMARY_OPP)
        {	
        	return types_sum[columnIndex];        
        }
        else
        {	
        	return types[columnIndex];
        }
    }
    /**
     * Only column 3 is editable, whatever the layout; the summary layout has no column 3, so none
     * of its cells can be edited.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean returnValue = false;

        switch(columnIndex) {
        default:
        	returnValue = false;
        	break;
        case 3:  // Add / Remove checkbox
        	returnValue = true;
        	break;
        }

        return returnValue;
    }
    /**
     * Column 4 (node IP) is never asked for by JTable, because getColumnCount tops out at four
     * (indexes 0 to 3). A row past the map size gives a null param; the resulting exception is
     * logged and null is returned.
     */
    public Object getValueAt(int row, int column) {
        Object value = null;
        NodeInfoParam param = getNodeInfoParam(row);
        try {
			switch(column) {
			case 0:
				value = param.getSerialStr();
				break;
			case 1:
				value = param.getNodeName();
				break;
			case 2:
				value = param.getModelNo();
				break;
			case 3:
				value = param.isAddFlag();
				break;
			case 4:
				value = param.getNodeIp();
				break;
			default:
				value = "Unknown";
			}
		} catch (Exception e) {
		    Debug.error(e);
		}
        return value;
    }


	/**
	 * Linear walk on each call: row 2 returns the value of the third key reached, and a negative
	 * row or one at or past size() returns null.
	 */
	public NodeInfoParam getNodeInfoParam(int row) {
		int i=0;
        for (String serialStr : dataArry.keySet()) {
            if(i==row){
                 return dataArry.get(serialStr);
            }
            i++;
        }
		return null;
	}
	
    public int getRowCount() {
        return dataArry.size();
    }
    
    /**
     * The column index must lie within the chosen array, or an ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public String getColumnName(int column) {
    	if(this.tableType==VIEW_TABLE_REM_OPP)
    	{
    		return columns_sel[column];
    	}
    	else if(this.tableType==VIEW_TABLE_SUMMARY_OPP)
        {
            return columns_sum[column];
        }  
    	else{    	
    		return columns[column];
    	}
    	
        
    }
    
    public int getColumnCount() {
    	if(this.tableType==VIEW_TABLE_REM_OPP)
    	{
    		return columns_sel.length;
    	}
    	else if(this.tableType==VIEW_TABLE_SUMMARY_OPP)
        {
            return columns_sum.length;
        }
    	else{
    		return columns.length;
    	}    	        
    }
    /**
     * Returns the shared static array itself, so writing into it changes the headers for every
     * instance.
     */
    public String[] getColumns() {
    	if(this.tableType==VIEW_TABLE_REM_OPP)
    	{
    		return columns_sel;
    	}
    	else if(this.tableType==VIEW_TABLE_SUMMARY_OPP)
        {
            return columns_sum;
        }
    	else{
    		return columns;
    	}          
    }

	public String[] getColumnTooltips() {
    	if(this.tableType==VIEW_TABLE_REM_OPP)
    	{
    		return columnTooltips_sel;
    	}
    	else if(this.tableType==VIEW_TABLE_SUMMARY_OPP)
        {
            return columnTooltips_sum;
        }  
    	else{
    		return columnTooltips;
    	}            
	}

	/**
	 * The remove layout falls through to the four-entry add widths.
	 */
	public int[] getColumnsWidths() {
    	if(this.tableType==VIEW_TABLE_SUMMARY_OPP)
        {
            return columnWidths_sum;
        }
        else
        {
        	return columnWidths;
        }          
    }

}
