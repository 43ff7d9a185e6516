/*
 * A Swing panel for editing which mode and channel pairs a controller's channel-assignment group
 * may use, and for showing that group's assignment status. Two tables are kept: channels the
 * group's AP radios can use, and channels chosen for the group. Each table is backed by a map from
 * mode string to channel strings, and the add and remove buttons move entries between the two maps
 * before both table models are rebuilt. initData loads the saved pairs and status, then derives
 * the available channels from each AP radio, showing public safety channels as frequency strings
 * that pscMap maps back to numbers. save validates the choice, asks for confirmation, writes a new
 * group record into the controller node and commits it over RMI; the static updateStatus refreshes
 * the status label of the most recently built panel until dispose clears it.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.view.panels.ApWideConfigPanel;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.ctrl.client.model.ApCaGroupModeChannelTableModel;
import com.renrator.nms.ctrl.client.util.ControllerActionListenerCollection;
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public class EditCAChannelPanel extends javax.swing.JPanel implements ControllerTlvConstants, Disposable {

    private static EditCAChannelPanel instance = null;
    /**
     * APs of the group, keyed by serial string; a null value marks an AP whose node is not loaded,
     * which getApChannelBounds records in apsNotLoadedList.
     */
    private HashMap<String, ApNode> selectedApAry = new HashMap<String, ApNode>();
    /**
     * Mode string to channel strings offered to the user. getApChannelBounds leaves out channels
     * already in the selected map for the same mode, and add/remove move entries across, so a
     * mode/channel pair sits in at most one of the two maps.
     */
    private HashMap<String, ArrayList<String>> availableChannelModeMaps = new HashMap<String, ArrayList<String>>();
    /**
     * Mode string to channel strings chosen for the group. The add and remove paths drop a mode
     * key once its list is empty, so size() is zero exactly when no channel is selected;
     * isValidInput relies on this.
     */
    private HashMap<String, ArrayList<String>> selectedChannelModeMaps = new HashMap<String, ArrayList<String>>();
    /**
     * Serials of APs whose node was null, shown as a warning in save; setSelectedApArray clears it
     * because getApChannelBounds only appends.
     */
    private ArrayList<String> apsNotLoadedList = new ArrayList<String>();
    // channel number keyed by "<frequency string>-<mode>" for public safety modes
    private HashMap<String, Integer> pscMap = new HashMap<String, Integer>();
    /**
     * Most recently constructed panel, read by the static updateStatus and cleared by dispose.
     */
    private static EditCAChannelPanel staticPanel = null;
    /**
     * Mode string to mode byte, used by save to turn selected-map keys back into mode numbers;
     * reloaded by each constructor call.
     */
    private static HashMap<String, Byte> rmHashMap;
    private String caGroupName = "";
    private ControllerNode ctrlNode;
    /**
     * Saved group record passed in by the caller; initData seeds the selected map from its first
     * getNumChan() mode/channel pairs.
     */
    private ApGroupCAInfo apGrpCaInfo;
    private HashMap<String, ApGroupCAInfo> apCaGroupInfoHash = new HashMap<String, ApGroupCAInfo>();
    private ApNodeCollection apNodeCollection;
    public static final String IN_PROGRESS_STRING = "In Progress";
    public static final String DONE_STRING = "Done";
    public static final String NOT_YET_RUN_STRING = "Not Yet Run";
    /**
     * True when controller-wide channel allocation is off (enable flag 0). initData only sets it
     * for "Ungrouped APs"; for other groups it keeps its earlier value, false on a fresh panel.
     */
    private boolean originalIsManual;
    /**
     * Desired CA state of the group, mirrored in the two radio buttons by setState; save reads the
     * buttons, not this field.
     */
    private boolean state;
    private static final int MAX_CHANNELS_ALLOWED = 12;

    /**
     * Order matters here: both table models are built from the maps before initComponents because
     * the table panels are constructed with them. The available map is still empty at that point,
     * so the tables start empty until initData fills the maps and refreshes the models.
     */
    public EditCAChannelPanel(ControllerNode ctrlNode, String caGroupName, HashMap<String, ApNode> selectedApAry, ApGroupCAInfo apGrpCaInfo, boolean state) {
        rmHashMap = RadioModeTable.getRmHashMap();
        this.ctrlNode = ctrlNode;
        this.caGroupName = caGroupName;
        this.selectedApAry = selectedApAry;
        this.apGrpCaInfo = apGrpCaInfo;
        staticPanel = this;
        instance = this;
        availableChannelTableModel = new ApCaGroupModeChannelTableModel(getAvailableChannelArray());
        selectedChannelTableModel = new ApCaGroupModeChannelTableModel(getSelectedChannelArray());
        initComponents();
        // The same object as availableChannelTablePanel, kept with its concrete type to reach
        // getTable and getSorter; multiple-interval selection lets the add button move several
        // rows at once.
        castAvailablePanel = (RenratorJTablePanel) availableChannelTablePanel;
        castAvailablePanel.setAutoRefresh(true);
        castAvailablePanel.setColumnWidthAndTooltips();
        castAvailablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        castSelectedPanel = (RenratorJTablePanel) selectedChannelTablePanel;
        castSelectedPanel.setAutoRefresh(true);
        castSelectedPanel.setColumnWidthAndTooltips();
        castSelectedPanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        this.state = state;
        // Runs last because it writes into the text field, radio buttons, label and table models
        // created above.
        initData();
    }

    /** Builds the components and layout of the form. */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        caStateBtnGroup = new ButtonGroup();
        tablePanel = new JPanel();
        availableChannelPanel = new JPanel();
        availableChannelLabel = new JLabel();
        // Wraps the model created in the constructor, so that model must exist before this method
        // runs.
        availableChannelTablePanel = new RenratorJTablePanel(availableChannelTableModel);
        tableBtnPanel = new JPanel();
        jPanel5 = new JPanel();
        addChannelBtn = new JButton();
        removeChannelBtn = new JButton();
        selectedChannelPanel = new JPanel();
        selectedChannelLabel = new JLabel();
        selectedChannelTablePanel = new RenratorJTablePanel(selectedChannelTableModel);
        inputPanel = new JPanel();
        jPanel4 = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        grpNameTextField = new JTextField();
        jPanel2 = new JPanel();
        apCaStateLabel = new JLabel();
        jPanel3 = new JPanel();
        caStateEnableBtn = new JRadioButton();
        caStateDisableBtn = new JRadioButton();
        jPanel6 = new JPanel();
        jPanel7 = new JPanel();
        jLabel2 = new JLabel();
        progressLabel = new JLabel();
        jPanel8 = new JPanel();
        restartButton = new JButton();

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setPreferredSize(new Dimension(680, 336));
        setLayout(new BorderLayout());

        tablePanel.setLayout(new GridLayout(1, 0));

        availableChannelPanel.setLayout(new BorderLayout());

        availableChannelLabel.setText(ControllerGuiUtils.getBundleString("Available_Channels"));
        availableChannelPanel.add(availableChannelLabel, BorderLayout.NORTH);

        availableChannelTablePanel.setLayout(new BoxLayout(availableChannelTablePanel, BoxLayout.LINE_AXIS));
        availableChannelPanel.add(availableChannelTablePanel, BorderLayout.CENTER);

        tablePanel.add(availableChannelPanel);

        tableBtnPanel.setLayout(new BorderLayout());

        jPanel5.setLayout(new GridBagLayout());

        addChannelBtn.setText(ControllerGuiUtils.getBundleString("Add ==>"));
        addChannelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                addChannelBtnActionPerformed(evt);
            }
        });
        // The add button sits in row 0 and the remove button in row 1 of the same column;
        // horizontal fill gives both the column width.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel5.add(addChannelBtn, gridBagConstraints);

        removeChannelBtn.setText(ControllerGuiUtils.getBundleString("<== Remove"));
        removeChannelBtn.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                removeChannelBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel5.add(removeChannelBtn, gridBagConstraints);

        tableBtnPanel.add(jPanel5, BorderLayout.CENTER);

        tablePanel.add(tableBtnPanel);

        selectedChannelPanel.setLayout(new BorderLayout());

        selectedChannelLabel.setText(ControllerGuiUtils.getBundleString("Selected_Channels"));
        selectedChannelPanel.add(selectedChannelLabel, BorderLayout.NORTH);

        selectedChannelTablePanel.setLayout(new BoxLayout(selectedChannelTablePanel, BoxLayout.LINE_AXIS));
        selectedChannelPanel.add(selectedChannelTablePanel, BorderLayout.CENTER);

        tablePanel.add(selectedChannelPanel);

        add(tablePanel, BorderLayout.CENTER);

        inputPanel.setLayout(new BorderLayout());

        jPanel4.setLayout(new BoxLayout(jPanel4, BoxLayout.Y_AXIS));

        jPanel1.setLayout(new FlowLayout(FlowLayout.LEFT));

        jLabel1.setText(ControllerGuiUtils.getBundleString("AP_CA_Group_Name_:"));
        jPanel1.add(jLabel1);

        grpNameTextField.setColumns(20);
        // The group name is shown but not editable here; save reads this text as the group's key,
        // so only setGroupName changes it.
        grpNameTextField.setEnabled(false);
        jPanel1.add(grpNameTextField);

        jPanel4.add(jPanel1);

        jPanel2.setLayout(new FlowLayout(FlowLayout.LEFT));

        apCaStateLabel.setText(ControllerGuiUtils.getBundleString("AP_CA_State_:"));
        jPanel2.add(apCaStateLabel);

        caStateBtnGroup.add(caStateEnableBtn);
        caStateEnableBtn.setText(ControllerGuiUtils.getBundleString("Enable"));
        // Both state buttons are disabled, so the user cannot change the CA state on this panel;
        // setState selects one and the button group keeps the other cleared.
        caStateEnableBtn.setEnabled(false);
        jPanel3.add(caStateEnableBtn);

        caStateBtnGroup.add(caStateDisableBtn);
        caStateDisableBtn.setText(ControllerGuiUtils.getBundleString("Disable"));
        caStateDisableBtn.setEnabled(false);
        jPanel3.add(caStateDisableBtn);

        jPanel2.add(jPanel3);

        jPanel4.add(jPanel2);

        inputPanel.add(jPanel4, BorderLayout.CENTER);

        jPanel6.setLayout(new BoxLayout(jPanel6, BoxLayout.Y_AXIS));

        jLabel2.setText(ControllerGuiUtils.getBundleString("Current_CA_Status_:"));
        jPanel7.add(jLabel2);
        jPanel7.add(progressLabel);

        jPanel6.add(jPanel7);

        restartButton.setText(ControllerGuiUtils.getBundleString("Restart_Assignment"));
        restartButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                restartButtonActionPerformed(evt);
            }
        });
        jPanel8.add(restartButton);

        jPanel6.add(jPanel8);

        inputPanel.add(jPanel6, BorderLayout.EAST);

        add(inputPanel, BorderLayout.NORTH);
    }

    /**
     * Moves the chosen rows of the available table into the selected map, one row at a time, under
     * the 12-channel cap.
     */
    private void addChannelBtnActionPerformed(ActionEvent evt) {
        int[] selectedRows = castAvailablePanel.getTable().getSelectedRows();
        ArrayList<String> channelArry;
        ArrayList<String> listOfSelectedChannelsMode = new ArrayList<String>();


        if (selectedRows != null) {
            for (int i = 0; i < selectedRows.length; i++) {
                // Checked before each row, so a multi-row add stops part way. Example: with 10
                // channels selected and 4 rows chosen, rows one and two bring the total to 12, the
                // third check shows the limit message and the loop ends with two rows not moved.
                if(isChannelLimitExceeded()) {
                    break;
                }
                // map row selection to model
                int selected = castAvailablePanel.getSorter().modelIndex(selectedRows[i]);
                // Column 0 holds the mode string and column 1 the channel string, the layout built
                // by getAvailableChannelArray.
                String mode = availableChannelTableModel.getValueAt(selected, 0).toString();
                String channel = availableChannelTableModel.getValueAt(selected, 1).toString();

                // The row came from this map, so the mode key exists; the channel leaves the
                // available list here and joins the selected list below.
                channelArry = availableChannelModeMaps.get(mode);
                channelArry.remove(channel);

                if (selectedChannelModeMaps.get(mode) == null) {
                    selectedChannelModeMaps.put(mode, new ArrayList<String>());
                }
                selectedChannelModeMaps.get(mode).add(channel);


                // Dropping an emptied mode keeps the available map free of empty lists from this
                // path.
                if (channelArry.size() <= 0) {
                    availableChannelModeMaps.remove(mode);

                }

            }
            // The models are rebuilt only after the loop, so the model indexes used above still
            // match the rows the user selected.
            updateAvailableChannelList();
            updateSelectedChannelList();

        } else {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_Channels'_list."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
    }

    /**
     * Mirror of the add path: moves chosen rows from the selected map back to the available map,
     * with no limit check.
     */
    private void removeChannelBtnActionPerformed(ActionEvent evt) {

        int[] selectedRows = castSelectedPanel.getTable().getSelectedRows();

        ArrayList<String> channelArry;

        if (selectedRows != null) {
            for (int i = 0; i < selectedRows.length; i++) {
                // map row selection to model
                int selected = castSelectedPanel.getSorter().modelIndex(selectedRows[i]);
                String mode = selectedChannelTableModel.getValueAt(selected, 0).toString();
                String channel = selectedChannelTableModel.getValueAt(selected, 1).toString();

                // The row came from the selected table, so its mode key is present in the selected
                // map.
                channelArry = selectedChannelModeMaps.get(mode);
                channelArry.remove(channel);

                if (availableChannelModeMaps.get(mode) == null) {
                    availableChannelModeMaps.put(mode, new ArrayList<String>());
                }
                availableChannelModeMaps.get(mode).add(channel);

                // Removing the emptied mode keeps the invariant that selected map size() is zero
                // only when no channel is selected.
                if (channelArry.size() <= 0) {
                    selectedChannelModeMaps.remove(mode);

                }

            }
            updateAvailableChannelList();
            updateSelectedChannelList();

        } else {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_Channels'_list."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return;
        }
    }

    /**
     * Asks for confirmation, then starts channel allocation for this group through the controller
     * action collection.
     */
    private void restartButtonActionPerformed(ActionEvent evt) {
        int answer = JOptionPane.showConfirmDialog(this, ControllerGuiUtils.getBundleString("The_channel_assignment_optimization_algorithm_will_be_executed_to_assign_frequencies_to_access_points") + "\n" + ControllerGuiUtils.getBundleString("which_do_not_have_channel_override_set._Running_this_algorithm_is_time-consuming_and_configuration") + "\n" + ControllerGuiUtils.getBundleString("changes_on_the_access_points_will_be_temporarily_disabled_while_channels_are_calculated.") + "\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), ControllerGuiUtils.getBundleString("Channel_Assignment_Optimization_Will_Be_Run"), JOptionPane.YES_NO_OPTION);
        // Zero is JOptionPane.YES_OPTION; No or closing the dialog returns with nothing started.
        if (answer != 0) {
            return;
        }
        // The label changes to In Progress only when the action call reports true; the enclosing
        // group dialog is closed either way.
        if (ControllerActionListenerCollection.apChannelAllocationActionPerformed(ctrlNode, caGroupName)) {
            progressLabel.setText(IN_PROGRESS_STRING);
        }

        // close the enclosing group dialog, if this panel is shown in one
        if (Utils.getDialog(this) instanceof ControllerGroupDialog) {
            ((ControllerGroupDialog) Utils.getDialog(this)).doClose(1);
        }
    }

    /**
     * Fills the panel in a fixed order: group name and state buttons, the group's saved channels
     * into the selected map, the status label, the restart button, then the available channels and
     * both tables. Any exception is logged and the panel stays as far as it got.
     */
    private void initData() {
        try {
            // Stays -1 when a named group has no progress entry, which keeps the restart button
            // disabled unless allocation is manual.
            byte caProgressState = -1; // -1 not used.
            grpNameTextField.setText(caGroupName);
            setState(state);
            apNodeCollection = RenratorNMS.getRemoteApCollection(0);
            // "Ungrouped APs" is the name used for APs outside any named group; it has no saved
            // channel list to load.
            if (!caGroupName.trim().equals("Ungrouped APs")) {

                // Get the Selected Channel Modes from ChannelArray of the selected AP Group
                // and populate the Selected Channel Panel.
                apCaGroupInfoHash = ctrlNode.getControllerSysConfig().getApGroupCAMap();
                ApGroupCAInfo apGroupCaInfo = apCaGroupInfoHash.get(caGroupName);
                
                // Reads the apGrpCaInfo passed to the constructor. Each pair's mode byte becomes
                // the mode string key, so the pairs fill the selected map grouped by mode.
                for (int j = 0; j < apGrpCaInfo.getNumChan(); j++) {
                    int mode = apGrpCaInfo.getModeChanList()[j].getMode();
                    String modeStr = RadioModeTable.getRadioModeString((byte) mode);
                    int channel = apGrpCaInfo.getModeChanList()[j].getChannel();
                    if (selectedChannelModeMaps.get(modeStr) == null) {
                        selectedChannelModeMaps.put(modeStr, new ArrayList<String>());
                    }
                    String channelStr;
                    // Public safety channels are shown as frequency strings; pscMap records the
                    // string with its mode so save and isValidInput can recover the channel
                    // number.
                    if (ApRadioConfig.isPublicSafetyWirelessMode((byte) mode)) {
                        //Convert channel no to frequency
                        channelStr = ApWideConfigPanel.getFrequencyInfo(channel);
                        pscMap.put(channelStr + "-" + mode, channel);
                    } else {
                        channelStr = "" + channel;
                    }
                    // A pair that repeats in the saved list is added once.
                    if(!selectedChannelModeMaps.get(modeStr).contains(channelStr)) {
                        selectedChannelModeMaps.get(modeStr).add("" + channelStr);
                    }
                }
            }

            // Read CA status Properties.
            String resultString = EditCAChannelPanel.getDisplayFromCaStatus(ctrlNode, caGroupName);
            progressLabel.setText(resultString);
            // check if automatic assignment is enabled
            if (caGroupName.trim().equals("Ungrouped APs")) {
                // Allocation is manual when the controller-wide enable flag is 0.
                originalIsManual = (ctrlNode.getControllerSysConfig().getControllerMiscConfig().getChannelAllocEnable() == 0);
            }
            if (caGroupName.trim().equals("Ungrouped APs")) {
                caProgressState = ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getCaState();
            } else {
                if (ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getCaGrpProgressState().containsKey(caGroupName)) {
                    caProgressState = ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getCaGrpProgressState().get(caGroupName);
                }
            }
            // Restart is enabled when allocation is manual or the progress state is 0. Example: a
            // named group with progress state 2 and originalIsManual false gets a disabled button;
            // state 0 enables it.
            if (caProgressState != 0 && !originalIsManual) {
                restartButton.setEnabled(false);
            } else {
                restartButton.setEnabled(true);
            }

            // Runs after the selected map is filled, because getApChannelBounds leaves out
            // channels that are already selected.
            getApChannelBounds();
            updateAvailableChannelList();
            updateSelectedChannelList();

        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Sums the channels over all modes of the selected map and shows the limit message when the
     * total is 12 or more. Example: two modes holding 7 and 5 channels give 12, so the message
     * appears and true is returned.
     */
    private boolean isChannelLimitExceeded() {
        int valueSize = 0;
        for (ArrayList<String> channels : selectedChannelModeMaps.values()) {
            valueSize += channels.size();
        }
        if(valueSize >= 12) {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("The_selected_channels_can_not_exceed_the_limit_of_12."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
        return valueSize >= 12;
    }

    /**
     * Rebuilds the table model from the map and fires a full data-change event so the table
     * repaints with the new rows.
     */
    private void updateAvailableChannelList() {
        availableChannelTableModel.updateTable(getAvailableChannelArray());
        availableChannelTableModel.fireTableDataChanged();

    }

    private void updateSelectedChannelList() {
        selectedChannelTableModel.updateTable(getSelectedChannelArray());
        selectedChannelTableModel.fireTableDataChanged();
    }

    /**
     * Flattens the available map into rows of [mode, channel]. A first pass counts all channels to
     * size the array, the second fills it. Example: a map of mode A to [1, 6] and mode B to [36]
     * gives three rows: [A,1], [A,6], [B,36].
     */
    private String[][] getAvailableChannelArray() {
        String[][] channelArray = new String[0][2];
        int valueSize;
        int index;
        // The field is assigned a new map by its initializer and by setSelectedApArray, so this
        // branch only runs if it was left null.
        if (availableChannelModeMaps == null) {
            getApChannelBounds();
        }

        if (availableChannelModeMaps != null) {
            System.out.println("*********** TOTAL Channel Model Map Size " + availableChannelModeMaps.size());
            valueSize = 0;
            for (ArrayList<String> channels : availableChannelModeMaps.values()) {
                valueSize += channels.size();
            }
            channelArray = new String[valueSize][2];
            index = 0;
            // Rows follow HashMap iteration order, so mode grouping is kept but the order between
            // modes is unspecified; a table sorter can reorder the view.
            for (String mode : availableChannelModeMaps.keySet()) {
                for (int i = 0; i < availableChannelModeMaps.get(mode).size(); i++) {
                    channelArray[index][0] = mode;
                    channelArray[index][1] = availableChannelModeMaps.get(mode).get(i);
                    index++;
                }
            }
        }
        return channelArray;
    }

    /**
     * Same two-pass flattening as getAvailableChannelArray, applied to the selected map.
     */
    private String[][] getSelectedChannelArray() {
        String[][] channelArray = new String[0][2];
        int valueSize;
        int index;
        if (selectedChannelModeMaps != null) {
            valueSize = 0;
            for (ArrayList<String> channels : selectedChannelModeMaps.values()) {
                valueSize += channels.size();
            }
            channelArray = new String[valueSize][2];
            index = 0;
            for (String mode : selectedChannelModeMaps.keySet()) {
                for (int i = 0; i < selectedChannelModeMaps.get(mode).size(); i++) {
                    channelArray[index][0] = mode;
                    channelArray[index][1] = selectedChannelModeMaps.get(mode).get(i);
                    index++;
                }
            }
        }
        return channelArray;
    }

    /**
     * Builds the available map from every radio of every selected AP. A radio in a fixed mode
     * contributes that mode's channels; a radio in AUTO mode contributes the channels of each mode
     * it supports except mode values 1 and 7. Channels already selected for a mode are left out,
     * and mergeAvailableChannels removes duplicates across APs.
     */
    private void getApChannelBounds() {
        ApNode apNode;
        ApRadioConfig radioCfg;
        int idx;
        byte mode;
        String modeString;
        ArrayList<Integer> channels;

        for (String apSerialStr : selectedApAry.keySet()) {
            ConfigCpeExecuteUtil.getApSerialNoInt(apSerialStr);
            apNode = selectedApAry.get(apSerialStr);
            // A null node means the AP is not loaded; its serial is kept for the warning in save.
            if (apNode != null) {
                for (idx = 0; idx < apNode.getApSysConfig().getNumRadios(); idx++) {
                    radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(idx);
                    radioCfg.getAutoChannel();
                    mode = radioCfg.getWirelessMode();
                    modeString = RadioModeTable.getRadioModeString(mode);
                    
                    // The mode string is compared with "AUTO" ignoring case to tell a fixed-mode
                    // radio from an auto-mode one.
                    if(!modeString.equalsIgnoreCase("AUTO")) {
                        channels = getChannelsForMode((byte) idx, mode, apNode);

                        // Public safety modes go through populateChannelNumsWithFrequency, which
                        // filters against the selected map and fills pscMap.
                        if (ApRadioConfig.isPublicSafetyWirelessMode(mode)) {
                            populateChannelNumsWithFrequency(channels, mode);
                        } else {
                            Iterator itr = channels.iterator();
                            ArrayList<String> channelStr = new ArrayList<String>();
                            while (itr.hasNext()) {
                                String chan = "" + itr.next();
                                // A channel is offered when its mode has no selected list yet or
                                // when that list does not contain it.
                                if (selectedChannelModeMaps.get(modeString) != null && !selectedChannelModeMaps.get(modeString).contains(chan)) {
                                    channelStr.add(chan);
                                } else if (selectedChannelModeMaps.get(modeString) == null) {
                                    channelStr.add(chan);
                                }
                            }
                            // Merges rather than replaces, so APs sharing a mode pool their
                            // channels under one key.
                            mergeAvailableChannels(modeString, channelStr);
                        }
                    } else {
                        // auto mode: collect the channels of every mode the radio supports, except modes 1 and 7
                        for (Byte radioModeValue : (ArrayList<Byte>) (ArrayList) apNode.getApSysConfig().getApRmCl().getRadioMode((byte)idx)) {
                            byte radioMode = radioModeValue;
                            if(radioMode != 1 && radioMode != 7) {
                                modeString = RadioModeTable.getRadioModeString(radioMode);
                                if (ApRadioConfig.isPublicSafetyWirelessMode(radioMode)) {
                                    // Channel numbers come straight from the radio's supported
                                    // channel list; unlike the fixed-mode path they are not sorted
                                    // first.
                                    channels = apNode.getApSysConfig().getApRmCl().getChannel((byte)idx, radioMode);
                                    populateChannelNumsWithFrequency(channels, radioMode);
                                } else {
                                    ArrayList<String> channelStr = new ArrayList<String>();
                                    for (Integer channel : apNode.getApSysConfig().getApRmCl().getChannel((byte)idx, radioMode)) {
                                        ArrayList<String> channelList = selectedChannelModeMaps.get(modeString);
                                        // Same filter as the fixed-mode path: skip channels
                                        // already selected for this mode.
                                        if((channelList == null) || !channelList.contains(channel.toString())) {
                                            channelStr.add(channel.toString());
                                        }
                                    }
                                    mergeAvailableChannels(modeString, channelStr);
                                }
                            }
                        }
                    }
                }
            } else {
                // Recorded once per null AP; setSelectedApArray clears the list before the next
                // rebuild.
                apsNotLoadedList.add(apSerialStr);
            }
        }
    }

    /**
     * Returns the radio's supported channels for the mode, sorted in place in ascending order; for
     * mode value 8 it returns an empty list without querying the radio.
     */
    public ArrayList<Integer> getChannelsForMode(byte ifIndex, byte radioMode, ApNode apNode) {
        ArrayList<Integer> channel = new ArrayList<Integer>();
        if (radioMode != 8) {
            channel = apNode.getApSysConfig().getApRmCl().getChannel(ifIndex, radioMode);
            Collections.sort(channel);
        }
        return channel;
    }

    /**
     * Converts channel numbers to frequency strings for a public safety mode and adds them to that
     * mode's available list.
     */
    public void populateChannelNumsWithFrequency(ArrayList<Integer> channels, byte mode) {
        Iterator<Integer> itr = channels.iterator();
        ArrayList<String> channelList = new ArrayList<String>();
        while (itr.hasNext()) {
            int channelNum = itr.next();
            String channelStr = ApWideConfigPanel.getFrequencyInfo(channelNum);
            if (selectedChannelModeMaps.get(RadioModeTable.getRadioModeString(mode)) == null) {
                channelList.add(channelStr);
            }
            if (selectedChannelModeMaps.get(RadioModeTable.getRadioModeString(mode)) != null && !selectedChannelModeMaps.get(RadioModeTable.getRadioModeString(mode)).contains(channelStr)) {
                channelList.add(channelStr);
            }
            // Every channel is recorded, selected ones included, so a frequency string from either
            // table can later be turned back into its number.
            pscMap.put(channelStr + "-" + mode, channelNum);
        }
        mergeAvailableChannels(RadioModeTable.getRadioModeString(mode), channelList);
    }

    /**
     * Adds to the mode's available list the channels it does not hold yet, so every selected AP
     * offers its channels for a mode that several of them share.
     */
    private void mergeAvailableChannels(String modeString, ArrayList<String> channels) {
        // The key is created even when no channel is added, so the available map can hold an empty
        // list, which yields no table rows.
        if (!availableChannelModeMaps.containsKey(modeString)) {
            availableChannelModeMaps.put(modeString, new ArrayList<String>());
        }
        for (String channel : channels) {
            if (!availableChannelModeMaps.get(modeString).contains(channel)) {
                availableChannelModeMaps.get(modeString).add(channel);
            }
        }
    }

    /**
     * Reverses the frequency string to channel number lookup. The key joins the string and the
     * numeric mode with "-", as built in initData and populateChannelNumsWithFrequency; a missing
     * key makes the unboxing throw a NullPointerException.
     */
    private short getChannelFromFormatedString(String channelStr, int mode) {
        return pscMap.get(channelStr + "-" + mode).shortValue();
    }

    /**
     * Builds the status text for a group. Manual allocation (controller enable flag 0 for
     * "Ungrouped APs", or group caState 0 for a named group) always gives Not Yet Run. Otherwise
     * progress states 0, 1 and 3 give Done, 2 gives In Progress, and any other value gives Not Yet
     * Run.
     */
    public static String getDisplayFromCaStatus(ControllerNode controllerNode, String apCaGrpName) {
        boolean settingIsManual = false;
        byte caProgressState;

        if (apCaGrpName.trim().equals("Ungrouped APs")) {
            settingIsManual = (controllerNode.getControllerSysConfig().getControllerMiscConfig().getChannelAllocEnable() == 0);
        } else {
            // A named group must have an entry in the controller's group map, or this lookup
            // fails.
            settingIsManual = (controllerNode.getControllerSysConfig().getApGroupCAMap().get(apCaGrpName).getCaState() == 0);

        }
        String resultString = NOT_YET_RUN_STRING;

        if (apCaGrpName.trim().equals("Ungrouped APs")) {
            caProgressState = controllerNode.getControllerSysConfig().getControllerChannelAllocResult().getCaState();
        } else {
            if (controllerNode.getControllerSysConfig().getControllerChannelAllocResult().getCaGrpProgressState().containsKey(apCaGrpName)) {
                caProgressState = controllerNode.getControllerSysConfig().getControllerChannelAllocResult().getCaGrpProgressState().get(apCaGrpName);
            } else {
                // A named group with no progress entry has not been run yet, whatever its manual
                // setting.
                return NOT_YET_RUN_STRING;
            }
        }

        if (!settingIsManual) {
            // Example: automatic allocation with progress state 2 returns In Progress; state 3
            // returns Done; state -1 keeps Not Yet Run.
            switch (caProgressState) {
                case 0:
                case 1:
                case 3:
                    resultString = DONE_STRING;
                    break;
                case 2:
                    resultString = IN_PROGRESS_STRING;
                    break;
                default:
                    break;
            }
        }
        return resultString;

    }

    /**
     * Static hook to refresh the status label of the latest panel. The group name passed in is
     * used for the lookup even if it differs from that panel's own group; nothing happens after
     * dispose.
     */
    public static void updateStatus(String apCaGrpName) {
        if (staticPanel != null) {
            staticPanel.ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getCaState();
            String resultString = EditCAChannelPanel.getDisplayFromCaStatus(staticPanel.ctrlNode, apCaGrpName);
            staticPanel.progressLabel.setText(resultString);
        }
    }

    /**
     * Only named groups are checked; "Ungrouped APs" always passes. A named group needs at least
     * one AP and one selected channel, then each radio of each loaded AP is checked for an overlap
     * between its supported channel numbers and the selected ones for its mode. APs without a
     * match are listed and the user decides whether to go on.
     */
    private boolean isValidInput() {

        if (!caGroupName.equals("Ungrouped APs")) {
            
            if(selectedApAry.size() <= 0) {
                JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("There_are_no_AP's_in_the_CA_group._Cannot_remove_all_AP's_from_the_CA_group.")+"\n"+ControllerGuiUtils.getBundleString("To_delete_the_CA_group_you_can_use_the_'Delete_CA_group'_Button_in_'AP_Channel_Assignment'_window."), ApGuiUtils.getBundleString("Configuration_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }

            // Relies on the add and remove paths dropping empty mode keys, so size zero means no
            // channel is selected.
            if (selectedChannelModeMaps.size() <= 0) {
                JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Please_select_a_Channel_to_be_added_to_this_Group_from_the_'Available_Channels_List'."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                return false;
            }


            StringBuffer channelsRequiredAPStringBuffer = new StringBuffer();

            //Verify that each AP radio supports at least one of the selected channels.
            //If not, list the APs without a matching channel and ask whether to continue.

            ArrayList<Integer> channelsFromAp;
            ArrayList<Integer> selectedChannels;
            short channel;
            for (String apSerialStr : selectedApAry.keySet()) {
                ApNode apNode = selectedApAry.get(apSerialStr);
                if (apNode != null) {
                    for (int ifIdx = 0; ifIdx < apNode.getApSysConfig().getNumRadios(); ifIdx++) {
                        ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIdx);
                        byte mode = radioCfg.getWirelessMode();
                        String modeString = RadioModeTable.getRadioModeString(mode);
                        // For a fixed-mode radio, only the selected channels of that same mode are
                        // compared with its supported channels.
                        if(!modeString.equalsIgnoreCase("AUTO")) {
                            channelsFromAp = getChannelsForMode((byte) ifIdx, mode, apNode);
                            selectedChannels = new ArrayList<Integer>();
                            ArrayList<String> channelList = selectedChannelModeMaps.get(modeString);
                            if (channelList != null) {
                                channel = -1;
                                for (int idx = 0; idx < channelList.size(); idx++) {
                                    // Public safety entries are frequency strings and are turned
                                    // back into numbers through pscMap; other entries parse
                                    // directly as short values.
                                    if (ApRadioConfig.isPublicSafetyWirelessMode(mode)) {
                                        channel = getChannelFromFormatedString(selectedChannelModeMaps.get(modeString).get(idx), mode);
                                    } else {
                                        channel = Short.parseShort(selectedChannelModeMaps.get(modeString).get(idx));
                                    }
                                    selectedChannels.add((int) channel);
                                }
                            }
                            // One common channel is enough. Example: a radio supporting 1, 6 and
                            // 11 with 6 selected for its mode counts as present.
                            boolean present = false;
                            for (Integer ch : channelsFromAp) {
                                if (selectedChannels.contains(ch)) {
                                    present = true;
                                }
                            }
                            if (!present) {
                                // Separates names after the first one already in the buffer.
                                if (channelsRequiredAPStringBuffer.length() > 1) {
                                    channelsRequiredAPStringBuffer.append(",\n");
                                }
                                channelsRequiredAPStringBuffer.append(apNode.toString());
                            }
                        } else {
                            // For an AUTO radio, supported channels and selected channels are each
                            // pooled over all its modes other than 1 and 7, and are compared by
                            // channel number only.
                            channelsFromAp = new ArrayList<Integer>();
                            selectedChannels = new ArrayList<Integer>();
                            for (Byte radioModeValue : (ArrayList<Byte>) (ArrayList) apNode.getApSysConfig().getApRmCl().getRadioMode((byte)ifIdx)) {
                                byte radioMode = radioModeValue;
                                if(radioMode != 1 && radioMode != 7) {
                                    modeString = RadioModeTable.getRadioModeString(radioMode);
                                    for (Integer apChannel : apNode.getApSysConfig().getApRmCl().getChannel((byte)ifIdx, radioMode)) {
                                        if(!channelsFromAp.contains(apChannel)) {
                                            channelsFromAp.add(apChannel);
                                        }
                                    }
                                    ArrayList<String> channelList = selectedChannelModeMaps.get(modeString);
                                    if (channelList != null) {
                                        channel = -1;
                                        for (int idx = 0; idx < channelList.size(); idx++) {
                                            if (ApRadioConfig.isPublicSafetyWirelessMode(radioMode)) {
                                                channel = getChannelFromFormatedString(selectedChannelModeMaps.get(modeString).get(idx), radioMode);
                                            } else {
                                                channel = Short.parseShort(selectedChannelModeMaps.get(modeString).get(idx));
                                            }
                                            selectedChannels.add((int) channel);
                                        }
                                    }
                                }
                            }
                            boolean present = false;
                            for (Integer ch : channelsFromAp) {
                                if (selectedChannels.contains(ch)) {
                                    present = true;
                                }
                            }
                            if (!present) {
                                if (channelsRequiredAPStringBuffer.length() > 1) {
                                    channelsRequiredAPStringBuffer.append(",\n");
                                }
                                channelsRequiredAPStringBuffer.append(apNode.toString());
                            }
                        }
                    }
                    // The prompt lists the APs collected so far; any answer other than Yes makes
                    // validation fail.
                    if (channelsRequiredAPStringBuffer.length() > 0) {
                        int result = JOptionPane.showConfirmDialog(this, ApGuiUtils.getBundleString("No_suitable_channel_found_for_the_following_AP(s)") + "\n" + channelsRequiredAPStringBuffer.toString() + "\n" + ApGuiUtils.getBundleString("Channel_Allocation_will_fail_on_these_AP(s)") + ApGuiUtils.getBundleString("Do_you_wish_to_continue?"), ApGuiUtils.getBundleString("No_Suitable_Channel_Found!"), JOptionPane.YES_NO_OPTION);
                        if (result != JOptionPane.YES_OPTION) {
                            return false;
                        }
                    }

                }
            }
        }

        return true;
    }

    @Override
    public void dispose() {
        staticPanel = null;
        instance = null;
    }

    /**
     * Returns false when validation or the RMI commit fails; a failed commit is shown. Declining
     * either confirmation still returns true, with nothing changed on the controller.
     */
    public boolean save() {
        if (!isValidInput()) {
            return false;
        }
        
        int answer = JOptionPane.showConfirmDialog(this, ControllerGuiUtils.getBundleString("The_access_points_have_been_switched_to_auto_channel_assignment_mode,_and_channel_assignment") + "\n" + ControllerGuiUtils.getBundleString("optimization_will_be_executed_to_assign_frequencies_to_access_points_which_do_not_have_channel") + "\n" + ControllerGuiUtils.getBundleString("override_set._Running_this_algorithm_may_take_several_minutes_and_configuration_changes_on_the_access_points_will_be") + "\n" + ControllerGuiUtils.getBundleString("temporarily_disabled_during_this_time.") + "\n\n" + Utils.getBundleString("Do_you_wish_to_continue?"), ControllerGuiUtils.getBundleString("Channel_Assignment_Optimization_Will_Be_Run"), JOptionPane.YES_NO_OPTION);
        if (answer != JOptionPane.YES_OPTION) {
            return true;
        }
        // APs whose node was null are named in a second confirmation before anything is written.
        if (apsNotLoadedList.size() > 0) {
            answer = JOptionPane.showConfirmDialog(this, ControllerGuiUtils.getBundleString("Following_APs") + "\n" + apsNotLoadedList.toString() + "\n" +ControllerGuiUtils.getBundleString("are_not_in_Managed_State.")+"\n"+ Utils.getBundleString("Do_you_wish_to_continue?"), ControllerGuiUtils.getBundleString("Channel_Assignment_Optimization_Will_Be_Run"), JOptionPane.YES_NO_OPTION);
            if (answer != JOptionPane.YES_OPTION) {
                return true;
            }
        }

        // The CA state comes from the radio buttons that setState selected.
        byte caState = caStateEnableBtn.isSelected() ? (byte) 1 : (byte) 0;
        String[] apSerial = new String[selectedApAry.size()];
        int i = 0;
        // Serials are copied in HashMap key order into an array sized to the AP count.
        for (String apSerialStr : selectedApAry.keySet()) {
            apSerial[i] = apSerialStr;
            i++;
        }

        ApGroupCAInfo caInfo = new ApGroupCAInfo();
        caInfo.setApGroupName(grpNameTextField.getText());
        caInfo.setCaState(caState);
        caInfo.setNumAps((short) selectedApAry.size());
        caInfo.setApSerialArr(apSerial);

        short mode;
        Short channel;
        // Writes one mode/channel pair per selected channel; i is reset here to count pairs
        // instead of serials.
        if (selectedChannelModeMaps.size() > 0) {
            i = 0;
            for (String modeString : selectedChannelModeMaps.keySet()) {
                // The mode string key is turned back into its byte through rmHashMap and widened
                // to short for the record.
                mode = rmHashMap.get(modeString).shortValue();
                channel = -1;
                for (int idx = 0; idx < selectedChannelModeMaps.get(modeString).size(); idx++) {

                    if (ApRadioConfig.isPublicSafetyWirelessMode((byte) mode)) {
                        channel = getChannelFromFormatedString(selectedChannelModeMaps.get(modeString).get(idx), mode);
                    } else {
                        channel = Short.parseShort(selectedChannelModeMaps.get(modeString).get(idx));
                    }
                    // The code writes into existing entries of getModeChanList(), so that array
                    // must hold at least as many elements as selected channels.
                    caInfo.getModeChanList()[i].setChannel(channel);
                    caInfo.getModeChanList()[i].setMode(mode);
                    i++;
                }
            }
        }
        // The new record replaces any earlier one stored under the same group name in the
        // controller node.
        caInfo.setNumChan(i);
        ctrlNode.getControllerSysConfig().getApGroupCAMap().put(grpNameTextField.getText(), caInfo);
        // clear the CA results of the APs in this group from the controller node
        for(String apString : selectedApAry.keySet()) {
            if(ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getApResult().containsKey(apString)) {
                ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getApResult().remove(apString);
            }
        }

        try {
            ControllerNode controllerNode = ctrlNode;
            int ctrlId = controllerNode.getCtrlId();
            // Sends the whole controller node over RMI. Only if that succeeds is the matching
            // controller manager entry, found by unique id, given the node's IP address and sent
            // back.
            ControllerResult ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject().setControllerNode(RenratorUtil.getClientId(), ctrlId, controllerNode);
            if (ctrlCommitResult.getReturnStatus()) {
                ControllerMgr controllerMgr = NmsRmiUtil.getRmiRemoteObject().getControllerInfoMgr(RenratorUtil.getClientId());
                for (ControllerInfo ctrlInfo : controllerMgr.values()) {
                    if (ctrlInfo.getCUniqueId() == controllerNode.getCUniqueId()) {
                        int ipAddress = controllerNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlIpAddr();
                        ctrlInfo.setIpAddress(ipAddress);
                        break;
                    }
                }
                ctrlCommitResult = NmsRmiUtil.getRmiRemoteObject().setControllerMgr(RenratorUtil.getClientId(), controllerMgr);
            }

            NmsRmiUtil.getRmiRemoteObject().getControllerNode(RenratorUtil.getClientId(), controllerNode.getCtrlId(), controllerNode.getCUniqueId(), false);
            // ctrlCommitResult now holds the manager update result after a successful node commit,
            // or the node commit result otherwise; a false status is shown and save returns false.
            if (!ctrlCommitResult.getReturnStatus()) {
                JOptionPane.showMessageDialog(this, ctrlCommitResult.getReturnMessage(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }
        } catch (Exception e) {
            Debug.error(e);
            JOptionPane.showMessageDialog(this, e.getMessage(), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Keeps the field and the text field in step; save uses the text field's value as the group
     * key.
     */
    public void setGroupName(String groupName) {
        caGroupName = groupName;
        grpNameTextField.setText(groupName);
    }

    /**
     * Exactly one radio button ends up selected, since both belong to one button group.
     */
    public void setState(boolean state) {
        this.state = state;
        if (state) {
            caStateEnableBtn.setSelected(true);
        } else {
            caStateDisableBtn.setSelected(true);
        }
    }

    /**
     * The available map and apsNotLoadedList are reset. The selected map and pscMap carry over,
     * and initData rebuilds the available lists without the selected channels.
     */
    public void setSelectedApArray(HashMap<String, ApNode> selectedApAry) {
        availableChannelModeMaps = new HashMap<String, ArrayList<String>>();
        // Cleared because getApChannelBounds only appends to it and would otherwise repeat serials
        // from the previous AP set.
        apsNotLoadedList.clear();
        this.selectedApAry = selectedApAry;
        initData();
    }

    private JLabel apCaStateLabel;
    private JPanel availableChannelPanel;
    private ApCaGroupModeChannelTableModel availableChannelTableModel;
    private JButton addChannelBtn;
    private ButtonGroup caStateBtnGroup;
    private JRadioButton caStateDisableBtn;
    private JRadioButton caStateEnableBtn;
    private JTextField grpNameTextField;
    private JPanel inputPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JLabel progressLabel;
    private JButton removeChannelBtn;
    private JButton restartButton;
    private JPanel selectedChannelPanel;
    private ApCaGroupModeChannelTableModel selectedChannelTableModel;
    private JPanel tableBtnPanel;
    private JPanel tablePanel;
    private JLabel availableChannelLabel;
    private JPanel availableChannelTablePanel;
    /**
     * The cast views of the two table panels, set in the constructor, give access to getTable and
     * getSorter for row selection and view-to-model index mapping.
     */
    private RenratorJTablePanel castAvailablePanel;
    private JLabel selectedChannelLabel;
    private JPanel selectedChannelTablePanel;
    private RenratorJTablePanel castSelectedPanel;
}
