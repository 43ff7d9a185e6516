/*
 * Shows the neighbour APs seen by a list of CPEs as one flat table, each row being one neighbour
 * AP of one CPE with its resolved AP name, MAC, RSSI and channel. getRowCount sums the neighbour
 * counts of every non-null CPE. getValueAt maps a flat row back to a CPE and an AP index by
 * subtracting each CPE's count in list order. Both methods read the diagnostics live from the
 * nodes, so the two stay consistent only while those counts do not change between calls.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.data.CpeDiagPerformance;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorMacAddress;

import java.util.ArrayList;

public class CpeNeighbourApStatisticsTableModel extends RenratorTableModel {

    private static final String[] columns = new String[] {
        CpeGuiUtils.getBundleString("AP_Name"),
        CpeGuiUtils.getBundleString("AP_MAC_Address"),
        CpeGuiUtils.getBundleString("RSSI_(dBm)"),
        CpeGuiUtils.getBundleString("Channel"),
    };
    private static final String columnTooltips[] = new String[] {
        CpeGuiUtils.getBundleString("AP_Name"),
        CpeGuiUtils.getBundleString("MAC_Address_of_neighbour_AP"),
        CpeGuiUtils.getBundleString("Received_Signal_Strength_Indicator_from_neighbour_AP"),
        CpeGuiUtils.getBundleString("Channel"),
    };
    private static final int columnWidths[] = new int[] {
        80,80,80,80
    };
    
    private static final Class[] types = new Class[] {
        Long.class, Long.class, Integer.class, Long.class
    };
    /**
     * Kept as the same list object the caller passed, so later changes by the caller show up on
     * the next read; it may contain null entries, which are skipped.
     */
    private ArrayList<CpeNode> cpeNodeArray   = null; 
    
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public CpeNeighbourApStatisticsTableModel(ArrayList<CpeNode> cpeNodeArray)
    {
        this.cpeNodeArray   = cpeNodeArray; 
        
    }

    public Object getValueAt(int row, int column) 
    {
        Object value = "";
        CpeNode cpeNode = null;
        CpeDiagPerformance cpeNeighbourApStats = null;
        int cpeCount=0;
        int apRowCount = row;
        // Find the CPE this row belongs to and the neighbour AP index within it
        do{
        	cpeNode = cpeNodeArray.get(cpeCount);
        	if(cpeNode == null){
        		cpeCount++;
        		continue;
        	}
        	cpeNeighbourApStats = cpeNode.getCpeSysDiagnostics().getCpeDiagPerformance();
            byte size = cpeNeighbourApStats.getNumAps();
            if(apRowCount < size){
            	break;
            }
            else{
            	apRowCount = apRowCount - size; 
            	cpeCount++;
            }
        }while(cpeCount < cpeNodeArray.size());
        
        
        try
        {
	        switch (column) {
		        case 0:
		        	value = "Unknown AP"; 	        	
		        	// Match the AP radio MAC against the neighbour MAC with bits 16-23
		        	// cleared, or with bits 17-23 cleared.
		        	long baseinmac = cpeNeighbourApStats.getNeighborApMacAddr(
				    		 (byte)apRowCount);
		        	// Example: neighbour MAC 0x001122334455 becomes 0x001122004455 under the first
		        	// mask and 0x001122014455 under the second, since 0x33 has bit 16 set; either
		        	// string may equal an AP's radio MAC.
		        	baseinmac = baseinmac & ~0xff0000L;
		        	String baseinmacstr = RenratorMacAddress.getStrMacAddress(baseinmac);
		        	
		        	long baseoutmac = cpeNeighbourApStats.getNeighborApMacAddr(
				    		 (byte)apRowCount);
		        	baseoutmac = baseoutmac & ~0xfe0000L;
		        	String baseoutmacstr = RenratorMacAddress.getStrMacAddress(baseoutmac);
		        
		        	ApNodeCollection apnc = ApNodeCollection.getInstance(0);
		        	// Every AP is checked and there is no break, so if several match, the last one
		        	// iterated supplies the name; with none, "Unknown AP" stays.
		        	for(String serial : apnc.keySet()){
		        		ApNode apNode = apnc.get(serial);
		        		if(apNode.getApSysConfig().getApMc().getApRadioMac().equals(baseinmacstr) ||
		        			apNode.getApSysConfig().getApMc().getApRadioMac().equals(baseoutmacstr)) 	
		        		{
		        			value = ""+apNode.toString();
		        		}
		        	}
		            break;
		        case 1:
		            value = RenratorMacAddress.getStrMacAddress(
		    		 cpeNeighbourApStats.getNeighborApMacAddr(
		    		 (byte)apRowCount));
		            break;

		        case 2:
		        	value = cpeNeighbourApStats.getNeighborApRssi(
		    		(byte)apRowCount); 
		            break;
		            
		        case 3:
		            value = cpeNeighbourApStats.getNeighborApChannel(
		    		(byte)apRowCount);  
		            break;
		        default:
		            return "Unknown value";
		    }
        }
        catch(Exception e)
        {
        	Debug.print("CpeNeighbourApStatisticsTableModel:Got invalid value col = " + column);
        }
        return value;
    }


    /**
     * Must agree with the row walk in getValueAt: null entries add nothing here and are skipped
     * there, and each CPE adds its current neighbour AP count.
     */
    public int getRowCount() 
    {
    	int rowCount = 0;
    	CpeNode cpeNode =null; 
    	
    	for(int i = 0; i<cpeNodeArray.size(); i++)
    	{
    		cpeNode = cpeNodeArray.get(i);
    		if(cpeNode!=null ) {
    			rowCount = rowCount+(cpeNode.getCpeSysDiagnostics().getCpeDiagPerformance().getNumAps());
    		}
    	}
    	
        return rowCount;
    }
    
   
    public int getColumnCount() 
    {
        return columns.length;
    }

    public String getColumnName(int column) 
    {
        return columns[column];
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
}
