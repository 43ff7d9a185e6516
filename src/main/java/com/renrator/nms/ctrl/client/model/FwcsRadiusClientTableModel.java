/*
 * Lists RADIUS client entries, by user name and authentication type, in a read-only Swing table.
 * updateRadiusClientList pulls the whole list from RenratorNMS.getAllRadiusClients() and stores
 * it. The constructor calls it once, and a failed fetch only prints the stack trace. Unlike
 * updateData and updateTable in the other models, this refresh fires no table event, so a caller
 * that reloads has to notify views itself. getRadiusClientAtRow hands callers the config object
 * behind a row. Column headers and tooltips come from ControllerGuiUtils bundle lookups.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.policymgr.FwcsRadiusPerClientConfig;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

//This is the table model for the RADIUS client table
public class FwcsRadiusClientTableModel extends RenratorTableModel {

    /**
     * Stays null until a fetch succeeds; getRowCount treats null as zero rows.
     */
    private ArrayList<FwcsRadiusPerClientConfig> clientConfigList;

	
	//The table columns
	private static final String[] columns = {
		ControllerGuiUtils.getBundleString("User_Name"),
		ControllerGuiUtils.getBundleString("Auth_Type")
	};
	
	private static final String[] columnTooltips = {
		ControllerGuiUtils.getBundleString("User_Name"),
		ControllerGuiUtils.getBundleString("Auth_Type")
	};


	private static final int[] columnWidths = {
		80, 80
	};


    // The types of each column    	
    @SuppressWarnings("unchecked")
    private static final Class[] types = {
    	String.class,
    	String.class
    };
    private ImageIcon downImage;
    private ImageIcon upImage;
    private int currentCtrlId;


    // Don't allow cell editing.
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    @SuppressWarnings("unchecked")
    public Class getColumnClass (int columnIndex) {
    	return types [columnIndex];
    }

	//The constructor
	public FwcsRadiusClientTableModel() {
		try { 
			updateRadiusClientList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void updateRadiusClientList() {
		try { 
			// If the call throws, the field keeps its earlier list, or null on the first load.
			clientConfigList = RenratorNMS.getAllRadiusClients();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public FwcsRadiusPerClientConfig getRadiusClientAtRow(int row) {
		// A negative row, such as the -1 JTable reports when nothing is selected, yields null
		// instead of an exception; a row past the end still throws from the list.
		if (row < 0) {
			return null;		// No Row
		}
		
		return clientConfigList.get(row);
	}
	
	

	
	//Get the value as string (if possible)
    public Object getValueAt(int row, int column) {
    	// Starts as an empty string, which is what the cell shows when the lookup below throws.
    	Object value = "";
    	try {
    		//Get the client object for specific row
	    	FwcsRadiusPerClientConfig clientConfig = clientConfigList.get(row);
	    	switch (column) {	    			    		
	    		// The concatenation turns the user name into text, printing "null" when it is
	    		// unset.
	    		case 0: value = "" + clientConfig.getUsername();
	    			break;
	    			
	    		case 1: 
	    			
	    			value = clientConfig.getAuthTypeString();
	    			break;
	    		// Any column beyond the two defined shows this literal text instead of failing.
	    		default: return "Unknown value";
	    	}
    	} catch (Exception e) {
    		// An out-of-range row or a failing getter is logged, and the empty default is
    		// returned.
    		Debug.print("FwcsRadiusClientTableModel:Got invalid value col = " + column);
    	}
    	return value;
    }

    public int getRowCount() {
    	// The null check covers a model whose only fetch failed.
    	if (clientConfigList != null) {
    		return clientConfigList.size();
    	}
    	
        return 0;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

	public int getColumnCount() {
		return columns.length;
	}
    
    public static void main(String args[]) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {

				RenratorJTablePanel tablePanel = new RenratorJTablePanel(new FwcsRadiusClientTableModel());
				StatusDialog frame = new StatusDialog(new JFrame(),true,"FIS Radius Table", tablePanel);
				frame.setVisible(true);
				tablePanel.setColumnWidthAndTooltips();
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
