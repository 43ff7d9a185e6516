/*
 * Keeps mesh login records in a map keyed by the decimal string of each record's user-specified
 * mesh id. Depending on a global database flag, the records are stored either in a database or in
 * an XML file under the user's home directory. A lazily loaded singleton serves local callers,
 * while getRemoteInstance fetches and caches separate copies over RMI for the agent and the
 * client, retrying on failure. Adds and deletes write through only when asked. Lookups fall back
 * to configured default credentials when a mesh has no record.
 */
package com.renrator.nms.config;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * Class to manage MeshLoginInfo for multiple meshes.
 * 
 */
public class MeshLoginInfoMgr extends HashMap<String,MeshLoginInfo> implements Serializable{

    private static final String MESH_LOGIN_INFO_FILE_NAME = "MeshLoginInfo.xml";    
    /**
     * Local singleton, created and loaded by getInstance and also replaced by any manager on which
     * saveMeshLoginInfo is called.
     */
    private static MeshLoginInfoMgr instance = null;
    /**
     * Copies last fetched over RMI for the client id and the agent id; each is reused until a
     * caller asks for a refresh.
     */
    private static MeshLoginInfoMgr clientInstance = null ; 
    private static MeshLoginInfoMgr agentInstance = null ;
    /**
     * Serialises getRemoteInstance so that concurrent callers do not fetch or overwrite the cached
     * remote copies at the same time.
     */
    private static Object remoteMeshLoginInfoLock = new Object();

	/**
	 * Full path of the XML file, computed on first use by getFileName and then cached for this
	 * manager object.
	 */
	private String meshLoginInfoFileName = null;
    
    /**
     * The load runs once, under the class lock and before the instance is returned, so the first
     * caller pays for the database or file read.
     */
    public static synchronized MeshLoginInfoMgr getInstance() {
    	if(instance == null) {
    		instance = new MeshLoginInfoMgr();
    		instance.loadMeshLoginInfo();
    	}
    	
    	return instance;
    }
    
    public static MeshLoginInfoMgr getRemoteInstance(boolean refreshDataFromServer,boolean bFetchfromAgent){
        // The loop gives up once the counter exceeds nReAttempts, so there are at most three
        // fetches, with a one-second pause after each of the first two failures.
        int nCnt = 0 ; 
        int nReAttempts = 2;
        long lAgentId = 0 ; 
        MeshLoginInfoMgr returnValue = null ; 
        synchronized(remoteMeshLoginInfoLock){
            boolean recoveryNeeded = false ; 
            do {
                nCnt++;
                try{
                    if(bFetchfromAgent){
                        lAgentId = RenratorUtil.getSnmpAgentId();  
                        // A cached copy is reused unless refreshDataFromServer is set. A null from
                        // the server is cached too, but the throw below then forces a fresh fetch
                        // on the next pass.
                        if(agentInstance == null || refreshDataFromServer){
                            agentInstance = NmsRmiUtil.getRmiRemoteObject().getMrmConfig(lAgentId).getLoginInfo();
                        }
                        returnValue = agentInstance ; 
                        
                    }else{
                        lAgentId = RenratorUtil.getClientId() ;
                        if(clientInstance == null || refreshDataFromServer){
                            clientInstance = NmsRmiUtil.getRmiRemoteObject().getMrmConfig(lAgentId).getLoginInfo();
                        }
                        returnValue = clientInstance;
                    }
                    if(returnValue == null) throw new IllegalStateException("Remote MeshLoginInfoMgr is null");
                }catch(Exception ex){
                    NmsLogManager.getLogger().severe(ex);
                    recoveryNeeded = true;
                    // Trace: the first two failures raise nCnt to 1 and 2 and retry. The third
                    // failure makes nCnt 3, which exceeds 2, so an empty manager is returned and
                    // is not cached.
                    if(nCnt > nReAttempts){
                        NmsLogManager.getLogger().info("Reattempts for MeshLoginInfoMgr failurd. Returning empty collection");
                        return new MeshLoginInfoMgr();
                    }
                    NmsLogManager.getLogger().info("Attempting recovery for MeshLoginInfoMgr get failure for mesh ");
                    try{Thread.sleep(1000);}catch(Exception ex1){}
                }
            }while((returnValue==null));
            
            if(recoveryNeeded){
                NmsLogManager.getLogger().info("-********* Successfully recovered the MeshLoginInfoMgr after retry. *********-");
            }
            
        }
        return returnValue;
    }
    
    
    public void deleteMeshInfo(MeshLoginInfo info, boolean doPersist) {
    	// When doPersist is false only the in-memory key is removed; the if controls the whole try
    	// block below.
    	this.remove(Integer.toString(info.getUserSpecifiedMeshId()));
    	if (doPersist)  // Only persist when told to persist.
    	    try {
    		if (DbConnectionMgr.isUseDbFlag()) { 
        	    // The database removes just this record, while file mode rewrites the file from
        	    // all remaining map values. Failures in either branch are logged and not rethrown.
        	    MrmConfigDbUtil.deleteMeshLoginInfoFromDb(info);
    		
    		}else{

    		saveMeshLoginInfoToFile(values().toArray(new MeshLoginInfo[0]));
    		}   
    	    } catch (Exception e) {
    		Debug.printlnWithLocationInfo(e.getMessage(), true);
    	    }
    	
        
    }
    //meshId will always be the userSpecifiedMeshId only. Nothing is based on deprecated meshId.
    public  MeshLoginInfo getMeshInfo(int meshId) {
    	return get(Integer.toString(meshId));
    }
    
    public LoginInfo getLoginInfo(LoginInfo loginInfo) {
    	int userSpecifiedMeshId = 0 ; 
    	try{
    		// Converts the caller's database mesh index to the user-specified id that keys this
    		// map; if the lookup fails, the index itself is used as the key.
    		userSpecifiedMeshId = DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(loginInfo.getMeshId());
    	}catch(NmsException nmsEx){
    		Debug.error(nmsEx);
    		userSpecifiedMeshId = loginInfo.getMeshId();
    	}
    	LoginInfo result = getLoginInfo(userSpecifiedMeshId, loginInfo.getIpAddress()); 
    	// Restores the caller's mesh index, since the lookup only knows the user-specified id.
    	result.setMeshId(loginInfo.getMeshId());
    	return result;
    	
    }
    
    //userSpecifiedMeshId will always be the user specified mesh id only. Nothing is based on un-user specified mesh id.
    public LoginInfo getLoginInfo(int userSpecifiedMeshId, int ipAddress) {
    	MeshLoginInfo meshLoginInfo = getMeshInfo(userSpecifiedMeshId);
    	String userName = null;
    	String password= null;
    	int mip = ipAddress;
    	// With no record for this mesh, credentials come from the encrypted configuration
    	// properties, with built-in defaults when those are unset.
    	if (meshLoginInfo == null) {
 		   userName = MrmConfigCollection.getInstance().getCryptedMrmProperty("userName", "admin");
 		   password = MrmConfigCollection.getInstance().getCryptedMrmProperty("password", "changeme");
         } else {
        	 userName = meshLoginInfo.retrieveUserName();
        	 password = meshLoginInfo.retrieveClearTextPwd();
         }
    	LoginInfo loginInfo = new LoginInfo(userName,password,mip);
    	loginInfo.setUserSpecifiedMeshId(userSpecifiedMeshId);
    	return loginInfo;
    }
    
    public boolean addMeshInfo(MeshLoginInfo info, boolean isReplace, boolean doPersist) {
    	// Without replace, an existing key leaves the map untouched and the call returns false;
    	// with replace, put overwrites any record with the same id.
    	if (!isReplace && containsKey(Integer.toString(info.getUserSpecifiedMeshId()))) return false;
    	
    	// Ids of zero or below are only logged; the record is still stored under that key.
    	if (info.getUserSpecifiedMeshId() <= 0) Debug.printlnWithLocationInfo("negative or zero meshId received by addMeshInfo");
    	put(Integer.toString(info.getUserSpecifiedMeshId()), info);
    	if (doPersist)
    	try {
    		// The database receives only this record, while file mode rewrites every value in the
    		// map.
    		if (DbConnectionMgr.isUseDbFlag()) {
    			MrmConfigDbUtil.insertMeshLoginInfoIntoDb(info);	
    		}else{
    			saveMeshLoginInfoToFile(values().toArray(new MeshLoginInfo[0]));
    		}
    		
    	} catch (Exception e) {
    		Debug.printlnWithLocationInfo(e.getMessage(), true);
    	}

    	return true;
    }

    public boolean addMeshInfo(MeshLoginInfo info, boolean doPersist) {
    	return addMeshInfo(info, true, doPersist);
    }
    
    public void addMeshInfo(LoginInfo loginInfo, boolean doPersist) {
    	addMeshInfo(loginInfo, false, doPersist);
    }
    
    
    public void addMeshInfo(LoginInfo loginInfo, boolean setPreloadToFalse, boolean doPersist) {
    	MeshLoginInfo meshLoginInfo = new MeshLoginInfo();
    	int userMeshId = loginInfo.getUserSpecifiedMeshId();
		   /* A zero user specified mesh id is looked up from the mesh index map. */
    	if(userMeshId == 0){
			try{
				// If this lookup fails, the id stays 0 and the later add logs it as non-positive.
				userMeshId = DbMeshOperations.getUserSpecifiedMeshIdFromMeshIndexMap(loginInfo.getMeshId());
			}catch(NmsException nmsEx){
				Debug.error(nmsEx);
			}
		}
    	meshLoginInfo.setUserSpecifiedMeshId(userMeshId);
    	meshLoginInfo.setMeshIp(loginInfo.getIpAddress());
    	meshLoginInfo.saveUserName(loginInfo.getUsername());
    	meshLoginInfo.saveClearTextPwd(loginInfo.getPassword());
    	// A preloaded login takes over from an existing preloaded record with the same IP. That
    	// record is deleted when setPreloadToFalse is true, otherwise only its preload flag is
    	// cleared, and the new record is flagged instead.
    	if (loginInfo.isPreLoad()) {
    		MeshLoginInfo info = findDuplicateMeshLoginInfo(loginInfo);
    		if (info != null) {
    			if (setPreloadToFalse) deleteMeshInfo(info, doPersist);
    			else info.setPreLoadedMesh(false);
    		}
    		meshLoginInfo.setPreLoadedMesh(true);
    	}
    	// Always replaces, so a record already stored under the same id is overwritten.
    	addMeshInfo(meshLoginInfo, true, doPersist);
	}
  
    public MeshLoginInfo findDuplicateMeshLoginInfo(LoginInfo loginInfo) {
		// Scans a snapshot of the values and returns the first preloaded record whose IP integer
		// equals the login's. When several match, which one comes first depends on HashMap order.
		MeshLoginInfo[] infos = values().toArray(new MeshLoginInfo[0]);
		for (int i=0; i < infos.length; i++)
			if (infos[i].isPreLoadedMesh() && infos[i].getMeshIp() == loginInfo.getIpAddress())
				return infos[i]; 
		
		return null;
    }
    
    public HashMap<String,LoginInfo> getLoginInfoOfMeshesToPreload() {
		HashMap<String,LoginInfo> result = new HashMap<String,LoginInfo>();
		MeshLoginInfo info;
		LoginInfo loginInfo;
		int dbId;
		
		// Result keys mirror this map's keys. Each entry's mesh id is the database index looked up
		// from the user-specified id, or the user-specified id itself when that lookup fails.
		String[] meshIndices = keySet().toArray(new String[0]);
		for (int i=0; i < meshIndices.length; i++) {
			info = get(meshIndices[i]);
			if (info.isPreLoadedMesh()) {
				loginInfo = new LoginInfo(info.retrieveUserName(), info.retrieveClearTextPwd(), info.getMeshIp());
				dbId = info.getUserSpecifiedMeshId();
				loginInfo.setUserSpecifiedMeshId(info.getUserSpecifiedMeshId());
				try{dbId = DbMeshOperations.getDbMeshIndexGivenUserSpecifiedMeshIndex(info.getUserSpecifiedMeshId(),true);}
				catch(NmsException nmsEx){
					Debug.error(nmsEx);
				}
				loginInfo.setMeshId(dbId);
				loginInfo.setPreLoad(true);
				result.put(meshIndices[i], loginInfo);
			}
		}
    	return result;
    }
    
    public void loadMeshLoginInfo() {
    	MeshLoginInfo[] meshLoginInfoArray = null;
    	if (DbConnectionMgr.isUseDbFlag()) {
	    	try {
	    		// A database error leaves the array null, so nothing is loaded and the map stays
	    		// as it was.
	    		meshLoginInfoArray = MrmConfigDbUtil.selectMeshesFromDb();
	    	} catch (NmsException ex) {
	    		// Ignored; no mesh login info is loaded.
	    	}
    	} else {
    		meshLoginInfoArray = loadMeshLoginInfoFromFile();
    	}
    	
    	
    	// Each record is put with replace and without persisting, so loading never writes back,
    	// and a later record with a repeated id overwrites an earlier one.
    	if (meshLoginInfoArray != null)
    		for (int i=0; i < meshLoginInfoArray.length; i++)
    			addMeshInfo(meshLoginInfoArray[i], false);
	}
	
    /**
     * Method is used to save mesh to user name password info. It also handles saving info to database or file system.
     * 
     * @param isDeleteOnly (boolean) True if only the mesh index map is to be deleted from the database, false if
     * all mesh login info is to be stored.
     */
    public void saveMeshLoginInfo(boolean isDeleteOnly) {
        // In file mode a delete-only call writes nothing; only the database branch has a delete
        // action.
        if (!isDeleteOnly) {
            MeshLoginInfo[] infos = values().toArray(new MeshLoginInfo[0]);
            if (DbConnectionMgr.isUseDbFlag()){
                try {
                    MrmConfigDbUtil.insertAllMeshLoginInfoIntoDb(infos);
                } catch (NmsException exception) {
                    Debug.printlnWithLocationInfo(exception.getMessage(), true);
                }
            } else {
                saveMeshLoginInfoToFile(infos);
            }
        }else if (DbConnectionMgr.isUseDbFlag()){
            try {
                DbMeshOperations.deleteMeshIndexMap();
            } catch (NmsException exception) {
                Debug.printlnWithLocationInfo(exception.getMessage(), true);
            }

        }

        // Runs in every branch, so from now on getInstance returns this object even if the write
        // failed.
        instance = this;
    }

	private MeshLoginInfo[] loadMeshLoginInfoFromFile() {
		File file = new File(getFileName());
		MeshLoginInfo[] meshLoginInfo = null;
		
		try {
			XMLDecoder d = new XMLDecoder(new FileInputStream(file));
			// The file must hold a single MeshLoginInfo array as written by
			// saveMeshLoginInfoToFile; any other object type makes the cast throw, and that is not
			// caught here.
			meshLoginInfo = (MeshLoginInfo[]) d.readObject();
			d.close();
			Debug.print("Loaded Mesh Config file " + getFileName());
		} catch (IOException e) {
			Debug.print("Mesh  file was not found! Using defaults.");
			meshLoginInfo = new MeshLoginInfo[] {new MeshLoginInfo()};	
			meshLoginInfo[0].setUserSpecifiedMeshId(0);
			meshLoginInfo[0].setMeshIp(RenratorIpAddress.getIpAddress("192.168.224.150"));
			meshLoginInfo[0].saveUserName("admin");
			meshLoginInfo[0].saveClearTextPwd("changeme");
			meshLoginInfo[0].setPreLoadedMesh(true);
		}
			
		return meshLoginInfo;
	}

	private void saveMeshLoginInfoToFile(MeshLoginInfo[] meshLoginInfo) {
		File file = new File(getFileName());
		
		try {
			XMLEncoder e = new XMLEncoder(new FileOutputStream(file));
			// The whole array is written each time, replacing the previous file contents.
			e.writeObject(meshLoginInfo);
			e.close();
		} catch (IOException ex) {
			Debug.print("Mesh Login Info file was not found! Using defaults.");
		}
    }

    private String getFileName() {
    	// mkdir creates only the last directory level; if a parent is missing, the later file
    	// write fails and is logged.
    	if (meshLoginInfoFileName == null) {
	    	String dir = System.getProperty("user.home") +
					File.separator + NmsclGuiUtils.getUserDefaultDirectory();
	    	File directory = new File(dir);
			if (!directory.exists()) {
				Debug.print("Creating directory " + directory.getPath());
				directory.mkdir();
			}
			meshLoginInfoFileName = dir + File.separator + MESH_LOGIN_INFO_FILE_NAME;
    	}
		
		return meshLoginInfoFileName;
    }
}
