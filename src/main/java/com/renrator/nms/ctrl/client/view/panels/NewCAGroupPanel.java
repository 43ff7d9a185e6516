/*
 * Builds a panel for creating an AP channel-allocation group: the user moves APs between an
 * available table and a selected table, names the group and picks Enable or Disable. initData
 * fills the available map from the controller's channel-allocation results, keeping only APs whose
 * serial numbers the server's license check returns, and sets the radio buttons from the current
 * state byte. The add and remove handlers move entries between two maps keyed by AP string, then
 * rebuild both table models from those maps; apSerialMap turns a displayed name back into its key.
 * postUserValues must run before getCaGroupName or isCaState are read, since those only return
 * what it copied from the widgets.
 */
package com.renrator.nms.ctrl.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.OkCancelInterface;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.ctrl.client.model.ApCaGroupTableModel;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.data.ControllerCAApChanList;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.Disposable;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BorderLayout;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.text.AbstractDocument;

public class NewCAGroupPanel extends javax.swing.JPanel implements ControllerTlvConstants, Disposable, OkCancelInterface {

    /**
     * Set to the newest panel by the constructor and cleared by dispose; staticPanel follows the
     * same lifecycle.
     */
    private static NewCAGroupPanel instance = null;
    private javax.swing.JButton addApBtn;
    private javax.swing.JLabel availableApLabel;
    private javax.swing.JPanel availableApPanel;
    private javax.swing.JPanel availableApTablePanel;
    private javax.swing.ButtonGroup caStateBtnGroup;
    private javax.swing.JRadioButton caStateDisableBtn;
    private javax.swing.JRadioButton caStateEnableBtn;
    private javax.swing.JTextField grpNameTextField;
    private javax.swing.JPanel inputPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JButton removeApBtn;
    private javax.swing.JLabel selectedApLabel;
    private javax.swing.JPanel selectedApPanel;
    private javax.swing.JPanel selectedApTablePanel;
    private javax.swing.JPanel tableBtnPanel;
    private javax.swing.JPanel tablePanel;
    /**
     * Rows hold name, radio type text and status icon, and are replaced wholesale from
     * availableApAry or selectedApAry on every update.
     */
    private ApCaGroupTableModel availableApTableModel;
    private ApCaGroupTableModel selectedApTableModel;
    /**
     * Same objects as availableApTablePanel and selectedApTablePanel, held under their concrete
     * type for access to the table, the sorter and the refresh settings.
     */
    private RenratorJTablePanel castAvailablePanel;
    private RenratorJTablePanel castSelectedPanel;
    private ControllerNode ctrlNode;

    /**
     * initData runs only after initComponents and the typed panel fields are set, because its
     * update calls refresh models that the table panels already display.
     */
    public NewCAGroupPanel(ControllerNode ctrlNode) {
        this.ctrlNode = ctrlNode;
        staticPanel = this;
        // The table models must exist before initComponents(), which passes them to the
        // RenratorJTablePanel constructors. Field initializers have already run, so both maps
        // exist but are empty here, and both tables start with zero rows.
        availableApTableModel = new ApCaGroupTableModel(getAvailableApArray());
        selectedApTableModel = new ApCaGroupTableModel(getSelectedApArray());
        initComponents();
        // These casts hold because initComponents() creates both panels as RenratorJTablePanel.
        castAvailablePanel = (RenratorJTablePanel) availableApTablePanel;
        castAvailablePanel.setAutoRefresh(true);
        castAvailablePanel.setColumnWidthAndTooltips();

        castSelectedPanel = (RenratorJTablePanel) selectedApTablePanel;
        castSelectedPanel.setAutoRefresh(true);
        castSelectedPanel.setColumnWidthAndTooltips();

        instance = this;
        initData();
        addValidation();
    }

    /**
     * Puts the input rows at the top, with the Enable and Disable buttons sharing one ButtonGroup
     * so at most one is selected. Below them a one-row grid holds the available table, the add and
     * remove buttons, and the selected table. Both table panels are built from the models, so the
     * models must already exist when this runs.
     */
    private void initComponents() {

        caStateBtnGroup = new javax.swing.ButtonGroup();
        tablePanel = new javax.swing.JPanel();
        availableApPanel = new javax.swing.JPanel();
        availableApLabel = new javax.swing.JLabel();
        availableApTablePanel = new RenratorJTablePanel(availableApTableModel);
        tableBtnPanel = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        addApBtn = new javax.swing.JButton();
        removeApBtn = new javax.swing.JButton();
        selectedApPanel = new javax.swing.JPanel();
        selectedApLabel = new javax.swing.JLabel();
        selectedApTablePanel = new RenratorJTablePanel(selectedApTableModel);
        inputPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        grpNameTextField = new javax.swing.JTextField();
        jPanel2 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        caStateEnableBtn = new javax.swing.JRadioButton();
        caStateDisableBtn = new javax.swing.JRadioButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setPreferredSize(new java.awt.Dimension(680, 330));
        setLayout(new java.awt.BorderLayout());

        tablePanel.setLayout(new java.awt.GridLayout(1, 0));
        availableApPanel.setLayout(new java.awt.BorderLayout());
        availableApLabel.setText(ControllerGuiUtils.getBundleString("Available_AP's"));
        availableApPanel.add(availableApLabel, java.awt.BorderLayout.NORTH);
        availableApTablePanel.setPreferredSize(new java.awt.Dimension(200, 300));
        availableApTablePanel.setLayout(new javax.swing.BoxLayout(availableApTablePanel, javax.swing.BoxLayout.LINE_AXIS));
        availableApPanel.add(availableApTablePanel, java.awt.BorderLayout.CENTER);
        tablePanel.add(availableApPanel);

        tableBtnPanel.setLayout(new java.awt.BorderLayout());

        jPanel5.setLayout(new java.awt.GridBagLayout());

        addApBtn.setText(ControllerGuiUtils.getBundleString("Add ==>"));
        addApBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addApBtnActionPerformed(evt);
            }
        });
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel5.add(addApBtn, gridBagConstraints);

        removeApBtn.setText(ControllerGuiUtils.getBundleString("<== Remove"));
        removeApBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeApBtnActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel5.add(removeApBtn, gridBagConstraints);

        tableBtnPanel.add(jPanel5, java.awt.BorderLayout.CENTER);

        tablePanel.add(tableBtnPanel);

        selectedApPanel.setLayout(new java.awt.BorderLayout());
        selectedApLabel.setText(ControllerGuiUtils.getBundleString("Selected AP's"));
        selectedApPanel.add(selectedApLabel, java.awt.BorderLayout.NORTH);
        selectedApTablePanel.setPreferredSize(new java.awt.Dimension(200, 300));
        selectedApTablePanel.setLayout(new javax.swing.BoxLayout(selectedApTablePanel, javax.swing.BoxLayout.LINE_AXIS));
        selectedApPanel.add(selectedApTablePanel, java.awt.BorderLayout.CENTER);
        tablePanel.add(selectedApPanel);

        add(tablePanel, BorderLayout.CENTER);

        inputPanel.setLayout(new javax.swing.BoxLayout(inputPanel, javax.swing.BoxLayout.Y_AXIS));

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jLabel1.setText(ControllerGuiUtils.getBundleString("AP_CA_Group_Name_:"));
        jPanel1.add(jLabel1);
        grpNameTextField.setColumns(20);
        jPanel1.add(grpNameTextField);
        inputPanel.add(jPanel1);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jLabel3.setText(ControllerGuiUtils.getBundleString("AP_CA_State_:"));
        jPanel2.add(jLabel3);

        caStateBtnGroup.add(caStateEnableBtn);
        caStateEnableBtn.setText(ControllerGuiUtils.getBundleString("Enable"));
        jPanel3.add(caStateEnableBtn);

        caStateBtnGroup.add(caStateDisableBtn);
        caStateDisableBtn.setText(ControllerGuiUtils.getBundleString("Disable"));
        jPanel3.add(caStateDisableBtn);

        jPanel2.add(jPanel3);
        inputPanel.add(jPanel2);

        add(inputPanel, BorderLayout.NORTH);
    }

    /**
     * Moves every highlighted row of the available table into the selected map, or shows an
     * information dialog if nothing is highlighted.
     */
    private void addApBtnActionPerformed(java.awt.event.ActionEvent evt) {
        int[] selectedRows = castAvailablePanel.getTable().getSelectedRows();
        if (selectedRows != null && selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                // Selected rows are view indices, so the sorter maps each one to a model row; for
                // example, if sorting puts model row 3 at the top, selecting the top row reads
                // model row 3.
                int selected = castAvailablePanel.getSorter().modelIndex(selectedRows[i]);
                String apName = availableApTableModel.getValueAt(selected, 0).toString();
                // The display name is turned back into the AP key through apSerialMap; if two APs
                // share a display name, that entry holds only the key written last.
                String apString = apSerialMap.get(apName);
                ApNode apNode = availableApAry.get(apString);
                selectedApAry.put(apString, apNode);
                availableApAry.remove(apString);
            }
            // The models are rebuilt only after the loop, so every index read inside it still
            // refers to the unchanged model while the maps are being edited.
            updateAvailabeApList();
            updateSelectedApList();
        } else {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Please_make_the_required_selection_to_be_added_from_the_'Available_APs'_list"), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Works like addApBtnActionPerformed in the other direction. It depends on apSerialMap entries
     * written while the AP was listed as available, since getSelectedApArray adds nothing to that
     * map.
     */
    private void removeApBtnActionPerformed(java.awt.event.ActionEvent evt) {
        int[] selectedRows = castSelectedPanel.getTable().getSelectedRows();
        if (selectedRows != null && selectedRows.length > 0) {
            for (int i = 0; i < selectedRows.length; i++) {
                int selected = castSelectedPanel.getSorter().modelIndex(selectedRows[i]);
                String apName = selectedApTableModel.getValueAt(selected, 0).toString();
                String apString = apSerialMap.get(apName);
                ApNode apNode = selectedApAry.get(apString);
                availableApAry.put(apString, apNode);
                selectedApAry.remove(apString);
            }
            updateAvailabeApList();
            updateSelectedApList();
        } else {
            JOptionPane.showMessageDialog(this, ControllerGuiUtils.getBundleString("Please_make_the_required_selection_to_be_removed_from_the_'Selected_APs'_list."), ApGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    private void initData() {
        try {
            upImage = new ImageIcon(ImageCollectionManager.getImage(42));
            downImage = new ImageIcon(ImageCollectionManager.getImage(43));
            // A state byte of 1 selects Enable and 0 selects Disable; any other value leaves both
            // buttons clear, and postUserValues then records false unless the user picks one.
            byte caState = ctrlNode.getControllerSysConfig().getControllerMiscConfig().getChannelAllocEnable();
            if (caState == 1) {
                caStateEnableBtn.setSelected(true);
            } else if (caState == 0) {
                caStateDisableBtn.setSelected(true);
            }
            apNodeCollection = RenratorNMS.getRemoteApCollection(0);
            defaultApCaGrpList = ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getApResult();
            ArrayList<Integer> licensedApsList = new ArrayList<Integer>();
            // The first pass only gathers serial numbers so they can go to the server in a single
            // license check; the second pass keeps the keys whose serial number is in the returned
            // list.
            for (String apString : defaultApCaGrpList.keySet()) {
                int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apString);
                ApNode apNode = apNodeCollection.getApNode(apSerialInt);
                licensedApsList.add(apNode.getApSysConfig().getSerialNo());
            }
            // Keep only the AP's the server reports as licensed
            licensedApsList = NmsRmiUtil.getRmiRemoteObject().checkForApLicense(licensedApsList);
            for (String apString : defaultApCaGrpList.keySet()) {
                int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apString);
                ApNode apNode = apNodeCollection.getApNode(apSerialInt);
                if (licensedApsList.contains(apSerialInt)) {
                    availableApAry.put(apString, apNode);
                }
            }

            // Fills both tables for the first time here, since the constructor built its models
            // from empty maps.
            updateAvailabeApList();
            updateSelectedApList();
        } catch (RemoteException re) {
            Debug.error(re);
        }
    }

    /**
     * Installs a DocumentSizeFilter with a limit of 31 on the group name field; this is the only
     * input check the panel makes.
     */
    private void addValidation() {
        AbstractDocument nameDoc = (AbstractDocument) grpNameTextField.getDocument();
        nameDoc.setDocumentFilter(new DocumentSizeFilter(31));
    }

    private void updateAvailabeApList() {
        availableApTableModel.updateTable(getAvailableApArray());
    }

    private void updateSelectedApList() {
        selectedApTableModel.updateTable(getSelectedApArray());
        selectedApTableModel.fireTableDataChanged();
    }

    /**
     * Builds one row per available AP in the map's iteration order, and records display name to AP
     * key in apSerialMap for the add and remove handlers. The array is stored in the public
     * apArray field as well as returned. Cells are filled only for APs with at most one radio,
     * whose type is read from interface 0. A key with no ApNode gets a "HOTPOINT - " name from its
     * serial number rendered as an IP string and passed to convertIpToSerial, plus "Unknown Type"
     * and the down icon.
     */
    private Object[][] getAvailableApArray() {
        if (availableApAry != null) {
            int size = availableApAry.size();
            apArray = new Object[size][3];
            int index = 0;
            for (String apString : availableApAry.keySet()) {
                ApNode apNode = availableApAry.get(apString);
                String apName = "";
                if (apNode != null) {
                    if (apNode.getApSysConfig().getNumRadios() <= 1) {
                        ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(0);
                        int radioType = radioCfg.getRadioType();
                        String radioTypeString = ApRadioConfig.getRadioTypeString(radioType);
                        apName = apNode.toString();
                        apArray[index][0] = apName;
                        apArray[index][1] = radioTypeString;
                        apArray[index][2] = apNode.isApNodeUp() ? upImage : downImage;
                    }
                } else {
                    int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apString);
                    apName = "HOTPOINT - " + RenratorUtil.convertIpToSerial(RenratorIpAddress.getIpAddressString(apSerialInt));
                    apArray[index][0] = apName;
                    apArray[index][1] = "Unknown Type";
                    apArray[index][2] = downImage;
                }
                index++;
                apSerialMap.put(apName, apString);
            }
        }
        return apArray;
    }

    /**
     * Uses the same row layout as getAvailableApArray, but builds a local array and leaves
     * apSerialMap alone; an empty map gives a zero-row array.
     */
    private Object[][] getSelectedApArray() {
        Object[][] apArray = new Object[0][0];
        if (selectedApAry != null) {
            int size = selectedApAry.size();
            apArray = new Object[size][3];
            int index = 0;
            for (String apString : selectedApAry.keySet()) {
                ApNode apNode = selectedApAry.get(apString);
                String apName = "";
                if (apNode != null) {
                    if (apNode.getApSysConfig().getNumRadios() <= 1) {
                        ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(0);
                        int radioType = radioCfg.getRadioType();
                        String radioTypeString = ApRadioConfig.getRadioTypeString(radioType);
                        apName = apNode.toString();
                        apArray[index][0] = apName;
                        apArray[index][1] = radioTypeString;
                        apArray[index][2] = apNode.isApNodeUp() ? upImage : downImage;
                    }
                } else {
                    int apSerialInt = ConfigCpeExecuteUtil.getApSerialNoInt(apString);
                    apName = "HOTPOINT - " + RenratorUtil.convertIpToSerial(RenratorIpAddress.getIpAddressString(apSerialInt));
                    apArray[index][0] = apName;
                    apArray[index][1] = "Unknown Type";
                    apArray[index][2] = downImage;
                }
                index++;
            }
        }
        return apArray;
    }

    /**
     * True when no AP is left on the available side, whether none passed the license check or all
     * were moved to the selected side; the selected map is not consulted.
     */
    public boolean isAPListEmpty() {
        boolean result = false;
        if (availableApAry.size() == 0) {
            result = true;
        }
        return result;
    }

    @Override
    public void dispose() {

        staticPanel = null;
        instance = null;
    }

    /**
     * Returns the live map, not a copy, so changes a caller makes alter this panel's state, though
     * the tables only show them after the next rebuild.
     */
    public HashMap<String, ApNode> getSelectedApMap() {
        return selectedApAry;
    }

    public ControllerNode getCtrlNode() {
        return ctrlNode;
    }

    /**
     * Copies the field text and the Enable button state into caGroupName and caState; until this
     * runs, the getters return the defaults "" and false.
     */
    public void postUserValues() {
        setCaGroupName(grpNameTextField.getText());
        setCaState(caStateEnableBtn.isSelected());
    }
    /**
     * Keys are AP strings from the controller's channel-allocation result; only the key set is
     * used, to decide which APs are offered.
     */
    private HashMap<String, ControllerCAApChanList> defaultApCaGrpList = new HashMap<String, ControllerCAApChanList>();
    private HashMap<String, ApNode> availableApAry = new HashMap<String, ApNode>();
    private HashMap<String, ApNode> selectedApAry = new HashMap<String, ApNode>();
    /**
     * Maps display name to AP key. getAvailableApArray adds to it and nothing clears it, so names
     * from earlier rebuilds stay mapped.
     */
    private HashMap<String, String> apSerialMap = new HashMap<String, String>();
    private ApNodeCollection apNodeCollection;
    private ImageIcon upImage;
    private ImageIcon downImage;
    private static NewCAGroupPanel staticPanel = null;
    private String caGroupName = "";
    private boolean caState = false;

    public String getCaGroupName() {
        return caGroupName;
    }

    public void setCaGroupName(String caGroupName) {
        this.caGroupName = caGroupName;
    }

    public boolean isCaState() {
        return caState;
    }

    public void setCaState(boolean caState) {
        this.caState = caState;
    }

    /**
     * Fixed answers for the OK/Cancel host: mesh id 0, no config object and no delay.
     */
    @Override
    public int getConfigMeshId() {
        return 0;
    }

    @Override
    public Object getConfig() {
        return null;
    }

    @Override
    public int getDelayTime() {
        return 0;
    }

    @Override
    public void doCancel(Object object) {
        dispose();

    }

    @Override
    public boolean doOk(Object object) {
        return true;
    }
    /**
     * Replaced by every getAvailableApArray call, so it holds the latest rows of the available
     * table.
     */
    public Object[][] apArray = new Object[0][0];
}
