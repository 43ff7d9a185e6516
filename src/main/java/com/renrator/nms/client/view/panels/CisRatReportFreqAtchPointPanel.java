/*
 * Shows a master-detail view of frequent attachment points: a left table of node IPs and a right
 * table of the attachments recorded for the selected one. The constructor gets a map from integer
 * IP to CisRatReportAttachmentSequence from CisRatReportUtil, fills the left table from its keys
 * and starts the right table empty. Selecting a left row turns the shown IP string back into the
 * integer key and looks up that sequence. One right-hand row per footprint is then loaded, giving
 * its attach timestamp and duration. The first row is selected at startup, so details show at
 * once.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.cis.CisRatReportUtil;
import com.renrator.nms.client.cis.CisRatReportAttachmentSequence;
import com.renrator.nms.client.cis.CisRatReportFootPrint;
import com.renrator.nms.client.model.FtNmsTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorIpAddress;

import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class displays frequent attachment data.
 *
 */
public class CisRatReportFreqAtchPointPanel extends JPanel implements HelpInterface, ListSelectionListener
{

    /**
     * Single-column layout of the left table; the four arrays for it must stay the same length.
     */
    private static final String[] nodeColumns = { Utils.getBundleString("Node_IP_cur_atch") };
    private static final String[] nodeColumnTooltips =
    {
        Utils.getBundleString("Node_IP_cur_atch")
    };
    private static final int[] nodeColumnWidths =
        {160};
    private static final Class[] nodeColTypes =
    {
        String.class
    };
    private FtNmsTableModel ratReportFreqAtchPointTableModel;
    private FtNmsTableModel ratReportFreqAtchPointDetailsTableModel;

    /**
     * Layout of the right table, two columns that getFreqAtchPointDetailsData fills at indices 0
     * and 1.
     */
    private static final String[] columns = { Utils.getBundleString("Timestamp"), Utils.getBundleString("Atch_duration") };
    private static final String[] columnTooltips =
    {
        Utils.getBundleString("Timestamp"), Utils.getBundleString("Atch_duration")
    };
    private static final int[] columnWidths =
        {80, 80};
    private static final Class[] types =
    {
        String.class, String.class
    };
    /**
     * Keyed by integer node IP. The same map feeds both tables and is read again on every
     * selection.
     */
    private Map<Integer, CisRatReportAttachmentSequence> frequentAttachPoinMap;

    private static String HELP_TOPIC_ID = "";

    public CisRatReportFreqAtchPointPanel(List<CisRatReportFootPrint> cisRatReportFootPrintList)
    {
        // The map must be set before getFreqAtchPointData runs, and both models must exist before
        // initComponents passes them to the table panels.
        frequentAttachPoinMap = CisRatReportUtil.getFrequentAttachmentDetails(cisRatReportFootPrintList);
        ratReportFreqAtchPointTableModel = new FtNmsTableModel(nodeColumns, nodeColumnTooltips, nodeColumnWidths, nodeColTypes, getFreqAtchPointData());

        ratReportFreqAtchPointDetailsTableModel = new FtNmsTableModel(columns, columnTooltips, columnWidths, types, new String[][]
                {
                });
        initComponents();
        initData();
    }

    /**
     * Left rows follow the iteration order of the map's key set; a null map yields null instead of
     * an array.
     */
    private String[][] getFreqAtchPointData()
    {
        if (frequentAttachPoinMap != null)
        {
            String[][] data = new String[frequentAttachPoinMap.size()][1];
            int i = 0;
            for (int ip : frequentAttachPoinMap.keySet())
            {
                data[i][0] = RenratorIpAddress.getIpAddressString(ip);
                i++;
            }
            return data;
        }
        return null;
    }

    /**
     * Rows follow the order of the sequence's footprint list. The duration is divided by 1000 with
     * the remainder dropped, so 1999 shows as 1.
     */
    private String[][] getFreqAtchPointDetailsData(int key)
    {
        if (frequentAttachPoinMap != null)
        {
            CisRatReportAttachmentSequence attachmentPoint = frequentAttachPoinMap.get(key);
            String[][] data = new String[attachmentPoint.getRatFootPrintList().size()][2];
            int i = 0;
            for (CisRatReportFootPrint footprint : attachmentPoint.getRatFootPrintList())
            {
                data[i][0] = footprint.getAttachTimestamp().toString();
                data[i][1] = String.valueOf(footprint.getDuration() / 1000L);
                i++;
            }
            return data;
        }
        return null;
    }
    private RenratorJTablePanel freqAtchPointPanel;
    private RenratorJTablePanel freqAtchPoinDetailsPanel;

    private void initData()
    {
        // The cast holds because initComponents creates both detail and master panels as
        // RenratorJTablePanel.
        freqAtchPointPanel = (RenratorJTablePanel) freqAtchNodePanel;
        freqAtchPointPanel.setColumnWidthAndTooltips();
        freqAtchPointPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The listener is attached before the first row is selected below, so that selection
        // already loads the details table.
        freqAtchPointPanel.getTable().getSelectionModel().addListSelectionListener(this);

        freqAtchPoinDetailsPanel = (RenratorJTablePanel) nodeDetailsPanel;
        freqAtchPoinDetailsPanel.setColumnWidthAndTooltips();

        freqAtchPoinDetailsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Skipped on an empty table, where selecting row 0 would be out of range.
        if (freqAtchPointPanel.getTable().getRowCount() > 0)
        {
            freqAtchPointPanel.getTable().setRowSelectionInterval(0, 0);
        }

        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    @Override
    public void valueChanged(ListSelectionEvent e)
    {
        // getSelectedRow returns -1 when nothing is selected, for example after the selection is
        // cleared.
        int selected = freqAtchPointPanel.getTable().getSelectedRow(); // get selected row
        if (selected < 0)
        {
            return;
        }
        // Needed because sorting the left table changes the view order, while the model still
        // holds rows in map key order.
        selected = freqAtchPointPanel.getSorter().modelIndex(selected); // translate to model index for detailed showing.
        String ip = ratReportFreqAtchPointTableModel.getValueAt(selected, 0).toString();
        // The shown text came from getIpAddressString of the map key; getIpAddress turns it back
        // into an int for the lookup.
        int key = RenratorIpAddress.getIpAddress(ip);
        ratReportFreqAtchPointDetailsTableModel.updateTable(getFreqAtchPointDetailsData(key));
        // Tells the model's listeners that all rows changed, so the details table redraws with the
        // new contents.
        ratReportFreqAtchPointDetailsTableModel.fireTableDataChanged();
    }


    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        // This panel holds the two tables side by side in a GridBagLayout.
        coverageGapTablePanel = new javax.swing.JPanel();
        freqAtchNodePanel = new RenratorJTablePanel(ratReportFreqAtchPointTableModel);
        nodeDetailsPanel = new RenratorJTablePanel(ratReportFreqAtchPointDetailsTableModel);

        setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        setMaximumSize(new java.awt.Dimension(500, 600));
        setMinimumSize(new java.awt.Dimension(500, 600));
        setPreferredSize(new java.awt.Dimension(500, 600));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel1.setPreferredSize(new java.awt.Dimension(500, 600));
        jPanel1.setLayout(new java.awt.BorderLayout());

        coverageGapTablePanel.setMinimumSize(new java.awt.Dimension(600, 700));
        coverageGapTablePanel.setPreferredSize(new java.awt.Dimension(600, 600));
        coverageGapTablePanel.setLayout(new java.awt.GridBagLayout());

        freqAtchNodePanel.setMinimumSize(new java.awt.Dimension(175, 600));
        freqAtchNodePanel.setPreferredSize(new java.awt.Dimension(175, 600));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        // The left table has no horizontal weight and a 10-pixel right inset, so it keeps its
        // width. The details table at column 1, with weightx 1.0, takes the extra space.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        coverageGapTablePanel.add(freqAtchNodePanel, gridBagConstraints);

        nodeDetailsPanel.setMinimumSize(new java.awt.Dimension(350, 600));
        nodeDetailsPanel.setPreferredSize(new java.awt.Dimension(325, 600));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        coverageGapTablePanel.add(nodeDetailsPanel, gridBagConstraints);

        jPanel1.add(coverageGapTablePanel, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    @Override
    public String getHelpTopicId()
    {
        return HELP_TOPIC_ID;
    }

    @Override
    public String toString()
    {
        // Also the label of this panel's node in the dialog's metric tree, which shows the user
        // object's toString.
        return Utils.getBundleString("Freq_atch_point");
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel coverageGapTablePanel;
    private javax.swing.JPanel freqAtchNodePanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel nodeDetailsPanel;
    // End of variables declaration//GEN-END:variables

}
