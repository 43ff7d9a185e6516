/*
 * Keeps one fault log per CPE serial in one of two static caches: getInstance creates and stores a
 * local collection on first use, while getRemoteInstance fetches a collection over RMI, caches it,
 * and retries on failure. add stores each entry under a running index that only grows, stamps that
 * index on the fault, and rejects event ids that do not increase. clear keeps the index moving, so
 * callers can read getNewStartIndex and getMaxIndex as the range of keys still present.
 */
package com.renrator.nms.cpe.store;

import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

/**
 * Bounded fault log of one CPE (by serial; 777 holds faults without a valid serial), keyed by a
 * running index as a decimal string. It holds at most maxEntries entries, and the oldest is
 * dropped first.
 */
public class CpeFaultLogCollection extends HashMap<String, CpeFaultStruct>
		implements Serializable {
	/**
	 * Local collections keyed by serial as a decimal string; created lazily while holding
	 * localLock.
	 */
	public static HashMap<String, CpeFaultLogCollection> instanceHash = null;
	/**
	 * Collections fetched over RMI, kept apart from instanceHash and guarded by remoteLock.
	 */
	public static HashMap<String, CpeFaultLogCollection> remoteInstanceHash = null;
	private static Object localLock = new Object();
	private static Object remoteLock = new Object();

	private Object addElementLock = new String("addElementLock");

	/**
	 * maxIndex is the key the next add uses; newStartIndex is the oldest key still expected in the
	 * map.
	 */
	private int maxEntries = 1000;
	private long maxIndex = 0;
	private long newStartIndex = 0;
	/**
	 * Last accepted event id; add accepts only larger ids.
	 */
	private int eventId = 0;
	private int cpeSerial = 0;
	
	public static CpeFaultLogCollection getInstance(int cpeSerial) {
		CpeFaultLogCollection collection = null;
		synchronized (localLock) {
			if (instanceHash == null) {
				instanceHash = new HashMap<String, CpeFaultLogCollection>();
			}
			collection = instanceHash.get(cpeSerial + "");

			if (collection == null) {
				collection = new CpeFaultLogCollection(cpeSerial);
				instanceHash.put(cpeSerial + "", collection);
			}
			return collection;
		}
	}

	public static CpeFaultLogCollection getRemoteInstance(int cpeSerial)
			throws RemoteException {
		return getRemoteInstance(cpeSerial, false);
	}

	/**
	 * Up to three attempts: attempts one and two fail, sleep one second and loop; on the third
	 * failure (3 > 2) a new empty collection is returned. The sleeps happen inside remoteLock, so
	 * other callers wait.
	 */
	public static CpeFaultLogCollection getRemoteInstance(int cpeSerial,
			boolean refresh) throws RemoteException {
		CpeFaultLogCollection collection = null;
		int remoteCallsAttempt = 0;
		int maxRemoteCallAttempts = 2;
		boolean doFirst = true;
		boolean recoveryNeeded = false;
		synchronized (remoteLock) {
			while (doFirst || collection == null) {
				doFirst = false;
				remoteCallsAttempt++;
				try {
					if (remoteInstanceHash == null) {
						remoteInstanceHash = new HashMap<String, CpeFaultLogCollection>();
					}
					collection = remoteInstanceHash
							.get(Integer.toString(cpeSerial));

					// refresh forces a new RMI fetch even when a collection is cached.
					if (collection == null || refresh) {
						collection = NmsRmiUtil.getRmiRemoteObject()
								.getCpeFaultLogCollection(
										cpeSerial, RenratorUtil.getClientId());
						// A null reply is turned into an exception so it takes the same retry
						// path.
						if (collection == null) {
							throw new RemoteException("Remote CpeFaultLogCollection not available for " + cpeSerial);
						}
						remoteInstanceHash.put(Integer.toString(cpeSerial),
								collection);
					}
				} catch (Exception ex) {
					CpeLogManager.error(ex);
					recoveryNeeded = true;
					if (remoteCallsAttempt > maxRemoteCallAttempts) {
						CpeLogManager .warning("Reattempts for CpeFaultLogCollection failed. Returning empty collection for " + cpeSerial);
						// The empty collection is not cached, so the next call tries RMI again.
						return new CpeFaultLogCollection(cpeSerial);
					} else {
						CpeLogManager
								.warning("Attempting recovery for CpeFaultLogCollection get failure for CPE "
										+ cpeSerial);
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
					}
				}
			}
			if (recoveryNeeded)
				CpeLogManager .warning("-********* Successfully recovered the cpefaultcollection after retry. *********-");
			return collection;
		}
	}

	private CpeFaultLogCollection(int cpeSerial) {
		this.cpeSerial = cpeSerial;
	}

	/**
	 * Keys are strings, so a Long passed to the inherited get would never match; this converts the
	 * index first.
	 */
	public CpeFaultStruct get(long faultIndex) {
		return super.get(faultIndex + "");
	}

	public boolean add(CpeFaultStruct cpeFaultStruct, int eventId) {
		synchronized (addElementLock) {
			// Equal ids count as duplicates: with last id 5, adding id 5 returns false.
			if (this.eventId >= eventId)
				return false;

			// Drop the oldest entry when the collection is full
			if (this.size() == maxEntries) {
				// Assumes keys are contiguous from newStartIndex: after keys 0 to 999 fill the
				// map, the next add removes "0", newStartIndex becomes 1, and the new entry is
				// stored as "1000".
				this.remove(newStartIndex + "");
				newStartIndex++;
			}
			super.put(maxIndex + "", cpeFaultStruct);
			this.eventId = eventId;
			cpeFaultStruct.setFaultIndexFromStartOfNms(maxIndex);
			maxIndex++;

			CpeLogManager.info("Adding a new fault " + cpeFaultStruct);
			addElementLock.notifyAll();
			return true;
		}
	}

	public void clear() {
		// Indices are not reused after clear; the next add still uses maxIndex.
		newStartIndex = maxIndex;
		super.clear();
	}

	public long getMaxIndex() {
		return maxIndex;
	}

	public long getNewStartIndex() {
		return newStartIndex;
	}
}
