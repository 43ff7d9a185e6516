/*
 * Keeps client settings in files under a directory in the user's home: a properties map that is
 * loaded lazily from one file and written back on request, and named preference sections held in a
 * shared PreferencesCollection. getInstance shares one instance, and the constructor fixes the
 * directory before any file name is built from it. Preference getters look a key up in a mesh or
 * reference section, fall back to the DEFAULT_PREFERENCES section and then to the caller's
 * default, and copy the result into the first section. Setters and removers create a missing
 * section before touching it.
 */
package com.renrator.smt.model;

import com.renrator.smt.client.util.Utils;
import com.renrator.smt.util.Debug;
import com.renrator.smt.util.PreferencesCollection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PersistenceManager {

	/**
	 * Set by checkDirectoryExists; every file name below is prefixed with it.
	 */
	private String userRenratorDirectory = null;

	private final static String SMT_PERSISTENCE_FILE_NAME = "SmtPersistence.ftb";
	private final static String USER_PREFERENCES_FILE_NAME = "SmtUserPrefs.ftb";
	private final static String SMT_PROPERTIES_FILE_NAME = "SmtProperties.ftb";
	/**
	 * Section the preference getters consult when the mesh or reference section lacks the key.
	 */
	private final static String DEFAULT_PREFERENCES = "DEFAULT_PREFERENCES";
	/**
	 * meshId value that maps to the NETWORK section name instead of a numeric one.
	 */
	private static final int NETWORK_PANEL_ID = -1;
	public static final int CPE_VIEW_PANEL_ID = -2;	


	private String smtPersistenceFileName = null;
	private String userPreferencesFileName = null;
	private String smtPropertiesFileName = null;

	private static PersistenceManager instance = null;
	private static PreferencesCollection pCollection = null;
	/**
	 * Monitor for getInstance; new String makes it a distinct object rather than the interned
	 * literal.
	 */
	private static String lock = new String("lock");

	/**
	 * Scratch reference each preference method reuses to test whether a section exists; it does
	 * not stay bound to one section.
	 */
	private Properties	userPreferences=null;
	private Properties	nmsProperties=null;
	private String 		nmsIp;
	private String 		apIp="1";

	/**
	 * Creates the shared instance under the lock, so concurrent first calls still create only one.
	 */
	public static PersistenceManager getInstance() {
		synchronized(lock) {
			if (instance == null) {
				instance = new PersistenceManager();
			}
		}
		return instance;
	}

	public void setNmsIp(String nmsIp) {
		this.nmsIp = nmsIp;
		this.smtPersistenceFileName = this.userRenratorDirectory
				+ File.separator + SMT_PERSISTENCE_FILE_NAME+"_"+ nmsIp;
	}

	public void setNmsIpAndUserName(String nmsIp,String userName) {
		this.nmsIp = nmsIp;
		this.smtPersistenceFileName = this.userRenratorDirectory
				+ File.separator + SMT_PERSISTENCE_FILE_NAME+"_"+ nmsIp;
		this.userPreferencesFileName = this.userRenratorDirectory
				+ File.separator + USER_PREFERENCES_FILE_NAME+"_"+nmsIp+"_"+userName;
	}
	
	
	/**
	 * Only clears the scratch reference; the sections held in the PreferencesCollection are left
	 * unchanged.
	 */
	public void reloadUserPreferences(){
			userPreferences=null;
	}	
	
	
	

	/**
	 * Builds the path from user.home and the default directory name from Utils, and creates the
	 * directory with mkdir when it does not exist.
	 */
	private void checkDirectoryExists() {
		this.userRenratorDirectory = System.getProperty("user.home")
				+ File.separator + Utils.getUserDefaultDirectory();

		File f = new File(this.userRenratorDirectory);

		if (!f.exists()) {
			System.out.println("Creating directory " + f.getPath());
			f.mkdir();
		}
	}

	public PersistenceManager() {
		// Must run first: it sets userRenratorDirectory, which every file name below is built
		// from.
		this.checkDirectoryExists();

		// The suffix comes from nmsIp, which nothing before this line sets; setNmsIp and
		// setNmsIpAndUserName rebuild this name with an address.
		this.smtPersistenceFileName = this.userRenratorDirectory
				+ File.separator + SMT_PERSISTENCE_FILE_NAME+"_"+ nmsIp;
		this.userPreferencesFileName = this.userRenratorDirectory
				+ File.separator + USER_PREFERENCES_FILE_NAME;
		this.smtPropertiesFileName = this.userRenratorDirectory
				+ File.separator + SMT_PROPERTIES_FILE_NAME;

	}

	private PreferencesCollection getPreferencesCollection() {
		if (pCollection == null) {
		}
		return pCollection;
	}

	/**
	 * Load SMT properties file
	 */

	public synchronized void loadNmsProperties() {
		// Reads the file only once: after the first call, even a failed one, the map is non-null,
		// so an unreadable file leaves an empty map that later calls do not reload.
		if (nmsProperties == null) {
			nmsProperties = new Properties();
			try {
				nmsProperties.load(new FileInputStream(smtPropertiesFileName));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}	
	

	public synchronized void saveNmsProperties() {
		// Nothing is written when the properties were never loaded or set.
		if (nmsProperties == null) return;
		
		try {
			// Replaces the whole file with the current in-memory map.
			nmsProperties.store(new FileOutputStream(smtPropertiesFileName), "SMT client properties");
			Debug.print("Saved user properties file "+ smtPropertiesFileName);
			Debug.printHashTable(nmsProperties);
		} catch (IOException e) {
			Debug.print("Error saving NmsProperties file -"+ smtPropertiesFileName);
		}
	}

	public String getNmsProperty(String key,String defaultValue){
		String value=null;
		
		if (nmsProperties==null){
			loadNmsProperties();
		}
		
		value=(String)nmsProperties.get(key);
		// A missing key is answered with defaultValue, which is also stored in memory so the next
		// saveNmsProperties writes it; defaultValue must not be null, since Properties rejects
		// null values.
		if (value==null){
			value=defaultValue;
			nmsProperties.put(key,value);
		}
			return value;
	}
	/**
	 * Changes only the in-memory map; saveNmsProperties must run for the value to reach the file.
	 */
	public void setNmsProperty(String key,String value){
		if (nmsProperties==null){
			loadNmsProperties();
		}
		nmsProperties.put(key, value);
	}
	
	

	public String  getPreference(String key,int meshId,String  defaultValue){
		String value=null;
		// Example: meshId -1 gives section MESH_NETWORK_PREFERENCES, meshId 7 gives
		// MESH_7_PREFERENCES.
		String id = (meshId == NETWORK_PANEL_ID) ? "NETWORK":Integer.toString(meshId);
		String meshName="MESH_"+id+"_PREFERENCES";
		
		
		userPreferences=this.getPreferencesCollection().getUserPreferences().get(meshName);
		if (userPreferences==null){
			this.getPreferencesCollection().getUserPreferences().put(meshName,new Properties());
		}
		
		value=(String)this.getPreferencesCollection().getUserPreferences().get(meshName).get(key);
		// On a miss the value comes from DEFAULT_PREFERENCES, else defaultValue, and is then
		// cached in the mesh section so the next call finds it there directly.
		if (value==null){
			userPreferences=this.getPreferencesCollection().getUserPreferences().get(DEFAULT_PREFERENCES);
			if (userPreferences==null){
				this.getPreferencesCollection().getUserPreferences().put(DEFAULT_PREFERENCES,new Properties());
			}
			value=(String)this.getPreferencesCollection().getUserPreferences().get(DEFAULT_PREFERENCES).get(key);
			if (value==null){
				value=defaultValue;
			}
			this.getPreferencesCollection().getUserPreferences().get(meshName).put(key,value);
		}

			return value;
	}

	public String  getPreference(String key,String id,String  defaultValue){
		String value=null;
		// A null id selects REF_DEFAULT_PREFERENCES, a different section from the
		// DEFAULT_PREFERENCES fallback; id A1 gives REF_A1_PREFERENCES.
		String refId = (id == null) ? "DEFAULT":id;
		String refName="REF_"+refId+"_PREFERENCES";
		
		
		userPreferences=this.getPreferencesCollection().getUserPreferences().get(refName);
		if (userPreferences==null){
			this.getPreferencesCollection().getUserPreferences().put(refName,new Properties());
		}
		
		value=(String)this.getPreferencesCollection().getUserPreferences().get(refName).get(key);
		if (value==null){
			userPreferences=this.getPreferencesCollection().getUserPreferences().get(DEFAULT_PREFERENCES);
			if (userPreferences==null){
				this.getPreferencesCollection().getUserPreferences().put(DEFAULT_PREFERENCES,new Properties());
			}
			value=(String)this.getPreferencesCollection().getUserPreferences().get(DEFAULT_PREFERENCES).get(key);
			if (value==null){
				value=defaultValue;
			}
			this.getPreferencesCollection().getUserPreferences().get(refName).put(key,value);
		}

			return value;
	}

	
	
	/**
	 * meshId is not read; every call uses the MESH_NETWORK_PREFERENCES section.
	 */
	public boolean  getBoolPreference(String key,int meshId,boolean defaultValue){
		boolean 	boolValue=false;
		String value=null;
		String id = "NETWORK";
		String meshName="MESH_"+id+"_PREFERENCES";

		
		userPreferences=this.getPreferencesCollection().getUserPreferences().get(meshName);
		if (userPreferences==null){
			this.getPreferencesCollection().getUserPreferences().put(meshName,new Properties());
		}
		
		value=(String)this.getPreferencesCollection().getUserPreferences().get(meshName).get(key);
		if (value==null){
			userPreferences=this.getPreferencesCollection().getUserPreferences().get(DEFAULT_PREFERENCES);
			if (userPreferences==null){
				this.getPreferencesCollection().getUserPreferences().put(DEFAULT_PREFERENCES,new Properties());
			}
			value=(String)this.getPreferencesCollection().getUserPreferences().get(DEFAULT_PREFERENCES).get(key);
			if (value==null){
				// The default is stored as the text true or false, so the cached value parses back
				// to the same boolean.
				value=""+defaultValue;
			}
			this.getPreferencesCollection().getUserPreferences().get(meshName).put(key,value);
		}
		// parseBoolean gives true only for true in any letter case: TRUE gives true, while yes or
		// 1 gives false.
		boolValue=Boolean.parseBoolean(value);
			return boolValue;
	}
	
	/**
	 * Writes to the section that getPreference with the same meshId reads first, so this value
	 * takes priority over DEFAULT_PREFERENCES.
	 */
	public void  setPreference(String key,int meshId,String value){
		String id = (meshId == NETWORK_PANEL_ID) ? "NETWORK":Integer.toString(meshId);
		String meshName="MESH_"+id+"_PREFERENCES";
		

		userPreferences=this.getPreferencesCollection().getUserPreferences().get(meshName);
		if (userPreferences==null){
			this.getPreferencesCollection().getUserPreferences().put(meshName,new Properties());
		}
		
		this.getPreferencesCollection().getUserPreferences().get(meshName).put(key,value);
	}
	
	public void  setPreference(String key,String id,String value){
		String refId = (id == null) ? "DEFAULT":id;
		String refName="REF_"+refId+"_PREFERENCES";		

		userPreferences=this.getPreferencesCollection().getUserPreferences().get(refName);
		if (userPreferences==null){
			this.getPreferencesCollection().getUserPreferences().put(refName,new Properties());
		}
		
		this.getPreferencesCollection().getUserPreferences().get(refName).put(key,value);
	}

	
	/**
	 * Like getBoolPreference, ignores meshId and stores the boolean as true or false text in
	 * MESH_NETWORK_PREFERENCES.
	 */
	public void  setBoolPreference(String key,int meshId,boolean value){
		String id = "NETWORK";
		String meshName="MESH_"+id+"_PREFERENCES";
		

		userPreferences=this.getPreferencesCollection().getUserPreferences().get(meshName);
		if (userPreferences==null){
			this.getPreferencesCollection().getUserPreferences().put(meshName,new Properties());
		}
		
		this.getPreferencesCollection().getUserPreferences().get(meshName).put(key,""+value);
	}
	
	
	/**
	 * Chooses the section from meshId, so it reaches MESH_NETWORK_PREFERENCES, the section the
	 * boolean methods use, only when meshId is -1; an absent key is ignored.
	 */
	public void removeBoolPreference(String key,int meshId ){
		String id = (meshId == NETWORK_PANEL_ID) ? "NETWORK":Integer.toString(meshId);
		String meshName="MESH_"+id+"_PREFERENCES";
		

		userPreferences=this.getPreferencesCollection().getUserPreferences().get(meshName);
		if (userPreferences==null){
			this.getPreferencesCollection().getUserPreferences().put(meshName,new Properties());
		}
		
		this.getPreferencesCollection().getUserPreferences().get(meshName).remove(key);
		
	}

	/**
	 * After removal, getPreference for this key and meshId falls back to DEFAULT_PREFERENCES
	 * again.
	 */
	public void removePreference(String key,int meshId ){
		String id = (meshId == NETWORK_PANEL_ID) ? "NETWORK":Integer.toString(meshId);
		String meshName="MESH_"+id+"_PREFERENCES";
		

		userPreferences=this.getPreferencesCollection().getUserPreferences().get(meshName);
		if (userPreferences==null){
			this.getPreferencesCollection().getUserPreferences().put(meshName,new Properties());
		}
		
		this.getPreferencesCollection().getUserPreferences().get(meshName).remove(key);
		
	}

	public void saveUserPreferences() {
	}

	private String getPersistenceFileName(int meshId) {
		return this.userRenratorDirectory + File.separator
				+ SMT_PERSISTENCE_FILE_NAME + meshId;
	}

	public static void main(String[] args) throws Exception {
	}

}
