/*
 * Shows a VAP's NAT port-forwarding rules as a six-column table over a list of
 * NatPortForwardingConfig held by reference, and updateTable swaps in a new list. Each row is one
 * list entry. getValueAt formats its fields as strings, taking the protocol text from
 * VapNatPortForwardingPanel and the address text from RenratorIpAddress.
 * getNatPortForwardingConfig returns the entry behind a row index, such as a selected row.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.VapNatPortForwardingPanel;
import com.renrator.nms.ap.tlv.data.NatPortForwardingConfig;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.ArrayList;

public class VapNatPortForwardingTableModel extends RenratorTableModel {
	private static final String[] columns = {
		ApGuiUtils.getBundleString("Application_Name"), 
		ApGuiUtils.getBundleString("Start_Port"), 
		ApGuiUtils.getBundleString("End_Port"), 
		ApGuiUtils.getBundleString("Protocol"),
		ApGuiUtils.getBundleString("IP_Address"),
		ApGuiUtils.getBundleString("Remove")
	};
	
	private static final String[] columnTooltips = {
		ApGuiUtils.getBundleString("Application_Name"), 
		ApGuiUtils.getBundleString("Start_Port"), 
		ApGuiUtils.getBundleString("End_Port"), 
		ApGuiUtils.getBundleString("Protocol"),
		ApGuiUtils.getBundleString("IP_Address"),
		ApGuiUtils.getBundleString("Remove")
	};
	
	private static final int[] columnWidths = {80, 40, 40, 60, 150, 30};
	
	private static final Class[] types  = {String.class, String.class, String.class, String.class, String.class, String.class};
	
	/**
	 * getRowCount and getValueAt use this list directly, so it must be non-null before the table
	 * first queries the model.
	 */
	private ArrayList<NatPortForwardingConfig> config = null;
	
	public VapNatPortForwardingTableModel(ArrayList<NatPortForwardingConfig> cfg) {
		config = cfg;
	}
	
	public void updateTable(ArrayList<NatPortForwardingConfig> cfg) {
		config = cfg;
	}

	public Class getColumnClass(int columnIndex) {				
	    return types[columnIndex];
	}	
	
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Only column 5, the Remove column, accepts edits; the rule data columns are read-only.
		if(columnIndex == 5) {
			return true;
		} else {
			return false;
		}
	}

	
	public Object getValueAt(int row, int column){ 
		Object value = null;
		
		// There is no bounds guard, so a row outside the list throws IndexOutOfBoundsException to
		// the caller.
		NatPortForwardingConfig cfg = config.get(row);
		
		switch(column) {
		case 0: {
			// Prefixing "" turns a null field into the text "null" and a number into its decimal
			// text, e.g. a start port of 8080 shows as "8080".
			value = "" + cfg.getAppName();
			break;
		}
		
		case 1: {
			value = "" + cfg.getStartPort();
			break;
		}
		
		case 2: {
			value = "" + cfg.getEndPort();
			break;
		}
		
		case 3: {
			value = VapNatPortForwardingPanel.getDisplayFromProtocol(cfg.getProtocol());
			break;
		}
		
		case 4: {
			value = RenratorIpAddress.getIpAddressString(cfg.getIpAddress());
			break;
		}
		
		case 5: {
			// The cell holds the fixed text "Remove", not the header text from the bundle.
			value = "Remove";
			break;
		}
		
		// getColumnCount reports 6, so the table never requests column 6, and the rule index is
		// only reachable by calling getValueAt directly.
		case 6: {
			//this is not printed
			value = "" + cfg.getIndex();
			break;
		}
		
		// Any other column yields the literal "Unkown", spelled as shown.
		default: {
			value = "Unkown";
			break;
		}
		}
		
		return value;
	}

	
	public int getRowCount() {
		return config.size();
	}

	public String getColumnName(int column) {
		return columns[column]; 
	}

	public int getColumnCount() {
		return columns.length;
	}
	
	public String[] getColumns()
	{
		return columns;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnTooltips()
	 */
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

	/**
	 * 
	 * @return the column width 
	 */
   public int[] getColumnsWidths()
   {
	   return columnWidths;
   }
   
   public NatPortForwardingConfig getNatPortForwardingConfig(int selectedRow) {
	   return config.get(selectedRow);
   }
}
