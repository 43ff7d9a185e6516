/*
 * Declares the service contract for managing controllers. It covers reading and writing controller
 * configuration and node data, and taking and releasing per-controller read/write locks for users.
 * It also covers logging in and off, sending raw messages to nodes, pushing tunnel and
 * multi-controller settings, streaming upgrade bytes, and transferring files. Most calls are keyed
 * by a session id, and often a controller id, and signal failure by throwing ControllerException.
 * The lock calls take a user id instead of a session, and seven methods declare no checked
 * exception at all.
 */
package com.renrator.nms.ctrl.capi;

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
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 
 * The public methods exposed by the Controller Manager.
 * 
 */
public interface IControllerCapi {
	
	/**
	 * Getter and setter for the whole ControllerMgr configuration, both scoped to the caller's
	 * session; the setter reports its outcome as a ControllerResult rather than returning void.
	 */
	public ControllerMgr getControllerInfoMgr(long sessionId) throws ControllerException;;
	public ControllerResult setControllerMgr(long sessionId, ControllerMgr mgr) throws ControllerException;;
	
	public ControllerInfo getControllerInfo(long sessionId, ControllerInfo info) throws ControllerException;;
	public RenratorControllerCollection getRenratorControllerCollection(long sessionId) throws ControllerException;;
	
	/**
	 * These lookups are narrowed by ctrlId, whereas getMobileInfoCollection between them takes
	 * only the session.
	 */
	public ControllerNodeCollection getControllerNodeCollection(long sessionId, int ctrlId) throws ControllerException;;
	public MobileInfoCollection getMobileInfoCollection(long sessionId) throws ControllerException;;
	public MeshMobileNodeList getMeshMobileNodeList(long sessionId, int ctrlId) throws ControllerException;;
	
	public ControllerResult setControllerNode(long sessionId, int ctrlId, ControllerNode node) throws ControllerException;;
		
	
	/**
	 * Release the read/write lock held by a user on a controller
	 * 
	 * @param ctrlId
	 * @param userId
	 * 
	 * @return ControllerResult
	 */
	public ControllerResult releaseReadWriteLockForCtrl(int ctrlId, long userId) throws ControllerException;;
	/**
	 * Acquisition takes an interval alongside the user id. The forced variant adds a sysId string,
	 * and its response method carries the requestId and a boolean status for that forced request.
	 */
	public ControllerResult acquireReadWriteLockForCtrl(int ctrlId, long userId, int interval) throws ControllerException;;
	public ControllerResult forceAcquireReadWriteLockForCtrl(int ctrlId, long userId, int interval, String sysId) throws ControllerException;;
	public ControllerResult forceAcquireReadWriteLockForCtrlResponse(int ctrlId, long userId, long requestId, boolean status, String sysId) throws ControllerException;;
	/**
	 * Takes only a ctrlId, with no session or user, and returns its answer wrapped in a
	 * ControllerResult.
	 */
	public ControllerResult getCurrentWriteUserForController(int ctrlId) throws ControllerException;;
	
	public ControllerResult reattemptControllerConnection(long sessionId, ControllerInfo ctrlInfo) throws ControllerException;;
	
	/**
	 * Identifies the node by both ctrlId and containerId, with ctrlSummary as an extra boolean
	 * switch.
	 */
	public ControllerNode getControllerNode(long sessionId, int ctrlId, int containerId, boolean ctrlSummary) throws ControllerException;;
	
	/**
	 * Tunnel settings arrive as a map from String keys to ControllerTunnelConfig and are applied
	 * to one controller.
	 */
	public ControllerResult applyControllerTunnelConfig(long sessionId, int ctrlId, HashMap<String, ControllerTunnelConfig> tunnelListObj) throws ControllerException;;
	
	public ControllerResult logOffController(long sessionId, int ctrlId) throws ControllerException;;
	
	public Object waitForControllerLoginLogoffInfo();				// Blocking call 
		
	/**
	 * Takes both the old and new controller ids plus ctrlUniqId in one call.
	 */
	public ControllerResult setControllerId(long sessionId, int oldCtrlId, int newCtrlId, int ctrlUniqId)  throws ControllerException;;
	
	public ControllerResult loginToControllerNode(long sessionId, ControllerInfo controllerSerial) throws ControllerException;;
	
	public ControllerFaultLogCollection getControllerFaultLogCollection(long sessionId, int ctrlId) throws ControllerException;;
	
	/**
	 * tlvs and outPayload are typed as Object, so the caller and the implementation must agree on
	 * their runtime types; the compiler checks nothing about them.
	 */
	public  ControllerResult sendMessageToControllerNode(long sessionId, int ctrlId, int nodeId, int command, 
			                                             Object tlvs, Object outPayload, int version, boolean clientFlag, int transmitMode, String host) throws ControllerException;
	
	public ForeignMobileInfoCollection getForeignMobileInfoCollection(long sessionId) throws ControllerException;
	
	public ControllerGroupMgr getControllerGroupMgr(long sessionId) throws ControllerException;
	
	public ControllerGroup getControllerGroup(long sessionId, String groupName) throws ControllerException;
	
	public ControllerResult setForMultipleControllers(long sessionId, Collection<ControllerNode> list, ArrayList<String> ctrlIds) throws ControllerException;
	/**
	 * Overload of the call above that also takes a command code and a target host; in both forms
	 * the controller ids are passed as strings.
	 */
	public ControllerResult setForMultipleControllers(long sessionId, int command, String host,  Collection<ControllerNode> list, ArrayList<String> ctrlIds) throws ControllerException;
	
	/**
	 * Of the three upgrade calls, only beginUpgrade takes a session id, file length and header.
	 * sendBytes and endUpgrade are keyed just by userObjectType and ctrlId, and sendBytes takes an
	 * explicit length alongside its buffer.
	 */
	public ControllerResult beginUpgrade(long sessionId, int userObjectType, int ctrlId, int fileLength, byte[] fileHeader);
	public ControllerResult sendBytes(int userObjectType, int ctrlId, byte[] buffer, int length);
	public ControllerResult endUpgrade(int userObjectType, int ctrlId, byte type);
	
	public ControllerResult TransferFileToFromController(long sessionId, int ctrlId, String fileName, int chunkSize, byte tftpMode) throws ControllerException;
	
	/**
	 * The cfd bytes are set and read per session and controller; neither call declares
	 * ControllerException.
	 */
	public void setCfd(long sessionId, int ctrlId, byte[] cfd);
	public byte[] getCfd(long sessionId, int ctrlId);
	
	public ControllerResult deleteDownMobileNodes(long sessionId, Collection<ControllerMobileInfo> delMobList) throws ControllerException;
	public ControllerResult closeControllerSession(long sessionId)throws ControllerException;
	
	/**
	 * Takes no session or controller id and returns a String-to-String map.
	 */
	public HashMap<String, String> getCtrlWritersHash();
}
