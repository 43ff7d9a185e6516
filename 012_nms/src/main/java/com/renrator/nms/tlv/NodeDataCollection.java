/*
 * Keeps process-wide caches of per-node configuration and diagnostics objects, keyed by the node's
 * integer IP written as a decimal string, plus per-mesh maps for login credentials, capabilities,
 * head-node IPs, TLV versions and user-specified mesh ids. doLogin opens the secure and normal
 * connections to a mesh, logs in, and records the mesh's credentials, capability, head node and
 * TLV version. getNodeSysConfig later uses those records to log in to each further node through
 * doLoginSlaveNode, upgrade its config to a product-specific subclass, cache it and fetch its
 * complete configuration. sendMessageToNode and the other senders act only on configs already in
 * the cache, so a node must be loaded first. All state lives in one lazily created singleton that
 * the static methods reach through getInstance.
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
import java.util.HashMap;
import java.util.Iterator;

/**
 * This singleton is, at base a hash of NodeSysConfig, indexed by node ip address
 * Other data collections come and go.
 */


public class NodeDataCollection implements TlvConstants, NmsExceptionStrings {
    /**
     * Created on the first call to getInstance; every static helper below reads and writes the
     * maps through this one object.
     */
    public static NodeDataCollection instance = null;

    /**
     * Builds the empty caches; the two maps sized 20 start with that initial capacity and grow as
     * nodes are added.
     */
    private NodeDataCollection() {
	    super();
	    nodeConfigDatabase = new HashMap<String, NodeSysConfig>(20);
	    nodeDiagDatabase = new HashMap<String, NodeSysDiagnostics>(20);
	    meshIndexCapabilityMap = new HashMap<String, String>();
	    meshIndexHeadNodeIpMap = new HashMap<String, String>();
		headNodeIpTlvVersionMap = new HashMap<String, String>();
	    meshIndexToUserSpecifiedMeshIdMap = new HashMap<String, String>();
	    forceSlaveLogin = new HashMap<String, String>();
	    forceSlaveLoginConflict = new HashMap<String, String>();
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance; later calls
     * just return the existing one.
     */
    public synchronized static NodeDataCollection getInstance(){

        if (instance == null) {
            instance = new NodeDataCollection();
       }
       return instance;

    }

    /**
     * Node IP to configuration. Keys are "" plus the int address, so an address held as 167772161
     * is keyed as "167772161"; every lookup in this class builds the key the same way.
     */
    private HashMap<String, NodeSysConfig> nodeConfigDatabase=null;
    /**
     * Node IP to diagnostics; every writer here except replaceNodeSysConfig updates this map
     * together with the configuration map.
     */
    private HashMap<String, NodeSysDiagnostics> nodeDiagDatabase=null;
    /**
     * Mesh index to mesh capability, both as decimal strings;
     * getMeshCapabilityFromMeshIndexCapabilityMap reads the value back with Integer.parseInt.
     */
    private HashMap<String, String> meshIndexCapabilityMap = null;
    /**
     * Mesh index to head-node IP; set at the end of doLogin and consulted by doLoginSlaveNode to
     * skip a second login to the head node.
     */
    private HashMap<String, String> meshIndexHeadNodeIpMap = null;
    /**
     * Head-node IP to the TLV version reported at login; doLoginSlaveNode copies it into the head
     * node's config instead of sending a login to that node.
     */
    private HashMap<String, String> headNodeIpTlvVersionMap = null;
    /**
     * Mesh index to the mesh id the user specified. The reverse lookups below scan the entries for
     * a matching value, so when a value occurs twice the first match in iteration order wins.
     */
    private HashMap<String, String> meshIndexToUserSpecifiedMeshIdMap = null;
    /**
     * Mesh index to the credentials of a successful doLogin; getNodeSysConfig and
     * getNodeSysConfigDownRev throw NmsException when the node's mesh has no entry here.
     */
    private HashMap<String, LoginInfo> loginCache = new HashMap<String, LoginInfo>();
    /**
     * Mesh index to the string "true" or "false"; a missing key reads as false through
     * Boolean.parseBoolean.
     */
    private HashMap<String, String> forceSlaveLogin = new HashMap<String, String>();
    private HashMap<String, String> forceSlaveLoginConflict = new HashMap<String, String>();
    /**
     * Last capability passed to setMeshCapabilities, in either database mode; returned for mesh
     * index 0, and -1 until the first call.
     */
    private static int noDbMeshCap = -1;

    /**
     * Created on demand by getNodeLicense; getNodeSysConfig consults it before deciding whether
     * direct mode is kept.
     */
    private NodeLicense nodeLicense = null;

    /**
     * Static rather than held by the singleton; this class only stores and returns the registered
     * listeners.
     */
    private static ITlvCallbackInterface iTlvCallbackInterface;
	private static IAprmListener iAprmCallbackInterface;

    public static boolean isNodeLoaded(int nodeIpAddr)
    {
	    // True only after getNodeSysConfig, getNodeSysConfigDownRev or replaceNodeSysConfig has
	    // put an entry for this IP and no reset has removed it.
	    NodeSysConfig nodeConfig = NodeDataCollection.getInstance().nodeConfigDatabase.get("" + nodeIpAddr);
        return (nodeConfig != null);
    }

    /**
     * Shorthand for a non-master request that ends up with the default timeout of 15000.
     */
    public static NodeSysConfig getNodeSysConfig(int nodeIpAddress, boolean direct)  throws IOException, NmsException {
        return getNodeSysConfig(nodeIpAddress, false, direct) ;
    }

    /**
     * Same lookup with a caller-chosen timeout, which only matters when a new config is built and
     * getCompleteConfig runs.
     */
    public static NodeSysConfig getNodeSysConfig(int nodeIpAddress, int timeout, boolean direct)  throws IOException, NmsException {
        return getNodeSysConfig(nodeIpAddress, false, timeout, direct) ;
    }

    public static NodeSysConfig getNodeSysConfig(int nodeIpAddress, boolean isMaster, boolean direct)  throws IOException, NmsException {
        // Supplies the default timeout of 15000 used by the shorter overloads.
        return getNodeSysConfig(nodeIpAddress, isMaster, 15000, direct) ;
    }

	/**
	 * Reads the cache only: returns null for an unloaded node and never opens a connection, unlike
	 * getNodeSysConfig.
	 */
	public static NodeSysConfig getNodeSysConfigFromCache(int nodeIpAddress) {
		NmsLogManager.getLogger().fine("getNodeSysConfigFromCache: " + RenratorIpAddress.getIpAddressString(nodeIpAddress));
		NodeSysConfig nodeConfig = NodeDataCollection.getInstance().nodeConfigDatabase.get("" + nodeIpAddress);
		return nodeConfig;
	}

    public static NodeSysConfig getNodeSysConfig(int nodeIpAddress, boolean isMaster, int timeout, boolean direct)  throws IOException, NmsException {
        String nodeNameIpAddress = RenratorIpAddress.getIpAddressString(nodeIpAddress);

		// Direct mode survives only when the license limits the node count and this node's license
		// type is 1006; in every other case the node is loaded through a slave login with cached
		// credentials.
		if (getNodeLicense().getNodesToManage() == Integer.MAX_VALUE) {
			direct = false;
		} else if (getNodeLicense().getLicenseType(nodeIpAddress) != 1006) {
			direct = false;
		}
		// Because && binds tighter than ||, a cached entry is returned only if it is a Taurus or
		// Gemini subclass or direct mode is on; a plain NodeSysConfig left in the cache, for
		// example after a failed slave login, is rebuilt below when not in direct mode.
		NodeSysConfig nodeConfig = NodeDataCollection.getInstance().nodeConfigDatabase.get("" + nodeIpAddress);
		if ((nodeConfig != null) && (nodeConfig instanceof TaurusNodeSysConfig) || (nodeConfig instanceof GeminiNodeSysConfig) || direct) {
			if (nodeConfig != null) {
				NmsLogManager.getLogger().info("getNodeSysConfig: Returning from the cache." +
						RenratorIpAddress.getIpAddressString(nodeIpAddress));
			}
			else if ((getNodeLicense().getNodesToManage() != Integer.MAX_VALUE) && getNodeLicense().getLicenseType(nodeIpAddress) == 1006) {
				NmsLogManager.getLogger().severe("getNodeSysConfig: Cannot load node " + RenratorIpAddress.getIpAddressString(nodeIpAddress) +
				" since the server does not have enough licenses");
				NmsResult result = new NmsResult();
				result.setReturnStatus(true);
				result.setErrorCode(1002);
				NmsFaultOrConfigChange fault = new NmsFaultOrConfigChange();
				fault.setResponse(result);
				fault.setType(32);
				fault.setSrcIp(nodeIpAddress);

				NmsRmiUtil.getNmsRmiServerObject().publishToAllClients(fault);
			}
		}
        else {
            // Builds a fresh config and diagnostics pair and caches both before any login, so both
            // entries stay cached if a later step throws.
            NmsLogManager.getLogger().info("getNodeSysConfig: Creating a new Connection for " + RenratorIpAddress.getIpAddressString(nodeIpAddress));

            nodeConfig = new NodeSysConfig(nodeIpAddress, direct);
            NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddress, nodeConfig);

			NodeSysDiagnostics nodeDiag = new NodeSysDiagnostics(nodeIpAddress);
            NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddress, nodeDiag);

            int meshId = 0;
            try {
                // The mesh id comes from the node-to-mesh hash; any failure there is rethrown as
                // NmsException with the same message.
                meshId = NodeIpToMeshIdHash.getInstance().getMeshId(nodeConfig.getMyIpAddress());
            } catch (Exception e) {
                throw new NmsException(e.getMessage());
            }

            String userName = null, password = null;

            // Links the new diagnostics into the config's parser before the login, since
            // doLoginSlaveNode reads it back with getTp().getSd() to build the subclass
            // diagnostics.
            nodeConfig.getTp().setSd(nodeDiag);

            if (!direct) {
            	// Credentials are the ones doLogin stored under this mesh index; without an
            	// earlier successful doLogin for the mesh the load stops here.
            	LoginInfo loginInfo = NodeDataCollection.getInstance().loginCache.get("" + meshId);
            	if (loginInfo == null) {
            		throw new NmsException("no loginInfo found for meshId " + meshId);
            	}

            	userName = loginInfo.getUsername();
            	password = loginInfo.getPassword();

				NmsFaultOrConfigChange nfc = doLoginSlaveNode(nodeConfig, meshId, userName, password) ;

				// doLoginSlaveNode may return an upgraded Taurus or Gemini config; the cache
				// entries are then replaced by it and its diagnostics, otherwise the plain objects
				// created above stay cached.
				if (nfc.getValue() instanceof TaurusNodeSysConfig) {
					nodeConfig = (TaurusNodeSysConfig)nfc.getValue();
					NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddress, nodeConfig);
					nodeDiag = nodeConfig.getTp().getSd();
					NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddress, nodeDiag);
				}
				else {
					if (nfc.getValue() instanceof GeminiNodeSysConfig) {
						nodeConfig = (GeminiNodeSysConfig)nfc.getValue();
						NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddress, nodeConfig);
						nodeDiag = nodeConfig.getTp().getSd();
						NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddress, nodeDiag);
					}
				}
				// The new creator is installed on the config before the new parser is built,
				// because the parser picks the creator up from the config; swapping the two steps
				// would hand the parser the previous creator.
				nodeConfig.setTc(new TlvCreate(nodeConfig, null, 50000, 2, (byte) 1));

				// this sets the newly created TC in TP
				nodeConfig.setTp(new TlvParser(nodeConfig, null, null, 0));

				// A null response comes from the head-node shortcut in doLoginSlaveNode and counts
				// as success; only an explicit false status aborts, after the caches were already
				// updated.
				if (nfc.getResponse() != null && nfc.getResponse().getReturnStatus() == false) {
					// if the doLoginSlaveNode was not successful, throw IOException
					throw new IOException("doLoginSlaveNode failed");
				}
			}

			Debug.print("getNodeSysConfig: getCompleteConfig called for IP =" +
					RenratorIpAddress.getIpAddressString(nodeIpAddress));

			// The transaction id is drawn per mesh before getCompleteConfig fills the config; the
			// admin name and a crypt hash of the password are stored afterwards, and in direct
			// mode both credentials are still null at this point.
			long transaction = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddress));

			nodeConfig.getCompleteConfig(transaction, timeout);


			nodeConfig.getMc().getUm().setAdminUsername(userName);
			nodeConfig.getMc().getUm().setAdminPasswordMrm(Password.crypt(password, "$1$1HAL8"));
        }

       return nodeConfig;
    }

    
    /**
     * Replaces any cached configuration of the node with a new one obtained
     * through a slave login, without fetching the complete configuration.
     * @param nodeIpAddress
     * @param headNodeIpAddress
     * @param tlvMajorVersion
     * @return
     * @throws IOException
     * @throws NmsException
     */
    public static NodeSysConfig getNodeSysConfigDownRev(int nodeIpAddress, int headNodeIpAddress, int tlvMajorVersion)  throws IOException, NmsException {
        String nodeNameIpAddress = RenratorIpAddress.getIpAddressString(nodeIpAddress);
        // An existing entry is removed with resetNodeSysConfig, which also closes the node's
        // connection, before the replacement is built.
        if (NodeDataCollection.getInstance().nodeConfigDatabase.get("" + nodeIpAddress) != null) {
	        resetNodeSysConfig(nodeIpAddress);
        }
        // Uses the single-argument constructor and records the head node given by the caller, then
        // caches config and diagnostics as getNodeSysConfig does.
        NodeSysConfig nodeConfig = new NodeSysConfig(nodeIpAddress);
        nodeConfig.setMiniHeadNodeIp(headNodeIpAddress);
        NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddress, nodeConfig);
        
		NodeSysDiagnostics nodeDiag = new NodeSysDiagnostics(nodeIpAddress);
        NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddress, nodeDiag);
        int meshId = 0;
        try {
            meshId = NodeIpToMeshIdHash.getInstance().getMeshId(nodeConfig.getMyIpAddress());
        } catch (Exception e) {
            throw new NmsException(e.getMessage());
        }


        String userName = null, password = null;

        nodeConfig.getTp().setSd(nodeDiag);

    	// Always a slave login with the mesh's cached credentials; there is no direct mode and no
    	// license check here.
    	LoginInfo loginInfo = NodeDataCollection.getInstance().loginCache.get("" + meshId);
    	if (loginInfo == null) {
    		throw new NmsException("no loginInfo found for meshId " + meshId);
    	}
    	else {
	    	userName = loginInfo.getUsername();
	    	password = loginInfo.getPassword();
	
			NmsFaultOrConfigChange nfc = doLoginSlaveNode(nodeConfig, meshId, userName, password) ;
			// Same subclass replacement and creator-then-parser rebuild as in getNodeSysConfig.
			if (nfc.getValue() instanceof TaurusNodeSysConfig) {
				nodeConfig = (TaurusNodeSysConfig)nfc.getValue();
				NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddress, nodeConfig);
				nodeDiag = nodeConfig.getTp().getSd();
				NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddress, nodeDiag);
			}
			else {
				if (nfc.getValue() instanceof GeminiNodeSysConfig) {
					nodeConfig = (GeminiNodeSysConfig)nfc.getValue();
					NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeIpAddress, nodeConfig);
	                nodeDiag = nodeConfig.getTp().getSd();
	                NodeDataCollection.getInstance().nodeDiagDatabase.put("" + nodeIpAddress, nodeDiag);
				}
			}
			nodeConfig.setTc(new TlvCreate(nodeConfig, null, 50000, 2, (byte) 1));
	
			// this sets the newly created TC in TP
			nodeConfig.setTp(new TlvParser(nodeConfig, null, null, 0));
	
			// On success only the admin credentials are stored; getCompleteConfig is not called
			// here, unlike getNodeSysConfig.
			if (nfc.getResponse() != null && nfc.getResponse().getReturnStatus() == false) {
				// if the doLoginSlaveNode was not successful, throw IOException
				throw new IOException("doLoginSlaveNode failed");
			}
	
			nodeConfig.getMc().getUm().setAdminUsername(userName);
			nodeConfig.getMc().getUm().setAdminPasswordMrm(Password.crypt(password, "$1$1HAL8"));
    	}
       return nodeConfig;
    }
    
    /**
     * Cache-only lookup; null when the node is not loaded.
     */
    public static NodeSysDiagnostics getNodeSysDiagnostics(int nodeIpAddress) {
    	return NodeDataCollection.getInstance().nodeDiagDatabase.get("" + nodeIpAddress);
    }

    /**
     * Changes the cached credentials of a mesh in place; when doLogin has stored none for this
     * mesh index the call does nothing.
     */
    public static void setLoginPassword(int meshId, String pwd) {
        LoginInfo loginInfo = NodeDataCollection.getInstance().loginCache.get("" + meshId);
        if (loginInfo != null) {
            loginInfo.setPassword(pwd);
        }
    }

    /**
     * Same rule as setLoginPassword, for the user name.
     */
    public static void setLoginUsername(int meshId, String username) {
        LoginInfo loginInfo = NodeDataCollection.getInstance().loginCache.get("" + meshId);
        if (loginInfo != null) {
            loginInfo.setUsername(username);
        }
    }


    /**
     * Logs in to a mesh through the node at the login's IP address: opens the secure connection,
     * then the normal connection, then sends the login from a throwaway NodeSysConfig and turns
     * the reply header into an NmsFaultOrConfigChange. On success the mesh index, credentials,
     * capability, TLV version, force-slave flag and head-node IP are recorded for later slave
     * logins. Connection failures surface as IOException, or as CertificateTrustPendingException
     * when trust is pending, and error 64 throws NmsException.
     */
    public static NmsFaultOrConfigChange doLogin(LoginInfo login, boolean forceSlaveFlag, BridgeGroupConfig bgCfg)
    throws IOException, NmsException {
        int nmsIpAddr = login.getIpAddress() ;
        String username = login.getUsername() ;
        String password = login.getPassword() ;
        String chat = login.getChatString() ;
        int meshId = login.getMeshId();
        
        String prefixStr = "NodeDataCollection::doLogin:";

        NmsLogManager.getLogger().info(prefixStr + " nmsIpAddr="+RenratorIpAddress.getIpAddressString(nmsIpAddr));
        try {

	        // The IOExceptions thrown inside this block land in the catch below and are rethrown
	        // as new IOExceptions with the same message; only CertificateTrustPendingException
	        // keeps its type.
	        FtSecureConnection new_con = FtConnectionMgr.getInstance().setSecureLoginConnection(meshId,
	                RenratorIpAddress.getIpAddressString(nmsIpAddr)) ;
	
	        if (new_con == null) {
	        	String str = " secure connection to " +
	                RenratorIpAddress.getIpAddressString(nmsIpAddr) +
	                " not establised.";

	        	NmsLogManager.getLogger().severe(prefixStr + str);


	            throw new IOException(str);
	        }

	        if (new_con.isOpen() == false) {
	        	String str = "secure connection to " +
                RenratorIpAddress.getIpAddressString(nmsIpAddr) +
                " establised but not open.";

				NmsLogManager.getLogger().severe(prefixStr + str);

				throw new IOException(str);
	        }
        }
        catch (Exception e) {
            NmsLogManager.getLogger().severe(prefixStr + "*** Exception in creating secure connection ***");
            e.printStackTrace();

            // One catch handles every failure, so the pending-trust case is picked out by type and
            // rethrown as its own exception, letting the caller tell it apart from a plain
            // connection failure.
            if (e instanceof CertificateTrustPendingException) {
            	NmsLogManager.getLogger().severe(prefixStr + "*** CertificateTrustPendingException in creating secure connection ***");
            	// throw CertificateTrustPendingException from here
            	throw new CertificateTrustPendingException(e.getMessage());
            }else{
                throw new IOException(e.getMessage());
            }
        }

        // The normal connection is opened only after the secure one succeeded; any failure here is
        // rethrown as IOException.
        try {
            FtConnection new_con = FtConnectionMgr.getInstance().setLoginConnection(meshId,
                    RenratorIpAddress.getIpAddressString(nmsIpAddr)) ;
            
            if(new_con == null){
            	NmsLogManager.getLogger().severe(prefixStr + " normal login connection to " +
            			RenratorIpAddress.getIpAddressString(nmsIpAddr) +
						" not establised.");
            	throw new IOException("Normal login connection to " + RenratorIpAddress.getIpAddressString(nmsIpAddr) +
						" not establised.");
            }
            
            if(!new_con.isOpen()){
            	NmsLogManager.getLogger().severe(prefixStr + " normal login connection to " +
            			RenratorIpAddress.getIpAddressString(nmsIpAddr) +
						" establised but not open.");
            	throw new IOException("Normal login connection to " + RenratorIpAddress.getIpAddressString(nmsIpAddr) +
						" establised but not open.");
            }
            
        }catch(Exception e){
        	e.printStackTrace();
        	throw new IOException(e.getMessage());
        }
        
        boolean loginPass = true;

        NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();


        // A config built just to send the login; it is never cached, and only values read from it
        // after the reply are kept.
        NodeSysConfig nodeConfig = new NodeSysConfig(nmsIpAddr, false);
        FtMsgHeader hdr = nodeConfig.sendLoginToNode(login, forceSlaveFlag, bgCfg);

		int meshIndex = 0;
        // Command type 9 is handled as success and 10 as failure; any other type leaves loginPass
        // true, so the generic tail reports success without recording any mesh data.
        if(hdr.getCmdType() == 9){
            NmsLogManager.getLogger().info("login request successful");
			// The mesh id reported at login is first registered with its capability, then
			// translated into the mesh index that keys loginCache and the other per-mesh maps.
			setMeshCapabilities(nodeConfig.getMc().getMmc().getLoginMeshId(), nodeConfig.getMc().getMmc().getMeshCapability()) ;
			meshIndex = DbMeshOperations.getMeshIndexFromMeshIndexMap(nodeConfig.getMc().getMmc().getLoginMeshId()) ;
			nfc.setMeshId(meshIndex);
			nfc.setUserSpecifiedMeshId(nodeConfig.getMc().getMmc().getLoginMeshId());
			NodeDataCollection.getInstance().loginCache.put("" + meshIndex, login);
            // Keyed by the IP in the reply header, the same IP recorded as head node at the end of
            // this method, which is what doLoginSlaveNode compares against.
            NodeDataCollection.getInstance().headNodeIpTlvVersionMap.put("" + hdr.getIpAddr(), "" + nodeConfig.getOc().getTlvVersionComplete());

			// keep an already recorded capability
			if (NodeDataCollection.getInstance().meshIndexCapabilityMap.get("" + meshIndex) == null ) {
				NodeDataCollection.getInstance().meshIndexCapabilityMap.put("" + meshIndex,  "" + nodeConfig.getMc().getMmc().getMeshCapability());
			} 

    	    // Records the caller's flag for this mesh index, read back through getForceSlaveLogin.
    	    if (!forceSlaveFlag) {
    		    setForceSlaveLogin(meshIndex, false);
    	    }
    	    else {
    		    setForceSlaveLogin(meshIndex, true);
    	    }
            loginPass = true;

        }
        else if(hdr.getCmdType() == 10){
            NmsLogManager.getLogger().severe("login request failed");
            loginPass = false;


            // Errors 56, 78 and 60 return early with fault types 16, 21 and 6 and skip
            // setHeadNodeIp; error 64 throws; other codes fall through to the generic failure
            // result.
            if (hdr.getErrorCode() == 56) {

            	int nodeIp = hdr.getIpAddr();
            	nfc.setSrcIp(nodeIp);
            	nfc.setValue(RenratorIpAddress.getIpAddressString(nodeIp));

                NmsResult nmsRes = new NmsResult(loginPass, NmsResult.getDescription(hdr.getErrorCode(),
                        RenratorIpAddress.getIpAddressString(hdr.getData())), null, hdr.getErrorCode());
                nmsRes.setValue(RenratorIpAddress.getIpAddressString(hdr.getData()));
                nfc.setResponse(nmsRes);
                // Passes the login config's gli value back to the caller together with this error.
                nfc.setSecondValue(nodeConfig.getGli());

                nfc.setType(16);

                return nfc;
            }
			else if (hdr.getErrorCode() == 78) {
            	int nodeIp = hdr.getIpAddr();
            	nfc.setSrcIp(nodeIp);
            	nfc.setValue(RenratorIpAddress.getIpAddressString(nodeIp));

                NmsResult nmsRes = new NmsResult(loginPass, NmsResult.getDescription(hdr.getErrorCode(),
                        RenratorIpAddress.getIpAddressString(hdr.getData())), null, hdr.getErrorCode());
                nmsRes.setValue(RenratorIpAddress.getIpAddressString(hdr.getData()));
                nfc.setResponse(nmsRes);

				// When the node returned no bridge group, the header data is passed back as the
				// user-specified mesh id instead.
				if (nodeConfig.getMc().getBridgeGroupConfig() != null)
					nfc.setSecondValue(nodeConfig.getMc().getBridgeGroupConfig());
				else {
					nfc.setSecondValue(null);
					nfc.setUserSpecifiedMeshId(hdr.getData());
				}

                nfc.setType(21);

                return nfc;
            }
            else if (hdr.getErrorCode() == 64) {
                throw new NmsException("version mismatch with the node");
            }
            else if (hdr.getErrorCode() == 60) {
            	int nodeIp = hdr.getIpAddr();
            	nfc.setSrcIp(nodeIp);
            	nfc.setValue(RenratorIpAddress.getIpAddressString(nodeIp));

            	String msg = "";
            	// add chat string if received.
            	if (nodeConfig.getOc().getForceProtoChatStr().length() > 0) {
            		msg = "\nThe other user says \"" + nodeConfig.getOc().getForceProtoChatStr() + "\"";
            	}
                // The description names the IP from the header's generic field, while the result
                // value holds the IP from its data field.
                NmsResult nmsRes = new NmsResult(loginPass, NmsResult.getDescription(hdr.getErrorCode(),
                        "\n" + NmsclGuiUtils.getBundleString("Other_Hotview_Server_is_running_on") + " " +
                        RenratorIpAddress.getIpAddressString(hdr.getGeneric())), null, hdr.getErrorCode());
                nmsRes.setValue(RenratorIpAddress.getIpAddressString(hdr.getData()));
                nfc.setResponse(nmsRes);

                nfc.setType(6);

                return nfc;
            }
        }

       	// Generic tail, reached on success, on an unknown command type and on failure codes not
       	// returned above.
       	int nodeIp = hdr.getIpAddr();
       	nfc.setSrcIp(nodeIp);
       	nfc.setValue(RenratorIpAddress.getIpAddressString(nodeIp));

        if (loginPass) {
            NmsResult nmsRes = new NmsResult(loginPass, "", null);
            nfc.setResponse(nmsRes);
        }
        else {

            NmsResult nmsRes = new NmsResult(loginPass, NmsResult.getDescription(hdr.getErrorCode(),
                    RenratorIpAddress.getIpAddressString(hdr.getData())), null, hdr.getErrorCode());
            // For errors 51 and 52 the header data is returned as the mesh id; for other codes it
            // is returned as an IP string in the result value.
            if ((hdr.getErrorCode() == 51) || (hdr.getErrorCode() == 52)) {
                nfc.setMeshId(hdr.getData());
            }
            else {
                nmsRes.setValue(RenratorIpAddress.getIpAddressString(hdr.getData()));
            }
            nfc.setResponse(nmsRes);
        }

        nfc.setType(6);

		// On failure meshIndex is still 0, so the responding IP is recorded as head node under
		// index 0.
		setHeadNodeIp(meshIndex, nodeIp) ;

        return nfc;
    }

    /**
     * Logs in to one more node of a mesh and, when the node's product id is recognised, wraps its
     * config and diagnostics in the Taurus or Gemini subclasses. The returned object's value is
     * the upgraded config on success, or the node's IP string on failure; getNodeSysConfig swaps
     * its cache entries based on that value's type.
     */
    public static NmsFaultOrConfigChange doLoginSlaveNode(NodeSysConfig nodeConfig, int meshId, String username, String password)
    throws IOException, NmsException {
        String prefixStr = "NodeDataCollection::doLoginSlaveNode:";

        boolean loginPass = true;

        NmsFaultOrConfigChange nfc = new NmsFaultOrConfigChange();

        // The head node was already logged in by doLogin, so no login is sent: its TLV version
        // comes from headNodeIpTlvVersionMap and the result carries no response, which callers
        // treat as success. Integer.parseInt throws NumberFormatException if doLogin recorded no
        // version for this IP.
        if (nodeConfig.getMyIpAddress() == getHeadNodeIp(meshId)) {
        	nodeConfig.getOc().setTlvVersion(Integer.parseInt(NodeDataCollection.getInstance().headNodeIpTlvVersionMap.get("" + nodeConfig.getMyIpAddress())));
        	NodeSysDiagnostics nodeDiag = nodeConfig.getTp().getSd();
        	Debug.print("prod id is " + nodeConfig.getOc().getTlvProdId());

        	// Each subclass wraps the existing config and diagnostics; the four set calls then
        	// point both parsers and the creator at the new pair so they no longer refer to the
        	// plain objects.
        	if (TaurusNodeSysConfig.isTaurusNode(nodeConfig.getOc().getTlvProdId())) {
	            nodeConfig = new TaurusNodeSysConfig(nodeConfig);
	            nodeConfig.initializeNodeSpecificConfig();
	            nodeDiag = new TaurusNodeSysDiagnostics(nodeDiag);
	            nodeDiag.initializeNodeSpecificDiag();
	            nodeConfig.getTp().setSd(nodeDiag);
	            nodeDiag.getTp().setSd(nodeDiag);
	            nodeDiag.getTp().setSc(nodeConfig);
	            nodeConfig.getTc().setSc(nodeConfig);
        	}
            else if (GeminiNodeSysConfig.isGeminiNode(nodeConfig.getOc().getTlvProdId())) {
            	nodeConfig = new GeminiNodeSysConfig(nodeConfig);
	            nodeConfig.initializeNodeSpecificConfig();
	            nodeDiag = new GeminiNodeSysDiagnostics(nodeDiag);
	            nodeDiag.initializeNodeSpecificDiag();
	            nodeConfig.getTp().setSd(nodeDiag);
	            nodeDiag.getTp().setSd(nodeDiag);
	            nodeDiag.getTp().setSc(nodeConfig);
	            nodeConfig.getTc().setSc(nodeConfig);
            }
   	        // Marked initialised whether or not the product id matched either subclass.
   	        nodeDiag.setInitDone(true);            
            nfc.setValue(nodeConfig);
            return nfc;
        }

        // Nodes other than the head get a real login with the cached credentials; a command type
        // other than 9 or 10 leaves loginPass true.
        FtMsgHeader hdr = nodeConfig.sendLoginToSlaveNode(username, password);
        if(hdr.getCmdType() == 9){
            NmsLogManager.getLogger().info("login request successful");
            loginPass = true;
        }
        else if(hdr.getCmdType() == 10){
            NmsLogManager.getLogger().severe("login request failed");
           loginPass = false;
        }

       	int nodeIp = hdr.getIpAddr();
       	nfc.setSrcIp(nodeIp);
       	nfc.setValue(RenratorIpAddress.getIpAddressString(nodeIp));

        // On success the mesh's connection to this node is requested from the connection manager,
        // then the same subclass upgrade as in the head-node branch runs.
        if (loginPass) {
            NmsResult nmsRes = new NmsResult(loginPass, "", null);
            nfc.setResponse(nmsRes);


     	    // fetch the connection to the node
     	    int nodeIpAddr = nodeConfig.getMyIpAddress();
            FtConnectionMgr.getInstance().getConnection(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddr),
                    RenratorIpAddress.getIpAddressString(nodeIpAddr)) ;


        	NodeSysDiagnostics nodeDiag = nodeConfig.getTp().getSd();
        	Debug.print("prod id is " + nodeConfig.getOc().getTlvProdId());
        	if (TaurusNodeSysConfig.isTaurusNode(nodeConfig.getOc().getTlvProdId())) {
	            nodeConfig = new TaurusNodeSysConfig(nodeConfig);
	            nodeConfig.initializeNodeSpecificConfig();
	            nodeDiag = new TaurusNodeSysDiagnostics(nodeDiag);
	            nodeDiag.initializeNodeSpecificDiag();
	            nodeConfig.getTp().setSd(nodeDiag);
	            nodeDiag.getTp().setSd(nodeDiag);
	            nodeDiag.getTp().setSc(nodeConfig);
	            nodeConfig.getTc().setSc(nodeConfig);
        	}
            else if (GeminiNodeSysConfig.isGeminiNode(nodeConfig.getOc().getTlvProdId())) {
            	nodeConfig = new GeminiNodeSysConfig(nodeConfig);
	            nodeConfig.initializeNodeSpecificConfig();
	            nodeDiag = new GeminiNodeSysDiagnostics(nodeDiag);
	            nodeDiag.initializeNodeSpecificDiag();
	            nodeConfig.getTp().setSd(nodeDiag);
	            nodeDiag.getTp().setSd(nodeDiag);
	            nodeDiag.getTp().setSc(nodeConfig);
	            nodeConfig.getTc().setSc(nodeConfig);
            }
    	        nodeDiag.setInitDone(true);            
            
            nfc.setValue(nodeConfig);
        }
        else {

            // On failure the value stays the IP string set above, so the instanceof checks in the
            // callers do not match and they throw IOException on the false status.
            NmsResult nmsRes = new NmsResult(loginPass, NmsResult.getDescription(hdr.getErrorCode(),
                    RenratorIpAddress.getIpAddressString(hdr.getData())), null, hdr.getErrorCode());
            nmsRes.setValue(RenratorIpAddress.getIpAddressString(hdr.getData()));
            nfc.setResponse(nmsRes);
        }

        return nfc;
    }


    /**
     * Overwrites only the configuration entry, keyed by the config's own IP; the diagnostics entry
     * is left as it is.
     */
    public static void replaceNodeSysConfig(NodeSysConfig nodeSysConfig) {
        NodeDataCollection.getInstance().nodeConfigDatabase.put("" + nodeSysConfig.getMyIpAddress(), nodeSysConfig);
    }


    /**
     * Passes a null chat string; the overload below also passes decode channel 0.
     */
    public static boolean sendMessageToNode(int nodeIpAddress, Object operArg1, Object operArg2, int operationParam, int defOperParms, int decChannel) throws IOException, NmsException {
    	return sendMessageToNode(nodeIpAddress, operArg1, operArg2, operationParam, defOperParms, decChannel, null);
    }
    public static boolean sendMessageToNode(int nodeIpAddress, Object operArg1, Object operArg2, int operationParam, int defOperParms) throws IOException, NmsException {
        return sendMessageToNode(nodeIpAddress, operArg1, operArg2, operationParam, defOperParms, 0, null);
    }

    /**
     * Dispatches one operation on an already cached node by operationParam; it never loads the
     * node, so callers must have loaded it with getNodeSysConfig first. Argument types depend on
     * the operation: a Byte for 13, a String holding an integer in operArg2 for 8 and 9, a String
     * for 20 and 21, an Integer IP for 23 to 27 and a NodeApInfo for 28 and 29. Unknown operations
     * are logged and return false.
     */
    public static boolean sendMessageToNode(int nodeIpAddress, Object operArg1, Object operArg2, int operationParam, int defOperParms, int decChannel, String chatString) throws IOException, NmsException {
    	boolean sendStatus = false;
		NodeSysConfig nodeConfig = getNodeSysConfigFromCache(nodeIpAddress);
		NodeSysDiagnostics nodeDiag = getNodeSysDiagnostics(nodeIpAddress);

		switch(operationParam) {
			case 1:
				sendStatus = nodeConfig.sendNodeReboot(defOperParms);
				break;

	        case 12:
	        	sendStatus = nodeConfig.sendNodeGetAllStats();
	        	break;

			case 13:
				sendStatus = nodeConfig.sendNodeConfigureAsGwSrv(((Byte)operArg1).byteValue());
				break;

			case 19:
				sendStatus = nodeConfig.sendNodeStartChannelAlloc(defOperParms);
				break;

	        case 9:
	        	// Operation 9 passes false and the caller's chat string, while 8 passes true and
	        	// no chat string; the integer is parsed from operArg2, so a non-numeric string
	        	// throws NumberFormatException.
	        	sendStatus = nodeConfig.sendNodeForceLoginReq(operArg1, false, Integer.parseInt((String) operArg2), decChannel, chatString);
	        	break;

	        case 8:
	        	// force login used for a forced migration
	        	sendStatus = nodeConfig.sendNodeForceLoginReq(operArg1, true, Integer.parseInt((String) operArg2), decChannel, null);
	        	break;

			case 14:
				sendStatus = nodeConfig.sendNodeLicense(defOperParms);
				break;

			case 15:
				sendStatus = nodeConfig.sendNodeRecovery(defOperParms);
				break;

			case 17:
				// Operations 17 and 18 send fixed message codes and then clear the topology sync
				// action; the reset is skipped when the node has no diagnostics entry.
				sendStatus = nodeConfig.sendMessageToNode(47);
				// reset the sync action flag
				if (nodeDiag != null)
					nodeDiag.getTopo().setSyncAction((byte)0);
				break;

			case 18:
				sendStatus = nodeConfig.sendMessageToNode(48);
				// reset the sync action flag
				if (nodeDiag != null)
					nodeDiag.getTopo().setSyncAction((byte)0);
				break;

			case 20:
				Debug.print("sending HIDDEN file get operation");
				SetLogManager.info("sending HIDDEN file get operation for " + nodeIpAddress + " " + (String)operArg1);
				// The requested name is stored first because checkSrcFileNameForSecurity tests the
				// stored name; only when it passes is the local copy deleted and the file
				// requested.
				nodeConfig.getNfd().setSrcFilename((String)operArg1);
			    if (nodeConfig.getNfd().checkSrcFileNameForSecurity()) {
			    	// The local copy lives in the logsDirectory property, by default a logs folder
			    	// under .renrator in the user's home, named from display name, serial number
			    	// and file name joined by underscores; a failed delete, such as for a missing
			    	// file, is only printed.
			    	String defaultLogDir = System.getProperty("user.home") + File.separator + ".renrator" + File.separator + "logs";
			    	String lshLogDir = PersistenceManager.getInstance().getNmsProperty("logsDirectory", defaultLogDir);
			    	File preFile = new File(lshLogDir + File.separator + nodeConfig.getNmc().getDispName() + "_" + nodeConfig.getNmc().getSerNo() + "_" +
			    			nodeConfig.getNfd().getSrcFileNameWithoutPath());
			    	if (!preFile.delete()) {
			    		Debug.print("log file deletion failed");
			    	}
			    	long transaction = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddress));
	                sendStatus = nodeConfig.getFileFromNode(transaction,
						nodeConfig.getNfd().getSrcFilename(), 0);
			    }
				break;

			case 21:
			    // The two magic strings only change the stored magic words and return false
			    // without sending anything. With the first one stored, later operation-21 commands
			    // are sent without the checkSrcFileNameForCliCommand test; with the second one
			    // stored, the test applies again.
			    String str = (String) operArg1;
			    if (str.equals("Avada Kedavra")) {
					nodeConfig.getNfd().setMagicWords(str);
					Debug.print("node will now accept any command");
					SetLogManager.info("NMS will now accept any command for " + nodeIpAddress);
			        return sendStatus;
				}
			    else
			    if (str.equals("Horcrux")) {
					nodeConfig.getNfd().setMagicWords(str);
					Debug.print("node will now NOT accept any command");
					SetLogManager.info("NMS will now NOT accept any command for " + nodeIpAddress);
			        return sendStatus;
				}
				Debug.print("sending HIDDEN cli command operation " + str);
				SetLogManager.info("sending HIDDEN cli command operation for " + nodeIpAddress + " " + (String)operArg1);
				// The command text travels in the same source-file-name slot that operation 20
				// uses for file names.
				nodeConfig.getNfd().setSrcFilename((String)operArg1);
			    if (nodeConfig.getNfd().getMagicWords().equals("Avada Kedavra") || nodeConfig.getNfd().checkSrcFileNameForCliCommand()) {
			    	long transaction = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddress));
	                sendStatus = nodeConfig.sendCliCommandToNode(transaction,
						nodeConfig.getNfd().getSrcFilename(), 0);
			    }
				break;

			case 23:

				// Operations 23 to 27 build a command line around the target IP in operArg1: TCP
				// iperf, UDP iperf at 35M, ping with 5 packets, and the TCP and UDP iperf forms
				// with -d, each sent as a CLI command without the test used by operation 21.
				StringBuffer iperfBuf = new StringBuffer();
				iperfBuf.append("iperf -c ");
				iperfBuf.append(RenratorIpAddress.getIpAddressString(((Integer)operArg1).intValue()));
				iperfBuf.append(" -r -L 7777");
				nodeConfig.getNfd().setSrcFilename(iperfBuf.toString());
				// transaction and iperfBuf are declared in this case and reused by the later cases
				// through the switch's shared scope, so removing or moving this case would stop
				// them compiling.
				long transaction = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddress));
				sendStatus = nodeConfig.sendCliCommandToNode(transaction,
					nodeConfig.getNfd().getSrcFilename(), 0);

				break;

			case 24:

				iperfBuf = new StringBuffer();
				iperfBuf.append("iperf -u -c ");
				iperfBuf.append(RenratorIpAddress.getIpAddressString(((Integer)operArg1).intValue()));
				iperfBuf.append(" -r -b35M");
				nodeConfig.getNfd().setSrcFilename(iperfBuf.toString());
				transaction = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddress));
				sendStatus = nodeConfig.sendCliCommandToNode(transaction,
					nodeConfig.getNfd().getSrcFilename(), 0);

				break;

			case 25:

				StringBuffer pingBuf = new StringBuffer("");
				pingBuf.append("ping -c 5 ");
				pingBuf.append(RenratorIpAddress.getIpAddressString(((Integer)operArg1).intValue()));
				nodeConfig.getNfd().setSrcFilename(pingBuf.toString());
				transaction = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddress));
				sendStatus = nodeConfig.sendCliCommandToNode(transaction,
					nodeConfig.getNfd().getSrcFilename(), 0);

				break;

			case 26:

				iperfBuf = new StringBuffer();
				iperfBuf.append("iperf -c ");
				iperfBuf.append(RenratorIpAddress.getIpAddressString(((Integer)operArg1).intValue()));
				iperfBuf.append(" -r -L 7777 -d");
				nodeConfig.getNfd().setSrcFilename(iperfBuf.toString());
				transaction = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddress));
				sendStatus = nodeConfig.sendCliCommandToNode(transaction,
					nodeConfig.getNfd().getSrcFilename(), 0);

				break;

			case 27:

				iperfBuf = new StringBuffer();
				iperfBuf.append("iperf -u -c ");
				iperfBuf.append(RenratorIpAddress.getIpAddressString(((Integer)operArg1).intValue()));
				iperfBuf.append(" -r -b35M -d");
				nodeConfig.getNfd().setSrcFilename(iperfBuf.toString());
				transaction = RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(nodeIpAddress));
				sendStatus = nodeConfig.sendCliCommandToNode(transaction,
					nodeConfig.getNfd().getSrcFilename(), 0);

				break;


			case 28:
				// Operations 28 and 29 act on the single access point described by the NodeApInfo
				// in operArg1.
				sendStatus = nodeConfig.sendNodeApReboot((NodeApInfo)operArg1);
				break;

			case 29:
				sendStatus = nodeConfig.sendNodeApFactDef((NodeApInfo)operArg1);
				break;

			default :
			    // sendStatus stays false for unknown operations.
			    NmsLogManager.getLogger().severe("unknown operation in sendMessageToNode");
		}

 		return sendStatus;
    }

    /**
     * Cache-only like sendMessageToNode; the set request is sent without waiting for an
     * acknowledgement and its send status is returned.
     */
    public static boolean sendMessageNodeSetStructWithNoAck(int nodeIp, int entity, int index1, int index2, byte type, int op, int val)  throws IOException, NmsException {

    	boolean sendStatus = false;

		NodeSysConfig nodeConfig = getNodeSysConfigFromCache(nodeIp);

		long transaction = 0;
		sendStatus = nodeConfig.sendNodeSetStructWithNoAck(entity, index1, index2, type, op, val);
    	return sendStatus;
    }

    /**
     * The default reset also closes the node's connection.
     */
    public static void resetNodeSysConfig(int nodeIpAddress) {
    	resetNodeSysConfig(nodeIpAddress, true);
    }

    /**
     * Removes both cache entries; when asked, closes the connection by IP string and disallows
     * manual operations on the removed config, so any code still holding that object sees it
     * disabled. Exceptions are only printed, and since the entries are removed first a failed
     * close still leaves them gone.
     */
    public static void resetNodeSysConfig(int nodeIpAddress, boolean closeConnection) {
    	try {
    		NodeSysConfig nodeConfig = NodeDataCollection.getInstance().nodeConfigDatabase.get("" + nodeIpAddress);
		    NodeDataCollection.getInstance().nodeDiagDatabase.remove("" + nodeIpAddress);
		    NodeDataCollection.getInstance().nodeConfigDatabase.remove("" + nodeIpAddress);
    	    if (closeConnection) {
	            FtConnectionMgr.getInstance().closeConnection(RenratorIpAddress.getIpAddressString(nodeIpAddress));
		   	if (nodeConfig != null) {
		   		nodeConfig.setManualOperationsAllowed(false);
		   	}
    	    }
    	}
    	catch (Exception e) {
	        Debug.print(e.getMessage());
    	}
    }

    /**
     * Like resetNodeSysConfig, but when the database is in use it also deletes the node's stored
     * configuration and diagnostics rows inside one database transaction before the connection is
     * closed. Any failure is logged and rethrown as NmsException with the cause attached.
     */
    public static void resetAndRemoveDbNodeSysConfig(int nodeIpAddress, int meshId, boolean closeConnection) throws NmsException {
    	try {
		    NodeDataCollection.getInstance().nodeDiagDatabase.remove("" + nodeIpAddress);
		    NodeDataCollection.getInstance().nodeConfigDatabase.remove("" + nodeIpAddress);
    	    if (DbConnectionMgr.isUseDbFlag()) {

    	        // start db transaction
    	        Connection dbCon = DbConnectionMgr.beginDbTransaction();

    			DbNodeOperations.deleteNodeConfigurationFromDb(dbCon, nodeIpAddress);
    			DbNodeOperations.deleteNodeDiagnosticsFromDb(dbCon, nodeIpAddress);

    		    DbConnectionMgr.endDbTransaction(dbCon, 1);
    		}
    	    if (closeConnection) {
    	    	FtConnectionMgr.getInstance().closeConnection(RenratorIpAddress.getIpAddressString(nodeIpAddress));
    	    }
    	}
    	catch (Exception e) {
	        Debug.error(e);
	        throw new NmsException(e.getMessage(), e);
    	}
    }
    
    /**
     * Delegates to the connection manager and returns its result unchanged.
     */
    public static NmsResult validateAndRetrieveFile(String targetFile, int nodeIpAddress) throws IOException {

    	NmsResult nmsRes = FtConnectionMgr.retrieveAndValidateFile(targetFile, nodeIpAddress);

        return nmsRes;
    }

    /**
     * Without a database, an index already present as a user-specified id keeps any recorded
     * capability and only fills a missing one, while an unknown index is added as its own
     * user-specified id with the new capability. Example: with {"4":"4"} and capability "2" for
     * "4", a call with (4, 3) leaves "2", and (5, 3) adds "5" to "5" with capability "3". With a
     * database the row is inserted through DbMeshOperations instead.
     */
    public static void setMeshCapabilities(int sourceMeshIndex, int meshCapability) throws NmsException {
	    if (!DbConnectionMgr.isUseDbFlag()) {
	    	NodeDataCollection.noDbMeshCap = meshCapability;
	    	
			if (NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.containsValue("" + sourceMeshIndex)) {
				// known mesh index: only fill in a missing capability
				if (NodeDataCollection.getInstance().meshIndexCapabilityMap.get("" + sourceMeshIndex) == null ) {
					NodeDataCollection.getInstance().meshIndexCapabilityMap.put("" + sourceMeshIndex, "" + meshCapability) ;
				}
			}
			else {
				NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.put("" + sourceMeshIndex, "" + sourceMeshIndex);
				NodeDataCollection.getInstance().meshIndexCapabilityMap.put("" + sourceMeshIndex, "" + meshCapability) ;
			}
			return ;
	    }
	    else {
	    	NodeDataCollection.noDbMeshCap = meshCapability;

	    	DbMeshOperations.insertRowIntoMeshIndexMap(sourceMeshIndex, meshCapability);
	    }
    }

    /**
     * Index 0 returns the last capability given to setMeshCapabilities; any other index must
     * already have an entry, since Integer.parseInt(null) throws NumberFormatException.
     */
    public static int getMeshCapabilityFromMeshIndexCapabilityMap(int meshIndex) {
    	if (meshIndex == 0) {
    		return noDbMeshCap;
    	}
		int meshCapability = Integer.parseInt(NodeDataCollection.getInstance().meshIndexCapabilityMap.get("" + meshIndex));
		return meshCapability;
    }

    /**
     * Returns true when the user-specified id is already mapped from a different mesh index.
     * Example: with {"3":"7"}, (5, 7) finds key "3", which differs from "5", so true; (3, 7) gives
     * false, and an unmapped id gives false.
     */
    public static boolean checkDuplicateUserSpecifiedMeshId(int meshIndex, int userSpecifiedMeshId) {

		if (NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.containsValue("" + userSpecifiedMeshId)) {
			String key = "" ;
		    for (Iterator it=NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.keySet().iterator(); it.hasNext(); ) {
		    	String mIndex = (String) it.next();
		    	if (NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.get(mIndex).equals("" + userSpecifiedMeshId)) {
		    		key = mIndex ;
		    		break ;
		    	}
		    }
		    if (!key.equals("" + meshIndex)) {
		    	return true ;
		    }
		}

		return false ;
    }

    /**
     * Moves a user-specified id to a new mesh index: the first entry holding that id is removed,
     * then meshIndex is mapped to it, replacing any id meshIndex had. Example: {"3":"7"} with (5,
     * 7) becomes {"5":"7"}.
     */
    public static void updateOldUserSpecifiedMeshId(int meshIndex, int userSpecifiedMeshId) {
		if (NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.containsValue("" + userSpecifiedMeshId)) {
			String key = "" ;
			for (Iterator it=NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.keySet().iterator(); it.hasNext(); ) {
				String mIndex = (String) it.next();
		    	if (NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.get(mIndex).equals("" + userSpecifiedMeshId)) {
		    		key = mIndex ;
		    		break ;
		    	}
			}

		    if (!key.equals("")) {
		    	NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.remove(key) ;
		    }
		}

		// put the new values
		NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.put("" + meshIndex, "" + userSpecifiedMeshId);
    }

    /**
     * Reverse lookup from a node's mesh id to the mesh index holding it. An unknown id is inserted
     * as its own index and returned, overwriting any entry already keyed by that number: {"7":"9"}
     * looked up with 7 finds no value "7", so "7" is remapped to "7" and 7 is returned.
     */
    public static int getMeshIndexForNodeMeshId(int nodeMeshId) {
		if (NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.containsValue("" + nodeMeshId)) {
			// the node mesh id exists for one of the index in the map
			String key = "" ;
			for (Iterator it=NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.keySet().iterator(); it.hasNext(); ) {
				String mIndex = (String) it.next();
		    	if (NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.get(mIndex).equals("" + nodeMeshId)) {
		    		key = mIndex ;
		    		break ;
		    	}
			}

			return Integer.parseInt(key);
		}
		else {
			// the mesh id is not in the map yet, so it becomes its own index
			NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.put("" + nodeMeshId, "" + nodeMeshId);

			return nodeMeshId ;
		}
    }

    /**
     * Same reverse lookup without inserting; an id not in the map leaves the key empty, and
     * Integer.parseInt throws NumberFormatException.
     */
    public static int getMeshIndexForNodeMeshIdNoInsert(int nodeMeshId) {
    	String key = "" ;
    	for (Iterator it=NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.keySet().iterator(); it.hasNext(); ) {
    		String mIndex = (String) it.next();
        	if (NodeDataCollection.getInstance().meshIndexToUserSpecifiedMeshIdMap.get(mIndex).equals("" + nodeMeshId)) {
        		key = mIndex ;
        		break ;
        	}
    	}

    	return Integer.parseInt(key);
    }

    public static int getHeadNodeIp(int meshIndex) {
    	// head node ip by mesh index, 0 if none is known
    	String nodeIpStr = NodeDataCollection.getInstance().meshIndexHeadNodeIpMap.get("" + meshIndex);

    	if (nodeIpStr == null) {
	    	return 0;
    	}
    	else {
    	    // Stored as the decimal string of the int, so negative values from high addresses
    	    // parse back unchanged.
    	    int nodeIp = Integer.parseInt(nodeIpStr);
	    	return nodeIp;
    	}
    }

    /**
     * Overwrites any head node already recorded for the index; doLogin calls this on every path
     * that reaches its end.
     */
    public static void setHeadNodeIp(int meshIndex, int headNodeIp) {
    	NodeDataCollection.getInstance().meshIndexHeadNodeIpMap.put("" + meshIndex, "" + headNodeIp);
    }

    /**
     * After removal getHeadNodeIp returns 0, so doLoginSlaveNode no longer takes the head-node
     * shortcut for that mesh.
     */
    public static void removeHeadNodeIp(int meshIndex) {
    	NodeDataCollection.getInstance().meshIndexHeadNodeIpMap.remove("" + meshIndex);
    }

	/**
	 * @return the iTlvCallbackInterface
	 */
	public static ITlvCallbackInterface getITlvCallbackInterface() {
		return iTlvCallbackInterface;
	}

	/**
	 * @param callbackInterface the iTlvCallbackInterface to set
	 */
	public static void setITlvCallbackInterface(ITlvCallbackInterface callbackInterface) {
		iTlvCallbackInterface = callbackInterface;
	}

	/**
	 * @return the iAprmCallbackInterface
	 */
	public static IAprmListener getIAprmCallbackInterface() {
		return iAprmCallbackInterface;
	}

	/**
	 * @param callbackInterface the iAprmCallbackInterface to set
	 */
	public static void setIAprmCallbackInterface(IAprmListener callbackInterface) {
		iAprmCallbackInterface = callbackInterface;
	}

    /**
     * Flags are stored as the strings "true" and "false"; an index never set parses as false.
     */
    public static boolean getForceSlaveLogin(int meshIndex) {
    	String str = NodeDataCollection.getInstance().forceSlaveLogin.get("" + meshIndex);

    	boolean forceSlaveImg = Boolean.parseBoolean(str);

    	return forceSlaveImg ;
    }

    public static void setForceSlaveLogin(int meshIndex, boolean forceSlaveFlag) {
    	if (forceSlaveFlag) {
    		NodeDataCollection.getInstance().forceSlaveLogin.put("" + meshIndex, "true");
    	}
    	else
    		NodeDataCollection.getInstance().forceSlaveLogin.put("" + meshIndex, "false");
    }

    /**
     * Same storage as the force-slave flag but in a separate map, read back only through
     * getForceSlaveLoginConflict.
     */
    public static void setForceSlaveLoginConflict(int meshIndex, boolean slaveFlag) {
    	if (slaveFlag) {
    		NodeDataCollection.getInstance().forceSlaveLoginConflict.put("" + meshIndex, "true");
    	}
    	else
    		NodeDataCollection.getInstance().forceSlaveLoginConflict.put("" + meshIndex, "false");
    }

    public static boolean getForceSlaveLoginConflict(int meshIndex) {
    	String str = NodeDataCollection.getInstance().forceSlaveLoginConflict.get("" + meshIndex);

    	boolean forceSlaveConflictFlag = Boolean.parseBoolean(str);

    	return forceSlaveConflictFlag ;
    }

    /**
     * Created with NodeLicense's default constructor on first use; setNodeLicense can replace it,
     * and getNodeSysConfig reads it on every call.
     */
    public static NodeLicense getNodeLicense() {
    	if (NodeDataCollection.getInstance().nodeLicense == null) {
    		NodeLicense nodeLic = new NodeLicense();
    		NodeDataCollection.getInstance().nodeLicense = nodeLic;
    	}
    	return NodeDataCollection.getInstance().nodeLicense;
    }

    public static void setNodeLicense(NodeLicense nodeLicense) {
    	NodeDataCollection.getInstance().nodeLicense = nodeLicense;
    }
}
