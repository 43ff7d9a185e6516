/*
 * Shows one row per network node in a read-only inventory table, reading each cell live from the
 * node and its system config. The constructor and updateDataCollections store the node collection
 * and the mobile node list, and both call updateNodeCollection. That method rebuilds
 * nmsNodeArrayList, the row cache, in a fixed order. getValueAt then maps a row index to a list
 * element and a column index to one field. The parallel static arrays give the columns their
 * headers, tooltips, widths and classes.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ImageIcon;

public class InventoryTableModel extends RenratorTableModel {

    /**
     * Index order here fixes the column numbers that getValueAt switches on; the tooltip, width
     * and type arrays must keep the same 11 entries in the same order.
     */
    private static final String[] columns = new String[]{
            Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("Status"),
            Utils.getBundleString("Location_String"),
            Utils.getBundleString("HotPort_Type"),
            Utils.getBundleString("Software_Version"),
            Utils.getBundleString("Model"),
            Utils.getBundleString("Ethernet_MAC_Address"),
            Utils.getBundleString("Radio_1_MAC_Address"),
            Utils.getBundleString("Radio_2_MAC_Address"),
            Utils.getBundleString("Hardware_Version")
    };

    private static final String[] columnTooltips = new String[]{
            Utils.getBundleString("HotPort_Name"),
            Utils.getBundleString("Serial_Number_of_the_node"),
            Utils.getBundleString("Node_is_up_when_icon_here_is_a_green_tick,_down_if_a_red_X"),
            Utils.getBundleString("User_specified_location_string_for_this_node"),
            Utils.getBundleString("HotPort_Type"),
            Utils.getBundleString("Software_Version_of_the_node"),
            Utils.getBundleString("Model_of_the_HotPort_node"),
            Utils.getBundleString("MAC_Address_of_the_node"),
            Utils.getBundleString("MAC_Address_of_the_node's_radio"),
            Utils.getBundleString("MAC_Address_of_the_node's_radio"),
            Utils.getBundleString("Hardware_Version_of_the_node")
    };


    /**
     * Preferred pixel widths, one per column, handed out through getColumnsWidths.
     */
    private static final int[] columnWidths = new int[]{250, 200, 40, 200, 80, 150, 70, 150, 150, 150, 150};


    /**
     * The ImageIcon entry at index 2 lets the JTable render the status column as the up/down icon
     * rather than as text.
     */
    private static final Class[] types = new Class[]{
            String.class, String.class, ImageIcon.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Integer.class
    };

    /**
     * Source of every row; also read for the roaming mode that decides whether mobile nodes are
     * listed in the first pass.
     */
    private NmsNodeCollection nmsNodeCollection = null;

    /**
     * Keyed by node IP as a decimal string; its keys bring mobile nodes into the rows in the
     * second pass of updateNodeCollection.
     */
    private MeshMobileNodeList meshMobileNodeList = null;
    /**
     * Row i of the table is element i here; the list is cleared and refilled on each rebuild.
     */
    private ArrayList<NmsNode> nmsNodeArrayList = new ArrayList<NmsNode>();
    /**
     * True when the head mesh config reports roaming mode 0; only updateDataCollections sets it,
     * so a model built by the constructor starts with false.
     */
    private boolean isNoCtrlMode = false;
    private ImageIcon downImage;
    private ImageIcon upImage;

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Loads the two status icons, stores both sources and builds the rows; any exception is
     * printed, and the model keeps whatever fields were set before it.
     */
    public InventoryTableModel(NmsNodeCollection nmsCollection, MeshMobileNodeList meshMobNodeList) {
        try {
            upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
            downImage = new FtImageIcon(ImageCollectionManager.getImage(43));
            nmsNodeCollection = nmsCollection;
            meshMobileNodeList = meshMobNodeList;
            updateNodeCollection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode is recomputed only for a non-null collection, so passing null keeps the previous mode;
     * no table event is fired here.
     */
    public void updateDataCollections(NmsNodeCollection nmsCollection, MeshMobileNodeList meshMobNodeList) {
        this.nmsNodeCollection = nmsCollection;
        this.meshMobileNodeList = meshMobNodeList;
        if (this.nmsNodeCollection != null) {
            this.isNoCtrlMode = this.nmsNodeCollection.getHeadMeshConfig().getMmc().getRoamingMode() == 0;
        }
        updateNodeCollection();
    }

    /**
     * Example: static A, mobile B and static C in controller mode, no mobile head, with B's IP in
     * the mobile list, give rows A, C, B. Without controller mode, the first pass alone gives A,
     * B, C.
     */
    private void updateNodeCollection() {
        String fn = "[GUI]: InventoryTableModel :: updateNodeCollection() ";

        try {
            nmsNodeArrayList.clear();
            // Set when a node is both mobile and head; that node is always listed and the second
            // pass is skipped.
            boolean mobileHeadNode = false;
            if (nmsNodeCollection != null) {
                // Put static nodes (and mobile nodes when there is no controller mode) in the list first
                for (int i = 0; i < nmsNodeCollection.size(); i++) {
                    NmsNode nmsNode = nmsNodeCollection.elementAt(i);
                    boolean addflag = (!nmsNode.isMobileNode() || isNoCtrlMode);
                    if (nmsNode.isMobileNode() && nmsNode.isHeadNode()) {
                        mobileHeadNode = true;
                        addflag = true;
                    }

                    if (addflag) {
                        nmsNodeArrayList.add(nmsNode);
                    }
                }
            }


            // This pass runs only when the first pass skipped mobile nodes, so each mobile node
            // comes in once, in key order. A non-numeric key throws and the catch below ends the
            // rebuild there.
            if (meshMobileNodeList != null && !isNoCtrlMode && !mobileHeadNode) {
                // Add the mobile nodes listed in the mesh mobile node list
                for (String ipAddrStr : meshMobileNodeList
                        .keySet()) {
                    NmsNode nmsNode = nmsNodeCollection.getNmsNode(Integer.parseInt(ipAddrStr));
                    if (nmsNode != null && nmsNode.isMobileNode()) {
                        nmsNodeArrayList.add(nmsNode);
                    }
                }
            }
        } catch (Exception e) {
            Debug.print(fn + e.getMessage());
            Debug.error(e);
        }
    }

    /**
     * Searches only the listed rows, not the whole collection; returns the first match or null.
     */
    public NmsNode getNmsNodeForNodeIp(int nodeIp) {
        for (int i = 0; i < nmsNodeArrayList.size(); i++) {
            NmsNode n = nmsNodeArrayList.get(i);
            if (n.getNodeIp() == nodeIp) {
                return n;
            }
        }
        return null;
    }

    /**
     * A row of -1 or any other negative gives null; a row at or past the list size throws from
     * ArrayList.get.
     */
    public NmsNode getNmsNodeAtRow(int row) {
        if (row < 0) {
            return null;
        } else {
            return nmsNodeArrayList.get(row);
        }
    }


    /**
     * Returns -1 when the IP is not listed, which getNmsNodeAtRow maps back to null.
     */
    public int getRowForNodeIp(int nodeIpAddr) {
        for (int i = 0; i < nmsNodeArrayList.size(); i++) {
            NmsNode nmsNode = nmsNodeArrayList.get(i);
            if (nmsNode.getNodeIp() == nodeIpAddr) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Any exception in a column, such as a missing config, is logged and the cell shows the empty
     * string or whatever was assigned before the throw.
     */
    @Override
    public Object getValueAt(int row, int column) {

        Object value = "";

        try {
            NmsNode nmsNode = nmsNodeArrayList.get(row);
            int numRadios = nmsNode.getNumRadios();
            NodeSysConfig nodeSysConfig = nmsNode.getNodeSysConfig();
            switch (column) {
                case 0:
                    value = nmsNode.toString();
                    break;
                case 1:
                    String serialNumber = nodeSysConfig.getNmc().getSerNo();
                    if (serialNumber != null) {
                        value = serialNumber.toUpperCase();
                    } else {
                        // With no serial number, the serial text is derived from the dotted IP
                        // string, and its first four characters are dropped.
                        String ipStr = RenratorIpAddress.getIpAddressString(nmsNode.getNodeIp());
                        value = RenratorUtil.ipToSerialString(ipStr).substring(4);
                    }
                    break;
                case 2:
                    // The same two icon instances are shared by every row.
                    value = (nmsNode.isNodeUp()) ? upImage : downImage;
                    break;
                case 3:
                    value = nodeSysConfig.getNmc().getLocation();
                    break;
                case 4:
                    short nodeType = nodeSysConfig.getNmc().getNodeType();
                    // Type code 1 means mobile; any other value is shown as static.
                    value = (nodeType == 1) ? Utils.getBundleString("Mobile_Node") : Utils.getBundleString("Static_Node");
                    break;
                case 5:
                    if (nodeSysConfig.getNmc().getSoftwareVer() == null) {
                        value = "Unknown";
                    } else {
                        // Software version "4.2" with build 1234 gives "M4.2 (Build 1234)"; build
                        // 0 gives just "M4.2".
                        value = "M" + nodeSysConfig.getNmc().getSoftwareVer() + ((nodeSysConfig.getNmc().getSvnVersion() == 0) ? "" : (" (Build " + nodeSysConfig.getNmc().getSvnVersion() + ")"));
                    }
                    break;
                case 6:
                    value = nmsNode.getModelDescription();
                    break;
                case 7:
                    String mac = nodeSysConfig.getNce().getMacAddr(0);
                    if ((nodeSysConfig instanceof GeminiNodeSysConfig) || (nodeSysConfig instanceof LeoNodeSysConfig) || (nodeSysConfig instanceof LeoAceNodeSysConfig)) {
                        // These platforms report the Ethernet MAC offset from the base address
                        long addr = RenratorMacAddress.getLongMacAddress(mac) - 0x00020000;
                        mac = RenratorMacAddress.getStrMacAddress(addr);
                    }
                    value = mac;
                    break;
                case 8:
                    // Gateway servers and nodes without a radio show N/A; Taurus configs keep the
                    // first radio MAC behind a separate getter.
                    if ((!nmsNode.isGwServer()) && (numRadios >= 1)) {
                        if (nodeSysConfig instanceof TaurusNodeSysConfig) {
                            value = nodeSysConfig.getNsrc().getRadioMacAddr();
                        } else {
                            value = nodeSysConfig.getNodeSpecificRadioConfig2()[0].getRadioMacAddr();
                        }
                    } else {
                        value = Utils.getBundleString("N/A");
                    }
                    break;
                case 9:
                    // Needs at least two radios and reads the second entry of the radio config
                    // array.
                    if ((!nmsNode.isGwServer()) && (numRadios >= 2)) {
                        value = nodeSysConfig.getNodeSpecificRadioConfig2()[1].getRadioMacAddr();
                    } else {
                        value = Utils.getBundleString("N/A");
                    }
                    break;
                case 10:
                    // Hardware version 2, revision 3 gives " Ver. 2 Rev. 3", with a leading space.
                    value = " Ver. " + nodeSysConfig.getNmc().getHwVersion()
                            + " Rev. " + nodeSysConfig.getNmc().getHwRevision();
                    break;
                default:
                    // Any column past 10 returns this marker text.
                    return "Unknown value";
            }
        } catch (Exception e) {
            Debug.print("InventoryTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    @Override
    public int getRowCount() {
        if (nmsNodeArrayList.size() > 0)
            return nmsNodeArrayList.size();
        else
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

    public static void main(String[] args) {
        // Only queues an empty task on the event thread; no model or window is built.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
            }
        });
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


}
