package com.renrator.nms.util;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Properties;

/**
 * The purpose of this class is to Store/Retreive Mesh - related user preferences.
 */
public class PreferencesCollection implements Serializable
{
	
	/**
	 * Caches loaded preferences by user name for the whole process. Files live in ~/.renrator as
	 * NmsUserPrefs_<user>.xml.
	 */
	private static HashMap<String, PreferencesCollection> usersHash = new HashMap<String, PreferencesCollection>();
	private HashMap<String, Properties> meshProperties = null;
	private static String USER_PREFERENCES_FILE_NAME = "NmsUserPrefs";
	private String userName = "";
	
	public PreferencesCollection(String userId){
		this.userName = userId;
		meshProperties = new HashMap<String, Properties>();
	}

	/**
	 * Get the Users PreferencesCollection for the given user
	 * @param userName - user Name
	 * @return - PreferencesCollection 
	 */
	public static PreferencesCollection getPreferencesCollection(String userName){
		// The first request for a user reads the file. Later requests return the cached object, so
		// changes made to the file afterwards are not seen.
		if(usersHash.get(userName) == null){
			PreferencesCollection preferences = new PreferencesCollection(userName);
			usersHash.put(userName, preferences.loadUserPreferences());
		}
		return usersHash.get(userName);
	}
	
	/**
	 * Load UserPreferences from the Preferences file that is stored with the username.
	 * @return - PreferencesCollection 
	 */
	public PreferencesCollection loadUserPreferences(){
		return retreiveFromFile();
	}
	
	/**
	 * Saves the UserPreferences to the file.
	 */
	public void saveUserPreferences(){
		saveToFile();
		usersHash.put(userName, this);
	}
	
	/**
	 * Loads Preferences for a given user from the file.
	 * Returns the PreferencesCollection for the given user.
	 */
	private PreferencesCollection retreiveFromFile() 
	{
		// The XML file holds the mesh properties map. Shared defaults sit in
		// NmsUserPrefs_DEFAULT.ftb in Properties format.
		String filePath = getDirectory() + File.separator + USER_PREFERENCES_FILE_NAME + "_" + userName + ".xml";
		String defaultPropsFile = getDirectory() + File.separator + USER_PREFERENCES_FILE_NAME + "_" + "DEFAULT"+ ".ftb";
		// A user name that resolves outside the preferences directory, such as "../x", is refused
		// and empty preferences are returned.
		if (!isInDirectory(filePath)) {
			Debug.print("Invalid userPreferences file name - " + filePath);
			return this;
		}
		try
		{
			try
			{
				try
				{
					XMLDecoder d = new XMLDecoder(new FileInputStream(filePath));
					// If the XML file is missing, meshProperties stays the empty map set in the
					// constructor.
					meshProperties = (HashMap<String, Properties>)d.readObject();
					d.close();
					Debug.print("Loaded userPreferences from file - "+filePath);
				}
				catch (FileNotFoundException fnfe)
				{
					Debug.print("File not found -"+fnfe);
				}
				
				Properties defaultProps = new Properties();
				try {
					defaultProps.load(new FileInputStream(defaultPropsFile));
					Debug.print("Loaded user Prferences default file - "+defaultPropsFile);
					// Defaults are kept under the key "DEFAULT_PREFERENCES" next to the mesh
					// entries. When the defaults file is missing, an empty one is written and the
					// key is not added.
					meshProperties.put("DEFAULT_PREFERENCES", defaultProps);
				} catch (IOException e) {
					Debug.print("File not found -"+e+". Creating a new file.");
					defaultProps.store(new FileOutputStream(defaultPropsFile), "User Preferences defaults");
				}
			}
			catch (Exception e)
			{
				Debug.error(e);
			}
		}
		catch (Throwable t)
		{
			// any other failure leaves the preferences as they are
		}
		
		return this;
	}

	/**
	 * This will store the given user preferences overwriting the already existing perferences for the given users.
	 */
	private void saveToFile()
	{
		// The whole file is rewritten from the current map, including any "DEFAULT_PREFERENCES"
		// entry that was loaded.
		String filePath = getDirectory() + File.separator + USER_PREFERENCES_FILE_NAME 
							+ "_" + userName + ".xml";
		HashMap<String, Properties> data = getUserPreferences();
		
		if (!isInDirectory(filePath)) {
			Debug.print("Invalid userPreferences file name - " + filePath);
			return;
		}
		
		try {
			
			XMLEncoder encoder = new XMLEncoder(new FileOutputStream(filePath));
			encoder.writeObject(data);
			encoder.close();
			Debug.print("Wrote userPreferences to file -"+filePath);
			
		} catch (IOException e) {
			Debug.print("Error saving userPreferences to "+filePath+" : "+e);
		}
	}
	
	/**
	 * This will set the user preferences for the User
	 * @param pref
	 */
	public void setUserPreferences(HashMap<String, Properties> pref) {
		// Keeps the given map itself, so later changes by the caller show up here.
		meshProperties = pref;
	}

	/**
	 * This will return the user preferences for the users.
	 * @return HashMap<String, Properties>
	 */
	public HashMap<String, Properties> getUserPreferences(){
		return meshProperties;
	}
	
	/**
	 * Returns the user name of the Owner of this PreferencesCollection.
	 */
	public String getUserName(){
		return userName;
	}
	
	/**
	 * Returns true if the given file lies directly in the preferences directory.
	 */
	private static boolean isInDirectory(String filePath)
	{
		// Canonical paths resolve ".." and symbolic links, so "a/../b" is judged by where it
		// lands. Any I/O error counts as outside.
		try {
			File dir = new File(getDirectory()).getCanonicalFile();
			File parent = new File(filePath).getCanonicalFile().getParentFile();
			return dir.equals(parent);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Returns the directory under which users Preferences are stored.
	 */
	private static String getDirectory() 
	{
		String userHome = System.getProperty("user.home");
		String dirName = userHome + File.separator + ".renrator";
		File directory = new File(dirName);
		if(!directory.exists()){
			Debug.print("Creating directory " + directory.getPath());
			// mkdir creates only the .renrator level, and its result is not checked.
			directory.mkdir();
		}
		return dirName;
	}
}
