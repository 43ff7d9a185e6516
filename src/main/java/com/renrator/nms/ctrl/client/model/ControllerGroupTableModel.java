/*
 * Presents a fixed list of controller nodes as a read-only two-column table of controller id and
 * display name. The constructor and updateTable copy the given collection into a list in iteration
 * order, and getValueAt and getRowCount read that list by index.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Table model listing controller IDs and controller names.
 */

public class ControllerGroupTableModel extends RenratorTableModel {

    /**
     * Two headers; getColumnCount follows this array, so a table asks for columns 0 and 1.
     */
    private static final String[] columns = new String[]{ControllerGuiUtils.getBundleString("Controller_ID"),
            ControllerGuiUtils.getBundleString("Controller_Name")};
    private static final String[] columnTooltips = new String[]{ControllerGuiUtils.getBundleString("Controller_ID"),
            ControllerGuiUtils.getBundleString("Controller_Name")};

    private static final int[] columnWidths = new int[]{30, 170};
    private static final Class[] types = new Class[]{Integer.class, String.class};
    ArrayList<ControllerNode> controllerNodesPresent;

    public ControllerGroupTableModel(Collection<ControllerNode> controllerNodes) {
        updateTable(controllerNodes);
    }

    /**
     * Replaces the row list with a fresh copy of the given nodes; it fires no table event, so the
     * caller must refresh the view, and a null collection throws.
     */
    public void updateTable(Collection<ControllerNode> controllerNodes) {
        controllerNodesPresent = new ArrayList<ControllerNode>();
        Iterator iter = controllerNodes.iterator();
        while (iter.hasNext()) {
            ControllerNode ctrlNode = (ControllerNode) iter.next();
            controllerNodesPresent.add(ctrlNode);
        }
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    public Object getValueAt(int row, int column) {
        Object value = "";
        // The row is fetched outside the try, so an out-of-range row throws to the caller instead
        // of being logged.
        ControllerNode ctrlNode = controllerNodesPresent.get(row);
        try {
            switch (column) {
                case 0:
                    // Values are returned as strings, including the id column.
                    value = "" + ctrlNode.getCtrlId();
                    break;
                case 1:
                    value = "" + ctrlNode.toString();
                    break;
                case 3:
                    value = "" + ctrlNode.getCUniqueId();
                    break;
                default:
                    return "Unknown value";
            }
        } catch (Exception e) {
            Debug.print("ControllerGroupTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    public int getRowCount() {
        return controllerNodesPresent.size();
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
