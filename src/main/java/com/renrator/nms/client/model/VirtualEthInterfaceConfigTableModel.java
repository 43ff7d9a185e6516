/*
 * Turns a map from node to its virtual Ethernet interface configs into one table row per config.
 * Only Leo or LeoAce nodes contribute, and a gateway server contributes only while it is the
 * active one. The constructor and updateTable both replace the map and rebuild the flat vethArray,
 * which is what row indices refer to. For each row, getNmsNode searches the map for the node that
 * holds the config, which supplies the serial number column. main shows the model in a dialog over
 * an empty map.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.client.view.panels.VirtualEthInterfaceConfigPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.VirtualEthernetInterfaceConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

public class VirtualEthInterfaceConfigTableModel extends RenratorTableModel {

    private static final String[] columns = new String[]{
            Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("Interface_State"),
            Utils.getBundleString("IP_Address"),
            Utils.getBundleString("Management_VLAN"),
            Utils.getBundleString("Port_Priority")};
    private static final String[] columnTooltips = new String[]{
            Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("Interface_State"),
            Utils.getBundleString("IP_Address"),
            Utils.getBundleString("Management_VLAN"),
            Utils.getBundleString("Port_Priority")};
    private static final int[] columnWidths = new int[]{150, 120, 150, 120, 120};
    private static final Class[] types = new Class[]{
            String.class, String.class, String.class, String.class, String.class
    };
    /**
     * Source map; getNmsNode searches it, so it must hold the same configs that vethArray was
     * built from.
     */
    private HashMap<NmsNode, ArrayList<VirtualEthernetInterfaceConfig>> vethIntfMap = new HashMap<>();
    /**
     * Flat row list rebuilt by updateVethIntfMap; row order follows the HashMap's key iteration
     * order, so it is not fixed between rebuilds.
     */
    private ArrayList<VirtualEthernetInterfaceConfig> vethArray = new ArrayList<>();

    public VirtualEthInterfaceConfigTableModel(HashMap<NmsNode, ArrayList<VirtualEthernetInterfaceConfig>> vethIntfMap) {
        this.vethIntfMap = vethIntfMap;
        updateVethIntfMap();
    }

    /**
     * Replaces the map and rebuilds the rows; this method raises no table change event itself.
     */
    public void updateTable(HashMap<NmsNode, ArrayList<VirtualEthernetInterfaceConfig>> vethIntfMap) {
        this.vethIntfMap = vethIntfMap;
        updateVethIntfMap();
    }

    private void updateVethIntfMap() {
        // Clearing first stops rows from a previous map from staying alongside the new ones.
        vethArray.clear();
        for (NmsNode node : vethIntfMap.keySet()) {
            if ((node.isLeoNode() || node.isLeoAceNode())) {
                // Non-gateway nodes pass straight through; a gateway server is listed only when it
                // is the active one.
                if (node.isGwServer() && node.isActiveGwServer() == false) {
                    continue;
                }
                // Every key is expected to map to a non-null list, since the loop reads its size
                // directly.
                ArrayList<VirtualEthernetInterfaceConfig> vConfigArray = vethIntfMap.get(node);
                for (int i = 0; i < vConfigArray.size(); i++) {
                    vethArray.add(vConfigArray.get(i));
                }
            }
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {
        // Empty string default means a column whose lookup throws still shows a blank cell.
        Object value = "";
        VirtualEthernetInterfaceConfig vConfig = vethArray.get(rowIndex);
        // node is null when no list in the map holds this config.
        NmsNode node = getNmsNode(vConfig);
        try {
            switch (columnIndex) {
                case 0:
                    value = "";
                    if (node != null) {
                        // The serial number is read from the node's system config and upper-cased;
                        // a null serial leaves the cell empty.
                        String serialNumber = node.getNodeSysConfig().getNmc().getSerNo();
                        if (serialNumber != null) {
                            value = serialNumber.toUpperCase();
                        }
                    }
                    break;
                case 1:
                    // A state of 1 shows as enabled; every other value shows as disabled.
                    value = vConfig.getvEthState() == 1 ? Utils.getBundleString("Enabled") : Utils.getBundleString("Disabled");
                    break;
                case 2:
                    value = RenratorIpAddress.getIpAddressString(vConfig.getvEthIpaddress());
                    break;
                case 3:
                    // Appending "" turns the numeric VLAN into its decimal text.
                    value = vConfig.getvEthVlan() + "";
                    break;
                case 4:
                    value = VirtualEthInterfaceConfigPanel.getStrForPortPriority(vConfig.getvEthPriority());
                    break;
                default:
                    // Unknown columns return a marker string instead of the blank default.
                    return "Unknown Value";
            }
        } catch (Exception e) {
            // Any exception while building a cell, such as a node without a system config, is
            // logged here and the cell keeps the value it had, normally "".
            Debug.print("Got invalid value " + node + "row = " + rowIndex + " col = " + columnIndex);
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
        return vethArray.size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public String getColumnName(int column) {
        return columns[column];
    }

    /**
     * Compares vConfig with equals against every config of every node; the break leaves only the
     * inner loop, so later keys are still scanned and, if two nodes hold equal configs, the last
     * one found wins. It runs on each serial cell read, so cost grows with the total number of
     * configs.
     */
    public NmsNode getNmsNode(VirtualEthernetInterfaceConfig vConfig) {
        NmsNode node = null;
        for (NmsNode n : vethIntfMap.keySet()) {
            ArrayList<VirtualEthernetInterfaceConfig> vConfigArray = vethIntfMap.get(n);
            for (VirtualEthernetInterfaceConfig config : vConfigArray) {
                if (((Object) vConfig).equals(config)) {
                    node = n;
                    break;
                }
            }
        }
        return node;
    }

    public VirtualEthernetInterfaceConfig getVethIntfCfg(int row) {
        return vethArray.get(row);
    }

    /**
     * Returns the internal row list itself, so changes made through it change the table rows.
     */
    public ArrayList<VirtualEthernetInterfaceConfig> getAllConfig() {
        return vethArray;
    }

    /**
     * Standalone harness: the model is built on an empty map, so the dialog shows no rows; column
     * widths and tooltips are applied after setVisible.
     */
    public static void main(String s[]) {
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                HashMap<NmsNode, ArrayList<VirtualEthernetInterfaceConfig>> intfMap = new HashMap<NmsNode, ArrayList<VirtualEthernetInterfaceConfig>>();
                RenratorJTablePanel panel = new RenratorJTablePanel(new VirtualEthInterfaceConfigTableModel(intfMap));
                StatusDialog dialog = new StatusDialog(new JFrame(), true, "Channel List", panel);
                dialog.setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }
}
