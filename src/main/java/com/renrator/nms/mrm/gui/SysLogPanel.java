/*
 * Swing panel for editing syslog reporting settings: an auto-start checkbox, a TCP/UDP protocol
 * choice, a four-part host IPv4 address and a port. The constructor builds the widgets, loads the
 * current values from the MrmConfigCollection into them, then installs digit-only length filters
 * on the text fields. Each edit through the listeners sets syslogConfigChanges, and
 * displayCurrentSyslogConfig clears it after loading. isValidInput checks the address and port and
 * shows an error dialog on failure. saveSyslogConfiguration runs that check before writing the
 * four syslog properties back and locking the text fields.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.help.HelpManager;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

public class SysLogPanel extends AbstractConfigPanel {

    /**
     * Source of the port, protocol and auto-start values, and the target of
     * saveSyslogConfiguration; the host IP is read through MrmConfigCollection.getInstance()
     * instead.
     */
    MrmConfigCollection mcc;

    /**
     * Dirty flag: set by every protocol, checkbox, octet and port listener and cleared only at the
     * end of displayCurrentSyslogConfig; callers read it through isSyslogConfigValueChanged.
     */
    public boolean syslogConfigChanges = false;

    /**
     * Static, so it is shared by every SysLogPanel instance; preLoadAgentActionPerformed sets it
     * to true when the box is ticked and never sets it back to false.
     */
    public static boolean isAutoStart = false;

    /**
     * Becomes true only after saveSyslogConfiguration has passed validation and written the
     * properties.
     */
    public boolean saveChanges = false;

    private static String HELP_TOPIC_ID = "server_cfg";

    private JTextField ip1TextField;

    private JTextField ip2TextField;

    private JTextField ip3TextField;

    private JTextField ip4TextField;

    private JPanel ipPanel;

    private JLabel jLabel1;

    private JLabel jLabel2;

    private JLabel jLabel4;

    private JLabel jLabel5;

    private JLabel jLabel6;

    private JLabel jLabel7;

    private JLabel messagelabel;

    private JTextField portField;

    private JCheckBox preLoadAgent;

    private JComboBox syslogProtocolCombo;

    private JLabel warninglabel;

    /**
     * Tooltip shared by all four octet fields.
     */
    private String ipTip = new String(MrmGuiUtils.getBundleString("Enter_the_IP_address_in_dotted_decimal_notation."));

    private final int FIELD_ARRAY_SIZE = 4;

    /**
     * Octet fields in address order; keyTypedListener uses the order to find the next field, and
     * verifyIpAddress walks it to check each octet's range.
     */
    private JTextField fieldArray[] = new JTextField[FIELD_ARRAY_SIZE];
    
    public SysLogPanel(MrmConfigCollection mcc) {

        this.mcc = mcc;
        // Widgets must exist before fieldArray is filled and before initData writes config values
        // into them.
        initComponents();
        
        // initialize field array
        fieldArray[0] = ip1TextField;
        fieldArray[1] = ip2TextField;
        fieldArray[2] = ip3TextField;
        fieldArray[3] = ip4TextField;
        // Runs before addValidation, so the text loaded from the config is set before the document
        // filters are installed.
        initData();
        addValidation();
        // Links this panel to the help topic that getHelpTopicId also returns.
        HelpManager.getInstance().registerHelp(this, HELP_TOPIC_ID);
    }

    private void initComponents() {

        preLoadAgent = new JCheckBox();
        jLabel1 = new JLabel();
        syslogProtocolCombo = new JComboBox();
        jLabel2 = new JLabel();
        ipPanel = new JPanel();
        ip1TextField = new JTextField();
        jLabel4 = new JLabel();
        ip2TextField = new JTextField();
        jLabel5 = new JLabel();
        ip3TextField = new JTextField();
        jLabel6 = new JLabel();
        ip4TextField = new JTextField();
        jLabel7 = new JLabel();
        portField = new JTextField();
        warninglabel = new JLabel();
        messagelabel = new JLabel();

        // A GridBagLayout grid: row 0 is the checkbox across the full width, rows 1 to 3 pair a
        // right-aligned label in column 0 with its editor in column 1, and row 11 holds the
        // restart warning.
        setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("SysLog_Configuration")));

        setLayout(new GridBagLayout());

        preLoadAgent.setText(MrmGuiUtils.getBundleString("Start_Syslog_Reporting"));
        preLoadAgent.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                preLoadAgentActionPerformed(evt);
            }
        });

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(preLoadAgent, gridBagConstraints);

        jLabel1.setText(MrmGuiUtils.getBundleString("Protocol_Type_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(jLabel1, gridBagConstraints);

        // The protocol list holds exactly these two uppercase entries; a stored protocol must
        // equal one of them to be selected.
        syslogProtocolCombo.setModel(new DefaultComboBoxModel(new String[] { "TCP", "UDP" }));
        syslogProtocolCombo.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                syslogProtocolComboMouseClicked(evt);
            }
        });
        syslogProtocolCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                syslogProtocolCombosyslogProtocolActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(syslogProtocolCombo, gridBagConstraints);

        jLabel2.setText(MrmGuiUtils.getBundleString("Host_IP_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(jLabel2, gridBagConstraints);

        ipPanel.setLayout(new BoxLayout(ipPanel, BoxLayout.LINE_AXIS));

        ip1TextField.setColumns(3);
        ip1TextField.setToolTipText(ipTip);
        // The names "firstOctet" and "lastOctet" are what verifyIpAddress tests to choose the
        // narrower first and last octet ranges, so renaming either one changes validation.
        ip1TextField.setName("firstOctet");
        ip1TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });

        ipPanel.add(ip1TextField);

        jLabel4.setText(".");
        ipPanel.add(jLabel4);

        ip2TextField.setColumns(3);
        ip2TextField.setToolTipText(ipTip);
        ip2TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip2TextField);

        jLabel5.setText(".");
        ipPanel.add(jLabel5);

        ip3TextField.setColumns(3);
        ip3TextField.setToolTipText(ipTip);
        ip3TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip3TextField);

        jLabel6.setText(".");
        ipPanel.add(jLabel6);

        ip4TextField.setColumns(3);
        ip4TextField.setToolTipText(ipTip);
        ip4TextField.setName("lastOctet");
        ip4TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                keyTypedListener(evt);
            }
        });
        ipPanel.add(ip4TextField);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(ipPanel, gridBagConstraints);

        jLabel7.setText(MrmGuiUtils.getBundleString("Port_:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(jLabel7, gridBagConstraints);

        // Room for five digits, matching the 5-character filter added in addValidation.
        portField.setColumns(5);
        portField.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                portFieldActionPerformed(evt);
            }
        });
        portField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent evt) {
                portFieldKeyTyped(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        add(portField, gridBagConstraints);

        // Red text; both labels start with a placeholder string that initData replaces with the
        // restart warning.
        warninglabel.setForeground(new Color(255, 51, 0));
        warninglabel.setText(MrmGuiUtils.getBundleString("1-10"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The 60-pixel top inset pushes the warning row well below the port row.
        gridBagConstraints.insets = new Insets(60, 4, 4, 0);
        add(warninglabel, gridBagConstraints);

        messagelabel.setText(MrmGuiUtils.getBundleString("1-10"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(60, 0, 4, 4);
        add(messagelabel, gridBagConstraints);

    }

    /**
     * Any click on the checkbox marks the panel dirty, whichever way it is toggled.
     */
    private void preLoadAgentActionPerformed(ActionEvent evt) {
    
        if (preLoadAgent.isSelected()) {
            isAutoStart = true;
        }
        syslogConfigChanges = true;
    }

    private void syslogProtocolComboMouseClicked(MouseEvent evt) {
        syslogConfigChanges = true;
    }

    private void syslogProtocolCombosyslogProtocolActionPerformed(ActionEvent evt) {
        syslogConfigChanges = true;
    }

    /**
     * Typing a period in a non-empty octet field moves focus to the next field, the way dotted
     * notation is typed.
     */
    private void keyTypedListener(KeyEvent evt) {
        syslogConfigChanges = true;
        // Any other typed key only marks the panel dirty and passes through to the field.
        if (evt.getKeyChar() != KeyEvent.VK_PERIOD) {
            return;
        }

        JTextField sourceField = (JTextField) evt.getSource();
        // A period typed into an empty field is not consumed and the focus stays put.
        if (sourceField.getText().length() < 1) {
            return;
        }

        // The loop stops one short of the end, so a period in the fourth field finds no match and
        // is not consumed.
        for (int arrayIndex = 0; arrayIndex < FIELD_ARRAY_SIZE - 1; arrayIndex++) {
            if (sourceField == fieldArray[arrayIndex]) {
                // Selecting the next field's text lets the next digits replace its old value; for
                // example, typing "10." in the first field moves to the second with its text
                // highlighted.
                fieldArray[arrayIndex + 1].requestFocus();
                fieldArray[arrayIndex + 1].selectAll();
                // Consuming the event keeps the period out of the field that was just left.
                evt.consume();
                break;
            }
            
        }

    }

    private void portFieldActionPerformed(ActionEvent evt) {
        syslogConfigChanges = true;
    }

    private void portFieldKeyTyped(KeyEvent evt) {
        syslogConfigChanges = true;
    }

    private boolean verifyIpAddress() {
     
        for (int i=0; i < FIELD_ARRAY_SIZE; i++) {

            try {

                JTextField field = fieldArray[i];
                String fieldName = field.getName();
                int minimum = 0;
                int maximum = 255;
                if (fieldName != null && fieldName.equals("firstOctet")) {
                    minimum = 3;
                    maximum = 223;
                } else if (fieldName != null && fieldName.equals("lastOctet")) {
                    minimum = 1;
                    maximum = 254;
                }

                // The text is parsed twice, once for each bound; both parses see the same string.
                if (Integer.parseInt(field.getText()) > maximum || Integer.parseInt(field.getText()) < minimum) {
                    return false;
                }

            } catch (NumberFormatException e) {
                return false;
            }
        }
        
        int iGIGA_IP_ADDRESS_LOW_OCET1 = -1;
        try {
            // After the range checks, the joined dotted string must also be accepted by
            // RenratorIpAddress. Any exception from it counts as invalid.
            RenratorIpAddress.getIpAddress(ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText()).concat("." + ip4TextField.getText()));
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Accepts integers from 1 to 65535 and rejects empty or non-numeric text; "99999" passes the
     * 5-digit filter but fails here.
     */
    private boolean verifyPortNumber() {
     
        JTextField portField = this.portField;
        try {
            if (Integer.parseInt(portField.getText()) > 65535
                    || Integer.parseInt(portField.getText()) < 1) {
                return false;
            }

        } catch (NumberFormatException e) {
            return false;
        }

        return true;

    }

    /**
     * Locks or unlocks all four octet fields and the port field together; the checkbox and
     * protocol combo are not affected.
     */
    private void isFieldsEditable(boolean flag) {
    
        ip1TextField.setEditable(flag);
        ip2TextField.setEditable(flag);
        ip3TextField.setEditable(flag);
        ip4TextField.setEditable(flag);
        portField.setEditable(flag);

    }

    /**
     * Makes every text field editable and re-enables the port field; it does not clear any text.
     */
    private void doClearFields() {
    
        ip1TextField.setEditable(true);
        ip2TextField.setEditable(true);
        ip3TextField.setEditable(true);
        ip4TextField.setEditable(true);
        portField.setEditable(true);
        portField.setEnabled(true);

    }

    /**
     * Checks the address before the port, so only the first failure is reported; each failure
     * shows a modal error dialog before returning false.
     */
    public boolean isValidInput() {
     
        // verify ip address
        if (!verifyIpAddress()) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_IP_Address"), MrmGuiUtils
                    .getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // verify port number
        if (!verifyPortNumber()) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils
                    .getBundleString("Valid_port_values_are_between_1_and_65535."), MrmGuiUtils
                    .getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * Each octet field accepts up to 3 characters matching [0-9]+ and the port field up to 5,
     * which is why a typed period never lands in an octet field.
     */
    private void addValidation() {
    
        // IP address filter
        ((AbstractDocument) ip1TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ((AbstractDocument) ip2TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ((AbstractDocument) ip3TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));
        ((AbstractDocument) ip4TextField.getDocument()).setDocumentFilter(new DocumentSizeFilter(3, "[0-9]+"));

        // port field filter
        ((AbstractDocument) portField.getDocument()).setDocumentFilter(new DocumentSizeFilter(5, "[0-9]+"));

    }

    /**
     * Reports the dirty flag as it stands; it is never reset after a save.
     */
    public boolean isSyslogConfigValueChanged() {
        
        if (syslogConfigChanges) {
            return true;
        }
        
        return false;
    }

    /**
     * Fills both labels with the server-restart warning, then loads the stored config into the
     * widgets.
     */
    public void initData() {
        
//      show warning label
        warninglabel.setText(MrmGuiUtils.getBundleString("WARNING_:"));
        messagelabel.setText("   "
                + MrmGuiUtils.getBundleString("HotView_server_restart_required_in_order_to_apply_these_changes."));
        displayCurrentSyslogConfig();
    }

    /**
     * Returns the selected entry as text, "TCP" or "UDP".
     */
    public String getProtocolFromGui() {
        return syslogProtocolCombo.getSelectedItem().toString();
    }

    public String getHostIpFromGui() {
        return ip1TextField.getText().concat("." + ip2TextField.getText()).concat("." + ip3TextField.getText())
                .concat("." + ip4TextField.getText());
    }

    public String getPortFromGui() {
        return portField.getText();
    }

    public void displayCurrentSyslogConfig() {
    
        // display auto load check box
        preLoadAgent.setSelected(getSyslogAutoStart());

        // display protocol type from config file
        syslogProtocolCombo.setSelectedItem(getSyslogProtocolType());

        // display host ip from config file
        int[] hostIpfromConfig = RenratorIpAddress.getIpAddressArray(MrmConfigCollection.getInstance().getMrmProperty("syslogHostIp" , "127.0.0.1"));
        
        ip1TextField.setText(Integer.toString(hostIpfromConfig[0]));
        ip2TextField.setText(Integer.toString(hostIpfromConfig[1]));
        ip3TextField.setText(Integer.toString(hostIpfromConfig[2]));
        ip4TextField.setText(Integer.toString(hostIpfromConfig[3]));

        // display port type from config file
        portField.setText(getSyslogDefaultAgentPort());

        // default protocol setting
        for (int i = 0; i < syslogProtocolCombo.getItemCount(); i++) {
            // Compares the current selection with each list entry ignoring case and selects the
            // first match.
            if (getProtocolFromGui().equalsIgnoreCase(syslogProtocolCombo.getItemAt(i).toString())) {
                syslogProtocolCombo.setSelectedIndex(i);
                break;
            }
        }

        // The values just shown come from the config, so they are not unsaved edits.
        syslogConfigChanges = false;

    }

    /**
     * Turns the checkbox state into the "true" or "false" string stored under syslogAutoLoad,
     * which getSyslogAutoStart reads back.
     */
    private String getAutoStartFromGui() {
        
        Object renamed = null;
        
        if (preLoadAgent.isSelected()) {
            renamed = "true";
        } else {
            renamed = "false";
        }

        return (String) renamed;
    }

    /**
     * Returned as text, without parsing or range checking.
     */
    public String getSyslogDefaultAgentPort() {
        return mcc.getMrmProperty("syslogPort", "8085");
    }

    public String getSyslogProtocolType() {
        return mcc.getMrmProperty("syslogProtocol", "UDP");
    }

    public boolean getSyslogAutoStart() {

        // Only a value equal to "true", ignoring case, turns auto-start on; a missing property
        // yields the fallback string, which is not "true", so the result is false.
        if (mcc.getMrmProperty("syslogAutoLoad", "8085").equalsIgnoreCase("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Invalid input leaves the config unchanged; the user has already seen the error dialog from
     * isValidInput.
     */
    public void saveSyslogConfiguration() {
        
        if (!isValidInput()) {
            return;
        }

        // The host IP is written back through mcc, while displayCurrentSyslogConfig reads it
        // through MrmConfigCollection.getInstance().
        mcc.setMrmProperty("syslogAutoLoad", getAutoStartFromGui());
        mcc.setMrmProperty("syslogProtocol", getProtocolFromGui());
        mcc.setMrmProperty("syslogPort", getPortFromGui());
        mcc.setMrmProperty("syslogHostIp", getHostIpFromGui());
        // doClearFields makes the fields editable and the next call makes them read-only, so after
        // a successful save the text fields are locked and the port field is left enabled.
        doClearFields();
        isFieldsEditable(false);
        saveChanges = true;

        return;

    }

    /**
     * Validates only and returns the result; it writes nothing to the config.
     */
    public boolean doOk(Object param) {
     
        if (!isValidInput()) {
            return false;
        }

        return true;
    }

    public void doCancel(Object param) {
    }

    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

}
