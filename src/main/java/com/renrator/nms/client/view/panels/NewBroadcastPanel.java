/*
 * Lets the user build a broadcast group: enter a group ID and name, move meshes from the Mesh List
 * to Selected Meshes, lock that choice with Selection Done, then apply the group one selected mesh
 * at a time. Both lists hold title strings, so every handler maps a title back to its RenratorMesh
 * by comparing toTitleString results. Selection Done copies the chosen meshes into meshesToBeAdded
 * and into applyStatusMap, whose per-mesh null/false/true value decides how doOk edits that mesh's
 * VirtualMeshConfig list and which colour the list cell gets. doCancel then requires every entry
 * to have reached the same state.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.BridgeGroupInterface;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VirtualMeshConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.validation.FtMeshUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AbstractDocument;

/**
 * Implementing TlvConstants lets its constants be used without qualification. The config and
 * configMeshId fields that doOk assigns are not declared here, so they come from
 * AbstractConfigPanel.
 */
public class NewBroadcastPanel extends AbstractConfigPanel implements 
        TlvConstants {
    /**
     * Filled once in initData from the remote mesh collection, then read only by that method's
     * loop.
     */
    private ArrayList<RenratorMesh> meshArray; // The Collection of meshes
    /**
     * Keyed by user mesh ID (getUserMeshId). The add and remove handlers scan its values to turn a
     * selected title string back into a mesh.
     */
    private HashMap<Integer, RenratorMesh> meshConfigCollection = new HashMap<Integer, RenratorMesh>();

    /**
     * Stays in step with meshSelectedListModel, because the add and remove handlers change both
     * for each matched title. doOk and getNameFromListString search it by title, so a mesh moved
     * back to the Mesh List can no longer be applied or coloured.
     */
    private ArrayList<RenratorMesh> ftMeshesToBeApplied = new ArrayList(); // List which will store all the Mesh Object that needs to be added to Selected Mesh List

    /**
     * User mesh IDs of the selected meshes. It is rebuilt at each Selection Done and is stored
     * into every VirtualMeshConfig that doOk builds or updates.
     */
    private java.util.ArrayList<java.lang.Integer> meshesToBeAdded = new java.util.ArrayList<java.lang.Integer>();

    /**
     * Group IDs already in use. isValidInput rejects an entered ID found here; the constructor
     * argument replaces the empty list created by this initializer.
     */
    private java.util.ArrayList<java.lang.Integer> vMeshIdsPresent = new java.util.ArrayList<java.lang.Integer>();
    /**
     * Maps each existing group ID to the user mesh IDs of its members. isSubset reads it to refuse
     * a new member set that is contained in an existing one.
     */
    private java.util.HashMap<java.lang.Integer, java.util.ArrayList<java.lang.Integer>> vidAndMeshIdsMap;

    /**
     * Keyed by internal mesh ID (getMeshId), not by user mesh ID. Each value has three states:
     * null means not yet applied, false is drawn green and true is drawn red by
     * BroadcastCellRenderer. doOk picks its branch from the same value.
     */
    public java.util.HashMap<java.lang.Integer, java.lang.Boolean> applyStatusMap = new java.util.HashMap<java.lang.Integer, java.lang.Boolean>(); //To Track of Applied Status of Mesh Configuration

    /**
     * Static, so every instance shares it. selectBtnActionPerformed, changeApplyStatus and doOk
     * dereference it, so it must be assigned before any of them runs.
     */
    public static ConfigDialog configDialog = null; // Grab hold of the Dialog for future Use

    /**
     * Set by Selection Done and never cleared here. From then on it keeps Remove disabled whenever
     * a Selected Meshes entry is picked.
     */
    private boolean isSelectBtnClicked = false;

    /**
     * The steps must run in this order: addValidation installs filters on the documents of text
     * fields that initComponents creates. initData fills meshListModel, which exists before the
     * body runs because it is a field initializer.
     */
    public NewBroadcastPanel(java.util.ArrayList<java.lang.Integer> vMeshIdsPresent, java.util.HashMap<java.lang.Integer, java.util.ArrayList<java.lang.Integer>> vidAndMeshIdsMap) {
        this.vMeshIdsPresent = vMeshIdsPresent;
        this.vidAndMeshIdsMap = vidAndMeshIdsMap;
        initComponents();
        initData();
        addValidation();
    }

    /**
     * Lays out three regions: numbered instructions in NORTH, the ID/name fields above the two
     * mesh lists and their buttons in CENTER, and a colour legend for the apply states in SOUTH.
     */
    private void initComponents() {
        buttonPanel = new javax.swing.JPanel();
        displayLabel1 = new javax.swing.JLabel();
        displayLabel2 = new javax.swing.JLabel();
        headingLabel = new javax.swing.JLabel();
        displayLabel3 = new javax.swing.JLabel();
        displayLabel4 = new javax.swing.JLabel();
        displayLabel5 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        meshPanel = new javax.swing.JPanel();
        meshListPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        meshList = new javax.swing.JList();
        meshListLabel = new javax.swing.JLabel();
        btnPanel = new javax.swing.JPanel();
        addBtn = new javax.swing.JButton();
        removeBtn = new javax.swing.JButton();
        selectBtn = new javax.swing.JButton();
        meshSelectedPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        meshSelected = new javax.swing.JList();
        meshSelectedLabel = new javax.swing.JLabel();
        vidPanel = new javax.swing.JPanel();
        vidLabel = new javax.swing.JLabel();
        nameLabel = new javax.swing.JLabel();
        nameTextField = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        vidTextField = new javax.swing.JTextField();
        rangeLabel = new javax.swing.JLabel();
        colorPanel = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        notApplyLabel = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        applySuccessLabel = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jButton3 = new javax.swing.JButton();
        applyFailedStatus = new javax.swing.JLabel();

        setBorder(new EmptyBorder(
            new Insets(20, 20, 20, 20)));
        setLayout(new BorderLayout());

        //======== buttonPanel ========
        {
            buttonPanel.setLayout(new GridBagLayout());

            //---- displayLabel1 ----
            displayLabel1.setText(Utils.getBundleString("1_._Select_the_meshes_to_be_added_from_the_'Mesh_List'."));
            // Grid rows are 0 for the heading, 1 for jLabel1 and 2 through 6 for displayLabel1 to
            // displayLabel5. Row number, not the order of these statements, sets the on-screen
            // order, which is why the "Enter a valid Group ID" line appears first.
            buttonPanel.add(displayLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            //---- displayLabel2 ----
            displayLabel2.setText(Utils.getBundleString("2_._Once_you_have_added_the_meshes_required_,then_click_the_'Selection_Done'_button."));
            buttonPanel.add(displayLabel2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            //---- headingLabel ----
            headingLabel.setForeground(new Color(0, 0, 204));
            headingLabel.setText(Utils.getBundleString("Steps_to_follow_for_Broadcast_Group_Configuration_:"));
            buttonPanel.add(headingLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

            //---- displayLabel3 ----
            displayLabel3.setText(Utils.getBundleString("3._Select_a_mesh_from_'Selected_Meshes'_list_to_Apply."));
            buttonPanel.add(displayLabel3, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            //---- displayLabel4 ----
            displayLabel4.setText(Utils.getBundleString("4._Repeat_step_3_for_all_the_meshes_in_'Selected_Meshes'."));
            buttonPanel.add(displayLabel4, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

            //---- displayLabel5 ----
            displayLabel5.setText(Utils.getBundleString("5._If_'Apply'_fails,_select_already_applied_meshes_individually_and_click_'Revert'_button."));
            buttonPanel.add(displayLabel5, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));

            //---- jLabel1 ----
            jLabel1.setText(Utils.getBundleString("1._Enter_a_valid_Group_ID,_and_Group_Name"));
            buttonPanel.add(jLabel1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        }
        add(buttonPanel, BorderLayout.NORTH);

        //======== jPanel1 ========
        {
            jPanel1.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Broadcast_Group_Configuration...")));
            jPanel1.setNextFocusableComponent(vidTextField);
            jPanel1.setLayout(new BorderLayout());

            //======== meshPanel ========
            {
                meshPanel.setLayout(new BoxLayout(meshPanel, BoxLayout.LINE_AXIS));
            }
            setBorder(new EmptyBorder(
                new Insets(20, 20, 20, 20)));

            //======== meshListPanel ========
            {
                meshListPanel.setMinimumSize(new Dimension(260, 150));
                meshListPanel.setPreferredSize(new Dimension(260, 150));
                meshListPanel.setLayout(new BorderLayout());

                //======== jScrollPane1 ========
                {
                    jScrollPane1.setMinimumSize(new Dimension(260, 150));

                    //---- meshList ----
                    meshList.setModel(meshListModel);
                    // Single selection means each Add click moves at most one title, even though
                    // the add handler loops over getSelectedValues.
                    meshList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    meshList.addListSelectionListener(new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent evt) {
                            meshListValueChanged(evt);
                        }
                    });
                    jScrollPane1.setViewportView(meshList);
                }
                meshListPanel.add(jScrollPane1, BorderLayout.CENTER);

                //---- meshListLabel ----
                meshListLabel.setText(Utils.getBundleString("Mesh_List_:"));
                meshListPanel.add(meshListLabel, BorderLayout.NORTH);
            }
            meshPanel.add(meshListPanel);

            //======== btnPanel ========
            {
                btnPanel.setLayout(new GridBagLayout());

                //---- addBtn ----
                addBtn.setText(Utils.getBundleString("<==_Add"));
                addBtn.setMaximumSize(new Dimension(117, 25));
                addBtn.setMinimumSize(new Dimension(117, 25));
                addBtn.setPreferredSize(new Dimension(117, 25));
                addBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        addBtnActionPerformed(evt);
                    }
                });
                btnPanel.add(addBtn, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

                //---- removeBtn ----
                removeBtn.setText(Utils.getBundleString("Remove_==>"));
                removeBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        removeBtnActionPerformed(evt);
                    }
                });
                btnPanel.add(removeBtn, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

                //---- selectBtn ----
                selectBtn.setText(Utils.getBundleString("Selection_Done"));
                selectBtn.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        selectBtnActionPerformed(evt);
                    }
                });
                btnPanel.add(selectBtn, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
            }
            meshPanel.add(btnPanel);
            setBorder(new EmptyBorder(
                new Insets(20, 20, 20, 20)));

            //======== meshSelectedPanel ========
            {
                meshSelectedPanel.setMinimumSize(new Dimension(259, 146));
                meshSelectedPanel.setPreferredSize(new Dimension(259, 146));
                meshSelectedPanel.setLayout(new BorderLayout());

                //======== jScrollPane2 ========
                {
                    jScrollPane2.setMinimumSize(new Dimension(259, 131));
                    jScrollPane2.setPreferredSize(new Dimension(259, 131));

                    //---- meshSelected ----
                    meshSelected.setModel(meshSelectedListModel);
                    meshSelected.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                    // The Selected Meshes list draws its cells with BroadcastCellRenderer, which
                    // colours each title from applyStatusMap. changeApplyStatus calls repaint so
                    // that a status change shows at once.
                    meshSelected.setCellRenderer(new BroadcastCellRenderer());
                    meshSelected.addListSelectionListener(new ListSelectionListener() {
                        public void valueChanged(ListSelectionEvent evt) {
                            meshSelectedValueChanged(evt);
                        }
                    });
                    jScrollPane2.setViewportView(meshSelected);
                }
                meshSelectedPanel.add(jScrollPane2, BorderLayout.CENTER);

                //---- meshSelectedLabel ----
                meshSelectedLabel.setText(Utils.getBundleString("Selected_Meshes_:"));
                meshSelectedPanel.add(meshSelectedLabel, BorderLayout.NORTH);
            }
            meshPanel.add(meshSelectedPanel);
            jPanel1.add(meshPanel, BorderLayout.CENTER);

            //======== vidPanel ========
            {
                vidPanel.setLayout(new GridBagLayout());

                //---- vidLabel ----
                vidLabel.setText(Utils.getBundleString("Broadcast_Group_ID_:"));
                vidPanel.add(vidLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

                //---- nameLabel ----
                nameLabel.setText(Utils.getBundleString("Broadcast_Group_Name_:"));
                vidPanel.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

                //---- nameTextField ----
                nameTextField.setMaximumSize(new Dimension(150, 19));
                nameTextField.setMinimumSize(new Dimension(150, 19));
                nameTextField.setPreferredSize(new Dimension(150, 19));
                vidPanel.add(nameTextField, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(4, 4, 4, 4), 0, 0));

                //======== jPanel2 ========
                {

                    //---- vidTextField ----
                    vidTextField.setMaximumSize(new Dimension(37, 19));
                    vidTextField.setMinimumSize(new Dimension(37, 19));
                    vidTextField.setPreferredSize(new Dimension(37, 19));
                    jPanel2.add(vidTextField);

                    //---- rangeLabel ----
                    rangeLabel.setText("  (1-254)");
                    jPanel2.add(rangeLabel);
                }
                vidPanel.add(jPanel2, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            }
            jPanel1.add(vidPanel, BorderLayout.NORTH);
        }
        add(jPanel1, BorderLayout.CENTER);

        //======== colorPanel ========
        {
            colorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));

            //======== jPanel3 ========
            {
                jPanel3.setLayout(new GridBagLayout());

                //---- jButton1 ----
                jButton1.setBackground(new Color(51, 51, 51));
                jButton1.setBorderPainted(false);
                jButton1.setFocusable(false);
                jPanel3.add(jButton1, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));

                //---- notApplyLabel ----
                notApplyLabel.setText(Utils.getBundleString("-_Not_Applied"));
                jPanel3.add(notApplyLabel, new GridBagConstraints(GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 0, 4, 4), 0, 0));
            }
            colorPanel.add(jPanel3);

            //======== jPanel4 ========
            {
                jPanel4.setLayout(new GridBagLayout());

                //---- jButton2 ----
                jButton2.setBackground(new Color(0, 153, 0));
                jButton2.setBorderPainted(false);
                jButton2.setFocusable(false);
                jPanel4.add(jButton2, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));

                //---- applySuccessLabel ----
                applySuccessLabel.setText(Utils.getBundleString("-_Apply_Success"));
                jPanel4.add(applySuccessLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 0, 4, 4), 0, 0));
            }
            colorPanel.add(jPanel4);

            //======== jPanel5 ========
            {
                jPanel5.setLayout(new GridBagLayout());

                //---- jButton3 ----
                jButton3.setBackground(new Color(255, 0, 0));
                jButton3.setBorderPainted(false);
                jButton3.setFocusable(false);
                jPanel5.add(jButton3, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 4, 4, 0), 0, 0));

                //---- applyFailedStatus ----
                applyFailedStatus.setText(Utils.getBundleString("-_Apply_Failed"));
                jPanel5.add(applyFailedStatus, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(4, 0, 4, 4), 0, 0));
            }
            colorPanel.add(jPanel5);
        }
        add(colorPanel, BorderLayout.SOUTH);
    }

    private javax.swing.JLabel applyFailedStatus;
    private javax.swing.JLabel applySuccessLabel;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel nameLabel;
    private javax.swing.JTextField nameTextField;
    private javax.swing.JLabel notApplyLabel;
    private javax.swing.JLabel rangeLabel;
    private javax.swing.JPanel vidPanel;
    private javax.swing.JLabel vidLabel;
    private javax.swing.JTextField vidTextField;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JLabel headingLabel;
    private javax.swing.JLabel displayLabel5;
    private javax.swing.JLabel displayLabel4;
    private javax.swing.JLabel displayLabel3;
    private javax.swing.JLabel displayLabel2;
    private javax.swing.JLabel displayLabel1;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JPanel colorPanel;
    private javax.swing.JButton addBtn;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel meshPanel;
    private javax.swing.JList meshList;
    private javax.swing.JLabel meshListLabel;
    private javax.swing.JPanel meshListPanel;
    private javax.swing.JPanel btnPanel;
    private javax.swing.JButton removeBtn;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JPanel meshSelectedPanel;
    private javax.swing.JButton selectBtn;
    private javax.swing.JList meshSelected;
    private javax.swing.JLabel meshSelectedLabel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;

    /**
     * Does nothing when Selected Meshes is empty. Otherwise it checks the ID and name again,
     * because they were still editable after the last Add, then locks every selection control.
     */
    private void selectBtnActionPerformed(ActionEvent evt) {
        if (meshSelectedListModel.size() != 0) //Check if there are any meshes Selected
        {
            if (!isValidInput()) return;
            isSelectBtnClicked = true; //Set the flag so that we can disable the remove Btn
            enableDisableMeshSelection(false); //Disable the MeshList Components
            // Both collections are cleared and rebuilt from ftMeshesToBeApplied. meshesToBeAdded
            // takes user mesh IDs while applyStatusMap is keyed by internal IDs, so every selected
            // mesh starts in the null "not applied" state.
            meshesToBeAdded.clear();
            applyStatusMap.clear(); //To ensure that all the Meshes that are Added are checked during next Apply Phase.

            for(RenratorMesh mesh: ftMeshesToBeApplied)
            {
                int meshId = mesh.getUserMeshId();
                meshesToBeAdded.add(meshId);
                applyStatusMap.put(mesh.getMeshId(), null);
            }
            
            // Save is enabled only once the member set is fixed, so doOk always sees a complete
            // meshesToBeAdded.
            configDialog.enableSaveButton(true);// Enable the Save Button
            selectBtn.setEnabled(false); //Disable the Select Btn
        }
    }

    /**
     * Compares every known mesh title with the selected strings and moves each match from Selected
     * Meshes back to the Mesh List. It also drops the mesh from ftMeshesToBeApplied so the lists
     * and that array stay consistent.
     */
    private void removeBtnActionPerformed(ActionEvent evt) {
        if (meshSelected.isSelectionEmpty()) {
            JOptionPane.showMessageDialog(this,
                "No Mesh Selected." +
                "Please select a mesh to be removed from Selected Meshes List",
                Utils.getBundleString("Input_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The selected values are copied into an array before the loop starts, so removing
        // elements from the model inside the loop does not change what is being matched.
        Object[] selectedValues = meshSelected.getSelectedValues();

        for(RenratorMesh mesh: meshConfigCollection.values())
        {
            String title = mesh.toTitleString();
            for(Object selectedValue: selectedValues)
            {
                if(title.equals(selectedValue))
                {
                    ftMeshesToBeApplied.remove(mesh);
                    meshListModel.addElement(selectedValue);
                    meshSelectedListModel.removeElement(selectedValue);
                }
            }
        }
        
        meshSelected.clearSelection();
    }

    /**
     * Runs three gates in order: a Mesh List selection must exist, the ID and name must pass
     * isValidInput, and no selected mesh may have controller state on. Only then are the matching
     * titles moved to Selected Meshes.
     */
    private void addBtnActionPerformed(ActionEvent evt) {
        if (meshList.isSelectionEmpty()) {
            JOptionPane.showMessageDialog(this,
                "No Mesh Selected." +
                "Please select a mesh to be added from Mesh List",
                Utils.getBundleString("Input_Error"),
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!isValidInput()) return;
        
        int vid = Integer.parseInt(vidTextField.getText());
        String name = nameTextField.getText();

        int meshId = 0;
        MeshwideConfig mc = null;
        // The size is checked before adding. With single selection, a list holding 32 titles still
        // passes and grows to 33; from 33 on, a click only clears the Mesh List selection.
        if(meshSelectedListModel.size() <= 32)
        {
            Object[] selectedValues = meshList.getSelectedValues();
            // Inside this block the local StringBuffer hides the JList field of the same name. It
            // collects the titles that fail the roaming-mode check, one per line.
            StringBuffer meshList = new StringBuffer();
            for(Object selectedValue: selectedValues)
            {
                for(RenratorMesh mesh: meshConfigCollection.values())
                {
                    String meshString = mesh.toTitleString();
                    if(meshString.equals(selectedValue))
                    {
                        MeshwideConfig meshConf = mesh.getMeshwideConfig();
                        
                        // Meshes with the controller state enabled cannot join a broadcast group
                        if(meshConf.getMmc().getRoamingMode() == 1)
                        {
                            if(meshList.length() > 0) meshList.append("\n");
                            meshList.append(meshString);
                        }
                    }
                }
            }

            // If even one selected mesh has roaming mode 1, the error dialog lists them all and
            // nothing is moved.
            if(meshList.length() > 0)
            {
                JOptionPane.showMessageDialog(this,"Controller state is enabled on the following selected meshes:\n"
                    + meshList + 
                    "\n\nThe controller state must be disabled before adding a mesh to a broadcast group.\n"+
                    "(see the Mesh Network Configuration window)",
                    "Controller State is Enabled",
                    JOptionPane.ERROR_MESSAGE);
                return;
            }

            // The list models hold title strings, not meshes, so the title is the only link back
            // to the RenratorMesh. Any mesh whose title equals a selected string is moved. The
            // same holds in removeBtnActionPerformed.
            for(RenratorMesh mesh: meshConfigCollection.values())
            {
                String title = mesh.toTitleString();
                for(Object selectedValue: selectedValues)
                {
                    if(title.equals(selectedValue))
                    {
                        ftMeshesToBeApplied.add(mesh);
                        meshSelectedListModel.addElement(selectedValue);
                        meshListModel.removeElement(selectedValue);                        
                    }
                }
            }            
        }
        // This call is outside the block where the StringBuffer was declared, so it reaches the
        // JList field again.
        meshList.clearSelection();
    }

    /**
     * Passing false locks the whole selection stage. setEditable keeps the ID and name text
     * readable while preventing edits; the Selected Meshes list itself stays enabled so single
     * meshes can still be picked for Apply.
     */
    private void enableDisableMeshSelection(boolean flag) {
        meshList.setEnabled(flag);
        meshListLabel.setEnabled(flag);
        addBtn.setEnabled(flag);
        removeBtn.setEnabled(flag);
        vidTextField.setEditable(flag);
        nameTextField.setEditable(flag);
    }

    /**
     * Updates only meshes already tracked by Selection Done; any other ID is ignored. When the
     * dialog's OK button is not activated, the stored value is true whatever status is passed in.
     */
    public void changeApplyStatus(int meshId, boolean status) {
        String fn = "NewBroadcastPanel :: changeApplyStatus :";
        
        try
        {
            if( applyStatusMap.containsKey(meshId) )
            {
                // After remove and put the key holds exactly one Boolean. A failure, for example
                // configDialog being null, is only logged, and the repaint below still runs.
                applyStatusMap.remove(meshId);
                if (!configDialog.isOkButtonActivated) {
                    applyStatusMap.put(meshId, true);
                } else {
                    applyStatusMap.put(meshId, status);
                }                
            }

        } catch (Exception e) {
            Debug.print(fn + e.getMessage());
        }

        // repaint makes BroadcastCellRenderer recolour the Selected Meshes cells from the new map
        // value.
        requestFocus();
        repaint();
    }

    /*==========================================================================
    =                   LIST ACTION LISTENERS                                  =
    ==========================================================================*/
    private void meshListValueChanged(ListSelectionEvent evt) {
        // Picking in one list clears the selection in the other, so Add and Remove each follow
        // just one list.
        meshSelected.clearSelection();        
        enableDisableRemoveBtn();
        enableDisableAddBtn();
    }

    private void meshSelectedValueChanged(ListSelectionEvent evt) {
        // After Selection Done, Remove stays off even though a mesh can still be picked for Apply.
        if(isSelectBtnClicked)
            removeBtn.setEnabled(false);
        else
            enableDisableRemoveBtn();

        meshList.clearSelection();
        enableDisableAddBtn();
    }

    /**
     * Add is enabled exactly when the Mesh List has a selection; enableDisableRemoveBtn does the
     * same for Remove and Selected Meshes.
     */
    private void enableDisableAddBtn() {        
        addBtn.setEnabled(( meshList.getSelectedValue() != null));
    }

    private void enableDisableRemoveBtn() {
        removeBtn.setEnabled((meshSelected.getSelectedValue() != null));
    }    
    
    /*==========================================================================
    =                   VALIDATIONS                                            =
    ==========================================================================*/
    private void addValidation() {
        // Puts a DocumentSizeFilter on each text field: 3 with a digits pattern for the group ID
        // and 32 for the name. The range and blank-name rules are enforced separately in
        // isValidInput.
        AbstractDocument vidDoc = (AbstractDocument) vidTextField.getDocument();
        vidDoc.setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        AbstractDocument nameDoc = (AbstractDocument) nameTextField.getDocument();
        nameDoc.setDocumentFilter(new DocumentSizeFilter(32));
    }

    /**
     * Shows one error dialog and returns false at the first failing rule. Examples: "" or "12a"
     * fails parseInt and is reported as invalid; "255" or "0" is out of range; an ID in
     * vMeshIdsPresent is a duplicate; a name of "   " trims to empty and is rejected as blank.
     */
    private boolean isValidInput() {
        try
        {
            int vId = Integer.parseInt(vidTextField.getText());    
            
            if(vId < 1 || vId > 254 )
            {
                JOptionPane.showMessageDialog(this,
                    "Broadcast Group ID " + vId + " is out of range.",
                    Utils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
            // An already-used group ID is rejected even when it is within 1 to 254.
            if(vMeshIdsPresent.contains(Integer.parseInt(vidTextField.getText())))
            {
                JOptionPane.showMessageDialog(this,
                    "Broadcast Group ID "+vId+" is already added. Please enter another Broadcast Group ID.",
                    Utils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
                return false;
            }             
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(this,
                "Broadcast Group ID is invalid.",
                Utils.getBundleString("Input_Error"),
                JOptionPane.ERROR_MESSAGE);
            return false;                
        }
        
        String name = "";                
        try
        {
            name = nameTextField.getText();    
            if(name.equals(null) || name.trim().equals(""))
            {
                JOptionPane.showMessageDialog(this,
                    "Broadcast Group Name cannot be blank.",
                    Utils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
                return false; 
            }
        }
        catch(Exception e)
        {
            JOptionPane.showMessageDialog(this,
                "Broadcast Group Name is invalid",
                Utils.getBundleString("Input_Error"),
                JOptionPane.ERROR_MESSAGE);
            return false;                          
        }
        

        return true;
    }

    /**
     * Each mesh contributes its title to the Mesh List and an entry in meshConfigCollection. If
     * two meshes share a user mesh ID, the later one replaces the earlier in the map while both
     * titles remain in the list.
     */
    private void initData() {
        applyStatusMap.clear();
        meshArray = RenratorNMS.getRemoteMeshCollection().getRenratorMeshArrayList();

        
        for (int i = 0; i < meshArray.size(); i++) {
            RenratorMesh mesh = meshArray.get(i);
            int meshId = mesh.getUserMeshId();
            String meshName = mesh.toTitleString();

            meshListModel.addElement(meshName); //Add the Name of the Mesh to the List
            meshConfigCollection.put(meshId, mesh);
        }
    }
    
    /**
     * Checks that every mesh tracked in applyStatusMap ended in the same state and records the
     * result with setCheckStatus. A mix of null and non-null values, or two non-null neighbours
     * with different values, is an error. All nulls gives an information message and true. An
     * empty map, or a single non-null entry, leaves checkStatus unchanged.
     */
    public void doCancel(Object o) 
    {
        boolean isTransition = false;
        boolean isNull = false;

        // Keys are visited in HashMap iteration order, so "previous" means the previous key in
        // that order. Comparing neighbours is enough because any difference between two non-null
        // values shows up between some pair of neighbours.
        Object statusArry[] = applyStatusMap.keySet().toArray();
        for(int i=0; i<statusArry.length; i++)
        {
            int meshIdCurrent = ((Integer)statusArry[i]).intValue();
            int meshIdPrev = 0;
            if(i>0) meshIdPrev = ((Integer)statusArry[i-1]).intValue();
            
            // Once a null has been seen, any later non-null value stops the loop with an error. A
            // null that comes after a non-null value is caught by the isNull && isTransition check
            // after the loop.
            if(applyStatusMap.get(meshIdCurrent) == null)
            {
                isNull = true;
            }
            else
            {
                isTransition = true;
                if(isNull)
                {
                    JOptionPane.showMessageDialog(this,
                            "All the meshes are not in same state, please make sure that configuration are same across all meshes",
                            Utils.getBundleString("Configuration_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    setCheckStatus(false);
                    return;
                }
                
                if(i>0)
                {
                    // Example: values false, false, true trigger the error at the third key;
                    // values false, false reach setCheckStatus(true).
                    if(applyStatusMap.get(meshIdPrev) != applyStatusMap.get(meshIdCurrent))
                    {
                        JOptionPane.showMessageDialog(this,
                                "All the meshes are not in same state, please make sure that configuration are same across all meshes",
                                Utils.getBundleString("Configuration_Error"),
                                JOptionPane.ERROR_MESSAGE);

                        setCheckStatus(false);
                        return;                        
                    }
                    else
                    {
                        setCheckStatus(true);
                    }
                }
            }
        }

        if(isNull && !isTransition)
        {
            JOptionPane.showMessageDialog(this,
                    "No configuration changes has taken place due to exit without changes or due to some error",
                    Utils.getBundleString("Configuration_Information"),
                    JOptionPane.INFORMATION_MESSAGE);
            setCheckStatus(true);                            
        }
        else
        {
            if(isNull && isTransition)
            {
                JOptionPane.showMessageDialog(this,
                        "All the meshes are not in same state, please make sure that configuration are same across all meshes",
                        Utils.getBundleString("Configuration_Error"),
                        JOptionPane.ERROR_MESSAGE);
                setCheckStatus(false);
                return;                      
            }
        }        
    }
    
    /**
     * Returns true only when every mesh in the list is marked reachable. The first config visited
     * is marked as the start. Then, repeatedly for each marked config, any still-unmarked config becomes
     * reachable if one of its bridge-group interfaces has add flag 1 and a remote mesh id equal to
     * that config's user-specified mesh id. Example: for A, B and C, if A is visited first, B
     * links to A and C links to B, all three end up marked.
     */
    private boolean validateBridgeContinuity(ArrayList<RenratorMesh> ftMesh) {
        ArrayList<RenratorMesh> ftMeshVirtualList = ftMesh;
        ArrayList<BridgeGroupConfig> bgc = null;
        Map<MeshwideConfig, Integer> bgsize = new HashMap<MeshwideConfig, Integer>();
        Map<MeshwideConfig, Integer> pathCollection = new HashMap<MeshwideConfig, Integer>();

        boolean foundPath = false;

        for (int i = 0; i < ftMeshVirtualList.size(); i++) {
            int meshId = ftMeshVirtualList.get(i).getUserMeshId();
            MeshwideConfig mc = ftMeshVirtualList.get(i).getMeshwideConfig();
            bgc = mc.getBridgeGroupConfig();
            int bridegGrNo = 0;

            // Counts the indices that isValidBridgeGroup accepts. The search below then scans
            // indices 0 up to that count minus 1 through getBridgeGroup.
            for (int j = 0; j < bgc.size(); j++) {
                if (mc.isValidBridgeGroup((byte) j)) {
                    bridegGrNo++;
                }
            }

            bgsize.put(mc, bridegGrNo);
            pathCollection.put(mc, 0);
        }

        int entryCount = 0;
        boolean marked = true;
        // Each pass extends the reachable set by the configs linked to an already-marked one. The
        // loop stops after a pass that marks nothing new; with n meshes, at most n passes can mark
        // something.
        while (marked) {
        marked = false;
        for (MeshwideConfig mc : bgsize.keySet()) {
            // entryCount is 0 only for the first config visited in the first pass, so exactly one
            // config is forced into the reachable set as the starting point.
            if (entryCount == 0) {
                pathCollection.put(mc, 1);
            }
            if (pathCollection.get(mc) == 0) {
                continue;
            }

            int meshId = mc.getMmc().getUserSpecifiedMeshId();

            for (MeshwideConfig newmc : bgsize.keySet()) {
                if (pathCollection.get(newmc) != 0) {
                    continue;
                }

                foundPath = false;

                // foundPath stops both inner loops at the first qualifying interface, so a config
                // is marked once even when several of its interfaces link back.
                for (int j = 0; j < bgsize.get(newmc) && !foundPath; j++) {
                    int bridgeIntfSizeNew = newmc.getBridgeGroup((byte) j).getBridgeGroupInterfaces().size();

                    for (int m = 0; m < bridgeIntfSizeNew && !foundPath; m++) {
                        BridgeGroupInterface bgiNew = newmc.getBridgeGroup((byte) j).getBridgeGroupInterfaces().get(m);

                        if (bgiNew.getIntfAddFlag() == 1) {
                            if (bgiNew.getIntfRemoteMeshId() == meshId) {
                                pathCollection.put(newmc, 1);
                                foundPath = true;
                                marked = true;
                            }
                        }
                    }
                }
            }

            entryCount++;
        }
        }

        // Returns false at the first config still at 0. An empty list has no entries to check and
        // returns true.
        for (MeshwideConfig mc : pathCollection.keySet()) {
            if (pathCollection.get(mc) != 0) {
                continue;
            }
            return false;
        }
        return true;
    }

    private boolean isVirtualMeshSubset(java.util.HashMap<java.lang.Integer, java.util.ArrayList<java.lang.Integer>> vidAndMeshIdsMap, java.util.ArrayList<java.lang.Integer> meshesToBeAdded) {

        boolean isSubSet = false;
        Iterator i = vidAndMeshIdsMap.keySet().iterator();
        while (i.hasNext()) {

            java.util.ArrayList<java.lang.Integer> meshesAlreadyPartOf = vidAndMeshIdsMap.get((java.lang.Integer) i.next());
            int noOfMeshes = meshesAlreadyPartOf.size();

            if (meshesToBeAdded.size() < noOfMeshes) {
                for (Integer mesh : meshesToBeAdded) {
                    if (meshesAlreadyPartOf.contains(mesh)) {
                        isSubSet = true;
                    } else {
                        isSubSet = false;
                        break;
                    }
                }
            } else {
                for (Integer mesh : meshesAlreadyPartOf) {
                    if (meshesToBeAdded.contains(mesh)) {
                        isSubSet = true;
                    } else {
                        isSubSet = false;
                    }
                }
            }
        }

        return isSubSet;

    }

    /**
     * Returns false when, for some existing group, every entry of meshesToBeAdded appears in that
     * group's member list; otherwise true. Example: an existing group {1,2,3} with {1,2} to add
     * gives false, and so do {1,2,3} itself and any duplicate of it; {1,4} gives true. An empty
     * meshesToBeAdded never sets isPart and gives true.
     */
    private boolean isSubset(HashMap<Integer, ArrayList<Integer>> vidAndMeshIdsMap, ArrayList<Integer> meshesToBeAdded) {
        for (ArrayList<Integer> meshesAlreadyPartOf : vidAndMeshIdsMap.values()) {
            int count = 0;
            boolean isPart = false;
            for (Integer meshId : meshesToBeAdded) {
                if (meshesAlreadyPartOf.contains(meshId)) {
                    isPart = true;
                    count++;
                }
            }

            // count rises once per matching entry, so a repeated ID in meshesToBeAdded is counted
            // each time it appears, matching the repeated size.
            if (isPart) {
                if (count == meshesToBeAdded.size()) {
                    return false;
                }
            }
        }

        return true;
    }
       
    /**
     * Applies the group to the single mesh selected in Selected Meshes and hands that mesh's
     * meshwide-config map to the dialog through config and configMeshId. It returns false, after a
     * message, when no mesh is selected, when a check fails, or when the mesh was already applied.
     */
    public boolean doOk(Object o) 
    {
        int internalMeshId = 0;
        HashMap<String, MeshwideConfig> mcMap = null;        
        // Relies on the ID having passed isValidInput at Selection Done; the field is not editable
        // after that.
        int grpId = Integer.parseInt(vidTextField.getText());
        String grpName = nameTextField.getText();
        
        if(!meshSelected.isSelectionEmpty())
        {
            String selectedValue = meshSelected.getSelectedValue().toString();
            for(RenratorMesh mesh: ftMeshesToBeApplied)
            {
                if(mesh.toTitleString().equals(selectedValue))
                {
                    int meshId = mesh.getUserMeshId();
                    internalMeshId = mesh.getMeshId();
                    
                    try
                    {
                        NmsNodeCollection nmsNodeCollection = mesh.getNmsNodeCollection();
                        // getMeshwideMap builds the map for this mesh's nodes. An exception here
                        // is only logged and leaves mcMap as it was before.
                        mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);                        
                    }
                    catch(Exception e)
                    {
                        Debug.error(e);
                    }
                    

                    // A null status means this mesh has not been applied yet, either because
                    // Selection Done put it in the map as null or because the map has no entry for
                    // it. In that case a new group entry is added to each meshwide config of the
                    // mesh.
                    if( applyStatusMap.get(internalMeshId) == null)
                    {
                        for(MeshwideConfig mc: mcMap.values())
                        {
                            // Neither check depends on the current config, so if one fails it
                            // fails on the first pass of the loop, before any VirtualMeshConfig
                            // has been added. The continuity check is skipped for a single mesh,
                            // and a failed isSubset means the new member set is contained in an
                            // existing group.
                            if(ftMeshesToBeApplied.size() > 1)
                            {
                                if(!validateBridgeContinuity(ftMeshesToBeApplied))
                                {
                                    JOptionPane.showMessageDialog(this,
                                    "Meshes made part of Broadcast Group are not continuous.",
                                    Utils.getBundleString("Configuration_Failure"),
                                    JOptionPane.INFORMATION_MESSAGE);
                                    return false;
                                }
                            }

                            if (!isSubset(vidAndMeshIdsMap, meshesToBeAdded))
                            {
                                JOptionPane.showMessageDialog(this,
                                    "Current Broadcast group makes a subset, Subsets are not allowed",
                                    Utils.getBundleString("Configuration_Failure"),
                                    JOptionPane.INFORMATION_MESSAGE);
                                    return false;
                            }

                            // Add flag 1 marks a new group entry. All configs get the same ID,
                            // name and member list, and the member list object is the panel's
                            // meshesToBeAdded.
                            VirtualMeshConfig vmc = new VirtualMeshConfig();
                            vmc.setAddFlag((byte) 1);
                            vmc.setVirtualMeshId(grpId);
                            vmc.setMeshIdPartOfVMeshId(meshesToBeAdded);
                            vmc.setVirtualMeshName(grpName);
                            mc.getVirtualMeshConfig().add(vmc);
                        }
                    }
                    else if (!applyStatusMap.get(internalMeshId) && configDialog.isOkButtonActivated)
                    {
                        // A false status while the dialog's OK button is activated (shown green)
                        // refuses a second apply of the same mesh.
                        JOptionPane.showMessageDialog(this,
                            "This Mesh has already been applied and has been successfull. Please select another mesh to Apply.",
                            Utils.getBundleString("Configuration_Failure"),
                            JOptionPane.INFORMATION_MESSAGE);
                        return false;                              
                    }
                    else
                    {
                        // Reached when the status is true, or when it is false and OK is not
                        // activated. The first existing entry with this group ID in each config
                        // gets add flag 0 and the current name and members; a config with no such
                        // entry is left unchanged.
                        for(MeshwideConfig mc: mcMap.values())
                        {
                            for(VirtualMeshConfig vmc: mc.getVirtualMeshConfig())
                            {
                                int vMeshId = vmc.getVirtualMeshId();
                                
                                if(vMeshId == grpId)
                                {
                                    vmc.setAddFlag((byte) 0);
                                    vmc.setVirtualMeshId(grpId);
                                    vmc.setMeshIdPartOfVMeshId(meshesToBeAdded);
                                    vmc.setVirtualMeshName(grpName);
                                    break;
                                }
                            }
                           
                        } 
                    }

                }
            }
            
            // If no mesh title matched the selection, mcMap stays null and internalMeshId stays 0,
            // and those values are handed over as they are.
            config = mcMap;
            configMeshId = internalMeshId;
            
            // The server log call is best effort: a RemoteException is logged and true is still
            // returned.
            try{NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "New Broadcast Grp save");} catch (RemoteException re) {Debug.error(re.detail);}             
            return true;
        }
        else
        {
            //No single mesh is selected; ask the user to select one
            JOptionPane.showMessageDialog(this,
                "Please select a mesh individually and then Apply",
                Utils.getBundleString("Input_Error"),
                JOptionPane.INFORMATION_MESSAGE);
            return false;            
        }
    }
    
    /**
     * Returns the internal mesh ID of the first mesh in ftMeshesToBeApplied whose title equals the
     * string, or 0 when none matches. The renderer then looks up that ID in applyStatusMap.
     */
    private int getNameFromListString(String name)
    {
        String meshName = "";
        int internalMeshId = 0;
        for(RenratorMesh mesh: ftMeshesToBeApplied)
        {
            meshName = mesh.toTitleString();
            if(meshName.equals(name))
            {
                internalMeshId = mesh.getMeshId(); 
                break;
            }
        }
        
        return internalMeshId;        
    }    
    
    
    /**
     * Keeps DefaultListCellRenderer's handling of icon, text, font, enabled state and focus
     * border, but takes the foreground colour from the mesh's apply status.
     */
    class BroadcastCellRenderer extends DefaultListCellRenderer 
    {       
            public Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus) 
            {
                Color textColor=null;       
                String listStr = value.toString();
                
                int internalMeshId = getNameFromListString(listStr);

                // null gives grey (51,51,51), false gives Color.green.darker() and true gives red,
                // matching the three legend swatches in order.
                if (applyStatusMap.get(internalMeshId) == null) 
                {
                    textColor  = new Color(51,51,51);
                } 
                else if (!applyStatusMap.get(internalMeshId))
                {
                    textColor = Color.green.darker();
                }
                else
                {
                    textColor = Color.red;
                }

                setComponentOrientation(list.getComponentOrientation());

                // Only the background follows selection; the status colour is kept even on a
                // selected row so the state stays visible.
                if (isSelected) 
                {
                    setBackground(list.getSelectionBackground());
                    setForeground(textColor);
                }
                else 
                {
                    setBackground(list.getBackground());
                    setForeground(textColor);
                }

                if (value instanceof Icon) 
                {
                    setIcon((Icon)value);
                    setText("");
                } 
                else 
                {
                    setIcon(null);
                    setText((value == null) ? "" : value.toString());
                }
                setEnabled(list.isEnabled());
                setFont(list.getFont());
                // noFocusBorder is the protected border defined by DefaultListCellRenderer, used
                // here for cells without focus.
                setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
                return this;
            } 
    } 
    
    
    
    /**
     * Both lists hold title strings rather than mesh objects, which is why every handler looks up
     * meshes by toTitleString.
     */
    private SortedListModel meshListModel = new SortedListModel();
    private SortedListModel meshSelectedListModel = new SortedListModel();
    private MeshwideConfig mc;
    /**
     * Starts true and is updated only through setCheckStatus, which doCancel calls after checking
     * that all meshes ended in the same state.
     */
    private boolean checkStatus = true;
    /**
     * Returns the raw field text; isValidInput holds the range and duplicate checks.
     */
    public String getGroupId()
    {
        return vidTextField.getText();
    }

    public String getGroupName()
    {
        return nameTextField.getText();
    }

    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }
}
