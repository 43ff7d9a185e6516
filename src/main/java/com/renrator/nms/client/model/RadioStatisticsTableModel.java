/*
 * Presents the per-radio traffic and error counters of one NmsNode as a read-only, ten-column
 * table. The row count is the node's radio count. Each row reads the matching entry of the
 * diagnostics radio array, fetched anew on every cell read, so repaints show current values.
 * Column 0 is a one-based radio number computed from the row, not stored data. Reading cell (0,0)
 * notifies the parent StatsInterfacePanel, which must already have been set through
 * setParentPanel.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatsInterfacePanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class RadioStatisticsTableModel extends RenratorTableModel implements TlvConstants  
{
    /**
     * The order of this array fixes the column indices used by getValueAt, columnTooltips,
     * columnWidths and types, so all of them must stay aligned.
     */
    private static final String[] columns = 
    {
        Utils.getBundleString("Radio_Number"),
        Utils.getBundleString("Input_Packets"),
        Utils.getBundleString("Output_Packets"),
        Utils.getBundleString("Input_Bytes"),
        Utils.getBundleString("Output_Bytes"),
        Utils.getBundleString("Transmit_Errors"),
        Utils.getBundleString("Receive_Errors"),
        Utils.getBundleString("Retransmitted_Packets"),
        Utils.getBundleString("Retransmitted_Failed_Packets"),
        Utils.getBundleString("Dropped_Packets")
    };

    private static final String[] columnTooltips = 
    {
        Utils.getBundleString("Radio_Number"),
        Utils.getBundleString("Packets_received_on_this_radio"),
        Utils.getBundleString("Packets_transmitted_on_this_radio"),
        Utils.getBundleString("Bytes_transmitted_on_this_radio"),
        Utils.getBundleString("Bytes_received_on_this_radio"),
        Utils.getBundleString("Transmission_Errors"),
        Utils.getBundleString("Receive_Errors"),
        Utils.getBundleString("Retransmitted_Packets"),
        Utils.getBundleString("Retransmitted_Packets_Failed"),
        Utils.getBundleString("Dropped_Packets")
    };
    
    private static final int[] columnWidths =
    {
        100,
        100,
        100,
        80,
        100,
        120,
        100,
        140,
        180,
        120
    };
    
    /**
     * Column 0 is Integer because getValueAt boxes the int radioIndex + 1 there. All other columns
     * are boxed as Long.
     */
    private static final Class[] types = new Class [] 
    {
        Integer.class,
        Long.class, 
        Long.class, 
        Long.class, 
        Long.class,
        Long.class,
        Long.class,
        Long.class,
        Long.class,
        Long.class
    };
    
    @Override
    public Class getColumnClass(int columnIndex) 
    {
       return types [columnIndex];
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) 
    {
        return false;
    }

    private NmsNode referenceNode = null;
    private StatsInterfacePanel parentPanel;
    public RadioStatisticsTableModel(NmsNode node)
    {
        this.referenceNode = node;
    }
    
    @Override
    public Object getValueAt(int row, int column)
    {

        // Diagnostics are fetched on each call and not cached in the model.
        NodeSysDiagnostics sd = referenceNode.getNodeSysDiagnostics();
        referenceNode.getNumRadios();
        // Rows map straight to radio array slots, with no skipping of unused entries.
        int radioIndex=row;
        Object value = "";

        // There is no try/catch here, so a row past the end of getRp() or missing diagnostics
        // throws to the caller.
        switch (column)
        {
            case 0:
                    // Row 0 shows radio 1, row 1 shows radio 2, and so on.
                    value = radioIndex + 1;
                    break;
            case 1:
                    value = new Long(sd.getRp()[radioIndex].getInPkt());
                    break;
            case 2:
                    value = new Long(sd.getRp()[radioIndex].getOpPkt());
                    break;
            case 3:
                    value = new Long(sd.getRp()[radioIndex].getInBytes());
                    break;
            case 4:
                    value = new Long(sd.getRp()[radioIndex].getOpBytes());
                    break;
            case 5:
                    value = new Long(sd.getRp()[radioIndex].getTxError());
                    break;
            case 6:
                    value = new Long(sd.getRp()[radioIndex].getRxError());
                    break;
            case 7:
                    value = new Long(sd.getRp()[radioIndex].getRetPkt());
                    break;
            case 8:
                    value = new Long(sd.getRp()[radioIndex].getRetFailPkt());
                    break;
            case 9:
                    value = new Long(sd.getRp()[radioIndex].getDrpPkt());
                    break;
            default:
            // Reached only for a column index of 10 or more, since getColumnCount is 10. In that
            // case the refresh notice is skipped.
            return "Unknown value";
        }
        // A read of cell (0,0) is reported to the parent panel as a refresh, so parentPanel must
        // be set before the table is shown.
        if (row==0&&column==0)
            parentPanel.refreshedLastTime();

        return value;
    }
    
    @Override
    public int getRowCount()
    {
        // Every row resolves only if the node's diagnostics hold at least this many radio entries.
        return referenceNode.getNumRadios();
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
                RenratorJTablePanel panel = new RenratorJTablePanel(new RadioStatisticsTableModel(n));
                new StatusDialog(new JFrame(), true, "Node Statistics Table", 
                            panel).setVisible(true);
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
