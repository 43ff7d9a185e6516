/*
 * Runs a single background thread that initializes controller handling, optionally preloads saved
 * controllers, and then loops forever draining ControllerMessageQueue. Each controller event
 * passes through processControllerFaultOrConfigChange, which keeps events for one cUniqueId in
 * order by using a per-controller String monitor and the processed flag of the last event stored
 * in ctrlSerialEvent. It then runs processCtrlrmCommand on a pooled worker, and when that returns
 * true it wraps the event, publishes it to clients and records it as a controller fault. The
 * handlers share ControllerMgr, the per-group ControllerNodeCollection, the mobile-node
 * collections, the retry threads, pendingGetHash and lastActivityTimeHash. The pools and hashes
 * are created inside run(), so callers should wait on getSyncObject until isInitComplete is true
 * before submitting events.
 */
package com.renrator.nms.ctrlrm;

import com.renrator.nms.ap.capi.ApclCapi;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.config.MeshLoginInfo;
import com.renrator.nms.config.MeshLoginInfoMgr;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.capi.ControllerCapi;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.database.DbControllerOperations;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerDataCollection;
import com.renrator.nms.ctrl.store.ControllerFaultLogCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.LeoGwControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTopoInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.tlv.data.MobileHistoryInfo;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshInfo;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerMessageQueue;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.mrm.MrmMesh;
import com.renrator.nms.mrm.util.ThreadMonitor;
import com.renrator.nms.mrm.util.ThreadPoolQueue;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class contains business logic for handling ctrler keep alives, and events and delegates
 * requests to CAPIs present @CtrlCapi
 */
public class CtrlrmMain implements Runnable {
    /**
     * Lazily created by the synchronized getInstance, so every caller shares one instance and
     * therefore one set of locks, pools and hashes.
     */
    private static CtrlrmMain instance = null;

    /**
     * Thread that executes run(); it stays null until startCtrlrmThread is called, and
     * restartCtrlrmThread replaces it with a new thread.
     */
    private Thread runnable = null;
    /**
     * Set by initControllerCapi and handed to NmsRmiServerObject so that RMI requests reach the
     * same CAPI reference.
     */
    private ControllerCapi ctrlCapi = null;
    /**
     * Runs the LoadCtrlThread tasks queued by handleCtrlUpEvent; it is created in run() with
     * THREAD_POOL_SIZE threads.
     */
    private ExecutorService FtLoadCtrlThreadPoolEs = null;
    /**
     * Runs the PreLoadCtrlThread tasks that preloadControllers queues at startup; it is sized like
     * the other pools.
     */
    private ExecutorService FtPreLoadCtrlThreadPoolEs = null;
    /**
     * Shared field that several event cases and processControllerSysConfigReady reassign to the
     * collection of the ctrlId they are handling; processControllerTopoInfo and
     * reloadMobilityLicense read whichever collection was assigned last.
     */
    private ControllerNodeCollection ctrlNodeCollection = null;
    /**
     * Thread count for each of the three pools built in run(), so up to five events, five loads
     * and five preloads can run at the same time.
     */
    private static final int THREAD_POOL_SIZE = 5;
    /**
     * Monitor taken inside handleCtrlDownEvent around the cleanup of topology, group, AP and
     * mobile data, so that two controllers going down do not clear the shared collections at the
     * same time.
     */
    private String lock = new String("lock");

    /**
     * Monitor for shutdown: case 34 of processCtrlrmCommand sets isShutdownComplted and calls
     * notifyAll on it once performShutdown returns, so waiters obtained through getShutdownLock
     * are woken.
     */
    private String shutdownLock = new String("shutdownLock");
    private boolean isShutdownComplted = false;

    /**
     * Sentinel compared against cUniqueId in removeControllers and passed as the address argument
     * when a controller is handed to failedCtrlRetryThread.
     */
    private static final int INVALID_IP_ADDRESS = -1;
    public static final int MESH_IDENTIFIED = 1;
    /**
     * Monitor paired with initComplete: run() sets the flag and calls notifyAll while holding it,
     * so a thread waiting on it sees the flag set once it wakes.
     */
    private Object syncObject = new Object();
    private boolean initComplete = false;

    // To add pending gets so we know we are currently getting config for a
    // controller
    private HashMap<String, ControllerInfo> pendingGetHash = new HashMap<String, ControllerInfo>();

    /**
     * Filled in run() from FailedCtrlRetryThread.getInstance(); controllers are added after
     * transport or manual downs and removed on login, logout, delete or successful config.
     */
    private FailedCtrlRetryThread failedCtrlRetryThread = null;
    /**
     * Maps cUniqueId to the wall-clock millis of the last config-ready processing for that
     * controller; entries are dropped when the controller goes down, and the live map is exposed
     * through the getter.
     */
    private HashMap<Integer, Long> lastActivityTimeHash = new HashMap<Integer, Long>();

    /**
     * Created in run() after the monitor thread; it is only stored here.
     */
    private AddControllerListener addCtrlListener;

    /**
     * Retry thread for neighbor controllers found through topology; processControllerTopoInfo
     * skips neighbors it already holds and adds them when a neighbor lookup throws.
     */
    private FailedNeighborCtrlRetryThread failedNbrCtrlRetryThread = null;

    /**
     * Registered with ControllerDataCollection in run() so that controller TLV callbacks are sent
     * to this listener.
     */
    private CtrlrmListener tlv2MrmCtrlCallbackListener = null;

    /**
     * Pool that runs the per-event worker created in processControllerFaultOrConfigChange; it is
     * tagged with a product code before use.
     */
    private ThreadPoolQueue FtEventThreadPoolEs = null;

    /**
     * Maps cUniqueId to the String used as that controller's monitor; getLockOnController creates
     * each one with new String, so two ids never share a monitor and no monitor is an interned
     * literal.
     */
    private volatile Hashtable<Integer, String> ctrlSerialLock = null;

    /**
     * Holds the latest event submitted for each cUniqueId; its processed flag tells the next
     * submitter whether it must wait.
     */
    private volatile Hashtable<Integer, ControllerFaultOrConfigChange> ctrlSerialEvent = null;


    /**
     * Constructor.. of CtrlrmMain
     */
    private CtrlrmMain() {

    }

    /**
     * Returns the thread started by startCtrlrmThread or restartCtrlrmThread, or null if neither
     * has run yet.
     */
    public Thread getCtrlrmThread() {
        return this.runnable;
    }

    /**
     * Start the ctrlMain keep alive thread
     * 
     */
    public void startCtrlrmThread() {
        // Only the first call creates and starts a thread; later calls do nothing even if that
        // thread has died, which is why restartCtrlrmThread exists.
        if (this.runnable == null) {
            this.runnable = new Thread(this, "Ctrlrm Main Thread");
            this.runnable.start();
        }
    }

    /**
     * Check whether Ctrlrm thread is alive
     * @return true if the thread is alive
     */
    public boolean getCtrlrmThreadStatus() {
        // Requires that a thread has already been started, because runnable is null until then and
        // calling isAlive on it would throw NullPointerException.
        if (this.runnable.isAlive())
            return true;
        else
            return false;
    }

    /**
     * Restart the ctrlMain keep alive thread
     * 
     */
    public void restartCtrlrmThread() {
        // Always starts a new thread on this same Runnable, whether or not the old one is alive;
        // the new run() rebuilds the lock and event hashes and the pools.
        this.runnable = new Thread(this, "Ctrlrm Main Thread");
        this.runnable.start();
    }

    /**
     * * This method is invoked by the start method of ctrlrm main thread. Extend Thread call
     * 
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        // The outer try guards the event loop; the two inner blocks catch their own failures so a
        // bad initialization step still lets initComplete be set and the loop be entered.
        try {
            try {
                // Initialize hashes
            	ctrlSerialLock = new Hashtable<Integer, String>();
            	ctrlSerialEvent = new Hashtable<Integer, ControllerFaultOrConfigChange>();
            	FtEventThreadPoolEs = new ThreadPoolQueue(THREAD_POOL_SIZE);
            	FtEventThreadPoolEs.setProductCode(3);
            	FtLoadCtrlThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
            	FtPreLoadCtrlThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);

                /*******************************************************************
                 * Start .. Renrator Controller related initialization
                 *******************************************************************/
                // Initialize the Ctrl Capi
                this.initControllerCapi();

                /*******************************************************************
                 * Start .. FailedControllerRetry Logic Related Initialization (Vpn clients that could not be up at HV startup)
                 *******************************************************************/
                // Start Retry logic for failed controllers
                this.failedCtrlRetryThread = FailedCtrlRetryThread.getInstance();

                // Start Retry logic for failed neighbor controllers
                this.failedNbrCtrlRetryThread = FailedNeighborCtrlRetryThread.getInstance();

                /*******************************************************************
                 * End .. FailedControllerRetry Logic Related Initialization
                 *******************************************************************/
                this.initControllerMonitorThread();
                this.addCtrlListener = new AddControllerListener();

                this.tlv2MrmCtrlCallbackListener = new CtrlrmListener();
                // Registering the listener last means ControllerDataCollection callbacks only
                // arrive after the CAPI, the retry threads and the monitor thread are in place.
                ControllerDataCollection.setIControllerTlvCallbackInterface(this.tlv2MrmCtrlCallbackListener);
            }
            // wrap all in try/catch
            catch (Exception e) {
                // An exception here skips the remaining initialization steps, but execution
                // continues into the block that marks initialization complete and enters the event
                // loop.
                ControllerLogManager.error(e);
                ControllerLogManager.warning("Unhandled exception received in CtrlrmMain Thread. Initialization");
            }
            try {
                // initialization complete. So send notification.
                synchronized (this.syncObject) {
                    // The flag is set and the waiters notified while holding syncObject, so a
                    // thread blocked in syncObject.wait() reads true once it wakes.
                    this.initComplete = true;
                    this.syncObject.notifyAll();
                }

                // we must preload controllers after giving notify for
                // CtrlrmMain restart
                if (!RenratorUtil.isModeHotviewLite() && !RenratorUtil.isModeStandAloneAp() && !RenratorUtil.isModeStatic() && !MrmMain.getInstance().isHVLicenseInvalid()) {
                    // Preload happens only in the full mode, meaning not HotView Lite, not
                    // standalone AP, not static mode, and only with a valid license; each
                    // controller marked for preload is queued on FtPreLoadCtrlThreadPoolEs.
                    this.preloadControllers();
                }
            } catch (Exception e) {
                ControllerLogManager.error(e);
                ControllerLogManager.warning("Unhandled exception received in CtrlrmMain Thread. Preload");
            }

            // wait for events
            this.waitForControllerEvents();
        }
        // wrap all in try/catch
        catch (Exception e) {
            // waitForControllerEvents catches Exception on every pass and never returns, so this
            // handler sees only failures thrown outside the two inner blocks.
            ControllerLogManager.error(e);
            ControllerLogManager.warning("Unhandled exception received in CtrlrmMain Thread.");
        }
    }

    /**
     * Gets the controller control packet synchronization Object for a Controller.
     * 
     * @param cUniqueId
     * @return
     */
    private String getLockOnController(int cUniqueId) {
        // Creates the monitor on first use and caches it. For example, id 167772161 gets a new
        // String "167772161" that later calls reuse; a new String object is used so that the
        // monitor equals the digits but is not the same object as any other string.
        String lockKey = this.ctrlSerialLock.get(cUniqueId);
        if (lockKey == null) {
            lockKey = new String("" + cUniqueId);
            this.ctrlSerialLock.put(cUniqueId, lockKey);
        }
        return lockKey;
    }

    /**
     * Get Sync object for Waiting till CtrlrmMain Thread is started
     * 
     */
    public Object getSyncObject() {
        return this.syncObject;
    }

    /**
     * Check if CTRL rm thread is intialized and waiting for communicaton
     * @return
     */
    public boolean isInitComplete() {
        return this.initComplete;
    }

    /**
     * Initializing the Renrator Controller Capi instance reference
     * 
     */
    public void initControllerCapi() {

        // Gets the shared Controller CAPI reference and passes it to the RMI server object, so
        // both layers use the same instance.
        this.ctrlCapi = ControllerCapi.getControllerCapiRef();
        NmsRmiServerObject.setControllerCapiRef(this.ctrlCapi);

    }

    /**
     * wait for controller events
     * 
     */
    public void waitForControllerEvents() {      
        // Never returns: each pass waits for at least one queued message and handles the whole
        // batch, and any exception is logged before the next pass starts.
        for (;;) {
            try {
            	ControllerLogManager.info("waitForControllerEvents called");                
                this.waitForNextControllerfcChanges();
            	ControllerLogManager.info("waitForControllerEvents returned");
            } catch (Exception e) {
                ControllerLogManager.error(e);
                ControllerLogManager.warning("Unhandled exception received in CtrlrmMain Thread. Continuing ..");
            }
        }
    }

    /**
     * Blocks on the queue's own lock until the queue is non-empty, then drains it outside that
     * lock. Each message is handled synchronously on this thread, so this thread can block inside
     * processControllerFaultOrConfigChange while an earlier event for the same controller is still
     * pending.
     */
    private void waitForNextControllerfcChanges() throws InterruptedException {
        // Get references to the queues used by the library
        ControllerMessageQueue ctrlMessageQueue = ControllerMessageQueue.getInstance();

        // guard thread wait with lock
        final Object queueLock = ctrlMessageQueue.getQueueLock();

        // wait for something to be added to the queue
        synchronized (queueLock) {
            // Emptiness is checked again after every wake-up, so a spurious wake-up or an
            // interrupt (which is only logged) sends the thread back to wait instead of draining
            // an empty queue.
            do {
                try {
                    if (ctrlMessageQueue.isEmpty()) {
                    	ControllerLogManager.info("Before Wait at CtrlrmMain: waitForNextControllerfcChanges");                	
                    	// wait() releases queueLock, so producers must take the same lock and
                    	// notify on it after adding a message, or this thread never wakes.
                    	queueLock.wait();                    	
                    	ControllerLogManager.info("After Wait at CtrlrmMain:waitForNextControllerfcChanges");
                    	ControllerLogManager.info("Wokeup from ctrlMessageQueue is "+ ctrlMessageQueue.isEmpty());
                    }
                } catch (InterruptedException ie) {
                    ControllerLogManager.error(ie);
                }
            } while (ctrlMessageQueue.isEmpty());
        }
        // Clear away any messages - if there are any, even if we were interrupted
        try {
            // handle any messages currently in the queue
            while (!ctrlMessageQueue.isEmpty()) {
                Object message = null;
                synchronized (queueLock) {
                    // Each take is done under queueLock so it cannot interleave with a producer's
                    // change to the queue, while the event processing below runs without that lock
                    // held.
                    message = ctrlMessageQueue.take();
                }
                // Process a request from the main or control thread.
                if (message == null) {
                    // A null message ends this drain early; any remaining messages are handled on
                    // the next pass, because a non-empty queue skips the wait.
                    ControllerLogManager.severe("************ Error nfc  is null.. returning *************");
                    return;
                }
               
                // Every queued message must be a ControllerFaultOrConfigChange; any other type
                // throws ClassCastException, which the loop in waitForControllerEvents logs before
                // it continues with the rest of the queue.
                this.processControllerFaultOrConfigChange((ControllerFaultOrConfigChange) message);
            }
        } catch (InterruptedException iex) {
            // The interrupt from take is rethrown to waitForControllerEvents, whose catch of
            // Exception logs it and starts the next wait.
            throw iex;
        }
    }

    /**
     * Gets CtrlRmMain instance.
     * 
     * @return CtrlRmMain singleton
     */
    public static synchronized CtrlrmMain getInstance() {
        // The class-level lock on this synchronized method ensures two threads calling at the same
        // time do not each create an instance.
        if (instance == null) {
            instance = new CtrlrmMain();
        }
        return instance;
    }

    /**
     * This method loads all the controllers that are marked for preload on HotView
     * start-up.
     */
    private void preloadControllers() {
        // Queues one PreLoadCtrlThread for each ControllerMgr entry whose preload flag is set; an
        // exception ends the loop and is logged, so later entries are not queued.
        try {
            ControllerLogManager.info("[Ctrlrm] Ctrlrm preload Controllers");
            ControllerInfo info = null;
            // The double cast lets the collection returned by ControllerMgr.values() be iterated
            // as ControllerInfo objects.
            for (Iterator<ControllerInfo> itr = ((Collection<ControllerInfo>) (Collection) ControllerMgr.getInstance().values()).iterator(); itr.hasNext();) {
                info = itr.next();
                if (info.isPreload()) {
                	// Head-node-down messages are enabled before the first preload is queued, and
                	// again for each one.
                	FtConnectionMgr.getInstance().setEnableHeadNodeDownMessages(true);
                	FtPreLoadCtrlThreadPoolEs.execute(new PreLoadCtrlThread(info));
                }
            }
        } catch (Exception e) {
            ControllerLogManager.severe(e);
        }

    }

    /**
     * This method logins a controller and new controller tree is popluated.
     * <code>loginController<code>
     * 
     * @param info This ControllerInfo pramater contains information about the controller.
     * @return void
     */
    public void loginController(ControllerInfo info) {
        // Records the login and then raises exactly one event, chosen by the previous entry's
        // login state: state 1 raises subtype 18, which handleCtrlrmCommand treats as an IP
        // change; state 2 first removes the old retry and then raises subtype 16, a controller
        // load; any other state, or no previous entry, also raises subtype 16.
        ControllerMgr ctrlMgr = ControllerMgr.getInstance();
        // Must be read before addControllerInfo below, which overwrites the entry for the same
        // cUniqueId.
        ControllerInfo oldInfo = ctrlMgr.getControllerInfo(info.getCUniqueId());
        ctrlMgr.addControllerInfo(info, true);
        // Clearing the log-off flag makes later transport-down events for this controller eligible
        // for retry again, because case 56 checks isLogOff.
        info.setLogOff(false);
        if (oldInfo != null) {
            ControllerFaultOrConfigChange nfc = new ControllerFaultOrConfigChange(oldInfo.getCUniqueId());
            nfc.setCtrlId(oldInfo.getCtrlId());
            nfc.setCUniqueId(oldInfo.getCUniqueId());
            if (oldInfo.retreiveLoginState() == 1) {
                // Need to reload the ControllerInfo now that it has changed.
                nfc.setType(12);
                nfc.setSubType(18);
                nfc.setValue(info);
                nfc.setCUniqueId(info.getCUniqueId());
                this.processControllerFaultOrConfigChange(nfc);
            } else if (oldInfo.retreiveLoginState() == 2) {
                // In state 2 the controller is taken out of the retry thread first, so the retry
                // does not run alongside the load raised below.
                this.failedCtrlRetryThread.remove(oldInfo.getCUniqueId());
                nfc.setType(12);
                nfc.setSubType(16);
                nfc.setValue(info);
                nfc.setCUniqueId(info.getCUniqueId());
                this.processControllerFaultOrConfigChange(nfc);
            } else {
                nfc.setType(12);
                nfc.setSubType(16);
                nfc.setValue(info);
                nfc.setCUniqueId(info.getCUniqueId());
                this.processControllerFaultOrConfigChange(nfc);
            }
        } else {
            // First login for this cUniqueId: a load event is built directly from the new info.
            ControllerFaultOrConfigChange nfc = new ControllerFaultOrConfigChange(info.getCUniqueId());
            nfc.setType(12);
            nfc.setSubType(16);
            nfc.setValue(info);
            nfc.setCtrlId(info.getCtrlId());
            nfc.setCUniqueId(info.getCUniqueId());
            this.processControllerFaultOrConfigChange(nfc);
        }
    }

    /**
     * This method removes a controller from the map.
     * <code>removeControllers<code>
     * 
     * @param info This ControllerInfo pramater contains information about the controller.
     * @return void
     */
    public void removeControllers(ControllerInfo info) {
        // Marks the group as logged out and removes its RenratorController, then, for a valid
        // cUniqueId, notifies clients, starts a thread that takes down every node of the group,
        // and queues a type 27 logout event. Socket closing and ARP cleanup run on the calling
        // thread while the logout thread is still working.
        try {
            int ctrlId = info.getCtrlId();
            // For a group. For standalone, only 1 id will be in group
            RenratorControllerCollection.getInstance().addLoggedOutController(ctrlId);
            ControllerLogManager.info("added logout ctrlId " + ctrlId);

            RenratorControllerCollection.getInstance().removeRenratorController("" + ctrlId, true);

            int cUniqueId = info.getCUniqueId();
            if (cUniqueId != INVALID_IP_ADDRESS) {

                MrmMain.getInstance().sendNmsStatusToClients("Logout of Controller " + ctrlId, 87, 202);
                ControllerSysConfig ctrlSysConfig = null;

                // The node is read before the logout thread deletes it, so the event below can
                // still carry the controller's name and system config.
                ControllerNode ctrlNode = ControllerNodeCollection.getInstance(ctrlId).getControllerNode(info.getCUniqueId());

                ControllerFaultOrConfigChange nfc = new ControllerFaultOrConfigChange(info.getCUniqueId());
                if (ctrlNode != null) {
                    nfc.setCtrlName(ctrlNode.toString());
                    ctrlSysConfig = ctrlNode.getControllerSysConfig();
                }
                final ControllerInfo ctrlInfo = info;
                // Doing the down handling on its own thread keeps the caller from blocking on
                // handleCtrlDownEvent, which is synchronized on this object and also takes the
                // per-controller lock.
                Thread logoutThread = new Thread("logoutThrea" + ctrlInfo) {
                    @Override
                    public void run() {
                        int cUniqueId = ctrlInfo.getCUniqueId();
                        // Marking the controller logged off first means later transport-down
                        // events for it are not sent to retry, and the remove-flavored down
                        // handling below also clears its retries.
                        ctrlInfo.setLogOff(true);
                        handleCtrlDownEvent(ctrlInfo, true);

                        ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlInfo.getCtrlId());
                        // This controller's node is deleted first so that the loop below visits
                        // only the other members of the group.
                        ctrlNodeCollection.deleteControllerNode("" + cUniqueId);
                        for (Iterator<String> itr = ((Set<String>) (Set) ctrlNodeCollection.keySet()).iterator(); itr.hasNext();) {
                            String tempId = itr.next();

                            // Group members that ControllerMgr knows are only marked logged off.
                            // Unknown members get a clone of this controller with their own id and
                            // node IP. For example, if the group holds A (the one logging out) and
                            // B, and B is not in ControllerMgr, a copy of A carrying B's id and
                            // address is passed to handleCtrlDownEvent.
                            ControllerInfo tempCtrl = ControllerMgr.getInstance().getControllerInfo(Integer.parseInt(tempId));
                            if (tempCtrl != null) {
                                // Mark all controllers for Logout. Last Logged out controller will remove retry
                                tempCtrl.setLogOff(true);
                            } else {
                                ControllerNode tempNode = ctrlNodeCollection.getControllerNode(Integer.parseInt(tempId));
                                tempCtrl = ctrlInfo.getClone();
                                tempCtrl.setCUniqueId(Integer.parseInt(tempId));
                                tempCtrl.setIpAddress(tempNode.getControllerSysConfig().getMyIpAddress());
                            }
                            handleCtrlDownEvent(tempCtrl, true);
                        }
                        
                        // Once every member has been taken down, the whole group's node collection
                        // is cleared.
                        ctrlNodeCollection.deleteAllControllerNodes();

                    }
                };
                // The thread runs alongside the logout event queued below, so the order of its
                // down handling relative to case 27 processing is not fixed.
                logoutThread.start();

                nfc.setCtrlId(ctrlId);
                nfc.setCUniqueId(cUniqueId);
                nfc.setValue(info);
                nfc.setSecondValue(ctrlSysConfig);
                // Queued through the per-controller serialization. In processCtrlrmCommand, case
                // 27 marks the ControllerMgr entry logged off and drops its retries; when
                // published, the event is recorded as a logout fault.
                nfc.setType(27);
                this.processControllerFaultOrConfigChange(nfc);

                /*
                 * Close all sockets that belong to the controller group even if we did not have actual sockets for each controller in the group
                 */
                try {
                	// Closes every socket of the group by ctrlId, even for members that never had
                	// their own socket.
                	FtConnectionMgr.getInstance().closeConnectionGroup(ctrlId);
                    // The ARP command path is chosen by os.name: on Linux the absolute /sbin/arp
                    // path is used, and elsewhere a bare arp found on the PATH.
                    String arpCommand =
                            (System.getProperty("os.name").equalsIgnoreCase("linux")) ? "/sbin/arp -d " : "arp -d ";

                    // The ARP entry for the controller's address is deleted without waiting for
                    // the command; any failure in this cleanup is ignored, so the logout still
                    // completes.
                    RenratorUtil.systemCommandNonblocking(arpCommand + RenratorIpAddress.getIpAddressString(info.getIpAddress()));
                } catch (Exception ex) {
                }

            }
        } catch (Exception e) {
            ControllerLogManager.error(e);
        }
    }

    /**
     * This method loads controllers.
     * <code>loadControllers<code>
     * 
     * @param ctrlMgr This ControllerMgr pramater contains various controller information.
     * @return void
     */
    public void loadControllers(ControllerMgr ctrlMgr) {
        // Compares the supplied ControllerMgr, taken as the new configuration, against the live
        // singleton and acts on at most one difference per call, returning right after raising its
        // event. Checks run in this order: live entries missing from the new set (subtype 15,
        // delete), id changes on matching keys (subtype 16), entries new to the live set (subtype
        // 16), and IP changes (subtype 18).
        ControllerMgr ctrlIpAdds = ControllerMgr.getInstance();

        // check controllers to be removed first
        Integer[] snmpIps = ctrlIpAdds.keySet().toArray(new Integer[0]);
        for (int index = 0; index < snmpIps.length; index++) {
            int ipAddress = snmpIps[index];
            // find if this ipaddress is in the hashMap
            if (!ctrlMgr.containsKey(ipAddress)) {
                // did not find this... so remove it
                // Raise an event too.
                ControllerInfo info = ctrlIpAdds.get(ipAddress);
                // The delete event is keyed by the map key and carries the live entry as its
                // value, which handleCtrlrmCommand uses to remove the controller from
                // ControllerMgr and its node collection.
                ControllerFaultOrConfigChange myNfc = new ControllerFaultOrConfigChange(ipAddress);
                myNfc.setType(12);
                myNfc.setSubType(15);
                myNfc.setValue(info);
                // Send to the queue and return
                this.processControllerFaultOrConfigChange(myNfc);
                // return now.. as this will restart
                return;
            } else {
                // get ip info
                ControllerInfo newInfo = ctrlMgr.getControllerInfo(ipAddress);
                // get the old info to check the login state
                ControllerInfo oldInfo = ctrlIpAdds.get(ipAddress);
                if (oldInfo != null) {
                    // The write-to-file and preload flags are copied onto the live entry for every
                    // matching key, even when no event is raised.
                    oldInfo.setWriteToFile(newInfo.isWriteToFile());
                    oldInfo.setPreload(newInfo.isPreload());

                    // An id change is acted on only when the previous login state is not 1. The
                    // old retry is dropped and the new identity fields are copied onto the live
                    // object. For example, if live id X becomes Y, retry X is removed, the live
                    // object now carries Y, and a load event for Y is queued.
                    if ((oldInfo.getCUniqueId() != newInfo.getCUniqueId()) && (oldInfo.retreiveLoginState() != 1)) {
                        // Need to treat this controller... This is a ip change
                    	failedCtrlRetryThread.remove(oldInfo.getCUniqueId());
                        oldInfo.setCUniqueId(newInfo.getCUniqueId());
                        oldInfo.setCtrlId(newInfo.getCtrlId());
                        oldInfo.setSerialNo(newInfo.getSerialNo());
                        oldInfo.setProductId(newInfo.getProductId());
                        ControllerFaultOrConfigChange cfc = new ControllerFaultOrConfigChange(newInfo.getCUniqueId());
                        ControllerNodeCollection nodeCollection = ControllerNodeCollection.getInstance(newInfo.getCtrlId());
                        ControllerNode ctrlNode = nodeCollection.getControllerNode(newInfo.getCUniqueId());
                        if (ctrlNode != null) {
                            cfc.setCtrlName(ctrlNode.toString());
                        }
                        cfc.setType(12);
                        cfc.setSubType(16);
                        cfc.setValue(oldInfo);
                        cfc.setCUniqueId(oldInfo.getCUniqueId());
                        oldInfo.setLogOff(false);
                        // Send to the queue and return

                        this.processControllerFaultOrConfigChange(cfc);
                        return;
                    }
                }

            }
        }

        // Now read through the list and see if IP addresses were changed.
        for (Iterator<ControllerInfo> itr = ((Collection<ControllerInfo>) (Collection) ctrlMgr.values()).iterator(); itr.hasNext();) {
            ControllerInfo info = itr.next();
            Integer ip = info.getCUniqueId();
            // find if this ipaddress is in the hashMap
            ControllerInfo ctrlInfo = ctrlIpAdds.get(ip);

            // This may be a new controller... Treat it like a change
            if (ctrlInfo == null) {
                // The new entry is added to the live ControllerMgr before its load event is
                // raised, so the handler can find it there.
                ctrlIpAdds.addControllerInfo(info);
                ControllerFaultOrConfigChange myNfc = new ControllerFaultOrConfigChange(info.getCUniqueId());

                // Raise an event too.
                myNfc.setType(12);
                myNfc.setSubType(16);
                myNfc.setValue(info);
                myNfc.setCUniqueId(info.getCUniqueId());
                info.setLogOff(false);

                // Send to the queue and return
                this.processControllerFaultOrConfigChange(myNfc);
                return;
            } else {
                // check for ip change
                if (info.getIpAddress() != ctrlInfo.getIpAddress()) {
                    // reload ip settings...
                    ControllerFaultOrConfigChange myNfc = new ControllerFaultOrConfigChange(ip.intValue());
                    // Raise an event too.
                    myNfc.setType(12);
                    myNfc.setSubType(18);
                    myNfc.setValue(info);
                    info.setLogOff(false);
                    // Send to the queue and return

                    this.processControllerFaultOrConfigChange(myNfc);
                    return;
                }
            }
        }

    }

    /**
     * This method processes controller faults or config changes.
     * <code>processControllerFaultOrConfigChange<code>
     * 
     * @param nfc This ControllerFaultOrConfigChange pramater contains information about faults or config changes.
     * @return void
     */
    public void processControllerFaultOrConfigChange(ControllerFaultOrConfigChange nfc) {
        // Uptime refresh events are dropped before any locking. For every other event, the caller
        // waits once on the controller's monitor if the previous event for that cUniqueId is still
        // unprocessed, records this event as the latest, and hands a worker to
        // FtEventThreadPoolEs.
        final ControllerFaultOrConfigChange nodefc = nfc;
        if (nfc.isCtrlUptimeEvent()) {
            // Do nothing.
            ControllerLogManager.info("processContrllerFaultOrConfigChange : CTRL_UPTIME_REFRESHED");
            return;
        }
        
        try
        {
            final int cUniqueId = nodefc.getCUniqueId();
            String lockOnCtrl =  getLockOnController(cUniqueId); 

            // Wait for same CUniqueID event to complete processing
            synchronized (lockOnCtrl) {
                // The previous event counts as finished as soon as its worker sets processed,
                // which is the first thing the worker does; so the caller here waits only until
                // that worker has started, not until it has finished.
                if (ctrlSerialEvent.get(cUniqueId) != null && !ctrlSerialEvent.get(cUniqueId).isProcessed()) {
                	// wait() releases the monitor and returns when the worker calls notifyAll on
                	// the same String.
                	lockOnCtrl.wait();
                }
            }
            nodefc.setProcessed(false);
            // Stored outside the monitor; the next event for this id reads this entry to decide
            // whether it must wait.
            ctrlSerialEvent.put(cUniqueId, nodefc);

            //// start a thread
            final Thread processControllerEvent = new Thread("processControllerEvent " + nodefc) {
                @Override
                public void run() {
                    try {
                        // process controller faults config changes
                        final int cUniqueId = nodefc.getCUniqueId();
                        String lockOnController = null;
                        lockOnController = getLockOnController(cUniqueId);

                        // protect subsequent processing of
                        // config under same ctrl lock
                        synchronized (lockOnController) {
                            // The waiting submitter is released first, but processing continues
                            // while this worker holds the monitor, so the next event's worker
                            // cannot start processing for this id until this one leaves the block.
                            // Events for one controller are therefore processed one at a time, in
                            // the order they were submitted.
                            nodefc.setProcessed(true);
                            lockOnController.notifyAll();

                            // Only events whose handler returns true are published to clients; for
                            // example, keep-alives, shutdown, standby downs and drops from unknown
                            // nodes return false.
                            if (processCtrlrmCommand(nodefc)) {
                                sendCtrlFaultOrConfigChangesToClient(nodefc);
                            }
                        }

                    } catch (Exception ex) {
                        ControllerLogManager.warning("Got an exception while processing Contoller Event :" + nodefc.toString());
                        ControllerLogManager.error(ex);
                    }

                }
            };

            FtEventThreadPoolEs.execute(processControllerEvent);

        } catch (Exception e) {
            ControllerLogManager.warning("Got an exception while processing Contoller Event :" + nodefc.toString());
            ControllerLogManager.error(e);
        }
    }
    

    /**
     * Keep-alives wake the ThreadMonitor and are not published; controller commands go to
     * handleCtrlrmCommand; all other events are handled by type in the switch below. The
     * per-controller monitors taken inside the cases are the same Strings the calling worker
     * already holds, and Java monitors are reentrant, so these blocks do not deadlock.
     */
    private boolean processCtrlrmCommand(ControllerFaultOrConfigChange nfc) {

        boolean returnStatus = false;

        ControllerLogManager.info("Got Mesh Controller Event " + nfc);
	
        if (nfc.isKeepAlive()) {
        	// Clearing the state in ThreadMonitor and notifying its monitor tells whatever waits
        	// on it that this path is still handling events; returnStatus stays false, so the
        	// keep-alive is not published.
        	Object keepAliveMonitor = ThreadMonitor.getInstance().getCtrlrmKeepAlive();
            synchronized (keepAliveMonitor) {
                Debug.print("Ctrlrm Keep Alive monitor event received..");
                ThreadMonitor.getInstance().setCtrlrmThreadState(false);
                keepAliveMonitor.notifyAll();
            }
        } else if (nfc.isCtrlrmCommand()) {
            // Process CtrlRm State information
            return handleCtrlrmCommand(nfc);
        } else {
            switch (nfc.getType()) {
            case 11: {
                // Controller detected
                ControllerLogManager.info("[CtrlRm] FT_CTRL_DETECT received");
                // The value must be a ControllerInfo; handleCtrlUpEvent queues its load and always
                // returns true.
                ControllerInfo data = (ControllerInfo) nfc.getValue();
                ControllerLogManager.info(data.toString());
                
                return this.handleCtrlUpEvent(data);
            }
            // Logged as GET_CONTROLLER_NODE_CONFIG_READY. A successful config first clears any
            // neighbor retry and rebuilds the controller's node; models 2024 and 2025 then request
            // topology alarm statistics unless the config came from a node refresh. The event is
            // published whether the response succeeded or failed.
            case 6: {
                ControllerLogManager.info("Case of GET_CONTROLLER_NODE_CONFIG_READY");
                if (nfc.getResponse().getReturnStatus()) {
                    try {
                        // We need to remove the controller from retry here if it is there.
                        this.failedNbrCtrlRetryThread.remove(nfc.getCUniqueId());
                        this.processControllerSysConfigReady(nfc);
                        ControllerSysConfig cfg = (ControllerSysConfig) nfc.getValue();

                        if (!cfg.isRefreshFromNode()) {
                            // Request topology alarm stats for these models
                            if (cfg.getControllerMiscConfig().getIntModelNo() == 2024 || cfg.getControllerMiscConfig().getIntModelNo() == 2025) {
                                cfg.getTopoAlarmStats(nfc.getTransactionId());
                            }

                            // Set refresh from Node to false once all packet values are changed
                            cfg.setRefreshFromNode(false);
                        }

                    } catch (Exception e) {
                        ControllerLogManager.severe(e);
                    }
                }
                returnStatus = true;
                break;
            }

            // Controller went down
            case 8:
            // Both types find, within the reporting group, the node whose configured IP matches
            // the source address; if several match, the last one wins. If none matches, the event
            // is not published; otherwise the controller's AP computations are cleared, the down
            // is handled, a type 56 drop is queued for retry unless the controller is logged off,
            // and its activity time is dropped.
            case 56: {
                try {
                    ControllerLogManager.info("[Ctrlrm] COMM_CTRL_NODE_DOWN received for Controller " + RenratorIpAddress.getIpAddressString(nfc.getSrcIpAddr()));
                    
                    int srcIpAddr = nfc.getSrcIpAddr();

                    // Find the controller in the group whose address reported the drop
                    int ctrlId = nfc.getCtrlId();
                    int ctrlUniqId = -1;
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);                    
                    for (ControllerNode tmpCtrlNode: (Collection<ControllerNode>) (Collection) ctrlNodeCollection.values())
                    {
                    	if (tmpCtrlNode.getControllerSysConfig().getMyIpAddress() == srcIpAddr)                    	
                    		ctrlUniqId= tmpCtrlNode.getCUniqueId();                    	
                    }   
                    // -1 means no node in the group matched the source address.
                    if (ctrlUniqId != -1) {                 
                    ControllerInfo ctrlInfo = ControllerMgr.getInstance().getControllerInfo(ctrlUniqId);
                                       
                    // Entries map a key to the decimal id of the controller doing that
                    // computation. The map is cloned so that matching keys can be removed from the
                    // original while the copy is being iterated; a value that is not a number
                    // throws NumberFormatException.
                    HashMap apComputationList = ApclCapi.getApclRef().getApComputationList();
                    if (apComputationList != null)
                    {
                    	Set<String> keySet = null;
                        HashMap<String, String> tempMap = null;
                        tempMap = (HashMap<String, String>) apComputationList.clone();
                        keySet = tempMap.keySet();
                        for (String key : keySet) {
                            int ctrlIdOfKey = Integer.parseInt(tempMap.get(key));
                            if (ctrlUniqId == ctrlIdOfKey) {
                            	apComputationList.remove(key);
                            }
                        }
                    }
                    
                    // Handle DownEvent
                    returnStatus = this.handleCtrlDownEvent(ctrlInfo);                    

                    // If this is due to Transport failure, Submit this controller to retry lookup
                    if (!ctrlInfo.isLogOff()) {
                    	// Only type 56 drops are sent to retry; a type 8 down is handled but not
                    	// retried.
                    	if (nfc.getType() == 56) {
                    		this.failedCtrlRetryThread.add(ctrlInfo, INVALID_IP_ADDRESS, false);                    		
                       }
                    }
                    
                    // Remove last activity time since controller go down
                    this.lastActivityTimeHash.remove(ctrlInfo.getCUniqueId());

                    // update server ip address with serial number
                    nfc.setCUniqueId(ctrlUniqId);
                    // The event is rewritten to carry the matched controller's id and a clone of
                    // its info, so the published value does not change when the live entry is
                    // later modified.
                    nfc.setValue(ctrlInfo.getClone());
                    break;
                } else
                    returnStatus = false;
                } catch (Exception e) {
                    ControllerLogManager.error(e);
                }
                break;
            }

            // Expects the controller to still be in ControllerMgr; its live entry is marked logged
            // off and both retry threads drop it, so no reconnect is attempted.
            case 27: {
                ControllerLogManager.info("[Ctrlrm] Case of CONTROLLER_LOGOUT");
                ControllerInfo ctrlInfo = (ControllerInfo) nfc.getValue();
                ControllerInfo oldCtrlInfo = ControllerMgr.getInstance().getControllerInfo(ctrlInfo.getCUniqueId());
                oldCtrlInfo.setLogOff(true);
                // Remove retries and do not retry
                failedCtrlRetryThread.remove(ctrlInfo.getCUniqueId());
                failedNbrCtrlRetryThread.remove(ctrlInfo.getCUniqueId());
                returnStatus = true;
            }
                break;

            // AP down on a controller
            case 20: {
                // The AP is removed from the controller's AP map in every case. With op mode 2 or
                // model 2014, an AP known to ApSerialHash with a parent address other than -1 gets
                // subtype 18 and any other AP gets subtype 15; op mode 1 always gets subtype 18;
                // any other mode does nothing more.
                int cUniqueId = nfc.getCUniqueId();
                String lockOnController = getLockOnController(cUniqueId);
                synchronized (lockOnController) {
                    // The second value carries the AP id as an Integer, while the controller's AP
                    // map is keyed by its decimal string.
                    int apId = (Integer) nfc.getSecondValue();

                    ControllerInfo cInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                    int ctrlId = cInfo.getCtrlId();
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    ctrlNode.getControllerSysConfig().getControllerApMap().remove("" + apId);
                    byte opMode = ctrlNode.getControllerSysConfig().getControllerApTunnelInfo().getControllerApOpMode();

                    if (opMode == 2 || ctrlNode.getControllerSysConfig().getControllerMiscConfig().getIntModelNo() == 2014) {
                    	
                    	NodeApInfo std = ApSerialHash.getInstance().get("" + apId);                    	
                    	// A bridged ap gets an unload, anything else a remove
                    	if (std != null && std instanceof NodeApInfo && std.getParentIp() != -1)
                    	{                        	
                    		ApFaultOrConfigChange apCFC = new ApFaultOrConfigChange(apId);
                    		apCFC.setType(18);            	
                    		apCFC.setSubType(18);                	
                    		apCFC.setSecondValue(12);
                    		apCFC.setValue(apId);
                    		ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apCFC);                    		
                    	} 
                    	else
                    	{
                            ApFaultOrConfigChange ctrlCfc = new ApFaultOrConfigChange(apId);
                            ctrlCfc.setType(18);
                            ctrlCfc.setSubType(15);
                            ctrlCfc.setSecondValue(12);
                            ctrlCfc.setValue(apId);
                            ApDataCollection.getIApTlvCallbackInterface().apEventReceived(ctrlCfc);                    			
                    	}	                    
                    } else if (opMode == 1) {
                        ApFaultOrConfigChange apCFC = new ApFaultOrConfigChange(apId);
                        apCFC.setType(18);
                        apCFC.setSubType(18);
                        apCFC.setSecondValue(12);
                        apCFC.setValue(apId);
                        ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apCFC);
                    }
                }
                returnStatus = true;
            }
                break;

            // AP up on a controller
            case 21: {
                // Follows the same rule as processControllerApInfo does at config time. With op
                // mode 2 or model 2014, an unknown AP or one with no parent is loaded as
                // standalone, and an AP with a parent is marked up with the controller's IP and
                // group and loaded as integrated. With op mode 1, only APs already in ApSerialHash
                // are loaded.
                int cUniqueId = nfc.getCUniqueId();
                String lockOnController = getLockOnController(cUniqueId);
                synchronized (lockOnController) {
                    int apId = (Integer) nfc.getSecondValue();                  

                    ControllerInfo cInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                    int ctrlId = cInfo.getCtrlId();
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    // The AP is expected to already be in the controller's AP map; the loads below
                    // read its address and group from this entry.
                    ControllerApInfo cApInfo = ctrlNode.getControllerSysConfig().getControllerApMap().get("" + apId);
                    byte opMode = ctrlNode.getControllerSysConfig().getControllerApTunnelInfo().getControllerApOpMode();
                    if (opMode == 2 || ctrlNode.getControllerSysConfig().getControllerMiscConfig().getIntModelNo() == 2014) {
                    	
                    	NodeApInfo std = ApSerialHash.getInstance().get("" + apId);                    	
                    	if( (std==null) || (std instanceof NodeApInfo)==false)
                    	{
                    	// Unknown AP: just make it a deployed Ap
                    		loadStandAloneAp(cApInfo);
                    	}
                    	else
                    	{
                    		if(std.getParentIp()!=-1)
                    		{
                    			// do the bridged Ap event ..
                    			 std.setIsApUp(true);
                    	         std.setIpAddr(cApInfo.getApIpAddress());
                    	         std.setApGroupName(cApInfo.getApGroupName());
                    	         loadIntegratedAp(std);
                    		} 
                    		else
                    		{
                    			// Do the load Standalone Ap event ..
                    			loadStandAloneAp(cApInfo);                        		
                    		}	                    
                    	}                                       
                    }
                    else if (opMode == 1) {
                        NodeApInfo std = ApSerialHash.getInstance().get("" + apId);
                        if (std != null) {
                            std.setIsApUp(true);
                            std.setIpAddr(cApInfo.getApIpAddress());
                            std.setApGroupName(cApInfo.getApGroupName());
                            loadIntegratedAp(std);
                        }
                    }
                }
                returnStatus = true;
            }
                break;

            // Mesh tunnel down
            case 22: {
                // Marks the tunnel down (status 0), then for each neighbor mesh homed there, and
                // finally for the mesh itself, resets the MRM mesh if it is loaded: it sets state
                // 1, resets it, sends a head-node-down, rediscovers connected meshes and refreshes
                // all edges.
                int cUniqueId = nfc.getCUniqueId();
                String lockOnController = getLockOnController(cUniqueId);
                synchronized (lockOnController) {
                    int meshId = (Integer) nfc.getSecondValue();
                    ControllerInfo cInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                    int ctrlId = cInfo.getCtrlId();
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    if (ctrlNode != null) {
                        ControllerMeshInfo ctrlMesh = ctrlNode.getControllerSysConfig().getControllerMeshMap().get("" + meshId);
                        if (ctrlMesh != null) {
                            ctrlMesh.getCtrlMeshTunnelConfig().setTunnelStatus((byte) 0);
                            for (Iterator<NeighborMeshInfo> itr = ((Collection<NeighborMeshInfo>) (Collection) ctrlMesh.getNeighborMeshList().values()).iterator(); itr.hasNext();) {
                                NeighborMeshInfo obj = itr.next();
                                int remoteMeshId = obj.getHomeMeshId();
                                // Controller mesh ids are mapped to the MRM's own mesh id before
                                // the MRM mesh is looked up.
                                int user_mesh_id = MrmMain.getInstance().getMrmSpecifiedMeshId(remoteMeshId);
                                MrmMesh mesh = MrmMain.getInstance().getMrmMesh(user_mesh_id);
                                if (mesh != null && mesh.isLoaded()) {
                                    ControllerLogManager.info("MultiMesh : Tunnel Link Down for a mesh that was connected. Marking the Bridge Mesh Down. Mesh IP = " + user_mesh_id);
                                    mesh.setMeshState(1);
                                    mesh.resetMesh();
                                    MrmMain.getInstance().sendHeadNodeDownForMesh(mesh,"ShutDown");
                                    MrmMain.getInstance().discoverAllConnectedMeshes();
									RenratorMeshCollection.getInstance().updateAllEdges();                            
                                }
                                
                            }
                        }
                    }
                    int user_mesh_id = MrmMain.getInstance().getMrmSpecifiedMeshId(meshId);
                    MrmMesh mesh = MrmMain.getInstance().getMrmMesh(user_mesh_id);
                    if (mesh != null && mesh.isLoaded()) {
                        ControllerLogManager.info("MultiMesh : Tunnel Link Down for a mesh that was connected. Marking the Mesh Down. Mesh IP = " + user_mesh_id);
                        mesh.setMeshState(1);
                        mesh.resetMesh();
                        MrmMain.getInstance().sendHeadNodeDownForMesh(mesh,"ShutDown");
                        MrmMain.getInstance().discoverAllConnectedMeshes();
						RenratorMeshCollection.getInstance().updateAllEdges();                            
                    }
                }
                returnStatus = true;
            }
                break;

            // Mesh tunnel up
            case 23: {
                // Marks the tunnel up (status 1) and takes the tunnel's mesh IP. If the matching
                // MRM mesh is not loaded and not logged out, the address stored in
                // MeshLoginInfoMgr is preferred when present, and the mesh is loaded only with a
                // non-zero address, a cached login, and no loaded mesh for either id.
                int ipAddress = 0;
                int cUniqueId = nfc.getCUniqueId();
                String lockOnController = getLockOnController(cUniqueId);
                synchronized (lockOnController) {
                    int meshId = (Integer) nfc.getSecondValue();
                    ControllerInfo cInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                    int ctrlId = cInfo.getCtrlId();
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    if (ctrlNode != null) {
                        ControllerMeshInfo ctrlMesh = ctrlNode.getControllerSysConfig().getControllerMeshMap().get("" + meshId);
                        if (ctrlMesh != null) {
                            ctrlMesh.getCtrlMeshTunnelConfig().setTunnelStatus((byte) 1);
                            ipAddress = ctrlMesh.getCtrlMeshTunnelConfig().getMeshIpAddr();
                        }
                    }

                    int user_mesh_id = MrmMain.getInstance().getMrmSpecifiedMeshId(meshId);
                    Debug.print("FT_CTRL2GWAY_TUNNEL_UP - remoteMeshId = " + meshId + " remoteMeshIp = " + ipAddress + ", remoteUserMeshId = " + user_mesh_id);
                    MrmMesh mesh = MrmMain.getInstance().getMrmMesh(user_mesh_id);
                    if (mesh == null || !mesh.isLoaded()) {
                        try {
                            if (RenratorMeshCollection.getInstance().getLoggedOutMesh(user_mesh_id) == false) {
                            	// The user mesh id is narrowed to a byte for this lookup.
                            	MeshLoginInfo meshInfo = MeshLoginInfoMgr.getInstance().getMeshInfo((byte) user_mesh_id);
                                if (meshInfo != null)
                                    ipAddress = meshInfo.getMeshIp();

                                // Zero means neither the tunnel nor the stored login supplied an
                                // address, so no load is attempted.
                                if (ipAddress != 0) {
                                    LoginInfo loginInfo = MrmMain.getInstance().getCachedLoginInfo(user_mesh_id, ipAddress);
                                    Debug.print("LoadingUserSpecifiedMesh with remoteMeshId = " + meshId + " remoteMeshIp = " + ipAddress + ", loginInfo = " + loginInfo);
                                    if (loginInfo != null) {
                                        if (MrmMain.getInstance().isMeshLoaded(meshId) == false && MrmMain.getInstance().isUserMeshLoaded(meshId) == false) {
                                            MrmMain.getInstance().loadUserSpecifiedMesh(meshId, loginInfo, ipAddress,null);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            ControllerLogManager.warning("Got an exception while loadingMesh = MeshId :" + meshId + ", MeshIpAddress : " + RenratorIpAddress.getIpAddressString(ipAddress));
                            ControllerLogManager.error(e);
                        }
                    }
                }
                returnStatus = true;
            }
                break;

            // Neighbor tunnel down
            case 24: {
                // Only the neighbor's tunnel status changes, to 0 here and to 1 in case 25; there
                // is no further action, but when published these events are recorded as faults.
                int cUniqueId = nfc.getCUniqueId();
                String lockOnController = getLockOnController(cUniqueId);
                synchronized (lockOnController) {
                    int nbrId = (Integer) nfc.getSecondValue();
                    ControllerInfo cInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                    int ctrlId = cInfo.getCtrlId();
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    if (ctrlNode != null) {
                        ControllerNeighborInfo ctrlNbr = ctrlNode.getControllerSysConfig().getControllerNeighborMap().get("" + nbrId);
                        if (ctrlNbr != null) {
                            ctrlNbr.getCtrlTunnelConfig().setTunnelStatus((byte) 0);
                        }
                    }
                }
                returnStatus = true;
            }
                break;

            // Neighbor tunnel up
            case 25: {
                int cUniqueId = nfc.getCUniqueId();
                String lockOnController = getLockOnController(cUniqueId);
                synchronized (lockOnController) {
                    int nbrId = (Integer) nfc.getSecondValue();

                    ControllerInfo cInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                    int ctrlId = cInfo.getCtrlId();
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    if (ctrlNode != null) {
                        ControllerNeighborInfo ctrlNbr = ctrlNode.getControllerSysConfig().getControllerNeighborMap().get("" + nbrId);
                        if (ctrlNbr != null) {
                            ctrlNbr.getCtrlTunnelConfig().setTunnelStatus((byte) 1);
                        }
                    }
                }
                returnStatus = true;
            }
                break;

            // Clears the node's coverage-computation flag and removes every AP computation entry
            // assigned to this controller. It uses the same clone-then-remove pattern as the
            // controller-down case, and it requires the node to exist.
            case 46: {
            	// Coverage computation done for this controller
            	ControllerLogManager.info("Case of FT_CTRL_CGD_COMPLETE_EVENT");
            	int ctrlId = nfc.getCtrlId();            
            	int cUniqueId = nfc.getCUniqueId();                  
            	
                String lockOnController = getLockOnController(cUniqueId); 
                synchronized (lockOnController) {
                	ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    ctrlNode.setCoverageComputaionActive(false);              
                    
                    HashMap apComputationList = ApclCapi.getApclRef().getApComputationList();
                    if (apComputationList != null)
                    {
                    	Set<String> keySet = null;
                        HashMap<String,String> tempMap = null;
                        tempMap = (HashMap<String,String>) apComputationList.clone();
                        keySet = tempMap.keySet();
                        for(String key:keySet){
                            int ctrlIdOfKey = Integer.parseInt(tempMap.get(key));
                            if(cUniqueId == ctrlIdOfKey){
                              apComputationList.remove(key);
                            }
                        }
                    }
                }
                returnStatus = true;
            }
            	break;

            // On a successful response the returned system config is applied to the existing node;
            // the node is looked up under the controller's monitor and must exist.
            case 48: {
            	ControllerLogManager.info("Case of FT_CTRL_CGD_COMPLETE_EVENT");
            	int ctrlId = nfc.getCtrlId();            
            	int cUniqueId = nfc.getCUniqueId();                  
            	
                String lockOnController = getLockOnController(cUniqueId); 
                synchronized (lockOnController) {
                	ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);                    
                    if (nfc.getResponse().getReturnStatus()) {
                    	ControllerSysConfig ctrlSysConfig = (ControllerSysConfig) nfc.getValue();
                        ctrlNode.applyControllerSysConfig(ctrlSysConfig);
                    }
                }
                returnStatus = true;
            }
            	break;

            case 51: {

                ControllerLogManager.info("Case of GET_CONTROLLER_NODE_CONFIG_READY");
                // The response status is passed as verifyTopo, so the topology walk runs only when
                // the diagnostics request succeeded.
                this.processControllerSysDiagnostics((ControllerSysConfig) nfc.getValue(), (ControllerSysDiagnostics) nfc.getSecondValue(), nfc.getResponse().getReturnStatus());
                returnStatus = true;
            }
                break;

            // Edge up
            case 52: {
            	ControllerTopoInfo ctopoInfo = null;
                try {
                    int ctrlId = nfc.getCtrlId();
                    // Get the topoinfo from the value and fill in the neighbor info
                    try {
                        ctopoInfo = (ControllerTopoInfo) nfc.getValue();
                    } catch (Exception ex) {
                        // value may be the neighbor address string instead
                    }
                    if (ctopoInfo == null) {
                        String nbrAddrStr = (String) nfc.getValue();
                        int nbrAddr = RenratorIpAddress.getIpAddress(nbrAddrStr);
                        ctopoInfo = new ControllerTopoInfo();
                        ctopoInfo.setNeighborAddr(nbrAddr);
                        ctopoInfo.setLinkStatus((byte) 1);
                        nfc.setValue(ctopoInfo);
                    }
                    ControllerLogManager.info("EDGE_UP Reported ------------------------------");
                    ControllerLogManager.info(ctopoInfo.toString());
                    ControllerLogManager.info("EDGE_UP Reported ------------------------------");
                    // This assignment is also the collection that processControllerTopoInfo reads
                    // below.
                    ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    // Update the edge up reported information to the nodeCollection Hash immediately
                    int cUniqueId = nfc.getCUniqueId();
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    if (ctrlNode != null) {
                        if (ctrlNode.getControllerSysConfig().isLeoGatewayController() || ctrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController()) {
                            ctrlNode.getControllerSysDiagnostics().getTopo().addEdge(ctopoInfo);
                        }
                    }

                    // Passing true lets the walk also refresh neighbors of an up neighbor, one
                    // extra level deep.
                    processControllerTopoInfo(nfc.getCtrlId(), ctopoInfo, true);
                } catch (Exception ex) {
                    ControllerLogManager.error(ex);
                }
                returnStatus = true;
            }
                break;

            // Edge down
            case 53: {
            	ControllerTopoInfo ctopoInfo = null;
                try {
                    int ctrlId = nfc.getCtrlId();
                    // Get the topoinfo from the value and fill in the neighbor info
                    try {
                        ctopoInfo = (ControllerTopoInfo) nfc.getValue();
                    } catch (Exception ex) {
                        // value may be the neighbor address string instead
                    }
                    if (ctopoInfo == null) {
                        String nbrAddrStr = (String) nfc.getValue();
                        int nbrAddr = RenratorIpAddress.getIpAddress(nbrAddrStr);
                        ctopoInfo = new ControllerTopoInfo();
                        ctopoInfo.setNeighborAddr(nbrAddr);
                        ctopoInfo.setLinkStatus((byte) 0);
                        nfc.setValue(ctopoInfo);
                    }
                    ControllerLogManager.info("EDGE_DOWN Reported ------------------------------");
                    ControllerLogManager.info(ctopoInfo.toString());
                    ControllerLogManager.info("EDGE_DOWN Reported ------------------------------");
                    ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    // Update the edge down reported information to the nodeCollection Hash immediately
                    int cUniqueId = nfc.getCUniqueId();
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    if (ctrlNode != null) {
                        if (ctrlNode.getControllerSysConfig().isLeoGatewayController() || ctrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController()) {
                            ctrlNode.getControllerSysDiagnostics().getTopo().removeEdge(ctopoInfo);
                        }
                    }
                    // The neighbor's address is used as the node key here, the same way
                    // processControllerTopoInfo looks nodes up.
                    ControllerNode neighbor = ctrlNodeCollection.getControllerNode(ctopoInfo.getNeighborAddr());
                    if (neighbor != null) {
                        ControllerDataCollection.resetControllerSysConfig(cUniqueId, true);
                        neighbor.setCtrlNodeUp(false);
                    }
                } catch (Exception ex) {
                    ControllerLogManager.error(ex);
                }
                returnStatus = true;
            }
                break;

            // Mobile node events
            case 29:
            case 30:
            case 31:
            case 40:
            case 43: {
                returnStatus = true;
                // The second value must be the ControllerMobileInfo of the node that changed.
                ControllerMobileInfo otherControllerMobileInfo = (ControllerMobileInfo) nfc.getSecondValue();
                int cUniqueId = nfc.getCUniqueId();                  
                
                String lockOnController = getLockOnController(cUniqueId); 
                synchronized (lockOnController) {
                	int ctrlId = ControllerMgr.getInstance().getControllerInfo(cUniqueId).getCtrlId();
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    int localMesId = otherControllerMobileInfo.getLocalMeshId();
                    int mobileNodeIpAddress = otherControllerMobileInfo.getNodeIpAddr();
                    
                    ControllerMeshInfo localControllerMesh = ctrlNode.getControllerSysConfig().getControllerMeshMap().get("" + localMesId);
                    int loginMesId = MrmMain.getInstance().getMrmSpecifiedMeshId(localMesId);
                    NmsFaultOrConfigChange nmsNFC = new NmsFaultOrConfigChange();
                    ForeignMobileInfoCollection foriegnMobileCollection = ForeignMobileInfoCollection.getInstance();
                    int staticMeshId = otherControllerMobileInfo.getStaticMeshId();
                    ControllerSysDiagnostics ctrlSysDiagnostic = ctrlNode.getControllerSysDiagnostics();
                    // The history set is absent until the first recorded event for this node IP;
                    // the branches below create it on demand.
                    HashSet<MobileHistoryInfo> mobileSet = ctrlSysDiagnostic.getMobileNodeHistory().get("" + mobileNodeIpAddress);
                    
                    nmsNFC.setMeshId(loginMesId);
                    nmsNFC.setResponse(new NmsResult(true, "", null));
                    nmsNFC.setSrcIp(mobileNodeIpAddress);
                    nmsNFC.setValue(otherControllerMobileInfo);	
                    
                    // Example for a move: a node with static mesh 3 that moves to local mesh 5 is
                    // taken out of the foreign list of its old static mesh and out of every mesh
                    // list whose entry for it names a local mesh other than 5, then added to
                    // foreign list "3" because 5 differs from 3, and a history entry is appended.
                    if (nfc.getType() == 31) {
                    	// Node moved
                        MobileInfoCollection.getInstance().put(""+localMesId, localControllerMesh.getMeshMobileList());
                        // If added to a different mesh, remove entry from forieng mesh collection for old Mesh
                        MeshMobileNodeList oldForeignMobileHash = foriegnMobileCollection.get("" + otherControllerMobileInfo.getOldStaticMeshId());
                        if (oldForeignMobileHash != null) { 
                        	// remove mobile node from old foriegn hash                               
                        	oldForeignMobileHash.remove("" + mobileNodeIpAddress);
                        }     
                        // Now Also ensure the old Static mesh ID does not contain this node either.  If node had moved to a foreign controller from
                        // this controller, there will be an entry. This is not needed for node added and node removed because
                        // from the ctrler hash of local users, there will be no entry
                        for (Iterator<MeshMobileNodeList> itrMobileInfo = ((Collection<MeshMobileNodeList>) (Collection) MobileInfoCollection.getInstance().values()).iterator(); itrMobileInfo.hasNext();) {
                        	MeshMobileNodeList mMeshMobileInfo = itrMobileInfo.next();
                            ControllerMobileInfo mobileInfo = mMeshMobileInfo.get("" + mobileNodeIpAddress);                                
                            if(mobileInfo != null && mobileInfo.getLocalMeshId()!= localMesId ) {
                            	ControllerLogManager.info("Removing MobileNode : "+mobileInfo.getNodeSerialNo()+" From Mesh : "+mobileInfo.getLocalMeshId() +
										 " and Adding to Mesh : "+localMesId);
                            	// remove mobile Node entries for other mesh where this node had anchored
                            	mMeshMobileInfo.remove("" + mobileNodeIpAddress);                                	
                            }
                        }
                        // Add this entry to foreign mesh collection list
                        if (localMesId != staticMeshId) {
                        	MeshMobileNodeList foiegnMeshInfo = foriegnMobileCollection.get("" + staticMeshId);
                            if (foiegnMeshInfo == null) {
                            	foiegnMeshInfo = new MeshMobileNodeList();
                            	foriegnMobileCollection.put("" + staticMeshId, foiegnMeshInfo);
                            }
                            foiegnMeshInfo.put("" + mobileNodeIpAddress, otherControllerMobileInfo);                           
                        }
                        // Add Mobility history
                        if (mobileSet == null) {
                            mobileSet = new HashSet<MobileHistoryInfo>();
                            ctrlSysDiagnostic.getMobileNodeHistory().put("" + mobileNodeIpAddress, mobileSet);
                        }
                        // History cleanup for this node is called before each new entry is added.
                        ctrlSysDiagnostic.getMobileNodeHistory().cleanupMobileHistory(mobileNodeIpAddress);
                        mobileSet.add(new MobileHistoryInfo(otherControllerMobileInfo, nfc.getType()));

                        nmsNFC.setType(63);
                    } else if (nfc.getType() == 29) {
                    	// Node added
                        // Add this entry to local mesh collection list
                        MobileInfoCollection.getInstance().put(""+localMesId, localControllerMesh.getMeshMobileList());
                        // If added to a different mesh, remove entry from forieng mesh collection for old Mesh
                        for (Iterator<MeshMobileNodeList> itrMobileInfo = ((Collection<MeshMobileNodeList>) (Collection) MobileInfoCollection.getInstance().values()).iterator(); itrMobileInfo.hasNext();) {
                        	MeshMobileNodeList mMeshMobileInfo = itrMobileInfo.next();
                            ControllerMobileInfo mobileInfo = mMeshMobileInfo.get("" + mobileNodeIpAddress);                                
                            if(mobileInfo != null && mobileInfo.getLocalMeshId()!= localMesId ) {
                            	ControllerLogManager.info("Removing MobileNode : "+mobileInfo.getNodeSerialNo()+" From Mesh : "+mobileInfo.getLocalMeshId() +
										 " and Adding to Mesh : "+localMesId);
                            	// remove mobile Node entries for other mesh where this node had anchored
                            	mMeshMobileInfo.remove("" + mobileNodeIpAddress);                                	
                            }
                        }
                        // now remove entry from anchored foriegn dirty node hash
                        for (Iterator<MeshMobileNodeList> itrForiegn = ((Collection<MeshMobileNodeList>) (Collection) foriegnMobileCollection.values()).iterator(); itrForiegn.hasNext();) {
                        	MeshMobileNodeList foriegnMobileInfoHash = itrForiegn.next();
                        	foriegnMobileInfoHash.remove("" + mobileNodeIpAddress);                                
                        }
                        // now add this entry to its static meshes anchor list from foriegn collection
                        if (localMesId != staticMeshId) {
                        	MeshMobileNodeList foiegnMeshInfo = foriegnMobileCollection.get("" + staticMeshId);
                            if (foiegnMeshInfo == null) {
                            	foiegnMeshInfo = new MeshMobileNodeList();
                            	foriegnMobileCollection.put("" + staticMeshId, foiegnMeshInfo);
                            }
                            foiegnMeshInfo.put("" + mobileNodeIpAddress, otherControllerMobileInfo);
                        }                            
                        if (mobileSet == null) {
                            mobileSet = new HashSet<MobileHistoryInfo>();
                            ctrlSysDiagnostic.getMobileNodeHistory().put("" + mobileNodeIpAddress, mobileSet);
                        }
                        ctrlSysDiagnostic.getMobileNodeHistory().cleanupMobileHistory(mobileNodeIpAddress);
                        mobileSet.add(new MobileHistoryInfo(otherControllerMobileInfo, nfc.getType()));

                        nmsNFC.setType(53);
                    } else if (nfc.getType() == 40){
                    	// Node updated
                        if (mobileSet == null) {
                            mobileSet = new HashSet<MobileHistoryInfo>();
                            ctrlSysDiagnostic.getMobileNodeHistory().put("" + mobileNodeIpAddress, mobileSet);
                        }
                        ctrlSysDiagnostic.getMobileNodeHistory().cleanupMobileHistory(mobileNodeIpAddress);
                        mobileSet.add(new MobileHistoryInfo(otherControllerMobileInfo, nfc.getType()));

                        nmsNFC.setType(58);
                    } else if (nfc.getType() == 43){
                    	// New station
                        // remove this entry to local mesh collection list
                        if (localControllerMesh.getMeshMobileList() != null) {
                        	localControllerMesh.getMeshMobileList().remove("" + mobileNodeIpAddress);
                        }                                                            
                        // The same list object is stored again, keeping MobileInfoCollection
                        // pointing at the controller mesh's current list.
                        MobileInfoCollection.getInstance().put(""+localMesId, localControllerMesh.getMeshMobileList());
                        // now remove entry from anchored foriegn dirty node hash (since  node is new station)
                        if (localMesId != staticMeshId) {                                
                        	MeshMobileNodeList foriegnDirtyNodeHash = foriegnMobileCollection.get("" + staticMeshId);
                            if (foriegnDirtyNodeHash != null) {                                         
                            	foriegnDirtyNodeHash.remove("" + mobileNodeIpAddress);
                            }
                        }
                        nmsNFC.setType(54);
                    } else if (nfc.getType() == 30){
                    	// Node removed
                    	// remove this entry from local user list
                        if (localControllerMesh.getMeshMobileList() != null) {
                        	localControllerMesh.getMeshMobileList().remove("" + mobileNodeIpAddress);
                        }
                        // Stored again after the removal, as in the other branches, so the
                        // collection and the controller mesh share the list.
                        MobileInfoCollection.getInstance().put(""+localMesId, localControllerMesh.getMeshMobileList());                                                            
                        // now remove entry from anchored foriegn dirty node hash
                        if (localMesId != staticMeshId) {
                            MeshMobileNodeList foriegnDirtyNodeHash = foriegnMobileCollection.get("" + staticMeshId);
                            if (foriegnDirtyNodeHash != null) {
                            	foriegnDirtyNodeHash.remove("" + mobileNodeIpAddress);
                            }
                        }
                        if (mobileSet == null) {
                            mobileSet = new HashSet<MobileHistoryInfo>();
                            ctrlSysDiagnostic.getMobileNodeHistory().put("" + mobileNodeIpAddress, mobileSet);
                        }
                        ctrlSysDiagnostic.getMobileNodeHistory().cleanupMobileHistory(mobileNodeIpAddress);
                        mobileSet.add(new MobileHistoryInfo(otherControllerMobileInfo, nfc.getType()));
                        nmsNFC.setType(54);
                    }
                    
                    // Clients are notified only when the MRM mesh for the login mesh id exists and
                    // is ready for mobile events; otherwise only the local stores change.
                    MrmMesh mesh = MrmMain.getInstance().getMrmMesh(loginMesId);
                    if (mesh != null && mesh.isReadyToReceiveMobileEvents()) {
                        nmsNFC.setTime(Calendar.getInstance().getTimeInMillis());                    
                        if (NodeDataCollection.getITlvCallbackInterface() != null) {
                            NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(nmsNFC);
                        }
                    }
                }
            }
                break;

            // returnStatus stays false, so the shutdown event is not published; waiters on
            // shutdownLock are released only after performShutdown returns.
            case 34: {
                ControllerLogManager.info("[Ctrlrm] CTRLRM shutdown sequence initiated...");
                performShutdown();
                synchronized (shutdownLock) {
                    isShutdownComplted = true;
                    shutdownLock.notifyAll();
                    ControllerLogManager.info("CTRLRM lock notifyAll");
                }
                break;
            }

            // Controller node events forwarded to node listeners
            case 38 :
            // Types 38 and 39 are forwarded to the node callback as types 56 and 57 with a success
            // result. The controller must still be in ControllerMgr, because getCtrlId on a
            // missing entry throws and the worker logs the exception.
            case 39:{
            	int cUniqueId = nfc.getCUniqueId();                                                                                               
            	String lockOnController = getLockOnController(cUniqueId); 
            	synchronized (lockOnController) {
            		ControllerInfo cInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                    int ctrlId = cInfo.getCtrlId();                     
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);                                                          
                    ctrlNodeCollection.getControllerNode(cUniqueId);
                    NmsFaultOrConfigChange nmsNFC = new NmsFaultOrConfigChange();
                    nmsNFC.setTime(Calendar.getInstance().getTimeInMillis());
		        	nmsNFC.setResponse(new NmsResult(true, "", null));                    
			                  
                    if(nfc.getType() == 38)
                    	nmsNFC.setType(56);
                    else if(nfc.getType() == 39)
                    	nmsNFC.setType(57);
                    
		        	if(NodeDataCollection.getITlvCallbackInterface() != null)
	                	NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(nmsNFC);
			   }
            	returnStatus = true;
               break;
            }
            
            // Forwarded to the node callback as type 59 with a success result and no value.
            case 41:{
            	int cUniqueId = nfc.getCUniqueId();                                                                                               
            	String lockOnController = getLockOnController(cUniqueId); 
            	synchronized (lockOnController) {
            		ControllerInfo cInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                    int ctrlId = cInfo.getCtrlId();                     
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);                                                          
                    ctrlNodeCollection.getControllerNode(cUniqueId);
                    NmsFaultOrConfigChange nmsNFC = new NmsFaultOrConfigChange();
                    nmsNFC.setTime(Calendar.getInstance().getTimeInMillis());
		        	nmsNFC.setResponse(new NmsResult(true, "", null));                    
                    nmsNFC.setType(59);
                  
		        	if(NodeDataCollection.getITlvCallbackInterface() != null)
	                	NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(nmsNFC);
		        	returnStatus = true;
			   }
               break;
            }

            // Forwards the node's current system config, plus the event's second value when it has
            // one, to the node callback as type 71.
            case 44: {
                // Forward the controller's current config to node listeners
                int cUniqueId = nfc.getCUniqueId();
                String lockOnController = getLockOnController(cUniqueId);
                synchronized (lockOnController) {
                    ControllerInfo cInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                    int ctrlId = cInfo.getCtrlId();
                    ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    NmsFaultOrConfigChange nmsNFC = new NmsFaultOrConfigChange();
                    nmsNFC.setTime(Calendar.getInstance().getTimeInMillis());
                    nmsNFC.setResponse(new NmsResult(true, "", null));
                    nmsNFC.setType(71);
                    nmsNFC.setValue(ctrlNode.getControllerSysConfig());
                    if (nfc.getSecondValue() != null) {
                        nmsNFC.setSecondValue(nfc.getSecondValue());
                    }
                    if (NodeDataCollection.getITlvCallbackInterface() != null)
                        NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(nmsNFC);
                }
                returnStatus = true;
                break;
            }

            // Sets sync action 2 only on a node that is up, is the active controller and has
            // diagnostics with a topology. Any other node is treated as a standby report and the
            // event is not published; an exception also leaves it unpublished.
            case 55: {
                ControllerLogManager.info("Case of MANUAL_SYNC_NEEDED");
                try {
                    ctrlNodeCollection = ControllerNodeCollection.getInstance(nfc.getCtrlId());
                    int cUniqueId = nfc.getCUniqueId();
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    if (ctrlNode != null && ctrlNode.isCtrlNodeUp() && ctrlNode.getControllerSysDiagnostics() != null && ctrlNode.getControllerSysDiagnostics().getTopo() != null && ctrlNode.isActiveController()) {
                        ctrlNode.getControllerSysDiagnostics().getTopo().setSyncAction((byte) 2);
                        returnStatus = true;
                    } else {
                        returnStatus = false;
                        ControllerLogManager.info("manual sync event reported from standby gwserver : " + RenratorIpAddress.getIpAddressString(cUniqueId));
                    }
                } catch (Exception ex) {
                    ControllerLogManager.error(ex);
                }
            }
                break;
            // The new config is applied only when the existing node is a Leo gateway controller;
            // the event is published either way.
            case 54: {
                ControllerLogManager.info("Case of MESH_GATEWAY_CFG_CHANGED");
                try {
                    int ctrlId = nfc.getCtrlId();
                    ControllerSysConfig ctrlSysCfg = (ControllerSysConfig) nfc.getValue();

                    ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    // Update the mesh gateway configuration Hash immediately
                    int cUniqueId = nfc.getCUniqueId();
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                    if (ctrlNode != null) {
                        if (ctrlNode.getControllerSysConfig().isLeoGatewayController()) {
                            ctrlNode.applyControllerSysConfig(ctrlSysCfg);
                        }
                    }
                } catch (Exception ex) {
                    ControllerLogManager.error(ex);
                }
            }
                returnStatus = true;
                break;
            // Unknown types are still published to clients, even though nothing here handles them.
            default: {
                returnStatus = true;
            }
                break;
            }
        }

        // return the return status
        return returnStatus;
    }

    /**
     * The in-progress count is raised for every call, but a load is queued only for a
     * ControllerInfo. The loader receives the shared pendingGetHash, whose entries are removed
     * when config arrives, fails, or the controller goes down. Always returns true.
     */
    public boolean handleCtrlUpEvent(Object data) {
        boolean handleUpDown = true;
        final String prefix = "[CtrlRm] handleApUpEvent: ";
        // The in-progress count is raised before the load is queued. addRenratorController lowers
        // it only when it creates a new controller entry.
        RenratorControllerCollection.getInstance().addInProgress();
        // Handle Controller up event
        if (data instanceof ControllerInfo) {
            ControllerInfo info = (ControllerInfo) data;       
            // Head-node-down messages are enabled before the load is queued, the same as in
            // preload.
            FtConnectionMgr.getInstance().setEnableHeadNodeDownMessages(true);
            FtLoadCtrlThreadPoolEs.execute(new LoadCtrlThread(info,pendingGetHash));          
        }
        return handleUpDown;
    }

    /**
     * Use a lock to synchronize access to this method
     * 
     * @param data
     * @return
     */
    public synchronized boolean handleCtrlDownEvent(Object data) {
        // Public form used for ordinary downs: passing false leaves the controller in both retry
        // threads so it can reconnect.
        return this.handleCtrlDownEvent(data, false);
    }

    /**
     * Handle Controller down event
     * 
     * @param data controller down
     * @return always true
     */
    private synchronized boolean handleCtrlDownEvent(Object data, boolean isRemoveEvent) {
        // Lock order is this object, then the controller's monitor, then lock. With a node
        // present, it marks the node down, removes its Leo topology and group membership, clears
        // its APs, drops and announces its mobile nodes, and empties each mesh's mobile list. In
        // every case it resets the cached config and drops the pending get; a remove event also
        // drops both retries.
        boolean handleUpDown = true;       
        // Handle Controller down event
        if (data instanceof ControllerInfo) {
            ControllerInfo info = (ControllerInfo) data;
            int ctrlId = info.getCtrlId();
            int cUniqueId = info.getCUniqueId();          
            
            String lockOnController = getLockOnController(cUniqueId);
            synchronized (lockOnController) {
                String prefix = "[Ctrlrm] handleDownEvent";
                String controllerIp = RenratorIpAddress.getIpAddressString(info.getIpAddress());
                if (MrmConfigCollection.getInstance().getMrmProperty("dbHostName", "localhost").equals(controllerIp)) {
                    ControllerLogManager.info("need to retry the radius db connection now");
                    try {
                        DbConnectionMgr.closeRadDbConnectionPool();
                    } catch (Exception e) {
                        Debug.print(e.getMessage());
                    }
                }

                ControllerLogManager.info(prefix + " - about to close Controller " + controllerIp);

                ControllerNode ctrlNode = ControllerNodeCollection.getInstance(ctrlId).getControllerNode(cUniqueId);
                if (ctrlNode != null) {
                    ctrlNode.setCtrlNodeUp(false);
                    ControllerSysConfig ctrlSysCfg = ctrlNode.getControllerSysConfig();
                    synchronized (lock) {
                        removeControllerTopo(ctrlSysCfg, ctrlNode.getControllerSysDiagnostics(), info);                       
                        // Remove the controller from its group
                        this.removeGroupInfo(ctrlNode.getControllerSysConfig().getControllerSpecificConfig().getCtrlGroupName(), ctrlId, cUniqueId);
                                              
                        ControllerSysConfig tempConfig = null;
                        tempConfig = ctrlSysCfg;

						tempConfig.getControllerApTunnelInfo().getControllerApOpMode();
						// Always delete all APs regardless of OPMode
						tempConfig.getControllerApMap().clear();
                        // Mesh keys are decimal mesh ids; only the mobile lists are emptied below,
                        // so the key set does not change while it is iterated.
                        Set<String> keySet = (Set<String>) (Set) tempConfig.getControllerMeshMap().keySet();
                        ControllerMeshInfo tmpSysConfig = null;
                        for (Iterator<String> itr = keySet.iterator(); itr.hasNext();) {
                            final String tempKey = itr.next();
                            MeshMobileNodeList meshMobileInfoInCollection = MobileInfoCollection.getInstance().remove(tempKey);
                            ForeignMobileInfoCollection foriegnMobileInfoCollection = ForeignMobileInfoCollection.getInstance();
                            if (meshMobileInfoInCollection != null && meshMobileInfoInCollection.size() > 0) {
                                ControllerLogManager.printHash(prefix + " - removing mobilenode entries for mesh " + tempKey, meshMobileInfoInCollection);
                                for (Iterator<ControllerMobileInfo> itrMobile = ((Collection<ControllerMobileInfo>) (Collection) meshMobileInfoInCollection.values()).iterator(); itrMobile.hasNext();) {
                                    ControllerMobileInfo mobileInfo = itrMobile.next();
                                    int staticMesh = mobileInfo.getStaticMeshId();
                                    // Only nodes whose static mesh differs from this mesh can be
                                    // in a foreign list, so only those are removed from one.
                                    if (Integer.parseInt(tempKey) != staticMesh) {
                                        MeshMobileNodeList foriegnMobileInfoHash = foriegnMobileInfoCollection.get("" + staticMesh);                                        
                                        int mobileNodeIpAddress = mobileInfo.getNodeIpAddr();
                                        if (foriegnMobileInfoHash != null) {                                         
                                        	foriegnMobileInfoHash.remove("" + mobileNodeIpAddress);
                                        }
                                    }
                                }
                                // Send mobile node down event
                                int mesId = Integer.parseInt(tempKey);
                                int user_mesh_id = MrmMain.getInstance().getMrmSpecifiedMeshId(mesId);
                                MrmMesh mesh = MrmMain.getInstance().getMrmMesh(user_mesh_id);
                                if (mesh != null && mesh.isReadyToReceiveMobileEvents()) {
                                    NmsFaultOrConfigChange nmsNFC = new NmsFaultOrConfigChange();
                                    nmsNFC.setMeshId(user_mesh_id);
                                    nmsNFC.setTime(Calendar.getInstance().getTimeInMillis());
                                    nmsNFC.setResponse(new NmsResult(true, "", null));
                                    nmsNFC.setType(65);
                                    // A clone is published because the controller mesh list is
                                    // cleared just below, and that may be the same object
                                    // MobileInfoCollection held, since
                                    // processForeignMoblieInfoCollection stores that list there.
                                    nmsNFC.setValue(meshMobileInfoInCollection.clone());
                                    if (NodeDataCollection.getITlvCallbackInterface() != null) {
                                        NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(nmsNFC);
                                    }
                                }
                            }
                            // Every key in the mesh map is expected to map to a mesh info whose
                            // mobile list can be cleared.
                            tmpSysConfig = tempConfig.getControllerMeshMap().get(tempKey);
                            tmpSysConfig.getMeshMobileList().clear();
                            tmpSysConfig = null;                          
                        }
                    } // sync

                }

                if(isRemoveEvent == true) {
                	//Remove controller from retry, so when ctrl comes up, retry will be added afresh   
                	failedCtrlRetryThread.remove(info.getCUniqueId());
                	failedNbrCtrlRetryThread.remove(info.getCUniqueId());
                }
                // Pending gets are keyed by the decimal form of the controller's integer address.
                pendingGetHash.remove("" + info.getIpAddress());
                // Always reset this controller in the ControllerDataCollection
                
                try {
                    ControllerDataCollection ctrlDataColl = ControllerDataCollection.getInstance();
                    // Passing true to the reset is the same form the other down and failure paths
                    // use.
                    ctrlDataColl.resetControllerSysConfig(info.getCUniqueId(), true);
                } catch (Exception e) {
                    ControllerLogManager.error(e);
                }
            } // sync
            
        }
        return handleUpDown;
    }

    /**
     * Handle controller mesh commands
     * 
     * @param nfc fault / config change message
     * @return true if successful.
     */
    private boolean handleCtrlrmCommand(ControllerFaultOrConfigChange nfc) {
        // Dispatches on subtype and returns true except on two CONTROLLER_DOWN paths, a standby
        // controller or a logged-off one that is not up; those events are not published.
        boolean status = true;
        final String prefix = "[Ctrlrm] handleCtrlrmCommand ";

        ControllerLogManager.info(prefix + nfc);
        switch (nfc.getSubType()) {
        case 16: {
            ControllerLogManager.info(prefix + "Case of CONTROLLER_LOAD");
            ControllerInfo info = (ControllerInfo) nfc.getValue();
            ControllerLogManager.info(info.toString());
            // The info replaces any ControllerMgr entry with the same cUniqueId before the load is
            // queued.
            ControllerMgr.getInstance().addControllerInfo(info, true);
            ControllerNode ctrlNode = ControllerNodeCollection.getInstance(info.getCtrlId()).getControllerNode(info.getCUniqueId());
            if (ctrlNode != null) {
                nfc.setCtrlName(ctrlNode.toString());
            }
            this.handleCtrlUpEvent(info);
        }
            break;

        case 15: {
            ControllerLogManager.info(prefix + "Case of CONTROLLER_DELETE");
            ControllerInfo info = (ControllerInfo) nfc.getValue();
            ControllerLogManager.info(info.toString());
            ControllerNode ctrlNode = ControllerNodeCollection.getInstance(info.getCtrlId()).getControllerNode(info.getCUniqueId());
            if (ctrlNode != null) {
                nfc.setCtrlName(ctrlNode.toString());
            }
            if (info != null) {
                int cUniqueId = info.getCUniqueId();
                ControllerMgr ctrlMgr = ControllerMgr.getInstance();
                // The entry is deleted from ControllerMgr first, and then the down runs as a
                // remove event so that both retries are dropped before the node itself is deleted.
                ctrlMgr.deleteControllerInfo(cUniqueId);
                // Remove controller now
                handleCtrlDownEvent(info, true);
                // delete it from the controller group hash
                ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(info.getCtrlId());
                ctrlNodeCollection.deleteControllerNode("" + cUniqueId);
            }
        }
            break;

        case 17: {
            try {
                ControllerLogManager.info(prefix + "Case of CONTROLLER_DOWN");
                // The value holds the cUniqueId as text; a value that is not a number throws and
                // is logged by the catch below, and the controller must be in ControllerMgr.
                String cUniqueIdStr = nfc.getValue().toString();
                int cUniqueId = Integer.parseInt(cUniqueIdStr);
                ControllerLogManager.info("serial = " + cUniqueId);
                ControllerInfo ctrlInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                ControllerNode ctrlNode1 = ControllerNodeCollection.getInstance(ctrlInfo.getCtrlId()).getControllerNode(ctrlInfo.getCUniqueId());
                if (ctrlNode1 != null && ctrlNode1.isStandbyController()) {
                    // Standby Controller can't be marked down even if the detection application detects it as down
                    return false;
                }
                if (ctrlNode1 != null) {
                    nfc.setCtrlName(ctrlNode1.toString());
                }
         
                // Same clone-then-remove cleanup of AP computations as in the other down and
                // coverage cases, keyed by this controller's id.
                HashMap apComputationList = ApclCapi.getApclRef().getApComputationList();
            	if (apComputationList != null)
                {
                	Set<String> keySet = null;
                    HashMap<String,String> tempMap = null;
                    tempMap = (HashMap<String,String>) apComputationList.clone();
                    keySet = tempMap.keySet();
                    for(String key:keySet){
                        int ctrlIdOfKey = Integer.parseInt(tempMap.get(key));
                        if(ctrlInfo.getCUniqueId() == ctrlIdOfKey){
                        	apComputationList.remove(key);
                        }
                    }
                }
                this.lastActivityTimeHash.remove(ctrlInfo.getCUniqueId());
                // Acted on when the controller is not logged off, or its node still reports up. It
                // is queued for retry with the third argument set to true, and the down is then
                // handled as an ordinary down, which keeps that retry in place.
                if (!ctrlInfo.isLogOff() || ((ctrlNode1 != null) && ctrlNode1.isCtrlNodeUp())) {
                    // Submit for down retries since a manual Down will never
                    // come if a controller is read in database
                    failedCtrlRetryThread.add(ctrlInfo, INVALID_IP_ADDRESS, true);
                    nfc.setValue(ctrlInfo);

                    // Handle the controller down.. through a user activity .. Controller will be added to the retry list too.
                    handleCtrlDownEvent(ctrlInfo);
                } else
                    return false;
            } catch (Exception ex) {
                ControllerLogManager.error(ex);
            }
        }
            break;

        case 37: {
            ControllerLogManager.info(prefix + "Case of CONTROLLER_INFO_ERROR");
            // This subtype carries the controller in its second value, not its first.
            ControllerInfo cInfo = (ControllerInfo) nfc.getSecondValue();
            this.failedCtrlRetryThread.remove(cInfo.getCUniqueId());
            this.failedNbrCtrlRetryThread.remove(cInfo.getCUniqueId());
        }
            break;

        case 18: {
            ControllerMgr ctrlMgr = ControllerMgr.getInstance();
            ControllerLogManager.info(prefix + "Case of CONTROLLER_IP_CHANGE");
            ControllerInfo info = (ControllerInfo) nfc.getValue();
            ControllerLogManager.info("New Ctrl info=" + info);
            if (info != null) {
                // The old entry is read before the new info replaces it in ControllerMgr; the down
                // is then run for the old entry and the up for the new one.
                ControllerInfo oldInfo = ctrlMgr.getControllerInfo(info.getCUniqueId());
                ControllerLogManager.info("Old Ctrl info=" + oldInfo);
                if (oldInfo != null) {
                    // The new info's login state is set to 5 before it is stored.
                    info.applyLoginState(5);

                    ctrlMgr.addControllerInfo(info, true);                    
                    handleCtrlDownEvent(oldInfo);
                    handleCtrlUpEvent(info);                    
                }
            }
        }
            break;

        default:
            break;
        }

        return status;
    }

    /**
     * Loads an integrated ap.
     * 
     * @param apInfo
     */
    private void loadIntegratedAp(final NodeApInfo apInfo) {
        // Sends a type 18, subtype 19 AP event carrying the existing NodeApInfo, keyed by the AP's
        // serial as an int, on a new thread; it is skipped when no AP callback is registered, and
        // any exception is logged.
        Thread t = new Thread("PreloadApRunnable " + apInfo) {
            @Override
            public void run() {
                try {
                    ApFaultOrConfigChange apConfigChange = new ApFaultOrConfigChange(apInfo.getApSerialNoInt());
                    apConfigChange.setType(18);
                    apConfigChange.setSubType(19);
                    apConfigChange.setSecondValue(12);
                    apConfigChange.setValue(apInfo);                   
                    if (ApDataCollection.getIApTlvCallbackInterface() != null) {
                        ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apConfigChange);
                    }
                } catch (Exception e) {
                    ControllerLogManager.warning("Got an exception while loading AP = apSerial :" + apInfo.getApSerialNo() + ", apGroup : " + apInfo.getApGroupName() + ", apGroup : "
                            + RenratorIpAddress.getIpAddressString(apInfo.getApSerialNoInt()));
                    ControllerLogManager.error(e);
                }
            }
        };
        t.start();
    }

    /**
     * Loads standalone ap.
     * 
     * @param apInfo
     */
    private void loadStandAloneAp(final ControllerApInfo apInfo) {
        // Builds a StandaloneApInfo from the controller's AP entry and sends it as a type 18,
        // subtype 13 event on a new thread; as with integrated loads, nothing is sent when no AP
        // callback is registered.
        Thread t = new Thread("PreloadApRunnable " + apInfo) {
            @Override
            public void run() {
                try {
                    StandaloneApInfo stdApInfo = new StandaloneApInfo();
                    stdApInfo.setIpAddr(apInfo.getApIpAddress());
                    stdApInfo.setApGroupName(apInfo.getApGroupName());
                    stdApInfo.setApSerialNo(apInfo.getApSerialNo());
                    // The controller reports the MAC in its own form; StandaloneApInfo stores it
                    // as a long, so it is converted here.
                    stdApInfo.setApMac(RenratorMacAddress.getLongMacAddress(apInfo.getApMacAddress()));

                    ApFaultOrConfigChange apConfigChange = new ApFaultOrConfigChange(stdApInfo.getApSerialNoInt());
                    apConfigChange.setType(18);
                    apConfigChange.setSubType(13);
                    apConfigChange.setValue(stdApInfo);
                    apConfigChange.setSecondValue(12);
                    if (ApDataCollection.getIApTlvCallbackInterface() != null) {
                        ApDataCollection.getIApTlvCallbackInterface().apEventReceived(apConfigChange);
                    }
                } catch (Exception e) {
                    ControllerLogManager.warning("Got an exception while loading Standalone AP = apSerial :" + apInfo.getApSerialNo() + ", apGroup : " + apInfo.getApGroupName() + ", apGroup : "
                            + RenratorIpAddress.getIpAddressString(apInfo.getApIpAddress()));
                    ControllerLogManager.error(e);
                }
            }
        };
        t.start();

    }

    /**
     * process controller sys cfg enabled.
     * 
     * @param nfc fault / config change message
     */
    private void processControllerSysConfigReady(ControllerFaultOrConfigChange nfc) {
        // Runs under the controller's monitor. On success it creates or updates the node and,
        // unless the node is a standby, rebuilds group, mobile, mesh and AP state, then clears the
        // pending get and the retry. On failure it marks the node down, resets the cache, and
        // publishes an error event. The activity time is updated in both cases.
        try {
            ControllerSysConfig ctrlSysCfg = (ControllerSysConfig) nfc.getValue();
            ControllerSysDiagnostics ctrlSysDiag = (ControllerSysDiagnostics) nfc.getSecondValue();
            // The key is the decimal form of the config's own IP, matching the format
            // handleCtrlDownEvent uses to remove entries from pendingGetHash.
            String ipStr = ctrlSysCfg.getMyIpAddress() + "";

            int cUniqueId = ctrlSysCfg.getCUniqueId();            
            
            String lockOnController = getLockOnController(cUniqueId); 
            synchronized (lockOnController) {
                // Proceed only if ctrl response was success fine
                if (nfc.getResponse().getReturnStatus()) {
                    // The group id comes from the controller-specific section and is copied onto
                    // the config, so later reads of ctrlSysCfg.getCtrlId() agree with it.
                    int ctrlId = ctrlSysCfg.getControllerSpecificConfig().getCtrlId();
                    ctrlSysCfg.setCtrlId(ctrlId);
                    ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlId);
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);

                    // Change Controller Login state to log in
                    ControllerInfo ctrl = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                    // The entry may be missing; when present it is marked logged in, so later
                    // transport drops are retried.
                    if (ctrl != null)
                        ctrl.setLogOff(false);                  
                    
                    // Get Controller Packet and Fill New Node
                    if (ctrlNode == null) {
                        ctrlNode = new ControllerNode(cUniqueId);
                        ctrlNode.setCtrlId(ctrlId);
                        ctrlNode.setCUniqueId(cUniqueId);
                        ctrlNode.setSerialNo(ctrlSysCfg.getControllerSpecificConfig().getCtrlSerialNo());
                        ctrlNode.setCtrlNodeUp(true);
                        ctrlNode.applyControllerSysConfig(ctrlSysCfg);
                        ctrlNode.setControllerSysDiagnostics(ctrlSysDiag);
                        ctrlNodeCollection.addControllerNode("" + ctrlSysCfg.getCUniqueId(), ctrlNode);
                    } else {
                        ctrlNode.setControllerSysDiagnostics(ctrlSysDiag);
                        ctrlNode.setCtrlId(ctrlId);
                        ctrlNode.setCUniqueId(cUniqueId);
                        ctrlNode.setSerialNo(ctrlSysCfg.getControllerSpecificConfig().getCtrlSerialNo());
                        ctrlNode.applyControllerSysConfig(ctrlSysCfg);
                        ctrlNode.setCtrlNodeUp(true);
                    }
                 
                    
                    // The group's node collection is marked initialized once any one of its nodes
                    // has delivered a config.
                    ctrlNodeCollection.setInitialized(true);
                    // A standby controller gets a node record, but no group, mobile, mesh or AP
                    // processing, so the active controller alone supplies that state.
                    if (!ctrlNode.isStandbyController()) {
                    	// process controller group config
                        processControllerGroupConfig(ctrlId, cUniqueId, ctrlSysCfg);

                        // Process Foreign Node info
                        processForeignMoblieInfoCollection(ctrlSysCfg);

                        // Process Mesh config
                        processControllerMeshConfig(ctrlSysCfg);

                        // Process Ap Info for Simple Mesh
                        processControllerApInfo(ctrlSysCfg);
                    } 
                    // Creating the group's RenratorController here is what lowers the in-progress
                    // count raised in handleCtrlUpEvent.
                    addRenratorController(ctrlId);
                    // Remove from pending get request
                    this.pendingGetHash.remove(ipStr);
                    // remove the controller from the failed gets retries
                    this.failedCtrlRetryThread.remove(cUniqueId);

                } else {
                    ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlSysCfg.getCtrlId());
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(ctrlSysCfg.getCUniqueId());
                    if (ctrlNode != null)
                        ctrlNode.setCtrlNodeUp(false);
   
                    ControllerDataCollection.resetControllerSysConfig(ctrlSysCfg.getCUniqueId(), true);
                    pendingGetHash.remove(ipStr);
                    try {
                        // Send Event to GUI
                        ControllerResult curv = new ControllerResult();
                        curv.setErrorCode(59);
                        curv.setReturnMessage(nfc.getResponse().getReturnMessage());
                        
                        // The error result is carried by a type 36 event, which
                        // createNmsControllerFaultForEvent records as fault type 9 with severity
                        // 1.
                        ControllerFaultOrConfigChange cfc = new ControllerFaultOrConfigChange(nfc.getCUniqueId(), "", curv, 36);
                        cfc.setValue(ControllerMgr.getInstance().getControllerInfo(nfc.getCUniqueId()));
                        cfc.setCtrlId(nfc.getCtrlId());
                        cfc.setCUniqueId(nfc.getCUniqueId());
                        this.sendCtrlFaultOrConfigChangesToClient(cfc);

                        ControllerLogManager.info("Got a Get Failure for " + RenratorIpAddress.getIpAddressString(nfc.getSrcIpAddr()) + "...");
                    } catch (Exception ex) {
                        ControllerLogManager.error(ex);
                    }
                }
                // Updated for both successful and failed configs, so a failed attempt also counts
                // as activity.
                this.lastActivityTimeHash.put(ctrlSysCfg.getCUniqueId(), System.currentTimeMillis());
            }
        } catch (Exception e) {
            ControllerLogManager.warning("Got an exception while processing node config ready " + nfc);
            ControllerLogManager.error(e);
        }
    }

    /**
     * Process ap information for controllers
     * 
     * @param ctrlSysCfg
     */
    private void processControllerApInfo(ControllerSysConfig ctrlSysCfg) {
        // Loads every AP listed in the config by op mode. If the mode is neither 2 nor model 2014,
        // only op mode 1 acts, and only for APs already in ApSerialHash. Otherwise, for example AP
        // 1001 with a parent address is loaded as integrated, while an unknown AP or one with no
        // parent is loaded as standalone.
        Set<String> keySet = (Set<String>) (Set) ctrlSysCfg.getControllerApMap().keySet();
        for (Iterator<String> itr = keySet.iterator(); itr.hasNext();) {
            String temp = itr.next();
            ControllerApInfo tmpCtrlApInfoCfg = ctrlSysCfg.getControllerApMap().get(temp);
            int tempApId = Integer.parseInt(temp);

            byte opMode = ctrlSysCfg.getControllerApTunnelInfo().getControllerApOpMode();
            if (opMode != 2 && ctrlSysCfg.getControllerMiscConfig().getIntModelNo() != 2014) {
                if (opMode == 1) {
                    NodeApInfo std = ApSerialHash.getInstance().get("" + tempApId);
                    if (std != null) {
                        std.setIsApUp(true);
                        std.setIpAddr(tmpCtrlApInfoCfg.getApIpAddress());
                        std.setApGroupName(tmpCtrlApInfoCfg.getApGroupName());
                        loadIntegratedAp(std);
                    }
                }
            } else {                
            	NodeApInfo std = ApSerialHash.getInstance().get("" + tempApId);
            	if( (std==null) || (std instanceof NodeApInfo)==false)
            	{
            	// Unknown AP: just make it a deployed Ap
            		loadStandAloneAp(tmpCtrlApInfoCfg);
            	}
            	else
            	{
            		if(std.getParentIp()!=-1)
            		{
            			 std.setIsApUp(true);
                 	     std.setIpAddr(tmpCtrlApInfoCfg.getApIpAddress());
                 	     std.setApGroupName(tmpCtrlApInfoCfg.getApGroupName());
                 	     loadIntegratedAp(std);
            		} 
            		else
            		{               		
            			loadStandAloneAp(tmpCtrlApInfoCfg);                    		
            		}	                    
            	}            
            }                               
        }
    }

    /**
     * Process mesh information for controllers
     * 
     * @param ctrlSysCfg
     */
    private void processControllerMeshConfig(final ControllerSysConfig ctrlSysCfg) {
        // Starts one thread per mesh in the config. Each thread loads the mesh only if its tunnel
        // is up (status 1), it is not logged out, no MRM mesh is loaded for it, a cached login
        // exists, and neither loaded check passes.
        Set<String> keySet = (Set<String>) (Set) ctrlSysCfg.getControllerMeshMap().keySet();
        for (Iterator<String> itr = keySet.iterator(); itr.hasNext();) {
            final String tempKey = itr.next();
            ControllerLogManager.info("MultiMesh : Load mesh Mesh ID = " + tempKey);
            Thread mshBrdg = new Thread("PreloadMeshRunnable " + ctrlSysCfg) {
                @Override
                public void run()
                {
                    ControllerMeshInfo ctrlMeshCfg = ctrlSysCfg.getControllerMeshMap().get(tempKey);

                    // The tunnel status is read when the thread runs, not when it is started, so a
                    // tunnel-down event handled in between prevents the load.
                    if (ctrlMeshCfg != null && ctrlMeshCfg.getCtrlMeshTunnelConfig().getTunnelStatus() == 1) {
                        int meshIP = ctrlSysCfg.getControllerMeshMap().get(tempKey).getCtrlMeshTunnelConfig().getMeshIpAddr();
                        ControllerLogManager.info("Mesh Ip Address = " + meshIP); 
                        try {
                            int remoteMeshId = Integer.parseInt(tempKey);
                            int user_mesh_id = MrmMain.getInstance().getMrmSpecifiedMeshId(remoteMeshId);
                            MrmMesh mesh = MrmMain.getInstance().getMrmMesh(user_mesh_id);
                            if (RenratorMeshCollection.getInstance().getLoggedOutMesh(user_mesh_id) == false) {
                                if (mesh == null || !mesh.isLoaded()) {
                                    LoginInfo loginInfo = MrmMain.getInstance().getCachedLoginInfo(remoteMeshId, meshIP);
                                    if (loginInfo != null) {
                                        if (MrmMain.getInstance().isMeshLoaded(remoteMeshId) == false && MrmMain.getInstance().isUserMeshLoaded(remoteMeshId) == false) {
                                            MrmMain.getInstance().loadUserSpecifiedMesh(remoteMeshId, loginInfo, meshIP,null);
                                        }
                                    }
                                }
                            } else {
                                ControllerLogManager.info("MultiMesh : Mesh already logged out. Mesh ID = " + tempKey);
                            }
                        } catch (Exception e) {
                            ControllerLogManager.warning("Got an exception while loadingMesh = MeshId :" + tempKey + ", MeshIpAddress : " + RenratorIpAddress.getIpAddressString(meshIP));
                            ControllerLogManager.error(e);
                        }
                    } else {
                        ControllerLogManager.info("MultiMesh : Tunnel Link Down for a mesh. Mesh ID = " + tempKey);
                    }
                }
            };
            mshBrdg.start();
        }
    }

    /**
     * Process foreign mobile info for controller
     * 
     * @param ctrlSysCfg
     */
    private void processForeignMoblieInfoCollection(ControllerSysConfig ctrlSysCfg) {
        // For each mesh, the controller's mobile list is stored under that mesh and every node on
        // it is moved out of all foreign lists into its static mesh's list when it is away from
        // it. For example, on mesh 5, a node with static mesh 3 ends up only in foreign list "3".
        // A type 64 event with no value then goes to the node callback if the mesh is ready.
        ForeignMobileInfoCollection foriegnMobileCollection = ForeignMobileInfoCollection.getInstance();

        Set<String> keySet = (Set<String>) (Set) ctrlSysCfg.getControllerMeshMap().keySet();
        for (Iterator<String> itr = keySet.iterator(); itr.hasNext();) {
            final String meshKey = itr.next();
            final int mesId = Integer.parseInt(meshKey);
            int loginMesId = MrmMain.getInstance().getMrmSpecifiedMeshId(mesId);
            ControllerMeshInfo localControllerMesh = ctrlSysCfg.getControllerMeshMap().get(meshKey);
            MeshMobileNodeList mobileNodes = localControllerMesh.getMeshMobileList();
            MobileInfoCollection.getInstance().put(meshKey, mobileNodes);
            for (Iterator<ControllerMobileInfo> itrMobileInfo = ((Collection<ControllerMobileInfo>) (Collection) mobileNodes.values()).iterator(); itrMobileInfo.hasNext();) {
                ControllerMobileInfo mobileInfo = itrMobileInfo.next();
                int staticMesId = mobileInfo.getStaticMeshId();
                int mobileNodeIp = mobileInfo.getNodeIpAddr();
                // remove entries if node id exist from foriegn collection
                for (Iterator<MeshMobileNodeList> itrForiegn = ((Collection<MeshMobileNodeList>) (Collection) foriegnMobileCollection.values()).iterator(); itrForiegn.hasNext();) {
                	MeshMobileNodeList foriegnMobileInfoHash = itrForiegn.next();
                    foriegnMobileInfoHash.remove("" + mobileNodeIp);                          
                }
                if (mesId != staticMesId) {
                	MeshMobileNodeList foriegnMobileInfoHash = foriegnMobileCollection.get("" + staticMesId);
                    if (foriegnMobileInfoHash == null) {
                    	foriegnMobileInfoHash = new MeshMobileNodeList();
                    	foriegnMobileCollection.put("" + staticMesId, foriegnMobileInfoHash);
                    }
                    foriegnMobileInfoHash.put("" + mobileNodeIp, mobileInfo);
                }
            }

            MrmMesh mesh = MrmMain.getInstance().getMrmMesh(loginMesId);

            if (mesh != null && mesh.isReadyToReceiveMobileEvents()) {
                NmsFaultOrConfigChange fltConfigChange = new NmsFaultOrConfigChange();
                fltConfigChange.setMeshId(loginMesId);
                fltConfigChange.setTime(Calendar.getInstance().getTimeInMillis());
                fltConfigChange.setResponse(new NmsResult(true, "", null));
                fltConfigChange.setType(64);
                if (NodeDataCollection.getITlvCallbackInterface() != null) {
                    NodeDataCollection.getITlvCallbackInterface().receivedNodeInfo(fltConfigChange);
                }
            }
        }
    }

    /**
     * Process group configuration for controller
     * 
     * @param ctrlId
     * @param cUniqueId
     * @param ctrlSysCfg
     */
    private void processControllerGroupConfig(int ctrlId, int cUniqueId, ControllerSysConfig ctrlSysCfg) {
        // Add this controller to its group
        String groupName = ctrlSysCfg.getControllerSpecificConfig().getCtrlGroupName();
        // Groups are created on demand and keyed by the group name from the config, so the first
        // controller reporting a name creates that group.
        ControllerGroupMgr ctrlGroupMgr = ControllerGroupMgr.getInstance();
        ControllerGroup ctrlGroup = ctrlGroupMgr.get(groupName);
        if (ctrlGroup == null) {
            ctrlGroup = new ControllerGroup();
            ctrlGroupMgr.put(groupName, ctrlGroup);
        }
        ctrlGroup.addController(cUniqueId, ctrlId);

    }

    /**
     * Process controller system diagnostics for controller
     * 
     * @param ctrlSysCfg
     * @param ctrlSysDiag
     * @param verifyTopo
     */
    private void processControllerSysDiagnostics(ControllerSysConfig ctrlSysCfg, ControllerSysDiagnostics ctrlSysDiag, boolean verifyTopo) {
        // Defaults recursive to true, so the topology walk also reaches the neighbors of up
        // neighbors.
        processControllerSysDiagnostics(ctrlSysCfg, ctrlSysDiag, verifyTopo, true);
    }

    /**
     * Process controller system diagnostics for controller
     * 
     * @param ctrlSysCfg
     * @param ctrlSysDiag
     * @param verifyTopo
     * @param recursive true if refresh all neighbors
     */
    private void processControllerSysDiagnostics(ControllerSysConfig ctrlSysCfg, ControllerSysDiagnostics ctrlSysDiag, boolean verifyTopo, boolean recursive) {
        // Walks the controller's topology edges under its monitor when verifyTopo is true. The
        // recursion depth is limited: the top call passes recursive true, the nested call made for
        // an up neighbor passes false, so the walk reaches neighbors and their neighbors and stops
        // there.
        try {
            String ipStr = ctrlSysCfg.getMyIpAddress() + "";                     
            int cUniqueId = ctrlSysCfg.getCUniqueId();                  
            int ctrlId = ctrlSysCfg.getCtrlId();
            
            String lockOnController = getLockOnController(cUniqueId); 
            synchronized (lockOnController) { 

                if (verifyTopo) {
                    HashMap connectedNodeTopo = ctrlSysDiag.getTopo().getEdges();
                    int connectedNodeTopoSize = connectedNodeTopo.size();

                    ControllerLogManager.info("Found Connected Node Count=" + connectedNodeTopoSize);
                    // The edges are copied into an array first, so edge changes made during the
                    // walk do not affect the loop.
                    Object[] ctrlTopo = connectedNodeTopo.values().toArray();
                    for (int j = 0; j < ctrlTopo.length; j++) {
                        ControllerTopoInfo topoInfo = (ControllerTopoInfo) ctrlTopo[j];
                        ControllerLogManager.info("Calling getNodeSysConfig ipAddress=" + RenratorIpAddress.getIpAddressString(topoInfo.getNeighborAddr()));

                        // Refresh data for controllers in topology
                        processControllerTopoInfo(ctrlId, topoInfo, recursive);
                    }
                }               

            } // sync
        } catch (Exception e) {
            ControllerLogManager.warning("Got an exception while processing node config ready ");
            ControllerLogManager.error(e);
        }

    }

    /**
     * Neighbors with version-mismatch state 2 are skipped, and so are those already in neighbor
     * retry. An up neighbor has its cached config read and, when recursive, its own topology
     * walked. A down or unknown neighbor has its config requested. Any exception sends the
     * neighbor to neighbor retry.
     */
    private void processControllerTopoInfo(int ctrlId, ControllerTopoInfo topoInfo, boolean recursiveCall) {
        try {
            int nodeAddress = topoInfo.getNeighborAddr();
            // Skip neighbors reporting a version mismatch
            if (topoInfo.getVerMismatch() == 2)
                return;
            // Reads the shared node collection that the calling case last assigned, so it should
            // be the collection of the reporting group.
            ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(nodeAddress);
            int headNodeIp = ControllerDataCollection.getHeadNodeIp(ctrlId);
            ControllerSysConfig tempClonedSysConfig = null;
            tempClonedSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ControllerDataCollection.getHeadNodeSerialIp(ctrlId));

            if (!this.failedNbrCtrlRetryThread.isInRetryLogic(nodeAddress)) {
                if (ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
                    // At this point the node is configured, data will be available in cache.
                    ControllerSysConfig cSysCfg = ControllerDataCollection.getControllerSysConfig(ctrlId, nodeAddress, nodeAddress, false);
                    if (cSysCfg != null) {
                        ControllerSysDiagnostics cSysDiag = ControllerDataCollection.getControllerSysDiagnostics(cSysCfg.getCUniqueId());
                        if (recursiveCall)
                            processControllerSysDiagnostics(cSysCfg, cSysDiag, true, false);
                    }
                    
                } else {
                    // Node is unknown or down, request its config.
                    ControllerSysConfig cSysCfg = ControllerDataCollection.getControllerSysConfig(ctrlId, nodeAddress, nodeAddress);
                    if(topoInfo.getRedundancyState() == 1) {
                    	return;
                    }
                }
                
            } else
                Debug.print("RetryLogic: Skipping " + RenratorIpAddress.getIpAddressString(nodeAddress) + " since it is already in the retry logic");

        } catch (Exception e) {
            // The neighbor's address is passed as both its identifiers, the same way nodes are
            // looked up here.
            this.failedNbrCtrlRetryThread.add(ctrlId, topoInfo.getNeighborAddr(), topoInfo.getNeighborAddr(), false);
        }

    }

    /**
     * This method adds controllers.
     * <code>addRenratorController<code>
     * 
     * @param ctrlId This ctrlId pramater contains the controller id.
     * @return void
     */
    public void addRenratorController(int ctrlId) {
        // Creates the group's entry only when it is missing, and lowers the in-progress count only
        // then. For example, when two controllers of one group come up, handleCtrlUpEvent raises
        // the count twice, and this method lowers it once.
        RenratorController renratorController = null;

        renratorController = RenratorControllerCollection.getInstance().get("" + ctrlId);
        if (renratorController == null) {
            renratorController = new RenratorController(ctrlId);
            RenratorControllerCollection.getInstance().addRenratorController("" + ctrlId, renratorController, true);
            RenratorControllerCollection.getInstance().removeInProgress();
        }
    }

   

    /**
     * This method removes controller topo.
     * <code>removeControllerTopo<code>
     * 
     * @param ctrlSysCfg This ControllerSysConfig pramater contains the controller system configuration.
     * @param ctrlSysDiag This ControllerSysDiagnostics pramater contains the controller system diagnostics.
     * @param info This ControllerInfo pramater contains the controller information.
     * @return boolean
     */
    private boolean removeControllerTopo(ControllerSysConfig ctrlSysCfg, ControllerSysDiagnostics ctrlSysDiag, ControllerInfo info) {
        // Acts only for model 2024, whose diagnostics are cast to the Leo gateway type. Each
        // neighbor node on its edges is marked down and has its cached config reset, then all
        // edges are removed. Always returns true.
        if (ctrlSysCfg != null && ctrlSysCfg.getControllerMiscConfig().getIntModelNo() == 2024) {
            ControllerNodeCollection ctrlNodeCollection = ControllerNodeCollection.getInstance(ctrlSysCfg.getCtrlId());
            LeoGwControllerSysDiagnostics leoCtrlSysDiag = (LeoGwControllerSysDiagnostics) (Object) ctrlSysDiag;
            Collection<ControllerTopoInfo> nodeSet = (Collection<ControllerTopoInfo>) (Collection) leoCtrlSysDiag.getTopo().getEdges().values();

            ControllerNode ctrlNode = null;
            ControllerTopoInfo ctrlNbrTopoInfo = null;
            for (Iterator<ControllerTopoInfo> itr = nodeSet.iterator(); itr.hasNext();) {
                ctrlNbrTopoInfo = itr.next();
                if (ctrlNodeCollection != null) {
                    ctrlNode = ctrlNodeCollection.getControllerNode(ctrlNbrTopoInfo.getNeighborAddr());
                    if (ctrlNode != null) {
                        ctrlNode.setCtrlNodeUp(false);
                        
                        try {
                            ControllerDataCollection ctrlDataColl = ControllerDataCollection.getInstance();
                            ctrlDataColl.resetControllerSysConfig(ctrlNode.getCUniqueId(), true);
                        } catch (Exception e){
                            ControllerLogManager.error(e);
                        }                        
                    }
                }
            }
            // Remove all connected nodes for disconnected node
            leoCtrlSysDiag.getTopo().removeAllEdges();
        }
        return true;
    }

    /**
     * This method removes group information of controllers.
     * <code>removeGroupInfo<code>
     * 
     * @param groupName This groupName pramater contains the controller group name.
     * @param ctrlId This ctrlId pramater contains the controller id.
     * @param cUniqueId This cUniqueId pramater contains the controller unique id.
     * @return boolean
     */
    private boolean removeGroupInfo(String groupName, int ctrlId, int cUniqueId) {
        // After removal, clients receive a type 52 envelope carrying a subtype 42 event with the
        // group name as its value and the cUniqueId as its second value.
        ControllerGroupMgr.getInstance().removeControllerFromGroup(groupName, cUniqueId);
        // Send Event to GUI
        sendNmsFaultOrConfigChangeToClient(getControllerFaultConfigChangeFromNfc(42, groupName, ctrlId, cUniqueId));
        return true;

    }

    /**
     * This method removes controllers.
     * <code>removeRenratorController<code>
     * 
     * @param ctrlId This ctrlId pramater contains the controller id.
     * @return void
     */
    public void removeRenratorController(int ctrlId) {
        // Removes the group's entry only when one exists.
        RenratorController renratorController = null;
        renratorController = RenratorControllerCollection.getInstance().get("" + ctrlId);
        if (renratorController != null) {
            RenratorControllerCollection.getInstance().removeRenratorController("" + ctrlId, true);
        }
    }

    /**
     * @return the shutdownLock
     */
    public String getShutdownLock() {
        // Waiters on this monitor are notified by case 34 once performShutdown returns.
        return this.shutdownLock;
    }

    /**
     * Set to true by case 34 before it notifies shutdownLock waiters.
     */
    public boolean isIsShutdownComplted() {
        return isShutdownComplted;
    }

    public void setIsShutdownComplted(boolean isShutdownComplted) {
        this.isShutdownComplted = isShutdownComplted;
    }

    /**
     * Saves controller info, stores mobility history and closes controller connections on shutdown.
     * 
     * @return void
     */
    private void performShutdown() {
        // Saves controller info first, then for each controller marks it logged off and, for every
        // node of its group, stores mobile-node and AP-station history to the database and resets
        // the cache of nodes that are up. An exception stops the loop and is logged.
        try {
        	ControllerMgr.getInstance().saveControllerInfo();
            for (Iterator<Integer> itr = ((Set<Integer>) (Set) ControllerMgr.getInstance().keySet()).iterator(); itr.hasNext();) {
                int cUniqueId = itr.next();
                ControllerInfo info = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
                int ctrlId = info.getCtrlId();                
                // Handle the controller logout
                info.setLogOff(true);
                for (Iterator<ControllerNode> itrCtrlNode = ((Collection<ControllerNode>) (Collection) ControllerNodeCollection.getInstance(ctrlId).values()).iterator(); itrCtrlNode.hasNext();) {
                    final ControllerNode ctrlNode = itrCtrlNode.next();

                    // Perform the mobility data storage.
                    ControllerSysDiagnostics sysDiag = ctrlNode.getControllerSysDiagnostics();
                    if (sysDiag != null) {
                        DbControllerOperations.insertMobileNodeEvent(ctrlNode.getCUniqueId(), sysDiag.getMobileNodeHistory());
                        DbControllerOperations.insertApStationMobilityHistory(ctrlNode.getCUniqueId(), sysDiag.getApStationHistory());
                    }
                    if (ctrlNode.isCtrlNodeUp()) {
                        ControllerLogManager.info("Closing connection to Controller " + RenratorIpAddress.getIpAddressString(ctrlNode.getControllerSysConfig().getMyIpAddress()));
                        ControllerDataCollection ctrlDataColl = ControllerDataCollection.getInstance();
                        // The shutdown reset uses the one-argument form, unlike the down and
                        // failure paths.
                        ctrlDataColl.resetControllerSysConfig(ctrlNode.getCUniqueId());                                                
                    }
                }
                
            }

        } catch (Exception e) {
            ControllerLogManager.warning("Got an exception while performing ctrlMain shutdown ");
            ControllerLogManager.error(e);
        }
    }

    /**
     * Returns the live map, so callers see and affect the same entries the event handlers update.
     */
    public HashMap<Integer, Long> getLastActivityTimeHash() {
        return lastActivityTimeHash;
    }

    public void setLastActivityTimeHash(HashMap<Integer, Long> lastActivityTimeHash) {
        this.lastActivityTimeHash = lastActivityTimeHash;
    }

    public void initControllerMonitorThread()
    {
        // The monitor thread object is constructed here and not kept.
        new ControllerMonitorThread();        
    }

    /**
     * This method sends controller faults or config changes message to clients.
     * <code>sendCtrlFaultOrConfigChangesToClient<code>
     * 
     * @param nfc This ControllerFaultOrConfigChange pramater contains faults or config changes message.
     * @return boolean
     */
    public boolean sendCtrlFaultOrConfigChangesToClient(ControllerFaultOrConfigChange nfc) {
        // Every controller event sent to clients is wrapped in a type 52 envelope that carries the
        // original event as its value.
        NmsFaultOrConfigChange nmsNfc = new NmsFaultOrConfigChange();
        nmsNfc.setType(52);
        nmsNfc.setValue(nfc);
        return sendNmsFaultOrConfigChangeToClient(nmsNfc);
    }

    /**
     * This method sends NMS controller faults or config changes message to clients.
     * <code>sendNmsFaultOrConfigChangeToClient<code>
     * 
     * @param nmsNfc This NmsFaultOrConfigChange pramater contains faults or config changes message.
     * @return boolean
     */
    public boolean sendNmsFaultOrConfigChangeToClient(NmsFaultOrConfigChange nmsNfc) {
        // The event is stamped with the current time and published under the queue's own lock,
        // then recorded as a fault. A failure in either step returns false, even if publishing
        // itself succeeded.
        boolean returnStatus = true;
        Mrm2RmiFaultsOrConfigChangesQueue msgQueue = null;
        long time = System.currentTimeMillis();
        nmsNfc.setTime(time);
        msgQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
        final Object fltOrCfgLock = msgQueue.getMrm2RmiLock();

        // Publish the event.

        try {
            synchronized (fltOrCfgLock) {
                msgQueue.publishEvent(nmsNfc);
            }
            // Save controller events to controller fault table
            createNmsControllerFaultForEvent(nmsNfc);
        } catch (Exception e) {
            Debug.error(e);
            returnStatus = false;
        }

        return returnStatus;

    }

    /**
     * Builds the same type 52 envelope around a new type 12 event with the given subtype and
     * value, carrying the cUniqueId as its second value.
     */
    public NmsFaultOrConfigChange getControllerFaultConfigChangeFromNfc(int subType, Object value, int ctrlId, int cUniqueId) {
        NmsFaultOrConfigChange nmsNFC = new NmsFaultOrConfigChange();
        nmsNFC.setType(52);
        ControllerFaultOrConfigChange nfc = new ControllerFaultOrConfigChange(cUniqueId);
        nfc.setCtrlId(ctrlId);
        nfc.setType(12);
        nfc.setSubType(subType);
        nfc.setValue(value);
        nfc.setSecondValue(cUniqueId);
        nmsNFC.setValue(nfc);
        return nmsNFC;
    }

    /**
     * On change on the license file. this function is called.
     * 
     * @param reloadControllers
     */
    public void reloadMobilityLicense(boolean reloadControllers) {
        // For each controller whose node is found in the shared node collection, models 2024 and
        // 2008 are logged out with removeControllers; clients are then sent one notice. Nothing
        // happens when reloadControllers is false or no collection has been assigned yet.
        if (reloadControllers) {
            ControllerMgr ctrlMgr = ControllerMgr.getInstance();
            for (Iterator<ControllerInfo> itr = ((Collection<ControllerInfo>) (Collection) ctrlMgr.values()).iterator(); itr.hasNext();) {
                ControllerInfo info = itr.next();
                ControllerInfo oldInfo = ctrlMgr.get(info.getCUniqueId());
                if (oldInfo != null && ctrlNodeCollection!=null) {
                    ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(oldInfo.getCUniqueId());
                    if(ctrlNode!=null){
                        int modelNo = ctrlNode.getControllerSysConfig().getControllerMiscConfig().getIntModelNo();
                        if (modelNo == 2024 || modelNo == 2008) {
                            removeControllers(info);
                        }
                    }                    
                }
            }
            // send a message.
            MrmMain.getInstance().sendNmsErrorToClients("", 76, 1014);

        }
    }

    /**
     * This method sends NMS faults or config changes to the client.
     * <code>sendNmsErrorToClients<code>
     * 
     * @param errorMessage This errorMessage pramater contains error messages.
     * @param type This type pramater contains the type of faults or config changes.
     * @param errorCode This errorCode pramater contains the encountered error code.
     * @param value This value pramater contains the value of faults or config changes.
     * @return boolean
     */
    public boolean sendNmsErrorToClients(String errorMessage, int type, int errorCode, Object value) {
        // Sends a failure to clients: both the envelope and the inner event carry an IOException
        // with the message. The inner event has id -1 unless the value is a ControllerInfo, whose
        // ids it then takes. It is published and recorded in the same way as
        // sendNmsFaultOrConfigChangeToClient.
        NmsFaultOrConfigChange nmsNfc = new NmsFaultOrConfigChange();

        IOException ex = new IOException(errorMessage);
        NmsResult errorResult = new NmsResult(false, errorMessage, ex);

        errorResult.setErrorCode(errorCode);
        // Now set the error.
        nmsNfc.setResponse(errorResult);
        nmsNfc.setType(type);
        nmsNfc.setTime(System.currentTimeMillis());

        ControllerFaultOrConfigChange nfc = new ControllerFaultOrConfigChange(-1);
        nfc.setResponse(new ControllerResult(false, errorMessage, ex));
        nfc.setType(type);
        nfc.setTime(System.currentTimeMillis());
        nfc.setValue(value);
        if (value instanceof ControllerInfo) {
            ControllerInfo ctrlInfo = (ControllerInfo) value;
            nfc.setCtrlId(ctrlInfo.getCtrlId());
            nfc.setCUniqueId(ctrlInfo.getCUniqueId());
        }
        nmsNfc.setValue(nfc);
        boolean returnStatus = true;
        Mrm2RmiFaultsOrConfigChangesQueue msgQueue = null;

        msgQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
        final Object fltOrCfgLock = msgQueue.getMrm2RmiLock();

        // Publish the event.

        try {
            synchronized (fltOrCfgLock) {
                msgQueue.publishEvent(nmsNfc);
            }
            // Save controller events to controller fault table
            createNmsControllerFaultForEvent(nmsNfc);
        } catch (Exception e) {
            Debug.error(e);
            returnStatus = false;
        }
        return returnStatus;
    }

    /**
     * Only envelopes carrying a ControllerFaultOrConfigChange are recorded. Type 36 is checked
     * first, then types 8 and 56 together; everything else is checked in a fixed order, subtypes
     * 17, 16, 13 and 18 before the type checks. So, for example, an AP-up event with none of those
     * subtypes is stored as fault 6 with severity 4, while unmatched events are not stored.
     */
    private void createNmsControllerFaultForEvent(NmsFaultOrConfigChange nmsNfc) {
        final String prefix = "[CtrlrmMain]";
        ControllerFaultStruct ctrlFault = new ControllerFaultStruct();
        boolean isInsertEvent = false;
        if (nmsNfc.getValue() != null && nmsNfc.getValue() instanceof ControllerFaultOrConfigChange) {
            ControllerFaultOrConfigChange nfc = (ControllerFaultOrConfigChange) nmsNfc.getValue();
            int ctrlId = nfc.getCtrlId();
            int cUniqueId = nfc.getCUniqueId();   
            ctrlFault.setCtrlId(ctrlId);
            ctrlFault.setCUniqueId(cUniqueId);
            ControllerNode ctrlNode = ControllerNodeCollection.getInstance(ctrlId).getControllerNode(cUniqueId);
            ControllerFaultOrConfigChange faultConfig = (ControllerFaultOrConfigChange) nmsNfc.getValue();

            // The live node's name is preferred; the name captured on the event is used once the
            // node has been deleted.
            if (ctrlNode != null)
                ctrlFault.setCtrlName(ctrlNode.toString());
            else
                ctrlFault.setCtrlName(faultConfig.getCtrlName());
            // The serial is taken from a ControllerInfo or ControllerSysConfig value; other value
            // types leave it unset.
            if (nfc.getValue() instanceof ControllerInfo)
                ctrlFault.setSerialNoStr(((ControllerInfo) nfc.getValue()).getSerialNo());
            else if (nfc.getValue() instanceof ControllerSysConfig)
                ctrlFault.setSerialNoStr(((ControllerSysConfig) nfc.getValue()).getControllerSpecificConfig().getCtrlSerialNo());

            if (nfc.getType() == 36) {
                ctrlFault.setValue(nfc.getValue());
                ctrlFault.setSeverity(1);
                ctrlFault.setTypeOfFault(9);
                isInsertEvent = true;
            } else if (nfc.getType() != 8 && nfc.getType() != 56) {
                if (nfc.getSubType() == 17) {
                    ctrlFault.setValue(nfc.getValue());
                    ctrlFault.setSeverity(1);
                    ctrlFault.setTypeOfFault(11);
                    isInsertEvent = true;
                } else if (nfc.getSubType() == 16) {
                    ctrlFault.setValue(nfc.getValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(12);
                    isInsertEvent = true;
                } else if (nfc.getSubType() == 13) {
                    ctrlFault.setValue(nfc.getValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(13);
                    isInsertEvent = true;
                } else if (nfc.getSubType() == 18) {
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(14);
                    isInsertEvent = true;
                } else if (nfc.getType() == 27) {
                    ctrlFault.setValue(nfc.getValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(15);
                    isInsertEvent = true;
                } else if (nfc.getSubType() == 14) {
                    ctrlFault.setValue(nfc.getValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(16);
                    isInsertEvent = true;
                } else if (nfc.getType() == 20) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(1);
                    ctrlFault.setTypeOfFault(5);
                    isInsertEvent = true;
                } else if (nfc.getType() == 21) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(6);
                    isInsertEvent = true;
                } else if (nfc.getType() == 25) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(21);
                    isInsertEvent = true;
                } else if (nfc.getType() == 24) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(1);
                    ctrlFault.setTypeOfFault(20);
                    isInsertEvent = true;
                } else if (nfc.getType() == 22) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(1);
                    ctrlFault.setTypeOfFault(7);
                    isInsertEvent = true;
                } else if (nfc.getType() == 23) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(8);
                    isInsertEvent = true;
                } else if (nfc.getType() == 31) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(17);
                    isInsertEvent = true;
                } else if (nfc.getType() == 29) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(18);
                    isInsertEvent = true;
                } else if (nfc.getType() == 30) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(22);
                    isInsertEvent = true;
                } else if (nfc.getType() == 33) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(19);
                    isInsertEvent = true;
                } else if (nfc.getType() == 32) {
                    ctrlFault.setValue(nfc.getSecondValue());
                    ctrlFault.setSeverity(4);
                    ctrlFault.setTypeOfFault(25);
                    isInsertEvent = true;
                } else {
                    isInsertEvent = false;
                }
            } else {
                // Types 8 and 56 are both recorded as fault 10 with severity 1, whatever their
                // subtype.
                ctrlFault.setValue(nfc.getValue());
                ctrlFault.setSeverity(1);
                ctrlFault.setTypeOfFault(10);
                isInsertEvent = true;
            }
            // Update the system date to the Fault Event Date
            ctrlFault.setDate(Calendar.getInstance().getTimeInMillis());

            boolean eventStored = false;
                if(isInsertEvent)
                {
                    // A negative ctrlId, such as the -1 used by sendNmsErrorToClients, is filed in
                    // the log for group -1.
                    if(ctrlId < 0)
                    {
                        eventStored = ControllerFaultLogCollection.getInstance(-1).add(ctrlFault, nfc.getEventId());
                    } else
                    {
                        eventStored = ControllerFaultLogCollection.getInstance(ctrlId).add(ctrlFault, nfc.getEventId());
                    }
                }
                        
            // The description is filled in and the database row written only when the fault log
            // accepted the event; a database failure is logged and does not undo the log entry.
            if (eventStored) {
                try {
                    String description = ctrlFault.getDescription(ctrlFault.getTypeOfFault());
                    // set the description.
                    ctrlFault.setDescription(description);
                    DbControllerOperations.insertIntoFtCtrlEvents(ctrlId, ctrlFault);
                } catch (Exception e) {
                    ControllerLogManager.severe(e.getMessage());
                }
            }    
            // Logged for every controller event that reaches this method, whether or not it was
            // stored.
            ControllerLogManager.info("ControllerFaultDebug: Server fault added " + ctrlFault);
        }
    }

}
