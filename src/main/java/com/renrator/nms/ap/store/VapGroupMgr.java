/*
 * Keeps a map from VAP group name to VapGroup, used either as a process-local singleton or as a
 * copy fetched over RMI. get, put, remove and removeApFromGroup hold elementLock, while
 * getVapGroup and removeVap reach the underlying map without it and are called from inside those
 * locked methods. getRemoteInstance caches one remote copy for the SNMP agent side and one for the
 * client side, and fetches again when asked to refresh. It retries up to three times before
 * handing back an empty manager. The refresh methods pull a whole manager, or a single ApGroup,
 * from the server into those caches.
 */
package com.renrator.nms.ap.store;

import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;

public class VapGroupMgr extends HashMap<String, VapGroup> {

	/**
	 * Local singleton, kept apart from the two RMI-fetched copies below.
	 */
	private static VapGroupMgr instance = null;
	/**
	 * Copy last fetched with the client id; agentInstance below holds the one fetched with the
	 * SNMP agent id when forServer is true.
	 */
	private static VapGroupMgr clientInstance = null;
	private static VapGroupMgr agentInstance = null;
	/**
	 * Static monitor that serializes every getRemoteInstance call, so the two cached copies are
	 * fetched and replaced by one caller at a time.
	 */
	private static Object remoteLock = new Object();
	private Object elementLock = new String("elementLock");

	private VapGroupMgr() {

	}

	public static VapGroupMgr getInstance() {
		if (null == instance) {
			instance = new VapGroupMgr();
		}
		return instance;
	}

	/**
	 * Returns null for an unknown name; the containsKey check and the read happen under one hold
	 * of the lock.
	 */
	public VapGroup get(String groupName) {
		VapGroup vapGroup = null;
		synchronized (elementLock) {
			if (this.containsKey(groupName)) {
				vapGroup = this.getVapGroup(groupName);
			}
		}
		return vapGroup;
	}

	@Override
	public VapGroup put(String groupName, VapGroup value) {
		VapGroup vapGroup = null;
		synchronized (elementLock) {
			// A null value is ignored and null is returned, so put never stores null and cannot be
			// used to clear a name.
			if (value != null) {
				vapGroup = super.put(groupName, value);
			}
		}
		return vapGroup;
	}

	public VapGroup remove(String groupName) {
		VapGroup vapGroup = null;
		synchronized (elementLock) {
			if (this.containsKey(groupName)) {
				vapGroup = this.removeVap(groupName);
			}
		}
		return vapGroup;
	}

	public VapGroup removeVap(String vapGroupName) {
		return super.remove(vapGroupName);
	}

	public VapGroup getVapGroup(String vapGroupName) {
		return super.get(vapGroupName);
	}

	/**
	 * Walks every group under elementLock and lets each VapGroup drop the AP with this IP.
	 */
	public void removeApFromGroup(int ipAddress) {
		synchronized (elementLock) {
			Iterator<String> iter = this.keySet().iterator();
			String groupName = null;
			VapGroup vapGroup = null;
			while (iter.hasNext()) {
				groupName = iter.next();
				vapGroup = this.getVapGroup(groupName);
				if (vapGroup != null) {
					vapGroup.removeApFromGroup(ipAddress);
				}
			}
		}
	}

	public static VapGroupMgr getRemoteInstance(int nmsId) throws RemoteException {
		return getRemoteInstance(nmsId, false);
	}

	public static VapGroupMgr getRemoteInstance(int nmsId, boolean refresh) throws RemoteException {
		return getRemoteInstance(nmsId, refresh, false);
	}

	/**
	 * Without refresh, an already cached copy is returned with no remote call; the client id or
	 * agent id is still read on each attempt.
	 */
	public static VapGroupMgr getRemoteInstance(int nmsId, boolean refresh, boolean forServer) throws RemoteException {
		VapGroupMgr vapGrpMgr = null;
		int reattempts = 0;
		int MAX_NUMBER_OF_REATTEMPTS = 2;
		long clientId = 0;
		// stays true as long as no attempt has failed
		boolean success = true;
		synchronized (remoteLock) {
			do {
				reattempts++;
				try {
					if (forServer) {
						clientId = RenratorUtil.getSnmpAgentId();
						if (agentInstance == null || refresh) {
							agentInstance = NmsRmiUtil.getRmiRemoteObject().getVapGroupMgr(nmsId, clientId);
						}
						vapGrpMgr = agentInstance;
					} else {
						clientId = RenratorUtil.getClientId();
						if (clientInstance == null || refresh) {
							clientInstance = NmsRmiUtil.getRmiRemoteObject()
									.getVapGroupMgr(nmsId, clientId);
						}
						vapGrpMgr = clientInstance;
					}
					// A null reply from the server is turned into a RemoteException so that it
					// goes through the same retry path as a failed call.
					if (vapGrpMgr == null) {
						throw new RemoteException("VapGroupMgr not available");
					}
				} catch (Exception e) {
					ApLogManager.error(e);
					success = false;
					// With MAX_NUMBER_OF_REATTEMPTS at 2, failures on passes 1 and 2 sleep one
					// second and loop, and a failure on pass 3 (reattempts 3 > 2) returns a new
					// empty manager.
					if (reattempts > MAX_NUMBER_OF_REATTEMPTS) {
						ApLogManager.info("Reattempts for VapGroupMgr failurd. Returning empty collection");
						return new VapGroupMgr();
					} else {
						ApLogManager.info("Attempting recovery for VapGroupMgr get failure for mesh ");
						try {
							// Wait a second before retrying
							Thread.sleep(1000);	
						} catch (Exception ex) {
						}

					}
				}
			} while (vapGrpMgr == null);
			// success is false only when an earlier pass failed, so this logs a recovery and not a
			// first-try fetch.
			if (success == false) {
				ApLogManager.info("-********* Successfully recovered the VapGroupMgr after retry. *********-");
			}
			return vapGrpMgr;
		}
	}

	/**
	 * Replaces only the client-side cache; the agent copy and this object's own entries are
	 * untouched, and a failed fetch is logged and leaves the old cache in place.
	 */
	public void refreshVapGroupMgrFromServer(int nmsId, long clientId) {
		Object vapGroupobj = null;
		try {
			vapGroupobj = NmsRmiUtil.getRmiRemoteObject().getVapGroupMgr(nmsId, clientId);
			clientInstance = (VapGroupMgr) vapGroupobj;
		} catch (Exception e1) {
			ApLogManager.error(e1);
		}

	}

	public void refreshVapGroupFromServer(int nmsId, long clientId, String vapName, String apGroupName,
			boolean forServer) {
		Object vapGroupobj = null;
		try {
			// Fetches the whole manager again first, then fetches the single ApGroup and swaps it
			// into the named VapGroup, removing the old entry before putting the new one.
			VapGroupMgr mgr = VapGroupMgr.getRemoteInstance(nmsId, true, forServer);
			vapGroupobj = NmsRmiUtil.getRmiRemoteObject().getVapGroup(nmsId, clientId, vapName, apGroupName);
			if (vapGroupobj != null) {
				VapGroup vapGroup = mgr.get(vapName);
				vapGroup.remove(apGroupName);
				vapGroup.put(apGroupName, (ApGroup) vapGroupobj);
			}
		} catch (Exception e1) {
			ApLogManager.error(e1);
		}
	}

	/**
	 * Hands out the monitor used by get, put, remove and removeApFromGroup, so outside code can
	 * hold it across several calls.
	 */
	public Object getElementLock() {
		return this.elementLock;
	}

	/**
	 * Works on the local singleton rather than on this object. Adding creates the VapGroup and the
	 * ApGroup entry when they are absent; removing from a missing VapGroup does nothing.
	 */
	public void updateVapGroupAndApGroup(String vapName, String apGroupName, int ip, boolean isAddIp) {
		VapGroup vapGroup = VapGroupMgr.getInstance().getVapGroup(vapName);
		if (vapGroup == null && isAddIp) {
			vapGroup = new VapGroup(vapName);
			VapGroupMgr.getInstance().put(vapName, vapGroup);
		}
		if (vapGroup == null) {
			return;
		}

		if (vapGroup.get(apGroupName) == null && isAddIp) {
			vapGroup.put(apGroupName, new ApGroup());
		}
		if (isAddIp) {
			vapGroup.addApToGroup(ip);
		} else {
			vapGroup.removeApFromGroup(ip);
		}

	}
}
