/*
 * Table model that holds the footprint rows of one session id, fetched over RMI once in the
 * constructor: mobile node IP, interface id and value, each stored as a string. The rows do not
 * change after loading. getValueAt turns the interface id into a radio label and shifts the value
 * by MAX_RSSI_CONSTANT before display.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.data.CisDTFootPrint;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.List;

public class DTResultTableModel extends RenratorTableModel{

	private String[][] data;
	/**
	 * Subtracted from each stored value in getValueAt; e.g. a stored 40 is shown as -56.
	 */
	private static final int MAX_RSSI_CONSTANT = 96;
	/**
	 * A null list, or any exception from the remote call or the conversion, leaves data null, and
	 * getRowCount then reports zero rows; exceptions are also logged.
	 */
	public DTResultTableModel(String sessionid){
		try{
			List<CisDTFootPrint> footprints = NmsRmiUtil.getRmiRemoteObject().getDTFootPrints(sessionid);
			
			if(footprints != null ){
			data = new String[footprints.size()][3];
			
			for(int i=0; i < footprints.size();i++){
				CisDTFootPrint footprint = footprints.get(i);
				data[i][0] = RenratorIpAddress.getIpAddressString(footprint.getMobileNodeIp());
				data[i][1] = String.valueOf(footprint.getIfId());
				data[i][2] = String.valueOf(footprint.getDt());
				}
			}
		}catch (Exception e) {
			Debug.error(e);
		}
	}
	
	
	// Table columns with string (title) for display.
	private static final String[] columns = {
		Utils.getBundleString("DT_IP"),Utils.getBundleString("DT_Ifid"),Utils.getBundleString("DT_Value")
	};
	/**
	 * The tooltips use the same bundle keys as the column titles.
	 */
	private static final String[] columnTooltips = {
		Utils.getBundleString("DT_IP"),Utils.getBundleString("DT_Ifid"),Utils.getBundleString("DT_Value")
	};
			
	// Associated column widths.
	private static final int[] columnWidths =	{ 50,50,100};
	private static final Class[] types =	{ String.class,String.class,String.class};
	
	public String[] getColumns(){
		
		return columns;	
	}
	
	public  String[] getColumnTooltips(){
		return columnTooltips;
	}
	
	
	public int[] getColumnsWidths(){
		return columnWidths;
	}
	@Override
	public int getRowCount() {
		if(data ==  null)
			return 0;
		return data.length;
	}

	public String getColumnName(int column) {
		return columns[column];
	}
	
	public int getColumnCount() {
		return columns.length;
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		if(data == null || columnIndex > 3 || rowIndex > data.length)
			 return null;
		
		switch(columnIndex)
		{
		case 1:
			// The interface id is cast to a byte before the radio lookup and the result is shown
			// plus one, so a radio number of 0 appears as the Radio text followed by 1.
			int ifid = Integer.parseInt(data[rowIndex][columnIndex]);
			return Utils.getBundleString("Radio")+" "+(NodeSysConfig.getRadioNumGivenRadioIfIndex((byte)ifid)+1);
		case 2:
			// Returned as an Integer through autoboxing, not as a string.
			int dt = Integer.parseInt(data[rowIndex][columnIndex]);
			return dt-MAX_RSSI_CONSTANT;
		default:
			// Column 0 returns the IP string exactly as stored.
			return data[rowIndex][columnIndex];
		}
		
		
	}

}
