/*
 * Holds CPE nodes keyed by the decimal string of their serial, and hands out shared collections.
 * getInstance keeps one local collection, while getRemoteInstance fetches a collection over RMI
 * and caches it per client or per agent, retrying on failure. Adding or deleting a node through
 * the public methods also creates or removes the matching RenratorCpe in the local or remote
 * RenratorCpeCollection. Each static instance map uses the single key "777". A byte counter
 * records work in progress.
 */
package com.renrator.nms.cpe.store;

import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpe;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

public class CpeNodeCollection extends HashMap<String, CpeNode> implements Serializable {
   
	/**
	 * Caches remote collections fetched for a client id; created on first use by
	 * getRemoteInstance.
	 */
	public static HashMap<String, CpeNodeCollection> clientInstanceHash = null;
    /**
     * Caches remote collections fetched for the SNMP agent id when getRemoteInstance is called
     * with cpeAgent true.
     */
    public static HashMap<String, CpeNodeCollection> agentInstanceHash = null;
    private boolean initialized = false;
    /**
     * Holds the one local collection that getInstance returns, under key "777".
     */
    public static HashMap<String, CpeNodeCollection> cpeInstanceHash = null;
    private ArrayList<CpeNode> cpeNodeArrayList = null;
    /**
     * A byte counter, so isInProgress is true while any addInProgress call is not yet matched by
     * removeInProgress.
     */
    private byte progressCount = 0;
    private CpeNodeCollection() {
        cpeNodeArrayList = new ArrayList<CpeNode>();
    }
    /**
     * Serializes every getRemoteInstance call, including its retry waits.
     */
    private static Object remoteLock = new Object();
    private static Object localLock = new Object();
    /**
     * Guards put, get and remove by serial within one collection; it is a per-instance object, so
     * separate collections do not block each other.
     */
    private Object addElementLock = new String("addElementLock");
    /**
     * Creates the cache map and the collection on first call under localLock, so concurrent
     * callers get the same object.
     */
    public static CpeNodeCollection getInstance() {
        CpeNodeCollection cpeNodeCollection = null;
        synchronized (localLock) {
            if (cpeInstanceHash == null) {
                cpeInstanceHash = new HashMap<String, CpeNodeCollection>();
            }
            cpeNodeCollection = cpeInstanceHash.get("777");
            if (cpeNodeCollection == null) {
                CpeLogManager.warning("Creating remote CpeNodeCollection ");
                cpeNodeCollection = new CpeNodeCollection();
                cpeInstanceHash.put("777", cpeNodeCollection);
            }
        }
        return cpeNodeCollection;
    }
    public CpeNode getCpeNode(int cpeSerial) {
        CpeNode cpeNode = null;
        synchronized (addElementLock) {
            // Serial 42 is looked up under the key "42", the same form addCpeNode uses.
            cpeNode = get("" + cpeSerial);
        }
        return cpeNode;
    }
    /**
     * Getting CPE Node from this collection based on Mac Address
     */
    public CpeNode getCpeNode(String macAddress) {
    	// Scans every entry linearly and returns the first node whose formatted MAC string equals
    	// the argument exactly, or null when none matches.
    	CpeNode cpeNode = null;
    	for (Object key : keySet()) {
    		if (key instanceof String) {
    			cpeNode = get((String) key);
    			if (cpeNode != null && RenratorMacAddress.getStrMacAddress(cpeNode.getBasicCpeInfo().getCpeMacAddress()).equals(macAddress)) {
    				return cpeNode;
    			}
    		}
    	}
    	return null;
    }
     /**
      * Stores the node here first, then makes sure a matching RenratorCpe exists in the local
      * (client true) or remote collection.
      */
     public void addCpeNode(CpeNode cpeNode, boolean client) {
    	addCpeNode(cpeNode);
    	addRenratorCpe(cpeNode, client);
    }
    
    /**
     * Only the serial is copied into the new RenratorCpe; the node itself is not passed on.
     */
    private void addRenratorCpe(CpeNode cpeNode, boolean client) {
    	RenratorCpeCollection renratorCpeCollection = null;
    	int cpeSerial = cpeNode.getCpeSerial();
    	RenratorCpe renratorCpe = null;
    	if (client) {
    		renratorCpeCollection = RenratorCpeCollection.getInstance();
    	} else {
    		renratorCpeCollection = RenratorCpeCollection.getRemoteInstance();
    	}
    	renratorCpe = renratorCpeCollection.get(cpeSerial + "");
    	// Only a newly created RenratorCpe marks the collection initialized and lowers its
    	// in-progress count by one; an existing entry is left unchanged.
    	if (renratorCpe == null) {
    		renratorCpe = new RenratorCpe(cpeSerial);
    		renratorCpeCollection.addRenratorCpe(cpeSerial, renratorCpe, client);
    		renratorCpeCollection.setInitialized(true);
    		renratorCpeCollection.removeInProgress();
    	}
    }
     /**
      * A null node is ignored; a node with a serial already present replaces the earlier one.
      */
     private void addCpeNode(CpeNode cpeNode) {
        if (cpeNode != null) {
            synchronized (addElementLock) {
            	int cpeSerial = cpeNode.getCpeSerial();
                put("" + cpeSerial, cpeNode);
            }
        }
    }
    
    /**
     * Removes the node from this map, then removes the RenratorCpe from the local or remote
     * collection; returns the removed node, or null if none was stored.
     */
    public CpeNode deleteCpeNode(int cpeSerial, boolean client) {
    	// The RenratorCpe is removed even when no node was stored under this serial.
    	CpeNode cpeNode =  deleteCpeNode(cpeSerial);
    	if (client) {
    		RenratorCpeCollection.getInstance().removeRenratorCpe(cpeSerial, client);
    	} else {
    		RenratorCpeCollection.getRemoteInstance().removeRenratorCpe(cpeSerial, client);
    	}
    	return cpeNode;
    }
    
    private CpeNode deleteCpeNode(int cpeSerial) {
    	CpeNode cpeNode = null;
    	synchronized (addElementLock) {
    		cpeNode = remove("" + cpeSerial);
    	}
		
		return cpeNode;
	}
	/**
	 * Does not store the given config; it finds the node by the config's serial and asks that node
	 * to refresh, so a node for that serial must already be present.
	 */
	public void replaceCpeSysConfig(CpeSysConfig cpeSysConfig) {
    	get("" + cpeSysConfig.getCpeSerialInt()).refreshCpeSysConfig();
    }
    
    public static CpeNodeCollection getRemoteInstance() throws RemoteException {
        // Uses the cached copy when one exists and looks it up for a client, not an agent.
        return getRemoteInstance(false);
    }
    public static CpeNodeCollection getRemoteInstance(boolean readFromCacheDB) throws RemoteException {
        return getRemoteInstance(readFromCacheDB, false);
    }
    /**
     * Looks up the agent or client cache, chosen by cpeAgent, and only calls RMI when nothing is
     * cached or readFromCacheDB forces a fresh fetch. A fresh result overwrites the cached one.
     */
    public static CpeNodeCollection getRemoteInstance(boolean readFromCacheDB, boolean cpeAgent) throws RemoteException {
        CpeNodeCollection cpeNodeCollection = null;
        boolean success = true;
        int callCount = 0;
        // With callCount starting at 0, failures on calls 1 and 2 each wait one second; a failure
        // on call 3 makes 3 > 2 true, so at most three attempts are made.
        int failRetryCounter = 2;
        synchronized (remoteLock) {
            do {
                callCount++;
                try {
                    HashMap agentInstanceHash = null;
                    long hwClientPid = 0;
                    if (cpeAgent) {
                        if (CpeNodeCollection.agentInstanceHash == null) {
                            CpeNodeCollection.agentInstanceHash = new HashMap<String, CpeNodeCollection>();
                        }
                        agentInstanceHash = CpeNodeCollection.agentInstanceHash;
                        hwClientPid = RenratorUtil.getSnmpAgentId();
                    } else {
                        if (clientInstanceHash == null) {
                            clientInstanceHash = new HashMap<String, CpeNodeCollection>();
                        }
                        agentInstanceHash = clientInstanceHash;
                        hwClientPid = RenratorUtil.getClientId();
                    }
                    cpeNodeCollection = (CpeNodeCollection) agentInstanceHash.get("777");
                    if (cpeNodeCollection == null || readFromCacheDB) {
                        cpeNodeCollection = NmsRmiUtil.getRmiRemoteObject().getCpeNodeCollection(hwClientPid);
                        if (cpeNodeCollection != null) {
                            CpeLogManager.info("EdgeDebug - End of print edges");
                            agentInstanceHash.put("777", cpeNodeCollection);
                        } else {
                            // A null RMI result is turned into an exception so it goes through the
                            // same retry path as a failed call.
                            throw new RemoteException("CpeNodeCollection not available for 777");
                        }
                    }
                } catch (Exception e) {
                    CpeLogManager.error(e);
                    success = false;
                    if (callCount > failRetryCounter) {
                    	CpeLogManager.info("Reattempts for CpeNodeCollection failed. Returning empty collection for 777");
                        // This empty collection is returned without being cached, so the next call
                        // tries RMI again.
                        cpeNodeCollection = new CpeNodeCollection();
                        return cpeNodeCollection;
                    } else {
                    	CpeLogManager.info("Attempting recovery for CpeNodeCollection get failed : 777");
                    	try {
                			Thread.sleep(1000L);
                		} catch (Exception ee) {/*Do Nothing*/}
                    }
                }
            } while (cpeNodeCollection == null);
            // success stays false after any failed attempt, so this logs only when a later retry
            // succeeded.
            if (!success) {
            	CpeLogManager.info("-********* Successfully recovered the cpe collection after retry. *********-");
            }
            return cpeNodeCollection;
        }
    }
     
    public boolean isInProgress() {
		return progressCount > 0;
	}
    
    public void addInProgress() {
		progressCount++;
	}
    public void removeInProgress() {
		// The check keeps the count from going below zero when removals outnumber additions.
		if (progressCount > 0) {
			progressCount--;
		}
	}
    private static String[] allNodesIps = null;
	private boolean topologyDiscoveryComplete = false;
    
    
}
