/*
 * Declares the calls for working with CIS instances: info managers, node and node-info
 * collections, group managers and fault logs; a per-group read-write lock that can be taken,
 * forced and released; login, logoff and sessions; upgrade and file transfer; mesh and mobility
 * views; and FMC status queries. Most methods pick their target by a long CIS or instance id plus
 * a group index, user id or node IP. They report outcome through a CisResult, a returned model
 * object or a CisException.
 */
package com.renrator.nms.cis.capi;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisInfoMgr;
import com.renrator.nms.cis.model.CisGroup;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.session.CisSession;
import com.renrator.nms.cis.store.CisFaultLogCollection;
import com.renrator.nms.cis.store.CisGroupMgr;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.upgrade.FmcNodesUpgradeResultCollection;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Properties;

public interface ICisCapi {
	/**
	 * getCisInfoMgr and setCisInfoMgr are a read and write pair keyed by the same cisId; the
	 * setter reports through CisResult.
	 */
	CisInfoMgr  getCisInfoMgr(long cisId) throws CisException;
	CisResult   setCisInfoMgr(long cisId, CisInfoMgr infoMgr) throws CisException;
	CisInfo     getCisInfo(long cisId, CisInfo cisInfo) throws CisException;
	RenratorCisCollection getRenratorCisCollection(long cisId) throws CisException;
	CisNodeCollection     getCisNodeCollection(long cisId, int groupIdx) throws CisException;
	CisNodeInfoCollection getCisNodeInfoCollection(long cisId, int groupIdx) throws CisException;
	CisResult setCisNode(long cisId, int groupIdx, CisNode cisNode) throws CisException;
	/**
	 * The lock methods take groupIdx before cisId, the reverse of the collection getters above, so
	 * check argument order when calling them.
	 */
	CisResult releaseReadWriteLockForCis(int groupIdx, long cisId) throws CisException ;
	CisResult acquireReadWriteLockForCis(int groupIdx, long cisId, int tryCount) throws CisException ;
	/**
	 * The forced request carries a grantTimeout and the requester's IP string; the Response
	 * variant carries an approved flag with instId and the same IP string.
	 */
	CisResult forceAcquireReadWriteLockForCis(int groupIdx, long cisId, int grantTimeout, String ipAddress) throws CisException;
	CisResult forceAcquireReadWriteLockForCisResponse(int groupIdx, long cisId, long instId, boolean approved, String ipAddress) throws CisException;
	/**
	 * Keyed by group index alone, with no cisId.
	 */
	CisResult getCurrentWriteUserForCis(int groupIdx) throws CisException;
	CisResult reattemptCisConnection(long cisId, CisInfo cisInfo) throws CisException;
	CisNode getCisNode(long cisId, int groupIdx, int nodeId, boolean isDisk) throws CisException;
	CisResult logOffCis(long cisId, int groupIdx) throws CisException;
	/**
	 * Returns a bare Object and declares no checked exception, unlike the login and logoff calls
	 * around it.
	 */
	Object waitForCisLoginLogoffInfo();
	CisResult setCisId(long cisId, int groupIdx, int ipAddr, int preferredCisId) throws CisException;
	CisResult loginToCisNode(long cisId, CisInfo cisInfo) throws CisException;
	CisFaultLogCollection getCisFaultLogCollection(long cisId, int groupIdx) throws CisException;
	/**
	 * Takes the node both as an int ipAddr and as a String ipAddress. Command and data are untyped
	 * Objects, and wTimeout and waitForReply control whether the call waits for an answer.
	 */
	CisResult sendMessageToCisNode(long cisId, int groupIdx, int ipAddr, int direction, Object command, Object data, int wTimeout, boolean waitForReply, int cmdType, String ipAddress) throws CisException ;
	CisGroupMgr getCisGroupMgr(long cisId) throws CisException;
	CisGroup getCisGroup(long cisId ,String groupName) throws CisException;
	CisResult setForMultipleCiss(long instId, Collection<CisNode> cisNodeList, ArrayList<String> cisQueues) throws CisException;
	/**
	 * Overload of the previous method that also takes a userId and the caller's IP string.
	 */
	CisResult setForMultipleCiss(long instId, int userId, String ipAddr, Collection<CisNode> cisNodeList, ArrayList<String> cisQueues) throws CisException;
	/**
	 * beginUpgrade, sendBytes and endUpgrade declare no CisException, so failures come back only
	 * in the CisResult or as unchecked exceptions.
	 */
	CisResult beginUpgrade(long instId, int userId, int msgSize, int bufferSize, byte[] ipAddr);
	CisResult sendBytes(int userId, int msgSize, byte[] seqNum, int iseOf);
	CisResult endUpgrade(int userId, int msgSize, byte reserved);
	CisResult TransferFileToFromCis(long instId, int userId, String filePath, int type, byte fileType) throws CisException;
	/**
	 * setCfd and getCfd store and return a raw byte array keyed by instId and userId.
	 */
	void setCfd(long instId, int userId, byte[] directory);
	byte[]  getCfd(long instId, int userId);
	CisResult closeCisSession(long instId) throws CisException;
	/**
	 * Takes no arguments and declares no exception.
	 */
	HashMap<String, String> getCisWritersHash();
	CisSession getCisSession(long instId, int userId, int nodeIpAddr) throws CisException;
	CisResult removeCisMeshViewDetails(long cisInst, int userId, int nodeIpAddr) throws CisException;
	CisResult getCisMeshViewDetails(long cisInst, int userId, int viewType, int viewId) throws CisException ;
	CisResult getCisNodeDetails(long cisInst, int userId, int nodeIp, int[] body) throws CisException ;
	CisResult getCisNodeInfo(long cisInst, int userId, int nodeIp, String info) throws CisException ;
	CisResult removeCisMobilityViewDetails(long cisInst, int userId, String mobilityId) throws CisException ;
	CisResult getRatFootPrints(int userId, int nodeIp, Properties prop)throws CisException;
	
	//FMC Related APIs
	FmcNodesUpgradeResultCollection getFmcNodesUpgradeStatus(long cisInst, int userId) throws CisException;
	/**
	 * Overload of getFmcNodesUpgradeStatus that targets one node IP, takes an ArrayList of
	 * CisUpgradeInfo and returns a CisResult instead of a collection.
	 */
	CisResult getFmcNodesUpgradeStatus(long cisInst, int userId, int nodeIp, ArrayList<CisUpgradeInfo> infoList)throws CisException;
	CisResult getFmcFmwUpgradeList(long cisInst, int userId, int nodeIp, ArrayList<CisUpgradeInfo> infoList)throws CisException;
	CisResult getFmcEventLogDataFromFmc(long cisInst, int nodeIp, int num)throws CisException;
	CisNode getFmcNodeConfig(long cisInst, int userId, int nodeIp, int appMsgType, String moStrId)throws CisException;
	
}
