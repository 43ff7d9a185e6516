/*
 * Takes AP events arriving as ApFaultOrConfigChange objects and applies them to the client's
 * shared AP model and views. processApCommand queues each event on a fixed pool of worker threads.
 * Each worker holds a per-AP lock string from getLockOnAp, so two events for the same AP never
 * overlap. processApFaultOrConfigChange first sends APRM, MRM, APCL CAPI and NT manager events to
 * their own handlers. Other events are handled by response kind or numeric type: they update AP
 * nodes, physical and VAP groups, standalone AP records, rogue and trusted BSSID hashes and CPE
 * settings, then refresh the views. Many paths log a fault through createApFaultForEvent and
 * processApFault and pass the event on to Observers as the notify argument.
 */
package com.renrator.nms.client;

import com.renrator.nms.ap.client.util.ApGuiUtils;
import com.renrator.nms.ap.client.util.RenratorAccessPointActionListenerCollection;
import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.client.view.panels.ApChannelAnalysisTool;
import com.renrator.nms.ap.client.view.panels.ApChannelUsageConfigFrame;
import com.renrator.nms.ap.client.view.panels.ApChannelUsageOfflineChartPanel;
import com.renrator.nms.ap.client.view.panels.ApChannelUsageRealTimeChartPanel;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.model.NmapInfo;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.LoadedApBssidHash;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApNodeChannelUsage;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.BytesBuffer;
import com.renrator.nms.ap.tlv.data.ApCpeConfig;
import com.renrator.nms.ap.tlv.data.ApCpeInfo;
import com.renrator.nms.ap.tlv.data.ApDfsEvent;
import com.renrator.nms.ap.tlv.data.ApFileData;
import com.renrator.nms.ap.tlv.data.CaptiveUserInfoConfig;
import com.renrator.nms.ap.tlv.data.NmapInfoQueue;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsNtMgrApPanel;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.imagemap.NmsGraphPanel;
import com.renrator.nms.client.view.panels.DiagnosticResultsPanel;
import com.renrator.nms.client.view.panels.StatusDialog;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.nt.client.NtClientApNode;
import com.renrator.nms.nt.common.mgr.model.ApNodeDetails;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NodeIpToMeshIdHash;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * The Class ApFaultConfigChangeMonitor.
 */
public class ApFaultConfigChangeMonitor extends Observable {

	/** The instance. */
	private static ApFaultConfigChangeMonitor instance = null;

	/** The ap serial lock. */
	private volatile Hashtable<Integer, String> apSerialLock = null;

	/**
	 * Runs every queued event; created once, with THREAD_POOL_SIZE workers, in the private
	 * constructor.
	 */
	private ExecutorService FtApEventThreadPoolEs = null;

	/**
	 * Caps how many events run at once; events for one AP still run one at a time because each
	 * task takes that AP's lock.
	 */
	private final static int THREAD_POOL_SIZE = 20;

	/**
	 * Event id for NT manager fault log entries; createApFaultForEvent increments it before each
	 * logged NT fault, so with the start value 1 the first logged NT fault carries id 2.
	 */
	private static int runningNtMgrEventId = 1;

	/**
	 * Counts the NT up/down events handled by processNtMgrCommand; it is only read for the log
	 * line there.
	 */
	private static AtomicInteger nodeCount = new AtomicInteger();

	/**
	 * This holds CLI output segments between events, per AP serial, until the final segment
	 * arrives. It belongs to the single instance.
	 */
	private final Hashtable<Integer, BytesBuffer> cliBuffers = new Hashtable<Integer, BytesBuffer>();

	/**
	 * Instantiates a new ap fault config change monitor.
	 */
	private ApFaultConfigChangeMonitor() {
		// Per-serial lock table that getLockOnAp fills lazily; it lives as long as the singleton.
		apSerialLock = new Hashtable<Integer, String>();
		// The pool size is fixed, so a burst of events beyond the worker count waits in the
		// executor's queue.
		FtApEventThreadPoolEs = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
	}

	/**
	 * Gets the lock on ap.
	 * 
	 * @param apSerialStr
	 *            the ap serial no
	 * @return the lock on ap
	 */
	private String getLockOnAp(int apSerialStr) {
		// Returns the same String object for a serial on every call after the first, so all tasks
		// for that AP synchronize on one monitor; new String gives an object of its own rather
		// than an interned literal that other code might also lock on.
		String apLock = apSerialLock.get(apSerialStr);
		if (apLock == null) {
			apLock = new String("" + apSerialStr);
			apSerialLock.put(apSerialStr, apLock);
		}
		return apLock;
	}

	/**
	 * The buffer stays in cliBuffers across events, which lets CLI output segments from separate
	 * events pile up for the same AP serial.
	 */
	private BytesBuffer getCliBuffer(int apSerialNo) {
		BytesBuffer buf = cliBuffers.get(apSerialNo);
		if (buf == null) {
			buf = new BytesBuffer();
			cliBuffers.put(apSerialNo, buf);
		}
		return buf;
	}

	/**
	 * Gets the single instance of ApFaultConfigChangeMonitor.
	 * 
	 * @return single instance of ApFaultConfigChangeMonitor
	 */
	public synchronized static ApFaultConfigChangeMonitor getInstance() {
		// The method is synchronized on the class, so concurrent first callers still share a
		// single instance and a single thread pool.
		if (instance == null) {
			instance = new ApFaultConfigChangeMonitor();
		}
		return instance;
	}

	/**
	 * Queues the AP event for processing on the thread pool.
	 * 
	 * @param apfc
	 *            the AP event
	 */
	public void processApCommand(final ApFaultOrConfigChange apfc) {
		Thread apRunnable = null;
		int apSerialNo = 0;
		final ApFaultOrConfigChange nodefc = apfc;
		if (nodefc == null)
			return;

		apSerialNo = nodefc.getSrcSerialNo();
		String apLock = getLockOnAp(apSerialNo);
		// The outer lock is held only while the task is handed to the pool. Serialization comes
		// from the same lock taken again inside run, which keeps events for one AP from
		// overlapping but does not by itself fix the order in which they run.
		synchronized (apLock) {
			apRunnable = new Thread("processControllerEvent " + nodefc) {
				@Override
                public void run() {
					try {
						// The lock is looked up again inside the task; it is the same String
						// object the submitter used for this serial.
						int apSerialStr = nodefc.getSrcSerialNo();
						String apLock = getLockOnAp(apSerialStr);
						synchronized (apLock) {
							processApFaultOrConfigChange(nodefc);
						}
					} catch (Exception e) {
						NmsApLogManager.warning("Got an exception while processing Contoller Event :" + nodefc.toString());
						NmsApLogManager.error(e);
					}
				}
			};
			FtApEventThreadPoolEs.execute(apRunnable);
		} // synchronising ap serial no.
	}

	/**
	 * Process ap config change.
	 * 
	 * @param apfc
	 *            the AP event
	 */
	public void processApFaultOrConfigChange(ApFaultOrConfigChange apfc) {
		// The log prefix carries the caller's name; it is used only in log lines.
		String fn = "[ClientMontitor] processApCommand ";
		VapGroupMgr vapGroupMgr = null;
		ApGroupMgr apGroupMgr = null;
		NmsApLogManager.fine(fn + "ApFaultOrConfigChange = " + apfc.toString());
		// Command families are checked in this order and return early. They skip the shared
		// refresh and Observer notification at the end of this method, and, being outside the try
		// below, their exceptions reach the catch in processApCommand's task.
		if (apfc.isAprmCommand()) {
			processAprmCommand(apfc);
			return;
		} else if (apfc.isMrmCommand()) {
			processApMrmCommand(apfc);
			return;
		} else if (apfc.isApclCapiCommand()) {
			processApclCapiCommand(apfc);
			return;
		} else if (apfc.isNtMgrCommand()) {
			processNtMgrCommand(apfc);
			return;
		}

		// The mesh id picks which AP node collection is used. The VAP and physical group managers
		// are always taken for mesh 0.
		int currentMeshId = apfc.getMeshId();
		ApNodeCollection apNodeCollection = null;
		// A failed lookup is only logged. The managers or collection stay null, and a later use of
		// them throws into the outer catch of this method.
		try {
			vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(0);
			apGroupMgr = RenratorNMS.getRemoteApGroupMgr(0);
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
		} catch (Exception e) {
			Debug.error(e);
		}

		ApResult apResult = apfc.getResponse();
		// A failed response that is not flagged as an AP error shows a server error in the status
		// bar; any exception while doing so, for example with no main panel yet, is ignored.
		if (apResult != null && apResult.getReturnStatus() == false
				&& apfc.isApError() == false) {
			try {
				NmsView.getInstance()
						.getNmsMainPanel()
						.setErrorStatus(
								Utils.getBundleString("Received_an_error_from_server")
										+ " " + apResult.getReturnMessage(),
								NmsMainPanel.ERROR_STRING_OTHER);
			} catch (Exception e) {
				// ignore
			}
		}

		try {
			int serialNo = 0;
			ApSysConfig apSysConfig = null;
			ApSysDiagnostics apSysDiagnostics = null;
			// Get, commit and node-up responses share one path that does anything only when the
			// response exists and reports success; a failed one skips the whole update, including
			// the refreshes at its end.
			if (apfc.isApNodeGetResponse() || apfc.isCommitResponse()
					|| apfc.isApNodeUp()) {
				NmsApLogManager.info(fn + "AP Node Get response");
				if (apfc.getResponse() != null
						&& apfc.getResponse().getReturnStatus() == true) {
					// Only an ApSysConfig value drives the full model update below; any other
					// value just reaches the view refreshes and the Observer notification.
					if (apfc.getValue() instanceof ApSysConfig) {
						apSysConfig = (ApSysConfig) apfc.getValue();
						NmsApLogManager.info(fn + "ApSysConfig = "
								+ apSysConfig);
						// The second value can be a NodeApInfo, whose group name is copied into
						// the parent mesh node's FtApInfoHash, or ApSysDiagnostics, which is kept
						// and attached to the AP node further down.
						if (apfc.getSecondValue() != null) {
							if (apfc.getSecondValue() instanceof NodeApInfo) {
								NodeApInfo nai = (NodeApInfo) apfc
										.getSecondValue();
								NmsApLogManager.info(fn + "AP Nai=" + nai);
								NmsNode parentNode = Utils
										.getNmsNodeForNodeIp(nai
												.getParentIp());
								NmsApLogManager.info(fn + "Parent node="
										+ parentNode);
								if (parentNode != null) {
									FtApInfoHash apInfo = parentNode
											.getNodeSysConfig()
											.getFtApInfoHash();
									// FtApInfoHash is keyed by the AP serial as a decimal string,
									// the same key used when the entry is marked up further down.
									if (apInfo != null) {
										(apInfo.get(""
												+ nai.getApSerialNoInt()))
												.setApGroupName(apSysConfig
														.getApGroupName());
									}
								}
							} else if (apfc.getSecondValue() instanceof ApSysDiagnostics) {
								apSysDiagnostics = (ApSysDiagnostics) apfc
										.getSecondValue();
							}
						}
						serialNo = apSysConfig.getSerialNo();
						ApNode apNode = apNodeCollection.getApNode(serialNo);

						// apWasDown stays true for a new node or one that was down before this
						// event; it later decides whether the country-code check runs.
						boolean apWasDown = true;
						String oldGroupName = null;

						// The old group name must be read before applyApSysConfig overwrites the
						// node's config, or the group rename checks below could not see the
						// change.
						if (apNode != null) {
							oldGroupName = apNode.getApSysConfig()
									.getApGroupName();
						}

						// A node not yet in the collection is built from this config, marked up
						// and live rather than cached, and stored under its decimal serial string.
						if (apNode == null) {
							NmsApLogManager.info(fn + "AP Node null, creating a new object");
							apNode = new ApNode(serialNo, apSysConfig);
							apNode.applyApSysConfig(apSysConfig);
							apNode.setApNodeUp(true);
							apNode.setIsFromCache(false);
							if (apSysDiagnostics != null
									&& apSysDiagnostics instanceof ApSysDiagnostics) {
								apNode.setApSysDiagnostics(apSysDiagnostics);
							}

							apNodeCollection.addApNode("" + serialNo, apNode);

						} else {
							NmsApLogManager.info(fn + "oldGroupname="
									+ oldGroupName);
							// An existing node is first taken out of its old physical group, and
							// an emptied group is dropped from the manager. The node is added
							// again under the new group name below, so a renamed or unchanged
							// group never keeps a stale entry.
							ApGroup phyApGroup = apGroupMgr
									.get(oldGroupName);

							NmsApLogManager.info(fn + "PhyApGroup="
									+ phyApGroup);
							if (phyApGroup != null) {
								// found
								phyApGroup.removeApNodeSerialNo(apNode
										.getApSysConfig().getSerialNo());
								if (phyApGroup.size() == 0) {
									apGroupMgr.remove(oldGroupName);
								}
							}

							apNode.applyApSysConfig(apSysConfig);
							if (apSysDiagnostics != null
									&& apSysDiagnostics instanceof ApSysDiagnostics) {
								apNode.setApSysDiagnostics(apSysDiagnostics);
							}
							// The up flag is read before it is set to true, so apWasDown reflects
							// the node's state before this event.
							if (apNode.isApNodeUp()) {
								apWasDown = false;
							}
							apNode.setApNodeUp(true);
							apNode.setIsFromCache(false);

							if (apSysDiagnostics != null) {
								apNode.setApSysDiagnostics(apSysDiagnostics);
							}
						}

						// This runs only for an existing node whose group name changed, since
						// oldGroupName is null for a new node. The NT view and the logged-out list
						// are then cleared under the old name.
						if (oldGroupName != null
								&& !oldGroupName.equals(apSysConfig
										.getApGroupName())) {
							// ap group name changed

							// remove this NT from old ap group
							NtMgrViewCollection.getInstance().handleApRemove(oldGroupName,
											apNode.getApSysConfig()
													.getApSerialNoStr());
							// remove standalone AP from logged out list
							NmsMainPanel.getInstance().removeSApFromLoggedOutList(oldGroupName);
						}

						// update NT
						NtMgrViewCollection.getInstance().handleUpDown(
								apSysConfig.getApGroupName(), apNode
								.getApSysConfig().getApSerialNoStr(),
								true);

						// The parent mesh node's record for this AP is marked up, given the new
						// group name and forced to login state 1, so the parent's view agrees with
						// the successful GET.
						NmsNode parentNode = Utils
								.getNmsNodeForNodeIp(apSysConfig
										.getParentNodeIpAddr());
						if (parentNode != null) {
							NodeApInfo parentNai = parentNode
									.getNodeSysConfig().getFtApInfoHash()
									.get("" + apSysConfig.getSerialNo());
							if (parentNai != null) {
								Debug.D4_AP(fn + "Before change: nai="
										+ parentNai);
								parentNai.setIsApUp(true);
								parentNai.setApGroupName(apSysConfig
										.getApGroupName());
								// login state 1 is SUCCESS
								if (parentNai.retreiveLoginState() != 1) {
									Debug.D1_AP(fn + "force nai login state to SUCCESS after GET response.");
									parentNai.applyLoginState(1);
								}
								Debug.D4_AP(fn + "After change: nai="
										+ parentNai);
							}
						}

						// A standalone AP record, if present, gets the new group name and its MAC
						// as a long; any failure here is logged and does not stop the update.
						if (RenratorNMS.getRemoteStandaloneApMgr()
								.containsKey(serialNo)) {
							try {
								StandaloneApInfo sapInfo = RenratorNMS
										.getRemoteStandaloneApMgr().get(
												serialNo);
								sapInfo.setApGroupName(apSysConfig
										.getApGroupName());
								sapInfo.setApMac(RenratorMacAddress
										.getLongMacAddress(apSysConfig
												.getApMc().getApMac()));
							} catch (Exception e) {
								NmsApLogManager.severe(e);
							}
						}

						String phyApGroupName = apSysConfig.getApGroupName();
						NmsApLogManager
								.info(fn + "new Phy AP Groupname=" + phyApGroupName);

						// The group is read again under the apGroupMgr monitor before it is
						// created, so two workers handling different APs of the same new group
						// cannot each create and store a separate ApGroup, as long as other code
						// also locks apGroupMgr.
						ApGroup phyApGroup = apGroupMgr
								.get(phyApGroupName);

						// A null or blank group name creates no physical group, RenratorApGroup
						// entry or logged-out cleanup.
						if (phyApGroupName != null
								&& !phyApGroupName.trim().equals("")) {
							synchronized (apGroupMgr) {
								phyApGroup = apGroupMgr
										.get(phyApGroupName);
								if (phyApGroup == null) {
									phyApGroup = new ApGroup();
									apGroupMgr.put(phyApGroupName, phyApGroup);
								}
								phyApGroup.addApNodeSerialNo(apNode
										.getApSysConfig().getSerialNo());
							}
							// A per-mesh RenratorApGroup is created the first time a group name is
							// seen for this mesh and is never replaced afterwards.
							if( RenratorNMS.getRemoteApGroupCollection(currentMeshId).get(phyApGroupName) == null){
								RenratorNMS.getRemoteApGroupCollection(currentMeshId).put(phyApGroupName, new RenratorApGroup(phyApGroupName));
							}

							// remove standalone AP from logged out list
							NmsMainPanel.getInstance().removeSApFromLoggedOutList(phyApGroupName);
						}

						// VAP membership is rebuilt under the manager's element lock. The AP
						// leaves every VAP group, then joins one ApGroup per VAP name of its
						// config inside the VapGroup named after its physical group. Example:
						// group G with VAPs a and b gives VapGroup G holding ApGroups a and b,
						// each with this serial. A standalone thin AP is removed and not added
						// back, and a config with no VAPs creates no VapGroup.
						synchronized (vapGroupMgr.getElementLock()) {
							vapGroupMgr.removeApFromGroup(apNode
									.getApSysConfig().getSerialNo());

							if(apNode.getApSysConfig().isStandaloneThinAP()){
								NmsApLogManager.info(fn+" ignoring vapGroup creation for Standalone Thin AP");
							}else{
								VapGroup vapGroup = vapGroupMgr.getVapGroup(phyApGroupName);
								HashMap<String, VapConfig> vapGroupList = apSysConfig.getVapConfigList();
								for (String vapName : vapGroupList.keySet()) {
									NmsApLogManager.info(fn + "Put VAP " + vapName + " to vapgroup mgr" );
									if (vapGroup == null) {
										vapGroup = new VapGroup(phyApGroupName);
										vapGroupMgr.put(phyApGroupName, vapGroup);
									}
									ApGroup apGroup = vapGroup.getApGroup(vapName);
									if (apGroup == null) {
										apGroup = new ApGroup();
										vapGroup.addVap(vapName, apGroup);
									}
									apGroup.addApNodeSerialNo(apNode
											.getApSysConfig().getSerialNo());
								}
							}
						}//vapGroupMgr.getElementLock()
						NmsApLogManager.info("AP Group Name for lock :" + phyApGroupName);
						// The views are touched only once the main panel exists, so events that
						// arrive during startup still update the model.
						if (NmsMainPanel.getInstance() != null) {
							NmsView.getInstance().newApNodeAdded(apNode.getSerialNo(),phyApGroupName);
							NmsMainPanel.getInstance().refreshAllViews();
							NmsMainPanel.getInstance().refreshApGroup(phyApGroupName, false);
						}

						int parentNodeIp = apNode.getApSysConfig()
								.getParentNodeIpAddr();

						// The mesh comes from the parent node's IP. The country-code check runs
						// when the AP has just come up and its mesh's topology discovery is done,
						// or for mesh 0 once the view is initialized. Its dialog appears only when
						// that mesh is the one shown.
						int apMeshId = NodeIpToMeshIdHash.getInstance().getMeshId(parentNodeIp);
						if ((apWasDown && RenratorNMS.isTopologyDiscoveryComplete(apMeshId)) || (apMeshId == 0 && NmsView.getInstance().initializationComplete())) {
							boolean showDialog = (NmsView.getInstance().getCurrentMeshId() == apMeshId);
							RenratorAccessPointActionListenerCollection
									.doCheckMultipleApCountryCodePerformed(apMeshId, showDialog);
						}
						if(NmsView.getInstance().initializationComplete()) {
							NmsView.getInstance().processRadarsForAp();
						}

						// remove any rogue ap which is part of this AP
						RogueApHash rapHash = RenratorNMS
								.getRemoteRogueApHash();
						// Every BSSID this AP reports is dropped from the rogue hash, whose keys
						// are the BSSID values as decimal strings, so the AP's own radios are not
						// listed as rogue.
						for (int i = 0; i < apSysConfig.getApMc().getApBssid().length; i++) {
							String vap_bssid = ""
									+ apSysConfig.getApMc().getApBssid(i);
							if (rapHash.containsKey(vap_bssid)) {
								rapHash.remove(vap_bssid);
							}
						}

						// The CPE list the AP reports is compared both ways with the server's
						// table for this AP. Example: the AP reports {c1:1} and the table holds
						// {c1:1, c2:2}; the first pass finds no conflict, the second finds c2
						// missing and sets conflict. A priority that differs for the same CPE also
						// sets it.
						if (apSysConfig.getFtApCpeConfigList() == null || apSysConfig.getFtApCpeConfigList().getCpeConfigList() == null) {
							// no CPE config to check
						} else {
							// check if cpe config and AP is in the table
							String apSerialStr = apNode.getApSysConfig().
									getApSerialNoStr();

							Map<String, Integer> cpeCfgList = new HashMap<String, Integer>();
							// A missing server table counts as empty, so any CPE the AP reports is
							// a conflict.
							Map<String, Integer> cpeList = RenratorNMS.getCpeListForAp(apSerialStr);
							if (cpeList == null) {
								cpeList = new HashMap<String, Integer>();
							}

							Iterator<ApCpeConfig> iter = apSysConfig.getFtApCpeConfigList().getCpeConfigList().iterator();
							boolean conflict = false;
							while (iter.hasNext()) {
								ApCpeConfig cpeCfg = iter.next();
								if (!cpeList.containsKey(cpeCfg.getCpeSerialStr())) {
									conflict = true;
								} else {
									int priority = cpeList.get(cpeCfg.getCpeSerialStr());
									if (priority != cpeCfg.getPriority()) {
										conflict = true;
									}
								}
								// cpeCfgList collects the AP's side as serial to int priority,
								// which the reverse pass below checks against the table.
								cpeCfgList.put(cpeCfg.getCpeSerialStr(), (int) cpeCfg.getPriority());
							}

							// now try in the reverse to check if there are any extra elements in table
							for (String cpeSerialStr : cpeList.keySet()) {
								if (!cpeCfgList.containsKey(cpeSerialStr)) {
									conflict = true;
								} else {
									int priority = cpeCfgList.get(cpeSerialStr);
									if (priority != cpeList.get(cpeSerialStr)) {
										conflict = true;
									}
								}
							}

							// The check dialog is offered only when the node is up, the mode is
							// not the lite one and RAD DB is enabled. It runs later on the event
							// thread, with final copies captured for the anonymous class.
							if (apNode.isApNodeUp() && conflict == true
									&& RenratorUtil.isModeHotviewLite() == false
									&& RenratorUtil.isRadDbEnabled() == true) {
								final ApNode finalApNode = apNode;
								final Map<String, Integer> finalCpeMap = cpeCfgList;
								final Map<String, Integer> finalCpeList = cpeList;
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										CpeRenratorActionListenerCollection.doCheckApCpeConfig(finalApNode, finalCpeMap,
												finalCpeList);
									}
								});

							}
						}
					}
					
					// These refreshes and the notification run for every successful get, commit or
					// up response, even one without an ApSysConfig value; Observers get this event
					// here and again at the end of the method.
					NmsView.getInstance().refreshGraphPanel();
					NmsView.getInstance().refreshStatusBar();
					NmsView.getInstance().refreshAllViews();
					updateObservers(apfc);
				}
			} else {
				// Every other event is matched by its flags or its numeric type code in the order
				// written, so a type matched earlier never reaches the isApFaults branch at the
				// end.
				if (apfc.isNmsStatus()) {
					NmsView.getInstance().statusApMessageReceived(apfc);
				} else if (apfc.isApChannelUsageResponse()) {
					handleApChannelUsageResponse(apfc);
				} else if (apfc.getType() == 23 || apfc.getType() == 25) {
					// Types 23 and 25 replace the config of a known node with the event's value;
					// an unknown serial only refreshes the graph.
					int serial = apfc.getSrcSerialNo();
					ApNode apNode = apNodeCollection.getApNode(serial);
					if (apNode != null) {
						apSysConfig = (ApSysConfig) apfc.getValue();
						apNode.applyApSysConfig(apSysConfig);
					}
					if (NmsView.getInstance() != null) {
						NmsView.getInstance().refreshGraphPanel();
					}
				} else if (apfc.getType() == 24) {
					// Type 24 removes the CPE, keyed by its decimal serial, from the node's
					// current CPE list, then applies the config from the event.
					int serial = apfc.getSrcSerialNo();
					ApNode apNode = apNodeCollection.getApNode(serial);
					if (apNode != null) {
						ApCpeInfo apCpeInfo = (ApCpeInfo) apfc.getSecondValue();
						int cpeSerial = apCpeInfo.getCpeSerial();
						apSysConfig = apNode.getApSysConfig();
						apSysConfig.getFtApCpeList().remove("" + cpeSerial);
						apSysConfig = (ApSysConfig) apfc.getValue();
						apNode.applyApSysConfig(apSysConfig);
					}
					if (NmsView.getInstance() != null) {
						NmsView.getInstance().refreshGraphPanel();
					}
				} else if (apfc.getType() == 26) {
					// Subtypes 21 to 25 carry diagnostic results, mapped to a test type by
					// DiagnosticResultsPanel; every other subtype carries CLI output as
					// ApFileData.
					if (apfc.getSubType() == 24
							|| apfc.getSubType() == 25
							|| apfc.getSubType() == 22
							|| apfc.getSubType() == 21
							|| apfc.getSubType() == 23) {
						final int diagTestType = DiagnosticResultsPanel
								.getDiagTypeFromApType(apfc.getSubType());
						// Results are handed to the event thread under the AP name from the
						// config. On failure, error code 157 has its own message; any other
						// failure names the test type in the dialog.
						if (apfc.getResponse().getReturnStatus()) {
							apSysConfig = (ApSysConfig) apfc.getValue();
							final String refNodeString = apSysConfig.getApName();
							final Object results = apfc.getSecondValue();
							EventQueue.invokeLater(new Runnable() {
								@Override
                                public void run() {
									RenratorActionListenerCollection.diagnosticResultsReceived(diagTestType,
											refNodeString, results);
								}
							});
						} else {
							if (apfc.getResponse().getErrorCode() == 157) {
								displayStatusToUser("Previous Diagnostic test still getting processed, please wait!");
							} else {
								displayStatusToUser(DiagnosticResultsPanel
										.getDisplayFromDiagTest(diagTestType)
										+ " has failed.", "Diagnostic Test Failed");
							}
							Debug.print("CLI Command failed to execute");
						}
					} else {
						// Show the reply in a dialog.
						final ApFileData nfd = (ApFileData) apfc
								.getSecondValue();
						try {
							if (nfd.getFile_bytes() == null) {
								displayStatusToUser("There is no outout for this command from the node",
										nfd.getSrcFilename());
							}else {
								// CLI output arrives in segments that build up in this AP's buffer
								// across events. The text is built and the buffer reset only on
								// the segment with final_seg 1, so the next response starts empty.
								// A segment with no bytes shows a message and leaves the buffer as
								// it is.
								BytesBuffer apBuf = getCliBuffer(apfc.getSrcSerialNo());
								// The segment is appended before the final-segment test, so the
								// final segment's own bytes are part of the text shown.
								apBuf.appendBytes0(nfd.getFile_bytes(), nfd.getFile_bytes().length);
								if (nfd.getFinal_seg() == 1) {
									// we got the entire buffer
									final String cliCommandResp = new String(apBuf.getBuffer());
									apBuf.setBuffer(null);
									showCliResponse(nfd.getSrcFilename(), cliCommandResp);
								}
							}
						} catch (Exception e) {
							// Any exception while buffering or showing the output produces an
							// invalidCommand dialog titled with the source file name.
							displayStatusToUser("invalidCommand",
									nfd.getSrcFilename());
						}
					}
				} else if (apfc.getType() == 42) {
					// Type 42 shows a message only for a successful response on the final segment;
					// earlier segments do nothing here, and a failed response or null bytes show
					// an invalid file name message.
					ApFileData nfd = (ApFileData) apfc.getSecondValue();
					ApSysConfig nsc = (ApSysConfig) apfc.getValue();
					if (apfc.getResponse().getReturnStatus()) {
						if (nfd.getFile_bytes() == null) {
							displayStatusToUser("invalid file name",
									nfd.getSrcFilename());
						} else {
							if (nfd.getFinal_seg() == 1) {
								try {
									String userRenratorDirectory = System
											.getProperty("user.home")
											+ File.separator
											+ NmsclGuiUtils
											.getUserDefaultDirectory()
											+ File.separator
											+ "logs";
									String logsDirectory = PersistenceManager
											.getInstance().getNmsProperty(
													"logsDirectory",
													userRenratorDirectory);

									// The path shown joins the logsDirectory property, which
									// defaults to the user's home, the default user directory and
									// logs, with AP name, underscore, serial string, underscore
									// and the bare file name. Example: directory L, AP name n,
									// serial s and file f.log give L/n_s_f.log.
									String message = "Log file available on server at "
											+ logsDirectory
											+ File.separator
											+ nsc.getApName()
											+ "_"
											+ nsc.getApSerialNoStr()
											+ "_"
											+ nfd.getSrcFileNameWithoutPath();

									displayStatusToUser(message,
											nfd.getSrcFilename());
								} catch (Exception e) {
									Debug.print("Got an exception while processing Get File response "
											+ apfc);
									Debug.error(e);
									displayStatusToUser("invalid file name",
											nfd.getSrcFilename());
								}
							}
						}
					} else {
						displayStatusToUser("invalid file name",
								nfd.getSrcFilename());
					}
				} else if (apfc.getType() == 22) {
					NmsApLogManager
							.info(fn + "AP COMM_AP_NODE_DOWN");
					// Type 22 carries either a StandaloneApInfo or a NodeApInfo. For a standalone
					// AP the known node is marked down, a fault is logged and the NT view is told
					// it is down only when the NT manager does not track that AP.
					if(apfc.getValue() instanceof StandaloneApInfo){
						StandaloneApInfo sapInfo = (StandaloneApInfo) apfc.getValue();
						NmsApLogManager.info(fn + "COMM_AP_NODE_DOWN sapInfo=" + sapInfo);
						ApNode apNode = apNodeCollection.getApNode(sapInfo.getApSerialNoInt());

						if (apNode != null) {
							apNode.setApNodeUp(false);
							createApFaultForEvent(apfc);
							NtClientApNode ntClientApNode = RenratorNMS.getRemoteNtClientApNodeCollection().getApNode(sapInfo.getApSerialNo());
							if (ntClientApNode == null) {
								NtMgrViewCollection.getInstance().handleUpDown(
										sapInfo.getApGroupName(),
										sapInfo.getApSerialNo(),
										false);
							}
						}
					}else {
						// In the mesh case the event's NodeApInfo replaces the parent node's entry
						// for this serial and the node is marked down; no fault is logged on this
						// path.
						NodeApInfo downNai = (NodeApInfo) apfc.getValue();
						NmsApLogManager.info(fn + "COMM_AP_NODE_DOWN nai=" + downNai);

						NmsNode parentNode = Utils.getNmsNodeForNodeIp(downNai
								.getParentIp());
						if (parentNode != null) {
							parentNode.getNodeSysConfig().getFtApInfoHash()
									.put("" + downNai.getApSerialNoInt(), downNai);
						}

						ApNode apNode = apNodeCollection.getApNode(downNai
								.getApSerialNoInt());
						if (apNode != null) {
							apNode.setApNodeUp(false);
						}
					}

					if (NmsView.getInstance() != null) {
						NmsView.getInstance().refreshGraphPanel();
					}

				} else if (apfc.getType() == 20) {
					NmsApLogManager.info(fn + "NMAP_NOTIFY");

					// The BSSID hash of loaded APs comes from the event when it carries one;
					// otherwise the remote copy is used.
					LoadedApBssidHash loadedApBssidHash = null;
					if (apfc.getSecondValue() instanceof LoadedApBssidHash) {
						loadedApBssidHash = (LoadedApBssidHash) apfc
								.getSecondValue();
					} else {
						loadedApBssidHash = RenratorNMS
								.getRemoteLoadedApBssidHash();
					}

					RogueApHash rogueApHash = RenratorNMS
							.getRemoteRogueApHash();
					TrustedApHash trustedApHash = RenratorNMS
							.getRemoteTrustedApHash();

					int serial = apfc.getSrcSerialNo();
					ApNode apNode = apNodeCollection.getApNode(serial);

					// Scan results are read from the node's config after the event's config is
					// applied. A BSSID of a loaded AP is skipped, a trusted one has its entry
					// refreshed with the new NmapInfo, and any other BSSID goes into the rogue
					// hash under its decimal string.
					if (apNode != null) {
						apNode.applyApSysConfig((ApSysConfig) apfc.getValue());
						NmapInfoQueue nmapInfoQueue = apNode.getApSysConfig()
								.getApWc().getNmapInfoQueue();

						if (nmapInfoQueue != null) {
							ArrayList<NmapInfo> nmapEvents = nmapInfoQueue
									.getNmapEvents();
							for (int i = 0; i < nmapEvents.size(); i++) {
								NmapInfo ni = nmapEvents.get(i);
								NmsApLogManager.info(fn + "Nmap Info=" + ni);

								long bssid = ni.getBssid();

								if (loadedApBssidHash.containsKey("" + bssid)) {
									continue;
								} else {
									if (trustedApHash
											.containsKey(""
													+ bssid)) {
										trustedApHash.put(
												"" + bssid,
												ni);
									} else {
										rogueApHash.put(
												"" + bssid,
												ni);
									}
								}
							}
						}
					}
				} else if (apfc.getType() == 32 || apfc.getType() == 31 || apfc.getType() == 15) {
					// Types 32, 31 and 15 take diagnostics stamped with the current time. The node
					// is looked up by the serial inside the diagnostics, not the event's source
					// serial.
					apSysDiagnostics = (ApSysDiagnostics) apfc.getValue();
					int apSerial = apSysDiagnostics.getMySerialNo();
					apSysDiagnostics.setLastRefreshTime(System.currentTimeMillis());
					ApNode apNode = apNodeCollection.getApNode(apSerial);
					if (apNode != null) {
						apNode.setApSysDiagnostics(apSysDiagnostics);
					}
					if (NmsView.getInstance() != null) {
						NmsView.getInstance().refreshAllViews();
						NmsView.getInstance().refreshGraphPanel();
					}
				} else if (apfc.getType() == 27) {
					NmsView.getInstance().refreshPolicyOnAp();
				} else if (apfc.getType() == 28) {
					// Type 28 replaces the config of a known node with the event's value.
					int serial = apfc.getSrcSerialNo();
					ApNode apNode = apNodeCollection.getApNode(serial);
					if (apNode != null) {
						apSysConfig = (ApSysConfig) apfc.getValue();
						apNode.applyApSysConfig(apSysConfig);
					}
					if (NmsView.getInstance() != null) {
						NmsView.getInstance().refreshGraphPanel();
					}
				} else if (apfc.getType() == 29) {
					int apSerial = apfc.getSrcSerialNo();
					ApNode apNode = apNodeCollection.getApNode(apSerial);

					if (apNode != null) {
						// The serial string is put on the event before createApFaultForEvent runs,
						// so the log entry carries it. The second value is the radio's interface
						// number and the value is its new operating transmit power.
						apfc.setSrcSerialStr(apNode.getApSysConfig().getApSerialNoStr());
						byte ifIndex = (Byte) apfc.getSecondValue();
						apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(ifIndex).setOperDataTxPower(((Byte) apfc.getValue()).byteValue());
					}
					// The fault is logged even when the AP is not in the collection.
					createApFaultForEvent(apfc);

				} else if (apfc.getType() == 30) {
					int apSerial = apfc.getSrcSerialNo();
					// Type 30 shows the license dialog only when a graph panel exists for this AP;
					// the fault is logged in every case.
					if(NmsView.getInstance().getApGraphPanel(apSerial, null) != null){
						ApNode apNode = apNodeCollection.getApNode(apSerial);
						JOptionPane.showMessageDialog(NmsView.getInstance(), "License expired, can not manage AP:"
								+ apNode, "License Error", JOptionPane.ERROR_MESSAGE);
					}
					createApFaultForEvent(apfc);

				} else if (apfc.getType() == 44) {
					int apSerial = apfc.getSrcSerialNo();
					ApNode apNode = apNodeCollection.getApNode(apSerial);

					if (apNode != null) {
						apfc.setSrcSerialStr(apNode.getApSysConfig().getApSerialNoStr());
						HashMap<String, VapConfig> vapConfigList = apNode.getApSysConfig().getVapConfigList();
						// The VAP is looked up by the event value turned into a string, and its
						// URL redirection gets the list from the second value as its user
						// provisioning config.
						VapConfig vapConfig = vapConfigList.get(apfc.getValue() + "");
						if (vapConfig != null) {
							vapConfig.getUrlRedirection().setUserProvisioningConfig((ArrayList) apfc.getSecondValue());
						}
					}
				} else if (apfc.getType() == 45) {
					int apSerial = apfc.getSrcSerialNo();
					ApNode apNode = apNodeCollection.getApNode(apSerial);

					if (apNode != null) {
						apfc.setSrcSerialStr(apNode.getApSysConfig().getApSerialNoStr());
						// Type 45 stores the Integer from the second value as the AP's free space
						// for customized URLs.
						apNode.getApSysConfig().getApMc().setUrlCustomizedFreeSpace(((Integer) apfc.getSecondValue()).intValue());
					}
				} else if (apfc.isApFaults()) {
					int apSerial = apfc.getSrcSerialNo();
					ApNode apNode = apNodeCollection.getApNode(apSerial);
					ApFaultStruct nfs = (ApFaultStruct) apfc.getValue();
					// The fault struct's value is read as a list of DFS events and stored on the
					// known node. Radar processing then runs only once the view is initialized, as
					// in the GET path above.
					ArrayList<ApDfsEvent> dfsList = (ArrayList<ApDfsEvent>) nfs.getValue();
					if ((apNode != null) && (dfsList != null)){
						apNode.getApSysConfig().setDfsEvent(dfsList);
					}

					if(NmsView.getInstance().initializationComplete()) {
						NmsView.getInstance().processRadarsForAp();
					}
				}
			}// else for GET_APNODE_RESPONSE

			// might have changed
			if (NmsView.getInstance() != null) {
				NmsView.getInstance().refreshAllViews();
			}
			// Every event that gets this far notifies Observers; an exception anywhere above goes
			// to the catch and skips the notification.
			setChanged();
			notifyObservers(apfc);
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	private void resetAp(NodeApInfo nai){
		// Works on the mesh 0 collections only: the node is marked down and a RenratorApGroup is
		// created for the group name if absent. The parent node is looked up only for the log
		// lines.
		Debug.D2_AP("NmsFaultConfigChangeMonitor::resetAp: " + nai);
		try {
			int parentIpAddr = nai.getParentIp();
			ApNodeCollection apNodeCollection = RenratorNMS.getRemoteApCollection(0);
			NmsNode parentNode = Utils.getNmsNodeForNodeIp(parentIpAddr);
			if(parentNode != null){
				Debug.D2_AP("NmsFaultConfigChangeMonitor::resetAp: Put nai to parent node " + parentNode + ":"+ nai);
			}else{
				Debug.D2_AP("NmsFaultConfigChangeMonitor::resetAp: Put nai to parent node is null. NodeApInfo is:"+ nai);
			}

			ApNode apNode = apNodeCollection.getApNode(nai.getApSerialNoInt());
			if (apNode != null) {
				apNode.setApNodeUp(false);
			}
			if( RenratorNMS.getRemoteApGroupCollection(0).get(nai.getApGroupName()) == null){
				RenratorApGroup fiApGroup1 = new RenratorApGroup(nai.getApGroupName());
				RenratorNMS.getRemoteApGroupCollection(0).put(nai.getApGroupName(), fiApGroup1);
			}
		}catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Process ap mrm command.
	 * 
	 * @param apfc
	 *            the apfc
	 */
	private void processApMrmCommand(ApFaultOrConfigChange apfc) {
		ApNodeCollection apNodeCollection = null;
		// Only subtype 1 is handled: it resets the AP from its NodeApInfo and refreshes the views;
		// other subtypes do nothing.
		switch (apfc.getSubType()) {
		case 1: {
			NodeApInfo nai = (NodeApInfo) apfc.getValue();
			resetAp(nai);

			if (NmsView.getInstance() != null) {
				NmsView.getInstance().refreshAllViews();
				NmsView.getInstance().refreshGraphPanel();
			}
			break;
		}
		default:
			break;
		}
	}

	private void processAprmCommand(ApFaultOrConfigChange apfc) {
		String fn = "[ClientMontitor] processAprmCommand ";
		// The APRM handler is called outside the main try, so exceptions from cases without their
		// own try propagate to the pool task's catch and skip the final refresh.
		Debug.print(fn + "ApFaultOrConfigChange = " + apfc.toString());
		VapGroupMgr vapGroupMgr = null;
		ApGroupMgr apGroupMgr = null;
		int currentMeshId = apfc.getMeshId();
		ApNodeCollection apNodeCollection = null;
		StandaloneApMgr sapMgr = null;
		try {
			// The group managers and the standalone AP manager are global; only the node
			// collection depends on the event's mesh id.
			vapGroupMgr = RenratorNMS.getRemoteVapGroupMgr(0);
			apGroupMgr = RenratorNMS.getRemoteApGroupMgr(0);
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			sapMgr = RenratorNMS.getRemoteStandaloneApMgr();
		} catch (Exception e) {
			Debug.error(e);
		}

		switch (apfc.getSubType()) {
		case 4: {
			// Subtype 4 applies the event's NodeSysConfig to the mesh node found by that config's
			// own IP address.
			NodeSysConfig nsc = (NodeSysConfig) apfc.getValue();
			NmsApLogManager.info(fn + "Set Mesh node nodeSysConfig -"
					+ nsc);

			NmsNode nmsNode = Utils.getNmsNodeForNodeIp(nsc
					.getMyIpAddress());

			if (nmsNode != null) {
				nmsNode.applyNodeSysConfig(nsc);
			}
			break;
		}
		case 5: {
			int apSerial = (Integer) apfc.getValue();
			NmsApLogManager.info(fn + "Remove from AP Group Serial -"
					+ apSerial);
			if (apGroupMgr != null) {
				// Subtype 5 removes the AP from its physical groups and marks its node down.
				apGroupMgr.removeApFromGroup(apSerial);
			}

			ApNode apNode = apNodeCollection.getApNode(apSerial);
			if (apNode != null) {
				apNode.setApNodeUp(false);
			}
			break;
		}
		case 6: {
			int apSerial = (Integer) apfc.getValue();
			NmsApLogManager.info(fn + "Remove from VAP Group Serial -"
					+ apSerial);
			if (vapGroupMgr != null) {
				// Subtype 6 removes the AP from VAP groups but marks its node down only when its
				// standalone record is found and its login state is not success; a failed lookup
				// leaves sapInfo null and the node unchanged.
				vapGroupMgr.removeApFromGroup(apSerial);
			}

			StandaloneApInfo sapInfo = null;
			try {
				sapInfo = RenratorNMS.getRemoteStandaloneApMgr()
						.getSApInfo(apSerial);
				NmsApLogManager.info(fn + sapInfo.toString());
			} catch (Exception e) {
				NmsApLogManager.severe(e);
			}

			ApNode apNode = apNodeCollection.getApNode(apSerial);
			// login state 1 is SUCCESS
			if (apNode != null && sapInfo != null && sapInfo.retreiveLoginState() != 1) {
				apNode.setApNodeUp(false);
			}
			break;
		}
		case 7:
			// Subtypes 7 and 8 show the server's message and log a fault; createApFaultForEvent
			// gives them different severities and fault types.
			displayStatusToUser(apfc.getResponse().getReturnMessage());
			createApFaultForEvent(apfc);
			break;
		case 8:
			displayStatusToUser(apfc.getResponse().getReturnMessage());
			createApFaultForEvent(apfc);
			break;
		case 11: {
			NodeApInfo nai = (NodeApInfo) apfc.getValue();
			NmsApLogManager.info(fn + "Force reset AP -" + nai);
			resetAp(nai);
			break;
		}
		case 12: {
			StandaloneApInfo sapInfo = (StandaloneApInfo) apfc.getValue();

			NmsApLogManager.info(fn + "Case of AUTO_DELETE_SAP_INFO -"
					+ sapInfo.toString());

			// Subtype 12 removes the standalone record by its numeric serial, logs a fault, tells
			// the user and clears the AP from the NT view and the logged-out list before notifying
			// Observers.
			sapMgr.deleteSApInfo(sapInfo.getApSerialNoInt());
			createApFaultForEvent(apfc);
			displayStatusToUser("uto-deleting Standalone AP "+ sapInfo.getApSerialNo() + " because of a conflict");
			// update NT
			NtMgrViewCollection.getInstance().handleApRemove(
					sapInfo.getApGroupName(),
					sapInfo.getApSerialNo());
			// remove standalone AP from logged out list
			NmsMainPanel.getInstance().removeSApFromLoggedOutList(sapInfo.getApGroupName());

			updateObservers(apfc);
			break;
		}
		case 13:
		case 17: {
			StandaloneApInfo sapInfo = (StandaloneApInfo) apfc.getValue();

			NmsApLogManager.info(fn + "Case of load standalone AP/Update SapMgr -"
					+ sapInfo.toString());

			// Subtypes 13 and 17 store the login info and mark the AP down in the NT view.
			// createApFaultForEvent has no case for either, so the call logs an info line and
			// writes no fault.
			sapMgr.addSApLoginInfo(sapInfo);
			createApFaultForEvent(apfc);
			NtMgrViewCollection.getInstance().handleUpDown(
					sapInfo.getApGroupName(),
					sapInfo.getApSerialNo(),
					false);

			updateObservers(apfc);
			break;
		}
		case 14: {
			StandaloneApInfo sapInfo = (StandaloneApInfo) apfc.getValue();
			NmsApLogManager.info(fn + "Case of STANDALONE_AP_DELETE -" + sapInfo.toString());
			if (sapInfo != null) {
				int sapSerialNo = sapInfo.getApSerialNoInt();
				// Subtype 14 deletes the AP from both the standalone manager and the node
				// collection, using the same decimal serial key the collection is filled with.
				sapMgr.deleteSApInfo(sapSerialNo);
				apNodeCollection.deleteNode("" + sapInfo.getApSerialNoInt());
				// update NT
				NtMgrViewCollection.getInstance().handleApRemove(sapInfo.getApGroupName(),
								sapInfo.getApSerialNo());
				// remove standalone AP from logged out list
				NmsMainPanel.getInstance().removeSApFromLoggedOutList(sapInfo.getApGroupName());
				updateObservers(apfc);
			}
			break;
		}
		case 15:
			try {
				StandaloneApInfo sapInfo = (StandaloneApInfo) apfc
				.getValue();

				NmsApLogManager.info(fn + "Case of STANDALONE_AP_DOWN -"
						+ sapInfo.toString());

				// Subtype 15 marks the node down, logs a fault and marks the AP down in the NT
				// view; its exceptions are caught here, so the final refresh still runs.
				ApNode apNode = apNodeCollection.getApNode(sapInfo.getApSerialNoInt());
				if (apNode != null) {
					apNode.setApNodeUp(false);
				}
				createApFaultForEvent(apfc);
				NtMgrViewCollection.getInstance()
				.handleUpDown(
						sapInfo.getApGroupName(),
						sapInfo.getApSerialNo(),
						false);
				updateObservers(apfc);
			} catch (Exception e) {
				NmsApLogManager.error(e);
			}
			break;
		case 16:
		case 18:
		case 19: {
			StandaloneApInfo newSapInfo = (StandaloneApInfo) apfc.getValue();
			NmsApLogManager.info(fn + "Case of New SAP info -"
					+ newSapInfo);

			if (newSapInfo != null) {
				// Subtypes 16, 18 and 19 store the new login info and mark the node down, yet tell
				// the NT view the AP is up.
				sapMgr.addSApLoginInfo(newSapInfo);

				ApNode apNode = apNodeCollection.getApNode(newSapInfo
						.getApSerialNoInt());
				if (apNode != null) {
					apNode.setApNodeUp(false);
				}
				createApFaultForEvent(apfc);
				NtMgrViewCollection.getInstance().handleUpDown(
						newSapInfo.getApGroupName(),
						newSapInfo.getApSerialNo(),
						true);
			}
			break;
		}
		case 20:
			try {
				StandaloneApInfo sapInfo = null;
				// Subtype 20 takes either the standalone record itself or an Integer serial to
				// look it up. The group name from a known node's config is preferred over the one
				// in the record.
				if(apfc.getValue() instanceof StandaloneApInfo){
					sapInfo = (StandaloneApInfo) apfc.getValue();
				} else{
					sapInfo = RenratorNMS.getRemoteStandaloneApMgr().getSApInfo((Integer)apfc.getValue());
				}

				NmsApLogManager.info(fn + "Case of STANDALONE_AP_UP -" + sapInfo.toString());

				ApNode apNode = apNodeCollection.getApNode(sapInfo.getApSerialNoInt());
				String groupName = sapInfo.getApGroupName();
				if (apNode != null) {
					apNode.setApNodeUp(true);
					groupName = apNode.getApSysConfig().getApGroupName();
				}
				createApFaultForEvent(apfc);

				if(NmsView.getInstance().getNmsMainPanel() != null){
					NmsView.getInstance().getNmsMainPanel().removeSApFromLoggedOutList(groupName);
					NmsView.getInstance().getNmsMainPanel().checkAccessForApGroup(groupName);
				}
				updateObservers(apfc);
			} catch (Exception e) {
				NmsApLogManager.error(e);
			}
			break;
		case 26:
			try {

				if (apfc.getValue() != null) {
					// Subtype 26 carries a list of logged-out standalone APs. Each is marked down
					// and becomes the event value in turn, so createApFaultForEvent logs one fault
					// per AP, and the event keeps the last AP as its value afterwards.
					ArrayList<StandaloneApInfo> apList = (ArrayList<StandaloneApInfo>) apfc
					.getValue();
					ArrayList<String> groupList = new ArrayList<String>();
					Iterator<StandaloneApInfo> iter = apList.iterator();
					while (iter.hasNext()) {
						StandaloneApInfo sapInfo = iter.next();

						NmsApLogManager.info(fn + "Case of USER_STANDALONE_AP_GROUP_LOGOUT -"
								+ sapInfo.toString());

						ApNode apNode = apNodeCollection.getApNode(sapInfo.getApSerialNoInt());
						if (apNode != null) {
							apNode.setApNodeUp(false);
						}

						apfc.setValue(sapInfo);
						createApFaultForEvent(apfc);

						String groupName = sapInfo.getApGroupName();
						
						NmsView.getInstance().getNmsMainPanel().addSApToLoggedOutList(sapInfo.getApGroupName(), sapInfo);
						NtClientApNode ntMgrApNode = RenratorNMS.getRemoteNtClientApNodeCollection().getApNode(sapInfo.getApSerialNo());
						// The NT view is marked down only when the NT manager has no node for this
						// AP or reports it down.
						if (ntMgrApNode == null || !ntMgrApNode.isNtMgrApNodeUp()){
							NtMgrViewCollection.getInstance().handleUpDown(sapInfo.getApGroupName(), sapInfo.getApSerialNo(), false);
						}
						NtMgrViewCollection ntMgrCollection = NtMgrViewCollection.getInstance();
						NtMgrViewInfo viewInfo = ntMgrCollection.get(groupName);
						// Each group with an NT view is collected once. Example: APs in G1, G1 and
						// G2 with a view only for G1 give [G1], and only those groups leave the
						// mesh 0 group collection and have their tabs logged off.
						if (viewInfo != null && !groupList.contains(groupName)) {
							groupList.add(groupName);
						}
					}

					Iterator<String> itr = groupList.iterator();
					while (itr.hasNext()) {
						String apGroupName = itr.next();
						RenratorNMS.getRemoteApGroupCollection(0).remove(apGroupName);
					}
					RenratorAccessPointActionListenerCollection.logofApGroupTab(groupList);
					updateObservers(apfc);
				}
				// The group tabs are refreshed even when the event carries no list.
				NmsView.getInstance().getNmsMainPanel().refreshApGroupTabs();
			} catch (Exception e) {
				NmsApLogManager.error(e);
			}
			break;
		case 27: {
			int apSerial = apfc.getSrcSerialNo();
			ApNode apNode = apNodeCollection.getApNode(apSerial);

			if (apNode != null) {
				// Subtype 27 stores the captive user info config on the known node; the fault is
				// logged in every case, with a fault type chosen by its auth type.
				apfc.setSrcSerialStr(apNode.getApSysConfig().getApSerialNoStr());
				apNode.getApSysConfig().setCaptiveUserInfoConfig((CaptiveUserInfoConfig) apfc.getValue());
			}
			createApFaultForEvent(apfc);
			break;
		}
		default:
			break;
		}// switch

		// might have changed
		if (NmsView.getInstance() != null) {
			// Runs for every APRM subtype that does not throw, including those without a case.
			NmsView.getInstance().refreshAllViews();
		}
	}

	private void processApclCapiCommand(ApFaultOrConfigChange apfc) {
		String fn = "[ClientMontitor] processApclCapiCommand: ";
		switch (apfc.getSubType()) {
		case 1:
			try {
				NmsApLogManager.info(fn + " Case of AP_DELETE ");
				// removing AP from all places
				int apSerial = 0;
				int parentIp = 0;
				NodeApInfo removedNai = null;
				ApNode apNode = null;
				String groupName = "";
				String apSerialString = "";
				// Subtype 1 removes an AP given as a NodeApInfo or an ApNode; with neither, the
				// serial stays 0 and the parent IP 0 when the removals below run.
				if (apfc.getValue() instanceof NodeApInfo) {
					removedNai = (NodeApInfo) apfc.getValue();
					NmsApLogManager.info(fn + "removedNai = " + removedNai);
					
				} else if (apfc.getValue() instanceof ApNode) {
					apNode = (ApNode) apfc.getValue();
					NmsApLogManager.info(fn + "removed APNode = " + apNode);

				}
				
				if(removedNai != null){
					apSerial = removedNai.getApSerialNoInt();
					parentIp = removedNai.getParentIp();
					groupName = removedNai.getApGroupName();
					apSerialString = removedNai.getApSerialNo();
					ApNodeCollection apNodeCollection = RenratorNMS
					.getRemoteApCollection(0);
					// With a NodeApInfo the node is fetched from the mesh 0 collection before the
					// delete below, so the graph panel step can tell whether the AP was known.
					apNode = apNodeCollection.getApNode(apSerial);
				} else if(apNode != null){
					apSerial = apNode.getSerialNo();
					parentIp = apNode.getApSysConfig().getParentNodeIpAddr();
					groupName = apNode.getApSysConfig().getApGroupName();
					apSerialString = apNode.getApSysConfig().getApMc().getSerialNo();
				}

				// The AP is removed from the mesh 0 collection, from its parent's FtApInfoHash
				// and, if it was known, from the graph panel of the mesh its parent IP maps to.
				RenratorNMS.getRemoteApCollection(0).deleteNode(
						"" + apSerial);
				NmsNode parentNode = Utils.getNmsNodeForNodeIp(parentIp);
				int meshId = Utils.getMeshIdForNodeIp(parentIp);
				if (parentNode != null) {
					parentNode.getNodeSysConfig().getFtApInfoHash().remove(""+apSerial);
				}

				NmsGraphPanel nmsGraphPanel = NmsMainPanel.getInstance().getNmsGraphPanel(meshId);
				if(nmsGraphPanel != null && apNode != null){
					nmsGraphPanel.deleteApNode(apSerial);
				}

				// The NT view marks the AP down rather than removing it; Observers, the tree and
				// that mesh's views are refreshed afterwards.
				NtMgrViewCollection.getInstance().handleUpDown(groupName, apSerialString, false);

				updateObservers(apfc);
				if (NmsTreePanel.getInstance() != null) {
					NmsTreePanel.getInstance().refreshTreePanel();
				}
				NmsView.getInstance().refreshAllViews(meshId);
				
			} catch (Exception e) {
				Debug.error(e);
			}
			break;
		case 2:
			try {
				// change this ap node to factory default node
				ApNode factoryNode = (ApNode) apfc.getValue();
				ApNodeCollection apNc = RenratorNMS.getRemoteApCollection(0);
				// Subtype 2 resets a known node to factory defaults; an unknown serial only
				// refreshes the graph.
				ApNode apNode = apNc.getApNode(factoryNode.getSerialNo());

				if (apNode != null) {
					apNode.resetValuesToFactoryDefault();
				}
			} catch (Exception e) {
				Debug.error(e);
			}
			if (NmsView.getInstance() != null) {
				NmsView.getInstance().refreshGraphPanel();
			}
			break;
		case 3: {
			Debug.D2_AP(fn + "Case of AP_LOGIN_RESPONSE");
			ApResult response = apfc.getResponse();
			// 142: duplicate entry found
			if (response.getReturnStatus() == false && response.getErrorCode() == 142) {
				Debug.D2_AP(fn + "Duplicate login fail");
				displayStatusToUser(response.getReturnMessage());
			}
			// The duplicate-login message is shown first, then the NodeApInfo is handled the same
			// way whatever the response status.
			NodeApInfo nai = (NodeApInfo) apfc.getValue();
			Debug.D2_AP(fn + "processing nai=" + nai);
			if (nai != null) {
				NmsNode parentNode = Utils.getNmsNodeForNodeIp(nai.getParentIp());
				if (parentNode != null) {
					Debug.D2_AP(fn+"putting nai to Parent Node<0x"+ Integer.toHexString(parentNode.hashCode())+"> ="+parentNode+nai);
				}

				try {
					ApNodeCollection apNc = RenratorNMS.getRemoteApCollection(0);
					ApNode apNode = apNc.getApNode(nai.getApSerialNoInt());
					// login state 1 is SUCCESS, 2 is FAILED
					if ((nai.retreiveLoginState() != 1) &&
							(apNode != null) && apNode.isApNodeUp()) {
						apNode.setApNodeUp(false);
					} 

					if (NmsView.getInstance() != null) {
						NmsView.getInstance().refreshGraphPanel();
					}
					// A login state of 2 also puts a login failure with the AP's IP string in the
					// status bar.
					if (nai.retreiveLoginState() == 2) {
						NmsView.getInstance().getNmsMainPanel().setErrorStatus(
								Utils.getBundleString("Login_failed")
								+ "-" + RenratorIpAddress.getIpAddressString(nai.getIpAddr()),
								NmsMainPanel.ERROR_STRING_OTHER);
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Synchronized on the singleton, so NT manager events run one at a time across all APs, unlike
	 * other events, which serialize only per AP. flag marks the subtypes that queue a refresh
	 * after the switch.
	 */
	private synchronized void processNtMgrCommand (ApFaultOrConfigChange apfc) {
		String fn = "[ClientMontitor] processNtMgrCommand: ";
		boolean flag = false;
		try {
			switch (apfc.getSubType()) {
			case 7: 
			case 8:
			case 35:
			case 40:{
				flag = true;
				NmsApLogManager.fine(fn + " Case of FT_AP_NODE_UP/DOWN  from NT MGR " + apfc.getSrcSerialStr()+ "!!!!!!!!!!!!!!!! client nodeCount = " + nodeCount);

				StandaloneApInfo sapInfo = (StandaloneApInfo) apfc.getSecondValue();
				ApNodeDetails apNodeDetails = (ApNodeDetails) apfc.getValue();
				NtMgrViewCollection ntMgrViewCollection = NtMgrViewCollection.getInstance();
			 	NtMgrViewInfo ntMgrViewInfo = ntMgrViewCollection.get(apNodeDetails.getGroupName());
				// Subtype 8 means down. Subtype 40 means down only when a view exists for the
				// group and its up map lacks this serial. Every other case here is up. Example:
				// subtype 40 for serial S with no view for the group leaves the flag true.
				boolean upDownFlag = true;
				if (apfc.getSubType() == 8) {
					upDownFlag = false;
				} else if (apfc.getSubType() == 40 && (ntMgrViewInfo != null && !ntMgrViewInfo.getUpHashMap().containsKey(sapInfo.getApSerialNo()))) {
					upDownFlag = false;
				} else if (apfc.getSubType() == 7) {
					upDownFlag = true;
				}
				NmsNtMgrApPanel.handleNtClientNode(sapInfo.getApSerialNoInt(), apNodeDetails,sapInfo,upDownFlag);
				nodeCount.getAndIncrement(); 
				break;
			}
			case 15:
			case 31:
			case 32:{
				// Subtypes 31 and 32 queue a refresh and 15 does not; all three store the
				// time-stamped diagnostics on a known NT node and mark it up in the NT view.
				if (apfc.getSubType() != 15) {
					flag = true;
				}
				String serialStr = apfc.getSrcSerialStr();
				ApSysDiagnostics diagnostics = (ApSysDiagnostics) apfc.getValue();
				diagnostics.setLastRefreshTime(System.currentTimeMillis());
				NtClientApNode ntMgrApNode = RenratorNMS.getRemoteNtClientApNodeCollection().getApNode(serialStr);
				if (ntMgrApNode != null) {
					ntMgrApNode.setNtMgrApSysDiagnostics(diagnostics);
					NtMgrViewCollection.getInstance().handleUpDown(ntMgrApNode.getNtMgrApGroupName(), serialStr, true);
				} 
				break;
			}
			case 36:{
				flag = true;
				// Subtype 36 clears every NT client node and the NT manager data held by the
				// standalone manager, then rebuilds the NT panel data and group tabs.
				RenratorNMS.getRemoteNtClientApNodeCollection().clear();
				RenratorNMS.getRemoteStandaloneApMgr().clearNtMgrApInfo();
				if(NmsMainPanel.getInstance() != null){
					NmsMainPanel.getInstance().getNmsNtMgrApPanel().updateDataCollection();
					NmsMainPanel.getInstance().refreshApGroupTabs();
				}
				break;
			}
			case 37:{
				NtClientApNode ntMgrApNode = RenratorNMS.getRemoteNtClientApNodeCollection().getApNode(apfc.getSrcSerialStr());
				if (ntMgrApNode != null) {
					String upTime = (String) apfc.getValue();
					// Subtype 37 stores the uptime only when it is a non-empty string.
					if (upTime != null && !upTime.isEmpty()) {
						ntMgrApNode.setUpTime(upTime);
					}
				}
				flag = true;
				break;
			}
			case 38:
			case 39:{
				flag = true;
				NmsApLogManager.fine(fn + " Case of STANDALONE_AP_DELETE  from NT MGR " + apfc.getSrcSerialStr());
				String serialNumber = (String) apfc.getValue();
				String groupName = (String) apfc.getSecondValue();

				// Subtypes 38 and 39 delete the AP from the standalone manager by its numeric
				// serial and from the NT collection and NT view by its serial string.
				RenratorNMS.getRemoteStandaloneApMgr().deleteSApInfo(apfc.getSrcSerialNo());
				RenratorNMS.getRemoteNtClientApNodeCollection().deleteNode(serialNumber);
				NtMgrViewCollection.getInstance().handleApRemove(groupName, serialNumber);
				break;
			}
			case 41:{
				flag = true;
				HashMap<String, StandaloneApInfo> nodeList = (HashMap<String, StandaloneApInfo>) apfc.getValue();
				// Subtype 41 carries a map of serial string to standalone info; each entry is
				// handed to the NT panel as up.
				for (String serialStr : nodeList.keySet()) {
					StandaloneApInfo sapInfo = nodeList.get(serialStr);
					NmsNtMgrApPanel.handleNtClientNode(sapInfo.getApSerialNoInt(),
							sapInfo, true);
				}
				if (NmsMainPanel.getInstance() != null) {
					NmsMainPanel.getInstance().getNmsNtMgrApPanel()
					.updateDataCollection();
					NmsMainPanel.getInstance().refreshApGroupTabs();
				}
				break;
			}
			default:{
				break;
			}
			} // switch
			// Every subtype, including unknown ones, goes to createApFaultForEvent, which logs
			// only the subtypes in its NT manager switch.
			createApFaultForEvent(apfc);
			if (flag){
				// Flagged events are stored by source serial in the global monitor's refresh map
				// before the refresh is triggered.
				RenratorNMS.getNmsFaultConfigChangeMonitor().getListOfApFaultsThatNeedRefresh().put(
						apfc.getSrcSerialNo(),
						apfc);
				FtNmsRefesh.getInstance().updateRefresh();
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Creates an AP fault log entry for the given event, if its type is one
	 * that gets logged.
	 * 
	 * @param apfc
	 *            the AP event
	 */
	private void createApFaultForEvent(
			ApFaultOrConfigChange apfc
	) {

		// found starts true and is cleared only by the default cases. An event that is neither a
		// command nor matched by type returns early. An NMS error or AP faults event, not being a
		// command, keeps found true and is logged with no severity or fault type set.
		boolean found = true;
		ApFaultStruct apFaultStruct = new ApFaultStruct();

		apFaultStruct.setMeshId(apfc.getMeshId());
		apFaultStruct.setSerialNoStr(apfc.getSrcSerialStr());
		apFaultStruct.setSerialNo(apfc.getSrcSerialNo());
		// A time of 0 means the event has none, so the current time is used.
		long time = apfc.getTime();
		if(time == 0){
			apFaultStruct.setDate(System.currentTimeMillis());
		} else{
			apFaultStruct.setDate(time);
		}

		// An ApSysConfig value replaces the serial string with the one in the config's management
		// section.
		if (apfc.getValue() != null && apfc.getValue() instanceof ApSysConfig) {
			ApSysConfig apSc = (ApSysConfig) apfc.getValue();
			apFaultStruct.setSerialNoStr(apSc.getApMc().getSerialNo());
		}

		// Each handled APRM subtype fixes a severity of 1 or 4 and a fault type, and most attach
		// the event value unchanged.
		if(apfc.isAprmCommand()){
			switch (apfc.getSubType()) {
			case 7:
				apFaultStruct.setSeverity(1);
				apFaultStruct.setTypeOfFault(9);
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 8:
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(10);
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 12:
				apFaultStruct.setSeverity(1);
				apFaultStruct.setTypeOfFault(12);
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 15:
				apFaultStruct.setSeverity(1);
				apFaultStruct.setTypeOfFault(13);
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 16:
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(14);
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 18:
				apFaultStruct.setSeverity(1);
				apFaultStruct.setTypeOfFault(15);
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 19: {
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(16);
				// Subtype 19 expects a NodeApInfo and takes both serial forms from it instead of
				// from the event.
				NodeApInfo nai = (NodeApInfo) apfc.getValue();
				apFaultStruct.setSerialNo(nai.getApSerialNoInt());
				apFaultStruct.setSerialNoStr(nai.getApSerialNo());
				apFaultStruct.setValue(nai);
				break;
			}
			case 20:
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(17);
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 26:
				apFaultStruct.setSeverity(1);
				apFaultStruct.setTypeOfFault(13);
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 27: {
				apFaultStruct.setSeverity(4);
				CaptiveUserInfoConfig cuic = (CaptiveUserInfoConfig) apfc.getValue();
				if (cuic.getAuthType() == 0) { // local captive portal 
					apFaultStruct.setTypeOfFault(35);
				} else { // external captive portal
					apFaultStruct.setTypeOfFault(34);
				}
				apFaultStruct.setValue(apfc.getValue());
				break;
			}
			default:
				found = false;
				NmsApLogManager.info("[ConfigChangeMonitor] Not creating ApFaultForEvent " + apfc);
				break;
			}
		} else if(apfc.isNtMgrCommand()){
			switch(apfc.getSubType()){
			case 7:
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(29);
				// The counter is increased before use, so each logged NT fault takes the next id,
				// which processApFault receives below.
				++runningNtMgrEventId;
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 8:
				apFaultStruct.setSeverity(1);
				apFaultStruct.setTypeOfFault(28);
				++runningNtMgrEventId;
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 31:
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(24);
				++runningNtMgrEventId;
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 32:
				apFaultStruct.setSeverity(1);
				apFaultStruct.setTypeOfFault(25);
				++runningNtMgrEventId;
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 35:
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(22);
				++runningNtMgrEventId;
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 38:
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(23);
				++runningNtMgrEventId;
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 39:
				apFaultStruct.setSeverity(1);
				apFaultStruct.setTypeOfFault(30);
				++runningNtMgrEventId;
				apFaultStruct.setValue(apfc.getValue());
				break;
			case 40:
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(31);
				++runningNtMgrEventId;
				apFaultStruct.setValue(apfc.getValue());
				break;
			default:
				found = false;
				NmsApLogManager.info("[ConfigChangeMonitor] Not creating NTMGR ApFaultForEvent " + apfc);
				break;
			}
		} else if((!apfc.isNmsError()) && (!apfc.isApFaults())){
			// For other events only types 20, 22, 28, 29 and 30 are logged. Types 28 and 29 also
			// keep the second value, such as the interface number for type 29.
			if (apfc.getType() == 20) {
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(11);
			}else if (apfc.getType() == 22) {
				apFaultStruct.setSeverity(1);
				apFaultStruct.setTypeOfFault(13);
				apFaultStruct.setValue(apfc.getValue());
			}else if (apfc.getType() == 28) {
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(18);
				apFaultStruct.setSerialNo(apfc.getSrcSerialNo());
				apFaultStruct.setSerialNoStr(apfc.getSrcSerialStr());
				apFaultStruct.setValue(apfc.getValue());
				apFaultStruct.setSecondValue(apfc.getSecondValue());
			}else if (apfc.getType() == 29) {
				apFaultStruct.setSeverity(4);
				apFaultStruct.setTypeOfFault(19);
				apFaultStruct.setSerialNo(apfc.getSrcSerialNo());
				apFaultStruct.setSerialNoStr(apfc.getSrcSerialStr());
				apFaultStruct.setValue(apfc.getValue());
				apFaultStruct.setSecondValue(apfc.getSecondValue());
			}else if (apfc.getType() == 30) {
				apFaultStruct.setSeverity(1);
				apFaultStruct.setTypeOfFault(20);
				apFaultStruct.setSerialNo(apfc.getSrcSerialNo());
				apFaultStruct.setSerialNoStr(apfc.getSrcSerialStr());
				apFaultStruct.setValue(apfc.getValue());
			} else {
				found = false;
				NmsApLogManager.info("[ConfigChangeMontior] Not creating ApFaultForEvent " + apfc);
				return;
			}
		}

		if (found) {
			// NT manager faults use the running id and the NT flag; all others use the event's own
			// id.
			if(apfc.isNtMgrCommand()){
				processApFault(apFaultStruct,runningNtMgrEventId,true);
			}else{
				processApFault(apFaultStruct,apfc.getEventId(),false);
			}
		}
	}

	/**
	 * Adds the ap fault to the remote fault log collection.
	 * 
	 * @param apFaultStruct
	 *            the ap fault struct
	 * @param eventId 
	 *            the event id
	 * @param isNtFault
	 *            whether the fault comes from the NT manager
	 */
	private void processApFault(ApFaultStruct apFaultStruct, int eventId, boolean isNtFault) {
		try {
				// A negative mesh id returns early after its add. In both branches the entry goes
				// to the collection returned for -1, and each add failure is logged on its own.
				int meshId = apFaultStruct.getMeshId();
				//handle AP events with negative meshIds 
				if(meshId < 0){
					try {
						if(isNtFault){
							ApFaultLogCollection.getRemoteInstance(-1).add(apFaultStruct,eventId, isNtFault);
						}else{
							ApFaultLogCollection.getRemoteInstance(-1).add(apFaultStruct,eventId);
						}
					} catch (Exception e) {
						Debug.error(e);
					}
					return;
				}
				try {
					if(isNtFault){
						ApFaultLogCollection.getRemoteInstance(-1).add(apFaultStruct,eventId,isNtFault);
					}else{
						ApFaultLogCollection.getRemoteInstance(-1).add(apFaultStruct,eventId);
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Display status to user.
	 * 
	 * @param retMessage
	 *            the ret message
	 */
	private void displayStatusToUser(String retMessage) {
		// Shorthand for a dialog titled with the Error bundle string, plus the status bar when a
		// main panel exists.
		displayStatusToUser(retMessage, false);
	}

	/**
	 * Display status to user.
	 * 
	 * @param retMessage
	 *            the ret message
	 * @param statusBarOnly
	 *            the status bar only
	 */
	private void displayStatusToUser(final String retMessage,
			boolean statusBarOnly) {
		displayStatusToUser(retMessage, Utils.getBundleString("Error"),
				statusBarOnly);
	}

	/**
	 * Display status to user.
	 * 
	 * @param retMessage
	 *            the ret message
	 * @param errorTitle
	 *            the error title
	 */
	private void displayStatusToUser(final String retMessage, String errorTitle) {
		// Keeps the given title and still shows the dialog, since statusBarOnly is false.
		displayStatusToUser(retMessage, errorTitle, false);
	}

	/**
	 * Used as part of the CLI command interface to display the response to any
	 * CLI command in a different window
	 * 
	 * @param cmd
	 *            the cmd
	 * @param cliResponse
	 *            the cli response
	 */
	private void showCliResponse(final String cmd, final String cliResponse) {

		// The dialog is built later on the event thread, so this can be called from a pool worker.
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
            public void run() {
				String title = cmd + " response:";

				JPanel responsePanel = new JPanel();
				responsePanel.setLayout(new BorderLayout());
				// this is the dialog
				JTextArea textArea = new JTextArea(cliResponse, 20, 80);
				textArea.setEditable(false);
				textArea.setFont(new Font("Courier New", Font.PLAIN, 13));

				JScrollPane editorScrollPane = new JScrollPane(textArea);
				responsePanel.add(editorScrollPane, BorderLayout.CENTER);
				StatusDialog d = new StatusDialog(NmsView
						.getInstance(), false, title, responsePanel);
				d.setVisible(true);

			}
		});
	}

	/**
	 * Display status to user.
	 * 
	 * @param retMessage
	 *            the ret message
	 * @param errorTitle
	 *            the error title
	 * @param statusBarOnly
	 *            the status bar only
	 */
	private void displayStatusToUser(final String retMessage,
			final String errorTitle, final boolean statusBarOnly) {
		// Runs on the event thread. The status bar is set when a main panel exists. The dialog is
		// shown unless a main panel exists and statusBarOnly is true. Example: with no main panel
		// the dialog appears even when statusBarOnly is true.
		EventQueue.invokeLater(new Runnable() {
			@Override
            public void run() {
				// status bar is only valid for a mainpanel !!!
				if (NmsView.getInstance().getNmsMainPanel() != null) {
					NmsView
							.getInstance()
							.getNmsMainPanel()
							.setErrorStatus(
									Utils
											.getBundleString("Received_an_error_from_server:_") + retMessage,
											NmsMainPanel.ERROR_STRING_OTHER);
				}

				if ((NmsView.getInstance().getNmsMainPanel() == null)
						|| !statusBarOnly) {
					JOptionPane.showMessageDialog(NmsView.getInstance(), retMessage,
							errorTitle, JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}


	private void handleApChannelUsageResponse(ApFaultOrConfigChange apfc) {
		// Responses for an AP with no open channel usage frame are dropped.
		ApChannelUsageConfigFrame cuFrame = ApChannelAnalysisTool.getInstance().
				getChannelUsagePanel(apfc.getSrcSerialNo());
		if (cuFrame == null)
			return;
		ApChannelUsageOfflineChartPanel cuOfflineChartPanel = cuFrame.getChannelUsageOfflineChartPanel();
		ApChannelUsageRealTimeChartPanel cuRealTimeChartPanel = cuFrame.getChannelUsageRealTimeChartPanel();

		ApNodeChannelUsage ancu = (ApNodeChannelUsage) apfc.getValue();
		NmsClientLogManager.getLogger().fine("AP Channel Usage Response::" + ancu);

		// Op type 2 with analysis type 1 feeds the offline chart unless the user cancelled it. The
		// radio index is shown one-based, so index 0 becomes Radio-1 in the report title.
		if (ancu.getOpType() == 2) {
			if (ancu.getAnalysisType() == 1) {
				if (cuOfflineChartPanel.isCancelled() == false) {
					cuOfflineChartPanel.stopBusyWindow();
					cuOfflineChartPanel.setNodeChannelUsageRequest(ancu);
					cuOfflineChartPanel.drawChart(ancu);
					int radioIfIdx = ancu.getRadioIndex() + 1;

					final String title = ApGuiUtils.getBundleString("HotPoint_Channel_Usage_Report") + " - (" + apfc.getSrcSerialStr() + ", Radio-" + radioIfIdx + ")";
					final ApChannelUsageOfflineChartPanel chartPanel = cuOfflineChartPanel;
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							StatusDialog d = new StatusDialog(Utils.getFrame(chartPanel), true,
									title, Utils
									.getBundleString("Ok"), chartPanel);
							d.setResizable(false);
							d.pack();
							d.setVisible(true);
						}
					});
				}
			}
		} else if (ancu.getOpType() == 1) {
			// Op type 1 feeds the real-time chart only while its run state is 1 and the analysis
			// type is 1.
			int runState = cuRealTimeChartPanel.getRunState();
			if (runState == 1) {
				if (ancu.getAnalysisType() == 1) {
					cuRealTimeChartPanel.show(ancu);
				}
			}
		}
	}

	/**
	 * Update observers.
	 *
	 * @param apfc the AP event
	 */
	private void updateObservers(ApFaultOrConfigChange apfc) {
		// setChanged must come before notifyObservers, or Observable skips the call; a null event
		// notifies nobody.
		if (apfc != null) {
			setChanged();
			notifyObservers(apfc);
		}
	}

	/**
	 * Refreshes the AP panel of the group that a standalone AP belongs to, for an event known only
	 * by its serial string.
	 */
	private class FtNmsApPaintThread implements Runnable {

		private ApFaultOrConfigChange apfc = null;

		public FtNmsApPaintThread(ApFaultOrConfigChange apfc) {
			this.apfc = apfc;
		}

		@Override
		public void run() {
			try {
				String serialStr = apfc.getSrcSerialStr();
				NmsClientLogManager.getLogger().fine(" FtNmsApPaintThread called for " + apfc.toString());
				// The full serial string is turned into IP form and then into an int, which is the
				// key the standalone manager uses.
				int apSerial = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(serialStr));
				StandaloneApInfo sapInfo = RenratorNMS.getRemoteStandaloneApMgr().getSApInfo(apSerial);
				// Refresh AP Panel atleast, we just know that some changes happened to the AP
				if (sapInfo != null) {
					// Only the group's AP panel is refreshed; an AP with no standalone record is
					// ignored, and any exception is logged.
					NmsMainPanel.getInstance().refreshApPanel(sapInfo.getApGroupName());
				}
			} catch (Exception e) {
				NmsClientLogManager.getLogger().severe(e);
			}
		}
	}
}
