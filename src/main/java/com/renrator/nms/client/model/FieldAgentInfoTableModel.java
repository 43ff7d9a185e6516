/*
 * Shows field-agent licence data as a read-only five-column table: a system ID, a status string
 * and three licence counts per agent. updateData() fetches a FieldAgentInfoCollection over RMI, or
 * the overload takes one directly, and fillDataSet() flattens it into a fixed 100-row Object array
 * that the table callbacks read. Rows come from the stats map's keys, and each key is also used to
 * look up the matching auth record. getRowCount() caps the visible rows at the auth map's size or
 * 100, whichever is smaller.
 */
package com.renrator.nms.client.model;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;
import com.renrator.nms.license.FieldAgentStatsInfo;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.util.Debug;

import java.awt.EventQueue;

import javax.swing.JFrame;

public class  FieldAgentInfoTableModel  extends RenratorTableModel {

    private static final String[] columns = {Utils.getBundleString("System_ID"),Utils.getBundleString("Status"), Utils.getBundleString("Num_Nodes"), Utils.getBundleString("N-Mode Lic Count"), Utils.getBundleString("Dual Radio Lic Count")};
    private static final String[] columnTooltips = {Utils.getBundleString("System_ID"),Utils.getBundleString("Status"), Utils.getBundleString("Num_Nodes"), Utils.getBundleString("N-Mode Lic Count"), Utils.getBundleString("Dual Radio Lic Count")};
    private static final int[] columnWidths = {150, 100, 150, 250, 250};
    private static final Class[] types = {String.class, String.class, String.class, String.class, String.class};
    private FieldAgentInfoCollection faiCollection;
    /**
     * Fixed buffer of 100 rows by 5 columns; cells never written stay null, and fillDataSet
     * overwrites rows in place from index 0 without clearing them first.
     */
    Object[][] dataSet = new Object[100][5];

    public FieldAgentInfoTableModel() {
        // Construction makes a remote call at once; if it fails, faiCollection stays null and
        // getRowCount reports 0 rows.
        updateData();
    }

    public void updateData() {

        try {
            faiCollection = NmsRmiUtil.getRmiRemoteObject().getRemoteFieldAgentInfoCollection();
            fillDataSet();
        } catch (Exception e) {
            // Failures are only logged, so the table keeps whatever collection and rows it held
            // before.
            Debug.error(e);
        }
    }

    private void fillDataSet() {

        int idx =0;
        try {
            // Each key from the stats map is used as the System ID, and the same key picks the
            // agent's auth record; a missing auth record throws inside the loop.
            for(String mac : faiCollection.getStatsInfoCollection().keySet()) {
                if(idx < 100){ // dataSet holds at most 100 rows
                    FieldAgentStatsInfo statsInfo = faiCollection.getStatsInfoCollection().get(mac);
                    FieldAgentAuthInfo fai = faiCollection.getAuthInfoCollection().get(mac);
                    dataSet[idx][0] = mac;
                    // The numeric status code is used as an index into the shared status-string
                    // array, so a code outside that array's range throws.
                    dataSet[idx][1] = FieldAgentStatsInfo.getStatusString()[statsInfo.getStatus()];
                    // Columns 2 to 4 are the sizes of the agent's serial-number lists, so they are
                    // counts, not the serial numbers themselves.
                    dataSet[idx][2] = fai.getSerialNumList().size();
                    dataSet[idx][3] = fai.getNModeSerialNumList().size();
                    // idx advances only after the last column is written, so a row that throws
                    // part-way is written again by the next entry.
                    dataSet[idx++][4] = fai.getDualRadioSerialNumList().size();
                } else
                   Debug.print("FieldAgentInfoTableModel: Out of bounds");
            }

        } catch (Exception e) {
            // Any exception ends the fill at that entry; rows filled before it keep their new
            // values.
            Debug.error(e);
        }
    }

    /**
     * Swaps the collection and refills dataSet from it.
     */
    public void updateData(FieldAgentInfoCollection fai) {
        this.faiCollection = fai;
        fillDataSet();
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return types[columnIndex];
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return dataSet[row][column];
    }

    @Override
    public int getRowCount() {
        if (faiCollection!=null && faiCollection.getAuthInfoCollection()!=null) {
            // Example: 130 agents in the auth map give min(130, 100) = 100 rows, matching the
            // buffer's size.
            return Math.min(faiCollection.getAuthInfoCollection().size(), dataSet.length);
        }
        else {
            return 0;
        }
    }

    @Override
    public String getColumnName(int column) {
        return columns[column];
    }

    @Override
    public int getColumnCount() {
        return columns.length;
    }

    public static void main(String args[]) {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Runs a demo: builds the model, which makes the RMI fetch, and shows it in a
                // modal status dialog.
                FieldAgentInfoTableModel model = new FieldAgentInfoTableModel();
                RenratorJTablePanel test = new RenratorJTablePanel(model);
                test.setVisible(true);
                StatusDialog statusDialog = new StatusDialog(new JFrame(), true,Utils.getBundleString("Inventory_Table"), test);
                statusDialog.setVisible(true);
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
