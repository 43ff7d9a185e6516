/*
 * Runs firmware-upgrade work for nodes under an FMC, shared through a lazily created singleton.
 * startFmcNodesUpgrade clears that FMC's result collection, finds the node and an FtConnection,
 * builds an FmcNodesUpgradeTask and hands it to a shared thread pool, recording the task under the
 * client id in upgradeTasks. activateOrStopImage sends an action for every CisUpgradeInfo in a
 * request on the caller's thread. isUpgradeInProgress scans the recorded tasks. The pool is
 * created by the private constructor, so getInstance must run before any task is submitted.
 */
package com.renrator.nms.cis.upgrade;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.upgrade.UpgradeConstants;
import com.renrator.nms.upgrade.UpgradeTask;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsLogManager;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FmcNodesUpgradeManager implements UpgradeConstants {
	// Map yang mengaitkan clientid dengan daftar upgrade task
	private static Hashtable<Long, Hashtable<Integer, FmcNodesUpgradeTask>> upgradeTasks = new Hashtable<Long, Hashtable<Integer, FmcNodesUpgradeTask>>();

	public static Hashtable<Long, Hashtable<Integer, FmcNodesUpgradeTask>> getStoppedTasks() {
		return stoppedTasks;
	}

	public static void setStoppedTasks(
			Hashtable<Long, Hashtable<Integer, FmcNodesUpgradeTask>> stoppedTasks) {
		FmcNodesUpgradeManager.stoppedTasks = stoppedTasks;
	}

	/**
	 * startFmcNodesUpgrade removes the requested node from its client's map here; setStoppedTasks
	 * replaces the whole table.
	 */
	private static Hashtable<Long, Hashtable<Integer, FmcNodesUpgradeTask>> stoppedTasks = new Hashtable<Long, Hashtable<Integer, FmcNodesUpgradeTask>>();

	private static FmcNodesUpgradeManager reference;
	private static Executor threadPool;

	private FmcNodesUpgradeManager() {
		// Zero core threads, at most 32, idle threads end after 300 seconds. The SynchronousQueue
		// buffers nothing, so an execute while all 32 threads are busy is rejected, which the
		// catch around execute turns into a failed result.
		threadPool = new ThreadPoolExecutor(0, 32, 300l, TimeUnit.SECONDS,
				new SynchronousQueue<Runnable>(true));
	}

	public static FmcNodesUpgradeManager getInstance() {
		if (reference == null) {

			synchronized (FmcNodesUpgradeManager.class) {
				if (reference == null) {
					reference = new FmcNodesUpgradeManager();
				}
			}
		}
		return reference;
	}

	/**
	 * Returns a successful CisResult unless setup fails; every failure sets error code 35 and its
	 * text from UpgradeTask.mapToErrorMessage. The request names one node, so the client's new map
	 * holds one entry, and the put at the end replaces any earlier map for this client. A missing
	 * node leads to an exception other than IOException, which is rethrown as RemoteException.
	 */
	public CisResult startFmcNodesUpgrade(long clientId, int fmcId,
			FmcNodesUpgradeRequest request) throws RemoteException {
		final String LOGPREFIX = "UpgradeManager::startFmcNodesUpgrade: ";
		Debug.D3_UPGRADE(LOGPREFIX + " start" + " for clientId=" + clientId
				+ ", upgradeRequests.length=" + request);

		CisResult result = new CisResult(true);
		try {
			//retrieve Upgrade Report for specific Fmc
			FmcNodesUpgradeResultCollection upgradeResultCollection = FmcNodesUpgradeResultCollection
					.getInstance(fmcId);
			if (upgradeResultCollection != null) {
				// Earlier results for this FMC are discarded before the new run; a null collection
				// is skipped.
				upgradeResultCollection.clear();
			}

			Hashtable<Integer, FmcNodesUpgradeTask> clientTasksMap = new Hashtable<Integer, FmcNodesUpgradeTask>();

			// Check if a client id was present in the stopped tasks
			Hashtable<Integer, FmcNodesUpgradeTask> stoppedClientTasks = stoppedTasks
					.get(clientId);
			FtConnection conn = null;
			FmcNodesUpgradeTask task = null;
			int errorCode = 35;
			try {
				// The node is looked up by fmcUniqueId as a string; that same id keys the task
				// map.
				CisNode cisNode = CisNodeCollection.getInstance(
						request.getFmcId()).get(request.getFmcUniqueId() + "");
				conn = FtConnectionMgr.getInstance().getCisConnection(
						request.getFmcId(),
						RenratorIpAddress.getIpAddressString(cisNode
								.getCisSysConfig().getMyIpAddress()));
				task = new FmcNodesUpgradeTask(request, conn);

				if (conn != null && task != null) {
					clientTasksMap.put(request.getFmcUniqueId(), task);
					Debug.print("Executing task# " + request.getFmcUniqueId());
					// A rejected or failed execute is logged, the task is dropped from the map and
					// the result reports failure.
					try {
						threadPool.execute(task);
					} catch (Exception e) {
						Debug.print(e.getMessage());
						clientTasksMap.remove(request.getFmcUniqueId());
						result.setReturnStatus(false);
						result.setErrorCode(errorCode);
						result.setReturnMessage(UpgradeTask.mapToErrorMessage(errorCode));
					}
					Debug.print("After Executing task# " + request.getFmcUniqueId());
				} else {
					Debug.D1_UPGRADE("Not able to create UpgradeTask for node:"
							+ request.getFmcUniqueId() + ",conn=" + conn + ",task="
							+ task);
					// A task from the no-arg constructor is still stored under fmcUniqueId, so
					// isUpgradeInProgress finds that key although nothing was submitted.
					task = new FmcNodesUpgradeTask();
					result.setReturnStatus(false);
					result.setErrorCode(errorCode);
					result.setReturnMessage(UpgradeTask.mapToErrorMessage(errorCode));
					clientTasksMap.put(request.getFmcUniqueId(), task);
				}
			} catch (IOException e) {
				// An IOException while connecting or building the task is reported the same way as
				// a missing connection.
				task = new FmcNodesUpgradeTask();
				result.setReturnStatus(false);
				result.setErrorCode(errorCode);
				result.setReturnMessage(UpgradeTask.mapToErrorMessage(errorCode));
				clientTasksMap.put(request.getFmcUniqueId(), task);
			}

			// Delete the stopped entry for this node
			if (stoppedClientTasks != null) {
				// The stopped entry is cleared whether or not the start succeeded.
				stoppedClientTasks.remove(request.getFmcUniqueId());
			}

			upgradeTasks.put(clientId, clientTasksMap);

		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
			throw new RemoteException(e.getMessage());

		}
		return result;
	}

	/**
	 * Failures are only logged, never thrown; with no connection, nothing is sent. Each send runs
	 * on the caller's thread.
	 */
	public void activateOrStopImage(long clientId,
			FmcNodesUpgradeRequest request, int action) {
		final String LOGPREFIX = "UpgradeManager::activateImage: ";
		Debug.D3_UPGRADE(LOGPREFIX + "for client ID=" + clientId + ", requests ="
				+ request);

		FtConnection conn = null;
		try {
			CisNode cisNode = CisNodeCollection.getInstance(request.getFmcId())
					.get(request.getFmcUniqueId() + "");
			conn = FtConnectionMgr.getInstance().getCisConnection(
					request.getFmcId(),
					RenratorIpAddress.getIpAddressString(cisNode
							.getCisSysConfig().getMyIpAddress()));
			FmcNodesUpgradeResultCollection upgradeResultCollection = FmcNodesUpgradeResultCollection
					.getInstance(request.getFmcId());

			CisUpgradeInfo cisInfo;
			if (conn != null) {
				ArrayList<CisUpgradeInfo> list = request.getCisUpgradeList();
				for (int i = 0; i < list.size(); i++) {
					NmsLogManager.getLogger().info(
							LOGPREFIX + " Node Ip :" + request.getFmcUniqueId());
					cisInfo = list.get(i);
					// No recorded result for the node falls through to the unconditional send
					// below.
					FmcNodesUpgradeResult upgradeResult = upgradeResultCollection
							.get(cisInfo.getNodeIp());
					// For action 140 with a known result, only nodes whose status type or status is 2
					if ((action == 140) && (upgradeResult != null)) {
						if (upgradeResult.getUpgradeStatusType() == 2
								|| upgradeResult.getUpgradeStatus() == 2) {
							FmcNodesUpgradeTask.activateOrStopImage(conn,
									cisInfo, action);
						}
						// Example: with action 140, a node with status type 3 and status 1 is
						// skipped. Any other action is always sent.
						continue;
					}
					FmcNodesUpgradeTask.activateOrStopImage(conn, cisInfo,
							action);
				}
			}
		} catch (Exception e) {
			NmsLogManager.getLogger().severe(e);
		}
	}

	/**
	 * Keys in the task maps are fmcUniqueId values, so this matches when nodeIp equals one.
	 * Entries leave only when the same client starts again or a submission is rejected.
	 */
	public boolean isUpgradeInProgress(int nodeIp) {
		Object[] clientIds = upgradeTasks.keySet().toArray();
		for (int x = 0; x < clientIds.length; x++) {
			if (upgradeTasks.get(clientIds[x]).containsKey(nodeIp))
				return true;
		}
		return false;
	}

	public static void main(String[] args) {

	}

}
