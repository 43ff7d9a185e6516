/*
 * Shows search results as rows of name, serial number, mesh ID and model, each read from an
 * NmsNode's system config. The result list is typed as Object, and entries that aren't NmsNode
 * render as blank rows. getNmsNodeForNodeSerial maps a serial back to the matching node in the
 * current results.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;

public class NmsSearchTableModel extends RenratorTableModel {
	
	private static final String[] columns = 
    {
	Utils.getBundleString("Name"),
	Utils.getBundleString("Serial_Number"),
	Utils.getBundleString("Mesh_ID"),
	Utils.getBundleString("Model"),

    };

private static final String[] columnTooltips = 
    {
	Utils.getBundleString("Name"),
	Utils.getBundleString("Serial_Number"),
	Utils.getBundleString("Mesh_ID"),
	Utils.getBundleString("Model_of_the_HotPort_node")
    };

private static final int[] columnWidths = 
{175, 175, 50,100 };


private static final Class[] types = 
{String.class, String.class,String.class,String.class};
 
	// search results shown in the table
	ArrayList<Object> nodesList = new ArrayList<Object>();
	/**
	 * Equals the number of visible columns, so it points one past the last one.
	 */
	public int HIDDEN_COL_VAL = 4;
	
	/**
	 * Stores the caller's list itself, so later changes to that list show up in the table.
	 */
	public void updateSearchTable(ArrayList<Object> list) {
		this.nodesList = list;
	}
	
	/**
	 * @return the columns
	 */
	public String[] getColumns() {
		return columns;
	}

	
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	public int[] getColumnsWidths() {
		return columnWidths;
	}

		    
	public int getRowCount()
    {
		return nodesList.size();
	}
		    
  
    public int getColumnCount()
    {
    	return columns.length;
    }
	  
	public Object getValueAt(int rowIndex, int columnIndex) {
		String value ="";
		
		Object node = nodesList.get(rowIndex);
		// Entries that aren't NmsNode keep value "" in every column.
		if(node instanceof NmsNode) {
			NmsNode nmsNode = (NmsNode) node;
			switch (columnIndex) {
			case 0:
				 value = nmsNode.getNodeSysConfig().getNmc().getDispName();
				break;
			case 1:
				value = nmsNode.getNodeSysConfig().getNmc().getSerNo();
				break;
			case 2:
				// The mesh ID is concatenated with "" to turn it into the String the column
				// expects.
				value = nmsNode.getNodeSysConfig().getMc().getMmc().getUserSpecifiedMeshId() + "";
				break;
			case 3:
				value = nmsNode.getModelDescription();
				break;
			default:
				value = "Unknown col";
				break;
			}
			
		}
		
		
		return value;
	}

	public Class getColumnClass(int columnIndex){
		return types[columnIndex];	
	}

	public String getColumnName(int column)
    {
    	return columns[column];
	}

	/**
	 * Returns the first node whose serial equals the argument exactly (case-sensitive), skipping
	 * non-node entries, or null if none matches.
	 */
	public NmsNode getNmsNodeForNodeSerial(String nodeSerial) {
		
		for (Object obj : nodesList) {
			if(obj instanceof NmsNode) {
				NmsNode node = (NmsNode) obj;
				if(node.getNodeSysConfig().getNmc().getSerNo().equals(nodeSerial)) {
					return node;
				}
				
			}
		}
		return null;
	}
}
