/*
 * Builds a Swing panel for the NTP client settings, loads four string properties from an
 * MrmConfigCollection into its controls, and writes them back. The collection constructor creates
 * the widgets, fills the timezone combo box from a shared static list, then applies the stored
 * values, in that order. The loaded strings are kept as a baseline that isNtpConfigValueChanged
 * compares the widgets against. doOk uses that comparison to validate the URL and warn about a
 * restart, while saveNtpConfiguration validates and writes the properties. A checkbox gates the
 * Enable/Disable radio pair, which in turn gates the timezone and URL fields through
 * setEnableNTPComponents; the timezone is stored as the combo index, so the static list's order is
 * part of the stored format.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.util.Debug;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Implements the doOk and doCancel hooks of AbstractConfigPanel near the end; neither hook reads
 * its target object argument.
 */
public class NtpSettingsPanel extends AbstractConfigPanel implements ApTlvConstants {
    /**
     * Source and sink of the four NTP properties: read in loadNtpSettings and written in
     * saveNtpConfiguration. It stays null when the panel is built from the serial-number
     * constructor.
     */
    MrmConfigCollection mcc;
    /**
     * Starts as an empty list. The serial-number constructor replaces it with the caller's list,
     * and getApNodeSerialNoList hands back that same reference.
     */
    private ArrayList<Integer> apNodeSerialNoList = new ArrayList<>();
    /**
     * Static, so every panel shares one list. A combo box index is a position in this list, and
     * that index is what gets stored as ntpTimezone.
     */
    private static ArrayList<String> timezoneList;
    /**
     * Trimmed ntpTimezone value as loaded. It is compared as text with the combo index in
     * isNtpConfigValueChanged, so a stored "07" would not equal index 7's "7".
     */
    private String ntpTimezoneStr = "";
    /**
     * Help topic key, assigned in the first static block; registered by the collection constructor
     * and returned by getHelpTopicId.
     */
    private static String HELP_TOPIC_ID;
    /**
     * Holds the Enable and Disable radios, so selecting one deselects the other.
     */
    private ButtonGroup buttonGroup1;
    private JPanel ntpClientSettingPanel;
    /**
     * Checkbox for the useGlobalNtpSettings property; while it is cleared, both radios are
     * disabled.
     */
    private JCheckBox ntpGlobalSettings;
    private JRadioButton ntpStateDisableRB;
    /**
     * Only this button's selection decides the stored ntpSettingsFlag; the Disable button matters
     * only through the shared group.
     */
    private JRadioButton ntpStateEnableRB;
    private JLabel ntpStateLbl;
    private JPanel ntpStatePanel;
    private JLabel serverURLLbl;
    private JTextField serverURLTF;
    /**
     * Raw JComboBox that first holds four placeholder items and is then refilled from
     * timezoneList.
     */
    private JComboBox timezoneCB;
    private JLabel timezoneLbl;
    static {
        // Static initializers run in textual order, so this empty list is replaced by the filled
        // one built in the second static block at the end of the class.
        NtpSettingsPanel.timezoneList = new ArrayList<>();
        NtpSettingsPanel.HELP_TOPIC_ID = "server_cfg";
    }

    /**
     * These three fields and ntpTimezoneStr hold the load-time property strings used as the
     * change-detection baseline. They are assigned only in loadNtpSettings, so saving does not
     * refresh them.
     */
    private String useGlobalNtpSettings = "";
    private String ntpSettingsFlag = "";
    private String ntpServerUrl = "";

    /**
     * Stores the list only. initComponents and initData are not called, so mcc and every widget
     * field stay null on this path.
     */
    public NtpSettingsPanel(ArrayList<Integer> apNodeSerialNoList) {
        this.apNodeSerialNoList = apNodeSerialNoList;
    }

    /**
     * Order matters: the widgets must exist before initData fills and selects them, and help is
     * registered once the panel is built.
     */
    public NtpSettingsPanel(MrmConfigCollection mcc) {
        this.mcc = mcc;
        initComponents();
        initData();
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    /**
     * The combo must hold the full timezone list before loadNtpSettings selects a stored index.
     * With only the four placeholders, an index of 4 or more makes setSelectedIndex throw
     * IllegalArgumentException.
     */
    private void initData() {
        updateTimezoneCombobox();
        loadNtpSettings();
    }

    /**
     * Maps the stored strings to widget state through three outcomes. Global on with the flag true
     * fills all fields. Global on with the flag false or empty selects Disable. Global false or
     * empty clears the checkbox and disables both radios. The local flags record which cleanup
     * runs after the branch.
     */
    private void loadNtpSettings() {
        boolean isEnable = false;
        boolean enableFlagOff = false;
        boolean useGlobalNtpOff = false;
        // The defaults apply only when a property is absent: global and flag default to "false",
        // the URL to empty, and the timezone to index "0".
        this.useGlobalNtpSettings = this.mcc.getMrmProperty("useGlobalNtpSettings", "false");
        this.ntpSettingsFlag = this.mcc.getMrmProperty("ntpSettingsFlag", "false");
        this.ntpServerUrl = this.mcc.getMrmProperty("ntpServerUrl", "");
        this.ntpTimezoneStr = this.mcc.getMrmProperty("ntpTimezone", "0");
        // Trimming lets " 12 " parse as 12 and keeps the baseline in the same form as the index
        // text compared later.
        this.ntpTimezoneStr = this.ntpTimezoneStr.trim();
        int timezoneIndex = 0;
        // A non-numeric value such as "x" makes Integer.valueOf throw NumberFormatException, which
        // this method does not catch.
        if (this.ntpTimezoneStr != null && !this.ntpTimezoneStr.isEmpty()) {
            timezoneIndex = Integer.valueOf(this.ntpTimezoneStr).intValue();
        }
        // Boolean.parseBoolean is true only for "true" in any letter case. Any other text, such as
        // "yes", falls to the final else branch and turns the global setting off.
        if (this.useGlobalNtpSettings == null || this.useGlobalNtpSettings.isEmpty()) {
            useGlobalNtpOff = true;
        } else if (Boolean.parseBoolean(this.useGlobalNtpSettings)) {
            // An empty flag is treated like false, and the Disable radio is selected below.
            if (this.ntpSettingsFlag == null || this.ntpSettingsFlag.isEmpty()) {
                enableFlagOff = true;
            } else {
                isEnable = Boolean.parseBoolean(this.ntpSettingsFlag);
                this.ntpGlobalSettings.setSelected(true);
                // Runs before the fields are filled. With isEnable false it resets the combo to
                // index 0 and clears the URL; with true it leaves both for the next lines to set.
                setEnableNTPComponents(isEnable);
                if (isEnable) {
                    this.ntpStateEnableRB.setSelected(true);
                    // The index must lie between 0 and the list size minus one. An out-of-range
                    // stored index makes JComboBox throw IllegalArgumentException.
                    this.timezoneCB.setSelectedIndex(timezoneIndex);
                    this.serverURLTF.setText(this.ntpServerUrl);
                } else {
                    enableFlagOff = true;
                }
            }
        } else {
            useGlobalNtpOff = true;
        }
        // isEnable is still false on every path that sets enableFlagOff, so this disables and
        // resets the timezone and URL fields. Both radios share buttonGroup1, so
        // setEnableNTPComponents deselecting Enable does not undo the Disable selection made
        // first.
        if (enableFlagOff) {
            this.ntpStateDisableRB.setSelected(true);
            setEnableNTPComponents(isEnable);
        }
        // The radios are disabled but keep whatever selection they had.
        // setEnableNTPComponents(false) then clears the timezone and URL fields.
        if (useGlobalNtpOff) {
            this.ntpGlobalSettings.setSelected(false);
            this.ntpStateEnableRB.setEnabled(false);
            this.ntpStateDisableRB.setEnabled(false);
            setEnableNTPComponents(false);
        }
    }

    /**
     * Renders each widget in the same string form that saveNtpConfiguration writes, then compares
     * it with the load-time baseline; any single mismatch counts as a change. Example: the
     * baseline timezone is "12" and the user picks the 14th entry, index 13, so "13" differs and
     * the method returns true. Comparisons are case-sensitive, so a stored "TRUE" differs from the
     * checkbox's "true".
     */
    public boolean isNtpConfigValueChanged() {
        // Concatenating with "" turns the boolean into "true" or "false".
        String useNtpGlobalFlagStr = this.ntpGlobalSettings.isSelected() + "";
        String srr = this.ntpStateEnableRB.isSelected() + "";
        String timeZoneStr = this.timezoneCB.getSelectedIndex() + "";
        // URL text is compared exactly as typed, so added surrounding spaces count as a change.
        String ntpServerStr = this.serverURLTF.getText();
        return (this.useGlobalNtpSettings.equals(useNtpGlobalFlagStr) && this.ntpSettingsFlag.equals(srr) && timeZoneStr.equals(this.ntpTimezoneStr) && ntpServerStr.equals(this.ntpServerUrl)) ? false : true;
    }

    /**
     * Validates only when the checkbox and Enable are both set; otherwise any URL text, including
     * empty, passes. On failure it shows an error dialog before returning false, so callers need
     * not report the error themselves.
     */
    private boolean isValidInput() {
        if (this.ntpGlobalSettings.isSelected() && this.ntpStateEnableRB.isSelected()) {
            String ntpServerUrlStr = this.serverURLTF.getText();
            // optional http(s):// prefix, a host name with a top-level part, then an optional path/query
            Pattern ntpServerPattern = Pattern.compile("(^http(s{0,1})://|^)[a-zA-Z0-9_/\\-\\.]+\\.([A-Za-z/]{2,5})[a-zA-Z0-9_/\\&\\?\\=\\-\\.\\~\\%]*");
            // matches() requires the whole string to fit the pattern. "a.bc" passes: "a" fills the
            // host class, followed by a dot and the two-letter part. "abc" has no dot before a
            // letter run and fails, as does an empty string.
            Matcher ntpServerMatcher = ntpServerPattern.matcher(ntpServerUrlStr);
            if (!ntpServerMatcher.matches()) {
                // Message type 0 is JOptionPane.ERROR_MESSAGE. The dialog is modal and blocks
                // until it is dismissed.
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Please_enter_a_valid_NTP_URL"), MrmGuiUtils.getBundleString("Input_Error"), 0);
                return false;
            }
        }
        return true;
    }

    /**
     * Writes nothing unless isValidInput passes, and returns no result to the caller; the only
     * sign of failure is the dialog that isValidInput shows. The baseline fields are not updated
     * here.
     */
    public void saveNtpConfiguration() {
        if (!isValidInput()) {
            return;
        }
        // Booleans are written as "true" or "false", which loadNtpSettings reads back through
        // Boolean.parseBoolean.
        this.mcc.setMrmProperty("useGlobalNtpSettings", this.ntpGlobalSettings.isSelected() + "");
        this.mcc.setMrmProperty("ntpSettingsFlag", this.ntpStateEnableRB.isSelected() + "");
        // The timezone is persisted as the selected index rather than the label, so its meaning
        // depends on timezoneList order. With no selection, "-1" would be stored.
        this.mcc.setMrmProperty("ntpTimezone", this.timezoneCB.getSelectedIndex() + "");
        // The URL is stored exactly as typed, without trimming.
        this.mcc.setMrmProperty("ntpServerUrl", this.serverURLTF.getText());
    }

    /**
     * Clears whatever the combo holds, then appends each shared timezone entry in list order, so
     * index i in the combo is entry i in timezoneList. Any exception is logged through
     * Debug.error, and the combo keeps whatever items were added before it.
     */
    private void updateTimezoneCombobox() {
        try {
            this.timezoneCB.removeAllItems();
            Iterator<String> iter = timezoneList.iterator();
            while (iter.hasNext()) {
                String timezoneStr = iter.next();
                this.timezoneCB.addItem(timezoneStr);
            }
        } catch (Exception ex) {
            Debug.error(ex);
        }
    }

    /**
     * Creates every widget before laying them out. The inner panel is a two-column grid. Row 0
     * holds the checkbox across both columns. Rows 1 to 3 put a right-aligned label in column 0
     * beside the radio pair, the combo and the URL field in column 1.
     */
    private void initComponents() {
        this.buttonGroup1 = new ButtonGroup();
        this.ntpClientSettingPanel = new JPanel();
        this.ntpStatePanel = new JPanel();
        this.ntpStateEnableRB = new JRadioButton();
        this.ntpStateDisableRB = new JRadioButton();
        this.timezoneCB = new JComboBox<>();
        this.serverURLTF = new JTextField();
        this.timezoneLbl = new JLabel();
        this.serverURLLbl = new JLabel();
        this.ntpStateLbl = new JLabel();
        this.ntpGlobalSettings = new JCheckBox();
        setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("NTP_Client_Settings")));
        setLayout(new GridBagLayout());
        this.ntpClientSettingPanel.setLayout(new GridBagLayout());
        // FlowLayout alignment 0 is LEFT, with no horizontal gap and a 5-pixel vertical gap.
        this.ntpStatePanel.setLayout(new FlowLayout(0, 0, 5));
        // Both radios join buttonGroup1, which keeps at most one of them selected.
        this.buttonGroup1.add(this.ntpStateEnableRB);
        this.ntpStateEnableRB.setText(MrmGuiUtils.getBundleString("Enable"));
        // Both radio listeners pass the Enable button's state, so either click sets the fields
        // from whichever radio ends up selected.
        this.ntpStateEnableRB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                NtpSettingsPanel.this.ntpStateEnableRBActionPerformed(evt);
            }
        });
        this.ntpStatePanel.add(this.ntpStateEnableRB);
        this.buttonGroup1.add(this.ntpStateDisableRB);
        this.ntpStateDisableRB.setText(MrmGuiUtils.getBundleString("Disable"));
        this.ntpStateDisableRB.setToolTipText("");
        this.ntpStateDisableRB.setAutoscrolls(true);
        this.ntpStateDisableRB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                NtpSettingsPanel.this.ntpStateDisableRBActionPerformed(evt);
            }
        });
        this.ntpStatePanel.add(this.ntpStateDisableRB);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        // fill 2 is GridBagConstraints.HORIZONTAL and anchor 17 is WEST, so the control stretches
        // across column 1 and sits at its left edge.
        gridBagConstraints.fill = 2;
        gridBagConstraints.anchor = 17;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        this.ntpClientSettingPanel.add(this.ntpStatePanel, gridBagConstraints);
        // Placeholder items only. updateTimezoneCombobox removes them, which works because
        // DefaultComboBoxModel is mutable.
        this.timezoneCB.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 2;
        gridBagConstraints2.fill = 2;
        gridBagConstraints2.anchor = 17;
        // This is the only nonzero weightx in the inner grid, so column 1 receives any extra width
        // the grid is given.
        gridBagConstraints2.weightx = 0.1d;
        gridBagConstraints2.insets = new Insets(4, 4, 4, 4);
        this.ntpClientSettingPanel.add(this.timezoneCB, gridBagConstraints2);
        this.serverURLTF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                NtpSettingsPanel.this.serverURLTFActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
        gridBagConstraints3.gridx = 1;
        gridBagConstraints3.gridy = 3;
        gridBagConstraints3.fill = 2;
        gridBagConstraints3.anchor = 17;
        gridBagConstraints3.insets = new Insets(4, 4, 4, 4);
        this.ntpClientSettingPanel.add(this.serverURLTF, gridBagConstraints3);
        this.timezoneLbl.setText(MrmGuiUtils.getBundleString("Timezone:"));
        GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 2;
        // anchor 13 is EAST, so each label sits against its control in column 1.
        gridBagConstraints4.anchor = 13;
        gridBagConstraints4.insets = new Insets(4, 4, 4, 4);
        this.ntpClientSettingPanel.add(this.timezoneLbl, gridBagConstraints4);
        this.serverURLLbl.setText(MrmGuiUtils.getBundleString("Server_URL:"));
        GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 3;
        gridBagConstraints5.anchor = 13;
        gridBagConstraints5.insets = new Insets(4, 4, 4, 4);
        this.ntpClientSettingPanel.add(this.serverURLLbl, gridBagConstraints5);
        this.ntpStateLbl.setText(MrmGuiUtils.getBundleString("NTP_Settings:"));
        GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 1;
        gridBagConstraints6.anchor = 13;
        gridBagConstraints6.insets = new Insets(4, 4, 4, 4);
        this.ntpClientSettingPanel.add(this.ntpStateLbl, gridBagConstraints6);
        this.ntpGlobalSettings.setText(MrmGuiUtils.getBundleString("Use_Global_NTP_Settings"));
        // Both a change listener and an action listener are attached; only the action listener's
        // handler changes widget state.
        this.ntpGlobalSettings.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                NtpSettingsPanel.this.ntpGlobalSettingsStateChanged(evt);
            }
        });
        this.ntpGlobalSettings.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                NtpSettingsPanel.this.ntpGlobalSettingsActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 0;
        // gridwidth 2 spans both columns and anchor 21 is LINE_START. No insets are set, so the
        // checkbox sits flush at the grid's top-left.
        gridBagConstraints7.gridwidth = 2;
        gridBagConstraints7.fill = 2;
        gridBagConstraints7.anchor = 21;
        this.ntpClientSettingPanel.add(this.ntpGlobalSettings, gridBagConstraints7);
        // Default GridBagConstraints give no weight or fill, so the inner panel keeps its
        // preferred size and is centered inside the titled border.
        add(this.ntpClientSettingPanel, new GridBagConstraints());
    }

    /**
     * Enable is selected when this fires, so the fields become enabled and keep their current
     * values.
     */
    private void ntpStateEnableRBActionPerformed(ActionEvent evt) {
        setEnableNTPComponents(this.ntpStateEnableRB.isSelected());
    }

    /**
     * Enable is not selected here, so setEnableNTPComponents(false) disables the fields and resets
     * them to index 0 and empty text.
     */
    private void ntpStateDisableRBActionPerformed(ActionEvent evt) {
        setEnableNTPComponents(this.ntpStateEnableRB.isSelected());
    }

    /**
     * Checking the box re-enables both radios and calls setEnableNTPComponents(true), which also
     * selects Enable. Checking therefore always lands on Enable, with the fields kept as they
     * were. Clearing the box disables the radios and resets the fields.
     */
    private void ntpGlobalSettingsActionPerformed(ActionEvent evt) {
        if (this.ntpGlobalSettings.isSelected()) {
            this.ntpStateEnableRB.setEnabled(true);
            this.ntpStateDisableRB.setEnabled(true);
            setEnableNTPComponents(true);
            return;
        }
        this.ntpStateEnableRB.setEnabled(false);
        this.ntpStateDisableRB.setEnabled(false);
        setEnableNTPComponents(false);
    }

    private void ntpGlobalSettingsStateChanged(ChangeEvent evt) {
    }

    private void serverURLTFActionPerformed(ActionEvent evt) {
    }

    /**
     * Applies one flag to the combo, the URL field and their labels. Disabling also resets the
     * combo to index 0, which needs a non-empty combo, and empties the URL, so values entered
     * before disabling are lost. The final call selects Enable when the flag is true;
     * setSelected(false) inside buttonGroup1 leaves the group's selection unchanged.
     */
    private void setEnableNTPComponents(boolean setFlag) {
        this.timezoneCB.setEnabled(setFlag);
        this.timezoneLbl.setEnabled(setFlag);
        this.serverURLTF.setEnabled(setFlag);
        this.serverURLLbl.setEnabled(setFlag);
        if (!setFlag) {
            this.timezoneCB.setSelectedIndex(0);
            this.serverURLTF.setText("");
        }
        this.ntpStateEnableRB.setSelected(setFlag);
    }

    /**
     * Warns only when isNtpConfigValueChanged reports a difference. An invalid URL returns false
     * after isValidInput's error dialog. A valid change shows a warning dialog (type 2,
     * WARNING_MESSAGE) saying the server must restart, then returns true. This method writes no
     * properties; saveNtpConfiguration does that.
     */
    public boolean doOk(Object targetObject) {
        if (isNtpConfigValueChanged()) {
            if (!isValidInput()) {
                return false;
            }
            // The message joins two bundle strings with a trademark sign between them.
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("HotView_Pro") + "\u2122" + MrmGuiUtils.getBundleString("Server_must_be_restarted_for_NTP_settings_to_take_effect"), MrmGuiUtils.getBundleString("Server_Reboot_Required"), 2);
            return true;
        }
        return true;
    }

    /**
     * Properties change only in saveNtpConfiguration, so cancelling needs no rollback here.
     */
    public void doCancel(Object targetObject) {
    }

    /**
     * Returns the held list itself, not a copy. With the collection constructor, this is the empty
     * list from the field initializer.
     */
    public ArrayList<Integer> getApNodeSerialNoList() {
        return this.apNodeSerialNoList;
    }

    /**
     * The same key the collection constructor registered with HelpManager.
     */
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    static {
        // Runs after the first static block and replaces its empty list. The bundle lookups happen
        // once, at class initialization, and all panels share the result. Each entry's position is
        // its stored ntpTimezone value: Afghanistan is 0, Albania 1, and so on.
        timezoneList = new ArrayList<>();
        timezoneList.add(MrmGuiUtils.getBundleString("Afghanistan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Albania"));
        timezoneList.add(MrmGuiUtils.getBundleString("Algeria"));
        timezoneList.add(MrmGuiUtils.getBundleString("American-Samoa"));
        timezoneList.add(MrmGuiUtils.getBundleString("Andorra"));
        timezoneList.add(MrmGuiUtils.getBundleString("Angola"));
        timezoneList.add(MrmGuiUtils.getBundleString("Anguilla"));
        timezoneList.add(MrmGuiUtils.getBundleString("Antigua-And-Barbuda"));
        timezoneList.add(MrmGuiUtils.getBundleString("Argentina"));
        timezoneList.add(MrmGuiUtils.getBundleString("Armenia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Aruba"));
        timezoneList.add(MrmGuiUtils.getBundleString("Australia-Lordhoweisland"));
        timezoneList.add(MrmGuiUtils.getBundleString("Australia-New-South-Wales-Capital-Territory-Victoria"));
        timezoneList.add(MrmGuiUtils.getBundleString("Australia-Northern-Territory"));
        timezoneList.add(MrmGuiUtils.getBundleString("Australia-Queensland"));
        timezoneList.add(MrmGuiUtils.getBundleString("Australia-South-Australia-And-Broken-Hill"));
        timezoneList.add(MrmGuiUtils.getBundleString("Australia-Tasmania"));
        timezoneList.add(MrmGuiUtils.getBundleString("Australia-Western"));
        timezoneList.add(MrmGuiUtils.getBundleString("Austria"));
        timezoneList.add(MrmGuiUtils.getBundleString("Azerbaijan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Bahamas"));
        timezoneList.add(MrmGuiUtils.getBundleString("Bahrain"));
        timezoneList.add(MrmGuiUtils.getBundleString("Bangladesh"));
        timezoneList.add(MrmGuiUtils.getBundleString("Barbados"));
        timezoneList.add(MrmGuiUtils.getBundleString("Belarus"));
        timezoneList.add(MrmGuiUtils.getBundleString("Belgium"));
        timezoneList.add(MrmGuiUtils.getBundleString("Belize"));
        timezoneList.add(MrmGuiUtils.getBundleString("Benin"));
        timezoneList.add(MrmGuiUtils.getBundleString("Bermuda"));
        timezoneList.add(MrmGuiUtils.getBundleString("Bhutan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Bolivia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Bonaire"));
        timezoneList.add(MrmGuiUtils.getBundleString("Bosnia-Herzegovina"));
        timezoneList.add(MrmGuiUtils.getBundleString("Botswana"));
        timezoneList.add(MrmGuiUtils.getBundleString("Brazil-East-Including-All-Coast-And-Brasilia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Brazil-Fernando-De-Noronha"));
        timezoneList.add(MrmGuiUtils.getBundleString("Brazil-Trinity-Of-Acre"));
        timezoneList.add(MrmGuiUtils.getBundleString("Brazil-West"));
        timezoneList.add(MrmGuiUtils.getBundleString("British-Virgin-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Brunei"));
        timezoneList.add(MrmGuiUtils.getBundleString("Bulgaria"));
        timezoneList.add(MrmGuiUtils.getBundleString("Burkina-Faso"));
        timezoneList.add(MrmGuiUtils.getBundleString("Burma"));
        timezoneList.add(MrmGuiUtils.getBundleString("Burundi"));
        timezoneList.add(MrmGuiUtils.getBundleString("Cambodia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Cameroon"));
        timezoneList.add(MrmGuiUtils.getBundleString("Canada-Atlantic"));
        timezoneList.add(MrmGuiUtils.getBundleString("Canada-Central"));
        timezoneList.add(MrmGuiUtils.getBundleString("Canada-Eastern"));
        timezoneList.add(MrmGuiUtils.getBundleString("Canada-Mountain"));
        timezoneList.add(MrmGuiUtils.getBundleString("Canada-Newfoundland"));
        timezoneList.add(MrmGuiUtils.getBundleString("Canada-Pacific-And-Yukon"));
        timezoneList.add(MrmGuiUtils.getBundleString("Canada-Saskatchewan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Cape-Verde"));
        timezoneList.add(MrmGuiUtils.getBundleString("Cayman-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Central-African-Republic"));
        timezoneList.add(MrmGuiUtils.getBundleString("Chad"));
        timezoneList.add(MrmGuiUtils.getBundleString("Chile"));
        timezoneList.add(MrmGuiUtils.getBundleString("Chile-Easter-Island"));
        timezoneList.add(MrmGuiUtils.getBundleString("China"));
        timezoneList.add(MrmGuiUtils.getBundleString("Christmas-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Cocos-Keeling-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Colombia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Congo"));
        timezoneList.add(MrmGuiUtils.getBundleString("Cook-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Costa-Rica"));
        timezoneList.add(MrmGuiUtils.getBundleString("Cote-D-Ivoire"));
        timezoneList.add(MrmGuiUtils.getBundleString("Croatia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Cuba"));
        timezoneList.add(MrmGuiUtils.getBundleString("Curacao"));
        timezoneList.add(MrmGuiUtils.getBundleString("Cyprus"));
        timezoneList.add(MrmGuiUtils.getBundleString("Czech-Republic"));
        timezoneList.add(MrmGuiUtils.getBundleString("Denmark"));
        timezoneList.add(MrmGuiUtils.getBundleString("Djibouti"));
        timezoneList.add(MrmGuiUtils.getBundleString("Dominica"));
        timezoneList.add(MrmGuiUtils.getBundleString("The-Dominican-Republic"));
        timezoneList.add(MrmGuiUtils.getBundleString("Ecuador"));
        timezoneList.add(MrmGuiUtils.getBundleString("Ecuador-Galapagos-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Egypt"));
        timezoneList.add(MrmGuiUtils.getBundleString("El-Salvador"));
        timezoneList.add(MrmGuiUtils.getBundleString("Equatorial-Guinea"));
        timezoneList.add(MrmGuiUtils.getBundleString("Eritrea"));
        timezoneList.add(MrmGuiUtils.getBundleString("Estonia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Ethiopia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Faroe-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Fiji"));
        timezoneList.add(MrmGuiUtils.getBundleString("Finland"));
        timezoneList.add(MrmGuiUtils.getBundleString("France"));
        timezoneList.add(MrmGuiUtils.getBundleString("French-Guiana"));
        timezoneList.add(MrmGuiUtils.getBundleString("French-Polynesia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Gabon"));
        timezoneList.add(MrmGuiUtils.getBundleString("The-Gambia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Georgia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Germany"));
        timezoneList.add(MrmGuiUtils.getBundleString("Ghana"));
        timezoneList.add(MrmGuiUtils.getBundleString("Gibraltar"));
        timezoneList.add(MrmGuiUtils.getBundleString("Greece"));
        timezoneList.add(MrmGuiUtils.getBundleString("Greenland-Scorsbysund"));
        timezoneList.add(MrmGuiUtils.getBundleString("Greenland-Thule"));
        timezoneList.add(MrmGuiUtils.getBundleString("Grenada"));
        timezoneList.add(MrmGuiUtils.getBundleString("Guadeloupe"));
        timezoneList.add(MrmGuiUtils.getBundleString("Guam"));
        timezoneList.add(MrmGuiUtils.getBundleString("Guatemala"));
        timezoneList.add(MrmGuiUtils.getBundleString("Guinea-Bissau"));
        timezoneList.add(MrmGuiUtils.getBundleString("Guyana"));
        timezoneList.add(MrmGuiUtils.getBundleString("Haiti"));
        timezoneList.add(MrmGuiUtils.getBundleString("Hawaii"));
        timezoneList.add(MrmGuiUtils.getBundleString("Honduras"));
        timezoneList.add(MrmGuiUtils.getBundleString("Hong-Kong"));
        timezoneList.add(MrmGuiUtils.getBundleString("Hungary"));
        timezoneList.add(MrmGuiUtils.getBundleString("Iceland"));
        timezoneList.add(MrmGuiUtils.getBundleString("India"));
        timezoneList.add(MrmGuiUtils.getBundleString("Indonesia-Central"));
        timezoneList.add(MrmGuiUtils.getBundleString("Indonesia-East"));
        timezoneList.add(MrmGuiUtils.getBundleString("Indonesia-West"));
        timezoneList.add(MrmGuiUtils.getBundleString("Iran"));
        timezoneList.add(MrmGuiUtils.getBundleString("Iraq"));
        timezoneList.add(MrmGuiUtils.getBundleString("Ireland"));
        timezoneList.add(MrmGuiUtils.getBundleString("Israel"));
        timezoneList.add(MrmGuiUtils.getBundleString("Italy"));
        timezoneList.add(MrmGuiUtils.getBundleString("Jamaica"));
        timezoneList.add(MrmGuiUtils.getBundleString("Japan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Johnston-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Jordan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Juan-Fernandez-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Kazakhstan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Kenya"));
        timezoneList.add(MrmGuiUtils.getBundleString("Kiribati"));
        timezoneList.add(MrmGuiUtils.getBundleString("Kuwait"));
        timezoneList.add(MrmGuiUtils.getBundleString("Kyrgyzstan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Laos"));
        timezoneList.add(MrmGuiUtils.getBundleString("Latvia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Lebanon"));
        timezoneList.add(MrmGuiUtils.getBundleString("Leeward-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Lesotho"));
        timezoneList.add(MrmGuiUtils.getBundleString("Liberia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Libya"));
        timezoneList.add(MrmGuiUtils.getBundleString("Liechtenstein"));
        timezoneList.add(MrmGuiUtils.getBundleString("Lithuania"));
        timezoneList.add(MrmGuiUtils.getBundleString("Luxembourg"));
        timezoneList.add(MrmGuiUtils.getBundleString("Macao"));
        timezoneList.add(MrmGuiUtils.getBundleString("Macedonia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Madagascar"));
        timezoneList.add(MrmGuiUtils.getBundleString("Malawi"));
        timezoneList.add(MrmGuiUtils.getBundleString("Malaysia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Maldives"));
        timezoneList.add(MrmGuiUtils.getBundleString("Mali"));
        timezoneList.add(MrmGuiUtils.getBundleString("Malta"));
        timezoneList.add(MrmGuiUtils.getBundleString("Mariana-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Martinique"));
        timezoneList.add(MrmGuiUtils.getBundleString("Mauritania"));
        timezoneList.add(MrmGuiUtils.getBundleString("Mauritius"));
        timezoneList.add(MrmGuiUtils.getBundleString("Mayotte"));
        timezoneList.add(MrmGuiUtils.getBundleString("Mexico"));
        timezoneList.add(MrmGuiUtils.getBundleString("Mexico-Baj-N"));
        timezoneList.add(MrmGuiUtils.getBundleString("Mexico-Baj-S"));
        timezoneList.add(MrmGuiUtils.getBundleString("Midway-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Moldova"));
        timezoneList.add(MrmGuiUtils.getBundleString("Monaco"));
        timezoneList.add(MrmGuiUtils.getBundleString("Mongolia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Montenegro"));
        timezoneList.add(MrmGuiUtils.getBundleString("Montserrat"));
        timezoneList.add(MrmGuiUtils.getBundleString("Morocco"));
        timezoneList.add(MrmGuiUtils.getBundleString("Mozambique"));
        timezoneList.add(MrmGuiUtils.getBundleString("Namibia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Nauru"));
        timezoneList.add(MrmGuiUtils.getBundleString("Nepal"));
        timezoneList.add(MrmGuiUtils.getBundleString("The-Netherlands-Antilles"));
        timezoneList.add(MrmGuiUtils.getBundleString("The-Netherlands"));
        timezoneList.add(MrmGuiUtils.getBundleString("New-Caledonia"));
        timezoneList.add(MrmGuiUtils.getBundleString("New-Hebrides"));
        timezoneList.add(MrmGuiUtils.getBundleString("New-Zealand"));
        timezoneList.add(MrmGuiUtils.getBundleString("New-Zealand-Chatham-Island"));
        timezoneList.add(MrmGuiUtils.getBundleString("Nicaragua"));
        timezoneList.add(MrmGuiUtils.getBundleString("Niger"));
        timezoneList.add(MrmGuiUtils.getBundleString("Nigeria"));
        timezoneList.add(MrmGuiUtils.getBundleString("Niue-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Norfolk-Island"));
        timezoneList.add(MrmGuiUtils.getBundleString("North-Korea"));
        timezoneList.add(MrmGuiUtils.getBundleString("Norway"));
        timezoneList.add(MrmGuiUtils.getBundleString("Oman"));
        timezoneList.add(MrmGuiUtils.getBundleString("Pakistan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Palau"));
        timezoneList.add(MrmGuiUtils.getBundleString("Panama"));
        timezoneList.add(MrmGuiUtils.getBundleString("Papua-New-Guinea"));
        timezoneList.add(MrmGuiUtils.getBundleString("Paraguay"));
        timezoneList.add(MrmGuiUtils.getBundleString("Peru"));
        timezoneList.add(MrmGuiUtils.getBundleString("Philippines"));
        timezoneList.add(MrmGuiUtils.getBundleString("Pitcairn-Island"));
        timezoneList.add(MrmGuiUtils.getBundleString("Poland"));
        timezoneList.add(MrmGuiUtils.getBundleString("Portugal-Azores"));
        timezoneList.add(MrmGuiUtils.getBundleString("Portugal-Madeira"));
        timezoneList.add(MrmGuiUtils.getBundleString("Puerto-Rico"));
        timezoneList.add(MrmGuiUtils.getBundleString("Qatar"));
        timezoneList.add(MrmGuiUtils.getBundleString("Reunion"));
        timezoneList.add(MrmGuiUtils.getBundleString("Romania"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russia-Moscow"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-1-Kaliningrad"));
        // Entries keep their sorted text order, so zones 10 and 11 come before zone 2. Reordering
        // them would change which label an existing stored index selects.
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-10-Magadan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-11-Petropavlovsk-Kamchatsky"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-2-St-Petersburg"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-3-Izhevsk"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-4-Ekaterinburg"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-5-Novosibirsk"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-6-Krasnojarsk"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-7-Irkutsk"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-8-Yakatsk"));
        timezoneList.add(MrmGuiUtils.getBundleString("Russian-Fed-Zone-9-Vladivostok"));
        timezoneList.add(MrmGuiUtils.getBundleString("Rwanda"));
        timezoneList.add(MrmGuiUtils.getBundleString("Saint-Pierre-And-Miquelon"));
        timezoneList.add(MrmGuiUtils.getBundleString("San-Marino"));
        timezoneList.add(MrmGuiUtils.getBundleString("Sao-Tome-And-Principe"));
        timezoneList.add(MrmGuiUtils.getBundleString("Saudi-Arabia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Senegal"));
        timezoneList.add(MrmGuiUtils.getBundleString("Serbia"));
        timezoneList.add(MrmGuiUtils.getBundleString("The-Seychelles"));
        timezoneList.add(MrmGuiUtils.getBundleString("Sierra-Leone"));
        timezoneList.add(MrmGuiUtils.getBundleString("Singapore"));
        timezoneList.add(MrmGuiUtils.getBundleString("Slovakia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Slovenia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Solomon-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Somalia"));
        timezoneList.add(MrmGuiUtils.getBundleString("South-Africa"));
        timezoneList.add(MrmGuiUtils.getBundleString("South-Georgia"));
        timezoneList.add(MrmGuiUtils.getBundleString("South-Korea"));
        timezoneList.add(MrmGuiUtils.getBundleString("Spain"));
        timezoneList.add(MrmGuiUtils.getBundleString("Spain-Canary-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Sri-Lanka"));
        timezoneList.add(MrmGuiUtils.getBundleString("St-Helena"));
        timezoneList.add(MrmGuiUtils.getBundleString("St-Kitts-Nevis"));
        timezoneList.add(MrmGuiUtils.getBundleString("St-Lucia"));
        timezoneList.add(MrmGuiUtils.getBundleString("St-Vincent-And-The-Grenadines"));
        timezoneList.add(MrmGuiUtils.getBundleString("Sudan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Suriname"));
        timezoneList.add(MrmGuiUtils.getBundleString("Swaziland"));
        timezoneList.add(MrmGuiUtils.getBundleString("Sweden"));
        timezoneList.add(MrmGuiUtils.getBundleString("Switzerland"));
        timezoneList.add(MrmGuiUtils.getBundleString("Syria"));
        timezoneList.add(MrmGuiUtils.getBundleString("Tahiti"));
        timezoneList.add(MrmGuiUtils.getBundleString("Taiwan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Tajikistan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Tanzania"));
        timezoneList.add(MrmGuiUtils.getBundleString("Thailand"));
        timezoneList.add(MrmGuiUtils.getBundleString("Togo"));
        timezoneList.add(MrmGuiUtils.getBundleString("Tonga"));
        timezoneList.add(MrmGuiUtils.getBundleString("Trinidad-And-Tobago"));
        timezoneList.add(MrmGuiUtils.getBundleString("Tunisia"));
        timezoneList.add(MrmGuiUtils.getBundleString("Turkey"));
        timezoneList.add(MrmGuiUtils.getBundleString("Turkmenistan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Turks-And-Caicos-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Tuvalu"));
        timezoneList.add(MrmGuiUtils.getBundleString("Uganda"));
        timezoneList.add(MrmGuiUtils.getBundleString("Ukraine"));
        timezoneList.add(MrmGuiUtils.getBundleString("Ukraine-Simferopol"));
        timezoneList.add(MrmGuiUtils.getBundleString("United-Arab-Emirates"));
        timezoneList.add(MrmGuiUtils.getBundleString("United-Kingdom"));
        timezoneList.add(MrmGuiUtils.getBundleString("Uruguay"));
        timezoneList.add(MrmGuiUtils.getBundleString("US-Virgin-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("USA-Alaska"));
        timezoneList.add(MrmGuiUtils.getBundleString("USA-Aleutian-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("USA-Arizona"));
        timezoneList.add(MrmGuiUtils.getBundleString("USA-Central"));
        timezoneList.add(MrmGuiUtils.getBundleString("USA-Eastern"));
        timezoneList.add(MrmGuiUtils.getBundleString("USA-Indiana"));
        timezoneList.add(MrmGuiUtils.getBundleString("USA-Mountain"));
        timezoneList.add(MrmGuiUtils.getBundleString("USA-Pacific"));
        timezoneList.add(MrmGuiUtils.getBundleString("Uzbekistan"));
        timezoneList.add(MrmGuiUtils.getBundleString("Vanuatu"));
        timezoneList.add(MrmGuiUtils.getBundleString("Vatican-City"));
        timezoneList.add(MrmGuiUtils.getBundleString("Venezuela"));
        timezoneList.add(MrmGuiUtils.getBundleString("Vietnam"));
        timezoneList.add(MrmGuiUtils.getBundleString("Wake-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Wallis-And-Futana-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Western-Samoa"));
        timezoneList.add(MrmGuiUtils.getBundleString("Windward-Islands"));
        timezoneList.add(MrmGuiUtils.getBundleString("Yemen"));
        timezoneList.add(MrmGuiUtils.getBundleString("Zaire-Kasai"));
        timezoneList.add(MrmGuiUtils.getBundleString("Zaire-Kinshasa"));
        // Last entry. Appending here keeps existing stored indices valid, while inserting earlier
        // shifts them: a new entry placed before Albania would move it from index 1 to 2.
        timezoneList.add(MrmGuiUtils.getBundleString("Zambia"));
    }
}
