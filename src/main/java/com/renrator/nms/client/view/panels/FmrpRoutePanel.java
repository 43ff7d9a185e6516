/*
 * A Swing panel that lets the user pick a source and a destination node of the current mesh, asks
 * for the FMRP routes between them, and shows each returned route as a row holding its cost label
 * and its hop path. The constructor loads the mesh's node collection, builds the form, fills both
 * combo boxes and picks their first entries. The Apply button checks the pair and sends the
 * request through RenratorActionListenerCollection, and the public updateRouteTable rebuilds the
 * rows from the source node's route map. Moving the pointer over a row selects it, copies that
 * route into the shared FmrpRouteParams singleton and turns the route display on. Leaving the
 * table turns it off. A static field keeps the last panel built, so other code can reach it
 * through getInstance.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.CostOrder;
import com.renrator.nms.client.model.FmrpRouteDisplayTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.FmrpRouteParams;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.gui.SortedComboBoxModel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NodeFmrpRoute;
import com.renrator.nms.tlv.NodeHopConfig;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Implements Disposable so that dispose can drop the static instance reference and hide the panel.
 * The node collection, the mesh id and the pending-update flag are per-instance state that the
 * button, focus and mouse handlers all share.
 */
public class FmrpRoutePanel extends javax.swing.JPanel implements Disposable {

    /**
     * Prefix put before every debug message this panel logs.
     */
    private static String DEBUG_PRINT = "[GUI] FmrpRoutePanel : ";
    /**
     * Assigned as the last step of the constructor and set to null by dispose. Until a panel has
     * been built, and again after dispose, getInstance returns null.
     */
    private static FmrpRoutePanel instance;
    /**
     * Set by updateFmrpRoutePanel(int) when node updates arrive for the current mesh, and cleared
     * by the no-argument updateFmrpRoutePanel. While it is true, Apply asks the user whether to
     * reload the node lists before sending the request.
     */
    private boolean updatePresent = false;

    // Variables declaration - do not modify
    private javax.swing.JButton applyBtn;
    private javax.swing.JButton clearBtn;
    private javax.swing.JPanel currentFilterPanel;
    private javax.swing.JComboBox destinationComboBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel15;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel18;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JTextField jTextField1;
    private javax.swing.JTextField jTextField2;
    private javax.swing.JTextField jTextField3;
    private javax.swing.JLabel key1Label;
    private javax.swing.JLabel key2Label;
    private javax.swing.JPanel routeTablePanel;
    private javax.swing.JComboBox sourceComboBox;
    private javax.swing.JPanel spacerPanel;
    private javax.swing.JLabel statusLabel2;
    /**
     * The value -1 means no mesh is selected, and then the node collection is not fetched.
     * updateFmrpRoutePanel also skips the fetch for 0.
     */
    private int currentMeshId;
    /**
     * Stays null if no mesh is selected or the remote fetch throws. When it is null,
     * updateComboBox leaves both boxes empty and enableDisableButtons keeps the buttons enabled.
     */
    private NmsNodeCollection nmsNodeCollection;

    //variables declaration - end of variable declaration

    public static FmrpRoutePanel getInstance() {
        // Returns the panel built most recently, or null before any panel is built or after
        // dispose.
        return instance;
    }

    /**
     * Creates new form FmrpRoutePanel
     */
    public FmrpRoutePanel() {
        // Field initialisers run before this body, so both SortedComboBoxModel fields already
        // exist when initComponents binds them to the combo boxes.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        if (currentMeshId != -1) {
            try {
                // A failed fetch is only logged. The collection then stays null and the panel
                // comes up with empty combo boxes.
                nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            } catch (Exception e) {
                Debug.printlnWithLocationInfo(DEBUG_PRINT + " failed to get nmsNodeCollection in Constructor");
            }
        }
        // The table model has to exist before initComponents, because that method hands it to the
        // RenratorJTablePanel it creates. It starts with zero rows.
        fmrpRouteDisplayTableModel = new FmrpRouteDisplayTableModel(new String[0][2]);
        initComponents();
        // Nothing is selected yet, so the reselect step has nothing to restore. This call only
        // fills the models with the filtered nodes.
        updateComboBox(sourceComboBox, sourceSortedComboBoxModel, true);
        updateComboBox(destinationComboBox, destinationSortedComboBoxModel, true);

        // Must run after initComponents, which creates routeTablePanel, and after the combo boxes
        // are filled, so that selecting index 0 finds entries.
        initData();
        enableDisableButtons();
        // The instance is published only after the panel is fully initialised, so getInstance
        // never returns a half-built panel.
        instance = this;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds the form. The north area holds the source and destination selectors with the two
        // buttons below them. The centre holds the route table, a legend of cost colours and
        // interface tags, and a status line. The tags in the legend are the same ones
        // getStringArray appends to hop names.
        spacerPanel = new javax.swing.JPanel();
        key1Label = new javax.swing.JLabel();
        destinationComboBox = new javax.swing.JComboBox();
        key2Label = new javax.swing.JLabel();
        sourceComboBox = new javax.swing.JComboBox();
        jPanel5 = new javax.swing.JPanel();
        applyBtn = new javax.swing.JButton();
        clearBtn = new javax.swing.JButton();
        currentFilterPanel = new javax.swing.JPanel();
        routeTablePanel = new RenratorJTablePanel(fmrpRouteDisplayTableModel);
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jTextField1 = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jTextField2 = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jTextField3 = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        jLabel8 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jPanel8 = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        jLabel15 = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jLabel17 = new javax.swing.JLabel();
        jLabel18 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        statusLabel2 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        spacerPanel.add(javax.swing.Box.createRigidArea(new java.awt.Dimension(60, 0)));

        spacerPanel.setLayout(new java.awt.GridBagLayout());

        // The first row of the GridBag uses columns 0 to 3 in this order: source label, source
        // combo, destination label, destination combo. The gridx values below place them there
        // even though the components are added in a different order.
        key1Label.setText(Utils.getBundleString("Source_Node_:"));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        spacerPanel.add(key1Label, gridBagConstraints1);

        destinationComboBox.setModel(destinationSortedComboBoxModel);
        destinationComboBox.setMinimumSize(new java.awt.Dimension(150, 23));
        // Focusing either selector clears the shown routes, so that rows from one source and
        // destination pair do not stay beside a selection that may change.
        destinationComboBox.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                destinationComboBoxFocusGained(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 3;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 6, 6);
        spacerPanel.add(destinationComboBox, gridBagConstraints1);

        key2Label.setText(Utils.getBundleString("Destination_Node_:"));

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 2;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(3, 3, 3, 3);
        spacerPanel.add(key2Label, gridBagConstraints1);

        sourceComboBox.setModel(sourceSortedComboBoxModel);
        sourceComboBox.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                sourceComboBoxFocusGained(evt);
            }
        });

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 6, 6);
        spacerPanel.add(sourceComboBox, gridBagConstraints1);

        applyBtn.setText(Utils.getBundleString("Get_FMRP_Route"));
        applyBtn.setToolTipText(Utils.getBundleString("Apply_Fmro_Route"));
        // The handler below checks the chosen pair and sends the route request.
        applyBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyBtnActionPerformed(evt);
            }
        });
        jPanel5.add(applyBtn);

        clearBtn.setText(Utils.getBundleString("Reset"));
        clearBtn.setToolTipText(Utils.getBundleString("Clear_Display"));
        clearBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearBtnActionPerformed(evt);
            }
        });
        jPanel5.add(clearBtn);
        clearBtn.getAccessibleContext().setAccessibleDescription("Clear FMRP Route Display");

        // The button row goes in grid row 1 and spans all four selector columns.
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.gridwidth = 4;
        spacerPanel.add(jPanel5, gridBagConstraints1);

        add(spacerPanel, java.awt.BorderLayout.NORTH);

        currentFilterPanel.setBorder(javax.swing.BorderFactory.createTitledBorder("Route Present"));
        currentFilterPanel.setLayout(new java.awt.BorderLayout());

        routeTablePanel.setPreferredSize(new java.awt.Dimension(600, 100));
        currentFilterPanel.add(routeTablePanel, java.awt.BorderLayout.NORTH);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Cost_Level")));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setLayout(new java.awt.GridBagLayout());

        // These three non-editable fields only show colour swatches. Together with the labels
        // beside them they form the legend for the Best, Medium and Low cost levels.
        jTextField1.setBackground(new java.awt.Color(153, 0, 102));
        jTextField1.setColumns(2);
        jTextField1.setEditable(false);
        jPanel3.add(jTextField1, new java.awt.GridBagConstraints());

        jLabel1.setText(Utils.getBundleString("Best"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 4, 4);
        jPanel3.add(jLabel1, gridBagConstraints1);

        jTextField2.setBackground(new java.awt.Color(0, 153, 153));
        jTextField2.setColumns(2);
        jTextField2.setEditable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        jPanel3.add(jTextField2, gridBagConstraints1);

        jLabel2.setText(Utils.getBundleString("Medium"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 4, 4);
        jPanel3.add(jLabel2, gridBagConstraints1);

        jTextField3.setBackground(new java.awt.Color(153, 153, 255));
        jTextField3.setColumns(2);
        jTextField3.setEditable(false);
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        jPanel3.add(jTextField3, gridBagConstraints1);

        jLabel3.setText(Utils.getBundleString("Low"));
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints1.insets = new java.awt.Insets(6, 6, 4, 4);
        jPanel3.add(jLabel3, gridBagConstraints1);

        jPanel2.add(jPanel3, java.awt.BorderLayout.WEST);

        // Legend of the tags that getStringArray appends after a hop name: [R], [R1], [R2] and
        // [E].
        jPanel4.setMinimumSize(new java.awt.Dimension(135, 68));
        jPanel4.setPreferredSize(new java.awt.Dimension(135, 68));
        jPanel4.setLayout(new java.awt.GridBagLayout());

        jPanel6.setMinimumSize(new java.awt.Dimension(140, 20));
        jPanel6.setPreferredSize(new java.awt.Dimension(140, 20));
        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.LINE_AXIS));

        jLabel9.setText("  [R]");
        jPanel6.add(jLabel9);

        jLabel10.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabel10.setText(" --> ");
        jPanel6.add(jLabel10);

        jLabel11.setText("Bonded Radios");
        jLabel11.setMaximumSize(new java.awt.Dimension(100, 14));
        jLabel11.setPreferredSize(new java.awt.Dimension(100, 14));
        jPanel6.add(jLabel11);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 0;
        jPanel4.add(jPanel6, gridBagConstraints1);

        jPanel7.setMaximumSize(new java.awt.Dimension(135, 17));
        jPanel7.setMinimumSize(new java.awt.Dimension(140, 20));
        jPanel7.setPreferredSize(new java.awt.Dimension(140, 20));
        jPanel7.setLayout(new javax.swing.BoxLayout(jPanel7, javax.swing.BoxLayout.LINE_AXIS));

        jLabel8.setText("[R1]");
        jPanel7.add(jLabel8);

        jLabel12.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabel12.setText(" --> ");
        jPanel7.add(jLabel12);

        jLabel13.setText("Radio 1");
        jPanel7.add(jLabel13);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel4.add(jPanel7, gridBagConstraints1);

        jPanel8.setMaximumSize(new java.awt.Dimension(135, 17));
        jPanel8.setMinimumSize(new java.awt.Dimension(140, 20));
        jPanel8.setPreferredSize(new java.awt.Dimension(140, 20));
        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.LINE_AXIS));

        jLabel14.setText("[R2]");
        jPanel8.add(jLabel14);

        jLabel15.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabel15.setText(" --> ");
        jPanel8.add(jLabel15);

        jLabel16.setText("Radio 2");
        jPanel8.add(jLabel16);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        jPanel4.add(jPanel8, gridBagConstraints1);

        jPanel9.setMaximumSize(new java.awt.Dimension(135, 17));
        jPanel9.setMinimumSize(new java.awt.Dimension(150, 20));
        jPanel9.setPreferredSize(new java.awt.Dimension(150, 20));
        jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.LINE_AXIS));

        jLabel17.setText("  [E]");
        jPanel9.add(jLabel17);

        jLabel18.setFont(new java.awt.Font("Tahoma", 0, 14));
        jLabel18.setText(" --> ");
        jPanel9.add(jLabel18);

        jLabel19.setText("Ethernet Direct");
        jLabel19.setAlignmentX(0.5F);
        jLabel19.setMaximumSize(new java.awt.Dimension(120, 14));
        jLabel19.setMinimumSize(new java.awt.Dimension(120, 14));
        jLabel19.setPreferredSize(new java.awt.Dimension(120, 14));
        jPanel9.add(jLabel19);

        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 3;
        jPanel4.add(jPanel9, gridBagConstraints1);

        jPanel2.add(jPanel4, java.awt.BorderLayout.EAST);

        currentFilterPanel.add(jPanel2, java.awt.BorderLayout.CENTER);

        // statusLabel2 is the status line that Apply and enableDisableButtons write to. It sits at
        // the bottom of the route area.
        jPanel1.setLayout(new javax.swing.BoxLayout(jPanel1, javax.swing.BoxLayout.Y_AXIS));
        jPanel1.add(statusLabel2);

        currentFilterPanel.add(jPanel1, java.awt.BorderLayout.PAGE_END);

        add(currentFilterPanel, java.awt.BorderLayout.CENTER);

    }//GEN-END:initComponents

    /**
     * Reset selects the first entry of each box and then clears the table and the shared route
     * parameters.
     */
    private void clearBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clearBtnActionPerformed
        resetInformation();
    }//GEN-LAST:event_clearBtnActionPerformed

    /**
     * The checks run in this order: same node, source up, destination up. The nodes are compared
     * by identity, so when both boxes are empty both selections are null, the same-node message is
     * shown, and the method returns before any node is dereferenced.
     */
    private void applyBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_applyBtnActionPerformed
        NmsNode sourceNode = (NmsNode) sourceSortedComboBoxModel.getSelectedItem();
        NmsNode destinationNode = (NmsNode) destinationSortedComboBoxModel.getSelectedItem();
        if (sourceNode == destinationNode) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Source_and_Destination_Node_are_same"), Utils.getBundleString("Same_nodes"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (!sourceNode.isNodeUp()) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Source_Node_selected_is_not_up._Please_select_another_Node"), Utils.getBundleString("Fmrp_Warning"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        if (!destinationNode.isNodeUp()) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Destination_Node_selected_is_not_up._Please_select_another_Node"), Utils.getBundleString("Fmrp_Warning"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // The default is NO_OPTION, so without pending updates the else branch runs and only the
        // display is cleared.
        int result = JOptionPane.NO_OPTION;
        if (updatePresent) {
            result = JOptionPane.showConfirmDialog(this, Utils.getBundleString("Received_Source_and_Destination_Nodes_updates_with_respect_to_nodes_status._Do_you_wish_to_update_the_Source_and_Destination_Nodes?"), Utils.getBundleString("Fmrp_Warning"), JOptionPane.YES_NO_OPTION);
        }
        // A YES answer reloads the node lists, and that reload also clears the display. The
        // request below still uses the two node objects read at the start of this method, not what
        // the reloaded boxes show.
        if (result == JOptionPane.YES_OPTION) {
            updateFmrpRoutePanel();
        } else {
            clearInformation();
        }
        // Sends the route request for the chosen pair. The table is not filled here. Its rows come
        // from updateRouteTable, which reads the route map stored on the source node.
        RenratorActionListenerCollection.getFmrpRouteActionPerformed(currentMeshId, sourceNode, destinationNode, null);
        statusLabel2.setVisible(true);
        // Shows the waiting message and renames the button to the refresh text. clearInformation
        // puts the original "get routes" text back.
        statusLabel2.setText(routeRetrieveStatusString2);
        applyBtn.setText(refeshRoutesString);
    }//GEN-LAST:event_applyBtnActionPerformed

    /**
     * Any focus on the source selector empties the table, the shared route parameters and the
     * editable row.
     */
    private void sourceComboBoxFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_sourceComboBoxFocusGained
        clearInformation();

}//GEN-LAST:event_sourceComboBoxFocusGained

    /**
     * Same as the source handler: focusing the destination selector clears the shown route
     * information.
     */
    private void destinationComboBoxFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_destinationComboBoxFocusGained
        clearInformation();

}//GEN-LAST:event_destinationComboBoxFocusGained

    /**
     * Marks that node updates are pending when the given mesh is the current one
     */
    public void updateFmrpRoutePanel(int meshId) {
        // Updates for any other mesh are ignored, so the flag reflects only the mesh this panel
        // shows.
        if (meshId == currentMeshId) {
            updatePresent = true;
        }
    }

    /**
     * Clears the display and the pending flag, then reads the current mesh id again. It fetches
     * the node collection again unless the id is -1 or 0, and refills both boxes while trying to
     * keep their selections. If the fetch throws, the previous collection is kept.
     */
    public void updateFmrpRoutePanel() {
        clearInformation();
        updatePresent = false;
        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        if (currentMeshId != -1 && currentMeshId != 0) {
            try {
                nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
            } catch (Exception e) {
                Debug.printlnWithLocationInfo(DEBUG_PRINT + " failed to get nmsNodeCollection in updateFmrpRoutePanel");
            }
        }

        updateComboBox(sourceComboBox, sourceSortedComboBoxModel, true);
        updateComboBox(destinationComboBox, destinationSortedComboBoxModel, true);

        enableDisableButtons();
        // The combo contents and the button states may have changed, so the layout is asked to
        // update.
        revalidate();
    }

    /**
     * This function will update the given comboBox 
     * @param comboBox
     * @param sortedComboBoxModel
     */
    void updateComboBox(JComboBox comboBox, SortedComboBoxModel sortedComboBoxModel, boolean tryReselect) {
        // Remembers the current selection first, because removeAllElements below drops it.
        Object selectedElement = null;
        if (tryReselect) {
            selectedElement = comboBox.getSelectedItem();
        }
        sortedComboBoxModel.removeAllElements();
        // With no collection the model stays empty and the earlier selection is not restored.
        if (nmsNodeCollection != null) {

            for (NmsNode nmsNode : nmsNodeCollection.values()) {
                boolean addFlag = true;
                // Only nodes that are up, are not standby gateway servers and are not mobile nodes
                // are listed. The same filter fills both the source box and the destination box.
                if (nmsNode.isNodeUp() && !nmsNode.isStandbyGwServer() && !nmsNode.isMobileNode() && addFlag) {
                    sortedComboBoxModel.addElement(nmsNode);
                }
            }
            if (tryReselect && selectedElement != null) {
                // Try to reselect the item we had before, if any.
                comboBox.setSelectedItem(selectedElement);
            }
        }
    }

    private void initData() {
        // Keeps a typed reference to the table panel that the other methods use. clearInformation
        // dereferences it without a check, so it must not run before this assignment.
        castRouteTablePanel = (RenratorJTablePanel) routeTablePanel;
        castRouteTablePanel.setColumnWidthAndTooltips();
        castRouteTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // Rows are 32 pixels high to leave room for the wrapped hop path in the route column.
        castRouteTablePanel.getTable().setRowHeight(32);
        // The column is looked up by its localised header. JTable.getColumn throws
        // IllegalArgumentException if no column has that identifier.
        TableColumn routeTableColumn = castRouteTablePanel.getTable().getColumn(Utils.getBundleString("Route_Path"));
        routeTableColumn.setCellEditor(new TextAreaEditor());
        routeTableColumn.setCellRenderer(new TextAreaRenderer());
        // Only pointer moves matter here. Drags are ignored.
        castRouteTablePanel.getTable().addMouseMotionListener(new MouseMotionListener() {
            public void mouseDragged(MouseEvent e) {

            }

            public void mouseMoved(MouseEvent e) {
                routeTableMouseMoved(e);
            }
        });
        castRouteTablePanel.getTable().addMouseListener(new MouseAdapter() {
            public void mouseExited(MouseEvent e) {
                routeTableMouseExited(e);
            }
        });
        // setting the default selections
        if (sourceSortedComboBoxModel.getSize() > 0) {
            sourceComboBox.setSelectedIndex(0);
        }
        if (destinationSortedComboBoxModel.getSize() > 0) {
            destinationComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Selects the row under the pointer and makes it the active route for display. For example,
     * suppose route 1 produced no path, so rowCostOrder is [0, 2, 0]. If a sort shows model row 1
     * at view row 0, hovering view row 0 maps to model row 1, and route index 2 ("Low") is pushed
     * into FmrpRouteParams.
     */
    private void routeTableMouseMoved(MouseEvent evt) {
        Point p = evt.getPoint();
        int row = castRouteTablePanel.getTable().rowAtPoint(p);
        // rowAtPoint returns -1 below the last row, and the else branch then turns the display
        // off.
        if (row >= 0) {
            castRouteTablePanel.getTable().getSelectionModel().setSelectionInterval(row, row);
            // The table may be sorted, so the view row is converted to a model row. The model row
            // is then mapped to the route's cost index.
            row = castRouteTablePanel.getSorter().modelIndex(row);
            updateFmrpRouteParams(rowCostOrder[row]);
            // Takes the model row, so the editable cell set in the model matches the row that was
            // hovered even when the table is sorted.
            setRouteDisplayColumnEditable(row);
            RenratorActionListenerCollection.setFmrpRouteDisplayActionPerformed(null, true);
        } else {
            RenratorActionListenerCollection.setFmrpRouteDisplayActionPerformed(null, false);
            castRouteTablePanel.getTable().clearSelection();
        }
    }

    /**
     * Leaving the table turns the route display off and drops the hover selection.
     */
    private void routeTableMouseExited(MouseEvent e) {
        RenratorActionListenerCollection.setFmrpRouteDisplayActionPerformed(null, false);
        castRouteTablePanel.getTable().clearSelection();
    }

    private void timerForDisplayOfRoute() {
        timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                resetInformation();
                timer.cancel();
            }
        }, TIME_OUT_MILLISECONDS);
    }

    /**
     * Puts the panel back to its state before any request: no rows, display off, shared route
     * parameters emptied, no editable row (-1), and the original button text. It needs
     * castRouteTablePanel, so it can only run after initData.
     */
    public void clearInformation() {
        clearRouteTable();
        RenratorActionListenerCollection.setFmrpRouteDisplayActionPerformed(null, false);
        castRouteTablePanel.getTable().clearSelection();
        FmrpRouteParams.getInstance().clearData();
        setRouteDisplayColumnEditable(-1);
        applyBtn.setText(getRoutesString);
    }

    /**
     * setSelectedIndex does not fire the focus handlers, so the display is cleared explicitly
     * after the selections change.
     */
    public void resetInformation() {
        if (sourceSortedComboBoxModel.getSize() > 0) {
            sourceComboBox.setSelectedIndex(0);
        }
        if (destinationSortedComboBoxModel.getSize() > 0) {
            destinationComboBox.setSelectedIndex(0);
        }
        clearInformation();
    }

    /**
     * Builds the table rows for the selected pair from the source node's stored routes. Route
     * index i becomes a row with a CostOrder (i and its label) and a path string, for example
     * "A[E] --> B[E]". It returns zero rows when either selection is null or the source is a
     * TaurusNmsNode. As side effects it rebuilds rowCostOrder and overwrites FmrpRouteParams.
     */
    private Object[][] getStringArray() {
        Object tempArry[][] = new Object[0][2];
        int count = 0;
        NmsNode sourceNode = (NmsNode) sourceSortedComboBoxModel.getSelectedItem();
        NmsNode destinationNode = (NmsNode) destinationSortedComboBoxModel.getSelectedItem();
        if (sourceNode == null || destinationNode == null || (sourceNode instanceof TaurusNmsNode)) {
            return tempArry;
        }
        HashMap<Integer, NodeFmrpRoute[]> sourceDestFmrpMap = sourceNode.getNodeSysConfig().getSourceDestFmrpMap();
        // The map is keyed by destination address. If there is no entry for this destination the
        // array is null and zero rows are returned.
        NodeFmrpRoute[] nodeFmrpRouteAry = sourceDestFmrpMap.get(destinationNode.getNodeIp());
        if (nodeFmrpRouteAry != null) {
            // Both arrays are sized to the number of routes. Only the first count slots are
            // filled, because routes whose path comes out empty are skipped.
            tempArry = new Object[nodeFmrpRouteAry.length][2];
            rowCostOrder = new int[nodeFmrpRouteAry.length];
            for (int i = 0; i < nodeFmrpRouteAry.length; i++) {
                NodeHopConfig[] nodeHops = nodeFmrpRouteAry[i].getNodeHopConfig();
                StringBuffer nodeHopStringBuffer = new StringBuffer();
                for (int j = 0; j < nodeHops.length; j++) {
                    int nodeIp = nodeHops[j].getNodeIp();
                    // A hop whose address is -1 gets no name and no tag at all.
                    if (nodeIp != -1) {
                        NmsNode nmsNode = null;
                        // The address 0 stands for the source node itself.
                        if (nodeIp == 0) {
                            nmsNode = sourceNode;
                        } else {
                            nmsNode = nmsNodeCollection.getNmsNode(nodeIp);
                        }
                        // A hop the collection does not know empties the path and ends the hop
                        // loop. The length check below then drops the whole route. For example,
                        // hops [A, unknown, B] give no row.
                        if (nmsNode == null) {
                            nodeHopStringBuffer = new StringBuffer();
                            break;
                        }
                        String nodeName = nmsNode != null ? nmsNode.toString() : RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(nodeIp)).substring(4);
                        // The arrow is only placed between names, never before the first one.
                        if (nodeHopStringBuffer.length() > 0) {
                            nodeHopStringBuffer.append(" --> ");
                        }
                        nodeHopStringBuffer.append(nodeName);
                        // The output number picks the tag: 2 appends [E], 1 finds a radio tag from
                        // a neighbour's topology, and 0 falls through to the input number. Any
                        // other value adds no tag.
                        if (nodeHops[j].getOutputNumber() == 2) {
                            nodeHopStringBuffer.append("[E]");
                        } else if (nodeHops[j].getOutputNumber() == 1) {
                            // [R] is the fallback tag when no matching edge changes it.
                            String radioString = "[R]";
                            boolean nextNodeFound = false;
                            int nbrCount = 1;
                            // Finds the next hop after j that is present in the node collection,
                            // skipping hops whose address is -1 or unknown. The radio tag comes
                            // from that neighbour's topology edge pointing back to this hop's
                            // node. The loop ends when such a hop is found or the hops run out.
                            while (!nextNodeFound && j + nbrCount < nodeHops.length) {
                                int neighborNodeIp = nodeHops[j + nbrCount].getNodeIp();
                                if (neighborNodeIp != -1) {
                                    NmsNode neighborNode = nmsNodeCollection.getNmsNode(neighborNodeIp);
                                    if (neighborNode != null) {
                                        nextNodeFound = true;
                                        // Looks for an edge of the neighbour whose neighbour
                                        // address is this hop's node and whose local vif equals
                                        // this hop's output interface. If several edges match, the
                                        // last one visited sets the tag. With ifType 1, a port
                                        // other than 5 or 6 leaves the tag as it was.
                                        Collection<TopoEdgeInfo> edgeCollection = neighborNode.getNodeSysDiagnostics().getTopo().getEdges().values();
                                        for (TopoEdgeInfo tei : edgeCollection) {
                                            int nbrNodeIp = tei.getNeighborAddr();
                                            if (nbrNodeIp == nmsNode.getNodeIp()) {
                                                byte ifType = tei.getIfType();
                                                int port = tei.getLocalPortNum();
                                                int localVif = tei.getLocalVif();
                                                if (localVif == nodeHops[j].getOutputInterface()) {
                                                    if (ifType == 8) { // Radio
                                                        radioString = "[R]";
                                                    } else if (ifType == 1) {
                                                        if (port == 5) {
                                                            radioString = "[R1]";
                                                        } else if (port == 6) {
                                                            radioString = "[R2]";
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        nbrCount++;
                                        nextNodeFound = false;
                                    }
                                } else {
                                    // Hops with address -1 are stepped over without looking them
                                    // up.
                                    nbrCount++;
                                }
                            }
                            // The tag goes straight after the node name, giving text such as
                            // "A[R1]".
                            nodeHopStringBuffer.append(radioString);
                        } else if (nodeHops[j].getOutputNumber() == 0) {

                            // Input 1 picks a radio tag by the same edge match as the output case.
                            // The loop searches the preceding hops and ends when one present in
                            // the collection is found or the hops run out.
                            if (nodeHops[j].getInputNumber() == 1) {
                                String radioString = "[R]";
                                boolean nextNodeFound = false;
                                int nbrCount = 1;

                                // The search walks backwards from j - 1 and stops at index 0.
                                while (!nextNodeFound && j - nbrCount >= 0) {
                                    int neighborNodeIp = nodeHops[j - nbrCount].getNodeIp();
                                    if (neighborNodeIp != -1) {
                                        NmsNode neighborNode = nmsNodeCollection.getNmsNode(neighborNodeIp);
                                        if (neighborNode != null) {
                                            nextNodeFound = true;
                                            Collection<TopoEdgeInfo> edgeCollection = neighborNode.getNodeSysDiagnostics().getTopo().getEdges().values();
                                            for (TopoEdgeInfo tei : edgeCollection) {
                                                int nbrNodeIp = tei.getNeighborAddr();
                                                // Uses the same matching rule as the forward search,
                                                // including the comparison against this hop's output
                                                // interface.
                                                if (nbrNodeIp == nmsNode.getNodeIp()) {
                                                    byte ifType = tei.getIfType();
                                                    int port = tei.getLocalPortNum();
                                                    int localVif = tei.getLocalVif();
                                                    if (localVif == nodeHops[j].getOutputInterface()) {
                                                        if (ifType == 8) { // Radio
                                                            radioString = "[R]";
                                                        } else if (ifType == 1) {
                                                            if (port == 5) {
                                                                radioString = "[R1]";
                                                            } else if (port == 6) {
                                                                radioString = "[R2]";
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // Hops the collection does not know are passed over,
                                            // and the search moves one step further back.
                                            nbrCount++;
                                        }
                                    } else {
                                        nbrCount++;
                                    }
                                }
                                // If no neighbour matched, the default [R] is appended.
                                nodeHopStringBuffer.append(radioString);
                            } else if (nodeHops[j].getInputNumber() == 2) {
                                //if source is Ethernet
                                nodeHopStringBuffer.append("[E]");
                            }
                        }
                    }
                }
                // Only a non-empty path becomes a row. rowCostOrder[count] = i records which route
                // index the row came from, so routes 0 and 2 kept would give rows mapped to 0 and
                // 2.
                if (nodeHopStringBuffer.length() > 0) {
                    // The label comes from getDisplayCostOrderString, so i = 1 gives a CostOrder
                    // labelled "Medium".
                    tempArry[count][0] = new CostOrder(i, getDisplayCostOrderString(i));
                    tempArry[count][1] = nodeHopStringBuffer.toString();
                    rowCostOrder[count] = i;

                    // FmrpRouteParams is overwritten for every kept route, so after the loop it
                    // holds the last kept route, not the best one.
                    FmrpRouteParams fmrpRouteParams = FmrpRouteParams.getInstance();
                    fmrpRouteParams.setSourceNodeIp(sourceNode.getNodeIp());
                    fmrpRouteParams.setDestinationNodeIp(destinationNode.getNodeIp());
                    fmrpRouteParams.setNodeHopConfigs(nodeHops);
                    fmrpRouteParams.setCostVal(i);
                    count++;
                }
            }
        }
        // Copies the filled rows into an array of exactly count rows. For example, 3 routes with
        // one dropped give 2 rows.
        Object routeStringArry[][] = new Object[count][2];
        for (int i = 0; i < count; i++) {
            routeStringArry[i][0] = tempArry[i][0];
            routeStringArry[i][1] = tempArry[i][1].toString();
        }
        return routeStringArry;
    }

    /**
     * Refreshes the rows from the source node's current route data. enableDisableButtons runs
     * before the change event is fired, so the status text is already set when the table repaints.
     */
    public void updateRouteTable() {
        fmrpRouteDisplayTableModel.updateTable(getStringArray());
        enableDisableButtons();
        fmrpRouteDisplayTableModel.fireTableDataChanged();
    }

    /**
     * Replaces the rows with an empty array and notifies the table. rowCostOrder is left as it is.
     */
    public void clearRouteTable() {
        fmrpRouteDisplayTableModel.updateTable(new String[0][2]);
        fmrpRouteDisplayTableModel.fireTableDataChanged();
    }

    /**
     * Copies route number cost of the selected pair into FmrpRouteParams. The loop only acts where
     * i equals cost, so a cost outside the array changes nothing. The guards are the same as in
     * getStringArray.
     */
    private void updateFmrpRouteParams(int cost) {
        NmsNode sourceNode = (NmsNode) sourceSortedComboBoxModel.getSelectedItem();
        NmsNode destinationNode = (NmsNode) destinationSortedComboBoxModel.getSelectedItem();
        if (sourceNode == null || destinationNode == null || (sourceNode instanceof TaurusNmsNode)) {
            return;
        }
        HashMap<Integer, NodeFmrpRoute[]> sourceDestFmrpMap = sourceNode.getNodeSysConfig().getSourceDestFmrpMap();
        NodeFmrpRoute[] nodeFmrpRouteAry = sourceDestFmrpMap.get(destinationNode.getNodeIp());
        if (nodeFmrpRouteAry != null) {
            for (int i = 0; i < nodeFmrpRouteAry.length; i++) {
                if (i == cost) {
                    NodeFmrpRoute nodeFmrpRoute = nodeFmrpRouteAry[i];
                    NodeHopConfig[] nodeHopConfigs = nodeFmrpRoute.getNodeHopConfig();
                    FmrpRouteParams fmrpRouteParams = FmrpRouteParams.getInstance();
                    fmrpRouteParams.setSourceNodeIp(sourceNode.getNodeIp());
                    fmrpRouteParams.setDestinationNodeIp(destinationNode.getNodeIp());
                    fmrpRouteParams.setNodeHopConfigs(nodeHopConfigs);
                    fmrpRouteParams.setCostVal(cost);
                }
            }
        }
    }

    /**
     * Maps a route index to its label: 0 gives "Best", 1 "Medium", 2 "Low", and any other value,
     * such as 3, gives "Unkown", spelled exactly like that.
     */
    public static String getDisplayCostOrderString(int cost) {
        String displayString = "";
        switch (cost) {
            case 0:
                displayString = "Best";
                break;
            case 1:
                displayString = "Medium";
                break;
            case 2:
                displayString = "Low";
                break;
            default:
                displayString = "Unkown";
                break;
        }
        return displayString;
    }

    /**
     * The buttons stay enabled unless the collection is non-empty and its mesh type is Taurus-only
     * or interop. A null or empty collection leaves them enabled.
     */
    private void enableDisableButtons() {
        boolean enable = true;
        if (nmsNodeCollection != null && nmsNodeCollection.size() > 0) {
            {
                String ftMeshType = NmsNodeCollection.getRenratorMeshType(nmsNodeCollection.getMeshNodeInfo());
                if (ftMeshType.equals(RenratorUtil.RENRATOR_MESH_TAURUS_ONLY) || ftMeshType.equals(RenratorUtil.RENRATOR_MESH_INTEROP)) {
                    enable = false;
                }
            }
        }
        applyBtn.setEnabled(enable);
        clearBtn.setEnabled(enable);
        // getStringArray is called twice here, and each call rebuilds rowCostOrder and rewrites
        // FmrpRouteParams. The manual-refresh notice is shown only when at least one row exists.
        if (getStringArray().length != 0 && getStringArray().length > 0) {
            statusLabel2.setText(routeUpdateString2);
        }

    }

    /**
     * Tells the model which row's route cell may be edited, with -1 meaning none, and cancels any
     * edit in progress so the editor does not keep showing another row's text. It does nothing
     * until initData has set castRouteTablePanel.
     */
    private void setRouteDisplayColumnEditable(int row) {
        if (castRouteTablePanel == null || fmrpRouteDisplayTableModel == null) {
            return;
        }
        TableColumn routeTableColumn = castRouteTablePanel.getTable().getColumn(Utils.getBundleString("Route_Path"));
        TableCellEditor curCellEditor = routeTableColumn.getCellEditor();
        fmrpRouteDisplayTableModel.setEditableColRow(row);
        if (curCellEditor != null) {
            curCellEditor.cancelCellEditing();
        }
    }
    /**
     * Both models are created when the field is initialised, before the constructor body runs.
     * They hold the filtered nodes that updateComboBox adds.
     */
    private SortedComboBoxModel sourceSortedComboBoxModel = new SortedComboBoxModel();
    private SortedComboBoxModel destinationSortedComboBoxModel = new SortedComboBoxModel();

    /**
     * Assigned in initData. It is null before that, which is what the guard in
     * setRouteDisplayColumnEditable checks for.
     */
    private RenratorJTablePanel castRouteTablePanel;
    private FmrpRouteDisplayTableModel fmrpRouteDisplayTableModel;
    private boolean isDisplayEnabled = false;
    private Timer timer;
    /**
     * Maps a model row to its route index in the source node's route array. Its length is the
     * number of routes, not the number of rows, and getStringArray rebuilds it.
     */
    private int[] rowCostOrder = new int[0];
    private static final long TIME_OUT_MILLISECONDS = 30 * 1000;
    private String displayString = Utils.getBundleString("Draw_FMRP_Route");
    private String clearString = Utils.getBundleString("Erase_FMRP_Route");
    private String displayToolTipString = Utils.getBundleString("Display_FMRP_Routes_for_the_Mesh_in_the_Mesh_View_Layout");
    private String clearToolTipString = Utils.getBundleString("Clear_FMRP_Routes_for_the_Mesh_from_the_Mesh_View_Layout");
    private String routeUpdateString1 = "AutoMesh Route gets updates every 15 seconds.";
    /**
     * Shown by enableDisableButtons when rows exist.
     */
    private String routeUpdateString2 = "Manual refresh is required to get the latest Route information";
    /**
     * Shown by Apply after the request is sent.
     */
    private String routeRetrieveStatusString2 = "Please wait... AutoMesh Route information is being retrieved";
    /**
     * Button text that clearInformation restores. refeshRoutesString is the text Apply switches
     * the button to.
     */
    private String getRoutesString = Utils.getBundleString("Get_FMRP_Route");
    private String getRoutesToolTipString = Utils.getBundleString("Apply_Fmro_Route");
    private String refeshRoutesString = Utils.getBundleString("Refresh_FMRP_Route");

    /**
     * Clears the static reference so getInstance stops returning this panel, then hides it.
     */
    public void dispose() {
        instance = null;
        setVisible(false);
    }

    /**
     * Renders the route path as wrapping, read-only text inside a scroll pane. One instance is
     * reused for every cell, so the foreground and background are set again on each call for both
     * the selected and the unselected state.
     */
    class TextAreaRenderer extends JScrollPane implements TableCellRenderer {

        protected JTextArea textarea;

        public TextAreaRenderer() {
            textarea = new JTextArea();
            textarea.setLineWrap(true);
            textarea.setWrapStyleWord(true);
            textarea.setFont(new java.awt.Font("Tahoma", 0, 12));
            textarea.setEditable(false);
            getViewport().add(textarea);
        }

        public Component getTableCellRendererComponent(
                JTable table, Object value,
                boolean isSelected, boolean hasFocus,
                int row, int column) {
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
                textarea.setForeground(table.getSelectionForeground());
                textarea.setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
                textarea.setForeground(table.getForeground());
                textarea.setBackground(table.getBackground());
            }
            // Cell values in this column are the path strings built by getStringArray, and the
            // cast relies on that.
            textarea.setText((String) value);
            // Moving the caret to 0 keeps the text area showing the start of the path rather than
            // its end.
            textarea.setCaretPosition(0);
            return this;
        }
    }

    /**
     * Gives the route column a scrollable, read-only text area as its editor, so a long path can
     * be scrolled in the one row the model marks as editable. The JCheckBox passed to the
     * superclass is not the component this editor returns for a cell.
     */
    class TextAreaEditor extends DefaultCellEditor {

        protected JScrollPane scrollpane;
        protected JTextArea textarea;

        public TextAreaEditor() {
            super(new JCheckBox());
            scrollpane = new JScrollPane();
            textarea = new JTextArea();
            textarea.setLineWrap(true);
            textarea.setWrapStyleWord(true);
            textarea.setEditable(false);
            textarea.setFont(new java.awt.Font("Tahoma", 0, 12));
            textarea.setBorder(new LineBorder(Color.blue));
            scrollpane.getViewport().add(textarea);
        }

        public Component getTableCellEditorComponent(
                JTable table, Object value,
                boolean isSelected, int row, int column) {
            // The same text area is reused, so each call replaces the text with that of the cell
            // being edited.
            textarea.setText((String) value);
            return scrollpane;
        }
    }
}
