/*
 * Keeps per-controller state for the controller layer. A singleton holds caches of system config
 * and diagnostics objects, keyed by the controller unique id as a decimal string, and a map from
 * unique id to the TLV version the node reported at login. getControllerSysConfig calls doLogin
 * unless the controller is in login state 1. On a cache miss it builds a config and diagnostics
 * pair, fetches the complete config from the node and stores the admin credentials in it. The send
 * methods read only the cache, so a config must be loaded first. Login results are published as
 * events on the RMI fault queue, and resetControllerSysConfig drops the cached pair and can close
 * the connection.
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
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;

/**
 * All public entry points are static and reach the caches through getInstance(); the implemented
 * interfaces supply TLV constants and exception strings.
 */
public class ControllerDataCollection implements ControllerTlvConstants, ControllerExceptionStrings {

	/**
	 * Set by getInstance on first use.
	 */
	public static ControllerDataCollection instance = null;
	
	/**
	 * Cached config per controller, keyed by "" + unique id, so id 42 is stored under "42". The
	 * diagnostics cache uses the same keys and is filled and cleared together with this one.
	 */
	private HashMap<String, ControllerSysConfig> cConfigCache = new HashMap<String, ControllerSysConfig>();
	
	private HashMap<String, ControllerSysDiagnostics> cDiagCache = new HashMap<String, ControllerSysDiagnostics>();
	
	private HashMap<String, String> meshIndexCapabilityMap = new HashMap<String, String>();
	
	private ControllerDataCollection()
	{
		// The TLV version map must exist before any login, because doLogin writes to it and
		// getControllerSysConfig reads from it.
		setCTlvVersionMap(new HashMap<Integer, Integer>());
	} 
	
	 /**
	  * Synchronized so that concurrent first callers still create only one instance.
	  */
	 public static synchronized ControllerDataCollection getInstance() {
		  if (instance == null) {
				instance = new ControllerDataCollection();
			}
			return instance;
	 }
	 
	 // Logs in to the controller if it is not logged in yet and returns its config,
	 // from the cache or freshly retrieved from the node.
	 public static ControllerSysConfig getControllerSysConfig(ControllerInfo controllerInfo) throws IOException, ControllerException {

		// Delegates with a 15000 ms timeout for the complete-config fetch.
		return getControllerSysConfig(controllerInfo, 15000);
	 }

	 public static ControllerSysConfig getControllerSysConfig(ControllerInfo controllerInfo, int timeout) throws IOException, ControllerException {
		 int controllerUniqueId = controllerInfo.getCUniqueId(); 
		 int ctrlHwId = controllerInfo.getIpAddress();
		 int ctrlId = controllerInfo.getCtrlId();  //short controller id.
		 boolean val = false;
		 // The login state comes from the ControllerMgr registry entry, not from the passed
		 // object. If the registry has no entry, val stays false and a login is attempted.
		 ControllerInfo aController = ControllerMgr.getInstance().getControllerInfo(controllerUniqueId);
		 if (aController !=  null) {
			val = (aController.retreiveLoginState() == 1);
		 }	 
		 if (!val) {
			 // doLogin throws when the login fails, so no config is fetched for that controller.
			 // On success it records the TLV version read below.
			 doLogin(controllerInfo);
		 }
			
		 ControllerSysConfig cSysConfig = getInstance().cConfigCache.get("" + controllerUniqueId);
		 // Only the first call for a controller pays for the full config fetch. Later calls return
		 // the cached object, even when the login above was repeated.
		 if (cSysConfig == null) {
				//Not present in cache, so add to cache.
				ControllerLogManager.info("getControllerSysConfig: Creating a new Connection for " 
						+ RenratorIpAddress.getIpAddressString(ctrlHwId));
				cSysConfig = new ControllerSysConfig(controllerUniqueId, ctrlHwId, ctrlId);
				
				// TLV version stored by doLogin for this unique id. It is set on the misc config
				// before the complete config is requested.
				int getVersion = getInstance().getCTlvVersionMap().get(controllerUniqueId);
				cSysConfig.getControllerMiscConfig().setTlvVersion(getVersion);
				
				// The pair is cached before getCompleteConfig runs. If the fetch throws, the
				// entries remain and later calls take the cache branch.
				getInstance().cConfigCache.put("" + controllerUniqueId, cSysConfig);
				
				// need the sysdiag object too
				ControllerSysDiagnostics cSysDiag = new ControllerSysDiagnostics(controllerUniqueId);
				getInstance().cDiagCache.put("" + controllerUniqueId, cSysDiag);
				
				// Links the diagnostics object held in cDiagCache to the config's getTp() object,
				// so both refer to the same instance.
				cSysConfig.getTp().setCSd(cSysDiag);
				ControllerLogManager.info("getControllerSysConfig: getCompleteConfig called for IP =" 
						+ RenratorIpAddress.getIpAddressString(ctrlHwId));
				// Each fetch uses a new transaction id derived from the short controller id.
				cSysConfig.getCompleteConfig( RenratorUtil.getNewCtrlTransactionId(controllerInfo.getCtrlId()), timeout);
				
				// Now that we have processed the config for this system,
				// set the username and password in this object.
				cSysConfig.getControllerUserMgmt().setAdminUsername(controllerInfo.retrieveUserName(),true) ;
				
				// Stores the credentials from the ControllerInfo in the config. The password goes
				// through Password.crypt with a fixed salt instead of being kept as clear text.
				cSysConfig.getControllerUserMgmt().setAdminPasswordMrm(Password.crypt(controllerInfo.retrieveClearTextPwd(), "$1$1HAL8"), true) ;

			} else {
				ControllerLogManager.info("getControllerSysConfig: Returning from the cache." + RenratorIpAddress.getIpAddressString(ctrlHwId));
			}
					
		return cSysConfig;
		
	 }
	 
	/**
	 * Cache-only lookup. Returns null when getControllerSysConfig has not loaded this controller
	 * or a reset removed it.
	 */
	public static ControllerSysConfig getControllerSysConfigFromCache(int cUniqueId) throws IOException, ControllerException { 
		ControllerLogManager.info("getControllerSysConfigFromCache: " + cUniqueId);
		ControllerSysConfig cSysConfig = getInstance().cConfigCache.get("" + cUniqueId);		
		return cSysConfig;
	}	
	
	/**
	 * Returns null unless getControllerSysConfig built an entry for this id; that method creates
	 * both cache entries together.
	 */
	public static ControllerSysDiagnostics getControllerSysDiagnostics(int cUniqueId) {
		return getInstance().cDiagCache.get("" + cUniqueId);
						
			
	}
	/**
	 * The interface between the CTLRC layer and the NMS application layer.
	 */
	private static ICtrlrmListener iCtrlTlvCallbackInterface = null;
		
	// Returns the interface controller@MRM callback if any.
	private static ICtrlrmListener getIControllerTlvCallbackInterface() {
		return iCtrlTlvCallbackInterface;
	}
		
	public static void setIControllerTlvCallbackInterface(
				ICtrlrmListener iCtrlTlvCallbackInterface) {
		ControllerDataCollection.iCtrlTlvCallbackInterface = iCtrlTlvCallbackInterface;
	}
		
	/**
	 * Lets callers check for a registered listener before calling controllerEventReceived, which
	 * invokes it directly.
	 */
	public static boolean isIControllerTlvCallbackInterface() {
		    
		return (iCtrlTlvCallbackInterface != null);
	}
		
	public static void controllerEventReceived(ControllerFaultOrConfigChange obj) {
		    iCtrlTlvCallbackInterface.controllerEventReceived(obj);
	 }
		    
		    	 
	 /**
	  * Overwrites the cached config under the config's own unique id; the diagnostics entry is
	  * left as it is.
	  */
	 public static void replaceControllerSysConfig(ControllerSysConfig cSysConfig) {
		 
		 getInstance().cConfigCache.put("" + cSysConfig.getCUniqueId(), cSysConfig);
	 }
	 
	 
	 
	public static boolean sendMessageToCtrlNode(int controllerUniqueId, Object value, Object attribName, int action, int requestId) throws IOException, ControllerException {
		// Delegates with opCode 0 and no object name.
		return sendMessageToCtrlNode(controllerUniqueId, value, attribName, action, requestId, 0,null);
	}
		
	public static boolean sendMessageToCtrlNode(int controllerUniqueId, Object value, Object attribName, int action, int requestId, int opCode) throws IOException, ControllerException {
		return sendMessageToCtrlNode(controllerUniqueId, value, attribName, action, requestId, opCode, null);
	}

	// Sends a simple request (reboot, factory defaults, statistics, channel allocation)
	// to the controller whose config is cached.
	public static boolean sendMessageToCtrlNode(int controllerUniqueId, Object value, Object attribName, int action, int requestId, int opCode, String objectName ) throws IOException, ControllerException {
		
		// Uses only the cache, so getControllerSysConfig must already have loaded this controller.
		ControllerSysConfig cSysConfig = getControllerSysConfigFromCache(controllerUniqueId);
		
		boolean retStatus = false;

		// Action 1 reboots and action 2 restores factory defaults, both passing requestId. Action
		// 3 requests all statistics and action 4 starts channel allocation. value, attribName,
		// opCode and objectName are not read, and any other code is logged and returns false.
		switch (action) {
		
			case 1:
					retStatus = cSysConfig.sendControllerNodeReboot(requestId);
				break;
				
			case 2:
					retStatus = cSysConfig.sendFactoryDefaults(requestId);
				break;
						
			case 3:
				retStatus = cSysConfig.sendControllerGetAllStats();
				break;
				
			case 4:
				retStatus = cSysConfig.sendControllerChannelAllocStart();
			break;
				
		   default:
				 ControllerLogManager.severe( "unknown operation in sendMessageToCtrlNode");
			    break;
		}
		
		return retStatus;
}
	
	public static void resetControllerSysConfig(int controllerUniqueId) {
		   // The default reset also closes the connection.
		   resetControllerSysConfig(controllerUniqueId, true);
	}
	
	public static void resetControllerSysConfig(int controllerUniqueId, boolean closeConnection) {
		
		try {
			// If the id is not cached, get returns null and the NullPointerException is caught
			// below. In that case nothing is removed, no login state changes and no connection is
			// closed.
			int ipAddr = getInstance().cConfigCache.get("" + controllerUniqueId).getMyIpAddress();
			getInstance().cDiagCache.remove("" + controllerUniqueId);
			getInstance().cConfigCache.remove("" + controllerUniqueId);
					
			// The IP was read before the removal because the connection manager closes by IP
			// string.
			String ipAddrStr = RenratorIpAddress.getIpAddressString(ipAddr);
						
			ControllerInfo cc = ControllerMgr.getInstance().getControllerInfo(controllerUniqueId);
			if (cc != null) {
			   // State 3 differs from 1, so the next getControllerSysConfig call logs in again
			   // before rebuilding the config.
			   cc.applyLoginState(3);
			}
					
			if (closeConnection) {
						FtConnectionMgr.getInstance().closeConnection(ipAddrStr);
			}
				
		} catch (Exception e) {
				ControllerLogManager.info(e.getMessage());
		}
			
	}

	public static ControllerResult sendMessageToNode(
			int controllerUniqueId, Object value, Object attribName,
			int action, int requestId) throws IOException, ControllerException {
		
		return sendMessageToNode(controllerUniqueId, value, attribName, action, requestId, 0);

	}
	
	public static ControllerResult sendMessageToNode(int controllerUniqueId, Object value, Object attribName, int action, int requestId, int controllerMBranchCode) 
				throws IOException, ControllerException {
		
		return sendMessageToNode(controllerUniqueId, value, attribName, action, requestId, controllerMBranchCode, null);
	
	}
	
	public static ControllerResult sendMessageToNode(int controllerUniqueId, Object value, Object attribName, int action, int requestId, int controllerMBranchCode, String extendedInfo) 
			throws IOException, ControllerException {
		ControllerSysConfig cSysConfig = getControllerSysConfigFromCache(controllerUniqueId);
	
		ControllerResult ctrlResult = new ControllerResult();
		boolean retStatus = false;
		
		switch (action) {
			
			default: ControllerLogManager.severe("unknown operation in sendMessageToNode");
				break;
		}
		
		ctrlResult.setReturnStatus(retStatus); 
		return ctrlResult;

		
	}

	
	/**
	 * Logs in to the controller over its secure connection and publishes the
	 * login result to all clients.
	 */
	public static ControllerFaultOrConfigChange doLogin( ControllerInfo cntrInfo) throws IOException, ControllerException {
		
		int	controllerIpAddress = cntrInfo.getIpAddress();
		int	controllerUniqueId = cntrInfo.getCUniqueId();
		int	ctrlId = cntrInfo.getCtrlId();
		String username = cntrInfo.getUsername();
		String password = cntrInfo.getPassword();
		int ctrlconnid = cntrInfo.getCtrlId();  //short controller id.
		
		FtSecureConnection tempConnection = null;
		boolean retStatus= true;
		
		String prefix = "[CTRL] ControllerDataCollection::doLogin:";
		
		ControllerLogManager.info(prefix + cntrInfo );		
	    ControllerLogManager.info(prefix + " username=" + username +  ", password=****" );
		
		try 
		{
		// A null or closed secure connection becomes an IOException before any login message is
		// sent. The short controller id and the IP string select the connection.
		tempConnection = FtConnectionMgr.getInstance().getControllerSecureConnection(ctrlconnid, RenratorIpAddress.getIpAddressString(controllerIpAddress));
						
		if (tempConnection == null) 
		{
		     	String err = " secure connection to " + RenratorIpAddress.getIpAddressString(controllerIpAddress) + " not establised.";						
		     	ControllerLogManager.severe(prefix + err);
		     	throw new IOException(err);
		}
		else if (tempConnection.isOpen() == false) {
						
			String err = "secure connection to " + RenratorIpAddress.getIpAddressString(controllerIpAddress) + " establised but not open.";
			ControllerLogManager.severe(prefix + err);
			throw new IOException(err);
		}	
		
		}
	 	catch(Exception e) 
		{
			ControllerLogManager.severe(prefix + "*** Exception in creating secure connection ***");
	    	e.printStackTrace();
	    	
	    	// A pending certificate trust is rethrown as its own type so callers can tell it
	    	// apart. Every other failure, including the IOExceptions above, is rewrapped as an
	    	// IOException with the same message.
	    	if (e instanceof CertificateTrustPendingException) {
	    		ControllerLogManager.severe(prefix + "*** CertificateTrustPendingException in creating secure connection ***");
	    		throw new CertificateTrustPendingException(e.getMessage());
	    	}
			throw new IOException(e.getMessage());    	
	    }   
		
		//Create the controller event for this login
		ControllerFaultOrConfigChange ctrlEvent = new ControllerFaultOrConfigChange();
			ControllerResult result = new ControllerResult();
			// The event carries subtype 14 and the shared result object, whose status is filled in
			// after the reply is parsed.
			ctrlEvent.setSubType(14);
			ctrlEvent.setResponse(result);
	
		// This config object is used only to send the login and is never cached.
		ControllerSysConfig cSysConfig = new ControllerSysConfig(controllerUniqueId, controllerIpAddress, ctrlId); 
		FtMsgHeader msgHdr = cSysConfig.sendLoginToController(cntrInfo);

			int cVersion = 1; //default version
			
			//login
			int cntrIdCopy = ctrlId;
			// Reply command type 9 is handled as success and 10 as failure.
			if (msgHdr.getCmdType() == 9)
			{
			   ControllerLogManager.info(prefix + "login request successful");
			   ctrlEvent.setCtrlId(cntrIdCopy);
			   
			    ControllerLogManager.info(prefix + "[ControllerDataCollection]Login success for " + controllerUniqueId); 				
					
					int cTlvVersion = 1;
					
					try {
					   // The reply's data field carries the TLV version. If reading it throws, the
					   // version stays 1.
					   cTlvVersion = msgHdr.getData();
					}	
					catch (Exception e1)
					{
						ControllerLogManager.error(e1);
						
						ControllerLogManager.info("Defaulting TlvVersion to 1");
					}
					
					ControllerInfo ci = ControllerMgr.getInstance().getControllerInfo(controllerUniqueId);
					
					if (ci !=  null) {
						// State 1 is the value getControllerSysConfig checks. The controller is
						// also removed from the temporary controller list, which is keyed by
						// Integer.
						ci.applyLoginState(1);
						ControllerMgr.getInstance().getTempControllerMgr().remove(Integer.valueOf(controllerUniqueId));
					} 
							
					ctrlEvent.setValue(ci);
					cVersion = cTlvVersion;
					ControllerLogManager.info(prefix + "Got TLV Version " + cVersion +" for node " + controllerUniqueId);
					
					// Recorded before the event is published, so a later getControllerSysConfig
					// can read it when building the config.
					ControllerDataCollection.getInstance().getCTlvVersionMap().put(controllerUniqueId, cVersion);

	    	     retStatus = true;
	     } 
			else if (msgHdr.getCmdType() == 10)
					{
					
					   ControllerLogManager.severe("login request failed - error code = " + msgHdr.getErrorCode());
					   retStatus = false;
							
					   // Error 64 throws at once, so on this path no event is published and the
					   // connection is not closed.
					   if ( msgHdr.getErrorCode() == 64)
					   {
						   throw new ControllerException("version mismatch with the node");
					   }
					   else if (msgHdr.getErrorCode() == 25)
						{
							// another user is already logged in
							ControllerInfo ci = ControllerMgr.getInstance().getControllerInfo(controllerUniqueId);
							
							// Error 25 and any other error code both set state 2. For 25, the
							// reply's generic field holds the IP of the user already logged in.
							if (ci != null) {
								ci.applyLoginState(2);
							}
							
							ctrlEvent.setValue(ci);
							ControllerLogManager.severe("Fail to login.  Another user " + " <"+ RenratorIpAddress.getIpAddressString(msgHdr.getGeneric()) + "> is already logged into the Controllers.");
							retStatus = false;
						}
						else
						{
								ControllerInfo ci = ControllerMgr.getInstance().getControllerInfo(controllerUniqueId);
								if (ci != null) {
									ci.applyLoginState(2);
								}
								ctrlEvent.setValue(ci);
						}

						// Reached only after a failed login that was not a version mismatch.
						if (tempConnection != null)
						{
								ControllerLogManager.info("Login failed. Hence closing the SSL connection");
								tempConnection.close();
						}
							
					  }
			  		       
				      result.setReturnStatus(retStatus);
				      int controllerIp = msgHdr.getIpAddr();
				      ctrlEvent.setCtrlId(cntrIdCopy);
				      ctrlEvent.setCUniqueId(cSysConfig.getCUniqueId());
				      
				      // The event is published on both success and failure, before the failure
				      // exception below is thrown.
				      publishToAllClients(ctrlEvent);	
				
				      if (retStatus == false) 
				      {
					        throw new ControllerException("Login to Controller <"  +controllerUniqueId+  "," + RenratorIpAddress.getIpAddressString(controllerIpAddress) + "> failed");
				      }
				
					return ctrlEvent;
	}

	// Wraps the controller event in an NMS event and publishes it to the RMI clients.
	private static boolean publishToAllClients(ControllerFaultOrConfigChange fault) {
		
		boolean sentToClient = false;

		NmsFaultOrConfigChange nmsFault = new NmsFaultOrConfigChange();
		nmsFault.setType(52);
		nmsFault.setValue(fault);
			
		try 
		{
			// The controller event is typed 10 and sent inside an NMS event of type 52. Exceptions
			// from the queue are logged and not passed back to doLogin.
			fault.setType(10);
		    Mrm2RmiFaultsOrConfigChangesQueue queue = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
			
		    // Publishes while holding the lock that the queue exposes.
		    synchronized (queue.getMrm2RmiLock())  
			{queue.publishEvent(nmsFault);		}
				 	 
		 } 
			catch (Exception e) {
				  ControllerLogManager.error(e);
		 }
		
		
		return sentToClient;
	}
	
	/**
	 * Deletes the stored configuration and diagnostics rows for the id in one database
	 * transaction, and only when database use is enabled. ctrlId and removeFromList are not read,
	 * and the in-memory caches are left untouched. Any failure is logged and rethrown as a
	 * ControllerException wrapping the cause.
	 */
	public static void resetAndRemoveDbControllerSysConfig(int controllerUniqueId,int ctrlId, boolean removeFromList) throws ControllerException {
		try {
			if (DbConnectionMgr.isUseDbFlag()) {
				Connection con = DbConnectionMgr.beginDbTransaction();
				DbControllerOperations.deleteCtrlConfigurationFromDb(con, controllerUniqueId);
				DbControllerOperations.deleteCtrlDiagnosticsFromDb(con, controllerUniqueId);
				DbConnectionMgr.endDbTransaction(con, 1);
			}
			
		} catch (Exception e)
		{
			ControllerLogManager.severe(e);
			ControllerException ex = new ControllerException(e.getMessage(), e);
			
			throw ex;
		}
		
	}

	/**
	 * Keyed by unique id as Integer, unlike the string keys of the caches.
	 */
	public HashMap<Integer, Integer> getCTlvVersionMap() {
		return cTlvVersionMap;
	}

	public void setCTlvVersionMap(HashMap<Integer, Integer> cTlvVersionMap) {
		this.cTlvVersionMap = cTlvVersionMap;
	}
	
	private HashMap<Integer, Integer> cTlvVersionMap;
		
	
	
	 /**
	  * Logs in with a temporary config only to read the controller's public info, then returns the
	  * info that config holds, or null when either step reports false. ControllerExceptions pass
	  * through and other exceptions are wrapped.
	  */
	 public static ControllerInfo getControllerPublicInfo( ControllerInfo controllerInfo) throws ControllerException {
			
			boolean retStatus = false;
			
			try {
				
				ControllerSysConfig cSysConfig = new ControllerSysConfig(controllerInfo); 
								
				// The IP stays registered with the certificate manager only for this exchange; the
				// finally block removes it in every case.
				FtCertificateManager.getInstance().setControllerIpAddress( controllerInfo.getIpAddress());

				// Now attempt to login to the node. 
				FtMsgHeader msgHdr = cSysConfig.sendLoginToController(controllerInfo);
				
				//login
				if (msgHdr.getCmdType() == 9) {
					
				   retStatus = true;
					
					
				} else if (msgHdr.getCmdType() == 10) {
					
					// On a failed login the secure connection is looked up again by short id and
					// IP so it can be closed before throwing.
					FtSecureConnection tempConn = FtConnectionMgr.getInstance().getControllerSecureConnection(controllerInfo.getCtrlId(), RenratorIpAddress.getIpAddressString(controllerInfo.getIpAddress()));
					
					if (tempConn != null)
						tempConn.close();
					
					// Error 25 reports the other user's IP, taken from the generic field.
					if ( msgHdr.getErrorCode() == 25)
					{
						 ControllerLogManager.severe("login request failed - another user is already logged in = " + RenratorIpAddress.getIpAddressString(msgHdr.getGeneric()));
						 throw new ControllerException("Login to Controller Failed. Another user <" + RenratorIpAddress.getIpAddressString(msgHdr.getGeneric()) + "> already logged in");
					}
					else
					{
						 ControllerLogManager.severe("login request failed - error code = " + msgHdr.getErrorCode());
						 throw new ControllerException("Login to Controller <" +  RenratorIpAddress.getIpAddressString(controllerInfo.getIpAddress()) + "> failed. Unable to login.");
					}
					
				}
				
				//if the login was a success get the public return info
				if (retStatus == true)
				    retStatus = cSysConfig.getControllerPublicInfo(controllerInfo, 15000);
						
				// Reached with false when the reply was neither 9 nor 10, or when the public info
				// request, with a 15000 ms timeout, returns false.
				if (retStatus == false)
					return null;
				else
		    		return cSysConfig.getControllerInfo();
			}
			catch (ControllerException ce)
			{
				ControllerLogManager.error(ce);
				throw ce;
			}
			catch (Exception e)
			{
				ControllerLogManager.error(e);
				throw new ControllerException(e);
			}
			finally {
				FtCertificateManager.getInstance().removeControllerIpAddress(controllerInfo.getIpAddress());
			}

     }
	 
	 public static ControllerResult validateAndRetrieveFile(String userName) throws IOException {
		 // Delegates to FtConnectionMgr's static file check for this user name.
		 return FtConnectionMgr.ControllerRetrieveAndValidateFile(userName);
	 }


}
