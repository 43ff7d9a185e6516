/*
 * Applies controller fault and configuration-change events to the client's model and views. Each
 * event is queued on a fixed pool of five worker threads, and the worker holds a lock tied to the
 * controller's unique id while it processes the event, so two events for one controller never run
 * at the same time. processContrllerFaultOrConfigChange sends events to one of three handlers: the
 * controller-manager command handler, the CAPI command handler, or a long chain of type checks.
 * These update the remote node collections, controller groups, mobile-node collections, topology,
 * dialogs and panels. Each handler ends by recording a fault through createControllerFaultForEvent
 * and refreshing all views.
 */
package com.renrator.nms.client;

import com.renrator.nms.ap.client.tpc.ApTpcView;
import com.renrator.nms.ap.client.tpc.view.panels.ApCoverageSummaryPanel;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.imagemap.CoverageGraphPanel;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.client.view.panels.ConfigProgressDialog;
import com.renrator.nms.ctrl.client.util.ControllerActionListenerCollection;
import com.renrator.nms.ctrl.client.util.NmsCtrlLogManager;
import com.renrator.nms.ctrl.client.view.panels.AcsServicesPanel;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerFaultLogCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.CoverageGapDetectionInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTopoInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.tlv.data.MobileHistoryInfo;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerFaultStruct;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.tpc.ApCGDProgress;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.tpc.ApSphereInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;

import java.awt.EventQueue;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.JOptionPane;

/**
 * Singleton event processor. The first call to getInstance creates both the lock table and the
 * worker pool, so nothing is processed before that call.
 */
public class ControllerFaultConfigChangeMonitor 
{
	/**
	 * Created lazily and only inside the synchronized getInstance, so all callers share one lock
	 * table and one pool.
	 */
	private static ControllerFaultConfigChangeMonitor instance = null;
	/**
	 * Maps each controller unique id to the object used as that controller's monitor. The value is
	 * built with new String, so it is a distinct object and not an interned literal that other
	 * code could also lock on.
	 */
	private volatile Hashtable<Integer, String> ctrlSerialLock = null;

	/**
	 * Runs the queued event tasks. The same id lock also guards task submission, so a submit for a
	 * busy controller waits until its current event finishes.
	 */
	private ExecutorService FtControllerEventThreadPoolEs = null;
	
	/**
	 * Up to five events run at once, but only when they belong to different controllers.
	 */
	private static final int THREAD_POOL_SIZE = 5;

	private ControllerFaultConfigChangeMonitor()
	{
		ctrlSerialLock = new Hashtable<Integer, String>();
		FtControllerEventThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
	}

	/**
	 * Returns the same monitor object for a given id once it is created. For example, the first
	 * call for id 5 stores the new object "5", and later calls return that exact object, so
	 * synchronized blocks on it exclude each other.
	 */
	private String getLockOnController(int cUniqueId)
	{
		String ctrlLock = ctrlSerialLock.get(cUniqueId);
		if (ctrlLock == null) {
			ctrlLock = new String("" + cUniqueId);
			ctrlSerialLock.put(cUniqueId, ctrlLock);
		}
		return ctrlLock;
	}

	/**
	 * Lazy singleton. The static synchronized modifier makes concurrent first calls build only one
	 * instance and one thread pool.
	 */
	public synchronized static ControllerFaultConfigChangeMonitor getInstance() 
	{
		if (instance == null)
			instance = new ControllerFaultConfigChangeMonitor();
		return instance;
	}

	/**
	 * Queues one event for asynchronous processing and returns without waiting for it to be
	 * handled. The Thread subclass is used only as a Runnable: the executor calls its run() on a
	 * pool thread, so its name does not become a thread name and start() is never called.
	 */
	public void processControllerCommand(final ControllerFaultOrConfigChange cfc)
	{
		Thread ctrlRunnable = null;
		final ControllerFaultOrConfigChange nodefc = cfc;
		
		int cUniqueId = nodefc.getCUniqueId();
		
		// The lock is looked up on the caller's thread and again inside the worker. Both lookups
		// return the same stored object for the id.
		String ctrlLock = getLockOnController(cUniqueId);
		
		// Taking the id lock around execute makes the caller wait while a worker for the same
		// controller is inside its synchronized section.
		synchronized(ctrlLock)
		{
			ctrlRunnable = 
			  new Thread("processControllerEvent " + nodefc)
				{
					public void run() 
					{
						try
						{
							// The worker serializes on the controller's lock so processing for one
							// unique id never overlaps. Java monitors do not hand out the lock in
							// arrival order, so two queued events for one controller may run in
							// either order.
							int cUniqueId = nodefc.getCUniqueId();
							String ctrlLock = getLockOnController(cUniqueId);
							
							synchronized(ctrlLock)
							{
								processContrllerFaultOrConfigChange(nodefc);
							}
						}
						catch(Exception e)
						{
							NmsCtrlLogManager.warning("Got an exception while processing Contoller Event :" + nodefc.toString());
							NmsCtrlLogManager.error(e);
						}
					}
				};
			
				FtControllerEventThreadPoolEs.execute(ctrlRunnable);
		}
	}

	/**
	 * Main dispatcher for one event. Command events go to their own handlers. Other events first
	 * update the server-error status or clear the controller's down state. One branch then runs,
	 * chosen by the event's predicates or its numeric type, and the first match wins. A fault
	 * record and a full view refresh always follow, even when that branch throws.
	 */
	public void processContrllerFaultOrConfigChange(ControllerFaultOrConfigChange ctrlfc) 
	{
		String fn = "[ClientMontitor] processControllerCommand";

		// Command events return early because their handlers record the fault and refresh on their
		// own. If either handler throws, the exception is logged and processing falls through to
		// the general chain below.
		try {
			if (ctrlfc.isCtrlrmCommand()) {
				processCtrlrmCommand(ctrlfc);
				return;
			}

			if (ctrlfc.isCtrlCapiCommand()) {
				processControllerCapiCommand(ctrlfc);
				return;
			}

		} catch (Exception e) {
			Debug.error(e);
		}

		ControllerNode ctrlNode = null;
		ControllerNodeCollection ctrlNodeCollection = null;
		int ctrlId = ctrlfc.getCtrlId();

		NmsCtrlLogManager.info("Processing next  nmsFaultOrConfigChange:"
				+ "ControllerFaultOrConfigChange = " + ctrlfc);

		// The response is kept here because the error branch for type 36 below reads its error
		// code.
		ControllerResult ctrlResult = ctrlfc.getResponse();

		// Status-bar error reporting needs three things: a response, a false return status and the
		// event's controller-error flag. Any other event clears the down mark for its controller
		// id in the view.
		if ((ctrlResult != null) && !ctrlResult.getReturnStatus()
				&& ctrlfc.isControllerError()) {
			NmsCtrlLogManager.info("Got a failure message for "
					+ ctrlfc.toString());
			try {
				NmsView.getInstance().getNmsMainPanel().setErrorStatus(
						Utils.getBundleString("Received_an_error_from_server")
								+ " " + ctrlResult.getReturnMessage(),
						NmsMainPanel.ERROR_STRING_CONTROLLER);

			} catch (Exception e) {
				Debug.error(e);
			}
		} else {
			if (NmsView.getInstance() != null)
				NmsView.getInstance().resetControllerNodeDown(ctrlId);
		}

		try {

			int cUniqueId = 0;
			ControllerSysConfig ctrlSysConfig = null;
			ControllerSysDiagnostics ctrlSysDiagnostics = null;
			ControllerGroupMgr ctrlGroupMgr = RenratorNMS
					.getRemoteControllerGroupMgr();

			// Full get response: create or update the controller node from the attached sys config
			// and optional diagnostics. Then rebuild mobile maps and group membership for active
			// controllers, and make sure a controller entry exists. A response with a false return
			// status leaves the model untouched.
			if (ctrlfc.isControllerNodeGetResponse()) {
				NmsCtrlLogManager.info(fn + "Controller Node Get response");
				if (ctrlfc.getResponse().getReturnStatus()) {
					if (ctrlfc.getValue() instanceof ControllerSysConfig) {
						ctrlSysConfig = (ControllerSysConfig) ctrlfc.getValue();
						NmsCtrlLogManager.info(fn + "ControllerSysConfig = "
								+ ctrlSysConfig);

						if (ctrlfc.getSecondValue() != null
								&& ctrlfc.getSecondValue() instanceof ControllerSysDiagnostics) {
							ctrlSysDiagnostics = (ControllerSysDiagnostics) ctrlfc
									.getSecondValue();

						}
						// The node collection is chosen by the config's own controller id, not by
						// the event's ctrlId. The event's ctrlId is used later for the controller
						// entry and the view refreshes.
						cUniqueId = ctrlSysConfig.getCUniqueId();
						ctrlNodeCollection = RenratorNMS
								.getRemoteControllerNodeCollection(ctrlSysConfig
										.getCtrlId());
						ctrlNode = ctrlNodeCollection
								.getControllerNode(cUniqueId);
						// A controller that answers is taken off the failed-node list. Failures
						// here are ignored so that the update continues.
						try {
							NmsMainPanel.removeFailedNode(cUniqueId);
						} catch (Exception ignore) {
						}
						boolean ctrlWasDown = true;
						// First sighting of this unique id: build the node from the config, mark
						// it up and live (not from cache), store it under the id string, and
						// announce it to the view.
						if (ctrlNode == null) {
							NmsCtrlLogManager
									.info(fn
											+ "Controller Node null, creating a new object");
							ctrlNode = new ControllerNode(cUniqueId);
							ctrlNode.setCtrlId(ctrlSysConfig.getCtrlId());
							ctrlNode.setCUniqueId(ctrlSysConfig.getCUniqueId());
							ctrlNode
									.setSerialNo(ctrlSysConfig
											.getControllerSpecificConfig()
											.getCtrlSerialNo());
							ctrlNode.applyControllerSysConfig(ctrlSysConfig);
							ctrlNode.setCtrlNodeUp(true);
							ctrlNode.setFromCache(false);
							if (ctrlSysDiagnostics != null) {
								ctrlNode
										.setControllerSysDiagnostics(ctrlSysDiagnostics);
							}
							ctrlNodeCollection.addControllerNode(""
									+ cUniqueId, ctrlNode);

							NmsView.getInstance().newControllerAdded(ctrlId,
									ctrlNode);
						} else {
							// The node is removed from the group named in its current config
							// before the new config is applied. Otherwise a renamed group would
							// keep a stale member. A group left with size 0 is dropped from the
							// manager.
							ControllerSysConfig cSysConfig = ctrlNode
									.getControllerSysConfig();
							String oldGroupName = cSysConfig
									.getControllerSpecificConfig()
									.getCtrlGroupName();
							NmsCtrlLogManager.info(fn + "oldGroupname="
									+ oldGroupName);
							ControllerGroup phyCtrlGroup = ctrlGroupMgr
									.get(oldGroupName);
							NmsCtrlLogManager.info(fn + "phyCtrlGroup="
									+ phyCtrlGroup);
							if (phyCtrlGroup != null) {
								phyCtrlGroup
										.removeController(cSysConfig
												.getCUniqueId());
								if (phyCtrlGroup.size() == 0) {
									ctrlGroupMgr.remove(oldGroupName);
								}
							}
							ctrlNode.applyControllerSysConfig(ctrlSysConfig);
							if (ctrlNode.isCtrlNodeUp()) {
								ctrlWasDown = false;
							}
							ctrlNode.setCtrlNodeUp(true);
							ctrlNode.setFromCache(false);
							if (ctrlSysDiagnostics != null) {
								ctrlNode
										.setControllerSysDiagnostics(ctrlSysDiagnostics);
							}

							NmsView.getInstance().newControllerAdded(ctrlId,
									ctrlNode);
						}
						// Only active controllers publish their mesh mobile lists. Each mesh's
						// list replaces the entry for that mesh id in the global mobile
						// collection.
						if (ctrlNode.isActiveController()) {
							ForeignMobileInfoCollection foreignMobileInfoColln = ForeignMobileInfoCollection
									.getRemoteInstance();
							for (String meshId : ctrlSysConfig
									.getControllerMeshMap().keySet()) {
								MeshMobileNodeList mobileNodeList = ctrlSysConfig
										.getControllerMeshMap().get(meshId)
										.getMeshMobileList();
								MobileInfoCollection.getRemoteInstance()
										.put(meshId, mobileNodeList);
								for (ControllerMobileInfo ctrlMobileInfo : mobileNodeList
										.values()) {
									int staticMeshId = ctrlMobileInfo
											.getStaticMeshId();
									// A mobile node reported under a mesh other than its static
									// mesh is also indexed in the foreign collection under the
									// static mesh id, keyed by its integer IP as a string. For
									// example, a node in mesh "3" with static mesh 7 and IP value
									// 1234 goes to foreign["7"]["1234"], and that list is created
									// if missing.
									if (Integer.parseInt(meshId) != staticMeshId) {
										MeshMobileNodeList foreignMobileNodeList = foreignMobileInfoColln
												.get("" + staticMeshId);
										int ipAddress = ctrlMobileInfo
												.getNodeIpAddr();
										if (foreignMobileNodeList == null) {
											foreignMobileNodeList = new MeshMobileNodeList();
											foreignMobileInfoColln.put(""
													+ staticMeshId,
													foreignMobileNodeList);
										}
										foreignMobileNodeList.put(""
												+ ipAddress, ctrlMobileInfo);
									}
								}
							}
							String phyCtrlGroupName = ctrlSysConfig
									.getControllerSpecificConfig()
									.getCtrlGroupName();
							NmsCtrlLogManager.info(fn
									+ "new Phy Controller Groupname="
									+ phyCtrlGroupName);
							ControllerGroup phyCtrlGroup = ctrlGroupMgr
									.get(phyCtrlGroupName);
							// A null or blank group name skips group registration. A named group
							// is created on first use and the node is added with its unique id and
							// controller id.
							if ((phyCtrlGroupName != null)
									&& !phyCtrlGroupName.trim().equals("")) {
								if (phyCtrlGroup == null) {
									phyCtrlGroup = new ControllerGroup();
									ctrlGroupMgr
											.put(phyCtrlGroupName, phyCtrlGroup);
								}
								phyCtrlGroup.addController(cUniqueId,
										ctrlSysConfig.getCtrlId());
							}
						}
						// Makes sure a top-level controller entry exists for the event's ctrlId.
						// The tree panel is refreshed only when a new entry was added.
						if (RenratorNMS
								.getRemoteFtControllerCollection()
								.get("" + ctrlId) == null) {
							RenratorNMS.getRemoteFtControllerCollection()
									.addRenratorController(
											"" + ctrlId,
											new RenratorController(ctrlId),
											false);
							if (NmsTreePanel.getInstance() != null)
								NmsTreePanel.getInstance().refreshTreePanel();
						}
						NmsCtrlLogManager.info("CtrlId for lock :" + ctrlId);
						NmsView.getInstance().refreshAllControllerViews(ctrlId);
						NmsView.getInstance().refreshGraphPanel();
						NmsView.getInstance().refreshStatusBar();
						NmsView.getInstance().refreshAllViews();
					} else {
						NmsCtrlLogManager.info("Ignoring failure message for "
								+ ctrlfc.toString());
					}
				}
			} else if (ctrlfc.isManualSyncNeeded()) {
				// Manual synchronization needed
				NmsCtrlLogManager
						.info("Redundancy Manager: manual sync needed message received on client = "
								+ RenratorIpAddress.getIpAddressString(ctrlfc
										.getCUniqueId()));
				// Manual sync message: acts only on an up, active node that has diagnostics with
				// topology. The sync action is set to 2 and the gateway-sync check is triggered
				// only when it was not 2 already, so a repeated message does not repeat the check.
				try {
					ctrlId = ctrlfc.getCtrlId();
					cUniqueId = ctrlfc.getCUniqueId();
					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlId);
					if (ctrlNodeCollection != null) {
						ctrlNode = ctrlNodeCollection
								.getControllerNode(cUniqueId);
						if ((ctrlNode != null)
								&& ctrlNode.isCtrlNodeUp()
								&& (ctrlNode.getControllerSysDiagnostics() != null)
								&& (ctrlNode.getControllerSysDiagnostics()
										.getTopo() != null)
								&& ctrlNode.isActiveController()) {
							byte syncAction = ctrlNode
									.getControllerSysDiagnostics().getTopo()
									.getSyncAction();
							if (syncAction != 2) {
								ctrlNode.getControllerSysDiagnostics()
										.getTopo().setSyncAction(
												(byte) 2);
								ControllerActionListenerCollection
										.doCheckGatewaySyncPerformed(ctrlId,
												true);
							}
						}
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (ctrlfc.isEdgeUp()) {
				// Edge up: the topology edge from the event value is added only when the node's
				// sys config passes one of the two controller-role checks used here. There is no
				// view refresh in this branch apart from the final refresh.
				ctrlId = ctrlfc.getCtrlId();
				cUniqueId = ctrlfc.getCUniqueId();
				ctrlNodeCollection = RenratorNMS
						.getRemoteControllerNodeCollection(ctrlId);
				if (ctrlNodeCollection != null) {
					ControllerTopoInfo tei = (ControllerTopoInfo) ctrlfc
							.getValue();
					ctrlNode = ctrlNodeCollection
							.getControllerNode(cUniqueId);
					if ((ctrlNode != null)
							&& (ctrlNode.getControllerSysConfig()
									.isLeoGatewayController() || ctrlNode
									.getControllerSysConfig()
									.isLeoStandAloneApMobilityController())) {
						ctrlNode.getControllerSysDiagnostics().getTopo()
								.addEdge(tei);
					}
				}
			} else if (ctrlfc.isEdgeDown()) {
				// Edge down: the edge is removed under the same role check. The neighbor is then
				// looked up by the edge's neighbor address, used as a unique id, and marked down
				// whatever the node's role.
				ctrlId = ctrlfc.getCtrlId();
				cUniqueId = ctrlfc.getCUniqueId();
				ctrlNodeCollection = RenratorNMS
						.getRemoteControllerNodeCollection(ctrlId);
				if (ctrlNodeCollection != null) {
					ControllerTopoInfo tei = (ControllerTopoInfo) ctrlfc
							.getValue();
					ctrlNode = ctrlNodeCollection
							.getControllerNode(cUniqueId);
					if ((ctrlNode != null)
							&& (ctrlNode.getControllerSysConfig()
									.isLeoGatewayController() || ctrlNode
									.getControllerSysConfig()
									.isLeoStandAloneApMobilityController())) {
						ctrlNode.getControllerSysDiagnostics().getTopo()
								.removeEdge(tei);
					}

					// The edge is gone, so mark the neighbor controller down
					ControllerNode neiCtrlNode = ctrlNodeCollection
							.getControllerNode(tei.getNeighborAddr());
					if (neiCtrlNode != null)
						neiCtrlNode.setCtrlNodeUp(false);

					NmsCtrlLogManager.info("CtrlId for lock :" + ctrlId);
					NmsView.getInstance().refreshAllControllerViews(ctrlId);
					NmsView.getInstance().refreshGraphPanel();
					NmsView.getInstance().refreshStatusBar();
					NmsView.getInstance().refreshAllViews();
				}
			} else if (ctrlfc.getType() == 54) {

				// Config change for gateway controllers only: the new config is applied when the
				// stored node passes the gateway check. Exceptions are dropped without logging,
				// and the views are still refreshed with whatever ctrlId was set.
				ControllerLogManager.info("Case of MESH_GATEWAY_CFG_CHANGED");
				try {
					ctrlId = ctrlfc.getCtrlId();
					cUniqueId = ctrlfc.getCUniqueId();
					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlId);
					if (ctrlNodeCollection != null) {
						ctrlSysConfig = (ControllerSysConfig) ctrlfc.getValue();
						cUniqueId = ctrlfc.getCUniqueId();
						ctrlNode = ctrlNodeCollection
								.getControllerNode(cUniqueId);
						if ((ctrlNode != null)
								&& ctrlNode.getControllerSysConfig()
										.isLeoGatewayController()) {
							ctrlNode.applyControllerSysConfig(ctrlSysConfig);
						}
					}
				} catch (Exception e) {
				}
				NmsCtrlLogManager.info("CtrlId for lock :" + ctrlId);
				NmsView.getInstance().refreshAllControllerViews(ctrlId);
				NmsView.getInstance().refreshGraphPanel();
				NmsView.getInstance().refreshStatusBar();
				NmsView.getInstance().refreshAllViews();

			} else if (ctrlfc.isControllerNodeGetTopoResponse()) {
				// Topology get response: updates only the diagnostics of a node that already
				// exists. Unlike the full get response, it never creates a node or touches groups
				// and mobile maps.
				NmsCtrlLogManager.info(fn + "Controller Node Get response");
				if (ctrlfc.getResponse().getReturnStatus()) {
					if (ctrlfc.getValue() instanceof ControllerSysConfig) {
						ctrlSysConfig = (ControllerSysConfig) ctrlfc.getValue();
						NmsCtrlLogManager.info(fn + "ControllerSysConfig = "
								+ ctrlSysConfig);

						if (ctrlfc.getSecondValue() != null
								&& ctrlfc.getSecondValue() instanceof ControllerSysDiagnostics) {
							ctrlSysDiagnostics = (ControllerSysDiagnostics) ctrlfc
									.getSecondValue();
						}

						cUniqueId = ctrlSysConfig.getCUniqueId();
						ctrlNodeCollection = RenratorNMS
								.getRemoteControllerNodeCollection(ctrlSysConfig
										.getCtrlId());
						ctrlNode = ctrlNodeCollection
								.getControllerNode(cUniqueId);
						if ((ctrlNode != null) && (ctrlSysDiagnostics != null))
							ctrlNode
									.setControllerSysDiagnostics(ctrlSysDiagnostics);

						NmsCtrlLogManager.info("CtrlId for lock :" + ctrlId);
						NmsView.getInstance().refreshAllControllerViews(ctrlId);
						NmsView.getInstance().refreshGraphPanel();
						NmsView.getInstance().refreshStatusBar();
						NmsView.getInstance().refreshAllViews();
					} else {
						NmsCtrlLogManager.info("Ignoring failure message for "
								+ ctrlfc.toString());
					}
				}
			} else if (ctrlfc.isControllerNmsStatusMessage()) {
				// Update Controller Progress Dialog on NMS by displaying the
				// message.
				NmsCtrlLogManager.info("Processing NMS status message ");
				// Status messages are shown only while a progress dialog is open for the event's
				// ctrlId. Otherwise they are ignored apart from the fault record.
				if (ConfigProgressDialog.getProgressDialogUp(ctrlId)) {
					ConfigProgressDialog dialog = ConfigProgressDialog
							.getInstance(ctrlId);
					if (ctrlfc.getSubType() == 7) {
						// Progress of a task on a single controller node
						int id = Integer.parseInt((String) ctrlfc
								.getSecondValue());
						try {
							ControllerNodeCollection cNodeColln = null;
							cNodeColln = RenratorNMS
									.getRemoteControllerNodeCollection(ctrlId);
							if (cNodeColln != null) {

								ControllerNode CtrlNode = cNodeColln
										.getControllerNode(id);
								Integer percentDone = (Integer) ctrlfc
										.getValue();
								CtrlNode.setTaskPercentProgress(percentDone);
								NmsCtrlLogManager.info("Percent complete: "
										+ percentDone);
								dialog.setProgressValue(percentDone);
							}
						} catch (Exception e) {
							NmsCtrlLogManager.error(e);
						}
					} else {
						// Other subtypes append the response text, when present, and move the bar
						// only when a percent is supplied.
						if (ctrlfc.getResponse() != null) {
							dialog.appendMessageString(ctrlfc.getResponse()
									.getReturnMessage());
						}
						Integer percentDone = (Integer) ctrlfc.getValue();
						if (percentDone != null) {
							dialog.setProgressValue(percentDone);
						}
					}
				}
			} else if (ctrlfc.getType() == 33) {
				// Most branches below find the node the same way: the controller manager maps the
				// unique id to its ControllerInfo, that info's controller id selects the node
				// collection, and the unique id selects the node. Here the attached sys config is
				// then applied.
				cUniqueId = ctrlfc.getCUniqueId();
				ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance()
						.getControllerInfo(cUniqueId);
				ctrlNodeCollection = RenratorNMS
						.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
				ctrlNode = ctrlNodeCollection
						.getControllerNode(cUniqueId);
				if (ctrlNode != null) {
					ctrlNode.applyControllerSysConfig(
							(ControllerSysConfig) ctrlfc.getValue());
				}
			} else if (ctrlfc.getType() == 32) {
			    // Same lookup and apply as the branch above. Only the fault type recorded
			    // afterwards differs.
			    cUniqueId = ctrlfc.getCUniqueId();
                ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance().getControllerInfo(cUniqueId);
                ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
                ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                if(ctrlNode != null) {
                    ctrlNode.applyControllerSysConfig((ControllerSysConfig) ctrlfc.getValue());
                }
			
			} else if (ctrlfc.getType() == 25) {
					// The second value is the remote controller id. After the config is applied,
					// the neighbor entry keyed by that id in the node's config gets tunnel status
					// 1. A missing entry leaves the status unchanged.
					cUniqueId = ctrlfc.getCUniqueId();
					int remoteCtrlId = (Integer)ctrlfc.getSecondValue();
					ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance().getControllerInfo(cUniqueId);
					ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
					if(ctrlNode != null)
	            	{
	            		ctrlNode.applyControllerSysConfig((ControllerSysConfig) ctrlfc.getValue());	
	            		ctrlSysConfig = ctrlNode.getControllerSysConfig();
	            		ControllerNeighborInfo ctrlNbrInfo = 
	            			ctrlSysConfig.getControllerNeighborMap().get(""+remoteCtrlId);
	            		
	            		if(ctrlNbrInfo != null)
	            		{
	            			ctrlNbrInfo.getCtrlTunnelConfig().setTunnelStatus((byte) 1);
	            		}
	            	}    
			} else if (ctrlfc.getType() == 24) {
				// Mirror of the previous branch: the neighbor entry for the remote controller id
				// gets tunnel status 0 instead of 1.
				cUniqueId = ctrlfc.getCUniqueId();
				int remoteCtrlId = (Integer)ctrlfc.getSecondValue();
				ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance().getControllerInfo(cUniqueId);
				ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
				ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
				if(ctrlNode != null)
				{
					ctrlNode.applyControllerSysConfig((ControllerSysConfig) ctrlfc.getValue());	
					ctrlSysConfig = ctrlNode.getControllerSysConfig();
					ControllerNeighborInfo ctrlNbrInfo = 
						ctrlSysConfig.getControllerNeighborMap().get(""+remoteCtrlId);
					
					if(ctrlNbrInfo != null)
					{
						ctrlNbrInfo.getCtrlTunnelConfig().setTunnelStatus((byte) 0);
					}
				}
			} else if (ctrlfc.getType() == 22) {
				// The second value is a mesh id. After the config is applied, that mesh's tunnel
				// status in the node's config is set to 0. The whole mesh collection is then
				// reloaded from the server, and a failed reload is only logged.
				cUniqueId = ctrlfc.getCUniqueId();
				int meshId = (Integer)ctrlfc.getSecondValue();
				ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance().getControllerInfo(cUniqueId);
				ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
				ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
				if(ctrlNode != null)
	            	{
	            		ctrlNode.applyControllerSysConfig((ControllerSysConfig) ctrlfc.getValue());	            		
        		ctrlNode.getControllerSysConfig().getControllerMeshMap().get(""+meshId).
        			getCtrlMeshTunnelConfig().setTunnelStatus((byte) 0);	
	            	}
				
				try
				{
					RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
					meshCollection.refreshAllMeshesFromServer();
				}
				catch(Exception e)
				{	
					Debug.error(e);
				}
			} else if (ctrlfc.getType() == 23) {
				// Mirror of the previous branch: the mesh tunnel status becomes 1, followed by the
				// same server reload of all meshes.
				cUniqueId = ctrlfc.getCUniqueId();
				int meshId = (Integer)ctrlfc.getSecondValue();
				ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance().getControllerInfo(cUniqueId);
				ctrlNodeCollection = RenratorNMS
						.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
				ctrlNode = ctrlNodeCollection
						.getControllerNode(cUniqueId);
				if (ctrlNode != null) {
					ctrlNode.applyControllerSysConfig((ControllerSysConfig) ctrlfc
							.getValue());
        		ctrlNode.getControllerSysConfig().getControllerMeshMap().get(""+meshId).
            			getCtrlMeshTunnelConfig().setTunnelStatus((byte) 1);
				}
				try
				{
					RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
					meshCollection.refreshAllMeshesFromServer();
				}
				catch(Exception e)
				{	
					Debug.error(e);
				}
			} else if (ctrlfc.getType() == 20) {
				// Controller-to-AP tunnel event: the attached config is applied. The Integer
				// second value is what the fault record later stores for this type. Errors are
				// logged and the rest of the event still runs.
				try {
					NmsCtrlLogManager.info(fn + "FT_CTRL2AP_TUNNEL_DOWN");
					cUniqueId = ctrlfc.getCUniqueId();
					int apId = (Integer) ctrlfc.getSecondValue();
					ControllerInfo ctrlInfo = ControllerMgr
							.getRemoteInstance().getControllerInfo(cUniqueId);
					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					ctrlSysConfig = (ControllerSysConfig) ctrlfc.getValue();
					ctrlNode = ctrlNodeCollection
							.getControllerNode(cUniqueId);
					if (ctrlNode != null)
						ctrlNode.applyControllerSysConfig(ctrlSysConfig);
				} catch (Exception e) {
					NmsCtrlLogManager.error(e);	
				}
			} else if (ctrlfc.getType() == 21) {
				// Same handling as the tunnel-down branch, with a different fault type recorded
				// for it afterwards.
				try {
					NmsCtrlLogManager.info(fn + "FT_CTRL2AP_TUNNEL_UP");
					cUniqueId = ctrlfc.getCUniqueId();
					int apId = (Integer) ctrlfc.getSecondValue();

					ControllerInfo ctrlInfo = ControllerMgr
							.getRemoteInstance().getControllerInfo(cUniqueId);
					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					ctrlSysConfig = (ControllerSysConfig) ctrlfc.getValue();
					ctrlNode = ctrlNodeCollection
							.getControllerNode(cUniqueId);
					if (ctrlNode != null)
						ctrlNode.applyControllerSysConfig(ctrlSysConfig);
				} catch (Exception e) {
					NmsCtrlLogManager.error(e);	
				}
			} else if (ctrlfc.getType() == 27) {
				// Remove the deleted controller and all of its nodes
				try {
					// Controller removal. The second value carries the removed controller's
					// config. Its node is deleted, its meshes' mobile entries are cleared, and
					// then every node in that collection is deleted. The inner try lets the
					// controller entry, tree node and main-panel tab for the event's ctrlId be
					// removed even if node cleanup fails.
					ctrlSysConfig = (ControllerSysConfig) ctrlfc
							.getSecondValue();
					try {
						if (ctrlSysConfig != null) {
							ctrlNodeCollection = RenratorNMS
									.getRemoteControllerNodeCollection(ctrlSysConfig
											.getCtrlId());
							ctrlNodeCollection.deleteControllerNode(""
									+ ctrlSysConfig.getCUniqueId());

							clearMobileNodeCollections(ctrlSysConfig);
							ctrlNodeCollection.deleteAllControllerNodes();
						}
					} catch (Exception e) {
						NmsCtrlLogManager.error(e);	
					}

					RenratorControllerCollection ctrlCollection = RenratorNMS
							.getRemoteFtControllerCollection();
					RenratorController removedCtrl = ctrlCollection
							.get(""
									+ ctrlId);
					ctrlCollection.removeRenratorController("" + ctrlId, false);
					if (NmsTreePanel.getInstance() != null)
						NmsTreePanel.getInstance().refreshTreePanel();
					NmsView.getInstance().getNmsMainPanel().removeControllerTab(ctrlId);
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (ctrlfc.getType() == 43) {
				// Mobile node removal: after the config is applied, the node is removed by IP from
				// its local mesh's list and from the foreign list of its static mesh. Each removal
				// also deletes it from that mesh's graph panel when one is open.
				try {
					cUniqueId = ctrlfc.getCUniqueId();
					ControllerInfo ctrlInfo = ControllerMgr
							.getRemoteInstance().getControllerInfo(cUniqueId);
					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					ctrlNode = ctrlNodeCollection
							.getControllerNode(cUniqueId);
					ControllerMobileInfo ctrlMobileInfo = (ControllerMobileInfo) ctrlfc
							.getSecondValue();
					if (ctrlNode != null) {
						ctrlNode.applyControllerSysConfig((ControllerSysConfig) ctrlfc
								.getValue());
						int ipAddress = ctrlMobileInfo.getNodeIpAddr();
					}
					ctrlSysConfig = ctrlNode.getControllerSysConfig();
					int meshId = ctrlMobileInfo.getLocalMeshId();
					MeshMobileNodeList mobileNodeList = MobileInfoCollection
							.getRemoteInstance().get("" + meshId);
					if (mobileNodeList != null) {
						mobileNodeList.remove(""
								+ ctrlMobileInfo.getNodeIpAddr());

						NmsGraphPanel nmsGraphPanel = NmsMainPanel.getInstance()
								.getNmsGraphPanel(ctrlMobileInfo.getLocalMeshId());
						if (nmsGraphPanel != null) {
							nmsGraphPanel.deleteMobileNode(ctrlMobileInfo);
						}
					}
					MeshMobileNodeList foreignMobileNodeList = ForeignMobileInfoCollection
							.getRemoteInstance().get(
									"" + ctrlMobileInfo.getStaticMeshId());
					if (foreignMobileNodeList != null) {
						foreignMobileNodeList.remove(""
								+ ctrlMobileInfo.getNodeIpAddr());

						NmsGraphPanel nmsGraphPanel = NmsMainPanel.getInstance()
								.getNmsGraphPanel(ctrlMobileInfo.getStaticMeshId());
						if (nmsGraphPanel != null) {
							nmsGraphPanel.deleteMobileNode(ctrlMobileInfo);
						}
					}
				} catch (Exception e) {
					Debug.error(e);
				}

			} else if (ctrlfc.getType() == 30) {
				// Same removal as the previous branch. In addition, the event is recorded in the
				// node's per-IP mobile history before the lists are cleaned.
				try {
					cUniqueId = ctrlfc.getCUniqueId();
					ControllerInfo ctrlInfo = ControllerMgr
							.getRemoteInstance().getControllerInfo(cUniqueId);
					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					ctrlNode = ctrlNodeCollection
							.getControllerNode(cUniqueId);
					ControllerMobileInfo ctrlMobileInfo = (ControllerMobileInfo) ctrlfc
							.getSecondValue();
					if (ctrlNode != null) {
						ctrlNode.applyControllerSysConfig((ControllerSysConfig) ctrlfc
								.getValue());
						int ipAddress = ctrlMobileInfo.getNodeIpAddr();
						// Record the event in the mobile node history
						ControllerSysDiagnostics ctrlSysDiags = ctrlNode
								.getControllerSysDiagnostics();
						 // The per-IP history set is created on first use. cleanupMobileHistory
						 // runs before the new entry is added, and the entry is tagged with the
						 // event type.
						 HashSet<MobileHistoryInfo> mobileHist =
						  ctrlSysDiags.getMobileNodeHistory
						  ().get(""+ipAddress); if (mobileHist == null) { mobileHist = new
						  HashSet<MobileHistoryInfo>();
						  ctrlSysDiags.getMobileNodeHistory().put(""+ipAddress,mobileHist);
						  }
						  ctrlSysDiags.getMobileNodeHistory().cleanupMobileHistory
						  (ipAddress); mobileHist.add(new
						  MobileHistoryInfo(ctrlMobileInfo, ctrlfc.getType()));
						 
					}
					ctrlSysConfig = ctrlNode.getControllerSysConfig();
					int meshId = ctrlMobileInfo.getLocalMeshId();
					MeshMobileNodeList mobileNodeList = MobileInfoCollection
							.getRemoteInstance().get("" + meshId);
					if (mobileNodeList != null) {
						mobileNodeList.remove(""
								+ ctrlMobileInfo.getNodeIpAddr());

						NmsGraphPanel nmsGraphPanel = NmsMainPanel.getInstance()
								.getNmsGraphPanel(ctrlMobileInfo.getLocalMeshId());
						if (nmsGraphPanel != null)
							nmsGraphPanel.deleteMobileNode(ctrlMobileInfo);
					}
					MeshMobileNodeList foreignMobileNodeList = ForeignMobileInfoCollection
							.getRemoteInstance().get(
									"" + ctrlMobileInfo.getStaticMeshId());
					if (foreignMobileNodeList != null) {
						foreignMobileNodeList.remove(""
								+ ctrlMobileInfo.getNodeIpAddr());

						NmsGraphPanel nmsGraphPanel = NmsMainPanel.getInstance()
								.getNmsGraphPanel(ctrlMobileInfo.getStaticMeshId());
						if (nmsGraphPanel != null)
							nmsGraphPanel.deleteMobileNode(ctrlMobileInfo);
					}
				} catch (Exception e) {
					Debug.error(e);
				}

			} else if ((ctrlfc.getType() == 29)
					|| (ctrlfc.getType() == 31)) {
				// Mobile node join (29) or move (31): record history, then place the node in its
				// local mesh list. A mesh with no list yet adopts the mesh mobile list from the
				// node's applied config instead of getting a single insert.
				try {
					cUniqueId = ctrlfc.getCUniqueId();
					ControllerInfo ctrlInfo = ControllerMgr
							.getRemoteInstance().getControllerInfo(cUniqueId);
					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					ctrlNode = ctrlNodeCollection
							.getControllerNode(cUniqueId);
					ControllerMobileInfo ctrlMobileInfo = (ControllerMobileInfo) ctrlfc
							.getSecondValue();
					if (ctrlNode != null) {
						ctrlNode.applyControllerSysConfig((ControllerSysConfig) ctrlfc
								.getValue());
						int ipAddress = ctrlMobileInfo.getNodeIpAddr();
						ControllerSysDiagnostics ctrlSysDiags = ctrlNode
								.getControllerSysDiagnostics();
						HashSet<MobileHistoryInfo> mobileHist = ctrlSysDiags
								.getMobileNodeHistory().get(
										"" + ipAddress);
						if (mobileHist == null) {
							mobileHist = new HashSet<MobileHistoryInfo>();
							ctrlSysDiags.getMobileNodeHistory().put(
									"" + ipAddress, mobileHist);
						}
						ctrlSysDiags.getMobileNodeHistory()
								.cleanupMobileHistory(ipAddress);
						mobileHist.add(new MobileHistoryInfo(ctrlMobileInfo,
								ctrlfc.getType()));
					}
					ctrlSysConfig = ctrlNode.getControllerSysConfig();
					int meshId = ctrlMobileInfo.getLocalMeshId();
					MeshMobileNodeList mobileNodeList = MobileInfoCollection
							.getRemoteInstance().get("" + meshId);
					if (mobileNodeList == null) {
						mobileNodeList = (ctrlSysConfig
								.getControllerMeshMap().get("" + meshId))
								.getMeshMobileList();
						MobileInfoCollection.getRemoteInstance().put("" + meshId,
								mobileNodeList);
					} else {
						mobileNodeList.put("" + ctrlMobileInfo.getNodeIpAddr(),
								ctrlMobileInfo);
					}
					// Remove the mobile node from any other mesh it is still
					// listed in
					for (MeshMobileNodeList meshMobileList : MobileInfoCollection
							.getRemoteInstance().values()) {
						ControllerMobileInfo mobileNodeInfo = meshMobileList
								.get("" + ctrlMobileInfo.getNodeIpAddr());
						if ((mobileNodeInfo != null)
								&& (mobileNodeInfo.getLocalMeshId() != meshId)) {
							NmsCtrlLogManager.info("Removing MobileNode : "
									+ mobileNodeInfo.getNodeSerialNo()
									+ " From Mesh : "
									+ mobileNodeInfo.getLocalMeshId()
									+ " and Adding to Mesh : " + meshId);
							meshMobileList.remove(""
									+ ctrlMobileInfo.getNodeIpAddr());
							NmsGraphPanel nmsGraphPanel = NmsMainPanel
									.getInstance().getNmsGraphPanel(
											mobileNodeInfo.getLocalMeshId());
							if (nmsGraphPanel != null) {
								nmsGraphPanel
										.deleteMobileNode(mobileNodeInfo);
							}
						}
					}

					ForeignMobileInfoCollection foreignMobileInfoColln = ForeignMobileInfoCollection
							.getRemoteInstance();
					// A move clears only the foreign list of the node's old static mesh. A join
					// clears the IP from every foreign list. Either way, at most one foreign entry
					// remains after the re-add below.
					if (ctrlfc.getType() == 31) {
						// Delete this node from the foreign collection of its
						// old static mesh
						MeshMobileNodeList foreignMobileNodeList = foreignMobileInfoColln
								.get(""
										+ ctrlMobileInfo.getOldStaticMeshId());
						if (foreignMobileNodeList != null) {
							foreignMobileNodeList.remove(""
									+ ctrlMobileInfo.getNodeIpAddr());

							NmsGraphPanel nmsGraphPanel = NmsMainPanel
									.getInstance().getNmsGraphPanel(
											ctrlMobileInfo.getOldStaticMeshId());
							if (nmsGraphPanel != null) {
								nmsGraphPanel
										.deleteMobileNode(ctrlMobileInfo);
							}
						}
					} else {
						// Remove the mobile node from every foreign collection
						// first so that it is not added twice
						for (MeshMobileNodeList foreignMobileNodeList : foreignMobileInfoColln
								.values())
							foreignMobileNodeList.remove(""
									+ ctrlMobileInfo.getNodeIpAddr());
					}
					// When the local mesh differs from the static mesh, the node is indexed in the
					// foreign collection under its static mesh id, and that list is created if
					// missing.
					int staticMeshId = ctrlMobileInfo.getStaticMeshId();
					if (meshId != staticMeshId) {
						MeshMobileNodeList foreignMobileNodeList = foreignMobileInfoColln
								.get("" + staticMeshId);
						int ipAddress = ctrlMobileInfo.getNodeIpAddr();
						if (foreignMobileNodeList == null) {
							foreignMobileNodeList = new MeshMobileNodeList();
							foreignMobileInfoColln.put("" + staticMeshId,
									foreignMobileNodeList);
						}
						foreignMobileNodeList.put("" + ipAddress,
								ctrlMobileInfo);
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if (ctrlfc.getType() == 35) {
				// Diagnostics update: the object is stamped with the current time and replaces the
				// node's diagnostics. The controller view is refreshed even when the node is null,
				// in which case it is passed as null.
				ctrlSysDiagnostics = (ControllerSysDiagnostics) ctrlfc
						.getValue();
				cUniqueId = ctrlSysDiagnostics.getCUniqueId();
				ctrlSysDiagnostics.setLastRefreshTime(System
						.currentTimeMillis());
				ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance()
						.getControllerInfo(cUniqueId);
				ctrlNodeCollection = RenratorNMS
						.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
				ctrlNode = ctrlNodeCollection
						.getControllerNode(cUniqueId);
				if (ctrlNode != null) {
					ctrlNode.setControllerSysDiagnostics(ctrlSysDiagnostics);
				}
				if (NmsView.getInstance() != null) {
					NmsView.getInstance().refreshControllerView(
							ctrlInfo.getCtrlId(), ctrlNode);
				}
			} 
			else if (ctrlfc.getType() == 44) 
			{
				// Channel-allocation update: only the allocation result is copied onto the node's
				// existing config. The rest of the config is left as it is.
				ctrlSysConfig = (ControllerSysConfig) ctrlfc.getValue();
				cUniqueId = ctrlSysConfig.getCUniqueId();

				ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance().getControllerInfo(cUniqueId);
				ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
                                ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                                if(ctrlNode != null)
                                {
                                        ctrlNode.getControllerSysConfig().setControllerChannelAllocResult(
                                                ctrlSysConfig.getControllerChannelAllocResult());
                                }
				byte caProgressState;
				// The second value, when present, names an AP group, and that group's progress
				// state is used. Otherwise the overall allocation state is used.
				String caApGrpName = (String)ctrlfc.getSecondValue();
				if(caApGrpName != null)
				{
					caProgressState = ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getCaGrpProgressState().get(caApGrpName);	
				}
				else
				{
					caProgressState = ctrlNode.getControllerSysConfig().getControllerChannelAllocResult().getCaState();
				}
				// Rewrites the subtype from the state: 0 gives subtype 27, 2 gives 28, and any
				// other value keeps the incoming subtype. For type 44 the fault record uses the
				// subtype as its fault type, so a group state of 2 records fault type 28.
				if (caProgressState == 0) {
					ctrlfc.setSubType(27);
				} else	if (caProgressState == 2) {
					ctrlfc.setSubType(28);
				}
                               
				if (NmsView.getInstance() != null)
						NmsView.getInstance().refreshControllerView(ctrlInfo.getCtrlId(),
								ctrlNode);
			} 
			else if ((ctrlfc.getType() == 38) || (ctrlfc.getType() == 39)
					|| (ctrlfc.getType() == 41)) {
            	// Replaces the node's diagnostics with the attached object and refreshes the
            	// controller view, for any of the three types.
            	ctrlSysDiagnostics = (ControllerSysDiagnostics)ctrlfc.getValue();
            	cUniqueId = ctrlSysDiagnostics.getCUniqueId();
     	
                ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance().getControllerInfo(cUniqueId);
                ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
                ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
                if(ctrlNode != null)
                {
                	ctrlNode.setControllerSysDiagnostics(ctrlSysDiagnostics);
                }
                if(NmsView.getInstance() != null)
                {
                	NmsView.getInstance().refreshControllerView(ctrlInfo.getCtrlId(),ctrlNode);
                }
			} else if (ctrlfc.getType() == 47) 
			{
				// The Integer value is a service status bitmap. It is written into the node's
				// service manager config, and the services panel then re-reads its status.
				int result =(Integer) ctrlfc.getValue();         
				cUniqueId = ctrlfc.getCUniqueId(); 
				ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance().getControllerInfo(cUniqueId);
				ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
                                ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
				ctrlNode.getControllerSysConfig().getControllerServiceMgrConfig()
						.setServiceStatusBitMap(result);	
				AcsServicesPanel.updateStatus();
			} else if (ctrlfc.getType() == 45) 
			{
				// Coverage computation progress: forwarded to the node's current coverage summary
				// panel, if one exists, as the last run time and the progress object.
				ApCGDProgress progress = (ApCGDProgress) ctrlfc.getValue();
				cUniqueId = ctrlfc.getCUniqueId();

				ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance().getControllerInfo(cUniqueId);
				ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
				ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
				if(ctrlNode != null)
				{	
					ApCoverageSummaryPanel coverageSummaryPanel = ApTpcView.getNewInstance(ctrlNode).getCurrentSummaryPanel();
					if(coverageSummaryPanel != null)
					{	
						ApTpcView.getNewInstance(ctrlNode).getCurrentSummaryPanel().setLastComputationTime(progress.getLastRuntime());
						ApTpcView.getNewInstance(ctrlNode).getCurrentSummaryPanel().setProgress(progress);
					}
				}				
			} else if (ctrlfc.getType() == 46) {
				// Coverage computation finished: the summary panel is marked complete, the running
				// summary is cleared, and the result and its sphere list are given to the coverage
				// graph panel. The detection info is stored on the node's config. Nothing happens
				// unless a TPC view already exists for the node.
				ApCGDResult result = (ApCGDResult) ctrlfc.getValue();
				CoverageGapDetectionInfo cInfo = (CoverageGapDetectionInfo) ctrlfc.getSecondValue();

				cUniqueId = ctrlfc.getCUniqueId();
				ControllerInfo ctrlInfo = ControllerMgr.getRemoteInstance()
						.getControllerInfo(cUniqueId);
				ctrlNodeCollection = RenratorNMS
						.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
				ctrlNode = ctrlNodeCollection
						.getControllerNode(cUniqueId);
				if (ctrlNode != null) {
					ApTpcView tpcView = ApTpcView.getInstance(ctrlNode);
					if (tpcView != null) {
						CoverageGraphPanel coverageGraphPanel = tpcView
								.getCurrentGraphPanel();
						ApTpcView.getNewInstance(ctrlNode)
								.getCurrentSummaryPanel().setComplete();
						ApTpcView.getNewInstance(ctrlNode)
								.clearRunningSummaryPanel();
						ArrayList<ApSphereInfo> coverageInfo = result
								.getApSphereInfoList();
						coverageGraphPanel.setApCGDResult(result);
						coverageGraphPanel.setCoverageResults(coverageInfo);
						ctrlNode.getControllerSysConfig().setCgdInfo(cInfo);
					}
				}
			}

			else if (ctrlfc.getType() == 36) {
						// Server error: code 59 adds the controller to the failed-node list and
						// marks its node down. Code 82 shows the message to the user. Other codes
						// are only logged. Errors inside the code-59 path are ignored.
						String retMessage = ctrlfc.getResponse()
								.getReturnMessage();
						NmsCtrlLogManager
								.info("Got an Nms Error from Server : "
										+ retMessage);
						if (ctrlResult.getErrorCode() == 59) {
							try {
								cUniqueId = ctrlfc.getCUniqueId();
								ctrlId = ctrlfc.getCtrlId();
								NmsMainPanel.addFailedNode(cUniqueId, ctrlfc
										.getResponse().getReturnMessage(),
										NmsMainPanel.ERROR_STRING_CONTROLLER);
								ctrlNodeCollection = RenratorNMS
										.getRemoteControllerNodeCollection(ctrlId);
								ctrlNode = ctrlNodeCollection
										.getControllerNode(cUniqueId);
								if (ctrlNode != null) {
									ctrlNode.setCtrlNodeUp(false);
								}
							} catch (Exception ignore) {
							}
						} else if(ctrlResult.getErrorCode() == 82) {
                                                	displayStatusToUser(retMessage);

						}
					} else if ((ctrlfc.getType() == 8)
							|| (ctrlfc.getType() == 56)) {
						// Controller node down (types 8 and 56): the node is marked down and its
						// topology edges and mobile-node entries are cleared. Only type 56 also
						// tells the view, passing the response.
						NmsCtrlLogManager.info(fn
								+ "COMM_CTRL_NODE_DOWN received for Controller "
								+ RenratorIpAddress.getIpAddressArray(ctrlfc
										.getSrcIpAddr()));

						ControllerInfo ctrlInfo = (ControllerInfo) ctrlfc
								.getValue();
						ctrlNodeCollection = RenratorNMS
								.getRemoteControllerNodeCollection(ctrlInfo
										.getCtrlId());
						ctrlNode = ctrlNodeCollection
								.getControllerNode(ctrlInfo.getCUniqueId());
						if (ctrlNode != null) {
							ctrlNode.setCtrlNodeUp(false);
							ControllerSysConfig cSysConfig = ctrlNode
									.getControllerSysConfig();
							clearControllerNodeTopoInfo(cSysConfig, ctrlNode
									.getControllerSysDiagnostics());
							clearMobileNodeCollections(cSysConfig);
							if ((NmsView.getInstance() != null)
									&& (ctrlfc.getType() == 56)) {
								NmsView.getInstance().controllerNodeDown(
										ctrlNode.getCtrlId(),
										ctrlfc.getResponse());
							}
						}
					}
		} catch (Exception e) {
			Debug.error(e);
		}

		// Runs after any branch, including one that threw, so a fault record and a view refresh
		// happen for every event that reaches this point.
		createControllerFaultForEvent(ctrlfc);
		if (NmsView.getInstance() != null) {
			NmsView.getInstance().refreshAllViews();
		}
	}

	/**
	 * Handles controller-manager commands by subtype. The info manager and group manager are
	 * fetched up front. If fetching fails they stay null, and only the group-removal case checks
	 * for that.
	 */
	private void processCtrlrmCommand(ControllerFaultOrConfigChange ctrlfc) {
		String fn = "[ClientMontitor] processCtrlrmCommand";
		ControllerNodeCollection ctrlNodeCollection = null;
		ControllerNode ctrlNode = null;
		ControllerMgr ctrlMgr = null;
		ControllerGroupMgr ctrlGroupMgr = null;
		ctrlfc.getCtrlId();
		try {
			ctrlMgr = RenratorNMS.getRemoteControllerInfoMgr();
			ctrlGroupMgr = RenratorNMS.getRemoteControllerGroupMgr();
		} catch (Exception e) {
			Debug.error(e);
		}

		int cUniqueId = 0;
		switch (ctrlfc.getSubType()) {

		// Info update: the ControllerInfo in the value is added to the manager through its
		// one-argument add.
		case 13: {
			ControllerInfo ctrlInfo = (ControllerInfo) ctrlfc.getValue();
			NmsCtrlLogManager.info(fn + "Case of CONTROLLER_INFO_UPDATE -"
					+ ctrlInfo.getCUniqueId());
			ctrlMgr.addControllerInfo(ctrlInfo);
			break;
		}
		// Deletion: topology and mobile entries are cleared while the node and its config can
		// still be found. Only then are the info and the node deleted.
		case 15: {
			ControllerInfo ctrlInfo = (ControllerInfo) ctrlfc.getValue();
			NmsCtrlLogManager.info(fn + "Case of CONTROLLER_DELETE -"
					+ ctrlInfo.getCUniqueId());
			try {
				if (ctrlInfo != null) {
					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					cUniqueId = ctrlInfo.getCUniqueId();
					ctrlNode = ctrlNodeCollection
							.getControllerNode(cUniqueId);
					if (ctrlNode != null) {
						ControllerSysConfig ctrlSysConfig = ctrlNode
								.getControllerSysConfig();
						clearControllerNodeTopoInfo(ctrlSysConfig, ctrlNode
								.getControllerSysDiagnostics());
						clearMobileNodeCollections(ctrlSysConfig);
					}
					ctrlMgr.deleteControllerInfo(cUniqueId);
					ctrlNodeCollection.deleteControllerNode(""
							+ cUniqueId);
				}
			} catch (Exception e) {
				NmsCtrlLogManager.error(e);	
			}

			break;
		}
		// Load: the info is added through the two-argument add with true.
		case 16: {
			ControllerInfo ctrlInfo = (ControllerInfo) ctrlfc.getValue();
			NmsCtrlLogManager.info(fn + "Case of CONTROLLER_LOAD -"
					+ ctrlInfo.getCUniqueId());
			ctrlMgr.addControllerInfo(ctrlInfo, true);
			break;
		}
		// Controller down: the info is refreshed and the node is marked down. Topology and mobile
		// entries are cleared and any open TPC view for the node is closed. Cleanup errors are
		// logged, and the node stays marked down.
		case 17: {
			try {
				ControllerInfo ctrlInfo = (ControllerInfo) ctrlfc.getValue();
				NmsCtrlLogManager.info(fn + "Case of CONTROLLER_DOWN -"
						+ ctrlInfo.getCUniqueId());
				if (ctrlInfo != null) {
					ctrlMgr.addControllerInfo(ctrlInfo, true);

					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					ctrlNode = ctrlNodeCollection
							.getControllerNode(ctrlInfo.getCUniqueId());
					if (ctrlNode != null) {
						ctrlNode.setCtrlNodeUp(false);
						ControllerSysConfig ctrlSysConfig = ctrlNode
								.getControllerSysConfig();
						try {
							clearControllerNodeTopoInfo(ctrlSysConfig, ctrlNode
									.getControllerSysDiagnostics());
							clearMobileNodeCollections(ctrlSysConfig);
							ApTpcView tpcView = ApTpcView.getInstance(ctrlNode);
							if (tpcView != null) {
								tpcView.closeApTpcViewPanel();

							}
						} catch (Exception e) {
							NmsCtrlLogManager.error(e);	
						}
					}
				}
			} catch (Exception e) {
				NmsCtrlLogManager.error(e);	
			}
			break;
		}
		// Address change: the info is refreshed with the same add(true), then the node is marked
		// down and its topology and mobile entries are cleared.
		case 18: {
			ControllerInfo ctrlInfo = (ControllerInfo) ctrlfc.getValue();
			NmsCtrlLogManager.info(fn + "Case of CONTROLLER_IP_CHANGE -"
					+ ctrlInfo.getCUniqueId());
			try {
				if (ctrlInfo != null) {
					ctrlMgr.addControllerInfo(ctrlInfo, true);
					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					ctrlNode = ctrlNodeCollection
							.getControllerNode(ctrlInfo.getCUniqueId());
					if (ctrlNode != null) {
						ctrlNode.setCtrlNodeUp(false);
						ControllerSysConfig ctrlSysConfig = ctrlNode
								.getControllerSysConfig();
						clearControllerNodeTopoInfo(ctrlSysConfig, ctrlNode
								.getControllerSysDiagnostics());
						clearMobileNodeCollections(ctrlSysConfig);
					}
				}
			} catch (Exception e) {
				NmsCtrlLogManager.error(e);	
			}
			break;
		}
		// Information mismatch: builds a message listing controller id, IP and serial of the old
		// and new info, skipping whichever is null, and shows it with its own title.
		case 37: {
			ControllerInfo newCtrlInfo = (ControllerInfo) ctrlfc.getValue();
			ControllerInfo oldCtrlInfo = (ControllerInfo) ctrlfc
					.getSecondValue();

			NmsCtrlLogManager.info(fn + "Case of CONTROLLER_INFO_ERROR ");

			String errMsg = "There is Mismatch in Controller Information.\n";
			if (oldCtrlInfo != null) {
				errMsg = errMsg + "Old Controller Information are :- \n"
						+ "Controller ID : " + oldCtrlInfo.getCtrlId() + "\n"
						+ "Controller IP Address : "
						+ oldCtrlInfo.getIpAddress() + "\n"
						+ "Controller Serial Number : "
						+ oldCtrlInfo.getSerialNo() + "\n\n";
			}
			if (newCtrlInfo != null) {
				errMsg = errMsg + "The new Controller Information are :- \n"
						+ "Controller ID : " + newCtrlInfo.getCtrlId() + "\n"
						+ "Controller IP Address : "
						+ newCtrlInfo.getIpAddress() + "\n"
						+ "Controller Serial Number : "
						+ newCtrlInfo.getSerialNo() + "\n\n";
			}
			errMsg = errMsg + "Hence not loading the controller";
			NmsCtrlLogManager.info(fn + "Case of CONTROLLER_INFO_ERROR -"
					+ errMsg);
			displayStatusToUser(errMsg, "Controller Info Error!");
			break;
		}
		// Group removal: the value is the group name and the Integer second value is the unique id
		// to remove from it.
		case 42: {
			String groupName = (String) ctrlfc.getValue();
			cUniqueId = ((Integer) ctrlfc.getSecondValue()).intValue();
			NmsCtrlLogManager.info(fn + "Remove from Controller Group "
					+ groupName + " - " + cUniqueId);
			if (ctrlGroupMgr != null)
				ctrlGroupMgr.removeControllerFromGroup(groupName, cUniqueId);
			break;
		}
		default:
			break;
		}
		createControllerFaultForEvent(ctrlfc);
		if (NmsView.getInstance() != null) {
			NmsView.getInstance().refreshAllViews();
		}
	}

	/**
	 * Handles CAPI commands by subtype, then records the fault and refreshes the views the same
	 * way as the other handlers.
	 */
	private void processControllerCapiCommand(ControllerFaultOrConfigChange ctrlfc) 
	{
		String fn = "[ClientMontitor] processControllerCapiCommand";
		ControllerNodeCollection ctrlNodeCollection = null;
		ControllerNode ctrlNode = null;
		ControllerMgr ctrlMgr = null;
		ctrlfc.getCtrlId();

		try {
			ctrlMgr = RenratorNMS.getRemoteControllerInfoMgr();
		} catch (Exception e) {
			Debug.error(e);
		}

		switch (ctrlfc.getSubType()) {
		// Deletion, same sequence as the controller-manager delete: clear topology and mobile
		// entries first, then delete the info and the node.
		case 26: {
			ControllerInfo ctrlInfo = (ControllerInfo) ctrlfc.getValue();
			NmsCtrlLogManager.info(fn + "Case of CTRL_DELETED -"
					+ ctrlInfo.getCUniqueId());
			if (ctrlInfo != null)
			{
				try 
				{
					int cUniqueId = ctrlInfo.getCUniqueId();
					ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					ctrlNode = ctrlNodeCollection.getControllerNode(cUniqueId);
					cUniqueId = ctrlInfo.getCUniqueId();
					if (ctrlNode != null)
					{
						ControllerSysConfig ctrlSysConfig = ctrlNode.getControllerSysConfig();
						clearControllerNodeTopoInfo(ctrlSysConfig, ctrlNode.getControllerSysDiagnostics());
						clearMobileNodeCollections(ctrlSysConfig);
					}
					ctrlMgr.deleteControllerInfo(cUniqueId);
					ctrlNodeCollection.deleteControllerNode(""+ cUniqueId);
				} 
				catch (Exception e) 
				{
					NmsCtrlLogManager.error(e);	
				}
			}
			break;
		}
		case 14: {
			// Login response: a failed response with error code 25 is shown to the user. The
			// ControllerInfo's login state then drives the node's up flag and the error status
			// bar.
			NmsCtrlLogManager.info(fn + "Case of CTRL_LOGIN_RESPONSE");
			ControllerResult response = ctrlfc.getResponse();
			if (!response.getReturnStatus()
					&& (response.getErrorCode() == 25)) {
				NmsCtrlLogManager.info(fn + "Duplicate login fail");
				displayStatusToUser(response.getReturnMessage());
			}
			ControllerInfo ctrlInfo = (ControllerInfo) ctrlfc.getValue();
			NmsCtrlLogManager.info(fn + "ControllerInfo ="
					+ ctrlInfo.getCUniqueId());
			if (ctrlInfo != null) {
				try {

					// A controller id of 0 skips the node lookup. Otherwise an up node is marked
					// down whenever the login state is anything but 1.
					if((ctrlInfo.getCtrlId())!=0)
					{
					ctrlNodeCollection = RenratorNMS
							.getRemoteControllerNodeCollection(ctrlInfo.getCtrlId());
					ctrlNode = ctrlNodeCollection
							.getControllerNode(ctrlInfo.getCUniqueId());
					if ((ctrlInfo.retreiveLoginState() != 1) &&
							(ctrlNode != null) && ctrlNode.isCtrlNodeUp()) {
						ctrlNode.setCtrlNodeUp(false);
					}
					}

					if (NmsView.getInstance() != null)
						NmsView.getInstance().refreshGraphPanel();

					// Login state 2 puts a failed-login message, with the controller's IP in
					// dotted form, on the status bar.
					if (ctrlInfo.retreiveLoginState() == 2) {
						NmsView.getInstance().getNmsMainPanel()
								.setErrorStatus(Utils.getBundleString("Login_failed")
										+ "-"
										+ RenratorIpAddress.getIpAddressString(ctrlInfo
												.getIpAddress()),
										NmsMainPanel.ERROR_STRING_CONTROLLER);
					}
				} catch (Exception e) {
					NmsCtrlLogManager.error(e);	
				}
			}
			break;
		}
		default:
			break;
		}
                createControllerFaultForEvent(ctrlfc);
		
		if (NmsView.getInstance() != null) {
			NmsView.getInstance().refreshAllViews();
		}
	}


	/**
	 * Builds a fault record for an event and stores it. The timestamp, controller id, name and
	 * serial come from the event or its node. Severity, value and fault type come from the first
	 * matching type or subtype test. Events that match no test are only logged.
	 */
	private void createControllerFaultForEvent(
			ControllerFaultOrConfigChange ctrlfc) {
		boolean found = true;
		ControllerFaultStruct ctrlFaultStruct = new ControllerFaultStruct();
		NmsCtrlLogManager
				.info("create  ControllerFaultForEvent called on the client for "
						+ ctrlfc);
		long time = ctrlfc.getTime();
		// A time of 0 means the event carried no timestamp, so the current time is used instead.
		if (time == 0) {
			ctrlFaultStruct.setDate(System.currentTimeMillis());
		} else {
			ctrlFaultStruct.setDate(time);
		}
		int ipAddress = 0;
		int ctrlId = -1;
		boolean useSrcIp = false;
		ControllerNode ctrlNode = null;
		ctrlId = ctrlfc.getCtrlId();
		int cUniqueId = ctrlfc.getCUniqueId();
		ctrlFaultStruct.setCtrlId(ctrlId);
		ctrlFaultStruct.setCUniqueId(cUniqueId);
		try 
		{
			// The name is the stored node's toString when the node exists, or otherwise the
			// event's own controller name. A RemoteException gives the name "Unknown".
			ctrlNode = RenratorNMS.getRemoteControllerNodeCollection(ctrlId).getControllerNode(cUniqueId);
			if (ctrlNode != null) 
			{
				ctrlFaultStruct.setCtrlName(ctrlNode.toString());
			} 
			else 
			{
				ctrlFaultStruct.setCtrlName(ctrlfc.getCtrlName());
			}
		} 
		catch (RemoteException re) 
		{
			ctrlFaultStruct.setCtrlName("Unknown");
		}

        // The serial number source depends on the value's class: ControllerInfo, the sys config's
        // controller-specific config, or the node (falling back to the event's source serial) for
        // diagnostics. Any other value leaves the serial unset.
        if(ctrlfc.getValue() instanceof ControllerInfo)
        {
        	ctrlFaultStruct.setSerialNoStr(((ControllerInfo)ctrlfc.getValue()).getSerialNo());	
        }
        else if(ctrlfc.getValue() instanceof ControllerSysConfig)
        {
        	ctrlFaultStruct.setSerialNoStr(((ControllerSysConfig)ctrlfc.getValue()).getControllerSpecificConfig().getCtrlSerialNo());
        }
        else if(ctrlfc.getValue() instanceof ControllerSysDiagnostics)
        {
        	if(ctrlNode != null)
        	{
        		ctrlFaultStruct.setSerialNoStr(ctrlNode.getSerialNo());	
        	}
        	else
        	{
        		ctrlFaultStruct.setSerialNoStr(ctrlfc.getSrcSerialStr());	
        	}
        }

		// Type and subtype tests are mixed, and the first match wins. For example, an event with
		// type 27 and subtype 17 gets fault type 11, not 15. Severity is 1 for types 36, 8 and 56
		// and subtype 17, and 4 for all others. Subtype 18 sets no value.
		if (ctrlfc.getType() == 36) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(1);
			ctrlFaultStruct.setTypeOfFault(9);
		} else if ((ctrlfc.getType() == 8)
				|| (ctrlfc.getType() == 56)) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(1);
			ctrlFaultStruct.setTypeOfFault(10);
		} else if (ctrlfc.getSubType() == 17) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(1);
			ctrlFaultStruct.setTypeOfFault(11);
		} else if (ctrlfc.getSubType() == 16) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(12);
		} else if (ctrlfc.getSubType() == 13) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(13);
		} else if (ctrlfc.getSubType() == 18) {
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(14);
		} else if (ctrlfc.getType() == 27) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(15);
		} else if (ctrlfc.getSubType() == 14) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(16);
		} else if (ctrlfc.getType() == 20) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(5);
		} else if (ctrlfc.getType() == 21) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(6);
		} else if (ctrlfc.getType() == 25) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(21);
		} else if (ctrlfc.getType() == 24) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(20);
		} else if (ctrlfc.getType() == 22) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(7);
		} else if (ctrlfc.getType() == 23) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(8);
		} else if (ctrlfc.getType() == 31) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(17);
		} else if (ctrlfc.getType() == 29) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(18);
		} else if (ctrlfc.getType() == 30) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(22);
		} else if (ctrlfc.getType() == 33) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(19);
		} else if (ctrlfc.getType() == 32) {
			ctrlFaultStruct.setValue(ctrlfc.getSecondValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(25);
		} else if (ctrlfc.getType() == 38) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(23);
		} else if (ctrlfc.getType() == 41) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(26);
		} else if (ctrlfc.getType() == 39) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(24);
		} else if (ctrlfc.getType() == 44) {
			ctrlFaultStruct.setValue(ctrlfc.getValue());
			ctrlFaultStruct.setSeverity(4);
			ctrlFaultStruct.setTypeOfFault(ctrlfc.getSubType());
		}
		else {
			found = false;
			NmsCtrlLogManager.info("[createControllerFaultForEvent] Note Creating fault:"+   ctrlfc);
		}
		if (found) {
			processControllerFault(ctrlFaultStruct, ctrlfc.getEventId());
		}

	}

	/**
	 * Stores a fault in the fault log of its controller. A negative controller id sends it to the
	 * log for id -1, which the message calls network faults. Storage errors are logged and not
	 * rethrown.
	 */
	private void processControllerFault(ControllerFaultStruct ctrlFaultStruct,
			int eventId) {
		try {
			int ctrlId = ctrlFaultStruct.getCtrlId();
			if (ctrlId < 0) {
				try {
					ControllerFaultLogCollection.getRemoteInstance(-1).add(
							ctrlFaultStruct, eventId);
					NmsCtrlLogManager.info(ctrlFaultStruct + " was added to Network faults since we received ctrl id = "
							+ ctrlId);
				} catch (Exception e) {
					NmsCtrlLogManager.error(e);	
				}
				return;
			}

			try {
				ControllerFaultLogCollection.getRemoteInstance(ctrlId).add(
						ctrlFaultStruct, eventId);
			} catch (Exception e) {
				NmsCtrlLogManager.error(e);	
			}
			NmsCtrlLogManager.info("FaultDebug: Controller Client fault added "
					+ ctrlFaultStruct);

		} catch (Exception e) {
			NmsCtrlLogManager.error(e);	
		}
	}

	/**
	 * Runs only for controllers whose model number is 2024 or 2025. Every neighbor reached by an
	 * edge is marked down, looked up by neighbor address in the controller's node collection, and
	 * then all edges are removed. A failed neighbor lookup is logged and the remaining edges are
	 * still processed.
	 */
	private void clearControllerNodeTopoInfo(ControllerSysConfig ctrlSys,
			ControllerSysDiagnostics ctrlDiags) throws RemoteException {
		if ((ctrlSys != null)
				&& ((ctrlSys.getControllerMiscConfig().getIntModelNo() == 2024) || (ctrlSys
						.getControllerMiscConfig().getIntModelNo() == 2025))) {
			for (ControllerTopoInfo node : ctrlDiags.getTopo().getEdges()
					.values()) {

				try 
				{
					ControllerNodeCollection cNodeColln = RenratorNMS.getRemoteControllerNodeCollection(ctrlSys.getCtrlId());
					if (cNodeColln != null ) 
					{
						ControllerNode cNode = cNodeColln.getControllerNode(node.getNeighborAddr());
						if(cNode != null)
						{
							cNode.setCtrlNodeUp(false);
						}
					}
				} 
				catch (Exception e) 
				{
					ControllerLogManager.error(e);	
				}
			}
			ctrlDiags.getTopo().removeAllEdges();
		}
	}

	/**
	 * For each mesh id in the config's mesh map: clear that mesh's graph panel, found through its
	 * internal id, and remove the mesh's list from the global mobile collection. Members listed
	 * under a different static mesh are also removed from that mesh's foreign list and graph.
	 * Nothing is cleared while the main panel does not exist.
	 */
	private void clearMobileNodeCollections(ControllerSysConfig ctrlSysConfig)
			throws RemoteException {
		ForeignMobileInfoCollection foreignMobileInfoColln = ForeignMobileInfoCollection
				.getRemoteInstance();
		for (String meshId : ctrlSysConfig.getControllerMeshMap().keySet()) {
			int meshIdInt = Integer.parseInt(meshId);
			if (NmsMainPanel.getInstance() != null) 
			{
				NmsGraphPanel nmsGraphPanel = NmsMainPanel.getInstance()
					.getNmsGraphPanel(getInternalMeshIdFromUserMeshId(meshIdInt));
			
				if (nmsGraphPanel != null) 
				{
					nmsGraphPanel.deleteAllMobileNodes();
				}

				MeshMobileNodeList mobileNodeList = MobileInfoCollection
						.getRemoteInstance().remove(meshId);
				if (mobileNodeList != null) {
					for (ControllerMobileInfo ctrlMobileInfo : mobileNodeList
							.values()) {
						int staticMeshId = ctrlMobileInfo.getStaticMeshId();
						// Only nodes away from their static mesh were indexed as foreign, so only
						// those need removing here.
						if (Integer.parseInt(meshId) != staticMeshId) {
							MeshMobileNodeList foreignMobileNodeList = foreignMobileInfoColln
									.get("" + staticMeshId);
							int ipAddress = ctrlMobileInfo.getNodeIpAddr();
							if (foreignMobileNodeList != null) {
								foreignMobileNodeList.remove("" + ipAddress);

								nmsGraphPanel = NmsMainPanel.getInstance()
										.getNmsGraphPanel(staticMeshId);
								if (nmsGraphPanel != null) {
									nmsGraphPanel
											.deleteMobileNode(ctrlMobileInfo);
								}
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Turns a user-facing mesh id into the internal mesh id by a linear scan of the mesh
	 * collection, returning the first match. For example, user id 3 on a mesh whose internal id is
	 * 12 gives 12. With no match, or no collection, the input comes back unchanged.
	 */
	public int getInternalMeshIdFromUserMeshId(int meshId)
	    {
	        RenratorMeshCollection meshCollection = RenratorNMS.getRemoteMeshCollection();
		if(meshCollection != null)
		{
			for(RenratorMesh ftMesh: meshCollection.values())
			{
				if(ftMesh.getUserMeshId() == meshId)
				{
				    return ftMesh.getMeshId();
				}
			}
	    	}
	    	return meshId;
	}
	

	/**
	 * Shows an error with the default bundle title, both in the status bar and as a dialog.
	 */
	private void displayStatusToUser(final String retMessage) {
		displayStatusToUser(retMessage, false);
	}

	/**
	 * Uses the localized "Error" title. The flag decides whether only the status bar is updated
	 * when a main panel exists.
	 */
	private void displayStatusToUser(final String retMessage,
			final boolean statusBarOnly) {
		displayStatusToUser(retMessage, Utils
				.getBundleString("Error"), statusBarOnly);
	}

	/**
	 * Custom title, and the dialog is always shown.
	 */
	private void displayStatusToUser(final String retMessage,
			final String errorTitle) {
		displayStatusToUser(retMessage, errorTitle, false);
	}

	/**
	 * The UI work is queued on the Swing event thread because events are processed on pool
	 * threads. The status bar gets the prefixed message when a main panel exists. The modal dialog
	 * is shown when there is no main panel or when statusBarOnly is false.
	 */
	private void displayStatusToUser(final String retMessage,
			final String errorTitle, final boolean statusBarOnly) {
		EventQueue.invokeLater(new Runnable() {

			public void run() {
				if (NmsView.getInstance().getNmsMainPanel() != null)
					NmsView.getInstance().getNmsMainPanel().setErrorStatus(
							Utils
									.getBundleString("Received_an_error_from_server:_")
									+ retMessage,
							NmsMainPanel.ERROR_STRING_OTHER);
				if ((NmsView.getInstance().getNmsMainPanel() == null)
						|| !statusBarOnly) {
					JOptionPane.showMessageDialog(NmsView.getInstance(),
							retMessage, errorTitle, JOptionPane.ERROR_MESSAGE);
				}
			}

		});
	}
}
