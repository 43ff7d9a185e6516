/*
 * Shows the data-rate index table read-only, with one row for each entry in the list that
 * FmcDataRateIndexDetails returns when the model is built. Each row gives the index and its B,
 * A/G, HT20 and HT40 mode rates. The static header, tooltip, width and class arrays use the same
 * column order as the switch in getValueAt. setValueAt does nothing, so edits are discarded.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.cis.util.FmcDataRateIndexDetails;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.util.ArrayList;

public class MobileNodeDataRateDetailsModel extends RenratorTableModel {

	/**
	 * Fetched once per model instance, and getRowCount returns its size, so table rows map
	 * one-to-one to list positions.
	 */
	ArrayList<FmcDataRateIndexDetails> dataRate = FmcDataRateIndexDetails.getDataRateIndexDetailsSet();

    private static final String [] columns = {
        Utils.getBundleString("Rate_Index"),
        Utils.getBundleString("B_Mode_Rate"),
        Utils.getBundleString("A/G_Mode_Rate"),
        Utils.getBundleString("HT_20_Mode_Rate"),
        Utils.getBundleString("HT_40_Mode_Rate")
        
    };

    private static final String [] columnTooltips = {
    	Utils.getBundleString("RateIndex"),
        Utils.getBundleString("B_Mode_Rate"),
        Utils.getBundleString("A/G_Mode_Rate"),
        Utils.getBundleString("HT_20_Mode_Rate"),
        Utils.getBundleString("HT_40_Mode_Rate")
    };

    private static final int [] columnWidths = {

    	100,90,100,100,100
    };

    /**
     * Column 0 is reported as Byte and the four rate columns as String.
     */
    private static final Class<?> [] types = {
    	Byte.class, String.class, String.class, String.class,String.class
    };
    
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// The empty string is what an entry with rate index 0 shows, and what an unknown column
		// shows.
		Object value = "";
		// rowIndex must be below dataRate.size(), or ArrayList.get throws.
		FmcDataRateIndexDetails details = dataRate.get(rowIndex);
		
		// An entry whose rate index is 0 leaves all five cells blank.
		if (details.rateIndex != 0) {
		
			switch (columnIndex) {
		
			case 0: value = (details.rateIndex == 0)? "Auto" : details.rateIndex; break;
		    case 1: value = details.bModeRate; break;
		    case 2: value = details.agModeRate; break;
		    case 3: value = details.ht20ModeRate; break;
		    case 4: value = details.ht40ModeRate; break;
		    default:  break;
			}
		}
		return value;
	}
	
    public String [] getColumns () {
	return columns;
    }
	
    @Override
    public String [] getColumnTooltips () {
	return columnTooltips;
    }
	
    @Override
    public int [] getColumnsWidths () {
	return columnWidths;
    }
	
    @Override
    public int getRowCount () {
    	return dataRate.size();
    }
	
    @Override
    public int getColumnCount () {
	return columns.length;
    }
	
    @Override
    public String getColumnName (int column) {
    	return columns[column];
    }
    
}
