package com.renrator.nms.mrm.gui;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.SwingWorker;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.LicenseNotFoundException;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.newlicmodel.LicenseUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants {
    private Properties licProperties = new Properties();
    private LicenseManager licenseManager = null;
	private boolean useRmi = false;
    private NmsResult nmsResult;
    private RenratorJTablePanel selectedJTablePanel;
    private AvaiableNodesForLicenseTableModel selectedTableModel;
    private ArrayList<AvailableNodesForLicenseTableEntry> nodeLicenseTableEntryList = new ArrayList<AvailableNodesForLicenseTableEntry>();
    private RenratorJTablePanel selectedJTablePanel1;
    private RenratorJTablePanel selectedJTablePanel2;
    private LicenseActivationKeyTableModel licenseInformationTableModel;
    private ArrayList<LicenseKeyTableEntry> licKeyInfo = null;
    private AvaiableLicenseQtyTableModel quantityTableModel;
    private ArrayList<AvailableNodesLicenseQtyTableEntry> licQtyInfo = null;
    private SelectedNodesLicenseQtyEntry selLicQtyInfo = null;
    MrmConfigCollection mcc;
    private JButton activateButton;
    private JTable activationKeyTable;
    private JButton addKeyButton;
    private JButton addLicenseKeyButton;
    private JPanel addLicenseKeyPanel;
    private JButton addSerialBtn;
    private JTextField addressLine1Text;
    private JTextField cityText;
    private JTextField companyText;
    private JButton contactButton;
    private JTextField countryText;
    private JComboBox dateCombo;
    private JTextField emailText;
    private JButton eulaButton1;
    private JCheckBox eulaCheckBox1;
    private JPanel eulaPanel1;
    private JButton exportAnalyticButton;
    private JTextField faxText;
    private JButton ftNodeButton;
    private JPanel jPanel18;
    private JTextField keyLicenseTextField;
    private JTextField keyTextField;
    private JButton licProcessLogsButton;
    private JPanel licenseDetailsPanel;
    private JPanel listPanel1;
    private JComboBox monthCombo;
    private JCheckBox onlineCB;
    private JTextField phoneText;
    private JTextField purchasedFromText;
    private JPanel purchaserInfoPanel;
    private JTextField purchaserText;
    private JButton refreshButton;
    private JLabel registrationStatusLabel;
    private JPanel selectedTablePanel;
    private JPanel selectedTablePanel1;
    private JPanel selectedTablePanel2;
    private JPanel serialNumPanel2;
    private JTextField serialTextField;
    private JTextField stateText;
    private JTextField yearText;
    private JTextField zipText;

    public NmsResult showWorkingDialogAndDoOperation(
            int dialogMode,
            String operationToDo)
    {
        // A list is used because the anonymous worker can add to it but cannot reassign a local. A
        // non-empty list means finished() has already run.
        ArrayList operationCompletedFlagContainer = new ArrayList();
        ArrayList<String> waitToVisibleFlagContainer = new ArrayList();
        int timeToVisible = 0;
        Frame frame = new Frame();
        final MrmGuiProgressDialog peLicenseMgrDlg = MrmGuiProgressDialog.getInstance(dialogMode, true);
        peLicenseMgrDlg.setTitle(MrmGuiUtils.getBundleString("Sending_Request_..."));
        peLicenseMgrDlg.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        peLicenseMgrDlg.setMessageString(operationToDo);
        new SwingWorker() {

            public Object construct() {
                try {

                    License lic = License.newLicense("");
                    lic.setLicensingParams(licProperties);
					// useRmi picks the remote server object; otherwise the local licenseManager
					// does the export.
					if(useRmi) {
						nmsResult =  NmsRmiUtil.getRmiRemoteObject().exportTempLicense(lic,true);
					} else {
						nmsResult = MrmRegisterPanel.this.licenseManager.exportTempLicense(lic,true);
					}

                } catch (RemoteException ex) {
                    // The server's LicenseInvalidException arrives wrapped two levels inside the
                    // RemoteException. Only that case is shown to the user; any other remote
                    // failure is only logged.
                    if (ex.getCause().getCause() instanceof LicenseInvalidException) {
                        JOptionPane.showMessageDialog(null, MrmGuiUtils.getBundleString("License_Invalid") + ". " + ex.getCause().getCause().getMessage(),
                                MrmGuiUtils.getBundleString("Error") + "!!  ",
                                JOptionPane.ERROR_MESSAGE);
                    }
                    Debug.error(ex);
                    // This return value is not what the outer method hands back; that method
                    // returns the nmsResult field.
                    return false;

                } catch (LicenseInvalidException ex) {
                    showLastMessageDialog(null,
                            MrmGuiUtils.getBundleString("License_Invalid") + ". " + ex.getMessage(),
                            MrmGuiUtils.getBundleString("Error") + "!!  ",
                            JOptionPane.ERROR_MESSAGE);
                    return false;
                }
                return nmsResult;

            }

            // Marks completion before hiding, so the check in the outer method skips showing a
            // dialog that would never be closed.
            public void finished() {
                Debug.print("&&& Setting dialog invisible");
                operationCompletedFlagContainer.add(new Boolean(true));
                peLicenseMgrDlg.setVisible(false);
                peLicenseMgrDlg.setCursor(null);
            }
        }.start();
        NmsLogManager.getLogger().info("&&& Setting dialog visible");
        Debug.print("&&& Setting dialog visible");
        // If the worker finished before this point, the dialog is never shown. Otherwise it stays
        // up until finished() hides it.
        if (operationCompletedFlagContainer.size() == 0) {
            peLicenseMgrDlg.setVisible(true);
        }
        // This returns the field, not the worker's construct value. On a failure path nmsResult
        // keeps whatever it held before the call.
        return nmsResult;

  }

    //<editor-fold defaultstate="collapsed" desc="Setting purchaser information">
    private void getLicInfo() throws LicenseNotFoundException {
        String licPath = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + "Customer_Info_Request";


        // A null result means nothing is stored, and the fields keep their current text.
        Properties cusLicInfo = getLicProps("Customer_Info_Request");
        String customerRegdNO = "";
        
        if (cusLicInfo != null) {
            purchaserText.setText(cusLicInfo.getProperty("PurchaserName"));
            companyText.setText(cusLicInfo.getProperty("CompanyName"));
            addressLine1Text.setText(cusLicInfo.getProperty("CustomerAddress"));
            stateText.setText(cusLicInfo.getProperty("CustomerState"));
            cityText.setText(cusLicInfo.getProperty("CustomerCity"));
            zipText.setText(cusLicInfo.getProperty("CustomerZip"));
            countryText.setText(cusLicInfo.getProperty("CustomerCountry"));
            phoneText.setText(cusLicInfo.getProperty("CustomerPhone"));
            faxText.setText(cusLicInfo.getProperty("CustomerFax"));
            emailText.setText(cusLicInfo.getProperty("CustomerEmail"));
            purchasedFromText.setText(cusLicInfo.getProperty("CustomerPurchasedFrom"));
            String date = cusLicInfo.getProperty("Date");
            dateCombo.setSelectedItem(date);
            String month = cusLicInfo.getProperty("Month");
            monthCombo.setSelectedItem(month);
            yearText.setText(cusLicInfo.getProperty("Year"));
           
        }

    }
    //</editor-fold>

    private void enableDisableFields(boolean value) {
        listPanel1.setVisible(value);
        licenseDetailsPanel.setVisible(value);
        jPanel18.setVisible(value);
    }

    private void initData(boolean inWorflowMode) {
        selLicQtyInfo = new SelectedNodesLicenseQtyEntry();
        selectedTableModel.updateTableLicKeyList(licenseInformationTableModel.getDataModel(), selLicQtyInfo);
        selectedJTablePanel = (RenratorJTablePanel) this.selectedTablePanel;
        JTable selctLicMgrtable = selectedJTablePanel.getTable();
        selectedJTablePanel.setColumnWidthAndTooltips();
        selectedJTablePanel.getSorter().setSortingStatus(0, 1);
        columnAlignment(selectedJTablePanel.getTable(), 0);
        columnAlignment(selectedJTablePanel.getTable(), 1);
        columnAlignment(selectedJTablePanel.getTable(), 2);
        // Columns 3 to 6 inclusive become checkbox columns, so this table must have at least seven
        // columns or getColumn throws.
        for (int i = 3; i <= 6; i++) {
            TableColumn checkColumn = selctLicMgrtable.getColumnModel().getColumn(i);
            checkColumn.setCellEditor(new LicCellEditor(false));
            checkColumn.setCellRenderer(new CheckBoxRenderer(false));
        }
      
        // 1 is ListSelectionModel.SINGLE_INTERVAL_SELECTION.
        activationKeyTable.setSelectionMode(1);
        // Must run before setNodeTotals and enableDRPanel, which both read the activation key
        // table model this fills.
        computeActivationKeys();
        setNodeTotals();
        enableDRPanel();
        if (NmsclGuiUtils.isRebranded() == true) {
            onlineCB.setVisible(false);
        }
        clearSelectionList();
        licKeyInfo = licenseKeyTableEntry();
        licenseInformationTableModel.updateTable(licKeyInfo);
        nodeLicenseTableEntryList = productsForLicenseTableEntry();
        licQtyInfo = licenseQtyTableEntry();
        quantityTableModel.updateTable(licQtyInfo);
        // Needs licKeyInfo and licQtyInfo loaded first, since the selected table is built from
        // both.
        selectedTableModel.updateTable(nodeLicenseTableEntryList, licKeyInfo, licQtyInfo);
        Properties propsEula = getLicProps("eula");
        // Fields unlock only when the stored "Eula" value is exactly "EulaAccepted". A missing
        // file or any other value keeps the EULA panel shown and the fields locked.
        if (propsEula != null) {
            String accpetedString = propsEula.getProperty("Eula");
            if (accpetedString.equals("EulaAccepted")) {
                eulaPanel1.setVisible(false);
                enabledisableField(true);
                enableDisableFields(true);
                enableDisablAddSerialField();
            } else {
                eulaPanel1.setVisible(true);
                enabledisableField(false);
                enableDisableFields(false);
            }
        } else {
            eulaPanel1.setVisible(true);
            enabledisableField(false);
            enableDisableFields(false);
        }
        // When server properties exist, the fields are unlocked whatever the EULA state decided
        // above.
        if (getNewLicMgrServerProperties() != null) {
            eulaPanel1.setVisible(false);
            enabledisableField(true);
            enableDisableFields(true);
            enableDisablAddSerialField();
        }

        // Purchaser details are loaded only when key information exists; otherwise the EULA
        // checkbox is disabled.
        if (getLicProps("License_Key_Information") != null) {
            try {
                getLicInfo();
            } catch (LicenseNotFoundException ex) {
                Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            eulaCheckBox1.setEnabled(false);
        }
        // Stored customer info locks user entry; without it the fields stay editable.
        if (getLicProps("Customer_Info_Request") != null) {
            enableUserEntry(false);
        } else {
            enableUserEntry(true);
        }

        selectedJTablePanel1 = (RenratorJTablePanel) this.selectedTablePanel1;
        selectedJTablePanel1.setColumnWidthAndTooltips();
        selectedJTablePanel1.getSorter().setSortingStatus(1, 1);
        columnAlignment(selectedJTablePanel1.getTable(), 1);
        columnAlignment(selectedJTablePanel1.getTable(), 2);
        columnAlignment(selectedJTablePanel1.getTable(), 3);
        columnAlignment(selectedJTablePanel1.getTable(), 4);
        columnAlignment(selectedJTablePanel1.getTable(), 5);

        // Column 0 of the second table is the checkbox column; columns 1 to 5 get alignment only.
        TableColumn checkColumn = selectedJTablePanel1.getTable().getColumnModel().getColumn(0);
        checkColumn.setCellEditor(new LicCellEditor(true));
        checkColumn.setCellRenderer(new CheckBoxRenderer(true));

        selectedJTablePanel2 = (RenratorJTablePanel) this.selectedTablePanel2;
        selectedJTablePanel2.setColumnWidthAndTooltips();
        selectedJTablePanel2.getSorter().setSortingStatus(0, 1);
        columnAlignment(selectedJTablePanel2.getTable(), 0);
        columnAlignment(selectedJTablePanel2.getTable(), 1);
        // Hides the online checkbox regardless of the rebranded check earlier in this method.
        onlineCB.setVisible(false);

    }

    private void enableDisablAddSerialField() {

        // Does nothing until initData has assigned selectedJTablePanel1. That happens after the
        // EULA checks, so on the first initData the calls made from those checks return here.
        if (selectedJTablePanel1 == null) {
            return;
        } else if (selectedJTablePanel1.getTable().getRowCount() == 0) {
            serialNumPanel2.setEnabled(false);
            serialTextField.setEnabled(false);
            addSerialBtn.setEnabled(false);
            contactButton.setEnabled(false);
            activateButton.setEnabled(false);
            onlineCB.setEnabled(false);
            licProcessLogsButton.setEnabled(false);
        } else {
            serialNumPanel2.setEnabled(true);
            serialTextField.setEnabled(true);
            addSerialBtn.setEnabled(true);
            contactButton.setEnabled(true);
            activateButton.setEnabled(true);
            onlineCB.setEnabled(true);
            licProcessLogsButton.setEnabled(true);
        }

    }

    private void getOldLicKeyInfo() {
        ArrayList licKeyList = getOlderLicenseActivationKey();
        licenseInformationTableModel.updateTable(licKeyList);
        licenseInformationTableModel.fireTableDataChanged();
        saveActivationKeysInfoToFile();
    }

    /**
     * Returns the negation of the lookup, so the result is true when customer info is reported
     * absent. If the lookup throws, the local stays true and the method returns false.
     */
    private boolean isCustInfoPresent() {
        boolean custinfoPresent = true;
        try {
			if(useRmi) {
				custinfoPresent = NmsRmiUtil.getRmiRemoteObject().isCustomerInfoPresent();
			} else {
            	custinfoPresent = LicenseUtils.isCustomerInfoPresent();
			}
        } catch (Exception ex) {
            Debug.error(ex);
        }
        return (!custinfoPresent);
    }

    private boolean isSyncSuccess() {
        boolean syncStatus = true;
        // Sync counts as failed only when the stored flag maps to 0. A missing property falls back
        // to the default passed here.
        if (CustomerRegistrationPanel.getsyncStatus(mcc.getMrmProperty("licSyncStatusFlag", CustomerRegistrationPanel.getsyncStatus(1))) == 0) {
            syncStatus = false;
        }
        return syncStatus;
    }

    private boolean isRegdSuccess() {
        boolean status = false;
        // Both checks must hold. Given the negation in isCustInfoPresent, the customer-info part
        // holds only when the info is reported absent.
        if (isCustInfoPresent() && isSyncSuccess()) {
            status = true;
        }
        return status;
    }

    private void enabledisableField(boolean status) {
        keyTextField.setEnabled(status);
        activationKeyTable.setEnabled(status);
        addKeyButton.setEnabled(status);
        onlineCB.setEnabled(status);
        jPanel18.setEnabled(status);
        serialNumPanel2.setEnabled(status);
        setUserEntryVisible(status);
        purchaserInfoPanel.setEnabled(status);
        addLicenseKeyPanel.setEnabled(status);
        String message = "";
        // Either check failing forces status to false, so the fields from here on stay disabled
        // even when the caller passed true. The label then shows the registration message.
        if (isCustInfoPresent() == false || isSyncSuccess() == false) {
            status = false;
            // The EULA checkbox is changed only on this failure path; otherwise it keeps its
            // previous state.
            eulaCheckBox1.setEnabled(isRegdSuccess());

            message = "HotView - Yet to Register! Please register for any License Requests!";
        }
        eulaButton1.setEnabled(isRegdSuccess());
        serialTextField.setEnabled(status);
        addSerialBtn.setEnabled(status);
        keyLicenseTextField.setEnabled(status);
        addLicenseKeyButton.setEnabled(status);
        registrationStatusLabel.setText(message);
        registrationStatusLabel.setVisible(!status);
        contactButton.setEnabled(status);
        activateButton.setEnabled(status);
        licProcessLogsButton.setEnabled(status);
        // Refresh visibility follows the final status, not the caller's value.
        refreshButton.setVisible(status);
    }

    /**
     * Maps a header name to its view column index, so moved columns are still found. The last
     * match wins, and the result is -1 when no header matches.
     */
    private int getColumnIndex(final String name, JTable table) {
        int colIndex = -1;
        int totalCols = table.getTableHeader().getColumnModel().getColumnCount();
        for (int colCount = 0; colCount < totalCols; colCount++) {
            String colName = table.getTableHeader().getColumnModel().getColumn(colCount).getHeaderValue().toString();
            if (name.equals(colName)) {
                colIndex = colCount;
            }
        }
        return colIndex;
    }

    private void enableDRPanel() {
        boolean enable = false;
        int selected = activationKeyTable.getSelectedRow();
        if (selected >= 0) {
            ActivationKeyTableModel activationKeyTableModel = (ActivationKeyTableModel) activationKeyTable.getModel();
            // Looks up the view position of model column 2, because getValueAt takes a view column
            // index.
            final int typeColIndex = getColumnIndex(activationKeyTableModel.getColumnName(2), activationKeyTable);
            Object type = activationKeyTable.getValueAt(selected, typeColIndex);
            // MANAGEMENT keys enable the button only on an OEM license server or when managed
            // licensed config is off. The other listed types always enable it.
            if (("MANAGEMENT".equals(type.toString()) && (NmsclGuiUtils.isHotViewOemLicenseServer() || (!RenratorUtil.getManagedLicensedConfig())))
                    || "DUALRADIO".equals(type.toString())
                    || "WIRELESS-N".equals(type.toString())
                    || "MOBILITY".equals(type.toString())
                    || "MESH".equals(type.toString())) {
                enable = true;

            }

        }
        ftNodeButton.setEnabled(enable);
    }

    /**
     * Keys are stored as numbered features 0 to NumActiveKey-1. For example, NumActiveKey "2"
     * reads ak_0 and ak_1 with their quantity_, gen_time_ and features_ entries. A non-numeric
     * count throws NumberFormatException.
     */
    private ArrayList<LicenseKeyTableEntry> getOlderLicenseActivationKey() {
        String key = null;
        ArrayList<LicenseKeyTableEntry> aKeyList = new ArrayList();

        if (licenseManager.getFeature("ActivationKey") != null && licenseManager.getActiveKeyFeature("NumActiveKey") != null) {
            int totalActiveKeys = Integer.parseInt(licenseManager.getActiveKeyFeature("NumActiveKey"));
            for (int i = 0; i < totalActiveKeys; i++) {
                // Keys whose quantity is "0" are left out of the list.
                if (!licenseManager.getActiveKeyFeature("quantity_ak_" + i).equals("0")) {
                    LicenseKeyTableEntry activationKey = new LicenseKeyTableEntry();
                    activationKey.setAddedTimeInHotView(licenseManager.getActiveKeyFeature("gen_time_ak_" + i));
                    activationKey.setKey(licenseManager.getActiveKeyFeature("ak_" + i));
                    activationKey.setPurchasedQty("");
                    activationKey.setUsedQty("");
                    // Legacy "NODES" keys are listed as "MANAGEMENT".
                    if (licenseManager.getActiveKeyFeature("features_ak_" + i).equals("NODES")) {
                        activationKey.setType("MANAGEMENT");
                    } else {
                        activationKey.setType(licenseManager.getActiveKeyFeature("features_ak_" + i));
                    }

                    aKeyList.add(activationKey);

                }
            }
        }
        return aKeyList;
    }

    private void computeActivationKeys() {

        ActivationKey activationKey;
        ActivationKeyTableModel activationKeyTableModel = (ActivationKeyTableModel) activationKeyTable.getModel();
        // Clears the model first, so recomputing does not duplicate rows.
        activationKeyTableModel.clearAllAdata();

        if (licenseManager.getFeature("ActivationKey") != null) {
            // check for multiple activation keys.
            if (licenseManager.getActiveKeyFeature("NumActiveKey") != null) {
                int totalActiveKeys = Integer.parseInt(licenseManager.getActiveKeyFeature("NumActiveKey"));
                for (int i = 0; i < totalActiveKeys; i++) {
                    if (!licenseManager.getActiveKeyFeature("quantity_ak_" + i).equals("0")) {
                        activationKey = new ActivationKey();
                        activationKey.setDateString(licenseManager.getActiveKeyFeature("time_ak_" + i));
                        activationKey.setKey(licenseManager.getActiveKeyFeature("ak_" + i));
                        activationKey.setQty(licenseManager.getActiveKeyFeature("quantity_ak_" + i));
                        // the key's status is stored under the key itself
                        activationKey.setStatus(
                                licenseManager.getActiveKeyFeature(
                                licenseManager.getActiveKeyFeature("ak_" + i)));
                        activationKey.setType(licenseManager.getActiveKeyFeature("features_ak_" + i));
                        activationKey.setTimeOfGeneration(licenseManager.getActiveKeyFeature("gen_time_ak_" + i));
                        activationKeyTableModel.addKey(activationKey);
                    }
                }
            } else {
                // Without NumActiveKey there is a single key stored as plain features. It is
                // always shown as a USED NODES key.
                activationKey = new ActivationKey();
                activationKey.setKey(licenseManager.getFeature("ActivationKey"));
                activationKey.setDateString(licenseManager.getFeature("ActivationTime"));
                activationKey.setStatus("USED");
                activationKey.setType("NODES");
                activationKey.setQty(licenseManager.getFeature("Quantity"));
                activationKeyTableModel.addKey(activationKey);

            }
        }

        // A new listener is added on every call, so each earlier registration also calls
        // enableDRPanel on a selection change.
        activationKeyTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e) {
                enableDRPanel();

            }
        });
       
        final ArrayList<ActivationKey> activationKeys = ((ActivationKeyTableModel) activationKeyTable.getModel()).getActivationKeys();
        boolean csvPermanent = false;
        for (ActivationKey actkey : activationKeys) {
           
            // NEW maps to TEMPORARY. Otherwise a non-blank quantity maps to PERMANENT, and a blank
            // or null one to EXPIRED. For example, status "USED" with qty "5" is PERMANENT.
            String keyStatus = "NEW".equalsIgnoreCase(actkey.getStatus()) ? "TEMPORARY" : actkey.getQty() != null && actkey.getQty().trim().length() > 0 ? "PERMANENT" : "EXPIRED";
            // Integer.valueOf throws on a non-numeric quantity.
            if (keyStatus.equals("PERMANENT") && (Integer.valueOf(actkey.getQty()) >= 1)) {
                csvPermanent = true;
                break;
            }
        }
        // Export is also allowed when at least one mesh exists, even with no permanent key.
        if (csvPermanent == false) {
            RenratorMeshCollection fmcoll = RenratorMeshCollection.getInstance();
            if (fmcoll != null && fmcoll.size() >= 1) {
                csvPermanent = true;
            }
        }
        // Export is enabled only if some permanent key has a quantity of at least 1, or a mesh
        // exists.
        exportAnalyticButton.setEnabled(csvPermanent);
    }

    private void setNodeTotals() {
        final ActivationKeyTableModel kmodel = (ActivationKeyTableModel) activationKeyTable.getModel();
        ArrayList acts = kmodel.getActivationKeys();
        int nodeQty = 0, dualRadioQty = 0, wlanQty = 0, mobilityQty = 0, wirelessNQty = 0, lmsQty = 0;
        // Quantities are summed per type. For example, two NODES keys with qty 10 and 5 give Mesh
        // Nodes :15. Types not listed here are not counted.
        for (int index = 0; index < acts.size(); index++) {
            ActivationKey actKey = (ActivationKey) acts.get(index);
            if ("MOBILITY".equals(actKey.getType())) {
                mobilityQty = mobilityQty + toInt(actKey.getQty());
            } else if ("NODES".equals(actKey.getType())) {
                nodeQty = nodeQty + toInt(actKey.getQty());
            } else if ("WLAN".equals(actKey.getType())) {
                wlanQty = wlanQty + toInt(actKey.getQty());
            } else if ("DUALRADIO".equals(actKey.getType())) {
                dualRadioQty = dualRadioQty + toInt(actKey.getQty());
            } else if ("WIRELESS-N".equals(actKey.getType())) {
                wirelessNQty = wirelessNQty + toInt(actKey.getQty());
            } else if ("MESH".equals(actKey.getType())) {
                lmsQty = lmsQty + toInt(actKey.getQty());
            }
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(MrmGuiUtils.getBundleString("Total_Node_Qty") + " ["
                + MrmGuiUtils.getBundleString("Mesh_Nodes") + " :" + nodeQty
                + " " + MrmGuiUtils.getBundleString("Mobility") + " :" + mobilityQty
                + " " + MrmGuiUtils.getBundleString("Dual_Radio") + " :" + dualRadioQty
                + " " + MrmGuiUtils.getBundleString("Wireless-N") + " :" + wirelessNQty);

        // WLAN and Mesh License appear only when their total is above zero; the other four totals
        // always appear.
        if (wlanQty > 0) {
            buffer.append(" " + MrmGuiUtils.getBundleString("WLAN") + " :" + wlanQty + " ");
        }
        if (lmsQty > 0) {
            buffer.append(" " + MrmGuiUtils.getBundleString("Mesh_License") + " :" + lmsQty);
        }
        buffer.append("]");
    
    }
    
}
