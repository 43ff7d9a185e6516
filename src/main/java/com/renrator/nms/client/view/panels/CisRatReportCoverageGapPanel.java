/*
 * Shows one table row for each coverage gap that CisRatReportUtil finds in a list of RAT report
 * footprints. The constructor first builds the Swing layout around a table model created empty at
 * field initialization. It then configures the table and its renderer, and only then loads the
 * rows into that shared model. Each row pairs the IP and detach time of the footprint before a gap
 * with the IP and attach time of the footprint after it. The inner renderer colors rows whose two
 * IPs are equal.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.cis.CisRatReportUtil;
import com.renrator.nms.client.cis.CisRatReportCoverageGap;
import com.renrator.nms.client.cis.CisRatReportFootPrint;
import com.renrator.nms.client.model.FtNmsTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class CisRatReportCoverageGapPanel extends JPanel implements HelpInterface
{
    /**
     * Header keys for the five columns. columnTooltips, columnWidths and types must keep the same
     * order and length, and getCoverageData fills each row's cells by these same five indices.
     */
    private static final String[] columns = { Utils.getBundleString("Src_IP_Address"), Utils.getBundleString("Dst_IP_Address"), Utils.getBundleString("Gap_duration"),
                                                Utils.getBundleString("Start_time"), Utils.getBundleString("End_time")
                                            };
    private static final String[] columnTooltips =
    {
        Utils.getBundleString("Src_IP_Address"), Utils.getBundleString("Dst_IP_Address"), Utils.getBundleString("Gap_duration"),
        Utils.getBundleString("Start_time"), Utils.getBundleString("End_time")
    };
    private static final int[] columnWidths =
        {80, 80, 50, 125, 125 };
    private static final Class[] types =
    {
        String.class, String.class, String.class, String.class, String.class
    };

    /**
     * The field initializer creates this model, so it already exists when initComponents hands it
     * to the table panel. It starts with no rows, and the constructor fills it.
     */
    private FtNmsTableModel ratReportCoverageGapTableModel = new FtNmsTableModel(columns, columnTooltips, columnWidths, types, new String[][]
            {
            });
    private static String HELP_TOPIC_ID = "";

    public CisRatReportCoverageGapPanel(List<CisRatReportFootPrint> cisRatReportFootPrintList)
    {
        initComponents();
        initData();
        // Loading runs after initData, so the renderer is already set on every column when the
        // rows appear.
        ratReportCoverageGapTableModel.updateTable(getCoverageData(cisRatReportFootPrintList));
    }

    /**
     * Row i comes from the i-th gap in the list returned by listAllCoverageGapDetails, in that
     * order; an empty list gives a zero-row array.
     */
    private String[][] getCoverageData(List<CisRatReportFootPrint> cisRatReportFootPrintList)
    {
        ArrayList<CisRatReportCoverageGap> coverageGapList = CisRatReportUtil.listAllCoverageGapDetails(cisRatReportFootPrintList);
        String[][] data = new String[coverageGapList.size()][5];
        int i = 0;
        for (CisRatReportCoverageGap coverageGapInfo : coverageGapList)
        {
            data[i][0] = RenratorIpAddress.getIpAddressString(coverageGapInfo.getPrevRatInfo().getStaticNodeIp());
            data[i][1] = RenratorIpAddress.getIpAddressString(coverageGapInfo.getNextRatInfo().getStaticNodeIp());
            // Integer division by 1000 drops the remainder, so a gap value of 2500 shows as 2 and
            // any value under 1000 shows as 0.
            data[i][2] = String.valueOf(coverageGapInfo.getCoverageGap() / 1000L);
            data[i][3] = coverageGapInfo.getPrevRatInfo().getDetatchTimestamp().toString();
            data[i][4] = coverageGapInfo.getNextRatInfo().getAttachTimestamp().toString();
            i++;
        }
        return data;
    }
    private RenratorJTablePanel coverageGapPanel;

    /**
     * initialize data including table renderer.
     */
    private void initData()
    {
        // One renderer instance is shared by all columns, so every cell in a row gets the same
        // coloring decision.
        TableCellRenderer renderer = new MyTableCellRenderer();
        // The cast holds only because initComponents creates this field as a RenratorJTablePanel,
        // so initComponents must run first.
        coverageGapPanel = (RenratorJTablePanel) coverageGapTablePanel;
        coverageGapPanel.setColumnWidthAndTooltips();
        coverageGapPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        Enumeration<TableColumn> en = coverageGapPanel.getTable().getColumnModel().getColumns();
        while (en.hasMoreElements())
        {
            TableColumn tc = en.nextElement();
            tc.setCellRenderer(renderer);
        }
        // Registers this panel under HELP_TOPIC_ID, the same value that getHelpTopicId returns.
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }


    /**
     * This class keeps row color
     */
    class MyTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer
    {
        /**
         * Compares the cell text of view columns 0 and 1 in the same row. When both are non-null
         * and equal as strings, the whole row gets a light gray background and blue text.
         * DefaultTableCellRenderer returns the same component for every cell, so the else branch
         * must reset white and black, or colors from an earlier row would carry over.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            Object ip1 = table.getValueAt(row, 0); // corresponds to column 'src ip address'
            Object ip2 = table.getValueAt(row, 1); // corresponds to column 'dst ip address'
            //check if src and dst are same, color it
            if ((ip1 != null) && (ip2 != null) && (ip1.toString().equals(ip2.toString())))
            {
                c.setBackground(Color.LIGHT_GRAY);
                c.setForeground(Color.BLUE);
            } else
            {
                c.setBackground(Color.WHITE);
                c.setForeground(Color.BLACK);
            }
            System.out.println("Row: " + row + " IP1: " + ip1 + " IP2: " + ip2 + " Color: " + c.getForeground());

            return c;
        }
    }

    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        // Built on the model from the field initializer; initData later casts this field back to
        // RenratorJTablePanel.
        coverageGapTablePanel = new RenratorJTablePanel(ratReportCoverageGapTableModel, false);

        setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Minimum, maximum and preferred sizes are all 500 by 600, which fixes the panel size
        // under layouts that honor them.
        setMaximumSize(new java.awt.Dimension(500, 600));
        setMinimumSize(new java.awt.Dimension(500, 600));
        setPreferredSize(new java.awt.Dimension(500, 600));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel1.setPreferredSize(new java.awt.Dimension(500, 600));
        jPanel1.setLayout(new java.awt.BorderLayout());

        coverageGapTablePanel.setMinimumSize(new java.awt.Dimension(600, 700));
        coverageGapTablePanel.setPreferredSize(new java.awt.Dimension(600, 700));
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
        // The dialog's tree stores this panel as a node's user object and labels the node with its
        // toString, so this text becomes the node label.
        return Utils.getBundleString("Coverage_gap");
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel coverageGapTablePanel;
    private javax.swing.JPanel jPanel1;
    // End of variables declaration//GEN-END:variables

}
