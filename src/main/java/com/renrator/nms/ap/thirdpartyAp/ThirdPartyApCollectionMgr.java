/*
 * Holds third-party access point configs keyed by the decimal string of their int IP address,
 * loaded from an auto-discovery properties file of MAC-to-IP pairs in the user's default
 * directory. A static index maps each auto-discovered MAC, as a decimal string, back to that IP
 * key. An IP claimed by more than one MAC in the file is treated as a conflict: it is dropped from
 * both maps, and a message listing the conflicts is published to all RMI clients. Commands that
 * clear the ARP entry and ping each loaded address are queued at most once a minute and handed to
 * a batch runner. Manual entries can be written to an XML file, and per-mesh views filter entries
 * by the mesh of their node IP.
 */
package com.renrator.nms.ap.thirdpartyAp;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

@SuppressWarnings("serial")
public class ThirdPartyApCollectionMgr extends HashMap<String, ThirdPartyApConfig> {
	/**
	 * Holds the instance of the accessPoint collection manager.
	 */
	private static ThirdPartyApCollectionMgr instance = null;
	/**
	 * Name of the file that stores the automatically discovered accessPoints.
	 */
	public static final String AUTO_AP_FILE_NAME = "autoAps.properties";
	/**
	 * File name of the file that is used for storing the manual aps. This file
	 * resides in the user default directory under the users home directory.
	 */
	public static final String MANUAL_AP_FILE_NAME = "manualApList.xml";

	/**
	 * Map keyed by the MAC address listing the accessPoints and storing its
	 * IpAddress
	 */
	private static HashMap<String, String> apMacToIpHash = new HashMap<String, String>();

	/**
	 * Holds the MAC address and IpAddress of the conflicting accessPoints.
	 */
	private HashMap<String, String> conflictedApMacToIpHash = new HashMap<String, String>();

	/**
	 * Set to true when the latest auto load published conflicts and to false when it found none.
	 */
	private boolean firstConflictDisplay = false;

	/**
	 * Time at which the ping commands were last queued
	 */
	private long lastPingedTime = 0;
	/**
	 * ARP and ping commands queued during one auto load; both reload methods empty it before
	 * loading.
	 */
	private ArrayList<String> batchCmds = new ArrayList<String>();

	public static final int MAX_AP_LIMIT = 4;

	/**
	 * Replaces the shared static MAC index with an empty one when the singleton is built.
	 */
	private ThirdPartyApCollectionMgr() {
		apMacToIpHash = new HashMap<String, String>();
	}

	/**
	 * Gets the instance of AccessPoint Collection Manager
	 * 
	 * @return accessPoint collection manager instance
	 */
	public synchronized static ThirdPartyApCollectionMgr getInstance() {
		// The first call builds the instance and loads the auto APs right away.
		if (null == instance) {
			instance = new ThirdPartyApCollectionMgr();
			instance.reload();
		}
		return instance;
	}

	/**
	 * This method has to be called prior to using the singleton of the ap
	 * collection manager
	 */
	public void reload() {
		Object obj = this;
		synchronized (obj) {
			// Everything is cleared, manual entries included, and only the auto AP file is read
			// back, so afterwards the map holds auto-discovered APs only.
			this.clear();
			apMacToIpHash.clear();
			conflictedApMacToIpHash.clear();
			batchCmds.clear();
			loadAps();
		}
	}

	public void reload(int nmsId) {
		// Drops only the entries tied to one mesh, plus any whose node IP is -1, then reads the
		// auto file again. Entries of other meshes stay, and because loading skips IP keys that
		// are already present, they are not overwritten.
		ArrayList<Integer> keys = new ArrayList<Integer>();
		Object obj = this;
		int ipAddr = 0;
		int apMeshId = 0;
		String key = null;
		synchronized (obj) {

			// Keys are gathered first and removed after the loop, since removing from the map
			// while its key set is being iterated would break the iterator.
			Iterator<String> iter = this.keySet().iterator();

			while (iter.hasNext()) {
				key = iter.next().toString();
				ipAddr = this.get(key).getNodeIpAddress();
				apMeshId = NodeIpToMeshIdHash.getInstance().getMeshId(ipAddr);
				// Entries with node IP -1 are removed but keep their MAC index entry; only entries
				// that match the mesh lose it.
				if (ipAddr == -1) {
					keys.add(Integer.valueOf(key));
					continue;
				}
				if (apMeshId == nmsId) {
					apMacToIpHash.remove(Long.toString(this.get(key).getMacAddress()));
					keys.add(Integer.valueOf(key));
				}
			}
			for (int i = 0; i < keys.size(); i++)
				this.remove(keys.get(i).toString());

			conflictedApMacToIpHash.clear();
			batchCmds.clear();
			loadAps();
		}
	}

	private void loadAps() {
		loadAutoApsFromFile();
	}

	private void loadManualApsFromFile() {
		ThirdPartyApConfig[] manualApCfgs = null;
		try {
			XMLDecoder d = new XMLDecoder(new FileInputStream(getFileNameWithPath(MANUAL_AP_FILE_NAME)));
			manualApCfgs = (ThirdPartyApConfig[]) d.readObject();
			d.close();
			Debug.print("Loaded manual aps from file - " + getFileNameWithPath(MANUAL_AP_FILE_NAME));
		} catch (FileNotFoundException fne) {
			Debug.print("Could not load manual aps from : " + getFileNameWithPath(MANUAL_AP_FILE_NAME)
					+ " : using defaults");
			manualApCfgs = new ThirdPartyApConfig[0];
		}
		for (int i = 0; i < manualApCfgs.length; i++) {
			this.put(Integer.toString(manualApCfgs[i].getIpAddress()), manualApCfgs[i]);
		}
	}

	/**
	 * Saved the AccessPoints (that were entered manually by the user) to an Xml
	 * file.
	 */
	public void saveManualApCfgsToFile() {
		// Two passes: count the manual entries, then fill an array of exactly that size. With five
		// configs of which two are manual, a two-element array is written.
		ThirdPartyApConfig[] apConfigs = this.values().toArray(new ThirdPartyApConfig[0]);
		ThirdPartyApConfig[] manualConfigs = null;
		int counter = 0;
		for (int i = 0; i < apConfigs.length; i++) {
			if (apConfigs[i].isManualEntry()) {
				counter++;
			}
		}
		manualConfigs = new ThirdPartyApConfig[counter];
		counter = 0;
		for (int i = 0; i < apConfigs.length; i++) {
			if (apConfigs[i].isManualEntry()) {
				manualConfigs[counter++] = apConfigs[i];
			}
		}
		try {
			// Overwrites the whole XML file with the manual entries now in the map.
			XMLEncoder e = new XMLEncoder(new FileOutputStream(getFileNameWithPath(MANUAL_AP_FILE_NAME)));
			e.writeObject(manualConfigs);
			e.close();
			NmsLogManager.getLogger().info("Wrote Manual APs to file -" + getFileNameWithPath(MANUAL_AP_FILE_NAME));
		} catch (IOException ex) {
			Debug.print("Error saving manual Aps to " + getFileNameWithPath(MANUAL_AP_FILE_NAME) + " : " + ex);
		}
	}

	/**
	 * Returns true at most once per 60-second window and moves the window start. With
	 * lastPingedTime at 0 the first call is true, and a call 50 seconds after that is false.
	 */
	private boolean shouldExecuteSystemCommands() {
		Object obj = new Object();
		long currentTime = Calendar.getInstance().getTimeInMillis();
		synchronized (obj) {
			if ((currentTime - lastPingedTime) > 60 * 1000) {
				lastPingedTime = currentTime;
				return true;
			}
			return false;
		}
	}

	/**
	 * Queues a clear of the ARP cache entry followed by two pings for the address; the ping count
	 * flag is -n on Windows and -c elsewhere.
	 */
	private void addToBatch(String ipAddr) {
		if (System.getProperty("os.name").toLowerCase().startsWith("windows")) {
			batchCmds.add("arp -d " + ipAddr);
			batchCmds.add("ping -n " + "2" + " " + ipAddr);
		} else {
			batchCmds.add("arp -d " + ipAddr);
			batchCmds.add("ping -c" + 2 + " " + ipAddr);

		}
	}

	/**
	 * Load the AccessPoints (automatically discovered) from the auto AP
	 * properties file.
	 */
	private void loadAutoApsFromFile() {
		// Decided once per load, so either every accepted address gets queued commands or none
		// does.
		boolean executeBatchCmds = shouldExecuteSystemCommands();
		Properties p = null;
		FileInputStream inputStream = null;
		HashMap<String, String> validIpAddrHash = new HashMap<String, String>();
		boolean isNewAddressAdded = false;
		try {
			p = new Properties();
			inputStream = new FileInputStream(getFileNameWithPath(AUTO_AP_FILE_NAME));
			p.load(inputStream);
			Enumeration<Object> keyEnumeration = p.keys();

			// Each property maps MAC text to IP text; both are turned into numbers and then into
			// decimal strings used as map keys.
			while (keyEnumeration.hasMoreElements()) {
				String macStr = keyEnumeration.nextElement().toString();
				String ipStr = p.get(macStr).toString();
				long macAddr = RenratorMacAddress.getLongMacAddress(macStr);
				int ipAddrInt = RenratorIpAddress.getIpAddress(ipStr);
				String keyStr = Integer.toString(ipAddrInt);
				String macAddrStr = Long.toString(macAddr);

				// validIpAddrHash records which MAC claimed each IP first in this file. An IP
				// already in the map from before keeps its old config but still counts as claimed
				// here.
				if (!validIpAddrHash.containsKey(keyStr)) {
					ThirdPartyApConfig apObj = new ThirdPartyApConfig();
					apObj.setIpAddress(ipAddrInt);
					apObj.setManualEntry(false);
					String url = "https://" + ipStr;
					apObj.setUrl(url);
					apObj.setName(url);
					apObj.setMacAddress(macAddr);
					if (this.get(keyStr) == null) {
						this.put(keyStr, apObj);
						apMacToIpHash.put(macAddrStr, keyStr);
					}
					validIpAddrHash.put(keyStr, macAddrStr);
					isNewAddressAdded = true;
					if (executeBatchCmds) {
						addToBatch(RenratorIpAddress.getIpAddressString(ipAddrInt));
					}
				} else {
					conflictedApMacToIpHash.put(macAddrStr, keyStr);
					// On a repeated IP, both the current MAC and the first claimant go into the
					// conflict map. For example, MACs A and B that list the same IP give two
					// conflict entries, both holding that one IP key.
					conflictedApMacToIpHash.put(validIpAddrHash.get(keyStr), keyStr);

				}
			}
			// Runs the queued commands once the whole file has been read, and only if at least one
			// non-conflicting entry was seen.
			if (isNewAddressAdded)
				RenratorUtil.systemCommandsBatch(batchCmds.toArray(new String[0]), true);
		} catch (Exception ex) {
			Debug.print(ex.getMessage());
		}

		try {
			// Conflicting IP keys are removed from the config map and their MACs from the MAC
			// index, including entries added earlier in this same load.
			Iterator<String> iter = conflictedApMacToIpHash.values().iterator();
			String key = null;
			while (iter.hasNext()) {
				key = iter.next().toString();
				if (this.get(key) != null)
					this.remove(key);
			}

			iter = conflictedApMacToIpHash.keySet().iterator();
			while (iter.hasNext()) {
				key = iter.next().toString();
				if (apMacToIpHash.get(key) != null)
					apMacToIpHash.remove(key);
			}

			// Builds one message listing each conflicting IP and MAC and publishes it to every
			// client through the RMI server.
			if (conflictedApMacToIpHash.size() > 0) {
				String conflictedApIpAddr = "The following AccessPoint IP Address conflicts are detected and not added.\n";
				String macAddrStr = null;
				long macAddr = 0;
				int ipAddress = 0;
				iter = conflictedApMacToIpHash.keySet().iterator();
				while (iter.hasNext()) {
					macAddrStr = iter.next().toString();
					macAddr = Long.parseLong(macAddrStr);
					ipAddress = Integer.parseInt(conflictedApMacToIpHash.get(macAddrStr));
					conflictedApIpAddr += "IP Address:" + RenratorIpAddress.getIpAddressString(ipAddress)
							+ "  MAC Address:" + RenratorMacAddress.getStrMacAddress(macAddr) + "\n";
				}
				NmsFaultOrConfigChange fault = new NmsFaultOrConfigChange();
				NmsResult result = new NmsResult();
				result.setReturnMessage(conflictedApIpAddr);
				fault.setType(35);
				fault.setResponse(result);
				NmsRmiUtil.getNmsRmiServerObject().publishToAllClients(fault);
				firstConflictDisplay = true;
				System.out.println(conflictedApIpAddr);
				Debug.print(conflictedApIpAddr);
			} else {
				firstConflictDisplay = false;
			}

		} catch (Exception ex) {
			Debug.print("Error in ApCollectionMgr-" + ex.getMessage());
		}
	}

	public int getNumMacs() {
		// Counts auto-discovered MACs only, since the index is filled solely by the auto file
		// load.
		return apMacToIpHash.size();
	}

	/**
	 * Add an AccessPoint Config into the map.
	 * 
	 * @param apCfg
	 *            accessPoint config
	 */
	public void addAp(ThirdPartyApConfig apCfg) {
		// Keyed by IP, so adding a config with an existing IP replaces that entry.
		this.put(Integer.toString(apCfg.getIpAddress()), apCfg);
	}

	/**
	 * Remove an AccessPoint Config from the map.
	 * 
	 * @param apCfg
	 *            accessPoint config
	 */
	public void removeAp(ThirdPartyApConfig apCfg) {
		this.remove(Integer.toString(apCfg.getIpAddress()));
	}

	/**
	 * All or nothing: if any listed IP belongs to an auto-discovered AP, nothing is removed and
	 * the message names those APs. Otherwise every IP is removed from the map, and from the
	 * database when database use is on. Every IP given must already be present in the map.
	 */
	public NmsResult removeAp(int[] ipAdress) {
		NmsResult result = new NmsResult();
		boolean isAutoEntry = false;
		String autoAps = "";
		for (int i = 0; i < ipAdress.length; i++) {
			if (!this.get(Integer.toString(ipAdress[i])).isManualEntry()) {
				isAutoEntry = true;
				autoAps += "\n" + this.get(Integer.toString(ipAdress[i])).getName();
			}
		}
		if (isAutoEntry) {
			result.setReturnMessage("This operation cannot be performed since the following auto-discovered APs cannot be removed\n" + autoAps);
		} else {
			for (int i = 0; i < ipAdress.length; i++) {
				this.remove(Integer.toString(ipAdress[i]));
				if (DbConnectionMgr.getInstance().isUseDbFlag()) {
					ThirdPartyApDbUtil.deleteEntryFromDb(ipAdress[i]);
				}
			}
			result.setReturnStatus(true);
		}
		return result;

	}

	public ThirdPartyApConfig getAccessPointConfig(long macAddress) {
		// Resolves the MAC to an IP key through the auto-AP index, then to the config; a MAC not
		// in the index gives null.
		return this.get(apMacToIpHash.get(Long.toString(macAddress)));
	}

	public long[] getAutoApMacs() {
		long[] macs = null;
		try {
			// The array is sized from the index; if a key fails to parse, the remaining slots stay
			// zero.
			macs = new long[apMacToIpHash.size()];
			Iterator<String> apCfgKeys = apMacToIpHash.keySet().iterator();
			int count = 0;
			while (apCfgKeys.hasNext()) {
				macs[count] = Long.parseLong(apCfgKeys.next().toString());
				count++;
			}
		} catch (Exception ex) {
			Debug.print(ex.getMessage());
		}
		return macs;
	}

	/**
	 * Only manual entries whose node IP equals the given one; auto entries are left out even when
	 * their node IP matches.
	 */
	public ArrayList<ThirdPartyApConfig> getNodeSpecificManualApList(int nodeIpAddress) {
		ArrayList<ThirdPartyApConfig> apConfigs = new ArrayList<ThirdPartyApConfig>();
		ThirdPartyApConfig[] cfgs = this.values().toArray(new ThirdPartyApConfig[0]);
		for (int i = 0; i < cfgs.length; i++) {
			if (cfgs[i].getNodeIpAddress() == nodeIpAddress && cfgs[i].isManualEntry()) {
				apConfigs.add(cfgs[i]);
			}
		}
		return apConfigs;
	}

	/**
	 * Checks to see if the particular accessPoint already exists in the
	 * collection manager
	 * 
	 * @param ipAddress
	 *            ipAddress of the accessPoint
	 * @return true if the accessPoint already exists, false otherwise.
	 */
	public boolean containsAp(int ipAddress) {
		return this.get(Integer.toString(ipAddress)) != null;
	}

	/**
	 * Returns absolute filename after setting the current path where the file
	 * is located.
	 * 
	 * @param fileName
	 *            file whose path is required
	 * @return completion path of the fileName given
	 */
	private String getFileNameWithPath(String fileName) {
		String absFileName = null;
		// Creates the folder under the home directory when it is missing; mkdir creates only that
		// last level.
		absFileName = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();
		File nmsDirectory = new File(absFileName);
		if (!nmsDirectory.exists()) {
			Debug.print("Creating directory " + nmsDirectory.getPath());
			nmsDirectory.mkdir();
		}
		absFileName += File.separator + fileName;
		return absFileName;

	}

	/**
	 * Requires an entry for the IP to exist; it marks the stored entry for that IP as auto.
	 */
	public void setAutoEntry(ThirdPartyApConfig apCfg) {
		this.get(Integer.toString(apCfg.getIpAddress())).setManualEntry(false);
	}

	/**
	 * Includes both manual and auto entries whose node IP maps to the given mesh id.
	 */
	public ThirdPartyApConfig[] getApCollection(int nmsId) {
		ArrayList<ThirdPartyApConfig> list = new ArrayList<ThirdPartyApConfig>();
		Iterator<String> iter = this.keySet().iterator();
		String key = null;
		while (iter.hasNext()) {
			key = iter.next().toString();
			int nodeIpAddr = this.get(key).getNodeIpAddress();
			if (NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddr) == nmsId) {
				list.add(this.get(key));
			}
		}
		return list.toArray(new ThirdPartyApConfig[0]);
	}

	public void setNodeIpToApIp(int apIpAddress, int nodeIpAddress) {
		this.get(Integer.toString(apIpAddress)).setNodeIpAddress(nodeIpAddress);
	}

	/**
	 * Reads the auto file straight from disk; if it cannot be read, an empty Properties is
	 * returned.
	 */
	public Properties getAutoAps() {
		Properties properties = new Properties();
		try {
			FileInputStream inputStream = new FileInputStream(getFileNameWithPath(AUTO_AP_FILE_NAME));
			properties.load(inputStream);
		} catch (Exception ex) {
			Debug.error(ex);
		}
		return properties;
	}

	/**
	 * Overwrites the auto file without touching the in-memory map, which shows the change only
	 * after a reload.
	 */
	public NmsResult setAutoAps(Properties properties) {
		NmsResult result = new NmsResult();
		try {
			FileOutputStream fos = new FileOutputStream(getFileNameWithPath(AUTO_AP_FILE_NAME));
			properties.store(fos, null);
			result.setReturnStatus(true);
		} catch (Exception ex) {
			Debug.error(ex);
			result.setReturnStatus(false);
		}
		return result;
	}

}
