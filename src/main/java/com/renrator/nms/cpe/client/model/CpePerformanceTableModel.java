/*
 * Builds a read-only table of CPE performance, one row per CPE node that passes the standalone
 * checks and the InfoManager filter, showing name, serial, uptime and traffic and radio counters.
 * The node lists come from the remote CPE and AP collections fetched through RenratorNMS.
 * updateCpeCollection rebuilds the row list, and updatePerformanceCollection matches each CPE
 * against the station statistics of its serving AP's VAPs, storing each match under the CPE serial
 * string. getValueAt clears that map and reruns the whole refresh on every cell read, then picks
 * the column value, showing "N/A" where no statistics matched.
 */
package com.renrator.nms.cpe.client.model;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.data.ApStaStats;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class CpePerformanceTableModel extends RenratorTableModel {
    /**
     * Header labels come from the resource bundle; their index order must match columnTooltips,
     * columnWidths, types and the column cases in getValueAt.
     */
    private static final String[] columns = {
		CpeGuiUtils.getBundleString("CPE_Name"),
		CpeGuiUtils.getBundleString("Serial_Number"), 
		CpeGuiUtils.getBundleString("Uptime"),		
		CpeGuiUtils.getBundleString("Input_Bytes"),
		CpeGuiUtils.getBundleString("Output_Bytes"),
		CpeGuiUtils.getBundleString("Input_Frames"),
		CpeGuiUtils.getBundleString("Output_Frames"),
		CpeGuiUtils.getBundleString("RSSI_(dBm)"),
		CpeGuiUtils.getBundleString("Data_Rate_(Mbps)")
		};
    private static final String[] columnTooltips = {
		CpeGuiUtils.getBundleString("Name_of_CPE_node"), 
		CpeGuiUtils.getBundleString("Serial_Number_of_CPE_node"),
		CpeGuiUtils.getBundleString("Period_of_time_of_CPE_node_up_status"),
		CpeGuiUtils.getBundleString("Bytes_received_from_CPE_node"),
		CpeGuiUtils.getBundleString("Bytes_sent_to_CPE_node"),
		CpeGuiUtils.getBundleString("Frames_received_from_CPE_node"),
		CpeGuiUtils.getBundleString("Frames_sent_to_CPE_node"),
		CpeGuiUtils.getBundleString("Received_Signal_Strength_Indicator_from_CPE_node"),
		CpeGuiUtils.getBundleString("Transmission_Rate_to_CPE_node")
		};
    
    private static final int[] columnWidths = {180, 80, 130, 80, 80, 80, 80, 80, 80};

    private static final Class[] types = new Class[]{
            String.class, String.class, String.class,
            Long.class, Long.class, Long.class, Long.class, Integer.class, Long.class
    };

    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    private CpeNodeCollection cpeNodeCollection;
    private ApNodeCollection apNodeCollection;
    /**
     * Rows as currently shown; updateCpeCollection replaces this list, so a row index is only
     * meaningful against the latest refresh.
     */
    private ArrayList<CpeNode> cpeNodeArray = new ArrayList<CpeNode>();
    
    /**
     * Maps a CPE serial string to the station statistics entry matched to that CPE.
     */
    private HashMap<String, ApStaStats> cpeStatsMap = new HashMap<String, ApStaStats>();
    
    /**
     * Fetches the CPE collection and fills rows and stats once; a failure is only printed, so the
     * model may start empty.
     */
    public CpePerformanceTableModel() {
        try {
            cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
            
            updatePerformanceCollection ();
            
        } catch (Exception e) {
            Debug.print ("CpePerformanceTableModel:" + e.getMessage());
        }
    }
    
    /**
     * Refetches both remote collections (AP collection 0), rebuilds the rows, then looks up each
     * CPE's AP and scans its VAP station entries; it adds to cpeStatsMap without clearing it, so
     * getValueAt clears the map before calling this.
     */
    public void updatePerformanceCollection () {
        
        try {

            cpeNodeCollection = RenratorNMS.getRemoteCpeNodeCollection();
            // If the CPE fetch throws, this line is skipped and apNodeCollection keeps its
            // previous value (null on the first run), which the null check below handles.
            apNodeCollection = RenratorNMS.getRemoteApCollection(0);
            
        } catch (Exception e) {
            NmsCpeLogManager.error (e);
        }
        
        updateCpeCollection();
        
      for (CpeNode cpeNode : cpeNodeArray) {
          
          // The AP is found by the AP serial the CPE reports; with no AP there are no stats, and
          // the counter columns show "N/A".
          ApNode apNode = (apNodeCollection == null) ? null
                  : apNodeCollection.getApNode(cpeNode.getBasicCpeInfo().getApSerial());
          
          if (apNode != null) {
              ArrayList<ApVapPerf> apVapPerfAry = apNode.getApSysDiagnostics().getVapPerf();
              
              for (ApVapPerf apVapPerf : apVapPerfAry) {
                
                  apVapPerf.getVapName();
                  
                  ArrayList<ApStaStats> apStaStatsAry = apVapPerf.getApStaStats();
                  
                  for (int i = 0; i < apStaStatsAry.size(); i++) {
                      ApStaStats cpeStatistics = apStaStatsAry.get(i);
                      // A match stores that entry under the CPE serial string; if several entries
                      // match, the last one visited is kept.
                      if (cpeNode.getBasicCpeInfo().getCpeMacAddress() == cpeStatistics.getIsi_macaddr()) {
                          cpeStatsMap.put(cpeNode.getBasicCpeInfo().getCpeSerialStr(), cpeStatistics);
                      }                          
                  }                        
              }
          }
      }            
    }
    
    /**
     * Every call clears and rebuilds the stats map and the row list, so row indexes refer to the
     * freshly filtered list. A row index past the end of that list returns "".
     */
    public Object getValueAt(int row, int column) {

        Object value = "";
        
        // Clearing first drops entries for CPEs that no longer match any station entry after the
        // refresh.
        cpeStatsMap.clear();
        updatePerformanceCollection();
        
        // The refresh can shrink the list below the row count the table last read, so rows past
        // the end return "".
        if (row >= cpeNodeArray.size()) {
            return value;
        }
        CpeNode cpeNode = cpeNodeArray.get(row);
        // Null when no station entry matched this CPE; columns 3 to 8 then show "N/A".
        ApStaStats cpeStatistics = cpeStatsMap.get(cpeNode.getBasicCpeInfo().getCpeSerialStr());

        try {

            switch (column) {

            case 0: 
                value = cpeNode.getBasicCpeInfo().getCpeName();
                break;

            case 1: 
                value = cpeNode.getBasicCpeInfo().getCpeSerialStr();
                break;

            case 2: 
                // Manage status 0 shows "N/A"; otherwise a missing system config is shown with the
                // bundled down text.
                if (cpeNode.getBasicCpeInfo().getCpeManageStatus() == 0) {
                    value = "N/A";               
                
                } else {

                    if (cpeNode.getCpeSysConfig ()!= null) {

		        // Uptime is the client's current time minus the boot time the CPE reported, in
		        // milliseconds, so it depends on the client clock.
		        long uptime = System.currentTimeMillis()
		                - cpeNode.getCpeSysConfig().getCpeCommonParam().getBootupTime();

		        value = formatUptime(uptime);

                    } else {
                        value = CpeGuiUtils.getBundleString("CPE_Down");
                    }
                }
                break;
                
            case 3: 
                if (cpeStatistics != null) {
                    value = cpeStatistics.getNs_rx_bytes();
                } else {
                    value = "N/A";
                }
                break;
                
            case 4: 
                if (cpeStatistics != null) {
                    value = cpeStatistics.getNs_tx_bytes ();
                } else {
                    value = "N/A";
                }
                break;
                
            case 5: 
                if (cpeStatistics != null) {
                    value = cpeStatistics.getNs_rx_data();
                } else {
                    value = "N/A";
                }
                break;
                
            case 6: 
                if (cpeStatistics != null) {
                    value  = cpeStatistics.getNs_tx_data();
                } else {
                    value = "N/A";
                }
                break;
                
            case 7: 
                if (cpeStatistics != null) {
                    value  = cpeStatistics.getIsi_rssi();
                } else {
                    value = "N/A";
                }
                break;
                
            case 8: 
                if (cpeStatistics != null) {
                    value  = cpeStatistics.getIsi_txrate();
                } else {
                    value = "N/A";
                }
                break;
                
	    // Column indexes outside 0 to 8 return a fixed text instead of throwing.
	    default:
                return "Unknown value";
            }
            
        } catch (Exception e) {
            // On any exception the cell keeps "" or whatever was set before the failure.
            Debug.print ("CpePerformanceTableModel:Got invalid value col = " + column);
        }

        return value;
    }

    public int getRowCount() {
        // Reads the list from the latest refresh without refetching.
        return cpeNodeArray.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName (int column) {
        return columns[column];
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

    /**
     * Renders milliseconds as "DD days, HH hours, mm mins" by formatting a Date at that offset
     * from the epoch; a time under a day gets a fixed "00" day field.
     */
    private String formatUptime(long time) {

	SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
	SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
	SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
	SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");

	// GMT keeps the local zone offset out of the hour and minute fields of an epoch-relative Date.
	timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
	timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
	timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
	timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));

	Date upDate = new Date(time);
	// 86,400,000 ms.
	long oneDay = 24 * 60 * 60 * 1000;
	StringBuffer formattedString;

	if (time < oneDay)
	{
            formattedString = new StringBuffer("00 " + Utils.getBundleString("days") + ", ");
	}

	else
	{
	    // Pattern "DD" is the day of the year, which is 1 on the first epoch day, so one day is
	    // removed first: 1 day 2 h 5 min gives "01 days, 02 hours, 05 mins", while 3 h 7 min takes
	    // the branch above and gives "00 days, 03 hours, 07 mins".
	    upDate = new Date(time - oneDay);

            formattedString = new StringBuffer(timeFormatterDays.format(upDate) + " " +
                Utils.getBundleString("days") + ", ");

	}

        formattedString.append(timeFormatterHours.format(upDate) + " " +
            Utils.getBundleString("hours") + ", " + timeFormatterMins.format(upDate) + " " +
	    Utils.getBundleString("mins"));

	return formattedString.toString();
    }

    /**
     * Takes "days hours mins" as three space-separated hexadecimal numbers; null or any other
     * field count returns the input unchanged, and a non-hex field throws NumberFormatException.
     */
    private String formatUptime(String uptime) {

	String sUptime = uptime;
	String[] uptimeArray = null;

	if (uptime == null)
            return uptime;

	uptimeArray = sUptime.split(" ");

	if (uptimeArray.length != 3)
	    return uptime;

	long oneDay = 24 * 60 * 60 * 1000;

	int iDays = Integer.parseInt(uptimeArray[0], 16);
        int iHour = Integer.parseInt(uptimeArray[1], 16);
        int iMins = Integer.parseInt(uptimeArray[2], 16);

	SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
        SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
        SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
        SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");

        timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));

        Date upDate = new Date(iDays * oneDay + iHour * 60 * 60 * 1000 + iMins * 60 * 1000);
        StringBuffer formattedString;

        if (iDays < 1)
        {
            formattedString = new StringBuffer("00 " + Utils.getBundleString("days") + ", ");
        }

        else
        {
            // Same day-of-year adjustment as above: "1 a 1e" is 1 day, 10 h, 30 min and gives "01
            // days, 10 hours, 30 mins".
            upDate = new Date((iDays - 1) * oneDay + iHour * 60 * 60 * 1000 + iMins * 60 * 1000);

            formattedString = new StringBuffer(timeFormatterDays.format(upDate) + " " +
                Utils.getBundleString("days") + ", ");

        }

        formattedString.append(timeFormatterHours.format(upDate) + " " +
            Utils.getBundleString("hours") + ", " + timeFormatterMins.format(upDate) + " " +
            Utils.getBundleString("mins"));

        return formattedString.toString();

    }

    /**
     * Returns the numeric serial of the node at the row, -1 for a negative row or a null entry,
     * and -1 if reading the serial throws.
     */
    public int getCpeSerialNoAtRow(int row) {
        int serialNumber = -1;

        if((row < 0) || (cpeNodeArray.get(row)==null)) {
            return -1;
        }

        try {
            serialNumber = cpeNodeArray.get(row).getCpeSerial();
        } catch (Exception e) {
            Debug.print ("[GUI]::[ERROR] CpePerformanceTableModel:" + e.getMessage());
        }

        return serialNumber;
    }

    /**
     * Linear search of the current rows by numeric serial; the first match wins, null if none.
     */
    public CpeNode getCpeNodeForSerialNumber(int serialNumber) {
        for(int i=0; i < cpeNodeArray.size(); i++) {
            CpeNode cpeNode = cpeNodeArray.get(i);
            if (cpeNode.getCpeSerial() == serialNumber) {
                return cpeNode;
            }
        }
        return null;
    }

    /**
     * Same search returning the row index, -1 if absent; the result holds only until the next
     * refresh.
     */
    public int getRowForSerialNumber(int serialNumber) {
        CpeNode cpeNode;
        int serialNo;
        int row;

        for(row=0; row < cpeNodeArray.size(); row++) {
            cpeNode = cpeNodeArray.get (row);
            serialNo = cpeNode.getCpeSerial ();
            if (serialNo == serialNumber) {
                return row;
            }
        }

        return -1;
    }

    /**
     * Needs cpeNodeCollection to be set; it clears the rows first, so they stay empty if iteration
     * fails.
     */
    public void updateCpeCollection() {

        cpeNodeArray.clear();
        ArrayList<CpeNode> filterInputList = new ArrayList <CpeNode>();

        for (CpeNode cpeNode : cpeNodeCollection.values()) {
            
            // By operator precedence the && group applies only in standalone-AP mode to non-null
            // nodes with config state 1, while null nodes and standalone CPEs are skipped in any
            // mode.
            if (RenratorUtil.isModeStandAloneAp() && cpeNode != null
                    && cpeNode.getBasicCpeInfo().getCpeConfigState() == 1
                    || cpeNode == null || CpeInventoryTableModel.isStandaloneCpe (cpeNode)) {
                
                continue;
            }
            filterInputList.add (cpeNode);
        }

        // The InfoManager filter decides the final rows; they are copied into a new list that this
        // model owns.
        cpeNodeArray = new ArrayList <CpeNode> (InfoManager.getInstance().applyCpeFilter(filterInputList));
    }
}
