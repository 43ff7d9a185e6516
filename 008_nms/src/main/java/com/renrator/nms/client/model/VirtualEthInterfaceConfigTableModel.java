/*
 * Flattens a map from node to its virtual Ethernet interface configs into one row list for a
 * five-column read-only table. Only configs of Leo or LeoAce nodes are kept, and a gateway-server
 * node is dropped unless it is the active one. Each cell finds its owning node again by scanning
 * the map for an equal config, which supplies the serial column; the other columns come from the
 * config itself. The constructor and updateTable both replace the map and rebuild the rows.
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

    private static final String[] columns = new String[]{Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("Interface_State"),
            Utils.getBundleString("IP_Address"),
            Utils.getBundleString("Management_VLAN"),
            Utils.getBundleString("Port_Priority")};

    private static final String[] columnTooltips = new String[]{Utils.getBundleString("Serial_Number"),
            Utils.getBundleString("Interface_State"),
            Utils.getBundleString("IP_Address"),
            Utils.getBundleString("Management_VLAN"),
            Utils.getBundleString("Port_Priority")};

    private static final int[] columnWidths = new int[]{150, 120, 150, 120, 120};

    private static final Class[] types = new Class[]{String.class, String.class, String.class, String.class, String.class};

    private HashMap<NmsNode, ArrayList<VirtualEthernetInterfaceConfig>> vethIntfMap = new HashMap<NmsNode, ArrayList<VirtualEthernetInterfaceConfig>>();
    /**
     * Rows in the order the HashMap yields its keys, which is not stable across rebuilds.
     */
    private ArrayList<VirtualEthernetInterfaceConfig> vethArray = new ArrayList<VirtualEthernetInterfaceConfig>();

    public VirtualEthInterfaceConfigTableModel(HashMap<NmsNode, ArrayList<VirtualEthernetInterfaceConfig>> vethIntfMap) {
        this.vethIntfMap = vethIntfMap;
        updateVethIntfMap();
    }

    public void updateTable(HashMap<NmsNode, ArrayList<VirtualEthernetInterfaceConfig>> vethIntfMap) {
        this.vethIntfMap = vethIntfMap;
        updateVethIntfMap();
    }

    private void updateVethIntfMap() {
        // Cleared first so a rebuild does not append duplicates of earlier rows.
        vethArray.clear();
        for (NmsNode node : vethIntfMap.keySet()) {
            // Keeps Leo and LeoAce nodes, except a gateway server that is not active; for example,
            // an inactive gateway-server Leo node is skipped while a non-gateway Leo node is kept.
            if ((node.isLeoNode() || node.isLeoAceNode())
                    && !(node.isGwServer() && !node.isActiveGwServer())) {
                ArrayList<VirtualEthernetInterfaceConfig> vConfigArray = vethIntfMap.get(node);
                for (int i = 0; i < vConfigArray.size(); i++) {
                    vethArray.add(vConfigArray.get(i));
                }
            }
        }
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        Object value = "";
        VirtualEthernetInterfaceConfig vConfig = vethArray.get(rowIndex);
        // Each cell read repeats a linear scan of the whole map to find the owner.
        NmsNode node = getNmsNode(vConfig);
        try {
            switch (columnIndex) {
                case 0:
                    value = "";
                    if (node != null) {
                        // Serial is taken from the owning node and uppercased; a node not found or
                        // a null serial leaves the cell empty.
                        String serialNumber = node.getNodeSysConfig().getNmc().getSerNo();
                        if (serialNumber != null) {
                            value = serialNumber.toUpperCase();
                        }
                    }
                    break;
                case 1:
                    // State 1 shows as Enabled; every other value shows as Disabled.
                    value = vConfig.getvEthState() == 1 ? "Enabled" : "Disabled";
                    break;
                case 2:
                    value = RenratorIpAddress.getIpAddressString(vConfig.getvEthIpaddress());
                    break;
                case 3:
                    // String concatenation turns the numeric VLAN into text.
                    value = "" + vConfig.getvEthVlan();
                    break;
                case 4:
                    value = VirtualEthInterfaceConfigPanel.getStrForPortPriority(vConfig.getvEthPriority());
                    break;

                // Column indexes outside 0 to 4 return this text at once, bypassing the exception
                // handling.
                default:
                    return "Unknown Value";
            }
        } catch (Exception e) {
            // A failure inside any case is printed and the cell falls back to an empty string,
            // since each case assigns only after its call succeeds.
            Debug.print("Got invalid value " + node + "row = " + rowIndex + " col = " + columnIndex);
        }

        return value;
    }

    public String[] getColumns() {
        return columns;
    }

    @Override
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

    public NmsNode getNmsNode(VirtualEthernetInterfaceConfig vConfig) {
        NmsNode node = null;
        for (NmsNode n : vethIntfMap.keySet()) {
            ArrayList<VirtualEthernetInterfaceConfig> vConfigArray = vethIntfMap.get(n);
            for (VirtualEthernetInterfaceConfig config : vConfigArray) {
                // Compares with the config's equals; break leaves only the inner loop, so if equal
                // configs sit under several nodes, the last node scanned is returned.
                if (((Object) vConfig).equals(config)) {
                    node = n;
                    break;
                }
            }
        }
        // Null when no node's list holds an equal config.
        return node;
    }

    public VirtualEthernetInterfaceConfig getVethIntfCfg(int row) {
        VirtualEthernetInterfaceConfig vethIntfCfg = vethArray.get(row);
        return vethIntfCfg;
    }

    public ArrayList<VirtualEthernetInterfaceConfig> getAllConfig() {
        // Returns the live row list, so changes made through it affect the table.
        return vethArray;
    }

    public static void main(String[] args) {
        // Standalone preview with an empty map, which yields a table with no rows.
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
