/*
 * Builds a dialog that loads the RAT report for one session and mobile node, then shows four
 * metric panels chosen from a tree on the left of a split pane. The constructor first fetches the
 * data and creates the panels, then makes one tree node per panel. It then builds the Swing
 * components around that tree, selects the first metric and places the coverage gap panel on the
 * right. Each tree node holds its panel as the user object. That is why the node label is the
 * panel's toString, and why valueChanged can swap the right-hand panel straight from the selected
 * node.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.cis.CisRatReportUtil;
import com.renrator.nms.client.cis.CisRatReportFootPrint;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;

import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeSelectionModel;

/**
 * CIS rat report metrics dialog.
 *
 */
public class CisRatReportDialog extends JDialog implements TreeSelectionListener
{

    /**
     * Passed together with mobileNodeIp to CisRatReportUtil.getCisRatReportInfo, and on its own to
     * the RSSI panel.
     */
    private String sessionId;
    private int mobileNodeIp;
    /**
     * Root of the metric tree. It is created at field initialization so that createNodes can add
     * to it before initComponents builds the JTree on it.
     */
    private DefaultMutableTreeNode root = new DefaultMutableTreeNode(Utils.getBundleString("Metrics"));
    private CisRatReportCoverageGapPanel covGapPanel;
    private CisRatReportFreqAtchPointPanel freqAtchPointPanel;
    private CisRatReportSeqTablePanel seqTablePanel;
    private CisRatReportRssiCompPanel rssiCompPanel;

    /** Creates new form CisRatReportDialog */
    public CisRatReportDialog(java.awt.Frame parent, boolean modal, String sessionId, int mobileNodeIp)
    {
        super(parent, Utils.getBundleString("Rat_report_analysis"), modal);
        this.sessionId = sessionId;
        this.mobileNodeIp = mobileNodeIp;
        // The order matters: createNodes copies the panel fields into nodes, and initComponents
        // builds the JTree from root. initTree and initRightPanel then use the components that
        // initComponents creates.
        initMetricPanels();
        createNodes(root);
        initComponents();
        initTree();
        initRightPanel();
        setLocationRelativeTo(parent);
    }

    private void initMetricPanels()
    {
        // The fetch and all four panel constructors run inside this Runnable. It is passed to
        // showWorkingDialogAndDoOperation with the current mesh id and a please-wait message.
        Runnable r = new Runnable()
        {
            @Override
            public void run()
            {
             ArrayList<CisRatReportFootPrint> cisRatReportFootPrintList = CisRatReportUtil.getCisRatReportInfo(sessionId, mobileNodeIp);
                // The coverage gap and frequent-attachment panels take the full footprint list,
                // while the sequence and RSSI panels take the list from
                // getMaxDurationSequenceDetails.
                ArrayList<CisRatReportFootPrint> maxDurationSortedList = CisRatReportUtil.getMaxDurationSequenceDetails(cisRatReportFootPrintList);
                covGapPanel = new CisRatReportCoverageGapPanel(cisRatReportFootPrintList);
                freqAtchPointPanel = new CisRatReportFreqAtchPointPanel(cisRatReportFootPrintList);
                seqTablePanel = new CisRatReportSeqTablePanel(maxDurationSortedList);
                rssiCompPanel = new CisRatReportRssiCompPanel(maxDurationSortedList, sessionId);
            }
        };

        RenratorActionListenerCollection.showWorkingDialogAndDoOperation(NmsView.getInstance().getCurrentMeshId(), r, Utils.getBundleString("Please_wait") + "...");
    }

    /**
     * initialize tree settings.
     */
    private void initTree()
    {
        // The tree side starts 200 pixels wide, and a resize weight of 0.0 gives all extra width
        // from resizing to the metric side.
        jSplitPane1.setDividerLocation(200);
        jSplitPane1.setResizeWeight(0.0);
        metricsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The cast relies on the JTree's default renderer being a DefaultTreeCellRenderer;
        // clearing its three icons leaves text-only labels.
        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) metricsTree.getCellRenderer();
        renderer.setLeafIcon(null);
        renderer.setClosedIcon(null);
        renderer.setOpenIcon(null);
        // The listener is added before the selection below, so that selection already runs
        // valueChanged.
        metricsTree.addTreeSelectionListener(this);
        // Row 0 is the root, so row 1 is the coverage gap node, the first child that createNodes
        // adds.
        metricsTree.setSelectionPath(metricsTree.getPathForRow(1)); //select second node.
    }

    private void initRightPanel()
    {
        // Puts the coverage gap panel in the center of the metric area; it is the same panel that
        // the initial tree selection points to.
        metricBasePanel.add(covGapPanel, java.awt.BorderLayout.CENTER);
    }

    private void createNodes(DefaultMutableTreeNode root)
    {
        DefaultMutableTreeNode coverageGapNode = new DefaultMutableTreeNode(Utils.getBundleString("Coverage_gap"));
        // setUserObject replaces the label string passed to the constructor. The tree then shows
        // the panel's toString, which returns text for the same bundle key.
        coverageGapNode.setUserObject(covGapPanel);
        root.add(coverageGapNode);

        DefaultMutableTreeNode freqAtchPointNode = new DefaultMutableTreeNode(Utils.getBundleString("Freq_atch_point"));
        freqAtchPointNode.setUserObject(freqAtchPointPanel);
        root.add(freqAtchPointNode);

        DefaultMutableTreeNode seqTableNode = new DefaultMutableTreeNode(Utils.getBundleString("Seq_table"));
        seqTableNode.setUserObject(seqTablePanel);
        root.add(seqTableNode);

        DefaultMutableTreeNode rssiCompNode = new DefaultMutableTreeNode(Utils.getBundleString("Rssi_comp"));
        rssiCompNode.setUserObject(rssiCompPanel);
        root.add(rssiCompNode);
    }

    /**
     * tree selection change, handle panel switch for the selected metric.
     *
     */
    @Override
    public void valueChanged(TreeSelectionEvent e)
    {
        DefaultMutableTreeNode node =
                (DefaultMutableTreeNode) metricsTree.getLastSelectedPathComponent();

        // Null when the selection is cleared, in which case the right-hand panel stays as it is.
        if (node == null)
        {
            return;
        }

        Object nodeInfo = node.getUserObject();
        // A node whose user object is not a JPanel, such as the root with its string label or a
        // node whose panel field was null, leaves the display unchanged.
        if (nodeInfo instanceof JPanel)
        {
            JPanel metricPanel = (JPanel) nodeInfo;
            // The BorderLayout here holds a single center component, so removing index 0 drops the
            // previous metric before the new one is added. revalidate and repaint then lay out and
            // redraw the new panel.
            if (metricBasePanel.getComponentCount() > 0)
            {
                metricBasePanel.remove(0);
            }
            metricBasePanel.add(metricPanel, java.awt.BorderLayout.CENTER);
            metricBasePanel.revalidate();
            metricBasePanel.repaint();
        }
    }

    private void initComponents()
    {
        jPanel1 = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Built on root, which createNodes has already filled.
        metricsTree = new javax.swing.JTree(root);
        metricScrollPanel = new javax.swing.JScrollPane();
        metricBasePanel = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(900, 500));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setPreferredSize(new java.awt.Dimension(800, 500));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jSplitPane1.setMaximumSize(new java.awt.Dimension(800, 800));

        jScrollPane1.setViewportView(metricsTree);

        jSplitPane1.setLeftComponent(jScrollPane1);

        metricBasePanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        metricBasePanel.setPreferredSize(new java.awt.Dimension(500, 400));
        metricBasePanel.setLayout(new java.awt.BorderLayout());

        metricScrollPanel.setViewportView(metricBasePanel);

        jSplitPane1.setRightComponent(metricScrollPanel);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(jSplitPane1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // Both jPanel1 and the split pane use fill BOTH with weights of 1.0, so they grow with the
        // dialog.
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[])
    {
        try
        {
            // Uses the Nimbus look and feel when it is installed. Any failure to set it is logged,
            // and the default look and feel stays.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex)
        {
            java.util.logging.Logger.getLogger(CisRatReportDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (InstantiationException ex)
        {
            java.util.logging.Logger.getLogger(CisRatReportDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex)
        {
            java.util.logging.Logger.getLogger(CisRatReportDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex)
        {
            java.util.logging.Logger.getLogger(CisRatReportDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs the dialog on its own with a null session id and node IP 0, and exits the
                // program when the window closes.
                CisRatReportDialog dialog = new CisRatReportDialog(new javax.swing.JFrame(), true, null, 0);
                dialog.addWindowListener(new java.awt.event.WindowAdapter()
                {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e)
                    {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JPanel metricBasePanel;
    private javax.swing.JScrollPane metricScrollPanel;
    private javax.swing.JTree metricsTree;
    // End of variables declaration//GEN-END:variables
}
