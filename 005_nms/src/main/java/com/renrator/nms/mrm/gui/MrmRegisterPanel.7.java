package com.renrator.nms.mrm.gui;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.license.NewLicenseManagerImpl;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.newlicmodel.LicenseUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import java.awt.Component;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class MrmRegisterPanel extends AbstractConfigPanel implements TlvConstants
{
	private LicenseManager licenseManager = null;

	private NewLicenseManagerImpl newLicMgr = null;

	/**
	 * Chooses between calls on the RMI remote object and the local license managers throughout
	 * this panel.
	 */
	private boolean useRmi = false;

	private static String company = null;

	private AvaiableNodesForLicenseTableModel selectedTableModel;

	private LicenseActivationKeyTableModel licenseInformationTableModel;

	/**
	 * These four sets keep insertion order. They feed the per-type serial lists for ML, MM, DR and
	 * NM requests.
	 */
	Set<String> managementList = new LinkedHashSet<String>();

	Set<String> mobilityList = new LinkedHashSet<String>();

	Set<String> drList = new LinkedHashSet<String>();

	Set<String> nmList = new LinkedHashSet<String>();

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

	private boolean interest = false;

	private javax.swing.JTextField addressLine1Text;

	private javax.swing.JTextField addressLine2Text;

	private javax.swing.JTextField cityText;

	private javax.swing.JTextField companyText;

	private javax.swing.JTextField countryText;

	private javax.swing.JComboBox dateCombo;

	private javax.swing.JTextField emailText;

	private javax.swing.JTextField faxText;

	private javax.swing.JCheckBox interestCheck;

	private javax.swing.JComboBox monthCombo;

	private javax.swing.JTextField phoneText;

	private javax.swing.JTextField purchasedFromText;

	private javax.swing.JTextField purchaserText;

	private javax.swing.JTextField stateText;

	private javax.swing.JTextField yearText;

	private javax.swing.JTextField zipText;

	private void saveMmInfoToFile(String tmpFileName)
	{
		NmsResult res = null;
		try
		{
			if (useRmi)
			{
				res = NmsRmiUtil.getRmiRemoteObject().generateMmTempLicense(tmpFileName);
			}
			else
			{
				res = licenseManager.generateMmTempLicense(tmpFileName);
			}
		}
		catch(RemoteException e)
		{
			// A failure from the remote call is shown to the user only when the cause's cause is a
			// LicenseInvalidException. Every other remote failure is only logged, and the method
			// returns without a dialog.
			if(e.getCause() != null && e.getCause().getCause() instanceof LicenseInvalidException)
			{
				JOptionPane.showMessageDialog(this, e.getCause().getCause().getMessage(), MrmGuiUtils.getBundleString("License_Invalid"), JOptionPane.ERROR_MESSAGE);
			}
			Debug.error(e);
			return;
		}
		catch(LicenseInvalidException e)
		{
			JOptionPane.showMessageDialog(this, e.getMessage(), MrmGuiUtils.getBundleString("License_Invalid"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		boolean retStatus = res.getReturnStatus();
		if(!retStatus)
		{
			JOptionPane.showMessageDialog(this, res.getReturnMessage(), MrmGuiUtils.getBundleString("Error"), JOptionPane.ERROR_MESSAGE);
		}
		else
		// request file generated.
		{
			// Validity is checked and licenses reloaded only after the request file was produced.
			// In local mode a failing reload is swallowed, so it never stops the method.
			NmsResult result1 = null;
			try
			{
				if (useRmi)
				{
					result1 = NmsRmiUtil.getRmiRemoteObject().isMmLicenseInfoValid();
					NmsRmiUtil.getRmiRemoteObject().reloadLicenses();
				}
				else
				{
					result1 = licenseManager.isMmValid();
					try
					{
						MrmMain.getInstance().reloadLicenses();
					}
					catch (Exception ex)
					{						
					}
				}
			}
			catch(RemoteException e)
			{
				if(e.getCause() != null && e.getCause().getCause() instanceof LicenseInvalidException)
				{
					JOptionPane.showMessageDialog(this, e.getCause().getCause().getMessage(), MrmGuiUtils.getBundleString("License_Invalid"), JOptionPane.ERROR_MESSAGE);
				}
				Debug.error(e);
				return;
			}
			if(result1.getReturnStatus())
			{
			}
		}
		
	}

	/**
	 * Copies every form field into the instance fields before validating, so they hold the entered
	 * values even when validation fails. Checks run in form order and stop at the first failure
	 * with one error dialog. Address line 2, fax and the interest box are never checked and may be
	 * blank.
	 */
	private boolean getPurchaserInfo()
	{
		purchaser = purchaserText.getText();
		// company is static, so the last value read is shared by every instance of this panel.
		company = companyText.getText();
		addressLine1 = addressLine1Text.getText();
		addressLine2 = addressLine2Text.getText();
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
		
		//	Purchaser Name can't be null
	
		if(purchaser.equals(null) || purchaser.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Purchaser_Name_cannot_be_blank.__Please_enter_the_Purchaser_Name."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		//	Company Name can't be null
		
		if(company.equals(null) || company.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Company_Name_cannot_be_blank.__Please_enter_the_Company_Name."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}

		//	Address Line 1 can't be null
		
		if(addressLine1.equals(null) || addressLine1.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this,MrmGuiUtils.getBundleString("Address_line_1_cannot_be_blank.__Please_enter_the_Address."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	City can't be null
		
		if(city.equals(null) || city.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("City_cannot_be_blank.__Please_enter_the_City."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	Zip Code can't be null
		
		if(zip.equals(null) || zip.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Zip/Postal_Code_cannot_be_blank.__Please_enter_the_Zip/Postal_Code."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	Country can't be null
		
		if(country.equals(null) || country.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Country_cannot_be_blank.__Please_enter_the_Country."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	Phone can't be null
		
		if(phone.equals(null) || phone.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Phone_Number_cannot_be_blank.__Please_enter_the_Phone_Number."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	Email can't be null
		
		if(email.equals(null) || email.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Email_Address_cannot_be_blank.__Please_enter_the_Email_Address."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		else
		{		
			//	Email pattern shall be 'chars@chars.chars'
				
			Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
			Matcher m = p.matcher(email);
			
			boolean			matchFound = m.matches();
			
			if(!matchFound)
			{
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Email_Address_entered_is_not_valid._Please_enter_a_valid_Email_Address."), MrmGuiUtils.getBundleString("Input_Error"),JOptionPane.ERROR_MESSAGE);

				return false;
            }
		}
		
		//	Purchased From can't be null
		
		if(purchasedFrom.equals(null) || purchasedFrom.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Purchased_From_field_cannot_be_blank.__Please_enter_the_Purchased_From_field."), MrmGuiUtils
			.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		
		//	Year can't be null
		
		if(year.equals(null) || year.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Year_cannot_be_blank.__Please_enter_the_Year."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

			return false;
		}
		else
		{
			Calendar cal = new GregorianCalendar();
			int curYear = cal.get(Calendar.YEAR);
			
			NmsLogManager.getLogger().info("[LICENSE]: cal = " + cal);
			NmsLogManager.getLogger().info("[LICENSE]: current year=" + curYear);
			
			//	entered year shall be >= 2004 && <= current year
			
			if( Integer.parseInt(year) >= 2004 && Integer.parseInt(year) <= curYear )				;
			else
			{
				JOptionPane.showMessageDialog(this, MrmGuiUtils.getBundleString("Invalid_Year.__Please_enter_the_current_Year_with_format_20xx."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE);

				return false;
			}
			//	check day Date with month and Year
			
			String aDate = date + "-" + month + "-" + year;
			NmsLogManager.getLogger().info("[LICENSE]: data-month-year = " + date + "-" + month + "-" + year);
			NmsLogManager.getLogger().info("[LICENSE]: current locale = " + RenratorUtil.currentLocale);
			try
			{
				// lenient parsing is turned off so that only exact dates are accepted
				SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
				// With lenient parsing a day past the month's end would roll into the next month.
				// Here it throws instead, and the catch below shows the invalid-date dialog.
				sdf.setLenient(false);
				
				java.util.Date dt = sdf.parse( aDate );
				NmsLogManager.getLogger().info("[LICENSE]: after parsing in Date = " + dt);
				NmsLogManager.getLogger().info("[LICENSE]: current time in Date: = " + cal.getTime());
				
				//	Date shall be <= current date
				
				if(dt.after(cal.getTime()))
				{
					NmsLogManager.getLogger().info("[LICENSE]: ERROR: purchase date is later than current date.");
					
					JOptionPane.showMessageDialog( this, MrmGuiUtils.getBundleString("Invalid_date.__Please_enter_a_correct_date."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE );
					
					return false;
				}
			}
			catch (Exception e)
			{
				Debug.error(e);
				JOptionPane.showMessageDialog( this, MrmGuiUtils.getBundleString("Invalid_date.__Please_enter_a_correct_date."), MrmGuiUtils.getBundleString("Input_Error"), JOptionPane.ERROR_MESSAGE );
				
				return false;
			}
		}
			return true;
	}

	/**
	 * This always uses RMI, whatever useRmi says. It returns null when the remote call fails,
	 * because the exception is only printed.
	 */
	private LicenseManager getLicenseManager() throws LicenseInvalidException
	{
		LicenseManager lm = null;
		try
		{
			lm = NmsRmiUtil.getRmiRemoteObject().getLicenseManager();
		}
		catch(Exception e)
		{
			Debug.print("ProductRegistrationPanel ::: getLicenseManager" + e);
		}
		return lm;
	}

	/**
	 * This method will populate properties which are not provided by customer.
	 */
	public static void sendDefaultProperties(License lic)
	{
		String buildVersion = "";
		try
		{
			ResourceBundle rb = ResourceBundle.getBundle("com/renrator/nms/client/BuildInfo");
			buildVersion = rb.getString("build.version");
		}
		catch(Exception e)
		{
			buildVersion = "0.0.0.0";
		}
		// The pattern uses the default locale and time zone, so the day name and zone text follow
		// the host's settings.
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z");
		String currentTime = sdf.format(new Date());
		lic.setFeature("LicenseFileVersionNo", "2.0");
		lic.setFeature("Type", "LicenseRequest");
		lic.setFeature("FileGenerationTime", currentTime);
		// A new random UUID on every call, so two requests built the same way still differ.
		lic.setFeature("FileUniqueId", UUID.randomUUID().toString());	
		
		if(buildVersion.length() > 15)		{			lic.setFeature("MgmtSoftwareVersion","0.0.0.0");		}		else		{			lic.setFeature("MgmtSoftwareVersion", buildVersion);		}
		lic.setFeature("MgmtDeviceOSVersion", System.getProperty("os.name", "not specified"));
		// If the host name cannot be resolved, MgmtDeviceName stays unset and the error is logged.
		// The features already set are kept.
		lic.setFeature("MgmtSysVolumeID", LicenseUtils.getVolumeId());		try
		{						lic.setFeature("MgmtDeviceName", InetAddress.getLocalHost().getHostName());
		}						catch(UnknownHostException ex)		{			Logger.getLogger(MrmRegisterPanel.class.getName()).log(Level.SEVERE, null, ex);		}	}

	/**
	 * Keys are compared ignoring case. An empty list gives false.
	 */
	private boolean isKeySelected(ArrayList<LicenseKeyTableEntry> setInformation, String checkKey)
	{		
		for(LicenseKeyTableEntry obj : setInformation)
		{
			if(obj.getKey().equalsIgnoreCase(checkKey))
			{
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Builds the request from the saved "License_Key_Information" properties. Only FileType is
	 * added when those properties are missing or lack Active_Num_of_Keys. Any exception is
	 * swallowed, and lic is returned with whatever was set before it.
	 */
	private License sendInfoToRenrator(License lic, boolean onlyTable)
	{
		// Each row is cast to AvailableNodesForLicenseTableEntry, so the table model must hold
		// only that type.
		ArrayList arrTable = selectedTableModel.getDataModel();

		// A TreeSet keeps the selected keys sorted and free of duplicates.
		Set<String> selectedKeys = new TreeSet<String>();

		ArrayList<LicenseKeyTableEntry> setInformation = licenseInformationTableModel.getDataModel();

		for(LicenseKeyTableEntry obj : setInformation)
		{
			if(obj.isSelected())
			{
				selectedKeys.add(obj.getKey());
			}
		}

		lic.setFeature("FileType", "LicenseRequest");
		try
		{
			String fileName = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + "License_Key_Information";
			Properties prop = getLicProps("License_Key_Information");
			if(prop != null)
			{
				Set<String> reqAddedKeyTypes = new TreeSet<String>();
				Set<String> reqKeys4ML = new TreeSet<String>();
				Set<String> reqKeys4MM = new TreeSet<String>();
				Set<String> reqKeys4DualRadio = new TreeSet<String>();
				Set<String> reqKeys4NM = new TreeSet<String>();
				Set<String> sendSerialListKeyType = new TreeSet<String>();

				String activeKeys = prop.getProperty("Active_Num_of_Keys");
				if(activeKeys != null)
				{
					for(Object object : arrTable)
					{
						AvailableNodesForLicenseTableEntry entry = (AvailableNodesForLicenseTableEntry)object;
						lic.setFeature(entry.getNodeSerialNum()+"_DeviceType",String.valueOf(entry.getDeviceType()));
					}
					// Entries are read as "Type_i" and "key_i" for i from 0 to the count minus
					// one. An index missing either property is skipped.
					int noOfKeys = Integer.parseInt(prop.getProperty("Active_Num_of_Keys"));
					for(int i = 0; i < noOfKeys; i++)
					{
						String keyType = prop.getProperty("Type_" + i);
						String key = prop.getProperty("key_" + i);
						if(keyType != null && key != null)
						{
							// An unrecognised type maps to "", which still makes this set
							// non-empty.
							reqAddedKeyTypes.add(getAddedKeyTypeList(keyType));
							//	check MANAGEMENT
							if(keyType.equals("MANAGEMENT"))
							{
								reqKeys4ML.add(key);
								// When onlyTable is true, no per-type serial lists are sent. The
								// table's serials go out as ReqDeviceListForLic instead.
								if((managementList.size() > 0) && !onlyTable)
								{
									String reqNodeListType = nodeLicTypeList(managementList, "MANAGEMENT");
									if((reqNodeListType != null) && !reqNodeListType.isEmpty())
									{
										lic.setFeature("ML_TypeReqSerialList",reqNodeListType);
										sendSerialListKeyType.add("ML");
									}
								}
							}
							//	check MOBILITY
							if(keyType.equals("MOBILITY"))
							{
								reqKeys4MM.add(key);
								if((mobilityList.size() > 0) && !onlyTable)
								{
									String reqNodeListType = nodeLicTypeList(mobilityList, "MOBILITY");
									if((reqNodeListType != null) && !reqNodeListType.isEmpty())
									{
										lic.setFeature("MM_TypeReqSerialList",reqNodeListType);
										sendSerialListKeyType.add("MM");
									}
								}
							}
							//	check DUALRADIO
							if(keyType.equals("DUALRADIO"))
							{
								reqKeys4DualRadio.add(key);
								if((drList.size() > 0) && !onlyTable)
								{
									String reqNodeListType = nodeLicTypeList(drList, "DUALRADIO");
									if((reqNodeListType != null) && !reqNodeListType.isEmpty())
									{
										lic.setFeature("DR_TypeReqSerialList",reqNodeListType);
										sendSerialListKeyType.add("DR");
									}
								}
							}
							//	check WIRELESS-N
							if(keyType.equals("WIRELESS-N"))
							{
								reqKeys4NM.add(key);
								if((nmList.size() > 0) && !onlyTable)
								{
									String reqNodeListType = nodeLicTypeList(nmList, "WIRELESS-N");
									if((reqNodeListType != null) && !reqNodeListType.isEmpty())
									{
										lic.setFeature("NM_TypeReqSerialList",reqNodeListType);
										sendSerialListKeyType.add("NM");
									}
								}
							}
						}
					}
					//	adding selected keys in license request
					if(selectedKeys.size() > 0)
					{
						reqSelectedKeyType(selectedKeys, lic);
					}
					//	adding keyType which has key against it
					if(reqAddedKeyTypes.size() > 0)
					{
						reqAddedKeyType(reqAddedKeyTypes, lic);
					}
					if(reqKeys4ML.size() > 0)
					{
						sendSelectedNodeLicInfo("ML", reqKeys4ML, lic);
					}
					if(reqKeys4MM.size() > 0)
					{
						sendSelectedNodeLicInfo("MM", reqKeys4MM, lic);
					}
					if(reqKeys4NM.size() > 0)
					{
						sendSelectedNodeLicInfo("NM", reqKeys4NM, lic);
					}
					if(reqKeys4DualRadio.size() > 0)
					{
						sendSelectedNodeLicInfo("DR", reqKeys4DualRadio, lic);
					}
					//	if selected key type is available then send their serial list
					if(sendSerialListKeyType.size() > 0)
					{
						reqKeyTypeForSerialList(sendSerialListKeyType, lic);
					}
					if(onlyTable)
					{
						lic.setFeature("ReqDeviceListForLic",getSerialsFromTable());
					}
				}
			}
		}
		catch(Exception ex)
		{
		}
		return lic;
	}

	/**
	 * Returns null when the call fails; the exception is only logged.
	 */
	private Properties getNewLicMgrServerProperties()
	{
		Properties prop = null;
		try
		{
			if(useRmi)
			{
				prop = NmsRmiUtil.getRmiRemoteObject().getPropertiesFromLicServer();
			}
			else
			{
				prop = newLicMgr.getPropertiesFromLicServer();
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
		}
		return prop;
	}

	/**
	 * Returns null when the call fails; the exception is only logged.
	 */
	private String getProcessLog()
	{
		String processLog = null;
		try
		{
			if(useRmi)
			{
				processLog = NmsRmiUtil.getRmiRemoteObject().getLicenseProcessLog();
			}
			else
			{
				processLog = NewLicenseManagerImpl.getProcessLog();
			}
		}
		catch(Exception e)
		{
			Debug.error(e);
		}
		return processLog;
	}

	/**
	 * Joins the table's serials with "@" and drops the trailing separator. For example, rows A1
	 * and B2 give "A1@B2", and an empty table gives "".
	 */
	private String getSerialsFromTable()
	{
		StringBuffer buffer = new StringBuffer();
		ArrayList arrTable = selectedTableModel.getDataModel();
		for(Object object : arrTable)
		{
			AvailableNodesForLicenseTableEntry entry = (AvailableNodesForLicenseTableEntry)object;
			buffer.append(entry.getNodeSerialNum()).append("@");
		}
		if(buffer.toString().length() > 1)
		{
			return buffer.toString().substring(0, buffer.toString().length() - 1);
		}
		return buffer.toString();
	}

	/**
	 * This method will populate properties which are provided by customer.
	 */
	public void setLicensePurchaserInfo(License lic)
	{

		// Reads the saved "Customer_Info_Request" properties. If they cannot be loaded, lic is
		// left unchanged.
		Properties prop = getLicProps("Customer_Info_Request");
		if(prop != null)
		{
			lic.setFeature("PurchaserName", prop.getProperty("PurchaserName"));
			lic.setFeature("CompanyName", prop.getProperty("CompanyName"));
			lic.setFeature("CustomerAddress", prop.getProperty("CustomerAddress"));
			lic.setFeature("CustomerState", prop.getProperty("CustomerState"));
			lic.setFeature("CustomerCity", prop.getProperty("CustomerCity"));
			lic.setFeature("CustomerZip", prop.getProperty("CustomerZip"));
			lic.setFeature("CustomerCountry", prop.getProperty("CustomerCountry"));
			lic.setFeature("CustomerPhone", prop.getProperty("CustomerPhone"));
			lic.setFeature("CustomerFax", prop.getProperty("CustomerFax"));
			lic.setFeature("CustomerEmail", prop.getProperty("CustomerEmail"));
			lic.setFeature("CustomerPurchasedDate", prop.getProperty("CustomerPurchasedDate"));
			lic.setFeature("CustomerPurchasedFrom", prop.getProperty("CustomerPurchasedFrom"));
		}
	}

	/**
	 * Maps a long key type to its two-letter code, the inverse of getLicenseType. Unknown types
	 * give "".
	 */
	private String getAddedKeyTypeList(String keyType)
	{
		String typeList = "";
		if(keyType.equals("MANAGEMENT"))
		{
			typeList = "ML";
		}
		if(keyType.equals("MOBILITY"))
		{
			typeList = "MM";
		}
		if(keyType.equals("WIRELESS-N"))
		{
			typeList = "NM";
		}
		if(keyType.equals("DUALRADIO"))
		{
			typeList = "DR";
		}
		return typeList.toString();
	}

	/**
	 * Maps a two-letter code back to the long key type. Unknown codes give "".
	 */
	private String getLicenseType(String keyType)
	{
		String typeList = "";
		if(keyType.equals("ML"))
		{
			typeList = "MANAGEMENT";
		}
		if(keyType.equals("MM"))
		{
			typeList = "MOBILITY";
		}
		if(keyType.equals("NM"))
		{
			typeList = "WIRELESS-N";
		}
		if(keyType.equals("DR"))
		{
			typeList = "DUALRADIO";
		}
		return typeList;
	}

	public void showLastMessageDialog(Component parent, Object msg, String title, int type)
	{
		JOptionPane.showMessageDialog(parent, msg, title, type);
	}
}
