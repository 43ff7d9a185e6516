/*
 * Keeps a per-mesh, bounded log of fault structs, keyed by a running index held as a string. It
 * has a local registry of collections created here and a remote registry filled from the RMI
 * server. Callers get a collection through getInstance or getRemoteInstance, and refreshFaults
 * replaces a cached remote copy with a fresh fetch. add gives each fault the next index, drops the
 * oldest entries once the shared size limit is reached, and can forward the fault to the syslog
 * client. The live indexes run from newStartIndex up to, but not including, maxIndex.
 */
package com.renrator.nms.model;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * This class is used for storing fault structs used for keeping track of faults
 */
public class NmsFaultLogCollection extends HashMap<String, NmsFaultStruct> implements Serializable {

	/**
	 * Local collections by mesh id in decimal text, created lazily under localLock.
	 */
	public static HashMap<String, NmsFaultLogCollection> instanceHash;
	/**
	 * Collections fetched over RMI by mesh id in decimal text, created lazily; getRemoteInstance
	 * guards it with remoteLock.
	 */
	public static HashMap<String, NmsFaultLogCollection> remoteInstanceHash;

	private static Object localLock = new Object();
	private static Object remoteLock = new Object();
	/**
	 * Per-instance lock taken by add; getAddElementLock exposes it so outside code can synchronize
	 * on the same object.
	 */
	private Object addElementLock = new String("addElementLock");
	/**
	 * Size limit shared by all collections; reread from the faultLogCollectionSize property each
	 * time getInstance creates a new collection, and reset to 200 if the value cannot be parsed.
	 */
	private static int maxEntries = 200;

	/**
	 * Index the next added fault receives, which is one past the newest stored index.
	 */
	private long maxIndex = 0;
	/**
	 * Lowest index that may still be stored; entries below it have been evicted or cleared.
	 */
	private long newStartIndex = 0;
	/**
	 * Event id of the last accepted fault; add rejects any id not greater than it.
	 */
	private int eventId = 0;
	private int meshId;

	public static NmsFaultLogCollection getInstance(int meshId) {

		NmsFaultLogCollection instance = null;
		synchronized (localLock) {
			if (instanceHash == null) {
				instanceHash = new HashMap<String, NmsFaultLogCollection>();
			}
			// Keys are the mesh id as text, so mesh 7 is stored under "7".
			instance = instanceHash.get(meshId + "");
			if (instance == null) {
				instance = new NmsFaultLogCollection(meshId);
				instanceHash.put(meshId + "", instance);
				try {
					maxEntries = Integer.parseInt(MrmConfigCollection.getInstance().getMrmProperty(
							"faultLogCollectionSize", "200"));
				} catch (Exception e) {
					Debug.error(e);
					maxEntries = 200;
				}
			}
		}

		return instance;
	}

	/**
	 * Returns the cached remote collection or fetches it over RMI, pausing one second after any
	 * exception and trying again; with maxAttemptCount 2, the third failure (tryCount 3 > 2)
	 * returns a new empty collection that is not cached, instead of throwing.
	 */
	public static NmsFaultLogCollection getRemoteInstance(int meshId) throws RemoteException {
		NmsFaultLogCollection instance = null;

		int tryCount = 0;
		int maxAttemptCount = 2;

		synchronized (remoteLock) {
			boolean success = true;
			// Repeats until a non-null instance is in hand.
			do {
				tryCount++;
				try {
					if (remoteInstanceHash == null) {
						remoteInstanceHash = new HashMap<String, NmsFaultLogCollection>();
					}
					instance = remoteInstanceHash.get(Integer.toString(meshId));
					if (instance == null) {
						instance = NmsRmiUtil.getRmiRemoteObject().getFaultLogCollection(meshId,
								RenratorUtil.getClientId());
						remoteInstanceHash.put(Integer.toString(meshId), instance);
					}
				} catch (Exception e) {
					Debug.error(e);
					success = false;
					if (tryCount > maxAttemptCount) {
						Debug.print("Reattempts for NmsFaultLogCollection failed. Returning empty collection for " + meshId);
						return new NmsFaultLogCollection(meshId);
					}
					Debug.print("Attempting recovery for NmsFaultLogCollection get failure for mesh " + meshId);
					try {
						Thread.sleep(1000);
					} catch (Exception e2) {

					}
				}
			} while (instance == null);// ensuring not returning a null instance on any glitch
			// only log the recovery when a retry was needed
			if (!success) {
				Debug.print("-********* Successfully recovered the nms collection after retry. *********-");
			}
			return instance;
		}
	}

	/**
	 * Fetches the collection afresh over RMI and overwrites the remote cache entry without taking
	 * remoteLock; a RemoteException is logged and the cached entry is kept.
	 */
	public static void refreshFaults(int meshId) {
		try {
			NmsFaultLogCollection instance = NmsRmiUtil.getRmiRemoteObject().getFaultLogCollection(meshId,
					RenratorUtil.getClientId());
			//now refresh the local variable
			if (remoteInstanceHash == null) {
				remoteInstanceHash = new HashMap<String, NmsFaultLogCollection>();
			}
			remoteInstanceHash.put(Integer.toString(meshId), instance);
		} catch (RemoteException e) {
			Debug.error(e);
		}
	}

	private NmsFaultLogCollection(int meshId) {
		this.meshId = meshId;
	}

	/**
	 * Looks up by numeric index, converting it to the string key used by add, e.g. index 12 reads
	 * key "12".
	 */
	public NmsFaultStruct get(long index) {
		return super.get(index + "");
	}

	/**
	 * Accepts only event ids strictly greater than the last accepted one, so a duplicate or older
	 * event returns false and leaves the collection unchanged.
	 */
	public boolean add(NmsFaultStruct faultStruct, int eventId, boolean addToSyslog) {
		boolean added = false;
		synchronized (addElementLock) {
			if (this.eventId >= eventId) {
				return false;
			}
			// Evicts from the oldest index upward while full, and the newStartIndex < maxIndex
			// bound stops the loop once nothing is left to remove. Example: with limit 200,
			// indexes 0..199 stored and maxIndex 200, index 0 is removed, newStartIndex becomes 1,
			// and the new fault goes in at 200.
			while (this.size() == maxEntries && newStartIndex < maxIndex) {
				// If the collection has reached its capacity, drop the
				// oldest entry
				super.remove(newStartIndex + "");
				newStartIndex++;
			}
			super.put(maxIndex + "", faultStruct);
			this.eventId = eventId;
			// Stamps the fault with its index before maxIndex moves on, so the struct and its key
			// agree.
			faultStruct.setFaultIndexFromStartOfNms(maxIndex);
			maxIndex++;
			Debug.print("Adding a new fault " + faultStruct);
			// Syslog forwarding runs inside the lock after the fault is stored, and only when
			// requested and syslogAutoLoad is true.
			if (addToSyslog && SysLogClient.getSysLogger().getSyslogAutoStart()) {
				SysLogClient.getSysLogger().sysConfig(faultStruct, eventId);
			}
			added = true;
		}
		return added;
	}

	public boolean add(NmsFaultStruct faultStruct, int eventId) {
		return add(faultStruct, eventId, false);
	}

	public Object getAddElementLock() {
		return addElementLock;
	}

	@Override
	public void clear() {
		// Moves the start up to maxIndex, so indexes keep rising after a clear and old ones are
		// not reused.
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
	 * Sets where numbering continues; newStartIndex is not adjusted with it.
	 */
	public void setMaxIndex(long maxIndex) {
		this.maxIndex = maxIndex;
	}
}
