/*
 * Tracks the access points (APs) the management server knows about, as a singleton whose run
 * method is the body of one long-lived thread. That thread initialises the listeners and helpers
 * and loads the saved AP node collection. It then releases anyone waiting on syncObject, preloads
 * standalone APs and loops forever, draining AprmMessageQueue. Mesh-node events
 * (NmsFaultOrConfigChange) are handled on that thread. AP events (ApFaultOrConfigChange) and AP
 * up/down work are handed to thread pools and serialised per serial number through the String
 * monitors from getLockOnAp. Up events are sorted into new, reloaded, IP-changed or conflicted APs
 * using apIp2SerialHash, ApNodeCollection and ApConflictMgr, and loads run on FtThreadPoolEs.
 * Results go to clients through Mrm2RmiFaultsOrConfigChangesQueue and are logged as fault records,
 * while the static unlicensedAps list queues APs waiting for a license.
 */
package com.renrator.nms.aprm;

import com.renrator.nms.alarmrm.AlarmMain;
import com.renrator.nms.ap.capi.ApclCapi;
import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.database.DbApOperations;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.model.NmapInfo;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApDataCollection;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApIp2SerialHash;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.LoadedApBssidHash;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.data.ApCpeInfo;
import com.renrator.nms.ap.tlv.data.ApDfsEvent;
import com.renrator.nms.ap.tlv.data.ApFileData;
import com.renrator.nms.ap.tlv.data.CaptiveUserInfoConfig;
import com.renrator.nms.ap.tlv.data.NmapInfoQueue;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.ap.util.VapConfigDiffHash;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.ctrl.capi.ControllerCapi;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.SysLogClient;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.mrm.util.ThreadMonitor;
import com.renrator.nms.mrm.util.ThreadPoolQueue;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DiagnosticParams;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.PingNmsIpAddressUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.util.ArrayList;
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
 * run is the body of the thread created by startAprmThread or restartAprmThread; all other public
 * methods are called from other threads or from the pool workers this class submits, so shared
 * tables here are touched concurrently.
 */
public class AprmMain implements Runnable {

    /**
     * Created lazily by the synchronized getInstance; the constructor is private, so every caller
     * shares this one object and its tables.
     */
    private static AprmMain instance = null;
    private AprmListener aprmListener = null;
    private ApclCapi apclCapi = null;
    private Thread runnable = null;
    /**
     * Monitor held while adding or removing a serial in an ApGroup or VAP group, in
     * handleDownEvent and processApSysConfigReady; new String gives a distinct object, so it is
     * not shared with other code that locks an interned "lock" literal.
     */
    private final String lock = new String("lock");
    /**
     * Monitor notified once the shutdown event has run performShutdown and set isShutdownComplted;
     * getShutdownLock hands it to threads that wait for the shutdown to finish.
     */
    private String shutdownLock = new String("shutdownLock");
    /**
     * Serialises processing of type 20 events, which read and update the loaded, rogue and trusted
     * BSSID hashes from several pool workers.
     */
    private String nmapLock = new String("nmapLock");
    /**
     * Written under shutdownLock by the shutdown case and readable through isIsShutdownComplted;
     * the setter allows it to be reset from outside.
     */
    private boolean isShutdownComplted = false;

    /**
     * Case codes for handleCase, chosen by handleApUpEvent and handleDownEvent from the state of
     * apIp2SerialHash, ApNodeCollection and ApConflictMgr.
     */
    private static final int DETECT_NEW_AP = 1;
    private static final int DETECT_RELOADED_AP = 2;
    private static final int DETECT_CONFLICTED_AP = 3;
    private static final int DETECT_AP_IP_CHANGE = 4;
    private static final int DETECT_AP_MESH_NODE_MOBILITY = 5;
    private static final int DETECT_RECOVER_CONFLICTED_AP = 6;

    /**
     * Size shared by both pools: FtThreadPoolEs for AP loads and FtEventThreadPoolEs for per-event
     * workers.
     */
    private static final int THREAD_POOL_SIZE = 20;
    /**
     * Static monitor for the end of initialisation: run sets initComplete and calls notifyAll
     * under it, and getSyncObject exposes it so other threads can wait until the AP state is
     * loaded.
     */
    private static final Object syncObject = new Object();

    /**
     * False only until the first pass of run finishes; it also stops loadFromApGoldFile from
     * running again when the thread is restarted.
     */
    private boolean initComplete = false;
    private FailedApRetryThread failedApRetryThread = null;
    private ApCpeList apCpeList = null;
    /**
     * Maps an AP IP address, written as the decimal string of its int form (""+ip), to the
     * NodeApInfo that currently owns that address; a second serial reporting the same key is what
     * handleApUpEvent treats as a conflict.
     */
    private ApIp2SerialHash apIp2SerialHash = ApIp2SerialHash.getInstance();
    /**
     * IP string to NodeApInfo for APs whose configuration has been requested but not yet received;
     * LoadApThread is given this table, and processApSysConfigReady removes the entry when the
     * config arrives.
     */
    private Hashtable<String, NodeApInfo> pendingGetHash = new Hashtable<String, NodeApInfo>();
    /**
     * Standalone AP serial to the System.currentTimeMillis() value of its last accepted sys
     * config; entries are removed whenever the AP goes down, is deleted or logs out.
     */
    private HashMap<Integer, Long> lastActivityTimeHash = new HashMap<Integer, Long>();
    /**
     * Created in run, so loadStandaloneAp and handleCase need run to have reached its first step
     * before they can submit work.
     */
    private ExecutorService FtThreadPoolEs = null;
    /**
     * Runs the per-event workers built in processApEvent and processApNodeUpDownEvent; those
     * Thread objects are handed to execute rather than started.
     */
    private ThreadPoolQueue FtEventThreadPoolEs = null;
    /**
     * Static FIFO of AP serials refused a license: doLicenseCheck, refreshLicense and
     * addUnlicensedAp append, and grantLicense takes index 0; every change is copied to
     * NodeDataCollection.setUnlicensedAps so the two views stay equal.
     */
    private static ArrayList<Integer> unlicensedAps = new ArrayList<Integer>();

    /**
     * Serial number to the String used as that AP's monitor; entries are created on first use by
     * getLockOnAp and never removed.
     */
    private volatile Hashtable<Integer, String> apSerialLock = null;
    /**
     * Serial number to the last AP event submitted for that AP; its processed flag tells the queue
     * thread whether the previous worker for the serial has started.
     */
    private volatile Hashtable<Integer, ApFaultOrConfigChange> apSerialEvent = null;
    /**
     * Monitor held by the queue thread for a whole drain pass in waitForNextApfcChanges.
     */
    private ArrayList<Object> eventList = null;

    private AddApListener apListener = null;

    private StandaloneApMonitorThread sapThread = null;
    /*
     * AP group names whose login is denied.
     */
    private ArrayList<String> logginDeniedList = new ArrayList<String>();


    /**
     * Only the per-serial lock and event tables are made here; pools, listeners and helpers are
     * set up in run.
     */
    private AprmMain() {

        apSerialLock = new Hashtable<Integer, String>();
        apSerialEvent = new Hashtable<Integer, ApFaultOrConfigChange>();
    }

    /**
     * Synchronized so two first callers cannot create two instances.
     */
    public static synchronized AprmMain getInstance() {
        if (instance == null) {
            instance = new AprmMain();
        }
        return instance;
    }

    /**
     * @return true if the thread is alive else, false
     */
    public boolean getAprmThreadStatus(){
        // Requires startAprmThread or restartAprmThread to have run first; before that runnable is
        // null and this call throws NullPointerException.
        if( runnable.isAlive() ){
            return true;
        }
        return false;
    }
    
    public Thread getAprmThread(){
        return runnable;
    }
    
    /** Starts the Aprm Thread if not started yet */
    public void startAprmThread() {
        // Later calls do nothing even if the earlier thread has ended; restartAprmThread is the
        // way to run the loop again.
        if (runnable == null) {
            runnable = new Thread(this, "Aprm Main Thread");
            runnable.start();
        }
    }

    /** 
     * Restarts the Aprm Thread
     */
    public void restartAprmThread() {
        // Starts a fresh thread unconditionally, which runs run again: new pools and listeners are
        // created, while the saved-file load is skipped because initComplete is already true.
        runnable = new Thread(this, "Aprm Main Thread");
        runnable.start();
    }

    /**
     * Initializes the Aprm listeners
     */
    public void initAprmListener() {
        // One listener object serves as callback for both AP TLV data and mesh-node data, so both
        // sources feed the same message queue path.
        aprmListener = new AprmListener();
        ApDataCollection.setIApTlvCallbackInterface(aprmListener);
        NodeDataCollection.setIAprmCallbackInterface(aprmListener);
    }

    /**
     * Initializes the Rogue Ap Detection and loads the hash
     */
    public void initRogueApDetection() {
        // Restores the rogue and trusted BSSID tables that performShutdown saves.
        RogueApHash.getInstance().loadHash();
        TrustedApHash.getInstance().loadHash();
    }

    public void initApclCapi() {
        // Shares the one ApclCapi reference with the RMI server object and the controller
        // interface.
        apclCapi = ApclCapi.getApclRef();
        NmsRmiServerObject.setApclCapiRef(apclCapi);
        ControllerCapi.setApclCapiRef(apclCapi);
    }

    public void initApCpeList() {
        apCpeList = ApCpeList.getInstance();
    }

    public void initApRetryThread() {
        failedApRetryThread = FailedApRetryThread.getInstance();
    }

    public void initApGroupLoginMgr() {
        // Called only for the side effect of creating the group login manager before any AP event
        // needs it.
        ApGroupLoginInfoMgr.getInstance();
    }
    
    public void initStandaloneApMonitorThread(){
        sapThread = new StandaloneApMonitorThread();
    }

    /** Start point after thread is initialised */
    public void run() {

        try {
            try {

                // Pools come first because the later handlers and the preload step submit work to
                // them.
                FtThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
                FtEventThreadPoolEs = new ThreadPoolQueue(THREAD_POOL_SIZE);
                FtEventThreadPoolEs.setProductCode(2);
                eventList = new ArrayList<Object>();
                initAprmListener();
                initApclCapi();
                initApRetryThread();
                initApGroupLoginMgr();
                initStandaloneApMonitorThread();
                initRogueApDetection();
                apListener = new AddApListener();
                /* Initialize the CPE list if product not hotviewlite */
                if(!RenratorUtil.isModeHotviewLite()){                
                    initApCpeList();
                }
            } catch (Exception e) {
                // One exception here skips the remaining init steps, but run still goes on to load
                // the saved file and enter the event loop.
                ApLogManager.error(e);
            }

            // doApLogin returns true unconditionally, so the saved AP file is always loaded on the
            // first pass.
            boolean apLoginAllowed = doApLogin();
            if( apLoginAllowed ) {
                try{
                    // Loads the persisted ApNodeCollection with transaction id 0; loaded nodes
                    // start marked down and from cache until their APs report again.
                    if (initComplete == false){
                        this.loadFromApGoldFile(0);
                    }
                }catch(Exception ex){
                    ApLogManager.error(ex);
                }
            }
            
            try{                
                // Waiters on getSyncObject are released only after the saved nodes are in
                // ApNodeCollection.
                synchronized (syncObject) {
                    initComplete = true;
                    syncObject.notifyAll();
                }
                /*
                 * After initialization is completed preload the standalone APs
                 */
                if ((!RenratorUtil.isModeHotviewLite()) && !MrmMain.getInstance().isHVLicenseInvalid()) {
                    preloadStandaloneAps();
                }
            }
            catch(Exception ex){
                ApLogManager.error(ex);                
            }  
           
            // Does not return normally; run ends only if something escapes the loop's own handler.
            waitForApEvents();
            
        } catch (Exception e) {
            ApLogManager.error(e);
            ApLogManager.warning("Unhandled exception received in AprmMain Thread.");
        }

    }


    private boolean doApLogin(){
        return true;
    }
    
    
    /**
     * Receive and process AP Events from the queue.
     */
    public void waitForApEvents() {

        // Each exception is logged and the loop starts a new wait, so one bad event does not stop
        // the thread.
        while (true) {
            try {
                ApLogManager.info("waitForApEvents called");
                waitForNextApfcChanges();
                ApLogManager.info("waitForApEvents returned");
            } catch (Exception e) {
                ApLogManager.error(e);
                ApLogManager.warning("Unhandled exception received in AprmMain Thread. Continuing ..");
            }
        }
    }


    /**
     * Waits for the Ap Events
     * @throws Exception Exception
     */
    private void waitForNextApfcChanges() throws Exception {
        AprmMessageQueue aprmMessageQueue = AprmMessageQueue.getInstance();
        Object lock = aprmMessageQueue.getQueueLock();
        // Wait phase: the queue lock is held while testing for emptiness, so a producer that adds
        // and notifies under the same lock cannot slip in between the test and the wait; the loop
        // also absorbs spurious wakeups and interrupts.
        synchronized (lock) { 
            while (true){
                try{
                    if ( aprmMessageQueue.isEmpty() ){
                        ApLogManager.info("Before Wait at AprmMain: waitForNextApfcChanges");
                        lock.wait();
                        ApLogManager.info("After Wait at AprmMain:waitForNextApfcChanges");
                        ApLogManager.info("Wokeup from aprmMessageQueue is "+ aprmMessageQueue.isEmpty());
                    }
                    if(!aprmMessageQueue.isEmpty()){
                        break;
                    }
                }catch(InterruptedException ie){
                    ApLogManager.error(ie);
                }
            }
        }

        // Drain phase: each take happens under the queue lock, but processing runs outside it, so
        // producers can keep adding while an event is handled and the outer loop picks those up
        // before returning.
        try {
            while (!aprmMessageQueue.isEmpty()) {
                synchronized(eventList){
                    Object nfc = null;
                    while (!aprmMessageQueue.isEmpty()) {
                        synchronized(lock){
                            eventList.clear();
                            // A null take ends this drain pass early; waitForApEvents then starts
                            // a new wait.
                            nfc = aprmMessageQueue.take();
                        }             
                        if (nfc == null) {
                            ApLogManager.severe("************ Error nfc  is null.. returning *************");
                            return;
                        }
                        // For AP events this call can block until the worker for the previous
                        // event of the same serial has started.
                        processApEvent(nfc);
                    }
                }
            }
        } catch (Exception e) {
            // Rethrown so waitForApEvents logs it and starts over.
            throw e;
        }
    }

        /**
         * Processes the AP Event
         * @param event Object
         */
        public void processApEvent(Object event) {

            // Handles exactly two event classes; any other object taken from the queue is ignored.
            final Object eventObject = event;

            if( eventObject instanceof  NmsFaultOrConfigChange ) {

                NmsFaultOrConfigChange nfc = (NmsFaultOrConfigChange) eventObject;
                // Mesh-node events are handled synchronously on the queue thread and forwarded
                // only when the handler returns true.
                boolean isSendToClient = processApNodeFaultOrConfigChangeEvent( nfc );
                if( isSendToClient ){
                    sendNmsFaultOrConfigChangeToClient( nfc );
                }

            } else if ( eventObject instanceof  ApFaultOrConfigChange ) {

                ApFaultOrConfigChange afc = (ApFaultOrConfigChange) eventObject;

                // Uptime refresh events end here and are not forwarded to clients.
                if( afc.isApUptimeEvent() ){
                    ApLogManager.info("Case of AP_UPTIME_REFRESHED");
                    return;
                }

                try{
                    int serialNo = afc.getSrcSerialNo();
                    // Per-serial hand-off: if the last event submitted for this serial has not
                    // been picked up by its worker, the queue thread waits on the AP lock. A
                    // second event for an AP is therefore submitted only after the first worker
                    // holds that lock, so it cannot overtake the first.
                    String apLock = getLockOnAp(serialNo);                               
                    synchronized( apLock ){
                        if( apSerialEvent.get(serialNo) != null ) {
                            if( !apSerialEvent.get(serialNo).isProcessed() ){
                                // wait releases the AP lock so the pending worker can enter, set
                                // processed and notify; the check is done once, not in a loop.
                                apLock.wait();
                            } 
                        }
                    }

                    // Marked unprocessed before being stored, so the next event for this serial
                    // waits until this worker starts.
                    afc.setProcessed(false);
                    apSerialEvent.put(serialNo, afc);
                    // The anonymous Thread is used as a Runnable by the pool; its name, built from
                    // the event, is only descriptive.
                    Thread processThread = new Thread("processApEvent " + eventObject){

                        public void run(){
                            try{

                                ApFaultOrConfigChange _afc = (ApFaultOrConfigChange)eventObject;
                                int _serialNo = _afc.getSrcSerialNo();
                                String apLock = getLockOnAp(_serialNo);
                                synchronized( apLock ){
                                    // processed is set and notifyAll sent before the event is
                                    // handled, so the queue thread resumes at once, while this
                                    // worker keeps the AP lock until handling ends.
                                    _afc.setProcessed(true);
                                    apLock.notifyAll();
                                    boolean isSentToClient = processApFaultOrConfigChangeEvent( _afc );     
                                    // Type 6 is the config-ready event (the handler logs
                                    // GET_AP_NODE_CONFIG_READY), so NTP settings are checked only
                                    // after the config has been processed; the check needs the
                                    // ApNode to exist by then.
                                    if( _afc.getType() == 6 ) {
                                        // initialize the NTP settings on Ap connect.
                                        doCheckNtpSettings(_serialNo);
                                    }  
                                    // Forwarded wrapped as a type 48 NmsFaultOrConfigChange by
                                    // sendFaultOrConfigChangesToClient.
                                    if( isSentToClient ){
                                        sendFaultOrConfigChangesToClient(eventObject);
                                    }
                                }
                            }catch(Exception ex){
                                ApLogManager.warning("Got an exception while processing Ap Event :" + eventObject.toString());
                                ApLogManager.error(ex);
                            }
                        }
                    };
                    FtEventThreadPoolEs.execute(processThread);
                }catch(Exception ex){
                    ApLogManager.warning("Got an exception while processing Ap Event :" + eventObject.toString());
                    ApLogManager.error(ex);
                }

            }

        }

        private boolean processApNodeUpDownEvent( NodeApInfo nai, boolean isUpEvent){
            // Not forced: handleDownEvent then leaves the AP's up flag as it is.
            return processApNodeUpDownEvent(nai, isUpEvent, false);
        }
        
        private boolean processApNodeUpDownEvent( NodeApInfo nai, boolean isUpEvent, boolean isDown){

            final NodeApInfo nodeApInfo = nai;
            final Object eventObject = nai;
            String apLock = null;

            // The outer monitor only covers building and submitting the worker; the worker takes
            // the same lock again, so up/down handling for one serial never overlaps.
            apLock = getLockOnAp( nai.getApSerialNoInt() );

            try{
                synchronized( apLock ){

                    // Runs on FtEventThreadPoolEs; the caller does not wait, and the method
                    // reports true whatever the outcome.
                    Thread processThread = new Thread("processApEvent " + eventObject){

                        public void run(){
                            int _serialNo = nodeApInfo.getApSerialNoInt();
                            String apLock = getLockOnAp(_serialNo);
                            synchronized( apLock ){

                                try{   
                                    // Up events go through the full classification in
                                    // handleApUpEvent; down events pass isDown, which forces the
                                    // AP's up flag to false.
                                    if( isUpEvent ){
                                        handleApUpEvent(nodeApInfo);
                                    } else {
                                        handleDownEvent(nodeApInfo, isDown);
                                    }       
                                }catch(Exception ex){
                                    ApLogManager.warning("Got an exception while processing Ap Up/Down Event :" + nodeApInfo.toString());
                                    ApLogManager.error(ex);
                                }

                            }
                        }

                    };
                    FtEventThreadPoolEs.execute(processThread);
                }
            }catch(Exception ex){
                ApLogManager.error( ex );
            }

            // Always true, so callers that assign rc from here forward the mesh event whenever at
            // least one AP was handed on.
            return true;
        }
        /**
         * Process the return of a cli command
         * @param afc ApFaultOrConfigChange
         * @throws Exception Exception
         */
        private void processApCliCommandResponse( ApFaultOrConfigChange afc ) throws Exception {

            // The command line sent to the AP is carried in the file data's source name, and its
            // prefix picks the parser: "iperf -u" is UDP (sub type 25 with -d, else 22), "iperf
            // -c" is TCP (24 or 21), "ping" is 23. Anything else is returned as raw file data.
            ApSysConfig apSysConfig = ( ApSysConfig) afc.getValue();
            ApNode apNode = ApNodeCollection.getInstance( 0 ).getApNode( apSysConfig.getSerialNo() );
            ApFileData apfd = apSysConfig.getApfd();
            if(apfd.getSrcFilename().startsWith("iperf -u")){
                if(apfd.getSrcFilename().contains("-d")){
                    afc.setSubType(25);
                }else{
                    afc.setSubType(22);
                }
                // The diagnostic parameters are looked up by transaction id and must be present; a
                // missing entry throws here, which the caller turns into a failed response.
                DiagnosticParams params = ApDataCollection.getInstance().getDiagParamMap().get(new Integer(afc.getTransactionId()));
                // Pair 1 is the from-to direction and pair 2 the reverse, so for from A to B the
                // fields read From1=A, To1=B, From2=B, To2=A.
                apSysConfig.getIperfResults().setFromIpAddr1(RenratorIpAddress.getIpAddressString(params.getFromIpAddress()));
                apSysConfig.getIperfResults().setToIpAddr2(RenratorIpAddress.getIpAddressString(params.getFromIpAddress()));
                apSysConfig.getIperfResults().setToIpAddr1(RenratorIpAddress.getIpAddressString(params.getToIpAddress()));
                apSysConfig.getIperfResults().setFromIpAddr2(RenratorIpAddress.getIpAddressString(params.getToIpAddress()));
                apSysConfig.getIperfResults().setFromSerial1(params.getFromSerialNumber());
                apSysConfig.getIperfResults().setToSerial2(params.getFromSerialNumber());
                apSysConfig.getIperfResults().setToSerial1(params.getToSerialNumber());
                apSysConfig.getIperfResults().setFromSerial2(params.getToSerialNumber());
                apSysConfig.getIperfResults().parseIperfUdpCmdOutput( apfd, "AP" );
                afc.setSecondValue( apSysConfig.getIperfResults() );
                // Removed once parsed so the parameter map does not keep finished transactions.
                ApDataCollection.getInstance().getDiagParamMap().remove(new Integer(afc.getTransactionId()));
            }else if(apfd.getSrcFilename().startsWith("iperf -c")){
                if(apfd.getSrcFilename().contains("-d")){
                    afc.setSubType(24);
                }else{
                    afc.setSubType(21);
                }
                DiagnosticParams params = ApDataCollection.getInstance().getDiagParamMap().get(new Integer(afc.getTransactionId()));
                apSysConfig.getIperfResults().setFromIpAddr1(RenratorIpAddress.getIpAddressString(params.getFromIpAddress()));
                apSysConfig.getIperfResults().setToIpAddr2(RenratorIpAddress.getIpAddressString(params.getFromIpAddress()));
                apSysConfig.getIperfResults().setToIpAddr1(RenratorIpAddress.getIpAddressString(params.getToIpAddress()));
                apSysConfig.getIperfResults().setFromIpAddr2(RenratorIpAddress.getIpAddressString(params.getToIpAddress()));
                apSysConfig.getIperfResults().setFromSerial1(params.getFromSerialNumber());
                apSysConfig.getIperfResults().setToSerial2(params.getFromSerialNumber());
                apSysConfig.getIperfResults().setToSerial1(params.getToSerialNumber());
                apSysConfig.getIperfResults().setFromSerial2(params.getToSerialNumber());
                apSysConfig.getIperfResults().parseIperfTcpCmdOutput( apfd, "AP" );
                afc.setSecondValue( apSysConfig.getIperfResults() );
                ApDataCollection.getInstance().getDiagParamMap().remove(new Integer(afc.getTransactionId()));
            }else if(apfd.getSrcFilename().startsWith("ping")){
                afc.setSubType(23);
                DiagnosticParams params = ApDataCollection.getInstance().getDiagParamMap().get(new Integer(afc.getTransactionId()));
                apSysConfig.getPingResults().setFromIpAddr(RenratorIpAddress.getIpAddressString(params.getFromIpAddress()));
                apSysConfig.getPingResults().setToIpAddr(RenratorIpAddress.getIpAddressString(params.getToIpAddress()));
                apSysConfig.getPingResults().setFromSerial(params.getFromSerialNumber());
                apSysConfig.getPingResults().setToSerial(params.getToSerialNumber());
                afc.setSecondValue( apSysConfig.getPingResults() );
                apSysConfig.getPingResults().parsePingCmdOutput( apfd, "AP" );
                ApDataCollection.getInstance().getDiagParamMap().remove(new Integer(afc.getTransactionId()));
            }else{
                // Output of a plain CLI command goes to the client unparsed.
                afc.setSecondValue( apSysConfig.getApfd() );
            }

            try{
                if( apNode != null ) {                    
                    // A final_seg other than 1 means more output is waiting, so the next chunk is
                    // requested from the current offset; if that request throws, the buffered
                    // bytes are dropped.
                    if(apSysConfig.getApfd().getFinal_seg() != 1 ){
                        apNode.getApSysConfig().sendCliCommandToAp( 0, apSysConfig.getApfd().getSrcFilename(), apSysConfig.getApfd().getOffset() );
                    }
                }
            }catch(Exception ex){
                ApLogManager.info( ex.getMessage() );
                apSysConfig.getApfd().setFile_bytes(null);
            }

        }

        private void processNodeFileDataResponse( ApFaultOrConfigChange afc ){
            // Appends one segment of a file fetched from an AP to a local file and, until the
            // final segment arrives, requests the next one with a fresh transaction id; errors are
            // only printed, so a failed segment ends the transfer quietly.
            try{
                ApSysConfig apSysConfig = ( ApSysConfig) afc.getValue();

                ApNode apNode = ApNodeCollection.getInstance( 0 ).getApNode( apSysConfig.getSerialNo() );
                if( apNode != null ){
                    try{
                        ApFileData apFileData = apSysConfig.getApfd();
                        if(apFileData.getFile_bytes() != null){  
                            // Default directory is the user's home plus the GUI default directory
                            // plus "logs"; the NMS property logsDirectory overrides it.
                            String defaultDirPath = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory();
                            String logDirPath=defaultDirPath + File.separator + "logs";
                            String location = PersistenceManager.getInstance().getNmsProperty("logsDirectory", logDirPath );
                            File logDir = new File(location);
                            File outFile = new File(logDir, apSysConfig.getApName() +"_"+ apSysConfig.getApSerialNoStr() +"_"+ apFileData.getSrcFileNameWithoutPath());
                            // The name comes from AP-supplied values, so a name that resolves
                            // outside the logs directory, such as one holding "../", is refused.
                            if (!isInsideDirectory(logDir, outFile)) {
                                throw new IOException("File name is outside of the logs directory: " + outFile.getPath());
                            }
                            // Append mode is what lets successive segments join into one file; an
                            // existing file with the same name is appended to as well.
                            FileOutputStream fos= new FileOutputStream(outFile,true);
                            fos.write( apFileData.getFile_bytes() );
                            fos.close();
                            if(apFileData.getFinal_seg() != 1 ){
                                apSysConfig.getFileFromAp(RenratorUtil.getNewTransactionId(0),apFileData.getSrcFilename(), apFileData.getOffset());
                            }else{
                                // The empty array marks a finished transfer, as opposed to null
                                // for a failed CLI continuation.
                                apFileData.setFile_bytes("".getBytes());
                            }
                        }
                    }catch(Exception ex){
                        Debug.print(ex.getMessage());
                    }

                }


            }catch(Exception ex){
                Debug.print("Got an exception while processing node config ready " + afc );
                Debug.error(ex);
            }

        }

        private boolean isInsideDirectory( File dir, File file ) throws IOException {
            // Canonical paths resolve "..", "." and symbolic links before the comparison.
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops sibling prefixes from matching: with dir "/data/logs"
            // the prefix is "/data/logs/", so "/data/logs2/x" fails while "/data/logs/x" passes;
            // the directory itself also fails.
            String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
            return filePath.startsWith(prefix);
        }


        /**
         * EventHandler to process the mesh ap events
         * @param nfc NmsFaultOrConfigChange
         * @return boolean
         */
        private boolean processNodeFaultOrConfigChangeEvent( NmsFaultOrConfigChange nfc ) {

            boolean rc = false;
            try{
        	ApLogManager.info("Got Mesh AP Event, putting it in RMI queue " +  nfc ) ;
                // rc keeps the result of the last AP handed on; when no AP qualifies it stays
                // false and the event is not forwarded.
                switch (nfc.getType()) {
                case 45:
                    ApLogManager.info( "[Aprm] FT_AP_NODE_UP received" );
                    ApLogManager.printHash( apIp2SerialHash );
                    ApLogManager.printHash( ApConflictMgr.getInstance() );

                    NodeSysConfig nsc = (NodeSysConfig)nfc.getValue();
                    Collection<NodeApInfo> nais = (Collection<NodeApInfo>) (Collection) nsc.getFtApInfoHash().values();
                    for (NodeApInfo nai : nais) {
                        if( nai.isIsApUp() ){                            
                            rc = processApNodeUpDownEvent(nai, true);
                        } 
                    }
                    break;

                case 46:
                    ApLogManager.info( "[Aprm] FT_AP_NODE_DOWN received" );
                    ApLogManager.printHash( apIp2SerialHash );
                    ApLogManager.printHash( ApConflictMgr.getInstance() );
                    nsc = (NodeSysConfig)nfc.getValue();
                    nais = (Collection<NodeApInfo>) (Collection) nsc.getFtApInfoHash().values();
                    for (NodeApInfo nai : nais) {
                        rc = processApNodeUpDownEvent(nai, false, true);
                    }
                    break;

                case 47:
                    ApLogManager.info( "[Aprm] FT_AP_NODE_DETECT received" );
                    ApLogManager.printHash( apIp2SerialHash );
                    ApLogManager.printHash( ApConflictMgr.getInstance() );
                    if (nfc.getValue() instanceof NodeSysConfig) {
                        nsc = (NodeSysConfig)nfc.getValue();
                        nais = (Collection<NodeApInfo>) (Collection) nsc.getFtApInfoHash().values();
                        for (NodeApInfo nai : nais) {
                            if( nai.isIsApUp() ){                                
                                rc = processApNodeUpDownEvent(nai, true);
                        	} 
                        }
                    }
                    break;

                case 50:
                    ApLogManager.info( "[Aprm] FT_AP_IP_CHANGE received" );
                    ApLogManager.printHash( apIp2SerialHash );
                    ApLogManager.printHash( ApConflictMgr.getInstance() );
                    nsc = (NodeSysConfig)nfc.getValue();
                    nais = (Collection<NodeApInfo>) (Collection) nsc.getFtApInfoHash().values();
                    for (NodeApInfo nai : nais) {
                        // For an IP change whose AP is known and up, a down event is issued first
                        // if the old address is still mapped, then an up event if the AP is
                        // reported up.
                        ApNode apNode = ApNodeCollection.getInstance(0).getApNode(nai.getApSerialNoInt());
                        if (apNode != null && apNode.isApNodeUp() ) {
                            int prevApIpAddress = apNode.getApSysConfig().getMyIpAddress();
                            ApLogManager.info("Previous IP address is " + RenratorIpAddress.getIpAddressString(prevApIpAddress));                            
                            NodeApInfo info = apIp2SerialHash.get( "" + prevApIpAddress );
                            if( info != null ) {
                                rc = processApNodeUpDownEvent(nai, false);

                            }
                        }
                        if( nai.isIsApUp() ){
                            rc = processApNodeUpDownEvent(nai, true);
                        } 
                    }
                    break;
                // Saves state, then sets isShutdownComplted and wakes every thread waiting on
                // shutdownLock.
                case 49:
                    ApLogManager.info( "[Aprm] APRM shutdown sequence initiated..." );
                    performShutdown();
                    synchronized( shutdownLock ){
                        this.isShutdownComplted = true;
                        shutdownLock.notifyAll();
                        ApLogManager.info("Aprm lock notifyAll");
                    }
                    break;
                }
            }catch(Exception ex){
        	ApLogManager.error(ex);
        	return false;
            }
            return rc;
        }

    		private boolean processApNodeFaultOrConfigChangeEvent( NmsFaultOrConfigChange nfc ) {

    			boolean rc = false;

    			try{
    			    ApLogManager.info("Got Mesh AP Event, putting it in RMI queue " +  nfc );
    			    switch (nfc.getType()) {

    			    	// FT_AP_NODE_UP: each AP reported up is tracked as a StandaloneApInfo
    			    	// built from the mesh NodeApInfo, recorded in MrmMain's mesh map under its
    			    	// parent IP, and then brought up through the per-serial worker.
    			    	case 45:  
    			    		ApLogManager.info( "[Aprm] FT_AP_NODE_UP received" );
    			    		ApLogManager.printHash( apIp2SerialHash );
    			    		ApLogManager.printHash( ApConflictMgr.getInstance() );
    			    		NodeSysConfig nsc = (NodeSysConfig)nfc.getValue();
    			    		Collection<NodeApInfo> nais = (Collection<NodeApInfo>) (Collection) nsc.getFtApInfoHash().values();
    			    		for (NodeApInfo nai : nais) {
    			    			if( nai.isIsApUp() ){                            
    			    				//Standalone AP created from NodeApInfo                                 
    			    				StandaloneApInfo sapInfo = StandaloneApMgr.getInstance().getSApInfo( nai.getApSerialNoInt() );			    				
    			    				// An AP already known keeps its existing standalone info; only
    			    				// an unknown one gets a new object and a stored login.
    			    				if( sapInfo == null ) {
    			    					sapInfo = StandaloneApInfo.getStandaloneApInfoInstance( new StandaloneApInfo(), nai );
    			    					// store the SAP login in memory, if not already stored.
    			    					StandaloneApMgr.getInstance().addSApLoginInfo( sapInfo, true, true );
    			    				}
    			    				//create an entry in the mesh map to track integrated APs.
    			    				MrmMain.getInstance().addIntegratedApToMeshMap(nai.getParentIp(), nai.getApSerialNoInt());
    			    				rc = processApNodeUpDownEvent(sapInfo, true);
    			    			} 
    			    		}
    			    		break;


    			    	case 46:  
    			    		ApLogManager.info( "[Aprm] FT_AP_NODE_DOWN received" );
    			    		ApLogManager.printHash( apIp2SerialHash );
    			    		ApLogManager.printHash( ApConflictMgr.getInstance() );
    			    		// FT_AP_NODE_DOWN: the node's config is the first value, and the
    			    		// affected AP sits inside the NmsFaultStruct carried as the second
    			    		// value.
    			    		Object value = nfc.getValue();
    			    		NmsFaultStruct nfs = (NmsFaultStruct) nfc.getSecondValue();

				    		NodeSysConfig meshNodeSysConfig = (NodeSysConfig) value;	    		        
				    		NodeApInfo nai = (NodeApInfo) nfs.getValue( );
				    		int meshId = nfc.getMeshId();
				    		// Work is done only when the AP is reported not up; its license is
				    		// released, and grantLicense(false) passes one license to the first AP
				    		// waiting in unlicensedAps.
				    		if( !(nai.isIsApUp()) ){
	    			    		StandaloneApMgr sMgr = StandaloneApMgr.getInstance();
	    			    		StandaloneApInfo sapInfo = sMgr.getSApInfo( nai.getApSerialNoInt() );	    				
	    			    		MrmMain.getInstance().releaseLicense(sapInfo.getApSerialNoInt());
    			    			// new Integer forces remove(Object), which removes the serial by
    			    			// value; remove(int) would remove by index.
    			    			unlicensedAps.remove(new Integer(sapInfo.getApSerialNoInt()));
    			    			NodeDataCollection.setUnlicensedAps(unlicensedAps);
    			    			grantLicense(false);
	    			    		//remove the NodeApInfo from the mesh nodes map in MrmMain
	    			    		MrmMain.getInstance().removeIntegratedApToMeshMap(nai.getParentIp(), nai.getApSerialNoInt());	    							    			    		
	    			    		// Forced down, so the AP's up flag is cleared and its retry entry
	    			    		// removed.
	    			    		rc = processApNodeUpDownEvent(sapInfo, false, true); 	    			           	    								    			    		

				    		}

    			    		break;

    			    	case 47:
    			    		ApLogManager.info( "[Aprm] FT_AP_NODE_DETECT received" );
    			    		ApLogManager.printHash( apIp2SerialHash );
    			    		ApLogManager.printHash( ApConflictMgr.getInstance() );
    			    		if (nfc.getValue() instanceof NodeSysConfig) {
    			    			nsc = (NodeSysConfig)nfc.getValue();
    			    			nais = (Collection<NodeApInfo>) (Collection) nsc.getFtApInfoHash().values();
    			    			// FT_AP_NODE_DETECT: each AP reported up is added to the mesh map
    			    			// and its standalone info refreshed from the mesh data, creating
    			    			// it when unknown.
    			    			for (NodeApInfo info : nais) {
    			    				if( info.isIsApUp() ){    				    	    		        
    			    					MrmMain.getInstance().addIntegratedApToMeshMap(info.getParentIp(), info.getApSerialNoInt());
    			    					StandaloneApMgr sMgr = StandaloneApMgr.getInstance();
    			    					StandaloneApInfo sAp = sMgr.getSApInfo( info.getApSerialNoInt() );	    				
    			    					StandaloneApInfo sapInfo = sAp;
    			    					//Standalone AP created from NodeApInfo				    				
    			    					if( sAp == null ) {
    			    						sapInfo =  new StandaloneApInfo();
    			    					}
    			    					sapInfo = StandaloneApInfo.getStandaloneApInfoInstance( sapInfo , info );
    			    					// store the SAP login in memory, if not already stored.
    			    					StandaloneApMgr.getInstance().addSApLoginInfo(sapInfo, true, true);


    			    					ApNode apNode = ApNodeCollection.getInstance(0).getApNode( sapInfo.getApSerialNoInt() );
    			    					// Only an AP with no node or a node marked down is
    			    					// considered for loading.
    			    					if( (apNode == null) || (!apNode.isApNodeUp()) ) {
    			    						boolean okToLoad = false;
    			    						String sapGroup = null;
    			    						try{
    			    							// With multiple AP logins allowed every such AP
    			    							// loads; otherwise the group rules below decide.
    			    							if(RenratorUtil.isMulipleApLoginAllowed()){
    			    								okToLoad = true;
    			    							}else{   								
    			    								ApGroupCollection apGroupCollection = ApGroupCollection.getInstance();
    			    								// groupSize is 2 when a DEFAULT group exists and 1
    			    								// otherwise, so size < groupSize means no group
    			    								// other than DEFAULT is present yet.
    			    								int groupSize = (apGroupCollection.containsKey("DEFAULT")) ? 2 : 1;
    			    								// This branch needs the AP's group on the
    			    								// login-denied list plus one of: no non-DEFAULT
    			    								// group yet, the group already known, or the group
    			    								// being DEFAULT.
    			    								if ( (getLogginDeniedList().contains(sapInfo.getApGroupName())) && 
    			    									  ((apGroupCollection.size() < groupSize) ||
    			    									   (apGroupCollection.containsKey(sapInfo.getApGroupName())) ||    			    	        	
    			    									   (sapInfo.getApGroupName().equals("DEFAULT")))){    		
    			    									okToLoad = true;
    			    								} else {   
    			    									// Otherwise any non-DEFAULT group blocks the load:
    			    									// with groups {DEFAULT, G1} and an AP in G2 not on
    			    									// the denied list, sapGroup becomes G1 and nothing
    			    									// loads; with only {DEFAULT}, the AP loads.
    			    									for( String key : (Set<String>) (Set) apGroupCollection.keySet())  {
    			    										if(!key.equals("DEFAULT")){
    			    											sapGroup = key;    	        		    
    			    										}
    			    									}
    			    									if(sapGroup != null){
    			    										okToLoad = false;
    			    									}else{
    			    										okToLoad = true;
    			    									}	        		    
    			    								}
    			    							}

    			    							if( okToLoad ) {
    			    								loadStandaloneAp(sapInfo);
    			    							}	    						                                      

    			    						}catch(Exception ex){                            
    			    							Debug.error(ex);

    			    						}
    			    					}
    			    					// Reported true for every AP that was up, whether or not a
    			    					// load was started, so the event still reaches clients.
    			    					rc = true;
    			    				}
    			    			}
    			    		}
    			    		break;

    			    	case 49:
    			    		ApLogManager.info( "[Aprm] APRM shutdown sequence initiated..." );
    			    		performShutdown();
    			    		synchronized( shutdownLock ){
    			    			this.isShutdownComplted = true;
    			    			shutdownLock.notifyAll();
    			    			ApLogManager.info("Aprm lock notifyAll");
    			    		}
    			    		break;

    			    	case 50:
    			    		ApLogManager.info( "[Aprm] FT_AP_IP_CHANGE received" );
    			    		ApLogManager.printHash( apIp2SerialHash );
    			    		ApLogManager.printHash( ApConflictMgr.getInstance() );
    			    		// FT_AP_IP_CHANGE: each AP must already have standalone info, since
    			    		// its stored address is read directly.
    			    		nsc = (NodeSysConfig)nfc.getValue();
    			    		nais = (Collection<NodeApInfo>) (Collection) nsc.getFtApInfoHash().values();
    			    		for (NodeApInfo info : nais) {
    			    			StandaloneApMgr sMgr = StandaloneApMgr.getInstance();  			    			    	        
    			    			StandaloneApInfo sAp = sMgr.getSApInfo( info.getApSerialNoInt() );  			    			    	        
    			    			int prevApIpAddress = sAp.getIpAddr();
    			    			ApLogManager.info("Previous IP address is " + RenratorIpAddress.getIpAddressString(prevApIpAddress));
    			    			NodeApInfo pInfo = apIp2SerialHash.get( "" + prevApIpAddress );
    			    			// The forced down runs with the old data first, so the old IP
    			    			// mapping is removed before the object is updated.
    			    			rc = processApNodeUpDownEvent(sAp, false, true);
    			    			// The stored StandaloneApInfo object is updated in place from the
    			    			// new mesh data and then brought up if it is reported up.
    			    			StandaloneApInfo.getStandaloneApInfoInstance( sAp, info );
    			    			if( info.isIsApUp() ){                            
    			    				rc = processApNodeUpDownEvent(sAp, true);
    			    			} 
    			    		}
    			    		break;
    			    }
    			}catch(Exception ex){
    			    ApLogManager.info( ex.getMessage() );
    			    ApLogManager.severe( ex );
    			}
    			return rc;
    		}
    		/**
    		 * EventHandler to process the ap events
    		 * @param afc ApFaultOrConfigChange
    		 * @return boolean
    		 */
    		private boolean processApFaultOrConfigChangeEvent( ApFaultOrConfigChange afc ) {

    			// Returns whether the worker should forward the event to clients; keep-alives and
    			// some commands return early with their own results.
    			boolean rc = false;
    			int serialNo = 0;
		
    			try{
    			    ApLogManager.info("Got AP Event, putting it in RMI queue " +  afc.getType() );
    			    // Keep-alive from ThreadMonitor: the monitor state is cleared and its waiters
    			    // notified, and nothing is forwarded.
    			    if( afc.isKeepAlive() ){
    			    	 Object ka = ThreadMonitor.getInstance().getAprmKeepAlive();
    			    	 synchronized( ka ){
    			    		 Debug.print("Aprm Keep Alive monitor event received..");
    			    		 ThreadMonitor.getInstance().setAprmThreadState( false );
    			    		 ka.notifyAll();
    			    	 }
    			         return rc;
    			    }
			
    			    /* Command from aprm */
    			    if( afc.isAprmCommand() ) {
    			    	// AP-manager commands and MRM commands are told apart by flags on the
    			    	// event, before the type switch.
    			    	return handleAprmCommand( afc );
    			    }

    			    /* Command to mrm */
    			    if( afc.isMrmCommand() ){                                                              
    			    	return handleMrmCommand( afc );
    			    }

    			    // Every type not listed here falls to the default case and is forwarded
    			    // unchanged.
    			    switch (afc.getType()) {

    			    case 3:				
    			    		rc = true;
    			    		break;

    			    case 20:
    			    		rc = true;
    			    		//Synchronize on a lock
    			    		synchronized ( nmapLock ){
    			    			// Type 20 carries neighbour scan results: each BSSID that is not
    			    			// one of the loaded APs is refreshed in the trusted hash when
    			    			// already trusted, or else added to the rogue hash.
    			    			LoadedApBssidHash loadedHash = LoadedApBssidHash.getInstance();
    			    			RogueApHash rogueHash = RogueApHash.getInstance();
    			    			TrustedApHash trustedHash = TrustedApHash.getInstance();
    			    			//get serial no
    			    			serialNo = afc.getSrcSerialNo();
    			    			//get the ap node
    			    			ApNode apNode = ApNodeCollection.getInstance( 0 ).getApNode(serialNo);
    			    			if(apNode != null){
    			    				NmapInfoQueue nmapQueue = apNode.getApSysConfig().getApWc().getNmapInfoQueue();
    			    				if(nmapQueue != null){
    			    					ArrayList nmapInfoList = nmapQueue.getNmapEvents();
    			    					NmapInfo nmap = null;
    			    					for(int i = 0; i < nmapInfoList.size(); i++){
    			    						nmap = (NmapInfo) nmapInfoList.get(i);
    			    						long bssid = nmap.getBssid();

    			    						if( !loadedHash.containsKey("" + bssid )  ) {
    			    							//check if it is in trusted hash
    			    							if( trustedHash.containsKey("" + bssid)  ) {
    			    								trustedHash.put( "" + bssid , nmap );
    			    							} else {
    			    								rogueHash.put("" + bssid, nmap);
    			    							}
    			    						}
    			    					}
    			    					ApLogManager.info("*** LOADED AP BSSID HASH ***");
    			    					ApLogManager.printHash(loadedHash);
    			    					ApLogManager.info("*** ROGUE AP HASH ***");
    			    					ApLogManager.printHash(rogueHash);
    			    					ApLogManager.info("*** TRUSTED AP HASH ***");
    			    					ApLogManager.printHash(trustedHash);
    			    				}
    			    			} 
    			    			//set the return object
    			    			afc.setSecondValue( loadedHash );
    			    		}//synchronized
    			    		// The loaded-BSSID hash is returned to clients as the second value
    			    		// even when the AP is unknown.
    			    		break;


    			    case 6:
    			    	ApLogManager.info("Case of GET_AP_NODE_CONFIG_READY");
    			    	ApSysConfig apConfig = (ApSysConfig) afc.getValue();
    			    	//Case of older versions
    			    	if( apConfig.getApMc().getTlvVersion() <= 12 ) {
    			    		// For TLV version 12 or lower every config-ready event is processed;
    			    		// from version 13 only sub type 28 triggers processing, and the others
    			    		// are forwarded untouched.
    			    		processApSysConfigReady(afc);
    			    		rc = true;
    			    	} else if (apConfig.getApMc().getTlvVersion() > 12 ) {
    			    		//TLV 13 onwards, process one config at a time.
    			    		if( afc.getSubType() == 28 ){
    			    			processApSysConfigReady(afc);
    			    		}
    			    		rc = true;
    			    	}
    			    	break;

    			    case 11:
    			    	// The radar handler's true result becomes the forward decision.
    			    	return processDfsRadarEvents( afc );

    			    case 22:
    			    	try{
    			    		ApLogManager.info( "[Aprm] COMM_AP_NODE_DOWN received for AP " + RenratorIpAddress.getIpAddressArray( afc.getSrcIpAddr() ) );
    			    		ApLogManager.printHash( apIp2SerialHash );
    			    		// The down source is found by its IP in apIp2SerialHash; an unknown IP
    			    		// leaves rc false, so nothing is forwarded.
    			    		int srcIpAddr = afc.getSrcIpAddr();
    			    		if( apIp2SerialHash.containsKey( "" + srcIpAddr ) ){
    			    			// A standalone AP also loses its activity time; both kinds are
    			    			// queued on the retry thread with arguments 10 and false, and
    			    			// clients receive a clone of the AP info.
    			    			if( apIp2SerialHash.get( "" + srcIpAddr ) instanceof StandaloneApInfo ){
    			    				StandaloneApInfo sapInfo = (StandaloneApInfo) apIp2SerialHash.get( "" + srcIpAddr );
    			    				rc = handleDownEvent( sapInfo );
    			    				failedApRetryThread.add( sapInfo, 10, false );
    			    				lastActivityTimeHash.remove( sapInfo.getApSerialNoInt() );
    			    				afc.setValue( sapInfo.getClone() );
    			    				return rc;
    			    			}
    			    			NodeApInfo nai = apIp2SerialHash.get( "" + srcIpAddr );
    			    			rc = handleDownEvent( nai );
    			    			failedApRetryThread.add( nai, 10, false );
    			    			afc.setValue( nai.getClone() );
    			    		}
    			    		return rc;
    			    	}catch(Exception ex){
    			    		ApLogManager.error( ex );
    			    		return rc;
    			    	}

    			    case 42:

    			    	// File data is written and continued only on success, but clients always
    			    	// receive the file data object.
    			    	if( afc.getResponse().getReturnStatus() ) {
    			    		processNodeFileDataResponse( afc );
    			    	}
    			    	afc.setSecondValue( (( ApSysConfig ) afc.getValue()).getApfd() );
    			    	rc = true;
    			    	break;

    			    // Drops the reported CPE from the AP's CPE list, keyed by the CPE serial as a
    			    // string, and relays it as a type 14 sub type 17 CPE event when a CPE callback
    			    // is registered; an unknown AP stops here with false.
    			    case 24:
    			    		serialNo = afc.getSrcSerialNo();
    			    		ApNode apNode = ApNodeCollection.getInstance(0).getApNode(  serialNo  );
    			    		if( apNode == null ){
    			    			return rc;
    			    		}
                        
    			    		ApCpeInfo cpeInfo  = (ApCpeInfo) afc.getSecondValue();
    			    		int ltp = cpeInfo.getCpeSerial();
    			    		ApSysConfig asc = apNode.getApSysConfig();
    			    		/*REMOVE THE CPE INFO FROM FT_AP_CPE_LIST*/
    			    		asc.getFtApCpeList().remove("" + ltp);
    			    		rc = true;

    			    		CpeFaultOrConfigChange cpeChange = new CpeFaultOrConfigChange();
    			    		cpeChange.setType( 14 );
    			    		cpeChange.setSubType( 17 );
    			    		cpeChange.setValue( cpeInfo );
    			    		cpeChange.setSrcSerialNo( asc.getSerialNo() );
    			    		if( CpeDataCollection.isICPeTlvCallbackInterface() == true ){
    			    			CpeDataCollection.cpeEventReceived( cpeChange );
    			    		}
    			    		break;
    			    // Same relay as type 24 with sub type 29, but the AP's CPE list is left
    			    // unchanged.
    			    case 25:
    			    		serialNo = afc.getSrcSerialNo();
    			    		apNode = ApNodeCollection.getInstance( 0 ).getApNode(  serialNo  );
    			    		if( apNode == null ){
    			    			return rc;
    			    		}
                        
    			    		rc = true;

    			    		cpeInfo  = (ApCpeInfo) afc.getSecondValue();
    			    		asc = apNode.getApSysConfig();
    			    			
    			    		cpeChange = new CpeFaultOrConfigChange();
    			    		cpeChange.setType( 14 );
    			    		cpeChange.setSubType( 29 );
    			    		cpeChange.setValue( cpeInfo );
    			    		cpeChange.setSrcSerialNo( asc.getSerialNo() );
    			    		if( CpeDataCollection.isICPeTlvCallbackInterface() == true ){
    			    			CpeDataCollection.cpeEventReceived( cpeChange );
    			    		}
    			    		break;
    			    case 26:
    			    	ApSysConfig apSysConfig = ( ApSysConfig) afc.getValue();
    			    	// A failed CLI response is forwarded without parsing; an exception while
    			    	// parsing a successful one flips the response to failed but still forwards
    			    	// it.
    			    	int cmdRc = afc.getResponse().getReturnStatus() ? 0 : -1;
    			    	if( cmdRc == 0 ){
    			    		try{
    			    			processApCliCommandResponse(afc);
    			    			rc = true;
    			    		}catch(Exception ex){
    			    			afc.getResponse().setReturnStatus(false);
    			    			rc = true;
    			    		}
    			    	} else {
    			    		ApLogManager.info("CLI Command failed to execute");
    			    		rc = true;
    			    	}
                    	break;
    			    case 27:
    			    	rc = true;
                    	break;
    			    case 30:
    			    	rc = true;
                		break;
    			    // Types 31 and 32 become a type 18 alarm whose sub type is the original type,
    			    // sent straight to the alarm listener; the original event is also forwarded.
    			    case 31:
    			    case 32:
    			    		//call alarm rm here
    			    		ApFaultOrConfigChange alarmMsg = new ApFaultOrConfigChange( afc.getSrcSerialNo(), afc.getValue(), new ApResult(true), 18 );    			    				
    			    		alarmMsg.setSrcIpAddr( afc.getSrcIpAddr() );   			    		
    			    		int apSerial = afc.getSrcSerialNo();
    			    		ApNode node = ApNodeCollection.getInstance(0).getApNode(apSerial);
    			    		// The serial string comes from the cached node's MC data when the node
    			    		// is known, and otherwise from the event itself.
    			    		if(node != null){
    			    			apSysConfig = node.getApSysConfig();
    			    			alarmMsg.setSrcSerialStr( apSysConfig.getApMc().getSerialNo() );
    			    		}else{
    			    			alarmMsg.setSrcSerialStr( afc.getSrcSerialStr() );
    			    		}
    			    		
    			    		alarmMsg.setSubType( afc.getType() );
    			    		alarmMsg.setTime( System.currentTimeMillis() );
    			    		AlarmMain.getInstance().getAlarmListener().alarmReceived(alarmMsg);

    			    		rc = true;    			    		
    			    		break;

    			    default:
    			    		rc = true;
    			    		break;

    			    }
    			}catch(Exception ex){
    			    ApLogManager.error(ex);
    			    return false;
    			}
    			return rc;
    		}	


    		/**
    		 * Handles the Mrm Commands
    		 * @param afc ApFaultOrConfigChange
    		 * @return true if the event is to be sent to the clients
    		 */
    		private boolean handleMrmCommand( ApFaultOrConfigChange afc ){

    			// Handles commands aimed at MRM; every branch returns true, so the command always
    			// reaches clients.
    			String cn = "[Aprm] handleMrmCommand ";
    			ApLogManager.info( cn + afc );
    			NodeApInfo nai = null;
    			switch( afc.getSubType() ){

    			case 1:
		        	ApLogManager.info( cn + "Case of RESET_AP" );
		        	int meshId;
		        	int parentIp;
		        	nai = (NodeApInfo) afc.getValue();
		        	// The event carries only a serial; the live NodeApInfo, with its parent IP, is
		        	// fetched from ApSerialHash.
		        	nai = ApSerialHash.getInstance().get( "" + nai.getApSerialNoInt() );
		        	if( nai != null ){
		        		parentIp = nai.getParentIp();
		        		int apSerialNo = nai.getApSerialNoInt();
		        		meshId = NodeIpToMeshIdHash.getInstance().getMeshId(parentIp);	        		
		        		// The down handling runs on this worker thread, which already holds this
		        		// AP's lock, so the re-entrant monitor lets handleDownEvent take it again.
		        		handleDownEvent( nai );
		        		afc.setMeshId( meshId );
		        		afc.setSrcSerialNo( apSerialNo );
		        		// Clients get the mesh id of the parent node and a clone of the AP info.
		        		afc.setValue( nai.getClone() );
		        	}			
		        	return true;
		        default:
		        	return true;
		        }
		    }


		    /**
		     * Handles the Aprm Commands
		     * @param afc ApFaultOrConfigChange
		     * @return true if the event is to be sent to the clients
		     */
		    private boolean handleAprmCommand(ApFaultOrConfigChange afc) {
		        // Returns false to keep a command away from clients and true otherwise; only the
		        // IP-only standalone load, sub types 9, 10, 18 and 19 return false.
		        String cn = "[Aprm] handleAprmCommand ";
		        ApLogManager.info( cn + afc );       
		        NodeApInfo nai = null;
		        int meshId;
		        int parentIp;
		        switch( afc.getSubType() ){
		        //conflict resolution
		        case 9:
		        // Sub types 9 and 10 (logged as LOAD_FT_AP) reload an AP after conflict
		        // resolution, running handleApUpEvent directly on this worker; the current
		        // NodeApInfo is looked up again by serial.
		        case 10:
		        	ApLogManager.info( cn + "Case of LOAD_FT_AP" );
		        	nai = (NodeApInfo) afc.getValue();
		        	// to restore meshId
		        	nai = ApSerialHash.getInstance().get( "" + nai.getApSerialNoInt() );
		        	if( nai != null ){
		        		parentIp = nai.getParentIp();
		        		int apSerialNo = nai.getApSerialNoInt();
		        		meshId = NodeIpToMeshIdHash.getInstance().getMeshId( parentIp );	        		
		        		handleApUpEvent(nai);
		        	}
		        	return false;

		        /* Case of Create AP*/
		        case 13:
		            // Sub type 13 loads a standalone AP; an Integer 12 as second value marks an
		            // update where only the IP changed.
		            ApLogManager.info( cn + "Case of load standalone AP" );
		            StandaloneApMgr sapMgr = StandaloneApMgr.getInstance();
		            StandaloneApInfo sapInfo = (StandaloneApInfo) afc.getValue();
		            ApLogManager.info(sapInfo.toString());
		            StandaloneApInfo oldSapInfo = sapMgr.getSApInfo( sapInfo.getApSerialNoInt() );
		            ApNode apNode = ApNodeCollection.getInstance(0).getApNode( sapInfo.getApSerialNoInt() );
		            boolean ipUpdatedOnly = false;
		            
		            if( (afc.getSecondValue()!= null) && (12 == ((Integer)afc.getSecondValue()).intValue()) ) {
		            	ipUpdatedOnly = true;
		            }

		            // The load goes ahead when the AP is new, its IP differs from the stored one,
		            // or, for a full update, its node is missing or down; an IP-only update with
		            // the same IP is skipped.
		            if ( (sapInfo != null) && 
		        	   (
		        	     (oldSapInfo == null) || (sapInfo.getIpAddr() != oldSapInfo.getIpAddr() ) ||
		        	     ( (!ipUpdatedOnly) && ( (apNode == null) || (!apNode.isApNodeUp()) ) )  
		        	   ) ) {
		            	ApLogManager.info( cn + "Loading Standalone AP in the processing of STANDALONE_AP_LOAD event: " + sapInfo.getIpAddr() );
		            	// Login info is stored only for a full update; an IP-only update keeps the
		            	// stored entry.
		            	if( !ipUpdatedOnly ) {
		            		ApLogManager.info( cn + "Updating SAP login info" );
		            		sapMgr.addSApLoginInfo( sapInfo, true, true );
		            	}          

		            	try{
		            		boolean okToLoad = false;
		            		String sapGroup = null;
		            		if(RenratorUtil.isMulipleApLoginAllowed()){
		            			okToLoad = true;
		            		}else{
		            			ApGroupCollection apGroupCollection = ApGroupCollection.getInstance();
		            			// Same group gate as the detect case but without the denied-list
		            			// condition: with groups {DEFAULT, G1} an AP in G1 or DEFAULT
		            			// loads, an AP in G2 does not.
		            			int groupSize = (apGroupCollection.containsKey("DEFAULT")) ? 2 : 1;

		            			if ( (apGroupCollection.size() < groupSize) || (apGroupCollection.containsKey(sapInfo.getApGroupName())) ||
		            			   (sapInfo.getApGroupName().equals("DEFAULT"))){	        	    		    
		            				okToLoad = true;
		            			} else {
		            				for( String key : (Set<String>) (Set) apGroupCollection.keySet())  {
		            					if(!key.equals("DEFAULT")){
		            						sapGroup = key;	        		    
		            					}
		            				}
		            				if(sapGroup != null){
		            					okToLoad = false;
		            				}else{
		            					okToLoad = true;
		            				}	        		
		            			}
		            		}	        

		            		if( okToLoad ) {
		            			loadStandaloneAp(sapInfo, ipUpdatedOnly );
		            		}

		            	}catch(Exception ex){
		            		Debug.error(ex);
		            	}  
		            } else {
		            	ApLogManager.info( cn + "Skipping Loading Standalone AP " + sapInfo.getIpAddr() + " in the processing of STANDALONE_AP_LOAD event" );
		            }
		            // An IP-only update is hidden from clients; other loads fall through and
		            // return true.
		            if(ipUpdatedOnly) {
		            	return false;
		            }		            
		        break;

        // Sub type 12 deletes a standalone AP's info automatically; the node is read before
        // deletion so its TLV version can still be checked.
        case 12:
            ApLogManager.info( cn + "Case of AUTO_DELETE_SAP_INFO" );
            sapMgr = StandaloneApMgr.getInstance();
            sapInfo = (StandaloneApInfo)afc.getValue();
            
            ApLogManager.info( sapInfo.toString() );

            apNode = ApNodeCollection.getInstance( 0 ).getApNode( sapInfo.getApSerialNoInt() );            
            sapMgr.deleteSApInfo(sapInfo.getApSerialNoInt(), true);

            lastActivityTimeHash.remove( sapInfo.getApSerialNoInt()  );                   
            failedApRetryThread.remove(sapInfo.getApSerialNoInt());


            // A license is released, and the next waiting AP granted one, only when the node is
            // known and speaks TLV version 3 or later.
            if( (apNode != null) && (apNode.getApSysConfig().getApMc().getTlvVersion() >= 3) ) {
                MrmMain.getInstance().releaseLicense(sapInfo.getApSerialNoInt());
                unlicensedAps.remove(new Integer(sapInfo.getApSerialNoInt()));
                NodeDataCollection.setUnlicensedAps(unlicensedAps);
                grantLicense(false);
            }
            break;

		        // Sub type 20: the value's text is the serial; a NumberFormatException or other
		        // failure is logged and the command is still forwarded.
		        case 20:
		        		try{
				            ApLogManager.info( cn + "Case of STANDALONE_AP_UP" );
				            Object value = afc.getValue();
				            //value will contain the serial number of the AP
				            int serial = Integer.parseInt( value.toString() );
				            ApLogManager.info( "serial = "+serial );
				
				            nai = ApSerialHash.getInstance().get("" + serial );
				            // Only standalone entries are marked for preload and have their login
				            // re-saved; clients then receive the info object instead of the
				            // serial.
				            if( nai instanceof StandaloneApInfo ) {
				                ((StandaloneApInfo) nai).setPreloadAp( true );
				                ApLogManager.info( cn + "Updating SAP login info in Case of STANDALONE_AP_UP" );
				                StandaloneApMgr.getInstance().addSApLoginInfo( ( (StandaloneApInfo) nai ), true, true);
				                ApLogManager.info( ((StandaloneApInfo) nai).toString() );
				                afc.setValue( nai ); 
				            }
		        		}catch(Exception ex){
		        			ApLogManager.error( ex );
		        		}
		        	break;


		        // Sub type 15 takes a standalone AP down: its activity time is cleared, it is
		        // queued for retry, and clients receive its info.
		        case 15:            
		        	try{
			            ApLogManager.info( cn + "Case of STANDALONE_AP_DOWN" );
			            Object value = afc.getValue();
			            //value will contain the serial number of the AP
			            int serial = Integer.parseInt( value.toString() );
			            ApLogManager.info( "serial = "+serial );
			
			            lastActivityTimeHash.remove( serial  );
			
			            sapInfo = StandaloneApMgr.getInstance().getSApInfo( serial );

			            // The AP is queued for retry before handleDownEvent runs.
			            failedApRetryThread.add( sapInfo, 10, false );
			            afc.setValue(sapInfo);
			            handleDownEvent( sapInfo );
			          
		        	} catch(Exception ex){
		        		ApLogManager.error( ex );
		        	}
		        	return true;

		        // Sub type 16: an IP change for a known standalone AP stores the new login, then
		        // runs down with the old info and up with the new, both on this worker.
		        case 16:		
		        	sapMgr = StandaloneApMgr.getInstance();
		        	ApLogManager.info( cn + "Case of STANDALONE_AP_IP_CHANGE" );
		        	Object value = afc.getValue();
		        	sapInfo = (StandaloneApInfo) value;
		        	ApLogManager.info( "New SAP info="+sapInfo );
		        	if( sapInfo != null ) {
		        		oldSapInfo = sapMgr.getSApInfo( sapInfo.getApSerialNoInt() );
		        		ApLogManager.info( "Old SAP info="+oldSapInfo );
		        		
		        		// Unknown serials are ignored, but the command is still forwarded.
		        		if( oldSapInfo != null ){
		        			//Standalone AP has same serial with a changed sapInfo
		            		sapMgr.addSApLoginInfo( sapInfo, true, true );
				            handleDownEvent( oldSapInfo );
				            handleApUpEvent(sapInfo);
		        		} 
		        	}
		        	break;

		        // Sub type 14 deletes a standalone AP: its info is deleted and a forced down is
		        // run, then its node, activity time and retry entry are removed, its license
		        // passes to the next waiting AP, and its group is dropped by name.
		        case 14:            
		            ApLogManager.info( cn + "Case of DELETE_SAP_INFO" );
		            value = afc.getValue();
		             sapInfo = (StandaloneApInfo) value;
		             ApLogManager.info( sapInfo.toString() );

		             if( sapInfo != null ) {
		            	 int serialNo = sapInfo.getApSerialNoInt();
		            	 StandaloneApMgr.getInstance().deleteSApInfo( serialNo, true );
		            	 //remove it from the mesh
		            	 handleDownEvent( sapInfo, true );
		            	 ApNodeCollection.getInstance(0).getApNode( sapInfo.getApSerialNoInt() );
		            	 // The node is removed after the down handling, which needs it to clear
		            	 // group, VAP and CPE state.
		            	 ApNodeCollection.getInstance(0).deleteNode( "" + sapInfo.getApSerialNoInt() );

		            	 lastActivityTimeHash.remove( serialNo  );                   
		            	 failedApRetryThread.remove( serialNo );
		            	 MrmMain.getInstance().releaseLicense(serialNo);
		            	 unlicensedAps.remove(new Integer(serialNo));
		            	 NodeDataCollection.setUnlicensedAps(unlicensedAps);
		            	 grantLicense(false);
		            	 //Remove from ApGroup Collection
		            	 ApGroupCollection.getInstance().remove( sapInfo.getApGroupName() );
		             }
		            
		            break;

		        // Sub types 18 and 19 are not forwarded.
		        case 18:
		        	return false;

		        case 19:
		        	return false;

		        case 26:
		        	
		        	try{
      		        	ApLogManager.info( cn + "Case of USER_STANDALONE_AP_LOGOUT" );
      		            value = afc.getValue();
      		            if( value != null ) {
      		            	// Sub type 26 logs out a list of standalone APs: each gets a status
      		            	// message and a forced down, releases its license and is queued in
      		            	// unlicensedAps, where addUnlicensedAp skips serials already there.
      		            	ArrayList<StandaloneApInfo> sapList = (ArrayList<StandaloneApInfo>) value;
      		            	for( StandaloneApInfo singleSapInfo : sapList ){
      		            		int serial = singleSapInfo.getApSerialNoInt();
      		            		ApLogManager.info( "serial = "+serial );
      		            		MrmMain.getInstance().sendNmsStatusToClients( 
      		            				"Logout of HotPoint " + singleSapInfo.getApSerialNo(), 85, 201
      		            		);
      		            		lastActivityTimeHash.remove( serial  );
      		            		handleDownEvent(singleSapInfo, true);
      		            		MrmMain.getInstance().releaseLicense(singleSapInfo.getApSerialNoInt());
  		            			addUnlicensedAp(serial);
      		            	}

      		            }
		        	}catch(Exception ex){
		        		ApLogManager.error( ex );
		        	}
		        	break;

		        default:
		        	break;
		        }
        return true;
    }



    /**
     * Gets the LockOnAp attribute of the AprmMain object
     * @param apSerialNo int
     * @return The LockOnAp value
     */
    public String getLockOnAp(int apSerialNo){

        // Each serial gets its own String object, so serial 1234 maps to a new String "1234" that
        // is stored and returned on every later call; new String keeps it apart from any interned
        // "1234".
        String apLock = apSerialLock.get(apSerialNo);
        if ( apLock == null ){
            apLock = new String("" + apSerialNo);
            apSerialLock.put(apSerialNo, apLock);
        }
        return apLock;
    }

    /**
     * Classifies an AP that reports up, under its serial's lock. A conflict check and a
     * pending-load check can end it early, with no alarm; otherwise one handleCase branch runs,
     * conflicts are rechecked, and an alarm of sub type 7 is raised; every path returns true.
     */
    public boolean handleApUpEvent(NodeApInfo nai) {

        final String cn = "AprmMain::handleApUpEvent: ";
        final int ipAddr = nai.getIpAddr();
        final int apSerialNoInt = nai.getApSerialNoInt();
        final int parentIp = nai.getParentIp();
        final int gwayIpAddr = nai.getGatewayIpAddr();
        boolean sendAlarm = true;
        // The up flag is set before the lock is taken.
        nai.setIsApUp( true );

        synchronized (getLockOnAp(apSerialNoInt)) {
                try{
            		// For a mesh-attached AP the parent node's cached config gets this AP in its
            		// FT AP hash and is refreshed, so the parent's view shows it before it loads.
            		if( !(nai instanceof StandaloneApInfo ) ) {
            			    int parentNodeIpAddr = nai.getParentIp();
            			    NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(parentNodeIpAddr);
            			    if( nsc != null ) {
	                            nsc.getFtApInfoHash().put( "" + nai.getApSerialNoInt(), nai, true);
	                        }
            		        NmsNode parentNode = RenratorUtil.getNmsNodeForIp( parentNodeIpAddr );
                            if( parentNode != null ) {
                            	parentNode.refreshNodeSysConfig();
                    	    }
            		}

                }catch(Exception ex){
                    ApLogManager.error( ex );
                }
                ApLogManager.info("[Aprm] handleApUpEvent upIpAddr=" + RenratorIpAddress.getIpAddressString(ipAddr) + " upSerial=" + apSerialNoInt +
                                  " upParentIp=" + RenratorIpAddress.getIpAddressString(parentIp)+ "dhcp state=" + nai.getDhcpState() + " upGwayIpAddr=" + RenratorIpAddress.getIpAddressString(gwayIpAddr));

                ApNode apNode = ApNodeCollection.getInstance(0).getApNode(nai.getApSerialNoInt());
                ApLogManager.info("[Aprm] cachedApNodeWithSameSerial=" + apNode);
                boolean resumeExecution = true;
                ApConflictMgr conflictHash = ApConflictMgr.getInstance();
                // If the IP or serial is already in the conflict set, the recovery case decides
                // whether to go on; a false result means the IP is still contested.
                if (conflictHash.containsIpAddr(ipAddr) || conflictHash.containsKey("" + apSerialNoInt)){
                    ApLogManager.info("[Aprm] Case DETECT_RECOVER_CONFLICTED_AP to be executed..");
                    resumeExecution = handleCase(DETECT_RECOVER_CONFLICTED_AP, nai, apNode);
                    ApLogManager.info("[Aprm] Case DETECT_RECOVER_CONFLICTED_AP returned with result. resumeExecution=" + resumeExecution);
                }
                // A load in flight for this IP under a different serial wins; the second AP is
                // ignored until that load finishes and processApSysConfigReady clears the entry.
                if (pendingGetHash.containsKey("" + nai.getIpAddr())){
                    NodeApInfo pendingNai = pendingGetHash.get("" + nai.getIpAddr());
                    if (pendingNai.getApSerialNoInt() != nai.getApSerialNoInt())
                    {
                        ApLogManager.info("[Aprm] " + cn + RenratorIpAddress.getIpAddressString(nai.getIpAddr()) + " in pendingGetHash.  Return true");
                        ApLogManager.info("[Aprm] " + cn + "pendingNai.serial=" + pendingNai.getApSerialNoInt() + ", nai.serial=" + nai.getApSerialNoInt() + ".");
                        return true;
                    }
                } else {
                        ApLogManager.info("[Aprm] " + cn + RenratorIpAddress.getIpAddressString(nai.getIpAddr()) + " NOT in pendingGetHash.  Continue");
                }

                if (!resumeExecution){
                    ApLogManager.info("[Aprm] " + cn + RenratorIpAddress.getIpAddressString(nai.getIpAddr()) + " resumeExecution=false.  Return true");
                    return true;
                }

                ApSerialHash apSerialHash = ApSerialHash.getInstance();
                apSerialHash.getOldNodeApInfo("" + nai.getApSerialNoInt());
                // The IP is taken: the same serial means the AP came back (reload); another serial
                // means a conflict, which clients are told about with sub type 7.
                if (apIp2SerialHash.containsKey( "" + ipAddr)){
                    ApLogManager.info("[Aprm] " + RenratorIpAddress.getIpAddressString(ipAddr) + " is in apIp2SerialHash");
                    if ( apIp2SerialHash.get( "" + ipAddr ).getApSerialNoInt() == apSerialNoInt)
                    {
                        ApLogManager.info("[Aprm] about to execute case DETECT_RELOADED_AP");
                        handleCase(DETECT_RELOADED_AP, nai, apNode);
                    }
                    else
                    {
                        ApLogManager.info("[Aprm] about to execute case DETECT_CONFLICTED_AP");
                        handleCase(DETECT_CONFLICTED_AP, nai, apNode);
                        //Send conflict detection message to clients
                        sendAprmApfcToClient( apSerialNoInt, "Conflict detected for IP address " + RenratorIpAddress.getIpAddressString(ipAddr), 7, 0, nai.getClone() );
                    }
                }
                else
                {
                    ApLogManager.info("[Aprm] " + RenratorIpAddress.getIpAddressString(ipAddr) + " not in apIp2SerialHash");


                    // The IP is free: a known node that is down is reloaded, a known node that is
                    // up under another IP is an IP change, and an unknown serial is a new AP.
                    if (apNode != null)
                    {
                        int cachedApIp = apNode.getApSysConfig().getMyIpAddress();
                        if (!apNode.isApNodeUp())
                        {
                            ApLogManager.info("[Aprm] about to execute case DETECT_RELOADED_AP");
                            handleCase(DETECT_RELOADED_AP, nai, apNode);
                        }
                        else if (cachedApIp == ipAddr)
                        {
                            // A known node that is up and already cached with this IP is only put
                            // back into the IP map; no load is started.
                            ApLogManager.severe("!!! WARNING: Invalid case encountered...");
                            apIp2SerialHash.put( "" + nai.getIpAddr(), nai );
                        }
                        else
                        {
                            ApLogManager.info("[Aprm] about to execute case DETECT_AP_IP_CHANGE");
                            handleCase(DETECT_AP_IP_CHANGE, nai, apNode);
                        }

                    }
                    else
                    {
                        ApLogManager.info("[Aprm] about to execute case DETECT_NEW_AP");
                        handleCase(DETECT_NEW_AP, nai, apNode);
                    }
                }

                ApLogManager.info("[Aprm] about to execute case DETECT_RECOVER_CONFLICTED_AP");
                // Runs for every classified AP, so an AP whose new IP ends a conflict can recover
                // the other party.
                handleCase(DETECT_RECOVER_CONFLICTED_AP, nai, apNode);

                // sendAlarm is never cleared here, so the alarm is raised on every path that
                // reaches this point.
                if( sendAlarm ) {
                    ApFaultOrConfigChange serverFault = new ApFaultOrConfigChange( nai.getApSerialNoInt(), nai, new ApResult(true), 18 );
                    serverFault.setSrcIpAddr( nai.getIpAddr() );
                    serverFault.setSrcSerialStr( nai.getApSerialNo() );
                    serverFault.setSubType(7);
                    serverFault.setTime( System.currentTimeMillis() );                        			
                    AlarmMain.getInstance().getAlarmListener().alarmReceived(serverFault);
                }
        }
        return true;
    }

    /**
     * Not forced: the AP's own up flag is left unchanged.
     */
    public boolean handleDownEvent( NodeApInfo nai ){
        return handleDownEvent(nai, false);
    }
    
                /**
                 * @param nai NodeApInfo
                 * @param isDown boolean
                 * @return boolean
                 */
    private boolean handleDownEvent(NodeApInfo nai, boolean isDown) {

        // Tears down one AP under its serial's lock: it marks the node down, leaves its groups,
        // reports its CPEs gone, frees its IP, checks conflicts, clears radar entries and cached
        // config, and raises an alarm of sub type 8. It returns false only when a mesh AP is no
        // longer listed by a known parent.
        int ipAddr = nai.getIpAddr();
        int apSerialNoInt = nai.getApSerialNoInt();
        boolean sendAlarm = true;

        synchronized (getLockOnAp(apSerialNoInt)) {
                try{
                		if( !(nai instanceof StandaloneApInfo ) ) {
                			int parentNodeIpAddr = nai.getParentIp();
                			NmsNode parentNode = RenratorUtil.getNmsNodeForIp( parentNodeIpAddr );                			
                			// A parent that no longer lists this AP means the AP has already left
                			// it, so nothing is torn down and false is returned.
                			if ((parentNode != null) && (!parentNode.getNodeSysConfig().getFtApInfoHash().containsKey("" + apSerialNoInt))){
                				return false;
                			}
                			NodeDataCollection.getNodeSysConfigFromCache(parentNodeIpAddr);
                			if( parentNode != null ) {
                				parentNode.refreshNodeSysConfig();
                			}

                		}
                }catch(Exception ex){
                        ApLogManager.error( ex );
                }                    
                       
            //Mark the AP down when forced
            if (isDown) {
            	// Only a forced down clears the AP's own up flag; the ApNode below is marked down
            	// either way.
            	nai.setIsApUp(false);
            }
            ApConflictMgr conflictHash = ApConflictMgr.getInstance();
            NmsNode parentNode = RenratorUtil.getNmsNodeForIp( nai.getParentIp() );
            String cachedApIpStr = RenratorIpAddress.getIpAddressString(ipAddr);
            ApLogManager.info( "[Aprm] handleDownEvent - about to close AP " + cachedApIpStr );                

            //mark the ap node down
            ApNode apNode = ApNodeCollection.getInstance(0).getApNode( apSerialNoInt );
            if (apNode != null) {
            	apNode.setApNodeUp( false );
                //Update the APGroup 
                String groupName = apNode.getApSysConfig().getApGroupName();
                ApGroupMgr apGroupMgr = ApGroupMgr.getInstance();
                ApGroup objApGroup = apGroupMgr.get( groupName );
                // Group membership is changed under the shared lock, the same one
                // processApSysConfigReady uses when adding members.
                if( objApGroup != null ){
                    synchronized( lock ){
                        objApGroup.removeApNodeSerialNo( apSerialNoInt );
                    }
                }
                //remove this ap from its vap groups
                    VapGroupMgr vapGroupMgr = VapGroupMgr.getInstance();
                    VapGroup vapGroup = vapGroupMgr.getVapGroup( groupName );
                    HashMap list = apNode.getApSysConfig().getVapConfigList();
                    // Mismatch data for the group is cleaned before this AP leaves each VAP group.
                    ConfigMismatchCollection conflictedVapCollection = ConfigMismatchCollection.getInstance( groupName );
		    if( conflictedVapCollection != null ) {
                    	conflictedVapCollection.cleanup();
                    }
                    for ( String key : (Set <String>) list.keySet() ){
                  	if( vapGroup != null ){
                            ApGroup vg = vapGroup.get( key );
                            if( vg != null ){
                                synchronized( lock ){
                                	vg.removeApNodeSerialNo( apSerialNoInt );
                                	if(conflictedVapCollection.contains(key)){
                                	VapConfigDiffHash vch = VapConfigDiffHash.getConflictList(groupName,key, true );
                                	// A VAP key stops being marked as a mismatch when the diff
                                	// list for it is absent or holds at most one entry.
                                	if((vch.get(key)== null) || (((ArrayList) vch.get(key)).size() <= 1 )){
                                            conflictedVapCollection.remove(key);
                                	}
                            	}
                            }
                        }                    
                      }
                    }
                // The whole remaining CPE list is relayed as one type 14 sub type 30 event, so CPE
                // handling sees every CPE behind this AP leave at once.
                ApSysConfig asc = apNode.getApSysConfig();
                if( (asc.getFtApCpeList() != null ) && asc.getFtApCpeList().size() > 0 ){
                    CpeFaultOrConfigChange cpeChange = new CpeFaultOrConfigChange();
                    cpeChange.setType( 14 );
                    cpeChange.setSubType( 30 );
                    cpeChange.setValue( asc.getFtApCpeList() );
                    cpeChange.setSrcSerialNo( asc.getSerialNo() );
                    if( CpeDataCollection.isICPeTlvCallbackInterface() == true ){
                        CpeDataCollection.cpeEventReceived( cpeChange );
                    }


                }
            }

            // Frees the IP so another AP may take it without being treated as a conflict.
            if( apIp2SerialHash.containsKey( "" + ipAddr ) ){
                apIp2SerialHash.remove( "" + ipAddr );
            }
            // Runs even when the node is unknown, so both group managers drop the serial and
            // clients get sub types 5 and 6.
            removeGroupInfo( apSerialNoInt );

            //done in the case of ap internal conflict where the same serial no but two ips.
            if ( (conflictHash.containsKey( "" + apSerialNoInt )) || (conflictHash.containsIpAddr( ipAddr ))){
                    // Leaving can end a conflict, for instance when the same serial was seen on
                    // two IPs.
                    handleCase(DETECT_RECOVER_CONFLICTED_AP, nai, apNode);
            }
            // Only a forced down stops retries; a plain down may still be retried.
            if (isDown) {
            	failedApRetryThread.remove( nai.getApSerialNoInt() );
            }
            //remove the radar detection entries and reset the ap sys config
            try{
                	// Radar keys are "serial_radioIndex", so serial 1234 with the default 2 radios
                	// clears "1234_0" and "1234_1" from both radar sets.
                	int numofRadios = 2;	/* by default*/
                	if( apNode != null ){
                		numofRadios = apNode.getApSysConfig().getNumRadios();
                	}
                	for( int i = 0; i < numofRadios; i++ ){
                		ApNodeCollection.getInstance(0).getRadarDetectInfoSet().remove( "" + nai.getApSerialNoInt() + "_" + i );
                		ApNodeCollection.getInstance(0).getSubRadarDetectInfoSet().remove( "" + nai.getApSerialNoInt() + "_" + i );
                	}
                	ApDataCollection.getInstance();
                	// The cached sys config is reset last, after the group and VAP cleanup above
                	// has read it.
                	ApDataCollection.resetApSysConfig( nai.getApSerialNoInt(), true );
            }catch(Exception ex){
                    ApLogManager.error( ex );
            }

            if( sendAlarm ){			
                    ApFaultOrConfigChange serverFault = new ApFaultOrConfigChange( nai.getApSerialNoInt(), nai, new ApResult(true), 18 );
                    serverFault.setSrcIpAddr( nai.getIpAddr() );
                    serverFault.setSrcSerialStr( nai.getApSerialNo() );
                    serverFault.setSubType(8);
                    AlarmMain.getInstance().getAlarmListener().alarmReceived(serverFault);
            }                           	 
        }
        return true;
    }

                /**
                 * Handles the AP Code case
                 * @param caseType int
                 * @param nai NodeApInfo
                 * @param apNode ApNode
                 * @return boolean
                 */
                private boolean handleCase(int caseType, NodeApInfo nai, ApNode apNode) {
                	// Carries out one of the cases picked by handleApUpEvent or handleDownEvent;
                	// it returns false only from the recovery case when the AP's IP is still
                	// contested, which tells handleApUpEvent to stop.
                	NodeApInfo oldConflictedNai = null;
                	ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(0);
                	ApConflictMgr conflictHash = ApConflictMgr.getInstance();
                	int cachedApIp = -1;
                	int cachedApSerial = -1;
                	if (apNode != null) {
                		cachedApIp = apNode.getApSysConfig().getMyIpAddress();
                		cachedApSerial = apNode.getApSysConfig().getSerialNo();
                		ApLogManager.info("[Aprm] handleCase(" + caseType + ") - cachedApIp=" + cachedApIp + "," + RenratorIpAddress.getIpAddressString(cachedApIp) + 
                    			          " and cachedSerial=" + cachedApSerial);
                	}
    
                	switch (caseType) {
                	   // New and reloaded APs are loaded the same way, on FtThreadPoolEs, with
                	   // access to pendingGetHash.
                	   case DETECT_RELOADED_AP:
                	   case DETECT_NEW_AP:
                		    if (DETECT_NEW_AP == caseType) {
                		    	ApLogManager.info("[Aprm] handleCase(DETECT_NEW_AP)");
                		    }
                		    if (DETECT_RELOADED_AP == caseType) {
                		    	ApLogManager.info("[Aprm] handleCase(DETECT_RELOADED_AP)");
                		    }
                		    //This case is run in a thread 
                		    FtThreadPoolEs.execute(new LoadApThread(nai, pendingGetHash)); 
                		    break;
                		    
                	   case DETECT_CONFLICTED_AP:
                		   ApLogManager.info("[Aprm] handleCase(DETECT_CONFLICTED_AP)");
                		   // The AP that held the IP is removed from the map, taken down, and
                		   // reported to clients with sub type 11; then both APs are recorded in
                		   // the conflict set.
                		   oldConflictedNai = apIp2SerialHash.remove("" + nai.getIpAddr());

                       try {
                           handleDownEvent( oldConflictedNai);
                               ApFaultOrConfigChange afc;
                               afc = new ApFaultOrConfigChange( oldConflictedNai.getApSerialNoInt() );
                               afc.setType( 18 );
                               afc.setSubType(11);
                               afc.setValue( oldConflictedNai );
                               sendAprmApfcToClient( afc );
                       } catch(Exception ex) {
                           ApLogManager.error( ex );
                       }
                		    
                		   conflictHash.put( "" + nai.getApSerialNoInt(), nai );
                		   conflictHash.put( "" + oldConflictedNai.getApSerialNoInt(), oldConflictedNai );
                		   break;

                	   case DETECT_AP_IP_CHANGE:
                		   ApLogManager.info("[Aprm] handleCase(DETECT_AP_IP_CHANGE)");
                		   // Only possible for a known node (cached IP not -1): the old connection
                		   // is closed with connection type 2, the old IP mapping is dropped and
                		   // the AP is loaded again.
                		   if (cachedApIp != -1){
                			   String cachedApip = RenratorIpAddress.getIpAddressString(cachedApIp);
                			   try{
      		             ApLogManager.info( "[Aprm] handleCase(DETECT_CONFLICTED_AP) - deleting cachedApIpStr = " + cachedApIp );
      			         FtConnectionMgr.getInstance().closeConnection( 2, cachedApip ); 
  		                }catch(Exception ex){
                			   ApLogManager.error( ex );
                			   }
                			apIp2SerialHash.remove("" + cachedApIp);	            		   
                		   FtThreadPoolEs.execute(new LoadApThread(nai, pendingGetHash)); 				
                		   }
                		   break;

                	   case DETECT_AP_MESH_NODE_MOBILITY:
                		   ApLogManager.info("[Aprm] handleCase(DETECT_AP_MESH_NODE_MOBILITY)");                		   
                		   // Removes the AP from its parent's FT AP hash and tells clients with
                		   // sub type 4, carrying the parent's config.
                		   int parentNodeIp = nai.getParentIp();
                		   int meshId = NodeIpToMeshIdHash.getInstance().getMeshId( parentNodeIp );
                		   NmsNodeCollection nnc = NmsNodeCollection.getInstance( meshId );
                		   NmsNode parentNode = nnc.getNmsNode( parentNodeIp );
                		   if( parentNode != null ) {
                		       parentNode.getNodeSysConfig().getFtApInfoHash().remove("" + nai.getApSerialNoInt(), true );  			
                		        NmsFaultOrConfigChange nfc = getAprmApfcFromNfc(nai.getApSerialNoInt(), 4, parentNode.getNodeSysConfig());
                		        sendNmsFaultOrConfigChangeToClient(nfc);
                		   }
                		   break;

                	   case DETECT_RECOVER_CONFLICTED_AP:
                		   ApLogManager.info("[Aprm] handleCase(DETECT_RECOVER_CONFLICTED_AP)");
                		   // Recovery rules: an AP whose serial is recorded on the same IP stays
                		   // as it is, returning true. A recorded AP on a new IP leaves the set,
                		   // and if exactly one serial remains on its old IP, that one leaves too
                		   // and a load is started.
                		   int apIp = nai.getIpAddr();
                		   int serialNumber = nai.getApSerialNoInt();
                		   if ( conflictHash.containsKey( "" + nai.getApSerialNoInt() ) ){
                			   //compare apIp with ip of conflict list, if same return true
                			   if ( apIp == conflictHash.get( "" + nai.getApSerialNoInt() ).getIpAddr()){
                				   // Still the recorded member with the same IP, so nothing
                				   // changes.
                				   return true;
                			   }
                			   //Remove this ap from the basket.
                			   NodeApInfo removedAp = conflictHash.remove("" + serialNumber );
                			   // Example: serials A and B both recorded on IP X, and A now reports
                			   // IP Y; A is removed, X has one serial left (B), B is removed, a
                			   // load is started for the AP being handled, and clients get sub
                			   // type 8 with B's clone.
                			   if( conflictHash.getSerials4IpCount( "" + removedAp.getIpAddr() ) == 1 ){
                				   NodeApInfo lastAp = conflictHash.getSerials4Ip( "" + removedAp.getIpAddr() ).get(0);
                				   ApLogManager.info("SELF HEALING.. RECOVERING AP " + RenratorIpAddress.getIpAddressString(lastAp.getIpAddr() ));
                				   conflictHash.remove("" + lastAp.getApSerialNoInt() );
                				   if( lastAp != null )  {
                					   FtThreadPoolEs.execute(new LoadApThread(nai, pendingGetHash));
                					   //Client Api call to receive the event.
                					   sendAprmApfcToClient( serialNumber, "About to Recover AP " + RenratorIpAddress.getIpAddressString(apIp) + " due to a conflict resolution", 8, 0, lastAp.getClone() );
                				   }
                				   return true;
                			   }
                			   // The AP's new IP is contested too, so it is recorded again under
                			   // that IP.
                			   if ( conflictHash.containsIpAddr( apIp ) ){
                				   conflictHash.put( "" +serialNumber , nai );
                			   }
                			   break;
                		   }
                		   // A serial not yet recorded whose IP is in the set joins the conflict,
                		   // and false stops handleApUpEvent from loading it.
                		   if( conflictHash.containsIpAddr( apIp ) ) {
                			   conflictHash.put( "" + serialNumber, nai );
                			   return false;
                		   }
                		   break;
                	}//end of switch
                	return true;
                }//end of handle case

                /**
                 * Removes the GroupInfo attribute of the AprmMain object
                 * @param apSerialNo int
                 * @return boolean
                 */
                private boolean removeGroupInfo( int apSerialNo ) {
                	// Drops the serial from both group managers and sends clients sub types 5 and
                	// 6, each with the serial as value.
                	VapGroupMgr vgm = VapGroupMgr.getInstance();
                	vgm.removeApFromGroup( apSerialNo );
                	ApGroupMgr agm = ApGroupMgr.getInstance();
                	agm.removeApFromGroup( apSerialNo );

                	NmsFaultOrConfigChange nfc = getAprmApfcFromNfc(apSerialNo, 5, apSerialNo);
                	sendNmsFaultOrConfigChangeToClient(nfc);

                	nfc = getAprmApfcFromNfc(apSerialNo, 6, apSerialNo);
                	sendNmsFaultOrConfigChangeToClient(nfc);
                	return true;
                }

                /**
                 * Logs out every known standalone AP: each gets a status message, loses its
                 * activity time and is forced down, and clients receive one event of sub type 26
                 * with the list; licenses are not released here, unlike sub type 26 in
                 * handleAprmCommand.
                 */
                public void forceApLogout( String reason ){
        	try{
	            String cn = "[Aprm] forceApLogout ";
	            ApLogManager.info( cn + "Case of FORCE USER_STANDALONE_AP_LOGOUT" );
                    StandaloneApMgr sapMgr = StandaloneApMgr.getInstance();
                    ArrayList<StandaloneApInfo> sapList = new ArrayList<StandaloneApInfo>(); 
                    // The client event is sent only when the manager returns a collection, even an
                    // empty one.
                    if( sapMgr.values() != null ){
                        for( StandaloneApInfo singleSapInfo : (Collection<StandaloneApInfo>) (Collection) sapMgr.values() ){
                            int serial = singleSapInfo.getApSerialNoInt();
                            ApLogManager.info( "serial = "+serial );
                            MrmMain.getInstance().sendNmsStatusToClients( 
                                    "Logout of HotPoint " + singleSapInfo.getApSerialNo(), 85, 201
                            );
                            lastActivityTimeHash.remove( serial  );
                            sapList.add(singleSapInfo);
                            handleDownEvent(singleSapInfo, true);
                        }
                        ApFaultOrConfigChange afc = new ApFaultOrConfigChange(-1);
                        afc.setType( 18 );
                        afc.setSubType(26);
                        afc.setValue(sapList);
                        sendAprmApfcToClient( afc );
                    }
        	}catch(Exception ex){
        		ApLogManager.error(ex);
        	}
    }
    
    /*
     * Handles a received AP sys config:
     * - Stores the Ap node and checks its license
     * - Rejects all pending config changes
     * - Updates the AP group, VAP group, CPE and standalone AP data
     */
    private void processApSysConfigReady(ApFaultOrConfigChange afc) {
        // On success the AP's node is created or updated and licensed, and group, VAP, radar, CPE,
        // IP-map, pending and retry state are brought up to date under its lock. On failure the
        // node is only marked down. Both paths then refresh standalone activity and remove the
        // AP's own BSSIDs from the rogue hash.
        ApLogManager.info("Process sys config called for " + afc.getType() );
        ApNodeCollection apNodeCol = ApNodeCollection.getInstance(0);
        ApFaultOrConfigChange serverFault = null;
        try {
            ApSysConfig apSysConfig = ( ApSysConfig) afc.getValue();
            ApSysDiagnostics apSysDiagnostics = ( ApSysDiagnostics ) afc.getSecondValue();
            String apSerialNoStr = "" + apSysConfig.getSerialNo();
            ApLogManager.info( "Processing ApSysConfig for AP " + RenratorIpAddress.getIpAddressString(apSysConfig.getMyIpAddress()) );
            if( afc.getResponse().getReturnStatus() ){
                int meshId = 0;
                String apGroupName = null;
                // Everything that changes the node runs under the same per-AP lock used by the up
                // and down handlers.
                synchronized (getLockOnAp( apSysConfig.getSerialNo() ) ) {              	   
                    ApNode apNode = apNodeCol.getApNode(apSysConfig.getSerialNo());
                    if (apNode == null) {
                        apNode = new ApNode(apSysConfig.getSerialNo());
                        apNode.applyApSysConfig(apSysConfig);
                        apNode.setApSysDiagnostics( apSysDiagnostics );
                        apNode.setApNodeUp( true );
                        apNodeCol.addApNode(apSerialNoStr, apNode);
                    } else {
                        apNode.applyApSysConfig(apSysConfig);
                        apNode.setApSysDiagnostics( apSysDiagnostics );
                        apNode.setApNodeUp( true );
                    }

                    //A license validation
                    if(apSysConfig.getApMc().getTlvVersion() >= 3) {                            
                        // Only APs speaking TLV version 3 or later take part in licensing.
                        doLicenseCheck( apNode );                            
                    }
                    apNodeCol.setInitialized(true);
                    int parentIp = apSysConfig.getParentNodeIpAddr();
                    if ((parentIp != 0) || (parentIp != -1)) {
                        meshId = NodeIpToMeshIdHash.getInstance().getMeshId( parentIp );
                    }
                    // Pending config on the AP is rejected with a new transaction id for the AP's
                    // mesh.
                    apSysConfig.rejectAllConfig( RenratorUtil.getNewTransactionId(meshId) );

                    apGroupName = apSysConfig.getApGroupName();
                    ApGroupMgr apGroupMgr = ApGroupMgr.getInstance();
                    ApGroup objApGroup = apGroupMgr.get( apGroupName );

                    // Radar state 1 adds "serial_index" to both radar sets and state 0 removes it;
                    // other states leave them unchanged.
                    ArrayList dfsList = (ArrayList) apNode.getApSysConfig().getDfsEvent();
                    for( int i = 0; i < dfsList.size(); i++ ){
                    	    ApDfsEvent de = ((ApDfsEvent)dfsList.get(i));
                            if( de.getRadarState() == 1 ){
                                    apNodeCol.getSubRadarDetectInfoSet().add( "" + apNode.getApSysConfig().getSerialNo() + "_" + de.getRadarIndex() );
                                    apNodeCol.getRadarDetectInfoSet().add( "" + apNode.getApSysConfig().getSerialNo() + "_" + de.getRadarIndex() );
                            }else if( de.getRadarState() == 0 ){
                                    apNodeCol.getSubRadarDetectInfoSet().remove( "" + apNode.getApSysConfig().getSerialNo() + "_" + de.getRadarIndex() );
                                    apNodeCol.getRadarDetectInfoSet().remove( "" + apNode.getApSysConfig().getSerialNo() + "_" + de.getRadarIndex() );
                            }
                    }

                    // Extra bookkeeping for standalone APs: the group name from the AP is copied
                    // into both tables, the MAC is stored, and the AP is marked for preload and
                    // its login re-saved.
                    StandaloneApInfo sapInfo = StandaloneApMgr.getInstance().get( apSysConfig.getSerialNo() );
                    String newGroupName =  apSysConfig.getApGroupName();
                    if( sapInfo != null ){		                                     	
                        ApSerialHash.getInstance().get( apSerialNoStr ).setApGroupName( newGroupName );
                        sapInfo.setApGroupName( newGroupName );
                        try{
                            sapInfo.setApMac( RenratorMacAddress.getLongMacAddress( apSysConfig.getApMc().getApMac() ) );
                        }catch( Exception ex ){

                            ApLogManager.severe("AP MAC issue : " + apSysConfig.getApMc().getApMac() );
                            ApLogManager.severe( ex );
                        }
                        //add a login entry for the sap that is being added
                        sapInfo.setPreloadAp( true ); 
                        ApLogManager.info("Updating SAP login info in processApSysConfigReady ");                                        	
	                    StandaloneApMgr.getInstance().addSApLoginInfo( sapInfo, true, true );
	                    ApLogManager.info( sapInfo.toString() );
                        // A group login is created from the AP's own admin credentials only when
                        // the group has none yet, so existing entries are not overwritten.
                        if (ApGroupLoginInfoMgr.getInstance().get(newGroupName) == null) {
                            ApGroupLoginInfoMgr.getInstance().addApLoginInfo( new ApGroupLoginInfo( newGroupName, apSysConfig.getApUserMgmt().getAdminUsername(), apSysConfig.getApUserMgmt().getAdminPasswordMrm() ), false );
                        }
                        if (ApGroupCollection.getInstance().get(newGroupName) == null) {
                            ApLogManager.info("processApSysConfigReady******************--------------GroupName = "+newGroupName);
                            ApGroupCollection.getInstance().put(newGroupName, new RenratorApGroup(newGroupName));
                        }

                        // remove it from the login denied list
                        getInstance().getLogginDeniedList().remove(newGroupName);  

                    }

                    // Blank or null group names get no ApGroup membership.
                    if( apGroupName != null && !apGroupName.trim().equals("") ){
                        if( objApGroup == null ){
                            objApGroup = new ApGroup();
                            apGroupMgr.put( apGroupName, objApGroup );
                        }
                        objApGroup.addApNodeSerialNo( apNode.getApSysConfig().getSerialNo() );
                    }

                    VapGroupMgr vapGroupMgr = VapGroupMgr.getInstance();
                    VapGroup vapGroup = vapGroupMgr.getVapGroup( apGroupName );

                    HashMap configList = apSysConfig.getVapConfigList();

                    if( configList == null ){
                        ApLogManager.info("AprmMain: processApSysConfigReady(" + afc + ") vapGroup is null");
                    } else {
            try {
                // Standalone thin APs take no part in VAP groups; for the others each VAP key gets
                // an ApGroup holding this AP's serial.
                if (!apNode.getApSysConfig().isStandaloneThinAP()) {
                    ConfigMismatchCollection conflictedVapCollection = ConfigMismatchCollection.getInstance(apGroupName);
                    if (conflictedVapCollection != null) {
                        conflictedVapCollection.cleanup();
                    }

                    for (String key : (Set<String>) configList.keySet()) {
                        if (vapGroup == null) {
                            vapGroup = new VapGroup(apGroupName);
                            vapGroupMgr.put(apGroupName, vapGroup);
                        }

                        ApGroup vg = vapGroup.get(key);
                        if (vg == null) {
                            vg = new ApGroup();
                            vapGroup.put(key, vg);
                        }
                        synchronized (lock) {
                            vg.addApNodeSerialNo(apNode.getApSysConfig().getSerialNo());
                            // A key not yet marked as a mismatch has this AP's VapConfig compared
                            // with every other member's; the first difference marks the key.
                            if (!conflictedVapCollection.contains(key)) {
                                if (vg.size() > 0) {
                                    Iterator iterator = vg.iterator();
                                    for (; iterator.hasNext();) {
                                        int nodeSerial = ((Integer) iterator.next()).intValue();
                                        if (apSysConfig.getSerialNo() == nodeSerial) {
                                            continue;
                                        }
                                        ApNode node = apNodeCol.getApNode(nodeSerial);
                                        VapConfig vapConfig = node.getApSysConfig().getVapConfigList().get(key);
                                        if ((configList.get(key) != null) && (vapConfig != null)) {
                                            if (!((VapConfig) configList.get(key)).compareVapConfig(vapConfig)
                                                    && (!conflictedVapCollection.contains(key))) {
                                                conflictedVapCollection.add(key);
                                            }
                                        }
                                    }

                                } else {
                                    VapConfigDiffHash vch = VapConfigDiffHash.getConflictList(apGroupName, key, true);
                                    if ((vch.get(key) == null) || (((ArrayList) vch.get(key)).size() <= 1)) {
                                        conflictedVapCollection.remove(key);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    ApLogManager.info("AprmMain: processApSysConfigReady(" + afc 
                            + ") ignoring vapGroup creation for Standalone Thin AP");
                }
            } catch (Exception ex) {
                ApLogManager.error(ex);
            }
                    }
                }

                    // Every CPE behind the AP is relayed at once as a type 14 sub type 15 event.
                    if( (apSysConfig.getFtApCpeList() != null) && (apSysConfig.getFtApCpeList().size() > 0 )){
                        CpeFaultOrConfigChange cpeChange = new CpeFaultOrConfigChange();
                        cpeChange.setType( 14 );
                        cpeChange.setSubType( 15 );
                        cpeChange.setValue( apSysConfig.getFtApCpeList() );
                        cpeChange.setSrcSerialNo( apSysConfig.getSerialNo() );
                        if( CpeDataCollection.isICPeTlvCallbackInterface() == true ){
                            CpeDataCollection.cpeEventReceived( cpeChange );
                        }
                    } else {
                        ApLogManager.info("Bug2325:AprmMain: empty cpelist");
                    }


                    // The IP is mapped only when free: a standalone AP maps to its info in
                    // StandaloneApMgr, and a mesh AP to the entry in its parent's FT AP hash, when
                    // the parent is known.
                    if( !apIp2SerialHash.containsKey( "" + apSysConfig.getMyIpAddress() ) ){
                        if( StandaloneApMgr.getInstance().containsKey( Integer.parseInt( apSerialNoStr )) ){
                            apIp2SerialHash.put( "" + apSysConfig.getMyIpAddress(), (NodeApInfo) StandaloneApMgr.getInstance().get( Integer.valueOf( Integer.parseInt( apSerialNoStr ) ) ) );
                        } else {		            	
                            int parentNodeIp = apSysConfig.getParentNodeIpAddr();
                            NmsNode parentNode = NmsNodeCollection.getInstance( NodeIpToMeshIdHash.getInstance().getMeshId( parentNodeIp ) ).getNmsNode( parentNodeIp );
                            NodeApInfo nai = null;

                            if( parentNode != null ) {
        			                    nai = parentNode.getNodeSysConfig().getFtApInfoHash().get( "" + apSerialNoStr );
                            } else {
                                ApLogManager.info("AprmMain: processApSysConfigReady() parentNode is null");
                            }
                            //The parent mesh node entry may not be there yet
        			                if(nai!= null) {
        			                	 apIp2SerialHash.put( "" + apSysConfig.getMyIpAddress(), nai );	    
        	        	           nai.setIsApUp(true);
        			                }  		            
                        }
                    }

                    // The config has arrived, so handleApUpEvent stops blocking other serials on
                    // this IP and the retry thread forgets the AP.
                    pendingGetHash.remove( "" + apSysConfig.getMyIpAddress() );
                    failedApRetryThread.remove( apSysConfig.getSerialNo() );
            } else { //error in afc
                // Failed fetch: the node is marked down; error code 146 is re-emitted as a type 30
                // event through the AP callback.
                ApNode apNode = apNodeCol.getApNode( apSysConfig.getSerialNo() );
                if( apNode != null ){
                    apNode.setApNodeUp( false );
                }
               
            	if(afc.getResponse().getErrorCode() == 146){
            	    
            		serverFault = new ApFaultOrConfigChange( apSysConfig.getSerialNo() );
                    serverFault.setType(30);
                    serverFault.setValue(apSysConfig);
                    serverFault.setSrcSerialNo(apSysConfig.getSerialNo());
                    serverFault.setSrcSerialStr(apSysConfig.getApSerialNoStr());                    
                    ApDataCollection.getIApTlvCallbackInterface().apEventReceived( serverFault );
            	}
            }
            
            StandaloneApMgr sapm = StandaloneApMgr.getInstance();
            // For standalone APs, success or not, the activity time is stamped and a type 18 sub
            // type 20 event with the serial is fed back through the AP callback.
            if(sapm.containsKey(Integer.parseInt(apSerialNoStr))) {
            	lastActivityTimeHash.put( apSysConfig.getSerialNo(), System.currentTimeMillis() );
            	serverFault = new ApFaultOrConfigChange( apSysConfig.getSerialNo() );
                serverFault.setType( 18 );
                serverFault.setSubType(20);
                serverFault.setValue(  apSysConfig.getSerialNo() );                         		
                ApDataCollection.getIApTlvCallbackInterface().apEventReceived( serverFault );
            }
            RogueApHash rogueHash = RogueApHash.getInstance();
            // BSSIDs belonging to this AP are not rogue, so they are taken out of the rogue hash.
            for( int i = 0; i < apSysConfig.getApMc().getApBssid().length; i++){            
                String bssid = "" + apSysConfig.getApMc().getApBssid( i );
                if (rogueHash.containsKey(bssid)){
                    rogueHash.remove(bssid);
                }
            }

            } catch(Exception ee){
                    ApLogManager.warning("Got an exception while processing node config ready " + afc );
                    ApLogManager.error( ee );
                }
            }

    /**
     * Wraps the ApFaultOrConfigChange and sends it to the client events queue.
     * @param afc ApFaultOrConfigChange
     * @return boolean 
     */
    public boolean sendAprmApfcToClient( ApFaultOrConfigChange afc ) {
        // Forces type 18 on the event and wraps it as type 48; the result is false whether or not
        // publishing worked.
        afc.setType( 18 );
        NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
        nfc.setType(48);
        nfc.setValue( afc );
        sendNmsFaultOrConfigChangeToClient( nfc );
        return false;
    }

    /**
     * Sends the NmsFaultOrConfigChange to the client events queue. This can be used by synchronous
     * or asynchronous clients.
     * @param nfc NmsFaultOrConfigChange
     * @return boolean 
     */
    public boolean sendNmsFaultOrConfigChangeToClient( NmsFaultOrConfigChange nfc ) {
        	// Stamps the time, publishes under the queue's own lock, then records a fault; returns
        	// false only when either step throws, and a publish failure skips the fault record.
        	boolean retVal = true;
             nfc.setTime( System.currentTimeMillis() );
             Mrm2RmiFaultsOrConfigChangesQueue rQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
             Object rmiQueueLock = rQueue.getMrm2RmiLock();
             try {
             synchronized( rmiQueueLock ) {
                     rQueue.publishEvent( nfc );
             }
             //Create ApFaults for the event
             	createApNmsFaultForEvent(nfc);

             } catch( Exception ex ) {                 		 
            	 ApLogManager.error( ex );
            	 retVal = false;
	     }
             return retVal;
    }    


    /**
     * @return The ShutdownLock value
     */
    public String getShutdownLock(){
        // Callers wait on this object and check isIsShutdownComplted.
        return shutdownLock;
    }

    /**
     * Saves the AP data and resets the APs that are up
     */
    private void performShutdown() {
        // Saves AP nodes, rogue and trusted hashes, group logins and standalone logins, then
        // resets the config of nodes still marked up.
        try{
        	saveApGoldFile();
        	RogueApHash.getInstance().saveHash();
        	TrustedApHash.getInstance().saveHash();
                ApGroupLoginInfoMgr.getInstance().saveApLoginInfo();
                StandaloneApMgr.getInstance().saveSApLoginInfo();

                ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(0);
                for ( ApNode apNode : ( Collection < ApNode > ) ( Collection ) apNodeCollection.values() ){
                    if (apNode.isApNodeUp()){
                        ApLogManager.info("Closing connection to AP " + RenratorIpAddress.getIpAddressString( apNode.getApSysConfig().getMyIpAddress()));
                        ApDataCollection.getInstance();
                        ApDataCollection.resetApSysConfig(apNode.getSerialNo());
                    }
                }
        } catch ( Exception e ){
            ApLogManager.error( e );
        }
    }

        
    /**
     * Every node is marked not ready and down and has its CPE list cleared before saving, so a
     * reloaded file starts with all APs down and no CPEs; an empty collection is not written,
     * which leaves any older file in place.
     */
    public void saveApGoldFile() {
        try {
            ApNodeCollection apNodeCollection = ApNodeCollection.getInstance(0);

            if (apNodeCollection.size() > 0) {
                ApLogManager.info("Saving the Gold File with " + apNodeCollection.size() + " ap nodes ...");
                ApLogManager.info("Size in apNodeCollection.getApNodeArrayList  =" +  apNodeCollection.getApNodeArrayList().size());
                for (int i = 0; i < apNodeCollection.size(); i++){
                    ApNode node = apNodeCollection.elementAt(i);
                    node.getApSysConfig().setDataReady(false);
                    node.setApNodeUp(false);
                    node.getApSysConfig().getFtApCpeList().clear();//to remove any cpes that were in the cache previously.
                    ApLogManager.info( "Saved ap node in cache : " + (node.toVerboseString()) );
                }
                // Saved under transaction id 0, which loadFromApGoldFile also uses in run.
                PersistenceManager.getInstance().saveApNodeCollection(0,apNodeCollection);
                ApLogManager.info("Finished saving the AP Gold File .");
            } else {
                ApLogManager.info("Not saving the AP Gold File since the apNodeCollection was empty.");
            }
        } catch (Exception e){
            ApLogManager.error( e );
            ApLogManager.info("There was an Error while saving the Gold File ...");
        }
    }

    /**
     * Nodes read back are flagged as from cache and marked down, then added by serial string; a
     * missing, incompatible or broken file is only logged, and APs are then learned from the
     * network.
     */
    public void loadFromApGoldFile(int transactionID) {
            ApNodeCollection savedApNodeCollection = null;
            try{
                    savedApNodeCollection = PersistenceManager.getInstance().getSavedApNodeCollection(transactionID);
                    ApLogManager.info("Successfully loaded data for "+ savedApNodeCollection.size()+" Nodes from the AP persistence file.");
                    for (int i = 0; i < savedApNodeCollection.size(); i++){
                            ApNode node = savedApNodeCollection.elementAt(i);
                            ApLogManager.info("Cached AP Serial="+node.getApSysConfig().getApMc().getSerialNo());
                            ApLogManager.info("Cached AP IP="+RenratorIpAddress.getIpAddressString(node.getApSysConfig().getMyIpAddress()));
                            node.setIsFromCache( true );
                            node.setApNodeUp(false);
                            ApNodeCollection.getInstance(0).addApNode(node.getSerialNo()+"", node);
                    }
            }      
            catch (FileNotFoundException fnfe){
            	ApLogManager.info("There was no persistence file for Ap. Loading from Ap.");
            }
            catch (ClassNotFoundException cnfe){
                    // A class mismatch in the saved file counts as incompatible and is not an
                    // error.
                    ApLogManager.info("The saved AP persistence file was not compatible with this version of NMS. Loading from the AP.");
            }   
            catch(InvalidClassException ice){
                    ApLogManager.info("The saved AP persistence file was not compatible with this version of NMS. Loading from the AP.");
            }
            catch(Exception e){
                    ApLogManager.info("There was a problem loading AP persistence file. Loading from the AP.");
                    ApLogManager.error(e);
            }
    }

  /**
   * Set true by the shutdown case under shutdownLock.
   */
  public boolean isIsShutdownComplted() {
    return isShutdownComplted;
  }

  public void setIsShutdownComplted(boolean isShutdownComplted) {
    this.isShutdownComplted = isShutdownComplted;
  }

    /**
     * AP command events are delegated to createApFaultForEvent. Mesh types 45, 46 and 50 and NMS
     * errors get a fault record with fixed severity and fault type, and other events get none; the
     * record goes to the fault log and, when the log accepts it, to the database.
     */
    private void createApNmsFaultForEvent(NmsFaultOrConfigChange nfc) {
    	String cn = "[AprmMain]";
    	int meshId = 0;
    	ApFaultStruct nfs = null;
    	
    	if( nfc.isApCommand() ) {
    	        ApFaultOrConfigChange afc = (ApFaultOrConfigChange) nfc.getValue();
    	        createApFaultForEvent(afc, nfc.getEventId());
    	}
    	else {
    		nfs = new ApFaultStruct();
                    meshId = nfc.getMeshId();
		                 if( nfc.getType() == 45 ) {
    	        	nfs.setSeverity( 4 );
    	        	nfs.setTypeOfFault( 6 );
    	        	NodeSysConfig nsc = (NodeSysConfig)nfc.getValue();
    	        	Collection<NodeApInfo> nais = (Collection<NodeApInfo>) (Collection) nsc.getFtApInfoHash().values();
    	            // The struct is overwritten on each pass, so with several APs in the hash the
    	            // record describes the last one iterated.
    	            for( NodeApInfo nai : nais ){
    	                nfs.setSerialNo( nai.getApSerialNoInt() );
    	            	nfs.setSerialNoStr( nai.getApSerialNo() );
    	            	nfs.setValue( nai );
    	            }
                } else if( nfc.getType() == 46 ) {
                    nfs.setSeverity( 1 );
                    nfs.setTypeOfFault( 5 );
                NodeSysConfig nsc = (NodeSysConfig)nfc.getValue();
                Collection<NodeApInfo> nais = (Collection<NodeApInfo>) (Collection) nsc.getFtApInfoHash().values();
                for( NodeApInfo nai : nais ){
                   nfs.setSerialNo( nai.getApSerialNoInt() );

                   nfs.setSerialNoStr( nai.getApSerialNo() );
				   nfs.setValue( nai );
                }
              } else if( nfc.getType() == 50 ) {
    			        	nfs.setSeverity( 4 );
    			        	nfs.setTypeOfFault( 8 );
    			        	NodeSysConfig nsc = (NodeSysConfig)nfc.getValue();
                	    	Collection<NodeApInfo> nais = (Collection<NodeApInfo>) (Collection) nsc.getFtApInfoHash().values();
                	        for( NodeApInfo nai : nais ){
	                            nfs.setSerialNo( nai.getApSerialNoInt() );
	                        	nfs.setSerialNoStr( nai.getApSerialNo() );
	                        	nfs.setValue( nai );
                	        }
                } else if( nfc.isNmsError() ) {
			        	nfs.setValue( nfc.getResponse().getReturnMessage() );
			        	nfs.setSeverity( 1 );
			        	nfs.setTypeOfFault( 7 );
    			} else {
    				ApLogManager.info( cn + "Not creating ApFaultForEvent " + nfc );
    				return;	
    			}
		 

		        nfs.setDate( (Calendar.getInstance()).getTimeInMillis() );
		        nfs.setMeshId( meshId );
		        boolean added;
		        // Any negative mesh id is filed under log -1.
		        if( meshId < 0 ){
		        	added = ApFaultLogCollection.getInstance( -1 ).add( nfs, nfc.getEventId() );
		        }else{
		        	added = ApFaultLogCollection.getInstance( meshId ).add( nfs, nfc.getEventId() );
		        }
		    // The description is filled and the row written only when the log reports the record
		    // as added; database errors are only printed.
		    if (added) {
			    try{		    		    		
  			    	nfs.setDescription( nfs.getDescription( nfs.getTypeOfFault() ) );
      		    	DbApOperations.insertIntoFtApEvents( meshId, nfs );
      		    }catch(Exception ex){
      			    Debug.print( ex.getMessage() );
      		    }
		    }
            ApLogManager.info("ApFaultDebug: Server fault added " + nfs);
    	}
    }
    
    /**
     * Builds one fault record for an AP event; meshId stays 0, so all of these go to log 0.
     * Unlisted command sub types and unlisted event types produce no record.
     */
    private void createApFaultForEvent(ApFaultOrConfigChange afc, int eventId){
	    	String cn = "[AprmMain]";
	    	int serialNo = 0;
	    	int meshId = 0;
    		ApFaultStruct apFs = new ApFaultStruct();
    		apFs.setDate( System.currentTimeMillis() );
    		serialNo = afc.getSrcSerialNo();
    		apFs.setSerialNo( serialNo );
    		ApNode apNode = ApNodeCollection.getInstance(0).getApNode( serialNo );

    		if( apNode != null ) {
    			apFs.setSerialNoStr( apNode.getApSysConfig().getApMc().getSerialNo() );
    		}
    		if( afc.isAprmCommand() ) {
                switch( afc.getSubType() ){

                //Conflict detected
                case 7:
                    apFs.setSeverity( 1 );
                    apFs.setTypeOfFault( 9 );
                    apFs.setValue( afc.getValue() );
                    break;

                //Conflict resolved
                case 8:
                    apFs.setSeverity( 4 );
                    apFs.setTypeOfFault( 10 );
                    apFs.setValue( afc.getValue() );
                    break;

                case 12:
                    apFs.setSeverity( 1 );
                    apFs.setTypeOfFault( 12 );
                    apFs.setValue( afc.getValue() );
                    break;
                    
                case 15:
                    apFs.setSeverity( 1 );
                    apFs.setTypeOfFault( 13 );
                    apFs.setValue( afc.getValue() );
                break;

                case 16:
                    apFs.setSeverity( 4 );
                    apFs.setTypeOfFault( 14 );
                    apFs.setValue( afc.getValue() );
                    break;

                case 18:
                    apFs.setSeverity( 1 );
                    apFs.setTypeOfFault( 15 );
                    apFs.setValue( afc.getValue() );
                    break;                                                                                                      

                case 19:
                    // Sub type 19 takes its serial from the carried NodeApInfo, not from the
                    // event.
                    apFs.setSeverity( 4 );
                    apFs.setTypeOfFault( 16 );
                    NodeApInfo nai = (NodeApInfo) afc.getValue();
                    apFs.setSerialNo( nai.getApSerialNoInt() );
                    apFs.setSerialNoStr( nai.getApSerialNo() );
                    apFs.setValue( nai );
                    break;


                case 27:
                    apFs.setSeverity( 4 );
                    CaptiveUserInfoConfig captiveUserInfoConfig = (CaptiveUserInfoConfig) afc.getValue();
                    // Auth type 0 gives fault type 35, any other gives 34, and this record is also
                    // sent to syslog.
                    if( captiveUserInfoConfig.getAuthType() == 0 ){
                        apFs.setTypeOfFault( 35 );
                    } else {
                        apFs.setTypeOfFault( 34 );
                    }
                    apFs.setValue( afc.getValue() );
                    SysLogClient.getSysLogger().addToSyslog( apFs );
                    break;

                default:
                    ApLogManager.info( cn + "Not creating ApFaultForEvent " + afc );
                    return;
                }
                
            } else if ( afc.isNmsError() ) {
        			apFs.setValue( afc.getResponse().getReturnMessage() );
        			apFs.setSeverity( 1 );
        			apFs.setTypeOfFault( 7 );
        	} else if ( afc.isApFaults() ) {
        			// The AP supplies its own fault struct, which replaces the one built above,
        			// date and serial included.
        			apFs = (ApFaultStruct) afc.getValue();
        	} else if( afc.getType() == 20 ) {
        			apFs.setSeverity( 4 );
        			apFs.setTypeOfFault( 11 );
        	} else if( afc.getType() == 29 ){
        			apFs.setSeverity( 4 );
        			apFs.setTypeOfFault( 19 );        			
    	   } else {
    				ApLogManager.info( cn + "Not creating ApFaultForEvent " + afc );
    				return;	
    	    }
		 

		   
        	boolean added = ApFaultLogCollection.getInstance(meshId).add(apFs, eventId);
        	if (added) {
        		try{
        			apFs.setDescription( apFs.getDescription( apFs.getTypeOfFault() ) );
        			DbApOperations.insertIntoFtApEvents( meshId, apFs );
        		}catch(Exception ex){
        			Debug.print( ex.getMessage() );
        		}
        	}
            ApLogManager.info("FaultDebug: Server fault added " + apFs);

    }
	     
    /**
     * Sends no value object.
     */
    public boolean sendAprmApfcToClient( int serialNo, String message, int type, int errorCode ) {
      return sendAprmApfcToClient( serialNo, message, type, errorCode, null);
    }

    public boolean sendAprmApfcToClient( int serialNo, String message, int type, int errorCode, Object obj ) {

        ApFaultOrConfigChange afc = new ApFaultOrConfigChange( serialNo );
        // The message travels as a failed ApResult with an IOException, so clients read it as an
        // error response with the given code.
        IOException ex = new IOException( message );
        ApResult apResult = new ApResult( false, message, ex );
        apResult.setErrorCode(errorCode);
        afc.setResponse( apResult );
        
        afc.setType( 18 );
        afc.setSubType(type);
        afc.setSrcSerialNo( serialNo );
        afc.setTime( System.currentTimeMillis() );
        // A null obj leaves the value unset.
        if(obj != null) {
        	afc.setValue( obj );
        }
        boolean retVal = true;
        Mrm2RmiFaultsOrConfigChangesQueue rQueue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
        Object rmiQueueLock = rQueue.getMrm2RmiLock();
        NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
        nfc.setType(48);
        nfc.setValue( afc );
        try {
                // Same publish-then-record order as sendNmsFaultOrConfigChangeToClient.
                synchronized( rmiQueueLock ) {
                        rQueue.publishEvent( nfc );
                }

          //Create ApFaults for the event
          createApNmsFaultForEvent(nfc);
        } catch( Exception ex1 ) {
          ApLogManager.error(ex1);
          retVal = false;
        }

        return retVal;
    }   
    
    public void sendFaultOrConfigChangesToClient( Object eventObj ) {
        if( eventObj instanceof ApFaultOrConfigChange ) {
        	NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
        	nfc.setType( 48 );
        	nfc.setValue( eventObj );
        	sendNmsFaultOrConfigChangeToClient( nfc ); 
        } else{
            // Anything other than these two classes throws ClassCastException here.
            sendNmsFaultOrConfigChangeToClient( (NmsFaultOrConfigChange) eventObj );
        }
    }

    /**
     * Builds the type 48 wrapper around a type 18 event without publishing or timestamping it; the
     * caller sends it.
     */
    public NmsFaultOrConfigChange getAprmApfcFromNfc( int serialNo, int eventType, Object obj ){
        NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
        nfc.setType( 48 );
        ApFaultOrConfigChange afc = new ApFaultOrConfigChange( serialNo );
        afc.setType( 18 );
        afc.setSubType(eventType);
        afc.setValue( obj );
        nfc.setValue( afc );
    	return nfc;
    }

    
    /**
	 * Gets the ApIp2SerialHash attribute of the AprmMain object
	 * @return The ApIp2SerialHash value
	 */
	public ApIp2SerialHash getApIp2SerialHash() {
		return apIp2SerialHash;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<Integer, Long> getLastActivityTimeHash() {
		return lastActivityTimeHash;
	}

	public void setLastActivityTimeHash(HashMap<Integer, Long> lastActivityTimeHash) {
		this.lastActivityTimeHash = lastActivityTimeHash;
	}


	public void loadStandaloneAp( StandaloneApInfo sAp ) {
		loadStandaloneAp( sAp, false );
	}
	
	/**
	 * Needs run to have created FtThreadPoolEs; the load happens on a pool thread.
	 */
	public void loadStandaloneAp( StandaloneApInfo sAp, boolean ipAddrChange ) {
		FtThreadPoolEs.execute( new LoadSApThread( sAp, ipAddrChange ) );
	}

	/**
	 * Waiters lock this and wait while isInitComplete is false; run's notifyAll releases them.
	 */
	public Object getSyncObject() {
		return syncObject;
	}

	public boolean isInitComplete() {
		return initComplete;
	}
	
	private void preloadStandaloneAps(){

           try{
                Thread spThread = null;
                // Runs on its own thread so run can reach the event loop without waiting for
                // pings.
                spThread = new Thread("preloadStandAloneApthread"){
                    public void run(){
                        try{                                
                            ApLogManager.info("[Aprm] Aprm preload standalone APs");
                            ApNode apNode = null;
                            StandaloneApMgr sMgr = StandaloneApMgr.getInstance();
                            for( StandaloneApInfo sapInfo : (Collection<StandaloneApInfo>) (Collection) sMgr.values() ) {  
                                // Only APs flagged for preload and not already up are handled;
                                // each is first queued as unlicensed.
                                if(!sapInfo.isPreloadAp()){
                                    continue; //Not the one to be restored
                                }
                                apNode = ApNodeCollection.getInstance(0).getApNode( sapInfo.getApSerialNoInt() );                        			
                                if( (apNode != null) && (apNode.isApNodeUp()) ) {
                                    ApLogManager.info("[Aprm]: AP " + apNode + " is already up. Skipping preload");
                                    Debug.print("[Aprm]: AP " + apNode + " is already up. Skipping preload");
                                    continue;
                                }
                                addUnlicensedAp(sapInfo.getApSerialNoInt());
                                boolean okToLoad = false;
                                // Loads happen only when multiple AP logins are allowed: the AP is
                                // pinged up to 5 times, stopping at the first success, then
                                // loaded, or handed to the retry thread if every ping failed.
                                if(RenratorUtil.isMulipleApLoginAllowed()){
                                    int retryCount = 0;
                                    okToLoad = false;
                                    while((!okToLoad) && (retryCount < 5)) {    						                                		                                
                                       okToLoad = PingNmsIpAddressUtil.pingNmsIpAddress( RenratorIpAddress.getIpAddressString( sapInfo.getIpAddr())); 
                                       retryCount++;
                                    }
                                    //no acknowledgement from AP, put it in apretry hash
                                    if( !okToLoad ) {
                                        FailedApRetryThread.getInstance().add(sapInfo, 10, false);				    							
                                    } else{
                                        FtThreadPoolEs.execute(new LoadSApThread(sapInfo));
                                    }
                                } 
                            }
                        }catch(Exception ex){
                            ApLogManager.error( ex );
                        }	
                    }//run
                }; //spThread
                spThread.start();


            }catch( Exception ex ){
                ApLogManager.error(ex);
            }

	
	}
	
    /**
     * Gives one license to the first waiting AP. With false it moves the serial to the loaded set;
     * with true it does so only for an AP with a parent node and skips the loaded-set update. When
     * the ignored set becomes empty, clients are told the license problem is gone.
     */
    private void grantLicense(boolean forMeshNodes){        
                    
                    if (!unlicensedAps.isEmpty()) {
                            if(!forMeshNodes){        	 
                    		// remove(0) removes by index, taking the oldest waiting serial.
                    		int unLicensedSerial = unlicensedAps.remove(0);	
                    		NodeDataCollection.setUnlicensedAps(unlicensedAps);
                    		ApNode apNode = ApNodeCollection.getInstance(0).getApNode(unLicensedSerial);
                    		NodeDataCollection.getNodeLicense().setLicenseType( unLicensedSerial, 1006 );
                    		enableLicense(true, apNode);
                    		MrmMain.getInstance().getLoadedNodeCollection().add( unLicensedSerial );
                    		NodeDataCollection.setLoadedNodeCount( MrmMain.getInstance().getLoadedNodeCollection().size() );
		        	NodeDataCollection.setLoadedNodeCollection( MrmMain.getInstance().getLoadedNodeCollection() );
		        	MrmMain.getInstance().getIgnoredNodeCollection().remove(unLicensedSerial);
		        	if( MrmMain.getInstance().getIgnoredNodeCollection().isEmpty() ){
		        		sendLicenseMessageToClient(false);
		        	}
                            }else{
				int unLicensedSerial = unlicensedAps.get(0);
				ApNode apNode = ApNodeCollection.getInstance(0).getApNode(unLicensedSerial);
				// An AP with no parent node (parent IP -1) keeps waiting at the head.
				if( apNode.getApSysConfig().getParentNodeIpAddr() != -1){
                    			unlicensedAps.remove(0);	
			        	NodeDataCollection.setUnlicensedAps(unlicensedAps);
					NodeDataCollection.getNodeLicense().setLicenseType( unLicensedSerial, 1006 );
		    			enableLicense(true, apNode);
		        		MrmMain.getInstance().getIgnoredNodeCollection().remove(unLicensedSerial);
		        		if( MrmMain.getInstance().getIgnoredNodeCollection().isEmpty() ){
		        			sendLicenseMessageToClient(false);
		        		}
	    			}
			}
                    }
    }
    
    /**
     * Decides whether a TLV 3+ AP may run. If the default license type is not 1006 it is always
     * enabled; an AP already of type 1006 is left alone. A mesh AP takes a free mesh slot, and any
     * other AP asks MrmMain.
     */
    private void doLicenseCheck(ApNode _apNode){
 
        ApSysConfig apSysConfig = _apNode.getApSysConfig() ;
        
        if(NodeDataCollection.getNodeLicense().getDefaultLicenseType() != 1006){

           MrmMain.getInstance().isApLicenseAvailable(apSysConfig.getSerialNo());
	   enableLicense(true, _apNode);
	   return;

        }

	if (NodeDataCollection.getNodeLicense().getLicenseType(apSysConfig.getSerialNo()) == 1006 ){
	   //already licensed
	   return;
	}

        if(apSysConfig.getParentNodeIpAddr() != -1){
           //mesh ap
	   int maxNodeCount = MrmMain.getAvailableMeshNodeCnt();
	      
	   // A free mesh slot is consumed, so a count of 3 becomes 2 and the AP is set to license type
	   // 1006.
	   if(maxNodeCount > 0){
		NodeDataCollection.getNodeLicense().setLicenseType(apSysConfig.getSerialNo(), 1006);	      
		MrmMain.setAvailableMeshNodeCnt(maxNodeCount - 1);
		enableLicense(true, _apNode);
		return;
	   }
	}//mesh ap 

	boolean available = MrmMain.getInstance().isApLicenseAvailable(apSysConfig.getSerialNo());
	if( available ) {
	   	enableLicense(true, _apNode);			   
	   	//license not available
        } else {
	   	// Refused: the AP is disabled, queued in unlicensedAps, added to the ignored set, and
	   	// clients get the license-exceeded message.
	   	enableLicense(false, _apNode);
	   	//send error mesg
	   	unlicensedAps.add(Integer.valueOf(apSysConfig.getSerialNo()));
	   	//add unlicensedAps to global.
	   	NodeDataCollection.setUnlicensedAps(unlicensedAps);
	   	MrmMain.getInstance().getIgnoredNodeCollection().add(apSysConfig.getSerialNo());
	   	sendLicenseMessageToClient(true);
	}
    }
    
   public void addUnlicensedAp(int serial){
	// Duplicates are skipped; the int is boxed for contains and add.
	if(!unlicensedAps.contains(serial)){
	   unlicensedAps.add(serial);
	}		
        //add unlicensedAps to global.
	NodeDataCollection.setUnlicensedAps(unlicensedAps);
  }
    
    public void removeUnlicensedAp(int serial){
       // new Integer makes this remove by value; remove(int) would remove by index.
       unlicensedAps.remove(new Integer(serial));
       //add unlicensedAps to global.
       NodeDataCollection.setUnlicensedAps(unlicensedAps);
    }
    
    private void enableLicense(boolean enable, ApNode _apNode){
      
        // APs older than TLV version 3, or a null node, are not touched.
        if(_apNode == null || _apNode.getApSysConfig().getApMc().getTlvVersion() < 3){
            return;
        }
        
        ApSysConfig apSysConfig = _apNode.getApSysConfig();
        apSysConfig.getOtherConfig().setLicenseEnable(enable);
        String logMsg = "";
        if( enable ){
            logMsg = "Enabling"+ "license on ";
        }else{
            logMsg = "Disabling"+ "license on ";
        }
        
        ApLogManager.info( logMsg+RenratorIpAddress.getIpAddressString(apSysConfig.getMyIpAddress()) );
        
        // The flag is always stored in the config but sent to the AP only while its node is up.
        if(_apNode.isApNodeUp()){
            apSysConfig.sendLicense(enable);
        }
    }

    /**
     * Brings the loaded set in line with the licensed node count: an excess is trimmed, first by
     * moving mesh APs onto free mesh slots and then by disabling APs; a shortfall is filled from
     * unlicensedAps.
     */
    public void refreshLicense(){
        try{
            boolean licewil_exceeded = false;
            int licensedAps = NodeDataCollection.getNodeLicense().getNodesToManage();
            HashSet loadedNodes = (HashSet) MrmMain.getInstance().getLoadedNodeCollection();
            int existingNodesCount = loadedNodes.size();
            if(existingNodesCount > licensedAps){
                // Iterates a clone so APs can be removed from the live loaded set during the loop.
                Iterator itr = ((HashSet)loadedNodes.clone()).iterator();
                // Example: 5 licensed and 7 loaded gives count 2, so the loop stops after two APs
                // lose their license.
                int count = existingNodesCount - licensedAps;
		int currentPos = 0;
                while(itr.hasNext() && (currentPos < count)){
		   int currentAp = Integer.parseInt(itr.next().toString());
                   ApNode apNode = ApNodeCollection.getInstance(0).getApNode(currentAp);
		   if(apNode != null)	{
		 	// A mesh AP with a free slot leaves the loaded set without losing its license and
		 	// without counting toward the excess.
		 	if(apNode.getApSysConfig().getParentNodeIpAddr() != -1){
			   int maxNodeCount = MrmMain.getAvailableMeshNodeCnt();
			   if(maxNodeCount > 0){
			    maxNodeCount--;
			    MrmMain.setAvailableMeshNodeCnt(maxNodeCount);	
           	  		 MrmMain.getInstance().getLoadedNodeCollection().remove(currentAp);
          			 NodeDataCollection.setLoadedNodeCount( MrmMain.getInstance().getLoadedNodeCollection().size() );
          			 NodeDataCollection.setLoadedNodeCollection( MrmMain.getInstance().getLoadedNodeCollection() );
				if(NodeDataCollection.getNodeLicense().getDefaultLicenseType() == 1006){
					NodeDataCollection.getNodeLicense().setLicenseType(currentAp, 1006);
				}
		  		continue;
			   }
			 } 
		       	 // Past that, the AP is disabled and moved to unlicensedAps and the ignored set,
		       	 // and counts toward the excess.
		       	 licewil_exceeded = true;
                   	 enableLicense(false, apNode);
          	   	 MrmMain.getInstance().getLoadedNodeCollection().remove(currentAp);
          	   	 NodeDataCollection.setLoadedNodeCount( MrmMain.getInstance().getLoadedNodeCollection().size() );
          	   	 NodeDataCollection.setLoadedNodeCollection( MrmMain.getInstance().getLoadedNodeCollection() );
		   	 unlicensedAps.add(currentAp);
		   	 //add unlicensedAps to global.
		   	 NodeDataCollection.setUnlicensedAps(unlicensedAps);
		   	 MrmMain.getInstance().getIgnoredNodeCollection().add(currentAp);
		   	 currentPos++;
					    }	    		    
			}		
			//send license exceeded window to client
			sendLicenseMessageToClient(licewil_exceeded);
                } else {
               	    // Under the limit: waiting APs get licenses while free mesh slots remain, each
               	    // grant using one slot.
               	    int maxNodeCount = MrmMain.getAvailableMeshNodeCnt();
               	    while(!unlicensedAps.isEmpty()){
               		 if( maxNodeCount > 0){
               			grantLicense( false );
               			maxNodeCount--;
               			MrmMain.setAvailableMeshNodeCnt(maxNodeCount);
               		 } else {
               			break;
               		 }
               	    }

                    // Then as many grants as free licensed places: 10 licensed, 8 loaded and 3
                    // waiting gives 2 grants.
                    for(int i = 0; (i < (licensedAps - existingNodesCount)) && (!unlicensedAps.isEmpty()); i++){
                         grantLicense( false);
                    }
               }
           }catch(Exception ex){
               ApLogManager.error(ex);
           }
    }
    
    /**
     * true sends a type 32 error with code 32 and the localised license-limit text and sets the
     * over-license flag; false sends type 34 sub type 1 and clears it.
     */
    private void sendLicenseMessageToClient(boolean inform){
        NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
    		if(inform){
			int licensedAps = NodeDataCollection.getNodeLicense().getNodesToManage();
               	             //send license exceeded window to client
			String errorMessage = NmsclGuiUtils.getBundleString("This_HotView_Pro_has_license_to_manage_only") + " " + licensedAps + " " + NmsclGuiUtils.getBundleString("nodes.")+" \n" +
				 NmsclGuiUtils.getBundleString("Please_purchase_more_licenses_from_Renrator.");
    			IOException ex = new IOException( errorMessage );
    			NmsResult nmsResult = new NmsResult( false, errorMessage, ex );
    			nmsResult.setErrorCode( 32 );
    			nfc.setResponse( nmsResult );
    			nfc.setType( 32 );
                        RenratorUtil.setMoreNodesThanLicense(true);	    		    
    		}else{
    			nfc.setType( 34 );
    			nfc.setSubType( 1 );
    			RenratorUtil.setMoreNodesThanLicense(false);	    
    		}
                nfc.setTime( System.currentTimeMillis() );
        	sendNmsFaultOrConfigChangeToClient( nfc );
     }
    
   private boolean processDfsRadarEvents(ApFaultOrConfigChange afc) {

            // The event value is an ApFaultStruct whose own value is the list of DFS events.
            ApFaultStruct apFs = (ApFaultStruct) afc.getValue();
            ArrayList dfsEventList = (ArrayList) apFs.getValue();
            for( int i = 0; i < dfsEventList.size(); i++ ){
                    ApDfsEvent de = (ApDfsEvent)dfsEventList.get(i);
                    // State 1 adds "serial_index" to the radar set and state 0 removes it; unlike
                    // processApSysConfigReady, the sub radar set is not changed here.
                    if( de.getRadarState() == 1 ){
                            ApNodeCollection.getInstance(0).getRadarDetectInfoSet().add( "" + afc.getSrcSerialNo() + "_" + de.getRadarIndex() );
                            Debug.print("ApRadarStruct RADAR_DETECTED " + ApNodeCollection.getInstance(0).getRadarDetectInfoSet());
                    }
                    if( de.getRadarState() == 0 ){
                            ApNodeCollection.getInstance(0).getRadarDetectInfoSet().remove( "" + afc.getSrcSerialNo() + "_" + de.getRadarIndex() );
                            Debug.print("ApRadarStruct RADAR_CLEARED " + ApNodeCollection.getInstance(0).getRadarDetectInfoSet());
                    }
            }

            return true;
    }


	/**
	 * Returns the live list; callers change it in place.
	 */
	public ArrayList<String> getLogginDeniedList() {
		return logginDeniedList;
	}


	public void setLogginDeniedList(ArrayList<String> logginDeniedList) {
		this.logginDeniedList = logginDeniedList;
	}

  /**
	 * Applies the global NTP settings to the AP and sends them when they differ.
	 * 
	 * @param serialNo
	 */
	private void doCheckNtpSettings(int serialNo) {
		// Needs the AP's node to exist; a missing node throws, and the processApEvent worker logs
		// the exception.
		Thread t = null;
		boolean save = false;
		ApNode apnode = ApNodeCollection
				.getInstance(0)
				.getApNode(serialNo);
		ApSysConfig sysconfig = apnode.getApSysConfig();
		// All values come from MRM properties with fallbacks: disabled, NTP off, timezone 0, empty
		// server.
		boolean flag = Boolean.parseBoolean(MrmConfigCollection.getInstance()
				.getMrmProperty("useGlobalNtpSettings", "false"));
		byte state = (byte) (Boolean.parseBoolean(MrmConfigCollection
				.getInstance().getMrmProperty("ntpSettingsFlag", "false")) ? 1
				: 0);
		// A non-numeric ntpTimezone throws NumberFormatException here.
		int timezone = Integer.valueOf(MrmConfigCollection.getInstance()
				.getMrmProperty("ntpTimezone", "0"));
		String server = MrmConfigCollection.getInstance().getMrmProperty(
				"ntpServerUrl", "");
		// The AP's settings are changed only when global NTP settings are enabled and its state,
		// server or timezone differs.
		if (flag
				&& (sysconfig.getApWc().getNtpState() != state
						|| !sysconfig.getApWc().getServerURL().equals(server)
						|| sysconfig.getApWc().getTimezone() != timezone)) {
			sysconfig.getApWc().setNtpState(state);
			sysconfig.getApWc().setTimezone(timezone);
			sysconfig.getApWc().setServerURL(server);
			save = true;
		}

    final ApSysConfig apSysConfig = sysconfig;
    // Sending runs on its own thread so the event worker does not wait on the AP.
    t = new Thread(){
	   public void run(){
           try{
        	   apSysConfig.sendNtpSettings();
           }catch(Exception ex){
        	   Debug.error(ex);
           }	    		
	   }
    };
    
		// The thread is built either way but started only when something changed.
		if (save) {
			t.start();
		}
	}  
}
