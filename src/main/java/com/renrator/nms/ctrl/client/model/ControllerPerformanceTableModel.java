/*
 * Builds a read-only table with one row per controller node, taken from the collection fetched
 * remotely for the given controller id. Each cell is computed when it is read. Name, id and serial
 * come from the node. Uptime is the local clock minus the recorded boot time, formatted as days,
 * hours and minutes. The four counter columns read receive and transmit packets from interface
 * stats keys "0" and "1". If the fetch fails, the collection stays null and the table shows no
 * rows. getControllerNodeAtRow and getRowForNodeCUniqueId map between row numbers and nodes.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerIntfStats;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class ControllerPerformanceTableModel extends RenratorTableModel {
	private int currentCtrlId = -1;
	private static final String[] columns = {
		/*0*/ControllerGuiUtils.getBundleString("Controller_Name"),
		/*1*/ControllerGuiUtils.getBundleString("Controller_ID"),
		/*2*/ControllerGuiUtils.getBundleString("Serial_Number"),
		/*3*/ControllerGuiUtils.getBundleString("Uptime"),
		/*4*/ControllerGuiUtils.getBundleString("N/w_Intf_Input_Packets"),
		/*5*/ControllerGuiUtils.getBundleString("N/w_Intf_Output_Packets"),
		/*6*/ControllerGuiUtils.getBundleString("Client_Intf_Input_Packets"),
		/*7*/ControllerGuiUtils.getBundleString("Client_Intf_Output_Packets")};
	
	private static final String[] columnTooltips = {
		/*0*/ControllerGuiUtils.getBundleString("Controller_Name"),
		/*1*/ControllerGuiUtils.getBundleString("Controller_ID"),
		/*2*/ControllerGuiUtils.getBundleString("Serial_Number"),
		/*3*/ControllerGuiUtils.getBundleString("Uptime"),
		/*4*/ControllerGuiUtils.getBundleString("N/w_Intf_Input_Packets"),
		/*5*/ControllerGuiUtils.getBundleString("N/w_Intf_Output_Packets"),
		/*6*/ControllerGuiUtils.getBundleString("Client_Intf_Input_Packets"),
		/*7*/ControllerGuiUtils.getBundleString("Client_Intf_Output_Packets")};
	
	private static final int[] columnWidths =  {250,150,200,150,150,150,150,150};
	
	private static final Class[] types = {String.class,String.class,String.class,String.class,
											Long.class,Long.class,Long.class,Long.class};

	private ControllerNodeCollection ctrlNodeCollection;
	
	

	
	@Override
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}
	
	/**
	 * Any exception from the remote fetch is printed and swallowed, leaving ctrlNodeCollection
	 * null; getRowCount returns 0 in that case.
	 */
	public ControllerPerformanceTableModel (int ctrlId) {
		try {
			currentCtrlId = ctrlId;
			NmsClientLogManager.getLogger().fine ("Before Get at ControllerPerformanceTableModel :: ControllerPerformanceTableModel :ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);");
		ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);
		NmsClientLogManager.getLogger().fine ("After Get at ControllerPerformanceTableModel ::ControllerPerformanceTableModel :ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);");
		} catch (Exception e) {
			e.printStackTrace ();
		}
	}
	
	public ControllerNode getControllerNodeAtRow (int row) {
		// A negative row, such as the -1 that getRowForNodeCUniqueId returns when no node matches,
		// gives null without touching the collection.
		if (row < 0) return null;
		return ctrlNodeCollection.elementAt(row);
	}
	
	/**
	 * Linear scan in collection order: the first node with the given unique id gives its row, and
	 * -1 means no match.
	 */
	public int getRowForNodeCUniqueId (int cUniqueId) {
		for (int i=0; i < ctrlNodeCollection.size(); i++ ) {
			ControllerNode n = ctrlNodeCollection.elementAt(i);
			if (n.getCUniqueId() == cUniqueId) {
				return i;
			}
		}
		return -1;
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		Object value = "";
		
			try
			{
				// The node, its config and its interface stats are all fetched before the switch.
				// A failure in any of them therefore makes every column of that row an empty
				// string, even the name.
				ControllerNode ctrlNode = ctrlNodeCollection.elementAt(row); 
				ControllerSysConfig ctrlSysConfig = ctrlNode.getControllerSysConfig();
				ControllerIntfStats controllerIntfStats = ctrlNode.
					getControllerSysDiagnostics().getCtrlIntfStats();
				
				
				
				switch (column)
				{
				case 0:
					value = ctrlNode.toString();
					break;
				case 1:
					value = "" + ctrlNode.getCtrlId();
					break;
				case 2:
					
					value = ctrlNode.getSerialNo();  
					break;
				case 3:
					if (ctrlNode.isCtrlNodeUp()){
					
						// The boot time is treated as milliseconds and subtracted from the
						// client's own clock, giving the elapsed time since boot as measured on
						// this machine.
						long uptime = System.currentTimeMillis() - ctrlSysConfig.getControllerMiscConfig().getControllerBootupTime();
						value = formatUptime (uptime);
					} else {
						value = ControllerGuiUtils.getBundleString("Controller_down");
					}
					break;
				case 4:
					long inputPackets = 0;
					// Key "0" feeds columns 4 and 5, and key "1" feeds columns 6 and 7. A missing
					// entry throws, is caught below and leaves an empty cell.
					inputPackets = controllerIntfStats.get("0"). getRxpkts(); 
					value = new Long(inputPackets);
					break;
				case 5:
					long outputPackets = 0;
					outputPackets = controllerIntfStats.get("0").getTxpkts();
					value = new Long(outputPackets);
					break;
					
				case 6:
					value = new Long(controllerIntfStats.get("1").getRxpkts());
					break;
				case 7:
					value = new Long(controllerIntfStats.get("1").getTxpkts());
					break;
			default:
					return ("Unknown value");
				}
			}
			catch(Exception e) {
				Debug.print("ControllerPerformanceTableModel :: getValueAt () Got invalid value col = " + column);
			}
			return value;
		
		
	}

	@Override
	public int getRowCount() {
		if (ctrlNodeCollection != null) {
			return ctrlNodeCollection.size();
		} 
		return 0;
	}

	@Override
	public String getColumnName(int column) {
		return columns[column];
	}

	@Override
	public int getColumnCount() {
		return columns.length;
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
	
	/**
	 * Formats a millisecond duration by treating it as a GMT date and reading day of year, hour
	 * and minute from it. Under one day, the day part is fixed at "00". Otherwise one day is
	 * removed first, because day of year starts at 1. For 97,500,000 ms (one day, three hours,
	 * five minutes) the shifted date is 11,100,000 ms, giving "01 days, 03 hours, 05 mins".
	 */
	private String formatUptime (long time) {
		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");
		
		timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		Date upDate = new Date (time);
		long oneDay = 24*60*60*1000;
		StringBuffer formattedString;
		if (time < oneDay) {
			formattedString = new StringBuffer ("00 " + Utils.getBundleString("days") + ", ");
		} else {
			// "DD" is the day in year and starts at 1, so one day is taken off
			upDate = new Date (time - oneDay);
			formattedString = new StringBuffer (timeFormatterDays.format(upDate) + " " + Utils.getBundleString("days") + ", ");
		}
		formattedString.append (timeFormatterHours.format(upDate) + " " + Utils.getBundleString("hours") + ", " +timeFormatterMins.format(upDate) + " " + Utils.getBundleString("mins"));
		return formattedString.toString();
		
	}
	/**
	 * Parses "days hours mins" written in hexadecimal and formats it the same way as the
	 * millisecond version. Null, or a string that does not split into exactly three fields, is
	 * returned unchanged, and a non-hex field throws NumberFormatException. For "A 3 1F" the date
	 * is built from nine days, three hours and 31 minutes, giving "10 days, 03 hours, 31 mins".
	 */
	private String formatUptime (String uptime) {
		if (uptime == null) return uptime;
		String uptimeArray[] = uptime.split(" "); 
		if (uptimeArray.length != 3) return uptime;
		
		long oneDay = 24*60*60*1000;
		int days = Integer.parseInt(uptimeArray[0], 16);
		int hours = Integer.parseInt(uptimeArray[1], 16);
		int mins = Integer.parseInt(uptimeArray[2], 16);
		
		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");
		
		timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));
		
		// oneDay is a long, so days*oneDay is computed in long arithmetic while the hour and
		// minute terms stay int.
		Date upDate = new Date (days*oneDay + hours*60*60*1000 + mins*60*1000);
		StringBuffer formattedString;
			if (days < 1) {
				formattedString = new StringBuffer ("00 " + Utils.getBundleString("days") + ", ");
			} else {
				upDate = new Date ((days-1)*oneDay + hours*60*60*1000 + mins*60*1000);
				formattedString = new StringBuffer (timeFormatterDays.format(upDate) + " " + Utils.getBundleString("days") + ", ");
			}
			formattedString.append (timeFormatterHours.format(upDate) + " " + Utils.getBundleString("hours") + ", " +timeFormatterMins.format(upDate) + " " + Utils.getBundleString("mins"));
		return formattedString.toString();
		
	}
	
}
