/*
 * Shows one row per node being upgraded, with name, firmware version, an Upgrade checkbox and a
 * status cell, and also serves as the progress monitor that receives upgrade results. updateStatus
 * matches each result to a row by node unique ID and stores it in that row's entry. It then fires
 * a full data change, puts the mean progress into the upgrade dialog's title and decides whether
 * to tell the dialog the upgrade is over. The Upgrade checkbox is editable only while selectable
 * is true. Rows are found by a linear scan of the entry array.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.ImageUpgradeDialog;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.upgrade.UpgradeProgressMonitor;
import com.renrator.nms.upgrade.UpgradeResult;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;
import java.rmi.RemoteException;

public class ImageUpgradeTableModel extends RenratorTableModel implements UpgradeProgressMonitor
{
    private UpgradeTableEntry[] dataModel = new UpgradeTableEntry[0];

    /**
     * Gates editing of column 2 from the table only; direct setValueAt calls still write, and
     * changing it fires no event.
     */
    private boolean selectable = true; 
    
    private static final String[] columns = {
            Utils.getBundleString("Node_Name"),
            Utils.getBundleString("Firmware_Version"),
            Utils.getBundleString("Upgrade"),
            Utils.getBundleString("Status")
    };
    private static final String[] columnTooltips = {
               Utils.getBundleString("Node_Name"),
       Utils.getBundleString("Current_Firmware_Version"),
       Utils.getBundleString("Upgrade_nodes"),
       Utils.getBundleString("Upgrade_Status")
    };
    private static final int[] columnWidths = {200, 90, 60, 140};
    /**
     * Declaring UpgradeResult for column 3 lets the table pick whatever renderer is registered for
     * that class for the status cell.
     */
    private static final Class[] types = {
        String.class, String.class, Boolean.class, UpgradeResult.class
    };

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    public void setUpgradeSelectable(boolean state) {
        selectable = state;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (columnIndex == 2 && selectable) {
            return true;
        } else {
            return false;
        }
    }
    
    public ImageUpgradeTableModel(UpgradeTableEntry[] dataModel) {
        this.dataModel = dataModel;
    }

    public void updateTable(UpgradeTableEntry[] dataModel) {
        this.dataModel = dataModel;
        fireTableDataChanged();
    }

    public UpgradeTableEntry[] getDataModel() {
        return dataModel;
    }

    @Override
    public void setValueAt(Object aValue, int row, int column) {
        if (column == 2) {
            // Other columns are ignored; only the upgrade flag is writable.
            dataModel[row].setUpgradeFlag((Boolean) aValue);
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        switch (column) {
            case 0:
                return dataModel[row].getNodeDisplayName();
            case 1:

                return dataModel[row].getFirmwareVersion();
            case 2:
                return dataModel[row].getUpgradeFlag();
            case 3:
                return dataModel[row].getResult();
        }
        return "Unknown Value";
    }

    @Override
    public int getRowCount() {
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
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                int meshId = 0;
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

    @Override
    public void updateStatus(UpgradeResult[] results) throws RemoteException 
    {
        String fn = "ImageUpgradeTableModel::updateStatus: ";
   	boolean upgradeCompleted = true;
        boolean activationFlagEnabled = true;
        boolean activationStarted = false;
        // Starts true and is cleared by any matched result with error code 0, so with no matched
        // results it stays true.
        boolean errorDetectedOnAll = true;
        boolean errorDetected = false;
        int totalPro = 0;
        int progressCount = 0;
        boolean notifySwingWorker = false;
        for (int i = 0; i < results.length; i++) 
        {
        	Debug.print("result[s" + i + "]:" + results[i]);
            // Results whose node has no row are logged and left out of every flag and of the
            // percentage.
            int row = getRowNum(results[i].getNodeUniqueId());

            if (row != -1) 
            {
            	int progress = results[i].getProgress();
            	totalPro += progress;
            	progressCount++;
            	NmsClientLogManager.getLogger().info("ImageUpgradeTableModel: current progress received for " + results[i].getNodeUniqueId() + " is = " + progress + ", totalProgress = " + totalPro + ", progressCount = " + progressCount);
            	// A failed node counts as finished whatever its progress, so upgradeCompleted
            	// turns false only for an error-free node still below 100.
            	if(results[i].getErrorCode()==0 && progress <100 )
            	{
            		upgradeCompleted=false;
            	}
            	if (results[i].getErrorCode() == 0) 
            	{
                    errorDetectedOnAll = false;
                }
                if (results[i].getErrorCode() != 0) 
                {
                    errorDetected = true;
                }
                if (!results[i].getActivationFlag()) 
                {
                    activationFlagEnabled = false;
                }
                if (results[i].isActivated()) 
                {
                    activationStarted = true;
                }
                
                // The status column reads this stored result through getResult.
                dataModel[row].setResult(results[i]);
            } 
            else
            {
            	NmsClientLogManager.getLogger().info("ImageUpgradeTableModel: row not found for " + results[i].getNodeUniqueId());
        	
            }

        }

        fireTableDataChanged();
        // and we also need to update the title showing percent complete.
        int percent = progressCount == 0 ? 0 : totalPro/progressCount;
        NmsClientLogManager.getLogger().info("ImageUpgradeTableModel: progress % = " + percent + ", totalProgress = " + totalPro + "progressCount = " + progressCount);
        
        // Skipped only when the dialog is both stopped and in its retry state.
        if (!ImageUpgradeDialog.getInstance().isStop() || !ImageUpgradeDialog.getInstance().isRetryState()) 
        {
            ImageUpgradeDialog.getInstance().setTitle(Utils.getBundleString("Firmware_Upgrade_Progress") + ":" + percent + "% " + Utils.getBundleString("complete"));
        }
         
        // Once every matched node is finished, the dialog is told if activation was not requested
        // on every node, if some node has activated, or if any error came back or no result
        // matched; otherwise it waits for a later update. With no results at all,
        // errorDetectedOnAll stays true, so the dialog is notified at once.
        if (upgradeCompleted) 
        {
        	Debug.D4_UPGRADE(fn + "upgrade completed. activationFlagEnabled=" + activationFlagEnabled + ",activationStarted=" + activationStarted + ", errorDetectedOnAll=" + errorDetectedOnAll + ", results.length=" + results.length);
            if (activationFlagEnabled) 
            {
                if (activationStarted) 
                {
                    notifySwingWorker = true;
                } else if (errorDetectedOnAll || errorDetected) 
                {
                    notifySwingWorker = true;
                }
            } 
            else 
            {
                notifySwingWorker = true;
            }
        }
        if (notifySwingWorker) 
        {
        	Debug.D3_UPGRADE(fn + " notifying swing worker.  Intend to end this upgrade task.");
            ImageUpgradeDialog.getInstance().upgradeComplete();
        }
    }

    /**
     * Returns the first matching index, or -1 when no entry has that ID; the cost grows linearly
     * with the row count.
     */
    public int getRowNum(int nodeUniqueId) 
    {
        for (int i = 0; i < dataModel.length; i++) 
        {
            if (dataModel[i].getNodeUniqueId() == nodeUniqueId) 
            {
                return i;

            }

        }
        return -1;
    }

    public void clearAllUpgradeFlag()
    {
    	for (int i = 0; i < dataModel.length; i++) 
        {
            dataModel[i].setUpgradeFlag(false);
        }
    	// One data change after clearing every row makes the checkboxes redraw unchecked.
    	fireTableDataChanged();
    }
    
    
    /**
     * Sets the flag on every row with that ID, not only the first, and fires no table event,
     * unlike clearAllUpgradeFlag.
     */
    public void setUpgradeFlag(int nodeId, boolean flag)
    {
        for (int i = 0; i < dataModel.length; i++) 
        {
            if(dataModel[i].getNodeUniqueId()==nodeId)
            {
                dataModel[i].setUpgradeFlag(flag);
            }
        }
        
    }
    
}
