/*
 * Runs a dedicated polling thread that fetches fault and configuration-change events from the
 * central server over RMI and applies them to the client's mesh, node, AP and fault models and to
 * the views. run() gets a remote handle, seeds the highest event id and reloads meshes, nodes and
 * faults, then repeatedly asks for events newer than that id. Controller, CIS, AP and CPE events
 * go to their singleton monitors, MRM events are handled inline, and every other event is handed
 * per mesh through processMeshCommand to a fixed thread pool where processNmsFaultOrConfigChange
 * updates the models. Many branches call createNmsFaultForEvent, which builds a fault record and
 * routes it to processNodeFault or processApFault. A watchdog inner thread reads lastWakeUpTime
 * and sets needRefresh, which the poll loop consumes after its next fetch; failed polls reconnect
 * with growing back-off and shut the client down once MAX_RETRIES is reached.
 */
package com.renrator.nms.client;

import com.renrator.nms.alarm.AlarmUtil;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.cis.util.CisFaultOrConfigChange;
import com.renrator.nms.client.model.NodeEthernetLoopTableModel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.FtNmsErrorCheck;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsNtMgrApPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.gemini.panels.ChannelAnalysisTool;
import com.renrator.nms.client.view.gemini.panels.ChannelUsageConfigPanel;
import com.renrator.nms.client.view.gemini.panels.ChannelUsageOfflineChartPanel;
import com.renrator.nms.client.view.gemini.panels.ChannelUsageRealTimeChartPanel;
import com.renrator.nms.client.view.gemini.panels.PowerMeterOfflineChartPanel;
import com.renrator.nms.client.view.gemini.panels.PowerMeterRealTimeChartPanel;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.client.view.panels.DiagnosticResultsPanel;
import com.renrator.nms.client.view.panels.EdgeMeshLinkSelectionPanel;
import com.renrator.nms.client.view.panels.FmrpRoutePanel;
import com.renrator.nms.client.view.panels.OkCancelDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.ctrl.client.util.NmsCtrlLogManager;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.LeoAceNmsNode;
import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.model.NmsFaultLogCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.model.TaurusNmsNode;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiSslSocketFactory;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.tlv.EdgeMeshNeighborsList;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.GeminiNodeSysDiagnostics;
import com.renrator.nms.tlv.LeoAceNodeSysConfig;
import com.renrator.nms.tlv.LeoAceNodeSysDiagnostics;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.LeoNodeSysDiagnostics;
import com.renrator.nms.tlv.NewGatewayServerConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NmsFaultStruct;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeChannelUsage;
import com.renrator.nms.tlv.NodeFileData;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TaurusNodeSysConfig;
import com.renrator.nms.tlv.TaurusNodeSysDiagnostics;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.TopologyDiag;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.GatewayServerGroupTools;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * This class runs as a separate thread that retrieves the faults from
 * the central NMS server. This thread blocks on the remote RMI call that
 * retrieves the faults for the change in the network.
 *
 */
public class NmsFaultConfigChangeMonitor extends Observable implements Runnable{
	/**
	 * Holds the polling thread started by the constructor. The maps and the pool that event
	 * processing depends on are created at the start of run, not in the constructor, so they exist
	 * only once that thread has begun.
	 */
	private Thread runnable = null;
	/**
	 * Consecutive failed polling rounds tolerated before the shutdown dialog. With retryCount
	 * checked before it is incremented and a back-off of retryCount squared seconds, five failures
	 * sleep 1, 4, 9, 16 and 25 seconds (55 in total) and the sixth consecutive failure closes the
	 * client.
	 */
	private static final int MAX_RETRIES = 5;
	/**
	 * Stamped by the polling thread just before and just after each blocking event fetch; the
	 * watchdog thread compares it with the clock to decide whether the poller has been stuck for
	 * 90 seconds.
	 */
	private long lastWakeUpTime;
	/**
	 * Set by the watchdog after it closes the client sockets; the poll loop consumes it after its
	 * next successful fetch by re-checking access on all meshes, controllers and the CPE
	 * collection and then clearing it.
	 */
	private boolean needRefresh = false;
	
	
	/**
	 * Each new instance starts its own polling thread immediately, so run begins as soon as the
	 * object is constructed.
	 */
	public NmsFaultConfigChangeMonitor() {
		//Creates and start the main NMS thread
		if (runnable == null) {
			runnable = new Thread(this,"NmsFaultConfigChangeMonitorThread");
			runnable.start();
		}
	}
	
	/**
	 * Cached singleton monitors for the other event families. run fetches them once, and each
	 * process*Command method fetches its monitor again if the field is still null.
	 */
	private CpeFaultConfigChangeMonitor cpefcMonitor = null;
	private ControllerFaultConfigChangeMonitor ctrlfcMonitor = null;
	private CisFaultConfigChangeMonitor cisfcMonitor = null;
	private ApFaultConfigChangeMonitor apfcMonitor = null;
	/**
	 * One lock object per mesh id, created lazily by getLockOnMesh. new String guarantees a
	 * distinct object for each mesh, so the monitors used by wait and notifyAll are never shared
	 * with another mesh.
	 */
	private volatile Hashtable<Integer,String> meshIdLock = null;
	/**
	 * The most recent event handed to the pool for each mesh. Its processed flag tells
	 * processMeshCommand whether a worker has already picked it up.
	 */
	private volatile Hashtable <Integer,NmsFaultOrConfigChange> meshEvent = null;
	/**
	 * Workers that run mesh events. Events of different meshes may run in parallel; events of one
	 * mesh are serialised by that mesh's lock.
	 */
	private ExecutorService FtEventThreadPoolEs = null;
	private static final int THREAD_POOL_SIZE = 20;
	/**
	 * Accumulates CLI output segments from type 62 events until the final segment arrives. It is
	 * one buffer shared by all meshes and workers.
	 */
	private final BytesBuffer bbuf = new BytesBuffer();
	
	/**
	 * Map of AP events keyed by integer, created in run; this class only exposes it through the
	 * getter and setter.
	 */
	private ConcurrentHashMap<Integer,ApFaultOrConfigChange> listOfApFaultsThatNeedRefresh = null;
	
	@Override
	public void run() {
		String fn = "NmsFaultConfigChangeMonitor::run: ";
		String module = "[NmsMonitor]";
		
		// True forces a new remote handle at the top of the loop. It starts true and is set again
		// whenever any exception reaches the catch block.
		boolean createANewObject = true;
		INmsConfigRemote nmsConfigRemote = null;
		int retryCount = 0;
		// A value of 0 makes the loop seed the id from the server and reload the full state. After
		// that it is raised to the highest event id seen, so each poll asks only for newer events.
		long maxPreviousEventId = 0L;
		// The watchdog is given a reference to this polling thread.
		Thread runningThread = Thread.currentThread();
		// Created here, before any event can reach processMeshCommand or a pool worker, because
		// both read these maps.
		meshIdLock = new Hashtable <Integer,String>();
		meshEvent = new Hashtable<Integer, NmsFaultOrConfigChange>();
		
		// Fixed pool of THREAD_POOL_SIZE (20) workers that execute the Runnables built in
		// processMeshCommand.
		FtEventThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
		setListOfApFaultsThatNeedRefresh(new ConcurrentHashMap<Integer,ApFaultOrConfigChange>());
		
		//
		//Watches for a stalled connection to the server
		new MrmConnectionMonitorThread(runningThread);
		
		//CPE event monitor
		cpefcMonitor = CpeFaultConfigChangeMonitor.getInstance();
		
		//Controller event monitor
		ctrlfcMonitor = ControllerFaultConfigChangeMonitor.getInstance();
		
		//AP event monitor
		setApfcMonitor(ApFaultConfigChangeMonitor.getInstance());
		
		//CIS event monitor
		cisfcMonitor = CisFaultConfigChangeMonitor.getInstance();
		
		// The loop ends only through the finally block when shutdown is detected, or through the
		// return taken after the retry limit is reached.
		while(true) {
			try {
				if (createANewObject) {
					// The returned handle may be null; that case is turned into a RemoteException
					// below, so it takes the same reconnect path as a failed call.
					nmsConfigRemote = NmsRmiUtil.getRmiRemoteObject();
					createANewObject = false;
				}
				//
				//For Connection Simulation Only
				//
				try {
					// In hardware-simulation mode every round waits 3 seconds first; any exception
					// from the sleep is ignored.
					if (RenratorNMS.isSimulateHw()) {
						Thread.sleep(3000);
					}
				} catch (Exception ex){}
				
				
				if (nmsConfigRemote == null) {
					NmsClientLogManager.getLogger().info("!!!!!!!!!nmsConfigRemote= null");
					// Throwing here sends control to the catch block, which refreshes the RMI
					// instances and counts a retry.
					throw new RemoteException("Remote Object Handle is null");
				}
				
				//
				//First pass, or after the connection was lost: re-initialize
				//as if the server had gone down.
				if (maxPreviousEventId == 0L) {
					// The highest event id is read before the meshes, nodes and faults are
					// reloaded, so events raised while the reload runs have larger ids and are
					// still fetched by the next poll.
					maxPreviousEventId = nmsConfigRemote.getHighestEventId(RenratorUtil.getClientId());
					
					//
					//Refresh the RenratorNMS data structure with the list of 
					//Nodes and Meshes.
					//
					RenratorMeshCollection meshCollection = RenratorMeshCollection.getRemoteInstance();

					// Meshes are refreshed first because the node and fault collections below are
					// fetched per mesh id taken from this collection.
					meshCollection.refreshAllMeshesFromServer();				
					for (RenratorMesh ftMesh : meshCollection.values()) {
						NmsNodeCollection nodeCollection = 
							NmsNodeCollection.getRemoteInstance(ftMesh.getMeshId());
						nodeCollection.refreshAllNodesFromServer(RenratorUtil.getClientId());
						NmsFaultLogCollection.refreshFaults(ftMesh.getMeshId());
					} 
				}
				
				// Stamped before the blocking call: if the fetch stays blocked for more than 90
				// seconds past this time, the watchdog closes all client sockets and sets
				// needRefresh.
				lastWakeUpTime = System.currentTimeMillis();
				// Blocks on the server until events newer than maxPreviousEventId exist for this
				// client id; the first argument is passed as -1.
				ArrayList<NmsFaultOrConfigChange> nmsFaultOrConfigChanges =
					nmsConfigRemote.getNmsFaultsOrConfigChanges(-1,RenratorUtil.getClientId(),
							maxPreviousEventId);
				
				// Consumes the watchdog's request only after a fetch has returned and only when
				// the main panel exists; otherwise the flag stays set for a later round.
				if(needRefresh && NmsView.getInstance().getNmsMainPanel() != null) {
					NmsView.getInstance().getNmsMainPanel().checkAccessOnAllMeshes();
					NmsView.getInstance().getNmsMainPanel().clearErrorStatusString();
					NmsView.getInstance().getNmsMainPanel().checkAccessOnAllControllers();
					if(NmsView.getInstance().getNmsMainPanel().getNetworkCpePanel() != null) {
						NmsView.getInstance().getNmsMainPanel().getNetworkCpePanel().checkAccessOnCpeCollection();
					}					
					
					needRefresh = false;
				}
				
				// Stamped again after the fetch so the watchdog's 90-second window restarts from
				// now, not from when the call began.
				lastWakeUpTime = System.currentTimeMillis();
				
				//
				//Process all the nodes faults or configuration change objects that
				//returned back from the server
				for (int i=0;i < nmsFaultOrConfigChanges.size(); i++) {
					NmsFaultOrConfigChange nmsFaultOrConfigChange = nmsFaultOrConfigChanges.get(i);
					NmsClientLogManager.getLogger().fine(nmsFaultOrConfigChange.toString());
					int currentMeshId = nmsFaultOrConfigChange.getMeshId();
					
					// The id is raised before the event is dispatched, so an event whose handling
					// throws is not requested again on the next poll.
					if (maxPreviousEventId < nmsFaultOrConfigChange.getEventId()) {
						maxPreviousEventId = nmsFaultOrConfigChange.getEventId();
					}
					
					// The event-family checks run in a fixed order and the first one that matches
					// handles the event. Only events that match none of controller, CIS, AP, CPE
					// or MRM reach the mesh path.
					if(nmsFaultOrConfigChange.isControllerCommand()) {
						NmsCtrlLogManager.info(nmsFaultOrConfigChange.toString());
						processControllerCommand(nmsFaultOrConfigChange);
					}else if(nmsFaultOrConfigChange.isCisCommand()) {
						NmsCtrlLogManager.info(nmsFaultOrConfigChange.toString());
						processCisCommand(nmsFaultOrConfigChange);						
					}else if(nmsFaultOrConfigChange.isApCommand()) { 
						processApCommand(nmsFaultOrConfigChange);					
					}else if(nmsFaultOrConfigChange.isCpeCommand()) {
						NmsCpeLogManager.info(nmsFaultOrConfigChange.toString());
						processCpeCommand(nmsFaultOrConfigChange);
					}else if(nmsFaultOrConfigChange.isMrmCommand()) {
						processMrmCommand(nmsFaultOrConfigChange);
					}else{
						
						// A failed response is reported here unless the event is an NMS error,
						// which processNmsFaultOrConfigChange handles itself.
						NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
						if (nmsResult != null && !nmsResult.getReturnStatus() && !nmsFaultOrConfigChange.isNmsError()) {
							//
							//There is failure message, so handle display it to the user
							if (nmsResult.getErrorCode() == 1021) {
								// Error code 1021 is shown as a status update rather than as an
								// error; every other failure code shows the server's message in
								// the mesh error area.
								Debug.print(module + "Got a Status update messages " + 
										nmsFaultOrConfigChange.toString());
								// UI failures are swallowed so that the event still goes through
								// the rest of the mesh path.
								try {
									NmsView.getInstance().getNmsMainPanel().setStatus(nmsFaultOrConfigChange);
								} catch (Exception ex) {
									;
								}
							} 
							else {
								Debug.print(module + "Got a failure message for " + 
										nmsFaultOrConfigChange.toString());
								try {
									NmsView.getInstance().getNmsMainPanel().setErrorStatus(
											Utils.getBundleString("Received_an_error_from_server") + 
											" " + nmsResult.getReturnMessage(),
											NmsMainPanel.ERROR_STRING_MESH);
								}catch(Exception e) {
									;
								}
								
							}	
						}
						
						// Any mesh event that is neither an NMS error nor a head-node-down clears
						// the head-node-down state the view holds for that mesh.
						if (!nmsFaultOrConfigChange.isNmsError() &&
								!nmsFaultOrConfigChange.isHeadNodeDown()) {
							if (NmsView.getInstance() != null) {
								NmsView.getInstance().resetHeadNodeDown(currentMeshId);
							}
						} 

						// Type 100 tells the view that the background changed before the event is
						// queued for its mesh.
						if (nmsFaultOrConfigChange.getType() == 100) {
							NmsView.getInstance().backgroundChanged();
						}
						
						// May block this thread: processMeshCommand waits while the previous event
						// of the same mesh is queued or running, so one busy mesh delays the whole
						// poll loop.
						processMeshCommand(nmsFaultOrConfigChange);
						// Observable only notifies when the changed flag is set. Observers run
						// synchronously on this polling thread and may see the event before a pool
						// worker has processed it.
						setChanged();
						notifyObservers(nmsFaultOrConfigChange);
					}
				} //end of the for loop
			} catch (Exception e) {
				// Reached by any Exception, including ones raised while handling an event. The
				// next round fetches a new handle and refreshes the RMI instances first.
				Debug.error(e);
				createANewObject = true;
				NmsClientLogManager.getLogger().info("Got an exception in the main thread. " +
						"Will retry an RMI connection after 1 second. retryCount = " + retryCount);
				//
				//This client should go back and try to talk to the server
				NmsRmiUtil.refreshRmiInstances();
				// Dropping the handle makes sure the old connection is never reused, even though
				// createANewObject already forces a new lookup.
				nmsConfigRemote = null;
				
				//
				//If the full retry count is exhausted, tell the user that
				//the NMS has to shut down
				if (retryCount >= MAX_RETRIES) {
					
					// Reached when retryCount is already MAX_RETRIES, so this is the sixth
					// consecutive failure. The dialog is shown, closeNms is called and the thread
					// returns; the finally block still runs on the way out.
					SafeMessageDialog.showLastMessageDialog(NmsView.getInstance(), 
							Utils.getBundleString("Could_not_communicate_with_the_Mesh_Resource_Manager.__Press_'OK'_to_shutdown_NMS."), 
							Utils.getBundleString("Shutdown_Required"), 
							JOptionPane.ERROR_MESSAGE);
					NmsView.getInstance().getNmsMainPanel().setErrorStatus(
							Utils.getBundleString("Shutting_down_Hotview_Client_..._"),
							NmsMainPanel.ERROR_STRING_OTHER);
					RenratorNMS.closeNms();
					return;
				}
				//
				//Attempt to try to reconnect to the server.
				try {
					// Back-off trace: after the increment retryCount is 1, 2, 3, 4, 5, giving
					// sleeps of 1000, 4000, 9000, 16000 and 25000 ms. Each attempt number is shown
					// in the status bar before the sleep.
					retryCount++;
					
					//
					//Wait longer with each retry
					int sleepTimeMs = (retryCount*retryCount) * 1000;
					
					NmsView.getInstance().getNmsMainPanel().setErrorStatus(
							Utils.getBundleString("Lost_Connectivity_to_Hotview_Server_..._")
							+ Utils.getBundleString("Retrying_..._") 
							+ Utils.getBundleString("Attempt_no_") + retryCount,
							NmsMainPanel.ERROR_STRING_OTHER);
					
					// While this sleep runs, no events are fetched and lastWakeUpTime is not
					// updated.
					Thread.sleep(sleepTimeMs);
					
					Debug.print(module + "Retrying to connect Hotview Server " +  
							"retryCount = " + retryCount + ", sleeping for " + 
							sleepTimeMs + " milliseconds");
					// The continue skips the retryCount reset at the end of the loop body, so the
					// count keeps growing across consecutive failures. The finally block still
					// runs before the next round.
					continue;
				} catch (InterruptedException ie) {
					// An interrupted back-off simply starts the next attempt at once; the retry
					// count has already been incremented.
					continue;
				}
			} finally {
				// Runs after every round, including rounds that end by continue or return, so a
				// shutdown is noticed as soon as the current fetch or back-off finishes. The reset
				// of retryCount after this block is reached only by a round that completed without
				// an exception.
				if (RenratorUtil.isShutdownInitiated()) {
					Debug.print(module + fn + "FaultConfigChange monitor returning since shutdown was detected.");
					return;
				}				
			}
			//
			//The RMI call succeeded, so reset the retry count
			retryCount = 0;
		}
	}
	
	/**
	 * Returns the same lock object for every call with a given mesh id, creating it on first use;
	 * for mesh 7 the lock is a String whose text is "7". Both the polling thread and pool workers
	 * call it.
	 */
	private String getLockOnMesh(int meshId){
		String meshLock = meshIdLock.get(meshId);
		if(meshLock == null){
			meshLock = new String(""+meshId);
			meshIdLock.put(meshId,meshLock);
		}
		return meshLock;
	}
	
	
		/**
		 * Hands one mesh event to the pool while keeping events of the same mesh in order. The
		 * caller first waits until the mesh's previous event has been picked up. Because a worker
		 * holds the mesh lock for the whole of its processing, the polling thread effectively
		 * stays here until the previous event of that mesh has finished. Exceptions are logged and
		 * the event is dropped.
		 */
		public void processMeshCommand(NmsFaultOrConfigChange nfc) {
		
		Thread meshRunnable = null;
		final NmsFaultOrConfigChange nodefc = nfc ;
		int meshId = nfc.getMeshId();
		// Resolved here so that the wait below and the worker's notifyAll use the very same
		// monitor object.
		final String meshLock = getLockOnMesh(meshId);
		
		
		try {
			//Wait until the previous event of this mesh has been picked up
			synchronized(meshLock){	
				// The previous event is still pending when it exists and no worker has flagged it
				// processed. wait releases the lock so the worker can enter, flag it and call
				// notifyAll.
				if(meshEvent.get(meshId) != null && !meshEvent.get(meshId).isProcessed()){
					meshLock.wait();
				}
			}
			
			// Marking the new event unprocessed before it is stored makes the next event of this
			// mesh wait for it.
			nodefc.setProcessed(false);
			meshEvent.put(meshId,nodefc);
			// The Thread subclass is used only as a Runnable: the pool calls its run method on a
			// pool worker, so the name given here is not the name of the running thread.
			meshRunnable = new Thread("processControllerEvent " + nodefc) {
				
				@Override
				public void run(){			
					try{
						int meshId = nodefc.getMeshId();
						String meshLock = getLockOnMesh(meshId);
						// The worker holds the mesh lock while it processes, which serialises all
						// events of one mesh even when several workers are free.
						synchronized(meshLock){
							nodefc.setProcessed(true);
							meshLock.notifyAll();
							// Runs after notifyAll, but the waiting poller cannot re-acquire the
							// lock until this call returns and the synchronized block ends.
							processNmsFaultOrConfigChange(meshId, nodefc);	
						}						
					}catch(Exception e){
						NmsClientLogManager.getLogger().warning(
								"Got an exception while processing Mesh Event :"+nodefc.toString());
						NmsClientLogManager.getLogger().severe(e);
				    }
			    }
			 };
			// The Runnable is queued; with all 20 workers busy it waits in the pool's queue.
			FtEventThreadPoolEs.execute(meshRunnable);
		}catch(Exception e){
			NmsClientLogManager.getLogger().warning(
					"Got an exception while processing Mesh Event :"+nodefc.toString());
			NmsClientLogManager.getLogger().severe(e);
		}		
	}
		
	/**
	 * Applies one mesh event to the client models and views on a pool worker that holds the mesh
	 * lock. The branch is chosen by a chain of predicates and type codes in which the first match
	 * wins; node, edge, gateway, AP, license and diagnostic events each update the node collection
	 * for currentMeshId and most record a fault through createNmsFaultForEvent. Any Exception ends
	 * the event and is logged by the outer catch, so one bad event does not stop the worker.
	 */
	private void processNmsFaultOrConfigChange(int currentMeshId, NmsFaultOrConfigChange nmsFaultOrConfigChange) {
		String module = "[NmsFaultOrConfigChangeMonitor::MESH]";
		
		try {
			// Read once and used by the NMS-error branch, by type 405 and by the GET-response
			// branch below.
			NmsResult nmsResult = nmsFaultOrConfigChange.getResponse();
			int ipAddress = 0;
			NodeSysConfig nodeSysConfig=null;
			NodeSysDiagnostics nodeSysDiagnostics=null;
			//
			//If the message commands that there are node config messages
			if (nmsFaultOrConfigChange.isNodeGetResponse() ||
					nmsFaultOrConfigChange.isNodeGetTopoResponse() || 
					nmsFaultOrConfigChange.isRemoteNodeUp() ||
					nmsFaultOrConfigChange.getType() == 63) {
				//
				//Only successful GET responses update the node configuration
				if (nmsResult.getReturnStatus()) {
					//
					//if the value type is String, then the node could not be reached
					if (nmsFaultOrConfigChange.getValue() instanceof String) {
						// A String value carries only the node address: ipAddress is resolved, but
						// no node model is updated before the shared redraw below.
						ipAddress = RenratorIpAddress.getIpAddress(
								(String)nmsFaultOrConfigChange.getValue());
					} else {
						// The config is required in this path and the diagnostics are optional;
						// when the second value is null the node keeps the diagnostics it already
						// had.
						nodeSysConfig = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
						if (nmsFaultOrConfigChange.getSecondValue() != null) {
							nodeSysDiagnostics = (NodeSysDiagnostics)nmsFaultOrConfigChange.getSecondValue();
						}
						// The node is looked up by the address the node itself reports in its
						// config, not by the event's source address.
						ipAddress = nodeSysConfig.getMyIpAddress();
						NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
						NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
						try {
							//Remove that node from the failed list since we are now getting data from it
							NmsMainPanel.removeFailedNode(ipAddress);
						} catch (Exception e) {
							;
						}
						// Unknown node: the model class is chosen by the concrete config class
						// (Taurus, Gemini, Leo or LeoAce), and the new node is marked up, live
						// rather than cached, and belongs to this mesh.
						if (nmsNode == null) {
							if (nodeSysConfig instanceof TaurusNodeSysConfig) {
								nmsNode = new TaurusNmsNode(ipAddress,nodeSysConfig);					
							} else if (nodeSysConfig instanceof GeminiNodeSysConfig) {
								nmsNode = new GeminiNmsNode(ipAddress,nodeSysConfig);					
							} else if (nodeSysConfig instanceof LeoNodeSysConfig) {
								nmsNode = new LeoNmsNode(ipAddress,nodeSysConfig);					
							} else if (nodeSysConfig instanceof LeoAceNodeSysConfig) {
								nmsNode = new LeoAceNmsNode(ipAddress,nodeSysConfig);					
							}
							
							nmsNode.setMeshId(currentMeshId);
							nmsNode.setNodeUp(true);
							nmsNode.setIsFromCache(false);
							
							// Applied after the flags are set, then the head-node flag is set only
							// when this address equals the collection's head node address.
							nmsNode.applyNodeSysConfig(nodeSysConfig);
							
							if (nmsNodeCollection.getHeadNodeIp() == ipAddress){
								nmsNode.setHeadNode(true);
							}

							if (nodeSysDiagnostics != null) {
								nmsNode.setNodeSysDiagnostics(nodeSysDiagnostics);
							}

							// The node is keyed by its address as a decimal string, for example
							// "167772161", matching every other addNode and deleteNode call in
							// this class.
							nmsNodeCollection.addNode("" + ipAddress, nmsNode);
							NmsView.getInstance().newNodeAdded(currentMeshId, nmsNode);
							if (FmrpRoutePanel.getInstance() != null){
								FmrpRoutePanel.getInstance().updateFmrpRoutePanel(currentMeshId);
								
							}
							
							// The mesh error check runs only after topology discovery for this
							// mesh is complete and the view is initialised; a dialog is shown only
							// when this mesh is the one currently displayed.
							if(RenratorNMS.isTopologyDiscoveryComplete(currentMeshId)){
								if(NmsView.getInstance().initializationComplete()){
									boolean showDialog = NmsView.getInstance().getCurrentMeshId() == currentMeshId;
									FtNmsErrorCheck.doMeshTabErrorCheck(currentMeshId,showDialog);
								}
							}
						} else {
							//
							//Replace the node if its product type has changed
							if (nodeSysConfig instanceof TaurusNodeSysConfig && !(nmsNode instanceof TaurusNmsNode)) {
								// An existing node whose model class no longer matches its config
								// class is replaced by a fresh instance built from just the
								// address; the config and diagnostics are then applied to the new
								// object below.
								nmsNodeCollection.deleteNode("" + ipAddress);
								nmsNode = new TaurusNmsNode(nodeSysConfig.getMyIpAddress());
								nmsNodeCollection.addNode("" + ipAddress, nmsNode);
							} else if (nodeSysConfig instanceof GeminiNodeSysConfig && !(nmsNode instanceof GeminiNmsNode)) {
								nmsNodeCollection.deleteNode("" + ipAddress);
								nmsNode = new GeminiNmsNode(nodeSysConfig.getMyIpAddress());
								nmsNodeCollection.addNode("" + ipAddress, nmsNode);
							} else if (nodeSysConfig instanceof LeoNodeSysConfig && !(nmsNode instanceof LeoNmsNode)) {
								nmsNodeCollection.deleteNode("" + ipAddress);
								nmsNode = new LeoNmsNode(nodeSysConfig.getMyIpAddress());
								nmsNodeCollection.addNode("" + ipAddress, nmsNode);
							} else if (nodeSysConfig instanceof LeoAceNodeSysConfig && !(nmsNode instanceof LeoAceNmsNode)) {
								nmsNodeCollection.deleteNode("" + ipAddress);
								nmsNode = new LeoAceNmsNode(nodeSysConfig.getMyIpAddress());
								nmsNodeCollection.addNode("" + ipAddress, nmsNode);
							}
							// Captured before setNodeUp(true), so the mesh error check below
							// re-runs only for a node that was down and has now come back.
							boolean wasDown = !nmsNode.isNodeUp();							
							
							nmsNode.setNodeUp(true);
							nmsNode.setVersionMismatch(false);
							nmsNode.setMeshId(currentMeshId);
							nmsNode.setIsFromCache(false);
							
							nmsNode.applyNodeSysConfig(nodeSysConfig);

							if (nodeSysDiagnostics != null) {
								nmsNode.setNodeSysDiagnostics(nodeSysDiagnostics);
							}
							// Runs after the config is applied, so the comparison uses the serial
							// number just received.
							nmsNodeCollection.deleteNodesWithDuplicateSerialNumber(nmsNode);
							NmsView.getInstance().newNodeAdded(currentMeshId, nmsNode);
							if (FmrpRoutePanel.getInstance() != null)
								FmrpRoutePanel.getInstance().updateFmrpRoutePanel(currentMeshId);
							
							// Same gating as for a new node, plus the node must previously have
							// been down.
							if(wasDown && RenratorNMS.isTopologyDiscoveryComplete(currentMeshId) &&
									NmsView.getInstance().initializationComplete()) {
								boolean showDialog = NmsView.getInstance().getCurrentMeshId() == currentMeshId;
								FtNmsErrorCheck.doMeshTabErrorCheck(currentMeshId, showDialog);
							}
						}
						// Radar processing runs for both new and existing nodes, once discovery is
						// complete and the view is initialised.
						if (RenratorNMS.isTopologyDiscoveryComplete(currentMeshId) &&
								NmsView.getInstance().initializationComplete()) {
							NmsView.getInstance().processRadars(currentMeshId);
						}
						try {
							// A bridge node's config can change mesh-level data, so all meshes are
							// reloaded; a failure here is logged and the event continues.
							if (nmsNode.isBridgeNode()){
								RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
								meshCollection.refreshAllMeshesFromServer();														
							}
						} catch (Exception e) {
							Debug.error(e);
						}
						
						NmsClientLogManager.getLogger().fine(module + 
						"EdgeDebug - <<<< Printing edge info for " + nmsNode + 
						" on the client after a Get response");
						nmsNode.printCfg(0);
						NmsClientLogManager.getLogger().fine(module + 
								"EdgeDebug - <<<< End of print edge for " + nmsNode);
					}
				
					// A remote-node-up event is also recorded as a fault, whether or not a node
					// model was updated above.
					if (nmsFaultOrConfigChange.isRemoteNodeUp()) {
						try {
							nmsResult = nmsFaultOrConfigChange.getResponse();
							nmsFaultOrConfigChange.getSrcIp();
						} catch (Exception e) {
							Debug.error(e);
						}
						createNmsFaultForEvent(nmsFaultOrConfigChange);
					}
					
					//
					//Now that the configuration has changed, we should simply redraw the entire system
					NmsView.getInstance().refreshGraphPanel();
					NmsView.getInstance().refreshStatusBar();
					NmsView.getInstance().refreshAllViews(false);
					NmsView.getInstance().refreshAllViews(currentMeshId);				
					if(NmsTreePanel.getInstance() != null) {
						NmsTreePanel.getInstance().refreshTreePanel();
					}

					//
					//While a channel usage or power analysis is running, request
					//the next results from the node automatically.
					int meshId = nmsFaultOrConfigChange.getMeshId();
					// Resolves this mesh's panel only if the main panel exists; without it no
					// follow-up request is sent.
					NmsMeshPanel nmsMeshPanel = NmsMainPanel.
						getInstance() != null ? NmsMainPanel.getInstance().getMeshPane(meshId)
							: null ;
					if (nmsMeshPanel != null && nmsMeshPanel.haveRwLock()) {
						nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
						ChannelUsageConfigPanel cucp =
							ChannelAnalysisTool.getChannelUsageConfigPanel(
									nmsFaultOrConfigChange.getSrcIp(), null, false, false);
						if (cucp != null) {
							ChannelUsageOfflineChartPanel channelUsageOfflineChartPanel = cucp.getChannelUsageOfflineChartPanel();
							PowerMeterOfflineChartPanel powerMeterOfflineChartPanel = cucp.getPowerMeterOfflineChartPanel();

							// While the mesh panel holds the read-write lock and an offline
							// analysis is in run state 1 and not cancelled, the next sample is
							// requested automatically with op type 2 and request type 2; channel
							// usage takes precedence over the power meter when both are running.
							if (channelUsageOfflineChartPanel.getRunState() == 1 &&
									!channelUsageOfflineChartPanel.isCancelled()) {
								// Analysis type 1 is channel usage and 2 is the power meter,
								// matching how handleChannelUsageResponse reads responses.
								NodeChannelUsage ncuRequest = new NodeChannelUsage();
								ncuRequest.setAnalysisType((byte) 1);
								ncuRequest.setOpType((byte) 2);
								ncuRequest.setReqType((byte) 2);
								ChannelAnalysisTool.sendChannelUsageRequest(NmsView.getInstance(), 
										currentMeshId, ipAddress,ncuRequest, false);
							} else if (powerMeterOfflineChartPanel.getRunState() == 1 &&
									!powerMeterOfflineChartPanel.isCancelled()) {
								NodeChannelUsage ncuRequest = new NodeChannelUsage();
								ncuRequest.setAnalysisType((byte) 2);
								ncuRequest.setOpType((byte) 2);
								ncuRequest.setReqType((byte) 2);
								ChannelAnalysisTool.sendChannelUsageRequest(NmsView.getInstance(), 
										currentMeshId, ipAddress,ncuRequest, false);
							}
						}
					}
				} else {
					// Failed GET-type responses change nothing here; the poll loop has already
					// shown their error.
					Debug.print(module + "Ignoring failure message for " + nmsFaultOrConfigChange.toString());
				}
				
			} else if (nmsFaultOrConfigChange.isRemoteNodeDown()) {
				// For a remote node down the value is the node address as a String.
				ipAddress = RenratorIpAddress.getIpAddress(
						(String)nmsFaultOrConfigChange.getValue());
				
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
				try {
					if (nmsNode != null) {
						// Known node: its edges are cleared, it is marked down, each of its APs is
						// put back on its parent node, and the route panel and mesh views are
						// refreshed. Errors are logged and the fault is still recorded.
						nmsNode.getNodeSysDiagnostics().getTopo().removeAllEdges();
						nmsNode.setNodeUp(false);
						NodeSysConfig nsc = nmsNode.getNodeSysConfig();
						int meshId = nmsFaultOrConfigChange.getMeshId();
						
						RenratorNMS.getRemoteApCollection(meshId);
						
						// Each AP listed in the node's config is handed to resetAp, which stores
						// the AP info on its parent node.
						for (NodeApInfo nai : nsc.getFtApInfoHash().values()) {
							resetAp(nai);
						}
					
						if (FmrpRoutePanel.getInstance() != null)
							FmrpRoutePanel.getInstance().updateFmrpRoutePanel(currentMeshId);
						
						NmsView.getInstance().refreshAllViews(currentMeshId);
					}
					
				} catch (Exception e) {
					Debug.error(e);
				}
				// Recorded even when the node is unknown or the update above threw.
				createNmsFaultForEvent(nmsFaultOrConfigChange);
				
				try {
					
					NmsMainPanel.removeFailedNode(RenratorIpAddress.getIpAddress(
							(String)nmsFaultOrConfigChange.getValue())); 
				} catch (Exception ex) {
					;
				}
				NmsView.getInstance().refreshStatusBar();
				
			} else if (nmsFaultOrConfigChange.isChannelUsageResponse()) {
				int meshId = nmsFaultOrConfigChange.getMeshId();
				// Channel usage responses are processed only when this mesh's panel exists and is
				// not currently accepting new requests.
				NmsMeshPanel nmsMeshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
				if (nmsMeshPanel != null && !nmsMeshPanel.isRequestAllowed()) {
					handleChannelUsageResponse(nmsFaultOrConfigChange);
				}
				
			} else if(nmsFaultOrConfigChange.isEdgeUp()) {
				Debug.print(module + "EdgeDebug: EDGEUP received on client with data = " +
						nmsFaultOrConfigChange.getValue());
				// For an edge up, the value describes the edge seen from the reporting node (the
				// source address) toward its neighbour.
				TopoEdgeInfo topoInfo = (TopoEdgeInfo)nmsFaultOrConfigChange.getValue();
				ipAddress = topoInfo.getNeighborAddr();
				int srcIp =nmsFaultOrConfigChange.getSrcIp();
				try {
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					nmsNodeCollection.nodeReportedUp(topoInfo,srcIp);
					// Gateway server state 1: the reporting node's gateway config is rewritten to
					// name itself active and the neighbour standby, with node type 0. This is done
					// only for Gemini or Leo configs.
					if (topoInfo.getGwaySrvState() == 1) {
						NmsNode activeNode = nmsNodeCollection.getNmsNode(srcIp);
						if (activeNode.getNodeSysConfig() instanceof GeminiNodeSysConfig ||
								activeNode.getNodeSysConfig() instanceof LeoNodeSysConfig) {
							NodeSysConfig reportingNsc = activeNode.getNodeSysConfig();
							reportingNsc.getNewGatewayServerConfig().setStandbyGwIpAddress(ipAddress);
							reportingNsc.getNewGatewayServerConfig().setActiveGwIpAddress(srcIp);
							reportingNsc.getNewGatewayServerConfig().setNodeType((byte) 0);
						}
					}
					
					// When the neighbour is a known standby gateway server, the active node's sync
					// action is reset to 0.
					NmsNode stbyNode = nmsNodeCollection.getNmsNode(ipAddress);
					if (stbyNode != null) {
						if (stbyNode.isStandbyGwServer()) {
							//
							//After the standby server comes back up, the sync action should be allowed.
							NmsNode activeNode = nmsNodeCollection.getNmsNode(srcIp);
							if ( (activeNode != null) && 
									(activeNode.getNodeSysDiagnostics() != null) && 
									(activeNode.getNodeSysDiagnostics().getTopo() != null) ) {
								activeNode.getNodeSysDiagnostics()
										.getTopo().setSyncAction((byte) 0);
							}
						}
						
						// Version-mismatch 2 on a node that is not yet flagged triggers the
						// down-revision check, with a dialog only for the displayed mesh.
						if(topoInfo.getVerMismatch() == 2 &&
								!stbyNode.isVersionMismatch()) {
							boolean showDialog = NmsView.getInstance().getCurrentMeshId() == currentMeshId;
							FtNmsErrorCheck.doCheckDownRevNodes(currentMeshId,showDialog);
						}
							
					} else if (topoInfo.getVerMismatch() == 2) {
						//
						//A node running a different software version has joined the mesh.
						//Create it so that the down revision check can report it.
						if (topoInfo.getProductType() == 1) {
							// Unknown neighbour reporting version-mismatch 2: a placeholder node
							// is built for product types 1 to 4 with freshly initialised config
							// and diagnostics; any other product type leaves stbyNode null and
							// nothing is added.
							stbyNode = new TaurusNmsNode(ipAddress);
							NodeSysConfig nsc = new NodeSysConfig(ipAddress);
							TaurusNodeSysConfig tnsc = new TaurusNodeSysConfig(nsc);
							tnsc.initializeNodeSpecificConfig();
							stbyNode.setNodeSysConfig(tnsc);
							NodeSysDiagnostics nsd = new NodeSysDiagnostics(ipAddress);
							TaurusNodeSysDiagnostics tnsd = new TaurusNodeSysDiagnostics(nsd);
							tnsd.initializeNodeSpecificDiag();
							stbyNode.setNodeSysDiagnostics(tnsd);
						} else if (topoInfo.getProductType() == 2) {
							stbyNode = new GeminiNmsNode(ipAddress);
							NodeSysConfig nsc = new NodeSysConfig(ipAddress);
							GeminiNodeSysConfig gnsc = new GeminiNodeSysConfig(nsc);
							gnsc.initializeNodeSpecificConfig();
							stbyNode.setNodeSysConfig(gnsc);
							NodeSysDiagnostics nsd = new NodeSysDiagnostics(ipAddress);
							GeminiNodeSysDiagnostics gnsd = new GeminiNodeSysDiagnostics(nsd);
							gnsd.initializeNodeSpecificDiag();
							stbyNode.setNodeSysDiagnostics(gnsd);
						} else if (topoInfo.getProductType() == 3) {
							stbyNode = new LeoNmsNode(ipAddress);
							NodeSysConfig nsc = new NodeSysConfig(ipAddress);
							LeoNodeSysConfig lnsc = new LeoNodeSysConfig(nsc);
							lnsc.initializeNodeSpecificConfig();
							stbyNode.setNodeSysConfig(lnsc);
							NodeSysDiagnostics nsd = new NodeSysDiagnostics(ipAddress);
							LeoNodeSysDiagnostics lnsd = new LeoNodeSysDiagnostics(nsd);
							lnsd.initializeNodeSpecificDiag();
							stbyNode.setNodeSysDiagnostics(lnsd);
						} else if (topoInfo.getProductType() == 4) {
							stbyNode = new LeoAceNmsNode(ipAddress);
							NodeSysConfig nsc = new NodeSysConfig(ipAddress);
							LeoAceNodeSysConfig lnsc = new LeoAceNodeSysConfig(nsc);
							lnsc.initializeNodeSpecificConfig();
							stbyNode.setNodeSysConfig(lnsc);
							NodeSysDiagnostics nsd = new NodeSysDiagnostics(ipAddress);
							LeoAceNodeSysDiagnostics lnsd = new LeoAceNodeSysDiagnostics(nsd);
							lnsd.initializeNodeSpecificDiag();
							stbyNode.setNodeSysDiagnostics(lnsd);
						}
						// This guard repeats the four product types above, so stbyNode is non-null
						// whenever it passes.
						if (topoInfo.getProductType() == 1 || 
								topoInfo.getProductType() == 2 ||
								topoInfo.getProductType() == 3 ||
								topoInfo.getProductType() == 4) {
							stbyNode.setMeshId(currentMeshId);
							stbyNode.setIsFromCache(false);
							
							nmsNodeCollection.addNode("" + ipAddress, stbyNode);
							NmsView.getInstance().newNodeAdded(currentMeshId, stbyNode);
							if(RenratorNMS.isTopologyDiscoveryComplete(currentMeshId) &&
									NmsView.getInstance().initializationComplete()){
								boolean showDialog = NmsView.getInstance().getCurrentMeshId() == currentMeshId;
								FtNmsErrorCheck.doCheckDownRevNodes(currentMeshId,showDialog);
							}
						}
					}
					// The graph is redrawn and, below, the fault is recorded even when the
					// topology update threw.
					NmsView.getInstance().refreshGraphPanel();
				} catch (Exception e) {
					Debug.error(e);
				}
				createNmsFaultForEvent(nmsFaultOrConfigChange);
			} else if(nmsFaultOrConfigChange.isEdgeDown()) {
				// For an edge down, the neighbour address comes from the edge info and the
				// reporting node is the event's source address.
				TopoEdgeInfo topoInfo = (TopoEdgeInfo)nmsFaultOrConfigChange.getValue();
				ipAddress = topoInfo.getNeighborAddr();
				int reportingIp =nmsFaultOrConfigChange.getSrcIp();
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
				try {
					// The edge is removed from the topology before any head-node connectivity is
					// re-evaluated below.
					nmsNodeCollection.nodeReportedDown(topoInfo,reportingIp);
					NmsView.getInstance().refreshGraphPanel();
				} catch (Exception e) {
					Debug.error(e);
				}
				try {
					// With a second value, the listed node addresses are marked disconnected from
					// the head node and down with reason code 6.
					Object obj = nmsFaultOrConfigChange.getSecondValue();
					if (obj != null) {
						//
						//The event carries the list of nodes that lost their connection
						ArrayList<Integer> ipList = (ArrayList<Integer>)obj;
						// Addresses in the list that are not in the collection are skipped.
						for (Integer nodeIp : ipList) {
							NmsNode node = nmsNodeCollection.getNmsNode(nodeIp);
							if (node != null) {
								node.setConnectedFromHeadNode(false);
								node.setNodeUp(false, 6);
							}
						}
					} else {
						// Without a list, the reporting node's neighbour links are looked up for
						// the lost neighbour; an exception here is logged and the rest of the
						// branch continues.
						TopologyDiag topoDiag = nmsNodeCollection.getNmsNode(reportingIp).getNodeSysDiagnostics().getTopo();
						ArrayList list =(ArrayList) topoDiag.getNeighborLinks().get(ipAddress);
						// Only when no link to the neighbour remains: a node that is still up has
						// its path to the head node re-checked, otherwise connectivity is
						// recomputed from the head node.
						if((list == null || list.isEmpty()) && (null != nmsNode)){
							if(nmsNode.isNodeUp()){
								nmsNodeCollection.checkConnectiosToHeadNode(
										nmsNode, 
										nmsNodeCollection.getNmsNode(nmsFaultOrConfigChange.getSrcIp()), 
										false);	
							}else{
								nmsNodeCollection.checkConnectionsFromHeadNode(false);
							}
						}
					}
				} catch (Exception ex) {
					Debug.error(ex);
				}

				try {
					if (nmsNode != null && !nmsNode.isNodeUp()) {
						
						//
						//A Leo gateway server that went down is keyed again by its serial IP
						if (nmsNode.isLeoNode() && nmsNode.isGwServer()) {
							// The node object is kept; only its address and collection key change.
							// For example, a node keyed under its gateway address with a different
							// serial address is deleted under the old key and added under the
							// serial one.
							int serial = nmsNode.getNodeSysConfig().getMySerialIp();
							if (serial != ipAddress) {
								nmsNode.setNodeIp(serial);
								nmsNode.getNodeSysConfig().setMyIpAddress(serial);
								nmsNodeCollection.deleteNode("" + ipAddress);
								nmsNodeCollection.addNode("" + serial, nmsNode);
							}
						}
					
					}
					
					// Meshes are reloaded after every edge down, regardless of whether the node
					// was re-keyed.
					RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
					meshCollection.refreshAllMeshesFromServer();
				} catch (Exception e) {
					Debug.error(e);
				}

				// The mesh tab is flagged as having an error if any node of the mesh is not up.
				if(!FtNmsErrorCheck.doCheckNodesUp(currentMeshId)) {
					NmsView.getInstance().getNmsMainPanel().setMeshPaneError(currentMeshId, true);
				}
				
				NmsView.getInstance().refreshStatusBar();
				
				createNmsFaultForEvent(nmsFaultOrConfigChange);
			} else if (nmsFaultOrConfigChange.getType() == 62) {
				
				// Type 62 with subtypes 101, 106, 107, 108 or 109 carries diagnostic test results;
				// every other subtype carries CLI command output.
				if (nmsFaultOrConfigChange.getSubType() == 108 || nmsFaultOrConfigChange.getSubType() == 109 
					|| nmsFaultOrConfigChange.getSubType() == 107 || nmsFaultOrConfigChange.getSubType() == 106
					|| nmsFaultOrConfigChange.getSubType() == 101) {
					int diagTestType = DiagnosticResultsPanel.getDiagTypeFromNmsType(
							nmsFaultOrConfigChange.getSubType());
					if (nmsFaultOrConfigChange.getResponse().getReturnStatus()) {
						nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
						// The reference node's display name and the results object are captured as
						// finals for the Runnable, which delivers them to the listeners on the
						// event-dispatch thread.
						final String refNodeString = nodeSysConfig.getNmc().getDispName();
						final Object results =  nmsFaultOrConfigChange.getSecondValue();
	
						//
						//Tell the diagnostic results panel that we got results	
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								RenratorActionListenerCollection.
									diagnosticResultsReceived(diagTestType, refNodeString, results);
							}
						});
					}
					else {
						// Error code 131 gets a "still processing" message; every other failure
						// names the diagnostic test that failed.
						if(nmsFaultOrConfigChange.getResponse().getErrorCode() == 131){
							displayStatusToUser("Previous Diagnostic test still getting processed, please wait!");
						}
						else{
							displayStatusToUser(DiagnosticResultsPanel.getDisplayFromDiagTest( 
								diagTestType) + " has failed.", "Diagnostic Test Failed");
						}
						Debug.print("CLI Command failed to execute");
					}
				}
				else {				
					
					// CLI output arrives as file segments in the second value.
					NodeFileData nfd = (NodeFileData)nmsFaultOrConfigChange.getSecondValue();
					try {
						// A segment with null bytes reports no output and leaves bbuf as it is.
						if (nfd.getFile_bytes() == null) {
							displayStatusToUser(
									"There is no outout for this command from the node",
									nfd.getSrcFilename());
						} else {
							//
							//Collect the output segments
							bbuf.appendBytes0(nfd.getFile_bytes(),nfd.getFile_bytes().length);
							//
							// If it is the last segment, show the whole output to the user
							if (nfd.getFinal_seg() == 1) {				
								// Segments were appended in arrival order, so three segments of
								// 1000, 1000 and 200 bytes become one 2200-byte text when the
								// third has final_seg 1. new String decodes with the platform
								// default charset.
								String cliCommandResp = new String(bbuf.getBuffer());	
								// Clearing the shared buffer makes the next command's output start
								// empty.
								bbuf.setBuffer(null);
								showCliResponse(nfd.getSrcFilename(), cliCommandResp);
							}
						}
					} catch (Exception e) {
						// Any failure while collecting or showing the output is reported as an
						// invalid command.
						displayStatusToUser("invalidCommand", nfd.getSrcFilename());
					}
				}
				
			} else if (nmsFaultOrConfigChange.getType() == 61) {
				// Type 61: the segment data comes in the second value and the node config in the
				// value.
				NodeFileData nfd = (NodeFileData)nmsFaultOrConfigChange.getSecondValue();
				NodeSysConfig nsc = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
				// Only the final segment of a successful transfer produces a message; intermediate
				// segments are silently accepted.
				if (nmsFaultOrConfigChange.getResponse().getReturnStatus()) {
					if (nfd.getFile_bytes() == null) {
						displayStatusToUser("invalid file name", nfd.getSrcFilename());
					} else if (nfd.getFinal_seg() == 1) {
						try {
							// Default logs directory is the user's home, then the configured
							// default directory, then "logs"; the logsDirectory property overrides
							// it.
							String userRenratorDirectory = System.getProperty("user.home") +
							            File.separator  + NmsclGuiUtils.getUserDefaultDirectory() +
							            File.separator  + "logs";
							
							String logsDirectory = PersistenceManager.getInstance().getNmsProperty(
									"logsDirectory",userRenratorDirectory);
							
							
							// The path is built as logsDirectory, separator, then display name,
							// "_", serial number, "_", source file name without its path.
							String message = "Log file available on server at "+
							 				  logsDirectory+File.separator+
							 				  nsc.getNmc().getDispName()+"_"+
							 				  nsc.getNmc().getSerNo()+"_"+
							 				  nfd.getSrcFileNameWithoutPath();
							
							displayStatusToUser(message,nfd.getSrcFilename());								
						} catch (Exception ex) {
							Debug.print("Got an exception while processing Get File response " + 
								nmsFaultOrConfigChange);
							Debug.error(ex);
							displayStatusToUser("invalid file name", nfd.getSrcFilename());
						}
					} 
				} else {								
					displayStatusToUser("invalid file name", nfd.getSrcFilename());
				}
			} else if (nmsFaultOrConfigChange.getType() == 58) {
				// Type 58: the node addressed by the source IP is looked up, the graph is redrawn
				// and every node is disconnected from the head node through it.
				ipAddress = nmsFaultOrConfigChange.getSrcIp();
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				nmsNodeCollection.getNmsNode(ipAddress);
				try {
					NmsView.getInstance().refreshGraphPanel();
				} catch (Exception e) {
					Debug.error(e);
				}
				
				//
				//Disconnect all of the node from the head node
				try {
					// Each step below has its own try, so a failure in one still lets the mesh
					// reload, the error check and the fault record run.
					nmsNodeCollection.disconnectFromHeadNode(ipAddress, false);
				} catch (Exception e) {
					Debug.error(e);
				}
				
				try {
					RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
					meshCollection.refreshAllMeshesFromServer();
				} catch (Exception e) {
					Debug.error(e);
				}
				
				if(!FtNmsErrorCheck.doCheckNodesUp(currentMeshId)) {
					NmsView.getInstance().getNmsMainPanel().setMeshPaneError(currentMeshId, true);
				}
				
				NmsView.getInstance().refreshStatusBar();
				// Recorded by createNmsFaultForEvent as fault type 55.
				createNmsFaultForEvent(nmsFaultOrConfigChange);
			} else if(nmsFaultOrConfigChange.getType() == 67) {
				try {
					// Type 67 removes an edge only when the value is edge info; any other value is
					// just logged, and no fault is recorded.
					if(nmsFaultOrConfigChange.getValue() instanceof TopoEdgeInfo) {								
						TopoEdgeInfo topoInfo = (TopoEdgeInfo)nmsFaultOrConfigChange.getValue();
						ipAddress = topoInfo.getNeighborAddr();
						NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
						nmsNodeCollection.getNmsNode(ipAddress);
						try {
							nmsNodeCollection.nodeReportedDown(topoInfo,nmsFaultOrConfigChange.getSrcIp());
						} catch (Exception e) {
							Debug.error(e);
						}
					} else {
						Debug.print("MOBILE_EDGE_DOWN " + nmsFaultOrConfigChange.getValue());
					}
				} catch(Exception e) {
					Debug.error(e);
				}
				
			}
			else if (nmsFaultOrConfigChange.getType() == 54) {
				try {
					// Type 54 removes the node from the graph; if it is the head node, the mesh's
					// graph entry, tab and node collection are removed too.
					ipAddress = nmsFaultOrConfigChange.getSrcIp();
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
					if(nmsNode != null){
					  NmsGraphPanel nmsGraphPanel = NmsMainPanel.getInstance().getNmsGraphPanel(currentMeshId);
					  	if(nmsGraphPanel != null){
					  		nmsGraphPanel.deleteNode(ipAddress);
					  	}
					  
					  // Uses the head-node flag of the node just removed; after
					  // clearRemoteInstance this mesh no longer has a node collection.
					  if(nmsNode.isHeadNode()){
						  RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
						  RenratorMesh removedMesh = meshCollection.get("" + currentMeshId);						  
						  NmsView.getInstance().getNetworkGraphPanel().deleteMesh(currentMeshId);
						  NmsView.getInstance().getNmsMainPanel().removeMeshTab(currentMeshId);	
						  NmsNodeCollection.clearRemoteInstance(currentMeshId);
					  }
					  NmsView.getInstance().refreshAllViews(currentMeshId);
					  // The fault is recorded only when the node was known.
					  createNmsFaultForEvent(nmsFaultOrConfigChange);
					}
				} catch (Exception e) {
					Debug.error(e);
				}
				
			} else if (nmsFaultOrConfigChange.isRefreshCommitFailedNode()){
				//
				//Refresh after a commit failed: mark the node as not up
				NmsNode lnmsNode = (NmsNode) nmsFaultOrConfigChange.getValue();
				try {
					if (lnmsNode != null) {
						lnmsNode.getNodeSysDiagnostics().getTopo().removeAllEdges();
						// For this event the value is the node object itself; it loses its edges,
						// goes down with reason code 12, and its APs are put back on their parent
						// nodes.
						lnmsNode.setNodeUp(false, 12);
						
						NodeSysConfig nsc = lnmsNode.getNodeSysConfig();
						
						RenratorNMS.getRemoteApCollection(nmsFaultOrConfigChange.getMeshId());
						
						for (NodeApInfo nai : nsc.getFtApInfoHash().values()) {
							resetAp(nai);
						}
					}
					
					
				} catch (Exception e) {
					Debug.error(e);
				}
				// Refreshes every view, not only this mesh's, even when the node was null or the
				// update threw.
				NmsView.getInstance().refreshAllViews();
			} else if (nmsFaultOrConfigChange.getType() == 84) {
				Debug.print(module + "Config change received " +
						nmsFaultOrConfigChange.getValue());
				// Types 84, 55 and 60 and the config-changed case apply a new config to an
				// already-known node; a config for an unknown address is ignored.
				nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
				ipAddress = nodeSysConfig.getMyIpAddress();
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
				if (nmsNode != null) {
					nmsNode.applyNodeSysConfig(nodeSysConfig);
				}
				
				NmsView.getInstance().refreshAllViews();
				//
				//Server Error
			} else if(nmsFaultOrConfigChange.isServerDown()) {
				// The shared critical-error flag lets only one server-down or DB-down dialog
				// appear at a time. displayErrorToUser clears the flag after the modal dialog
				// closes, so further such events while it is open are dropped.
				CRITICAL_ERROR err = CRITICAL_ERROR.getInstance();
				if(err != null && !err.isFlag()) {		
					err.setFlag(true);
					displayErrorToUser(Utils.getBundleString("SERVER_ERROR"), Utils.getBundleString("Error"), 
							false);
				}
				//
				//Database Error
			} else if(nmsFaultOrConfigChange.isDbDown()) {
				// Shares the same flag as server down, so one open dialog suppresses both kinds.
				CRITICAL_ERROR err = CRITICAL_ERROR.getInstance();
				if(err != null && !err.isFlag()) {
					err.setFlag(true);
					displayErrorToUser(Utils.getBundleString("DB_WENT_DOWN"), Utils.getBundleString("Error"),
							false);
				}	
			} else if (nmsFaultOrConfigChange.getType() == 55) {
				Debug.print(module + "Config change received " +
						nmsFaultOrConfigChange.getValue());
				// Same handling as type 84: apply to a known node, then refresh all views.
				nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
				ipAddress = nodeSysConfig.getMyIpAddress();
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
				if (nmsNode != null) {
					nmsNode.applyNodeSysConfig(nodeSysConfig);
				}
				NmsView.getInstance().refreshAllViews();
			} else if (nmsFaultOrConfigChange.getType() == 60) {
				Debug.print(module + "Config change received " +
						nmsFaultOrConfigChange.getValue());
				// Same handling again; the lookup uses the address inside the config, not the
				// event's source address.
				nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
				ipAddress = nodeSysConfig.getMyIpAddress();

				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);

				NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
				if (nmsNode != null) {
					nmsNode.applyNodeSysConfig(nodeSysConfig);
				}
				NmsView.getInstance().refreshAllViews();
				
			} else if (nmsFaultOrConfigChange.getType() == 66) {
				try {
					// Type 66 adds an edge only when the value is edge info; any other value is
					// just logged.
					if(nmsFaultOrConfigChange.getValue() instanceof TopoEdgeInfo) {
						NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
						int reportingIp =nmsFaultOrConfigChange.getSrcIp();
						TopoEdgeInfo node = (TopoEdgeInfo)nmsFaultOrConfigChange.getValue();
						nmsNodeCollection.nodeReportedUp(node,reportingIp);
					} else {
						Debug.print("MOBILE_EDGE_UP " + nmsFaultOrConfigChange.getValue());
					}
				} catch (Exception e) {
					Debug.error(e);
				}
				
			} else if (nmsFaultOrConfigChange.getType() == 53) {
				try {
					// Type 53 redraws the graph and records fault type 53 with the source address
					// and the event's value.
					ipAddress = nmsFaultOrConfigChange.getSrcIp();
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					nmsNodeCollection.getNmsNode(ipAddress);
					
					try {
						NmsView.getInstance().refreshGraphPanel();
					} catch (Exception e) {
						Debug.error(e);
					}
					
					createNmsFaultForEvent(nmsFaultOrConfigChange);
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (nmsFaultOrConfigChange.getType() == 64) {
				try {
					// Type 64 only redraws the graph.
					NmsView.getInstance().refreshGraphPanel();
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (nmsFaultOrConfigChange.getType() == 65) {
				//
				//Remove the mobile nodes from the graph
				try {
					// Type 65: each listed mobile node that the collection knows and marks as
					// mobile is removed from the graph.
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					if (nmsNodeCollection != null) {
						MeshMobileNodeList mobileNodeList = (MeshMobileNodeList) nmsFaultOrConfigChange.getValue();
						if (mobileNodeList != null) {
							for (ControllerMobileInfo ctrlMobileInfo : mobileNodeList.values()) {
								int nodeIpAddress = ctrlMobileInfo.getNodeIpAddr();
								NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddress);
								// Addresses that are unknown, or that belong to non-mobile nodes,
								// are skipped.
								if (nmsNode != null && nmsNode.isMobileNode()) {
									NmsGraphPanel nmsGraphPanel = NmsMainPanel.getInstance().getNmsGraphPanel(currentMeshId);
									if (nmsGraphPanel != null) {
										nmsGraphPanel.deleteNode(nmsNode.getNodeIp());
									}
									if (nmsNode.isHeadNode()) {
										RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
										RenratorMesh removedMesh = meshCollection.get("" + currentMeshId);
										NmsView.getInstance().getNetworkGraphPanel().deleteMesh(currentMeshId);
										NmsView.getInstance().getNmsMainPanel().removeMeshTab(currentMeshId);
										NmsNodeCollection.clearRemoteInstance(currentMeshId);
										// After a mobile head node is removed the whole mesh
										// collection is cleared, so the loop stops; the view
										// refresh still runs.
										break;
									}
								}
							}
						}
						NmsView.getInstance().refreshAllViews(currentMeshId);
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (nmsFaultOrConfigChange.isNodeFaults() || nmsFaultOrConfigChange.isNodeStats()) {
				// The diagnostics are stamped with the local receive time before they replace the
				// node's diagnostics.
				nodeSysDiagnostics = (NodeSysDiagnostics) nmsFaultOrConfigChange.getValue();
				ipAddress = nodeSysDiagnostics.getMyIpAddress();
				nodeSysDiagnostics.setLastRefreshTime(System.currentTimeMillis());
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
				if (nmsNode != null) {
					nmsNode.setNodeSysDiagnostics(nodeSysDiagnostics);
				}
				if (nmsFaultOrConfigChange.isNodeFaults()) {
					// For node faults the fault struct in the second value is stored directly
					// under the event id, without going through createNmsFaultForEvent.
					NmsFaultStruct nmsFaultStruct = (NmsFaultStruct) nmsFaultOrConfigChange.getSecondValue();
					processNodeFault(nmsFaultStruct, nmsFaultOrConfigChange.getEventId());
				}
				NmsView.getInstance().refreshAllViews(currentMeshId);
			} else if (nmsFaultOrConfigChange.isConfigChanged()) {
				Debug.print(module + "Config change received " +
						nmsFaultOrConfigChange.getValue());
				// Unlike types 84, 55 and 60, this case applies the config without refreshing any
				// views.
				nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
				ipAddress = nodeSysConfig.getMyIpAddress();
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
				if (nmsNode != null) {
					nmsNode.applyNodeSysConfig(nodeSysConfig);
				}
			} else if (nmsFaultOrConfigChange.isTopologyDiscoveryComplete()) {
				// The flag is set both on the node collection and per mesh; the per-mesh flag
				// gates the error checks and radar processing throughout this class.
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				nmsNodeCollection.setTopologyDiscoveryComplete(true);
				Debug.print(module + "^^^ Topology Discovery is complete !!!!!!");

				RenratorNMS.setTopologyDiscoveryComplete(currentMeshId, true);
				NmsView.getInstance().topologyDiscoveryComplete(
						nmsFaultOrConfigChange.getMeshId());
				
			} else if (nmsFaultOrConfigChange.isHeadNodeDown()) {
				Debug.print(module + "^^^ Head node is Down!!!!!!");
				
				//
				//The MESH is down when the head node goes down
				if (NmsView.getInstance() != null) {
					// Nothing happens for head node down unless the view exists. The view is told
					// first, then the fault is recorded, then every node is taken down.
					NmsView.getInstance().headNodeDown(currentMeshId, nmsFaultOrConfigChange.getResponse());
					createNmsFaultForEvent(nmsFaultOrConfigChange);
					NmsNodeCollection nmsNodeCollection2 = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					

					// Each node loses its edges, goes down with reason code 3 and has its APs put
					// back on their parents; a failure on one node is logged and the loop
					// continues.
					for (NmsNode nn : nmsNodeCollection2.values()) {
						try {
							if (nn != null) {
								nn.getNodeSysDiagnostics().getTopo().removeAllEdges();
								nn.setNodeUp(false, 3);
								NodeSysConfig nsc = nn.getNodeSysConfig();
								int meshId = nmsFaultOrConfigChange.getMeshId();
								RenratorNMS.getRemoteApCollection(meshId);
								for (NodeApInfo nai : nsc.getFtApInfoHash().values()) {
									resetAp(nai);
								}
							}
							
							
						} catch (Exception e) {
							Debug.error(e);
						}
					}

					
					try {
						RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
						meshCollection.refreshAllMeshesFromServer();
						
					} catch (Exception e) {
						Debug.error(e);
					}
					
					if(FmrpRoutePanel.getInstance() != null)
						FmrpRoutePanel.getInstance().updateFmrpRoutePanel(currentMeshId);
					
					
					NmsView.getInstance().refreshAllViews();
				}
			} else if (nmsFaultOrConfigChange.isHeadNodeUp()) {
				Debug.print(module + "^^^ Head node is Up!!!!!!");
				// For head node up, the value is the head node address and the second value is the
				// NMS address, both as Strings.
				ipAddress = RenratorIpAddress.getIpAddress(
						(String) nmsFaultOrConfigChange.getValue());
				int nmsIpAddress = RenratorIpAddress.getIpAddress(
						(String)nmsFaultOrConfigChange.getSecondValue());
				RenratorNMS.setHeadNode(currentMeshId, ipAddress, nmsIpAddress);
				createNmsFaultForEvent(nmsFaultOrConfigChange);

				try {
					RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
					meshCollection.refreshAllMeshesFromServer();
					
				} catch (Exception e) {
					Debug.error(e);
				}
				
			} else if (nmsFaultOrConfigChange.getType() == 88) {
				NmsClientLogManager.getLogger().fine(module + 
						"Channel Allocation Result received " +
						nmsFaultOrConfigChange.getValue());
				// Type 88 applies a channel allocation result to a known node and then updates the
				// auto channel allocation panel.
				nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
				ipAddress = nodeSysConfig.getMyIpAddress();
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
				if (nmsNode != null) {
					nmsNode.applyNodeSysConfig(nodeSysConfig);
				}
				// Runs even when the node was unknown.
				RenratorActionListenerCollection.updateAutoChannelAllocationPanel();
				//
				//This handles just an information message
			} else if (nmsFaultOrConfigChange.getType() == 35) {
				// Type 35 shows the server's return message through the error dialog path.
				displayStatusToUser(nmsFaultOrConfigChange.getResponse().getReturnMessage());
			} else if (nmsFaultOrConfigChange.isForceLoginRequested()) {
				// The view decides how to answer another user's forced login on this mesh.
				NmsView.getInstance().forceLoginRequestedFromAnotherUser(currentMeshId,
						nmsFaultOrConfigChange);
			} else if (nmsFaultOrConfigChange.isForceAcquireRequested()){
				// Subtypes 200 to 204 select the mesh, group, controller, CPE or CIS variant; any
				// other subtype is ignored.
				if(nmsFaultOrConfigChange.getSubType() == 200) {
					NmsView.getInstance().forceMeshAcquireRequestedFromAnotherUser(nmsFaultOrConfigChange);
				} else if (nmsFaultOrConfigChange.getSubType() == 201){
					NmsView.getInstance().forceGroupAcquireRequestedFromAnotherUser(nmsFaultOrConfigChange);
				} else if (nmsFaultOrConfigChange.getSubType() == 202) {
					NmsView.getInstance().forceCtrlAcquireRequestedFromAnotherUser(nmsFaultOrConfigChange);
				} else if (nmsFaultOrConfigChange.getSubType() == 203) {
					NmsView.getInstance().forceCpeAcquireRequestedFromAnotherUser(nmsFaultOrConfigChange);
				} else if (nmsFaultOrConfigChange.getSubType() == 204) {
					NmsView.getInstance().forceCisAcquireRequestedFromAnotherUser(nmsFaultOrConfigChange);
				}
			} else if(nmsFaultOrConfigChange.isForceAcquireResponse()) {
				// Uses the same subtype mapping as the force-acquire requests above.
				if (nmsFaultOrConfigChange.getSubType() == 200) {
					NmsView.getInstance().receivedForceMeshAcquireResponse(nmsFaultOrConfigChange);
				} else if (nmsFaultOrConfigChange.getSubType() == 201){
					NmsView.getInstance().receivedForceGroupAcquireResponse(nmsFaultOrConfigChange);
				} else if (nmsFaultOrConfigChange.getSubType() == 202){
					NmsView.getInstance().receivedForceCtrlAcquireResponse(nmsFaultOrConfigChange);
				} else if (nmsFaultOrConfigChange.getSubType() == 203){
					NmsView.getInstance().receivedForceCpeAcquireResponse(nmsFaultOrConfigChange);
				} else if (nmsFaultOrConfigChange.getSubType() == 204){
					NmsView.getInstance().receivedForceCisAcquireResponse(nmsFaultOrConfigChange);
				} 
			} else if (nmsFaultOrConfigChange.isShutdownRequest()) {
				Debug.print(module + "NMS Shutdown command request received from the Mesh.");				
				// The request is passed to the view; the monitor itself takes no shutdown action.
				NmsView.getInstance().shutdownMessageReceived(nmsFaultOrConfigChange);
				Debug.print(module + "Ignoring shutdown message.");				
				//
				//Mesh node license related messages
			} else if (nmsFaultOrConfigChange.isLicenseAboutToExpire()) {
				// The value is the node's config and supplies the display name and serial number
				// for the message.
				NodeSysConfig sc = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
				String msg = Utils.getBundleString("Node_license_about_to_expire_for_") + 
					sc.getNmc().getDispName() + "(" + sc.getNmc().getSerNo() + 
					Utils.getBundleString(")_in_one_day._\nPlease_contact_Renrator_to_purchase_more_licenses.");
				displayStatusToUser(msg);
				Debug.print(msg);
				createNmsFaultForEvent(nmsFaultOrConfigChange);
			} else if (nmsFaultOrConfigChange.isLicenseExpired()) {
				NodeSysConfig sc = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
				String msg = Utils.getBundleString("Node_license_for_") + 
					sc.getNmc().getDispName() + "(" + sc.getNmc().getSerNo() + 
					Utils.getBundleString(")_has_expired._\nPlease_purchase_more_licenses_from_Renrator");
				displayStatusToUser(msg);
				Debug.print(msg);
				createNmsFaultForEvent(nmsFaultOrConfigChange);
			} else if (nmsFaultOrConfigChange.isNoExtraLicense()) {
				// Reported through the view's license error and a fault record; no dialog is shown
				// here.
				String msg = Utils.getBundleString("More_nodes_were_detected_than_HotView_Pro_can_manage_with_current_license(s).");
				NmsView.getInstance().licenseError(msg);
				createNmsFaultForEvent(nmsFaultOrConfigChange);
				Debug.print(msg);							
			} else if (nmsFaultOrConfigChange.isFieldLicenseAuthFailed()) {
				NmsResult result = nmsFaultOrConfigChange.getResponse();
				String msg = Utils.getBundleString("HotView_Pro_not_authorized_to_manage_the_nodes_found.");
				NmsView.getInstance().licenseError(msg);
				createNmsFaultForEvent(nmsFaultOrConfigChange);
				// Error code 1025 additionally shows a dialog saying the mesh failed to load.
				if(result.getErrorCode() == 1025)
					displayStatusToUser(msg + " Failed to load mesh.");
				Debug.print(msg);							
			} else if (nmsFaultOrConfigChange.isReadLicenseInfo()) {
				// Refreshes the license part of the window title.
				String msg = Utils.getLicenseTitleString();
				NmsView.getInstance().setLicenseTitleString(msg);
			} else if (nmsFaultOrConfigChange.isMmLicExpired()) {
				// These three license cases only record a fault; createNmsFaultForEvent takes its
				// description from the response's exception.
				createNmsFaultForEvent(nmsFaultOrConfigChange);
			} else if (nmsFaultOrConfigChange.isNoCtrlLic()) {
				createNmsFaultForEvent(nmsFaultOrConfigChange);
			}
			else if (nmsFaultOrConfigChange.isNoFwcsLic()) {
				createNmsFaultForEvent(nmsFaultOrConfigChange);
			}
			//
			//A possible conflict has been reported
			else if (nmsFaultOrConfigChange.isConflictDetected()) {
				Debug.print("Possible Conflict detection");
				createNmsFaultForEvent(nmsFaultOrConfigChange);				
				//
				//NMS Error
			} else if (nmsFaultOrConfigChange.isNmsError()) {
				// NMS errors: code 59 marks the node as failed and down with reason code 5; code
				// 61 reports to the status bar and marks the mesh down; codes 82, 78 and 60 show
				// the message; code 4 shows it only after topology discovery is complete.
				String retMessage = nmsFaultOrConfigChange.getResponse().getReturnMessage();
				Debug.print(module +  "Got an Nms Error from Server : " + retMessage);
				// The value holds the failed node's address as a String.
				if (nmsResult.getErrorCode() == 59) {
					try {
						ipAddress = RenratorIpAddress.getIpAddress(
								(String)nmsFaultOrConfigChange.getValue());
						//
						//We need to display this in the MESH errors
						NmsMainPanel.addFailedNode(ipAddress, nmsFaultOrConfigChange.getResponse().getReturnMessage(),
														  NmsMainPanel.ERROR_STRING_MESH);
						
						NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
						NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
						if (nmsNode != null) {
							nmsNode.setNodeUp(false, 5);
						}
						
					} catch (Exception ex) {
						Debug.error(ex);
					}
				} else if(nmsResult.getErrorCode() == 61) {
					// The last argument makes this status-bar only, so a dialog appears only when
					// the main panel is missing.
					displayStatusToUser(nmsResult.getReturnMessage(), Utils.getBundleString("Critical_Nms_Error"), true);
					NmsView.getInstance().meshDown(currentMeshId);
				} else if(nmsResult.getErrorCode() == 82) {
					displayStatusToUser(retMessage);
				} else if (nmsResult.getErrorCode() == 78) {
					displayStatusToUser(retMessage);
				} else if (nmsResult.getErrorCode() == 60) {
					displayStatusToUser(retMessage);
				} else if(nmsResult.getErrorCode() == 82) { 
					displayStatusToUser(retMessage);
				} else if(nmsResult.getErrorCode() == 4 && 
						RenratorNMS.isTopologyDiscoveryComplete(currentMeshId)){
					// The server message is extended with guidance on matching the mesh
					// credentials to the node.
					String displayMsg = retMessage +	".\nUse the User Accounts window to change the mesh Username/Password to match that of\n" +
					"this node, or use Import/Apply to save the current mesh configuration to the node.";
					displayStatusToUser(displayMsg);
				}
				// Every NMS error is recorded as a fault, whatever its code.
				createNmsFaultForEvent(nmsFaultOrConfigChange);				
			} else if (nmsFaultOrConfigChange.isNmsStatus()) {
				// Status messages are passed straight to the view.
				NmsView.getInstance().statusMessageReceived(nmsFaultOrConfigChange);
				//
				//If the L2 Bridge link goes down
			} else if (nmsFaultOrConfigChange.getType() == 23) {
				try {
					// Type 23 sets the node's bridge link status to 0; an unknown node throws,
					// which is logged, and the meshes are still reloaded.
					ipAddress = nmsFaultOrConfigChange.getSrcIp();
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
					nmsNode.setBridgeLinkStatus(0);
				} catch (Exception e) {
					Debug.error(e);
				}
				try {
					RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
					meshCollection.refreshAllMeshesFromServer();
				} catch (Exception e) {
					Debug.error(e);
				}
				NmsView.getInstance().refreshAllViews();
				createNmsFaultForEvent(nmsFaultOrConfigChange);
				//
				//If the L2 Bridge link comes back up
			} else if (nmsFaultOrConfigChange.getType() == 22) {
				try {
					// Type 22 mirrors type 23 and sets the bridge link status to 1.
					ipAddress = nmsFaultOrConfigChange.getSrcIp();
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
					nmsNode.setBridgeLinkStatus(1);
				} catch (Exception e) {
					Debug.error(e);
				}
				try {
					RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
					meshCollection.refreshAllMeshesFromServer();
				} catch (Exception e) {
					Debug.error(e);
				}
				NmsView.getInstance().refreshAllViews();
				createNmsFaultForEvent(nmsFaultOrConfigChange);
			} else if (nmsFaultOrConfigChange.getType() == 26) {
				// Type 26 removes the mesh's graph entry and tab and clears its node collection.
				Debug.print(module + " MESH_LOGOUT Nms event received on the client!");
				try {
					RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
					// Read before the removal so the status message can use the user-facing mesh
					// id, as in "Logout of Mesh 3".
					RenratorMesh removedMesh = meshCollection.get("" + currentMeshId);
					NmsView.getInstance().getNetworkGraphPanel().deleteMesh(currentMeshId);
					NmsView.getInstance().getNmsMainPanel().removeMeshTab(currentMeshId);	
					try{
						NmsResult result = new NmsResult(true);
						if(removedMesh != null){
							int userMeshId = removedMesh.getUserMeshId();
							result.setReturnMessage("Logout of Mesh "+userMeshId);
							nmsFaultOrConfigChange.setResponse(result);
							NmsView.getInstance().getNmsMainPanel().setStatus(nmsFaultOrConfigChange);
						}
						
					}catch(Exception e){
						
					}
					// Cleared even if building the status message failed.
					NmsNodeCollection.clearRemoteInstance(currentMeshId);
				} catch (Exception e) {
					Debug.error(e);
				}
					
			} else if (nmsFaultOrConfigChange.getType() == 18) {
				Debug.print(module + "Remote connection closed in Nms event received on the client!");
				// Type 18 marks the source node down with reason code 7, and only if it is
				// currently up.
				ipAddress = nmsFaultOrConfigChange.getSrcIp();
				try {
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
					if (nmsNode != null && nmsNode.isNodeUp()) {
						nmsNode.setNodeUp(false, 7);
					}
					
					if (NmsView.getInstance() != null) {
						NmsView.getInstance().refreshGraphPanel();
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (nmsFaultOrConfigChange.getType() == 28) {
				try {
					// Type 28 removes the node like type 54 but records no fault; radar processing
					// and the view refresh run even when the node is unknown.
					ipAddress = nmsFaultOrConfigChange.getSrcIp();
					
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
					
					if (nmsNode != null && NmsMainPanel.getInstance() != null) {
						  NmsGraphPanel nmsGraphPanel = NmsMainPanel.getInstance().getNmsGraphPanel(currentMeshId);
						  if(nmsGraphPanel != null){
							  nmsGraphPanel.deleteNode(ipAddress);
						  }
						  
						  if(nmsNode.isHeadNode()){
							  RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
							  RenratorMesh removedMesh = meshCollection.get("" + currentMeshId);
							  NmsView.getInstance().getNetworkGraphPanel().deleteMesh(currentMeshId);
							  NmsView.getInstance().getNmsMainPanel().removeMeshTab(currentMeshId);	
							  NmsNodeCollection.clearRemoteInstance(currentMeshId);
						  }
					}
					NmsView.getInstance().processRadars(currentMeshId);
					NmsView.getInstance().refreshAllViews(currentMeshId);
					
				} catch (Exception e) {
					Debug.error(e);
				}
				
			} else if ((nmsFaultOrConfigChange.getType() == 47) ||
					(nmsFaultOrConfigChange.getType() == 45) ||
					(nmsFaultOrConfigChange.getType() == 50)) {
				Debug.D2_AP("[ClientMonitor] FT_AP_NODE_UP or IP_CHANGE received - "
						+ nmsFaultOrConfigChange.getValue());
				// Types 45, 47 and 50: the value is the host node's config, whose AP table lists
				// the APs it reports.
				NodeSysConfig nsc = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
				int meshId = nmsFaultOrConfigChange.getMeshId();
				int ipAddr = nmsFaultOrConfigChange.getSrcIp();
				RenratorUtil.getClientId();
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
				nmsNodeCollection.getNmsNode(ipAddr);
				ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(meshId);
				StandaloneApMgr sapMgr = RenratorNMS.getRemoteStandaloneApMgr();
				Debug.D2_AP("[ClientMonitor] FT_AP_NODE_UP or IP_CHANGE received - FtApInfoHash size is"
						+ nsc.getFtApInfoHash().size());
				for (NodeApInfo nai : nsc.getFtApInfoHash().values()) {
					// An AP with no standalone record yet gets one built from its node AP info and
					// registered with the standalone AP manager.
					StandaloneApInfo sapInfo = sapMgr.getSApInfo(nai.getApSerialNoInt());
					if (sapInfo == null) {
						sapInfo = StandaloneApInfo.getStandaloneApInfoInstance(new StandaloneApInfo(), nai);
						RenratorNMS.getRemoteStandaloneApMgr().addSApLoginInfo(sapInfo, false);
					}
					// Type 50 refreshes the existing standalone record from the new AP info.
					if (nmsFaultOrConfigChange.getType() == 50) {
						StandaloneApInfo.getStandaloneApInfoInstance(sapInfo, nai);
					}
					// Each AP is put back on its parent node before its up state is read.
					resetAp(nai);
					ApNode apNode = apNodeCollection.getApNode(nai.getApSerialNoInt());
					// The AP counts as up only if the AP collection knows it and reports it up.
					boolean isApUp = apNode != null && apNode.isApNodeUp();
					NmsNtMgrApPanel.handleNtClientNode(sapInfo.getApSerialNoInt(), sapInfo, isApUp);
					if (NmsNtMgrApPanel.getInstance() != null) {
						NmsNtMgrApPanel.getInstance().update();
					}
				}
				// The same APs are then removed from the AP tables of every other node in the
				// mesh.
				checkForDuplicateIntegratedAPonNodes(nsc, meshId);
				// Types 45 and 50 record an AP fault; type 47 does not.
				if (nmsFaultOrConfigChange.getType() != 47) {
					createNmsFaultForEvent(nmsFaultOrConfigChange);
				}
				if (NmsView.getInstance() != null) {
					NmsView.getInstance().refreshAllViews();
					if (NmsMainPanel.getInstance() != null) {
						NmsMeshPanel nmsMeshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
						if (nmsMeshPanel != null) {
							nmsMeshPanel.refreshAllViews();
						}
					}
				}
			} else if (nmsFaultOrConfigChange.getType() == 46) {
				Debug.D2_AP("[ClientMonitor] FT_AP_NODE_DOWN received - "
						+ nmsFaultOrConfigChange.getValue());
				// Type 46: each AP of the node is put back on its parent, then an AP fault is
				// recorded and the views refreshed.
				NodeSysConfig nsc = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
				int ipAddr = nmsFaultOrConfigChange.getSrcIp();
				RenratorUtil.getClientId();
				int meshId = nmsFaultOrConfigChange.getMeshId();
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(meshId);
				nmsNodeCollection.getNmsNode(ipAddr);
				RenratorNMS.getRemoteApCollection(meshId);
				for (NodeApInfo nai : nsc.getFtApInfoHash().values()) {
					resetAp(nai);
				}
				// Recorded before the views refresh, so the fault lists include it.
				createNmsFaultForEvent(nmsFaultOrConfigChange);
				if (NmsView.getInstance() != null) {
					NmsView.getInstance().refreshAllViews();
					NmsMainPanel.getInstance().getMeshPane(meshId).refreshAllViews();
				}
			} else if (nmsFaultOrConfigChange.isNewGwayServerSwitched()) {
				Debug.print(module + "GatewayServer: Switchover message received on client with data = "
						+ nmsFaultOrConfigChange.getValue() + " and "
						+ nmsFaultOrConfigChange.getSecondValue());
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				// The value is the active gateway address as a String; the second value is a
				// Boolean telling whether the primary server is now active.
				int gwActiveIp = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
				try {
					int intfNodeIp = nmsFaultOrConfigChange.getSrcIp();
					boolean isPrimaryActive = (Boolean) nmsFaultOrConfigChange.getSecondValue();
					NmsNode reportingNode = nmsNodeCollection.getNmsNode(intfNodeIp);
					NmsNode activeSrvNode = nmsNodeCollection.getNmsNode(gwActiveIp);
					// The shared topology change is applied when the active node is unknown or is
					// not a Leo node.
					if (activeSrvNode == null || !(activeSrvNode instanceof LeoNmsNode)) {
						NmsNodeCollection.changeGatewayInterfaceTopoInfo(gwActiveIp, isPrimaryActive,
								reportingNode);
					}
					if (activeSrvNode != null) {
						NodeSysConfig activeSc = activeSrvNode.getNodeSysConfig();
						NodeSysDiagnostics activeSd = activeSrvNode.getNodeSysDiagnostics();
						activeSrvNode.setNodeUp(false);
						// The standby node is found through the active node's stored standby
						// address.
						int gwStandbyIp = activeSrvNode.getStandbyIp();
						NmsNode standbySrvNode = nmsNodeCollection.getNmsNode(gwStandbyIp);
						//
						//Skip a switchover that has already been applied
						boolean swapGwServer = true;
						// A switch that already matches the node's current role is treated as
						// stale and nothing is swapped: primary-active on a node already primary,
						// or secondary-active on a node already secondary.
						if (isPrimaryActive) {
							if (activeSrvNode.isPrimaryGwServer()) {
								swapGwServer = false;
								Debug.print(module + "stale new gateway switch over reported from "
										+ RenratorIpAddress.getIpAddressString(intfNodeIp));
							}
						} else if (activeSrvNode.isSecondaryGwServer()) {
							swapGwServer = false;
							Debug.print(module + "stale new gateway switch over reported from "
									+ RenratorIpAddress.getIpAddressString(intfNodeIp));
						}
						// The swap needs the standby node. Edges between the two servers are first
						// reported down from both sides, then both entries leave the collection
						// before being re-added under new keys.
						if (standbySrvNode != null && swapGwServer) {
							TopologyDiag atopoList = activeSd.getTopo();
							// Only edges whose neighbour is the other server are reported down;
							// the neighbour address is written back unchanged and the link status
							// set to 0.
							for (TopoEdgeInfo topo : atopoList.getEdges().values()) {
								if (topo.getNeighborAddr() == gwStandbyIp) {
									topo.setNeighborAddr(gwStandbyIp);
									topo.setLinkStatus((byte) 0);
									nmsNodeCollection.nodeReportedDown(topo, gwActiveIp);
								}
							}
							TopologyDiag stopoList = standbySrvNode.getNodeSysDiagnostics().getTopo();
							for (TopoEdgeInfo topo : stopoList.getEdges().values()) {
								if (topo.getNeighborAddr() == gwActiveIp) {
									topo.setNeighborAddr(gwActiveIp);
									topo.setLinkStatus((byte) 0);
									nmsNodeCollection.nodeReportedDown(topo, gwStandbyIp);
								}
							}
							// Both entries leave the collection before re-adding, so the old and
							// new keys never point at the same node.
							nmsNodeCollection.deleteNode("" + gwActiveIp);
							nmsNodeCollection.deleteNode("" + gwStandbyIp);
							NodeSysConfig standbySc = standbySrvNode.getNodeSysConfig();
							NodeSysDiagnostics standbySd = standbySrvNode.getNodeSysDiagnostics();
							standbySrvNode.setNodeUp(false);
							// Example: active server A holds gateway address G and serial address
							// S, standby B holds T. A is moved to S with mini head node G, node
							// type 1 and standby address S; B takes address G with mini head node
							// 0, node type 0 and standby address S.
							activeSc.setMyIpAddress(activeSc.getMySerialIp());
							activeSd.setMyIpAddress(activeSd.getMySerialIp());
							activeSc.setMiniHeadNodeIp(gwActiveIp);
							if (activeSc instanceof GeminiNodeSysConfig
									|| activeSc instanceof LeoNodeSysConfig) {
								NewGatewayServerConfig gwsCfg = activeSc.getNewGatewayServerConfig();
								gwsCfg.setNodeType((byte) 1);
								gwsCfg.setStandbyGwIpAddress(activeSc.getMySerialIp());
							}
							// The old active node is re-added under its serial address.
							activeSrvNode.setNodeIp(activeSc.getMySerialIp());
							nmsNodeCollection.addNode("" + activeSc.getMySerialIp(), activeSrvNode);
							standbySc.setMyIpAddress(gwActiveIp);
							standbySc.setMiniHeadNodeIp(0);
							standbySd.setMyIpAddress(gwActiveIp);
							if (standbySc instanceof GeminiNodeSysConfig
									|| standbySc instanceof LeoNodeSysConfig) {
								NewGatewayServerConfig gwsCfg = standbySc.getNewGatewayServerConfig();
								gwsCfg.setNodeType((byte) 0);
								gwsCfg.setStandbyGwIpAddress(activeSc.getMySerialIp());
							}
							// The standby node now answers at the gateway address, so later
							// lookups of that address find the new active server.
							standbySrvNode.setNodeIp(gwActiveIp);
							nmsNodeCollection.addNode("" + gwActiveIp, standbySrvNode);
						}
						NmsView.getInstance().refreshAllViews(currentMeshId);
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (nmsFaultOrConfigChange.isGwayServerSwitched()) {
				// Older gateway switch format: the value is the active address as a String and the
				// second value the primary-active flag as a Boolean.
				int intfNodeIp = nmsFaultOrConfigChange.getSrcIp();
				Debug.print(module + "GatewayServer: Switchover message received on client with data = "
						+ nmsFaultOrConfigChange.getValue() + " and "
						+ nmsFaultOrConfigChange.getSecondValue());
				NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				int gwActiveIp = RenratorIpAddress.getIpAddress((String) nmsFaultOrConfigChange.getValue());
				boolean isPrimaryActive = (Boolean) nmsFaultOrConfigChange.getSecondValue();
				// The group id is bits 8 to 15 of the address as an int, for example 0x1234 gives
				// group 0x12.
				byte groupId = (byte) ((gwActiveIp & 0xff00) >> 8);
				NmsNode reportingNode = nmsNodeCollection.getNmsNode(intfNodeIp);
				// The interface topology is updated before the comparison, whether or not the
				// models are swapped.
				GatewayServerGroupTools.changeGatewayInterfaceTopoInfo(gwActiveIp, isPrimaryActive,
						reportingNode);
				if (isPrimaryActive
						!= GatewayServerGroupTools.isPrimaryGwSrvActive(groupId, nmsNodeCollection)) {
					//
					//Swap the configuration of the active and the standby server
					try {
						// The swap runs only when the reported primary flag differs from what the
						// group tools compute from the collection. The two node objects keep their
						// keys but exchange configs and diagnostics, with each config's address
						// rewritten to the key it will live under.
						NmsNode activeSrvNode = nmsNodeCollection.getNmsNode(gwActiveIp);
						if (activeSrvNode != null) {
							NodeSysConfig activeSc = activeSrvNode.getNodeSysConfig();
							NodeSysDiagnostics activeSd = activeSrvNode.getNodeSysDiagnostics();
							activeSrvNode.setNodeUp(false);
							int gwStandbyIp = activeSrvNode.getStandbyIp();
							NmsNode standbySrvNode = nmsNodeCollection.getNmsNode(gwStandbyIp);
							if (standbySrvNode != null) {
								// Fresh edge records report the link between the two servers down
								// from each side.
								TopoEdgeInfo activeEdge = new TopoEdgeInfo();
								activeEdge.setNeighborAddr(gwStandbyIp);
								activeEdge.setLinkStatus((byte) 0);
								nmsNodeCollection.nodeReportedDown(activeEdge, gwActiveIp);
								TopoEdgeInfo standbyEdge = new TopoEdgeInfo();
								standbyEdge.setNeighborAddr(gwActiveIp);
								standbyEdge.setLinkStatus((byte) 0);
								nmsNodeCollection.nodeReportedDown(standbyEdge, gwStandbyIp);
								NodeSysConfig standbySc = standbySrvNode.getNodeSysConfig();
								NodeSysDiagnostics standbySd = standbySrvNode.getNodeSysDiagnostics();
								standbySrvNode.setNodeUp(false);
								// The active config is re-addressed to the standby address before
								// it is applied to the standby node object.
								activeSc.setMyIpAddress(gwStandbyIp);
								activeSd.setMyIpAddress(gwStandbyIp);
								// Each node receives the other's config and diagnostics, so
								// whichever server is now active appears under the gateway
								// address.
								standbySrvNode.applyNodeSysConfig(activeSc);
								standbySrvNode.setNodeSysDiagnostics(activeSd);
								standbySc.setMyIpAddress(gwActiveIp);
								standbySd.setMyIpAddress(gwActiveIp);
								activeSrvNode.applyNodeSysConfig(standbySc);
								activeSrvNode.setNodeSysDiagnostics(standbySd);
							}
							NmsView.getInstance().refreshAllViews(currentMeshId);
						}
					} catch (Exception e) {
						Debug.error(e);
					}
				}
				createNmsFaultForEvent(nmsFaultOrConfigChange);
			} else if (nmsFaultOrConfigChange.getType() == 405) {
				// Type 405 adds a sticky note from the string forms of the response's value and
				// second value.
				RenratorNMS.getRemoteStickyNoteCollection()
						.addNote(nmsResult.getValue().toString(), nmsResult.getSecondValue().toString());
			} else if (nmsFaultOrConfigChange.isUpgradeInitiated() ||
					nmsFaultOrConfigChange.isUpgradeCompleted()) {
				// Upgrade messages reach the status bar only on clients that do not hold the
				// read-write lock on this mesh.
				NmsMeshPanel meshPanel = NmsMainPanel.getInstance().getMeshPane(currentMeshId);
				if (meshPanel != null && !meshPanel.haveRwLock()) {
					NmsView.getInstance().getNmsMainPanel().setErrorStatus(
						nmsFaultOrConfigChange.getResponse().getReturnMessage(),
						NmsMainPanel.ERROR_STRING_MESH);
				}
			} else if (nmsFaultOrConfigChange.isManualSyncNeeded()) {
				Debug.print(module
						+ "Redundancy Manager: manual sync needed message received on client with data = "
						+ nmsFaultOrConfigChange.getValue() + " and "
						+ nmsFaultOrConfigChange.getSrcIp());
				// The source is the gateway server that needs a manual sync.
				int srvIp = nmsFaultOrConfigChange.getSrcIp();
				try {
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					NmsNode srvNode = nmsNodeCollection.getNmsNode(srvIp);
					if (srvNode != null && srvNode.getNodeSysDiagnostics() != null
							&& srvNode.getNodeSysDiagnostics().getTopo() != null
							&& srvNode.isActiveGwServer()) {
						byte syncAction = srvNode.getNodeSysDiagnostics().getTopo().getSyncAction();
						// The sync action is set to 2 and the sync check runs with a dialog, but
						// only on the first such event while the server is active; repeats are
						// ignored.
						if (syncAction != 2) {
							srvNode.getNodeSysDiagnostics().getTopo().setSyncAction((byte) 2);
							FtNmsErrorCheck.doCheckGatewaySyncPerformed(currentMeshId, true);
						}
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (nmsFaultOrConfigChange.getType() == 72) {
				try {
					// Type 72 applies a config to a known node and refreshes the route table and
					// the graph's image areas.
					nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
					ipAddress = nmsFaultOrConfigChange.getSrcIp();
					NmsNodeCollection nmsNodeCollection = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddress);
					if (nmsNode != null) {
						nmsNode.applyNodeSysConfig(nodeSysConfig);
					}
					if (FmrpRoutePanel.getInstance() != null) {
						FmrpRoutePanel.getInstance().updateRouteTable();
					}
					if (NmsView.getInstance().getNmsGraphPanel(currentMeshId) != null) {
						NmsView.getInstance().getNmsGraphPanel(currentMeshId).refreshImageAreas();
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (nmsFaultOrConfigChange.getType() == 90) {
				try {
					// Type 90 carries Ethernet loop data per port in the node's diagnostics.
					NodeSysDiagnostics nSd = (NodeSysDiagnostics) nmsFaultOrConfigChange.getValue();
					NmsNodeCollection nmsNodeCollection1 = RenratorNMS.getRemoteNmsCollection(currentMeshId);
					NmsNode nmsNode = nmsNodeCollection1.getNmsNode(nSd.getMyIpAddress());
					StringBuffer loopInfoStr = new StringBuffer();
					// Four ports are examined in order; ports without loop data are skipped.
					for(int i=0; i<4; i++) {
						Debug.print("***LOOP INFO UPDATE *** port#"+(i+1));
						// Each port's state, local port, local address and loop count are logged
						// before the message is built.
						if(nSd.getPf()[i].getEthLoopData() != null) {
							int portState = nSd.getPf()[i].getEthLoopData().getPort_state();
							int localPort = nSd.getPf()[i].getEthLoopData().getLocal_port();
							int localIp = nSd.getPf()[i].getEthLoopData().getLocal_ip();
							int numLoops = nSd.getPf()[i].getEthLoopData().getNum_loops();
							Debug.print("Local Port State   " + portState);							
							Debug.print("Local Port         " + localPort);
							Debug.print("Local IP           " + localIp);
							Debug.print("Number of Loops    " + numLoops);
							
							StringBuffer remoteInfoStr = new StringBuffer();
							// Remote endpoints are added to the message only for a port in state
							// 1.
							for (String key : nSd.getPf()[i].getEthLoopData().getRemoteInfo().keySet()) {
								int remoteIp = nSd.getPf()[i]
										.getEthLoopData().getRemoteInfo().get(key).getRemote_ip();
								int remotePort = nSd.getPf()[i]
										.getEthLoopData().getRemoteInfo().get(key).getRemote_port();
								Debug.print("Remote IP      " + remoteIp);							
								Debug.print("Remote Port    " + remotePort);
								
																	
								// The remote entries are joined with ", ", as in "[Remote IP(1) ,
								// Remote Port: 2], [Remote IP(3) , Remote Port: 4]".
								if(portState == 1) {
									if(remoteInfoStr.length() > 0) {
										remoteInfoStr.append(", ");
									}
									String msg = "[Remote IP(" +remoteIp + ") , Remote Port: "+ remotePort + "]";
									remoteInfoStr.append(msg);								
								}
								
							}
							
							// The first port in state 1 adds a "Loop Detected" line, puts the node
							// on the graph's loop list if it is not already there, sets the loop
							// flag and ends the scan, so later ports are not reported.
							if(portState == 1) {
								if(loopInfoStr.length() > 0) {
									loopInfoStr.append(",\n");
								}
								String msg = "Loop Detected on Port : "+ localPort + 
											", number of loops = " + numLoops + ", " +
											 remoteInfoStr.toString();
								
								loopInfoStr.append(msg);
								
								//Add the node to the list of looping nodes
								if(nmsNode!=null && 
										!NmsMainPanel.getInstance().getMeshPane(currentMeshId).getNmsGraphPanel().getEthernetLoopDetectedList()
									.contains(nmsNode)){
									NmsMainPanel.getInstance().getMeshPane(currentMeshId).getNmsGraphPanel().getEthernetLoopDetectedList()
										.add(nmsNode);
								}
								NmsMainPanel.getInstance().getMeshPane(currentMeshId).getNmsGraphPanel().setEthLoopDetected(true);
								break;
							}
							else {
								// A non-looping port with local port above 0 adds a "Loop Cleared"
								// line. For example, port 1 cleared and then port 2 looping yields
								// the cleared line, ",\n", then the detected line.
								if(localPort > 0) {
									if(loopInfoStr.length() > 0) {
										loopInfoStr.append(",\n");
									}
									String msg = "Loop Cleared on Port : "+ localPort + 
												", number of loops = " + numLoops;
									loopInfoStr.append(msg);								
								}
								if(nmsNode!=null ||
										NmsMainPanel.getInstance().getMeshPane(currentMeshId).getNmsGraphPanel().getEthernetLoopDetectedList()
										.contains(nmsNode)){
									NmsMainPanel.getInstance().getMeshPane(currentMeshId).getNmsGraphPanel().getEthernetLoopDetectedList()
										.remove(nmsNode);
								}
								// Each non-looping port before a looping one clears the graph's
								// loop flag, and a later looping port sets it again.
								NmsMainPanel.getInstance().getMeshPane(currentMeshId).getNmsGraphPanel().setEthLoopDetected(false);
							}
							
						}
					}															
					// The built text replaces the second value, and createNmsFaultForEvent stores
					// it as the value of fault type 63.
					nmsFaultOrConfigChange.setSecondValue(loopInfoStr);
					if(nmsNode != null) {
						nmsNode.setNodeSysDiagnostics(nSd);
					}
					createNmsFaultForEvent(nmsFaultOrConfigChange);
					NodeEthernetLoopTableModel.refreshIfShowing(currentMeshId);
					NmsView.getInstance().getNmsGraphPanel(currentMeshId).repaint();
					// The early return leaves the handler once the fault is recorded and the graph
					// repainted.
					return;
				} catch (Exception e) {
					Debug.error(e);
				}
			}
			else if (nmsFaultOrConfigChange.isRadioSilenceStateChange()){
				NmsNodeCollection nmsNodeCollection1 = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				// A radio silence state change on a known node sets state index 0 to true and
				// records a fault.
				NmsNode nmsNode1 = nmsNodeCollection1.getNmsNode(nmsFaultOrConfigChange.getSrcIp());
				if(nmsNode1 != null) {
					nmsNode1.getNodeSysConfig().getMc().getNrc().setRadioSilenceState(0, true);
					createNmsFaultForEvent(nmsFaultOrConfigChange);
				}
			}
			else if(nmsFaultOrConfigChange.isEdgeNodeNbrAdded() || nmsFaultOrConfigChange.isEdgeNodeNbrDeleted()) {
				NmsNodeCollection nmsNodeCollection1 = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				// Neighbour added or deleted: the second value replaces the node's edge-mesh
				// neighbour list, which requires a LeoAce config.
				NmsNode nmsNode1 = nmsNodeCollection1.getNmsNode(nmsFaultOrConfigChange.getSrcIp());
				if(nmsNode1 != null) {
					((LeoAceNodeSysConfig)(nmsNode1.getNodeSysConfig())).setEmNeighborConfigList(
							(EdgeMeshNeighborsList[]) nmsFaultOrConfigChange.getSecondValue());
					
					if(EdgeMeshLinkSelectionPanel.getInstance() != null) {
						EdgeMeshLinkSelectionPanel.getInstance().refreshEdgeMesh();
					}
					createNmsFaultForEvent(nmsFaultOrConfigChange);
				}
			}
			else if (nmsFaultOrConfigChange.getType() == 106) {
				
				// Type 106 does the same from the value instead of the second value and records no
				// fault.
				NmsNodeCollection nmsNodeCollection1 = RenratorNMS.getRemoteNmsCollection(currentMeshId);
				NmsNode nmsNode1 = nmsNodeCollection1.getNmsNode(nmsFaultOrConfigChange.getSrcIp());
				if(nmsNode1 != null) {
					EdgeMeshNeighborsList[] emNeighborConfigList = (EdgeMeshNeighborsList[])nmsFaultOrConfigChange.getValue();
					((LeoAceNodeSysConfig)(nmsNode1.getNodeSysConfig())).setEmNeighborConfigList(emNeighborConfigList);
					
					if(EdgeMeshLinkSelectionPanel.getInstance() != null) {
						EdgeMeshLinkSelectionPanel.getInstance().refreshEdgeMesh();
					}
				}
			}
		} catch (Exception e) {
			// Any Exception from the branches above ends the event here and is only logged.
			Debug.error(e);
		}
	}
	
	/**
	 * Forwards the controller payload carried in the event's value; the monitor is fetched lazily
	 * if run has not set it yet.
	 */
	private void processControllerCommand(NmsFaultOrConfigChange nfc) {
		if(ctrlfcMonitor == null) {
			ctrlfcMonitor = ControllerFaultConfigChangeMonitor.getInstance();
		}
		ctrlfcMonitor.processControllerCommand(
				(ControllerFaultOrConfigChange)nfc.getValue());
	}
	
	/**
	 * Forwards the CIS payload from the event's value, fetching the monitor lazily.
	 */
	private void processCisCommand(NmsFaultOrConfigChange nfc) {
		if(cisfcMonitor == null) {
			cisfcMonitor = CisFaultConfigChangeMonitor.getInstance();
		}
		cisfcMonitor.processCisCommand(
				(CisFaultOrConfigChange)nfc.getValue());		
	}
	
	
	/**
	 * Unlike the other families, the CPE monitor receives the whole event rather than its value.
	 */
	private void processCpeCommand(NmsFaultOrConfigChange nfc) {
		if(cpefcMonitor == null) {
			cpefcMonitor = CpeFaultConfigChangeMonitor.getInstance();
		}		
		cpefcMonitor.processCpeCommand(nfc);			
	}
	/**
	 * Forwards the AP payload from the event's value through the accessor pair, fetching the
	 * monitor lazily.
	 */
	private void processApCommand(NmsFaultOrConfigChange nfc) {
		if(getApfcMonitor() == null) {
			setApfcMonitor(ApFaultConfigChangeMonitor.getInstance());
		}
		getApfcMonitor().processApCommand(
				(ApFaultOrConfigChange)nfc.getValue());					
	}
	
	
	/**
	 *	Process the MRM Command.
	 * @param nfc
	 * @return true if the sub type was handled
	 */
	private boolean processMrmCommand(NmsFaultOrConfigChange nfc) {
		// Subtype 1 clears the license error and updates the title; subtype 3 beeps and sounds the
		// alarm; other subtypes do nothing. The result reports whether a subtype was handled, and
		// run does not use it.
		boolean result = false;
		try {
			if(nfc.isMrmCommand()) {
				switch(nfc.getSubType()) {
					case 1:
						result = true;
						NmsView.getInstance().setLicenseError(false);
						NmsView.getInstance().updateTitle();
						break;
					case 3:
						result= true;
						Toolkit.getDefaultToolkit().beep();
						AlarmUtil.soundAlarm();
						break;
					default:
						break;
				}				
			}
		}catch(Exception e) {
			Debug.error(e);
		}
		return result;
	}
	
	/**
	 * Shows the message in the status bar and in a dialog titled with the bundle's "Error" text.
	 */
	private void displayStatusToUser(String retMessage) {
		displayStatusToUser(retMessage,false);
	}
	
	/**
	 * Adds the default "Error" title to the call.
	 */
	private void displayStatusToUser(String retMessage, boolean statusBarOnly) {
		displayStatusToUser(retMessage, Utils.getBundleString("Error"),statusBarOnly);
	}
	
	/**
	 * Keeps the caller's title and always allows the dialog.
	 */
	private void displayStatusToUser(final String retMessage, String errorTitle) {
		displayStatusToUser(retMessage, errorTitle, false);
	}
	
	/**
	 * All UI work is posted to the event-dispatch thread, so pool workers never touch Swing
	 * directly.
	 */
	private void displayStatusToUser(final String retMessage, String errorTitle, final boolean statusBarOnly) {
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				// The status bar gets the message with a fixed prefix whenever the main panel
				// exists.
				if (NmsView.getInstance().getNmsMainPanel() != null) {
					NmsView.getInstance().getNmsMainPanel().setErrorStatus(
							Utils.getBundleString("Received_an_error_from_server:_") + retMessage,
							NmsMainPanel.ERROR_STRING_OTHER);
				}
				// The modal dialog is skipped only when statusBarOnly is true and the main panel
				// exists.
				if ((NmsView.getInstance().getNmsMainPanel()
						== null) ||
						!statusBarOnly) {
					JOptionPane.showMessageDialog(NmsView.getInstance(), retMessage,
							errorTitle, JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
	
	//
	//Display a critical error and reset the flag in the CRITICAL_ERROR class afterwards.
	 
	private void displayErrorToUser(final String retMessage, final String errorTitle,
			final boolean statusBarOnly) {
		// Same display rules as displayStatusToUser, but also clears the critical-error flag
		// afterwards.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				if (NmsView.getInstance().getNmsMainPanel() != null) {
					NmsView.getInstance().getNmsMainPanel().setErrorStatus(
							Utils.getBundleString("Received_an_error_from_server:_") + retMessage,
							NmsMainPanel.ERROR_STRING_OTHER);
				}
				if ((NmsView.getInstance().getNmsMainPanel()
						== null) ||
						!statusBarOnly)
					JOptionPane.showMessageDialog(NmsView.getInstance(), retMessage, errorTitle,
												  JOptionPane.ERROR_MESSAGE);
				// Runs after the modal dialog returns, so server-down and DB-down events stay
				// suppressed while the dialog is open.
				CRITICAL_ERROR err = CRITICAL_ERROR.getInstance();
				if(err != null) {
					if(err.isFlag()) {
						err.setFlag(false);
					}
				}
			}
		});
	}
	
	/**
	 * Turns an event into a fault record. It derives the fault's address from the type of the
	 * value, then a chain of checks in which the first match wins sets severity and fault type,
	 * and AP types 45, 46 and 50 build an AP fault instead. The record is stored under the event
	 * id, and a mesh that is not on screen gets its tab flagged.
	 */
	private void createNmsFaultForEvent(NmsFaultOrConfigChange nmsFaultOrConfigChange) {
		NmsFaultStruct nmsFaultStruct = new NmsFaultStruct();
		ApFaultStruct apFaultStruct = null;
		//
		//Source of this fault
		int srcIp = nmsFaultOrConfigChange.getSrcIp();
		// Stays 0 when the value is null; processNodeFault later drops such faults unless the
		// fault type is exempt there.
		int ipAddress = 0;

		// The directionality text is attached only to edge faults.
		String directionality = Utils.getBundleString("Bidirectional");
		int currentMeshId = nmsFaultOrConfigChange.getMeshId();
		nmsFaultStruct.setMeshId(currentMeshId);
		NmsClientLogManager.getLogger().info("createNmsFaultForEvent called on the client for " +
					nmsFaultOrConfigChange);
		
		// Address fields are filled only when the event has a value.
		if (nmsFaultOrConfigChange.getValue() != null) {
			if (nmsFaultOrConfigChange.getValue() instanceof NodeSysConfig) {
				NodeSysConfig nodeSysConfig = (NodeSysConfig) nmsFaultOrConfigChange.getValue();
				ipAddress = nodeSysConfig.getMyIpAddress();
			} else if(nmsFaultOrConfigChange.getValue() instanceof TopoEdgeInfo) {
				TopoEdgeInfo topoInfo = (TopoEdgeInfo) nmsFaultOrConfigChange.getValue();
				// Link status 2 maps to unidirectional, 0 and 3 to bidirectional, 1 to unknown,
				// and any other value to an empty string.
				ipAddress = topoInfo.getNeighborAddr();
				//
				//Indicate the direction of the edge (Uni or Bi)
				if (topoInfo.getLinkStatus() == 2) {
					directionality = Utils.getBundleString("Unidirectional");
				} else if (topoInfo.getLinkStatus() == 3) {
					directionality = Utils.getBundleString("Bidirectional");
				} else if (topoInfo.getLinkStatus() == 1) {
					directionality = Utils.getBundleString("Unknown_Dir");
				} else if (topoInfo.getLinkStatus() == 0) {
					directionality = Utils.getBundleString("Bidirectional");
				} else {
					directionality = "";
				}
				// The edge record itself is attached to the fault as well.
				nmsFaultStruct.setSecondValue(directionality);
				//
				//For Tei faults set tei 
				nmsFaultStruct.setTei((TopoEdgeInfo)nmsFaultOrConfigChange.getValue());
			} else  if(nmsFaultOrConfigChange.getValue() instanceof ControllerMobileInfo) {
				ControllerMobileInfo ctrlMobileInfo = (ControllerMobileInfo)
						nmsFaultOrConfigChange.getValue();
				ipAddress = ctrlMobileInfo.getNodeIpAddr();
				// For mobile nodes the static address goes into the second varbind.
				nmsFaultStruct.setVarbind2(ctrlMobileInfo.getStaticIpAddress());
			} else if (nmsFaultOrConfigChange.isHeadNodeDown() ||
					nmsFaultOrConfigChange.isHeadNodeUp()) {
				// Head node events take the address from the source, not from the value.
				ipAddress = srcIp;
			} else {
				try {
					// Any other value is treated as an address String; a value of another type
					// throws here and is logged, leaving the address 0.
					String valueStr = (String)nmsFaultOrConfigChange.getValue();
					if (valueStr != null) {
						ipAddress = RenratorIpAddress.getIpAddress(valueStr);							
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			}
			// Index is set to 0 and the first varbind holds the source address for every fault
			// that has a value.
			nmsFaultStruct.setIpAddr(ipAddress);
			nmsFaultStruct.setIndex(0);
			nmsFaultStruct.setVarbind1(srcIp);
		}
		//
		//Use the event time, or the current time when the event has none
		long time = nmsFaultOrConfigChange.getTime();
		// An event time of 0 is replaced by the local clock.
		if (time == 0L) {
			time = System.currentTimeMillis();
		}
		nmsFaultStruct.setDate(time);
		// Severity 1 is used for down, error and license faults and 4 for up and informational
		// ones; gateway switches use 2.
		if (nmsFaultOrConfigChange.isRemoteNodeDown()) {
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(18);			
		} else if (nmsFaultOrConfigChange.isRemoteNodeUp()) {
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setTypeOfFault(17);
		} else if (nmsFaultOrConfigChange.isEdgeDown()) {
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(16);					
		} else if (nmsFaultOrConfigChange.isEdgeUp()) {
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setTypeOfFault(15);
		} else if (nmsFaultOrConfigChange.isConflictDetected()) {
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(51);					
			// Conflict faults override the address with the value parsed as an address String.
			nmsFaultStruct.setIpAddr(RenratorIpAddress.getIpAddress(
					(String) nmsFaultOrConfigChange.getValue()));
		} else if (nmsFaultOrConfigChange.isNmsError()) {
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getResponse().getReturnMessage());
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(19);
			//
			//L2 Bridge Link going down
		} else if (nmsFaultOrConfigChange.getType() == 23) {
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(27);					
			//
			//L2 Bridge Link coming up
		} else if (nmsFaultOrConfigChange.getType() == 22) {
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setTypeOfFault(26);
		} else if (nmsFaultOrConfigChange.isHeadNodeDown()) {
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(28);			
			// Head node faults keep the raw value and use the source as their address.
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getValue());
			nmsFaultStruct.setIpAddr(srcIp);
		} else if (nmsFaultOrConfigChange.isHeadNodeUp()) {
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setTypeOfFault(35);	
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getValue());
			nmsFaultStruct.setIpAddr(srcIp);
		} else if (nmsFaultOrConfigChange.isLicenseAboutToExpire()) {
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(33);	
			nmsFaultStruct.setIpAddr(srcIp);
		} else if (nmsFaultOrConfigChange.isLicenseExpired()) {
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(34);	
			nmsFaultStruct.setIpAddr(srcIp);
		} else if (nmsFaultOrConfigChange.isNoExtraLicense()) {
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(32);	
		} else if (nmsFaultOrConfigChange.isMmLicExpired()){
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(56);
		} else if (nmsFaultOrConfigChange.isNoCtrlLic()) {
			// The description for both of these license cases comes from the message of the
			// response's exception.
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getResponse().getException().getMessage());
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(57);	
		}
		else if (nmsFaultOrConfigChange.isNoFwcsLic()) {
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getResponse().getException().getMessage());
			nmsFaultStruct.setSeverity(1);
			nmsFaultStruct.setTypeOfFault(58);	
		}
		else if (nmsFaultOrConfigChange.isGwayServerSwitched()) {
			nmsFaultStruct.setSeverity(2);
			nmsFaultStruct.setTypeOfFault(39);	
			nmsFaultStruct.setIpAddr(srcIp);
		} else if (nmsFaultOrConfigChange.getType() == 46) {
			  
			// For AP faults only the last AP in the node's table remains in the struct, because
			// each loop pass overwrites serial and value.
			apFaultStruct = new ApFaultStruct();
			apFaultStruct.setSeverity(1);
			apFaultStruct.setTypeOfFault(5);

			NodeSysConfig nsc = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
			// A node with an empty AP table leaves serial and value unset.
			for (NodeApInfo nai : nsc.getFtApInfoHash().values()) {
				apFaultStruct.setSerialNo(nai.getApSerialNoInt());
				apFaultStruct.setSerialNoStr(nai.getApSerialNo());
				apFaultStruct.setValue(nai);
			}
		} else if (nmsFaultOrConfigChange.getType() == 45) {
			  
			apFaultStruct = new ApFaultStruct();
			apFaultStruct.setSeverity(4);
			apFaultStruct.setTypeOfFault(6);
		
			NodeSysConfig nsc = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
			for (NodeApInfo nai : nsc.getFtApInfoHash().values()) {
				apFaultStruct.setSerialNo(nai.getApSerialNoInt());
				apFaultStruct.setSerialNoStr(nai.getApSerialNo());					
				apFaultStruct.setValue(nai);
			}
		} else if (nmsFaultOrConfigChange.getType() == 50) {
		  
			apFaultStruct = new ApFaultStruct();
			apFaultStruct.setSeverity(4);
			apFaultStruct.setTypeOfFault(8);
		
			NodeSysConfig nsc = (NodeSysConfig)nmsFaultOrConfigChange.getValue();
			for (NodeApInfo nai : nsc.getFtApInfoHash().values()) {
				apFaultStruct.setSerialNo(nai.getApSerialNoInt());
				apFaultStruct.setSerialNoStr(nai.getApSerialNo());					
				apFaultStruct.setValue(nai);
			}
		} else if (nmsFaultOrConfigChange.getType() == 53) {
			// Types 53, 54, 58, 90, 406, 104 and 105 use severity 4, the source address and fault
			// types 53, 54, 55, 63, 64, 65 and 66.
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setTypeOfFault(53);
			nmsFaultStruct.setIpAddr(nmsFaultOrConfigChange.getSrcIp());
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getValue());
		} else if (nmsFaultOrConfigChange.getType() == 54) {
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setIpAddr(nmsFaultOrConfigChange.getSrcIp());
			nmsFaultStruct.setTypeOfFault(54);
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getValue());
		} else if (nmsFaultOrConfigChange.getType() == 58) {
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setIpAddr(nmsFaultOrConfigChange.getSrcIp());
			nmsFaultStruct.setTypeOfFault(55);
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getValue());
		} else if (nmsFaultOrConfigChange.getType() == 90) {
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setIpAddr(nmsFaultOrConfigChange.getSrcIp());
			nmsFaultStruct.setTypeOfFault(63);
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getSecondValue());
		} else if (nmsFaultOrConfigChange.getType() == 406) {
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setIpAddr(nmsFaultOrConfigChange.getSrcIp());
			nmsFaultStruct.setTypeOfFault(64);
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getValue());
		} else if (nmsFaultOrConfigChange.getType() == 104) {
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setIpAddr(nmsFaultOrConfigChange.getSrcIp());
			nmsFaultStruct.setTypeOfFault(65);
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getValue());
		} else if (nmsFaultOrConfigChange.getType() == 105) {
			nmsFaultStruct.setSeverity(4);
			nmsFaultStruct.setIpAddr(nmsFaultOrConfigChange.getSrcIp());
			nmsFaultStruct.setTypeOfFault(66);
			nmsFaultStruct.setValue(nmsFaultOrConfigChange.getValue());
		}
		//
		//Add this to the NMS Fault Collection 
		
		if(apFaultStruct == null) {
			// Events matching none of the checks above still reach here with only the fields
			// derived from the value.
			processNodeFault(nmsFaultStruct, nmsFaultOrConfigChange.getEventId());
		}else {
			// time was already replaced by the clock when it was 0, so the AP fault gets the event
			// time or the receive time.
			if (time == 0L) {
				apFaultStruct.setDate(System.currentTimeMillis());
			} else {
				apFaultStruct.setDate(time);
			}
			apFaultStruct.setMeshId(currentMeshId);
			processApFault(apFaultStruct, nmsFaultOrConfigChange.getEventId());
		}
		// Only a mesh other than the one on screen gets its tab flagged, its fault list refreshed
		// and its error check run without a dialog.
		boolean setNewTabFault = NmsView.getInstance().getCurrentMeshId() != currentMeshId;
		if(setNewTabFault) {
			if(NmsMainPanel.getInstance() != null && 
					NmsMainPanel.getInstance().getMeshPane(currentMeshId) != null) {
				NmsMainPanel.getInstance().getMeshPane(currentMeshId).setNewFault(true);
				NmsMainPanel.getInstance().getMeshPane(currentMeshId).refreshFaults();
				FtNmsErrorCheck.doMeshTabErrorCheck(currentMeshId,false);
			}
		}
	}
	
	/**
	 * Stores a node fault in the right collection and applies side effects for some fault types.
	 * Faults with address 0 are dropped unless they are type 32 or 56, with types 57 and 58
	 * dropped without logging. Mesh ids below 1 go to the network collection (-1). After storing,
	 * fault types 30 and 52 rerun radars, 48 from the head node takes every other node down, and
	 * 49 and 50 take the faulting node down.
	 */
	private void processNodeFault(NmsFaultStruct nmsFaultStruct, int eventId) {
		try {
			int meshId = nmsFaultStruct.getMeshId();
			
			// Types 32 and 56 are kept with address 0, as are the license faults created without a
			// source.
			if(nmsFaultStruct.getIpAddr() == 0 && 
					nmsFaultStruct.getTypeOfFault() != 32 &&
					nmsFaultStruct.getTypeOfFault() != 56) {				
				if(nmsFaultStruct.getTypeOfFault() == 57 ||
						nmsFaultStruct.getTypeOfFault() == 58 ){
					//Do nothing
				}
				else {
					Debug.print("NmsFaultDebug: Due to invalid IP, not adding client fault " + nmsFaultStruct);
				}
				return;
			}

			// Mesh ids below 1 go to the network-wide collection keyed -1.
			if (meshId < 1) {
				try {
					if(nmsFaultStruct.getTypeOfFault() == 57 ||
							nmsFaultStruct.getTypeOfFault() == 58 ){
						// License types 57 and 58 get their value appended in parentheses, turning
						// description "X" with value "msg" into "X(msg)".
						nmsFaultStruct.setDescription(nmsFaultStruct.getDescription()+
								"("+nmsFaultStruct.getValue()+")");
					}					
					// The event id is stored with the fault.
					NmsFaultLogCollection.getRemoteInstance(-1).add(nmsFaultStruct, eventId);
					Debug.print(nmsFaultStruct + " was added to Network faults since we received mesh id = " + meshId);
				} catch (Exception e) {
					Debug.error(e);
				}
				return;
			}
			
			
			try {
				// A failure to store is logged and the view side effects below still run.
				NmsFaultLogCollection.getRemoteInstance(meshId).add(nmsFaultStruct, eventId);
			} catch (Exception ex) {
				Debug.error(ex);
			}
			Debug.print("FaultDebug: Client fault added " + nmsFaultStruct);
			
			// All side effects need the main panel; without it the fault is only stored.
			if (NmsView.getInstance().getNmsMainPanel() != null) {
				NmsView.getInstance().getNmsMainPanel().refreshFaults();
				// Fault types 30 and 52 rerun radar processing for the mesh and refresh every
				// view.
				if (nmsFaultStruct.getTypeOfFault() == 30) {
					NmsView.getInstance().processRadars(meshId);
					NmsView.getInstance().refreshAllViews();
				} 
				if (nmsFaultStruct.getTypeOfFault() == 52) {
					NmsView.getInstance().processRadars(meshId);
					NmsView.getInstance().refreshAllViews();
				} 
				// Type 48 has an effect only when its address is the mesh's head node.
				if (nmsFaultStruct.getTypeOfFault() == 48 && 
						NmsView.getInstance() != null) {
					//
					//Fault reported by the head node: mark all the other nodes down
					int ipAddr = nmsFaultStruct.getIpAddr();
					NmsNodeCollection nmsNodeCollection = 
							RenratorNMS.getRemoteNmsCollection(meshId);
					// The head node keeps its up state but loses its edges.
					int headNodeIp = nmsNodeCollection.getHeadNodeIp();
					if (headNodeIp == ipAddr) {
						NmsNode headNode = nmsNodeCollection.getNmsNode(ipAddr);
						headNode.getNodeSysDiagnostics().getTopo().removeAllEdges();
						
						// Every other node loses its edges, goes down with reason code 10 and has
						// its APs put back on their parents; a failure on one node does not stop
						// the loop.
						for (NmsNode nn : nmsNodeCollection.values()) {
							try {
								if (nn != null && nn.getNodeIp() != headNodeIp) {
									nn.getNodeSysDiagnostics().getTopo().removeAllEdges();
									nn.setNodeUp(false,10);
									NodeSysConfig nsc = nn.getNodeSysConfig();
									
									RenratorNMS.getRemoteApCollection(meshId);
									for (NodeApInfo nai : nsc.getFtApInfoHash().values()) {
										resetAp(nai);
									}
								}
								
								
							} catch (Exception e) {
								Debug.error(e);
							}
						}
					}					
					NmsView.getInstance().refreshAllViews();
				} 
				// Types 49 and 50 take just the faulting node down, with reason code 11.
				if ((nmsFaultStruct.getTypeOfFault() == 50 ||
						nmsFaultStruct.getTypeOfFault() == 49) && 
						NmsView.getInstance() != null) {
					int ipAddr = nmsFaultStruct.getIpAddr();
					NmsNodeCollection nmsNodeCollection = 
						RenratorNMS.getRemoteNmsCollection(meshId);
					NmsNode nmsNode = nmsNodeCollection.getNmsNode(ipAddr);
					try {
						if (nmsNode != null) {
							nmsNode.getNodeSysDiagnostics().getTopo().removeAllEdges();
							// Its APs are put back on their parents the same way as for the other
							// node-down cases.
							nmsNode.setNodeUp(false,11);
							NodeSysConfig nsc = nmsNode.getNodeSysConfig();
							
							RenratorNMS.getRemoteApCollection(meshId);
							for (NodeApInfo nai : nsc.getFtApInfoHash().values()) {
								resetAp(nai);
							}
						}
						
						
					} catch (Exception e) {
						Debug.error(e);
					}				
					NmsView.getInstance().refreshAllViews();
				} 
			}
		}
		catch(Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Puts an AP's info back on its parent node so the parent's AP table lists it again. Any
	 * exception is logged and the AP stays where it was.
	 */
	private void resetAp(NodeApInfo nai) {
		Debug.D2_AP("NmsFaultConfigChangeMonitor::resetAp: " + nai);
		try {
			// The parent is found by address through a lookup that is not limited to a single
			// mesh.
			int parentIpAddr = nai.getParentIp();
			RenratorNMS.getRemoteApCollection(0);
			NmsNode parentNode = Utils.getNmsNodeForNodeIp(parentIpAddr);
			if (parentNode != null) {
				Debug.D2_AP("NmsFaultConfigChangeMonitor::resetAp: Put nai to parent node " + parentNode + ":" + nai);
				// Keyed by the decimal serial number, so the entry replaces any existing one for
				// the same AP; a missing parent is only logged.
				parentNode.getNodeSysConfig().getFtApInfoHash().put("" + nai.getApSerialNoInt(), nai);
			} else {
				Debug.D2_AP("NmsFaultConfigChangeMonitor::resetAp: Put nai to parent node is null. NodeApInfo is:" + nai);
			}
		} catch (Exception ex) {
			Debug.error(ex);
		}
	}
	
	/**
	 * Stores an AP fault under its event id. Negative mesh ids go to the network collection (-1);
	 * unlike node faults, mesh id 0 is stored under mesh 0.
	 */
	private void processApFault(ApFaultStruct apFaultStruct, int eventId) {
		try {
			int meshId = apFaultStruct.getMeshId();
			if (meshId < 0) {
				try {
					// Failures in either store are logged and the fault is lost.
					ApFaultLogCollection.getRemoteInstance(-1).add(apFaultStruct, eventId);
					Debug.print(apFaultStruct + " was added to Network faults since we received mesh id = " + meshId);
				} catch (Exception e) {
					Debug.error(e);
				}
				return;
			}
			
			try { 
				ApFaultLogCollection.getRemoteInstance(meshId).add(apFaultStruct, eventId);
			} catch (Exception ex) {
				Debug.error(ex);
			}
			Debug.print("FaultDebug: AP Client fault added " + apFaultStruct);
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Shows a channel usage or power meter response for the source node in its chart panels. Op
	 * type 2 draws the offline chart and opens a modal report dialog, unless that analysis was
	 * cancelled. Op type 1 feeds the real-time chart of the matching analysis while it is in run
	 * state 1.
	 */
	private void handleChannelUsageResponse(NmsFaultOrConfigChange nmsFaultOrConfigChange) throws RemoteException {
		NmsNodeCollection nmsNodeCollection = 
			RenratorNMS.getRemoteNmsCollection(nmsFaultOrConfigChange.getMeshId());
		NmsNode nmsNode = nmsNodeCollection.getNmsNode(
				nmsFaultOrConfigChange.getSrcIp());
		// The frame is fetched first so the config panel can be created with it as parent.
		JFrame parentFrame = ChannelAnalysisTool.getChannelUsageConfigFrame(null, nmsNode, false);
		
		// The panel is requested with creation allowed, and its four chart panels are read from
		// it.
		ChannelUsageConfigPanel cucp =
			ChannelAnalysisTool.getChannelUsageConfigPanel(
				nmsFaultOrConfigChange.getSrcIp(),parentFrame, true, false);
				ChannelUsageOfflineChartPanel channelUsageOfflineChartPanel = cucp.getChannelUsageOfflineChartPanel();
				ChannelUsageRealTimeChartPanel channelUsageRealTimeChartPanel = cucp.getChannelUsageRealTimeChartPanel();
				PowerMeterRealTimeChartPanel powerMeterRealTimeChartPanel = cucp.getPowerMeterRealTimeChartPanel();
				PowerMeterOfflineChartPanel powerMeterOfflineChartPanel = cucp.getPowerMeterOfflineChartPanel();
				
				// The response itself is the event's value.
				NodeChannelUsage ncu = (NodeChannelUsage) nmsFaultOrConfigChange.getValue();
				
				NmsClientLogManager.getLogger().fine("Channel Usage Response::" + ncu);
				
				// Analysis type 1 selects channel usage and 2 the power meter, matching the
				// requests built in processNmsFaultOrConfigChange.
				if (ncu.getOpType() == 2) {
					if (ncu.getAnalysisType() == 1 &&
							!channelUsageOfflineChartPanel.isCancelled()) {
						channelUsageOfflineChartPanel.stopBusyWindow();
						channelUsageOfflineChartPanel.setNodeChannelUsageRequest(ncu);
						channelUsageOfflineChartPanel.drawChart(ncu);
						// The radio number is shown 1-based: a radio interface that maps to radio
						// 0 appears as "Radio-1".
						int radioIfIdx = NodeSysConfig.getRadioNumGivenRadioIfIndex(ncu.getRadioIndex()) + 1;
						// The dialog is created on the event-dispatch thread after the chart has
						// been drawn on this worker.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
						OkCancelDialog d = new OkCancelDialog(
							Utils.getFrame(channelUsageOfflineChartPanel), true,
								Utils.getBundleString("Channel_Usage_Report")
									+ " - (" + nmsNode.toString() + ", Radio-"
									+ radioIfIdx + ")",
									channelUsageOfflineChartPanel, null,
									Utils.getBundleString("Ok"));

							d.setResizable(false);
							d.pack();
							d.setVisible(true);
							}
						});
							
					} else if (ncu.getAnalysisType() == 2
							&& !powerMeterOfflineChartPanel.isCancelled()) {
						powerMeterOfflineChartPanel.stopBusyWindow();
						powerMeterOfflineChartPanel.setNodeChannelUsageRequest(ncu);
						powerMeterOfflineChartPanel.drawChart(ncu);
						int radioIfIdx = NodeSysConfig.getRadioNumGivenRadioIfIndex(ncu.getRadioIndex()) + 1;
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
						OkCancelDialog d = new OkCancelDialog(
							Utils.getFrame(channelUsageOfflineChartPanel), true,
								Utils.getBundleString("Power_Usage_Report")
									+ " - (" + nmsNode.toString() + ", Radio-"
									+ radioIfIdx + ")",
									powerMeterOfflineChartPanel, null,
									Utils.getBundleString("Ok"));

							d.setResizable(false);
							d.pack();
							d.setVisible(true);
							}
						});
					}
				}
				
				else if (ncu.getOpType() == 1) {
					
					// Real-time data is shown only while the matching chart is running; otherwise
					// it is discarded.
					if (channelUsageRealTimeChartPanel.getRunState() == 1 &&
							ncu.getAnalysisType() == 1) {
						channelUsageRealTimeChartPanel.show(ncu);
					} else if (powerMeterRealTimeChartPanel.getRunState() == 1 &&
							ncu.getAnalysisType() == 2){
						powerMeterRealTimeChartPanel.show(ncu);
					}
				}

	}
	
	/**
	 * Maps a user-facing mesh id to the internal id by a linear scan of the mesh collection.
	 */
	public int getInternalMeshIdFromUserMeshId(int meshId) {
		RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
		if (meshCollection != null) {
			for (RenratorMesh ftMesh : meshCollection.values()) {
				if (ftMesh.getUserMeshId() == meshId) {
					return ftMesh.getMeshId();
				}
			}
		}
		// With no matching mesh, or no collection, the given id is returned unchanged.
		return meshId;
	}
	
	/**
	 * Watchdog for a stuck event fetch, running on its own thread from construction. Every 90
	 * seconds without a new lastWakeUpTime it closes all client sockets and sets needRefresh.
	 */
	private class MrmConnectionMonitorThread implements Runnable {
		/**
		 * The polling thread reference is kept; the watchdog logic below only uses lastWakeUpTime.
		 */
		private Thread refThread;
		
		/**
		 * Starting the thread in the constructor means the watchdog is running as soon as it is
		 * created in run.
		 */
		public MrmConnectionMonitorThread(Thread refThread) {
			this.refThread = refThread;
			Thread monitor = new Thread(this,"MrmConnectionMonitorThread");
			monitor.start();
		}
		
		@Override
		public void run() {
			//
			//If the main thread has not woken up for 90 seconds, close the
			//client sockets and ask for a refresh
			long remainingTime = 90L*1000;
			// Loops until shutdown is initiated; the check happens only after each sleep.
			while(!RenratorUtil.isShutdownInitiated()) {
				try {
					// The first sleep is a full 90 seconds.
					Thread.sleep(remainingTime);
					// Example: a wake-up at 60 s checked at 90 s leaves 60 s, so the next check is
					// at 150 s. Before the first stamp lastWakeUpTime is 0, so if the first fetch
					// has not begun within 90 seconds the result is negative at the first check.
					remainingTime = (lastWakeUpTime+(90L*1000))-System.currentTimeMillis();
					// A remaining time of exactly 0 means a zero sleep and a recheck, which is
					// then negative if the poller is still stuck.
					if(remainingTime < 0) {
						remainingTime = 90L*1000;
						needRefresh = true;
						// After closing the sockets a full 90 seconds pass before the next check;
						// any exception, including an interrupt, is ignored and the loop
						// continues.
						NmsRmiSslSocketFactory.closeAllClients();
					}
				}catch(Exception e) {
					
				}
			}
		}
		
	}
	
	/**
	 * Shows the assembled CLI output in a non-modal status dialog titled with the command and "
	 * response:".
	 */
	private void showCliResponse(final String cmd, final String cliResponse){
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String title = cmd+" response:";				
				final JPanel responsePanel = new JPanel();
				responsePanel.setLayout(new BorderLayout());
				// A read-only 20-row, 80-column monospaced text area inside a scroll pane keeps
				// the output's column layout.
				JTextArea textArea = new JTextArea (cliResponse, 20, 80);
				textArea.setEditable(false);
				textArea.setFont(new Font("Courier New",Font.PLAIN,13));
				JScrollPane editorScrollPane = new JScrollPane(textArea);
				responsePanel.add(editorScrollPane, BorderLayout.CENTER);
				// Non-modal, so several command outputs can stay open at once.
				StatusDialog d = new StatusDialog(NmsView.getInstance(), 
						false, title, responsePanel);
				d.setVisible(true);					
			}				
		});
	}

	/**
	 * Also used by processApCommand for its lazy fetch.
	 */
	public ApFaultConfigChangeMonitor getApfcMonitor() {
		return apfcMonitor;
	}

	public void setApfcMonitor(ApFaultConfigChangeMonitor apfcMonitor) {
		this.apfcMonitor = apfcMonitor;
	}

	/**
	 * Returns the map created in run, not a copy; it is null until run has started.
	 */
	public ConcurrentHashMap<Integer, ApFaultOrConfigChange> getListOfApFaultsThatNeedRefresh() {
		return listOfApFaultsThatNeedRefresh;
	}

	public void setListOfApFaultsThatNeedRefresh(
			ConcurrentHashMap<Integer, ApFaultOrConfigChange> listOfApFaultsThatNeedRefresh) {
		this.listOfApFaultsThatNeedRefresh = listOfApFaultsThatNeedRefresh;
	}
	
	/**
	 * Removes every AP listed by the given node from the AP tables of all other nodes in the mesh,
	 * so an AP appears under one host only. For example, if node A now reports AP 1234 and node B
	 * still lists it, B's entry is removed. Any exception is logged and ends the scan.
	 */
	private void checkForDuplicateIntegratedAPonNodes(NodeSysConfig nsc, int meshId){
	  	//
	  	//Go through all other nodes, check if there are any duplicate APs
		//and delete them if present
		try {
			NmsNodeCollection nnc = RenratorNMS.getRemoteNmsCollection(meshId);
			for (NmsNode nmsNode : nnc.values()) {
				// The reporting node itself is skipped by comparing its address with the config's
				// address.
				if(nmsNode.getNodeIp() == nsc.getMyIpAddress()){
					//skip the node itself
					continue;
				}
				 for (NodeApInfo nai: nsc.getFtApInfoHash().values()) {	
					 	// A clone is iterated so entries can be removed from the live table
					 	// without disturbing the loop.
					 	FtApInfoHash ftApInfoHashClone = nmsNode.getNodeSysConfig().getFtApInfoHash().clone();
						for(NodeApInfo nInfo: ftApInfoHashClone.values()){
							// Matching is by integer serial number, and removal uses the decimal
							// serial string key that resetAp also uses.
							if(nInfo.getApSerialNoInt() == nai.getApSerialNoInt()){
								//Remove the AP from the other node
								nmsNode.getNodeSysConfig().getFtApInfoHash().remove(""+nInfo.getApSerialNoInt(), false);
							}
						}
				 }
			}		
		}catch(Exception e){
			NmsClientLogManager.getLogger().severe(e);
		}
	}	
}
