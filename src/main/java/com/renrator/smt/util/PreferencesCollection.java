/*
 * Keeps each user's preferences as a map from a name to a Properties set, and caches one instance
 * per user name in a static map. getPreferencesCollection builds and loads an instance the first
 * time a name is asked for, and returns the cached one after that. saveUserPreferences writes the
 * map to that user's XML file and puts the saving instance in the cache. Loading reads the user's
 * XML file and then a shared defaults file, whose properties go into the map under
 * DEFAULT_PREFERENCES. Both files sit in one folder under the home directory, and a file name
 * whose folder is not that one is refused.
 */
package com.renrator.smt.util;

import com.renrator.smt.client.util.Utils;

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

public class PreferencesCollection implements Serializable {

    /**
     * Cache keyed by user name; an entry stays until a save for that name replaces it.
     */
    private static HashMap<String, PreferencesCollection> usersHash = new HashMap<String, PreferencesCollection>();
    private HashMap<String, Properties> meshProperties = null;
    private static String USER_PREFERENCES_FILE_NAME = "NmsUserPrefs";
    private String userName = "";

    public PreferencesCollection(String userName) {
        this.userName = userName;
        this.meshProperties = new HashMap<String, Properties>();
    }

    public static PreferencesCollection getPreferencesCollection(String userName) {
        if (usersHash.get(userName) == null) {
            PreferencesCollection pCollection = new PreferencesCollection(userName);
            // loadUserPreferences returns the same instance, so the cache holds the new object
            // with whatever the files gave it.
            usersHash.put(userName, pCollection.loadUserPreferences());
        }
        return usersHash.get(userName);
    }

    public PreferencesCollection loadUserPreferences() {
        return retreiveFromFile();
    }

    public void saveUserPreferences() {
        saveToFile();
        usersHash.put(userName, this);
    }

    private PreferencesCollection retreiveFromFile() {
        String userPreferencesFileName = getDirectory() + File.separator + USER_PREFERENCES_FILE_NAME + "_" + userName + ".xml";
        String userPreferencesDefault = getDirectory() + File.separator + USER_PREFERENCES_FILE_NAME + "_DEFAULT.ftb";
        try {
            try {
                // A refused name throws FileNotFoundException here, and the catch below treats it
                // like a missing file: the map stays the empty one from the constructor, and the
                // defaults step still runs.
                checkInsideDirectory(userPreferencesFileName);
                XMLDecoder decoder = new XMLDecoder(new FileInputStream(userPreferencesFileName));
                // A file that holds anything but a HashMap throws ClassCastException, and the
                // outer catch takes it, so the defaults step is skipped.
                this.meshProperties = (HashMap) decoder.readObject();
                decoder.close();
                Debug.print("Loaded userPreferences from file - " + userPreferencesFileName);
            } catch (FileNotFoundException e) {
                Debug.print("File not found -" + e);
            }
            Properties defaultProperties = new Properties();
            try {
                defaultProperties.load(new FileInputStream(userPreferencesDefault));
                Debug.print("Loaded user Prferences default file - " + userPreferencesDefault);
                // The defaults join the map only when this file loads. A later save then writes
                // them into the user's XML file too, because saveToFile encodes the whole map.
                this.meshProperties.put("DEFAULT_PREFERENCES", defaultProperties);
            } catch (IOException e) {
                Debug.print("File not found -" + e + ". Creating a new file.");
                // Creates an empty defaults file with a header line so that the next load finds
                // one; on this path nothing is put into the map.
                defaultProperties.store(new FileOutputStream(userPreferencesDefault), "User Preferences defaults");
            }
        } catch (Exception e) {
            Debug.error(e);
        } catch (Throwable e) {
            // other errors are ignored; the current instance is still returned
        }
        return this;
    }

    private void saveToFile() {
        String userPreferencesFileName = getDirectory() + File.separator + USER_PREFERENCES_FILE_NAME + "_" + userName + ".xml";
        try {
            // FileNotFoundException is an IOException, so a refused name lands in the catch below
            // and nothing is written.
            checkInsideDirectory(userPreferencesFileName);
            XMLEncoder encoder = new XMLEncoder(new FileOutputStream(userPreferencesFileName));
            encoder.writeObject(this.getUserPreferences());
            encoder.close();
            Debug.print("Wrote userPreferences to file -" + userPreferencesFileName);
        } catch (IOException e) {
            Debug.print("Error saving userPreferences to " + userPreferencesFileName + " : " + e);
        }
    }

    private static void checkInsideDirectory(String fileName) throws FileNotFoundException {
        try {
            // Both paths are made canonical before they are compared. For example, the user name
            // "a/b" gives the parent folder NmsUserPrefs_a inside the preferences folder, which is
            // not equal to it, so the name is refused.
            File dir = new File(getDirectory()).getCanonicalFile();
            File parent = new File(fileName).getCanonicalFile().getParentFile();
            if (dir.equals(parent)) {
                return;
            }
        } catch (IOException e) {
            // handled below
        }
        throw new FileNotFoundException("Invalid user preferences file " + fileName);
    }

    public void setUserPreferences(HashMap<String, Properties> meshProperties) {
        this.meshProperties = meshProperties;
    }

    public HashMap<String, Properties> getUserPreferences() {
        return this.meshProperties;
    }

    public String getUserName() {
        return userName;
    }

    private static String getDirectory() {
        String userRenratorDirectory =
                System.getProperty("user.home") + File.separator + Utils.getUserDefaultDirectory();
        File f = new File(userRenratorDirectory);
        if (!f.exists()) {
            Debug.print("Creating directory " + f.getPath());
            // mkdir makes only the last folder of the path.
            f.mkdir();
        }
        return userRenratorDirectory;
    }
}
