/*
 * Runs the central event loop for CIS controller records. A single thread drains CisMessageQueue
 * and hands each CisFaultOrConfigChange to processCisFaultOrConfigChange, which runs it on a small
 * worker pool after waiting for the previous event of the same unique id to start. Workers
 * dispatch on the event's type or subtype to bring nodes up or down, store configs and topology
 * edges, fetch file or CLI segments and raise alarms. Events the handler accepts go to RMI clients
 * and are mapped into the fault log and database. Login, logout and reload calls build the same
 * events and feed them through that path, while loads run on separate fixed pools. The per-id lock
 * and last-event tables, the pending-get and last-activity maps, the retry threads and the
 * cisNodeCollection field are shared across threads, and run must have started before any event is
 * queued, since it creates the tables and pools.
 */
package com.renrator.nms.cisrm;

import com.renrator.nms.alarmrm.AlarmMain;
import com.renrator.nms.cis.capi.CisCapi;
import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.database.DbCisOperations;
import com.renrator.nms.cis.model.CisGroup;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.store.CisFaultLogCollection;
import com.renrator.nms.cis.store.CisGroupMgr;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisSysDiagnostics;
import com.renrator.nms.cis.tlv.data.CisFileData;
import com.renrator.nms.cis.tlv.data.CisTopoInfo;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisMessageQueue;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.mrm.util.ThreadMonitor;
import com.renrator.nms.mrm.util.ThreadPoolQueue;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.data.FmcEventLogStatus;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton obtained through getInstance. Its constructor does no work, so the pools, tables and
 * listeners exist only once run has begun on the thread started by startCisrmThread.
 */
public class CisrmMain implements Runnable {
	private static CisrmMain instance = null;

    /**
     * Thread currently running run(). startCisrmThread sets it only while it is null;
     * restartCisrmThread replaces it unconditionally.
     */
    private Thread runnable = null;
     
    private CisCapi cisCapi = null;

    /**
     * Runs LoadCisThread jobs from handleCisUpEvent. It is kept apart from the preload pool, so
     * startup preloads and live loads each get their own five workers.
     */
    private ExecutorService FtLoadCisThreadPoolEs = null;
    private ExecutorService FtPreLoadCisThreadPoolEs = null;
    
    /**
     * Read by processCisTopoInfo, processNodeCliCommandResponse, processCisFileDataResponse and
     * reloadMobilityLicense. It holds whichever cis id's collection the config-ready, edge or sync
     * handlers assigned last, and it is null until one of them runs.
     */
    private CisNodeCollection cisNodeCollection = null;
    
    private static final int THREAD_POOL_SIZE = 5;
    
    /**
     * Built with new String, so each is a monitor object of its own and not the interned literal.
     * lock serializes topology and group teardown in handleCisDownEvent; shutdownLock is notified
     * after performShutdown finishes for the shutdown event.
     */
    private String lock = new String("lock");
    private String shutdownLock = new String("shutdownLock");
    private boolean isShutdownComplted = false;
        
    private static final int INVALID_IP_ADDRESS = -1;
    public static final int MESH_IDENTIFIED = 1;
    
    /**
     * Guards initComplete. run sets the flag and calls notifyAll under this monitor, so threads
     * waiting on getSyncObject are released once setup has been attempted, even if it failed.
     */
    private Object syncObject = new Object();
    private boolean initComplete = false;
    
    /**
     * Keyed by the decimal string of an int address, so an address int of 42 is keyed as "42".
     * LoadCisThread receives this map, and both config-ready and down handling remove entries from
     * it in that same string form.
     */
    private HashMap<String,CisInfo> pendingGetHash = new HashMap<String, CisInfo>();
    private FailedCisRetryThread failedCisRetryThread = null;
    /**
     * Maps a unique id to the time in milliseconds of the last config-ready handling for it.
     * Node-down and CIS-down handling remove the entry, and a setter lets the whole map be
     * replaced.
     */
    private HashMap<Integer,Long> lastActivityTimeHash = new HashMap<Integer,Long>();
    private AddCisListener addCisListener;
    private FailedNeighborCisRetryThread failedNbrCisRetryThread = null;
        
    private CisrmListener tlv2MrmCisCallbackListener = null;
    
    private ThreadPoolQueue FtEventThreadPoolEs = null;
    
    /**
     * Holds per unique id monitor objects, created on demand by getLockOnCis. Event queueing,
     * config-ready, diagnostics and down handling all synchronize on them.
     */
    private volatile Hashtable<Integer,String>  cisSerialLock = null;
    /**
     * Records the last event submitted per unique id. Its processed flag tells
     * processCisFaultOrConfigChange whether the previous worker for that id has started yet.
     */
    private volatile Hashtable<Integer,CisFaultOrConfigChange> cisSerialEvent = null;
    
    private CisrmMain() {
	}

	public Thread getCisrmThread() {
		return runnable;
	}

	/**
	 * Acts only while the field is null. A second call after the thread has died does nothing;
	 * restartCisrmThread is the way to run the loop again.
	 */
	public void startCisrmThread()
	{
		if (runnable == null)
		{
			runnable = new Thread(this, "Cisrm Main Thread");
			runnable.start();
		}
	}

	/**
	 * Reports whether the current thread is alive. The field is dereferenced directly, so this may
	 * only be called after startCisrmThread.
	 */
	public boolean getCisrmThreadStatus()
	{
		if (runnable.isAlive())
		{
			return true;
		}

		return false;
	}     
	
	/**
	 * Starts a fresh thread on the same instance even when one is alive. run() then rebuilds the
	 * per-id lock and event tables and the pools, so state held in the earlier ones is not carried
	 * over.
	 */
	public void restartCisrmThread()
	{
		runnable = new Thread(this, "Cisrm Main Thread");
		runnable.start();
	}
	
    /**
     * Runs three stages in a fixed order: setup of tables, pools, retry threads, monitor and
     * listeners; publishing initComplete and preloading; and then the endless queue loop. Each of
     * the first two stages has its own catch, so a setup failure still lets waiters wake and the
     * event loop start.
     */
    public void run() {
    	try {
    		try {
    			cisSerialLock = new Hashtable<Integer, String>();
    			cisSerialEvent = new Hashtable<Integer,CisFaultOrConfigChange>();
    			// Event workers come from ThreadPoolQueue, while loads and preloads use plain
    			// fixed pools of the same size.
    			FtEventThreadPoolEs = new ThreadPoolQueue(THREAD_POOL_SIZE);
    			FtEventThreadPoolEs.setProductCode(5);
	    		FtLoadCisThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
	    		FtPreLoadCisThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
	    		
	    		initCisCapi();
	    		
	    		failedCisRetryThread = FailedCisRetryThread.getInstance();
	    		failedNbrCisRetryThread = FailedNeighborCisRetryThread.getInstance();
	    		
	    		initCisMonitorThread();
	
	    		addCisListener = new AddCisListener();
	
	    		tlv2MrmCisCallbackListener = new CisrmListener();
	            // Registered only after the pools and retry threads above exist, so
	            // data-collection callbacks reach this listener once those are in place.
	            CisDataCollection.setICisTlvCallbackInterface(tlv2MrmCisCallbackListener);
    		} catch (Exception e) {
				CisLogManager.error(e);
				CisLogManager.warning("Unhandled exception received in CisrmMain Thread. Initialization");
			}
    		
    		try {
    			// Set even when setup above threw, so threads waiting on the sync object are
    			// released in either case.
    			synchronized (syncObject) {
    				initComplete = true;
    				syncObject.notifyAll();
    			}

	    		// Preload is skipped when any of the three mode checks is true or the license is
	    		// reported invalid.
	    		if ( !RenratorUtil.isModeHotviewLite() && !RenratorUtil.isModeStandAloneAp() && !RenratorUtil.isModeStatic() && !MrmMain.getInstance().isHVLicenseInvalid())
	    			preloadCiss();
			} catch (Exception e) {
				CisLogManager.error(e);
				CisLogManager.warning("Unhandled exception received in CisrmMain Thread. Preload");
			}
	
			// Loops without end; only a Throwable that is not an Exception can leave it.
			waitForCisEvents();
			
		} catch (Exception e) {
			CisLogManager.error(e);
			CisLogManager.warning("Unhandled exception received in CisrmMain Thread.");
		}
	}
    
    /**
     * Returns the monitor for an id and creates and stores one on first use. The string is built
     * with new String, so no two ids share an interned object. Callers must use this same value
     * for synchronized, wait and notify so that they meet on one monitor.
     */
    private String getLockOnCis(int cUniqueId ) {
    	String  lockValue  = cisSerialLock.get(cUniqueId);
    	if (lockValue == null) {
    		lockValue = new String(""+cUniqueId);
    		cisSerialLock.put(cUniqueId, lockValue);
    	}
    	return lockValue;
    }
    
	public Object getSyncObject() {
		return syncObject;
	}

	/**
	 * Read without holding the sync object's monitor. A waiter should hold that monitor while it
	 * tests this flag and waits.
	 */
	public boolean isInitComplete() {
		return initComplete;
	}

	/**
	 * Hands the same reference to the RMI server object, so remote calls reach this API.
	 */
	public void initCisCapi() {		
		cisCapi = CisCapi.getCisCapiRef();
        NmsRmiServerObject.setCisCapiRef(cisCapi);
	}

    public void waitForCisEvents() {
    	while (true) {
    		try
    		{
    			CisLogManager.info("waitForCisEvents called");
    			waitForNextCisfcChanges();
    			CisLogManager.info("waitForCisEvents returned");
    		} catch (Exception e) {
				// A failure in one drain cycle, including an interrupt rethrown from take, is
				// logged and the loop goes back to waiting.
				CisLogManager.error(e);
	    		CisLogManager.warning("Unhandled exception received in CisrmMain Thread. Continuing ..");
			}
    	}
    }
    
    /**
     * Works in two phases: wait on the queue's own lock until the queue is non-empty, then drain
     * it. Each take holds the lock only for that call, so producers can keep adding while earlier
     * events are handed off.
     */
    private void waitForNextCisfcChanges() throws InterruptedException {
    	CisMessageQueue cisMessageQueue = CisMessageQueue.getInstance();
		Object lock = cisMessageQueue.getQueueLock();
    	
		synchronized (lock) {
	   		// The do-while re-tests emptiness after each wake, so a spurious or interrupted wake
	   		// goes back to waiting instead of draining an empty queue.
	   		do {
	    		try
	    		{
    	    		if(cisMessageQueue.isEmpty()){
    	    			CisLogManager.info("Before Wait at CisrmMain: waitForNextCisfcChanges");
    	    			lock.wait();
    	    			CisLogManager.info("After Wait at CisrmMain:waitForNextCisfcChanges");
    	    			CisLogManager.info("Wokeup from cisMessageQueue is " + cisMessageQueue.isEmpty());
    	    		}
	    		} catch (InterruptedException e) {
	    			CisLogManager.error(e);
	    		}
	    	} while(cisMessageQueue.isEmpty());
		}
    	
    	try
    	{
	    	while(!cisMessageQueue.isEmpty()){
	    		CisFaultOrConfigChange nfc = null;
	    		synchronized (lock) {
	    	    	nfc = (CisFaultOrConfigChange)cisMessageQueue.take();
				}
	    		// A null take ends this drain early. Events still queued are picked up on the next
	    		// call from waitForCisEvents, which skips the wait because the queue is not empty.
	    		if (nfc == null) {
	    			CisLogManager.severe("************ Error nfc  is null.. returning *************");
	    			return;
	    		}
	    		// Can block until the previous event of the same id has started, which throttles
	    		// this loop per id.
	    		processCisFaultOrConfigChange(nfc);
	    	}
    	} catch (InterruptedException e) {
    		throw e;
    	}
    }
    
	/**
	 * Lazy singleton. The method is synchronized so that two first callers cannot create two
	 * instances.
	 */
	public static synchronized CisrmMain getInstance() {
		if (instance == null) {
				instance = new CisrmMain();
		}

		return instance;
	}

	/**
	 * Submits each stored entry flagged for preload to the preload pool, enabling head-node-down
	 * messages before each submission. Entries without the flag are left untouched.
	 */
	private void preloadCiss() {
		try {
			CisLogManager.info("[Cisrm] Cisrm preload Ciss");
			
			Collection<CisInfo> loadedCis;
			loadedCis = CisInfoMgr.getInstance().values();

			for (Iterator<CisInfo> it = loadedCis.iterator(); it.hasNext();) {
				CisInfo cisInfo = it.next();
				if (cisInfo.isPreload()) {
					FtConnectionMgr.getInstance().setEnableHeadNodeDownMessages(true);
					FtPreLoadCisThreadPoolEs.execute(new PreLoadCisThread(cisInfo));
				}
			}
		} catch (Exception e) {
			CisLogManager.severe(e);
		}

	}
	
	/**
	 * Replaces the stored entry for the unique id with the given info, then picks the event from
	 * the previous entry's login state. Previous state 1 queues subtype 18, which
	 * handleCisrmCommand treats as an address change. State 2 first drops the old id from the
	 * failed retry thread and queues subtype 16, the load case. Any other state, or no previous
	 * entry, also queues subtype 16.
	 */
	public void loginCis(CisInfo cisInfo) {

		CisInfoMgr cisInfoMgr = CisInfoMgr.getInstance();
		CisInfo previouscisInfo = cisInfoMgr.getCisInfo(cisInfo.getCUniqueId());

		cisInfoMgr.addCisInfo(cisInfo,true);
		
		// Login this new info
		cisInfo.setLogOff(false);

		if (previouscisInfo != null) {
			// Built with the previous entry's ids, but every branch then overwrites the unique id
			// with the new info's, so the event carries the new unique id.
			CisFaultOrConfigChange nfc = new CisFaultOrConfigChange(previouscisInfo.getCUniqueId());
			nfc.setCisId(previouscisInfo.getCisId());
			nfc.setCUniqueId(previouscisInfo.getCUniqueId());

			if (previouscisInfo.retreiveLoginState() == 1) {
				nfc.setType(12);
				nfc.setSubType(18);				
				nfc.setValue(cisInfo);
				nfc.setCUniqueId(cisInfo.getCUniqueId());
				processCisFaultOrConfigChange(nfc);
			} else if (previouscisInfo.retreiveLoginState() == 2) {
				
				failedCisRetryThread.remove(previouscisInfo.getCUniqueId());

				nfc.setType(12);
				nfc.setSubType(16);
				nfc.setValue(cisInfo);
				nfc.setCUniqueId(cisInfo.getCUniqueId());
				processCisFaultOrConfigChange(nfc);
									
			} else {
				nfc.setType(12);
				nfc.setSubType(16);
				nfc.setValue(cisInfo);
				nfc.setCUniqueId(cisInfo.getCUniqueId());
				processCisFaultOrConfigChange(nfc);
			}
		} else {
			CisFaultOrConfigChange nfc = new CisFaultOrConfigChange(cisInfo.getCUniqueId());
			
			// No previous cisinfo.. new network
			nfc.setType(12);
			nfc.setSubType(16);
			nfc.setValue(cisInfo);
			nfc.setCisId(cisInfo.getCisId());
			nfc.setCUniqueId(cisInfo.getCUniqueId());
			processCisFaultOrConfigChange(nfc);

		}
	}
	
	/**
	 * Logs out the cis id of the given info together with every node under that id. Each node gets
	 * down handling, the node collection is emptied, and a type 27 logout event carrying the info
	 * and the last known config is queued. Nothing after the collection update runs when the
	 * unique id is -1.
	 */
	public void removeCiss(CisInfo cisInfo) {
		try {
			
			int cisId = cisInfo.getCisId();
			
			RenratorCisCollection.getInstance().addLoggedOutCis(cisId);
			
			CisLogManager.info("added logout cisId " + cisId);

			RenratorCisCollection.getInstance().removeRenratorCis(""+cisId, true);
			
            int cUniqueId = cisInfo.getCUniqueId();
    	
            if (cUniqueId != -1) {
            	
            	// Clients are told of the logout before teardown starts.
            	MrmMain.getInstance().sendNmsStatusToClients("Logout of FMC "+ cisId, 87, 204);
            	
            	// Captured before the down handling and deletion below, so the queued logout event
            	// can still carry the node's config as its second value.
            	CisSysConfig cisSysConfig = null;
	            
            	CisNode curCisNode = cisNodeCollection.getCisNode(cisInfo.getCUniqueId());
	            
	            CisFaultOrConfigChange nfc = new CisFaultOrConfigChange(cisInfo.getCUniqueId());
	            
	            if (curCisNode != null) {
	            	nfc.setCisName(curCisNode.toString());
	            	cisSysConfig = curCisNode.getCisSysConfig();
	            }

	            int cis1UniqueId = cisInfo.getCUniqueId();

	            cisInfo.setLogOff(true);
	            
	            handleCisDownEvent(cisInfo, true);
	            
	            CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(cisInfo.getCisId());
				cisNodeCollection.deleteCisNode(cis1UniqueId+"");
				
	        	@SuppressWarnings("rawtypes")
				Set uniqueIds = cisNodeCollection.keySet();
	        	Iterator<String> itr = uniqueIds.iterator();
	        	
	        	// Nodes without a stored info get a clone of the logged-out info with the node's
	        	// id and address, so handleCisDownEvent can act on them too.
	        	while (itr.hasNext()) {        		
	        		String key = itr.next();	        		
	        		int cis2UniqueId = Integer.parseInt(key);
	        		CisInfo cis2Info = CisInfoMgr.getInstance().getCisInfo(cis2UniqueId);
	        		if (cis2Info != null) {
				        cis2Info.setLogOff(true);	        			
	        		} else {

	        			CisNode cis2Node = cisNodeCollection.getCisNode(cis2UniqueId);
	        			cis2Info = cisInfo.getClone();
	        			cis2Info.setCUniqueId(cis2UniqueId);
	        			int ipAddress = cis2Node.getCisSysConfig().getMyIpAddress();
	        			cis2Info.setIpAddress(ipAddress);
	        			
	        		}
	        		handleCisDownEvent(cis2Info, true);
	        	}
	        	
	            // Emptied only after every remaining node has had down handling, because the loop
	            // above reads node configs from this collection.
	            cisNodeCollection.deleteAllCisNodes();
	            
	            nfc.setCisId(cisId);
	            nfc.setCUniqueId(cUniqueId);
	            nfc.setValue(cisInfo);
	            nfc.setSecondValue(cisSysConfig);
	            nfc.setType(27);
	            processCisFaultOrConfigChange(nfc);	            
	            
	            // Closes the connections for the cis id and deletes the address from the OS ARP
	            // cache without waiting for the command. Any failure here is ignored, so the
	            // logout itself still stands.
	            try {
                	// close the connection and drop the cached arp entry
                	FtConnectionMgr.getInstance().closeConnectionGroup(cisId);
					String arpCmd = "arp -d ";
					// An os.name equal to linux, ignoring case, uses the /sbin path; every other
					// OS runs plain arp -d.
					if(System.getProperty("os.name").equalsIgnoreCase("linux")){
					arpCmd = "/sbin/arp -d ";
					}
					RenratorUtil.systemCommandNonblocking(arpCmd + RenratorIpAddress.getIpAddressString(cisInfo.getIpAddress()));
                	
                } catch (Exception e) {                	
                }
            }
		} catch (Exception e) {
			CisLogManager.error(e);
		}
	}

	/**
	 * Reconciles the stored entries with a freshly read manager and acts on at most one difference
	 * per call. The first key present only in the current set is deleted (subtype 15). Failing
	 * that, the first unique id mismatch is reloaded (16), and failing that, the first address
	 * change (18) or the first new entry is applied. For example, current {10, 20} against new
	 * {10} queues deletion of 20 and returns.
	 */
	public void loadCiss(CisInfoMgr cisInfoMgr) {

		CisInfoMgr curCisInfoMgr = CisInfoMgr.getInstance();

		// Check for deleted entries

		Integer[] entries = curCisInfoMgr.keySet().toArray(new Integer[0]);
		
		for (int i = 0; i < entries.length; i++) {
			
			int key = entries[i];

			// Returns right after queuing, so entries later in the array keep their old
			// writeToFile and preload flags until the next call.
			if (cisInfoMgr.containsKey(key) == false) {
				
				CisInfo curCisInfo = curCisInfoMgr.get(key);

				CisFaultOrConfigChange nfc = new CisFaultOrConfigChange(key);
				
				nfc.setType(12);
				nfc.setSubType(15);
				nfc.setValue(curCisInfo);

                processCisFaultOrConfigChange(nfc);
                return;
			}
			
			CisInfo newCisInfo = cisInfoMgr.getCisInfo(key);
			CisInfo curCisInfo = curCisInfoMgr.get(key);
			
			if (curCisInfo != null) {
				curCisInfo.setWriteToFile(newCisInfo.isWriteToFile());
				curCisInfo.setPreload(newCisInfo.isPreload());
				// check if uniqueId is different
				if (curCisInfo.getCUniqueId() != newCisInfo.getCUniqueId()) {
					// Entries in login state 1 keep their old identity here. Entries in other
					// states take the new ids, serial and product, and are reloaded.
					if (curCisInfo.retreiveLoginState() != 1) {
						// remove from failed cisRetry thread, since it will be added here
						failedCisRetryThread.remove(curCisInfo.getCUniqueId());
						curCisInfo.setCUniqueId(newCisInfo.getCUniqueId());
						curCisInfo.setCisId(newCisInfo.getCisId());
						curCisInfo.setSerialNo(newCisInfo.getSerialNo());
						curCisInfo.setProductId(newCisInfo.getProductId());

						CisFaultOrConfigChange nfc = new CisFaultOrConfigChange(newCisInfo.getCUniqueId());

						CisNodeCollection.getInstance(newCisInfo.getCisId());
			            CisNode curCisNode = CisNodeCollection.getInstance(newCisInfo.getCisId()).getCisNode(newCisInfo.getCUniqueId());
			            if (curCisNode != null) {
			            	nfc.setCisName(curCisNode.toString());
			            }

						nfc.setType(12);
						nfc.setSubType(16);
						nfc.setValue(curCisInfo);
						nfc.setCUniqueId(curCisInfo.getCUniqueId());
						
		            	curCisInfo.setLogOff(false);
		                processCisFaultOrConfigChange(nfc);
						return;
					}
				}
			}
		}

		// Check for ip address changes or new entries
		
		Collection<CisInfo> loadedCis = cisInfoMgr.values();

        for (Iterator<CisInfo> it=loadedCis.iterator(); it.hasNext();) {
        	CisInfo newCisInfo = it.next();


			Integer key = newCisInfo.getCUniqueId();

	        CisInfo curCisInfo = curCisInfoMgr.get(key);
			
			if (curCisInfo != null)
			{
				// Addresses are compared as ints. A differing address queues subtype 18 with the
				// new info and ends the call.
				if (newCisInfo.getIpAddress() != curCisInfo.getIpAddress()) {

				CisFaultOrConfigChange nfc = new CisFaultOrConfigChange(key.intValue());

				nfc.setType(12);
				nfc.setSubType(18);
				nfc.setValue(newCisInfo);
				
            	newCisInfo.setLogOff(false);
                processCisFaultOrConfigChange(nfc);

                return;
                }
			}
			else 
			{
				// A new entry is stored and its logoff flag is cleared, and then the call ends.
				curCisInfoMgr.addCisInfo(newCisInfo);
				
	            CisFaultOrConfigChange nfc = new CisFaultOrConfigChange(newCisInfo.getCUniqueId());
	            
				// No previous cisinfo.. new network
				nfc.setType(12);
				nfc.setSubType(16);
				nfc.setValue(newCisInfo);
				nfc.setCUniqueId(newCisInfo.getCUniqueId());

            	newCisInfo.setLogOff(false);
				
				return;
			}
	        
        }
	}

	/**
	 * Queues the event so that events of the same cis are processed one after the other.
	 */
    public void processCisFaultOrConfigChange(final CisFaultOrConfigChange nfc) {

    	// Uptime refresh events are dropped here, before any per-id locking.
    	if (nfc.isCisUptimeEvent()) {
	    		CisLogManager.info("processContrllerFaultOrConfigChange : CIS_UPTIME_REFRESHED");
	    		return;
    	}
		
        try {
        	int cUniqueId = nfc.getCUniqueId();
        	// If the last event submitted for this id has not been marked processed, the submitter
        	// waits on the id's monitor. The worker marks the event at the start of its run while
        	// holding that same monitor, and keeps it for the whole handling, so a later worker
        	// for the id waits until the earlier one finishes.
        	synchronized (getLockOnCis(cUniqueId)) {
				if (cisSerialEvent.get(cUniqueId ) != null && cisSerialEvent.get(cUniqueId).isProcessed() != true) {
					getLockOnCis(cUniqueId).wait();
				}
			}
			nfc.setProcessed(false);
			// Recorded as the id's latest event before submission, so the next call for this id
			// waits on it.
			cisSerialEvent.put(cUniqueId, nfc);
        	Thread threadProcessor = new Thread("processCisEvent " + nfc) {		
				public void run() {
					try {	
						int cUniqueId = nfc.getCUniqueId();
			        	synchronized (getLockOnCis(cUniqueId)) {
							// Marked and notified before processing, so the submitter of the next
							// event for this id can return, while the lock held here still keeps
							// that next worker out.
							nfc.setProcessed(true);
							getLockOnCis(cUniqueId).notifyAll();							
					        	// Only events the handler accepts are forwarded to clients.
					        	if (processCisrmCommand(nfc) == true) {
					        		sendCisFaultOrConfigChangesToClient(nfc);	
					        	}
					        }
					} catch (Exception e) {
						CisLogManager.warning("Got an exception while processing Contoller Event :" + nfc.toString());
						CisLogManager.error(e);
					}
				}
			};
			FtEventThreadPoolEs.execute(threadProcessor);
        } catch (Exception e) {
        	CisLogManager.warning("Got an exception while processing Contoller Event :" + nfc.toString());
        	CisLogManager.error(e);        	
        }		
    }


    /**
     * Returns whether the event should go to clients. Keep-alive events return false after
     * answering the thread monitor, and commands go to handleCisrmCommand. Other events are
     * dispatched on type, and types not listed are logged and sent.
     */
    private boolean processCisrmCommand(CisFaultOrConfigChange nfc) {
		boolean send = false;
		CisLogManager.info("Got Mesh Cis Event " + nfc);
		if (nfc.isKeepAlive()) {
	        	Object cisrmKeepAlive = ThreadMonitor.getInstance().getCisrmKeepAlive();
	            synchronized (cisrmKeepAlive) { 
	            	Debug.print("Cisrm Keep Alive monitor event received..");
	        		ThreadMonitor.getInstance().setCisrmThreadState(false);
		        	cisrmKeepAlive.notifyAll();		            
				}    		  		    		
    		} else if (nfc.isCisrmCommand() == true) {
    			return handleCisrmCommand(nfc);
    		} else switch(nfc.getType()) { 
				    case 6:
				    {
				    	CisLogManager.info("Case of GET_CIS_NODE_CONFIG_READY");
				    	int isRefreshNeeded = 0;
				    	// The node is stored and the follow-up request made only on a successful
				    	// response; the event is sent either way.
				    	if (nfc.getResponse().getReturnStatus()) {
					    	try {
					    		failedNbrCisRetryThread.remove(nfc.getCUniqueId());
						    	processCisSysConfigReady(nfc);
						    	
						    	CisSysConfig cisSysConfig = (CisSysConfig)nfc.getValue();
						    	// The subtype picks the follow-up. Subtypes 1 and 2 request the
						    	// complete config, with 2 and 4 as the last argument. Subtype 4
						    	// asks for topology, alarm and stats, unless the config says it
						    	// was refreshed from the node.
						    	if (nfc.getSubType() == 1) {	
						    		cisSysConfig.getCompleteConfig(RenratorUtil.getNewCisTransactionId(nfc.getCisId()), 15000, 2);
						    	} else if (nfc.getSubType() == 2) {
						    		cisSysConfig.getCompleteConfig(RenratorUtil.getNewCisTransactionId(nfc.getCisId()), 15000, 4);
						    	} else if (nfc.getSubType() == 4) {
						    		isRefreshNeeded = 1;
						    	}
						    	if ((isRefreshNeeded == 1) && (!cisSysConfig.isRefreshFromNode())) {
						    		cisSysConfig.getTopoAlarmStats(nfc.getTransactionId());
						    		cisSysConfig.setRefreshFromNode(false);
						    	}
					    	} catch (Exception e) {					    	
					    		CisLogManager.severe(e);	    					    		
					    	}
				    	}
				    	send = true;
				    	break;
				    }
				    case 8:
				    case 56:
				    	try {    		
				    		CisLogManager.info("[Cisrm] COMM_CIS_NODE_DOWN received for Cis " + RenratorIpAddress.getIpAddressString(nfc.getSrcIpAddr()));

				    		// Finds the unique id by matching the source address against each
				    		// node's own address under the event's cis id. If several nodes match,
				    		// the last one iterated wins, and no match means the event is not
				    		// sent.
				    		int controllerIpAddress = nfc.getSrcIpAddr();
				     		int cisId = nfc.getCisId();
				     		int cUniqueId = -1;
				     		Collection<CisNode> nodes =  CisNodeCollection.getInstance(cisId).values();
			    			for (Iterator<CisNode> it=nodes.iterator(); it.hasNext();) {
			    				CisNode  node = it.next();		    				
			    				if (node.getCisSysConfig().getMyIpAddress() == controllerIpAddress) {
			    					cUniqueId = node.getCUniqueId();
			    				}
			    			}
				    		if (cUniqueId != -1) {	
					    		CisInfo curCisInfo = CisInfoMgr.getInstance().getCisInfo(cUniqueId);
				    			
				    			send = handleCisDownEvent(curCisInfo);
				    			// start trying again.. dont set wait (will add to retries)
				    			if (curCisInfo.isLogOff() == false && nfc.getType() == 56) {				    				
				    				// Only type 56, and only for an entry that is not logged off,
				    				// goes back into the failed retry thread. Type 8 leaves
				    				// retries as they are.
				    				failedCisRetryThread.add(curCisInfo, -1 ,false);
			    				}
				    			lastActivityTimeHash.remove(curCisInfo.getCUniqueId());
				    			// The event is rewritten with the resolved id and a copy of the
				    			// info, so clients and the fault log see that node.
				    			nfc.setCUniqueId(cUniqueId);
				    			nfc.setValue(curCisInfo.getClone());
				    			
	 		                     CisFaultOrConfigChange cisFaultOrConfigChange= new CisFaultOrConfigChange(cUniqueId,"",nfc.getResponse(),17);
				    			
		            			cisFaultOrConfigChange.setSubType(17);
		            			// create a copy for the alarm
		 		                cisFaultOrConfigChange.setValue(curCisInfo.getClone());
				                cisFaultOrConfigChange.setCisId(curCisInfo.getCisId());     
				                cisFaultOrConfigChange.setSrcIpAddr(curCisInfo.getIpAddress());  
			                    cisFaultOrConfigChange.setFaultDescription("FMC " + RenratorIpAddress.getIpAddressString(curCisInfo.getIpAddress()) + " down."); 
		                    
								CisDataCollection.reportAlarm(cisFaultOrConfigChange);
				    		} else {
				    			send = false;
				    		}
				    	} catch (Exception e) {
				    		CisLogManager.error(e);		            				            				        	        		
		        		}
				    	break;

					case 11:
					{
				    	// The value must be a CisInfo. handleCisUpEvent only queues a load and
				    	// returns true.
				    	CisInfo cisInfo = (CisInfo)nfc.getValue();
				    	CisLogManager.info("[CisRm] FT_CIS_DETECT received");
				    	CisLogManager.info(cisInfo.toString());
				    	send = handleCisUpEvent(cisInfo); 
				    	break;
					}
				    case 27:
				    {
				    	CisLogManager.info("[Cisrm] Case of CIS_LOGOUT");
				    	
				    	CisInfo loggedOutCis = (CisInfo)nfc.getValue();

				    	// Looks up the stored entry by the logged-out info's id and marks it
				    	// logged off, then stops both retry threads for that id.
				    	CisInfo logOffCis= CisInfoMgr.getInstance().getCisInfo(loggedOutCis.getCUniqueId());
				    	
				    	logOffCis.setLogOff(true);
				    	
				    	failedCisRetryThread.remove(loggedOutCis.getCUniqueId());
				    	failedNbrCisRetryThread.remove(loggedOutCis.getCUniqueId());	    	
				    	
				    	send = true;
				    	break;
				    }
		            case 34:
		            {
						CisLogManager.info("[Cisrm] CTRLRM shutdown sequence initiated...");
						
						// Runs on an event worker. Threads waiting on the shutdown lock are
						// released only after the save and reset finish. They should test
						// isIsShutdownComplted, because the flag is set before notifyAll.
						performShutdown();
		    			
		    			synchronized (shutdownLock) {
		    				isShutdownComplted = true;
		    				shutdownLock.notifyAll();
		    				CisLogManager.info("CTRLRM lock notifyAll");
		    			}
		            } break;

					case 51:
					{
				    	CisLogManager.info("Case of GET_CIS_NODE_CONFIG_READY");
			    		CisSysConfig cisSysConfig = (CisSysConfig)nfc.getValue();
			    		CisSysDiagnostics cisSysDiag = (CisSysDiagnostics)nfc.getSecondValue();
			    		// The response status becomes the nodeData flag, so a failed response
			    		// skips the topology walk.
			    		processCisSysDiagnostics(cisSysConfig, cisSysDiag, nfc.getResponse().getReturnStatus());
				    	send = true;				    	
				    	break;
					}
				    case 52:
				    {
				    	CisTopoInfo topoInfo = null;
				    	try {
				    		int cisId  = nfc.getCisId();
				    		// The value may be a CisTopoInfo or an address string. A failed cast
				    		// is swallowed, leaving null, and the string form is then turned into
				    		// an edge with link status 1 that replaces the value sent to clients.
				    		try {
				    			topoInfo =(CisTopoInfo)nfc.getValue();
				    		} catch (Exception excp) {}
				    		if (topoInfo == null) { 		
				    		    int neighborAddr = RenratorIpAddress.getIpAddress((String)nfc.getValue());
					    		topoInfo = new CisTopoInfo();
					    		topoInfo.setNeighborAddr(neighborAddr);
					    		topoInfo.setLinkStatus((byte) 1);
					    		nfc.setValue(topoInfo);
			    			}
				    		CisLogManager.info("EDGE_UP Reported ------------------------------");
				    		CisLogManager.info(topoInfo.toString());
				    		CisLogManager.info("EDGE_UP Reported ------------------------------");
							
							// Reassigns the shared collection field, which processCisTopoInfo
							// below reads.
							cisNodeCollection = CisNodeCollection.getInstance(cisId);
							int cUniqueId = nfc.getCUniqueId();
							CisNode cisNode = cisNodeCollection.getCisNode(cUniqueId);

							if (cisNode!= null) { 
								CisSysDiagnostics cisSysDiagnostics = cisNode.getCisSysDiagnostics();
								cisSysDiagnostics.getTopo().addEdge(topoInfo); 
							}
							
				    		// Visits the new neighbor with nodeData true, so it is either fetched
				    		// or has its own edges walked.
				    		processCisTopoInfo(nfc.getCisId(), topoInfo, true);
				    	} catch (Exception e) {
				    		CisLogManager.error(e);
				    	}
				    	send = true;				    	
				    	break;
				    }
				    case 53:
				    {
				    	CisTopoInfo topoInfo = null;
				    	try {
				    		int cisId  = nfc.getCisId();
				    		try {
				    			topoInfo =(CisTopoInfo)nfc.getValue();
				    		} catch (Exception excp) {}
				    		// Handles the value the same way as the edge-up case, except that a
				    		// string value becomes an edge with link status 0.
				    		if (topoInfo == null) {
					    		int neighborAddr = RenratorIpAddress.getIpAddress((String)nfc.getValue());
					    		topoInfo = new CisTopoInfo();
					    		topoInfo.setNeighborAddr(neighborAddr);
					    		topoInfo.setLinkStatus((byte) 0);
					    		nfc.setValue(topoInfo);
				    		}
				    		CisLogManager.info("EDGE_DOWN Reported ------------------------------");
				    		CisLogManager.info(topoInfo.toString());
				    		CisLogManager.info("EDGE_DOWN Reported ------------------------------");

				    		cisNodeCollection = CisNodeCollection.getInstance(cisId);
				    		int cUniqueId = nfc.getCUniqueId();
				    		CisNode cisNode = cisNodeCollection.getCisNode(cUniqueId);
				    		
				    		if (cisNode != null) {
				    			CisSysDiagnostics cisSysDiagnostics = cisNode.getCisSysDiagnostics();
				    			cisSysDiagnostics.getTopo().removeEdge(topoInfo);
				    		}
				    		// When the collection finds a node under the neighbor address, the
				    		// reporting id's cached config is reset and the neighbor node is
				    		// marked down.
				    		CisNode cisChildNode = cisNodeCollection.getCisNode(topoInfo.getNeighborAddr());
				    		if (cisChildNode != null) {				    				    			
				    			CisDataCollection.resetCisSysConfig(cUniqueId, true);
					    		cisChildNode.setCisNodeUp(false);		    		
				    		}

				    	} catch (Exception e) {
				    		CisLogManager.error(e);
				    	}
				    	send = true;				    	
				    	break;
				    }
				    case 55:
				    	CisLogManager.info("Case of MANUAL_SYNC_NEEDED");
				    	try {
				    		cisNodeCollection = CisNodeCollection.getInstance(nfc.getCisId());
				    		int cUniqueId = nfc.getCUniqueId();
				    		CisNode cisNode = cisNodeCollection.getCisNode(cUniqueId);
				    		
				    		// Manual sync is set only on an up, active node whose diagnostics and
				    		// topology both exist. Any missing piece means the event is not sent.
				    		if (cisNode == null || 
				    				cisNode.isCisNodeUp() == false || 
				    				cisNode.getCisSysDiagnostics() == null || 
				    				cisNode.getCisSysDiagnostics().getTopo() == null || 
				    				cisNode.isActiveCis() == false) {
				    			// do nothing
				    			CisLogManager.info("manual sync event reported from standby gwserver : " + RenratorIpAddress.getIpAddressString(cUniqueId));
				    			send = false;
				    		} else {
				    			// Stores sync action 2 on the node's topology, and the event is
				    			// then forwarded.
				    			cisNode.getCisSysDiagnostics().getTopo().setSyncAction((byte) 2);
				    			send = true;
				    		}
				    	} catch (Exception e) {
				    		CisLogManager.error(e);
				    		send = false;
				    	}
				    	break;

				    case 57:
				    case 58:
			            // Mesh alarms are raised only when an alarm callback is registered; the
			            // event is sent either way.
			            if (CisDataCollection.isIAlarmCallbackInterface()) {    		
				        	Object meshInfos = ((CisFaultStruct)nfc.getSecondValue()).getValue();
				        	if (meshInfos != null && meshInfos instanceof ArrayList) {
					        	// Each CisMeshInfo reuses the same event, so its source address
					        	// and description are overwritten before each reportAlarm call.
					        	// For example, two meshes on a type 58 event give two alarms, each
					        	// described as a mesh down for its own name.
					        	Iterator<Object> it = ((ArrayList<Object>)meshInfos).iterator();
					        	while (it.hasNext()) { 
					        		Object meshInfoObj = it.next();
					        		if (meshInfoObj instanceof CisMeshInfo) {
					        			CisMeshInfo cisMeshInfo = (CisMeshInfo)meshInfoObj;
					                	// send event
					                	int ipAddress = ((CisSysConfig)nfc.getValue()).getMyIpAddress();
					                	nfc.setSrcIpAddr(ipAddress);
		
					                	String faultDescription = ""; 
		
					                	faultDescription = "Mesh up encountered for the mesh " + cisMeshInfo.getMeshName();
					                	
		
					                	if (nfc.getType() == 58) {
					                		faultDescription = "Mesh down encountered for the mesh " + cisMeshInfo.getMeshName();
					                	}  
					                	nfc.setFaultDescription(faultDescription);
					                	
						                CisDataCollection.reportAlarm(nfc);
						        	}
				        		}
				        	}	
			            }			        	
				    	send = true;				        	
				    	break;

				    case 59:
				    case 60:
				    case 61:
				    case 62:
				    case 63:
						send = true;						
				    	break;

				    case 64:
				    	send = true;						
				    	break;

		    		case 65:
		    		{
		    	        CisLogManager.info("Case of CIS_LOG_EVENT");
		    	    	// A failed response leaves send false. Otherwise send follows whether the
		    	    	// fetch request was accepted.
		    	    	if (nfc.getResponse().getReturnStatus()) {
		    		    	CisSysConfig value = (CisSysConfig)nfc.getValue();	    	
		    		    	CisFaultStruct secondValue = (CisFaultStruct)nfc.getSecondValue();
		    		    	
		    		    	FmcEventLogStatus  eventStatus = value.getFmcEventLogStatus();
		    		    	send = getFmcEventLogData(value  ,eventStatus );
		    			}
		    	    	break;
		    		}
					case 69:
						send = true;
						break;

	            case 72:
	            {
	                // The segment is written only on success, but the file-data object is always
	                // attached as the second value for clients.
	                if (nfc.getResponse().getReturnStatus()) {
	                    processCisFileDataResponse(nfc);
	                }
	                CisSysConfig cisSysConfig1 = (CisSysConfig)nfc.getValue();     
	                nfc.setSecondValue(cisSysConfig1.getCisFd());
	                send = true;
	                break;
	            }
	            case 73:
	            {
	                CisSysConfig cisSysConfig2 = (CisSysConfig)nfc.getValue();     
	                send = true;
	                // A failure while handling the segment flips the response to failed and stops
	                // the event reaching clients. A response that failed at the node is still
	                // sent.
	                if (nfc.getResponse().getReturnStatus()) {
	                    try {
	                        processNodeCliCommandResponse(nfc);
	                    } catch (Exception e) {
	                        Debug.error(e);
	                        nfc.getResponse().setReturnStatus(false);
	                        send = false;
	                    }
	                } else {
	                    Debug.print("CLI Command failed to execute");
	                }
		    	    break;
	            }
				    default:    	
				    	CisLogManager.info("[Cisrm] Default Event  received for Cis " + RenratorIpAddress.getIpAddressString(nfc.getSrcIpAddr()) + " Event ID - " + nfc);
				    	send = true;
				    	break;
			    }
		return send;
	}

	/**
	 * Returns true when the fetch request result is non-null and successful, and false when it is
	 * null or failed. When sending throws it also returns true, so the event still goes to
	 * clients.
	 */
	public boolean getFmcEventLogData(CisSysConfig cisSysConfig, FmcEventLogStatus  eventStatus) {
		
		try{
			//send the message...
			CisResult result = cisSysConfig.sendMessagetoFetchFmcEventData();
			if(result!=null && result.getReturnStatus()){
				return true;
			}
			return false;
		}catch (Exception e){
			CisLogManager.severe(e);
			return true;
		}
	}
		
	/**
	 * The in-progress count is raised for every call, even when nfcObj is not a CisInfo.
	 * addRenratorCis lowers it only when it creates a new entry. The load itself runs on the load
	 * pool, so this returns at once.
	 */
	public boolean handleCisUpEvent (Object nfcObj) {

			boolean send = true;
			String logPrefix = "[CisRm] handleApUpEvent: ";

	        RenratorCisCollection.getInstance().addInProgress();
	  
	        if (nfcObj instanceof CisInfo) {
                FtConnectionMgr.getInstance().setEnableHeadNodeDownMessages(true);
    	        FtLoadCisThreadPoolEs.execute(new LoadCisThread((CisInfo)nfcObj, pendingGetHash));
	        }

	        return send;
	} 

	/**
	 * Synchronized on the per-id lock and on this instance inside it. Any code that takes both
	 * must take them in that order, as the event pool threads hold the per-id lock when they
	 * come here.
	 */
	public boolean handleCisDownEvent (Object nfcObj) {
		return handleCisDownEvent(nfcObj, false);
	}
	
	/**
	 * Performs down handling for one info. A non-CisInfo object is ignored, and the method returns
	 * true on every path.
	 */
	private boolean  handleCisDownEvent (Object nfcObj, boolean waitForRetry) {
		
		boolean result = true;
		String displayString;
		
		if (nfcObj instanceof CisInfo) {
			
			CisInfo  cisInfo = (CisInfo)nfcObj;
			
			int cisId = cisInfo.getCisId();
			int cUniqueId = cisInfo.getCUniqueId();

			// Teardown of topology and groups also takes the lock field inside these two monitors,
			// so the full order is per-id lock, then this instance, then lock.
			synchronized (getLockOnCis(cUniqueId)) {
			synchronized (this) {
			
				// The address is rendered as a dotted string and compared with the dbHostName
				// property, which defaults to localhost. A match closes the radius database pool,
				// and failures there are only printed.
				String cisName = RenratorIpAddress.getIpAddressString(cisInfo.getIpAddress());
				
				// the radius db host is going down, its connections have to be retried
				if (MrmConfigCollection.getInstance().getMrmProperty("dbHostName", "localhost").equals(cisName)) {
					CisLogManager.info("need to retry the radius db connection now");
					try {
						DbConnectionMgr.closeRadDbConnectionPool();							
					} catch (Exception e) {
						 Debug.print(e.getMessage());
					}
				}
				
				displayString = "[Cisrm] handleDownEvent - about to close Cis " + cisName;				
				result = true;
				CisLogManager.info(displayString);
		     	
				CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(cisId);
		        CisNode curCisNode = cisNodeCollection.getCisNode(cUniqueId);

		        if (curCisNode != null)
		        {				
					// The node is marked down before its topology and group are removed.
					curCisNode.setCisNodeUp(false);

					CisSysConfig cisSysConfig;
					CisSysDiagnostics  cisSysDiagnostics;
	
			        // so that one cis is being processed at a time			
					synchronized (lock) {
						cisSysConfig= curCisNode.getCisSysConfig();
				        cisSysDiagnostics = curCisNode.getCisSysDiagnostics();
								
						removeCisTopo(cisSysConfig,cisSysDiagnostics,cisInfo);
						removeGroupInfo(curCisNode.getCisSysConfig().getCisSpecificConfig().getCisGroupName(),cisId,cUniqueId);
					}
			    }
									
		        // removeCiss, the delete command and the standby cleanup pass true here. The
		        // public overload passes false and leaves both retry threads as they are.
		        if (waitForRetry)
		        {	        
			    	// stop retrying this cis
					failedCisRetryThread.remove(cisInfo.getCUniqueId());
					failedNbrCisRetryThread.remove(cisInfo.getCUniqueId());	
		        } 
	
				// regardless of the retry wait time, remove the cis from the pendingGetHash
				pendingGetHash.remove(""+cisInfo.getIpAddress());
				
		     	// The pending-get entry has just been removed under the same decimal-string key
		     	// that config-ready handling uses. The cached config reset that follows runs even
		     	// when no node was found.
		     	try {
					CisDataCollection.getInstance();
   					CisDataCollection.resetCisSysConfig(cisInfo.getCUniqueId(), true);
					result = true;
				} catch (Exception e) {
					CisLogManager.error(e);
				}
				
			}
			}
			
		}
		return result;
	}
		
	/**
	 * Dispatches on subtype and returns whether to forward the event. It defaults to true, and
	 * only the CIS_DOWN case can return false.
	 */
	private boolean handleCisrmCommand(CisFaultOrConfigChange nfc) {
		boolean send = true;

		String logPrefix = "[Cisrm] handleCisrmCommand ";
		CisLogManager.info(logPrefix + nfc);
		switch(nfc.getSubType()) { 
		    case 15:
		    {
				CisLogManager.info(logPrefix + "Case of CIS_DELETE");

		    	// The value must be a CisInfo. The node name is copied onto the event before the
		    	// node is deleted, so clients still see it.
		    	CisInfo _curCis = (CisInfo)nfc.getValue();
		    	CisLogManager.info(_curCis.toString());
		    	
		    	CisNode _curCisNode = CisNodeCollection.getInstance(_curCis.getCisId()).getCisNode(_curCis.getCUniqueId());
	            
	            if (_curCisNode != null) {
	            	nfc.setCisName(_curCisNode.toString());
	            }
	            
		    	if (_curCis != null) {
		    		// The unique id is the key for deleting from both the manager and the node
		    		// collection.
		    		int ipAddress = _curCis.getCUniqueId();
	
					CisInfoMgr.getInstance().deleteCisInfo(ipAddress);					
					
					send = true;
			    	// Down handling with retry stop runs after the manager entry is gone and
			    	// before the node is deleted.
			    	handleCisDownEvent(_curCis, true);
			    	// deleting the node, clear out the tree info
			    	CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(_curCis.getCisId());
					cisNodeCollection.deleteCisNode(""+ipAddress);
		    	}
		    	break;
		    }
			case 16:
			{
				CisLogManager.info(logPrefix + "Case of CIS_LOAD");

		    	CisInfo curCis = (CisInfo)nfc.getValue();

		    	CisLogManager.info(curCis.toString());
		    	// Stored with the same call form that loginCis uses, then handed to the load pool.
		    	CisInfoMgr.getInstance().addCisInfo(curCis,true);

	            CisNode curCisNode = CisNodeCollection.getInstance(curCis.getCisId()).getCisNode(curCis.getCUniqueId());
	            
	            if (curCisNode != null) {
	            	nfc.setCisName(curCisNode.toString());
	            }
		    	
		    	send = true;
		    	handleCisUpEvent(curCis);
		    	break;
			}
		    case 17:
		    	try {
		    		
		    		CisLogManager.info(logPrefix + "Case of CIS_DOWN");
			    	// The value's string form is parsed as the unique id. A non-numeric value
			    	// throws and is only logged, and the event is still sent.
			    	int uniqueId = Integer.parseInt(nfc.getValue().toString()); 
			    	CisLogManager.info( "serial = " + uniqueId);
				
	                CisInfo curCis = CisInfoMgr.getInstance().getCisInfo(uniqueId);

	                CisNodeCollection cisCollection = CisNodeCollection.getInstance(curCis.getCisId());
	        		
	                CisNode curCisNode = cisCollection.getCisNode(curCis.getCUniqueId());

	                // Standby nodes are never reported down through this case.
	                if(curCisNode != null && curCisNode.isStandbyCis()) {
                          return false;
	                } else if (curCisNode != null ) {
		            	nfc.setCisName(curCisNode.toString());
	                }

		    		lastActivityTimeHash.remove(curCis.getCUniqueId());
	                
					// Acts when the entry is not logged off or its node is still up. After down
					// handling, the entry goes back into the failed retry thread with -1 and true.
					// An entry already logged off with no up node is not sent.
					if (curCis.isLogOff() == false || (curCisNode != null && curCisNode.isCisNodeUp())) {			                
			                nfc.setValue(curCis);
			                handleCisDownEvent(curCis);
			                failedCisRetryThread.add(curCis, -1 , true);
			                
					} else {
						return false;							
					}
		    	} catch (Exception e) {
		    		CisLogManager.error(e);
		    	}
		    	break;
		    case 18:
		    {
				CisInfoMgr cisInfoMgr = CisInfoMgr.getInstance();
				CisLogManager.info(logPrefix + "Case of CIS_IP_CHANGE");
		    	CisInfo newCisInfo = (CisInfo)nfc.getValue();
		    	CisLogManager.info("New Cis info=" + newCisInfo );
		    	
		    	if (newCisInfo != null) {
		    		
		    		CisInfo oldCisInfo = cisInfoMgr.getCisInfo(newCisInfo.getCUniqueId());
					CisLogManager.info("Old Cis info=" + oldCisInfo );
		    		
		    		if (oldCisInfo != null) {
		    			
		    			// The new info is stored with login state 5 before the old one is torn
		    			// down and the new one loaded. Nothing happens when no entry existed for
		    			// that id.
		    			newCisInfo.applyLoginState(5);
		    			cisInfoMgr.addCisInfo(newCisInfo,true);
		    			
						handleCisDownEvent(oldCisInfo);
						handleCisUpEvent(newCisInfo);
						send = true;
		    		}
		    	}
		    	break;
		    }
		    case 37:
		    {
		    	CisLogManager.info(logPrefix + "Case of CIS_INFO_ERROR");
		    	// The failing entry comes from the second value, not the value, and only its
		    	// retries are stopped.
		    	CisInfo errCis = (CisInfo)nfc.getSecondValue();
		    	
		    	failedCisRetryThread.remove(errCis.getCUniqueId());
		    	failedNbrCisRetryThread.remove(errCis.getCUniqueId());
		    	break;
		    }
		    default:
		    	break;
	   }
	   return send;
	}

	/**
	 * Handles a node config response under the node's per-id lock. On success the node is created
	 * or refreshed, marked up and grouped, and its RenratorCis is ensured. On failure the node is
	 * marked down, and a failure event goes to clients and alarms. In both cases the last activity
	 * time is stamped.
	 */
	private void processCisSysConfigReady(CisFaultOrConfigChange nfc) {
		try {
			CisSysConfig cisSysConfig  = (CisSysConfig)nfc.getValue();
			CisSysDiagnostics cisSysDiagnostics = (CisSysDiagnostics)nfc.getSecondValue();
			int curCisIpAddress = cisSysConfig.getMyIpAddress();
			String cisIpAddressString = curCisIpAddress + "";
			
			int cUniqueId = cisSysConfig.getCUniqueId();

			synchronized (getLockOnCis(cUniqueId)) {				
				if (nfc.getResponse().getReturnStatus()) {
					
					boolean isNodeDown = true;					
					
					int cisId = cisSysConfig.getCisSpecificConfig().getCisId();
					// The cis id from the specific config is copied onto the top-level config, so
					// later getCisId reads agree with it.
					cisSysConfig.setCisId(cisId); 
										
					cisNodeCollection = CisNodeCollection.getInstance(cisId);
	
					CisNode curCisNode = cisNodeCollection.getCisNode(cUniqueId);

					CisInfo curCisInfo  = CisInfoMgr.getInstance().getCisInfo(cUniqueId);
					
					if (curCisInfo != null) {
						curCisInfo.setLogOff(false);
					}
					
					// A new node counts as coming up, and an existing node counts as coming up
					// only if it was down; this decides whether the up alarm below fires. For
					// example, an up node refreshing its config raises no alarm.
					if (curCisNode == null) {					
						
						curCisNode = new CisNode(cUniqueId);						
						
						curCisNode.setCisId(cisId);
						curCisNode.setCUniqueId(cUniqueId);
						curCisNode.setSerialNo(cisSysConfig.getCisSpecificConfig().getCisSerialNo());
						curCisNode.setCisNodeUp(true);				
						curCisNode.applyCisSysConfig(cisSysConfig);	
						curCisNode.setCisSysDiagnostics(cisSysDiagnostics);
		            	
						cisNodeCollection.addCisNode(""+cisSysConfig.getCUniqueId(), curCisNode);
						
					} else {
				    	curCisNode.setCisSysDiagnostics(cisSysDiagnostics);
				    	curCisNode.setCisId(cisId);
				    	curCisNode.setCUniqueId(cUniqueId);
				    	curCisNode.setSerialNo(cisSysConfig.getCisSpecificConfig().getCisSerialNo());
					    curCisNode.applyCisSysConfig(cisSysConfig);
						if(curCisNode.isCisNodeUp()) {
							isNodeDown = false;
						}
						curCisNode.setCisNodeUp(true);
					}
					// With redundancy state 1 and a non-zero standby cis id, a standby node that
					// is present but down gets down handling with retry stop. It is then put back
					// in the collection under its id.
					if(curCisNode.getCisSysConfig().getRedundancyConfig().getRedundancyState()==1 &&
							curCisNode.getCisSysConfig().getCisStandbyRedundancyInfo().getCisId()!=0)
					{
						int standbyCUniqueId = curCisNode.getCisSysConfig().getCisStandbyRedundancyInfo().getCUniqueId();
						CisNode cisStandbyNode = cisNodeCollection.getCisNode(standbyCUniqueId);
						if(cisStandbyNode!=null && !cisStandbyNode.isCisNodeUp())
						{
							CisInfo cisInfo  = CisInfoMgr.getInstance().getCisInfo(standbyCUniqueId);
							handleCisDownEvent(cisInfo,true);
							cisNodeCollection.addCisNode(""+standbyCUniqueId, cisStandbyNode);
						}
					}
					
					if(isNodeDown) {
						// reported as a new event
						CisFaultOrConfigChange cisFaultOrConfigChange= new CisFaultOrConfigChange(curCisNode.getCUniqueId(),"",nfc.getResponse(),16);
						// The up alarm reuses subtype 16, and its info is looked up by the event's
						// unique id rather than the config's.
						curCisInfo  = CisInfoMgr.getInstance().getCisInfo(nfc.getCUniqueId());
		    			cisFaultOrConfigChange.setValue(curCisInfo);
		                cisFaultOrConfigChange.setCisId(nfc.getCisId());     
		                cisFaultOrConfigChange.setCUniqueId(nfc.getCUniqueId());     
		                cisFaultOrConfigChange.setSrcIpAddr(curCisInfo.getIpAddress());  
	                    cisFaultOrConfigChange.setFaultDescription("FMC " + RenratorIpAddress.getIpAddressString(curCisInfo.getIpAddress()) + " up.");
						AlarmMain.getInstance().getAlarmListener().alarmReceived(cisFaultOrConfigChange);
					}
					
					cisNodeCollection.setInitialized(true);
					// Standby nodes are kept out of the group table.
					if(!curCisNode.isStandbyCis())
					{
			    		processCisGroupConfig(cisId,cUniqueId,cisSysConfig);
					}

		    		// Ensures a RenratorCis exists for the cis id. When it creates one, it also
		    		// lowers the in-progress count raised by handleCisUpEvent.
		    		addRenratorCis(cisId);
	
					pendingGetHash.remove(cisIpAddressString);
					// Removes the retry by both unique id and address.
					failedCisRetryThread.remove(cUniqueId, curCisIpAddress);
					
				} else {
					
	                 cisNodeCollection = CisNodeCollection.getInstance(cisSysConfig.getCisId());
	                 
	                 CisNode  curCisNode = cisNodeCollection.getCisNode(cisSysConfig.getCUniqueId());
	                 
	                 if (curCisNode != null) {
	                	 curCisNode.setCisNodeUp(false);
	                 }
	                 
					CisDataCollection.resetCisSysConfig(cisSysConfig.getCUniqueId(), true);
					
					pendingGetHash.remove(cisIpAddressString);
	
					try {
						CisResult result = new CisResult();
		                // Clients receive a type 36 event with error code 59 and the original
		                // message. createNmsCisFaultForEvent maps type 36 to fault type 9 with
		                // severity 1.
		                result.setErrorCode(59);
		                result.setReturnMessage(nfc.getResponse().getReturnMessage());

						CisFaultOrConfigChange cisFaultOrConfigChange= new CisFaultOrConfigChange(nfc.getCUniqueId(),"",result,36);
						CisInfo curCisInfo  = CisInfoMgr.getInstance().getCisInfo(nfc.getCUniqueId());
		    			cisFaultOrConfigChange.setValue(curCisInfo);
		                cisFaultOrConfigChange.setCisId(nfc.getCisId());     
		                cisFaultOrConfigChange.setCUniqueId(nfc.getCUniqueId());     
		                cisFaultOrConfigChange.setSrcIpAddr(curCisInfo.getIpAddress());  
	                    cisFaultOrConfigChange.setFaultDescription("FMC " + RenratorIpAddress.getIpAddressString(curCisInfo.getIpAddress()) + " up.");
	                    
	                    sendCisFaultOrConfigChangesToClient(cisFaultOrConfigChange);								
	
						CisLogManager.info("Got a Get Failure for " + RenratorIpAddress.getIpAddressString(nfc.getSrcIpAddr()) +  "...");

						AlarmMain.getInstance().getAlarmListener().alarmReceived(cisFaultOrConfigChange);
								
		            } catch (Exception e) {
		        		CisLogManager.error(e);		            				            				        	        		
		        	}
				}
				// Stamped on success and failure alike.
				lastActivityTimeHash.put(cisSysConfig.getCUniqueId(), System.currentTimeMillis());
			}
			
		} catch (Exception e) {
			CisLogManager.warning("Got an exception while processing node config ready " + nfc);
			CisLogManager.error(e);
		}
	}
	
	/**
	 * Creates the group under the config's group name on first use, then adds this node's ids to
	 * it.
	 */
	private void processCisGroupConfig(int cisId , int cUniqueId, CisSysConfig cisSysConfig) {
		// get cisGroupMgr and search for the group in cisSysConfig
		String groupName = cisSysConfig.getCisSpecificConfig().getCisGroupName();
		CisGroupMgr cisGroupMgr = CisGroupMgr.getInstance();
		CisGroup cisGroup = cisGroupMgr.get(groupName);
		if (cisGroup == null) {
			cisGroup = new CisGroup();
			cisGroupMgr.put(groupName, cisGroup);
		}
		
		cisGroup.addCis(cUniqueId, cisId);
	}

	
	/**
	 * Entry overload. Passing isAll as true lets the walk go one level deeper.
	 */
	private void processCisSysDiagnostics(CisSysConfig cisSysConfig,CisSysDiagnostics cisSysDiagnostics,boolean nodeData) {
		processCisSysDiagnostics(cisSysConfig,cisSysDiagnostics,nodeData,true);
	}

	/**
	 * Walks the edges of one node under its per-id lock and visits each neighbor through
	 * processCisTopoInfo, passing isAll as that call's nodeData. Edges are copied to an array
	 * first, so edge changes during the visit do not disturb the loop. For example, A walked with
	 * isAll true visits neighbor B. If B is up with a cached config, B's edges are walked with
	 * isAll false, so B's neighbors are only fetched or skipped, never walked.
	 */
	private void processCisSysDiagnostics(CisSysConfig cisSysConfig,CisSysDiagnostics cisSysDiagnostics,boolean nodeData, boolean isAll) {
		try {
			String cisIpAddressString = cisSysConfig.getMyIpAddress() + "";
			int cUniqueId = cisSysConfig.getCUniqueId();
			int cisId = cisSysConfig.getCisId();
			
			synchronized (getLockOnCis(cUniqueId)) {

				// get the Topo entries for this node...
				if (nodeData)
				{
					HashMap  topoInfos = cisSysDiagnostics.getTopo().getEdges();					
					
					CisLogManager.info("Found Connected Node Count=" + topoInfos.size());
						
					Object[] topoEntries = topoInfos.values().toArray();
					
					for (int i = 0; i < topoEntries.length; i++) {
						
						CisTopoInfo topoInfo = (CisTopoInfo)topoEntries[i];
						
						CisLogManager.info("Calling getCisSysConfig ipAddress=" + RenratorIpAddress.getIpAddressString(topoInfo.getNeighborAddr()));
	
						processCisTopoInfo(cisId, topoInfo, isAll);
						
					}				
				}

			}

		} catch (Exception e) {
			CisLogManager.warning("Got an exception while processing node config ready " );
			CisLogManager.error(e);
		}
	}
	
	/**
	 * Handles one neighbor edge using the shared collection field, and skips edges whose version
	 * mismatch is 2. A neighbor already in the neighbor retry thread is left alone. An up neighbor
	 * with a cached config may be walked, and any other neighbor has its config requested. Any
	 * exception puts the neighbor into the neighbor retry thread, with its address used for both
	 * ids.
	 */
	private void processCisTopoInfo(int cisId, CisTopoInfo topoInfo, boolean nodeData) {
		try {
			int neighborAddress = topoInfo.getNeighborAddr();
			
			if (topoInfo.getVerMismatch() == 2) { 
				return;
			}
			
	 		CisNode  childNode = cisNodeCollection.getCisNode(neighborAddress);					
	 		
	 		CisDataCollection.getHeadNodeIp(cisId);
			CisDataCollection.getCisSysConfigFromCache(CisDataCollection.getHeadNodeSerialIp(cisId));

			// when in the retry logic, the config must not be requested again
			boolean isInRetry = failedNbrCisRetryThread.isInRetryLogic(neighborAddress);
			
			if (!isInRetry)
			{
				// An up node with no cached config gets nothing further.
				if (childNode != null &&(childNode.isCisNodeUp() == true)) {
			 		
					CisSysConfig childCisSysConfig = CisDataCollection.getCisSysConfig(cisId, neighborAddress, neighborAddress, false);
	 			
				 	if (childCisSysConfig != null)
				 	{
		         		CisSysDiagnostics childCisSysDiagnostics = CisDataCollection.getCisSysDiagnostics(childCisSysConfig.getCUniqueId());
			         	if (nodeData) {
			         		processCisSysDiagnostics(childCisSysConfig, childCisSysDiagnostics,  nodeData, false);
			         	}
	
				 	}
				} else {
					
					// next node for whole tree.. get the node config
					CisDataCollection.getCisSysConfig(cisId, neighborAddress, neighborAddress);

					if (topoInfo.getRedundancyState() == 1) {
						return;
					}
					
				}		
			} else {
				Debug.print("RetryLogic: Skipping " + RenratorIpAddress.getIpAddressString(neighborAddress) + " since it is already in the retry logic");
			}
		} catch (Exception e) {
		  	failedNbrCisRetryThread.add(cisId, topoInfo.getNeighborAddr(),topoInfo.getNeighborAddr(), false);
		}

	}	

	/**
	 * Attaches the segment to the event as subtype 73. Unless it is the final segment, it requests
	 * the next CLI output segment from the node at the current offset. A failure there clears the
	 * segment bytes, but the event still goes out.
	 */
	private void processNodeCliCommandResponse(CisFaultOrConfigChange nfc) throws Exception {
	    CisSysConfig cisSysConfig = (CisSysConfig)nfc.getValue();
	    CisNode cisNode = cisNodeCollection.getCisNode(cisSysConfig.getCUniqueId());
	    nfc.setSecondValue(cisSysConfig.getCisFd());
	    nfc.setSubType(73);
	    if (cisNode != null) {
	        try {
	            // request the next segment unless this was the last one
	            if (cisSysConfig.getCisFd().getFinal_seg() != 1) {  
	                cisNode.getCisSysConfig().sendCliCommandToCis(
                        RenratorUtil.getNewCisTransactionId(cisSysConfig.getCisId()), 
                        cisSysConfig.getCisFd().getSrcFilename(),
                        cisSysConfig.getCisFd().getOffset());
	            }
        } catch (Exception e) {
            Debug.print(e.getMessage());
            cisSysConfig.getCisFd().setFile_bytes(null);
        }
	    }
	}
	
	/**
	 * Appends one file segment to a log file and asks for the next one until the final segment
	 * arrives. At that point the bytes are replaced by an empty array.
	 */
	private void processCisFileDataResponse(CisFaultOrConfigChange nfc) {

		try { 
			CisSysConfig cisSysConfig  = (CisSysConfig)nfc.getValue();
			
			CisNode cisNode = cisNodeCollection.getCisNode(cisSysConfig.getCUniqueId());
		
			if (cisNode != null) {
				try {
		            
					CisFileData cisFd = cisSysConfig.getCisFd();
					
					if (cisFd.getFile_bytes() != null) {
				
						String defaultlogsDirectory = (System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs");

						String logsDirectory = PersistenceManager.getInstance().getNmsProperty("logsDirectory", defaultlogsDirectory);

						// Both paths are canonical, so .. and links are resolved before the
						// containment test. For example, logs dir /home/u/d/logs with name N,
						// serial S and file f.log gives /home/u/d/logs/N_S_f.log. A source name
						// that resolves above the logs dir, or to the dir itself, throws and
						// writes nothing.
						File logsDir = new File(logsDirectory + File.separator).getCanonicalFile();
						File logFile = new File(logsDirectory + File.separator + cisSysConfig.getCisSpecificConfig().getCisName()
			   					+"_"+ cisSysConfig.getCisSpecificConfig().getCisSerialNo() + "_" + cisFd.getSrcFileNameWithoutPath()).getCanonicalFile();
						if (!logFile.toPath().startsWith(logsDir.toPath()) || logFile.equals(logsDir)) {
							throw new IOException("Log file path is outside of the logs directory: " + logFile);
						}

						// Opened in append mode, so the segments of one fetch accumulate, and an
						// existing file of the same name is added to.
						FileOutputStream fos = new FileOutputStream(logFile, true);
		                fos.write(cisFd.getFile_bytes());
		                fos.close();     
	        	
				        // A final segment marker of 1 ends the fetch.
				        if (cisFd.getFinal_seg()!= 1) {  
			                cisNode.getCisSysConfig().getFileFromCis(
		                        RenratorUtil.getNewCisTransactionId(cisSysConfig.getCisId()), 
		                        cisFd.getSrcFilename(),
		                        cisFd.getOffset());		                            
		            } else {
		                cisFd.setFile_bytes("".getBytes());
		            }        
	
					}
					
        } catch (Exception e) {
            Debug.print(e.getMessage());
        }
			}

		} catch (Exception e) {
			Debug.print("Got an exception while processing node config ready " + nfc);
			Debug.error(e);
		}
	}

	/**
	 * The in-progress count is lowered only when a new RenratorCis is created, which pairs it with
	 * addInProgress in handleCisUpEvent.
	 */
	public void addRenratorCis(int cisId) {
		RenratorCis renratorCis = null;
		
		renratorCis = RenratorCisCollection.getInstance().get(""+cisId);
		
		if (renratorCis == null) {

			renratorCis = new RenratorCis(cisId);
			
			RenratorCisCollection.getInstance().addRenratorCis(""+cisId, renratorCis, true);		    	

			RenratorCisCollection.getInstance().removeInProgress();
		}
	}
	
	/**
	 * Acts only for model number 2024. Each neighbor on the node's edges that has a node in the
	 * collection is marked down and its cached config reset, and then all edges are cleared. Other
	 * models keep their edges, and the method always returns true.
	 */
	private boolean removeCisTopo (CisSysConfig cisSysConfig,CisSysDiagnostics cisSysDiagnostics, CisInfo cisInfo) {
		
		// only remove the subnode links if a 2024 model is involved
		
		if (cisSysConfig != null && (cisSysConfig.getCisMiscConfig().getIntModelNo() == 2024)) {

			CisNodeCollection cisNodeCollection = CisNodeCollection.getInstance(cisSysConfig.getCisId());
			
			int curCisIpAddress = INVALID_IP_ADDRESS;
			

			Collection<CisTopoInfo>  topoInfos = cisSysDiagnostics.getTopo().getEdges().values();
		
			for (Iterator<CisTopoInfo> iter=topoInfos.iterator(); iter.hasNext();) {
				
				CisTopoInfo topoInfo = iter.next();
				
				curCisIpAddress = topoInfo.getNeighborAddr();
				
		 		CisNode  childNode = null;
		 		
		    	if (cisNodeCollection != null) {
		    		childNode = cisNodeCollection.getCisNode(curCisIpAddress);					
		    		if (childNode != null) {
		    			childNode.setCisNodeUp(false);
		    			
						try {
				    		CisDataCollection.getInstance();
		    				CisDataCollection.resetCisSysConfig(childNode.getCUniqueId(), true);
						} catch (Exception e) {
							CisLogManager.error(e);	    					    		
						}
		    		}
		    		
		    	}
			}
			cisSysDiagnostics.getTopo().removeAllEdges();
		}
		return true;
	}

	/**
	 * Removes the id from the named group and notifies clients with subtype 42 carrying the group
	 * name; always returns true.
	 */
	private boolean removeGroupInfo (String groupName,int cisId,int cUniqueId) {
	
		CisGroupMgr cisGroupMgr = CisGroupMgr.getInstance();					
		
		cisGroupMgr.removeCisFromGroup(groupName, cUniqueId);

		sendNmsFaultOrConfigChangeToClient(getCisFaultConfigChangeFromNfc(42, groupName,cisId,cUniqueId)); 
		
		return true;
	}

	/**
	 * Removes only when present, so a call for an unknown cis id does nothing.
	 */
	public void removeRenratorCis(int cisId) {
		RenratorCis renratorCis = null;
		
		renratorCis = RenratorCisCollection.getInstance().get(""+cisId);
		
		if (renratorCis != null) {
			RenratorCisCollection.getInstance().removeRenratorCis(""+cisId, true);		    	
		}
	}
	
	public String getShutdownLock() {
		return shutdownLock;
	}

	/**
	 * Set by the shutdown event and readable under getShutdownLock. The setter lets callers reset
	 * it.
	 */
	public boolean isIsShutdownComplted() {
		return isShutdownComplted;
	}

	public void setIsShutdownComplted(boolean isShutdownComplted) {
		this.isShutdownComplted = isShutdownComplted;
	}

	/**
	 * Purpose: saves the cis info and resets the cis nodes that are up while shutting down the NMS Server.
	 */
	private void performShutdown() {
		try {		
    		
    		// Saving happens before any entry is marked logged off or any node reset.
    		CisInfoMgr.getInstance().saveCisInfo();

			Set keys = CisInfoMgr.getInstance().keySet();
    		
			Iterator iter = keys.iterator();
			
			while (iter.hasNext()) {								
			
				Integer serialNo = (Integer)iter.next();
				
				CisInfo cisInfo = CisInfoMgr.getInstance().getCisInfo(serialNo);
				
				int cisId = cisInfo.getCisId();
				
				cisInfo.setLogOff(true);
				
				Collection<CisNode> values = CisNodeCollection.getInstance(cisId).values();
			
				for (Iterator<CisNode> it=values.iterator(); it.hasNext();) {
					
					CisNode cisNode = it.next();
					
					// Uses the single-argument reset, unlike the down paths, which pass true.
					// Nodes under a cis id shared by several entries are visited once per entry.
					if (cisNode.isCisNodeUp()) {
						CisLogManager.info("Closing connection to Cis " + RenratorIpAddress.getIpAddressString(cisNode.getCisSysConfig().getMyIpAddress()));
						CisDataCollection.getInstance();
						CisDataCollection.resetCisSysConfig(cisNode.getCUniqueId());					
					}
				}
			}
			
			
		} catch (Exception e) {
			CisLogManager.warning("Got an exception while performing cisMain shutdown ");
			CisLogManager.error(e);
		}

	}
	
	public HashMap<Integer,Long> getLastActivityTimeHash() {
		return lastActivityTimeHash;
	}

	public void setLastActivityTimeHash(HashMap<Integer,Long> lastActivityTimeHash) {
		this.lastActivityTimeHash = lastActivityTimeHash;
	}

	public void initCisMonitorThread() {
		new CisMonitorThread();
	}
	
    /**
     * Wraps the event as NMS type 92, then publishes it with a fault log entry.
     */
    public boolean sendCisFaultOrConfigChangesToClient(CisFaultOrConfigChange nfc) {   	
    	NmsFaultOrConfigChange nmsNfc = new NmsFaultOrConfigChange();
    	nmsNfc.setType(92);
    	nmsNfc.setValue(nfc);
    	return sendNmsFaultOrConfigChangeToClient(nmsNfc);    	
    }
    
	/**
	 * Stamps the time and publishes under the queue's lock, then records the fault outside that
	 * lock. Any exception makes it return false.
	 */
	public boolean sendNmsFaultOrConfigChangeToClient(NmsFaultOrConfigChange nfc) {
		boolean result = true;
		nfc.setTime(System.currentTimeMillis());
		Mrm2RmiFaultsOrConfigChangesQueue nfcsQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
		Object lock = nfcsQueue.getMrm2RmiLock();
		try {
			synchronized (lock) {
				nfcsQueue.publishEvent(nfc);		
			}
			createNmsCisFaultForEvent(nfc);
		} catch (Exception e) {
			Debug.error(e);
			result = false;
		}
		return result;
	}
		
    /**
     * Builds the wrapper without publishing it: type 92 around a type 12 event with the given
     * subtype and value, and the unique id boxed as the second value.
     */
    public  NmsFaultOrConfigChange getCisFaultConfigChangeFromNfc(int subType, Object value, int cisId, int cUniqueId) {
    	
        NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
		
        nfc.setType(92);

        CisFaultOrConfigChange contNfc = new CisFaultOrConfigChange(cUniqueId);
        
        contNfc.setCisId(cisId);   
        contNfc.setType(12);
        contNfc.setSubType(subType);   
        contNfc.setValue(value);  
        contNfc.setSecondValue((Object)cUniqueId); 
        
        nfc.setValue(contNfc);
        
        return nfc;    	
    }

	/**
	 * Acts only when the license is enabled. Each stored entry whose node in the shared collection
	 * has model number 2026 is logged out through removeCiss, and then clients receive error 76
	 * with code 1014. Only the collection the shared field currently points at is consulted.
	 */
	public void reloadMobilityLicense(boolean licenseEnabled) {
		if(licenseEnabled){
			
			CisInfoMgr cisInfoMgr = CisInfoMgr.getInstance();
			
			Collection<CisInfo> loadedCis = cisInfoMgr.values();
	        for (Iterator<CisInfo> it=loadedCis.iterator(); it.hasNext();) {
	        	CisInfo newCisInfo = it.next();
				Integer key = newCisInfo.getCUniqueId();
		        CisInfo curCisInfo = cisInfoMgr.get(key);					
				if (curCisInfo != null && cisNodeCollection!=null) {
					CisNode cisNode =  cisNodeCollection.getCisNode(curCisInfo.getCUniqueId());
					if(cisNode!=null && cisNode.getCisSysConfig().getCisMiscConfig().getIntModelNo() == 2026){
						removeCiss(newCisInfo);
					}
				}
	        }
  			MrmMain.getInstance().sendNmsErrorToClients("", 76, 1014);
		}		

	}

	/**
	 * Sends a failure event to clients. The outer result and the inner event both carry an
	 * IOException made from the message. The inner event is built for unique id -1 and takes the
	 * cis and unique ids only when value is a CisInfo.
	 */
	public boolean sendNmsErrorToClients(String message, int eventType, int errorCode, Object value) {
			NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
			IOException ioe = new IOException(message);
			NmsResult resultobj = new NmsResult(false,message,ioe);
			resultobj.setErrorCode(errorCode);
			nfc.setResponse(resultobj);
			nfc.setType(eventType);
			nfc.setTime(System.currentTimeMillis());
			
			// for Controller BCASTS
			CisFaultOrConfigChange cisFaultOrConfigChange= new CisFaultOrConfigChange(-1);
			cisFaultOrConfigChange.setResponse(new CisResult(false,message,ioe));
			cisFaultOrConfigChange.setType(eventType);
			cisFaultOrConfigChange.setTime(System.currentTimeMillis());
			cisFaultOrConfigChange.setValue(value);
	    	if (value instanceof CisInfo) {	    	
	    		CisInfo cisInfo = (CisInfo)value;
	    		cisFaultOrConfigChange.setCisId(cisInfo.getCisId());      
	    		cisFaultOrConfigChange.setCUniqueId(cisInfo.getCUniqueId());
	    	}
			
			nfc.setValue(cisFaultOrConfigChange);			
			boolean send = true;
    		Mrm2RmiFaultsOrConfigChangesQueue nfcsQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
			Object lock = nfcsQueue.getMrm2RmiLock();
			try {
				synchronized (lock) {
					nfcsQueue.publishEvent(nfc);		
				}
				createNmsCisFaultForEvent(nfc);
			} catch (Exception e) {
				Debug.error(e);
				send = false;
			}
			
		return send;
	}

	/**
	 * Turns a published event into a fault log entry. The first matching rule in the chain sets
	 * severity and fault type, so order matters: type 36 comes first, then types 8 and 56, then
	 * subtypes 17, 16, 13 and 18, and so on. For example, a subtype 16 load event gets severity 4
	 * and fault type 12. Events that match no rule are not logged.
	 */
	private void createNmsCisFaultForEvent(NmsFaultOrConfigChange nfc) {
		String logPrefix = "[CisrmMain]";
		CisFaultStruct nmsFault= new CisFaultStruct();
		boolean add = true;
		if(nfc.getValue()!=null && nfc.getValue() instanceof CisFaultOrConfigChange){
			CisFaultOrConfigChange fault = (CisFaultOrConfigChange)nfc.getValue();
			int cisId = fault.getCisId();
			int cUniqueId = fault.getCUniqueId();
    		nmsFault.setCisId(cisId);
    		nmsFault.setCUniqueId(cUniqueId);
			CisNode apNode  = CisNodeCollection.getInstance(cisId).getCisNode(cUniqueId);
	        CisFaultOrConfigChange cisFaultOrConfigChange  = (CisFaultOrConfigChange)nfc.getValue();
	        if (apNode!= null)
	        	nmsFault.setCisName(apNode.toString());
	        else {
				nmsFault.setCisName(cisFaultOrConfigChange.getCisName());
	        }
	        // The serial comes from the inner value when it is a CisInfo or a CisSysConfig.
	        if (fault.getValue() instanceof CisInfo) {
				nmsFault.setSerialNoStr(((CisInfo)(fault.getValue())).getSerialNo());
			} else if (fault.getValue() instanceof CisSysConfig) {
				nmsFault.setSerialNoStr(((CisSysConfig)fault.getValue()).getCisSpecificConfig().getCisSerialNo());	
			}
			if(fault.getType()==36){
	        	nmsFault.setValue(fault.getValue());
	       		nmsFault.setSeverity(1);
	      		nmsFault.setTypeOfFault(9);
			}else if(fault.getType()==8 || fault.getType()==56){
		    	nmsFault.setValue(fault.getValue());
		   		nmsFault.setSeverity(1);
		  		nmsFault.setTypeOfFault(10);
			}else if(fault.getSubType()==17){
		    	nmsFault.setValue(fault.getValue());
		   		nmsFault.setSeverity(1);
		  		nmsFault.setTypeOfFault(11);
			}else if(fault.getSubType()==16){
		    	nmsFault.setValue(fault.getValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(12);
			}else if(fault.getSubType()==13){
		    	nmsFault.setValue(fault.getValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(13);
			}else if(fault.getSubType()==18){
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(14);
			}else if(fault.getType()==27){
		    	nmsFault.setValue(fault.getValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(15);
			}else if(fault.getSubType()==14){
		    	nmsFault.setValue(fault.getValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(16);
			}else if(fault.getType()==20){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(1);
		  		nmsFault.setTypeOfFault(5);
			}else if(fault.getType()==21){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(6);
			}else if(fault.getType()==25){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(21);
			}else if(fault.getType()==24){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(1);
		  		nmsFault.setTypeOfFault(20);
			}else if(fault.getType()==22){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(1);
		  		nmsFault.setTypeOfFault(7);
			}else if(fault.getType()==23){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(8);
			}else if(fault.getType()==31){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(17);
			}else if(fault.getType()==29){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(18);
			}else if(fault.getType()==30){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(22);
			}else if(fault.getType()==33){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(19);
			}else if(fault.getType()==32){
		    	nmsFault.setValue(fault.getSecondValue());
		   		nmsFault.setSeverity(4);
		  		nmsFault.setTypeOfFault(25);
			}
			else
			add = false;
			
				
			nmsFault.setDate(Calendar.getInstance().getTimeInMillis());
			
			boolean status = false;
			// A negative cis id logs into collection -1. The database insert runs only when the
			// collection accepted the entry, and database failures are only logged.
			if(add)
			if(cisId<0)
				status = CisFaultLogCollection.getInstance(-1).add(nmsFault,fault.getEventId());
			else
				status = CisFaultLogCollection.getInstance(cisId).add(nmsFault,fault.getEventId());
			if(status){ //fault added successfully
				try{
					nmsFault.setDescription(nmsFault.getDescription(nmsFault.getTypeOfFault()));
					DbCisOperations.insertIntoFtCisEvents(cisId, nmsFault);
				}catch (Exception e){
					CisLogManager.severe(e.getMessage());
				}
			}
			// Logged whether or not the entry was added.
			CisLogManager.info("CisFaultDebug: Server fault added "+ nmsFault);
		}
	}
	
}
