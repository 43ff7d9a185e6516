/*
 * Keeps AP groups keyed by section name in a concurrent map. It offers a lazily created local
 * singleton and a separately cached client copy fetched over RMI. getRemoteInstance fetches that
 * client copy once, retrying on failure. On refresh it merges in only the keys it does not yet
 * hold, through refreshApGroupCollectionFromServer. getAccessTypeForThisApGroup reads a group's
 * access value, falling back to a default of 4.
 */
package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ApGroupCollection extends ConcurrentHashMap<String, RenratorApGroup> implements Serializable {

    private static ApGroupCollection instance = null;
    private static ApGroupCollection clientInstance = null;
    private static Object remoteLock = new Object();

    public Object getAddElementLock() {
        return addElementLock;
    }
    private Object addElementLock = new String("addElementLock");

    private ApGroupCollection() {
        super();
    }

    /**
     * Creates the local collection on the first call and returns that same object on every later
     * call; it is separate from clientInstance.
     */
    public static ApGroupCollection getInstance(){
        if (instance == null) {
            instance = new ApGroupCollection();
        } //if
        return instance;
    }//getInstance

    public static ApGroupCollection getRemoteInstance(int mesh) {
        // Just pass it along signaling false for refresh
        return getRemoteInstance(mesh, false);
    }

    /**
     * Passes useSnmpAgentId as false, so the request is made with the client id rather than the
     * SNMP agent id.
     */
    public static ApGroupCollection getRemoteInstance(int mesh, boolean refresh) {
        return getRemoteInstance(mesh, refresh, false);
    }//getRemoteInstance

    /**
     * Makes at most three attempts. retryAttempts1 becomes 1, 2 and 3, and a failure on attempt 3
     * exceeds maxRetryAttempts1 of 2, so a new empty collection is returned and is not cached.
     * Each earlier failure sleeps one second before retrying. The whole loop holds remoteLock, so
     * concurrent callers wait their turn.
     */
    public static ApGroupCollection getRemoteInstance(int mesh, boolean refresh, boolean useSnmpAgentId) {
        int retryAttempts1 = 0;
        int maxRetryAttempts1 = 2;
        boolean initialAttemptSuccessful1 = true;
        ApGroupCollection instance = null;
        synchronized (remoteLock) {
            long clientId = 0L;
            do {
                retryAttempts1++;
                try {
                    if(useSnmpAgentId){
                        clientId = RenratorUtil.getSnmpAgentId();
                    }else{
                        clientId = RenratorUtil.getClientId();
                    }
                    // See if refresh is needed if the instance is not null
                    if(clientInstance != null && refresh){
                        clientInstance.refreshApGroupCollectionFromServer(mesh, clientId);
                    }else if(clientInstance == null || refresh){
                        clientInstance = NmsRmiUtil.getRmiRemoteObject().getApGroupCollection(mesh, clientId);
                    }
                    instance = clientInstance;
                    // A null result is turned into an exception so it counts as a failed attempt
                    // and goes through the retry path.
                    if (instance == null) {
                        throw new RemoteException("No ApGroupCollection returned for mesh " + mesh);
                    }
                }//try
                catch (Exception exe) {
                    ApLogManager.error(exe);
                    initialAttemptSuccessful1 = false;
                    if (retryAttempts1 > maxRetryAttempts1) {
                        ApLogManager.info("Reattempts for ApGroupMgr failurd. Returning empty collection");
                        // Just return an empty collection. Next time hopefully this gets full
                        return new ApGroupCollection();
                    }
                    ApLogManager.info("Attempting recovery for ApGroupMgr get failure for mesh ");
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        // Ignore continue trying
                    }
                }
            } while (instance == null);
            if (!initialAttemptSuccessful1) {
                ApLogManager.info("-********* Successfully recovered the ApGroupMgr after retry. *********-");
            }
            return instance;
        }//synchronized
    }//getRemoteInstance

    /**
     * Copies in only the keys missing from clientInstance, so groups already cached keep their old
     * values and none are removed. When no client copy exists, the server result becomes the
     * cached copy as a whole. Any exception is logged and not rethrown.
     */
    public void refreshApGroupCollectionFromServer(int mesh, long clientId) {
        ApGroupCollection instanceFromServer = null;
        try {
            instanceFromServer = NmsRmiUtil.getRmiRemoteObject().getApGroupCollection(mesh, clientId);
            // Only copy in the keys not yet present.
            if(clientInstance != null){
                Set<String> newKeys = instanceFromServer.keySet();
                Iterator i = newKeys.iterator();
                while(i.hasNext()){
                    String key = (String)i.next();
                    // New thing copy in
                    if(!clientInstance.containsKey(key)){
                        clientInstance.put(key, instanceFromServer.get(key));
                    }
                }
            }else{
                clientInstance = instanceFromServer;
            }
        }//try
        catch (Exception exe) {
            ApLogManager.error(exe);
        }//catch
    }

    /**
     * Returns 4 when sectionName is null or no group has that name; otherwise it returns the
     * group's own getAccess value.
     */
    public int getAccessTypeForThisApGroup(String sectionName) {
        int access = 4;//default
        RenratorApGroup group = null;
        if(sectionName != null){
            group = get(sectionName);
        }
        if(group != null){
            access = group.getAccess();
        }
        return access;
    }//getAccessTypeForThisApGroup

    public RenratorApGroup put(String key, RenratorApGroup value) {
        return super.put(key, value);
    }//put

    /**
     * Checks containsKey first and returns null for an absent key.
     */
    public RenratorApGroup get(String key) {
        RenratorApGroup group = null;
        if (containsKey(key)) {
            group = super.get(key);
        }
        return group;
    }//get

    public RenratorApGroup remove(String key) {
        RenratorApGroup group = null;
        if (containsKey(key)) {
            group = super.remove(key);
        }
        return group;
    }//remove
}//ApGroupCollection
