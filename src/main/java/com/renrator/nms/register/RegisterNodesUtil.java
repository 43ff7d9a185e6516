/*
 * Tracks which product serials are registered, and builds, sends and stores product registration
 * requests. initSerialSet decrypts the stored registration file into the shared static serialSet,
 * which isRegistered queries and saveFileToRenratorDirec extends and re-encrypts. Online
 * registration writes an encrypted request holding company info, serials and this machine's volume
 * id, POSTs it to a configured server, decrypts the reply and merges its serials when the reply's
 * volume matches this machine. Offline registration only writes the encrypted request to a path
 * the user picks in a save dialog.
 */
package com.renrator.nms.register;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.license.LicenseNotFoundException;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.plaf.basic.BasicFileChooserUI;

public class RegisterNodesUtil {

	private static final String REG_FILE_NAME = "RegisterNodes_";

	private static final String REG_RES_FILE_NAME = "RegisterNodes_Result_";

	/**
	 * Evaluated once at class load; this encrypted file is the store that initSerialSet reads and
	 * saveFileToRenratorDirec rewrites.
	 */
	private static final String REG_FILE_PATH = PersistenceManager
			.getInstance().getRegisterDirectoryPath()
			+ File.separator + "Registered_Nodes";

	public static final String PRODUCT_REGISTRATION_REQUEST = "Product_Registration_Request";

	private static final String LINUX_OS = "linux";
	private static final String WINDOWS_OS = "windows";

	/**
	 * A TreeSet keeps serials sorted and free of duplicates, and its "[A, B]" toString form is
	 * what saveFileToRenratorDirec writes back.
	 */
	private static Set<String> serialSet = new TreeSet<String>();

	public static void initSerialSet() throws LicenseNotFoundException {

		Properties fileProps;
		try {
			serialSet.clear();
			fileProps = KeyStoreMgr.getInstance().decrypt(REG_FILE_PATH);
			String serials = fileProps.getProperty("Serials");

			for (String serialsexpiry : serials.split(",")) {
				// Each entry is expected as a serial followed by a parenthesised part, so "ABC123
				// (x)" keeps "ABC123"; an entry without "(" makes substring throw, and the catch
				// below leaves the set holding only the entries before it.
				String serialWithoutSpace = serialsexpiry.substring(0, serialsexpiry.indexOf("("));
				serialSet.add(serialWithoutSpace.trim());

			}

		} catch (Exception e) {
			Debug.print("RegisterNodesUtil ::: initSerialSet :" + e);
		}

	}
	
	/**
	 * Returns false on every path; a cancelled or failed path choice yields null or "" and nothing
	 * is written.
	 */
	public static boolean registerProductsOffline(Set<String> serials,
			String volumeId, Properties companyInfoProp)
			throws LicenseInvalidException {
		String savePath = choosePath();
		if (savePath != null && !savePath.isEmpty()) {
			saveRegisterInfoToFile(serials, savePath, volumeId, companyInfoProp);
		}

		return false;
	}

	public static boolean registerProductsOnline(Set<String> serials,
			Properties companyInfoProp) throws LicenseInvalidException,
			LicenseNotFoundException {

		if (serials.isEmpty()) {
			return false;
		}
		Properties licenseProps = null;
		// No Locale is passed here, so the month abbreviation follows the default locale, unlike
		// choosePath which fixes Locale.US.
		String fileName = REG_FILE_NAME
				+ new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss")
						.format(new Date());
		String filePath = PersistenceManager.getInstance()
				.getRegisterDirectoryPath()
				+ File.separator + fileName;
		// registerNode deletes this request file once the upload finishes, so it only exists for
		// the duration of the call.
		saveRegisterInfoToFile(serials, filePath, getVolumeId(),
				companyInfoProp);
		licenseProps = registerNode(filePath);
		// Null means the upload or reply handling failed; an empty set means the decrypted reply
		// held no properties.
		if (licenseProps == null || licenseProps.isEmpty()) {
			return false;
		}
		saveFileToRenratorDirec(licenseProps);
		return true;
	}

	private static Properties registerNode(String registrationRequestFile)
			throws LicenseNotFoundException {
		int MAX_BUFFER = 1024 * 1024;
		String s = "http://licensing.vendor.example";
		// The configured server base and servlet path each replace their default only when
		// non-blank and not starting with "#", and the request URL is base followed by path.
		String surl = getURLFromConf();
		if (surl != null && !surl.trim().equals("") && !surl.startsWith("#"))
			s = surl;
		String scmd = "/GetProdRegFile.srl";
		String stmp = getServletURLFromConf();
		if (stmp != null && !stmp.trim().equals("") && !stmp.startsWith("#"))
			scmd = stmp;
		scmd = s + scmd;
		URL url = null;
		HttpURLConnection conn;
		FileInputStream fileInputStream;
		DataOutputStream outs;
		try {
			fileInputStream = new FileInputStream(registrationRequestFile);
			url = new URL(scmd);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data");
			outs = new DataOutputStream(conn.getOutputStream());
			// The buffer is sized from the first available() count capped at 1 MiB; once
			// available() reports 0 a zero-length read returns 0 and ends the loop.
			int iread = Math.min(fileInputStream.available(), MAX_BUFFER);
			byte[] res = new byte[iread];
			iread = fileInputStream.read(res, 0, iread);
			while (iread > 0) {
				outs.write(res, 0, iread);
				iread = Math.min(fileInputStream.available(), MAX_BUFFER);
				iread = fileInputStream.read(res, 0, iread);

			}
			fileInputStream.close();
			outs.flush();
			outs.close();
		} catch (MalformedURLException Mex) {
			System.out.println("From ServletCom CLIENT REQUEST:" + Mex);
			return null;
		} catch (IOException Sex) {
			System.out.println("From ServletCom CLIENT REQUEST:" + Sex);
			return null;
		}

		String resultFileName = "";
		// The DataOutputStream writing the response to a file
		DataOutputStream respStream = null;
		// Reached only after a successful upload, because the catches above return before this
		// point.
		new File(registrationRequestFile).delete();
		try {
			byte[] res = new byte[8 * 1024];
			// Read the reply until the end of the stream
			InputStream in = conn.getInputStream();
			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy-HH-mm-ss");
			Calendar c = Calendar.getInstance();
			resultFileName = PersistenceManager.getInstance()
					.getRegisterDirectoryPath()
					+ File.separator + REG_RES_FILE_NAME + sdf.format(c.getTime());
			// The reply is saved to a timestamped result file so KeyStoreMgr can decrypt it from
			// disk; it is deleted right after decryption.
			respStream = new DataOutputStream(new FileOutputStream(resultFileName));
			int rc;
			// read returns -1 only at end of stream, so a zero-byte read does not stop the copy.
			while ((rc = in.read(res)) >= 0) {
				// so move the data from the input stream to the file
				respStream.write(res, 0, rc);
			}
			// Close the file
			respStream.close();
		} catch (Exception Ex) {
			Ex.printStackTrace();
		} finally {
			if (respStream != null) {
				try {
					respStream.close();
				} catch (Exception Ex) {
				}
			}
		}
		Properties utFile = getRegistrationInfo(resultFileName);
		new File(resultFileName).delete();
		return utFile;
	}
	
	private static String choosePath()
	{
		JFileChooser fileChooser = new JFileChooser();
		
		// set the default filename while saving the file
		SimpleDateFormat sdf = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss",
				Locale.US);
		String dateStr = sdf.format(new Date());
		// The cast reaches the UI's setFileName to preset the suggested name, and holds only while
		// the look and feel's chooser UI extends BasicFileChooserUI.
		BasicFileChooserUI bfcu = (BasicFileChooserUI) fileChooser.getUI();
		bfcu.setFileName(REG_FILE_NAME + dateStr);
		
		final JFrame frame = new JFrame();
		int opt = fileChooser.showSaveDialog(frame);

		String filePath = "";
		if (opt == JFileChooser.APPROVE_OPTION) 
		{
			File file = fileChooser.getSelectedFile();
			try 
			{
				filePath = file.getCanonicalFile().toString();
			} 
			catch (IOException e)
			{
				JOptionPane.showMessageDialog(frame, e, NmsclGuiUtils
						.getBundleString("Error")
						+ "!  "
						+ NmsclGuiUtils.getBundleString("Cannot_find_path"),
						JOptionPane.ERROR_MESSAGE);
				return null;
			}
			File duplicateFile = new File(filePath);
			// Only an explicit Cancel reopens the chooser; OK or closing the confirm box keeps the
			// path and the existing file is overwritten.
			if (duplicateFile.exists())
			{
				int ret = JOptionPane.showConfirmDialog(frame,
						NmsclGuiUtils.getBundleString(
								"Filename_Already_Exists.__Do_you_want_to_overwrite_it?"),
						NmsclGuiUtils.getBundleString("Invalid_Filename!"),
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.ERROR_MESSAGE);
				if (ret == JOptionPane.CANCEL_OPTION) {
					return choosePath();
				}
			}
		}
		// Stays "" when the user dismisses the save dialog, which registerProductsOffline treats
		// as nothing chosen.
		return filePath;
	}

	
	private static String getURLFromConf()
	{
		return MrmConfigCollection.getInstance().getMrmProperty("License_Server_URL", "");
	}
	
	private static String getServletURLFromConf()
	{
		// Without a configured servlet path the value comes from the GUI resource bundle.
		return MrmConfigCollection.getInstance().getMrmProperty("Reg_Servlet_URL",
				NmsclGuiUtils.getBundleString("Reg_Servlet_URL"));
	}
	
	
	private static void saveRegisterInfoToFile(Set<String> serials,
			String filePath, String volumeId, Properties companyInfoProp)
			throws LicenseInvalidException {
		
		Properties utFile = null;

		try 
		{
			// utFile is the caller's own Properties object, so the keys added below also appear in
			// companyInfoProp.
			utFile = companyInfoProp;
			getLicensePurchaserInfo(utFile);
			// Written in Set.toString form, for example "[A, B]".
			utFile.setProperty("Serials", serials.toString());
			utFile.setProperty("hotviewvolume", volumeId);
			// Any failure here, including encryption, is only logged, so callers cannot tell
			// whether the request file was written.
			KeyStoreMgr.getInstance().encrypt(utFile, filePath);

		} 
		catch (Exception e) 
		{
			Debug.print("RegisterNodesUtil ::: saveRegisterInfoToFile" + e);
		}
		
	}
	
	private static void getLicensePurchaserInfo(Properties fileProps)
	{
		// Fetched over RMI; a null result leaves fileProps with only the caller's keys.
		Properties licProps = getLicProps("Customer_Info_Request");
		
		if (licProps != null)
		{
			// A key missing from licProps gives null, which Properties rejects with a
			// NullPointerException that saveRegisterInfoToFile catches before encryption.
			fileProps.setProperty("Purchaser", licProps.getProperty("PurchaserName"));
			fileProps.setProperty("Company", licProps.getProperty("CompanyName"));
			fileProps.setProperty("AddressLine1", licProps.getProperty("CustomerAddress"));
			fileProps.setProperty("State", licProps.getProperty("CustomerState"));
			fileProps.setProperty("City", licProps.getProperty("CustomerCity"));
			fileProps.setProperty("Zip", licProps.getProperty("CustomerZip"));
			fileProps.setProperty("Country", licProps.getProperty("CustomerCountry"));
			fileProps.setProperty("Phone", licProps.getProperty("CustomerPhone"));
			fileProps.setProperty("Fax", licProps.getProperty("CustomerFax"));
			fileProps.setProperty("Email", licProps.getProperty("CustomerEmail"));
			fileProps.setProperty("Date", licProps.getProperty("Date"));
			fileProps.setProperty("Month", licProps.getProperty("Month"));
			fileProps.setProperty("Year", licProps.getProperty("Year"));
			fileProps.setProperty("PurchasedFrom", licProps.getProperty("CustomerPurchasedFrom"));
		}
	}
	
	private static Properties getLicProps(String requestType)
	{
		Properties prop = null;
		try 
		{
			prop = NmsRmiUtil.getRmiRemoteObject().getLicProperties(requestType);
		} 
		catch (Exception e) 
		{
			Debug.error(e);
		}
		return prop;
	}
	
	public static void saveFileToRenratorDirec(Properties licenseProps) throws LicenseNotFoundException {
		String serialsaftersave = licenseProps.getProperty("Serials");
		// The reply is merged only when it lists serials and its HotviewVolume matches this
		// machine's volume id, ignoring case.
		if ((serialsaftersave != null) && 
				(licenseProps.getProperty("HotviewVolume").equalsIgnoreCase(getVolumeId())))
		{
			String[] serialsexpiry = serialsaftersave.split(",");
			for (String serialsexpir : serialsexpiry) 
			{
				String stringSerialsexpir = serialsexpir.toString();
				// Entries go in exactly as split, so any spacing or parenthesised suffix in the
				// reply stays part of each stored serial.
				serialSet.add(stringSerialsexpir);
			}
			// Stripping the brackets from "[A, B]" gives "A, B", so the stored Serials holds every
			// known serial merged with the reply's.
			licenseProps.setProperty("Serials", serialSet.toString().substring(1,serialSet.toString().length() - 1));
			KeyStoreMgr.getInstance().encrypt(licenseProps, REG_FILE_PATH);
		}
	}

	
	private static Properties getRegistrationInfo(String resultFile) throws LicenseNotFoundException {
		Properties utFile = KeyStoreMgr.getInstance().decrypt(resultFile);
		return utFile;
	}
	
	
	public static String getVolumeId()
	{
		String sysId = "";
		String line;
		String command;
		String osName;
		osName = System.getProperty("os.name", "not specified");
		// On Linux every output line of hostid is concatenated into the id.
		if (osName.toLowerCase().contains(LINUX_OS))
		{
			Process p = null;
			try 
			{
				p = Runtime.getRuntime().exec("hostid");
				BufferedReader input = new BufferedReader(
						new InputStreamReader(p.getInputStream()));
				while ((line = input.readLine()) != null)
				{
					sysId += line;
				}
			}
			catch (Exception e)
			{
				System.out.println("Cannot get sysId -" + e.getMessage());
			}
		}

		else if (osName.toLowerCase().contains(WINDOWS_OS))
		{
			Process p = null;
			command = "cmd.exe /C vol";
			try
			{
				p = Runtime.getRuntime().exec(command);
				BufferedReader input = new BufferedReader(
						new InputStreamReader(p.getInputStream()));
				while ((line = input.readLine()) != null)
				{
					if (line.toLowerCase().contains("serial number"))
					{
						// The id is the last space-separated token of the vol output's serial
						// number line, so "Volume Serial Number is 1A2B-3C4D" gives "1A2B-3C4D".
						sysId = line.substring(line.lastIndexOf(" ") + 1);
					}
				}
			}
			catch (Exception e)
			{
				System.out.println("Cannot get sysId -" + e.getMessage());
			}
		}
		// Any other operating system, or a failed command, leaves the id as "".
		System.out.println("Executed result for sysId=" + sysId);
		return sysId;
	}

	public static boolean isRegistered(String serialCheck)
	{
		// Exact match only, and false until initSerialSet or saveFileToRenratorDirec has filled
		// the set.
		return serialSet.contains(serialCheck);
	}
}
