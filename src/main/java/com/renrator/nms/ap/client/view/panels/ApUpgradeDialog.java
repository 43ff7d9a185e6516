/*
 * Dialog that picks access-point nodes of one mesh and an upgrade image file, then hands both to
 * the shared upgrade action. The constructor fetches the mesh's remote node and group collections,
 * builds the node table model, lays out the widgets, and then fills apNodeSerialNoMap so queued
 * entries can be turned back into nodes. Add and Add All copy each chosen node's unique string
 * from the left table into the sorted right list. Browse validates a file and fills the path and
 * version labels. Apply needs a non-empty version label and a non-empty right list, resolves every
 * entry back to an ApNode, starts the upgrade and closes with RET_OK.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.NodeVersionTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.AP_UPGRADE_HEADER;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.WrappingLabel;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.UpgradeImageFileFilter;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

public class ApUpgradeDialog extends javax.swing.JDialog {

    /**
     * Mesh whose collections are fetched, whose nodes fill the table model, and which is passed on
     * to the upgrade action.
     */
    private int currentMeshId;

    /**
     * Set to null when the remote lookup throws, in which case initData returns early and leaves
     * apNodeSerialNoMap empty.
     */
    private ApNodeCollection apNodeCollection = null;

    private ApGroupCollection apGroupCollection = null;

    /**
     * Backs the left table; getApNodeAt on its model row index yields the node behind a row.
     */
    private NodeVersionTableModel nodeTableModel;

    private IModelUpdate modelUpdate;

    /**
     * Typed view of leftPanel, taken after initComponents, used for the row selection and the
     * sorter's view-to-model index mapping.
     */
    private RenratorJTablePanel castLeftPanel;

    /**
     * Holds only unique strings, not ApNode objects, so Apply must map each entry back through
     * apNodeSerialNoMap.
     */
    private SortedListModel rightListModel = new SortedListModel();

    /**
     * Key is a node's toUniqueString, value is its serial number as the decimal string taken from
     * the collection's key set; filled once in initData.
     */
    private HashMap<String, String> apNodeSerialNoMap = null;

    /**
     * Stored by doClose when the dialog is dismissed without an upgrade.
     */
    public static final int RET_CANCEL = 0;

    /**
     * Stored by doClose only after Apply has passed both checks and started the upgrade.
     */
    public static final int RET_OK = 1;

    /**
     * Order matters: nodeTableModel must exist before initComponents, because leftPanel is built
     * from it, and the cast and table setup must come after it. A remote failure is logged and the
     * dialog still opens with null collections.
     */
    public ApUpgradeDialog(java.awt.Frame parent, boolean modal, int meshId,
            IModelUpdate modelUpdate) {
        super(parent, modal);
        addCancelByEscapeKey();
        this.modelUpdate = modelUpdate;
        this.currentMeshId = meshId;
        apNodeSerialNoMap = new HashMap<String, String>();
        try {
            // Both remote lookups share one try, so a failure in either leaves both fields null.
            this.apNodeCollection = RenratorNMS.getRemoteApCollection(this.currentMeshId);
            this.apGroupCollection = RenratorNMS.getRemoteApGroupCollection(this.currentMeshId);
        } catch (Exception re) {
            Debug.error(re);
            apNodeCollection = null;
            apGroupCollection = null;
        }

        nodeTableModel = new NodeVersionTableModel(this.currentMeshId);
        initComponents();
        // leftPanel is declared as a JPanel but initComponents builds it as a RenratorJTablePanel,
        // so the cast holds.
        castLeftPanel = (RenratorJTablePanel) leftPanel;
        castLeftPanel.setColumnWidthAndTooltips();
        // Multiple-interval selection lets a single Add move several non-adjacent rows.
        castLeftPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        initData();
        this.setLocationRelativeTo(parent);
        requestFocus();
    }

    /**
     * Reads the status set by doClose; a modal setVisible returns only after doClose has hidden
     * the dialog, so a caller reading it then sees the final value.
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * Lays out the image chooser at the top, the two lists side by side in the middle and Apply
     * and Cancel at the bottom, wiring each button to its handler.
     */
    private void initComponents() {// GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new javax.swing.JPanel();
        dualListPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        leftLabel = new javax.swing.JLabel();
        leftPanel = new RenratorJTablePanel (nodeTableModel);
        jPanel6 = new javax.swing.JPanel();
        leftButtonPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        addAllButton = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        rightLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        rightList = new javax.swing.JList();
        jPanel5 = new javax.swing.JPanel();
        rightButtonPanel = new javax.swing.JPanel();
        deleteButton = new javax.swing.JButton();
        deleteAllButton = new javax.swing.JButton();
        imagePanel = new JPanel();
        jLabel3 = new JLabel();
        imageLabel = new WrappingLabel();
        jLabel4 = new JLabel();
        versionLabel = new JLabel();
        browseButton = new JButton();
        buttonPanel = new javax.swing.JPanel();
        applyButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(ApGuiUtils.getBundleString("Upgrade_HotPoint_APs")); // NOI18N
        // With DISPOSE_ON_CLOSE, this listener still routes a window close through doClose so
        // returnStatus is recorded as RET_CANCEL.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new java.awt.BorderLayout(0, 10));

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // One row with a column for each added child and a 30 pixel horizontal gap, so the table
        // side and the queue side split the width evenly.
        dualListPanel.setLayout(new java.awt.GridLayout(1, 0, 30, 0));
        this.add(Box.createRigidArea(new Dimension(0, 30)));

        dualListPanel.setAlignmentX(0.0F);
        jPanel2.setLayout(new java.awt.BorderLayout());

        leftLabel.setText(ApGuiUtils.getBundleString("Available_APs_:_")); // NOI18N
        jPanel2.add(leftLabel, java.awt.BorderLayout.NORTH);

        // Preferred size of 320 by 100 pixels sets the table's starting share before pack.
        leftPanel.setPreferredSize(new java.awt.Dimension(320, 100));
        jPanel2.add(leftPanel, java.awt.BorderLayout.CENTER);

        jPanel6.setLayout(new java.awt.BorderLayout());

        leftButtonPanel.setLayout(new java.awt.GridLayout(0, 1));

        addButton.setText(ApGuiUtils.getBundleString("Add_>")); // NOI18N
        // Button captions come from ApGuiUtils while tooltips come from the client resource
        // bundle.
        addButton.setToolTipText(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").getString("Move_selected_items_right"));
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        leftButtonPanel.add(addButton);

        addAllButton.setText(ApGuiUtils.getBundleString("Add_All_>>")); // NOI18N
        addAllButton.setToolTipText(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").getString("Move_all_items_right"));
        addAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllButtonActionPerformed(evt);
            }
        });

        leftButtonPanel.add(addAllButton);

        jPanel6.add(leftButtonPanel, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel6, java.awt.BorderLayout.EAST);

        dualListPanel.add(jPanel2);

        jPanel3.setLayout(new java.awt.BorderLayout());

        rightLabel.setText(ApGuiUtils.getBundleString("Upgrade_APs_:_")); // NOI18N
        jPanel3.add(rightLabel, java.awt.BorderLayout.NORTH);

        // The right list displays rightListModel directly, so every add and remove on the model
        // shows up at once.
        rightList.setModel(rightListModel);
        jScrollPane1.setViewportView(rightList);

        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new java.awt.BorderLayout());

        rightButtonPanel.setLayout(new java.awt.GridLayout(0, 1));

        deleteButton.setText(ApGuiUtils.getBundleString("Remove")); // NOI18N
        deleteButton.setToolTipText(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").getString("Delete_selected_items"));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        rightButtonPanel.add(deleteButton);

        deleteAllButton.setText(ApGuiUtils.getBundleString("Remove_All")); // NOI18N
        deleteAllButton.setToolTipText(ResourceBundle.getBundle("com/renrator/nms/client/NmsClientResources").getString("Delete_all_items"));
        deleteAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteAllButtonActionPerformed(evt);
            }
        });

        rightButtonPanel.add(deleteAllButton);

        jPanel5.add(rightButtonPanel, java.awt.BorderLayout.SOUTH);

        jPanel3.add(jPanel5, java.awt.BorderLayout.EAST);

        dualListPanel.add(jPanel3);

        jPanel1.add(dualListPanel, java.awt.BorderLayout.CENTER);
        
        // Grid rows: row 0 holds the caption and path area, row 1 the Browse button spanning both
        // columns, and row 2 the version caption and value. The first two components use relative
        // placement, which puts them in row 0.
        imagePanel.setLayout(new java.awt.GridBagLayout());
        
        imagePanel.setBorder(BorderFactory.createTitledBorder(ApGuiUtils.getBundleString("Select_Upgrade_Image")));
        
        jLabel3.setText(Utils.getBundleString("Upgrade_Image:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        imagePanel.add(jLabel3, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Only the path column has horizontal weight, so it absorbs extra width and a long path
        // wraps rather than widening the dialog.
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        imagePanel.add(imageLabel, gridBagConstraints);
        
        jLabel4.setText(NmsclGuiUtils.getBundleString("Image_Version:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        imagePanel.add(jLabel4, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        imagePanel.add(versionLabel, gridBagConstraints);
        
        browseButton.setText(Utils.getBundleString("Browse..."));
        browseButton.setToolTipText(Utils.getBundleString("Select_a_file_to_use_as_the_upgrade_image."));
        browseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                browseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // Zero side insets and an 8 pixel bottom gap separate the button from the version row.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        imagePanel.add(browseButton, gridBagConstraints);
        
        jPanel1.add(imagePanel, java.awt.BorderLayout.NORTH);

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        applyButton.setText(Utils.getBundleString("Apply")); // NOI18N
        applyButton.setToolTipText("Apply upgrade image to selected nodes"); // NOI18N
        applyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(applyButton);

        cancelButton.setText(Utils.getBundleString("Cancel")); // NOI18N
        cancelButton.setToolTipText("Abort this upgrade action"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        // Sizes the dialog from the preferred sizes set above, including the 320 by 100 table
        // panel.
        pack();
    }// GEN-END:initComponents

    /**
     * A window close counts as a cancel.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {// GEN-FIRST:event_closeDialog
        doClose(RET_CANCEL);
    }// GEN-LAST:event_closeDialog

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
        doClose(RET_CANCEL);
    }// GEN-LAST:event_cancelButtonActionPerformed

    /**
     * A non-empty version label is the sign that Browse accepted a file, because a rejected pick
     * clears it. Each queued string is then mapped back to a node: for example, entry E maps to
     * "1234", which is parsed to 1234 and looked up with getApNode.
     */
    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_applyButtonActionPerformed
        if (versionLabel.getText().length() < 1) {
            JOptionPane.showMessageDialog (this, "No valid Upgrade Image is specified.\n" +
                                                 "Use the \"Browse\" button to select an upgrade file.", "Invalid Upgrade Image", JOptionPane.ERROR_MESSAGE);
            
            return;
        }
        int nodeCount = rightListModel.getSize();
        if (nodeCount < 1) {
            JOptionPane.showMessageDialog(this,
                    "No nodes have been selected for upgrade.\n" +
                    "Use the \"Add\" or \"Add All\" button to select nodes to be upgraded.",
                    Utils.getBundleString("No_Nodes_Added"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        ArrayList<ApNode> selectedNodes = new ArrayList<ApNode>();
        for (int i = 0; i < nodeCount; i++) {
            String nodeString = rightListModel.getElementAt(i).toString();
            // Depends on initData having recorded every string the table can supply; get returns
            // null for an unknown key, and parseInt then throws.
            int serialNo = Integer.parseInt(apNodeSerialNoMap.get(nodeString));
            ApNode myNode = apNodeCollection.getApNode(serialNo);
            selectedNodes.add(myNode);
        }
        // The path area holds the absolute path written by Browse.
        File file = new File (imageLabel.getText());
        RenratorActionListenerCollection.upgradeApSoftwareActionPerformed(currentMeshId, selectedNodes, file, modelUpdate);
        // The dialog closes as soon as the request is handed off; the upgrade itself runs in
        // RenratorActionListenerCollection.
        doClose(RET_OK);
    }// GEN-LAST:event_applyButtonActionPerformed

    private void browseButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseButtonActionPerformed
        // Stays 0 if the RMI call fails, and whatever value results is given to the file filter.
        int securityLevel = 0;
        try {
            securityLevel = NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
        } catch (Exception e) {
            Debug.error(e);
        }
        // Starts in the folder of the last accepted image, persisted under UpgradeFileLocation.
        String startDir = PersistenceManager.getInstance().getNmsProperty("UpgradeFileLocation", "");
        JFileChooser fc = new JFileChooser (startDir);
        fc.addChoosableFileFilter(new UpgradeImageFileFilter(securityLevel));
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            // The file is checked before anything is shown or saved, so a rejected file never
            // becomes the starting location.
            ApResult validResult = AP_UPGRADE_HEADER.isValidUpgradeFile(file, true);
            boolean isFileValidated = validResult.getReturnStatus();
            if (!isFileValidated) {
                SafeMessageDialog.showMessageDialog(null,
                        Utils.getBundleString("The_selected_file_is_not_a_valid_upgrade_file._If_you_have_downloaded_the_file_using_ftp," +
                                              "_verify_that_you_used_binary_mode_of_transfer.") + "\n" +
                                              validResult.getReturnMessage(),
                                              Utils.getBundleString("Not_a_valid_Upgrade_File"),
                                              0);
                // Clearing both labels makes Apply refuse to run until a valid file is chosen.
                imageLabel.setText("");
                versionLabel.setText("");
                return;
            }
            // Stores the accepted file's absolute path so the next Browse opens there.
            PersistenceManager.getInstance().setNmsProperty("UpgradeFileLocation", file.getAbsolutePath());
            imageLabel.setText(file.getAbsolutePath());
            // The version bytes are decoded with the platform default charset and shown after an
            // "A" prefix.
            versionLabel.setText("A" + new String(AP_UPGRADE_HEADER.getFirmwareVersion(file)));
            imagePanel.revalidate();
            repaint();
        }
    }//GEN-LAST:event_browseButtonActionPerformed

    /**
     * Empties the queue only; the left table keeps all its rows.
     */
    private void deleteAllButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_deleteAllButtonActionPerformed
        rightListModel.removeAllElements();

    }// GEN-LAST:event_deleteAllButtonActionPerformed

    /**
     * Removes by value rather than by index, so the shrinking model cannot shift a later removal
     * onto the wrong entry.
     */
    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_deleteButtonActionPerformed
        Object[] selectedItems = rightList.getSelectedValues();
        for (int i = 0; i < selectedItems.length; i++) {
            rightListModel.removeElement(selectedItems[i]);
        }
    }// GEN-LAST:event_deleteButtonActionPerformed

    /**
     * Works in two passes: the first aborts the whole operation with no change if any row is
     * already queued, and the second adds the rows. As a result, Add All after any earlier Add
     * shows the error and adds nothing. An empty table shows the "No Nodes" error.
     */
    private void addAllButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addAllButtonActionPerformed
        int rowCount = nodeTableModel.getRowCount();

        if (rowCount > 0) {
            for (int i = 0; i < rowCount; i++) {
                ApNode n = nodeTableModel.getApNodeAt(i);
                String listEntry = n.getApSysConfig().toUniqueString();

                if (rightListModel.contains(listEntry)) {
                    JOptionPane.showMessageDialog(dualListPanel, "Node already added to Upgrade Nodes", Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            for (int i = 0; i < rowCount; i++) {
                ApNode n = nodeTableModel.getApNodeAt(i);
                String listEntry = n.getApSysConfig().toUniqueString();
                // Skips rows whose unique string was already added in this pass.
                if (!rightListModel.contains(listEntry)) {
                    rightListModel.addElement(listEntry);
                }
            }
            // Scrolls to the last index of the sorted model, which is not necessarily the entry
            // just added.
            rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
        } else {
            JOptionPane.showMessageDialog(dualListPanel, "No Nodes selected for Upgrade", Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }// GEN-LAST:event_addAllButtonActionPerformed

    /**
     * Like Add All, this is all or nothing: one already-queued selection cancels the whole move.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_addButtonActionPerformed
        int[] selectedRows = castLeftPanel.getTable().getSelectedRows();

        if (selectedRows.length > 0) {
            // Check if the nodes to be added are already present
            for (int i = 0; i < selectedRows.length; i++) {
                // The table may be sorted, so each view row is converted to its model index before
                // reading the node; for example, view row 0 could be model row 5.
                int selected = castLeftPanel.getSorter().modelIndex(selectedRows[i]);
                ApNode n = nodeTableModel.getApNodeAt(selected);
                String listEntry = n.getApSysConfig().toUniqueString();
                if (rightListModel.contains(listEntry)) {
                    JOptionPane.showMessageDialog(dualListPanel, "Node already added to Upgrade Nodes", Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }

            for (int i = 0; i < selectedRows.length; i++) {
                int selected = castLeftPanel.getSorter().modelIndex(selectedRows[i]);
                ApNode n = nodeTableModel.getApNodeAt(selected);
                String listEntry = n.getApSysConfig().toUniqueString();
                // Guards against two selected rows producing the same unique string.
                if (!rightListModel.contains(listEntry)) {
                    rightListModel.addElement(listEntry);
                }
            }
            rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
        } else {
            JOptionPane.showMessageDialog(dualListPanel, "No Nodes selected for Upgrade", Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);
        }
    }// GEN-LAST:event_addButtonActionPerformed

    /**
     * Builds the reverse lookup that Apply uses. Keys are serial numbers stored as strings, so
     * each one is parsed to fetch its node; if two nodes share a unique string, the later key
     * overwrites the earlier one.
     */
    private void initData() {
        if (apNodeCollection == null) {
            return;
        }
        Iterator<String> iter = apNodeCollection.keySet().iterator();
        while (iter.hasNext()) {
            String serialNo = iter.next();
            ApNode apNode = apNodeCollection.getApNode(Integer.parseInt(serialNo));
            // The serial number is stored as the original key string, which Apply parses back to
            // an int.
            apNodeSerialNoMap.put(apNode.getApSysConfig().toUniqueString(), "" + serialNo);
        }
    }

    /**
     * The status is set before hiding, because hiding a modal dialog releases the caller's
     * setVisible, and the caller may read getReturnStatus straight away.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        setVisible(false);
        dispose();
    }

    /**
     * Exposes how many nodes the left table offers.
     */
    public int getRowCountFromTableModel() {
        return nodeTableModel.getRowCount();
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus, and it runs the same
     * path as the Cancel button.
     */
    private void addCancelByEscapeKey() {
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        };
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        JRootPane rootPane = this.getRootPane();
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Standalone launcher on the event dispatch thread, using mesh 0 and a null modelUpdate, which
     * Apply passes through unchanged to the upgrade action.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                ApUpgradeDialog dialog = new ApUpgradeDialog(new javax.swing.JFrame(), true, 0, null);
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Starts as RET_CANCEL, so any close that does not pass through a successful Apply reports a
     * cancel.
     */
    private int returnStatus = RET_CANCEL;

    private javax.swing.JButton addAllButton;

    private javax.swing.JButton addButton;

    private javax.swing.JButton applyButton;

    private JButton browseButton;

    private javax.swing.JPanel buttonPanel;

    private javax.swing.JButton cancelButton;

    private javax.swing.JButton deleteAllButton;

    private javax.swing.JButton deleteButton;

    private javax.swing.JPanel dualListPanel;

    /**
     * Declared as a JTextArea but built as a WrappingLabel; its text is the absolute path that
     * Apply turns into the File.
     */
    private JTextArea imageLabel;

    private JPanel imagePanel;

    private javax.swing.JLabel jLabel3;

    private JLabel jLabel4;

    private javax.swing.JPanel jPanel1;

    private javax.swing.JPanel jPanel2;

    private javax.swing.JPanel jPanel3;

    private javax.swing.JPanel jPanel5;

    private javax.swing.JPanel jPanel6;

    private javax.swing.JScrollPane jScrollPane1;

    private javax.swing.JPanel leftButtonPanel;

    private javax.swing.JLabel leftLabel;

    /**
     * Declared as a JPanel but built as a RenratorJTablePanel, which the constructor relies on
     * when it casts it to castLeftPanel.
     */
    private javax.swing.JPanel leftPanel;

    private javax.swing.JPanel rightButtonPanel;

    private javax.swing.JLabel rightLabel;

    private javax.swing.JList rightList;

    /**
     * Non-empty only after Browse accepts a file, which is the condition Apply checks first.
     */
    private JLabel versionLabel;
}
