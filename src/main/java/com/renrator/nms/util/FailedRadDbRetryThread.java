/*
 * Background loop that checks every five minutes whether the database host answers and retries any
 * database connection setup that has not finished. It pings the configured host on port 5432 for
 * up to seven tries. If the host is still unreachable, it publishes a "Database is Down" event,
 * type 75, for mesh 0 to the MRM-to-RMI queue. It then calls the initializers for the main and
 * Radius connections, passing false, for whichever of them is not yet initialized. An exception is
 * logged and does not end the loop.
 */
package com.renrator.nms.util;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;

public class FailedRadDbRetryThread implements Runnable {
	private Thread runnable = null;
	public static final int NORMAL_REATTEMPT_TIME = 1000 * 60;

	/**
	 * The thread is started from the constructor, so creating an instance begins polling at once.
	 * Each new instance runs its own loop.
	 */
	public FailedRadDbRetryThread() {
		if (runnable == null) {
			runnable = new Thread(this, "FailedRadDbRetryThread");
			runnable.start();
		}
	}
	@Override
	public void run() {
		while (true) {
			try {
				Debug.print("Inside FailedRadDbRetryThread");
				// Starts as reachable, so when the main database is not in use no ping is made and
				// no down event is sent.
				boolean reachableForDB = true;
				String dbHost = "";
				String dbHostRad = "";
				if(DbConnectionMgr.isUseDbFlag()) {
					int pingCount=0;
					reachableForDB = false;
					dbHost = MrmConfigCollection.getInstance().getMrmProperty(
							"dbHostName", "localhost");
					// Stops at the first successful ping. Seven failed tries mark the host as
					// unreachable.
					while (pingCount < 7 && !reachableForDB) {
						reachableForDB = PingNmsIpAddressUtil.pingMrmDb(
								dbHost, 5432);
						++pingCount;
					}
				}
				if(DbConnectionMgr.isUseRadDbFlag()) {
					int pingCount=0;
					dbHostRad = MrmConfigCollection.getInstance().getMrmProperty(
							"dbHostName", "localhost");
					// Pings the Radius host only while no reachable host has been found and its
					// name differs from dbHost, ignoring case. The host name comes from the same
					// dbHostName property.
					while (pingCount < 7 && !reachableForDB && dbHost!=null && dbHostRad!=null && !dbHost.equalsIgnoreCase(dbHostRad)) {
						reachableForDB = PingNmsIpAddressUtil.pingMrmDb(
								dbHostRad, 5432);
						++pingCount;
					}
				}
				if (!reachableForDB) {
					try {
						NmsFaultOrConfigChange faultOrConfigChange = new NmsFaultOrConfigChange();
						NmsResult nmsResult = new NmsResult(false);
						faultOrConfigChange.setResponse(nmsResult);
						faultOrConfigChange.setValue("Database is Down");
						faultOrConfigChange.setMeshId(0);
						// From MRM to RMI
						faultOrConfigChange.setType(75);
						Mrm2RmiFaultsOrConfigChangesQueue faultsOrConfigChangesQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
						// Publishes while holding the queue's own lock, so it does not interleave
						// with other code that takes the same lock.
						synchronized (faultsOrConfigChangesQueue.getMrm2RmiLock()) {
							faultsOrConfigChangesQueue.publishEvent(faultOrConfigChange);
						}
					} catch (Exception exception) {
						Debug.error(exception);
					}
				}
				if(!DbConnectionMgr.initialized) {
					Debug.print("Retrying Db Connections");
					DbConnectionMgr.initializeDatabaseConnections(false);
				}
				if(!DbConnectionMgr.radInitialized) {
					Debug.print("Retrying Radius Db Connections");
					DbConnectionMgr.initializeRadiusDatabaseConnections(false);
				}
			} catch (Exception exception) {
				Debug.error(exception);
			}
			// Waits NORMAL_REATTEMPT_TIME × 5, which is 60000 × 5 = 300000, between passes. The
			// wait runs even after an exception.
			RenratorUtil.Sleep(NORMAL_REATTEMPT_TIME * 5);
		}
	}
}
