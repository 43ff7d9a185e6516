/*
 * Keeps the NMS client's local files and user settings. It builds per-user paths under a directory
 * in the user's home, loads and stores a properties file there, and saves or loads node
 * collections, controller tunnel settings and a key file through serializers and a key store. A
 * lazily created singleton holds the paths, and the static tunnel methods read a static path that
 * only the constructor sets, so an instance must exist before they run. Preferences live in a
 * collection fetched through NmsRmiUtil's remote object and cached statically. Each lookup tries
 * the table, then the default table, then the caller's default, and changes are written back only
 * by saveUserPreferences. Channel and country tables are read-only XML files looked up in the
 * install directory, with bundled copies as the fallback.
 */
package com.renrator.nms.model;

import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.KeyStoreMgr;
import com.renrator.nms.license.LicenseInvalidException;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.ChannelInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.PreferencesCollection;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

public class PersistenceManager {

	private String userRenratorDirectory = null;
	/**
	 * Node-collection file names get a suffix. setNmsIp appends "_" and the IP, while
	 * getPersistenceFileName appends the mesh id directly, e.g. NmsPersistence.ftb7.
	 */
	private static final String NMS_PERSISTENCE_FILE_NAME = "NmsPersistence.ftb";
	private static final String AP_PERSISTENCE_FILE_NAME = "ApPersistence.ftb";
	private static final String USER_PREFERENCES_FILE_NAME = "NmsUserPrefs.ftb";
	private static final String NMS_PROPERTIES_FILE_NAME = "NmsProperties.ftb";

	/**
	 * These three files are looked up in the install directory rather than the user directory,
	 * with a bundled copy under /files/ as the fallback.
	 */
	private static final String APPROVED_COUNTRY_CODES_FILE_NAME = "ftaccl.ftb";
	private static final String BLOCKED_CHAN_LIST_FILE_NAME = "ftbcl.ftb";
	private static final String UNSUPPORTED_CHAN_LIST_FILE_NAME = "ftucl.ftb";
	private static final String CTRL_CTRL_TUNNEL_INFO_FILE_NAME = "CtrlCtrlTunnelInfo.ftb";
	private static final String DFS_KEY_INFO_FILE_NAME = "ftdfs.ftb";

	// start upload
	private static final String MRM_UPLOAD_DIRECTORY = "uploads";
	/**
	 * Subdirectories of the user directory; each getter creates its single level on demand.
	 */
	private static final String MRM_IMAGES_DIRECTORY = "images";
	private static final String MRM_LICENSE_DIRECTORY = "license";
	private static final String MRM_REGISTER_DIRECTORY = "register";

	// end upload

	private static final String DEFAULT_PREFERENCES = "DEFAULT_PREFERENCES";
	private static final String NETWORK_PANEL_PREFERENCES = "NETWORK_PANEL_PREFERENCES";

	/**
	 * Passing -1 to the id-based preference methods selects MESH_NETWORK_PREFERENCES. Any other
	 * id, including -2, gets its own table, e.g. MESH_-2_PREFERENCES.
	 */
	public static final int NETWORK_PANEL_ID = -1;
	public static final int CPE_VIEW_PANEL_ID = -2;

	private String nmsPersistenceFileName = null;
	private String apPersistenceFileName = null;

	private String userPreferencesFileName = null;
	private String nmsPropertiesFileName = null;
	private String ftDfsKeyFileName = null;
	/**
	 * Static so that the static tunnel load and save methods can use it; it stays null until the
	 * first instance is constructed.
	 */
	private static String ctrlCtrlTunnelInfoFileName = null;

	private static PersistenceManager instance = null;
	/**
	 * Shared by all instances and filled from the remote object. Every preference getter and
	 * setter reads and changes this cached copy.
	 */
	private static PreferencesCollection pCollection = null;

	/**
	 * Monitor for getInstance. A new String object is not the interned literal, so no other code
	 * shares this lock through string interning.
	 */
	private static String lock = new String("lock");

	/**
	 * Creates the single instance on the first call while holding the lock, so concurrent first
	 * callers all get the same object.
	 */
	public static PersistenceManager getInstance() {
		synchronized (lock) {
			if (instance == null) {
				instance = new PersistenceManager();
			}
			return instance;
		}
	}

	/**
	 * Only recomputes nmsPersistenceFileName; the per-mesh load and save methods build their names
	 * separately from the mesh id.
	 */
	public void setNmsIp(final String nmsIp) {
		this.nmsIp = nmsIp;
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(userRenratorDirectory).append(File.separator).append(NMS_PERSISTENCE_FILE_NAME).append("_")
				.append(nmsIp);
		nmsPersistenceFileName = sbuf.toString();
	}

	/**
	 * Only recomputes apPersistenceFileName; the per-AP load and save methods build their names
	 * from the apId argument instead.
	 */
	public void setApIp(final String apIp) {
		this.apIp = apIp;
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(userRenratorDirectory).append(File.separator).append(AP_PERSISTENCE_FILE_NAME).append("_")
				.append(apIp);
		apPersistenceFileName = sbuf.toString();
	}

	public void setNmsIpAndUserName(final String nmsIp, final String userName) {
		this.nmsIp = nmsIp;
		StringBuilder uSbuf = new StringBuilder();
		uSbuf.append(userRenratorDirectory).append(File.separator).append(NMS_PERSISTENCE_FILE_NAME).append("_")
				.append(nmsIp);
		nmsPersistenceFileName = uSbuf.toString();

		StringBuilder sbuf = new StringBuilder();
		sbuf.append(userRenratorDirectory).append(File.separator).append(USER_PREFERENCES_FILE_NAME).append("_")
				.append(nmsIp).append("_").append(userName);
		userPreferencesFileName = sbuf.toString();
	}

	/**
	 * Clears only the scratch field; the static collection that the preference getters read stays
	 * cached.
	 */
	public void reloadUserPreferences() {
		userPreferences = null;
	}

	/**
	 * Rereads the user home and the default directory name on each call, so every getter that
	 * calls it works from a freshly built base path.
	 */
	private void checkDirectoryExists() {
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(System.getProperty("user.home")).append(File.separator)
				.append(NmsclGuiUtils.getUserDefaultDirectory());
		userRenratorDirectory = sbuf.toString();
		File renratorBaseDir = new File(userRenratorDirectory);
		if (!renratorBaseDir.exists()) {
			Debug.print("Creating directory " + renratorBaseDir.getPath());
			// mkdirs also creates a missing parent, so the log managers, which call getInstance
			// before making their logs folder inside this directory, find it in place.
			renratorBaseDir.mkdirs();
		}
	}

	public PersistenceManager() {
		// Must run first: it sets userRenratorDirectory, and every path below would otherwise
		// start with "null".
		checkDirectoryExists();
		StringBuilder sbuf = new StringBuilder();
		// nmsIp is still null here, so this name ends in "_null" until setNmsIp replaces it. apIp
		// already holds "1" because field initializers run before the constructor body.
		sbuf.append(userRenratorDirectory).append(File.separator).append(NMS_PERSISTENCE_FILE_NAME).append("_")
				.append(nmsIp);
		nmsPersistenceFileName = sbuf.toString();
		sbuf = new StringBuilder();
		// Has no IP or user suffix; setNmsIpAndUserName later swaps in the per-user name.
		sbuf.append(userRenratorDirectory).append(File.separator).append(USER_PREFERENCES_FILE_NAME);
		userPreferencesFileName = sbuf.toString();
		sbuf = new StringBuilder();
		sbuf.append(userRenratorDirectory).append(File.separator).append(NMS_PROPERTIES_FILE_NAME);
		nmsPropertiesFileName = sbuf.toString();
		sbuf = new StringBuilder();
		sbuf.append(userRenratorDirectory).append(File.separator).append(CTRL_CTRL_TUNNEL_INFO_FILE_NAME);
		ctrlCtrlTunnelInfoFileName = sbuf.toString();
		sbuf = new StringBuilder();
		sbuf.append(userRenratorDirectory).append(File.separator).append(DFS_KEY_INFO_FILE_NAME);
		ftDfsKeyFileName = sbuf.toString();
	}

	/**
	 * Fetches the collection for this client id only while the cache is null. After a failed fetch
	 * the error is logged, null is returned, and the next call tries the remote load again.
	 */
	private PreferencesCollection getPreferencesCollection() {
		if (pCollection == null) {
			try {
				pCollection = NmsRmiUtil.getRmiRemoteObject().loadUserPreferences(RenratorUtil.getClientId());
			} catch (Exception e) {
				Debug.error(e);
			}
		}
		return pCollection;
	}

	/**
	 * Scratch reference: each preference method stores here the table it last looked up, only to
	 * test whether that table is null.
	 */
	private Properties userPreferences = null;
	private Properties nmsProperties = null;
	private String nmsIp;
	private String apIp = "1";

	/**
	 * 
	 * Load NMS properties from file.
	 * 
	 */
	public synchronized void loadNmsProperties() {
		// Loads only once. After the first call the object is non-null even if the file was
		// missing, so later calls do not retry the file.
		if (nmsProperties == null) {
			nmsProperties = new Properties();

			try {
				nmsProperties.load(new FileInputStream(nmsPropertiesFileName));
				Debug.print("Loaded user properties file " + nmsPropertiesFileName);
				Debug.printHashTable(nmsProperties);
			} catch (IOException e) {
				// Leaves an empty Properties object, so getNmsProperty then supplies and records
				// the caller's defaults.
				Debug.print("Nms Properties file was not found! Using defaults.");
			}
		}
	}

	/**
	 * 
	 * Save NMS properties in file.
	 * 
	 */
	public synchronized void saveNmsProperties() {
		// There is nothing to write if the properties were never loaded or requested.
		if (nmsProperties == null) {
			return;
		}

		try {
			// Writes every key held, including the defaults that getNmsProperty added, so those
			// values become explicit in the file.
			nmsProperties.store(new FileOutputStream(nmsPropertiesFileName), "HotView client properties");

			Debug.print("Saved user properties file " + nmsPropertiesFileName);
			Debug.printHashTable(nmsProperties);
		} catch (IOException e) {
			Debug.print("Error saving NmsProperties file -" + nmsPropertiesFileName);
		}
	}

	/**
	 * 
	 * Return nms property.
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 */
	public String getNmsProperty(String key, String defaultValue) {
		String ret = null;

		if (nmsProperties == null) {
			loadNmsProperties();
		}

		// Values loaded from the file or set through setNmsProperty are Strings, so the cast holds
		// for them.
		ret = (String) nmsProperties.get(key);

		// A missing key is stored with its default, so later lookups and saveNmsProperties see the
		// same value. For example, a missing configFileFormat returns and stores "xml".
		if (ret == null) {
			ret = defaultValue;
			nmsProperties.put(key, ret);
		}

		return ret;
	}

	/**
	 * 
	 * Set NMS Property.
	 * 
	 * @param key
	 * @param value
	 */
	public void setNmsProperty(String key, String value) {
		// Loads first so the object exists and already holds the file's keys before this one is
		// added.
		if (nmsProperties == null) {
			loadNmsProperties();
		}

		nmsProperties.put(key, value);
	}

	/**
	 * Resolves a value in three steps: the table for this id, then DEFAULT_PREFERENCES, then
	 * defaultValue. A value found only in the second or third step is copied into the id's table,
	 * so it comes from there next time and is sent by saveUserPreferences. Example: for id 4, with
	 * the key absent everywhere and a default of "on", the method returns "on" and stores it in
	 * MESH_4_PREFERENCES.
	 */
	public String getPreference(String propertyName, int id, String defaultValue) {
		String value = null;
		userPreferences = null;
		String id_str = "NETWORK";

		if (id != -1) {
			id_str = Integer.toString(id);
		}

		String table_name = "MESH_" + (id_str) + "_PREFERENCES";

		userPreferences = getPreferencesCollection().getUserPreferences().get(table_name);

		// Creates the missing table so that the lookup below and the final put have a table to
		// work on.
		if (userPreferences == null) {
			getPreferencesCollection().getUserPreferences().put(table_name, new Properties());
		}

		value = (String) getPreferencesCollection().getUserPreferences().get(table_name)
				.get(propertyName);

		// DEFAULT_PREFERENCES is also created empty when absent, so from then on it exists in the
		// collection.
		if (value == null) {
			userPreferences = getPreferencesCollection().getUserPreferences().get("DEFAULT_PREFERENCES");

			if (userPreferences == null) {
				getPreferencesCollection().getUserPreferences().put("DEFAULT_PREFERENCES", new Properties());
			}

			value = (String) (getPreferencesCollection().getUserPreferences().get("DEFAULT_PREFERENCES"))
					.get(propertyName);

			if (value == null) {
				value = defaultValue;
			}

			getPreferencesCollection().getUserPreferences().get(table_name).put(propertyName, value);
		}

		return value;
	}

	/**
	 * Uses the same three-step lookup as the mesh variant, but the table is
	 * REF_<apId>_PREFERENCES. A null apId gives REF_DEFAULT_PREFERENCES, which is a different
	 * table from the DEFAULT_PREFERENCES fallback.
	 */
	public String getPreference(String propertyName, String apId, String defaultValue) {
		String value = null;
		String table_name = "";
		String id_str = "DEFAULT";

		if (apId != null) {
			id_str = apId;
		}

		table_name = "REF_" + (id_str) + "_PREFERENCES";

		userPreferences = getPreferencesCollection().getUserPreferences().get(table_name);

		if (userPreferences == null) {
			getPreferencesCollection().getUserPreferences().put(table_name, new Properties());
		}

		value = (String) getPreferencesCollection().getUserPreferences().get(table_name)
				.get(propertyName);

		if (value == null) {
			userPreferences = getPreferencesCollection().getUserPreferences().get("DEFAULT_PREFERENCES");

			if (userPreferences == null) {
				getPreferencesCollection().getUserPreferences().put("DEFAULT_PREFERENCES", new Properties());
			}

			value = (String) (getPreferencesCollection().getUserPreferences().get("DEFAULT_PREFERENCES"))
					.get(propertyName);

			if (value == null) {
				value = defaultValue;
			}

			getPreferencesCollection().getUserPreferences().get(table_name).put(propertyName, value);
		}

		return value;
	}

	/**
	 * Uses the same lookup, storing the default as "true" or "false". Boolean.parseBoolean turns
	 * any stored text other than a case-insensitive "true" into false.
	 */
	public boolean getBoolPreference(String propertyName, int id, boolean defaultValue) {
		String value = null;
		userPreferences = null;
		// boolean preferences are always kept in the network table, the id is ignored
		String id_str = "NETWORK";

		String table_name = "MESH_" + (id_str) + "_PREFERENCES";

		userPreferences = getPreferencesCollection().getUserPreferences().get(table_name);

		if (userPreferences == null) {
			getPreferencesCollection().getUserPreferences().put(table_name, new Properties());
		}

		value = (String) getPreferencesCollection().getUserPreferences().get(table_name)
				.get(propertyName);

		if (value == null) {
			userPreferences = getPreferencesCollection().getUserPreferences().get("DEFAULT_PREFERENCES");

			if (userPreferences == null) {
				getPreferencesCollection().getUserPreferences().put("DEFAULT_PREFERENCES", new Properties());
			}

			value = (String) (getPreferencesCollection().getUserPreferences().get("DEFAULT_PREFERENCES"))
					.get(propertyName);

			if (value == null) {
				value = "" + defaultValue;
			}

			getPreferencesCollection().getUserPreferences().get(table_name).put(propertyName, value);
		}

		return Boolean.parseBoolean(value);
	}

	/**
	 * Writes into the id's table only. DEFAULT_PREFERENCES is left unchanged, and nothing is
	 * persisted until saveUserPreferences.
	 */
	public void setPreference(String propertyName, int id, String propertyValue) {
		String id_str = "NETWORK";

		if (id != -1) {
			id_str = Integer.toString(id);
		}

		String table_name = "MESH_" + (id_str) + "_PREFERENCES";

		userPreferences = getPreferencesCollection().getUserPreferences().get(table_name);

		if (userPreferences == null) {
			getPreferencesCollection().getUserPreferences().put(table_name, new Properties());
		}

		getPreferencesCollection().getUserPreferences().get(table_name).put(propertyName, propertyValue);
	}

	/**
	 * A null apId writes into REF_DEFAULT_PREFERENCES, the same table the matching getter reads
	 * for null.
	 */
	public void setPreference(String propertyName, String apId, String propertyValue) {
		String id_str = "DEFAULT";
		if (apId != null) {
			id_str = apId;
		}

		String table_name = "REF_" + (id_str) + "_PREFERENCES";

		userPreferences = getPreferencesCollection().getUserPreferences().get(table_name);

		if (userPreferences == null) {
			getPreferencesCollection().getUserPreferences().put(table_name, new Properties());
		}

		getPreferencesCollection().getUserPreferences().get(table_name).put(propertyName, propertyValue);
	}

	public void setBoolPreference(String propertyName, int id, boolean propertyValue) {
		// boolean preferences are always kept in the network table, the id is ignored
		String id_str = "NETWORK";
		String table_name = "MESH_" + (id_str) + "_PREFERENCES";

		userPreferences = getPreferencesCollection().getUserPreferences().get(table_name);

		if (userPreferences == null) {
			getPreferencesCollection().getUserPreferences().put(table_name, new Properties());
		}

		// Stored as text, so getBoolPreference reads it back through parseBoolean.
		getPreferencesCollection().getUserPreferences().get(table_name).put(propertyName, ""
				+ propertyValue);
	}

	/**
	 * Picks the table from the id the same way the string preference methods do; removing a key
	 * that is not there leaves the table unchanged.
	 */
	public void removeBoolPreference(String propertyName, int id) {
		String id_str = "NETWORK";

		if (id != -1) {
			id_str = Integer.toString(id);
		}

		String table_name = "MESH_" + (id_str) + "_PREFERENCES";

		userPreferences = getPreferencesCollection().getUserPreferences().get(table_name);

		if (userPreferences == null) {
			getPreferencesCollection().getUserPreferences().put(table_name, new Properties());
		}

		// After removal, the next getPreference for this key falls back to DEFAULT_PREFERENCES or
		// the caller's default again.
		getPreferencesCollection().getUserPreferences().get(table_name).remove(propertyName);
	}

	public void removePreference(String propertyName, int id) {
		String id_str = "NETWORK";

		if (id != -1) {
			id_str = Integer.toString(id);
		}

		String table_name = "MESH_" + (id_str) + "_PREFERENCES";

		userPreferences = getPreferencesCollection().getUserPreferences().get(table_name);

		if (userPreferences == null) {
			getPreferencesCollection().getUserPreferences().put(table_name, new Properties());
		}

		getPreferencesCollection().getUserPreferences().get(table_name).remove(propertyName);
	}

	/**
	 * Sends the whole cached collection, with every table, back under this client id; a failure is
	 * only logged.
	 */
	public void saveUserPreferences() {
		try {
			NmsRmiUtil.getRmiRemoteObject().saveUserPreferences(RenratorUtil.getClientId(), getPreferencesCollection());
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * The mesh id is appended with no separator, e.g. mesh 12 gives <dir>/NmsPersistence.ftb12.
	 */
	private String getPersistenceFileName(int meshId) {
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(userRenratorDirectory).append(File.separator).append(NMS_PERSISTENCE_FILE_NAME).append(meshId);
		return sbuf.toString();
	}

	/**
	 * The AP id is appended with no separator, e.g. AP 5 gives <dir>/ApPersistence.ftb5.
	 */
	private String getApPersistenceFileName(int apId) {
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(userRenratorDirectory).append(File.separator).append(AP_PERSISTENCE_FILE_NAME).append(apId);
		return sbuf.toString();
	}

	public NmsNodeCollection getSavedNmsNodeCollection(int meshId) throws IOException, ClassNotFoundException {
		Debug.print("Loading gold file = " + getPersistenceFileName(meshId));
		return ConfigSerializationUtil.loadGoldFile(getPersistenceFileName(meshId));
	}

	/**
	 * Writes a filtered copy. Nodes whose node type is 1 and gateway servers are left out, and the
	 * rest are keyed by their IP as text. The copy keeps the source collection's mesh id, while
	 * the file name comes from the meshId argument.
	 */
	public boolean saveNmsNodeCollection(int meshId, NmsNodeCollection nodeCollection) throws IOException,
			ClassNotFoundException {

		try {
			// refresh the persistence file name for the current IP
			setNmsIp(this.nmsIp);
		} catch (Exception e) {
		}

		Debug.print("Saving gold file = " + getPersistenceFileName(meshId));
		NmsNodeCollection nodeColl = new NmsNodeCollection();
		nodeColl.setMeshId(nodeCollection.getMeshId());

		for (NmsNode nmsNode : nodeCollection.values()) {
			// A null serial number is only logged; the node is still saved if it passes the filter
			// below.
			if (nmsNode.getNodeSysConfig().getNmc().getSerNo() == null) {
				Debug.printlnWithLocationInfo("Writing null serial number for node " + nmsNode);
			}

			if ((nmsNode.getNodeSysConfig().getNmc().getNodeType() != 1)
					&& (nmsNode.isGwServer() == false)) {
				nodeColl.addNode("" + nmsNode.getNodeIp(), nmsNode);
			}

		}
		return ConfigSerializationUtil.saveGoldFile(nodeColl, getPersistenceFileName(meshId));
	}
	
	/**
	 * The file name depends only on apId, so loading matches the file written by
	 * saveApNodeCollection with the same id.
	 */
	public ApNodeCollection getSavedApNodeCollection(int apId) throws IOException, ClassNotFoundException {
		
		Debug.print("Loading gold ap file = " + getApPersistenceFileName(apId));
		return ConfigSerializationUtil.loadApGoldFile(getApPersistenceFileName(apId));
	}

	public boolean saveApNodeCollection(int apId, ApNodeCollection apCollection) throws IOException,
			ClassNotFoundException {

		
		try {
			// refresh the persistence file name for the current IP
			setApIp(this.apIp);
		} catch (Exception e) {
		}

		Debug.print("Saving gold file = " + getApPersistenceFileName(apId));
		// The collection is written as given, without the node filter that saveNmsNodeCollection
		// applies.
		return ConfigSerializationUtil.saveApGoldFile(apCollection, getApPersistenceFileName(apId));
	}

	/**
	 * 
	 * this function returns upload directory path.
	 * 
	 * @return
	 */
	public String getUploadsDirectoryPath() {
		// Makes sure the base directory exists first, so the single-level mkdir below has a parent
		// to create in.
		checkDirectoryExists();
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(userRenratorDirectory).append(File.separator).append(MRM_UPLOAD_DIRECTORY);

		File uploadDir = new File(sbuf.toString());
		if (!uploadDir.exists()) {
			Debug.print("Creating directory " + uploadDir.getPath());
			uploadDir.mkdir();
		}

		return sbuf.toString();
	}

	/** Directory (created if missing) for the server's license files. */
	public String getLicenseDirectoryPath() {
		return getSubDirectoryPath(MRM_LICENSE_DIRECTORY);
	}

	/** Directory (created if missing) for node registration files. */
	public String getRegisterDirectoryPath() {
		return getSubDirectoryPath(MRM_REGISTER_DIRECTORY);
	}

	/**
	 * Shared by the license and register getters. It returns the path whether the directory was
	 * just created or already existed.
	 */
	private String getSubDirectoryPath(String name) {
		checkDirectoryExists();
		String path = userRenratorDirectory + File.separator + name;
		File dir = new File(path);
		if (!dir.exists()) {
			Debug.print("Creating directory " + dir.getPath());
			dir.mkdir();
		}
		return path;
	}

	public String getImagesDirectoryPath() {
		checkDirectoryExists();
		StringBuilder sbuf = new StringBuilder();
		sbuf.append(userRenratorDirectory).append(File.separator).append(MRM_IMAGES_DIRECTORY);

		File uploadDir = new File(sbuf.toString());
		if (!uploadDir.exists()) {
			Debug.print("Creating directory " + uploadDir.getPath());
			uploadDir.mkdir();
		}
		return sbuf.toString();
	}

	/**
	 * Reads one XML-encoded object and casts it. Any decode or cast error is logged and null is
	 * returned, so callers get null rather than an exception.
	 */
	private static Integer[][] loadCTFromInputStream(InputStream is) {
		Integer[][] table = null;
		try {
			XMLDecoder d = new XMLDecoder(is);
			table = (Integer[][]) d.readObject();
		} catch (Exception e) {
			Debug.error(e);
		}

		return table;
	}

	/**
	 * After decoding, each cell is decrypted in place with the config encrypter. Any error is
	 * logged and the table is returned as it stands: null if decoding failed, otherwise with the
	 * cells not yet reached still encrypted.
	 */
	private static String[][] loadCCTFromInputStream(InputStream is) {
		String[][] cctable = null;
		try {
			XMLDecoder d = new XMLDecoder(is);
			cctable = (String[][]) d.readObject();
			for (int p = 0; p < cctable.length; p++) {
				for (int q = 0; q < cctable[p].length; q++) {
					cctable[p][q] = RenratorUtil.getConfigEncrypter().decrypt(cctable[p][q]);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		return cctable;
	}
	
	/**
	 * The cast is unchecked, so the element types inside the decoded map are not verified here.
	 */
	private static HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> loadUSCLFromInputStream(InputStream is) {
		HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> uschannelList = null;
		try {
			XMLDecoder d = new XMLDecoder(is);
			uschannelList = (HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>>) d.readObject();
		} catch (Exception e) {
			Debug.error(e);
		}
		return uschannelList;
	}

	// /**
	// *
	// * This function will load a String so that this is the Country Code table
	// * string will contain list of country codes that are approved for which
	// radio is
	// * allowed to operate.
	// *
	// * @return
	// * @throws IOException
	// */
	public static String[][] loadApprovedCountryCodeTable() throws IOException {

		String[][] apprcntyCodeTable = null;
		InputStream is = null;
		String mrm_install_dir = RenratorUtil.getMrmInstallDir();
		// No separator is inserted, so the path is exactly the install directory string followed
		// by the file name.
		String s = mrm_install_dir + APPROVED_COUNTRY_CODES_FILE_NAME;

		// Only a failure to open the install-directory file, e.g. a missing file, switches to the
		// bundled copy. Decode errors are caught inside the loader, so a bad file yields null
		// rather than the default.
		try {
			is = new FileInputStream(s);
			apprcntyCodeTable = loadCCTFromInputStream(is);
			Debug.print("Loaded from user specified countryCodeTable @ " + s);
		} catch (Exception e) {
			is = PersistenceManager.class.getResourceAsStream("/files/" + APPROVED_COUNTRY_CODES_FILE_NAME);
			apprcntyCodeTable = loadCCTFromInputStream(is);
			Debug.print("User specified countryCodeTable not Found! Default loaded from " + is.toString());
		}
		return apprcntyCodeTable;
	}

	/**
	 * Uses the same install-directory-then-bundled lookup as the country code table, but without
	 * decryption.
	 */
	public static Integer[][] loadBlockedChannelTable() throws IOException {

		Integer[][] blckChanTable = null;
		InputStream is = null;
		String mrm_install_dir = RenratorUtil.getMrmInstallDir();
		String s = mrm_install_dir + BLOCKED_CHAN_LIST_FILE_NAME;

		try {
			is = new FileInputStream(s);
			blckChanTable = loadCTFromInputStream(is);
			Debug.print("Loaded from user specified blockedChanlist @ " + s);
		} catch (Exception e) {
			is = PersistenceManager.class.getResourceAsStream("/files/" + BLOCKED_CHAN_LIST_FILE_NAME);
			blckChanTable = loadCTFromInputStream(is);
			Debug.print("User specified blockedChanlist not Found! Default loaded from " + is.toString());
		}
		return blckChanTable;
	}

	/**
	 * Uses the same install-directory-then-bundled lookup, decoding a map keyed first by Integer
	 * and then by Byte.
	 */
	public static HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> loadUnsupportedChannelTable() throws IOException {

		HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> unsupportedChanTable = null;
		InputStream is = null;
		String mrm_install_dir = RenratorUtil.getMrmInstallDir();
		String s = mrm_install_dir + UNSUPPORTED_CHAN_LIST_FILE_NAME;

		try {
			is = new FileInputStream(s);
			unsupportedChanTable = loadUSCLFromInputStream(is);
			Debug.print("Loaded from user specified unsupportedChanlist @ " + s);
		} catch (Exception e) {
			is = PersistenceManager.class.getResourceAsStream("/files/" + UNSUPPORTED_CHAN_LIST_FILE_NAME);
			unsupportedChanTable = loadUSCLFromInputStream(is);
			Debug.print("User specified unsupportedChanlist not Found! Default loaded from " + is.toString());
		}
		return unsupportedChanTable;
	}

	@SuppressWarnings("unchecked")
	public static HashMap<String, ControllerTunnelConfig> loadCtrlTunnelConfigFromFile() throws IOException, ClassNotFoundException {
		HashMap<String, ControllerTunnelConfig> configs = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;

		try {
			// The file is opened before getInstance is called below, so the path is set only if an
			// instance was already created.
			fis = new FileInputStream(ctrlCtrlTunnelInfoFileName);

			if (PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml").equalsIgnoreCase("xml")) {
				XMLDecoder decoder = new XMLDecoder(fis);
				configs = (HashMap<String, ControllerTunnelConfig>) decoder.readObject();
				decoder.close();
			} else {
				ois = new ObjectInputStream(fis);
				configs = (HashMap<String, ControllerTunnelConfig>) ois.readObject();
			}

		} finally {
			// Closing the object stream also closes fis; the second close then has no further
			// effect.
			if (ois != null) {
				ois.close();
			}
			if (fis != null) {
				fis.close();
			}
		}

		return configs;
	}

	/**
	 * Writes the whole map in the format chosen by configFileFormat. The returned flag is set to
	 * true only in the XML branch.
	 */
	public static boolean saveCtrlTunnelInfoToFile(final HashMap<String, ControllerTunnelConfig> ctrlTunnelConfigs)
			throws IOException, ClassNotFoundException {
		FileOutputStream fos = null;
		boolean saved = false;
		ObjectOutputStream oos = null;

		try {

			fos = new FileOutputStream(ctrlCtrlTunnelInfoFileName);

			if (PersistenceManager.getInstance().getNmsProperty("configFileFormat", "xml").equalsIgnoreCase("xml")) {
				XMLEncoder encoder = new XMLEncoder(fos);
				encoder.writeObject(ctrlTunnelConfigs);
				// Closing the encoder flushes the XML and closes fos, so the close in the finally
				// block has nothing left to do.
				encoder.close();
				saved = true;
			} else {
				oos = new ObjectOutputStream(fos);
				oos.writeObject(ctrlTunnelConfigs);
			}

		} finally {
			if (oos != null) {
				oos.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

		return saved;
	}

	/**
	 * Encrypts keyData into the DFS key file through KeyStoreMgr. Any failure is logged and
	 * reported in the result with status false instead of being thrown.
	 */
	public NmsResult saveDfsKeyFile(String keyData) throws IOException {

		NmsResult result = new NmsResult(true);

		File ftDFDFile = new File(ftDfsKeyFileName);

		try {
			KeyStoreMgr.getInstance().encryptData(keyData, ftDfsKeyFileName);
		} catch (Exception e) {
			NmsLogManager.getLogger().warning("Cannot read " + ftDfsKeyFileName + " " + e.getMessage());
			result.setReturnStatus(false);
			result.setReturnMessage("Cannot read " + ftDfsKeyFileName + " " + e.getMessage());
		}
		return result;
	}

	/**
	 * Decrypts only when the file exists and is writable; otherwise the result carries status
	 * false and a message. On success the decrypted text becomes the result value.
	 */
	public NmsResult readDFSKeyFile() throws LicenseInvalidException {
		NmsResult result = new NmsResult(true);
		String dfsKeyFileName = ftDfsKeyFileName;

		File ftDFDFile = new File(dfsKeyFileName);

		try {
			if (ftDFDFile.exists() && ftDFDFile.canWrite()) {
				try {
					String rawData = (String) KeyStoreMgr.getInstance().decryptData(dfsKeyFileName);
					result.setValue(rawData);
				} catch (Exception e) {
					result.setReturnStatus(false);
					result.setReturnMessage("Cannot read " + dfsKeyFileName + " " + e.getMessage());
				}

			} else {
				result.setReturnStatus(false);
				result.setReturnMessage("File doesn't exists : " + dfsKeyFileName);
			}
		} catch (Exception e) {
			result.setReturnStatus(false);
			result.setReturnMessage("Cannot read " + dfsKeyFileName + " " + e.getMessage());
		}
		return result;
	}

	/**
	 * Loads and prints the approved country code and blocked channel tables. Both loaders are
	 * static, so this runs the install-directory and bundled lookups without creating an instance.
	 */
	public static void main(String args[]) throws Exception {

		Debug.print(loadApprovedCountryCodeTable());
		Debug.print(loadBlockedChannelTable());
	}

}
