/*
 * Supplies a Swing table of one access point's station sessions, either active or completed,
 * fetched over RMI. The constructor and updateDataCollection ask the remote service for an
 * ApDetailedStats for the node's serial number and keep the session list matching sessionType in
 * sessionStatsArray. getRowCount and getValueAt then read only that list, one row per session.
 * Association and disassociation times are turned into local wall-clock dates from the AP boot
 * time, and durations into day/hour/minute text. A failed fetch is only logged and leaves the
 * previous list in place.
 */
package com.renrator.nms.ap.client.model;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.SessionStats;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JButton;

@SuppressWarnings("unchecked")
public class CompletedSessionStatisticsTableModel extends RenratorTableModel
	{

	/**
	 * Column headers; their order must match the getValueAt cases and the types and columnWidths
	 * arrays, index by index, and their length (10) is the column count.
	 */
	private static final String[] columns = { 
		ApGuiUtils.getBundleString("Index"),
		ApGuiUtils.getBundleString("Session_ID"),
		ApGuiUtils.getBundleString("VAP_SSID"),
		ApGuiUtils.getBundleString("Station_MAC_Address"),
		ApGuiUtils.getBundleString("Association_ID"),
		ApGuiUtils.getBundleString("Association_Time"),
		ApGuiUtils.getBundleString("Disassociation_Time"),
		ApGuiUtils.getBundleString("Session_Duration"),
		ApGuiUtils.getBundleString("RSSI_(dBm)"),
		ApGuiUtils.getBundleString("More") };

	/**
	 * One tooltip per column, in the same order as the headers.
	 */
	private static final String[] columnTooltips = { 
		ApGuiUtils.getBundleString("Index"),
		ApGuiUtils.getBundleString("Session_Id"),
		ApGuiUtils.getBundleString("VAP_SSID"),
		ApGuiUtils.getBundleString("Station_MAC_Address"),
		ApGuiUtils.getBundleString("Association_Id"),
		ApGuiUtils.getBundleString("Association_Time"),
		ApGuiUtils.getBundleString("Disassociation_Time"),
		ApGuiUtils.getBundleString("Session_Duration"),
		ApGuiUtils.getBundleString("RSSI_(dBm)"),
		ApGuiUtils.getBundleString("More") };

	/**
	 * Relative widths, one per column in header order.
	 */
	private static final int columnWidths[] = { 10, 20, 40, 80, 20, 40, 40, 40, 20, 20 };

	/**
	 * Column classes handed to the table through getColumnClass, which JTable uses to pick a
	 * renderer for each column.
	 */
	private static final Class[] types = { Integer.class, Integer.class, String.class,String.class, 
		Integer.class, Integer.class, Integer.class, Integer.class, Integer.class, JButton.class };
	
	private ApNode apNode = null;
	private int sessionType;
	private ApDetailedStats apDetailedStats;
	/**
	 * Starts empty so the table shows zero rows until a fetch succeeds; each successful fetch
	 * replaces the whole list.
	 */
	private ArrayList<SessionStats> sessionStatsArray = new ArrayList<SessionStats>();
    
    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        // Valid indexes are 0 to 9; anything else throws ArrayIndexOutOfBoundsException.
        return types[columnIndex];
    }

    /*
     * (non-Javadoc)
     * 
     * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
    	// Only the "More" column (index 9) is editable; every other cell is read-only.
    	if (columnIndex == 9)
    		return true;
    	
    	return false;
    }

	public CompletedSessionStatisticsTableModel(int sessionType, ApNode apNode)
		{
		this.apNode = apNode;
		this.sessionType = sessionType;
		// Construction makes the remote call right away, so the model is filled before it is first
		// shown.
		updateDataCollection(sessionType, apNode);
		}

	
	public void updateDataCollection(int sessionType, ApNode apNode)
		{
		int clientReqIndex = 0;
		String vapName = new String("");
		this.apNode = apNode;
		// The new session type is stored before the fetch, so it changes even if the fetch fails.
		setSessionType(sessionType);
		try
			{
			// A missing config or node throws here and is caught below, leaving the old list.
			int apSerialNo = apNode.getApSysConfig().getSerialNo();
			if (sessionType == 1) //Active Session
			{
			// Request code 8 goes with the active list and 16 with the completed list, both with
			// index 0 and an empty VAP name.
			this.apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(), apSerialNo, 8, clientReqIndex, vapName);
			this.sessionStatsArray = this.apDetailedStats.getActiveSessionStatsList();
			}
			else if (sessionType == 2) //Completed Session
			{
			this.apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(), apSerialNo, 16, clientReqIndex, vapName);
			this.sessionStatsArray = this.apDetailedStats.getCompletedSessionStatsList();
			}
			}
		catch (Exception e)
			{
			// Any session type other than 1 or 2 also skips the fetch and keeps the previous list.
			Debug.error(e);
			}
		}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";
		try {
			// A row index past the list end throws, is caught below, and the cell shows an empty
			// string.
			SessionStats sessionStats = this.sessionStatsArray.get(rowIndex);

			switch (columnIndex) {
				case 0: {
					// Display index is 1-based: row 0 shows 1.
					value = rowIndex+1;
					break;
				}
				case 1: {
					value = sessionStats.getClientIndex();
					break;
				}
				case 2: {
					value = sessionStats.getSsid();
					break;
				}
				
				case 3: {
					value = sessionStats.getMacAddress();
					break;
				}

				case 4: {
					value = sessionStats.getAssocId();
					break;
				}

				case 5: {
					// now minus uptime cancels out, so the date shown is boot time plus the
					// offset: boot at 1,000,000 ms with an offset of 120,000 ms gives 1,120,000
					// ms.
					long uptime = System.currentTimeMillis() - apNode.getApSysConfig().getApMc().getApBootupTime();
					long assocTime = RenratorUtil.getTimeInMillis(sessionStats.getAssocTime()*1000);
		    		// Medium date and long time in the application locale, rendered in the
		    		// machine's default time zone.
		    		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale);
		    		formatter.setTimeZone(TimeZone.getDefault());
					value = formatter.format(new Date(System.currentTimeMillis()-uptime+assocTime));
					break;
				}

				case 6: {
					long uptime = System.currentTimeMillis() - apNode.getApSysConfig().getApMc().getApBootupTime();
					// Same boot-relative calculation as the association time, using the
					// disassociation offset.
					long dissocTime = RenratorUtil.getTimeInMillis(sessionStats.getDisAssocTime()*1000);
		    		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG, RenratorUtil.currentLocale);
		    		formatter.setTimeZone(TimeZone.getDefault());
					value = formatter.format(new Date(System.currentTimeMillis()-uptime+dissocTime));
					break;
				}

				case 7: {
					long sesDurTime = sessionStats.getSessionDuration();
					// Seconds become milliseconds for formatUptime: 3,725 s gives "00 days, 01
					// hours, 02 mins".
					value = formatUptime(sesDurTime*1000L);
					break;
				}

				case 8: {
					value = sessionStats.getAvgRssi();
					break;
				}

				case 9: {
					// Fixed label text for the button column.
					value = new String("More");
					break;
				}

				default: {
					// Columns outside 0 to 9 show this marker text instead of a value.
					return "Unknown value";
				}
				}
			}
		catch (Exception e)
			{
			// Errors are only logged; the cell falls back to the empty string set at the top.
			Debug.print("ApSessionStatisticsTableModel:Got invalid value col = " + columnIndex);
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
	public int getRowCount() {
		// A fetch can store a null list, which counts as zero rows.
		if (this.sessionStatsArray != null) {
			return this.sessionStatsArray.size();
		}
		return 0;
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
	
	public int getSessionType() {
		return sessionType;
	}


	public void setSessionType(int sessionType) {
		this.sessionType = sessionType;
	}

	
    /**
     * Treats the duration as an instant after the epoch and formats its day-of-year, hour and
     * minute fields. For example, 90,000,000 ms (25 h) minus one day is 3,600,000 ms, which prints
     * "01 days, 01 hours, 00 mins".
     */
    private String formatUptime(long time)
		{

		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");

		// GMT keeps the epoch-based instant from shifting by the local offset, which would
		// otherwise add it to the hour field.
		timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));

		Date upDate = new Date(time);
		StringBuffer formattedString;
		// 86,400,000 ms fits in int arithmetic before widening to long.
		long oneDay = 1000 * 60 * 60 * 24;
		if (time < oneDay)
			{
			// Under one day the day count is fixed at "00" and the full time is formatted.
			formattedString = new StringBuffer("00 " + Utils.getBundleString("days") + ", ");
			}
		else
			{
			// Day-of-year starts at 1, so one day is subtracted first to make "DD" print the count
			// of whole days.
			upDate = new Date(time - oneDay);
			formattedString = new StringBuffer(timeFormatterDays.format(upDate) + " " + Utils.getBundleString("days") + ", ");
			}
		formattedString.append(timeFormatterHours.format(upDate) + " "
		    + Utils.getBundleString("hours") + ", " + timeFormatterMins.format(upDate) + " "
		    + Utils.getBundleString("mins"));
		return formattedString.toString();
		}

}
