/*
 * Supplies a read-only Swing table with one row per ControllerMeshInterfaceConfig, showing its
 * interface IP, mask and gateway as addresses, then the name of the node whose gateway interface
 * carries that IP, a capacity display string and the port number. updateTable replaces both the
 * rows and the node collection that getNodeName searches. A null collection is swapped for an
 * empty one, so lookups then yield "Not Available". getNodeForTunnelIp searches the map given to
 * setCurrentNodeTunnelMap instead, so that map must be set before that lookup can find anything.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.util.PortCapacityUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInterfaceConfig;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

public class ControllerMeshServerConfigTableModel extends RenratorTableModel {

	private static final String[] columns = {
										/*0*/Utils.getBundleString("Interface_IP"),
										/*1*/Utils.getBundleString("Interface_Mask"),
										/*2*/Utils.getBundleString("Interface_Gateway_IP"),
										/*3*/Utils.getBundleString("HotPort_Node"),
										/*4*/Utils.getBundleString("Capacity"),
										/*5*/Utils.getBundleString("Port")};
	
	private static final String[] columnTooltips = {
		/*0*/Utils.getBundleString("Interface_IP"),
		/*1*/Utils.getBundleString("Interface_Mask"),
		/*2*/Utils.getBundleString("Interface_Gateway_IP"),
		/*3*/Utils.getBundleString("HotPort_Node"),
		/*4*/Utils.getBundleString("Capacity"),
		/*5*/Utils.getBundleString("Port")};
	
	
	private static final int[] columnWidths =  {80, 80,80,80,20,5};
	
	private static final Class[] types = {String.class,String.class,String.class,
											String.class,Integer.class,Integer.class};
	
	/**
	 * Rows in display order; getValueAt, getRowCount and getGwIntfCfg all index into this list by
	 * row number.
	 */
	private ArrayList<ControllerMeshInterfaceConfig> shortcutParamsAry = new ArrayList<ControllerMeshInterfaceConfig>();
	/**
	 * Read and replaced only through getRemoveList and setRemoveList; the setter stores the given
	 * list itself rather than a copy.
	 */
	private ArrayList<ControllerMeshInterfaceConfig> removeList = new ArrayList<ControllerMeshInterfaceConfig>();	
	private NmsNodeCollection nmsNodeCollection;
	/**
	 * Keyed by node IP, each entry giving that node's interface config; getNodeForTunnelIp is the
	 * only reader in this class.
	 */
	private HashMap<Integer, ControllerMeshInterfaceConfig> currentNodeTunnelMap = new HashMap<Integer, ControllerMeshInterfaceConfig>();

	public ControllerMeshServerConfigTableModel () {
		
	}
	
	public ControllerMeshServerConfigTableModel (ArrayList<ControllerMeshInterfaceConfig> gwsCfgParams,NmsNodeCollection nmsNodeCollection) {
		if (nmsNodeCollection != null) {
			this.nmsNodeCollection = nmsNodeCollection;
		} else {
			this.nmsNodeCollection = new NmsNodeCollection ();
		}
		updateTable(gwsCfgParams, nmsNodeCollection);
	}
	
	/**
	 * The rows are cleared first, so the new list fully replaces the old one. The elements are
	 * added one by one into the model's own list, so later adds or removes on the caller's list do
	 * not change the rows. A null list throws NullPointerException after the rows have already
	 * been cleared.
	 */
	public void updateTable(ArrayList<ControllerMeshInterfaceConfig> gwsCfgParams,NmsNodeCollection nmsNodeCollection) {
		shortcutParamsAry.clear();
		if (nmsNodeCollection != null) {
			this.nmsNodeCollection = nmsNodeCollection;
		} else {
			this.nmsNodeCollection = new NmsNodeCollection ();
		}
		for (ControllerMeshInterfaceConfig intfCfg : gwsCfgParams) {
			shortcutParamsAry.add(intfCfg);
		}
	}
	
	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		Object value = "";
		// The row is fetched outside the try, so a bad row index throws to the caller. Failures
		// inside the switch are logged and leave the cell as an empty string.
		ControllerMeshInterfaceConfig intfCfg = shortcutParamsAry.get(row);
		
		try
		{
			switch (column)
			{
			case 0:
				value = RenratorIpAddress.getRenratorIpAddress(intfCfg.getIntfIp());
				break;
			case 1:
				value = RenratorIpAddress.getRenratorIpAddress(intfCfg.getIntfIpMsk());
				break;
			case 2:
				value = RenratorIpAddress.getRenratorIpAddress(intfCfg.getIntfIpDefgw());
				break;
			case 3:
				value = getNodeName(intfCfg.getIntfIp());

				break;
			case 4:
				// The capacity is narrowed to a byte before formatting, so only values from -128
				// to 127 reach the formatter unchanged.
				String capacityString = PortCapacityUtil.getDisplayFromCapacity((byte)intfCfg.getCapacity());
				value = capacityString;
				break;
			case 5:
				value = new Integer(intfCfg.getIntfPortNum());
				break;
			default:
				return ("Unknown value");
				
			}
		
		}
		catch(Exception e) {
			Debug.print("ControllerMeshServerConfigTableModel:Got invalid value col = " + column);
		}
		return value;
		
		
	}
	
	@Override
	public int getRowCount() {
		return shortcutParamsAry.size();
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}
	
	
	 public static void main(String[] args) {
	        EventQueue.invokeLater(new Runnable() {
	            @Override
	            public void run() {
	            }
	        });
	    }

	public String[] getColumns() {
		return columns;
	}

	@Override
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	@Override
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	public ArrayList<ControllerMeshInterfaceConfig> getRemoveList() {
		return removeList;
	}

	public void setRemoveList(ArrayList<ControllerMeshInterfaceConfig> removeList) {
		this.removeList = removeList;
	}

	public ControllerMeshInterfaceConfig getGwIntfCfg(int row) {
		return shortcutParamsAry.get(row);
	}

	public HashMap<Integer, ControllerMeshInterfaceConfig> getCurrentNodeTunnelMap() {
		return currentNodeTunnelMap;
	}

	public void setCurrentNodeTunnelMap(
			HashMap<Integer, ControllerMeshInterfaceConfig> currentNodeTunnelMap) {
		this.currentNodeTunnelMap = currentNodeTunnelMap;
	}
	
	/**
	 * Returns the display name of the first up node whose valid gateway interface has the given
	 * IP, skipping null and down nodes. A node with a twin uses toUniqueString so the two can be
	 * told apart. With no match the result stays "Not Available".
	 */
	public String getNodeName (int tunnelIp) {
		String nodeName = "Not Available";
		for (NmsNode node : nmsNodeCollection.values()) {
			if (node == null) continue;
			if (!node.isNodeUp()) continue;
			NewGatewayInterfaceConfig newGwIntfCfg = node.getNodeSysConfig().getNewGatewayInterfaceConfig();
			if (!newGwIntfCfg.isValidGatewayIntf()) continue;
			if (newGwIntfCfg.getIntfIp() != tunnelIp) continue;
			if (node.hasTwin()) {
				nodeName = node.toUniqueString();
			} else {
				nodeName = node.toString();	
			}
	
			break;

		}
		return nodeName;
	}
	
	/**
	 * Walks the node IPs in the tunnel map and looks each one up in the node collection, skipping
	 * missing or down nodes. It returns the first node whose mapped config has the given interface
	 * IP, or null if none does. With several matches, the node returned depends on HashMap
	 * iteration order.
	 */
	public NmsNode getNodeForTunnelIp (int tunnelIp) {
		for (Integer ip : getCurrentNodeTunnelMap().keySet()) {
			int nodeIp = Integer.parseInt(""+ip);
			NmsNode node = nmsNodeCollection.getNmsNode(nodeIp);
			if (node == null) continue;
			if (!node.isNodeUp()) continue;
			ControllerMeshInterfaceConfig intfCfg = getCurrentNodeTunnelMap().get(ip);
			if (intfCfg.getIntfIp() == tunnelIp) {
				return node;
			}
		}
		return null;
	}

}
