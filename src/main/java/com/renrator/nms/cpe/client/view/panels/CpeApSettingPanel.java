/*
 * Swing panel that lets a user pick up to three HotPoints (APs) for a CPE, by serial number,
 * through three editable combo boxes ranked 1 to 3. The constructor stores the node and config
 * helper, may fetch the remote AP collection, builds the widgets and then runs initData. initData
 * fills each slot's option list and preselects the entries already configured. doOk checks the
 * choices (serial length, no repeats, and in RMI mode no type-1 AP). It then either writes a
 * priority map into the CPEConfig or computes add and remove lists on the ConfigCpeExecuteUtil.
 * The wizard methods repeat the checks without saving anything.
 */
package com.renrator.nms.cpe.client.view.panels;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.cpe.client.util.ConfigCpeExecuteUtil;
import com.renrator.nms.cpe.client.util.CpeGuiUtils;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

/**
 * Overrides doOk and doCancel from its parent, and on success points the inherited config field at
 * cpeConfigUtil.
 */
public class CpeApSettingPanel extends CpeAbstractConfigPanel  {

    /**
     * Prefix for Debug messages so log lines can be traced to this panel.
     */
    private static String ERROR_STRING = "[GUI]::[ERROR] CpeApSettingPanel : ";


    /**
     * Creates new form CpeApSettingPanel
     */
    public CpeApSettingPanel(CpeNode cpeNode, ConfigCpeExecuteUtil cpeConfigUtil, boolean useRmi) {
        // cpeConfigUtil may be null; cpeConfig then stays null and initData reads the AP list and
        // serial from the node instead.
        this.selectedNode = cpeNode;
        this.cpeConfigUtil = cpeConfigUtil;

        if (cpeConfigUtil != null) {
            this.cpeConfig = cpeConfigUtil.getCpeConfig();
        }

        // Without RMI, or when the remote fetch throws, apNodeCollection stays null, so the combo
        // lists offer only the APs already configured.
        if (useRmi) {
            try {
                this.apNodeCollection = RenratorNMS.getRemoteApCollection(0);
            } catch (Exception e) {
                Debug.print(ERROR_STRING + "in constructor -" + e.getMessage());
            }
        }


        // Order matters: initComponents must create the combo boxes before initData fills and
        // selects them.
        initComponents();
        addValidation();
        initData();
    }


    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        jPanel1 = new JPanel();
        ap1Label = new JLabel();
        ap2Label = new JLabel();
        ap3Label = new JLabel();
        ap1ComboBox = new JComboBox<>();
        ap2ComboBox = new JComboBox<>();
        ap3ComboBox = new JComboBox<>();

        setLayout(new BorderLayout());

        setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jPanel1.setLayout(new GridBagLayout());

        // Outer BorderLayout with a 20-pixel empty border; inside it, a titled GridBagLayout panel
        // holds labels anchored east and combos anchored west, all with 4-pixel insets.
        jPanel1.setBorder(BorderFactory.createTitledBorder(CpeGuiUtils.getBundleString("HotPoints_to_Join")));
        ap1Label.setText(CpeGuiUtils.getBundleString("HotPoint_1_:"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(ap1Label, gridBagConstraints);

        ap2Label.setText(CpeGuiUtils.getBundleString("HotPoint_2_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(ap2Label, gridBagConstraints);

        ap3Label.setText(CpeGuiUtils.getBundleString("HotPoint_3_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(ap3Label, gridBagConstraints);

        // Editable, so the user can type a serial that is not in the list.
        ap1ComboBox.setEditable(true);
        ap1ComboBox.setMinimumSize(new java.awt.Dimension(100, 18));
        ap1ComboBox.setPreferredSize(new java.awt.Dimension(150, 22));
        // Each selection change goes to a handler that records the chosen text and rebuilds this
        // slot's list.
        ap1ComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ap1ComboBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(ap1ComboBox, gridBagConstraints);

        ap2ComboBox.setEditable(true);
        ap2ComboBox.setMinimumSize(new java.awt.Dimension(100, 18));
        ap2ComboBox.setPreferredSize(new java.awt.Dimension(150, 22));
        ap2ComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ap2ComboBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(ap2ComboBox, gridBagConstraints);

        ap3ComboBox.setEditable(true);
        ap3ComboBox.setMinimumSize(new java.awt.Dimension(100, 18));
        ap3ComboBox.setPreferredSize(new java.awt.Dimension(150, 22));
        ap3ComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ap3ComboBoxActionPerformed(evt);
            }
        });

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        jPanel1.add(ap3ComboBox, gridBagConstraints);

        add(jPanel1, BorderLayout.CENTER);
    }

    /**
     * The text is saved before rebuilding, because updateAp_3List empties the box and then
     * restores the selection from currentAp3String.
     */
    private void ap3ComboBoxActionPerformed(ActionEvent evt) {
        currentAp3String = ap3ComboBox.getSelectedItem().toString();
        updateAp_3List();
    }

    private void ap2ComboBoxActionPerformed(ActionEvent evt) {
        currentAp2String = ap2ComboBox.getSelectedItem().toString();
        updateAp_2List();
    }

    private void ap1ComboBoxActionPerformed(ActionEvent evt) {
        currentAp1String = ap1ComboBox.getSelectedItem().toString();
        updateAp_1List();
    }

    private void addValidation() {
    }


    /**
     * Builds the three candidate lists, reads the initial AP map and CPE serial, and then selects
     * the configured serial in each slot or the placeholder.
     */
    private void initData() {

        // Every AP whose node type is not 1 has its serial added to all three lists, so each slot
        // starts with the same candidates.
        if (apNodeCollection != null)
            for (ApNode apNode : apNodeCollection.values()) {
                if (apNode != null) {
                    // thin APs are not offered as HotPoints
                    if (apNode.getApSysConfig().getApNodeType() == 1) {
                        continue;
                    }
                }
                ap1List.add(apNode.getApSysConfig().getApSerialNoStr());
                ap2List.add(apNode.getApSysConfig().getApSerialNoStr());
                ap3List.add(apNode.getApSysConfig().getApSerialNoStr());
            }


        // The pending CPEConfig takes priority over the node's stored info as the source of the
        // starting AP map and CPE serial.
        if (cpeConfig != null) {
            initialApList = cpeConfig.getAPList();
            cpeSerialString = cpeConfig.getSerialNumber();
        } else {
            initialApList = selectedNode.getBasicCpeInfo().getAPList();
            cpeSerialString = selectedNode.getCpeSerialStr();
        }


        // make sure the configured APs are offered in the lists
        if (cpeConfig != null) {
            Map<Integer, String> apList = cpeConfig.getAPList();
            // Keys 1 to 3 are priorities, but each read is gated by map size: for {1:"A",3:"C"}
            // (size 2), key 3 is never read, so "C" is not appended to ap3List here.
            if (apList != null && apList.size() > 0) {
                String ap1String = apList.get(1);
                if (ap1String != null && !ap1List.contains(ap1String)) {
                    ap1List.add(ap1String);
                }
            }

            if (apList != null && apList.size() > 1) {
                String ap2String = apList.get(2);
                if (ap2String != null && !ap2List.contains(ap2String)) {
                    ap2List.add(ap2String);
                }
            }

            if (apList != null && apList.size() > 2) {
                String ap3String = apList.get(3);
                if (ap3String != null && !ap3List.contains(ap3String)) {
                    ap3List.add(ap3String);
                }
            }
        }

        // Fills the combos: the placeholder comes first, then the serials in list order.
        updateAp_1List();
        updateAp_2List();
        updateAp_3List();

        // Index 0 is always NO_SELECTION_STR, so each slot starts on the placeholder before the
        // configured value is applied.
        ap1ComboBox.setSelectedIndex(0);
        ap2ComboBox.setSelectedIndex(0);
        ap3ComboBox.setSelectedIndex(0);

        // A priority missing from the initial map leaves that slot on the placeholder, e.g.
        // {1:"A"} shows "A" in slot 1 and the placeholder in slots 2 and 3.
        if (initialApList != null && initialApList.get(1) != null) {
            ap1ComboBox.setSelectedItem(initialApList.get(1));
        } else {
            ap1ComboBox.setSelectedItem(NO_SELECTION_STR);
        }

        if (initialApList != null && initialApList.get(2) != null) {
            ap2ComboBox.setSelectedItem(initialApList.get(2));
        } else {
            ap2ComboBox.setSelectedItem(NO_SELECTION_STR);
        }

        if (initialApList != null && initialApList.get(3) != null) {
            ap3ComboBox.setSelectedItem(initialApList.get(3));
        } else {
            ap3ComboBox.setSelectedItem(NO_SELECTION_STR);
        }
    }

    /**
     * Rebuilds slot 1 from ap1List with the placeholder at index 0, then reselects
     * currentAp1String. ap1List is never changed after initData, so this only restores the options
     * and the selection.
     */
    private void updateAp_1List() {
        ap1ComboBox.removeAllItems();
        ap1ComboBox.addItem(NO_SELECTION_STR);
        for (String apStr : ap1List) {
            ap1ComboBox.addItem(apStr);
        }

        ap1ComboBox.setSelectedItem(currentAp1String);
    }

    private void updateAp_2List() {
        ap2ComboBox.removeAllItems();
        ap2ComboBox.addItem(NO_SELECTION_STR);
        for (String apStr : ap2List) {
            ap2ComboBox.addItem(apStr);
        }

        ap2ComboBox.setSelectedItem(currentAp2String);
    }

    private void updateAp_3List() {
        ap3ComboBox.removeAllItems();
        ap3ComboBox.addItem(NO_SELECTION_STR);
        for (String apStr : ap3List) {
            ap3ComboBox.addItem(apStr);
        }

        ap3ComboBox.setSelectedItem(currentAp3String);
    }


    /**
     * Accepts the placeholder as is. Otherwise the string must parse through RenratorIpAddress and
     * match the pattern, or an error dialog is shown and false is returned.
     */
    private boolean validateIpAddress(String ipString) {
        if (ipString.equals(NO_SELECTION_STR)) {
            return true;
        }

        int ipAddress = -1;
        try {
            ipAddress = RenratorIpAddress.getIpAddress(ipString);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, ipString + "  is an " + CpeGuiUtils.getBundleString("Invalid_IP_Address"), CpeGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        final Pattern p = Pattern.compile(".+..+\\.[0-9]+");
        final Matcher m = p.matcher(ipString);
        boolean matches = m.matches();
        if (!matches) {
            JOptionPane.showMessageDialog(this, ipString + "  is an " + CpeGuiUtils.getBundleString("Invalid_IP_Address"), CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;

    }

    /**
     * Static, so its dialogs use a null parent. A blank or all-space string fails first, with its
     * own message; after that only the length is tested.
     */
    public static boolean isValidSerialNumber(String snString) {
        if (snString.equals(null) || snString.trim().equals("")) {
            JOptionPane.showMessageDialog(null, CpeGuiUtils.getBundleString("Serial_Number_cannot_be_blank."), CpeGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // The length counts untrimmed characters, so a 14-character serial with one leading space
        // passes as 15.
        if (snString.length() != 15) {
            JOptionPane.showMessageDialog(null, "CPE serial number must be 15 alpha-numeric characters", CpeGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }

    private JComboBox ap1ComboBox;
    private JLabel ap1Label;
    private JComboBox ap2ComboBox;
    private JLabel ap2Label;
    private JComboBox ap3ComboBox;
    private JLabel ap3Label;
    private JPanel jPanel1;
    /**
     * Nothing to roll back: cpeConfig and cpeConfigUtil are only written at the end of a
     * successful doOk.
     */
    @Override
    public void doCancel(Object o) {
    }

    /**
     * Runs the checks in order and stops at the first failure, which shows a dialog and returns
     * false with nothing saved.
     */
    @Override
    public boolean doOk(Object o) {
        String ap1Text = ap1ComboBox.getSelectedItem().toString();

        // Only non-placeholder entries (compared after trim) are checked against the serial rules.
        if (ap1Text != null && ap1Text.trim().equals(NO_SELECTION_STR) == false) {
            if (!isValidSerialNumber(ap1Text)) {
                return false;
            }
        }

        String ap2Text = ap2ComboBox.getSelectedItem().toString();
        if (ap2Text != null && ap2Text.trim().equals(NO_SELECTION_STR) == false) {
            if (!isValidSerialNumber(ap2Text)) {
                return false;
            }
        }

        String ap3Text = ap3ComboBox.getSelectedItem().toString();
        if (ap3Text != null && ap3Text.trim().equals(NO_SELECTION_STR) == false) {
            if (!isValidSerialNumber(ap3Text)) {
                return false;
            }
        }

        // Duplicates are compared ignoring case, so "ABC…" in slot 1 and "abc…" in slot 3 are
        // rejected. Each pair is compared only when the earlier slot is not the placeholder, so
        // two empty slots never count as a repeat.
        if ((ap1Text.trim().equals(NO_SELECTION_STR) == false && (ap1Text.equalsIgnoreCase(ap2Text) ||
                ap1Text.equalsIgnoreCase(ap3Text))) ||
                (ap2Text.trim().equals(NO_SELECTION_STR) == false && (ap2Text.equalsIgnoreCase(ap3Text)))) {
            JOptionPane.showMessageDialog(null, "The same HotPoint may not be added more than once", CpeGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Each serial keeps its slot number as its key, so gaps are allowed: only slot 2 filled
        // gives {2: serial}.
        Map<Integer, String> apList = new HashMap<>();
        if (!ap1Text.equals(NO_SELECTION_STR)) {
            apList.put(1, ap1Text);
        }

        if (!ap2Text.equals(NO_SELECTION_STR)) {
            apList.put(2, ap2Text);
        }

        if (!ap3Text.equals(NO_SELECTION_STR)) {
            apList.put(3, ap3Text);
        }

        if (cpeConfigUtil.isUseRmi()) {

            // The same chosen serials as an ordered list without the placeholder, in slot order 1,
            // 2, 3.
            ArrayList<String> apSerialArray = new ArrayList<>();
            if (!ap1Text.equals(NO_SELECTION_STR)) {
                apSerialArray.add(ap1Text);
            }

            if (!ap2Text.equals(NO_SELECTION_STR)) {
                apSerialArray.add(ap2Text);
            }

            if (!ap3Text.equals(NO_SELECTION_STR)) {
                apSerialArray.add(ap3Text);
            }


            // Matching against the type-1 APs ignores case, so a thin AP typed in lowercase is
            // still rejected.
            if (apNodeCollection != null)
            for (ApNode apNode : apNodeCollection.values()) {
                if (apNode != null) {
                    // a thin AP may not be chosen as a preferred HotPoint
                    if (apNode.getApSysConfig().getApNodeType() == 1) {
                        if (apNode.getApSysConfig().getApSerialNoStr().equalsIgnoreCase(ap1Text) || apNode.getApSysConfig().getApSerialNoStr().equalsIgnoreCase(ap2Text) || apNode.getApSysConfig().getApSerialNoStr().equalsIgnoreCase(ap3Text)) {
                            JOptionPane.showMessageDialog(null, ApGuiUtils.getBundleString("Serial_Number_of_preferred_HotPoint_found_to_be_of_Thin_AP.") + "\n" + ApGuiUtils.getBundleString("Thin_AP_cannot_be_part_of_CPE_configuration."), CpeGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                            return false;
                        }
                    }
                }
            }


            CpeConfigDialog d = (CpeConfigDialog) Utils.getDialog(this);

            // Passes the CPE serial and the chosen AP serials to CpeConfigDialog's static check
            // before anything is saved.
            CpeConfigDialog.checkCpeApNodeListDownAndRwAccess(cpeSerialString, apSerialArray);

        }

        if (cpeConfig != null) {

            // For a pending CPEConfig at least one slot must be filled; the new map then replaces
            // the whole AP list.
            if (apList.size() == 0) {
                JOptionPane.showMessageDialog(null, ApGuiUtils.getBundleString("No_preferred_hotpoint_list_is_given_in_AP_settings.") + "\n" + ApGuiUtils.getBundleString("Choose_preferred_HotPoint_from_the_List,_or_you_can_Enter_the_Serial_Number_of_the_HotPoint."), CpeGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
                return false;
            }

            cpeConfig.setAPList(apList);
            config = cpeConfigUtil;

        } else {

            // For an existing node, the full new map is passed as the add list. The remove list
            // holds the initial serials that no longer appear in any slot.
            ArrayList<String> removeApList = new ArrayList<>();
            Map<Integer, String> addApList = apList;

            // Membership ignores priority: with initial {1:"A",2:"B"} and new {1:"B",2:"C"}, only
            // "A" is removed, and "B" stays although its slot changed.
            for (Integer prio : initialApList.keySet()) {
                // find common AP's
                if (apList.containsValue(initialApList.get(prio))) {
                    continue;
                }
                // remove the rest
                removeApList.add(initialApList.get(prio));
            }

            cpeConfigUtil.setAddApList(addApList);
            cpeConfigUtil.setRemoveApList(removeApList);
            config = cpeConfigUtil;
        }

        return true;
    }

    /**
     * This method validates the contents of wizard panel, if an error
     * is found, this method returns message string that suggests the correction.
     *
     * @return error message, if there is a problem that user needs to resolve before
     * continuing to next step in the wizard, else null.
     */

    public String wizardValidateContents() {

        // Reads the editor text instead of the selected item, so typing that has not been
        // committed yet still counts; this assumes the editor component is a JTextComponent.
        final String ap1String =
                ((JTextComponent) ap1ComboBox.getEditor().getEditorComponent()).getText();
        final String ap2String =
                ((JTextComponent) ap2ComboBox.getEditor().getEditorComponent()).getText();
        final String ap3String =
                ((JTextComponent) ap3ComboBox.getEditor().getEditorComponent()).getText();

        // The test uses exact equality without trimming, and only the case where all three slots
        // are still on the placeholder blocks the next step.
        if (ap1String.equals(NO_SELECTION_STR) && ap2String.equals(NO_SELECTION_STR) && ap3String.equals(NO_SELECTION_STR)) {
            return ("Select at least one valid AP");
        }

        return null;
    }


    /**
     * Repeats doOk's serial and duplicate checks but leaves out the thin-AP check and saves
     * nothing, so passing here does not guarantee doOk will succeed.
     */
    public boolean wizardAllowNext() {

        String ap1Text = ap1ComboBox.getSelectedItem().toString();

        if (ap1Text != null && ap1Text.trim().equals(NO_SELECTION_STR) == false) {
            if (!isValidSerialNumber(ap1Text)) {
                return false;
            }
        }

        String ap2Text = ap2ComboBox.getSelectedItem().toString();
        if (ap2Text != null && ap2Text.trim().equals(NO_SELECTION_STR) == false) {
            if (!isValidSerialNumber(ap2Text)) {
                return false;
            }
        }

        String ap3Text = ap3ComboBox.getSelectedItem().toString();
        if (ap3Text != null && ap3Text.trim().equals(NO_SELECTION_STR) == false) {
            if (!isValidSerialNumber(ap3Text)) {
                return false;
            }
        }

        if ((ap1Text.trim().equals(NO_SELECTION_STR) == false && (ap1Text.equalsIgnoreCase(ap2Text) ||
                ap1Text.equalsIgnoreCase(ap3Text))) ||
                (ap2Text.trim().equals(NO_SELECTION_STR) == false && (ap2Text.equalsIgnoreCase(ap3Text)))) {
            JOptionPane.showMessageDialog(null, "The same HotPoint may not be added more than once", CpeGuiUtils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }


    /**
     * Placeholder shown at index 0 of every combo; it is never put into the candidate lists or the
     * saved AP map.
     */
    private static String NO_SELECTION_STR = "<No Selection>";
    private ApNodeCollection apNodeCollection;
    private CpeNode selectedNode;
    /**
     * Candidate serials for each slot, filled only in initData and replayed into the combo by each
     * update method.
     */
    private ArrayList<String> ap1List = new ArrayList<>();
    private ArrayList<String> ap2List = new ArrayList<>();
    private ArrayList<String> ap3List = new ArrayList<>();
    /**
     * Last selected text for each slot, restored after each rebuild; it starts on the placeholder.
     */
    private String currentAp1String = NO_SELECTION_STR;
    private String currentAp2String = NO_SELECTION_STR;
    private String currentAp3String = NO_SELECTION_STR;
    private CPEConfig cpeConfig;
    private ConfigCpeExecuteUtil cpeConfigUtil;

    /**
     * Priority-to-serial map as it was when the panel opened. initData replaces it with the
     * CPEConfig's or the node's map, and doOk compares against it to find APs to remove.
     */
    private Map<Integer, String> initialApList = new HashMap<>();
    /**
     * CPE serial taken from the config or node; in RMI mode doOk passes it to the access check.
     */
    private String cpeSerialString = null;


}
