/*
 * A Swing table model that shows a list of the panel's RadioConfigItem entries in two string
 * columns, mode and channel. It also supplies the column widths and tooltips that
 * RenratorJTablePanel applies. The panel swaps in a fresh list through updateTable, fires the
 * change event itself, and reads rows back by model index through getRadioConfigItem.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.util.Debug;

import java.util.LinkedList;

public class CisMobileNodeScanListTableModel extends RenratorTableModel {

    /**
     * Headers and tooltips are looked up in the bundle once, when the class loads; in every array
     * here index 0 is mode and index 1 is channel.
     */
    private final static String[] columns = {
        Utils.getBundleString("Mode"), Utils.getBundleString("Channel")
    };
    private final static String[] columnTooltips = {
        Utils.getBundleString("Mode"), Utils.getBundleString("Channel")
    };
    private final static int[] columnWidths = {
        150,/*mode*/
        80/*channel*/
    };
    private final static Class[] types = {
        String.class,/*mode name*/
        String.class/*channel name*/
    };
    
    private LinkedList<CisMobileNodeScanListPanel.RadioConfigItem> chnInfoList;
//////////////////////////////////////////Creator of this Class///////////////////////////////////////////// 

    public CisMobileNodeScanListTableModel(LinkedList<CisMobileNodeScanListPanel.RadioConfigItem> chnInfoList) {
        this.chnInfoList = chnInfoList;
    }
////////////////////////////////////////////**To Update the Table With new List of Channels**//////////////////////////////////////////// 
    public void updateTable(LinkedList<CisMobileNodeScanListPanel.RadioConfigItem> chnInfoList){
        // Only replaces the list reference. The caller must fire a table change, as the panel's
        // updateTable does, before the view refreshes.
        this.chnInfoList = chnInfoList;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object value = "";
        // The row lookup sits outside the try, so a row index past the end of the list throws from
        // here. Only failures inside the switch are logged, and any column other than 0 or 1
        // returns the empty string.
        CisMobileNodeScanListPanel.RadioConfigItem rci = chnInfoList.get(rowIndex);

        try {
            switch (columnIndex) {
                case 0:
                    value = rci.getModeString();
                    break;
                case 1:
                    value = rci.getChannelString();
                    break;
            }
        } catch (Exception e) {
            Debug.print("Got invalid value " + rci + "row = " + rowIndex + " col = " + columnIndex);
        }

        return value;
    }
    
    /**
     * Takes a model index; the panel converts view rows through the sorter before calling this.
     */
    public CisMobileNodeScanListPanel.RadioConfigItem getRadioConfigItem(int rowIndex) {
        return chnInfoList.get(rowIndex);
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

    @Override
    public int getRowCount() {
        return chnInfoList.size();


    }

    @Override
    public int getColumnCount() {
        return columns.length;

    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];

    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }
    
    /**
     * Shows one hand-built row in a modal StatusDialog on the event dispatch thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                String[][] test = new String[1][2];
                byte mode = 5;
                short channel = 150;
                byte bandwidth = NodeRadioConfig2.getChannelBandWidth((short)mode, channel);
                
                String modeString = RegionRadioBoundsUtil.getDisplayFromMode(mode,channel,bandwidth);
                String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0,mode,channel,null);
                
                // RadioConfigItem is a non-static inner class, so a panel must be constructed to
                // act as its enclosing instance.
                CisMobileNodeScanListPanel.RadioConfigItem rci = (new CisMobileNodeScanListPanel(new CisNode())).new RadioConfigItem(mode,channel);
                rci.setModeString(modeString);
                rci.setChannelString(channelString);
                LinkedList<CisMobileNodeScanListPanel.RadioConfigItem> list = new LinkedList<CisMobileNodeScanListPanel.RadioConfigItem>();
                list.add(rci);
                
                RenratorJTablePanel panel = new RenratorJTablePanel(new CisMobileNodeScanListTableModel(list));
                new StatusDialog(new javax.swing.JFrame(), true, "Channel List", panel).setVisible(true);
                
                panel.setColumnWidthAndTooltips();
            }
        });
    }
}
