/*
 * Table model behind the node upgrade tables. It holds an array of UpgradeTableEntry rows and
 * shows one of four column layouts, picked by the table type given at construction. Three layouts
 * show a name, a group, the firmware version and an upgrade checkbox. The stop layout instead
 * shows the versions, a stop checkbox and the last UpgradeResult, and it keeps a list of stopped
 * node ids that survives data refreshes, which updateTable applies again to the checkboxes.
 * updateStatus writes incoming results into the rows whose node id matches.
 */
package com.renrator.nms.client.upgrade;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.client.model.UpgradeTableEntry;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.upgrade.UpgradeResult;
import com.renrator.nms.upgrade.UpgradeSchedulerStatusDTO;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;

public class FtNmsUpgradeNodesTableModel extends RenratorTableModel
{
    /**
     * Replaced as a whole by updateTable; the row indexes coming from the view index straight into
     * this array.
     */
    private UpgradeTableEntry[] dataModel = new UpgradeTableEntry[0];
    /**
     * Table type values. panelType uses them to pick the column names, tooltips, classes, widths
     * and edit rules; any value other than 0, 1 or 3 gets the FMC names and tooltips.
     */
    public static final int TABLE_MESH = 0;
    public static final int TABLE_AP = 1;
    public static final int TABLE_FMC = 2;
    public static final int TABLE_STOP = 3;
    /**
     * When false, no cell in any layout is editable; it is changed through setUpgradeSelectable.
     */
    private boolean selectable = true;
    /**
     * Set only in the constructor and with no setter, so a model keeps one layout for its whole
     * life.
     */
    private int panelType;
    // A list for storing the stopped nodes unique id's
    private ArrayList<Integer> stoppedList = new ArrayList<>();
    /**
     * Null when the model is built through the two-argument constructor, which turns off the
     * running-job check in isCellEditable.
     */
    private String jobName = "";

    private static final String[] columns_mesh =
        {Utils.getBundleString("HotPort_Name")
        , Utils.getBundleString("Mesh_ID")
        , Utils.getBundleString("Firmware_Version")
        , Utils.getBundleString("Upgrade")
        };
    private static final String[] columnTooltips_mesh =
        {Utils.getBundleString("HotPort_Name")
        , Utils.getBundleString("Mesh_ID")
        , Utils.getBundleString("Current_Firmware_Version")
        , Utils.getBundleString("Upgrade_nodes")
        };
    private static final String[] columns_fmc =
        {Utils.getBundleString("CIS_Name")
        , Utils.getBundleString("CIS_ID")
        , Utils.getBundleString("Firmware_Version")
        , Utils.getBundleString("Upgrade")
        };
    private static final String[] columnTooltips_fmc =
        {Utils.getBundleString("CIS_Name")
        , Utils.getBundleString("CIS_ID")
        , Utils.getBundleString("Current_Firmware_Version")
        , Utils.getBundleString("Upgrade_nodes")
        };
    private static final String[] columns_ap =
        {ApGuiUtils.getBundleString("HotPoint_Name")
        , ApGuiUtils.getBundleString("AP_Group_Name")
        , Utils.getBundleString("Firmware_Version")
        , Utils.getBundleString("Upgrade")
        };
    private static final String[] columnTooltips_ap =
        {ApGuiUtils.getBundleString("HotPoint_Name")
        , ApGuiUtils.getBundleString("AP_Group_Name")
        , Utils.getBundleString("Current_Firmware_Version")
        , Utils.getBundleString("Upgrade_nodes")
        };
    /**
     * Widths shared by the three four-column layouts, in column order.
     */
    private static final int[] columnWidths =
        {150, 100, 90, 60};

    /**
     * A Boolean class for column 3 lets a JTable draw and edit that column as a checkbox.
     */
    private static final Class[] types =
        {String.class, String.class, String.class, Boolean.class};
    
    private static final String[] columns_stop =
        {Utils.getBundleString("Node_Name")
        , Utils.getBundleString("Firmware_Version")
        , Utils.getBundleString("Uncommitted_Version")
        , Utils.getBundleString("Stop")
        , Utils.getBundleString("Status")
        };

    private static final String[] columnTooltips_stop =
        {Utils.getBundleString("Node_Name")
        , Utils.getBundleString("Current_Firmware_Version")
        , Utils.getBundleString("Uncommitted_Version")
        , Utils.getBundleString("Stop")
        , Utils.getBundleString("Upgrade_Status")
        };
    /**
     * One width for each stop column, in order; the Status column gets most of the room.
     */
    private static final int[] columnWidths_stop =
            {140, 40, 50, 10, 280};

    private static final Class[] types_stop =
        {String.class, String.class, String.class, Boolean.class, UpgradeResult.class};     

    @Override
    public Class getColumnClass(int columnIndex) 
    {
        if (panelType == TABLE_STOP) return types_stop[columnIndex];
        return types[columnIndex];
    }
    
    public void setUpgradeSelectable(boolean state)
    {
        selectable = state;
    }

    /*
    Asks the server over RMI whether the scheduled job with the given name is still running.
    */
    private boolean isJobRunning(String name)
    {
        try 
        {
            // Makes a remote call every time it runs. It returns true only when the reported
            // execution status equals 1; any other status, or any exception (a null status object
            // included), gives false after the error is logged.
            UpgradeSchedulerStatusDTO currentUpgStatus = NmsRmiUtil.getRmiRemoteObject().getCurrentUpgradeSchedulerStatus(RenratorUtil.getClientId(), name);
            if(currentUpgStatus.getExecutionStatus() != 1) return false;
        } 
        catch (Exception ex) {
            NmsClientLogManager.getLogger().severe(ex);
            return false;     
        }
        return true;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {

        // Only column 3 is ever editable; outside the stop layout it just needs the model to be
        // selectable.
        if (columnIndex == 3 && selectable && (panelType != TABLE_STOP)) return true;
        if (columnIndex == 3 && selectable && (panelType == TABLE_STOP)) {
            UpgradeResult result = dataModel[rowIndex].getResult();
            
            // With a job name, a job not reported as running locks every stop checkbox; without a
            // name this check is skipped.
            if(jobName != null)
            {
                // Checking whether job is still running
                if(!isJobRunning(jobName)) return false;
            }

            if(result != null)
            {
                // Rows whose result carries error code 34 or 183 stay locked, and
                // updateStopListToData has already marked them as stopped.
                if (result.getErrorCode() == 34
                || result.getErrorCode() == 183) return false;
            }
            return true;
        }
        return false;
    }

    public FtNmsUpgradeNodesTableModel(UpgradeTableEntry[] dataModel, int tableType)
    {
        // Passes a null job name on, so stop tables built this way never ask the scheduler.
        this(null, dataModel, tableType);
    }

    public FtNmsUpgradeNodesTableModel(String jobName,UpgradeTableEntry[] dataModel, int tableType)
    {
        this.jobName = jobName;
        this.dataModel = dataModel;
        this.panelType = tableType;
        // This works here because the field initializer sets stoppedList before the constructor
        // body runs. The list is empty at this point, so only rows with an error code get flagged.
        updateStopListToData();
    }
          
    public void updateTable(UpgradeTableEntry[] dataModel)
    {
        this.dataModel = dataModel;
        // Applies the stopped list again before listeners are notified. For example, if the user
        // stopped node 7 earlier, a fresh array with node 7 unflagged still shows it checked.
        updateStopListToData();
        this.fireTableDataChanged();
    }

    public UpgradeTableEntry[] getDataModel()
    {
        return dataModel;
    }

    /**
     * Keeps the stop checkboxes in line with the list of stopped nodes.
     * It is called whenever the data model is set.
     */
    private void updateStopListToData()
    {
        // Only adds ids and sets flags; an entry whose node is not in the list keeps the flag it
        // arrived with.
        if(panelType == TABLE_STOP)
        {
            for(int i = 0; i < dataModel.length; i++)
            {
                int nodeId = dataModel[i].getNodeUniqueId();
                UpgradeResult result = dataModel[i].getResult();
                // Nodes whose result already carries one of these error codes count as stopped
                if(result != null && ((result.getErrorCode() == 34
                || result.getErrorCode() == 183))
                && !getStoppedList().contains(nodeId))
                {
                    getStoppedList().add(nodeId);
                }

                /*
                Flagging the checkbox if node is stopped
                */
                if(getStoppedList().contains(nodeId))
                {
                    dataModel[i].setUpgradeFlag(true);
                }
            }
        }
    }

    @Override
    public void setValueAt(Object aValue, int row, int column)
    {
        if (column == 3 && (panelType != TABLE_STOP))
        {
            // Outside the stop layout the checkbox only updates the entry; no id list is kept.
            dataModel[row].setUpgradeFlag((Boolean) aValue);
            fireTableCellUpdated(row, column);
        }

        if (column == 3 && (panelType == TABLE_STOP))
        {
            // In the stop layout the id list follows the checkbox, with no duplicate ids.
            boolean stopFlag = (Boolean)aValue;
            dataModel[row].setUpgradeFlag((Boolean) aValue);
            int nodeId = dataModel[row].getNodeUniqueId();
            if(stopFlag)
            {
                if(!getStoppedList().contains(nodeId))
                getStoppedList().add(nodeId);
                
            }
            // stopFlag is false
            else
            {
                // Integer.valueOf makes this List.remove(Object), which removes the id by value. A
                // plain int would call remove(int) and drop the element at that position instead.
                getStoppedList().remove(Integer.valueOf(nodeId));
            }
            fireTableCellUpdated(row, column);
        }
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        if (panelType == TABLE_STOP)
        {
            switch (column)
            {
                case 0:
                    return dataModel[row].getNodeDisplayName();
                case 1:
                    // Joining with an empty string turns the version into a String, which matches
                    // the stop layout's column class.
                    return ""+dataModel[row].getFirmwareVersion();
                case 2:
                    String uncommittedVersion = dataModel[row].getUncommittedVersion();
                    // A missing or all-zero uncommitted version is shown as NA.
                    if(uncommittedVersion == null || uncommittedVersion.equals("0.0.0.0")) uncommittedVersion = "NA";
                    return uncommittedVersion;
                case 3:
                    return dataModel[row].getUpgradeFlag();
                case 4:
                    return dataModel[row].getResult();
                default:
                    return "Unknown Value";
            }
        }
        else
        {
            switch (column)
            {
                case 0:
                    return dataModel[row].getNodeDisplayName();
                case 1:
                    return dataModel[row].getNodeGroupId();
                case 2:
                    return dataModel[row].getFirmwareVersion();
                case 3:
                    return dataModel[row].getUpgradeFlag();
                default:
                    return "Unknown Value";
            }
        }
    }

    @Override
    public int getRowCount()
    {
        return dataModel.length;
    }

    @Override
    public int getColumnCount()
    {
        // Any panelType other than stop, mesh or AP falls through to the FMC layout, the same
        // fallback the name and tooltip lookups use.
        if (panelType == TABLE_STOP) return columns_stop.length;
        if (panelType == TABLE_MESH) return columns_mesh.length;
        if (panelType == TABLE_AP) return columns_ap.length;
        return columns_fmc.length;
    }

    @Override
    public String getColumnName(int column)
    {
        if (panelType == TABLE_STOP) return columns_stop[column]; 
        if (panelType == TABLE_MESH) return columns_mesh[column];
        if (panelType == TABLE_AP) return columns_ap[column];
        return columns_fmc[column];
    }

    public String[] getColumns()
     {
         if (panelType == TABLE_STOP) return columns_stop;
         if (panelType == TABLE_MESH) return columns_mesh;
         if (panelType == TABLE_AP) return columns_ap;
         return columns_fmc;
     }
    
    @Override
    public String[] getColumnTooltips()
    {
        if (panelType == TABLE_STOP) return columnTooltips_stop;
        if (panelType == TABLE_MESH) return columnTooltips_mesh;
        if (panelType == TABLE_AP) return columnTooltips_ap;
        return columnTooltips_fmc;
    }

    @Override
    public int[] getColumnsWidths()
    {
        if (panelType == TABLE_STOP) return columnWidths_stop;
        return columnWidths;
    }
    
    public int getRowNum(int nodeUniqueId)
    {
        // A linear scan that returns the first row with that id, or -1 when none matches;
        // updateStatus relies on -1 to skip results for nodes not in this table.
        for (int i = 0; i < dataModel.length; i++)
        {
            if (dataModel[i].getNodeUniqueId() == nodeUniqueId) return i;
        }
        return -1;
    }

    public void clearAllUpgradeFlag()
    {
        // Resets only the row flags. Stopped ids stay in stoppedList, so the next updateTable
        // checks them again.
        for (int i = 0; i < dataModel.length; i++)
        {
            dataModel[i].setUpgradeFlag(false);
        }
        fireTableDataChanged();
    }

    public void setUpgradeFlag(int nodeId, boolean flag)
    {
        // Sets every row with that id, not just the first. It fires no table event, so a visible
        // table shows the change only after some later update event.
        for (int i = 0; i < dataModel.length; i++)
        {
            if (dataModel[i].getNodeUniqueId() == nodeId)
            {               
                dataModel[i].setUpgradeFlag(flag);
            }
        }
    }

    public void updateStatus(UpgradeResult[] results) throws RemoteException
    {
        final String fn = "FtNmsUpgradeNodesTableModel::updateStatus: ";
        boolean upgradeCompleted = true;

        boolean activationFlagEnabled = true;
        boolean activationStarted = false;
        boolean errorDetectedOnAll = true;
        boolean errorDetected = false;

        // The sum and count cover only results whose node has a row, so the average below ignores
        // results that matched no row.
        int totalPro = 0;
        int progressCount = 0;

        for (int i = 0; i < results.length; i++)
        {
            Debug.print("result[s"+i+"]:" + results[i]);
            int row = getRowNum(results[i].getNodeUniqueId());

            if (row != -1)
            {
                int progress = results[i].getProgress();
                totalPro += progress;
                progressCount++;
                NmsClientLogManager.getLogger().info("FtNmsUpgradeNodesTableModel: current progress received for "+results[i].getNodeUniqueId()
                    +" is = "+progress+", totalProgress = "+totalPro+", progressCount = "+progressCount);

                if (results[i].getErrorCode() == 0 && progress < 100)
                {
                    upgradeCompleted = false;
                }

                if (results[i].getErrorCode() == 0) errorDetectedOnAll = false;
                if (results[i].getErrorCode() != 0) errorDetected = true;

                if (!results[i].getActivationFlag()) activationFlagEnabled = false;
                if (results[i].isActivated()) activationStarted = true;

                // The stored result feeds the Status column and the error-code checks in
                // isCellEditable and updateStopListToData.
                dataModel[row].setResult(results[i]);
            }else
            {
                NmsClientLogManager.getLogger().info("FtNmsUpgradeNodesTableModel: row not found for "+results[i].getNodeUniqueId());
            }
        }
        fireTableDataChanged();
        int percent = 0;

        // totalPro is above zero only if at least one row matched, so progressCount is at least 1
        // and the division cannot be by zero. For example, progress 40 and 85 on two rows gives
        // 125 / 2 = 62 after integer division, while all-zero progress leaves 0.
        if (results.length > 0 && totalPro > 0) percent = totalPro / progressCount;

        NmsClientLogManager.getLogger().info("FtNmsUpgradeNodesTableModel: progress % = "+percent+", totalProgress = "+totalPro+"progressCount = "+progressCount);
    }

    public int getUpgradeRowCount()
    {
        int count = 0;
        for (int i = 0; i < dataModel.length; i++)
        {
            // In the stop layout this also counts rows that were flagged automatically from the
            // stopped list.
            if (dataModel[i].getUpgradeFlag()) count++;
        }
        return count;
    }

    public ArrayList<Integer> getStoppedList()
    {
        // Returns the live list, not a copy, so callers that change it also change what
        // updateTable applies again.
        return stoppedList;
    }
}
