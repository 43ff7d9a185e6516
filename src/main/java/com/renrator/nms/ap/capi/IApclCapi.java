package com.renrator.nms.ap.capi;

import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.model.ApGroup;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.session.ApSession;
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
import com.renrator.nms.ap.tlv.ApDetailedStats;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.policymgr.SLAPolicy;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.users.NmsUsers;

import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * AP-side operations. Most methods report failure through ApException. getApDetailedStats throws
 * IOException instead, and waitForApLoginLogoffInfo, getApGroupWritersHash and
 * getApComputationList declare no exception.
 */
public interface IApclCapi {
	Object waitForApLoginLogoffInfo();

	// Please use this command to get the ApNodeCollection object. The actual
	// connection must have been established. Else it will throw an exception
	// and you will have to handle that exception
	ApNodeCollection getApNodeCollection(long wpmSessionId, int maxBlockSize)
			throws ApException;

	// Please use this command to get the VapGroupMgr object. The actual
	// connection must have been established. Else it will throw an exception
	// and you will have to handle that exception
	VapGroupMgr getVapGroupMgr(int maxBlockNumber, long sessionId)
			throws ApException;

	// Please use this command to get the ApGroupMgr object. The actual
	// connection must have been established. Else it will throw an exception
	// and you will have to handle that exception
	ApGroupMgr getApGroupMgr(int maxVapsToFetch, long sessionId)
			throws ApException;

	/**
	 * sessionId comes first here, but second in setApNodeWithoutCommitAck. An int argument widens
	 * into a long slot, so a call with the two swapped can still compile.
	 */
	ApResult setApNode(long sessionId, int maxTries,
			ApNode unmodifiedApNodeFromDb) throws ApException;

	// This command doesn't wait for an Ack to come back. It just blocks for a
	// certain amount of time (the maxTries) to make sure that node has started
	// responding.
	//
	// Use this command if the calling function wants control of the method
	// right away instead of waiting for ack after config
	ApResult setApNodeWithoutCommitAck(int maxTries, long sessionId,
			ApNode unmodifiedApNodeFromDb) throws ApException;

	// It will do a refresh but the refresh time set by the user is ignored and
	// refresh is a must
	ApNode getApNode(long sessionId, int timeOut, int nodeId,
			boolean ignoreRefreshTime) throws ApException;

	// Gets custom-url file info.
	ApNode getApCustomUrlFile(long sessionId, int timeOut, int nodeId,
			boolean ignoreRefreshTime) throws ApException;

	// Gets custom-page preview info.
	ApNode getVapPagePreviewDetails(long sessionId, int timeOut, int nodeId, String vapGroupName,
			boolean ignoreRefreshTime) throws ApException;

	/**
	 * Takes both refreshTime and ignoreRefreshTime. The int and long parameters here sit next to
	 * each other, so check the order at each call.
	 */
	ApResult sendMessageToApNode(int maxTries, long sessionId, int nodeId,
			int nodeType, Object apClsConfig, Object message, int refreshTime,
			boolean ignoreRefreshTime, int nodesInBatch,
			String computaionDescription) throws ApException;

	ApGroup getVapGroup(int vapRequested, long sessionId, String groupName,
			String vapName) throws ApException;

	ApGroup getApGroup(int apRequested, long sessionId, String groupName)
			throws ApException;

	/**
	 * This method is used to check the type of message which has to send to
	 * multiple AP nodes
	 * 
	 * @param configType
	 *            - the type of config which has to be saved, check for Config
	 *            Constants for currently supported values
	 * @param failedStations
	 *            - The list for errors if and only if Failure occurs
	 * @return an ApResult Object with return status and a return message
	 */
	ApResult sendMessagetoMultipleAp(long sessionId, int maxApsToSaveAtaTime,
			int configType, ArrayList<ApNode> nodesConfigured,
			String computationDescription, String computationDone,
			ArrayList<String> failedStations) throws ApException;

	/**
	 * The three overloads differ in how node ids are passed: as a list here, as an
	 * Integer-to-Integer map in the others. The map forms also take a description, and the last
	 * one adds vapSecurity.
	 */
	ApResult sendConfigtoMultipleAp(int maxApstoWrite, long sessionId,
			int configType, ArrayList<Integer> nodeIds, Object config,
			ArrayList<String> failedStations) throws ApException;

	ApResult sendConfigtoMultipleAp(int maxApstoWrite, long sessionId,
			int configType, HashMap<Integer, Integer> nodeIds,
			String description, Object config, ArrayList<String> failedStations)
			throws ApException;

	ApResult sendConfigtoMultipleAp(int maxApstoWrite, long sessionId,
			int configType, HashMap<Integer, Integer> nodeIds,
			String description, Object config, Object vapSecurity,
			ArrayList<String> failedStations) throws ApException;

	/**
	 * type comes before sessionId, unlike most methods here. Nodes that fail are reported through
	 * failedStations.
	 */
	ApResult sendMessageToUpgradeApNode(int type, long sessionId, int batchSize,
			Object firmwareLocation, int chunkSize, boolean forceUpgrade,
			ArrayList<String> failedStations, ArrayList<Integer> nodesToUpgrade)
			throws ApException;

	ApResult configApUpgradeSetAborted(int maxAps, long sessionId,
			boolean abortFlag) throws ApException;

	ApFaultLogCollection getApFaultLogCollection(int nodeType)
			throws ApException;

	// Deletes the given AP node that is down
	ApResult deleteDownApNode(int forced, NodeApInfo nodeInfo) throws ApException;

	/**
	 * The flag is an int, not a boolean.
	 */
	ApResult deleteAllDownApNodes(int backgroundEnabled) throws ApException;

	ConfigMismatchCollection getConflictMismatchCollection(
			String cpeMacAddress) throws ApException;

	ApResult sendApSysConfigToApNode(int apTimeoutInSeconds, long sessionId,
			int currentPage, Object config, ArrayList<String> failedStations)
			throws ApException;

	ApResult setRogueApHash(RogueApHash rogueApHash) throws ApException;

	RogueApHash getRogueApHash() throws ApException;

	ApResult setTrustedApHash(TrustedApHash trustedApHash) throws ApException;

	TrustedApHash getTrustedApHash() throws ApException;

	LoadedApBssidHash getLoadedApBssidHash() throws ApException;

	ApGroupLoginInfoMgr getApLoginInfoMgr() throws ApException;

	ApResult setApLoginInfoMgr(ApGroupLoginInfoMgr groupLoginInfoMgr,
			NmsUsers users) throws ApException;

	ApResult loginIntoAp(NodeApInfo nodeApInfo, String userName,
			String password, boolean nonBlocking) throws ApException;

	/**
	 * refreshTime comes before sessionId. The same order holds in getApGroupNameCollection and
	 * getApGroupLoginInfoMgr.
	 */
	ApGroupLoginInfo refreshApGroupLoginInfo(int refreshTime, long sessionId,
			String groupName) throws ApException;

	ApGroupCollection getApGroupNameCollection(int refreshTime, long sessionId)
			throws ApException;

	ApResult acquireReadWriteLockForApGroup(String apGroup, long sessionId,
			int timeoutInSeconds) throws ApException;

	ApResult getCurrentWriteUserForApGroup(String apGroup) throws ApException;

	ApResult forceAcquireReadWriteLockForApGroup(String groupName,
			long sessionId, int timeoutInSeconds, String userName)
			throws ApException;

	/**
	 * The counterpart of forceAcquireReadWriteLockForApGroup. It adds apGroupSessionId and
	 * shouldRelease, and has no timeout.
	 */
	ApResult forceAcquireReadWriteLockForApGroupResponse(String groupName,
			long sessionId, long apGroupSessionId, boolean shouldRelease,
			String userName) throws ApException;

	ApResult releaseReadWriteLockForApGroup(String apGroup, long sessionId)
			throws ApException;

	ApResult logOffApGroup(String apGroup,
			ArrayList<StandaloneApInfo> apIsoflineList, long sessionId) throws ApException;

	/**
	 * Same as the overload above, plus a forced flag.
	 */
	ApResult logOffApGroup(String apGroup,
			ArrayList<StandaloneApInfo> apIsoflineList, long sessionId,
			boolean forced) throws ApException;

	ApResult closeApSession(long sessionId) throws ApException;

	StandaloneApMgr getStandaloneApMgr(long sessionId) throws ApException;

	ApResult setStandaloneApMgr(long sessionId,
			StandaloneApMgr standaloneApMgrClient) throws ApException;

	StandalonePublicInfo getStandaloneApInfo(long sessionId, int nodeId)
			throws ApException;

	ApResult reattemptStandaloneApConnection(long sessionId,
			StandaloneApInfo apInfoForStatusms) throws ApException;

	/**
	 * Takes no sessionId, unlike most setters here.
	 */
	ApResult setPositionForApNode(int nodeId, Point p) throws ApException;

	/**
	 * Declares no exception, so callers get the map directly.
	 */
	HashMap<String, String> getApGroupWritersHash();

	HashMap<String, String> getApComputationList();

	ApGroupLoginInfoMgr getApGroupLoginInfoMgr(int apTimeout, long sessionId)
			throws ApException;

	void addCPEConfig(CPEConfig cpeConfig) throws ApException;

	ApResult sendCpeListToAp(long sessionId, String groupName,
			Map<Integer, String> cpeApMap, ArrayList<String> failedApList)
			throws ApException;

	ApResult sendSlaPolicyToAp(long sessionId, String groupName,
			ArrayList<String> nodeConfigFailedList, SLAPolicy slaPolicy)
			throws ApException;

	/**
	 * Throws IOException, not ApException, so a catch of ApException alone does not cover it.
	 */
	ApDetailedStats getApDetailedStats(long sessionId, int apNodeId,
			int timeout, int updateType, String frequency) throws IOException;

	Set<String> getApSubRadarDetectInfoSet(long sessionId) throws ApException;

	Set<String> getApRadarDetectInfoSet(long sessionId) throws ApException;

	ApSession getApSession(long sessionId, int apNodeId, int timeout)
			throws ApException;

}
