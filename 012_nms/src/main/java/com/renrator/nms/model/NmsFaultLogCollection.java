/*
 * Keeps a per-mesh fault log as a map from a decimal index string to a fault record, with two
 * static registries: logs created locally and logs fetched over RMI. getInstance lazily creates
 * and caches a local log for each mesh. getRemoteInstance fetches and caches the remote copy,
 * retrying on failure. refreshFaults overwrites that cached copy. add appends records under rising
 * indices, rejects events whose id is not newer, evicts the oldest entry when the log is full, and
 * wakes threads waiting on the lock from getAddElementLock.
 */
package com.renrator.nms.model;

import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

public class NmsFaultLogCollection extends HashMap<String, NmsFaultStruct> implements Serializable
{
    /**
     * Both registries are keyed by the mesh id as a decimal string, e.g. mesh 5 is stored under
     * "5".
     */
    public static HashMap<String, NmsFaultLogCollection> instanceHash;
    public static HashMap<String, NmsFaultLogCollection> remoteInstanceHash;
    private static Object localLock = new Object();
    private static Object remoteLock = new Object();
    /**
     * new String gives each collection its own lock object rather than a shared interned literal.
     */
    private Object addElementLock = new String("addElementLock");
    private int maxEntries = 1000;
    /**
     * maxIndex is the next index to hand out and newStartIndex the oldest one that may still be
     * present, so live keys lie in newStartIndex to maxIndex - 1.
     */
    private long maxIndex = 0L;
    private long newStartIndex = 0L;
    /**
     * Id of the last accepted event; add only accepts a strictly larger id.
     */
    private int eventId = 0;
    private int meshId;
    
    public static NmsFaultLogCollection getInstance(int meshId)
    {
        NmsFaultLogCollection faultLogCollection = null;
        
        synchronized(localLock)
        {
            if (instanceHash == null)
            {
                instanceHash = new HashMap<String, NmsFaultLogCollection>();
            }
            
            faultLogCollection = instanceHash.get(meshId + "");
            
            if (faultLogCollection == null)
            {
                faultLogCollection = new NmsFaultLogCollection(meshId);
                instanceHash.put(meshId + "", faultLogCollection);
            }
            
        }
        
        return faultLogCollection;
    }
    
    public static NmsFaultLogCollection getRemoteInstance(int meshId) throws RemoteException
    {
        NmsFaultLogCollection faultLogCollection = null;
        int reattemptCount = 0;
        int maximumReattempts = 2;
        // Stays true only when the first attempt succeeds; it decides whether the recovery message
        // is printed.
        boolean success = true;
        
        // The whole retry loop, sleeps included, runs under remoteLock, so other callers of this
        // method wait behind it.
        synchronized(remoteLock)
        {
            do
            {
                reattemptCount++;
                
                try 
                {
                    if (remoteInstanceHash == null)
                    {
                        remoteInstanceHash = new HashMap<String, NmsFaultLogCollection>();
                    }
                    
                    faultLogCollection = remoteInstanceHash.get(meshId + "");
                    
                    if (faultLogCollection == null)
                    {
                        faultLogCollection = NmsRmiUtil.getRmiRemoteObject().getFaultLogCollection(meshId, RenratorUtil.getClientId());
                        remoteInstanceHash.put(meshId + "", faultLogCollection);
                    }
                }
                catch (Exception e)
                {
                    Debug.error(e);
                    success = false;
                    // reattemptCount is 1, 2, 3 on successive attempts: failures on the first two
                    // sleep one second and retry, a failure on the third returns an empty log.
                    if (reattemptCount > maximumReattempts)
                    {
                        Debug.print("Reattempts for NmsFaultLogCollection failed. Returning empty collection for " + meshId);
                        // The empty fallback is not stored in remoteInstanceHash, so the next call
                        // tries the remote side again.
                        faultLogCollection = new NmsFaultLogCollection(meshId);
                        return faultLogCollection;
                    }
                    Debug.print("Attempting recovery for NmsFaultLogCollection get failure for mesh " + meshId);
                    try
                    {
                        Thread.sleep(1000);
                    }
                    catch (Exception e1) {}
                }
            }
            while (faultLogCollection == null);
            
            if (!success)
            {
                Debug.print("-********* Successfully recovered the nms collection after retry. *********-");
            }
            
            return faultLogCollection;
        }
    }
    
    /**
     * Fetches a fresh copy and replaces the cached one without taking remoteLock and without
     * retrying; on RemoteException the cache is left unchanged.
     */
    public static void refreshFaults(int meshId)
    {
        try
        {
            NmsFaultLogCollection faultLogCollection = NmsRmiUtil.getRmiRemoteObject().getFaultLogCollection(meshId, RenratorUtil.getClientId());
            
            if (remoteInstanceHash == null)
            {
                remoteInstanceHash = new HashMap<String, NmsFaultLogCollection>();
            }
            
            remoteInstanceHash.put(meshId + "", faultLogCollection);
        }
        catch (RemoteException e)
        {
            Debug.error(e);
        }
    }
    
    private NmsFaultLogCollection(int meshId)
    {
        this.meshId = meshId;
    }
    
    /**
     * Turns the index into its string key, e.g. 42 becomes "42"; a call with a long argument picks
     * this overload rather than HashMap.get(Object).
     */
    public NmsFaultStruct get(long faultIndex)
    {
        return super.get(faultIndex + "");
    }
    
    public boolean add(NmsFaultStruct faultRecord, int eventId)
    {
        synchronized(addElementLock)
        {
            // An event id equal to or below the last accepted one is refused, e.g. last 7 and
            // incoming 7 returns false with nothing stored.
            if (this.eventId >= eventId)
            {
                return false;
            }
            
            // With 1000 entries at indices 0 to 999, adding index 1000 removes "0" and moves
            // newStartIndex to 1; keys already gone are skipped by advancing until one removal
            // shrinks the map.
            while (size() == maxEntries && newStartIndex < maxIndex)
            {
                remove(newStartIndex + "");
                newStartIndex++;
            }
            
            super.put(maxIndex + "", faultRecord);
            this.eventId = eventId;
            // The record is stamped with the same index used as its key.
            faultRecord.setFaultIndexFromStartOfNms(maxIndex);
            maxIndex++;
            
            Debug.print("Adding a new fault " + faultRecord);
            
            // Waiting threads must hold this lock to wait on it, so they resume only after this
            // block exits.
            addElementLock.notifyAll();
            
            return true;
        }
    }
    
    public Object getAddElementLock()
    {
        return addElementLock;
    }
    
    public void clear()
    {
        // Moving newStartIndex up to maxIndex keeps indices rising after a clear, so old indices
        // are not reused; eventId is not reset, so older events are still refused.
        newStartIndex = maxIndex;
        super.clear();
    }
    
    public long getMaxIndex()
    {
        return maxIndex;
    }
    
    public long getNewStartIndex()
    {
        return newStartIndex;
    }
    
    /**
     * Sets the next index without touching newStartIndex or the stored entries.
     */
    public void setMaxIndex(long maxIndex)
    {
        this.maxIndex = maxIndex;
    }
}
