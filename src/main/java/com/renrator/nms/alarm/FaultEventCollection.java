/*
 * Keeps one shared map of fault events keyed by fault name, created and loaded on the first
 * getInstance call. When DbConnectionMgr's flag is set, persistence goes through FaultEventDbUtil.
 * Otherwise it uses FaultEvent.xml in the user's default directory, handled as one
 * XMLEncoder/XMLDecoder array. saveFaultEvent writes the whole map, or skips writing when
 * cancelled, and in both cases makes this object the shared instance.
 */
package com.renrator.nms.alarm;

import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.alarm.database.FaultEventDbUtil;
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

public class FaultEventCollection implements Serializable, Cloneable {

	private static FaultEventCollection instance;
	private String faultEventFileName= null;
	private static final String FAULT_EVENT_FILE_NAME = "FaultEvent.xml";
	
	/**
	 * Keyed by fault name, so two events with the same name keep only the last one added.
	 */
	private HashMap<String,FaultEventInfo> faultEvents;
	
	private FaultEventCollection() {
		faultEvents = new HashMap<String,FaultEventInfo>();
	}

	/**
	 * The directory is created with a single mkdir if absent, and the path is cached after the
	 * first call.
	 */
	private String getFileName() {
        if (faultEventFileName == null) {
            final String dirPath = System.getProperty("user.home") + File.separator +
                    NmsclGuiUtils.getUserDefaultDirectory();
            File dir = new File(dirPath);
            if (!dir.exists()) {
               Debug.print("Creating directory " + dir.getPath());
               dir.mkdir();
            }
            faultEventFileName = dirPath + File.separator  + FAULT_EVENT_FILE_NAME;
        }
        return faultEventFileName;
    }
	
	public static FaultEventCollection getInstance() {
        if (instance == null) {
            instance = new FaultEventCollection();
            instance.loadFaultEvent();
        }
        return instance;
    }
	
	public HashMap<String,FaultEventInfo> getFaultEvent() {
		return faultEvents;
	}
	public void setFaultEvent(HashMap<String,FaultEventInfo> faultCatg) {
		this.faultEvents = faultCatg;
	}
	
	public void addFaultEvent(FaultEventInfo obj) {
		faultEvents.put(obj.getFaultName(), obj);
	}
	
	public void deleteFaultEvent(FaultEventInfo obj) {
		faultEvents.remove(obj.getFaultName());
	}
	
	/**
	 * Database errors are logged only; cancel true skips writing but still replaces the shared
	 * instance.
	 */
	public void saveFaultEvent(boolean cancel) 
	{
		if (!cancel) {
			FaultEventInfo[] faultEventCollectionArray = faultEvents.values().toArray(new FaultEventInfo[0]);
			if (DbConnectionMgr.isUseDbFlag()) {
				try {
					FaultEventDbUtil.insertFaultEventIntoDb(faultEventCollectionArray);
				} catch (Exception e) {
					Debug.printlnWithLocationInfo(e.getMessage(), true);
				}
			} else {
				saveFaultEventToFile(faultEventCollectionArray);
			}
		}
		instance = this;
	}
	
	public void saveFaultEventToFile(FaultEventInfo[] faultEventArray) {
		try {
           if(faultEventArray == null || faultEventArray.length < 0) {
              Debug.print("FaultEventInfo array is empty");
              return;
           }
           // Each save overwrites the file with the full array.
           XMLEncoder out = new XMLEncoder(new FileOutputStream(getFileName()));
           out.writeObject(faultEventArray);
           out.close();
		} catch (IOException e) {
           Debug.print("Error saving FaultEventInfo to " + getFileName() + 
					" : " + e);
		}
	}
	
    /**
     * Results are added over existing entries by name. A database exception is ignored, leaving
     * the map unchanged.
     */
    public void loadFaultEvent() {

    	FaultEventInfo[] faultEventArray = null;
    	if(DbConnectionMgr.isUseDbFlag()){
    		try {
    			faultEventArray = FaultEventDbUtil.selectFaultEventFromDb();
			} catch (Exception e) {
			}
    	}
    	else{
    		faultEventArray = loadFaultEventFromFile();
    	}
       if(faultEventArray != null){
    	   for(int i = 0; i < faultEventArray.length; i++) {
    		   addFaultEvent(faultEventArray[i]);
    	   }
       }
    }

    /**
     * Returns null for a missing file or a null decode, and the caller then adds nothing.
     */
    public synchronized FaultEventInfo[] loadFaultEventFromFile() {
        FaultEventInfo[] faultEventArray = null;
        try{
            XMLDecoder in = new XMLDecoder(
                    new FileInputStream(getFileName()));
            faultEventArray = (FaultEventInfo[])in.readObject();
            in.close();
            // A null result is handled through the missing-file path so that one log message
            // covers both cases.
            if(faultEventArray == null || faultEventArray.length < 0) {
               throw new FileNotFoundException("FaultEvent file doesn't contain any data");
            }
            
            Debug.print("Loaded FaultEventInfo from file - " + getFileName()); 
         } catch(FileNotFoundException ex) {
                Debug.print("Could not load FaultEventInfo from : " + getFileName() + " : using defaults");
         }
        return faultEventArray;
    }


}
