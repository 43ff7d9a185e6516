/*
 * Runs as the periodic heartbeat of an active server: each run opens one transaction, refreshes
 * this server's active row and uses the update count to decide its role. A count of zero means the
 * database no longer lists this server as active, so it drops to standby, closes connections and
 * swaps timers. A positive count on a server not yet marked active in memory promotes it and logs
 * in to devices through a separate logins transaction. Stale rows are then purged and the
 * heartbeat transaction ends, or ends as a failure if any step threw.
 */
package com.renrator.nms.srv.redundancy;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.util.TimerTask;

public class ActiveServerHeartbeatTask extends TimerTask {
	/**
	 * Set once per task instance and passed to loginToAllDevices on promotion.
	 */
	private boolean isPreloadLogin =false;
	
	public ActiveServerHeartbeatTask(boolean isPreloadLoginDeviceLogin) {
		super();
		this.isPreloadLogin = isPreloadLoginDeviceLogin;
	}
	
	@Override
	public void run() {		
		ServerRedundancyDAO dbDAO = new ServerRedundancyDBDAOImpl();
		try{
			dbDAO.startTransaction();
			//Update heartbeat
			int count = dbDAO.updateActiveServerHeartbeat();
			// Zero happens when this server's row was deleted or its status is no longer active,
			// for example after updateAsStandbyServer set it to standby.
			if (count == 0){
				//No active entry for this server any more, switch server to standby
				Debug.print("(SvrRed) Server becoming Stand By.");
				ServerRedundancyManager.setServerActivityStatus(ServerRedundancyManager.SERVER_STANDBY);
				ServerRedundancyUtils.releaseAllConnections();//Close all connections
				Debug.print(" (SvrRed) Closed All connections");
				// This cancels the timer that is running this very task; Timer lets the current
				// run finish, so the purge and transaction end below still happen.
				ServerRedundancyManager.getInstance().intiateAsStandbyServer();
				Debug.print("(SvrRed) Instantiate as Stand By.");
				ServerRedundancyUtils.sendSwitchOverNotification(5);
			}else{
				//Chk if already active
				if (ServerRedundancyManager.getServerActivityStatus() != ServerRedundancyManager.SERVER_ACTIVE) {
					//Update status to active
					Debug.print("(SvrRed) Instantiate as Active.");
					ServerRedundancyManager.setServerActivityStatus(ServerRedundancyManager.SERVER_ACTIVE);

					// Instantiating as ACTIVE
					// Preload Device Login
					ServerRedundancyLoginsDAO dbLoginsDAO = new ServerRedundancyLoginsDBDAOImpl();
					try {
						dbLoginsDAO.startTransaction();
						ServerRedundancyUtils.loginToAllDevices(dbLoginsDAO,
								isPreloadLogin);
						Debug.print("(SvrRed) Issued Login to all.");
						dbLoginsDAO.endSucessesTransaction();
					} catch (Exception e) {
						Debug.error(e);
						try {
							dbLoginsDAO.endFailureTransaction();
						} catch (NmsException e1) {
							Debug.error(e1);
						}
					}
					ServerRedundancyUtils.sendSwitchOverNotification(4);
				}
			}
			dbDAO.deleteOlderEntries();
			dbDAO.endSucessesTransaction();
		}catch(Exception e) {
			Debug.error(e);
			try {
				dbDAO.endFailureTransaction();
			} catch (NmsException e1) {
				Debug.print("(SvrRed) Exception while rollback");
				Debug.error(e1);
			}
		}
	}
}
