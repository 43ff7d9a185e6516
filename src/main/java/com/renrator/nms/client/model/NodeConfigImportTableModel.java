/*
 * Backs a checklist of nodes for importing configuration, where each row is a Vector holding the
 * node IP as an Integer at index 1, serial, model and software version strings at 2 to 4, and a
 * details message at 5. A parallel boolean array, sized once from the row list, records which rows
 * are checked. A row can be checked only when its message is exactly "Backup available", a rule
 * kept both by isCellEditable and by setValueAt. Callers read the result through getSelectedIPList
 * or getSelectedSerialList, which walk the flags in row order.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.Vector;

public class NodeConfigImportTableModel extends RenratorTableModel {

	private Vector<Vector> nodes = null;
	/**
	 * Checked state per row, indexed like nodes; its length is fixed at construction, so the row
	 * list must not change size afterwards.
	 */
	private boolean [] selectedNodes = null;
	private static final String columns[] = {Utils.getBundleString("Select"),Utils.getBundleString("Node_IP"),Utils.getBundleString("Serial_Number"),Utils.getBundleString("Model"),Utils.getBundleString("Software_Version"),Utils.getBundleString("Details")};
	private static final String[] columnTooltips = { Utils.getBundleString("Select"),Utils.getBundleString("Node_IP"),Utils.getBundleString("Serial_Number"),Utils.getBundleString("Model"),Utils.getBundleString("Software_Version"),Utils.getBundleString("Details") };
	private static final int[] columnWidths = { 75, 75, 100, 100, 75, 200};
	private static final Class[] types = { Boolean.class, String.class, String.class, String.class, String.class,String.class};

	
	public NodeConfigImportTableModel(Vector<Vector> nodes, NmsNode selectedNode) {
		this.nodes = nodes;
		selectedNodes = new boolean[nodes.size()];
		// Pre-checks the row of the given node, but only when its IP matches and its backup is
		// available; with no node given, every row starts unchecked.
		if(selectedNode != null && nodes != null && nodes.size() > 0){
			Integer ip = selectedNode.getNodeSysConfig().getMyIpAddress();
			for(Vector vec : nodes){
				if(ip.intValue() == ((Integer)vec.elementAt(1)).intValue()){
					String msg = (String) vec.elementAt(5);
					if(msg.equals("Backup available")){
						selectedNodes[nodes.indexOf(vec)] = true;
					}
				}
			}
		}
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
		return nodes.size();
	}
	 
	public int getColumnCount() {
		return columns.length;
	}
	 
	public void setValueAt(Object value, int row, int column) {
		if (column == 0){
			// Any attempt to check a row without a backup is turned into false, so both unchecking
			// and a blocked check clear the flag; edits to other columns are ignored.
			if(!((String)getValueAt(row, 5)).equals("Backup available"))
				value=false;
			selectedNodes[row] = (Boolean) value;
			fireTableCellUpdated(row, column);
		}
	}

	 
	public Object getValueAt(int row, int column) {
		Object value = null;
		Vector node = nodes.get(row);
		switch (column) {
		case 0:
			value = selectedNodes[row];
			break;
		case 1:
			// The stored Integer IP is turned into its dotted string form for display.
			value = RenratorIpAddress.getIpAddressString((Integer)node.elementAt(1));
			break;
		case 2:
			value = node.elementAt(2);
			break;
		case 3:
			value = node.elementAt(3);
			break;
		case 4:
			value = node.elementAt(4);
			break;
		case 5:
			value = (String) node.elementAt(5);
			break;
		}
		return value;
	}

	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	public boolean isCellEditable(int row, int column) {
		boolean flag = false;
		if(column == 0){
			// Editability is read from the row's details text, so only column 0 of a row with a
			// backup can be toggled.
			String msg = (String) nodes.get(row).elementAt(5);
			if(msg.equals("Backup available"))
				flag = true;
		}
		return flag;
	}

	public String getColumnName(int column) {
		return columns[column];
	}

	/**
	 * Checked rows in table order, each serial string converted through
	 * RenratorUtil.convertFullSerialToNodeIp.
	 */
	public ArrayList<Integer> getSelectedSerialList(){
		ArrayList<Integer> result = new ArrayList<Integer>();
		for(int i=0; i<selectedNodes.length; i++){
			if(selectedNodes[i]){
				Vector node = nodes.get(i);
				result.add(RenratorUtil.convertFullSerialToNodeIp((String)node.elementAt(2)));
			}			
		}
		return result;
	}
	
	/**
	 * IPs of checked rows, in table order, taken straight from index 1 of each row.
	 */
	public ArrayList<Integer> getSelectedIPList(){
		ArrayList<Integer> result = new ArrayList<Integer>();
		for(int i=0; i<selectedNodes.length; i++){
			if(selectedNodes[i]){
				Vector node = nodes.get(i);
				result.add((Integer)node.elementAt(1));
			}			
		}
		return result;
	}

		
}
