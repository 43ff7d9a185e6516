/*
 * Backs a read-only table listing CIS nodes with name, ID, serial number, uptime, and the input
 * and output packet counts of interface "0". The constructor fetches the node collection once for
 * the given id. Each row index maps directly to an element of that collection, and getValueAt
 * reads the node's config and diagnostics anew on every cell request. The columns, tooltip, width
 * and type arrays are parallel, so index N in each describes the same column as case N in
 * getValueAt.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.data.CisIntfStats;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CisPerformanceTableModel extends RenratorTableModel {
    /**
     * Its length sets the column count, so adding a column means extending the tooltip, width and
     * type arrays and adding a case in getValueAt.
     */
    private static final String[] columns = {Utils.getBundleString("CIS_Name"),
            Utils.getBundleString("CIS_ID"),
            Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("Uptime"),
            ControllerGuiUtils.getBundleString("N/w_Intf_Input_Packets"),
            ControllerGuiUtils.getBundleString("N/w_Intf_Output_Packets")};

    private static final String columnTooltips[] = {
            Utils.getBundleString("CIS_Name"),
            Utils.getBundleString("CIS_ID"),
            Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("Uptime"),
            ControllerGuiUtils.getBundleString("N/w_Intf_Input_Packets"),
            ControllerGuiUtils.getBundleString("N/w_Intf_Output_Packets")
    };

    private static final int[] columnWidths = {250, 150, 200, 150, 150, 150};
    /**
     * The packet columns are declared Long because getValueAt returns Long objects for cases 4 and
     * 5; every other column returns a String.
     */
    private final static Class[] types = new Class[]{String.class, String.class, String.class, String.class, Long.class, Long.class};

    /**
     * Holds the id passed to the constructor; it is -1 only before that assignment runs.
     */
    private int currentCisId = -1;
    /**
     * Stays null if the remote fetch throws, in which case getRowCount reports zero rows.
     */
    private CisNodeCollection cisNodeCollection;

    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    //We dont need to make any column editable
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public CisPerformanceTableModel(int cisId) {
        super();
        // Any failure while fetching is only printed, leaving an empty model rather than aborting
        // construction.
        try {
            currentCisId = cisId;
            NmsClientLogManager.getLogger().fine("Before Get at CisPerformanceTableModel :: " +
                    "CisPerformanceTableModel :ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);");
            cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(cisId);
            NmsClientLogManager.getLogger().fine("After Get at CisPerformanceTableModel ::" +
                    "CisPerformanceTableModel :ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection (currentCtrlId);");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CisNode getCisNodeAtRow(int row) {
        // A negative row, such as -1 when nothing is found, gives null; rows past the end go
        // straight to elementAt.
        if (row < 0) return null;
        return cisNodeCollection.elementAt(row);
    }

    public int getRowForNodeCUniqueId(int cUniqueId) {
        // This is a linear scan that returns the first row whose node has the given unique id, or
        // -1 when none matches.
        for (int i = 0; i < cisNodeCollection.size(); i++) {
            CisNode n = cisNodeCollection.elementAt(i);
            if (n.getCUniqueId() == cUniqueId) return i;
        }
        return -1;
    }

    public Object getValueAt(int row, int column) {
        Object value = "";
        try {
            // The node, config and interface stats are fetched before the switch, so missing
            // diagnostics make even the name column fall into the catch and show an empty string.
            CisNode cisNode = cisNodeCollection.elementAt(row);
            CisSysConfig ctrlSysConfig = cisNode.getCisSysConfig();
            CisIntfStats cisIntfStats = cisNode.getCisSysDiagnostics().getCisIntfStats();

            switch (column) {
                case 0:
                    value = cisNode.toString();
                    break;
                case 1:    // ID
                    value = "" + cisNode.getCisId();
                    break;
                case 2:    // Serial Number
                    value = cisNode.getSerialNo();
                    break;
                case 3:    // Uptime
                    if (cisNode.isCisNodeUp()) {
                        // Uptime is measured in milliseconds from the recorded boot time to the
                        // local clock. For example, a boot 90,000,000 ms ago yields 25 hours.
                        long uptime = System.currentTimeMillis() - ctrlSysConfig.getCisMiscConfig().getCisBootupTime();
                        value = formatUptime(uptime);
                    } else {
                        value = Utils.getBundleString("CIS_down");
                    }
                    break;
                case 4: //Input packets
                    long inputPackets = 0;
                    // Only the stats entry keyed "0" is read; if that key is absent, the resulting
                    // exception leaves the cell empty.
                    inputPackets = cisIntfStats.get("0").getRxpkts();
                    value = Long.valueOf(inputPackets);
                    break;

                case 5: //Output packets
                    long outputPackets = 0;
                    outputPackets = cisIntfStats.get("0").getTxpkts();
                    value = Long.valueOf(outputPackets);
                    break;

                default:
                    // An unknown column returns this text directly instead of the empty default.
                    return "Unknown value";
            }
        } catch (Exception e) {
            // The error is logged along with the column, and the cell still returns whatever value
            // held when the exception occurred, usually "".
            Debug.print("CisPerformanceTableModel :: getValueAt () Got invalid value col = " + column);
        }

        return value;
    }

    public int getRowCount() {
        if (cisNodeCollection != null) {
            return cisNodeCollection.size();
        }
        return 0;
    }

    public String getColumnName(int column) {
        return (columns[column]);
    }

    public int getColumnCount() {
        return columns.length;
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
     * The elapsed time is treated as a GMT date after the epoch. "DD" is day-of-year, which starts
     * at 1, so one day is subtracted first when time is at least a day. Example: 90,000,000 ms
     * becomes 3,600,000 ms, which formats as "01 days, 01 hours, 00 mins". 5,400,000 ms stays
     * below a day and becomes "00 days, 01 hours, 30 mins".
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
        // The value 86,400,000 fits in an int, and declaring it long makes the later subtraction
        // long arithmetic.
        long oneDay = 24 * 60 * 60 * 1000;
        StringBuffer formattedString;

        if (time < oneDay) {
            formattedString = new StringBuffer("00 " + Utils.getBundleString("days") + ", ");
        } else {
            upDate = new Date((time - oneDay));
            formattedString = new StringBuffer(timeFormatterDays.format(upDate) + " " + Utils.getBundleString("days") + ", ");
        }
        formattedString.append(timeFormatterHours.format(upDate) + " " + Utils.getBundleString("hours") + ", " +
                timeFormatterMins.format(upDate) + " " + Utils.getBundleString("mins"));
        return formattedString.toString();
    }

    /**
     * The input is expected as three space-separated hexadecimal fields for days, hours and
     * minutes. Null input, or input with any other field count, is returned unchanged. Non-hex
     * text makes parseInt throw to the caller.
     */
    private String formatUptime(String uptime) {
        if (uptime == null) {
            return uptime;
        }
        String uptimeArray[] = uptime.split(" ");
        if (uptimeArray.length != 3) {
            return uptime;
        }

        long oneDay = 24 * 60 * 60 * 1000;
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

        // Because oneDay is long, days * oneDay is computed in long. The hour and minute terms are
        // int products.
        Date upDate = new Date(days * oneDay + hours * 60 * 60 * 1000 + mins * 60 * 1000);
        StringBuffer formattedString;

        if (days < 1) {
            formattedString = new StringBuffer("00 " + Utils.getBundleString("days") + ", ");
        } else {
            // Example: "2 3 1e" gives days 2, hours 3 and minutes 30. One day is removed to offset
            // day-of-year numbering, so the result is "02 days, 03 hours, 30 mins".
            upDate = new Date(((days - 1) * oneDay) + hours * 60 * 60 * 1000 + mins * 60 * 1000);
            formattedString = new StringBuffer(timeFormatterDays.format(upDate) + " " + Utils.getBundleString("days") + ", ");
        }
        formattedString.append(timeFormatterHours.format(upDate) + " " + Utils.getBundleString("hours") + ", " +
                timeFormatterMins.format(upDate) + " " + Utils.getBundleString("mins"));
        return formattedString.toString();
    }
}
