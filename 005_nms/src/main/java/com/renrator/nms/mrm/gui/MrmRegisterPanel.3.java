package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.RenratorTabbedPane;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;

/**
 * Registration and license screen. Builds its tabs and buttons and wires them to their handlers.
 */
public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants {
    /**
     * These three models are handed to the table panels when initComponents builds them, so each
     * must be set before that call. selectedTableModel backs the serial list,
     * licenseInformationTableModel the license key table, and quantityTableModel the consolidated
     * quantity table.
     */
    private AvaiableNodesForLicenseTableModel selectedTableModel;
    private LicenseActivationKeyTableModel licenseInformationTableModel;
    private AvaiableLicenseQtyTableModel quantityTableModel;

    /**
     * Builds and lays out the form's components.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel9 = new javax.swing.JPanel();
        licenseTabbedPane = new RenratorTabbedPane();
        licenseKeysPanel = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        drButtonPanel = new javax.swing.JPanel();
        ftNodeButton = new javax.swing.JButton();
        exportAnalyticButton = new javax.swing.JButton();
        licenseKeysPanel1 = new javax.swing.JPanel();
        jPanel13 = new javax.swing.JPanel();
        jPanel14 = new javax.swing.JPanel();
        addKeyPanel = new javax.swing.JPanel();
        keyTextField = new javax.swing.JTextField();
        addKeyButton = new javax.swing.JButton();
        activationKeyScroll = new javax.swing.JScrollPane();
        activationKeyTable = new javax.swing.JTable();
        eulaPanel = new javax.swing.JPanel();
        eulaDescriptionLabel = new javax.swing.JLabel();
        eulaButtonPanel = new javax.swing.JPanel();
        eulaButton = new javax.swing.JButton();
        eulaCheckBox = new javax.swing.JCheckBox();
        hvLicense = new javax.swing.JPanel();
        newLicensePanel = new javax.swing.JPanel();
        licenseDetailsPanel = new javax.swing.JPanel();
        // Receives the value the model field holds at this moment. Assigning a new model to the
        // field afterwards does not reach the table panel built here. The same holds for the two
        // other table panels below.
        selectedTablePanel1 = new RenratorJTablePanel(licenseInformationTableModel);
        addLicenseKeyPanel = new javax.swing.JPanel();
        keyLicenseTextField = new javax.swing.JTextField();
        addLicenseKeyButton = new javax.swing.JButton();
        listPanel1 = new javax.swing.JPanel();
        // Consolidated quantity table, built from quantityTableModel under the same precondition.
        selectedTablePanel2 = new RenratorJTablePanel(quantityTableModel);
        jPanel17 = new javax.swing.JPanel();
        refreshButton = new javax.swing.JButton();
        registrationStatusLabel = new javax.swing.JLabel();
        eulaPanel1 = new javax.swing.JPanel();
        eulaDescriptionLabel1 = new javax.swing.JLabel();
        eulaButtonPanel1 = new javax.swing.JPanel();
        eulaButton1 = new javax.swing.JButton();
        eulaCheckBox1 = new javax.swing.JCheckBox();
        jPanel16 = new javax.swing.JPanel();
        jPanel18 = new javax.swing.JPanel();
        // Serial list table, built from selectedTableModel.
        selectedTablePanel = new RenratorJTablePanel(selectedTableModel);
        serialNumPanel2 = new javax.swing.JPanel();
        serialTextField = new javax.swing.JTextField();
        addSerialBtn = new javax.swing.JButton();
        infoPanel = new javax.swing.JPanel();
        status2 = new javax.swing.JLabel();
        purchaserInfoPanel = new javax.swing.JPanel();
        jPanel15 = new javax.swing.JPanel();
        cityText = new javax.swing.JTextField();
        phoneText = new javax.swing.JTextField();
        interestCheck = new javax.swing.JCheckBox();
        purchaserLabel = new javax.swing.JLabel();
        companyLabel = new javax.swing.JLabel();
        purchasedFromText = new javax.swing.JTextField();
        jPanel3 = new javax.swing.JPanel();
        monthCombo = new javax.swing.JComboBox<>();
        monthDividerLabel = new javax.swing.JLabel();
        dateCombo = new javax.swing.JComboBox<>();
        yearDividerLabel = new javax.swing.JLabel();
        yearText = new javax.swing.JTextField();
        mandatoryFieldsLabel = new javax.swing.JLabel();
        countryText = new javax.swing.JTextField();
        addressLine1Label = new javax.swing.JLabel();
        addressLine2Label = new javax.swing.JLabel();
        stateLabel = new javax.swing.JLabel();
        cityLabel = new javax.swing.JLabel();
        zipLabel = new javax.swing.JLabel();
        countryLabel = new javax.swing.JLabel();
        faxText = new javax.swing.JTextField();
        phoneLabel = new javax.swing.JLabel();
        faxLabel = new javax.swing.JLabel();
        emailLabel = new javax.swing.JLabel();
        purchasedFromLabel = new javax.swing.JLabel();
        zipText = new javax.swing.JTextField();
        addressLine2Text = new javax.swing.JTextField();
        purchaseDateLabel = new javax.swing.JLabel();
        addressLine1Text = new javax.swing.JTextField();
        interestLabel = new javax.swing.JLabel();
        companyText = new javax.swing.JTextField();
        purchaserText = new javax.swing.JTextField();
        emailText = new javax.swing.JTextField();
        stateText = new javax.swing.JTextField();
        savePanel = new javax.swing.JPanel();
        saveButton = new javax.swing.JButton();
        licenseTools = new javax.swing.JPanel();
        summaryPanel = new javax.swing.JPanel();
        privacyDescriptionLabel1 = new javax.swing.JLabel();
        summaryButtonPanel = new javax.swing.JPanel();
        ftLicenseSummary = new javax.swing.JButton();
        licenseReplacementPanel = new javax.swing.JPanel();
        privacyDescriptionLabel2 = new javax.swing.JLabel();
        licenseReplacementButtonPanel = new javax.swing.JPanel();
        licenseReplacement = new javax.swing.JButton();
        systemInfoPanel = new javax.swing.JPanel();
        systemIfoButtonPanel = new javax.swing.JPanel();
        jPanel7 = new javax.swing.JPanel();
        exportSysInfoButton = new javax.swing.JButton();
        jPanel11 = new javax.swing.JPanel();
        exportButton = new javax.swing.JButton();
        importButton = new javax.swing.JButton();
        jPanel12 = new javax.swing.JPanel();
        privacyDescriptionLabel3 = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        privacyPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        privacyDescriptionLabel = new javax.swing.JLabel();
        jPanel10 = new javax.swing.JPanel();
        privacyButton = new javax.swing.JButton();
        faqBtn = new javax.swing.JButton();
        licProcessLogsButton = new javax.swing.JButton();
        jPanel4 = new javax.swing.JPanel();
        contactButton = new javax.swing.JButton();
        activateButton = new javax.swing.JButton();
        onlineCB = new javax.swing.JCheckBox();

        setMinimumSize(new java.awt.Dimension(596, 530));
        setPreferredSize(new java.awt.Dimension(545, 800));
        setLayout(new java.awt.BorderLayout());

        // Vertical box holding the tabs above the privacy and action buttons, in the order they
        // are added at the end of this method.
        jPanel9.setMinimumSize(new java.awt.Dimension(530, 600));
        jPanel9.setPreferredSize(new java.awt.Dimension(545, 600));
        jPanel9.setLayout(new javax.swing.BoxLayout(jPanel9, javax.swing.BoxLayout.PAGE_AXIS));

        licenseTabbedPane.setOpaque(true);
        licenseTabbedPane.setPreferredSize(new java.awt.Dimension(615, 490));
        // Registered before any tab exists. With a standard JTabbedPane, adding the first tab
        // selects index 0 and fires this listener. So licenseTabbedPaneStateChanged runs once
        // inside initComponents, while only the first tab has been added and nothing is laid out
        // yet.
        licenseTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                licenseTabbedPaneStateChanged(evt);
            }
        });

        licenseKeysPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("License_Keys")));
        licenseKeysPanel.setLayout(new javax.swing.BoxLayout(licenseKeysPanel, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel8.setLayout(new javax.swing.BoxLayout(jPanel8, javax.swing.BoxLayout.LINE_AXIS));

        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(1000, 33));
        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        drButtonPanel.setLayout(new javax.swing.BoxLayout(drButtonPanel, javax.swing.BoxLayout.LINE_AXIS));

        ftNodeButton.setText(MrmGuiUtils.getBundleString("HotPort_List")); // NOI18N
        // Minimum, maximum and preferred are all 125x23, so drButtonPanel's LINE_AXIS BoxLayout
        // neither stretches nor shrinks the button.
        ftNodeButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        ftNodeButton.setMaximumSize(new java.awt.Dimension(125, 23));
        ftNodeButton.setMinimumSize(new java.awt.Dimension(125, 23));
        ftNodeButton.setPreferredSize(new java.awt.Dimension(125, 23));
        ftNodeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ftNodeButtonActionPerformed(evt);
            }
        });
        drButtonPanel.add(ftNodeButton);

        jPanel1.add(drButtonPanel);

        exportAnalyticButton.setText(MrmGuiUtils.getBundleString("Export_to_Analytics")); // NOI18N
        // jPanel1 uses FlowLayout, which honors preferred size only. Of these three calls, only
        // the 140x21 preferred size matters.
        exportAnalyticButton.setMaximumSize(new java.awt.Dimension(140, 21));
        exportAnalyticButton.setMinimumSize(new java.awt.Dimension(140, 21));
        exportAnalyticButton.setPreferredSize(new java.awt.Dimension(140, 21));
        exportAnalyticButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportAnalyticButtonActionPerformed(evt);
            }
        });
        jPanel1.add(exportAnalyticButton);

        // The action buttons sit at the bottom and the key table at the top. The empty center
        // takes any extra height.
        jPanel5.add(jPanel1, java.awt.BorderLayout.PAGE_END);

        // A titled border with an empty title draws the frame without a caption. The same applies
        // to the other empty-title borders.
        licenseKeysPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        licenseKeysPanel1.setLayout(new javax.swing.BoxLayout(licenseKeysPanel1, javax.swing.BoxLayout.PAGE_AXIS));

        jPanel13.setLayout(new javax.swing.BoxLayout(jPanel13, javax.swing.BoxLayout.LINE_AXIS));

        jPanel14.setLayout(new java.awt.BorderLayout());

        // The 5 px bottom padding separates the key field from the table below it.
        addKeyPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 5, 1));
        addKeyPanel.setPreferredSize(new java.awt.Dimension(528, 45));
        addKeyPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        keyTextField.setPreferredSize(new java.awt.Dimension(400, 18));
        addKeyPanel.add(keyTextField);

        addKeyButton.setText(MrmGuiUtils.getBundleString("Add_License_Key")); // NOI18N
        addKeyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addKeyButtonActionPerformed(evt);
            }
        });
        addKeyPanel.add(addKeyButton);

        jPanel14.add(addKeyPanel, java.awt.BorderLayout.PAGE_START);

        activationKeyScroll.setMaximumSize(new java.awt.Dimension(1000, 300));
        activationKeyScroll.setMinimumSize(new java.awt.Dimension(24, 100));
        activationKeyScroll.setPreferredSize(new java.awt.Dimension(400, 150));

        // The model is created inline and kept in no field. Other code can reach it only through
        // activationKeyTable.getModel().
        activationKeyTable.setModel(new ActivationKeyTableModel());
        activationKeyTable.setSelectionBackground(NmsLookandFeel.TABLE_SELECTION_BACKGROUND);
        activationKeyTable.setSelectionForeground(NmsLookandFeel.TABLE_SELECTION_FOREGROUND);
        final JTableHeader tableHeader = activationKeyTable.getTableHeader();
        tableHeader.setBackground(NmsLookandFeel.TABLE_HEADER_BACKGROUND);
        tableHeader.setForeground(NmsLookandFeel.TABLE_HEADER_FOREGROUND);
        // A JTable placed in a JScrollPane viewport installs its header as the scroll pane's
        // column header. That is how the header styled above appears over the rows.
        activationKeyScroll.setViewportView(activationKeyTable);

        jPanel14.add(activationKeyScroll, java.awt.BorderLayout.CENTER);

        jPanel13.add(jPanel14);

        licenseKeysPanel1.add(jPanel13);

        jPanel5.add(licenseKeysPanel1, java.awt.BorderLayout.PAGE_START);

        jPanel8.add(jPanel5);

        licenseKeysPanel.add(jPanel8);

        eulaPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("User_Agreement")));
        eulaPanel.setLayout(new java.awt.BorderLayout());

        // Style 0 is Font.PLAIN, so this is 10-point plain Dialog.
        eulaDescriptionLabel.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        // The <html> wrapper makes the JLabel render HTML, which lets the long text wrap to the
        // label's width; plain label text stays on one line. HTML collapses the double spaces
        // between sentences to one. Markup characters in the bundle strings are read as HTML.
        eulaDescriptionLabel.setText("<html>" + MrmGuiUtils.getBundleString("Please_read_the_End_User_License_Agreement_(EULA)_carefully_before_using_the_HotView_Pro_Mesh_Management_software.") + "  " +
                MrmGuiUtils.getBundleString("This_End_User_License_sets_forth_the_terms_and_conditions_controlling_your_right_to_use_and_the_manner_of_your_use_of_the_HotView_Pro_Mesh_Management_software.") + "  "
                + MrmGuiUtils.getBundleString("License_activation_will_not_be_permitted_until_you_have_agreed_to_the_EULA_terms_by_checking_the_checkbox_below.") + "</html>");
        eulaPanel.add(eulaDescriptionLabel, java.awt.BorderLayout.PAGE_START);

        // A zero minimum lets the EULA panel shrink below the button row's natural size when the
        // vertical box runs short of height.
        eulaButtonPanel.setMinimumSize(new java.awt.Dimension(0, 0));

        eulaButton.setText(MrmGuiUtils.getBundleString("Renrator_EULA")); // NOI18N
        eulaButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eulaActionPerformed(evt);
            }
        });
        eulaButtonPanel.add(eulaButton);

        // No listener is attached to this box, unlike eulaCheckBox1, so its state is seen only by
        // code that reads isSelected. Nothing in this method links the two EULA checkboxes.
        eulaCheckBox.setText(MrmGuiUtils.getBundleString("I_accept_the_terms_of_this_license_agreement")); // NOI18N
        eulaButtonPanel.add(eulaCheckBox);

        eulaPanel.add(eulaButtonPanel, java.awt.BorderLayout.CENTER);

        licenseKeysPanel.add(eulaPanel);

        // Tab indices follow the order of the addTab calls: this tab is 0, the HotView license tab
        // 1, the purchaser tab 2 and the tools tab 3. Reordering these calls changes what
        // getSelectedIndex reports for each tab.
        licenseTabbedPane.addTab(MrmGuiUtils.getBundleString("License_Information.."), licenseKeysPanel);

        hvLicense.setLayout(new java.awt.BorderLayout());

        // As PAGE_START of hvLicense, this panel gets its preferred 290 px of height. BorderLayout
        // gives the north part (eulaPanel1, 105) and the south part (licenseDetailsPanel, 150)
        // their preferred heights first. That leaves the quantity list in the center 290 - 105 -
        // 150 = 35 px. Raising either outer height takes the space from the list.
        newLicensePanel.setPreferredSize(new java.awt.Dimension(614, 290));
        newLicensePanel.setLayout(new java.awt.BorderLayout());

        licenseDetailsPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("License_Key_Information")));
        licenseDetailsPanel.setPreferredSize(new java.awt.Dimension(312, 150));
        // 5 px horizontal gap between regions. With no vertical gap, the table and the add-key row
        // touch.
        licenseDetailsPanel.setLayout(new java.awt.BorderLayout(5, 0));

        selectedTablePanel1.setPreferredSize(new java.awt.Dimension(300, 200));
        licenseDetailsPanel.add(selectedTablePanel1, java.awt.BorderLayout.CENTER);

        addLicenseKeyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        addLicenseKeyPanel.setPreferredSize(new java.awt.Dimension(614, 35));

        keyLicenseTextField.setMinimumSize(new java.awt.Dimension(100, 20));
        keyLicenseTextField.setPreferredSize(new java.awt.Dimension(300, 20));
        addLicenseKeyPanel.add(keyLicenseTextField);

        addLicenseKeyButton.setText(MrmGuiUtils.getBundleString("Add_License_Key")); // NOI18N
        addLicenseKeyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addLicenseKeyButtonActionPerformed(evt);
            }
        });
        addLicenseKeyPanel.add(addLicenseKeyButton);

        licenseDetailsPanel.add(addLicenseKeyPanel, java.awt.BorderLayout.PAGE_END);

        newLicensePanel.add(licenseDetailsPanel, java.awt.BorderLayout.PAGE_END);

        listPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Consolidated_License_Quantity")));
        listPanel1.setMinimumSize(new java.awt.Dimension(121, 150));
        listPanel1.setPreferredSize(new java.awt.Dimension(312, 230));
        listPanel1.setLayout(new java.awt.BorderLayout(5, 0));

        selectedTablePanel2.setMinimumSize(new java.awt.Dimension(100, 100));
        selectedTablePanel2.setPreferredSize(new java.awt.Dimension(300, 140));
        listPanel1.add(selectedTablePanel2, java.awt.BorderLayout.CENTER);

        jPanel17.setMinimumSize(new java.awt.Dimension(109, 23));
        jPanel17.setPreferredSize(new java.awt.Dimension(100, 30));
        jPanel17.setLayout(new java.awt.GridBagLayout());

        refreshButton.setText(MrmGuiUtils.getBundleString("License_refresh")); // NOI18N
        refreshButton.setMaximumSize(new java.awt.Dimension(250, 23));
        refreshButton.setMinimumSize(new java.awt.Dimension(250, 23));
        refreshButton.setPreferredSize(new java.awt.Dimension(250, 23));
        refreshButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                refreshButtonActionPerformed(evt);
            }
        });
        // Default constraints put the button at column 0, row 0. With no weights, GridBagLayout
        // centers the button and the status label below it in the panel.
        jPanel17.add(refreshButton, new java.awt.GridBagConstraints());

        // Red status text under the refresh button. With no text set, the label's preferred size
        // is zero, so it takes no room until a status is shown.
        registrationStatusLabel.setForeground(new java.awt.Color(255, 0, 0));
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        jPanel17.add(registrationStatusLabel, gridBagConstraints);

        listPanel1.add(jPanel17, java.awt.BorderLayout.PAGE_END);

        newLicensePanel.add(listPanel1, java.awt.BorderLayout.CENTER);

        eulaPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("User_Agreement")));
        eulaPanel1.setPreferredSize(new java.awt.Dimension(361, 105));
        eulaPanel1.setLayout(new java.awt.BorderLayout());

        eulaDescriptionLabel1.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        // A second, separate copy of the EULA text for the HotView license tab. Its label, button
        // and checkbox are distinct components from those on the first tab.
        eulaDescriptionLabel1.setText("<html>" + MrmGuiUtils.getBundleString("Please_read_the_End_User_License_Agreement_(EULA)_carefully_before_using_the_HotView_Pro_Mesh_Management_software.") + "  " +
                MrmGuiUtils.getBundleString("This_End_User_License_sets_forth_the_terms_and_conditions_controlling_your_right_to_use_and_the_manner_of_your_use_of_the_HotView_Pro_Mesh_Management_software.") + "  "
                + MrmGuiUtils.getBundleString("License_activation_will_not_be_permitted_until_you_have_agreed_to_the_EULA_terms_by_checking_the_checkbox_below.") + "</html>");
        eulaPanel1.add(eulaDescriptionLabel1, java.awt.BorderLayout.PAGE_START);

        eulaButton1.setText(MrmGuiUtils.getBundleString("Renrator_EULA")); // NOI18N
        eulaButton1.setMaximumSize(new java.awt.Dimension(125, 20));
        eulaButton1.setMinimumSize(new java.awt.Dimension(125, 20));
        eulaButton1.setPreferredSize(new java.awt.Dimension(150, 20));
        eulaButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Its own handler, distinct from eulaActionPerformed used by the first EULA
                // button.
                eulaButton1eulaActionPerformed(evt);
            }
        });
        eulaButtonPanel1.add(eulaButton1);

        eulaCheckBox1.setText(MrmGuiUtils.getBundleString("I_accept_the_terms_of_this_license_agreement")); // NOI18N
        // The ActionEvent fires on user clicks and doClick, not on setSelected. Code that ticks
        // this box itself does not run eulaCheckBox1ActionPerformed.
        eulaCheckBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                eulaCheckBox1ActionPerformed(evt);
            }
        });
        eulaButtonPanel1.add(eulaCheckBox1);

        eulaPanel1.add(eulaButtonPanel1, java.awt.BorderLayout.CENTER);

        newLicensePanel.add(eulaPanel1, java.awt.BorderLayout.PAGE_START);

        hvLicense.add(newLicensePanel, java.awt.BorderLayout.PAGE_START);

        // As CENTER of hvLicense, this panel receives whatever height newLicensePanel leaves. Its
        // preferred 600x70 only feeds the tab's overall preferred size.
        jPanel16.setPreferredSize(new java.awt.Dimension(600, 70));
        jPanel16.setLayout(new java.awt.BorderLayout());

        jPanel18.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Serial_List")));
        jPanel18.setPreferredSize(new java.awt.Dimension(600, 150));
        jPanel18.setLayout(new java.awt.BorderLayout());

        selectedTablePanel.setPreferredSize(new java.awt.Dimension(300, 190));
        jPanel18.add(selectedTablePanel, java.awt.BorderLayout.CENTER);

        serialNumPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        serialNumPanel2.setPreferredSize(new java.awt.Dimension(600, 35));

        // Because the column count is non-zero, JTextField computes its preferred width as 20
        // column widths plus insets and discards the 400 px width set two lines down. Only the 20
        // px height from that call takes effect.
        serialTextField.setColumns(20);
        serialTextField.setToolTipText("");
        serialTextField.setPreferredSize(new java.awt.Dimension(400, 20));
        serialNumPanel2.add(serialTextField);

        addSerialBtn.setText(MrmGuiUtils.getBundleString("Add_Serial_Number")); // NOI18N
        addSerialBtn.setToolTipText("");
        addSerialBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addSerialBtnActionPerformed(evt);
            }
        });
        serialNumPanel2.add(addSerialBtn);

        jPanel18.add(serialNumPanel2, java.awt.BorderLayout.PAGE_END);

        jPanel16.add(jPanel18, java.awt.BorderLayout.CENTER);

        hvLicense.add(jPanel16, java.awt.BorderLayout.CENTER);

        licenseTabbedPane.addTab(MrmGuiUtils.getBundleString("HotView_License"), hvLicense);

        infoPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        infoPanel.setLayout(new java.awt.BorderLayout());

        // status2 has no text here, and an empty label has zero height. The purchase form sits at
        // the top until a status is set.
        infoPanel.add(status2, java.awt.BorderLayout.PAGE_START);

        purchaserInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Purchase_Information")));
        purchaserInfoPanel.setPreferredSize(new java.awt.Dimension(489, 290));
        purchaserInfoPanel.setLayout(new java.awt.BorderLayout());

        // Four-column form: label, field, label, field. Rows 0 to 3 and row 7 use one field
        // spanning columns 1 to 3. Rows 4 to 6 hold the pairs city/state, zip/country and
        // phone/fax. Row 8 is the purchase source, row 9 the date, row 10 the interest checkbox
        // with its text, and row 11 the note across all columns.
        jPanel15.setPreferredSize(new java.awt.Dimension(524, 320));
        jPanel15.setLayout(new java.awt.GridBagLayout());

        cityText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 1;
        gridBagConstraints1.gridy = 4;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // Insets of 2 above and below and 4 on each side, repeated in every cell, give 4 px
        // between rows and 8 px between columns.
        gridBagConstraints1.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(cityText, gridBagConstraints1);

        phoneText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 1;
        gridBagConstraints2.gridy = 6;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(phoneText, gridBagConstraints2);

        // interestCheck has no text of its own; its caption is interestLabel in the next cell. The
        // EAST anchor pushes the box against that label.
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 10;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints3.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(interestCheck, gridBagConstraints3);

        purchaserLabel.setText(MrmGuiUtils.getBundleString("Purchaser_Name_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 0;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints4.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(purchaserLabel, gridBagConstraints4);

        companyLabel.setText(MrmGuiUtils.getBundleString("Company_Name_*:")); // NOI18N
        companyLabel.setToolTipText("");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints5.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(companyLabel, gridBagConstraints5);

        // Spans only column 1, unlike the email field above, which spans columns 1 to 3.
        purchasedFromText.setMinimumSize(new java.awt.Dimension(151, 19));
        purchasedFromText.setPreferredSize(new java.awt.Dimension(151, 19));
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 1;
        gridBagConstraints6.gridy = 8;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints6.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(purchasedFromText, gridBagConstraints6);

        // The date row reads month / day / year from left to right.
        jPanel3.setLayout(new javax.swing.BoxLayout(jPanel3, javax.swing.BoxLayout.LINE_AXIS));

        // Fixed English abbreviations, not bundle strings. Selected index 0 to 11 means January to
        // December.
        monthCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}));
        jPanel3.add(monthCombo);

        monthDividerLabel.setText("/");
        jPanel3.add(monthDividerLabel);

        // Days 1 to 31 are offered for every month, so the index is the day minus 1. Nothing in
        // these combos limits the day to the month's length.
        dateCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"}));
        jPanel3.add(dateCombo);

        yearDividerLabel.setText("/");
        jPanel3.add(yearDividerLabel);

        // Free-text year, 25 px wide, with no format restriction set here.
        yearText.setMinimumSize(new java.awt.Dimension(25, 19));
        yearText.setPreferredSize(new java.awt.Dimension(25, 19));
        jPanel3.add(yearText);

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 9;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints7.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(jPanel3, gridBagConstraints7);

        mandatoryFieldsLabel.setText(MrmGuiUtils.getBundleString("*_Mandatory_Fields")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 11;
        // Spans all four columns.
        gridBagConstraints8.gridwidth = 4;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints8.insets = new java.awt.Insets(4, 4, 4, 4);
        jPanel15.add(mandatoryFieldsLabel, gridBagConstraints8);

        countryText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 3;
        gridBagConstraints9.gridy = 5;
        gridBagConstraints9.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints9.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(countryText, gridBagConstraints9);

        addressLine1Label.setText(MrmGuiUtils.getBundleString("Address_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 0;
        gridBagConstraints10.gridy = 2;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints10.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(addressLine1Label, gridBagConstraints10);

        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 0;
        gridBagConstraints11.gridy = 3;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints11.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(addressLine2Label, gridBagConstraints11);

        stateLabel.setText(MrmGuiUtils.getBundleString("Province/State_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints12 = new java.awt.GridBagConstraints();
        gridBagConstraints12.gridx = 2;
        gridBagConstraints12.gridy = 4;
        gridBagConstraints12.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints12.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(stateLabel, gridBagConstraints12);

        cityLabel.setText(MrmGuiUtils.getBundleString("City_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints13 = new java.awt.GridBagConstraints();
        gridBagConstraints13.gridx = 0;
        gridBagConstraints13.gridy = 4;
        gridBagConstraints13.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints13.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(cityLabel, gridBagConstraints13);

        zipLabel.setText(MrmGuiUtils.getBundleString("Zip/Postal_Code_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints14 = new java.awt.GridBagConstraints();
        gridBagConstraints14.gridx = 0;
        gridBagConstraints14.gridy = 5;
        gridBagConstraints14.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints14.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(zipLabel, gridBagConstraints14);

        countryLabel.setText(MrmGuiUtils.getBundleString("Country_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints15 = new java.awt.GridBagConstraints();
        gridBagConstraints15.gridx = 2;
        gridBagConstraints15.gridy = 5;
        gridBagConstraints15.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints15.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(countryLabel, gridBagConstraints15);

        faxText.setMinimumSize(new java.awt.Dimension(151, 19));
        faxText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints16 = new java.awt.GridBagConstraints();
        gridBagConstraints16.gridx = 3;
        gridBagConstraints16.gridy = 6;
        gridBagConstraints16.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints16.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(faxText, gridBagConstraints16);

        phoneLabel.setText(MrmGuiUtils.getBundleString("Phone_Number_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints17 = new java.awt.GridBagConstraints();
        gridBagConstraints17.gridx = 0;
        gridBagConstraints17.gridy = 6;
        gridBagConstraints17.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints17.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(phoneLabel, gridBagConstraints17);

        faxLabel.setText(MrmGuiUtils.getBundleString("Fax_Number_:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints18 = new java.awt.GridBagConstraints();
        gridBagConstraints18.gridx = 2;
        gridBagConstraints18.gridy = 6;
        gridBagConstraints18.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints18.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(faxLabel, gridBagConstraints18);

        emailLabel.setText(MrmGuiUtils.getBundleString("Email_Address_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints19 = new java.awt.GridBagConstraints();
        gridBagConstraints19.gridx = 0;
        gridBagConstraints19.gridy = 7;
        gridBagConstraints19.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints19.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(emailLabel, gridBagConstraints19);

        purchasedFromLabel.setText(MrmGuiUtils.getBundleString("Purchased_From_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints20 = new java.awt.GridBagConstraints();
        gridBagConstraints20.gridx = 0;
        gridBagConstraints20.gridy = 8;
        gridBagConstraints20.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints20.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(purchasedFromLabel, gridBagConstraints20);

        zipText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints21 = new java.awt.GridBagConstraints();
        gridBagConstraints21.gridx = 1;
        gridBagConstraints21.gridy = 5;
        gridBagConstraints21.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints21.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(zipText, gridBagConstraints21);

        addressLine2Text.setPreferredSize(new java.awt.Dimension(151, 19));
        java.awt.GridBagConstraints gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = 1;
        gridBagConstraints22.gridy = 3;
        gridBagConstraints22.gridwidth = 3;
        gridBagConstraints22.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints22.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(addressLine2Text, gridBagConstraints22);

        purchaseDateLabel.setText(MrmGuiUtils.getBundleString("Purchase_Date_*:")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 9;
        gridBagConstraints23.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints23.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(purchaseDateLabel, gridBagConstraints23);

        addressLine1Text.setPreferredSize(new java.awt.Dimension(151, 19));
        java.awt.GridBagConstraints gridBagConstraints24 = new java.awt.GridBagConstraints();
        gridBagConstraints24.gridx = 1;
        gridBagConstraints24.gridy = 2;
        gridBagConstraints24.gridwidth = 3;
        gridBagConstraints24.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints24.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(addressLine1Text, gridBagConstraints24);

        interestLabel.setText(MrmGuiUtils.getBundleString("Interested_in_further_information_from_Renrator")); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints25 = new java.awt.GridBagConstraints();
        gridBagConstraints25.gridx = 1;
        gridBagConstraints25.gridy = 10;
        gridBagConstraints25.gridwidth = 3;
        gridBagConstraints25.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints25.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(interestLabel, gridBagConstraints25);

        companyText.setPreferredSize(new java.awt.Dimension(151, 19));
        java.awt.GridBagConstraints gridBagConstraints26 = new java.awt.GridBagConstraints();
        gridBagConstraints26.gridx = 1;
        gridBagConstraints26.gridy = 1;
        gridBagConstraints26.gridwidth = 3;
        gridBagConstraints26.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints26.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(companyText, gridBagConstraints26);

        purchaserText.setPreferredSize(new java.awt.Dimension(100, 19));
        java.awt.GridBagConstraints gridBagConstraints27 = new java.awt.GridBagConstraints();
        gridBagConstraints27.gridx = 1;
        gridBagConstraints27.gridy = 0;
        gridBagConstraints27.gridwidth = 3;
        gridBagConstraints27.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints27.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(purchaserText, gridBagConstraints27);

        emailText.setPreferredSize(new java.awt.Dimension(151, 19));
        java.awt.GridBagConstraints gridBagConstraints28 = new java.awt.GridBagConstraints();
        gridBagConstraints28.gridx = 1;
        gridBagConstraints28.gridy = 7;
        gridBagConstraints28.gridwidth = 3;
        gridBagConstraints28.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints28.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(emailText, gridBagConstraints28);

        stateText.setPreferredSize(new java.awt.Dimension(125, 19));
        java.awt.GridBagConstraints gridBagConstraints29 = new java.awt.GridBagConstraints();
        gridBagConstraints29.gridx = 3;
        gridBagConstraints29.gridy = 4;
        gridBagConstraints29.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints29.insets = new java.awt.Insets(2, 4, 2, 4);
        jPanel15.add(stateText, gridBagConstraints29);

        purchaserInfoPanel.add(jPanel15, java.awt.BorderLayout.PAGE_START);

        savePanel.setPreferredSize(new java.awt.Dimension(500, 50));
        // The 50 px vertical gap puts the save button 50 px below the panel's top edge, so the
        // panel needs at least 50 px plus the button height to show it in full. As CENTER of
        // purchaserInfoPanel it gets the remaining height, not the 50 set here.
        savePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 50));

        saveButton.setText(MrmGuiUtils.getBundleString("Save_Purchaser_Information")); // NOI18N
        saveButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        savePanel.add(saveButton);

        purchaserInfoPanel.add(savePanel, java.awt.BorderLayout.CENTER);

        infoPanel.add(purchaserInfoPanel, java.awt.BorderLayout.CENTER);

        licenseTabbedPane.addTab(MrmGuiUtils.getBundleString("Licensed_To.."), infoPanel);

        licenseTools.setLayout(new javax.swing.BoxLayout(licenseTools, javax.swing.BoxLayout.PAGE_AXIS));

        summaryPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("License_Authorization_Title")));
        summaryPanel.setPreferredSize(new java.awt.Dimension(202, 50));
        summaryPanel.setLayout(new java.awt.BorderLayout());

        privacyDescriptionLabel1.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        privacyDescriptionLabel1.setText("<html>" + MrmGuiUtils.getBundleString("License_Summary_Statement:") + "</html>");
        summaryPanel.add(privacyDescriptionLabel1, java.awt.BorderLayout.PAGE_START);

        // A single component with default GridBagConstraints and no weights sits centered in its
        // panel. The same holds for the replacement and system-information button panels.
        summaryButtonPanel.setLayout(new java.awt.GridBagLayout());

        ftLicenseSummary.setText(MrmGuiUtils.getBundleString("License_Authorization")); // NOI18N
        ftLicenseSummary.setToolTipText(MrmGuiUtils.getBundleString("To_apply_all_the_licenses_or_combination_of_licenses_to_the_nodes.")); // NOI18N
        ftLicenseSummary.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        // GridBagLayout ignores maximum size. The button lays out at its preferred 180 px width,
        // or at the 125 px minimum when the panel is too small for preferred sizes.
        ftLicenseSummary.setMaximumSize(new java.awt.Dimension(125, 23));
        ftLicenseSummary.setMinimumSize(new java.awt.Dimension(125, 23));
        ftLicenseSummary.setPreferredSize(new java.awt.Dimension(180, 23));
        ftLicenseSummary.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ftLicenseSummaryActionPerformed(evt);
            }
        });
        summaryButtonPanel.add(ftLicenseSummary, new java.awt.GridBagConstraints());

        summaryPanel.add(summaryButtonPanel, java.awt.BorderLayout.CENTER);

        licenseTools.add(summaryPanel);

        licenseReplacementPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("License_Replacement_Title")));
        licenseReplacementPanel.setPreferredSize(new java.awt.Dimension(202, 50));
        licenseReplacementPanel.setLayout(new java.awt.BorderLayout());

        privacyDescriptionLabel2.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        privacyDescriptionLabel2.setText("<html>" + MrmGuiUtils.getBundleString("License_Replacement_Statement:") + "</html>");
        licenseReplacementPanel.add(privacyDescriptionLabel2, java.awt.BorderLayout.PAGE_START);

        licenseReplacementButtonPanel.setLayout(new java.awt.GridBagLayout());

        licenseReplacement.setText(MrmGuiUtils.getBundleString("License_Replacement")); // NOI18N
        licenseReplacement.setToolTipText(MrmGuiUtils.getBundleString("Replace_License_between_the_nodes.")); // NOI18N
        licenseReplacement.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        licenseReplacement.setMaximumSize(new java.awt.Dimension(225, 23));
        licenseReplacement.setMinimumSize(new java.awt.Dimension(225, 23));
        licenseReplacement.setPreferredSize(new java.awt.Dimension(180, 23));
        licenseReplacement.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                licenseReplacementActionPerformed(evt);
            }
        });
        licenseReplacementButtonPanel.add(licenseReplacement, new java.awt.GridBagConstraints());

        licenseReplacementPanel.add(licenseReplacementButtonPanel, java.awt.BorderLayout.CENTER);

        licenseTools.add(licenseReplacementPanel);

        systemInfoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("License_System_Information")));
        systemInfoPanel.setPreferredSize(new java.awt.Dimension(202, 150));
        systemInfoPanel.setLayout(new java.awt.BorderLayout());

        systemIfoButtonPanel.setPreferredSize(new java.awt.Dimension(375, 90));
        systemIfoButtonPanel.setLayout(new java.awt.BorderLayout());

        jPanel7.setPreferredSize(new java.awt.Dimension(190, 60));
        jPanel7.setLayout(new java.awt.GridBagLayout());

        exportSysInfoButton.setText(MrmGuiUtils.getBundleString("Export_System_Information")); // NOI18N
        exportSysInfoButton.setToolTipText(MrmGuiUtils.getBundleString("To_Export_Server_System_Information.")); // NOI18N
        exportSysInfoButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        exportSysInfoButton.setMaximumSize(new java.awt.Dimension(225, 23));
        exportSysInfoButton.setMinimumSize(new java.awt.Dimension(225, 23));
        exportSysInfoButton.setPreferredSize(new java.awt.Dimension(180, 23));
        exportSysInfoButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportSysInfoButtonActionPerformed(evt);
            }
        });
        jPanel7.add(exportSysInfoButton, new java.awt.GridBagConstraints());

        systemIfoButtonPanel.add(jPanel7, java.awt.BorderLayout.PAGE_START);

        exportButton.setText(MrmGuiUtils.getBundleString("Backup_License")); // NOI18N
        exportButton.setToolTipText(MrmGuiUtils.getBundleString("License_Backup"));
        exportButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        exportButton.setMaximumSize(new java.awt.Dimension(180, 23));
        exportButton.setMinimumSize(new java.awt.Dimension(180, 23));
        exportButton.setPreferredSize(new java.awt.Dimension(180, 23));
        exportButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exportButtonActionPerformed(evt);
            }
        });
        // jPanel11 keeps JPanel's default FlowLayout. Backup and restore sit side by side,
        // centered, and wrap when the panel is narrower than both.
        jPanel11.add(exportButton);

        importButton.setText(MrmGuiUtils.getBundleString("Restore_License")); // NOI18N
        importButton.setToolTipText(MrmGuiUtils.getBundleString("License_Restore"));
        importButton.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        importButton.setMaximumSize(new java.awt.Dimension(180, 23));
        importButton.setMinimumSize(new java.awt.Dimension(180, 23));
        importButton.setPreferredSize(new java.awt.Dimension(180, 23));
        importButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        jPanel11.add(importButton);

        systemIfoButtonPanel.add(jPanel11, java.awt.BorderLayout.CENTER);

        systemInfoPanel.add(systemIfoButtonPanel, java.awt.BorderLayout.CENTER);

        jPanel12.setLayout(new java.awt.BorderLayout());

        privacyDescriptionLabel3.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        privacyDescriptionLabel3.setText("<html>" + MrmGuiUtils.getBundleString("License_System_Information_Statement:") + "</html>");
        jPanel12.add(privacyDescriptionLabel3, java.awt.BorderLayout.CENTER);

        systemInfoPanel.add(jPanel12, java.awt.BorderLayout.PAGE_START);

        licenseTools.add(systemInfoPanel);

        licenseTabbedPane.addTab(MrmGuiUtils.getBundleString("License_Tools.."), licenseTools);

        jPanel9.add(licenseTabbedPane);
        // Name that assistive technologies read for the whole tabbed pane. It reuses the HotView
        // license tab's title string.
        licenseTabbedPane.getAccessibleContext().setAccessibleName(MrmGuiUtils.getBundleString("HotView_License"));

        // Stacked under the tabs in jPanel9's vertical box. When jPanel9 gets less than 490 + 160
        // = 650 px of height, BoxLayout shrinks both children toward their minimum sizes.
        buttonPanel.setPreferredSize(new java.awt.Dimension(243, 160));
        buttonPanel.setLayout(new java.awt.BorderLayout());

        privacyPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Privacy_Statement")));
        privacyPanel.setPreferredSize(new java.awt.Dimension(243, 180));
        privacyPanel.setLayout(new java.awt.BorderLayout());

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel6.setLayout(new javax.swing.BoxLayout(jPanel6, javax.swing.BoxLayout.LINE_AXIS));

        privacyDescriptionLabel.setFont(new java.awt.Font("Dialog", 0, 10)); // NOI18N
        privacyDescriptionLabel.setText("<html>" + MrmGuiUtils.getBundleString("Privacy_Statement:") + "</html>");
        jPanel6.add(privacyDescriptionLabel);

        jPanel2.add(jPanel6, java.awt.BorderLayout.PAGE_START);

        jPanel10.setMinimumSize(new java.awt.Dimension(205, 31));
        jPanel10.setPreferredSize(new java.awt.Dimension(231, 31));

        privacyButton.setText(MrmGuiUtils.getBundleString("Renrator_Privacy_Policy")); // NOI18N
        privacyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                privacyActionPerformed(evt);
            }
        });
        jPanel10.add(privacyButton);

        faqBtn.setText(MrmGuiUtils.getBundleString("FAQ")); // NOI18N
        faqBtn.setPreferredSize(new java.awt.Dimension(79, 23));
        faqBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                faqBtnActionPerformed(evt);
            }
        });
        jPanel10.add(faqBtn);

        licProcessLogsButton.setText(MrmGuiUtils.getBundleString("License_Process_Log")); // NOI18N
        licProcessLogsButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                licProcessLogsButtonActionPerformed(evt);
            }
        });
        jPanel10.add(licProcessLogsButton);

        jPanel2.add(jPanel10, java.awt.BorderLayout.CENTER);

        jPanel4.setMinimumSize(new java.awt.Dimension(425, 31));
        // With FlowLayout's default 5 px gaps, the row fits on one line only if the panel is at
        // least 5 + 203 + 5 + 193 + 5 + checkbox width + 5 = 416 px plus the checkbox width.
        // Narrower than that, the checkbox wraps to a second row.
        jPanel4.setPreferredSize(new java.awt.Dimension(493, 31));

        contactButton.setText(MrmGuiUtils.getBundleString("Request_License")); // NOI18N
        contactButton.setPreferredSize(new java.awt.Dimension(203, 23));
        contactButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                contactButtonActionPerformed(evt);
            }
        });
        jPanel4.add(contactButton);

        activateButton.setText(MrmGuiUtils.getBundleString("Import_License")); // NOI18N
        activateButton.setMaximumSize(new java.awt.Dimension(160, 23));
        // jPanel4 uses FlowLayout, which sizes components to their preferred size only. This
        // button is therefore 193x23, and the minimum and maximum set here have no effect in this
        // panel.
        activateButton.setMinimumSize(new java.awt.Dimension(157, 25));
        activateButton.setPreferredSize(new java.awt.Dimension(193, 23));
        activateButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                activateButtonActionPerformed(evt);
            }
        });
        jPanel4.add(activateButton);

        onlineCB.setText(MrmGuiUtils.getBundleString("Apply_online")); // NOI18N
        // Same rule as the EULA box: setSelected fires no ActionEvent. Only a click or doClick
        // reaches onlineCBActionPerformed.
        onlineCB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onlineCBActionPerformed(evt);
            }
        });
        jPanel4.add(onlineCB);

        jPanel2.add(jPanel4, java.awt.BorderLayout.PAGE_END);

        privacyPanel.add(jPanel2, java.awt.BorderLayout.PAGE_START);

        buttonPanel.add(privacyPanel, java.awt.BorderLayout.CENTER);

        jPanel9.add(buttonPanel);

        // CENTER of this panel's BorderLayout, so jPanel9 fills the whole panel.
        add(jPanel9, java.awt.BorderLayout.CENTER);
    }//GEN-END:initComponents

    /**
     * Every component field below is assigned only in initComponents and stays null until it has
     * run. No handler or accessor may use them before that.
     */
    private JButton activateButton;
    private JScrollPane activationKeyScroll;
    private JTable activationKeyTable;
    private JButton addKeyButton;
    private JPanel addKeyPanel;
    private JButton addLicenseKeyButton;
    private JPanel addLicenseKeyPanel;
    private JLabel addressLine1Label;
    private JTextField addressLine1Text;
    private JLabel addressLine2Label;
    private JTextField addressLine2Text;
    private JPanel buttonPanel;
    private JLabel cityLabel;
    private JTextField cityText;
    private JLabel companyLabel;
    private JTextField companyText;
    private JButton contactButton;
    private JLabel countryLabel;
    private JTextField countryText;
    /**
     * Raw type: getSelectedItem returns Object, one of the day strings "1" to "31".
     */
    private JComboBox dateCombo;
    private JPanel drButtonPanel;
    private JLabel emailLabel;
    private JTextField emailText;
    private JButton eulaButton;
    private JButton eulaButton1;
    private JPanel eulaButtonPanel;
    private JPanel eulaButtonPanel1;
    private JCheckBox eulaCheckBox;
    private JCheckBox eulaCheckBox1;
    private JLabel eulaDescriptionLabel;
    private JLabel eulaDescriptionLabel1;
    private JPanel eulaPanel;
    private JPanel eulaPanel1;
    private JButton exportAnalyticButton;
    private JButton exportButton;
    private JButton exportSysInfoButton;
    private JButton faqBtn;
    private JLabel faxLabel;
    private JTextField faxText;
    private JButton ftLicenseSummary;
    private JButton ftNodeButton;
    private JPanel hvLicense;
    private JButton importButton;
    private JPanel infoPanel;
    private JCheckBox interestCheck;
    private JLabel interestLabel;
    private JButton addSerialBtn;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JTextField serialTextField;
    private JTextField keyLicenseTextField;
    private JTextField keyTextField;
    private JButton licProcessLogsButton;
    private JPanel licenseDetailsPanel;
    private JPanel licenseKeysPanel;
    private JPanel licenseKeysPanel1;
    private JButton licenseReplacement;
    private JPanel licenseReplacementButtonPanel;
    private JPanel licenseReplacementPanel;
    private JTabbedPane licenseTabbedPane;
    private JPanel licenseTools;
    private JPanel listPanel1;
    private JLabel mandatoryFieldsLabel;
    /**
     * Raw type: getSelectedItem returns Object, one of the twelve month strings.
     */
    private JComboBox monthCombo;
    private JLabel monthDividerLabel;
    private JPanel newLicensePanel;
    private JCheckBox onlineCB;
    private JLabel phoneLabel;
    private JTextField phoneText;
    private JButton privacyButton;
    private JLabel privacyDescriptionLabel;
    private JLabel privacyDescriptionLabel1;
    private JLabel privacyDescriptionLabel2;
    private JLabel privacyDescriptionLabel3;
    private JPanel privacyPanel;
    private JLabel purchaseDateLabel;
    private JLabel purchasedFromLabel;
    private JTextField purchasedFromText;
    private JPanel purchaserInfoPanel;
    private JLabel purchaserLabel;
    private JTextField purchaserText;
    private JButton refreshButton;
    private JLabel registrationStatusLabel;
    private JButton saveButton;
    private JPanel savePanel;
    /**
     * Declared as JPanel but holds a RenratorJTablePanel, as do the next two fields. Methods of
     * that class need a cast.
     */
    private JPanel selectedTablePanel;
    private JPanel selectedTablePanel1;
    private JPanel selectedTablePanel2;
    private JPanel serialNumPanel2;
    private JLabel stateLabel;
    private JTextField stateText;
    private JLabel status2;
    private JPanel summaryButtonPanel;
    private JPanel summaryPanel;
    private JPanel systemIfoButtonPanel;
    private JPanel systemInfoPanel;
    private JLabel yearDividerLabel;
    private JTextField yearText;
    private JLabel zipLabel;
    private JTextField zipText;
}
