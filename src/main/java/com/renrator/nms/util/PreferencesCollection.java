package com.renrator.nms.util;

import com.renrator.nms.gui.NmsclGuiUtils;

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
 * This class is meant to store and retrive the user preferences. It stores them in an XML file of the name<br>
 * NmsUserPrefs_&lt;UserName&gt;.xml in the user's default directory under the home directory.
 */
public class PreferencesCollection implements Serializable  {

    //Cache of loaded collections, keyed by user name.
    private static HashMap<String, PreferencesCollection> usersHash = new HashMap<String, PreferencesCollection>();       


    //Mesh's Properties.
    private HashMap<String, Properties> meshProperties = null;

    
    private static String USER_PREFERENCES_FILE_NAME = "NmsUserPrefs";
    private String userName = "";

    /**
     * Constructor
     * @param userName user whose preferences are held.
     */
    public PreferencesCollection(String userName) {
        this.userName = userName;
        meshProperties = new HashMap();
    }

    /**
     * Returns the cached collection for the user, loading it from file on first access.
     * @return The object.
     */
    public static PreferencesCollection getPreferencesCollection(String userName) {
        if (usersHash.get(userName) == null) {
            PreferencesCollection collection = new PreferencesCollection(userName);
            // loadUserPreferences always returns this collection, even if reading failed, so it is
            // cached and the file is not read again for this user.
            usersHash.put(userName, collection.loadUserPreferences());
        }

        return usersHash.get(userName);
    }

    /**
     * Returns the UserPreferences object, retreived from the file if it exists.
     * @return UserPreferences
     */
    public PreferencesCollection loadUserPreferences() {
        return retreiveFromFile();
    }

    /**
     * Writes this UserPreferences into the XML file and makes it the current cached UserPreferences for the user.
     */
    public void saveUserPreferences() {
        saveToFile();
        // Later getPreferencesCollection calls return this instance instead of rereading the file.
        usersHash.put(userName, this);
    }

    /**
     * Loads the UserPreferences stored in the XML file, and adds the defaults file under "DEFAULT_PREFERENCES".
     * Creates an empty defaults file if none can be read.
     * @return UserPreferences
     */
    private PreferencesCollection retreiveFromFile() {
        // For user "admin" this is NmsUserPrefs_admin.xml in the preferences directory.
        String strFile = getDirectory() + File.separator + USER_PREFERENCES_FILE_NAME  + "_" + userName + ".xml";
        String strDefaultFile = getDirectory()  + File.separator + 
                USER_PREFERENCES_FILE_NAME + "_" + "DEFAULT.ftb";;

        try {
            try {
                XMLDecoder decoder =
                    new XMLDecoder(new FileInputStream(preferencesFileInDirectory(strFile)));
                    // Replaces the empty map from the constructor. If the file is missing, that
                    // empty map stays.
                    meshProperties = (HashMap<String, Properties>) decoder.readObject();
                decoder.close();
                Debug.print("Loaded userPreferences from file - " + strFile);
            } catch(FileNotFoundException e) {
                Debug.print("File not found -" + e);
            }
  
            Properties properties = new Properties();
            try {
                //Load the default properties.
                try (FileInputStream in = new FileInputStream(strDefaultFile)) {
                    properties.load(in);
                }
                // The defaults go in after the user file is read, so they replace any
                // "DEFAULT_PREFERENCES" entry loaded from it.
                Debug.print("Loaded user Prferences default file - " + strDefaultFile);
                //Put it into the preferences.
                meshProperties.put("DEFAULT_PREFERENCES", properties);
            } catch (IOException e) {
                // Any read error ends up here, not only a missing file, and an empty defaults file
                // is written in its place.
                Debug.print("File not found -" + e + ". Creating a new file.");
                //Create a default properties file.            
                try (FileOutputStream out = new FileOutputStream(strDefaultFile)) {
                    properties.store(out, "User Preferences defaults");
                }
            }
        } catch (Exception ex) {
            Debug.error(ex);
        } catch (Throwable t) {
        }
        return this;
    }

    /**
     * Writes the current UserPreferences to the XML file.
     */
    private void saveToFile() {
     String strFile = getDirectory() + File.separator + USER_PREFERENCES_FILE_NAME + "_" + userName + ".xml";
    
        
        try {
            XMLEncoder encoder =
                new XMLEncoder(new FileOutputStream(preferencesFileInDirectory(strFile)));
            // Only the map is written. The user name comes from the file name when it is read
            // back.
            encoder.writeObject(getUserPreferences());
            // XMLEncoder writes its output on close, so the file stays incomplete without this
            // call.
            encoder.close();
            Debug.print("Wrote userPreferences to file -" + strFile);
        } catch (IOException e) {
            Debug.print("Error saving userPreferences to " + strFile + " : " + e);
        }
    }

    /**
     * Sets the HashMap containing the properties of the MainMeshes
     * @param meshProperties - HashMap of Properties
     */
    public void setUserPreferences(HashMap <String, Properties>meshProperties){
        this.meshProperties = meshProperties;
    }

    /**
     * Returns the HashMaph containing the properties of the MainMeshes
     * @return HashMap of Properties
     */
    public HashMap<String, Properties> getUserPreferences(){
        return meshProperties;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Resolves the given preferences file path and ensures that it lies inside the preferences directory.
     * @param path path of the preferences file
     * @return the resolved file
     * @throws IOException if the path cannot be resolved or points outside the preferences directory
     */
    private static File preferencesFileInDirectory(String path) throws IOException {
        File base = new File(getDirectory()).getCanonicalFile();
        File file = new File(path).getCanonicalFile();
        // Path.startsWith compares whole name elements, so a sibling such as "prefs2" does not
        // count as inside "prefs". Both paths are canonical, so ".." and symlinks are resolved
        // before the check.
        if (!file.toPath().startsWith(base.toPath())) {
            // This is a FileNotFoundException, so the load path treats a rejected path like a
            // missing file.
            throw new FileNotFoundException(path + " (outside of " + base.getPath() + ")");
        }
        return file;
    }

    private static String getDirectory() {
        String directory = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();
        File dirObj = new File(directory);
        if(!dirObj.exists()) {
            Debug.print("Creating directory " + dirObj.getPath());
            // mkdir creates only the last directory level.
            dirObj.mkdir();
        }
        
        return directory;
    }    
}
