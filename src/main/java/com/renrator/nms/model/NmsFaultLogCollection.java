/*
 * Keeps a per-mesh log of faults, a HashMap whose keys are the decimal strings of an ever-growing
 * index. getInstance lazily creates one local collection per mesh, while getRemoteInstance and
 * refreshFaults fetch and cache the server's collection over RMI. add accepts a fault only if its
 * eventId is higher than the last accepted one, stores it at the next index, and evicts the oldest
 * keys once the map holds 1000 entries. Callers that must stay in step with add can synchronize on
 * getAddElementLock.
 */
package com.renrator.nms.model;

import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

public class NmsFaultLogCollection extends HashMap<String, NmsFaultStruct> implements Serializable {

    public static HashMap<String, NmsFaultLogCollection> instanceHash = null;

    private static Object localLock = new Object();

    /**
     * Both lookup and creation happen under localLock, so concurrent first calls for mesh 7 share
     * one instance stored under the key "7".
     */
    public static NmsFaultLogCollection getInstance(int meshId) {
	NmsFaultLogCollection instance = null;
	synchronized (localLock) {
	    if (instanceHash == null) {
		instanceHash = new HashMap();
	    }
	    instance = instanceHash.get(meshId + "");
	    if (instance == null) {
		instance = new NmsFaultLogCollection(meshId);
		instanceHash.put(meshId + "", instance);
	    }
	}
	return instance;
    }
    public static HashMap<String, NmsFaultLogCollection> remoteInstanceHash = null;
    private static Object remoteLock = new Object();

    /**
     * counter is raised before each try: failures at counters 1 and 2 each sleep one second, and a
     * failure at counter 3 returns a new empty collection that is not cached. The whole loop,
     * sleeps included, holds remoteLock, so other callers wait.
     */
    public static NmsFaultLogCollection getRemoteInstance(int meshId) throws RemoteException {
	NmsFaultLogCollection remoteInstance = null;
	int counter = 0;
	int maxRetries = 2;
	boolean recovered = true;
	synchronized (remoteLock) {

	    do {
		counter++;
		try {
		    if (remoteInstanceHash == null) {
			remoteInstanceHash = new HashMap();
		    }
		    remoteInstance = remoteInstanceHash.get(Integer.toString(meshId));
		    if (remoteInstance == null) {
			remoteInstance = NmsRmiUtil.getRmiRemoteObject().getFaultLogCollection(meshId, RenratorUtil.getClientId());
			remoteInstanceHash.put(Integer.toString(meshId), remoteInstance);
		    }
		} catch (Exception exp) {
		    Debug.error(exp);
		    recovered = false;
		    if (counter > maxRetries) {
			Debug.print("Reattempts for NmsFaultLogCollection failed. Returning empty collection for " + meshId);
			return new NmsFaultLogCollection(meshId);
		    }
		    Debug.print("Attempting recovery for NmsFaultLogCollection get failure for mesh " + meshId);
		    //sleep for a second
		    try {
			Thread.sleep(1000);
		    } catch (Exception ex) {
		    }
		}

	    } while (remoteInstance == null);
	    // recovered is false only if an earlier attempt failed, so this message marks success
	    // after a retry.
	    if (recovered == false) {
		Debug.print("-********* Successfully recovered the nms collection after retry. *********-");
	    }
	    return remoteInstance;
	}
    }

    /**
     * Replaces the cached entry with a fresh server copy without taking remoteLock; on
     * RemoteException the error is logged and the old entry stays.
     */
    public static void refreshFaults(int meshId) {
	try {
	    NmsFaultLogCollection remoteInstance = null;
	    remoteInstance = NmsRmiUtil.getRmiRemoteObject().getFaultLogCollection(meshId, RenratorUtil.getClientId());
	    if ((remoteInstanceHash == null)) {
		remoteInstanceHash = new HashMap();
	    }
	    remoteInstanceHash.put(Integer.toString(meshId), remoteInstance);
	} catch (RemoteException rex) {
	    Debug.error(rex);
	}
    }

    private NmsFaultLogCollection(int meshId) {
	this.meshId = meshId;
    }

    /**
     * Turns the index into its string key, so get(5) looks up "5"; an int argument also lands here
     * by widening, before boxing to get(Object) is considered.
     */
    public NmsFaultStruct get(long index) {
	return super.get(index + "");
    }

    /**
     * The first add must carry an eventId above 0, because the last accepted id starts at 0 and
     * equal ids are rejected; duplicate or older ids return false without storing anything.
     */
    public boolean add(NmsFaultStruct nmsFaultStruct, int eventId, boolean fromSnmpd) {

	//check if this eventId has arrived already
	synchronized (addElementLock) {
	    if (this.eventId >= eventId) {
		return false;
	    }
	    // Eviction starts at the oldest key. After 1000 adds, keys are 0 to 999, and the 1001st
	    // add drops "0" and stores "1000".
	    while (this.size() == maxEntries && newStartIndex < maxIndex) {
		//remove the oldest entry
		remove(newStartIndex + "");
		newStartIndex++;
	    }
	    // The fault is stored under the current maxIndex, stamped with that index, and maxIndex
	    // then advances, so indices are never reused.
	    super.put(maxIndex + "", nmsFaultStruct);
	    this.eventId = eventId;
	    nmsFaultStruct.setFaultIndexFromStartOfNms(maxIndex);
	    maxIndex++;
	    Debug.print("Adding a new fault " + nmsFaultStruct);
	    // Only faults from snmpd go to the syslog client, and only when its auto-start is on.
	    if (fromSnmpd) {
		if (SysLogClient.getSysLogger().getSyslogAutoStart()) {
		    SysLogClient.getSysLogger().sysConfig(nmsFaultStruct, eventId);
		}
	    }
	}
	return true;
    }

    public boolean add(NmsFaultStruct nmsFaultStruct, int eventId) {
	return add(nmsFaultStruct, eventId, false);
    }

    /**
     * Holding this lock keeps add from changing the map or indices meanwhile.
     */
    public Object getAddElementLock() {
	return addElementLock;
    }

    /**
     * Setting newStartIndex to maxIndex keeps numbering going: after five adds and a clear, the
     * next fault is stored under "5", and eviction starts from there.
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
     * newStartIndex is not adjusted here; eviction in add steps over the keys that a jump leaves
     * out.
     */
    public void setMaxIndex(long maxIndex) {
	this.maxIndex = maxIndex;
    }

    private Object addElementLock = new String("addElementLock");
    /**
     * The entry cap checked in add; once reached, each add first evicts the oldest key.
     */
    private int maxEntries = 1000;
    private long maxIndex = 0;
    private long newStartIndex = 0;

    /**
     * Highest eventId accepted so far.
     */
    private int eventId = 0;
    private int meshId;
}
