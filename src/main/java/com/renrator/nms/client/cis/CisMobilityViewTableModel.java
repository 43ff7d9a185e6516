/*
 * A Swing table model that shows one of five three-column layouts, chosen by a mode code at
 * construction. The node layouts show IP address, serial and then an add flag, a remove flag or a
 * mesh id; the mesh layouts show mesh id, name and an Add or Remove column. The mode picks which
 * of two HashMaps supplies the row count and the cell values, and which header and tooltip arrays
 * are returned. Rows are found by counting through a map's key iteration, so row order is the
 * map's iteration order. The update methods only swap the map reference and fire no change event.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.HashMap;

public class CisMobilityViewTableModel extends RenratorTableModel {

    /**
     * Mode codes passed as the constructor's third argument. In the header methods any value other
     * than 1 to 4 gets the add-node layout, and in getValueAt any value other than 3 or 4 takes
     * the node path.
     */
    public static int VIEW_TABLE_ADD_OPP = 0;
    public static int VIEW_TABLE_REM_OPP = 1;
    public static int VIEW_TABLE_SUMMARY_OPP = 2;
    public static int VIEW_TABLE_CIS_MESH_ID = 3;
    public static int VIEW_TABLE_CIS_MESH_ID_REM = 4;
    /**
     * Node rows are keyed by serial string and mesh rows by mesh id; only the map chosen by
     * tableType is read.
     */
    HashMap<String, NodeInfoParam> nodeDataArry;
    HashMap<Integer, MobMeshParam> meshDataArry;
    int tableType = VIEW_TABLE_ADD_OPP;
    /**
     * Each layout has exactly three headers, and each tooltip array repeats its header texts in
     * the same order.
     */
    private static final String[] columns = {Utils.getBundleString("IP_Address"), Utils.getBundleString("Serial_Number"), Utils.getBundleString("Add")};
    private static final String[] columnTooltips = {Utils.getBundleString("IP_Address"), Utils.getBundleString("Serial_Number"), Utils.getBundleString("Add")};
    private static final String[] columns_sum = {Utils.getBundleString("IP_Address"), Utils.getBundleString("Serial_Number"), Utils.getBundleString("Mesh_ID")};
    private static final String[] columnTooltips_sum = {Utils.getBundleString("IP_Address"), Utils.getBundleString("Serial_Number"), Utils.getBundleString("Mesh_ID")};
    private static final String[] columns_sel = {Utils.getBundleString("IP_Address"), Utils.getBundleString("Serial_Number"), Utils.getBundleString("Remove")};
    private static final String[] columnTooltips_sel = {Utils.getBundleString("IP_Address"), Utils.getBundleString("Serial_Number"), Utils.getBundleString("Remove")};
    private static final String[] columns_cis_mesh = {Utils.getBundleString("Mesh_ID"), Utils.getBundleString("Mesh_Name"), Utils.getBundleString("Add")};
    private static final String[] columnTooltips_cis_mesh = {Utils.getBundleString("Mesh_ID"), Utils.getBundleString("Mesh_Name"), Utils.getBundleString("Add")};
     private static final String[] columns_cis_mesh_rem = {Utils.getBundleString("Mesh_ID"), Utils.getBundleString("Mesh_Name"), Utils.getBundleString("Remove")};
    private static final String[] columnTooltips_cis_mesh_rem = {Utils.getBundleString("Mesh_ID"), Utils.getBundleString("Mesh_Name"), Utils.getBundleString("Remove")};
    /**
     * Widths are shared by all five layouts and rely on every layout having three columns.
     */
    private static final int[] columnWidths = {100, 100, 50};
    /**
     * Every column is reported as String, whatever object getValueAt actually returns for it.
     */
    private static final Class[] types = new Class[]{String.class, String.class, String.class};

    /**
     * The maps are kept by reference, so entries the caller later adds or removes are what
     * getRowCount and getValueAt see next.
     */
    public CisMobilityViewTableModel(HashMap<String, NodeInfoParam> dArry, HashMap<Integer, MobMeshParam> mArry, int opn) {
        nodeDataArry = dArry;
        meshDataArry = mArry;
        tableType = opn;
    }

    /**
     * Only the node map is replaced; the table shows the new rows the next time it asks for them.
     */
    public void updateTable(HashMap<String, NodeInfoParam> array) {
        nodeDataArry = array;
    }

    public void updateTableMeshData(HashMap<Integer, MobMeshParam> array) {
        meshDataArry = array;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // The third column is editable in every mode, including the summary layout where it shows
        // the mesh id.
        if (columnIndex == 2) {
            return true;
        }
        return false;
    }

    public Object getValueAt(int row, int column) {
        NodeInfoParam param;
        Object value = null;
        if (tableType == VIEW_TABLE_CIS_MESH_ID || tableType == VIEW_TABLE_CIS_MESH_ID_REM) {
            // A row outside the map gives null here; the dereference below then throws, the catch
            // logs it, and the cell value stays null.
            MobMeshParam meshParam = getMobMeshParam(row);
            try {
                switch (column) {
                    case 0:
                        value = meshParam.getMeshId();
                        break;
                    case 1:
                        value = meshParam.getMeshName();
                        break;
                    // Column 2 has no data in the mesh layouts, so the Add/Remove column shows the
                    // literal "Unknown".
                    default:
                        value = "Unknown";
                        break;
                }
            } catch (Exception e) {
                Debug.error(e);
            }
        } else {
            param = getNodeInfoParam(row);
            try {
                switch (column) {
                    case 0:
                        // The node IP is stored as an int and formatted as an address string for
                        // display.
                        int ip = param.getNodeIp();
                        value = RenratorIpAddress.getIpAddressString(ip);
                        break;
                    case 1:
                        value = param.getSerialStr();
                        break;
                    case 2:
                        // The summary layout shows the node's mesh id in the third column; the add
                        // and remove layouts show its add flag.
                        if (tableType == VIEW_TABLE_SUMMARY_OPP) {
                            value = param.getMeshid();
                        } else {
                            value = param.isAddFlag();
                        }
                        break;
                    default:
                        value = "Unknown";
                        break;
                }
            } catch (Exception e) {
                // A null param from an out-of-range row ends up here, and null is returned for
                // that cell.
                Debug.error(e);
            }
        }
        return value;
    }

    /**
     * Walks the key set until it reaches the row-th key, so each call costs up to one full pass.
     * For example, row 2 gives the value of the third key in iteration order; a negative row or a
     * row at or past the size gives null.
     */
    public NodeInfoParam getNodeInfoParam(int row) {
        int i = 0;
        for (String serialStr : nodeDataArry.keySet()) {
            if (i == row) {
                return nodeDataArry.get(serialStr);
            }
            i++;
        }
        return null;
    }

    /**
     * Same counting lookup as getNodeInfoParam, over the mesh map's Integer keys.
     */
    public MobMeshParam getMobMeshParam(int row) {
        int i = 0;
        for (Integer meshid : meshDataArry.keySet()) {
            if (i == row) {
                return meshDataArry.get(meshid);
            }
            i++;
        }
        return null;
    }

    @Override
    public int getRowCount() {
        // The row count must come from the same map that getValueAt reads for this mode, or rows
        // would index past the data.
        if (tableType == VIEW_TABLE_CIS_MESH_ID || tableType == VIEW_TABLE_CIS_MESH_ID_REM) {
            return meshDataArry.size();
        } else {
            return nodeDataArry.size();
        }
    }

    /**
     * Mode 0 and any unrecognised mode fall through to the add-node headers.
     */
    @Override
    public String getColumnName(int column) {
        if (tableType == VIEW_TABLE_REM_OPP) {
            return columns_sel[column];
        } else if (tableType == VIEW_TABLE_SUMMARY_OPP) {
            return columns_sum[column];
        } else if (tableType == VIEW_TABLE_CIS_MESH_ID) {
            return columns_cis_mesh[column];
        } else if (tableType == VIEW_TABLE_CIS_MESH_ID_REM) {
            return columns_cis_mesh_rem[column];
        } else {
            return columns[column];
        }
    }

    @Override
    public int getColumnCount() {
        if (tableType == VIEW_TABLE_REM_OPP) {
            return columns_sel.length;
        } else if (tableType == VIEW_TABLE_SUMMARY_OPP) {
            return columns_sum.length;
        } else if (tableType == VIEW_TABLE_CIS_MESH_ID) {
            return columns_cis_mesh.length;
        } else if (tableType == VIEW_TABLE_CIS_MESH_ID_REM) {
            return columns_cis_mesh_rem.length;
        } else {
            return columns.length;
        }
    }

    /**
     * Returns the shared static array itself, so changing its elements changes the headers of
     * every instance.
     */
    public String[] getColumns() {
        if (tableType == VIEW_TABLE_REM_OPP) {
            return columns_sel;
        } else if (tableType == VIEW_TABLE_SUMMARY_OPP) {
            return columns_sum;
        } else if (tableType == VIEW_TABLE_CIS_MESH_ID) {
            return columns_cis_mesh;
        } else if (tableType == VIEW_TABLE_CIS_MESH_ID_REM) {
            return columns_cis_mesh_rem;
        } else {
            return columns;
        }
    }

    @Override
    public String[] getColumnTooltips() {
        if (tableType == VIEW_TABLE_REM_OPP) {
            return columnTooltips_sel;
        } else if (tableType == VIEW_TABLE_SUMMARY_OPP) {
            return columnTooltips_sum;
        } else if (tableType == VIEW_TABLE_CIS_MESH_ID) {
            return columnTooltips_cis_mesh;
        } else if (tableType == VIEW_TABLE_CIS_MESH_ID_REM) {
            return columnTooltips_cis_mesh_rem;
        } else {
            return columnTooltips;
        }
    }

    @Override
    public int[] getColumnsWidths() {
        return columnWidths;
    }
}
