/*
 * Tracks fault alarms in memory, keyed by each alarm's unique string. Every add, update and delete
 * is mirrored to either FtAlarmDbUtil, when DbConnectionMgr's flag is set, or to a RecordsFile,
 * ftAlarms.db, in the user's default directory. The constructor opens or creates that record file,
 * only in file mode, and getInstance then loads existing alarms into the map. Adding assigns a new
 * identifier and creation timestamp; updating stamps the update time. Insert failures are only
 * logged, while delete and update failures are rethrown as NmsException before the map changes.
 */
package com.renrator.nms.alarm;

import com.renrator.nms.alarm.data.FtAlarmInfo;
import com.renrator.nms.alarm.database.FtAlarmDbUtil;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.filedb.RecordWriter;
import com.renrator.nms.filedb.RecordsFile;
import com.renrator.nms.filedb.RecordsFileException;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;

public class FtAlarmCollection implements Serializable, Cloneable {

	private static FtAlarmCollection instance;
	private String alarmFileName= null;
	private static final String FT_ALARM_FILE_NAME = "ftAlarms.db";
	private HashMap<String, FtAlarmInfo> alarmMap;
	/**
	 * Not serialized. It stays null in database mode or when opening the file failed.
	 */
	private transient RecordsFile fileObj=null;
	/**
	 * Passed to the RecordsFile constructor only when a new file is created.
	 */
	private static final int MAX_MAP_SIZE = 100;
	
	private FtAlarmCollection() {
		
      alarmMap = new HashMap<String, FtAlarmInfo>();
      if(DbConnectionMgr.isUseDbFlag()==false){
	      File file = new File(getFileName());
	      try {
	    	  // An existing file is reopened so its records are kept; otherwise a new file is
	    	  // created.
	    	  if(file.exists()) {
		          fileObj = new RecordsFile(getFileName(),"rwd");
	    	  } else {
	    		  // No file yet, create a new one
	    		  fileObj = new RecordsFile(getFileName(), MAX_MAP_SIZE); 
	    	  }
		} catch (Exception e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
		}
      } 
	}

	private String getFileName() {
        if (alarmFileName == null) {
            final String dirPath = System.getProperty("user.home") + File.separator +
                    NmsclGuiUtils.getUserDefaultDirectory();
            File dir = new File(dirPath);
            if (!dir.exists()) {
               Debug.print("Creating directory " + dir.getPath());
               dir.mkdir();
            }
            alarmFileName = dirPath + File.separator  + FT_ALARM_FILE_NAME;
        }
        return alarmFileName;
    }
	
	public static FtAlarmCollection getInstance() {
        if (instance == null) {
            instance = new FtAlarmCollection();
            instance.loadFtAlarmInfo();
        }
        return instance;
    }
	
	public HashMap<String, FtAlarmInfo> getAlarms() {
		return alarmMap;
	}

	public void addFtAlarmInfo(FtAlarmInfo obj) {
		// The identifier and timestamp are set before insertAlarms, so the persisted copy carries
		// them.
		obj.setAlarmIdentifier(RenratorUtil.getUniqueLongId());
		obj.setCreateTS(FtAlarmInfo.getCurrentTimeStamp());
		insertAlarms(obj);
		// The map entry is added even if persistence failed, because insertAlarms only logs
		// errors.
		alarmMap.put(obj.toUniqueString(), obj);
	}
	
	/**
	 * Stops at the first failing entry; entries before it are already deleted from storage and the
	 * map.
	 */
	public void deleteFtAlarmCollection(HashMap<String, FtAlarmInfo> map) throws NmsException {
		
		for (FtAlarmInfo info : map.values()) {
		  deleteFtAlarmInfo(info);
		}
		
	}
	
	public void deleteFtAlarmInfo(FtAlarmInfo obj) throws NmsException {
		deleteAlarms(obj);
		alarmMap.remove(obj.toUniqueString());
	}
	
	public void updateFtAlarmCollection(HashMap<String, FtAlarmInfo> map) throws NmsException {

		for (FtAlarmInfo info : map.values()) {
		  updateFtAlarmInfo(info);
		}
		
	}
	
	/**
	 * The map is updated only after updateAlarms succeeds, since an NmsException skips the put.
	 */
	public void updateFtAlarmInfo(FtAlarmInfo obj) throws NmsException {
		obj.setUpdateTS(FtAlarmInfo.getCurrentTimeStamp());
		updateAlarms(obj);
		alarmMap.put(obj.toUniqueString(), obj);
	}
	
	private void insertAlarms(FtAlarmInfo obj) {
		try {
			if(DbConnectionMgr.isUseDbFlag()) {
				FtAlarmDbUtil.insertFtAlarmIntoDb(obj);
			} else {
				insertAlarmsIntoFileDb(obj);
			}
	  	} catch (Exception e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
	  	} 
	}
	private void insertAlarmsIntoFileDb(FtAlarmInfo obj) throws RecordsFileException, IOException {
		Debug.print("adding a alarm record...");
        // The record key is the same unique string used as the map key, which lets delete and
        // update find the record later.
        RecordWriter writer = new RecordWriter(obj.toUniqueString());
        writer.writeObject(obj);
        fileObj.insertRecord(writer);
	}
	
	private void deleteAlarms(FtAlarmInfo obj) throws NmsException {
		try {
			if(DbConnectionMgr.isUseDbFlag()) {
				FtAlarmDbUtil.deleteFtAlarmIntoDb(obj);
			} else {
				deleteAlarmsIntoFileDb(obj);
			}
	  	} catch (NmsException e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw e;
	  	}catch (Exception e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw new NmsException(e);
	  	} 
	}
	private void deleteAlarmsIntoFileDb(FtAlarmInfo obj) throws RecordsFileException, IOException {
		Debug.print("deleting a alarm record...");
        fileObj.deleteRecord(obj.toUniqueString());
	}
	
	private void updateAlarms(FtAlarmInfo obj) throws NmsException {
		try {
			if(DbConnectionMgr.isUseDbFlag()) {
				FtAlarmDbUtil.updateFtAlarmIntoDb(obj);
			} else {
				updateAlarmsIntoFileDb(obj);
			}
	  	} catch (NmsException e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw e;
	  	}catch (Exception e) {
			Debug.printlnWithLocationInfo(e.getMessage(), true);
			throw new NmsException(e);
	  	} 
	}
	private void updateAlarmsIntoFileDb(FtAlarmInfo obj) throws RecordsFileException, IOException {
		Debug.print("update a alarm record...");
        RecordWriter writer = new RecordWriter(obj.toUniqueString());
        writer.writeObject(obj);
        fileObj.updateRecord(writer);
	}
	
    /**
     * Every exception is ignored, so the map keeps whatever was loaded before the failure.
     */
    private void loadFtAlarmInfo() {
	    	try {
				if(DbConnectionMgr.isUseDbFlag()) {
					FtAlarmInfo[] array  = FtAlarmDbUtil.selectFtAlarmFromDb();
					if(array != null) {
						for(int i = 0; i < array.length; i++) {
							alarmMap.put(array[i].toUniqueString(), array[i]);
						}
					}
				} else {
					loadFtAlarmFromFileDb();
				}
	  	  	} catch (Exception e) {
	  	  	}
    }
    /**
     * Each key from the file becomes the map key, and its stored object is read back and cast to
     * FtAlarmInfo.
     */
    private void loadFtAlarmFromFileDb() throws RecordsFileException, IOException, ClassNotFoundException {
		FtAlarmInfo obj=null;
	    Enumeration<?> enumer=fileObj.enumerateKeys();
        while (enumer.hasMoreElements()){
            String strKey = enumer.nextElement().toString();
        	obj=(FtAlarmInfo) fileObj.readRecord(strKey).readObject();
        	alarmMap.put(strKey, obj);
        }
    }
}
