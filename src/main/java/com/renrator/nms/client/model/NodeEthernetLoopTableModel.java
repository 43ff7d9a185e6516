/*
 * Builds a read-only table of Ethernet loop reports for one mesh, one row per remote peer seen on
 * each of a node's first four ports. A single shared instance is kept: getInstance points it at a
 * mesh and rebuilds it, and refreshIfShowing rebuilds it only when it already shows that mesh.
 * updateData flattens the mesh's node diagnostics into a fixed 100-by-5 string grid, and count
 * tells the table how many of those rows are live. Every cell holds a String.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeEthernetLoopEventData;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;

public class NodeEthernetLoopTableModel extends RenratorTableModel implements
		TlvConstants {

	private static final String columns[] = { Utils.getBundleString("Local_Node"), Utils.getBundleString("Local_Port")
			, Utils.getBundleString("Local_Port_State"), Utils.getBundleString("Remote_Node"), Utils.getBundleString("Remote_Port")
			 };
	private static final String[] columnTooltips = { Utils.getBundleString("Local_Node"), Utils.getBundleString("Local_Port")
	, Utils.getBundleString("Local_Port_State"), Utils.getBundleString("Remote_Node"), Utils.getBundleString("Remote_Port") };
	private static final int[] columnWidths = { 150, 80, 90, 150, 80};
	private static final Class[] types = { Long.class, Long.class,
			Long.class, Long.class, Long.class };
	private ArrayList<NmsNode> referenceNodeColln = null;
	/**
	 * Reused across refreshes and never cleared; rows at or beyond count may hold old data, but
	 * getRowCount keeps them hidden.
	 */
	private String[][] displayData = new String[100][5];
	int meshId;
	/**
	 * Number of filled rows in displayData, reset to 0 at the start of each updateData.
	 */
	int count;

	 
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	 
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public NodeEthernetLoopTableModel(int meshId) {
		try {
			this.meshId = meshId;
		} catch (Exception e) {
		}
	}

	/**
	 * Shared model reused for whichever mesh was last requested.
	 */
	public static NodeEthernetLoopTableModel instance = null;

	public static NodeEthernetLoopTableModel getInstance(int meshId) {
		if (instance == null) {
			instance = new NodeEthernetLoopTableModel(meshId);
		}
		// The mesh id is reassigned even for an existing instance, so the same model switches to
		// the latest mesh before it reloads.
		instance.meshId = meshId;
		instance.updateData();
		return instance;
	}

	/**
	 * Refreshes the shared instance only when it shows the given mesh, so an event on another
	 * mesh leaves the shown table as it is.
	 */
	public static void refreshIfShowing(int meshId) {
		if (instance != null && instance.meshId == meshId) {
			instance.updateData();
		}
	}

	public void updateData() {
		try {
			// Reset first so rows are rewritten from the top; an exception after this point leaves
			// count at the rows already written.
			count = 0;
			NmsNodeCollection nc = RenratorNMS.getRemoteNmsCollection(meshId);
			referenceNodeColln = nc.getNmsNodeArrayList();
			for (int i = 0; i < referenceNodeColln.size(); i++) {
				NodeSysDiagnostics nSd = referenceNodeColln.get(i)
						.getNodeSysDiagnostics();
				// Ports are scanned as indexes 0 to 3 and shown as numbers 1 to 4; a port with no
				// loop data adds no rows.
				for (int j = 0; j < 4; j++) {
					NodeEthernetLoopEventData eld = nSd.getPf()[j]
							.getEthLoopData();
					if (eld != null) {
						// Each remote-info key adds one row, so a port looping to three peers
						// gives three rows with the same local node and port.
						for (String key : eld.getRemoteInfo().keySet()) {
							displayData[count][1] = new String(""
									+ (j + 1));
							displayData[count][0] = new String(
									""
											+ referenceNodeColln.get(i)
													.toString());
							// A port state of 1 displays as BLOCKED and any other value as UP.
							if(eld.getPort_state() == 1)
								displayData[count][2] = new String("BLOCKED");
							else
								displayData[count][2] = new String("UP");

							// The remote peer is shown by its node name when it belongs to this
							// mesh's collection, otherwise by its dotted IP address.
							if(nc.getNmsNode(eld.getRemoteInfo().get(key).getRemote_ip()) != null)
									displayData[count][3] = new String(""
													+ nc.getNmsNode(
															eld.getRemoteInfo().get(key).getRemote_ip()).toString());
							else
								displayData[count][3] = new String(""
										+ RenratorIpAddress.getIpAddressString(eld.getRemoteInfo().get(key).getRemote_ip()));

							displayData[count][4] = new String(""
											+ eld.getRemoteInfo().get(key).getRemote_port());
							count++;
						}
					}
				}
			}
		} catch (Exception e) {
			// Errors, including a report with more rows than the 100 the grid holds, are logged,
			// and the table shows whatever rows were counted before the error.
			Debug.error(e);
		}
	}

	 
	public Object getValueAt(int row, int column) {
		return displayData[row][column];
	}

	 
	public int getRowCount() {
		return count;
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
