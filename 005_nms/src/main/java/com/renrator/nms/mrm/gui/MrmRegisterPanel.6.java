package com.renrator.nms.mrm.gui;

import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.util.ByteHex;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DocumentSizeFilter;
import com.renrator.nms.util.RenratorUtil;
import java.awt.Dimension;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
import javax.swing.text.AbstractDocument;

public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants
{
	
	private LicenseManager licenseManager = null;
	private boolean useRmi = false;
	private int validityPeriod;
	private AvaiableNodesForLicenseTableModel selectedTableModel;
	private ArrayList<AvailableNodesForLicenseTableEntry> nodeLicenseTableEntryList = new ArrayList<AvailableNodesForLicenseTableEntry>();
	private LicenseActivationKeyTableModel licenseInformationTableModel;
	private ArrayList<LicenseKeyTableEntry> licKeyInfo = null;
	private JButton activateButton;
	private JTable activationKeyTable;
	private JLabel addressLine1Label;
	private JTextField addressLine1Text;
	private JLabel addressLine2Label;
	private JTextField addressLine2Text;
	private JLabel cityLabel;
	private JTextField cityText;
	private JLabel companyLabel;
	private JTextField companyText;
	private JLabel countryLabel;
	private JTextField countryText;
	private JComboBox dateCombo;
	private JLabel emailLabel;
	private JTextField emailText;
	private JPanel eulaPanel;
	private JLabel faxLabel;
	private JTextField faxText;
	private JCheckBox interestCheck;
	private JLabel interestLabel;
	private JTextField keyLicenseTextField;
	private JTextField keyTextField;
	private JLabel mandatoryFieldsLabel;
	private JComboBox monthCombo;
	private JLabel phoneLabel;
	private JTextField phoneText;
	private JLabel purchaseDateLabel;
	private JLabel purchasedFromLabel;
	private JTextField purchasedFromText;
	private JPanel purchaserInfoPanel;
	private JLabel purchaserLabel;
	private JTextField purchaserText;
	private JTextField serialTextField;
	private JLabel stateLabel;
	private JTextField stateText;
	private JTextField yearText;
	private JLabel zipLabel;
	private JTextField zipText;

	private boolean validateSerialString(String ser){
		if(ser == null || ser.trim().equals("")){
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Serial_Number_cannot_be_blank._Please_enter_a_valid_Serial_Number"), 
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// make sure its 15 characters long
		if(ser.length() != 15){
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Serial_Number_Should_be_15_characters_long._Please_enter_a_valid_Serial_Number"), 
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		if(!FtSerialNumber.isSerialNumberValid(ser)){
			JOptionPane.showMessageDialog(this,
					"Invalid serial number", 
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (FtSerialNumber.isGeminiSerialNumber(ser)){
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("Cannot_add_gemini_node"), 
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if (!FtSerialNumber.isSerialNumberValidAP(ser)&& !FtSerialNumber.isSerialNumberValidMesh(ser)){
			JOptionPane.showMessageDialog(this,
					"Invalid serial number", 
					MrmGuiUtils.getBundleString("Configuration_Failure"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		for (AvailableNodesForLicenseTableEntry availableNodesForLicenseTableEntry : selectedTableModel.getDataModel()) {
			if(availableNodesForLicenseTableEntry.getNodeSerialNum().contains(ser)){
				JOptionPane.showMessageDialog(this,
						MrmGuiUtils.getBundleString("Serial_Number_is_already_present_in_the_Node_list"), 
						MrmGuiUtils.getBundleString("Configuration_Failure"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		return true;
	}
	
	private AvailableNodesForLicenseTableEntry createNewEntryObject(String serialNumber) {
		AvailableNodesForLicenseTableEntry tableEntry = new AvailableNodesForLicenseTableEntry();
		tableEntry.setNodeSerialNum(serialNumber);
		tableEntry.setManagementFlag(false);
		tableEntry.setMobilityFlag(false);
		tableEntry.setDRFlag(false);
		tableEntry.setNModeFlag(false);
		tableEntry.setNodeName(serialNumber);
		tableEntry.setDeviceType(getDeviceTypeForNode(serialNumber));
		tableEntry.setProductType(getProductTypeForNode(serialNumber));
		return tableEntry;
	}
	
	private ArrayList<AvailableNodesForLicenseTableEntry> addSerialNumForLicenseTableEntry(String serialNumber){
		if(serialNumber != null && !"".equals(serialNumber)){
			try{
				AvailableNodesForLicenseTableEntry tableEntry = createNewEntryObject(serialNumber);
				nodeLicenseTableEntryList.add(tableEntry);
			}catch(Exception ex){}
		}	
		return nodeLicenseTableEntryList;
	}	
	
	private void addValidation()
	{
		// purchase information

		((AbstractDocument) purchaserText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(60));
		((AbstractDocument) companyText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(60));
		((AbstractDocument) addressLine1Text.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(100));
		((AbstractDocument) addressLine2Text.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(100));
		((AbstractDocument) stateText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(30));
		((AbstractDocument) cityText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(30));
		((AbstractDocument) zipText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(15, "[0-9a-zA-Z \\-]+"));
		((AbstractDocument) countryText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(30));
		((AbstractDocument) phoneText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(30, "[0-9]+"));
		((AbstractDocument) faxText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(30, "[0-9]+"));
		((AbstractDocument) emailText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(50));
		((AbstractDocument) yearText.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(4, "[0-9]+"));

		((AbstractDocument) keyTextField.getDocument()).setDocumentFilter(
				new DocumentSizeFilter(24, "[A-Za-z]+"));
		((AbstractDocument) serialTextField.getDocument()).setDocumentFilter(
				new DocumentSizeFilter(15));
		((AbstractDocument) keyLicenseTextField.getDocument()).
				setDocumentFilter(new DocumentSizeFilter(24, "[A-Za-z]+"));
	}

	private void addTableSelectionListener()
	{
		activationKeyTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
		{

			public void valueChanged(ListSelectionEvent e)
					{
			}
		});
	}
	private void addActivationKey() {
		ArrayList<ActivationKey> keys = (ArrayList<ActivationKey>) ((ActivationKeyTableModel) activationKeyTable.
				getModel()).getActivationKeys();
		int keyCount = keys.size();
		if (isValidKey() && validateActivationKey()) {
			ActivationKey key = getActivationKey();
			if (keyCount == 0 && key.getKey().length() != 22) {
				JOptionPane.showMessageDialog(this,
						MrmGuiUtils.getBundleString("Management_License_should_exist_before_applying_other_Licenses."),
						MrmGuiUtils.getBundleString("Invalid_Key"),
						JOptionPane.ERROR_MESSAGE);
				clearKey();
				return;
			}

			((ActivationKeyTableModel) activationKeyTable.getModel()).addKey(
					key);
			clearKey();
			if (licenseManager.getFeature("ActivationKey") != null) {
				try {
					if(useRmi)
						NmsRmiUtil.getRmiRemoteObject().addNewActiveKey(key.getKey());						
					else
						licenseManager.addNewActiveKey(key.getKey());					
					if("MOBILITY".equals(key.getType()) && getMobilityKeyCount() == 1  && hasActivatedKeys()) {
						saveMmInfoToFile(key.getKey());
					}
				} catch (Exception ex) {
					Debug.error(ex);
					JOptionPane.showMessageDialog(this, ex.
							getMessage(),
							MrmGuiUtils.getBundleString("License_Invalid"),
							JOptionPane.ERROR_MESSAGE);
					try {
						licenseManager.reload();
					} catch (Exception ex2) {
						Debug.error(ex2);
					}
					initData(false);
				}
			}
		}
	}
	
	private int getMobilityKeyCount()
	{
		int count = 0;		
		ArrayList<ActivationKey> keys = (ArrayList<ActivationKey>) ((ActivationKeyTableModel) activationKeyTable.
				getModel()).getActivationKeys();
		for(int i = 0; i < keys.size(); i++)
		{
			if("MOBILITY".equals(keys.get(i).getType()))
				count++;
		}
		return count;
	}
	
	public boolean hasActivatedKeys()
	{		
		String str = MrmGuiUtils.getBundleString("Import_Permanent_License");
		if(str.equalsIgnoreCase(activateButton.getText()))
			return true;
		return false;
	}

	private void clearKey()
	{
		keyTextField.setText("");
	}

	private boolean isValidKey()
	{
		@SuppressWarnings("unchecked")
		ArrayList<ActivationKey> keys = (ArrayList<ActivationKey>) ((ActivationKeyTableModel) activationKeyTable.
				getModel()).getActivationKeys();
		String key = keyTextField.getText();
		System.out.println(key.length());
		if (isEmpty(key)) {
			JOptionPane.showMessageDialog(this, " " +
					MrmGuiUtils.getBundleString("Invalid_Activation_Key.__Please_enter_correctly."),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (key.length() != 22 && key.length() != 24) {
			JOptionPane.showMessageDialog(this, " " +
					MrmGuiUtils.getBundleString("Invalid_Activation_Key.__Please_enter_correctly."),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		ActivationKey existingKey;
		for (int i = 0; i < keys.size(); i++) {
			existingKey = keys.get(i);
			if (existingKey.getKey().equalsIgnoreCase(key)) {
				JOptionPane.showMessageDialog(this,
						MrmGuiUtils.getBundleString("Duplicate_Activation_Key"),
						MrmGuiUtils.getBundleString("Input_Error"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}
	
	private boolean isValidLicenseKey()
	{
		String key = keyLicenseTextField.getText();
		if (isEmpty(key)) {
			JOptionPane.showMessageDialog(this, " " +
					MrmGuiUtils.getBundleString("Blank_Activation_Key_Please_enter_correctly"),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (key.length() != 22 && key.length() != 24) {
			JOptionPane.showMessageDialog(this, " " +
					MrmGuiUtils.getBundleString("Invalid_Activation_Key.__Please_enter_correctly."),
					MrmGuiUtils.getBundleString("Input_Error"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		// reject a key that is already listed in the license information table
			for (LicenseKeyTableEntry entry : licenseInformationTableModel.getDataModel()) {
				if (entry.getKey().contains(key)) {
					JOptionPane.showMessageDialog(this,
							MrmGuiUtils.getBundleString("Duplicate_Activation_Key"),
							MrmGuiUtils.getBundleString("Input_Error"),
							JOptionPane.ERROR_MESSAGE);
					return false;
				}
			}
		return true;
	}
	
	private boolean validateActivationKey() {
		String keyVal = getKeyString();
		if (keyVal.length() == 24) {
			keyVal = RenratorUtil.FISDecrypt(keyVal);
		}
		byte[] decKey = ByteHex.convert(convertToHexString(keyVal));

		String decKey1 = new String(decKey);
		String decKeyEncr = decKey1 + "aZs/n4coLNw==";
		String decKeyValue = decKeyEncr;

		StringEncrypter encrypter;
		try {
			encrypter = new StringEncrypter("DES");
			decKeyValue = encrypter.decrypt(decKeyEncr);
		} catch (StringEncrypter.EncryptionException ex) {
			ex.printStackTrace();
			Debug.error(ex);
		}

		if (decKeyValue.contains("ft_")) {
			validityPeriod = 15;
			return true;
		}
		else if (decKeyValue.startsWith("ft1") ||
				decKeyValue.startsWith("ft2") ||
				decKeyValue.startsWith("ft3") ||
				decKeyValue.startsWith("ft4")
				) {

			validityPeriod = 15 * Integer.parseInt(decKeyValue.substring(2, 3));
			return true;
		}
		else {
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("The_Activation_Key_you_have_entered_is_incorrect.") + "\n" +
					MrmGuiUtils.getBundleString("Please_enter_the_correct_Activation_Key_from_the_CD."),
					MrmGuiUtils.getBundleString("Mismatch"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

	}

	private boolean validateLicenseActivationKey() {
		try
		{	
			String keyVal = getLicenseKeyString();
			if (keyVal.length() == 24) {
				keyVal = RenratorUtil.FISDecrypt(keyVal);
			}
			byte[] decKey = ByteHex.convert(convertToHexString(keyVal));

			String decKey1 = new String(decKey);
			String decKeyEncr = decKey1 + "aZs/n4coLNw==";
			String decKeyValue = decKeyEncr;

			StringEncrypter encrypter;
			try {
				encrypter = new StringEncrypter("DES");
				decKeyValue = encrypter.decrypt(decKeyEncr);
			} catch (StringEncrypter.EncryptionException ex) {
				ex.printStackTrace();
				Debug.error(ex);
			}

			if (decKeyValue.contains("ft_")) {
				validityPeriod = 15;
				return true;
			}
			else if (decKeyValue.startsWith("ft1") ||
					decKeyValue.startsWith("ft2") ||
					decKeyValue.startsWith("ft3") ||
					decKeyValue.startsWith("ft4")
					) {

				validityPeriod = 15 * Integer.parseInt(decKeyValue.substring(2, 3));
				return true;
			}
			else {
				JOptionPane.showMessageDialog(this,
						MrmGuiUtils.getBundleString("The_Activation_Key_you_have_entered_is_incorrect.") + "\n" +
						MrmGuiUtils.getBundleString("Please_enter_the_correct_Activation_Key_from_the_CD."),
						MrmGuiUtils.getBundleString("Mismatch"),
						JOptionPane.ERROR_MESSAGE);
				return false;
			}			
		}
		catch(Exception ex)
		{
			Debug.error(ex);
			JOptionPane.showMessageDialog(this,
					MrmGuiUtils.getBundleString("The_Activation_Key_you_have_entered_is_incorrect.") + "\n" +
					MrmGuiUtils.getBundleString("Please_enter_the_correct_Activation_Key_from_the_CD."),
					MrmGuiUtils.getBundleString("Mismatch"),
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	private String getKeyString()
	{
		return keyTextField.getText().toUpperCase();
	}
	
	private String getLicenseKeyString()
	{
		return keyLicenseTextField.getText().toUpperCase();
	}

	private boolean isEmpty(String s)
	{
		return ((s == null) || (s.trim().length() == 0));
	}

	private ArrayList<LicenseKeyTableEntry> getLicenseActivationKey()
	{
		String addedAt = "";

		addedAt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z").format(
				new Date());
		
		if(isValidLicenseKey())
		{
			String key = keyLicenseTextField.getText().toUpperCase();
			LicenseKeyTableEntry entry = new LicenseKeyTableEntry();
			entry.setKey(key);
			entry.setPurchasedQty("");
			entry.setUsedQty("");
			entry.setAddedTimeInHotView(addedAt.toString());
			String _serialNumStr = entry.getSerialNumber();
			if (!isEmpty(_serialNumStr) && _serialNumStr.startsWith("ft")) {
				_serialNumStr = _serialNumStr.substring(3, _serialNumStr.length());
			}
			if (!isEmpty(_serialNumStr)) {
				String typeVal = RenratorUtil.FISGetFeatureSet(key, Integer.parseInt(_serialNumStr));
				if(typeVal.equals("NODES"))
				{
					typeVal = "MANAGEMENT";
				}
				entry.setType(typeVal);
			}
			licKeyInfo.add(entry);
		}
	
		return licKeyInfo;
	}
	
	private ActivationKey getActivationKey() {
		ActivationKey key = null;
		if (isValidKey()) {
			String keyStr = keyTextField.getText().toUpperCase();
			key = new ActivationKey();
			key.setKey(keyStr);
			key.setStatus("NEW");
			key.setQty("0");
			key.setValidityPeriod(validityPeriod);
			String serialNum = key.getSerialNumber();
			if (!isEmpty(serialNum) && serialNum.startsWith("ft")) {
				serialNum = serialNum.substring(3, serialNum.length());
			}
			if (!isEmpty(serialNum)) {
				key.setType(RenratorUtil.FISGetFeatureSet(keyStr,
						Integer.parseInt(serialNum)));

			}
		}
		return key;
	}

	String convertToHexString(String input) {
		// converts each letter of the input to a hex digit character,
		// taking its offset from 'A' as the digit value
		int i, j;
		int pos = 0;
		char[] hexStrBuf = new char[input.length()];
		input.getChars(0, input.length(), hexStrBuf, 0);

		for (i = 0; i < input.length(); i++) {
			// get just the offset from alpha starting sequence
			j = ((char) input.charAt(i)) - 'A';

			// apply hex conversion formula,
			// if offset is less than 10, then just add '0'
			// else we have offset exceeding 9, so need 'A'
			// therefor, we do this exercize so that numbers > 9
			// do not interfere with alphabet
			if (j >= 10) {
				j = (j - 10) + 'A';
			}
			else {
				j = j + '0';
			}
			// put into string buffer
			hexStrBuf[pos++] = (char) j;
		}
		return new String(hexStrBuf);
	}

	private void enableUserEntry(boolean enable) {
		purchaserLabel.setEnabled(enable);
		purchaserText.setEnabled(enable);
		companyLabel.setEnabled(enable);
		companyText.setEnabled(enable);
		addressLine1Text.setEnabled(enable);
		addressLine1Label.setEnabled(enable);
		addressLine2Label.setEnabled(enable);
		addressLine2Text.setEnabled(enable);
		stateLabel.setEnabled(enable);
		stateText.setEnabled(enable);
		cityLabel.setEnabled(enable);
		cityText.setEnabled(enable);
		zipLabel.setEnabled(enable);
		zipText.setEnabled(enable);
		countryLabel.setEnabled(enable);
		countryText.setEnabled(enable);
		phoneLabel.setEnabled(enable);
		phoneText.setEnabled(enable);
		faxLabel.setEnabled(enable);
		faxText.setEnabled(enable);
		emailLabel.setEnabled(enable);
		emailText.setEnabled(enable);
		purchaseDateLabel.setEnabled(enable);
		dateCombo.setEnabled(enable);
		monthCombo.setEnabled(enable);
		yearText.setEnabled(enable);
		purchasedFromLabel.setEnabled(enable);
		purchasedFromText.setEnabled(enable);
		interestLabel.setEnabled(enable);
		interestCheck.setEnabled(enable);
		mandatoryFieldsLabel.setEnabled(enable);

	}

	private void setUserEntryVisible(boolean visible) {
		purchaserInfoPanel.setVisible(visible);
	}

	private void setEulaVisible(boolean visible) {
		eulaPanel.setVisible(visible);
		if(visible) {
			this.setPreferredSize(new Dimension(600,525));
		}else{
			this.setPreferredSize(new Dimension(600,650));
		}
	}

	private NmsResult saveInfoToFile(String date, int graceDays, String[] featuerSet) {
		NmsResult nmsResult = new NmsResult();
		try {
			if(useRmi)
				nmsResult = NmsRmiUtil.getRmiRemoteObject().generateTempLicense(date, featuerSet);
			else
				nmsResult = licenseManager.generateTempLicense(date, featuerSet);						
		} catch (RemoteException ex) {
			if ((ex.getCause().getCause() instanceof LicenseInvalidException)) {
				JOptionPane.showMessageDialog(this, ex.getCause().getCause().
						getMessage(), MrmGuiUtils.getBundleString("License_Invalid"),
						JOptionPane.ERROR_MESSAGE);
			}
			Debug.error(ex);
			return nmsResult;
		} catch (LicenseInvalidException ex) {			
			JOptionPane.showMessageDialog(this, ex.
					getMessage(), MrmGuiUtils.getBundleString("License_Invalid"),
					JOptionPane.ERROR_MESSAGE);
			try {
				licenseManager.reload();
			} catch (Exception ex2) {
				Debug.error(ex2);
			}
			return nmsResult;
		}
		if (!nmsResult.getReturnStatus()) {
			JOptionPane.showMessageDialog(this, nmsResult.getReturnMessage(),MrmGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
		} else {						
			NmsResult rResult = null;			
			try {
				if(useRmi)
					rResult = NmsRmiUtil.getRmiRemoteObject().isLicenseInfoValid();
				else
					rResult = licenseManager.isValid();				
			} catch (RemoteException ex) {
				if ((ex.getCause().getCause() instanceof LicenseInvalidException)) {
					JOptionPane.showMessageDialog(this, ex.getCause().getCause().
							getMessage(),
							MrmGuiUtils.getBundleString("License_Invalid"),
							JOptionPane.ERROR_MESSAGE);
				}
				Debug.error(ex);
				return nmsResult;				
			}
			if (rResult.getReturnStatus()) {
				try {
					if(useRmi)
						NmsRmiUtil.getRmiRemoteObject().setHvLicenseInvalid(false);						
					else
						MrmMain.getInstance().setHvLicenseInvalid(false);					
				} catch (Exception ex) {
				}
				
			}
		}
		return nmsResult;
	}

	
}
