/*
 * Holds this server's redundancy identity and role and drives the timers that keep them current.
 * getInstance lazily builds the single instance, fixes the UID and local address, and when the
 * hvRedundancyFlag property is "true" registers or refreshes this server's heartbeat row. The
 * intiate methods swap between the heartbeat timer and the standby timer, stopping one before
 * starting the other. The static activity status is read and written by the heartbeat task.
 */
package com.renrator.nms.srv.redundancy;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Timer;
import java.util.UUID;

public class ServerRedundancyManager {
	private static ServerRedundancyManager redundancyMgr = null;

	public static final short SERVER_DEFAULT = 0;
	public static final short SERVER_ACTIVE = 1;
	public static final short SERVER_STANDBY = 2;
	/**
	 * With heartbeats every 20 s, an active row counts as stale after about five missed beats.
	 */
	public static final long SERVER_INACTIVE_TIME_ALLOWED_SEC = 100;//100 Seconds
	/**
	 * Rows untouched for ten minutes are purged by deleteOlderEntries.
	 */
	public static final long ALLOWED_OLDER_ENTRIES_SEC = 600; // 600 sec
	public static final long ACTIVE_SERVER_HEARTBEAT_FREQ_MILLIS = 20000; // 20 Sec
	public static final long STANDBY_SERVER_UPDATE_FREQ_MILLIS = 30000; // 30 Sec

	protected String localAddress = "";
	/**
	 * Static and set by the constructor; DAO queries read it, so getInstance must run before them.
	 */
	protected static String serverUID = null;
	protected static short serverActivityStatus = SERVER_DEFAULT;
	private Timer activeServerTimer;
	private Timer standbyServerUpdateTimer;
	
	/**
	 * A new String instance rather than the interned literal, so no outside code can lock the same
	 * object.
	 */
	private static final String RED_MANAGER_LOCK = new String(
	"RED_MANAGER_LOCK");

	public static ServerRedundancyManager getInstance() {
		synchronized (RED_MANAGER_LOCK) {
			if (redundancyMgr == null) {
				redundancyMgr = new ServerRedundancyManager();
				if(isServerRedundancyEnabled()){
					try {
						ServerRedundancyDAO dbDAO = new ServerRedundancyDBDAOImpl();
						try {
							dbDAO.startTransaction();
							dbDAO.chkAndAddServerEntry();
							dbDAO.endSucessesTransaction();
						}catch(Exception e) {
							Debug.error(e);
							try {
								dbDAO.endFailureTransaction();
							} catch (NmsException e1) {
								Debug.print("Exception while rollback");
								Debug.error(e1);
							}
						}
					} catch (Exception e) {
						Debug.error(e);
					}
				}
			}
			return redundancyMgr;
		}
	}

	private ServerRedundancyManager() {
		// Without a configured serverUniqueID a random UUID is used, so each construction gets a
		// new identity.
		serverUID = MrmConfigCollection.getInstance().getMrmProperty("serverUniqueID",UUID.randomUUID().toString());
		try {
			localAddress = InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			Debug.error(e);
			// Fallback when the local host address cannot be resolved.
			localAddress = "127.0.0.1";
		}
	}

	/** Instantiates this server as Active. */
	public void intiateAsActiveServer(boolean isPreloadLoginDeviceLogin) {
		// Nothing happens while redundancy is disabled.
		if(isServerRedundancyEnabled()){
			stopStandbyServerUpdateTask();
			startActiveServerHeartbeatTask(isPreloadLoginDeviceLogin);
		}
	}
	
	/** Instantiates this server as Standby. */
	public void intiateAsStandbyServer() {
		if(isServerRedundancyEnabled()){
			stopActiveServerHeartbeatTask();
			startStandbyServerUpdateTask();
		}
	}	

	/**
	 * Returns 1 when a timer was cancelled and 2 when none was running; nulling the field lets the
	 * start method create a new Timer, since a cancelled one takes no more tasks.
	 */
	private short stopActiveServerHeartbeatTask() {
		if(activeServerTimer != null){
			activeServerTimer.cancel();
			activeServerTimer.purge();
			activeServerTimer = null;
			return 1;
		}
		return 2; //ERROR
	}

	private short startActiveServerHeartbeatTask(boolean isPreloadLoginDeviceLogin) {
		if(activeServerTimer == null){
			activeServerTimer = new Timer();
			// The first run comes after 2 ms, then one every 20 s at a fixed rate.
			activeServerTimer.scheduleAtFixedRate(new ActiveServerHeartbeatTask(isPreloadLoginDeviceLogin),2, ACTIVE_SERVER_HEARTBEAT_FREQ_MILLIS);
			return 1;
		}
		return 2; //ERROR
	}

	private short stopStandbyServerUpdateTask() {
		if(standbyServerUpdateTimer != null){
			standbyServerUpdateTimer.cancel();
			standbyServerUpdateTimer.purge();
			standbyServerUpdateTimer = null;
			return 1;
		}
		return 2; //ERROR
	}

	private short startStandbyServerUpdateTask() {
		if(standbyServerUpdateTimer == null){
			standbyServerUpdateTimer = new Timer();
			// The first run comes after 2 ms, then one every 30 s at a fixed rate.
			standbyServerUpdateTimer.scheduleAtFixedRate(new StandbyServerUpdateTask(),2, STANDBY_SERVER_UPDATE_FREQ_MILLIS);
			return 1;
		}
		return 2; //ERROR
	}
	
	public static short getServerActivityStatus() {
		return serverActivityStatus;
	}

	public static void setServerActivityStatus(short serverActivityStatus) {
		ServerRedundancyManager.serverActivityStatus = serverActivityStatus;
	}
	
	public boolean isCurrentServerActive(){
		boolean isActive = false;
		// Disabled redundancy reports false here, unlike the DAO check, which returns true when no
		// fresh active row exists.
		if(!isServerRedundancyEnabled())
			return isActive;
		ServerRedundancyDAO dbDAO = new ServerRedundancyDBDAOImpl();
		try {
			dbDAO.startTransaction();
			isActive = dbDAO.isCurrentServerActive();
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
		Debug.print("(SvrRed) current server active status from DB: " +isActive);
		return isActive;
	}
	
	public String getLocalAddress() {
		return localAddress;
	}
	
	public static boolean isServerRedundancyEnabled(){
		// Only the exact lowercase string "true" enables redundancy; a missing property defaults
		// to "false".
		if("true".equals(MrmConfigCollection.getInstance().getMrmProperty("hvRedundancyFlag", "false")))
			return true;
		return false;
	}

	public void shutdownTimers() {
		try{
			// Stopping a timer that is not running just returns 2, so calling both is harmless.
			stopActiveServerHeartbeatTask();
			stopStandbyServerUpdateTask();
		}catch(Exception e) {
			Debug.error(e);
		}
	}
}
