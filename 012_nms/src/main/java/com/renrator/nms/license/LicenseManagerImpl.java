package com.renrator.nms.license;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.util.ByteHex;
import com.renrator.nms.license.util.DateParser;
import com.renrator.nms.mail.EmailManager;
import com.renrator.nms.mail.EmailMessage;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;
import com.sun.mail.smtp.SMTPAddressFailedException;
import com.sun.mail.smtp.SMTPAddressSucceededException;
import com.sun.mail.smtp.SMTPSendFailedException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Properties;
import java.util.Vector;

import javax.mail.MessagingException;

/**
 * Manages the license file in a common place for the entire system.
 *
 * @see com.renrator.nms.license.License
 */
public class LicenseManagerImpl extends LicenseManager {
   
    /**
     * Number of milliseconds in one day
     */
    private static final int MS_A_DAY = 24 * 60 * 60 * 1000;
    
    /**
     * Name of the temporary license file
     */
    private static final String TEMP_LICENSE_FILE_NAME = "License.lic";
    
    /**
     * Name of the dummy file used for testtampering of installation
     */
    private static final String TEST_FILE_NAME = "ftConf.ftb";
    
    private static final String LINUX_OS = "linux";
    private static final String WINDOWS_OS = "windows";
    private static final String NEVER = "never";
    
    /** Extensions of files to filter from the directory */
    private static final String filterFileExt = ".lic";
    
    private static final int MIN_MATCHING_SYSTEM_PARAMS = 3;
    
    private static int licenseDays = 0;
    
    private static final int LICENSE_INVALID = -1;
    
    /** File name of the custom mail configuration */
    private static final String EMAIL_CFG_FILENAME = "/files/customFtMail.properties";
    
    /** Used for collecting valid licenses */
    private static Vector licenseVector = new Vector();
    
    /** Collection of the License signatures so that unique licenses can be enforced */
    private static Collection signatureCollection = new HashSet();
    
    /** Used for returning the execution status of methods */
    private NmsResult valid = new NmsResult(false, "", null);
    
    private static final boolean enableDebugging = (false);

    
    
    /**
     * Prints the string to logger if enable debug is on
     * @param s				String to be printed
     */
    private static void printToLog(String s)
    {
    	if (enableDebugging == true)
    	{
    		NmsLogManager.getLogger().info(s);
    	}
    }

    
    
    /**
     * Default constructor used for initialization.
     * Loads and verifies all valid license files
     */
    protected LicenseManagerImpl() throws LicenseInvalidException {
       reload();
    }

    
    /**
     * Sets the validity of the license with values according to value passed
     * 
     * @param validCode		Code for this validity status
     */
    public void setValidCode(int validCode) {
		// 1006 and 1004 are valid states, 1001 and 1003 are invalid states
		if (validCode == 1006) {
			valid.setErrorCode(1006);
			valid.setReturnStatus(true);
		} else if (validCode == 1004) {
			valid.setErrorCode(1004);
			valid.setReturnStatus(true);
		} else if (validCode == 1001) {
			valid.setErrorCode(1001);
			valid.setReturnStatus(false);
		} else if (validCode == 1003) {
			valid.setErrorCode(1003);
			valid.setReturnStatus(false);
		} else {
			valid.setReturnStatus(false);
		}
	}
    
    /* (non-Javadoc)
	 * @see com.renrator.nms.license.LicenseManager#reload()
	 */
    @Override
    public void reload() throws LicenseInvalidException {
		try {
			lic = License.newLicense("");	
			loadAndVerifyLicenses();
		} catch (LicenseNotFoundException lnfe) {
			System.out.println("Critical Error!! License not found!");
			NmsLogManager.getLogger().severe("License not found -" + lnfe.getMessage());
			setValidCode(1003);
		} catch (LicenseInvalidException lie) {
			System.out.println("License invalid -" + lie.getMessage());
			NmsLogManager.getLogger().severe("License invalid -" + lie.getMessage());
			
			
			if (!lie.getLicenseName().toString().equals("")) {
				File invalidFile = new File(lie.getLicenseName());
				if (invalidFile.delete()) {
					NmsLogManager.getLogger().info("Successfully deleted file.." + invalidFile.getName());
				} else {
					NmsLogManager.getLogger().severe("Could not delete file.." + invalidFile.getName() +"..need to delete manually");
				}
			}
			throw lie;
		} catch (GeneralSecurityException sec_e) {
			System.out.println("Security exception -" + sec_e);
		}
    }
    
    
    
    /**
     * Verifies if all the parameters specified in current system are matched with whatever is
     * specified in license file
     * 
     * @param sysParams	minimum number of parameters that have to match
     * @return	true if specified minimum number of parameters match with what is specified
     * 			in the license files
     */
    private boolean verifySysInfo(int sysParams) {
    	String str = "";
    	String sysId = "";
    	int paramCount = 0;
    	Process p;
    	BufferedReader in;
    	String osName;
    	
    	osName = System.getProperty("os.name", "not specified");
    	printToLog("Executed result for OS=" + osName);
    	if ((osName.toLowerCase().contains(LINUX_OS)) == true) {
    		p = null;
    		try {
    			p = Runtime.getRuntime().exec("hostid");
    			in = new BufferedReader(new InputStreamReader(p.getInputStream()));
    			
    			while ((str = in.readLine()) != null) {
    				sysId += str;
    			}
    		} catch (Exception ioe) {
    			NmsLogManager.getLogger().warning("Cannot get sysId -" + ioe.getMessage());
    		}
    	} else if ((osName.toLowerCase().contains(WINDOWS_OS)) == true) {
    		p = null;
    		try {
    			String[] parms = new String[]{"cmd.exe", "/C", "vol"};
    			p = Runtime.getRuntime().exec(parms);
    			in = new BufferedReader(new InputStreamReader(p.getInputStream()));
    			
    			while ((str = in.readLine()) != null) {
    				if ( (str.toLowerCase()).contains("serial number")) {
    					sysId = str;
    				}
    			}
    		} catch (Exception ioe) {
    			NmsLogManager.getLogger().warning("Cannot get sysId -" + ioe.getMessage());
    		}
    	}
    	
    	printToLog("Executed result for sysId=" + sysId);
    	if ( sysId.equals(getFeature("SysId")) == true) {
    		paramCount++;
    	}
    	
    	// check for IP address
    	try {
    		Enumeration enu = NetworkInterface.getNetworkInterfaces();
    		Enumeration enumIa = null;
    		NetworkInterface fooNetworkInterface = null;
    		InetAddress fooInetAddress = null;
    		
    		while (enu.hasMoreElements()) {
    			fooNetworkInterface = (NetworkInterface)enu.nextElement();
    			enumIa = fooNetworkInterface.getInetAddresses();
    			
    			while (enumIa.hasMoreElements()) {
    				fooInetAddress = (InetAddress)enumIa.nextElement();
    				if (getFeature("Interface" + fooInetAddress.getHostAddress()).equals(fooInetAddress.getHostAddress()) == true) {
    					paramCount++;
    				}
    				printToLog("Executed result for network interface=" + fooInetAddress.getHostAddress());
    			}
    		}
    	}
    	catch (Exception nwe) {
    		NmsLogManager.getLogger().warning("Cannot get network interface -" + nwe.getMessage());
    	}
    	
    	// check if count is equal to specified parameter
    	if (paramCount >= sysParams) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    
    
    /* (non-Javadoc)
	 * @see com.renrator.nms.license.LicenseManager#isValid()
	 */
    @Override
    public NmsResult isValid() {
    	
    	// check if license is already valid, return valid until reload() is called
    	if (valid.getReturnStatus() == true) {
    		
    		if (valid.getErrorCode() == 1004) {
    			daysLeft();
    		} else {
    			// check for license type
    			if (this.getFeature("Type").equals("licensed") && verifySysInfo(MIN_MATCHING_SYSTEM_PARAMS) == true) {
    				setValidCode(1006);
                    return valid;
    			} else {
    				
    				// permanent license does not match with whatever is listed in installation
    				daysLeft();
    			}
    		}
    	}
    	
		return valid;
	}

    
    
    /* (non-Javadoc)
     * @see com.renrator.nms.license.LicenseManager#daysLeft()
     */
    @Override
    public NmsResult daysLeft() {
		String expDate = lic.getExpiration();
		int days = 0;
		long startTime = 0;
		long currentTime = 0;
		
		if (expDate == null) {
			setValidCode(84);
			return valid;
		}
		
		if (expDate.trim().length() == 0) {
			setValidCode(84);
			return valid;
		}
		
		if ((expDate.indexOf(NEVER)) != -1) {
			setValidCode(1006);
			return valid;
		} else {
			startTime = DateParser.toUtilDate(expDate).getTime();
			currentTime = System.currentTimeMillis();
			days = (int) ( (startTime - currentTime) / MS_A_DAY) + 1;
			
			if (days < 0) {
				setValidCode(1001);
			} else {
				setValidCode(1004);
				valid.setValue("" + days);
			}
		}
		return valid;
	}

    
    
    /* (non-Javadoc)
	 * @see com.renrator.nms.license.LicenseManager#getFeature(java.lang.String)
	 */
    @Override
    public String getFeature(String name) {
		return lic.getFeature(name);
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.license.LicenseManager#setFeature(java.lang.String, java.lang.String)
	 */
	@Override
	public void setFeature(String name, String value) {
		lic.setFeature(name, value);
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.license.LicenseManager#setFeature(java.lang.String, java.lang.String, boolean)
	 */
	@Override
	public void setFeature(String name, String value, boolean overWrite) {
		lic.setFeature(name, value, overWrite);
	}
	   
	/* (non-Javadoc)
	 * @see com.renrator.nms.license.LicenseManager#generateTempLicense(java.lang.String)
	 */
    @Override
    public NmsResult generateTempLicense(String key) throws LicenseInvalidException {
    	String activationKey = null;
    	String stringDecrypted = null;
    	byte[] decDigits = null;
    	StringEncrypter enc = null;
    	String encryptIV = "aZs/n4coLNw==";
    	NmsResult returnVal = new NmsResult();

    	decDigits = ByteHex.convert(convertToHexString(key));

    	activationKey = new String(decDigits);

    	stringDecrypted = activationKey + encryptIV;

    	try {
			enc = new StringEncrypter("DES");	// instantiated using the DES algorithm
			stringDecrypted = enc.decrypt(stringDecrypted);
		} catch (StringEncrypter.EncryptionException e1) {
			Debug.error(e1);				
		}   
		if ((stringDecrypted.startsWith("ft1")) == true || (stringDecrypted.startsWith("ft2")) == true || (stringDecrypted.startsWith("ft3")) == true || (stringDecrypted.startsWith("ft4")) == true) {
			// calculate the amount of days to add to temporary license
			licenseDays = 15*Integer.parseInt(stringDecrypted.substring(2, 3));
		}
		else if ((stringDecrypted.startsWith("ft_")) == true) {
			licenseDays = 15;
		}
    	
		// check if unlicensed temp file already exists
		File licenseFile = new File(getUserRenratorDirectory() +
				File.separator + 
				Integer.toString(licenseDays) +
				"Days" +
				TEMP_LICENSE_FILE_NAME);
		
		if (licenseFile.exists()) {

			// if file exists return false
			returnVal.setReturnStatus(false);
			returnVal.setReturnMessage("Temporary license already exists");
		} else {
		
			License licenseFileTemp = License.newLicense(getUserRenratorDirectory() +
					File.separator + 
					Integer.toString(licenseDays) +
					"Days" +
					TEMP_LICENSE_FILE_NAME);
			licenseFileTemp.setFeature("ActivationKey", key);
			setFeature("ActivationKey", key);
			returnVal = exportTempLicense(licenseFileTemp, false);
		}
    	
    	return returnVal;    	
    }

    
    private String convertToHexString(String key) {
    	char[] decDigits = new char[key.length()];
    	char temp;
    	
    	key.getChars(0, key.length(), decDigits, 0);
    	int decChar = 0;
    	for( int i = 0; i < key.length(); i++) {
			temp = key.charAt(i);
			decChar = temp - 'A';
			if(decChar >= 10) {
				temp = (char)('A'+ (char)(decChar -10));
			}
			else {
				temp = (char)('0' + decChar);
			}
    		
			decDigits[i] = temp;
    	}
    	return new String(decDigits);
	}
	
    
    
    /**
	 * Gets last modified time of test file used for checking tampering of installation
	 * 
	 * @param license		License saved as the test file if that file does not exist yet
	 * @return				Last modified time of the test file
	 * @throws LicenseInvalidException	if installation tamper check files cannot be created
	 */
	public String getTestFileTime(License license) throws LicenseInvalidException {
    	String path = getUserRenratorDirectory() + File.separator + TEST_FILE_NAME;
    	URLDecoder dec;
    	File licenseFile = new File(path);
    	String returnVal = "";
    	
    	try {		// create the file if does not exist	
			if (licenseFile.exists() == false) {
				license.setLicenseFileName(licenseFile.getCanonicalPath());
				license.signData();
				license.saveLicense();
			}
		} catch (IOException ie) {
			NmsLogManager.getLogger().warning("Cannot create " + path + " " + ie.getMessage());
			throw new LicenseInvalidException("Cannot create license files. Check file permission");
		}
		try {
			dec = new URLDecoder();
			path = dec.decode(path, "UTF-8");
			returnVal = Long.toString(licenseFile.lastModified());
		} catch (UnsupportedEncodingException dee) {
			 NmsLogManager.getLogger().warning("Unsupported encoding exception for -" + path);
			 returnVal = "0";
		}
		return returnVal;
	}

    
    /**
     * Function to email the newly generted license to the specified email address as an 
     * attachment.
     * 
     * @param license					Handle to the License object which was used to generate
     * 									temporary or permanent license
     * @throws MessagingException		messaging errors
     * @throws IOException				file access errors
     */
    public void emailLicense(License license) throws MessagingException, IOException {
		
		EmailMessage	msg = null;
		String toAddress = "";
		String subject = "";
		String message = "";

		String from = "";
		String priority = "";

		String fileName = "";
		Properties confList = new Properties();
		confList.load(LicenseManager.class.getResourceAsStream(EMAIL_CFG_FILENAME));
		// load the configuration of mail
		toAddress = NmsclGuiUtils.getRebrandingString("ToAddress");
		subject = confList.getProperty("Subject");
		message = confList.getProperty("Message");
		message = message + "\n" +
				"\n Customer Name - " +
				license.getFeature("Company") +
				"\n Requestor Name - " +
				license.getFeature("Purchaser") +
				"\n Requestor Email - " +
				license.getFeature("Email") +
				"\n Requestor Phone - " +
				license.getFeature("Phone") +
				"\n";
		priority = confList.getProperty("Priority");
		
		from = license.getFeature("Email");
		String fromName = license.getFeature("Purchaser");
		
		msg = new EmailMessage(from, toAddress);

		msg.setSubject(subject);
		msg.setMessage(message);
		msg.setPriority(priority);
		msg.setFromName(fromName);
		fileName = license.getLicenseFileName();
		msg.setAttachment(fileName);

		// send mail to customer support as attachment
		EmailManager.getInstance().sendEmailMessage(msg);
	}
	
	
	/* (non-Javadoc)
	 * @see com.renrator.nms.license.LicenseManager#exportTempLicense(com.renrator.nms.license.License, boolean)
	 */
	@Override
	public NmsResult exportTempLicense(License licenseFileTemp, boolean byMail) throws LicenseInvalidException {
		NmsResult returnVal = new NmsResult();
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, licenseDays);
		String activationKey = "";
		String fileName = "";
		
		if (licenseFileTemp.getLicenseFileName().equals("")) {
			String fmt = "MMM_dd_yyyy_HH_mm_ss";
			SimpleDateFormat sdff = new SimpleDateFormat(fmt);
			String currentDate = sdff.format(new Date());
			fileName = getUserRenratorDirectory() +
			File.separator + 
			licenseFileTemp.getFeature("Company") + 
			"_RequestForPermanent_" +
			currentDate + 
			".lic";
		} else {
			fileName = licenseFileTemp.getLicenseFileName();
		}
		
        
        // generate license file 
        License ftLicenseFile = License.newLicense(fileName);
        ftLicenseFile.setFeature("Expiration", sdf.format(cal.getTime()), true);
        ftLicenseFile.setFeature("Type", "unlicensed", true);
        ftLicenseFile.setFeature("ActivationTime", Long.toString(Calendar.getInstance().getTimeInMillis()), true);
        
        ftLicenseFile.setLicensingParams(licenseFileTemp.getFeatures());
        activationKey = getFeature("ActivationKey");
        
        ftLicenseFile.setFeature("ActivationKey", activationKey, true);
        ftLicenseFile.setFeature("LocalTestFileTime", getTestFileTime(licenseFileTemp), true);
        setSystemInfo(ftLicenseFile);
        ftLicenseFile.signData();
        ftLicenseFile.saveLicense();
        licenseVector.add(ftLicenseFile);
        try {
        	reload();
        	returnVal.setReturnStatus(true);
        	if (byMail == false) {
        		FilePacket licenseFilePkt = new FilePacket(ftLicenseFile.getLicenseFileName());
            	licenseFilePkt.readIn();
            	returnVal.setValue(licenseFilePkt);
        	} else {
        		emailLicense(ftLicenseFile);
        	}
			returnVal.setReturnStatus(true);
		} catch (LicenseInvalidException lie) {
        	// delete the current file because the license file is invalid
        	NmsLogManager.getLogger().warning("Invalid license file..deleting.." + lie.getMessage() + ".." +ftLicenseFile.getLicenseFileName());
        	ftLicenseFile.delete();
        	returnVal.setReturnStatus(false);
        	returnVal.setException(lie);
        	setValidCode(1004);
        	throw lie;
        } catch (MessagingException mex) {
			Exception ex = null;
			MessagingException e = mex;
			String message = "";
			if (e instanceof SMTPSendFailedException) {
				SMTPSendFailedException sfex = (SMTPSendFailedException) e;

				message = "SMTP SEND FAILED:" + sfex.toString();
				message += "\nCommand:" + sfex.getCommand()
						+ " RetCode:" + sfex.getReturnCode();
				message += "Response:" + sfex.getMessage();
				NmsLogManager.getLogger().severe(message);
			}
			if (e instanceof MessagingException) {
				message = e.getMessage();
				NmsLogManager.getLogger().severe(message);
			}
			while ((ex = e.getNextException()) != null
					&& ex instanceof MessagingException) {
				e = (MessagingException) ex;
				if (e instanceof SMTPAddressFailedException) {
					SMTPAddressFailedException sfe = (SMTPAddressFailedException) e;
					message = "ADDRESS FAILED:" + sfe.toString();
					message += "Address:" + sfe.getAddress();
					message += "\nCommand:" + sfe.getCommand()
							+ " RetCode:" + sfe.getReturnCode();
					message += "Response:" + sfe.getMessage();
					NmsLogManager.getLogger().severe(message);
				} else if (e instanceof SMTPAddressSucceededException) {
					SMTPAddressSucceededException sfe = (SMTPAddressSucceededException) e;
					message = "ADDRESS SUCCEEDED:" + sfe.toString();
					message += "Address:" + sfe.getAddress();
					message += "\nCommand:" + sfe.getCommand()
							+ " RetCode:" + sfe.getReturnCode();
					message += "Response:" + sfe.getMessage();
					NmsLogManager.getLogger().severe(message);
				}
			}
        	returnVal.setReturnStatus(false);
        	returnVal.setReturnMessage(message);
        	returnVal.setException(e);
        } catch (IOException ioe) {
        	NmsLogManager.getLogger().severe(ioe);
        	returnVal.setReturnMessage("IOException while reading custom email message -" + ioe.toString());
        }
        return returnVal;
    }

    
    
    
    /**
     * Prepares the license file with specific system parameters
     * 
     * @param  license	License file to be prepared
     */
    private void setSystemInfo(License license) {
    	String str = "";
    	String sysId = "";
    	Process p;
    	BufferedReader in;
    	String osName;
    	
    	osName = System.getProperty("os.name", "not specified");
    	license.setFeature("OsName", osName);
    	if ((osName.toLowerCase().contains(LINUX_OS)) == true) {
    		p = null;
    		try {
				p = Runtime.getRuntime().exec("hostid");
				in = new BufferedReader(new InputStreamReader(p.getInputStream()));
				
				while ((str = in.readLine()) != null) {
					sysId += str;
				}
			} catch (Exception ioe) {
				// the system id is left as read so far
			}
    	} else if ((osName.toLowerCase().contains(WINDOWS_OS)) == true) {
    		p = null;
    		try {
    			String[] parms = new String[]{"cmd.exe", "/C", "vol"};
    			p = Runtime.getRuntime().exec(parms);
				in = new BufferedReader(new InputStreamReader(p.getInputStream()));
				
				while ((str = in.readLine()) != null) {
					if ( (str.toLowerCase()).contains("serial number")) {
						sysId = str;
					}
				}
				NmsLogManager.getLogger().info("executed result for sysId=" + sysId);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	license.setFeature("SysId", sysId);
    	// check for IP address
    	try {
    		Enumeration enu = NetworkInterface.getNetworkInterfaces();
    		Enumeration enumIa = null;
    		NetworkInterface fooNI = null;
    		InetAddress fooI = null;
    		int i = 0;
    		
    		while (enu.hasMoreElements()) {
    			fooNI = (NetworkInterface)enu.nextElement();
    			enumIa = fooNI.getInetAddresses();
    			
    			while (enumIa.hasMoreElements()) {
    				fooI = (InetAddress)enumIa.nextElement();
    				license.setFeature("Interface" + fooI.getHostAddress(), fooI.getHostAddress());
    			}
    			i++;
    		}
    	} catch (Exception e) {
    		Debug.error(e);
    	}
    }
    
    
    
    /* (non-Javadoc)
	 * @see com.renrator.nms.license.LicenseManager#applyPermanentLicense(com.renrator.nms.rmi.FilePacket)
	 */
    @Override
    public NmsResult applyPermanentLicense(FilePacket license) throws LicenseInvalidException {
    	String filePath = "";
    	NmsResult status = new NmsResult(false, "", null);
    	
    	filePath = getUserRenratorDirectory() + File.separator + license.getName();
    	File licFile = new File(filePath);
    	if (!isInDirectory(licFile, getUserRenratorDirectory())) {
    		throw new LicenseInvalidException("Invalid license file name " + license.getName() + ". Could not add this license file.");
    	}
    	if (licFile.exists()) {
    		// new permanent license with same name not allowed
    		setValidCode(1004);
    		throw new LicenseInvalidException("Another license exists with the same name. Could not add this license file.");
    	}
    	
    	try {
			license.writeTo(new FileOutputStream(filePath));
			reload();
			License licFile1 = License.newLicense(filePath);
			if(licFile1.loadAndVerify() == true) {
			       if (licFile1.getFeature("Type").equals("licensed")){
			    	       status.setReturnStatus(true);
				} else {
					status.setReturnStatus(false);
				}
			}
			return status;
		} catch (FileNotFoundException fnfe) {
			setValidCode(1003);
			throw new LicenseInvalidException(fnfe.getMessage());
		} catch (LicenseInvalidException lie) {
			// delete the file, because this is not a valid file
			if (licFile.delete()) {
				NmsLogManager.getLogger().info("Successfully deleted file.." + licFile.getName());
				reload();
				throw lie;
			} else {
				NmsLogManager.getLogger().severe("Could not delete file.." + filePath +"..need to delete manually");
				setValidCode(1004);
				LicenseInvalidException lie1 = new LicenseInvalidException(lie.getMessage() + "\nCannot delete invalid file " + licFile.getAbsolutePath() +". Possible permission problem.\nNeed to delete manually for normal operation.");
				this.setFeature("Type", "unlicensed");
				throw lie1;
			}
		} catch (Exception e) {
			// delete the file, because this is not a valid file
			if (licFile.delete()) {
				NmsLogManager.getLogger().info("Successfully deleted file.." + licFile.getName());
			} else {
				NmsLogManager.getLogger().severe("Could not delete file.." + licFile.getName() +"..need to delete manually");
			}
			setValidCode(LICENSE_INVALID);
			throw new LicenseInvalidException(e.getMessage());
		}
    }

    
    
    /* (non-Javadoc)
	 * @see com.renrator.nms.license.LicenseManager#setFeatures(java.util.Properties, boolean)
	 */
    @Override
    public void setFeatures(Properties property, boolean overWriteExisting) {
    	
    	Enumeration prop = property.keys();
    	String temp = "";
    	if (overWriteExisting == true) {
    		lic.doClear();
    	}
    	
    	while (prop.hasMoreElements()) {
    		temp = prop.nextElement().toString();
    		lic.setFeature(temp, property.getProperty(temp));
    	}
    }

    
    
    /**
     * Checks whether the specified file lies within the specified directory
     * 
     * @param file		File to be checked
     * @param dir		Path of the directory
     * @return			true if the file resolves to a location inside the directory
     */
    private boolean isInDirectory(File file, String dir) {
    	try {
    		String base = new File(dir).getCanonicalPath() + File.separator;
    		return file.getCanonicalPath().startsWith(base);
    	} catch (IOException ioe) {
    		return false;
    	}
    }
    
    
    
    /**
     * Gets the path of the .renrator directory from user's home directory.
     * Creates the directory if the directory does not exist
     * 
     * @return		Full string path of the renrator directory
     */
    private String getUserRenratorDirectory() {
    	String userHome = System.getProperty("user.home") + File.separator + ".renrator";
    	File hh = new File(userHome);
    	
    	if (!hh.exists()) {
    		Debug.print("Creating directory " + hh.getPath());
    		hh.mkdir();
    	}
    	
    	return userHome;
    }
    
    
    
    /**
     * Checks for duplicates in licensefiles on the system by taking the signature of each license file.
     * 
     * @param signature		Signature of the current file
     * @return				true if no duplicate signature exists
     * 						false if another file with same signatire is found
     */
    private boolean checkForDuplicateSignature(String signature) {
    	if ((signatureCollection.contains(signature)) == true) {
    		return false;
    	}
    	signatureCollection.add(signature.toString());
    	return true;
    }
    
    
    
    /**
     * Checks for tampering of the installation based on the current license being tested.
     * 
     * @param testFileCurrent		String representing the test file parameter in current
     * 								license file.
     * @return						true if no tampering is detected
     * 								false if specified parameter does not match with each 
     * 								license file
     */
    private boolean checkForTestFileTime(String testFileCurrent) {
    	
    	// check if feature param is null - ignore && empty
    	if (testFileCurrent == null) {
    		return false;
    	}
    	if (testFileCurrent.equals("")) {
    		return false;
    	}
    	
    	long licenseFileTime = Long.parseLong(testFileCurrent);
    	long installationFileTime = 0;
    	
    	String path = getUserRenratorDirectory() + File.separator + TEST_FILE_NAME;
    	
    	URLDecoder dec;
    	
    	try {
			dec = new URLDecoder();
			path = dec.decode(path, "UTF-8");
			installationFileTime = (new File(path)).lastModified();
    	} catch (UnsupportedEncodingException ie) {
			 NmsLogManager.getLogger().warning("Unsupported encoding exception for -" + path);
	}
    	
    	if (licenseFileTime == installationFileTime) {
    		return true;
    	}
    	return false;
    }
    
    
    /**
     * Checks if the customer information of two specified license objects are same or not
     * 
     * @param licenseObj		First license object to be checked
     * @param newObj			Second license object to be checked
     * @return					true if the license info is same in both specified objects
     * 							false if the license info mismatches with each license object
     */
    private boolean checkCustomerInfo(License licenseObj, License newObj) {
    	// check for individual parameters
    	if ( (licenseObj.getFeature("Purchaser").equals(newObj.getFeature("Purchaser"))) == false) {
    		return false;
    	}
    	if ( (licenseObj.getFeature("Company").equals(newObj.getFeature("Company"))) == false) {
    		return false;
    	}
    	if ( (licenseObj.getFeature("AddressLine1").equals(newObj.getFeature("AddressLine1"))) == false) {
    		return false;
    	}
    	if ( (licenseObj.getFeature("AddressLine2").equals(newObj.getFeature("AddressLine2"))) == false) {
    		return false;
    	}
    	if ( (licenseObj.getFeature("State").equals(newObj.getFeature("State"))) == false) {
    		return false;
    	}
    	if ( (licenseObj.getFeature("City").equals(newObj.getFeature("City"))) == false) {
    		return false;
    	}
    	if ( (licenseObj.getFeature("Zip").equals(newObj.getFeature("Zip"))) == false) {
    		return false;
    	}
    	if ( (licenseObj.getFeature("Country").equals(newObj.getFeature("Country"))) == false) {
    		return false;
    	}
    	if ( (licenseObj.getFeature("Phone").equals(newObj.getFeature("Phone"))) == false) {
    		return false;
    	}
    	if ( (licenseObj.getFeature("Fax").equals(newObj.getFeature("Fax"))) == false) {
    		return false;
    	}
    	if ( (licenseObj.getFeature("Email").equals(newObj.getFeature("Email"))) == false) {
    		return false;
    	}
    	
    	return true;
    }
    
    
    /**
     * Checks if each permanent license vector element contains customer info which is same as that of
     * the customer info in temporary license. Use this after verification of all licenses.
     * 
     * @return	true if no mismatch is found in customer info of all license files
     * 			false if the customer info mismatches in the license files
     */
    private boolean checkCustomerValidity() {
    	int counter = licenseVector.size();
    	boolean status = false;
    	License tempLicenseObj, licenseObj;
    	
    	// get a permanent license object
    	for (int i = 0; i < counter; ++i) {
    		tempLicenseObj = (License)licenseVector.get(i);
    		if (tempLicenseObj.getFeature("Type").equals("licensed") == true) {
    			
    			// compare this license object with each of the temporary licenses
    			for (int j = 0; j < counter; ++j) {
    				licenseObj = (License)licenseVector.get(j);
    	    		if (licenseObj.getFeature("Type").equals("unlicensed") == true) {
    	    			
    	    			// call routine to compare
    	    			status = checkCustomerInfo(tempLicenseObj, licenseObj);
    	    			if (status == true) {
    	    				return true;
    	    			}
    	    		}
    			}
    		}
    	}
    	return false;
    }
    
    
    
    /**
     * Loads and verifies all valid license files
     */
    private void loadAndVerifyLicenses() throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException 
    {
            Filter f = new Filter(filterFileExt);
            String files[] = (new File(getUserRenratorDirectory())).list(f);

            
            String activationTime = "";
            String path = "";
            boolean status = true;
            valid.setErrorCode(1004);
            int sumQuantity = 0;
            String temptime = "";
            int licCounter = 0;
            boolean permanentPresent = false;
            String expiration = "";
            String actTime = "";
            String actKey = "";
            License licFile = null;
            
            if (files.length == 0) {
                    throw new LicenseNotFoundException();
            }

            signatureCollection.clear();
            licenseVector.clear();
            lic.doClear();
            for(int j =0; j < files.length; j++) {
                    try {
                            path = getUserRenratorDirectory() + File.separator + files[j];
                            printToLog("Scanning license file-" + path);
                            licFile = License.newLicense(path);
                            if ((licFile.loadAndVerify()) == true) {
                            	
                            	// set the validity for only valid files
                            	licenseVector.add(licFile);
                            	
            		               if (licFile.getFeature("Type").equals("licensed")) {
            		            	   
            		                   printToLog(path + " is licensed");
    		                           if (checkForDuplicateSignature(licFile.getFeature("Signature")) == false) {
    		                        	   throw new LicenseInvalidException("Duplicate licenses found", path);
    		                           }
    		                           if (checkForTestFileTime(licFile.getFeature("LocalTestFileTime")) == false) {
    		                        	   throw new LicenseInvalidException("Tampering detected with the installation", path);
    		                           }
    		                           setFeatures(licFile.getFeatures(), false);
    		                           sumQuantity += Integer.parseInt(licFile.getFeature("Quantity"));
    		                           setFeature("Quantity", Integer.toString(sumQuantity), true);

    		                           permanentPresent = true;
            		               } else {
            		            	   
            		            	   printToLog(path + " is temp licensed");
            		                   
            		                   // store the expiration and activation times
            		            	   if (licFile.getFeature("Purchaser") == null) {
            		                        printToLog(path + " is the initial file");
            		            		   expiration = licFile.getFeature("Expiration");
            		            		   printToLog("License: Got temp expiration " + licFile.getFeature("Expiration"));
            		            		   actTime = licFile.getFeature("ActivationTime");
            		            		   printToLog("License: Got temp activation " + licFile.getFeature("ActivationTime"));
            		            		   actKey = licFile.getFeature("ActivationKey");
            		            		   printToLog("License: Got activation key " + licFile.getFeature("ActivationKey"));
            		            	   }
            		               }
                            } else {
                                    throw new LicenseInvalidException("Signatures does not match for " + path, path);
                            }                
                } catch (LicenseInvalidException lie) {
                	// if the file has no license data, no need to set invalid
                	
                        if (!lie.getLicenseName().toString().equals("")) {
                                File invalidFile = new File(lie.getLicenseName());
                                if (invalidFile.delete()) {
                                        NmsLogManager.getLogger().info("Successfully deleted file.." + invalidFile.getName());
                                } else {
                                        NmsLogManager.getLogger().severe("Could not delete file.." + invalidFile.getName() +"..need to delete manually");
                                }
                        }
                }
            }
            
	            printToLog("&&&&&&&&& License: Got temp activation " + actTime + " expiration " + expiration +
            		" activationkey " + actKey);
            if (actTime.equals("") == true ||  expiration.equals("") == true || actKey.equals("") == true) {
            	setValidCode(LICENSE_INVALID);
            	throw new LicenseInvalidException("Some licenses are missing");
            }
            if (permanentPresent == false && expiration == null) {
            	setValidCode(LICENSE_INVALID);
            	throw new LicenseInvalidException("No valid licenses found");
            }
            
            if (permanentPresent == true && checkCustomerValidity() == false) {
            	setValidCode(1004);
            	throw new LicenseInvalidException("Customer information in License file could not be verified.");
            }
            
            // if temporary licenses are valid
            // check if current time is greater than activation time
            // and check if expiration time is less than access time
            if (permanentPresent == false) {
	            if (status == true) {
	                    long time = Calendar.getInstance().getTimeInMillis();
	                    long acttime = 0;
	                    acttime = Long.parseLong(actTime);

	                    if (DateParser.toUtilDate(expiration).getTime() <= time || time <= acttime) {
	                    	status = false;
	                    	valid.setErrorCode(1001);
	                    }
	                    // set all parameters of this file
	                    setFeatures(((License) licenseVector.get(files.length - 1)).getFeatures(), false);
	                    setFeature("Expiration", expiration, true);
	            }
            }
            // set all temp parameters
            // check ActKey
            if (actKey.equals("") == false) {
            }
            setFeature("ActivationKey", actKey, true);
            valid.setReturnStatus(status);
    }

    
    
    /**
     * Filter used to check for .lic files.
     */
    private class Filter implements FilenameFilter
    {
            protected String pattern;

            public Filter(String pat) 
            {
                    pattern = pat;
            }

            public boolean accept(File dir, String name) 
            {
                    return name.toLowerCase().endsWith(pattern.toLowerCase());
            }  
    }        
    
}
