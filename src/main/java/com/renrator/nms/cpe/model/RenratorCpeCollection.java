/*
 * Holds RenratorCpe entries keyed by serial number in decimal text, plus a list keeping insertion
 * order for index access. getInstance gives a local copy; getRemoteInstance fetches copies over
 * RMI and caches one per client ID and one per SNMP agent ID, retrying failures. The agentCopy
 * flag on each fetched copy picks the ID that refreshCpeFromServer uses later. Adds and removes
 * update map and list together under addElementLock, and a separate string map tracks serials
 * marked logged out.
 */
package com.renrator.nms.cpe.model;

import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description Renrator Cpe Collection 
 * 
 */
public class RenratorCpeCollection extends HashMap<String, RenratorCpe> implements Serializable {

    private static RenratorCpeCollection instance = null;
    private static RenratorCpeCollection clientInstance = null;

    private static RenratorCpeCollection agentInstance = null;

    private String errorDesc = "";
    private boolean initialized = false;
    /**
     * Raised by addInProgress and lowered by removeInProgress, which never takes it below zero;
     * being a byte it holds at most 127.
     */
    private byte progressCount = 0;
    /*
     * Copy of the map entries kept in a list for index based access.
     */
    private ArrayList<RenratorCpe> renratorCpeArrayList;

    private boolean agentCopy = false;
    private static Object remoteLock = new Object();
    /**
     * A new String object, so each collection has its own lock; getAddElementLock lets callers
     * hold it across several calls.
     */
    private Object addElementLock = new String("firetidecpecollnlock");
    private HashMap<String, String> unManagedCpeList;


    public Object getAddElementLock(){
    	
    	return addElementLock;
    	
    }

    
    private RenratorCpeCollection() {
        super();
        this.renratorCpeArrayList = new ArrayList<RenratorCpe>();
        this.unManagedCpeList =  new HashMap<String, String>();
    }

    /**
     * Creates the local copy on first call and marks it initialized; later calls return that same
     * object.
     */
    public static RenratorCpeCollection getInstance() {
        if (instance == null) {
            instance = new RenratorCpeCollection();
            instance.setInitialized(true);
        }
        return instance;
    }

    public static RenratorCpeCollection getRemoteInstance() {
        return getRemoteInstance(false);
    } 

    public static RenratorCpeCollection getRemoteInstance(boolean fromSnmpAgent) {

        RenratorCpeCollection rinstance = null;
        int reGeneCount = 0;
        int reGeneLimit = 2;

        boolean rmiFailure = false;
        synchronized (remoteLock) {
            rmiFailure = false;
            do {
                // Each attempt first returns null if shutdown has begun. With reGeneLimit at 2,
                // failures one and two sleep one second and retry, and a third returns a new,
                // uncached empty collection. A null remote result fails at setAgentCopy and is
                // retried like any other error.
                reGeneCount++;
                if (RenratorUtil.isShutdownInitiated()) {

                    CpeLogManager.info("RenratorCpeCollection.getRemoteInstance returning null since shutdown was detected.");
                    return null;
                }
                try {
                    // Agent and client copies are cached separately and fetched with different
                    // IDs; once cached, neither is fetched again here.
                    if (fromSnmpAgent) {

                        if (agentInstance == null) {
                            agentInstance = NmsRmiUtil.getRmiRemoteObject().getRenratorCpeCollection(
                                    RenratorUtil.getSnmpAgentId());
                            agentInstance.setAgentCopy(true);
                            CpeLogManager.info("Retrieved RenratorCpeCollection for SNMP agent.");
                        }
                        rinstance = agentInstance;
                    } else {
                        int cpeCount = 0;
                        if (clientInstance == null) {
                            clientInstance = NmsRmiUtil.getRmiRemoteObject().getRenratorCpeCollection(
                                    RenratorUtil.getClientId());
                            clientInstance.setAgentCopy(false);
                        }

                        rinstance = clientInstance;

                    }
                } catch (Exception e) {
                    Debug.error(e);
                    rmiFailure = true;
                    if (reGeneCount > reGeneLimit) {
                        CpeLogManager.info("Reattempts for RenratorCpeCollection failurd. Returning empty collection");
                        return new RenratorCpeCollection();
                    } else {
                        CpeLogManager.info("Attempting recovery for RenratorCpeCollection get failure");
                        try {
                            Thread.sleep(1000);
                        } catch (Exception startException) {
                        }
                    }
                }
            } while (rinstance == null);
            if (rmiFailure) {

                CpeLogManager.info("-********* Successfully recovered the renrator Cpe collection after retry. " +
                        "*********-");
            }
        }

        return rinstance;
    }
    
    /**
     * Returns the cached client copy without an RMI call, so it is null until getRemoteInstance
     * has succeeded for the client.
     */
    public static RenratorCpeCollection getRemotePaintingInstance() {

        return clientInstance;
    }

    /**
     * @param cpeSerial
     * @param cpeAss
     * @param updateServer whether the add happened on the server (only changes the log message)
     */
    public void addRenratorCpe(final int cpeSerial, RenratorCpe cpeAss, boolean updateServer) {
      
      synchronized(addElementLock) {
    	  // A serial already present keeps its old object and the list is untouched; the serial is
    	  // dropped from the logged-out map either way.
    	  if (super.get(cpeSerial + "") == null) {

              super.put(cpeSerial + "", cpeAss);
              
              this.renratorCpeArrayList.add(cpeAss);
              
              if (updateServer) {
                  
                  CpeLogManager.info("RenratorCpeCollection: added Cpe " + cpeAss + " on server");
              }
              else {
                  
                  CpeLogManager.info("RenratorCpeCollection: added Cpe " + cpeAss + " on client");
              }
        }
         // The Cpe is no longer logged out, drop it from the logged out list
         this.removeLoggedOutCpe(cpeSerial + "");
         CpeLogManager.info("removed logout Cpe "+ cpeSerial + " from the Logouthash");
      	  
      }
   
    }
    

    public void removeRenratorCpe(final int cpeSerial, boolean updateServer) {
    	
    	synchronized(addElementLock) {
            RenratorCpe cpe = super.get(cpeSerial + "");

            // The list match uses equals, which RenratorCpe leaves as identity, so the object
            // stored under this serial is the one removed.
            this.renratorCpeArrayList.remove(cpe);
            
            super.remove(cpeSerial + "");
    	}
    }

    public RenratorCpe refreshCpeFromServer(int renratorCpeSerial) throws RemoteException {
        RenratorCpeCollection updatedRenratorCpeCollection = null;
        RenratorCpe renratorCpe = null;
        try {
            // Fetches the whole collection for the agent or client ID, depending on this copy's
            // flag, just to find one serial.
            long id = agentCopy ? RenratorUtil.getSnmpAgentId() : RenratorUtil.getClientId();
            updatedRenratorCpeCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorCpeCollection(id);
            updatedRenratorCpeCollection.setAgentCopy(agentCopy);

            // check the updated list and refresh
            for (int fi = 0; fi < updatedRenratorCpeCollection.size(); fi++) {
                RenratorCpe candidate = updatedRenratorCpeCollection.elementAt(fi);
                if (candidate.getCpeSerial() == renratorCpeSerial) {
                   renratorCpe = candidate;
                   // update the client copy also
                   removeRenratorCpe(renratorCpe.getCpeSerial(), false);
                   addRenratorCpe(renratorCpe.getCpeSerial(), renratorCpe,false);
                   return renratorCpe;
                }
            }

        } catch (Exception exp) {
            Debug.error(exp);
        }
        
        // Null when the serial is not in the server copy or the fetch failed; errors are logged,
        // not thrown.
        return renratorCpe;
    }

    public ArrayList<RenratorCpe> getRenratorCpeArrayList() {
        return renratorCpeArrayList;
    }

    /**
     * @param i
     * @return RenratorCpe
     */
    public RenratorCpe elementAt(int i) {
        // Index follows insertion order and drops by one for each earlier entry removed.
        return renratorCpeArrayList.get(i);
    }

    /**
     * @param renratorCpe
     * @return index of element
     */
    public int indexOf(RenratorCpe renratorCpe) {
        return this.renratorCpeArrayList.indexOf(renratorCpe);
    }
    
    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isInProgress() {
        if (progressCount > 0)
            return true;
        
        return false;
    }

    public void addInProgress() {
        this.progressCount++;
    }

    public void removeInProgress() {
        if (progressCount > 0)
            this.progressCount--;
    }

    public void setFailureDescription(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getFailureDescription() {
        return this.errorDesc;
    }

    public void setAgentCopy(boolean isAgentCopy) {
        this.agentCopy = isAgentCopy;
    }
    
    
    /**
     * Returns true if the perticuler CPE is marked as logged out,
     * false otherwise
     * @param cpeSerial
     * @return
     */
    public boolean getLoggedOutCpe( int cpeSerial) {
       // An absent serial or any value other than "true" counts as not logged out.
       String boolStr = this.unManagedCpeList.get(cpeSerial+"");
       if(boolStr != null) {
           if(boolStr.equals("false"))
               return false;
           else if(boolStr.equals("true"))
                return true;
           else return false; 
       } else return false;
    }
    
    /**
     * Marks perticular Cpe serial as logged out in the List 
     * @param cpeSerial
     */
    
    public void addLoggedOutCpe(int cpeSerial) {
        this.unManagedCpeList.put(cpeSerial+"","true");
    }
    
    /**
     * Removes perticular Cpe serial in the list
     * @param cpeSerial
     */
    public void removeLoggedOutCpe(String cpeSerial) {
        // The serial must already be in the decimal text form used as the key.
        this.unManagedCpeList.remove(cpeSerial);
    }
    
    
    /**
     * Issue a refresh to all from the server - remoter refresh
     *
     * @param clientId
     */
    public void refreshAllFromServer(long clientId) {
        RenratorCpeCollection renratorCpeCollection = null;
        RenratorCpe renratorCpe = null;
        //First clear the client copy
        super.clear();
        this.renratorCpeArrayList.clear();
        try {
            renratorCpeCollection = NmsRmiUtil.getRmiRemoteObject().getRenratorCpeCollection(clientId);
            // check the updated list and refresh
            for (int fi = 0; fi < renratorCpeCollection.size(); fi++) {
                renratorCpe = renratorCpeCollection.elementAt(fi);
                super.put(renratorCpe.getCpeSerial() + "", renratorCpe);
                this.renratorCpeArrayList.add(renratorCpe);
            }
        } catch (Exception e) {
            Debug.error(e);
        }

    }

    

}
