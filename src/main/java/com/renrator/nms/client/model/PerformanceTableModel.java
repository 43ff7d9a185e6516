/*
 * Table model for a performance view with one row per mesh node, showing name, serial number,
 * uptime, per-radio signal strength, and packet counts for Ethernet and each radio. Rows live in
 * nmsNodeArrayList. updateNodeCollection rebuilds that list from the node collection and the
 * mobile node list whenever the constructor or updateDataCollections supplies new data. getValueAt
 * reads each cell live from the row's node, its system config and its diagnostics, so shown values
 * change without a rebuild. A lookup failure inside a cell is caught and logged, and the cell
 * shows an empty string.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class PerformanceTableModel extends RenratorTableModel {
    /**
     * Eleven headings; their order fixes the column numbers that getValueAt switches on, and it
     * must match columnTooltips, columnWidths and types.
     */
    private static final String[] columns = { Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Serial_Number"), Utils.getBundleString("Uptime"),
            Utils.getBundleString("Radio")+" 1 "+Utils.getBundleString("RSSI_(dBm)"), Utils.getBundleString("Radio")+" 2 "+Utils.getBundleString("RSSI_(dBm)"),
            Utils.getBundleString("Ethernet_Input_Packets"), Utils.getBundleString("Ethernet_Output_Packets"),
            Utils.getBundleString("Radio")+" 1 "+Utils.getBundleString("Input_Packets"),
            Utils.getBundleString("Radio")+" 2 "+Utils.getBundleString("Input_Packets"),
            Utils.getBundleString("Radio")+" 1 "+ Utils.getBundleString("Output_Packets"),
            Utils.getBundleString("Radio")+" 2 "+ Utils.getBundleString("Output_Packets") };
    private static final String[] columnTooltips = { Utils.getBundleString("HotPort_name"),
            Utils.getBundleString("Serial_Number_of_the_node"), Utils.getBundleString("Node_uptime"), Utils.getBundleString("Received_Signal_Strength_Indicator"),
            Utils.getBundleString("Received_Signal_Strength_Indicator"), Utils.getBundleString("Ethernet_Packets_Received"), Utils.getBundleString("Ethernet_Packets_Transmitted"), Utils.getBundleString("Wireless_Packets_Received"), Utils.getBundleString("Wireless_Packets_Received"),
            Utils.getBundleString("Wireless_Packets_Transmitted"), Utils.getBundleString("Wireless_Packets_Transmitted") };
    private static final int[] columnWidths = { 250, 200, 150, 150, 150, 150, 150, 150, 150, 150, 150 };
    private static final Class[] types = { String.class, String.class, String.class, Long.class, Long.class,
            Long.class, Long.class, Long.class, Long.class, Long.class, Long.class };

    /**
     * Data sources set by the constructor and by updateDataCollections; the constructor accepts
     * null for either one.
     */
    private NmsNodeCollection nmsNodeCollection = null;
    private MeshMobileNodeList meshMobileNodeList = null;

    /**
     * Rows shown in the table, in the order updateNodeCollection adds them; row indexes everywhere
     * refer to this list.
     */
    private ArrayList<NmsNode> nmsNodeArrayList = new ArrayList<NmsNode>();
    /**
     * True when the head mesh config's roaming mode is 0, and then mobile nodes are listed like
     * any other node. Only updateDataCollections sets it, so a model built by the constructor
     * starts with false.
     */
    private boolean isNoCtrlMode = false;

    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Builds the first row list at once; an exception during that is logged, and the model keeps
     * whatever rows were added before it.
     */
    public PerformanceTableModel(final NmsNodeCollection nmsCollection, final MeshMobileNodeList meshMobNodeList) {
        try {
            this.nmsNodeCollection = nmsCollection;
            this.meshMobileNodeList = meshMobNodeList;
            updateNodeCollection();
        }
        catch (Exception e) {
            Debug.error(e);
        }
    }

    public void updateDataCollections(final NmsNodeCollection nmsCollection, final MeshMobileNodeList meshMobNodeList) {
        this.nmsNodeCollection = nmsCollection;
        this.meshMobileNodeList = meshMobNodeList;
        // nmsCollection must not be null here, because its head mesh config is read before any
        // check. The mode is set before the rebuild because the rebuild reads it.
        isNoCtrlMode = (nmsNodeCollection.getHeadMeshConfig().getMmc().getRoamingMode() == 0);
        updateNodeCollection();
    }

    private void updateNodeCollection() {
        final String fn = "[GUI]: InventoryTableModel :: updateNodeCollection() ";
        try {
            // The list is emptied first, so a rebuild never keeps rows from older data; if a later
            // step throws, the list stays partly filled.
            nmsNodeArrayList.clear();
            boolean mobileHeadNode = false;
            if (nmsNodeCollection != null) {
                for (int i = 0; i < nmsNodeCollection.size(); i++) {
                    final NmsNode nmsNode = nmsNodeCollection.elementAt(i);
                    // Non-mobile nodes are always listed, and mobile nodes only in no-ctrl mode. A
                    // mobile head node is listed in either mode.
                    boolean addflag = (!nmsNode.isMobileNode() || isNoCtrlMode);
                    if (nmsNode.isMobileNode() && nmsNode.isHeadNode()) {
                        // Finding a mobile head node turns off the second pass below.
                        mobileHeadNode = true;
                        addflag = true;
                    }
                    if (addflag) {
                        nmsNodeArrayList.add(nmsNode);
                    }
                }
            }
            // The second pass runs outside no-ctrl mode when no mobile head node was found, and
            // takes mobile nodes from the mobile list instead. Its keys are parsed as decimal ints
            // and looked up in the collection. Keys with no match, or that name a non-mobile node,
            // are skipped. A key that is not a number throws, which ends the rebuild.
            if (meshMobileNodeList != null && !isNoCtrlMode && !mobileHeadNode) {
                for (String ipAddrStr : meshMobileNodeList.keySet()) {
                    final NmsNode nmsNode = nmsNodeCollection.getNmsNode(Integer.parseInt(ipAddrStr));
                    if (nmsNode != null && nmsNode.isMobileNode()) {
                        nmsNodeArrayList.add(nmsNode);
                    }
                }
            }
        }
        catch (final Exception e) {
            NmsClientLogManager.getLogger().fine(fn + e.getMessage());
            Debug.error(e);
        }
    }

    /**
     * Turns a span in milliseconds into "DD days, HH hours, mm mins" by formatting it as a GMT
     * date. Under one day the day part is fixed at 00; for example, 5,400,000 ms gives "00 days,
     * 01 hours, 30 mins". Otherwise one day is taken off first because the DD pattern counts the
     * day of the year from 1. For example, 90,000,000 ms (25 h) becomes 3,600,000 ms, which is
     * January 1 at 01:00, giving "01 days, 01 hours, 00 mins".
     */
    private String formatUptime(long time) {
        final SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
        final SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
        final SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
        final SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");
        
        // GMT keeps the span from being shifted by the local time zone offset.
        timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        Date upDate = new Date(time);
        final long oneDay = 86400000;
        StringBuffer formattedString;
        if(time < oneDay)
            formattedString = new StringBuffer("00 "+Utils.getBundleString("days")+", ");
        else {
            upDate = new Date(time - oneDay);
            formattedString = new StringBuffer(timeFormatterDays.format(upDate)+" "+ Utils.getBundleString("days")+", ");
        }
        formattedString.append(timeFormatterHours.format(upDate)+" "+ Utils.getBundleString("hours")+", "+timeFormatterMins.format(upDate)+" "+ Utils.getBundleString("mins"));
        return formattedString.toString();
    }
    
    /**
     * Gives the same output, but from a string of three space-separated hexadecimal fields: days,
     * hours and minutes. Null, or a string that does not split into exactly three parts, is
     * returned unchanged; a field that is not hex throws NumberFormatException. For example, "2 a
     * 1e" is 2 days, 10 hours and 30 minutes; one day is dropped before formatting, giving "02
     * days, 10 hours, 30 mins".
     */
    private String formatUptime(String uptime) {
        if(uptime == null)
            return uptime;
        String[] uptimeArray = uptime.split(" ");
        if(uptimeArray.length != 3)
            return uptime;
        long oneDay = 86400000;
        int days = Integer.parseInt(uptimeArray[0],16);
        int hours = Integer.parseInt(uptimeArray[1],16);
        int mins = Integer.parseInt(uptimeArray[2],16);
        
        final SimpleDateFormat timeFormatterSecs = new SimpleDateFormat("s");
        final SimpleDateFormat timeFormatterMins = new SimpleDateFormat("mm");
        final SimpleDateFormat timeFormatterHours = new SimpleDateFormat("HH");
        final SimpleDateFormat timeFormatterDays = new SimpleDateFormat("DD");
        
        timeFormatterSecs.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterMins.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterHours.setTimeZone(TimeZone.getTimeZone("GMT"));
        timeFormatterDays.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        // This value is kept only when days is 0; the else branch replaces it.
        Date upDate = new Date(days*oneDay + hours*60*60*1000 + mins*60*1000);
        
        StringBuffer formattedString;
        if(days < 1)
            formattedString = new StringBuffer("00 "+Utils.getBundleString("days")+", ");
        else {
            upDate = new Date((days-1)*oneDay + hours*60*60*1000 + mins*60*1000);
            formattedString = new StringBuffer(timeFormatterDays.format(upDate)+" "+ Utils.getBundleString("days")+", ");
        }
        formattedString.append(timeFormatterHours.format(upDate)+" "+ Utils.getBundleString("hours")+", "+timeFormatterMins.format(upDate)+" "+ Utils.getBundleString("mins"));
        return formattedString.toString();
        
    }
    
    /**
     * Linear search over the rows by node IP; it returns the first matching row, or -1 if the node
     * is not listed.
     */
    public int getRowForNodeIp(int nodeIpAddr) {
        for (int i = 0; i < nmsNodeArrayList.size(); i++) {
            final NmsNode nmsNode = nmsNodeArrayList.get(i);
            if (nmsNode.getNodeIp() == nodeIpAddr) {
                return i;
            }
        }
        return -1;
    }
    
    public Object getValueAt(int row, int column) {
        Object value = "";
        try {
            // A row past the end of the list throws here, and the cell shows an empty string.
            final NmsNode node = nmsNodeArrayList.get(row);
            final int numRadios = node.getNumRadios();
            final NodeSysConfig nodeSysConfig = node.getNodeSysConfig();
            final NodeSysDiagnostics nodeSysDiag = node.getNodeSysDiagnostics();
            switch (column) {
            case 0:
                value = node.toString();
                break;
            case 1:
                String serialNumber = nodeSysConfig.getNmc().getSerNo();
                if (serialNumber != null) {
                    value = (serialNumber.toUpperCase());
                }
                else {
                    value = "";
                }
                break;
            case 2:
                if (node.isNodeUp()) {
                    // Uptime is the current time minus the boot time from the node's config, both
                    // in milliseconds, so it is measured against this machine's clock.
                    long uptime = System.currentTimeMillis() - nodeSysConfig.getOc().getNodeBootupTime();
                    value = formatUptime(uptime);
                }
                else {
                    value = Utils.getBundleString("Node_Down");
                }
                break;
            case 3:
                // Gateway servers show N/A in every radio column; the second-radio columns also
                // show N/A for nodes with fewer than two radios.
                if (node.isGwServer()) {
                    value = Utils.getBundleString("N/A");
                }
                else {
                    value = new Long(nodeSysDiag.getRp()[0].getRssi());
                }
                break;
            case 4:
                if (node.isGwServer() || numRadios < 2) {
                    value = Utils.getBundleString("N/A");
                }
                else {
                    value = new Long(nodeSysDiag.getRp()[1].getRssi());
                }
                break;
            case 5:
                // Ethernet totals add up the first four port entries; an array with fewer than
                // four entries throws, and the cell shows an empty string.
                long inputPackets = 0;
                for (int i = 0; i < 4; i++) {
                    inputPackets = inputPackets + nodeSysDiag.getPp()[i].getInPkt();
                }
                value = new Long(inputPackets);
                break;
            case 6:
                long outputPackets = 0;
                for (int i = 0; i < 4; i++) {
                    outputPackets = outputPackets + nodeSysDiag.getPp()[i].getOpPkt();
                }
                value = new Long(outputPackets);
                break;
            case 7:
                if (node.isGwServer()) {
                    value = Utils.getBundleString("N/A");
                }
                else {
                    value = nodeSysDiag.getRp()[0].getInPkt();
                }
                break;
            case 8:
                if (node.isGwServer() || numRadios < 2) {
                    value = Utils.getBundleString("N/A");
                }
                else {
                    value = nodeSysDiag.getRp()[1].getInPkt();
                }
                break;
            case 9:
                if (node.isGwServer()) {
                    value = Utils.getBundleString("N/A");
                }
                else {
                    value = nodeSysDiag.getRp()[0].getOpPkt();
                }
                break;
            case 10:
                if (node.isGwServer() || numRadios < 2) {
                    value = Utils.getBundleString("N/A");
                }
                else {
                    value = nodeSysDiag.getRp()[1].getOpPkt();
                }
                break;
            default:
                // Any column past 10 shows the Unknown_value text.
                return Utils.getBundleString("Unknown_value");
            }
        }
        catch (Exception e) {
            // The failure is logged at fine level only; value keeps whatever was set before it,
            // normally the empty string.
            NmsClientLogManager.getLogger().fine("PerformanceTableModel:Got invalid value col = " + column);
        }        return value;
    }

    public int getRowCount() {
        if (nmsNodeArrayList.size() > 0) {
            return nmsNodeArrayList.size();
        }
        return 0;
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    public int getColumnCount() {
        return columns.length;
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * A negative row, such as -1 from getRowForNodeIp, gives null; a row past the end throws
     * IndexOutOfBoundsException.
     */
    public NmsNode getNmsNodeAtRow(int row) {
        if (row < 0)
            return null;
        return nmsNodeArrayList.get(row);
    }

    /**
     * Returns the shared static array itself; changing an entry affects every instance.
     */
    public String[] getColumns() {
        return columns;
    }

    public String[] getColumnTooltips() {
        return columnTooltips;
    }

    public int[] getColumnsWidths() {
        return columnWidths;
    }
}
