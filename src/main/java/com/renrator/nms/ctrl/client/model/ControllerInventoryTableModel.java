/*
 * Builds a read-only eight-column inventory table of the nodes that belong to one controller id.
 * The node list is gathered from the remote controller collection by walking every controller and
 * keeping the nodes of the one whose id matches. getRowCount repeats that fetch on every call, so
 * the table follows the remote state. Lookup helpers map a row back to its node, or a node's
 * unique id to a row. A small main method shows the table in a status dialog for manual viewing.
 */
package com.renrator.nms.ctrl.client.model;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.FtImageIcon;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

@SuppressWarnings({"serial"})
public class ControllerInventoryTableModel extends RenratorTableModel {
    // Eight headers; columnTooltips, columnWidths and types use the same order and length.
    private static final String[] columns = {ControllerGuiUtils.getBundleString("Controller_Name"),
            ControllerGuiUtils.getBundleString("Controller_ID"),
            ControllerGuiUtils.getBundleString("Serial_Number"),
            ControllerGuiUtils.getBundleString("Status"),
            ControllerGuiUtils.getBundleString("Software_Version"),
            ControllerGuiUtils.getBundleString("Network_IP_Address"),
            ControllerGuiUtils.getBundleString("Location_String"),
            ControllerGuiUtils.getBundleString("Controller_Model")};

    private static final String[] columnTooltips = {ControllerGuiUtils.getBundleString("Controller_Name"),
            ControllerGuiUtils.getBundleString("Controller_ID"),
            ControllerGuiUtils.getBundleString("Serial_Number"),
            ControllerGuiUtils.getBundleString("Status"),
            ControllerGuiUtils.getBundleString("Software_Version"),
            ControllerGuiUtils.getBundleString("Network_IP_Address"),
            ControllerGuiUtils.getBundleString("Location_String"),
            ControllerGuiUtils.getBundleString("Controller_Model")};

    private static final int[] columnWidths = {250, 150, 200, 60, 130, 150, 200, 150};

    private static final Class[] types = new Class[]{
            String.class, String.class, String.class, ImageIcon.class, String.class, String.class, String.class, String.class};

    // Set only by updateControllerCollection; while it is null getRowCount reports zero rows,
    // which is the state left by the no-argument constructor or by a failed first fetch.
    RenratorControllerCollection ftCtrlCollection = null;
    // Current row list; it is replaced as a whole rather than edited, so getValueAt sees either
    // the old list or the new one.
    private ArrayList<ControllerNode> ctrlCollection = new ArrayList<ControllerNode>();
    private ImageIcon downImage;
    private ImageIcon upImage;
    private int currentCtrlId;



    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    // Leaves no controller id, no icons and no collection, so the table shows no rows.
    public ControllerInventoryTableModel() {

    }

    public ControllerInventoryTableModel(int ctrlId) {
        String fn = "ControllerInvetoryTableModel :: ControllerInvetoryTableModel";
        currentCtrlId = ctrlId;
        try {
            // Status icons are loaded by index; a failure is printed and leaves the icons null.
            upImage = new FtImageIcon(ImageCollectionManager.getImage(42));
            downImage = new FtImageIcon(ImageCollectionManager.getImage(43));

        } catch (Exception e) {
            e.printStackTrace();
        }
        updateControllerCollection();

    }

    // Builds into a temporary list and swaps it in only after the walk finishes, so a failure part
    // way through keeps the previous rows.
    private void updateControllerCollection() {
        try {
            ArrayList<ControllerNode> tmpCollection = new ArrayList<ControllerNode>();
            this.ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
            // Every controller is visited; nodes are added only from controllers whose id equals
            // currentCtrlId, in the order their node collection yields them.
            for (RenratorController ftCtrl : ftCtrlCollection.values()) {
                int ctrlId = ftCtrl.getCtrlId();
                if (currentCtrlId == ctrlId) {
                    ControllerNodeCollection cnc = ftCtrl.getControllerNodeCollection();
                    for (ControllerNode cn : cnc.values()) {
                        tmpCollection.add(cn);
                    }
                }
            }
            ctrlCollection = tmpCollection;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Negative rows, such as the -1 a table reports when nothing is selected, give null; a row at
    // or past the end throws from ArrayList.get.
    public ControllerNode getControllerNodeAtRow(int row) {
        if (row < 0) {
            return null;
        }
        return ctrlCollection.get(row);
    }

    //Traverse controller node collection of this model and return
    //the row index of node with matching cuid.
    public int getRowForNodeCUniqueId(int cUniqueId) {
        for (int i = 0; i < ctrlCollection.size(); i++) {
            ControllerNode n = ctrlCollection.get(i);
            if (n.getCUniqueId() == cUniqueId) {
                return i;
            }
        }
        return -1; //Node not found
    }

    // Linear scan returning the first node with the given unique id, or null; like the row lookup,
    // it sees only the list from the last refresh.
    public ControllerNode getControllerNodeForCUniqueId(int cUniqueId) {
        for (int i = 0; i < ctrlCollection.size(); i++) {
            ControllerNode n = ctrlCollection.get(i);
            if (n.getCUniqueId() == cUniqueId) {
                return n;
            }
        }
        return null; //Node not found
    }

    public Object getValueAt(int row, int column) {
        Object value = "";
        try {
            // Any exception, including an out-of-range row or a null link in the config chain, is
            // logged and the cell shows an empty string.
            ControllerNode controllerNode = ctrlCollection.get(row);
            switch (column) {
                case 0:
                    value = controllerNode.toString();
                    break;
                case 1:
                    value = "" + controllerNode.getCtrlId();
                    break;
                case 2:
                    value = controllerNode.getSerialNo();
                    break;
                case 3:
                    // The status column yields one of the two icons, depending on whether the node
                    // reports itself up.
                    value = controllerNode.isCtrlNodeUp() ? upImage : downImage;
                    break;
                case 4:
                    // The software version is shown with a C prefix, so a value 5 reads C5.
                    value = "C" + controllerNode.getControllerSysConfig().getControllerMiscConfig().getSwVersion();
                    break;
                case 5:
                    value = RenratorIpAddress.getIpAddressString(controllerNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlIpAddr());
                    break;
                case 6:
                    value = controllerNode.getControllerSysConfig().getControllerMiscConfig().getLocation();
                    break;
                case 7:
                    value = controllerNode.getModelDescription();
                    break;
                default:
                    return "Unknown value";
            }
        } catch (Exception e) {
            Debug.print("ControllerInventoryTableModel:Got invalid value col = " + column);
        }
        return value;
    }

    public int getRowCount() {
        if (ftCtrlCollection != null) {
            // Each row count re-fetches the remote collection, so the table tracks added and
            // removed nodes at the cost of a full walk per call.
            updateControllerCollection();
            return ctrlCollection.size();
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
                // Fixed controller id used only by this viewer.
                int ctrlId = 1001;
                RenratorJTablePanel panel = new RenratorJTablePanel(new ControllerInventoryTableModel(ctrlId));
                new StatusDialog(new JFrame(), true, Utils.getBundleString("Controller_Inventory_Table"), panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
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
