/*
 * Lets a user move radio channels between a node's derived scan list and its scan black list, and
 * writes the black-list changes back to the node's hotspot global config on OK. initData reads
 * both lists from the CisHotspotGlobalConfig into an original copy and a working copy made of
 * RadioConfigItem entries. The add and remove handlers edit only the working copies, then rebuild
 * both table models from them. doOk compares the working black list with the original and makes
 * one removeBlackScanChannel or addBlackScanChannel call per difference. The derived list is never
 * written back, so a move changes the node only through the black list.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.data.ChannelInfo;
import com.renrator.nms.cis.tlv.data.CisHotspotGlobalConfig;
import com.renrator.nms.client.util.RegionRadioBoundsUtil;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.NodeRadioConfig2;

import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public class CisMobileNodeScanListPanel extends AbstractConfigPanel {

    /** Creates the scan list panel for the given node */
    public CisMobileNodeScanListPanel(CisNode cisNode) {
        // The table models must exist before initComponents, which passes them to the
        // RenratorJTablePanel constructors. The field initializers have already run, so the
        // working lists are empty here and both models start with no rows until initData fills the
        // lists and calls updateTable.
        this.cisNode = cisNode;
        availableTableModel = new CisMobileNodeScanListTableModel(getAvailableList());
        selectedTableModel = new CisMobileNodeScanListTableModel(getSelectedList());
        initComponents();
        initData();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Builds one GridLayout row with three cells: the available table, a column of move
        // buttons, and the black-listed table. The two table panels go into JPanel-typed fields
        // and are cast back in initData.
        jPanel1 = new javax.swing.JPanel();
        availabePanel = new javax.swing.JPanel();
        availableChannelsLabel = new javax.swing.JLabel();
        availableTablePanel = new RenratorJTablePanel(availableTableModel);
        btnPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        addBtn = new javax.swing.JButton();
        removeBtn = new javax.swing.JButton();
        addAllBtn = new javax.swing.JButton();
        removeAllBtn = new javax.swing.JButton();
        selectedPanel = new javax.swing.JPanel();
        selectedLabel = new javax.swing.JLabel();
        selectedTablePanel = new RenratorJTablePanel(selectedTableModel);

        setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new java.awt.BorderLayout());

        jPanel1.setLayout(new java.awt.GridLayout());

        availabePanel.setPreferredSize(new java.awt.Dimension(287, 137));
        availabePanel.setLayout(new java.awt.BorderLayout());

        availableChannelsLabel.setText(ControllerGuiUtils.getBundleString("Active_Scan_List")); // NOI18N
        availabePanel.add(availableChannelsLabel, java.awt.BorderLayout.NORTH);

        availabePanel.add(availableTablePanel, java.awt.BorderLayout.CENTER);

        jPanel1.add(availabePanel);

        btnPanel.setMaximumSize(new java.awt.Dimension(105, 92));
        btnPanel.setPreferredSize(new java.awt.Dimension(157, 137));
        btnPanel.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.GridBagLayout());

        addBtn.setText(Utils.getBundleString("Add_>")); // NOI18N
        addBtn.setPreferredSize(new java.awt.Dimension(129, 23));
        addBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addBtnActionPerformed(evt);
            }
        });

        // Add keeps the default RELATIVE grid position, which places it in row 0. The explicit
        // gridy values below put Add All in row 1, Remove in row 2 and Remove All in row 3, so the
        // on-screen order differs from the order of creation.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel2.add(addBtn, gridBagConstraints);

        removeBtn.setText(Utils.getBundleString("<_Remove")); // NOI18N
        removeBtn.setPreferredSize(new java.awt.Dimension(129, 23));
        removeBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel2.add(removeBtn, gridBagConstraints);

        addAllBtn.setText(Utils.getBundleString("Add_All_>>")); // NOI18N
        addAllBtn.setPreferredSize(new java.awt.Dimension(129, 23));
        addAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addAllBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel2.add(addAllBtn, gridBagConstraints);

        removeAllBtn.setText(Utils.getBundleString("<<_Remove_All")); // NOI18N
        removeAllBtn.setPreferredSize(new java.awt.Dimension(129, 23));
        removeAllBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel2.add(removeAllBtn, gridBagConstraints);

        btnPanel.add(jPanel2, java.awt.BorderLayout.CENTER);

        jPanel1.add(btnPanel);

        selectedPanel.setPreferredSize(new java.awt.Dimension(287, 137));
        selectedPanel.setLayout(new java.awt.BorderLayout());

        selectedLabel.setText(ControllerGuiUtils.getBundleString("Black_Listed_Channels")); // NOI18N
        selectedPanel.add(selectedLabel, java.awt.BorderLayout.NORTH);

        selectedPanel.add(selectedTablePanel, java.awt.BorderLayout.CENTER);

        jPanel1.add(selectedPanel);

        add(jPanel1, java.awt.BorderLayout.CENTER);
    }

    /**
     * Loads the node's derived and black-listed scan channels as RadioConfigItem entries. Each
     * entry instance goes into both its original list and its working list, and the handlers and
     * doOk depend on that shared instance when they compare lists.
     */
    private void initData() {
        // The field is declared as JPanel, so this cast restores the RenratorJTablePanel type that
        // initComponents assigned. It is needed for the sorter and column setup.
        showAvailableTablePanel = (RenratorJTablePanel)availableTablePanel;
        showAvailableTablePanel.setColumnWidthAndTooltips();
        // Multiple-interval selection lets the user pick scattered rows, and addBtnActionPerformed
        // and removeBtnActionPerformed move every selected row.
        showAvailableTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        showSelectedTablePanel = (RenratorJTablePanel)selectedTablePanel;
        showSelectedTablePanel.setColumnWidthAndTooltips();
        showSelectedTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // gc is read only here; doOk fetches the config again through cisNode.
        gc = cisNode.getCisSysConfig().getCisHotspotGlobalConfig();
        LinkedList<ChannelInfo> derivedList = gc.getDerivedScanChannels();
        LinkedList<ChannelInfo> blackList = gc.getBlackScanChannels();
        
        for (int i = 0; i < derivedList.size(); i++) {
            ChannelInfo chnInfo = (ChannelInfo) derivedList.get(i);
            byte mode = chnInfo.getMode();
            short channel = chnInfo.getChannelNumber();

            // Both display strings are computed once and stored on the item, because the table
            // model only returns the stored strings.
            RadioConfigItem rci = new RadioConfigItem(mode,channel);
            rci.setModeString(getModeChannelString(mode,channel,true));
            rci.setChannelString(getModeChannelString(mode,channel,false));
            
            oriDerivedList.add(rci);
            newDerivedList.add(rci);
        }
        
        for (int i = 0; i < blackList.size(); i++) {
            ChannelInfo chnInfo = (ChannelInfo) blackList.get(i);
            byte mode = chnInfo.getMode();
            short channel = chnInfo.getChannelNumber();

            RadioConfigItem rci = new RadioConfigItem(mode,channel);
            rci.setModeString(getModeChannelString(mode,channel,true));
            rci.setChannelString(getModeChannelString(mode,channel,false));
            
            oriBlackList.add(rci);
            newBlackList.add(rci);
        }
        
        updateTable();
    }

    /**
     * Derives the bandwidth from mode and channel, builds both the mode and the channel display
     * text through RegionRadioBoundsUtil, and returns the mode text when isMode is true, else the
     * channel text. Callers here pass a byte widened to short, so casting it back to byte loses
     * nothing.
     */
    public String getModeChannelString(short mode, short channel, boolean isMode) {
        byte bandwidth = NodeRadioConfig2.getChannelBandWidth(mode, channel);
        String modeString = RegionRadioBoundsUtil.getDisplayFromMode((byte)mode,channel,bandwidth);
        String channelString = RegionRadioBoundsUtil.getDisplayFromChannel(0,(byte)mode,channel,null);
        if(isMode)
            return modeString;
        
        return channelString;
    }
    
    /**
     * Gives each model a fresh copy of its working list and fires a full data change so the sorted
     * view reloads. Later edits to newDerivedList or newBlackList do not reach the tables until
     * this runs again.
     */
    private void updateTable() {
        availableTableModel.updateTable(getAvailableList());
        availableTableModel.fireTableDataChanged();
        
        selectedTableModel.updateTable(getSelectedList());
        selectedTableModel.fireTableDataChanged();
    }
    
     /**
      * Returns a new list holding the same entries as newDerivedList, not the list itself.
      */
     private LinkedList<RadioConfigItem> getAvailableList() {
        LinkedList<RadioConfigItem> rciList = new LinkedList<RadioConfigItem>();
        
        for(int i = 0; i < newDerivedList.size(); i++) {
            rciList.add(newDerivedList.get(i));
        }
        
        return rciList;
    }
    
    private LinkedList<RadioConfigItem> getSelectedList() {
        LinkedList<RadioConfigItem> rciList = new LinkedList<RadioConfigItem>();

        for(int i = 0; i < newBlackList.size(); i++) {
            rciList.add(newBlackList.get(i));
        }
        return rciList;
    }
    
        /**
         * Disables Add and Add All when the available table is empty, and both Remove buttons when
         * the black-list table is empty. Only the four action handlers call it, so every button
         * keeps its default enabled state until the first move.
         */
        private void updateBtnsEnabledState() {
        boolean addBtnFlag = true;
        boolean addAllBtnFlag = true;
        boolean rmvBtnFlag = true;
        boolean rmvAllBtnFlag = true;

        if(availableTableModel.getRowCount() <= 0) {
            addBtnFlag = false;
            addAllBtnFlag = false;
        }

        if(selectedTableModel.getRowCount() <= 0) {
            rmvBtnFlag = false;
            rmvAllBtnFlag = false;
        }

        addBtn.setEnabled(addBtnFlag);
        addAllBtn.setEnabled(addAllBtnFlag);
        removeBtn.setEnabled(rmvBtnFlag);
        removeAllBtn.setEnabled(rmvAllBtnFlag);
    }

/**
 * Moves the selected available rows to the working black list. An empty selection shows an info
 * dialog and returns. Selecting every row first shows the same confirmation that Add All shows,
 * and Cancel leaves both lists unchanged.
 */
private void addBtnActionPerformed(java.awt.event.ActionEvent evt) {
    
    // check if the user has selected
    int[] selectedRows = showAvailableTablePanel.getTable().getSelectedRows();

    if(selectedRows.length <= 0) {
        JOptionPane.showMessageDialog(this,
                                      ControllerGuiUtils.getBundleString("Please_select_the_channels_to_add."),
                                      Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        return;
    } else if(selectedRows.length == showAvailableTablePanel.getTable().getRowCount()) {
        int result = JOptionPane.showConfirmDialog(this,
                                                   ControllerGuiUtils.getBundleString("Caution!_You_want_to_add_all_channels_to_the_black_list._This_action_will_cause_all_mobile_nodes_to_disconnect_from_the_network.") + "\n"
                                                   + Utils.getBundleString("Do_you_wish_to_continue?"),
                                                   Utils.getBundleString("Are_you_sure?"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

        if(result != JOptionPane.OK_OPTION) {
            return;
        }
    }

    // selected rows and model indexes are not the same now
    // after sorting. convert selected rows indexes to model indexes
    for(int i = 0; i < selectedRows.length; i++) {
        int selected = showAvailableTablePanel.getSorter().modelIndex(selectedRows[i]);
        RadioConfigItem rci = availableTableModel.getRadioConfigItem(selected);
        // throw out duplicates
        if(!newBlackList.contains(rci)) {
            newBlackList.add(rci);
        }

        // Removing from newDerivedList does not shift the model's rows during the loop, because
        // the model still holds the copy made by getAvailableList until updateTable runs.
        newDerivedList.remove(rci);
    }

    // Example: with rows A, B and C shown and A and C selected, both move to newBlackList and
    // newDerivedList keeps B, so after this refresh the available table has one row.
    updateTable();
    updateBtnsEnabledState();
    
}

/**
 * Takes the selected rows out of the working black list. An entry goes back to the available list
 * only if it was in the derived list when the panel loaded.
 */
private void removeBtnActionPerformed(java.awt.event.ActionEvent evt) {
  
    // check if the user has selected
    int[] selectedRows = showSelectedTablePanel.getTable().getSelectedRows();
    if(selectedRows.length <= 0) {
        JOptionPane.showMessageDialog(this,
                                      ControllerGuiUtils.getBundleString("Please_select_the_channels_to_remove."),
                                      Utils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        return;
    }

    // selected rows and model indexes are not the same now
    // after sorting. convert selected rows indexes to model indexes
    for(int i = 0; i < selectedRows.length; i++) {
        int selected = showSelectedTablePanel.getSorter().modelIndex(selectedRows[i]);
        RadioConfigItem rci = selectedTableModel.getRadioConfigItem(selected);
        // Example: a channel that was in oriBlackList but not in oriDerivedList is removed from
        // newBlackList here and is not added to newDerivedList, so it leaves both tables, and doOk
        // then removes it from the node's black list.
        if(!oriDerivedList.contains(rci)) {
            newBlackList.remove(rci);
        } else {
            // The contains check stops an entry from appearing twice in the available list.
            if(!newDerivedList.contains(rci)) {
                newDerivedList.add(rci);
            }
            newBlackList.remove(rci);
        }
    }

    updateTable();
    updateBtnsEnabledState();
}

/**
 * Moves every available row to the black list after a confirmation, which is skipped when the
 * table is empty. The loop walks view rows 0 to count-1 and converts each through the sorter, so
 * each model row is visited once whatever the sort order.
 */
private void addAllBtnActionPerformed(java.awt.event.ActionEvent evt) {
    
    int count = showAvailableTablePanel.getTable().getRowCount();
    if(count > 0) {
        int result = JOptionPane.showConfirmDialog(this,
                                                   ControllerGuiUtils.getBundleString("Caution!_You_want_to_add_all_channels_to_the_black_list._This_action_will_cause_all_mobile_nodes_to_disconnect_from_the_network.") + "\n"
                                                   + Utils.getBundleString("Do_you_wish_to_continue?"),
                                                   Utils.getBundleString("Are_you_sure?"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);

        if(result != JOptionPane.OK_OPTION) {
            return;
        }
    }

    for(int i = 0; i < count; i++) {
        int selected = showAvailableTablePanel.getSorter().modelIndex(i);
        RadioConfigItem rci = availableTableModel.getRadioConfigItem(selected);
       
        if(!newBlackList.contains(rci)) {
            newBlackList.add(rci);
        }

        newDerivedList.remove(rci);
    }
    updateTable();
    updateBtnsEnabledState();
    
}

/**
 * Returns every black-listed row by the same rule as removeBtnActionPerformed, with no
 * confirmation. An empty table skips the model refresh but still updates the button states.
 */
private void removeAllBtnActionPerformed(java.awt.event.ActionEvent evt) {
    
        int count = showSelectedTablePanel.getTable().getRowCount();
        if(count > 0) {
            for(int i = 0; i < count; i++) {
                int selected = showSelectedTablePanel.getSorter().modelIndex(i);
                RadioConfigItem rci = selectedTableModel.getRadioConfigItem(selected);
                if(!oriDerivedList.contains(rci)) {
                    newBlackList.remove(rci);
                } else {
                    if(!newDerivedList.contains(rci)) {
                        newDerivedList.add(rci);
                    }
                    newBlackList.remove(rci);
                }
            }

            updateTable();
        }
        updateBtnsEnabledState();
    
    
}

    private javax.swing.JButton addAllBtn;
    private javax.swing.JButton addBtn;
    private javax.swing.JPanel availabePanel;
    private javax.swing.JLabel availableChannelsLabel;
    /**
     * Declared as JPanel but assigned a RenratorJTablePanel in initComponents; initData keeps
     * typed references in showAvailableTablePanel and showSelectedTablePanel.
     */
    private javax.swing.JPanel availableTablePanel;
    private javax.swing.JPanel btnPanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton removeAllBtn;
    private javax.swing.JButton removeBtn;
    private javax.swing.JLabel selectedLabel;
    private javax.swing.JPanel selectedPanel;
    private javax.swing.JPanel selectedTablePanel;

    /**
     * Models for the left table (derived channels still available) and the right table
     * (black-listed channels). Each holds a copy of a working list, which updateTable replaces.
     */
    private CisMobileNodeScanListTableModel availableTableModel;
    private CisMobileNodeScanListTableModel selectedTableModel;
    private RenratorJTablePanel showAvailableTablePanel;
    private RenratorJTablePanel showSelectedTablePanel;

    private static String HELP_TOPIC_ID = "mobile_node_scanlist";
    
    /**
     * The ori lists keep the channels as loaded and are only read after initData; the new lists
     * are the working state that the buttons edit. doOk compares the two black lists, and the
     * remove handlers check oriDerivedList to decide whether an entry returns to the available
     * table.
     */
    private LinkedList<RadioConfigItem> oriDerivedList = new LinkedList<RadioConfigItem>();
    private LinkedList<RadioConfigItem> newDerivedList = new LinkedList<RadioConfigItem>();
    private LinkedList<RadioConfigItem> oriBlackList = new LinkedList<RadioConfigItem>();
    private LinkedList<RadioConfigItem> newBlackList = new LinkedList<RadioConfigItem>();
    
    private CisNode cisNode = null;
    private CisHotspotGlobalConfig gc = null;
   
    /**
     * A table row for one mode and channel pair, with its stored display strings. It does not
     * override equals, so contains and remove on the panel's lists match only the exact instance
     * created in initData.
     */
    public class RadioConfigItem {
        
        public RadioConfigItem(byte mode,short channel) {
            this.mode = mode;
            this.channel = channel;
        }
        
        public void setModel(CisMobileNodeScanListTableModel model) {
            this.model = model;
        }

        private CisMobileNodeScanListTableModel model;
        private byte mode;
        private short channel;
        private String modeString;
        private String channelString;
        
        public byte getMode() {
            return mode;
        }

        public void setMode(byte mode) {
            this.mode = mode;
        }

        public short getChannel() {
            return channel;
        }

        public void setChannel(short channel) {
            this.channel = channel;
        }

        public String getModeString() {
            return modeString;
        }

        public void setModeString(String modeString) {
            this.modeString = modeString;
        }
        
        public String getChannelString() {
            return channelString;
        }

        public void setChannelString(String channelString) {
            this.channelString = channelString;
        }
    }

    /**
     * Applies the working black list to the node. It first removes each originally black-listed
     * channel missing from newBlackList, then adds each entry missing from the original, so
     * unchanged channels cause no call. Example: original {A, B} and working {B, C} remove A and
     * add C. It then sets config to this node and configMeshId to the current controller id, and
     * returns true.
     */
    @Override
    public boolean doOk(Object o) {
        for(int j = 0; j < oriBlackList.size(); j++) {
            RadioConfigItem rci = oriBlackList.get(j);
            if(!newBlackList.contains(rci)) {
                cisNode.getCisSysConfig().getCisHotspotGlobalConfig().removeBlackScanChannel(rci.getMode(), rci.getChannel());
            }
        }
        for(int j = 0; j < newBlackList.size(); j++) {
            RadioConfigItem rci = newBlackList.get(j);
            if(!oriBlackList.contains(rci)) {
                cisNode.getCisSysConfig().getCisHotspotGlobalConfig().addBlackScanChannel(rci.getMode(), rci.getChannel());
            }
        }
        
        config = cisNode;
        configMeshId = NmsView.getInstance().getCurrentCtrlId();
        return true;
    }

    /**
     * Nothing needs undoing, since edits live only in the working lists until doOk runs.
     */
    @Override
    public void doCancel(Object o) {
    }

    @Override
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }
    
    /**
     * Opens the panel, built around a new CisNode, in a modal ConfigDialog on the event dispatch
     * thread.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new ConfigDialog(new javax.swing.JFrame(), 
                                             true, 
                                             "Scan List For Mobile Nodes", 
                                             new CisMobileNodeScanListPanel(new CisNode()), 
                                             null).setVisible(true);
            }
        });
    }
}
