/*
 * Holds the application's configuration as one java.util.Properties map, read from
 * MrmProperties.ftb in a folder under the user's home when an instance is built and written back
 * by saveMrmConfigCollection. Callers read values through getMrmProperty or getCryptedMrmProperty
 * and pass a default; a missing key gets that default stored (encrypted in the crypted case), so
 * the next save writes it to disk. The public constants are the key names and string defaults that
 * callers pass to those getters, and every value is kept as a String, even flags and numbers.
 * getInstance lazily builds a shared instance, and both save methods make the saving instance the
 * shared one. A full save writes the properties first, then has the user store and the mesh login
 * manager save themselves.
 */
package com.renrator.nms.config;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.users.NmsUsers;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Properties;

/**
 * Singleton class for collection of all Mrm configuration maps
 */
public class MrmConfigCollection implements Serializable {
    
    // Property names for config entries in MrmProperties.ftb
    public static final String PROPERTY_MESH_LOGIN_USER_NAME        = "userName";
    /**
     * Key names for the mesh login credentials; values under such keys are read and written
     * through the crypted accessors when callers want them stored encrypted.
     */
    public static final String PROPERTY_MESH_LOGIN_PASSWD           = "password";
    
    /**
     * Key names for the main database settings; flag and count values under these keys are stored
     * as strings and parsed by callers.
     */
    public static final String PROPERTY_DB_USAGE_FLAG              = "dbUsageFlag";
    public static final String PROPERTY_DB_DRIVER_CLASS             = "dbDriverClass";
    public static final String PROPERTY_DB_NAME                     = "dbName";
    public static final String PROPERTY_DB_HOST_NAME                = "dbHostName";
    public static final String PROPERTY_DB_USER_NAME                = "dbUserName";
    public static final String PROPERTY_DB_PASSWD                   = "dbPasswd";
    public static final String PROPERTY_DB_CONN_FORMAT_STR          = "dbConnFormatStr";
    public static final String MAX_DB_CONNECTIONS                   = "maxDbConnections";
    
    /**
     * Key names for the lite database connection, kept separate from the main database keys above.
     */
    public static final String PROPERTY_LITE_DB_DRIVER_CLASS        = "liteDbDriverClass";
    public static final String PROPERTY_LITE_DB_CONN_URL            = "liteDbConnFormatStr";
    public static final String PROPERTY_LITE_DB_NAME                = "liteDbName";
    
    /**
     * Key names for the RADIUS database; they mirror the main database keys with a "rad" prefix,
     * so both configurations can sit side by side in the same file.
     */
    public static final String PROPERTY_RADIUS_DB_USAGE_FLAG        = "radDbUsageFlag";
    public static final String PROPERTY_RADIUS_DB_DRIVER_CLASS      = "radDbDriverClass";
    public static final String PROPERTY_RADIUS_DB_NAME              = "radDbName";
    public static final String PROPERTY_RADIUS_DB_HOST_NAME         = "radDbHostName";
    public static final String PROPERTY_RADIUS_DB_USER_NAME         = "radDbUserName";
    public static final String PROPERTY_RADIUS_DB_PASSWD            = "radDbPasswd";
    public static final String PROPERTY_RADIUS_DB_CONN_FORMAT_STR   = "radDbConnFormatStr";

    /**
     * Key names for the agent settings; the matching defaults further down are strings such as
     * "true", "UDP" or "8085" and must be parsed by the caller.
     */
    public static final String PROPERTY_AGENT_AUTO_LOAD             = "agentAutoLoad";
    public static final String PROPERTY_AGENT_HOST_IP               = "agentHostIp";
    public static final String PROPERTY_AGENT_PROTOCOL              = "agentProtocol";
    public static final String PROPERTY_AGENT_VERSION               = "agentVersion";
    public static final String PROPERTY_AGENT_PORT                  = "agentPort";
    public static final String PROPERTY_AGENT_TRAP_PORT             = "agentTrapPort";
    public static final String PROPERTY_AGENT_V1_COMPLIANCE         = "v1Compliance";
    public static final String PROPERTY_AGENT_V2_COMPLIANCE         = "v2Compliance";
    public static final String PROPERTY_AGENT_V3_COMPLIANCE         = "v3Compliance";
    public static final String PROPERTY_AGENT_TARGET_NOTIF_MIB_SUPPORT = "agentTargetComNotifSupport";
    public static final String PROPERTY_AGENT_MULTILINGUAL_SUPPORT  = "agentMultilingualSupport";


    /**
     * Key names for file format, login lockout, security, alarm email, software upgrade and SMTP
     * settings; each is a plain string key in the same flat properties map.
     */
    public static final String PROPERTY_CONFIG_FILE_FORMAT          = "configFileFormat";
    public static final String PROPERTY_NUM_INVALID_ATTEMPT         = "noOfInvalidAttempts";
    public static final String PROPERTY_DURATION_INVALID_ATTEMPT    = "duationOfInvalidAttempts";
    public static final String PROPERTY_LOCKOUT_DURATION            = "lockoutPeriod";
    public static final String PROPERTY_SECURITY_LEVEL              = "Security_Level";
    public static final String PROPERTY_SECURITY_OPTION             = "Security_Option";
    public static final String PROPERTY_DFS_ALARM                   = "dfsAlarmFlag";
    public static final String PROPERTY_DFS_SOURCE_EMAIL            = "dfsSourceEmail";
    public static final String PROPERTY_DFS_DEST1_EMAIL             = "dfsDest1Email";
    public static final String PROPERTY_DFS_DEST2_EMAIL             = "dfsDest2Email";
    public static final String PROPERTY_DFS_DEST3_EMAIL             = "dfsDest3Email";
    public static final String PROPERTY_DFS_DEST4_EMAIL             = "dfsDest4Email";
    public static final String PROPERTY_DEBUG_BLOCK_NEW_MESH_NODE   = "debugBlockNewMeshNode";
    public static final String PROPERTY_SOFTWARE_UPGRADE_CHUNK_SIZE = "softwareUpgradeChunkSize";
    public static final String PROPERTY_SOFTWARE_UPGRADE_OVERWRITE_FILE   = "softwareUpgradeOverwriteFile";
    public static final String PROPERTY_SOFTWARE_UPGRADE_RETRY_COUNT   = "softwareUpgradeRetryCount";
    public static final String PROPERTY_SMTP_AUTHORIZATION          = "smtpAuthorization";
    public static final String PROPERTY_SMTP_SERVER_NAME            = "smtpServerName";
    public static final String PROPERTY_SMTP_SERVER_PORT            = "smtpServerPort";
    public static final String PROPERTY_SMTP_USERNAME               = "smtpUserName";
    public static final String PROPERTY_SMTP_PASSWORD               = "smtpPassword";
    public static final String PROPERTY_SMTP_SSL                    = "smtpSSL";
    

    // Default constants for config entries in MrmProperties.ftb
    public static final String DEFAULT_MESH_LOGIN_USER_NAME = "admin";
    /**
     * Defaults are plain strings handed to the getters as their second argument; on first read of
     * a missing key they are written into the map and persisted on the next save.
     */
    public static final String DEFAULT_MESH_LOGIN_PASSWD    = "renrator";
    public static final String DEFAULT_AP_LOGIN_USER_NAME   = "admin";
    public static final String DEFAULT_AP_LOGIN_PASSWD      = "renrator";
    public static final String DEFAULT_AP_GUEST_USER_NAME   = "guest";
    public static final String DEFAULT_AP_GUEST_PASSWD      = "guest";
    
    public static final String DEFAULT_AP_GROUP_NAME        = "DEFAULT";
    public static final String DEFAULT_CTRL_GROUP_NAME      = "NOGROUP";
    public static final String DEFAULT_CIS_GROUP_NAME       = "NOGROUP";
    public static final String HOTVIEW_LITE_USER            = "liteuser";
    
    public static final String DEFAULT_DB_USAGE_FLAG        = "false";
    public static final String DEFAULT_DB_DRIVER_CLASS      = "org.postgresql.Driver";
    public static final String DEFAULT_DB_HOST_NAME         = "localhost";
    public static final String DEFAULT_DB_USER_NAME = "postgres";
    /**
     * The indexed placeholders are filled in elsewhere; in this JDBC URL {1} sits in the host
     * position, {0} in the database position, and {2} and {3} in the user and password query
     * parameters.
     */
    public static final String DEFAULT_DB_CONN_FORMAT_STR   = "jdbc:postgresql://{1}/{0}?user={2}&password={3}";
    

	public static final String DEFAULT_SQL_DB_DRIVER_CLASS	= "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	public static final String DEFAULT_SQL_DB_HOST_NAME		= "localhost";
	public static final String DEFAULT_SQL_DB_USER_NAME		= "renratorDB";
	/**
	 * Same placeholder indexes as the postgres format above, laid out in the semicolon-separated
	 * form of a SQL Server JDBC URL, so callers can fill either string with the same argument
	 * order.
	 */
	public static final String DEFAULT_SQL_DB_CONN_FORMAT_STR	= "jdbc:sqlserver://{1};databaseName={0};user={2};password={3};";
	
    public static final String DEFAULT_AGENT_AUTO_LOAD          = "false";
    public static final String DEFAULT_AGENT_HOST_IP            = "127.0.0.1";
    public static final String DEFAULT_AGENT_PROTOCOL           = "UDP";
    public static final String DEFAULT_AGENT_VERSION            = "V3";
    public static final String DEFAULT_AGENT_PORT               = "8085";
    public static final String DEFAULT_AGENT_TRAP_PORT          = "8086";
    public static final String DEFAULT_AGENT_V1_COMPLIANCE      = "true";
    public static final String DEFAULT_AGENT_V2_COMPLIANCE      = "true";
    public static final String DEFAULT_AGENT_V3_COMPLIANCE      = "true";
    public static final String DEFAULT_AGENT_TARGET_NOTIF_MIB_SUPPORT = "true";
    public static final String DEFAULT_AGENT_MULTILINGUAL_SUPPORT   = "false";
    

    public static final String DEFAULT_CONFIG_FILE_FORMAT           = "xml";
    public static final String DEFAULT_NUM_INVALID_ATTEMPT          = "3";
    public static final String DEFAULT_DURATION_INVALID_ATTEMPT     = "300";
    public static final String DEFAULT_LOCKOUT_DURATION             = "300";
    /**
     * Integer.toString gives the strings "0" and "1", so these defaults have the same String form
     * as every other value in the map.
     */
    public static final String DEFAULT_SECURITY_LEVEL               = Integer.toString(0);
    public static final String DEFAULT_SECURITY_OPTION              = Integer.toString(1);
    public static final String DEFAULT_DFS_ALARM_FLAG               = "false";
    public static final String DEFAULT_SMTP_AUTHORIZATION_FLAG      = "false";
    public static final String DEFAULT_DEBUG_BLOCK_NEW_MESH_NODE    = "false";

    /**
     * These fields are not final and are computed once, at class initialization, by passing the
     * base text to NmsclGuiUtils.mrmRebrandedString; their values depend on that call rather than
     * on the literals shown.
     */
    public static String DEFAULT_MRM_ADMIN_USER_NAME    = NmsclGuiUtils.mrmRebrandedString( "hv_admin" );
    public static String DEFAULT_MRM_GUEST_USER_NAME    = NmsclGuiUtils.mrmRebrandedString( "hv_guest" );
    public static String DEFAULT_DB_NAME                = NmsclGuiUtils.mrmRebrandedString( "ft-db" );
    public static String DEFAULT_DB_PASSWD              = NmsclGuiUtils.mrmRebrandedString( "renrator" );
    public static String DEFAULT_RADIUS_DB_NAME         = NmsclGuiUtils.mrmRebrandedString( "ft-db" );
    public static String DEFAULT_RADIUS_DB_PASSWD       = NmsclGuiUtils.mrmRebrandedString( "renrator" );

    /**
     * Key and default pairs for network manager, syslog, TOS, SSL and SNMPv3 settings follow, in
     * the same flat key space as the rest.
     */
    public static final String PROPERTY_NTMGR_AUTO_LOAD             = "ntmgrAutoLoad";
    
    //User Agreement for 10800 changes
    public static String PROPERTY_USER_AGREEMENT_FOR_10800    = "user_agreement_10800";

    public static final String DEFAULT_NTMGR_AUTO_LOAD              = "false";
    public static final String  PROPERTY_NTMGR_STANDALONE_MODE      = "ntmgrStandaloneMode";
    public static final String DEFAULT_NTMGR_STANDALONE_MODE        = "false";
    public static final String PROPERTY_SYSLOG_AUTO_LOAD            = "syslogAutoLoad";
    public static final String DEFAULT_SYSLOG_AUTO_LOAD             = "false";
    public static final String PROPERTY_SYSLOG_HOST_IP              = "syslogHostIp";
    public static final String PROPERTY_SYSLOG_PROTOCOL             = "syslogProtocol";
    public static final String PROPERTY_SYSLOG_PORT                 = "syslogPort";

    public static final String TRAFFIC_CLASS_HEX_VALUE              = "trafficClassHexValue";
    public static final String ENABLE_TOS_FLAG                      = "enableTOSFlag";

    public static final String MODIFY_SSL_CONNECT                   = "modifySSLConnect";

    public static final String PROPERTY_SNMPV3USERSET               = "snmpv3userset";
    public static final String DEFAULT_SNMPV3USERSET                = "false";

    /**
     * Keys in Quartz's own property naming, so this map can also supply scheduler settings; the
     * JDBC job store uses tables named with the prefix qrtz_.
     */
    public static final String PROPERTY_QTZ_SKIP_UPDATE             = "org.quartz.scheduler.skipUpdateCheck";
    public static final String DEFAULT_QTZ_SKIP_UPDATE              = "true";
    public static final String PROPERTY_QTZ_THREADPOOL_CLASS        = "org.quartz.threadPool.class";
    public static final String DEFAULT_QTZ_THREADPOOL_CLASS         = "org.quartz.simpl.SimpleThreadPool";
    public static final String PROPERTY_QTZ_THREAD_CNT              = "org.quartz.threadPool.threadCount";
    public static final String DEFAULT_QTZ_THREAD_CNT               = "1";
    public static final String PROPERTY_QTZ_THREAD_PRIO             = "org.quartz.threadPool.threadPriority";
    public static final String DEFAULT_QTZ_THREAD_PRIO              = "5";
    public static final String PROPERTY_QTZ_JOBSTORE_CLASS          = "org.quartz.jobStore.class";
    public static final String DEFAULT_QTZ_JOBSTORE_CLASS           = "org.quartz.impl.jdbcjobstore.JobStoreTX";
    public static final String PROPERTY_QTZ_JOBSTORE_TBL_PREFIX     = "org.quartz.jobStore.tablePrefix";
    public static final String DEFAULT_QTZ_JOBSTORE_TBL_PREFIX      = "qrtz_";
    /**
     * The data source name qtrzDSource must match the name embedded in the three
     * org.quartz.dataSource keys below; changing one without the others leaves Quartz looking up a
     * data source with no driver or URL.
     */
    public static final String PROPERTY_QTZ_JOBSTORE_DS             = "org.quartz.jobStore.dataSource";
    public static final String DEFAULT_QTZ_JOBSTORE_DS              = "qtrzDSource";

    public static final String PROPERTY_QTZ_DS_DRIVER               = "org.quartz.dataSource.qtrzDSource.driver";
    public static final String PROPERTY_QTZ_DS_URL                  = "org.quartz.dataSource.qtrzDSource.URL";
    public static final String PROPERTY_QTZ_DS_MAX_CONN             = "org.quartz.dataSource.qtrzDSource.maxConnections";
    public static final String DEFAULT_QTZ_DS_MAX_CONN              = "1";
    
    /**
     * Key names for the NTP settings, stored as strings like every other entry.
     */
    public static final String USE_NTP_GLOBAL_SETTINGS_FLAG         = "useGlobalNtpSettings";
    public static final String NTP_SETTINGS_FLAG                    = "ntpSettingsFlag";
    public static final String NTP_TIMEZONE                         = "ntpTimezone";
    public static final String NTP_SERVER_URL                       = "ntpServerUrl";
   
    /**
     * Upgrade defaults as strings: a chunk size of 32768 (2 to the 15th) and five retries.
     */
    public static final String DEFAULT_SOFTWARE_UPGRADE_CHUNK_SIZE   = "32768";
    public static final String DEFAULT_SOFTWARE_UPGRADE_RETRY_COUNT   = "5";

    /**
     * Shared instance handed out by getInstance; it is also reassigned whenever an instance saves,
     * so it always refers to the last instance that saved.
     */
    private static MrmConfigCollection instance = null;
    private static final String MRM_PROPERTIES_FILE_NAME    = "MrmProperties.ftb";

    private NmsUsers nmsUsers = null;
    private MeshLoginInfoMgr loginInfo = null;
    private String mrmPropertiesFileName = null;
    /**
     * Backing store for every setting; it is filled from the file in the constructor, and an
     * absent or unreadable file leaves it empty.
     */
    private Properties mrmProperties = null;
    
    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances; the constructor is public, though, so other instances can still be created
     * directly.
     */
    public synchronized static MrmConfigCollection getInstance() {
        if (instance == null) {
            instance = new MrmConfigCollection();
        }
        
        return instance;
    }

    /*
     * returns the default value if the property is unavailable or cannot be decrypted;
     * a missing property is stored encrypted with the default value
     */
    public String getCryptedMrmProperty(String key, String defaultValue) {
        Object value = null;
        // A missing key is the only case that writes to the map; a stored value that fails to
        // decrypt is left as it is in the map.
        String     cryptedString = (String) mrmProperties.get(key);
        if ( cryptedString == null ) {
            // Stores the default encrypted, so a later save persists it, while the caller still
            // gets the plain default; if encryption fails, nothing is stored and the default is
            // still returned.
            setCryptedMrmProperty( key , defaultValue );
            return defaultValue;
        }

        try {
            // On failure the exception is logged and value stays null, so the line below falls
            // back to the default; the same happens if decrypt returns null.
            value = RenratorUtil.getConfigEncrypter().decrypt( cryptedString );
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("MRM Property "+key+" decryption failed");
        }
        return value == null ? defaultValue : (String) value;
    }

    public void setCryptedMrmProperty(String key, String value) {

        try {
            // The value is encrypted before storage, so the map and the saved file hold only the
            // encrypted form; if encryption throws, the key keeps whatever value it had.
            setMrmProperty( key, RenratorUtil.getConfigEncrypter().encrypt(value) );
        } catch (StringEncrypter.EncryptionException e) {
            NmsLogManager.getLogger().severe("Mesh userName encryption failed");
        }
    }

    public MrmConfigCollection () {
        
        // Builds the path from the user.home system property plus the folder name from
        // NmsclGuiUtils, so each OS user gets a separate settings file.
        String userHomeDir = System.getProperty("user.home");
        String defaultDir = userHomeDir + File.separator + NmsclGuiUtils.getUserDefaultDirectory();
        
        /* default mrm directory doesn't exist. lets create one */
        File directory = new File(defaultDir);
        if ( ! directory.exists() ) {
            Debug.print("Creating directory " + directory.getPath());
            // File.mkdir creates only the last folder level and its boolean result is ignored; a
            // failure here shows up later as a failed load or store.
            directory.mkdir();
        }
        // Set on every construction, so mrmPropertiesFileName is non-null from here on and
        // getFileName returns this path.
        mrmPropertiesFileName = defaultDir + File.separator + MRM_PROPERTIES_FILE_NAME;
        
        mrmProperties = new Properties();
        
        try {
            // A missing file throws FileNotFoundException, which is an IOException, so a first run
            // lands in the catch below with an empty map and every getter falls back to its
            // default.
            mrmProperties.load( new FileInputStream(mrmPropertiesFileName) );
            Debug.print("Loaded MRM properties file " + mrmPropertiesFileName);
            Debug.printHashTable(mrmProperties);
        } catch (IOException e) {
            Debug.print("Mrm Properties file was not found! Using defaults.");
        }
    }
    
    /**
     * Returns the value stored for the given key. If the key is missing,
     * the default value is stored and returned.
     */
    public String getMrmProperty(String key, String defaultValue) {
        Object value = null;
        
        // Properties extends Hashtable, so get returns the stored object directly, without the
        // defaults lookup that getProperty would add.
        value = mrmProperties.get(key);
        
        if (value == null ) {
            // Stores the default so a later save writes it to the file; Hashtable refuses null
            // values, so a null default for a missing key throws NullPointerException here.
            mrmProperties.put(key, defaultValue);
            value = defaultValue;
        }
        
        return (String) value;
    }

    public String getMrmPropertyKey(String key) {
        String prop = null;
        
        // Returns the key itself when it is present and null when it is absent, so callers can use
        // the result as a presence test.
        if( mrmProperties.containsKey( key ) ) {
            prop = key;
        }
        
        return prop;
    }
    
    public void removeMrmProperty(String key) {
        mrmProperties.remove(key);
    }
    
    public void setMrmProperty(String key, String mrmProperty) {
        // Replaces any earlier value; the change stays in memory until a save method runs, and a
        // null value throws NullPointerException, because Properties is a Hashtable.
        mrmProperties.put(key, mrmProperty);
    }
        
    /**
     * Saves the properties to MrmProperties.ftb, then saves the users and the mesh login info.
     */
    public void saveMrmConfigCollection(boolean overrideChanges) {
        
        try {
            // Writes every entry, including defaults that the getters added, in the standard
            // Properties text format with no header comment.
            mrmProperties.store( new FileOutputStream(getFileName()), null );
        } catch (IOException e) {
            Debug.error(e);
            NmsLogManager.getLogger().info("Could not load MrmProperties from " + getFileName());
        }
        
        // Makes this object the one that getInstance returns, so an instance built through the
        // public constructor becomes the shared one once it saves.
        instance = this;
        
        // The users and mesh login info are saved even if writing the properties failed above, and
        // the same overrideChanges flag goes to both.
        getNmsUsers().saveUsers(overrideChanges);
        getLoginInfo().saveMeshLoginInfo(overrideChanges);
    }

	public void saveUsersConfigInMrmConfigCollection(boolean overrideChanges) {
		// Saves only the users and leaves the properties map and the mesh login info unsaved, but
		// still makes this instance the shared one.
		instance = this;
		 getNmsUsers().saveUsers(overrideChanges);
	}
    
    public NmsUsers getNmsUsers() {
        // The user store is fetched from its own singleton on first use unless setNmsUsers has put
        // one in place, which lets callers swap in another NmsUsers.
        if (nmsUsers == null) {
            nmsUsers = NmsUsers.getInstance();
        }
        
        return nmsUsers;
    }

    public void setNmsUsers(NmsUsers nmsUsers) {
        this.nmsUsers = nmsUsers;
    }

    public MeshLoginInfoMgr getLoginInfo() {
        if (loginInfo == null) {
            // Fetched from the MeshLoginInfoMgr singleton on first use unless setLoginInfo has
            // already supplied one.
            loginInfo = MeshLoginInfoMgr.getInstance();
        }
        return loginInfo;
    }

    public void setLoginInfo(MeshLoginInfoMgr loginInfo) {
        this.loginInfo = loginInfo;
    }
    private String getFileName() {
        // Falls back to a .config folder under the install directory, but only when no path has
        // been set yet; the result is cached in mrmPropertiesFileName for later calls.
        if (mrmPropertiesFileName == null) {
            String installDir = RenratorUtil.getMrmInstallDir() + File.separator + ".config";
            /* default mrm directory doesn't exist. lets create one */
            File directory = new File(installDir);
            if ( ! directory.exists() ) {
                Debug.print("Creating directory " + directory.getPath());
                directory.mkdir();
            }
            mrmPropertiesFileName = installDir + File.separator + MRM_PROPERTIES_FILE_NAME;
        }
        
        return mrmPropertiesFileName;
    }
    
    
    public static final void main(String[] args) {
		// Decrypts one fixed encrypted literal with the same config encrypter the crypted
		// accessors use, then prints the result, or the literal itself if decryption throws.
		String str = "6tXmEopjEDKUhiHTPPq8uQ\\=\\=";
    	try {
			// On success str is replaced with the decrypted text; on failure it keeps the literal,
			// which is what the log line and the print then show.
			str = RenratorUtil.getConfigEncrypter().decrypt( str );
		} catch (StringEncrypter.EncryptionException e) {
			NmsLogManager.getLogger().severe("MRM Property "+str+" decryption failed");
		}
		System.out.println(str);
    }
}
