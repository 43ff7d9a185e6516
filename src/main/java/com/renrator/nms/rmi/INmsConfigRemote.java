package com.renrator.nms.rmi;

import com.renrator.nms.alarm.FaultEventActionCollection;
import com.renrator.nms.alarm.FaultEventCollection;
import com.renrator.nms.alarm.FaultSeverityCollection;
import com.renrator.nms.alarm.FtAlarmCollection;
import com.renrator.nms.alarm.data.FtAlarmInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.ap.store.ApFaultLogCollection;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApGroupMgr;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.store.ConfigMismatchCollection;
import com.renrator.nms.ap.store.LoadedApBssidHash;
import com.renrator.nms.ap.store.RogueApHash;
import com.renrator.nms.ap.store.TrustedApHash;
import com.renrator.nms.ap.store.VapGroupMgr;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.data.PolicyAlarm;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.CisGroup;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisFaultLogCollection;
import com.renrator.nms.cis.store.CisGroupMgr;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeRequest;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResultCollection;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.cpe.store.CpeFaultLogCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerFaultLogCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.license.FieldAgentInfoCollection;
import com.renrator.nms.license.License;
import com.renrator.nms.license.LicenseManager;
import com.renrator.nms.mob.view.IconInfoCollection;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.FtBackgroundImageCollection;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsFaultLogCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.nt.client.NtClientApNodeCollection;
import com.renrator.nms.nt.common.NtMgrResult;
import com.renrator.nms.nt.common.mgr.INtMgrRemoteObject;
import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.DisassociationPolicy;
import com.renrator.nms.policymgr.FwcsRadiusPerClientConfig;
import com.renrator.nms.policymgr.NasConfig;
import com.renrator.nms.policymgr.PolicyAction;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.tlv.DcuCommunicationConfig;
import com.renrator.nms.tlv.FtFaultStructure;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NmsClientCollection;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeNeighborChartingData;
import com.renrator.nms.tlv.NodePortChartingData;
import com.renrator.nms.tlv.NodeRadioChartingData;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.tlv.data.FmcEventLogData;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.upgrade.FtNmsSchedulerCollection;
import com.renrator.nms.upgrade.FtNmsUpgradeScheduler;
import com.renrator.nms.upgrade.UpgradeRequest;
import com.renrator.nms.upgrade.UpgradeResult;
import com.renrator.nms.upgrade.UpgradeSchedulerStatusDTO;
import com.renrator.nms.util.ChannelInfo;
import com.renrator.nms.util.DfsAuthentication;
import com.renrator.nms.util.FtAccessSetOperations;
import com.renrator.nms.util.PreferencesCollection;
import com.renrator.nms.util.StickyNoteCollection;

import java.awt.Point;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This Interface defines methods that connects NmsConfigServer to NMS client.
 * Lets the client change/modify to the running NMS
 * 
 * 
 */
public interface INmsConfigRemote extends Remote {

	/**
	 * These values are compile-time constants, so javac copies them into every client and server
	 * class that reads them. Changing one means rebuilding both sides of the RMI link.
	 * ENTIRE_CONFIG is -1, which in two's complement has every bit set, so (ENTIRE_CONFIG & flag)
	 * != 0 holds for each flag below.
	 */
	public static final int ENTIRE_CONFIG = -1;
	/**
	 * 7 is GWG_MESH_CONFIG | BRG_MESH_CONFIG | RADIO_MESH_CONFIG (1 | 2 | 4). It leaves out 8, 16
	 * and 32, so ALL_MESH_CONFIG & HOTPORT_MESH_CONFIG is 0.
	 */
	public static final int ALL_MESH_CONFIG = 7;
	/**
	 * Bit 0. Combined with the next two flags it makes ALL_MESH_CONFIG; for example
	 * GWG_MESH_CONFIG | RADIO_MESH_CONFIG is 5.
	 */
	public static final int GWG_MESH_CONFIG = 1;
	/**
	 * Bit 1. Besides ALL_MESH_CONFIG and ENTIRE_CONFIG, no other flag here shares it.
	 */
	public static final int BRG_MESH_CONFIG = 2;
	/**
	 * Bit 2, the highest bit covered by ALL_MESH_CONFIG.
	 */
	public static final int RADIO_MESH_CONFIG = 4;
	/**
	 * Bit 3, outside ALL_MESH_CONFIG, so it must be OR-ed in explicitly. Because -1 already has
	 * this bit set, a mask test on ENTIRE_CONFIG reports the force bit too.
	 */
	public static final int ENTIRE_CONFIG_WITH_FORCE_FLAG = 8;
	/**
	 * Bit 4. Each flag from 1 to 32 is a single power of two, so they combine without overlap.
	 */
	public static final int FACTORY_DEFAULTS_AFTER_UPGRADE = 16; 
	/**
	 * Bit 5, not part of ALL_MESH_CONFIG (7 & 32 == 0). The next free single bit is 64.
	 */
	public static final int HOTPORT_MESH_CONFIG = 32;
	
	/**
	 * Returns a collection of the nodes for the mesh.
	 * 
	 * @return the node collection of the mesh
	 */
	public NmsNodeCollection getNmsNodeCollection(int meshId, long sessionId)
			throws RemoteException;

	/**
	 * Associates the specified {@link NmsNode} with its nodeId in
	 * this Collection.
	 * 
	 * @param node
	 *            the {@link NmsNode} to be stored
	 */
	public NmsResult setNmsNode(int meshId, long sessionId, NmsNode node)
			throws RemoteException;

	/**
	 * Returns the LoginInfo used by this node to login to the server
	 * 
	 * @return the login info
	 */
	public com.renrator.nms.model.LoginInfo getMeshLoginInfo(int meshId, int id)
			throws RemoteException;

	/**
	 * set the old configuration of the database
	 * 
	 * @param config
	 */
	public NmsResult setMeshwideConfig(int meshId, long sessionId,
			MeshwideConfig config, ArrayList<String> nodelst)
			throws RemoteException;

	/**
	 * Sends different mesh-wide configuration of entire network, so sends the
	 * hashmap.
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param meshConfigs
	 *            HashMap of MeshwideConfig is passed; the key of the hashmap is
	 *            node type which is needed in NMS server / NMS seed node
	 * @param nodelst
	 * @return
	 */
	public NmsResult setMeshwideConfig(int meshId, long sessionId,
			HashMap<String, MeshwideConfig> meshConfigs, ArrayList<String> nodelst)
			throws RemoteException;
	
	/**
	 * Set the modified DCU config info 
	 * @param meshId
	 * @param sessionId
	 * @param configs
	 * @param nodelst
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult setMeshwideDcuConfig(int meshId, long sessionId, 
			HashMap<String, DcuCommunicationConfig> configs, ArrayList<String> nodelst)throws RemoteException;

	
	/**
	 * Set the modified DCU config info 
	 * @param meshId
	 * @param sessionId
	 * @param config
	 * @param nodelst
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult setMeshwideDcuConfig(int meshId, long sessionId, 
			DcuCommunicationConfig config, ArrayList<String> nodelst) throws RemoteException;
	
	/**
	 * Returns a Node for the nodeId It will be a clone of the node as stored on
	 * the server. Returns null if the node is not present on the server.
	 * 
	 * @param nodeId
	 *            the id of the {@link NmsNode} to return
	 * @return the NmsNode with the specified id
	 */
	public NmsNode getNmsNode(int meshId, long sessionId, int nodeId, boolean force)
			throws RemoteException;

	/**
	 * This creates a new session. This is needed to store modifications
	 * 
	 * @param userId
	 * @param loginInfo
	 * @param adminAccess
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult createNewSession(long userId, LoginInfo loginInfo, boolean adminAccess)
			throws RemoteException;

	/**
	 * Gets fault or configuration change objects that have occurred since the
	 * specified event number.
	 * 
	 * @param lastEventId
	 *            the last seen event Id
	 * @return a collection of NmsFaultOrConfigChange objects
	 */
	public ArrayList<NmsFaultOrConfigChange> getNmsFaultsOrConfigChanges(
			int meshId, long sessionId, long lastEventId)
			throws RemoteException;

	/**
	 * set the modified config to the set of nodes with the same config, so
	 * doesn't have to send for all. Commit the operation to database if and
	 * only if the flag is set
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param selectedNodeIds
	 * @param nodeList
	 * @param commit
	 * @return
	 */
	public NmsResult setForMultipleNodes(int meshId, long sessionId,
			Collection<NmsNode> selectedNodeIds, ArrayList<String> nodeList, 
			boolean commit) throws RemoteException;

	/**
	 * set the modified config to the set of nodes with the same config, so
	 * doesn't have to send for all. Commit the operation to database if and
	 * only if the flag is set. Additional flag used to indicate that ack is
	 * required or not.
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param selectedNodeIds
	 * @param nodeList
	 * @param commit
	 * @param ackRequired
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult setForMultipleNodes(int meshId, long sessionId,
			Collection<NmsNode> selectedNodeIds, ArrayList<String> nodeList,
			boolean commit, boolean ackRequired) throws RemoteException;

	/**
	 * Multi-mesh form of setForMultipleNodes. It takes an array of mesh ids but no commit or
	 * ackRequired flag. The same node collection and name list go with every mesh in the array.
	 */
	public NmsResult setForMultipleNodesAcrossNetwork(int[] meshId,
			long sessionId, Collection<NmsNode> nmsNodes,
			ArrayList<String> nodeList) throws RemoteException;

	/**
	 * Unlike the setMeshwideConfig overloads, the configuration arrives inside an NmsNode rather
	 * than as a MeshwideConfig or a map. There is no node name list.
	 */
	public NmsResult setMeshwideConfigForNode(int meshId, long sessionId,
			NmsNode node) throws RemoteException;

	/**
	 * The node selection, payload and message-class parameters are typed Object, so the compiler
	 * checks none of them. Through an RMI stub each runtime value must be serializable or remote,
	 * or the call fails with a MarshalException. Unlike sendMessageToNode, this method takes no
	 * meshId.
	 */
	public NmsResult sendMessageToNodes(long sessionId, Object selectedNodeIds,
			int channelId, Object payloadObj,
			Object initializeMessageClassParams, int maxTries,
			boolean isRetransmitRequired) throws RemoteException;

	/**
	 * Send a message to the specified node and returns the MessageId of the
	 * message sent.
	 * 
	 * @param command
	 *            DmmMessage.SET_COMMAND | DmmMessage.BULK_SET_COMMAND
	 * @param payload
	 *            Pojo object
	 * @param msgClassNameToInitialize
	 *            message of the specified class will be initialized with the
	 *            supplied payload
	 */
	public NmsResult sendMessageToNode(int meshId, long sessionId, int nodeId,
			int command, Object payload, Object msgClassNameToInitialize,
			int maxTries, boolean isRetransmitRequired) throws RemoteException;
	
	/**
	 * Send a message to the specified node and returns the MessageId of the
	 * message sent.
	 * 
	 * @param command
	 *            DmmMessage.SET_COMMAND | DmmMessage.BULK_SET_COMMAND
	 * @param payload
	 *            Pojo object
	 * @param msgClassNameToInitialize
	 *            message of the specified class will be initialized with the
	 *            supplied payload
	 */
	public NmsResult sendMessageToNode(int meshId, long sessionId, int nodeId,
			int command, Object payload, Object msgClassNameToInitialize,
			int maxTries, boolean isRetransmitRequired, int meshlessClient,
			String clientName) throws RemoteException;
	
	/**
	 * Send a message to the specified node and returns the MessageId of the
	 * message sent.
	 * 
	 * @param command
	 *            DmmMessage.SET_COMMAND | DmmMessage.BULK_SET_COMMAND
	 * @param payload
	 *            Pojo object
	 * @param msgClassNameToInitialize
	 *            message of the specified class will be initialized with the
	 *            supplied payload
	 */
	public NmsResult sendMessageToNode(int meshId, long sessionId, int nodeId,
			int command, Object payload, Object msgClassNameToInitialize,
			int maxTries, boolean isRetransmitRequired, int timeout)
			throws RemoteException;

	/**
	 * Sends a message to the mesh. The messageId of the message sent is
	 * returned.
	 * 
	 * @param meshId
	 *            the mesh id
	 * @param command
	 *            DmmMessage.BROADCAST_COMMAND =
	 *            DmmMessage.MULTICAST_BRG_COMMAND
	 * @param payload
	 *            Pojo object
	 * @param maxTries
	 *            number of attempts
	 * @param isRetransmitRequired
	 *            is retransmit to be done for lost packets?
	 * @return the messageId of the message sent
	 */
	public NmsResult sendMessageToMesh(int meshId, long sessionId, int command,
			Object payload, int maxTries, boolean isRetransmitRequired,
			ArrayList<String> nodeList) throws RemoteException;

	/**
	 * This method is used to send File to Upgrade a Node in Mesh.
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param selectedNodeIds
	 * @param payloadObj
	 * @param initializeMessageClassParams
	 * @param maxTries
	 * @param isRetransmitRequired
	 * @param nodeList
	 * @param nodesSkippedForUpgrade
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult sendMessageToUpgradeNode(int meshId, long sessionId,
			int selectedNodeIds, Object payloadObj,
			Object initializeMessageClassParams, int maxTries,
			boolean isRetransmitRequired, ArrayList<String> nodeList,
			ArrayList<Integer> nodesSkippedForUpgrade) throws RemoteException;

	/**
	 * Called when image is upgrade down-rev or need to allow down-rev upgrade.
	 * Set the force upgrade flag to true for upgrade down-rev
	 * 
	 * @param meshId
	 * @param nodeType
	 * @param sessionId
	 * @param nodeId
	 * @param messageId
	 * @param payloadObj
	 * @param maxTries
	 * @param nodeList
	 * @param nodesSkippedForUpgrade
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult sendMessageToUpgradeNodeDownRev(int meshId, int nodeType,
			long sessionId, int nodeId, int messageId, Object payloadObj,
			int maxTries, ArrayList<String> nodeList,
			ArrayList<Integer> nodesSkippedForUpgrade) throws RemoteException;

	/**
	 * This method is used to send File to Upgrade a Node in Mesh. This method
	 * is called when user want to upgrade
	 * multiple node along with Seed Node across different, i.e. when user
	 * selects upgrade gwg from right panel and perform upgrade gwg.
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param nodeId
	 * @param payloadObj
	 * @param initializeMessageClassParams
	 * @param maxTries
	 * @param nodeList
	 * @param nodesSkippedForUpgrade
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult sendMessageToUpgradeNodeAcrossNetwork(int[] meshId,
			long sessionId, int nodeId, Object payloadObj,
			Object initializeMessageClassParams, int maxTries,
			ArrayList<String> nodeList, ArrayList<Integer> nodesSkippedForUpgrade)
			throws RemoteException;

	/**
	 * Set the flag to notify server that upgrade is aborted
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param aborted
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult configUpgradeSetAborted(int meshId, long sessionId,
			boolean aborted) throws RemoteException;

	/**
	 * close the connection to the node if all tries failed
	 * 
	 * @param meshId
	 * @param ipAddress
	 * @param useThread
	 */
	public void closeConnectionToNode(int meshId, String ipAddress,
			boolean useThread) throws RemoteException;

	/**
	 * Refresh all nodes of a mesh for GWG, BRG or APC node based on nodeType
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param nodeType
	 * @return
	 * @throws RemoteException
	 */
	public NmsNodeCollection refreshAllNodes(int meshId, long sessionId,
			int nodeType) throws RemoteException;

	/**
	 * Before deleting the node a check need to be done NMS may be standby or
	 * active
	 * 
	 * @param meshId
	 */
	public NmsResult deleteNode(int meshId, long sessionId, int nodeId)
			throws RemoteException;

	/**
	 * This method lets NMS know that an Controller node has been removed from the mesh
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param nodeId
	 */
	public NmsResult deleteCtrlNode(int meshId, long sessionId, int nodeId)
			throws RemoteException;

	/**
	 * This method lets NMS know that an Controller node has been removed from
	 * the mesh or down.
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param nodeId
	 * @param forceDelete
	 *            if the flag is true, node perf db and permanent mobile node
	 *            table records are purged
	 */
	public NmsResult deleteCtrlNode(int meshId, long sessionId, int nodeId,
			boolean forceDelete) throws RemoteException;

	/**
	 * This method lets NMS know that an Controller node has been removed from
	 * the mesh or down and it also keeps the repeater node in the collection.
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param nodeId
	 * @param forceDelete
	 *            if the flag is true, node perf db and permanent mobile node
	 *            table records are purged
	 * @param keepConfig
	 *            if the flag is true, repeater node is not deleted and marked
	 *            as potential node.
	 */
	public NmsResult deleteCtrlNode(int meshId, long sessionId, int nodeId,
			boolean forceDelete, boolean keepConfig) throws RemoteException;

	/**
	 * This method lets NMS know that an CIS node has been removed from the mesh
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param nodeId
	 */
	public NmsResult deleteCisNode(int meshId, long sessionId, int nodeId)
			throws RemoteException;

	/**
	 * Remove this session from sessionList
	 * 
	 * @param sessionId
	 */
	public NmsResult closeSession(long sessionId) throws RemoteException;

	/**
	 * An unregistered nodes can't be registered again until reserved for few
	 * seconds extracted from LoginInfo instance, set the LoginInfo property
	 * 'username'
	 * 
	 * @param macAddress
	 */
	public void setLoginUsername(int meshId, long sessionId, String macAddress)
			throws RemoteException;

	/**
	 * An unregistered nodes can't be registered again until reserved for few
	 * seconds extracted from LoginInfo instance, set the LoginInfo property
	 * 'password'
	 * 
	 * @param macAddress
	 */
	public void setLoginPassword(int meshId, long sessionId, String macAddress)
			throws RemoteException;

	/**
	 * An unregistered nodes can't be registered again until reserved for few
	 * seconds This method updates both password and username
	 * 
	 * @param newLoginInfo
	 */
	public void setLoginInfo(int meshId, long sessionId, LoginInfo newLoginInfo)
			throws RemoteException;

	/**
	 * @param sessionId
	 * @param filePacket
	 * @param maxPacketSize
	 * @return
	 * @throws RemoteException
	 */
	public String receiveFile(long sessionId, FilePacket filePacket,
			int maxPacketSize) throws RemoteException;

	/**
	 * get the client ID counter from the server class
	 * 
	 * @return clientIdCounter
	 */
	public long getNewClientId() throws RemoteException;

	/**
	 * Return the highest event Id servers has send out
	 * 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public long getHighestEventId(long sessionId) throws RemoteException;

	/**
	 * Returns a two-dimensional array, and Java lets its rows differ in length, so the type fixes
	 * no column count. Takes no session id.
	 */
	public String[][] getApprovedCountryCodeList() throws RemoteException;
	
	/**
	 * @return new blocked channel list using enhanced DFS rules
	 * @throws RemoteException
	 */
	public Integer[][] getBlockedChannelList() throws RemoteException;
	
	/**
	 * @return unsupported DFS channel list. To support DFS for bridge nodes, 
	 * upgrade them to latest firmware
	 * @throws RemoteException
	 */
	public HashMap<Integer,HashMap<Byte,ArrayList<ChannelInfo>>> getUnsupportedChannelList() throws RemoteException;
	
	/**
	 * The method gets the renrator mesh collection which holds seed node information
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	
	public RenratorMeshCollection getRenratorMeshCollection(long sessionId) throws RemoteException;

	/**
	 * Returns plain strings rather than an NmsResult. nodeId and userRssi are adjacent ints, so
	 * swapping them still compiles.
	 */
	public ArrayList<String> checkForUserSetRssiLevel(int meshId, long sessionId, int nodeId, int userRssi) throws RemoteException;

	/**
	 * Get a read write lock for the particular mesh this call should result in
	 * either of two actions; 1. Result.isResponseAvailable `true`, indicating
	 * that you got the read write lock 2. Result.isResponseAvailable `false`
	 * indicating that you may get the read write lock later on
	 * 
	 * @param meshId
	 * @param sessionId
	 * @param nodeType
	 * @return
	 */
	public NmsResult acquireReadWriteLockForMesh(int meshId, long sessionId, int nodeType)
			throws RemoteException;

	/**
	 * Takes a nodeId and the requesting user name, where acquireReadWriteLockForMesh takes a
	 * nodeType. Parallel forced-lock methods exist for AP groups, controllers, CPE and CIS.
	 */
	public NmsResult forceAcquireReadWriteLockForMesh(int meshId,
			long sessionId, int nodeId, String userName)
			throws RemoteException;

	/**
	 * Carries an applyId and a start flag after the session id. The CIS form names the same slots
	 * requestId and granted.
	 */
	public NmsResult forceAcquireReadWriteLockForMeshResponse(int meshId,
			long sessionId, long applyId, boolean start, String overrideUserName)
			throws RemoteException;

	/**
	 * Release the read write lock and allow other user to make modifications
	 * Update the last activity for this session. This method call will fail if
	 * the client requesting this call does not hold the read write lock or the
	 * session has timed out. On succesfull completion this method call will
	 * result in all the read write lock request from other users being cleared
	 * from server
	 * 
	 * @param meshId
	 * @param sessionId
	 * @return
	 */
	public NmsResult releaseReadWriteLockForMesh(int meshId, long sessionId)
			throws RemoteException;

	/**
	 * nodeId and nodeType are adjacent ints, so swapping them still compiles.
	 */
	public NmsResult printNodeCfg(int meshId, long sessionId, int nodeId,
			int nodeType) throws RemoteException;

	/**
	 * Fetch the mrm config for perticular mesh
	 * 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public MrmConfigCollection getMrmConfigForNmsConfig(long sessionId)
			throws RemoteException;

	/**
	 * 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public MrmConfigCollection getMrmConfig(long sessionId)
			throws RemoteException;

	/**
	 * 
	 * @param sessionId
	 * @param mrmConfig
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult setMrmConfig(long sessionId, MrmConfigCollection mrmConfig)
			throws RemoteException;

	/**
	 * Clear temp log data files on server
	 * 
	 * @param sessionId
	 * @return
	 */
	public NmsResult cleanTempLogFiles(long sessionId)throws RemoteException;
	
	/**
	 * For stopping logger and create compressed file
	 * 
	 * @param sessionId
	 * @return
	 */
	public NmsResult createlogArchiveFile(long sessionId)throws RemoteException;
	
	
	/**
	 * Same parameter types as setMrmConfig(long, MrmConfigCollection). The two differ only by
	 * name, so a caller chooses between them by name alone.
	 */
	public NmsResult setMrmConfigCollection(long sessionId,
			MrmConfigCollection mrmConfigCollection) throws RemoteException;

	/**
	 * meshId comes before sessionId here, as in the mesh lock methods, while many other methods
	 * put sessionId first.
	 */
	public NmsResult logOffMeshFromMrm(int meshId, long sessionId)
			throws RemoteException;

	/**
	 * Takes no session id. java.awt.Point is serializable, so it can pass through the RMI stub as
	 * an argument.
	 */
	public NmsResult setPositionForMesh(int meshId, Point point)
			throws RemoteException;

	/**
	 * Once the server has stopped, further calls through this stub fail with a RemoteException.
	 * The reply to this call can be lost the same way.
	 */
	public NmsResult shutdownServer(long sessionId) throws RemoteException;

	/**
	 * Fetch user specific presentation preferences
	 * 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public PreferencesCollection loadUserPreferences(long sessionId)
			throws RemoteException;

	/**
	 * Store user specific preferences for the specified preferences collection
	 * 
	 * @param sessionId
	 * @param presentationPreferenceCollection
	 * @throws RemoteException
	 */
	public void saveUserPreferences(long sessionId,
			PreferencesCollection presentationPreferenceCollection)
			throws RemoteException;

	/**
	 * Get collection of all the mrm faults of the mesh.
	 * 
	 * @param meshId
	 * @param sessionId
	 * @return NmsFaultLogCollection
	 * @throws RemoteException
	 */
	public NmsFaultLogCollection getFaultLogCollection(int meshId,
			long sessionId) throws RemoteException;

	/**
	 * Fetch stickynote collections constructed on server, if applicable
	 * 
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public StickyNoteCollection getStickyNoteCollection(long sessionId)
			throws RemoteException;

	/**
	 * add the sticky notes
	 * 
	 * @param sessionId
	 * @param title
	 * @param note
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult addNote(long sessionId, String title, String note)
			throws RemoteException;

	/**
	 * Sets log level on server
	 * 
	 * @param level
	 *            [0,4]
	 */
	public void changeMrmLogLevel(int level) throws RemoteException;

	/**
	 * Takes an int meshId, whereas getApSubRadarDetectInfoSet takes a long. Neither takes a
	 * session id.
	 */
	public Set<String> getSubRadarDetectInfoSet(int meshId)
			throws RemoteException;

	/**
	 * Takes an int meshId, whereas getApRadarDetectInfoSet takes a long.
	 */
	public Set<String> getRadarDetectInfoSet(int meshId) throws RemoteException;

	/**
	 * Returns void and takes no session id, so a caller learns of failure only through an
	 * exception.
	 */
	public void clientResetMesh(int meshId) throws RemoteException;

	/**
	 * Fetch user a name holding write lock for specified mesh
	 * 
	 * @param meshId
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult getCurrentWriteUserForMesh(int meshId)
			throws RemoteException;

	/**
	 * Fetch session owner name for specified mesh
	 * 
	 * @param meshId
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult getCurrentWriteUserForMesh(int meshId, long sessionId)
			throws RemoteException;

	/**
	 * Takes no session id and returns no result; failures surface only as exceptions.
	 */
	public void createDataArchive() throws RemoteException;

	/**
	 * Takes no session id, so it is not tied to the caller's session.
	 */
	public NmsClientCollection getNmsClientSessionInfo()
			throws RemoteException;

	/**
	 * Set linear redundancy config for a node
	 * 
	 * @param sessionId
	 * @param meshId
	 * @param inputList
	 * @param outputList
	 * @param obj
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult setLinearReduncancyConfig(long sessionId, int meshId,
			ArrayList<Integer> inputList, ArrayList<Integer> outputList,
			Object obj) throws RemoteException;

	/**
	 * Set linear mobility config for a node
	 * 
	 * @param sessionId
	 * @param meshId
	 * @param inputList
	 * @param obj
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult setLinearMobilityConfig(long sessionId, int meshId,
			ArrayList<ArrayList<Integer>> inputList, Object obj)
			throws RemoteException;

	/**
	 * Send an event to the client.
	 * 
	 * @throws RemoteException
	 */
	public void sendEventToClientToReadLicenseInfo() throws RemoteException;

	/**
	 * Check for the available licenses and return the nodes not licensed
	 * 
	 * @param nodeIds
	 * @return out of the provided nodeIds
	 * @throws RemoteException
	 */
	public ArrayList<Integer> checkForApLicense(ArrayList<Integer> nodeIds)
			throws RemoteException;

	/**
	 * @return if all license keys are expired or number of nodes be managed is
	 *         greater that permitted. This method is used by ApLicenseManager
	 *         class
	 * @throws RemoteException
	 */
	public boolean isMoreNodesToManageThanLicensePermits()
			throws RemoteException;

	/**
	 * @return
	 * @throws RemoteException
	 */
	public boolean isHvLicenseInvalid() throws RemoteException;

	/**
	 * @param invalid
	 * @throws RemoteException
	 */
	public void setHvLicenseInvalid(boolean invalid) throws RemoteException;

	/**
	 * @return the number of licensed nodes
	 * @throws RemoteException
	 */
	public int getLicensedNodeCount() throws RemoteException;

	/**
	 * Returns a collection of the Ap IDs that are present in the NMS.
	 */
	public Collection getLoadedNodeCollection() throws RemoteException;

	/**
	 * adds a new key to the license manager
	 * 
	 * @param key
	 * @throws RemoteException
	 */
	public void addNewActiveKey(String key) throws RemoteException;

	/**
	 * removed a key from the license manager
	 * 
	 * @param key
	 * @throws RemoteException
	 */
	public void removeNewActiveKey(String key) throws RemoteException;

	/**
	 * generates temporary demo licenses for WEP, AP, MESH in FTC mode. it
	 * generates AP, WEP, MESH licenses when invoked for AP option, it generates
	 * WEP, AP, MESH licenses
	 * 
	 * @param licenseName
	 * @param fr
	 * @return NmsResult
	 * @throws RemoteException
	 */
	public NmsResult generateTempLicense(String licenseName, String[] fr)
			throws RemoteException;

	/**
	 * generates temporary demo license for FTC
	 * (MESH-UI,MESH-RELEASE,WEP-RELEASE,FTM-SOFT)
	 * 
	 * @return NmsResult
	 * @throws RemoteException
	 **/
	public NmsResult generateMmTempLicense(String licenseName)
			throws RemoteException;

	/**
	 * exports temporary licenses into a hidden file
	 * 
	 * @param license
	 * @param save
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult exportTempLicense(License license, boolean save)
			throws RemoteException;

	/**
	 * mails team according to request type
	 * 
	 * @param nmsRequest
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult emailChangeRequest(Object nmsRequest)
			throws RemoteException;

	/**
	 * validates each active or demo license for their corresponding expiry
	 * Status
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult isLicenseInfoValid() throws RemoteException;

	/**
	 * validates each active or demo license for their corresponding expiry
	 * Status
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult isMmLicenseInfoValid() throws RemoteException;

	/**
	 * checks whether the mobility license is enabled or not
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public boolean isMobilityLicenseEnabled() throws RemoteException;

	/**
	 * checks whether the renrator import service license is enabled or not
	 * 
	 * @return
	 * @throws RemoteException
	 */
	public boolean isFisLicenseEnabled() throws RemoteException;

	/**
	 * apply license onto License Store
	 * 
	 * @param filePacket
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult applyPermanentLicense(FilePacket filePacket)
			throws RemoteException;

	/**
	 * This is the only method here whose sessionId is a String; every other method takes it as a
	 * long. Callers holding the long convert it, for example with String.valueOf(sessionId).
	 */
	public NmsResult saveHotPortList(String sessionId, ArrayList<String> list)
			throws RemoteException;

	/**
	 * Takes no session id.
	 */
	public LicenseManager getLicenseManager() throws RemoteException;
	
	/**
	 * Returns an NmsResult, while the nearby license queries return booleans or ints.
	 */
	public NmsResult reloadLicenses() throws RemoteException;
	
	/**
	 * Returns nothing; an error reaches the caller only as an exception.
	 */
	public void readAndSaveActivationKeys(long sessionId)throws RemoteException;
	
	/**
	 * If the server cannot be reached, this throws a RemoteException instead of returning false. A
	 * liveness check therefore has to treat the exception as "down".
	 */
	public boolean isServerUp() throws RemoteException;
	
	/**
	 * As with isServerUp, an unreachable server throws rather than returning false.
	 */
	public boolean isPolicyMgrRunning() throws RemoteException;
	
	/*
	 * SNMPv3 Agent Functions 
	 * 
	 */
	
	/**
	 * @param userName
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult changeSnmpPrivPassword(String userName, String oldPassword, String newPassword) throws RemoteException;
	
	/**
	 * @param userName
	 * @param newProtocol
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult changeSnmpPrivProtocol(String userName, String newProtocol) throws RemoteException;
	
	/**
	 * @param userName
	 * @param newProtocol
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult changeSnmpAuthProtocol(String userName, String newProtocol) throws RemoteException;
	
	/**
	 * @param userName
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult changeSnmpAuthPassword(String userName, String oldPassword, String newPassword) throws RemoteException;

	/**
	 * @param user
	 * @param port
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult addSnmpTrapTarget(String[] user, int port) throws RemoteException;
	
	/**
	 * @param user
	 * @param port
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult delSnmpTrapTarget(String[] user, int port) throws RemoteException;
	
	/**
	 * @param user
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult delSnmpUser(String user) throws RemoteException;
	
	/**
	 * @param user
	 * @param authProtocol
	 * @param authPasswd
	 * @param privProtocol
	 * @param privPasswd
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult addSnmpUser(String user, String authProtocol, String authPasswd, String privProtocol, String privPasswd) throws RemoteException;
	
	/**
	 * @return
	 * @throws RemoteException
	 */
	public Object[][] getSnmpUsers() throws RemoteException;
	
	/**
	 * @return
	 * @throws RemoteException
	 */
	public int getSnmpUserCount() throws RemoteException;
	
	/**
	 * @return
	 * @throws RemoteException
	 */
	public Object[][] getSnmpTargets() throws RemoteException;
	
	/**
	 * @return
	 * @throws RemoteException
	 */
	public int getSnmpTargetCount() throws RemoteException;
	
	/**
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult startSnmpAgent() throws RemoteException;
	
	/**
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult shutDownSnmpAgent() throws RemoteException;
	
	/**
	 * @return
	 * @throws RemoteException
	 */
	public boolean isSnmpAgentUp() throws RemoteException;
	
	/**
	 * Takes sessionId first and returns a plain array, unlike getApNodeCollection.
	 */
	public ThirdPartyApConfig[] getApCollection(long sessionId, int meshId)throws RemoteException;
	
	/**
	 * Takes an array of ids and no meshId.
	 */
	public NmsResult removeAp(long sessionId, int[] apId) throws RemoteException;
	
	/**
	 * Returns nothing. getAutoAps reads back a Properties for the same mesh.
	 */
	public void autoDiscoverAps(long sessionId, int meshId) throws RemoteException;
	
	/**
	 * Takes a meshId, which setAutoAps does not.
	 */
	public Properties getAutoAps(long sessionId, int meshId) throws RemoteException;
	
	/**
	 * Takes no meshId, unlike getAutoAps. Properties is a Hashtable<Object, Object>, so its type
	 * does not limit keys or values to strings.
	 */
	public NmsResult setAutoAps(long sessionId, Properties autoAps) throws RemoteException;
	
	/**
	 * @param sessionId
	 * @param meshId
	 * @param isMeshwide
	 * @param nodestoSelect
	 * @param countryName
	 * @param stateOrProvinceName
	 * @param localityName
	 * @param organizationName
	 * @param organizationalUnitName
	 * @param commonName
	 * @param emailAddress
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult createSelfSignCertificate(long sessionId, int meshId, boolean isMeshwide, ArrayList<NmsNode> nodestoSelect,  
			String countryName, String stateOrProvinceName, String localityName, 
			String organizationName, String organizationalUnitName, String commonName, 
			String emailAddress) throws RemoteException;
	
	/**
	 * @param sessionId
	 * @param certificate
	 * @return
	 */
	public NmsResult storeTrustedNodeCertificate(long sessionId, X509Certificate certificate) throws RemoteException;
	
	/**
	 * @param sessionId
	 * @param serialNumber
	 * @return
	 */
	public NmsResult addTrustedSerialNumberToPs(long sessionId, String serialNumber) throws RemoteException;
	/**
	 * @param sessionId
	 * @param securityLevel
	 * @throws RemoteException
	 */
	public void setSecurityLevel(long sessionId, int securityLevel)throws RemoteException;
	
	/**
	 * @param sessionId
	 * @param securityOption
	 * @throws RemoteException
	 */
	public void setSecurityOption(long sessionId, int securityOption)throws RemoteException;
	
	/**
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public int getSecurityLevel(long sessionId)throws RemoteException;
	
	/**
	 * @return the public key to be downloaded.
	 */
	public PublicKey getRenratorBuildPublicKey(long sessionId)throws RemoteException;
	
	/**
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public int getSecurityOption(long sessionId)throws RemoteException;
	
	/**
	 * @param sessionId
	 * @param certificate
	 * @throws RemoteException
	 */
	public void removeTrustedCertificate(long sessionId, X509Certificate certificate)throws RemoteException;
	
	/**
	 * @param sessionId
	 * @throws RemoteException
	 */
	public void removeAllTrustedCertificates(long sessionId)throws RemoteException;
	
	/**
	 * @param sessionId
	 * @param serialNumber
	 * @throws RemoteException
	 */
	public void removeTrustedSerialNumber(long sessionId, String serialNumber)throws RemoteException;
	
	/**
	 * @param sessionId
	 * @param serialNumber
	 * @throws RemoteException
	 */
	public void addTrustedSerialNumber(long sessionId, String serialNumber)throws RemoteException;
	
	/**
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public Collection<X509Certificate> getTrustedNodeCertificates(long sessionId) throws RemoteException; 
	
	/**
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public Object[] getAllTrustedSerialNumber(long sessionId) throws RemoteException;
	
	/**
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public HashMap<X509Certificate, Date> getTrustedNodeCertificatesMap(long sessionId) throws RemoteException; 
	
	/**
	 * @param meshId
	 * @return
	 * @throws RemoteException
	 */
	public ArrayList<String> getLoginErrorNodeArray(int meshId) throws RemoteException;
	
	/**
	 * @param sessionId
	 * @return
	 */
	public Collection<String> getAllSelfSignedIssuerNames(long sessionId) throws RemoteException;
	
	/**
	 * @param sessionId
	 * @return
	 */
	public HashMap<String, X509Certificate> getAllSelfSignedCertificate(long sessionId) throws RemoteException;
	
	
	/******************* UI CERTIFICATE REQUIREMENTS END  ****************************/
	
	public NmsResult removeSelfSignCertificate(long sessionId, int meshId, boolean isMeshwide, ArrayList<NmsNode> nodestoSelect, 
			String issuer) throws RemoteException;
	
	/********************** AP NODE COMMUNICATION ********************************/
	public ApNodeCollection getApNodeCollection(int meshId, long sessionId) throws RemoteException;
	
	/**
	 * In these AP getters meshId comes before sessionId.
	 */
	public VapGroupMgr getVapGroupMgr(int meshId, long sessionId) throws RemoteException;
	
	/**
	 * Same argument order as getVapGroupMgr.
	 */
	public ApGroupMgr getApGroupMgr(int meshId, long sessionId) throws RemoteException;
	
	/**
	 * Returns ApResult rather than the NmsResult used for mesh nodes. setApNodeWithoutCommitAck
	 * takes the same values in the same order.
	 */
	public ApResult setApNode(int meshId, long sessionId, ApNode node)
	throws RemoteException;
	
	/**
	 * forceRefresh is the last argument, matching the force flag of getNmsNode.
	 */
	public ApNode getApNode(int meshId, long sessionId, int nodeId, boolean forceRefresh)
	throws RemoteException;
	
	/**
	 * Takes the same arguments and returns the same type as getApNode, so the two are told apart
	 * by name only.
	 */
	public ApNode getApCustomUrlFile(int meshId, long sessionId, int nodeId, boolean forceRefresh)
	throws RemoteException;

	/**
	 * groupName sits between nodeId and forceRefresh.
	 */
	public ApNode getVapPagePreviewDetails(int meshId, long sessionId, int nodeId, String groupName,boolean forceRefresh)
	throws RemoteException;
	
	/**
	 * Base form of three overloads; the others add a timeout, or a timeout plus objIdentifier.
	 * Java picks the overload from the argument list at compile time.
	 */
	public ApResult sendMessageToApNode(int meshId,
			long sessionId,int selectedNodeId, int messageId,
			Object messageObject, Object messageObjectOptions, int maxTries,
			boolean isRetransmitRequired) throws RemoteException;
	
	/**
	 * Adds an objIdentifier String after timeout.
	 */
	public ApResult sendMessageToApNode(int meshId,
			long sessionId,int selectedNodeId, int messageId,
			Object messageObject, Object messageObjectOptions, int maxTries,
			boolean isRetransmitRequired, int timeout, String objIdentifier) throws RemoteException;
	
	/**
	 * Adds only a timeout after the retransmit flag.
	 */
	public ApResult sendMessageToApNode(int meshId,
			long sessionId,int selectedNodeId, int messageId,
			Object messageObject, Object messageObjectOptions, int maxTries,
			boolean isRetransmitRequired, int timeout)
	throws RemoteException;
	
	/**
	 * Takes ApNode objects, whereas the sendConfigtoMultipleAp forms take Integer ids or an id
	 * map.
	 */
	public ApResult sendMessagetoMultipleAp(int meshId, long sessionId, int command,
			ArrayList<ApNode> selectedNodeIdList, String groupName, String
			currentLoginUserName,ArrayList<String> nodeMacList)
			throws RemoteException;
		
	/**
	 * Targets are given as Integer ids. configPayloadObj is typed Object and is not checked at
	 * compile time.
	 */
	public ApResult sendConfigtoMultipleAp(int meshId, long sessionId, int command,
			ArrayList<Integer> selectedNodeIdList, Object configPayloadObj,ArrayList<String> nodeMacList)
			throws RemoteException;
	
	/**
	 * Targets come as a HashMap<Integer, Integer> instead of an id list, and the login user name
	 * is passed along.
	 */
	public ApResult sendConfigtoMultipleAp(int meshId, long sessionId, int command, HashMap<Integer, Integer> ApGroupMap, 
			String currentLoginUserName, Object configPayloadObj, ArrayList<String> nodeMacAddressList)
			throws RemoteException;
	
	/**
	 * Adds package_path, also typed Object, before the MAC list.
	 */
	public ApResult sendConfigtoMultipleAp(int meshId, long sessionId, int command, HashMap<Integer, Integer> ApGroupMap, 
			String currentLoginUserName, Object configPayloadObj, Object package_path, 
			ArrayList<String> nodeMacAddressList) throws RemoteException;
	
	/**
	 * Looked up by AP group name plus VAP name, yet returns an ApGroup like getApGroup.
	 */
	public ApGroup getVapGroup(int meshId,long sessionId, String apGroupName, String vapName) throws RemoteException ;
	
	/**
	 * Looked up by group name only.
	 */
	public ApGroup getApGroup(int meshId,long sessionId, String apGroupName) throws RemoteException ;
	
	/**
	 * The image name is typed Object. The two trailing lists are a MAC address list and an Integer
	 * list named granted.
	 */
	public ApResult sendMessageToUpgradeApNode(int meshId, long sessionId,int selectedNodeId,
			Object imageName, int maxTries, boolean isRetransmitRequired, ArrayList<String> macAddresslist,
		ArrayList<Integer> granted) throws RemoteException;
	
	/**
	 * AP counterpart of configUpgradeSetAborted, with the same arguments.
	 */
	public ApResult configApUpgradeSetAborted(int meshId, long sessionId, boolean aborted)
				throws RemoteException ;
	
	/**
	 * Same arguments as setApNode.
	 */
	public ApResult setApNodeWithoutCommitAck(int meshId,long sessionId,ApNode apNode) throws RemoteException;
	
	/**
	 * meshId comes before sessionId.
	 */
	public ApFaultLogCollection getApFaultLogCollection(int meshId, long sessionId) throws RemoteException;
	
	/**
	 * Deletes one node described by a NodeApInfo; deleteAllDownApNodes takes no node at all.
	 */
	public ApResult deleteDownApNode(int meshId, long sessionId, NodeApInfo nodeApInfo) throws RemoteException;
	
	/**
	 * Takes only mesh and session; every down AP node of that mesh is in scope.
	 */
	public ApResult deleteAllDownApNodes(int meshId,long sessionId) throws RemoteException;
	
	/**
	 * Keyed by userName rather than by mesh id.
	 */
	public ConfigMismatchCollection getConflictMismatchCollection(long sessionId, String userName) throws RemoteException;
	
	/**
	 * The payload is typed Object and is followed by a node name list.
	 */
	public ApResult sendApSysConfigToApNode(int meshId, long sessionId,
			int selectedNodeId, Object configPayloadObj, ArrayList<String> nodeList) throws RemoteException;
	
	/**
	 * Replaces the rogue AP hash as a whole; this interface has no per-entry add or remove for it.
	 */
	public ApResult setRogueApHash(long sessionId, RogueApHash rogueApHash)
			throws RemoteException;
	
	/**
	 * Read side of setRogueApHash.
	 */
	public RogueApHash getRogueApHash(long sessionId) throws RemoteException;
	
	/**
	 * Replaces the trusted AP hash as a whole.
	 */
	public ApResult setTrustedApHash(long sessionId, TrustedApHash trustedApHash)
			throws RemoteException;
	
	/**
	 * Read side of setTrustedApHash.
	 */
	public TrustedApHash getTrustedApHash(long sessionId) throws RemoteException;
	
	/**
	 * Read only; this interface has no setter for the loaded BSSID hash.
	 */
	public LoadedApBssidHash getLoadedApBssidHash(long sessionId) throws RemoteException;
	
	/* for the dialog ApLoginPopup*/
	public ApGroupLoginInfoMgr getApLoginInfoMgr(long sessionId) throws RemoteException;

	/**
	 * Write side of getApLoginInfoMgr; it takes the whole manager.
	 */
	public ApResult setApLoginInfoMgr(long sessionId, ApGroupLoginInfoMgr loginInfoMgr) throws RemoteException;

	/**
	 * The AP is identified both by a NodeApInfo and by a MAC string. submitJobOnly is the final
	 * flag.
	 */
	public ApResult loginIntoAp(long sessionId, NodeApInfo nodeApInfo,
			String macAddressStr, String currentLoginUserName,
			boolean submitJobOnly) throws RemoteException;

	/**
	 * @param meshId
	 * @param sessionId
	 * @param groupName
	 * @return
	 * @throws RemoteException
	 */
	public ApGroupLoginInfo refreshApGroupLoginInfo(int meshId, long sessionId, String groupName) throws RemoteException;
	
	/**
	 * meshId comes before sessionId.
	 */
	public ApGroupCollection getApGroupCollection(int meshId, long sessionId)
			throws RemoteException;
	
	/*End of ApLoginPopup dialog*/

	public ApResult acquireReadWriteLockForApGroup(String apGroupMacAddress,
			long sessionId, int nodeType)
			throws RemoteException;

	/**
	 * Takes no session id; the key is an AP MAC string.
	 */
	public ApResult getCurrentWriteUserForApGroup(String apMacAddress)
			throws RemoteException;

	/**
	 * The AP group lock methods are keyed by an AP group MAC string rather than a numeric id.
	 */
	public ApResult forceAcquireReadWriteLockForApGroup(String apGroupMacAddress,
			long sessionId, int nodeType, String overrideUserName)
			throws RemoteException;

	/**
	 * Has the same applyId, start and overrideUserName slots as the mesh form.
	 */
	public ApResult forceAcquireReadWriteLockForApGroupResponse(String apGroupMacAddress,
			long sessionId, long applyId, boolean start, String overrideUserName)
			throws RemoteException;

	/**
	 * Release form, keyed by the same AP group MAC string.
	 */
	public ApResult releaseReadWriteLockForApGroup(String apGroupMacAddress,
			long sessionId) throws RemoteException;

	/**
	 * Both logOffApGroup overloads begin with a String. This one takes a MAC address and no
	 * trailing boolean.
	 */
	public ApResult logOffApGroup(String macAddress,
			 ArrayList<StandaloneApInfo> nodeApInfoList, 
			 long sessionId)
			throws RemoteException;
	
	/**
	 * Here the first String is a user name. The trailing userLevel flag is what selects this
	 * overload.
	 */
	public ApResult logOffApGroup(
			 String userName,
			 ArrayList<StandaloneApInfo> nodeApInfoList,
			 long sessionId,
			 boolean userLevel)
			throws RemoteException;

	/**
	 * Separate from closeSession, closeControllerSession, closeCpeSession and closeCisSession;
	 * each is its own call.
	 */
	public ApResult closeApSession(long sessionId) throws RemoteException;
	
	/**
	 * Takes a meshId, which getApLoginInfoMgr does not.
	 */
	public ApGroupLoginInfoMgr getApGroupLoginInfoMgr(int meshId,long sessionId)
			throws RemoteException;
	
	/**
	 * Takes only the session id.
	 */
	public StandaloneApMgr getStandaloneApMgr(long sessionId)
			throws RemoteException;
	
	/**
	 * Takes the whole standalone manager.
	 */
	public ApResult setStandaloneApMgr(long sessionId, StandaloneApMgr standaloneApMgr)
			throws RemoteException;
	
	/**
	 * Returns StandalonePublicInfo, not StandaloneApInfo.
	 */
	public StandalonePublicInfo getStandaloneApInfo(long sessionId,int nodeId)
			throws RemoteException;
		
	/**
	 * The AP to try again is given as a StandaloneApInfo.
	 */
	public ApResult reattemptStandaloneApConnection(long sessionId, StandaloneApInfo tapInfo)
			throws RemoteException;

	/**
	 * No meshId; the node is identified by nodeId alone.
	 */
	public ApResult setPositionForApNode(long sessionId, int nodeId, Point position)
			throws RemoteException;

	/**
	 * Map keys are Integer and values are String.
	 */
	public ApResult sendCpeListToAp(long sessionId,String macAddress, Map<Integer, String> cpeLists, ArrayList<String> nodeList)
				throws RemoteException;
	
	/**
	 * period is a short here but a byte in the radio and node-to-node queries. Java does not
	 * narrow an int literal in a method call, so callers need a (short) or (byte) cast.
	 */
	public HashMap<String, Object>  queryPortPerfDbForCharting(ArrayList<String> nodeList, int portId,
			short period, long startTime, long endTime) throws RemoteException;
			
	/**
	 * period is a byte, and the radio is identified by an int named macAddr.
	 */
	public HashMap<String, Object>  queryRadioPerfDbForCharting(ArrayList<String> nodeList, int macAddr,
			byte period, long startTime, long endTime) throws RemoteException;
	

	/**
	 * logId and connectionId are ints on either side of a byte period.
	 */
	public HashMap<String, Object>  queryNodeToNodePerfDbForCharting(
			ArrayList<String> nodeList, int logId, byte period,
			int connectionId, long startTime, long endTime)
			throws RemoteException;

	/**
	 * Returns String values, where the other charting queries return Object values, and takes no
	 * node list.
	 */
	public HashMap<String, String> queryNeighborNodesForCharting(int logId,
			byte period, long startTime, long endTime) throws RemoteException;
	
	/**
	 * Takes a start timestamp and endTime as longs and chartType as a String.
	 */
	public HashMap<String, Object> queryApPerfDbForCharting(
			ArrayList<String> nodeList, String macAddress, long timestamp,
			long endTime, String chartType)
			throws RemoteException;
	
	/**
	 * @return true if a DB is enabled
	 * @throws RemoteException
	 */
	public boolean isDbEnabled() throws RemoteException;

	/**************** GET ALL CONTROLLER ******/
	public ControllerMgr getControllerInfoMgr(long sessionId)
			throws RemoteException;

	/**
	 * Takes the whole controller manager.
	 */
	public ControllerResult setControllerMgr(long sessionId,
			ControllerMgr controllerMgr) throws RemoteException;

	/**
	 * Takes a ControllerInfo and returns one.
	 */
	public ControllerInfo getControllerInfo(long sessionId,
			ControllerInfo controllerInfo) throws RemoteException;

	/**************** GET ALL CONTROLLER ******/

	/**************** GET RENRATOR CONTROLLER COLLECTION ******/
	public RenratorControllerCollection getRenratorControllerCollection(
			long sessionId) throws RemoteException;

	/**************** GET RENRATOR CONTROLLER COLLECTION ******/

	/**************** GET CONTROLLER NODE COLLECTION ******/
	public ControllerNodeCollection getControllerNodeCollection(long sessionId,
			int controllerId) throws RemoteException;

	/**************** GET CONTROLLER NODE COLLECTION ******/

	/**************** GET MOBILITY CLIENT ******/
	public MobileInfoCollection getMobileInfoCollection(long sessionId)
			throws RemoteException;
	
	/**
	 * Looked up by group leader id.
	 */
	public MeshMobileNodeList getMeshMobileNodeList(long sessionId,
			int groupLeaderId) throws RemoteException;
	/**************** GET MOBILITY CLIENT ******/

	/**************** SET CONTROLLER NODE ******/
	public ControllerResult setControllerNode(long sessionId, int controllerId,
			ControllerNode controllerNode) throws RemoteException;

	/**
	 * confirmControllerId and controllerId are adjacent ints, so swapping them still compiles.
	 */
	public ControllerResult setControllerNmsNode(long sessionId,
			int confirmControllerId, int controllerId,
			ControllerNode controllerNode, MeshwideConfig meshConfig)
			throws RemoteException;

	/**************** SET CONTROLLER NODE ******/

	/**************** MESHCONFIG ******/
	public ControllerResult setControllerMeshConfig(long sessionId,
			int controllerId, int apId, ControllerNode controllerNode,
			MeshwideConfig config) throws RemoteException;

	/**************** MESHCONFIG ******/

	/*************** Lock As Controller ***************/
	public ControllerResult releaseReadWriteLockForCtrl(int controllerId,
			long sessionId) throws RemoteException;

	/**
	 * controllerId comes before sessionId, as in releaseReadWriteLockForCtrl.
	 */
	public ControllerResult acquireReadWriteLockForCtrl(int controllerId,
			long sessionId, int nodeType) throws RemoteException;

	/**
	 * Takes a nodeId and the overriding user name.
	 */
	public ControllerResult forceAcquireReadWriteLockForCtrl(int controllerId,
			long sessionId, int nodeId, String overrideUserName)
			throws RemoteException;

	/**
	 * The second argument is named controllerClientId where the mesh, AP group and CPE forms call
	 * it sessionId. Callers match by position, not by name.
	 */
	public ControllerResult forceAcquireReadWriteLockForCtrlResponse(
			int controllerId, long controllerClientId, long applyId,
			boolean start, String overrideUserName) throws RemoteException;

	/**
	 * Takes no session id.
	 */
	public ControllerResult getCurrentWriteUserForController(int controllerId)
			throws RemoteException;

	/**************** Lock As Controller ***************/

	/**************** Reattempt ******/
	public ControllerResult reattemptControllerConnection(long sessionId,
			ControllerInfo controllerInfo) throws RemoteException;

	/**************** Reattempt ******/

	/**************** Renrator Controller Node ******/
	public ControllerNode getControllerNode(long sessionId, int controllerId,
			int controllerNodeId, boolean forceRefresh) throws RemoteException;

	/**************** Renrator Controller Node ******/

	/****************Tunnel configuration ******/
	public ControllerResult applyControllerTunnelConfig(long sessionId,
			int controllerId, HashMap<String, ControllerTunnelConfig> tunnels)
			throws RemoteException;

	/**
	 * Takes only session and controller id.
	 */
	public ControllerResult logOffController(long sessionId, int controllerId)
			throws RemoteException;

	/****************Tunnel configuration ******/

	/****************Change Controller Id ******/
	public ControllerResult setControllerId(long sessionId, int controllerId,
			int newControllerId, int nodeType) throws RemoteException;

	/****************Change Controller Id ******/

	/**
	 * Talk to the new connected controller
	 * 
	 * @param sessionId
	 * @param controllerInfo
	 * @return
	 * @throws RemoteException
	 */
	public ControllerResult loginToControllerNode(long sessionId,
			ControllerInfo controllerInfo) throws RemoteException;

	/***** GET CONTROLLER FAULT LOG COLLECTION ******/
	public ControllerFaultLogCollection getControllerFaultLogCollection(
			long sessionId, int controllerId) throws RemoteException;

	/***** GET CONTROLLER FAULT LOG COLLECTION ******/

	/***** SEND MESSAGE TO CONTROLLER NODE********/
	public ControllerResult sendMessageToControllerNode(long sessionId,
			int controllerId, int messageId, int command, Object payload,
			Object initializeMessageClassParams, int maxTries,
			boolean retransmit) throws RemoteException;

	/**
	 * Adds a timeout after the retransmit flag.
	 */
	public ControllerResult sendMessageToControllerNode(long sessionId,
			int controllerId, int messageId, int command, Object payload,
			Object initializeMessageClassParams, int maxTries,
			boolean retransmit, int timeout) throws RemoteException;
	/**
	 * Adds a String tag after timeout.
	 */
	public ControllerResult sendMessageToControllerNode(long sessionId,
			int controllerId, int messageId, int command, Object payload,
			Object initializeMessageClassParams, int maxTries,
			boolean retransmit, int timeout, String tag) throws RemoteException;

	/***** SEND MESSAGE TO CONTROLLER NODE********/

	/********* CTRL-CTRL TUNNEL STATUS ****************/
	public HashMap<String, ControllerTunnelConfig> loadCtrlCtrlTunnelInfo(
			long sessionId) throws RemoteException;

	/**
	 * Takes the same map type that loadCtrlCtrlTunnelInfo returns.
	 */
	public ControllerResult saveCtrlCtrlTunnelInfo(long sessionId,
			HashMap<String, ControllerTunnelConfig> tunnels)
			throws RemoteException;

	/********* FOREIGN CLIENT INFO ****************/
	public ForeignMobileInfoCollection getForeignMobileInfoCollection(
			long sessionId) throws RemoteException;

	/********* GET CONTROLLER GROUP MGR **************/
	public ControllerGroupMgr getControllerGroupMgr(long sessionId)
			throws RemoteException;

	/**
	 * Looked up by MAC address.
	 */
	public ControllerGroup getControllerGroup(long sessionId, String macAddress)
			throws RemoteException;

	/********* SEND CONFIG TO MULTIPLE CONTROLLERS **************/
	public ControllerResult setForMultipleControllers(long sessionId,
			Collection<ControllerNode> controllerNodeCollection,
			ArrayList<String> nodeMacList) throws RemoteException;

	/**
	 * Adds a command and a MAC string before the controller collection.
	 */
	public ControllerResult setForMultipleControllers(long sessionId,
			int command, String macAddress,
			Collection<ControllerNode> controllerNodeCollection,
			ArrayList<String> nodeMacList) throws RemoteException;

	/**
	 * Through an RMI stub the whole byte array is marshalled on each call, whatever offset and
	 * length say. This overload returns NmsResult; the controller sendBytes below returns
	 * ControllerResult.
	 */
	public NmsResult sendBytes(long sessionId, String macAddress,
			int messageSequenceNumber, byte[] bytes, long offset, long length)
			throws RemoteException;

	/**
	 * First of beginUpgrade, sendBytes and endUpgrade, which all carry messageSequenceNumber. Only
	 * this first call takes a session id.
	 */
	public ControllerResult beginUpgrade(long sessionId, int controllerId,
			int messageSequenceNumber, int length, byte[] header)
			throws RemoteException;

	/**
	 * Keyed by controllerId and messageSequenceNumber, with no session id. Here flags is an int.
	 */
	public ControllerResult sendBytes(int controllerId,
			int messageSequenceNumber, byte[] bytes, int flags)
			throws RemoteException;

	/**
	 * status is a byte.
	 */
	public ControllerResult endUpgrade(int controllerId,
			int messageSequenceNumber, byte status) throws RemoteException;

	/**
	 * mode is an int and flags a byte, whereas TransferFileToFromNode takes its mode as a byte.
	 */
	public ControllerResult TransferFileToFromController(long sessionId,
			int messageId, String remoteFileName, int mode, byte flags)
			throws RemoteException;

	/**
	 * Takes raw bytes, the same type getCfd returns.
	 */
	public void setCfd(long sessionId, int controllerId, byte[] cfd)
			throws RemoteException;

	/**
	 * Returns the raw bytes that setCfd accepts.
	 */
	public byte[] getCfd(long sessionId, int controllerId)
			throws RemoteException;

	/**
	 * Takes a collection, so several mobile nodes are handled in one call.
	 */
	public ControllerResult deleteDownMobileNodes(long sessionId,
			Collection<ControllerMobileInfo> mobileCollection)
			throws RemoteException;

	/**
	 * Separate from closeSession.
	 */
	public ControllerResult closeControllerSession(long sessionId)
			throws RemoteException;

	/**
	 * waitForReply and minTxPower are adjacent ints, so swapping them still compiles.
	 */
	public ControllerResult sendCGDStartMessage(long sessionId,
			int controllerId, int waitForReply, int minTxPower,
			ArrayList<ApCoverageInfo> selectedApList) throws RemoteException;

	/**
	 * messageSequenceNumber and reply are adjacent ints.
	 */
	public ControllerResult sendCGDStopMessage(long sessionId, int controllerId,
			int messageSequenceNumber, int reply) throws RemoteException;

	/**
	 * ap1 and ap2 are adjacent ints, followed by a String status.
	 */
	public ControllerResult saveApCGDResults(long sessionId, int controllerId,
			int ap1, int ap2, String status) throws RemoteException;

	/**
	 * ap1 and ap2 are adjacent ints; the compiler does not check their order.
	 */
	public ControllerResult deleteApCGDResults(long sessionId, int controllerId,
			int ap1, int ap2) throws RemoteException;

	/**
	 * Three adjacent int AP ids; the compiler does not check their order.
	 */
	public ControllerResult deleteApFromCGDResults(long sessionId,
			int controllerId, int ap1, int ap2, int ap3)
			throws RemoteException;

	/**
	 * The boolean includePendingResults sits between ap1 and ap2.
	 */
	public ControllerResult getCGDStoredResults(long sessionId,
			int controllerId, int ap1, boolean includePendingResults, int ap2)
			throws RemoteException;

	// COVERAGE CONFIGURATION.
	public ControllerResult saveCoverageConfigObjectToFile(long sessionId,
			int controllerId, int test, String configFilePath, Object object)
			throws RemoteException;

	/**
	 * Read side of saveCoverageConfigObjectToFile. That method takes its object as Object, which
	 * through RMI must be serializable.
	 */
	public ControllerResult readCoverageConfigObjectFromFile(long sessionId,
			int controllerId, int test, String configFilePath)
			throws RemoteException;

	/*********************************** End of Coverage Configuration *********************/
	
	/******************************** Upgrade Request *******************************************************/
	public ArrayList<UpgradeResult> startUpgrade(long sessionId,
			UpgradeRequest[] upgradeRequestArray) throws RemoteException;
	
	/**
	 * Returns a CisResult, where startUpgrade returns a list of UpgradeResult.
	 */
	public CisResult startFmcNodesUpgrade(long sessionId,
			int meshId, FmcNodesUpgradeRequest upgradeRequest) throws RemoteException;
	
	/**
	 * Returns nothing; an error reaches the caller only as an exception.
	 */
	public void stopUpgrade(long sessionId, int[] idTypeArray)
			throws RemoteException;

	public ArrayList<UpgradeResult> getUpgradeResults(long sessionId)
			throws RemoteException;
	
	/**
	 * The RADIUS start and stop methods return CpeResult.
	 */
	public CpeResult startRadius(long sessionId)
			throws RemoteException;
	
	public CpeResult stopRadius(long sessionId)
			throws RemoteException;
	
	/**
	 * Takes no session id and returns a CpeResult rather than a boolean.
	 */
	public CpeResult isRadiusRunning()
			throws RemoteException;
	
	/**
	 * Returns nothing, unlike startUpgrade, which returns results.
	 */
	public void activateImage(long sessionId,
			UpgradeRequest[] upgradeRequestArray) throws RemoteException;

	/**
	 * Takes an nmsMsgId after the request.
	 */
	public void activateOrStopImage(long sessionId,
			FmcNodesUpgradeRequest upgradeRequest, int nmsMsgId) throws RemoteException;
	
	/******************************** END **********************************************************/
	
	/******************************* START POLICY FRAMEWORK***************************************/
	
	/*************FOR_SLA_POLICY********/
	
	public void addSLAPolicy(SLAPolicy slaPolicy) throws RemoteException;
	
	/**
	 * Removal is by policy name, while addSLAPolicy takes the whole object. Takes no session id.
	 */
	public void deleteSLAPolicy(String policyName) throws RemoteException;
	
	/*************FOR_SLA_POLICY  END*****/
	
	/******************FOR_CPE_CONFIG_GROUP  START ***********************/
	
	public void addCPEConfig(long sessionId, CPEConfig cpeConfig) throws RemoteException;
	
	/**
	 * Delete by name; add and update take the whole CPEConfig.
	 */
	public void deleteCPEConfig(long sessionId, String cpeConfigName) throws RemoteException;
	
	/**
	 * Takes the whole CPEConfig, like addCPEConfig.
	 */
	public void updateCPEConfig(long sessionId, CPEConfig cpeConfig) throws RemoteException;
	
	/**
	 * Takes no session id.
	 */
	public CPEConfig[] getAllCPEConfig() throws RemoteException;
	
	/**
	 * Takes no session id.
	 */
	public SLAPolicy[] getAllSLAPolicies() throws RemoteException;
	
	/**
	 * Looked up by name.
	 */
	public boolean isCPEConfigExists(String cpeConfigName) throws RemoteException;
	
	/****************FOR_CPE_CONFIG_GROUP  END **************************/
	
	/*************FOR_DISASSOCIATION_POLICY******/
	
	public void addDisassocPolicy(DisassociationPolicy disassocPolicy) throws RemoteException;
	
	/**
	 * Removal is by name; add and update take the whole policy object.
	 */
	public void removeDisassocPolicy(String disassocPolicyName) throws RemoteException;
	
	/**
	 * Takes the whole policy object.
	 */
	public void updateDisassocPolicy(DisassociationPolicy disassocPolicy) throws RemoteException;
	
	/**
	 * Returned as a map keyed by String.
	 */
	public HashMap<String, DisassociationPolicy> getAllDisassocPolicies() throws RemoteException;
	
	/*************FOR_DISASSOCIATION_POLICY END*****/
	
	/**********FOR_POLICY_ACTION******************/
	
	public void addPolicyAction(PolicyAction policyAction) throws RemoteException;
	
	/**
	 * Removal is by name; add and update take the whole action object.
	 */
	public void removePolicyAction(String policyActionName) throws RemoteException;
	
	/**
	 * Takes the whole action object.
	 */
	public void updatePolicyAction(PolicyAction policyAction) throws RemoteException;
	
	/**
	 * Returned as a map keyed by String.
	 */
	public HashMap<String, PolicyAction> getAllPolicyActions() throws RemoteException;
	
	/**********FOR_POLICY_ACTION END******************/
	/*******************END POLICY FRAMEWORK***************************************/
	
	public Map<String, Integer> getCpeAccessListForAP(long sessionId,
			String macAddress) throws RemoteException;
	
	/***** GET CPE LL MAPS ********/
	public CpeNodeCollection getCpeNodeCollection(long sessionId)
			throws RemoteException;

	/**
	 * Takes only the session id.
	 */
	public CpeConflictList getCpeConflictList(long sessionId)
			throws RemoteException;

	/****** RELEASE NODE ********/
	public CpeResult releaseReadWriteLockForCpe(int messageId, long sessionId)
			throws RemoteException;

	/****** ACQUIRE LOCK ********/
	public CpeResult acquireReadWriteLockForCpe(int messageId, long sessionId,
			int nodeType) throws RemoteException;

	/**** SET AUTO CONFIG CPE NODE ********/
	public CpeResult manageCpeList(long sessionId, ArrayList<BasicCpeInfo> cpeList)
			throws RemoteException;

	/**
	 * messageId comes before sessionId here, while getCpeNode puts sessionId first.
	 */
	public CpeFaultLogCollection getCpeFaultLogCollection(int messageId,
			long sessionId) throws RemoteException;

	public RenratorCpeCollection getRenratorCpeCollection(long sessionId)
			throws RemoteException;

	/**
	 * sessionId comes first here, while getCpeFaultLogCollection puts messageId first.
	 */
	public CpeNode getCpeNode(long sessionId, int messageId,
			boolean forceRefresh) throws RemoteException;
	
	public CpeInfoCollection getCpeInfoCollection(long sessionId)
			throws RemoteException;

	/**
	 * Same arguments as setPreConfigCpeNode and setStandAloneCpeNode.
	 */
	public CpeResult setAutoConfigCpeNode(long sessionId, CpeNode cpeNode)
			throws RemoteException;

	/**
	 * Same arguments as setAutoConfigCpeNode.
	 */
	public CpeResult setPreConfigCpeNode(long sessionId, CpeNode cpeNode)
			throws RemoteException;

	/**
	 * Takes no session id and returns nothing.
	 */
	public void addNASConfig(NasConfig nasConfig) throws RemoteException;
	
	/**
	 * Takes the same arguments as removePreConfigCpeInfo.
	 */
	public CpeResult addPreConfigCpeInfo(long sessionId, CpeInfo cpeInfo)
			throws RemoteException;

	/**
	 * Takes the same arguments as addPreConfigCpeInfo.
	 */
	public CpeResult removePreConfigCpeInfo(long sessionId, CpeInfo cpeInfo)
			throws RemoteException;

	public ApCpeList getApCpeList(long sessionId) throws RemoteException;

	/**
	 * Login data comes as a BasicCpeInfo.
	 */
	public CpeResult changeCpeLoginInfo(long sessionId,
			BasicCpeInfo loginInfo) throws RemoteException;

	/**
	 * Takes a CpeInfo and returns its BasicCpeInfo form.
	 */
	public BasicCpeInfo getBasicCpeInfo(long sessionId, CpeInfo cpeInfo)
			throws RemoteException;

	/**
	 * Takes the same arguments as logOffFromCpeNode.
	 */
	public CpeResult loginToCpeNode(long sessionId, CpeInfo cpeInfo)
			throws RemoteException;

	public CpeResult logOffFromCpeNode(long sessionId, CpeInfo cpeInfo)
			throws RemoteException;

	/**
	 * Base form of three overloads; the others add a timeout, or a timeout and a MAC string.
	 */
	public CpeResult sendMessageToCpeNode(long sessionId,
			int initializeCpeMsg, int cpeId, Object command,
			Object objectOptions, int maxTries, boolean sendOnlyOnce)
			throws RemoteException;

	/**
	 * Adds a timeout after sendOnlyOnce.
	 */
	public CpeResult sendMessageToCpeNode(long sessionId,
			int initializeCpeMsg, int cpeId, Object command,
			Object objectOptions, int maxTries, boolean sendOnlyOnce,
			int timeout) throws RemoteException;

	/**
	 * Adds a MAC string after timeout.
	 */
	public CpeResult sendMessageToCpeNode(long sessionId,
			int initializeCpeMsg, int cpeId, Object command,
			Object objectOptions, int maxTries, boolean sendOnlyOnce,
			int timeout, String macAddress) throws RemoteException;

	/**
	 * Takes the whole CpeInfoCollection.
	 */
	public CpeResult setCpeInfoCollection(long sessionId,
			CpeInfoCollection cpeInfoCollection) throws RemoteException;
	
	public CpeResult closeCpeSession(long sessionId) throws RemoteException;
	
	/**
	 * The new state is a byte, so an int literal needs a cast.
	 */
	public CpeResult changeCpeConfigState(long sessionId, int cpeId, byte cpeConfigState) throws RemoteException;
	
	/**
	 * Same arguments as setAutoConfigCpeNode.
	 */
	public CpeResult setStandAloneCpeNode(long sessionId, CpeNode cpeNode)
			throws RemoteException;

	/**
	 * The first int is named messageId, as in the other CPE lock methods.
	 */
	public CpeResult forceAcquireReadWriteLockForCpe(int messageId,
			long sessionId, int nodeId, String overrideUserName)
			throws RemoteException;

	/**
	 * Has the same applyId, start and overrideUserName slots as the mesh form.
	 */
	public CpeResult forceAcquireReadWriteLockForCpeResponse(int messageId,
			long sessionId, long applyId, boolean start, String overrideUserName)
			throws RemoteException;

	/****** FETCH CURRENT LOCK HOLDER ********/
	public CpeResult getCurrentWriteUserForCpe(int messageId)
			throws RemoteException;

	/**
	 * The MAC address is passed as an int, and the result maps strings to lists of Object.
	 */
	public HashMap<String, ArrayList<Object>> queryDiagDb(int chartType,
			int macAddress) throws RemoteException;

	/**
	 * Takes no session id.
	 */
	public ArrayList<PolicyAlarm> getAllPolicyAlarms() throws RemoteException;
	
	/**
	 * Takes no session id and returns nothing.
	 */
	public void clearAllPolicyAlarms() throws RemoteException;
		
	public boolean isRadDbEnabled() throws RemoteException;
		
	public void clientLogMessage(long sessionId, String logMessage) throws RemoteException;
	
	/**
	 * statsType and filter follow nodeId.
	 */
	public ApDetailedStats getApDetailedStats(long sessionId, int meshId, int nodeId, int statsType, String filter) throws RemoteException;
	
	/**
	 * port is a String, not an int.
	 */
	public void closeRadiusDbConnections(String ip, String port, String dbname, String user) throws RemoteException;
	
	public ArrayList<FwcsRadiusPerClientConfig> getFwcsClientList() throws RemoteException;
	
	public void addFwcsClientToDB(FwcsRadiusPerClientConfig perClientConfig) throws RemoteException;
	
	public void updateFwcsClientFromDB(FwcsRadiusPerClientConfig perClientConfig) throws RemoteException;
	
	/**
	 * Deletion is by client IP string; add and update take the whole config.
	 */
	public void delFwcsClientFromDB(String clientIp) throws RemoteException;

	/**
	 * statsType is a boxed Integer, so it may be null; an int argument is autoboxed.
	 */
	public void requestStatisticsData(NmsNode nmsNode, int intref,
			Integer statsType, Object perfSetting) throws RemoteException;

	/**
	 * Same parameters as requestStatisticsData.
	 */
	public void stopStatisticsData(NmsNode nmsNode, int intref,
			Integer statsType, Object perfSetting) throws RemoteException;

	public NodeNeighborChartingData getNeighborChartingData(NmsNode nmsNode,
			Integer statsType, Object perfSetting) throws RemoteException;
	
	/**
	 * interval is a boxed Integer.
	 */
	public NodeRadioChartingData getRadioChartingData(NmsNode nmsNode, Integer interval) throws RemoteException;
	
	public NodePortChartingData getPortChartingData(NmsNode nmsNode, Integer interval) throws RemoteException;
	
	/**
	 * The license is typed Object and is not checked at compile time.
	 */
	public void importLicenses(Object license) throws RemoteException;
	
	/**
	 * This one-argument form returns nothing; the two-argument overload returns an NmsResult.
	 */
	public void grantAuthorization(String authKey) throws RemoteException;
	
	/**
	 * Adds a FieldAgentAuthInfo and returns an NmsResult.
	 */
	public NmsResult grantAuthorization(String authKey, FieldAgentAuthInfo authInfo) throws RemoteException;
	
	/**
	 * Takes a list of serial number strings.
	 */
	public NmsResult grantAuthorizationSerial(String authKey, ArrayList<String> deletedSerialNums) throws RemoteException;
	
	/**
	 * Same parameter type as importFieldAgentAuthInfo; the two differ only by name.
	 */
	public void importFieldAgentAuthorization(FieldAgentAuthInfo authInfo) throws RemoteException;
	
	public FieldAgentInfoCollection getRemoteFieldAgentInfoCollection() throws RemoteException;
	
	public FieldAgentAuthInfo getRemoteFieldAgentAuthInfo() throws RemoteException;
	
	/**
	 * Removal is by client name.
	 */
	public void removeRemoteFieldAgent(String clientName) throws RemoteException;
	
	public void removeAllRemoteFieldAgent() throws RemoteException;
	
	/**
	 * Same parameter type as importFieldAgentAuthorization.
	 */
	public void importFieldAgentAuthInfo(FieldAgentAuthInfo authInfo) throws RemoteException;
	
	/**
	 * Takes a meshId and no session id.
	 */
	public HashMap<String, ArrayList<TopoEdgeInfo>> getAllSquelchedLinksInMesh(int meshId) throws RemoteException;

	/**
	 * Takes a meshId, no session id, and returns nothing.
	 */
	public void sendEthLoopStartCommandToMesh(int meshId) throws RemoteException;
	
	public FaultEventActionCollection getFaultsEventActionCollection(long sessionId) throws RemoteException;
	
	public FaultEventCollection getFaultsEventCollection(long sessionId) throws RemoteException;
	
	public FaultSeverityCollection getFaultsSeverityCollection(long sessionId) throws RemoteException;
	
	public FtAlarmCollection getFtAlarmCollection(long sessionId) throws RemoteException;
	
	/**
	 * Takes a map of alarms keyed by String, the same type deleteFtAlarmCollection takes.
	 */
	public NmsResult updateFtAlarmCollection(long sessionId, HashMap<String, FtAlarmInfo> alarmList) throws RemoteException;
	
	public NmsResult deleteFtAlarmCollection(long sessionId, HashMap<String, FtAlarmInfo> alarmList) throws RemoteException;
	
	public NmsResult setFaultsSeverityCollection(long sessionId, FaultSeverityCollection faultSeverityCollection) throws RemoteException;
	
	public NmsResult setFaultsEventCollection(long sessionId, FaultEventCollection faultEventCollection) throws RemoteException;
	
	public NmsResult setFaultsEventActionCollection(long sessionId, FaultEventActionCollection faultEventActionCollection) throws RemoteException;
	
	/**
	 * mode is a byte here, while TransferFileToFromController takes an int mode.
	 */
	public NmsResult TransferFileToFromNode(long sessionId, int meshId,
			int messageFor, byte mode, byte[] sendToNode) throws RemoteException; 
	
	public MobilityViewCollection getMobilieViewCollection(long sessionId) throws RemoteException;
	
	public NmsResult insertMobilityView(long sessionId, MobilityViewConfig mobilityViewConfig) throws RemoteException;
	
	public NmsResult deleteMobilityView(long sessionId, MobilityViewConfig mobilityViewConfig) throws RemoteException;
	
	public NmsResult updateMobilityView(long sessionId, MobilityViewConfig mobilityViewConfig) throws RemoteException;
	
	public IconInfoCollection getIconInfoCollection(long sessionId) throws RemoteException;
	
	public NmsResult saveIconInfoCollection(long sessionId, IconInfoCollection iconInfoCollection) throws RemoteException;
	
	public FtBackgroundImageCollection getBgInfoCollection(long sessionId) throws RemoteException;
	
	public NmsResult saveBgInfoCollection(long sessionId, FtBackgroundImageCollection ftBackgroundImageCollection) throws RemoteException;
	
	/**
	 * The authenticated state comes in as the final boolean.
	 */
	public NmsResult authenticateDFSChannelOffline(
			FilePacket filePacket,
			String nmsSerialNumber,
			String radioMacAddress,
			boolean channelAuthenticated
			) throws RemoteException;
	
	/**
	 * Takes only a DfsAuthentication, with no session id.
	 */
	public NmsResult authenticateDFSChannelOnline(
			DfsAuthentication dfsAuthInfo
			) throws RemoteException;
	
	/**
	 * Takes no argument and returns nothing.
	 */
	public void modifyDfsMasterAuthFile() throws RemoteException;
	
	public NmsResult saveDFSKeyFile(long sessionId, String key) throws RemoteException;
	
	public NmsResult readDFSKeyFile(long sessionId) throws RemoteException;
	
	/**
	 * The parameter type is a nested class of FtAccessSetOperations. There is no meshId, unlike
	 * getFtAccessSetOperations.
	 */
	public void setFtAccessSetOperations(long sessionId, 
			FtAccessSetOperations.FtAccessSetOperationsParams paramObj ) throws RemoteException;
	
	/**
	 * Takes a meshId, which setFtAccessSetOperations does not.
	 */
	public FtAccessSetOperations.FtAccessSetOperationsParams getFtAccessSetOperations(long sessionId, int meshId)
			throws RemoteException;
	
	/**************** CIS CONTROLLER APIs START HERE **************************/
	
	
	public CisInfoMgr getCisInfoMgr(long sessionId) throws RemoteException;
	
	public RenratorCisCollection getRenratorCisCollection(long sessionId) throws RemoteException;
	
	public CisFaultLogCollection getCisFaultLogCollection(long sessionId, int meshId) throws RemoteException;
	
	public CisGroupMgr getCisGroupMgr(long sessionId) throws RemoteException;
	
	public CisGroup getCisGroup(long sessionId, String cisGroupName) throws RemoteException;
	
	public CisNodeCollection getCisNodeCollection(long sessionId,int meshId) throws RemoteException;

	public CisNodeInfoCollection getCisNodeInfoCollection(long sessionId,int meshId) throws RemoteException;
	
	/**
	 * meshId and cisId are adjacent ints, so swapping them still compiles.
	 */
	public CisNode getCisNode(long sessionId,int meshId,int cisId,boolean refresh) throws RemoteException;
	
	public CisInfo getCisInfo(long sessionId,CisInfo cisInfo) throws RemoteException;
	
	public CisResult setCisInfoMgr(long sessionId,CisInfoMgr cisInfoMgr) throws RemoteException;
	
	public CisResult loginToCisNode(long sessionId,CisInfo cisInfo) throws RemoteException;
	
	public CisResult logOffCis(long sessionId,int meshId) throws RemoteException;
	
	/**
	 * meshId comes before sessionId in the CIS lock methods.
	 */
	public CisResult acquireReadWriteLockForCis(int meshId, long sessionId, int nodeType) throws RemoteException;
	
	public CisResult releaseReadWriteLockForCis(int meshId, long sessionId) throws RemoteException;
	
	public CisResult getCurrentWriteUserForCis(int meshId) throws RemoteException;
	
	public CisResult setCisNode(long sessionId, int meshId, CisNode cisNode) throws RemoteException;
	
	/**
	 * Takes a nodeType and user name, where the mesh form takes a nodeId.
	 */
	public CisResult forceAcquireReadWriteLockForCis(int meshId, long sessionId, int nodeType,
			String userName) throws RemoteException;

	/**
	 * The slots named applyId and start in the mesh form are named requestId and granted here.
	 */
	public CisResult forceAcquireReadWriteLockForCisResponse(int meshId, long sessionId, long requestId, 
			boolean granted, String userName) throws RemoteException;
	
	public CisResult reattemptCisConnection(long sessionId,CisInfo cisInfo) throws RemoteException;
	
	/**
	 * Base form of three overloads; the others add a timeout, or a timeout and a MAC string.
	 */
	public CisResult sendMessageToCisNode(long sessionId, int meshId, int messageId, 
			int command, Object payload, Object initializeMessageClassParams, 
			int maxTries, boolean isRetransmitRequired) throws RemoteException;

	/**
	 * Adds a timeout after the retransmit flag.
	 */
	public CisResult sendMessageToCisNode(long sessionId, int meshId, int messageId,
			int command, Object payload, Object initializeMessageClassParams,
			int maxTries, boolean isRetransmitRequired, int timeout) throws RemoteException;

	/**
	 * Adds a MAC string after timeout.
	 */
	public CisResult sendMessageToCisNode(long sessionId, int meshId, int messageId,
			int command, Object payload, Object initializeMessageClassParams,
			int maxTries, boolean isRetransmitRequired, int timeout, String macAddress) throws RemoteException;
	
	public CisResult closeCisSession(long sessionId) throws RemoteException;
	
	public CisResult getCisMeshViewDetails(long sessionId, int meshId,int messageId, int cisId) throws RemoteException;
	
	public CisResult removeCisMeshView(long sessionId, int meshId,int cisId) throws RemoteException;
	
	/**
	 * remoteFileName is an int here; fileType is a byte.
	 */
	public CisResult TransferFileToFromCis(long sessionId,int cisId, 
			String sendFromLocation, int remoteFileName, byte fileType) throws RemoteException;
	
	/**
	 * Takes raw bytes, the same type getCisCfd returns.
	 */
	public void setCisCfd(long sessionId, int cisId, byte[] cfd) throws RemoteException;

	public byte[] getCisCfd(long sessionId, int cisId) throws RemoteException;
	
	/**
	 * cisId and newCisId are adjacent ints, so swapping them still compiles.
	 */
	public CisResult setCisId(long sessionId,int meshId,int cisId,int newCisId) throws RemoteException;
	
	/**
	 * info is an int array here and a String in getCisNodeInfo.
	 */
	public CisResult getCisNodeDetails(long sessionId, int meshId, int nodeId, int[] info) throws RemoteException;
	
	public CisResult getCisNodeInfo(long sessionId, int meshId, int nodeId, String info) throws RemoteException;
	
	public CisResult removeCisMobilityView(long sessionId, int meshId,String ratIpAddress) throws RemoteException;
	
	/**
	 * This overload returns CisResult; the one below returns NmsResult and takes no meshId.
	 */
	public CisResult getRatFootPrints(long sessionId, int meshId, int mnId, Properties properties) throws RemoteException;
	
	/**
	 * date is passed as a String.
	 */
	public NmsResult getRatFootPrints(long sessionId, int mnId, Properties properties, String addressString, String date) throws RemoteException;
	
	public NmsResult getRatSessionId(long sessionId, int meshId, Properties properties) throws RemoteException;
	
	/**
	 * Takes only a meshId, with no session id.
	 */
	public NmsResult getRatStatus(int meshId) throws RemoteException;
	
	/**
	 * Both getFmcNodesUpgradeStatus overloads take sessionId then an int; the four-argument form
	 * returns a CisResult instead.
	 */
	public FmcNodesUpgradeResultCollection getFmcNodesUpgradeStatus(long sessionId, int meshId) throws RemoteException;

	/**
	 * targetNodeType and nodeId are adjacent ints.
	 */
	public CisResult getFmcNodesUpgradeStatus(long sessionId, int targetNodeType,
			int nodeId, ArrayList<CisUpgradeInfo> imageInfoList) throws RemoteException; 
	
	public CisResult getFmcFmwUpgradeList(long sessionId, int meshId,
			int nodeId, ArrayList<CisUpgradeInfo> imageInfoList) throws RemoteException;
	
	/**
	 * The search object is a nested class of FmcEventLogData, and the last value is a long.
	 */
	public CisResult getFmcEventLogData(long sessionId,
			int meshId, FmcEventLogData.FmcEventLogDbSearch fmcEventLogDbSearch, long maxLogEventIdonNode) throws RemoteException;
	
	/**
	 * Takes no session id; both arguments are ints.
	 */
	public CisResult getFmcEventLogDataStatus(int messageId, int logPercent) throws RemoteException;
	
	public CisResult getFmcEventLogDataFromFmc(long sessionId, int meshId, int changeType) throws RemoteException;
	
	/**
	 * opType is an int selecting the operation.
	 */
	public CisResult fmcEventLogDbSearchOperation(long sessionId, int meshId, FmcEventLogData.FmcEventLogDbSearch fmcEventLogDbSearch, int opType) throws RemoteException;
	
	/**
	 * Get port configuration from FMC
	 * @param sessionId
	 * @param meshId
	 * @param logId
	 * @param direction
	 * @param message
	 * @return
	 * @throws RemoteException
	 */
	public CisNode getNodePortConfigFmc(long sessionId,int meshId,int logId,int direction,String message) throws RemoteException;
	
	/**************** CIS CONTROLLER APIs END HERE **************************/
	
	/*************NT server things****************/
	/**
	 * Start nt server
	 * @return
	 * @throws RemoteException
	 */
	public NtMgrResult startNtServer() throws RemoteException;	
	
	/**
	 * register for nt event.
	 * @param handler
	 * @return
	 * @throws RemoteException
	 */
	public NtMgrResult registerToNtServer(INtMgrResponseHandler handler) throws RemoteException;
	
	/**
	 * deregister for nt event.
	 * @param handler
	 * @return
	 * @throws RemoteException
	 */
	public NtMgrResult deRegisterFromNtServer(INtMgrResponseHandler handler) throws RemoteException;
	
	/**
	 * Server is running or not.
	 * @return
	 * @throws RemoteException
	 */
	public NtMgrResult isNtServerRunning() throws RemoteException;
	
	/**
	 * stop nt server.
	 * @return
	 * @throws RemoteException
	 */
	public NtMgrResult stopNtServer() throws RemoteException;
	
	/**
	 * Api to get current nt client list. 
	 * @return
	 * @throws RemoteException
	 */ 
	public NtClientApNodeCollection getNtClientApNodeCollection() throws RemoteException;
	
	/**
	 * return the nt details and acl status.
	 * @param messageId
	 * @return
	 * @throws RemoteException
	 */
	public Map<String, NodeDetails> getNtApNodeDetailsAclStatus(int messageId) throws RemoteException; 
	
	/**
	 * get the nt manager settings (acl password,manage for all ap, use acl password etc.)
	 * @return
	 * @throws RemoteException
	 */
	public Properties getNtMgrSettings() throws RemoteException;
	
	/**
	 * set the nt mgr settings. These setting are global setting. not translating the configuration to all nodes !!
	 * @param properties
	 * @return
	 * @throws RemoteException
	 */
	public boolean setNtMgrSettings(Properties properties) throws RemoteException;
	
	/**
	 * Set the password for the configuring node.
	 * @param pass
	 * @return
	 * @throws RemoteException
	 */
	public boolean setAclPassword(String pass) throws RemoteException;
	
	/**
	 * Returns the current acl password of the server.
	 * @return
	 * @throws RemoteException
	 */
	public String getAclPassword() throws RemoteException;
	
	/**
	 * Flag to manage or no node latter if u change from false to true
	 * @param flag
	 * @return
	 * @throws RemoteException
	 */
	public boolean setManageAllAcl(boolean flag) throws RemoteException;
	
	/**
	 * Returns true if all ap should be managed. In other words auto login.
	 * @return
	 * @throws RemoteException
	 */
	public boolean isManageAllAclEnable() throws RemoteException;
	
	/**
	 * Use nt mgr settings acl password for managing node.
	 * @param flag
	 * @return
	 * @throws RemoteException
	 */
	public boolean setUseAclPassword(boolean flag) throws RemoteException;
	
	/**
	 * Returns the flag for use acl password for managing node.
	 * @return
	 * @throws RemoteException
	 */
	public boolean useAclPassword() throws RemoteException;
	
	/**
	 * use acl table for acl  managing.
	 * @param flag
	 * @return
	 * @throws RemoteException
	 */
	public boolean setUseAclTable(boolean flag) throws RemoteException;
	
	/**
	 * Returns the flag whether to use acl table for node acl config.
	 * @return
	 * @throws RemoteException
	 */
	public boolean useAclTable() throws RemoteException;
	
	/**
	 * Database table is update. 
	 * @return
	 * @throws RemoteException
	 */
	public HashMap<String,NodeDetails> getNodeAclList() throws RemoteException;
	
	/**
	 * User interface is changed.  
	 * @param map
	 * @return
	 * @throws RemoteException
	 */
	public boolean setModifiedNodeAclList(HashMap<String,NodeDetails> map) throws RemoteException;
	
	/**
	 * Return the auto approved node list (macAddress,password) to auto configure. 
	 * @return
	 * @throws RemoteException
	 */
	public Set<String> getPreApprovedNodeList() throws RemoteException;
	
	/**
	 * function to add or remove node from the auto approve node list.
	 * @param macAddress
	 * @param op
	 * @throws RemoteException
	 */
	public void changePreApprovedNodeList(String macAddress, int op) throws RemoteException;
	
	/**
	 * Returns the remote interface object for client to interact with nmsConfigServer.  
	 * @return
	 * @throws Exception
	 */
	public INtMgrRemoteObject clientGetRemoteInterface()throws Exception;

	/**
	 * get all mobile node list
	 * @param sessionId
	 * @return
	 * @throws RemoteException
	 */
	public NmsResult getRatMobileNodeList(long sessionId) throws RemoteException;
	

	/**
	 * @param meshId
	 * @return
	 * @throws RemoteException
	 */
	public Set<String> getApSubRadarDetectInfoSet(long meshId)
	throws RemoteException;
	/**
	 * @param meshId
	 * @return
	 * @throws RemoteException
	 */
	public Set<String> getApRadarDetectInfoSet(long meshId)
	throws RemoteException;
	/**
	 * @param apIds ArrayList<Integer>
	 * @return
	 * @throws RemoteException
	 */
	
	public NmsResult releaseApLicense(ArrayList<Integer> apIds)
			throws RemoteException;
	
	/**
	 * Returns an Integer-to-Integer map and takes no session id.
	 */
	public HashMap<Integer,Integer> queryDbForMeshIds() throws RemoteException;
	
	public ArrayList<Integer> queryDbForNodeList(int bootTimeMesh)throws RemoteException;
	
	/**
	 * Takes the key both as a String and as an int.
	 */
	public ArrayList<FtFaultStructure> queryDbForMeshFaults(String macAddressBootTimeStr,int macAddresskey) throws RemoteException;
	
	public FtNmsSchedulerCollection getFtNmsUpgradeSchedulerCollection(long sessionId) throws RemoteException;

	/**
	 * Insert, delete, update and stop all take an FtNmsUpgradeScheduler named newSchedulerRecord.
	 */
	public NmsResult insertFtNmsUpgradeScheduler(long sessionId,
			FtNmsUpgradeScheduler newSchedulerRecord) throws RemoteException;

	/**
	 * Deletion takes the whole scheduler record, not an id.
	 */
	public NmsResult deleteFtNmsUpgradeScheduler(long sessionId,
			FtNmsUpgradeScheduler newSchedulerRecord) throws RemoteException;

	public NmsResult updateFtNmsUpgradeScheduler(long sessionId,
			FtNmsUpgradeScheduler newSchedulerRecord) throws RemoteException;

	/**
	 * Stopping takes the whole scheduler record as well.
	 */
	public NmsResult stopFtNmsUpgradeScheduler(long sessionId,
			FtNmsUpgradeScheduler newSchedulerRecord) throws RemoteException;
	
	/**
	 * Looked up by a client MAC string.
	 */
	public UpgradeSchedulerStatusDTO getCurrentUpgradeSchedulerStatus(long sessionId,String clientMacaddress) throws RemoteException;
	
	/**
	 * Returns a boolean, and messageId comes before sessionId.
	 */
	public boolean getEdgeMeshNbrsConfig(int messageId, long sessionId,int requestCommand) throws RemoteException;

	/**
	 * Drive-test footprints recorded for a RAT session.
	 */
	public java.util.List<com.renrator.nms.tlv.data.CisDTFootPrint> getDTFootPrints(String sessionId) throws RemoteException;

	/**
	 * Security settings kept in the database (when the database is used): remove all stored
	 * pre-trusted serial numbers, add serial numbers, or store the security level and option.
	 */
	public void setSecurityInfoDeleteWhenDbEnabled(long clientId) throws RemoteException;

	public void setSecurityInfoInsertWhenDbEnabled(long clientId, ArrayList<String> serialNumbers) throws RemoteException;

	public void setSecurityInfoUpdateWhenDbEnabled(long clientId, int securityLevel, int securityOption) throws RemoteException;

	/*
	 * License and product registration on the server, for the server configuration and
	 * registration dialogs; each call runs the server's own license code.
	 */
	public com.renrator.nms.license.NewLicenseManagerImpl getNewLicenseManagerImpl() throws RemoteException;

	public void reloadNewLicenses() throws RemoteException;

	public NmsResult getSysInfo() throws RemoteException;

	public NmsResult backupLicense() throws RemoteException;

	public NmsResult restoreLicense(FilePacket filePacket) throws RemoteException;

	public com.renrator.nms.license.License getNewLicenseFileForClient() throws RemoteException;

	public com.renrator.nms.license.License getNewCustomerLicenseFileForClient() throws RemoteException;

	public boolean applyLicense(com.renrator.nms.license.License license, String filePath) throws RemoteException;

	public int registerCustomer(com.renrator.nms.license.License license, String filePath, boolean forceToSave) throws RemoteException;

	public void saveLicenseInformation(com.renrator.nms.license.License license, String filePath) throws RemoteException;

	public void saveEula(com.renrator.nms.license.License license, String filePath) throws RemoteException;

	public void saveCustomerInformation(com.renrator.nms.license.License license, String filePath) throws RemoteException;

	public boolean isCustomerInfoPresent() throws RemoteException;

	public java.util.Properties getLicProperties(String propFileName) throws RemoteException;

	public java.util.Properties getCustomerLicProperies(java.io.File licFile) throws RemoteException;

	public void saveCustomerRegPropeties(java.util.Properties prop) throws RemoteException;

	public int getCustomerResponseHashCode(String custResPropFile) throws RemoteException;

	public String getVolumeId() throws RemoteException;

	public java.util.Properties getPropertiesFromLicServer() throws RemoteException;

	public String getLicenseProcessLog() throws RemoteException;

	public void initSerialSet() throws RemoteException;

	public boolean isRegistered(String serial) throws RemoteException;

	public boolean registerProductsOnline(java.util.Set<String> serials, java.util.Properties companyInfo) throws RemoteException;

	public void saveFileToRenratorDirec(java.util.Properties licenseProps) throws RemoteException;

	/** Zips the given files (paths on the server's machine) into an archive named after filename. */
	public void createLogArchiveFile(String filename, java.io.File[] files) throws RemoteException;

	/** The server user's settings directory, ending with a separator. */
	public String getuserRenratorDirectory(long sessionId) throws RemoteException;

	/** The help page mapping (help id to page) of the help installed with the server. */
	public java.util.Properties getHelpMappingFile() throws RemoteException;

	/** The analytics notification feed last read by the server (null if none was read). */
	public com.renrator.nms.notification.Notifications getAnalyticsNotifications() throws RemoteException;

}
