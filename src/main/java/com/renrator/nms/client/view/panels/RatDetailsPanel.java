/*
 * Displays the mobile nodes held by a RatDetailsModel in a sortable single-selection table and
 * opens the radio analysis tool log for the chosen node. initComponents wraps the model in a
 * RenratorJTablePanel. initData configures that table and enables the log button only if the model
 * has rows. The button handler maps the selected view row to a model row and passes its
 * RatMobileNodeData to RenratorActionListenerCollection.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.model.RatDetailsModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.data.RatMobileNodeData;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class RatDetailsPanel extends javax.swing.JPanel {

      /**
       * Created at declaration so that it already exists when initComponents passes it to the
       * table panel.
       */
      private RatDetailsModel ratDetailsModel = new RatDetailsModel();
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel nodeIpLabel;
    private javax.swing.JPanel nodesIpTablePanel;
    private javax.swing.JPanel ratLogPanel;
    private javax.swing.JButton ratLogViewButton;
    /**
     * Typed view of nodesIpTablePanel, assigned in initData to reach the table and its sorter.
     */
    private com.renrator.nms.tableutil.RenratorJTablePanel nodesPanel;

    /** Creates new form RatDetailsPanel */
    public RatDetailsPanel() {
        initComponents();
        initData();
    }

    private void initData() {
        // The field is declared as a JPanel but initComponents builds a RenratorJTablePanel, so
        // this cast holds.
        nodesPanel = (RenratorJTablePanel)nodesIpTablePanel;
        nodesPanel.setColumnWidthAndTooltips();
        // Single selection keeps the log action tied to one node.
        nodesPanel.getTable().setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

        // The button state is decided here from the row count at construction time.
        ratLogViewButton.setEnabled( ratDetailsModel.getRowCount()>0 );

    }


    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        nodeIpLabel = new javax.swing.JLabel();
        nodesIpTablePanel = new com.renrator.nms.tableutil.RenratorJTablePanel(ratDetailsModel);
        ratLogPanel = new javax.swing.JPanel();
        ratLogViewButton = new javax.swing.JButton();

        setMaximumSize(new java.awt.Dimension(500, 600));
        setMinimumSize(new java.awt.Dimension(500, 600));
        setPreferredSize(new java.awt.Dimension(500, 600));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel1.setMaximumSize(new java.awt.Dimension(500, 600));
        jPanel1.setMinimumSize(new java.awt.Dimension(500, 600));
        jPanel1.setPreferredSize(new java.awt.Dimension(500, 600));
        jPanel1.setLayout(new java.awt.BorderLayout());

        nodeIpLabel.setText("Available Mobile Node List");
        nodeIpLabel.setMinimumSize(new java.awt.Dimension(82, 14));
        nodeIpLabel.setPreferredSize(new java.awt.Dimension(82, 14));
        jPanel1.add(nodeIpLabel, java.awt.BorderLayout.PAGE_START);

        // The table panel's preferred size of 600x700 exceeds the 500x600 fixed for this panel and
        // jPanel1, so the BorderLayout centre region decides its final size.
        nodesIpTablePanel.setMinimumSize(new java.awt.Dimension(600, 700));
        nodesIpTablePanel.setPreferredSize(new java.awt.Dimension(600, 700));
        jPanel1.add(nodesIpTablePanel, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.CENTER);

        ratLogPanel.setMaximumSize(new java.awt.Dimension(200, 30));
        ratLogPanel.setMinimumSize(new java.awt.Dimension(200, 30));
        ratLogPanel.setPreferredSize(new java.awt.Dimension(200, 30));
        ratLogPanel.setLayout(new java.awt.GridBagLayout());

        ratLogViewButton.setText(Utils.getBundleString("Rat_Log_View"));
        ratLogViewButton.setMaximumSize(new java.awt.Dimension(230, 25));
        ratLogViewButton.setMinimumSize(new java.awt.Dimension(230, 25));
        ratLogViewButton.setPreferredSize(new java.awt.Dimension(230, 25));
        ratLogViewButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ratLogViewButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        ratLogPanel.add(ratLogViewButton, gridBagConstraints);

        add(ratLogPanel, java.awt.BorderLayout.PAGE_END);

    }//GEN-END:initComponents

    private void ratLogViewButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_ratLogViewButtonActionPerformed
          int row = nodesPanel.getTable().getSelectedRow();
        // The selected view row is converted through the sorter because sorting reorders rows;
        // reading the model with the view index would pick the wrong node.
        row = nodesPanel.getSorter().modelIndex( row );
        // Column 3 of the model holds the RatMobileNodeData, and a null there is treated as no
        // node selected.
        Object obj = ratDetailsModel.getValueAt(row,3);
        if(obj == null)
        {
           JOptionPane.showMessageDialog(this, Utils.getBundleString("Select_a_node_from_the_Nodes_List"), Utils.getBundleString("Selection_Error"), JOptionPane.INFORMATION_MESSAGE );
            return;
        }
        RatMobileNodeData mRat = (RatMobileNodeData)obj;
        // Opening the log view is delegated to the shared listener collection.
        RenratorActionListenerCollection.radioAnalysisToolLogActionPerformed(mRat);
    }//GEN-LAST:event_ratLogViewButtonActionPerformed

}
