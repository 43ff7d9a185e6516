/*
 * Authenticates a user for a DFS channel either offline, against encrypted property files kept in
 * a dfsconf directory and indexed by an encrypted master file, or online, by posting a serialized
 * DfsAuthentication to a servlet and reading back an integer code. The master file maps each
 * config file name to an end-date string. The offline checks decrypt a config file, match user
 * name and password, and test today's GMT day against its start and end dates. On success they
 * return the upper-cased node serial numbers as the NmsResult value. The master file's
 * last-modified time is used as a clock mark: passes that get through set it to now, and later
 * calls refuse to run while the clock reads earlier than it.
 */
package com.renrator.nms.util;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class AuthenticateDfsChannelImpl implements AuthenticateDfsChannel {

	/**
	 * Directory that holds the individual encrypted config files; the master file below sits
	 * beside it in the same parent directory.
	 */
	private static String authDir = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory()
			+ File.separator + "dfsconf";

	private static String authMasterFileName = System.getProperty("user.home") + File.separator
			+ NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "renratorAR.dat";

	/**
	 * Property keys looked up in each decrypted config file; all six must be present for a file to
	 * count.
	 */
	public static String DFS_CFG_ID = "ID";
	public static String DFS_CFG_USER = "Username";
	public static String DFS_CFG_PASS = "Password";
	public static String DFS_CFG_START_DATE = "ValidStartDate";
	public static String DFS_CFG_END_DATE = "ValidEndDate";
	public static String DFS_CFG_NODE_SER = "NodeSerialNos";

	/**
	 * Status codes for results; within this class only CONNECTION_EXCEPTION is set, by the online
	 * check.
	 */
	public static int USER_AUTH = 0;
	public static int USER_NOT_EXIST = 1;
	public static int PASSWORD_INVALID = 2;
	public static int USER_BLOCKED = 3;
	public static int USER_UNAUTH = 4;
	public static int UNKNOWN_PROBLEM = 5;
	public static int CONNECTION_EXCEPTION = 6;
	
	
	/**
	 * A true flag selects the variant that installs and checks the supplied packet; false scans
	 * the files already listed in the master file.
	 */
	public NmsResult authenticateDfsChannelOffline(FilePacket pkg, String uname, String passwd, boolean flag) {

		if (flag) {
			return authenticateDfsChannelOffline(pkg, uname, passwd);
		} else {
			return authenticateDfsChannelOffline(uname, passwd);
		}
	}

	/**
	 * Loops over every master entry and succeeds if any unexpired file matches the credentials, so
	 * node serials from several matching files accumulate into one list.
	 */
	public NmsResult authenticateDfsChannelOffline(String uname, String passwd) {

		BufferedReader reader = null;
		Properties authMasterProps = null;
		Properties authConfigProps = null;
		String id = null;
		String username = null;
		String password = null;
		String vSDateStr = null;
		String vEDateStr = null;
		String nodeSer = null;
		Date today = new Date();
		File authFile = null;
		String line = null;
		boolean found = false;
		NmsResult result = new NmsResult();
		ArrayList<String> nodeArrayList = new ArrayList<String>();
		DateFormat dFormat = new SimpleDateFormat("MMM-dd-yyyy");
		dFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		authMasterProps = new Properties();
		authConfigProps = new Properties();
		// Defining File Instances
		File confDir = new File(authDir);
		File authMasterFile = new File(authMasterFileName);

		// mkdir creates only the last directory level, so this relies on the user default
		// directory already existing.
		if (!confDir.exists()) {
			confDir.mkdir();
		}

		try {

			StringEncrypter encrypter = RenratorUtil.getConfigEncrypter();
			// Formatting and parsing back through the GMT day format drops the time of day, so
			// today compares as a whole day against dates parsed in the same format.
			today = dFormat.parse(dFormat.format(today));
			if (authMasterFile.exists()) {
				// Keys are config file names and values are end dates in the same MMM-dd-yyyy
				// form, which is how the packet variant writes them.
				authMasterProps = KeyStoreMgr.getInstance().decrypt(authMasterFileName);
			} else {
				result.setReturnStatus(false);
				result.setReturnMessage(NmsclGuiUtils.getBundleString("Authentication_file_not_found"));
				return result;
			}

			Date lastModified = new Date(authMasterFile.lastModified());
			// Refuses to authenticate when the current clock reads earlier than the master file's
			// last-modified time.
			if (lastModified != null && (new Date()).before(lastModified)) {
				result.setReturnStatus(false);
				result.setReturnMessage(NmsclGuiUtils.getBundleString("Invalid_date"));
				return result;
			} else {

				for (Object key : authMasterProps.keySet()) {
					String fileName = (String) key;
					String vEndDate = (String) authMasterProps.get(key);
					String firstLine = null;
					StringBuilder buff = null;
					// Skip auth config files whose validity period has ended.
					if (vEndDate != null && !vEndDate.isEmpty()) {
						// A missing or empty end date does not skip the file; only a parsed end
						// date strictly before today does.
						if (today.after(dFormat.parse(vEndDate))) {
							continue;
						}
					}
					// The master key is joined directly onto authDir to locate the config file.
					authFile = new File(authDir + File.separator + fileName);

					buff = new StringBuilder();
					reader = new BufferedReader(new FileReader(authFile));
					// Lines are concatenated without separators, so an encrypted string wrapped
					// over several lines decrypts as one value.
					while (reader.ready()) {
						line = reader.readLine();
						buff.append(line);
					}
					reader.close();
					firstLine = buff.toString();
					String decFirstLine = encrypter.decrypt(firstLine);
					authConfigProps.load(new StringReader(decFirstLine));
					id = (String) authConfigProps.get(DFS_CFG_ID);
					username = (String) authConfigProps.get(DFS_CFG_USER);
					password = (String) authConfigProps.get(DFS_CFG_PASS);
					vSDateStr = (String) authConfigProps.get(DFS_CFG_START_DATE);
					vEDateStr = (String) authConfigProps.get(DFS_CFG_END_DATE);
					nodeSer = (String) authConfigProps.get(DFS_CFG_NODE_SER);

					if (id != null && username != null && password != null && vSDateStr != null && vEDateStr != null
							&& nodeSer != null) {
						// A null uname or passwd throws here and is reported through the generic
						// handler as Unknown_problem.
						if (uname.equals(username) && passwd.equals(password)) {
							Date startDate = dFormat.parse(vSDateStr);
							Date endDate = dFormat.parse(vEDateStr);
							// The range is inclusive: a day equal to the start or end date passes,
							// because before and after are strict.
							if ((today.before(startDate)) || (today.after(endDate))) {
								continue;
							} else {
								found = true;
								// Serials are split on commas and upper-cased, so "ab12,cd34"
								// yields AB12 and CD34.
								StringTokenizer tkn = new StringTokenizer(nodeSer, ",");
								while (tkn.hasMoreElements()) {
									nodeArrayList.add(((String) tkn.nextElement()).toUpperCase());
								}
							}
						}
					}
				}
				// Reached after the whole loop completes without an exception, whether or not a
				// match was found.
				authMasterFile.setLastModified(System.currentTimeMillis());
			}
			if (found) {
				result.setReturnStatus(true);
				result.setValue(nodeArrayList);
				result.setReturnMessage(NmsclGuiUtils.getBundleString("Authentication_successful"));
				return result;
			} else {
				result.setReturnStatus(false);
				result.setReturnMessage(NmsclGuiUtils.getBundleString("Authentication_failed"));
				return result;
			}

		} catch (FileNotFoundException e) {
			Debug.error(e);
			Debug.print(NmsclGuiUtils.getBundleString("Authentication_file_not_found"));
			result.setReturnStatus(false);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Authentication_file_not_found"));
			return result;

		} catch (IOException e) {
			Debug.error(e);
			Debug.print(NmsclGuiUtils.getBundleString("Authentication_failed_reading"));
			result.setReturnStatus(false);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Authentication_failed_reading"));
			return result;
		} catch (StringEncrypter.EncryptionException ex) {
			Debug.error(ex);
			Debug.print(NmsclGuiUtils.getBundleString("Error_decrypting"));
			result.setReturnStatus(false);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Error_decrypting"));
			return result;
		} catch (ParseException ex) {
			Debug.error(ex);
			Debug.print(NmsclGuiUtils.getBundleString("Error_parsing_date"));
			result.setReturnStatus(false);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Error_parsing_date"));
			return result;
		} catch (Exception ex) {
			Debug.error(ex);
			Debug.print(NmsclGuiUtils.getBundleString("Unknown_problem"));
			result.setReturnStatus(false);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Unknown_problem"));
			return result;
		} finally {
			// Closing a BufferedReader that is already closed has no effect, so this is harmless
			// after a normal read.
			try {
				if (reader != null)
					reader.close();

			} catch (IOException ioe) {
				Debug.error(ioe);
			}
		}
	}

	/**
	 * Writes the received packet into dfsconf, decrypts it, and validates it. An id not yet
	 * recorded is registered in the master file with its end date, and the packet is copied to a
	 * file named by that id.
	 */
	public NmsResult authenticateDfsChannelOffline(FilePacket pPkg, String uname, String passwd) {

		BufferedReader reader = null;
		BufferedWriter writer = null;
		Properties authMasterProps = null;
		Properties authConfigProps = null;
		FileOutputStream fOStream = null;
		String id = null;
		String username = null;
		String password = null;
		String vSDateStr = null;
		String vEDateStr = null;
		String nodeSer = null;
		Date today = new Date();
		Date endDate = null;
		File authFile = null;
		String line = null;
		boolean flag = false;
		NmsResult result = new NmsResult();
		ArrayList<String> nodeArrayList = new ArrayList<String>();

		DateFormat dFormat = new SimpleDateFormat("MMM-dd-yyyy");
		dFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

		String pkgName = pPkg.getName();

		// fName is used only to locate the packet-named copy for deletion; the write itself goes
		// through the checked path below.
		String fName = authDir + File.separator + pkgName;
		authFile = new File(fName);

		authMasterProps = new Properties();
		authConfigProps = new Properties();
		// Defining File Instances
		File confDir = new File(authDir);
		File authMasterFile = new File(authMasterFileName);

		if (!confDir.exists()) {
			confDir.mkdir();
		}

		try {

			StringEncrypter encrypter = RenratorUtil.getConfigEncrypter();
			today = dFormat.parse(dFormat.format(today));

			if (authMasterFile.exists()) {
				// With no master file the properties stay empty, so the packet is treated as new
				// and the master file is created when it is encrypted below.
				authMasterProps = KeyStoreMgr.getInstance().decrypt(authMasterFileName);

			}

			// writing the packet contents into the already specified file
			authFile = resolveAuthDirFile(pkgName);
			// resolveAuthDirFile throws IOException for a name outside dfsconf, which reports
			// Authentication_failed_reading before anything is written.
			fOStream = new FileOutputStream(authFile);
			pPkg.writeTo(fOStream);

			StringBuilder buff = new StringBuilder();
			reader = new BufferedReader(new FileReader(authFile));

			while (reader.ready()) {
				line = reader.readLine();
				buff.append(line);

			}
			reader.close();
			String firstLine = buff.toString();
			String decFirstLine = encrypter.decrypt(firstLine);
			authConfigProps.load(new StringReader(decFirstLine));
			id = (String) authConfigProps.get(DFS_CFG_ID);
			username = (String) authConfigProps.get(DFS_CFG_USER);
			password = (String) authConfigProps.get(DFS_CFG_PASS);
			vSDateStr = (String) authConfigProps.get(DFS_CFG_START_DATE);
			vEDateStr = (String) authConfigProps.get(DFS_CFG_END_DATE);
			nodeSer = (String) authConfigProps.get(DFS_CFG_NODE_SER);

			if (!authMasterProps.contains(id)) {
				flag = true;
				FileOutputStream fos = new FileOutputStream(resolveAuthDirFile(id));
				pPkg.writeTo(fos);
				File tempFile = new File(fName);
				tempFile.delete();

			} else {
				if (!fName.equals(id)) {
					File tempFile = new File(fName);
					tempFile.delete();

				}

				// Reject if the system clock is earlier than the master file's last modification
				Date lastModified = new Date(authMasterFile.lastModified());
				if (lastModified != null && (new Date()).before(lastModified)) {
					result.setReturnStatus(false);
					result.setReturnMessage(NmsclGuiUtils.getBundleString("Invalid_date"));
					return result;
				} else {
					vEDateStr = (String) authMasterProps.get(id);
					if (vEDateStr != null && !vEDateStr.isEmpty() && today.before(dFormat.parse(vEDateStr))) {
						result.setReturnStatus(false);
						result.setReturnMessage(NmsclGuiUtils.getBundleString("Invalid_date"));
						return result;

					}
				}
			}

			// A file missing any of the six keys is rejected as Invalid_file before the
			// credentials are compared.
			if (id != null && username != null && password != null && vSDateStr != null && vEDateStr != null
					&& nodeSer != null) {
				if (uname.equals(username) && passwd.equals(password)) {
					Date startDate = dFormat.parse(vSDateStr);
					endDate = dFormat.parse(vEDateStr);
					// Start date is checked first, so a file not yet valid reports Invalid_date
					// rather than expired.
					if (today.before(startDate)) {
						result.setReturnStatus(false);
						result.setReturnMessage(NmsclGuiUtils.getBundleString("Invalid_date"));
						return result;

					} else if (today.after(endDate)) {
						result.setReturnStatus(false);
						result.setReturnMessage(NmsclGuiUtils.getBundleString("Authentication_file_expired"));
						return result;

					} else {
						StringTokenizer tkn = new StringTokenizer(nodeSer, ",");
						while (tkn.hasMoreElements()) {
							nodeArrayList.add(((String) tkn.nextElement()).toUpperCase());
						}
					}
				} else {
					result.setReturnStatus(false);
					result.setReturnMessage(NmsclGuiUtils.getBundleString("Invalid_user_password"));
					return result;
				}
			} else {
				result.setReturnStatus(false);
				result.setReturnMessage(NmsclGuiUtils.getBundleString("Invalid_file"));
				return result;
			}

			// The new file's end date is stored under its id, and the master file is re-encrypted,
			// which rewrites it and moves its modification time to now.
			if (flag) {
				// Register the new auth file's end date in the master file.
				authMasterProps.setProperty(id, dFormat.format(endDate));
				// Only the end date is recorded in the master file; start date, user and serials
				// stay in the config file itself.
				KeyStoreMgr.getInstance().encrypt(authMasterProps, authMasterFileName);
			} else {
				// Setting the last modified date of authMaster file.
				authMasterFile.setLastModified(System.currentTimeMillis());
			}
			result.setReturnStatus(true);
			result.setValue(nodeArrayList);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Authentication_successful"));
			return result;

		} catch (FileNotFoundException e) {
			Debug.error(e);
			Debug.print(NmsclGuiUtils.getBundleString("Authentication_file_not_found"));
			result.setReturnStatus(false);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Authentication_file_not_found"));
			return result;

		} catch (IOException e) {
			Debug.error(e);
			Debug.print(NmsclGuiUtils.getBundleString("Authentication_failed_reading"));
			result.setReturnStatus(false);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Authentication_failed_reading"));
			return result;
		} catch (StringEncrypter.EncryptionException ex) {
			Debug.error(ex);
			Debug.print(NmsclGuiUtils.getBundleString("Error_decrypting"));
			result.setReturnStatus(false);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Error_decrypting"));
			return result;
		} catch (ParseException ex) {
			Debug.error(ex);
			Debug.print(NmsclGuiUtils.getBundleString("Error_parsing_date"));
			result.setReturnStatus(false);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Error_parsing_date"));
			return result;
		} catch (Exception ex) {
			Debug.error(ex);
			Debug.print(NmsclGuiUtils.getBundleString("Unknown_problem"));
			result.setReturnStatus(false);
			result.setReturnMessage(NmsclGuiUtils.getBundleString("Unknown_problem"));
			return result;
		} finally {
			try {

				if (reader != null)
					reader.close();
				if (writer != null)
					writer.close();
			} catch (IOException ioe) {
				Debug.error(ioe);
			}
		}
	}

	/**
	 * Canonicalizes both the directory and the joined name, then accepts only a path strictly
	 * inside the directory. For example, "../x" resolves to the parent and "." resolves to the
	 * directory itself; both are rejected. Appending the separator before startsWith keeps a
	 * sibling such as "dfsconf2/x" from passing the prefix test.
	 */
	private static File resolveAuthDirFile(String name) throws IOException {
		File base = new File(authDir).getCanonicalFile();
		File file = new File(base, name).getCanonicalFile();
		if (file.equals(base) || !file.getPath().startsWith(base.getPath() + File.separator)) {
			throw new IOException("Invalid file name: " + name);
		}
		return file;
	}

	/**
	 * Touches the master file so its modification time becomes now; a missing file is left
	 * uncreated.
	 */
	public void modifyDfsMasterAuthFile() {

		File authMasterFile = new File(authMasterFileName);
		if (authMasterFile.exists()) {
			authMasterFile.setLastModified(System.currentTimeMillis());
		}
	}

	/**
	 * Posts the DfsAuthentication as a Java-serialized object and reads a single Integer back,
	 * returning it as the error code.
	 */
	public NmsResult authenticateDfsChannelOnline(DfsAuthentication authenticate) throws IOException {

		NmsResult result = new NmsResult();
		HttpURLConnection httpCon = null;
		DataOutputStream dos = null;
		ObjectOutputStream oos = null;
		ObjectInputStream oin = null;
		int errorCode = 0;
		String DEF_REGISTER_DOMAIN_NAME = "http://localhost:8084/firetideana";
		String registerServer = getServerURLFromConf();
		// A configured URL that is null, blank or starts with '#' falls back to the localhost
		// default; the servlet path below follows the same rule.
		DEF_REGISTER_DOMAIN_NAME = (registerServer == null || registerServer.trim().equals("") || registerServer
				.startsWith("#")) ? DEF_REGISTER_DOMAIN_NAME : registerServer;
		String DEF_VERFICATION_SERVLET_NAME = "/ValidateDfsUser.srl";
		String verificationServlet = getServletURLFromConf();
		DEF_VERFICATION_SERVLET_NAME = (verificationServlet == null || verificationServlet.trim().equals("") || verificationServlet
				.startsWith("#")) ? DEF_VERFICATION_SERVLET_NAME : verificationServlet;
		String urlName = DEF_REGISTER_DOMAIN_NAME + DEF_VERFICATION_SERVLET_NAME;

		try {
			URL url = new URL(urlName);

			// HttpURLConnection----------
			httpCon = (HttpURLConnection) url.openConnection();
			httpCon.setDoInput(true);
			httpCon.setDoOutput(true);
			httpCon.setUseCaches(false);
			httpCon.setRequestMethod("POST");
			httpCon.setRequestProperty("Connection", "Keep-Alive");
			httpCon.setRequestProperty("Content-Type", "application/octect-stream");

			// HttpServletRequest-------
			dos = new DataOutputStream(httpCon.getOutputStream());
			oos = new ObjectOutputStream(dos);
			oos.writeObject(authenticate);
			oos.flush();
			// Writing the data
			dos.flush();

		} catch (Exception e) {
			// Any failure while opening the connection or sending returns at once with
			// CONNECTION_EXCEPTION and a false status.
			Debug.error(e);
			errorCode = CONNECTION_EXCEPTION;
			result.setErrorCode(errorCode);
			result.setReturnStatus(false);
			return result;

		} finally {
			if (oos != null)
				oos.close();
			if (dos != null)
				dos.close();
		}

		try {
			// HttpServletResponse-------
			oin = new ObjectInputStream(httpCon.getInputStream());

			// A reply that is not an Integer throws ClassCastException, which the handler below
			// maps to CONNECTION_EXCEPTION.
			errorCode = (Integer) oin.readObject();
		} catch (Exception e) {
			errorCode = CONNECTION_EXCEPTION;
			result.setErrorCode(errorCode);
			result.setReturnStatus(false);
		} finally {
			if (oin != null)
				oin.close();
		}
		// The status flag reports only that the exchange ran; the server's verdict is carried in
		// the error code.
		result.setErrorCode(errorCode);
		result.setReturnStatus(true);

		return result;

	}

	/**
	 * To get the RegisterServerUrl from the conf.
	 */
	private static String getServerURLFromConf() {
		return PersistenceManager.getInstance().getNmsProperty("License_Server_URL",
				NmsclGuiUtils.getBundleString("License_Server_URL"));
	}

	/**
	 * To get the register server servlet url from the conf.
	 */
	private static String getServletURLFromConf() {
		return PersistenceManager.getInstance().getNmsProperty("Servlet_URL",
				NmsclGuiUtils.getBundleString("Servlet_URL"));
	}
}
