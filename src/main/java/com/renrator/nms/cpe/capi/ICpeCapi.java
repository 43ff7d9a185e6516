/*
 * Declares the operations offered for CPE management. These cover closing CPE sessions, per-user
 * read-write locks, reading and writing CPE nodes and info collections, logging in to and off CPE
 * nodes, and sending messages or SLA policies to them. Every method except
 * waitForCpeLoginLogoffInfo declares CpeException, and most calls that change state report through
 * a CpeResult.
 */
package com.renrator.nms.cpe.capi;

import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeConflictList;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.model.RenratorCpeCollection;
import com.renrator.nms.cpe.session.CpeSession;
import com.renrator.nms.cpe.store.ApCpeList;
import com.renrator.nms.cpe.store.CpeFaultLogCollection;
import com.renrator.nms.cpe.store.CpeNodeCollection;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.policymgr.SLAPolicy;

import java.util.ArrayList;
import java.util.Map;

/**
 * Most calls take a cpeId, but several are keyed by apId and getCpeInfoCollection by tunnelId, so
 * callers must pass the identifier each signature names.
 */
public interface ICpeCapi {

	/**
	 * Returns a plain Object, so callers must know the concrete type they receive.
	 */
	Object waitForCpeLoginLogoffInfo();

	CpeResult closeCpeSession(long cpeId) throws CpeException;
	
	CpeNodeCollection getCpeNodeCollection(long cpeId) throws CpeException;
	
	CpeConflictList getCpeConflictList(long cpeId) throws CpeException;

	CpeResult releaseReadWriteLockForCpe(int userId, long cpeId) throws CpeException;

	/**
	 * Paired with releaseReadWriteLockForCpe, which takes the same userId and cpeId but no
	 * lockType.
	 */
	CpeResult acquireReadWriteLockForCpe(int userId, long cpeId, int lockType) throws CpeException;

	CpeResult manageCpeList(long apId, ArrayList<BasicCpeInfo> cpeInfoList) throws CpeException;
	
	CpeFaultLogCollection getCpeFaultLogCollection(int upToNumberOfEntries, long cpeId) throws CpeException;

	RenratorCpeCollection getRenratorCpeCollection(long apId) throws CpeException;

    CpeNode getCpeNode(long apId, int userId, boolean autoConfigFlag) throws CpeException;

    CpeInfoCollection getCpeInfoCollection(long tunnelId) throws CpeException;
    
    public CpeResult setAutoConfigCpeNode(long cpeId, CpeNode cpeNode) throws CpeException;

    public CpeResult setPreConfigCpeNode(long cpeId, CpeNode cpeNode) throws CpeException;

	public CpeResult addPreConfigCpeInfo(long cpeId, CpeInfo cpeInfo) throws CpeException;

    public CpeResult removePreConfigCpeInfo(long cpeId, CpeInfo cpeInfo)  throws CpeException;
    
	public ApCpeList getApCpeList(long cpeId) throws CpeException;

	public CpeResult changeCpeLoginInfo(long cpeId, BasicCpeInfo basicCpeInfo) throws CpeException;

	public CpeResult addNewBasicCpeInfo(BasicCpeInfo basicCpeInfo) throws CpeException;

	CpeResult removeBasicCpeInfo(BasicCpeInfo basicCpeInfo) throws CpeException;

	public BasicCpeInfo getBasicCpeInfo(long apId, CpeInfo cpeInfo) throws CpeException;

	public CpeResult loginToCpeNode(long cpeId, CpeInfo cpeInfo) throws CpeException;

	public CpeResult logOffFromCpeNode(long cpeId, CpeInfo cpeInfo) throws CpeException;
    
    /**
     * Addresses the CPE by an int cpeId together with a long cpeCollectionId. messageInfo and
     * filterInfo are untyped, and the confirmation, user-confirmation and timeout settings travel
     * with each message.
     */
    public CpeResult sendMessageToCpeNode(long cpeCollectionId, int cpeId, int messageType,
        Object messageInfo, Object filterInfo, int confirmationExpected, boolean userConfirmationRequired,
        int messageTimeout, String messageDescription) throws CpeException;
    
	public CpeResult setCpeInfoCollection(long cpeId, CpeInfoCollection cpeInfoCollection) throws CpeException;

	public CpeResult sendSlaPolicyToCpe(long cpeId, String slaPolicyName, SLAPolicy slaPolicyInfo) throws CpeException;
		
	/**
	 * Here cpeId is an int, scoped by apId, and the state is passed as a byte.
	 */
	public CpeResult changeCpeConfigState(long apId, int cpeId, byte configState) throws CpeException;

	public CpeResult setStandAloneCpeNode(long apId, CpeNode cpeNode) throws CpeException;

	CpeResult updateCpeApList(long cpeId, String userId, Map<Integer, String> apNameMap, ArrayList<String> wildcardApNameList) throws CpeException;

	/**
	 * Same as acquireReadWriteLockForCpe, with the requesting user's name added as a string.
	 */
	public CpeResult forceAcquireReadWriteLockForCpe(int userId, long cpeId, int lockType, String userNameString) throws CpeException;

	/**
	 * Adds a nodeId and a reLogin flag to the userId, cpeId and user name of the force variant.
	 */
	public CpeResult forceAcquireReadWriteLockForCpeResponse(int userId, long cpeId, long nodeId, boolean reLogin, String userNameString) throws CpeException;

	public CpeResult getCurrentWriteUserForCpe(int userId) throws CpeException;

	/**
	 * The only call that takes a connectionId alongside cpeId and userId.
	 */
	public CpeSession getCpeSession(long cpeId, int userId, int connectionId) throws CpeException;

}
