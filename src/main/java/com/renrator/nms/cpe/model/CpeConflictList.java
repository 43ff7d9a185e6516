/*
 * Keeps, for each CPE serial, a ConflictCpeSysConfig pairing two differing system configurations.
 * getInstance gives a lazily created local copy, while getRemoteInstance fetches this client's
 * copy over RMI, caches it, and retries failed fetches. All map access goes through one static
 * lock, so reads and writes on every instance in the process are serialized.
 */
package com.renrator.nms.cpe.model;

import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * @description ConflictCpeSysConfig Collection
 * 
 */ 
public class CpeConflictList implements Serializable  {
  

	/**
	 * Keys are serial numbers in decimal text; every method converts its int argument the same
	 * way.
	 */
	private HashMap<String, ConflictCpeSysConfig> conflictMap = null;

	private static Object remoteLock = new Object();
	private static Object mapLock = new Object();
	private static CpeConflictList instance = null;
    private static CpeConflictList clientInstance = null;

	private CpeConflictList() {
        conflictMap = new HashMap<String, ConflictCpeSysConfig>();
	}

    public static synchronized CpeConflictList getInstance() {
        if(instance == null)
            instance = new CpeConflictList();

        return instance;
    }

    public static CpeConflictList getRemoteInstance() {
        return getRemoteInstance(false);
    }
    
    
    
    public static CpeConflictList getRemoteInstance(boolean freshCopy) {
    	
    	CpeConflictList conflictList = null;
    	// Attempts are counted across the loop: with MAX_TRY at 2, the first and second failures
    	// each sleep one second and retry, and a third returns a new empty list. That empty list
    	// is not cached, so the next call tries the remote side again; freshCopy true refetches
    	// even when a copy is cached.
    	int reAttempt = 0;
        int MAX_TRY = 2;
        long sleepDuration = 0L;
        boolean rmiFailure = false;
        
    	    // Serializes fetches so concurrent callers share one cached clientInstance instead of
    	    // each fetching.
    	    synchronized(remoteLock) {
    	    	   
    	        rmiFailure = false;
    	        
    	        do {
					reAttempt++;
					try {
						  long clientId = RenratorUtil.getClientId();
						  if (clientInstance == null|| freshCopy) {
							  clientInstance = NmsRmiUtil.getRmiRemoteObject().getCpeConflictList(clientId);
						  }
						  conflictList = clientInstance;
						  if (conflictList == null) {
							  throw new RemoteException("Remote CpeConflictList not available");
						  }
					} catch (Exception e) {
						  CpeLogManager.error(e);
						  rmiFailure = true;
						  // A null result from the remote side counts as a failure too.
						  if (reAttempt > MAX_TRY) {
	                            CpeLogManager.info("Reattempts for CpeInfoCollection failurd. Returning empty collection");
	                            return new CpeConflictList();
	                        } else {
	                            CpeLogManager.info("Attempting recovery for CpeInfoCollection ");
	                            try {
	                                Thread.sleep(1000);
	                            } catch (Exception sle) {
	                            }
	                        }
					}
    	        }while (conflictList == null);
    	        
    	        if (rmiFailure) {
                    CpeLogManager.info("-********* Successfully recovered the ControllerMgr " +
                            "after retry. *********-");
                }
    	        
    	    }
    	        
    		return conflictList;
    }
    
    public void addCpeConflict(int serialNumber, CpeSysConfig dbCpeSysConfig, CpeSysConfig nodeCpeSysConfig) {
        
	    	synchronized (mapLock) {
	    		  ConflictCpeSysConfig conflictCpeSysConfigList = new ConflictCpeSysConfig(dbCpeSysConfig, nodeCpeSysConfig);
	              // A second conflict for the same serial replaces the first.
	              conflictMap.put(serialNumber + "", conflictCpeSysConfigList);
	   }
    	 
   }

    /**
     * Returns the removed pair, or null when none was stored for that serial.
     */
    public ConflictCpeSysConfig removeCpeConflict(int serialNumber) {
    	ConflictCpeSysConfig conflictCpeSysConfigStatus = null;
            synchronized (mapLock) {
            	conflictCpeSysConfigStatus = conflictMap.remove(serialNumber + "");
            }
            return conflictCpeSysConfigStatus;
    }
    
    public ConflictCpeSysConfig getCpeConflictInfo( int serialNumber) {
        	ConflictCpeSysConfig conflictCpeSysConfigStatus = null;
        	synchronized (mapLock) {
        		conflictCpeSysConfigStatus = conflictMap.get(serialNumber + "");
            }
            return conflictCpeSysConfigStatus;
    }
    
    public boolean containsKey( int serialNumber) {
    	boolean isPresent = false;
    	 synchronized (mapLock) {
    		 isPresent = conflictMap.containsKey(serialNumber + "");
         }
         return isPresent;
    }

}
