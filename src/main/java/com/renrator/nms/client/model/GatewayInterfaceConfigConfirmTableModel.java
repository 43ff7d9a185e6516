package com.renrator.nms.client.model;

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
 * The model for the table used for confirming
 * the configuration of Gateway Interfaces.
 *
 */

public class GatewayInterfaceConfigConfirmTableModel extends RenratorTableModel
{
	private static String ADD_STR = "ADD";
	private static String EDIT_STR = "EDIT";
	private static String REMOVE_STR = "REMOVE";
    private static final String [] columns = {
        Utils.getBundleString("HotPort_Node"),     Utils.getBundleString("Interface_IP"),
        Utils.getBundleString("Operation"),
        Utils.getBundleString("Apply")
    };
    private static final String [] columnTooltips = {
        Utils.getBundleString("HotPort_Node"),     Utils.getBundleString("Interface_IP"),
        Utils.getBundleString("Operation"),
        Utils.getBundleString("Apply")
    };
    private static final int [] columnWidths = {80, 80, 20, 5};
    /**
     * The Boolean type of the last column makes a JTable show and edit it as a check box. It has
     * to stay at index 3 to match isCellEditable and setValueAt.
     */
    private static final Class [] types = {String.class,  String.class, String.class, Boolean.class};

    private NmsNodeCollection nmsNodeCollection;

    /**
     * Hash table containing Gw Interface configurations to be added
     */
    private HashMap<NmsNode, NewGatewayInterfaceConfig> addNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();

    /**
     * Hash table containing Gw Interface configurations to be edited
     */
    private HashMap<NmsNode, NewGatewayInterfaceConfig> editNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();

    /**
     * Hash table containing Gw Interface configurations to be removed
     */
    private HashMap<NmsNode, NewGatewayInterfaceConfig> removeNodeArray = new HashMap<NmsNode, NewGatewayInterfaceConfig>();

    /**
     * Rows displayed in the table
     */
    private ArrayList<GwiConfirmList> gwiConfirmParamAry = new ArrayList<GwiConfirmList>();

    /**
     * Confirmation list for apply updates
     */
    private ArrayList<GwiConfirmList> confirmList = new ArrayList<GwiConfirmList>();

    /**
     * Constructor
     * @param nmsNodeCollection
     */
    public GatewayInterfaceConfigConfirmTableModel(NmsNodeCollection nmsNodeCollection)
    {
        this.nmsNodeCollection = nmsNodeCollection;
    }
    
    /**
     * Rebuilds the rows from the three pending maps, in the order add, edit, remove. Order within
     * each map follows HashMap iteration and is not fixed. The confirm list is emptied and every
     * row is appended to it, so all rows start out selected for applying.
     */
    public void updateTable()
    {
        gwiConfirmParamAry.clear();
        confirmList.clear();
        
        for(NmsNode n : addNodeArray.keySet() )
        {
        	NewGatewayInterfaceConfig cfg = addNodeArray.get(n);
        	GwiConfirmList list = new GwiConfirmList(n.getNodeIp(), cfg.getIntfIp(),n.toString(),ADD_STR);
        	gwiConfirmParamAry.add(list);
        	confirmList.add(list);
        }
        
        for(NmsNode n : editNodeArray.keySet() )
        {
        	NewGatewayInterfaceConfig cfg = editNodeArray.get(n);
        	GwiConfirmList list = new GwiConfirmList(n.getNodeIp(),cfg.getIntfIp(),n.toString(),EDIT_STR);
        	gwiConfirmParamAry.add(list);
        	confirmList.add(list);
        }
        
        for(NmsNode n : removeNodeArray.keySet() )
        {
        	NewGatewayInterfaceConfig cfg = removeNodeArray.get(n);
        	GwiConfirmList list = new GwiConfirmList(n.getNodeIp(),cfg.getIntfIp(),n.toString(),REMOVE_STR);
        	gwiConfirmParamAry.add(list);
        	confirmList.add(list);
        }
        
        
    }
    
    /**
     * This method returns a list of new Gw Ints (to be added) to apply
     * the configurations based on the user selection during confirmation 
     * @return
     */
    public HashMap<NmsNode, NewGatewayInterfaceConfig> getUpdatedAddList()
    {
    	// Keeps only the add entries whose row is still in the confirm list. A row matches an
    	// entry when both its node IP and its interface IP equal the entry's values. A node whose
    	// row was unticked is left out of the returned map. Each ticked row scans the whole add
    	// map.
    	HashMap<NmsNode, NewGatewayInterfaceConfig>  tempMap = new HashMap<NmsNode, NewGatewayInterfaceConfig>();
    	for(GwiConfirmList list : getConfirmList())
    	{
    		if(list.getOperation().equals(ADD_STR))
    		{
    			for(NmsNode n : addNodeArray.keySet() )
    			{
    				NewGatewayInterfaceConfig cfg = addNodeArray.get(n);
    				if((list.getNodeIp()==n.getNodeIp()) && (list.getTunnelIp()==cfg.getIntfIp()))
    					tempMap.put(n, cfg);
    			}
    		}
    	}
    	return tempMap;
    } // getUpdatedAddList()
    
    
    
    
    /**
     * This method returns a list of Gw Ints (to be edited) configurations to apply
     * the configurations based on the user selection during confirmation 
     * @return
     */
    public HashMap<NmsNode, NewGatewayInterfaceConfig> getUpdatedEditList()
    {
    	// Same filtering as getUpdatedAddList, applied to EDIT rows and the edit map.
    	HashMap<NmsNode, NewGatewayInterfaceConfig> tempMap = new HashMap<NmsNode, NewGatewayInterfaceConfig>();
    	for(GwiConfirmList list : getConfirmList())
    	{
    		if(list.getOperation().equals(EDIT_STR))
    		{
    			for(NmsNode n : editNodeArray.keySet() )
    			{
    				NewGatewayInterfaceConfig cfg = editNodeArray.get(n);
    				if((list.getNodeIp()==n.getNodeIp()) && (list.getTunnelIp()==cfg.getIntfIp()))
    					tempMap.put(n, cfg);
    			}
    		}
    	}
    	return tempMap;
    } // getUpdatedEditList()
    
    /**
     * This method returns a list of Gw Ints (to be removed) configurations to apply
     * the configurations based on the user selection during confirmation 
     * @return
     */
    public HashMap<NmsNode, NewGatewayInterfaceConfig> getUpdatedRemoveList()
    {
    	// Same filtering as getUpdatedAddList, applied to REMOVE rows and the remove map.
    	HashMap<NmsNode, NewGatewayInterfaceConfig> tempMap = new HashMap<NmsNode, NewGatewayInterfaceConfig>();
    	for(GwiConfirmList list : getConfirmList())
    	{
    		if(list.getOperation().equals(REMOVE_STR))
    		{
    			for(NmsNode n : removeNodeArray.keySet() )
    			{
    				NewGatewayInterfaceConfig cfg = removeNodeArray.get(n);
    				if((list.getNodeIp()==n.getNodeIp()) && (list.getTunnelIp()==cfg.getIntfIp()))
    					tempMap.put(n, cfg);
    			}
    		}
    	}
    	return tempMap;
    } // getUpdatedRemoveList()

    public Class getColumnClass(int columnIndex)
    {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {  
    	if (columnIndex == 3)
    		return true;
    	
    	return false;
    }

    public void setValueAt(Object aValue, int row,  int column) 
    {
    	if (column == 3)
    	{
    		// aValue must be a Boolean, since a null would throw on unboxing. Ticking appends the
    		// row object and unticking removes one occurrence. Rows have no equals, so both match
    		// by reference.
    		boolean flag = (Boolean)aValue;
    		GwiConfirmList list = gwiConfirmParamAry.get(row);

    		//Add this row to the confirm list if the user had selected
    		//it for applying updates
    		if (flag)
    			getConfirmList().add(list);
    		else
    			getConfirmList().remove(list);
    		fireTableCellUpdated(row, column);
    	}
    }

    public Object getValueAt(int row, int column)
    {
        Object value = "";
        // The row lookup is outside the try, so a row out of range throws to the caller. Failures
        // inside the switch are logged, and the cell then shows an empty string.
        GwiConfirmList list = gwiConfirmParamAry.get(row);
        try{

            switch(column)
            {
                case 0:{
                	value = list.getNodeName();
                	break;
                }
                case 1:{
                    value =  RenratorIpAddress.getRenratorIpAddress(list.getTunnelIp());
                    break;
                }
                case 2:{
                	value =  list.getOperation();
                	break;
                }
                case 3:{
                	// The checked state is read from the confirm list rather than stored on the
                	// row, so setConfirmList changes what every row shows.
                	if (confirmList.contains(list))
                		value = true;
                	else
                		value = false;
                	break;
                }
                default: return "Unknown value";
            }
        }
        catch(Exception e)
        {
            Debug.print("GatewayInterfaceConfigConfirmTableModel:Got invalid value col = " + column);
        }
        return value;
       
    }

    public int getRowCount()
    {
        return gwiConfirmParamAry.size();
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

	public ArrayList<GwiConfirmList> getConfirmList() {
		return confirmList;
	}

	/**
	 * Replaces the selection. Rows whose objects are not in the new list show unchecked and are
	 * left out of the getUpdated lists.
	 */
	public void setConfirmList(ArrayList<GwiConfirmList> removeList) {
		this.confirmList = removeList;
	}

	public void setAddNodeArray(HashMap<NmsNode, NewGatewayInterfaceConfig> addNodeArray) {
		this.addNodeArray = addNodeArray;
	}

	public void setEditNodeArray(HashMap<NmsNode, NewGatewayInterfaceConfig> editNodeArray) {
		this.editNodeArray = editNodeArray;
	}

	public void setRemoveNodeArray(HashMap<NmsNode, NewGatewayInterfaceConfig> removeNodeArray) {
		this.removeNodeArray = removeNodeArray;
	}
	
	/**
	 * One table row: node IP, interface IP, display name and one of ADD, EDIT or REMOVE. It has no
	 * equals or hashCode, so list lookups compare by reference.
	 */
	class GwiConfirmList
	{
		private int nodeIp ;
		private int tunnelIp;
		private String nodeName;
		private String operation;
		
		public GwiConfirmList(int nodeIp, int tunnelip, String name, String operation)
		{
			this.setNodeIp(nodeIp);
			this.setTunnelIp(tunnelip);
			this.setNodeName(name);
			this.setOperation(operation);
		}

		public int getTunnelIp() {
			return tunnelIp;
		}

		public void setTunnelIp(int tunnelIp) {
			this.tunnelIp = tunnelIp;
		}

		public String getNodeName() {
			return nodeName;
		}

		public void setNodeName(String nodeName) {
			this.nodeName = nodeName;
		}

		public String getOperation() {
			return operation;
		}

		public void setOperation(String operation) {
			this.operation = operation;
		}

		public int getNodeIp() {
			return nodeIp;
		}

		public void setNodeIp(int nodeIp) {
			this.nodeIp = nodeIp;
		}
		
	}
	
} // class GatewayInterfaceConfigConfirmTableModel
