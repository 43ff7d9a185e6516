/*
 * Holds the server-side state for every managed node and mesh in one lazily created shared
 * instance. Per-node configuration and diagnostics objects are keyed by the node IP as a decimal
 * string. Per-mesh maps hold the head node IP, head serial IP, capability, user-specified mesh id,
 * cached login credentials and forced-login flags. doLogin opens the secure and normal connections
 * to a mesh's entry node, sends the login and records the head node, TLV version, capability and
 * LoginInfo under the mesh index it resolves. getNodeSysConfig later builds and caches a config
 * for any node, logs into it through doLoginSlaveNode with that cached LoginInfo, swaps in a
 * Taurus or Gemini subclass by product id and fetches the complete configuration.
 * sendMessageToNode then dispatches numbered operations to the cached config, while the reset
 * methods drop entries and close connections.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.ap.tlv.IAprmListener;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbMeshOperations;
import com.renrator.nms.database.DbNodeOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.model.LoginInfo;
import com.renrator.nms.model.NodeLicense;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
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
import java.util.HashMap;

/**
 * This is the central node database. It is a Singleton.
 * It contains all network elements ie. the configuration
 * database and diagnostics database
 */
public class NodeDataCollection implements TlvConstants, NmsExceptionStrings {

   /**
    * The singleton object
    */
   public static NodeDataCollection instance = null;
   /**
    * Key is the IP address of the node and value is the
    * Node SysConfig instance associated with that key.
    */
   private HashMap<String, NodeSysConfig> nodeConfigDatabase;

   /**
    * Key is the IP address of the node and value is the
    * Node SysDiagnostics instance associated with that key.
    */
   private HashMap<String, NodeSysDiagnostics> nodeDiagDatabase;
   /**
    * Map from meshIndex to mesh capabilities
    */
   private HashMap<String, String> meshIndexCapabilityMap;
   
   /**
    * IP Address of the meshIndex Head Node.
    */
   private HashMap<String, String> meshIndexHeadNodeIpMap;
   
   /**
    * Serial IP Address of the meshIndex Head Node.
    */
   private HashMap<String, String> meshIndexHeadNodeSerialIpMap;
   /**
    * map from IP address to TLV version
    */
   private HashMap<String,String> headNodeIpTlvVersionMap;
   /**
    * Map from meshIndex to User Specified meshId 
    */
   private HashMap<String, String> meshIndexToUserSpecifiedMeshIdMap;
   /**
    * Handle to callback interface to send unsolicited messages
    * to NMSRmiServerClient associated with that mesh.
    */
   private static ITlvCallbackInterface iTlvCallbackInterface;
   /**
    * Handle to call back interface to send unsolicited messages
    * to IAprmListener 
    */
   private static IAprmListener iAprmCallbackInterface;
   
   /**
    * Maps a mesh index, as a decimal string, to the LoginInfo that doLogin stored after a
    * successful login. getNodeSysConfig and getNodeSysConfigDownRev read it to log into each
    * further node of that mesh, and setLoginUsername and setLoginPassword edit the stored object
    * in place.
    */
   private HashMap<String,LoginInfo> loginCache = new HashMap<String,LoginInfo>();
   /**
    * Per mesh index, "true" or "false" as text; doLogin stores whether the login was forced. A
    * mesh with no entry reads as false, because Boolean.parseBoolean returns false for null.
    */
   private HashMap<String,String> forceSlaveLogin = new HashMap<String,String>();
   /**
    * Same text encoding as forceSlaveLogin, written and read only through
    * setForceSlaveLoginConflict and getForceSlaveLoginConflict.
    */
   private HashMap<String,String> forceSlaveLoginConflict = new HashMap<String,String>();

   /**
    * Used when DbConnectionMgr.isUseDbFlag() returns false
    */
   private static int noDbMeshCap = -1;

   /**
    * Created on the first call of getNodeLicense; getNodeSysConfig consults its default and
    * per-node license types to decide whether to force an update and whether to cache.
    */
   private NodeLicense nodeLicense = null;
   /**
    * Static, so it is shared by all callers regardless of the instance; it is read and set only
    * through its two accessors.
    */
   private static int loadedNodeCount = 0;
   /**
    * Starts as true and changes only through setHotViewLicenseInvalid.
    */
   private static boolean hotViewLicenseInvalid = true;
   /**
    * The getter hands out this list itself, so callers that add or remove entries change the
    * shared state; the setter replaces the whole list.
    */
   private static ArrayList<Integer> unlicensedAps = new ArrayList<Integer>();

   /**
    * Private, so the only instance comes from getInstance.
    */
   private NodeDataCollection() {
      // Assume network size of 20 nodes. Will grow if needed.
      nodeConfigDatabase = new HashMap<String, NodeSysConfig>(20);
      nodeDiagDatabase = new HashMap<String, NodeSysDiagnostics>(20);
      meshIndexCapabilityMap = new HashMap<String, String>();
      meshIndexHeadNodeIpMap = new HashMap<String,String>();
      meshIndexHeadNodeSerialIpMap = new HashMap<String,String>();
      headNodeIpTlvVersionMap = new HashMap<String,String>();
      meshIndexToUserSpecifiedMeshIdMap = new HashMap<String, String>();
      forceSlaveLogin = new HashMap<String, String>();
      forceSlaveLoginConflict = new HashMap<String, String>();
   }

   /**
    * Returns an instance of NodeDataCollection all users of this class
    * must use this method to perform get and put operations. Inserting objects
    * into the hashmap not go throug this method can have unpredictable effects.
    * @return The instance of NodeDataCollection
    */
   public synchronized static NodeDataCollection getInstance() {
      // getInstance is synchronized on the class, so two threads calling it first at the same time
      // still get a single instance; every static helper below goes through it.
      if (instance == null) {
         instance = new NodeDataCollection();
      }
      return instance;
   }

   /**
    * Logs into one node of an already logged-in mesh and upgrades its config to the
    * product-specific subclass. When the node is the recorded head node of meshIndex, no login
    * message is sent, because doLogin already logged in there; otherwise sendLoginToSlaveNode is
    * used. On success the returned fault carries the upgraded config as its value. On failure it
    * carries the source IP string as its value plus an NmsResult describing the error code.
    */
   public static NmsFaultOrConfigChange doLoginSlaveNode(NodeSysConfig config, int meshIndex, String username, String password)
              throws IOException, NmsException {
      final String logPrefix = "NodeDataCollection::doLoginSlaveNode:";
      NodeSysConfig nsc = config;
      boolean loginSuccess = true;
      NmsFaultOrConfigChange nmsFault = new NmsFaultOrConfigChange();

      // check if login is on head node itself
      if (nsc.getMyIpAddress() == getHeadNodeIp(meshIndex)) {
          int headNodeSerialIp = getHeadNodeSerialIp(meshIndex);
          // Reads the TLV version that doLogin stored under the head node IP. doLogin must have
          // succeeded for this mesh first; otherwise the map has no entry, Integer.parseInt
          // receives null and throws NumberFormatException.
          int tlvVersion = Integer.parseInt(NodeDataCollection.getInstance().headNodeIpTlvVersionMap.get(""+nsc.getMyIpAddress()));
          nsc.getOc().setTlvVersion(tlvVersion);
          NodeSysDiagnostics nsdHeadNode = nsc.getTp().getSd();
          Debug.print("prod id is " + nsc.getOc().getTlvProdId());
          // Taurus head node: the config is wrapped in a TaurusNodeSysConfig whose serial IP is
          // its own IP, and the diagnostics in a TaurusNodeSysDiagnostics with the same serial IP;
          // node-specific init runs only after the serial IP is set.
          if (TaurusNodeSysConfig.isTaurusNode(nsc.getOc().getTlvProdId())) {
             nsc = new TaurusNodeSysConfig(nsc);
             nsc.setMySerialIp(nsc.getMyIpAddress());
             nsc.initializeNodeSpecificConfig();
             nsdHeadNode = new TaurusNodeSysDiagnostics(nsdHeadNode);
             nsdHeadNode.setMySerialIp(nsc.getMyIpAddress());
             nsdHeadNode.initializeNodeSpecificDiag();
             // Links the new objects to each other: the config's parser and the diagnostics'
             // parser both point at the new diagnostics, the diagnostics' parser at the new
             // config, and the config's creator at the new config, so these four links refer to
             // the wrapped objects rather than the ones passed in.
             nsc.getTp().setSd(nsdHeadNode);
             nsdHeadNode.getTp().setSd(nsdHeadNode);
             nsdHeadNode.getTp().setSc(nsc);
             nsc.getTc().setSc(nsc);
          }
          else if (GeminiNodeSysConfig.isGeminiNode(nsc.getOc().getTlvProdId())) {
             nsc = new GeminiNodeSysConfig(nsc);
             nsc.setMySerialIp(headNodeSerialIp);
             nsc.initializeNodeSpecificConfig();
             nsdHeadNode = new GeminiNodeSysDiagnostics(nsdHeadNode);
             nsdHeadNode.setMySerialIp(headNodeSerialIp);
             nsdHeadNode.initializeNodeSpecificDiag();
             nsc.getTp().setSd(nsdHeadNode);
             nsdHeadNode.getTp().setSd(nsdHeadNode);
             nsdHeadNode.getTp().setSc(nsc);
             nsc.getTc().setSc(nsc);
          }
          // A config that is neither Taurus nor Gemini falls through unchanged, its original
          // diagnostics marked as initialised. This result carries no response, so callers that
          // check getResponse for null skip their failure check.
          nsdHeadNode.setInitDone(true);
          nmsFault.setValue(nsc);
          return nmsFault;
      }

      // Command type 9 is taken as success and 10 as failure; any other type leaves loginSuccess
      // at its initial true.
      FtMsgHeader ftMsgHeader = nsc.sendLoginToSlaveNode(username, password);
      if (ftMsgHeader.getCmdType() == 9) {
         NmsLogManager.getLogger().info("login request successful");
         loginSuccess = true;
      } else if (ftMsgHeader.getCmdType() == 10) {
         NmsLogManager.getLogger().severe("login request failed");
         loginSuccess = false;
      }

      // If Login failed, response should be NmsResult object
      // that says login failed
      // If Login succeeded, response should be NmsResult object
      // that says login succeeded.
      int srcIp = ftMsgHeader.getIpAddr();
      // The fault value starts as the reply's source IP string; on success it is replaced by the
      // wrapped config below.
      nmsFault.setSrcIp(srcIp);
      nmsFault.setValue(RenratorIpAddress.getIpAddressString(srcIp));

      if (loginSuccess) {
         nmsFault.setResponse(new NmsResult(loginSuccess, "", null));

          int nodeIp = nsc.getMyIpAddress();
          // Opens or fetches the connection for this node under the mesh id that
          // NodeIpToMeshIdHash maps it to, before its config is wrapped; the returned connection
          // is not kept here.
          FtConnectionMgr.getInstance().getConnection(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIp), RenratorIpAddress.getIpAddressString(nodeIp));

          // The diagnostics that the caller attached to the config's parser are wrapped alongside
          // the config.
          NodeSysDiagnostics nsdHeadNode = nsc.getTp().getSd();
         // Unlike the head-node path, the Gemini serial IP here is the node's own serial from its
         // config, while Taurus still uses the node's IP address.
         int serialIp = nsc.getOc().getNodeSerial();
          Debug.print("prod id is " + nsc.getOc().getTlvProdId());
          if (TaurusNodeSysConfig.isTaurusNode(nsc.getOc().getTlvProdId())) {
             nsc = new TaurusNodeSysConfig(nsc);
             nsc.setMySerialIp(nodeIp);
             nsc.initializeNodeSpecificConfig();
             nsdHeadNode = new TaurusNodeSysDiagnostics(nsdHeadNode);
             nsdHeadNode.setMySerialIp(nodeIp);
             nsdHeadNode.initializeNodeSpecificDiag();
             nsc.getTp().setSd(nsdHeadNode);
             nsdHeadNode.getTp().setSd(nsdHeadNode);
             nsdHeadNode.getTp().setSc(nsc);
             nsc.getTc().setSc(nsc);
          }
          else if (GeminiNodeSysConfig.isGeminiNode(nsc.getOc().getTlvProdId())) {
             nsc = new GeminiNodeSysConfig(nsc);
             nsc.setMySerialIp(serialIp);
             // The cached mini head config is checked only when this node is set to use a mini
             // head node, or when its mini head is the mesh head. If that config is a Gemini whose
             // standby gateway address equals this node's IP, the node type is set to 1 before
             // node-specific init runs. A mini head that is not yet cached gives null and leaves
             // the type unchanged.
             if(nsc.isMiniHeadNodeToBeUsed() || (nsc.getMiniHeadNodeIp() == getHeadNodeIp(meshIndex))){
                 NodeSysConfig miniheadNsc = getNodeSysConfigFromCache(nsc.getMiniHeadNodeIp());
                 // this node is the standby gateway server of its mini head node
                 if ((miniheadNsc != null) && (miniheadNsc instanceof GeminiNodeSysConfig) && 
                		 ((GeminiNodeSysConfig)miniheadNsc).getNewGatewayServerConfig().getStandbyGwIpAddress() == nodeIp){
                	 ((GeminiNodeSysConfig)nsc).getNewGatewayServerConfig().setNodeType((byte) 1);
                 }
             }
             nsc.initializeNodeSpecificConfig();
             nsdHeadNode = new GeminiNodeSysDiagnostics(nsdHeadNode);
             nsdHeadNode.setMySerialIp(serialIp);
             nsdHeadNode.initializeNodeSpecificDiag();
             nsc.getTp().setSd(nsdHeadNode);
             nsdHeadNode.getTp().setSd(nsdHeadNode);
             nsdHeadNode.getTp().setSc(nsc);
             nsc.getTc().setSc(nsc);
          }
         nsdHeadNode.setInitDone(true);
          // On success the fault value is the wrapped config, replacing the IP string set above.
          nmsFault.setValue(nsc);
      } else {
         // On failure the description combines the error code with the header data rendered as a
         // dotted IP, and the same string becomes the response value; the fault value stays the
         // source IP string set above.
         NmsResult response = new NmsResult(loginSuccess,
                                            NmsResult.getDescription(ftMsgHeader.getErrorCode(),RenratorIpAddress.getIpAddressString(ftMsgHeader.getData())),
                                            null,ftMsgHeader.getErrorCode());
         response.setValue(RenratorIpAddress.getIpAddressString(ftMsgHeader.getData()));
         nmsFault.setResponse(response);
      }

      return nmsFault;
   }

   /**
    * Changes the password in the LoginInfo cached by doLogin, so later slave logins for this mesh
    * use it; nothing happens when the mesh has no cached login.
    */
   public static void setLoginPassword(int meshIndex, String pwd) {
      LoginInfo info = (LoginInfo)getInstance().loginCache.get(""+meshIndex);
      if (info != null) {
         info.setPassword(pwd);
      }
   }

   /**
    * Same as setLoginPassword, but for the username.
    */
   public static void setLoginUsername(int meshIndex, String username) {
      LoginInfo info = (LoginInfo)getInstance().loginCache.get(""+meshIndex);
      if (info != null) {
         info.setUsername(username);
      }
   }

   /**
    * True when the upper 16 bits of the address equal 0x0200. For example 0x02000105 masks to
    * 0x02000000 and returns true, while 0x02010000 masks to itself and returns false.
    */
   public static boolean isGatewayServerIp(int ipAddr) {
      if((ipAddr & 0xFFFF0000) == 0x02000000){
         return true;
      }
      return false;
   }
   /**
    * Logs into the node at info's IP as the first contact with a mesh. It needs a secure
    * connection and then a normal login connection, both created and open, before the login is
    * sent. A successful reply registers the mesh's capability, resolves its mesh index and records
    * the head node IP, serial IP, TLV version, LoginInfo and forced-login flag under it. A failed
    * reply becomes a fault whose type depends on the error code; a version mismatch is thrown
    * instead.
    */
   public static NmsFaultOrConfigChange doLogin(LoginInfo info, boolean forceRedirect, BridgeGroupConfig bridgeConfig) throws IOException, NmsException {
      //Log in to node
      int nmsIpAddr = info.getIpAddress();
      String username = info.getUsername();
      String password = info.getPassword();
      String chatString = info.getChatString();
      int enteredMeshId = info.getMeshId();
      final String logPrefix = "NodeDataCollection::doLogin:";
      NmsLogManager.getLogger().info(logPrefix+" nmsIpAddr="+RenratorIpAddress.getIpAddressString(nmsIpAddr));

      // Any failure here, including the IOExceptions thrown for a null or closed connection,
      // reaches the catch below and leaves as an IOException with the same message. The exception
      // is a CertificateTrustPendingException, which is rethrown as a new exception of that type,
      // keeping its message.
      try {
          FtSecureConnection sConn = FtConnectionMgr.getInstance().
          setSecureLoginConnection(enteredMeshId,
                                   RenratorIpAddress.
                                   getIpAddressString(nmsIpAddr));
          if (sConn == null) {
              String msg = " secure connection to "+
                        RenratorIpAddress.getIpAddressString(nmsIpAddr)+" not establised.";
              NmsLogManager.getLogger().severe(logPrefix+msg);
              throw new IOException(msg);
          }
          if (!sConn.isOpen()) {
              String msg = "secure connection to "+
                        RenratorIpAddress.getIpAddressString(nmsIpAddr)+" establised but not open.";
              NmsLogManager.getLogger().severe(logPrefix+msg);
              throw new IOException(msg);
          }
      } catch (Exception e) {
          NmsLogManager.getLogger().severe(logPrefix+ "*** Exception in creating secure connection ***");
          e.printStackTrace();
          if(e instanceof CertificateTrustPendingException) {
              NmsLogManager.getLogger().severe(logPrefix+ "*** CertificateTrustPendingException in creating secure connection ***");
              throw new CertificateTrustPendingException(e.getMessage());
          }
          throw new IOException(e.getMessage());
      }

      // The normal login connection is opened only after the secure one succeeded; any failure is
      // rethrown as an IOException with the original message.
      try {
              FtConnection conn = FtConnectionMgr.getInstance().
              setLoginConnection(enteredMeshId, RenratorIpAddress.
                                 getIpAddressString(nmsIpAddr));
          if (conn == null) {
              NmsLogManager.getLogger().severe(logPrefix+" normal login connection to "+
                            RenratorIpAddress.getIpAddressString(nmsIpAddr)+" not establised.");
              throw new IOException("Normal login connection to "+RenratorIpAddress.getIpAddressString(nmsIpAddr)+" not establised.");
          }
          if (!conn.isOpen()) {
              NmsLogManager.getLogger().severe(logPrefix+" normal login connection to "+
                            RenratorIpAddress.getIpAddressString(nmsIpAddr)+" establised but not open.");
              throw new IOException("Normal login connection to "+RenratorIpAddress.getIpAddressString(nmsIpAddr)+" establised but not open.");
          }
      } catch (Exception ex) {
          ex.printStackTrace();
          throw new IOException(ex.getMessage());

      }
      
      // loginSuccess starts true, so a reply type other than 9 or 10 skips both branches and
      // reaches the tail as a success of type 6, without the per-mesh bookkeeping.
      boolean loginSuccess = true;
      NmsFaultOrConfigChange nmsFault = new NmsFaultOrConfigChange();
      //Since we just want to login, we dont really need specify "true" for
      //generateSerialPort since we will not be communicating with node.
      NodeSysConfig nsc = new NodeSysConfig(nmsIpAddr, false);
      // The success branch below reads mesh id, capability and TLV version from nsc after this
      // call, not from the header.
      FtMsgHeader ftMsgHeader = nsc.sendLoginToNode(info, forceRedirect,bridgeConfig);
      int srcIp = 0;
      int meshIndex = 0;
      srcIp = ftMsgHeader.getIpAddr();
      if (ftMsgHeader.getCmdType() == 9) {
         NmsLogManager.getLogger().info("login request successful");
         // Capability is recorded before the mesh index is looked up; with the database enabled,
         // setMeshCapabilities calls insertRowIntoMeshIndexMap before getMeshIndexFromMeshIndexMap
         // runs here.
         setMeshCapabilities(nsc.getMc().getMmc().getLoginMeshId(), nsc.getMc().getMmc().getMeshCapability());
         meshIndex = DbMeshOperations.getMeshIndexFromMeshIndexMap(nsc.getMc().getMmc().getLoginMeshId());
         
         nmsFault.setMeshId(meshIndex);
         nmsFault.setUserSpecifiedMeshId(nsc.getMc().getMmc().getLoginMeshId());
         // Cached under the resolved mesh index; getNodeSysConfig later reads it by the mesh id
         // that NodeIpToMeshIdHash gives for a node, so both must use the same numbering.
         getInstance().loginCache.put(""+meshIndex,info);

         setHeadNodeIp(meshIndex, srcIp);
         // older TLV versions use the source IP as the serial IP
	 if(nsc.getOc().getTlvVersion() <= 4)
		 nsc.getOc().setNodeSerial(srcIp);
         // For TLV version 4 or lower the serial was just replaced by the source IP, so the head
         // serial IP equals the head IP; for newer versions the node's reported serial is kept.
         setHeadNodeSerialIp(meshIndex, nsc.getOc().getNodeSerial());
         // Stores the complete version string under the head IP; doLoginSlaveNode parses it back
         // with Integer.parseInt when asked for the head node, so it must hold a plain integer.
         getInstance().headNodeIpTlvVersionMap.put(""+srcIp,""+nsc.getOc().getTlvVersionComplete());
         // An existing capability entry is kept; in the non-database path setMeshCapabilities may
         // already have filled this key.
         if(getInstance().meshIndexCapabilityMap.get(""+meshIndex) == null)
                 getInstance().meshIndexCapabilityMap.put(""+meshIndex, ""+nsc.getMc().getMmc().getMeshCapability());
         // Stores forceRedirect as the mesh's forced-login flag, which getForceSlaveLogin reads
         // back.
         if (!forceRedirect) {
            setForceSlaveLogin(meshIndex,false);
         }
         else {
            setForceSlaveLogin(meshIndex,true);
         }
         loginSuccess = true;
      } else if (ftMsgHeader.getCmdType() == 10) {
         NmsLogManager.getLogger().severe("login request failed");
         loginSuccess = false;
         // Error 56 returns a fault of type 16 with the error response and the config's getGli
         // value as the second value; no head node is recorded.
         if (ftMsgHeader.getErrorCode() == 56) {
             srcIp = ftMsgHeader.getIpAddr();
             nmsFault.setSrcIp(srcIp);
             nmsFault.setValue(RenratorIpAddress.getIpAddressString(srcIp));
            NmsResult response = new NmsResult(loginSuccess,
                                                   NmsResult.getDescription(ftMsgHeader.getErrorCode(),RenratorIpAddress.getIpAddressString(ftMsgHeader.getData())),
                                                   null,ftMsgHeader.getErrorCode());
            response.setValue(RenratorIpAddress.getIpAddressString(ftMsgHeader.getData()));
            nmsFault.setResponse(response);
            nmsFault.setSecondValue(nsc.getGli());
            nmsFault.setType(16);
             return nmsFault;
         } else if (ftMsgHeader.getErrorCode() == 78) {
             srcIp = ftMsgHeader.getIpAddr();
             nmsFault.setSrcIp(srcIp);
             nmsFault.setValue(RenratorIpAddress.getIpAddressString(srcIp));
            NmsResult response = new NmsResult(loginSuccess,
                                                   NmsResult.getDescription(ftMsgHeader.getErrorCode(),RenratorIpAddress.getIpAddressString(ftMsgHeader.getData())),
                                                   null,ftMsgHeader.getErrorCode());
            response.setValue(RenratorIpAddress.getIpAddressString(ftMsgHeader.getData()));
            nmsFault.setResponse(response);
             if(nsc.getMc().getBridgeGroupConfig() != null)
                 nmsFault.setSecondValue(nsc.getMc().getBridgeGroupConfig());
             else{
                 nmsFault.setSecondValue(null);
                 nmsFault.setUserSpecifiedMeshId(ftMsgHeader.getData());
             }
             nmsFault.setType(21);
             
             return nmsFault;
         } else if (ftMsgHeader.getErrorCode() == 64) {
             // Error 64 aborts with an NmsException instead of returning a fault.
             throw new NmsException("version mismatch with the node");
         }
         else if (ftMsgHeader.getErrorCode() == 60) {
             // Error 60 returns a fault of type 6 whose description uses the bundle text about
             // another server running, followed by the IP from the header's generic field; the
             // header data IP becomes the response value.
             srcIp = ftMsgHeader.getIpAddr();
             nmsFault.setSrcIp(srcIp);
             nmsFault.setValue(RenratorIpAddress.getIpAddressString(srcIp));
             String chatString1 = "";
             if (nsc.getOc().getForceProtoChatStr().length() > 0) {
                chatString1 = "\nThe other user says \""+nsc.getOc().getForceProtoChatStr() +"\"";
             }
            NmsResult response = new NmsResult(loginSuccess,
                                                   NmsResult.getDescription(ftMsgHeader.getErrorCode(),"\n"+ NmsclGuiUtils.getBundleString("Other_Hotview_Server_is_running_on")+" " +
                                                                            RenratorIpAddress.getIpAddressString(ftMsgHeader.getGeneric())),
                                                   null,ftMsgHeader.getErrorCode());
            response.setValue(RenratorIpAddress.getIpAddressString(ftMsgHeader.getData()));
            nmsFault.setResponse(response);
            nmsFault.setType(6);
            return nmsFault;

         }
         
         // Failure codes not handled above reach here with meshIndex still 0, so the source IP is
         // stored as head node under key "0".
         setHeadNodeIp(meshIndex, srcIp);
      }
      // Common tail for successes and for failures not returned above: the fault always carries
      // the source IP and type 6.
      srcIp = ftMsgHeader.getIpAddr();
      nmsFault.setSrcIp(srcIp);
      nmsFault.setValue(RenratorIpAddress.getIpAddressString(srcIp));

      if (loginSuccess) {
         nmsFault.setResponse(new NmsResult(loginSuccess, "", null));
      } else {
         NmsResult response = new NmsResult(loginSuccess,
                                            NmsResult.getDescription(ftMsgHeader.getErrorCode(),RenratorIpAddress.getIpAddressString(ftMsgHeader.getData())),
                                            null,ftMsgHeader.getErrorCode());
         // For errors 51 and 52 the header data is a mesh id and goes into the fault's mesh id;
         // for any other error it appears as an IP string in the response value.
         if ((ftMsgHeader.getErrorCode() == 51) ||
             (ftMsgHeader.getErrorCode() == 52)) {
            nmsFault.setMeshId(ftMsgHeader.getData());
         }
         else {
            response.setValue(RenratorIpAddress.getIpAddressString(ftMsgHeader.getData()));
         }
         nmsFault.setResponse(response);
      }
      nmsFault.setType(6);
      return nmsFault;
   }

   /**
    * Checks only the configuration cache; a node that has diagnostics but no config counts as not
    * loaded.
    */
   public static boolean isNodeLoaded(int nodeIpAddr){
       if ((NodeSysConfig) NodeDataCollection.getInstance().nodeConfigDatabase.get("" + nodeIpAddr) != null){
    	   return true;
       }
       return false;
   }
   
   /**
    * Passes generateSerialPort as false, which selects the slave-login path when a new config must
    * be built.
    */
   public static NodeSysConfig getNodeSysConfig(int nodeIpAddr, boolean forceUpdate) throws IOException, NmsException {
	   return getNodeSysConfig(nodeIpAddr, false, forceUpdate);
   }

   public static NodeSysConfig getNodeSysConfig(int nodeIpAddr, int tryCount, boolean forceUpdate) throws IOException, NmsException {
	   return getNodeSysConfig(nodeIpAddr, false, tryCount, forceUpdate);
   }
   
   public static NodeSysConfig getNodeSysConfig(int nodeIpAddr,
                                                boolean generateSerialPort, boolean forceUpdate) throws
           IOException, NmsException {
	   // The default passed as tryCount is 15000, labelled 15 seconds, and is handed unchanged to
	   // getCompleteConfig.
	   return getNodeSysConfig(nodeIpAddr, generateSerialPort, 15*1000 /* 15 sec */, forceUpdate);
   }   
   
   /**
    * Reads the cache only: no login and no license checks. Returns null when the node has never
    * been loaded or was reset.
    */
   public static NodeSysConfig getNodeSysConfigFromCache(int nodeIpAddr){
       NmsLogManager.getLogger().fine("getNodeSysConfigFromCache: "+ RenratorIpAddress.getIpAddressString(nodeIpAddr));
       NodeSysConfig nsc = (NodeSysConfig) NodeDataCollection.getInstance().nodeConfigDatabase.get("" + nodeIpAddr);
       return nsc;
   }

   public static NodeSysConfig getNodeSysConfig(int nodeIpAddr,
           boolean generateSerialPort, int tryCount, boolean forceUpdate) throws
   IOException, NmsException {
	   // Uses 0 as the mini head node IP.
	   return getNodeSysConfig(nodeIpAddr, 0, generateSerialPort, tryCount, forceUpdate);
   }
   
   /**
    * Returns the cached config when it is already a Taurus or Gemini subclass. Otherwise it builds
    * and caches a new config and diagnostics, logs into the node with the mesh's cached LoginInfo
    * unless generateSerialPort is set, and replaces both with the product-specific objects. It
    * then fetches the complete configuration and writes the login credentials into the user
    * settings. Address 0 is rejected, and null is returned when the license tables refuse the
    * node.
    */
   public static NodeSysConfig getNodeSysConfig(int nodeIpAddr, int miniHeadNodeIPAddr, 
                                                boolean generateSerialPort, int tryCount, boolean forceUpdate) throws
           IOException, NmsException {

      if (nodeIpAddr == 0 ) {
         NmsLogManager.getLogger().fine("Invalid request for getNodeSysConfig: "+ RenratorIpAddress.getIpAddressString(nodeIpAddr));
         throw new NmsException("Invalid request for getNodeSysConfig: "+ RenratorIpAddress.getIpAddressString(nodeIpAddr));
      }
      String nodeIpStr = RenratorIpAddress.getIpAddressString(nodeIpAddr);
      
      // forceUpdate survives only when the default license type is not 1005 and this node's type
      // is 1006; every other combination clears it. For example default 1006 with node 1004 clears
      // it, while default 1006 with node 1006 keeps it.
      if (NodeDataCollection.getNodeLicense().getDefaultLicenseType() == 1005) {
          forceUpdate = false;
      }
      else if (NodeDataCollection.getNodeLicense().getLicenseType(nodeIpAddr) != 1006) {
            forceUpdate = false;
      }
      
      NodeSysConfig nsc = (NodeSysConfig) NodeDataCollection.getInstance().nodeConfigDatabase.get("" + nodeIpAddr);
      //Use the cached object only if it is a Taurus or Gemini instance.
      //A plain NodeSysConfig is logged in and its config fetched again.
      if ((nsc != null && ((nsc instanceof TaurusNodeSysConfig) || (nsc instanceof GeminiNodeSysConfig))) || forceUpdate) {
          // This branch runs for a cached subclass or because forceUpdate survived; with
          // forceUpdate kept, even a cached plain NodeSysConfig is returned from here, so the note
          // above holds when forceUpdate is false.
          if (nsc != null) {
              NmsLogManager.getLogger().info("getNodeSysConfig: Returning from the cache."+nodeIpStr);
          }
          else if(NodeDataCollection.getNodeLicense().getDefaultLicenseType() != 1005 &&
                  (NodeDataCollection.getNodeLicense().getLicenseType(nodeIpAddr) == 1006)){
              // Reached only with no cached config and forceUpdate kept, which already implies the
              // license condition tested above. Each such call publishes a fault of type 32 with
              // error 1002 to all clients, marks the server as having more nodes than licenses and
              // returns null.
              NmsLogManager.getLogger().severe("getNodeSysConfig: Cannot load node "+nodeIpStr+" since the server does not have enough licenses");
              NmsResult nmsResponse = new NmsResult();
              nmsResponse.setReturnStatus(true);
              nmsResponse.setErrorCode(1002);
              NmsFaultOrConfigChange nmsFault = new NmsFaultOrConfigChange();
              nmsFault.setResponse(nmsResponse);
              nmsFault.setType(32);
              nmsFault.setSrcIp(nodeIpAddr);
              RenratorUtil.setMoreNodesThanLicense(true);
              NmsRmiUtil.getNmsRmiServerObject().publishToAllClients(nmsFault);
          }
      }
      else {
         NmsLogManager.getLogger().info("getNodeSysConfig: Creating a new Connection for "+nodeIpStr);
         // With default type 1006 and this node's type 1004, the new objects are not cached and
         // the method returns null right after the login attempt.
         boolean dontCache=false;
         if(NodeDataCollection.getNodeLicense().getDefaultLicenseType() == 1006 &&
        	(NodeDataCollection.getNodeLicense().getLicenseType(nodeIpAddr) == 1004))
        	 dontCache=true;
         // The plain config is cached before the login. If the login throws, this entry stays
         // cached, and a later call with forceUpdate false rebuilds it, since only subclasses are
         // served from the cache.
         nsc = new NodeSysConfig(nodeIpAddr, generateSerialPort);
         nsc.setMiniHeadNodeIp(miniHeadNodeIPAddr);
         if(!dontCache)
        	 NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddr, nsc);

         //create a new NodeSysDiagnostics
         NodeSysDiagnostics nsd = new NodeSysDiagnostics(nodeIpAddr);
         if(!dontCache)
        	 NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddr, nsd);
        // The mesh id comes from NodeIpToMeshIdHash; any lookup failure is rethrown as an
        // NmsException.
        int currentMeshId = 0; 
        try{
            currentMeshId = NodeIpToMeshIdHash.getInstance().getMeshId(nsc.getMyIpAddress());
        }catch(Exception e){
            throw new NmsException(e.getMessage());
        }
        String username = null;
        String password = null; 
	// Attaches the new diagnostics to the config's parser before the login, because
	// doLoginSlaveNode reads them through getTp().getSd() to wrap them.
	nsc.getTp().setSd(nsd);
        // With generateSerialPort set, no login happens, username stays null and the credentials
        // step after getCompleteConfig is skipped.
        if (!generateSerialPort) {
          LoginInfo info = (LoginInfo)getInstance().loginCache.get(""+currentMeshId);
          if (info != null) {
             username = info.getUsername();
             password = info.getPassword();
          }
          else {
             // Thrown when doLogin has not cached credentials for this mesh; the plain entries
             // created above remain cached.
             throw new NmsException("no loginInfo found for meshId "+currentMeshId);
          }
          NmsFaultOrConfigChange nmsFault = doLoginSlaveNode(nsc, currentMeshId, username, password);
          // doLoginSlaveNode has already run, so the node was logged into even though nothing is
          // cached or returned.
          if(dontCache)
            return null;
          // Swaps the cache entries for the product-specific config and the diagnostics wired to
          // it; a config of neither type keeps the entries made above.
          if(nmsFault.getValue() instanceof TaurusNodeSysConfig)
          {
             nsc =((TaurusNodeSysConfig)nmsFault.getValue());
             NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddr, nsc);
             nsd = nsc.getTp().getSd();
             NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddr, nsd);
          }
          else if(nmsFault.getValue() instanceof GeminiNodeSysConfig)
          {
             nsc =(GeminiNodeSysConfig)nmsFault.getValue();
             NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddr, nsc);
             nsd = nsc.getTp().getSd();
             NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddr, nsd);
          }
          // The creator and the parser are replaced with new instances bound to the final config,
          // after the wrapping in doLoginSlaveNode linked the previous ones.
          nsc.setTc(new TlvCreate(nsc, null, 50000, 2, (byte)1));
          nsc.setTp(new TlvParser(nsc, null,null, 0));
          // A refused non-head login carries an NmsResult with false status and ends here in an
          // IOException, after the caches were already updated; head-node logins carry no response
          // and pass.
          if (nmsFault.getResponse() != null) {
            if(!((NmsResult)nmsFault.getResponse()).getReturnStatus()){
                throw new IOException("doLoginSlaveNode failed");
            }
          }
      }
     // Still inside the new-config branch, so a config returned from the cache is not fetched
     // again here.
     Debug.print("getNodeSysConfig: getCompleteConfig called for IP ="+RenratorIpAddress.getIpAddressString(nodeIpAddr));
     // A fresh transaction id is drawn for the node's mesh, and tryCount is passed through
     // unchanged.
     int tid = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddr));
     nsc.getCompleteConfig(tid, tryCount);

     // in case of username/password is not set in node due to previous reset/or not set
     // replacement unit gets valid username/password from node
     if (username != null && password != null) {
        // Runs only after a login, once getCompleteConfig has returned: stores the plain username
        // and the Password.crypt result of the password with the constant salt string shown.
        nsc.getMc().getUm().setAdminUsername(username);
        String cryptedPassword = Password.crypt(password, "$1$CHANGEME");
        nsc.getMc().getUm().setAdminPasswordMrm(cryptedPassword);
     }
   }
      // nsc here is the cached subclass, the newly fetched config, or null from the license path.
      return nsc;
   }
   
   /**
    * Rebuilds the node from scratch: it drops any cached entry and closes its connection, creates
    * plain objects with the one-argument constructor, logs in with the mesh's cached LoginInfo and
    * writes the credentials. It does not call getCompleteConfig and ignores license types. It
    * throws an NmsException when the mesh has no cached login and an IOException when the login is
    * refused.
    */
   public static NodeSysConfig getNodeSysConfigDownRev(int nodeIpAddr, int miniHeadNodeIPAddr, int tryCount) throws
   IOException, NmsException {

      String nodeIpStr = RenratorIpAddress.getIpAddressString(nodeIpAddr);

      NodeSysConfig nsc = (NodeSysConfig) NodeDataCollection.getInstance().nodeConfigDatabase.get("" + nodeIpAddr);
      // The unbraced if covers only the reset; the lines after it run whether or not an entry
      // existed. resetNodeSysConfig with its default also closes the node's connection before the
      // new login.
      if(nsc != null)
    	  resetNodeSysConfig(nodeIpAddr);
         nsc = new NodeSysConfig(nodeIpAddr);
         nsc.setMiniHeadNodeIp(miniHeadNodeIPAddr);
         NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddr, nsc);
         //create a new NodeSysDiagnostics
         NodeSysDiagnostics nsd = new NodeSysDiagnostics(nodeIpAddr);
         NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddr, nsd);
        int currentMeshId = 0; 
        try{
            currentMeshId = NodeIpToMeshIdHash.getInstance().getMeshId(nsc.getMyIpAddress());
        }catch(Exception e){
            throw new NmsException(e.getMessage());
        }
        String username = null;
        String password = null; 
    	// As in getNodeSysConfig, the diagnostics must hang off the parser before doLoginSlaveNode
    	// wraps them.
    	nsc.getTp().setSd(nsd);
          LoginInfo info = (LoginInfo)getInstance().loginCache.get(""+currentMeshId);
          if (info != null) {
             username = info.getUsername();
             password = info.getPassword();
             NmsFaultOrConfigChange nmsFault = doLoginSlaveNode(nsc, currentMeshId, username, password);
             if(nmsFault.getValue() instanceof TaurusNodeSysConfig)
             {
               nsc =((TaurusNodeSysConfig)nmsFault.getValue());
               NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddr, nsc);
               nsd = nsc.getTp().getSd();
               NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddr, nsd);
            }
            else if(nmsFault.getValue() instanceof GeminiNodeSysConfig)
            {
               nsc =(GeminiNodeSysConfig)nmsFault.getValue();
               NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddr, nsc);
               nsd = nsc.getTp().getSd();
               NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddr, nsd);
            }
            // Fresh creator and parser bound to the final config, the same as getNodeSysConfig
            // does.
            nsc.setTc(new TlvCreate(nsc, null, 50000, 2, (byte)1));
            nsc.setTp(new TlvParser(nsc, null,null, 0));
            // Thrown after the caches already hold the new objects, which stay in place.
            if (nmsFault.getResponse() != null) {
                if(!((NmsResult)nmsFault.getResponse()).getReturnStatus()){
                    throw new IOException("doLoginSlaveNode failed");
                }
            }
            // in case of username/password is not set in node due to previous reset/or not set
            // replacement unit gets valid username/password from node
            nsc.getMc().getUm().setAdminUsername(username);
            // Credentials are written unconditionally here because this path always has a
            // LoginInfo.
            String cryptedPassword = Password.crypt(password, "$1$CHANGEME");
            nsc.getMc().getUm().setAdminPasswordMrm(cryptedPassword);
            return nsc;
          }
          else{
              // The new plain objects remain in both caches when this is thrown.
              throw new NmsException("no loginInfo found for meshId "+currentMeshId);
          }
}
   
   /**
    * Null when no diagnostics are cached for the address.
    */
   public static NodeSysDiagnostics getNodeSysDiagnostics(int nodeIpAddr){
      return (NodeSysDiagnostics) NodeDataCollection.getInstance().nodeDiagDatabase.get("" + nodeIpAddr);
   }

   /**
    * Head serial IPs are stored as decimal strings per mesh index, and 0 comes back for a mesh
    * with none recorded. For example setHeadNodeSerialIp(2, 167772161) stores "167772161" under
    * "2", and this returns 167772161 for 2.
    */
   public static int getHeadNodeSerialIp(int meshIndex) {
     String headNodeIpAddrStr = (String)getInstance().meshIndexHeadNodeSerialIpMap.get(""+meshIndex);
     if (headNodeIpAddrStr == null) {
        return 0;
     }
     return Integer.parseInt(headNodeIpAddrStr);
   }

   public static void setHeadNodeSerialIp(int meshIndex, int serialIp){
     getInstance().meshIndexHeadNodeSerialIpMap.put(""+meshIndex, ""+serialIp);
   }  

   /**
    * Clears only the serial map; removeHeadNodeIp clears the head IP separately.
    */
   public static void removeHeadNodeSerialIp(int meshIndex){
     getInstance().meshIndexHeadNodeSerialIpMap.remove(""+meshIndex);
   }

   /**
    * Same string encoding as the serial map; returns 0 for an unknown mesh, and doLoginSlaveNode
    * compares the result directly against node IPs.
    */
   public static int getHeadNodeIp(int meshIndex) {
      String headNodeIpAddrStr = (String)getInstance().meshIndexHeadNodeIpMap.get(""+meshIndex);
      if (headNodeIpAddrStr == null) {
         return 0;
      }
      return Integer.parseInt(headNodeIpAddrStr);
   }

   /**
    * Overwrites any previous head for the mesh; doLogin calls it on each successful login and,
    * with index 0, on failures it does not return early for.
    */
   public static void setHeadNodeIp(int meshIndex, int headnodeIp){
      getInstance().meshIndexHeadNodeIpMap.put(""+meshIndex, ""+headnodeIp);
   }

   public static void removeHeadNodeIp(int meshIndex){
      getInstance().meshIndexHeadNodeIpMap.remove(""+meshIndex);
   }

   /**
    * Static, so shared regardless of the instance, and assigned only through
    * setITlvCallbackInterface.
    */
   public static ITlvCallbackInterface getITlvCallbackInterface() {
      return iTlvCallbackInterface;
   }

   public static void setITlvCallbackInterface(ITlvCallbackInterface
                                               iTlvCallbackInterface) {
      NodeDataCollection.iTlvCallbackInterface = iTlvCallbackInterface;
   }

   /**
    * Same pattern for the IAprmListener callback.
    */
   public static IAprmListener getIAprmCallbackInterface() {
      return iAprmCallbackInterface;
   }

   public static void setIAprmCallbackInterface(IAprmListener aprmCallbackInterface) {
      NodeDataCollection.iAprmCallbackInterface = aprmCallbackInterface;
   }
   
   /**
    * Keyed by the object's own IP, so it overwrites whatever entry that node had, including one
    * made by getNodeSysConfig.
    */
   public static void replaceNodeSysConfig(NodeSysConfig nsc){
      NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nsc.getMyIpAddress(), nsc);
   }

   /**
    * Same for diagnostics; the config cache is left alone.
    */
   public static void replaceNodeSysDiagnostics(NodeSysDiagnostics nsd){
      NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nsd.getMyIpAddress(), nsd);
   }

   public static boolean sendMessageToNode(int destIp, Object genericInt1,
                                           Object genericObj2, int operation,
                                           int timeout) throws IOException, NmsException
   {
    // Uses tag 0 and no user.
    return sendMessageToNode(destIp,genericInt1,genericObj2,operation,timeout,0,null); 
   }

   public static boolean sendMessageToNode(int destIp, Object genericInt1,
                                           Object genericObj2, int operation,
                                           int timeout,int tag) throws IOException, NmsException
   {
    // Uses no user.
    return sendMessageToNode(destIp,genericInt1,genericObj2,operation,timeout,tag,null); 
   }

   /**
    * Runs one numbered operation against the cached config of destIp and returns its status.
    * Status is false for an unknown code or a rejected file or command name. The config is taken
    * only from the cache and used without a null check, so the node must have been loaded through
    * getNodeSysConfig first; diagnostics are checked for null where used.
    */
   public static boolean sendMessageToNode(int destIp, Object genericInt1,
                                           Object genericObj2, int operation,
                                           int timeout,int tag, String user) throws IOException, NmsException
   {

      NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(destIp);

      NodeSysDiagnostics nsd = NodeDataCollection.getNodeSysDiagnostics(destIp);
      
      boolean status = false;
      switch (operation) {

       case 1:
            status = nsc.sendNodeReboot(timeout);
            break;
  
        case 12:
           status = nsc.sendNodeGetAllStats();
           break;

        case 19:
           status = nsc.sendNodeStartChannelAlloc(timeout);
           break;

       case 14:
            status = nsc.sendNodeLicense(timeout);
           break;

       case 15:
            status = nsc.sendNodeRecovery(timeout);
           break;

   case 8:
           // Operations 8 and 9 send a forced-login request, and genericObj2 must be a String
           // holding a decimal int. Operation 8 passes true and no user; operation 9 passes false
           // and the given user.
           status = nsc.sendNodeForceLoginReq(genericInt1, true, Integer.parseInt((String)genericObj2), tag,null);
           break;

   case 9:
           status = nsc.sendNodeForceLoginReq(genericInt1, false, Integer.parseInt((String)genericObj2), tag,user);
           break;
           
        case 13:
           //the timeout is not used.
           status = nsc.sendNodeConfigureAsGwSrv((Byte)genericInt1);
           break;
           
       case 20:
           // Fetches a named file from the node. The name is stored in the file helper and must
           // pass checkSrcFileNameForSecurity; otherwise nothing is sent and status stays false.
           // Before fetching, the local copy is deleted: it is named from the display name, serial
           // number and bare file name joined by underscores, in the configured logsDirectory or
           // the default under the user's home. A failed delete only prints a debug line.
           Debug.print("sending HIDDEN file get operation");
           SetLogManager.info("sending HIDDEN file get operation for "+destIp+" "+(String)genericInt1);
           nsc.getNfd().setSrcFilename((String)genericInt1);
           if(nsc.getNfd().checkSrcFileNameForSecurity()){

            String defaultLogDir = System.getProperty("user.home") +File.separator + ".renrator"+File.separator+ "logs" ;
            String logDirectory = PersistenceManager.getInstance().getNmsProperty("logsDirectory",defaultLogDir);
            File existingLogFile = new File(logDirectory + File.separator + nsc.getNmc().getDispName()+"_"
                                                    + nsc.getNmc().getSerNo()+"_" + nsc.getNfd().getSrcFileNameWithoutPath());
            if(!existingLogFile.delete())
                Debug.print("log file deletion failed");
            status = nsc.getFileFromNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().
                                              getMeshId(destIp)),
                                     nsc.getNfd().getSrcFilename(),0);
          } 
           break;
        case 21:
           // Sends genericInt1 as a CLI command when checkSrcFileNameForCliCommand accepts it;
           // otherwise status stays false.
           Debug.print("sending HIDDEN cli command operation "+(String)genericInt1);
           SetLogManager.info("sending HIDDEN cli command operation for "+destIp+" "+(String)genericInt1);
           nsc.getNfd().setSrcFilename((String)genericInt1);
		   if( nsc.getNfd().checkSrcFileNameForCliCommand()) 
           {
            status = nsc.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().
                                              getMeshId(destIp)),
                                     nsc.getNfd().getSrcFilename(),0);
           }  
           break;

        case 17:
            // Sends message code 47, then resets the topology sync action to 0 when diagnostics
            // are cached; status reflects only the send.
            status = nsc.sendMessageToNode(47);
            if(nsd != null){
                nsd.getTopo().setSyncAction((byte) 0);
            }
            break;

        case 18:
            // Same as operation 17, with message code 48.
            status = nsc.sendMessageToNode(48);
            if(nsd != null){
                nsd.getTopo().setSyncAction((byte) 0);
            }
            break;
            
        case 25:
           // genericInt1 must be an Integer address; it is rendered as a dotted string and sent as
           // a five-packet ping command through the CLI send with a fresh transaction id.
           StringBuffer commandToNode = new StringBuffer();
           commandToNode.append("ping -c 5 ");
           commandToNode.append(RenratorIpAddress.getIpAddressString(((Integer)genericInt1).intValue()));
           nsc.getNfd().setSrcFilename(commandToNode.toString());
           status = nsc.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().
                                              getMeshId(destIp)),
                                     nsc.getNfd().getSrcFilename(),0);
           break;

        // Protocol type = UDP       
        case 24:
             //command: iperf -u -c <server ip> -r -b35M
             commandToNode = new StringBuffer();
             // commandToNode was declared in case 25 and its scope is the whole switch block, so
             // this case and the next ones only reassign it; each builds its own iperf line around
             // the Integer target address.
             commandToNode.append("iperf -u -c ");
             commandToNode.append(RenratorIpAddress.getIpAddressString(((Integer)genericInt1).intValue()));
             commandToNode.append(" -r -b35M");
             nsc.getNfd().setSrcFilename(commandToNode.toString());
             status = nsc.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().
                                                 getMeshId(destIp)),
                                        nsc.getNfd().getSrcFilename(),0);
            break;
            
        case 23: 
           //command: iperf -c <server ip> -r -L 7777
           commandToNode = new StringBuffer();
           commandToNode.append("iperf -c ");
           commandToNode.append(RenratorIpAddress.getIpAddressString(((Integer)genericInt1).intValue()));
           commandToNode.append(" -r -L 7777");
           nsc.getNfd().setSrcFilename(commandToNode.toString());
           status = nsc.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().
                                              getMeshId(destIp)),
                                     nsc.getNfd().getSrcFilename(),0);
           break;       

        case 26: 
           //command: iperf -c <server ip> -r -L 7777 -d
           commandToNode = new StringBuffer();
           commandToNode.append("iperf -c ");
           commandToNode.append(RenratorIpAddress.getIpAddressString(((Integer)genericInt1).intValue()));
           commandToNode.append(" -r -L 7777 -d");
           nsc.getNfd().setSrcFilename(commandToNode.toString());
           status = nsc.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().
                                              getMeshId(destIp)),
                                     nsc.getNfd().getSrcFilename(),0);
           break;       

        case 27: 
             //command: iperf -u -c <server ip> -r -b35M -d
             commandToNode = new StringBuffer();
             commandToNode.append("iperf -u -c ");
             commandToNode.append(RenratorIpAddress.getIpAddressString(((Integer)genericInt1).intValue()));
             commandToNode.append(" -r -b35M -d");
             nsc.getNfd().setSrcFilename(commandToNode.toString());
             status = nsc.sendCliCommandToNode(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().
                                                getMeshId(destIp)),
                                       nsc.getNfd().getSrcFilename(),0);
             break;       
             
        case 28:
           // Operations 28 and 29 cast genericInt1 to NodeApInfo.
           status = nsc.sendNodeApReboot((NodeApInfo)genericInt1);
           break;

        case 29:
           status = nsc.sendNodeApFactDef((NodeApInfo)genericInt1);
           break;
        //finding the route between any two nodes
          case 30:
          // genericInt1 must be an Integer naming the other node; timeout is passed through.
          status=nsc.getFmrpRoutesBtwNodes((Integer) genericInt1, timeout);
          break;
          case 31:
              // genericInt1 carries the NodeChannelUsage request, which is sent with a fresh
              // transaction id for destIp's mesh.
              NodeChannelUsage ncu = (NodeChannelUsage) genericInt1;
              status = nsc.sendReqNodeChannelUsage(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().
                                              getMeshId(destIp)), ncu);
              break;
        default:
           // Unknown codes only log, and status stays false.
           NmsLogManager.getLogger().severe("unknown operation in sendMessageToNode");
           break;
      }
      return status;
   }

   /**
    * Delegates to the cached config's no-ack set-struct send, with the same requirement that the
    * node is already cached.
    */
   public static boolean sendMessageNodeSetStructWithNoAck(int destIp, int offset, int len, int tlvType, byte sbId, int timeout,int type) throws IOException, NmsException
   {
      NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(destIp);
      boolean status;
      int tid = 0;
      
      status = nsc.sendNodeSetStructWithNoAck(offset,len,tlvType,sbId,timeout,type);
      return status;
   }
   
   /**
    * The default also closes the node's connection.
    */
   public static void resetNodeSysConfig(int nodeIpAddr) {
      resetNodeSysConfig(nodeIpAddr, true);
   }
   
   /**
    * The config is read before it is removed so that, once the connection is closed, its manual
    * operations can still be switched off. Any exception is only printed through Debug, so callers
    * never see a failure.
    */
   public static void resetNodeSysConfig(int nodeIpAddr,boolean closeConnection) {
         try{
         NodeSysConfig nsc = NodeDataCollection.getNodeSysConfigFromCache(nodeIpAddr);
         NodeDataCollection.getInstance().nodeDiagDatabase.remove("" + nodeIpAddr);
         NodeDataCollection.getInstance().nodeConfigDatabase.remove("" + nodeIpAddr);
         if(closeConnection){
            FtConnectionMgr.getInstance().closeConnection(RenratorIpAddress.
                                                          getIpAddressString(
               nodeIpAddr));
            if(nsc != null){
               nsc.setManualOperationsAllowed(false);
            }
         }
      }catch(Exception e){
         Debug.print(e.getMessage());
      }
   }
      
   /**
    * Drops both cache entries. With the database enabled, it deletes the node's configuration and
    * diagnostics rows in one transaction, keyed by the serial IP of the removed config. It then
    * closes the connection if asked. Any failure rolls back an open transaction and is rethrown as
    * an NmsException carrying the cause.
    */
   public static void resetAndRemoveDbNodeSysConfig(int nodeIpAddr, int headNodeIpAddr, boolean closeConnection) 
            throws NmsException
   {
      Connection dbConn = null;
      try{
         NodeSysDiagnostics nsd = NodeDataCollection.getInstance().nodeDiagDatabase.remove(""+nodeIpAddr);
         NodeSysConfig nsc = NodeDataCollection.getInstance().nodeConfigDatabase.remove(""+nodeIpAddr);
         
         if(DbConnectionMgr.isUseDbFlag()){
            // A node without a cached config falls back to its IP address as the row key.
            int serialIp = nodeIpAddr;
            if(nsc != null){
                serialIp=nsc.getMySerialIp();
            }
            dbConn = DbConnectionMgr.beginDbTransaction();
            DbNodeOperations.deleteNodeConfigurationFromDb(dbConn,serialIp);
            DbNodeOperations.deleteNodeDiagnosticsFromDb(dbConn,serialIp);
            // 1 commits the transaction
            DbConnectionMgr.endDbTransaction(dbConn,1);
         }
         if(closeConnection){
            FtConnectionMgr.getInstance().closeConnection(RenratorIpAddress.
                                                          getIpAddressString(
               nodeIpAddr));
         }
      }catch(Exception e){
         Debug.error(e);
         if(dbConn != null){
            // 2 rolls the transaction back
            DbConnectionMgr.endDbTransaction(dbConn,2);
         }
         throw new NmsException(e.getMessage(),e);
      }
  }
   
   /**
    * Delegates to FtConnectionMgr with the arguments in the same order.
    */
   public static NmsResult validateAndRetrieveFile(String nodeIpAddr, int serverIpAddr) throws IOException {
      return (FtConnectionMgr.retrieveAndValidateFile(nodeIpAddr,serverIpAddr));
   }

    /**
     * Records the latest capability in noDbMeshCap in both modes. With the database, it also
     * inserts a row through DbMeshOperations. Without it, a login mesh id not yet held as a
     * user-specified id is mapped to itself and gets this capability. One already held only gets a
     * capability under its own key when that key has none.
     */
    public static void setMeshCapabilities(int loginMeshId, int meshCapability) throws NmsException {
      if(DbConnectionMgr.isUseDbFlag()) {
         noDbMeshCap = meshCapability;
         DbMeshOperations.insertRowIntoMeshIndexMap(loginMeshId, meshCapability);
      } else {
         noDbMeshCap = meshCapability;
         if (getInstance().meshIndexToUserSpecifiedMeshIdMap.containsValue(""+loginMeshId)) {
            if(getInstance().meshIndexCapabilityMap.get(""+loginMeshId) == null)
                getInstance().meshIndexCapabilityMap.put(""+loginMeshId, ""+meshCapability);    
         }
         else {
            getInstance().meshIndexToUserSpecifiedMeshIdMap.put(""+loginMeshId, ""+loginMeshId);
            getInstance().meshIndexCapabilityMap.put(""+loginMeshId, ""+meshCapability);
         }
      }
   }

   /**
    * Index 0 returns noDbMeshCap, the capability from the most recent setMeshCapabilities call, or
    * -1 before any call. Any other index must have an entry; without one, Integer.parseInt
    * receives null and throws NumberFormatException.
    */
   public static int getMeshCapabilityFromMeshIndexCapabilityMap(int meshIndex) {
      if (meshIndex == 0) {
         return noDbMeshCap;
      } else {
         return Integer.parseInt((String)getInstance().meshIndexCapabilityMap.get(""+meshIndex));
      }
   }

   /**
    * True only when another mesh index already holds userSpecifiedMeshId. For example, with
    * {"3":"100"}, checking (5, 100) finds "3" and returns true, checking (3, 100) returns false,
    * and checking (5, 200) returns false because no entry holds 200.
    */
   public static boolean checkDuplicateUserSpecifiedMeshId(int meshIndex, int userSpecifiedMeshId) {
      String prevMeshIndex = "";
      if (getInstance().meshIndexToUserSpecifiedMeshIdMap.containsValue(""+userSpecifiedMeshId)) {
         for (String tmpMeshIndex : getInstance().meshIndexToUserSpecifiedMeshIdMap.keySet()) {
            if (((String)getInstance().meshIndexToUserSpecifiedMeshIdMap.get(tmpMeshIndex)).equals(""+userSpecifiedMeshId)) {
                prevMeshIndex = tmpMeshIndex;
                break;
            }
         }
         if (!prevMeshIndex.equals(""+meshIndex)) {
            return true;
         }
         else {
            return false;
         }
      }
      else {
         return false;
      }
   }

   /**
    * Moves userSpecifiedMeshId to meshIndex: the first index found holding it loses its entry,
    * then meshIndex is mapped to it, replacing any id meshIndex had. For example
    * {"3":"100","5":"7"} updated with (5, 100) becomes {"5":"100"}.
    */
   public static void updateOldUserSpecifiedMeshId(int meshIndex, int userSpecifiedMeshId) {
      String prevMeshIndex = "";
      if (getInstance().meshIndexToUserSpecifiedMeshIdMap.containsValue(""+userSpecifiedMeshId)) {
         for (String tmpPrevMeshIndex : getInstance().meshIndexToUserSpecifiedMeshIdMap.keySet()) {
            if (((String)getInstance().meshIndexToUserSpecifiedMeshIdMap.get(tmpPrevMeshIndex)).equals(""+userSpecifiedMeshId)) {
                prevMeshIndex = tmpPrevMeshIndex;
                break;
            }
         }
         if (!prevMeshIndex.equals("")) {
            getInstance().meshIndexToUserSpecifiedMeshIdMap.remove(prevMeshIndex);
         }
      }
      getInstance().meshIndexToUserSpecifiedMeshIdMap.put(""+meshIndex, ""+userSpecifiedMeshId);
   }

   /**
    * Returns the first mesh index whose user-specified id equals nodeMeshId. When none does, it
    * maps nodeMeshId to itself and returns it; for example an empty map and 42 gives {"42":"42"}
    * and returns 42.
    */
   public static int getMeshIndexForNodeMeshId(int nodeMeshId)
   {
      String tmpMeshIndex = "";
      if (NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.containsValue(""+nodeMeshId)) {
         for (String prevMeshIndex : NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.keySet()) {
            if (((String)NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.get(prevMeshIndex)).equals(""+nodeMeshId)) {
                tmpMeshIndex = prevMeshIndex;
                break;
            }
         }
         
         return Integer.parseInt(tmpMeshIndex);
      }
      NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.put(""+nodeMeshId, ""+nodeMeshId);
      return nodeMeshId;
   }
   
   /**
    * Lookup only: nodeMeshId must already be mapped, since with no match parseInt receives no
    * digits and throws NumberFormatException.
    */
   public static int getMeshIndexForNodeMeshIdNoInsert(int nodeMeshId)
   {
      String tmpMeshIndex = "";
      for (String prevMeshIndex : NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.keySet()) {
         if (((String)NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.get(prevMeshIndex)).equals(""+nodeMeshId)) {
             tmpMeshIndex = prevMeshIndex;
             break;
         }
      }
      
      return Integer.parseInt(tmpMeshIndex);
   }

   /**
    * Boolean.parseBoolean treats null, and any text other than "true" ignoring case, as false, so
    * unknown meshes read false.
    */
   public static boolean getForceSlaveLogin(int meshIndex){
       return Boolean.parseBoolean((String) getInstance().forceSlaveLogin.get("" + meshIndex));
   }
   
   /**
    * Stores the flag as text; doLogin sets it on every successful login.
    */
   public static void setForceSlaveLogin(int meshIndex, boolean value){
       if(value)
            NodeDataCollection.getInstance().forceSlaveLogin.put(""+meshIndex, "true");
       else
           NodeDataCollection.getInstance().forceSlaveLogin.put(""+meshIndex, "false");
   }
   public static void setForceSlaveLoginConflict(int meshIndex, boolean value){
       if(value)
            NodeDataCollection.getInstance().forceSlaveLoginConflict.put(""+meshIndex, "true");
       else
           NodeDataCollection.getInstance().forceSlaveLoginConflict.put(""+meshIndex, "false");
   }

   /**
    * Same null-to-false reading as getForceSlaveLogin.
    */
   public static boolean getForceSlaveLoginConflict(int meshIndex){
       return Boolean.parseBoolean((String) getInstance().forceSlaveLoginConflict.get("" + meshIndex));
   }

    /**
     * Creates a default NodeLicense on first use, so getNodeSysConfig always gets one; if
     * setNodeLicense stored null, the next call here creates a new default.
     */
    public static NodeLicense getNodeLicense() {
        if(NodeDataCollection.getInstance().nodeLicense == null){
            NodeLicense nodeLicense = new NodeLicense();
            NodeDataCollection.getInstance().nodeLicense = nodeLicense;
        }
        return NodeDataCollection.getInstance().nodeLicense;
    }

    /**
     * Replaces the license that later getNodeSysConfig calls consult.
     */
    public static void setNodeLicense(NodeLicense nodeLicense) {
        NodeDataCollection.getInstance().nodeLicense = nodeLicense;
    }

    public static int getLoadedNodeCount() {
        return loadedNodeCount;
    }

    public static void setLoadedNodeCount(int nodeCount) {
        loadedNodeCount = nodeCount;
    }

   public static boolean isHotViewLicenseInvalid() {
      return hotViewLicenseInvalid;
   }

   public static void setHotViewLicenseInvalid(boolean licenseInvalid) {
      hotViewLicenseInvalid = licenseInvalid;
   }

    public static ArrayList<Integer> getUnlicensedAps() {
        return unlicensedAps;
    }

    /**
     * Replaces the shared list by reference; later getUnlicensedAps calls return this same list
     * object.
     */
    public static void setUnlicensedAps(ArrayList<Integer> unlicensedAps) {
        NodeDataCollection.unlicensedAps = unlicensedAps;
    }

        
}
