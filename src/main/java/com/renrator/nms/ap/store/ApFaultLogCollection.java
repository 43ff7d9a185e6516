package com.renrator.nms.ap.store;

import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Maintain the Fault Log running FIFO in the NMS in memory.
 * Once the maximum number of entries is reached the oldest fault is removed,
 * but the collection index remains sequential, keyed by index.
 */
public class ApFaultLogCollection extends HashMap<String, ApFaultStruct> implements Serializable {
    
    /**
     * Maps a mesh string to its collection, but getInstance only ever reads or writes the "0"
     * entry.
     */
    public static HashMap<String, ApFaultLogCollection> instanceHash;
    public static HashMap<String, ApFaultLogCollection> remoteInstanceHash;
    private static Object localLock = new Object();
    private static Object remoteLock = new Object();
    //index to locate the oldest fault
    private long newStartIndex = 0;
    //index the next faultlogitem will go in
    private long maxIndex = 0;
    //maximum number of fault log items remembered
    private int maxEntries = 1000;
    /**
     * new String gives a lock object distinct from any interned literal. It is handed out by
     * getAddElementLock so callers can wait for notifyAll after each accepted fault.
     */
    private Object addElementLock = new String("addElementLock");
    private Object addElementNtMgrLock = new String("addElementNtMgrLock");
    private int eventId = 0;
    private int ntMgrEventId = 0;
    private int meshId = 0;

    /**
     * Returns the one collection under key "0" whatever aps is. It is created lazily under
     * localLock, so concurrent first callers share one instance.
     */
    public static ApFaultLogCollection getInstance(int aps) {
        synchronized (localLock) {
            String apsString = Integer.toString(0); // ignore current aps and use zero
            ApFaultLogCollection instance = null;
            if (instanceHash == null) {
                instanceHash = new HashMap<String, ApFaultLogCollection>();
            } //if
            instance = instanceHash.get(apsString);
            if (instance == null) {
                instance = new ApFaultLogCollection(0);
                instanceHash.put(apsString, instance);
            }//if
            return instance;
        } //synchronized
    }//getInstance

    public static ApFaultLogCollection getRemoteInstance(int aps) throws RemoteException {
        return getRemoteInstance(aps, false);
    }

    /**
     * Up to three fetch attempts with a one second sleep after each failure. After the third
     * failure it returns a new empty collection that is not cached, so the next call asks the
     * server again. forceUpdate refetches even when a copy is cached. remoteLock is held across
     * the sleeps.
     */
    public static ApFaultLogCollection getRemoteInstance(int aps, boolean forceUpdate) throws RemoteException {
        synchronized (remoteLock) {
            int retryAttempts1 = 0;
            int maxRetryAttempts1 = 2;
            boolean initialAttemptSuccessful1 = true;
            ApFaultLogCollection instance = null;
            do {
                retryAttempts1++;
                try {
                    String apsString = Integer.toString(0); // Always zero
                    if (remoteInstanceHash == null) {
                        remoteInstanceHash = new HashMap<String, ApFaultLogCollection>();
                    } //if
                    instance = remoteInstanceHash.get(apsString);
                    if (instance == null || forceUpdate) {
                        instance = NmsRmiUtil.getRmiRemoteObject().getApFaultLogCollection(0, RenratorUtil.getClientId());
                        remoteInstanceHash.put(apsString, instance);
                    }//if
                } catch (Exception exe) {
                    ApLogManager.error(exe);
                    initialAttemptSuccessful1 = false;
                    if (retryAttempts1 > maxRetryAttempts1) {
                        Debug.D1_AP("Reattempts for ApFaultLogCollection failed. Returning empty collection for " + 0);
                        // Just return an empty collection. Next time hopefully this gets full
                        return new ApFaultLogCollection(0);
                    }
                    Debug.D1_AP("Attempting recovery for ApFaultLogCollection get failure for mesh " + 0);
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        // Ignore continue trying
                    }
                }
            } while (instance == null);
            if (!initialAttemptSuccessful1) {
                Debug.D1_AP("-********* Successfully recovered the apfaultcollection after retry. *********-");
            }
            return instance;
        }
    }

    /**
     * Stores the result under the "0" entry, which is the one getRemoteInstance reads.
     * A RemoteException is logged and leaves the cache as it was.
     */
    public static void refreshFaults(int aps) {
        try {
            String apsString = Integer.toString(0); // Always zero
            ApFaultLogCollection instance = null;
            instance = NmsRmiUtil.getRmiRemoteObject().getApFaultLogCollection(aps, RenratorUtil.getClientId());
            if (remoteInstanceHash == null) {
                remoteInstanceHash = new HashMap<String, ApFaultLogCollection>();
            } //if
            remoteInstanceHash.put(apsString, instance);
        } catch (RemoteException exe) {
            ApLogManager.error(exe);
        }
    }

    private ApFaultLogCollection(int aps) {
        meshId = aps;
    }

    /**
     * Keys are the decimal text of the running index, e.g. index 42 is stored under "42".
     */
    public ApFaultStruct get(long index) {
        return super.get("" + index);
    }

    /**
     * Drops any event whose id is not above the last accepted one, returning false for duplicates
     * and out-of-order ids. When 1000 entries are held, the oldest key is evicted first, so keys
     * stay contiguous from newStartIndex to maxIndex - 1. E.g. after 1000 adds the keys are
     * 0..999; the next add removes "0", sets newStartIndex to 1 and stores at "1000".
     */
    public boolean add(ApFaultStruct value, int eventIdLocal) {
        synchronized (addElementLock) {
            if (eventId >= eventIdLocal) {
                return false;
            }
            while (this.size() == maxEntries && newStartIndex < maxIndex) {
                this.remove("" + newStartIndex);
                newStartIndex++;
            } 
            super.put("" + maxIndex, value);
            eventId = eventIdLocal;
            value.setFaultIndexFromStartOfNms(maxIndex);
            maxIndex++;
            ApLogManager.info("Adding a new fault " + value);
            addElementLock.notifyAll();
        } //synchronized
        return true;
    } //add
    
    /**
     * dummy only selects this overload. It keeps its own id counter and lock, and takes the other
     * add's lock for the map, maxIndex and newStartIndex that both share.
     */
    public boolean add(ApFaultStruct value, int eventIdLocal, boolean dummy) {
        synchronized (addElementNtMgrLock) {
            if (ntMgrEventId >= eventIdLocal) {
                return false;
            }
            synchronized (addElementLock) {
            while (this.size() == maxEntries && newStartIndex < maxIndex) {
                this.remove("" + newStartIndex);
                newStartIndex++;
            }            
            super.put("" + maxIndex, value);
            ntMgrEventId = eventIdLocal;
            value.setFaultIndexFromStartOfNms(maxIndex);
            maxIndex++;
            } //synchronized
            ApLogManager.info("Adding a new fault " + value);
            addElementNtMgrLock.notifyAll();
        } //synchronized
        return true;
    } //add
    
    public Object getAddElementLock(){
    	 return addElementLock;
    }
    public Object getAddElementNtMgrLock(){
    	 return addElementNtMgrLock;
    }

    /**
     * Advancing newStartIndex to maxIndex means indices are never reused after a clear; the next
     * fault gets the old maxIndex.
     */
    public void clear() {
        newStartIndex = maxIndex;
        super.clear();
    }

    public long getMaxIndex() {
        return maxIndex;
    }

    public long getNewStartIndex() {
        return newStartIndex;
    }

    /**
     * Only moves where the next fault goes; newStartIndex is left unchanged.
     */
    public void setMaxIndex(long index) {
        this.maxIndex = index;
    }
}
