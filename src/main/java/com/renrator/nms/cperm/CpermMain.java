/*
 * Runs the CPE management thread as a singleton. At startup it creates two fixed worker pools, the
 * API and policy-manager references, the listeners and the conflict list. It then signals that
 * initialization is done, loads stored CPE records into node objects and loops forever draining
 * the shared CPE message queue. Each CpeFaultOrConfigChange is dispatched in turn as a keep-alive,
 * an AP command, a CPE command or by its type. The handlers keep CpeNodeCollection,
 * CpeInfoCollection, CpeToApHash, the retry thread, the conflict list and the pending-get map
 * consistent with one another. Results are wrapped in a type 70 NmsFaultOrConfigChange, published
 * to the RMI queue and, for a few kinds, recorded as faults in memory and in the database.
 */
package com.renrator.nms.cperm;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.data.ApCpeInfo;
import com.renrator.nms.ap.tlv.data.FtApCpeList;
import com.renrator.nms.cpe.capi.CpeCapi;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.database.DbCpeOperations;
import com.renrator.nms.cpe.model.ConflictCpeSysConfig;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.CpeDataCollection;
import com.renrator.nms.cpe.store.CpeFaultLogCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.store.CpeToApHash;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeFaultStruct;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeMessageQueue;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.mrm.MrmMain;
import com.renrator.nms.mrm.util.ThreadMonitor;
import com.renrator.nms.policymgr.CpePolicyManager;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiServerObject;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Obtained only through getInstance. The run method is the body of the single thread created by
 * startCpermThread, and every queued event is handled on that thread.
 */
public class CpermMain implements Runnable
{

	/**
	 * Created lazily by the synchronized getInstance, so every caller shares the same instance and
	 * the same maps.
	 */
	private static CpermMain instance = null;
	/**
	 * Null until startCpermThread runs. It is then set once and never replaced.
	 */
	private Thread runnable = null;
	private CpeCapi cpeCapi = null;
	/**
	 * Runs the load tasks submitted by handleCpeUpEvent. It is created at the start of run, so up
	 * events can only be submitted after run has begun; callers can wait on syncObject until
	 * isInitComplete is true.
	 */
	private ExecutorService FtLoadCpeThreadPoolEs = null;
	/**
	 * Used only by preloadStandAloneCpes, so preload tasks do not compete with live up events for
	 * the load pool's threads.
	 */
	private ExecutorService FtPreLoadCpeThreadPoolEs = null;

	private CpeNodeCollection cpeNodeCollection = null;

	/**
	 * Worker count for each of the two pools, so at most five load tasks and five preload tasks
	 * run at once.
	 */
	private static final int THREAD_POOL_SIZE = 5;

	private String lock = new String("lock");

	/**
	 * Monitor for the shutdown flag: the type 13 branch sets isShutdownComplted under this lock
	 * and calls notifyAll, so a thread waiting on getShutdownLock wakes once shutdown work is
	 * finished.
	 */
	private String shutdownLock = new String("shutdownLock");
	private boolean isShutdownComplted = false;

	/**
	 * Compared with the serial number in removeStandAloneCpe; only serials other than -1 go
	 * through the removal steps.
	 */
	private static final int INVALID_IP_ADDRESS = -1;
	public static final int MESH_IDENTIFIED = 1;

	/**
	 * Guards initComplete: run sets the flag and calls notifyAll under this monitor, so a thread
	 * that waits on getSyncObject sees the flag once it wakes.
	 */
	private final Object syncObject = new Object();
	/**
	 * Set to true even when initialization threw, because the flag is set after the first try
	 * block whatever its outcome.
	 */
	private boolean initComplete = false;
	/**
	 * Keys are the decimal text of an IP address or of a serial number. The map is handed to every
	 * load task and is locked on itself around each removal here.
	 */
	private HashMap<String, Object> pendingGetHash = new HashMap<String, Object>();

	/**
	 * Serials are added here when a CPE goes down and removed on successful config, delete, logout
	 * or login-state change.
	 */
	private FailedCpeRetryThread failedCpeRetryThread = null;

	/**
	 * Maps serial to the time in milliseconds of the last config-ready event for a standalone
	 * record. Entries are removed on down, delete and reconcile. The getter returns this live map.
	 */
	private HashMap<Integer, Long> lastActivityTimeHash = new HashMap<Integer, Long>();

	private AddCpeListener addCpeListener;

	private CpermListener tlv2MrmCpeCallbackListener = null;

	private CpePolicyManager policyMgr = null;

	/**
	 * Holds serials whose configuration reported by the CPE differs from the stored one. Entries
	 * are removed on down events and AP loss, and each removal is published as resolved.
	 */
	private CpeConflictList cpeConflistList;

	private CpermMain()
	{
	}

	/**
	 * Runs startup in two guarded phases, so a failure in the first still lets loading and the
	 * event loop run. It ends in waitForCpeEvents, which never returns.
	 */
	public void run()
	{
		try
		{
			try
			{
				// Both pools are created before anything that submits tasks, because
				// preloadStandAloneCpes and handleCpeUpEvent call execute on them.
				FtLoadCpeThreadPoolEs = Executors
						.newFixedThreadPool(THREAD_POOL_SIZE);
				FtPreLoadCpeThreadPoolEs = Executors
						.newFixedThreadPool(THREAD_POOL_SIZE);
				initCpeCapi();

				// The retry thread is fetched before any event handling because down and delete
				// paths call add or remove on this field.
				failedCpeRetryThread = FailedCpeRetryThread.getInstance();
				initCpeMonitorThread();

				initCpePolicyManager();

				addCpeListener = new AddCpeListener();

				tlv2MrmCpeCallbackListener = new CpermListener();

				cpeConflistList = CpeConflictList.getInstance();
				
				// Registers the listener with CpeDataCollection so that TLV data arriving there is
				// delivered through it.
				CpeDataCollection.setICpeTlvCallbackInterface(tlv2MrmCpeCallbackListener);

			}
			catch (Exception e)
			{
				// An initialization failure is logged and does not stop the thread; fields set
				// after the failing call stay null.
				CpeLogManager.error( e);
				CpeLogManager
						.warning("Unhandled exception received in CpermMain Thread. Initialization");
			}

			try
			{
				// Set under syncObject with notifyAll so any thread blocked in syncObject.wait
				// wakes and reads the flag as true.
				synchronized (syncObject)
				{
					initComplete = true;
					syncObject.notifyAll();
				}

				// Auto-config and preload-standalone loading are skipped in HotView Lite mode, in
				// standalone-AP mode, or when the license is invalid; pre-config CPEs are loaded
				// in every mode.
				if (!(RenratorUtil.isModeHotviewLite()
						|| RenratorUtil.isModeStandAloneAp() || MrmMain
						.getInstance().isHVLicenseInvalid()))
				{

					// Auto-config nodes are loaded synchronously first; the standalone preloads
					// are only submitted to the preload pool and finish later.
					loadAutoConfigCpes();
					preloadStandAloneCpes();

				}
				loadPreConfigCpes();
			}
			catch (Exception e)
			{
				CpeLogManager.error( e);
				CpeLogManager
						.warning("Unhandled exception received in CpermMain Thread. Preload");
			}

			// Entered only after loading, so queued events see the nodes created above.
			waitForCpeEvents();
		}
		catch (Exception e)
		{
			CpeLogManager.error( e);
			CpeLogManager
					.warning("Unhandled exception received in CpermMain Thread.");
		}
	}
	
	/**
	 * Reports whether the manager thread is alive; runnable is null until startCpermThread has
	 * been called.
	 */
	public boolean getCpermThreadStatus(){
		
		if (runnable.isAlive())
		{
			return true;
		}
		return false;
		
	}

	/**
	 * Repeated calls create no second thread because runnable stays non-null after the first call.
	 */
	public void startCpermThread()
	{
		if (runnable == null)
		{
			runnable = new Thread(this, "Cperm Main Thread");
			runnable.start();
		}
	}

	public Object getSyncObject()
	{
		return syncObject;
	}

	public boolean isInitComplete()
	{
		return initComplete;
	}

	/**
	 * Fetches the shared API object and hands the same reference to the RMI server object, so RMI
	 * requests and this class use one instance.
	 */
	public void initCpeCapi()
	{
		cpeCapi = CpeCapi.getCpeCapiRef();
		NmsRmiServerObject.setCpeCapiRef(cpeCapi);
	}

	private void initCpePolicyManager()
	{
		if (policyMgr == null)
		{
			policyMgr = CpePolicyManager.getInstance();
		}
	}

	/**
	 * Lazy accessor: returns the field set by initCpePolicyManager, or fetches the manager
	 * singleton if initialization did not reach that step.
	 */
	private CpePolicyManager getCpePolicyMgr()
	{
		if (policyMgr == null)
		{
			policyMgr = CpePolicyManager.getInstance();
		}
		return policyMgr;
	}

	/**
	 * Loops forever, so the thread ends only with the process. An exception from one drain pass is
	 * logged and the next pass starts.
	 */
	public void waitForCpeEvents()
	{
			do{
				try{
			    	CpeLogManager.info("waitForCpeEvents called");
					waitForNextCpefcChanges();
					CpeLogManager.info("waitForCpeEvents returned");
				}catch(Exception ex){
					CpeLogManager.error(ex);
					CpeLogManager.warning("Unhandled exception received in CpermMain Thread. Continuing ..");
				
				}
			}while(true);
	}

	/**
	 * Blocks on the queue's own lock until the queue has at least one item, then drains it. Each
	 * item is taken under the lock but processed outside it, so producers can enqueue while an
	 * event is handled. A null item ends the drain early and control returns to waitForCpeEvents.
	 */
	private void waitForNextCpefcChanges() throws InterruptedException
	{
		CpeFaultOrConfigChange nfc = null;
		CpeMessageQueue cpeMessageQueue = CpeMessageQueue.getInstance();
		
		Object cpeMessageQueueLock = cpeMessageQueue.getQueueLock();
		synchronized (cpeMessageQueueLock)
		{
			// The do-while rechecks emptiness after each wake, so a spurious wake-up or an
			// interrupt while the queue is still empty leads to another wait.
			do
			{
				try
				{
					if (cpeMessageQueue.isEmpty())
					{
						CpeLogManager.info("Before Wait at CpermMain: waitForNextCpefcChanges");
						cpeMessageQueueLock.wait();
						CpeLogManager.info("After Wait at CpermMain:waitForNextCpefcChanges");
						CpeLogManager.info("Wokeup from cpeMessageQueue is "+ cpeMessageQueue.isEmpty());
						
					}
				}
				catch (InterruptedException e)
				{
					CpeLogManager.error(e);
				}
			}
			while (cpeMessageQueue.isEmpty());
		}

		// Emptiness is tested without the lock; items added during processing are picked up by
		// this loop before the thread waits again.
		while (!cpeMessageQueue.isEmpty())
		{
			synchronized (cpeMessageQueueLock)
			{
				
				nfc = (CpeFaultOrConfigChange) cpeMessageQueue
						.take();
			}
			if (nfc == null)
			{
				CpeLogManager
						.severe("************ Error nfc  is null.. returning *************");
				return;
			}

			// Processing happens after the lock is released; handlers here may take other locks,
			// such as this object's monitor and pendingGetHash.
			processCpeFaultOrConfigChange(nfc);
		}

		return;
	}

	/**
	 * Wraps the CPE event in a type 70 NMS envelope and publishes it; the result is false if
	 * publishing threw.
	 */
	public boolean sendFaultOrConfigChangesToClient(CpeFaultOrConfigChange cpeFaultOrConfigChange)
	{
		NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
		nfc.setType(70);
		nfc.setValue(cpeFaultOrConfigChange);
		return sendNmsFaultOrConfigChangeToClient(nfc);
	}

	/**
	 * Logs a standalone CPE out: marks the serial logged out in RenratorCpeCollection, runs the
	 * down handling, deletes its node and pending entry, and processes a subtype 26 event. If an
	 * AP still lists the serial, the node is rebuilt from that AP's entry and published. Any
	 * exception is logged and ends the method.
	 */
	public void removeStandAloneCpe(CpeInfo ctrlInfo){
		try{
			CpeSysConfig cpeSysConfig = null;
			int cpeSerial = ctrlInfo.getCpeSerial();
			RenratorCpeCollection.getInstance().addLoggedOutCpe(cpeSerial);
			CpeLogManager.info("added logout cpe "+cpeSerial);
			RenratorCpeCollection.getInstance().removeRenratorCpe(cpeSerial,true);
			
			if (cpeSerial != INVALID_IP_ADDRESS)
			{
				int cpeIpAddr = ctrlInfo.getCpeIpAddress();
				// Log-off is set before the down handling so code that reads isLogOff during it
				// sees the CPE as logged off.
				ctrlInfo.setLogOff(true);
				handleCpeDownEvent(ctrlInfo, true);

				CpeNodeCollection cpeNodeCollection = CpeNodeCollection
						.getInstance();

				CpeNode cpeNode = cpeNodeCollection
						.getCpeNode(ctrlInfo.getCpeSerial());

				CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
				// The node's current config is read here, before deleteCpeNode, so the subtype 26
				// event can still carry the last known config as its second value.
				if (cpeNode != null)
				{
					cpeSysConfig = cpeNode.getCpeSysConfig();
					handleCpeDownEvent(ctrlInfo, true);
				}
				
				cpeNodeCollection.deleteCpeNode(cpeSerial, true);
				synchronized (pendingGetHash)
				{
					// The pending entry is keyed by the IP address text taken from the record
					// before it was changed.
					pendingGetHash.remove("" + cpeIpAddr);
				}
				
				cpeFaultOrConfigChange.setSrcSerialNo(cpeSerial);
				cpeFaultOrConfigChange.setValue(ctrlInfo);
				cpeFaultOrConfigChange.setSecondValue(cpeSysConfig);
				cpeFaultOrConfigChange
						.setType(20);
				cpeFaultOrConfigChange
						.setSubType(26);
				// Processed at once on the calling thread. The CPE-command branch of the
				// dispatcher handles subtype 26 by marking the stored record logged off and
				// dropping the serial from the retry thread.
				processCpeFaultOrConfigChange(cpeFaultOrConfigChange);
				
				// The CPE is still reported by an AP: re-register it as an AP-attached CPE
				if(CpeToApHash.getInstance().contains(cpeSerial)){
					int apSerial = CpeToApHash.getInstance().getApSerial(cpeSerial);
					ApNode apNode =ApNodeCollection.getInstance(0).getApNode(apSerial);
					if(apNode != null)
					{
						// The AP's CPE list is keyed by the serial number's decimal text.
						ApCpeInfo apCpeInfo = apNode.getApSysConfig().getFtApCpeList().get(""+cpeSerial);
						if(apCpeInfo != null)
						{
							cpeNode = new CpeNode(cpeSerial);							
							BasicCpeInfo basicCpeInfo = new BasicCpeInfo();
							basicCpeInfo.copyApCpeInfo(apCpeInfo);
							cpeNode.setBasicCpeInfo(basicCpeInfo);
							cpeNodeCollection.addCpeNode(cpeNode, true);
						}
						// Status is derived from the parent AP. When the AP is up, the CPE is
						// marked loaded but unmanaged, its config is reloaded from the database
						// when the config state is 1, and subtype 16 is published. Otherwise load
						// and manage status are both 0 and subtype 17 is published.
						if(apNode.isApNodeUp()){
							BasicCpeInfo basicCpeInfo = cpeNode.getBasicCpeInfo();
							cpeNode.getBasicCpeInfo().setCpeLoadStatus(1);
							cpeNode.getBasicCpeInfo().setCpeManageStatus(0);
							if(basicCpeInfo.getCpeConfigState() == 1){
								cpeNode.setCpeSysConfig(CpeDataCollection.getCpeSysConfigFromDB(basicCpeInfo));
							}
							publishApCpeInfoToClients(basicCpeInfo, cpeNode, 16);
						
						}else{
							BasicCpeInfo basicCpeInfo = cpeNode.getBasicCpeInfo();
							cpeNode.getBasicCpeInfo().setCpeLoadStatus(0);
							cpeNode.getBasicCpeInfo().setCpeManageStatus(0);
							publishApCpeInfoToClients(basicCpeInfo, cpeNode, 17);
						}

					}
				}								
			}
		}
		catch (Exception ex)
		{
			CpeLogManager.error( ex);
		}
	
		
	}
	
	/**
	 * Stores the new record and builds the login event from the old record's state. Old state 1
	 * gives subtype 23. Old state 2 first drops the serial from the retry thread, then gives
	 * subtype 22. Any other state, or no old record, gives subtype 22. The event is processed at
	 * once on the calling thread.
	 */
	public void loginStandAloneCpe(CpeInfo cpeInfo){
		CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
		cpeFaultOrConfigChange.setType(20);
		CpeInfoCollection ctrlInfoCollection = CpeInfoCollection.getInstance();
		// The old record must be read before addCpeInfo replaces it, or its login state would be
		// lost.
		CpeInfo oldCpeInfo = ctrlInfoCollection.getCpeInfo(cpeInfo.getCpeSerial());
		ctrlInfoCollection.addCpeInfo(cpeInfo, true);


		// Cleared after storing; the stored object is this same reference, so the collection sees
		// the change.
		cpeInfo.setLogOff(false);

		if (oldCpeInfo != null)
		{
			if (oldCpeInfo.retreiveLoginState() == 1)
			{
				cpeFaultOrConfigChange
						.setSubType(23);
			}
			else if (oldCpeInfo.retreiveLoginState() == 2)
			{
				failedCpeRetryThread.remove(oldCpeInfo.getCpeSerial());
				cpeFaultOrConfigChange
						.setSubType(22);
			}
			else
			{
				cpeFaultOrConfigChange
						.setSubType(22);
			}

		}
		else
		{
			cpeFaultOrConfigChange
					.setSubType(22);
		}

		cpeFaultOrConfigChange.setValue(cpeInfo);
		cpeFaultOrConfigChange.setSrcSerialNo(cpeInfo.getCpeSerial());

		processCpeFaultOrConfigChange(cpeFaultOrConfigChange);
		
	}
	
	/**
	 * Applies requested manage states. Status 1 submits a load task through handleCpeUpEvent.
	 * Status 0 runs the down handling without retry removal, copies the status into the node's own
	 * info and publishes subtype 28. Other values are ignored.
	 */
	public void manageCpeList(ArrayList<BasicCpeInfo> cpeList){
		
		for (BasicCpeInfo cpeInfo :cpeList ){
			// Each serial in the list is expected to have a node in CpeNodeCollection, since its
			// BasicCpeInfo is read without a null test.
			BasicCpeInfo localCpeInfo =CpeNodeCollection.getInstance().getCpeNode(cpeInfo.getCpeSerial()).getBasicCpeInfo();
			if(cpeInfo.getCpeManageStatus() == 1){					
				handleCpeUpEvent(cpeInfo);										
			}
			else if(cpeInfo.getCpeManageStatus() == 0) {
				handleCpeDownEvent(cpeInfo);
							
				localCpeInfo.setCpeManageStatus(cpeInfo.getCpeManageStatus());
				publishCpeManageStatus(cpeInfo);

			}			
		}
		
	}
	
	/**
	 * Broadcasts a type 20, subtype 37 event carrying the conflict details to all clients. Whether
	 * publishing succeeded is not passed back to the caller.
	 */
	private void publishCpeSysConflictToAllClients(int cpeSerial, ConflictCpeSysConfig cpesysConflict)
	{
		NmsFaultOrConfigChange nfc = null;

		CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
		cpeFaultOrConfigChange.setType(20);
		cpeFaultOrConfigChange.setConfigResponseBroadcast(true);
		cpeFaultOrConfigChange.setValue(cpesysConflict);
		cpeFaultOrConfigChange.setSrcSerialNo(cpeSerial);
		cpeFaultOrConfigChange.setSubType(37);

			boolean sentToClient = sendCpeFaultOrConfigChangesToClient(
					cpeFaultOrConfigChange);

		return;
	}
	
	/**
	 * Same shape as the conflict broadcast but with subtype 38; called whenever removeCpeConflict
	 * returns an entry.
	 */
	private void publishCpeSysConflictResolvedToAllClients(int cpeSerial, ConflictCpeSysConfig cpesysConflict)
	{
		NmsFaultOrConfigChange nfc = null;

		CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
		cpeFaultOrConfigChange.setType(20);
		cpeFaultOrConfigChange.setConfigResponseBroadcast(true);
		cpeFaultOrConfigChange.setValue(cpesysConflict);
		cpeFaultOrConfigChange.setSrcSerialNo(cpeSerial);
		cpeFaultOrConfigChange.setSubType(38);

			boolean sentToClient = sendCpeFaultOrConfigChangesToClient(
					cpeFaultOrConfigChange);

		return;
	}
	
	
	/**
	 * Broadcasts the manage status: subtype 27 for status 1, 28 for status 0, and no subtype set
	 * for any other value. The second value is the node's current config, or null when no node
	 * exists for the serial.
	 */
	private void publishCpeManageStatus(BasicCpeInfo cpeInfo)
	{
		NmsFaultOrConfigChange nfc = null;

		CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
		cpeFaultOrConfigChange.setType(20);
		cpeFaultOrConfigChange.setConfigResponseBroadcast(true);
		cpeFaultOrConfigChange.setValue(cpeInfo);
		
		// The node is looked up by the serial's decimal text through the map's get, not through
		// getCpeNode.
		CpeNode cpeNode = CpeNodeCollection.getInstance().get(String.valueOf(cpeInfo.getCpeSerial()));
		CpeSysConfig cpeSysConfig = null;
		if(cpeNode != null){
			 cpeSysConfig = cpeNode.getCpeSysConfig();
		}
		cpeFaultOrConfigChange.setSecondValue(cpeSysConfig);
		cpeFaultOrConfigChange.setSrcSerialNo(cpeInfo.getCpeSerial());
		if (cpeInfo.getCpeManageStatus() == 1){
			
			cpeFaultOrConfigChange.setSubType(27);
		
		}
		else if(cpeInfo.getCpeManageStatus() == 0){
			cpeFaultOrConfigChange.setSubType(28);
		}

			boolean sentToClient = sendCpeFaultOrConfigChangesToClient(
					cpeFaultOrConfigChange);

		return;
	}

	
	/**
	 * Builds nodes for every stored record that is not standalone. Each node gets a fresh
	 * BasicCpeInfo with config state 2, load and manage status 0, and the record's name, search
	 * fields and credentials. Diagnostics are fetched per CPE, and a failure there is logged
	 * without skipping the rest.
	 */
	private void loadPreConfigCpes()
	{
		try
		{
			CpeLogManager.info("[Cperm] load PreConfig Cpes");
			CpeNodeCollection cpeNodeCollections = CpeNodeCollection
					.getInstance();
			CpeInfoCollection ctrlInfoCollection = CpeInfoCollection
					.getInstance();
			for (CpeInfo cpeInfo : (Collection<CpeInfo>) (Collection) ctrlInfoCollection.values())
			{
				if (!cpeInfo.isStandAloneCpe())
				{
					BasicCpeInfo basicCpeInfo = new BasicCpeInfo();
					basicCpeInfo.setCpeSerialStr(cpeInfo.getCpeSerialStr());
					CpeNode cpeNode = null;

					// The integer serial is derived from the serial text set just above, so it
					// must come after setCpeSerialStr.
					int cpeSerial = basicCpeInfo.getCpeSerialInt();
					// Any standalone record with this serial is removed before the node is taken
					// over for the pre-config CPE.
					checkStandAloneCpe(cpeSerial);

					cpeNode = cpeNodeCollections
							.getCpeNode(cpeSerial);
					if (cpeNode == null)
					{
						cpeNode = new CpeNode(cpeSerial);
						cpeNodeCollections.addCpeNode(cpeNode, true);
					}
					// Replaces any info the node already had; an existing node keeps its identity
					// but loses its earlier status.
					cpeNode.setBasicCpeInfo(basicCpeInfo);

					basicCpeInfo.setCpeName(cpeInfo.getCpeName());

					basicCpeInfo
							.setCpeConfigState(2);

					basicCpeInfo.setCpeSearchFiled1(cpeInfo
							.getCpeSearchFiled1());
					basicCpeInfo.setCpeSearchFiled2(cpeInfo
							.getCpeSearchFiled2());
					basicCpeInfo.setCpeSearchFiled3(cpeInfo
							.getCpeSearchFiled3());

					basicCpeInfo.setUsername(cpeInfo.getUsername());
					basicCpeInfo.setPassword(cpeInfo.getPassword());
					
					basicCpeInfo
							.setCpeLoadStatus(0);
					basicCpeInfo
							.setCpeManageStatus(0);

					try
					{

						CpeSysDiagnostics cpeSysDiagnostics = CpeDataCollection.fetchCpeSysDiagnostics(cpeSerial);
						cpeNode.setCpeSysDiagnostics(cpeSysDiagnostics);

					}
					catch (Exception ex)
					{
						CpeLogManager.error( ex);
					}
				}
			}
		}
		catch (Exception e)
		{
			CpeLogManager.error( e);
		}
	}

	/**
	 * Builds a node for every CPE in the policy manager's auto-config list, using the list entry
	 * itself as the node's info, and attaches the config from the database plus diagnostics. Each
	 * CPE has its own try, so one failure does not stop the others.
	 */
	private void loadAutoConfigCpes()
	{
		try
		{
			CpeLogManager.info("[Cperm] load AutoConfig Cpes");
			CpeNodeCollection cpeNodeCollections = CpeNodeCollection
					.getInstance();

			Collection<BasicCpeInfo> cpeList = (Collection<BasicCpeInfo>) (Collection) getCpePolicyMgr().getAutoConfigCpeList();
			for (BasicCpeInfo cpeInfo : cpeList)
			{
				try
				{
					int cpeSerial = cpeInfo.getCpeSerial();
					// A standalone record with the same serial is removed first, so the serial is
					// never held both as standalone and as auto-config.
					checkStandAloneCpe(cpeSerial);
					CpeNode cpeNode = null;
					CpeSysConfig cpeSysConfig = null;
					
					CpeSysDiagnostics cpeSysDiagnostics = null;
					cpeNode = cpeNodeCollections
							.getCpeNode(cpeSerial);
					if (cpeNode == null)
					{
						cpeNode = new CpeNode(cpeSerial);
						cpeNodeCollections.addCpeNode(cpeNode, true);
					}
					cpeNode.setBasicCpeInfo(cpeInfo);
					cpeSysConfig = CpeDataCollection
							.getCpeSysConfigFromDB(cpeInfo);
					cpeSysDiagnostics = CpeDataCollection.fetchCpeSysDiagnostics(cpeSerial);
					cpeNode.setCpeSysConfig(cpeSysConfig);
					cpeNode.setCpeSysDiagnostics(cpeSysDiagnostics);

				}
				catch (Exception ex)
				{
					CpeLogManager.error( ex);
				}

			}

		}
		catch (Exception e)
		{
			CpeLogManager.error( e);
		}
	}

	/**
	 * Submits a preload task for each record that is both flagged for preload and standalone.
	 * Tasks run on the preload pool, so this returns before any load finishes.
	 */
	private void preloadStandAloneCpes()
	{
		try
		{
			CpeLogManager.info("[Cperm] Ctrlrm preload Cpes");
			CpeInfoCollection ctrlCollection = CpeInfoCollection.getInstance();
			for (CpeInfo ctrlInfo : (Collection<CpeInfo>) (Collection) ctrlCollection.values())
			{
				if (ctrlInfo.isPreload() && ctrlInfo.isStandAloneCpe())
				{
					Runnable runnable = new LoadStandAloneCpeThread(true,
							ctrlInfo, pendingGetHash);
					FtPreLoadCpeThreadPoolEs.execute(runnable);
				}
			}
		}
		catch (Exception e)
		{
			CpeLogManager.severe(e);
		}
	}

	/**
	 * Dispatches one event in this order: keep-alive, AP command, CPE command, then by type. The
	 * chosen handler decides whether the event is published, and publishing happens once at the
	 * end. Called from the queue loop and directly by other methods in this class on the caller's
	 * thread.
	 */
	public void processCpeFaultOrConfigChange(CpeFaultOrConfigChange nfc)
	{
		boolean sendToClient = false;
		// A null argument fails this test, so nothing is handled or published.
		if (nfc instanceof CpeFaultOrConfigChange)
		{
			CpeFaultOrConfigChange cpeFaultOrConfigChange = nfc;
			CpeLogManager.info("Got Cpe Event " + cpeFaultOrConfigChange);
			if (cpeFaultOrConfigChange.isKeepAlive())
			{
				// Clears the monitor's thread state and wakes whatever waits on the keep-alive
				// monitor, showing that the thread is still draining the queue.
				Object monitor = ThreadMonitor.getInstance()
						.getCpermKeepAlive();
				synchronized (monitor)
				{
					Debug.print("Cperm Keep Alive monitor event received..");
					ThreadMonitor.getInstance().setCpermThreadState(false);
					monitor.notifyAll();
				}
				//It is not required to send keep alive messages to UI.
				sendToClient = false;
			}
			else if (cpeFaultOrConfigChange.isAprmCommand())

			{

				sendToClient = handleAprmCommand(cpeFaultOrConfigChange);

			}
			
			else if (cpeFaultOrConfigChange.isCpermCommand())

			{

				sendToClient = handleCpermCommand(cpeFaultOrConfigChange);
			}
			else
			{
				// Type dispatch: 4 and 6 apply a config report, 8 handles a down event located by
				// IP address, 13 shuts down, 19 removes a standalone record, and every other type
				// is published unchanged.
				switch (nfc.getType())
				{
				case 4:
				case 6:
				{
					CpeLogManager.info("Case of GET_CPE_NODE_CONFIG_READY");
					processCpeSysConfigReady(nfc);
					sendToClient = true;
					break;
				}

				case 8:
				{
					try
					{
						CpeLogManager
								.info("[Cperm] COMM_CPE_NODE_DOWN received for Cpe "
										+ RenratorIpAddress
												.getIpAddressString(nfc
														.getSrcIpAddr()));

						// The node is found by IP address, not serial. Every node is scanned and
						// the last match wins; for example, if nodes 11 and 12 both hold the
						// address, serial 12 is used. With no match the event is dropped.
						int ipAddress = nfc.getSrcIpAddr();
						int serialNo = -1;

						CpeNodeCollection cpeNodeCollection = CpeNodeCollection
								.getInstance();

						for (CpeNode cpeNode : (Collection<CpeNode>) (Collection) cpeNodeCollection.values())
						{
							if (cpeNode.getBasicCpeInfo().getCpeIpAddress() == ipAddress)
							{
								serialNo = cpeNode.getCpeSerial();
							}
						}

						if (serialNo != -1)
						{
							CpeInfo ctrlInfo = CpeInfoCollection.getInstance()
									.getCpeInfo(serialNo);
							// Down handling with retry removal, then re-queuing for retry unless
							// the record is logged off. The event is rewritten to carry the serial
							// and a clone of the record before being published.
							sendToClient = handleCpeDownEvent(ctrlInfo, true);
							if (!ctrlInfo.isLogOff())
							{
								failedCpeRetryThread.add(ctrlInfo, -1, false);
							}
							lastActivityTimeHash.remove(ctrlInfo.getCpeSerial());
							nfc.setSrcSerialNo(serialNo);
							nfc.setValue(ctrlInfo.getClone());
						}
						else
						{
							sendToClient = false;
						}
					}
					catch (Exception e)
					{
						CpeLogManager.error( e);
					}
					break;
				}
				case 13:
				{
					CpeLogManager
							.info("[Cperm] CPERM shutdown sequence initiated...");
					// Shutdown work runs first; the flag is raised and waiters are notified only
					// after it returns, and the event itself is not published.
					performShutdown();
					synchronized (shutdownLock)
					{
						isShutdownComplted = true;
						shutdownLock.notifyAll();
						CpeLogManager.info("CPERM lock notifyAll");
					}
					break;
				}
				
				case 19:
				{
					// The type 19 value must be a CpeInfo; the standalone record with its serial
					// is removed and a subtype 19 event is published from checkStandAloneCpe.
					CpeInfo ctrlInfo = (CpeInfo) nfc.getValue();
					checkStandAloneCpe(ctrlInfo.getCpeSerial());
					break;	
				
				}		
					
				default:
					
					sendToClient = true;
					break;
				}
			}
		}

		if (sendToClient)
		{
			sendCpeFaultOrConfigChangesToClient(nfc);
		}
	}

	/**
	 * Handles CPE commands by subtype and updates the record and node collections. It returns
	 * true, so the event is published, in all cases except subtype 25 for a logged-off CPE whose
	 * node is missing or already down.
	 */
	private boolean handleCpermCommand(CpeFaultOrConfigChange cpeFaultOrConfigChange)
	{
		String logMessage = "[Cperm] handleCpermCommand ";
		
		CpeLogManager.info(logMessage + cpeFaultOrConfigChange);
		CpeInfo oldCpeInfo = null;
		boolean sendToClient = true;
	
		switch (cpeFaultOrConfigChange.getSubType())
		{
		// The second value, not the value, carries the record here; only its serial is used, to
		// stop retries.
		case 21:
		{
			CpeLogManager.info(logMessage + "Case of CPE_INFO_ERROR");
			CpeInfo info = (CpeInfo) cpeFaultOrConfigChange.getSecondValue();
			failedCpeRetryThread.remove(info.getCpeSerial());
			break;
		}

		// In HotView Lite without standalone-CPE mode, a record not flagged for preload is
		// ignored, but the event is still published. Otherwise the record is stored and a load
		// task is submitted.
		case 22:
		{
			CpeLogManager.info(logMessage + "Case of CPE_LOAD");
			CpeInfo cpeInfo = (CpeInfo) cpeFaultOrConfigChange.getValue();
			if (RenratorUtil.isModeHotviewLite()
					&& (!RenratorUtil.isModeStandAloneCpe())
					&& (!cpeInfo.isPreload()))
			{
				break;
			}
			CpeLogManager.info(cpeInfo.toString());
			CpeInfoCollection ctrlInfoCollection = CpeInfoCollection
					.getInstance();
			boolean exist = ctrlInfoCollection.addCpeInfo(cpeInfo, true);
			handleCpeUpEvent(cpeInfo);
			break;
		}
		// The value is the serial as text and is parsed to an int; for example a value printing as
		// 1234 selects record 1234. A parse failure or missing record lands in the catch, and the
		// event is then published unchanged.
		case 25:
		{
			CpeLogManager.info(logMessage + "Case of CPE_DOWN");
			try
			{
				int serialNo = Integer.parseInt(cpeFaultOrConfigChange.getValue().toString());
				CpeInfo ctrlInfo = CpeInfoCollection.getInstance()
						.getCpeInfo(serialNo);
				CpeLogManager.info(ctrlInfo.toString());
				CpeNodeCollection cpeNodeCollections = CpeNodeCollection
						.getInstance();
				CpeNode cpeNode = cpeNodeCollections
						.getCpeNode(serialNo);
				lastActivityTimeHash.remove(serialNo);
				// Suppresses a repeated down for a CPE that is logged off and has no live node;
				// otherwise the CPE goes back to the retry thread and the value is replaced by the
				// full record.
				if(ctrlInfo.isLogOff() && ( cpeNode == null || !cpeNode.isCpeNodeUp())){
					sendToClient = false;
					break;
				}
				failedCpeRetryThread.add(ctrlInfo, -1,true);
				cpeFaultOrConfigChange.setValue(ctrlInfo);
				handleCpeDownEvent(ctrlInfo);
			}
			catch (Exception e)
			{
				CpeLogManager.error(e);
			}
			break;
		}
		// Only replaces the stored record; no load or down handling follows.
		case 35:
		{
			CpeLogManager.info(logMessage + "Case of CPE_INFO_UPDATE");
			CpeInfo cpeInfo = (CpeInfo) cpeFaultOrConfigChange.getValue();
			if (RenratorUtil.isModeHotviewLite()
					&& (!RenratorUtil.isModeStandAloneCpe())
					&& (!cpeInfo.isPreload()))
			{
				break;
			}
			CpeInfoCollection ctrlInfoCollection = CpeInfoCollection
					.getInstance();
			ctrlInfoCollection.addCpeInfo(cpeInfo, true);
			break;
		}
		// IP change: the new record gets login state 3 and replaces the old one, the old record's
		// down handling runs, then a load task starts for the new one. If no old record exists
		// nothing changes, but the event is still published.
		case 23:
		{
			CpeInfoCollection ctrlInfoCollection = CpeInfoCollection
					.getInstance();
			CpeLogManager.info(logMessage + "Case of CPE_IP_CHANGE");
			CpeInfo ctrlInfo = (CpeInfo) cpeFaultOrConfigChange.getValue();
			CpeLogManager.info("New Ctrl info="+ctrlInfo);
			if (ctrlInfo != null)
			{
				oldCpeInfo = ctrlInfoCollection.getCpeInfo(ctrlInfo
						.getCpeSerial());
				CpeLogManager.info("Old Ctrl info="+oldCpeInfo);
				if (oldCpeInfo != null)
				{
					// The state is set on the new record before it is stored, so later lookups
					// return it with state 3.
					ctrlInfo
							.applyLoginState(3);
					ctrlInfoCollection.addCpeInfo(ctrlInfo, true);
					handleCpeDownEvent(oldCpeInfo);
					handleCpeUpEvent(ctrlInfo);
				}
			}
			break;
		}

		// Full removal: record, down handling with retry removal, node, activity entry and retry
		// entry, in that order.
		case 24:
		{
			CpeLogManager.info(logMessage + "Case of CPE_DELETE");
			CpeInfo ctrlInfo = (CpeInfo) cpeFaultOrConfigChange.getValue();
			CpeLogManager.info(ctrlInfo.toString());
			if (ctrlInfo != null)
			{
				int cpeSerial = ctrlInfo.getCpeSerial();
				CpeInfoCollection.getInstance().deleteCpeInfo(cpeSerial);
				
				handleCpeDownEvent(ctrlInfo, true);
				CpeNodeCollection.getInstance().deleteCpeNode(cpeSerial, true);
			
				lastActivityTimeHash.remove(cpeSerial);
				failedCpeRetryThread.remove(cpeSerial);
			}
			break;
		}
	
		// Marks the stored record, not the event's copy, as logged off and publishes the stored
		// one; the serial is dropped from the retry thread so it is not retried.
		case 26:
		{
			CpeLogManager.info(logMessage+" Case of CPE_LOGOUT");
			CpeInfo ctrlInfo = (CpeInfo) cpeFaultOrConfigChange.getValue();
			CpeInfo info;
			info = CpeInfoCollection.getInstance().getCpeInfo(
					ctrlInfo.getCpeSerial());
			info.setLogOff(true);
			cpeFaultOrConfigChange.setValue(info);
			failedCpeRetryThread.remove(ctrlInfo.getCpeSerial());
			break;
		}
		default:
			break;
		}

		return sendToClient;
	}

	/**
	 * Removes the standalone record for a serial if one exists. This covers the record, node,
	 * activity entry and retry entry, and a subtype 19 event is published. Called before a serial
	 * is adopted as AP-attached, pre-config, auto-config or a basic up event, so one serial never
	 * holds both kinds of entry.
	 */
	private void checkStandAloneCpe(int serialNo)
	{
		CpeInfo oldCpeInfo = CpeInfoCollection.getInstance().getCpeInfo(
				serialNo);

		if (oldCpeInfo != null
				&& oldCpeInfo.isStandAloneCpe())
		{
			CpeInfo cpeInfo = CpeInfoCollection.getInstance().deleteCpeInfo(
					serialNo);
			handleCpeDownEvent(cpeInfo, true);
			lastActivityTimeHash.remove(serialNo);
			failedCpeRetryThread.remove(serialNo);
			CpeNodeCollection.getInstance().deleteCpeNode(serialNo, true);
			CpeFaultOrConfigChange nfcInfo = new CpeFaultOrConfigChange();
			nfcInfo.setType(20);
			nfcInfo.setSubType(19);
			nfcInfo.setValue(cpeInfo);
			nfcInfo.setSrcSerialNo(serialNo);
			sendCpeFaultOrConfigChangesToClient(nfcInfo);
		}
	}

	/**
	 * Handles events raised by an AP about its CPEs and rewrites the event's values for the
	 * client. Subtypes 15 and 30 publish their own per-CPE events and suppress the original; an
	 * unknown subtype is logged and suppressed.
	 */
	public boolean handleAprmCommand(CpeFaultOrConfigChange nfc)
	{
		CpeLogManager.info("[Cperm] handleAprmCommand " + nfc);
		boolean sendToClient = true;
		switch (nfc.getSubType())
		{
		// Creates the node if absent, otherwise refreshes it from the AP's entry. Then it sets the
		// parent AP serial and load status 1, records the CPE-to-AP mapping and fetches
		// diagnostics. The event's value becomes the BasicCpeInfo and its second value the node.
		case 16:
		case 29:
		{
			// A single CPE reported by an AP: attach it to that AP
			BasicCpeInfo basicCpeInfo = null;
			CpeNodeCollection cpeNodeCollections = CpeNodeCollection
					.getInstance();
			ApCpeInfo apCpeInfo = (ApCpeInfo) nfc.getValue();
			int parentSerialNo = nfc.getSrcSerialNo();
			int cpeSerialNo = apCpeInfo.getCpeSerial();
			checkStandAloneCpe(cpeSerialNo);
			CpeNode node = cpeNodeCollections
					.getCpeNode(cpeSerialNo);
			try
			{
				if (node == null)
				{
					node = new CpeNode(cpeSerialNo);
					basicCpeInfo = new BasicCpeInfo();
					basicCpeInfo.copyApCpeInfo(apCpeInfo);
					node.setBasicCpeInfo(basicCpeInfo);
					cpeNodeCollections.addCpeNode(node, true);

				}
				else
				{
					int oldParentSerialNo = 0;
					basicCpeInfo = node.getBasicCpeInfo();
					// A node whose info is missing or is a standalone CpeInfo gets a fresh
					// BasicCpeInfo copied from the AP entry; an AP-derived info is updated field
					// by field.
					if (basicCpeInfo == null || basicCpeInfo instanceof CpeInfo)
					{
						oldParentSerialNo = node.getBasicCpeInfo()
								.getApSerial();
						basicCpeInfo = new BasicCpeInfo();
						basicCpeInfo.copyApCpeInfo(apCpeInfo);
						node.setBasicCpeInfo(basicCpeInfo);
					}
					else
					{
						oldParentSerialNo = node.getBasicCpeInfo()
								.getApSerial();
						
						node.getBasicCpeInfo().setCpeMacAddress(apCpeInfo.getCpeMacAddress());
						node.getBasicCpeInfo().setCpeProdId(apCpeInfo.getCpeProdId());
						node.getBasicCpeInfo().setCpeSwVersion(apCpeInfo.getCpeSwVersion());
						node.getBasicCpeInfo().setCpeProdId(apCpeInfo.getCpeProdId());
						node.getBasicCpeInfo().setCpeTlvVersion(apCpeInfo.getCpeTlvVersion());
						node.getBasicCpeInfo().setCpeConfigState(apCpeInfo.getCpeConfigInfo());

					}
					node.getBasicCpeInfo().setCpeLoadStatus(
							1);
					try
					{
						// The manage status is reset and the config reloaded only when the parent
						// AP changed. For example, a CPE moving from AP 100 to AP 200 is reset,
						// while a repeat report from AP 100 keeps its status.
						if (oldParentSerialNo != parentSerialNo)
						{
							node.getBasicCpeInfo().setCpeManageStatus(
									0);

							if (basicCpeInfo.getCpeConfigState() == 1)
							{
								CpeSysConfig cpeSysConfig = CpeDataCollection
										.getCpeSysConfigFromDB(basicCpeInfo);
								node.setCpeSysConfig(cpeSysConfig);
								// The admin username and password from the config loaded from the
								// database are cached on the info object.
								basicCpeInfo.saveUserName(cpeSysConfig
										.getCpeUserMgmt().getAdminUsername());
								basicCpeInfo.saveClearTextPwd(cpeSysConfig
										.getCpeUserMgmt()
										.getAdminPasswordMrm());
							}

						}
					}
					catch (Exception exp)
					{
						CpeLogManager.error( exp);
					}

				}

				// Applied for both new and existing nodes, so the mapping always names the AP that
				// sent this event.
				basicCpeInfo.setApSerial(parentSerialNo);
				basicCpeInfo.setCpeLoadStatus(1);

				CpeToApHash.getInstance().setCpeApMap(cpeSerialNo,
						parentSerialNo);

				CpeSysDiagnostics cpeSysDiagnostics = CpeDataCollection.fetchCpeSysDiagnostics(cpeSerialNo);
				node.setCpeSysDiagnostics(cpeSysDiagnostics);

				// The AP list from the policy manager is attached only when the config state is 1.
				if (basicCpeInfo.getCpeConfigState() == 1)
				{
					basicCpeInfo.setAPList(getCpePolicyMgr()
							.getCpeApList(basicCpeInfo.getCpeSerialStr()));
				}

				// Keeps the config's software version in step with the version the AP just
				// reported.
				if(node.getCpeSysConfig() != null){
					node.getCpeSysConfig().getCpeMiscConfig().setSwVersion(basicCpeInfo.getCpeSwVersion());
				}

			}
			catch (Exception exp)
			{
				CpeLogManager.error( exp);
			}
			// Assigned even when an exception occurred above; the value is then whatever
			// basicCpeInfo held at that point.
			nfc.setValue(basicCpeInfo);
			nfc.setSecondValue(node);
			break;
		}

		// Single CPE loss reported by an AP. The node is always marked down, but the rest of the
		// cleanup, and publishing, happen only when the node's current parent is the reporting AP.
		case 17:
		{
			// A single CPE lost by an AP
			BasicCpeInfo basicCpeInfo = null;
			Object oldCpeInfo = null;
			CpeNodeCollection cpeNodeCollection = CpeNodeCollection
					.getInstance();
			
			CpeInfoCollection ctrlInfoCollection = CpeInfoCollection
			.getInstance();
			
			
			ApCpeInfo cpeInfo = (ApCpeInfo) nfc.getValue();
			int serialNo = nfc.getSrcSerialNo();
			
			int cpeSerial = cpeInfo.getCpeSerial();
	
			CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeSerial);
			
			CpeInfo ctrlInfo =  ctrlInfoCollection
			.getCpeInfo(cpeSerial);
			
			if (cpeNode != null)
			{
				cpeNode.setCpeNodeUp(false);
				basicCpeInfo = cpeNode.getBasicCpeInfo();
				
				// Guards against a late loss from an AP the CPE has left: if the node now belongs
				// to AP 200 and AP 100 reports the loss, only the up flag changes and the event is
				// suppressed.
				if (basicCpeInfo.getApSerial() == serialNo)
				{
					basicCpeInfo
							.setCpeLoadStatus(0);
					basicCpeInfo.resetApSerial();
					try
					{
						CpeToApHash.getInstance().removeCpeApMap(
								cpeSerial, serialNo);
						//remove cpe conflict if cpe conflict is present
						ConflictCpeSysConfig cpeSysConfig = cpeConflistList.removeCpeConflict(cpeSerial);
						if(cpeSysConfig != null){
							publishCpeSysConflictResolvedToAllClients(cpeSerial,cpeSysConfig);
						}
						
						
						CpeDataCollection
								.getCpeSysDiagnostics(cpeSerial);

						basicCpeInfo
								.setCpeManageStatus(0);
						
						// When the config state is not 1, the config is reset and the node deleted
						// if no stored record exists. When it is 1, the config and AP list are
						// refreshed if the policy manager still has a config; otherwise the node
						// is deleted and subtype 39 is published in place of this event.
						if(basicCpeInfo != null && basicCpeInfo.getCpeConfigState() != 1){
							CpeDataCollection.resetCpeSysConfig(cpeSerial);
							
							if(ctrlInfo == null){
								cpeNodeCollection.deleteCpeNode(cpeSerial, true);
							}
						}						
						else{
							
							String cpeSerialStr = cpeNode.getBasicCpeInfo().getCpeSerialStr();							
							if(CpePolicyManager.getInstance().isCPEConfigExist(cpeSerialStr)){
								CpeSysConfig cpeSysConfigOld = cpeNode.getCpeSysConfig();
								
								try{
									if(cpeSysConfigOld != null){
										cpeSysConfigOld.getCompleteConfigFromDB();
									}
									basicCpeInfo.setAPList(getCpePolicyMgr()
									.getCpeApList(basicCpeInfo.getCpeSerialStr()));
								}catch(Exception ex){
									CpeLogManager.error(ex);
								}
							}else{
								cpeNodeCollection.deleteCpeNode(cpeSerial, true);						
								sendToClient = false;
								publishDeleteCpeNodeToClients(basicCpeInfo, cpeNode,
										39);
							}
							
						}

					}
					catch (Exception e)
					{

						CpeLogManager.error( e);
					}

				}
				else
				{
					sendToClient = false;
				}

			}
			nfc.setParentNodeIp(cpeSerial);
			nfc.setValue(basicCpeInfo);
			nfc.setSecondValue(cpeNode);
			break;
		}

		// Multi-CPE loss from one AP. Each listed CPE goes through the same per-node steps as
		// subtype 17 and is published as subtype 17 itself, or as 39 when the node is deleted; the
		// list event is never published.
		case 30:
		{
			// A list of CPEs lost by an AP
			sendToClient = false;
			BasicCpeInfo basicCpeInfo = null;
			Object oldCpeInfo = null;
			CpeNodeCollection cpeNodeCollection = CpeNodeCollection
					.getInstance();
			
			CpeInfoCollection ctrlInfoCollection = CpeInfoCollection
			.getInstance();
			
			
			FtApCpeList cpeList = (FtApCpeList) nfc.getValue();
			int serialNo = nfc.getSrcSerialNo();
			for (ApCpeInfo cpeInfo : (Collection<ApCpeInfo>) (Collection) cpeList.values())
			{
				CpeInfo ctrlInfo = null;
				CpeNode cpeNode = null;
				basicCpeInfo = null;
				// Reset for each CPE, so a deletion of one node only stops its own subtype 17
				// publication.
				boolean publishDown = true;
				
				int cpeSerial = cpeInfo.getCpeSerial();
				cpeNode = cpeNodeCollection
						.getCpeNode(cpeSerial);
				ctrlInfo = ctrlInfoCollection
						.getCpeInfo(cpeSerial);
				
				if (cpeNode != null)
				{
					cpeNode.setCpeNodeUp(false);
					basicCpeInfo = cpeNode.getBasicCpeInfo();
					
					if (basicCpeInfo.getApSerial() == serialNo)
					{
						basicCpeInfo
								.setCpeLoadStatus(0);
						basicCpeInfo.resetApSerial();
						try
						{
							CpeToApHash.getInstance().removeCpeApMap(
									cpeSerial, serialNo);
							//remove cpe conflict if cpe conflict is present
							ConflictCpeSysConfig cpeSysConfig = cpeConflistList.removeCpeConflict(cpeSerial);
							if(cpeSysConfig != null){
								publishCpeSysConflictResolvedToAllClients(cpeSerial,cpeSysConfig);
							}
							
							
							CpeDataCollection
									.getCpeSysDiagnostics(cpeSerial);

							basicCpeInfo
									.setCpeManageStatus(0);
											
							
							if(basicCpeInfo != null && basicCpeInfo.getCpeConfigState() != 1){
								CpeDataCollection.resetCpeSysConfig(cpeSerial);
								
								if(ctrlInfo == null){
									cpeNodeCollection.deleteCpeNode(cpeSerial, true);
								}
							}						
							else{
								
								String cpeSerialStr = cpeNode.getBasicCpeInfo().getCpeSerialStr();
								
								if(CpePolicyManager.getInstance().isCPEConfigExist(cpeSerialStr)){
									CpeSysConfig cpeSysConfigOld = cpeNode.getCpeSysConfig();
									
									try{
										if(cpeSysConfigOld != null){
											cpeSysConfigOld.getCompleteConfigFromDB();
										}
										
										basicCpeInfo.setAPList(getCpePolicyMgr()
										.getCpeApList(basicCpeInfo.getCpeSerialStr()));

									}catch(Exception ex){
										CpeLogManager.error(ex);
									}
								}else{
									cpeNodeCollection.deleteCpeNode(cpeSerial, true);						
									publishDown = false;
									publishDeleteCpeNodeToClients(basicCpeInfo, cpeNode,
											39);
								}
								
							}

						}
						catch (Exception e)
						{
							CpeLogManager.error( e);
						}
						if (publishDown)
						{
							publishApCpeInfoToClients(basicCpeInfo, cpeNode,
									17);
						}

					}

				}
			}
			break;
		}
		
		// Multi-CPE report from one AP. Each CPE is attached as in subtypes 16 and 29 and
		// published individually as subtype 29; the list event itself is not published.
		case 15:
		{
			// A list of CPEs reported by an AP: attach each to that AP and publish it
			sendToClient = false;
			BasicCpeInfo basicCpeInfo = null;
			CpeNodeCollection cpeNodeCollections = CpeNodeCollection
					.getInstance();
			FtApCpeList cpeList = (FtApCpeList) nfc.getValue();
			int parentSerialNo = nfc.getSrcSerialNo();
			CpeLogManager
					.info("Bug2325:CpermMain: cpeList length:"
							+ cpeList.size());
			for (ApCpeInfo apCpeInfo : (Collection<ApCpeInfo>) (Collection) cpeList.values())
			{
				CpeNode node = null;
				basicCpeInfo = null;
			
				
				int cpeSerialNo = apCpeInfo.getCpeSerial();
				checkStandAloneCpe(cpeSerialNo);
				node = cpeNodeCollections.getCpeNode(cpeSerialNo);
				try
				{
					boolean publish = false;
					if (node == null)
					{

						// Unknown CPEs get a node only outside HotView Lite, in standalone-CPE
						// mode, or when pre-configured. For example, in Lite mode without
						// standalone-CPE mode an unknown auto-configured CPE is skipped and not
						// published.
						if (!RenratorUtil.isModeHotviewLite()
								|| RenratorUtil.isModeStandAloneCpe()
								|| 
								CpeSysConfig.isPreConfigCpe(apCpeInfo.getCpeConfigInfo())
							)
						{
							node = new CpeNode(cpeSerialNo);
							node.setCpeSerialStr(apCpeInfo.getCpeSerialStr());
							basicCpeInfo = new BasicCpeInfo();
							basicCpeInfo.copyApCpeInfo(apCpeInfo);
							node.setBasicCpeInfo(basicCpeInfo);
							cpeNodeCollections.addCpeNode(node, true);
							publish = true;
						} 

					}
					else
					{
						// Known nodes are always refreshed and published, whatever the mode.
						publish = true;
						basicCpeInfo = node.getBasicCpeInfo();
						int oldParentSerialNo = 0;
						if(basicCpeInfo == null || basicCpeInfo instanceof CpeInfo){
							oldParentSerialNo = node.getBasicCpeInfo()
							.getApSerial();
							basicCpeInfo = new BasicCpeInfo();
							basicCpeInfo.copyApCpeInfo(apCpeInfo);
							node.setBasicCpeInfo(basicCpeInfo);
						}else{
							oldParentSerialNo = node.getBasicCpeInfo()
							.getApSerial();						
							
							node.getBasicCpeInfo().setCpeMacAddress(apCpeInfo.getCpeMacAddress());
							node.getBasicCpeInfo().setCpeProdId(apCpeInfo.getCpeProdId());
							node.getBasicCpeInfo().setCpeSwVersion(apCpeInfo.getCpeSwVersion());
							node.getBasicCpeInfo().setCpeProdId(apCpeInfo.getCpeProdId());
							node.getBasicCpeInfo().setCpeTlvVersion(apCpeInfo.getCpeTlvVersion());
							node.getBasicCpeInfo().setCpeConfigState(apCpeInfo.getCpeConfigInfo());
							
						}
						
						node.getBasicCpeInfo().setCpeLoadStatus(
								1);
						try
						{
							if (oldParentSerialNo != parentSerialNo)
							{
								node.getBasicCpeInfo().setCpeManageStatus(
										0);

							
										
								if(basicCpeInfo.getCpeConfigState() == 1)
								{
									CpeSysConfig cpeSysConfig = CpeDataCollection
											.getCpeSysConfigFromDB(basicCpeInfo);
									node.setCpeSysConfig(cpeSysConfig);
									basicCpeInfo.saveUserName(cpeSysConfig.getCpeUserMgmt().getAdminUsername());
									basicCpeInfo.saveClearTextPwd(cpeSysConfig.getCpeUserMgmt().getAdminPasswordMrm());
								}
								
							}
						}
						catch (Exception exp)
						{
							CpeLogManager.error( exp);
						}

					}
					// Only a created or refreshed node reaches this block, so basicCpeInfo and
					// node are set here.
					if (publish)
					{
						basicCpeInfo.setApSerial(parentSerialNo);
						basicCpeInfo
								.setCpeLoadStatus(1);

						CpeToApHash.getInstance().setCpeApMap(cpeSerialNo,
								parentSerialNo);

						CpeSysDiagnostics cpeSysDiagnostics = CpeDataCollection.fetchCpeSysDiagnostics(cpeSerialNo);
						node.setCpeSysDiagnostics(cpeSysDiagnostics);
						
						
						if(basicCpeInfo.getCpeConfigState()==1){
							basicCpeInfo.setAPList(getCpePolicyMgr()
							.getCpeApList(basicCpeInfo.getCpeSerialStr()));
							
							
						}

						publishApCpeInfoToClients(basicCpeInfo, node,
								29);
					}
				}
				catch (Exception exp)
				{
					CpeLogManager.error( exp);
				}

			}

			break;
		}

		default:
		{
			CpeLogManager.severe("Invalid Event/ConfigChange:"
					+ nfc.getSubType());
			sendToClient = false;
		}
		}
		return sendToClient;

	}

	/**
	 * Broadcasts a type 14 event carrying the info and the node; the subtype passed in tells
	 * clients whether the CPE came up, went down or was reported again.
	 */
	private void publishApCpeInfoToClients(BasicCpeInfo basicCpeInfo,
			CpeNode node, int value)
	{
		CpeFaultOrConfigChange nfc = null;
	
		nfc = new CpeFaultOrConfigChange();
		
		nfc.setType(14);
		nfc.setConfigResponseBroadcast(true);
		nfc.setValue(basicCpeInfo);
		nfc.setSecondValue(node);
		nfc.setSrcSerialNo(basicCpeInfo.getCpeSerial());
		nfc.setSubType(value);
		
		sendCpeFaultOrConfigChangesToClient(nfc);

	}

	/**
	 * Same type 14 broadcast shape; its callers pass subtype 39 after deleting a node.
	 */
	private void publishDeleteCpeNodeToClients(BasicCpeInfo basicCpeInfo,
			CpeNode node, int value)
	{
		CpeFaultOrConfigChange nfc = null;
	
		nfc = new CpeFaultOrConfigChange();
		
		nfc.setType(14);
		nfc.setConfigResponseBroadcast(true);
		nfc.setValue(basicCpeInfo);
		nfc.setSecondValue(node);
		nfc.setSrcSerialNo(basicCpeInfo.getCpeSerial());
		nfc.setSubType(value);
		
		sendCpeFaultOrConfigChangesToClient(nfc);

	}
	
	/**
	 * Submits an asynchronous load task to the load pool. A CpeInfo gets a standalone load task.
	 * Any other BasicCpeInfo first has a standalone record with its serial removed, then gets a
	 * basic load task. Other objects are ignored. CpeInfo is tested first because a CpeInfo is
	 * also a BasicCpeInfo.
	 */
	public void handleCpeUpEvent(Object object)
	{
		if (object instanceof CpeInfo)
		{
			CpeInfo ctrlInfo = (CpeInfo) object;
			Runnable runnable = new LoadStandAloneCpeThread(false, ctrlInfo,
					pendingGetHash);
			FtLoadCpeThreadPoolEs.execute(runnable);
		}
		else
		{
			if(object instanceof BasicCpeInfo){
				
				BasicCpeInfo basicCpeInfo = (BasicCpeInfo)object;				
				checkStandAloneCpe(basicCpeInfo.getCpeSerial());
				Runnable runnable = new LoadCpeThread(basicCpeInfo, pendingGetHash); 
					FtLoadCpeThreadPoolEs.execute(runnable);			
			}
		}

	}

	/**
	 * Down handling that keeps the serial in the retry thread.
	 */
	private synchronized boolean handleCpeDownEvent(Object object)
	{
		return handleCpeDownEvent(object, false);
	}

	/**
	 * Synchronized on this object, so down handling from the queue thread and from direct callers
	 * runs one at a time. It resets config and diagnostics state for the serial, clears any
	 * conflict with a resolved broadcast, and drops the pending entry keyed by the address
	 * variable. The result is always true.
	 */
	private synchronized boolean handleCpeDownEvent(Object object, boolean remove)
	{
		boolean sendFault = true;
		int cpeSerial = -1;
		int ipAddress =-1;
		// A CpeInfo also marks its node down and resets diagnostics; a plain BasicCpeInfo only
		// resets the config, with the flag false, and supplies its IP address for the pending key.
		if (object instanceof CpeInfo)
		{
			CpeInfo cpeInfo = ((CpeInfo) object);
			cpeSerial = cpeInfo.getCpeSerial();
			String ipaddr = RenratorIpAddress.getIpAddressString(cpeInfo
					.getCpeIpAddress());
			CpeLogManager
					.info("[Cperm] handleDownEvent - about to close Vpe "
							+ ipaddr);

			CpeNode cpeNode = CpeNodeCollection.getInstance().getCpeNode(cpeSerial);
			if(cpeNode != null){
				cpeNode.setCpeNodeUp(false);
			}
			
			try
			{
					CpeDataCollection.getInstance()
						.resetCpeSysConfig(cpeSerial);

					CpeDataCollection.getInstance()
					.resetCpeSysDiagnostics(cpeSerial);

			}
			catch (Exception ex)
			{
				CpeLogManager.error( ex);
			}
		}
		else
		{
			if (object instanceof BasicCpeInfo)
			{
				BasicCpeInfo cpeNode = ((BasicCpeInfo) object);		
				cpeSerial = cpeNode.getCpeSerial();
				CpeDataCollection.resetCpeSysConfig(cpeSerial ,false);
				ipAddress = cpeNode.getCpeIpAddress();
			}
		}

		
		// The serial stays -1 when the object is neither type; conflict removal is then skipped.
		if(cpeSerial != -1){
			ConflictCpeSysConfig cpeSysConfig = cpeConflistList.removeCpeConflict(cpeSerial);
			if(cpeSysConfig != null){
				publishCpeSysConflictResolvedToAllClients(cpeSerial,cpeSysConfig);
			}
		}
		
		synchronized (pendingGetHash)
		{
			pendingGetHash.remove("" + ipAddress);
		}
		// Only callers that pass true stop retries, for example delete, logout and standalone
		// removal.
		if(remove){
			failedCpeRetryThread.remove(cpeSerial);					
		}
		return sendFault;
	}

	/**
	 * Synchronized lazy creation; the first call creates the instance and later calls return it.
	 */
	public static synchronized CpermMain getInstance()
	{
		if (instance == null)
		{
			instance = new CpermMain();
		}
		return instance;
	}

	public Thread getCpermThread()
	{
		return runnable;
	}

	public HashMap<Integer, Long> getLastActivityTimeHash()
	{
		return lastActivityTimeHash;
	}

	/**
	 * Replaces the whole map; later down, delete and config-ready handling use the new map.
	 */
	public void setLastActivityTimeHash(
			HashMap<Integer, Long> lastActivityTimeHash)
	{
		this.lastActivityTimeHash = lastActivityTimeHash;
	}

	/**
	 * Only constructs the monitor thread object; any start or scheduling lies in its constructor.
	 */
	public void initCpeMonitorThread()
	{
		CpeMonitorThread cpeMonitorThread = new CpeMonitorThread();
	}

	/**
	 * Callers synchronize on the returned object and wait until isIsShutdownComplted is true.
	 */
	public String getShutdownLock()
	{
		return shutdownLock;
	}

	public boolean isIsShutdownComplted()
	{
		return isShutdownComplted;
	}

	public void setIsShutdownComplted(boolean isShutdownComplted)
	{
		this.isShutdownComplted = isShutdownComplted;
	}

	/**
	 * Applies a config report. On success the node is created or refreshed, marked up and managed,
	 * published, dropped from the retry thread and checked for config conflicts. On failure it is
	 * marked down and unmanaged and published. A standalone record also gets its last-activity
	 * time updated in both cases.
	 */
	private void processCpeSysConfigReady(CpeFaultOrConfigChange cpeFaultOrConfigChange)
	{
		
		String lock = new String("lock");

		CpeLogManager.info("Process sys config called for "
				+ cpeFaultOrConfigChange.getType());
		CpeNodeCollection cpeNodeCollection = CpeNodeCollection.getInstance();
		try
		{
			CpeSysConfig cpeSysConfig = (CpeSysConfig) cpeFaultOrConfigChange
					.getValue();
			// A report without a config is logged and ignored, and no timestamp is stored.
			if (cpeSysConfig == null)
			{
				CpeLogManager
						.info("CpeSysConfig NULL in process sys config ready");
				return;
			}
			CpeSysDiagnostics cpeSysDiagnostics = (CpeSysDiagnostics) cpeFaultOrConfigChange
					.getSecondValue();

			// The serial is turned into text and parsed back to look up the stored record.
			String serialNo = "" + cpeSysConfig.getCpeSerialInt();
			CpeInfo cpeInfo = CpeInfoCollection.getInstance().getCpeInfo(
					Integer.parseInt(serialNo));
				{

					CpeLogManager
							.info("Processing CpeSysConfig for AP "
									+ RenratorIpAddress
											.getIpAddressString(cpeSysConfig
													.getCpeIpAddress()));

					if (cpeFaultOrConfigChange.getResponse()
							.getReturnStatus())
					{
						CpeNode cpeNode = null;
						{
							cpeNode = cpeNodeCollection
									.getCpeNode(cpeSysConfig.getCpeSerialInt());

							if (cpeNode == null)
							{
								cpeNode = new CpeNode(cpeSysConfig
										.getCpeSerialInt());

								cpeNode
										.applyCpeSysConfig(cpeSysConfig);
								cpeNode
										.setCpeSysDiagnostics(cpeSysDiagnostics);

								cpeNode.setCpeNodeUp(true);
								cpeNodeCollection.addCpeNode(cpeNode, true);
							}
							else
							{
								cpeNode
										.applyCpeSysConfig(cpeSysConfig);
								cpeNode
										.setCpeSysDiagnostics(cpeSysDiagnostics);

								cpeNode.setCpeNodeUp(true);
								// The existing node is put back into the collection after it
								// changes, the same as a new node.
								cpeNodeCollection.addCpeNode(cpeNode, true);
							}

						}

						BasicCpeInfo basicCpeInfo = cpeNode.getBasicCpeInfo();
						
						// A standalone record whose address matches the report replaces the node's
						// info, with load status 1 and the config state taken from the report; its
						// pending entry is keyed by address. Otherwise the pending entry is keyed
						// by serial.
						if(cpeInfo !=null && cpeInfo.isStandAloneCpe() && cpeInfo.getCpeIpAddress() == cpeSysConfig.getCpeIpAddress()){									
							cpeNode.setBasicCpeInfo(cpeInfo);
							basicCpeInfo = cpeNode.getBasicCpeInfo();
							basicCpeInfo.setCpeLoadStatus(1);
							basicCpeInfo.setCpeConfigState(cpeSysConfig.getCpeCommonParam().getAutoOrPreConfig());
							synchronized (pendingGetHash) { pendingGetHash.remove("" + cpeInfo.getCpeIpAddress()); }
						}else{
							synchronized (pendingGetHash) { pendingGetHash.remove("" + basicCpeInfo.getCpeSerial()); }
						}									
						basicCpeInfo.setCpeIpAddress(cpeSysConfig.getCpeIpAddress());
									
						basicCpeInfo
						.setCpeManageStatus(1);
	
						publishCpeManageStatus(basicCpeInfo);
						failedCpeRetryThread.remove(basicCpeInfo.getCpeSerial());
						
						// Compare the configuration reported by the CPE with the stored one
						if(cpeSysConfig.getCpeCommonParam().getAutoOrPreConfig()==1){
							String configFromCpe = cpeSysConfig.getAutoConfigString();
							// Cloned so that loading from the database does not overwrite the
							// config just applied to the node.
							CpeSysConfig cpeSysConfigFromDB = cpeSysConfig.getClone();
							
							if(cpeSysConfigFromDB.getCompleteConfigFromDB()){
								String configFromDB = cpeSysConfigFromDB.getAutoConfigString(); 
								
								if(!configFromCpe.equals(configFromDB)){
									
									int cpeSerial = cpeSysConfig.getCpeSerialInt();
									cpeConflistList.addCpeConflict(cpeSerial, cpeSysConfigFromDB, cpeSysConfig);
									ConflictCpeSysConfig cpeConflictInfo = cpeConflistList.getCpeConflictInfo(cpeSerial);
									publishCpeSysConflictToAllClients(cpeSerial, cpeConflictInfo);
								}
							}
						}
					}
					else
					{
						CpeNode cpeNode = cpeNodeCollection.getCpeNode(cpeSysConfig.getCpeSerialInt());

						// On a failed report a standalone record is put back as the node's info
						// with load and manage status 0; any other existing node only loses manage
						// status and leaves the retry thread.
						if(cpeInfo !=null && cpeInfo.isStandAloneCpe())
						{
							synchronized (pendingGetHash) { pendingGetHash.remove("" + cpeInfo.getCpeIpAddress()); }
							if(cpeNode != null){
								cpeNode.setCpeNodeUp(false);
								cpeNode.setBasicCpeInfo(cpeInfo);
								BasicCpeInfo basicCpeInfo = cpeNode.getBasicCpeInfo();
								
								basicCpeInfo.setCpeLoadStatus(0);
								basicCpeInfo.setCpeManageStatus(0);
								publishCpeManageStatus(basicCpeInfo);
								
							}
							
						}else if(cpeNode != null)
						{
							cpeNode.setCpeNodeUp(false);
							BasicCpeInfo basicCpeInfo = cpeNode.getBasicCpeInfo();
						
							basicCpeInfo
							.setCpeManageStatus(0);
							synchronized (pendingGetHash) { pendingGetHash.remove("" + basicCpeInfo.getCpeSerial()); }
							failedCpeRetryThread.remove(basicCpeInfo.getCpeSerial());
							
							publishCpeManageStatus(basicCpeInfo);
						}
					}
				}

				// Stored for both success and failure, so a standalone CPE counts as active
				// whenever any config report arrives.
				if(cpeInfo != null && cpeInfo.isStandAloneCpe()){
					lastActivityTimeHash.put(cpeSysConfig.getCpeSerialInt(), System
						.currentTimeMillis());	
				}

		}
		catch (Exception ex)
		{
			CpeLogManager.warning("Got an exception while processing node config ready "+cpeFaultOrConfigChange);
			CpeLogManager.error( ex);
		}

	
	}

	/**
	 * Saves the stored records, then resets the config of each node that is up, passing the
	 * config's direct flag. One exception ends the loop and is logged.
	 */
	private void performShutdown()
	{
		try
		{
			CpeInfoCollection.getInstance().saveCpeInfo();

			for (CpeNode cpeNode : (Collection<CpeNode>) (Collection) CpeNodeCollection.getInstance().values())
			{
				if (cpeNode.isCpeNodeUp())
				{
					CpeLogManager.info("Closing connection to cpe "
							+ RenratorIpAddress.getIpAddressString(
									cpeNode.getCpeSysConfig().getCpeIpAddress()
									));
					CpeDataCollection.getInstance().resetCpeSysConfig(
							cpeNode.getCpeSerial(),
							cpeNode.getCpeSysConfig().isDirect());
				}
			}
		}
		catch (Exception ex)
		{
			CpeLogManager.warning("Got an exception while performing cpermMain shutdown ");
			CpeLogManager.error( ex);
		}

	}
	
	
	
	/**
	 * Publishes an error to clients. An NMS envelope holds a failed NmsResult built from the
	 * message and code, and an inner CPE event holds a failed CpeResult and the value. Both take
	 * controllerId as their type. The inner serial is set when the value is a CpeInfo or
	 * BasicCpeInfo.
	 */
	public boolean sendNmsErrorToClients(String errorMessage,
			int controllerId,int errorCode, Object value){
		NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
		
	IOException ie2 = new IOException(errorMessage);
	
			NmsResult response = new NmsResult(false,errorMessage,ie2);
			response.setErrorCode(errorCode);
			nfc.setResponse(response);
		
		nfc.setType(controllerId);
		nfc.setTime(System.currentTimeMillis());
		
	
		
		CpeFaultOrConfigChange cpeFC = new CpeFaultOrConfigChange();
		cpeFC.setResponse(new CpeResult(false,errorMessage, ie2));
		cpeFC.setType(controllerId);
		cpeFC.setTime(System.currentTimeMillis());
		
		cpeFC.setValue(value);
		
		if(value instanceof CpeInfo){
			 cpeFC.setSrcSerialNo(((CpeInfo)value).getCpeSerial());
		}else if(value instanceof BasicCpeInfo){
			cpeFC.setSrcSerialNo(((BasicCpeInfo)value).getCpeSerial());
		}
		
		nfc.setValue(cpeFC);
		
		return sendNmsFaultOrConfigChangeToClient(nfc);
		
	}
	
	/**
	 * Same wrapping as sendFaultOrConfigChangesToClient: type 70 around the CPE event.
	 */
	public boolean sendCpeFaultOrConfigChangesToClient(
			CpeFaultOrConfigChange cpeFaultOrConfigChange)
	{
		NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();
		nfc.setType(70);
		nfc.setValue(cpeFaultOrConfigChange);
		return sendNmsFaultOrConfigChangeToClient(nfc);
	}

	/**
	 * Publishes under the RMI queue's own lock, then records a fault if the event qualifies.
	 * Returns false if either step threw.
	 */
	public boolean sendNmsFaultOrConfigChangeToClient(NmsFaultOrConfigChange nfc){
		boolean sendToClient = true;
		// Overwrites any time set earlier, so the published time is the moment of publishing.
		nfc.setTime(System.currentTimeMillis());
		Mrm2RmiFaultsOrConfigChangesQueue mrm2RmiFaultsOrConfigChangesQueue = Mrm2RmiFaultsOrConfigChangesQueue
				.getInstance();
		Object mrm2RmiLock = mrm2RmiFaultsOrConfigChangesQueue.getMrm2RmiLock();
		try{
			synchronized(mrm2RmiLock){
				mrm2RmiFaultsOrConfigChangesQueue.publishEvent(nfc);
			}
			createNmsCpeFaultForEvent(nfc);
		}catch(Exception ex){
			Debug.error(ex);
			sendToClient = false;
			
		}
		return sendToClient;
	}
	
	/**
	 * Records a fault only for an envelope whose value is a CPE event of type 12 or subtype 16, 29
	 * or 17. The serial, name and address come from the inner value by its class. The fault goes
	 * to the in-memory log and, if accepted there, to the database.
	 */
	private void createNmsCpeFaultForEvent(NmsFaultOrConfigChange nfc){
		
		String classname = "[CpermMain]";
		CpeFaultStruct renraTorServerFault = new CpeFaultStruct();
	
		boolean logServerFault = true;
		if(nfc.getValue() != null && nfc.getValue() instanceof CpeFaultOrConfigChange){

			CpeFaultOrConfigChange cpeFC = (CpeFaultOrConfigChange)nfc.getValue();
			
			// The event's source serial is the default; it is replaced when the inner value is one
			// of the four recognized classes.
			int ctrlSerialNo = cpeFC.getSrcSerialNo();
			
			if(cpeFC.getValue() instanceof CpeInfo){
				CpeInfo cpeInfo = (CpeInfo)cpeFC.getValue();
				ctrlSerialNo = cpeInfo.getCpeSerial();
				renraTorServerFault.setSerialNoStr(cpeInfo.getCpeSerialStr());
				renraTorServerFault.setCpeName(cpeInfo.getCpeName());				
				renraTorServerFault.setIpAddr(cpeInfo.getCpeIpAddress());
				
			}else if(cpeFC.getValue() instanceof BasicCpeInfo){
				BasicCpeInfo childBasicCpeInfo = (BasicCpeInfo)cpeFC.getValue();
				ctrlSerialNo = childBasicCpeInfo.getCpeSerial();
				renraTorServerFault.setSerialNoStr(childBasicCpeInfo.getCpeSerialStr());
				renraTorServerFault.setCpeName(childBasicCpeInfo.getCpeName());				
				renraTorServerFault.setIpAddr(childBasicCpeInfo.getCpeIpAddress());
				
							
			}else if(cpeFC.getValue() instanceof CpeNode){
				BasicCpeInfo childBasicCpeInfo = ((CpeNode)cpeFC.getValue()).getBasicCpeInfo();
				ctrlSerialNo = childBasicCpeInfo.getCpeSerial();
				renraTorServerFault.setSerialNoStr(childBasicCpeInfo.getCpeSerialStr());
				renraTorServerFault.setCpeName(childBasicCpeInfo.getCpeName());				
				renraTorServerFault.setIpAddr(childBasicCpeInfo.getCpeIpAddress());
				
			}else if(cpeFC.getValue() instanceof CpeSysConfig){				
				CpeSysConfig	cpeSysConfig = (CpeSysConfig)cpeFC.getValue();
				ctrlSerialNo = cpeSysConfig.getCpeSerialInt();
				renraTorServerFault.setSerialNoStr(cpeSysConfig.getCpeSerialStr());
				renraTorServerFault.setCpeName(cpeSysConfig.getCpeCommonParam().getCpeNodeName());				
				renraTorServerFault.setIpAddr(cpeSysConfig.getCpeIpAddress());
			}
			
			renraTorServerFault.setCpeSerial(ctrlSerialNo);
			
			// The type test comes first, so a type 12 event gets this severity even if its subtype
			// would also match below.
			if(cpeFC.getType() == 12){
				 
				renraTorServerFault.setValue(cpeFC.getValue());
				renraTorServerFault.setSeverity(1);
				renraTorServerFault.setTypeOfFault(5);
			}else if(cpeFC.getSubType() == 16
					|| cpeFC.getSubType() == 29){
				 
				renraTorServerFault.setValue(cpeFC.getValue());
				renraTorServerFault.setSeverity(4);
				renraTorServerFault.setTypeOfFault(6);
			}else if(cpeFC.getSubType() == 17){
				 
				renraTorServerFault.setValue(cpeFC.getValue());
				renraTorServerFault.setSeverity(3);
				renraTorServerFault.setTypeOfFault(7);
			}else{
				logServerFault = false;
			}
			
			renraTorServerFault.setDate(Calendar.getInstance().getTimeInMillis());
			boolean faultAdded = false;
			if(logServerFault){
				// A serial of zero or less goes to the log collection numbered 777 rather than a
				// per-CPE one.
				if(ctrlSerialNo<=0){
					faultAdded = CpeFaultLogCollection.getInstance(777).add(renraTorServerFault,cpeFC.getEventId());
				}else{
			     	faultAdded = CpeFaultLogCollection.getInstance(ctrlSerialNo).add(renraTorServerFault,cpeFC.getEventId());
				}
			}
		
			// The database insert happens only when the in-memory log accepted the fault; a
			// database error is logged and does not change the publish result.
			if(faultAdded){
				try
				{
					renraTorServerFault.setDescription(renraTorServerFault.getDescription(renraTorServerFault.getTypeOfFault()));
					DbCpeOperations.insertIntoFtCpeEvents(ctrlSerialNo, renraTorServerFault);
				
				}
				catch (Exception ex)
				{
					CpeLogManager.severe(ex.getMessage());
				}
			}	
			CpeLogManager.info("ControllerFaultDebug: Server fault added "+renraTorServerFault);
		}

	}
		/**
		 * Reconciles the stored records with a new collection in two passes, with every change
		 * processed synchronously as an event. The first pass walks the current serials. The
		 * second walks the new collection's standalone records.
		 */
		public void loadCpeInfoCollection(CpeInfoCollection cpeInfoCollection)
		{
			CpeInfoCollection cpeInfoCollectionTemp = CpeInfoCollection.getInstance();
			// The keys are copied to an array first, so deletions made while processing events do
			// not disturb this loop.
			Integer[] cpeSerialSet = cpeInfoCollectionTemp.keySet().toArray(new Integer[0]);
			for(int index = 0; index< cpeSerialSet.length;index++){
				int cpeSerial =cpeSerialSet[index];
				// A standalone serial absent from the new collection is deleted with subtype 24; a
				// non-standalone one is left in place.
				if(!cpeInfoCollection.containsKey(cpeSerial)){
					CpeInfo cpeInfo = cpeInfoCollectionTemp.getCpeInfo(cpeSerial);
					if(cpeInfo.isStandAloneCpe()){
						CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
						cpeFaultOrConfigChange.setType(
								20);
						cpeFaultOrConfigChange.setSubType(
								24);					
						cpeFaultOrConfigChange.setValue(cpeInfo);
						cpeFaultOrConfigChange.setSrcSerialNo(cpeInfo.getCpeSerial());
						cpeFaultOrConfigChange.setSrcIpAddr(cpeInfo.getCpeIpAddress());						
						
						processCpeFaultOrConfigChange(cpeFaultOrConfigChange);	
					}
					
				}
				else{

					
					CpeInfo cpeInfo = cpeInfoCollection.getCpeInfo(cpeSerial);
					CpeInfo oldCpeInfo = cpeInfoCollectionTemp.getCpeInfo(cpeSerial);
					if(oldCpeInfo != null){
						// The write-to-file and preload flags are copied from the new record
						// before the branches below read them.
						oldCpeInfo.setWriteToFile(cpeInfo.isWriteToFile());
						oldCpeInfo.setPreload(cpeInfo.isPreload());
					// A standalone record not marked write-to-file is deleted with subtype 24.
					if(!oldCpeInfo.isWriteToFile() && 
							oldCpeInfo.isStandAloneCpe())
					{
						CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
						cpeFaultOrConfigChange.setType(
								20);
						cpeFaultOrConfigChange.setSubType(
								24);					
						cpeFaultOrConfigChange.setValue(oldCpeInfo);
						cpeFaultOrConfigChange.setSrcSerialNo(oldCpeInfo.getCpeSerial());
						cpeFaultOrConfigChange.setSrcIpAddr(oldCpeInfo.getCpeIpAddress());

						processCpeFaultOrConfigChange(cpeFaultOrConfigChange);	
					}else
					if(oldCpeInfo.retreiveLoginState() != 1 &&
							cpeInfo.getCpeIpAddress() == oldCpeInfo.getCpeIpAddress() &&
							cpeInfo.isStandAloneCpe() && oldCpeInfo.isStandAloneCpe() && cpeInfo.isWriteToFile())
					{
						lastActivityTimeHash.remove(oldCpeInfo.getCpeSerial());
						failedCpeRetryThread.remove(oldCpeInfo.getCpeSerial());
						oldCpeInfo.setCpeSerial(cpeInfo.getCpeSerial());
						oldCpeInfo.setCpeSerialStr(cpeInfo.getCpeSerialStr());
						
						CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
						// The serial text is put on the event only when a node already exists for
						// the new serial.
						if (CpeNodeCollection.getInstance().getCpeNode(
								cpeInfo.getCpeSerial()) != null)
						{
							cpeFaultOrConfigChange.setSrcSerialStr(cpeInfo.getCpeSerialStr());
						}
						cpeFaultOrConfigChange.setType(
								20);
						cpeFaultOrConfigChange.setSubType(
								22);
						oldCpeInfo.setLogOff(false);
						cpeFaultOrConfigChange.setValue(oldCpeInfo);
						cpeFaultOrConfigChange.setSrcSerialNo(oldCpeInfo.getCpeSerial());
						cpeFaultOrConfigChange.setSrcIpAddr(oldCpeInfo.getCpeIpAddress());

						processCpeFaultOrConfigChange(cpeFaultOrConfigChange);
					}else{
						CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
						cpeFaultOrConfigChange.setType(
								20);
						cpeFaultOrConfigChange.setSubType(
								35);
						oldCpeInfo.setUsername(cpeInfo.getUsername());
						oldCpeInfo.setPassword(cpeInfo.getPassword());
						cpeFaultOrConfigChange.setValue(oldCpeInfo);
						cpeFaultOrConfigChange.setSrcSerialNo(oldCpeInfo.getCpeSerial());
						cpeFaultOrConfigChange.setSrcIpAddr(oldCpeInfo.getCpeIpAddress());
						oldCpeInfo.setLogOff(false);
						
						processCpeFaultOrConfigChange(cpeFaultOrConfigChange);						
					}					
					}
				}
			}
			
			// Second pass: compares standalone records of the new collection with the current
			// collection as the first pass left it.
			Collection<CpeInfo>  cpeInfoList = (Collection<CpeInfo>) (Collection) cpeInfoCollection.values();
			for(CpeInfo cpeInfo:cpeInfoList){
				if(cpeInfo.isStandAloneCpe()){
					CpeInfo dbCpeInfo = cpeInfoCollectionTemp.get(cpeInfo.getCpeSerial());
					if(dbCpeInfo != null){
						// A different address sends subtype 23 with the new record; for example, a
						// record whose address changed since the last load is passed through the
						// IP-change handling.
						if(cpeInfo.getCpeIpAddress() != dbCpeInfo.getCpeIpAddress()){
							
							CpeFaultOrConfigChange cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
							cpeFaultOrConfigChange.setType(
									20);
							cpeFaultOrConfigChange.setSubType(
									23);
							cpeFaultOrConfigChange.setSrcSerialNo(cpeInfo.getCpeSerial());
							cpeFaultOrConfigChange.setSrcIpAddr(cpeInfo.getCpeIpAddress());
							cpeFaultOrConfigChange.setValue(cpeInfo);
							cpeInfo.setLogOff(false);
							processCpeFaultOrConfigChange(cpeFaultOrConfigChange);							
										
						}
					}
					else{
						// A standalone record with no current entry is sent as subtype 22 with
						// log-off cleared.
						CpeFaultOrConfigChange  cpeFaultOrConfigChange = new CpeFaultOrConfigChange();
						cpeFaultOrConfigChange.setType(
								20);
						cpeFaultOrConfigChange.setSubType(
								22);					
						cpeFaultOrConfigChange.setValue(cpeInfo);
						cpeFaultOrConfigChange.setSrcSerialNo(cpeInfo.getCpeSerial());
						cpeFaultOrConfigChange.setSrcIpAddr(cpeInfo.getCpeIpAddress());
						cpeInfo.setLogOff(false);
										
						processCpeFaultOrConfigChange(cpeFaultOrConfigChange);
					}
				}
			}
		}

	}
