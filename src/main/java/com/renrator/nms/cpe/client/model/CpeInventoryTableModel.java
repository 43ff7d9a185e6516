/*
 * Backs the CPE inventory table, one row per CPE node with name, serial, config state, status
 * icons, associated AP, firmware, model and radio MAC. updateCollection rebuilds cpeList from the
 * remote node collection and drops null nodes, nodes isStandaloneCpe reports as standalone, and,
 * in standalone-AP mode, nodes whose config state is 1. What remains goes through InfoManager's
 * CPE filter. getValueAt calls updateCollection before reading every cell, so rows track the
 * remote data. A list installed through applyFilter therefore lasts only until the next cell read.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.client.view.NmsNetworkCpePanel;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.ImageIcon;

public class CpeInventoryTableModel extends RenratorTableModel {
	private static final String DEBUG_PRINT = "[GUI]::[DEBUG] CpeInventoryTableModel : ";
	private static final String ERROR_PRINT = "[GUI]::[ERROR] CpeInventoryTableModel : ";

	/**
	 * Case numbers in getValueAt follow this order, and isCellEditable finds the Sync_Status
	 * column by comparing header text, so renaming that bundle key affects editability.
	 */
	private static final String columns[] = new String[] {
        CpeGuiUtils.getBundleString("CPE_Name"),
        CpeGuiUtils.getBundleString("Serial_Number"),
        CpeGuiUtils.getBundleString("Type"),
        CpeGuiUtils.getBundleString("Status"),
        CpeGuiUtils.getBundleString("Sync_Status"),
        CpeGuiUtils.getBundleString("Associated_HotPoint"),
        CpeGuiUtils.getBundleString("Firmware_Version"),
        CpeGuiUtils.getBundleString("Model"),
        CpeGuiUtils.getBundleString("Radio_MAC_Address")
    };
    
    private static final String columnTooltips[] = new String[] {
        CpeGuiUtils.getBundleString("CPE_Name"),
        CpeGuiUtils.getBundleString("Serial_Number"),
        CpeGuiUtils.getBundleString("Type"),
        CpeGuiUtils.getBundleString("Status"),
        CpeGuiUtils.getBundleString("Sync_Status"),
        CpeGuiUtils.getBundleString("Associated_HotPoint"),
        CpeGuiUtils.getBundleString("Firmware_Version"),
        CpeGuiUtils.getBundleString("Model"),
        CpeGuiUtils.getBundleString("Radio_MAC_Address")
    };

    private static final int columnWidths[] = new int[] {
        150, 100, 50, 10, 50, 100, 50, 60, 100
    };

    private static final Class[] types = new Class[] {
        String.class, // CPE Name
        String.class, // CPE Serial
        String.class, // Type
        ImageIcon.class, // Status
        String.class,
        String.class,
        String.class,
        String.class,
        String.class
    };

    // Cpe Nodes for display
    private ArrayList<CpeNode> cpeList = new ArrayList<CpeNode>();

    // Keep a pointer to the CpeNode & CpeInfo Collections
    private static CpeNodeCollection cpeNodeCollection;
    /**
     * Static, so all instances share them; updateCollection and the static isStandaloneCpe both
     * reassign them from the remote lookups.
     */
    private static CpeInfoCollection cpeInfoCollection;
    
  
    
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    /**
     * Only a cell in the Sync_Status column whose value's string form is "CONFLICT" is editable.
     * Reading the value goes through getValueAt, so this check also rebuilds the whole list.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        Object obj = getValueAt(rowIndex, columnIndex);
        if(getColumns()[columnIndex].equals(CpeGuiUtils.getBundleString("Sync_Status")) && obj != null &&
        		obj.toString().equals("CONFLICT")){
        	return true;
        }
        else{
            return false;
        }
    }

    /**
     * On failure the error is only printed. Any rows are whatever updateCollection managed to
     * build, which is an empty list if it threw.
     */
    public CpeInventoryTableModel() 
    {
        try
        {
        	// Keep a pointer to CpeNodeCollection
            cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
            updateCollection();
        }
        catch(Exception e)
        {
            Debug.print(ERROR_PRINT + e.getMessage());
        }
    }

	public int getRowCount() {
		return cpeList.size();
	}
	
	public String getColumnName(int column) {
        return columns[column];
    }
	
	public int getColumnCount() {
        return columns.length;
    }
	
	public String[] getColumns() {
        return columns;
    }
	
	public String[] getColumnTooltips(){
    	return columnTooltips;
    }

	public int[] getColumnsWidths(){
    	return columnWidths;
    }
    
	/**
	 * Because updateCollection runs first, the row index is applied to a freshly rebuilt list. A
	 * row that vanished since the last repaint throws, which is caught, leaving the cell as an
	 * empty string.
	 */
	public Object getValueAt(int row, int column) {
    	updateCollection();
    	
        Object value = "";
        try // jic something is mapped wrong
        {
        	CpeNode cpeNode = cpeList.get(row);
        	
            switch (column) {
	            case 0:
	                value = cpeNode.toString();
	                break;
	            case 1:
	                value = cpeNode.getBasicCpeInfo().getCpeSerialStr();
	                break;
	            
	            // Column 2 displays the node's config state translated to text, under the Type
	            // header.
	            case 2:
	                value = ConfigCpeExecuteUtil.getDisplayForCpeConfigState(
	                		cpeNode.getBasicCpeInfo().getCpeConfigState());
	                break;
	            
	            case 3:
	                // Columns 3 and 4 both return icons built by the network CPE panel from the
	                // node's state.
	                value = NmsNetworkCpePanel.getImageIcon(cpeNode, true);
	                break;
	            case 4:
	            	value = NmsNetworkCpePanel.getCpeStatusImageIcon(cpeNode,null);
	                break;	
            	case 5: 
            		value = ConfigCpeExecuteUtil.getApSerialNoString(cpeNode.getBasicCpeInfo().getApSerial());
            		break;
	            case 6:
	            	// Manage status 1 takes firmware and, in column 8, the radio MAC from the
	            	// node's system config; any other status falls back to the basic info fields.
	            	if ( cpeNode.getBasicCpeInfo().getCpeManageStatus() == 1 )
		            	value = cpeNode.getCpeSysConfig().getCpeMiscConfig().getSwVersion();
	            	else
	            		value = cpeNode.getBasicCpeInfo().getCpeSwVersion();
	                break;
	                
	            case 7:
	            	value =  cpeNode.getModelDescription();
	                break;
	            case 8:
	            	if ( cpeNode.getBasicCpeInfo().getCpeManageStatus() == 1 )
	            		value = cpeNode.getCpeSysConfig().getCpeMiscConfig().getRadioMacAddr();
	            	else
	            		value = RenratorMacAddress.getStrMacAddress(cpeNode.getBasicCpeInfo().getCpeMacAddress());
	                break;
	            default:
	                return "Unknown value";
	        }
        }
        catch(Exception e)
        {
            Debug.print(ERROR_PRINT + "Got invalid value col = " + column);
        }
        return value;
    }
	
	/**
	 * Negative rows give -1, as does any exception while reading the serial; the list is not
	 * refreshed first, so the row is interpreted against the last built list.
	 */
	public int getCpeSerialNoAtRow(int row)
	{
		int serialNumber= -1;
		if( row>=0 && cpeList.get(row)!=null){
			try
			{
				serialNumber = cpeList.get(row).getBasicCpeInfo().getCpeSerial();
			}
			catch(Exception e)
			{
				Debug.print(ERROR_PRINT + e.getMessage());
			}
			return serialNumber;
		}
		return -1;
	}
	
	/**
	 * Linear scan of the current list without refreshing it; returns the first node with this
	 * serial, or null.
	 */
	public CpeNode getCpeNodeForSerialNumber(int serialNumber)
	{
		for(int i=0; i<cpeList.size(); i++)
		{
			CpeNode n = cpeList.get(i);
			if(n.getBasicCpeInfo().getCpeSerial()==serialNumber){
				return n;
			}
		}
		return null;
	}
	/**
	 * Same scan as above but returns the row index, or -1 when no listed node has the serial.
	 */
	public int getRowForSerialNumber(int serialNumber)
	{
		for (int row=0; row<cpeList.size(); row++){
			CpeNode cpeNode = cpeList.get(row);
			int serialNo = cpeNode.getBasicCpeInfo().getCpeSerial();
			if(serialNo == serialNumber){
				return row;
			}
		}
		return -1;
	}

	/**
	 * The list is cleared before anything can fail, so an exception while fetching or filtering
	 * leaves the table empty rather than stale.
	 */
	public void updateCollection() {
		cpeList.clear();
		try {
        	cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
        	// Keep a pointer to CpeInfoCollection
            cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
            ArrayList<CpeNode> filterInputList = new ArrayList<CpeNode>();
            for(CpeNode cpeNode:cpeNodeCollection.values())
            {
            	// In standalone AP mode, skip CPEs whose config state is standalone (1).
            	if(RenratorUtil.isModeStandAloneAp()){
            		// Only non-null nodes are tested here; nulls are handled by the check below.
            		if(cpeNode != null && cpeNode.getBasicCpeInfo().getCpeConfigState() == 1){
            			continue;
            		}
            	}
            	
            	// isStandaloneCpe scans every CpeInfo for each node, so a rebuild costs nodes
            	// times infos comparisons, and that cost is paid on every cell read.
            	if(cpeNode == null || isStandaloneCpe(cpeNode))
        		{
        			// Standalone CPEs are not listed
        		}else{
        			filterInputList.add(cpeNode);
        		}
            }
            // call info package to filter actual list.
            cpeList = new ArrayList<CpeNode>(InfoManager.getInstance().applyCpeFilter(filterInputList));
        }
        catch(Exception e)
        {
        	NmsCpeLogManager.info(ERROR_PRINT + e.getMessage());
        	NmsCpeLogManager.error(e);

        }
	}

	/**
	 * Replaces the rows and notifies listeners; the next getValueAt calls updateCollection, which
	 * overwrites this list.
	 */
	public void applyFilter(Collection<CpeNode> filteredList){
		cpeList = new ArrayList<CpeNode>(filteredList);
		fireTableDataChanged();
	}
	
	/**
	 * Returns false for a null node or a missing info collection, and true as soon as any CpeInfo
	 * is judged standalone together with this node. As a side effect it refreshes both static
	 * collection references.
	 */
	public static boolean isStandaloneCpe(CpeNode cpeNode){
		cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
    	// Keep a pointer to CpeInfoCollection
        cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
        if(cpeNode == null){
        	return false;
        }
        if(cpeInfoCollection == null){
        	return false;
        }
        for(CpeInfo cpeInfo : cpeInfoCollection.values())
        {
        	if(ConfigCpeExecuteUtil.isStandaloneCpe(cpeInfo ,cpeNode)){
        		return true;
        	}
        }
		return false;
	}
}
