package com.renrator.nms.mrm.gui;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.newlicmodel.LicenseUtils;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;
import java.awt.Cursor;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * MrmRegisterPanel displays the Registration information with formatting.
 */
@SuppressWarnings({ "unchecked", "unchecked" })
public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants {

    private Properties licProperties = new Properties();

    private LicenseManager licenseManager = null;
    private boolean useRmi = false;
    // Built once per class load from the user's home directory and ends with a separator.
    private static String renratorLogsDirectory = System.getProperty("user.home")
            + File.separator + NmsclGuiUtils.getUserDefaultDirectory()
            + File.separator + "logs" + File.separator;

    private AvaiableNodesForLicenseTableModel selectedTableModel;
    private LicenseActivationKeyTableModel licenseInformationTableModel;

    // Insertion-ordered sets: a serial is held once per type, and the order it was added fixes its
    // place in the "@" lists built from these sets.
    Set<String> managementList = new LinkedHashSet<String>();
    Set<String> mobilityList = new LinkedHashSet<String>();
    Set<String> drList = new LinkedHashSet<String>();
    Set<String> nmList = new LinkedHashSet<String>();
    
    private SelectedNodesLicenseQtyEntry selLicQtyInfo = null;
    boolean onlineresult = true;

    private JButton activateButton;
    private JTextField addressLine1Text;
    private JTextField addressLine2Text;
    private JTextField cityText;
    private JTextField companyText;
    private JButton contactButton;
    private JTextField countryText;
    private JComboBox dateCombo;
    private JTextField emailText;
    private JCheckBox eulaCheckBox;
    private JTextField faxText;
    private JCheckBox interestCheck;
    private JComboBox monthCombo;
    private JTextField phoneText;
    private JTextField purchasedFromText;
    private JTextField purchaserText;
    private JTextField stateText;
    private JLabel status2;
    private JTextField yearText;
    private JTextField zipText;

    // Null or blank input gives 0. Otherwise the text is parsed untrimmed, so surrounding spaces
    // or non-digits throw NumberFormatException.
    private int toInt(String integer) {
        if (integer != null && (integer.trim()).length() > 0) return Integer.parseInt(integer);
        else return 0;
    }

    // Returns null when the lookup throws. The error is only logged.
    private Properties getLicProps(String keyAsText) {
        Properties properties = null;
        try {
            if (useRmi) {
                properties = NmsRmiUtil.getRmiRemoteObject().getLicProperties(keyAsText);
            } else {
                properties = LicenseUtils.getLicProperties(keyAsText);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return properties;
    }

    private void sendSelectedNodeLicInfo(String suffix, Set<String> selectionList, License license) {
        StringBuffer result = new StringBuffer();
        String key = "_TypeAddedKeyList";
        // The set's toString gives "[A1, B2]"; splitting on commas and trimming gives "[A1" and
        // "B2]", so the buffer becomes "[A1@B2]@" and substring(1, length - 2) strips the bracket
        // and the trailing "]@", leaving "A1@B2". An empty set gives "[]@", which trims to "".
        String[] selectedKeysList = selectionList.toString().split(",");
        for (String str : selectedKeysList) {
            result.append(str.trim());
            result.append("@");
        }
        // The feature key is the suffix plus "_TypeAddedKeyList". A serial that itself contains a
        // comma would be split into two entries.
        license.setFeature(suffix + key, result.toString().substring(1, result.toString().length() - 2));
    }

    private void reqKeyTypeForSerialList(Set<String> selectionList, License license) {
        StringBuffer strBuff = new StringBuffer();
        String key = "ReqLicenseKeysTypeList";
        // Same bracket-and-comma trimming as sendSelectedNodeLicInfo: {A1, B2} becomes "A1@B2",
        // and an empty set becomes "".
        String[] selectedKeysList = selectionList.toString().split(",");
        for (String str : selectedKeysList) {
            strBuff.append(str.trim());
            strBuff.append("@");
        }
        license.setFeature(key, strBuff.toString().substring(1, strBuff.toString().length() - 2));
    }

    private void reqAddedKeyType(Set<String> selectionList, License license) {
        StringBuffer strBuff = new StringBuffer();
        String key = "AddedKeysTypeList";
        // Same trimming as above, stored under "AddedKeysTypeList".
        String[] selectedKeysList = selectionList.toString().split(",");
        for (String str : selectedKeysList) {
            strBuff.append(str.trim());
            strBuff.append("@");
        }
        license.setFeature(key, strBuff.toString().substring(1, strBuff.toString().length() - 2));
    }

    private void reqSelectedKeyType(Set<String> selectionList, License license) {
        StringBuffer strBuff = new StringBuffer();
        String key = "SelectedKeysTypeList";
        // Same trimming as above, stored under "SelectedKeysTypeList".
        String[] selectedKeysList = selectionList.toString().split(",");
        for (String str : selectedKeysList) {
            strBuff.append(str.trim());
            strBuff.append("@");
        }
        license.setFeature(key, strBuff.toString().substring(1, strBuff.toString().length() - 2));
    }

    // Joins, in set order, only the serials that are in the list for the given type, separated by
    // "@". For example, {A1, B2, C3} with only A1 and C3 in managementList and type "MANAGEMENT"
    // gives "A1@C3".
    private String nodeLicTypeList(Set<String> selectionList, String type) {
        StringBuffer strBuff = new StringBuffer();
        if (selectionList.size() > 0) {
            for (String str : selectionList) {
                if (isNewSelection(str, type)) {
                    strBuff.append(str);
                    strBuff.append("@");
                }
            }
        }
        // Drops the one trailing "@". When nothing matched, the empty string is returned
        // unchanged.
        if (!strBuff.toString().equals("")) return strBuff.toString().substring(0, (strBuff.toString().length()) - (1));
        else return strBuff.toString();
    }

    // Only the four type names below are recognised, matched exactly and case-sensitively. Any
    // other value counts as not selected.
    private boolean isNewSelection(String serialNum, String selectedValue) {
        if (selectedValue.equals("MANAGEMENT")) {
            return managementList.contains(serialNum);
        } else if (selectedValue.equals("DUALRADIO")) {
            return drList.contains(serialNum);
        } else if (selectedValue.equals("MOBILITY")) {
            return mobilityList.contains(serialNum);
        } else if (selectedValue.equals("WIRELESS-N")) {
            return nmList.contains(serialNum);
        } else {
            return false;
        }
    }

    private void clearSelectionList() {
        managementList.clear();
        drList.clear();
        mobilityList.clear();
        nmList.clear();
    }

    // True when at least one activation key row is ticked.
    private boolean checkKeySelection() {
        Iterator keyIt = licenseInformationTableModel.getDataModel().iterator();
        while (keyIt.hasNext()) {
            LicenseKeyTableEntry entry = ((LicenseKeyTableEntry) keyIt.next());
            if (entry.isSelected()) return true;
        }
        return false;
    }

    // True as soon as one row has a type flag set for a serial in that type's list. The else-if
    // chain stops at the first matching type for each row.
    private boolean checkSelection() {
        Iterator it1 = selectedTableModel.getDataModel().iterator();
        while (it1.hasNext()) {
            AvailableNodesForLicenseTableEntry selectedEntry = ((AvailableNodesForLicenseTableEntry) it1.next());
            if (selectedEntry.isManagementFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "MANAGEMENT")) return true;
            else if (selectedEntry.isDRFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "DUALRADIO")) return true;
            else if (selectedEntry.isMobilityFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "MOBILITY")) return true;
            else if (selectedEntry.isNModeFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "WIRELESS-N")) return true;
        }
        return false;
    }

    // Counts rows per type the same way checkSelection does. A type fails when its count is higher
    // than the key quantity for that type. Shows one error dialog listing every failing type and
    // returns false; returns true with no dialog otherwise.
    private boolean checkSelectionWithKeyCount() {
        boolean flag = true;
        int ndiFlagCount = 0, ndiFlagCount2 = 0, nModeFlagCount = 0, mobilityFlagCount = 0;
        Iterator it1 = selectedTableModel.getDataModel().iterator();

        // Loop to find number of Management, dual radio, etc selections made
        // from the selected table
        while (it1.hasNext()) {
            AvailableNodesForLicenseTableEntry selectedEntry = ((AvailableNodesForLicenseTableEntry) it1.next());
            if (selectedEntry.isManagementFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "MANAGEMENT")) {
                ndiFlagCount++;
            }
            if (selectedEntry.isDRFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "DUALRADIO")) {
                ndiFlagCount2++;
            }
            if (selectedEntry.isMobilityFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "MOBILITY")) {
                mobilityFlagCount++;
            }
            if (selectedEntry.isNModeFlag() && isNewSelection(selectedEntry.getNodeSerialNum(), "WIRELESS-N")) {
                nModeFlagCount++;
            }
        }

        // Number of keys available for Management, DualRadio, NMode and Mobility
        int ndi = 0, drc = 0, nmc = 0, mlc = 0;
        // selLicQtyInfo must be set before this runs. A type missing from the map counts as zero
        // keys, so any selection of that type fails.
        HashMap licTypeToQtyMap = selLicQtyInfo.getLicTypeToQtyMap();
        // If one cast fails, the quantities read before it are kept and the rest stay 0.
        try {
            if (licTypeToQtyMap.containsKey("MANAGEMENT")) {
                ndi = ((Integer) licTypeToQtyMap.get("MANAGEMENT")).intValue();
            }
            if (licTypeToQtyMap.containsKey("DUALRADIO")) {
                drc = ((Integer) licTypeToQtyMap.get("DUALRADIO")).intValue();
            }
            if (licTypeToQtyMap.containsKey("WIRELESS-N")) {
                nmc = ((Integer) licTypeToQtyMap.get("WIRELESS-N")).intValue();
            }
            if (licTypeToQtyMap.containsKey("MOBILITY")) {
                mlc = ((Integer) licTypeToQtyMap.get("MOBILITY")).intValue();
            }
        } catch (Exception e) {
            Debug.error(e);
        }

        // One table row for each license type with more selections than keys
        String errorStr = "<html>" + MrmGuiUtils.getBundleString("Select_node_count_mismatch") + "</i><br><br><table>";

        // Rows are added in this order: management, wireless-N, dual radio, mobility.
        if (ndiFlagCount > ndi) {
            errorStr += ("<tr><td>" + MrmGuiUtils.getBundleString("management_string") + "</td>");
            errorStr += ("<td>" + MrmGuiUtils.getBundleString("requested") + ": " + ndiFlagCount + "</td>");
            // With zero keys the cell shows the "no activation key selected" text in red instead
            // of the number 0.
            if (ndi == 0) errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": <span style='color:red'>" + MrmGuiUtils.getBundleString("no_activation_key_selected") + "</span></td>");
            else errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": " + ndi + "</td>");
            errorStr += "</tr>";
            flag = false;
        }

        if (nModeFlagCount > nmc) {
            errorStr += ("<tr><td>" + MrmGuiUtils.getBundleString("n_mode_string") + "</td>");
            errorStr += ("<td>" + MrmGuiUtils.getBundleString("requested") + ": " + nModeFlagCount + "</td>");
            if (nmc == 0) errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": <span style='color:red'>" + MrmGuiUtils.getBundleString("no_activation_key_selected") + "</span></td>");
            else errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": " + nmc + "</td>");
            errorStr += "</tr>";
            flag = false;
        }

        if (ndiFlagCount2 > drc) {
            errorStr += ("<tr><td>" + MrmGuiUtils.getBundleString("dual_radio_string") + "</td>");
            errorStr += ("<td>" + MrmGuiUtils.getBundleString("requested") + ": " + ndiFlagCount2 + "</td>");
            if (drc == 0) errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": <span style='color:red'>" + MrmGuiUtils.getBundleString("no_activation_key_selected") + "</span></td>");
            else errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": " + drc + "</td>");
            errorStr += "</tr>";
            flag = false;
        }

        if (mobilityFlagCount > mlc) {
            errorStr += ("<tr><td>" + MrmGuiUtils.getBundleString("mobility_string") + "</td>");
            errorStr += ("<td>" + MrmGuiUtils.getBundleString("requested") + ": " + mobilityFlagCount + "</td>");
            if (mlc == 0) errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": <span style='color:red'>" + MrmGuiUtils.getBundleString("no_activation_key_selected") + "</span></td>");
            else errorStr += ("<td>" + MrmGuiUtils.getBundleString("available_string") + ": " + mlc + "</td>");
            errorStr += "</tr>";
            flag = false;
        }

        // MessageBox which will be displayed
        errorStr += "</table>";
        if (!flag) {
            JOptionPane.showMessageDialog(null, errorStr, MrmGuiUtils.getBundleString("Error") + "!  ", JOptionPane.ERROR_MESSAGE);
        }
        return flag;
    }

    // Asks for a save path; asks again when an existing file is not to be overwritten
    private static String choosePath() {
        String path = "";
        JFileChooser fc = new JFileChooser();
        // The month abbreviation is fixed to Locale.US, so the suggested file name does not change
        // with the user's locale.
        SimpleDateFormat currDate = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US);
        String dateStr = currDate.format(new Date());
        ((BasicFileChooserUI) fc.getUI()).setFileName("LicenseRequest_" + dateStr);
        JFrame frame = new JFrame();
        int status = fc.showSaveDialog(frame);
        // If the chooser is cancelled, path stays "" and that is returned. If the canonical path
        // cannot be resolved, null is returned, so callers must handle both values.
        if (status == JFileChooser.APPROVE_OPTION) {
            File selectedDirectory = fc.getSelectedFile();
            
            try {
                path = selectedDirectory.getCanonicalFile().toString();
            } catch (IOException ex) {
                JOptionPane.showMessageDialog(frame, ex, NmsclGuiUtils.getBundleString("Error") + "!  " + NmsclGuiUtils.getBundleString("Cannot_find_path"), JOptionPane.ERROR_MESSAGE);
                return null;
            }
            File file = new File(path);
            if (file.exists()) {
                int result = JOptionPane.showConfirmDialog(frame, NmsclGuiUtils.getBundleString("Filename_Already_Exists.__Do_you_want_to_overwrite_it?"), NmsclGuiUtils.getBundleString("Invalid_Filename!"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
                // Only an explicit Cancel asks again. Any other answer, including closing the
                // dialog, keeps the existing file as the target.
                if (result == JOptionPane.CANCEL_OPTION) return choosePath();
            }
        }
        return path;
    }

    // mlResult is read only on the 1006 branch. A successful result with any code other than 1006
    // or 1004 leaves the panel unchanged.
    private void displayLicenseStatus(NmsResult result, NmsResult mlResult) {
        try {
            boolean sts = result.getReturnStatus();
            boolean mlSts = mlResult.getReturnStatus();
            String emailContact = MrmGuiUtils.getBundleString("Use_License_Tab_to_activate_licenses._");
            // Under 1006 the user fields are refilled from the stored license features before the
            // mobility result is checked.
            if (sts) {
                if (result.getErrorCode() == 1006) {
                    setUserEntryVisible(true);
                    setEulaVisible(false);
                    activateButton.setEnabled(true);
                    activateButton.setText(MrmGuiUtils.getBundleString("Import_Permanent_License"));
                    licenseManager.getFeature("ActivationKey");
                    purchaserText.setText(licenseManager.getFeature("Purchaser"));
                    companyText.setText(licenseManager.getFeature("Company"));
                    addressLine1Text.setText(licenseManager.getFeature("AddressLine1"));
                    addressLine2Text.setText(licenseManager.getFeature("AddressLine2"));
                    stateText.setText(licenseManager.getFeature("State"));
                    cityText.setText(licenseManager.getFeature("City"));
                    zipText.setText(licenseManager.getFeature("Zip"));
                    countryText.setText(licenseManager.getFeature("Country"));
                    phoneText.setText(licenseManager.getFeature("Phone"));
                    faxText.setText(licenseManager.getFeature("Fax"));
                    emailText.setText(licenseManager.getFeature("Email"));
                    String date = licenseManager.getFeature("Date");
                    dateCombo.setSelectedItem(date);
                    String month = licenseManager.getFeature("Month");
                    monthCombo.setSelectedItem(month);
                    yearText.setText(licenseManager.getFeature("Year"));
                    purchasedFromText.setText(licenseManager.getFeature("PurchasedFrom"));
                    String interest = licenseManager.getFeature("interest");
                    if (interest.equalsIgnoreCase("true")) {
                        interestCheck.setSelected(true);
                    } else {
                        interestCheck.setSelected(false);
                    }
                    if (mlSts) {
                        if (mlResult.getErrorCode() == 1016) {
                            //do nothing
                        }
                    } else {
                        if (mlResult.getErrorCode() == 1014) {
                            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Mobility_Temporary_license_Expired"), MrmGuiUtils.getBundleString("Mobility_Temporary_license_Expired"), JOptionPane.ERROR_MESSAGE);

                        } else {
                            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Mobility_License_Error") + " " + emailContact, MrmGuiUtils.getBundleString("Mobility_License_Error"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
                else if (result.getErrorCode() == 1004) {
                    licenseManager.getFeature("ActivationKey");
                    activateButton.setText(MrmGuiUtils.getBundleString("Import_Permanent_License"));
                    activateButton.setEnabled(true);
                    setUserEntryVisible(true);
                    setEulaVisible(false);

                }

            } // temporary expired
            else if (result.getErrorCode() == 1001) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Temporary_license_Expired.") + "  " + emailContact, MrmGuiUtils.getBundleString("Temporary_license_Expired."), JOptionPane.ERROR_MESSAGE);
                licenseManager.getFeature("ActivationKey");
                activateButton.setText(MrmGuiUtils.getBundleString("Import_Permanent_License"));
                setUserEntryVisible(true);
                setEulaVisible(false);
            } // no license
            else if (result.getErrorCode() == 1003) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("No_valid_license_was_found.") + " " + emailContact,
                        MrmGuiUtils.getBundleString("No_valid_license_was_found."), JOptionPane.ERROR_MESSAGE);
                setUserEntryVisible(false);
                setEulaVisible(true);
                eulaCheckBox.setEnabled(false);
                activateButton.setEnabled(true);
                contactButton.setEnabled(false);
            } // unknown error
            else {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_Error.") + " " + emailContact, MrmGuiUtils.getBundleString("License_Error."), JOptionPane.ERROR_MESSAGE);
                setUserEntryVisible(true);
                setEulaVisible(false);
                activateButton.setEnabled(true);
                contactButton.setEnabled(false);
            }
        } catch (Exception e) {
            Debug.print("ERROR>>>>" + e);
            e.printStackTrace();
            setUserEntryVisible(true);
            setEulaVisible(false);
        }
    }

    // setSelectedIndex(0) requires both combo boxes to hold at least one item.
    private void clearEntry() {
        purchaserText.setText(" ");
        companyText.setText(" ");
        addressLine1Text.setText(" ");
        addressLine2Text.setText(" ");
        stateText.setText(" ");
        cityText.setText(" ");
        zipText.setText("");
        countryText.setText(" ");
        phoneText.setText("");
        faxText.setText("");
        emailText.setText(" ");
        yearText.setText("");
        dateCombo.setSelectedIndex(0);
        monthCombo.setSelectedIndex(0);
        purchasedFromText.setText("");
        interestCheck.setSelected(false);
    }

    public boolean showWorkingDialogAndApplyLiceseOnline(String text) {
        // The list serves as a completion flag shared with the worker. If the worker has already
        // finished by the size check, the progress dialog is never shown.
        final ArrayList operationCompletedFlagContainer = new ArrayList();
        final MrmGuiProgressDialog workingDialog = MrmGuiProgressDialog.getInstance(0, true);
        workingDialog.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
        workingDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        workingDialog.setMessageString(text);

        new SwingWorker() {
            public Object construct() {
                try {
                    // An exception here is swallowed, so onlineresult keeps its previous value,
                    // which starts as true.
                    onlineresult = applyLicenseOnline();
                } catch (Exception ex) {
                }

                return true;
            }

            public void finished() {
                Debug.print("&&& Setting dialog invisible");
                operationCompletedFlagContainer.add(new Boolean(true));
                workingDialog.setVisible(false);
                workingDialog.setCursor(null);
            }
        }.start();
        NmsLogManager.getLogger().info("&&& Setting dialog visible");
        Debug.print("&&& Setting dialog visible@@@@@@@@@@@@@@@@@@@");
        if (operationCompletedFlagContainer.size() == 0) {
            workingDialog.setVisible(true);
        }

        // Returns the field the worker wrote, not a value handed back by the worker.
        return onlineresult;

    }

    // Runs the online apply with the test message as the dialog text.
    private boolean test() {
        return showWorkingDialogAndApplyLiceseOnline(MrmGuiUtils.getBundleString("Test_message..."));

    }

    private boolean applyLicenseOnline() {
        String productId = "input.lic";

        // The property key is the localized bundle text for "Company", so it must match the keys
        // licProperties was filled with. If the property is absent, "null" becomes part of the
        // file name.
        String companyName = ((String) licProperties.getProperty(MrmGuiUtils.getBundleString("Company")));
        Date time = new Date();

        productId = "input_" + time + ".lic";

        SimpleDateFormat currDate = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss", Locale.US);
        String dateStr = currDate.format(new Date());

        // The logs directory already ends with a separator, so the file name is appended directly.
        // The timestamp keeps repeated requests from reusing one file.
        String licenseKeyPath = renratorLogsDirectory + companyName + "_TEMP_RequestForPermanent_" + dateStr + ".lic";

        FileOutputStream licenseKeyOut = null;
        System.out.println("COMPANY NAME::" + licenseKeyPath);
        try {
            License license = License.newLicense("");

            license.setLicensingParams(licProperties);

            NmsResult nmsResult = null;

            // useRmi chooses between the remote object and the local license manager. The same
            // choice is made in getLicProps.
            if (useRmi) {
                nmsResult = NmsRmiUtil.getRmiRemoteObject().exportTempLicense(license, false);
            } else {
                nmsResult = licenseManager.exportTempLicense(license, false);
            }

            // When the export status is false, no file is written, but the method still goes on to
            // read licenseKeyPath below.
            if (nmsResult.getReturnStatus()) {
                FilePacket licKey = (FilePacket) nmsResult.getValue();

                licenseKeyOut = new FileOutputStream(licenseKeyPath);

                licKey.writeTo(licenseKeyOut);
                
                status2.setText(MrmGuiUtils.getBundleString("License_File_Saved"));

            }

        } catch (RemoteException ex) {
            // A dialog is shown only when the cause two levels down is LicenseInvalidException.
            // Other remote failures are only logged, and all of them return false.
            if (ex.getCause().getCause() instanceof LicenseInvalidException) {
                JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_Invalid") + ". " + ((LicenseInvalidException) ex.getCause().getCause()).getMessage(), MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
            }
            Debug.error(ex);
            return false;
        } catch (LicenseInvalidException ex) {
            JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("License_Invalid") + ". " + ex.getMessage(), MrmGuiUtils.getBundleString("Error") + "!!  ", JOptionPane.ERROR_MESSAGE);
            return false;
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(this, ex.getMessage(), MrmGuiUtils.getBundleString("Error") + "!!  " + MrmGuiUtils.getBundleString("License_Invalid"), JOptionPane.ERROR_MESSAGE);
            return false;
        }

        boolean isPermanentAppliedSucess = false;

        File file = new File(licenseKeyPath);
        // Any failure while turning the written request into a permanent license, or while
        // applying it, gives false and shows no message.
        try {
            File licfile = PermanentLicenseUtil.getPermanentLicense(file);
            isPermanentAppliedSucess = applyPermLicense(licfile);
        } catch (Exception ex) {
        }

        return isPermanentAppliedSucess;

    }

}
