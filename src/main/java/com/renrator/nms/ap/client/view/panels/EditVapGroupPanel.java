/*
 * Builds a Swing editor for one VAP inside an AP group, where the user moves APs between a
 * candidate list, a member list and, for WDS, a station list. The constructor fetches the remote
 * AP, AP-group and VAP-group stores for the current mesh. It then fills three maps keyed by serial
 * string and builds table models, widgets and editors in that order. Each handler maps a view row
 * through the sorter, finds the serial via apNodeSerialNoMap, moves the ApNode between maps and
 * rebuilds the affected tables. doOk validates, fills the outgoing serial lists and stores the
 * panel as the configuration to apply.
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
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.RadioModeTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The panel keeps members in assocaitedApList, WDS stations in clientApList and candidates in
 * nonAssociatedApList, all keyed by serial string. An AP moves by a put into one map followed by a
 * remove from the other. Because candidates are filtered against both member maps at load, a
 * serial sits in one map at a time. The tables hold no state of their own and are rebuilt from
 * these maps after every change.
 */
public class EditVapGroupPanel extends AbstractConfigPanel implements ApTlvConstants {
    
    /**
     * Action commands that VapGroupCellEditor compares against to tell which column's button
     * fired.
     */
    private static String GROUPNAME = "AP Groups";
    private static String APNAME = "AP Name";
    /**
     * Read once in the constructor. Every remote lookup in the panel uses this mesh id, including
     * the fresh lookups in isWdsEnabled and the WDS checks, and so does the access check in doOk.
     * The panel therefore keeps working on the mesh that was current when it opened.
     */
    private int currentMeshId;
    /**
     * Display strings for radio interface 0 and 1. getRadioStringForRadioInt and
     * getRadioIntForRadioString convert between them and the index, and the radio combo boxes
     * offer only these values.
     */
    public static String AP_RADIO_INDEX1 = "RADIO 1";
    public static String AP_RADIO_INDEX2 = "RADIO 2";

    /**
     * The order here matters. The field initializers have already created the maps before this
     * body runs, and getApsAlreadyAddedAndApToBeAdded fills them. The table models are built from
     * the filled maps, and initComponents needs those models for its table panels. initData needs
     * the widgets, and enableDisableClientPanel reads the WDS button that initData has just set.
     */
    public EditVapGroupPanel(String apGroupName, String vapName) {

        // Location tag passed to Debug when a remote store cannot be fetched.
        String fn = "EditVapGroupPanel :: public EditVapGroupPanel (String vapName)";

        currentMeshId = NmsView.getInstance().getCurrentMeshId();
        this.apGroupName = apGroupName;
        setVapName(vapName);
        // A failure here is logged and leaves the failing store and every later one null. The
        // following scan then throws on first use and catches that itself, so the panel still
        // opens, with empty lists.
        try {
            apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
            apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);
            vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
        } catch (Exception e) {
            Debug.printlnWithLocationInfo(fn);
            Debug.error(e);
        }
        getApsAlreadyAddedAndApToBeAdded();

        // availableVapGroupTableModel is filled from the members in assocaitedApList and shown on
        // the right under 'Aps_In_Vap_Group_:'. selectedVapGroupTableModel holds the candidates
        // and is shown on the left under 'Available_Aps_:'. The third model holds the WDS
        // stations.
        availableVapGroupTableModel = new VapGroupTableModel(this, getVapAssociatedApList());
        selectedVapGroupTableModel = new AvailableVapGroupTableModel(this, getVapNonAssociatedApList());
        clientVapGroupTableModel = new VapGroupTableModel(this, getVapClientApList());
        initComponents();

        initData();

        enableDisableClientPanel();
    }

    /**
     * Builds only the widget tree: the name and VAP-type rows go NORTH, the candidate table WEST,
     * the two button columns CENTER, and the member and station tables stacked EAST. Selection
     * handling, radio editors and the VAP-type choice are set afterwards in initData.
     */
    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        namePanel = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        grpNameTextField = new JTextField();
        jPanel2 = new JPanel();
        vapTypeLabel = new JLabel();
        jPanel4 = new JPanel();
        clientVapRadioBtn = new JRadioButton();
        wdsVapRadioBtn = new JRadioButton();
        cpeVapRadioBtn = new JRadioButton();
        btnPanel = new JPanel();
        apButtonPanel = new JPanel();
        addBtn = new JButton();
        AddAllButton = new JButton();
        removeBtn = new JButton();
        removeGroupBtn = new JButton();
        clientButtonPanel = new JPanel();
        addClientBtn = new JButton();
        removeClientBtn = new JButton();
        selectedPanel = new JPanel();
        selectedLabel = new JLabel();
        // The three RenratorJTablePanel instances are created on models the constructor has
        // already filled, so they show data from their first paint.
        selectedTablePanel = new RenratorJTablePanel(selectedVapGroupTableModel,false);
        jPanel3 = new JPanel();
        listPanel = new JPanel();
        apListLabel = new JLabel();
        availableTablePanel = new RenratorJTablePanel(availableVapGroupTableModel,false);
        clientPanel = new JPanel();
        jLabel3 = new JLabel();
        clientTablePanel = new RenratorJTablePanel(clientVapGroupTableModel,false);

        setLayout(new BorderLayout(5, 10));

        namePanel.setLayout(new BoxLayout(namePanel, BoxLayout.Y_AXIS));

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(ApGuiUtils.getBundleString("VAP_Group_Name_:"));
        jPanel1.add(jLabel1);

        grpNameTextField.setColumns(20);
        jPanel1.add(grpNameTextField);

        namePanel.add(jPanel1);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 5));

        vapTypeLabel.setText(Utils.getBundleString("VAP_Type_:"));
        jPanel2.add(vapTypeLabel);

        // The three type buttons share one ButtonGroup and are all disabled, so the VAP type
        // cannot be changed here. Client starts selected, and initData switches to WDS or CPE when
        // the stored group says so.
        buttonGroup1.add(clientVapRadioBtn);
        clientVapRadioBtn.setSelected(true);
        clientVapRadioBtn.setText(Utils.getBundleString("Client")); // NOI18N
        clientVapRadioBtn.setToolTipText(Utils.getBundleString("Client_VAP")); // NOI18N
        clientVapRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        clientVapRadioBtn.setEnabled(false);
        clientVapRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        jPanel4.add(clientVapRadioBtn);

        buttonGroup1.add(wdsVapRadioBtn);
        wdsVapRadioBtn.setText(Utils.getBundleString("WDS")); // NOI18N
        wdsVapRadioBtn.setToolTipText(Utils.getBundleString("MSG_Enable_WDS")); // NOI18N
        wdsVapRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        wdsVapRadioBtn.setEnabled(false);
        wdsVapRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        
        jPanel4.add(wdsVapRadioBtn);

        buttonGroup1.add(cpeVapRadioBtn);
        cpeVapRadioBtn.setText(Utils.getBundleString("CPE")); // NOI18N
        cpeVapRadioBtn.setToolTipText(Utils.getBundleString("AP-CPE_communication_VAP")); // NOI18N        
        cpeVapRadioBtn.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        cpeVapRadioBtn.setEnabled(false);
        cpeVapRadioBtn.setMargin(new Insets(0, 0, 0, 0));
        
        jPanel4.add(cpeVapRadioBtn);
        
        jPanel2.add(jPanel4);
        
        namePanel.add(jPanel2);

        add(namePanel, BorderLayout.NORTH);

        // The member buttons take the first GridBag cell. The station buttons go in the row below
        // it, 20 pixels lower, and both stretch horizontally to the same width.
        btnPanel.setLayout(new GridBagLayout());

        apButtonPanel.setLayout(new GridLayout(0, 1));

        addBtn.setText(Utils.getBundleString("Add_==>")); // NOI18N
        addBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });
        apButtonPanel.add(addBtn);

        AddAllButton.setText(Utils.getBundleString("Add_All_==>")); // NOI18N
        AddAllButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                AddAllButtonActionPerformed(evt);
            }
        });
        apButtonPanel.add(AddAllButton);

        removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove")); // NOI18N
        removeBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        apButtonPanel.add(removeBtn);

        removeGroupBtn.setText(ApGuiUtils.getBundleString("Remove_Group")); // NOI18N
        removeGroupBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeGroupBtnActionPerformed(evt);
            }
        });
        apButtonPanel.add(removeGroupBtn);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        btnPanel.add(apButtonPanel, gridBagConstraints);

        // The station buttons are created enabled; enableDisableClientPanel disables them unless
        // the WDS button ends up selected.
        clientButtonPanel.setLayout(new GridLayout(0, 1));

        addClientBtn.setText(ApGuiUtils.getBundleString("Add_Station_==>")); // NOI18N
        addClientBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                addClientBtnActionPerformed(evt);
            }
        });
        clientButtonPanel.add(addClientBtn);

        removeClientBtn.setText(ApGuiUtils.getBundleString("<==_Remove_Station")); // NOI18N
        removeClientBtn.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                removeClientBtnActionPerformed(evt);
            }
        });
        clientButtonPanel.add(removeClientBtn);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(20, 0, 0, 0);
        btnPanel.add(clientButtonPanel, gridBagConstraints);

        add(btnPanel, BorderLayout.CENTER);

        selectedPanel.setLayout(new BorderLayout());

        selectedLabel.setText(ApGuiUtils.getBundleString("Available_Aps_:")); // NOI18N
        selectedPanel.add(selectedLabel, BorderLayout.NORTH);

       
        // The candidate list gets 400 pixels of preferred height and each of the two stacked
        // right-hand lists gets 200, so both sides line up.
        selectedTablePanel.setPreferredSize(new Dimension(300, 400));
        selectedPanel.add(selectedTablePanel, BorderLayout.CENTER);

        add(selectedPanel, BorderLayout.WEST);

        // GridLayout(0, 1) splits the east column into equal-height rows, one for the member list
        // and one for the station list.
        jPanel3.setLayout(new GridLayout(0, 1));

        listPanel.setLayout(new BorderLayout());

        apListLabel.setText(ApGuiUtils.getBundleString("Aps_In_Vap_Group_:")); // NOI18N
        listPanel.add(apListLabel, BorderLayout.NORTH);

        availableTablePanel.setMinimumSize(new Dimension(10, 15));
        
        availableTablePanel.setPreferredSize(new Dimension(300, 200));

        listPanel.add(availableTablePanel, BorderLayout.CENTER);

        jPanel3.add(listPanel);

        clientPanel.setLayout(new BorderLayout());

        jLabel3.setText(ApGuiUtils.getBundleString("Station_APs_In_VAP_Group :")); // NOI18N
        clientPanel.add(jLabel3, BorderLayout.NORTH);

        clientTablePanel.setPreferredSize(new Dimension(300, 200));
        clientPanel.add(clientTablePanel, BorderLayout.CENTER);

        jPanel3.add(clientPanel);

        add(jPanel3, BorderLayout.EAST);
    }

    private void removeClientBtnActionPerformed(ActionEvent evt) {
        // Returns the selected WDS stations to the candidate list. Selected rows are view indexes
        // and go through the sorter's modelIndex before the model is read. Each row needs access
        // type 2 and a Yes answer, and declining ends the loop.
        int selectedRows[] = showClientTablePanel.getTable().getSelectedRows();

        if (selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                int selected = showClientTablePanel.getSorter().modelIndex(selectedRows[i]);
                String uniqueString = clientVapGroupTableModel.getValueAt(selected, 1).toString();
                // apNodeSerialNoMap turns the AP's unique string, read from column 1, back into
                // the serial-string key that all three maps use. The same lookup appears in every
                // handler below.
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = clientApList.get(serialNo);
                
                // Access is checked against the AP's own group. Any value other than 2 ends the
                // loop, and rows handled before it stay moved.
                String apGroupName = apNode.getApSysConfig().getApGroupName();
                int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
                if (access != 2) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("You_don't_have_access_to_the_AP_Group") + " (" + apGroupName + ")", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    break;
                }
                
                int result = JOptionPane.showConfirmDialog(this, ApGuiUtils.getBundleString("Do_you_want_to_remove_this_Access_Point_from_the_group?"),
                        ApGuiUtils.getBundleString("Remove_Access_Point?"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (result != JOptionPane.YES_OPTION) {
                    break;
                }
                // The station returns to the candidates, so it can be re-added before OK. If it
                // was a member when the panel opened, prepareRemovedApNodeSerialNoList reports it
                // as removed.
                nonAssociatedApList.put(serialNo, apNode);
                clientApList.remove(serialNo);
                
            }
            // Both tables are rebuilt after the loop even when it stopped early, so moves made
            // before a refusal or a No still show.
            updateClientVapGroupTable();
            updateSelectedVapGroupTable();
        } else {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_removed_from_the_'Station_APs'."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Moves the selected candidates into the station list, checking each row in turn. The checks
     * are the four-station cap, controller mode, a WDS server role for this VAP on the same AP,
     * any WDS-enabled VAP on the AP, and checkWDSVapClient. A server role for this VAP skips only
     * that row; every other refusal ends the loop, and rows already moved stay moved.
     */
    private void addClientBtnActionPerformed(ActionEvent evt) {
        int selectedRows[] = showSelectedTablePanel.getTable().getSelectedRows();
        boolean flag = true;
        if (selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                // The cap is tested before each row. With three stations and two rows selected,
                // the first row is added, making four, and the second gets the message.
                if (clientApList.size() >= 4) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Only_four_wds_client_is_allowed_per_wds_server_vap"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    break;
                }
                int selected = showSelectedTablePanel.getSorter().modelIndex(selectedRows[i]);
                String uniqueString = selectedVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                int ifIndex = 0;

                ApNode apNode = nonAssociatedApList.get(serialNo);


                // checkControllerAndWDSMode shows its own message, so here only the loop needs to
                // end.
                if (wdsVapRadioBtn.isSelected() && !checkControllerAndWDSMode(apNode)) {
                    break;
                }

                // WDS enabled (1) in server mode (0)
                VapConfig vapCfg = apNode.getApSysConfig().getVapConfigList().get(vapName);
                if (vapCfg != null && vapCfg.getWdsState() == 1 && vapCfg.getWdsMode() == 0) {
                    String errorMsg = apNode.toString()
                        + " has already been configured with the WDS Server Configuration. You cannot configure it as a WDS Station at the same time.";
                    JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    // continue skips just this AP and lets the remaining selected rows be tried.
                    continue;
                }
              
                // Adds one line per VAP on the AP with WDS state 1, whatever its mode or name, so
                // an AP with two such VAPs is listed twice. Any entry refuses this AP and ends the
                // loop.
                StringBuffer badNodesStringBuffer = new StringBuffer();
                HashMap<String, VapConfig> vapConfigCollection = apNode.getApSysConfig().getVapConfigList();
                for (VapConfig curVapConfig : vapConfigCollection.values()) {
                    if (curVapConfig.getWdsState() == 1) {
                        if (badNodesStringBuffer.length() > 0) {
                            badNodesStringBuffer.append("\n" + apNode.toString());
                        } else {
                            badNodesStringBuffer.append(apNode.toString());
                        }
                    }
                }
                if (badNodesStringBuffer.length() > 0) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("The_following_selected_HotPoint(s)_already_have_a_WDS-enabled_VAP_group_configured:") + badNodesStringBuffer.toString(),
                            ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    break;
                }


                // flag is set false only right before the loop exits, so every AP that reaches the
                // next test is moved.
                if (wdsVapRadioBtn.isSelected() && !checkWDSVapClient(apNode)) {
                    flag = false;
                    break;
                }
                if (flag == true) {
                    clientApList.put(serialNo, apNode);
                    nonAssociatedApList.remove(serialNo);                    
                }
            }
            updateClientVapGroupTable();
            updateSelectedVapGroupTable();
        } else {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_APs'_List."),
                    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Fills the three maps and apNodeSerialNoMap once, at construction. Stored members of this VAP
     * are split by the WDS mode of their config for this VAP, and each is also put in vapGroupList
     * as the starting snapshot. Candidates are then taken from the whole AP collection. Any
     * exception, including a member with no config for this VAP, is logged and ends the scan with
     * the maps as filled so far.
     */
    private void getApsAlreadyAddedAndApToBeAdded() {

        String fn = "EditVapGroupPanel :: getApsAlreadyAddedAndApToBeAdded :";
        ApNode apNode;

        try {
            VapGroup vapGroup = vapGroupMgr.getVapGroup(apGroupName);

            // With no stored group there are no members and no candidates, because the candidate
            // loop is also inside this branch; all tables open empty.
            if (vapGroup != null) {
                Iterator <Integer> iter = vapGroup.getApGroup(getVapName()).iterator();
                while (iter.hasNext()) {
                    // create the list of Aps already added to the vap group
                    int apNodeSerialNo = iter.next().intValue();
                    apNode = apNodeCollection.getApNode(apNodeSerialNo);
                    // The key is the serial from the node's own config. Every map and
                    // apNodeSerialNoMap use that key from here on.
                    int serialNo = apNode.getApSysConfig().getSerialNo();
                    HashMap<String, VapConfig> vapConfigCollection = apNode.getApSysConfig().getVapConfigList();
                    VapConfig vapConfig = vapConfigCollection.get(getVapName());
                    // WDS mode 0 is the server side
                    if (vapConfig.getWdsMode() == 0) {
                        assocaitedApList.put("" + serialNo, apNode);
                    } else {
                        clientApList.put("" + serialNo, apNode);
                    }
                    vapGroupList.put("" + serialNo, apNode);
                    // Maps the unique string shown in column 1 of every table to the serial key,
                    // so a selected row can always be traced to its ApNode.
                    apNodeSerialNoMap.put(apNode.getApSysConfig().toUniqueString(), "" + serialNo);
                }

                // create the list of Aps which can be added to the vap group
                for (String ipAddress : apNodeCollection.keySet()) {
                    apNode = apNodeCollection.get(ipAddress);
                    // Only APs that are up, are not standalone thin APs, and belong to this
                    // panel's AP group can become candidates.
                    if (apNode.isApNodeUp() && !apNode.getApSysConfig().isStandaloneThinAP()) {
                        if (apNode.getApSysConfig().getApGroupName().equals(apGroupName)) {
                            int apSerialNo = apNode.getApSysConfig().getSerialNo();
                            HashMap<String, VapConfig> vapConfigList = apNode.getApSysConfig().getVapConfigList();
                            int vapSize = vapConfigList.size();
                            VapConfig vapConfig;
                            boolean cpeVapEnable = false;

                            // For a CPE VAP, an AP that already has any VAP with CPE state 1 is
                            // kept out of the candidates. isCpeVap is evaluated again for every AP
                            // in the loop.
                            if (isCpeVap()) {
                                for (Iterator vapConfigIter = vapConfigList.values().iterator(); vapConfigIter.hasNext();) {
                                    vapConfig = (VapConfig) vapConfigIter.next();
                                    if (vapConfig.getVapCpeState() == 1) {
                                        cpeVapEnable = true;
                                        break;
                                    }
                                }
                            }

                            // Roaming mode 1 lowers the VAP limit: such an AP needs fewer than 15
                            // VAPs to qualify, any other AP fewer than 16. For example, an AP with
                            // 15 VAPs is a candidate only when its roaming mode is not 1.
                            boolean apControllerModeEnabled = apNode.getApSysConfig().getApControllerConfig().getApRoamingMode() == 1;

                            if (apNode.getApSysConfig().isStandaloneThinAP()) {
                                continue;
                            }
                            if (apControllerModeEnabled) {
                                // Skip APs already in this VAP group or without a free VAP slot.
                                if (assocaitedApList.containsKey("" + apSerialNo) || clientApList.containsKey("" + apSerialNo) || vapSize >= 15) {
                                    continue;
                                }
                                String apGroupName = apNode.getApSysConfig().getApGroupName();
                                // Candidates also need access type 2 on their group, the same
                                // value every remove handler requires.
                                int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
                                if (access != 2) {
                                    continue;                    
                                } else if (!cpeVapEnable){
                                    nonAssociatedApList.put("" + apSerialNo, apNode);
                                    apNodeSerialNoMap.put(apNode.getApSysConfig().toUniqueString(), apSerialNo + "");
                                }
                            } else {
                                // Skip APs already in this VAP group or without a free VAP slot.
                                if (assocaitedApList.containsKey("" + apSerialNo) || clientApList.containsKey("" + apSerialNo) || vapSize >= 16) {
                                    continue;
                                }
                                String apGroupName = apNode.getApSysConfig().getApGroupName();
                                int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
                                if (access != 2) {
                                    continue;                    
                                } else if (!cpeVapEnable){
                                    nonAssociatedApList.put("" + apSerialNo, apNode);
                                    apNodeSerialNoMap.put(apNode.getApSysConfig().toUniqueString(), apSerialNo + "");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Debug.printlnWithLocationInfo(fn);
            Debug.error(e);
        }
    }

    /**
     * Returns the selected members to the candidate list. Each row needs access type 2 on its AP's
     * group. While WDS is selected, its radio 0 must not be in a Turbo mode, and each row needs a
     * Yes answer. The first failure or No ends the loop; earlier moves stay and are shown.
     */
    private void removeBtnActionPerformed(ActionEvent evt) {
        int selectedRows[] = showAvailableTablePanel.getTable().getSelectedRows();

        if (selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                int selected = showAvailableTablePanel.getSorter().modelIndex(selectedRows[i]);
                String uniqueString = availableVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                // Radio 0 is checked here whatever radio the row has chosen in column 3.
                int ifIndex = 0;
                
                ApNode apNode = assocaitedApList.get(serialNo);

                String apGroupName = apNode.getApSysConfig().getApGroupName();
                int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
                if (access != 2) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("You_don't_have_access_to_the_AP_Group") + " (" + apGroupName + ")", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    break;
                }
                
                // wireless modes 3 to 6 are the Turbo modes
                byte wirelessMode = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode();
                if (wdsVapRadioBtn.isSelected() &&
                     (wirelessMode == 3 || wirelessMode == 4 ||
                         (wirelessMode == 5) || (wirelessMode == 6))) {
                    String errorMsg = "This AP has Wireless Mode setting "
                        + RadioModeTable.getRadioModeString(wirelessMode)
                        + ".  The Wireless Mode must be changed\nto a non-Turbo mode before deleting this WDS VAP (see the AP Configuration window).";
                
                    JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                    break;
                }

                
                int result = JOptionPane.showConfirmDialog(this, ApGuiUtils.getBundleString("Do_you_want_to_remove_this_Access_Point_from_the_group?"),
                        ApGuiUtils.getBundleString("Remove_Access_Point?"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (result != JOptionPane.YES_OPTION) {
                    break;
                }
                // Each move is logged to the server through RMI. A RemoteException is only logged
                // locally, so the move stands.
                nonAssociatedApList.put(serialNo, apNode);
                assocaitedApList.remove(serialNo);
                try {
                    NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Ap " + apNode + " removed from vap grp " + getVapName());
                } catch (RemoteException re) {
                    Debug.error(re.detail);
                }                
            }
            updateAvailableVapGroupTable();
            updateSelectedVapGroupTable();
        } else {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_removed_from_the_'APs_In_Vap_Group'_List."),
                    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Moves the selected candidates into the member list. The AP must not already be a WDS client
     * on this VAP. In WDS mode it must also pass the controller check, the one-server limit and
     * checkWDSVapClient; outside WDS mode its radio 0 must not be in a Turbo mode. Any refusal
     * ends the loop with earlier rows already moved and logged.
     */
    private void addBtnActionPerformed(ActionEvent evt) {
        int selectedRows[] = showSelectedTablePanel.getTable().getSelectedRows();
        boolean flag = true;
        if (selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                int selected = showSelectedTablePanel.getSorter().modelIndex(selectedRows[i]);
                String uniqueString = selectedVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = nonAssociatedApList.get(serialNo);
                
                // WDS enabled (1) in client mode (1)
                VapConfig vapCfg = apNode.getApSysConfig().getVapConfigList().get(vapName);
                if (vapCfg != null && vapCfg.getWdsState() == 1 && vapCfg.getWdsMode() == 1) {
                    String errorMsg = apNode.toString()
                        + " has already been configured to with WDS Client Configuration. You cannot configure it as a WDS Server at the same time.";
                    JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    break;                    
                }

                
                if (wdsVapRadioBtn.isSelected() && !checkControllerAndWDSMode(apNode)) {
                    break;
                }
                // The limit counts current members. In WDS mode, a second selected row stops here
                // once the first has been added, and so does the first row when a server already
                // exists.
                if (wdsVapRadioBtn.isSelected() && assocaitedApList.size() >= 1) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Only_one_wds_server_is_allowed_per_vap"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    break;
                }
                if (wdsVapRadioBtn.isSelected() && !checkWDSVapClient(apNode)) {
                    flag = false;
                    break;
                }

                int ifIndex = 0;

                byte wirelessMode = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode();
                if (!wdsVapRadioBtn.isSelected() &&
                    (wirelessMode == 3 || wirelessMode == 4 ||
                        (wirelessMode == 5) || (wirelessMode == 6))) {
                    String errorMsg = "This AP has Wireless Mode setting "
                        + RadioModeTable.getRadioModeString(wirelessMode)
                        + ".  The Wireless Mode must be changed\nto a non-Turbo mode before adding a non-WDS VAP (see the AP Configuration window).";
                
                    JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                    break;
                }
                
                // Both branches move the AP. In WDS mode flag is still true here, because it is
                // cleared only right before a break.
                if (wdsVapRadioBtn.isSelected()) {
                    if (flag == true) {
                        assocaitedApList.put(serialNo, apNode);
                        nonAssociatedApList.remove(serialNo);                    
                    }
                } else {
                    assocaitedApList.put(serialNo, apNode);
                    nonAssociatedApList.remove(serialNo);                    
                }
                try {
                    NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Ap " + apNode + " added to vap grp " + getVapName());
                } catch (RemoteException re) {
                    Debug.error(re.detail);
                }
            }
            updateAvailableVapGroupTable();
            updateSelectedVapGroupTable();
        } else {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_APs'_List."),
                    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Moves every member and station back to the candidates after a single confirmation. All rows
     * are checked before anything changes: each member and station needs access type 2, and in WDS
     * mode no member may be in a Turbo mode on radio 0. Any failure returns with all three maps
     * untouched.
     */
    private void removeGroupBtnActionPerformed(ActionEvent evt) {
        // Row counts are taken once, before the dialog, and reused by all four loops.
        int availableRowCount = showAvailableTablePanel.getTable().getRowCount();
        int clientRowCount = showClientTablePanel.getTable().getRowCount();

        // With both right-hand tables empty the button does nothing and shows no message.
        if (availableRowCount > 0 || clientRowCount > 0) {
            int result = JOptionPane.showConfirmDialog(this, ApGuiUtils.getBundleString("Do_you_want_to_remove_this_VAP_group?"), ApGuiUtils.getBundleString("Remove_Group?"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
            if (result != JOptionPane.YES_OPTION) {
                return;
            }
            StringBuffer nodeStringBuffer;
            nodeStringBuffer = new StringBuffer();
            // Turbo members are collected across all rows, so one message names all of them
            // instead of stopping at the first.
            for (int i = 0; i < availableRowCount; i++) {
                int selected = showAvailableTablePanel.getSorter().modelIndex(i);
                String uniqueString = availableVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = assocaitedApList.get(serialNo);

                String apGroupName = apNode.getApSysConfig().getApGroupName();
                int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
                if (access != 2) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("You_don't_have_access_to_the_AP_Group") + " (" + apGroupName + ")", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                
                int ifIndex = 0;
                byte wirelessMode = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode();
                if (wdsVapRadioBtn.isSelected() &&
                    (wirelessMode == 3 || wirelessMode == 4 ||
                    (wirelessMode == 5) || (wirelessMode == 6))) {
                    if (nodeStringBuffer.length() > 0) {
                        nodeStringBuffer.append(",\n");
                    }
                    nodeStringBuffer.append(apNode);
                }
            }
            
            if (nodeStringBuffer.length() > 0) {
                String errorMsg = "APs with a Turbo wireless mode setting require a WDS VAP to be present.  The following\n"
                        + "APs are currently set to Turbo mode (see the AP Configuration window):\n"
                        + nodeStringBuffer;
                JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            for (int i = 0; i < clientRowCount; i++) {
                int selected = showClientTablePanel.getSorter().modelIndex(i);
                String uniqueString = clientVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = clientApList.get(serialNo);
                String apGroupName = apNode.getApSysConfig().getApGroupName();
                int access = apGroupCollection.getAccessTypeForThisApGroup(apGroupName);
                if (access != 2) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("You_don't_have_access_to_the_AP_Group") + " (" + apGroupName + ")", ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
            }
            
            // These loops read rows by sorter index while the maps change. The indexes stay valid
            // because the table models are rebuilt only after both loops, so each index still
            // names its original row.
            for (int i = 0; i < availableRowCount; i++) {
                int selected = showAvailableTablePanel.getSorter().modelIndex(i);
                String uniqueString = availableVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);

                ApNode apNode = assocaitedApList.get(serialNo);
                nonAssociatedApList.put(serialNo, apNode);
                assocaitedApList.remove(serialNo);
            }
            for (int i = 0; i < clientRowCount; i++) {
                int selected = showClientTablePanel.getSorter().modelIndex(i);
                String uniqueString = clientVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = clientApList.get(serialNo);
                nonAssociatedApList.put(serialNo, apNode);
                clientApList.remove(serialNo);
            }

            updateAvailableVapGroupTable();
            updateSelectedVapGroupTable();
            updateClientVapGroupTable();
            try {
                // A single log entry covers the whole group removal; a RemoteException is only
                // logged locally.
                NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Vap grp " + getVapName() + " removed");
            } catch (RemoteException re) {
                Debug.error(re.detail);
            }
        }
    }

    /**
     * Shows the controller-mode message itself and returns false, so callers only need to stop.
     * Any roaming mode other than 1 or 2 returns true without a message.
     */
    private boolean checkControllerAndWDSMode(ApNode apNode) {
        short ctrlMode = apNode.getApSysConfig().getApControllerConfig().getApRoamingMode();
        // roaming modes 1 and 2 mean controller mode is on
        if (ctrlMode == 1 || ctrlMode == 2) {
            String errorMsg = "This AP " + apNode.toString() + " has Controller Mode setting enabled.\n  Please disable Controller Mode before adding a WDS VAP (see the AP Controller Configuration window).";
            JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Tries to move every candidate row in view order. It applies the controller check and, in WDS
     * mode, the one-server limit and checkWDSVapClient; outside WDS mode radio 0 must not be
     * Turbo. The first refusal returns from the method. In WDS mode at most one AP moves, because
     * the second row meets the one-server check.
     */
    private void AddAllButtonActionPerformed(ActionEvent evt) {
        boolean flag = true;
        if (showSelectedTablePanel.getTable().getRowCount() > 0) {
            // getRowCount stays the same throughout the loop, because the models are rebuilt only
            // after it.
            for (int i = 0; i < showSelectedTablePanel.getTable().getRowCount(); i++) {
                int selected = showSelectedTablePanel.getSorter().modelIndex(i);
                String uniqueString = selectedVapGroupTableModel.getValueAt(selected, 1).toString();
                String serialNo = apNodeSerialNoMap.get(uniqueString);
                ApNode apNode = nonAssociatedApList.get(serialNo);

                if (wdsVapRadioBtn.isSelected() && !checkControllerAndWDSMode(apNode)) {
                    return;
                }

                // Check the wireless mode of the first radio of this AP.
                int ifIndex = 0;

                byte wirelessMode = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode();
                if (!wdsVapRadioBtn.isSelected() &&
                    (wirelessMode == 3 || wirelessMode == 4 ||
                        (wirelessMode == 5) || (wirelessMode == 6))) {
                    String errorMsg = "This AP has Wireless Mode setting "
                        + RadioModeTable.getRadioModeString(wirelessMode)
                        + ".  The Wireless Mode must be changed\nto a non-Turbo mode before adding a non-WDS VAP (see the AP Configuration window).";
                
                    JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Configuration_Error"), JOptionPane.ERROR_MESSAGE);
                    return;
                }

                if (wdsVapRadioBtn.isSelected() && assocaitedApList.size() >= 1) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Only_one_wds_server_is_allowed_per_vap"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                if (wdsVapRadioBtn.isSelected() && !checkWDSVapClient(apNode)) {
                    flag = false;
                    return;
                }
                if (wdsVapRadioBtn.isSelected()) {
                    if (flag == true) {
                        assocaitedApList.put(serialNo, apNode);
                        nonAssociatedApList.remove(serialNo);                    
                    }
                } else {
                    assocaitedApList.put(serialNo, apNode);
                    nonAssociatedApList.remove(serialNo);                    
                }
                try {
                    NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Ap " + apNode + " added to vap grp " + getVapName());
                } catch (RemoteException re) {
                    Debug.error(re.detail);
                }
            }
            updateAvailableVapGroupTable();
            updateSelectedVapGroupTable();
        }
    }

    /**
     * Returns false and shows a message when this VAP's config on the AP has VAP state 1. Returns
     * true when the state differs or the AP has no config for this VAP.
     */
    private boolean isValidVapToBeRemoved(ApNode apNode) {

        HashMap<String, VapConfig> vapConfigCollection = new HashMap<String, VapConfig>();

        vapConfigCollection = apNode.getApSysConfig().getVapConfigList();
        VapConfig vapConfig = vapConfigCollection.get(getVapName());
        if (vapConfig != null && vapConfig.getVapState() == 1) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("VAP") + " " + getVapName() + " " + ApGuiUtils.getBundleString("is_enabled._Please_disable_VAP_before_removing."),
                    ApGuiUtils.getBundleString("VAP_Enabled!"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * When WDS is selected, relabels the member list and its buttons as server controls and
     * enables the station buttons. Otherwise it restores the candidate label and the generic
     * button texts and disables the station buttons. It runs once, after initData has set the
     * radio from the stored group.
     */
    private void enableDisableClientPanel() {
        if (wdsVapRadioBtn.isSelected()) {
            apListLabel.setText(ApGuiUtils.getBundleString("Selected_WDS_Server_APs_:"));
            addBtn.setText(ApGuiUtils.getBundleString("Add_Server_==>"));
            removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove_Server"));
            addClientBtn.setEnabled(true);
            removeClientBtn.setEnabled(true);
        } else {
            selectedLabel.setText(ApGuiUtils.getBundleString("Available_Aps_:"));
            addBtn.setText(ApGuiUtils.getBundleString("Add_==>"));
            removeBtn.setText(ApGuiUtils.getBundleString("<==_Remove"));
            addClientBtn.setEnabled(false);
            removeClientBtn.setEnabled(false);
        }
    }

    /**
     * Runs after initComponents. It shows the VAP name read-only, derives the VAP type from the
     * stored group and casts the three table panels to RenratorJTablePanel. It then attaches click
     * listeners and radio editors for column 3 of the member and station tables, and rebuilds all
     * three tables from the maps.
     */
    private void initData(){
        
        grpNameTextField.setText(getVapName());
        grpNameTextField.setEditable(false);
        
        // WDS is set first and CPE second. Because the buttons share a ButtonGroup, a true value
        // replaces the earlier selection and a false value changes nothing, so Client stays
        // selected only when both lookups give false.
        wdsVapRadioBtn.setSelected(isWdsEnabled());
        // isCpeVap can throw when a store is missing or a member lacks a config for this VAP. The
        // catch lets the panel open with the type already set.
        try {
            cpeVapRadioBtn.setSelected(isCpeVap());
        } catch (Exception e) {
            Debug.error(e);
        }

        
        //JTablePanel's Table initialization
    showSelectedTablePanel = (RenratorJTablePanel)selectedTablePanel;
    showSelectedTablePanel.setColumnWidthAndTooltips();

  JTable selectedtable = showSelectedTablePanel.getTable();
    selectedtable.addMouseListener(new MouseAdapter() {

        public void mouseClicked(MouseEvent evt) {
            selectedApsMouseClicked(evt);
        }
    });
        
        
      showAvailableTablePanel = (RenratorJTablePanel)availableTablePanel;
      showAvailableTablePanel.setColumnWidthAndTooltips();

      JTable availableTable =   showAvailableTablePanel.getTable();
        

        //to change the height of the rows in Available AP table
        availableTable.setRowHeight(20);
        
        availableTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt){

                availableApsMouseClicked(evt);

            }
      });
      // Column 3 holds the radio choice. The candidate table's model has only three columns, so
      // only the member and station tables get these editors, and candidate rows keep the RADIO 1
      // placed in their fourth array slot.
      TableColumn selectedIfColumn = showAvailableTablePanel.getTable().getColumnModel().getColumn(3);
      selectedIfColumn.setCellEditor(new InterfaceCellEditor(new JComboBox()));
      selectedIfColumn.setCellRenderer(new ComboBoxRenderer());

      showClientTablePanel = (RenratorJTablePanel)clientTablePanel;
      showClientTablePanel.setColumnWidthAndTooltips();

      JTable clientTable = showClientTablePanel.getTable();
        
        clientTable.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt){

                clientApsMouseClicked(evt);
            }
      });
      TableColumn clientIfColumn = showClientTablePanel.getTable().getColumnModel().getColumn(3);
      clientIfColumn.setCellEditor(new ClientInterfaceCellEditor(new JComboBox()));
      clientIfColumn.setCellRenderer(new ComboBoxRenderer());

        updateAvailableVapGroupTable();
        updateSelectedVapGroupTable();
        updateClientVapGroupTable();
        
    }
    /**
     * Maps the clicked view row through the sorter before reading column 1, because sorting
     * reorders the view but not the model; the two handlers below do the same for their tables.
     */
    private void selectedApsMouseClicked(MouseEvent evt) {
        int selectedRow = showSelectedTablePanel.getTable().getSelectedRow();
        selectedRow = showSelectedTablePanel.getSorter().modelIndex(selectedRow);
        String groupName = selectedVapGroupTableModel.getValueAt(selectedRow, 1).toString();
    }

    private void availableApsMouseClicked(MouseEvent evt) {
        int selectedRow = showAvailableTablePanel.getTable().getSelectedRow();
        selectedRow = showAvailableTablePanel.getSorter().modelIndex(selectedRow);
        String groupName = availableVapGroupTableModel.getValueAt(selectedRow, 1).toString();
    }

    private void clientApsMouseClicked(MouseEvent evt) {
        int selectedRow = showClientTablePanel.getTable().getSelectedRow();
        selectedRow = showClientTablePanel.getSorter().modelIndex(selectedRow);
        String groupName = clientVapGroupTableModel.getValueAt(selectedRow, 1).toString();
    }

    /**
     * Builds one row per member as group name, unique string, node type string and radio string.
     * The radio comes from this VAP's ifIndex on the AP, or 0 when there is no config: 0 gives
     * RADIO 1, 1 gives RADIO 2 and 2 gives UNKNOWN RADIO INDEX. Row order follows HashMap
     * iteration, so the sorter decides the visible order.
     */
    private String[][] getVapAssociatedApList() {
        String[][] apArray = new String[0][4];
        int index = 0;
        if (assocaitedApList != null) {
            int size = assocaitedApList.size();
            apArray = new String[size][4];
            ApNode apNode;
            for (String serialNo : assocaitedApList.keySet()) {
                apNode = assocaitedApList.get(serialNo);

                apArray[index][0] = apNode.getApSysConfig().getApGroupName();
                apArray[index][1] = "" + apNode.getApSysConfig().toUniqueString();                
                apArray[index][2] = apNode.getApSysConfig().getApNodeTypeString();
                VapConfig vapConfig = apNode.getApSysConfig().getVapConfigList().get(getVapName());
                int ifnum = 0;
                if (vapConfig != null) ifnum = vapConfig.getIfIndex();

                apArray[index][3] = this.getRadioStringForRadioInt(ifnum);
                index++;
            }
        }
        return apArray;
    }

    /**
     * Every candidate row gets RADIO 1 in its fourth slot. The candidate model displays only the
     * first three columns.
     */
    private String[][] getVapNonAssociatedApList() {
        String[][] apArray = new String[0][0];
        int index = 0;
        if (nonAssociatedApList != null) {
            int size = nonAssociatedApList.size();
            apArray = new String[size][4];
            ApNode apNode;
            String ifIndex = this.AP_RADIO_INDEX1;
            for (String serialNo : nonAssociatedApList.keySet()) {
                apNode = nonAssociatedApList.get(serialNo);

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
     * Uses the same row layout and radio lookup as getVapAssociatedApList, taken from
     * clientApList.
     */
    private String[][] getVapClientApList() {

        String[][] apArray = new String[0][0];
        int index = 0;
        if (clientApList != null) {
            int size = clientApList.size();
            apArray = new String[size][4];
            ApNode apNode;
            String ifIndex = this.AP_RADIO_INDEX1;
            for (String serialNo : clientApList.keySet()) {
                apNode = clientApList.get(serialNo);

                apArray[index][0] = apNode.getApSysConfig().getApGroupName();
                apArray[index][1] = "" + apNode.getApSysConfig().toUniqueString();
                apArray[index][2] = apNode.getApSysConfig().getApNodeTypeString();
                VapConfig vapConfig = apNode.getApSysConfig().getVapConfigList().get(getVapName());
                int ifnum = 0;
                if (vapConfig != null) ifnum = vapConfig.getIfIndex();

                ifIndex = this.getRadioStringForRadioInt(ifnum);
                apArray[index][3] = ifIndex;
                index++;
            }
        }
        return apArray;
    }

    /**
     * Copies the member table's rows in view order, mapping each view row through the sorter
     * before reading the four columns.
     */
    private String[][] getClientApsArray() {

        String[][] apArray = new String[0][0];
        if (assocaitedApList != null) {
            int size = assocaitedApList.size();
            apArray = new String[size][4];
            int index = 0;
            String ifIndex = null;
            int availableRowCount = showAvailableTablePanel.getTable().getRowCount();
            for (index = 0; index < availableRowCount; index++) {
                int selected = showAvailableTablePanel.getSorter().modelIndex(index);
                apArray[index][0] = availableVapGroupTableModel.getValueAt(selected, 0).toString();
                apArray[index][1] = "" + availableVapGroupTableModel.getValueAt(selected, 1).toString();
                apArray[index][2] = availableVapGroupTableModel.getValueAt(selected, 2).toString();
                ifIndex = availableVapGroupTableModel.getValueAt(selected, 3).toString();
                apArray[index][3] = ifIndex;

            }
        }
        return apArray;
    }

    /**
     * updateTable only swaps the data array; fireTableDataChanged then makes the JTable re-read
     * row count and cells. All three update methods follow this order.
     */
    private void updateAvailableVapGroupTable() {
        availableVapGroupTableModel.updateTable(getVapAssociatedApList());
        availableVapGroupTableModel.fireTableDataChanged();
    }

    private void updateSelectedVapGroupTable() {
        selectedVapGroupTableModel.updateTable(getVapNonAssociatedApList());
        selectedVapGroupTableModel.fireTableDataChanged();
    }

    private void updateClientVapGroupTable() {
        clientVapGroupTableModel.updateTable(getVapClientApList());
        clientVapGroupTableModel.fireTableDataChanged();
    }

        /**
         * Returns 9 when wdsEnabled is set and 3 otherwise. wdsEnabled is written in doOk, so the
         * result follows the WDS button only after doOk has run.
         */
        public int getMessageType()
        {
                if (wdsEnabled)
                    return  9;
                else
                        return 3;
        }

    /**
     * Lists serials that were members or stations when the panel opened but are in neither member
     * map now. For example, opening with 101, 102 and 103, keeping 101 as a member and adding 104
     * as a station gives 102 and 103. 104 is not listed because it was never in vapGroupList.
     */
    private void prepareRemovedApNodeSerialNoList() {

        String grpName = grpNameTextField.getText();
        removedApNodeSerialNopList = new ArrayList<Integer>();

        int size = vapGroupList.size();

        for (String serialNo : vapGroupList.keySet()) {

            if (!assocaitedApList.containsKey(serialNo) && !clientApList.containsKey(serialNo)) {
                removedApNodeSerialNopList.add(Integer.valueOf(serialNo));
            }
        }
    }

    /**
     * Rebuilds the outgoing collections from the current maps. apNodeSerialNoList holds member
     * serials only. serialNoListForAp maps each member serial to the interface index its table
     * model reports, and serialNoListForStation does the same for stations. doOk calls this before
     * the access checks and checkWDSClientVap, which read these collections.
     */
    public void prepareApNodeSerialNoList() {

        final String VAP_PHYSICAL_INTERFACE = "wifi0";
        apNodeSerialNoList = new ArrayList<Integer>();
        serialNoListForAp = new HashMap<Integer, Integer>();
        serialNoListForStation = new HashMap<Integer, Integer>();
        ApNode apNode;

        for (String serialNo : assocaitedApList.keySet()) {

            apNodeSerialNoList.add(Integer.valueOf(serialNo));

            // Serial keys always come from getSerialNo ints, so Integer.valueOf parses them back
            // without error.
            apNode = apNodeCollection.getApNode(Integer.valueOf(serialNo));
            serialNoListForAp.put(Integer.valueOf(serialNo), availableVapGroupTableModel.getIfIndexForApNode(apNode));
        }


        for (String serialNo : clientApList.keySet()) {

            apNode = apNodeCollection.getApNode(Integer.valueOf(serialNo));
            serialNoListForStation.put(Integer.valueOf(serialNo), clientVapGroupTableModel.getIfIndexForApNode(apNode));
        }
    }

    /**
     * Null until doOk has run prepareRemovedApNodeSerialNoList.
     */
    public ArrayList<Integer> getRemovedApNodeSerialNoList() {
        return removedApNodeSerialNopList;
    }

    /**
     * Null until prepareApNodeSerialNoList runs, which doOk does only after validation passes; the
     * two maps below follow the same rule.
     */
    public ArrayList<Integer> getApNodeSerialNoList() {
        return apNodeSerialNoList;
    }

    public HashMap<Integer, Integer> getSerialNoListForAp() {
        return serialNoListForAp;
    }

    public HashMap<Integer, Integer> getSerialNoListForStation() {
        return serialNoListForStation;
    }

    /**
     * Maps 0 to RADIO 1, 1 to RADIO 2, and any other index, such as 2 or -1, to UNKNOWN RADIO
     * INDEX.
     */
    public String getRadioStringForRadioInt(int radioIndex) {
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

    /**
     * Inverse of getRadioStringForRadioInt. Any string other than the two radio labels gives -1,
     * and a null string throws NullPointerException.
     */
    public int getRadioIntForRadioString(String radioString) {
        int radioIndex = -1;
        if (radioString.equals(AP_RADIO_INDEX1)) {
            radioIndex = 0;
        } else if (radioString.equals(AP_RADIO_INDEX2)) {
            radioIndex = 1;
        }
        return radioIndex;
    }

    /**
     * Leaves the maps and the remote stores exactly as they are.
     */
    public void doCancel(Object o) {
    }

    /**
     * Checks the edited lists before doOk collects them. Members that are thin APs cannot carry a
     * CPE or WDS VAP. In WDS mode every station must run wireless mode Auto on its chosen radio;
     * otherwise no member may run a Turbo mode on its chosen radio. Unlike the add and remove
     * handlers, these tests use the interface index from the table models, not radio 0.
     */
    private boolean isValidInput() {

        String fn = "EditVapGroupPanel :: isValidInput :";

        ApNode apNode;

        // node type 1 is a thin AP
        for (Iterator apNodeIter = assocaitedApList.values().iterator(); apNodeIter.hasNext();) {
            apNode = (ApNode) apNodeIter.next();
            if (apNode != null && apNode.getApSysConfig().getApNodeType() == 1) {
                if (cpeVapRadioBtn.isSelected()) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("CPE_VAP_cannot_be_configured_on_Thin_AP."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
                if (wdsVapRadioBtn.isSelected()) {
                    JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Cannot_configure_WDS_Server_on_Thin_AP."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            }
        }

        if (wdsVapRadioBtn.isSelected()) {
            // More than four stations returns false without showing any message.
            if (clientApList.size() > 4) {
                return false;
            }

            StringBuffer nodeStringBuffer;
            nodeStringBuffer = new StringBuffer();
            // wireless mode 8 is Auto
            for (Iterator apNodeIter = clientApList.values().iterator(); apNodeIter.hasNext();) {
                apNode = (ApNode) apNodeIter.next();
                // The index comes from the station table model, the same source doOk passes on in
                // serialNoListForStation.
                int ifIndex = clientVapGroupTableModel.getIfIndexForApNode(apNode);
                if(apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode() != 8) {
                    if (nodeStringBuffer.length() > 0) {
                        nodeStringBuffer.append(",\n");
                    }

                    nodeStringBuffer.append(apNode);
                }
            }
            if (nodeStringBuffer.length() > 0) {
                String errorMsg = "All WDS Station APs must have Wireless Mode set to Auto (see the AP Configuration window).\n"
                        + "The following selected WDS Station APs do not have a Wireless Mode setting of Auto:\n"
                        + nodeStringBuffer;

                JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
            
        } else {
            StringBuffer nodeStringBuffer;
            nodeStringBuffer = new StringBuffer();
            for (Iterator apNodeIter = assocaitedApList.values().iterator(); apNodeIter.hasNext();) {
                apNode = (ApNode) apNodeIter.next();
                int ifIndex = availableVapGroupTableModel.getIfIndexForApNode(apNode);
                byte wirelessMode = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).getWirelessMode();
                // Modes 3 to 6 are the Turbo modes, tested here on each member's chosen radio; all
                // offending members are named in one message.
                if (wirelessMode == 3 || wirelessMode == 4 ||
                    (wirelessMode == 5) || (wirelessMode == 6)) {
                    if (nodeStringBuffer.length() > 0) {
                        nodeStringBuffer.append(",\n");
                    }

                    nodeStringBuffer.append(apNode);
                }
            }
            if (nodeStringBuffer.length() > 0) {
                String errorMsg = "No non-WDS VAPs may be added on APs with a Turbo Wireless Mode setting.  The following\n"
                        + "selected APs are currently set to Turbo mode (see the AP Configuration window):\n"
                        + nodeStringBuffer;

                JOptionPane.showMessageDialog(this, errorMsg, ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

        }

        //a WDS VAP allows one server AP and at most four station APs.
        if (wdsVapRadioBtn.isSelected() && (assocaitedApList.size() > 1 || clientApList.size() > 4)) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_make_sure_that_only_one_WDS_Server_AP_and_only_one_WDS_Station_is_added_to_this_VAP_Group"),
                    ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * wdsEnabled is set first, for getMessageType. Validation must pass before
     * prepareApNodeSerialNoList fills the serial lists, which the ConfigDialog access checks and
     * checkWDSClientVap then read. The station access check and checkWDSVap run only in WDS mode,
     * checkWDSClientVap only for a Client VAP. Every false return happens before config is
     * assigned.
     */
    public boolean doOk(Object o) {
        
        wdsEnabled = wdsVapRadioBtn.isSelected();
        
        if (!isValidInput()) {
            return false;
        }
        prepareApNodeSerialNoList();
        ConfigDialog d = (ConfigDialog)Utils.getDialog(this);
        if (!ConfigDialog.checkApNodeCollectionDownAndRwAccess(currentMeshId, serialNoListForAp)) {
            return false;
        }        
        if (wdsEnabled && !ConfigDialog.checkApNodeCollectionDownAndRwAccess(currentMeshId, serialNoListForStation)) {
            return false;
        }        
        if(wdsEnabled && !checkWDSVap()) {
            return false;
        }

        if(clientVapRadioBtn.isSelected() && !checkWDSClientVap()) {
            return false;
        }

        // The name field is read-only, so this writes back the name the panel opened with.
        String vapName = grpNameTextField.getText();
        setVapName(vapName);

        prepareRemovedApNodeSerialNoList();

        // config and configMeshId are assigned only here, after every check has passed, together
        // with the removed-serial list built just above.
        config = this;
        configMeshId = currentMeshId;

        try {
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(), "Edit Vap Grp " + getVapName() + " save");
        } catch (RemoteException re) {
            Debug.error(re.detail);
        }

        return true;
    }

        /**
         * Opens the panel in a modal ConfigDialog on the event dispatch thread, with no AP group
         * and VAP name "ath0".
         */
        public static void main(String [] args)
        {
                EventQueue.invokeLater(new Runnable() {
                        public void run()
                        {
            new ConfigDialog(new JFrame(), true, "Edit VAP Groups...", new EditVapGroupPanel(null, "ath0"), null).setVisible(true);
                        }
                });
        }

        /**
         * Returns an error string for the wizard when the member list is empty, and null when the
         * page is valid.
         */
        public String wizardValidateContents()
        {
                if (assocaitedApList.size() == 0)
                        return "Select at least one AP for the CPE VAP";
                return null;
        }

        /**
         * Always lets the wizard advance; problems are reported through wizardValidateContents.
         */
        public boolean wizardAllowNext()
        {
                return true;
        }

    /**
     * Refuses an AP that already has a WDS-enabled VAP, in server mode 0 or client mode 1, under
     * any VAP name in this AP group's stored VAP group. Each case shows its own message. An AP
     * with none of those names configured passes. Any exception, such as no stored group, is
     * logged and the method returns true, so the caller goes on with the move.
     */
    private boolean checkWDSVapClient(ApNode apNode) {
        try
        {
            VapGroupMgr vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
            VapGroup vapGroup = vapGroupMgr.getVapGroup(apGroupName);
            // Every VAP name in the stored group is checked, not only this one, so a WDS VAP under
            // another name also refuses the AP.
            for (String name : vapGroup.keySet()) {
                VapConfig vapConfig = apNode.getApSysConfig().getVapConfigList().get(name);
                if (vapConfig != null) {
                    if ((vapConfig.getWdsMode() == 0) && (vapConfig.getWdsState() == 1)) {
                        JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("AP_Node_already_configured_as_wds_server"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    } else if ((vapConfig.getWdsMode() == 1) && (vapConfig.getWdsState() == 1)) {
                        JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("AP_Node_already_configured_as_wds_client_station"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                }
            }
            return true;
        }
        catch (Exception e) {
            Debug.error(e);
            return true;
        }
    }

    /**
     * In WDS mode, refuses a station whose chosen interface index already carries a VAP not in WDS
     * client mode. The message adds one to the index; for example, a station on interface 1
     * holding a regular VAP there is refused with 2 in the message. The first conflict ends the
     * check. Exceptions are logged and the check passes.
     */
    private boolean checkWDSVap()
    {
        try
        {
            for(ApNode apNode : clientApList.values())
            {
                HashMap< String, VapConfig> vapConfigCollection = apNode.getApSysConfig().getVapConfigList();
                int ifIndex = clientVapGroupTableModel.getIfIndexForApNode(apNode);
                for(VapConfig curVapConfig : vapConfigCollection.values())
                {
                    if(curVapConfig.getWdsMode() != 1 )
                    {
                        if(ifIndex == curVapConfig.getIfIndex())
                        {
                            ifIndex++;
                            JOptionPane.showMessageDialog(  this,
                                                            ApGuiUtils.getBundleString("Regular_VAP_Cannot_be_Created") + ifIndex,
                                                            ApGuiUtils.getBundleString("Input_Error"),
                                                            JOptionPane.ERROR_MESSAGE);
                            return false;
                        }

                    }
                }
            }
            return true;
        }
        catch(Exception e)
        {
            Debug.error(e);
            return true;
        }
    }

    /**
     * For a Client VAP, refuses a member whose chosen interface matches an enabled WDS client VAP
     * under any name in the stored group. The message again shows the index plus one. It reads
     * apNodeSerialNoList, so prepareApNodeSerialNoList must run first. Exceptions, including a
     * missing stored group, are logged and the check passes.
     */
    private boolean checkWDSClientVap()
    {
        try
        {
            int ifnum = -1;
            
            VapGroupMgr vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);
            VapGroup vapGroup = vapGroupMgr.getVapGroup(apGroupName);

            for (int i=0; i<apNodeSerialNoList.size(); i++) {

                ApNode apNode = apNodeCollection.getApNode(apNodeSerialNoList.get(i));
                // The member's chosen interface index comes from the member table model, as in
                // serialNoListForAp.
                int ifIndex = availableVapGroupTableModel.getIfIndexForApNode(apNode);
                
                for (String name : vapGroup.keySet()) {
                    VapConfig vapConfig = apNode.getApSysConfig().getVapConfigList().get(name);
                    if (vapConfig != null) {
                        if ((vapConfig.getWdsMode() == 1) && (vapConfig.getWdsState() == 1)) {
                            
                            /*
                             * A regular client VAP cannot be created on the interface
                             * that already carries an enabled WDS client VAP.
                             */
                            ifnum = vapConfig.getIfIndex();  
                            
                            if (ifnum == ifIndex) {
                                ifnum++;
                                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("WDS_Client_VAP_is_already_configured_for_the_following_selected_Access_Point(s)") + ifnum +
                                       "\n" + ApGuiUtils.getBundleString("Regular_Client_VAP_Cannot_be_Created"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                                return false;
                            }
                        }
                    }
                }
            }
            
            
            return true;
        }
        catch (Exception e) {
            Debug.error(e);
            return true;
        }
    }

    /**
     * Members of this VAP keyed by serial string. At load these are the members whose config for
     * this VAP has WDS mode 0. In WDS mode the add handlers and isValidInput allow at most one.
     */
    private HashMap<String, ApNode> assocaitedApList = new HashMap<String, ApNode>();
    /**
     * Candidates that may be added. The map is filled once at load and changes afterwards only
     * through the move handlers.
     */
    private HashMap<String, ApNode> nonAssociatedApList = new HashMap<String, ApNode>();
    /**
     * WDS station APs: at load, the members whose config for this VAP has a WDS mode other than 0.
     * addClientBtnActionPerformed caps the list at four.
     */
    private HashMap<String, ApNode> clientApList = new HashMap<String, ApNode>();
    /**
     * Model behind the member table. updateAvailableVapGroupTable replaces its data from
     * assocaitedApList, and it reports interface indexes for doOk's lists.
     */
    private VapGroupTableModel availableVapGroupTableModel;
    private AvailableVapGroupTableModel selectedVapGroupTableModel;
    private VapGroupTableModel clientVapGroupTableModel;
    private JButton AddAllButton;
    private ButtonGroup buttonGroup1;
    private JButton addBtn;
    private JButton addClientBtn;
    private JPanel apButtonPanel;
    private JLabel apListLabel;
    private JPanel availableTablePanel;
    private JPanel btnPanel;
    private JPanel clientButtonPanel;
    private JPanel clientPanel;
    private JPanel clientTablePanel;
    private JRadioButton clientVapRadioBtn;
    private JRadioButton cpeVapRadioBtn;
    private JTextField grpNameTextField;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel listPanel;
    private JPanel namePanel;
    private JButton removeBtn;
    private JButton removeClientBtn;
    private JButton removeGroupBtn;
    private JLabel selectedLabel;
    private JPanel selectedPanel;
    private JPanel selectedTablePanel;
    private JLabel vapTypeLabel;
    private JRadioButton wdsVapRadioBtn;
    /**
     * Typed views of the three table panels, set in initData. Every handler uses them for the
     * JTable and its sorter, so no handler can run before initData.
     */
    private RenratorJTablePanel showAvailableTablePanel;
    private RenratorJTablePanel showSelectedTablePanel;
    private RenratorJTablePanel showClientTablePanel;

    private String apGroupName = null;
    private String vapName = null;
    /**
     * Membership snapshot taken at construction, members and stations together.
     * prepareRemovedApNodeSerialNoList compares the current maps against it.
     */
    private HashMap<String, ApNode> vapGroupList = new HashMap<String, ApNode>();
    private ArrayList<Integer> removedApNodeSerialNopList = null;
    private ArrayList<Integer> apNodeSerialNoList = null;
    private HashMap<Integer, Integer> serialNoListForAp = null;
    private HashMap<Integer, Integer> serialNoListForStation = null;
    /**
     * Maps unique string to serial string for every member and candidate, so column 1 of any row
     * leads back to a map entry. Entries are never removed, so lookups stay valid as APs move
     * between lists.
     */
    private HashMap<String, String> apNodeSerialNoMap = new HashMap<String, String>();
    /**
     * Package-visible. doOk writes it and getMessageType reads it.
     */
    boolean wdsEnabled;
    /**
     * Remote stores for the current mesh, fetched in the constructor. Each is null if its fetch or
     * an earlier one failed.
     */
    private ApNodeCollection apNodeCollection = null;
    private ApGroupCollection apGroupCollection = null;
    private VapGroupMgr vapGroupMgr = null;
    
    /**
     * Changing the group after construction affects later lookups, such as isWdsEnabled, isCpeVap
     * and the WDS checks, but does not refill the maps.
     */
    public String getApGroupName() {
        return apGroupName;
    }

    public void setApGroupName(String apGroupName) {
        this.apGroupName = apGroupName;
    }

    /**
     * Button-style cell editor whose action command names its column, GROUPNAME or APNAME. A click
     * prints a trace line for the matching column and ends editing. getCellEditorValue returns the
     * value captured when editing started, so a cell edited this way keeps its value.
     */
    class VapGroupCellEditor extends AbstractCellEditor
        implements TableCellEditor, ActionListener {

        JButton button;
        String value = null;
        boolean isAvailableTable = false;

        public VapGroupCellEditor(String type, boolean isAvailableTable) {
            button = new JButton();
            button.setActionCommand(type);
            button.addActionListener(this);
            button.setBorderPainted(false);
            this.isAvailableTable = isAvailableTable;
        }

        /**
         * isAvailableTable picks whose selection is consulted. A command matching neither name
         * leaves editing active.
         */
        public void actionPerformed(ActionEvent e) {
            if (isAvailableTable) {
                if (e.getActionCommand().equals(GROUPNAME)) {
                    int selected = showAvailableTablePanel.getTable().getSelectedRow();
                    selected = showAvailableTablePanel.getSorter().modelIndex(selected);
                    String id = selectedVapGroupTableModel.getValueAt(selected, 0).toString();
                    System.out.println("Group Name coloumn Action Performed of Available List");
                    fireEditingStopped();

                } else if (e.getActionCommand().equals(APNAME)) {
                    System.out.println("Ap Name coloumn Action Performed of Available List");
                    fireEditingStopped();
                }
            } else {
                if (e.getActionCommand().equals(GROUPNAME)) {
                    int selected = showSelectedTablePanel.getTable().getSelectedRow();
                    selected = showSelectedTablePanel.getSorter().modelIndex(selected);
                    System.out.println("Group Name coloumn Action Performed of Selected List");
                    fireEditingStopped();
                } else if (e.getActionCommand().equals(APNAME)) {
                    System.out.println("Ap Name coloumn Action Performed of Selected List");
                    fireEditingStopped();
                }
            }
        }

        //Implement the one CellEditor method that AbstractCellEditor doesn't.
        public Object getCellEditorValue() {
            return value;
        }

        //Implement the one method defined by TableCellEditor.
        public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column) {
            this.value = (String) value;
            button.setText((String) value);
            return button;
        }
    }

    public String getVapName() {
        return vapName;
    }

    /**
     * doOk resets this from the name field. Every config lookup for this VAP uses getVapName as
     * its key.
     */
    public void setVapName(String vapName) {
        this.vapName = vapName;
    }

    /**
     * The answer comes from the first member that is up: whether that AP's config for this VAP has
     * WDS state 1. With no stored group, or no member up, the answer is false. The method fetches
     * its own store references instead of using the constructor's fields, and any exception, such
     * as a missing config, also yields false.
     */
    public boolean isWdsEnabled() {
        try
        {
            ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
            VapGroupMgr vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(currentMeshId);

            VapGroup vapGroup = vapGroupMgr.getVapGroup(apGroupName);

            if (vapGroup != null) {
                Iterator <Integer> iter = vapGroup.getApGroup(getVapName()).iterator();

                while (iter.hasNext()) {
    
                    int apNodeSerialNo = iter.next();
                    ApNode apNode = apNodeCollection.getApNode(apNodeSerialNo);
                    if (apNode.isApNodeUp()) {
                        HashMap<String, VapConfig> vapConfigCollection = apNode.getApSysConfig().getVapConfigList();
                        VapConfig vapConfig = vapConfigCollection.get(getVapName());
                        // The method returns at the first up member, so later members are never
                        // consulted.
                        return (vapConfig.getWdsState() == 1);
                    }
                }
            }                

            return false;
        }
        catch (Exception e)
        {
            Debug.error(e);
            return false;
        }
    }

    /**
     * Uses the same first-up-member rule as isWdsEnabled, but reads the fields and has no catch,
     * so a failure reaches the caller. getApsAlreadyAddedAndApToBeAdded and initData both catch
     * it.
     */
    private boolean isCpeVap() {
        VapGroup vapGroup = vapGroupMgr.getVapGroup(apGroupName);

        if (vapGroup != null) {
            Iterator <Integer> iter = vapGroup.getApGroup(getVapName()).iterator();

            while (iter.hasNext()) {
    
                int apSerialNo = iter.next();
                ApNode apNode = apNodeCollection.getApNode(apSerialNo);
                if (apNode.isApNodeUp()) {
                    HashMap<String, VapConfig> vapConfigCollection = apNode.getApSysConfig().getVapConfigList();
                    VapConfig vapConfig = vapConfigCollection.get(getVapName());
                    return (vapConfig.getVapCpeState() == 1);
                }
            }
        }                

        return false;
    }
    
    /**
     * Combo editor for the member table's radio column. Each time editing starts it finds the AP
     * behind the row. A two-radio AP gets RADIO 1 and RADIO 2, a one-radio AP gets RADIO 1 alone,
     * and any other count gets an empty list. The current cell value is then preselected.
     */
    class InterfaceCellEditor extends DefaultCellEditor implements ActionListener {

        JTable table;

        public InterfaceCellEditor(JComboBox cb) {
            super(cb);
            cb.addActionListener(this);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.table = table;

            ArrayList<String> interfaces = new ArrayList<String>();

            // The edited row is selected first, so actionPerformed can find it through
            // getSelectedRow.
            table.setRowSelectionInterval(row, row);

            if ( row >= 0 ){
                // The table's model must be a RenratorTableSorter; any other model makes this cast
                // throw.
                RenratorTableSorter sorterModel = (RenratorTableSorter) table.getModel();
                int selected = sorterModel.modelIndex(row);
                String apName = availableVapGroupTableModel.getValueAt(selected, 1).toString();

                ApNode aNode, apNode = null;
            // Linear search of the whole collection by unique string. An AP that is not found
            // leaves numRadios at 0, and the combo empty.
            for(String serialNo : apNodeCollection.keySet()) {
                    aNode = apNodeCollection.get(serialNo);
                    if(aNode != null && apName.equals(aNode.getApSysConfig().toUniqueString())) {
                        apNode = aNode;
                        break;
                    }                    
                }
                int numRadios = 0;
                if (apNode != null) {
                    numRadios = apNode.getApSysConfig().getNumRadios();
                }
                if (numRadios == 2) {

                    interfaces.add(AP_RADIO_INDEX1);
                    interfaces.add(AP_RADIO_INDEX2);
                } else {
                    if (numRadios == 1) {
                        interfaces.add(AP_RADIO_INDEX1);
                    }
                }
            }

            // The superclass hands back its single shared JComboBox. Replacing the model on every
            // call keeps the choices specific to the row being edited.
            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            ((JComboBox) editor).setModel(new DefaultComboBoxModel(interfaces.toArray()));
            ((JComboBox) editor).setSelectedItem(value);

            return editor;
        }

        /**
         * Writes the row's current radio value back into column 3 and ends editing. The new choice
         * reaches the table when JTable, on editing stopped, passes getCellEditorValue, the
         * combo's selection, to its model.
         */
        public void actionPerformed(ActionEvent e) {
            int selected = showAvailableTablePanel.getTable().getSelectedRow();
            if ( selected >= 0 ) {
                selected = showAvailableTablePanel.getSorter().modelIndex(selected);
                String state = availableVapGroupTableModel.getValueAt(selected, 3).toString();

                availableVapGroupTableModel.setValueAt(state, selected, 3);
                availableVapGroupTableModel.fireTableDataChanged();
                fireEditingStopped();
            }
        }
    }

    

    /**
     * The same radio editor for the station table, with two differences. Only APs that are up are
     * matched, so a station that is down gets an empty list. actionPerformed also writes the
     * combo's selected item into column 3 itself.
     */
    class ClientInterfaceCellEditor extends DefaultCellEditor implements ActionListener {

        JTable table;

        public ClientInterfaceCellEditor(JComboBox cb) {
            super(cb);
            cb.addActionListener(this);
        }

        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            this.table = table;

            ArrayList<String> interfaces = new ArrayList<String>();

            table.setRowSelectionInterval(row, row);

            if ( row >= 0 ){
                RenratorTableSorter sorterModel = (RenratorTableSorter) table.getModel();
                int selected = sorterModel.modelIndex(row);
                String apName = clientVapGroupTableModel.getValueAt(selected, 1).toString();
                ApNode aNode, apNode = null;
                for(String serialNo : apNodeCollection.keySet()) {
                    aNode = apNodeCollection.get(serialNo);
                    if(aNode != null && aNode.isApNodeUp() && apName.equals(aNode.getApSysConfig().toUniqueString())) {
                        apNode = aNode;
                        break;
                    }                    
                }
                int numRadios = 0;
                if (apNode != null) {
                    numRadios = apNode.getApSysConfig().getNumRadios();
                }
                if (numRadios == 2) {

                    interfaces.add(AP_RADIO_INDEX1);
                    interfaces.add(AP_RADIO_INDEX2);
                } else {
                    if (numRadios == 1) {
                        interfaces.add(AP_RADIO_INDEX1);
                    }
                }
            }

            Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            ((JComboBox) editor).setModel(new DefaultComboBoxModel(interfaces.toArray()));
            ((JComboBox) editor).setSelectedItem(value);

            return editor;
        }

        public void actionPerformed(ActionEvent e) {
            String valueFromCombo = null;
            if (e.getSource() instanceof JComboBox) {
                JComboBox comboBox = (JComboBox) e.getSource();
                // When the event comes from a combo box its selection wins; otherwise the cell
                // keeps its current value.
                valueFromCombo = comboBox.getSelectedItem().toString();
            }
            int selected = showClientTablePanel.getTable().getSelectedRow();
            if ( selected >= 0){
                selected = showClientTablePanel.getSorter().modelIndex(selected);
                String state = clientVapGroupTableModel.getValueAt(selected, 3).toString();                
                state = (valueFromCombo != null) ? valueFromCombo : state;

                clientVapGroupTableModel.setValueAt(state, selected, 3);
                clientVapGroupTableModel.fireTableDataChanged();
                fireEditingStopped();
            }
        }
    }

    /**
     * Draws each cell as a combo box holding only that cell's value, so the radio column looks
     * like a drop-down before editing starts. One instance is reused for every cell.
     */
    class ComboBoxRenderer extends JComboBox implements TableCellRenderer {

        public ComboBoxRenderer() {
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            setBorder(null);
            // removeAllItems followed by addItem leaves a one-item list each time a cell is drawn.
            removeAllItems();
            addItem(value);
            return this;
        }
    }

    /**
     * Read-only model for the candidate table. It exposes three columns, so the fourth slot of
     * each row array is kept but not shown. updateTable only swaps the array, and callers fire the
     * change themselves.
     */
    private class AvailableVapGroupTableModel extends RenratorTableModel {

        public AvailableVapGroupTableModel() {
        }

        String[][] vapGroupArry;
        Object panelObj;
        public int ifIndex = -1;

        private String[] columns = new String[]{
                    ApGuiUtils.getBundleString("AP_Groups"), ApGuiUtils.getBundleString("AP_Name"), ApGuiUtils.getBundleString("HotPoint_Type")};


        private String[] columnTooltips = new String[]{
                    ApGuiUtils.getBundleString("AP_Groups"), ApGuiUtils.getBundleString("AP_Name"), ApGuiUtils.getBundleString("HotPoint_Type")};

        private int[] columnWidths = new int[]{
                    40, 80, 60};        
        
        private Class[] types = new Class[]{
                    String.class, String.class, String.class};

        public AvailableVapGroupTableModel(Object obj, String[][] vapGroupArry) {
            panelObj = obj;
            this.vapGroupArry = vapGroupArry;
        }

        public void updateTable(String[][] array) {
            vapGroupArry = array;
        }

        public Class getColumnClass(int columnIndex) {
            return types[columnIndex];
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

       /**
        * Stores the value and fires a cell update when called directly. isCellEditable is false,
        * so the JTable never calls this from editing.
        */
       public void setValueAt(Object aValue, int row, int column) {
            vapGroupArry[row][column] = (String) aValue;
            fireTableCellUpdated(row, column);
        }

        /**
         * An index outside the array is logged and shown as an empty string instead of throwing.
         */
        public Object getValueAt(int row, int column) {
            String sValue = "";
            try {
                sValue = vapGroupArry[row][column];
            } catch (Exception e) {
                Debug.error(e);
            }
            return sValue;
        }

        /**
         * The row count is the array length, so it follows updateTable at once, even before a
         * change event is fired.
         */
        public int getRowCount() {
            return vapGroupArry.length;
        }

        public String getColumnName(int column) {
            return columns[column];
        }

        public int getColumnCount() {
            return columns.length;
        }

        public String[] getColumns() {
            return columns;
        }

        public String[] getColumnTooltips()
        {
            return columnTooltips;
        }
        public int[] getColumnsWidths()
        {
                return columnWidths;
        }
    }

}
