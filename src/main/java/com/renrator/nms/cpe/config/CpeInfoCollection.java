package com.renrator.nms.cpe.config;

import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Collection of CPE information keyed by CPE serial
 */
public class CpeInfoCollection extends HashMap<Integer, CpeInfo> implements Serializable, Cloneable{

	// Singleton Instance
	private static CpeInfoCollection instance = null;
	/**
	 * Cached remote copies, one for the GUI client and one for the SNMP agent. They are filled
	 * only by getRemoteInstance, under remoteLock.
	 */
	private static CpeInfoCollection clientInstance = null;
	private static CpeInfoCollection agentInstance = null;
	//Temporary Static CPE collection
	private static HashMap <Integer,CpeInfo> tempCpeColln = new HashMap <Integer,CpeInfo> ();
	private static final String CPE_INFO_FILE_NAME = "StandAloneCpeInfo.xml";
	/**
	 * Serializes remote fetches so concurrent callers cannot both replace a cached instance.
	 */
	private static Object remoteLock = new Object();
	private static final int INVALID_IP_ADDRESS = -1; 
	//String holding the file name in XML format
	private String cpeInfoFileName= null;

	/**
	 * Constructs the Singleton Object
	 * CpeInfoCollection
	 */
	private CpeInfoCollection(){
	}

	/**
	 * Returns an Instance of the Singleton object (CpeInfoCollection)
	 * @return 
	 */
	public static synchronized CpeInfoCollection getInstance(){
		// Created lazily and loaded from DB or file on the first call only. Later calls return the
		// same object until saveCpeInfo replaces it.
		if( instance == null){
			instance = new CpeInfoCollection();
			instance.loadCpeInfo();
		}
		return instance;
	}

	/**
	 * Function to fetch the remote object reference
	 * @return
	 */
	public static CpeInfoCollection getRemoteInstance(){
		return getRemoteInstance(false);
	}

	public static CpeInfoCollection getRemoteInstance(boolean forceUpdate){
		return getRemoteInstance(forceUpdate,false);

	}

	/**
	 * Function to fetch the remote object
	 * @param forceUpdate
	 * @return
	 */

	public static CpeInfoCollection getRemoteInstance(boolean forceUpdate,boolean snmpAgent){


		CpeInfoCollection cInfoColl = null;
		int rpcTries = 0;
		// Up to three attempts with a one-second pause between them. A third failure returns a new
		// empty collection, which is not cached.
		int rpcTriesAllowed = 2;
		long clientId = 0L;
		boolean firstTimeFailure = true;
		long interval =  1000L;

		// The lock is held during the sleeps, so other callers wait through the retries.
		synchronized(remoteLock){
			do{
				rpcTries++;
				try{

					if(snmpAgent){
						clientId = RenratorUtil.getSnmpAgentId();
						if( (agentInstance == null) ||  forceUpdate ){
							agentInstance = NmsRmiUtil.getRmiRemoteObject().getCpeInfoCollection(clientId);
						}
						cInfoColl = agentInstance;
					}else{
						clientId = RenratorUtil.getClientId();
						if( (clientInstance == null) ||  forceUpdate ){
							clientInstance = NmsRmiUtil.getRmiRemoteObject().getCpeInfoCollection(clientId);
						}
						cInfoColl = clientInstance;
					}
					if(cInfoColl == null){
						throw new CpeException("Remote CpeInfoCollection not available");
					}
				}catch(Exception exp){
					CpeLogManager.error(exp);
					// Only records that at least one attempt failed, so that a later success logs
					// the recovery.
					firstTimeFailure = false;
					if(rpcTries > rpcTriesAllowed ){
						CpeLogManager.info("Reattempts for CpeInfoCollection failurd. Returning empty collection");
						return  new CpeInfoCollection();
					}else{
						CpeLogManager.info("Attempting recovery for CpeInfoCollection ");
						try{
							Thread.sleep(interval);
						}catch(Exception ex){
							// ignored; the next attempt follows
						}
					}
				}
			}while(cInfoColl == null);

			if(firstTimeFailure == false){
				CpeLogManager.info("-********* Successfully recovered the ControllerMgr after retry. *********-");
			}
			return cInfoColl;
		}
	}

	/**
	 * Creates the configuration file name for the cpe info config file
	 *
	 */
	private String getFileName(){

		// Computed once and cached. Only the last directory level is created; missing parents are
		// not.
		if( cpeInfoFileName == null ){
            String userDirectory = null;
			userDirectory = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() ;
		    File dir = new File(userDirectory);
		    if (!dir.exists()) {
		    	CpeLogManager.info("Creating directory " + dir.getPath());
		    	dir.mkdir();		    	
		    }
			
			cpeInfoFileName = userDirectory + File.separator + CPE_INFO_FILE_NAME ;
			
		}
		return cpeInfoFileName;
	}

	/**
	 * Load cpe information from file or database
	 *
	 */	

	public void loadCpeInfo(){
		CpeInfo[] cpeArray = null;

		// The DB flag decides whether entries come from the DB or the standalone XML file.
		if (DbConnectionMgr.isUseDbFlag()) {

			try{
				cpeArray = CpeInfoDbUtil.selectCpeInfoFromDb();
			}catch (CpeException exce){
				CpeLogManager.severe(exce);
			}
		} else {

			cpeArray = loadCpeInfoFromFile();
		}

		// Null means the load failed, and the collection stays empty. Duplicate serials keep the
		// later entry.
		if (cpeArray != null) {

			for (int i=0; i < cpeArray.length; i++) {
				CpeInfo cInfo = cpeArray[i];
				put(cInfo.getCpeSerial(), cInfo);
			}

		}

	}


	/**
	 *  Gets the cpe information as an array
	 *
	 * @return array of CpeInfo 
	 */

	public CpeInfo[] toArray(){
		return values().toArray(new CpeInfo[0]);
	}	

	/**
	 * Save cpe information into file or database
	 *
	 */	

	public void saveCpeInfo() {

		// Only entries flagged isWriteToFile are persisted. In HotView Lite mode nothing is
		// written.
		CpeInfo[] cpeArray = values().toArray(new CpeInfo[0]);
		List <CpeInfo> writableCpes = new ArrayList<CpeInfo>() ;
        if(!(RenratorUtil.isModeHotviewLite())){
		for (int i=0; i < cpeArray.length; i++) {
			CpeInfo cInfo = cpeArray[i];

			if(cInfo.isWriteToFile()){
				writableCpes.add(cInfo);
			}
		}
        			
		CpeInfo cpeWritableArray[] = writableCpes.toArray(new CpeInfo[0]);
		
		if (DbConnectionMgr.isUseDbFlag()){	
			try {
				CpeInfoDbUtil.insertCpeInfoIntoDb(cpeWritableArray);
			}catch (CpeException e) {
				CpeLogManager.severe(e);				
			}
		} else {		
			saveCpeInfoToFile(cpeWritableArray);
		}
        }
		// Makes this collection the one returned by getInstance, even when nothing was written.
		instance = this;
	}

	/**
	 * Public API to save the CpeInfoCollection to the config file or DB
	 */
	public void setCpeInfoCollection(){
		this.saveCpeInfo();
		instance = this;
	}

	/**
	 * Load standalone cpe information from the config file
	 *
	 * @return array of CpeInfo. return null if the file is not found
	 */	

	private CpeInfo[] loadCpeInfoFromFile() {
		CpeInfo[] cpeArr = null;
		File file = new File(getFileName());
		XMLDecoder decoder = null;

		try {
			decoder = new XMLDecoder(new FileInputStream(file));
			// The file holds the CpeInfo[] written by saveCpeInfoToFile. A missing file is an
			// IOException and yields null.
			cpeArr =(CpeInfo[])decoder.readObject();
			decoder.close();
			CpeLogManager.info("Loaded Cpe Info Config file "+getFileName());
		}catch(IOException e) {
			CpeLogManager.severe("Cpe Info file was not found! .");
		}
		return cpeArr;
	}

	/**
	 * Save standalone cpe information to the config file
	 *
	 * @param cpeArray The CpeInfo collection to save
	 */
	private void saveCpeInfoToFile(CpeInfo[] cpeArray) {

		File file = new File(getFileName());
		XMLEncoder encoder = null;

		try {
			// Replaces the whole file with the given array.
			encoder = new XMLEncoder(new FileOutputStream(file));
			encoder.writeObject(cpeArray);
			encoder.close();
			CpeLogManager.info("Saved Cpe Info file "+getFileName());
    }catch(IOException e) {
    	CpeLogManager.severe("Cpe Info file was not found! Using defaults.");
    }
  }

	/**
	 * Marks the cpe information as deleted
	 *
	 * @param cpeSerial The cpe to be deleted
	 *
	 * @return the CpeInfo marked as deleted, or null if not present
	 */
	public CpeInfo deleteCpeInfo(int cpeSerial)
	{		
		// The entry stays in the map. Clearing the flags makes the next saveCpeInfo leave it out
		// of the file or DB. Returns null for an unknown serial.
		CpeInfo cpeInfo  = get(cpeSerial);
		if(cpeInfo != null){
			cpeInfo.setStandAloneCpe(false); 
			cpeInfo.setWriteToFile(false); 
			cpeInfo.applyLoginState(3);
		}
		return cpeInfo;
	}

	public CpeInfo getCpeInfo(int cpeSerial) {
		return get(cpeSerial);
	}

	public boolean addCpeInfo(CpeInfo cpeInfo){
		return addCpeInfo(cpeInfo, true);
	}
	
	public boolean addCpeInfo(CpeInfo cpeInfo, boolean overwrite){
		// With overwrite false an existing entry wins and false is returned; otherwise the new
		// entry replaces it.
		if((! overwrite) && (containsKey(cpeInfo.getCpeSerial()))) return false;
		put( cpeInfo.getCpeSerial(), cpeInfo);
		
		return true;
	}	
	
	public void setTempCpeCollection(HashMap <Integer,CpeInfo> cpeColln)
	{
		CpeInfoCollection.tempCpeColln = cpeColln;
	}
	
	public CpeInfoCollection getClone()  
	{
		CpeInfoCollection cloned = null; 
	      try { 
	    	  // HashMap.clone shares the values. Each one is then replaced under the same serial
	    	  // key by its own getClone result. Returns null if cloning throws.
	    	  cloned = (CpeInfoCollection) this.clone(); 

	    	  for(CpeInfo cpeInfo : this.values()){
	    		  cloned.addCpeInfo(cpeInfo.getClone());
	    	  }
	      } catch (Exception e) { 
	    	  CpeLogManager.error(e);
	      } 
	      return cloned; 
	}
}
