/*
 * Declares the operations a controller service offers, with no state or implementation of its own.
 * Most methods take a long session id first. Reads return collection or config objects, and
 * changes return a ControllerResult. The remaining groups cover a read-write lock keyed by a
 * requestor id, file transfer and upgrade calls, and coverage result calls keyed by node id, radio
 * link distance and a tech support code. Most methods declare ControllerException. The upgrade
 * calls, the byte array get and set, waitForControllerLoginLogoffInfo and getCtrlWritersHash
 * declare none, so their callers need no checked handling.
 */
package com.renrator.nms.ctrl.capi;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.model.ControllerGroup;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.session.ControllerSession;
import com.renrator.nms.ctrl.store.ControllerFaultLogCollection;
import com.renrator.nms.ctrl.store.ControllerGroupMgr;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.store.MobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tpc.ApCoverageInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public interface IControllerCapi {
		
	/**
	 * Returns a ControllerMgr for the session; setControllerMgr takes the same type back and
	 * reports through a ControllerResult.
	 */
	public ControllerMgr getControllerInfoMgr(long sessionId) throws ControllerException;
	public ControllerResult setControllerMgr(long sessionId, ControllerMgr controllerMgr) throws ControllerException;
	/**
	 * Takes a ControllerInfo as input and returns one, so callers pass the object that identifies
	 * the controller to look up.
	 */
	public ControllerInfo getControllerInfo(long sessionId, ControllerInfo controllerInfo) throws ControllerException;
	public RenratorControllerCollection getRenratorControllerCollection(long sessionId) throws ControllerException;
	/**
	 * The int query level is passed through as is; its accepted values are not fixed by this
	 * declaration.
	 */
	public ControllerNodeCollection getControllerNodeCollection(long sessionId, int queryLevel) throws ControllerException;
	public MobileInfoCollection getMobileInfoCollection (long sessionId) throws ControllerException;
	public MeshMobileNodeList getMeshMobileNodeList(long sessionId, int meshId) throws ControllerException;
	/**
	 * The int action id selects the kind of change applied to the given node. The NMS and mesh
	 * config variants below also take a forward server id and a MeshwideConfig.
	 */
	public ControllerResult setControllerNode(long sessionId, int actionId, ControllerNode controllerNode) throws ControllerException;	
	public ControllerResult setControllerNmsNode(long sessionId, int actionId, int forwardServerId, ControllerNode controllerNode, MeshwideConfig meshwideConfig) throws ControllerException;
	public ControllerResult setControllerMeshConfig(long sessionId, int actionId, int forwardServerId, ControllerNode controllerNode, MeshwideConfig meshwideConfig) throws ControllerException;
	/**
	 * The lock methods take a requestor id plus the requestor's session id instead of a plain
	 * session id. The force variants add a count or event id and a user name, and the response
	 * variant carries a seize flag.
	 */
	public ControllerResult releaseReadWriteLockForCtrl(int rwRequestorId, long requestorSessionId) throws ControllerException;
	public ControllerResult acquireReadWriteLockForCtrl(int rwRequestorId, long requestorSessionId, int forceAcquire) throws ControllerException;
	public ControllerResult forceAcquireReadWriteLockForCtrl(int rwRequestorId, long requestorSessionId, int count, String userName) throws ControllerException;
	public ControllerResult forceAcquireReadWriteLockForCtrlResponse(int rwRequestorId, long requestorSessionId, long eventId, boolean seize, String userName) throws ControllerException;
	/**
	 * Takes only the requestor id, with no session.
	 */
	public ControllerResult getCurrentWriteUserForController(int rwRequestorId) throws ControllerException;
	public ControllerResult reattemptControllerConnection(long sessionId, ControllerInfo controllerInfo) throws ControllerException;
	/**
	 * The boolean force flag is passed along with the controller type and id.
	 */
	public ControllerNode getControllerNode(long sessionId, int controllerType, int controllerID, boolean force) throws ControllerException;
	public ControllerResult applyControllerTunnelConfig(long sessionId, int typeOfAction, HashMap<String, ControllerTunnelConfig> tunnelConfigHash) throws ControllerException;
	public ControllerResult logOffController(long sessionId, int controllerID) throws ControllerException;
	/**
	 * Takes no arguments and returns an untyped Object, so callers must cast the result.
	 */
	public Object waitForControllerLoginLogoffInfo();
	public ControllerResult setControllerId(long sessionId, int sourceControllerId, int destinationControllerId, int replaceDuplicates) throws ControllerException;
	public ControllerResult loginToControllerNode(long sessionId, ControllerInfo controllerInfo) throws ControllerException;
	public ControllerFaultLogCollection getControllerFaultLogCollection(long sessionId, int meshId) throws ControllerException;
	/**
	 * A general message call with an untyped request and input, a timeout in seconds, a flag for
	 * sending to Zmdm, a node id filter and an attribute name.
	 */
	public ControllerResult sendMessageToControllerNode(long sessionId, int messageType, int nodeID, int requestType, Object requestMessage, Object input, int timeoutSecs, boolean sendToZmdm, int filterNodeId, String attribute) throws ControllerException;
	public ForeignMobileInfoCollection getForeignMobileInfoCollection (long sessionId) throws ControllerException;
	public ControllerGroupMgr getControllerGroupMgr(long sessionId) throws ControllerException ;
	public ControllerGroup getControllerGroup(long sessionId, String sGroup) throws ControllerException ;
	/**
	 * Two overloads share this name. The second adds a message type and message data string ahead
	 * of the target nodes and file list.
	 */
	public ControllerResult setForMultipleControllers(long sessionId, Collection<ControllerNode> ctrlNodes, ArrayList<String> fileList) throws ControllerException;	
	public ControllerResult setForMultipleControllers(long sessionId, int messageType, String messageData, Collection<ControllerNode> ctrlNodes, ArrayList<String> fileList) throws ControllerException;	
	/**
	 * The upgrade calls differ in their session id type: beginUpgrade takes a long, while
	 * sendBytes and endUpgrade take an int. endUpgrade also takes the session id returned at the
	 * beginning. sendBytes carries the byte count read, the buffer and a block number.
	 */
	public ControllerResult beginUpgrade(long sessionId, int nodeNum, int slotNum, int file_type, byte[] file_name);
	public ControllerResult sendBytes(int sessionId, int bytes_read, byte[] buffer, int blockNum);
	public ControllerResult endUpgrade(int sessionId, int beginSessionId, byte flag);
	/**
	 * Takes a node id, a file path, an int direction and a flag byte; the name starts with a
	 * capital letter, unlike the other methods.
	 */
	public ControllerResult TransferFileToFromController(long sessionId, int controllerNodeId, String filePathName, int direction, byte flag) throws ControllerException;
	/**
	 * Stores and reads raw bytes per mesh id within a session.
	 */
	public void setCfd(long sessionId, int meshId, byte[] sCfd);
	public byte[] getCfd(long sessionId, int meshId);
	public ControllerResult deleteDownMobileNodes(long sessionId, Collection<ControllerMobileInfo> downMobileInfos) throws ControllerException;
	public ControllerResult closeControllerSession(long sessionId) throws ControllerException;
	/**
	 * Returns a map from String to String, without taking a session id.
	 */
	public HashMap<String, String> getCtrlWritersHash();
	/**
	 * Only the start call takes a list of ApCoverageInfo. The other coverage calls share the node
	 * id, radio link distance and tech support arguments, adding a file path, an AP node id or a
	 * live data flag.
	 */
	public ControllerResult sendCGDStartMessage(long sessionId, int nodeId, int radioLinkDistance, int techSupport, ArrayList<ApCoverageInfo> aplist) throws ControllerException;
	public ControllerResult sendCGDStopMessage(long sessionId, int nodeId, int radioLinkDistance, int techSupport) throws ControllerException;
	public ControllerResult saveApCGDResults(long sessionId, int nodeId, int radioLinkDistance, int techSupport, String filePath) throws ControllerException;	
	public ControllerResult deleteApCGDResults(long sessionId, int nodeId, int radioLinkDistance, int techSupport) throws ControllerException;	
	public ControllerResult deleteApFromCGDResults(long sessionId, int nodeId, int radioLinkDistance, int techSupport, int apNodeid) throws ControllerException;	
	public ControllerResult getCGDStoredResults(long sessionId, int nodeId, int radioLinkDistance, boolean liveData, int techSupport) throws ControllerException;
	public ControllerResult saveCoverageConfigObjectToFile(long sessionId, int nodeId, int radioLinkDistance, String analyserFilePath, Object coverageConfigObject) throws ControllerException;
	public ControllerResult readCoverageConfigObjectFromFile(long sessionId, int nodeId, int radioLinkDistance, String analyserFilePath) throws ControllerException;
	/**
	 * Returns a ControllerSession picked by session id, action type and controller id.
	 */
	public ControllerSession getCtrlSession(long sessionId, int typeOfAction, int controllerID) throws ControllerException;
}
