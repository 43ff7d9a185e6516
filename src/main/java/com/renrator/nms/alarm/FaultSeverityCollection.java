/*
 * Keeps one shared map of fault severities keyed by category type, seeded with four built-in
 * levels, 1 Critical through 4 Informational. getInstance builds the map and then loads stored
 * entries over the defaults. When DbConnectionMgr's flag is set, that is FaultSeverityDbUtil;
 * otherwise it is FaultSeverity.xml in the user's default directory. Saving writes the whole map
 * to the same place, and saveFaultSeverity makes the saved object the shared instance. The file
 * loader falls back to the same four defaults when the file cannot be read.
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

public class FaultSeverityCollection implements Serializable, Cloneable {

	/**
	 * Replaced by the object that last calls saveFaultSeverity.
	 */
	private static FaultSeverityCollection instance;
	private String faultServerityFileName= null;
	private static final String FAULT_CATEGORY_FILE_NAME = "FaultSeverity.xml";
	
	/**
	 * Keyed by category type; the constructor fills keys 1 to 4.
	 */
	private HashMap<Integer,FaultSeverityInfo> faultCategory;
	
	/**
	 * The seeding guarantees the four levels exist even when the database load fails or returns
	 * nothing. Loaded entries with the same type replace these.
	 */
	private FaultSeverityCollection() {
		faultCategory = new HashMap<Integer,FaultSeverityInfo>();
		
		FaultSeverityInfo severityCritical = new FaultSeverityInfo(1,
				"Critical", "The system requires immediate attention and correction.");
		faultCategory.put(severityCritical.getCategoryType(), severityCritical);
		
		FaultSeverityInfo severityMajor = new FaultSeverityInfo(2,
				"Major", "An error occured and will require attention.");
		faultCategory.put(severityMajor.getCategoryType(), severityMajor);
		
		FaultSeverityInfo severityMinor = new FaultSeverityInfo(3,
				"Minor", "A condition is noted and recorded, but it may not be an error.");
		faultCategory.put(severityMinor.getCategoryType(), severityMinor);
		
		FaultSeverityInfo severityInfo = new FaultSeverityInfo(4,
				"Informational", "A routine information on normal events.");
		faultCategory.put(severityInfo.getCategoryType(), severityInfo);		
	}

	/**
	 * The default directory is created with one mkdir if missing, and the path is built only once.
	 */
	private String getFileName() {
        if (faultServerityFileName == null) {
            final String dirPath = System.getProperty("user.home") + File.separator +
                    NmsclGuiUtils.getUserDefaultDirectory();
            File dir = new File(dirPath);
            if (!dir.exists()) {
               Debug.print("Creating directory " + dir.getPath());
               dir.mkdir();
            }
            faultServerityFileName = dirPath + File.separator  + FAULT_CATEGORY_FILE_NAME;
        }
        return faultServerityFileName;
    }
	
	public static FaultSeverityCollection getInstance() {
        if (instance == null) {
            instance = new FaultSeverityCollection();
            instance.loadFaultSeverity();
        }
        return instance;
    }
	
	public HashMap<Integer,FaultSeverityInfo> getFaultCategory() {
		return faultCategory;
	}
	public void setFaultCategory(HashMap<Integer,FaultSeverityInfo> faultCatg) {
		this.faultCategory = faultCatg;
	}
	
	public void addFaultSeverity(FaultSeverityInfo obj) {
		faultCategory.put(obj.getCategoryType(), obj);
	}
	
	public void deleteFaultSeverity(FaultSeverityInfo obj) {
		faultCategory.remove(obj.getCategoryType());
	}
	
	/**
	 * Cancel true skips persistence but still installs this object as the shared instance.
	 * Database errors are only logged.
	 */
	public void saveFaultSeverity(boolean cancel) 
	{
		if (!cancel) {
			FaultSeverityInfo[] faultCategoryArray = faultCategory.values().toArray(new FaultSeverityInfo[0]);
			if (DbConnectionMgr.isUseDbFlag()) { 
				try {
					FaultSeverityDbUtil.insertFaultSeverityIntoDb(faultCategoryArray);
				} catch (Exception e) {
					Debug.printlnWithLocationInfo(e.getMessage(), true);
				}
			} else {
				saveFaultSeverityToFile(faultCategoryArray);
			}
		}
		instance = this;
	}
	
	public void saveFaultSeverityToFile(FaultSeverityInfo[] faultCategoryArray) {
		try {
           // Unlike the other collections, an empty array returns early here, so an emptied map
           // leaves any earlier file untouched.
           if(faultCategoryArray == null || faultCategoryArray.length <= 0) {
              Debug.print("FaultSeverityInfo array is empty");
              return;
           }
           XMLEncoder out = new XMLEncoder(new FileOutputStream(getFileName()));
           out.writeObject(faultCategoryArray);
           out.close();
		} catch (IOException e) {
           Debug.print("Error saving FaultSeverityInfo to " + getFileName() + 
					" : " + e);
		}
	}
	
    /**
     * In file mode the loader returns entries even on failure, so the map always ends with at
     * least the four defaults. Stored entries override by category type, and extra types are
     * added.
     */
    public void loadFaultSeverity() {

    	FaultSeverityInfo[] severityArray = null;
    	if(DbConnectionMgr.isUseDbFlag()){
    		try {
				severityArray = FaultSeverityDbUtil.selectFaultSeverityFromDb();
			} catch (Exception e) {
			}
    	}
    	else{
    		severityArray = loadFaultSeverityFromFile();
    	}
       if(severityArray != null){
    	   for(int i = 0; i < severityArray.length; i++) {
    		   addFaultSeverity(severityArray[i]);
    	   }
       }
    }

    /**
     * When the file is missing, holds null or cannot be read, this returns the same four defaults
     * the constructor adds. The result is therefore not null on that path.
     */
    public synchronized FaultSeverityInfo[] loadFaultSeverityFromFile() {
        FaultSeverityInfo[] faultCategoryArray = null;
        // Try-with-resources closes the decoder and its stream on every exit, including when an
        // exception is thrown.
        try(XMLDecoder in = new XMLDecoder(
                    new FileInputStream(getFileName()))){
            faultCategoryArray = (FaultSeverityInfo[])in.readObject();
            if(faultCategoryArray == null || faultCategoryArray.length < 0) {
               throw new FileNotFoundException("FaultSeverity file doesn't contain any data");
            }
            
            Debug.print("Loaded FaultSeverityInfo from file - " + getFileName()); 
         } catch(FileNotFoundException | RuntimeException ex) {
                Debug.print("Could not load FaultSeverityInfo from : " + getFileName() + " : using defaults");
            	faultCategoryArray = new FaultSeverityInfo[4];
            	faultCategoryArray[0] = new FaultSeverityInfo(1, "Critical", 
            			"The system requires immediate attention and correction.");    	
            	faultCategoryArray[1] = new FaultSeverityInfo(2, "Major", 
            			"An error occured and will require attention.");
            	faultCategoryArray[2] = new FaultSeverityInfo(3, "Minor", 
            			"A condition is noted and recorded, but it may not be an error.");
            	faultCategoryArray[3] = new FaultSeverityInfo(4, "Informational", 
            			"A routine information on normal events.");

         }
        return faultCategoryArray;
    }


}
