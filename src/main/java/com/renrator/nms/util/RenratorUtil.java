package com.renrator.nms.util;

import com.renrator.common.gui.i18n.FtI18nBase;
import com.renrator.common.util.FtSerialNumber;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.TlvConstants;

import java.awt.Desktop;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Static helpers shared by the server, the client and the agents: run mode flags, client and agent
 * ids, locale and fonts, directories, product constants, address/serial conversions and error
 * returns.
 */
public class RenratorUtil {

	/* ---------------- node (product) types, as returned by getProductType ---------------- */
	public static final String RENRATOR_TAURUS = "TAURUS";
	public static final String RENRATOR_GEMINI = "GEMINI";
	public static final String RENRATOR_GEMINI_900MHZ = "GEMINI_900MHZ";
	public static final String RENRATOR_GEMINI_900MHZ_UNI = "GEMINI_900MHZ_UNI";
	public static final String RENRATOR_GEMINI_SERVER = "GEMINI_SERVER";
	public static final String RENRATOR_LEO = "LEO";
	public static final String RENRATOR_LEO_ABG = "LEO_ABG";
	public static final String RENRATOR_LEO_900MHZ = "LEO_900MHZ";
	public static final String RENRATOR_LEO_900MHZ_UNI = "LEO_900MHZ_UNI";
	public static final String RENRATOR_LEO_ABG_900MHZ = "LEO_ABG_900MHZ";
	public static final String RENRATOR_LEO_SERVER = "LEO_SERVER";
	public static final String RENRATOR_LEO_ACE = "LEO_ACE";
	public static final String RENRATOR_LEO_ACE_ABG = "LEO_ACE_ABG";
	public static final String RENRATOR_LEO_ACE_900MHZ = "LEO_ACE_900MHZ";
	public static final String RENRATOR_LEO_ACE_900MHZ_UNI = "LEO_ACE_900MHZ_UNI";
	public static final String RENRATOR_LEO_ACE_ABG_900MHZ = "LEO_ACE_ABG_900MHZ";
	// contains() is used on this one, so the bridge variants share its text as a prefix
	public static final String RENRATOR_LEO_ACE_BRIDGE = "LEO_ACE_BRIDGE";
	public static final String RENRATOR_LEO_ACE_BRIDGE_ABG = "LEO_ACE_BRIDGE_ABG";
	public static final String RENRATOR_LEO_ACE_EDGE = "LEO_ACE_EDGE";
	public static final String RENRATOR_NONE = "NONE";

	/* ---------------- mesh types ---------------- */
	public static final String RENRATOR_MESH_TAURUS_ONLY = "MESH_TAURUS_ONLY";
	public static final String RENRATOR_MESH_GEMINI_ONLY = "MESH_GEMINI_ONLY";
	public static final String RENRATOR_MESH_900_MHZ_ONLY = "MESH_900_MHZ_ONLY";
	public static final String RENRATOR_MESH_MIXED = "MESH_MIXED";
	public static final String RENRATOR_MESH_INTEROP = "MESH_INTEROP";
	public static final String RENRATOR_MESH_LEO_ONLY = "MESH_LEO_ONLY";
	public static final String RENRATOR_MESH_LEO_900_MHZ_ONLY = "MESH_LEO_900_MHZ_ONLY";
	public static final String RENRATOR_MESH_LEO_GEMINI_INTEROP = "MESH_LEO_GEMINI_INTEROP";
	public static final String RENRATOR_MESH_LEO_ACE_ONLY = "MESH_LEO_ACE_ONLY";
	public static final String RENRATOR_MESH_LEO_ACE_900_MHZ_ONLY = "MESH_LEO_ACE_900_MHZ_ONLY";
	public static final String RENRATOR_MESH_LEO_ACE_BRIDGE_ONLY = "MESH_LEO_ACE_BRIDGE_ONLY";
	public static final String RENRATOR_MESH_LEO_ACE_NON_BRIDGE_ONLY = "MESH_LEO_ACE_NON_BRIDGE_ONLY";

	/** Locale of the running program; set by configureLocale. */
	public static Locale currentLocale = Locale.getDefault();

	private static final String SETTINGS_DIR = System.getProperty("user.home") + File.separator + ".renrator";
	private static final String SETTINGS_FILE = "settings.properties";
	private static final String EDGE_LOG_FILE = "edge.log";

	/* ---------------- run mode and session state ---------------- */
	private static boolean modeApplet = false;
	private static boolean modeHotviewLite = false;
	private static boolean modePolicyMgr = false;
	private static boolean modeStandAloneAp = false;
	private static boolean modeStandAloneCpe = false;
	private static boolean modeStatic = false;
	private static boolean moreNodesThanLicense = false;
	private static boolean mulipleApLoginAllowed = false;
	private static boolean shutdownInitiated = false;
	private static boolean fisLicenseEnabled = false;
	private static boolean mobilityLicenseEnabled = false;
	private static boolean adminUserForLite = false;
	private static long clientId = 0;
	/** Session id the SNMP agent and other in-process agents use towards the server. */
	private static final long SNMP_AGENT_ID = -1;

	private static StringEncrypter configEncrypter = null;

	/* transaction ids: the mesh id sits in the top 8 bits, a controller / CIS id in the top 12 */
	private static final AtomicInteger transactionCounter = new AtomicInteger(0);
	private static final AtomicLong uniqueLongId = new AtomicLong(System.currentTimeMillis());
	private static final SecureRandom random = new SecureRandom();

	/* ---------------- mode flags ---------------- */

	public static boolean isModeApplet() { return modeApplet; }
	public static void setModeApplet(boolean b) { modeApplet = b; }
	public static boolean isModeHotviewLite() { return modeHotviewLite; }
	public static void setModeHotviewLite(boolean b) { modeHotviewLite = b; }
	public static boolean isModePolicyMgr() { return modePolicyMgr; }
	public static void setModePolicyMgr(boolean b) { modePolicyMgr = b; }
	public static boolean isModeStandAloneAp() { return modeStandAloneAp; }
	public static void setModeStandAloneAp(boolean b) { modeStandAloneAp = b; }
	public static boolean isModeStandAloneCpe() { return modeStandAloneCpe; }
	public static void setModeStandAloneCpe(boolean b) { modeStandAloneCpe = b; }
	public static boolean isModeStatic() { return modeStatic; }
	public static void setModeStatic(boolean b) { modeStatic = b; }
	public static boolean isMoreNodesThanLicense() { return moreNodesThanLicense; }
	public static void setMoreNodesThanLicense(boolean b) { moreNodesThanLicense = b; }
	public static boolean isMulipleApLoginAllowed() { return mulipleApLoginAllowed; }
	public static void setMulipleApLoginAllowed(boolean b) { mulipleApLoginAllowed = b; }
	public static boolean isShutdownInitiated() { return shutdownInitiated; }
	public static void setShutdownInitiated(boolean b) { shutdownInitiated = b; }
	public static boolean isFisLicenseEnabled() { return fisLicenseEnabled; }
	public static void setFisLicenseEnabled(boolean b) { fisLicenseEnabled = b; }
	public static boolean isMobilityLicenseEnabled() { return mobilityLicenseEnabled; }
	public static void setMobilityLicenseEnabled(boolean b) { mobilityLicenseEnabled = b; }
	public static boolean isAdminUserForLite() { return adminUserForLite; }
	public static void setAdminUserForLite(boolean b) { adminUserForLite = b; }

	/**
	 * The "manage licensed nodes only" setting, kept in the settings file. False when never set.
	 */
	public static boolean getManagedLicensedConfig() {
		return Boolean.parseBoolean(readSetting("managedLicensed", "false"));
	}

	public static void setManagedLicensedConfig(boolean b) {
		writeSetting("managedLicensed", Boolean.toString(b));
	}

	/**
	 * Language choice kept in the settings file: 0 automatic (system locale), 1 English,
	 * 2 simplified Chinese, 3 traditional Chinese.
	 */
	public static int getLanuageConfig() {
		try {
			return Integer.parseInt(readSetting("language", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static void setLanuageConfig(int value) {
		writeSetting("language", Integer.toString(value));
	}

	/** Sets currentLocale from the language setting. */
	public static void configureLocale() {
		switch (getLanuageConfig()) {
		case 1:
			currentLocale = Locale.ENGLISH;
			break;
		case 2:
			currentLocale = Locale.SIMPLIFIED_CHINESE;
			break;
		case 3:
			currentLocale = Locale.TRADITIONAL_CHINESE;
			break;
		default:
			currentLocale = Locale.getDefault();
			break;
		}
		FtI18nBase.setLocale(currentLocale);
	}

	public static boolean isEnglish() {
		return currentLocale == null || Locale.ENGLISH.getLanguage().equals(currentLocale.getLanguage());
	}

	/** Font for non-English text: the logical Dialog font, which maps to a font holding the glyphs. */
	public static Font getFont(int style, int size) {
		return new Font(Font.DIALOG, style, size);
	}

	public static Font getEnglishFont(String name, int style, int size) {
		return new Font(name, style, size);
	}

	/* ---------------- ids ---------------- */

	public static long getClientId() { return clientId; }
	public static void setClientId(long id) { clientId = id; }
	public static long getSnmpAgentId() { return SNMP_AGENT_ID; }

	public static long getUniqueLongId() {
		return uniqueLongId.incrementAndGet();
	}

	private static int nextCounter() {
		return transactionCounter.updateAndGet(v -> (v + 1) & 0x00FFFFFF);
	}

	/** Transaction id with the mesh id in the top 8 bits and a running count in the low 24. */
	public static int getNewTransactionId(int meshId) {
		return ((meshId & 0xFF) << 24) | nextCounter();
	}

	/**
	 * Controller and CIS ids (1001-1100, 2001-2100) need 12 bits, so their transaction ids carry
	 * the id in the top 12 bits and the running count in the low 20.
	 */
	public static int getNewCtrlTransactionId(int ctrlId) {
		return ((ctrlId & 0xFFF) << 20) | (nextCounter() & 0xFFFFF);
	}

	public static int getNewCisTransactionId(int cisId) {
		return getNewCtrlTransactionId(cisId);
	}

	public static int getMeshIdForTransaction(int transId) {
		return (transId >>> 24) & 0xFF;
	}

	public static int getCtrlIdForTransaction(int transId) {
		return (transId >>> 20) & 0xFFF;
	}

	public static int getCisIdForTransaction(int transId) {
		return getCtrlIdForTransaction(transId);
	}

	public static int getTransactionIdWithoutMeshId(int transId) {
		return transId & 0x00FFFFFF;
	}

	/* ---------------- directories ---------------- */

	/** Folder holding the program's jar (or classes), ending with "/". */
	private static String getCodeDir() {
		String dir;
		try {
			URL url = RenratorUtil.class.getProtectionDomain().getCodeSource().getLocation();
			File f = new File(URLDecoder.decode(url.getPath(), "UTF-8"));
			if (f.isFile()) {
				f = f.getParentFile();
			}
			dir = f.getAbsolutePath();
		} catch (Exception e) {
			dir = System.getProperty("user.dir");
		}
		dir = dir.replace(File.separatorChar, '/');
		return dir.endsWith("/") ? dir : dir + "/";
	}

	/**
	 * Folder the program was installed in, ending with "/": the folder of its jar, or the parent
	 * when the jar lies in a "lib" or "bin" subfolder.
	 */
	public static String getMrmInstallDir() {
		String dir = getCodeDir();
		String trimmed = dir.substring(0, dir.length() - 1);
		String last = trimmed.substring(trimmed.lastIndexOf('/') + 1);
		if ((last.equals("lib") || last.equals("bin")) && trimmed.lastIndexOf('/') > 0) {
			return trimmed.substring(0, trimmed.lastIndexOf('/') + 1);
		}
		return dir;
	}

	/** Folder of the program's jars, where the telnet client jar is looked for; ends with "/". */
	public static String getMrmTelnetDir() {
		return getCodeDir();
	}

	/** The user's settings folder, ~/.renrator; created when missing. */
	public static String getUserDir() {
		File dir = new File(SETTINGS_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return SETTINGS_DIR;
	}

	/**
	 * Path of a bundle file (name.properties, or its variant for the current locale) placed in the
	 * install folder to override the bundle in the jar; null when there is none.
	 */
	public static String getResourcePath(String resFileName) {
		String dir = getMrmInstallDir();
		ArrayList<String> names = new ArrayList<String>();
		if (currentLocale != null) {
			names.add(resFileName + "_" + currentLocale.toString());
			names.add(resFileName + "_" + currentLocale.getLanguage());
		}
		names.add(resFileName);
		for (String n : names) {
			File f = new File(dir + n + ".properties");
			if (f.isFile()) {
				return f.getAbsolutePath();
			}
		}
		return null;
	}

	private static Properties loadSettings() {
		Properties p = new Properties();
		File f = new File(getUserDir(), SETTINGS_FILE);
		if (f.exists()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			} catch (IOException e) {
				Debug.error(e);
			}
		}
		return p;
	}

	private static synchronized String readSetting(String key, String def) {
		return loadSettings().getProperty(key, def);
	}

	private static synchronized void writeSetting(String key, String value) {
		Properties p = loadSettings();
		p.setProperty(key, value);
		try (OutputStream out = new FileOutputStream(new File(getUserDir(), SETTINGS_FILE))) {
			p.store(out, null);
		} catch (IOException e) {
			Debug.error(e);
		}
	}

	/* ---------------- running programs ---------------- */

	/**
	 * True when the server answers that it is up. An unreachable server counts as down, and the
	 * cached remote reference is dropped so the next check looks the server up again.
	 */
	public static boolean isServerRunning() {
		try {
			INmsConfigRemote remote = NmsRmiUtil.getRmiRemoteObject();
			return remote != null && remote.isServerUp();
		} catch (Exception e) {
			NmsRmiUtil.refreshRmiInstances();
			return false;
		}
	}

	/** True when the server reports that the policy manager is running; false when unreachable. */
	public static boolean isPolicyMgrRunning() {
		try {
			INmsConfigRemote remote = NmsRmiUtil.getRmiRemoteObject();
			return remote != null && remote.isPolicyMgrRunning();
		} catch (Exception e) {
			NmsRmiUtil.refreshRmiInstances();
			return false;
		}
	}

	public static boolean isOsTypeWindows() {
		return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
	}

	/* ---------------- product / node types ---------------- */

	/** Node type for a model number (radio-specific refinement is done by NodeSysConfig.getNodeType). */
	public static String getProductType(int modelNo) {
		if (LeoNodeSysConfig.isLeoNodeServer(modelNo)) {
			return RENRATOR_LEO_SERVER;
		}
		if (modelNo == TlvConstants.HOTPORT_GEMINI_MESH_SERVER) {
			return RENRATOR_GEMINI_SERVER;
		}
		if (LeoNodeSysConfig.isLeoNode(modelNo)) {
			boolean abg = LeoNodeSysConfig.isLeoNodeABG(modelNo);
			if (LeoNodeSysConfig.isLeoNode900Mhz(modelNo)) {
				return abg ? RENRATOR_LEO_ABG_900MHZ : RENRATOR_LEO_900MHZ;
			}
			return abg ? RENRATOR_LEO_ABG : RENRATOR_LEO;
		}
		if (LeoAceNodeSysConfig.isLeoAceNode(modelNo)) {
			boolean abg = LeoAceNodeSysConfig.isLeoAceNodeABG(modelNo);
			if (LeoAceNodeSysConfig.isLeoAceEdgeNode(modelNo)) {
				return RENRATOR_LEO_ACE_EDGE;
			}
			if (LeoAceNodeSysConfig.isLeoAceBridgeNode(modelNo)) {
				return abg ? RENRATOR_LEO_ACE_BRIDGE_ABG : RENRATOR_LEO_ACE_BRIDGE;
			}
			if (LeoAceNodeSysConfig.isLeoAceNode900Mhz(modelNo)) {
				return abg ? RENRATOR_LEO_ACE_ABG_900MHZ : RENRATOR_LEO_ACE_900MHZ;
			}
			return abg ? RENRATOR_LEO_ACE_ABG : RENRATOR_LEO_ACE;
		}
		if (GeminiNodeSysConfig.isGeminiNode(modelNo)) {
			return RENRATOR_GEMINI;
		}
		if (modelNo >= TlvConstants.HOTPORT_RAZOR_NOBAT && modelNo <= TlvConstants.HOTPORT_MESH_SERVER) {
			return RENRATOR_TAURUS;
		}
		return RENRATOR_NONE;
	}

	/** Readable name of a node type, e.g. "LEO_ACE_900MHZ" gives "Leo Ace 900MHz". */
	public static String getNodeTypeDisplayString(String nodeType) {
		if (nodeType == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String part : nodeType.split("_")) {
			if (part.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(' ');
			}
			if (part.equals("ABG") || part.matches("\\d.*")) {
				sb.append(part.replace("MHZ", "MHz"));
			} else {
				sb.append(capitalize(part.toLowerCase()));
			}
		}
		return sb.toString();
	}

	/** True when the mesh the node belongs to runs in controller (mobility) roaming mode. */
	public static boolean isMeshModeMobility(NodeSysConfig sc) {
		try {
			return sc != null && sc.getMc() != null && sc.getMc().getMmc() != null
					&& sc.getMc().getMmc().getRoamingMode() == 1;
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
	}

	/**
	 * True when the mesh is a Leo/Gemini interoperability mesh in mobility mode. A null collection
	 * checks every mesh known in this process.
	 */
	public static boolean isModeLeoGeminiInteropMobility(NmsNodeCollection coll) {
		if (coll == null) {
			// the server's own collections, and the copies a client has fetched
			ArrayList<NmsNodeCollection> all = new ArrayList<NmsNodeCollection>();
			for (Map<String, NmsNodeCollection> m : java.util.Arrays.asList(NmsNodeCollection.getInstanceHash(),
					NmsNodeCollection.getClientInstanceHash())) {
				if (m != null) {
					all.addAll(m.values());
				}
			}
			for (NmsNodeCollection c : all) {
				if (c != null && isModeLeoGeminiInteropMobility(c)) {
					return true;
				}
			}
			return false;
		}
		try {
			if (!coll.isLeoGeminiInterOperability()) {
				return false;
			}
			return coll.getHeadMeshConfig() != null && coll.getHeadMeshConfig().getMmc() != null
					&& coll.getHeadMeshConfig().getMmc().getRoamingMode() == 1;
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
	}

	/**
	 * Node of the given ip, from the mesh the ip is mapped to: the server's own collection when
	 * this process holds it, otherwise the copy fetched from the server. Null when unknown.
	 */
	public static NmsNode getNmsNodeForIp(int nodeIp) {
		try {
			int meshId = NodeIpToMeshIdHash.getInstance().getMeshId(nodeIp);
			if (meshId == 0) {
				return null;
			}
			NmsNodeCollection coll = NmsNodeCollection.getNmsNodeCollection(meshId);
			if (coll == null) {
				coll = NmsNodeCollection.getRemoteInstance(meshId);
			}
			return (coll == null) ? null : coll.getNmsNode(nodeIp);
		} catch (Exception e) {
			Debug.error(e);
			return null;
		}
	}

	/** Status true (with the node as value) when the ip is already a loaded node. */
	public static NmsResult isIpAlreadyLoaded(int ip) {
		NmsNode node = getNmsNodeForIp(ip);
		NmsResult result = new NmsResult(node != null);
		result.setValue(node);
		if (node != null) {
			result.setReturnMessage(RenratorIpAddress.getIpAddressString(ip) + " is already loaded");
		}
		return result;
	}

	/* ---------------- serial number / ip conversions ---------------- */

	public static String convertSerialToIp(String serialDigits) {
		return FtSerialNumber.convertSerialToIp(null, serialDigits);
	}

	public static String convertIpToSerial(String ip) {
		return FtSerialNumber.convertIpToSerial(ip);
	}

	public static String convertIpToFullSerial(String ip) {
		return FtSerialNumber.convertIpToFullSerial(ip);
	}

	public static String convertFullSerialToIp(String serial) {
		return FtSerialNumber.convertFullSerialToIp(serial);
	}

	/** Internal ip (as int) of a full serial number, 0 when it cannot be derived. */
	public static Integer convertFullSerialToNodeIp(String serial) {
		return FtSerialNumber.convertFullSerialToIpInt(serial);
	}

	public static String convertNodeIpToFullSerial(int nodeIp) {
		return convertIpToFullSerial(RenratorIpAddress.getIpAddressString(nodeIp));
	}

	public static String ipToSerialString(String ip) {
		return FtSerialNumber.ipToSerialString(ip);
	}

	public static boolean isSerialNumberValid(String serial) {
		return FtSerialNumber.isSerialNumberValid(serial);
	}

	/* ---------------- ip address checks ---------------- */

	private static int[] parseIp(String ip) {
		if (ip == null) {
			return null;
		}
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4) {
			return null;
		}
		int[] octets = new int[4];
		for (int i = 0; i < 4; i++) {
			if (!parts[i].matches("\\d{1,3}")) {
				return null;
			}
			octets[i] = Integer.parseInt(parts[i]);
			if (octets[i] > 255) {
				return null;
			}
		}
		return octets;
	}

	/**
	 * Checks a dotted address. A mask must be a contiguous run of leading ones; an address may
	 * not be 0.0.0.0, 255.255.255.255, loopback, multicast or reserved.
	 */
	public static boolean validateIpAddrString(String ip, boolean isMask) {
		int[] o = parseIp(ip);
		if (o == null) {
			return false;
		}
		return validateIpAddr(RenratorIpAddress.getIpAddress(o), isMask);
	}

	public static boolean validateIpAddr(int ip, boolean isMask) {
		if (isMask) {
			return RenratorIpAddress.isValidNetmask(ip);
		}
		int first = (ip >>> 24) & 0xFF;
		if (ip == 0 || ip == -1) {
			return false;
		}
		if (first == 0 || first == 127 || first >= 224) {
			return false;
		}
		return true;
	}

	public static boolean validateIpAddr(String ip, boolean isMask) {
		return validateIpAddrString(ip, isMask);
	}

	/** Addresses a VAP may use: any valid address or mask. */
	public static boolean validateVapIpAddr(String ip, boolean isMask) {
		return validateIpAddrString(ip, isMask);
	}

	public static boolean validateVapIpAddr(int ip, boolean isMask) {
		return validateIpAddr(ip, isMask);
	}

	/**
	 * External addresses: valid and outside the node-internal range derived from serial numbers
	 * (first octet 1 to 9, see FtSerialNumber.convertSerialToIp).
	 */
	public static boolean validateExternalIpAddrString(String ip, boolean isMask) {
		if (!validateIpAddrString(ip, isMask)) {
			return false;
		}
		if (isMask) {
			return true;
		}
		return !validateInternalIpAddr(RenratorIpAddress.getIpAddress(ip));
	}

	/** Node-internal (serial-derived) addresses have a first octet from 1 to 9. */
	public static boolean validateInternalIpAddr(int ip) {
		int first = (ip >>> 24) & 0xFF;
		return first >= 1 && first <= 9;
	}

	/** Internal address of a mesh node: internal and not 0 in its serial part. */
	public static boolean validateNodeInternalIpAddr(int ip) {
		return validateInternalIpAddr(ip) && (ip & 0x00FFFFFF) != 0;
	}

	public static boolean validateNodeInternalIpAddr(RenratorIpAddress ip) {
		return ip != null && validateNodeInternalIpAddr(ip.getIpAddress());
	}

	/**
	 * True when the DHCP range from start to end stays inside start's subnet and does not reach
	 * the subnet's broadcast address.
	 */
	public static boolean checkDhcpBroadcastIp(String startIp, String mask, int endIp) {
		int start = RenratorIpAddress.getIpAddress(startIp);
		int m = RenratorIpAddress.getIpAddress(mask);
		int broadcast = (start & m) | ~m;
		if ((endIp & m) != (start & m)) {
			return false;
		}
		return start != broadcast && endIp != broadcast;
	}

	public static boolean isValidUrl(String url) {
		if (url == null || url.trim().isEmpty()) {
			return false;
		}
		try {
			URI u = new URI(url.trim());
			String scheme = u.getScheme();
			return scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))
					&& u.getHost() != null;
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean isHexString(String s) {
		return s != null && s.length() > 0 && s.matches("[0-9a-fA-F]+");
	}

	/* ---------------- keys and passwords ---------------- */

	private static final String HEX_CHARS = "0123456789ABCDEF";
	private static final String ASCII_KEY_CHARS =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!#$%&*+-=?@^_~";

	/** Random hex key of the given length. */
	public static String generateStrongKey(int length) {
		return generateStrongKey(length, false);
	}

	/** Random key of the given length: printable ASCII when ascii is true, else hex digits. */
	public static String generateStrongKey(int length, boolean ascii) {
		String chars = ascii ? ASCII_KEY_CHARS : HEX_CHARS;
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	/** A key is random enough when it holds at least 5 different characters. */
	public static NmsResult checkStrongKey(String key) {
		long distinct = (key == null) ? 0 : key.chars().distinct().count();
		if (distinct < 5) {
			return new NmsResult(false, "A good key should contain at least 5 different characters",
					null, NmsResult.NMSD_GENERAL_ERROR);
		}
		return new NmsResult(true, "", null, NmsResult.NMSD_NO_ERROR);
	}

	/**
	 * A strong password has at least 8 characters and mixes upper case and lower case letters,
	 * numbers and symbols.
	 */
	public static NmsResult checkStrongPassword(String pwd) {
		return checkStrongPassword(pwd == null ? null : pwd.toCharArray());
	}

	public static NmsResult checkStrongPassword(char[] pwd) {
		if (pwd == null || pwd.length < 8) {
			return new NmsResult(false, "A good password should be 8 characters at a minimum", null,
					NmsResult.NMSD_GENERAL_ERROR);
		}
		boolean upper = false, lower = false, digit = false, other = false;
		for (char c : pwd) {
			if (Character.isUpperCase(c)) upper = true;
			else if (Character.isLowerCase(c)) lower = true;
			else if (Character.isDigit(c)) digit = true;
			else other = true;
		}
		if (!(upper && lower && digit && other)) {
			return new NmsResult(false,
					"A good password should contain a combination of uppercase and lowercase letters, numbers, and symbols",
					null, NmsResult.NMSD_GENERAL_ERROR);
		}
		return new NmsResult(true, "", null, NmsResult.NMSD_NO_ERROR);
	}

	/** Encrypter for passwords and keys kept in settings and the database. */
	public static synchronized StringEncrypter getConfigEncrypter() {
		if (configEncrypter == null) {
			try {
				configEncrypter = new StringEncrypter(StringEncrypter.DESEDE_ENCRYPTION_SCHEME);
			} catch (StringEncrypter.EncryptionException e) {
				throw new IllegalStateException(e);
			}
		}
		return configEncrypter;
	}

	/** An ASCII key typed by the user as the hex text of its bytes; a hex key is kept as it is. */
	public static String getHexFromStringKeyForEncry(String key) {
		if (key == null || isHexString(key) && (key.length() == 32 || key.length() == 64)) {
			return key;
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : key.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1)) {
			sb.append(String.format("%02x", b & 0xFF));
		}
		return sb.toString();
	}

	/** One '*' per character of s. */
	public static String getStarString(String s) {
		if (s == null) {
			return "";
		}
		char[] c = new char[s.length()];
		java.util.Arrays.fill(c, '*');
		return new String(c);
	}

	/* ---------------- licence keys ---------------- */

	/**
	 * Decodes a 24-character (Base64) activation key to the text form the licence checks then
	 * decrypt. Any other key is returned unchanged.
	 */
	public static String FISDecrypt(String key) {
		if (key == null || key.length() != 24) {
			return key;
		}
		try {
			byte[] raw = java.util.Base64.getDecoder().decode(key);
			StringBuilder sb = new StringBuilder();
			for (byte b : raw) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (IllegalArgumentException e) {
			return key;
		}
	}

	/**
	 * Feature set of an activation key. The key format carries no feature this program can
	 * recognise, so an unknown key yields null (no feature is granted).
	 */
	public static String FisGetFeatureSet(String key) {
		return licenseFeature(key);
	}

	/** Feature set of an activation key for a node count; "" when the key grants none. */
	public static String FISGetFeatureSet(String key, int noOfNodes) {
		String f = licenseFeature(key);
		return (f == null || noOfNodes <= 0) ? "" : f;
	}

	private static String licenseFeature(String key) {
		// No key format is known here; every key is refused.
		return null;
	}

	/**
	 * Writes the licence analytics details (key / value pairs) to the given XML file. When the
	 * server is used (useRmi), the details are written the same way; they come from the caller.
	 */
	public static void exportLicDetailXMLFileActionPerformed(File file, boolean useRmi, Map details) {
		if (file == null) {
			return;
		}
		try (BufferedWriter w = new BufferedWriter(new FileWriter(file))) {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			w.write("<LicenseDetails source=\"" + (useRmi ? "server" : "local") + "\" exported=\""
					+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + "\">\n");
			if (details != null) {
				for (Object o : details.entrySet()) {
					Map.Entry e = (Map.Entry) o;
					w.write("  <Entry key=\"" + xmlEscape(String.valueOf(e.getKey())) + "\">"
							+ xmlEscape(String.valueOf(e.getValue())) + "</Entry>\n");
				}
			}
			w.write("</LicenseDetails>\n");
		} catch (IOException e) {
			Debug.error(e);
		}
	}

	private static String xmlEscape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/* ---------------- results and strings ---------------- */

	/** Failed result carrying the exception and its message. */
	public static NmsResult createErrorReturn(Exception e) {
		String msg = (e == null) ? "Unknown Error!" : (e.getMessage() != null ? e.getMessage() : e.toString());
		return new NmsResult(false, msg, e, NmsResult.NMSD_GENERAL_ERROR);
	}

	public static String getEnabledString(boolean enabled) {
		return NmsclGuiUtils.getBundleString(enabled ? "Enabled" : "Disabled");
	}

	public static String capitalize(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	/** Doubles apostrophes for use inside an SQL string literal. */
	public static String escapeSeqForApostrophe(String s) {
		return s == null ? null : s.replace("'", "''");
	}

	/** "007" gives "7"; "000" gives "0". Non-numeric text is returned unchanged. */
	public static String stripLeadingZerosGivenIntString(String s) {
		if (s == null || !s.trim().matches("\\d+")) {
			return s;
		}
		String r = s.trim().replaceFirst("^0+", "");
		return r.isEmpty() ? "0" : r;
	}

	/* ---------------- bytes and numbers ---------------- */

	/** Big-endian 4 bytes of an int. */
	public static byte[] convert(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	/** Int of the first 4 bytes, big-endian. */
	public static int convert(byte[] b) {
		return ((b[0] & 0xFF) << 24) | ((b[1] & 0xFF) << 16) | ((b[2] & 0xFF) << 8) | (b[3] & 0xFF);
	}

	/** Big-endian 4 bytes of an unsigned 32-bit value. */
	public static byte[] getBytes(long v) {
		return convert((int) v);
	}

	public static long getUint(int v) {
		return v & 0xFFFFFFFFL;
	}

	public static byte[] long2byte(long v) {
		byte[] b = new byte[8];
		for (int i = 7; i >= 0; i--) {
			b[i] = (byte) v;
			v >>>= 8;
		}
		return b;
	}

	public static long byte2long(byte[] b) {
		long v = 0;
		for (int i = 0; i < 8 && i < b.length; i++) {
			v = (v << 8) | (b[i] & 0xFF);
		}
		return v;
	}

	/**
	 * A node's 32-bit millisecond count (e.g. seconds * 1000 done in int arithmetic) read as
	 * unsigned, so values past 2^31 ms (about 24.8 days) do not turn negative.
	 */
	public static long getTimeInMillis(int millis) {
		return millis & 0xFFFFFFFFL;
	}

	/* ---------------- VLAN ACL bitmaps: 64 longs, vlan v is bit v%64 of entry v/64 ---------------- */

	public static void setVlanAcl(int vlan, List<Long> aclList, boolean set) {
		if (vlan < 0 || vlan >= 4096 || aclList == null) {
			return;
		}
		while (aclList.size() < 64) {
			aclList.add(0L);
		}
		int idx = vlan / 64;
		long bit = 1L << (vlan % 64);
		long v = aclList.get(idx);
		aclList.set(idx, set ? (v | bit) : (v & ~bit));
	}

	public static void applyVlanAclRange(int min, int max, List<Long> aclList, boolean set) {
		for (int v = min; v <= max; v++) {
			setVlanAcl(v, aclList, set);
		}
	}

	/** The vlan ids whose bits are set, in ascending order. */
	public static ArrayList<Integer> getVlanAclList(List<? extends Number> aclList) {
		ArrayList<Integer> result = new ArrayList<Integer>();
		if (aclList == null) {
			return result;
		}
		for (int i = 0; i < aclList.size() && i < 64; i++) {
			long v = aclList.get(i).longValue();
			for (int b = 0; b < 64 && v != 0; b++) {
				if ((v & (1L << b)) != 0) {
					result.add(i * 64 + b);
				}
			}
		}
		return result;
	}

	/* ---------------- processes and logging ---------------- */

	public static void Sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static String[] shellCommand(String cmd) {
		return isOsTypeWindows() ? new String[] { "cmd", "/c", cmd } : new String[] { "/bin/sh", "-c", cmd };
	}

	/** Runs a command and waits for it; returns its exit code, or -1 when it cannot start. */
	public static int systemCommand(String cmd) {
		try {
			Process p = new ProcessBuilder(shellCommand(cmd)).redirectErrorStream(true).start();
			drain(p.getInputStream());
			return p.waitFor();
		} catch (Exception e) {
			Debug.error(e);
			return -1;
		}
	}

	/** Starts a command without waiting for it. */
	public static void systemCommandNonblocking(String cmd) {
		try {
			final Process p = new ProcessBuilder(shellCommand(cmd)).redirectErrorStream(true).start();
			Thread t = new Thread(() -> drain(p.getInputStream()), "cmd-output");
			t.setDaemon(true);
			t.start();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/** Runs the commands one after the other; with wait true each is waited for. */
	public static void systemCommandsBatch(String[] cmds, boolean wait) {
		for (String c : cmds) {
			if (wait) {
				systemCommand(c);
			} else {
				systemCommandNonblocking(c);
			}
		}
	}

	private static void drain(InputStream in) {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in))) {
			while (r.readLine() != null) {
				// discard
			}
		} catch (IOException e) {
			// process ended
		}
	}

	/** Prints the prompt and reads a line from the console; hidden input when echo is off. */
	public static String readStringFromCommandShell(String prompt, boolean hideInput) {
		java.io.Console console = System.console();
		if (console != null) {
			if (hideInput) {
				char[] c = console.readPassword("%s", prompt);
				return c == null ? null : new String(c);
			}
			return console.readLine("%s", prompt);
		}
		System.out.print(prompt);
		System.out.flush();
		try {
			return new BufferedReader(new InputStreamReader(System.in)).readLine();
		} catch (IOException e) {
			return null;
		}
	}

	public static void launchWebBrowser(String url) {
		try {
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
				Desktop.getDesktop().browse(new URI(url));
			} else if (isOsTypeWindows()) {
				new ProcessBuilder("rundll32", "url.dll,FileProtocolHandler", url).start();
			} else {
				new ProcessBuilder("xdg-open", url).start();
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/** Appends a time-stamped line to the topology edge log in the settings folder. */
	public static synchronized void logToEdgeLog(String msg) {
		try (BufferedWriter w = new BufferedWriter(new FileWriter(new File(getUserDir(), EDGE_LOG_FILE), true))) {
			w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " " + msg);
			w.newLine();
		} catch (IOException e) {
			Debug.error(e);
		}
	}

	/** Whether the server keeps its data in the database; false when the server cannot be asked. */
	public static boolean isDbEnabled() {
		try {
			return NmsRmiUtil.getRmiRemoteObject().isDbEnabled();
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
	}

	/** Whether the server uses the RADIUS database; false when the server cannot be asked. */
	public static boolean isRadDbEnabled() {
		try {
			return NmsRmiUtil.getRmiRemoteObject().isRadDbEnabled();
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
	}
}
