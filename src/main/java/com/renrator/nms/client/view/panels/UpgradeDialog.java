/*
 * Builds a dialog where the user picks firmware images for two node families (TaurusNmsNode and
 * GeminiNmsNode) and the nodes of one mesh to upgrade, then passes both to the shared upgrade
 * action. The constructor fetches the mesh's node collection and a version table model, lays out
 * the components, and hides the image row of any family with no node in the mesh. Add, Add All,
 * Remove and Remove All move string entries between the left node table and a sorted right list.
 * Each Browse handler validates the chosen file and stores its path and version in labels; those
 * label texts are the only record of which images were chosen. Apply turns each right-list string
 * back into a node, checks that its family has an image, builds a two-slot file list and closes
 * with RET_OK; every other way out closes with RET_CANCEL.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.model.NodeVersionTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.util.VlanGroupUtils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.UpgradeImageFileFilter;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.UPGRADE_HEADER;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * Dialog for choosing upgrade images and the nodes of a mesh to upgrade.
 */

public class UpgradeDialog extends JDialog
{

    /**
     * Return status
     */
    public static final int RET_CANCEL = 0;

    /**
     * Return status.
     */
    public static final int RET_OK = 1;

    /**
     * this is the key under which the last upgrade file location is stored
     */
    public static final String upgradeFilePrefString = "UpgradeFileLocation";

    /**
     * Creates new form JDialog
     *
     * @param parent    parent window
     * @param modal     do we want a modal window
     * @param meshId int
     */
    public UpgradeDialog(final Frame parent, final boolean modal,
            int meshId, IModelUpdate modelUpdate) {
        // The JDialog constructor has already built the root pane by this point, so the Escape
        // binding below can be registered before any component exists.
        super(parent, modal);
        // Escape runs the same handler as the Cancel button, so it leaves the return status at
        // RET_CANCEL.
        addCancelByEscapeKey();

        this.modelUpdate = modelUpdate;
        currentMeshId = meshId;
        // If the remote fetch throws, the collection stays null; initData then treats the mesh as
        // empty and hides both image rows.
        try {
            nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
        }
        catch( final Exception e ) {
            nmsNodeCollection = null;
        }
        // The table model must exist before initComponents, because the left panel is constructed
        // from it.
        nodeTableModel = new NodeVersionTableModel(currentMeshId);

        initComponents();

        // The cast holds because initComponents() creates leftPanel as a RenratorJTablePanel. It
        // must therefore run after initComponents().
        castLeftPanel = ((RenratorJTablePanel)leftPanel);
        castLeftPanel.setColumnWidthAndTooltips();
        // Multiple-interval selection lets Add move any mix of rows in one click.
        castLeftPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // initData changes the visibility of jPanel4 and jPanel7, so it must run after
        // initComponents has created them.
        initData();

        // pack() has already sized the dialog at the end of initComponents, so it can be centred
        // over the parent correctly here.
        setLocationRelativeTo(parent);
        requestFocus();
    }

    /**
     * Return the return status of this dialog - one of RET_OK or RET_CANCEL.
     *
     * @return the return value
     */
    public int getReturnStatus() {
        return returnStatus;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jPanel1 = new javax.swing.JPanel();
        dualListPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        leftLabel = new javax.swing.JLabel();
        leftPanel = new RenratorJTablePanel(nodeTableModel);
        jPanel6 = new javax.swing.JPanel();
        leftButtonPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        addAllButton = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        rightLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        rightList = new javax.swing.JList<>();
        jPanel5 = new javax.swing.JPanel();
        rightButtonPanel = new javax.swing.JPanel();
        deleteButton = new javax.swing.JButton();
        deleteAllButton = new javax.swing.JButton();
        imagePanel = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        versionLabel = new javax.swing.JLabel();
        taurusImageLabel = new com.renrator.nms.client.util.WrappingLabel();
        jLabel4 = new javax.swing.JLabel();
        taurusBrowseButton = new javax.swing.JButton();
        jPanel7 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        versionLabel1 = new javax.swing.JLabel();
        geminiImageLabel = new com.renrator.nms.client.util.WrappingLabel();
        jLabel6 = new javax.swing.JLabel();
        geminiBrowseButton = new javax.swing.JButton();
        buttonPanel = new javax.swing.JPanel();
        applyButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing from the title bar goes through the window listener below to
        // doClose(RET_CANCEL), which sets the status before disposing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Utils.getBundleString("Upgrade_HotPort_Nodes"));
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new java.awt.BorderLayout(0, 10));
        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // One row with as many columns as panels are added gives two equal halves (nodes and
        // upgrade list) with a 30-pixel gap between them.
        dualListPanel.setLayout(new java.awt.GridLayout(1, 0, 30, 0));

        add(Box.createRigidArea(new Dimension(0,30)));

        dualListPanel.setAlignmentX(0.0F);
        jPanel2.setLayout(new java.awt.BorderLayout());

        leftLabel.setText(Utils.getBundleString("Available_Nodes"));
        jPanel2.add(leftLabel, java.awt.BorderLayout.NORTH);

        // This preferred size fixes the starting width and height of the node table; the grid
        // layout then gives each half the same share.
        leftPanel.setPreferredSize(new java.awt.Dimension(320, 100));
        jPanel2.add(leftPanel, java.awt.BorderLayout.CENTER);

        jPanel6.setLayout(new java.awt.BorderLayout());

        leftButtonPanel.setLayout(new java.awt.GridLayout(0, 1));

        addButton.setText(Utils.getBundleString("Add_>"));
        addButton.setToolTipText(ResourceBundle.getBundle(
                "com/renrator/nms/client/NmsClientResources").getString("Move_selected_items_right"));
        addButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        leftButtonPanel.add(addButton);

        addAllButton.setText(Utils.getBundleString("Add_All_>>"));
        addAllButton.setToolTipText(ResourceBundle.getBundle(
                "com/renrator/nms/client/NmsClientResources").getString("Move_all_items_right"));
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

        rightLabel.setText(Utils.getBundleString("Upgrade_Nodes"));
        jPanel3.add(rightLabel, java.awt.BorderLayout.NORTH);

        // rightListModel is set by its field initializer, which runs before the constructor body,
        // so it already exists here.
        rightList.setModel(rightListModel);
        jScrollPane1.setViewportView(rightList);
        jPanel3.add(jScrollPane1, java.awt.BorderLayout.CENTER);

        jPanel5.setLayout(new java.awt.BorderLayout());

        rightButtonPanel.setLayout(new java.awt.GridLayout(0, 1));

        deleteButton.setText(Utils.getBundleString("Remove"));
        deleteButton.setToolTipText(ResourceBundle.getBundle(
                "com/renrator/nms/client/NmsClientResources").getString("Delete_selected_items"));
        deleteButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteButtonActionPerformed(evt);
            }
        });

        rightButtonPanel.add(deleteButton);

        deleteAllButton.setText(Utils.getBundleString("Remove_All"));
        deleteAllButton.setToolTipText(ResourceBundle.getBundle(
                "com/renrator/nms/client/NmsClientResources").getString("Delete_all_items"));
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

        // The vertical box stacks the two image rows; initData may hide either one, and the other
        // keeps its place.
        imagePanel.setLayout(new javax.swing.BoxLayout(imagePanel, javax.swing.BoxLayout.Y_AXIS));

        imagePanel.setBorder(javax.swing.BorderFactory.createTitledBorder(Utils.getBundleString("Select_Upgrade_Image")));
        jPanel4.setLayout(new java.awt.GridBagLayout());

        jLabel3.setText(Utils.getBundleString("HotPort_3xxx") +
                "   " + Utils.getBundleString("Upgrade_Image:"));

        // Within each image row, the heading and the path area use relative placement. The Browse
        // button sits in row 1 across two columns, and the version caption and value share row 2.
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(jLabel3, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(versionLabel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The horizontal fill and weight let the wrapping path area take the spare width, so long
        // paths wrap instead of widening the dialog.
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(taurusImageLabel, gridBagConstraints);

        jLabel4.setText(Utils.getBundleString("Image_Version:"));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel4.add(jLabel4, gridBagConstraints);

        taurusBrowseButton.setText(Utils.getBundleString("Browse..."));
        taurusBrowseButton.setToolTipText(Utils.getBundleString("Select_a_file_to_use_as_the_upgrade_image."));
        taurusBrowseButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                taurusBrowseButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The bottom inset alone keeps the Browse button apart from the version row below it.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        jPanel4.add(taurusBrowseButton, gridBagConstraints);
        imagePanel.add(jPanel4);

        // This second row repeats the layout of jPanel4 for the other node family, with its own
        // path area, version label and Browse button.
        jPanel7.setLayout(new java.awt.GridBagLayout());

        imagePanel.add(Box.createRigidArea(new Dimension(0,10)));

        jLabel5.setText(Utils.getBundleString("HotPort_6xxx") +
                "   " + Utils.getBundleString("Upgrade_Image:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(jLabel5, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(versionLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(geminiImageLabel, gridBagConstraints);

        jLabel6.setText(Utils.getBundleString("Image_Version:"));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel7.add(jLabel6, gridBagConstraints);

        geminiBrowseButton.setText(Utils.getBundleString("Browse..."));
        geminiBrowseButton.setToolTipText(Utils.getBundleString("Select_a_file_to_use_as_the_upgrade_image."));
        geminiBrowseButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                geminiBrowseButtonActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 8, 0);
        jPanel7.add(geminiBrowseButton, gridBagConstraints);
        imagePanel.add(jPanel7);

        jPanel1.add(imagePanel, java.awt.BorderLayout.NORTH);
        // The titled border alone is not read out as a name by assistive tools, so the panel is
        // given an explicit accessible name.
        imagePanel.getAccessibleContext().setAccessibleName("Select Upgrade Images");

        getContentPane().add(jPanel1, java.awt.BorderLayout.CENTER);

        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));

        applyButton.setText(Utils.getBundleString("Apply"));
        applyButton.setToolTipText("Apply upgrade image to selected nodes");
        applyButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                applyButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(applyButton);

        cancelButton.setText(Utils.getBundleString("Cancel"));
        cancelButton.setToolTipText("Abort this upgrade action");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });

        buttonPanel.add(cancelButton);

        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

        // pack() sizes the dialog to its components' preferred sizes. It must come last, after
        // every component has been added.
        pack();
    }
/**
     * Lets the user pick and validate the HotPort 6xxx upgrade image.
     *
     * @param evt param
     */
    private void geminiBrowseButtonActionPerformed(ActionEvent evt) {

        // If the remote security-level call fails, the error is only logged and the chooser still
        // opens, with its filter and the file check both using level 0.
        int securityLevel = 0;
        try {
            securityLevel =
                    NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
        }
        catch( final Exception e ) {
            Debug.error(e);
        }

        // The last valid path is shared by both Browse handlers under upgradeFilePrefString, so
        // each chooser opens where the latest valid pick was made.
        final String startDir = PersistenceManager.getInstance().getNmsProperty(upgradeFilePrefString, "");
        final JFileChooser fc = new JFileChooser(startDir);
        fc.addChoosableFileFilter(new UpgradeImageFileFilter(securityLevel));
        // Show it.
        int returnVal = fc.showOpenDialog(this);
        if( returnVal == JFileChooser.APPROVE_OPTION ) {
            File file = fc.getSelectedFile();
            // The final argument is 1 here and 0 in the handler for the other family. Everything
            // else about the check is the same in both.
            NmsResult validResult = UPGRADE_HEADER.isValidUpgradeFile(file, securityLevel, true, 1);
            boolean isFileValidated = validResult.getReturnStatus();

            if( !isFileValidated ) {
                // Error code 1013 is shown with its own stored description. Any other failure
                // shows the generic bundle text followed by the validator's return message.
                if( validResult.getErrorCode() == 1013 ) {
                    SafeMessageDialog.showMessageDialog(null, NmsResult.getDescription(1013, null) + "\n",
                            Utils.getBundleString("Not_a_valid_Upgrade_File"), JOptionPane.ERROR_MESSAGE);
                }
                else {
                    SafeMessageDialog.showMessageDialog(null,
                            Utils.getBundleString(
                                    "The_selected_file_is_not_a_valid_upgrade_file._If_you_have_downloaded_the_file_using_ftp,_verify_that_you_used_binary_mode_of_transfer.") +
                            "\n" + validResult.getReturnMessage(), Utils.getBundleString("Not_a_valid_Upgrade_File"),
                            JOptionPane.ERROR_MESSAGE);
                }
                // Clearing both the path and the version means this family counts as having no
                // image. Apply checks these texts, so an earlier valid choice is dropped when a
                // later pick fails.
                geminiImageLabel.setText("");
                versionLabel1.setText("");

                return;
            }

            // Only a file that passed validation is remembered as the next start location.
            PersistenceManager.getInstance().setNmsProperty(upgradeFilePrefString, file.getAbsolutePath());
            geminiImageLabel.setText(file.getAbsolutePath());
            // The version text is built from the header's firmware bytes with the default charset.
            // Its being non-empty is what Apply's first check tests.
            versionLabel1.setText("M" + new String(UPGRADE_HEADER.getFirmwareVersion(file)));

            //need to redraw to reflect the new label sizes
            imagePanel.revalidate();
            // The wrapping path area can change height when its text changes, so the panel is laid
            // out again before the repaint.
            repaint();
        }
    }

    private void closeDialog(java.awt.event.WindowEvent evt) {
        // Window closing counts as a cancel.
        doClose(RET_CANCEL);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Cancel and Escape both end here, so the caller sees RET_CANCEL.
        doClose(RET_CANCEL);
    }

    private void applyButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // This passes when either family has a version. Each node is checked on its own below:
        // with only the second family's image chosen and a TaurusNmsNode in the list, this check
        // passes, the loop reports the missing 3xxx image and returns, and the dialog stays open
        // with nothing upgraded.
        if( versionLabel.getText().length() < 1 && versionLabel1.getText().length() < 1 ) {
            JOptionPane.showMessageDialog(this,
                    "No valid Upgrade Image is specified.\n" + "Use the \"Browse\" button to select an upgrade file.",
                    "Invalid Upgrade Image", JOptionPane.ERROR_MESSAGE);

            return;
        }
        // An empty upgrade list stops here, before any node lookup.
        int nodeCount = rightListModel.getSize();
        if( nodeCount < 1 ) {
            JOptionPane.showMessageDialog(this, "No nodes have been selected for upgrade.\n" +
                    "Use the \"Add\" or \"Add All\" button to select nodes to be upgraded.",
                    Utils.getBundleString("No_Nodes_Added"), JOptionPane.ERROR_MESSAGE);

            return;
        }

        ArrayList<NmsNode> selectedNodes = new ArrayList<>();
        for( int i = 0; i < nodeCount; i++ ) {
            // List entries are strings, not nodes. Each one is turned back into a node by
            // appending " port 1" and looking that name up in the mesh collection, so an entry "X"
            // is searched as "X port 1".
            String nodeString = rightListModel.getElementAt(i).toString();
            String interfaceString = nodeString + " port 1";

            NmsNode myNode = VlanGroupUtils.getNmsNode(interfaceString, nmsNodeCollection);

            // Any node of another type skips both image checks and is added as it is.
            if( myNode instanceof TaurusNmsNode ) {
                if( taurusImageLabel.getText().equals("") ) {
                    JOptionPane.showMessageDialog(this,
                            "No valid 3xxx Upgrade Image is specified.\n" +
                                    "Use the \"Browse\" button to select an upgrade file.", "Invalid Upgrade Image",
                            JOptionPane.ERROR_MESSAGE);

                    // Returning here drops the partly built node list. The user can choose the
                    // missing image and press Apply again.
                    return;
                }
            }

            if( myNode instanceof GeminiNmsNode ) {
                if( geminiImageLabel.getText().equals("") ) {
                    JOptionPane.showMessageDialog(this,
                            "No valid 6xxx Upgrade Image is specified.\n" +
                                    "Use the \"Browse\" button to select an upgrade file.", "Invalid Upgrade Image",
                            JOptionPane.ERROR_MESSAGE);

                    return;
                }
            }

            selectedNodes.add(myNode);
        }

        //create our list of files
        ArrayList<File> upgradeFiles = new ArrayList<>();
        if( !taurusImageLabel.getText().equals("") ) {
            File taurusFile = new File(taurusImageLabel.getText());
            upgradeFiles.add(0, taurusFile);
        }
        else {
            upgradeFiles.add(0, null);
        }
        if( !geminiImageLabel.getText().equals("") ) {
            File geminiFile = new File(geminiImageLabel.getText());
            upgradeFiles.add(1, geminiFile);
        }
        else {
            upgradeFiles.add(1, null);
        }
        // The node list, both file slots and the model-update callback are handed to the shared
        // action. The dialog then closes as soon as this call returns.
        RenratorActionListenerCollection
                .upgradeNodeSoftwareActionPerformed(currentMeshId, selectedNodes, upgradeFiles, modelUpdate);

        // The status is set to RET_OK only on this path, after every node has passed its image
        // check.
        doClose(RET_OK);
    }

    /**
     * Works the same as the other Browse handler, but writes taurusImageLabel and versionLabel and
     * passes 0 as the file check's final argument.
     */
    private void taurusBrowseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        int securityLevel = 0;
        try {
            securityLevel =
                    NmsRmiUtil.getRmiRemoteObject().getSecurityLevel(RenratorUtil.getClientId());
        }
        catch( final Exception e ) {
            // On failure, securityLevel stays 0 for both the chooser filter and the validation
            // below.
            Debug.error(e);
        }

        //open file chooser
        final String startDir = PersistenceManager.getInstance().getNmsProperty(upgradeFilePrefString, "");
        final JFileChooser fc = new JFileChooser(startDir);
        fc.addChoosableFileFilter(new UpgradeImageFileFilter(securityLevel));
        // Show it.
        int returnVal = fc.showOpenDialog(this);
        if( returnVal == JFileChooser.APPROVE_OPTION ) {
            File file = fc.getSelectedFile();
            // A 0 here marks this as the other family's check from the geminiBrowseButton handler.
            NmsResult validResult = UPGRADE_HEADER.isValidUpgradeFile(file, securityLevel, true, 0);
            boolean isFileValidated = validResult.getReturnStatus();

            if( !isFileValidated ) {
                if( validResult.getErrorCode() == 1013 ) {
                    SafeMessageDialog.showMessageDialog(null, NmsResult.getDescription(1013, null) + "\n",
                            Utils.getBundleString("Not_a_valid_Upgrade_File"), JOptionPane.ERROR_MESSAGE);
                }
                else {
                    SafeMessageDialog.showMessageDialog(null,
                            Utils.getBundleString(
                                    "The_selected_file_is_not_a_valid_upgrade_file._If_you_have_downloaded_the_file_using_ftp,_verify_that_you_used_binary_mode_of_transfer.") +
                            "\n" + validResult.getReturnMessage(), Utils.getBundleString("Not_a_valid_Upgrade_File"),
                            JOptionPane.ERROR_MESSAGE);
                }
                // The path and version are both cleared so that Apply treats this family as having
                // no image.
                taurusImageLabel.setText("");
                versionLabel.setText("");

                return;
            }

            // The shared location key is updated, so the other Browse button will also start from
            // this folder next time.
            PersistenceManager.getInstance().setNmsProperty(upgradeFilePrefString, file.getAbsolutePath());
            taurusImageLabel.setText(file.getAbsolutePath());
            versionLabel.setText("M" + new String(UPGRADE_HEADER.getFirmwareVersion(file)));

            //need to redraw to reflect the new label sizes
            imagePanel.revalidate();
            repaint();
        }
    }

    private void deleteAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // Only the right list is cleared. The node table is left unchanged, so every node can be
        // added again.
        rightListModel.removeAllElements();
    }

    private void deleteButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The selected values are copied into an array first, so removing items during the loop
        // does not change which items are removed.
        Object[] selectedItems = rightList.getSelectedValues();
        for( int i = 0; i < selectedItems.length; i++ ) {
            rightListModel.removeElement(selectedItems[i]);
        }
    }

    private void addAllButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // The node table is read row by row by model index. Sorting is not needed here because
        // every row is taken.
        final int rowCount = nodeTableModel.getRowCount();

        //check whether any node is already in the upgrade list
        for( int i = 0; i < rowCount; i++ ) {
            NmsNode n = nodeTableModel.getNodeAt(i);

            String listEntry = n.toString();
            if( rightListModel.contains(listEntry) ) {
                JOptionPane.showMessageDialog(dualListPanel, "Node already added to Upgrade Nodes",
                        Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);

                return;
            }
        }

        for( int i = 0; i < rowCount; i++ ) {
            NmsNode n = nodeTableModel.getNodeAt(i);

            // A node with a twin is listed under its unique string so both twins can appear. The
            // contains check stops the same entry from being added twice in one pass.
            String listEntry = n.hasTwin() ? n.toUniqueString() : n.toString();    // twin nodes need a unique entry
            if( !rightListModel.contains(listEntry) ) {
                rightListModel.addElement(listEntry);
            }
        }
        // The model is sorted, so the last index holds the greatest entry, not the newest one.
        // When the list is empty the index is -1, JList finds no cell bounds and nothing scrolls.
        rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
    }

    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
        // These are view row indices, which can differ from model rows once the table is sorted.
        final int[] selectedRows = castLeftPanel.getTable().getSelectedRows();

        //check whether any selected node is already in the upgrade list
        for( int i = 0; i < selectedRows.length; i++ ) {
            // The sorter turns view rows into model rows. Without it, after a sort, view row 0
            // could point at model row 3 and the wrong node would be added.
            final int selected = (castLeftPanel.getSorter()).modelIndex(selectedRows[i]);
            NmsNode n = nodeTableModel.getNodeAt(selected);

            // The duplicate check compares the plain string, while twin nodes are added below
            // under their unique string.
            String listEntry = n.toString();
            if( rightListModel.contains(listEntry) ) {
                JOptionPane.showMessageDialog(dualListPanel, "Node already added to Upgrade Nodes",
                        Utils.getBundleString("Move_Error"), JOptionPane.ERROR_MESSAGE);

                return;
            }
        }

        // add rows to current model
        for( int i = 0; i < selectedRows.length; i++ ) {
            // The view row is converted again the same way as in the check above, so both passes
            // see the same nodes.
            final int selected = (castLeftPanel.getSorter()).modelIndex(selectedRows[i]);
            NmsNode n = nodeTableModel.getNodeAt(selected);

            String listEntry = n.hasTwin() ? n.toUniqueString() : n.toString();    // twin nodes need a unique entry
            if( !rightListModel.contains(listEntry) ) {
                rightListModel.addElement(listEntry);
            }
        }
        // With no rows selected, both loops do nothing and this only scrolls to the current last
        // entry.
        rightList.ensureIndexIsVisible(rightListModel.getSize() - 1);
    }

/**
     * Hides the image selection for node types not present in the mesh.
     */
    private void initData() {

        // A null collection, left by a failed fetch in the constructor, is handled as an empty
        // mesh, so both image rows end up hidden.
        final ArrayList<NmsNode> list = nmsNodeCollection != null
                ? nmsNodeCollection.getNmsNodeArrayList() : new ArrayList<NmsNode>();

        boolean showTaurusBrowse = false;
        boolean showGeminiBrowse = false;
        // One node of a family is enough to keep that family's row. For example, a mesh of only
        // TaurusNmsNode nodes hides jPanel7 and keeps jPanel4.
        for( NmsNode nmsNode : list ) {
            if( nmsNode instanceof TaurusNmsNode ) {
                showTaurusBrowse = true;
            }
            if( nmsNode instanceof GeminiNmsNode ) {
                showGeminiBrowse = true;
            }
        }
        if( !showGeminiBrowse ) {
            jPanel7.setVisible(false);
        }
        if( !showTaurusBrowse ) {
            jPanel4.setVisible(false);
        }
    } //end initData()

/**
     * Closes the dialog.
     *
     * @param retStatus return status
     */
    private void doClose(int retStatus) {
        // The status is stored before hiding, because for a modal dialog setVisible(true) returns
        // to the caller when the dialog is hidden, and the caller then reads getReturnStatus().
        returnStatus = retStatus;
        setVisible(false);
        // dispose() releases the window's native resources. The returnStatus field can still be
        // read afterwards.
        dispose();
    }

/**
     * Add by esc key stroke that uses the cancel button action
     */
    private void addCancelByEscapeKey() {
        final ActionListener actionListener = new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        };
        final KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        final JRootPane rootPane = getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component inside the dialog has
        // focus.
        rootPane.registerKeyboardAction(actionListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton addButton;
    private javax.swing.JButton applyButton;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton deleteAllButton;
    private javax.swing.JButton deleteButton;
    private javax.swing.JPanel dualListPanel;
    private javax.swing.JButton geminiBrowseButton;
    /**
     * Holds the absolute path of the validated second-family image. An empty text means no image
     * is chosen, which both Apply and the file-slot list depend on.
     */
    private javax.swing.JTextArea geminiImageLabel;
    private javax.swing.JPanel imagePanel;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel leftButtonPanel;
    private javax.swing.JLabel leftLabel;
    /**
     * Declared as a plain panel. The constructor keeps the table-panel view of the same object in
     * castLeftPanel.
     */
    private javax.swing.JPanel leftPanel;
    private javax.swing.JPanel rightButtonPanel;
    private javax.swing.JLabel rightLabel;
    /**
     * Holds string entries from rightListModel, not node objects.
     */
    private javax.swing.JList rightList;
    private javax.swing.JButton taurusBrowseButton;
    /**
     * Holds the absolute path of the validated first-family image. An empty text means none, and
     * Apply then puts null in slot 0.
     */
    private javax.swing.JTextArea taurusImageLabel;
    /**
     * The first family's version text. Apply's first check reads it together with versionLabel1.
     */
    private javax.swing.JLabel versionLabel;
    /**
     * The second family's version text, set and cleared together with geminiImageLabel.
     */
    private javax.swing.JLabel versionLabel1;

    /**
     * this is the buttons return status of the dialog
     */
    private int returnStatus = RET_CANCEL;
    /**
     * Fixed for the dialog's lifetime. It is used for the collection fetch, the table model and
     * the upgrade call.
     */
    private int currentMeshId;
    /**
     * Null whenever the remote fetch in the constructor failed.
     */
    private NmsNodeCollection nmsNodeCollection = null;
    /**
     * Rows are read by model index, so view rows must first be converted through the panel's
     * sorter.
     */
    private NodeVersionTableModel nodeTableModel;
    private IModelUpdate modelUpdate;
    /**
     * Set in the constructor after initComponents. Before that it is null.
     */
    private RenratorJTablePanel castLeftPanel;
    /**
     * Keeps entries sorted. Each entry is a node's plain string, or its unique string when the
     * node has a twin.
     */
    private SortedListModel rightListModel = new SortedListModel();

    /**
     * this is just for debugging the dialog
     *
     * @param args array
     */

    public static void main(String[] args) {
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                // Builds the dialog for mesh 0 with a new frame as parent and no model-update
                // callback.
                new UpgradeDialog(new javax.swing.JFrame(), true, 0, null).setVisible(true);
            }
        });
    }

}
