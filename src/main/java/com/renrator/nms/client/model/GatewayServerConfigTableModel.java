/*
 * Holds a list of gateway interface configurations and shows one row per entry: the interface IP,
 * the name of the node that owns that interface, a capacity text, the port number and a fixed
 * "Remove" label. The node name is found by scanning currentNodeTunnelMap, which is keyed by node
 * IP, for a configuration with the same interface IP, and then looking that node up in the node
 * collection. updateTable replaces the rows, while this class only stores removeList and
 * currentNodeTunnelMap for callers through their getters and setters. Until a map is set, the name
 * column reads "Not Configured".
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.PortCapacityUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The model for the table displayed in gateway Server configuration Panel
 *
 */
public class GatewayServerConfigTableModel extends RenratorTableModel
{
    private static final String [] columns = {
        Utils.getBundleString("Interface_IP"),     Utils.getBundleString("HotPort_Node"),
        Utils.getBundleString("Capacity"),         Utils.getBundleString("Port"),
        Utils.getBundleString("Remove")
    };
    private static final String [] columnTooltips = {
        Utils.getBundleString("Interface_IP"),     Utils.getBundleString("HotPort_Node"),
        Utils.getBundleString("Capacity"),         Utils.getBundleString("Port"),
        Utils.getBundleString("Remove")
    };
    private static final int [] columnWidths = {80, 80, 20, 5, 60};
    private static final Class [] types = {RenratorIpAddress.class, String.class, Integer.class, Integer.class, String.class};
    private ArrayList<NewGatewayInterfaceConfig> shortcutParamsAry = new ArrayList<NewGatewayInterfaceConfig>();
    
    private ArrayList<NewGatewayInterfaceConfig> removeList = new ArrayList<NewGatewayInterfaceConfig>();

    private NmsNodeCollection nmsNodeCollection;
    /**
     * Maps a node IP to that node's configuration; getNodeName and getNodeForTunnelIp match the
     * configuration's interface IP against a row's interface IP.
     */
    private HashMap<Integer, NewGatewayInterfaceConfig>currentNodeTunnelMap = new HashMap<Integer, NewGatewayInterfaceConfig>();
    /**
     * Constructor
     */
    public GatewayServerConfigTableModel()
    {
    }

    /**
     * Constructor
     * @param gwsCfgParams
     * @param nmsNodeCollection
     */
    public GatewayServerConfigTableModel(ArrayList<NewGatewayInterfaceConfig> gwsCfgParams, NmsNodeCollection nmsNodeCollection)
    {
    	this.nmsNodeCollection = nmsNodeCollection;
        // Filling the rows here gives the table content as soon as it is built; the no-arg
        // constructor leaves the rows empty and the node collection unset until updateTable is
        // called.
        updateTable(gwsCfgParams, nmsNodeCollection);
    }

    /**
     * This method is called to update table model's list.
     * @param gwsCfgParams
     */
    public void updateTable(ArrayList<NewGatewayInterfaceConfig> gwsCfgParams, NmsNodeCollection nmsNodeCollection)
    {
    	// Clearing first makes the rows reflect only the latest list; the caller's list object is
    	// not kept, and only its elements are copied into this one.
    	shortcutParamsAry.clear();
    	this.nmsNodeCollection = nmsNodeCollection;
        for(NewGatewayInterfaceConfig intfCfg : gwsCfgParams)
        {
        	shortcutParamsAry.add(intfCfg);
        }
    }

    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {  
    	// Only the Remove column, index 4, is editable; every other cell is read-only.
    	if (columnIndex == 4)
    		return true;
    	
    	return false;
    }

    public Object getValueAt(int row, int column)
    {
        Object value = "";
        // The row lookup sits outside the try block, so an out-of-range row throws to the caller
        // instead of being logged.
        NewGatewayInterfaceConfig intfCfg = shortcutParamsAry.get(row);
        try{

            switch(column)
            {
                case 0:{
                    value =  RenratorIpAddress.getRenratorIpAddress(intfCfg.getIntfIp());
                    break;
                }
                case 1:{
                    // The owning node is not stored in the row; it is found through the interface
                    // IP, and getNodeName decides which node owns it.
                    value =  getNodeName(intfCfg.getIntfIp());
                    break;
                }
                case 2:{
                	// The cast to byte keeps only the low eight bits of the capacity, so a value
                	// of 200 reaches getDisplayFromCapacity as -56.
                	String capacityString = PortCapacityUtil.getDisplayFromCapacity((byte)intfCfg.getCapacity());
                    value =  capacityString;
                    break;
                }
                case 3:{
                    value =  intfCfg.getIntfPortNum();
                    break;
                }
                case 4:{
                	value = "Remove";
                	break;
                }
                default: return "Unknown value";
            }
        }
        catch(Exception e)
        {
            // A failed cell lookup is logged, and the cell falls back to the empty string set at
            // the start.
            Debug.print("GatewayServerConfigTableModel:Got invalid value col = " + column);
        }
        return value;
       
    }

    public int getRowCount()
    {
        return shortcutParamsAry.size();
    }

    public String getColumnName(int column)
    {
        return columns[column];
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
            }
        });
    } // main()

    /*** Interface Validation Methods ***/

    public String[] getColumns() { return columns; }

    public String[] getColumnTooltips(){ return columnTooltips; }

    public int[] getColumnsWidths() { return columnWidths; }

    public ArrayList<NewGatewayInterfaceConfig> getRemoveList() {
		return removeList;
	}

	public void setRemoveList(ArrayList<NewGatewayInterfaceConfig> removeList) {
		this.removeList = removeList;
	}
	
	/**
	 * This method returns a interface config for the current row
	 * @param row
	 * @return
	 */
	public NewGatewayInterfaceConfig getGwIntfCfg(int row)
	{
		return shortcutParamsAry.get(row);
	}

	public HashMap<Integer, NewGatewayInterfaceConfig> getCurrentNodeTunnelMap() {
		return currentNodeTunnelMap;
	}

	public void setCurrentNodeTunnelMap(
			HashMap<Integer, NewGatewayInterfaceConfig> currentNodeTunnelMap) {
		this.currentNodeTunnelMap = currentNodeTunnelMap;
	}
	
	/**
	 * Walks the map and skips any node IP that the collection does not know, whose node is down,
	 * or whose configuration has a different interface IP. The first node that passes ends the
	 * loop. HashMap order is not fixed, so if several nodes match, which one wins is not fixed
	 * either. Twinned nodes are shown by their unique string.
	 */
	public String getNodeName(int tunnelIp)
	{
		String nodeName = "Not Configured";
		for(Integer ip : getCurrentNodeTunnelMap().keySet())
		{
			int nodeIp = Integer.parseInt(""+ip);
			NmsNode node = nmsNodeCollection.getNmsNode(nodeIp);
			if(node==null || node.isNodeUp()==false || getCurrentNodeTunnelMap().get(ip).getIntfIp()!=tunnelIp)
				continue;
			if (node.hasTwin())
                nodeName = node.toUniqueString();
            else
                nodeName = node.toString(); 
			break;
		}
		return nodeName;
	}
	
	/**
	 * Uses the same filter as getNodeName but returns the node itself, or null when no up node in
	 * the map owns that interface IP.
	 */
	public NmsNode getNodeForTunnelIp(int tunnelIp)
	{
		NmsNode node1 = null;
		for(Integer ip : getCurrentNodeTunnelMap().keySet())
		{
			int nodeIp = Integer.parseInt(""+ip);
			NmsNode node = nmsNodeCollection.getNmsNode(nodeIp);
			if(node==null || node.isNodeUp()==false || getCurrentNodeTunnelMap().get(ip).getIntfIp()!=tunnelIp)
				continue;
			node1 = node;
			break;
		}
		return node1;
	}

} // class GatewayServerConfigTableModel
