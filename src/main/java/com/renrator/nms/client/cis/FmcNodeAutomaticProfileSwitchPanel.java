/*
 * Edits one node's automatic profile switching settings in a Swing form. Three combos set mobility
 * direction, radio preference and marker state, and a table holds switch rules, each keyed by
 * sequence number and type and carrying a value. The constructor copies the config's rule list
 * into a working list, builds the table model, lays out the widgets, loads the combos from the
 * config and installs the sequence input filter. The steps run in that order because each one uses
 * what the step before it created. Add, Modify, Remove and Remove All change only the working list
 * and a pending-deletion list, then redraw the table from the working list. doOk writes the combo
 * choices and the working list back into the config and stores the config in the node's system
 * config map under the node IP.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.data.FmcNodeAutoProfileSwitchConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeAutoProfileSwitchParams;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.panels.AbstractConfigPanel;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.help.HelpInterface;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.util.DocumentSizeFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.text.AbstractDocument;

/**
 * Edits stay in this panel's lists until doOk runs, with one exception. Remove All sets the
 * operation code on the param objects themselves, and the config's own list holds those same
 * objects.
 */
public class FmcNodeAutomaticProfileSwitchPanel extends AbstractConfigPanel implements CisTlvConstants, HelpInterface {

    private CisNode cisNode;
    private CisSysConfig cisSysConfig;
    /**
     * The config passed in by the caller. initData reads its settings, and doOk updates it in
     * place before storing it in the node's map.
     */
    private FmcNodeAutoProfileSwitchConfig profileSwitchConfig;
    /**
     * Display strings are looked up in the resource bundle once, when the class loads. The type
     * and state combos hold these same instances, which is why their listeners can compare the
     * selection with ==.
     */
    private static String AUTO_BOUND_STR = Utils.getBundleString("Auto");
    private static String UP_BOUND_STR = Utils.getBundleString("UP_Bound");
    private static String DOWN_BOUND_STR = Utils.getBundleString("Down_Bound");
    private static String RADIO_1_STR = Utils.getBundleString("Radio_1");
    private static String RADIO_2_STR = Utils.getBundleString("Radio_2");
    private static String NONE = Utils.getBundleString("None");
    private static String ENABLE_STATE_STR = Utils.getBundleString("Enable");
    private static String DISABLE_STATE_STR = Utils.getBundleString("Disable");
    /**
     * The same object as tablePanel, cast once in initData. It must be assigned before anything
     * calls enabledisablefields or reads the table selection.
     */
    private RenratorJTablePanel ftJTablePanel;
    private static String LOGICAL_TYPE_STR = Utils.getBundleString("Logic");
    private static String DIRECTION_TYPE_STR = Utils.getBundleString("Direction");
    private static String RADIO_PREFERENCE_TYPE_STR = Utils.getBundleString("Radio_Preference");
    private FmcProfileSwitchTableModel fmcProfileSwitchTableModel;
    /**
     * Working copy of the rules shown in the table. It holds the same param objects as the
     * config's list. Every edit lands here first, and doOk hands the config a copy of it.
     */
    private ArrayList<FmcNodeAutoProfileSwitchParams> existsAutoProfileList = null;
    /**
     * The list returned by the config's getter. It seeds the working copy and the table model, and
     * the panel does not touch it afterwards.
     */
    private ArrayList<FmcNodeAutoProfileSwitchParams> fmcNodeAutoProfileSwitchParamsList = null;
    /**
     * Rules removed since the last successful Add or Modify. It is cleared in initData and after
     * each add. doOk reads it to choose the operation code and to decide whether the config's list
     * is replaced.
     */
    private ArrayList<FmcNodeAutoProfileSwitchParams> delAutoProfileList = null;
    private static String VALUE_TYPE_0_STR = Utils.getBundleString("Plain_Vanilla");
    private static String VALUE_TYPE_2_STR = Utils.getBundleString("Leading_Node");
    private static String VALUE_TYPE_4_STR = Utils.getBundleString("Trailing_Node");
    /**
     * This topic is registered with the help manager in the constructor and returned by
     * getHelpTopicId.
     */
    private static String HELP_TOPIC_ID = "fmc_hotport_cfg";

    /**
     * Creates new form FmcNodeAutomaticProfileSwitchPanel
     */
    public FmcNodeAutomaticProfileSwitchPanel(CisNode cisNode, FmcNodeAutoProfileSwitchConfig apsConfig) {
        // Both lists start empty. The params list is then replaced by the config's list a few
        // lines down.
        fmcNodeAutoProfileSwitchParamsList = new ArrayList<>();
        delAutoProfileList = new ArrayList<>();
        this.cisNode = cisNode;
        this.cisSysConfig = cisNode.getCisSysConfig();
        this.profileSwitchConfig = apsConfig;
        existsAutoProfileList = new ArrayList();
        // The table model gets the config's list itself, while existsAutoProfileList gets the same
        // objects in a new list. Add and Remove therefore reach the table only through
        // updateTable.
        fmcNodeAutoProfileSwitchParamsList = apsConfig.getFmcNodeAutoProfileSwitchParams();
        existsAutoProfileList.clear();
        // The model must exist before initComponents, which builds the table panel around it.
        fmcProfileSwitchTableModel = new FmcProfileSwitchTableModel(fmcNodeAutoProfileSwitchParamsList);
        for (FmcNodeAutoProfileSwitchParams info : fmcNodeAutoProfileSwitchParamsList) {
            existsAutoProfileList.add(info);
        }
        // initComponents creates the table panel that initData casts and configures, and
        // addValidation needs the sequence field. These three calls must stay in this order.
        initComponents();
        initData();
        addValidation();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        macTypeButtonGroup = new ButtonGroup();
        AutomaticswitchPanel = new JPanel();
        mobilityDirectionPanel = new JPanel();
        mobDirectionLabel = new JLabel();
        mobilityModeComboBox = new JComboBox<>();
        radPrefLabel = new JLabel();
        radioPreferenceComboBox = new JComboBox<>();
        statePanel = new JPanel();
        stateLabel = new JLabel();
        stateComboBox = new JComboBox<>();
        jPanel3 = new JPanel();
        jPanel4 = new JPanel();
        valueLabel = new JLabel();
        typeLabel = new JLabel();
        sequenceLabel = new JLabel();
        valueComboBox = new JComboBox<>();
        typePanel = new JPanel();
        typeComboBox = new JComboBox<>();
        sequenceNameTxtField = new JTextField();
        seqNumRangeLabel = new JLabel();
        buttonsPanel = new JPanel();
        addButton = new JButton();
        jPanel5 = new JPanel();
        jPanel8 = new JPanel();
        jPanel9 = new JPanel();
        removeBtn = new JButton();
        removeAllBtn = new JButton();
        // The table panel is built from the model created in the constructor. initData later casts
        // this field back to RenratorJTablePanel to reach the table and its sorter.
        tablePanel = new RenratorJTablePanel(fmcProfileSwitchTableModel, false, true);

        // Outer layout: the switching settings sit at the top and the rule editor in the centre,
        // with 20 pixels between them.
        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        setMinimumSize(new Dimension(552, 650));
        setPreferredSize(new Dimension(552, 650));
        setLayout(new BorderLayout(0, 20));

        // The top panel stacks the user overriding settings (direction and radio preference) above
        // the marker state setting.
        AutomaticswitchPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Automatic_Profile_Switching")));
        AutomaticswitchPanel.setMinimumSize(new Dimension(512, 100));
        AutomaticswitchPanel.setPreferredSize(new Dimension(512, 160));
        AutomaticswitchPanel.setLayout(new BorderLayout());

        mobilityDirectionPanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("User_Overriding_Settings")));
        mobilityDirectionPanel.setMinimumSize(new Dimension(500, 60));
        mobilityDirectionPanel.setPreferredSize(new Dimension(500, 90));
        mobilityDirectionPanel.setLayout(new GridBagLayout());

        mobDirectionLabel.setText(Utils.getBundleString("Mobility_Direction_:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mobilityDirectionPanel.add(mobDirectionLabel, gridBagConstraints);

        mobilityModeComboBox.setPreferredSize(new Dimension(120, 22));
        mobilityModeComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                mobilityModeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mobilityDirectionPanel.add(mobilityModeComboBox, gridBagConstraints);

        radPrefLabel.setText(Utils.getBundleString("Radio_Prefer"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mobilityDirectionPanel.add(radPrefLabel, gridBagConstraints);

        radioPreferenceComboBox.setPreferredSize(new Dimension(120, 22));
        radioPreferenceComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                radioPreferenceComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        mobilityDirectionPanel.add(radioPreferenceComboBox, gridBagConstraints);

        AutomaticswitchPanel.add(mobilityDirectionPanel, BorderLayout.PAGE_START);

        statePanel.setBorder(BorderFactory.createTitledBorder(Utils.getBundleString("Mearker_State_Settings")));
        statePanel.setMinimumSize(new Dimension(500, 60));
        statePanel.setPreferredSize(new Dimension(500, 100));
        statePanel.setLayout(new GridBagLayout());

        stateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        stateLabel.setText(Utils.getBundleString("Marker_State_:"));
        stateLabel.setPreferredSize(new Dimension(110, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        statePanel.add(stateLabel, gridBagConstraints);

        stateComboBox.setPreferredSize(new Dimension(120, 22));
        // The item listener turns the rule editor on or off. The action listener is empty.
        stateComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                stateComboBoxItemStateChanged(evt);
            }
        });
        stateComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stateComboBoxActionPerformed(evt);
            }
        });
        statePanel.add(stateComboBox, new GridBagConstraints());

        AutomaticswitchPanel.add(statePanel, BorderLayout.CENTER);

        add(AutomaticswitchPanel, BorderLayout.PAGE_START);

        // The rule editor puts the table and its Remove buttons at the top, the Type, Value and
        // Sequence fields in the middle, and Add at the bottom.
        jPanel3.setBorder(BorderFactory.createTitledBorder("Configuration"));
        jPanel3.setMinimumSize(new Dimension(350, 400));
        jPanel3.setPreferredSize(new Dimension(350, 400));
        jPanel3.setLayout(new BorderLayout());

        jPanel4.setMinimumSize(new Dimension(170, 50));
        jPanel4.setPreferredSize(new Dimension(332, 50));
        jPanel4.setLayout(new GridBagLayout());

        // Labels sit in column 0 and fields in column 1. The rows run Type, Value, Sequence,
        // although the labels are added in a different order.
        valueLabel.setText(Utils.getBundleString("Value_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel4.add(valueLabel, gridBagConstraints);

        typeLabel.setText(Utils.getBundleString("Type_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel4.add(typeLabel, gridBagConstraints);

        sequenceLabel.setText(Utils.getBundleString("Sequence_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel4.add(sequenceLabel, gridBagConstraints);

        valueComboBox.setMinimumSize(new Dimension(60, 20));
        valueComboBox.setPreferredSize(new Dimension(140, 20));
        valueComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                valueComboBoxItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel4.add(valueComboBox, gridBagConstraints);

        typePanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

        typeComboBox.setMinimumSize(new Dimension(60, 20));
        typeComboBox.setPreferredSize(new Dimension(140, 20));
        // Changing the type refills the value combo with the values that type allows.
        typeComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                typeComboBoxItemStateChanged(evt);
            }
        });
        typePanel.add(typeComboBox);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        jPanel4.add(typePanel, gridBagConstraints);

        sequenceNameTxtField.setPreferredSize(new Dimension(140, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        jPanel4.add(sequenceNameTxtField, gridBagConstraints);

        // This label shows the bounds that addButtonActionPerformed enforces.
        seqNumRangeLabel.setText(Utils.getBundleString("(1-256)"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        jPanel4.add(seqNumRangeLabel, gridBagConstraints);

        jPanel3.add(jPanel4, BorderLayout.CENTER);

        addButton.setText(Utils.getBundleString("Add"));
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });
        buttonsPanel.add(addButton);

        jPanel3.add(buttonsPanel, BorderLayout.PAGE_END);

        jPanel5.setMinimumSize(new Dimension(350, 150));
        jPanel5.setPreferredSize(new Dimension(350, 150));
        jPanel5.setLayout(new BorderLayout());

        jPanel8.setLayout(new BorderLayout());

        // A single column of buttons, placed on the east side of the table area.
        jPanel9.setLayout(new GridLayout(0, 1));

        removeBtn.setText(Utils.getBundleString("Remove"));
        removeBtn.setToolTipText(Utils.getBundleString("Delete_selected_Profile"));
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeBtnActionPerformed(evt);
            }
        });
        jPanel9.add(removeBtn);

        removeAllBtn.setText(Utils.getBundleString("Remove_All"));
        removeAllBtn.setToolTipText(Utils.getBundleString("Delete_all_Profiles"));
        removeAllBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                removeAllBtnActionPerformed(evt);
            }
        });
        jPanel9.add(removeAllBtn);

        jPanel8.add(jPanel9, BorderLayout.SOUTH);

        jPanel5.add(jPanel8, BorderLayout.EAST);

        tablePanel.setBorder(BorderFactory.createTitledBorder(""));
        tablePanel.setPreferredSize(new Dimension(300, 70));
        jPanel5.add(tablePanel, BorderLayout.CENTER);

        jPanel3.add(jPanel5, BorderLayout.PAGE_START);

        add(jPanel3, BorderLayout.CENTER);
    }

    /**
     * Empty handler. The direction is read only when doOk runs.
     */
    private void mobilityModeComboBoxActionPerformed(ActionEvent evt) {
    }

    private void stateComboBoxActionPerformed(ActionEvent evt) {
    }

    /**
     * Resets the editor to Add mode with a blank sequence, the Logic type and Plain Vanilla. If
     * the type changes, the type listener refills the value combo, so the type is set before the
     * value. The table selection is not cleared here.
     */
    private void clearFields() {
        sequenceNameTxtField.setText("");
        typeComboBox.setSelectedItem(LOGICAL_TYPE_STR);
        valueComboBox.setSelectedItem(VALUE_TYPE_0_STR);
        addButton.setText("Add");
    }
    
    /**
     * Validates the sequence, then either replaces the selected rule (Modify) or appends a new one
     * (Add), redraws the table and resets the editor. A validation failure shows an error dialog
     * and leaves the lists untouched.
     */
    private void addButtonActionPerformed(ActionEvent evt) {
        String sequenceName = sequenceNameTxtField.getText().trim();
        // a blank field is reported below instead of failing to parse
        int seqNme = sequenceName.isEmpty() ? 0 : Integer.parseInt(sequenceName);
        byte proType = getProfTypeFromDisplay(typeComboBox.getSelectedItem().toString());
        int valueType = getValueTypeFromDisplay(valueComboBox.getSelectedItem().toString());
        // Only the empty test can match, because equals(null) is false for any string.
        if (sequenceName.equals(null) || sequenceName.equals("")) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Sequence_Number_cannot_be_blank."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
        } else if (seqNme == 0) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Sequence_cannot_be_0."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            clearFields();
        } else if (seqNme > 0 && seqNme > 256) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Sequence_Number_cannot_exceed_256."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            clearFields();
        } else {
            // A selected row puts the editor in Modify mode. The view index is mapped to a model
            // index because the table is sorted.
            int selected = ftJTablePanel.getTable().getSelectedRow();
            if (selected >= 0) {
                selected = ftJTablePanel.getSorter().modelIndex(selected);
                modifyTable(selected);
            } else {
                FmcNodeAutoProfileSwitchParams newApsInfo = new FmcNodeAutoProfileSwitchParams();
                newApsInfo.setApsSequence(seqNme);
                newApsInfo.setApsType(proType);
                newApsInfo.setApsValue(valueType);

                // A new rule is rejected when any existing rule has the same sequence and type,
                // whatever its value. For example, sequence 5 as Logic and sequence 5 as Direction
                // may both exist.
                for (int i = 0; i < existsAutoProfileList.size(); i++) {
                    FmcNodeAutoProfileSwitchParams aps = existsAutoProfileList.get(i);
                    if ((aps.getApsSequence() == newApsInfo.getApsSequence()) && (aps.getApsType() == newApsInfo.getApsType())) {
                        JOptionPane.showMessageDialog(this, Utils.getBundleString("Sequence_Number") + " " + sequenceName + " " + Utils.getBundleString("is_already_exist."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                        clearFields();
                        return;
                    }

                }

                // The duplicate check runs first, then the count. With 10 rules in the list the
                // add fails; with 9 it succeeds and makes 10.
                if(existsAutoProfileList.size() > 9) {
                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Only_maximum_of_10_profiles_are_allowed_to_Add"), Utils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
                    clearFields();
                    return;
                }
                
                existsAutoProfileList.add(newApsInfo);
            }
            // This is also reached after modifyTable returns early on a duplicate, so the table is
            // redrawn and the fields cleared either way.
            updateTable();
            clearFields();
            addButton.setText("Add");
            // Pending deletions are dropped after each add or modify. doOk therefore sees only
            // rules removed after the last one.
            delAutoProfileList.clear();
        }
    }

    /**
     * Passes a copy of the working list to the table, and updateUsersTable copies it once more.
     */
    private void updateTable() {
        ArrayList<FmcNodeAutoProfileSwitchParams> tempList = new ArrayList<>();
        for (FmcNodeAutoProfileSwitchParams upc : existsAutoProfileList) {
            tempList.add(upc);
        }
        updateUsersTable(tempList);
    }

    /**
     * Replaces the rule at the given model row with the rule built from the editor fields. First,
     * every rule with the new sequence and type is dropped; if its value also matches, the change
     * is reported as a duplicate and the method stops. Then the rule keyed like the selected row
     * is removed, and the new rule is appended to the end of the working list. Example: changing
     * 5/Logic from Plain Vanilla to Leading Node drops the old rule in the first loop and appends
     * the new one. Pressing Modify with nothing changed shows the duplicate message.
     */
    private void modifyTable(int selected) {
        // The caller has already rejected a blank, zero or over-256 sequence before calling this.
        int seqNme = Integer.parseInt(sequenceNameTxtField.getText().trim());
        byte proType = getProfTypeFromDisplay(typeComboBox.getSelectedItem().toString());
        int valueType = getValueTypeFromDisplay(valueComboBox.getSelectedItem().toString());
        FmcNodeAutoProfileSwitchParams newApsInfo = new FmcNodeAutoProfileSwitchParams();
        newApsInfo.setApsSequence(seqNme);
        newApsInfo.setApsType(proType);
        newApsInfo.setApsValue(valueType);

        for (int i = 0; i < existsAutoProfileList.size(); i++) {
            FmcNodeAutoProfileSwitchParams aps = existsAutoProfileList.get(i);
            if ((aps.getApsSequence() == newApsInfo.getApsSequence()) && (aps.getApsType() == newApsInfo.getApsType())) {
                if (aps.getApsValue() == newApsInfo.getApsValue()) {
                    JOptionPane.showMessageDialog(this, Utils.getBundleString("Sequence_Number") + " " + seqNme + " " + Utils.getBundleString("is_already_exist."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                    clearFields();
                    return;
                } else {
                    existsAutoProfileList.remove(i);
                }
            }

        }
        // Model column 6 yields the row's param object. Its sequence and type identify the rule to
        // remove from the working list.
        FmcNodeAutoProfileSwitchParams apsName = (FmcNodeAutoProfileSwitchParams) fmcProfileSwitchTableModel.getValueAt(selected, 6);
        for (int k = 0; k < existsAutoProfileList.size(); k++) {
            FmcNodeAutoProfileSwitchParams aps = existsAutoProfileList.get(k);
            if ((aps.getApsSequence() == apsName.getApsSequence()) && (aps.getApsType() == apsName.getApsType())) {
                existsAutoProfileList.remove(k);
            }
        }
        existsAutoProfileList.add(newApsInfo);
    }

    /**
     * The model receives its own copy of the list and is told that all rows changed.
     */
    private void updateUsersTable(ArrayList<FmcNodeAutoProfileSwitchParams> uList) {
        fmcProfileSwitchTableModel.updateTable(new ArrayList(uList));
        fmcProfileSwitchTableModel.fireTableDataChanged();
    }

    private void valueComboBoxItemStateChanged(ItemEvent evt) {
    }

    /**
     * Compared with == because the type combo holds the static string instances added in
     * updateTypeCombo. The Logic values are fresh bundle lookups, which later code matches with
     * equals. Any other selection leaves the value combo unchanged.
     */
    private void typeComboBoxItemStateChanged(ItemEvent evt) {
        if (typeComboBox.getSelectedItem() == LOGICAL_TYPE_STR) {
            valueComboBox.removeAllItems();
            valueComboBox.addItem(Utils.getBundleString("Plain_Vanilla"));
            valueComboBox.addItem(Utils.getBundleString("Leading_Node"));
            valueComboBox.addItem(Utils.getBundleString("Trailing_Node"));
        } else if (typeComboBox.getSelectedItem() == DIRECTION_TYPE_STR) {
            valueComboBox.removeAllItems();
            valueComboBox.addItem(UP_BOUND_STR);
            valueComboBox.addItem(DOWN_BOUND_STR);
        } else if (typeComboBox.getSelectedItem() == RADIO_PREFERENCE_TYPE_STR) {
            valueComboBox.removeAllItems();
            valueComboBox.addItem(RADIO_1_STR);
            valueComboBox.addItem(RADIO_2_STR);
        }
    }

    /**
     * Removes every rule that shares the selected row's sequence and type from the working list
     * and queues it for deletion. Unlike Remove All, this leaves the rule's operation code
     * unchanged.
     */
    private void removeBtnActionPerformed(ActionEvent evt) {
        int selectedIndex = ftJTablePanel.getTable().getSelectedRow();
        if (selectedIndex < 0) {
            JOptionPane.showMessageDialog(this, Utils.getBundleString("Please_select_Profile_from_the_list_to_remove."), Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (selectedIndex != -1) {
            int selected = ftJTablePanel.getSorter().modelIndex(selectedIndex);
            // Column 6 of the model holds the row's param object.
            FmcNodeAutoProfileSwitchParams apsName = (FmcNodeAutoProfileSwitchParams) fmcProfileSwitchTableModel.getValueAt(selected, 6);
            for (int k = 0; k < existsAutoProfileList.size(); k++) {
                FmcNodeAutoProfileSwitchParams aps = existsAutoProfileList.get(k);
                if ((aps.getApsSequence() == apsName.getApsSequence()) && (aps.getApsType() == apsName.getApsType())) {
                    existsAutoProfileList.remove(k);
                    delAutoProfileList.add(aps);
                }
            }
            updateTable();
            clearFields();
        }

    }

    /**
     * Moves every rule to the pending-deletion list, marking each with operation 0 first. The
     * config's list shares these objects, so the mark is set on them immediately.
     */
    private void removeAllBtnActionPerformed(ActionEvent evt) {
        for(FmcNodeAutoProfileSwitchParams aps : existsAutoProfileList) {
            aps.setOperation(0);
            delAutoProfileList.add(aps);
        }
        existsAutoProfileList.clear();
        updateTable();
        clearFields();
    }

    /**
     * Enable turns the rule editor on, and any other selection turns it off. The == test works
     * because the state combo holds the static strings.
     */
    private void stateComboBoxItemStateChanged(ItemEvent evt) {
        if (stateComboBox.getSelectedItem() == (ENABLE_STATE_STR)) {
            enabledisablefields(true);
        } else {
            enabledisablefields(false);
        }
    }

    /**
     * Empty handler. The radio preference is read only when doOk runs.
     */
    private void radioPreferenceComboBoxActionPerformed(ActionEvent evt) {
    }

    /**
     * Centres the cells of one column by giving it a fresh default renderer.
     */
    private void columnAlignment(JTable table, int column) {
        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        table.getColumnModel().getColumn(column).setCellRenderer(rightRenderer);
    }

    /**
     * Runs after initComponents. It configures the table, fills every combo, selects the values
     * read from the config, sets the editor's enabled state and hooks table clicks.
     */
    private void initData() {

        delAutoProfileList.clear();
        // Profiles List initialization
        ftJTablePanel = (RenratorJTablePanel) tablePanel;
        ftJTablePanel.setColumnWidthAndTooltips();
        // Single interval selection is allowed, but Modify and Remove use only the first selected
        // row.
        ftJTablePanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        ftJTablePanel.getSorter().setSortingStatus(1, 1);
        columnAlignment(ftJTablePanel.getTable(), 0);

        updateMobilityDirectionCombo();
        byte mobilityDirect = profileSwitchConfig.getApsDirection();
        // A code outside 0 to 2 maps to a string that is not in the combo. setSelectedItem ignores
        // such a string on a non-editable combo, leaving the first item selected.
        mobilityModeComboBox.setSelectedItem(getDisplayFromDirect(mobilityDirect));

        updateRadioPreferenceCombo();
        byte radioPref = profileSwitchConfig.getApsRadioPreference();
        // The same rule applies here: 0 shows None, and an unknown code leaves Radio 1 selected.
        radioPreferenceComboBox.setSelectedItem(getDisplayFromRadioPrefe(radioPref));

        updateStateCombo();
        byte state = profileSwitchConfig.getApsMarkerState();
        stateComboBox.setSelectedItem(getDisplayFromState(state));

        // Adding Logic first selects it, and the type listener then fills the value combo with the
        // Logic values.
        updateTypeCombo();

        // Applies the enabled state directly, whether or not the selection above fired the item
        // listener.
        if (stateComboBox.getSelectedItem() == ENABLE_STATE_STR) {
            enabledisablefields(true);
        } else {
            enabledisablefields(false);
        }

        // Clicking a row switches the editor into Modify mode for that row.
        ftJTablePanel.getTable().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                markerCfgTableMouseClicked(evt);
            }
        });

    }

    /**
     * With a row selected, loads its rule into the editor and relabels the button Modify; with
     * none, relabels it Add. Only the label changes here. addButtonActionPerformed chooses between
     * add and modify by reading the table selection itself.
     */
    private void markerCfgTableMouseClicked(MouseEvent evt) {
        int selected = ftJTablePanel.getTable().getSelectedRow();
        if (selected >= 0) {
            addButton.setText("Modify");
            selected = ftJTablePanel.getSorter().modelIndex(selected);
            FmcNodeAutoProfileSwitchParams markerConfig = fmcProfileSwitchTableModel.getMarkerCfg(selected);
            updateInterfaceInfo(markerConfig);
        } 
        else {
            addButton.setText("Add");
        }
    }
    /**
     * Fills the editor from a rule. The type is set first, so the type listener refills the value
     * combo before the value is chosen from it.
     */
    private void updateInterfaceInfo(FmcNodeAutoProfileSwitchParams markerConfig) {
        sequenceNameTxtField.setText("" + markerConfig.getApsSequence());
        typeComboBox.setSelectedItem(getProfTypeFromDisplay(markerConfig.getApsType()));
        valueComboBox.setSelectedItem(getProfTypeFromDisplay(markerConfig.getApsType(),markerConfig.getApsValue()));
    }

    /**
     * Runs after initComponents because the sequence field must exist. The 1 to 256 range itself
     * is checked in addButtonActionPerformed.
     */
    private void addValidation() {
        AbstractDocument seqNumDoc = (AbstractDocument) sequenceNameTxtField.getDocument();
        seqNumDoc.setDocumentFilter(new DocumentSizeFilter(3,"[0-9]+"));
    }
    
    /**
     * Auto comes first, so it stays selected until initData applies the config's direction. The
     * conversion goes by string, not by position.
     */
    private void updateMobilityDirectionCombo() {
        mobilityModeComboBox.removeAllItems();
        mobilityModeComboBox.addItem(AUTO_BOUND_STR);
        mobilityModeComboBox.addItem(DOWN_BOUND_STR);
        mobilityModeComboBox.addItem(UP_BOUND_STR);
    }

    /**
     * None sits last although its code is 0. As with direction, conversion goes by string.
     */
    private void updateRadioPreferenceCombo() {
        radioPreferenceComboBox.removeAllItems();
        radioPreferenceComboBox.addItem(RADIO_1_STR);
        radioPreferenceComboBox.addItem(RADIO_2_STR);
        radioPreferenceComboBox.addItem(NONE);
    }

    private void updateStateCombo() {
        stateComboBox.removeAllItems();
        stateComboBox.addItem(ENABLE_STATE_STR);
        stateComboBox.addItem(DISABLE_STATE_STR);
    }

    /**
     * The static strings added here are the ones the type listener and getValueTypeFromDisplay
     * compare by reference.
     */
    private void updateTypeCombo() {
        typeComboBox.removeAllItems();
        typeComboBox.addItem(LOGICAL_TYPE_STR);
        typeComboBox.addItem(DIRECTION_TYPE_STR);
        typeComboBox.addItem(RADIO_PREFERENCE_TYPE_STR);
    }

    /**
     * Turns the whole rule editor, its buttons and the table on or off together. The three setting
     * combos at the top stay editable.
     */
    private void enabledisablefields(boolean flag) {
        typeLabel.setEnabled(flag);
        typeComboBox.setEnabled(flag);
        sequenceLabel.setEnabled(flag);
        sequenceNameTxtField.setEnabled(flag);
        valueLabel.setEnabled(flag);
        valueComboBox.setEnabled(flag);
        addButton.setEnabled(flag);
        removeBtn.setEnabled(flag);
        removeAllBtn.setEnabled(flag);
        seqNumRangeLabel.setEnabled(flag);
        jPanel3.setEnabled(flag);
        ftJTablePanel.getTable().setEnabled(flag);
    }

    /**
     * Writes the three settings from the combos and the rule list into the config, then stores the
     * config under its node IP in the node's system config map. It always returns true.
     */
    @Override
    public boolean doOk(Object o) {
        ArrayList<FmcNodeAutoProfileSwitchParams> addProfileList  = new ArrayList<>();
        ArrayList<FmcNodeAutoProfileSwitchParams> delProfileList = new ArrayList<>();
        profileSwitchConfig.setSerialNumber(profileSwitchConfig.getSerialNumber());
        // Codes written to the config: Up 1, Down 2, Auto 0; Radio 1 is 1, Radio 2 is 2, None 0;
        // Enable 1, Disable 0.
        byte direction = getApsDirectDisplay(mobilityModeComboBox.getSelectedItem().toString());
        profileSwitchConfig.setApsDirection(direction);
        byte radioPreferences = getApsRadioPreferenceDisplay(radioPreferenceComboBox.getSelectedItem().toString());
        profileSwitchConfig.setApsRadioPreference(radioPreferences);
        byte apsMarkerState = getApsMarkerStateDisplay(stateComboBox.getSelectedItem().toString());
        profileSwitchConfig.setApsMarkerState(apsMarkerState);
        for(FmcNodeAutoProfileSwitchParams fmcPcDel : delAutoProfileList) {
            delProfileList.add(fmcPcDel);
        }
        for(FmcNodeAutoProfileSwitchParams newAps : existsAutoProfileList) {
            addProfileList.add(newAps);
        }
        // The operation is 0 when rules were deleted, but becomes 1 whenever any rule remains,
        // because the second test overwrites the first. Example: one removed and three left gives
        // 1; all removed gives 0; nothing removed and nothing left keeps the previous value.
        if(delAutoProfileList.size() > 0) {
            profileSwitchConfig.setOperation(0);
        }
        if(existsAutoProfileList.size() > 0) {
            profileSwitchConfig.setOperation(1);
        }
        // The params list is replaced when it is non-empty or when rows were removed. With every
        // row removed, the config gets the empty list.
        if(addProfileList.size() > 0 || delAutoProfileList.size() > 0) {
            profileSwitchConfig.setFmcNodeAutoProfileSwitchParams(addProfileList);
        }
        // Stored under the config's own node IP, so the node's map ends up holding this edited
        // config for that node.
        cisNode.getCisSysConfig().getFmcNodeAutoProfileSwitchConfigMap().put(profileSwitchConfig.getNodeIp(), profileSwitchConfig);
        config = cisNode;
        return true;
    }
    
    /**
     * No-op. The panel's lists are simply dropped with it, but operation codes already set by
     * Remove All stay on the shared objects.
     */
    @Override
    public void doCancel(Object o) {
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                CisNode cisNode = null;
                FmcNodeAutoProfileSwitchConfig fmcproswitch = new FmcNodeAutoProfileSwitchConfig(); 
                new ConfigDialog(new JFrame(), true, Utils.getBundleString("Automatic_Profile_Switch"), new FmcNodeAutomaticProfileSwitchPanel(cisNode,fmcproswitch), null).setVisible(true);
            }
        });
    }

    // Directionality display string conversion to byte value
    private byte getApsDirectDisplay(String disp) {
        // Auto and any unrecognised string give 0.
        byte direction = 0;
        if (disp.equals(UP_BOUND_STR)) {
            direction = 1;
        } else if (disp.equals(DOWN_BOUND_STR)) {
            direction = 2;
        }
        return direction;
    }
    // Radio Preferences String Conversion to byte values 
    private byte getApsRadioPreferenceDisplay(String radDisp) {
        // None and any unrecognised string give 0.
        byte radioPrefe = 0;
        if (radDisp.equals(RADIO_1_STR)) {
            radioPrefe = 1;
        } else if (radDisp.equals(RADIO_2_STR)) {
            radioPrefe = 2;
        }
        return radioPrefe;
    }
    // Marker state display string conversion to byte value
    private byte getApsMarkerStateDisplay(String stateDisp) {
        // Anything other than Enable gives 0.
        byte markerState = 0;
        if (stateDisp.equals(ENABLE_STATE_STR)) {
            markerState = 1;
        }
        return markerState;
    }

    /**
     * Inverse of getApsDirectDisplay: 0 is Auto, 1 Up, 2 Down. Any other code gives a literal
     * string that is not among the combo items.
     */
    public static String getDisplayFromDirect(byte direc) {
        String disp = "";
        switch (direc) {
            case 0:
                disp = AUTO_BOUND_STR;
                break;
            case 1:
                disp = UP_BOUND_STR;
                break;
            case 2:
                disp = DOWN_BOUND_STR;
                break;
            default:
                disp = "Unknown";
                break;
        }
        return disp;
    }
    // Radio preference byte value Conversion to display string
    public static String getDisplayFromRadioPrefe(byte radPref) {
        // Inverse of getApsRadioPreferenceDisplay. Any other code gives a literal string that no
        // combo contains.
        String radDisp = "";
        switch (radPref) {
            case 0:
                radDisp = NONE;
                break;
            case 1:
                radDisp = RADIO_1_STR;
                break;
            case 2:
                radDisp = RADIO_2_STR;
                break;
            default:
                radDisp = "Unkown";
                break;
        }
        return radDisp;
    }
    // Marker state value conversion to display string
    public static String getDisplayFromState(byte state) {
        // Inverse of getApsMarkerStateDisplay. Any other code gives a literal string that the
        // state combo cannot select.
        String stateDisp = "";
        switch (state) {
            case 0:
                stateDisp = DISABLE_STATE_STR;
                break;
            case 1:
                stateDisp = ENABLE_STATE_STR;
                break;
            default:
                stateDisp = "Unkown";
                break;
        }
        return stateDisp;
    }
    // profile type string conversion to byte value
    private byte getProfTypeFromDisplay(String dispProfType) {
        // Starts at 1, so an unmatched string counts as Logic. The codes are Logic 1, Direction 2
        // and Radio Preference 3.
        byte profType = 1;
        if (dispProfType.equals(LOGICAL_TYPE_STR)) {
            profType = 1;
        } else if (dispProfType.equals(DIRECTION_TYPE_STR)) {
            profType = 2;
        } else if (dispProfType.equals(RADIO_PREFERENCE_TYPE_STR)) {
            profType = 3;
        }
        return profType;
    }
    // value display string conversion to int value for the selected type
    private int getValueTypeFromDisplay(String dispValueType) {
        // The result depends on the type currently selected in typeComboBox, not on the string
        // alone. For example, Down Bound gives 2 under Direction but 0 under Radio Preference.
        // Under Logic, Plain Vanilla falls through to 0, Leading Node gives 2 and Trailing Node
        // gives 4.
        int valueType = 0;
        if (typeComboBox.getSelectedItem() == LOGICAL_TYPE_STR) {
            if (dispValueType.equals(VALUE_TYPE_2_STR)) {
                valueType = 2;
                return valueType = 2;
            } else if (dispValueType.equals(VALUE_TYPE_4_STR)) {
                valueType = 4;
                return valueType = 4;
            }
        } else if (typeComboBox.getSelectedItem() == DIRECTION_TYPE_STR) {
            if (dispValueType.equals(UP_BOUND_STR)) {
                valueType = 1;
            } else if (dispValueType.equals(DOWN_BOUND_STR)) {
                valueType = 2;
            }
        } else if (typeComboBox.getSelectedItem() == RADIO_PREFERENCE_TYPE_STR) {
            if (dispValueType.equals(RADIO_1_STR)) {
                valueType = 1;
            } else if (dispValueType.equals(RADIO_2_STR)) {
                valueType = 2;
            }
        }

        return valueType;
    }

    /**
     * Maps a type code back to its display string through a fresh bundle lookup. An unknown code
     * gives an empty string, which the type combo will not select.
     */
    private String getProfTypeFromDisplay(byte type) {
        String profType = "";
        if (type == 1) {
            profType = Utils.getBundleString("Logic");
        } else if (type == 2) {
            profType = Utils.getBundleString("Direction");
        } else if (type == 3) {
            profType = Utils.getBundleString("Radio_Preference");
        }
        return profType;
    }
    /**
     * Maps a type and value code back to a value display string. Under Logic, any value other than
     * 0 or 2 shows as Trailing Node. Under the other two types, anything but 1 shows as the second
     * choice.
     */
    private String getProfTypeFromDisplay(byte type, int value) {
        String profType = "";
        switch (type) {
            case 1:
                if (value == 0) {
                    profType = Utils.getBundleString("Plain_Vanilla");
                } else if (value == 2) {
                    profType = Utils.getBundleString("Leading_Node");
                } else {
                    profType = Utils.getBundleString("Trailing_Node");
                }
                break;
            case 2:
                if (value == 1) {
                    profType = Utils.getBundleString("Up_Bound");
                } else {
                    profType = Utils.getBundleString("Down_Bound");
                }
                break;
            case 3:
                if (value == 1) {
                    profType = Utils.getBundleString("Radio_1");
                } else {
                    profType = Utils.getBundleString("Radio_2");
                }
                break;
            default:
                profType = "Unknown";
                break;
        }
        return profType;
    }

    @Override
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    /**
     * Widgets created in initComponents. jPanel3 holds the rule editor, jPanel4 its fields,
     * jPanel5 the table area and jPanel9 the Remove buttons.
     */
    private JPanel AutomaticswitchPanel;
    private JButton addButton;
    private ButtonGroup buttonGroup1;
    private JPanel buttonsPanel;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private ButtonGroup macTypeButtonGroup;
    private JLabel mobDirectionLabel;
    private JPanel mobilityDirectionPanel;
    private JComboBox mobilityModeComboBox;
    private JLabel radPrefLabel;
    private JComboBox radioPreferenceComboBox;
    private JButton removeAllBtn;
    private JButton removeBtn;
    private JLabel seqNumRangeLabel;
    private JLabel sequenceLabel;
    private JTextField sequenceNameTxtField;
    private JComboBox stateComboBox;
    private JLabel stateLabel;
    private JPanel statePanel;
    /**
     * Declared as a JPanel but built as a RenratorJTablePanel. initData keeps the typed reference
     * in ftJTablePanel.
     */
    private JPanel tablePanel;
    private JComboBox typeComboBox;
    private JLabel typeLabel;
    private JPanel typePanel;
    private JComboBox valueComboBox;
    private JLabel valueLabel;

}
