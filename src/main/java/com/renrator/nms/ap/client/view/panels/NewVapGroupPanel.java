/*
 * A Swing panel for naming a new VAP group, choosing a Client, WDS or CPE type, and moving access
 * points from an available table into a selected (server) table, and into a station table that is
 * used only for WDS. Three maps keyed by serial-number string hold the APs of each list. Every
 * move edits two maps and then rebuilds the matching table models from them, while a reverse map
 * from each AP's unique display string to its serial lets a clicked row find its entry. On
 * confirm, doOk commits a pending radio edit, runs isValidInput, converts the maps into integer
 * serial lists with chosen radio indexes, and then runs checks against the APs' existing VAP
 * configs. A separate wizard path uses wizardInitPanel, wizardValidateContents and
 * wizardAllowNext, and the results are exposed through getters once doOk succeeds.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.VapGroupTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableModel;
import com.renrator.nms.tableutil.RenratorTableSorter;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.AbstractDocument;

/**
 * Panel for creating a new VAP Group.
 */
public class NewVapGroupPanel extends AbstractConfigPanel implements ApTlvConstants {
    /**
     * Display labels written into column 3 of the selected and station tables;
     * getRadioStringForRadioInt and getRadioIntForRadioString map radio 0 and 1 to and from these
     * exact strings, so changing the text changes every comparison that uses them.
     */
    public static String AP_RADIO_INDEX1 = "RADIO 1";
    public static String AP_RADIO_INDEX2 = "RADIO 2";
    /**
     * Small font shared by both radio combo editors and the renderer so the combo cells fit the
     * table rows.
     */
    public static final Font FONT10 = new Font("Tahoma", Font.PLAIN, 10);
    private int MAX_VAP_LIMIT = 16;

    /**
     * Creates the panel for a new VAP group.
     */
    public NewVapGroupPanel(String apGroupName, VapGroupMgr vapGrpMgr, HashMap<String, ApNode> availableApMap) {
        final String fn = "NewVapGroupPanel :: public NewVapGroupPanel (VapGroupMgr vapGrpMgr) ";
        this.apGroupName = apGroupName;
        this.vapGrpMgr = vapGrpMgr;
        // The mesh id is read once here, and the remote collection lookups, the remote VAP group
        // manager fetch and the access checks in doOk all use it, so the panel stays tied to the
        // mesh that was current when it was built.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        // If either remote fetch throws, the error is only logged and construction carries on with
        // the collection left null; node lookups by serial and the scans in the radio editors all
        // go through apNodeCollection.
        try {
            apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
            apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);
        } catch (Exception e) {
            Debug.printlnWithLocationInfo(fn);
            Debug.error(e);
        }
        // The caller's map becomes the available list itself, not a copy, so every add and remove
        // in this panel also changes the map that was passed in.
        availableApList = availableApMap;
        // Builds the reverse index from each AP's unique string, the value shown in column 1 of
        // every table, to its serial key. Only APs in the initial available map are indexed, which
        // is enough because APs only ever move among the three maps and never arrive from
        // elsewhere.
        for (String serialNo : availableApList.keySet()) {
            ApNode apNode = availableApList.get(serialNo);
            apNodeSerialNoMap.put(apNode.getApSysConfig().toUniqueString(), serialNo);
        }

        // The table models must exist before initComponents, which hands them to the
        // RenratorJTablePanel constructors; the selected and station maps are still empty here, so
        // those two models start with zero rows.
        availableVapGroupTableModel = new AvailableVapGroupTableModel(this, getAvailableApsArray());
        selectedVapGroupTableModel = new VapGroupTableModel(this, getSelectedApsArray());
        clientVapGroupTableModel = new VapGroupTableModel(this, getClientApsArray());
        // initData must follow initComponents because it casts the generated panels and attaches
        // editors to column 3 of the tables they hold.
        initComponents();
        initData();
        // Sets the button captions for the default Client selection, which also leaves the station
        // add and remove buttons disabled.
        enableDisableClientPanel();
        addValidation();

        // Runs after the generated code has created cpeVapRadioBtn, since it may disable that
        // button.
        enableDisableCpeVapSetting();
    }

    // If hotpoint lite mode does not allow you to configure CPE VAP
    private void enableDisableCpeVapSetting() {
        // This runs only once, from the constructor, and nothing in the panel enables the button
        // again, so the CPE choice stays off for the panel's lifetime when either condition holds.
        if (RenratorUtil.isModeHotviewLite() || !RenratorUtil.isRadDbEnabled()) {
            cpeVapRadioBtn.setEnabled(false);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        namePanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        grpNameTextField = new javax.swing.JTextField();
        jPanel1 = new javax.swing.JPanel();
        vapType = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        clientVapRadioBtn = new javax.swing.JRadioButton();
        wdsVapRadioBtn = new javax.swing.JRadioButton();
        cpeVapRadioBtn = new javax.swing.JRadioButton();
        listPanel = new javax.swing.JPanel();
        availableLabel = new javax.swing.JLabel();
        // The table inside each RenratorJTablePanel uses a RenratorTableSorter as its model (the
        // cell editors cast to it), so view rows must be mapped with getSorter().modelIndex before
        // indexing the panel's own table models.
        availableTablePanel = new RenratorJTablePanel(availableVapGroupTableModel);
        btnPanel = new javax.swing.JPanel();
        apButtonPanel = new javax.swing.JPanel();
        addBtn = new javax.swing.JButton();
        addAllButton = new javax.swing.JButton();
        removeBtn = new javax.swing.JButton();
        clientButtonPanel = new javax.swing.JPanel();
        addClientBtn = new javax.swing.JButton();
        removeClientBtn = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        selectedPanel = new javax.swing.JPanel();
        selectedLabel = new javax.swing.JLabel();
        selectedTablePanel = new RenratorJTablePanel(selectedVapGroupTableModel);
        clientPanel = new javax.swing.JPanel();
        clientLabel = new javax.swing.JLabel();
        clientTablePanel = new RenratorJTablePanel(clientVapGroupTableModel);

        // North holds the name field and type radios, west the available table, center the two
        // button stacks, and east the selected and station tables.
        setLayout(new java.awt.BorderLayout(5, 10));

        namePanel.setLayout(new javax.swing.BoxLayout(namePanel, javax.swing.BoxLayout.Y_AXIS));

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText(ApGuiUtils.getBundleString("VAP_Group_Name_:"));
        jPanel2.add(jLabel1);

        grpNameTextField.setColumns(20);
        // The tooltip's 31-character alphanumeric rule is enforced by the document filter
        // installed in addValidation, not by this field.
        grpNameTextField.setToolTipText(Utils.getBundleString("Only_allow_up_to_31_alphanumeric_characters."));
        jPanel2.add(grpNameTextField);

        namePanel.add(jPanel2);

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 10, 5));

        vapType.setText(Utils.getBundleString("VAP_Type_:"));
        jPanel1.add(vapType);

        // All three radio buttons share buttonGroup1, so selecting one clears the others before
        // its action listener runs; the Client and CPE handlers rely on that when they test
        // wdsVapRadioBtn.
        buttonGroup1.add(clientVapRadioBtn);
        // Client is the starting type, which is why the constructor's enableDisableClientPanel
        // call leaves the station buttons disabled.
        clientVapRadioBtn.setSelected(true);
        clientVapRadioBtn.setText(Utils.getBundleString("Client"));
        clientVapRadioBtn.setToolTipText(Utils.getBundleString("Client_VAP"));
        clientVapRadioBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        clientVapRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clientVapRadioBtnActionPerformed(evt);
            }
        });
        jPanel3.add(clientVapRadioBtn);

        buttonGroup1.add(wdsVapRadioBtn);
        wdsVapRadioBtn.setText(Utils.getBundleString("WDS"));
        wdsVapRadioBtn.setToolTipText(Utils.getBundleString("MSG_Enable_WDS"));
        wdsVapRadioBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        wdsVapRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                wdsVapRadioBtnActionPerformed(evt);
            }
        });
        jPanel3.add(wdsVapRadioBtn);

        buttonGroup1.add(cpeVapRadioBtn);
        cpeVapRadioBtn.setText(Utils.getBundleString("CPE"));
        cpeVapRadioBtn.setToolTipText(Utils.getBundleString("AP-CPE_communication_VAP"));
        cpeVapRadioBtn.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cpeVapRadioBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cpeVapRadioBtnActionPerformed(evt);
            }
        });
        jPanel3.add(cpeVapRadioBtn);

        jPanel1.add(jPanel3);

        namePanel.add(jPanel1);

        add(namePanel, java.awt.BorderLayout.NORTH);

        listPanel.setLayout(new java.awt.BorderLayout());

        availableLabel.setText(ApGuiUtils.getBundleString("Available_List_:"));
        listPanel.add(availableLabel, java.awt.BorderLayout.NORTH);

        availableTablePanel.setPreferredSize(new java.awt.Dimension(300, 400));
        listPanel.add(availableTablePanel, java.awt.BorderLayout.CENTER);

        add(listPanel, java.awt.BorderLayout.WEST);

        btnPanel.setLayout(new java.awt.GridBagLayout());

        // A one-column grid stretches the add and remove buttons to the same width.
        apButtonPanel.setLayout(new java.awt.GridLayout(0, 1));

        addBtn.setText(Utils.getBundleString("Add_==>"));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        apButtonPanel.add(addBtn);

        addAllButton.setText(Utils.getBundleString("Add_All_==>"));
        addAllButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllButtonActionPerformed(evt);
            }
        });
        apButtonPanel.add(addAllButton);

        removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove"));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        apButtonPanel.add(removeBtn);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        btnPanel.add(apButtonPanel, gridBagConstraints);

        clientButtonPanel.setLayout(new java.awt.GridLayout(0, 1));

        addClientBtn.setText(ApGuiUtils.getBundleString("Add_Station_==>"));
        addClientBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addClientBtnActionPerformed(evt);
            }
        });
        clientButtonPanel.add(addClientBtn);

        removeClientBtn.setText(ApGuiUtils.getBundleString("<==_Remove_Station"));
        removeClientBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeClientBtnActionPerformed(evt);
            }
        });
        clientButtonPanel.add(removeClientBtn);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The 20-pixel top inset separates the station buttons from the main add and remove group
        // placed in row 0.
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 0);
        btnPanel.add(clientButtonPanel, gridBagConstraints);

        add(btnPanel, java.awt.BorderLayout.CENTER);

        // A one-column grid gives the selected table and the station table equal halves of the
        // east side.
        jPanel4.setLayout(new java.awt.GridLayout(0, 1));

        selectedPanel.setLayout(new java.awt.BorderLayout());

        selectedLabel.setText(ApGuiUtils.getBundleString("Selected_APs_:"));
        selectedPanel.add(selectedLabel, java.awt.BorderLayout.NORTH);

        selectedTablePanel.setPreferredSize(new java.awt.Dimension(300, 200));
        selectedPanel.add(selectedTablePanel, java.awt.BorderLayout.CENTER);

        jPanel4.add(selectedPanel);

        clientPanel.setLayout(new java.awt.BorderLayout());

        clientLabel.setText(ApGuiUtils.getBundleString("Selected_WDS_Station_APs :"));
        clientPanel.add(clientLabel, java.awt.BorderLayout.NORTH);

        clientTablePanel.setPreferredSize(new java.awt.Dimension(300, 200));
        clientPanel.add(clientTablePanel, java.awt.BorderLayout.CENTER);

        jPanel4.add(clientPanel);

        add(jPanel4, java.awt.BorderLayout.EAST);
    }// </editor-fold>//GEN-END:initComponents

    private void wdsVapRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_wdsVapRadioBtnActionPerformed
        // Switching to WDS only relabels and enables the station buttons; there is no guard here
        // because entering WDS cannot leave station entries behind.
        enableDisableClientPanel();
    }//GEN-LAST:event_wdsVapRadioBtnActionPerformed

    private void cpeVapRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cpeVapRadioBtnActionPerformed
        // If wdsVapRadioBtn is not selected and if clientApList has data

        if (!wdsVapRadioBtn.isSelected() && (clientApList.size() > 0)) {
            // By the time this listener runs, the group has already moved the selection to CPE, so
            // wdsVapRadioBtn always reads false here and the guard depends only on the station
            // list. For example, with WDS chosen and two stations listed, clicking CPE reselects
            // WDS, shows the error and returns before the labels change.
            wdsVapRadioBtn.setSelected(true);
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("All_'_Client_List'_entried_must_be_removed_to_disable_WDS"), ApGuiUtils.getBundleString("Input_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        enableDisableClientPanel();
    }//GEN-LAST:event_cpeVapRadioBtnActionPerformed

    private void clientVapRadioBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_clientVapRadioBtnActionPerformed
        // If wdsVapRadioBtn is not selected and if clientApList has data
        if (!wdsVapRadioBtn.isSelected() && (clientApList.size() > 0)) {
            // Same guard as the CPE handler: the station list is only validated and submitted
            // while WDS is selected, so leaving WDS is refused until it is empty.
            wdsVapRadioBtn.setSelected(true);
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("All_'_Client_List'_entried_must_be_removed_to_disable_WDS"), ApGuiUtils.getBundleString("Input_Error"),
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        enableDisableClientPanel();
    }//GEN-LAST:event_clientVapRadioBtnActionPerformed

    private void removeClientBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeClientBtnActionPerformed
        // Selected rows are view indexes of the station table. Each is mapped through the sorter
        // to a model row, whose column 1 string leads through apNodeSerialNoMap to the serial key.
        // The table is refreshed only after the loop, so the model rows stay valid while entries
        // move from the station map back to available.
        int[] selectedRows = showClientTablePanel.getTable().getSelectedRows();
        if (selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                int selected = showClientTablePanel.getSorter().modelIndex(selectedRows[i]);
                String uniqueString = clientVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = clientApList.get(serialNo);
                availableApList.put(serialNo, apNode);
                clientApList.remove(serialNo);
            }

            // Both affected tables are rebuilt from the maps; the arrays handed to the station
            // model carry RADIO 1 in column 3 for every row.
            updateAvailableGroupTable();
            updateClientGroupTable();
        } else {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_removed_from_the_'Client_List'"),
                                          ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }//GEN-LAST:event_removeClientBtnActionPerformed

    private void addClientBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addClientBtnActionPerformed
        // The stations are taken from the available table's selection, the same source the Add
        // button uses.
        int[] selectedRows = showAvailableTablePanel.getTable().getSelectedRows();
        if (selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                // The cap is tested before each add, so with three stations listed and two rows
                // selected, the first row is moved and the second stops the loop with the message.
                // Any APs moved before a stop stay moved, because the tables are still refreshed
                // after the loop.
                if (clientApList.size() >= 4) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Only_four_wds_client_is_allowed_per_wds_server_vap"), ApGuiUtils.getBundleString("Input_Error"),
                                                  JOptionPane.INFORMATION_MESSAGE);
                    break;
                }
                int selected = showAvailableTablePanel.getSorter().modelIndex(selectedRows[i]);
                String uniqueString = availableVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = availableApList.get(serialNo);

                // Check AP for controller mode if the vap is WDS and
                // controller mode is enabled on any of the selected AP
                if (this.wdsVapRadioBtn.isSelected() && (!checkControllerAndWDSMode(apNode))) {
                    // checkControllerAndWDSMode has already shown its own dialog, so the handler
                    // only stops at the first conflicting AP.
                    break;
                }

                // a station cannot also be the server
                VapConfig vapCfg = apNode.getApSysConfig().getVapConfigList().get(this.vapName);
                // The config is looked up under the vapName field, set through setVapName or by
                // doOk, not under the name being typed. A config with WDS state 1 and mode 0,
                // which the message calls a server configuration, stops the loop at that AP.
                if (vapCfg != null && vapCfg.getWdsState() == 1 && vapCfg.getWdsMode() == 0) {
                    String errorMsg = apNode.toString() + " has already been configured to with WDS Server Configuration. " +
                            "You cannot configure it as a WDS Station at the same time.";
                    JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    break;
                }

                // A move puts the AP in the target map and removes it from available; the serial
                // key is unchanged, so apNodeSerialNoMap needs no update.
                clientApList.put(serialNo, apNode);
                availableApList.remove(serialNo);
            }

            updateAvailableGroupTable();
            updateClientGroupTable();
        } else {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_List'."),
                                          ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }

    }//GEN-LAST:event_addClientBtnActionPerformed

    private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeBtnActionPerformed
        // View rows are mapped through the sorter to model rows of the selected table, then
        // through column 1 and apNodeSerialNoMap to the serial key.
        int[] selectedRows = showSelectedTablePanel.getTable().getSelectedRows();
        if (selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                int selected = showSelectedTablePanel.getSorter().modelIndex(selectedRows[i]);
                String uniqueString = selectedVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = selectedApList.get(serialNo);
                availableApList.put(serialNo, apNode);
                selectedApList.remove(serialNo);

                try {
                    // Each removal is reported to the server log over RMI using the current
                    // getVapName value; a RemoteException is only logged locally, so a failed
                    // report never undoes or blocks the move.
                    NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Ap " + apNode + " removed from Vap Grp " + getVapName());
                } catch (RemoteException re) {
                    Debug.error(re.detail);
                }
            }

            updateAvailableGroupTable();
            updateSelectedGroupTable();
        } else {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_removed_from_the_'Selected_List'."),
                                          ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }//GEN-LAST:event_removeBtnActionPerformed

    private boolean checkControllerAndWDSMode(ApNode apNode) {
        // Check AP for controller mode if the vap is WDS and
        // controller mode is enabled on any of the selected AP
        short ctrlMode = apNode.getApSysConfig().getApControllerConfig().getApRoamingMode();
        // Roaming modes 1 and 2 are the values this check treats as controller mode enabled, and
        // any other value passes. It shows its own dialog before returning false, so callers only
        // need to stop their loop.
        if (ctrlMode == 1 || (ctrlMode == 2)) {
            String errorMsg = "This AP " + apNode.toString() +
                    " has Controller Mode setting enabled. \n Please disable Controller Mode before adding a WDS VAP (see the AP Controller Configuration window).";
            JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addBtnActionPerformed
        // Only the rows highlighted in the available table are moved; each view row is mapped
        // through the sorter before reading column 1.
        int[] selectedRows = showAvailableTablePanel.getTable().getSelectedRows();
        if (selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                int selected = showAvailableTablePanel.getSorter().modelIndex(selectedRows[i]);
                String uniqueString = availableVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = availableApList.get(serialNo);

                // Get the apType for availapleApList and check if it is thin
                // if the check for check box is being checked then do fail for thin or else check for cpe vap
                if (apNode != null) {
                    // Node type 1 is the type these messages call a Thin AP; it may only join a
                    // Client group, so with CPE or WDS chosen the loop stops at that AP, and APs
                    // moved before it stay moved.
                    if (apNode.getApSysConfig().getApNodeType() == 1) {
                        // Check to make sure no CPE VAP was selected
                        if (this.cpeVapRadioBtn.isSelected()) {
                            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("CPE_VAP_cannot_be_configured_on_Thin_AP."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                            break;
                        }
                        if (wdsVapRadioBtn.isSelected()) {
                            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Cannot_configure_WDS_Server_on_Thin_AP."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                            break;
                        }
                    }
                }

                // Check AP for controller mode if the vap is WDS and
                // controller mode is enabled on any of the selected AP
                if (this.wdsVapRadioBtn.isSelected() && (!checkControllerAndWDSMode(apNode))) {
                    break;
                }

                // Once the checks pass, the AP moves to the selected map and the move is reported
                // to the server log; a failed report is only recorded locally.
                selectedApList.put(serialNo, apNode);
                availableApList.remove(serialNo);
                try {
                    NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Ap " + apNode + " added to Vap Grp " + getVapName());
                } catch (RemoteException re) {
                    Debug.error(re.detail);
                }
            }

            // Both tables are rebuilt once after the loop, which keeps the model rows used inside
            // it stable.
            updateAvailableGroupTable();
            updateSelectedGroupTable();
        } else {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_List'."),
                                          ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }//GEN-LAST:event_addBtnActionPerformed

    private void addAllButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addAllButtonActionPerformed
        // Walks every view row rather than the selection. The table is not refreshed until after
        // the loop, so the row count and model rows stay fixed while the maps change. For example,
        // with five rows and the third a Thin AP while CPE is chosen, rows one and two move, the
        // loop stops at the third with the message, and rows four and five stay available.
        if (showAvailableTablePanel.getTable().getRowCount() > 0) {
            for (int i = 0; i < showAvailableTablePanel.getTable().getRowCount(); i++) {
                int selected = showAvailableTablePanel.getSorter().modelIndex(i);
                String uniqueString = availableVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = availableApList.get(serialNo);

                // Get the apType for availapleApList and check if it is thin
                // if the check for check box is being checked then do fail for thin or else check for cpe vap
                if (apNode != null) {
                    if (apNode.getApSysConfig().getApNodeType() == 1) {
                        // Check to make sure no CPE VAP was selected
                        if (this.cpeVapRadioBtn.isSelected()) {
                            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("CPE_VAP_cannot_be_configured_on_Thin_AP."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                            break;
                        }
                        if (wdsVapRadioBtn.isSelected()) {
                            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Cannot_configure_WDS_Server_on_Thin_AP."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                            break;
                        }
                    }
                }

                // Check AP for controller mode if the vap is WDS and
                // controller mode is enabled on any of the selected AP
                if (this.wdsVapRadioBtn.isSelected() && (!checkControllerAndWDSMode(apNode))) {
                    break;
                }

                selectedApList.put(serialNo, apNode);
                availableApList.remove(serialNo);
                try {
                    NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Ap " + apNode + " added to Vap Grp " + getVapName());
                } catch (RemoteException re) {
                    Debug.error(re.detail);
                }
            }

            // With an empty available table nothing happens and no message is shown, unlike the
            // single Add button.
            updateAvailableGroupTable();
            updateSelectedGroupTable();
        }
    }//GEN-LAST:event_addAllButtonActionPerformed

    private void enableDisableClientPanel() {
        // Only the labels and the station buttons change here; the station table and its entries
        // stay as they are, which is why the Client and CPE handlers refuse to leave WDS while
        // stations exist.
        if (wdsVapRadioBtn.isSelected()) {
            selectedLabel.setText(ApGuiUtils.getBundleString("Selected_WDS_Server_APs_:"));
            addBtn.setText(ApGuiUtils.getBundleString("Add_Server_==>"));
            removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove_Server"));
            addClientBtn.setEnabled(true);
            removeClientBtn.setEnabled(true);
        } else {
            selectedLabel.setText(ApGuiUtils.getBundleString("Selected_APs_:"));
            addBtn.setText(ApGuiUtils.getBundleString("Add_==>"));
            removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove"));
            addClientBtn.setEnabled(false);
            removeClientBtn.setEnabled(false);
        }
    }

    private String[][] getSelectedApsArray() {
        // Rows come out in the map's iteration order, so row order does not follow the order in
        // which APs were added. Column 1 holds toUniqueString, the key of apNodeSerialNoMap, and a
        // null list yields a zero-row array.
        String apArray[][] = new String[0][0];
        if (selectedApList != null) {
            int size = selectedApList.size();
            apArray = new String[size][4];
            int index = 0;
            // Every row is built with RADIO 1 in column 3; another radio is chosen later through
            // InterfaceCellEditor on the table.
            String ifIndex = AP_RADIO_INDEX1;
            for (String serialNo : selectedApList.keySet()) {
                ApNode apNode = selectedApList.get(serialNo);
                apArray[index][0] = apNode.getApSysConfig().getApGroupName();
                apArray[index][1] = "" + apNode.getApSysConfig().toUniqueString();
                apArray[index][2] = apNode.getApSysConfig().getApNodeTypeString();
                apArray[index][3] = ifIndex;
                index++;
            }
        }
        return apArray;
    }

    private String[][] getClientApsArray() {
        // Same row layout as the selected table, built from the station map; column 3 starts at
        // RADIO 1 and is changed through ClientInterfaceCellEditor.
        String apArray[][] = new String[0][0];
        if (clientApList != null) {
            int size = clientApList.size();
            apArray = new String[size][4];
            int index = 0;
            String ifIndex = AP_RADIO_INDEX1;
            for (String serialNo : clientApList.keySet()) {
                ApNode apNode = clientApList.get(serialNo);
                apArray[index][0] = apNode.getApSysConfig().getApGroupName();
                apArray[index][1] = "" + apNode.getApSysConfig().toUniqueString();
                apArray[index][2] = apNode.getApSysConfig().getApNodeTypeString();
                apArray[index][3] = ifIndex;
                index++;
            }
        }
        return apArray;
    }

    /**
     * Add validation for the input widgets.
     */
    private void addValidation() {
        AbstractDocument nameDoc = (AbstractDocument) grpNameTextField.getDocument();
        // isValidInput itself checks only for blank, reserved and duplicate names; the
        // 31-character limit and the alphanumeric pattern are left to this filter on the field's
        // document.
        nameDoc.setDocumentFilter(new DocumentSizeFilter(31, "[0-9a-zA-Z]+"));
    }

    /**
     * Check to see if the input in the panel is valid or not.
     */
    private boolean isValidInput() {
        final String fn = "NewVapGroupPanel :: isValidInput :";
        // The checks below run in a fixed order, and the first failure shows its dialog and
        // returns false, so the user sees one problem at a time.
        String vapGrpName = grpNameTextField.getText();

        if (vapGrpName.equals(null) || vapGrpName.trim().equals("")) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("VAP_Group_Name_cannot_be_blank._Please_enter_a_VAP_Group_Name."), ApGuiUtils.getBundleString("Input_Error"),
                                          JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // If name is "global"
        if (vapGrpName.equalsIgnoreCase("global")) {
            // The reserved word is compared ignoring case, so "Global" and "GLOBAL" are refused as
            // well.
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("\"GLOBAL\"_is_a_reserved_word_and_may_not_be_used_for_VAP_Group_Name"),
                                          ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // Duplicates are sought only among the VAP names of this panel's AP group in the manager
        // given to the constructor, using case-sensitive equals, so this check does not stop
        // "guest" when "Guest" exists.
        if (vapGrpMgr.size() != 0 && vapGrpMgr.getVapGroup(apGroupName) != null) {
            for (String name : vapGrpMgr.getVapGroup(apGroupName).keySet()) {
                if (vapGrpName.equals(name)) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("VAP_Group_with_same_name_already_exists._Please_enter_a_different_name"),
                                                  ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            }
        }

        // Policy:
        //   No CPE or WDS vaps may be added to Thin APs
        for (ApNode apNode : selectedApList.values()) {
            // The node-type rule from the add buttons is applied again over the whole selected
            // list, so APs added while Client was chosen and kept after switching to CPE or WDS
            // are caught here.
            if (apNode != null) {
                if (apNode.getApSysConfig().getApNodeType() == 1) {
                    // Check to make sure no CPE VAP was selected
                    if (this.cpeVapRadioBtn.isSelected()) {
                        JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("CPE_VAP_cannot_be_configured_on_Thin_AP."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                    if (wdsVapRadioBtn.isSelected()) {
                        JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Cannot_configure_WDS_Server_on_Thin_AP."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                        return false;
                    }
                }
            }
        }

        // Outside WDS at least one selected AP is required; the station list is not consulted.
        if ((!wdsVapRadioBtn.isSelected()) && (selectedApList.size() <= 0)) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_List'."),
                                          ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // For WDS, either list being non-empty passes this check, so a group with only stations or
        // only a server gets past it and is judged by the later checks.
        if (wdsVapRadioBtn.isSelected() && selectedApList.size() <= 0 && clientApList.size() <= 0) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_List'."),
                                          ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // Policy:
        // All wds station APs must have wireless mode set to Auto
        if (wdsVapRadioBtn.isSelected()) {
            // Each station's radio is read from the station table model for that AP, and that
            // radio must report wireless mode 8, the value the message calls Auto. All offending
            // stations are gathered into one message, one per line, rather than stopping at the
            // first.
            StringBuffer nodeStringBuffer = new StringBuffer();
            for (ApNode apNode : clientApList.values()) {
                int ifIndex = clientVapGroupTableModel.getIfIndexForApNode(apNode);

                if (apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode() != 8) {
                    if (nodeStringBuffer.length() > 0) {
                        nodeStringBuffer.append(",\n");
                    }
                    nodeStringBuffer.append(apNode);
                }
            }
            if (nodeStringBuffer.length() > 0) {
                String errorMsg = "All WDS Station APs must have Wireless Mode set to Auto (see the AP Configuration window).\n" +
                        "The following selected WDS Station APs do not have a Wireless Mode setting of Auto:\n" + nodeStringBuffer;
                JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } else {
            // Policy:
            // No non-wds vaps may be added on APs with a Turbo Wireless Mode setting
            StringBuffer nodeStringBuffer = new StringBuffer();
            for (ApNode apNode : selectedApList.values()) {
                // Only the first radio is checked
                int ifIndex = 0;
                // Only radio index 0 is read, whatever the radio column shows, and values 3
                // through 6 are the modes this message reports as Turbo.
                byte wirelessMode = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode();
                if (wirelessMode == 3 ||
                        wirelessMode == 4 ||
                        wirelessMode == 5 ||
                        wirelessMode == 6) {
                    if (nodeStringBuffer.length() > 0) {
                        nodeStringBuffer.append(",\n");
                    }
                    nodeStringBuffer.append(apNode);
                }
            }
            if (nodeStringBuffer.length() > 0) {
                String errorMsg = "No non-WDS VAPs may be added on APs with a Turbo Wireless Mode setting.  The following\n" +
                        "selected APs are currently set to Turbo mode (see the AP Configuration window):\n" +
                        nodeStringBuffer;
                JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // WDS allows at most one server AP and at most four stations; for example two servers with
        // any stations, or one server with five stations, fail here.
        if (wdsVapRadioBtn.isSelected() && (selectedApList.size() > 1 || clientApList.size() > 4)) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_sure_that_only_one_WDS_Server_AP_and_only_one_WDS_Station_is_added_to_this_VAP_Group"),
                                          ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        return true;
    }

    private boolean isValidVapToBeRemoved(ApNode apNode) {

        // get VapConfig collection for this AP and check if vlan is enabled
        HashMap<String, VapConfig> vapConfigCollection = new HashMap<>();

        vapConfigCollection = apNode.getApSysConfig().getVapConfigList();

        VapConfig vapConfig = vapConfigCollection.get(getVapName());

        if (vapConfig.getAdvancedConfig().getVlanState() == 0) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("VAP") + " " + getVapName() + " " + ApGuiUtils.getBundleString("VLAN_is_disabled._Please_enable_VLAN_for_") +
                    vapConfig.getVapName() + " " + ApGuiUtils.getBundleString("before_adding_a_new_VAP."), ApGuiUtils.getBundleString("VLAN_Enabled!"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        return true;
    }

    private String[][] getAvailableApsArray() {
        // Available rows have three columns and no radio column, matching the three-entry columns
        // array in AvailableVapGroupTableModel.
        String apArray[][] = new String[0][0];
        if (availableApList != null) {
            int size = availableApList.size();
            apArray = new String[size][3];
            int index = 0;
            for (String serialNo : availableApList.keySet()) {
                ApNode apNode = availableApList.get(serialNo);
                apArray[index][0] = apNode.getApSysConfig().getApGroupName();
                apArray[index][1] = "" + apNode.getApSysConfig().toUniqueString();
                apArray[index][2] = apNode.getApSysConfig().getApNodeTypeString();
                index++;
            }
        }
        return apArray;
    }

    private void initData() {
        // The generated fields are typed JPanel, so they are cast back to reach getTable,
        // getSorter and setColumnWidthAndTooltips; the cast holds because initComponents created
        // them as RenratorJTablePanel.
        showSelectedTablePanel = (RenratorJTablePanel) selectedTablePanel;
        showSelectedTablePanel.setColumnWidthAndTooltips();
        JTable selectedtable = showSelectedTablePanel.getTable();
        selectedtable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                selectedApsMouseClicked(evt);
            }
        });

        // Column 3 of the selected table gets a combo editor listing only the radios of that row's
        // AP, and a renderer that draws the stored value as a one-item combo.
        TableColumn selectedIfColumn = showSelectedTablePanel.getTable().getColumnModel().getColumn(3);
        selectedIfColumn.setCellEditor(new InterfaceCellEditor(new JComboBox()));
        selectedIfColumn.setCellRenderer(new ComboBoxRenderer());

        showClientTablePanel = (RenratorJTablePanel) clientTablePanel;
        showClientTablePanel.setColumnWidthAndTooltips();
        JTable clientTable = showClientTablePanel.getTable();
        clientTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                clientApsMouseClicked(evt);
            }
        });

        // The station table gets its own editor class, which looks up APs in the same way but
        // writes the chosen combo value into the model itself.
        TableColumn clientIfColumn = showClientTablePanel.getTable().getColumnModel().getColumn(3);
        clientIfColumn.setCellEditor(new ClientInterfaceCellEditor(new JComboBox()));
        clientIfColumn.setCellRenderer(new ComboBoxRenderer());

        showAvailableTablePanel = (RenratorJTablePanel) availableTablePanel;
        showAvailableTablePanel.setColumnWidthAndTooltips();
        JTable availableTable = showAvailableTablePanel.getTable();
        availableTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                availableApsMouseClicked(evt);
            }
        });

        // Initialize tables.
        updateAvailableGroupTable();
        // The station table is not rebuilt here; its map is empty at construction and its model
        // was created from that empty map.
        updateSelectedGroupTable();
    }

    private void selectedApsMouseClicked(MouseEvent evt) {
        int selectedRow = showSelectedTablePanel.getTable().getSelectedRow(); // This is sorted row number
        selectedRow = showSelectedTablePanel.getSorter().modelIndex(selectedRow); // This is unsorted row number
        selectedVapGroupTableModel.getValueAt(selectedRow, 1).toString();
    }

    private void clientApsMouseClicked(MouseEvent evt) {
        int selectedRow = showClientTablePanel.getTable().getSelectedRow(); // This is sorted row number
        selectedRow = showClientTablePanel.getSorter().modelIndex(selectedRow); // This is unsorted row number
        clientVapGroupTableModel.getValueAt(selectedRow, 1).toString();
    }

    private void availableApsMouseClicked(MouseEvent evt) {
        int selectedRow = showAvailableTablePanel.getTable().getSelectedRow(); // This is sorted row number
        selectedRow = showAvailableTablePanel.getSorter().modelIndex(selectedRow); // This is unsorted row number
        availableVapGroupTableModel.getValueAt(selectedRow, 1).toString();
    }

    private void updateAvailableGroupTable() {
        availableVapGroupTableModel.updateTable(getAvailableApsArray());	//update model
        availableVapGroupTableModel.fireTableDataChanged();		// fires jtable to refresh it
    }

    private void updateSelectedGroupTable() {
        selectedVapGroupTableModel.updateTable(getSelectedApsArray());  // update model
        selectedVapGroupTableModel.fireTableDataChanged();		// fires jtable to refresh it
    }

    private void updateClientGroupTable() {
        clientVapGroupTableModel.updateTable(getClientApsArray());  // update model
        clientVapGroupTableModel.fireTableDataChanged();                // fires jtable to refresh it
    }

    /**
     * Return message type. E.g. Regular Vap : 2 and Wds vap : 8
     */
    public int getMessageType() {
        // wdsEnabled is assigned only in doOk, after isValidInput passes, so until then this
        // returns 2.
        if (wdsEnabled) {
            return 8;
        } else {
            return 2;
        }
    }

    public void prepareApNodeSerialNoLists() {
        final String VAP_PHYSICAL_INTERFACE = "wifi0";
        // Fresh collections are created on each call, so the lists always reflect the maps at the
        // time of the call and never keep entries from an earlier one.
        apNodeSerialNoList = new ArrayList<>();
        serialListForAp = new HashMap<>();
        serialListForStation = new HashMap<>();

        for (String serialNo : selectedApList.keySet()) {
            // Serial keys are parsed with Integer.valueOf, so a key that is not a decimal integer
            // throws NumberFormatException here.
            apNodeSerialNoList.add(Integer.valueOf(serialNo));
            // The node is fetched from the remote collection by number rather than taken from
            // selectedApList, and handed to the selected table model to get the radio chosen in
            // column 3; serialListForAp maps each serial to that radio index.
            ApNode apNode = apNodeCollection.getApNode(Integer.valueOf(serialNo));
            serialListForAp.put(Integer.valueOf(serialNo), selectedVapGroupTableModel.getIfIndexForApNode(apNode));
        }

        // Station APs go only into serialListForStation, not into apNodeSerialNoList, so doOk
        // checks the two groups separately and only touches stations when WDS is on.
        for (String serialNo : clientApList.keySet()) {
            ApNode apNode = apNodeCollection.getApNode(Integer.valueOf(serialNo));
            serialListForStation.put(Integer.valueOf(serialNo), clientVapGroupTableModel.getIfIndexForApNode(apNode));
        }
    }

    public ArrayList<Integer> getApNodeSerialNoList() {
        // Null until prepareApNodeSerialNoLists has run, which doOk does after validation.
        return apNodeSerialNoList;
    }

    public HashMap<Integer, Integer> getSerialListForAp() {
        return serialListForAp;
    }

    public HashMap<Integer, Integer> getSerialListForStation() {
        return serialListForStation;
    }

    public String getVapName() {
        // Null until setVapName is called; doOk sets it from the name field once every check has
        // passed.
        return vapName;
    }

    public void setVapName(String vapName) {
        this.vapName = vapName;
    }

    /**
     * Table model for the list of available APs.
     */
    private class AvailableVapGroupTableModel extends RenratorTableModel {

        /**
         * @param vapGroupArry : Array of string[][] containing vap group data.
         */
        public AvailableVapGroupTableModel(Object obj, String[][] vapGroupArry) {
            // The panel reference is only stored; the array becomes the row data until updateTable
            // replaces it.
            panelObj = obj;
            this.vapGroupArry = vapGroupArry;
        }

        public AvailableVapGroupTableModel() {
        }

        public void updateTable(String[][] array) {
            // Only swaps the array reference; the caller must fire a table change afterwards, as
            // updateAvailableGroupTable does.
            vapGroupArry = array;
        }

        @Override
        public Class getColumnClass(int columnIndex) {
            // types has three entries, so columnIndex must be 0 to 2.
            return types[columnIndex];
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            // Available rows are never edited; only the selected and station tables carry the
            // radio column.
            return false;
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            // Writes straight into the current array and notifies the table for that one cell.
            vapGroupArry[row][column] = (String) aValue;
            fireTableCellUpdated(row, column);
        }

        @Override
        public Object getValueAt(int row, int column) {
            String sValue = "";
            try {
                // An index outside the array is logged and the empty string is returned instead of
                // throwing, so a stale row index from a click does not reach the caller as an
                // exception.
                sValue = vapGroupArry[row][column];
            } catch (Exception e) {
                Debug.error(e);
            }
            return sValue;
        }

        @Override
        public int getRowCount() {
            // The row count follows the array most recently given to updateTable.
            return vapGroupArry.length;
        }

        @Override
        public String getColumnName(int column) {
            return columns[column];
        }

        @Override
        public int getColumnCount() {
            return columns.length;
        }

        public String[] getColumns() {
            return columns;
        }

        @Override
        public String[] getColumnTooltips() {
            return columnTooltips;
        }

        @Override
        public int[] getColumnsWidths() {
            return columnWidths;
        }
        String vapGroupArry[][];
        Object panelObj;
        public int ifIndex = -1;
        /**
         * Headers must match the column order built in getAvailableApsArray: group name, unique AP
         * name, node type.
         */
        private String columns[] = {
            ApGuiUtils.getBundleString("AP_Groups"),
            ApGuiUtils.getBundleString("AP_Name"),
            ApGuiUtils.getBundleString("HotPoint_Type")
        };
        private String columnTooltips[] = {
            ApGuiUtils.getBundleString("AP_Groups"),
            ApGuiUtils.getBundleString("AP_Name"),
            ApGuiUtils.getBundleString("HotPoint_Type")
        };
        /**
         * Widths for the three columns, returned through getColumnsWidths.
         */
        private int columnWidths[] = {40, 80, 60};
        private Class types[] = {String.class, String.class, String.class};
    }
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
            }
        });
    }

    public void wizardInitPanel() {
        // CPE is forced before all three buttons are disabled, so the wizard cannot change the
        // type. setSelected does not fire the action listener, so the labels stay in their non-WDS
        // form and no guard runs.
        cpeVapRadioBtn.setSelected(true);
        clientVapRadioBtn.setEnabled(false);
        wdsVapRadioBtn.setEnabled(false);
        cpeVapRadioBtn.setEnabled(false);
    }

    /**
     * Checks that no WDS station AP already has a non-station VAP on the chosen radio.
     */
    private boolean checkWDSVap() {
        try {
            // Each station's chosen radio, from the station table, is compared with every existing
            // VAP on that AP. VAPs with WDS mode 1, the station mode, are skipped, and any other
            // VAP on the same radio fails the check.
            for (ApNode apNode : clientApList.values()) {
                HashMap<String, VapConfig> vapConfigCollection = apNode.getApSysConfig().getVapConfigList();
                int ifIndex = clientVapGroupTableModel.getIfIndexForApNode(apNode);
                for (VapConfig curVapConfig : vapConfigCollection.values()) {
                    if (curVapConfig.getWdsMode() == 1) {
                        continue;
                    }
                    if (ifIndex == curVapConfig.getIfIndex()) {
                        // The radio index is raised by one only for the message, so radio 0 is
                        // shown as 1.
                        ifIndex += 1;
                        JOptionPane.showMessageDialog(this,
                                                      ApGuiUtils.getBundleString("Regular_VAP_Cannot_be_Created") + (ifIndex),
                                                      ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception is logged and the check counts as passed, so doOk continues.
            Debug.error(e);
            return true;
        }
    }

    /**
     * Checks that no selected AP already has an enabled WDS station VAP on the chosen radio.
     */
    private boolean checkWDSClientVap() {
        try {
            int ifIndex = -1;
            int selectedIfIndex = -1;
            // Fetches the group manager from the server for the current mesh rather than using
            // vapGrpMgr, and reads apNodeSerialNoList, so prepareApNodeSerialNoLists must run
            // first, as doOk arranges.
            VapGroupMgr vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
            VapGroup vapGroup = vapGroupMgr.getVapGroup(apGroupName);
            for (int i = 0; i < apNodeSerialNoList.size(); i++) {
                ApNode apNode = apNodeCollection.getApNode(apNodeSerialNoList.get(i));
                // ComboBox selection
                selectedIfIndex = selectedVapGroupTableModel.getIfIndexForApNode(apNode);
                // Only VAP names belonging to this AP group are looked at. An existing VAP on the
                // AP with WDS mode 1 and state 1 on the same radio chosen in the selected table
                // blocks the new Client VAP.
                for (String name : vapGroup.keySet()) {
                    VapConfig vapConfig = apNode.getApSysConfig().getVapConfigList().get(name);
                    if (vapConfig != null && vapConfig.getWdsMode() == 1
                            && vapConfig.getWdsState() == 1) {
                        ifIndex = vapConfig.getIfIndex();
                        if (ifIndex == selectedIfIndex) {
                            // Raised by one only for the message, so radio 0 appears as 1.
                            ifIndex = ifIndex + 1;
                            JOptionPane.showMessageDialog(this,
                                                          ApGuiUtils.getBundleString("WDS_Client_VAP_is_already_configured_for_the_following_selected_Access_Point(s)")
                                                          + ifIndex
                                                          + "\n" + ApGuiUtils.getBundleString("Regular_Client_VAP_Cannot_be_Created"),
                                                          ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                }
            }
            return true;
        } catch (Exception e) {
            // Any exception is logged and the check counts as passed, letting doOk go on.
            Debug.error(e);
            return true;
        }
    }

    public String wizardValidateContents() {
        String vapString = grpNameTextField.getText();
        // Returns a message string on failure and null when the contents are acceptable; only a
        // blank name and an empty selection are tested here, none of the rules in isValidInput.
        if (vapString.trim().length() == 0) {
            return "Enter a valid VAP Group Name";
        }

        if (selectedApList.size() == 0) {
            return "Select at least one AP for the CPE VAP";
        }
        return null;
    }

    public boolean wizardAllowNext(Map wizardDataMap) {
        // The full isValidInput rules run here, with their dialogs, before the typed name and the
        // AP group are stored under the keys "newVapName" and "apGroupName".
        if (!isValidInput()) {
            return false;
        }
        
        wizardDataMap.put("newVapName", grpNameTextField.getText());
        wizardDataMap.put("apGroupName", apGroupName);
        
        return true;
    }

    @Override
    public void doCancel(Object config) {
    }

    @Override
    public boolean doOk(Object obj) {
        // This is a horrible hack to ensure that values are correctly populated when user selects combobox value for interfaceclause
        if (selectedTablePanel != null && selectedTablePanel instanceof RenratorJTablePanel) {
            // Stopping an active edit on the selected table pushes the combo's value into the
            // model before validation and prepareApNodeSerialNoLists read the chosen radio; only
            // the selected table is handled this way.
            JTable table = ((RenratorJTablePanel) selectedTablePanel).getTable();
            TableCellEditor editor = table.getCellEditor();
            if (editor != null) {
                editor.stopCellEditing();
            }
        }

        // Validate the input.
        if (!isValidInput()) {
            return false;
        }

        // Must run before the access checks and checkWDSClientVap, which read apNodeSerialNoList
        // and serialListForStation.
        prepareApNodeSerialNoLists();
        // Recorded here for getMessageType, which reports 8 or 2 from it.
        wdsEnabled = wdsVapRadioBtn.isSelected();

        ConfigDialog d = (ConfigDialog)Utils.getDialog(this);
        
        // Mark all APs down and check rw access
        if (!ConfigDialog.checkApNodeCollectionDownAndRwAccess(currentMeshId, apNodeSerialNoList)) {
            return false;
        }

        // Station APs get the same down and access check only for WDS; in the other types the
        // station map is ignored.
        if (wdsEnabled && !ConfigDialog.checkApNodeCollectionDownAndRwAccess(currentMeshId, serialListForStation)) {
            return false;
        }

        // Both radio-conflict checks run only after prepareApNodeSerialNoLists, and each shows its
        // own dialog when it fails.
        if (wdsEnabled && !checkWDSVap()) {
            return false;
        }

        if (clientVapRadioBtn.isSelected() && !checkWDSClientVap()) {
            return false;
        }

        // For a CPE VAP, fail if any selected AP already has a CPE VAP configured
        if (cpeVapRadioBtn.isSelected()) {
            StringBuffer apList = new StringBuffer();
            // Each selected AP is listed at most once, because the inner loop stops at its first
            // VAP with CPE state 1.
            for (int i = 0; i < apNodeSerialNoList.size(); i++) {
                ApNode apNode = apNodeCollection.getApNode(apNodeSerialNoList.get(i));
                HashMap<String, VapConfig> vapConfigList = apNode.getApSysConfig().getVapConfigList();
                for (VapConfig vapConfig : vapConfigList.values()) {
                    if (vapConfig.getVapCpeState() == 1){
                        if (apList.length() > 0){
                             apList.append("\n");
                        }
                        apList.append(apNode.toString());
                        break;
                    }
                }
            }
            if (apList.length() > 0) {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("CPE_VAP_is_already_configured_for_the_following_selected_Access_Point(s)") + "\n" + apList,
                        ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

        }

        // Set VAP related info.
        String vapName = grpNameTextField.getText();
        // The name is recorded only after the checks above; from here on getVapName returns it,
        // including to the server log call at the end.
        setVapName(vapName);

        // Recorded so the caller can read the chosen type through isCpeVapEnabled.
        setCpeVapEnabled(cpeVapRadioBtn.isSelected());

        // Check if there are apgroups that already have vaps with wds enabled.
        if (wdsEnabled) {
            // More than four stations ends the save here without a dialog.
            if (clientApList.size() > 4) {
                return false;
            }

            // Check Server node to see if it is configured already
            StringBuffer badNodesStringBuffer = new StringBuffer();
            // For server APs, every VAP with WDS state 1 adds the AP to the already-WDS list, once
            // per such VAP, and any VAP with mode 1, which the message calls station
            // configuration, fails the save at once.
            for (ApNode apNode : selectedApList.values()) {
                HashMap<String, VapConfig> vapConfigCollection = apNode.getApSysConfig().getVapConfigList();
                for (VapConfig curVapConfig : vapConfigCollection.values()) {
                    if (curVapConfig.getWdsState() == 1) {
                        if (badNodesStringBuffer.length() > 0) {
                            badNodesStringBuffer.append("\n" + apNode.toString());
                        } else {
                            badNodesStringBuffer.append(apNode.toString());
                        }
                    }
                    if (curVapConfig.getWdsMode() == 1) {
                        String errorMsg = apNode.toString() + " has already been configured with the WDS Station " +
                                "Configuration. You cannot configure it as a WDS Server at the same time.";
                        JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }

            // Check Client nodes to see if they are configured already
            for (ApNode apNode : clientApList.values()) {
                // For station APs only VAPs with WDS state 1 count; among them, mode 0, which the
                // message calls server configuration, fails at once, and the rest put the AP on
                // the already-WDS list.
                HashMap<String, VapConfig> vapConfigCollection = apNode.getApSysConfig().getVapConfigList();
                for (VapConfig curVapConfig : vapConfigCollection.values()) {
                    if (curVapConfig.getWdsState() == 1) {
                        if (badNodesStringBuffer.length() > 0) {
                            badNodesStringBuffer.append("\n" + apNode.toString());
                        } else {
                            badNodesStringBuffer.append(apNode.toString());
                        }

                        if (curVapConfig.getWdsMode() == 0) {
                            String errorMsg = apNode.toString() + " has already been configured with the WDS Server " +
                                    "Configuration. You cannot configure it as a WDS Station at the same time.";
                            JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                }
            }

            // Any AP collected above, server or station, fails the whole save with one combined
            // message.
            if (badNodesStringBuffer.length() > 0) {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("The_following_selected_HotPoint(s)_already_have_a_WDS-enabled_VAP_group_configured:")
                                              + badNodesStringBuffer.toString(), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }

        // Only a save that passed every check gets here; the inherited config and configMeshId
        // fields then hold this panel and the mesh id it was built for.
        config = this;
        configMeshId = currentMeshId;
        try {
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "New Vap Grp " + getVapName() + " save");
        } catch (RemoteException re) {
            Debug.error(re.detail);
        }
        return true;
    }

    public static String getRadioStringForRadioInt(int radioIndex) {
        // Radio 0 gives "RADIO 1", 1 gives "RADIO 2", and any other index gives a fixed marker
        // text that getRadioIntForRadioString does not map back.
        String radioString = "";
        switch (radioIndex) {
            case 0:
                radioString = AP_RADIO_INDEX1;
                break;
            case 1:
                radioString = AP_RADIO_INDEX2;
                break;
            default:
                radioString = "UNKNOWN RADIO INDEX";
        }

        return radioString;
    }

    public static int getRadioIntForRadioString(String radioString) {
        // Exact, case-sensitive matches against the two labels give 0 or 1; any other string gives
        // -1.
        int radioIndex = -1;
        if (radioString.equals(AP_RADIO_INDEX1)) {
            radioIndex = 0;
        } else if (radioString.equals(AP_RADIO_INDEX2)) {
            radioIndex = 1;
        }

        return radioIndex;
    }

    /**
     * Combo-box editor for the radio column of the selected table; it offers only the radios of
     * the row's AP and listens to its own combo so that a pick ends the edit at once.
     */
    class InterfaceCellEditor extends DefaultCellEditor implements ActionListener {

        /**
         * The table of the most recent edit request, kept for the editor.
         */
        JTable table;

        /**
         * Constructs a DefaultCellEditor that uses a combo box as its component.
         *
         * @param comboBox a JComboBox
         */
        public InterfaceCellEditor(JComboBox comboBox) {
            super(comboBox);
            comboBox.addActionListener(this);
        }

        /* (non-Javadoc)
         * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            /*
             * get no of radios for the ap at the selected row
             */
            this.table = table;

            ArrayList<String> interfaces = new ArrayList<String>();
            // Selecting the edited row first makes actionPerformed, which reads getSelectedRow,
            // act on the row being edited.
            table.setRowSelectionInterval(row, row);

            if (row >= 0) {
                // The JTable's model is the sorter, so the view row is mapped to the underlying
                // selected model row before column 1 is read.
                RenratorTableSorter sorterModel = (RenratorTableSorter) table.getModel();
                int modelIndex = sorterModel.modelIndex(row);
                String apName = selectedVapGroupTableModel.getValueAt(modelIndex, 1).toString();
                ApNode apNode = null;
                // The node is found by matching the unique string against the remote collection,
                // and only nodes reported up qualify, so a down AP yields no radio choices.
                for (String serialNo : apNodeCollection.keySet()) {
                    ApNode aNode = apNodeCollection.get(serialNo);
                    if (aNode != null && aNode.isApNodeUp() && apName.equals(aNode.getApSysConfig().toUniqueString())) {
                        apNode = aNode;
                        break;
                    }
                }
                int numRadios = 0;
                if (apNode != null) {
                    numRadios = apNode.getApSysConfig().getNumRadios();
                }

                // Two radios give both labels and one radio gives only RADIO 1; any other count,
                // including no matching node, leaves the list empty.
                if (numRadios == 2) {
                    interfaces.add(AP_RADIO_INDEX1);
                    interfaces.add(AP_RADIO_INDEX2);
                } else if (numRadios == 1) {
                    interfaces.add(AP_RADIO_INDEX1);
                }
            }
            // The base editor's combo gets a new model on every edit, so the choices follow the
            // row's AP, and the cell's current value is preselected.
            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            ((JComboBox) editor).setModel(new DefaultComboBoxModel(interfaces.toArray()));
            ((JComboBox) editor).setSelectedItem(value);
            ((JComboBox) editor).setFont(FONT10);
            return editor;
        }

        /**
         * This method is called when the value in the component is changed.
         *
         * @param e an action event
         */
        public void actionPerformed(ActionEvent e) {
            int selected = showSelectedTablePanel.getTable().getSelectedRow(); // This is sorted row number
            selected = showSelectedTablePanel.getSorter().modelIndex(selected); // This is unsorted row number
            // The model's column 3 value is written back unchanged; fireEditingStopped then makes
            // the JTable store the combo's value through setValueAt.
            String state = selectedVapGroupTableModel.getValueAt(selected, 3).toString();
            selectedVapGroupTableModel.setValueAt(state, selected, 3);
            selectedVapGroupTableModel.fireTableDataChanged();
            super.fireEditingStopped();
        }
    }

    /**
     * Radio combo editor for the station table; unlike the selected-table editor it does not
     * require the AP to be up, and its handler writes the combo's selected value into the model
     * itself.
     */
    class ClientInterfaceCellEditor extends DefaultCellEditor implements ActionListener {

        /**
         * The table of the most recent edit request, kept for the editor.
         */
        JTable table;

        /**
         * Constructs a DefaultCellEditor that uses a combo box as its component.
         *
         * @param comboBox a JComboBox
         */
        public ClientInterfaceCellEditor(JComboBox comboBox) {
            super(comboBox);
            comboBox.addActionListener(this);
        }

        /* (non-Javadoc)
         * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.table = table;
            ArrayList<String> interfaces = new ArrayList<String>();
            // Selecting the edited row first makes actionPerformed, which reads getSelectedRow,
            // write to the row being edited.
            table.setRowSelectionInterval(row, row);
            if (row >= 0) {
                RenratorTableSorter sorterModel = (RenratorTableSorter) table.getModel();
                int modelIndex = sorterModel.modelIndex(row);
                String apName = clientVapGroupTableModel.getValueAt(modelIndex, 1).toString();
                ApNode apNode = null;
                for (String serialNo : apNodeCollection.keySet()) {
                    ApNode aNode = apNodeCollection.get(serialNo);
                    // Any node whose unique string matches qualifies, whether it is up or not.
                    if (aNode != null && apName.equals(aNode.getApSysConfig().toUniqueString())) {
                        apNode = aNode;
                        break;
                    }
                }
                int numRadios = 0;

                if (apNode != null) {
                    numRadios = apNode.getApSysConfig().getNumRadios();
                }

                // Two radios give both labels and one radio gives only RADIO 1; otherwise the
                // combo is empty.
                if (numRadios == 2) {
                    interfaces.add(AP_RADIO_INDEX1);
                    interfaces.add(AP_RADIO_INDEX2);
                } else if (numRadios == 1) {
                    interfaces.add(AP_RADIO_INDEX1);
                }
            }
            // The combo's model is replaced on every edit, and the stored value is preselected.
            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            ((JComboBox) editor).setModel(new DefaultComboBoxModel(interfaces.toArray()));
            ((JComboBox) editor).setSelectedItem(value);
            ((JComboBox) editor).setFont(FONT10);
            return editor;
        }

        /**
         * This method is called when the value in the component is changed.
         *
         * @param e an action event
         */
        public void actionPerformed(ActionEvent e) {
            String valueFromCombo = null;
            // The value comes straight from the combo; when the event source is not a combo, the
            // model's current value is kept instead.
            if (e.getSource() instanceof JComboBox) {
                JComboBox comboBox = (JComboBox) e.getSource();
                valueFromCombo = comboBox.getSelectedItem().toString();
            }

            int selected = showClientTablePanel.getTable().getSelectedRow();
            // Without a selected row nothing is written and the edit is not stopped.
            if (selected >= 0) {
                selected = showClientTablePanel.getSorter().modelIndex(selected); // This is unsorted row number
                String state = clientVapGroupTableModel.getValueAt(selected, 3).toString();
                state = (valueFromCombo != null) ? valueFromCombo : state;
                clientVapGroupTableModel.setValueAt(state, selected, 3);
                clientVapGroupTableModel.fireTableDataChanged();
                super.fireEditingStopped();
            }
        }
    }

    /**
     * One shared JComboBox drawn for every radio cell; each call clears it and adds only the
     * cell's value, so it looks like a combo but offers no choices until the editor takes over.
     */
    class ComboBoxRenderer extends JComboBox implements TableCellRenderer {

        /* (non-Javadoc)
         * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(
                JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            setBorder(BorderFactory.createEmptyBorder());
            setFont(FONT10);
            removeAllItems();
            addItem(value);
            return this;
        }
    }

    public boolean isCpeVapEnabled() {
        // Set by doOk from the CPE button once every check passes; false until then.
        return cpeVapEnabled;
    }

    public void setCpeVapEnabled(boolean cpeVapEnabled) {
        this.cpeVapEnabled = cpeVapEnabled;
    }

    public String getApGroupName() {
        return apGroupName;
    }

    public void setApGroupName(String apGroupName) {
        // The group name drives the duplicate-name check, checkWDSClientVap and the value stored
        // by wizardAllowNext.
        this.apGroupName = apGroupName;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addAllButton;
    private javax.swing.JButton addBtn;
    private javax.swing.JButton addClientBtn;
    private javax.swing.JPanel apButtonPanel;
    private javax.swing.JLabel availableLabel;
    private javax.swing.JPanel availableTablePanel;
    private javax.swing.JPanel btnPanel;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel clientButtonPanel;
    private javax.swing.JLabel clientLabel;
    private javax.swing.JPanel clientPanel;
    private javax.swing.JPanel clientTablePanel;
    private javax.swing.JRadioButton clientVapRadioBtn;
    private javax.swing.JRadioButton cpeVapRadioBtn;
    private javax.swing.JTextField grpNameTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel listPanel;
    private javax.swing.JPanel namePanel;
    private javax.swing.JButton removeBtn;
    private javax.swing.JButton removeClientBtn;
    private javax.swing.JLabel selectedLabel;
    private javax.swing.JPanel selectedPanel;
    private javax.swing.JPanel selectedTablePanel;
    private javax.swing.JLabel vapType;
    private javax.swing.JRadioButton wdsVapRadioBtn;
    // End of variables declaration//GEN-END:variables
    private HashMap<String, ApNode> availableApList = new HashMap<String, ApNode>();
    private HashMap<String, ApNode> selectedApList = new HashMap<String, ApNode>();
    private HashMap<String, ApNode> clientApList = new HashMap<String, ApNode>();
    /**
     * These three collections are null until prepareApNodeSerialNoLists builds them from the
     * selected and station maps.
     */
    private ArrayList<Integer> apNodeSerialNoList = null;
    private HashMap<Integer, Integer> serialListForAp = null;
    private HashMap<Integer, Integer> serialListForStation = null;
    /**
     * Unique display string to serial key, built once in the constructor from the initial
     * available map.
     */
    private HashMap<String, String> apNodeSerialNoMap = new HashMap<String, String>();
    private AvailableVapGroupTableModel availableVapGroupTableModel;
    private VapGroupTableModel selectedVapGroupTableModel;
    private VapGroupTableModel clientVapGroupTableModel;
    private RenratorJTablePanel showAvailableTablePanel;
    private RenratorJTablePanel showSelectedTablePanel;
    private RenratorJTablePanel showClientTablePanel;
    private ApNodeCollection apNodeCollection = null;
    private ApGroupCollection apGroupCollection = null;
    private String vapName;
    /**
     * Package-private flag set in doOk and read by getMessageType.
     */
    boolean wdsEnabled;
    private boolean cpeVapEnabled;
    private String apGroupName = null;
    /**
     * Manager passed to the constructor and used only for the duplicate-name check in
     * isValidInput.
     */
    private VapGroupMgr vapGrpMgr = null;
    /**
     * Mesh id captured in the constructor and used for every remote lookup and access check.
     */
    private int currentMeshId;

}
