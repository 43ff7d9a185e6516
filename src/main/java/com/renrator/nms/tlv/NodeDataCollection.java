/*
 * Keeps one process-wide cache of per-node configuration and diagnostics objects, keyed by the
 * decimal string of each node's int IP, along with per-mesh-index maps for head node IP, head node
 * serial IP, head node TLV version, mesh capability and user-specified mesh id. doLogin opens the
 * secure and normal connections to a head node, logs in, and records that mesh's head node and
 * credentials. getNodeSysConfig builds each other node lazily: it logs in through doLoginSlaveNode
 * with those cached credentials, swaps in a product-specific subclass and fetches the complete
 * configuration. loginCache is filled only by doLogin, so doLogin must succeed for a mesh before
 * non-head nodes in it can load. sendMessageToNode sends numbered operations to a node whose
 * configuration is already cached.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.alarm.IAlarmCallbackInterface;
import com.renrator.nms.ap.tlv.IAprmListener;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.database.DbNodeOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.license.FieldAgentAuthInfo;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.NodeLicense;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsExceptionStrings;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.NodeIpToMeshIdHash;
import com.renrator.nms.util.SetLogManager;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NodeDataCollection implements TlvConstants, NmsExceptionStrings {
    /**
     * Created on first use by getInstance. Every static accessor below reaches the per-instance
     * maps through getInstance, so none of them needs the instance to exist beforehand.
     */
    public static NodeDataCollection instance = null;
    /**
     * Maps an IP to the String object that getLockOnIp hands out as that node's monitor. Entries
     * are never removed, so one node keeps the same lock for the life of the process.
     */
    private Hashtable<Integer, String> ipLockMap = null;
    /**
     * Key is "" + ip. An address whose int form is negative, because its high bit is set, is
     * stored with a leading minus sign. The synchronizedMap wrapper makes single get, put and
     * remove calls atomic.
     */
    private Map<String, NodeSysConfig> nodeConfigDatabase = null;
    private Map<String, NodeSysDiagnostics> nodeDiagDatabase = null;
    /**
     * Maps a mesh index to a capability, both stored as decimal strings. doLogin writes an entry
     * only when none exists yet; getMeshCapabilityFromMeshIndexCapabilityMap reads it back with
     * Integer.parseInt.
     */
    private HashMap<String, String> meshIndexCapabilityMap = null;
    /**
     * Maps a mesh index to the head node IP as a decimal string. It is read through getHeadNodeIp,
     * which returns 0 for a missing entry.
     */
    private HashMap<String, String> meshIndexHeadNodeIpMap = null;
    private HashMap<String, String> meshIndexHeadNodeSerialIpMap = null;
    /**
     * Keyed by head node IP rather than mesh index. doLogin stores getTlvVersionComplete here, and
     * the head-node path of doLoginSlaveNode parses it back.
     */
    private HashMap<String, String> headNodeIpTlvVersionMap = null;
    /**
     * Maps a mesh index to the mesh id that the node itself reports. The reverse lookups below
     * scan the whole key set, because a HashMap has no index by value.
     */
    private HashMap<String, String> meshIndexToUserSpecifiedMeshIdInsideNodeMap = null;
    private static ITlvCallbackInterface iTlvCallbackInterface = null;
    private static IAlarmCallbackInterface iAlarmCallbackInterface = null;
    private static IAprmListener iAprmCallbackInterface = null;
    /**
     * Maps a mesh index to the LoginInfo that last succeeded for it. Only doLogin adds entries;
     * the setLogin* methods change an existing entry in place.
     */
    private HashMap<String, LoginInfo> loginCache = new HashMap<>();
    /**
     * Holds "true" or "false" per mesh index. A read of a missing key yields false, because
     * Boolean.parseBoolean(null) returns false.
     */
    private HashMap<String, String> forceSlaveLogin = new HashMap<>();
    private HashMap<String, String> forceSlaveLoginConflict = new HashMap<>();
    /**
     * Last capability passed to setMeshCapabilities, in both the database and no-database modes.
     * It is returned for mesh index 0.
     */
    private static int noDbMeshCap = -1;
    private NodeLicense nodeLicense = null;
    /**
     * Plain static holders with no logic of their own. Callers replace them wholesale through the
     * setters.
     */
    private static int loadedNodeCount = 0;
    private static Collection loadedNodeCollection = new HashSet();
    private static boolean hotViewLicenseInvalid = true;
    private static ArrayList<Integer> unlicensedAps = new ArrayList<>();
    /**
     * Read from file once by the constructor, with no expiry check. getFieldAgentAuthInfo filters
     * out expired data only when it reloads after this field has become null.
     */
    private static FieldAgentAuthInfo fieldAgentAuthInfo = null;
    /**
     * Stays 0 until setITlvCallbackInterface first runs, and then holds that moment's time in
     * epoch milliseconds.
     */
    private static long sessionTime = 0;

    public static long getSessionTime() {
        return sessionTime;
    }

    /**
     * Private so that instances come only from getInstance. The two force-login maps already have
     * initializers and are replaced here by fresh empty maps. Each config and diagnostics map
     * starts with a capacity of 20.
     */
    private NodeDataCollection() {
        this.ipLockMap = new Hashtable<>();
        this.nodeConfigDatabase = Collections.synchronizedMap(new HashMap<String, NodeSysConfig>(20));
        this.nodeDiagDatabase = Collections.synchronizedMap(new HashMap<String, NodeSysDiagnostics>(20));
        this.meshIndexCapabilityMap = new HashMap<>();
        this.meshIndexHeadNodeIpMap = new HashMap<>();
        this.meshIndexHeadNodeSerialIpMap = new HashMap<>();
        this.headNodeIpTlvVersionMap = new HashMap<>();
        this.meshIndexToUserSpecifiedMeshIdInsideNodeMap = new HashMap<>();
        this.forceSlaveLogin = new HashMap<>();
        this.forceSlaveLoginConflict = new HashMap<>();
        fieldAgentAuthInfo = FieldAgentAuthInfo.readFromFile();
    }

    /**
     * The method is synchronized on the class, so concurrent first calls still construct only one
     * instance.
     */
    public static synchronized NodeDataCollection getInstance() {
        if (instance == null) {
            instance = new NodeDataCollection();
        }
        return instance;
    }

    /**
     * Turns a plain NodeSysConfig into its product-specific subclass and returns the new object as
     * the value of the result. If the node's IP equals the head node IP recorded for the mesh
     * index, no message is sent: the head node's stored TLV version is reused. Any other node gets
     * a login request with the given credentials first. On success the response is either unset
     * (head path) or a NmsResult with returnStatus true. On failure or an unknown product id, the
     * response carries the error code and the value is the IP string.
     */
    public static NmsFaultOrConfigChange doLoginSlaveNode(NodeSysConfig nodeSysConfig, int meshIndexFromMeshIndexMap, String username, String password) throws IOException, NmsException {
        NodeSysDiagnostics sd;

        String cat = "NodeDataCollection::doLoginSlaveNode:";
        boolean returnStatus = true;
        FtMsgHeader header = null;
        NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
        // This compares plain ints. getHeadNodeIp returns 0 for an unknown mesh index, and
        // getNodeSysConfig rejects IP 0, so a node reached that way with no recorded head always
        // takes the login path below.
        if (nodeSysConfig.getMyIpAddress() == getHeadNodeIp(meshIndexFromMeshIndexMap)) {
            int headNodeSerialIp = getHeadNodeSerialIp(meshIndexFromMeshIndexMap);
            // Integer.parseInt throws NumberFormatException if doLogin never stored a TLV version
            // for this IP.
            nodeSysConfig.getOc().setTlvVersion(Integer.parseInt(getInstance().headNodeIpTlvVersionMap.get("" + nodeSysConfig.getMyIpAddress())));
            NodeSysDiagnostics sd2 = nodeSysConfig.getTp().getSd();
            Debug.print("prod id is " + nodeSysConfig.getOc().getTlvProdId());
            // Every branch follows the same order. It builds the subclass from the base config,
            // sets the serial IP, runs initializeNodeSpecificConfig, wraps the diagnostics, and
            // then points the config's parser, the diagnostics' own parser and the config's
            // creator at the new pair. The rewiring comes last so the links are made between the
            // finished objects.
            if (TaurusNodeSysConfig.isTaurusNode(nodeSysConfig.getOc().getTlvProdId())) {
                Debug.print("Create TaurusNodeSysConfig for node : " + RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                TaurusNodeSysConfig taurusNodeSysConfig = new TaurusNodeSysConfig(nodeSysConfig);
                // On this path a Taurus head node uses its own IP as its serial IP, while the
                // other three families use the serial IP recorded for the mesh head.
                taurusNodeSysConfig.setMySerialIp(taurusNodeSysConfig.getMyIpAddress());
                taurusNodeSysConfig.initializeNodeSpecificConfig();
                TaurusNodeSysDiagnostics taurusNodeSysDiagnostics = new TaurusNodeSysDiagnostics(sd2);
                taurusNodeSysDiagnostics.setMySerialIp(taurusNodeSysConfig.getMyIpAddress());
                taurusNodeSysDiagnostics.initializeNodeSpecificDiag();
                taurusNodeSysConfig.getTp().setSd(taurusNodeSysDiagnostics);
                taurusNodeSysDiagnostics.getTp().setSd(taurusNodeSysDiagnostics);
                taurusNodeSysDiagnostics.getTp().setSc(taurusNodeSysConfig);
                taurusNodeSysConfig.getTc().setSc(taurusNodeSysConfig);
                sd = taurusNodeSysDiagnostics;
                nodeSysConfig = taurusNodeSysConfig;
            } else if (GeminiNodeSysConfig.isGeminiNode(nodeSysConfig.getOc().getTlvProdId())) {
                Debug.print("Create GeminiNodeSysConfig for node : " + RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                GeminiNodeSysConfig geminiNodeSysConfig = new GeminiNodeSysConfig(nodeSysConfig);
                geminiNodeSysConfig.setMySerialIp(headNodeSerialIp);
                geminiNodeSysConfig.initializeNodeSpecificConfig();
                GeminiNodeSysDiagnostics geminiNodeSysDiagnostics = new GeminiNodeSysDiagnostics(sd2);
                geminiNodeSysDiagnostics.setMySerialIp(headNodeSerialIp);
                geminiNodeSysDiagnostics.initializeNodeSpecificDiag();
                geminiNodeSysConfig.getTp().setSd(geminiNodeSysDiagnostics);
                geminiNodeSysDiagnostics.getTp().setSd(geminiNodeSysDiagnostics);
                geminiNodeSysDiagnostics.getTp().setSc(geminiNodeSysConfig);
                geminiNodeSysConfig.getTc().setSc(geminiNodeSysConfig);
                sd = geminiNodeSysDiagnostics;
                nodeSysConfig = geminiNodeSysConfig;
            } else if (LeoNodeSysConfig.isLeoNode(nodeSysConfig.getOc().getTlvProdId())) {
                Debug.print("Create LeoNodeSysConfig for node : " + RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                LeoNodeSysConfig leoNodeSysConfig = new LeoNodeSysConfig(nodeSysConfig);
                leoNodeSysConfig.setMySerialIp(headNodeSerialIp);
                leoNodeSysConfig.initializeNodeSpecificConfig();
                LeoNodeSysDiagnostics leoNodeSysDiagnostics = new LeoNodeSysDiagnostics(sd2);
                leoNodeSysDiagnostics.setMySerialIp(headNodeSerialIp);
                leoNodeSysDiagnostics.initializeNodeSpecificDiag();
                leoNodeSysConfig.getTp().setSd(leoNodeSysDiagnostics);
                leoNodeSysDiagnostics.getTp().setSd(leoNodeSysDiagnostics);
                leoNodeSysDiagnostics.getTp().setSc(leoNodeSysConfig);
                leoNodeSysConfig.getTc().setSc(leoNodeSysConfig);
                sd = leoNodeSysDiagnostics;
                nodeSysConfig = leoNodeSysConfig;
            } else if (LeoAceNodeSysConfig.isLeoAceNode(nodeSysConfig.getOc().getTlvProdId())) {
                Debug.print("Create LeoAceNodeSysConfig for node : " + RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                LeoAceNodeSysConfig leoAceNodeSysConfig = new LeoAceNodeSysConfig(nodeSysConfig);
                leoAceNodeSysConfig.setMySerialIp(headNodeSerialIp);
                leoAceNodeSysConfig.initializeNodeSpecificConfig();
                LeoAceNodeSysDiagnostics leoAceNodeSysDiagnostics = new LeoAceNodeSysDiagnostics(sd2);
                leoAceNodeSysDiagnostics.setMySerialIp(headNodeSerialIp);
                leoAceNodeSysDiagnostics.initializeNodeSpecificDiag();
                leoAceNodeSysConfig.getTp().setSd(leoAceNodeSysDiagnostics);
                leoAceNodeSysDiagnostics.getTp().setSd(leoAceNodeSysDiagnostics);
                leoAceNodeSysDiagnostics.getTp().setSc(leoAceNodeSysConfig);
                leoAceNodeSysConfig.getTc().setSc(leoAceNodeSysConfig);
                sd = leoAceNodeSysDiagnostics;
                nodeSysConfig = leoAceNodeSysConfig;
            } else {
                // The product id matches none of the four families. The result keeps returnStatus
                // true, carries error code 11 and sets no config value, so the caller keeps its
                // base config.
                NmsResult nmsResult = new NmsResult(returnStatus, "Received Invalid product id :" + nodeSysConfig.getOc().getTlvProdId() + " for node : " + RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()), null, 11);
                nmsResult.setValue(RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                nmsFaultOrConfigChange.setResponse(nmsResult);
                return nmsFaultOrConfigChange;
            }
            // The head-node path never sets a response, so getNodeSysConfig's response check finds
            // null and goes on.
            sd.setInitDone(true);
            nmsFaultOrConfigChange.setValue(nodeSysConfig);
        } else {
            // Command type 9 is logged as success and 10 as failure. Any other type leaves
            // returnStatus at true and is handled like a success.
            header = nodeSysConfig.sendLoginToSlaveNode(username, password);
            if (header.getCmdType() == 9) {
                NmsLogManager.getLogger().info("login request successful");
                returnStatus = true;
            } else if (header.getCmdType() == 10) {
                NmsLogManager.getLogger().severe("login request failed");
                returnStatus = false;
            }
            // The source IP and the value both come from the reply header, not from nodeSysConfig.
            int ipAddr = header.getIpAddr();
            nmsFaultOrConfigChange.setSrcIp(ipAddr);
            nmsFaultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(ipAddr));
            if (returnStatus) {
                nmsFaultOrConfigChange.setResponse(new NmsResult(returnStatus, "", null));
                int myIpAddress = nodeSysConfig.getMyIpAddress();
                // Asks the connection manager for this node's connection, under the mesh id mapped
                // to its IP, before any subclass is built.
                FtConnectionMgr.getInstance().getConnection(NodeIpToMeshIdHash.getInstance().getMeshId(myIpAddress), RenratorIpAddress.getIpAddressString(myIpAddress));
                NodeSysDiagnostics sd3 = nodeSysConfig.getTp().getSd();
                // Gemini, Leo and LeoAce nodes use the node serial from the login reply as their
                // serial IP; a Taurus node uses its own IP.
                int nodeSerial = nodeSysConfig.getOc().getNodeSerial();
                Debug.print("prod id is " + nodeSysConfig.getOc().getTlvProdId());
                if (TaurusNodeSysConfig.isTaurusNode(nodeSysConfig.getOc().getTlvProdId())) {
                    Debug.print("Create TaurusNodeSysConfig for node : " + RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                    TaurusNodeSysConfig taurusNodeSysConfig2 = new TaurusNodeSysConfig(nodeSysConfig);
                    taurusNodeSysConfig2.setMySerialIp(myIpAddress);
                    taurusNodeSysConfig2.initializeNodeSpecificConfig();
                    TaurusNodeSysDiagnostics taurusNodeSysDiagnostics2 = new TaurusNodeSysDiagnostics(sd3);
                    taurusNodeSysDiagnostics2.setMySerialIp(myIpAddress);
                    taurusNodeSysDiagnostics2.initializeNodeSpecificDiag();
                    taurusNodeSysConfig2.getTp().setSd(taurusNodeSysDiagnostics2);
                    taurusNodeSysDiagnostics2.getTp().setSd(taurusNodeSysDiagnostics2);
                    taurusNodeSysDiagnostics2.getTp().setSc(taurusNodeSysConfig2);
                    taurusNodeSysConfig2.getTc().setSc(taurusNodeSysConfig2);
                    sd = taurusNodeSysDiagnostics2;
                    nodeSysConfig = taurusNodeSysConfig2;
                } else if (GeminiNodeSysConfig.isGeminiNode(nodeSysConfig.getOc().getTlvProdId())) {
                    Debug.print("Create GeminiNodeSysConfig for node : " + RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                    GeminiNodeSysConfig geminiNodeSysConfig2 = new GeminiNodeSysConfig(nodeSysConfig);
                    geminiNodeSysConfig2.setMySerialIp(nodeSerial);
                    // This applies when the node uses a mini head node, or when its mini head node
                    // is the mesh head. If the cached mini head is also Gemini and names this node
                    // as its standby gateway, node type 1 is set before
                    // initializeNodeSpecificConfig runs. If the mini head is not cached, or is of
                    // another type, nothing changes.
                    if (geminiNodeSysConfig2.isMiniHeadNodeToBeUsed() || geminiNodeSysConfig2.getMiniHeadNodeIp() == getHeadNodeIp(meshIndexFromMeshIndexMap)) {
                        NodeSysConfig miniHeadNodeConfig = getNodeSysConfigFromCache(geminiNodeSysConfig2.getMiniHeadNodeIp());
                        if (miniHeadNodeConfig != null && (miniHeadNodeConfig instanceof GeminiNodeSysConfig) && miniHeadNodeConfig.getNewGatewayServerConfig().getStandbyGwIpAddress() == myIpAddress) {
                            geminiNodeSysConfig2.getNewGatewayServerConfig().setNodeType((byte) 1);
                        }
                    }
                    geminiNodeSysConfig2.initializeNodeSpecificConfig();
                    GeminiNodeSysDiagnostics geminiNodeSysDiagnostics2 = new GeminiNodeSysDiagnostics(sd3);
                    geminiNodeSysDiagnostics2.setMySerialIp(nodeSerial);
                    geminiNodeSysDiagnostics2.initializeNodeSpecificDiag();
                    geminiNodeSysConfig2.getTp().setSd(geminiNodeSysDiagnostics2);
                    geminiNodeSysDiagnostics2.getTp().setSd(geminiNodeSysDiagnostics2);
                    geminiNodeSysDiagnostics2.getTp().setSc(geminiNodeSysConfig2);
                    geminiNodeSysConfig2.getTc().setSc(geminiNodeSysConfig2);
                    sd = geminiNodeSysDiagnostics2;
                    nodeSysConfig = geminiNodeSysConfig2;
                } else if (LeoNodeSysConfig.isLeoNode(nodeSysConfig.getOc().getTlvProdId())) {
                    Debug.print("Create LeoNodeSysConfig for node : " + RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                    LeoNodeSysConfig leoNodeSysConfig2 = new LeoNodeSysConfig(nodeSysConfig);
                    leoNodeSysConfig2.setMySerialIp(nodeSerial);
                    // This is the same standby-gateway check as the Gemini branch. The cached mini
                    // head must be a LeoNodeSysConfig for node type 1 to be applied.
                    if (leoNodeSysConfig2.isMiniHeadNodeToBeUsed() || leoNodeSysConfig2.getMiniHeadNodeIp() == getHeadNodeIp(meshIndexFromMeshIndexMap)) {
                        NodeSysConfig miniHeadNodeConfig2 = getNodeSysConfigFromCache(leoNodeSysConfig2.getMiniHeadNodeIp());
                        if (miniHeadNodeConfig2 != null && (miniHeadNodeConfig2 instanceof LeoNodeSysConfig) && ((LeoNodeSysConfig) miniHeadNodeConfig2).getNewGatewayServerConfig().getStandbyGwIpAddress() == myIpAddress) {
                            leoNodeSysConfig2.getNewGatewayServerConfig().setNodeType((byte) 1);
                        }
                    }
                    leoNodeSysConfig2.initializeNodeSpecificConfig();
                    LeoNodeSysDiagnostics leoNodeSysDiagnostics2 = new LeoNodeSysDiagnostics(sd3);
                    leoNodeSysDiagnostics2.setMySerialIp(nodeSerial);
                    leoNodeSysDiagnostics2.initializeNodeSpecificDiag();
                    leoNodeSysConfig2.getTp().setSd(leoNodeSysDiagnostics2);
                    leoNodeSysDiagnostics2.getTp().setSd(leoNodeSysDiagnostics2);
                    leoNodeSysDiagnostics2.getTp().setSc(leoNodeSysConfig2);
                    leoNodeSysConfig2.getTc().setSc(leoNodeSysConfig2);
                    sd = leoNodeSysDiagnostics2;
                    nodeSysConfig = leoNodeSysConfig2;
                } else if (LeoAceNodeSysConfig.isLeoAceNode(nodeSysConfig.getOc().getTlvProdId())) {
                    Debug.print("Create LeoAceNodeSysConfig for node : " + RenratorIpAddress.getIpAddressString(nodeSysConfig.getMyIpAddress()));
                    // LeoAce nodes get no mini-head or standby-gateway check on this path.
                    LeoAceNodeSysConfig leoAceNodeSysConfig2 = new LeoAceNodeSysConfig(nodeSysConfig);
                    leoAceNodeSysConfig2.setMySerialIp(nodeSerial);
                    leoAceNodeSysConfig2.initializeNodeSpecificConfig();
                    LeoAceNodeSysDiagnostics leoAceNodeSysDiagnostics2 = new LeoAceNodeSysDiagnostics(sd3);
                    leoAceNodeSysDiagnostics2.setMySerialIp(nodeSerial);
                    leoAceNodeSysDiagnostics2.initializeNodeSpecificDiag();
                    leoAceNodeSysConfig2.getTp().setSd(leoAceNodeSysDiagnostics2);
                    leoAceNodeSysDiagnostics2.getTp().setSd(leoAceNodeSysDiagnostics2);
                    leoAceNodeSysDiagnostics2.getTp().setSc(leoAceNodeSysConfig2);
                    leoAceNodeSysConfig2.getTc().setSc(leoAceNodeSysConfig2);
                    sd = leoAceNodeSysDiagnostics2;
                    nodeSysConfig = leoAceNodeSysConfig2;
                } else {
                    // Unlike the head-node path, the IP reported here is header.getData()
                    // formatted as an address.
                    NmsResult nmsResult2 = new NmsResult(returnStatus, "Received Invalid product id :" + nodeSysConfig.getOc().getTlvProdId() + " for node : " + RenratorIpAddress.getIpAddressString(header.getData()), null, 11);
                    nmsResult2.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
                    nmsFaultOrConfigChange.setResponse(nmsResult2);
                    return nmsFaultOrConfigChange;
                }
                sd.setInitDone(true);
                nmsFaultOrConfigChange.setValue(nodeSysConfig);
            } else {
                // A failed login is described by NmsResult.getDescription from the header's error
                // code. The config value is not replaced, so the caller still holds the base
                // NodeSysConfig.
                NmsResult nmsResult3 = new NmsResult(returnStatus, NmsResult.getDescription(header.getErrorCode(), RenratorIpAddress.getIpAddressString(header.getData())), null, header.getErrorCode());
                nmsResult3.setValue(RenratorIpAddress.getIpAddressString(header.getData()));
                nmsFaultOrConfigChange.setResponse(nmsResult3);
            }
        }
        return nmsFaultOrConfigChange;
    }

    /**
     * Changes the cached LoginInfo for the mesh index in place, so later slave logins in that mesh
     * use the new password. It does nothing when doLogin has not cached credentials for the index.
     */
    public static void setLoginPassword(int meshIndex, String password) {
        LoginInfo loginInfo = getInstance().loginCache.get("" + meshIndex);
        if (loginInfo != null) {
            loginInfo.setPassword(password);
        }
    }

    /**
     * Same rule as setLoginPassword, applied to the username.
     */
    public static void setLoginUsername(int meshIndex, String username) {
        LoginInfo loginInfo = getInstance().loginCache.get("" + meshIndex);
        if (loginInfo != null) {
            loginInfo.setUsername(username);
        }
    }

    /**
     * Clears the low 16 bits and compares the upper 16 bits with a fixed prefix. Any two addresses
     * that differ only in their last two octets therefore give the same answer.
     */
    public static boolean isGatewayServerIp(int i) {
        return (i & ~0xffff) == 33554432;
    }

    /**
     * Opens the secure login connection first and the normal login connection second; either one
     * missing or not open ends the call with an IOException. It then sends the login through a
     * fresh NodeSysConfig. On success it records, under the mesh index, the credentials, head node
     * IP, serial IP, TLV version, capability and force flag, and returns type 6. Specific failure
     * codes return types 16 or 21, and the Lite rule returns type 89. A version mismatch throws
     * NmsException.
     */
    public static NmsFaultOrConfigChange doLogin(LoginInfo loginInfo, boolean z, BridgeGroupConfig bridgeGroupConfig) throws IOException, NmsException {
        int ipAddress = loginInfo.getIpAddress();
        String username = loginInfo.getUsername();
        String password = loginInfo.getPassword();
        String chatString = loginInfo.getChatString();
        int meshId = loginInfo.getMeshId();
        String cat = "NodeDataCollection::doLogin:";
        NmsLogManager.getLogger().info(cat + " nmsIpAddr=" + RenratorIpAddress.getIpAddressString(ipAddress));
        try {
            FtSecureConnection secureLoginConnection = FtConnectionMgr.getInstance().setSecureLoginConnection(meshId, RenratorIpAddress.getIpAddressString(ipAddress));
            if (secureLoginConnection == null) {
                String errorStr = " secure connection to " + RenratorIpAddress.getIpAddressString(ipAddress) + " not established.";
                NmsLogManager.getLogger().severe(cat + errorStr);
                throw new IOException(errorStr);
            } else if (!secureLoginConnection.isOpen()) {
                String errorStr2 = "secure connection to " + RenratorIpAddress.getIpAddressString(ipAddress) + " established but not open.";
                NmsLogManager.getLogger().severe(cat + errorStr2);
                throw new IOException(errorStr2);
            }
        } catch (Exception exception) {
            NmsLogManager.getLogger().severe(cat + "*** Exception in creating secure connection ***");
            NmsLogManager.getLogger().severe(exception);
            if (exception instanceof CertificateTrustPendingException) {
                NmsLogManager.getLogger().severe(cat + "*** CertificateTrustPendingException in creating secure connection ***");
                throw new CertificateTrustPendingException(exception.getMessage());
            }
            throw new IOException(exception.getMessage());
        }
        // The normal login connection is set up only after the secure one is confirmed open.
        try {
            FtConnection loginConnection = FtConnectionMgr.getInstance().setLoginConnection(meshId, RenratorIpAddress.getIpAddressString(ipAddress));
            if (loginConnection == null) {
                NmsLogManager.getLogger().severe(cat + " normal login connection to " + RenratorIpAddress.getIpAddressString(ipAddress) + " not established.");
                throw new IOException("Normal login connection to " + RenratorIpAddress.getIpAddressString(ipAddress) + " not established.");
            } else if (!loginConnection.isOpen()) {
                NmsLogManager.getLogger().severe(cat + " normal login connection to " + RenratorIpAddress.getIpAddressString(ipAddress) + " established but not open.");
                throw new IOException("Normal login connection to " + RenratorIpAddress.getIpAddressString(ipAddress) + " established but not open.");
            }
        } catch (Exception exception2) {
            NmsLogManager.getLogger().severe(exception2);
            throw new IOException(exception2.getMessage());
        }
        boolean returnStatus = true;
        NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
        NodeSysConfig nodeSysConfig = new NodeSysConfig(ipAddress, false);
        // z goes to the node with the login request and is later stored as the mesh's
        // force-slave-login flag.
        FtMsgHeader sendLoginToNode = nodeSysConfig.sendLoginToNode(loginInfo, z, bridgeGroupConfig);
        int meshIdFromMeshIndexMap = 0;
        int ipAddr = sendLoginToNode.getIpAddr();
        if (sendLoginToNode.getCmdType() == 9) {
            NmsLogManager.getLogger().info("login request successful");
            // In HotView Lite without Leo list support, a Leo or LeoAce head node is turned away
            // with code 78 and type 89 even though the node answered with success. This return
            // comes before any mesh state or credentials are recorded.
            if (RenratorUtil.isModeHotviewLite() && !NmsclGuiUtils.isLeoHotViewListSupport() && (LeoNodeSysConfig.isLeoNode(nodeSysConfig.getOc().getTlvProdId()) || LeoAceNodeSysConfig.isLeoAceNode(nodeSysConfig.getOc().getTlvProdId()))) {
                boolean returnStatus2 = false;
                NmsLogManager.getLogger().info("preventing leo headnode to be logged in HotView Lite");
                nmsFaultOrConfigChange.setSrcIp(ipAddr);
                nmsFaultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(ipAddr));
                NmsResult nmsResult = new NmsResult(returnStatus2, NmsResult.getDescription(78, RenratorIpAddress.getIpAddressString(sendLoginToNode.getData())), null, 78);
                nmsResult.setValue(RenratorIpAddress.getIpAddressString(sendLoginToNode.getData()));
                nmsFaultOrConfigChange.setResponse(nmsResult);
                nmsFaultOrConfigChange.setType(89);
                return nmsFaultOrConfigChange;
            }
            // A product id and a TLV version that are both 0 mean the login reply filled in
            // neither. The mesh's connection group is then closed, ignoring close errors, and the
            // call throws.
            if (nodeSysConfig.getOc().getTlvProdId() != 0 || nodeSysConfig.getOc().getTlvVersion() != 0) {
                // Drops any earlier cached config for the head node's IP, so the next
                // getNodeSysConfig for it builds a new one.
                getInstance().nodeConfigDatabase.remove("" + ipAddr);
                // The capability is stored under the login mesh id before the mesh index is looked
                // up from that id, so with the database in use the row exists before the lookup.
                setMeshCapabilities(nodeSysConfig.getMc().getMmc().getLoginMeshId(), nodeSysConfig.getMc().getMmc().getMeshCapability());
                meshIdFromMeshIndexMap = DbMeshOperations.getMeshIndexFromMeshIndexMap(nodeSysConfig.getMc().getMmc().getLoginMeshId());
                nmsFaultOrConfigChange.setMeshId(meshIdFromMeshIndexMap);
                nmsFaultOrConfigChange.setUserSpecifiedMeshId(nodeSysConfig.getMc().getMmc().getLoginMeshId());
                // getNodeSysConfig and getNodeSysConfigDownRev later read these credentials to log
                // into every other node of the mesh.
                getInstance().loginCache.put("" + meshIdFromMeshIndexMap, loginInfo);
                setHeadNodeIp(meshIdFromMeshIndexMap, ipAddr);
                // Nodes at TLV version 4 or below have their serial replaced by their IP. For a
                // version 3 head node at IP X, the serial IP recorded for the mesh is X itself.
                if (nodeSysConfig.getOc().getTlvVersion() <= 4) {
                    nodeSysConfig.getOc().setNodeSerial(ipAddr);
                }
                setHeadNodeSerialIp(meshIdFromMeshIndexMap, nodeSysConfig.getOc().getNodeSerial());
                // The key is the head node IP, so doLoginSlaveNode can reuse this version when the
                // head node itself is later loaded through getNodeSysConfig.
                getInstance().headNodeIpTlvVersionMap.put("" + ipAddr, "" + nodeSysConfig.getOc().getTlvVersionComplete());
                // Only the first capability seen for a mesh index is kept; later logins leave it
                // unchanged.
                if (getInstance().meshIndexCapabilityMap.get("" + meshIdFromMeshIndexMap) == null) {
                    getInstance().meshIndexCapabilityMap.put("" + meshIdFromMeshIndexMap, "" + nodeSysConfig.getMc().getMmc().getMeshCapability());
                }
                if (!z) {
                    setForceSlaveLogin(meshIdFromMeshIndexMap, false);
                } else {
                    setForceSlaveLogin(meshIdFromMeshIndexMap, true);
                }
                returnStatus = true;
            } else {
                try {
                    FtConnectionMgr.getInstance().closeConnectionGroup(meshId);
                } catch (Exception e) {
                }
                throw new NmsException("version mismatch with the node");
            }
        } else if (sendLoginToNode.getCmdType() == 10) {
            NmsLogManager.getLogger().severe("login request failed");
            returnStatus = false;
            if (sendLoginToNode.getErrorCode() == 56) {
                nmsFaultOrConfigChange.setSrcIp(ipAddr);
                nmsFaultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(ipAddr));
                NmsResult nmsResult2 = new NmsResult(returnStatus, NmsResult.getDescription(sendLoginToNode.getErrorCode(), RenratorIpAddress.getIpAddressString(sendLoginToNode.getData())), null, sendLoginToNode.getErrorCode());
                nmsResult2.setValue(RenratorIpAddress.getIpAddressString(sendLoginToNode.getData()));
                nmsFaultOrConfigChange.setResponse(nmsResult2);
                nmsFaultOrConfigChange.setSecondValue(nodeSysConfig.getGli());
                nmsFaultOrConfigChange.setType(16);
                return nmsFaultOrConfigChange;
            } else if (sendLoginToNode.getErrorCode() == 78) {
                nmsFaultOrConfigChange.setSrcIp(ipAddr);
                nmsFaultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(ipAddr));
                NmsResult nmsResult3 = new NmsResult(returnStatus, NmsResult.getDescription(sendLoginToNode.getErrorCode(), RenratorIpAddress.getIpAddressString(sendLoginToNode.getData())), null, sendLoginToNode.getErrorCode());
                nmsResult3.setValue(RenratorIpAddress.getIpAddressString(sendLoginToNode.getData()));
                nmsFaultOrConfigChange.setResponse(nmsResult3);
                // With code 78 the second value is the bridge group config from the reply when
                // there is one. Without it, the header data is passed back as the user-specified
                // mesh id.
                if (nodeSysConfig.getMc().getBridgeGroupConfig() != null) {
                    nmsFaultOrConfigChange.setSecondValue(nodeSysConfig.getMc().getBridgeGroupConfig());
                } else {
                    nmsFaultOrConfigChange.setSecondValue((Object) null);
                    nmsFaultOrConfigChange.setUserSpecifiedMeshId(sendLoginToNode.getData());
                }
                nmsFaultOrConfigChange.setType(21);
                return nmsFaultOrConfigChange;
            } else if (sendLoginToNode.getErrorCode() == 64) {
                throw new NmsException("version mismatch with the node");
            } else if (sendLoginToNode.getErrorCode() == 60) {
                nmsFaultOrConfigChange.setSrcIp(ipAddr);
                nmsFaultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(ipAddr));
                String str = nodeSysConfig.getOc().getForceProtoChatStr().length() > 0 ? "\nThe other user says \"" + nodeSysConfig.getOc().getForceProtoChatStr() + "\"" : "";
                // The description names the other server's address, taken from header.getGeneric()
                // rather than getData().
                NmsResult nmsResult4 = new NmsResult(returnStatus, NmsResult.getDescription(sendLoginToNode.getErrorCode(), "\n" + NmsclGuiUtils.getBundleString("Other_HotView_Server_is_running_on") + " " + RenratorIpAddress.getIpAddressString(sendLoginToNode.getGeneric())), null, sendLoginToNode.getErrorCode());
                nmsResult4.setValue(RenratorIpAddress.getIpAddressString(sendLoginToNode.getData()));
                nmsFaultOrConfigChange.setResponse(nmsResult4);
                nmsFaultOrConfigChange.setType(6);
                return nmsFaultOrConfigChange;
            } else {
                setHeadNodeIp(0, ipAddr);
            }
        }
        // The code reaches here on success, on unlisted failure codes, and on any command type
        // other than 9 or 10, which leaves returnStatus true.
        nmsFaultOrConfigChange.setSrcIp(ipAddr);
        nmsFaultOrConfigChange.setValue(RenratorIpAddress.getIpAddressString(ipAddr));
        if (returnStatus) {
            nmsFaultOrConfigChange.setResponse(new NmsResult(returnStatus, "", null));
        } else {
            NmsResult nmsResult5 = new NmsResult(returnStatus, NmsResult.getDescription(sendLoginToNode.getErrorCode(), RenratorIpAddress.getIpAddressString(sendLoginToNode.getData())), null, sendLoginToNode.getErrorCode());
            // For codes 51 and 52 the header data is reported as a mesh id instead of being
            // formatted as an IP value.
            if (sendLoginToNode.getErrorCode() == 51 || sendLoginToNode.getErrorCode() == 52) {
                nmsFaultOrConfigChange.setMeshId(sendLoginToNode.getData());
            } else {
                nmsResult5.setValue(RenratorIpAddress.getIpAddressString(sendLoginToNode.getData()));
            }
            nmsFaultOrConfigChange.setResponse(nmsResult5);
        }
        nmsFaultOrConfigChange.setType(6);
        return nmsFaultOrConfigChange;
    }

    /**
     * True as soon as any config is cached, including the base NodeSysConfig that getNodeSysConfig
     * stores before login and full load finish.
     */
    public static boolean isNodeLoaded(int ip) {
        return getInstance().nodeConfigDatabase.get(ip + "") != null;
    }

    /**
     * The overloads fill in z = false, a read timeout of 15000, and a mini head node IP of 0, then
     * all end in the five-argument getNodeSysConfig.
     */
    public static NodeSysConfig getNodeSysConfig(int ip, boolean forceLoad) throws IOException, NmsException {
        return getNodeSysConfig(ip, false, forceLoad);
    }

    public static NodeSysConfig getNodeSysConfig(int ip, int timeout, boolean forceLoad) throws IOException, NmsException {
        return getNodeSysConfig(ip, false, timeout, forceLoad);
    }

    public static NodeSysConfig getNodeSysConfig(int ip, boolean z, boolean forceLoad) throws IOException, NmsException {
        return getNodeSysConfig(ip, z, 15000, forceLoad);
    }

    /** The configurations of all nodes loaded so far (a copy). */
    public static Collection<NodeSysConfig> getCachedNodeSysConfigs() {
        // ArrayList copies the values through toArray, which the synchronizedMap wrapper runs
        // under its lock. The snapshot is therefore taken atomically, and later cache changes do
        // not affect it.
        return new ArrayList<NodeSysConfig>(getInstance().nodeConfigDatabase.values());
    }

    /**
     * Only reads the cache, so it returns null for a node that is not loaded. Unlike
     * getNodeSysConfig, it never creates or fetches a config.
     */
    public static NodeSysConfig getNodeSysConfigFromCache(int ip) {
        NmsLogManager.getLogger().fine("getNodeSysConfigFromCache: " + RenratorIpAddress.getIpAddressString(ip));
        return getInstance().nodeConfigDatabase.get(ip + "");
    }

    public static NodeSysConfig getNodeSysConfig(int ip, boolean z, int readTimeout, boolean forceLoad) throws IOException, NmsException {
        return getNodeSysConfig(ip, 0, z, readTimeout, forceLoad);
    }

    /**
     * Returns one shared string object per IP, used as a per-node lock.
     */
    public static String getLockOnIp(int ip) {
        String lockOnIp = getInstance().ipLockMap.get(ip);
        if (lockOnIp == null) {
            // new String gives each IP a distinct object, so code that locks on an equal interned
            // string elsewhere cannot contend with this lock.
            lockOnIp = new String(ip + "");
            getInstance().ipLockMap.put(ip, lockOnIp);
        }
        return lockOnIp;
    }

    /**
     * Returns the cached config when it is one of the four product subclasses. Otherwise it builds
     * a base config, caches it, logs in as a slave node (when z is false), caches the resulting
     * subclass and fetches the complete configuration. The per-IP lock means concurrent callers
     * for one node wait for the first load and then get the cached result. IP 0 is rejected before
     * any work starts.
     */
    public static NodeSysConfig getNodeSysConfig(int ip, int miniHeadNodeIp, boolean z, int readTimeout, boolean forceLoad) throws IOException, NmsException {
        String ipAddressString = RenratorIpAddress.getIpAddressString(ip);
        if (ip == 0) {
            NmsLogManager.getLogger().severe("Invalid request for getNodeSysConfig: " + ipAddressString);
            throw new NmsException("Invalid request for getNodeSysConfig: " + ipAddressString);
        }
        // forceLoad survives only when the default license type is not 1005 and this IP's license
        // type is 1006. For example, a default of 1006 with an IP type of 1004 turns forceLoad
        // off.
        boolean skipSetInMapDueToLicenseLimit = false;
        if (getNodeLicense().getDefaultLicenseType() == 1005) {
            forceLoad = false;
        } else if (getNodeLicense().getLicenseType(ip) != 1006) {
            forceLoad = false;
        }
        synchronized (getLockOnIp(ip)) {
            NodeSysConfig nodeSysConfig = getInstance().nodeConfigDatabase.get("" + ip);
            // A cached base NodeSysConfig that is not a product subclass is rebuilt, unless
            // forceLoad is set. In that case it is returned as is.
            if ((nodeSysConfig != null && ((nodeSysConfig instanceof TaurusNodeSysConfig) || (nodeSysConfig instanceof GeminiNodeSysConfig) || (nodeSysConfig instanceof LeoNodeSysConfig) || (nodeSysConfig instanceof LeoAceNodeSysConfig))) || forceLoad) {
                if (nodeSysConfig != null) {
                    NmsLogManager.getLogger().info("getNodeSysConfig: Returning from the cache." + RenratorIpAddress.getIpAddressString(ip));
                } else if (getNodeLicense().getDefaultLicenseType() != 1005 && getNodeLicense().getLicenseType(ip) == 1006) {
                    NmsLogManager.getLogger().severe("getNodeSysConfig: Cannot load node " + RenratorIpAddress.getIpAddressString(ip) + " since the server does not have enough licenses");
                    NmsResult nmsResult = new NmsResult();
                    nmsResult.setReturnStatus(true);
                    nmsResult.setErrorCode(1002);
                    NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
                    nmsFaultOrConfigChange.setResponse(nmsResult);
                    nmsFaultOrConfigChange.setType(32);
                    nmsFaultOrConfigChange.setSrcIp(ip);
                    RenratorUtil.setMoreNodesThanLicense(true);
                    NmsRmiUtil.getNmsRmiServerObject().publishToAllClients(nmsFaultOrConfigChange);
                }
            } else {
                NmsLogManager.getLogger().info("getNodeSysConfig: Creating a new configuration for " + RenratorIpAddress.getIpAddressString(ip));
                NmsLogManager.getLogger().info("getNodeSysConfig: miniHeadNodeIp:  " + RenratorIpAddress.getIpAddressString(miniHeadNodeIp));
                // With default license type 1006 and this IP at 1004, nothing is cached for the
                // node. A slave login still runs, but the method then returns null. With z true,
                // the complete config is still fetched and returned without being cached.
                if (getNodeLicense().getDefaultLicenseType() == 1006 && getNodeLicense().getLicenseType(ip) == 1004) {
                    skipSetInMapDueToLicenseLimit = true;
                }
                nodeSysConfig = new NodeSysConfig(ip, z);
                nodeSysConfig.setMiniHeadNodeIp(miniHeadNodeIp);
                NodeSysDiagnostics nodeSysDiagnostics = new NodeSysDiagnostics(ip);
                if (!skipSetInMapDueToLicenseLimit) {
                    getInstance().nodeConfigDatabase.put("" + ip, nodeSysConfig);
                }
                if (!skipSetInMapDueToLicenseLimit) {
                    getInstance().nodeDiagDatabase.put("" + ip, nodeSysDiagnostics);
                }
                // Any failure to map the IP to a mesh id becomes an NmsException. The base entries
                // cached above stay in place.
                int meshId;
                try {
                    meshId = NodeIpToMeshIdHash.getInstance().getMeshId(nodeSysConfig.getMyIpAddress());
                } catch (Exception e) {
                    throw new NmsException(e.getMessage());
                }
                String username = null;
                String password = null;
                nodeSysConfig.getTp().setSd(nodeSysDiagnostics);
                // With z true, no slave login is sent and no credentials are set on the config.
                // With z false, doLogin must already have cached credentials for the mesh.
                if (!z) {
                    LoginInfo loginInfo = getInstance().loginCache.get("" + meshId);
                    if (loginInfo == null) {
                        throw new NmsException("no loginInfo found for meshId " + meshId);
                    }
                    username = loginInfo.getUsername();
                    password = loginInfo.getPassword();
                    NmsFaultOrConfigChange doLoginSlaveNode = doLoginSlaveNode(nodeSysConfig, meshId, username, password);
                    if (skipSetInMapDueToLicenseLimit) {
                        return null;
                    }
                    // The cache entries are replaced only when the login produced one of the four
                    // subclasses. After an unknown product id or a failed login, the base config
                    // and diagnostics stay cached.
                    if (doLoginSlaveNode.getValue() instanceof TaurusNodeSysConfig) {
                        nodeSysConfig = (TaurusNodeSysConfig) doLoginSlaveNode.getValue();
                        getInstance().nodeConfigDatabase.put("" + ip, nodeSysConfig);
                        NodeSysDiagnostics sd = nodeSysConfig.getTp().getSd();
                        getInstance().nodeDiagDatabase.put("" + ip, sd);
                    } else if (doLoginSlaveNode.getValue() instanceof GeminiNodeSysConfig) {
                        nodeSysConfig = (GeminiNodeSysConfig) doLoginSlaveNode.getValue();
                        getInstance().nodeConfigDatabase.put("" + ip, nodeSysConfig);
                        NodeSysDiagnostics sd2 = nodeSysConfig.getTp().getSd();
                        getInstance().nodeDiagDatabase.put("" + ip, sd2);
                    } else if (doLoginSlaveNode.getValue() instanceof LeoNodeSysConfig) {
                        nodeSysConfig = (LeoNodeSysConfig) doLoginSlaveNode.getValue();
                        getInstance().nodeConfigDatabase.put("" + ip, nodeSysConfig);
                        NodeSysDiagnostics sd3 = nodeSysConfig.getTp().getSd();
                        getInstance().nodeDiagDatabase.put("" + ip, sd3);
                    } else if (doLoginSlaveNode.getValue() instanceof LeoAceNodeSysConfig) {
                        nodeSysConfig = (LeoAceNodeSysConfig) doLoginSlaveNode.getValue();
                        getInstance().nodeConfigDatabase.put("" + ip, nodeSysConfig);
                        NodeSysDiagnostics sd4 = nodeSysConfig.getTp().getSd();
                        getInstance().nodeDiagDatabase.put("" + ip, sd4);
                    }
                    // A new TlvCreate and TlvParser are installed on whichever config ended up in
                    // the cache, after the subclass swap.
                    nodeSysConfig.setTc(new TlvCreate(nodeSysConfig, null, 300000, 2, (byte) 1));
                    nodeSysConfig.setTp(new TlvParser(nodeSysConfig, null, null, 0));
                    // The login failure is raised only after the cache writes above, so the
                    // entries for this IP remain when it throws.
                    if (doLoginSlaveNode.getResponse() != null && !doLoginSlaveNode.getResponse().getReturnStatus()) {
                        throw new IOException("doLoginSlaveNode failed");
                    }
                }
                Debug.print("getNodeSysConfig: getCompleteConfig called for IP =" + RenratorIpAddress.getIpAddressString(ip));
                nodeSysConfig.setVerifyConfigRequested(false);
                // The transaction id is drawn from the node's mesh, and the read timeout is 15000
                // unless an overload passed another value.
                nodeSysConfig.getCompleteConfig(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), readTimeout);
                // The stored admin password is what Password.crypt returns for the fixed second
                // argument; the plain password is not stored on the config.
                if (username != null && password != null) {
                    nodeSysConfig.getMc().getUm().setAdminUsername(username);
                    nodeSysConfig.getMc().getUm().setAdminPasswordMrm(Password.crypt(password, "$1$1HAL8"));
                }
            }
            return nodeSysConfig;
        }
    }

    /**
     * Always rebuilds. It resets any cached entry, which also closes the node's connection, then
     * caches a base config built with the single-argument constructor and logs in with the mesh's
     * cached credentials. Unlike getNodeSysConfig, it holds no per-IP lock while building and
     * never calls getCompleteConfig. The caller receives the swapped-in subclass carrying the
     * admin credentials.
     */
    public static NodeSysConfig getNodeSysConfigDownRev(int ip, int miniHeadNodeIp, int readTimeout) throws IOException, NmsException {
        RenratorIpAddress.getIpAddressString(ip);
        if (getInstance().nodeConfigDatabase.get("" + ip) != null) {
            resetNodeSysConfig(ip);
        }
        NodeSysConfig nodeSysConfig = new NodeSysConfig(ip);
        nodeSysConfig.setMiniHeadNodeIp(miniHeadNodeIp);
        getInstance().nodeConfigDatabase.put("" + ip, nodeSysConfig);
        NodeSysDiagnostics nodeSysDiagnostics = new NodeSysDiagnostics(ip);
        getInstance().nodeDiagDatabase.put("" + ip, nodeSysDiagnostics);
        int meshId;
        try {
            meshId = NodeIpToMeshIdHash.getInstance().getMeshId(nodeSysConfig.getMyIpAddress());
        } catch (Exception e) {
            throw new NmsException(e.getMessage());
        }
        nodeSysConfig.getTp().setSd(nodeSysDiagnostics);
        LoginInfo loginInfo = getInstance().loginCache.get("" + meshId);
        if (loginInfo != null) {
            String username = loginInfo.getUsername();
            String password = loginInfo.getPassword();
            NmsFaultOrConfigChange doLoginSlaveNode = doLoginSlaveNode(nodeSysConfig, meshId, username, password);
            if (doLoginSlaveNode.getValue() instanceof TaurusNodeSysConfig) {
                TaurusNodeSysConfig taurusNodeSysConfig = (TaurusNodeSysConfig) doLoginSlaveNode.getValue();
                getInstance().nodeConfigDatabase.put("" + ip, taurusNodeSysConfig);
                NodeSysDiagnostics sd = taurusNodeSysConfig.getTp().getSd();
                getInstance().nodeDiagDatabase.put("" + ip, sd);
                nodeSysConfig = taurusNodeSysConfig;
            } else if (doLoginSlaveNode.getValue() instanceof GeminiNodeSysConfig) {
                GeminiNodeSysConfig geminiNodeSysConfig = (GeminiNodeSysConfig) doLoginSlaveNode.getValue();
                getInstance().nodeConfigDatabase.put("" + ip, geminiNodeSysConfig);
                NodeSysDiagnostics sd2 = geminiNodeSysConfig.getTp().getSd();
                getInstance().nodeDiagDatabase.put("" + ip, sd2);
                nodeSysConfig = geminiNodeSysConfig;
            } else if (doLoginSlaveNode.getValue() instanceof LeoNodeSysConfig) {
                LeoNodeSysConfig leoNodeSysConfig = (LeoNodeSysConfig) doLoginSlaveNode.getValue();
                getInstance().nodeConfigDatabase.put("" + ip, leoNodeSysConfig);
                NodeSysDiagnostics sd3 = leoNodeSysConfig.getTp().getSd();
                getInstance().nodeDiagDatabase.put("" + ip, sd3);
                nodeSysConfig = leoNodeSysConfig;
            } else if (doLoginSlaveNode.getValue() instanceof LeoAceNodeSysConfig) {
                LeoAceNodeSysConfig leoAceNodeSysConfig = (LeoAceNodeSysConfig) doLoginSlaveNode.getValue();
                getInstance().nodeConfigDatabase.put("" + ip, leoAceNodeSysConfig);
                NodeSysDiagnostics sd4 = leoAceNodeSysConfig.getTp().getSd();
                getInstance().nodeDiagDatabase.put("" + ip, sd4);
                nodeSysConfig = leoAceNodeSysConfig;
            }
            nodeSysConfig.setTc(new TlvCreate(nodeSysConfig, null, 300000, 2, (byte) 1));
            nodeSysConfig.setTp(new TlvParser(nodeSysConfig, null, null, 0));
            // Like getNodeSysConfig, it throws only after the cache has been updated, so the
            // entries for this IP remain.
            if (doLoginSlaveNode.getResponse() != null && !doLoginSlaveNode.getResponse().getReturnStatus()) {
                throw new IOException("doLoginSlaveNode failed");
            }
            nodeSysConfig.getMc().getUm().setAdminUsername(username);
            nodeSysConfig.getMc().getUm().setAdminPasswordMrm(Password.crypt(password, "$1$1HAL8"));
            return nodeSysConfig;
        }
        // With no cached credentials the base config and diagnostics stay cached, and the method
        // then throws.
        throw new NmsException("no loginInfo found for meshId " + meshId);
    }

    public static NodeSysDiagnostics getNodeSysDiagnostics(int ip) {
        return getInstance().nodeDiagDatabase.get("" + ip);
    }

    /**
     * Returns 0 when no serial IP is recorded. A negative IP stored as "-..." parses back to the
     * same int.
     */
    public static int getHeadNodeSerialIp(int meshIndex) {
        String str = getInstance().meshIndexHeadNodeSerialIpMap.get(meshIndex + "");
        if (str == null) {
            return 0;
        }
        return Integer.parseInt(str);
    }

    public static void setHeadNodeSerialIp(int meshIndex, int ip) {
        getInstance().meshIndexHeadNodeSerialIpMap.put(meshIndex + "", ip + "");
    }

    public static void removeHeadNodeSerialIp(int meshIndex) {
        getInstance().meshIndexHeadNodeSerialIpMap.remove(meshIndex + "");
    }

    public static int getHeadNodeIp(int meshIndex) {
        String str = getInstance().meshIndexHeadNodeIpMap.get(meshIndex + "");
        if (str == null) {
            return 0;
        }
        return Integer.parseInt(str);
    }

    /**
     * The value is stored as a decimal string, overwriting any earlier head node for the index.
     * doLogin writes mesh index 0 after some login failures.
     */
    public static void setHeadNodeIp(int meshIndex, int ip) {
        getInstance().meshIndexHeadNodeIpMap.put(meshIndex + "", ip + "");
    }

    public static void removeHeadNodeIp(int meshIndex) {
        getInstance().meshIndexHeadNodeIpMap.remove(meshIndex + "");
    }

    public static ITlvCallbackInterface getITlvCallbackInterface() {
        return iTlvCallbackInterface;
    }

    /**
     * Only the first call records sessionTime; later calls replace the callback but keep that
     * time.
     */
    public static void setITlvCallbackInterface(ITlvCallbackInterface iTlvCallbackInterface2) {
        if (getSessionTime() == 0) {
            sessionTime = System.currentTimeMillis();
        }
        iTlvCallbackInterface = iTlvCallbackInterface2;
    }

    public static IAlarmCallbackInterface getIAlarmCallbackInterface() {
        return iAlarmCallbackInterface;
    }

    public static void setIAlarmCallbackInterface(IAlarmCallbackInterface iAlarmCallbackInterface2) {
        iAlarmCallbackInterface = iAlarmCallbackInterface2;
    }

    /**
     * When no alarm callback is registered, the alarm is dropped without notice.
     */
    public static void reportAlarm(Object alarm) {
        if (iAlarmCallbackInterface != null) {
            iAlarmCallbackInterface.alarmReceived(alarm);
        }
    }

    public static IAprmListener getIAprmCallbackInterface() {
        return iAprmCallbackInterface;
    }

    public static void setIAprmCallbackInterface(IAprmListener iAprmCallbackInterface2) {
        iAprmCallbackInterface = iAprmCallbackInterface2;
    }

    /**
     * Keyed by the config's own IP and written without the per-IP lock, so it can replace an entry
     * while getNodeSysConfig is building that same node.
     */
    public static void replaceNodeSysConfig(NodeSysConfig nodeSysConfig) {
        getInstance().nodeConfigDatabase.put("" + nodeSysConfig.getMyIpAddress(), nodeSysConfig);
    }

    public static void replaceNodeSysDiagnostics(NodeSysDiagnostics nodeSysDiagnostics) {
        getInstance().nodeDiagDatabase.put("" + nodeSysDiagnostics.getMyIpAddress(), nodeSysDiagnostics);
    }

    /**
     * The shorter overloads pass 0 for arg3 and null for arg4.
     */
    public static boolean sendMessageToNode(int ip, Object arg1, Object arg2, int operationType, int transactionId) throws IOException, NmsException {
        return sendMessageToNode(ip, arg1, arg2, operationType, transactionId, 0, (String) null);
    }

    public static boolean sendMessageToNode(int ip, Object arg1, Object arg2, int operationType, int transactionId, int arg3) throws IOException, NmsException {
        return sendMessageToNode(ip, arg1, arg2, operationType, transactionId, arg3, (String) null);
    }

    /**
     * Refuses every operation while the node's mesh lists a radar detection for this IP, in either
     * the main or the sub set. It then switches on operationType. Most cases dereference the
     * cached config directly, so the node must be loaded first. The returned boolean is the result
     * of the chosen send; it is false for the default case and for any case whose type or argument
     * checks fail.
     */
    public static boolean sendMessageToNode(int ip, Object arg1, Object arg2, int operationType, int transactionId, int arg3, String arg4) throws IOException, NmsException {
        NodeSysConfig nodeSysConfigFromCache = getNodeSysConfigFromCache(ip);
        NodeSysDiagnostics nodeSysDiagnostics = getNodeSysDiagnostics(ip);
        NmsNodeCollection nmsNodeCollection = NmsNodeCollection.getNmsNodeCollection(NodeIpToMeshIdHash.getInstance().getMeshId(ip));
        if (nmsNodeCollection != null) {
            Set hashSet = new HashSet<>();
            hashSet.addAll(nmsNodeCollection.getRadarDetectInfoSet());
            hashSet.addAll(nmsNodeCollection.getSubRadarDetectInfoSet());
            Iterator<String> iter = hashSet.iterator();
            while (true) {
                if (iter.hasNext()) {
                    String radarIdStr = iter.next();
                    // Each entry's text before the first "_" must be a decimal int IP. For
                    // example, "167772161_5" blocks IP 167772161. A non-numeric prefix throws
                    // NumberFormatException.
                    if (Integer.valueOf(radarIdStr.split("_")[0]).intValue() == ip) {
                        throw new NmsException("Request failed as Radar id dectected on this node. Please try again later.");
                    }
                } else {
                    break;
                }
            }
        }
        boolean returnStatus = false;
        switch (operationType) {
            case 1:
                returnStatus = nodeSysConfigFromCache.sendNodeReboot(transactionId);
                break;
            case 8:
                // arg2 must be a String that holds a decimal int. Case 8 passes true and no extra
                // string, while case 9 passes false and arg4.
                returnStatus = nodeSysConfigFromCache.sendNodeForceLoginReq(arg1, true, Integer.parseInt((String) arg2), arg3, (String) null);
                break;
            case 9:
                returnStatus = nodeSysConfigFromCache.sendNodeForceLoginReq(arg1, false, Integer.parseInt((String) arg2), arg3, arg4);
                break;
            case 12:
                returnStatus = nodeSysConfigFromCache.sendNodeGetAllStats();
                break;
            case 13:
                // arg1 must be a Byte, or the cast throws ClassCastException.
                returnStatus = nodeSysConfigFromCache.sendNodeConfigureAsGwSrv(((Byte) arg1).byteValue());
                break;
            case 14:
                returnStatus = nodeSysConfigFromCache.sendNodeLicense(transactionId);
                break;
            case 15:
                // A NodeRecoveryInfo in arg1 selects the detailed recovery request; anything else
                // sends the plain one.
                if (arg1 == null || !(arg1 instanceof NodeRecoveryInfo)) {
                    returnStatus = nodeSysConfigFromCache.sendNodeRecovery(transactionId);
                    break;
                } else {
                    returnStatus = nodeSysConfigFromCache.sendNodeRecovery((NodeRecoveryInfo) arg1, transactionId);
                    break;
                }
            case 17:
                // Cases 17 and 18 send fixed message ids 47 and 48, then reset the topology sync
                // action to 0 when diagnostics are cached.
                returnStatus = nodeSysConfigFromCache.sendMessageToNode(47);
                if (nodeSysDiagnostics != null) {
                    nodeSysDiagnostics.getTopo().setSyncAction((byte) 0);
                    break;
                }
                break;
            case 18:
                returnStatus = nodeSysConfigFromCache.sendMessageToNode(48);
                if (nodeSysDiagnostics != null) {
                    nodeSysDiagnostics.getTopo().setSyncAction((byte) 0);
                }
                break;
            case 19:
                returnStatus = nodeSysConfigFromCache.sendNodeStartChannelAlloc(transactionId);
                break;
            case 20:
                Debug.print("sending HIDDEN file get operation");
                SetLogManager.info("sending HIDDEN file get operation for " + ip + " " + ((String) arg1));
                nodeSysConfigFromCache.getNfd().setSrcFilename((String) arg1);
                if (nodeSysConfigFromCache.getNfd().checkSrcFileNameForSecurity() || nodeSysConfigFromCache.getNfd().getMagicWords().equals("Avada Kedavra")) {
                    String userHomeDir = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";
                    if (!new File(PersistenceManager.getInstance().getNmsProperty("logsDirectory", userHomeDir) + File.separator + nodeSysConfigFromCache.getNmc().getDispName() + "_" + nodeSysConfigFromCache.getNmc().getSerNo() + "_" + nodeSysConfigFromCache.getNfd().getSrcFileNameWithoutPath()).delete()) {
                        Debug.print("log file deletion failed");
                    }
                    returnStatus = nodeSysConfigFromCache.getFileFromNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), nodeSysConfigFromCache.getNfd().getSrcFilename(), 0);
                    break;
                }
                break;
            case 21:
                String command = (String) arg1;
                if (command.equals("Avada Kedavra")) {
                    nodeSysConfigFromCache.getNfd().setMagicWords(command);
                    Debug.print("node will now accept any command");
                    SetLogManager.info("NMS will now accept any command for " + ip);
                    break;
                } else if (command.equals("Horcrux")) {
                    nodeSysConfigFromCache.getNfd().setMagicWords(command);
                    Debug.print("node will now NOT accept any command");
                    SetLogManager.info("NMS will now NOT accept any command for " + ip);
                    break;
                } else {
                    Debug.print("sending HIDDEN cli command operation " + (String) arg1);
                    SetLogManager.info("sending HIDDEN cli command operation for " + ip + " " + ((String) arg1));
                    nodeSysConfigFromCache.getNfd().setSrcFilename((String) arg1);
                    if (nodeSysConfigFromCache.getNfd().getMagicWords().equals("Avada Kedavra") || nodeSysConfigFromCache.getNfd().checkSrcFileNameForCliCommand()) {
                        returnStatus = nodeSysConfigFromCache.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), nodeSysConfigFromCache.getNfd().getSrcFilename(), 0);
                        break;
                    }
                }
                break;
            case 23:
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("iperf -c ");
                stringBuffer.append(RenratorIpAddress.getIpAddressString(((Integer) arg1).intValue()));
                stringBuffer.append(" -r -L 7777");
                nodeSysConfigFromCache.getNfd().setSrcFilename(stringBuffer.toString());
                returnStatus = nodeSysConfigFromCache.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), nodeSysConfigFromCache.getNfd().getSrcFilename(), 0);
                break;
            case 24:
                StringBuffer stringBuffer2 = new StringBuffer();
                stringBuffer2.append("iperf -u -c ");
                Integer num = (Integer) arg1;
                stringBuffer2.append(RenratorIpAddress.getIpAddressString(num.intValue()));
                // The UDP rate depends on the target first and the sending node second. A LeoAce
                // target gets 60M if it is a bridge node, otherwise 25M. Otherwise, a Leo sender
                // with a valid new gateway interface or server uses the configured rate, another
                // Leo sender 150M, a sender that is not LeoAce 35M, and a LeoAce sender 60M or
                // 25M.
                NodeSysConfig nodeSysConfigFromCache2 = getNodeSysConfigFromCache(num.intValue());
                if (nodeSysConfigFromCache2 == null || !LeoAceNodeSysConfig.isLeoAceNode(nodeSysConfigFromCache2.getNmc().getIntModelNo())) {
                    // The cast to LeoNodeSysConfig relies on isLeoNode's model-number check
                    // holding only for configs of that class; any other class would throw
                    // ClassCastException.
                    if (nodeSysConfigFromCache != null && LeoNodeSysConfig.isLeoNode(nodeSysConfigFromCache.getNmc().getIntModelNo()) && (((LeoNodeSysConfig) nodeSysConfigFromCache).isValidNewGatewayIntf() || ((LeoNodeSysConfig) nodeSysConfigFromCache).isValidNewGatewayServer())) {
                        stringBuffer2.append(" -r -b");
                        String bandwidth = "100";
                        try {
                            // The property default is "100", and a parsed value replaces it only
                            // when it is below 500. A value of 300 gives "-b300M", 800 keeps
                            // "-b100M", and an unparsable value is logged and keeps 100.
                            int parseInt = Integer.parseInt(PersistenceManager.getInstance().getNmsProperty("GW_DIAG_UDP_IPERF_BW_Mbps", bandwidth).trim());
                            if (parseInt < 500) {
                                bandwidth = parseInt + "";
                            }
                        } catch (Exception e) {
                            Debug.error(e);
                        }
                        Debug.print("Unidirection UDP Iperf Bandwdith going to try with Mbps: " + bandwidth);
                        stringBuffer2.append(bandwidth);
                        stringBuffer2.append("M");
                        stringBuffer2.append(" -w128K");
                    } else if (nodeSysConfigFromCache != null && LeoNodeSysConfig.isLeoNode(nodeSysConfigFromCache.getNmc().getIntModelNo())) {
                        stringBuffer2.append(" -r -b150M -w128K");
                    } else if (nodeSysConfigFromCache == null || !LeoAceNodeSysConfig.isLeoAceNode(nodeSysConfigFromCache.getNmc().getIntModelNo())) {
                        stringBuffer2.append(" -r -b35M");
                    } else if (LeoAceNodeSysConfig.isLeoAceBridgeNode(nodeSysConfigFromCache.getNmc().getIntModelNo())) {
                        stringBuffer2.append(" -r -b60M -w128K");
                    } else {
                        stringBuffer2.append(" -r -b25M -w128K");
                    }
                } else if (LeoAceNodeSysConfig.isLeoAceBridgeNode(nodeSysConfigFromCache2.getNmc().getIntModelNo())) {
                    stringBuffer2.append(" -r -b60M -w128K");
                } else {
                    stringBuffer2.append(" -r -b25M -w128K");
                }
                nodeSysConfigFromCache.getNfd().setSrcFilename(stringBuffer2.toString());
                returnStatus = nodeSysConfigFromCache.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), nodeSysConfigFromCache.getNfd().getSrcFilename(), 0);
                break;
            case 25:
                StringBuffer stringBuffer3 = new StringBuffer("");
                stringBuffer3.append("ping -c 5 ");
                stringBuffer3.append(RenratorIpAddress.getIpAddressString(((Integer) arg1).intValue()));
                nodeSysConfigFromCache.getNfd().setSrcFilename(stringBuffer3.toString());
                returnStatus = nodeSysConfigFromCache.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), nodeSysConfigFromCache.getNfd().getSrcFilename(), 0);
                break;
            case 26:
                StringBuffer stringBuffer4 = new StringBuffer();
                stringBuffer4.append("iperf -c ");
                stringBuffer4.append(RenratorIpAddress.getIpAddressString(((Integer) arg1).intValue()));
                // Same as case 23, with " -d" added to the command.
                stringBuffer4.append(" -r -L 7777 -d");
                nodeSysConfigFromCache.getNfd().setSrcFilename(stringBuffer4.toString());
                returnStatus = nodeSysConfigFromCache.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), nodeSysConfigFromCache.getNfd().getSrcFilename(), 0);
                break;
            case 27:
                StringBuffer stringBuffer5 = new StringBuffer();
                stringBuffer5.append("iperf -u -c ");
                Integer num2 = (Integer) arg1;
                stringBuffer5.append(RenratorIpAddress.getIpAddressString(num2.intValue()));
                // Case 27 picks its rate by the same rules as case 24, and every option string
                // also gets " -d".
                NodeSysConfig nodeSysConfigFromCache3 = getNodeSysConfigFromCache(num2.intValue());
                if (nodeSysConfigFromCache3 == null || !LeoAceNodeSysConfig.isLeoAceNode(nodeSysConfigFromCache3.getNmc().getIntModelNo())) {
                    if (nodeSysConfigFromCache != null && LeoNodeSysConfig.isLeoNode(nodeSysConfigFromCache.getNmc().getIntModelNo()) && (((LeoNodeSysConfig) nodeSysConfigFromCache).isValidNewGatewayIntf() || ((LeoNodeSysConfig) nodeSysConfigFromCache).isValidNewGatewayServer())) {
                        stringBuffer5.append(" -r -b");
                        String bandwidth2 = "100";
                        try {
                            int parseInt2 = Integer.parseInt(PersistenceManager.getInstance().getNmsProperty("GW_DIAG_UDP_IPERF_BW_Mbps", bandwidth2).trim());
                            if (parseInt2 < 500) {
                                bandwidth2 = parseInt2 + "";
                            }
                        } catch (Exception e2) {
                            Debug.error(e2);
                        }
                        Debug.print("Unidirection UDP Iperf Bandwdith going to try with Mbps: " + bandwidth2);
                        stringBuffer5.append(bandwidth2);
                        stringBuffer5.append("M");
                        stringBuffer5.append(" -d -w128K");
                    } else if (nodeSysConfigFromCache != null && LeoNodeSysConfig.isLeoNode(nodeSysConfigFromCache.getNmc().getIntModelNo())) {
                        stringBuffer5.append(" -r -b150M -d -w128K");
                    } else if (nodeSysConfigFromCache == null || !LeoAceNodeSysConfig.isLeoAceNode(nodeSysConfigFromCache.getNmc().getIntModelNo())) {
                        stringBuffer5.append(" -r -b35M -d");
                    } else if (LeoAceNodeSysConfig.isLeoAceBridgeNode(nodeSysConfigFromCache.getNmc().getIntModelNo())) {
                        stringBuffer5.append(" -r -b60M -d -w128K");
                    } else {
                        stringBuffer5.append(" -r -b25M -d -w128K");
                    }
                } else if (LeoAceNodeSysConfig.isLeoAceBridgeNode(nodeSysConfigFromCache3.getNmc().getIntModelNo())) {
                    stringBuffer5.append(" -r -b60M -d -w128K");
                } else {
                    stringBuffer5.append(" -r -b25M -d -w128K");
                }
                nodeSysConfigFromCache.getNfd().setSrcFilename(stringBuffer5.toString());
                returnStatus = nodeSysConfigFromCache.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), nodeSysConfigFromCache.getNfd().getSrcFilename(), 0);
                break;
            case 28:
                returnStatus = nodeSysConfigFromCache.sendNodeApReboot((NodeApInfo) arg1);
                break;
            case 29:
                returnStatus = nodeSysConfigFromCache.sendNodeApFactDef((NodeApInfo) arg1);
                break;
            case 30:
                returnStatus = nodeSysConfigFromCache.getFmrpRoutesBtwNodes(ip, (Integer) arg1);
                break;
            case 31:
                returnStatus = nodeSysConfigFromCache.sendReqNodeChannelUsage(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), (NodeChannelUsage) arg1);
                break;
            case 32:
                returnStatus = nodeSysConfigFromCache.sendNodeStatisticsResetInfo((NodeStatisticsResetInfo) arg1);
                break;
            case 33:
            case 37:
            case 40:
            case 42:
                // Only Leo, Gemini and LeoAce configs with a non-null arg1 send here. arg2's text
                // becomes true only when it equals "true", ignoring case.
                if ((nodeSysConfigFromCache instanceof LeoNodeSysConfig) || (nodeSysConfigFromCache instanceof GeminiNodeSysConfig) || (nodeSysConfigFromCache instanceof LeoAceNodeSysConfig)) {
                    if (arg1 != null) {
                        returnStatus = nodeSysConfigFromCache.sendNodeLicense(operationType, arg1.toString(), Boolean.valueOf(Boolean.parseBoolean(arg2.toString())).booleanValue(), transactionId);
                        break;
                    }
                }
                break;
            case 35:
                // Only a LeoNodeSysConfig sends here; for any other type the result stays false.
                if (nodeSysConfigFromCache instanceof LeoNodeSysConfig) {
                    returnStatus = ((LeoNodeSysConfig) nodeSysConfigFromCache).sendNodeGetChannelAllocResult(arg3);
                    break;
                }
                break;
            case 36:
                // arg2's text must parse as an int, or Integer.valueOf throws
                // NumberFormatException.
                if (arg1 != null && (arg1 instanceof NodeMessageInfo)) {
                    returnStatus = nodeSysConfigFromCache.sendNodeMessage((NodeMessageInfo) arg1, arg3, Integer.valueOf(arg2.toString()).intValue(), transactionId);
                    break;
                }
                break;
            default:
                // An unknown operation is only logged and returns false.
                NmsLogManager.getLogger().severe("unknown operation in sendMessageToNode");
                break;
            case 38:
                if (nodeSysConfigFromCache instanceof LeoNodeSysConfig) {
                    returnStatus = ((LeoNodeSysConfig) nodeSysConfigFromCache).sendRatMessagetoNode((RadioAnalysisToolConfig) arg1, arg3);
                    break;
                }
                break;
            case 41:
                // Case 41 is limited to LeoAce configs, where cases 33, 37, 40 and 42 also accept
                // Leo and Gemini.
                if ((nodeSysConfigFromCache instanceof LeoAceNodeSysConfig) && arg1 != null) {
                    returnStatus = nodeSysConfigFromCache.sendNodeLicense(operationType, arg1.toString(), Boolean.valueOf(Boolean.parseBoolean(arg2.toString())).booleanValue(), transactionId);
                    break;
                }
                break;
            case 43:
                if ((nodeSysConfigFromCache instanceof LeoNodeSysConfig) || (nodeSysConfigFromCache instanceof GeminiNodeSysConfig) || (nodeSysConfigFromCache instanceof LeoAceNodeSysConfig)) {
                    if (arg1 != null) {
                        // arg1 must be a Map keyed by serial number. The entry for this node's
                        // serial is cast to RadioLicenseConfig, and null is passed when the map
                        // has no such entry.
                        returnStatus = nodeSysConfigFromCache.sendNodeMultipleLicense(operationType, (RadioLicenseConfig) ((Map) arg1).get(nodeSysConfigFromCache.getNmc().getSerNo()), 10);
                        break;
                    }
                }
                break;
            case 44:
                Debug.print("sending HIDDEN file get operation");
                SetLogManager.info("sending HIDDEN file get operation for " + ip + " " + ((String) arg1));
                String scriptName = (String) arg1;
                // arg1 has the form "name-number": the first part is the file name and the second
                // part a decimal int. For "run-65537" the log data is 65537 and the action type is
                // its low 16 bits, 1. A missing second part throws ArrayIndexOutOfBoundsException.
                String[] lines = new String(scriptName).split("-");
                nodeSysConfigFromCache.getNfd().setSrcFilename(lines[0]);
                nodeSysConfigFromCache.getNfd().setLogData(Integer.parseInt(lines[1]));
                nodeSysConfigFromCache.getNfd().setScritptFile((byte[]) arg2);
                int action = Integer.parseInt(lines[1]) & 65535;
                nodeSysConfigFromCache.getNfd().setActionType(action);
                String timeNow = FileArchiveUtil.getTime();
                nodeSysConfigFromCache.getNfd().setCurrTime(timeNow);
                // Only nodes at TLV version 24 or above fetch the file, after deleting the local
                // copy named display name, serial and "Log". Older nodes return false.
                if (nodeSysConfigFromCache.getOc().getTlvVersion() >= 24) {
                    String userHomeDir2 = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";
                    if (!new File(PersistenceManager.getInstance().getNmsProperty("logsDirectory", userHomeDir2) + File.separator + nodeSysConfigFromCache.getNmc().getDispName() + "_" + nodeSysConfigFromCache.getNmc().getSerNo() + "_" + "Log").delete()) {
                        Debug.print("log file deletion failed");
                    }
                    returnStatus = nodeSysConfigFromCache.getFileFromNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), nodeSysConfigFromCache.getNfd().getSrcFilename(), 0);
                    break;
                }
                break;
            case 99:
                String script = "/ft/bin/node_cfg -o 0001";
                // arg1 must be a Byte. A value of 0 picks the second command string; any other
                // value keeps the first.
                byte param = ((Byte) arg1).byteValue();
                if (param == 0) {
                    script = "/ft/bin/node_cfg -o 0000";
                }
                Debug.print("sending HIDDEN FIPS cli command operation " + param);
                SetLogManager.info("sending HIDDEN FIPS cli command operation for " + ip + " " + param);
                nodeSysConfigFromCache.getNfd().setSrcFilename(script);
                returnStatus = nodeSysConfigFromCache.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), nodeSysConfigFromCache.getNfd().getSrcFilename(), 0);
                break;
            case 100:
                String firmwareScript = "";
                String bankValue = arg1.toString();
                // An empty arg1 leaves the command empty, and the empty string is still sent.
                if (!bankValue.isEmpty()) {
                    firmwareScript = "/ft/bin/img_boot -" + bankValue;
                }
                Debug.print("sending Firmware switch cli command operation " + firmwareScript);
                SetLogManager.info("sending HIDDEN FIPS cli command operation for " + ip + " " + firmwareScript);
                nodeSysConfigFromCache.getNfd().setSrcFilename(firmwareScript);
                returnStatus = nodeSysConfigFromCache.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)), nodeSysConfigFromCache.getNfd().getSrcFilename(), 0);
                break;
        }
        return returnStatus;
    }

    public static boolean sendMessageNodeSetStructWithNoAck(int arg1, int arg2, int arg3, int arg4, byte arg5, int arg6, int arg7) throws IOException, NmsException {
        // Uses only the cache, so an unloaded node causes a NullPointerException.
        NodeSysConfig nodeSysConfigFromCache = getNodeSysConfigFromCache(arg1);
        return nodeSysConfigFromCache.sendNodeSetStructWithNoAck(arg2, arg3, arg4, arg5, arg6, arg7);
    }

    public static void resetNodeSysConfig(int ip) {
        // Defaults to closing the node's connection as well.
        resetNodeSysConfig(ip, true);
    }

    /**
     * Runs under the same per-IP lock as getNodeSysConfig, so it cannot interleave with a build of
     * the same node. Diagnostics are removed before the config. When closeConnection is set, the
     * removed config is also barred from manual operations and its creator cleared. Exceptions are
     * only printed, never thrown.
     */
    public static void resetNodeSysConfig(int ip, boolean closeConnection) {
        synchronized (getLockOnIp(ip)) {
            try {
                getInstance().nodeDiagDatabase.remove("" + ip);
                NodeSysConfig nodeSysConfig = getInstance().nodeConfigDatabase.remove("" + ip);
                if (closeConnection) {
                    FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(ip));
                    if (nodeSysConfig != null) {
                        nodeSysConfig.setManualOperationsAllowed(false);
                        nodeSysConfig.clearTc();
                    }
                }
            } catch (Exception e) {
                Debug.print(e.getMessage());
            }
        }
    }

    /**
     * Removes both cache entries without the per-IP lock. When the database is used, it also
     * deletes the stored configuration and diagnostics in one transaction, keyed by the removed
     * config's serial IP, or by arg1 when nothing was cached. Database errors are logged, not
     * thrown. Only failures outside that block become NmsException.
     */
    public static void resetAndRemoveDbNodeSysConfig(int arg1, int arg2, boolean closeConnection) throws NmsException {
        Connection conn = null;
        try {
            NodeSysDiagnostics remove = getInstance().nodeDiagDatabase.remove("" + arg1);
            NodeSysConfig remove2 = getInstance().nodeConfigDatabase.remove("" + arg1);
            if (DbConnectionMgr.isUseDbFlag()) {
                int serialNo = arg1;
                if (remove2 != null) {
                    serialNo = remove2.getMySerialIp();
                }
                try {
                    conn = DbConnectionMgr.beginDbTransaction();
                    DbNodeOperations.deleteNodeConfigurationFromDb(conn, serialNo);
                    DbNodeOperations.deleteNodeDiagnosticsFromDb(conn, serialNo);
                    DbConnectionMgr.endDbTransaction(conn, 1);
                } catch (Exception e2) {
                    Debug.error(e2);
                } finally {
                    try {
                        if (conn != null) {
                            DbConnectionMgr.endDbTransaction(conn, 2);
                        }
                    } catch (Exception e3) {
                    }
                }
            }
            if (closeConnection) {
                FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(arg1));
            }
        } catch (Exception e5) {
            Debug.error(e5);
            throw new NmsException(e5.getMessage(), e5);
        }
    }

    public static NmsResult validateAndRetrieveFile(String filename, int useRemote) throws IOException {
        return FtConnectionMgr.retrieveAndValidateFile(filename, useRemote);
    }

    /**
     * Without a database, the mesh id is used both as key and as value. If no mesh index maps to
     * that id yet, it gets an identity entry and its capability is overwritten. If one does, a
     * capability is filled in only when none exists. With a database, a row is inserted instead.
     * Both modes set noDbMeshCap.
     */
    public static void setMeshCapabilities(int meshId, int meshCapability) throws NmsException {
        if (!DbConnectionMgr.isUseDbFlag()) {
            noDbMeshCap = meshCapability;
            if (getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.containsValue("" + meshId)) {
                if (getInstance().meshIndexCapabilityMap.get("" + meshId) == null) {
                    getInstance().meshIndexCapabilityMap.put("" + meshId, "" + meshCapability);
                    return;
                }
                return;
            }
            getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.put("" + meshId, "" + meshId);
            getInstance().meshIndexCapabilityMap.put("" + meshId, "" + meshCapability);
            return;
        }
        noDbMeshCap = meshCapability;
        DbMeshOperations.insertRowIntoMeshIndexMap(meshId, meshCapability);
    }

    public static int getMeshCapabilityFromMeshIndexCapabilityMap(int meshIndex) {
        // Index 0 returns the last capability passed to setMeshCapabilities. Any other index with
        // no entry makes parseInt throw NumberFormatException.
        if (meshIndex == 0) {
            return noDbMeshCap;
        }
        return Integer.parseInt(getInstance().meshIndexCapabilityMap.get("" + meshIndex));
    }

    /**
     * True only when some other mesh index already holds the id. With {"3"->"100"}, the call
     * (3,100) gives false, (4,100) gives true and (4,200) gives false. When several indexes share
     * the id, the first one in HashMap order is compared.
     */
    public static boolean checkDuplicateUserSpecifiedMeshId(int meshIndex, int userSpecifiedMeshId) {
        String ms = "";
        if (!getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.containsValue("" + userSpecifiedMeshId)) {
            return false;
        }
        Iterator<String> iterator = getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.keySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            String msInside = iterator.next();
            if (getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.get(msInside).equals("" + userSpecifiedMeshId)) {
                ms = msInside;
                break;
            }
        }
        if (!ms.equals("" + meshIndex)) {
            return true;
        }
        return false;
    }

    /**
     * Moves the id to the new index. With {"3"->"100"}, calling (4,100) leaves {"4"->"100"}; only
     * the first matching key found is removed.
     */
    public static void updateOldUserSpecifiedMeshId(int meshIndex, int userSpecifiedMeshId) {
        String ms = "";
        if (getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.containsValue("" + userSpecifiedMeshId)) {
            Iterator<String> iterator = getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.keySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String msInside = iterator.next();
                if (getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.get(msInside).equals("" + userSpecifiedMeshId)) {
                    ms = msInside;
                    break;
                }
            }
            if (!ms.equals("")) {
                getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.remove(ms);
            }
        }
        getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.put("" + meshIndex, "" + userSpecifiedMeshId);
    }

    /**
     * Reverse lookup that inserts when nothing matches. For 250 with no entry holding it,
     * "250"->"250" is added and 250 is returned.
     */
    public static int getMeshIndexForNodeMeshId(int nodeMeshId) {
        String ms = "";
        if (getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.containsValue("" + nodeMeshId)) {
            Iterator<String> iterator = getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.keySet().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String msInside = iterator.next();
                if (getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.get(msInside).equals("" + nodeMeshId)) {
                    ms = msInside;
                    break;
                }
            }
            return Integer.parseInt(ms);
        }
        getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.put("" + nodeMeshId, "" + nodeMeshId);
        return nodeMeshId;
    }

    /**
     * Same reverse lookup without inserting. When no index holds the id, parseInt("") throws
     * NumberFormatException.
     */
    public static int getMeshIndexForNodeMeshIdNoInsert(int nodeMeshId) {
        String ms = "";
        Iterator<String> iterator = getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.keySet().iterator();
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            String msInside = iterator.next();
            if (getInstance().meshIndexToUserSpecifiedMeshIdInsideNodeMap.get(msInside).equals("" + nodeMeshId)) {
                ms = msInside;
                break;
            }
        }
        return Integer.parseInt(ms);
    }

    /**
     * A mesh index with no flag reads as false.
     */
    public static boolean getForceSlaveLogin(int meshIndex) {
        return Boolean.parseBoolean(getInstance().forceSlaveLogin.get("" + meshIndex));
    }

    public static void setForceSlaveLogin(int meshIndex, boolean forceSlaveLogin) {
        if (forceSlaveLogin) {
            getInstance().forceSlaveLogin.put("" + meshIndex, "true");
        } else {
            getInstance().forceSlaveLogin.put("" + meshIndex, "false");
        }
    }

    public static void setForceSlaveLoginConflict(int meshIndex, boolean forceSlaveLoginConflict) {
        if (forceSlaveLoginConflict) {
            getInstance().forceSlaveLoginConflict.put("" + meshIndex, "true");
        } else {
            getInstance().forceSlaveLoginConflict.put("" + meshIndex, "false");
        }
    }

    public static boolean getForceSlaveLoginConflict(int meshIndex) {
        return Boolean.parseBoolean(getInstance().forceSlaveLoginConflict.get("" + meshIndex));
    }

    public static NodeLicense getNodeLicense() {
        // Created on first use without synchronization, so concurrent first calls can each create
        // one and the last write wins.
        if (getInstance().nodeLicense == null) {
            NodeLicense nodeLicense1 = new NodeLicense();
            getInstance().nodeLicense = nodeLicense1;
        }
        return getInstance().nodeLicense;
    }

    public static void setNodeLicense(NodeLicense nodeLicense) {
        getInstance().nodeLicense = nodeLicense;
    }

    public static int getLoadedNodeCount() {
        return loadedNodeCount;
    }

    public static void setLoadedNodeCount(int loadedNodeCount2) {
        loadedNodeCount = loadedNodeCount2;
    }

    public static void setLoadedNodeCollection(Collection loadedNodeCollection2) {
        loadedNodeCollection = loadedNodeCollection2;
    }

    public static Collection getLoadedNodeCollection() {
        return loadedNodeCollection;
    }

    public static boolean isHotViewLicenseInvalid() {
        return hotViewLicenseInvalid;
    }

    public static void setHotViewLicenseInvalid(boolean hotViewLicenseInvalid2) {
        hotViewLicenseInvalid = hotViewLicenseInvalid2;
    }

    public static ArrayList<Integer> getUnlicensedAps() {
        return unlicensedAps;
    }

    public static void setUnlicensedAps(ArrayList<Integer> unlicensedAps2) {
        unlicensedAps = unlicensedAps2;
    }

    /**
     * Only a null field triggers a reload from file, and expired data is discarded at that point.
     * A non-null value is returned without checking its date again.
     */
    public static FieldAgentAuthInfo getFieldAgentAuthInfo() {
        if (fieldAgentAuthInfo == null) {
            fieldAgentAuthInfo = FieldAgentAuthInfo.readFromFile();
            if (fieldAgentAuthInfo != null && fieldAgentAuthInfo.getExpiryDate().before(new Date())) {
                fieldAgentAuthInfo = null;
            }
        }
        return fieldAgentAuthInfo;
    }

    public static void setFieldAgentAuthInfo(FieldAgentAuthInfo fieldAgentAuthInfo2) {
        fieldAgentAuthInfo = fieldAgentAuthInfo2;
    }

    /**
     * Each listed serial is converted to a node IP and compared with the given address; the method
     * returns true on the first match and false when no auth info is available.
     */
    public static boolean isNodeInFieldAuthInfo(int ipaddress) {
        boolean retVal = false;
        if (getFieldAgentAuthInfo() != null) {
            ArrayList serialNumList = getFieldAgentAuthInfo().getSerialNumList();
            int i = 0;
            while (true) {
                if (i >= serialNumList.size()) {
                    break;
                } else if (RenratorUtil.convertFullSerialToNodeIp((String) serialNumList.get(i)) == ipaddress) {
                    retVal = true;
                    break;
                } else {
                    i++;
                }
            }
        }
        return retVal;
    }
}
