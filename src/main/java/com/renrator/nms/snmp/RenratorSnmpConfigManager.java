package com.renrator.nms.snmp;

import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ApSerialHash;
import com.renrator.nms.ap.store.VapGroup;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.MeshwideConfigComparer;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.rmi.INmsConfigRemote;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.snmp.cpe.table.CpeSnmpConfigManager;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.snmp.cntrl.ControllerSnmpTableManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.RenratorUtil;
import com.adventnet.utilities.common.AgentException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The data layer of the SNMP agent. It walks the server's mesh, node, AP, CPE and FMC (CIS)
 * collections in index order for the table listeners, hands out the objects the table entries
 * read and change, and applies SETs through the server's own remote calls. Long operations (apply,
 * upgrade, refresh) run on their own thread; their progress, failure and last error are kept per
 * mesh, node, AP, VAP, AP group or FMC and read back by the entries' status columns. Rows created
 * by SNMP before they exist on the server are kept in a per-table object cache.
 *
 * SNMP mesh index = the server's mesh id; node index = node IP; AP node index = AP serial number;
 * FMC index = CIS id.
 */
public class RenratorSnmpConfigManager {

	private static RenratorSnmpConfigManager configManager = null;

	/** Mesh id of the AP collections on the server. */
	private static final int AP_MESH_ID = 0;

	/** Progress, failure and last error of the operations on one object. */
	private static class OperationState {
		volatile boolean inProgress = false;
		volatile boolean lastFailed = false;
		volatile String lastError = "";
		volatile int percentDone = 0;
		volatile boolean changed = false;
	}

	private final Map<String, OperationState> operations = new HashMap<String, OperationState>();
	/** table class name -> (instance -> object) for rows created through SNMP */
	private final Map<String, TreeMap<int[], Object>> cachedObjects = new HashMap<String, TreeMap<int[], Object>>();
	private final Set<String> upgradeSelection = new HashSet<String>();
	private final Set<String> apGroupNames = new TreeSet<String>();
	private final Map<Integer, Byte> macFilterTypes = new HashMap<Integer, Byte>();
	private final Map<Integer, HashMap> dcuMeshConfigs = new HashMap<Integer, HashMap>();
	private int setCalls = 0;
	private String lastMeshLoginOperationError = "";
	private String apUsername = "admin";
	private String apPassword = "";
	private String apLoginError = "";
	private volatile boolean sessionOpen = false;
	private Thread eventThread = null;

	private static final Comparator<int[]> OID_ORDER = new Comparator<int[]>() {
		public int compare(int[] a, int[] b) {
			int n = Math.min(a.length, b.length);
			for (int i = 0; i < n; i++) {
				int c = Long.compare(a[i] & 0xffffffffL, b[i] & 0xffffffffL);
				if (c != 0)
					return c;
			}
			return Integer.compare(a.length, b.length);
		}
	};

	private RenratorSnmpConfigManager() {
	}

	public static synchronized RenratorSnmpConfigManager getConfigManager() {
		if (configManager == null)
			configManager = new RenratorSnmpConfigManager();
		return configManager;
	}

	public static CpeSnmpConfigManager getCpeConfigManager() {
		return CpeSnmpConfigManager.getInstance();
	}

	public RenratorSnmpAgentTrap getTrapRef() {
		return RenratorSnmpAgent.getAgentReference().getRenratorSnmpAgentTrap();
	}

	private static long sid() {
		return RenratorUtil.getSnmpAgentId();
	}

	private static INmsConfigRemote remote() {
		return NmsRmiUtil.getRmiRemoteObject();
	}

	/**
	 * Opens the agent's session on the server (context 1, the server's own agent login) and starts
	 * following the server's events, which become traps and refresh the CPE and controller tables.
	 */
	public synchronized void init() throws Exception {
		if (sessionOpen)
			return;
		LoginInfo info = new LoginInfo();
		info.setContext(1);
		NmsResult result = remote().createNewSession(sid(), info, false);
		if (result != null && !result.getReturnStatus())
			NmsLogManager.getLogger().info("SNMP agent session: " + result.getReturnMessage());
		sessionOpen = true;
		final long firstEventId = remote().getHighestEventId(sid());
		eventThread = new Thread(new Runnable() {
			public void run() {
				followEvents(firstEventId);
			}
		}, "SNMP agent events");
		eventThread.setDaemon(true);
		eventThread.start();
	}

	public synchronized void shutdown() {
		if (!sessionOpen)
			return;
		sessionOpen = false;
		if (eventThread != null)
			eventThread.interrupt();
		eventThread = null;
		try {
			remote().closeSession(sid());
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	private void followEvents(long lastEventId) {
		while (sessionOpen && !Thread.currentThread().isInterrupted()) {
			try {
				ArrayList<NmsFaultOrConfigChange> events = remote().getNmsFaultsOrConfigChanges(-1, sid(), lastEventId);
				if (events != null)
					for (NmsFaultOrConfigChange event : events) {
						if (event.getEventId() > lastEventId)
							lastEventId = event.getEventId();
						try {
							processEvent(event);
						} catch (Exception e) {
							Debug.error(e);
						}
					}
			} catch (Exception e) {
				Debug.error(e);
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
	}

	/** Hands one server event to the CPE or controller tables, or sends its trap. */
	private void processEvent(NmsFaultOrConfigChange event) {
		if (event.isCpeCommand()) {
			getCpeConfigManager().processCpeCommand(event);
			return;
		}
		if (event.isControllerCommand()) {
			if (event.getValue() instanceof ControllerFaultOrConfigChange)
				ControllerSnmpTableManager.getInstance().processControllerEvents((ControllerFaultOrConfigChange) event.getValue());
			return;
		}
		RenratorSnmpAgentTrap trap = getTrapRef();
		if (trap == null)
			return;
		if (event.isApCommand()) {
			if (event.getValue() instanceof ApFaultOrConfigChange) {
				ApFaultOrConfigChange ap = (ApFaultOrConfigChange) event.getValue();
				if (ap.isApNodeUp())
					trap.sendApUp(ap.getSrcSerialNo());
				else if (ap.isApNodeDown())
					trap.sendApDown(ap.getSrcSerialNo());
			}
			return;
		}
		int mesh = event.getMeshId();
		switch (event.getType()) {
		case NmsFaultOrConfigChange.HEAD_NODE_DOWN:
			trap.sendMeshDown(mesh);
			break;
		case NmsFaultOrConfigChange.HEAD_NODE_UP:
			trap.sendMeshUp(mesh);
			break;
		case NmsFaultOrConfigChange.RMT_NODE_DOWN:
			trap.sendNodeDown(mesh, event.getSrcIp());
			break;
		case NmsFaultOrConfigChange.RMT_NODE_UP:
			trap.sendNodeUp(mesh, event.getSrcIp());
			break;
		case NmsFaultOrConfigChange.LICENSE_ABOUT_TO_EXPIRE:
			trap.sendLicenseAboutToExpire(mesh, event.getSrcIp());
			break;
		case NmsFaultOrConfigChange.LICENSE_EXPIRED:
			trap.sendLicenseExpired(mesh, event.getSrcIp());
			break;
		default:
			break;
		}
	}

	public synchronized void addSetCall() {
		setCalls++;
	}

	public synchronized void removeSetCall() {
		if (setCalls > 0)
			setCalls--;
	}

	// ---- operation bookkeeping ----

	private synchronized OperationState op(String key) {
		OperationState s = operations.get(key);
		if (s == null) {
			s = new OperationState();
			operations.put(key, s);
		}
		return s;
	}

	private interface Operation {
		/** Returns null on success, else the error text. */
		String run() throws Exception;
	}

	/** Runs the operation on its own thread, unless one is already running for the key. */
	private boolean startOperation(final String key, final String name, final Operation operation) {
		final OperationState s = op(key);
		synchronized (s) {
			if (s.inProgress)
				return false;
			s.inProgress = true;
			s.percentDone = 0;
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				String error;
				try {
					error = operation.run();
				} catch (Exception e) {
					Debug.error(e);
					error = e.getMessage() == null ? e.toString() : e.getMessage();
				}
				s.lastFailed = error != null;
				s.lastError = error == null ? "" : error;
				s.percentDone = 100;
				if (error == null)
					s.changed = false;
				s.inProgress = false;
			}
		}, "SNMP " + name + " " + key);
		t.setDaemon(true);
		t.start();
		return true;
	}

	private static String error(NmsResult r) {
		return r == null || r.getReturnStatus() ? null : (r.getReturnMessage() == null ? "failed" : r.getReturnMessage());
	}

	private static String error(ApResult r) {
		return r == null || r.getReturnStatus() ? null : (r.getReturnMessage() == null ? "failed" : r.getReturnMessage());
	}

	private static String error(CisResult r) {
		return r == null || r.getReturnStatus() ? null : (r.getReturnMessage() == null ? "failed" : r.getReturnMessage());
	}

	private static String meshKey(int mesh) {
		return "mesh:" + mesh;
	}

	private static String nodeKey(int mesh, int node) {
		return "node:" + mesh + ":" + node;
	}

	private static String apKey(int ap) {
		return "ap:" + ap;
	}

	private static String vapKey(String vap) {
		return "vap:" + vap;
	}

	private static String apGroupKey(String group) {
		return "apgroup:" + group;
	}

	private static String fmcKey(int fmc) {
		return "fmc:" + fmc;
	}

	private static String upgradeKey(int mesh) {
		return "upgrade:" + mesh;
	}

	// ---- meshes ----

	public RenratorMeshCollection getMeshCollection() {
		return RenratorMeshCollection.getRemoteInstance(true);
	}

	private List<Integer> meshIds() {
		List<Integer> ids = new ArrayList<Integer>();
		RenratorMeshCollection meshes = getMeshCollection();
		if (meshes == null)
			return ids;
		for (RenratorMesh mesh : meshes.values())
			if (mesh.getMeshId() > 0)
				ids.add(mesh.getMeshId());
		java.util.Collections.sort(ids);
		return ids;
	}

	private RenratorMesh getMesh(int meshIndex) {
		RenratorMeshCollection meshes = getMeshCollection();
		return meshes == null ? null : meshes.get(Integer.toString(getInternalMeshIndex(meshIndex)));
	}

	public int getMeshCount() {
		return meshIds().size();
	}

	public int getFirstMeshIndex() {
		List<Integer> ids = meshIds();
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	/** The next mesh id after meshIndex, 0 when there is none. */
	public int getNextMeshIndex(int meshIndex) {
		for (int id : meshIds())
			if (id > meshIndex)
				return id;
		return 0;
	}

	/**
	 * The server's mesh id for an SNMP mesh index: the index itself when it is a mesh id, else the
	 * mesh whose IP or user mesh id it is; unknown values come back unchanged.
	 */
	public int getInternalMeshIndex(int meshIndex) {
		RenratorMeshCollection meshes = getMeshCollection();
		if (meshes == null || meshes.containsKey(Integer.toString(meshIndex)))
			return meshIndex;
		for (RenratorMesh mesh : meshes.values())
			if (mesh.getUserMeshId() == meshIndex || mesh.getMeshIp() == meshIndex)
				return mesh.getMeshId();
		return meshIndex;
	}

	/** True for a mesh the mesh tables serve: it exists and is not a bridge-only (point to point) network. */
	public boolean checkIsLeoAceBridgeMesh(int meshIndex) {
		RenratorMesh mesh = getMesh(meshIndex);
		if (mesh == null)
			return false;
		try {
			NmsNodeCollection nodes = mesh.getNmsNodeCollection();
			return nodes == null || !RenratorUtil.RENRATOR_MESH_LEO_ACE_BRIDGE_ONLY
					.equals(NmsNodeCollection.getRenratorMeshType(nodes.getMeshNodeInfo()));
		} catch (Exception e) {
			return true;
		}
	}

	/** meshIndex when the mesh tables serve it, else the next mesh they serve; 0 when none. */
	public int getNonLeoBridgeMeshIndex(int meshIndex) {
		while (meshIndex > 0) {
			if (checkIsLeoAceBridgeMesh(meshIndex))
				return meshIndex;
			meshIndex = getNextMeshIndex(meshIndex);
		}
		return 0;
	}

	public MeshwideConfig getMeshConfig(int meshIndex) {
		RenratorMesh mesh = getMesh(meshIndex);
		return mesh == null ? null : mesh.getMeshwideConfig();
	}

	public boolean isMeshUp(int meshIndex) {
		RenratorMesh mesh = getMesh(meshIndex);
		return mesh != null && mesh.isMeshUp();
	}

	/** The mesh is known and logged in (its mesh-wide config is loaded). */
	public boolean isMeshReady(int meshIndex) {
		return getMeshConfig(meshIndex) != null;
	}

	public NmsNodeCollection getNodeCollection(int meshIndex) {
		try {
			return NmsNodeCollection.getRemoteInstance(getInternalMeshIndex(meshIndex), true);
		} catch (Exception e) {
			Debug.error(e);
			return null;
		}
	}

	private List<NmsNode> sortedNodes(int meshIndex) {
		List<NmsNode> list = new ArrayList<NmsNode>();
		NmsNodeCollection nodes = getNodeCollection(meshIndex);
		if (nodes == null)
			return list;
		list.addAll(nodes.values());
		// unsigned, the order of the node IPs as OID sub-ids
		list.sort((a, b) -> Integer.compareUnsigned(a.getNodeIp(), b.getNodeIp()));
		return list;
	}

	public NmsNode getNode(int meshIndex, int nodeIndex) {
		NmsNodeCollection nodes = getNodeCollection(meshIndex);
		return nodes == null ? null : nodes.getNmsNode(nodeIndex);
	}

	public NmsNode getNode(int meshIndex, Integer nodeIndex) {
		return nodeIndex == null ? null : getNode(meshIndex, nodeIndex.intValue());
	}

	public NmsNode getFirstNode(int meshIndex) {
		List<NmsNode> nodes = sortedNodes(meshIndex);
		return nodes.isEmpty() ? null : nodes.get(0);
	}

	public NmsNode getNextNode(int meshIndex, NmsNode node) {
		if (node == null)
			return null;
		for (NmsNode n : sortedNodes(meshIndex))
			if (Integer.compareUnsigned(n.getNodeIp(), node.getNodeIp()) > 0)
				return n;
		return null;
	}

	public int getFirstNodeIndex(int meshIndex) {
		NmsNode n = getFirstNode(meshIndex);
		return n == null ? 0 : n.getNodeIp();
	}

	/** The next node IP after nodeIndex in the mesh, 0 when there is none (0 starts at the first). */
	public int getNextNodeIndex(int meshIndex, int nodeIndex) {
		for (NmsNode n : sortedNodes(meshIndex))
			if (nodeIndex == 0 || Integer.compareUnsigned(n.getNodeIp(), nodeIndex) > 0)
				return n.getNodeIp();
		return 0;
	}

	/** Next node after nodeIndex that serves as a gateway server in the mesh, 0 when none. */
	public int getNextGateWayServerNodeIndex(int meshIndex, int nodeIndex) {
		for (NmsNode n : sortedNodes(meshIndex))
			if ((nodeIndex == 0 || Integer.compareUnsigned(n.getNodeIp(), nodeIndex) > 0)
					&& (n.isActiveGwServerIp(n.getNodeIp()) || n.isStandbyGwServerIp(n.getNodeIp())))
				return n.getNodeIp();
		return 0;
	}

	/** Next node after nodeIndex with a gateway interface (an active or standby gateway server IP). */
	public int getNextGateWayServerInterfaceNodeIndex(int meshIndex, int nodeIndex) {
		for (NmsNode n : sortedNodes(meshIndex))
			if ((nodeIndex == 0 || Integer.compareUnsigned(n.getNodeIp(), nodeIndex) > 0) && (n.getActiveIp() != 0 || n.getStandbyIp() != 0))
				return n.getNodeIp();
		return 0;
	}

	/** The node of any mesh with this IP. */
	public NmsNode getWirelessNode(int nodeIndex) {
		for (int mesh : meshIds()) {
			NmsNode n = getNode(mesh, nodeIndex);
			if (n != null)
				return n;
		}
		return null;
	}

	/** Radio type of a mesh radio after type rtidx among the up nodes (0 when none). */
	public byte getMeshWideRadioType(int meshIndex, byte radio, byte rtidx) {
		TreeSet<Integer> types = new TreeSet<Integer>();
		for (NmsNode n : sortedNodes(meshIndex)) {
			try {
				if (n.isNodeUp())
					types.add(Integer.parseInt(n.getNodeSysConfig().getNodeSpecificRadioConfig2()[radio].getType()));
			} catch (Exception e) {
				// node without that radio
			}
		}
		Integer next = types.higher((int) rtidx);
		return next == null ? 0 : next.byteValue();
	}

	/** The mesh-wide configs of the mesh's up nodes agree (type 7 mesh settings, 4 radio settings). */
	public boolean compareMeshConfig(int meshIndex, byte type) {
		return meshConfigDifferences(meshIndex).isEmpty();
	}

	private HashMap<String, String> meshConfigDifferences(int meshIndex) {
		ArrayList<MeshwideConfig> configs = new ArrayList<MeshwideConfig>();
		NmsNodeCollection nodes = getNodeCollection(meshIndex);
		if (nodes == null)
			return new HashMap<String, String>();
		for (NmsNode n : nodes.values())
			if (n.isNodeUp() && n.getNodeSysConfig() != null && n.getNodeSysConfig().getMc() != null)
				configs.add(n.getNodeSysConfig().getMc());
		return MeshwideConfigComparer.compareMeshwideConfigs(configs, nodes);
	}

	/** The fields on which the nodes' configs differ, with the value most nodes hold. */
	public String getComparisonStr(int meshIndex, byte type) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(meshConfigDifferences(meshIndex)).entrySet()) {
			if (sb.length() > 0)
				sb.append("; ");
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}

	public boolean isMeshConfigChanged(int meshIndex) {
		return op(meshKey(meshIndex)).changed;
	}

	public boolean isConfigOperationInProgress(int meshIndex) {
		return op(meshKey(meshIndex)).inProgress;
	}

	public boolean isLastConfigOperationFailed(int meshIndex) {
		return op(meshKey(meshIndex)).lastFailed;
	}

	public String getLastConfigOperationError(int meshIndex) {
		return op(meshKey(meshIndex)).lastError;
	}

	/** Sends the mesh-wide config to the mesh's nodes (the down nodes are left out). */
	public boolean applyMeshConfig(final int meshIndex, final MeshwideConfig config, boolean force) {
		op(meshKey(meshIndex)).changed = true;
		return startOperation(meshKey(meshIndex), "apply mesh", new Operation() {
			public String run() throws Exception {
				int id = getInternalMeshIndex(meshIndex);
				NmsNodeCollection nodes = getNodeCollection(meshIndex);
				String err = error(remote().setMeshwideConfig(id, sid(), config,
						nodes == null ? new ArrayList<String>() : nodes.getNodesDown()));
				NmsNodeCollection.getRemoteInstance(id, true, true);
				return err;
			}
		});
	}

	public void setApplyDcuMeshConfig(final int meshIndex, final HashMap configs) {
		dcuMeshConfigs.put(meshIndex, configs);
		startOperation(meshKey(meshIndex), "apply DCU", new Operation() {
			@SuppressWarnings("unchecked")
			public String run() throws Exception {
				NmsNodeCollection nodes = getNodeCollection(meshIndex);
				return error(remote().setMeshwideDcuConfig(getInternalMeshIndex(meshIndex), sid(), configs,
						nodes == null ? new ArrayList<String>() : nodes.getNodesDown()));
			}
		});
	}

	/** Reverts the mesh-wide config to the server's copy. */
	public void rollbackMeshConfig(int meshIndex) {
		try {
			NmsNodeCollection.getRemoteInstance(getInternalMeshIndex(meshIndex), true, true);
			op(meshKey(meshIndex)).changed = false;
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public void refreshMesh(final int meshIndex) {
		startOperation(meshKey(meshIndex), "refresh mesh", new Operation() {
			public String run() throws Exception {
				int id = getInternalMeshIndex(meshIndex);
				remote().refreshAllNodes(id, sid(), 0);
				NmsNodeCollection.getRemoteInstance(id, true, true);
				return null;
			}
		});
	}

	/** Reboots every node of the mesh, through the mesh-wide config's reboot request. */
	public void rebootMesh(final int meshIndex) {
		final MeshwideConfig config = getMeshConfig(meshIndex);
		if (config == null)
			return;
		startOperation(meshKey(meshIndex), "reboot mesh", new Operation() {
			public String run() throws Exception {
				config.setNmsRebootRequired(true);
				NmsNodeCollection nodes = getNodeCollection(meshIndex);
				return error(remote().setMeshwideConfig(getInternalMeshIndex(meshIndex), sid(), config,
						nodes == null ? new ArrayList<String>() : nodes.getNodesDown()));
			}
		});
	}

	/** True when the mesh's nodes do not share one country code. */
	public boolean verifyCountryCode(int meshIndex, boolean upOnly) {
		Set<Object> codes = new HashSet<Object>();
		for (NmsNode n : sortedNodes(meshIndex)) {
			try {
				if (!upOnly || n.isNodeUp())
					codes.add(n.getNodeSysConfig().getMc().getNrc().getRadioCountryCode());
			} catch (Exception e) {
				// node without config
			}
		}
		return codes.size() > 1;
	}

	public byte getMacFilterType(int meshIndex) {
		Byte type = macFilterTypes.get(meshIndex);
		return type == null ? 0 : type.byteValue();
	}

	public void setMacFilterType(int meshIndex, byte type) {
		macFilterTypes.put(meshIndex, type);
		op(meshKey(meshIndex)).changed = true;
	}

	/** Logs the agent off the mesh (the SNMP logout operation). */
	public void logOffMeshFromMrmSnmp(int meshIndex) throws Exception {
		NmsResult r = remote().logOffMeshFromMrm(getInternalMeshIndex(meshIndex), sid());
		lastMeshLoginOperationError = r == null || r.getReturnStatus() ? "" : r.getReturnMessage();
	}

	public String getLastMeshLoginOperationError() {
		return lastMeshLoginOperationError;
	}

	// ---- nodes ----

	public boolean isNodeOperationInProgress(int meshIndex, int nodeIndex) {
		return op(nodeKey(meshIndex, nodeIndex)).inProgress;
	}

	public boolean isLastNodeOperationFailure(int meshIndex, int nodeIndex) {
		return op(nodeKey(meshIndex, nodeIndex)).lastFailed;
	}

	public String getLastNodeConfigOperationError(int meshIndex, int nodeIndex) {
		return op(nodeKey(meshIndex, nodeIndex)).lastError;
	}

	/** Sends the node's config to the node. */
	public boolean applyNodeConfig(final int meshIndex, final NmsNode node) {
		if (node == null)
			return false;
		return startOperation(nodeKey(meshIndex, node.getNodeIp()), "apply node", new Operation() {
			public String run() throws Exception {
				return error(remote().setNmsNode(getInternalMeshIndex(meshIndex), sid(), node));
			}
		});
	}

	/** Sends the configs of several nodes of the mesh. */
	public boolean applyNodeCollectionConfig(final int meshIndex, final List nodes) {
		return startOperation(meshKey(meshIndex), "apply nodes", new Operation() {
			@SuppressWarnings("unchecked")
			public String run() throws Exception {
				NmsNodeCollection all = getNodeCollection(meshIndex);
				return error(remote().setForMultipleNodes(getInternalMeshIndex(meshIndex), sid(),
						new ArrayList<NmsNode>((Collection<NmsNode>) nodes),
						all == null ? new ArrayList<String>() : all.getNodesDown(), true));
			}
		});
	}

	public boolean applyNodeCollectionConfig(int meshIndex, ArrayList nodes) {
		return applyNodeCollectionConfig(meshIndex, (List) nodes);
	}

	/** Saves (applies) the node's current config. */
	public void saveNode(int meshIndex, int nodeIndex) {
		applyNodeConfig(meshIndex, getNode(meshIndex, nodeIndex));
	}

	public void refreshNode(final int meshIndex, final int nodeIndex) {
		startOperation(nodeKey(meshIndex, nodeIndex), "refresh node", new Operation() {
			public String run() throws Exception {
				NmsNode n = remote().getNmsNode(getInternalMeshIndex(meshIndex), sid(), nodeIndex, true);
				return n == null ? "node not found" : null;
			}
		});
	}

	public void selectNodeForUpgrade(int meshIndex, int nodeIndex) {
		synchronized (upgradeSelection) {
			upgradeSelection.add(nodeKey(meshIndex, nodeIndex));
		}
	}

	public void deselectNodeForUpgrade(int meshIndex, int nodeIndex) {
		synchronized (upgradeSelection) {
			upgradeSelection.remove(nodeKey(meshIndex, nodeIndex));
		}
	}

	// ---- mesh software upgrade ----

	public boolean isUpgradeOperationInProgress(int meshIndex) {
		return op(upgradeKey(meshIndex)).inProgress;
	}

	public int getUpgradePercentDone(int meshIndex) {
		return op(upgradeKey(meshIndex)).percentDone;
	}

	public int getApUpgradePercentDone(int meshIndex) {
		return op(upgradeKey(AP_MESH_ID)).percentDone;
	}

	public boolean isValidURLUpgradeFile(File file) {
		return file != null && file.isFile() && file.canRead() && file.length() > 0;
	}

	public byte[] readBytesFromFile(File file) throws AgentException {
		try (FileInputStream in = new FileInputStream(file)) {
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0)
					break;
				off += n;
			}
			return off == data.length ? data : Arrays.copyOf(data, off);
		} catch (IOException e) {
			throw new AgentException("", (byte) 5);
		}
	}

	/**
	 * Upgrades the mesh's nodes (selective: only the nodes selected for upgrade) with the image
	 * file, one node after the other.
	 */
	public boolean upgradeMesh(final int meshIndex, final String path, final boolean selective, final boolean force) {
		final File image = new File(path == null ? "" : path);
		if (!isValidURLUpgradeFile(image))
			return false;
		return startOperation(upgradeKey(meshIndex), "upgrade mesh", new Operation() {
			public String run() throws Exception {
				List<NmsNode> nodes = new ArrayList<NmsNode>();
				for (NmsNode n : sortedNodes(meshIndex)) {
					boolean selected;
					synchronized (upgradeSelection) {
						selected = upgradeSelection.contains(nodeKey(meshIndex, n.getNodeIp()));
					}
					if ((!selective || selected) && (force || n.isNodeUp()))
						nodes.add(n);
				}
				OperationState s = op(upgradeKey(meshIndex));
				String err = null;
				for (int i = 0; i < nodes.size(); i++) {
					if (!s.inProgress)
						return "cancelled";
					NmsResult r = remote().sendMessageToUpgradeNode(getInternalMeshIndex(meshIndex), sid(),
							nodes.get(i).getNodeIp(), image.getAbsolutePath(), null, 3, true, new ArrayList<String>(), null);
					if (err == null)
						err = error(r);
					s.percentDone = (i + 1) * 100 / nodes.size();
				}
				return err;
			}
		});
	}

	public void cancelUpgradeOperation(int meshIndex) {
		OperationState s = op(upgradeKey(meshIndex));
		if (s.inProgress) {
			try {
				remote().configUpgradeSetAborted(getInternalMeshIndex(meshIndex), sid(), true);
			} catch (Exception e) {
				Debug.error(e);
			}
			s.inProgress = false;
			s.lastFailed = true;
			s.lastError = "cancelled";
		}
	}

	/** Writes the node's mesh config to a file on the server host (via the node config printout). */
	public boolean exportMeshConfig(int meshIndex, int nodeIndex, String path, String user, String password,
			String description, boolean flag1, boolean flag2) {
		NmsNode node = getNode(meshIndex, nodeIndex);
		if (node == null || path == null)
			return false;
		try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(new java.io.FileOutputStream(path))) {
			out.writeObject(node.getNodeSysConfig().getMc());
			return true;
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
	}

	/** Reads a mesh config written by exportMeshConfig and applies it to the mesh. */
	public boolean importMeshConfig(int meshIndex, int nodeIndex, String path) {
		if (path == null || !new File(path).isFile())
			return false;
		try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new FileInputStream(path))) {
			Object config = in.readObject();
			if (!(config instanceof MeshwideConfig))
				return false;
			return applyMeshConfig(meshIndex, (MeshwideConfig) config, false);
		} catch (Exception e) {
			Debug.error(e);
			return false;
		}
	}

	// ---- cache of rows created through SNMP ----

	private synchronized TreeMap<int[], Object> cache(String table) {
		TreeMap<int[], Object> m = cachedObjects.get(table);
		if (m == null) {
			m = new TreeMap<int[], Object>(OID_ORDER);
			cachedObjects.put(table, m);
		}
		return m;
	}

	public synchronized void addCachedObject(String table, int[] instance, Object object) {
		cache(table).put(instance.clone(), object);
	}

	public synchronized Object getCachedObject(String table, int[] instance) {
		return instance == null ? null : cache(table).get(instance);
	}

	/** Lookup by the length sub-ids of the instance from offset on (the row's own index part). */
	public synchronized Object getCachedObject(String table, int[] instance, int length, int offset) {
		if (instance == null || offset >= instance.length)
			return null;
		return getCachedObject(table, Arrays.copyOfRange(instance, offset, Math.min(instance.length, offset + length)));
	}

	public synchronized void removeCachedObject(String table, int[] instance) {
		if (instance != null)
			cache(table).remove(instance);
	}

	/** The first cached instance of the table, or all zeros of the given size. */
	public synchronized int[] getCachedObjectInst(String table, int size) {
		TreeMap<int[], Object> m = cache(table);
		return m.isEmpty() ? new int[size] : m.firstKey().clone();
	}

	/** The first cached instance after current, or all zeros of its size. */
	public synchronized int[] getCachedObjectInst(String table, int[] current) {
		int[] next = cache(table).higherKey(current);
		return next == null ? new int[current.length] : next.clone();
	}

	/** The smaller of candidate (the server's next row) and the first cached instance after current. */
	public synchronized int[] getCachedObjectInst(String table, int[] current, int[] candidate) {
		int[] next = cache(table).higherKey(current);
		if (next == null || OID_ORDER.compare(candidate, next) <= 0)
			return candidate;
		return next.clone();
	}

	/**
	 * Fixed-size form of an instance holding a length-prefixed string at position start: the string
	 * is padded with zeros to maxLength, so the instances of a table all have the same length and
	 * still sort in SNMP order (length first). size is the last slot (the tables' EXPANDED_INDEX_SIZE,
	 * one less than their MAX_INDEX_SIZE), so the expanded form holds size + 1 sub-ids.
	 */
	public int[] getExpandedInst(int[] instance, int start, int maxLength, int size) {
		int[] out = new int[++size];
		if (instance == null)
			return out;
		System.arraycopy(instance, 0, out, 0, Math.min(Math.min(start, instance.length), size));
		if (instance.length <= start || start >= size)
			return out;
		int len = Math.max(0, Math.min(instance[start], Math.min(maxLength, instance.length - start - 1)));
		out[start] = len;
		System.arraycopy(instance, start + 1, out, start + 1, Math.min(len, size - start - 1));
		int restFrom = start + 1 + len;
		int restTo = start + 1 + maxLength;
		int rest = Math.min(instance.length - restFrom, size - restTo);
		if (rest > 0)
			System.arraycopy(instance, restFrom, out, restTo, rest);
		return out;
	}

	/** Inverse of getExpandedInst; a shorter array (the all-zero end instance) counts as zero-padded. */
	public int[] getCollapsedInst(int[] expanded, int start, int maxLength, int size) {
		if (expanded == null || expanded.length <= start)
			return expanded;
		if (expanded.length <= size)
			expanded = Arrays.copyOf(expanded, size + 1);
		int len = Math.max(0, Math.min(expanded[start], Math.min(maxLength, expanded.length - start - 1)));
		int rest = Math.max(0, expanded.length - (start + 1 + maxLength));
		int[] out = new int[start + 1 + len + rest];
		System.arraycopy(expanded, 0, out, 0, start + 1);
		out[start] = len;
		System.arraycopy(expanded, start + 1, out, start + 1, len);
		if (rest > 0)
			System.arraycopy(expanded, start + 1 + maxLength, out, start + 1 + len, rest);
		return out;
	}

	public int[] getNewExpandedInst(int[] instance, int start, int maxLength, int size) {
		return getExpandedInst(instance, start, maxLength, size);
	}

	public int[] getNewCollapsedInst(int[] expanded, int start, int maxLength, int size) {
		return getCollapsedInst(expanded, start, maxLength, size);
	}

	// ---- access points ----

	public ApNodeCollection getApNodeCollection() {
		try {
			return ApNodeCollection.getRemoteInstance(AP_MESH_ID, false, true);
		} catch (Exception e) {
			Debug.error(e);
			return null;
		}
	}

	private List<Integer> apIndexes() {
		List<Integer> ids = new ArrayList<Integer>();
		ApNodeCollection aps = getApNodeCollection();
		if (aps != null)
			for (ApNode ap : aps.values())
				if (ap.getSerialNo() > 0)
					ids.add(ap.getSerialNo());
		java.util.Collections.sort(ids);
		return ids;
	}

	public int getFirstApNodeIndex() {
		List<Integer> ids = apIndexes();
		return ids.isEmpty() ? 0 : ids.get(0);
	}

	public int getNextApNodeIndex(int apNodeIndex) {
		for (int id : apIndexes())
			if (id > apNodeIndex)
				return id;
		return 0;
	}

	public ApNode getApNode(int apNodeIndex) {
		ApNodeCollection aps = getApNodeCollection();
		return aps == null ? null : aps.getApNode(apNodeIndex);
	}

	public ApNode getApNode(Integer apNodeIndex) {
		return apNodeIndex == null ? null : getApNode(apNodeIndex.intValue());
	}

	/** The AP node fetched anew from the server. */
	public ApNode getRefreshedApNode(int apNodeIndex) throws AgentException {
		try {
			ApNode ap = remote().getApNode(AP_MESH_ID, sid(), apNodeIndex, true);
			if (ap == null)
				throw new AgentException("", (byte) 5);
			return ap;
		} catch (java.rmi.RemoteException e) {
			throw new AgentException("", (byte) 5);
		}
	}

	public com.renrator.nms.tlv.NodeApInfo getApInfo(int apNodeIndex) {
		return ApSerialHash.getInstance().get(Integer.toString(apNodeIndex));
	}

	public boolean isApConfigChanged(int apNodeIndex) {
		return op(apKey(apNodeIndex)).changed;
	}

	public boolean isLastApNodeOperationFailure(int apNodeIndex) {
		return op(apKey(apNodeIndex)).lastFailed;
	}

	public String getLastApNodeConfigOperationError(int apNodeIndex) {
		return op(apKey(apNodeIndex)).lastError;
	}

	/** Sends the AP node's config to the AP. */
	public boolean applyApNode(final int apNodeIndex) {
		final ApNode ap = getApNode(apNodeIndex);
		if (ap == null)
			return false;
		return startOperation(apKey(apNodeIndex), "apply AP", new Operation() {
			public String run() throws Exception {
				return error(remote().setApNode(AP_MESH_ID, sid(), ap));
			}
		});
	}

	public boolean applyApNodeVapSpecific(final ApNode ap, final int apNodeIndex) {
		if (ap == null)
			return false;
		op(apKey(apNodeIndex)).changed = true;
		return startOperation(apKey(apNodeIndex), "apply AP VAP", new Operation() {
			public String run() throws Exception {
				return error(remote().setApNode(AP_MESH_ID, sid(), ap));
			}
		});
	}

	/** Reverts the AP node to the server's copy. */
	public void rollbackApNode(int apNodeIndex) {
		try {
			ApNodeCollection aps = getApNodeCollection();
			if (aps != null)
				aps.refreshApNodeFromServer(sid(), apNodeIndex);
			op(apKey(apNodeIndex)).changed = false;
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public void refreshApNode(final int apNodeIndex, int meshIndex) {
		startOperation(apKey(apNodeIndex), "refresh AP", new Operation() {
			public String run() throws Exception {
				ApNodeCollection aps = getApNodeCollection();
				return aps == null || aps.refreshApNodeFromServer(sid(), apNodeIndex) == null ? "AP not found" : null;
			}
		});
	}

	/** Sends a command (1 reboot, 5 factory reset, 6 country code ...) to the AP. */
	public void sendMessageToApNode(final int apNodeIndex, final int messageId, final Object message) {
		startOperation(apKey(apNodeIndex), "AP message", new Operation() {
			public String run() throws Exception {
				return error(remote().sendMessageToApNode(AP_MESH_ID, sid(), apNodeIndex, messageId, message, null, 3, true));
			}
		});
	}

	public void sendLoginIntoAp(final int apNodeIndex) {
		final ApNode ap = getApNode(apNodeIndex);
		if (ap == null)
			return;
		startOperation(apKey(apNodeIndex), "AP login", new Operation() {
			public String run() throws Exception {
				String err = error(remote().loginIntoAp(sid(), getApInfo(apNodeIndex), null, apUsername, false));
				apLoginError = err == null ? "" : err;
				return err;
			}
		});
	}

	public boolean getApNodeSelectForUpgrade(int apNodeIndex) {
		synchronized (upgradeSelection) {
			return upgradeSelection.contains(apKey(apNodeIndex));
		}
	}

	public void selectApNodeForUpgrade(int apNodeIndex) {
		synchronized (upgradeSelection) {
			upgradeSelection.add(apKey(apNodeIndex));
		}
	}

	public void deselectApNodeForUpgrade(int apNodeIndex) {
		synchronized (upgradeSelection) {
			upgradeSelection.remove(apKey(apNodeIndex));
		}
	}

	/** Upgrades the APs selected for upgrade (or all, when none is selected) with the image file. */
	public boolean upgradeApNode(final int meshIndex, final String path, final boolean selective, final boolean force) {
		final File image = new File(path == null ? "" : path);
		if (!isValidURLUpgradeFile(image))
			return false;
		return startOperation(upgradeKey(AP_MESH_ID), "upgrade AP", new Operation() {
			public String run() throws Exception {
				List<Integer> aps = new ArrayList<Integer>();
				for (int id : apIndexes())
					if (!selective || getApNodeSelectForUpgrade(id))
						aps.add(id);
				OperationState s = op(upgradeKey(AP_MESH_ID));
				String err = null;
				for (int i = 0; i < aps.size(); i++) {
					if (!s.inProgress)
						return "cancelled";
					ApResult r = remote().sendMessageToUpgradeApNode(AP_MESH_ID, sid(), aps.get(i),
							image.getAbsolutePath(), 3, true, new ArrayList<String>(), null);
					if (err == null)
						err = error(r);
					s.percentDone = (i + 1) * 100 / aps.size();
				}
				return err;
			}
		});
	}

	public String getApUsername() {
		return apUsername;
	}

	public void setApUsername(String apUsername) {
		this.apUsername = apUsername;
	}

	public String getApPassword() {
		return apPassword;
	}

	public void setApPassword(String apPassword) {
		this.apPassword = apPassword;
	}

	public String getApLoginError() {
		return apLoginError;
	}

	public StandaloneApMgr getStandAloneApMgr() {
		try {
			return StandaloneApMgr.getRemoteInstance(false, true);
		} catch (Exception e) {
			Debug.error(e);
			return null;
		}
	}

	/** Adds the AP to the stand-alone APs and saves them on the server. */
	public void addStandaloneAp(final StandaloneApInfo info) {
		startOperation("standalone:" + info.getIpAddr(), "add stand-alone AP", new Operation() {
			public String run() throws Exception {
				StandaloneApMgr mgr = getStandAloneApMgr();
				if (mgr == null)
					return "no stand-alone AP list";
				mgr.addSApLoginInfo(info);
				return error(remote().setStandaloneApMgr(sid(), mgr));
			}
		});
	}

	/** Removes the AP from the stand-alone APs and saves them on the server. */
	public void deleteStandaloneAp(final StandaloneApInfo info) {
		startOperation("standalone:" + info.getIpAddr(), "delete stand-alone AP", new Operation() {
			public String run() throws Exception {
				StandaloneApMgr mgr = getStandAloneApMgr();
				if (mgr == null)
					return "no stand-alone AP list";
				mgr.deleteSApInfo(info.getApSerialNoInt());
				return error(remote().setStandaloneApMgr(sid(), mgr));
			}
		});
	}

	// ---- VAP groups and AP groups ----

	public VapGroupMgr getVapGrpMgr() {
		try {
			return VapGroupMgr.getRemoteInstance(AP_MESH_ID, false, true);
		} catch (Exception e) {
			Debug.error(e);
			return VapGroupMgr.getInstance();
		}
	}

	/** AP groups by name (the groups of all VAPs). */
	public Map<String, ApGroup> getApGrpMgr() {
		Map<String, ApGroup> groups = new TreeMap<String, ApGroup>();
		for (VapGroup vap : getVapGrpMgr().values())
			groups.putAll(vap);
		return groups;
	}

	public ApGroup getApGroup(String name) {
		ApGroup group = getApGrpMgr().get(name);
		if (group == null) {
			VapGroup vap = getVapGrpMgr().get(name);
			if (vap != null && !vap.isEmpty())
				group = vap.values().iterator().next();
		}
		return group;
	}

	public void addApGroupName(String name) {
		synchronized (apGroupNames) {
			apGroupNames.add(name);
		}
	}

	private TreeSet<String> allApGroupNames() {
		TreeSet<String> names = new TreeSet<String>(lengthFirst());
		names.addAll(getApGrpMgr().keySet());
		synchronized (apGroupNames) {
			names.addAll(apGroupNames);
		}
		return names;
	}

	private TreeSet<String> allVapNames() {
		TreeSet<String> names = new TreeSet<String>(lengthFirst());
		names.addAll(getVapGrpMgr().keySet());
		return names;
	}

	/** SNMP order of string indexes: length first, then characters. */
	private static Comparator<String> lengthFirst() {
		return (a, b) -> a.length() != b.length() ? Integer.compare(a.length(), b.length()) : a.compareTo(b);
	}

	public String getFirstApGroupNameLength() {
		TreeSet<String> names = allApGroupNames();
		return names.isEmpty() ? "" : names.first();
	}

	public String getNextApGroupNameLength(String name) {
		String next = allApGroupNames().higher(name == null ? "" : name);
		return next == null ? "" : next;
	}

	public String getFirstVapNameLength() {
		TreeSet<String> names = allVapNames();
		return names.isEmpty() ? "" : names.first();
	}

	public String getNextVapNameLength(String name) {
		String next = allVapNames().higher(name == null ? "" : name);
		return next == null ? "" : next;
	}

	/** Next VAP name in plain alphabetical order ("" starts, "" ends). */
	public String getNextVapName(String name) {
		String next = new TreeSet<String>(getVapGrpMgr().keySet()).higher(name == null ? "" : name);
		return next == null ? "" : next;
	}

	/** The VAP config of the named VAP (from its first AP group). */
	public VapConfig getVap(String vapName) {
		for (int id : apIndexes()) {
			ApNode ap = getApNode(id);
			if (ap != null && ap.getApSysConfig() != null && ap.getApSysConfig().getVapConfigList() != null
					&& ap.getApSysConfig().getVapConfigList().get(vapName) != null)
				return ap.getApSysConfig().getVapConfigList().get(vapName);
		}
		return null;
	}

	/** The VAP config of the named VAP as set on the AP node. */
	public VapConfig getSecurityVap(String vapName, int apNodeIndex) {
		ApNode ap = getApNode(apNodeIndex);
		if (ap != null && ap.getApSysConfig() != null) {
			VapConfig vc = vapName == null ? null : ap.getApSysConfig().getVapConfigList().get(vapName);
			if (vc != null)
				return vc;
		}
		return getVap(vapName);
	}

	public VapConfig getSecurityVap(String vapName, Integer apNodeIndex) {
		return getSecurityVap(vapName, apNodeIndex == null ? 0 : apNodeIndex.intValue());
	}

	public boolean isVapConfigChanged(String vapName) {
		return op(vapKey(vapName)).changed;
	}

	public boolean isVapOperationInProgress(String vapName) {
		return op(vapKey(vapName)).inProgress;
	}

	public boolean isVapLastOperationInFailure(String vapName) {
		return op(vapKey(vapName)).lastFailed;
	}

	public String getLastVapConfigOperationError(String vapName) {
		return op(vapKey(vapName)).lastError;
	}

	public boolean isVapSecurityConfigChanged(String vapName, int apNodeIndex) {
		return op("vapsec:" + apNodeIndex + vapName).changed;
	}

	public boolean isVapSecurityOperationInProgress(String key) {
		return op("vapsec:" + key).inProgress;
	}

	/** The APs of the VAP all hold the same config for it. */
	public boolean compareVapConfig(String vapName) {
		return getVapComparisonStr(vapName).isEmpty();
	}

	/** Names of the APs whose config of the VAP differs from the VAP's. */
	public String getVapComparisonStr(String vapName) {
		VapConfig reference = getVap(vapName);
		StringBuilder sb = new StringBuilder();
		if (reference == null)
			return "";
		for (int id : apIndexes()) {
			ApNode ap = getApNode(id);
			if (ap == null || ap.getApSysConfig() == null)
				continue;
			VapConfig vc = ap.getApSysConfig().getVapConfigList().get(vapName);
			if (vc != null && !vc.equals(reference)) {
				if (sb.length() > 0)
					sb.append(", ");
				sb.append(id);
			}
		}
		return sb.toString();
	}

	private String applyToApsOfVap(String vapName, String apGroupName) throws Exception {
		String err = null;
		for (int id : apIndexes()) {
			ApNode ap = getApNode(id);
			if (ap == null || ap.getApSysConfig() == null)
				continue;
			boolean member = vapName == null || ap.getApSysConfig().getVapConfigList().containsKey(vapName);
			if (member && err == null)
				err = error(remote().setApNode(AP_MESH_ID, sid(), ap));
		}
		return err;
	}

	/** Sends the VAP's config to its APs. */
	public boolean applyVapConfig(final String vapName) {
		op(vapKey(vapName)).changed = true;
		return startOperation(vapKey(vapName), "apply VAP", new Operation() {
			public String run() throws Exception {
				return applyToApsOfVap(vapName, null);
			}
		});
	}

	public boolean applyVapConfig(String vapName, int operation, Object arg1, Object arg2) {
		return applyVapConfig(vapName);
	}

	public boolean applyVapGroupConfig(final String vapName, final String apGroupName) {
		op(vapKey(vapName)).changed = true;
		return startOperation(vapKey(vapName), "apply VAP group", new Operation() {
			public String run() throws Exception {
				return applyToApsOfVap(vapName, apGroupName);
			}
		});
	}

	/** Creates (or removes, by operation) the VAP on the AP's radio and sends the AP's config. */
	public boolean applyVapGroupCreate(final String vapName, final String apGroupName, int operation, int radio, final ApNode ap) {
		if (ap == null)
			return false;
		return startOperation(vapKey(vapName), "create VAP", new Operation() {
			public String run() throws Exception {
				return error(remote().setApNode(AP_MESH_ID, sid(), ap));
			}
		});
	}

	public boolean applyVapGroupSecurityConfig(final String vapName, String brGroup, final ApNode ap, VapConfig vap) {
		if (ap == null)
			return false;
		return startOperation("vapsec:" + ap.getSerialNo() + vapName, "VAP security", new Operation() {
			public String run() throws Exception {
				return error(remote().setApNode(AP_MESH_ID, sid(), ap));
			}
		});
	}

	public void addVap(VapConfig vap, int apNodeIndex) {
		ApNode ap = getApNode(apNodeIndex);
		if (ap != null && ap.getApSysConfig() != null && vap != null) {
			ap.getApSysConfig().getVapConfigList().put(vap.getVapName(), vap);
			op(apKey(apNodeIndex)).changed = true;
		}
	}

	public ApGroupLoginInfoMgr getApGrpLoginInfoMgr() {
		try {
			return ApGroupLoginInfoMgr.getRemoteInstance(0, true, true);
		} catch (Exception e) {
			Debug.error(e);
			return null;
		}
	}

	public ApGroupLoginInfo getApGrpLoginInfo(String apGroupName) {
		ApGroupLoginInfoMgr mgr = getApGrpLoginInfoMgr();
		return mgr == null ? null : mgr.getApInfo(apGroupName);
	}

	/** User settings of the AP group, as held by its first AP. */
	public com.renrator.nms.ap.tlv.data.ApUserManagement getApUserMgmt(String apGroupName) {
		ApGroup group = getApGroup(apGroupName);
		if (group != null)
			for (Integer serial : group) {
				ApNode ap = getApNode(serial);
				if (ap != null && ap.getApSysConfig() != null)
					return ap.getApSysConfig().getApUserMgmt();
			}
		return null;
	}

	public boolean isApGroupConfigChanged(String apGroupName) {
		return op(apGroupKey(apGroupName)).changed;
	}

	public boolean isApGroupConfigOperationInProgress(String apGroupName) {
		return op(apGroupKey(apGroupName)).inProgress;
	}

	public boolean isApGroupConfigLastOperationInFailure(String apGroupName) {
		return op(apGroupKey(apGroupName)).lastFailed;
	}

	public String getLastApGroupConfigOperationError(String apGroupName) {
		return op(apGroupKey(apGroupName)).lastError;
	}

	/** Saves the AP group's login settings on the server. */
	public boolean applyApGroupConfig(final String apGroupName) {
		op(apGroupKey(apGroupName)).changed = true;
		return startOperation(apGroupKey(apGroupName), "apply AP group", new Operation() {
			public String run() throws Exception {
				ApGroupLoginInfoMgr mgr = getApGrpLoginInfoMgr();
				return mgr == null ? "no AP login settings" : error(remote().setApLoginInfoMgr(sid(), mgr));
			}
		});
	}

	/** Creates (or changes, by operation) the AP group with the given APs. */
	public boolean applyApGroupCreationConfig(final String apGroupName, int operation, Object arg, final ArrayList apNodes) {
		addApGroupName(apGroupName);
		return startOperation(apGroupKey(apGroupName), "create AP group", new Operation() {
			public String run() throws Exception {
				String err = null;
				if (apNodes != null)
					for (Object o : apNodes) {
						ApNode ap = o instanceof ApNode ? (ApNode) o : getApNode(((Number) o).intValue());
						if (ap != null && err == null)
							err = error(remote().setApNode(AP_MESH_ID, sid(), ap));
					}
				return err;
			}
		});
	}

	public void addCpeList(ApSysConfig apSysConfig) {
		// the AP's CPE list lives in its ApSysConfig; it goes out with the next apply of the AP
		if (apSysConfig != null)
			for (int id : apIndexes()) {
				ApNode ap = getApNode(id);
				if (ap != null && ap.getApSysConfig() == apSysConfig)
					op(apKey(id)).changed = true;
			}
	}

	// ---- CPE ----

	public int getFirstCpeNodeIndex(int apNodeIndex) {
		return getNextCpeNodeIndex(apNodeIndex, 0);
	}

	/** Next CPE serial after cpeIndex (0 starts) associated with the AP, 0 when none. */
	public int getNextCpeNodeIndex(int apNodeIndex, int cpeIndex) {
		CpeSnmpConfigManager cpes = getCpeConfigManager();
		int idx = cpeIndex;
		while ((idx = cpes.getNextCpeNodeIndex(idx)) > 0) {
			try {
				com.renrator.nms.cpe.model.CpeNode node = cpes.getCpeNode(idx);
				if (node != null && node.getBasicCpeInfo() != null && node.getBasicCpeInfo().getApSerial() == apNodeIndex)
					return idx;
			} catch (Exception e) {
				Debug.error(e);
			}
		}
		return 0;
	}

	public void addCpeConfig(CPEConfig config) throws AgentException {
		try {
			remote().addCPEConfig(sid(), config);
		} catch (Exception e) {
			throw new AgentException("", (byte) 5);
		}
	}

	public void deleteCpeConfig(String name) throws AgentException {
		try {
			remote().deleteCPEConfig(sid(), name);
		} catch (Exception e) {
			throw new AgentException("", (byte) 5);
		}
	}

	/** Data rate as shown (Mbit/s) from the stored rate (kbit/s); 0 is automatic. */
	public int getDataRateFromDisplay(int rate) {
		return rate / 1000;
	}

	public int getDataRateFromDisplay(Integer rate) {
		return rate == null ? 0 : getDataRateFromDisplay(rate.intValue());
	}

	private static final int[] DATA_RATES = { 1, 2, 6, 9, 11, 12, 18, 24, 36, 48, 54 };

	/** Stored rate (kbit/s) for a shown rate (Mbit/s); 0 when it is no 802.11 rate. */
	public Integer setDataRateFromDisplay(Integer rate) {
		if (rate != null)
			for (int r : DATA_RATES)
				if (r == rate.intValue())
					return r * 1000;
		return 0;
	}

	// ---- FMC (CIS) ----

	private RenratorCisCollection cisCollection() {
		return RenratorCisCollection.getRemoteInstance(true);
	}

	private List<Integer> cisIds() {
		List<Integer> ids = new ArrayList<Integer>();
		RenratorCisCollection c = cisCollection();
		if (c != null)
			for (RenratorCis cis : c.values())
				if (cis.getCisId() > 0)
					ids.add(cis.getCisId());
		java.util.Collections.sort(ids);
		return ids;
	}

	public int getNextCisNodeIndex(int cisIndex) {
		for (int id : cisIds())
			if (id > cisIndex)
				return id;
		return 0;
	}

	/** The FMC node with this CIS id. */
	public CisNode getFmcNode(int cisIndex) {
		try {
			CisNodeCollection nodes = CisNodeCollection.getRemoteInstance(cisIndex, false, true);
			if (nodes == null || nodes.isEmpty())
				return null;
			return nodes.values().iterator().next();
		} catch (Exception e) {
			Debug.error(e);
			return null;
		}
	}

	public CisNodeInfoCollection getCisNodeInfoCollection(int cisId) {
		return CisNodeInfoCollection.getInstance(cisId);
	}

	public boolean isFmcUp(int cisIndex) {
		CisNode node = getFmcNode(cisIndex);
		return node != null && node.isCisNodeUp();
	}

	public boolean isFmcReady(int cisIndex) {
		CisNode node = getFmcNode(cisIndex);
		return node != null && node.getCisSysConfig() != null;
	}

	public boolean isCisConfigChanged(int cisIndex) {
		return op(fmcKey(cisIndex)).changed;
	}

	public boolean isFmcConfigOperationsInProgress(int cisIndex) {
		return op(fmcKey(cisIndex)).inProgress;
	}

	public boolean isLastFmcConfigOperationFailed(int cisIndex) {
		return op(fmcKey(cisIndex)).lastFailed;
	}

	/** Sends the FMC node's config to the FMC. */
	public boolean applyFmcConfig(final int cisIndex, final CisNode node, boolean force, int type) {
		if (node == null)
			return false;
		op(fmcKey(cisIndex)).changed = true;
		return startOperation(fmcKey(cisIndex), "apply FMC", new Operation() {
			public String run() throws Exception {
				return error(remote().setCisNode(sid(), cisIndex, node));
			}
		});
	}

	public void rollbackFmcConfig(Integer cisIndex) {
		if (cisIndex == null)
			return;
		try {
			CisNodeCollection.getRemoteInstance(cisIndex, true, true);
			op(fmcKey(cisIndex)).changed = false;
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public void refreshFMC(final int cisIndex) {
		startOperation(fmcKey(cisIndex), "refresh FMC", new Operation() {
			public String run() throws Exception {
				CisNodeCollection.getRemoteInstance(cisIndex, true, true);
				return null;
			}
		});
	}

	/** Reboot (1) and factory default (2) are sent to the FMC as node commands. */
	private void fmcCommand(final int cisIndex, final int command, String name) {
		startOperation(fmcKey(cisIndex), name, new Operation() {
			public String run() throws Exception {
				CisNode node = getFmcNode(cisIndex);
				if (node == null)
					return "FMC not found";
				return error(remote().sendMessageToCisNode(sid(), cisIndex, cisIndex, command, null, null, 3, true));
			}
		});
	}

	public void rebootFMC(int cisIndex) {
		fmcCommand(cisIndex, 1, "reboot FMC");
	}

	public void setFactoryDefaultFMC(int cisIndex) {
		fmcCommand(cisIndex, 2, "factory default FMC");
	}

	/** A mobile node serial is 1 to 32 letters or digits. */
	public boolean checkFmcAclMobileNodeValidation(String serial) {
		return serial != null && serial.matches("[A-Za-z0-9]{1,32}");
	}
}
