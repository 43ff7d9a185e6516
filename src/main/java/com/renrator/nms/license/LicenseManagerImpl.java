/*
 * Reads every license file in a per-user directory, checks each one's signature, host identity and
 * test-file time, and merges the results into the inherited lic and activeKeys objects and into
 * the shared valid, mmValid and verified results. reload is the entry point: it may first extract
 * a bundled archive, then resets lic and activeKeys and runs loadAndVerifyLicenses, which deletes
 * files that fail and fills the per-key serial maps from encrypted store files. isValid and
 * isMmValid later refine the stored codes through daysLeft and mmDaysLeft. The generate, export,
 * apply, add, remove and import methods write signed files to disk and then call reload, so memory
 * is rebuilt from the files. The test file's modification time is recorded in licensed files as
 * LocalTestFileTime and is restored with setLastModified after every encrypted write.
 */
package com.renrator.nms.license;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.filedb.RecordReader;
import com.renrator.nms.filedb.RecordWriter;
import com.renrator.nms.filedb.RecordsFile;
import com.renrator.nms.filedb.RecordsFileException;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.util.ByteHex;
import com.renrator.nms.license.util.DateParser;
import com.renrator.nms.mail.EmailManager;
import com.renrator.nms.mail.EmailMessage;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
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
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLDecoder;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.UUID;
import java.util.Vector;

import javax.mail.MessagingException;

/**
 * Loads, verifies and generates the license files kept in the user's
 * Renrator directory, and keeps the licensed hotport lists.
 */
public class LicenseManagerImpl extends LicenseManager {

	/**
	 * Milliseconds in one day (86,400,000); daysLeft and mmDaysLeft use it as an integer divisor,
	 * so partial days are truncated toward zero.
	 */
	private static final int MS_A_DAY = 24 * 60 * 60 * 1000;
	/**
	 * Suffix of temporary license files, which are named "<days>Days" plus this name, for example
	 * "30DaysLicense.lic"; because the name ends in .lic, the directory scan picks these files up.
	 */
	private static final String TEMP_LICENSE_FILE_NAME = "License.lic";

	/**
	 * Encrypted file holding the map of LicenseInfo by license key. Its modification time is the
	 * reference value that licensed files must record exactly, and reload treats a missing file as
	 * the cue to extract the bundled archive.
	 */
	private static final String TEST_FILE_NAME = "ftConf.ftb";

	/**
	 * Record file, opened through RecordsFile, that keeps one encrypted LicenseInfo record per
	 * license key next to the test file.
	 */
	private static final String NEW_LICENSE_FILE_NAME = "ftHotView.ftb";
	/**
	 * Compared as substrings of the lower-cased os.name property to choose between the hostid
	 * command and the Windows vol command.
	 */
	private static final String LINUX_OS = "linux";
	private static final String WINDOWS_OS = "windows";
	/**
	 * An expiration value containing this substring anywhere is treated as non-expiring by
	 * daysLeft and mmDaysLeft.
	 */
	private static final String NEVER = "never";

	/**
	 * Only directory entries ending with this extension, compared case-insensitively by Filter,
	 * are scanned as license files.
	 */
	private static final String filterFileExt = ".lic";
	/**
	 * Smallest number of host identifiers (host id, MAC or IP entries) that must match for a
	 * license to count as bound to this machine.
	 */
	private static final int MIN_MATCHING_SYSTEM_PARAMS = 1;
	/**
	 * Day counts decoded from the last activation key; they are static and exportTempLicense reads
	 * them, so a generate call and the export it triggers share this value across all instances.
	 */
	private static int licenseDays = 0;
	private static int mmLicenseDays = 0;

	/**
	 * Not one of the codes setValidCode maps, so passing it only sets the return status to false
	 * and leaves the previous error code in place.
	 */
	private transient static final int LICENSE_INVALID = -1;
	/**
	 * Classpath resource whose Subject, Message and Priority properties make up the outgoing
	 * license mails.
	 */
	private transient static final String EMAIL_CFG_FILENAME = "/files/customFtMail.properties";

	/**
	 * Every license file that passed its signature check during the last scan, in directory
	 * listing order; loadAndVerifyLicenses clears it at the start and reads its last element for
	 * trial-only installs.
	 */
	private static Vector<License> licenseVector = new Vector<License>();

	/**
	 * Signatures of licensed files seen during the current scan; cleared at each scan so that a
	 * second file with the same signature is rejected as a duplicate.
	 */
	private static Collection signatureCollection = new HashSet();

	/**
	 * Shared result for the main license: its return status says usable or not, and its error code
	 * carries the reason set through setValidCode.
	 */
	private NmsResult valid = new NmsResult(false, "", null);

	/**
	 * Shared result for the mobility license, driven by setMmValidCode and mmDaysLeft in the same
	 * way valid is driven for the main license.
	 */
	private NmsResult mmValid = new NmsResult(false, "", null);

	/**
	 * Result of the last host-identity check; every verifySysInfo variant overwrites it and sets
	 * error code 1023 when the check fails.
	 */
	private NmsResult verified = new NmsResult(false, "", null);

	/**
	 * Gates printToLog; being a compile-time constant true, every call is printed through Debug.
	 */
	private static final boolean enableDebugging = true;

	/**
	 * Signed file listing activation keys; its name does not end in .lic, so the scan skips it and
	 * it is read separately through loadActiveKeys.
	 */
	private static final String ACTIVE_KEYS_FILENAME = "ACTIVATIONS.KEYS";

	/**
	 * Encrypted Properties holding this host's identifiers plus a License_Identifier UUID, managed
	 * by getSystemId.
	 */
	private static final String SYSTEM_ID_FILENAME = "system.ft";

	/**
	 * Size handed to RecordsFile when the record file is created for the first time.
	 */
	private transient static final int MAX_MAP_SIZE = 256;

	/**
	 * Lazily opened handle to the record file, cached by getFileObj and reused by every record
	 * operation.
	 */
	private transient RecordsFile fileObj = null;

	/**
	 * Prefixes each message with "[Lic]" so license traces can be filtered in the debug output.
	 */
	private static void printToLog(String text) {
		if (enableDebugging) {
			Debug.print("[Lic] " + text);
		}
	}

	/**
	 * Construction runs a full reload, so an invalid license set makes the constructor throw,
	 * while a missing license only leaves valid with code 1003 and status false.
	 */
	protected LicenseManagerImpl() throws LicenseInvalidException {
		this.reload();
	}

	/**
	 * Maps a code onto valid: 1006 and 1004 make it usable, 1001 and 1003 make it unusable, and
	 * any other value (84, -1) only sets status false and keeps the old error code. The debug
	 * messages elsewhere pair 1001 with expiry, 1004 with an unlicensed version, and 1003 with a
	 * missing license.
	 */
	public void setValidCode(int code) {
		if (code == 1006) {
			valid.setErrorCode(1006);
			valid.setReturnStatus(true);
		} else if (code == 1004) {
			valid.setErrorCode(1004);
			valid.setReturnStatus(true);
		} else if (code == 1001) {
			valid.setErrorCode(1001);
			valid.setReturnStatus(false);
		} else if (code == 1003) {
			valid.setErrorCode(1003);
			valid.setReturnStatus(false);
		} else {
			valid.setReturnStatus(false);
		}
	}

	/**
	 * Same scheme for mmValid: 1015, 1016 and 1018 make the mobility result usable, 1014 makes it
	 * unusable, and other values such as 1017 only clear the status and keep the old code.
	 */
	public void setMmValidCode(int code) {
		if (code == 1015) {
			mmValid.setErrorCode(1015);
			mmValid.setReturnStatus(true);
		}else if (code==1016){
			mmValid.setErrorCode(1016);
			mmValid.setReturnStatus(true);
		} else if (code == 1018) {
			mmValid.setErrorCode(1018);
			mmValid.setReturnStatus(true);
		} else if (code == 1014) {
			mmValid.setErrorCode(1014);
			mmValid.setReturnStatus(false);
		} else {
			mmValid.setReturnStatus(false);
		}
	}

	public void reload() throws LicenseInvalidException {

		try {

			// The test file's presence is used as a first-run marker; when it is missing and
			// automatic licensing is supported, the bundled archive is unpacked into the user
			// directory before scanning.
			String testFileName = getUserRenratorDirectory()
					+ File.separator + TEST_FILE_NAME;

			File f = new File(testFileName);

			/*
			 * if file does not exist in the directory then it will be copied
			 * from the jar.
			 */
			if (!f.exists()) {
				if (NmsclGuiUtils.isHotViewAutoLicenseSupport()) {
					String zipPath = "/files/"	+ NmsclGuiUtils.rebrandedString("renrator") + ".zip";
					FileArchiveUtil.extractZipFiles(zipPath, getUserRenratorDirectory()	+ File.separator);
				}
			}
		} catch (Exception e) {
			// Extraction problems are only logged, so scanning still runs and reports a missing or
			// invalid license through its own exceptions.
			Debug.error(e);
		}

		try {
			// Fresh empty License objects are created so features from an earlier load cannot
			// survive into this one.
			lic = License.newLicense("");
			activeKeys = License.newLicense("");
			loadAndVerifyLicenses();
		} catch (com.renrator.nms.license.LicenseNotFoundException ex) {

			// A missing license is not rethrown; callers find out through isValid, which returns
			// status false with code 1003.
			System.out.println("Critical Error!! License not found!");
			NmsLogManager.getLogger().severe("License not found -" + ex.getMessage());

			setValidCode(1003);
			return;

		} catch (LicenseInvalidException ex) {

			// An invalid license is rethrown after deleting the file the exception names; an empty
			// name means the failure was not tied to one file and nothing is deleted.
			System.out.println("License invalid -" + ex.getMessage());
			NmsLogManager.getLogger().severe("License invalid -" + ex.getMessage());

			if (!ex.getLicenseName().toString().equals("")) {
				File file = new File(ex.getLicenseName());
				if (file.delete()) {

					NmsLogManager.getLogger().info("Successfully deleted file.." + file.getName());

				} else {

					NmsLogManager.getLogger().severe( "Could not delete file.." + file.getName() + "..need to delete manually");

				}
			}

			throw ex;

		} catch (GeneralSecurityException ex) {
			// Security failures are only printed, leaving valid in whatever state
			// loadAndVerifyLicenses reached before the exception.
			System.out.println("Security exception -" + ex);
		}

	}

	/**
	 * @return true if the system parameters stored in the given properties
	 *         match the hosting system.
	 */
	private boolean verifySysInfo(Properties prop, int minMatchingParams) {
		int matchingSysParams = 0;
		int isMacAddressVerified = 0;
		String sysId = "";

		String osName = System.getProperty("os.name", "not specified");

		String strIsMacAddressVerified = prop.getProperty("VerifyMacAddress", "false");
		String suppressVerifySysInfo = prop.getProperty("AutoLicense", "false");

		printToLog("Executed result for OS=" + osName);

		// With MAC verification switched off the MAC requirement is met up front, so only
		// identifier matches decide the result.
		if (strIsMacAddressVerified.equals("false"))
			isMacAddressVerified++;

		if (suppressVerifySysInfo.equals("true") && NmsclGuiUtils.isHotViewAutoLicenseSupport()) {
			// this is for automatic license.. no need to verify
			// system information..
			boolean status = true;
			verified.setReturnStatus(status);

			return status;
		}

		if (osName.toLowerCase().contains(LINUX_OS)) {

			Process p = null;

			try {
				// On Linux the host id is every output line of the hostid command joined together;
				// a failure leaves it empty, and other systems also keep the empty string.
				p = Runtime.getRuntime().exec("hostid");

				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line;

				while ((line = br.readLine()) != null) {
					sysId += line;
				}

			} catch (Exception ex) {
				NmsLogManager.getLogger().warning("Cannot get sysId -" + ex.getMessage());

			}

		} else if (osName.toLowerCase().contains(WINDOWS_OS)) {

			Process p = null;

			try {

				String c[] = new String[3];

				c[0] = "cmd.exe";
				c[1] = "/C";
				c[2] = "vol";

				p = Runtime.getRuntime().exec(c);

				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line;

				while ((line = br.readLine()) != null) {

					// On Windows only the last vol output line containing "serial number" is kept,
					// so the whole line, not just the number, is compared with SysId.
					if (line.toLowerCase().contains("serial number")) {
						sysId = line;

					}

				}

			} catch (Exception ex) {
				NmsLogManager.getLogger().warning("Cannot get sysId -" + ex.getMessage());

			}

		}

		printToLog("Executed result for sysId=" + sysId);

		if (sysId.equals(prop.getProperty("SysId").toString())) {
			matchingSysParams++;
		}

		// A matching host id is enough on its own: the interface scan is skipped and the result is
		// decided by the match count alone.
		if (matchingSysParams > 0) {
			boolean status = matchingSysParams >= minMatchingParams;

			verified.setReturnStatus(status);

			return status;
		}

		/*
		 * Scan through network interfaces to figure out if we support the
		 * hosted system.
		 */
		try {

			Enumeration enumInterfaces = NetworkInterface.getNetworkInterfaces();

			// Without any interface list only the host id could have matched, and it did not, so
			// this returns false with code 1023.
			if (enumInterfaces == null) {

				verified.setReturnStatus(false);
				verified.setErrorCode(1023);

				return matchingSysParams > 0;
			}

			while (enumInterfaces.hasMoreElements()) {

				NetworkInterface netIntf = (NetworkInterface) enumInterfaces
						.nextElement();

				if (netIntf.isVirtual())
					continue;

				if (netIntf.isLoopback()) {
					continue;
				}

				byte[] macAddrBytes = null;

				Enumeration enumAddresses = netIntf.getInetAddresses();

				if (strIsMacAddressVerified.equals("true")) {

					ArrayList arrayListMacAddresses = new ArrayList();

					macAddrBytes = netIntf.getHardwareAddress();

					// A MAC address is only considered when the interface also has at least one IP
					// address; the duplicate list is rebuilt for each interface, so it only
					// filters repeats within one interface.
					if ((macAddrBytes != null) && (macAddrBytes.length > 0)
							&& enumAddresses.hasMoreElements()) {
						try {
							String macAddress = RenratorMacAddress
									.getStrMacAddress(RenratorMacAddress
											.getLongMacAddress(macAddrBytes));

							if (!arrayListMacAddresses.contains(macAddress)) {

								arrayListMacAddresses.add(macAddress);

								String macProp = prop
										.getProperty("MacAddress" + macAddress);
								if (macAddress.equals(macProp)) {

									matchingSysParams++;
									isMacAddressVerified++;

								}

							}

						} catch (Exception e) {
						}

					}

				} else {

					isMacAddressVerified++;

				}

				// Each IP address of each interface may add one match when the license stores the
				// same address under "Interface" plus that address.
				while (enumAddresses.hasMoreElements()) {

					InetAddress addr = (InetAddress) enumAddresses.nextElement();

					String ipAddr = prop.getProperty("Interface"
							+ addr.getHostAddress());

					if (addr.getHostAddress().equals(ipAddr)) {

						matchingSysParams++;

					}

					printToLog("Executed result for network interface=" + addr.getHostAddress());

				}
			}

		} catch (Exception ex) {
			NmsLogManager.getLogger().warning("Cannot get network interface -" + ex.getMessage());

		}

		// On failure verified gets code 1023 and the return value is recomputed as any match
		// together with a positive MAC counter; with MIN_MATCHING_SYSTEM_PARAMS at 1 this gives
		// the same answer.
		boolean status = matchingSysParams >= minMatchingParams
				&& isMacAddressVerified > 0;

		verified.setReturnStatus(status);

		if (status == false) {
			verified.setReturnStatus(false);
			verified.setErrorCode(1023);
			status = matchingSysParams > 0 && isMacAddressVerified > 0;
		}
		return status;
	}

	/**
	 * Same matching rules as the Properties overload, but the expected values come from the merged
	 * lic features through getFeature; a missing VerifyMacAddress or AutoLicense counts as
	 * "false". Called when no activation keys file exists.
	 */
	private boolean verifySysInfo(int minMatchingParams) {
		int matchingSysParams = 0;
		int isMacAddressVerified = 0;
		String sysId = "";

		String osName = System.getProperty("os.name", "not specified");

		// Reads the expected values from the merged features rather than from one file, so they
		// reflect the last licensed file merged into lic.
		String strIsMacAddressVerified = getFeature("VerifyMacAddress");
		String suppressVerifySysInfo = getFeature("AutoLicense");

		if (suppressVerifySysInfo == null) {
			suppressVerifySysInfo = "false";
		}

		if (strIsMacAddressVerified == null) {
			strIsMacAddressVerified = "false";
		}

		if (strIsMacAddressVerified.equals("false"))
			isMacAddressVerified++;

		if (suppressVerifySysInfo.equals("true") && NmsclGuiUtils.isHotViewAutoLicenseSupport()) {
			// this is for automatic license.. no need to verify
			// system information..
			boolean status = true;
			verified.setReturnStatus(status);

			return status;
		}

		printToLog("Executed result for OS=" + osName);

		if (osName.toLowerCase().contains(LINUX_OS)) {

			Process p = null;

			try {
				p = Runtime.getRuntime().exec("hostid");

				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line;

				while ((line = br.readLine()) != null) {
					sysId += line;
				}

			} catch (Exception ex) {
				NmsLogManager.getLogger().warning("Cannot get sysId -" + ex.getMessage());

			}

		} else if (osName.toLowerCase().contains(WINDOWS_OS)) {

			Process p = null;

			try {

				String c[] = new String[3];

				c[0] = "cmd.exe";
				c[1] = "/C";
				c[2] = "vol";

				p = Runtime.getRuntime().exec(c);

				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line;

				while ((line = br.readLine()) != null) {

					if (line.toLowerCase().contains("serial number")) {
						sysId = line;

					}

				}

			} catch (Exception ex) {
				NmsLogManager.getLogger().warning("Cannot get sysId -" + ex.getMessage());

			}

		}

		printToLog("Executed result for sysId=" + sysId);

		if (sysId.equals(getFeature("SysId"))) {
			matchingSysParams++;
		}

		if (matchingSysParams > 0) {
			boolean status = matchingSysParams >= minMatchingParams;

			verified.setReturnStatus(status);

			return status;
		}

		/*
		 * Scan through network interfaces to figure out if we support the
		 * hosted system.
		 */
		try {

			Enumeration enumInterfaces = NetworkInterface.getNetworkInterfaces();

			if (enumInterfaces == null) {

				verified.setReturnStatus(false);
				verified.setErrorCode(1023);

				return matchingSysParams > 0;
			}

			while (enumInterfaces.hasMoreElements()) {

				NetworkInterface netIntf = (NetworkInterface) enumInterfaces
						.nextElement();

				if (netIntf.isVirtual())
					continue;

				if (netIntf.isLoopback()) {
					continue;
				}

				byte[] macAddrBytes = null;

				Enumeration enumAddresses = netIntf.getInetAddresses();

				if (strIsMacAddressVerified.equals("true")) {

					ArrayList arrayListMacAddresses = new ArrayList();

					macAddrBytes = netIntf.getHardwareAddress();

					if ((macAddrBytes != null) && (macAddrBytes.length > 0)
							&& enumAddresses.hasMoreElements()) {
						try {
							String macAddress = RenratorMacAddress
									.getStrMacAddress(RenratorMacAddress
											.getLongMacAddress(macAddrBytes));

							if (!arrayListMacAddresses.contains(macAddress)) {

								arrayListMacAddresses.add(macAddress);

								String macProp = getFeature("MacAddress" + macAddress);
								if (macAddress.equals(macProp)) {

									matchingSysParams++;
									isMacAddressVerified++;

								}

							}

						} catch (Exception e) {
						}

					}

				} else {

					isMacAddressVerified++;

				}

				while (enumAddresses.hasMoreElements()) {

					InetAddress addr = (InetAddress) enumAddresses.nextElement();

					String ipAddr = getFeature("Interface" + addr.getHostAddress());

					if (addr.getHostAddress().equals(ipAddr)) {

						matchingSysParams++;

					}

					printToLog("Executed result for network interface=" + addr.getHostAddress());

				}
			}

		} catch (Exception ex) {
			NmsLogManager.getLogger().warning("Cannot get network interface -" + ex.getMessage());

		}

		boolean status = matchingSysParams >= minMatchingParams
				&& isMacAddressVerified > 0;

		verified.setReturnStatus(status);

		if (status == false) {
			verified.setReturnStatus(false);
			verified.setErrorCode(1023);
			status = matchingSysParams > 0 && isMacAddressVerified > 0;
		}
		return status;
	}

	/**
	 * Same matching rules again, with the expected values taken from the given License;
	 * loadAndVerifyLicenses runs it for each scanned file and for the activation keys file, and
	 * addNewActiveKey runs it before touching the keys file.
	 */
	private boolean verifySysInfoForActivationKeysFile(License l,
			int minMatchingParams) {
		int matchingSysParams = 0;
		int isMacAddressVerified = 0;
		String sysId = "";

		String osName = System.getProperty("os.name", "not specified");

		String strIsMacAddressVerified = l
				.getFeature("VerifyMacAddress");
		String suppressVerifySysInfo = l
				.getFeature("AutoLicense");

		if (suppressVerifySysInfo == null) {
			suppressVerifySysInfo = "false";
		}

		if (strIsMacAddressVerified == null) {
			strIsMacAddressVerified = "false";
		}

		if (strIsMacAddressVerified.equals("false"))
			isMacAddressVerified++;

		if (suppressVerifySysInfo.equals("true")
				&& NmsclGuiUtils.isHotViewAutoLicenseSupport()) {
			// this is for automatic license.. no need to verify
			// system information..
			boolean status = true;
			verified.setReturnStatus(status);

			return status;
		}

		printToLog("Executed result for OS=" + osName);

		if (osName.toLowerCase().contains(LINUX_OS)) {

			Process p = null;

			try {
				p = Runtime.getRuntime().exec("hostid");

				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line;

				while ((line = br.readLine()) != null) {
					sysId += line;
				}

			} catch (Exception ex) {

				NmsLogManager.getLogger().warning("Cannot get sysId -" + ex.getMessage());
			}

		} else if (osName.toLowerCase().contains(WINDOWS_OS)) {

			Process p = null;

			try {

				String c[] = new String[3];

				c[0] = "cmd.exe";
				c[1] = "/C";
				c[2] = "vol";

				p = Runtime.getRuntime().exec(c);

				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line;

				while ((line = br.readLine()) != null) {

					if (line.toLowerCase().contains("serial number")) {
						sysId = line;

					}

				}

			} catch (Exception ex) {
				NmsLogManager.getLogger().warning("Cannot get sysId -" + ex.getMessage());

			}

		}

		printToLog("Executed result for sysId=" + sysId);

		if (sysId.equals(l.getFeature("SysId"))) {
			matchingSysParams++;
		}

		if (matchingSysParams > 0) {
			boolean status = matchingSysParams >= minMatchingParams;

			verified.setReturnStatus(status);

			return status;
		}

		/*
		 * Scan through network interfaces to figure out if we support the
		 * hosted system.
		 */
		try {

			Enumeration enumInterfaces = NetworkInterface.getNetworkInterfaces();

			if (enumInterfaces == null) {

				verified.setReturnStatus(false);
				verified.setErrorCode(1023);

				return matchingSysParams > 0;
			}

			while (enumInterfaces.hasMoreElements()) {

				NetworkInterface netIntf = (NetworkInterface) enumInterfaces
						.nextElement();

				if (netIntf.isVirtual())
					continue;

				if (netIntf.isLoopback()) {
					continue;
				}

				byte[] macAddrBytes = null;

				Enumeration enumAddresses = netIntf.getInetAddresses();

				if (strIsMacAddressVerified.equals("true")) {

					ArrayList arrayListMacAddresses = new ArrayList();

					macAddrBytes = netIntf.getHardwareAddress();

					if ((macAddrBytes != null) && (macAddrBytes.length > 0)
							&& enumAddresses.hasMoreElements()) {
						try {
							String macAddress = RenratorMacAddress
									.getStrMacAddress(RenratorMacAddress
											.getLongMacAddress(macAddrBytes));

							if (!arrayListMacAddresses.contains(macAddress)) {

								arrayListMacAddresses.add(macAddress);

								String macProp = l.getFeature("MacAddress"
										+ macAddress);
								if (macAddress.equals(macProp)) {

									matchingSysParams++;
									isMacAddressVerified++;

								}

							}

						} catch (Exception e) {
						}

					}

				} else {

					isMacAddressVerified++;

				}

				while (enumAddresses.hasMoreElements()) {

					InetAddress addr = (InetAddress) enumAddresses
							.nextElement();

					String ipAddr = l.getFeature("Interface" + addr.getHostAddress());

					if (addr.getHostAddress().equals(ipAddr)) {

						matchingSysParams++;

					}

					printToLog("Executed result for network interface=" + addr.getHostAddress());

				}
			}

		} catch (Exception ex) {
			NmsLogManager.getLogger().warning("Cannot get network interface -" + ex.getMessage());

		}

		boolean status = matchingSysParams >= minMatchingParams
				&& isMacAddressVerified > 0;

		verified.setReturnStatus(status);

		if (status == false) {
			verified.setReturnStatus(false);
			verified.setErrorCode(1023);
			status = matchingSysParams > 0 && isMacAddressVerified > 0;
		}
		return status;
	}

	/**
	 * @return NmsResult - return status true if verified. The actual reason
	 *         is stored in <code>getErrorCode()</code>
	 */
	public NmsResult isVerified() {
		// Returns the shared object itself, so callers see the outcome of whichever host check ran
		// last.
		return verified;
	}

	/**
	 * @return NmsResult - return status true if valid. The actual reason is
	 *         stored in <code>getErrorCode()</code>
	 */
	public NmsResult isValid() {

		// Only a usable result is refined. Code 1004 has its remaining days recomputed by
		// daysLeft. Otherwise a "licensed" Type on a matching host is confirmed as 1006, and
		// anything else falls back to daysLeft, which may still turn it into 1004 or 1001.
		if (valid.getReturnStatus()) {
			if (valid.getErrorCode() == 1004) {
				daysLeft();
			} else {
				/*
				 * If the site is licensed, then the hosted identifiers must
				 * be verified.
				 */
				if (getFeature("Type")
						.equals("licensed")
						&& verifySysInfo(MIN_MATCHING_SYSTEM_PARAMS)) {
					setValidCode(1006);

					return valid;
				} else {

					daysLeft();
				}
			}
		}
		return valid;

	}

	/**
	 * @return NmsResult - return status true if valid. The actual reason is
	 *         stored in <code>getErrorCode()</code>
	 */

	public NmsResult isMmValid() {

		// Only a usable mobility result is refined: 1016 recomputes the trial days, 1018 is kept,
		// a "licensed" mmLicType becomes 1015, and anything else goes through mmDaysLeft.
		if (mmValid.getReturnStatus()) {
			if (mmValid.getErrorCode() == 1016) {

				mmDaysLeft();
			} else {

				if (mmValid.getErrorCode() == 1018) {
					setMmValidCode(1018);
				}else{
					
					if (getFeature("mmLicType")
							.equals("licensed")) {
						setMmValidCode(1015);

						return mmValid;
					} else {

						mmDaysLeft();
					}

				}
			}
		}
		return mmValid;

	}

	/**
	 * Days left are 1 plus the millisecond gap to the expiration divided by MS_A_DAY, truncated
	 * toward zero. Example: 36 hours ahead gives 2. 12 hours past gives 1 and 30 hours past gives
	 * 0, both still 1004. 50 hours past gives -1 and turns the code to 1001. The count is stored
	 * as the result's value.
	 */
	public NmsResult daysLeft() {

		String expiration = lic.getExpiration();

		if (expiration == null) {
			// Code 84 is not mapped by setValidCode, so only the status becomes false and the
			// previous error code stays in place.
			setValidCode(84);
			Debug.print("valid code is set to LICENSE_DAYS_ERROR1");
			return valid;
		}

		if (expiration.trim().length() == 0) {
			setValidCode(84);
			Debug.print("valid code is set to LICENSE_DAYS_ERROR2");
			return valid;
		}

		// A "never" expiration skips date parsing and marks the license as permanently valid.
		if (expiration.indexOf(NEVER) != -1) {
			setValidCode(1006);
			return valid;
		}
		int days = (1 + (int) ((DateParser.toUtilDate(expiration).getTime() - System.currentTimeMillis()) / MS_A_DAY));

		// if less than zero, the license has expired
		if (days < 0) {
			setValidCode(1001);

			Debug.print("valid code is set to LICENSE_EXPIRED1");
		} else {

			setValidCode(1004);

			Debug.print("valid code is set to UNLICENSED_VERSION1");

			valid.setValue(days + "");
		}

		return valid;

	}

	/**
	 * @return NmsResult - the number of days left is stored as the value
	 *         while the license has not expired.
	 */
	public NmsResult mmDaysLeft() {

		// Mobility counterpart of daysLeft using mmExpiration: "never" gives 1015, a missing or
		// blank value gives 1017 (status false only), and otherwise the same day formula chooses
		// 1014 or 1016 with the count as the value.
		String mmExpiration = lic.getMmExpiration();

		if (mmExpiration == null) {
			setMmValidCode(1017);
			return mmValid;
		}

		if (mmExpiration.trim().length() == 0) {
			setMmValidCode(1017);
			return mmValid;
		}

		if (mmExpiration.indexOf(NEVER) != -1) {
			setMmValidCode(1015);
			return mmValid;
		}
		int days = (1 + (int) ((DateParser.toUtilDate(mmExpiration).getTime() - System
				.currentTimeMillis()) / MS_A_DAY));

		// if less than zero, the license has expired
		if (days < 0) {
			setMmValidCode(1014);
		} else {

			setMmValidCode(1016);

			mmValid.setValue(days + "");
		}

		return mmValid;

	}

	public String getFeature(String key) {
		// lic holds the merged features of every licensed file, overlaid with the temporary
		// license data chosen during the scan.
		return lic.getFeature(key);
	}

	public void setFeature(String key, String keyValue) {
		lic.setFeature(key, keyValue);
	}

	public void setFeature(String key, String keyValue, boolean bSave) {
		lic.setFeature(key, keyValue, bSave);
	}

	public String getActiveKeyFeature(String key) {
		// activeKeys holds the features of the activation keys file as merged by the last reload.
		return activeKeys.getFeature(key);
	}

	public void setActiveKeyFeature(String key, String keyValue) {
		activeKeys.setFeature(key, keyValue);
	}

	public void setActiveKeyFeature(String key, String keyValue, boolean bSave) {
		activeKeys.setFeature(key, keyValue, bSave);
	}

	/**
	 * Generates a temporary license and the activation keys file.
	 * 
	 * @param activationKey
	 * @param passedActiveKeys
	 * @throws LicenseInvalidException
	 */
	public NmsResult generateTempLicense(String activationKey,
			String[] passedActiveKeys) throws LicenseInvalidException {

		// A 24-character key is first passed through FISDecrypt. Its letters are then mapped to
		// hex digits by convertToHexString, turned into bytes by ByteHex, given the fixed suffix
		// and DES-decrypted. If decryption fails, decryptedString keeps the undecrypted text, and
		// the day count is only changed when a known prefix matches.
		String activation_key = activationKey;

		if (activation_key.length() == 24)
			activation_key = RenratorUtil.FISDecrypt(activation_key);

		byte[] b = ByteHex.convert(convertToHexString(activation_key));
		String support = new String(b);
		String bs = support + "aZs/n4coLNw==";
		String decryptedString = bs;

		try {
			decryptedString = new StringEncrypter("DES").decrypt(bs);
		} catch (StringEncrypter.EncryptionException ee) {
			Debug.error(ee);

		}
		;

		int hasMobility = 0;

		// Scans the 24-character keys for a mobility feature set. The decrypted text from index 3
		// on is read as a node count, so a value that is not numeric makes parseInt throw and ends
		// the method.
		for (int i = 0; i < passedActiveKeys.length; i++) {
			if (passedActiveKeys[i].length() == 24) {

				String keyId = passedActiveKeys[i];

				b = ByteHex.convert(convertToHexString(RenratorUtil.FISDecrypt(keyId)));
				support = new String(b);

				String keyBs = support + "aZs/n4coLNw==";
				String decryptedKey = keyBs;

				try {
					decryptedKey = new StringEncrypter("DES").decrypt(keyBs);
				} catch (StringEncrypter.EncryptionException ee) {
					Debug.print("decr failed " + ee.getMessage());
				}
				;

				int noOfNodes = Integer.parseInt(decryptedKey
						.substring(3));
				String featureSet = RenratorUtil.FISGetFeatureSet(keyId, noOfNodes);

				if (featureSet.equals("MOBILITY")) {
					hasMobility = 1;
					break;
				}
			}
		}

		// The third character of an "ft1" to "ft4" prefix times 15 gives the trial length, so
		// "ft2" means 30 days and "ft4" 60 days; "ft_" gives 15; any other prefix leaves
		// licenseDays as it was.
		if (decryptedString.startsWith("ft1")
				|| decryptedString.startsWith("ft2")
				|| decryptedString.startsWith("ft3")
				|| decryptedString.startsWith("ft4")) {

			licenseDays = 15 * Integer.parseInt(decryptedString.substring(2, 3));

		} else if (decryptedString.startsWith("ft_")) {
			licenseDays = 15;
		}

		String dname = "";

		// The mobility trial lasts as long as the main trial only when a mobility key was passed;
		// otherwise exportTempLicense writes no mobility fields.
		if (hasMobility != 0) {

			mmLicenseDays = licenseDays;
		} else {
			mmLicenseDays = 0;
		}

		NmsResult nmsr = new NmsResult();

		// A temporary license for the same number of days, for example "30DaysLicense.lic", blocks
		// a second one and the method returns status false without writing anything.
		if ((new File(getUserRenratorDirectory()	+ File.separator + Integer.toString(licenseDays)
				+ "Days" + TEMP_LICENSE_FILE_NAME)).exists()) {

			nmsr.setReturnStatus(false);
			nmsr.setReturnMessage("Temporary license already exists");
			return nmsr;
		}

		License templicense = License.newLicense(getUserRenratorDirectory() + File.separator	+ Integer.toString(licenseDays) + "Days" + TEMP_LICENSE_FILE_NAME);

		templicense.setFeature("ActivationKey",	activationKey);

		// Stored in lic as well, because exportTempLicense copies the ActivationKey from lic, not
		// from the passed license.
		this.setFeature("ActivationKey",	activationKey);

		// Exporting under the temporary file's own name writes the signed trial license there and
		// reloads; its result is what this method returns.
		nmsr = exportTempLicense(templicense, false);

		dname = getUserRenratorDirectory() + File.separator + ACTIVE_KEYS_FILENAME;

		if (hasMobility != 0) {

			RenratorUtil.setMobilityLicenseEnabled(true);

		}

		// The keys file is rebuilt from scratch: for each index i, ak_i holds the key, the key
		// maps to "NEW", and time, quantity and gen_time start at "0" (not activated).
		License activeKeysFile = License.newLicense(dname);

		activeKeysFile.doClear();

		activeKeysFile.setFeature("NumActiveKey", "" + passedActiveKeys.length, true);

		for (int i = 0; i < passedActiveKeys.length; i++) {
			activeKeysFile.setFeature("ak_" + i, passedActiveKeys[i], true);
			activeKeysFile.setFeature(passedActiveKeys[i], "NEW", true);
			activeKeysFile.setFeature("time_ak_" + i, "0", true);// not activated
																	// yet
			activeKeysFile.setFeature("quantity_ak_" + i, "0", true);// not activated
																		// yet
			activeKeysFile.setFeature("gen_time_ak_" + i, "0", true);

			// 22-character keys are recorded as plain node keys; other keys are decrypted to find
			// their feature set, and the caller's array element is replaced by its FISDecrypt
			// result.
			if (passedActiveKeys[i].length() == 22) {
				activeKeysFile.setFeature("features_ak_" + i, "NODES", true);

			} else {

				String keyId = passedActiveKeys[i];
				passedActiveKeys[i] = RenratorUtil.FISDecrypt(keyId);

				b = ByteHex.convert(convertToHexString(passedActiveKeys[i]));
				support = new String(b);

				bs = support + "aZs/n4coLNw==";
				String decryptedKey;
				try {
					decryptedKey = new StringEncrypter("DES").decrypt(bs);
				} catch (StringEncrypter.EncryptionException ee) {

					Debug.error(ee);
					nmsr.setReturnStatus(false);
					nmsr.setReturnMessage("key decryption failed");

					// A key that fails to decrypt ends the method here with status false, after
					// the temporary license was already exported but before the keys file is
					// signed and saved.
					return nmsr;
				}
				;

				int noOfNodes = Integer.parseInt(decryptedKey
						.substring(3));

				String featureSet = RenratorUtil.FISGetFeatureSet(
						keyId, noOfNodes);

				activeKeysFile.setFeature("features_ak_" + i, featureSet, true);
			}

		}

		// The host identifiers are added before signing, so the saved keys file carries the values
		// that verifySysInfoForActivationKeysFile compares on the next reload.
		setSystemInfo(activeKeysFile);

		activeKeysFile.signData();

		activeKeysFile.saveLicense();

		reload();
		return nmsr;
	}

	public void saveAuthInfo(FieldAgentAuthInfo info) {

	}

	/**
	 * Works like generateTempLicense without activation keys: no mobility scan runs, so mobility
	 * days are 0; an existing temporary file for the same day count is deleted instead of
	 * refusing; and the keys file is reset to NumActiveKey "0".
	 */
	public NmsResult generateFieldAgentLicense(String activationKey)
			throws LicenseInvalidException {

		String activation_key = activationKey;

		if (activation_key.length() == 24)
			activation_key = RenratorUtil.FISDecrypt(activation_key);

		byte[] b = ByteHex.convert(convertToHexString(activation_key));
		String support = new String(b);
		String bs = support + "aZs/n4coLNw==";
		String decryptedString = bs;

		try {
			decryptedString = new StringEncrypter("DES").decrypt(bs);
		} catch (StringEncrypter.EncryptionException ee) {
			Debug.error(ee);

		}
		;

		int hasMobility = 0;

		if (decryptedString.startsWith("ft1")
				|| decryptedString.startsWith("ft2")
				|| decryptedString.startsWith("ft3")
				|| decryptedString.startsWith("ft4")) {
			licenseDays = 15 * Integer.parseInt(decryptedString.substring(2, 3));

		} else if (decryptedString.startsWith("ft_")) {

			licenseDays = 15;
		}

		String dname = "";

		if (hasMobility != 0) {
			mmLicenseDays = licenseDays;
		} else {
			mmLicenseDays = 0;
		}

		NmsResult nmsr = new NmsResult();

		File previousFile = new File(getUserRenratorDirectory()	+ File.separator + Integer.toString(licenseDays)
				+ "Days" + TEMP_LICENSE_FILE_NAME);

		if (previousFile.exists()) {
			previousFile.delete();

			previousFile = new File(getUserRenratorDirectory()
					+ File.separator + Integer.toString(licenseDays)
					+ "Days" + TEMP_LICENSE_FILE_NAME);
		}

		License templicense = License.newLicense(getUserRenratorDirectory() + File.separator + Integer.toString(licenseDays) + "Days" + TEMP_LICENSE_FILE_NAME);

		templicense.setFeature("ActivationKey", activationKey);

		this.setFeature("ActivationKey", activationKey);

		nmsr = exportTempLicense(templicense, false);
		if (hasMobility != 0) {
			RenratorUtil.setMobilityLicenseEnabled(true);
		}

		dname = getUserRenratorDirectory() + File.separator + ACTIVE_KEYS_FILENAME;

		License activeKeysFile = License.newLicense(dname);

		activeKeysFile.doClear();

		activeKeysFile.setFeature("NumActiveKey", "0", true);

		setSystemInfo(activeKeysFile);

		activeKeysFile.signData();

		activeKeysFile.saveLicense();

		reload();
		return nmsr;
	}

	/**
	 * Generates a temporary mobility license.
	 * 
	 * @param activationKey
	 * @throws LicenseInvalidException
	 */
	public NmsResult generateMmTempLicense(String activationKey)
			throws LicenseInvalidException {

		// The key is always passed through FISDecrypt here, whatever its length, and the same
		// prefix rule sets the mobility trial length (for example "ft2" gives 30 days).
		byte[] b = ByteHex.convert(convertToHexString(RenratorUtil.FISDecrypt(activationKey)));
		String support = new String(b);

		String bs = support + "aZs/n4coLNw==";
		String decryptedString = bs;

		try {
			decryptedString = new StringEncrypter("DES").decrypt(bs);
		} catch (StringEncrypter.EncryptionException ee) {

			Debug.error(ee);

		}
		;

		if (decryptedString.startsWith("ft1")
				|| decryptedString.startsWith("ft2")
				|| decryptedString.startsWith("ft3")
				|| decryptedString.startsWith("ft4")) {
			mmLicenseDays = 15 * Integer.parseInt(decryptedString.substring(2, 3));

		} else if (decryptedString.startsWith("ft_")) {
			mmLicenseDays = 15;
		}

		// Reopens the initial temporary license whose path loadAndVerifyLicenses stored under
		// TempFileName.
		License templicense = License.newLicense(getFeature("TempFileName"));

		try {
			templicense.loadActiveKeys();
		} catch (Exception e) {
			throw new LicenseInvalidException(e.getMessage());
		}

		NmsResult nmsr = new NmsResult();

		// mmExpiration is today plus the trial days in dd-MM-yyyy form, and mmActivationTime is
		// the current epoch milliseconds; loadAndVerifyLicenses checks that the clock lies between
		// the two.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, mmLicenseDays);
		templicense.setFeature("mmExpiration", sdf.format(c.getTime()), true);
		templicense.setFeature("mmLicType", "unlicensed", true);
		templicense.setFeature("mmActivationTime", Long.toString(Calendar.getInstance().getTimeInMillis()), true);

		setSystemInfo(templicense);

		templicense.signData();

		templicense.saveLicense();

		try {
			reload();
			nmsr.setReturnStatus(true);
			return nmsr;
		} catch (LicenseInvalidException e) {
			nmsr.setReturnStatus(false);
			nmsr.setException(e);
			// If the reload rejects the result, mmValid is still put back to 1016 before the
			// exception reaches the caller.
			setMmValidCode(1016);
			throw e;
		}
	}

	/**
	 * Maps each character c to c - 'A' and writes values 0 to 9 as digits and larger values as
	 * letters from 'A'. Example: "AJKP" becomes 0, 9, 10, 15, which gives "09AF". Only 'A' to 'P'
	 * produce hex digits; 'Q' would give 'G'.
	 */
	private String convertToHexString(String number) {

		int inumber = 0;
		char[] chars = new char[number.length()];
		number.getChars(0, number.length(), chars, 0);
		for (int i = 0; i < number.length(); i++) {

			inumber = number.charAt(i) - 'A';
			if (inumber >= 10) {
				chars[i] = (char) (((char) (inumber - 10)) + 'A');
			} else {
				chars[i] = (char) (inumber + '0');
			}
		}

		return new String(chars);

	}

	/**
	 * Generates HotportDualRadioLicense, encrypt to a file.
	 * 
	 * @param serialList
	 * 
	 * @throws LicenseInvalidException
	 */
	private boolean saveHotportListLicenseInfo(String licenseKey,
			ArrayList<String> serialList) throws LicenseInvalidException {
		// Saves serialList as the valid list of the key, not as its black list.
		return saveHotportListLicenseInfo(licenseKey, serialList, false);
	}

	/**
	 * Persists the valid list or black list of one license key. The key's feature set picks the
	 * info subtype and the in-memory map; the list is encrypted into the key's own store file; and
	 * saveTestFile then rewrites the summary map. A null or empty list writes nothing and still
	 * returns true.
	 */
	private boolean saveHotportListLicenseInfo(String licenseKey,
			ArrayList<String> serialList, boolean isBlackList)
			throws LicenseInvalidException {

		if (serialList != null && serialList.size() > 0) {
			File f = null;
			String fileName = null;
			String featureSet = RenratorUtil.FisGetFeatureSet(licenseKey);
			LicenseInfo licenseInfo = licenseInfoMap.get(licenseKey);

			boolean isDualRadio = false;
			boolean isBuiltinWirelessN = false;
			boolean isManagement = false;
			boolean isMesh = false;
			boolean isMobility = false;

			if (featureSet != null && "NODES".equals(featureSet))
				isManagement = true;
			else if (featureSet != null
					&& "DUALRADIO".equals(featureSet))
				isDualRadio = true;
			else if (featureSet != null
					&& "WIRELESS-N".equals(featureSet))
				isBuiltinWirelessN = true;
			else if (featureSet != null && "MESH".equals(featureSet))
				isMesh = true;
			else if (featureSet != null
					&& "MOBILITY".equals(featureSet))
				isMobility = true;

			if (licenseInfo == null) {
				f = null;
				fileName = null;

				// Tries up to five generated names, for attempts 5 to 9, until one does not exist
				// yet in the user directory; if all five exist, the name is built from the license
				// key instead.
				int attempt = 5;
				do {
					fileName = RenratorUtil.generateStrongKey(attempt, true)
							+ "lic.ft";
					f = new File(getUserRenratorDirectory() + File.separator
							+ fileName);
					attempt++;
				} while (f.exists() && attempt < 10);
				
				// no unused random name was found, so derive the name from the license key
				if(f.exists())
				{
					fileName = new String("lic"+ licenseKey +".ft");
				}

				if (isManagement)
					licenseInfo = new ManagementLicenseInfo();
				else if (isMobility)
					licenseInfo = new MobilityLicenseInfo();
				else if (isDualRadio)
					licenseInfo = new DualRadioLicenseInfo();
				else if (isBuiltinWirelessN)
					licenseInfo = new WirelessNModeLicenseInfo();
				else if (isMesh)
					licenseInfo = new MeshLicenseInfo();

				licenseInfo.setLicenseKey(licenseKey);
				licenseInfo.setFileName(fileName);
				licenseInfo.setValidLicense(true);
				// Registering the new info before writing means saveTestFile below includes this
				// key in the summary.
				licenseInfoMap.put(licenseKey, licenseInfo);

			} else {
				fileName = licenseInfo.getFileName();
			}

			String licenseFileName = getUserRenratorDirectory()
					+ File.separator + fileName;
			f = new File(licenseFileName);

			try {

				boolean exist = f.exists();
				if (!exist) {
					// A new store file gets licenseTime, the test file's modification time, as its
					// own, so all store files carry the same time.
					exist = f.createNewFile();
					f.setLastModified(licenseTime);
				}

				// Writing is refused when the file cannot be created or written, or when the load
				// marked this key's stored list as not matching.
				if (!exist || !f.canWrite() || !licenseInfo.isValidLicense())
					throw new IOException("File doesn't exists : "
							+ licenseFileName);

				HotportDualRadioLicense hpDualRadioLicense = null;

				// One serial-list object per key is cached in hpLicInfoMap; a new one is stamped
				// with licenseTime, which the load compares with the test file time.
				hpDualRadioLicense = hpLicInfoMap.get(licenseKey);
				if (hpDualRadioLicense == null) {
					hpDualRadioLicense = new HotportDualRadioLicense();
					hpDualRadioLicense.setTimeStamp(licenseTime);
					hpDualRadioLicense.setLicenseKey(licenseKey);
					hpLicInfoMap.put(licenseKey, hpDualRadioLicense);
				}

				if (isBlackList) {

					hpDualRadioLicense.setBlackList(serialList);
					licenseInfo.setBlackListCount(serialList.size());
				} else {

					// Each serial in the combined black list (only hotportBlackList is read) is
					// removed from every key's black list that holds it. The key being saved only
					// gets its black-list count updated; other affected keys are collected and
					// saved below through a recursive black-list call.
					HashMap<String, ArrayList<String>> blackListMap = null;

					ArrayList<String> blackList = getSerialBlackList();
					// if hotport is in black list .. remove it..
					for (String sn : serialList) {
						if (blackList.contains(sn)) {
							for (String lk : hotportBlackList.keySet()) {
								ArrayList<String> hplist = hotportBlackList
										.get(lk);
								if (hplist != null && hplist.contains(sn)) {
									HotportDualRadioLicense hdrl = hpLicInfoMap
											.get(lk);
									if (hdrl != null) {
										ArrayList<String> bl = hdrl
												.getBlackList();
										bl.remove(sn);
										// other licenses are saved below
										if (!lk.equals(licenseKey)) {
											if (blackListMap == null)
												blackListMap = new HashMap<String, ArrayList<String>>();

											blackListMap.put(lk, bl);
										} else {
											licenseInfo.setBlackListCount(bl
													.size());
										}
									}
								}
							}
						}
					}

					if (blackListMap != null) {
						for (String hdrlKey : blackListMap.keySet()) {
							saveHotportListLicenseInfo(hdrlKey,
									blackListMap.get(hdrlKey), true);
						}
					}

					hpDualRadioLicense.setValidHotPortList(serialList);
					licenseInfo.setValidHotPortCount(serialList.size());

				}

				// The whole serial-list object is encrypted into the file; the finally block
				// restores the modification time to licenseTime even when encryption fails.
				try {
					KeyStoreMgr.getInstance().encryptData(hpDualRadioLicense,
							licenseFileName);
				} catch (Exception e) {
					NmsLogManager.getLogger().warning("Cannot read " + licenseFileName + " " + e.getMessage());

					throw new LicenseInvalidException("Cannot read license files. Check file permission. " + e.getMessage());
				} finally {
					f.setLastModified(licenseTime);
				}

				saveTestFile(licenseInfoMap);

			} catch (Exception e) {
				// Every failure, including the read errors raised above, reaches the caller as the
				// same generic permission message.
				NmsLogManager.getLogger().warning("Cannot create " + licenseFileName + " " + e.getMessage());

				throw new LicenseInvalidException("Cannot create license files. Check file permission");
			}

			// The in-memory map is updated only after the files are written, using the same kind
			// chosen from the feature set: DUALRADIO, WIRELESS-N, NODES, MOBILITY or MESH.
			if (serialList != null) {
				if (isDualRadio) {
					if (isBlackList)
						hotportBlackList.put(licenseKey, serialList);
					else
						hotportList.put(licenseKey, serialList);
				} else if (isBuiltinWirelessN) {
					if (isBlackList)
						nModeHotportBlackList.put(licenseKey, serialList);
					else
						nModeHotportList.put(licenseKey, serialList);
				} else if (isManagement) {
					if (isBlackList)
						mgmtHotportBlackList.put(licenseKey, serialList);
					else
						mgmtHotportList.put(licenseKey, serialList);
				} else if (isMobility) {
					if (isBlackList)
						mobilityHotportBlackList.put(licenseKey, serialList);
					else
						mobilityHotportList.put(licenseKey, serialList);
				} else if (isMesh) {
					if (isBlackList)
						meshLicHotportBlackList.put(licenseKey, serialList);
					else
						meshLicHotportList.put(licenseKey, serialList);
				}

			}
		}
		return true;
	}

	/**
	 * Decrypts a serial-list store file from the user directory. The file must exist and be
	 * writable, its modification time is reset to licenseTime afterwards, and any failure is
	 * rethrown as the generic permission error.
	 */
	private HotportDualRadioLicense readDualRadioLicense(String licenseFileName)
			throws LicenseInvalidException {

		HotportDualRadioLicense hpLic = null;
		File f = null;
		licenseFileName = getUserRenratorDirectory() + File.separator
				+ licenseFileName;
		f = new File(licenseFileName);
		try {

			if (!f.exists() || !f.canWrite())
				throw new IOException("File doesn't exists : "
						+ licenseFileName);

			try {
				hpLic = (HotportDualRadioLicense) KeyStoreMgr.getInstance().decryptData(
						licenseFileName);
			} catch (Exception e) {
				NmsLogManager.getLogger().warning("Cannot read " + licenseFileName + " " + e.getMessage());

				throw new LicenseInvalidException("Cannot read license files. Check file permission. " + e.getMessage());
			} finally {
				f.setLastModified(licenseTime);
			}
		} catch (Exception e) {
			NmsLogManager.getLogger().warning("Cannot create " + licenseFileName + " " + e.getMessage());

			throw new LicenseInvalidException("Cannot create license files. Check file permission");
		}
		return hpLic;
	}

	/**
	 * Copies each entry into a HotViewLicenseInfo with the same file name, key, counts and
	 * validity, keyed by license key; this is the form written to the record file.
	 */
	private HashMap<String, LicenseInfo> getHotViewLicenseInfo(
			HashMap<String, LicenseInfo> licenseInfo) {

		HashMap<String, LicenseInfo> newLicenseInfo = new HashMap<String, LicenseInfo>();
		for (LicenseInfo info : licenseInfo.values()) {
			LicenseInfo newInfo = new HotViewLicenseInfo();
			newInfo.setFileName(info.getFileName());
			newInfo.setLicenseKey(info.getLicenseKey());
			newInfo.setBlackListCount(info.getBlackListCount());
			newInfo.setValidHotPortCount(info.getValidHotPortCount());
			newInfo.setValidLicense(info.isValidLicense());

			newLicenseInfo.put(info.getLicenseKey(), newInfo);

		}
		return newLicenseInfo;
	}

	/**
	 * Rebuilds the typed info subclass of each entry from its key's feature set, with
	 * HotViewLicenseInfo for any other set, so saveTestFile and readTestFile can tell the kinds
	 * apart.
	 */
	private HashMap<String, LicenseInfo> getLicenseInfo(
			HashMap<String, LicenseInfo> licenseInfo) {

		HashMap<String, LicenseInfo> newLicenseInfo = new HashMap<String, LicenseInfo>();
		for (LicenseInfo info : licenseInfo.values()) {
			String key = info.getLicenseKey();
			String featureSet = RenratorUtil.FisGetFeatureSet(key);
			LicenseInfo newInfo = null;
			if (featureSet != null) {
				if ("NODES".equals(featureSet))
					newInfo = new ManagementLicenseInfo();
				else if ("DUALRADIO".equals(featureSet))
					newInfo = new DualRadioLicenseInfo();
				else if ("WIRELESS-N".equals(featureSet))
					newInfo = new WirelessNModeLicenseInfo();
				else if ("MESH".equals(featureSet))
					newInfo = new MeshLicenseInfo();
				else if ("MOBILITY".equals(featureSet))
					newInfo = new MobilityLicenseInfo();
				else
					newInfo = new HotViewLicenseInfo();
			}

			newInfo.setFileName(info.getFileName());
			newInfo.setLicenseKey(info.getLicenseKey());
			newInfo.setBlackListCount(info.getBlackListCount());
			newInfo.setValidHotPortCount(info.getValidHotPortCount());
			newInfo.setValidLicense(info.isValidLicense());

			newLicenseInfo.put(info.getLicenseKey(), newInfo);

		}
		return newLicenseInfo;
	}

	/**
	 * Rewrites the encrypted summary map. It requires a writable test file, reads licenseTime from
	 * it, and inserts or updates the record-file entries. Mobility entries are written only if the
	 * stored map already had one or the user agreement property is "true". Generic
	 * HotViewLicenseInfo entries are dropped. Example: new map {k1 management, k2 mobility},
	 * stored map without mobility and property "false", so only k1 is written.
	 */
	private boolean saveTestFile(HashMap<String, LicenseInfo> licenseInfo)
			throws LicenseInvalidException {

		boolean result = false;
		File f = null;
		File hvf = null;

		String fileName = getUserRenratorDirectory() + File.separator + TEST_FILE_NAME;
		String hotviewFileName = getUserRenratorDirectory() + File.separator + NEW_LICENSE_FILE_NAME;
		f = new File(fileName);
		hvf = new File(hotviewFileName);

		try {

			boolean exist = f.exists();
			if (!exist || !f.canWrite())
				throw new IOException("File doesn't exists : " + fileName);

			// Captured before any write so the finally blocks below can put the test file's time
			// back; licensed files must record this exact value.
			licenseTime = f.lastModified();

			exist = hvf.exists();

			try {
				// A record file that did not exist is created by inserting every entry; the update
				// branch below then does not run because exist is still false.
				if (!exist) {

					createHotViewLicenseInfoFileDb(getHotViewLicenseInfo(licenseInfo));
				}
			} catch (Exception ex) {
				NmsLogManager.getLogger().severe(ex);
			}

			if (exist && hvf.canWrite()) {
				HashMap<String, LicenseInfo> hotViewLicenses = getHotViewLicenseInfo(licenseInfo);
				try {
					saveHotViewLicenseIntoFileDb(hotViewLicenses);

				} catch (Exception e) {
					NmsLogManager.getLogger().warning("Cannot read " + hotviewFileName + " " + e.getMessage());

					throw new LicenseInvalidException("Cannot read license files. Check file permission. " + e.getMessage());
				}
			}
			HashMap<String, LicenseInfo> finalLicenseInfo = null;
			try {
				// The stored map is read only to find out whether a mobility license was already
				// accepted; the map that gets written comes from licenseInfo.
				finalLicenseInfo = (HashMap<String, LicenseInfo>) KeyStoreMgr.getInstance().decryptData(
						fileName);
			} catch (Exception e) {
				NmsLogManager.getLogger().warning("Cannot read " + fileName + " " + e.getMessage());

				throw new LicenseInvalidException("Cannot read license files. Check file permission. " + e.getMessage());
			} finally {
				f.setLastModified(licenseTime);
			}

			try {
				boolean isMobilityEnabled = false;
				HashMap<String, LicenseInfo> tempLicenseInfo = new HashMap<String, LicenseInfo>();
				HashMap<String, LicenseInfo> newLicenseInfo = getLicenseInfo(licenseInfo);

				if (finalLicenseInfo == null)
					finalLicenseInfo = new HashMap<String, LicenseInfo>();
				for (String key : finalLicenseInfo.keySet()) {
					if (finalLicenseInfo.get(key) instanceof MobilityLicenseInfo)
						isMobilityEnabled = true;
				}
				
				if(!isMobilityEnabled){

					try {
						isMobilityEnabled = Boolean.parseBoolean(PersistenceManager.getInstance().getNmsProperty(MrmConfigCollection.PROPERTY_USER_AGREEMENT_FOR_10800, "false"));
					} catch (Exception e) {
						Debug.error(e);
					}
					
				}
				for (String key : newLicenseInfo.keySet()) {
					if (newLicenseInfo.get(key) instanceof MobilityLicenseInfo
							&& !isMobilityEnabled) {
						continue;
					}
					if (newLicenseInfo.get(key) instanceof HotViewLicenseInfo) {
						continue;
					}

					tempLicenseInfo.put(key, newLicenseInfo.get(key));
				}
				KeyStoreMgr.getInstance().encryptData(tempLicenseInfo, fileName);
				result = true;

			} catch (Exception e) {
				NmsLogManager.getLogger().warning("Cannot read " + fileName + " " + e.getMessage());

				throw new LicenseInvalidException("Cannot read license files. Check file permission. " + e.getMessage());
			} finally {
				// Restoring the time after the write keeps it equal to the LocalTestFileTime
				// recorded in licensed files, so the next scan does not take them for tampered.
				f.setLastModified(licenseTime);
			}

		} catch (Exception e) {
			NmsLogManager.getLogger().warning("Cannot create " + fileName + " " + e.getMessage());

			throw new LicenseInvalidException("Cannot create license files. Check file permission");
		}
		return result;
	}

	/**
	 * Decrypts the summary map from the test file and sets licenseTime from its modification time.
	 * When the record file exists, the returned map comes from the record file with matching keys
	 * replaced by the test file's entries, so keys found only in the test file are dropped.
	 */
	private HashMap<String, LicenseInfo> readTestFile()
			throws LicenseInvalidException {

		HashMap<String, LicenseInfo> licenseInfo = null;
		File f = null;

		String fileName = getUserRenratorDirectory() + File.separator + TEST_FILE_NAME;
		f = new File(fileName);
		String hotviewFileName = getUserRenratorDirectory() + File.separator + NEW_LICENSE_FILE_NAME;
		try {

			if (!f.exists() || !f.canWrite())
				throw new IOException("File doesn't exists : " + fileName);

			licenseTime = f.lastModified();

			try {
				licenseInfo = (HashMap<String, LicenseInfo>) KeyStoreMgr.getInstance().decryptData(
						fileName);
			} catch (Exception ex) {
				NmsLogManager.getLogger().warning("Cannot read " + fileName + " " + ex.getMessage());
				throw new LicenseInvalidException("Cannot read license files. Check file permission. " + ex.getMessage());
			} finally {
				f.setLastModified(licenseTime);
			}

			File hvf = new File(hotviewFileName);

			if (hvf.exists()&& hvf.canWrite()) 
			{
				try {
					HashMap<String, LicenseInfo> hotViewLicenses = getLicenseInfo(loadHotViewLicenseFromFileDb());

					for (String key : hotViewLicenses.keySet()) {
						if (licenseInfo.containsKey(key))
							hotViewLicenses.put(key, licenseInfo.get(key));
					}

					return hotViewLicenses;

				} catch (Exception e) {
					NmsLogManager.getLogger().warning("Cannot read " + hotviewFileName + " " + e.getMessage());
					throw new LicenseInvalidException("Cannot read license files. Check file permission. " + e.getMessage());
				}
			}

		} catch (Exception e) {
			NmsLogManager.getLogger().warning("Cannot create " + fileName + " " + e.getMessage());
			throw new LicenseInvalidException("Cannot create license files. Check file permission");
		}
		return licenseInfo;
	}

	/**
	 * Returns the test file's modification time as a decimal string, for example "123456789000".
	 * If the test file is missing, the given license is first signed and saved under the test
	 * file's path, so its file name is changed as a side effect.
	 */
	public String getTestFileTime(License l) throws LicenseInvalidException {

		String fileName = getUserRenratorDirectory() + File.separator + TEST_FILE_NAME;
		File f = new File(fileName);
		try {

			if (!f.exists()) {

				l.setLicenseFileName(f.getCanonicalPath());
				l.signData();
				l.saveLicense();
			}

		} catch (IOException e) {
			NmsLogManager.getLogger().warning("Cannot create " + fileName + " " + e.getMessage());

			throw new LicenseInvalidException("Cannot create license files. Check file permission");
		}

		String testFileTime = "";

		try {

			fileName = URLDecoder.decode(fileName, "UTF-8");

			testFileTime = Long.toString(f.lastModified());
		} catch (UnsupportedEncodingException e) {
			NmsLogManager.getLogger().warning("Unsupported encoding exception for -" + fileName);
			testFileTime = "0";
		}

		return testFileTime;
	}

	/**
	 * Mails the given license file as an attachment, with subject, body and priority from the mail
	 * resource; the sender address and name come from the license's Email and Purchaser features.
	 */
	public void emailLicense(License l) throws MessagingException, IOException {

		Properties prop = new Properties();

		InputStream in = LicenseManager.class.getResourceAsStream(EMAIL_CFG_FILENAME);

		prop.load(in);

		String toAddress = NmsclGuiUtils.getRebrandingString("ToAddress");
		String subject = prop.getProperty("Subject");
		String message = prop.getProperty("Message");
		message += "\n" + "\n" + " Customer Name - " + l.getFeature("Company") + "\n" + " Requestor Name - " + l.getFeature("Purchaser") + "\n" + " Requestor Email - " + l.getFeature("Email") + "\n" + " Requestor Phone - " + l.getFeature("Phone") + "\n";
		String priority = prop.getProperty("Priority");
		String fromAddress = l.getFeature("Email");
		String fromName = l.getFeature("Purchaser");

		EmailMessage msg = new EmailMessage(fromAddress, toAddress);

		msg.setSubject(subject);
		msg.setMessage(message);
		msg.setPriority(priority);
		msg.setFromName(fromName);
		msg.setAttachment(l.getLicenseFileName());

		EmailManager.getInstance().sendEmailMessage(msg);
	}

	/**
	 * @param obj
	 * @return NmsResult NmsResult.ReturnStatus = false if emailing the change
	 *         request failed. NmsResult.ReturnMessage = error message if
	 *         any. NmsResult.exception = MessagingException if any.
	 * 
	 * @throws LicenseInvalidException
	 */
	public NmsResult emailChangeRequest(Object obj)
			throws LicenseInvalidException {

		// Encrypts obj into a timestamped "<Company>_RequestForChange_<time>.lic" file, mails it,
		// and deletes it in the finally block. The name ends in .lic, so a leftover file would be
		// picked up by the next scan. Mail failures are returned as status false with the text;
		// any other failure becomes a LicenseInvalidException.
		NmsResult res = new NmsResult();

		String filename = null;
		String path = null;

		try {

			SimpleDateFormat sdf = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss");
			filename = sdf.format(new Date());

			path = getUserRenratorDirectory() + File.separator + getFeature("Company") + "_RequestForChange_" + filename + ".lic";
			KeyStoreMgr.getInstance().encryptData(obj, path);

			Properties prop = new Properties();

			InputStream in = LicenseManager.class.getResourceAsStream(EMAIL_CFG_FILENAME);

			prop.load(in);

			String toAddress = NmsclGuiUtils.getRebrandingString("ToAddress");
			String subject = prop.getProperty("Subject");
			String message = prop.getProperty("Message");
			message += "\n" + "\n" + " Customer Name - " + getFeature("Company") + "\n" + " Requestor Name - " + getFeature("Purchaser") + "\n" + " Requestor Email - " + getFeature("Email") + "\n" + " Requestor Phone - " + getFeature("Phone") + "\n";
			String priority = prop.getProperty("Priority");
			String fromAddress = getFeature("Email");
			String fromName = getFeature("Purchaser");

			EmailMessage msg = new EmailMessage(fromAddress, toAddress);

			msg.setSubject(subject);
			msg.setMessage(message);
			msg.setPriority(priority);
			msg.setFromName(fromName);
			msg.setAttachment(path);

			EmailManager.getInstance().sendEmailMessage(msg);

		} catch (MessagingException e) {

			Exception ex = null;
			String outputText = "";

			if (e instanceof SMTPSendFailedException) {
				SMTPSendFailedException sfe = (SMTPSendFailedException) e;

				String strMsg = "";
				strMsg += "SMTP SEND FAILED:" + sfe.toString();
				strMsg += "\nCommand:" + sfe.getCommand();
				strMsg += " RetCode:" + sfe.getReturnCode();
				strMsg += "Response:" + sfe.getMessage();

				outputText = strMsg;

				NmsLogManager.getLogger().severe(outputText);
			}

			if (e instanceof MessagingException) {
				outputText = e.getMessage();
				NmsLogManager.getLogger().severe(outputText);
			}

			// Walks the nested exception chain, so the returned text is that of the last address
			// exception found, or the top-level message when there is none.
			while ((ex = e.getNextException()) != null
					&& ex instanceof MessagingException) {
				e = (MessagingException) ex;

				if (e instanceof SMTPAddressFailedException) {
					SMTPAddressFailedException ssfe = (SMTPAddressFailedException) e;

					String strMsg = "";
					strMsg += "ADDRESS FAILED:" + ssfe.toString();
					strMsg += "Address:" + ssfe.getAddress();
					strMsg += "\nCommand:" + ssfe.getCommand();
					strMsg += " RetCode:" + ssfe.getReturnCode();
					strMsg += "Response:" + ssfe.getMessage();

					outputText = strMsg;

					NmsLogManager.getLogger().severe(outputText);
				}

				if (e instanceof SMTPAddressSucceededException) {

					SMTPAddressSucceededException ssfe = (SMTPAddressSucceededException) e;

					String strMsg = "";
					strMsg += "ADDRESS SUCCEEDED:" + ssfe.toString();
					strMsg += "Address:" + ssfe.getAddress();
					strMsg += "\nCommand:" + ssfe.getCommand();
					strMsg += " RetCode:" + ssfe.getReturnCode();
					strMsg += "Response:" + ssfe.getMessage();

					outputText = strMsg;

					NmsLogManager.getLogger().severe(outputText);
				}
			}

			res.setReturnStatus(false);
			res.setReturnMessage(outputText);
			res.setException(e);

		} catch (IOException ex) {
			res.setReturnStatus(false);
			NmsLogManager.getLogger().severe(ex);
			res.setReturnMessage("IOException while reading custom email message -" + ex.toString());
		} catch (Exception ex) {

			throw new LicenseInvalidException(ex.getMessage());

		} finally {
			if (path != null)
				try {
					(new File(path)).delete();
				} catch (Exception ex) {
					NmsLogManager.getLogger().severe(ex);
				}
		}

		return res;

	}

	/*
	 * Generates an exported License given a new file name. The temp license
	 * file must contain all the required customer specific information.
	 */
	public NmsResult exportTempLicense(License license, boolean emailResponse)
			throws LicenseInvalidException {

		// Writes a signed unlicensed license into the given license's file, or into a timestamped
		// "<Company>_RequestForPermanent_<time>.lic" when it has no name. Expiration is today plus
		// licenseDays, for example 30 days in dd-MM-yyyy form, and the mobility fields are only
		// written when mmLicenseDays is not 0. The result then reloads and either returns the file
		// as a FilePacket or mails it.
		NmsResult res = new NmsResult();

		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();

		Calendar expiration = c1;
		Calendar mmExpiration = c2;

		expiration.add(Calendar.DATE, licenseDays);
		if (mmLicenseDays != 0) {

			mmExpiration.add(Calendar.DATE, mmLicenseDays);
		}

		String filename = "";

		if (license.getLicenseFileName().equals("") == true) {

			SimpleDateFormat sdf2 = new SimpleDateFormat("MMM_dd_yyyy_HH_mm_ss");
			filename = sdf2.format(new Date());

			filename = getUserRenratorDirectory() + File.separator + license.getFeature("Company") + "_RequestForPermanent_" + filename + ".lic";
		} else {

			filename = license.getLicenseFileName();
		}

		License permanentLicense = License.newLicense(filename);

		permanentLicense.setFeature("Expiration", sdf.format(expiration.getTime()), true);

		if (mmLicenseDays != 0) {

			permanentLicense.setFeature("mmExpiration", sdf.format(mmExpiration.getTime()), true);
		}

		permanentLicense.setFeature("Type", "unlicensed", true);

		if (mmLicenseDays != 0) {

			permanentLicense.setFeature("mmLicType", "unlicensed", true);
		}

		long activationTime = Calendar.getInstance().getTimeInMillis();

		permanentLicense.setFeature("ActivationTime", Long.toString(activationTime) ,true);


		if (mmLicenseDays != 0) {

			permanentLicense.setFeature("mmActivationTime", Long.toString(activationTime) ,true);
		}

		// The passed license's features are applied after the dates and Type are set, then
		// ActivationKey and LocalTestFileTime are set explicitly.
		permanentLicense.setLicensingParams(license.getFeatures());

		// this is done to store the activation key in the permanent license
		// files
		permanentLicense.setFeature("ActivationKey", this.getFeature("ActivationKey"), true);

		// Recording the test file's current time binds this file to the installation;
		// checkForTestFileTime compares it with the file time on every scan.
		permanentLicense.setFeature("LocalTestFileTime", getTestFileTime(license), true);

		setSystemInfo(permanentLicense);

		permanentLicense.signData();

		permanentLicense.saveLicense();

		// add the newly exported license to the licenses vector and then
		// reload so that the system has all the properties merged through.
		licenseVector.add(permanentLicense);

		try {
			// The reload verifies the new file together with all others; if it fails, the new file
			// is deleted, valid falls back to 1004 and the exception is rethrown.
			reload();
			res.setReturnStatus(true);
			if (emailResponse == false) {
				FilePacket packet = new FilePacket(permanentLicense.getLicenseFileName());
				// Converts to byte array
				packet.readIn();
				res.setValue(packet);
			} else {
				emailLicense(permanentLicense);
			}

			res.setReturnStatus(true);

		} catch (LicenseInvalidException e) {
			NmsLogManager.getLogger().warning("Invalid license file..deleting.." + e.getMessage() + ".." + permanentLicense.getLicenseFileName());
			// delete the invalid exported file
			permanentLicense.delete();

			res.setReturnStatus(false);
			res.setException(e);

			setValidCode(1004);
			Debug.print("valid code is set to UNLICENSED_VERSION2");

			throw e;

		} catch (MessagingException e) {

			Exception ex = null;
			String outputText = "";

			if (e instanceof SMTPSendFailedException) {
				SMTPSendFailedException sfe = (SMTPSendFailedException) e;

				String strMsg = "";
				strMsg += "SMTP SEND FAILED:" + sfe.toString();
				strMsg += "\nCommand:" + sfe.getCommand();
				strMsg += " RetCode:" + sfe.getReturnCode();
				strMsg += "Response:" + sfe.getMessage();

				outputText = strMsg;

				NmsLogManager.getLogger().severe(outputText);
			}

			if (e instanceof MessagingException) {
				outputText = e.getMessage();
				NmsLogManager.getLogger().severe(outputText);
			}

			while ((ex = e.getNextException()) != null
					&& ex instanceof MessagingException) {
				e = (MessagingException) ex;

				if (e instanceof SMTPAddressFailedException) {
					SMTPAddressFailedException ssfe = (SMTPAddressFailedException) e;

					String strMsg = "";
					strMsg += "ADDRESS FAILED:" + ssfe.toString();
					strMsg += "Address:" + ssfe.getAddress();
					strMsg += "\nCommand:" + ssfe.getCommand();
					strMsg += " RetCode:" + ssfe.getReturnCode();
					strMsg += "Response:" + ssfe.getMessage();

					outputText = strMsg;

					NmsLogManager.getLogger().severe(outputText);
				}

				if (e instanceof SMTPAddressSucceededException) {

					SMTPAddressSucceededException ssfe = (SMTPAddressSucceededException) e;

					String strMsg = "";
					strMsg += "ADDRESS SUCCEEDED:" + ssfe.toString();
					strMsg += "Address:" + ssfe.getAddress();
					strMsg += "\nCommand:" + ssfe.getCommand();
					strMsg += " RetCode:" + ssfe.getReturnCode();
					strMsg += "Response:" + ssfe.getMessage();

					outputText = strMsg;

					NmsLogManager.getLogger().severe(outputText);
				}
			}

			res.setReturnStatus(false);
			res.setReturnMessage(outputText);
			res.setException(e);

		} catch (IOException ex) {

			NmsLogManager.getLogger().severe(ex);
			res.setReturnMessage("IOException while reading custom email message -" + ex.toString());
		}

		return res;
	}

	private void setSystemInfo(License license) throws LicenseInvalidException {

		int matchingSysParams = 0;
		int isMacAddressVerified = 0;
		String sysId = "";

		String osName = System.getProperty("os.name", "not specified");

		license.setFeature("OsName", osName);
		license.setFeature("VerifyMacAddress", "true");

		if (osName.toLowerCase().contains(LINUX_OS)) {

			Process p = null;

			try {
				p = Runtime.getRuntime().exec("hostid");

				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line;

				while ((line = br.readLine()) != null) {
					sysId += line;
				}

			} catch (Exception e) {

			}

		} else if (osName.toLowerCase().contains(WINDOWS_OS)) {

			Process p = null;

			try {

				String c[] = new String[3];

				c[0] = "cmd.exe";
				c[1] = "/C";
				c[2] = "vol";

				p = Runtime.getRuntime().exec(c);

				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line;

				while ((line = br.readLine()) != null) {

					if (line.toLowerCase().contains("serial number")) {
						sysId = line;

					}
				}

				NmsLogManager.getLogger().info("executed result for sysId=" + sysId);
			} catch (Exception ex) {

				ex.printStackTrace();

			}

		}

		license.setFeature("SysId", sysId);
		// SysId is always written and counted, so the final check below only throws when that
		// count is never reached.
		matchingSysParams++;

		try {

			Enumeration enumInterfaces = NetworkInterface.getNetworkInterfaces();

			// Here the "No valid Interface found" exception is caught by the catch below and only
			// logged, unlike getSystemInfo, which rethrows it.
			if (enumInterfaces == null) {
				throw new LicenseInvalidException("No valid Interface found");
			}

			while (enumInterfaces.hasMoreElements()) {

				NetworkInterface netIntf = (NetworkInterface) enumInterfaces
						.nextElement();

				if (netIntf.isVirtual())
					continue;

				if (netIntf.isLoopback()) {
					continue;
				}

				byte[] macAddrBytes = null;

				Enumeration enumAddresses = netIntf.getInetAddresses();

				ArrayList arrayListMacAddresses = new ArrayList();

				macAddrBytes = netIntf.getHardwareAddress();

				if ((macAddrBytes != null) && (macAddrBytes.length > 0)
						&& enumAddresses.hasMoreElements()) {
					try {
						String macAddress = RenratorMacAddress
								.getStrMacAddress(RenratorMacAddress
										.getLongMacAddress(macAddrBytes));

						if (!arrayListMacAddresses.contains(macAddress)) {

							arrayListMacAddresses.add(macAddress);
							license.setFeature("MacAddress" + macAddress, macAddress);
							matchingSysParams++;
							isMacAddressVerified++;
						}

					} catch (Exception e) {
					}

				}

				while (enumAddresses.hasMoreElements()) {

					InetAddress addr = (InetAddress) enumAddresses.nextElement();

					license.setFeature("Interface" + addr.getHostAddress(), addr.getHostAddress());
					matchingSysParams++;

				}
			}

		} catch (Exception ex) {
			Debug.error(ex);
		}

		if (matchingSysParams < 1 && isMacAddressVerified <= 0) {
			throw new LicenseInvalidException("No valid system params found");
		}

	}

	/**
	 * Gathers the same host identifiers as setSystemInfo into a new Properties for the system id
	 * file. It also sets OsName and VerifyMacAddress "true" on lic, and rethrows the no-interface
	 * error instead of only logging it.
	 */
	private Properties getSystemInfo() throws LicenseInvalidException {

		int matchingSysParams = 0;
		int isMacAddressVerified = 0;

		Properties prop = new Properties();

		String sysId = "";

		String osName = System.getProperty("os.name", "not specified");

		lic.setFeature("OsName", osName);
		lic.setFeature("VerifyMacAddress", "true");

		if (osName.toLowerCase().contains(LINUX_OS)) {

			Process p = null;

			try {
				p = Runtime.getRuntime().exec("hostid");

				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line;

				while ((line = br.readLine()) != null) {
					sysId += line;
				}

			} catch (Exception ex) {

			}

		} else if (osName.toLowerCase().contains(WINDOWS_OS)) {

			Process p = null;

			try {

				String c[] = new String[3];

				c[0] = "cmd.exe";
				c[1] = "/C";
				c[2] = "vol";

				p = Runtime.getRuntime().exec(c);

				BufferedReader br = new BufferedReader(new InputStreamReader(p.getInputStream()));

				String line;

				while ((line = br.readLine()) != null) {

					if (line.toLowerCase().contains("serial number")) {
						sysId = line;

					}

				}

				NmsLogManager.getLogger().info("executed result for sysId=" + sysId);

			} catch (Exception ex) {

				ex.printStackTrace();

			}

		}

		prop.setProperty("SysId", sysId);
		matchingSysParams++;

		try {

			Enumeration enumInterfaces = NetworkInterface.getNetworkInterfaces();

			if (enumInterfaces == null) {
				throw new LicenseInvalidException("No valid Interface found");
			}

			while (enumInterfaces.hasMoreElements()) {

				NetworkInterface netIntf = (NetworkInterface) enumInterfaces
						.nextElement();

				if (netIntf.isVirtual())
					continue;

				if (netIntf.isLoopback()) {
					continue;
				}

				byte[] macAddrBytes = null;

				Enumeration enumAddresses = netIntf.getInetAddresses();

				ArrayList arrayListMacAddresses = new ArrayList();

				macAddrBytes = netIntf.getHardwareAddress();

				if ((macAddrBytes != null) && (macAddrBytes.length > 0)
						&& enumAddresses.hasMoreElements()) {
					try {
						String macAddress = RenratorMacAddress
								.getStrMacAddress(RenratorMacAddress
										.getLongMacAddress(macAddrBytes));

						if (!arrayListMacAddresses.contains(macAddress)) {

							arrayListMacAddresses.add(macAddress);
							prop.setProperty("MacAddress" + macAddress,	macAddress);
							matchingSysParams++;
							isMacAddressVerified++;
						}

					} catch (Exception e) {

					}

				}

				while (enumAddresses.hasMoreElements()) {

					InetAddress addr = (InetAddress) enumAddresses.nextElement();

					prop.setProperty("Interface" + addr.getHostAddress(), addr.getHostAddress());
					matchingSysParams++;

				}
			}

		} catch (LicenseInvalidException ex) {
			throw ex;
		} catch (Exception ex) {

			Debug.error(ex);

		}

		if (matchingSysParams < 1 && isMacAddressVerified <= 0) {

			throw new LicenseInvalidException("No valid system params found");

		}

		return prop;

	}

	/*
	 * Accepts a new License file and stores it in the file system. Results in
	 * an invocation of <code>reload</code> and the return of a status.
	 * 
	 * @param license - the license file as a byte array (FilePacket)
	 * 
	 * @return true if the license file was saved, read, verified, and produced
	 * a valid license with respect to the current installation.
	 * 
	 * @throws LicenseInvalidException if the license file could not be added
	 */
	public NmsResult applyPermanentLicense(FilePacket license)
			throws LicenseInvalidException {

		// Saves a received license in the user directory and validates it. The name gets a .lic
		// suffix if needed, must resolve directly in that directory, and must not already exist.
		// After a reload the file is checked alone; a "licensed" file gives status true and has
		// its keys merged into the keys file. An invalid file is deleted and the error rethrown.
		NmsResult nmres = new NmsResult(false, "", null);

		String fileName = getUserRenratorDirectory() + File.separator + license.getName();

		if (fileName.endsWith(".lic") == false) {
			fileName = fileName + ".lic";
		}

		/*
		 * If the name conflicts with an existing license file, then the new
		 * license is rejected.
		 */

		File f1 = new File(fileName);

		// Rejects names that leave the directory, such as "../a.lic", or that point into a
		// subdirectory, such as "sub/a.lic".
		if (!isInDirectory(f1, getUserRenratorDirectory())) {
			throw new LicenseInvalidException("Invalid license file name. Could not add this license file.");
		}

		if (f1.exists() == true) {

			setValidCode(1004);
			Debug.print("valid code is set to UNLICENSED_VERSION3");

			throw new LicenseInvalidException("Another license exists with the same name. Could not add this license file.");
		}

		try {
			license.writeTo(new FileOutputStream(fileName));
			// The reload scans every file including the new one; an invalid exception from any
			// file lands in the catch below, which also deletes the new file.
			reload();

			License tempLicense = License.newLicense(fileName);
			if (tempLicense.loadAndVerify() == true) {

				if (tempLicense.getFeature("Type").equals(	"licensed")) {

					nmres.setReturnStatus(true);

					/*
					 * Move the appropriate entries into the ACTIVE_KEYS file.
					 */
					if (tempLicense.getFeature("NumActiveKey") != null) {

						String dname = this.getUserRenratorDirectory()
								+ File.separator + ACTIVE_KEYS_FILENAME;

						File f = new File(this.getUserRenratorDirectory()
								+ File.separator + ACTIVE_KEYS_FILENAME);

						printToLog("Scanning license file-" + dname);

						if (f.exists()) {

							License activeKeysFile = License.newLicense(dname);
							activeKeysFile.loadActiveKeys();

							Properties keyProps = activeKeysFile.getFeatures();

							Enumeration enum1 = keyProps.keys();
							String key = "";

							// The old entries are copied into a fresh object; then each new key's
							// state and its time, quantity and gen_time are written under the same
							// indexes 0 to n-1 it had in the applied license.
							int numNewActiveKeys = Integer.parseInt(tempLicense.getFeature("NumActiveKey"));

							// copy the old elements...
							activeKeysFile = License.newLicense(this.getUserRenratorDirectory() + File.separator + ACTIVE_KEYS_FILENAME);
							activeKeysFile.doClear();

							while (enum1.hasMoreElements()) {
								key = enum1.nextElement().toString();
								activeKeysFile.setFeature(key, keyProps.getProperty(key));
							}

							for (int i = 0; i < numNewActiveKeys; i++) {
								activeKeysFile.setFeature(tempLicense.getFeature("ak_" + i), tempLicense.getFeature(tempLicense.getFeature("ak_" + i)), true);

								activeKeysFile.setFeature("time_ak_" + i, tempLicense.getFeature("time_ak_" + i), true);

								activeKeysFile.setFeature("quantity_ak_" + i, tempLicense.getFeature("quantity_ak_" + i), true);

								activeKeysFile.setFeature("gen_time_ak_" + i, tempLicense.getFeature("gen_time_ak_" + i), true);
							}

							setSystemInfo(activeKeysFile);

							activeKeysFile.signData();

							activeKeysFile.saveLicense();

							reload();
						}
					}
					// A valid licensed file clears the invalid-license flag held by
					// NodeDataCollection.
					NodeDataCollection.setHotViewLicenseInvalid(false);
				} else {
					nmres.setReturnStatus(false);
				}
			}

		} catch (FileNotFoundException ex) {

			setValidCode(1003);
			Debug.print("valid code is set to LICENSE_NOT_FOUND");

			throw new LicenseInvalidException(ex.getMessage());

		} catch (LicenseInvalidException ex) {

			// If the file is deleted, a second reload rebuilds state without it before rethrowing.
			// If it cannot be deleted, valid is set to 1004 and lic's Type to "unlicensed", and
			// the message asks for manual removal.
			if (f1.delete()) {

				NmsLogManager.getLogger().info(
						"Successfully deleted file.." + f1.getName());

				reload();
				// force invalid exception
				throw ex;

			} else {

				NmsLogManager.getLogger().severe("Could not delete file.." + fileName + "..need to delete manually");

				setValidCode(1004);
				Debug.print("valid code is set to UNLICENSED_VERSION4");

				ex = new LicenseInvalidException(ex.getMessage() + "\nCannot delete invalid file " + f1.getAbsolutePath() + ". Possible permission problem.\nNeed to delete manually for normal operation.");
				setFeature("Type", "unlicensed");
				throw ex;
			}

		} catch (Exception ex) {

			if (f1.delete()) {

				NmsLogManager.getLogger().info("Successfully deleted file.." + f1.getName());

			} else {

				NmsLogManager.getLogger().severe(	"Could not delete file.." + f1.getName() + "..need to delete manually");

			}

			throw new LicenseInvalidException(ex.getMessage());

		}

		return nmres;
	}

	/**
	 * Compares canonical paths, so "." and ".." segments and symbolic links are resolved before
	 * the check; any IOException counts as outside.
	 */
	private boolean isInDirectory(File file, String directory) {
		try {
			File parent = file.getCanonicalFile().getParentFile();
			return parent != null
					&& parent.equals(new File(directory).getCanonicalFile());
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns every property name whose value equals FIS, in the hash order of the Properties
	 * keys; empty when none matches.
	 */
	private ArrayList<String> getHashTableKeyGivenFIS(Properties prop, String FIS) {

		ArrayList<String> arrayListKeys = new ArrayList<String>();

		String toret = "";

		for (Iterator i = prop.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();

			if (prop.get(key).equals(FIS)) {
				arrayListKeys.add(key);
			}
		}

		return arrayListKeys;
	}

	/*
	 * If the new key is accepted.. the add it to the list with the "0" (i.e
	 * not activated) entry for timed keys. Else throw a license invalid
	 * exception.
	 */
	public void addNewActiveKey(String key)
			throws com.renrator.nms.license.LicenseNotFoundException,
			LicenseInvalidException, GeneralSecurityException {

		// Appends a key to the keys file and reloads. If the file exists, it must match this host,
		// its entries are copied, and the key goes at index NumActiveKey as "NEW" with zero times;
		// for example NumActiveKey "2" adds ak_2 and becomes "3". If the file does not exist,
		// index 0 is built from lic's ActivationKey, ActivationTime and Quantity as a "USED" NODES
		// key, and the new key becomes index 1.
		License activeKeysFile;
		String dname = this.getUserRenratorDirectory() + File.separator + ACTIVE_KEYS_FILENAME;

		File f = new File(this.getUserRenratorDirectory() + File.separator + ACTIVE_KEYS_FILENAME);

		printToLog("Scanning license file-" + dname);

		if (f.exists()) {

			activeKeysFile = License.newLicense(dname);
			activeKeysFile.loadActiveKeys();

			if (verifySysInfoForActivationKeysFile(activeKeysFile,
					MIN_MATCHING_SYSTEM_PARAMS) == false) {
				// The exception carries the keys file's path, so reload's handler can delete it
				// when this propagates through reload.
				throw new LicenseInvalidException("SysInfo does not match for "
						+ dname, dname);
			} else {

				Properties keyProps = activeKeysFile.getFeatures();

				Enumeration enum1 = keyProps.keys();
				String temp = "";

				activeKeysFile = License.newLicense(this.getUserRenratorDirectory()	+ File.separator + ACTIVE_KEYS_FILENAME);
				// The entries are copied into a fresh object cleared with doClear, so the
				// rewritten file holds exactly the loaded entries plus the new ones.
				activeKeysFile.doClear();

				while (enum1.hasMoreElements()) {
					temp = enum1.nextElement().toString();
					activeKeysFile.setFeature(temp, keyProps.getProperty(temp));
				}

				// Since newly generated.. no need to put a activation time..
				// will be done later.
				activeKeysFile.setFeature(key, "NEW", true);// activated when
															// needed

				int num = Integer.parseInt(activeKeysFile
						.getFeature("NumActiveKey"));

				activeKeysFile.setFeature("ak_" + num, key, true);
				activeKeysFile.setFeature("time_ak_" + num, "0", true);// not
																		// activated
																		// yet
				activeKeysFile.setFeature("quantity_ak_" + num, "0", true);// not
																			// activated
																			// yet

				activeKeysFile.setFeature("gen_time_ak_" + num, "0", true);

				// now set the associated feature set
				String tempKey = key;

				// descrypt..
				String activationKey = RenratorUtil.FISDecrypt(tempKey);

				byte[] b = ByteHex.convert(convertToHexString(activationKey));
				String support = new String(b);
				String bs = support + "aZs/n4coLNw==";

				try {
					tempKey = new StringEncrypter("DES").decrypt(bs);
				} catch (StringEncrypter.EncryptionException ee) {
					Debug.error(ee);
					throw new LicenseInvalidException();
				}
				;

				// The decrypted key's text from index 3 on is its node count, which
				// FISGetFeatureSet combines with the raw key to name the feature set stored under
				// features_ak_<n>.
				int noOfNodes = Integer
						.parseInt(tempKey.substring(3));

				String featureSet = RenratorUtil.FISGetFeatureSet(key, noOfNodes);

				activeKeysFile.setFeature("features_ak_" + num, featureSet, true);

				num++;

				activeKeysFile.setFeature("NumActiveKey", "" + num, true);

				setSystemInfo(activeKeysFile);

				activeKeysFile.signData();

				activeKeysFile.saveLicense();

				reload();

			}
		} else {

			// create a new file..

			activeKeysFile = License.newLicense(this.getUserRenratorDirectory() + File.separator + ACTIVE_KEYS_FILENAME);
			activeKeysFile.doClear();

			int num = 0;

			activeKeysFile.setFeature("ak_" + num, (String) getFeature("ActivationKey"), true);
			activeKeysFile.setFeature("time_ak_" + num, getFeature("ActivationTime"), true);
			activeKeysFile.setFeature("quantity_ak_" + num, getFeature("Quantity"),true);
			activeKeysFile.setFeature("features_ak_" + num, "NODES", true);

			activeKeysFile.setFeature((String) getFeature("ActivationKey"), "USED", true);

			activeKeysFile.setFeature("gen_time_ak_" + num, getFeature("ActivationTime"), true);

			num++;

			activeKeysFile.setFeature("ak_" + num, key, true);
			activeKeysFile.setFeature("time_ak_" + num, "0", true);// not
																	// activated
																	// yet
			activeKeysFile.setFeature("quantity_ak_" + num, "0", true);// not
																		// activated
																		// yet

			activeKeysFile.setFeature(key, "NEW", true);

			activeKeysFile.setFeature("gen_time_ak_" + num, "0", true);

			// now set the associated feature set
			String tempKey = key;

			// descrypt..
			String activationKey = RenratorUtil.FISDecrypt(tempKey);

			byte[] b = ByteHex.convert(convertToHexString(activationKey));
			String support = new String(b);
			String bs = support + "aZs/n4coLNw==";

			try {
				tempKey = new StringEncrypter("DES").decrypt(bs);
			} catch (StringEncrypter.EncryptionException ee) {
				Debug.error(ee);
				throw new LicenseInvalidException();
			}
			;

			int noOfNodes = Integer
					.parseInt(tempKey.substring(3));

			String featureSet = RenratorUtil.FISGetFeatureSet(key, noOfNodes);

			activeKeysFile.setFeature("features_ak_" + num, featureSet, true);

			num++;

			activeKeysFile.setFeature("NumActiveKey", "" + num, true);

			setSystemInfo(activeKeysFile);

			activeKeysFile.signData();

			activeKeysFile.saveLicense();

			reload();

		}

	}

	/**
	 * Removes a key from the keys file. FIS is the property whose value is the key, normally
	 * "ak_<i>", and the related entries are derived from it; for example "ak_3" removes time_ak_3,
	 * quantity_ak_3, gen_time_ak_3 and features_ak_3. NumActiveKey is decremented, and the file is
	 * re-signed and reloaded.
	 */
	public void removeNewActiveKey(String key)
			throws com.renrator.nms.license.LicenseNotFoundException,
			LicenseInvalidException, GeneralSecurityException {

		License activeKeysFile;
		String dname = this.getUserRenratorDirectory() + File.separator + ACTIVE_KEYS_FILENAME;

		File f = new File(this.getUserRenratorDirectory() + File.separator + ACTIVE_KEYS_FILENAME);

		printToLog("Scanning license file-" + dname);

		if (f.exists()) {

			activeKeysFile = License.newLicense(dname);
			activeKeysFile.loadActiveKeys();

			Properties keyProps = activeKeysFile.getFeatures();

			Enumeration enum1 = keyProps.keys();
			String temp = "";

			activeKeysFile = License.newLicense(this.getUserRenratorDirectory()
					+ File.separator + ACTIVE_KEYS_FILENAME);
			activeKeysFile.doClear();

			while (enum1.hasMoreElements()) {
				temp = enum1.nextElement().toString();
				activeKeysFile.setFeature(temp, keyProps.getProperty(temp));
			}

			String FIS = getHashTableKeyGivenActiveKey(activeKeysFile
					.getFeatures(), key);

			int num = Integer.parseInt(activeKeysFile
					.getFeature("NumActiveKey"));

			num--;

			if (FIS != null) {

				activeKeysFile.removeFeature(key);

				activeKeysFile.removeFeature(FIS);

				activeKeysFile.removeFeature("time_" + FIS);
				activeKeysFile.removeFeature("quantity_" + FIS);
				activeKeysFile.removeFeature("gen_time_" + FIS);
				activeKeysFile.removeFeature("features_" + FIS);

				activeKeysFile.setFeature("NumActiveKey", "" + num, true);

			}

			setSystemInfo(activeKeysFile);

			activeKeysFile.signData();

			activeKeysFile.saveLicense();

			reload();

		}

	}

	/**
	 * Returns the first property name, in hash order, whose value equals key, or the empty string
	 * when none does.
	 */
	private String getHashTableKeyGivenActiveKey(Properties prop, String key) {

		String toret = "";

		for (Iterator i = prop.keySet().iterator(); i.hasNext();) {
			String featureKey = (String) i.next();

			if (prop.get(featureKey).equals(key)) {
				toret = featureKey;
				break;
			}
		}

		return toret;
	}

	/**
	 * This method sets an entire set of features of the license.
	 * 
	 * @param prop
	 *            - the features to set
	 * @param bDoClear
	 *            - clears the existing features first if true
	 */
	public void setFeatures(Properties prop, boolean bDoClear) {

		// Adds or overwrites each property in lic; with bDoClear false the existing features that
		// are not in prop are kept.
		Enumeration enum1 = prop.keys();
		String temp = "";

		if (bDoClear) {
			lic.doClear();
		}

		while (enum1.hasMoreElements()) {
			temp = enum1.nextElement().toString();
			lic.setFeature(temp, prop.getProperty(temp));
		}
	}

	/**
	 * Same as setFeatures but for activeKeys, which loadAndVerifyLicenses fills from the
	 * activation keys file.
	 */
	public void setActiveKeyFeatures(Properties prop, boolean bDoClear) {

		Enumeration enum1 = prop.keys();
		String temp = "";

		if (bDoClear) {
			activeKeys.doClear();
		}

		while (enum1.hasMoreElements()) {
			temp = enum1.nextElement().toString();
			activeKeys.setFeature(temp, prop.getProperty(temp));
		}
	}

	/**
	 * Builds the path from user.home and the configured default directory name on every call,
	 * creating the last level with mkdir when missing; mkdir does not create missing parents, and
	 * its result is not checked.
	 */
	private String getUserRenratorDirectory() {

		String res = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();

		File f = new File(res);

		if (f.exists() == false) {
			Debug.print("Creating directory " + f.getPath());
			f.mkdir();
		}
		return res;

	}

	/**
	 * Returns false for a signature already seen in the current scan and records new ones, so the
	 * second licensed file with the same signature is rejected.
	 */
	private boolean checkForDuplicateSignature(String sign) {

		boolean prop = true;

		if (signatureCollection.contains(sign) == true) {
			return false;
		} else {
			signatureCollection.add(sign.toString());
		}

		return prop;

	}

	/*
	 * Checks that the test file time recorded in a license matches the
	 * modification time of the local test file.
	 */
	private boolean checkForTestFileTime(String license_test_file_time) {

		// Null or empty values fail. Otherwise the recorded value must equal the test file's
		// current modification time to the millisecond. Example: recorded 123456789000; touching
		// the test file changes its time, so every licensed file is rejected as tampered and
		// deleted. A missing test file has time 0.
		boolean ret = true;

		if (license_test_file_time == null) {
			return false;
		}

		if (license_test_file_time.equals("")) {
			return false;
		}

		long t1 = Long.parseLong(license_test_file_time);

		long t2 = 0;

		String fileName = getUserRenratorDirectory() + File.separator + TEST_FILE_NAME;

		try {

			fileName = URLDecoder.decode(fileName, "UTF-8");

			t2 = new File(fileName).lastModified();

		} catch (UnsupportedEncodingException e) {

			NmsLogManager.getLogger().warning("Unsupported encoding exception for -" + fileName);

		}

		ret = (t1 == t2) ? true : false;

		return ret;

	}

	/**
	 * All eleven customer fields, from Purchaser to Email, must be equal in both licenses; the
	 * first field that differs returns false.
	 */
	private boolean checkCustomerInfo(License temp, License perm) {

		boolean prop = true;

		// check customer info

		if (temp.getFeature("Purchaser").equals(perm.getFeature("Purchaser")) != true) {
			return false;
		}

		if (temp.getFeature("Company").equals(perm.getFeature("Company")) != true) {
			return false;
		}

		if (temp.getFeature("AddressLine1").equals(perm.getFeature("AddressLine1")) != true) {
			return false;
		}

		if (temp.getFeature("AddressLine2").equals(perm.getFeature("AddressLine2")) != true) {
			return false;
		}

		if (temp.getFeature("State").equals(perm.getFeature("State")) != true) {
			return false;
		}

		if (temp.getFeature("City").equals(perm.getFeature("City")) != true) {
			return false;
		}

		if (temp.getFeature("Zip").equals(perm.getFeature("Zip")) != true) {
			return false;
		}

		if (temp.getFeature("Country").equals(perm.getFeature("Country")) != true) {
			return false;
		}

		if (temp.getFeature("Phone").equals(perm.getFeature("Phone")) != true) {
			return false;
		}

		if (temp.getFeature("Fax").equals(perm.getFeature("Fax")) != true) {
			return false;
		}

		if (temp.getFeature("Email").equals(perm.getFeature("Email")) != true) {
			return false;
		}

		return prop;
	}

	/**
	 * True as soon as some licensed file in licenseVector has the same customer fields as some
	 * unlicensed one; with no unlicensed file it is false.
	 */
	private boolean checkCustomerValidity() {

		boolean prop = false;
		int Size = licenseVector.size();
		for (int i = 0; i < Size; i++) {

			License l1 = (License) licenseVector.get(i);
			if (l1.getFeature("Type").equals("licensed")) {

				for (int j = 0; j < Size; j++) {

					License l2 = (License) licenseVector.get(j);

					if (l2.getFeature("Type").equals("unlicensed")) {

						prop = checkCustomerInfo(l1, l2);

						if (prop == true) {
							// Licensed and unlicensed compatible
							return true;
						}

					}

				}
			}

		}
		return prop;

	}

	/**
	 * Stamps activationTime into every time_ak_<i> still "0" for i below NumActiveKey; for example
	 * with NumActiveKey 3 and time_ak_1 "0", only index 1 changes. The file is then re-signed with
	 * the host identifiers and reloaded.
	 */
	public void readAndSaveActivationKeys(long activationTime)
			throws com.renrator.nms.license.LicenseNotFoundException,
			LicenseInvalidException, GeneralSecurityException {

		License activeKeysFile;
		String dname = getUserRenratorDirectory() + File.separator
				+ ACTIVE_KEYS_FILENAME;

		File f = new File(getUserRenratorDirectory() + File.separator
				+ ACTIVE_KEYS_FILENAME);

		printToLog("Scanning license file-" + dname);

		if (f.exists()) {

			activeKeysFile = License.newLicense(dname);
			activeKeysFile.loadActiveKeys();

			Properties keyProps = activeKeysFile.getFeatures();
			Enumeration enum1 = keyProps.keys();
			String temp = "";

			int num = Integer.parseInt(keyProps.getProperty("NumActiveKey"));
			activeKeysFile = License.newLicense(this.getUserRenratorDirectory()
					+ File.separator + ACTIVE_KEYS_FILENAME);
			activeKeysFile.doClear();

			while (enum1.hasMoreElements()) {
				temp = enum1.nextElement().toString();
				activeKeysFile.setFeature(temp, keyProps.getProperty(temp));
			}

			for (int i = 0; i < num; i++) {

				if (activeKeysFile.getFeature("time_ak_" + i).equals("0")) {
					activeKeysFile.setFeature("time_ak_" + i, "" + activationTime, true);
				}
			}

			setSystemInfo(activeKeysFile);

			activeKeysFile.signData();

			activeKeysFile.saveLicense();

			reload();
		}
	}

	/**
	 * This method accepts an object of type License, encrypts it into a file
	 * and merges its activation keys into the ACTIVE_KEYS file.
	 * 
	 * @param licenses
	 */
	public void importLicenses(Object licenses) {

		// Accepts a license produced by exportLicenses. It is encrypted into
		// "tempNodeLicense.lic", which later scans will also pick up. When it verifies, has Type
		// "exported" and lists activation keys, its keys are merged into an existing keys file as
		// applyPermanentLicense does. Every exception, including a failed cast, is only logged.
		try {

			License license = (License) licenses;

			String fileName = this.getUserRenratorDirectory()
					+ File.separator + "tempNodeLicense" + ".lic";

			license.setLicenseFileName(fileName);

			KeyStoreMgr.getInstance().encrypt(license, fileName);

			if ((license.loadAndVerify() == true)
					&& (license.getFeature("Type").equals("exported")) && (license.getFeature("NumActiveKey") != null)) {

				/*
				 * Move the appropriate entries into the ACTIVE_KEYS file.
				 */
				String dname = getUserRenratorDirectory() + File.separator
						+ ACTIVE_KEYS_FILENAME;

				File f = new File(getUserRenratorDirectory() + File.separator
						+ ACTIVE_KEYS_FILENAME);

				printToLog("Scanning license file-" + dname);

				if (f.exists() == true) {

					License activeKeysFile = License.newLicense(dname);
					activeKeysFile.loadActiveKeys();

					Properties keyProps = activeKeysFile.getFeatures();
					Enumeration enum1 = keyProps.keys();
					String key = "";

					int numNewActiveKeys = Integer.parseInt(license.getFeature("NumActiveKey"));

					// copy the old elements...
					activeKeysFile = License.newLicense(getUserRenratorDirectory()
							+ File.separator + ACTIVE_KEYS_FILENAME);
					activeKeysFile.doClear();

					while (enum1.hasMoreElements()) {
						key = enum1.nextElement().toString();
						activeKeysFile.setFeature(key, keyProps.getProperty(key));
					}

					for (int i = 0; i < numNewActiveKeys; i++) {
						activeKeysFile.setFeature(license.getFeature("ak_" + i), license.getFeature(license.getFeature("ak_" + i)), true);

						activeKeysFile.setFeature("time_ak_" + i, license.getFeature("time_ak_" + i), true);

						activeKeysFile.setFeature("quantity_ak_" + i, license.getFeature("quantity_ak_" + i), true);

						activeKeysFile.setFeature("gen_time_ak_" + i, license.getFeature("gen_time_ak_" + i), true);
					}

					setSystemInfo(activeKeysFile);

					activeKeysFile.signData();

					activeKeysFile.saveLicense();

					reload();
				}
			}

		} catch (Exception ex) {
			Debug.error(ex);
		}

	}

	/**
	 * Returns the first valid licensed file converted into a signed
	 * "exported" license for the given number of nodes.
	 * 
	 * @param nodes
	 * @return the exported license, or null if none was found
	 */
	public License exportLicenses(int nodes)
			throws com.renrator.nms.license.LicenseNotFoundException,
			LicenseInvalidException, GeneralSecurityException {

		// Scans the license files and turns the first verified "licensed" one into an "exported"
		// license in memory: Quantity becomes nodes, Expiration today plus 30 days, mmLicType
		// "licensed", and host identifiers from this machine. The file itself is not saved here.
		// As a side effect it clears signatureCollection, licenseVector and lic; returns null when
		// no file qualifies.
		int quantity = 0;

		Filter flt = new Filter(filterFileExt);

		String[] list = new File(getUserRenratorDirectory()).list(flt);

		valid.setErrorCode(1004);

		// With no license files at all, the keys file is deleted as well, since it is only
		// meaningful next to a license.
		if (list.length == 0) {

			File f = new File(getUserRenratorDirectory() + File.separator	+ ACTIVE_KEYS_FILENAME);
			if (f.exists() == true) {

				if (f.delete()) {

					NmsLogManager.getLogger().info("Successfully deleted file.." + f.getName());

				} else {
					NmsLogManager.getLogger().severe("Could not delete file.." + f.getName()+ "..need to delete manually");
				}
			}
			throw new com.renrator.nms.license.LicenseNotFoundException();
		}

		signatureCollection.clear();
		licenseVector.clear();
		lic.doClear();
		for (int i = 0; i < list.length; i++) {
			try {

				String dname = this.getUserRenratorDirectory()
						+ File.separator + list[i];

				printToLog("Scanning license file-" + dname);

				License l = License.newLicense(dname);

				if (l.loadAndVerify() == true) {

					if (l.getFeature("Type").equals(	"licensed")) {

						quantity += Integer.parseInt(l.getFeature("Quantity"));

						l.setFeature("Type", "exported", true);
						l.setFeature("Quantity", Integer.toString(nodes), true);
						SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
						Calendar c2 = Calendar.getInstance();
						c2.add(Calendar.DATE, 30);
						l.setFeature("Expiration", sdf.format(c2.getTime()), true);
						l.setFeature("mmLicType", "licensed", true);

						setSystemInfo(l);

						l.format();

						l.signData();

						return l;

					}
				}
			} catch (Exception ex) {
				// skip files that cannot be read or exported
			}

		}
		return null;
	}

	/**
	 * Loads and scans through the <code>License</code> files and the
	 * activation keys file, and sets the resulting features and validity.
	 * Invalid license files are deleted.
	 * 
	 * @throws com.renrator.nms.license.LicenseNotFoundException
	 * @throws LicenseInvalidException
	 * @throws java.security.GeneralSecurityException
	 */
	private void loadAndVerifyLicenses()
			throws com.renrator.nms.license.LicenseNotFoundException,
			LicenseInvalidException, GeneralSecurityException {

		// These counters sum the quantities of "USED" activation keys: 22-character keys count
		// toward nodes, MOBILITY keys toward mmQuantity, and WLAN keys toward fisQuantity.
		int quantity = 0;
		int mmQuantity = 0;
		int fisQuantity = 0;
		boolean bActiveKeysFound = false;

		Filter flt = new Filter(filterFileExt);

		String[] list = new File(getUserRenratorDirectory()).list(flt);

		// Preset to 1004; the return status is only decided at the end of this method.
		valid.setErrorCode(1004);

		boolean bValidLicense = true;
		boolean bValidMmLicense = true;

		try {

			// Creates or refreshes the system id file before scanning; failures are ignored and do
			// not stop the scan.
			systemId = getSystemId();

		} catch (Exception e) {

		}

		// With no .lic files the keys file is deleted and reload turns the exception into code
		// 1003.
		if (list.length == 0) {

			File f = new File(getUserRenratorDirectory() + File.separator + ACTIVE_KEYS_FILENAME);
			if (f.exists() == true) {

				if (f.delete()) {

					NmsLogManager.getLogger().info("Successfully deleted file.." + f.getName());

				} else {
					NmsLogManager.getLogger().severe("Could not delete file.." + f.getName() + "..need to delete manually");

				}
			}

			throw new com.renrator.nms.license.LicenseNotFoundException();

		}

		// Data of the initial temporary license, the unlicensed file without a Purchaser; if there
		// are several, the last one in listing order wins.
		String tempFileName = "";
		boolean bSystemParamsValid = true;
		boolean bLicenseFound = false;
		boolean bMmLicenseFound = false;
		String license_expiration = "";
		String license_activation_time = "";
		String license_activation_key = "";
		String license_mm_expiration = "";
		String license_mm_activation_time = "";

		/*
		 * Cycle through the default folder and find any License files.
		 * Invalid license files are deleted.
		 */
		signatureCollection.clear();
		licenseVector.clear();
		lic.doClear();

		for (int i = 0; i < list.length; i++) {// start of for

			try {

				String dname = this.getUserRenratorDirectory()
						+ File.separator + list[i];

				printToLog("Scanning license file-" + dname);

				License l = License.newLicense(dname);

				// Reads the file and checks its signature; the result is only acted on after the
				// test-file step below.
				boolean bLicenseFileOK = l.loadAndVerify();

				// with hot view auto licensing, create the missing test file
				// using the time recorded in the license
				if (NmsclGuiUtils
						.isHotViewAutoLicenseSupport()) {

					String fileName = getUserRenratorDirectory()
							+ File.separator + TEST_FILE_NAME;
					File f = new File(fileName);

					try {
						if (!f.exists()) {
							// The missing test file is recreated with the time recorded in this
							// license, whether or not the license verified, so later time checks
							// compare against that value.
							long time = Long
									.parseLong(l
											.getFeature("LocalTestFileTime"));
							f.createNewFile();
							f.setLastModified(time);
						}

					} catch (Exception e) {
						NmsLogManager.getLogger().severe(e);
					}

				}

				if (bLicenseFileOK == false) {

					// The file name goes with the exception so the catch at the end of the loop
					// deletes the file and scanning continues with the next one.
					throw new LicenseInvalidException(
							"Signatures does not match for " + dname, dname);

				}
				// Each file overwrites this flag, and the keys file overwrites it again later, so
				// only the last check decides the final throw.
				bSystemParamsValid = verifySysInfoForActivationKeysFile(l,
						MIN_MATCHING_SYSTEM_PARAMS);

				licenseVector.add(l);

				if (l.getFeature("Type").equals(	"licensed")) {

					printToLog(dname + " is licensed");

					/*
					 * Need to check for duplicate licenses
					 */

					if (!checkForDuplicateSignature(l.getFeature("Signature"))) {
						throw new LicenseInvalidException(
								"Duplicate licenses found", dname);
					}

					/*
					 * Need to check for license file time vs the actual time.
					 * If they dont match, throw an invalid exception.
					 */
					if (checkForTestFileTime(l.getFeature("LocalTestFileTime")) == false) {

						throw new LicenseInvalidException(
								"Tampering detected with the installation", dname);

					}

					// Merged without clearing, so later licensed files overwrite equal keys of
					// earlier ones.
					setFeatures(l.getFeatures(), false);

					if (l.getFeature("Quantity") != null) {
						// quantities are summed only while no activation keys were found
						if (!bActiveKeysFound) {
							// Plain quantities add up across licensed files until a keys-style
							// license is seen; for example 50 and 25 give Quantity "75".
							quantity += Integer.parseInt(l.getFeature("Quantity"));
							setFeature("Quantity",	Integer.toString(quantity), true);
						}
					} else {

						// A file without Quantity but with NumActiveKey resets all three counters
						// and sums its own keys instead; each key's quantity goes into
						// licenseQuantityMap whatever its state.
						if (l.getFeature("NumActiveKey") != null) {

							bActiveKeysFound = true;
							quantity = 0;
							mmQuantity = 0;
							fisQuantity = 0;

							if (getFeature("Quantity") == null) {
								setFeature("Quantity", "0", true);
							}
							if (getFeature("MmQuantity") == null) {
								setFeature("MmQuantity", "0", true);
							}
							if (getFeature("FisQuantity") == null) {
								setFeature("FisQuantity", "0", true);
							}

							int num = Integer.parseInt(l.getFeature("NumActiveKey"));

							for (int j = 0; j < num; j++) {

								String activeKey = l.getFeature("ak_" + j);

								if (licenseQuantityMap == null) {
									licenseQuantityMap = new HashMap<String, Integer>();
								}
								licenseQuantityMap.put(l.getFeature("ak_" + j),
										Integer.parseInt(l.getFeature("quantity_ak_" + j)));

								// Only "USED" keys count. Each feature set registers the key with
								// an empty serial list in its map; the stored lists are filled in
								// after the scan. Example: ak_0 (22 chars, NODES, 100) and ak_1
								// (MOBILITY, 10) give quantity 100, mmQuantity 10, mgmtHotportList
								// {ak_0=[]} and mobilityHotportList {ak_1=[]}.
								if (l.getFeature(activeKey).equals("USED")) {

									if (activeKey.length() == 22) {
										quantity += Integer.parseInt(l.getFeature("quantity_ak_" + j));
									}

									if (hotportList == null)
										hotportList = new HashMap<String, ArrayList<String>>();
									if (nModeHotportList == null)
										nModeHotportList = new HashMap<String, ArrayList<String>>();
									if (mgmtHotportList == null)
										mgmtHotportList = new HashMap<String, ArrayList<String>>();
									if (mobilityHotportList == null)
										mobilityHotportList = new HashMap<String, ArrayList<String>>();
									if (meshLicHotportList == null)
										meshLicHotportList = new HashMap<String, ArrayList<String>>();

									String featureSet = l.getFeature("features_ak_" + j);

									if (featureSet.equals("NODES")) {
										mgmtHotportList.put(activeKey, new ArrayList<String>());
									}
									if (featureSet.equals("WLAN")) {
										fisQuantity += Integer.parseInt(l.getFeature("quantity_ak_" + j));
									}
									if (featureSet.equals("MOBILITY")) {
										mobilityHotportList.put(activeKey, new ArrayList<String>());
										mmQuantity += Integer.parseInt(l.getFeature("quantity_ak_" + j));
									}
									if (featureSet.equals("WIRELESS-N")) {
										nModeHotportList.put(activeKey, new ArrayList<String>());
									}
									if (featureSet.equals("DUALRADIO")) {
										hotportList.put(activeKey, new ArrayList<String>());
									}
									if (featureSet.equals("MESH")) {
										meshLicHotportList.put(activeKey, new ArrayList<String>());
									}
								}
							}
						}

						// The merged values are only raised, never lowered; a Quantity of "150"
						// already in lic stays when the keys add up to 100.
						if (quantity > Integer.parseInt(getFeature("Quantity"))) {
							setFeature("Quantity", Integer.toString(quantity), true);
						}
						if (mmQuantity > Integer.parseInt(getFeature("MmQuantity"))) {
							setFeature("MmQuantity", Integer.toString(mmQuantity), true);
						}
						if (fisQuantity > Integer.parseInt(getFeature("FisQuantity"))) {
							setFeature("FisQuantity", Integer.toString(fisQuantity), true);
						}

					}

					bLicenseFound = true;

					if (l.getFeature("mmLicType") != null
							&& l.getFeature("mmLicType").equals("licensed")) {
						bMmLicenseFound = true;
					}

				} else {/* start of else for signature found */

					printToLog(dname + " is temp licensed");

					/*
					 * Temp license
					 */
					if (l.getFeature("Purchaser") == null) {

						// An unlicensed file without a Purchaser is treated as the initial
						// temporary license and provides the trial dates and activation key
						// checked below.
						tempFileName = dname;

						printToLog(dname
								+ " is the initial file");

						license_expiration = l.getFeature("Expiration");

						if (l.getFeature("mmExpiration")!= null) {

							license_mm_expiration = l.getFeature("mmExpiration");

						}

						printToLog("License: Got temp expiration "
								+ l
										.getFeature("Expiration"));

						license_activation_time = l.getFeature("ActivationTime");

						if (l.getFeature("mmActivationTime") != null) {

							license_mm_activation_time = l.getFeature("mmActivationTime");

						}

						printToLog("License: Got temp activation "
								+ l
										.getFeature("ActivationTime"));

						license_activation_key = l.getFeature("ActivationKey");

						printToLog("License: Got activation key "
								+ l
										.getFeature("ActivationKey"));
					}
				}/* end for else of signature found */

			} /* end for try */catch (LicenseInvalidException licExp) {

				// Every invalid file named by the exception is deleted, including duplicates and
				// files with a mismatched test time; the loop then moves on to the next file.
				if (licExp.getLicenseName().toString().equals("") == false) {

					File f1 = new File(licExp.getLicenseName());

					if (f1.delete()) {

						NmsLogManager.getLogger().info(	"Successfully deleted file.." + f1.getName());

					} else {

						NmsLogManager.getLogger().severe("Could not delete file.." + f1.getName() + "..need to delete manually");

					}
				}

			}
		}

		/*
		 * Read the hotport list from a hidden file.
		 */

		try {
			// If readTestFile throws, the catch below only logs it and none of the map
			// initialisations that follow run.
			licenseInfoMap = readTestFile();
			if (licenseInfoMap == null)
				licenseInfoMap = new HashMap<String, LicenseInfo>();
			if (hotportList == null)
				hotportList = new HashMap<String, ArrayList<String>>();
			if (hotportBlackList == null)
				hotportBlackList = new HashMap<String, ArrayList<String>>();
			if (hpLicInfoMap == null)
				hpLicInfoMap = new HashMap<String, HotportDualRadioLicense>();
			if (nModeHotportList == null)
				nModeHotportList = new HashMap<String, ArrayList<String>>();
			if (mgmtHotportList == null)
				mgmtHotportList = new HashMap<String, ArrayList<String>>();
			if (mgmtHotportBlackList == null)
				mgmtHotportBlackList = new HashMap<String, ArrayList<String>>();
			if (mobilityHotportList == null)
				mobilityHotportList = new HashMap<String, ArrayList<String>>();
			if (mobilityHotportBlackList == null)
				mobilityHotportBlackList = new HashMap<String, ArrayList<String>>();
			if (nModeHotportBlackList == null)
				nModeHotportBlackList = new HashMap<String, ArrayList<String>>();
			if (meshLicHotportList == null)
				meshLicHotportList = new HashMap<String, ArrayList<String>>();
			if (meshLicHotportBlackList == null)
				meshLicHotportBlackList = new HashMap<String, ArrayList<String>>();
			// Each stored entry is accepted only when its decrypted list exists, its time stamp
			// equals licenseTime, and the stored count equals the list size; for example a count
			// of 3 against 4 serials marks it invalid. Accepted lists replace the empty
			// placeholders registered above, and an exception from any store file ends the whole
			// loop.
			for (LicenseInfo licInfo : licenseInfoMap.values()) {
				if (licInfo instanceof ManagementLicenseInfo) {
					ManagementLicenseInfo mgmtInfo = (ManagementLicenseInfo) licInfo;
					String fileName = mgmtInfo.getFileName();
					String licenseKey = mgmtInfo.getLicenseKey();
					HotportDualRadioLicense hprl = readDualRadioLicense(fileName);
					if (hprl != null && hprl.getValidHotPortList() != null
							&& hprl.getTimeStamp() == licenseTime
							&& mgmtInfo.getValidHotPortCount() == hprl.getValidHotPortList().size()) {
						hpLicInfoMap.put(licenseKey, hprl);
						mgmtInfo.setValidLicense(true);
						if (hprl.getValidHotPortList() != null) {
							mgmtHotportList.put(licenseKey, hprl
									.getValidHotPortList());
						}
						if (hprl.getBlackList() != null) {
							mgmtHotportBlackList.put(licenseKey, hprl
									.getBlackList());
						}
					} else {
						mgmtInfo.setValidLicense(false);
					}
				} else if (licInfo instanceof MobilityLicenseInfo) {
					MobilityLicenseInfo mobilityInfo = (MobilityLicenseInfo) licInfo;
					String fileName = mobilityInfo.getFileName();
					String licenseKey = mobilityInfo.getLicenseKey();
					HotportDualRadioLicense hprl = readDualRadioLicense(fileName);
					if (hprl != null && hprl.getValidHotPortList() != null
							&& hprl.getTimeStamp() == licenseTime
							&& mobilityInfo.getValidHotPortCount() == hprl.getValidHotPortList().size()) {

						hpLicInfoMap.put(licenseKey, hprl);
						mobilityInfo.setValidLicense(true);
						if (hprl.getValidHotPortList() != null) {

							mobilityHotportList.put(licenseKey, hprl.getValidHotPortList());
						}
						if (hprl.getBlackList() != null) {
							mobilityHotportBlackList.put(licenseKey, hprl.getBlackList());
						}
					} else {

						mobilityInfo.setValidLicense(false);
					}

				} else if (licInfo instanceof DualRadioLicenseInfo) {
					DualRadioLicenseInfo dualRadioLicInfo = (DualRadioLicenseInfo) licInfo;
					String fileName = dualRadioLicInfo.getFileName();
					String licenseKey = dualRadioLicInfo.getLicenseKey();
					HotportDualRadioLicense hprl = readDualRadioLicense(fileName);
					if (hprl != null && hprl.getValidHotPortList() != null
							&& hprl.getTimeStamp() == licenseTime
							&& dualRadioLicInfo.getValidHotPortCount() == hprl
									.getValidHotPortList().size()) {
						hpLicInfoMap.put(licenseKey, hprl);
						dualRadioLicInfo.setValidLicense(true);
						if (hprl.getValidHotPortList() != null) {
							hotportList.put(licenseKey, hprl
									.getValidHotPortList());
						}
						if (hprl.getBlackList() != null) {
							hotportBlackList.put(licenseKey, hprl
									.getBlackList());
						}
					} else {
						dualRadioLicInfo.setValidLicense(false);
					}
				} else if (licInfo instanceof WirelessNModeLicenseInfo) {
					WirelessNModeLicenseInfo builtInDualRadioLicInfo = (WirelessNModeLicenseInfo) licInfo;
					String fileName = builtInDualRadioLicInfo.getFileName();
					String licenseKey = builtInDualRadioLicInfo.getLicenseKey();
					HotportDualRadioLicense hprl = readDualRadioLicense(fileName);
					if (hprl != null
							&& hprl.getValidHotPortList() != null
							&& hprl.getTimeStamp() == licenseTime
							&& builtInDualRadioLicInfo.getValidHotPortCount() == hprl
									.getValidHotPortList().size()) {
						hpLicInfoMap.put(licenseKey, hprl);
						builtInDualRadioLicInfo.setValidLicense(true);
						if (hprl.getValidHotPortList() != null) {
							nModeHotportList.put(licenseKey, hprl
									.getValidHotPortList());
						}
						if (hprl.getBlackList() != null) {
							nModeHotportBlackList.put(licenseKey, hprl
									.getBlackList());
						}
					} else {
						builtInDualRadioLicInfo.setValidLicense(false);
					}
				} else if (licInfo instanceof MeshLicenseInfo) {
					MeshLicenseInfo meshLicInfo = (MeshLicenseInfo) licInfo;
					String fileName = meshLicInfo.getFileName();
					String licenseKey = meshLicInfo.getLicenseKey();
					HotportDualRadioLicense hprl = readDualRadioLicense(fileName);
					if (hprl != null
							&& hprl.getValidHotPortList() != null
							&& hprl.getTimeStamp() == licenseTime
							&& meshLicInfo.getValidHotPortCount() == hprl
									.getValidHotPortList().size()) {
						hpLicInfoMap.put(licenseKey, hprl);
						meshLicInfo.setValidLicense(true);
						if (hprl.getValidHotPortList() != null) {
							meshLicHotportList.put(licenseKey, hprl
									.getValidHotPortList());
						}
						if (hprl.getBlackList() != null) {
							meshLicHotportBlackList.put(licenseKey, hprl
									.getBlackList());
						}
					} else {
						meshLicInfo.setValidLicense(false);
					}
				}
			}

			Debug.print("Managemnet License: Valid Mgmt Hotport List");
			Debug.printHash(mgmtHotportList);
			Debug.print("Management License: Hotport Black List");
			Debug.printHash(mgmtHotportBlackList);
			Debug.print("Mobility License: Valid Mgmt Hotport List");
			Debug.printHash(mobilityHotportList);
			Debug.print("Mobility License: Hotport Black List");
			Debug.printHash(mobilityHotportBlackList);
			Debug.print("Dual Radio License: Valid Hotport List");
			Debug.printHash(hotportList);
			Debug.print("Dual Radio License: Hotport Black List");
			Debug.printHash(hotportBlackList);
			Debug.print("N Mode License: Valid Hotport List");
			Debug.printHash(nModeHotportList);
			Debug.print("N Mode License: Hotport Black List");
			Debug.printHash(nModeHotportBlackList);
			Debug.print("Mesh License: Valid Hotport List");
			Debug.printHash(meshLicHotportList);
			Debug.print("Mesh License: Hotport Black List");
			Debug.printHash(meshLicHotportBlackList);

		} catch (LicenseInvalidException licExp) {
			NmsLogManager.getLogger().severe("Could Not read Hotport List " +  licExp.getMessage());
		}

		try {

			String dname = getUserRenratorDirectory() + File.separator
					+ ACTIVE_KEYS_FILENAME;

			File f = new File(getUserRenratorDirectory() + File.separator
					+ ACTIVE_KEYS_FILENAME);

			printToLog("Scanning license file-" + dname);

			if (f.exists()) {

				License l = License.newLicense(dname);

				// A keys file that fails loadActiveKeys is named in the exception, so the handler
				// below deletes it.
				if (l.loadActiveKeys() != true) {

					throw new com.renrator.nms.license.LicenseNotFoundException(
							"Signatures does not match for " + dname, dname);

				}

				bSystemParamsValid = verifySysInfoForActivationKeysFile(l,
						MIN_MATCHING_SYSTEM_PARAMS);

				setActiveKeyFeatures(l.getFeatures(), false);

			} else {

				printToLog(dname
						+ " does not exist");

				// Without a keys file, the host is checked against the identifiers merged into
				// lic; this updates verified.
				boolean b = verifySysInfo(MIN_MATCHING_SYSTEM_PARAMS);
			}

		} catch (com.renrator.nms.license.LicenseNotFoundException licExp) {

			if (licExp.getLicenseName().toString().equals("") == false) {

				File f1 = new File(licExp.getLicenseName());

				if (f1.delete()) {

					NmsLogManager.getLogger().info("Successfully deleted file.." + f1.getName());

				} else {

					NmsLogManager.getLogger().severe("Could not delete file.." + f1.getName()	+ "..need to delete manually");

				}
			}

		}

		printToLog("&&&&&&&&& License: Got temp activation "
				+ license_activation_time + " expiration " + license_expiration
				+ " activationkey " + license_activation_key);

		// All three trial values must be present, even when licensed files were found; otherwise
		// the install is rejected with -1 as incomplete.
		if (license_activation_time.equals("") == false
				&& license_expiration.equals("") == false
				&& license_activation_key.equals("") == false) {

			if (bLicenseFound == false && license_expiration == null) {
				setValidCode(LICENSE_INVALID);
				Debug.print("valid code is set to LICENSE_INVALID3");
				throw new LicenseInvalidException(
						"No valid licenses found");
			}

			if (bLicenseFound == true) {

				// A licensed file must share its customer fields with some unlicensed one, or the
				// install is rejected with code 1004.
				if (checkCustomerValidity() == false) {
					setValidCode(1004);
					Debug.print("valid code is set to UNLICENSED_VERSION5");
					throw new LicenseInvalidException("Customer information in License file could not be verified.");
				}
			}
			if (bMmLicenseFound == false) {
				// A mobility trial is valid only while now is before mmExpiration and after
				// mmActivationTime, giving 1016; otherwise 1014 and status false. Without any
				// mobility activation time, 1018 is stored and the status stays true.
				if (license_mm_activation_time.equals("") == false) {

					Calendar currentTime = Calendar.getInstance();
					Date lastActivationTime = currentTime.getTime();

					long time = lastActivationTime.getTime();

					Long t = Long.parseLong(license_mm_activation_time);

					if ((DateParser.toUtilDate(license_mm_expiration).getTime() > time)
							&& (time > t)) {

						mmValid.setErrorCode(1016);

					} else {
						bValidMmLicense = false;
						mmValid.setErrorCode(1014);
					}

					setFeature("mmExpiration",license_mm_expiration, true);
					setFeature("mmLicType", "unlicensed", true);

				} else {

					mmValid.setErrorCode(1018);

				}
			} /* bmmLicenseFound */

			if (bLicenseFound == false) {

				Calendar currentTime = Calendar.getInstance();

				Date lastActivationTime = currentTime.getTime();

				long time = lastActivationTime.getTime();

				Long t = Long.parseLong(license_activation_time);

				// A trial-only install is expired when the expiration has passed or the clock
				// reads no later than the activation time. For example, activation at 1,000 ms and
				// a clock at 500 ms counts as expired.
				if ((DateParser.toUtilDate(license_expiration).getTime() <= time)
						|| (time <= t)) {

					bValidLicense = false;
					valid.setErrorCode(1001);

				}

				// copy the last valid contents..
				License license = licenseVector
						.get(licenseVector.size() - 1);
				setFeatures(license.getFeatures(), false);

				setFeature("Expiration", license_expiration, true);

			}

			// Kept so generateMmTempLicense can reopen the initial temporary license.
			setFeature("TempFileName", tempFileName);

			if (license_activation_key.equals("") == false) {

			}
			setFeature("ActivationKey", license_activation_key, true);

			valid.setReturnStatus(bValidLicense);
			mmValid.setReturnStatus(bValidMmLicense);

			// The host check of the last file evaluated decides here; the exception has no file
			// name, so reload deletes nothing.
			if (bSystemParamsValid == false) {
				setValidCode(LICENSE_INVALID);
				Debug.print("No valid system params found ");
				throw new LicenseInvalidException(
						"License verification failed!");
			}

		} else {

			setValidCode(LICENSE_INVALID);
			Debug.print("valid code is set to LICENSE_INVALID2");
			throw new LicenseInvalidException(
					"Some licenses are missing");

		}
	}// end of method

	/**
	 * @return the map of activation keys to their quantities.
	 */
	public HashMap<String, Integer> getLicenseQuantityMap() {
		// Null until a keys-style licensed file has been scanned.
		return licenseQuantityMap;
	}

	public HashMap<String, ArrayList<String>> getHotPortList() {
		return hotportList;
	}

	public HashMap<String, ArrayList<String>> getHotPortBlackList() {
		return hotportBlackList;
	}

	/**
	 * Saves the serial list of the given license key.
	 */
	public NmsResult saveHotPortList(String key, ArrayList<String> serialList)
			throws LicenseInvalidException {
		// Writes the valid list; failures arrive as LicenseInvalidException, and the returned
		// status is true otherwise.
		return saveHotPortList(key, serialList, false);
	}

	/**
	 * Saves the serial list or the black list of the given license key.
	 */
	public NmsResult saveHotPortList(String key, ArrayList<String> serialList,
			boolean isBlackList) throws LicenseInvalidException {
		NmsResult nmsResult = new NmsResult(false, "", null);
		nmsResult
				.setReturnStatus(saveHotportListLicenseInfo(key, serialList,
						isBlackList));
		return nmsResult;
	}

	/**
	 * Joins the lists of all dual-radio keys into one list, keeping duplicates; empty when the map
	 * is null.
	 */
	public ArrayList<String> getSerialList() throws LicenseInvalidException {
		ArrayList<String> returnSerialList = new ArrayList<String>();
		if (hotportList != null) {
			for (ArrayList<String> serialList : hotportList.values()) {
				returnSerialList.addAll(serialList);
			}
		}
		return returnSerialList;
	}

	public ArrayList<String> getSerialBlackList()
			throws LicenseInvalidException {
		ArrayList<String> returnSerialList = new ArrayList<String>();
		if (hotportBlackList != null) {
			for (ArrayList<String> serialList : hotportBlackList.values()) {
				returnSerialList.addAll(serialList);
			}
		}
		return returnSerialList;
	}

	/**
	 * Returns the key whose list holds the serial; if several do, the one met last in hash order
	 * wins, and null when none does.
	 */
	public String getLicenseKey(String sn) throws LicenseInvalidException {
		String lk = null;
		for (String licenseKey : hotportList.keySet()) {
			if (hotportList.get(licenseKey).contains(sn))
				lk = licenseKey;
		}
		return lk;
	}

	public HashMap<String, ArrayList<String>> getNModeHotPortList() {
		return nModeHotportList;
	}

	public HashMap<String, ArrayList<String>> getNModeHotPortBlackList() {
		return nModeHotportBlackList;
	}

	public ArrayList<String> getNModeSerialList() throws LicenseInvalidException {
		ArrayList<String> returnSerialList = new ArrayList<String>();
		if (nModeHotportList != null) {
			for (ArrayList<String> serialList : nModeHotportList.values()) {
				returnSerialList.addAll(serialList);
			}
		}
		return returnSerialList;
	}

	public ArrayList<String> getNModeSerialBlackList()
			throws LicenseInvalidException {
		ArrayList<String> returnSerialList = new ArrayList<String>();
		if (nModeHotportBlackList != null) {
			for (ArrayList<String> serialList : nModeHotportBlackList.values()) {
				returnSerialList.addAll(serialList);
			}
		}
		return returnSerialList;
	}

	public String getNModeLicenseKey(String nModeSn)
			throws LicenseInvalidException {
		String lk = null;
		for (String licenseKey : nModeHotportList.keySet()) {
			if (nModeHotportList.get(licenseKey).contains(nModeSn))
				lk = licenseKey;
		}
		return lk;
	}

	public HashMap<String, ArrayList<String>> getMgmtHotPortList() {
		return mgmtHotportList;
	}

	public HashMap<String, ArrayList<String>> getMgmtHotPortBlackList() {
		return mgmtHotportBlackList;
	}

	public ArrayList<String> getMgmtSerialList() throws LicenseInvalidException {
		ArrayList<String> returnSerialList = new ArrayList<String>();
		if (mgmtHotportList != null) {
			for (ArrayList<String> serialList : mgmtHotportList.values()) {
				returnSerialList.addAll(serialList);
			}
		}
		return returnSerialList;
	}

	public ArrayList<String> getMgmtSerialBlackList()
			throws LicenseInvalidException {
		ArrayList<String> returnSerialList = new ArrayList<String>();
		if (mgmtHotportBlackList != null) {
			for (ArrayList<String> serialList : mgmtHotportBlackList.values()) {
				returnSerialList.addAll(serialList);
			}
		}
		return returnSerialList;
	}

	public String getMgmtLicenseKey(String mgmtSn)
			throws LicenseInvalidException {
		String lk = null;
		for (String licenseKey : mgmtHotportList.keySet()) {
			if (mgmtHotportList.get(licenseKey).contains(mgmtSn))
				lk = licenseKey;
		}
		return lk;
	}

	public HashMap<String, ArrayList<String>> getMobilityHotPortList() {
		return mobilityHotportList;
	}

	public HashMap<String, ArrayList<String>> getMobilityHotPortBlackList() {
		return mobilityHotportBlackList;
	}

	public ArrayList<String> getMobilitySerialList()
			throws LicenseInvalidException {
		ArrayList<String> returnSerialList = new ArrayList<String>();
		if (mobilityHotportList != null) {
			for (ArrayList<String> serialList : mobilityHotportList.values()) {
				returnSerialList.addAll(serialList);
			}
		}
		return returnSerialList;
	}

	public ArrayList<String> getMobilitySerialBlackList()
			throws LicenseInvalidException {
		ArrayList<String> returnSerialList = new ArrayList<String>();
		if (mobilityHotportBlackList != null) {
			for (ArrayList<String> serialList : mobilityHotportBlackList.values()) {
				returnSerialList.addAll(serialList);
			}
		}
		return returnSerialList;
	}

	public String getMobilityLicenseKey(String mobilitySn)
			throws LicenseInvalidException {
		String lk = null;
		for (String licenseKey : mobilityHotportList.keySet()) {
			if (mobilityHotportList.get(licenseKey).contains(mobilitySn))
				lk = licenseKey;
		}
		return lk;
	}

	/**
	 * Returns the stored License_Identifier when the system id file decrypts and its identifiers
	 * match this host. If the file is missing or the host does not match, a new random UUID is
	 * stored together with the current host identifiers. A file that cannot be decrypted throws
	 * instead.
	 */
	public String getSystemId() throws LicenseInvalidException {
		boolean resetId = true;
		String fileName = getUserRenratorDirectory() + File.separator + SYSTEM_ID_FILENAME;
		File f = new File(fileName);
		if (f.exists()) {

			try {
				Properties prop = (Properties) KeyStoreMgr.getInstance().decryptData(
						fileName);
				if (verifySysInfo(prop, MIN_MATCHING_SYSTEM_PARAMS)) {
					systemId = prop.getProperty("License_Identifier");
					resetId = false;
				}
			} catch (Exception e) {
				NmsLogManager.getLogger().warning("Cannot read " + fileName + " " + e.getMessage());

				throw new LicenseInvalidException("Cannot read license files. Check file permission. " + e.getMessage());
			}

		}
		if (resetId) {
			UUID uuid = UUID.randomUUID();
			try {
				Properties prop = getSystemInfo();
				prop.setProperty("License_Identifier", uuid.toString());
				KeyStoreMgr.getInstance().encryptData(prop, fileName);
			} catch (Exception e) {
				NmsLogManager.getLogger().warning("Cannot read " + fileName + " " + e.getMessage());
				throw new LicenseInvalidException("Cannot read license files. Check file permission. " + e.getMessage());
			}
			systemId = uuid.toString();
		}
		return systemId;
	}

	public HashMap<String, ArrayList<String>> getMeshLicHotPortList() {
		return meshLicHotportList;
	}

	public ArrayList<String> getMeshLicSerialList()
			throws LicenseInvalidException {
		ArrayList<String> returnSerialList = new ArrayList<String>();
		if (meshLicHotportList != null) {
			for (ArrayList<String> serialList : meshLicHotportList.values()) {
				returnSerialList.addAll(serialList);
			}
		}
		return returnSerialList;
	}

	/**
	 * Unlike the other lookups, this returns the first key found in hash order.
	 */
	public String getMeshLicenseKey(String sn) throws LicenseInvalidException {

		for (String licenseKey : meshLicHotportList.keySet()) {
			if (meshLicHotportList.get(licenseKey).contains(sn)) {
				return licenseKey;
			}
		}
		return null;
	}

	public HashMap<String, ArrayList<String>> getMeshLicHotPortBlackList() {
		return meshLicHotportBlackList;
	}

	public ArrayList<String> getMeshLicSerialBlackList()
			throws LicenseInvalidException {
		ArrayList<String> returnSerialList = new ArrayList<String>();
		if (meshLicHotportBlackList != null) {
			for (ArrayList<String> serialList : meshLicHotportBlackList.values()) {
				returnSerialList.addAll(serialList);
			}
		}
		return returnSerialList;
	}

	/**
	 * Accepts names ending with the pattern, ignoring case, so "A.LIC" is taken as well as
	 * "a.lic".
	 */
	private class Filter implements FilenameFilter {

		protected String pattern;

		public Filter(String pattern) {
			this.pattern = pattern;
		}

		public boolean accept(File dir, String name) {
			return name.toLowerCase().endsWith(pattern.toLowerCase());
		}
	}

	/**
	 * Builds an instance, which runs a reload, and requests an export for 200 nodes; the result
	 * and any error are discarded.
	 */
	public static void main(String args[]) {
		try {
			new LicenseManagerImpl().exportLicenses(200);
		} catch (Exception ex) {

		}

	}

	// the license info records are kept in a file db
	private RecordsFile getFileObj() {
		// Opens an existing record file in "rwd" mode or creates one with MAX_MAP_SIZE, once; on
		// failure it logs and returns whatever is cached, possibly null.
		String path = getUserRenratorDirectory() + File.separator + NEW_LICENSE_FILE_NAME;
		File f = new File(path);
		try {
			if (fileObj == null) {
				if (f.exists()) {
					fileObj = new RecordsFile(path, "rwd");
				} else {
					fileObj = new RecordsFile(path, MAX_MAP_SIZE);
				}

			}
		} catch (Exception ex) {

			Debug.printlnWithLocationInfo(ex.getMessage(), true);

		}
		return fileObj;
	}

	/**
	 * Updates keys already in the record file and inserts the rest, so no key is inserted twice.
	 */
	private void saveHotViewLicenseIntoFileDb(
			HashMap<String, LicenseInfo> licenseInfo)
			throws RecordsFileException, IOException, ClassNotFoundException {

		HashMap<String, LicenseInfo> infoMap = loadHotViewLicenseFromFileDb();
		for (String licenseKey : licenseInfo.keySet()) {
			if (infoMap.containsKey(licenseKey))
				updateHotViewLicenseIntoFileDb(licenseInfo.get(licenseKey));
			else
				insertHotViewLicenseIntoFileDb(licenseInfo.get(licenseKey));
		}
	}

	private void createHotViewLicenseInfoFileDb(
			HashMap<String, LicenseInfo> licenseInfo)
			throws RecordsFileException, IOException, ClassNotFoundException {
		for (String licenseKey : licenseInfo.keySet()) {
			insertHotViewLicenseIntoFileDb(licenseInfo.get(licenseKey));
		}
	}

	/**
	 * Stores the encrypted info under its license key; when the record file could not be opened,
	 * nothing is written and no error is raised.
	 */
	private void insertHotViewLicenseIntoFileDb(LicenseInfo licenseInfo)
			throws RecordsFileException, IOException {

		Debug.print("adding a alarm record...");

		RecordsFile recFile = getFileObj();

		RecordWriter objrw = new RecordWriter(licenseInfo.getLicenseKey());

		Object obj = KeyStoreMgr.getInstance().encrypt(licenseInfo);

		objrw.writeObject(obj);

		if (recFile != null)
			recFile.insertRecord(objrw);
	}

	private void updateHotViewLicenseIntoFileDb(LicenseInfo licenseInfo)
			throws RecordsFileException, IOException {

		Debug.print("update a license record...");
		RecordsFile recFile = getFileObj();

		RecordWriter objrw = new RecordWriter(licenseInfo.getLicenseKey());

		Object obj = KeyStoreMgr.getInstance().encrypt(licenseInfo);

		objrw.writeObject(obj);

		if (recFile != null)
			recFile.updateRecord(objrw);
	}

	private void deleteHotViewLicenseIntoFileDb(LicenseInfo licenseInfo)
			throws RecordsFileException, IOException {

		Debug.print("deleting a license record...");
		RecordsFile recFile = getFileObj();
		if (recFile != null)
			recFile.deleteRecord(licenseInfo.getLicenseKey());
	}

	/**
	 * Only records whose key has one of the five known feature sets are decrypted; other records
	 * are skipped.
	 */
	private HashMap<String, LicenseInfo> loadHotViewLicenseFromFileDb()
			throws RecordsFileException, IOException, ClassNotFoundException {
		HashMap<String, LicenseInfo> licenseInfoMap = new HashMap<String, LicenseInfo>();
		RecordsFile recFile = null;
		RecordReader objrr = null;

		recFile = getFileObj();

		boolean isValid = false;
		String featureSet = null;
		for (Enumeration e = recFile.enumerateKeys(); e.hasMoreElements();) {
			String enumkey = e.nextElement().toString();
			featureSet = RenratorUtil.FisGetFeatureSet(enumkey);
			isValid = false;
			if (featureSet != null) {
				if ("NODES".equals(featureSet))
					isValid = true;
				else if ("DUALRADIO".equals(featureSet))
					isValid = true;
				else if ("WIRELESS-N".equals(featureSet))
					isValid = true;
				else if ("MESH".equals(featureSet))
					isValid = true;
				else if ("MOBILITY".equals(featureSet))
					isValid = true;
			}

			if (isValid == true) {
				objrr = recFile.readRecord(enumkey);
				HotViewLicenseInfo each = (HotViewLicenseInfo) KeyStoreMgr.getInstance().decrypt(objrr.readObject());
				licenseInfoMap.put(enumkey, each);
			}
		}
		return licenseInfoMap;
	}

	/**
	 * Returns, in NmsResult's value, the system information (Properties) the licenses are bound
	 * to.
	 */
	public NmsResult getSysInfo() throws LicenseInvalidException {
		// Returns the host identifiers as Properties; getSystemInfo also sets OsName and
		// VerifyMacAddress on lic as a side effect.
		NmsResult res = new NmsResult();
		res.setValue(getSystemInfo());
		res.setReturnStatus(true);
		return res;
	}

	/**
	 * Zips the license files of the user directory (*.lic, the activation keys, the license
	 * stores and the system id file) and returns the zip in NmsResult's value as a FilePacket.
	 */
	public NmsResult backupLicense() throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException {
		NmsResult res = new NmsResult();
		File dir = new File(getUserRenratorDirectory());
		// Collects the .lic files together with the keys, test, record and system id files; zip
		// entries use plain names without directories.
		File[] files = dir.listFiles(new FilenameFilter() {
			public boolean accept(File d, String name) {
				return name.endsWith(filterFileExt) || name.equals(ACTIVE_KEYS_FILENAME) || name.equals(TEST_FILE_NAME)
						|| name.equals(NEW_LICENSE_FILE_NAME) || name.equals(SYSTEM_ID_FILENAME);
			}
		});
		if (files == null || files.length == 0) {
			throw new LicenseNotFoundException("No license files to back up in " + dir.getPath());
		}
		try {
			// The zip is read into the packet before returning, and the temporary file is marked
			// for removal when the JVM exits.
			File zip = File.createTempFile("LicenseBackup", ".zip");
			zip.deleteOnExit();
			java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new FileOutputStream(zip));
			try {
				for (File f : files) {
					out.putNextEntry(new java.util.zip.ZipEntry(f.getName()));
					out.write(java.nio.file.Files.readAllBytes(f.toPath()));
					out.closeEntry();
				}
			} finally {
				out.close();
			}
			FilePacket packet = new FilePacket(zip.getAbsolutePath());
			packet.readIn();
			res.setValue(packet);
			res.setReturnStatus(true);
		} catch (IOException e) {
			throw new LicenseInvalidException("Cannot back up license files. " + e.getMessage());
		}
		return res;
	}

	/**
	 * Puts the files of a backup made by backupLicense back into the user directory. They are
	 * checked as usual when the licenses are reloaded.
	 */
	public NmsResult restoreLicense(FilePacket filePacket) throws LicenseNotFoundException, LicenseInvalidException, GeneralSecurityException {
		NmsResult res = new NmsResult();
		try {
			File zip = File.createTempFile("LicenseRestore", ".zip");
			filePacket.writeTo(new FileOutputStream(zip));
			String dir = getUserRenratorDirectory();
			java.util.zip.ZipInputStream in = new java.util.zip.ZipInputStream(new java.io.FileInputStream(zip));
			int count = 0;
			try {
				java.util.zip.ZipEntry entry;
				while ((entry = in.getNextEntry()) != null) {
					// Each entry is reduced to its last name element, so "a/b/x.lic" becomes
					// "x.lic" directly in the user directory. Existing files are replaced, and the
					// temporary zip is deleted even when copying fails.
					File target = new File(dir, new File(entry.getName()).getName());
					if (entry.isDirectory() || !isInDirectory(target, dir)) {
						continue;
					}
					java.nio.file.Files.copy(in, target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
					count++;
				}
			} finally {
				in.close();
				zip.delete();
			}
			// An archive without any usable entry is reported as not found rather than as success.
			if (count == 0) {
				throw new LicenseNotFoundException("No license files in " + filePacket.getName());
			}
			res.setReturnStatus(true);
		} catch (IOException e) {
			throw new LicenseInvalidException("Cannot restore license files. " + e.getMessage());
		}
		return res;
	}

	/**
	 * Per hotport serial, the licenses (management, dual radio, wireless-N, mobility) of the
	 * hotport lists, with the purchased quantity of each kind.
	 */
	public LicenseData getLicenseSummary() throws LicenseInvalidException {
		// Mesh lists are not part of the summary; each setter receives the summed quantity of that
		// kind's keys.
		LicenseData data = new LicenseData();
		data.setMgmtLicQty(addSummary(data, mgmtHotportList, 0));
		data.setDrLicQty(addSummary(data, hotportList, 1));
		data.setNmLicQty(addSummary(data, nModeHotportList, 2));
		data.setMobLicQty(addSummary(data, mobilityHotportList, 3));
		return data;
	}

	// kind: 0 management, 1 dual radio, 2 wireless-N, 3 mobility; returns the quantity of the keys
	private int addSummary(LicenseData data, HashMap<String, ArrayList<String>> list, int kind) {
		// Adds up licenseQuantityMap values for the map's keys and marks every serial's config
		// with flag 1 and the key for the given kind. For example {k1=[s1,s2]} with k1 quantity 10
		// returns 10 and tags s1 and s2 with k1. If a serial appears under two keys of one kind,
		// the key iterated last wins.
		int quantity = 0;
		if (list == null) {
			return quantity;
		}
		for (String key : list.keySet()) {
			if (licenseQuantityMap != null && licenseQuantityMap.get(key) != null) {
				quantity += licenseQuantityMap.get(key);
			}
			for (String serial : list.get(key)) {
				RadioLicenseConfig cfg = data.get(serial);
				if (cfg == null) {
					cfg = new RadioLicenseConfig();
					data.put(serial, cfg);
				}
				if (kind == 0) {
					cfg.setMgmtLicenseFlag((byte) 1);
					cfg.setMgmtLicenseKey(key);
				} else if (kind == 1) {
					cfg.setLicenseFlag((byte) 1);
					cfg.setLicenseKey(key);
				} else if (kind == 2) {
					cfg.setNModeLicenseFlag((byte) 1);
					cfg.setNModeLicenseKey(key);
				} else {
					cfg.setMobilityLicenseFlag((byte) 1);
					cfg.setMobilityLicenseKey(key);
				}
			}
		}
		return quantity;
	}
}
