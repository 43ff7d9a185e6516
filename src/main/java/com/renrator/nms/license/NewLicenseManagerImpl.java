/*
 * Keeps license state for this client in a per-user "License" directory. readLicenses decrypts
 * each ".lic" file into per-serial lists of NewLicenseInfo, rebuilds the revoked-license map from
 * ".enctxt" status files, and deletes ".lic" files that no stored entry points to. Active entries
 * are folded into RadioLicenseConfig flag/key pairs, looked up by serial or by a serial's derived
 * IP. Separately, license keys that nodes report are gathered in loadedNodesLicInfoMap through
 * updateNodeSyncLicInfo. saveNodeSyncLicInfoFile merges them into the encrypted Node_Lic_Info file
 * and returns them as a "key=value" string.
 */
package com.renrator.nms.license;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.newlicmodel.LicenseUtils;
import com.renrator.nms.tlv.RadioLicenseConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public class NewLicenseManagerImpl implements Serializable {
	/**
	 * Keyed by the DeviceSerialNo property of each license file and rebuilt from scratch by every
	 * readLicenses call.
	 */
	private Map<String, List<NewLicenseInfo>> serialLicInfoMap;
	/**
	 * Static, so it is shared by all instances; it is keyed by license type identity, not by
	 * serial, and every constructor replaces it.
	 */
	private static Map<String, List<NewLicenseRevokeInfo>> revokedSerialInfoMap;
	private static final String NEW_LIC_DIR_NAME = "License";
	// license details reported by loaded nodes, keyed by node serial number
	private Map<String, List<NewLicenseInfo>> loadedNodesLicInfoMap;

	public static Map<String, List<NewLicenseRevokeInfo>> getRevokedSerialInfoMap() {
		return revokedSerialInfoMap;
	}

	/**
	 * The maps must exist before readLicenses runs, because it clears and fills serialLicInfoMap
	 * and the static revoked map.
	 */
	public NewLicenseManagerImpl() {
		this.serialLicInfoMap = new HashMap<String, List<NewLicenseInfo>>();
		revokedSerialInfoMap = new HashMap<String, List<NewLicenseRevokeInfo>>();
		loadedNodesLicInfoMap = new ConcurrentHashMap<String, List<NewLicenseInfo>>();
		readLicenses();
	}

	/**
	 * Returns false when extraction yields no files or anything throws. An extracted ".lic" file
	 * that produces no entries is deleted again by the cleanup at the end of readLicenses.
	 */
	public boolean readZipLicense(String filePath) {
		try {
			List<File> fileList = FileArchiveUtil.extractZipFiles(filePath, getNewLicDirectory() + File.separator);
			if (fileList == null || fileList.isEmpty()) {
				return false;
			}
			readLicenses();
		} catch (Exception ex) {
			NmsLogManager.getLogger().info("Reading zip license file failed: " + filePath);
			return false;
		}

		return true;
	}

	public void reloadLicenses() {
		readLicenses();
	}

	/**
	 * The map is cleared first, so a lookup in getLicenseInfoIfAlreadyExists can only reuse
	 * entries from files read earlier in the same pass. Example: file A (serial S, ML, time 100)
	 * is read before file B (serial S, ML, time 50). B's list then reuses A's entry, still
	 * pointing to A's path. B's list replaces A's under S, and B itself becomes a cleanup
	 * candidate.
	 */
	private void readLicenses() {
		this.serialLicInfoMap.clear();
		String dirPath = getNewLicDirectory();
		File licDir = new File(dirPath);
		File[] files = licDir.listFiles();
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(".lic")) {
				try {
					// A file that fails to decrypt or parse is logged and skipped; the remaining
					// files are still read.
					Properties licProp = KeyStoreMgr.getInstance().decrypt(file.getAbsolutePath());
					List<NewLicenseInfo> newLicenseInfoList = createNewLicenseInfo(licProp, file.getAbsolutePath());
					String serial = licProp.getProperty("DeviceSerialNo");
					// Only non-empty lists are stored, and a later file with the same serial
					// replaces the earlier list.
					if (newLicenseInfoList != null && !newLicenseInfoList.isEmpty()) {
						serialLicInfoMap.put(serial, newLicenseInfoList);
					}
				} catch (Exception ex) {
					NmsLogManager.getLogger().info("Reading license file failed: " + file.getAbsolutePath());
				}
			}
		}

		// Cleanup runs last on a fresh listing, so any ".lic" file not referenced by a stored
		// entry is deleted, including one that failed to decrypt.
		updateRevokedSerialList();

		cleanupOldLicFiles(licDir.listFiles());
	}

	/**
	 * Merges revoked entries from every status file, newest first, into per-type lists. A status
	 * file that throws partway keeps the entries it added before the failure.
	 */
	private void updateRevokedSerialList() {
		getRevokedSerialInfoMap().clear();
		String dirPath = getNewLicDirectory();
		File licDir = new File(dirPath);

		// The TreeSet orders files only by modification time, so two status files with the same
		// timestamp compare equal and only the first one added is kept.
		SortedSet<File> reverseFileStatusListSorted = new TreeSet<File>(new Comparator<File>() {

			@Override
			public int compare(File o1, File o2) {
				return Long.compare(o2.lastModified(), o1.lastModified());
			}

		});

		File[] files = licDir.listFiles();
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(".enctxt")) {
				reverseFileStatusListSorted.add(file);
			}
		}

		if (reverseFileStatusListSorted.size() == 0) {
			return;
		}

		for (File statusFile : reverseFileStatusListSorted) {
			try {
				Properties func_Prop = KeyStoreMgr.getInstance().decrypt(statusFile.getAbsolutePath());
				String revokeList = func_Prop.getProperty("RevokedLicenseList");
				// The entries are "serial_type" pairs joined by "@". Example: "S1_ML@S2_DR" yields
				// ML mapped to [S1] and DR mapped to [S2].
				String revSerialArr[] = revokeList.split("@");
				for (String revSerStr : revSerialArr) {
					String revSerArr[] = revSerStr.split("_");
					String serial = revSerArr[0];
					String typeIdentity = revSerArr[1];
					List<NewLicenseRevokeInfo> licRevokeInfoList = getRevokedSerialInfoMap().get(typeIdentity);
					if (licRevokeInfoList == null) {
						licRevokeInfoList = new ArrayList<>();
					}
					NewLicenseRevokeInfo newLicInfo = new NewLicenseRevokeInfo();
					newLicInfo.setSerial(serial);
					newLicInfo.setTypeIdentity(typeIdentity);
					// Relies on NewLicenseRevokeInfo.equals, which compares both serial and type,
					// so the same pair listed in several status files is stored once.
					if (!licRevokeInfoList.contains(newLicInfo)) {
						licRevokeInfoList.add(newLicInfo);
					}
					getRevokedSerialInfoMap().put(typeIdentity, licRevokeInfoList);
				}
			} catch (Exception ex) {
				Debug.print("Error in Processing License Status file");
			}
		}
	}

	/**
	 * Joins the ProcessingStatusLog property of every status file, newest first, with a blank line
	 * after each one. Returns an empty string when there are no status files.
	 */
	public static String getProcessLog() {
		StringBuilder processLog = new StringBuilder();
		String dirPath = getNewLicDirectory();
		File licDir = new File(dirPath);

		SortedSet<File> historyFirstFileList = new TreeSet<File>(new Comparator<File>() {
			@Override
			public int compare(File o1, File o2) {
				return Long.compare(o2.lastModified(), o1.lastModified());
			}
		});
		File[] files = licDir.listFiles();
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(".enctxt")) {
				historyFirstFileList.add(file);
			}
		}

		if (historyFirstFileList.size() == 0) {
			return "";
		}

		for (File statusFile : historyFirstFileList) {
			try {
				Properties prop = KeyStoreMgr.getInstance().decrypt(statusFile.getAbsolutePath());
				String log = prop.getProperty("ProcessingStatusLog");
				processLog.append(log);
				processLog.append("\n\n");
			} catch (Exception e) {
				Debug.print("Error in Processing License Status file");
			}
		}
		return processLog.toString();
	}

	/**
	 * Files are sorted oldest first here, so last() is the newest status file. Returns its
	 * decrypted properties, or null when there is none or decryption throws.
	 */
	public Properties getPropertiesFromLicServer() {
		Properties func_Prop = null;
		String dirPath = getNewLicDirectory();
		File licDir = new File(dirPath);

		SortedSet<File> historyFirstFileList = new TreeSet<File>(new Comparator<File>() {
			@Override
			public int compare(File o1, File o2) {
				return Long.compare(o1.lastModified(), o2.lastModified());
			}
		});
		File[] files = licDir.listFiles();
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(".enctxt")) {
				historyFirstFileList.add(file);
			}
		}

		if (historyFirstFileList.size() == 0) {
			return null;
		}

		File statusFile = historyFirstFileList.last();
		try {
			func_Prop = KeyStoreMgr.getInstance().decrypt(statusFile.getAbsolutePath());
		} catch (Exception e) {
			Debug.print("Error in Processing License Status file");
		}
		return func_Prop;
	}

	/**
	 * Builds user.home/<default user directory>/License and creates it on first use, so callers
	 * can list it right away.
	 */
	private static String getNewLicDirectory() {
		String dirPath = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory()
				+ File.separator + NEW_LIC_DIR_NAME;
		File dir = new File(dirPath);
		if (!dir.exists()) {
			Debug.print("Creating directory " + dir.getPath());
			dir.mkdirs();
		}
		return dirPath;
	}

	/**
	 * Reuses a stored entry of the same serial and type only if its status-change time is strictly
	 * later than the one in licProp. Example: stored 200 and file 150 returns the stored entry.
	 * Equal times return null, so a fresh entry is built.
	 */
	private NewLicenseInfo getLicenseInfoIfAlreadyExists(Properties licProp, int license_ID) {
		String serial = licProp.getProperty("DeviceSerialNo");
		List<NewLicenseInfo> licenseInfoList = serialLicInfoMap.get(serial);
		if (licenseInfoList == null || licenseInfoList.isEmpty()) {
			return null;
		}
		String licType = licProp.getProperty(license_ID + "_" + "LicenseTypeIdentity");
		long lastStatusChangeTime = Long
				.parseLong(licProp.getProperty(license_ID + "_" + "LicenseLastStatusChangeTime"));
		for (NewLicenseInfo newLicenseInfo : licenseInfoList) {
			if (licType.equals(newLicenseInfo.getTypeIdentity())
					&& newLicenseInfo.getLastStatusChangeTime() > lastStatusChangeTime)
				return newLicenseInfo;
		}

		return null;
	}

	/**
	 * Parses "LicenseIdList" (IDs joined by "@"). An exception stops at the failing ID but keeps
	 * the entries already built. A missing list yields an empty list, which readLicenses does not
	 * store.
	 */
	private List<NewLicenseInfo> createNewLicenseInfo(Properties licProp, String filePath) {
		List<NewLicenseInfo> newLicenseInfoList = new ArrayList<NewLicenseInfo>();
		try {
			String licIdList = licProp.getProperty("LicenseIdList");
			if (licIdList != null) {
				// 1@2@3@4@5
				String licenses[] = licIdList.split("@");
				if (licenses != null) {
					for (String lic_ID : licenses) {
						newLicenseInfoList.add(getNewLicInfoInstance(Integer.parseInt(lic_ID), licProp, filePath));
					}
				}
			}
		} catch (Exception e) {
			NmsLogManager.getLogger().info("Exception while creating new license info" + e);
		}

		return newLicenseInfoList;
	}

	/**
	 * Property keys carry the ID as a prefix, for example ID 3 reads "3_LicenseTypeIdentity". A
	 * reused entry is returned unchanged and keeps the path of the file it came from.
	 */
	private NewLicenseInfo getNewLicInfoInstance(int license_ID, Properties licProp, String filePath) {
		NewLicenseInfo licenseInfo = getLicenseInfoIfAlreadyExists(licProp, license_ID);
		if (licenseInfo != null) {
			return licenseInfo;
		} else {
			licenseInfo = new NewLicenseInfo();
		}
		licenseInfo.setTypeIdentity(licProp.getProperty(license_ID + "_" + "LicenseTypeIdentity"));
		licenseInfo.setTypeName(licProp.getProperty(license_ID + "_" + "LicenseTypeName"));
		licenseInfo.setStatus(licProp.getProperty(license_ID + "_" + "LicenseStatus"));
		licenseInfo.setLastStatusChangeTime(
				Long.parseLong(licProp.getProperty(license_ID + "_" + "LicenseLastStatusChangeTime")));
		licenseInfo.setReqestedMgmtSysID(licProp.getProperty(license_ID + "_" + "LicenseReqestedMgmtSysID"));
		licenseInfo.setKey(licProp.getProperty(license_ID + "_" + "LicenseKeyValue"));
		licenseInfo.setPath(filePath);

		return licenseInfo;
	}

	/**
	 * Each ".lic" file is kept only if its absolute path equals the path of some entry in any
	 * serial's list; every other one is deleted.
	 */
	private void cleanupOldLicFiles(File[] fileList) {
		boolean isPathPresent = false;
		for (File file : fileList) {
			isPathPresent = false;
			if (file.isFile() && file.getName().endsWith(".lic")) {
				Iterator<List<NewLicenseInfo>> newLicInfoListItr = this.serialLicInfoMap.values().iterator();
				while (newLicInfoListItr.hasNext()) {
					isPathPresent = isPathPresent(file.getAbsolutePath(), newLicInfoListItr.next());
					if (isPathPresent) {
						break;
					}
				}

				if (!isPathPresent) {
					file.delete();
				}
			}
		}
	}

	private boolean isPathPresent(String absolutePath, List<NewLicenseInfo> licenseInfoList) {
		for (NewLicenseInfo newLicenseInfo : licenseInfoList) {
			if (absolutePath.equals(newLicenseInfo.getPath())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Produces one config per stored serial. A serial with no entry of status "A" still gets a
	 * config on which no setter was called.
	 */
	public Map<String, RadioLicenseConfig> getAllNodeLicMap() {
		Map<String, RadioLicenseConfig> nodeLicMap = new HashMap<>();
		Set<Entry<String, List<NewLicenseInfo>>> licInfoSet = this.serialLicInfoMap.entrySet();

		Iterator<Entry<String, List<NewLicenseInfo>>> licInfoIter = licInfoSet.iterator();

		while (licInfoIter.hasNext()) {
			RadioLicenseConfig radioLicenseConfig = new RadioLicenseConfig();
			Entry<String, List<NewLicenseInfo>> newLicInfo = licInfoIter.next();
			List<NewLicenseInfo> serialLicInfoList = newLicInfo.getValue();
			for (NewLicenseInfo newLicenseInfo : serialLicInfoList) {
				if (newLicenseInfo.getStatus().equals("A")) {
					updateRadioLicenseConfig(radioLicenseConfig, newLicenseInfo);
				}
			}

			nodeLicMap.put(newLicInfo.getKey(), radioLicenseConfig);
		}

		return nodeLicMap;
	}

	/**
	 * Unlike getAllNodeLicMap, an unknown serial or an empty list gives null rather than an empty
	 * map. Otherwise the map holds exactly one entry.
	 */
	public Map<String, RadioLicenseConfig> getNodeLicMap(String serial) {
		Map<String, RadioLicenseConfig> nodeLicMap = new HashMap<>();
		RadioLicenseConfig radioLicenseConfig = new RadioLicenseConfig();

		List<NewLicenseInfo> serialLicInfoList = serialLicInfoMap.get(serial);
		if (serialLicInfoList == null || serialLicInfoList.isEmpty()) {
			return null;
		}

		for (NewLicenseInfo newLicenseInfo : serialLicInfoList) {
			if (newLicenseInfo.getStatus().equals("A")) {
				updateRadioLicenseConfig(radioLicenseConfig, newLicenseInfo);
			}
		}

		nodeLicMap.put(serial, radioLicenseConfig);
		return nodeLicMap;
	}

	/**
	 * Scans stored serials, converts each to an IP, and compares it with ipAddress. The first
	 * match with a non-null node must also pass checkLicApplyReq, or the scan moves on. A null
	 * node skips that check. The same config object is filled for every matching serial.
	 */
	public Map<String, RadioLicenseConfig> isNodeLicensePresent(NmsNode node, int ipAddress) {
		Map<String, RadioLicenseConfig> nodeLicMap = new HashMap<>();
		RadioLicenseConfig radioLicenseConfig = new RadioLicenseConfig();
		Set<String> serialSet = this.serialLicInfoMap.keySet();
		Iterator<String> serialIter = serialSet.iterator();
		while (serialIter.hasNext()) {
			String serial = serialIter.next();
			String ip = RenratorUtil.convertFullSerialToIp(serial);
			int suppliedIp = RenratorIpAddress.getIpAddress(ip);
			if (ipAddress == suppliedIp) {
				List<NewLicenseInfo> serialLicInfoList = serialLicInfoMap.get(serial);
				if (serialLicInfoList == null || serialLicInfoList.isEmpty()) {
					// A matching serial with an empty list ends the whole search with null.
					return null;
				}
				for (NewLicenseInfo newLicenseInfo : serialLicInfoList) {
					if (newLicenseInfo.getStatus().equals("A")) {
						updateRadioLicenseConfig(radioLicenseConfig, newLicenseInfo);
					}
				}

				if (node != null && !checkLicApplyReq(node, radioLicenseConfig)) {
					continue;
				}

				nodeLicMap.put(serial, radioLicenseConfig);
				return nodeLicMap;
			}
		}
		return null;
	}

	/**
	 * Maps the type identity codes ML, NM, DR and MM to their flag and key setters; any other code
	 * is ignored. If a list holds two active entries of one type, the later key wins.
	 */
	private static void updateRadioLicenseConfig(RadioLicenseConfig radioLicenseConfig, NewLicenseInfo newLicenseInfo) {
		if (newLicenseInfo.getTypeIdentity().equals("ML")) {
			radioLicenseConfig.setMgmtLicenseFlag((byte) 1);
			radioLicenseConfig.setMgmtLicenseKey(newLicenseInfo.getKey());
		} else if (newLicenseInfo.getTypeIdentity().equals("NM")) {
			radioLicenseConfig.setNModeLicenseFlag((byte) 1);
			radioLicenseConfig.setNModeLicenseKey(newLicenseInfo.getKey());
		} else if (newLicenseInfo.getTypeIdentity().equals("DR")) {
			radioLicenseConfig.setLicenseFlag((byte) 1);
			radioLicenseConfig.setLicenseKey(newLicenseInfo.getKey());
		} else if (newLicenseInfo.getTypeIdentity().equals("MM")) {
			radioLicenseConfig.setMobilityLicenseFlag((byte) 1);
			radioLicenseConfig.setMobilityLicenseKey(newLicenseInfo.getKey());
		}
	}

	/**
	 * Returns true as soon as one license flagged in the config is not yet enabled on the node,
	 * meaning applying the config would change the node. The checks run in this order: management,
	 * dual radio, N-mode, mobility.
	 */
	public static boolean checkLicApplyReq(NmsNode node, RadioLicenseConfig radioLicenseConfig) {
		if (radioLicenseConfig.getMgmtLicenseFlag() == 1 && !node.isOEMMgmtLicenseEnabled()) {
			return true;
		} else if (radioLicenseConfig.getLicenseFlag() == 1 && !node.isDualRadioLicenseEnabled()) {
			return true;
		} else if (radioLicenseConfig.getNModeLicenseFlag() == 1 && !node.isNModeRadioLicenseEnabled()) {
			return true;
		} else if (radioLicenseConfig.getMobilityLicenseFlag() == 1 && !node.isMobilityLicenseEnabled()) {
			return true;
		}

		return false;
	}

	/**
	 * Matches nodeLevelConfig case-insensitively against MANAGEMENT, DUALRADIO, MOBILITY and
	 * WIRELESS-N. Returns true only if the matching flag was set by an active entry for this
	 * serial.
	 */
	public boolean isLicApplyForNode(String serial, String nodeLevelConfig) {
		Map<String, RadioLicenseConfig> licConfigMap = this.getNodeLicMap(serial);
		if (licConfigMap == null || licConfigMap.isEmpty()) {
			return false;
		}

		RadioLicenseConfig radioLicConfig = licConfigMap.get(serial);

		if ((radioLicConfig != null) && (nodeLevelConfig.equalsIgnoreCase("MANAGEMENT"))
				&& (radioLicConfig.getMgmtLicenseFlag() == 1)) {
			return true;
		} else if ((radioLicConfig != null) && (nodeLevelConfig.equalsIgnoreCase("DUALRADIO"))
				&& (radioLicConfig.getLicenseFlag() == 1)) {
			return true;
		} else if ((radioLicConfig != null) && (nodeLevelConfig.equalsIgnoreCase("MOBILITY"))
				&& (radioLicConfig.getMobilityLicenseFlag() == 1)) {
			return true;
		} else if ((radioLicConfig != null) && (nodeLevelConfig.equalsIgnoreCase("WIRELESS-N"))
				&& (radioLicConfig.getNModeLicenseFlag() == 1)) {
			return true;
		}

		return false;
	}

	/**
	 * Decrypts Node_Lic_Info if it exists. Otherwise it signs a new License, writes it encrypted
	 * to that path, and decrypts it back so callers always get the on-disk form. Any exception
	 * gives null.
	 */
	private Properties checkNodeSyncLicInfoFileExists() {
		Properties licProp = null;
		try {
			// step - check if file exists or not
			String filePath = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + "Node_Lic_Info";
			File files = new File(filePath);
			if (files.exists()) {
				licProp = KeyStoreMgr.getInstance().decrypt(filePath);
			}

			License license = License.newLicense(filePath);
			if (licProp == null) {
				license.signData();
				KeyStoreMgr.getInstance().encrypt(license, filePath);
				licProp = KeyStoreMgr.getInstance().decrypt(filePath);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		return licProp;
	}

	/**
	 * Joins entries as "TypeName_Key" with "@". Example: ML with key K1 and DR with an empty key
	 * give "ML_K1@DR_". Returns null for a null list, which the caller skips.
	 */
	private String getNodeSyncLicenseInfoList(List<NewLicenseInfo> nodeLicInfoList) {
		StringBuilder nodeLicInfo = new StringBuilder();
		if (nodeLicInfoList == null) {
			return null;
		}

		for (NewLicenseInfo newLicenseInfo : nodeLicInfoList) {
			String licInfo = newLicenseInfo.getTypeName() + "_" + newLicenseInfo.getKey();
			if (nodeLicInfo.length() > 0) {
				nodeLicInfo.append("@");
			}
			nodeLicInfo.append(licInfo);
		}
		return nodeLicInfo.toString();
	}

	/**
	 * Re-reads the file just written and joins every property except "Signature" as "key=value"
	 * with commas. The order follows stringPropertyNames and is not sorted.
	 */
	private String getNodeLicSyncStringForLicenseServer() {
		Properties nodeLicProp = checkNodeSyncLicInfoFileExists();
		StringBuilder nodeSyncLicenseDetailInfo = new StringBuilder();
		Set<String> nodeLicenseProperties = nodeLicProp.stringPropertyNames();
		for (String nodeKey : nodeLicenseProperties) {
			if (nodeKey.equalsIgnoreCase("Signature")) {
				continue;
			}

			String serialLicInfo = nodeKey + "=" + nodeLicProp.getProperty(nodeKey);
			if (nodeSyncLicenseDetailInfo.length() > 0) {
				nodeSyncLicenseDetailInfo.append(",");
			}
			nodeSyncLicenseDetailInfo.append(serialLicInfo);
		}

		return nodeSyncLicenseDetailInfo.toString();
	}

	/**
	 * Synchronized, so two saves cannot interleave their read-merge-write of the shared file.
	 * Serials already in the file but absent from the loaded-nodes map are kept, and in-memory
	 * serials overwrite their values. The returned string is built after the write.
	 */
	public synchronized String saveNodeSyncLicInfoFile() {
		try {
			String filePath = LicenseUtils.NEW_LIC_FILE_PATH + File.separator + "Node_Lic_Info";
			Properties nodeLicProp = checkNodeSyncLicInfoFileExists();
			Set<String> nodeLicMap = loadedNodesLicInfoMap.keySet();
			Iterator<String> nodeLicItr = nodeLicMap.iterator();
			while (nodeLicItr.hasNext()) {
				String nodeKey = nodeLicItr.next();
				String nodeLicenseInfoList = getNodeSyncLicenseInfoList(loadedNodesLicInfoMap.get(nodeKey));
				if (nodeLicenseInfoList != null) {
					nodeLicProp.setProperty(nodeKey, nodeLicenseInfoList);
				}
			}
			KeyStoreMgr.getInstance().encrypt(nodeLicProp, filePath);
		} catch (Exception e) {
			Debug.error(e);
		}

		return getNodeLicSyncStringForLicenseServer();
	}

	private Map<String, List<NewLicenseInfo>> getLoadedNodesLicInfoMap() {
		return loadedNodesLicInfoMap;
	}

	/**
	 * Shares the instance monitor with saveNodeSyncLicInfoFile, so an update waits while a save is
	 * merging the map.
	 */
	private synchronized void updateLoadedNodesLicInfoMap(String nodeKey, ArrayList<NewLicenseInfo> nodeLicInfoList) {
		getLoadedNodesLicInfoMap().put(nodeKey, nodeLicInfoList);
	}

	/**
	 * Builds a new list on each call, so callers may change the keys. The four placeholders set
	 * typeName, not typeIdentity, to ML, DR, NM and MM, each with an empty key.
	 */
	private ArrayList<NewLicenseInfo> getDefaultNodeSyncLicDetailList() {
		ArrayList<NewLicenseInfo> defaultNodeLicenseInfo = new ArrayList<>();
		NewLicenseInfo newLicenseInfo1 = new NewLicenseInfo();
		newLicenseInfo1.setKey("");
		newLicenseInfo1.setTypeName("ML");

		NewLicenseInfo newLicenseInfo2 = new NewLicenseInfo();
		newLicenseInfo2.setKey("");
		newLicenseInfo2.setTypeName("DR");

		NewLicenseInfo newLicenseInfo3 = new NewLicenseInfo();
		newLicenseInfo3.setKey("");
		newLicenseInfo3.setTypeName("NM");

		NewLicenseInfo newLicenseInfo4 = new NewLicenseInfo();
		newLicenseInfo4.setKey("");
		newLicenseInfo4.setTypeName("MM");

		defaultNodeLicenseInfo.add(newLicenseInfo1);
		defaultNodeLicenseInfo.add(newLicenseInfo2);
		defaultNodeLicenseInfo.add(newLicenseInfo3);
		defaultNodeLicenseInfo.add(newLicenseInfo4);
		return defaultNodeLicenseInfo;
	}

	/**
	 * Static, so it works on the manager held by LicenseManager rather than on any caller's
	 * instance. Keys are filled only for licenses the node reports as enabled; the rest stay
	 * empty. The list is stored under the node's NMC serial. A null node or missing radio config
	 * returns without storing anything.
	 */
	public static void updateNodeSyncLicInfo(NmsNode node) {

		if (node == null) {
			return;
		}

		try {
			NewLicenseManagerImpl newLicenseManagerImpl = LicenseManager.getInstance().getNewLicMgrImpl();
			// fetching the default list
			ArrayList<NewLicenseInfo> defaultNodeLicInfoList = newLicenseManagerImpl.getDefaultNodeSyncLicDetailList();

			RadioLicenseConfig radioLicenseConfig = node.getNodeSysConfig().getRadioLicenseConfig();
			if (radioLicenseConfig == null) {
				return;
			}

			for (NewLicenseInfo newLicInfo : defaultNodeLicInfoList) {
				if (node.isOEMMgmtLicenseEnabled() && newLicInfo.getTypeName().equalsIgnoreCase("ML")) {
					newLicInfo.setKey(radioLicenseConfig.getMgmtLicenseKey());
				}

				if (node.isDualRadioLicenseEnabled() && newLicInfo.getTypeName().equalsIgnoreCase("DR")) {
					newLicInfo.setKey(radioLicenseConfig.getLicenseKey());
				}

				if (node.isNModeRadioLicenseEnabled() && newLicInfo.getTypeName().equalsIgnoreCase("NM")) {
					newLicInfo.setKey(radioLicenseConfig.getNModeLicenseKey());
				}

				if (node.isMobilityLicenseEnabled() && newLicInfo.getTypeName().equalsIgnoreCase("MM")) {
					newLicInfo.setKey(radioLicenseConfig.getMobilityLicenseKey());
				}
			}

			newLicenseManagerImpl.updateLoadedNodesLicInfoMap(node.getNodeSysConfig().getNmc().getSerNo(),
					defaultNodeLicInfoList);
		} catch (Exception e) {
			Debug.error(e);
		}

	}

	/**
	 * Starts 32 threads that each store 100 default lists under the keys "Hi - r 0" to "Hi - r 99"
	 * and then save. All threads use the same keys, so the map ends with 100 entries while saves
	 * run concurrently.
	 */
	public static void main(String args[]) {
		final NewLicenseManagerImpl impl = new NewLicenseManagerImpl();

		for (int i = 0; i < 32; i++) {
			Runnable obj = new Runnable() {

				public void run() {
					String baseString = "Hi - r ";
					ArrayList<NewLicenseInfo> defList;
					System.out.println("START TIME inside Thread " + System.currentTimeMillis());
					for (int j = 0; j < 100; j++) {
						defList = impl.getDefaultNodeSyncLicDetailList();
						impl.updateLoadedNodesLicInfoMap(baseString + j, defList);
					}
					impl.saveNodeSyncLicInfoFile();
					System.out.println("END TIME inside Thread " + System.currentTimeMillis());

				}
			};
			Thread t1 = new Thread(obj);
			t1.setName("Thread " + i);
			System.out.println("STARTING THREAD " + i);
			t1.start();
		}

	}
}
