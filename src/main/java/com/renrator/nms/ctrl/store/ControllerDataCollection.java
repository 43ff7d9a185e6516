/*
 * Keeps one process-wide object holding per-controller caches (system config, diagnostics, TLV
 * version, product id, capability, head-node addresses and ApCGD results) and runs the logins that
 * fill them. doLogin opens a secure connection to a head node, sends the login, records the head
 * node's IP and unique id under its controller index, stores TLV version, model number and
 * capability under the unique id, sets the login state and publishes the result, except for the
 * version-mismatch code. The getControllerSysConfig overloads then build a product-specific config
 * and diagnostics pair from those maps, cache both and fetch the full config; slave nodes are
 * logged into with the head node's credentials through doLoginSlaveNode. sendMessageToCtrlNode
 * works only on configs already cached, and resetControllerSysConfig drops the cached pair, sets
 * login state 5 and closes the connections.
 */
package com.renrator.nms.ctrl.store;

import com.renrator.nms.crypt.Password;
import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.config.ControllerMgr;
import com.renrator.nms.ctrl.database.DbControllerOperations;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ICtrlrmListener;
import com.renrator.nms.ctrl.tlv.LeoGwControllerSysConfig;
import com.renrator.nms.ctrl.tlv.LeoGwControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.LeoSapControllerSysConfig;
import com.renrator.nms.ctrl.tlv.LeoSapControllerSysDiagnostics;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerExceptionStrings;
import com.renrator.nms.ctrl.util.ControllerFaultOrConfigChange;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;

public class ControllerDataCollection implements ControllerTlvConstants, ControllerExceptionStrings {
	/**
	 * Set once by getInstance on first use and then reached by every static accessor, so all the
	 * caches below live on this single object.
	 */
	public static ControllerDataCollection instance = null;
	/*
	 * Key: CUid String Value: Cached Controller System Config
	 */
	private HashMap<String, ControllerSysConfig> cConfigCache = new HashMap<String, ControllerSysConfig>();
	
	/*
	 * Key: Ctrl Id String
	 * Value: Head Node IP
	 */
	private HashMap<String, String> ctrlIndexHeadNodeIpMap;
	
	/*
	 * Key: Ctrl Id String
	 * Value: Head Node Serial IP
	 */
	
	private HashMap<String, String> ctrlIndexHeadNodeSerialIpMap;
	
	/*
	 * Key: CUid String Value: Controller System Diagnostics /Monitory Data cache
	 */
	private HashMap<String, ControllerSysDiagnostics> cDiagCache = new HashMap<String, ControllerSysDiagnostics>();
	/*
	 * Key: ctrlIndex	String Value: ApCGDResult
	 *  
	 */
	private HashMap<String, ApCGDResult> apCGDCache = new HashMap<String, ApCGDResult>();
	
	/*
	 * Controller Capability map Key:
	 * UniqueControllerId Integer Value: Capability Integer
	 */
	private HashMap<Integer,Integer> ctrlCapabilityMap = new HashMap<Integer,Integer>();
	
	/*
	 * Controller productId map 
	 * Key: UniqueControllerId Integer Value: ControllerType Integer
	 */
	private HashMap<Integer,Integer> ctrlProdIdMap = new HashMap<Integer,Integer>();
	
	/**
	 * Key: unique controller id, value: TLV version taken from the login reply's data field, or 1
	 * when reading it throws; filled by doLogin and doLoginSlaveNode and copied into each new
	 * config's misc config.
	 */
	private HashMap<Integer,Integer> cTlvVersionMap;

	/**
	 * Receiver for controllerEventReceived; it stays null until setIControllerTlvCallbackInterface
	 * is called, and isIControllerTlvCallbackInterface lets callers check that first.
	 */
	private static ICtrlrmListener iCtrlTlvCallbackInterface = null;

	/**
	 * The two head-node maps and the TLV version map are created here, the latter through its
	 * setter; the other caches are created at their declarations.
	 */
	private ControllerDataCollection() {
		ctrlIndexHeadNodeIpMap = new HashMap<String, String>();
		ctrlIndexHeadNodeSerialIpMap = new HashMap<String, String>();
		setCTlvVersionMap(new HashMap<Integer,Integer>());
	}

	/**
	 * Synchronized so that racing first calls still create only one instance; later calls just
	 * return the stored field.
	 */
	public synchronized static ControllerDataCollection getInstance() {
		if (instance == null) {
			instance = new ControllerDataCollection();
		}
		return instance;
	}

	/**
	 * Head-node IPs are stored as decimal strings of the int, so parseInt restores the exact
	 * value, negative ones included; an entry "12345" returns 12345, and an index with no entry
	 * returns 0.
	 */
	public static int getHeadNodeIp(int ctrlIndex) {
		String headNodeIp = ControllerDataCollection.getInstance().ctrlIndexHeadNodeIpMap.get(ctrlIndex + "");
		if(headNodeIp == null)
			return 0;
		else
			return Integer.parseInt(headNodeIp);
		
	}
	
	/**
	 * Overwrites any earlier value for this index; doLogin calls it on each successful login.
	 */
	public static void setHeadNodeIp(int ctrlIndex, int headNodeIp) {
		ControllerDataCollection.getInstance().ctrlIndexHeadNodeIpMap.put(ctrlIndex+"", headNodeIp+"");
	}
	
	/**
	 * After removal getHeadNodeIp reports 0 for this index.
	 */
	public static void removeHeadNodeIp(int ctrlIndex) {
		ControllerDataCollection.getInstance().ctrlIndexHeadNodeIpMap.remove(ctrlIndex+"");
	}
	
	/**
	 * Same string storage and 0 default as getHeadNodeIp; doLogin stores the head node's unique id
	 * here, which later serves as the key into the product-id map and into ControllerMgr.
	 */
	public static int getHeadNodeSerialIp(int ctrlIndex) {
		String headNodeSerialIp = ControllerDataCollection.getInstance().ctrlIndexHeadNodeSerialIpMap.get(ctrlIndex + "");
		if(headNodeSerialIp == null)
			return 0;
		else
			return Integer.parseInt(headNodeSerialIp);
		
	}
	
	public static void setHeadNodeSerialIp(int ctrlIndex, int headNodeSerialIp) {
		ControllerDataCollection.getInstance().ctrlIndexHeadNodeSerialIpMap.put(ctrlIndex+"", headNodeSerialIp+"");
	}
	
	public static void removeHeadNodeSerialIp(int ctrlIndex) {
		ControllerDataCollection.getInstance().ctrlIndexHeadNodeSerialIpMap.remove(ctrlIndex+"");
	}
	
	/**
	 * Logs into a non-head node of the cluster named by ctrlIndex with the credentials passed in,
	 * and returns an event carrying a fresh product-specific config and diagnostics pair on
	 * success or an error result on failure. doLogin must have succeeded for the same ctrlIndex
	 * first, because the head node's IP, serial IP and product id are read from the maps it fills.
	 */
	public static ControllerFaultOrConfigChange doLoginSlaveNode(int ctrlIndex, int cUniqueId,	int ipAddress, String username, String password) throws IOException, ControllerException {
		String METHOD_NAME = "ControllerDataCollection::doLoginSlaveNode:";
		boolean success = true;

		int tlvVersion = 1;
		ControllerSysConfig controllerSysConfig = new ControllerSysConfig(cUniqueId, ipAddress,ctrlIndex);
		controllerSysConfig.initControllerSysConfig();
		
		ControllerFaultOrConfigChange faultOrConfigChange;
		
		faultOrConfigChange = new ControllerFaultOrConfigChange(controllerSysConfig.getCUniqueId());
		int headNodeIp = getHeadNodeIp(ctrlIndex);
		int headNodeSerialIp = getHeadNodeSerialIp(ctrlIndex);
		int prodId = 0;
		
		// The head node's product id is found by its serial IP, which doLogin stored both as the
		// head-node serial IP and as the product-map key; with no entry the null unboxes into an
		// int and throws NullPointerException.
		prodId = getInstance().getCtrlProdIdMap().get(headNodeSerialIp);
		
		
		// A node whose own address equals the head-node IP is rejected, so this path never
		// replaces the head node's login.
		if(controllerSysConfig.getMyIpAddress() == headNodeIp)
			throw new ControllerException("Attempt to do slave login to head Node");
			
		
		FtMsgHeader ftMsgHdr = controllerSysConfig.sendLoginToSlaveController(ctrlIndex,prodId, headNodeIp,username,password);
		// Command type 9 is an accepted login reply and 10 a rejected one; on acceptance the
		// reply's data field carries the TLV version.
		if (ftMsgHdr.getCmdType() == 9) {
			ControllerLogManager.info("login request successful");
			
			try{
				 tlvVersion = ftMsgHdr.getData();
			}catch (Exception e) {
				ControllerLogManager.error(e);
				
				ControllerLogManager.info("Defaulting TlvVersion to 1");
				tlvVersion = 1;
			}
			success = true;
			
		}else if (ftMsgHdr.getCmdType() == 10) {
			ControllerLogManager.severe("login request failed");
			success = false;
		}
		faultOrConfigChange.setCtrlId(ctrlIndex);
		faultOrConfigChange.setCUniqueId(cUniqueId);
				
		// The maps are written before the typed config is built, because the lines below read the
		// TLV version and capability back from them under cUniqueId.
		if (success) {
			ControllerDataCollection.getInstance().getCTlvVersionMap().put(cUniqueId, tlvVersion);
			ControllerDataCollection.getInstance().getCtrlProdIdMap().put(cUniqueId, controllerSysConfig.getControllerMiscConfig().getIntModelNo());
			ControllerDataCollection.getInstance().getCtrlCapabilityMap().put(cUniqueId, controllerSysConfig.getControllerMiscConfig().getCapability());
			
			faultOrConfigChange.setResponse(new ControllerResult(success, "", null));

			ControllerSysConfig config = null;
			ControllerSysDiagnostics diag = null;
			
			/* Every Product ID be different class */
			int myIpAddress = controllerSysConfig.getMyIpAddress();
			controllerSysConfig.getTp().getCSd();
			int ctrlIndexFromHeadNode = ctrlIndex;
			// Only model numbers 2024 and 2025 are accepted here, selecting the LeoGw or LeoSap
			// config and diagnostics classes; any other model throws after the maps above have
			// already been updated.
			int productId = controllerSysConfig.getControllerMiscConfig().getIntModelNo();
			if(productId == 2024) {
				config = new LeoGwControllerSysConfig(cUniqueId,myIpAddress,ctrlIndexFromHeadNode);
				diag = new LeoGwControllerSysDiagnostics(cUniqueId);
			} else if(productId == 2025) {
				config = new LeoSapControllerSysConfig(cUniqueId,myIpAddress,ctrlIndexFromHeadNode);
				diag = new LeoSapControllerSysDiagnostics(cUniqueId);			
			} else {
				throw new ControllerException("Redundancy is supported only on Leo Controller");
			}
			// The new typed config is initialized and then given the model number, TLV version and
			// capability that the login's temporary config reported.
			config.initControllerSysConfig();
			config.getControllerMiscConfig().setIntModelNo(productId);
			
			int tlvVersionInt = (int) ControllerDataCollection.getInstance().getCTlvVersionMap().get(cUniqueId);
			config.getControllerMiscConfig().setTlvVersion(tlvVersionInt);
			
			int capability = (int) ControllerDataCollection.getInstance().getCtrlCapabilityMap().get(cUniqueId);
			config.getControllerMiscConfig().setCapability(capability);
			
			// The caller finds the config in getValue and the diagnostics in getSecondValue;
			// nothing is cached here, which getControllerSysConfig does after this returns.
			faultOrConfigChange.setValue(config);
			faultOrConfigChange.setSecondValue(diag);
			
		} else {
			// On failure the error code and the reply's data field, formatted as an IP address
			// string, build the result's description, and the same string is also stored as the
			// result value.
			ControllerResult controllerResult = new ControllerResult(success,	ControllerResult.getDescription(ftMsgHdr.getErrorCode(),RenratorIpAddress.getIpAddressString(ftMsgHdr.getData())),null,ftMsgHdr.getErrorCode());
			controllerResult.setValue(RenratorIpAddress.getIpAddressString(ftMsgHdr.getData()));
			faultOrConfigChange.setResponse(controllerResult);
	 	}
		
		return faultOrConfigChange;
	}


	/**
	 * Always refreshes, so every call performs a slave login and a full config fetch.
	 */
	public static ControllerSysConfig getControllerSysConfig(int ctrlIndex, int cUniqueId,int ipAddress) throws IOException, ControllerException {
		return ControllerDataCollection.getControllerSysConfig(ctrlIndex, cUniqueId,ipAddress, true);
	}
	
	/**
	 * With refresh false the cached config is returned as is, or null when there is none, and no
	 * login happens; with refresh true any cached entry is ignored and replaced after a fresh
	 * slave login that uses the head node's user name and clear-text password.
	 */
	public static ControllerSysConfig getControllerSysConfig(int ctrlIndex, int cUniqueId,int ipAddress, boolean refresh) throws IOException, ControllerException {
		
		ControllerSysConfig controllerSysConfig = ControllerDataCollection.getInstance().cConfigCache.get(cUniqueId+"");
		
		if(refresh == false)
		{
			if(controllerSysConfig == null)
				return null;
		}

		if (controllerSysConfig != null && refresh == false) {
			ControllerLogManager.info("getControllerSysConfig: Returning from the cache." + RenratorIpAddress.getIpAddressString(ipAddress));
		} else {
			
			// ControllerMgr is queried with the head node's serial IP, which doLogin recorded as
			// the head node's unique id; no ControllerInfo for it means the credential calls below
			// fail with NullPointerException.
			int headNodeSerialIp = getHeadNodeSerialIp(ctrlIndex);
			// The head node's credentials are reused for the slave login
			ControllerInfo controllerInfo =  ControllerMgr.getInstance().getControllerInfo(headNodeSerialIp);
		 	ControllerFaultOrConfigChange faultOrConfigChange = doLoginSlaveNode(ctrlIndex, cUniqueId, ipAddress,controllerInfo.retrieveUserName(),controllerInfo.retrieveClearTextPwd());

			// A failed slave login becomes an exception here, so callers never receive the error
			// result that doLoginSlaveNode built.
			if(!faultOrConfigChange.getResponse().getReturnStatus())
				throw new ControllerException("Login to remote controller failed.");

		 	controllerSysConfig = (ControllerSysConfig) faultOrConfigChange.getValue();
		    ControllerSysDiagnostics controllerSysDiagnostics = (ControllerSysDiagnostics) faultOrConfigChange.getSecondValue();
		    
			// Both caches and the config's diagnostics link are set before getCompleteConfig runs;
			// if that call throws, the controller is reset so no empty config stays cached.
			ControllerDataCollection.getInstance().cConfigCache.put(cUniqueId+"", controllerSysConfig);
			ControllerDataCollection.getInstance().cDiagCache.put(cUniqueId+"", controllerSysDiagnostics);
			controllerSysConfig.getTp().setCSd(controllerSysDiagnostics);
			ControllerLogManager.info("getControllerSysConfig: getCompleteConfig called for IP =" + RenratorIpAddress.getIpAddressString(ipAddress));
			try {
				// The transaction id is derived from ctrlIndex, and 15000 is the timeout handed to
				// getCompleteConfig.
				controllerSysConfig.getCompleteConfig(RenratorUtil.getNewCtrlTransactionId(ctrlIndex), 15000);
			} catch (ControllerException e) {
				resetControllerSysConfig(cUniqueId);
				throw e;
			}

			/*
			 * Set admin username and password
			 */
			controllerSysConfig.getControllerUserMgmt().setAdminUsername(controllerInfo.retrieveUserName(),true);
			// setAdminPasswordMrm gets the Password.crypt result of the clear-text password with
			// the fixed salt string, while the user name is set as given.
			controllerSysConfig.getControllerUserMgmt().setAdminPasswordMrm(Password.crypt(controllerInfo.retrieveClearTextPwd(), "$1$1HAL8"), true);
		} 
		return controllerSysConfig;
	}
	
	/**
	 * Uses 15000 as the timeout for the full config fetch.
	 */
	public static ControllerSysConfig getControllerSysConfig(ControllerInfo controllerInfo) throws IOException, ControllerException {
			return ControllerDataCollection.getControllerSysConfig(controllerInfo,15000);
	}
	
	/**
	 * Makes sure the controller is logged in and its config is cached, building the config on
	 * first use. Login state 1 is the value doLogin applies on success; any other state, or no
	 * ControllerInfo registered for the unique id, triggers doLogin first.
	 */
	public static ControllerSysConfig getControllerSysConfig(ControllerInfo controllerInfo, int timeout) throws IOException, ControllerException {
		int cUniqueId = controllerInfo.getCUniqueId();
		int ipAddress = controllerInfo.getIpAddress();
		
		int ctrlId = controllerInfo.getCtrlId();
		boolean isLoggedIn  = false;
		
		ControllerInfo existingInfo = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
		
		if(existingInfo != null) {
			if(existingInfo.retreiveLoginState() == 1)
				isLoggedIn = true;
		}
		// doLogin starts with resetControllerSysConfig, so after it runs the cache lookup below
		// finds nothing and a fresh config is built.
		if(!isLoggedIn) {
			ControllerDataCollection.doLogin(controllerInfo);
		}
		
		ControllerSysConfig controllerSysConfig = ControllerDataCollection.getInstance().cConfigCache.get(cUniqueId+"");

		if (controllerSysConfig == null) {
			
			ControllerLogManager.info("getControllerSysConfig: Creating a new Connection for "
					+ RenratorIpAddress.getIpAddressString(ipAddress));
            
			// Product id, TLV version and capability come from the maps doLogin filled for this
			// unique id; without a prior successful login the lookups return null and unboxing
			// throws NullPointerException.
			int productId = ControllerDataCollection.getInstance().getCtrlProdIdMap().get(cUniqueId);
	        ControllerSysDiagnostics sysDiags = null;
	        // Unlike the slave path, an unknown model here falls back to the base
	        // ControllerSysConfig and ControllerSysDiagnostics classes instead of throwing.
	        if(productId == 2024) {
	        	controllerSysConfig = new LeoGwControllerSysConfig(cUniqueId, ipAddress, ctrlId);
	            sysDiags = new LeoGwControllerSysDiagnostics(cUniqueId);
        	} else if(productId == 2025) {
        		controllerSysConfig = new LeoSapControllerSysConfig(cUniqueId, ipAddress, ctrlId);
        		sysDiags = new LeoSapControllerSysDiagnostics(cUniqueId);
        	} else {
        		controllerSysConfig = new ControllerSysConfig(cUniqueId, ipAddress, ctrlId);
        		sysDiags = new ControllerSysDiagnostics(cUniqueId);
        	}
	        controllerSysConfig.initControllerSysConfig();
			controllerSysConfig.getControllerMiscConfig().setIntModelNo(productId);
			
			int tlvVersionInt =  (int)ControllerDataCollection.getInstance().getCTlvVersionMap().get(cUniqueId);
            controllerSysConfig.getControllerMiscConfig().setTlvVersion(tlvVersionInt);

            int capability = (int) ControllerDataCollection.getInstance().getCtrlCapabilityMap().get(cUniqueId);
			controllerSysConfig.getControllerMiscConfig().setCapability(capability);

			ControllerDataCollection.getInstance().cConfigCache.put(cUniqueId+"", controllerSysConfig);
			ControllerDataCollection.getInstance().cDiagCache.put(cUniqueId+"", sysDiags);
			controllerSysConfig.getTp().setCSd(sysDiags);
			ControllerLogManager.info("getControllerSysConfig: getCompleteConfig called for IP =" + RenratorIpAddress.getIpAddressString(ipAddress));
			try {
				// The transaction id comes from the ControllerInfo's ctrl id and the timeout is
				// the caller's.
				controllerSysConfig.getCompleteConfig(RenratorUtil.getNewCtrlTransactionId(controllerInfo.getCtrlId()),timeout);
			} catch (ControllerException e) {
				// The reset also sets login state 5, so the next call to this method sees the
				// controller as not logged in and runs doLogin again.
				resetControllerSysConfig(cUniqueId);
				throw e;
			}

			/*
			 * Set admin username and password
			 */
			controllerSysConfig.getControllerUserMgmt().setAdminUsername(controllerInfo.retrieveUserName(),true);
			controllerSysConfig.getControllerUserMgmt().setAdminPasswordMrm(Password.crypt(controllerInfo.retrieveClearTextPwd(), "$1$1HAL8"), true);
		} else {
			ControllerLogManager.info("getControllerSysConfig: Returning from the cache." + RenratorIpAddress.getIpAddressString(ipAddress));
		}
		
		return controllerSysConfig;
	}
	
	/**
	 * The key is the same decimal string used when storing by cUniqueId, so a hit needs the
	 * controller's unique id as the argument; a miss returns null.
	 */
	public static ControllerSysConfig getControllerSysConfigFromCache(int ctrlId) throws IOException, ControllerException {
		ControllerLogManager.info("getControllerSysConfigFromCache: " + ctrlId);
		return ControllerDataCollection.getInstance().cConfigCache.get(ctrlId+"");
	}

	/**
	 * Keyed like the config cache; returns null when nothing is cached for the id.
	 */
	public static ControllerSysDiagnostics getControllerSysDiagnostics(int ctrlId) {
		return ControllerDataCollection.getInstance().cDiagCache.get(ctrlId+"");
	}
	
	/**
	 * Keyed by the controller index, unlike the config and diagnostics caches.
	 */
	public static ApCGDResult getApCGDResult(int ctrlIndex){
		return ControllerDataCollection.getInstance().apCGDCache.get(ctrlIndex+"");
	}
	
	/**
	 * HashMap.put returns the result previously stored for this index, or null if there was none.
	 */
	public static ApCGDResult setApCGDResult(int ctrlIndex, ApCGDResult apCGDResult){
		return ControllerDataCollection.getInstance().apCGDCache.put(ctrlIndex+"", apCGDResult);
	}

	private static ICtrlrmListener getIControllerTlvCallbackInterface() {
		return iCtrlTlvCallbackInterface;
	}

	public static void setIControllerTlvCallbackInterface(ICtrlrmListener controllerTlvCallbackInterface) {
		ControllerDataCollection.iCtrlTlvCallbackInterface = controllerTlvCallbackInterface;
	}
	
	public static boolean isIControllerTlvCallbackInterface(){
		return (iCtrlTlvCallbackInterface != null);
	}

	/**
	 * Requires a listener set through setIControllerTlvCallbackInterface; with none, the null
	 * getter result makes this throw NullPointerException.
	 */
	public static void controllerEventReceived(ControllerFaultOrConfigChange ctlFaultOrConfigChange) {
		ControllerDataCollection.getIControllerTlvCallbackInterface().controllerEventReceived(ctlFaultOrConfigChange);
	}

	
	/**
	 * Stores the config under its own unique id, replacing any earlier one; the diagnostics cache
	 * entry is left as it was.
	 */
	public static void replaceControllerSysConfig(ControllerSysConfig controller) {
		ControllerDataCollection.getInstance().cConfigCache.put("" + controller.getCUniqueId(), controller);
	}
	
	/**
	 * Uses channel 0 and no security string.
	 */
	public static boolean  sendMessageToCtrlNode(int ctrlId, Object obj1, Object obj2, int operationType, int ctlTxnId) throws IOException, ControllerException {
		return ControllerDataCollection.sendMessageToCtrlNode(ctrlId, obj1, obj2, operationType, ctlTxnId,0,null);
	}

	public static boolean  sendMessageToCtrlNode(int ctrlId, Object obj1, Object obj2, int operationType, int ctlTxnId,int channelNo) throws IOException, ControllerException {
		return ControllerDataCollection.sendMessageToCtrlNode(ctrlId, obj1, obj2, operationType, ctlTxnId,channelNo,null);
	}

	/**
	 * Dispatches an operation code to the cached config for ctrlId, which must be cached since it
	 * is used without a null check. Codes 1 to 5 reboot, restore factory defaults, request all
	 * stats, start channel allocation for the group named by the String in obj1, and change the
	 * product id to the Integer in obj1; 7 and 8 send messages 47 and 48; any other code is logged
	 * and returns false.
	 */
	public static boolean sendMessageToCtrlNode(int ctrlId, Object obj1, Object obj2, int operationType, int ctlTxnId,int channelNo,String securityInfoString) throws IOException, ControllerException {
		ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(ctrlId);
		boolean result = false;
		ControllerSysDiagnostics controllerSysDiagnostics = ControllerDataCollection.getControllerSysDiagnostics(ctrlId);
		
		switch (operationType) {

		case 1:
			result = controllerSysConfig.sendControllerNodeReboot(ctlTxnId);
			break;
		case 2:
			result = controllerSysConfig.sendFactoryDefaults(ctlTxnId);
			break;
		case 3:
			result = controllerSysConfig.sendControllerGetAllStats();
			break;
		case 4:
			result = controllerSysConfig.sendControllerChannelAllocStartForGrp((String)obj1);
			break;
		case 5:
			Integer productId = (Integer)obj1;
			result = controllerSysConfig.sendProductIdChange(productId.intValue());
			break;
		case 6:
            // Code 6 first reconfigures a LeoGw or LeoSap controller as a normal node, then falls
            // into case 7, so its returned result is that of the message-47 send.
            if (controllerSysConfig.isLeoGatewayController()) {
                LeoGwControllerSysConfig leoGwControllerSysConfig = (LeoGwControllerSysConfig)controllerSysConfig;
                leoGwControllerSysConfig.sendNodeConfigureAsNormalNode();
            } else if (controllerSysConfig.isLeoStandAloneApMobilityController()) {
                LeoSapControllerSysConfig leoSapControllerSysConfig = (LeoSapControllerSysConfig)controllerSysConfig;
                leoSapControllerSysConfig.sendNodeConfigureAsNormalNode();
            } else {
                ControllerLogManager.severe("unknown operation in sendMessageToCtrlNode");
            }
            // falls through: message 47 is sent as well
		case 7:
			result = controllerSysConfig.sendMessageToController(47);
			// The topology sync action is cleared to 0 only when diagnostics are cached for this
			// id.
			if(controllerSysDiagnostics != null){
				controllerSysDiagnostics.getTopo().setSyncAction((byte) 0);
			}
			break;
		case 8:
			result = controllerSysConfig.sendMessageToController(48);
			if(controllerSysDiagnostics != null){
				controllerSysDiagnostics.getTopo().setSyncAction((byte) 0);
			}
			break;
		default:
			ControllerLogManager.severe("unknown operation in sendMessageToCtrlNode");
		}
		
		return result;
	}
	
	/**
	 * Closes the controller's connections as well.
	 */
	public static void resetControllerSysConfig(int cUid) {
		resetControllerSysConfig(cUid, true);
	}
	
	/**
	 * Drops the cached config and diagnostics, sets login state 5 when the controller is
	 * registered in ControllerMgr and, with closeConnections, calls closeConnection with 3 for the
	 * address string of cUid and, when different, for the config's own IP.
	 */
	public static void resetControllerSysConfig(int cUid, boolean closeConnections) {
		try {
			// The cached config is read first for its own IP; if none is cached this throws, and
			// the catch only logs, so nothing after it in the try runs.
			int myIpAddress = ControllerDataCollection.getInstance().cConfigCache.get(cUid+"").getMyIpAddress();
			ControllerDataCollection.getInstance().cDiagCache.remove(cUid+"");
			ControllerDataCollection.getInstance().cConfigCache.remove(cUid+"");
			ControllerInfo ctrlInfo = ControllerMgr.getInstance().getControllerInfo(cUid);
			if(ctrlInfo != null){
				ctrlInfo.applyLoginState(5);
			}
			if(closeConnections) {
				FtConnectionMgr.getInstance().closeConnection(3, RenratorIpAddress.getIpAddressString(cUid));
				
				if(cUid != myIpAddress){ 
					FtConnectionMgr.getInstance().closeConnection(3, RenratorIpAddress.getIpAddressString(myIpAddress));
				}
			}
		} catch (Exception e) {
			ControllerLogManager.info(e.getMessage());
		}
	}
	
	
	/**
	 * Uses channel 0 and no security string, like sendMessageToCtrlNode.
	 */
	public static ControllerResult sendMessageToNode(int ctrlId, Object obj1, Object obj2, int operationType, int ctlTxnId) throws IOException, ControllerException {
		return sendMessageToNode(ctrlId, obj1, obj2,  operationType,   ctlTxnId,0,null);
	}
	
	public static ControllerResult sendMessageToNode(int ctrlId, Object obj1, Object obj2, int operationType, int ctlTxnId,int channelNo) throws IOException, ControllerException {
		return sendMessageToNode( ctrlId, obj1, obj2,  operationType,   ctlTxnId,channelNo,null);
	}		
		
	public static ControllerResult sendMessageToNode(int ctrlId, Object obj1, Object obj2, int operationType, int ctlTxnId,int channelNo,String securityInfoString) throws IOException, ControllerException{
		ControllerDataCollection.getControllerSysConfigFromCache(ctrlId);
		ControllerResult controllerResult = new ControllerResult();
		boolean result = false;
		switch (operationType) {
			default:
			ControllerLogManager.severe("unknown operation in sendMessageToNode");
		}
		controllerResult.setReturnStatus(result);
		return controllerResult;
	}
	
	/**
	 * Logs into a head node over a new secure connection and records the values that slave logins
	 * and config building depend on. Any cached config is reset first; a rejected login publishes
	 * its event and then throws, so only an accepted login returns the event.
	 */
	public static ControllerFaultOrConfigChange doLogin(ControllerInfo controllerInfo) throws IOException, ControllerException {
		int ipAddress = controllerInfo.getIpAddress();
		int cUniqueId = controllerInfo.getCUniqueId();
		int ctrlId = controllerInfo.getCtrlId();

		String username = controllerInfo.getUsername();
		int secureCtrlId =controllerInfo.getCtrlId();
		
		String METHOD_NAME = "[CTRL] ControllerDataCollection::doLogin:";
		ControllerLogManager.info(METHOD_NAME + controllerInfo);
		ControllerLogManager.info(METHOD_NAME + " username=" + username);
		/* Forcefully close the connection always before sending Login to controller */
		ControllerLogManager.info("Bug 8012 : Forcefuly Close connection to Controller "
				+ RenratorIpAddress.getIpAddressString(controllerInfo.getIpAddress()) + " CUid = " + controllerInfo.getCUniqueId() + " before login");

		ControllerDataCollection.resetControllerSysConfig(controllerInfo.getCUniqueId());
		// Create a secure connection with SSL
		FtSecureConnection controllerSecureConnection;
		try {
			// Product ids 2024 and 2025 use GWSC_SSL_PORT; every other product keeps SSL_PORT.
			int sslPort = FtSecureConnection.SSL_PORT;
			if(controllerInfo != null){
				if(controllerInfo.getProductId() == 2024 || controllerInfo.getProductId() == 2025){
					sslPort = FtSecureConnection.GWSC_SSL_PORT;					
				} 
			}

			controllerSecureConnection = FtConnectionMgr.getInstance().getControllerSecureConnection(secureCtrlId, RenratorIpAddress.getIpAddressString(ipAddress), sslPort);
			
			// A missing or not-open connection is raised as IOException inside the try, so it
			// passes through the catch below and is rethrown with the same message.
			if (controllerSecureConnection != null) {
				if (!controllerSecureConnection.isOpen()) {
					String exceptionMsg = "secure connection to " + RenratorIpAddress.getIpAddressString(ipAddress) + " established but not open.";
					ControllerLogManager.severe(METHOD_NAME + exceptionMsg);
					throw new IOException(exceptionMsg);
				}
			} else {
				String exceptionMsg = " secure connection to " + RenratorIpAddress.getIpAddressString(ipAddress) + " not established.";
				ControllerLogManager.severe(METHOD_NAME + exceptionMsg);
				throw new IOException(exceptionMsg);
			}

		} catch (Exception e) {
			ControllerLogManager.severe(METHOD_NAME + "*** Exception in creating secure connection ***");
			e.printStackTrace();
			// CertificateTrustPendingException is rethrown with its own type; every other failure
			// becomes an IOException carrying the original message.
			if (e instanceof CertificateTrustPendingException) {
				ControllerLogManager.severe(METHOD_NAME + "*** CertificateTrustPendingException in creating secure connection ***");
				throw new CertificateTrustPendingException(e.getMessage());
			}
			throw new IOException(e.getMessage());
		}

		boolean success = true;
		ControllerFaultOrConfigChange faultOrConfigChange = new ControllerFaultOrConfigChange(cUniqueId);
		ControllerResult controllerResult = new ControllerResult();

		faultOrConfigChange.setSubType(14);
		// The result is attached before the login so its status, set near the end, travels with
		// the published event.
		faultOrConfigChange.setResponse(controllerResult);
				
		// A base ControllerSysConfig sends the login, and the model number and capability it holds
		// afterwards are what get stored in the maps below.
		ControllerSysConfig controllerSysConfig = new ControllerSysConfig(cUniqueId, ipAddress,ctrlId);
		controllerSysConfig.initControllerSysConfig();

		FtMsgHeader ftMsgHdr = controllerSysConfig.sendLoginToController(controllerInfo);
		
		int ctrlIndex = ctrlId;
		if (ftMsgHdr.getCmdType() == 9) {
			ControllerLogManager.info(METHOD_NAME + "login request successful");

			faultOrConfigChange.setCtrlId(ctrlIndex);
			ControllerLogManager.info(METHOD_NAME + "[ControllerDataCollection]Login success for " + cUniqueId);
			
			int tlvVersion = 1;
			try{
				 tlvVersion = ftMsgHdr.getData();
			}catch (Exception e) {
				ControllerLogManager.error(e);
				ControllerLogManager.info("Defaulting TlvVersion to 1");
				tlvVersion = 1;
			}
			
			// The head node's IP and unique id are recorded under the controller index, where
			// doLoginSlaveNode and the refresh path of getControllerSysConfig read them back to
			// reach the head node and its credentials.
			setHeadNodeIp(ctrlIndex, ipAddress);
			setHeadNodeSerialIp(ctrlIndex, cUniqueId);

			success = true;
			
			ControllerInfo info =  ControllerMgr.getInstance().getControllerInfo(cUniqueId);
			if (info != null) {
				// State 1 marks the controller as logged in, which
				// getControllerSysConfig(ControllerInfo) checks before deciding to log in again.
				info.applyLoginState(1);
				/*
				 * Logged in, so the controller is no longer kept in the
				 * temporary discovery list
				 */
				ControllerMgr.getInstance().getTempControllerMgr().remove(Integer.valueOf(cUniqueId));
			}

			faultOrConfigChange.setValue(info);
			
			ControllerLogManager.info(METHOD_NAME + "Got TLV Version " + tlvVersion + " for node " + cUniqueId);
			ControllerDataCollection.getInstance().getCTlvVersionMap().put(cUniqueId, tlvVersion);
			ControllerDataCollection.getInstance().getCtrlProdIdMap().put(cUniqueId, controllerSysConfig.getControllerMiscConfig().getIntModelNo());
			ControllerDataCollection.getInstance().getCtrlCapabilityMap().put(cUniqueId, controllerSysConfig.getControllerMiscConfig().getCapability());
						
		} else if (ftMsgHdr.getCmdType() == 10) {
			ControllerLogManager.severe("login request failed - error code = " + ftMsgHdr.getErrorCode());
			success = false;
			// Error codes map to login states: 25 and any unlisted code give state 2, 48 gives 3
			// and 49 gives 4; code 64 throws at once, before any event is published.
			if (ftMsgHdr.getErrorCode() == 64) {
				throw new ControllerException("version mismatch with the node");
			} else if (ftMsgHdr.getErrorCode() == 25) {
				ControllerInfo info =  ControllerMgr.getInstance().getControllerInfo(cUniqueId);
				if (info != null) {
					info.applyLoginState(2);
				}

				faultOrConfigChange.setValue(info);
				ControllerLogManager.severe("Fail to login.  Another user  <" + RenratorIpAddress.getIpAddressString(ftMsgHdr.getGeneric())
						+ "> is already logged into the Controllers.");
				success = false;
			} else if (ftMsgHdr.getErrorCode() == 48) {
				ControllerInfo info =  ControllerMgr.getInstance().getControllerInfo(cUniqueId);
				if (info != null) {
					info.applyLoginState(3);
				}

				faultOrConfigChange.setValue(info);
				ControllerLogManager.severe("Fail to login.  No mobility license to login");
				success = false;
			} else if (ftMsgHdr.getErrorCode() == 49) {
				ControllerInfo info =  ControllerMgr.getInstance().getControllerInfo(cUniqueId);
				if (info != null) {
					info.applyLoginState(4);
				}

				faultOrConfigChange.setValue(info);
				ControllerLogManager.severe("Fail to login.  No WLAN license to login");
				success = false;
			} else {
				ControllerInfo info =  ControllerMgr.getInstance().getControllerInfo(cUniqueId);
				if (info != null) {
					info.applyLoginState(2);
				}
				faultOrConfigChange.setValue(info);
			}
			// Close secure connection if any error
			if (controllerSecureConnection != null) {
				ControllerLogManager.info("Login failed. Hence closing the SSL connection");
				 controllerSecureConnection.close();
			}
		}

		// Both accepted and rejected logins reach the publish step, so clients see rejected ones
		// too; the exception for a rejection is thrown only after publishing.
		controllerResult.setReturnStatus(success);
		ftMsgHdr.getIpAddr();
		faultOrConfigChange.setCtrlId(ctrlIndex);
		faultOrConfigChange.setCUniqueId(controllerSysConfig.getCUniqueId());
		ControllerDataCollection.publishToAllClients(faultOrConfigChange);
		
		if (!success) {
			throw new ControllerException("Login to Controller <" + cUniqueId + "," + RenratorIpAddress.getIpAddressString(ipAddress) + "> failed");
		}

		return faultOrConfigChange;
	}
	
	/**
	 * Wraps the controller event in an NmsFaultOrConfigChange of type 52, sets the inner event's
	 * type to 10 and publishes it while holding the queue's own lock; publishing errors are
	 * logged, not thrown.
	 */
	private static boolean publishToAllClients(ControllerFaultOrConfigChange faultOrConfigChange) {
		boolean success = false;

		NmsFaultOrConfigChange nmsFaultOrConfigChange = new NmsFaultOrConfigChange();
		nmsFaultOrConfigChange.setType(52);
		nmsFaultOrConfigChange.setValue(faultOrConfigChange);

		try {
			faultOrConfigChange.setType(10);
			Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
			synchronized(queue.getMrm2RmiLock()){
				queue.publishEvent(nmsFaultOrConfigChange);
			}
		} catch (Exception e) {
			ControllerLogManager.error(e);
		}
		return success;
	}
	
	/**
	 * With the database enabled, deletes the controller's stored configuration and diagnostics in
	 * one transaction, ending it with 1 after both deletes; on any failure it ends a begun
	 * transaction with 2 and rethrows as ControllerException. With the database disabled nothing
	 * happens.
	 */
	public static void resetAndRemoveDbControllerSysConfig(int cUniqueId, int ctrlIndex, boolean closeConnections) throws ControllerException{
		Connection connection = null;
		
		try{
			if(DbConnectionMgr.isUseDbFlag()) {
				connection = DbConnectionMgr.beginDbTransaction();
				DbControllerOperations.deleteCtrlConfigurationFromDb(connection, cUniqueId);
				DbControllerOperations.deleteCtrlDiagnosticsFromDb(connection, cUniqueId);
				DbConnectionMgr.endDbTransaction(connection, 1);
			}
		}catch(Exception exp){
			ControllerLogManager.severe(exp);
			try {
				if(connection != null)
					DbConnectionMgr.endDbTransaction(connection, 2);
			} catch (Exception e) {
				ControllerLogManager.error(e);
			}
			throw new ControllerException(exp.getMessage(), exp);
		}
	}

	/**
	 * Returns the shared map itself, so callers' puts and gets act on the cache directly.
	 */
	public HashMap<Integer, Integer> getCTlvVersionMap() {
		return cTlvVersionMap;
	}

	public void setCTlvVersionMap(HashMap<Integer, Integer> tlvVersionMap) {
		cTlvVersionMap = tlvVersionMap;
	}
	
	/**
	 * Retrieves the public info of the given controller.
	 * @param info controller to query
	 * @return the retrieved controller info, or null if it could not be retrieved
	 * @throws ControllerException 
	 */
	public static ControllerInfo getControllerPublicInfo(final ControllerInfo info) throws ControllerException {
		// Uses a throwaway config built from the info and a 15000 timeout; a true reply yields the
		// info it read back, while false gives null.
		try {
			ControllerSysConfig controllerSysConfig = new ControllerSysConfig(info);
			controllerSysConfig.initControllerSysConfig();
			
			if(controllerSysConfig.getControllerPublicInfo(info, 15000)) {
				return controllerSysConfig.getControllerInfo();
			} else {
				/* Failed to get the value */
				return null;
			}
		} catch (ControllerException e) {
			ControllerLogManager.error(e);
			throw e;
		}catch (Exception e) {
			ControllerLogManager.error(e);
			throw new ControllerException(e);
		} finally {
			// Runs after success, null and exceptions alike, so the controller's address is
			// removed from the certificate manager in each case.
			FtCertificateManager.getInstance().removeControllerIpAddress(info.getIpAddress());
		}
	}

	/**
	 * Delegates directly to FtConnectionMgr.
	 */
	public static ControllerResult validateAndRetrieveFile(String fileName) throws IOException{
		
		return FtConnectionMgr.ControllerRetrieveAndValidateFile(fileName);
		
	}
	
	/**
	 * Returns the live map, into which doLogin and doLoginSlaveNode put each controller's
	 * capability under its unique id.
	 */
	public HashMap<Integer, Integer> getCtrlCapabilityMap() {
		return ctrlCapabilityMap;
	}

	public void setCtrlCapabilityMap(HashMap<Integer, Integer> ctrlCapabilityMap) {
		this.ctrlCapabilityMap = ctrlCapabilityMap;
	}

	/**
	 * Returns the live map, into which doLogin and doLoginSlaveNode put each controller's model
	 * number under its unique id; doLoginSlaveNode also reads the head node's entry by its serial
	 * IP.
	 */
	public HashMap<Integer,Integer> getCtrlProdIdMap() {
		return ctrlProdIdMap;
	}

	public void setCtrlProdIdMap(HashMap<Integer,Integer> ctrlProdIdMap) {
		this.ctrlProdIdMap = ctrlProdIdMap;
	}
}
