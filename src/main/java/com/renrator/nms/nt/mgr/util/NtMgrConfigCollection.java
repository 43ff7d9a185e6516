package com.renrator.nms.nt.mgr.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds the NtMgr configuration, which is kept in the sorted property file
 * NtMgrProperties.ftb in the user's default directory.
 */
public class NtMgrConfigCollection {

    /**
     * Shared instance. getInstance creates it on first use, and saveNtMgrConfigCollection replaces
     * it with whichever object was saved.
     */
    private static NtMgrConfigCollection instance = null;

    /**
     * Synchronized so that concurrent first callers get one object and the properties file is read
     * only once.
     */
    public static synchronized NtMgrConfigCollection getInstance() {
	if (instance == null) {
	    instance = new NtMgrConfigCollection();
	}
	return instance;
    }

    private String ntMgrPropertiesFileName = null;
    private SortedProperties ntMgrProperties = null;
    private static final String NT_MGR_PROPERTIES_FILE_NAME = "NtMgrProperties.ftb";

    /**
     * Constant for storing the type of connection the server MUST use during
     * initialization.
     */
    public static final String SERVER_TYPE = "NTMGR_SERVER";

    /**
     * Constant for storing the port the NtMgr server listens on.
     */
    public static final String SERVER_PORT = "NTMGR_SERVER_PORT";
    /**
     * Constant for storing the ACL password set on the NtMgr
     */
    public static final String ACL_PASSWORD = "ACL_PASSWORD";
    /**
     * Constant for storing whether the NtMgr should use the ACL password when
     * the device attempts to connect
     */
    public static final String USE_ACL_PASSWORD = "USE_ACL_PASSWORD";
    /**
     * Constant for storing whether the NtMgr should use an ACL Table when the
     * device attempts to connect
     */
    public static final String USE_ACL_TABLE = "USE_ACL_TABLE";
    /**
     * Constant for storing whether the NtMgr should on-board all the devices and
     * not just the ones that are in the ACL
     */
    public static final String ACL_MANAGE_ALL = "ACL_MANAGE_ALL";
    /**
     * Constant for storing whether the NtMgr should use the buffer settings.
     */
    public static final String OVERRIDE_BUFFER_SETTINGS = "OVERRIDE_BUFFER_SETTINGS";
    /**
     * Constant for storing the ServerSocket Receive Buffer Size in Bytes.
     */
    public static final String RECEIVE_BUFFER_SIZE_BYTES = "RECEIVE_BUFFER_SIZE_BYTES";
    /**
     * Constant for storing the ServerSocket's Session Read Buffer Size in
     * Bytes.
     */
    public static final String READ_BUFFER_SIZE_BYTES = "READ_BUFFER_SIZE_BYTES";
    /**
     * Constant for storing the ServerSocket Send Buffer Size in Bytes.
     */
    public static final String SEND_BUFFER_SIZE_BYTES = "SEND_BUFFER_SIZE_BYTES";
    /**
     * Constant for storing the ServerSocket Session Idle Timeout in Sec.
     */
    public static final String SESSION_IDLE_TIMEOUT_SEC = "SESSION_IDLE_TIMEOUT_SEC";
    /**
     * Constant for storing the ServerSocket MINA Read executor core pool size.
     */
    public static final String MINA_READ_EXEC_CORE_POOL_SIZE = "MINA_READ_EXEC_CORE_POOL_SIZE";
    /**
     * Constant for storing the ServerSocket MINA Read executor max pool size.
     */
    public static final String MINA_READ_EXEC_MAX_POOL_SIZE = "MINA_READ_EXEC_MAX_POOL_SIZE";
    /**
     * Constant for storing the ServerSocket MINA Write executor core pool size.
     */
    public static final String MINA_WRITE_EXEC_CORE_POOL_SIZE = "MINA_WRITE_EXEC_CORE_POOL_SIZE";
    /**
     * Constant for storing the ServerSocket MINA Write executor max pool size.
     */
    public static final String MINA_WRITE_EXEC_MAX_POOL_SIZE = "MINA_WRITE_EXEC_MAX_POOL_SIZE";
    /**
     * boolean value to whether run the NTMgr server in standalone mode.
     */
    public static final String RUN_NTMGR_STANDALONE_MODE = "RUN_NTMGR_STANDALONE_MODE";
    /**
     * boolean value to whether log events to the DB
     */
    public static final String LOG_EVENTS_TO_DB = "LOG_EVENTS_TO_DB";

    /**
     * String value for storing the location of the database i.e. either
     * localhost or the ip address of the remote server.
     */
    public static final String USE_DATABASE_SERVER = "USE_DATABASE_SERVER";
    /**
     * Constant for storing the max db connections.
     */
    public static final String MAX_DB_CONNECTIONS = "MAX_DB_CONNECTIONS";
    /**
     * Constant for storing the database driver class name(String).
     */
    public static final String PROPERTY_DB_DRIVER_CLASS = "DB_DRIVER_CLASS";
    /**
     * Constatns for storing the database url(String).
     */
    public static final String PROPERTY_DB_CONN_URL = "DB_CONN_URL";
    /**
     * Constant for storing the database name(String).
     */
    public static final String PROPERTY_DB_NAME = "DB_NAME";

    /**
     * Builds the path under the user's home directory and creates the directory and an empty file
     * when they are absent, then loads the file. The properties object exists before any call that
     * can throw IOException, so it is never null afterwards. A failed load is logged and leaves it
     * empty or partly filled.
     */
    public NtMgrConfigCollection() {
	try {
	    String userRenratorDirectory = System.getProperty("user.home")
		    + File.separator
		    + NmsclGuiUtils.getUserDefaultDirectory();

	    File f = new File(userRenratorDirectory);
	    if (!f.exists()) {
		NtMgrLogManager.info("Creating directory " + f.getPath());
		// mkdir creates only the last path level. If it fails, createNewFile below throws and the
		// catch logs it.
		f.mkdir();
	    }

	    // Because the path is set here, getFileName returns it, and saves go to the same file that
	    // was loaded.
	    ntMgrPropertiesFileName = userRenratorDirectory + File.separator
		    + NT_MGR_PROPERTIES_FILE_NAME;
	    // SORTING PROPERTIES
	    ntMgrProperties = new SortedProperties();

	    // creating file if does not exists
	    f = new File(ntMgrPropertiesFileName);
	    if (!f.exists()) {
		NtMgrLogManager.info("Creating file " + f.getPath());
		f.createNewFile();
	    }
	    // A newly created file is empty and loads no entries, so on first run every
	    // getNtMgrProperty call falls back to its default.
	    ntMgrProperties.load(new FileInputStream(ntMgrPropertiesFileName));
	    NtMgrLogManager.info("Loaded NtMgr properties file "
		    + ntMgrPropertiesFileName);
	    Debug.printHashTable(ntMgrProperties);
	} catch (IOException e) {
	    NtMgrLogManager
		    .info("NtMgr Properties file was not found! Using defaults.");
	}
    }

    /**
     * Return a named property value, storing the default if it is not set.
     * 
     * @param key
     *            Property name
     * @param defaultValue
     *            Value used and stored when the property is not set
     * @return Property String
     */
    public String getNtMgrProperty(String key, String defaultValue) {
	// The default is also put into the in-memory properties, so the next save writes it to the
	// file. Later calls then return it even if a different default is passed.
	String value = null;
	value = (String) ntMgrProperties.get(key);
	if (value == null) {
	    value = defaultValue;
	    ntMgrProperties.put(key, value);
	}

	return value;
    }

    /**
     * The change stays in memory until saveNtMgrConfigCollection writes it.
     */
    public void setNtMgrProperty(String key, String value) {
	ntMgrProperties.put(key, value);
    }

    /**
     * Store the Properties
     */
    public void saveNtMgrConfigCollection() {
	try {
	    // Rewrites the whole file, including defaults stored by getNtMgrProperty. On a write
	    // failure the error is logged and the in-memory values are kept.
	    ntMgrProperties.store(new FileOutputStream(getFileName()), null);
	} catch (IOException e) {
	    NtMgrLogManager.severe(e);
	    NmsLogManager.getLogger().info(
		    "Could not load NtMgrProperties from " + getFileName());
	}
	// From now on getInstance returns this object, even one built directly with the constructor.
	instance = this;
    }

    /**
     * Falls back to a .config directory under the install directory only when no path has been set
     * yet.
     */
    private String getFileName() {
	if (ntMgrPropertiesFileName == null) {
	    String configDirectory = RenratorUtil.getMrmInstallDir()
		    + File.separator + ".config";
	    File f = new File(configDirectory);
	    if (!f.exists()) {
		NtMgrLogManager.info("Creating directory " + f.getPath());
		f.mkdir();
	    }
	    ntMgrPropertiesFileName = configDirectory + File.separator
		    + NT_MGR_PROPERTIES_FILE_NAME;
	}
	return ntMgrPropertiesFileName;
    }
}
