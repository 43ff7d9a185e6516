/*
 * A Swing panel that removes one broadcast group, identified by vMeshId, from a set of meshes one
 * mesh at a time, and can re-add it where a removal failed. The constructor stores the group id
 * and the user mesh ids, builds the form and then runs initData, which fills applyStatusMap (keyed
 * by internal mesh id) with null for every member mesh. doOk turns the selected list entry into a
 * per-node MeshwideConfig map and hands it over through inherited fields. changeApplyStatus
 * records the reported outcome, BroadcastCellRenderer colours each entry from that map, and
 * doCancel checks that all meshes ended in the same state, storing the verdict in checkStatus.
 */
package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.SortedListModel;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.VirtualMeshConfig;
import com.renrator.nms.util.Debug;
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
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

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
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class EditBroadcastPanel extends AbstractConfigPanel implements TlvConstants {

    private RenratorMeshCollection meshCollection;
    /**
     * Every mesh known to the remote mesh collection; updateSelectedMeshList scans all of them,
     * not only the group members.
     */
    private ArrayList<RenratorMesh> meshArray = new ArrayList<RenratorMesh>();
    /**
     * Only the group's member meshes, kept so a list title string can be mapped back to its
     * RenratorMesh in doOk and getNameFromListString.
     */
    private ArrayList<RenratorMesh> ftMeshesToBeApplied = new ArrayList<RenratorMesh>();
    private int vMeshId;
    /**
     * User mesh ids (getUserMeshId) of the group's members, not the internal ids used as keys in
     * applyStatusMap.
     */
    private ArrayList<Integer> meshesPresent;
    /**
     * Internal mesh id to outcome: null means nothing applied yet, false means removed and true
     * means failed; the renderer and doCancel both read these three states.
     */
    private HashMap<Integer, Boolean> applyStatusMap = new HashMap<Integer, Boolean>();
    /**
     * Verdict of the last doCancel consistency check, read by callers through isCheckStatus; it
     * starts true.
     */
    private boolean checkStatus = true;

    /** Creates new form EditBroadcastPanel */
    public EditBroadcastPanel(int vMeshId, ArrayList<Integer> meshesPresent) {
        this.vMeshId = vMeshId;
        this.meshesPresent = meshesPresent;
        // initData reads the same collection again, so this first read only matters if
        // initComponents needs meshArray.
        meshArray = RenratorNMS.getRemoteMeshCollection().getRenratorMeshArrayList();
        initComponents();
        // Must run after initComponents because it fills nameTextField, the list model and the
        // list selection created there.
        initData();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        vidPanel = new JPanel();
        vidLabel = new JLabel();
        vidTextField = new JTextField();
        nameLabel = new JLabel();
        nameTextField = new JTextField();
        meshPanel = new JPanel();
        meshSelectedPanel = new JPanel();
        jScrollPane2 = new JScrollPane();
        meshSelected = new JList();
        meshSelectedLabel = new JLabel();
        buttonPanel = new JPanel();
        displayLabel1 = new JLabel();
        displayLabel2 = new JLabel();
        displayLabel3 = new JLabel();
        jLabel1 = new JLabel();
        colorPanel = new JPanel();
        jPanel3 = new JPanel();
        jButton1 = new JButton();
        notApplyLabel = new JLabel();
        jPanel4 = new JPanel();
        jButton2 = new JButton();
        applySuccessLabel = new JLabel();
        jPanel5 = new JPanel();
        jButton3 = new JButton();
        applyFailedStatus = new JLabel();
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        // Minimum and preferred size are both set so the dialog cannot shrink the form below 636
        // by 350 pixels.
        setMinimumSize(new Dimension(636, 350));
        setPreferredSize(new Dimension(636, 350));
        jPanel1.setLayout(new BorderLayout());
        jPanel1.setBorder(new TitledBorder(Utils.getBundleString("Remove_Broadcast_Group")));
        vidPanel.setLayout(new GridBagLayout());
        vidLabel.setText(Utils.getBundleString("Broadcast_Group_ID_:"));
        GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.CENTER;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        vidPanel.add(vidLabel, gridBagConstraints1);
        vidTextField.setMaximumSize(new Dimension(150, 19));
        vidTextField.setMinimumSize(new Dimension(150, 19));
        vidTextField.setPreferredSize(new Dimension(150, 19));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.anchor = GridBagConstraints.CENTER;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        vidPanel.add(vidTextField, gridBagConstraints1);
        nameLabel.setText(Utils.getBundleString("Broadcast_Group_Name_:"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.EAST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        vidPanel.add(nameLabel, gridBagConstraints1);
        nameTextField.setMaximumSize(new Dimension(150, 19));
        nameTextField.setMinimumSize(new Dimension(150, 19));
        nameTextField.setPreferredSize(new Dimension(150, 19));

        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 4);
        vidPanel.add(nameTextField, gridBagConstraints1);
        jPanel1.add(vidPanel, BorderLayout.NORTH);
        meshPanel.setLayout(new BoxLayout(meshPanel, BoxLayout.X_AXIS));
        meshSelectedPanel.setLayout(new BorderLayout());
        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));
        meshSelectedPanel.setMinimumSize(new Dimension(259, 146));
        meshSelectedPanel.setPreferredSize(new Dimension(259, 146));
        jScrollPane2.setMinimumSize(new Dimension(259, 131));
        jScrollPane2.setPreferredSize(new Dimension(259, 131));
        // The list shares meshSelectedListModel, so elements added later in updateSelectedMeshList
        // appear without resetting the model.
        meshSelected.setModel(meshSelectedListModel);
        // The renderer reads applyStatusMap on every paint, which is why changeApplyStatus ends
        // with a repaint.
        meshSelected.setCellRenderer(new BroadcastCellRenderer());
        jScrollPane2.setViewportView(meshSelected);
        meshSelectedPanel.add(jScrollPane2, java.awt.BorderLayout.CENTER);
        meshSelectedLabel.setText(Utils.getBundleString("Selected_Meshes_:"));
        meshSelectedPanel.add(meshSelectedLabel, java.awt.BorderLayout.NORTH);
        meshPanel.add(meshSelectedPanel);
        jPanel1.add(meshPanel, java.awt.BorderLayout.CENTER);
        add(jPanel1, BorderLayout.CENTER);
        buttonPanel.setLayout(new GridBagLayout());
        displayLabel1.setText(Utils.getBundleString("1._Select_a_mesh_from_'Selected_Meshes'_list_to_Remove"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;

        buttonPanel.add(displayLabel1, gridBagConstraints1);
        displayLabel2.setText(Utils.getBundleString("2._Repeat_the_above_step_for_all_the_meshes_in_'Selected_Meshes'"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 3;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        buttonPanel.add(displayLabel2, gridBagConstraints1);
        displayLabel3.setText(Utils.getBundleString("3._If_'Remove'_fails,_select_already_removed_meshes_individually_and_click_'Recover'_button."));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.anchor = GridBagConstraints.WEST;
        buttonPanel.add(displayLabel3, gridBagConstraints1);
        jLabel1.setForeground(new Color(0, 0, 204));
        jLabel1.setText(Utils.getBundleString("Steps_to_be_followed_for_removing_a_Broadcast_Group"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        buttonPanel.add(jLabel1, gridBagConstraints1);
        add(buttonPanel, BorderLayout.NORTH);
        colorPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        jPanel3.setLayout(new GridBagLayout());
        // The three borderless coloured buttons are legend swatches; dark grey (51,51,51), green
        // and red match the text colours BroadcastCellRenderer uses for null, false and true.
        jButton1.setBackground(new Color(51, 51, 51));
        jButton1.setBorderPainted(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(4, 4, 4, 0);
        jPanel3.add(jButton1, gridBagConstraints1);
        notApplyLabel.setText(Utils.getBundleString("-_Not_Removed"));
        notApplyLabel.setAutoscrolls(true);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.insets = new Insets(4, 0, 4, 4);
        jPanel3.add(notApplyLabel, gridBagConstraints1);
        colorPanel.add(jPanel3);
        jPanel4.setLayout(new GridBagLayout());
        jButton2.setBackground(new Color(0, 153, 0));
        jButton2.setBorderPainted(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 0);
        jPanel4.add(jButton2, gridBagConstraints1);
        applySuccessLabel.setText(Utils.getBundleString("-_Removed_Success"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.insets = new Insets(4, 0, 4, 4);
        jPanel4.add(applySuccessLabel, gridBagConstraints1);
        colorPanel.add(jPanel4);
        jPanel5.setLayout(new GridBagLayout());
        jButton3.setBackground(new Color(255, 0, 0));
        jButton3.setBorderPainted(false);
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(4, 4, 4, 0);
        jPanel5.add(jButton3, gridBagConstraints1);
        applyFailedStatus.setText(Utils.getBundleString("-_Remove_Failed"));
        gridBagConstraints1 = new GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 2;
        gridBagConstraints1.insets = new Insets(4, 0, 4, 4);
        jPanel5.add(applyFailedStatus, gridBagConstraints1);
        colorPanel.add(jPanel5);
        add(colorPanel, BorderLayout.SOUTH);

    }

    private void initData() {
        // The group id is shown read-only; doOk later parses it back with Integer.parseInt, which
        // works because it was written from an int.
        vidTextField.setText(Integer.toString(vMeshId));
        vidTextField.setEditable(false);

        nameTextField.setEditable(false);

        meshCollection = RenratorNMS.getRemoteMeshCollection();
        meshArray = meshCollection.getRenratorMeshArrayList();
        // Clearing first means every mesh starts in the null state, drawn as "Not Removed".
        applyStatusMap.clear();

        // Nested scan: a mesh is keyed by its internal id when its user id appears in
        // meshesPresent; a user id that matches no mesh simply adds no entry.
        for (RenratorMesh mesh : meshArray) {
            for (Integer meshId : meshesPresent) {
                if (meshId == mesh.getUserMeshId()) {
                    int currentMeshId = mesh.getMeshId();
                    applyStatusMap.put(currentMeshId, null);  //default value
                }
            }
        }
        updateSelectedMeshList();
        // Preselects the first entry so doOk has a selection by default; on an empty list JList
        // ignores an index past the model size, and doOk then shows its input error.
        meshSelected.setSelectedIndex(0);
    }

    /**
     * Adds a title string for each member mesh to the sorted list model and remembers the mesh,
     * then takes the group name from any mesh's meshwide config that carries vMeshId.
     */
    private void updateSelectedMeshList() {
        for (int i = 0; i < meshArray.size(); i++) {
            RenratorMesh mesh = meshArray.get(i);
            int meshId = mesh.getUserMeshId();
            if (meshesPresent.contains(meshId)) {
                String interfaceString = mesh.toTitleString();
                meshSelectedListModel.addElement(interfaceString);
                ftMeshesToBeApplied.add(mesh);
            }
            //assigning the group name of the mesh
            for (VirtualMeshConfig vmc : mesh.getMeshwideConfig().getVirtualMeshConfig()) {
                if (vmc.getVirtualMeshId() == vMeshId) {
                    nameTextField.setText(vmc.getVirtualMeshName());
                }
            }
        }
    }

    /**
     * Records the outcome reported for one internal mesh id; ids not already in the map are
     * ignored, so meshes outside the group are never added.
     */
    public void changeApplyStatus(int meshId, boolean status) {
        String fn = "EditBroadcastPanel :: changeApplyStatus :";
        try {

            if (applyStatusMap.containsKey(meshId)) {
                applyStatusMap.remove(meshId);
                // If OK was not the action that finished, the entry is set to true and drawn red,
                // whatever status was passed in.
                if (!configDialog.isOkButtonActivated) {
                    applyStatusMap.put(meshId, true); //when failed
                } else {
                    applyStatusMap.put(meshId, status);
                }
            }
        } catch (Exception e) {
            Debug.print(fn + e.getMessage());
        }
        requestFocus();
        repaint();

    }

    /**
     * Static, so every instance shares it; changeApplyStatus and doOk read isOkButtonActivated
     * from it, so it must be assigned before either is called.
     */
    public static ConfigDialog configDialog = null;

    @Override
    public void doCancel(Object object) {
        boolean isTransition = false;
        boolean isNull = false;

        Object[] statusArry = applyStatusMap.keySet().toArray();
        for (int i = 0; i < statusArry.length; i++) {
            // Keys are autoboxed ints from initData, so the cast back to Integer always holds.
            int meshIdCurrent = (Integer) statusArry[i];
            int meshIdPrev = 0;

            if (i > 0) {
                meshIdPrev = (Integer) statusArry[i - 1];
            }

            // isNull stays set for the rest of the walk once any null is seen, so a later non-null
            // entry is reported as a mixed state.
            if (applyStatusMap.get(meshIdCurrent) == null) {
                isNull = true;
            } else {
                isTransition = true;
                if (isNull) {
                    JOptionPane.showMessageDialog(this, Utils.getBundleString("All_the_meshes_are_not_in_same_state,_please_make_sure_that_configuration_are_same_across_all_meshes"), Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                    setCheckStatus(false);
                    return;
                } else {
                    if (i > 0) {
                        // Neighbouring entries are compared only after both are known to be
                        // non-null; one mismatch anywhere in the chain rejects the whole set.
                        if (applyStatusMap.get(meshIdPrev) != applyStatusMap.get(meshIdCurrent)) {
                            JOptionPane.showMessageDialog(this, "All the meshes are not in same state, please make sure that configuration are same across all meshes", Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                            setCheckStatus(false);
                            return;
                        } else {
                            setCheckStatus(true);
                        }
                    }
                }
            }
        }

        // Everything still null means nothing was applied, which is only reported as information
        // and counts as consistent.
        if (isNull && !isTransition) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("No_configuration_changes_has_taken_place_due_to_exit_without_changes_or_due_to_some_error"), Utils.getBundleString("Configuration_Information"), JOptionPane.INFORMATION_MESSAGE);
            setCheckStatus(true);
        } else if (isNull && isTransition) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("All_the_meshes_are_not_in_same_state,_please_make_sure_that_configuration_are_same_across_all_meshes"), Utils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            setCheckStatus(false);
            return;
        }
    }

    @Override
    public boolean doOk(Object object) {
        int currentMeshId = 0;
        HashMap<String, MeshwideConfig> mcMap = null;

        if (!meshSelected.isSelectionEmpty()) {
            String selectedValue = meshSelected.getSelectedValue().toString();

            // Titles are matched against ftMeshesToBeApplied, so a title that matches no member
            // leaves config null and configMeshId 0.
            for (RenratorMesh mesh : ftMeshesToBeApplied) {
                if (mesh.toTitleString().equals(selectedValue)) {
                    int grpId = Integer.parseInt(vidTextField.getText());
                    String grpName = nameTextField.getText();
                    mesh.getUserMeshId();
                    currentMeshId = mesh.getMeshId();

                    try {
                        NmsNodeCollection nmsNodeCollection = mesh.getNmsNodeCollection();
                        // One MeshwideConfig per node of the mesh, keyed by string; a failure here
                        // is only logged and mcMap keeps its previous value.
                        mcMap = FtMeshUtils.getMeshwideMap(nmsNodeCollection);
                    } catch (Exception e) {
                        Debug.error(e);
                    }

                    if (applyStatusMap.get(currentMeshId) == null) //it means group is already exists.
                    {
                        // In every node's config, the first VirtualMeshConfig with the group id
                        // gets add flag 0 along with the member list and the name; break stops the
                        // scan within that node only.
                        for (MeshwideConfig mc : mcMap.values()) {
                            for (VirtualMeshConfig vmc : mc.getVirtualMeshConfig()) {
                                int vMeshId = vmc.getVirtualMeshId();
                                if (vMeshId == grpId) {
                                    vmc.setAddFlag((byte) 0);
                                    vmc.setVirtualMeshId(grpId);
                                    vmc.setMeshIdPartOfVMeshId(meshesPresent);
                                    vmc.setVirtualMeshName(grpName);
                                    break;
                                }
                            }
                        }
                    } else //it means group is not there
                    {
                        // A false entry while OK is active means this mesh was already removed, so
                        // a second removal is refused and nothing is published.
                        if (applyStatusMap.get(currentMeshId) == false && configDialog.isOkButtonActivated) //mesh is already removed
                        {

                            JOptionPane.showMessageDialog(this, Utils.getBundleString("This_mesh_has_already_been_successfully_deleted._Please_select_another_mesh_to_delete."), Utils.getBundleString("Configuration_Failure"), JOptionPane.INFORMATION_MESSAGE);
                            return false;
                        }
                        // The remaining cases, a failed (true) entry or a false one while OK is
                        // not active, append a fresh VirtualMeshConfig with add flag 1 to every
                        // node's config, which is the recover path from the third instruction
                        // line.
                        for (MeshwideConfig mc : mcMap.values()) {
                            VirtualMeshConfig vmc = new VirtualMeshConfig();
                            vmc.setAddFlag((byte) 1);
                            vmc.setVirtualMeshId(grpId);
                            vmc.setMeshIdPartOfVMeshId(meshesPresent);
                            vmc.setVirtualMeshName(grpName);
                            mc.getVirtualMeshConfig().add(vmc);
                        }
                    }
                }
            }

            // The caller applies this map to the mesh in configMeshId after true is returned;
            // changeApplyStatus is how the result comes back.
            config = mcMap;
            configMeshId = currentMeshId;

            try {
                // Only a server-side log entry; a RemoteException is logged and does not change
                // the result.
                NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Edit Broadcast grp save");
            } catch (RemoteException re) {
                Debug.error(re.detail);
            }
            return true;
        } else {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_a_mesh_individually_and_then_Remove"), Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;

        }
    }

    // Returns the internal mesh id of the mesh whose title string matches the list entry
    private int getNameFromListString(String name) {
        int internalMeshId = 0;
        String meshName = null;
        for (RenratorMesh mesh : ftMeshesToBeApplied) {
            meshName = mesh.toTitleString();
            if (meshName.equals(name)) {
                internalMeshId = mesh.getMeshId();
                break;
            }
        }
        return internalMeshId;
    }

    /**
     * Reimplements the body of DefaultListCellRenderer but takes the text colour from
     * applyStatusMap, so the status colour is kept even on a selected row.
     */
    class BroadcastCellRenderer extends DefaultListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            Color textColor;
            String listStr = value.toString();
            // Each paint maps the displayed string back to an internal mesh id; an unmatched
            // string gives 0, which the map does not hold, so the entry is drawn in the null
            // colour.
            int internalMeshId = getNameFromListString(listStr);
            if (applyStatusMap.get(internalMeshId) == null) {
                textColor = new Color(51, 51, 51);
            } else if (!applyStatusMap.get(internalMeshId)) {
                textColor = Color.green.darker();
            } else {
                textColor = Color.red;
            }
            setComponentOrientation(list.getComponentOrientation());
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(textColor);
            } else {
                setBackground(list.getBackground());
                setForeground(textColor);
            }
            if (value instanceof Icon) {
                setIcon((Icon) value);
                setText("");
            } else {
                setIcon(null);
                setText((value == null) ? "" : value.toString());
            }
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            // noFocusBorder is the protected border inherited from DefaultListCellRenderer and is
            // used whenever the cell lacks focus.
            setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
            return this;
        }
    }
    private SortedListModel meshListModel = new SortedListModel();
    /**
     * Backs the meshSelected list and is filled only by updateSelectedMeshList.
     */
    private SortedListModel meshSelectedListModel = new SortedListModel();
    private JButton jButton1;
    private JButton jButton2;
    private JButton jButton3;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JScrollPane jScrollPane2;
    private JLabel nameLabel;
    private JTextField nameTextField;
    private JList meshSelected;
    private JLabel meshSelectedLabel;
    private JPanel meshSelectedPanel;
    private JLabel vidLabel;
    private JTextField vidTextField;
    private JPanel vidPanel;
    private JPanel colorPanel;
    private JLabel notApplyLabel;
    private JLabel applySuccessLabel;
    private JLabel applyFailedStatus;
    private JLabel displayLabel1;
    private JLabel displayLabel2;
    private JLabel displayLabel3;
    private JPanel buttonPanel;
    private JPanel meshPanel;
    private MeshwideConfig mc;

    /**
     * Returns the verdict of the last doCancel check, or true if doCancel has not run or never set
     * it.
     */
    public boolean isCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }
}
