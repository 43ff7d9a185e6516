/*
 * Keeps AP group login entries in a map keyed by group name, loads them from a database or from an
 * XML file under the user's home directory, and writes back only the entries still flagged for
 * writing. A lazily created local singleton sits beside two cached copies fetched over RMI, one
 * for client use and one for agent use, each tied to the mesh id it was fetched for.
 * loadApLoginInfo fills the map and makes sure a "DEFAULT" entry exists. deleteApInfo only clears
 * an entry's write flag, so the entry stays in memory but is left out of the next save.
 */
package com.renrator.nms.ap.config;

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
import java.util.Iterator;
import java.util.Set;

/**
 * This class manages all the Ap Login info
 * <br><br>
 */
public class ApGroupLoginInfoMgr extends HashMap <String, ApGroupLoginInfo>implements Serializable {

	private static final String AP_LOGIN_INFO_FILE_NAME = "ApLoginInfo.xml";

	/**
	 * Local singleton, created and loaded by the first getInstance call and replaced by
	 * saveApLoginInfo with whichever manager last saved.
	 */
	private static ApGroupLoginInfoMgr instance = null;
    /**
     * Cached remote copies and the mesh id each was fetched for; asking for a different mesh id,
     * or forcing a refresh, fetches a new copy.
     */
    private static ApGroupLoginInfoMgr clientInstance = null;
    private static ApGroupLoginInfoMgr agentInstance = null;
    private static int clientMeshId;
    private static int agentMeshId;
    /**
     * Serialises all access to the cached remote copies, so only one thread checks or refetches
     * them at a time.
     */
    private static Object remoteLock = new Object();
    private String apLoginInfoFileName = null; 


	/**
	 * Synchronized on the class, so concurrent first calls create and load only one manager.
	 */
	public synchronized static ApGroupLoginInfoMgr getInstance() {
		if(instance == null) {
			instance = new ApGroupLoginInfoMgr();
			instance.loadApLoginInfo();
		}
		return instance;
	}
	
    public static ApGroupLoginInfoMgr getRemoteInstance(int meshId) throws RemoteException {
        return getRemoteInstance(meshId, false);
    } 
    
    public static ApGroupLoginInfoMgr getRemoteInstance(int meshId, boolean forceRefresh) throws RemoteException {
        return getRemoteInstance(meshId, forceRefresh, false);
    }
    
	/**
	 * Loops until a manager is obtained, sleeping one second after each failed RMI call. numTries
	 * is incremented before the check, so with maxTries 2 the first and second failures retry and
	 * the third returns a new, empty, unloaded manager instead of throwing. With agent true the
	 * SNMP agent id is sent; otherwise the client id is sent.
	 */
	public static ApGroupLoginInfoMgr getRemoteInstance(int meshId, boolean forceRefresh, boolean agent) throws RemoteException {
		ApGroupLoginInfoMgr apInfoMgr = null;
        int numTries=0;
        int maxTries=2;
        long clientId=0;
		long agentId=0;

        // Stays true only when the first attempt succeeds, so the recovery message is logged only
        // after a retry has worked.
        boolean isSuccess=true;
        synchronized(remoteLock){
	        do{
	        		numTries++;
	                try {
	                	if (agent) {
							agentId = RenratorUtil.getSnmpAgentId();
							if(agentInstance == null || forceRefresh || agentMeshId != meshId) {
								agentInstance = NmsRmiUtil.getRmiRemoteObject().getApGroupLoginInfoMgr(meshId, agentId);
								agentMeshId = meshId;
							}
							apInfoMgr = agentInstance;
	                	} else {
	                		clientId =RenratorUtil.getClientId();
						if(clientInstance == null || forceRefresh || clientMeshId != meshId) {
							clientInstance = NmsRmiUtil.getRmiRemoteObject().getApGroupLoginInfoMgr(meshId, clientId);
							clientMeshId = meshId;
						}
						apInfoMgr = clientInstance; 
	                	}
	                }
	                catch(Exception e) {
	                    ApLogManager.error(e);
	                    isSuccess = false;
	                    if(numTries>maxTries) {
	                        ApLogManager.info("Reattempts for ApGroupLoginInfoMgr failurd. Returning empty collection");
	                        return new ApGroupLoginInfoMgr();
	                    }
	                    ApLogManager.info("Attempting recovery for ApGroupLoginInfoMgr get failure for mesh ");
	                    try{
	                        Thread.sleep(1000);
	                    }catch(Exception interruptExp){}
	                }
	            }
	        while (apInfoMgr == null);
	        
	        if(!isSuccess) {
	            ApLogManager.info("-********* Successfully recovered the ApGroupMgr after retry. *********-");         
	        }
	        
	        return apInfoMgr;
        }
    }
	
	/**
	 * Adds stored entries on top of whatever the map already holds, replacing same-named ones. A
	 * database error is logged and leaves the array null, so only the DEFAULT entry is then
	 * ensured.
	 */
	public void loadApLoginInfo() {
		ApGroupLoginInfo[] apInfoArray = null;
		
		if (RenratorUtil.isModeHotviewLite())
			return;
		
		if (DbConnectionMgr.isUseDbFlag()) {
			// DB mode...
			
			try {
				apInfoArray = ApGroupLoginDbUtil.selectApLoginInfoFromDb();
			} catch (ApException e) {
				ApLogManager.error(e);
			}
		} else {
			// filetype mode...
			apInfoArray = loadApLoginInfoFromFile();
		}
		
		if (apInfoArray != null)  {
			for (int i=0; i<apInfoArray.length; i++)
				this.addApLoginInfo(apInfoArray[i]);				
		}
		
		// Guarantees a DEFAULT group even when storage was empty or failed; the credentials go
		// through the encrypting save methods, so they are held encrypted.
		if (!containsKey("DEFAULT")) {
			ApGroupLoginInfo apInfo = new ApGroupLoginInfo("DEFAULT");
			apInfo.saveUserName("admin");
			apInfo.saveClearTextPwd("renrator");
			addApLoginInfo(apInfo);
		}
	}

	//create a filter hashmap which contains only items that should be written into file
	
	public void saveApLoginInfo() {
		// Collects only entries whose write flag is set, so groups removed with deleteApInfo drop
		// out of storage. The database path replaces all rows; the file path rewrites the whole
		// XML file.
		if (!RenratorUtil.isModeHotviewLite()) {
			HashMap<String, ApGroupLoginInfo> map = new HashMap<String, ApGroupLoginInfo>();
			Set<String> set = this.keySet();
			Iterator<String> iter = set.iterator();
			while(iter.hasNext()) {
				String key = (String)iter.next();
				ApGroupLoginInfo apInfo = getApInfo(key);
	            if(apInfo.isWriteToFile())
				    map.put(key, apInfo);
			}
			ApGroupLoginInfo[] apInfoPersistList = (ApGroupLoginInfo[])map.values().toArray(new ApGroupLoginInfo[]{});
			
			if (DbConnectionMgr.isUseDbFlag()) {
				try {
					ApGroupLoginDbUtil.insertApLoginInfoIntoDb(apInfoPersistList);
				} catch (ApException e) {
					ApLogManager.error(e);
				}
			} else {
				saveApLoginInfoToFile(apInfoPersistList);
			}
		}
		// Runs even in lite mode, making this manager the one getInstance returns from now on.
		instance = this;
	}
	
	public void setApLoginInfoMgr(){
	    saveApLoginInfo();
        instance = this;
	}
	
	/**
	 * Reads back the array written by saveApLoginInfoToFile. Any failure, whether a missing file,
	 * a bad file or a different stored type, yields a one-element array holding a default DEFAULT
	 * entry.
	 */
	private ApGroupLoginInfo[] loadApLoginInfoFromFile() {
		File file = new File(getFileName());
		ApGroupLoginInfo[] apInfoList = null; 
		try (XMLDecoder d = new XMLDecoder(new FileInputStream(file))) {
			apInfoList = (ApGroupLoginInfo[])(ApGroupLoginInfo [])d.readObject();
			ApLogManager.info("Loaded AP Config file " + getFileName());
		} catch (Exception ioe) {
			ApLogManager.info("AP  file was not found! Using defaults.");
			apInfoList = new ApGroupLoginInfo[1];
			apInfoList[0] = new ApGroupLoginInfo("DEFAULT");
			apInfoList[0].saveUserName("admin");
			apInfoList[0].saveClearTextPwd("renrator");
		}
	    return apInfoList;
	}	
	private void saveApLoginInfoToFile(ApGroupLoginInfo[] apInfoList) {
		File file = new File(getFileName());
		try {
			XMLEncoder e = new XMLEncoder(new FileOutputStream(file));
			e.writeObject(apInfoList);
			e.close();
			ApLogManager.info("Saved AP Login Info file " + getFileName());
		} catch (IOException ioe) {
			ApLogManager.info("AP Login Info file was not found! Using defaults.");
		}
	}
	
	//AP Login Info is stored in ${USER_HOME}/.renrator/ApLoginInfo.xml
	private String getFileName() {
		// The path is computed once per manager and cached; the config directory is created when
		// absent, and the result of mkdir is not checked.
		if(apLoginInfoFileName == null) {
			String configDir =System.getProperty("user.home") +File.separator + ".renrator";
			File file = new File(configDir);
			if(!file.exists()) {
				ApLogManager.info("Creating directory " + file.getPath());
				file.mkdir();
			}
			apLoginInfoFileName = configDir +File.separator + AP_LOGIN_INFO_FILE_NAME;
		}
		return apLoginInfoFileName;
	}
	
	
	public void deleteApInfo(String groupName) {
		ApGroupLoginInfo apInfo = get(groupName);
		if(apInfo != null)
		    apInfo.setWriteToFile(false);
	}
	
	public ApGroupLoginInfo getApInfo(String groupName) {
		return get(groupName);
	}
	
	
    /**
     * @param apInfo
     */
    public boolean addApLoginInfo(ApGroupLoginInfo apInfo) {
        return addApLoginInfo(apInfo, true); //defaults to overwriting an existing entry
    }
    
    /**
     * @param apInfo
     * @param overwriteExisting
     */
    public boolean addApLoginInfo(ApGroupLoginInfo apInfo, boolean overwriteExisting) {
    	// With overwriteExisting false, an existing entry is kept and false is returned; otherwise
    	// the new entry replaces any earlier one under the same group name.
    	if(!overwriteExisting && containsKey(apInfo.getGroupName())) {
    		return false;
    	}
		put(apInfo.getGroupName(), apInfo);
		return true;
    }

    /**
     * Sends Map-interface lookups through the String overload so the lite fallback applies to them
     * too; a null key throws NullPointerException from toString.
     */
    @Override
    public ApGroupLoginInfo get(Object key) {		
    	return get(key.toString());
    }
    
	public ApGroupLoginInfo get(String key) {
		//Desktop lite shall always return the profile defined user profile
		if (RenratorUtil.isModeHotviewLite() && !RenratorUtil.isModeStandAloneAp()){
			if (this.containsKey(key)) {
				return super.get(key);
			} else
				return super.get("liteuser");
		} else {
			return super.get(key);
		}
	}
}
