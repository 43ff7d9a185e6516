/*
 * Keeps one shared cache of per-AP configuration (ApSysConfig) and diagnostics (ApSysDiagnostics),
 * both keyed by the AP serial number as a decimal string. It also keeps a TLV version per serial,
 * learned at login, and diagnostic parameters keyed by transaction id. getApSysConfig is the main
 * entry point. It first makes sure the AP is logged in: preloaded groups go through doLogin, and
 * any other AP publishes a failed login change and throws. On a cache miss it then builds, caches
 * and fills a new configuration, which needs the TLV version that doLogin stores on success.
 * sendMessageToNode runs operations against an already cached configuration, and resetApSysConfig
 * drops an AP from both caches.
 */
package com.renrator.nms.ap.store;

import com.renrator.nms.ap.config.ApGroupLoginInfo;
import com.renrator.nms.ap.config.ApGroupLoginInfoMgr;
import com.renrator.nms.ap.database.DbApOperations;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApSysDiagnostics;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.IAprmListener;
import com.renrator.nms.ap.tlv.data.StandalonePublicInfo;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApExceptionStrings;
import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.model.CertificateTrustPendingException;
import com.renrator.nms.rmi.Mrm2RmiFaultsOrConfigChangesQueue;
import com.renrator.nms.tlv.NmsFaultOrConfigChange;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.DiagnosticParams;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NodeIpToMeshIdHash;

import java.io.IOException;
import java.sql.Connection;
import java.util.HashMap;

/**
 * The Class <code>ApDataCollection</code> is a singleton class that
 * maintains a list of all the nodes and all its elements
 * that are managed by the systems and provides the methods
 * to add to the collection and also update their information
 * to and fro with their actual states.
 * 
 */
public class ApDataCollection implements ApTlvConstants, ApExceptionStrings{
    /**
     * Created lazily by getInstance. Every static method reaches the caches through getInstance,
     * so nothing has to be created up front.
     */
    public static ApDataCollection instance=null;
    /**
     * Held statically and only stored and returned here. Nothing in this class calls the listener.
     */
    private static IAprmListener iApTlvCallbackInterface;

    /**
     * Key is ""+serialNo, so serial 1234 is stored under "1234". Every lookup must build its key
     * the same way or it misses. Entries are added by getApSysConfig and replaceApSysConfig and
     * removed by resetApSysConfig.
     */
    private HashMap <String,ApSysConfig> apConfigCache=new HashMap <String,ApSysConfig> ();

    /**
     * Uses the same key form as apConfigCache. getApSysConfig adds its entries together with a
     * config entry, and its cleanup and resetApSysConfig remove them together with it.
     */
    private HashMap <String,ApSysDiagnostics> apDiagCache=new HashMap <String,ApSysDiagnostics> ();
   
    private HashMap <String,String> meshIndexCapabilityMap=new HashMap <String,String> ();
    
    /**
     * This hash map stores the diagnostic parameters of diagnostics requests,
     * keyed by the transaction id of the request sent to the AP.
     */
    private HashMap<Integer,DiagnosticParams> diagParamMap = new HashMap<Integer, DiagnosticParams>();  

    /**
     * Mapping of serial number to tlv version.
     */
    private HashMap<Integer, Integer>  apTlvVersionMap;
    
    /**
	 * private constructor to ensure that clients cannot create a new instance
	 * of this class.
	 */
    private ApDataCollection(){
        super();
        // The version map has to exist before doLogin puts the first TLV version into it and
        // before getApSysConfig reads from it.
        this.setApTlvVersionMap(new HashMap<Integer, Integer>());
    }
    
    /**
	 * Returns an instance of this class.
	 * 
	 * @return ApDataCollection object
	 */
	synchronized public static ApDataCollection getInstance() {
		// The method is synchronized on the class, so two threads making the first call at the
		// same moment still create only one instance.
		if (instance == null) {
			instance = new ApDataCollection();
		}
		return instance;
	}
    
	/**
	 * To check whether an Associated Node configuration has been loaded or
	 * not. Returns TRUE if already loaded else returns FALSE.
	 * 
	 * @post no change to instance or collection
	 */
    public static boolean isApNodeLoaded(int serialNo) {
        // check if this node/ap configuration is already present in collection.
    	int nai = serialNo;
        // Reports only whether a config is cached for the serial. It neither loads a config nor
        // logs in.
        return (getInstance().apConfigCache.get(""+nai) != null);
    }


    public static ApSysConfig getApSysConfig(NodeApInfo nai, boolean isStandAlone) throws IOException, ApException {
    	// Passes a timeout of 15000 on to the three-argument form, which hands it to
    	// getCompleteConfig on a cache miss.
    	return getApSysConfig(nai, 15000, isStandAlone);
    }
    
    public static ApSysConfig getApSysConfig(final NodeApInfo nai, final int timeout, boolean isStandAlone) throws IOException,ApException{
    	String methodName="ApDataCollection::getApSysConfig: ";
    	Debug.D2_AP(methodName + "BEGIN - for nai=" + nai);
    	// The int serial builds the cache keys. The string serial appears only in exception
    	// messages.
    	int serialNo = nai.getApSerialNoInt();
    	String serialNo2 = nai.getApSerialNo();
    	int parentip = nai.getParentIp();
    	int ip = nai.getIpAddr();
    	nai.getApGroupName();
    	
    	
        boolean loggedInAlready = false;
        
        // see if we're already logged in....
        NodeApInfo ni = ApSerialHash.getInstance().get(serialNo+"");
        // ni is null when ApSerialHash has no node for this serial. In that case loggedInAlready
        // stays false and the login checks below always run.
        if (ni != null)
        	loggedInAlready = (ni.retreiveLoginState() == 1);
        
    	// Only a login state of 1 on the registered node skips this block. Any other state, or no
    	// node at all, requires fresh login credentials.
    	if (!loggedInAlready)
    	{
    		// check if the node is part of a preloaded group; if so,
      		// don't ask for login/password
        	ApGroupLoginInfo loginInfo = ApGroupLoginInfoMgr.getInstance().get(nai.getApGroupName());
        	// doLogin throws on any login failure. So execution passes this block only when the AP
        	// was already logged in or doLogin succeeded.
        	if ( (loginInfo != null)  &&  (loginInfo.isPreloadApGroup()) )
    			doLogin(nai, loginInfo);
        	else {
        		// The AP belongs to no preloaded group, so no login is attempted. The node is
        		// marked with state 2, a subtype-3 change with a false status is published, and
        		// the call fails.
        		if (ni != null)
        			ni.applyLoginState(2);
        		ApFaultOrConfigChange apfoc = new ApFaultOrConfigChange();
        		ApResult apresult = new ApResult();
        		apfoc.setSubType(3);
    			apfoc.setResponse(apresult);
        		// Clients receive a clone of the registered node when one exists, and otherwise a
        		// clone of the caller's nai.
        		apfoc.setValue(ni != null ? ni.getClone() : nai.getClone());
    			apresult.setReturnStatus(false);
    			publishToAllClients(apfoc);
        		throw new ApException("Login info of AP <" + serialNo + ","+serialNo2+"> does not exist");
        	}
    		
    	}

        ApSysConfig nc = getInstance().apConfigCache.get(""+serialNo);
        
        if (nc==null) {
            Debug.D2_AP(methodName + "Creating a new Connection for " + RenratorIpAddress.getIpAddressString(ip));
            nc = new ApSysConfig(serialNo,ip);
            // This reads the version that doLogin recorded for this serial. The result is unboxed
            // straight into an int.
            int tlvVersion = getInstance().getApTlvVersionMap().get(serialNo);
            nc.getApMc().setTlvVersion(tlvVersion);
            // The boolean is stored on the config as 1 or 0.
            nc.getApMc().setStandAlone(isStandAlone ? 1 : 0 );

            // Both cache entries are stored before the login lookup and getCompleteConfig. If
            // either of those throws, the entries are removed again, so a later call retries.
            getInstance().apConfigCache.put(""+serialNo,nc);
            // A fresh diagnostics object is made for every new config and linked to the config's
            // tp via setApSd, so the two cache entries stay paired.
            ApSysDiagnostics nd = new ApSysDiagnostics(serialNo);
            getInstance().apDiagCache.put(""+serialNo,nd);
            nc.getTp().setApSd(nd);

            // filled is set to true only as the last step of the try. If any earlier statement
            // throws, the finally block removes both new cache entries and the exception still
            // propagates.
            boolean filled = false;
            try {

            // Login info is looked up again here because getApSysConfig can be reached by an AP
            // that was logged in earlier. In that case the lookup above was skipped.
            ApGroupLoginInfo loginInfo = ApGroupLoginInfoMgr.getInstance().get(nai.getApGroupName());
            if (loginInfo==null) {
            	throw new ApException("Login info of AP <" + serialNo + ","+serialNo2+"> does not exist");
            }
    		Debug.D2_AP(methodName + "getCompleteConfig called for IP =" + RenratorIpAddress.getIpAddressString(ip));
            
            // The transaction id is derived from the mesh id that NodeIpToMeshIdHash returns for
            // the AP's IP address.
            nc.getCompleteConfig(RenratorUtil.getNewTransactionId(NodeIpToMeshIdHash.getInstance().getMeshId(ip)),timeout);
	        nc.getApUserMgmt().setAdminUsername(loginInfo.retrieveUserName());
	        // Password.crypt is applied to the clear-text password with a fixed salt string. Only
	        // the crypt output is stored on the config's user management.
	        nc.getApUserMgmt().setAdminPasswordMrm(Password.crypt(loginInfo.retrieveClearTextPwd(), "$1$1HAL8"));
	        filled = true;
            } finally {
                if (!filled) {
                    getInstance().apConfigCache.remove(""+serialNo);
                    getInstance().apDiagCache.remove(""+serialNo);
                }
            }
            
        } else {
        	Debug.D2_AP(methodName + "Returning from the cache." + RenratorIpAddress.getIpAddressString(ip));
        }
        // The parent IP is applied on both the cache-hit and cache-miss paths. Every call
        // therefore overwrites it with the parent from the caller's nai.
        nc.setParentNodeIpAddr(parentip);
        Debug.D2_AP(methodName + "END getApSysConfig for nai=" + nai);
    	return nc;
    }

    /**
     * returns the cached config for a particular ap given the
     * serial number
     * @param serialNo the serial no of the ap whose config is to be got
     * @return the cached config, or null if none
     */
    public static ApSysConfig getApSysConfigFromCache(final int serialNo) throws IOException,ApException{
        // Looks in the cache only. On a miss it returns null and triggers no login or fetch.
        ApLogManager.info("getApSysConfigFromCache: "+serialNo);
        ApSysConfig ac = getInstance().apConfigCache.get(""+serialNo);
        return ac;
    }

    public static ApSysDiagnostics getApSysDiagnostics(int serialNo) {
        ApSysDiagnostics nd;
        // Returns null when no diagnostics entry exists for the serial, for example after
        // resetApSysConfig.
        nd = getInstance().apDiagCache.get(""+serialNo);
        return nd;
    }

    /**
     * Retrieves the current IAprmListener that is waiting for callbacks.
     * @return the registered listener
     */
    public static IAprmListener getIApTlvCallbackInterface() {
        return iApTlvCallbackInterface;
    }

    /**
     * Sets the IAprmListener to receive callbacks.
     * @param tlvCallbackInterface the listener to register
     */
    public static void setIApTlvCallbackInterface(
            IAprmListener tlvCallbackInterface) {
        iApTlvCallbackInterface = tlvCallbackInterface;
    }

    public static void replaceApSysConfig(ApSysConfig apCfg){
        // Overwrites any entry stored under the config's own serial. The diagnostics cache is left
        // untouched.
        getInstance().apConfigCache.put(""+apCfg.getSerialNo(),apCfg);
    }

    public static boolean sendMessageToApNode( int serialNo,
                                                 Object aSerialNo,
                                                 Object ipArray,
                                                 int dataFlags,
                                                 int portNumber) throws IOException,ApException
    {
        boolean ret=false;
        // Passes intValue 0 and srcFilename null to the full overload.
        ret = sendMessageToApNode( serialNo,aSerialNo,ipArray, dataFlags, portNumber,0,null);
        return ret;
    }
    
    public static boolean sendMessageToApNode( int clientSerialNo,
                                               Object aSerialNo,
                                               Object ipArray,
                                               int dataFlags,
                                               int portNumber,
                                               int intValue) throws IOException,ApException
    {
        boolean ret=false;
        ret = sendMessageToApNode( clientSerialNo,aSerialNo,ipArray, dataFlags, portNumber, intValue,null);
        return ret;
    }
    
    /**
     * Only looks up the cached config of the AP; no message is sent.
     * @return always false
     */
    public static boolean sendMessageToApNode( int ipi,
                                               Object aSerialNo,
                                               Object ipArray,
                                               int dataFlags,
                                               int portNumber,
                                               int intValue,
                                               String srcFilename) throws IOException,ApException
    {
        boolean ret=false;
        ApSysConfig nc=null;
        
        nc = getApSysConfigFromCache(ipi);
        return ret;
    }
    
    
    /**
     * Forces cache to forget about node
     * forgets all information about node
     * @param serialNo serial no to forget about
     */
    public static void resetApSysConfig(int serialNo ) {
        // Defaults to true, so the connection to the AP is also closed.
        resetApSysConfig(serialNo, true);
    }

    /**
     * Forces cache to forget about node
     * @param serialNo serial no to forget about
     * @param livingInTheFutureWorld flag to indicate if should shut down the connection when forgetting about Ap
     */
    public static void resetApSysConfig(int serialNo, boolean livingInTheFutureWorld) {
        Debug.D2_AP("[APCL] NodeDataCollection::resetApSysConfig: " + "serialNo=" + serialNo);
         try {
        	// If nothing is cached for the serial, sysCfg is null and the next line throws
        	// NullPointerException. That exception is caught below and only logged, so nothing is
        	// removed and no login state changes.
        	ApSysConfig sysCfg = getInstance().apConfigCache.get(""+serialNo);
       		// The IP is read before the entry is removed because it is needed later to close the
       		// connection.
       		int ip = sysCfg.getMyIpAddress();
       		
        	getInstance().apDiagCache.remove(""+serialNo);
            getInstance().apConfigCache.remove(""+serialNo);
            NodeApInfo ni = ApSerialHash.getInstance().get(serialNo+"");
            if (ni != null)
            	ni.applyLoginState(3);
            if(livingInTheFutureWorld) {
                // The connection manager looks up the connection by the dotted IP string.
                FtConnectionMgr.getInstance().closeConnection(RenratorIpAddress.getIpAddressString(ip));
                ApSysConfig cfg = ApDataCollection.getApSysConfigFromCache(ip);
                cfg.setManualOperationsAllowed(false);
            }
        } catch (Exception e) {
            // Any failure in the reset is only logged. The caller gets no exception and no return
            // value to check.
            ApLogManager.info(e.getMessage());
        }
    }
    
    public static void setMeshCapabilities (int ip) 
		throws ApException {
    	return;
    }

    public static int getMeshCapabilityFromMeshIndexCapabilityMap(int meshId)
    {
        return -1;
    }

    
    public static ApResult sendMessageToNode( final int ipi,
            Object aSerialNo,
            Object ipArray,
            int dataFlags,
            int portNumber) throws IOException,ApException
    {
    	// Passes intValue 0 and srcFilename null to the full overload.
    	return sendMessageToNode(ipi,aSerialNo,ipArray, dataFlags, portNumber,0,null);
    }

    public static ApResult sendMessageToNode( final int ipi,
            Object aSerialNo,
            Object ipArray,
            int dataFlags,
            int portNumber,
            int intValue) throws IOException,ApException
    {
    	return sendMessageToNode(ipi,aSerialNo,ipArray, dataFlags, portNumber, intValue,null);
    }

    /**
     * Sends the operation selected by <code>dataFlags</code> to the AP whose
     * serial number is <code>ipi</code>.
     * @return result holding whether the command was sent
     */
	public static ApResult sendMessageToNode( final int ipi,
                                               Object aSerialNo,
                                               Object ipArray,
                                               int dataFlags,
                                               int portNumber,
                                               int intValue,
                                               String srcFilename) throws IOException,ApException
    {
        boolean ret=false;
        ApResult result=new ApResult();
        ApSysConfig nc=null;
        
        // On a cache miss nc is null. Every case except 4 and the default then throws
        // NullPointerException.
        nc = getApSysConfigFromCache(ipi); 
        // Each case sets ret from the send it performs. Case 4 and the default send nothing, so
        // ret stays false.
        switch (dataFlags)
        {
        case 5:
            ret = nc.sendFactoryDefaults(portNumber);
            break;

        case 4:
            // no command is sent for this operation
            break;

        case 8:
            {
                StringBuffer cliName=new StringBuffer();
                cliName.append("iperf -c ");
                // For the diagnostic cases, aSerialNo must be an Integer holding the target IP
                // address, and it is rendered as a dotted string. Any other type throws
                // ClassCastException.
                cliName.append(RenratorIpAddress.getIpAddressString(((Integer)aSerialNo).intValue()));
                cliName.append(" -r -L 7777");
                // The built command string is stored in apfd's srcFilename field and then read
                // back from there as the command to send.
                nc.getApfd().setSrcFilename(cliName.toString());
                // For the diagnostic cases, ipArray must be a DiagnosticParams.
                DiagnosticParams params = (DiagnosticParams)ipArray;
                // The transaction id is created with mesh id 0. The params are stored under that
                // same id before sendCliCommandToAp is called with it.
                int ipt = RenratorUtil.getNewTransactionId(0);
                getInstance().getDiagParamMap().put(new Integer(ipt), params);
                ret = nc.sendCliCommandToAp(ipt,nc.getApfd().getSrcFilename(),0);
            }
            break;

        case 9:
        {
            StringBuffer cliName=new StringBuffer();
            // This is the UDP variant of case 8: iperf -u with a bandwidth of 30M.
            cliName.append("iperf -u -c ");
            cliName.append(RenratorIpAddress.getIpAddressString(((Integer)aSerialNo).intValue()));
            cliName.append(" -r -b30M");
            nc.getApfd().setSrcFilename(cliName.toString());
            DiagnosticParams params = (DiagnosticParams)ipArray;
            int ipt = RenratorUtil.getNewTransactionId(0);
            getInstance().getDiagParamMap().put(new Integer(ipt), params);
            ret = nc.sendCliCommandToAp(ipt,nc.getApfd().getSrcFilename(),0);
        }
        break;

        case 10:
            {
                StringBuffer cliName=new StringBuffer("");
                // The ping sends 5 packets to the target, with no extra options.
                cliName.append("ping -c 5 ");
                cliName.append(RenratorIpAddress.getIpAddressString(((Integer)aSerialNo).intValue()));
                nc.getApfd().setSrcFilename(cliName.toString());
                DiagnosticParams params = (DiagnosticParams)ipArray;
                int ipt = RenratorUtil.getNewTransactionId(0);
                getInstance().getDiagParamMap().put(new Integer(ipt), params);
                ret = nc.sendCliCommandToAp(ipt,nc.getApfd().getSrcFilename(),0);
            }
            break;

        case 11:
            {
                StringBuffer cliName=new StringBuffer();
                cliName.append("iperf -c ");
                cliName.append(RenratorIpAddress.getIpAddressString(((Integer)aSerialNo).intValue()));
                // Same as case 8 but with iperf's -d option added, which runs both directions at
                // once.
                cliName.append(" -r -L 7777 -d");
                nc.getApfd().setSrcFilename(cliName.toString());
                DiagnosticParams params = (DiagnosticParams)ipArray;
                int ipt = RenratorUtil.getNewTransactionId(0);
                getInstance().getDiagParamMap().put(new Integer(ipt), params);
                ret = nc.sendCliCommandToAp(ipt,nc.getApfd().getSrcFilename(),0);
            }
            break;

        case 12:
        {
            StringBuffer cliName=new StringBuffer();
            cliName.append("iperf -u -c ");
            cliName.append(RenratorIpAddress.getIpAddressString(((Integer)aSerialNo).intValue()));
            // Same as case 9 but with iperf's -d option added.
            cliName.append(" -r -b30M -d");
            nc.getApfd().setSrcFilename(cliName.toString());
            DiagnosticParams params = (DiagnosticParams)ipArray;
            int ipt = RenratorUtil.getNewTransactionId(0);
            getInstance().getDiagParamMap().put(new Integer(ipt), params);
            ret = nc.sendCliCommandToAp(ipt,nc.getApfd().getSrcFilename(),0);
        }
            break;

        case 1:
            // portNumber is passed through to the reboot request, as it is for factory defaults in
            // case 5.
            ret = nc.sendApNodeReboot(portNumber);
            break;
    	
        case 6:
        	// Here aSerialNo carries the country code as an Integer.
        	ret = nc.sendApCountryCode(((Integer)aSerialNo).intValue());
        	break;
        	
        case 7:
            ret = nc.sendApGetAllStats();
        	break;
        	
        default:
            // An unknown dataFlags value is only logged. The caller gets a result with status
            // false.
            ApLogManager.severe("unknown operation in sendMessageToNode");
        
        }
        
        result.setReturnStatus(ret);
        
        return result;
    }

    public static ApResult validateAndRetrieveFile(String userInput)throws IOException{
        // Delegates entirely to the connection manager, which returns the ApResult.
        return FtConnectionMgr.apRetrieveAndValidateFile(userInput);
    }    

    /**
     * This method sends login request to Ap with provided credential information.
     * @param nai the AP to log into
     * @param loginInfo the login credentials of the AP group
     * @return ApFaultOrConfigChange the login change published to the clients
     * @throws ApException
     */
    public static ApFaultOrConfigChange doLogin(NodeApInfo nai,
    		ApGroupLoginInfo loginInfo) throws IOException, ApException{
        
    	int ip = nai.getIpAddr();
      	int serialNo = nai.getApSerialNoInt();
      	String serialno = nai.getApSerialNo();
    	String username = loginInfo.getUsername();
    	String password = loginInfo.getPassword();
    	loginInfo.getChatString();
    	// The group's mesh id selects the secure connection, together with the AP's IP address.
    	int groupId = loginInfo.getMeshId();
    	
        String methodName = "[APCL] NodeDataCollection::doLogin:";
        ApLogManager.info(methodName+nai);
        ApLogManager.info(methodName+" username="+username+", password="+(password == null ? null : "****"));
      
        FtSecureConnection secureConn = null;
        try {
            // The null and not-open checks below throw inside this try. Their IOExceptions are
            // therefore caught and rewrapped by the catch block.
            secureConn = FtConnectionMgr.getInstance().getApSecureConnection(groupId,RenratorIpAddress.getIpAddressString(ip));
        
            if (secureConn == null){
                String message = " secure connection to "+RenratorIpAddress.getIpAddressString(ip) +" not establised.";
                ApLogManager.severe(methodName + message );
                throw new IOException(message);
            }
            else if(secureConn.isOpen() == false){
                String msg = "secure connection to "+RenratorIpAddress.getIpAddressString(ip) +" establised but not open.";
                ApLogManager.severe(methodName + msg );
                throw new IOException(msg);
            }
        } catch (Exception e) {
            ApLogManager.severe(methodName+"*** Exception in creating secure connection ***");
            e.printStackTrace();
            // A CertificateTrustPendingException is rethrown with its type kept, so callers can
            // tell it apart. Every other exception becomes an IOException that carries only the
            // original message.
            if (e instanceof CertificateTrustPendingException){
                ApLogManager.severe(methodName+"*** CertificateTrustPendingException in creating secure connection ***");
                throw new CertificateTrustPendingException(e.getMessage());
            }
            else {
                throw new IOException(e.getMessage());
            }
        }
               
        boolean loginPassed = true;
        ApFaultOrConfigChange apfoc = new ApFaultOrConfigChange();
        ApResult apresult = new ApResult();
        // Subtype 3 is the same subtype getApSysConfig publishes when login info is missing.
        apfoc.setSubType(3);
        apfoc.setResponse(apresult);
        
        FtMsgHeader loginResponseMsg;
        // This config is used only to send the login and is never put into the cache.
        ApSysConfig apSysConfig = new ApSysConfig(serialNo,ip);
        loginResponseMsg = apSysConfig.sendLoginToAp(loginInfo);
        
        // Command type 9 is the success reply and 10 the failure reply. Any other type leaves
        // loginPassed true and publishes a change with no node value.
        if (loginResponseMsg.getCmdType() == 9) {
            ApLogManager.info(methodName+"login request successful");
        	// The published change carries mesh id 0 regardless of the group's mesh id.
        	apfoc.setMeshId(0);
        	NodeApInfo ni = ApSerialHash.getInstance().get(serialNo+"");
        	ApLogManager.info(methodName+"[ApDataCollection] NodeNai for "+serialNo+" is "+(ni == null ? null : ni.getApSerialNoInt()));
            if (ni != null)
            	ni.applyLoginState(1);
          	// The value may be null if ApSerialHash has no node for this serial.
          	apfoc.setValue(ni);
        	
            loginPassed = true;

            // The version falls back to 1 whenever reading it from the reply throws.
            int tlvVersion = 1;
            try
            {
                tlvVersion = loginResponseMsg.getData();
            }
            catch(Exception ex)
            {
                ApLogManager.error(ex);
                ApLogManager.info("Defaulting TlvVersion to 1");
            }
            ApLogManager.info(methodName+"Got TLV Version " + tlvVersion + " for node " + serialno);
            // getApSysConfig reads this entry when it builds a new config for the serial.
            getInstance().getApTlvVersionMap().put(serialNo, tlvVersion);
            
        } else if (loginResponseMsg.getCmdType() == 10) {
            // The secure connection is closed on every failure reply, before the error code is
            // examined.
            ApLogManager.severe("login request failed - error code = " + loginResponseMsg.getErrorCode());
            loginPassed = false;
            // close the connection immediately upon login failure
            secureConn.close();
            
            // Error code 64 throws straight away, so no change is published to clients for a
            // version mismatch.
            if (loginResponseMsg.getErrorCode() == 64) {
            	throw new ApException("version mismatch with the node");
            } else if (loginResponseMsg.getErrorCode() == 142) {
                // Error code 142 means another user already holds the login. The node is marked
                // with state 2 and the reason goes into the result.
                ApLogManager.severe("Fail to login.  Another user is already logged into the AP.");
                loginPassed = false;
            	NodeApInfo ni = ApSerialHash.getInstance().get(serialNo+"");
                if (ni != null)
                	ni.applyLoginState(2);
              	apfoc.setValue(ni);
            	
                apresult.setErrorCode(142);
                // The other user's IP address is taken from the reply's generic field.
                apresult.setReturnMessage( "Login to AP <" 
                    + serialno +"," + RenratorIpAddress.getIpAddressString(ip)+"> failed."
                    +"Another user <"+ RenratorIpAddress.getIpAddressString(loginResponseMsg.getGeneric())+"> "
                    +  "is already logged into the AP.");
            } else {

            	// Any other error code only marks the node with state 2, without setting an error
            	// code or message.
            	NodeApInfo ni = ApSerialHash.getInstance().get(serialNo+"");
                if (ni != null)
                	ni.applyLoginState(2);
              	apfoc.setValue(ni);
            }
        }
        
        apresult.setReturnStatus(loginPassed);
       
		// The change is published before the failure exception below, so clients learn of both
		// success and failure.
		publishToAllClients(apfoc);

        if (loginPassed == false) {
            // This is reached for every failure reply except error code 64, which has already
            // thrown.
            throw new ApException("Login to AP <" + serialno +","+RenratorIpAddress.getIpAddressString(ip)+"> failed");
        }
        return apfoc;
    }

    private static boolean publishToAllClients(ApFaultOrConfigChange apchange) {
        boolean ret=false;
        NmsFaultOrConfigChange aChange = null;
        aChange = new NmsFaultOrConfigChange();
        // The AP change is set to type 19 and wrapped in an NmsFaultOrConfigChange of type 48.
        aChange.setType(48);
        aChange.setValue(apchange);
        apchange.setType(19);
        try {
            aChange.setType(48);
            Mrm2RmiFaultsOrConfigChangesQueue rmiQueue = (Mrm2RmiFaultsOrConfigChangesQueue) Mrm2RmiFaultsOrConfigChangesQueue
            .getInstance();
            // Publishing holds the queue's own lock. Any exception is logged and not passed on to
            // the caller.
            synchronized (rmiQueue.getMrm2RmiLock()) {
            	rmiQueue.publishEvent(aChange);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
        }
        return ret;
    }
    


    /**
     * This method deletes the AP configuration and diagnostics from DB when the DB is in use.
     *
     * @param serialNo
     * @param groupId
     * @param deleteConfiguration
     * @throws ApException
     */
    public static void resetAndRemoveDbApSysConfig(int serialNo, int groupId, boolean deleteConfiguration)
            throws ApException {
        try {
            // When the database flag is off this method does nothing, even for the cache.
            if (DbConnectionMgr.isUseDbFlag()) {
                Connection dbcon = DbConnectionMgr.beginDbTransaction();
                // Both deletes run on the same connection from a single beginDbTransaction call.
                DbApOperations.deleteApConfigurationFromDb(dbcon, serialNo);
                DbApOperations.deleteApDiagnosticsFromDb(dbcon, serialNo);
                DbConnectionMgr.endDbTransaction(dbcon, 1);
            }
        } catch (Exception e) {
            ApLogManager.error(e);
            // The original exception is kept as the cause of the ApException.
            throw new ApException(e.getMessage(), e);
        }
    }

	public HashMap<Integer, Integer> getApTlvVersionMap() {
		return apTlvVersionMap;
	}

	public void setApTlvVersionMap(HashMap<Integer, Integer> apTlvVersionMap) {
		this.apTlvVersionMap = apTlvVersionMap;
	}

	public static StandalonePublicInfo getStandaloneApInfo(int ip) {
		StandalonePublicInfo saInfo = null;
		try {

			// This is a throwaway config with serial 999. It is never cached, and its IP address
			// comes from the caller.
			ApSysConfig apSysConfig = new ApSysConfig(999, ip);
			boolean result;
			// Uses the same 15000 timeout as getApSysConfig. If the call returns false or throws,
			// the method returns null.
			result = apSysConfig.getStandaloneApInfo(15000);
			if (result)
				saInfo = apSysConfig.getStandalonePublicInfo();
		} catch (Exception e) {
			ApLogManager.error(e);
		}

		return saInfo;
	}

	public HashMap <Integer,DiagnosticParams> getDiagParamMap(){
		return diagParamMap;
	}
	
	public void setDiagParamMap(HashMap <Integer,DiagnosticParams> diagParamMap){
		this.diagParamMap = diagParamMap;
	}    
}
