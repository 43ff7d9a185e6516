/*
 * Swing panel that collects purchaser registration details, validates them and sends them to a
 * licensing back end, either online or as a saved request file, then imports the signed response
 * file and tracks the sync state. Each back-end call goes either to the RMI remote object or to
 * local LicenseUtils/LicenseManager code, chosen once by useRmi. The form contents are reduced to
 * one int by getHashCode. That number is compared with the hash stored for a saved response and
 * with the status code the back end returns, which decides success or one of the sync states kept
 * in the licSyncStatusFlag property of mcc. initComponents must run before addValidation and
 * initData, and getPurchaserInfo must succeed before setLicPurchaserInfo, because it fills the
 * fields that method copies.
 */
package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.license.LegacyLicenseInfoReader;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.LicenseNotFoundException;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.newlicmodel.LicenseUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.text.AbstractDocument;

/**
 * Registration form panel hosted in a JDialog. On a successful registration, import or save, the
 * dialog is disposed so the surrounding flow can continue.
 */
public class CustomerRegistrationPanel extends AbstractConfigPanel implements TlvConstants {

    /**
     * Configuration store whose licSyncStatusFlag property always holds one of the three localized
     * sync strings from getsyncStatus(int), so the state survives between panel instances.
     */
    MrmConfigCollection mcc;
    /**
     * Chooses the back end for every license call in this class: true routes through NmsRmiUtil's
     * remote object, false calls LicenseUtils or the local LicenseManager directly.
     */
    private boolean useRmi = false;
    /**
     * Source of legacy license features such as ActivationKey and the ak_/quantity_ak_ key entries
     * read by initData, the request builders and customerUpgradeLicenseKeyInfo.
     */
    private LicenseManager licenseManager = null;
    /**
     * Snapshot of the form text captured by getPurchaserInfo and later copied into a License by
     * setLicPurchaserInfo. These fields stay empty strings until the first validation pass.
     */
    private String purchaser = "";
    private String addressLine1 = "";
    private String addressLine2 = "";
    private String state = "";
    private String city = "";
    private String zip = "";
    private String country = "";
    private String phone = "";
    private String fax = "";
    private String email = "";
    private String date = "";
    private String month = "";
    private String year = "";
    private String purchasedFrom = "";
    /**
     * Mirrors interestCheck. initData hides that checkbox, so the value it captures is normally
     * false.
     */
    private boolean interest = false;
    /**
     * Static, so it is shared by every instance of the panel. Whichever instance last ran
     * getPurchaserInfo decides what setLicPurchaserInfo writes as CompanyName.
     */
    private static String company = null;
    /**
     * Dialog that contains this panel. It is disposed after a successful registration, import or
     * save, and may be null, which each dispose site checks.
     */
    private JDialog dialog = null;
    /**
     * Last sync-status text read back from mcc and shown in updatedSyncStatusLabel.
     */
    String syncStatus = "";
    /**
     * Topic id returned by getHelpTopicId for context help.
     */
    private static String HELP_TOPIC_ID = "server_cfg";

    /** Creates new form CustomerRegistrationPanel */
    public CustomerRegistrationPanel(MrmConfigCollection mcc, boolean useRmi,JDialog dialog) {
        this.mcc = mcc;
        this.useRmi = useRmi;
        this.dialog = dialog;
        // The license manager comes from the RMI remote object when useRmi is set and from the
        // local singleton otherwise. An exception from either lookup is swallowed and
        // licenseManager keeps its null value.
        try {
            if (useRmi) {
                licenseManager = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
            } else {
                licenseManager = LicenseManager.getInstance();
            }
        } catch (Exception e) {
        }

        // Order matters: addValidation and initData both dereference the text fields and labels
        // that initComponents creates, so calling them first would throw NullPointerException.
        initComponents();
        addValidation();
        initData();
    }

    /**
     * Puts the form into one of two states from the saved Customer_Info_Request properties. With
     * no saved request, the sync panel is hidden and only legacy activation-key data, if present,
     * pre-fills the form. With a saved request, its values fill the form and the sync status is
     * set by comparing hashes. The purchaser and company fields are locked in both pre-fill paths.
     * The import handler calls this again after each import.
     */
    public void initData() {
        String status;
        interestCheck.setVisible(false);
        interestLabel.setVisible(false);
        // Null either when nothing was ever saved or when getLicProps caught a back-end exception;
        // both cases are treated as "no saved request".
        Properties customerResPros = getLicProps("Customer_Info_Request");
        if (customerResPros == null) {
            syncPanel.setVisible(false);
            // A legacy installation is recognised by an ActivationKey feature together with a
            // NumActiveKey active-key feature. Its details count as already synced, so the status
            // is forced to Sync_Success and the Save button stays available.
            if (licenseManager.getFeature("ActivationKey") != null && licenseManager.getActiveKeyFeature("NumActiveKey") != null) {
                getPurchaserInfoFromLicServer();
                registeredUserentry(false);
                enableUserEntry(true);
                // The status is written to mcc first and then read back with the same string as
                // default, so the label shows whatever mcc actually stored.
                status = getsyncStatus(2);
                mcc.setMrmProperty("licSyncStatusFlag", status);
                syncStatus = mcc.getMrmProperty("licSyncStatusFlag", getsyncStatus(2));
                updatedSyncStatusLabel.setText(syncStatus);
                saveButton.setVisible(true);
            }
        } else if (customerResPros != null) {
            try {
                // Copies the saved request's fields into the widgets. This must happen before the
                // hash comparison, because getHashCode reads the widgets and not the Properties
                // object.
                getLicInfo(customerResPros);
                // Matching hashes mean the response last stored by the back end was produced for
                // exactly these form values, so the state becomes Sync_Success. Any difference,
                // including the 0 that getCustomerResponseHashCode returns on error, gives
                // Yet_to_Sync.
                if (getCustomerResponseHashCode() == getHashCode()) {
                    status = getsyncStatus(2);
                    mcc.setMrmProperty("licSyncStatusFlag", status);
                    updatedSyncStatusLabel.setText(getsyncStatus(2));
                } else {
                    status = getsyncStatus(0);
                    mcc.setMrmProperty("licSyncStatusFlag", status);
                    updatedSyncStatusLabel.setText(getsyncStatus(0));
                }


            } catch (LicenseNotFoundException ex) {
                Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
            }

            // A saved request locks purchaser and company, enables the other fields for editing,
            // hides Save, and relabels the main button Update so a resubmission goes through the
            // Online/Offline choice.
            registeredUserentry(false);
            enableUserEntry(true);
            syncPanel.setVisible(true);
            saveButton.setVisible(false);
            customerInfoButton.setText(MrmGuiUtils.getBundleString("Update"));

        } else {


            registeredUserentry(true);
            enableUserEntry(true);
            status = getsyncStatus(0);
            mcc.setMrmProperty("licSyncStatusFlag", status);
            syncStatus = mcc.getMrmProperty("licSyncStatusFlag", getsyncStatus(0));
            updatedSyncStatusLabel.setText(syncStatus);
            syncPanel.setVisible(false);
            saveButton.setVisible(true);

        }
    }

    /**
     * Installs a DocumentSizeFilter on each text document with the numeric size shown, 254 for
     * names, address, email and vendor, down to 15 for zip. Phone and fax also get the pattern
     * [0-9]+. All three text-entry paths (typing, setText, paste) go through these filters, so the
     * pre-fill methods are subject to them as well.
     */
    private void addValidation() {
        ((AbstractDocument) purchaserText.getDocument()).setDocumentFilter(new DocumentSizeFilter(254));
        ((AbstractDocument) companyText.getDocument()).setDocumentFilter(new DocumentSizeFilter(254));
        ((AbstractDocument) addressTextArea.getDocument()).setDocumentFilter(new DocumentSizeFilter(254));
        ((AbstractDocument) cityText.getDocument()).setDocumentFilter(new DocumentSizeFilter(127));
        ((AbstractDocument) stateText.getDocument()).setDocumentFilter(new DocumentSizeFilter(127));
        ((AbstractDocument) countryText.getDocument()).setDocumentFilter(new DocumentSizeFilter(63));
        ((AbstractDocument) zipText.getDocument()).setDocumentFilter(new DocumentSizeFilter(15));
        ((AbstractDocument) emailText.getDocument()).setDocumentFilter(new DocumentSizeFilter(254));
        ((AbstractDocument) phoneText.getDocument()).setDocumentFilter(new DocumentSizeFilter(31, "[0-9]+"));
        ((AbstractDocument) faxText.getDocument()).setDocumentFilter(new DocumentSizeFilter(31, "[0-9]+"));

        ((AbstractDocument) purchasedFromText.getDocument()).setDocumentFilter(new DocumentSizeFilter(254));
    }

    /**
     * Maps a numeric sync state to its localized label: 0 gives Yet_to_Sync, 1 gives
     * Sync_In_Progress and 2 gives Sync_Success. Any other number returns an empty string.
     */
    public static String getsyncStatus(int status) {
        String syncStatus = "";
        if (status == 0) {
            syncStatus = MrmGuiUtils.getBundleString("Yet_to_Sync");
        } else if (status == 1) {
            syncStatus = MrmGuiUtils.getBundleString("Sync_In_Progress");
        } else if (status == 2) {
            syncStatus = MrmGuiUtils.getBundleString("Sync_Success");
        }
        return syncStatus;
    }

    /**
     * Reverse of getsyncStatus(int). It compares against the current bundle strings, so a label
     * stored under a different locale, or any unknown text, maps to 0, the same as Yet_to_Sync. A
     * null argument throws NullPointerException at the first equals call.
     */
    public static int getsyncStatus(String syncStatus) {
        int status = 0;
        if (syncStatus.equals(MrmGuiUtils.getBundleString("Yet_to_Sync"))) {
            status = 0;
        } else if (syncStatus.equals(MrmGuiUtils.getBundleString("Sync_In_Progress"))) {
            status = 1;
        } else if (syncStatus.equals(MrmGuiUtils.getBundleString("Sync_Success"))) {
            status = 2;
        }
        return status;
    }

    /**
     * Builds the widget tree. purchaserInfoPanel is a GridBagLayout form of twelve rows (0 to 11)
     * by four columns: labels in columns 0 and 2, fields in columns 1 and 3. Wide fields span
     * three or four columns. infoPanel stacks that form, the sync panel and the button row with
     * BorderLayout.
     */
    private void initComponents() {

        buttonGroup1 = new javax.swing.ButtonGroup();
        infoPanel = new javax.swing.JPanel();
        purchaserInfoPanel = new javax.swing.JPanel();
        cityText = new JTextField();
        phoneText = new JTextField();
        interestCheck = new javax.swing.JCheckBox();
        purchaserLabel = new javax.swing.JLabel();
        companyLabel = new javax.swing.JLabel();
        purchasedFromText = new JTextField();
        jPanel3 = new javax.swing.JPanel();
        monthCombo = new javax.swing.JComboBox();
        monthDividerLabel = new javax.swing.JLabel();
        dateCombo = new javax.swing.JComboBox();
        yearDividerLabel = new javax.swing.JLabel();
        yearText = new JTextField();
        mandatoryFieldsLabel = new javax.swing.JLabel();
        countryText = new JTextField();
        addressLine1Label = new javax.swing.JLabel();
        addressLine2Label = new javax.swing.JLabel();
        stateLabel = new javax.swing.JLabel();
        cityLabel = new javax.swing.JLabel();
        zipLabel = new javax.swing.JLabel();
        countryLabel = new javax.swing.JLabel();
        faxText = new JTextField();
        phoneLabel = new javax.swing.JLabel();
        faxLabel = new javax.swing.JLabel();
        emailLabel = new javax.swing.JLabel();
        purchasedFromLabel = new javax.swing.JLabel();
        zipText = new JTextField();
        purchaseDateLabel = new javax.swing.JLabel();
        interestLabel = new javax.swing.JLabel();
        companyText = new JTextField();
        purchaserText = new JTextField();
        emailText = new JTextField();
        stateText = new JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        addressTextArea = new javax.swing.JTextArea();
        syncPanel = new javax.swing.JPanel();
        syncStatusLabel = new javax.swing.JLabel();
        updatedSyncStatusLabel = new javax.swing.JLabel();
        buttonPanel = new javax.swing.JPanel();
        customerInfoButton = new javax.swing.JButton();
        importButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();

        // Fixed preferred size of the outer panel. The content below is sized to fit inside it
        // with its own borders.
        setPreferredSize(new Dimension(600, 420));
        setLayout(new BorderLayout());

        infoPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        infoPanel.setMaximumSize(new Dimension(560, 440));
        infoPanel.setMinimumSize(new Dimension(525, 377));
        infoPanel.setPreferredSize(new Dimension(550, 440));
        infoPanel.setLayout(new BorderLayout());

        purchaserInfoPanel.setBorder(BorderFactory.createTitledBorder(MrmGuiUtils.getBundleString("Purchase_Information")));
        purchaserInfoPanel.setMinimumSize(new Dimension(525, 309));
        purchaserInfoPanel.setPreferredSize(new Dimension(525, 320));
        purchaserInfoPanel.setLayout(new GridBagLayout());

        cityText.setPreferredSize(new Dimension(125, 19));
        // Each component gets its own GridBagConstraints instance, so changing one cell's gridx,
        // gridy or insets cannot leak into another.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(cityText, gridBagConstraints);

        phoneText.setPreferredSize(new Dimension(125, 19));
        GridBagConstraints gridBagConstraints_1 = new GridBagConstraints();
        gridBagConstraints_1.gridx = 1;
        gridBagConstraints_1.gridy = 6;
        gridBagConstraints_1.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_1.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(phoneText, gridBagConstraints_1);

        GridBagConstraints gridBagConstraints_2 = new GridBagConstraints();
        gridBagConstraints_2.gridx = 0;
        gridBagConstraints_2.gridy = 10;
        gridBagConstraints_2.anchor = GridBagConstraints.EAST;
        gridBagConstraints_2.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(interestCheck, gridBagConstraints_2);

        purchaserLabel.setText(MrmGuiUtils.getBundleString("Purchaser_Name_*:"));
        GridBagConstraints gridBagConstraints_3 = new GridBagConstraints();
        gridBagConstraints_3.gridx = 0;
        gridBagConstraints_3.gridy = 0;
        gridBagConstraints_3.anchor = GridBagConstraints.WEST;
        gridBagConstraints_3.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(purchaserLabel, gridBagConstraints_3);

        companyLabel.setText(MrmGuiUtils.getBundleString("Company_Name_*:"));
        GridBagConstraints gridBagConstraints_4 = new GridBagConstraints();
        gridBagConstraints_4.gridx = 0;
        gridBagConstraints_4.gridy = 1;
        gridBagConstraints_4.anchor = GridBagConstraints.WEST;
        gridBagConstraints_4.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(companyLabel, gridBagConstraints_4);

        purchasedFromText.setMinimumSize(new Dimension(151, 19));
        purchasedFromText.setPreferredSize(new Dimension(151, 19));
        GridBagConstraints gridBagConstraints_5 = new GridBagConstraints();
        gridBagConstraints_5.gridx = 1;
        gridBagConstraints_5.gridy = 8;
        gridBagConstraints_5.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_5.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(purchasedFromText, gridBagConstraints_5);

        // Purchase date row: month combo, "/", day combo, "/", year field laid out left to right,
        // so the visible order is month/day/year.
        jPanel3.setLayout(new BoxLayout(jPanel3, BoxLayout.LINE_AXIS));

        // The abbreviations must stay the English three-letter forms, because getPurchaserInfo
        // parses them with the MMM pattern in Locale.US. A translated name would fail that
        // non-lenient parse and be rejected as an invalid date.
        monthCombo.setModel(new DefaultComboBoxModel<String>(new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"}));
        jPanel3.add(monthCombo);

        monthDividerLabel.setText("/");

        jPanel3.add(monthDividerLabel);

        // Day values are stored as unpadded strings "1" to "31". Saved Date values are applied
        // with setSelectedItem, which on this non-editable combo only selects a string that is in
        // this list; anything else leaves the selection unchanged.
        dateCombo.setModel(new DefaultComboBoxModel<String>(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31"}));
        jPanel3.add(dateCombo);

        yearDividerLabel.setText("/");
        jPanel3.add(yearDividerLabel);

        // Year is free text. Only getPurchaserInfo checks it for range and date validity.
        yearText.setMinimumSize(new Dimension(25, 19));
        yearText.setPreferredSize(new Dimension(25, 19));

        jPanel3.add(yearText);

        GridBagConstraints gridBagConstraints_6 = new GridBagConstraints();
        gridBagConstraints_6.gridx = 1;
        gridBagConstraints_6.gridy = 9;
        gridBagConstraints_6.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_6.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(jPanel3, gridBagConstraints_6);

        mandatoryFieldsLabel.setText(MrmGuiUtils.getBundleString("*_Mandatory_Fields"));
        GridBagConstraints gridBagConstraints_7 = new GridBagConstraints();
        gridBagConstraints_7.gridx = 0;
        gridBagConstraints_7.gridy = 11;
        // gridwidth 4 lets the mandatory-fields note span the whole form width under the last row.
        gridBagConstraints_7.gridwidth = 4;
        gridBagConstraints_7.anchor = GridBagConstraints.WEST;
        gridBagConstraints_7.insets = new Insets(4, 4, 4, 4);
        purchaserInfoPanel.add(mandatoryFieldsLabel, gridBagConstraints_7);

        countryText.setPreferredSize(new Dimension(125, 19));
        // Pressing Enter in the country field fires an action event. Its handler has no body, so
        // Enter does not move focus or submit.
        countryText.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                countryTextActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints_8 = new GridBagConstraints();
        gridBagConstraints_8.gridx = 3;
        gridBagConstraints_8.gridy = 5;
        gridBagConstraints_8.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_8.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(countryText, gridBagConstraints_8);

        addressLine1Label.setText(MrmGuiUtils.getBundleString("Address_*:"));
        GridBagConstraints gridBagConstraints_9 = new GridBagConstraints();
        gridBagConstraints_9.gridx = 0;
        gridBagConstraints_9.gridy = 2;
        gridBagConstraints_9.anchor = GridBagConstraints.WEST;
        gridBagConstraints_9.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(addressLine1Label, gridBagConstraints_9);

        GridBagConstraints gridBagConstraints_10 = new GridBagConstraints();
        gridBagConstraints_10.gridx = 0;
        gridBagConstraints_10.gridy = 3;
        gridBagConstraints_10.anchor = GridBagConstraints.WEST;
        gridBagConstraints_10.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(addressLine2Label, gridBagConstraints_10);

        stateLabel.setText(MrmGuiUtils.getBundleString("Province/State_*:"));
        GridBagConstraints gridBagConstraints_11 = new GridBagConstraints();
        gridBagConstraints_11.gridx = 2;
        gridBagConstraints_11.gridy = 4;
        gridBagConstraints_11.anchor = GridBagConstraints.WEST;
        gridBagConstraints_11.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(stateLabel, gridBagConstraints_11);

        cityLabel.setText(MrmGuiUtils.getBundleString("City_*:"));
        GridBagConstraints gridBagConstraints_12 = new GridBagConstraints();
        gridBagConstraints_12.gridx = 0;
        gridBagConstraints_12.gridy = 4;
        gridBagConstraints_12.anchor = GridBagConstraints.WEST;
        gridBagConstraints_12.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(cityLabel, gridBagConstraints_12);

        zipLabel.setText(MrmGuiUtils.getBundleString("Zip/Postal_Code_*:"));
        GridBagConstraints gridBagConstraints_13 = new GridBagConstraints();
        gridBagConstraints_13.gridx = 0;
        gridBagConstraints_13.gridy = 5;
        gridBagConstraints_13.anchor = GridBagConstraints.WEST;
        gridBagConstraints_13.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(zipLabel, gridBagConstraints_13);

        countryLabel.setText(MrmGuiUtils.getBundleString("Country_*:"));
        GridBagConstraints gridBagConstraints_14 = new GridBagConstraints();
        gridBagConstraints_14.gridx = 2;
        gridBagConstraints_14.gridy = 5;
        gridBagConstraints_14.anchor = GridBagConstraints.WEST;
        gridBagConstraints_14.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(countryLabel, gridBagConstraints_14);

        faxText.setMinimumSize(new Dimension(151, 19));
        faxText.setPreferredSize(new Dimension(125, 19));
        GridBagConstraints gridBagConstraints_15 = new GridBagConstraints();
        gridBagConstraints_15.gridx = 3;
        gridBagConstraints_15.gridy = 6;
        gridBagConstraints_15.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_15.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(faxText, gridBagConstraints_15);

        phoneLabel.setText(MrmGuiUtils.getBundleString("Phone_Number_*:"));
        GridBagConstraints gridBagConstraints_16 = new GridBagConstraints();
        gridBagConstraints_16.gridx = 0;
        gridBagConstraints_16.gridy = 6;
        gridBagConstraints_16.anchor = GridBagConstraints.WEST;
        gridBagConstraints_16.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(phoneLabel, gridBagConstraints_16);

        faxLabel.setText(MrmGuiUtils.getBundleString("Fax_Number_:"));
        GridBagConstraints gridBagConstraints_17 = new GridBagConstraints();
        gridBagConstraints_17.gridx = 2;
        gridBagConstraints_17.gridy = 6;
        gridBagConstraints_17.anchor = GridBagConstraints.WEST;
        gridBagConstraints_17.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(faxLabel, gridBagConstraints_17);

        emailLabel.setText(MrmGuiUtils.getBundleString("Email_Address_*:"));
        GridBagConstraints gridBagConstraints_18 = new GridBagConstraints();
        gridBagConstraints_18.gridx = 0;
        gridBagConstraints_18.gridy = 7;
        gridBagConstraints_18.anchor = GridBagConstraints.WEST;
        gridBagConstraints_18.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(emailLabel, gridBagConstraints_18);

        purchasedFromLabel.setText(MrmGuiUtils.getBundleString("Purchased_From_*:"));
        GridBagConstraints gridBagConstraints_19 = new GridBagConstraints();
        gridBagConstraints_19.gridx = 0;
        gridBagConstraints_19.gridy = 8;
        gridBagConstraints_19.anchor = GridBagConstraints.WEST;
        gridBagConstraints_19.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(purchasedFromLabel, gridBagConstraints_19);

        zipText.setPreferredSize(new Dimension(125, 19));
        GridBagConstraints gridBagConstraints_20 = new GridBagConstraints();
        gridBagConstraints_20.gridx = 1;
        gridBagConstraints_20.gridy = 5;
        gridBagConstraints_20.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_20.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(zipText, gridBagConstraints_20);

        purchaseDateLabel.setText(MrmGuiUtils.getBundleString("Purchase_Date_*:"));
        GridBagConstraints gridBagConstraints_21 = new GridBagConstraints();
        gridBagConstraints_21.gridx = 0;
        gridBagConstraints_21.gridy = 9;
        gridBagConstraints_21.anchor = GridBagConstraints.WEST;
        gridBagConstraints_21.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(purchaseDateLabel, gridBagConstraints_21);

        // Built and laid out, but initData hides both this label and interestCheck at every call.
        interestLabel.setText(MrmGuiUtils.getBundleString("Interested_in_further_information_from_Renrator"));
        GridBagConstraints gridBagConstraints_22 = new GridBagConstraints();
        gridBagConstraints_22.gridx = 1;
        gridBagConstraints_22.gridy = 10;
        gridBagConstraints_22.gridwidth = 3;
        gridBagConstraints_22.anchor = GridBagConstraints.WEST;
        gridBagConstraints_22.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(interestLabel, gridBagConstraints_22);

        companyText.setPreferredSize(new Dimension(151, 19));
        GridBagConstraints gridBagConstraints_23 = new GridBagConstraints();
        gridBagConstraints_23.gridx = 1;
        gridBagConstraints_23.gridy = 1;
        gridBagConstraints_23.gridwidth = 3;
        gridBagConstraints_23.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_23.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(companyText, gridBagConstraints_23);

        purchaserText.setPreferredSize(new Dimension(100, 19));
        purchaserText.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                purchaserTextActionPerformed(evt);
            }
        });
        GridBagConstraints gridBagConstraints_24 = new GridBagConstraints();
        gridBagConstraints_24.gridx = 1;
        gridBagConstraints_24.gridy = 0;
        gridBagConstraints_24.gridwidth = 3;
        gridBagConstraints_24.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_24.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(purchaserText, gridBagConstraints_24);

        emailText.setPreferredSize(new Dimension(151, 19));
        GridBagConstraints gridBagConstraints_25 = new GridBagConstraints();
        gridBagConstraints_25.gridx = 1;
        gridBagConstraints_25.gridy = 7;
        gridBagConstraints_25.gridwidth = 3;
        gridBagConstraints_25.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_25.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(emailText, gridBagConstraints_25);

        stateText.setPreferredSize(new Dimension(125, 19));
        GridBagConstraints gridBagConstraints_26 = new GridBagConstraints();
        gridBagConstraints_26.gridx = 3;
        gridBagConstraints_26.gridy = 4;
        gridBagConstraints_26.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_26.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(stateText, gridBagConstraints_26);

        // Both scroll bars are switched off. The scroll pane only frames the text area at its
        // fixed 40-pixel height, and longer addresses scroll out of view.
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPane1.setMinimumSize(new Dimension(160, 40));
        jScrollPane1.setPreferredSize(new Dimension(166, 40));

        addressTextArea.setColumns(20);
        addressTextArea.setRows(5);
        addressTextArea.setMinimumSize(new Dimension(151, 22));
        addressTextArea.setPreferredSize(new Dimension(300, 94));
        // A JTextArea would normally insert a tab character. This listener turns Tab into focus
        // traversal instead (see addressTextAreaKeyPressed).
        addressTextArea.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyPressed(java.awt.event.KeyEvent evt) {
                addressTextAreaKeyPressed(evt);
            }
        });

        jScrollPane1.setViewportView(addressTextArea);

        GridBagConstraints gridBagConstraints_27 = new GridBagConstraints();
        gridBagConstraints_27.gridx = 1;
        gridBagConstraints_27.gridy = 2;
        gridBagConstraints_27.gridwidth = 4;
        gridBagConstraints_27.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints_27.insets = new Insets(2, 4, 2, 4);
        purchaserInfoPanel.add(jScrollPane1, gridBagConstraints_27);

        infoPanel.add(purchaserInfoPanel, BorderLayout.PAGE_START);

        // Sync row showing the localized status text in updatedSyncStatusLabel. initData and the
        // registration paths decide whether it is visible.
        syncPanel.setBorder(BorderFactory.createTitledBorder(""));
        syncPanel.setMinimumSize(new Dimension(525, 25));
        syncPanel.setPreferredSize(new Dimension(525, 25));

        syncStatusLabel.setText(MrmGuiUtils.getBundleString("Sync_Status_:"));
        syncPanel.add(syncStatusLabel);

        updatedSyncStatusLabel.setFont(new Font("Tahoma", 0, 14));
        updatedSyncStatusLabel.setForeground(new Color(0, 0, 255));
        syncPanel.add(updatedSyncStatusLabel);

        infoPanel.add(syncPanel, BorderLayout.CENTER);

        buttonPanel.setPreferredSize(new Dimension(525, 70));

        // Starts as Register. initData relabels it Update once a saved request exists.
        customerInfoButton.setText(MrmGuiUtils.getBundleString("Register"));
        customerInfoButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customerInfoButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(customerInfoButton);

        importButton.setText(MrmGuiUtils.getBundleString("Import_Registration_File"));
        importButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                importButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(importButton);

        saveButton.setText(MrmGuiUtils.getBundleString("Save_and_Continue"));
        saveButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveButtonActionPerformed(evt);
            }
        });
        buttonPanel.add(saveButton);

        infoPanel.add(buttonPanel, BorderLayout.PAGE_END);

        add(infoPanel, BorderLayout.PAGE_START);
    }

   /**
    * Validates the form and then asks Online or Offline. The code treats YES_OPTION as the first
    * button, Online, and NO_OPTION as the second, Offline. Closing the dialog returns neither
    * value, so nothing is sent.
    */
   private void customerInfoButtonActionPerformed(java.awt.event.ActionEvent evt) {
        if (getPurchaserInfo()) {
            Object[] buttons = {MrmGuiUtils.getBundleString("Online"), MrmGuiUtils.getBundleString("Offline")};
            int n = SafeMessageDialog.showOptionDialog(this,
                    MrmGuiUtils.getBundleString("Click_on_Online/Offline_button_to_Register_with_Renrator_Licensing_Server."),
                    MrmGuiUtils.getBundleString("Registration_of_Purchaser_Information"),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null, buttons, buttons[0]);
            // Read before the choice is acted on, so setInitStatus can tell whether a matching
            // response is already stored.
            Properties customerResPros = getLicProps("Customer_Info_Request");

            if (n == JOptionPane.YES_OPTION) {
                // Shows a wait cursor only around the online path, because that call talks to the
                // back end synchronously on the event thread. The cursor is reset afterwards even
                // if the request failed.
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                setInitStatus(customerResPros);

                onlineRegistrationRequest();
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } else if (n == JOptionPane.NO_OPTION) {
                offLineRegistrationRequest();
            }
        }
    }

    /**
     * Moves the displayed state to Sync_In_Progress only when there is no saved request or the
     * stored response hash differs from the current form. Details that are already synced keep
     * Sync_Success while the new request runs.
     */
    private void setInitStatus(Properties customerResPros) {
        if (null == customerResPros || getCustomerResponseHashCode() != getHashCode()) {
            syncPanel.setVisible(true);
            String status = getsyncStatus(1);
            mcc.setMrmProperty("licSyncStatusFlag", status);
            syncStatus = mcc.getMrmProperty("licSyncStatusFlag", getsyncStatus(1));
            updatedSyncStatusLabel.setText(syncStatus);
        }
    }

    /**
     * Import first, then initData, so the form and status reflect whatever the import saved.
     * initData also runs after a failed or cancelled import.
     */
    private void importButtonActionPerformed(java.awt.event.ActionEvent evt) {
        importOfflineFile();
        initData();
    }

    /**
     * flag = true asks saveCustomerInfoToFile to show the "saved but not yet synced" notice.
     */
    private void saveButtonActionPerformed(java.awt.event.ActionEvent evt) {
        saveCustomerInfoToFile(true);
    }

    private void countryTextActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void purchaserTextActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Tab moves focus forward and any modifier, such as Shift, moves it backward. consume() stops
     * the key from also inserting a tab into the address text.
     */
    private void addressTextAreaKeyPressed(java.awt.event.KeyEvent evt) {
        if (evt.getKeyChar() == '\t') {
            if (evt.getModifiers() > 0) {
                addressTextArea.transferFocusBackward();
            } else {
                addressTextArea.transferFocus();
            }
            evt.consume();
        }
    }

    /**
     * Pre-fills the form from legacy license features through getFeature. The Date and Month
     * values must match the combo strings exactly to be selected.
     */
    private void getPurchaserInfoFromLicServer() {
        purchaserText.setText(licenseManager.getFeature("Purchaser"));
        companyText.setText(licenseManager.getFeature("Company"));
        // Legacy data keeps the address in two features. They are joined with no separator into
        // the single address area, so "Line A" and "Line B" become "Line ALine B".
        addressTextArea.setText(licenseManager.getFeature("AddressLine1") + licenseManager.getFeature("AddressLine2"));
        stateText.setText(licenseManager.getFeature("State"));
        cityText.setText(licenseManager.getFeature("City"));
        zipText.setText(licenseManager.getFeature("Zip"));
        countryText.setText(licenseManager.getFeature("Country"));
        phoneText.setText(licenseManager.getFeature("Phone"));
        faxText.setText(licenseManager.getFeature("Fax"));
        emailText.setText(licenseManager.getFeature("Email"));
        String dateVal = licenseManager.getFeature("Date");
        dateCombo.setSelectedItem(dateVal);
        String monthVal = licenseManager.getFeature("Month");
        monthCombo.setSelectedItem(monthVal);
        yearText.setText(licenseManager.getFeature("Year"));
        purchasedFromText.setText(licenseManager.getFeature("PurchasedFrom"));
        licenseManager.getFeature("interest");
    }

    /**
     * Fetches the new license-manager server properties from the remote object or the local
     * implementation. Any exception is logged and null is returned. The request builders treat
     * null as "no new-model server data", which together with an ActivationKey selects the legacy
     * upgrade path.
     */
    private Properties getNewLicMgrServerProperties() {
        Properties licMgrSerPropObj = null;
        try {
            if (useRmi) {
                licMgrSerPropObj = NmsRmiUtil.getRmiRemoteObject().getPropertiesFromLicServer();
            } else {
                licMgrSerPropObj = licenseManager.getNewLicMgrImpl().getPropertiesFromLicServer();
            }
        } catch (Exception ex) {
            Debug.error(ex);
        }
        return licMgrSerPropObj;
    }

    /**
     * Builds and sends an online registration. The steps are: get a fresh License template from
     * the back end, copy the validated form into it, tag it with a FileType, call registerCustomer
     * with no path and offline = false, and let getMessage interpret the returned int. All
     * exceptions are logged and leave the dialog open.
     */
    private void onlineRegistrationRequest() {
        try {
            License obj = null;
            if (useRmi) {
                obj = NmsRmiUtil.getRmiRemoteObject().getNewCustomerLicenseFileForClient();
            } else {
                obj = LicenseUtils.getNewCustomerLicenseFileForClient();
            }
            Properties licMgrSerPropObj = getNewLicMgrServerProperties();
            int status;
            // Validation runs again here because the request copies the fields from this call. It
            // repeats the check the button handler already made, so any input error dialog appears
            // before anything is sent.
            if (getPurchaserInfo()) {
                setLicPurchaserInfo(obj);
                // Legacy installs with no new-model server data send an upgrade request. Their
                // activation keys are merged into the request and the key summary file is written
                // first. Every other case sends a plain CustomerRegRequest.
                if (licenseManager.getFeature("ActivationKey") != null && licMgrSerPropObj == null) {
                    if (licenseManager.getActiveKeyFeature("NumActiveKey") != null) {
                        upgradeLicense(obj);
                        customerUpgradeLicenseKeyInfo();
                        obj.setFeature("FileType", "OldLicenseUpgradeRequest");
                    }
                } else {
                    obj.setFeature("FileType", "CustomerRegRequest");
                }
                try {
                    if (useRmi) {
                        // The returned status is either the accepted details hash or a negative
                        // code. getMessage decodes both.
                        status = NmsRmiUtil.getRmiRemoteObject().registerCustomer(obj, null, false);
                    } else {
                        status = LicenseUtils.registerCustomer(obj, null, false);
                    }
                    // getMessage returns true only when the returned hash equals the current form
                    // hash. Only then is the dialog disposed; every other outcome keeps it open
                    // for a retry.
                    if (getMessage(status)) {
                        if (dialog != null) {
                            dialog.dispose();
                            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                        }
                    }
                } catch (Exception ex) {
                    Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Has no path, so a -3 status cannot hit the offline-success branch and falls through to the
     * mismatch message.
     */
    private boolean getMessage(int customerLicRegStatus) {
        return getMessage(customerLicRegStatus, null);
    }

    /**
     * Decodes a registration or import status. A value equal to the current form hash means
     * success. -1 means the server is unreachable and triggers the offline fallback, -2 means an
     * invalid file, and -3 with a path means the request file was saved. Any other value, such as
     * -4 from importOfflineFile, means a mismatch. Each branch also updates licSyncStatusFlag and
     * the label. Only the success branch returns true.
     */
    private boolean getMessage(int customerLicRegStatus, String customerLicRegPath) {
        boolean status = false;
        int success_hashcode = getHashCode();
        // The hash comparison comes before the negative codes. A form whose summed hash happens to
        // be negative and equal to a code is therefore treated as success.
        if (customerLicRegStatus == success_hashcode) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Registration_Successful."), MrmGuiUtils.getBundleString("Success"),
                    JOptionPane.INFORMATION_MESSAGE);
            status = true;
            String syncstatus = getsyncStatus(2);
            mcc.setMrmProperty("licSyncStatusFlag", syncstatus);
            updatedSyncStatusLabel.setText(getsyncStatus(2));
            // After a successful registration the legacy license reader backs up the old license
            // files through backupOldLicFiles.
            LegacyLicenseInfoReader.getInstance().backupOldLicFiles();

        } else if (customerLicRegStatus == -1) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Online_failed_save_for_offline_send"),
                    MrmGuiUtils.getBundleString("Server_Connectivity_Failure"),
                    JOptionPane.ERROR_MESSAGE);
            Properties customerResPros = getLicProps("Customer_Info_Request");
            // Yet_to_Sync is set only when no matching response is stored, so a failed resync does
            // not hide an earlier success.
            if (null == customerResPros || getCustomerResponseHashCode() != getHashCode()) {
                String syncstatus = getsyncStatus(0);
                mcc.setMrmProperty("licSyncStatusFlag", syncstatus);
                updatedSyncStatusLabel.setText(getsyncStatus(0));
            }
            // An online failure falls back to the offline flow, which asks for a save path and
            // builds the request file instead.
            offLineRegistrationRequest();
        } else if (customerLicRegStatus == -2) {//File imported invalid
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("File_imported_is_invalid."),
                    MrmGuiUtils.getBundleString("Error") + "!  ",
                    JOptionPane.ERROR_MESSAGE);
            String syncstatus = getsyncStatus(0);
            mcc.setMrmProperty("licSyncStatusFlag", syncstatus);
            updatedSyncStatusLabel.setText(getsyncStatus(0));
        } else if (customerLicRegStatus == -3 && customerLicRegPath != null) {// offline success
            String to_address = NmsclGuiUtils.getRebrandingString("ToAddress");
            JOptionPane.showMessageDialog(this,
                    new String("<html>"
                    + MrmGuiUtils.getBundleString("Registration_request_file_has_been_saved_to:") + "<br><i>"
                    + customerLicRegPath + "</i><br><br>"
                    + MrmGuiUtils.getBundleString("This_file_must_be_emailed_to") + " <i>" + to_address + "</i>.  "
                    + MrmGuiUtils.getBundleString("Renrator_will_then_mail_the_approved_file_within_two_working_days.")
                    + "<br>" + MrmGuiUtils.getBundleString("Please_verify_your_email_address_before_submitting_the_request.")
                    + "<br>" + MrmGuiUtils.getBundleString("The_current_email_address_for_this_request_is:")
                    + "<br>"
                    + "<center>" + email + "</center>"
                    + MrmGuiUtils.getBundleString("If_this_is_not_correct,_update_the_information_and_generate_a_new_request.")
                    + "<br>"
                    + MrmGuiUtils.getBundleString("Upon_receipt_of_the_license,_use_the_'Import_Registration_File'_button_to_complete_the_registration_process.")
                    + "</html>"),
                    MrmGuiUtils.getBundleString("Success"),
                    JOptionPane.INFORMATION_MESSAGE);

            if (getCustomerResponseHashCode() != getHashCode()) {
                syncPanel.setVisible(true);
                String syncstatus = getsyncStatus(0);
                mcc.setMrmProperty("licSyncStatusFlag", syncstatus);
                updatedSyncStatusLabel.setText(getsyncStatus(0));
            }
        } else {
            // Every unmatched status, including -4 and any other non-matching hash, shows the
            // details-mismatch message and resets the state to Yet_to_Sync.
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Purchaser_Registration_details_are_not_matching_with_the_Licensing_Server.")
                    + "\n"
                    + MrmGuiUtils.getBundleString("Retry_syncing_the_registration_details."),
                    MrmGuiUtils.getBundleString("File_invalid"),
                    JOptionPane.ERROR_MESSAGE);
            String syncstatus = getsyncStatus(0);
            mcc.setMrmProperty("licSyncStatusFlag", syncstatus);
            updatedSyncStatusLabel.setText(getsyncStatus(0));
        }
        return status;
    }

    /**
     * Delegates to the legacy reader's getLicProperties with the request object. Callers here
     * ignore the returned License.
     */
    public static License upgradeLicense(License obj) {
        return LegacyLicenseInfoReader.getInstance().getLicProperties(obj);
    }

    /**
     * Offline counterpart of onlineRegistrationRequest. The save path is chosen first, and
     * registerCustomer is called with that path and offline = true. The request is also persisted
     * locally through saveCustomerInformation, so a later import can check the response against
     * it.
     */
    private void offLineRegistrationRequest() {
        try {
            String path = choosePath();
            // choosePath returns "" when the user cancels and null when the path cannot be
            // resolved. Both skip the request.
            if (path != null && !path.isEmpty()) {
                License obj = null;
                if (useRmi) {
                    obj = NmsRmiUtil.getRmiRemoteObject().getNewCustomerLicenseFileForClient();
                } else {
                    obj = LicenseUtils.getNewCustomerLicenseFileForClient();
                }
                int status;
                Properties licMgrSerPropObj = getNewLicMgrServerProperties();
                if (getPurchaserInfo()) {
                    setLicPurchaserInfo(obj);
                    if (licenseManager.getFeature("ActivationKey") != null && licMgrSerPropObj == null) {
                        if (licenseManager.getActiveKeyFeature("NumActiveKey") != null) {
                            upgradeLicense(obj);
                            customerUpgradeLicenseKeyInfo();
                            obj.setFeature("FileType", "OldLicenseUpgradeRequest");
                        }
                    } else {
                        obj.setFeature("FileType", "CustomerRegRequest");
                    }
                    try {
                        if (useRmi) {
                            // Writes the request file to the chosen path, then saves the same
                            // request as the local customer record. importOfflineFile reads that
                            // record back as Customer_Info_Request.
                            status = NmsRmiUtil.getRmiRemoteObject().registerCustomer(obj, path, true);
                            NmsRmiUtil.getRmiRemoteObject().saveCustomerInformation(obj, null);
                        } else {
                            status = LicenseUtils.registerCustomer(obj, path, true);
                            LicenseUtils.saveCustomerInformation(obj, null);
                        }
                        // Passing the path lets a -3 result show the file location and emailing
                        // instructions. That branch returns false, so the dialog stays open.
                        if (getMessage(status, path)) {
                            if (dialog != null) {
                                dialog.dispose();
                            }
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Writes a License_Key_Information file in the license directory that summarises each legacy
     * activation key. For key index j, the entries written are key_j, Type_j, Added_Time_j,
     * Purchased_Qty_j and Used_Qty_j.
     */
    private void customerUpgradeLicenseKeyInfo() {
        String filepath = PersistenceManager.getInstance().getLicenseDirectoryPath()
                + java.io.File.separator + "License_Key_Information";
        License obj = License.newLicense(filepath);
        if (licenseManager.getFeature("ActivationKey") != null && licenseManager.getActiveKeyFeature("NumActiveKey") != null) {
            // Added_Time_j is rendered in this RFC 1123-style pattern in the default locale from
            // the key's generation time in epoch milliseconds.
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
            // NumActiveKey is parsed as the key count. Non-numeric text throws
            // NumberFormatException, which reaches the caller's catch block and abandons the
            // request.
            int intValue = Integer.parseInt(licenseManager.getActiveKeyFeature("NumActiveKey"));
            obj.setFeature("Active_Num_of_Keys", Integer.toString(intValue));
            // With a count of 3, indices 0, 1 and 2 are read as ak_0..ak_2 together with their
            // quantity_, features_ and gen_time_ companions.
            for (int j = 0; j < intValue; j++) {
                // Keys with a purchased quantity of "0" are skipped, so key_j entries can have
                // gaps. A missing quantity_ak_j entry throws NullPointerException here.
                if (!licenseManager.getActiveKeyFeature("quantity_ak_" + j).equals("0")) {
                    obj.setFeature("key_" + j, licenseManager.getActiveKeyFeature("ak_" + j));
                    // The legacy feature name NODES is written as type MANAGEMENT, and the same
                    // mapping is used when asking for used quantity. Other feature names pass
                    // through unchanged.
                    if (licenseManager.getActiveKeyFeature("features_ak_" + j).equals("NODES")) {
                        obj.setFeature("Type_" + j, "MANAGEMENT");
                    } else {
                        obj.setFeature("Type_" + j, licenseManager.getActiveKeyFeature("features_ak_" + j));
                    }
                    obj.setFeature("Added_Time_" + j, format.format(new Date(Long.parseLong(licenseManager.getActiveKeyFeature("gen_time_ak_" + j)))));
                    obj.setFeature("Purchased_Qty_" + j, licenseManager.getActiveKeyFeature("quantity_ak_" + j));
                    if (licenseManager.getActiveKeyFeature("features_ak_" + j).equals("NODES")) {
                        obj.setFeature("Used_Qty_" + j, Integer.toString(LegacyLicenseInfoReader.getUsedLicenseQtyInfo("MANAGEMENT", licenseManager.getActiveKeyFeature("ak_" + j), licenseManager)));
                    } else {
                        obj.setFeature("Used_Qty_" + j, Integer.toString(LegacyLicenseInfoReader.getUsedLicenseQtyInfo(licenseManager.getActiveKeyFeature("features_ak_" + j), licenseManager.getActiveKeyFeature("ak_" + j), licenseManager)));
                    }
                    // The file is saved, then signed and encrypted, once per included key. The
                    // last key processed leaves the final version on disk.
                    try {
                        if (useRmi) {
                            NmsRmiUtil.getRmiRemoteObject().saveLicenseInformation(obj, filepath);
                        } else {
                            LicenseUtils.saveLicenseInformation(obj, filepath);
                        }
                    } catch (Exception ex) {
                        Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    obj.signData();
                    KeyStoreMgr.getInstance().encrypt(obj, filepath);
                }
            }
        }
    }

    /**
     * Imports a response file for the saved request. The file must load, have FileType
     * CustomerRegResponse or OldLicenseUpgradeResponse (case-insensitive), and carry the same
     * CustomerDetailsHashcode as the saved request. That hash must also equal the current form
     * hash for getMessage to report success. Only then is the response saved and the dialog
     * closed.
     */
    private void importOfflineFile() {
        int status;
        Properties customerResPros = getLicProps("Customer_Info_Request");
        // A response can only be checked against a saved request, so without one the import stops
        // before any file chooser opens.
        if (customerResPros == null) {
            //Default Properties Not Available
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Registration_request_not_present"),
                    MrmGuiUtils.getBundleString("Error") + "!  ",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The chooser starts in the user's home directory. Cancelling leaves the status untouched
        // and returns.
        JFileChooser filechooser = new JFileChooser();
        filechooser.setCurrentDirectory(new File(System.getProperty("user.home")));
        int response = filechooser.showOpenDialog(this);
        if (response == JFileChooser.APPROVE_OPTION) {
            // The state shows Sync_In_Progress as soon as a file is chosen. Each later outcome
            // overwrites it through getMessage, or through the initData call that follows the
            // import.
            mcc.setMrmProperty("licSyncStatusFlag", getsyncStatus(1));
            syncStatus = mcc.getMrmProperty("licSyncStatusFlag", getsyncStatus(1));
            updatedSyncStatusLabel.setText(syncStatus);
            File file = filechooser.getSelectedFile();
            System.out.println("Selected file: " + file.getAbsolutePath());

            java.util.Properties customerResProsFromfile = null;
            try {

                if (useRmi) {
                    customerResProsFromfile = NmsRmiUtil.getRmiRemoteObject().getCustomerLicProperies(file);
                } else {
                    customerResProsFromfile = LicenseUtils.getCustomerLicProperies(file);
                }
                // The status defaults to -2. Only a recognised response type whose hash matches
                // the saved request clears the flag.
                status = -2;//File imported invalid
                boolean flag = false;
                if (customerResProsFromfile != null) {
                    String type = customerResProsFromfile.getProperty("FileType");
                    // A missing or non-numeric hash in either properties set throws here. The
                    // outer catch block then reports -2, an invalid file.
                    int customerResPros_hashcode = Integer.parseInt(customerResProsFromfile.getProperty("CustomerDetailsHashcode"));
                    int customercrepros_hashcode = Integer.parseInt(customerResPros.getProperty("CustomerDetailsHashcode"));
                    if (type.equalsIgnoreCase("CustomerRegResponse")||type.equalsIgnoreCase("OldLicenseUpgradeResponse")) {
                        flag = false;
                    } else {
                        flag = true;
                        status = -2;//File imported invalid
                    }
                    // A response to some other request is reported as -4. getMessage has no branch
                    // for -4, so it shows the details-mismatch message.
                    if (!flag && customerResPros_hashcode != customercrepros_hashcode) {
                        flag = true;
                        status = -4;//response does not match the saved request
                    }

                } else {
                    flag = true;
                    status = -2;//File imported invalid

                }
                // A rejected file is reported once through getMessage and ends the import without
                // saving anything.
                if (flag) {
                    getMessage(status);
                    return;
                }
            } catch (Exception e) {
                // Any failure while reading or checking the file counts as an invalid file (-2).
                getMessage(-2);
                return;
            }

            try {
                if (customerResProsFromfile != null) {
                    int status_hashcode = Integer.parseInt(customerResProsFromfile.getProperty("CustomerDetailsHashcode"));
                    // Passing the response hash as the status makes getMessage compare it with the
                    // current form hash. Editing the form after the request was saved therefore
                    // makes an otherwise valid response fail here.
                    if (getMessage(status_hashcode)) {
                        // On success the form is reloaded from the saved request before the
                        // response is persisted.
                        getLicInfo(customerResPros);

                        if (useRmi) {
                            // Persisting the response gives getCustomerResponseHashCode a stored
                            // hash, so initData and setInitStatus see Sync_Success.
                            NmsRmiUtil.getRmiRemoteObject().saveCustomerRegPropeties(customerResProsFromfile);
                        } else {
                            LicenseUtils.saveCustomerRegPropeties(customerResProsFromfile);
                        }

                        if (dialog != null) {
                            dialog.dispose();
                        }
                    }
                }
            } catch (Exception e) {
                // Failures while saving the response are reported as -2, even after the success
                // message has already been shown.
                getMessage(-2);
            }
        }
    }

    /**
     * Fills the form from properties that use the short keys (Purchaser, Company, AddressLine1 and
     * so on). Only AddressLine1 goes into the address area.
     */
    private void getPurchaserInfoFromFile(Properties obj) {
        purchaserText.setText(obj.getProperty("Purchaser"));
        companyText.setText(obj.getProperty("Company"));
        addressTextArea.setText(obj.getProperty("AddressLine1"));
        stateText.setText(obj.getProperty("State"));
        cityText.setText(obj.getProperty("City"));
        zipText.setText(obj.getProperty("Zip"));
        countryText.setText(obj.getProperty("Country"));
        phoneText.setText(obj.getProperty("Phone"));
        faxText.setText(obj.getProperty("Fax"));
        emailText.setText(obj.getProperty("Email"));
        String dateVal = obj.getProperty("Date");
        dateCombo.setSelectedItem(dateVal);
        String monthVal = obj.getProperty("Month");
        monthCombo.setSelectedItem(monthVal);
        yearText.setText(obj.getProperty("Year"));
        purchasedFromText.setText(obj.getProperty("PurchasedFrom"));
        obj.getProperty("interest");
    }

    /**
     * Asks for a save location for the request file. Returns the canonical path, "" when the user
     * cancels, or null when the path cannot be canonicalised.
     */
    private static String choosePath() {
        JFileChooser fc = new JFileChooser();
        // The default name is "Purchaser_Registration_Request_" followed by the current time in
        // MMM_dd_yyyy_HH_mm_ss form. Locale.US keeps the month abbreviation in English whatever
        // the user's locale.
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US);
        String dateTime = format.format(new java.util.Date());
        // The file-name box is pre-filled through the BasicFileChooserUI cast, because
        // JFileChooser has no public setter for the text before a file is selected.
        BasicFileChooserUI ui = (BasicFileChooserUI) fc.getUI();
        ui.setFileName("Purchaser_Registration_Request_" + dateTime);
        //get the parent frame for dialog
        JFrame parentFrame = new JFrame();
        // Stays "" unless the user approves a file, which callers read as cancellation.
        String fileName = "";
        int returnVal = fc.showSaveDialog(parentFrame);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File file = fc.getSelectedFile();
            try {
                // The canonical form resolves relative parts and links, so the existence check and
                // the path shown to the user refer to the real file.
                fileName = file.getCanonicalFile().toString();
            } catch (IOException e) {
                JOptionPane.showMessageDialog(parentFrame,
                        e,
                        NmsclGuiUtils.getBundleString("Error") + "!  " + NmsclGuiUtils.getBundleString("Cannot_find_path"),
                        JOptionPane.ERROR_MESSAGE);
                return null;
            }

            // For an existing file the user is asked about overwriting. OK returns the path as is.
            // Cancel reopens the chooser recursively, and any other answer, such as closing the
            // prompt, also keeps the path.
            if (new File(fileName).exists()) {
                int n = JOptionPane.showConfirmDialog(parentFrame,
                        NmsclGuiUtils.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"),
                        NmsclGuiUtils.getBundleString("Invalid_Filename!"),
                        JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                if (n == JOptionPane.CANCEL_OPTION) {
                    return choosePath();
                }
            }
        }
        return fileName;
    }

    /**
     * Reads every widget into the snapshot fields first and then checks them in form order. It
     * stops at the first problem with a single error dialog and returns false. Required fields are
     * purchaser, company, address, city, zip, country, phone, email, purchased-from and year.
     * State and fax may be blank.
     */
    public boolean getPurchaserInfo() {
        // All fields are captured before any check, so even a failed validation leaves the
        // snapshot updated with the current form text.
        purchaser = purchaserText.getText();
        company = companyText.getText();
        addressLine1 = addressTextArea.getText();
        state = stateText.getText();
        city = cityText.getText();
        zip = zipText.getText();
        country = countryText.getText();
        phone = phoneText.getText();
        fax = faxText.getText();
        email = emailText.getText();
        date = dateCombo.getSelectedItem().toString();
        month = monthCombo.getSelectedItem().toString();
        year = yearText.getText();
        purchasedFrom = purchasedFromText.getText();
        interest = interestCheck.isSelected();
        // trim() makes whitespace-only input count as blank, for example "   " for the purchaser
        // name.
        if (purchaser.equals(null) || purchaser.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Purchaser_Name_cannot_be_blank.__Please_enter_the_Purchaser_Name."),
                    MrmGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (company.equals(null) || company.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Company_Name_cannot_be_blank.__Please_enter_the_Company_Name."),
                    MrmGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (addressLine1.equals(null) || addressLine1.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Address_line_1_cannot_be_blank.__Please_enter_the_Address."),
                    MrmGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (city.equals(null) || city.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("City_cannot_be_blank.__Please_enter_the_City."),
                    MrmGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (zip.equals(null) || zip.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Zip/Postal_Code_cannot_be_blank.__Please_enter_the_Zip/Postal_Code."),
                    MrmGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (country.equals(null) || country.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Country_cannot_be_blank.__Please_enter_the_Country."),
                    MrmGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (phone.equals(null) || phone.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Phone_Number_cannot_be_blank.__Please_enter_the_Phone_Number."),
                    MrmGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (email.equals(null) || email.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Email_Address_cannot_be_blank.__Please_enter_the_Email_Address."),
                    MrmGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
            Matcher m = p.matcher(email);
            boolean b = m.matches();
            if (b == false) { //check for invalid email
                JOptionPane.showMessageDialog(this,
                        MrmGuiUtils.getBundleString("Email_Address_entered_is_not_valid._Please_enter_a_valid_Email_Address."),
                        MrmGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        if (purchasedFrom.equals(null) || purchasedFrom.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Purchased_From_field_cannot_be_blank.__Please_enter_the_Purchased_From_field."),
                    MrmGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }
        if (year.equals(null) || year.trim().equals("")) {
            JOptionPane.showMessageDialog(this,
                    MrmGuiUtils.getBundleString("Year_cannot_be_blank.__Please_enter_the_Year."),
                    MrmGuiUtils.getBundleString("Input_Error"),
                    JOptionPane.ERROR_MESSAGE);
            return false;
        } else {
            //check for invalid date
            Calendar now = new GregorianCalendar();
            // The upper bound is the current calendar year from the JVM clock and default time
            // zone.
            int currentyear = now.get(Calendar.YEAR);
            NmsLogManager.getLogger().info("[LICENSE]: cal = " + now);
            NmsLogManager.getLogger().info("[LICENSE]: current year=" + currentyear);
            // Years below 2004 or above the current year are rejected before the full date is
            // parsed.
            if (Integer.parseInt(year) < 2004 || Integer.parseInt(year) > currentyear) {
                JOptionPane.showMessageDialog(this,
                        MrmGuiUtils.getBundleString("Invalid_Year.__Please_enter_the_current_Year_with_format_20xx."),
                        MrmGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

            NmsLogManager.getLogger().info("[LICENSE]: data-month-year = " + date + "-" + month + "-" + year);
            NmsLogManager.getLogger().info("[LICENSE]: current locale = " + RenratorUtil.currentLocale);
            try {
                // Parsed as "<day>-<month abbreviation>-<year>" with Locale.US, matching the
                // English month names in monthCombo.
                SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                // Non-lenient parsing rejects impossible dates instead of rolling them over, so 31
                // with Feb gives ParseException and the "Invalid date" message instead of a day in
                // March.
                format.setLenient(false);
                Date d2 = format.parse(this.date + "-" + month + "-" + year);
                NmsLogManager.getLogger().info("[LICENSE]: after parsing in Date = " + d2);                
                NmsLogManager.getLogger().info("[LICENSE]: current time in Date: = " + now.getTime());

                // A purchase date later than now is rejected. Since the parsed date is midnight,
                // today's date is accepted.
                if (d2.after(now.getTime())) {
                    NmsLogManager.getLogger().info("[LICENSE]: ERROR: purchase date is later than current date.");
                    JOptionPane.showMessageDialog(this,
                            MrmGuiUtils.getBundleString("Invalid_date.__Please_enter_a_correct_date."),
                            MrmGuiUtils.getBundleString("Input_Error"),
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            } catch (Exception e) {
                Debug.error(e);
                JOptionPane.showMessageDialog(this,
                        MrmGuiUtils.getBundleString("Invalid_date.__Please_enter_a_correct_date."),
                        MrmGuiUtils.getBundleString("Input_Error"),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }
        }
        return true;
    }

    /**
     * Copies the snapshot from getPurchaserInfo into a request License under the Customer* keys.
     * It also stores the raw day, month and year and the current form hash that the back end and
     * importOfflineFile use for matching.
     */
    public void setLicPurchaserInfo(License obj) {

        obj.setFeature("PurchaserName", purchaser);
        obj.setFeature("CompanyName", company);

        obj.setFeature("CustomerAddress", addressLine1);
        obj.setFeature("CustomerState", state);
        obj.setFeature("CustomerCity", city);
        obj.setFeature("CustomerZip", zip);
        obj.setFeature("CustomerCountry", country);
        obj.setFeature("CustomerPhone", phone);
        obj.setFeature("CustomerFax", fax);
        obj.setFeature("CustomerEmail", email);

        // Stored as "<day>-<month>-<year>", the same order getPurchaserInfo parses.
        obj.setFeature("CustomerPurchasedDate", date + "-" + month + "-" + year);
        obj.setFeature("CustomerPurchasedFrom", purchasedFrom);
        obj.setFeature("CompanyName", Boolean.toString(interest));

        //additional information
        obj.setFeature("Date", date);
        obj.setFeature("Month", month);
        obj.setFeature("Year", year);

        // The hash is read from the widgets, not from the snapshot fields, so the form must not
        // change between validation and this call.
        obj.setFeature("CustomerDetailsHashcode", Integer.toString(getHashCode()));
    }

    /**
     * Enables or disables the purchaser and company name fields together with their labels.
     * initData disables them once details are known.
     */
    private void registeredUserentry(boolean status) {
        purchaserLabel.setEnabled(status);
        purchaserText.setEnabled(status);
        companyLabel.setEnabled(status);
        companyText.setEnabled(status);
    }

    /**
     * Enables or disables every other input and label, including the hidden interest checkbox.
     */
    private void enableUserEntry(boolean status) {
        addressTextArea.setEnabled(status);
        addressLine1Label.setEnabled(status);
        addressLine2Label.setEnabled(status);
        stateLabel.setEnabled(status);
        stateText.setEnabled(status);
        cityLabel.setEnabled(status);
        cityText.setEnabled(status);
        zipLabel.setEnabled(status);
        zipText.setEnabled(status);
        countryLabel.setEnabled(status);
        countryText.setEnabled(status);
        phoneLabel.setEnabled(status);
        phoneText.setEnabled(status);
        faxLabel.setEnabled(status);
        faxText.setEnabled(status);
        emailLabel.setEnabled(status);
        emailText.setEnabled(status);
        purchaseDateLabel.setEnabled(status);
        dateCombo.setEnabled(status);
        monthCombo.setEnabled(status);
        yearText.setEnabled(status);
        purchasedFromLabel.setEnabled(status);
        purchasedFromText.setEnabled(status);
        interestLabel.setEnabled(status);
        interestCheck.setEnabled(status);
        mandatoryFieldsLabel.setEnabled(status);
    }

    /**
     * Fills the widgets from a saved request using the Customer* keys that setLicPurchaserInfo
     * writes. A null argument leaves the form untouched.
     */
    private void getLicInfo(Properties obj) throws LicenseNotFoundException {
        if (obj != null) {
            purchaserText.setText(obj.getProperty("PurchaserName"));
            companyText.setText(obj.getProperty("CompanyName"));
            addressTextArea.setText(obj.getProperty("CustomerAddress"));
            stateText.setText(obj.getProperty("CustomerState"));
            cityText.setText(obj.getProperty("CustomerCity"));
            zipText.setText(obj.getProperty("CustomerZip"));
            countryText.setText(obj.getProperty("CustomerCountry"));
            phoneText.setText(obj.getProperty("CustomerPhone"));
            faxText.setText(obj.getProperty("CustomerFax"));
            emailText.setText(obj.getProperty("CustomerEmail"));

            purchasedFromText.setText(obj.getProperty("CustomerPurchasedFrom"));

            // Date and Month are applied with setSelectedItem, so only values present in the combo
            // lists change the selection.
            String dateVal = obj.getProperty("Date");
            dateCombo.setSelectedItem(dateVal);
            String monthVal = obj.getProperty("Month");
            monthCombo.setSelectedItem(monthVal);
            yearText.setText(obj.getProperty("Year"));
        }
    }

    /**
     * Loads a named properties set from the remote or local license store. Any exception is logged
     * and gives null, which callers treat as "not saved".
     */
    private Properties getLicProps(String licMgrPropType) {
        Properties customerLicInfo = null;
        try {
            if (useRmi) {
                customerLicInfo = NmsRmiUtil.getRmiRemoteObject().getLicProperties(licMgrPropType);
            } else {
                customerLicInfo = LicenseUtils.getLicProperties(licMgrPropType);
            }
        } catch (Exception ex) {
            Debug.error(ex);
        }
        return customerLicInfo;
    }

    /**
     * Saves the current details as a CustomerRegRequest without contacting the back end. If the
     * form differs from the stored response, the label shows the stored sync flag (defaulting to
     * Yet_to_Sync), and when flag is true a notice is shown. The dialog is disposed whenever
     * validation passed.
     */
    public void saveCustomerInfoToFile(boolean flag) {
        try {
            License obj = null;
            if (useRmi) {
                obj = NmsRmiUtil.getRmiRemoteObject().getNewCustomerLicenseFileForClient();
            } else {
                obj = LicenseUtils.getNewCustomerLicenseFileForClient();
            }
            if (getPurchaserInfo()) {
                setLicPurchaserInfo(obj);
                // Always a plain registration request, even on a legacy install, unlike the online
                // and offline builders.
                obj.setFeature("FileType", "CustomerRegRequest");
                try {
                    if (useRmi) {
                        NmsRmiUtil.getRmiRemoteObject().saveCustomerInformation(obj, null);
                    } else {
                        LicenseUtils.saveCustomerInformation(obj, null);
                    }
                } catch (Exception ex) {
                    Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
                }

                // A matching hash means these exact details are already synced, so the label and
                // notice are left alone.
                if (getCustomerResponseHashCode() != getHashCode()) {
                    updatedSyncStatusLabel.setText(mcc.getMrmProperty("licSyncStatusFlag", getsyncStatus(0)));
                    if (flag) {
                        JOptionPane.showMessageDialog(this,
                                MrmGuiUtils.getBundleString("Registration_File_saved_successfully._But_yet_to_Sync_with_Renrator_Licensing_Server."),
                                MrmGuiUtils.getBundleString("Success"),
                                JOptionPane.INFORMATION_MESSAGE);
                    }
                }
                if (dialog != null) {
                    dialog.dispose();
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Cancel has no effect on this panel.
     */
    public void doCancel(Object obj) {
    }

    /**
     * OK terminates the whole JVM with status 0, so the return statement is never reached.
     */
    public boolean doOk(Object obj) {
        System.exit(0);
        return true;
    }
    // Variables declaration - do not modify
    private javax.swing.JLabel addressLine1Label;
    private javax.swing.JLabel addressLine2Label;
    private javax.swing.JTextArea addressTextArea;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JLabel cityLabel;
    private JTextField cityText;
    private javax.swing.JLabel companyLabel;
    private JTextField companyText;
    private javax.swing.JLabel countryLabel;
    private JTextField countryText;
    private javax.swing.JButton customerInfoButton;
    private javax.swing.JComboBox dateCombo;
    private javax.swing.JLabel emailLabel;
    private JTextField emailText;
    private javax.swing.JLabel faxLabel;
    private JTextField faxText;
    private javax.swing.JButton importButton;
    private javax.swing.JPanel infoPanel;
    private javax.swing.JCheckBox interestCheck;
    private javax.swing.JLabel interestLabel;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel mandatoryFieldsLabel;
    private javax.swing.JComboBox monthCombo;
    private javax.swing.JLabel monthDividerLabel;
    private javax.swing.JLabel phoneLabel;
    private JTextField phoneText;
    private javax.swing.JLabel purchaseDateLabel;
    private javax.swing.JLabel purchasedFromLabel;
    private JTextField purchasedFromText;
    private javax.swing.JPanel purchaserInfoPanel;
    private javax.swing.JLabel purchaserLabel;
    private JTextField purchaserText;
    private javax.swing.JButton saveButton;
    private javax.swing.JLabel stateLabel;
    private JTextField stateText;
    private javax.swing.JPanel syncPanel;
    private javax.swing.JLabel syncStatusLabel;
    private javax.swing.JLabel updatedSyncStatusLabel;
    private javax.swing.JLabel yearDividerLabel;
    private JTextField yearText;
    private javax.swing.JLabel zipLabel;
    private JTextField zipText;

    /**
     * Returns the CustomerDetailsHashcode of the stored response from the remote or local back
     * end. Any exception gives 0, which only matches when the form hash is also 0.
     */
    private int getCustomerResponseHashCode() {
        try {
            if (useRmi) {
                return NmsRmiUtil.getRmiRemoteObject().getCustomerResponseHashCode(null);
            } else {
                return LicenseUtils.getCustomerResponseHashCode(null);
            }
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public String getHelpTopicId() {
        return HELP_TOPIC_ID;
    }

    /**
     * Exposes the dialog that successful actions dispose.
     */
    public JDialog getDialog() {
        return dialog;
    }

    /**
     * Lets the host replace or supply the dialog after construction, since a null dialog means
     * nothing is disposed.
     */
    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Sums String.hashCode of all fourteen inputs, with int overflow wrapping. The sum ignores
     * field order, so swapping the same text between two fields gives the same value. With every
     * text field empty and the combos on "Jan" and "1", the result is 74231 + 49 = 74280, because
     * empty strings hash to 0.
     */
    private int getHashCode() {
        return this.purchaserText.getText().hashCode()
                + this.companyText.getText().hashCode()
                + this.addressTextArea.getText().hashCode()
                + this.stateText.getText().hashCode()
                + this.cityText.getText().hashCode()
                + this.zipText.getText().hashCode()
                + this.countryText.getText().hashCode()
                + this.phoneText.getText().hashCode()
                + this.faxText.getText().hashCode()
                + this.emailText.getText().hashCode()
                + this.dateCombo.getSelectedItem().toString().hashCode()
                + this.monthCombo.getSelectedItem().toString().hashCode()
                + this.yearText.getText().hashCode()
                + this.purchasedFromText.getText().hashCode();
    }
}
