/*
 * Keeps one shared map of fault-event actions keyed by fault identifier, created and filled on the
 * first getInstance call. When DbConnectionMgr's flag is set, loading and saving go through
 * FaultEventActionDbUtil. Otherwise they use FaultEventAction.xml in the user's default directory,
 * written with XMLEncoder and read with XMLDecoder as one array. getFaultEventActionInfo matches
 * an action to a class type, class identifier and MIB id. saveFaultEventAction also installs the
 * saved object as the shared instance.
 */
package com.renrator.nms.alarm;

import com.renrator.nms.alarm.data.FaultEventActionInfo;
import com.renrator.nms.alarm.data.FaultEventInfo;
import com.renrator.nms.alarm.database.FaultEventActionDbUtil;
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
import java.util.Set;

public class FaultEventActionCollection implements Serializable, Cloneable {

	/**
	 * Set by getInstance, and replaced by whichever object last calls saveFaultEventAction.
	 */
	private static FaultEventActionCollection instance;
	/**
	 * The file path is built once by getFileName and reused afterwards.
	 */
	private String faultActionFileName= null;
	private static final String FAULT_ACTION_FILE_NAME = "FaultEventAction.xml";
	private HashMap<Long, FaultEventActionInfo> faultAction;
	
	private FaultEventActionCollection() {
		faultAction = new HashMap<Long, FaultEventActionInfo>();
	}

	/**
	 * On the first call this creates the default directory with a single mkdir if it is absent,
	 * then caches the full path.
	 */
	private String getFileName() {
        if (faultActionFileName == null) {
            final String dirPath = System.getProperty("user.home") + File.separator +
                    NmsclGuiUtils.getUserDefaultDirectory();
            File dir = new File(dirPath);
            if (!dir.exists()) {
               Debug.print("Creating directory " + dir.getPath());
               dir.mkdir();
            }
            faultActionFileName = dirPath + File.separator  + FAULT_ACTION_FILE_NAME;
        }
        return faultActionFileName;
    }
	
	public static FaultEventActionCollection getInstance() {
        if (instance == null) {
        	instance = new FaultEventActionCollection();
        	instance.loadFaultEventAction();
        }
        return instance;
    }
    
	/**
	 * Entries with state 0 are skipped. An entry with the same class type and class identifier
	 * whose fault list contains mibId is returned at once. An entry with identifier "0" and a
	 * matching type and fault is kept as a fallback; only the first one met in map order is kept.
	 * For example, with A (classId "0", faults {5}) and B ("eth1", {5}), a query ("eth1", 5) gives
	 * B and ("eth2", 5) gives A. The method returns null when nothing matches.
	 */
	public FaultEventActionInfo getFaultEventActionInfo(int classType, String classId, int mibId) {
		FaultEventActionInfo obj=null;
		boolean isChecked=false;
		if(faultAction!=null){
			Set<Long> faultSet = faultAction.keySet();
			for(Long key: faultSet ){
				FaultEventActionInfo faultActionObj = faultAction.get(key);
				if(faultActionObj.getState() == 0) {
					continue;
				}
				FaultEventInfo faultEventObj = faultActionObj.getFaults();
				if(faultEventObj!=null){
					if(faultEventObj.getClassType()==classType && faultEventObj.getClassIdentifier().equals(classId)&& faultEventObj.getFaults()!=null && faultEventObj.getFaults().size()>0){				
						if(faultEventObj.getFaults().contains(mibId) ){
							obj = faultActionObj;
							return obj;
						}
					}else if(faultEventObj.getClassType()==classType && faultEventObj.getClassIdentifier().equals(String.valueOf("0"))&& 
							faultEventObj.getFaults()!=null && faultEventObj.getFaults().size()>0) {
						if(faultEventObj.getFaults().contains(mibId) && isChecked==false){
							obj = faultActionObj;
							isChecked=true;
						}
										
					}
				}
			}
		}	
		return obj;
	}
	
	public HashMap<Long, FaultEventActionInfo> getFaultEventAction() {
		return faultAction;
	}
	public void setFaultEventAction(HashMap<Long, FaultEventActionInfo> faultAction) {
		this.faultAction = faultAction;
	}
	
	public void addFaultEventAction(FaultEventActionInfo obj) {
		faultAction.put(obj.getFaultIdentifier(),obj);
	}
	
	public void deleteFaultEventAction(FaultEventActionInfo obj) {
		faultAction.remove(obj.getFaultIdentifier());
	}
	
	/**
	 * With cancel true nothing is persisted, but this object still becomes the shared instance.
	 * Database errors are logged and not thrown.
	 */
	public void saveFaultEventAction(boolean cancel) 
	{
		if (!cancel) {
			// The map values are copied into an array because both the database writer and the
			// file writer take arrays.
			FaultEventActionInfo[] faultActionInfoArray = faultAction.values().toArray(new FaultEventActionInfo[0]);
			if (DbConnectionMgr.isUseDbFlag()) {
				try {
					FaultEventActionDbUtil.insertFaultEventActionIntoDb(faultActionInfoArray);
				} catch (Exception e) {
					Debug.printlnWithLocationInfo(e.getMessage(), true);
				}
				
			} else {
				saveFaultEventActionToFile(faultActionInfoArray);
			}
		}
		instance = this;
	}
	
	public void saveFaultEventActionToFile(FaultEventActionInfo[] faultActionInfoArray) {
		try {
           if(faultActionInfoArray == null || faultActionInfoArray.length < 0) {
              Debug.print("FaultEventActionInfo array is empty");
              return;
           }
           // The file is overwritten with the whole current array.
           XMLEncoder out = new XMLEncoder(new FileOutputStream(getFileName()));
           out.writeObject(faultActionInfoArray);
           out.close();
		} catch (IOException e) {
           Debug.print("Error saving FaultEventActionInfo to " + getFileName() + 
					" : " + e);
		}
	}
	
    /**
     * Loaded entries are put over the current map, and an entry with the same identifier replaces
     * the old one. A database exception is ignored, which leaves the map as it was.
     */
    public void loadFaultEventAction() {

    	FaultEventActionInfo[] faultActionInfoArray = null;
    	if(DbConnectionMgr.isUseDbFlag()){
    		try {
				faultActionInfoArray = FaultEventActionDbUtil.selectFaultEventActionFromDb();
			} catch (Exception e) {
			}
    	}
    	else{
    		faultActionInfoArray = loadFaultEventActionFromFile();
    	}
       if(faultActionInfoArray != null){
	       for(int i=0; i < faultActionInfoArray.length; i++){
	    	   addFaultEventAction(faultActionInfoArray[i]);
	       }
       }
    }

    /**
     * Returns null when the file is missing or decodes to null. Other exceptions, such as a failed
     * cast of the decoded object, are not caught here.
     */
    public synchronized FaultEventActionInfo[] loadFaultEventActionFromFile() {
        FaultEventActionInfo[] faultActionInfoArray = null;
        try{
            XMLDecoder in = new XMLDecoder(
                    new FileInputStream(getFileName()));
            faultActionInfoArray = (FaultEventActionInfo[])in.readObject();
            in.close();
            // A null decode is routed into the missing-file branch so that the same "using
            // defaults" message is logged.
            if(faultActionInfoArray == null || faultActionInfoArray.length < 0) {
               throw new FileNotFoundException("FaultEventAction file doesn't contain any data");
            }
            Debug.print("Loaded FaultEventActionInfo from file - " + getFileName()); 
         } catch(FileNotFoundException ex) {
                Debug.print("Could not load FaultEventActionInfo from : " + getFileName() + " : using defaults");
         }
        return faultActionInfoArray;
    }


}
