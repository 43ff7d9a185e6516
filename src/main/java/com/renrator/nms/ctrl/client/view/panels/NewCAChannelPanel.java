/*
 * Builds a Swing panel that defines a channel-assignment group for a set of access points on one
 * controller, then commits it. getApChannelBounds gathers the channels each loaded AP radio can
 * use into a map from mode name to channels. That map is flattened into two-column rows for the
 * available table, and the user moves rows into a second selected map and table, with at most
 * twelve selected in total. Public-safety modes are listed by frequency label, and pscMap turns
 * those labels back into channel numbers. save validates, asks for confirmation, builds an
 * ApGroupCAInfo from the text field, radio buttons and selected map, stores it in the controller
 * node's configuration and sends the node over RMI. The AP map must be set before initData runs,
 * and both the constructor and setSelectedApArray set it first.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ApWideConfigPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.ctrl.client.model.ApCaGroupModeChannelTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.RadioModeTable;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * All editing state lives in the two mode-to-channel maps declared at the end of the class. The
 * tables only display new arrays that are flattened from those maps after each change.
 */
public class NewCAChannelPanel extends JPanel implements  ControllerTlvConstants, Disposable, OkCancelInterface
{

    private static NewCAChannelPanel instance = null;

    /**
     * selectedApAry maps AP serial strings to their nodes. A null node marks an AP whose
     * configuration is not loaded; that AP is listed in apsNotLoadedList and adds no channels.
     * state chooses which CA state radio button starts selected.
     */
    public NewCAChannelPanel(ControllerNode ctrlNode, HashMap<String,ApNode> selectedApAry, String groupName, boolean state)
    {

        // The mode-name-to-code table is static and is reloaded on every construction. save needs
        // it to turn a selected mode name back into the numeric code sent to the controller.
        rmHashMap = RadioModeTable.getRmHashMap();
        this.ctrlNode = ctrlNode;
        this.selectedApAry = selectedApAry;
        // Keeps a static reference to the newest panel until dispose clears it.
        staticPanel = this;

        // The table models are built before initComponents because it passes them to the
        // RenratorJTablePanel constructors. Field initializers have already run, so
        // availableChannelModeMaps is an empty map here and both tables start with no rows until
        // initData fills them.
        availableChannelTableModel = new ApCaGroupModeChannelTableModel(getAvailableChannelArray());
        selectedChannelTableModel = new ApCaGroupModeChannelTableModel(getSelectedChannelArray());

        initComponents();

        // initComponents declares the table panels as JPanel, so they are cast back here. The cast
        // gives access to the table and sorter that the Add and Remove handlers use.
        castAvailablePanel = (RenratorJTablePanel)availableChannelTablePanel;
        castAvailablePanel.setAutoRefresh(true);
        castAvailablePanel.setColumnWidthAndTooltips();
        // Multiple-interval selection lets one click of Add or Remove move several rows, including
        // rows that are not adjacent.
        castAvailablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        castSelectedPanel = (RenratorJTablePanel)selectedChannelTablePanel;
        castSelectedPanel.setAutoRefresh(true);
        castSelectedPanel.setColumnWidthAndTooltips();
        castSelectedPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Both fields must be set before initData, which copies them into the name field and the
        // radio buttons.
        this.groupName = groupName;
        this.state = state;
        initData();
    }



    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {//GEN-BEGIN:initComponents
        // The name and state rows go at the top (BorderLayout NORTH). The centre holds a one-row
        // grid of three equal cells: the available table, the Add and Remove buttons, and the
        // selected table.
        java.awt.GridBagConstraints gridBagConstraints;

        caStateBtnGroup = new javax.swing.ButtonGroup();
        tablePanel = new javax.swing.JPanel();
        availableChannelPanel = new javax.swing.JPanel();
        availableChannelLabel = new javax.swing.JLabel();
        availableChannelTablePanel = new RenratorJTablePanel(availableChannelTableModel);
        tableBtnPanel = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        addChannelBtn = new javax.swing.JButton();
        removeChannelBtn = new javax.swing.JButton();
        selectedChannelPanel = new javax.swing.JPanel();
        selectedChannelLabel = new javax.swing.JLabel();
        selectedChannelTablePanel = new RenratorJTablePanel(selectedChannelTableModel);
        inputPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        grpNameTextField = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        apCaStateLabel = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        caStateEnableBtn = new javax.swing.JRadioButton();
        caStateDisableBtn = new javax.swing.JRadioButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // Integer.MAX_VALUE in both directions leaves growth unlimited by this component, and the
        // preferred size of 680 by 330 sets the starting size.
        setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        setPreferredSize(new java.awt.Dimension(680, 330));
        setLayout(new java.awt.BorderLayout());

        // GridLayout(1, 0) means one row with as many columns as there are added components, here
        // three, all of equal width.
        tablePanel.setLayout(new java.awt.GridLayout(1, 0));

        availableChannelPanel.setLayout(new java.awt.BorderLayout());

        availableChannelLabel.setText(ControllerGuiUtils.getBundleString("Available_Channels"));
        availableChannelPanel.add(availableChannelLabel, java.awt.BorderLayout.NORTH);

        availableChannelTablePanel.setLayout(new javax.swing.BoxLayout(availableChannelTablePanel, javax.swing.BoxLayout.LINE_AXIS));

        availableChannelPanel.add(availableChannelTablePanel, java.awt.BorderLayout.CENTER);

        tablePanel.add(availableChannelPanel);

        tableBtnPanel.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.GridBagLayout());

        addChannelBtn.setText(ControllerGuiUtils.getBundleString("Add ==>"));
        addChannelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addChannelBtnActionPerformed(evt);
            }
        });

        // Add sits in row 0 and Remove in row 1 of the same grid-bag column. HORIZONTAL fill
        // stretches both buttons to the column's width, which is the width of the wider button.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel5.add(addChannelBtn, gridBagConstraints);

        removeChannelBtn.setText(ControllerGuiUtils.getBundleString("<== Remove"));
        removeChannelBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeChannelBtnActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel5.add(removeChannelBtn, gridBagConstraints);

        tableBtnPanel.add(jPanel5, java.awt.BorderLayout.CENTER);

        tablePanel.add(tableBtnPanel);

        selectedChannelPanel.setLayout(new java.awt.BorderLayout());

        selectedChannelLabel.setText(ControllerGuiUtils.getBundleString("Selected_Channels"));
        selectedChannelPanel.add(selectedChannelLabel, java.awt.BorderLayout.NORTH);

        selectedChannelTablePanel.setLayout(new javax.swing.BoxLayout(selectedChannelTablePanel, javax.swing.BoxLayout.LINE_AXIS));
        selectedChannelPanel.add(selectedChannelTablePanel, java.awt.BorderLayout.CENTER);

        tablePanel.add(selectedChannelPanel);

        add(tablePanel, java.awt.BorderLayout.CENTER);

        inputPanel.setLayout(new javax.swing.BoxLayout(inputPanel, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel1.setText(ControllerGuiUtils.getBundleString("AP_CA_Group_Name_:"));
        jPanel1.add(jLabel1);

        grpNameTextField.setColumns(20);
        // The name field is display-only. Its text comes from the constructor or setGroupName, and
        // save reads it back as the group name and as the map key.
        grpNameTextField.setEnabled(false);
        jPanel1.add(grpNameTextField);

        inputPanel.add(jPanel1);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        apCaStateLabel.setText(ControllerGuiUtils.getBundleString("AP_CA_State_:"));
        jPanel2.add(apCaStateLabel);

        caStateBtnGroup.add(caStateEnableBtn);
        caStateEnableBtn.setText(ControllerGuiUtils.getBundleString("Enable"));
        // Both state buttons are disabled, so the CA state changes only through setState. The
        // ButtonGroup keeps exactly one button selected once setState has run.
        caStateEnableBtn.setEnabled(false);
        jPanel3.add(caStateEnableBtn);

        caStateBtnGroup.add(caStateDisableBtn);
        caStateDisableBtn.setText(ControllerGuiUtils.getBundleString("Disable"));
        caStateDisableBtn.setEnabled(false);
        jPanel3.add(caStateDisableBtn);

        jPanel2.add(jPanel3);

        inputPanel.add(jPanel2);

        add(inputPanel, java.awt.BorderLayout.NORTH);

    }//GEN-END:initComponents

    /**
     * Moves each chosen available row into the selected map, stopping once twelve channels are
     * selected. Rows are read through the sorter's modelIndex because the visible order can differ
     * from the model order. The models are refreshed only after the loop, so every index read
     * inside the loop still points at the same row.
     */
    private void addChannelBtnActionPerformed(ActionEvent evt)                                              
    {
        int[] selectedRows = castAvailablePanel.getTable().getSelectedRows();
        ArrayList<String> selected = new ArrayList<String>();

        // With no rows chosen the array is empty, so the loop runs zero times and both tables are
        // simply refreshed.
        if (selectedRows == null)
        {
            JOptionPane.showMessageDialog(this,ControllerGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_Channels'_list."),  ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);

        } else {
            // The limit is checked before every row, so a selection that would pass twelve is cut
            // off part way. With 11 channels already selected and three rows chosen, the first row
            // is moved. The next check then counts 12, shows the message and ends the loop, and
            // the other two rows stay available.
            for (int i = 0; i < selectedRows.length && !isChannelLimitExceeded(); i++)
            {
                int selIndex = castAvailablePanel.getSorter().modelIndex(selectedRows[i]);
                String mode = availableChannelTableModel.getValueAt(selIndex,0).toString();
                String channel = availableChannelTableModel.getValueAt(selIndex,1).toString();

                ArrayList<String> channelArry = availableChannelModeMaps.get(mode);
                // A mode key is removed once its list empties, so neither map holds an empty list.
                // isValidInput relies on this when it treats a non-empty selected map as at least
                // one channel chosen.
                channelArry.remove(channel);

                // The selected list for a mode is created the first time a channel of that mode is
                // added.
                if(selectedChannelModeMaps.get(mode) == null)
                {
                    selectedChannelModeMaps.put(mode,new ArrayList<String>());
                }
                selectedChannelModeMaps.get(mode).add(channel);

                if(channelArry.size() <= 0)
                {
                    availableChannelModeMaps.remove(mode);
                }
            }

            updateAvailableChannelList();
            updateSelectedChannelList();
        }

    }                                      

    /**
     * Works like the Add handler in reverse: each chosen selected row goes back to the end of its
     * mode's available list, and there is no limit to check. Because channels are appended, a
     * removed channel reappears after the ones still listed for that mode, not in its first
     * position.
     */
    private void removeChannelBtnActionPerformed(ActionEvent evt)                                                 
    {
        int[] selectedRows = castSelectedPanel.getTable().getSelectedRows();

        if (selectedRows == null)
        {
            JOptionPane.showMessageDialog(this,ControllerGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_Channels'_list."),  ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);

        } else {
            for (int i = 0; i < selectedRows.length; i++)
            {
                int selIndex = castSelectedPanel.getSorter().modelIndex(selectedRows[i]);
                String mode = selectedChannelTableModel.getValueAt(selIndex,0).toString();
                String channel = selectedChannelTableModel.getValueAt(selIndex,1).toString();

                ArrayList<String> channelArry = selectedChannelModeMaps.get(mode);
                // remove drops the first equal string. mergeAvailableChannels keeps each channel
                // at most once per mode across both maps, so that first match is the only copy.
                channelArry.remove(channel);

                if(availableChannelModeMaps.get(mode) == null)
                {
                    availableChannelModeMaps.put(mode,new ArrayList<String>());
                }

                availableChannelModeMaps.get(mode).add(channel);

                if(channelArry.size() <= 0)
                {
                    selectedChannelModeMaps.remove(mode);
                }
            }

            updateAvailableChannelList();
            updateSelectedChannelList();
        }

    }

    /**
     * Counts the selected channels across every mode and reports whether the total has reached
     * MAX_CHANNELS_ALLOWED. It shows the limit message itself whenever it returns true, so each
     * call that hits the limit produces one dialog. The Add loop stops after the first such call.
     */
    private boolean isChannelLimitExceeded()
    {
        int valueSize = 0;

        for (Iterator<ArrayList<String>> iterator = selectedChannelModeMaps.values().iterator(); iterator.hasNext();)
        {
            valueSize += iterator.next().size();
        }

       if (valueSize >= MAX_CHANNELS_ALLOWED)
        {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("The_selected_channels_can_not_exceed_the_limit_of_12."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }

        return valueSize >= MAX_CHANNELS_ALLOWED;


    }

    /**
     * Returns false when validation or the commit fails. Returns true after a successful commit
     * and also when the user answers No to either confirmation; in the No case nothing is stored
     * or sent.
     */
    public boolean save()
    {
        if (!isValidInput())
        {
            return false;
        }

        // The warning is built from four bundle strings joined by line breaks, then a blank line
        // and the question whether to continue.
        int answer = JOptionPane.showConfirmDialog(this,ControllerGuiUtils.getBundleString("The_access_points_have_been_switched_to_auto_channel_assignment_mode,_and_channel_assignment")+"\n"+
                                                    ControllerGuiUtils.getBundleString("optimization_will_be_executed_to_assign_frequencies_to_access_points_which_do_not_have_channel")+"\n"+
                                                    ControllerGuiUtils.getBundleString("override_set._Running_this_algorithm_may_take_several_minutes_and_configuration_changes_on_the_access_points_will_be")+"\n"+
                                                    ControllerGuiUtils.getBundleString("temporarily_disabled_during_this_time.")+"\n\n"+
                                                    Utils.getBundleString("Do_you_wish_to_continue?"), ControllerGuiUtils.getBundleString("Channel_Assignment_Optimization_Will_Be_Run"), JOptionPane.YES_NO_OPTION);

        if(answer != JOptionPane.YES_OPTION)
        {
            return true;
        }

        // getApChannelBounds fills apsNotLoadedList with the serials whose node was null. Those
        // APs are still written into the group below, but they added no channels.
        if(apsNotLoadedList.size() > 0)
        {
            answer = JOptionPane.showConfirmDialog(this,ControllerGuiUtils.getBundleString("Following_APs") +"\n"+ apsNotLoadedList.toString()+"\n"+ ControllerGuiUtils.getBundleString("are_not_in_Managed_State.")+"\n"+Utils.getBundleString("Do_you_wish_to_continue?"), ControllerGuiUtils.getBundleString("Channel_Assignment_Optimization_Will_Be_Run"), JOptionPane.YES_NO_OPTION);
            if(answer != JOptionPane.YES_OPTION)
                return true;
        }

        // Enable maps to 1 and Disable to 0.
        byte caState = caStateEnableBtn.isSelected()?(byte)1:(byte)0;

        // The serial array follows the HashMap's key iteration order, which is not guaranteed.
        String[] apSerial = new String[selectedApAry.size()];
        int i = 0;

        for (Iterator<String> iterator = selectedApAry.keySet().iterator(); iterator.hasNext();)
        {
            String apSerialStr = iterator.next();
            apSerial[i] = apSerialStr;
            i++;
        }

        ApGroupCAInfo caInfo = new ApGroupCAInfo();

        caInfo.setApGroupName(grpNameTextField.getText());
        caInfo.setCaState(caState);
        // The AP count is narrowed to short for the group record.
        caInfo.setNumAps((short)selectedApAry.size());
        caInfo.setApSerialArr(apSerial);

        // Entries are written in map order, and i counts across all modes, so it ends as the total
        // number of selected channels. For example, two modes holding three and two channels fill
        // entries 0 to 4, and numChan becomes 5. Twelve is the most the Add handler allows.
        if (selectedChannelModeMaps.size() > 0)
        {
            i = 0;

            for (Iterator<String> iterator = selectedChannelModeMaps.keySet().iterator(); iterator.hasNext();)
            {
                String modeString = iterator.next();
                // The mode name is turned back into its numeric code through the static mode
                // table, then widened to short for the entry.
                short mode = (short)(rmHashMap.get(modeString).byteValue());

                Short channel = -1;
                int idx;


                for (idx = 0; idx < selectedChannelModeMaps.get(modeString).size(); idx++)
                {
                    // Public-safety channels are listed by frequency label, so the label is looked
                    // up in pscMap to recover the channel number. Other modes store the number as
                    // decimal text, which is parsed directly.
                    if(ApRadioConfig.isPublicSafetyWirelessMode((byte)mode))
                    {
                        channel = getChannelFromFormatedString(selectedChannelModeMaps.get(modeString).get(idx),(int)mode);
                    }
                    else
                    {
                         channel = Short.parseShort(selectedChannelModeMaps.get(modeString).get(idx));
                    }

                    caInfo.getModeChanList()[i].setChannel(channel);
                    caInfo.getModeChanList()[i].setMode(mode);
                    i++;
                }
            }
        }

        caInfo.setNumChan(i);
        // The group is stored under its name, so saving a group whose name already exists replaces
        // that entry in the map.
        ctrlNode.getControllerSysConfig().getApGroupCAMap().put(grpNameTextField.getText(), caInfo);

        // Every AP in the group has its entry removed from the controller's channel allocation
        // result map before the node is sent.
        for (Iterator<String> iterator = selectedApAry.keySet().iterator(); iterator.hasNext();)
        {
            String string = iterator.next();

            if(ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getApResult().containsKey(string))
            {
                ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getApResult().remove(string);
            }
        }

        try
        {
            ControllerNode controllerNode = ctrlNode;
            int ctrlId = controllerNode.getCtrlId();
            // The whole controller node, carrying the new group and the trimmed allocation
            // results, is sent in one RMI call.
            ControllerResult ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject().setControllerNode(RenratorUtil.getClientId(), ctrlId, controllerNode);

            // When the node write succeeds, ctrlCommitResult is then replaced by the result of the
            // manager write. The failure check below therefore reports whichever of the two writes
            // ran last.
            if(ctrlCommitResult.getReturnStatus())
            {
            //update the controller's IP address in the controller mgr
                ControllerMgr controllerMgr = NmsRmiUtil.getRmiRemoteObject().getControllerInfoMgr(RenratorUtil.getClientId());

                for(Iterator<ControllerInfo> itr = controllerMgr.values().iterator(); itr.hasNext(); )
                {
                    ControllerInfo ctrlInfo = itr.next();

                    if(ctrlInfo.getCUniqueId() == controllerNode.getCUniqueId())
                    {
                        int ipAddress = controllerNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlIpAddr();
                        ctrlInfo.setIpAddress(ipAddress);
                        break;
                    }
                }

                ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject().setControllerMgr(RenratorUtil.getClientId(), controllerMgr);
            }

            // The node is fetched again after the writes, whether or not they succeeded.
            controllerNode = NmsRmiUtil.getRmiRemoteObject().getControllerNode(RenratorUtil.getClientId(),controllerNode.getCtrlId(),controllerNode.getCUniqueId(),false);

            if(!ctrlCommitResult.getReturnStatus())
            {
                JOptionPane.showMessageDialog(this, ctrlCommitResult.getReturnMessage(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            // Any failure from the RMI calls, including the reload, is logged and shown to the
            // user, and save returns false.
            Debug.error(e);
            JOptionPane.showMessageDialog(this, e.getMessage(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }


    /**
     * Copies the name and state into the controls, collects channels from the current AP map, then
     * rebuilds both tables from the maps. getApChannelBounds only adds to the available map and to
     * apsNotLoadedList. A second call without clearing them first, as setSelectedApArray does,
     * keeps the earlier entries.
     */
    private void initData()
    {
        grpNameTextField.setText(groupName);
        setState(state);
        getApChannelBounds();

        updateAvailableChannelList();
        updateSelectedChannelList();
    }

    private void updateAvailableChannelList()
    {
        availableChannelTableModel.updateTable(getAvailableChannelArray());
    }

    private void updateSelectedChannelList()
    {
        selectedChannelTableModel.updateTable(getSelectedChannelArray());
    }

    /**
     * Flattens the available map into rows of {mode name, channel}, sizing the array by first
     * summing every list. Rows for one mode are contiguous, but the order of modes follows HashMap
     * iteration. For example, {M1=[1,6], M2=[36]} gives three rows. An empty map gives a zero-row
     * array, which is what both tables receive at construction.
     */
    private String[][] getAvailableChannelArray()
    {
        String[][] channelArray = new String[0][2];

        if(availableChannelModeMaps == null)
        {
            getApChannelBounds();
        }

        if(availableChannelModeMaps != null)
        {
            int valueSize = 0;

            for (Iterator<ArrayList<String>> iterator = availableChannelModeMaps.values().iterator(); iterator.hasNext();)
            {
                valueSize += iterator.next().size();
            }

            channelArray = new String[valueSize][2];

            String mode;
            int index = 0;

            for (Iterator<String> iterator = availableChannelModeMaps.keySet().iterator(); iterator.hasNext();)
            {
                mode = iterator.next();

                for (int i = 0; i < availableChannelModeMaps.get(mode).size(); i++)
                {
                    channelArray[index][0] = mode;
                    channelArray[index][1] = availableChannelModeMaps.get(mode).get(i);
                    index++;
                }
            }
        }

        return channelArray;
    }

    /**
     * Applies the same flattening to the selected map. The number of rows equals the total that
     * isChannelLimitExceeded counts.
     */
    private String[][] getSelectedChannelArray()
    {
        String[][] channelArray = new String[0][2];

        if(selectedChannelModeMaps != null)
        {
            int valueSize = 0;

            for (Iterator<ArrayList<String>> iterator = selectedChannelModeMaps.values().iterator(); iterator.hasNext();)
            {
                valueSize += iterator.next().size();
            }

            channelArray = new String[valueSize][2];

            String mode;
            int index = 0;

            for (Iterator<String> iterator = selectedChannelModeMaps.keySet().iterator(); iterator.hasNext();)
            {
                mode = iterator.next();

                for (int i = 0; i < selectedChannelModeMaps.get(mode).size(); i++)
                {
                    channelArray[index][0] = mode;
                    channelArray[index][1] = selectedChannelModeMaps.get(mode).get(i);
                    index++;
                }
            }
        }

        return channelArray;
    }

    /**
     * Each radio of each loaded AP adds channels. A radio in a fixed mode adds the sorted channel
     * list for that mode. A radio in AUTO mode adds the channels of every mode its capability list
     * reports for that interface. Public-safety modes go through populateChannelNumsWithFrequency
     * so they are listed by frequency label. One try covers the whole loop, so an exception on one
     * AP is logged and the APs after it are not examined.
     */
    private void getApChannelBounds()
    {
        try
        {
            for (Iterator<String> iterator = selectedApAry.keySet().iterator(); iterator.hasNext();)
            {
                String apSerialStr = iterator.next();
                long apSerial = ConfigCpeExecuteUtil.getApSerialNoInt(apSerialStr);

                ApNode apNode = selectedApAry.get(apSerialStr);

                // A null node means the AP's configuration is not loaded, so its serial is
                // recorded for the warning in save instead.
                if(apNode != null)
                {
                    for (byte ifIdx = 0; ifIdx < apNode.getApSysConfig().getNumRadios(); ifIdx++)
                    {
                        ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIdx);

                        int autoChannel = radioCfg.getAutoChannel();

                        byte mode = radioCfg.getWirelessMode();
                        String modeString = RadioModeTable.getRadioModeString(mode);

                        // The AUTO case is chosen by the mode name, compared without regard to
                        // case, rather than by the numeric code.
                        if(!modeString.equalsIgnoreCase("AUTO"))
                        {
                            ArrayList<Integer> channels = getChannelsForMode(ifIdx, mode, apNode);

                            if(ApRadioConfig.isPublicSafetyWirelessMode(mode))
                            {
                                populateChannelNumsWithFrequency(channels,mode);
                            }
                            else
                            {
                                // Channels outside the public-safety modes are stored as decimal
                                // text, which save and isValidInput parse back with
                                // Short.parseShort.
                                Iterator itr = channels.iterator();
                                ArrayList<String> channelStr = new ArrayList<String>();

                                while(itr.hasNext())
                                {
                                    channelStr.add(""+itr.next());
                                }

                                mergeAvailableChannels(modeString,channelStr);
                            }

                        }
                        else
                        {
                            // In AUTO mode the capability lists are used as reported, without the
                            // sort that getChannelsForMode applies.
                            for (Iterator it = apNode.getApSysConfig().getApRmCl().getRadioMode(ifIdx).iterator(); it.hasNext();)
                            {
                                byte radioMode = ((Byte)(it.next())).byteValue();

                                // radio modes 1 and 7 are not offered for channel assignment
                                if((radioMode == (byte)1) ||  (radioMode == (byte)7))
                                {
                                    continue;
                                }

                                modeString = RadioModeTable.getRadioModeString(radioMode);

                                if(ApRadioConfig.isPublicSafetyWirelessMode(radioMode))
                                {
                                    ArrayList<Integer> channels = apNode.getApSysConfig().getApRmCl().getChannel(ifIdx, radioMode);
                                    populateChannelNumsWithFrequency(channels,radioMode);
                                }
                                else
                                {
                                    ArrayList<String> channelStr = new ArrayList<String>();

                                    for (Iterator itr = apNode.getApSysConfig().getApRmCl().getChannel(ifIdx, radioMode).iterator(); itr.hasNext();)
                                    {
                                        channelStr.add(itr.next().toString());
                                    }

                                    mergeAvailableChannels(modeString,channelStr);
                                }
                            }
                        }
                    }
                }
                else
                {
                     apsNotLoadedList.add(apSerialStr);
                }
            }
        }
        catch(Exception e)
        {
            Debug.error(e);
        }
    }

     /**
      * Returns the radio's channels for the given mode in ascending order, or an empty list for
      * mode 8. Collections.sort reorders the list it is given, here the list returned by
      * getChannel.
      */
     public ArrayList<Integer> getChannelsForMode(byte ifIndex, byte radioMode, ApNode apNode)
    {
        ArrayList<Integer> channel = new ArrayList<Integer>();

        // radio mode 8 yields no channel list
        if(radioMode != 8)
        {
            channel = apNode.getApSysConfig().getApRmCl().getChannel(ifIndex, radioMode);
            Collections.sort(channel);
        }

        return channel;
    }

    /**
     * Turns each channel number into the label from ApWideConfigPanel.getFrequencyInfo and records
     * label and mode in pscMap so save can recover the number. The key is the label, a hyphen and
     * the mode's decimal value; for example, label L with mode 9 gives "L-9". The labels are then
     * merged under the mode's name like any other channels.
     */
    public void populateChannelNumsWithFrequency(ArrayList<Integer> channels, byte mode)
    {
        Iterator<Integer> itr = channels.iterator();
        ArrayList<String> channelList = new ArrayList<String>();

        while(itr.hasNext())
        {
            int channelNum = itr.next().intValue();
            String channelStr = ApWideConfigPanel.getFrequencyInfo(channelNum);
            channelList.add(channelStr);
            pscMap.put(channelStr+"-"+mode,channelNum);
        }

        mergeAvailableChannels(RadioModeTable.getRadioModeString(mode),channelList);
    }

    /**
     * Appends each channel that is not already in the mode's available or selected list, creating
     * the available list when first needed. Each channel therefore appears once per mode,
     * whichever AP reports it, and selected channels stay out of the available table. For example,
     * if one AP reports 1, 6, 11 and another reports 6, 11, 36 while 6 is selected, the available
     * list becomes 1, 11, 36.
     */
    private void mergeAvailableChannels(String modeString, ArrayList<String> channels)
    {
        ArrayList<String> available = availableChannelModeMaps.get(modeString);
        ArrayList<String> selected = selectedChannelModeMaps.get(modeString);

        for (String channel : channels)
        {
            if((available == null || !available.contains(channel)) && (selected == null || !selected.contains(channel)))
            {
                if(available == null)
                {
                    available = new ArrayList<String>();
                    availableChannelModeMaps.put(modeString,available);
                }
                available.add(channel);
            }
        }
    }

    /**
     * Reverses the pscMap entry made in populateChannelNumsWithFrequency. The mode arrives as an
     * int, and its decimal text matches the key built from the byte code. If no entry exists, get
     * returns null and unboxing it throws NullPointerException.
     */
    private short getChannelFromFormatedString(String channelStr,int mode)
    {
        return pscMap.get(channelStr+"-"+mode).shortValue();
    }

    /**
     * First checks, in order, that the group name is not blank, that the AP map is not empty, and
     * that at least one channel is selected. Each failure shows a message and returns false. It
     * then checks each loaded AP radio for at least one supported channel among the selected
     * channels of the matching mode. APs with no match are collected, and the user decides whether
     * to go on.
     */
    private boolean isValidInput()
    {
        String caGrpName = grpNameTextField.getText();

        // Because of trim, a name made only of spaces counts as blank.
        if(caGrpName == null || caGrpName.trim().equals(""))
        {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("AP_CA_Group_Name_cannot_be_blank._Please_enter_a_AP_CA_Group_Name."),  ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        else if(selectedApAry.size() <= 0)
        {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_select_an_AP_to_be_added_to_this_Group_from_the_'AP's_Available_List'."),  ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        else if(selectedChannelModeMaps.size() <= 0)
        {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_select_a_Channel_to_be_added_to_this_Group_from_the_'Available_Channels_List'."),  ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        else
        {
            StringBuffer channelsRequiredAPStringBuffer = new StringBuffer();
            for (Iterator<String> iterator = selectedApAry.keySet().iterator(); iterator.hasNext();)
            {

                String apSerialStr = iterator.next();
                ApNode apNode = selectedApAry.get(apSerialStr);

                if(apNode != null)
                {
                    for (byte ifIdx = 0; ifIdx < apNode.getApSysConfig().getNumRadios(); ifIdx++)
                    {
                        ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIdx);

                        byte mode = radioCfg.getWirelessMode();
                        String modeString = RadioModeTable.getRadioModeString(mode);

                        // For a radio in a fixed mode, only the selected channels of that one mode
                        // count. For example, a radio in mode M that supports 1, 6 and 11, with
                        // only 36 selected for M, has no match, so its AP is listed.
                        if(!modeString.equalsIgnoreCase("AUTO"))
                        {
                            ArrayList<Integer> channelsFromAp = getChannelsForMode(ifIdx, mode, apNode);
                            ArrayList<Integer> selectedChannels = new ArrayList<Integer>();

                            ArrayList<String> channelList = selectedChannelModeMaps.get(modeString);

                            if(channelList != null)
                            {
                                Short channel = -1;
                                int idx;

                                for (idx = 0; idx < channelList.size(); idx++)
                                {
                                    // Uses the same label-to-number conversion as save, so the
                                    // comparison below is done on channel numbers.
                                    if(ApRadioConfig.isPublicSafetyWirelessMode(mode))
                                    {
                                        channel = getChannelFromFormatedString(selectedChannelModeMaps.get(modeString).get(idx),(int)mode);
                                    }
                                    else
                                    {
                                         channel = Short.parseShort(selectedChannelModeMaps.get(modeString).get(idx));
                                    }

                                    selectedChannels.add(Integer.valueOf(channel));
                                }
                            }

                            boolean present = false;

                            for (Iterator itr = channelsFromAp.iterator(); itr.hasNext();)
                            {
                                Integer channel = (Integer)itr.next();

                                // One match is enough; the loop keeps running, but present stays
                                // true.
                                if(selectedChannels.contains(channel))
                                {
                                    present = true;
                                }
                            }

                            if(!present)
                            {
                                // A separator goes before every entry except the first, because
                                // the buffer is empty only until the first AP name is added. An AP
                                // with several unmatched radios is listed once per such radio.
                                if(channelsRequiredAPStringBuffer.length() > 1)
                                {
                                    channelsRequiredAPStringBuffer.append(",\n");
                                }

                                channelsRequiredAPStringBuffer.append(apNode.toString());
                            }
                        }
                        else
                        {
                            // For an AUTO radio, the supported channels are the union over all
                            // reported modes except 1 and 7. The selected channels are gathered
                            // from all those modes as well, so a channel selected under one mode
                            // can match a channel supported under another.
                            ArrayList<Integer> channelsFromAp = new ArrayList<Integer>();
                            ArrayList<Integer> selectedChannels = new ArrayList<Integer>();

                            for (Iterator it = apNode.getApSysConfig().getApRmCl().getRadioMode(ifIdx).iterator(); it.hasNext();)
                            {
                                byte radioMode = ((Byte)(it.next())).byteValue();

                                if((radioMode == (byte)1) || (radioMode == (byte)7))
                                {
                                    continue;
                                }

                                modeString = RadioModeTable.getRadioModeString(radioMode);

                                for (Iterator itr = apNode.getApSysConfig().getApRmCl().getChannel(ifIdx, radioMode).iterator(); itr.hasNext();)
                                {
                                    Integer channel = (Integer)itr.next();

                                    if(!channelsFromAp.contains(channel))
                                    {
                                        channelsFromAp.add(channel);
                                    }
                                }

                                ArrayList<String> channelList = selectedChannelModeMaps.get(modeString);

                                if(channelList != null)
                                {
                                    Short channel = -1;
                                    int idx;

                                    for (idx = 0; idx < channelList.size(); idx++)
                                    {
                                        if(ApRadioConfig.isPublicSafetyWirelessMode(radioMode))
                                        {
                                            channel = getChannelFromFormatedString(selectedChannelModeMaps.get(modeString).get(idx),(int)radioMode);
                                        }
                                        else
                                        {
                                             channel = Short.parseShort(selectedChannelModeMaps.get(modeString).get(idx));
                                        }

                                        selectedChannels.add(Integer.valueOf(channel));
                                    }
                                }
                            }

                            boolean present = false;

                            for (Iterator itr = channelsFromAp.iterator(); itr.hasNext();)
                            {
                                Integer channel = (Integer)itr.next();

                                if(selectedChannels.contains(channel))
                                {
                                    present = true;
                                }
                            }

                            if(!present)
                            {
                                if(channelsRequiredAPStringBuffer.length() > 1)
                                {
                                    channelsRequiredAPStringBuffer.append(",\n");
                                }

                                channelsRequiredAPStringBuffer.append(apNode.toString());
                            }
                        }
                    }
                    // The buffer holds every AP listed so far and is tested after each loaded AP's
                    // radios are checked. Answering No makes save return false before anything is
                    // stored.
                    if(channelsRequiredAPStringBuffer.length() > 0)
                    {
                        int result = JOptionPane.showConfirmDialog(this, ApGuiUtils.getBundleString("No_suitable_channel_found_for_the_following_AP(s)")+"\n"+channelsRequiredAPStringBuffer.toString()+"\n"+ApGuiUtils.getBundleString("Channel_Allocation_will_fail_on_these_AP(s)")+ApGuiUtils.getBundleString("Do_you_wish_to_continue?"),ApGuiUtils.getBundleString("No_Suitable_Channel_Found!"), JOptionPane.YES_NO_OPTION);

                        if(result != JOptionPane.YES_OPTION)
                        {
                            return false;
                        }
                    }
                }
            }

            return true;
        }
    }

    /**
     * Reset the singleton instance of this class
     */
    public void dispose()
    {
        // Clears both static references. The instance fields and maps are left as they are.
        staticPanel = null;
        instance = null;
    }

    /**
     * The remaining OkCancelInterface methods return fixed values and do no work here; only save
     * stores and sends the group.
     */
    public int getConfigMeshId()
    {
        return 0;
    }

    public Object getConfig()
    {
        return null;
    }

    public int getDelayTime()
    {
        return 0;
    }

    public void doCancel(Object obj)
    {

    }

    public boolean doOk(Object obj)
    {
       return true;
    }

    /**
     * save and isValidInput read the text field, not this field, so both are updated together.
     */
    public void setGroupName(String groupName)
    {
        this.groupName = groupName;
        grpNameTextField.setText(groupName);
    }

    /**
     * Selecting one button in the ButtonGroup deselects the other, so one state is always shown
     * after this runs. save turns the Enable button's selection into the byte 1 or 0.
     */
    public void setState(boolean state)
    {
        this.state = state;
        if(state)
        {
            caStateEnableBtn.setSelected(true);
        }
        else
        {
            caStateDisableBtn.setSelected(true);
        }
    }

    /**
     * The available channels and apsNotLoadedList are rebuilt from scratch for the new AP set,
     * leaving out channels already selected. The selected channels are kept as they are.
     */
    public void setSelectedApArray(HashMap<String,ApNode> selectedApAry)
    {
        this.selectedApAry = selectedApAry;
        availableChannelModeMaps = new HashMap<String,ArrayList<String>>();
        apsNotLoadedList.clear();
        initData();
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addChannelBtn;
    private javax.swing.JLabel apCaStateLabel;
    private javax.swing.JLabel availableChannelLabel;
    private javax.swing.JPanel availableChannelPanel;
    private javax.swing.JPanel availableChannelTablePanel;
    private javax.swing.ButtonGroup caStateBtnGroup;
    private javax.swing.JRadioButton caStateDisableBtn;
    private javax.swing.JRadioButton caStateEnableBtn;
    private javax.swing.JTextField grpNameTextField;
    private javax.swing.JPanel inputPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JButton removeChannelBtn;
    private javax.swing.JLabel selectedChannelLabel;
    private javax.swing.JPanel selectedChannelPanel;
    private javax.swing.JPanel selectedChannelTablePanel;
    private javax.swing.JPanel tableBtnPanel;
    private javax.swing.JPanel tablePanel;
    // End of variables declaration//GEN-END:variables


    private HashMap<String,ApNode> selectedApAry = new HashMap<String,ApNode>();
    /**
     * Maps each mode name to the channels not yet chosen: decimal text for ordinary modes and
     * frequency labels for public-safety modes. A channel never sits in both this map and the
     * selected map under the same mode.
     */
    private HashMap<String,ArrayList<String>> availableChannelModeMaps = new HashMap<String,ArrayList<String>>();
    /**
     * Maps each mode name to the chosen channels, in the same text forms as the available map. The
     * Add handler keeps it at twelve channels or fewer in total, and setSelectedApArray keeps it
     * unchanged.
     */
    private HashMap<String,ArrayList<String>> selectedChannelModeMaps = new HashMap<String,ArrayList<String>>();
    /**
     * Serials of APs whose node was null when channels were collected; save lists them in its
     * second confirmation.
     */
    private ArrayList<String> apsNotLoadedList = new ArrayList<String>();
    /**
     * Maps the frequency label, a hyphen and the mode code to the channel number. It is filled
     * only for public-safety modes.
     */
    private HashMap<String,Integer> pscMap = new HashMap<String,Integer>();
    private ApCaGroupModeChannelTableModel availableChannelTableModel;
    private ApCaGroupModeChannelTableModel selectedChannelTableModel;
    /**
     * Typed references to the two table panels, set in the constructor after initComponents.
     */
    private RenratorJTablePanel castAvailablePanel;
    private RenratorJTablePanel castSelectedPanel;
    private static NewCAChannelPanel staticPanel = null;
    private ControllerNode ctrlNode;
    /**
     * Maps each mode name to its numeric mode code from RadioModeTable. It is static, so every
     * panel shares it, and each constructor call replaces it.
     */
    private static HashMap<String,Byte> rmHashMap;
    private String groupName;
    private boolean state;

    /**
     * The limit applies to the total across all modes and is checked by isChannelLimitExceeded.
     * The limit message also states twelve, so the two must change together.
     */
    private static final int MAX_CHANNELS_ALLOWED = 12;

}
