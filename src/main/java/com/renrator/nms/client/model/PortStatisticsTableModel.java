/*
 * Presents the per-port traffic counters of one NmsNode as a read-only, seven-column table for a
 * RenratorJTablePanel. Every cell read fetches the node's current NodeSysConfig and
 * NodeSysDiagnostics, so the model keeps no copy and a repaint shows the latest figures. Rows are
 * only the interface slots whose ifIndex is not -1. rowToIndex maps a visible row back to its
 * slot, and that slot number also indexes the diagnostics port array. setParentPanel must be
 * called before the panel reads cell (0,0), because that read reports a refresh to the panel.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatsInterfacePanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.InterfaceManagerConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class PortStatisticsTableModel extends RenratorTableModel implements TlvConstants
{
    /**
     * Header text comes from the resource bundle. The order of this array fixes the column indices
     * used by getValueAt, columnTooltips, columnWidths and types, so all five must stay aligned.
     */
    private static final String[] columns =
    {
        Utils.getBundleString("Port"),
        Utils.getBundleString("Input_Packets"),
        Utils.getBundleString("Output_Packets"),
        Utils.getBundleString("Input_Bytes"),
        Utils.getBundleString("Output_Bytes"),
        Utils.getBundleString("Packet_Collisions"),
        Utils.getBundleString("Receive_Errors")
    };

    private static final String[] columnTooltips =
    {
        Utils.getBundleString("Ethernet_port_number"),
        Utils.getBundleString("Packets_received_on_this_port"),
        Utils.getBundleString("Packets_transmitted_on_this_port"),
        Utils.getBundleString("Bytes_received_on_this_port"),
        Utils.getBundleString("Bytes_transmitted_on_this_port"),
        Utils.getBundleString("Packets_transmitted_on_this_port_which_collide_due_to_traffic_congestion"),
        Utils.getBundleString("Packets_received_with_errors")
    };
    
    private static final int[] columnWidths = 
    {
        90,
        100,
        100,
        100,
        100,
        100,
        100
    };

    /**
     * Every column, the port number included, is declared Long to match the Long objects that
     * getValueAt builds.
     */
    private static final Class[] types = new Class [] {Long.class, Long.class, Long.class, Long.class, Long.class ,Long.class, Long.class};
    
    @Override
    public Class getColumnClass(int columnIndex) {
       return types [columnIndex];
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    private NmsNode referenceNode = null;
    private StatsInterfacePanel parentPanel;
    public PortStatisticsTableModel(NmsNode node)
    {
        this.referenceNode = node;
    }
    
    @Override
    public Object getValueAt(int row, int column)
    {
        NodeSysDiagnostics sd = referenceNode.getNodeSysDiagnostics();
        Object value = "";
        int index= rowToIndex(row);
        try 
        {
            switch (column)
            {
                // The port column shows the slot's ifIndex converted through
                // interfaceMgrIfIdx2SilkScreenIdx of the node config, not the raw ifIndex.
                case 0:
                {
                    NodeSysConfig sc=referenceNode.getNodeSysConfig();
                    value = new Long(sc.interfaceMgrIfIdx2SilkScreenIdx(sd.getPp()[index].getIfIndex()));
                    break;
                }
                case 1:
                    value = new Long(sd.getPp()[index].getInPkt());
                    break;
                case 2:
                    value = new Long(sd.getPp()[index].getOpPkt());
                    break;
                case 3:
                    value = new Long(sd.getPp()[index].getInBytes());
                    break;
                case 4:
                    value = new Long(sd.getPp()[index].getOpBytes());
                    break;
                case 5:
                    value = new Long(sd.getPp()[index].getColPkt());
                    break;
                case 6:
                    value = new Long(sd.getPp()[index].getRxError());
                    break;
                default:
                return "Unknown value";
            }
        } 
        catch (Exception e) 
        {
            // Any failure during the read, such as a slot beyond the diagnostics array or missing
            // config, shows the text "Unknown value" instead of a number. It also skips the
            // refresh notice below.
            return "Unknown value";
        }
        // A read of cell (0,0) serves as the signal that the table was refreshed. parentPanel must
        // be set by then, or this call fails.
        if (row==0&&column==0)
            parentPanel.refreshedLastTime();

        return value;
    }
    
    /**
     * Maps a visible row to an interface slot by counting only slots whose ifIndex is not -1. For
     * ifIndex values 5, -1, 7, 9 and row 1, the loop counts slot 0, skips slot 1, counts slot 2,
     * then stops with index 3 and returns 2.
     */
    private int rowToIndex(int row)
    {
        NodeSysConfig nodeSysConfig = referenceNode.getNodeSysConfig();
        InterfaceManagerConfig im;
        int portCount = 0;
        int index = 0;

        index = 0;
        // The loop has no upper bound of its own, so it relies on row being less than getRowCount.
        while (portCount <= row) {
            im = nodeSysConfig.getIm()[index];
            if (im.getIfIndex() != -1) {
                portCount++;
            }
            index++;
        }
        return index - 1;
    }

    @Override
    public int getRowCount() 
    {
        NodeSysConfig nodeSysConfig = referenceNode.getNodeSysConfig();
        InterfaceManagerConfig im;
        int portCount = 0;
        // Only the first four interface slots are examined, so at most four rows appear. It uses
        // the same ifIndex != -1 test as rowToIndex, which keeps rows and slots in step.
        for(int i=0; i<4;i++)
        {
            im = nodeSysConfig.getIm()[i];
            if (im.getIfIndex() != -1) 
            {
                portCount++;
            }
        }
        return portCount;
    }
    
    @Override
    public String getColumnName(int column)
    {
        return columns[column];
    }

    @Override
    public int getColumnCount() 
    {
        return columns.length;
    }
    
    /**
     * Opens the table for a fixed NmsNode in a StatusDialog on the Swing event thread.
     */
    public static void main(String[] args)
    {
        EventQueue.invokeLater(new Runnable()
        {
            public void run() 
            {
                NmsNode n=new NmsNode(0x0a000812 ,true);
                RenratorJTablePanel panel = new RenratorJTablePanel(new PortStatisticsTableModel(n));
                new StatusDialog(new JFrame(), true, "Node Statistics Table", panel).setVisible(true);
                panel.setColumnWidthAndTooltips();
            }
        });
    }
    
    /**
     * Returns the shared static array itself, so a caller that changes it affects every instance.
     */
    public String[] getColumns()
    {
        return columns;
    }
    
    public String[] getColumnTooltips()
    {
        return columnTooltips;
    }
    
    public int[] getColumnsWidths()
    {
        return columnWidths;
    } 
    
    /**
     * This panel receives refreshedLastTime whenever cell (0,0) is read.
     */
    public void setParentPanel(StatsInterfacePanel panel)
    {
        this.parentPanel = panel;
    }
}
