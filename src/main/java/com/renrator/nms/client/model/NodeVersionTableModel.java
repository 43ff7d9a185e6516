/*
 * Lists the nodes of one mesh with their software version in a read-only table. The constructor
 * fetches the mesh's node collection once; rows map to collection positions, and getNodeAt lets
 * callers get the node behind a selected row. If the fetch fails, the collection stays null and
 * the table reports zero rows.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class NodeVersionTableModel extends RenratorTableModel{
	private int currentMeshId;
	/**
	 * Null when loading failed; getRowCount checks for that, while getValueAt relies on its catch.
	 */
	private NmsNodeCollection nmsNodeCollection=null;
	private static final String columns[] = {
		Utils.getBundleString("HotPort_Name"),
		Utils.getBundleString("Software_Version")
	};
	private static final String[] columnTooltips = {
		Utils.getBundleString("HotPort_Name"),
		Utils.getBundleString("Software_Version_of_the_node")
	};
	private static final int[] columnWidths = {
		200,
		80
	};
	private static final Class[] types = {
		String.class, 
		String.class
	};

	 
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	 
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public NodeVersionTableModel(int currentMeshId){
		try 
		{
			this.nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

	}
	public NmsNode getNodeAt(int row)
	{
		// Used directly, so callers must pass a row below getRowCount and only after a successful
		// load, or this throws.
		return this.nmsNodeCollection.elementAt(row);
	}
	 
	public Object getValueAt(int row, int column) {
		Object value="";
		try
		{
		NmsNode nmsNode =nmsNodeCollection.elementAt(row);
		NodeSysConfig nodeSysConfig=nmsNode.getNodeSysConfig();
		match: {
			switch (column) {
			case 0:
				// A node with a twin is shown by its unique string instead of its plain name.
				if (nmsNode.hasTwin())
					value = nmsNode.toUniqueString();
				else
					value = nmsNode.toString();
				break match;

			case 1:
				// A missing version shows as Unknown; otherwise the version is prefixed with M, so
				// a stored 4.1.2 displays as M4.1.2.
				if(nodeSysConfig.getNmc().getSoftwareVer() == null){
					value ="Unknown" ;
					break match;
				}
				else
					value ="M"+nodeSysConfig.getNmc().getSoftwareVer() ;
				break match;
			default:
				value="Unknown value";
				break match;				
			}
		}
		}
		catch(Exception e )
		{
			// On any error the cell keeps its default empty string.
			Debug.error(e);
		}
		return value;
	}

	 
	public int getRowCount() {
		if(nmsNodeCollection!=null)
			return nmsNodeCollection.size();
		return 0;
	}

	 
	public String getColumnName(int column) {
		return columns[column];
	}

	 
	public int getColumnCount() {
		return columns.length;
	}

	public static void main(String[] args) {

		EventQueue.invokeLater(new Runnable() {
			public void run() {
				int meshId=0;
				RenratorJTablePanel panel = new RenratorJTablePanel(new NodeVersionTableModel(meshId));
				new StatusDialog(new JFrame(), true, "Node Version Table", panel).setVisible(true);
				panel.setColumnWidthAndTooltips();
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
