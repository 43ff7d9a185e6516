/*
 * Keeps one shared store of per-node configuration and diagnostics objects and of the TLV version
 * each node reports, and drives the login and configuration fetch for a node. doLogin opens the
 * secure connection, sends the login, records the TLV version and login state, and publishes the
 * outcome as an event. getCpeSysConfig logs in when the node is not already logged in, then builds
 * and caches the configuration from the node. fetchCpeSysConfig and getCpeSysConfigFromDB build
 * non-direct configurations without logging in, and resetCpeSysConfig drops a cached entry and can
 * close its connection. Config and diagnostics are keyed by the serial number as a decimal string,
 * the version map by the serial as an Integer.
 */
package com.renrator.nms.cpe.store;

import com.renrator.nms.ap.comm.FtApNormalConnection;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.cpe.config.BasicCpeInfo;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.config.CpeInfoCollection;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeSysDiagnostics;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvEventListener;
import com.renrator.nms.cpe.tlv.CpeTlvParseListener;
import com.renrator.nms.cpe.tlv.ICpermListener;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeExceptionStrings;
import com.renrator.nms.cpe.util.CpeFaultOrConfigChange;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.util.HashMap;

/**
 * Holds the caches in a lazily created single instance, while the callback listener is a static
 * field kept apart from that instance; every static helper reaches the caches through
 * getInstance().
 */
public class CpeDataCollection implements CpeTlvConstants, CpeExceptionStrings {

	/**
	 * Set on the first getInstance() call and reused afterwards; being public, other code can also
	 * assign it directly.
	 */
	public static CpeDataCollection instance=null;
	/**
	 * Receiver for forwarded events; cpeEventReceived dereferences it, so it must be set through
	 * setICpeTlvCallbackInterface first.
	 */
	private static ICpermListener iCpeTlvCallbackInterface;

	/**
	 * Keyed by serial+"", so serial 1234 is stored under "1234"; every lookup here builds its key
	 * the same way, and a key in any other format would miss the entry.
	 */
	private HashMap<String, CpeSysConfig> cpeConfigCache = new HashMap<String, CpeSysConfig>();
	private HashMap<String, CpeSysDiagnostics> cpeDiagCache = new HashMap<String, CpeSysDiagnostics>();
	/**
	 * Filled by doLogin from the login reply and by fetchCpeSysConfig from the supplied info;
	 * getCpeSysConfig and fetchCpeSysConfig unbox the entry, so a serial with no entry there
	 * throws NullPointerException.
	 */
	private HashMap<Integer,Integer> cpeTlvVersionMap = new HashMap<Integer, Integer>();

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized CpeDataCollection getInstance() {
		if(instance==null)
			instance = new CpeDataCollection();
		return instance;
	}

	/**
	 * Only reads the cache and returns null when no configuration has been built for this serial;
	 * it never logs in or contacts the node.
	 */
	public static CpeSysConfig getCpeSysConfigFromCache( int srcSerialNo ) throws IOException, CpeException {
		CpeSysConfig cpeSysConfig = null;
		CpeLogManager.info("getCpeSysConfigFromCache: "+srcSerialNo );
		cpeSysConfig = getInstance().cpeConfigCache.get(srcSerialNo+"");
		return cpeSysConfig ;
	}

	/**
	 * Overwrites any cached entry under the config's own serial, so later cache reads return this
	 * object.
	 */
	public static void replaceCpeSysConfig(CpeSysConfig cpeSysConfig){
		getInstance().cpeConfigCache.put(cpeSysConfig.getCpeSerialInt()+"", cpeSysConfig);
	}

	/**
	 * Read-only lookup that returns null until fetchCpeSysDiagnostics or a config build creates
	 * the entry.
	 */
	public static CpeSysDiagnostics getCpeSysDiagnostics( int srcSerialNo ){
		return getInstance().cpeDiagCache.get(srcSerialNo+"");
	}

	public static ICpermListener getICpeTlvCallbackInterface() {
		return iCpeTlvCallbackInterface;
	}

	public static void setICpeTlvCallbackInterface(
			ICpermListener cpeTlvCallbackInterface) {
		iCpeTlvCallbackInterface = cpeTlvCallbackInterface;
	}

	/**
	 * True once a listener has been registered, so callers can check before using
	 * cpeEventReceived.
	 */
	public static boolean isICPeTlvCallbackInterface() {
		return iCpeTlvCallbackInterface!=null? true:false;
	}
	
	public static void cpeEventReceived(CpeFaultOrConfigChange cpeFaultOrConfigChange){
		iCpeTlvCallbackInterface.cpeEventReceived(cpeFaultOrConfigChange);
	}

	
	public HashMap<Integer, Integer> getCpeTlvVersionMap() {
		return cpeTlvVersionMap;
	}

	/**
	 * Replaces the map reference itself; the static helpers read it through
	 * getInstance().getCpeTlvVersionMap(), so they use the new map from then on.
	 */
	public void setCpeTlvVersionMap(HashMap<Integer, Integer> cpeTlvVersionMap) {
		this.cpeTlvVersionMap = cpeTlvVersionMap;
	}

	/**
	 * @param  cpeInfo
	 * @return CpeFaultOrConfigChange
	 * @throws IOException
	 * @throws CpeException
	 */
	public static CpeFaultOrConfigChange doLogin(CpeInfo cpeInfo)
	throws IOException, CpeException {
		String loginLog = "CpeDataCollection::doLogin:";
		CpeLogManager.info(loginLog + cpeInfo);
		FtSecureConnection secureConn = null;
		boolean success = true;
		
		int srcIpAddr=cpeInfo.getCpeIpAddress ();
		int srcSerialNo =cpeInfo.getCpeSerial ();

		String username = cpeInfo.retrieveUserName();
		CpeLogManager.info(loginLog + " username="+username);

		// Any exception in this block, including the two IOExceptions thrown inside it, is caught
		// below and rethrown as a fresh IOException with the same message. A
		// CertificateTrustPendingException keeps its type, so callers can tell a pending
		// certificate trust apart.
		try {

			secureConn = FtConnectionMgr.getInstance().getCpeSecureConnection(777, RenratorIpAddress.getIpAddressString(srcIpAddr));
			if(secureConn == null) {
				String message =" secure connection to "+ RenratorIpAddress.getIpAddressString(srcIpAddr)+" not established.";
				CpeLogManager.severe(loginLog + message);
				throw new IOException(message);
			}else if(!secureConn.isOpen()) {
				String message = "secure connection to "+RenratorIpAddress.getIpAddressString(srcIpAddr) + " established but not open.";
				CpeLogManager.severe(loginLog + message);
				throw new IOException(message);
			}
		}catch( Exception e ) {
			CpeLogManager.severe(loginLog + "*** Exception in creating secure connection ***");
			e.printStackTrace();
			if(e instanceof CertificateTrustPendingException){
				CpeLogManager.severe(loginLog + "*** CertificateTrustPendingException in creating secure connection ***");
				throw new CertificateTrustPendingException(e.getMessage());
			}
			throw new IOException(e.getMessage());
		}

		// The event is built before the login is sent and is published further down whatever the
		// reply, so clients learn of both success and failure.
		CpeFaultOrConfigChange eventChange = new CpeFaultOrConfigChange();
		CpeResult result = new CpeResult();

		eventChange.setSubType (10);
		eventChange.setResponse (result);

		FtMsgHeader rspMsg;

		CpeSysConfig cpeSysConfig = new CpeSysConfig(cpeInfo.getCpeSerialStr ());
		cpeSysConfig.setCpeIpAddress (srcIpAddr);

		rspMsg = cpeSysConfig.sendLoginToCpeNode(cpeInfo);

		// Reply command 9 counts as success and 10 as failure; any other command type leaves
		// success true and publishes and returns the event without recording a TLV version.
		if( rspMsg.getCmdType() == 9 ){	
			CpeLogManager.info(loginLog + "login request successful");
			eventChange.setSrcSerialNo (srcSerialNo);
			
			CpeLogManager.info(loginLog + "[CpeDataCollection]Login success for "+srcSerialNo);
			
			// TLV version reported by the node
			int tlvVersion=1;
			// If reading the version from the reply throws, the default of 1 set above is kept and
			// logged.
			try{
				tlvVersion=rspMsg.getData();
			}catch (Exception e) {
				CpeLogManager.error(e);
				CpeLogManager.info("Defaulting TlvVersion to 1");
			}
			CpeInfo info=CpeInfoCollection.getInstance().getCpeInfo(srcSerialNo);
			if(info!=null){
				info.applyLoginState(1);
			}
			// info is null when the node is not in CpeInfoCollection, and the event then carries a
			// null value.
			eventChange.setValue(info);

			CpeLogManager.info(loginLog + "Got TLV Version "+tlvVersion+" for node "+srcSerialNo);
			// getCpeSysConfig reads this entry later when it builds a new configuration for the
			// node.
			getInstance().getCpeTlvVersionMap().put(srcSerialNo, tlvVersion);
			success = true;
			
		} 
		else if( rspMsg.getCmdType() == 10 ){
			CpeLogManager.severe("login request failed - error code = " + rspMsg.getErrorCode());
			success = false;
			CpeInfo info=CpeInfoCollection.getInstance().getCpeInfo(srcSerialNo);
			if(info!=null){
				info.applyLoginState(2);
			}
			eventChange.setValue(info);
			// Error code 64 throws at once, so for it the connection is not closed and no event is
			// published.
			if (rspMsg.getErrorCode() == 64){
				throw new CpeException("version mismatch with the node");
			}
			// For error code 10 the reply's generic field is printed as an IP address, naming the
			// host of the other session.
			if( rspMsg.getErrorCode() == 10 ) {
				CpeLogManager.severe("Fail to login.  Another user  <"
						+ RenratorIpAddress.getIpAddressString(rspMsg.getGeneric()) + "> is already logged into the Controllers.");
				success = false;
			}
			// secureConn is non-null whenever control gets here, because the null case threw
			// earlier.
			if (secureConn!=null){
				CpeLogManager.info("Login failed. Hence closing the SSL connection");
				secureConn.close();
			}
		} 
		// result is the object attached to the event earlier, so the status set here is what
		// clients receiving the event see.
		result.setReturnStatus (success);
		rspMsg.getIpAddr ();
		eventChange.setSrcSerialNo(cpeSysConfig.getCpeSerialInt ());
		publishToAllClients (eventChange);

		// On failure the event has already been published and the connection closed before this
		// exception is raised.
		if (!success){
			String message = "Login to Cpe <" + srcSerialNo + "," + RenratorIpAddress.getIpAddressString(srcIpAddr) + "> failed";
			throw new CpeException(message);
		}
		return eventChange;
	}

	/**
	 * @param cpeInfo
	 * @return
	 * @throws IOException
	 * @throws CpeException
	 */
	public static CpeSysConfig getCpeSysConfig(CpeInfo cpeInfo) throws IOException, CpeException {
		// Delegates with 15000 as the default timeout value.
		return getCpeSysConfig(cpeInfo, 15000);
	}
	
	/**
	 * @param cpeInfo
	 * @param timeout
	 * @return
	 * @throws IOException
	 * @throws CpeException
	 */
	public static CpeSysConfig getCpeSysConfig(CpeInfo cpeInfo, int timeout) throws IOException, CpeException {
		
		int srcSerialNo=cpeInfo.getCpeSerial ();
		
		String srcSerialNoStr = cpeInfo.getCpeSerialStr();
		int srcIpAddress=cpeInfo.getCpeIpAddress ();
		
		// log in first unless the node is already logged in
		int loginState=0;
		// Only a stored state of 1 counts as logged in; a missing info entry or any other state
		// triggers a fresh login. For example, state 2 after a failed login leads to doLogin
		// again.
		CpeInfo info=CpeInfoCollection.getInstance().getCpeInfo(srcSerialNo);
		if(info!=null){
			loginState=info.retreiveLoginState()==1?1:0;
		}
		
		if(loginState==0){
			doLogin(cpeInfo);
		}
		
		// Even a cache hit is returned only after the login check above, so a node that is not
		// logged in is logged in before its cached config is handed out.
		CpeSysConfig cpeSysConfig = getInstance().cpeConfigCache.get(srcSerialNo+"");
		if(cpeSysConfig == null){
			CpeLogManager.info("getCpeSysConfig: Creating a new Connection for "+RenratorIpAddress.getIpAddressString(srcIpAddress));
			cpeSysConfig = new CpeSysConfig(srcSerialNoStr);
			cpeSysConfig.setCpeIpAddress (srcIpAddress);
			cpeSysConfig.setDirect(true);
			// Relies on the version that doLogin stored for this serial.
			int tlvVersion=getInstance().getCpeTlvVersionMap().get(srcSerialNo);
			cpeSysConfig.getCpeMiscConfig().setTlvVersion(tlvVersion);
			// The entry is cached before the full fetch below, so if that fetch fails the entry
			// stays in place for later calls.
			getInstance().cpeConfigCache.put(srcSerialNo+"", cpeSysConfig);
			CpeSysDiagnostics cpeSysDiagnostics = getInstance().cpeDiagCache.get(srcSerialNo+"");
			if( cpeSysDiagnostics == null ){
				cpeSysDiagnostics = new CpeSysDiagnostics(srcSerialNo);
				getInstance().cpeDiagCache.put(srcSerialNo+"", cpeSysDiagnostics);
			}
			// Diagnostics are shared per serial, so an existing diagnostics object is reused and
			// attached to the new config.
			cpeSysConfig.getTp().setCpeSd(cpeSysDiagnostics);
			
			// get the complete config from the node.
			CpeLogManager.info("getCpeSysConfig: getCompleteConfig called for IP ="+RenratorIpAddress.getIpAddressString(srcIpAddress));
			cpeSysConfig.getCompleteConfig(RenratorUtil.getNewTransactionId(777), timeout);

			// retain the login credentials
			cpeSysConfig.getCpeUserMgmt().setAdminUsername(cpeInfo.retrieveUserName(), true);
			cpeSysConfig.getCpeUserMgmt().setAdminPasswordMrm(cpeInfo.retrieveClearTextPwd(),true);

		}else{
			CpeLogManager.info("getCpeSysConfig: Returning from the cache."+RenratorIpAddress.getIpAddressString(srcIpAddress));
		}
		return cpeSysConfig;
	}

	/**
	 * @param cpeInfo
	 * @return
	 * @throws IOException
	 * @throws CpeException
	 */
	public static CpeSysConfig fetchCpeSysConfig(BasicCpeInfo cpeInfo) throws IOException, CpeException {
		// Uses the same default timeout value as getCpeSysConfig.
		return fetchCpeSysConfig(cpeInfo, 15000);
	}
	
	/**
	 * @param cpeInfo
	 * @return
	 * @throws IOException
	 * @throws CpeException
	 */
	public static CpeSysConfig getCpeSysConfigFromDB(BasicCpeInfo cpeInfo) throws IOException, CpeException {
		CpeSysConfig cpeSysConfig = null;

		int srcSerialNo=cpeInfo.getCpeSerial();
		String srcSerialNoStr = cpeInfo.getCpeSerialStr();
		int srcIpAddress=cpeInfo.getCpeSerial(); 

		// Unlike getCpeSysConfig, no login check is made, and the content comes from
		// getCompleteConfigFromDB instead of getCompleteConfig.
		cpeSysConfig = getInstance().cpeConfigCache.get(srcSerialNo+"");
		if(cpeSysConfig == null){
		cpeSysConfig = new CpeSysConfig (srcSerialNo, srcSerialNoStr,cpeInfo.getCpeConfigState());
		cpeSysConfig.setDirect(false);
		cpeSysConfig.getCompleteConfigFromDB();

		// A version already recorded for the serial wins over the one carried in cpeInfo, which is
		// used only when the map has none. For example, if info says 2 and the map holds 3, the
		// config gets 3.
		int tlvVersion=cpeInfo.getCpeTlvVersion();
		if(getInstance().getCpeTlvVersionMap().get(srcSerialNo)!=null){
			tlvVersion=getInstance().getCpeTlvVersionMap().get(srcSerialNo);
		}
		cpeSysConfig.getCpeMiscConfig().setTlvVersion(tlvVersion);

		getInstance().cpeConfigCache.put(srcSerialNo+"", cpeSysConfig);
		CpeSysDiagnostics cpeSysDiagnostics = getInstance().cpeDiagCache.get(srcSerialNo+"");
		if( cpeSysDiagnostics == null ){
			cpeSysDiagnostics = new CpeSysDiagnostics(srcSerialNo);
			getInstance().cpeDiagCache.put(srcSerialNo+"", cpeSysDiagnostics);
		}
		cpeSysConfig.getTp().setCpeSd(cpeSysDiagnostics);
		}else{
		CpeLogManager.info("getCpeSysConfig: Returning from the cache."+RenratorIpAddress.getIpAddressString(srcIpAddress));
		}
		return cpeSysConfig;
	}
		
	/**
	 * @param cpeInfo
	 * @param timeout
	 * @return
	 * @throws IOException
	 * @throws CpeException
	 */
	public static CpeSysConfig fetchCpeSysConfig(BasicCpeInfo cpeInfo, int timeout) throws IOException, CpeException {
		CpeSysConfig cpeSysConfig = null;
		
		int srcSerialNo=cpeInfo.getCpeSerial();
		String srcSerialNoStr = cpeInfo.getCpeSerialStr();
		int srcIpAddress=cpeInfo.getCpeSerial(); 
		
		// The version from cpeInfo is written to the map before the cache lookup, so even a cache
		// hit updates the recorded version, and the unboxing below always finds an entry.
		if(cpeInfo!=null)
			getInstance().getCpeTlvVersionMap().put(srcSerialNo, cpeInfo.getCpeTlvVersion());
		
		cpeSysConfig = getInstance().cpeConfigCache.get(srcSerialNo+"");
		if(cpeSysConfig == null){
			CpeLogManager.info("getCpeSysConfig: Creating a new Connection for "+RenratorIpAddress.getIpAddressString(srcIpAddress));
			cpeSysConfig = new CpeSysConfig (srcSerialNo, srcSerialNoStr,cpeInfo.getCpeConfigState());
			// Marked non-direct, yet it still calls getCompleteConfig with the given timeout
			// below, without logging in first.
			cpeSysConfig.setDirect(false);
			int tlvVersion=getInstance().getCpeTlvVersionMap().get(srcSerialNo);
			cpeSysConfig.getCpeMiscConfig().setTlvVersion(tlvVersion);
			getInstance().cpeConfigCache.put(srcSerialNo+"", cpeSysConfig);
			CpeSysDiagnostics cpeSysDiagnostics = getInstance().cpeDiagCache.get(srcSerialNo+"");
			if( cpeSysDiagnostics == null ){
				cpeSysDiagnostics = new CpeSysDiagnostics(srcSerialNo);
				getInstance().cpeDiagCache.put(srcSerialNo+"", cpeSysDiagnostics);
			}
			cpeSysConfig.getTp().setCpeSd(cpeSysDiagnostics);
			
			// get the complete config from the node.
			CpeLogManager.info("getCpeSysConfig: getCompleteConfig called for IP ="+RenratorIpAddress.getIpAddressString(srcSerialNo));
			cpeSysConfig.getCompleteConfig(RenratorUtil.getNewTransactionId(777), timeout);
			
			// retain the login credentials
			cpeSysConfig.getCpeUserMgmt().setAdminUsername(cpeInfo.retrieveUserName(), true);
			cpeSysConfig.getCpeUserMgmt().setAdminPasswordMrm(cpeInfo.retrieveClearTextPwd(),true);
			
		}else{
			CpeLogManager.info("getCpeSysConfig: Returning from the cache."+RenratorIpAddress.getIpAddressString(srcSerialNo));
		}
		return cpeSysConfig;
	}

	/**
	 * @param serialNo
	 */
	public static void resetCpeSysConfig( int serialNo ){
		// Defaults to closing the node's connection as well.
		resetCpeSysConfig(serialNo, true);
	}
	
	/**
	 * @param serialNo
	 * @param reset
	 */
	public static void resetCpeSysConfig( int serialNo, boolean reset ){
		try{
			// The entry is removed first, so it is gone even if a later step throws; every
			// exception in this block is only logged at info level.
			CpeSysConfig config = getInstance().cpeConfigCache.remove(serialNo+"");
			
			CpeNode cpeNode=CpeNodeCollection.getInstance().getCpeNode(serialNo);
			if(cpeNode!=null){
				// The node's manage status is cleared whether or not a config was cached;
				// standalone nodes also get login state 3, so getCpeSysConfig will log them in
				// again.
				cpeNode.getBasicCpeInfo().setCpeManageStatus (0);
				CpeInfo info=CpeInfoCollection.getInstance().getCpeInfo(serialNo);
				if(info!=null && info.isStandAloneCpe()){
					info.applyLoginState(3);
				}
			}
			
			// The connection is closed only when a config was cached, reset is true and the config
			// carries a nonzero IP address; the diagnostics cache is left unchanged.
			if(config!=null){
				int ipAddress=config.getCpeIpAddress();
				
				if(config!=null && reset && ipAddress!=0){
					CpeLogManager.info("Close CPE Connection : "+RenratorIpAddress.getIpAddressString(ipAddress));
					FtConnectionMgr.getInstance().closeConnection(4, RenratorIpAddress.getIpAddressString(ipAddress));
				}
			}
		}catch(Exception e){
			CpeLogManager.info(e.getMessage());
		}
	}

	/**
	 * @param srcSerialID
	 */
	private static void checkRegisteredConnection( int srcSerialID ){
		// Looks up the access point linked to this CPE. If that AP's connection is an
		// FtApNormalConnection, it registers a new parse listener and a new event listener for the
		// CPE serial on it. If no AP node is found nothing is registered, and errors are only
		// logged.
		int apSerialID = 0;
		
		apSerialID = CpeToApHash.getInstance().getApSerial(srcSerialID);
		
		FtConnection apConnection=null;
		
		try{
			ApNode apNode = ApNodeCollection.getInstance(0).getApNode(apSerialID);
			if(apNode!=null){
				int apIpAddr=apNode.getApSysConfig().getMyIpAddress();
				CpeLogManager.info("CpeDataCollection::checkRegisteredConnection: "+
						RenratorIpAddress.getIpAddressString(apIpAddr));
				
				apConnection=FtConnectionMgr.getInstance().getApConnection(0, RenratorIpAddress.getIpAddressString(apIpAddr));
				CpeTlvParseListener cpeTlvParseListener = new CpeTlvParseListener();
				CpeTlvEventListener cpeTlvEventListener = new CpeTlvEventListener();
				
				if( apConnection instanceof FtApNormalConnection )
				{
					((FtApNormalConnection)apConnection).registerCpeListener(srcSerialID, cpeTlvParseListener);
					((FtApNormalConnection)apConnection).registerCpeListener(srcSerialID, cpeTlvEventListener);
				}
			}
		}catch(Exception e){
			CpeLogManager.error(e);
		}
	}

	/**
	 * @param srcSerialNo
	 * @return
	 */
	public static CpeSysDiagnostics fetchCpeSysDiagnostics( int srcSerialNo ){
		// Get-or-create: the diagnostics object for a serial is created once and then reused,
		// while listener registration runs on every call.
		CpeSysDiagnostics cpeSysDiagnostics = getInstance().cpeDiagCache.get(srcSerialNo+"");
		if( cpeSysDiagnostics == null ){

			cpeSysDiagnostics = new CpeSysDiagnostics(srcSerialNo);
			getInstance().cpeDiagCache.put(srcSerialNo+"", cpeSysDiagnostics);
		} 
		
		checkRegisteredConnection(srcSerialNo);

		return cpeSysDiagnostics;
	}

	/**
	 * @param srcSerialNo
	 */
	public static void resetCpeSysDiagnostics( int srcSerialNo ){
		getInstance().cpeDiagCache.remove(srcSerialNo+"");
	}

	/**
	 * @param eventChange
	 * @return
	 */
	private static boolean publishToAllClients ( CpeFaultOrConfigChange eventChange ) {
		// Wraps the CPE event in a general event message for the publishing queue.
		NmsFaultOrConfigChange msg = null; 
		boolean ret = false;
		msg = new NmsFaultOrConfigChange ();
		msg.setType (70);

		msg.setValue (eventChange);

		try{
			// Sets the event's own type just before publishing.
			eventChange.setType (11);
			Mrm2RmiFaultsOrConfigChangesQueue que = Mrm2RmiFaultsOrConfigChangesQueue.getInstance();
			// Publishing happens while holding the queue's lock. Failures are logged and not
			// passed to the caller, and the returned flag stays false on every path.
			synchronized(que.getMrm2RmiLock()){
				que.publishEvent(msg);
			}
		}catch(Exception e){
			CpeLogManager.error(e);
		}
		return ret;
	}

	/**
	 * @param srcSerialNo
	 * @param command
	 * @param value
	 * @return
	 * @throws IOException
	 * @throws CpeException
	 */
	public static CpeResult sendMessageToNode( int srcSerialNo, Object command, Object value, int type, int reboot)
	throws IOException, CpeException {
		// Fills reserved with 0 and otherData with null.
		return sendMessageToNode(srcSerialNo, command, value, type, reboot, 0, null);
	}

	/**
	 * @param srcSerialNo
	 * @param command
	 * @param value
	 * @return
	 * @throws IOException
	 * @throws CpeException
	 */
	public static CpeResult sendMessageToNode( int srcSerialNo, Object command, Object value, int type, int reboot, int reserved)
	throws IOException, CpeException {
		return sendMessageToNode(srcSerialNo, command, value, type, reboot, reserved, null);
	}

	/**
	 * @param srcSerialNo
	 * @param command
	 * @param v
	 * @param type
	 * @param reboot
	 * @param reserved
	 * @param otherData
	 * @return
	 * @throws IOException
	 * @throws CpeException
	 */
	public static CpeResult sendMessageToNode( int srcSerialNo, Object command, Object v, int type, int reboot, int reserved, String otherData)
	throws IOException, CpeException {
		// Works only on a config already cached by getCpeSysConfig, fetchCpeSysConfig,
		// getCpeSysConfigFromDB or replaceCpeSysConfig; no login or fetch happens here.
		CpeSysConfig cpeSysConfig = getCpeSysConfigFromCache(srcSerialNo);
		boolean status=false;
		CpeResult result = new CpeResult();

		// Type 1 sends a reboot with the reboot argument. Type 2 requests all statistics, so
		// command and v must then be Integer values or the casts fail. Any other type is logged
		// and returns a result with status false.
		switch(type){
		case 1:
			status = cpeSysConfig.sendRebootCommandToCpe(reboot);
			break;
		case 2:
			status =
				cpeSysConfig.sendCpeGetAllStatsCpeEnd((Integer)command, (Integer)v);
			break;
		default:
			CpeLogManager.severe("unknown operation in sendMessageToNode");
		}
		
		result.setReturnStatus(status);
		return result;
	}
	/**
	 * @param cpeInfo
	 * @return
	 * @throws CpeException
	 */
	public static BasicCpeInfo getBasicCpeInfo ( CpeInfo cpeInfo ) throws CpeException {
		try{
			// A temporary config that is not cached, used only to query the node's basic info with
			// a timeout of 15000.
			CpeSysConfig cpeSysConfig = new CpeSysConfig(cpeInfo);
			final int destIpAddr = cpeInfo.getCpeIpAddress ();
			if(!cpeSysConfig.getBasicCpeInfo(cpeInfo,15000)){
				return null;
			}else{
				BasicCpeInfo basicCpeInfo = cpeSysConfig.getBasicCpeInfo();
				// The returned info is stamped with the IP address the request was sent to.
				basicCpeInfo.setCpeIpAddress (destIpAddr);
				return basicCpeInfo;
			}

		}catch(CpeException e){
			CpeLogManager.error(e);
			throw e;
		}catch(Exception e){
			CpeLogManager.error(e);
			throw new CpeException(e);
		}finally{
			// Runs on every outcome, including the null return and both exception paths, and
			// removes the node's IP from the certificate manager.
			FtCertificateManager.getInstance().removeCpeIpAddress(cpeInfo.getCpeIpAddress ());
		}
	}
}
