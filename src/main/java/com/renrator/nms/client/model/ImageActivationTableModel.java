/*
 * Presents nodes with an uncommitted image version and a per-row activation checkbox. It is backed
 * by one of two entry arrays: plain upgrade entries or FMC node entries. The boolean chosen at
 * construction decides which array every read, write and row count uses. Each updateTable overload
 * replaces only its own array and fires a full data change. Only the checkbox column is editable,
 * and edits go to the chosen entry's upgrade flag.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.cis.FmcNodesUpgradeTableEntry;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class ImageActivationTableModel extends RenratorTableModel {

    /**
     * Read only when fmcData is false; the empty default is replaced by the constructor argument.
     */
    UpgradeTableEntry[] dataModel = new UpgradeTableEntry[0];
    FmcNodesUpgradeTableEntry[] fmcDataModel = new FmcNodesUpgradeTableEntry[0];
    /**
     * Fixed at construction, since no method changes it; calling the updateTable overload for the
     * array it does not select changes nothing the table shows.
     */
    boolean fmcData = false;

    private static final String[] columns = {
        Utils.getBundleString("Node_Name"),
        Utils.getBundleString("Uncommitted_Version"),
        Utils.getBundleString("Activate"),};
    private static final String[] columnTooltips = {
        Utils.getBundleString("Node_Name"),
        Utils.getBundleString("Stative_image_version_of_the_node"),
        Utils.getBundleString("Activate_uncommitted_image_version")
    };
    private static final int[] columnWidths = {200, 100, 60};
    /**
     * Declaring Boolean for column 2 lets a JTable render and edit that column as a checkbox by
     * default.
     */
    private static final Class[] types = {
        
        String.class, String.class, Boolean.class};

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the activation checkbox accepts edits; name and version stay read-only.
        if (columnIndex == 2) {
            return true;
        } else {
            return false;
        }
    }

    public ImageActivationTableModel(UpgradeTableEntry[] dataModel) {
        // Passes a null FMC array, which is never read because the flag is false.
        this(dataModel, null, false);
    }

    public ImageActivationTableModel(UpgradeTableEntry[] dataModel, FmcNodesUpgradeTableEntry[] fmcData, boolean fmc) {
    	this.dataModel = dataModel;
        fmcDataModel = fmcData;
        this.fmcData = fmc;
    }

    public void updateTable(UpgradeTableEntry[] dataModel) {
        this.dataModel = dataModel;
        fireTableDataChanged();
    }
    
    public void updateTable(FmcNodesUpgradeTableEntry[] dataModel) {
        fmcDataModel = dataModel;
        fireTableDataChanged();
    }    

    public UpgradeTableEntry[] getDataModel() {
        return dataModel;
    }

    public FmcNodesUpgradeTableEntry[] getFmcDataModel() {
        return fmcDataModel;
    }    

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // Writes to columns 0 and 1 are dropped silently, with no event fired.
        if (column == 2) {
            if (fmcData) {
            	fmcDataModel[row].setUpgradeFlag((Boolean) aValue);
            } else {
            	dataModel[row].setUpgradeFlag((Boolean) aValue);
            }
            
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        switch (column) {
            case 0:
            	// Every column reads from the array selected by fmcData, so both arrays must
            	// expose the same three getters.
            	if (fmcData) {
            		return fmcDataModel[row].getNodeDisplayName();
            	}
                return dataModel[row].getNodeDisplayName();
            case 1:

            	if (fmcData) {
            		return fmcDataModel[row].getFirmwareVersion();
            	}
                return dataModel[row].getFirmwareVersion();
            case 2:
            	if (fmcData) {
            		return fmcDataModel[row].getUpgradeFlag();
            	}
                return dataModel[row].getUpgradeFlag();
        }
        // Reached for any column index outside 0 to 2.
        return "Unknown Value";
    }

    @Override
    public int getRowCount() {
    	if (fmcData) {
    		return fmcDataModel.length;
    	}
        return dataModel.length;
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

     public static void main(String[] args) {
        // Builds the dialog on the Swing event thread, where Swing components are meant to be
        // created and shown.
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                int meshId = 0;

                UpgradeTableEntry[] upgradeTableEntry = new UpgradeTableEntry[0];

                StatusDialog dialog;

                // The model starts with zero rows, so the dialog shows only headers.
                RenratorJTablePanel panel = new RenratorJTablePanel(new ImageActivationTableModel(upgradeTableEntry));

                dialog = new StatusDialog(new JFrame(), true, "Upgrade Table", panel);


                dialog.setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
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
}
