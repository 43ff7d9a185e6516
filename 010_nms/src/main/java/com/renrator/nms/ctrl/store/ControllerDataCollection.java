/*
 * Keeps per-controller state for the management server: the controller's config object, its
 * diagnostics object, a stored ApCGDResult, and the TLV version, product model number and
 * capability that a login reports. doLogin opens the secure connection, sends the login, records
 * those three values and the controller's login state, and publishes the outcome to clients
 * through the RMI fault/config queue. getControllerSysConfig relies on that order: it logs in
 * first if needed, builds a config from the recorded values, caches it with fresh diagnostics and
 * fetches the full configuration. resetControllerSysConfig drops the cached entries, marks the
 * controller as not logged in and can close its connection, so the next call logs in and fetches
 * again. All state sits in one lazily created instance that the static methods reach through
 * getInstance.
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
	 * Created on the first getInstance call; it is public, so code that reads it directly before
	 * that call sees null.
	 */
	public static ControllerDataCollection instance = null;
	
	/**
	 * Keyed by the controller unique id written as a decimal string, e.g. id 7 becomes "7". Filled
	 * by getControllerSysConfig and replaceControllerSysConfig, emptied per id by
	 * resetControllerSysConfig.
	 */
	private HashMap<String, ControllerSysConfig> cConfigCache = new HashMap<String, ControllerSysConfig>();
	/**
	 * Entries are created and removed together with the matching config entry under the same
	 * string key. The config also holds a reference to the same diagnostics object.
	 */
	private HashMap<String, ControllerSysDiagnostics> cDiagCache = new HashMap<String, ControllerSysDiagnostics>();
	/**
	 * Uses the same string keys, but only setApCGDResult writes it; nothing here removes entries.
	 */
	private HashMap<String, ApCGDResult> apCGDCache = new HashMap<String, ApCGDResult>();
	/**
	 * Keyed by the Integer unique id, unlike the string-keyed caches above. doLogin writes the
	 * capability, and getControllerSysConfig reads it when it builds a new config.
	 */
	private HashMap<Integer,Integer> ctrlCapabilityMap  = new HashMap<Integer,Integer>();;	
	/**
	 * Holds the model number read from the login-time config object. It is written and read at the
	 * same points as the capability map.
	 */
	private HashMap<Integer,Integer> ctrlProdIdMap  = new HashMap<Integer,Integer>();
	
	//TLV version per controller, as reported at login
	private HashMap<Integer,Integer> cTlvVersionMap;
	
	/**
	 * Static, so one listener serves every controller. controllerEventReceived calls it directly,
	 * so a listener must be set before any event is forwarded.
	 */
	private static ICtrlrmListener iCtrlTlvCallbackInterface;
	/**
	 * Singleton Class for now.
	 * 
	 */
	private ControllerDataCollection() {
		// The TLV version map is made here rather than at its declaration. setCTlvVersionMap can
		// replace it later.
		setCTlvVersionMap(new HashMap<Integer, Integer>());
	}
	
	/**
	 * Synchronized so that concurrent first calls create only one instance. The HashMaps it holds
	 * have no locking of their own.
	 */
	public static synchronized ControllerDataCollection getInstance() 
	{
		if (instance == null) {
			instance = new ControllerDataCollection();
		}
		return instance;
	}

	public static ControllerSysConfig getControllerSysConfig(ControllerInfo cInfo) throws IOException, ControllerException {
		// The default wait is 15*1000 = 15000 ms for the full configuration fetch.
		return getControllerSysConfig(cInfo,15*1000);
	}
	public static ControllerSysConfig getControllerSysConfig(ControllerInfo cInfo, int waitTimeInMilliSecs) throws IOException, ControllerException {
		/**
		 * Log in to the controller if not logged in yet.
		 * Lookup in the Hash to see if the Controller Configuration is cached. 
		 * If yes, we get it.
		 * If no, create it, cache it and fetch the complete configuration from the controller
		 *  			
		 */
		int cUniqueId = cInfo.getCUniqueId();
		int ipAddress = cInfo.getIpAddress();
		int cType = cInfo.getCtrlId();
		
		// Only login state 1 counts as logged in. Any other state, or a controller unknown to
		// ControllerMgr, leads to doLogin. doLogin throws when the login fails, so the code below
		// runs only after a successful login.
		boolean loginz = false;
		ControllerInfo c = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
		if (c != null) {
			if(c.retreiveLoginState() == 1) {
				loginz = true;
			}
		}
		if(!loginz){
			/*If not logged in login*/
			doLogin(cInfo);
		}
				
		// On a cache hit nothing is fetched, and the admin credentials below are not set again.
		ControllerSysConfig controllerSysConfig = 
			
			(ControllerSysConfig)getInstance().cConfigCache.get(cUniqueId+"");
		
		if (controllerSysConfig == null) {
			ControllerLogManager.info("getControllerSysConfig: Creating a new Connection for "+ RenratorIpAddress.getIpAddressString(ipAddress));
			controllerSysConfig = new ControllerSysConfig(cUniqueId, ipAddress, cType);
			//Need to set the tlv version
			int cTlvVersion = getInstance().getCTlvVersionMap().get(cUniqueId);
			controllerSysConfig.getControllerMiscConfig().setTlvVersion(cTlvVersion);
			
			int intModelNo = getInstance().getCtrlProdIdMap().get(cUniqueId);
			controllerSysConfig.getControllerMiscConfig().setIntModelNo(intModelNo);
			
			int cCapability = getInstance().getCtrlCapabilityMap().get(cUniqueId);
			controllerSysConfig.getControllerMiscConfig().setCapability(cCapability);
			
			// The entries are cached before the fetch. If getCompleteConfig throws, the finally
			// block below removes both the config and the diagnostics entry, so a later call
			// starts over with a new login check and a new fetch.
			getInstance().cConfigCache.put(cUniqueId+"", controllerSysConfig);
			
			ControllerSysDiagnostics diagnostics = new ControllerSysDiagnostics(cUniqueId);
			getInstance().cDiagCache.put(cUniqueId+"", diagnostics);
			
			//Set the diagnostic into the configuration.
			controllerSysConfig.getTp().setCSd(diagnostics);

			ControllerLogManager.info("getControllerSysConfig: getCompleteConfig called for IP =" + RenratorIpAddress.getIpAddressString(ipAddress));
			// Set only after getCompleteConfig returns normally. Its exception still propagates to
			// the caller after the cleanup.
			boolean configComplete = false;
			try {
				// Each fetch gets a new transaction id, derived from the controller's ctrlId.
				controllerSysConfig.getCompleteConfig(RenratorUtil.getNewCtrlTransactionId(cInfo.getCtrlId()), waitTimeInMilliSecs);
				configComplete = true;
			} finally {
				if (!configComplete) {
					getInstance().cConfigCache.remove(cUniqueId+"");
					getInstance().cDiagCache.remove(cUniqueId+"");
				}
			}
			
			// Runs once per cached config, after a successful fetch. It stores the username and
			// the crypt-hashed password in the config's user management, passing true to both
			// setters.
			controllerSysConfig.getControllerUserMgmt().setAdminUsername(cInfo.retrieveUserName(), true);
			//hash the clear text password with com.renrator.nms.crypt.Password.crypt(String, String)
			String pwd = Password.crypt(cInfo.retrieveClearTextPwd(), "$1$1HAL8");
			//update to default admin profile in controller object
			
			controllerSysConfig.getControllerUserMgmt().setAdminPasswordMrm(pwd, true);

		} else {
			ControllerLogManager.info("getControllerSysConfig: Returning from the cache."+ RenratorIpAddress.getIpAddressString(ipAddress));
		}
		return controllerSysConfig;
	}
	
	/**
	 * Does no login or fetch. It returns null when getControllerSysConfig has not cached a config
	 * for this id, or after a reset.
	 */
	public static ControllerSysConfig getControllerSysConfigFromCache(int cUniqueId) throws IOException, ControllerException {
		ControllerLogManager.info("getControllerSysConfigFromCache: "+cUniqueId);
		ControllerSysConfig controllerSysConfig = (ControllerSysConfig)getInstance().cConfigCache.get(cUniqueId+"");
		return controllerSysConfig;
	}

	/**
	 * Returns null if no config was built for this id or it has since been reset.
	 */
	public static ControllerSysDiagnostics getControllerSysDiagnostics(int cUniqueId) {
		return (ControllerSysDiagnostics)getInstance().cDiagCache.get(cUniqueId+"");
		
	}
	
	public static ApCGDResult getApCGDResult(int cUniqueId) {
		return (ApCGDResult)getInstance().apCGDCache.get(cUniqueId+"");
		
	}
	
	public static ApCGDResult setApCGDResult(int cUniqueId, ApCGDResult cgdResult) {
		// HashMap.put returns the previous result stored for this id, or null if there was none.
		return (ApCGDResult)getInstance().apCGDCache.put(cUniqueId+"",cgdResult);
		
	}
	
	//Set and verify the existence of the call back interface

	private static ICtrlrmListener getIControllerTlvCallbackInterface()
	{
		return iCtrlTlvCallbackInterface;
	}
	
	public static void setIControllerTlvCallbackInterface(ICtrlrmListener intf)
	{
		// Replaces the listener for all controllers. Passing null makes
		// isIControllerTlvCallbackInterface return false.
		iCtrlTlvCallbackInterface = intf;
	}

	public static boolean isIControllerTlvCallbackInterface() {
		return iCtrlTlvCallbackInterface != null;
	}

	public static void controllerEventReceived (ControllerFaultOrConfigChange fc) {
		// Invokes the listener with no null check. Callers can use
		// isIControllerTlvCallbackInterface to test for one first.
		iCtrlTlvCallbackInterface.controllerEventReceived(fc);
	}
	
	public static void replaceControllerSysConfig(ControllerSysConfig controllerSysConfig) {
		// The key comes from the config's own unique id. The diagnostics entry is left as it is.
		getInstance().cConfigCache.put(controllerSysConfig.getCUniqueId() + "", controllerSysConfig);
	}
	
	public static boolean sendMessageToCtrlNode(int cUniqueId, Object parameter1, Object parameter2, int typeOfOperation, int transId) throws IOException, ControllerException {
		// Forwards with parameter3 = 0 and a null password.
		return sendMessageToCtrlNode(cUniqueId,parameter1,parameter2,typeOfOperation,transId,0,null);
	}
	
	public static boolean sendMessageToCtrlNode(int cUniqueId, Object parameter1, Object parameter2, int typeOfOperation, int transId, int parameter3) throws IOException, ControllerException {
		return sendMessageToCtrlNode(cUniqueId,parameter1,parameter2,typeOfOperation,transId,parameter3,null);
	}
	
	public static boolean sendMessageToCtrlNode(int cUniqueId, Object parameter1, Object parameter2, int typeOfOperation, int transId, int parameter3, String password) throws IOException, ControllerException {
		// The config must already be cached, because this lookup does not log in. Operation codes
		// 1–5 are dispatched below, and an unknown code logs and returns false.
		ControllerSysConfig controllerSysConfig = ControllerDataCollection.getControllerSysConfigFromCache(cUniqueId);
		boolean result = false;
		switch(typeOfOperation) {
			case 1: //Reboot Node
				result = controllerSysConfig.sendControllerNodeReboot(transId);
				break;
			case 2: //Factory Defaults Node
				result = controllerSysConfig.sendFactoryDefaults(transId);
				break;
			case 3 :
				result = controllerSysConfig.sendControllerGetAllStats();
				break;
			case 4:
				// For operation 4, parameter1 must be a String group name; for operation 5 it must
				// be an Integer.
				result = controllerSysConfig.sendControllerChannelAllocStartForGrp((String)parameter1);
				break;
			case 5:
				result = controllerSysConfig.sendProductIdChange((Integer)parameter1);
				break;
			default :
				ControllerLogManager.severe("unknown operation in sendMessageToCtrlNode");
		}
		return result;
	}
	
	
	
	public static void resetControllerSysConfig(int cUniqueId)
	{
		// The default also closes the controller's connection.
		resetControllerSysConfig(cUniqueId,true);
	}
	
	public static void resetControllerSysConfig(int cUniqueId,boolean resetConnection)
	{
		try {
			// Retrieve the ip address of the cached configuration.
			int myIpAddress = getInstance().cConfigCache.get(cUniqueId+"").getMyIpAddress();
			getInstance().cDiagCache.remove(cUniqueId+"");
			getInstance().cConfigCache.remove(cUniqueId+"");

			// Reset the login state
			ControllerInfo c = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
			if (c != null) {
				// State 5 is not 1, so the next getControllerSysConfig for this controller logs in
				// again.
				c.applyLoginState(5);
			}
			if(resetConnection)
			{
				// The connection manager identifies the connection by the IP string built from the
				// cached address.
				FtConnectionMgr.getInstance().closeConnection(RenratorIpAddress.getIpAddressString(myIpAddress));
			}
		} catch(Exception e) {
			ControllerLogManager.info(e.getMessage());
		}
	}
	
	
	public static ControllerResult sendMessageToNode(int cUniqueId, Object parameter1, Object parameter2, int typeOfOperation, int transId) throws IOException, ControllerException {
		// Forwards with parameter3 = 0 and a null password.
		return sendMessageToNode(cUniqueId,parameter1,parameter2,typeOfOperation,transId,0,null);
	}
	
	public static ControllerResult sendMessageToNode(int cUniqueId, Object parameter1, Object parameter2, int typeOfOperation, int transId, int parameter3) throws IOException, ControllerException {
		return sendMessageToNode(cUniqueId,parameter1,parameter2,typeOfOperation,transId,parameter3,null);
	}
	
	public static ControllerResult sendMessageToNode(int cUniqueId, Object parameter1, Object parameter2, int typeOfOperation, int transId, int parameter3, String passwd) throws IOException, ControllerException {
		ControllerDataCollection.getControllerSysConfigFromCache(cUniqueId);
		ControllerResult controllerResult = new ControllerResult();
		boolean result = false;
		switch(typeOfOperation) {
			
			default :
				ControllerLogManager.severe("unknown operation in sendMessageToNode");
				controllerResult.setReturnStatus(result);
				return controllerResult;
		}
		
		
	}

	/**
	 * Login sequence: get the open secure connection, send the login, and on success record the
	 * login state and the values getControllerSysConfig later reads. On a failure reply it sets a
	 * state and closes the connection. In most cases it publishes the result and then throws if
	 * the login failed.
	 */
	public static ControllerFaultOrConfigChange doLogin(ControllerInfo ci) throws IOException, ControllerException 
	{	
		
		int ipAddress = ci.getIpAddress();
		int cUniqueId = ci.getCUniqueId();
		int cType = ci.getCtrlId();
		String uName = ci.getUsername();
		int ctrlType = ci.getCtrlId();
		
		String message = "[CTRL] ControllerDataCollection::doLogin:";
		ControllerLogManager.info(message+ci);
		ControllerLogManager.info(message + " username=" + uName);
		FtSecureConnection fsc = null;
		// Any exception in this block, including the two IOExceptions thrown inside it, reaches
		// the catch. A CertificateTrustPendingException is rethrown as a new one with the same
		// message; anything else becomes an IOException carrying only the message.
		try {
			fsc = FtConnectionMgr.getInstance().getControllerSecureConnection(ctrlType, RenratorIpAddress.getIpAddressString(ipAddress));

			if(fsc == null){
				String error = " secure connection to " + RenratorIpAddress.getIpAddressString(ipAddress) +" not establised.";
				ControllerLogManager.severe(message + error);
				throw new IOException(error);
			}

			if(! fsc.isOpen()){
				String error = "secure connection to " + RenratorIpAddress.getIpAddressString(ipAddress) +" establised but not open.";
				ControllerLogManager.severe(message + error);
				throw new IOException(error);
			}
		} catch (Exception e) {
			ControllerLogManager.severe( message + "*** Exception in creating secure connection ***");
			e.printStackTrace();
			if (e instanceof CertificateTrustPendingException) {
				ControllerLogManager.severe( message + "*** CertificateTrustPendingException in creating secure connection ***");
				throw new CertificateTrustPendingException(e.getMessage());
			}
			throw new IOException(e.getMessage());
		} 
		
		boolean loginStatus =true; 
		// The event carries a ControllerResult whose status is set just before publishing. It is
		// published with subtype 14, and publishToAllClients sets its type to 10.
		ControllerFaultOrConfigChange controllerFc = new ControllerFaultOrConfigChange();
		ControllerResult controllerResult = new ControllerResult();
		controllerFc.setSubType(14);
		controllerFc.setResponse(controllerResult);
		// A temporary config used only for the login exchange and for reading model number and
		// capability afterwards. It is never placed in the cache.
		ControllerSysConfig controllerSysConfig = new ControllerSysConfig(cUniqueId, ipAddress, cType);

		FtMsgHeader msgHeader = controllerSysConfig.sendLoginToController(ci);	
		int ctrlType1 = cType;
		// 9 = login success, 10 = login failure
		if (msgHeader.getCmdType() == 9) {
			ControllerLogManager.info(message + "login request successful");
			controllerFc.setCtrlId(ctrlType1);
			ControllerLogManager.info(message+"[ControllerDataCollection]Login success for "+cUniqueId);
			// Stays 1 if reading the data field of the reply throws.
			int cTlvVersion =1;
			try {
				cTlvVersion = msgHeader.getData();
			} catch(Exception e) {
				ControllerLogManager.error(e);
				ControllerLogManager.info("Defaulting TlvVersion to 1");;
			}
			/*Mark the controller as logged in*/
			ControllerInfo c = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
			if (c != null) {
				c.applyLoginState(1);
				// Once logged in, the controller is removed from the temp controller manager.
				ControllerMgr.getInstance().getTempControllerMgr().remove(Integer.valueOf(cUniqueId));
			}
			// This value is null when ControllerMgr does not know the controller.
			controllerFc.setValue(c);
			ControllerLogManager.info(message+"Got TLV Version " + cTlvVersion + " for node "+ cUniqueId);
			
			// These writes overwrite any earlier values for the id. getControllerSysConfig reads
			// them when it builds a new cached config.
			getInstance().getCTlvVersionMap().put(cUniqueId, cTlvVersion);
			getInstance().getCtrlProdIdMap().put(cUniqueId, controllerSysConfig.getControllerMiscConfig().getIntModelNo());
			getInstance().getCtrlCapabilityMap().put(cUniqueId, controllerSysConfig.getControllerMiscConfig().getCapability());
			
			loginStatus= true;
		} else if( msgHeader.getCmdType() == 10) {
			ControllerLogManager.severe("login request failed - error code = " + msgHeader.getErrorCode());
			
			loginStatus= false;
			 
			// 64 = version error, 25 = another user logged in, 48 = no mobility license, 49 = no WLAN license
			if (msgHeader.getErrorCode() == 64) {
				// Code 64 throws at once. The connection close and the publish below do not happen
				// on this path.
				throw new ControllerException("version mismatch with the node");
			} else if(msgHeader.getErrorCode() == 25) {
				
				ControllerInfo c = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
				if (c != null) {
					// Code 25 and any unlisted error code set state 2; code 48 sets 3 and code 49
					// sets 4.
					c.applyLoginState(2);
				}
				controllerFc.setValue(c);
				ControllerLogManager.severe("Fail to login.  Another user  <" + RenratorIpAddress.getIpAddressString(msgHeader.getGeneric()) + "> is already logged into the Controllers.");
				loginStatus= false;
			}else if(msgHeader.getErrorCode() == 48){
				
				ControllerInfo c = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
				if (c != null) {
					c.applyLoginState(3);
				}
				controllerFc.setValue(c);
				ControllerLogManager.severe("Fail to login.  No mobility license to login");			
				loginStatus= false;
			}
			else if(msgHeader.getErrorCode() == 49){
				
				ControllerInfo c = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
				if (c != null) {
					c.applyLoginState(4);
				}
				controllerFc.setValue(c);
				ControllerLogManager.severe("Fail to login.  No WLAN license to login");			
				loginStatus= false;
			} else {
				ControllerInfo c = ControllerMgr.getInstance().getControllerInfo(cUniqueId);
				if (c != null) {
					c.applyLoginState(2);
				}
				controllerFc.setValue(c);
			}

			// fsc cannot be null here, because the connection block above throws whenever it is
			// null.
			if (fsc != null) {
				ControllerLogManager.info("Login failed. Hence closing the SSL connection");
				fsc.close();
			}
		}

		// A reply type other than 9 or 10 leaves loginStatus true. The result is then published
		// and returned without changing the login state or filling the maps.
		controllerResult.setReturnStatus(loginStatus);
		msgHeader.getIpAddr();
		controllerFc.setCtrlId(ctrlType1);
		controllerFc.setCUniqueId(controllerSysConfig.getCUniqueId());
		// Publishing comes before the failure check, so clients also see failed logins (except
		// code 64).
		publishToAllClients(controllerFc);
		if(!loginStatus) {
			throw new ControllerException("Login to Controller <"+cUniqueId+","+ RenratorIpAddress.getIpAddressString(ipAddress) + "> failed");
		}
		return controllerFc;
	}

	/**
	 * Wraps the controller event in an NMS event of type 52 and publishes it while holding the
	 * queue's lock. Errors are logged, not thrown. The result is false on every path; doLogin
	 * ignores it.
	 */
	private static boolean publishToAllClients(ControllerFaultOrConfigChange controllerFc) {
		boolean result = false;
		NmsFaultOrConfigChange nmsFc = new NmsFaultOrConfigChange();
		nmsFc.setType(52);
	
		nmsFc.setValue(controllerFc);
		try {
			controllerFc.setType(10);
			Mrm2RmiFaultsOrConfigChangesQueue fcQ = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
			synchronized (fcQ.getMrm2RmiLock()) {
				fcQ.publishEvent(nmsFc);
			}
		}catch(Exception e) {
			ControllerLogManager.error(e);
		}
		return result;
	}   

	/**
	 * When the database is in use, deletes the controller's stored configuration and diagnostics
	 * in one transaction. It ends the transaction with 1 on success and with 2 after a failure,
	 * then throws a ControllerException. The in-memory caches are not touched.
	 */
	public static void resetAndRemoveDbControllerSysConfig(int cUniqueId,int cErrorInDb,boolean flag) throws ControllerException {
		Connection connection = null;
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				connection = DbConnectionMgr.beginDbTransaction();
				DbControllerOperations.deleteCtrlConfigurationFromDb(connection, cUniqueId);
				DbControllerOperations.deleteCtrlDiagnosticsFromDb(connection, cUniqueId);
				DbConnectionMgr.endDbTransaction(connection,1);
			}
		} catch(Exception e) {
			ControllerLogManager.severe(e);
			try {
				if (connection != null) {
					DbConnectionMgr.endDbTransaction(connection,2);
				}
			} catch (Exception e1) {
				ControllerLogManager.error(e1);
			}
			throw new ControllerException(e.getMessage(),e);		
		}
	}

	public HashMap<Integer, Integer> getCTlvVersionMap() {
		return cTlvVersionMap;
	}

	public void setCTlvVersionMap(HashMap<Integer, Integer> tlvVersionMap) {
		cTlvVersionMap = tlvVersionMap;
	}	
   
	public static ControllerInfo getControllerPublicInfo(ControllerInfo ci) throws ControllerException {
		boolean status = false;
		try {

			// A temporary config, built from ci, that is used to log in and read the controller's
			// public info. It is not cached.
			ControllerSysConfig controllerSysConfig = new ControllerSysConfig(ci);
			
			// The certificate manager holds this IP only for the duration of the call; the finally
			// block removes it on every path.
			FtCertificateManager.getInstance().setControllerIpAddress(ci.getIpAddress());
			
			FtMsgHeader msgHeader = controllerSysConfig.sendLoginToController(ci);	
			// After a success reply, the public info is fetched with a 15000 ms wait. The method
			// returns null if that fetch reports false.
			if (msgHeader.getCmdType() == 9) {
				status = true;
			} else if (msgHeader.getCmdType() == 10) {
				// On a failure reply the connection is closed first. Then error codes 25, 49 and
				// 48 each throw a ControllerException with its own message, and any other code
				// throws a generic one.
				FtSecureConnection controllerSecureConnection = FtConnectionMgr.getInstance().getControllerSecureConnection(ci.getCtrlId(), RenratorIpAddress.getIpAddressString(ci.getIpAddress()));
				
				if(controllerSecureConnection != null){
					controllerSecureConnection.close();
				}
				
				if(msgHeader.getErrorCode() == 25) {
					ControllerLogManager.severe("login request failed - another user is already logged in = " + RenratorIpAddress.getIpAddressString(msgHeader.getGeneric()));
					throw new ControllerException("Login to Controller Failed. Another user <"+ RenratorIpAddress.getIpAddressString(msgHeader.getGeneric()) + "> already logged in" );
				}
				else if(msgHeader.getErrorCode() == 49) {
					ControllerLogManager.severe("No Wlan Controller license to login");
					throw new ControllerException("No Wlan Controller license to login, Please contact Examplecorp to get Wlan Controller License.");
				}				
				else if(msgHeader.getErrorCode() == 48) {
					ControllerLogManager.severe("No Mobility license to login");
					throw new ControllerException("No mobility license to login, Please contact Examplecorp to get Mobility License.");
				}
				else {
					ControllerLogManager.severe("login request failed - error code = " + msgHeader.getErrorCode());
					throw new ControllerException("Login to Controller <"+ RenratorIpAddress.getIpAddressString(ci.getIpAddress()) + "> failed. Unable to login.");
				}
			}
			if(status) {
				status = controllerSysConfig.getControllerPublicInfo(ci,15*1000);
			}
			// A reply type other than 9 or 10 leaves status false, so the method returns null
			// without closing the connection.
			return status?controllerSysConfig.getControllerInfo():null;
		} catch(ControllerException ce) {
			// ControllerExceptions, including those thrown above, are logged and rethrown
			// unchanged. Any other exception is wrapped in one.
			ControllerLogManager.error(ce);
			throw ce;
		} catch(Exception e) {
			ControllerLogManager.error(e);
			throw new ControllerException(e);
		} finally {
			FtCertificateManager.getInstance().removeControllerIpAddress(ci.getIpAddress());
		}
	}
		
	/**
	 * Retrieve and validate the given file
	 * @param fileName the file to retrieve and validate
	 * @return the result of the validation
	 * @throws IOException 
	 */
	public static ControllerResult validateAndRetrieveFile(String fileName) throws IOException {
		ControllerResult controllerResult = null;
		try {
			// A static call on FtConnectionMgr. An IOException reaches the caller unchanged.
			controllerResult = FtConnectionMgr.ControllerRetrieveAndValidateFile(fileName);
		}  catch (IOException e) {
			throw e;
		} 
		return controllerResult;
		
	}

	public HashMap<Integer, Integer> getCtrlCapabilityMap() {
		return ctrlCapabilityMap;
	}

	public void setCtrlCapabilityMap(HashMap<Integer, Integer> ctrlCapabilityMap) {
		// Replaces the map that getControllerSysConfig reads capabilities from; values doLogin
		// stored in the old map are not carried over.
		this.ctrlCapabilityMap = ctrlCapabilityMap;
	}

	public HashMap<Integer, Integer> getCtrlProdIdMap() {
		return ctrlProdIdMap;
	}

	public void setCtrlProdIdMap(HashMap<Integer, Integer> ctrlProdIdMap) {
		// Replaces the product-id map in the same way, so values recorded in the previous map are
		// no longer seen.
		this.ctrlProdIdMap = ctrlProdIdMap;
	}
	
}
