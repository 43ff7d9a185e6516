/*
 * Keeps standalone AP login records in a map keyed by integer serial number, loading them from the
 * database or, when it is not in use, from an XML file under the user's home directory, and saving
 * them back the same way. A process-wide instance is built on first use and filled from storage
 * before any caller gets it. Copies for a client or for the SNMP agent are fetched over RMI with
 * retries and cached in separate static fields. Adds and deletes lock objectLock and can also
 * update ApSerialHash, which is keyed by the serial number as a string.
 */
package com.renrator.nms.ap.standalone;

import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

public class StandaloneApMgr extends HashMap<Integer, StandaloneApInfo> implements Serializable {

	private static final String STANDALONE_AP_LOGIN_INFO_FILE_NAME = "SApLoginInfo.xml";
	/**
	 * instance is the local manager; clientInstance and agentInstance cache what the RMI object
	 * returned.
	 */
	private static StandaloneApMgr instance = null;

	private static StandaloneApMgr clientInstance = null;
	private static StandaloneApMgr agentInstance = null;
	/**
	 * objectLock guards changes to the map and ApSerialHash; remoteLock lets only one thread fetch
	 * a remote copy at a time.
	 */
	private static Object objectLock = new Object();
	private static Object remoteLock = new Object();
	
	private String sapLoginInfoFileName = null;
	
	public static synchronized StandaloneApMgr getInstance() {
		if(instance == null)
		{
			instance = new StandaloneApMgr();		
			instance.loadSApLoginInfo();
		}		
		return instance;
	}
	
	public static StandaloneApMgr getRemoteInstance() throws RemoteException
	{
		return getRemoteInstance(false);
	}
	
	public static StandaloneApMgr getRemoteInstance(boolean breloadInstance) throws RemoteException
	{
		return getRemoteInstance(breloadInstance, false);
	}	
	
	/**
	 * breloadInstance forces a new fetch even when a copy is cached. Each failure is logged and
	 * followed by a one-second sleep; retryCount is raised before each try, so attempts 1 and 2
	 * may fail and retry, and a third failure (3 > 2) returns a new empty manager that is not
	 * cached.
	 */
	public static StandaloneApMgr getRemoteInstance(boolean breloadInstance, boolean isforSnmp) throws RemoteException
	{
		StandaloneApMgr instance = null;
		int retryCount=0, MAX_THRESHOLD=2;
		long clientId = 0;
		synchronized(remoteLock) {
			boolean failureStatus = true; // set to false once an attempt has failed
			do
			{
				retryCount++;
				try
				{
					if (isforSnmp)
					{
						long snmpAgentId = RenratorUtil.getSnmpAgentId();
						if(agentInstance == null || breloadInstance == true)
							agentInstance = NmsRmiUtil.getRmiRemoteObject().getStandaloneApMgr(snmpAgentId);
						instance = agentInstance;
					}
					else
					{
						clientId = RenratorUtil.getClientId();					
						if(clientInstance == null || breloadInstance == true)
							clientInstance = NmsRmiUtil.getRmiRemoteObject().getStandaloneApMgr(clientId);
						instance = clientInstance;
					}
				} catch (Exception e) {
					ApLogManager.error(e);
					failureStatus = false;
					
					if(retryCount > MAX_THRESHOLD) {
						ApLogManager.info("Reattempts for StandaloneApMgr failured. Returning empty collection");
						return new StandaloneApMgr();
					}
					
					ApLogManager.info("Attempting recovery for StandaloneApMgr get failure for mesh ");
					
					try {
						Thread.sleep(1000);
					}catch(Exception ee){
					}

				}
			}while(instance == null);
			// failureStatus is false only when an attempt failed before the final one succeeded.
			if(failureStatus == false)
				ApLogManager.info("-********* Successfully recovered the StandaloneApMgr after retry. *********-");
			
			return instance;
		}
	}
	
	/**
	 * Records are added on top of what the map already holds, overwriting equal serial numbers; a
	 * database error is logged and leaves the map unchanged, and a missing file adds nothing.
	 */
	public void loadSApLoginInfo() {
		StandaloneApInfo[] loginInfoArray = null;
		if (DbConnectionMgr.isUseDbFlag()) {
			try {
				loginInfoArray = StandaloneApDbUtil.selectSApLoginInfoFromDb();				
			} catch (ApException e) {
				ApLogManager.error(e);
			}
		} else {
			loginInfoArray = loadSApLoginInfoFromFile();
		}

		if(loginInfoArray != null) {
			for(int index=0; index < loginInfoArray.length; ++index){
				StandaloneApInfo sApLoginInfo = loginInfoArray[index]; 
				sApLoginInfo.applyLoginState(3);
				addSApLoginInfo2(sApLoginInfo);
			}
		}
	}

	public StandaloneApInfo[] toArray() {
		return (StandaloneApInfo[]) this.values().toArray(new StandaloneApInfo[0]);
	}
	
	/**
	 * Storage errors are logged, not thrown. Assigning instance afterwards makes this map the
	 * process-wide one, so a copy obtained remotely and saved here replaces the local singleton.
	 */
	public void saveSApLoginInfo() {
		StandaloneApInfo[] sApLoginInfoArray = new StandaloneApInfo[0];
		sApLoginInfoArray = (StandaloneApInfo[]) this.values().toArray(sApLoginInfoArray);
		if (DbConnectionMgr.isUseDbFlag()) {
			try {
				StandaloneApDbUtil.insertSApLoginInfoIntoDb(sApLoginInfoArray);				
			} catch (ApException e) {
				ApLogManager.error(e);
			}
		} else {
			saveSApLoginInfoToFile(sApLoginInfoArray);
		}		
		
		instance = this;		
	}
	
	public void setSApLoginInfoMgr() {
		saveSApLoginInfo();		
		instance = this;
	}	
	
	/**
	 * Returns null when the file cannot be opened or read, which loadSApLoginInfo treats as no
	 * records.
	 */
	private StandaloneApInfo[] loadSApLoginInfoFromFile() {
		File f = new File(getFileName());
		StandaloneApInfo[] loginInfoArray = null;

		try {
			XMLDecoder d = new XMLDecoder(new FileInputStream(f));
			loginInfoArray = (StandaloneApInfo[]) d.readObject();
			d.close();
			ApLogManager.info("Loaded Standalone AP Config file " + getFileName());
		} catch (IOException fe) {
			ApLogManager.info("Standalone AP  file was not found! .");
		}

		return loginInfoArray;
	}

	/**
	 * Writes the array as a single object, the same shape loadSApLoginInfoFromFile casts back to.
	 */
	private void saveSApLoginInfoToFile(StandaloneApInfo[] loginInfoArray) {
		File f = new File(getFileName());
		
		try {
			XMLEncoder e = new XMLEncoder(new FileOutputStream(f));
			e.writeObject(loginInfoArray);
			e.close();
			ApLogManager.info("Saved Standalone AP Login Info file " + getFileName());
		} 
		catch (IOException fe) {
			ApLogManager.info("Standalone AP Login Info file was not found! Using defaults.");
		}
	}

	/**
	 * Builds the path once and caches it, creating the directory first when it does not exist.
	 */
	private String getFileName() {
		if (sapLoginInfoFileName == null) {
			String dir = System.getProperty("user.home")+File.separator+".renrator";
			File f = new File(dir);
			if (!f.exists()) {
				ApLogManager.info("Creating directory "+f.getPath());
				f.mkdir();
			}
			this.sapLoginInfoFileName = dir+File.separator+STANDALONE_AP_LOGIN_INFO_FILE_NAME;
		}
		
		return sapLoginInfoFileName;
	}	
	
	public StandaloneApInfo deleteSApInfo(Integer serialNo) {
		
		return deleteSApInfo(serialNo, false);
	}
	   
	/**
	 * The ApSerialHash entry is removed only when the flag is set, the map held the serial and the
	 * hash entry under the same key is a StandaloneApInfo, so another AP type registered under
	 * that serial stays. For serial 1234 the hash key is the string "1234".
	 */
	public StandaloneApInfo deleteSApInfo(Integer serialNo, boolean deleteFromApserialNoHash) {
		StandaloneApInfo apnodeListValue = null;
		
		synchronized (objectLock) {
			apnodeListValue = remove(serialNo);
			
			if(apnodeListValue != null)
				if(deleteFromApserialNoHash)
					if(ApSerialHash.getInstance().get(""+serialNo) != null)
						if(ApSerialHash.getInstance().get(""+serialNo) instanceof StandaloneApInfo)
							ApSerialHash.getInstance().remove(""+serialNo);
		}
		
		return apnodeListValue;
	}
	
	public StandaloneApInfo getSApInfo(Integer serialNo){

		return get(serialNo);
	}	
	
	/**
	 * This method will overwrite existing entry, if any 
	 */
	public boolean addSApLoginInfo(StandaloneApInfo apInfo) {

		return addSApLoginInfo(apInfo, true);		
	}
	
	public boolean addSApLoginInfo(StandaloneApInfo apInfo, boolean overWriteFlag) {

		return addSApLoginInfo(apInfo, overWriteFlag, false);		
	}	

	/**
	 * With overWriteFlag false an existing serial keeps its old record and false is returned; true
	 * means the record was stored.
	 */
	public boolean addSApLoginInfo(StandaloneApInfo apInfo, boolean overWriteFlag, boolean putInApserialNoHash) {

		boolean addFlag = false;
		
		synchronized (objectLock) {
			if(overWriteFlag || !containsKey(apInfo.getApSerialNoInt())){

				int serialNo = apInfo.getApSerialNoInt();
				put(serialNo, apInfo);
				
				if(putInApserialNoHash)
					ApSerialHash.getInstance().put(""+serialNo, apInfo);
				
				addFlag = true;
			}
		}

		return addFlag;		
	}	

	/**
	 * Always stores in the map, but claims the ApSerialHash slot only when it is empty, already
	 * holds a StandaloneApInfo, or holds an AP that reports it is not up, so an AP of another type
	 * that is up keeps its slot.
	 */
	private void addSApLoginInfo2(StandaloneApInfo apInfo) {

		synchronized (objectLock) {

			int serialNo = apInfo.getApSerialNoInt();
			put(serialNo, apInfo);
			
			if(!ApSerialHash.getInstance().containsKey(""+serialNo) ||
					(ApSerialHash.getInstance().get(""+serialNo) instanceof StandaloneApInfo) ||
					!ApSerialHash.getInstance().get(""+serialNo).isIsApUp()){
				ApLogManager.info("Putting.." + apInfo + " into apserial hash");
				ApSerialHash.getInstance().put(""+serialNo, apInfo);
				ApLogManager.info("instanceof standaloneapinfo=" + (ApSerialHash.getInstance().get(""+serialNo) instanceof StandaloneApInfo));
			}
		}	
	}
}
