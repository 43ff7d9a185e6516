/*
 * Read-only table model over a two-dimensional String array supplied by the caller. tableType
 * picks one of two column layouts: CIS_ROAMING_DOMAIN shows mesh id and name, and any other value
 * shows serial number, IP address and HotPort type. Column names, tooltips, widths and classes all
 * switch on that same test. Callers replace the data with updateTable.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

public class CisMobilityDomainTableModel extends RenratorTableModel {
	
	/**
	 * Layout selectors for tableType; the two-argument constructor defaults to CIS_ACCESS_DOMAIN.
	 */
	public static int CIS_ROAMING_DOMAIN = 1;
	public static int CIS_ACCESS_DOMAIN = 2;
	
	/**
	 * One inner array per row, indexed by column in the chosen layout.
	 */
	String cisDomainArry[][];
	Object panelObj;
	int tableType = 0;
	
	/**
	 * Leaves the data null, so updateTable must supply an array before getRowCount is called.
	 */
	public CisMobilityDomainTableModel() {
	}
	
	private static final String[] columns = {
    	Utils.getBundleString("Serial_Number"),
    	Utils.getBundleString("IP_Address"),
    	Utils.getBundleString("HotPort_Type")
    };
    
    private static final String[] columnTooltips = {
    	Utils.getBundleString("Serial_Number"),
    	Utils.getBundleString("IP_Address"),
    	Utils.getBundleString("HotPort_Type")
    };
    
    private static final int[] columnWidths = {
    	40, 80, 60
    };
    
    private static final String[] columns_mesh = {
	    	Utils.getBundleString("Mesh_Id"),
	    	Utils.getBundleString("Mesh_Name")
	    };
	    
	private static final String[] columnTooltips_mesh = {
		Utils.getBundleString("Mesh_Id"),
		Utils.getBundleString("Mesh_Name")
	};

	private static final int[] columnWidths_mesh = {
		40, 100
	};

    
    private static final Class[] types_mesh = {
        String.class, String.class
    };
 
    private static final Class[] types = {
        String.class, String.class, String.class
    };
    
    public CisMobilityDomainTableModel(Object obj, String [][]vapGroupArry, int type) {
    	panelObj = obj;
    	cisDomainArry = vapGroupArry;
    	tableType = type;
    }
    
    public CisMobilityDomainTableModel(Object obj, String [][]vapGroupArry) {
    	this(obj,vapGroupArry,CIS_ACCESS_DOMAIN);
    }

    /**
     * Only the reference is replaced and no change event is fired here.
     */
    public void updateTable(String [][]arry) {
    	cisDomainArry = arry;
    }

    @Override
	public Class getColumnClass(int columnIndex) {
    	// For example, tableType 1 uses the two mesh classes; 2, or the default 0, uses the three
    	// access-domain classes.
    	if(tableType == CIS_ROAMING_DOMAIN)
    		return types_mesh[columnIndex];
    	else
    		return types[columnIndex];
    }
    
    @Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    @Override
    public void setValueAt(Object aValue, int row, int column) {
    	// Writes into the array held by reference and notifies listeners for that one cell.
    	cisDomainArry[row][column] = (String)aValue;
		fireTableCellUpdated(row, column);
    }

    @Override
    public Object getValueAt(int row, int column) {
    	String sValue = "";
        try {
        	// An out-of-range row or column is logged and yields an empty string.
        	sValue = cisDomainArry[row][column];
        } catch (Exception e) {
        	Debug.error(e);
        }
        return sValue;
    }

    public int getRowCount() {
        return cisDomainArry.length;
    }

    public String getColumnName(final int column) {
    	if(tableType == CIS_ROAMING_DOMAIN)
    		return columns_mesh[column];
    	else
    		return columns[column];
    }

    public int getColumnCount() {
    	if(tableType == CIS_ROAMING_DOMAIN)
    		return columns_mesh.length;
    	else
    		return columns.length;
    }

	public String[] getColumns() {
		if(tableType == CIS_ROAMING_DOMAIN)
    		return columns_mesh;
    	else
    		return columns;
	}

	@Override
	public String[] getColumnTooltips() {
		if(tableType == CIS_ROAMING_DOMAIN)
    		return columnTooltips_mesh;
    	else
    		return columnTooltips;
	}

	@Override
	public int[] getColumnsWidths() {
		if(tableType == CIS_ROAMING_DOMAIN)
    		return columnWidths_mesh;
    	else
    		return columnWidths;
	}

}
