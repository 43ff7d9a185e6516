/*
 * Supplies rows for a CPE performance table, one row per standalone CPE, with name, serial, uptime
 * and traffic counters. updateCpeCollection fetches the remote CpeInfo and CpeNode collections,
 * keeps the qualifying entries, passes them through the InfoManager filter and stores the result
 * in cpeNodeArray, which defines the rows. getValueAt rebuilds that list on every cell read, then
 * takes live values from the CpeNode found by serial, falling back to CpeInfo or placeholder text
 * when no node is present. The serial lookup helpers scan the same cpeNodeArray, so their answers
 * match the last rebuild.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.tlv.data.CpeDiagPerformance;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * <p>
 * Description: Table model for Standalone CPE Performance table
 * </p>
 */
public class StandaloneCpePerformanceTableModel extends RenratorTableModel
{

	/**
	 * Eleven header labels; their order must match types, columnWidths, columnTooltips and the
	 * column cases in getValueAt.
	 */
	private static final String[] columns =
	{ CpeGuiUtils.getBundleString("CPE_Name"), CpeGuiUtils.getBundleString("Serial_Number"),
			CpeGuiUtils.getBundleString("Uptime"), CpeGuiUtils.getBundleString("Input_Bytes"),
			CpeGuiUtils.getBundleString("Output_Bytes"), CpeGuiUtils.getBundleString("Input_Frames"),
			CpeGuiUtils.getBundleString("Output_Frames"), CpeGuiUtils.getBundleString("RSSI_(dBm)"),
			CpeGuiUtils.getBundleString("Input_Errors"), CpeGuiUtils.getBundleString("Output_Errors"),
			CpeGuiUtils.getBundleString("Data_Rate_(kbps)") };

	private static final String[] columnTooltips =
	{ CpeGuiUtils.getBundleString("Name_of_CPE_node"), CpeGuiUtils.getBundleString("Serial_Number_of_CPE_node"),
			CpeGuiUtils.getBundleString("Period_of_time_of_CPE_node_up_status"),
			CpeGuiUtils.getBundleString("Bytes_received_from_CPE_node"),
			CpeGuiUtils.getBundleString("Bytes_sent_to_CPE_node"),
			CpeGuiUtils.getBundleString("Frames_received_from_CPE_node"),
			CpeGuiUtils.getBundleString("Frames_sent_to_CPE_node"),
			CpeGuiUtils.getBundleString("Received_Signal_Strength_Indicator_from_CPE_node"),
			CpeGuiUtils.getBundleString("Input_Errors"), CpeGuiUtils.getBundleString("Output_Errors"),
			CpeGuiUtils.getBundleString("Transmission_Rate_to_CPE_node") };

	/**
	 * One width per column, in the same order as columns.
	 */
	private static final int[] columnWidths = new int[]
	{ 180, 80, 130, 80, 80, 80, 80, 80, 80, 80, 80 };

	/**
	 * Declared class per column; column 7 (RSSI) is Integer and the counters are Long.
	 */
	private static final Class[] types =
	{ String.class, String.class, String.class, Long.class, Long.class, Long.class, Long.class, Integer.class,
			Long.class, Long.class, Long.class };

	@Override
	public Class getColumnClass(int columnIndex)
	{
		// An index outside 0..10 throws ArrayIndexOutOfBoundsException.
		return types[columnIndex];
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	// the list of cpeNodes currently managed
	private CpeNodeCollection cpeNodeCollection;

	/**
	 * Holds every configured CPE entry; cpeNodeArray holds only the filtered entries that form the
	 * rows.
	 */
	private CpeInfoCollection cpeInfoCollection;
	// use ArrayList of CpeInfo as we need to do filtering
	private ArrayList<CpeInfo> cpeNodeArray = new ArrayList<CpeInfo>();

	private HashMap<String, ApStaStats> cpeStatsMap = new HashMap<String, ApStaStats>();

	public StandaloneCpePerformanceTableModel()
	{
		// Builds the initial row list. Any failure while fetching is only printed through Debug
		// and is not rethrown.
		try
		{
			cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
			cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
			updateCpeCollection();
		}
		catch (Exception e)
		{
			Debug.print("ScpePerformanceTableModel:" + e.getMessage());
		}
	}

	@Override
	public Object getValueAt(int row, int column)
	{
		Object value = "";
		// Every cell read refetches and refilters the collections, so row indexes refer to the
		// freshly built list; if that list has shrunk, get(row) throws and the catch returns an
		// empty string.
		cpeStatsMap.clear();
		updateCpeCollection();
		try
		{
			CpeInfo cpeInfo = cpeNodeArray.get(row);
			// updateCpeCollection admits only entries flagged isWriteToFile, and this check
			// applies the same rule per cell.
			if (!cpeInfo.isWriteToFile())
			{
				return value;
			}
			// A null node means the serial has no live entry in the node collection; the cases
			// below then fall back to the CpeInfo name, the "CPE_Down" text or "N/A".
			CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial());
			CpeDiagPerformance scpePerformance = null;
			if (cpeNode != null)
			{
				scpePerformance = cpeNode.getCpeSysDiagnostics().getCpeDiagPerformance();
			}
			switch (column)
			{
				case 0:
					if (cpeNode != null)
					{
						value = cpeNode.getBasicCpeInfo().getCpeName();
					}
					else
					{
						value = cpeInfo.getCpeName();
					}
					break;
				case 1:
					value = cpeInfo.getCpeSerialStr();
					break;
				case 2:
					if (cpeNode != null)
					{
						// Uptime is the current time minus the boot time, in milliseconds. For
						// example, a boot 90 minutes ago gives 5,400,000 ms, shown as "00 days, 01
						// hours, 30 mins".
						long uptime = System.currentTimeMillis()
								- cpeNode.getCpeSysConfig().getCpeCommonParam().getBootupTime();
						value = formatUptime(uptime);
					}
					else
					{
						value = CpeGuiUtils.getBundleString("CPE_Down");
					}
					break;
				case 3:
					if (scpePerformance != null)
					{
						value = scpePerformance.getRxBytes();
					}
					else
					{
						// Without performance diagnostics, the counter columns show "N/A" instead
						// of a number.
						value = "N/A";
					}
					break;
				case 4:
					if (scpePerformance != null)
					{
						value = scpePerformance.getTxBytes();
					}
					else
					{
						value = "N/A";
					}
					break;
				case 5:
					if (scpePerformance != null)
					{
						value = scpePerformance.getRxFrames();
					}
					else
					{
						value = "N/A";
					}

					break;
				case 6:
					if (scpePerformance != null)
					{
						value = scpePerformance.getTxFrames();
					}
					else
					{
						value = "N/A";
					}

					break;
				case 7:
					if (scpePerformance != null)
					{
						value = scpePerformance.getRssiAssociatedAp();
					}
					else
					{
						value = "N/A";
					}

					break;
				case 8:
					if (scpePerformance != null)
					{
						value = scpePerformance.getRxErrors();
					}
					else
					{
						value = "N/A";
					}

					break;
				case 9:
					if (scpePerformance != null)
					{
						value = scpePerformance.getTxErrors();
					}
					else
					{
						value = "N/A";
					}

					break;
				case 10:
					if (scpePerformance != null)
					{
						value = scpePerformance.getDataRate();
					}
					else
					{
						value = "N/A";
					}
					break;
				default:
					// Reached only for a column outside 0..10.
					return "Unknown value";
			}
			return value;
		}
		catch (Exception e)
		{
			// Logs the column and returns whatever value was set before the failure, usually the
			// empty string.
			Debug.print("ScpePerformanceTableModel:Got invalid value col = " + column);
			return value;
		}
	}

	@Override
	public int getRowCount()
	{
		return cpeNodeArray.size();
	}

	@Override
	public int getColumnCount()
	{
		return columns.length;
	}

	@Override
	public String getColumnName(int column)
	{
		return columns[column];
	}

	public String[] getColumns()
	{
		return columns;
	}

	@Override
	public String[] getColumnTooltips()
	{
		return columnTooltips;
	}

	@Override
	public int[] getColumnsWidths()
	{
		return columnWidths;
	}

	/**
	 * Formats a duration by treating it as milliseconds after the epoch in GMT. "DD" prints the
	 * day of the year, which is 01 for the first day, so one day is subtracted first. For example,
	 * 2 d 3 h 5 m (183,900,000 ms) becomes 1 d 3 h 5 m, which is Jan 2 03:05 and prints "02 days,
	 * 03 hours, 05 mins". Durations under a day skip the subtraction and print "00 days".
	 */
	private String formatUptime(long time)
	{
		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");

		timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));

		Date upDate = new Date(time);
		// 86,400,000 ms.
		long oneDay = 24L * 60L * 60L * 1000L;
		StringBuffer formattedString;
		if (time < oneDay)
		{
			formattedString = new StringBuffer("00 " + Utils.getBundleString("days") + ", ");
		}
		else
		{
			upDate = new Date(time - oneDay);
			formattedString = new StringBuffer(timeFormatterDays.format(upDate) + " "
					+ Utils.getBundleString("days") + ", ");
		}

		formattedString.append(timeFormatterHours.format(upDate) + " " + Utils.getBundleString("hours")
				+ ", " + timeFormatterMins.format(upDate) + " " + Utils.getBundleString("mins"));
		return formattedString.toString();
	}

	/**
	 * Convert the uptime to formatted time
	 * 
	 * @param uptime
	 *            three space-separated hex values: days, hours and minutes
	 * @return formatted string of days, hours and mins; the input itself if it is null or not in that form
	 */
	private String formatUptime(String uptime)
	{
		if (uptime == null)
		{
			return uptime;
		}

		// The input must split on single spaces into exactly three parts; any other shape is
		// returned unchanged.
		String[] uptimeArray = uptime.split(" ");
		if (uptimeArray.length != 3)
		{
			return uptime;
		}

		long oneDay = 24L * 60L * 60L * 1000L;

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

		Date upDate = new Date(days * oneDay + hours * 60 * 60 * 1000 + mins * 60 * 1000);
		StringBuffer formattedString;
		if (days < 1)
		{
			formattedString = new StringBuffer("00 " + Utils.getBundleString("days") + ", ");
		}
		else
		{
			upDate = new Date((days - 1) * oneDay + hours * 60 * 60 * 1000 + mins * 60 * 1000);
			formattedString = new StringBuffer(timeFormatterDays.format(upDate) + " "
					+ Utils.getBundleString("days") + ", ");
		}

		formattedString.append(timeFormatterHours.format(upDate) + " " + Utils.getBundleString("hours")
				+ ", " + timeFormatterMins.format(upDate) + " " + Utils.getBundleString("mins"));
		return formattedString.toString();

	}

	/**
	 * 
	 * @param row
	 * 
	 * @return the serial number of the CPE node at the given row. If null then -1 is returned
	 */
	public int getCpeSerialNoAtRow(int row)
	{
		int serialNumber = -1;
		// Covers negative rows and null entries; a failure inside the try is logged and -1 is
		// returned.
		if (row < 0 || cpeNodeArray.get(row) == null)
		{
			return -1;
		}
		try
		{
			serialNumber = cpeNodeArray.get(row).getCpeSerial();
		}
		catch (Exception e)
		{
			Debug.print("StandaloneCpePerformanceTableModel : getCpeSerialNoAtRow" + e.getMessage());
		}
		return serialNumber;
	}

	/**
	 * Returns a clone of the cpe node corresponding to the given serial number
	 * 
	 * @param serialNumber
	 * @return null if no such cpe node found
	 */
	public CpeNode getCpeNodeForSerialNumber(int serialNumber)
	{
		// The serial must belong to one of the current rows; a node that exists but is filtered
		// out of the table yields null.
		cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
		for (int i = 0; i < cpeNodeArray.size(); i++)
		{
			CpeInfo n = cpeNodeArray.get(i);
			if (n.getCpeSerial() == serialNumber)
			{
				CpeNode cpeNode = cpeNodeCollection.getCpeNode(serialNumber);
				if (cpeNode != null)
				{
					return cpeNode.getClone();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first matching row entry itself, or null if no row has that serial.
	 */
	public CpeInfo getCpeInfoForSerialNumber(int serialNumber)
	{
		for (int i = 0; i < cpeNodeArray.size(); i++)
		{
			CpeInfo n = cpeNodeArray.get(i);
			if (n.getCpeSerial() == serialNumber)
			{
				return n;
			}
		}
		return null;
	}

	/**
	 * Gets the row corresponding to this serial number in the table
	 * 
	 * @param serialNumber
	 * @return -1 if no row found
	 */
	public int getRowForSerialNumber(int serialNumber)
	{
		// Linear scan that returns the first row index whose serial matches.
		for (int row = 0; row < cpeNodeArray.size(); row++)
		{
			CpeInfo cpeinfo = cpeNodeArray.get(row);
			int serialNo = cpeinfo.getCpeSerial();
			if (serialNo == serialNumber)
			{
				return row;
			}
		}
		return -1;
	}

	/**
	 * update cpeNode collection, include checking cpeNode to see if it fits filter condition or not.
	 */
	public void updateCpeCollection()
	{
		// The row list is emptied before the fetch, so a failure later in this method leaves the
		// table without rows.
		cpeNodeArray.clear();
		ArrayList<CpeInfo> filterInputList = new ArrayList<CpeInfo>();

		try
		{
			// On a fetch failure, the error is logged and the previously fetched collections stay
			// in use.
			cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
			cpeInfoCollection = RenratorNMS.getRemoteCpeInfoCollection();
		}
		catch (Exception ex)
		{
			Debug.error(ex);
		}

		CpeNode cpeNode = null;
		/* keep only standalone CPEs, or unknown ones when not in HotView Lite mode */
		for (CpeInfo cpeInfo : cpeInfoCollection.values())
		{
			if (cpeInfo.isWriteToFile())
			{
				cpeNode = cpeNodeCollection.getCpeNode(cpeInfo.getCpeSerial());
				// An entry with no live node is kept unless RenratorUtil.isModeHotviewLite() is
				// true; an entry with a node is kept only if
				// CpeInventoryTableModel.isStandaloneCpe accepts it.
				if ((cpeNode == null && !RenratorUtil.isModeHotviewLite())
						|| (cpeNode != null && CpeInventoryTableModel.isStandaloneCpe(cpeNode)))
				{
					filterInputList.add(cpeInfo);
				}

			}
		}

		// The filtered result is copied into a new list that replaces cpeNodeArray, so getRowCount
		// then reports its size.
		cpeNodeArray = new ArrayList<CpeInfo>(InfoManager.getInstance().applyCpeInfoFilter(filterInputList));

	}

}
