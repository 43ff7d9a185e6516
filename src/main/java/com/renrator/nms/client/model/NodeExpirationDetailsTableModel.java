/*
 * Lists every node of every mesh known to the server with its license details, for a read-only
 * expiration report. The constructor takes one snapshot by walking each mesh in the remote mesh
 * collection and copying its nodes into a flat list; the model never reloads it afterwards.
 * getValueAt reads each cell live from the node's system configuration at the time of the call.
 * Any failure while reading a cell is logged with its column number and leaves that cell null.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JFrame;

public class NodeExpirationDetailsTableModel extends RenratorTableModel {

	/**
	 * Flat snapshot of nodes in mesh order; a table row index is the index into this list.
	 */
	private ArrayList<NmsNode> nmsNodeArrayList = new ArrayList<NmsNode>();
	private static final String columns[] = { 
		"HotPort Name",
		"Mesh ID",
		"License Installed",
		"Days Remaining",
		"Node Reboots Remaining"
		};
	private static final String[] columnTooltips = { 
		"HotPort Name",
		"Mesh ID",
		"License Installed",
		"Days Remaining",
		"Node Reboots Remaining"
		};
	private static final int[] columnWidths = { 
		150, 50, 150, 100, 150 };
	private static final Class[] types = { 
		String.class,
		Integer.class, 
		String.class, 
		Integer.class,
		Integer.class,
		};

	 
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	 
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public NodeExpirationDetailsTableModel() {
		nmsNodeArrayList = new ArrayList<NmsNode>();
		// If fetching any mesh fails, the list keeps the nodes gathered before the failure and the
		// error is logged.
		try {
			RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
			for(RenratorMesh ftMesh : meshCollection.values())
			{
				int meshId=ftMesh.getMeshId();
				NmsNodeCollection nnc = RenratorNMS.getRemoteNmsCollection(meshId);
				for(NmsNode nmsNode: nnc.values())
				{
					nmsNodeArrayList.add(nmsNode);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}		
	}

	 
	public Object getValueAt(int row, int column) {
		Object value = null;
		try
		{
		NmsNode nmsNode =nmsNodeArrayList.get(row);
		NodeSysConfig nodeSysConfig=nmsNode.getNodeSysConfig();
		match: {
			switch (column) {
			case 0:
				value=nmsNode.toString();
				break match;
			case 1:
			    // Shows the mesh id the user configured, read from the node's configuration.
			    value=nodeSysConfig.getMc().getMmc().getUserSpecifiedMeshId();
			    break match;
			case 2:
                // The license time is treated as milliseconds since the epoch and shown with a
                // medium date and long time style in the application locale and the machine's
                // default time zone.
                Date time = new Date(nodeSysConfig.getOc().getNodeLicenseTime());
                DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                                                                      DateFormat.LONG,
                										  RenratorUtil.currentLocale);
                formatter.setTimeZone(TimeZone.getDefault());
                value = formatter.format(time);
				break match;
			case 3:
				value=nodeSysConfig.getOc().getNodeLicenseDays();
				break match;
			case 4:
				// Shows one fewer than the stored reboot count, never below zero: a stored 3 shows
				// 2, and a stored 0 or 1 shows 0.
				value=Math.max(nodeSysConfig.getOc().getNodeLicenseReboots()-1,0);
				break match;
			default:
				break match;
				
			}
		}
		}
		catch(Exception e )
		{
			// value is still null here, so the cell is returned empty.
			Debug.print("ExpirationDetailsTableModel:Got invalid value col = " +column);
		}
		return value;
	}

	 
	public int getRowCount() {
		return nmsNodeArrayList.size();
	}

	 
	public String getColumnName(int column) {
		return columns[column];
	}

	 
	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * Demo launcher that builds the table from the live server collections and shows it in a
	 * StatusDialog on the Swing event thread.
	 */
	public static void main(String[] args) {

		EventQueue.invokeLater(new Runnable() {
			public void run() {

				RenratorJTablePanel panel = new RenratorJTablePanel(
						new NodeExpirationDetailsTableModel());
				new StatusDialog(new JFrame(), true, "Expiration Details Table", panel)
						.setVisible(true);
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
