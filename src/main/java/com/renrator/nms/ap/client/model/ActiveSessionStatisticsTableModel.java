/*
 * Supplies a Swing table model listing per-station session statistics for one access point,
 * fetched over RMI. The constructor and updateDataCollection pull an ApDetailedStats for the AP's
 * serial number and keep either its active or its completed session list, depending on
 * sessionType. getValueAt then maps each list entry onto nine columns by position. Association
 * time is turned into a calendar date anchored on the AP's bootup time, and session duration into
 * a days, hours and minutes string.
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

public class ActiveSessionStatisticsTableModel extends RenratorTableModel{

	private static final String[] columns = {		
		ApGuiUtils.getBundleString("Index"), ApGuiUtils.getBundleString("Session_ID"), ApGuiUtils.getBundleString("VAP_SSID"), 
		ApGuiUtils.getBundleString("Station_MAC_Address"), ApGuiUtils.getBundleString("Association_ID"), ApGuiUtils.getBundleString("Association_Time"), 
		ApGuiUtils.getBundleString("Session_Duration"), ApGuiUtils.getBundleString("RSSI_(dBm)"), ApGuiUtils.getBundleString("More")
	};
	
	private static final String[] columnTooltips = {		
		ApGuiUtils.getBundleString("Index"), ApGuiUtils.getBundleString("Session_Id"), ApGuiUtils.getBundleString("VAP_SSID"), 
		ApGuiUtils.getBundleString("Station_MAC_Address"), ApGuiUtils.getBundleString("Association_Id"), ApGuiUtils.getBundleString("Association_Time"), 
		ApGuiUtils.getBundleString("Session_Duration"), ApGuiUtils.getBundleString("RSSI_(dBm)"), ApGuiUtils.getBundleString("More")
	};

	private static final int[] columnWidths = { 10, 20, 40, 80, 20, 40, 40, 20, 20 };

	/**
	 * Parallel to columns by index, so a column added to one array must be added at the same
	 * position in columns, columnTooltips and columnWidths.
	 */
	private static final Class[] types = { Integer.class, Integer.class, String.class, String.class, Integer.class, Integer.class, Integer.class, Integer.class, JButton.class };

	private ApNode apNode = null;

	private int sessionType;
	private ApDetailedStats apDetailedStats;
	/**
	 * Replaced on each successful fetch; if the remote call throws, the previously loaded rows
	 * stay.
	 */
	private ArrayList <SessionStats> sessionStatsArray = new ArrayList<SessionStats>();
	
	public Class getColumnClass(int columnIndex) {
		return types[columnIndex];
	}

	/**
	 * Only column 8, the "More" column typed as JButton, reports editable, so JTable will hand
	 * clicks on it to a cell editor.
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		if (columnIndex == 8)
			return true;
		return false;
	}

	public ActiveSessionStatisticsTableModel(int sessionType, ApNode apNode) {
		this.apNode = apNode;
		this.sessionType = sessionType;
		updateDataCollection(sessionType, apNode);
	}
	
	/**
	 * sessionType 1 requests stats type 8 and keeps the active list; 2 requests type 16 and keeps
	 * the completed list; any other value fetches nothing and leaves the old rows. Failures are
	 * logged, not rethrown.
	 */
	public void updateDataCollection(int sessionType, ApNode apNode){
		int clientReqIndex = 0;
		String vapName = new String("");
		
		this.apNode = apNode;
		this.setSessionType(sessionType);

		try {
			int apSerialNo = apNode.getApSysConfig().getSerialNo();
			// stats request type 8 = active sessions, 16 = completed sessions
			if(sessionType == 1) {
				apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(),apSerialNo, 8, clientReqIndex, vapName);
				sessionStatsArray = apDetailedStats.getActiveSessionStatsList();
			}else if(sessionType == 2) {
				apDetailedStats = NmsRmiUtil.getRmiRemoteObject().getApDetailedStats(RenratorUtil.getClientId(),apSerialNo, 16, clientReqIndex, vapName);
				sessionStatsArray = apDetailedStats.getCompletedSessionStatsList();
			}
		} catch (Exception e) {
			Debug.error(e);
		} 
	}
	
	public Object getValueAt(int rowIndex, int columnIndex) {
		Object value = "";
		try {
			SessionStats sessionStats = sessionStatsArray.get(rowIndex);
			switch (columnIndex) {
				// The index is the 1-based display row, not a value from the AP.
				case 0:		value = rowIndex + 1;														break;
				case 1:		value = sessionStats.getClientIndex();										break;
				case 2:		value = sessionStats.getSsid();												break;
				case 3:		value = sessionStats.getMacAddress();										break;
				case 4:		value = sessionStats.getAssocId();											break;
			
				case 5: {
					// The date below reduces to bootup time plus the association offset, because
					// now minus uptime is the bootup time; the association time is therefore
					// treated as seconds after the AP booted.
					long uptime = System.currentTimeMillis() - apNode.getApSysConfig().getApMc().getApBootupTime();
				    long assocTime = RenratorUtil.getTimeInMillis(sessionStats.getAssocTime() * 1000);
					// Date part in MEDIUM style and time part in LONG style, in the client's
					// locale and default time zone.
					DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,DateFormat.LONG,RenratorUtil.currentLocale);
				    formatter.setTimeZone(TimeZone.getDefault());
				    value = formatter.format(new Date(System.currentTimeMillis() - uptime + assocTime));

						break;
				}
				
				case 6: {
					long sesDurTime = sessionStats.getSessionDuration();
					// Seconds are converted to milliseconds; for example 3725 s becomes 3,725,000
					// ms and is shown as "00 days, 01 hours, 02 mins".
					value = formatUptime(sesDurTime * 1000);
					break;	
				}
				
				case 7:		value = sessionStats.getAvgRssi();											break;
				case 8:		value = new String("More");	 												break;	

				default: return "Unknown value";
			}

		} catch (Exception e) {
			// Any failure, such as a row past the end of the list or a missing AP config, is
			// logged and the cell shows an empty string.
			Debug.print("ApSessionStatisticsTableModel:Got invalid value col = " + columnIndex);
		}

		return value;
	}

	public String[] getColumns() {
		return columns;
	}

	public String[] getColumnTooltips() {
		return columnTooltips;
	}

	public int[] getColumnsWidths() {
		return columnWidths;
	}

	public int getRowCount() {
		if (sessionStatsArray != null) 
			return sessionStatsArray.size();
		else
			return 0;
	}

	public int getColumnCount() {
		return columns.length;
	}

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
	 * Treats the duration as a GMT instant after the epoch and reads its fields with date
	 * formatters. Durations of one day or more subtract a day, because day-of-year starts at 1.
	 * For example, 129,600,000 ms becomes 43,200,000 ms, giving "01 days, 12 hours, 00 mins".
	 */
	private String formatUptime(long time) {
		SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
		SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
		SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
		SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");
		timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
		timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date upDate = new Date(time);
		// 86,400,000 milliseconds, which fits in int arithmetic before widening.
		long oneDay = 1000*60*60*24;
		StringBuffer formattedString;

		if (time < oneDay) {
			formattedString = new StringBuffer("00 " + Utils.getBundleString("days") + ", ");
		} else {
			upDate = new Date(time - oneDay);
			formattedString = new StringBuffer(timeFormatterDays.format(upDate) + " " + Utils.getBundleString("days") + ", ");
		}

		formattedString.append(timeFormatterHours.format(upDate) + " " + Utils.getBundleString("hours") + ", " +  timeFormatterMins.format(upDate) + " " + Utils.getBundleString("mins"));

		return formattedString.toString();
	}
}
