/*
 * Declares the CPE operations that callers use through a single contract. Most methods take a long
 * sessionId, return either a CpeResult or a data object such as a node, list or collection, and
 * report failure by throwing CpeException. waitForCpeLoginLogoffInfo is the only method with no
 * checked exception, and it returns a plain Object. Lock handling comes in two forms: normal
 * acquire and release keyed by requestId and sessionId, and forced acquisition keyed by a long
 * ipAddress.
 */
package com.renrator.nms.cpe.capi;

import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.cpe.store.CpeFaultLogCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.policymgr.SLAPolicy;

import java.util.ArrayList;
import java.util.Map;

public interface ICpeCapi {
	
	/**
	 * Declares no checked exception and returns an untyped Object, so callers must cast the result
	 * themselves.
	 */
	public abstract Object waitForCpeLoginLogoffInfo() ;
	
	public abstract CpeResult closeCpeSession(long sessionId) throws CpeException;
	
	public abstract CpeNodeCollection getCpeNodeCollection(long sessionId) throws CpeException;
	
	public abstract CpeConflictList getCpeConflictList(long sessionId) throws CpeException;
	
	public abstract CpeResult releaseReadWriteLockForCpe(int requestId,long sessionId) throws CpeException;
	
	/**
	 * Takes a timeout in addition to the requestId and sessionId that releaseReadWriteLockForCpe
	 * also takes.
	 */
	public abstract CpeResult acquireReadWriteLockForCpe(int requestId,long sessionId, int timeout) throws CpeException;
	
	public abstract CpeResult manageCpeList(long sessionId,ArrayList<BasicCpeInfo> cpeList) throws CpeException;
	
	public abstract CpeFaultLogCollection getCpeFaultLogCollection(int requestId,long sessionId) throws CpeException;
	
	public abstract RenratorCpeCollection getRenratorCpeCollection(long sessionId) throws CpeException;
	
	public abstract CpeNode getCpeNode(long sessionId,int format,boolean includeCpeList) throws CpeException;
	
	public abstract CpeInfoCollection getCpeInfoCollection(long sessionId) throws CpeException;
	
	public abstract CpeResult setAutoConfigCpeNode(long sessionId, CpeNode autoConfigCpeNode) throws CpeException;
	
	public abstract CpeResult setPreConfigCpeNode(long sessionId, CpeNode preConfigCpeNode) throws CpeException;
	
	public abstract CpeResult addPreConfigCpeInfo(long sessionId, CpeInfo preConfigCpeInfo) throws CpeException;
	
	public abstract CpeResult removePreConfigCpeInfo(long sessionId,	CpeInfo preConfigCpeInfo) throws CpeException;
	
	public abstract ApCpeList getApCpeList(long sessionId) throws CpeException;
	
	public abstract CpeResult changeCpeLoginInfo(long sessionId,BasicCpeInfo cpeLoginInfo) throws CpeException;
	
	/**
	 * This method and removeBasicCpeInfo take only the BasicCpeInfo, with no sessionId.
	 */
	public abstract CpeResult addNewBasicCpeInfo(BasicCpeInfo cpeInfo) throws CpeException;
	
	public abstract CpeResult removeBasicCpeInfo(BasicCpeInfo cpeInfo) throws CpeException;
	
	public abstract BasicCpeInfo getBasicCpeInfo(long sessionId,CpeInfo cpeInfo) throws CpeException;
	
	public abstract CpeResult loginToCpeNode(long sessionId,CpeInfo cpeInfo) throws CpeException;
	
	public abstract CpeResult logOffFromCpeNode(long sessionId,CpeInfo cpeInfo) throws CpeException;
	
	/**
	 * Both command and response are typed as Object, so the caller must know which concrete types
	 * fit the given messageType and messageSubType.
	 */
	public abstract CpeResult sendMessageToCpeNode(long sessionId,int messageType,int messageSubType,Object command,Object response,int timeout,boolean acquireCpeNodeLock,int userId, String cliMsg) throws CpeException;
	
	public abstract CpeResult setCpeInfoCollection(long sessionId, CpeInfoCollection cpeInfoCollection) throws CpeException;
	
	public abstract CpeResult sendSlaPolicyToCpe(long sessionId, String profileName, SLAPolicy policy) throws CpeException;
	
	/**
	 * Identifies the CPE by an int IP address and the new state by a byte, while the force-lock
	 * methods below take the address as a long.
	 */
	public abstract CpeResult changeCpeConfigState(long sessionId, int cpeIp,byte configState) throws CpeException;
	
	public abstract CpeResult setStandAloneCpeNode(long sessionId, CpeNode standAloneCpeNode) throws CpeException;

	/**
	 * The AP list arrives as strings, together with a map from Integer keys to profile strings.
	 */
	public abstract CpeResult updateCpeApList(long sessionId, String cpeLoginInfo, Map<Integer,String> apConfigProfile, ArrayList<String> apList) throws CpeException ;
	
	/**
	 * Keyed by requestId and ipAddress rather than by sessionId, and takes the operator login
	 * name.
	 */
	public CpeResult forceAcquireReadWriteLockForCpe(int requestId, long ipAddress,int timeOut, String operatorLoginName) throws CpeException;
	
	/**
	 * Takes a lockStatus and a closeCpe flag along with the messageType, ipAddress and userName.
	 */
	public CpeResult forceAcquireReadWriteLockForCpeResponse(int messageType, long ipAddress,long lockStatus, boolean closeCpe, String userName) throws CpeException;
	
	/**
	 * Needs only the requestId, with no session or address.
	 */
	public CpeResult getCurrentWriteUserForCpe(int requestId) throws CpeException;
}
