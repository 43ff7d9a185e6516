/*
 * Keeps one shared map of fault severities keyed by category type, seeded in the constructor with
 * four built-in entries, types 1 Critical to 4 Informational. getInstance creates that object on
 * first call and lays over it whatever loadFaultSeverity reads: from the database when
 * DbConnectionMgr's flag is set, otherwise from an XML file under the user's home directory.
 * Loaded entries with a type already present replace the built-in ones, and others are added.
 * saveFaultSeverity writes the current map values back to the store chosen by the same flag, and
 * getFileName builds and caches the one file path used for both reading and writing.
 */
package com.renrator.nms.alarm;

import com.renrator.nms.alarm.data.FaultSeverityInfo;
import com.renrator.nms.alarm.database.FaultSeverityDbUtil;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * This class acts as a collection of Fault Categories.
 */
public class FaultSeverityCollection implements Serializable, Cloneable {

    /**
     * Shared object created lazily by getInstance; saveFaultSeverity also reassigns it to
     * whichever object it is called on.
     */
    private static FaultSeverityCollection instance;
    /**
     * Cached full path of the XML file; null until getFileName first runs, then fixed for the life
     * of the object.
     */
    private String faultServerityFileName = null;
    private static final String FAULT_CATEGORY_FILE_NAME = "FaultSeverity.xml";
    // HashMap of FaultCategory
    private HashMap<Integer, FaultSeverityInfo> faultCategory = null;



    /**
     * Fills the map with four default severities so a failed or empty load still leaves entries;
     * each put uses getCategoryType as the key, so a later entry with the same type overwrites one
     * of these.
     */
    private FaultSeverityCollection() {
    	 faultCategory = new HashMap<Integer, FaultSeverityInfo>();
    	 FaultSeverityInfo fs = new FaultSeverityInfo(1, "Critical", "This event affects service and requires immediate action.");
         faultCategory.put(fs.getCategoryType(), fs);
         fs = new FaultSeverityInfo(2, "Major", "This event is an error and requires action..");
         faultCategory.put(fs.getCategoryType(), fs);
         fs = new FaultSeverityInfo(3, "Minor", "This event might be an error.");
         faultCategory.put(fs.getCategoryType(), fs);
         fs = new FaultSeverityInfo(4, "Informational", "No action is required. This event is expected.");
         faultCategory.put(fs.getCategoryType(), fs);
        
    }

    /**
     * Builds the path as user.home, a separator, the directory from NmsclGuiUtils, a separator and
     * FaultSeverity.xml, creating that directory first if it is missing; mkdir creates only the
     * last level of the path.
     */
    private String getFileName() {
        if (faultServerityFileName == null) {
            String nmsHomePath = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();
            File f = new File(nmsHomePath);
            if (!f.exists()) {
                Debug.print("Creating directory " + f.getPath());
                f.mkdir();
            }
            faultServerityFileName = nmsHomePath + File.separator + FAULT_CATEGORY_FILE_NAME;
        }
        return faultServerityFileName;
    }

    /**
     * Returns the singleton instance of this class.
     * 
     * @return The singleton instance of this class.
     */
    public static FaultSeverityCollection getInstance() {
        // The first call builds the object and loads stored severities into it; later calls return
        // that same object.
        if (instance == null) {
            instance = new FaultSeverityCollection();
            instance.loadFaultSeverity();
        }
        return instance;
    }
    
    /**
     * Returns the live map rather than a copy, so changes the caller makes are what later saves
     * write.
     */
    public HashMap<Integer, FaultSeverityInfo> getFaultCategory() {
        return faultCategory;
    }
   
    /**
     * Replaces the map wholesale; later add, delete and save calls work on the map passed here.
     */
    public void setFaultCategory(HashMap<Integer, FaultSeverityInfo> faultCategory) {
        this.faultCategory = faultCategory;
    }

    /**
     * Keyed by category type, so adding an entry whose type is already present replaces the old
     * one.
     */
    public void addFaultSeverity(FaultSeverityInfo fc) {
        faultCategory.put(fc.getCategoryType(), fc);
    }

    /**
     * Removes by category type only, so whatever entry holds that type is removed even if its
     * other fields differ from fc.
     */
    public void deleteFaultSeverity(FaultSeverityInfo fc) {
        faultCategory.remove(fc.getCategoryType());
    }

    /**
     * Save a fault Severity to disk or Db.
     */
    public void saveFaultSeverity(boolean isDiscover) {
    	// When isDiscover is true nothing is written and only the instance assignment below runs.
    	if(!isDiscover) {
    		// Takes the map values as an array; their order follows HashMap iteration, not
    		// category type.
    		FaultSeverityInfo[] fsInfo = faultCategory.values().toArray(new FaultSeverityInfo[0]);
    		if (DbConnectionMgr.isUseDbFlag()) {
    			try {
    				FaultSeverityDbUtil.insertFaultSeverityIntoDb(fsInfo);
    			} catch (Exception e) {
    				// A database failure is only logged, so the caller gets no exception from a
    				// failed save.
    				Debug.printlnWithLocationInfo(e.getMessage(), true);
    			}
    		} else {
    			saveFaultSeverityToFile(fsInfo);
    		}
    	}
        // Makes this object the one getInstance returns from now on, whether or not anything was
        // written.
        instance = this;
    }

    /**
     * Save a fault category to disk.
     */
    public void saveFaultSeverityToFile(FaultSeverityInfo[] fcArray) {
        try {
            // A null or empty array writes nothing, so an existing file is left as it was rather
            // than truncated.
            if (fcArray != null && fcArray.length > 0) {
                // Opening the FileOutputStream truncates any existing file before the whole array
                // is written as one XML object.
                XMLEncoder encoder = new XMLEncoder(new FileOutputStream(getFileName()));
                encoder.writeObject(fcArray);
                encoder.close();
            } else {
                Debug.print("FaultSeverityInfo array is empty");
            }
        } catch (IOException e) {
            Debug.print("Error saving FaultSeverityInfo to " + getFileName() + " : " + e);
        }
    }

    /**
     * Caller of this method should invoke saveFaultSeverity() method to persist
     * the severities.
     */
    public void loadFaultSeverity() {
    	// Stays null when the database read throws, so the map keeps what it already had.
    	FaultSeverityInfo[] fcArray = null;
        if (DbConnectionMgr.isUseDbFlag()) {
            try {
                fcArray = FaultSeverityDbUtil.selectFaultSeverityFromDb();
            } catch (Exception e) {
            	// keep the built-in severities
            }
        } else {
        	fcArray = loadFaultSeverityFromFile();
        }
        // Each entry goes through addFaultSeverity, so the map ends as its previous contents plus
        // the loaded entries, with loaded ones winning on an equal type.
        if (fcArray != null) {
            for (int i=0; i<fcArray.length; i++) {
                addFaultSeverity(fcArray[i]);
            }
        }
    }
    
    /**
     * Reads back the single array written by saveFaultSeverityToFile; a missing file, null
     * content, or a runtime failure while decoding or casting yields a fresh four-entry default
     * array instead, so this method never returns null.
     */
    public synchronized FaultSeverityInfo[] loadFaultSeverityFromFile() {
        FaultSeverityInfo[] fcArray = null;
        try (XMLDecoder decoder = new XMLDecoder(new FileInputStream(getFileName()))) {
            // Anything other than a FaultSeverityInfo array in the file raises a
            // ClassCastException, which the catch below turns into the defaults.
            fcArray = (FaultSeverityInfo[]) (FaultSeverityInfo[]) decoder.readObject();
            if (fcArray == null || fcArray.length < 0) {
                // A null result is turned into FileNotFoundException so it takes the same default
                // path as a missing file; unreadable content also falls back to the defaults.
                throw new FileNotFoundException("FaultSeverity file doesn't contain any data");                
            }
            Debug.print("Loaded FaultSeverityInfo from file - " + getFileName());
        } catch (FileNotFoundException | RuntimeException e) {
            Debug.print("Could not load FaultSeverityInfo from : " + getFileName() + " : using defaults");
            // These defaults use the same types 1 to 4 as the constructor's entries, so after a
            // fallback load they replace the built-in descriptions with these texts.
            fcArray = new FaultSeverityInfo[4];
            fcArray[0] = new FaultSeverityInfo(1, "Critical", "The system requires immediate attention and correction.");
            fcArray[1] = new FaultSeverityInfo(2, "Major", "An error occured and will require attention.");
            fcArray[2] = new FaultSeverityInfo(3, "Minor", "A condition is noted and recorded, but it may not be an error.");
            fcArray[3] = new FaultSeverityInfo(4, "Informational", "A routine information on normal events.");
        }
        return fcArray;
    }    
}
