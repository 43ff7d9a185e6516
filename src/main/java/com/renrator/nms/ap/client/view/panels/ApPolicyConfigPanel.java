/*
 * Builds a Swing panel that attaches disassociation policies to an AP node: a table of entries
 * above a form for choosing a policy, a scope, an action and, for the Individual scope, a six-part
 * MAC address. The constructor loads every policy and action and the node's current config list,
 * then copies entries whose operation type is -1 into newConfigMap, from which the table rows are
 * built. Add validates the form, stores an entry under its policy name and refreshes the table.
 * Selecting a row loads it back into the form with Add and the policy box disabled. doOk compares
 * the table's remove list and newConfigMap with originalConfigMap to remove and add entries on the
 * node's list, and logs each step over RMI.
 */
package com.renrator.nms.ap.client.view.panels;

import com.renrator.nms.ap.client.model.ApPolicyConfigTableModel;
import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.data.ApCpeDisassocPolicyConfig;
import com.renrator.nms.ap.tlv.data.ApCpeDisassocPolicyConfigList;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.client.view.panels.ShowActionDefinitionDialog;
import com.renrator.nms.cpe.client.view.panels.ShowPolicyDefinitionDialog;
import com.renrator.nms.policymgr.DisassociationPolicy;
import com.renrator.nms.policymgr.PolicyAction;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorDocumentListener;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ParseUtils;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.AbstractDocument;

public class ApPolicyConfigPanel extends AbstractConfigPanel {

    /**
     * These display strings are what the scope box lists, what getScopeFromDisplay and
     * getDisplayFromScope convert to and from numeric codes, and what the tooltip lookup matches,
     * so a changed string must change in every one of those places.
     */
    public static final String POLICY_SCOPE_ALL_STR = "ALL";
    public static final String POLICY_SCOPE_INDIVIDUAL_STR = "Individual";
    public static final String POLICY_SCOPE_REGULAR_CLIENTS_STR = "Regular Client Only";
    public static final String POLICY_SCOPE_ALL_CPE_STR = "ALL CPE";
    public static final String POLICY_SCOPE_DEDICATED_CPE_STR = "Dedicated CPE Only";
    public static final String POLICY_SCOPE_SHARED_CPE_STR = "Shared CPE Only";
    public static final String POLICY_SCOPE_SHARED_PLUS_REGULAR_STR = "ALL Shared";

    private JComboBox actionComboBox;
    private JLabel actionLabel;
    private JButton addButton;
    private JPanel addEditBtnPanel;
    private JButton clearButton;
    private JPanel configPanel;
    private JPanel displayPanel;
    private JPanel jPanel2;
    private JTextField mac1TextField;
    private JTextField mac2TextField;
    private JTextField mac3TextField;
    private JTextField mac4TextField;
    private JTextField mac5TextField;
    private JTextField mac6TextField;
    private JLabel macLabel;
    private JLabel macLabel1;
    private JLabel macLabel2;
    private JLabel macLabel3;
    private JLabel macLabel4;
    private JLabel macLabel5;
    private JComboBox policyComboBox;
    private JLabel policyLabel;
    private JComboBox scopeComboBox;
    private JLabel scopeLabel;

    /**
     * Filled in the constructor only after initComponents has created the six fields, and shared
     * by the document listener and clearSelectionEntry.
     */
    private final int MAC_TEXT_FIELD_ARRAY_SIZE = 6;
    private JTextField[] macTextFieldArray = new JTextField[MAC_TEXT_FIELD_ARRAY_SIZE];
    private ApNode panelNode;
    /**
     * Source for the policy box items and tooltips, and looked up by the selected policy name when
     * an entry is added.
     */
    private HashMap<String, DisassociationPolicy> originalPoliciesMap = new HashMap<String, DisassociationPolicy>();
    /**
     * Source for the action box items and tooltips, and looked up by the selected action name when
     * an entry is added.
     */
    private HashMap<String, PolicyAction> originalActionMap = new HashMap<String, PolicyAction>();
    private ApCpeDisassocPolicyConfigList apCpeDisassocPolicyConfigList;
    /**
     * Entries configured on the node when the panel opened; used by the duplicate check and as the
     * baseline for the difference computed in doOk.
     */
    private HashMap<String, ApCpeDisassocPolicyConfig> originalConfigMap = new HashMap<String, ApCpeDisassocPolicyConfig>();
    /**
     * Rows shown in the table, keyed by policy name: the -1 entries copied by the constructor plus
     * entries added through the form. Keying by name allows only one entry per policy.
     */
    private HashMap<String, ApCpeDisassocPolicyConfig> newConfigMap = new HashMap<String, ApCpeDisassocPolicyConfig>();
    private RenratorJTablePanel castApPolicyTablePanel;
    private ApPolicyConfigTableModel apPolicyConfigTableModel;

    /**
     * Used both as the model column written by the header check box and as the view column matched
     * on a header click, so the two agree only while that column is not moved.
     */
    private int removeAllColumnIndex = 4;

    /**
     * Order matters here: the table model needs newConfigMap before initComponents wraps it in
     * displayPanel, the field array needs the fields initComponents creates, and initData runs
     * after the combo boxes are filled because it may hide the form.
     */
    public ApPolicyConfigPanel(ApNode apNode) {
        super();

        panelNode = apNode;

        try {
            // If any call in this block throws, the later assignments are skipped and the maps
            // keep their empty defaults or whatever was already assigned; the error is only logged
            // and the panel is still built.
            originalPoliciesMap = RenratorNMS.getAllDisassocPolicies();
            apCpeDisassocPolicyConfigList = apNode.getApSysConfig().getApCpeDissocPolicyCfgList();
            originalActionMap = RenratorNMS.getAllPolicyActions();
            
            originalConfigMap = apCpeDisassocPolicyConfigList.getDissocPolicyList();
            if(originalConfigMap != null) {
                for(String name:originalConfigMap.keySet()) {
                    ApCpeDisassocPolicyConfig dp = originalConfigMap.get(name);
                    // Entries with any other operation type are kept out of the table, but they
                    // still count in the duplicate check and in doOk's comparison through
                    // originalConfigMap.
                    if(dp.getOperationType() == -1) {
                        // only put policies without operation type
                        newConfigMap.put(name, dp);
                    }
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }

        // The model is built from newConfigMap through getDataForTable, the same path updateTable
        // uses after each add.
        apPolicyConfigTableModel = new ApPolicyConfigTableModel(getDataForTable());

        initComponents();

        // Index order matches the on-screen order, so index 0 is the first octet of the address.
        macTextFieldArray[0] = mac1TextField;
        macTextFieldArray[1] = mac2TextField;
        macTextFieldArray[2] = mac3TextField;
        macTextFieldArray[3] = mac4TextField;
        macTextFieldArray[4] = mac5TextField;
        macTextFieldArray[5] = mac6TextField;

        // initData comes last because, with no policies or actions, it hides the form and shows a
        // message.
        updateActionComboBox();
        updatePolicyComboBox();
        updateScopeComboBox();
        initData();
        addValidation();        
    }

    /**
     * Places the table in the centre and a grid form at the bottom: labels right-aligned in column
     * 0 on rows 0 to 3, inputs in column 1, and the Clear/Add strip on row 4 spanning three
     * columns. Only the scope box and the two buttons get listeners here.
     */
    private void initComponents() {
        displayPanel = new RenratorJTablePanel(apPolicyConfigTableModel);
        configPanel = new javax.swing.JPanel();
        policyLabel = new javax.swing.JLabel();
        scopeLabel = new javax.swing.JLabel();
        macLabel = new javax.swing.JLabel();
        actionLabel = new javax.swing.JLabel();
        policyComboBox = new javax.swing.JComboBox<String>();
        scopeComboBox = new javax.swing.JComboBox<String>();
        actionComboBox = new javax.swing.JComboBox<String>();
        jPanel2 = new javax.swing.JPanel();
        mac1TextField = new javax.swing.JTextField();
        macLabel1 = new javax.swing.JLabel();
        mac2TextField = new javax.swing.JTextField();
        macLabel2 = new javax.swing.JLabel();
        mac3TextField = new javax.swing.JTextField();
        macLabel3 = new javax.swing.JLabel();
        mac4TextField = new javax.swing.JTextField();
        macLabel4 = new javax.swing.JLabel();
        mac5TextField = new javax.swing.JTextField();
        macLabel5 = new javax.swing.JLabel();
        mac6TextField = new javax.swing.JTextField();
        addEditBtnPanel = new javax.swing.JPanel();
        clearButton = new javax.swing.JButton();
        addButton = new javax.swing.JButton();

        setLayout(new java.awt.BorderLayout());
        add(displayPanel, java.awt.BorderLayout.CENTER);

        configPanel.setLayout(new java.awt.GridBagLayout());

        // Labels and button text come from the CPE client bundle, and addButton's text is compared
        // later against the same "Add" key to choose between add and update.
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("com/renrator/nms/cpe/client/cpeClientResources");
        policyLabel.setText(bundle.getString("Policy_Name_:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(policyLabel, gridBagConstraints);

        scopeLabel.setText(bundle.getString("Policy_Scope_:")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(scopeLabel, gridBagConstraints);

        macLabel.setText(bundle.getString("MAC_Address_:")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(macLabel, gridBagConstraints);

        actionLabel.setText(bundle.getString("Action_Name_:")); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(actionLabel, gridBagConstraints);

        policyComboBox.setToolTipText("Name of predefined policy");
        policyComboBox.setMinimumSize(new java.awt.Dimension(150, 23));
        // Each box gets its own renderer so the renderer can tell which tooltip lookup to use.
        policyComboBox.setRenderer(new ComboBoxRenderer(policyComboBox));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(policyComboBox, gridBagConstraints);

        scopeComboBox.setToolTipText("Network devices on which the policy will be enforced");
        scopeComboBox.setMinimumSize(new java.awt.Dimension(150, 23));
        scopeComboBox.setPreferredSize(new java.awt.Dimension(150, 23));
        scopeComboBox.setRenderer(new ComboBoxRenderer(scopeComboBox));
        // Scope changes drive the visibility of the MAC fields, including changes made from code
        // through setSelectedItem or setSelectedIndex, which also fire this action event.
        scopeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scopeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(scopeComboBox, gridBagConstraints);

        actionComboBox.setToolTipText("Predefined action to be taken when policy is enforced");
        actionComboBox.setMinimumSize(new java.awt.Dimension(150, 23));
        actionComboBox.setRenderer(new ComboBoxRenderer(actionComboBox));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
        configPanel.add(actionComboBox, gridBagConstraints);

        // Lays the six two-character fields out in one row with ":" labels between them, as a MAC
        // address is written.
        jPanel2.setLayout(new javax.swing.BoxLayout(jPanel2, javax.swing.BoxLayout.LINE_AXIS));

        mac1TextField.setColumns(2);
        jPanel2.add(mac1TextField);

        macLabel1.setText(":");
        jPanel2.add(macLabel1);

        mac2TextField.setColumns(2);
        jPanel2.add(mac2TextField);

        macLabel2.setText(":");
        jPanel2.add(macLabel2);

        mac3TextField.setColumns(2);
        jPanel2.add(mac3TextField);

        macLabel3.setText(":");
        jPanel2.add(macLabel3);

        mac4TextField.setColumns(2);
        jPanel2.add(mac4TextField);

        macLabel4.setText(":");
        jPanel2.add(macLabel4);

        mac5TextField.setColumns(2);
        jPanel2.add(mac5TextField);

        macLabel5.setText(":");
        jPanel2.add(macLabel5);

        mac6TextField.setColumns(2);
        jPanel2.add(mac6TextField);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        configPanel.add(jPanel2, gridBagConstraints);

        clearButton.setText(bundle.getString("Clear")); // NOI18N
        clearButton.setToolTipText("Clear Entries");
        clearButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                clearButtonActionPerformed(evt);
            }
        });
        addEditBtnPanel.add(clearButton);

        addButton.setText(bundle.getString("Add")); // NOI18N
        addButton.setToolTipText(" Add Policy");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        addEditBtnPanel.add(addButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        configPanel.add(addEditBtnPanel, gridBagConstraints);

        add(configPanel, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Shows the MAC fields only for the Individual scope and hides them for any other; a null
     * selection leaves them as they are.
     */
    private void scopeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        Object val = scopeComboBox.getSelectedItem();
        if (val != null) {
            if (val.toString().equals(POLICY_SCOPE_INDIVIDUAL_STR)) {
                showMacAddressFields(true);
            } else {
                showMacAddressFields(false);
            }
        }
    }

    private void clearButtonActionPerformed(java.awt.event.ActionEvent evt) {
        clearSelectionEntry();
    }

    /**
     * Runs the add flow: a row limit, then form validation, then building the entry from the
     * selected items, storing it under its policy name and resetting the form.
     */
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {
        //check if we can add more policies on ap (max 32 allowed)
        if (apPolicyConfigTableModel.getRowCount() >= 32) {
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("Cannot_add_more_than") +" "+ 32+" "+ApGuiUtils.getBundleString("Policy_in_the_HotPoint"),Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return;        
        }        
        
        // Validation runs before any selection is read, so an invalid form changes nothing.
        if (!validateConfig()) {
            return;
        }

        String policyName = policyComboBox.getSelectedItem().toString();
        DisassociationPolicy disassocPolicy = originalPoliciesMap.get(policyName);
        String scope = scopeComboBox.getSelectedItem().toString();
        // The action is looked up by the selected item itself, which is an action name taken from
        // originalActionMap.
        PolicyAction policyAction = originalActionMap.get(actionComboBox.getSelectedItem());
        
        ApCpeDisassocPolicyConfig apCpeDisassocPolicyConfig = null;
        // The other branch reuses the entry already in the node's config list under the policy's
        // name instead of creating a new one.
        if (addButton.getText().equals(CpeGuiUtils.getBundleString("Add"))) {
            apCpeDisassocPolicyConfig = new ApCpeDisassocPolicyConfig();
        } else {
            // Get and update the object from map        
            apCpeDisassocPolicyConfig = apCpeDisassocPolicyConfigList.getDissocPolicyList().get(disassocPolicy.getPolicyName());
        }
        
        Object val = scopeComboBox.getSelectedItem();
        if ((val != null) && (val.toString().equals(POLICY_SCOPE_INDIVIDUAL_STR))) {
            // The six fields are joined with colons and upper-cased, for example
            // "0a","1b","2c","3d","4e","5f" becomes "0A:1B:2C:3D:4E:5F", and then converted to a
            // long for storage.
            String macAddrString = new String(mac1TextField.getText() + ":" + mac2TextField.getText() + ":" + mac3TextField.getText() + ":" + mac4TextField.getText() + ":" + mac5TextField.getText() + ":" + mac6TextField.getText()).toUpperCase();
            long macAddr = RenratorMacAddress.getLongMacAddress(macAddrString);
            
            apCpeDisassocPolicyConfig.setMacAddress(macAddr);
        }
        
        // The scope is stored as its numeric code, for example "Dedicated CPE Only" becomes 5
        // through getScopeFromDisplay.
        apCpeDisassocPolicyConfig.setDisassocPolicy(disassocPolicy);
        apCpeDisassocPolicyConfig.setPolicyScope(getScopeFromDisplay(scope));
        apCpeDisassocPolicyConfig.setPolicyAction(policyAction);

        // Storing under the policy name replaces any entry with that name, though in add mode
        // validateConfig has already rejected a name that is present.
        newConfigMap.put(policyName, apCpeDisassocPolicyConfig);

        // Reset the form first, then rebuild the table rows from newConfigMap.
        clearSelectionEntry();
        updateTable();
    }

    /**
     * Shows or hides the whole form; the MAC fields appear only when the form is shown and the
     * scope is Individual.
     */
    private void showPolicyConfigFields(boolean flag) {
        policyLabel.setVisible(flag);
        policyComboBox.setVisible(flag);

        scopeLabel.setVisible(flag);
        scopeComboBox.setVisible(flag);

        actionLabel.setVisible(flag);
        actionComboBox.setVisible(flag);

        clearButton.setVisible(flag);
        addButton.setVisible(flag);

        Object val = scopeComboBox.getSelectedItem();
        if (flag && (val != null) && (val.toString().equals(POLICY_SCOPE_INDIVIDUAL_STR))) {
            showMacAddressFields(true);
        } else {
            showMacAddressFields(false);
        }
    }

    private void updateTable() {
        apPolicyConfigTableModel.updatePolicyDefinitionTable(getDataForTable());
    }

    /**
     * Rows follow the HashMap's iteration order, not the order in which entries were added, so row
     * positions are only meaningful through the model's own lookup.
     */
    private ArrayList<Object> getDataForTable() {
        ArrayList<Object> objArry = new ArrayList<Object>();

        if (newConfigMap != null) {
            for (String name : newConfigMap.keySet()) {
                ApCpeDisassocPolicyConfig apCpePolicyCfg = newConfigMap.get(name);
                objArry.add(apCpePolicyCfg);
            }
        }

        return objArry;
    }

    /**
     * Each of the six documents gets a filter built with a limit of 2 and a hex-digit pattern.
     */
    private void addValidation() {
        // One listener instance, built over the whole field array with the same limit of 2, is
        // shared by the field documents.
        RenratorDocumentListener docListener = new RenratorDocumentListener(macTextFieldArray, 2);
        
        AbstractDocument mac1Doc = (AbstractDocument) mac1TextField.getDocument();
        mac1Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        mac1Doc.addDocumentListener(docListener);

        AbstractDocument mac2Doc = (AbstractDocument) mac2TextField.getDocument();
        mac2Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        mac2Doc.addDocumentListener(docListener);

        AbstractDocument mac3Doc = (AbstractDocument) mac3TextField.getDocument();
        mac3Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        mac3Doc.addDocumentListener(docListener);

        AbstractDocument mac4Doc = (AbstractDocument) mac4TextField.getDocument();
        mac4Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        mac4Doc.addDocumentListener(docListener);

        AbstractDocument mac5Doc = (AbstractDocument) mac5TextField.getDocument();
        mac5Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
        mac5Doc.addDocumentListener(docListener);

        AbstractDocument mac6Doc = (AbstractDocument) mac6TextField.getDocument();
        mac6Doc.setDocumentFilter(new DocumentSizeFilter(2, "[0-9a-fA-F]+"));
    }

    /**
     * Items appear in the map's iteration order; index 0 of this order is what clearSelectionEntry
     * selects.
     */
    private void updatePolicyComboBox() {
        for (DisassociationPolicy disassocPolicy : originalPoliciesMap.values()) {
            policyComboBox.addItem(disassocPolicy.getPolicyName());
        }
    }

    private void updateActionComboBox() {
        for (PolicyAction policyAction : originalActionMap.values()) {
            actionComboBox.addItem(policyAction.getActionName());
        }
    }

    /**
     * Builds the policy tooltip by a linear scan for the first policy whose name matches; for a
     * monitoring time of 5 the duration part reads "5mins". Returns an empty string when no name
     * matches.
     */
    private String getToolTipForPolicyComboBox(String s) {
        StringBuffer tipBuf = new StringBuffer();
        for (DisassociationPolicy disassocPolicy : originalPoliciesMap.values()) {
            if (disassocPolicy.getPolicyName().equals(s)) {
                String policyType = ShowPolicyDefinitionDialog.getDisplayFromType(disassocPolicy.getPolicyType());
                String policyValue = ShowPolicyDefinitionDialog.getDisplayeForValueBasedOnType(disassocPolicy.getPolicyType(),disassocPolicy.getPolicyValue());
                String montoringDuration = ""+disassocPolicy.getMonitoringTime()+"mins";
                tipBuf.append("Policy Name : "+s+"; Policy Type: "+policyType+"; \n");
                tipBuf.append("Policy Value: "+policyValue+" Monitoring Duration: "+montoringDuration);
                break;
            }
        }

        return tipBuf.toString();
    }

    /**
     * Builds the action tooltip from the first action whose name matches, with the alarm flag
     * shown through getEnabledString; returns an empty string when nothing matches.
     */
    private String getToolTipForActionComboBox(String s) {
        String tip = "";

        for (PolicyAction policyAction : originalActionMap.values()) {
            if (policyAction.getActionName().equals(s)) {
                String actionType = ShowActionDefinitionDialog.getDisplayFromAction(policyAction.getAction());
                String alarm = RenratorUtil.getEnabledString(policyAction.isAlarmEnable());

                tip = "Action Name: " + s + "; Action Type: " + actionType + "; Alarm " + alarm;
                break;
            }
        }

        return tip;
    }

    /**
     * The list order differs from the code order: index 0 is ALL (code 1), Individual sits at
     * index 5 (code 2), and ALL Shared is last (code 7).
     */
    private void updateScopeComboBox() {
        scopeComboBox.addItem(POLICY_SCOPE_ALL_STR);
        scopeComboBox.addItem(POLICY_SCOPE_REGULAR_CLIENTS_STR);
        scopeComboBox.addItem(POLICY_SCOPE_ALL_CPE_STR);
        scopeComboBox.addItem(POLICY_SCOPE_DEDICATED_CPE_STR);
        scopeComboBox.addItem(POLICY_SCOPE_SHARED_CPE_STR);
        scopeComboBox.addItem(POLICY_SCOPE_INDIVIDUAL_STR);
        scopeComboBox.addItem(POLICY_SCOPE_SHARED_PLUS_REGULAR_STR);
    }

    /**
     * Maps a stored scope code from 1 to 7 to its display string; any other code yields "Unknown",
     * which matches no scope box item.
     */
    public static String getDisplayFromScope(int scope) {
        String displayStr = "";
        switch (scope) {
            case 1:
                displayStr = POLICY_SCOPE_ALL_STR;
                break;
            case 2:
                displayStr = POLICY_SCOPE_INDIVIDUAL_STR;
                break;
            case 3:
                displayStr = POLICY_SCOPE_REGULAR_CLIENTS_STR;
                break;
            case 4:
                displayStr = POLICY_SCOPE_ALL_CPE_STR;
                break;
            case 5:
                displayStr = POLICY_SCOPE_DEDICATED_CPE_STR;
                break;
            case 6:
                displayStr = POLICY_SCOPE_SHARED_CPE_STR;
                break;
            case 7:
                displayStr = POLICY_SCOPE_SHARED_PLUS_REGULAR_STR;
                break;
            default:
                displayStr = "Unknown";
                break;
        }

        return displayStr;
    }

    /**
     * Inverse of getDisplayFromScope, for example "Regular Client Only" gives 3; a string that
     * matches no constant gives -1. The argument must not be null, since equals is called on it.
     */
    public static byte getScopeFromDisplay(String scopeStr) {
        byte scope = -1;

        if(scopeStr.equals(POLICY_SCOPE_ALL_STR)) {
            scope = 1;
        } else if(scopeStr.equals(POLICY_SCOPE_REGULAR_CLIENTS_STR)) {
            scope = 3;
        } else if(scopeStr.equals(POLICY_SCOPE_ALL_CPE_STR)) {
            scope = 4;
        } else if(scopeStr.equals(POLICY_SCOPE_DEDICATED_CPE_STR)) {
            scope = 5;
        } else if(scopeStr.equals(POLICY_SCOPE_SHARED_CPE_STR)) {
            scope = 6;
        } else if(scopeStr.equals(POLICY_SCOPE_INDIVIDUAL_STR)) {
            scope = 2;
        } else if(scopeStr.equals(POLICY_SCOPE_SHARED_PLUS_REGULAR_STR)) {
            scope = 7;
        }

        return scope;
    }

    /**
     * Gives the longer description shown as the scope tooltip; an unmatched string gives an empty
     * tooltip. The argument must not be null.
     */
    public static String getToolTipForScopeFromDisplay(String scopeStr) {
        String scope = "";

        if(scopeStr.equals(POLICY_SCOPE_ALL_STR)) {
            scope = "All Clients";
        } else if(scopeStr.equals(POLICY_SCOPE_REGULAR_CLIENTS_STR)) {
            scope = "Regular Clients";
        } else if(scopeStr.equals(POLICY_SCOPE_ALL_CPE_STR)) {
            scope = "All HotClient(s)";
        } else if(scopeStr.equals(POLICY_SCOPE_DEDICATED_CPE_STR)) {
            scope = "Dedicated HotClient(s)";
        } else if(scopeStr.equals(POLICY_SCOPE_SHARED_CPE_STR)) {
            scope = "Shared HotClient(s)";
        } else if(scopeStr.equals(POLICY_SCOPE_INDIVIDUAL_STR)) {
            scope = "Individual Client";
        } else if(scopeStr.equals(POLICY_SCOPE_SHARED_PLUS_REGULAR_STR)) {
            scope = "Shared HotClient(s) and Regular Client(s)";
        }

        return scope;
    }
                    
    public static String getDisplayForActionName(){
        return "";
    }
    
    /**
     * Checks, in order, a non-blank policy name, duplicates (only in add mode), and the MAC
     * address (only for the Individual scope). Each failure shows a dialog and returns false at
     * once.
     */
    private boolean validateConfig() {
        String name = policyComboBox.getSelectedItem().toString();
        if ((null == name) || name.trim().equals("")) {
            JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Policy_Name_cannot_be_Blank"), CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
            return false;
        }

        // A name is a duplicate if it is pending in newConfigMap or present in originalConfigMap
        // with an operation type other than 0. For example, an original entry with type 0 for "P1"
        // does not block adding "P1" again.
        if (addButton.getText().equals(CpeGuiUtils.getBundleString("Add"))) {
            //check to see if this policy already exists in config
            for (String pName : originalConfigMap.keySet()) {
                ApCpeDisassocPolicyConfig dp = originalConfigMap.get(pName);
                //entries with operation type 0 are not treated as duplicates
                if ((dp.getOperationType() != 0) && pName.equals(name)) {
                    JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Duplicate_Policy_Name."), CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            }
            for (String pName : newConfigMap.keySet()) {
                if (pName.equals(name)) {
                    JOptionPane.showMessageDialog(this, CpeGuiUtils.getBundleString("Duplicate_Policy_Name."), CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
                    return false;
                }
            }

        }

        Object val = scopeComboBox.getSelectedItem();
        if ((val != null) && (val.toString().equals(POLICY_SCOPE_INDIVIDUAL_STR))) {
            String macAddrString = new String(mac1TextField.getText() + ":" + mac2TextField.getText() + ":" + mac3TextField.getText() + ":" + mac4TextField.getText() + ":" + mac5TextField.getText() + ":" + mac6TextField.getText()).toUpperCase();

            // Six two-character segments plus five colons give 17 characters, so a field holding a
            // single digit gives 16 and is rejected.
            if(macAddrString.length() != 17) {
                JOptionPane.showMessageDialog(this,Utils.getBundleString("Invalid_MAC_Address"),
                        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;        
            }
            
            // Checks the low bit of the first octet, which marks a group (multicast) address: "01"
            // gives 1 and is rejected, "02" gives 0 and passes.
            int firstOctet = Integer.valueOf(mac1TextField.getText(),16);
            if ((firstOctet & 0x01) == 1) {
                JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("MAC_Address_is_invalid.")+" "+ApGuiUtils.getBundleString("Multicast_addresses_may_not_be_used."),
                    Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;                
            }
            
            // The all-zero address is rejected after the length and multicast checks.
            if(macAddrString.equals("00:00:00:00:00:00")) {
                JOptionPane.showMessageDialog(this,ApGuiUtils.getBundleString("MAC_Address_is_invalid."),
                        Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                return false;                
            }
        }

        return true;
    }

    /**
     * Puts the form back into add mode: Add text and enabled state, the first policy, scope and
     * action selected, and the MAC fields emptied and hidden.
     */
    private void clearSelectionEntry() {
        addButton.setText(CpeGuiUtils.getBundleString("Add"));
        addButton.setEnabled(true);

        policyComboBox.setSelectedIndex(0);
        policyComboBox.setEnabled(true);

        // Index 0 is ALL, so the scope listener also hides the MAC fields.
        scopeComboBox.setSelectedIndex(0);

        for (int i = 0; i < MAC_TEXT_FIELD_ARRAY_SIZE; i++) {
            macTextFieldArray[i].setText("");
        }
        showMacAddressFields(false);

        actionComboBox.setSelectedIndex(0);
    }

    /**
     * Toggles the MAC label, the six fields and the five separators; the row panel itself stays in
     * the layout.
     */
    private void showMacAddressFields(boolean flag) {
        macLabel.setVisible(flag);
        mac1TextField.setVisible(flag);
        macLabel1.setVisible(flag);
        mac2TextField.setVisible(flag);
        macLabel2.setVisible(flag);
        mac3TextField.setVisible(flag);
        macLabel3.setVisible(flag);
        mac4TextField.setVisible(flag);
        macLabel4.setVisible(flag);
        mac5TextField.setVisible(flag);
        macLabel5.setVisible(flag);
        mac6TextField.setVisible(flag);
    }

    private void initData() {
        // The cast holds because initComponents creates displayPanel as a RenratorJTablePanel.
        castApPolicyTablePanel = (RenratorJTablePanel) displayPanel;
        castApPolicyTablePanel.setCellRendering(false);

        // Row selection in the table drives the form through displayActionsetting or
        // clearSelectionEntry.
        SelectionListener listener = new SelectionListener(castApPolicyTablePanel.getTable());
        castApPolicyTablePanel.getTable().getSelectionModel().addListSelectionListener(listener);

        // The column is found by its header name from the CPE bundle, and the check box header
        // uses the name at removeAllColumnIndex as its label.
        TableColumn removeAllTableColumn = castApPolicyTablePanel.getTable().getColumn(CpeGuiUtils.getBundleString("Remove_All"));

        CheckBoxColumnHeaderRenderer removeAllColumnRenderer = new CheckBoxColumnHeaderRenderer();
        removeAllColumnRenderer.setText(castApPolicyTablePanel.getTable().getColumnName(removeAllColumnIndex));

        removeAllTableColumn.setHeaderRenderer(removeAllColumnRenderer);

        // The form is only usable when at least one action and one policy exist; otherwise it is
        // hidden and an information dialog explains why.
        if (originalActionMap.size() > 0 && originalPoliciesMap.size() > 0) {
            showPolicyConfigFields(true);
        } else {
            showPolicyConfigFields(false);
            JOptionPane.showMessageDialog(this, ApGuiUtils.getBundleString("No_Policy_Action_Defined"), CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /**
     * Takes a model row index and loads that entry into the form, disabling Add and the policy
     * box; a row with no entry resets the form instead.
     */
    public void displayActionsetting(int row) {
        ApCpeDisassocPolicyConfig apCpePolicyCfg = apPolicyConfigTableModel.getApCpeDisassocPolicyCfgFromRow(row);
        if (apCpePolicyCfg != null) {
            addButton.setEnabled(false);
            
            policyComboBox.setSelectedItem(apCpePolicyCfg.getPolicyName());
            policyComboBox.setEnabled(false);

            // Setting the scope fires the scope box's action event, which shows or hides the MAC
            // fields to match.
            scopeComboBox.setSelectedItem(getDisplayFromScope(apCpePolicyCfg.getPolicyScope()));

            long macAddress = apCpePolicyCfg.getMacAddress();
            String macAddressStr = RenratorMacAddress.getStrMacAddress(macAddress);
            // The stored long is turned back into a colon-separated string and its segments fill
            // the six fields in order.
            ArrayList<String> macSegments = ParseUtils.parse(macAddressStr, ":");

            mac1TextField.setText(macSegments.get(0));
            mac2TextField.setText(macSegments.get(1));
            mac3TextField.setText(macSegments.get(2));
            mac4TextField.setText(macSegments.get(3));
            mac5TextField.setText(macSegments.get(4));
            mac6TextField.setText(macSegments.get(5));

            actionComboBox.setSelectedItem(getDisplayForActionName());
        } else {
            clearSelectionEntry();
        }
    }

    /**
     * Does nothing on cancel, so entries pending in newConfigMap are not written to the node's
     * config list by this path.
     */
    @Override
    public void doCancel(Object obj) {
    }

    /**
     * Applies the edits as a difference against the AP's original config. Removals run first, then
     * additions. A name that is both pending and marked for removal is never added, and a name
     * already in the original config is never re-added unless it is marked for delete. Any
     * exception is only logged, and the method still returns true.
     */
    @Override
    public boolean doOk(Object obj) {
        //add policies to sys config
        ApCpeDisassocPolicyConfigList configList = panelNode.getApSysConfig().getApCpeDissocPolicyCfgList();
        try {
            // Names in this map, from the table model, decide both which original entries are
            // removed and which pending ones are skipped.
            HashMap<String,ApCpeDisassocPolicyConfig> removeMap = apPolicyConfigTableModel.getRemoveList();
            
            // CHECK DELETE
            // original policies MAP
            for(String name:originalConfigMap.keySet()) {
                ApCpeDisassocPolicyConfig pCfg = originalConfigMap.get(name);
                // Only names from the original config can be removed from the node's list; a name
                // that was added and removed in the same session never reached the list at all.
                if(removeMap.containsKey(name)) {
                    // configured policy was REMOVED 
                    configList.removePolicy(name);
                    
                    // add log message
                    try {
                        // Each removal is logged over RMI; a RemoteException only logs its detail
                        // and the loop goes on.
                        NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),"policy "+name+" on Ap "+panelNode+" removed");

                    } catch (RemoteException re) {
                        Debug.error(re.detail);
                    }                    
                }
            }            
            
            // CHECK ADD, the policy ADDED should not be present in origMap
            // new policies MAP - should be added in configList now
            for(String name:newConfigMap.keySet()) {                
                // For example, "P2" added through the form and then marked for removal is skipped
                // here, so it is never added.
                if(removeMap.containsKey(name)) {
                    // name is also in remMap - skip it
                    continue;
                }
                
                // Entries skipped here are already present on the node's list, so adding them
                // again would duplicate them.
                ApCpeDisassocPolicyConfig pCfg = newConfigMap.get(name);
                // Entries with operation type -1 were copied into newConfigMap by the constructor,
                // so they end up here and are not added a second time. A name whose entry is
                // marked for delete (0) is added again.
                if(originalConfigMap.containsKey(name) && originalConfigMap.get(name).getOperationType() != 0) {
                    // already present in the original config
                    continue;
                }
                
                // Adds the entry object from newConfigMap to the node's list.
                configList.addPolicy(pCfg);
                
                // add log message
                try {
                    NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),"policy "+name+" on Ap "+panelNode+" added");
                } catch (RemoteException re) {
                    Debug.error(re.detail);
                }
            }
        } catch (Exception e) {
            // An exception part way through leaves whatever removals and additions were already
            // made on the node's list.
            Debug.error(e);
        }

        // Exposes the node, whose config list was changed in place above, through the inherited
        // config field.
        config = panelNode;
        
        // add log message
        try {
            // The save message is logged even when the block above failed.
            NmsRmiUtil.getRmiRemoteObject().clientLogMessage(RenratorUtil.getClientId(),"Apply policy on Ap "+panelNode+ " Save");
        } catch (RemoteException re) {
            Debug.error(re.detail);
        }        

        // Returns true in every case, including after a logged exception.
        return true;
    }

    /**
     * Turns table selection into form updates, using the lowest selected row and converting it
     * from view to model order.
     */
    class SelectionListener implements ListSelectionListener {

        JTable table;

        SelectionListener(JTable table) {
            this.table = table;
        }

        public void valueChanged(ListSelectionEvent e) {
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();

            int firstIndex = e.getFirstIndex();
            int lastIndex = e.getLastIndex();
            boolean isAdjusting = e.getValueIsAdjusting();
            boolean isAutoSelecting = castApPolicyTablePanel.isAutoSelecting();

            // Events fired while the selection is still adjusting, or while the table panel
            // reports that it is auto-selecting, are ignored.
            if (!isAdjusting && !isAutoSelecting) {
                if (lsm.isSelectionEmpty()) {
                    clearSelectionEntry();
                } else {
                    // Find out which indexes are selected.
                    int minIndex = lsm.getMinSelectionIndex();

                    // The table may be sorted, so the view row is mapped through the sorter before
                    // the model lookup.
                    int modelIndex = castApPolicyTablePanel.getSorter().modelIndex(minIndex);

                    displayActionsetting(modelIndex);
                }
            }
        }
    }    
    
    /**
     * Draws the Remove All column header as a check box; clicking it toggles the box, and the
     * toggle writes the same Boolean into that column for every row.
     */
    class CheckBoxColumnHeaderRenderer extends JCheckBox implements TableCellRenderer, MouseListener, ItemListener 
    {
        JTable table;
        TableColumn tableColumn;

        /**
         * Set on any press on the header and cleared by the next click, so a click is only acted
         * on after a recorded press.
         */
        private boolean mousePressed = false;

        public CheckBoxColumnHeaderRenderer() {
            setSelected(false);
        }

        /**
         * Called on every header paint; it copies the header's colours and font and registers
         * itself as header mouse listener and as its own item listener, checking first so each is
         * added only once.
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            this.table = table;
            if (table != null) {
                JTableHeader header = table.getTableHeader();
                if (header != null) {
                    setForeground(header.getForeground());
                    setBackground(header.getBackground());
                    setFont(header.getFont());
                    if (!Arrays.asList(header.getMouseListeners()).contains(this)) {
                        header.addMouseListener(this);
                    }
                }
                if (!Arrays.asList(getItemListeners()).contains(this)) {
                    addItemListener(this);
                }
            }
            return this;
        }

        /**
         * The table used here is the one stored by the last render call; the item listener is only
         * added there, so it is set before this runs.
         */
        public void itemStateChanged(ItemEvent e) {
            if (e.getSource() instanceof AbstractButton == false) 
            {
                return;
            }

            boolean state = (e.getStateChange() == ItemEvent.SELECTED);

            TableModel tableModel = table.getModel();
            // Writes the new check state into removeAllColumnIndex for each model row, for example
            // unchecked to checked marks all rows.
            for (int i = 0; i < tableModel.getRowCount(); ++i) {
                table.getModel().setValueAt(state, i, removeAllColumnIndex);                
            }
        }

        @Override
        public void mouseClicked(MouseEvent e) {
            if (mousePressed == true) {

                mousePressed = false;
                JTableHeader header = (JTableHeader) e.getSource();

                JTable tableView = header.getTable();
                TableColumnModel columnModel = header.getColumnModel();

                // The x position gives the view column, and the check compares that view column
                // with removeAllColumnIndex on a single click only.
                int viewColumn = columnModel.getColumnIndexAtX(e.getX());
                int column = columnModel.getColumn(viewColumn).getModelIndex();

                if ((viewColumn == removeAllColumnIndex && e.getClickCount() == 1) && column != -1) {
                    // doClick toggles the check box, which fires itemStateChanged and updates all
                    // rows.
                    doClick();
                }
            }

            ((JTableHeader) e.getSource()).repaint();
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mousePressed(MouseEvent e) {
            mousePressed = true;
        }
    }

    /**
     * Renders combo box items as labels and sets the popup list's tooltip for the highlighted
     * item, using the scope, policy or action lookup that matches the owning box.
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer {

        JComboBox comboBox;

        public ComboBoxRenderer(JComboBox cb) {
            this.comboBox = cb;
            setOpaque(true);
            setHorizontalAlignment(LEADING);
            setVerticalAlignment(CENTER);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean hasFocus) {
            // The tooltip follows the list's selected value, not the cell being drawn, so one
            // tooltip covers the whole list at a time.
            Object selectedvalue = list.getSelectedValue();
            if (selectedvalue != null) {
                String selectedString = selectedvalue.toString();
                String tooltip = "";
                // The owning box is identified by comparing it with the panel's three boxes.
                if (comboBox.equals(scopeComboBox)) {
                    tooltip = getToolTipForScopeFromDisplay(selectedString);
                }
                if (comboBox.equals(policyComboBox)) {
                    tooltip = getToolTipForPolicyComboBox(selectedString);
                }
                if (comboBox.equals(actionComboBox)) {
                    tooltip = getToolTipForActionComboBox(selectedString);
                }

                if (isSelected) {
                    setBackground(list.getSelectionBackground());
                    setForeground(list.getSelectionForeground());
                } else {
                    setBackground(list.getBackground());
                    setForeground(list.getForeground());
                }

                list.setToolTipText(tooltip);
            }

            setFont(list.getFont());
            // A null item is drawn as empty text.
            setText((value == null) ? "" : value.toString());

            return this;
        }
    }

}
