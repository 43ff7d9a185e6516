/*
 * Handles AP and NMS fault or config-change events. handleData drops AP events whose source serial
 * is not registered and hands the rest to NtMgrActionListenerCollection.sendEventToQueue. A
 * dispatcher thread drains EventDataQueue: NMS events are published to clients directly, while
 * each AP event runs as a pooled task that logs a database row for known subtypes and then
 * publishes it. Events of the same AP serial are handled one after another. A second thread writes
 * queued rows to the database in batches, and the first getInstance call starts both threads.
 */
package com.renrator.nms.nt.server.handler.event;

import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.INtMgrClientHandler;
import com.renrator.nms.nt.mgr.NtMgrMain;
import com.renrator.nms.nt.mgr.util.NtMgrConfigCollection;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;
import com.renrator.nms.nt.mgr.util.NtMgrResourceUtil;
import com.renrator.nms.nt.server.handler.NtMgrActionListenerCollection;
import com.renrator.nms.nt.server.handler.NtMgrDbCollection;
import com.renrator.nms.nt.server.handler.registration.RegistrationDataHandler;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.ThreadPoolQueue;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApEventDataHandler extends NtMgrEventDataHandler {

private static ApEventDataHandler instance = null;
	
	// Create a thread pool with X threads to handle event request 
	private ExecutorService FtThreadPoolEs =null;
	private ThreadPoolQueue FtEventThreadPoolEs =null;
	private final Object myLockObject = new Object();
	/**
	 * One monitor object per AP serial, created on first use by getLockOnAp.
	 */
	private Map<String, String> apSerialLock;
	/**
	 * Last event dispatched for each AP serial; its processed flag tells the dispatcher whether
	 * that event's task has started.
	 */
	private Map<String, ApFaultOrConfigChange> apSerialEvent;
	private boolean logEventsToDB=false;
	
	private ApEventDataHandler(){
		apSerialLock =  new ConcurrentHashMap<String, String>();
		apSerialEvent = new ConcurrentHashMap<String, ApFaultOrConfigChange>();
	}
	
	
	public static ApEventDataHandler getInstance() {
		synchronized(ApEventDataHandler.class ) {
			if(instance == null) {
				instance = new ApEventDataHandler();
				// init calls getInstance itself; that returns this same object without recursion,
				// because the field is already set and the class monitor is reentrant.
				instance.init();
			}
		}
		return instance;
	}
	
	@Override
	public void init() {
		getInstance().FtThreadPoolEs = Executors.newFixedThreadPool(10);
		// Runs the per-event AP tasks built in processEvent.
		getInstance().FtEventThreadPoolEs = new ThreadPoolQueue(40);
		//Start the event and DB worker threads here
		new NtMgrApEventDataWorker().start();
		new NtMgrDbEventWorker().start();
		// The DB-logging switch is read once here, from the LOG_EVENTS_TO_DB property with the
		// bundle value as default; when it is false, addToDbEventQueue discards every row.
		logEventsToDB = Boolean.parseBoolean(NtMgrConfigCollection.getInstance().getNtMgrProperty("LOG_EVENTS_TO_DB", NtMgrResourceUtil.getBundleString("LOG_EVENTS_TO_DB")));
		
	}
	@Override
	public void close() {
		getInstance().FtThreadPoolEs.shutdown();
		getInstance().FtEventThreadPoolEs.shutdown();
		getInstance().FtThreadPoolEs = null;
		getInstance().FtEventThreadPoolEs = null;
	}

	@Override
	public NtMgrResult handleData(Object obj) {
		// Starts as false and becomes true once the event has been passed to the queue.
		NtMgrResult result  = new NtMgrResult(false);
		ApFaultOrConfigChange apfc = null;
		NmsFaultOrConfigChange nfc = null;
		String nodeSerial = null;
		if(obj instanceof ApFaultOrConfigChange) {
			apfc = (ApFaultOrConfigChange)obj;
			nodeSerial = apfc.getSrcSerialStr();
		}
		else if(obj instanceof NmsFaultOrConfigChange) {
			nfc = (NmsFaultOrConfigChange)obj;
		}
		

		//Check whether the node is registered, if not return without notifying
		if(nfc == null && !RegistrationDataHandler.getInstance().getRegisteredNodes().containsKey(nodeSerial)) {
			Debug.print("Events received for unregistered node: "+nodeSerial);
			return result;
		}
		NtMgrActionListenerCollection.sendEventToQueue(obj);
		result.setReturnStatus(true);
		return result;
	}
	


	/**
	 * Only clears the singleton reference; the next getInstance builds a new instance and runs
	 * init again, which starts a new pair of worker threads.
	 */
	public static void destroy() {
		instance = null;		
	}

	private class NtMgrApEventDataWorker extends Thread {
		public void run() {
			waitForApEvents();
		}

		public void waitForApEvents() {
			// Runs forever; an exception from one round is logged and the loop goes back to
			// waiting.
			while(true) {
				try {
					NtMgrLogManager.fine("waitForApEvents called");
					waitForNextApfcChanges();
					NtMgrLogManager.fine("waitForApEvents returned");
				} catch(Exception e) {
					NtMgrLogManager.error(e);
					NtMgrLogManager.warning("Unhandled exception received in NtMgrMain Thread. Continuing ..");
				}
			}
	} 

		private void waitForNextApfcChanges() throws Exception {
			
			EventDataQueue ntMgrMessageQueue = EventDataQueue.getInstance();
			Object quickLock = ntMgrMessageQueue.getQueueLock();
			
			synchronized(quickLock) {
				// The do-while checks emptiness again after each wake-up, so a notify with nothing
				// queued, or an interrupted wait, just waits again.
				do {
					try{
						if(ntMgrMessageQueue.isEmpty() ){
							NtMgrLogManager.fine("Before Wait at NtMgrMain: waitForNextApfcChanges");
								quickLock.wait();
							NtMgrLogManager.fine("After Wait at NtMgrMain:waitForNextApfcChanges");
							NtMgrLogManager.fine("Wokeup from ntMgrMessageQueue is "+ntMgrMessageQueue.isEmpty() );
					}
						
					} catch (InterruptedException ie) {
						NtMgrLogManager.error(ie);
					}

				} while(ntMgrMessageQueue.isEmpty() );
			}
			try {
				
				// Draining happens outside the wait block, so the queue lock is held only for each
				// take and not while an event is processed.
				while(!ntMgrMessageQueue.isEmpty()) {
					synchronized (myLockObject) {
						while(! ntMgrMessageQueue.isEmpty()) {
							final Object nodefc;
							synchronized(quickLock) {
								nodefc = ntMgrMessageQueue.getNextNfc();
							}
							// getNextNfc returns null only when take was interrupted; this round
							// then ends and the outer loop starts waiting again.
							if(nodefc==null){
								NtMgrLogManager.severe("************ Error nfc  is null.. returning *************");
								return;
							}
							processEvent(nodefc); 
				}}}
			} catch (Exception ie) {
				throw ie; 
			}
		
	}
		private void processEvent(Object obj){

			Thread apRunnable=null;
			final Object nodefc=obj;

			if (nodefc instanceof NmsFaultOrConfigChange) {
				NmsFaultOrConfigChange myNfc = (NmsFaultOrConfigChange) nodefc;
				INtMgrClientHandler ntMgrClientHandler = NtMgrMain.getInstance().getClientHandler();
				if (ntMgrClientHandler!=null)
					ntMgrClientHandler.publishMessageToClients(myNfc);

			} else if (nodefc instanceof ApFaultOrConfigChange) {
				ApFaultOrConfigChange apfc = (ApFaultOrConfigChange) nodefc;
				try{
					String apSerial = apfc.getSrcSerialStr();
					String apLock = getLockOnAp(apSerial);
					// wait until the previous event of this AP has been picked up
					synchronized (apLock) {
						if( apSerialEvent.get(apSerial)!=null &&  !(apSerialEvent.get(apSerial)).isProcessed()){
							apLock.wait();
						}
					}
					// Marked unprocessed before being stored, so the next event for this serial
					// waits until this task starts.
					apfc.setProcessed(false);
					apSerialEvent.put(apSerial, apfc);
						apRunnable = new Thread("processApEvent "+nodefc)	{
								public void run(){
								try{
									ApFaultOrConfigChange apfc = (ApFaultOrConfigChange) nodefc;
									String apSerial = apfc.getSrcSerialStr();
									String apLock = getLockOnAp(apSerial);
									synchronized (apLock) {
										// Marking and notifying come before processing so the
										// dispatcher can move on, but it can only take this lock
										// back after processing returns.
										apfc.setProcessed(true);
										apLock.notifyAll();
										processApFaultOrConfigChangeEvent(apfc);
									}
								}catch(Exception e) {
									NtMgrLogManager.warning("Got an exception while processing Ap Event :"+nodefc.toString());
									NtMgrLogManager.error(e); 
								}
							}	
						};
						ApEventDataHandler.getInstance().FtEventThreadPoolEs.execute(apRunnable);
				 }catch(Exception e) {
					NtMgrLogManager.warning("Got an exception while processing Ap Event :"+nodefc.toString());
					NtMgrLogManager.error(e); 
				}
			}
		}
		
		/**
		 * Adds a database row for the listed subtypes, then publishes every event, listed or not,
		 * to clients when a client handler exists. Example: subtype 31 whose second value holds
		 * 42L gives event type 6 with the text "Client association::42"; subtype 37 is only
		 * logged.
		 */
		private void processApFaultOrConfigChangeEvent(ApFaultOrConfigChange apfc) {
			String nodeSerial = apfc.getSrcSerialStr();
			if(apfc.getSubType() == 37) {
				NtMgrLogManager.fine("Case of AP_UPTIME_REFRESHED");
			} else if(apfc.getSubType() == 7) { 

				NtMgrLogManager.fine("Case of AP_NODE_UP");
				addToDbEventQueue(new DbEventObject(nodeSerial,"Node registered",1,new Timestamp(System.currentTimeMillis())));

			} else if(apfc.getSubType() == 8 ) {

				NtMgrLogManager.fine("Case of AP_NODE_DOWN");
				addToDbEventQueue(new DbEventObject(nodeSerial,"Node down",2,new Timestamp(System.currentTimeMillis())));

			} else if(apfc.getSubType() == 35) { 

				NtMgrLogManager.fine("Case of AP_NODE_STATE_CHANGE");
				addToDbEventQueue(new DbEventObject(nodeSerial,"Node configuration changed",4,new Timestamp(System.currentTimeMillis())));
				// The value is cast to NodeDetails and written back to the ACL entry.
				NtMgrDbCollection.modifyAclEntryInDB((NodeDetails)apfc.getValue());

			} else if(apfc.getSubType() == 15) { 

				NtMgrLogManager.fine("Case of AP_STATS");
				addToDbEventQueue(new DbEventObject(nodeSerial,"Statistics event",5,new Timestamp(System.currentTimeMillis())));

			} else if(apfc.getSubType() == 31) { 

				NtMgrLogManager.fine("Case of AP_STATION_ASSOCIATION");
				ApFaultStruct nfs = (ApFaultStruct)apfc.getSecondValue();
				long macAddr = (Long)nfs.getValue();
				addToDbEventQueue(new DbEventObject(nodeSerial,"Client association::"+macAddr,6,new Timestamp(System.currentTimeMillis())));
				
			} else if(apfc.getSubType() == 32) { 

				NtMgrLogManager.fine("Case of AP_STATION_DISASSOCIATION");
				ApFaultStruct nfs = (ApFaultStruct)apfc.getSecondValue();
				long macAddr = (Long)nfs.getValue();
				addToDbEventQueue(new DbEventObject(nodeSerial,"Client dissociation::"+macAddr,7,new Timestamp(System.currentTimeMillis())));
				
			}
			INtMgrClientHandler ntMgrClientHandler = NtMgrMain.getInstance().getClientHandler();
			if (ntMgrClientHandler!=null)
				ntMgrClientHandler.publishMessageToClients(apfc);
		}
		public String getLockOnAp(String apSerial){
			String apLock;
			if(( apLock = apSerialLock.get(apSerial) ) == null ){	
			 // A new String object per serial gives each AP its own monitor instead of locking on
			 // the serial string instance itself.
			 apLock = new String(""+apSerial);
			apSerialLock.put(apSerial, apLock);			
			}
			return apLock;
		}
		/**
		 * Drops the event when DB logging is off. The DB worker is woken on every add and writes
		 * all rows queued by then in one batch.
		 */
		public void addToDbEventQueue(DbEventObject dbEventObject) {
			if(!logEventsToDB)
				return;
			DbEventQueue queue = DbEventQueue.getInstance();
			Object lock = queue.getLock();
			synchronized (lock) {
				queue.add(dbEventObject);
				lock.notifyAll();
			}
		}

		
	}
	
	private class NtMgrDbEventWorker extends Thread{
		@Override
		public void run() {
			// Sleeps while the queue is empty, then copies and clears the queue under the
			// lock. The insert runs outside the lock, so producers don't wait on the database.
			ArrayList<DbEventObject> eventList = new ArrayList<DbEventObject>();
			DbEventQueue queue = DbEventQueue.getInstance();
			Object lock = queue.getLock();
			try {
				while(true){
					synchronized(lock) {
						while(queue.isEmpty())
							lock.wait();
						eventList.clear();
						eventList.addAll(queue);
						queue.clear();
					}
					// The same list is passed each round and cleared on the next, so the insert
					// must be done with it before it returns.
					NtMgrDbCollection.insertBulkNodeInfo(eventList);
				}
			} catch (InterruptedException ex) {
				NtMgrLogManager.severe(ex);
			}
		}
	}
	
}
