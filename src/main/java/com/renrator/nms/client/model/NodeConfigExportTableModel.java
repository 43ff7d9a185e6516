/*
 * Lets the user tick nodes in a checkbox table, with one row per NmsNode in list order and node
 * details read from each node's system config. A boolean array running in parallel with the node
 * list records the checks. The constructor pre-ticks one given node, setNmsNodeList replaces the
 * rows and clears every tick, and getSelectedNodes and getSelectedSerialList read back the ticked
 * rows.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;

public class NodeConfigExportTableModel extends RenratorTableModel {

	private ArrayList<NmsNode> defaultNodes = null;
	/**
	 * Index i holds the checkbox of row i, so its length must equal defaultNodes.size(); both the
	 * constructor and setNmsNodeList reallocate it to match.
	 */
	private boolean[] selectedNodes = null;

	private static final String[] columns = {
			Utils.getBundleString("Select"),
			Utils.getBundleString("Node_IP"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Serial_Number"),
			Utils.getBundleString("Node_Type"),
			Utils.getBundleString("Software_Version") };

	private static final String[] columnTooltips = {
			Utils.getBundleString("Select"),
			Utils.getBundleString("Node_IP"),
			Utils.getBundleString("HotPort_Name"),
			Utils.getBundleString("Serial_Number"),
			Utils.getBundleString("Node_Type"),
			Utils.getBundleString("Software_Version") };

	private static final int[] columnWidths = { 75, 100, 210, 90, 100, 75 };

	private static final Class[] types = { Boolean.class, String.class,
			String.class, String.class, String.class, String.class };

	public NodeConfigExportTableModel(ArrayList<NmsNode> nodes,
			NmsNode selectedNode) {
		this.defaultNodes = nodes;
		selectedNodes = new boolean[nodes.size()];
		if (selectedNode != null && nodes != null && nodes.size() > 0) {
			// Matches by reference, then uses indexOf (which goes by equals) to find the slot;
			// with distinct nodes, only the passed node's row starts ticked.
			for (NmsNode node : nodes) {
				if (node == selectedNode) {
					selectedNodes[nodes.indexOf(node)] = true;
				}
			}
		}

	}

	/**
	 * Replacing the list also clears every tick, and the data-changed event makes the view reread
	 * the row count and cells.
	 */
	public void setNmsNodeList(ArrayList<NmsNode> nodes) {
		this.defaultNodes = nodes;
		this.selectedNodes = new boolean[nodes.size()];
		this.fireTableDataChanged();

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

	public int getRowCount() {
		return defaultNodes.size();
	}

	public int getColumnCount() {
		return columns.length;
	}

	/**
	 * Only the checkbox column is stored; edits to any other column are ignored.
	 */
	public void setValueAt(Object value, int row, int column) {
		if (column == 0) {
			selectedNodes[row] = (Boolean) value;
			fireTableCellUpdated(row, column);

		}
	}

	public Object getValueAt(int row, int column) {
		Object value = null;
		NmsNode node = defaultNodes.get(row);
		NodeSysConfig nsc = node.getNodeSysConfig();
		switch (column) {
		case 0:
			value = selectedNodes[row];
			break;
		case 1:
			value = RenratorIpAddress.getIpAddressString(node.getNodeIp());
			break;
		case 2:
			value = node.toString();
			break;
		case 3:
			String serialNumber = nsc.getNmc().getSerNo();
			// A known serial is shown upper-cased. Without one, the serial is derived from the
			// node IP through ipToSerialString, dropping that string's first four characters.
			if (serialNumber != null) {
				value = serialNumber.toUpperCase();
			} else {
				value = RenratorUtil.ipToSerialString(RenratorIpAddress
						.getIpAddressString(node.getNodeIp())).substring(4);
			}
			break;
		case 4:
			value = node.getModelDescription();
			break;
		case 5:
			value = nsc.getNmc().getSoftwareVer();
			break;
		}
		return value;
	}

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int row, int column) {
		if (column == 0) {
			return true;
		}
		return false;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	/**
	 * Returns null rather than an empty list when nothing is ticked, so callers must check for
	 * null; getSelectedSerialList returns an empty list in that case instead.
	 */
	public ArrayList<NmsNode> getSelectedNodes() {
		ArrayList<NmsNode> result = null;
		for (int i = 0; i < selectedNodes.length; i++) {
			if (selectedNodes[i]) {
				NmsNode node = defaultNodes.get(i);
				if (result == null) {
					result = new ArrayList<NmsNode>();
				}
				result.add(node);
			}
		}
		return result;
	}

	public ArrayList<Integer> getSelectedSerialList() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < selectedNodes.length; i++) {
			if (selectedNodes[i]) {
				NmsNode node = defaultNodes.get(i);
				// Collects each ticked node's serial IP in row order.
				result.add(node.getNodeSysConfig().getMySerialIp());
			}
		}
		return result;
	}

}
