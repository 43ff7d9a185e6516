/*
 * Keeps a per-user "smt" working area on disk and the client settings stored in it. The
 * constructor runs initialize, which creates smt, smt/ftAntenna and smt/ftAntenna/files in that
 * order, copies two classpath icons into files once, and then derives the KML and properties file
 * paths that the public getters return. Settings live in a Properties object that is read from
 * SmtProperties.ftb on the first get or set; if that read fails, defaults are written and saved at
 * once. generateNewKmzFile packs the ftAntenna directory into ftAntenna.kmz, which sits beside it
 * in the smt directory.
 */
package com.renrator.smt.model;

import com.renrator.common.util.FtUtilFile;
import com.renrator.common.util.FtUtilHost;
import com.renrator.smt.client.util.Utils;
import com.renrator.smt.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class FtSmtPersistentManager {
    /**
     * Shared instance handed out by getInstance; the constructor is public too, so any extra
     * instance repeats the directory setup and icon copying.
     */
    private static FtSmtPersistentManager instance;

    
    private static final String FT_SMT_DIR_NAME = "smt";
    private static final String FT_ANTENNA_KML_FILE_NAME = "ftAntenna.kml";
    private static final String FT_ANTENNA_KMZ_DIR_NAME = "ftAntenna";
    private static final String FT_ANTENNA_KMZ_FILES_DIR_NAME = "files";
    private static final String FT_SMT_PROPERTIES_FILE_NAME = "SmtProperties.ftb";

    /**
     * These paths stay null until initialize has run, which the constructor does before anything
     * else.
     */
    private String userRenratorSmtDirectory = null;
    private String smtPropertiesFileName = null;
    private String ftAntennaKmlDefault = null;
    private String ftAntennaKmlContainingDir = null;
    private String ftAntennaKmlFilesDir = null;
    
    /**
     * Order matters: index 0 is returned by getIndoor7000IconPath and index 1 by
     * getOutdoor7000IconPath.
     */
    private String[] smtImages = {"indoor_7000_selected_32.gif","outdoor_7200_iso_selected_32.gif"};
    /**
     * Null means "not loaded yet"; getSmtProperty and setSmtProperty test this to trigger the lazy
     * load.
     */
    private Properties smtProperties = null;
    
    // Constants
    public static final String ATTRIBUTE_SOUND_ENABLED    = "SmtSoundEnabled";    // Enable or Disable Sound
    public static final String ATTRIBUTE_GPS_MODE         = "SmtGpsMode";         // GPS Mode: Decimal or Degree
    public static final String ATTRIBUTE_METRIC_MODE      = "SmtMetricMode";      // Metric Mode: EngUnit/Metric
    public static final String ATTRIBUTE_UPDATE_INTERVAL  = "SmtUpdateInterval";  // Target update interval;
    
    public static final String VALUE_SOUND_ENABLED_OFF = "Off";
    public static final String VALUE_SOUND_ENABLED_ON  = "On";
    public static final String DEFAULT_SOUND_ENABLED_VALUE = VALUE_SOUND_ENABLED_OFF;
    
    public static final String VALUE_GPS_MODE_DECIMAL  = "Decimal";
    public static final String VALUE_GPS_MODE_DEGREE   = "Degree";
    public static final String DEFAULT_GPS_MODE_VALUE = VALUE_GPS_MODE_DECIMAL;
    
    public static final String VALUE_METRIC_MODE_ENGLISH_UNIT = "EngUnit";  // Mile, Foot
    public static final String VALUE_METRIC_MODE_METRIC       = "Metric";   // Km, M
    public static final String DEFAULT_METRIC_MODE_VALUE = VALUE_METRIC_MODE_ENGLISH_UNIT;  

    public static final String VALUE_UPDATE_INTERVAL_MIN = "1";
    public static final String VALUE_UPDATE_INTERVAL_MAX = "15";
    /**
     * Values are strings because Properties holds them as strings; callers convert them when they
     * need numbers.
     */
    public static final String DEFAULT_UPDATE_INTERVAL = "2";

    
    public FtSmtPersistentManager() {
        initialize();
    }
    
    public static FtSmtPersistentManager getInstance() {
        // Locking on the class object means concurrent first calls still create only one instance;
        // every later call also takes the lock before returning it.
        synchronized (FtSmtPersistentManager.class) {
        if (instance == null) {
            instance = new FtSmtPersistentManager();
        }
        }
        return instance;
    }
    
    /**
     * Initialize the settings
     */
    private void initialize() {
        // Must run first because the two paths set below are built from the smt directory it
        // assigns.
        checkDirectoryExists();
        setFtAntennaKmlDefault(getUserRenratorSmtDirectory() + File.separator + FT_ANTENNA_KMZ_DIR_NAME + File.separator + FT_ANTENNA_KML_FILE_NAME);
        setSmtPropertiesFileName(getUserRenratorSmtDirectory() + File.separator + FT_SMT_PROPERTIES_FILE_NAME);        
    }
    
    private void checkDirectoryExists() {
        // The result looks like <user home>/<default dir>/smt; mkdir creates only the last
        // component, so the parent must already exist.
        setUserRenratorSmtDirectory(FtUtilHost.getSystemUserHome() + File.separator + Utils.getUserDefaultDirectory() + File.separator + FT_SMT_DIR_NAME);
        File f = new File(getUserRenratorSmtDirectory());
        if (! f.exists()) {
            f.mkdir();
        }
        
        // Each mkdir below needs the directory made just before it, which is why smt, ftAntenna
        // and files are created in that sequence.
        setFtAntennaKmlContainingDir(getUserRenratorSmtDirectory() + File.separator + FT_ANTENNA_KMZ_DIR_NAME);
        f = new File(getFtAntennaKmlContainingDir());
        if (! f.exists()) {
            f.mkdir();
        }
        
        setFtAntennaKmlFilesDir(getFtAntennaKmlContainingDir() + File.separator + FT_ANTENNA_KMZ_FILES_DIR_NAME);
        f = new File(getFtAntennaKmlFilesDir());
        if (! f.exists()) {
            f.mkdir();
        }
        
        // Copy the indoor and outdoor icons from images to the smt/ftAntenna/files directory
        copyResourceFiles();
    }

    private void copyResourceFiles(){
        // Path '/' means the root of the classpath
        String resourceImagesPath = "images";           
        String resourceFilePath = null;
        String copyName = null;
        
        InputStream source=null;
        FileOutputStream copy=null;
        int byteCount=0;

        for(int i=0; i<smtImages.length; i++){
            // Resources are looked up from the classpath root, for example
            // /images/indoor_7000_selected_32.gif.
            resourceFilePath = "/" + resourceImagesPath + "/" + smtImages[i];
            copyName = getFtAntennaKmlFilesDir() + File.separator + smtImages[i];
            
            // If the file already exists, do not update the file.
            boolean exists = (new File(copyName)).exists();
            // A file that is already present is left as it is, so icons are copied only on the
            // first run or after someone deletes them.
            if (!exists) {
                try {
                    source= FtSmtPersistentManager.class.getResourceAsStream(resourceFilePath);
                }catch (Exception e) {
                    System.out.println(e.toString());
                    continue;
                }
                
                try{
                   copy=new FileOutputStream(copyName);
                }catch(IOException e){
                   System.out.println(e.toString());
                   continue;
                }
                
                try{
                   byteCount=0;
                   // Copies one byte at a time until read returns -1 at end of stream; byteCount
                   // is used only for the log messages.
                   while (true){
                       int data=source.read();
                       if (data<0){
                          break;
                       }
                       copy.write(data);
                       byteCount++;
                   }
                   source.close();
                   copy.close();
                   System.out.println("Successfully copied "+ byteCount +" bytes.");
                   
                }catch(Exception e){
                   // The count shows how many bytes were written before the failure.
                   System.out.println("Error occured while copying.  "+ byteCount +" bytes copied.");
                   System.out.println(e.toString());
                }
            } // if (!exists)
        }
    }
    
    public String getIndoor7000IconPath() {
        // The path is relative to the ftAntenna directory, because copyResourceFiles writes the
        // icons to ftAntenna/files and that directory is what generateNewKmzFile zips.
        return "files/" + smtImages[0];
    }
    
    public String getOutdoor7000IconPath() {
        return "files/" + smtImages[1];
    }

    private String getUserRenratorSmtDirectory() {
        return userRenratorSmtDirectory;
    }

    private void setUserRenratorSmtDirectory(String value) {
        this.userRenratorSmtDirectory = value;
    }

    public String getFtAntennaKmlDefault() {
        return ftAntennaKmlDefault;
    }

    private void setFtAntennaKmlDefault(String value) {
        this.ftAntennaKmlDefault = value;
    }

    public String getFtAntennaKmlContainingDir() {
        return ftAntennaKmlContainingDir;
    }

    private void setFtAntennaKmlContainingDir(String value) {
        this.ftAntennaKmlContainingDir = value;
    }

    public String getFtAntennaKmlFilesDir() {
        return ftAntennaKmlFilesDir;
    }

    private void setFtAntennaKmlFilesDir(String value) {
        this.ftAntennaKmlFilesDir = value;
    }

    private void setSmtPropertiesFileName(String value) {
        this.smtPropertiesFileName = value;
    }

    public String generateNewKmzFile() {
        String kmzFile =  FT_ANTENNA_KMZ_DIR_NAME + ".kmz";
        // The archive is written to the smt directory, outside the directory being zipped, so it
        // is not packed into itself.
        String kmzFilePath = getUserRenratorSmtDirectory() + File.separator + kmzFile;

        // Delete the old KMZ file
        File f = new File (getUserRenratorSmtDirectory(), kmzFile);
        // delete simply returns false when there is no earlier archive, so a first run goes on
        // normally.
        f.delete();

        try {
            // create a zip of the directory
            File directoryToZip = new File(getFtAntennaKmlContainingDir());
            
            // zip file to write the data to
            File zipfile = new File(kmzFilePath);
            FtUtilFile.zip( directoryToZip, zipfile );
        } catch (Exception e) {
            // Do nothing to the Exception.
            // If it fails, it will still return the path to kmz file.
        }
        return kmzFilePath;
    }
    
    public String getSmtPropertiesFileName() {
        return smtPropertiesFileName;
    }
    
    /**
     * Loads the SMT properties from the file
     */
    public synchronized void loadSmtProperties() {
        // Only the first call reads the file; later calls keep the values already in memory, so
        // changes made to the file after that are not seen.
        if (smtProperties == null) {
            smtProperties = new Properties();
            try {
                // Any IOException, including a missing file, is handled by the defaults path
                // below.
                smtProperties.load(new FileInputStream(getSmtPropertiesFileName()));
                Debug.print("Loaded user properties file " + getSmtPropertiesFileName());
                Debug.printHashTable(smtProperties);
            }
            catch (IOException e) {
                Debug.print("SMT Properties file was not found! Using defaults.");
                // smtProperties is already non-null at this point, so the defaults method passes
                // its guard, and setSmtProperty does not call loadSmtProperties again; the save
                // that follows creates the file.
                createDefaultSmtProperties();
            }
        }
    }
    
    private void createDefaultSmtProperties() {
        // Guards against being called before loadSmtProperties has created the Properties object.
        if (smtProperties == null) {
            return;
        }
        setSmtProperty(ATTRIBUTE_SOUND_ENABLED, DEFAULT_SOUND_ENABLED_VALUE);
        setSmtProperty(ATTRIBUTE_GPS_MODE, DEFAULT_GPS_MODE_VALUE);
        setSmtProperty(ATTRIBUTE_METRIC_MODE, DEFAULT_METRIC_MODE_VALUE);
        setSmtProperty(ATTRIBUTE_UPDATE_INTERVAL, DEFAULT_UPDATE_INTERVAL);
        // Saving straight away means the next start finds a complete file and skips the defaults
        // path.
        saveSmtProperties();
    }
    
    /**
     * Saves the SMT properties and stores them in the smt directory as SmtProperties.ftb
     */
    public synchronized void saveSmtProperties() {
        if (smtProperties == null) {
            return;
        }
        try {
            // Writes every key held in memory, including defaults that getSmtProperty added for
            // missing keys.
            smtProperties.store(new FileOutputStream(getSmtPropertiesFileName()), "SMT client properties");
            Debug.print("Saved SMT properties file " + getSmtPropertiesFileName());
            Debug.printHashTable(smtProperties);
        }
        catch (IOException e) {
            Debug.print("Error saving SmtProperties file -" + getSmtPropertiesFileName());
        }
    }
       
    /**
     * Gets the Smt property corresponding to the key; if there is none, starts with default
     */
    public String getSmtProperty(String key, String defaultValue) {
        String value = null;

        if (smtProperties == null) {
            loadSmtProperties();
        }
        
        value = (String) smtProperties.get(key);
        
        // A missing key gets the caller's default, which is also kept in memory; for example,
        // getSmtProperty("SmtGpsMode", "Degree") with no stored mode returns "Degree", and that
        // value is written on the next saveSmtProperties.
        if (value == null) {
            value = defaultValue;
            smtProperties.put(key, value);
        }            
        return value;
    }

    /** 
     * Set the SMT property with a new key and value
     */
    public void setSmtProperty(String key, String value) {
        if (smtProperties == null) {
            loadSmtProperties();
        }
        // The change stays in memory until saveSmtProperties is called; a null value makes
        // Properties.put throw NullPointerException.
        smtProperties.put(key, value);
    }
    
    /**
     * Prints the directory and file paths, then the four settings; reading them also stores
     * defaults in memory for any that are missing.
     */
    private static void TEST_1(){
        FtSmtPersistentManager psMgr = FtSmtPersistentManager.getInstance();
        System.out.println("SMT Default Directory: " + psMgr.getUserRenratorSmtDirectory() );
        System.out.println("SMT Properties File  : " + psMgr.getSmtPropertiesFileName() );
        psMgr.loadSmtProperties();
        System.out.println("SMT EnableSound      : " + psMgr.getSmtProperty(ATTRIBUTE_SOUND_ENABLED, VALUE_SOUND_ENABLED_OFF) );
        System.out.println("SMT GPS Format       : " + psMgr.getSmtProperty(ATTRIBUTE_GPS_MODE, VALUE_GPS_MODE_DECIMAL) );
        System.out.println("SMT Height Format    : " + psMgr.getSmtProperty(ATTRIBUTE_METRIC_MODE, VALUE_METRIC_MODE_ENGLISH_UNIT) );
        System.out.println("SMT Update Interval  : " + psMgr.getSmtProperty(ATTRIBUTE_UPDATE_INTERVAL, DEFAULT_UPDATE_INTERVAL) );
    }
    
    private static void TEST_2(){
        FtSmtPersistentManager psMgr = FtSmtPersistentManager.getInstance();
        // Calling getInstance here also creates the directories and copies the icons before the
        // archive is built.
        String zipFilePath = psMgr.generateNewKmzFile();
        System.out.println("SMT KMZ File         : " + zipFilePath );
    }

    
    public static void main(String[] args){
        // Only TEST_2 runs, so this only checks directory setup and KMZ creation.
        TEST_2();
    }
}
