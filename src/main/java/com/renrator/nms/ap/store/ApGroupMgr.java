package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * AP groups by name, each listing the serial numbers of its APs. The server keeps one instance;
 * clients hold the copy fetched over RMI.
 */
public class ApGroupMgr extends HashMap<String, ApGroup> {

	private static ApGroupMgr instance = null;
	private static ApGroupMgr clientInstance = null;
	private static Object remoteLock = new Object();
	private Object elementLock = new String("elementLock");

	private ApGroupMgr() {
	}

	public static synchronized ApGroupMgr getInstance() {
		if (null == instance) {
			instance = new ApGroupMgr();
		}
		return instance;
	}

	public ApGroup get(String groupName) {
		synchronized (elementLock) {
			return super.get(groupName);
		}
	}

	/**
	 * A null group is not stored.
	 */
	@Override
	public ApGroup put(String groupName, ApGroup value) {
		synchronized (elementLock) {
			if (value == null) {
				return null;
			}
			return super.put(groupName, value);
		}
	}

	public ApGroup remove(String groupName) {
		synchronized (elementLock) {
			return super.remove(groupName);
		}
	}

	/**
	 * Takes the AP with the given serial number out of every group.
	 */
	public void removeApFromGroup(int apSerialNo) {
		synchronized (elementLock) {
			Iterator<String> iter = this.keySet().iterator();
			while (iter.hasNext()) {
				ApGroup apGroup = super.get(iter.next());
				if (apGroup != null) {
					apGroup.removeApNodeSerialNo(apSerialNo);
				}
			}
		}
	}

	/**
	 * Replaces this copy's entry for the group with the server's current one; a group the server
	 * no longer has is removed. A failed fetch is only logged.
	 */
	public void refreshApGroupFromServer(int meshId, long clientId, String groupName) {
		try {
			ApGroup apGroup = NmsRmiUtil.getRmiRemoteObject().getApGroup(meshId, clientId, groupName);
			if (apGroup == null) {
				remove(groupName);
			} else {
				put(groupName, apGroup);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
		}
	}

	public static ApGroupMgr getRemoteInstance(int meshId) throws RemoteException {
		return getRemoteInstance(meshId, false);
	}

	/**
	 * Returns the client copy, fetching it from the server when there is none yet or when refresh
	 * is set. After three failed attempts one second apart an empty collection is returned.
	 */
	public static ApGroupMgr getRemoteInstance(int meshId, boolean refresh) throws RemoteException {
		int reattempts = 0;
		int MAX_NUMBER_OF_REATTEMPTS = 2;
		synchronized (remoteLock) {
			while (true) {
				reattempts++;
				try {
					if (clientInstance == null || refresh) {
						clientInstance = NmsRmiUtil.getRmiRemoteObject().getApGroupMgr(meshId,
								RenratorUtil.getClientId());
					}
					if (clientInstance != null) {
						return clientInstance;
					}
				} catch (Exception e) {
					ApLogManager.error(e);
				}
				if (reattempts > MAX_NUMBER_OF_REATTEMPTS) {
					ApLogManager.info("Reattempts for ApGroupMgr failed. Returning empty collection");
					return new ApGroupMgr();
				}
				ApLogManager.info("Attempting recovery for ApGroupMgr get failure for mesh " + meshId);
				try {
					Thread.sleep(1000);
				} catch (Exception ex) {
				}
			}
		}
	}
}
