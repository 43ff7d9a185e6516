package com.renrator.nms.mrm.gui;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.report.WebLicenseDetails;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Util class which calls the Permanent license controller by passing the file
 * object of the temporary license file and returns the file object of the
 * permanent license file.
 */
public class PermanentLicenseUtil {

	/**
	 * The directory where all logs are written
	 */
	private static String renratorLogsDirectory = System.getProperty("user.home") + File.separator 
	+ NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs" + File.separator;
	
	/**
	 * Contacts the Permanent License Generation Servlet
	 * 
	 * @param fileObject
	 *            The file object of the Temporary License
	 * @return File The File Object of the Permanent License,
	 * @throws Exception
	 */
	public static File getPermanentLicense(File fileObject) throws Exception {

		HttpURLConnection conn = null;
		InputStream inStream = null;
		DataOutputStream outStream = null;
		int bufferSize = 1024 * 1024;

		// Getting the license server URL from config file.
		String License_Server_URL = "http://licensing.example";
		String url = getURLFromConf();
		if ((url != null) && !(url.trim().equals("")) && !(url.startsWith("#"))) {
			License_Server_URL = url;
		}
		// Getting the servlet URL from config file.
		String SERVLET_URL = "/GetFile.srl";
		String servletURL = getServletURLFromConf();
		if ((servletURL != null) && !(servletURL.trim().equals(""))
				&& !(servletURL.startsWith("#"))) {
			SERVLET_URL = servletURL;
		}

		String servletUrl = License_Server_URL + SERVLET_URL;

		try {

			// file input stream connected to the above file used for upload
			inStream = new FileInputStream(fileObject);

			// URL Connection to the servlet
			conn = (HttpURLConnection) (new URL(servletUrl)).openConnection();

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data");

			outStream = new DataOutputStream(conn.getOutputStream());

			// Writing the byte stream to the URL connection for Servlet
			int bytesAvailable = Math.min(inStream.available(), bufferSize);
			byte[] buffer = new byte[bytesAvailable];
			int bytesRead = inStream.read(buffer, 0, bytesAvailable);
			while (bytesRead > 0) {
				outStream.write(buffer, 0, bytesAvailable);
				bytesAvailable = Math.min(inStream.available(), bufferSize);
				bytesRead = inStream.read(buffer, 0, bytesAvailable);
			}

			// close streams
			inStream.close();
			outStream.flush();
			outStream.close();

		} catch (MalformedURLException ex) {
			System.out.println("From ServletCom CLIENT REQUEST:" + ex);
		} catch (IOException ioe) {
			System.out.println("From ServletCom CLIENT REQUEST:" + ioe);
		}

		DataOutputStream outStream2 = null;
		String permFileLocation = "";

		try {
			// Get a reference to the input stream - connection to the servlet
			inStream = null;
			inStream = conn.getInputStream();

			byte[] buffer = new byte[8192];
			int validBytesRead;

			SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy-HH-mm-ss");
			Calendar calender = Calendar.getInstance();

			// Complete path of permanent license file along with its name.
			permFileLocation = renratorLogsDirectory
			+ "FTLS"
			+ "_Permanent_"
			+ dateFormat.format(calender.getTime())
			+ ".lic";

			
			// Creating the permanent license file
			outStream2 = new DataOutputStream(new FileOutputStream(
					permFileLocation));

			// Read the bytes sent by the servelt and write them to the
			// plicense file
			while ((validBytesRead = inStream.read(buffer)) >= 0) {
				outStream2.write(buffer, 0, validBytesRead);
			}

			outStream2.close();
		} catch (Exception f) {
			// If any error occurs print it
			f.printStackTrace();
		}
		return new File(permFileLocation);
	}

	/** Test Method
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		File inFile = new File("c:\\input.lic");
		File outFile = getPermanentLicense(inFile);
		System.out.println(outFile);
	}
	
	/** @return License Server URL from the configuration */
	private static String getURLFromConf() {

		String license = "";
		MrmConfigCollection mcc = MrmConfigCollection.getInstance();
		license = mcc.getMrmProperty("License_Server_URL", (NmsclGuiUtils.getBundleString("License_Server_URL")));
		return license;
	}

	/** @return Servlet URL from the configuration */
	private static String getServletURLFromConf() {

		String servletURL = "";
		MrmConfigCollection mcc = MrmConfigCollection.getInstance();
		servletURL = mcc.getMrmProperty("Servlet_URL",(MrmGuiUtils.getBundleString("Servlet_URL")));
		return servletURL;
	}

	
	/**
	 * Method to grab activation details for the Analytics data
	 * @param activationList 
	 * @return
	 */
	public static Map<String, Map<String, Object>> grabActivationDetailsForAnalytics(ArrayList<ActivationKey> activationList) {

		Map<String, Map<String, Object> > grabbedActivationList = new HashMap<String,  Map<String,Object>>();
		for (ActivationKey act : activationList) {
			
			Map<String, Object> entry = new HashMap<String, Object>();
			entry.put(WebLicenseDetails.ACTVATION_KEY, act.getKey());
			entry.put(WebLicenseDetails.ACTVATION_STATUS, act.getStatus());
			entry.put(WebLicenseDetails.ACTVATION_KEY_TYPE, WebLicenseDetails.getLicenseTypeIdForAnalytics(act.getType()));
			entry.put(WebLicenseDetails.ACTVATION_KEY_T_O_REQ, act.getDateString());
			entry.put(WebLicenseDetails.ACTVATION_KEY_QTY, act.getQty());
			entry.put(WebLicenseDetails.ACTVATION_KEY_T_O_GEN, act.getTimeOfGeneration());
			entry.put(WebLicenseDetails.ACTVATION_KEY_VALIDITY, act.getValidityPeriod());
			
			grabbedActivationList.put(act.getKey(), entry);
		}
		
		return grabbedActivationList;
	}
}
