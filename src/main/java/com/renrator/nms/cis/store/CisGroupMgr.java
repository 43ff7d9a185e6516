/*
 * Holds groups keyed by path, with one lazily created local instance and two cached copies fetched
 * from the server over RMI, one for the client and one for the SNMP agent. getRemoteInstance picks
 * the copy by the agent flag, fetches it when it is absent or when refresh is set, and retries
 * failed fetches before falling back to an empty manager. The refresh methods replace either the
 * whole cached client copy or a single group inside it.
 */
package com.renrator.nms.cis.store;

import com.renrator.nms.cis.model.CisGroup;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.RenratorUtil;

import java.rmi.RemoteException;
import java.util.HashMap;

public class CisGroupMgr extends HashMap<String, CisGroup> {

	// Singleton instances
	private static CisGroupMgr instance = null;
	private static CisGroupMgr clientInstance = null;
	private static CisGroupMgr agentInstance = null;
	private static Object remoteLock = new Object();

	// Private constructor prevents instantiation from other classes
	private CisGroupMgr() {
	}

	public static CisGroupMgr getInstance() {
		if (instance == null) {
			instance = new CisGroupMgr();
		}
		return instance;
	}

	public void removeCisFromGroup(String path, int meshId) {
		CisGroup group = this.get(path);
		if (group != null) {
			group.removeCis(meshId);

			// A group left with no members is dropped from the map.
			if (group.size() == 0) {
				this.remove("" + path);
			}
		}
	}

	public static CisGroupMgr getRemoteInstance() throws RemoteException {
		return getRemoteInstance(false);
	}

	public static CisGroupMgr getRemoteInstance(boolean refresh) throws RemoteException {
		return getRemoteInstance(refresh, false);
	}

	public static CisGroupMgr getRemoteInstance(boolean refresh, boolean isSnmpRemoteCall) throws RemoteException {
		CisGroupMgr tuple = null;
		boolean doFirst = true;
		boolean recoveryNeeded = false;
		synchronized (remoteLock) {
			long sessionId = 0;

			int remoteCallsAttempt = 0;
			int maxRemoteCallAttempts = 2;
			// A null result is turned into a RemoteException below, so it counts as a failed
			// attempt: three failures in a row, with a one-second pause after each of the first
			// two, yield a new empty manager that is not cached.
			while (doFirst || tuple == null) {
				doFirst = false;
				remoteCallsAttempt++;
				try {
					if (isSnmpRemoteCall) {
						sessionId = RenratorUtil.getSnmpAgentId();
						// Agent and client copies are cached separately, each fetched with its own
						// id.
						if (agentInstance == null || refresh) {
							agentInstance = NmsRmiUtil.getRmiRemoteObject()
									.getCisGroupMgr(sessionId);
						}
						tuple = agentInstance;
					} else {
						sessionId = RenratorUtil.getClientId();
						if (clientInstance == null || refresh) {
							clientInstance = NmsRmiUtil.getRmiRemoteObject()
									.getCisGroupMgr(sessionId);
						}					
						tuple = clientInstance;
					}
					if (tuple == null) {
						throw new RemoteException("No CisGroupMgr returned for " + sessionId);
					}
				} catch (Exception ex) {
					CisLogManager.error(ex);
					recoveryNeeded = true;
					if (remoteCallsAttempt > maxRemoteCallAttempts) {
						CisLogManager
								.info("Reattempts for CisGroupMgr failurd. Returning empty collection");
						return new CisGroupMgr();
					} else {
						CisLogManager
								.info("Attempting recovery for CisGroupMgr get failure for mesh ");
						try {
							Thread.sleep(1000);
						} catch (Exception ignore) {
						}
					}

				}
			}

			if (recoveryNeeded)
				CisLogManager .info("-********* Successfully recovered the CisGroupMgr after retry. *********-");
		}
		return tuple;
	}

	public void refreshCisGroupMgrFromServer(long clientId) {
		CisGroupMgr cisGroupMgr = null;
		try {

			// On failure the previous client copy stays cached and the error is only logged.
			clientInstance= NmsRmiUtil.getRmiRemoteObject().getCisGroupMgr(clientId);	
		} catch (Exception e) {
			CisLogManager.error(e);

		}

	}

	public void refreshCisGroupFromServer(long clientId, String path) {
		try {
			CisGroupMgr cisGroupMgr = CisGroupMgr.getRemoteInstance();
			CisGroup group = NmsRmiUtil.getRmiRemoteObject().getCisGroup(
					clientId, path);
			// The old group is always removed and is put back only if the server still returns one
			// for this path, so a group gone on the server disappears here too.
			cisGroupMgr.remove(path);
			if (group != null) {
				cisGroupMgr.put(path, group);
			}
		} catch (Exception ex) {
			CisLogManager.error(ex);
		}

	}

}
