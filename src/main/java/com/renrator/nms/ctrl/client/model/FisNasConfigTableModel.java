/*
 * Shows NAS entries held by the policy manager singleton in a read-only two-column Swing table.
 * updateTable swaps the model's list for whatever PolicyManager.getInstance().getNasConfig()
 * returns and fires a full data-changed event. The constructor runs updateTable once. A failure is
 * logged through Debug and leaves the previous list, initially empty, in place. getValueAt reads
 * the name for column 0 and the secret for column 1 from the NasConfig at that row.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.policymgr.NasConfig;
import com.renrator.nms.policymgr.PolicyManager;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class FisNasConfigTableModel extends RenratorTableModel {

	//The table data
	private ArrayList<NasConfig> tableData = new ArrayList<NasConfig>();

	//The table columns
	private static final String[] columns = {	    		
		"NAS Ip Address",
		"NAS Secret"
	};	    

	private static final String[] columnTooltips = {
		"NAS Ip Address",
		"NAS Secret"
	};

	private static final int[] columnWidths = {		
		100, 100
	};

    private ArrayList<String> services;
    
    // The types of each column    	
    @SuppressWarnings("unchecked")
    private static final Class[] types = {
        String.class,
        String.class
    };
    
    private ImageIcon runningImage;
    private ImageIcon stoppedImage;
    private ControllerNode tableController;
    
    // Don't allow cell editing.
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    //Edits are ignored
    @Override
    public void setValueAt(Object newValue, int row, int column) {    	
    }  
    
    @SuppressWarnings("unchecked")
    public Class getColumnClass (int columnIndex) {
    	return types [columnIndex];
    }

    //The constructor
    public FisNasConfigTableModel(ControllerNode controller) {
    	try {
	    	//Store the controller
	    	tableController = controller;
	    	
	    	//Go get the table data
	    	updateTable();
	    	
    	} catch (Exception e) {
    		Debug.error(e);
    	}
    }        

    public void updateTable() {
    	try {	    	
    		
    		// The field is pointed at the returned list rather than filled from it, so rows are
    		// whatever that list holds when the table reads it.
    		tableData = PolicyManager.getInstance().getNasConfig();
	      	
	    	//TODO: Update table instead of creating a new one.	    	
	    	fireTableDataChanged();

    	} catch (Exception e) {
    		Debug.error(e);
    	} 	
    }
    
    public Object getValueAt(int row, int column) {
    	// Starts as null, which is what a failed lookup returns.
    	Object value = null;
    	try {
	    	switch (column) {
	    		case 0:
	    			// Column 0 returns at once; column 1 falls through to the shared return below.
	    			return tableData.get(row).getNasName();
	    		case 1:
	    			value = tableData.get(row).getSecret();
	    			break;
	    		default:
	    			return null;
	    	}
    	} catch (Exception e) {
    		// An out-of-range row or a failing getter is logged with the column number, and the
    		// cell shows null instead of the exception propagating.
    		Debug.print("FisNasConfigTableModel:Got invalid value col = " + column);
    	}
    	return value;
    }    
    
    public int getRowCount() {
        return tableData.size();
    }

    public String getColumnName(int column) {

    	// There is no bounds check, so a column past 1 throws.
    	return columns[column];
    }
    
	public int getColumnCount() {
		return columns.length;
	}

    public static void main(String args[]) {
    	EventQueue.invokeLater(new Runnable() {
    		// The entry point only schedules an empty task on the event thread and shows nothing.
    		public void run() {

    		}					
    	});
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
}
