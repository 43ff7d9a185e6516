/*
 * Shows receive and transmit counters for one station on one access point as a fixed grid of 14
 * attribute rows with input and output columns. The constructor calls updateDataCollection, which
 * fetches ApDetailedStats over RMI for the node's serial number and keeps its ClientsStatsDetailed
 * in csd. getValueAt maps each row index to a matching pair of Rx and Tx getters on csd. Row count
 * comes from attributeArray, not from fetched data, so the table keeps 14 rows even when nothing
 * was fetched.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.ClientsStatsDetailed;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

public class DetailedStationStatisticsTableModel extends RenratorTableModel
	{

	private static final String[] columns = { 
		ApGuiUtils.getBundleString("Attribute"),
		ApGuiUtils.getBundleString("Input"),
		ApGuiUtils.getBundleString("Output") };

	private static final String[] columnTooltips = { 
		ApGuiUtils.getBundleString("Attribute"),
		ApGuiUtils.getBundleString("Input"),
		ApGuiUtils.getBundleString("Output")};

	private static final int columnWidths[] = { 100, 60, 60 };

	/**
	 * Column classes reported through getColumnClass, one per header.
	 */
	private static final Class[] types = {String.class, Integer.class, Integer.class};

	private ApNode apNode = null;
	private int stationId;
	private ApDetailedStats apDetailedStats;
	private ClientsStatsDetailed csd;
	/**
	 * Row labels; their order must match the row branches in getValueAt, and their length (14) is
	 * the row count.
	 */
	private String[] attributeArray = {"User Data Frames","User Data Bytes","Data Frames",
	  "Number of Bytes","Management Frames","Management Bytes","Control Frames","Control Bytes","WDS Data","WDS Bytes",
	  "Unicast Packets","Unicast Bytes","Multicast Packets","Multicast Bytes"};

	
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	// Every cell is read-only.
    	return false;
    }

	public DetailedStationStatisticsTableModel(int stationId, ApNode apNode)
		{
		this.apNode = apNode;
		this.stationId = stationId;
		// The remote fetch happens during construction.
		updateDataCollection(stationId, apNode);
		}

	
	public void updateDataCollection(int stationId, ApNode apNode)
		{
		this.apNode = apNode;
		this.stationId = stationId;
		String vapName = new String("");
		try
			{
			// Request code 4 with the station id in the index argument; if the call fails, csd
			// keeps its previous value, which is null before the first success.
			this.apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(), apNode.getApSysConfig().getSerialNo(), 4, stationId, vapName);
			this.csd = this.apDetailedStats.getClientsStatsDetailedList();
			}
		catch (Exception e)
			{
			Debug.error(e);
			}
		}

	public Object getValueAt(int rowIndex, int columnIndex)
		{
		Object value = "";
		try
			{

			switch (columnIndex)
				{
				case 0: {
					// Row indexes past 13 throw here and are caught below.
					value = attributeArray[rowIndex];
					break;
				}
				
				case 1:
					{if(rowIndex == 0){value = csd.getRxUserDataFrames();}
					else if(rowIndex == 1){value = csd.getRxUserDataBytes();}
					else if(rowIndex == 2){value = csd.getRxDataFrame();}
					else if(rowIndex == 3){value = csd.getRxDataCounts();}
					else if(rowIndex == 4){value = csd.getRxMgmtFrame();}
					else if(rowIndex == 5){value = csd.getRxMgmtBytes();}
					else if(rowIndex == 6){value = csd.getRxCtrlFrames();}
					else if(rowIndex == 7){value = csd.getRxCtrlBytes();}
					else if(rowIndex == 8){value = csd.getRxWdsData();}
					else if(rowIndex == 9){value = csd.getRxWdsBytes();}
					else if(rowIndex == 10){value = csd.getRxUnicastpkts();}
					else if(rowIndex == 11){value = csd.getRxUnicastBytes();}
					else if(rowIndex == 12){value = csd.getRxMulticastPkts();}
					else if(rowIndex == 13){value = csd.getRxMulticastBytes();}
					else {return "Unknown value";}
				break;
				}

				case 2:{
					// Same row mapping for transmit counters, except rows 6 and 7 (control frames
					// and bytes) always show 0.
					if(rowIndex == 0){value = csd.getTxUserDataFrames();}
					else if(rowIndex == 1){value = csd.getTxUserDataBytes();}
					else if(rowIndex == 2){value = csd.getTxDataFrame();}
					else if(rowIndex == 3){value = csd.getTxDataCounts();}
					else if(rowIndex == 4){value = csd.getTxMgmtFrame();}
					else if(rowIndex == 5){value = csd.getTxMgmtBytes();}
					else if(rowIndex == 6){value = 0;}
					else if(rowIndex == 7){value = 0;}
					else if(rowIndex == 8){value = csd.getTxWdsData();}
					else if(rowIndex == 9){value = csd.getTxWdsBytes();}
					else if(rowIndex == 10){value = csd.getTxUnicastpkts();}
					else if(rowIndex == 11){value = csd.getTxUnicastBytes();}
					else if(rowIndex == 12){value = csd.getTxMulticastPkts();}
					else if(rowIndex == 13){value = csd.getTxMulticastBytes();}
					else {return "Unknown value";}
				break;
				}

				
				default:
					{
					// Columns outside 0 to 2 show this marker text.
					return "Unknown value";
					}
				}
			}
		catch (Exception e)
			{
			// A null csd throws NullPointerException, lands here, and the cell shows an empty
			// string.
			Debug.print("DetailedStationStatisticsTableModel:Got invalid value col = " + columnIndex);
			}
		return value;
		}

	public String[] getColumns() {
		return columns;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnTooltips()
	 */
	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnsWidths()
	 */
	public int[] getColumnsWidths() {
		return columnWidths;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getRowCount()
	 */
	public int getRowCount()
		{
		// Always 14, whatever the fetch returned.
		return this.attributeArray.length;
		}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columns.length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.renrator.nms.tableutil.RenratorTableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		return columns[column];
	}	
	


}
