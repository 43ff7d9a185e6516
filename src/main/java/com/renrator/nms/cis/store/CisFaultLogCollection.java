/*
 * Keeps a bounded log of fault records in a HashMap keyed by the decimal string of a running
 * index, plus static caches of one local collection and one collection fetched from the server.
 * add gives each new fault the next index, evicts the oldest indices once the map holds
 * maxEntries, and wakes threads waiting on the add lock. getRemoteInstance fetches the collection
 * over RMI and retries after failures, while refreshFaults replaces the cached copy
 * unconditionally. Both static getters store and look up the collection under key 0, whatever mesh
 * id is passed.
 */
package com.renrator.nms.cis.store;

import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.HashMap;

public class CisFaultLogCollection extends HashMap<String, CisFaultStruct>
		implements Serializable {
	public static HashMap<String, CisFaultLogCollection> instanceHash = null;
	public static HashMap<String, CisFaultLogCollection> remoteInstanceHash = null;
	private static Object localLock = new Object();
	private static Object remoteLock = new Object();

	/**
	 * Monitor for add and for callers that wait for new faults through getAddElementLock; it is a
	 * fresh String object, so no other code shares this lock through string interning.
	 */
	private Object addElementLock = new String("addElementLock");

	private int maxEntries = 1000;
	/**
	 * Index the next added fault receives; clear leaves it unchanged, so numbering continues past
	 * a cleared log.
	 */
	private long maxIndex = 0;
	/**
	 * Lowest index that may still be present; entries below it were evicted or cleared.
	 */
	private long newStartIndex = 0;
	private int eventId = 0;
	private int cisId = 0;
	
	public static CisFaultLogCollection getInstance(int meshid) {
		// The lookup key comes from this local, which is fixed at 0, so every call shares one
		// collection whatever the argument.
		int meshId = 0;
		CisFaultLogCollection collection = null;
		synchronized (localLock) {
			if (instanceHash == null) {
				instanceHash = new HashMap<String, CisFaultLogCollection>();
			}
			collection = instanceHash.get(meshId + "");

			if (collection == null) {
				collection = new CisFaultLogCollection(meshId);
				instanceHash.put(meshId + "", collection);
			}
			return collection;
		}
	}

	public static CisFaultLogCollection getRemoteInstance(int meshId)
			throws RemoteException {
		return getRemoteInstance(meshId, false);
	}

	public static CisFaultLogCollection getRemoteInstance(int meshId,
			boolean refresh) throws RemoteException {
		meshId = 0;
		CisFaultLogCollection collection = null;
		int remoteCallsAttempt = 0;
		int maxRemoteCallAttempts = 2;
		boolean doFirst = true;
		boolean recoveryNeeded = false;
		synchronized (remoteLock) {
			// doFirst forces one pass even though collection starts null; the loop ends once a
			// pass yields a non-null collection.
			while (doFirst || collection == null) {
				doFirst = false;
				remoteCallsAttempt++;
				try {
					if (remoteInstanceHash == null) {
						remoteInstanceHash = new HashMap<String, CisFaultLogCollection>();
					}
					collection = remoteInstanceHash
							.get(Integer.toString(meshId));

					if (collection == null || refresh) {
						collection = NmsRmiUtil.getRmiRemoteObject()
								.getCisFaultLogCollection(
										RenratorUtil.getClientId(), meshId);
						remoteInstanceHash.put(Integer.toString(meshId),
								collection);
					}
				} catch (Exception ex) {
					CisLogManager.error(ex);
					recoveryNeeded = true;
					// Attempts are counted before this check, so the third exception in a row
					// gives up: calls one and two each fail, sleep one second and retry, and call
					// three returns an empty collection that is not cached.
					if (remoteCallsAttempt > maxRemoteCallAttempts) {
						CisLogManager .warning("Reattempts for CisFaultLogCollection failed. Returning empty collection for " + meshId);
						return new CisFaultLogCollection(meshId);
					} else {
						CisLogManager
								.warning("Attempting recovery for CisFaultLogCollection get failure for mesh "
										+ meshId);
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
					}
				}
			}
			if (recoveryNeeded)
				CisLogManager .warning("-********* Successfully recovered the cisfaultcollection after retry. *********-");
			return collection;
		}
	}

	public static void refreshFaults(int meshid) {
		meshid = 0;
		try {
			CisFaultLogCollection cisFaultLogCollection = NmsRmiUtil
					.getRmiRemoteObject().getCisFaultLogCollection(
							RenratorUtil.getClientId(), meshid);
			if (remoteInstanceHash == null) {
				remoteInstanceHash = new HashMap<String, CisFaultLogCollection>();
			}
			remoteInstanceHash.put(Integer.toString(meshid),
					cisFaultLogCollection);

			return;
		} catch (RemoteException e1) {
			CisLogManager.error(e1);
		}
	}

	private CisFaultLogCollection(int meshId) {
		this.cisId = meshId;
	}

	public CisFaultStruct get(long faultIndex) {
		return super.get(faultIndex + "");
	}

	public boolean add(CisFaultStruct cisFaultStruct, int eventId) {
		synchronized (addElementLock) {
			// Event ids must strictly increase; a repeated or older id, e.g. 5 after 5, is
			// rejected with false and nothing is stored.
			if (this.eventId >= eventId)
				return false;

			// Drop the oldest entry when the collection is full
			while (this.size() == maxEntries && newStartIndex < maxIndex) {
				this.remove(newStartIndex + "");
				newStartIndex++;
			}
			// With maxEntries 1000, once indices 0 to 999 are stored, the next add first evicts
			// key 0 and raises newStartIndex to 1, then stores the new fault under 1000.
			super.put(maxIndex + "", cisFaultStruct);
			this.eventId = eventId;
			// The fault is stamped with the same index that serves as its map key.
			cisFaultStruct.setFaultIndexFromStartOfNms(maxIndex);
			maxIndex++;

			CisLogManager.info("Adding a new fault " + cisFaultStruct);
			// Wakes any thread waiting on getAddElementLock for new faults.
			addElementLock.notifyAll();
			return true;
		}
	}

	public Object getAddElementLock() {
		return addElementLock;
	}

	public void clear() {
		// Moves the start past every existing index before emptying, so later adds continue
		// numbering from maxIndex.
		newStartIndex = maxIndex;
		super.clear();
	}

	public long getMaxIndex() {
		return maxIndex;
	}

	public long getNewStartIndex() {
		return newStartIndex;
	}

	public void setMaxIndex(long maxindex) {
		maxIndex = maxindex;
	}
}
