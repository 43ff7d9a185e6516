/*
 * Keeps the management-side copy of one node's system configuration and turns pending changes into
 * TLV-encoded request buffers sent over the transport connections. Most request methods follow one
 * path: clear change flags with resetAllNodeConfigChgFlag, set the flags for the sections to send,
 * let the shared CisTlvCreate build a fresh BytesBuffer under myCreateLock (calling back into
 * createTlvs), then wrap that buffer in an FtMsgHeader and FtMsgBody and send it async or sync.
 * Synchronous replies with command type 9 go to the shared CisTlvParser under myParserLock, which
 * calls parseTlvs and the section objects. Change flags and bbLen are instance state written by
 * each request, so the flag-setting and buffer-creation steps of two requests must not interleave;
 * some methods guard the whole sequence with myLock.
 */
package com.renrator.nms.cis.tlv;

import com.renrator.nms.cis.config.CisInfo;
import com.renrator.nms.cis.config.CisStandbyRedundancyInfo;
import com.renrator.nms.cis.store.CisDataCollection;
import com.renrator.nms.cis.tlv.data.CisBackupRestoreConfig;
import com.renrator.nms.cis.tlv.data.CisFileData;
import com.renrator.nms.cis.tlv.data.CisMiscConfig;
import com.renrator.nms.cis.tlv.data.CisMobilityAclConfig;
import com.renrator.nms.cis.tlv.data.CisMobilityDomainConfig;
import com.renrator.nms.cis.tlv.data.CisModuleMgr;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.cis.tlv.data.CisRadioAnalysisToolConfig;
import com.renrator.nms.cis.tlv.data.CisRedundancyConfig;
import com.renrator.nms.cis.tlv.data.CisSpecificConfig;
import com.renrator.nms.cis.tlv.data.CisUpgradeInfo;
import com.renrator.nms.cis.tlv.data.CisUserMgmt;
import com.renrator.nms.cis.tlv.data.CisHotspotGlobalConfig;
import com.renrator.nms.cis.tlv.data.CisNTPConfig;
import com.renrator.nms.cis.tlv.data.CisNodeUserManagement;
import com.renrator.nms.cis.tlv.data.FmcMobileNodeConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeAdvConfig;
import com.renrator.nms.cis.tlv.data.RadioAnalysisToolConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeAutoProfileSwitchConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeMacFilterConfig;
import com.renrator.nms.cis.tlv.data.FmcNodePortConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeQosConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeRadioConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeSpectrumAnalysisConfig;
import com.renrator.nms.cis.tlv.data.FmcNodeVlanConfig;
import com.renrator.nms.cis.transaction.CisTransactionMgr;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisExceptionStrings;
import com.renrator.nms.cis.util.CisFaultStruct;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtMessage;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.mnmtransport.FtSecureConnection;
import com.renrator.nms.mob.view.MobilityViewCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.tlv.MobileNodeRecoveryInfo;
import com.renrator.nms.tlv.data.FmcEventLogStatus;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.SetLogManager;
import com.renrator.nms.util.compress.CodeInputUnpacker;
import com.renrator.nms.util.compress.LZWDataCompression;
import com.renrator.nms.validation.FtLimitConstants;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.zip.Deflater;

/**
 * Holds one node's configuration sections plus its addressing (myIpAddress, cUniqueId, cisId) and
 * acts as the top-level TLV container for CisTlvCreate and CisTlvParser through createTlvs and
 * parseTlvs. The serializable state is the configuration; the TLV helpers and buffer length are
 * transient and rebuilt on demand.
 */
public class CisSysConfig implements CisTlvConstants, CisExceptionStrings, Serializable, Cloneable, CisTlvCreateParseOptions,
		FtLimitConstants {
	/**
	 * Packed int address of the node this object talks to; turned into a dotted string with
	 * RenratorIpAddress for connection lookups, compared with the head node address in
	 * getConnection, and written into the header IP field by file, CLI and slave-login requests.
	 */
	protected int myIpAddress;
	/**
	 * Written into the header IP field of most TLV requests, and used as the node address for the
	 * extra MCK_PORT connection opened after a product-2026 login.
	 */
	protected int cUniqueId;
	/**
	 * Connection-manager key passed to getCisConnection and to the transaction-id generators;
	 * getCisPublicInfo and sendLoginToCis use the cisId of their CisInfo argument instead.
	 */
	protected int cisId;
	/**
	 * String literals are interned, so every instance that keeps this default value synchronizes
	 * on the same object; a myLock sequence on one node therefore waits for myLock sequences on
	 * all other nodes.
	 */
	private String myLock = "myLock";
	/**
	 * Guards the shared parser: length and buffer are set and startParsing runs inside one block,
	 * so a second reply cannot overwrite the buffer mid-parse. Like myLock, the default literal is
	 * shared by all instances.
	 */
	private String myParserLock = "myParserLock";
	/**
	 * Guards the shared creator's buffer while a TLV request is built and its length read;
	 * putCisFile holds it for a whole upload, so TLV creation waits until the last chunk is
	 * acknowledged.
	 */
	private String myCreateLock = "myCreateLock";
    /**
     * Length of the last buffer built by tc; read inside the create lock by most senders and then
     * used as the header length, so a later request overwrites it.
     */
    protected transient int bbLen;
	/**
	 * Transient, so after deserialization or the no-argument constructor it is null; getTc
	 * rebuilds it on first use.
	 */
	protected transient CisTlvCreate tc;
	/**
	 * Transient like tc; getTp creates it lazily, so code should go through getTp rather than
	 * reading the field.
	 */
	protected transient CisTlvParser tp;
	private CisInfo cisInfo = null;	
	private CisStandbyRedundancyInfo cisStandbyRedundancyInfo = null;
	private CisMobilityAclConfig aclDomainConfig;
	private CisSpecificConfig cisSpecificConfig;
	private CisMiscConfig cisMiscConfig;
	private CisUserMgmt cisUserMgmt;
	private CisModuleMgr cisMm;
	private CisRedundancyConfig redundancyConfig;
	private FmcEventLogStatus fmcEventLogStatus;
	/**
	 * Mesh node records keyed by node IP as an int; getCisMeshInfo reads it and the node-info
	 * fetches flag entries in it.
	 */
	private HashMap<Integer, CisMeshInfo> cisMeshInfoMap;	
	/**
	 * Mobility domains keyed by domain name; resetAllNodeConfigChgFlag applies their pending node
	 * changes and drops deleted domains.
	 */
	private HashMap<String, CisMobilityDomainConfig> cisMobilityDomainConfigMap;	
	/**
	 * Radio analysis requests keyed by mobile node IP; a newer request for the same node replaces
	 * the older one.
	 */
	private HashMap<Integer, CisRadioAnalysisToolConfig> ratConfigMap = new HashMap<Integer, CisRadioAnalysisToolConfig>();
	/**
	 * Upgrade requests to be encoded; the upgrade fetches refill this same list object rather than
	 * replacing it.
	 */
	private ArrayList<CisUpgradeInfo> cisNodesUpgradeRequest = new ArrayList<CisUpgradeInfo>();
	/**
	 * The per-node maps below start null and are created by initCisSysConfig; getCompleteConfig
	 * type 4 keys them by node IP, while sendMessagetoFetchCisNodeConfigInfo keys them by its
	 * productId argument.
	 */
	private HashMap<Integer, FmcNodeRadioConfig> fmcNodeRadioConfigMap;	
	private HashMap<Integer, FmcNodePortConfig> fmcNodePortConfigMap;	
	private HashMap<Integer, FmcNodeQosConfig> fmcNodeQosConfigMap;	
	private HashMap<Integer, FmcNodeVlanConfig> fmcNodeVlanConfigMap;	
	private HashMap<Integer, FmcNodeMacFilterConfig> fmcNodeMacFilterConfigMap;
	private HashMap<Integer, FmcNodeAdvConfig> fmcNodeAdvConfigMap;
	/**
	 * These maps and section objects are created at declaration, so unlike the fields above they
	 * exist without initCisSysConfig.
	 */
	private HashMap<Integer, FmcMobileNodeConfig> fmcMobileNodeConfigMap = new HashMap<Integer, FmcMobileNodeConfig>();
	private HashMap<Integer, RadioAnalysisToolConfig> cisNodeRatConfigMap = new HashMap<Integer, RadioAnalysisToolConfig>();
	private CisNTPConfig cisNTPConfig = new CisNTPConfig();
	private CisHotspotGlobalConfig cisHotspotGlobalConfig = new CisHotspotGlobalConfig();
	private CisNodeUserManagement cisNodeUserMgmt = new CisNodeUserManagement();
	private MobileNodeRecoveryInfo mobileNodeRecoveryInfo;
	private HashMap<Integer, FmcNodeSpectrumAnalysisConfig> fmcNodeSAConfigMap = new HashMap<Integer, FmcNodeSpectrumAnalysisConfig>();
	private HashMap<Integer, FmcNodeAutoProfileSwitchConfig> fmcNodeAutoProfileSwitchConfigMap = new HashMap<Integer, FmcNodeAutoProfileSwitchConfig>();
	private CisFileData cisFd = new CisFileData();
	private CisBackupRestoreConfig cisBRConfig = new CisBackupRestoreConfig();
	/**
	 * Bit mask of pending top-level changes; createTlvs decides which sub-table entries to emit
	 * from it, and several senders OR extra bits into it after resetting it to 0.
	 */
	private int chgStatus;

	
	
	private String cisName;
	/**
	 * Set only by setDisruptiveChangeFlag and cleared by resetAllNodeConfigChgFlag.
	 */
	private boolean chgIsDisruptive;
	private boolean forceRefreshFromCis;
	private boolean refreshFromNode;
	/**
	 * Raw file content uploaded by TransferFileToFromCis when its direction is not 1.
	 */
	private byte[] cfd;
	private transient int cfLen;
	private boolean simulateHw = false;
	private CisNodeInfo snmpEventNodeInfo;
	private static final int CIS_CONFIG_RESPOSE_TIMEOUT = 45000;
	/**
	 * Default upload chunk of 32768 bytes, used by getChunkSize when the property is absent or
	 * unparsable.
	 */
	private static final int CHUNK_SIZE = 32768;

	
	/**
	 * Leaves every section and the maps created at line-level initializers as they are; the null
	 * sections must be filled by initCisSysConfig before any reset or request, and tc and tp are
	 * created lazily.
	 */
	public CisSysConfig(){
	}
	
	/**
	 * Copies the node address out of the argument and creates the TLV creator and parser bound to
	 * this object; the CisInfo stored is the one returned by getClone, not the caller's instance.
	 */
	public CisSysConfig(CisInfo cisInfo) {
		this();
		setCisInfo(cisInfo.getClone());
		myIpAddress = cisInfo.getIpAddress();
		setTc(new CisTlvCreate(this, null, 300000, 2, (byte) 1));
		setTp(new CisTlvParser(this, null, null, 0));
	}

	/**
	 * Builds the object from raw identifiers without a CisInfo, so getCisInfo stays null until
	 * set; getCisPublicInfo reads it and needs it set.
	 */
	public CisSysConfig(int cuniqueId, int ip, int cisId) {
		this();
		setCUniqueId(cuniqueId);
		myIpAddress = ip;
		this.cisId = cisId;
		setTc(new CisTlvCreate(this, null, 300000, 2, (byte) 1));
		setTp(new CisTlvParser(this, null, null, 0));
	}

	/**
	 * Must run before resetAllNodeConfigChgFlag or any request method, because those dereference
	 * the user management, specific, misc, ACL and domain sections without null checks. Calling it
	 * again replaces every listed section and map with a fresh empty one, discarding their
	 * contents; the maps created at declaration are not touched.
	 */
	public void initCisSysConfig(){
		setCisMeshInfoMap(new HashMap<Integer, CisMeshInfo>());
		setCisMobilityDomainConfigMap(new HashMap<String, CisMobilityDomainConfig>());
		setCisUserMgmt(new CisUserMgmt());
		setCisSpecificConfig(new CisSpecificConfig());
		setCisMiscConfig(new CisMiscConfig());
		setCisMm(new CisModuleMgr());
		setRedundancyConfig(new CisRedundancyConfig());		
		setMobilityAclConfig(new CisMobilityAclConfig());
		setCisNodesUpgradeRequest(new ArrayList<CisUpgradeInfo>());
		setFmcNodePortConfigMap(new HashMap<Integer, FmcNodePortConfig>());		
		setFmcNodeRadioConfigMap(new HashMap<Integer, FmcNodeRadioConfig>());
		setFmcNodeQosConfigMap(new HashMap<Integer, FmcNodeQosConfig>());		
		setFmcNodeVlanConfigMap(new HashMap<Integer, FmcNodeVlanConfig>());		
		setFmcNodeMacFilterConfigMap(new HashMap<Integer, FmcNodeMacFilterConfig>());
		setFmcNodeAdvConfigMap(new HashMap<Integer, FmcNodeAdvConfig>());
		setFmcEventLogStatus(new FmcEventLogStatus());
		setCisStandbyRedundancyInfo(new CisStandbyRedundancyInfo());
	}


	/**
	 * Clears the change flags of the top level, user management, specific, ACL and misc sections
	 * and the upgrade requests, and folds pending mobility domain edits into the domain lists.
	 * Redundancy, standby-redundancy, module manager and the per-node maps keep their flags.
	 */
	public void resetAllNodeConfigChgFlag() {
		setChgStatus(0);
		getCisUserMgmt().setChgStatus(0);
		getCisSpecificConfig().setChgStatus(0);
		// The ACL section's update runs before its flag is cleared.
		getMobilityAclConfig().update();
		getMobilityAclConfig().setChgStatus(0);
		getCisMiscConfig().setChgStatus(0);
		setChgIsDisruptive(false);		
		
		// erase the domain config (domain/node) change flag and delete the domain that has been deleted
		List<String> list = new ArrayList<String>();
		for (CisMobilityDomainConfig domainConfig : getCisMobilityDomainConfigMap().values()) {
			// operation 0: the domain itself is deleted
			if (domainConfig.getOperation() == 0) {
				list.add(domainConfig.getName());
			}
			else {
				List<CisNodeInfo> changeNodeList = domainConfig.getChangeNodeList();
				for (CisNodeInfo mdNode : changeNodeList) {
					// A node change is applied to the mobile or static list according to the
					// node's own type; operation values other than 0 and 1 leave both lists
					// unchanged.
					List nodeList = mdNode.isMobileNode() ? domainConfig.getMobileNodeList() : domainConfig.getStaticNodeList();
					// apply the pending node change: 0 removes, 1 adds
					switch (mdNode.getOperation()) {
					case 0 :
						nodeList.remove(mdNode.getNodeSerial());
						break;
					case 1 :
						nodeList.add(mdNode.getNodeSerial());
						break;
					}
				}
				// clear the change node list
				changeNodeList.clear();
			}
		}
		for (String name : list) {
			getCisMobilityDomainConfigMap().remove(name);
		}
		
		// Only the flags of the entries currently in the list are cleared; the upgrade fetches
		// reset before refilling the list, so the new entries keep whatever flags they carry.
		for (CisUpgradeInfo cisNodeUpgradeRequest : this.cisNodesUpgradeRequest) {
			cisNodeUpgradeRequest.setChgStatus(0);
		}
	}
	
	/**
	 * Replaces the whole status with 8, dropping any other bits; with gs 0, createTlvs then emits
	 * the container plus the single 1245952 entry.
	 */
	public void setAllNodeTopoChgFlag() {
		setChgStatus(8);	
	}
	
	/**
	 * Overwrites each section's status with a fixed mask rather than OR-ing it in, marking the
	 * whole configuration for the next request; the ACL section, domains and per-node maps are
	 * left as they are.
	 */
	public void setAllNodeConfigChgFlag(int flag) {
		setChgStatus(1246978);
		getCisUserMgmt().setChgStatus(15);
		getCisSpecificConfig().setChgStatus(511);
		getCisMiscConfig().setChgStatus(37746687);
		getRedundancyConfig().setChgStatus(1);
		getCisStandbyRedundancyInfo().setChgStatus(2);
	}
	
	/**
	 * Only the ACL section is flagged; the top-level status is not changed by this call.
	 */
	public void setMobilityAclFlag() {
		getMobilityAclConfig().setChgStatus(1);
	}
	
	/**
	 * ORs the mask in so earlier bits survive; createTlvs tests this same 0x130700 mask to add the
	 * 1246464 entry.
	 */
	public void setMobilityDomainFlag() {
		setChgStatus(getChgStatus() | 0x130700);
	}
	
	/**
	 * The change counts as disruptive when the specific or redundancy section has any flag set,
	 * for example specific 0 and redundancy 1 gives true. It only ever sets the field to true; a
	 * true left over from an earlier call is returned until resetAllNodeConfigChgFlag clears it.
	 */
	public boolean setDisruptiveChangeFlag() {
		boolean disruptive = false;
		int status = 0;
		disruptive |= (status |= getCisSpecificConfig().getChgStatus()) != 0;
		status = 0;
		disruptive |= (status |= getRedundancyConfig().getChgStatus()) != 0;
		if (disruptive) {
			setChgIsDisruptive(true);
		}
		
		return isChgIsDisruptive(); 
	}
	
	
  public int getBbLen() {
	    return bbLen;
	  }
	
	
	/**
	 * Adds a new parse listener each call; getConnection registers both listeners and many callers
	 * register them again on the same connection, so how repeated registrations behave depends on
	 * registerListener.
	 */
	protected void checkRegisteredSecureConnection(FtSecureConnection Connection) {
		Connection.registerListener(new CisTlvParseListener());
        return;
	}

	protected void checkRegisteredConnection(FtConnection Connection) {
		Connection.registerListener(new CisTlvParseListener());
        return;
	}
	protected void checkEventRegisteredConnection(FtConnection Connection) {
		Connection.registerListener(new CisTlvEventListener());
        return;
	}
	public void setSecureConfigFlag()
	{
		
	}

	public boolean isSimulateHw() {
		return simulateHw;
	}
	
	/**
	 * Returns null when initCisSysConfig has not run or when no node has this IP; the int key is
	 * boxed to Integer for the lookup.
	 */
	public CisMeshInfo getCisMeshInfo(int nodeIp) {
		CisMeshInfo info = null;
		if (cisMeshInfoMap != null) {
			info = cisMeshInfoMap.get(nodeIp);
		}
		return info;
	}
	
	public HashMap<Integer, CisMeshInfo> getCisMeshInfoMap() {
		return cisMeshInfoMap;
	}

	public void setCisMeshInfoMap(HashMap<Integer, CisMeshInfo> meshNodMap) {
		this.cisMeshInfoMap = meshNodMap;
	}
	
	public void setMobilityAclConfig(CisMobilityAclConfig aclConfig) {
		this.aclDomainConfig = aclConfig;
	}
	
	public CisMobilityAclConfig getMobilityAclConfig() {
		return this.aclDomainConfig; 
	}
	
	public HashMap<String, CisMobilityDomainConfig> getCisMobilityDomainConfigMap() {
		return cisMobilityDomainConfigMap;
	}

	public void setCisMobilityDomainConfigMap(HashMap<String, CisMobilityDomainConfig> mobilityDomainConfigMap) {
		this.cisMobilityDomainConfigMap = mobilityDomainConfigMap;
	}
	
	public HashMap<Integer, CisRadioAnalysisToolConfig> getRatConfigMap() {
		return ratConfigMap;
	}	
	
	public void setRatConfigMap(HashMap<Integer, CisRadioAnalysisToolConfig> ratConfigMap) {
		this.ratConfigMap = ratConfigMap;
	}	

	/**
	 * Requests a file from the node: the file data section is loaded with the name, direction byte
	 * 1 and the updown argument as its offset, then flagged so TLV creation encodes it. All under
	 * myLock so another myLock request cannot reset the flags in between. Returns false without
	 * sending when TLV creation fails.
	 */
	public boolean getFileFromCis(int transId, String fileName, int updown) 
		throws IOException, CisException {
		synchronized(myLock){
			resetAllNodeConfigChgFlag();
			getCisFd().setSrcFilename(fileName);
			getCisFd().setUpdown((byte) 1);
			getCisFd().setOffset(updown);
			getCisFd().setChgStatus(27);
			CisLogManager.info("sending file download request");
		    try {
			  FtConnection connection = getConnection();
			  checkRegisteredConnection(connection);
			  checkEventRegisteredConnection(connection);
			  
			  // Request type 0 is set before creation because startTlvCreation reads it while
			  // building the buffer.
			  getTc().setReqType((byte) 0);
			  
			  synchronized (getMyCreateLock()) {
				  getTc().setBb(new BytesBuffer());
				  if (!getTc().startTlvCreation(null)) {
					  CisLogManager.severe("tlv creation failed");
					  return false;
				  }
			  
				  // bbLen is read inside the create lock so it matches the buffer just built, not
				  // one built by another thread.
				  bbLen = getTc().getLength();
			  }

			  // Command 155 with the fresh length; the header IP field carries myIpAddress here,
			  // while most TLV requests use cUniqueId.
			  FtMsgHeader msgHeader = new FtMsgHeader(3, 155, transId, bbLen);
			  msgHeader.setIpAddr(myIpAddress);
			  
			  // The body is taken from the buffer before removeBytes trims bbLen bytes from it;
			  // keep this order.
			  FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
	    	  getTc().getBb().removeBytes(bbLen);
			  
			  connection.sendMessageAsync(msgHeader, msgBody);
			  
			  return true;
		    }
		    catch (IOException e)
		    {
		    	// On a send failure the connection of type 1 to this node is closed before the
		    	// exception is rethrown, so the next request reconnects through getConnection.
		    	FtConnectionMgr.getInstance().closeConnection(1, RenratorIpAddress.getIpAddressString(myIpAddress));
			    throw e;
		    }
		}		
	}
	
	/**
	 * Same flow as getFileFromCis, but the command text goes into the file-name field with
	 * direction byte 3, the message uses command 154, and a failure closes the type-5 connection.
	 */
	public boolean sendCliCommandToCis(int transId, String cliCommand, int updown) 
	throws IOException, CisException {
		synchronized(myLock){
			resetAllNodeConfigChgFlag();
			getCisFd().setSrcFilename(cliCommand);
			getCisFd().setUpdown((byte) 3);
			getCisFd().setOffset(updown);
			getCisFd().setChgStatus(27);
			CisLogManager.info("sending cli command");
		    try {
			  FtConnection connection = getConnection();
			  checkRegisteredConnection(connection);
			  checkEventRegisteredConnection(connection);
			  
			  getTc().setReqType((byte) 0);
			  
			  synchronized (getMyCreateLock()) {
				  getTc().setBb(new BytesBuffer());
				  if (!getTc().startTlvCreation(null)) {
					  CisLogManager.severe("tlv creation failed");
					  return false;
				  }
			  
				  bbLen = getTc().getLength();
			  }

			  FtMsgHeader msgHeader = new FtMsgHeader(3, 154, transId, bbLen);
			  msgHeader.setIpAddr(myIpAddress);
			  
			  FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
	    	  getTc().getBb().removeBytes(bbLen);
			  
			  connection.sendMessageAsync(msgHeader, msgBody);
			  
			  return true;
		    }
		    catch (IOException e)
		    {
		    	FtConnectionMgr.getInstance().closeConnection(5, RenratorIpAddress.getIpAddressString(myIpAddress));
			    throw e;
		    }
		}		
	}
	

	/**
	 * Sends the pending configuration as a set request; the flags are not reset first, so whatever
	 * sections were flagged by earlier edits are encoded. The transaction map entry supplies the
	 * DB connection that createTlvs hands to updateDb. Not guarded by myLock.
	 */
	public boolean setConfig(int transId, int mapEntryId) 
			throws IOException, CisException {
		// getMapEntry must return an entry for mapEntryId, otherwise getDbConn is called on its
		// result before anything is sent.
		Connection databaseConnection = CisTransactionMgr.getMapEntry(mapEntryId).getDbConn();
		// set the flag for disruptive changes
		setDisruptiveChangeFlag();
		
		FtConnection connection = getConnection();
		  
		getTc().setReqType((byte) 1);
		  
		synchronized (getMyCreateLock()) {
			getTc().setBb(new BytesBuffer());
			if (!getTc().startTlvCreation(databaseConnection)) {
				CisLogManager.severe("tlv creation failed");
				return false;
			}
			bbLen = getTc().getLength();
		}
		FtMsgHeader msgHeader = new FtMsgHeader(3, 5, transId, bbLen);
		msgHeader.setIpAddr(getCUniqueId());
		  
		FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());

		// log the compressed form of the set buffer
		byte[] outputBuffer = new byte[5000];
		int compLen = 0;
		
		Deflater deflater = new Deflater();
		deflater.setInput(getTc().getBb().getBuffer());
		deflater.finish();
		compLen = deflater.deflate(outputBuffer);
		SetLogManager.info("FMC compLen is "+compLen+" on "+myIpAddress);
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < compLen; i++)
			sb.append(outputBuffer[i]+" ");
		SetLogManager.info(sb.toString());
		CisLogManager.info("sending set buffer");
		getTc().getBb().removeBytes(bbLen);
		connection.sendMessageAsync(msgHeader, msgBody);
		
		return true;
	}
	  
	/**
	 * Picks the port by role: a node whose address differs from its group's head node address is
	 * reached on MNK_PORT, the head node on the default port. Any failure, including listener
	 * registration, is logged and rethrown as CisException, so callers see no IOException from
	 * this step.
	 */
	protected FtConnection getConnection() throws CisException {
		FtConnection connection = null;
		
		try {
			if (myIpAddress != CisDataCollection.getHeadNodeIp(this.cisId)) {
				connection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(getMyIpAddress()), FtConnection.MNK_PORT);
			}
			else connection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(getMyIpAddress()));
			checkRegisteredConnection(connection);
			checkEventRegisteredConnection(connection);
		}
		catch (Exception e) {
			Debug.error(e);
			throw new CisException(e.getMessage(), e);
		}
		return connection;
	}
	  
	/**
	 * Discovery request for a mobility view: the reset comes first, then the view itself is
	 * flagged with 16, and the TLV creator is run with request type 0. A TLV creation failure is
	 * raised as IOException and so reaches the caller as the same "Cannot contact the Head Node"
	 * CisException as a transport failure.
	 */
	public boolean sendMessagetoFetchCisNodeInfo(MobilityViewConfig view, int transId, int mapEntryId) throws CisException {
		try {
			int cisId = getCisId();
			FtConnection connection = null;
			// Always the default port, unlike getConnection, which switches to MNK_PORT for nodes
			// that are not the head node.
			connection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(getMyIpAddress()));
			checkRegisteredConnection(connection);
			checkEventRegisteredConnection(connection);
			
			resetAllNodeConfigChgFlag();
			// mark the mobility view for device discovery
			view.setChgStatus(16);
	
			getTc().setReqType((byte) 0);
			  
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					CisLogManager.severe("tlv creation failed");
					throw new IOException("Get nodeInfo request: tlv creation failed");
				}
	  
				bbLen = getTc().getLength();
			}
			
			FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);
	
			FtMsgHeader msgHeader = new FtMsgHeader(3, 136, transId, bbLen);
			msgHeader.setIpAddr(getCUniqueId());
			
			connection.sendMessageAsync(msgHeader, msgBody);
			
			return true;
	  	}
		catch (IOException e) {
	  		Debug.error(e);
	  		throw new CisException("Cannot contact the Head Node. Unable to login.");
	  	}
	 }

	/**
	 * Makes sure each of the five per-node sections exists under productId, creating missing ones
	 * from serial with value 2, then gives each a distinct flag (4, 8, 16, 32, 64) so one
	 * command-6 request asks for all five. The maps must exist, so initCisSysConfig must have run;
	 * the radio map is not involved.
	 */
	public boolean sendMessagetoFetchCisNodeConfigInfo(int transId, int mapEntryId,int productId,String serial) throws CisException {
		try {
			int cisId = getCisId();
			FtConnection connection = null;
			connection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(getMyIpAddress()));
			checkRegisteredConnection(connection);
			checkEventRegisteredConnection(connection);
			
			resetAllNodeConfigChgFlag();
			FmcNodePortConfig fmcNodePortInfo = getFmcNodePortConfigMap().get(productId);
			FmcNodeQosConfig fmcNodeQosInfo = getFmcNodeQosConfigMap().get(productId);
			FmcNodeVlanConfig fmcNodeVlanInfo = getFmcNodeVlanConfigMap().get(productId);
			FmcNodeMacFilterConfig fmcNodeMacFilterInfo = getFmcNodeMacFilterConfigMap().get(productId);
			FmcNodeAdvConfig fmcNodeAdvInfo = getFmcNodeAdvConfigMap().get(productId);
			
			if(fmcNodePortInfo == null){
				fmcNodePortInfo = new FmcNodePortConfig(serial, 2);
				getFmcNodePortConfigMap().put(productId,fmcNodePortInfo);
			}
			if(fmcNodeQosInfo == null){
				fmcNodeQosInfo =new FmcNodeQosConfig(serial, 2);
				getFmcNodeQosConfigMap().put(productId,fmcNodeQosInfo);
			}
			if(fmcNodeVlanInfo == null){
				fmcNodeVlanInfo =new FmcNodeVlanConfig(serial, 2);
				getFmcNodeVlanConfigMap().put(productId,fmcNodeVlanInfo);
			}
			if(fmcNodeMacFilterInfo == null){
				fmcNodeMacFilterInfo = new FmcNodeMacFilterConfig(serial, 2);
				getFmcNodeMacFilterConfigMap().put(productId,fmcNodeMacFilterInfo);
			}
			if(fmcNodeAdvInfo == null){
				fmcNodeAdvInfo = new FmcNodeAdvConfig(serial, 2);
				getFmcNodeAdvConfigMap().put(productId,fmcNodeAdvInfo);
			}
			fmcNodePortInfo.setChgStatus(4);
			fmcNodeQosInfo.setChgStatus(8);
			fmcNodeVlanInfo.setChgStatus(16);
			fmcNodeMacFilterInfo.setChgStatus(32);
			fmcNodeAdvInfo.setChgStatus(64);
			getTc().setReqType((byte) 0);
			  
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					CisLogManager.severe("tlv creation failed");
					throw new IOException("Get nodeInfo request: tlv creation failed");
				}
	  
				bbLen = getTc().getLength();
			}
			
			FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);
	
			FtMsgHeader msgHeader = new FtMsgHeader(3, 6, transId, bbLen);
			// Header IP field 0 here, matching the command-6 request built by getCompleteConfig.
			msgHeader.setIpAddr(0);
			CisLogManager.info("sending secure get buffer");
			connection.sendMessageAsync(msgHeader, msgBody);
			
			return true;
	  	}
		catch (IOException e) {
	  		Debug.error(e);
	  		throw new CisException("Cannot contact the Head Node. Unable to login.");
	  	}
	 }

	  /**
	   * Asks for one mesh node's info. pktIpAddr must be a key of the mesh map: a missing entry
	   * makes getCisMeshInfo return null and the next dereference throws NullPointerException,
	   * which the IOException handler does not catch.
	   */
	  public boolean sendMessagetoFetchNodeInfo(int pktIpAddr,int transId, int mapEntryId) throws CisException {
		try {
			int control_unique_id = getCisId();
			FtConnection connection = getConnection();
			checkRegisteredConnection(connection);
			checkEventRegisteredConnection(connection);
			
			CisMeshInfo meshInfo = getCisMeshInfo(pktIpAddr);
			resetAllNodeConfigChgFlag();
			// mark the mesh node for a get-info request
			meshInfo.setChgStatus(meshInfo.getChgStatus() | 0x1000);
			// The reset above leaves the top-level status at 0, so this sequence sets it to
			// exactly 0x1000; with gs 0 that yields a container entry with length 1 and no
			// sub-table entries.
			int status = 0;
			status |= getChgStatus();
			status |= 0x1000;
			setChgStatus(status);
			getTc().setReqType((byte) 0);
		
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					CisLogManager.severe("tlv creation failed");
					throw new IOException("Get nodeInfo request: tlv creation failed");
				}
		
				bbLen = getTc().getLength();
			}
			
			FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);

			FtMsgHeader msgHeader = new FtMsgHeader(3, 136, transId, bbLen);
			msgHeader.setIpAddr(getCUniqueId());				
			connection.sendMessageAsync(msgHeader, msgBody);
			return true;
	  	}
		catch (IOException e) {
	  		Debug.error(e);
	  		throw new CisException("Cannot contact the Head Node. Unable to login.");
	  	}
	  }
		
 /**
  * Marks every listed node with 0x2000 and the top level with 0x1000, sends synchronously and
  * parses a type-9 reply into a fault struct. Every address must be in the mesh map, or the loop
  * throws NullPointerException; an empty array sends only the top-level flag. The result's status
  * is true only for a type-9 reply.
  */
 public CisResult sendMessagetoFetchBasicNodeInfo(int [] ipAddrList) throws CisException {
		CisFaultStruct cfs;
		FtMessage msg;
		FtMsgBody msgBody;
		try {
			CisResult result = new CisResult(false);
			int control_unique_id = getCisId();
			FtConnection connection = getConnection();
			checkRegisteredConnection(connection);
			checkEventRegisteredConnection(connection);
			cfs = null;
			resetAllNodeConfigChgFlag();
			for (int ipaddress:ipAddrList) {
				CisMeshInfo meshInfo = getCisMeshInfo(ipaddress);
				meshInfo.setChgStatus(meshInfo.getChgStatus() | 0x2000);
			}
			setChgStatus(getChgStatus() | 0x1000);
			
			getTc().setReqType((byte) 0);
			
			synchronized (getMyCreateLock()) {
				getTc().setBb(new BytesBuffer());
				if (!getTc().startTlvCreation(null)) {
					CisLogManager.severe("tlv creation failed");
					throw new IOException("Force Login request: tlv creation failed");
				}
	  
				bbLen = getTc().getLength();
			}
			msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			getTc().getBb().removeBytes(bbLen);
			
			// A new transaction id is generated here because the caller supplies none; the
			// synchronous send matches the reply to this request.
			FtMsgHeader msgHeader = new FtMsgHeader(3, 136, RenratorUtil.getNewTransactionId(getCisId()), bbLen);
			msgHeader.setIpAddr(getCUniqueId());
			msg = connection.sendMessageSync(msgHeader, msgBody, 20000, 2, false);
			msgHeader = msg.getMsgHeader();
			
			// The fault struct is created before the reply check so getValue can be read for any
			// reply type; for a non-9 reply nothing is parsed into it.
			cfs = new CisFaultStruct();
			// 9 is the success response
			if (msgHeader.getCmdType() == 9) {
				msgBody = msg.getMsgBody();
				int msglen = msgHeader.getLength();
				if (msglen > 0) {
					synchronized (getMyParserLock()) {
						getTp().setLength(msglen);
						getTp().setBb(new BytesBuffer(msgBody.getBytes()));
						if (!getTp().startParsing(cfs, null)) {
							CisLogManager.severe("tlv parsing failed");
						}
					}
				}
			}
			
			result.setReturnStatus(msgHeader.getCmdType() == 9);
			result.setValue(cfs.getValue());
			return result;
		}
		catch (IOException e) {
			Debug.error(e);
			throw new CisException("Cannot contact the Head Node. Unable to login.");
		}
	 }


/**
 * Stores the request under its mobile node IP, replacing any earlier one, and flags both the
 * request and the top level with 0x3000 before building. The message goes out async on the default
 * port with a newly generated transaction id.
 */
public boolean sendRatMessagetoCisNode(CisRadioAnalysisToolConfig ratConfig, 
											int transId) 
			throws CisException {
	try {
		int cisId = getCisId();
		
		String cisNodeIpAddr = RenratorIpAddress.getIpAddressString(getMyIpAddress());
		FtConnection connection = FtConnectionMgr.getInstance().getCisConnection(cisId, cisNodeIpAddr);
		checkRegisteredConnection(connection);
		checkEventRegisteredConnection(connection);
		
		FtMsgBody msgBody = null;
		
		resetAllNodeConfigChgFlag();

		ratConfigMap.put(ratConfig.getMobileNodeIp(), ratConfig);
		ratConfig.setChgStatus(0x3000);

		int status = 0;
		status |= getChgStatus();
		status |= 0x3000;
		setChgStatus(status);
		
		getTc().setReqType((byte) 0);
		
		synchronized (getMyCreateLock()) {
			//Get a new Byte buffer for the tlv creation
			getTc().setBb(new BytesBuffer());
			
			//Start the creation of Tlv
			if (!getTc().startTlvCreation(null)) {
				CisLogManager.severe("SendRatMessageToCisNode - tlv creation failed");
				throw new IOException("SendRatMessageToCisNode - tlv creation failed");
			}
			
			//Get the length of the tlv creation
			bbLen = getTc().getLength();
		}
		
		msgBody = new FtMsgBody(getTc().getBb().getBuffer());
		
		//Remove the Byte buffer with the length of the newly created config.
		getTc().getBb().removeBytes(bbLen);

		   FtMsgHeader msgHeader = new FtMsgHeader(3, 136, 
				   RenratorUtil.getNewTransactionId(getCisId()), bbLen);
			msgHeader.setIpAddr(getCUniqueId());
			connection.sendMessageAsync(msgHeader, msgBody);

		return true;
	}
	catch (IOException e) {
		Debug.error(e);
		throw new CisException("Cannot contact the Head Node. Unable to login.");		
	}	
}

	 /**
	  * Copies the caller's entries into the shared upgrade list after the reset, keeps the list
	  * object itself, ORs bit 1 into the status and sends a type-1 request as command 139. Only a
	  * type-9 reply is parsed, and the result's status reflects whether it was type 9.
	  */
	 public CisResult sendMessagetoFetchNodesUpgradeStatus(ArrayList<CisUpgradeInfo> nodesUpgradeRequest) throws CisException {
			CisFaultStruct cfs;
			FtMessage msg;
			FtMsgBody msgBody;
			try {
				CisResult result = new CisResult(false);
				int control_unique_id = getCisId();
				FtConnection connection = getConnection();
				checkRegisteredConnection(connection);
				checkEventRegisteredConnection(connection);
				cfs = null;
				resetAllNodeConfigChgFlag();
				// The list is cleared and refilled rather than replaced, so anything holding a
				// reference to it sees the new entries; the entries themselves are the caller's
				// objects.
				getCisNodesUpgradeRequest().clear();
				getCisNodesUpgradeRequest().addAll(nodesUpgradeRequest);

				setChgStatus(getChgStatus() | 1);
				
				getTc().setReqType((byte) 1);
				
				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());
					if (!getTc().startTlvCreation(null)) {
						CisLogManager.severe("tlv creation failed");
						throw new IOException("Force Login request: tlv creation failed");
					}
		  
					bbLen = getTc().getLength();
				}
				msgBody = new FtMsgBody(getTc().getBb().getBuffer());
				getTc().getBb().removeBytes(bbLen);
				
				FtMsgHeader msgHeader = new FtMsgHeader(3, 139, RenratorUtil.getNewTransactionId(getCisId()), bbLen);
				msgHeader.setIpAddr(getCUniqueId());
				msg = connection.sendMessageSync(msgHeader, msgBody, 20000, 2, false);
				msgHeader = msg.getMsgHeader();
				
				cfs = new CisFaultStruct();
				if (msgHeader.getCmdType() == 9) {
					msgBody = msg.getMsgBody();
					int msglen = msgHeader.getLength();
					if (msglen > 0) {
						synchronized (getMyParserLock()) {
							getTp().setLength(msglen);
							getTp().setBb(new BytesBuffer(msgBody.getBytes()));
							if (!getTp().startParsing(cfs, null)) {
								CisLogManager.severe("tlv parsing failed");
							}
						}
					}
				}
				
				result.setReturnStatus(msgHeader.getCmdType() == 9);
				result.setValue(cfs.getValue());
				return result;
			}
			catch (IOException e) {
				Debug.error(e);
				throw new CisException("Cannot contact the Head Node. Unable to login.");
			}
		 }
	 
	 /**
	  * Same as the upgrade-status fetch but with bit 8 and command 142, and the reply body may be
	  * LZW-compressed.
	  */
	 public CisResult sendMessagetoFetchFmcUpgradeList(ArrayList<CisUpgradeInfo> nodesUpgradeRequest) throws CisException {
		 CisFaultStruct cfs;
		 FtMessage msg;
		 FtMsgBody msgBody;
		 try {
			 CisResult result = new CisResult(false);
			 int control_unique_id = getCisId();
			 FtConnection connection = getConnection();
			 checkRegisteredConnection(connection);
			 checkEventRegisteredConnection(connection);
			 cfs = null;
			 resetAllNodeConfigChgFlag();
			 getCisNodesUpgradeRequest().clear();
			 getCisNodesUpgradeRequest().addAll(nodesUpgradeRequest);

			 setChgStatus(getChgStatus() | 8);

			 getTc().setReqType((byte) 1);

			 synchronized (getMyCreateLock()) {
				 getTc().setBb(new BytesBuffer());
				 if (!getTc().startTlvCreation(null)) {
					 CisLogManager.severe("tlv creation failed");
					 throw new IOException("Force Login request: tlv creation failed");
				 }

				 bbLen = getTc().getLength();
			 }
			 msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			 getTc().getBb().removeBytes(bbLen);

			 FtMsgHeader msgHeader = new FtMsgHeader(3, 142, RenratorUtil.getNewTransactionId(getCisId()), bbLen);
			 msgHeader.setIpAddr(getCUniqueId());
			 msg = connection.sendMessageSync(msgHeader, msgBody, 20000, 2, false);
			 msgHeader = msg.getMsgHeader();

			 cfs = new CisFaultStruct();
			 if (msgHeader.getCmdType() == 9) {
				 msgBody = msg.getMsgBody();
				 int msglen = msgHeader.getLength();
				 byte[] bytes = msgBody.getBytes();
				 byte[] finalBytes = null;
				 // a generic field equal to the length marks an LZW-compressed body
				 if (msgHeader.getGeneric() == msglen) {
					 try {
						 // Expansion writes into a fixed 300000-byte buffer; msglen becomes the
						 // expanded length, so the parser is told the decompressed size. For
						 // example a 1200-byte body whose generic field is 1200 and that expands
						 // to 5000 bytes is parsed as 5000 bytes.
						 byte[] out = new byte[300000];
						 CodeInputUnpacker input = new CodeInputUnpacker(bytes);
						 msglen = LZWDataCompression.Expand(input,out);
						 finalBytes = new byte[msglen];
						 System.arraycopy(out, 0, finalBytes, 0, msglen);
					 }
					 catch (Exception e) {
						 Debug.error(e);
						 throw new CisException(e.getMessage(), e);
					 }
				 }
				 else {
					 // An uncompressed body is copied to exactly msglen bytes so the parser buffer
					 // holds only the reported length.
					 finalBytes = new byte[msglen];
					 System.arraycopy(bytes, 0, finalBytes, 0, msglen);
				 }
				 // A zero length, before or after expansion, skips parsing and leaves the fault
				 // struct empty.
				 if (msglen > 0) {
					 synchronized (getMyParserLock()) {
						 getTp().setLength(msglen);
						 getTp().setBb(new BytesBuffer(finalBytes));
						 if (!getTp().startParsing(cfs, null)) {
							 CisLogManager.severe("tlv parsing failed");
						 }
					 }
				 }
			 }

			 result.setReturnStatus(msgHeader.getCmdType() == 9);
			 result.setValue(cfs.getValue());
			 return result;
		 }
		 catch (IOException e) {
			 Debug.error(e);
			 throw new CisException("Cannot contact the Head Node. Unable to login.");
		 }
	 }
	 
	 /**
	  * Sends a header-only command 143 with length 0 and no body, and no flag reset or TLV
	  * creation. Any exception, including CisException from getConnection, is replaced by the same
	  * "Cannot contact" CisException.
	  */
	 public CisResult sendMessagetoFetchFmcEventStatus() throws CisException {
		 FtMessage msg;String methodName = "sendMessagetoFetchFmcEventStatus: ";
		 CisFaultStruct cfs;
		 FtMsgBody msgBody;
		 try {
			 CisResult result = new CisResult(false);
			 int control_unique_id = getCisId();
			 FtConnection connection = getConnection();
			 checkRegisteredConnection(connection);
			 checkEventRegisteredConnection(connection);
			 
			 FtMsgHeader msgHeader = new FtMsgHeader(3, 143, RenratorUtil.getNewTransactionId(getCisId()), 0);
			 msgHeader.setIpAddr(getCUniqueId());
			 msg = connection.sendMessageSync(msgHeader, null, 20000, 2, false);
			 Debug.D2_UPGRADE(methodName+"sendMessagetoFetchFmcEventStatus request sent to node:"+connection.getNodeIpAddr());
			 
			 msgHeader = msg.getMsgHeader();
			 
			 cfs = new CisFaultStruct();
			 if (msgHeader.getCmdType() == 9) {
				 msgBody = msg.getMsgBody();
				 int msglen = msgHeader.getLength();
				 if (msglen > 0) {
					 synchronized (getMyParserLock()) {
						 getTp().setLength(msglen);
						 getTp().setBb(new BytesBuffer(msgBody.getBytes()));
						 if (!getTp().startParsing(cfs, null)) {
							 CisLogManager.severe("tlv parsing failed");
						 }
					 }
				 }
			 }
			 
			 result.setReturnStatus(msgHeader.getCmdType() == 9);
			 result.setValue(cfs.getValue());
			 return result;
		 }
		 catch (Exception e) {
			 Debug.error(e);
			 throw new CisException("Cannot contact the Head Node. Unable to login.");
		 }
	 }
	 
	 /**
	  * Flags the event log section and bit 1, sends a type-1 request as command 144 and parses the
	  * reply, decompressing it when the generic field equals the length as in the upgrade-list
	  * fetch.
	  */
	 public CisResult sendMessagetoFetchFmcEventData() throws CisException {
		 FtMessage msg;
		 FtMsgBody msgBody;
		 CisFaultStruct cfs;
		 CisResult result = new CisResult(false);
		 try {
			 int control_unique_id = getCisId();
			 FtConnection connection = getConnection();
			 checkRegisteredConnection(connection);
			 checkEventRegisteredConnection(connection);
			 cfs = null;
			 resetAllNodeConfigChgFlag();
			 // request the event log
			 getFmcEventLogStatus().setChgStatus(1);
			 
			 setChgStatus(getChgStatus() | 1);
			 
			 getTc().setReqType((byte) 1);
			 
			 synchronized (getMyCreateLock()) {
				 getTc().setBb(new BytesBuffer());
				 if (!getTc().startTlvCreation(null)) {
					 CisLogManager.severe("tlv creation failed");
					 throw new IOException("Force Login request: tlv creation failed");
				 }
	  
				 bbLen = getTc().getLength();
			 }
			 msgBody = new FtMsgBody(getTc().getBb().getBuffer());
			 getTc().getBb().removeBytes(bbLen);
			 
			 FtMsgHeader msgHeader = new FtMsgHeader(3, 144, RenratorUtil.getNewTransactionId(getCisId()), bbLen);
			 msgHeader.setIpAddr(getCUniqueId());
			 msg = connection.sendMessageSync(msgHeader, msgBody, 20000, 2, false);
			 msgHeader = msg.getMsgHeader();
			 
			 cfs = new CisFaultStruct();
			 if (msgHeader.getCmdType() == 9) {
				 msgBody = msg.getMsgBody();
				 int msglen = msgHeader.getLength();
				 byte[] bytes = msgBody.getBytes();
				 byte[] finalBytes = null;
				 if (msgBody != null) {
					 if (msgHeader.getGeneric() == msglen) {
						 try {
							 byte[] out = new byte[300000];
							 CodeInputUnpacker input = new CodeInputUnpacker(bytes);
							 msglen = LZWDataCompression.Expand(input,out);
							 finalBytes = new byte[msglen];
							 System.arraycopy(out, 0, finalBytes, 0, msglen);
						 }
						 catch (Exception e) {
							 Debug.error(e);
							 throw new CisException(e.getMessage(), e);
						 }
					 }
					 else {
						 finalBytes = new byte[msglen];
						 System.arraycopy(bytes, 0, finalBytes, 0, msglen);
					 }
				 }
				 if (msglen > 0) {
					 synchronized (getMyParserLock()) {
						 getTp().setLength(msglen);
						 getTp().setBb(new BytesBuffer(finalBytes));
						 try {
							 // With DB use on, parsing runs inside a DB transaction that is ended
							 // with argument 1 after parsing, whether parsing returned true or
							 // false; an NmsException from the DB manager becomes a CisException
							 // naming a DB failure.
							 if (DbConnectionMgr.isUseDbFlag()) {
								 Connection databaseConnection = DbConnectionMgr.beginDbTransaction();
								 if (!getTp().startParsing(cfs, databaseConnection)) {
									 CisLogManager.severe("tlv parsing failed");
								 }
								 DbConnectionMgr.endDbTransaction(databaseConnection, 1);				
							 }
							 else {
								 if (!getTp().startParsing(cfs, null)) {
									 CisLogManager.severe("tlv parsing failed");
								 }
							 }
						 }
						 catch (NmsException e) {
							 CisLogManager.severe(e);
							 throw new CisException("Could not fetch event logs because of DB failure.");
						 }
					 }
				 }
			 }
			 
			 result.setReturnStatus(msgHeader.getCmdType() == 9);
			 result.setValue(cfs.getValue());
			 return result;
		 }
		 catch (IOException e) {
			 Debug.error(e);
			 throw new CisException("Cannot contact the Head Node. Unable to login.");
		 }
	 }
	 
	 
	 /**
	  * Defaults to configType 1, the full configuration.
	  */
	 public boolean getCompleteConfig(int transId, int mapEntryId)
		throws CisException 
	{
		return getCompleteConfig(transId, mapEntryId, 1);
	}
	
	 /**
	  * Under myLock, flags the part selected by configType and sends a command-6 get request; type
	  * 4 sends nothing and only rebuilds the per-node maps locally. Any other value, such as 0 or
	  * 5, sends a request with all flags left cleared by the reset.
	  */
	 public boolean getCompleteConfig(int transId, int mapEntryId, int configType)
		throws CisException 
	{
		synchronized(myLock){
			try {
				resetAllNodeConfigChgFlag();
				// 1: full config, 2: mobility ACL, 3: mobility domain, 4: per-node tables prepared locally
				if (configType == 1) {
					setAllNodeConfigChgFlag(1);
				}
				else if (configType == 2) {
					setMobilityAclFlag();
				}
				else if (configType == 3) {
					setMobilityDomainFlag();
				}
				else if (configType == 4) {
					// Each serial in the certificate table is turned into a node IP, and fresh
					// port, QoS, VLAN, MAC filter and advanced entries with value 2 are stored
					// under it. The first four maps are cleared first; the advanced map is only
					// overwritten per serial, so its other entries stay.
					HashMap mobileCertInfoTable = getMobilityAclConfig().getMobileCertInfoTable();
					getFmcNodePortConfigMap().clear();	
					getFmcNodeQosConfigMap().clear();
					getFmcNodeVlanConfigMap().clear();
					getFmcNodeMacFilterConfigMap().clear();
					for (String serial : (Set<String>) mobileCertInfoTable.keySet()) {
						int nodeIp = RenratorUtil.convertFullSerialToNodeIp(serial);
						// update port info
						FmcNodePortConfig portConfig = new FmcNodePortConfig(serial, 2);
						getFmcNodePortConfigMap().put(nodeIp, portConfig);
						
						FmcNodeQosConfig qosConfig = new FmcNodeQosConfig(serial, 2);
						getFmcNodeQosConfigMap().put(nodeIp, qosConfig);
						
						FmcNodeVlanConfig vlanConfig = new FmcNodeVlanConfig(serial, 2);
						getFmcNodeVlanConfigMap().put(nodeIp, vlanConfig);
						
						FmcNodeMacFilterConfig macFilterConfig = new FmcNodeMacFilterConfig(serial, 2);
						getFmcNodeMacFilterConfigMap().put(nodeIp, macFilterConfig);	
						
						FmcNodeAdvConfig fmcNodeAdvConfig = new FmcNodeAdvConfig(serial, 2);
						getFmcNodeAdvConfigMap().put(nodeIp, fmcNodeAdvConfig);	
					}
					return true;
				}
				CisLogManager.info("sending secure get complete config request");
			    FtConnection connection = getConnection();
				  
				getTc().setReqType((byte) 0);
				  
			synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());
					if (!getTc().startTlvCreation(null)) {
						throw new CisException("Tlv creation failed");
					}
					
					bbLen = getTc().getLength();
				}
				  // Forming messageHeader for sending message to node.
				FtMsgHeader msgHeader = new FtMsgHeader(3, 6, transId, bbLen);
				msgHeader.setIpAddr(0);
				// configType travels in the header's last-command field alongside the TLV body.
				msgHeader.setLastCmd(configType);
				//getting all the serializable data which resides on buffer into msgBody.
				FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
				CisLogManager.info("sending secure get buffer");
				
				getTc().getBb().removeBytes(bbLen);
				//Finally message sent to node through connection.
				connection.sendMessageAsync(msgHeader, msgBody);
				
				return true;
			}
			catch (Exception e){
				Debug.error(e);
				throw new CisException(e.getMessage(), e);
			}
		}
	}
	 
	 /**
	  * Under myLock, sets the top-level status to exactly 8 and sends command 34 on the default
	  * port, with cUniqueId in the header IP field.
	  */
	 public boolean getTopoAlarmStats(int transId)
		throws IOException, CisException 
	{
		synchronized(myLock){
			try {
				resetAllNodeConfigChgFlag();
				setAllNodeTopoChgFlag();
				CisLogManager.info("sending secure get complete config request");
			    FtConnection connection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(getMyIpAddress()));
				checkRegisteredConnection(connection);
				checkEventRegisteredConnection(connection);
				  
				getTc().setReqType((byte) 0);
				  
				synchronized (getMyCreateLock()) {
					getTc().setBb(new BytesBuffer());
					if (!getTc().startTlvCreation(null)) {
						throw new CisException("Tlv creation failed");
					}
					
					bbLen = getTc().getLength();
				}				  
				FtMsgHeader msgHeader = new FtMsgHeader(3, 34, transId, bbLen);
				msgHeader.setIpAddr(getCUniqueId());
				FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
				CisLogManager.info("sending secure get buffer");
				
				getTc().getBb().removeBytes(bbLen);
				connection.sendMessageAsync(msgHeader, msgBody);
				return true;
			}
			catch (Exception e){
				Debug.error(e);
				throw new CisException(e.getMessage(), e);
			}
		}
	}

	  
	/**
	 * Sends a type-2 commit as command 7 with mapEntryId in the header data field. After the send,
	 * the module manager's flag and module are reset to 0; createTlvs sets bit 1 on that flag when
	 * a type-1 buffer is built. An exception before the send leaves the module manager unchanged.
	 */
	public boolean commitConfig(int transId, int mapEntryId)throws IOException, CisException {
		resetAllNodeConfigChgFlag();
		FtConnection connection = getConnection();
		  
		getTc().setReqType((byte) 2);
		  
		synchronized (getMyCreateLock()) {
			getTc().setBb(new BytesBuffer());
			if (!getTc().startTlvCreation(null)) {
				CisLogManager.severe("tlv creation failed");
				return false;
			}
		}
		// The length is read after the create lock is released.
		bbLen = getTc().getLength();
		
		FtMsgHeader msgHeader = new FtMsgHeader(3, 7, transId, bbLen);
		msgHeader.setIpAddr(getCUniqueId());
		msgHeader.setData(mapEntryId);
		
		FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
		CisLogManager.info("sending commit buffer");
		getTc().getBb().removeBytes(bbLen);
		connection.sendMessageAsync(msgHeader, msgBody);
		
		getCisMm().setChgStatus(0);
		getCisMm().setModule(0);

		return true;
	}

	/**
	 * The connection is obtained before the reset, so a connection failure leaves all change flags
	 * as they were. Sends a type-3 reject as command 8 and resets the module manager only after
	 * the send.
	 */
	public boolean rejectConfig(int transId) throws IOException, CisException 
	{
		FtConnection connection = getConnection();
		resetAllNodeConfigChgFlag();
		  
		getTc().setReqType((byte) 3);
		
		synchronized (getMyCreateLock()) {
			getTc().setBb(new BytesBuffer());
			if (!getTc().startTlvCreation(null)) {
				CisLogManager.severe("tlv creation failed");
				return false;
			}
			bbLen = getTc().getLength();
		}
		
		FtMsgHeader msgHeader = new FtMsgHeader(3, 8, transId, bbLen);
		msgHeader.setIpAddr(getCUniqueId());
		
		FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
		getTc().getBb().removeBytes(bbLen);
		
		connection.sendMessageAsync(msgHeader, msgBody);

		getCisMm().setChgStatus(0);
		getCisMm().setModule(0);
		return true;
	}
  
	/**
	 * Unlike rejectConfig, the module manager is reset before the buffer is built, so the reject
	 * is encoded with the module state already cleared.
	 */
	public boolean rejectAllConfig(int transId) throws IOException, CisException 
	{
		FtConnection connection = getConnection();
		resetAllNodeConfigChgFlag();
		getCisMm().setChgStatus(0);
		getCisMm().setModule(0);

  
		getTc().setReqType((byte) 3);
		  
		synchronized (getMyCreateLock()) {
			getTc().setBb(new BytesBuffer());
			if (!getTc().startTlvCreation(null)) {
				CisLogManager.severe("tlv creation failed");
				return false;
			}
	  
			bbLen = getTc().getLength();
		}
  
		FtMsgHeader msgHeader = new FtMsgHeader(3, 8, transId, bbLen);
		msgHeader.setIpAddr(getCUniqueId());
		  
		FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
		  
		getTc().getBb().removeBytes(bbLen);
		  
		connection.sendMessageAsync(msgHeader, msgBody);

		return true;
	}
  
	/**
	 * Lazily rebuilds the transient creator with the same arguments as the constructors; this is
	 * the path taken after deserialization.
	 */
	public CisTlvCreate getTc() {
		if (tc == null) {
			setTc(new CisTlvCreate(this, null, 300000, 2, (byte) 1));
		}
		return tc;
	}

	public void setTc(CisTlvCreate tc) {
		this.tc = tc;
	}

	public CisTlvParser getTp() {
		if (tp == null) {
			setTp(new CisTlvParser(this, null, null, 0));
		}
		return tp;
	}

	public void setTp(CisTlvParser tp) {
		this.tp = tp;
	}

	public String getMyParserLock() {
		return myParserLock;
	}
  
	public void setMyParserLock(String myParserLock) {
		this.myParserLock = myParserLock;
	}
  
	public String getMyCreateLock() {
		return myCreateLock;
	}
  
	public void setMyCreateLock(String myCreateLock) {
		this.myCreateLock = myCreateLock;
	}
  
	public int getMyIpAddress() {
		return myIpAddress;
	}
	
	public void setChgStatus(int status) {
		this.chgStatus = status;
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Called back by CisTlvCreate to emit this object's container. With gs 1 and any pending flag
	 * it inserts one entry with zero sub-TLVs, marks bit 1 on the module manager of tc's owning
	 * config, and calls updateDb when DB use is on. With gs 0 it emits a container entry plus one
	 * entry per set flag and clears the status on success. A zero status or any other gs adds
	 * nothing and returns true.
	 */
	public boolean createTlvs(int noUse, ArrayList<InsertTlvStruct> tlvStructMap, 
								CisTlvCreate tc, Connection dbConnection) 
		throws CisException {
		int numTlvs = 0;
		byte gs = tc.getGs();
		try {
		    if (gs == 1) {
				if (getChgStatus() != 0) {
					tlvStructMap.add(new InsertTlvStruct());
					tlvStructMap.get(0).setTlvLen((short) numTlvs);

				    CisTlvInsert insert = new CisTlvInsert(
									    tc.getBb(), 
									    tc.getOffset(), 
									    tc.getMaxBufLen(), 
									    tlvStructMap, 
									    (short) numTlvs, 
									    tc.getFirstTlv());

					if (!insert.startInsert()) {
					  CisLogManager.severe("error inserting tlvs for CSc config "+tc.getOffset()+" numTlvs "+numTlvs);
					  return false;
					}
					tc.setOffset(insert.getOffsetLength());
					tc.setLength(tc.getOffset());
					// The module manager's existing bits are kept; commitConfig and the reject
					// methods clear this flag again.
					tc.getCSc().getCisMm().setChgStatus(tc.getCSc().getCisMm().getChgStatus() | 1);
							
					if (DbConnectionMgr.isUseDbFlag()) { 
						updateDb(dbConnection, noUse);				
					}
			    }
			}	
			else if (gs == 0) {
				if (getChgStatus() != 0) {
					// first entry is the basic info container; sub-tables follow per change flag
					short index = 0;
					tlvStructMap.add(new InsertTlvStruct());
					tlvStructMap.get(index).setTlvType(1245184);
			   		tlvStructMap.get(index).setTlvValueType((byte) 0);
			   		index++; 
				    
			   		tlvStructMap.add(new InsertTlvStruct());
				    if ((getChgStatus() & 1) != 0) {
				       	tlvStructMap.get(index).setTlvType(1246208);
				       	tlvStructMap.get(index).setTlvValueType((byte) 0);
				       	index++;
						tlvStructMap.add(new InsertTlvStruct());
				    }
					if ((getChgStatus() & 2) != 0) {
						tlvStructMap.get(index).setTlvType(1245440);
				       	tlvStructMap.get(index).setTlvValueType((byte) 0);
				       	index++;
						tlvStructMap.add(new InsertTlvStruct());
					}
					if ((getChgStatus() & 4) != 0) {
						tlvStructMap.get(index).setTlvType(1245696);
				       	tlvStructMap.get(index).setTlvValueType((byte) 0);
				       	index++;
						tlvStructMap.add(new InsertTlvStruct());

				    }
					if ((getChgStatus() & 8) != 0) {
						tlvStructMap.get(index).setTlvType(1245952);
				       	tlvStructMap.get(index).setTlvValueType((byte) 0);
				       	index++;
						tlvStructMap.add(new InsertTlvStruct());

					}
					// This branch reads the shared MobilityViewCollection, not this object's
					// state, and does not clear the views' flags.
					if ((getChgStatus() & 0x10) != 0) {
						for (MobilityViewConfig mvc : MobilityViewCollection.getInstance().getViews().values()) {
							if ((mvc.getChgStatus() & 0x10) != 0) {
								ArrayList slist = mvc.getStaticNodeList();
								ArrayList mlist = mvc.getMobilieNodeList();

								// A flagged view adds one 1572864 entry followed by one 1573120
								// entry per node IP, static nodes first then mobile ones; a view
								// with two static and one mobile node adds four entries.
								ArrayList list = new ArrayList();
								for (NodeInfo ni : (ArrayList<NodeInfo>)slist) {
									list.add(Integer.valueOf(ni.getNodeIpAddr()));
								}
								for (NodeInfo ni : (ArrayList<NodeInfo>)mlist) {
									list.add(Integer.valueOf(ni.getNodeIpAddr()));
								}
								tlvStructMap.get(index).setTlvType(1572864);
						       	tlvStructMap.get(index).setTlvValueType((byte) 0);
						       	index++;
						       	tlvStructMap.add(new InsertTlvStruct());
						       	// one entry per node of the view
						       	for (Integer ip : (ArrayList<Integer>) list) {
						       		int ipAddr = ip;
						       		tlvStructMap.get(index).setTlvType(1573120);
						       		tlvStructMap.get(index).setITlvValue(ipAddr);
						       		index++; 
						       		tlvStructMap.add(new InsertTlvStruct());
						       	}
							}
						}
					}
					if ((getChgStatus() & 0x130700) != 0) {
						tlvStructMap.get(index).setTlvType(1246464);
				       	tlvStructMap.get(index).setTlvValueType((byte) 0);
				       	index++;
				       	tlvStructMap.add(new InsertTlvStruct());
					}
					// The container's length is the count of filled entries including itself, so
					// status 0x1000 alone, which matches no test, gives length 1.
					tlvStructMap.get(0).setTlvLen(index);
		
					CisTlvInsert insert = new CisTlvInsert(tc.getBb(), tc.getOffset(), tc.getMaxBufLen(), tlvStructMap, index, tc.getFirstTlv());
					if (!insert.startInsert()) {
						CisLogManager.severe("error inserting tlvs for apSc config "+tc.getOffset()+" numTlvs "+index);
						return false;
					}
					tc.setOffset(insert.getOffsetLength());
					tc.setLength(tc.getOffset());
					// Only the gs 0 path clears the status here; the gs 1 path leaves it for the
					// caller to reset.
					setChgStatus(0);
				}
			}
			
		} catch (Exception e) {
			Debug.error(e);
			throw new CisException(e.getMessage(), e);
		}
		return true;
	}

	/**
	 * Called back by the parser with the extracted entries; entry 0, the container, is skipped. No
	 * sub-type is handled by this class, so each remaining entry is logged as unknown and skipped,
	 * after which insertIntoDb runs when DB use is on.
	 */
	public void parseTlvs(int noUse, ArrayList<ExtractTlvStruct> tlvStructMap, 
							CisTlvParser tp, Connection dbConnection)
		throws CisException {
		try {
			int index = 1;
			while (index < tp.getNumTlvs()) {
				switch (tlvStructMap.get(index).getTlvType()) {
					default: {
						CisLogManager.severe("unknown sub-type "+tlvStructMap.get(index).getTlvType()+" in apwide config tlv");
						index++;
					}
				}
			}	

			if (DbConnectionMgr.isUseDbFlag()) { 
				insertIntoDb(dbConnection, noUse);				
			}
		}
		catch (Exception e) {
			Debug.error(e);
			throw new CisException(e.getMessage(), e);
		}
	}

	/**
	 * Object.clone is a shallow copy, so the clone shares every map, list and section object with
	 * this instance; any exception is logged and null is returned.
	 */
	public CisSysConfig getClone() {
		CisSysConfig to = null;
		try {
			to = (CisSysConfig) this.clone();
		} catch (Exception e) {
			Debug.error(e);
		    }
		    return to;
	}
  
	public int getCUniqueId() {
		return cUniqueId;
	}

	public void setCUniqueId(int unique_id) {
		this.cUniqueId = unique_id;
	}

	/**
	 * Header-only command 19 with the delay in seconds in the data field and a new transaction id
	 * from the group's generator.
	 */
	public boolean sendCisNodeReboot(int rebootInSeconds) throws IOException, CisException {
		 Debug.print("CisSysConfig::sendApNodeReboot:  to Cis node "+
				 		RenratorIpAddress.getIpAddressString(getMyIpAddress())+" in "+rebootInSeconds+" seconds");
		 FtConnection connection = getConnection();
		 
		 FtMsgHeader msgHeader = new FtMsgHeader(3, 19, RenratorUtil.getNewCisTransactionId(cisId), 0);
		 msgHeader.setIpAddr(getCUniqueId());
		 msgHeader.setData(rebootInSeconds);
		 
		 FtMsgBody msgBody = null;
		 CisLogManager.info("sending node reboot");
		 connection.sendMessageAsync(msgHeader, msgBody);
		 return true;
	}
	
	public boolean sendCisMobilityLicense(boolean fisLicense, boolean mobilityLicense) 
		throws IOException, CisException {
		 Debug.print("CisSysConfig::sendCisMobilityLicense:  to Cis node "+
				 		RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		 FtConnection connection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		 checkRegisteredConnection(connection);
		 checkEventRegisteredConnection(connection);
			
			
		 FtMsgHeader msgHeader = new FtMsgHeader(3, 116, RenratorUtil.getNewCisTransactionId(cisId), 0);
		 msgHeader.setIpAddr(getCUniqueId());
		 // Data field encoding: both licenses 3, only the first 1, only mobility 2, neither 0. The
		 // login methods encode the single-license cases the other way round, first only as 2 and
		 // mobility only as 1.
		 if (fisLicense && mobilityLicense) {
			 msgHeader.setData(3);
		 }
		 else if (fisLicense) {
			 msgHeader.setData(1);
		 }
		 else if (mobilityLicense) {
			 msgHeader.setData(2);
		 }
		 else {
			 msgHeader.setData(0);
		 }
		 
		 FtMsgBody msgBody = null;
		 CisLogManager.info("sending cis moblity license");
		 connection.sendMessageAsync(msgHeader, msgBody);
		 return true;
	}

	/**
	 * Returns a fixed constant, so all instances produce the same string.
	 */
	public String toUniqueString() {
		return "PORSCHE";
	}

	/**
	 * Header-only command 54 with the delay in seconds in the data field.
	 */
	public boolean sendFactoryDefaults(int rebootInSeconds) 
		throws IOException, CisException {
		 Debug.print("CisSysConfig::sendFactoryDefaults:  to Cis node "+
				 		RenratorIpAddress.getIpAddressString(getMyIpAddress())+" in "+rebootInSeconds+" seconds");
		 FtConnection connection = getConnection();
		 
		 FtMsgHeader msgHeader = new FtMsgHeader(3, 54, RenratorUtil.getNewCisTransactionId(cisId), 0);
		 msgHeader.setIpAddr(getCUniqueId());
		 msgHeader.setData(rebootInSeconds);
		 
		 FtMsgBody msgBody = null;
		 CisLogManager.info("sending setfactorydefaults");
		 connection.sendMessageAsync(msgHeader, msgBody);
		 return true;
	}


	/**
	 * Header-only command 31 through getConnection, so non-head nodes are reached on MNK_PORT.
	 */
	public boolean sendCisGetAllStats() throws IOException, CisException {
		 Debug.print("CisSysConfig::sendCisGetAllStats:  to Cis node "+
				 		RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		 FtConnection connection = getConnection();
		 
		 FtMsgHeader msgHeader = new FtMsgHeader(3, 31, RenratorUtil.getNewCisTransactionId(cisId), 0);
		 msgHeader.setIpAddr(getCUniqueId());
		 
		 FtMsgBody msgBody = null;
		 CisLogManager.info("sending sendCisGetAllStats");
		 connection.sendMessageAsync(msgHeader, msgBody);
		 return true;
	}
	
	/**
	 * Sends a header-only message of the caller's command type on the default port with a new
	 * transaction id.
	 */
	public boolean sendMessageToCis(int msgType) 
		throws IOException, CisException {
		 Debug.print("CisSysConfig::sendCisGetAllStats:  to Cis node "+
				 		RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		 FtConnection connection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		 checkRegisteredConnection(connection);
		 checkEventRegisteredConnection(connection);
			
		 FtMsgHeader msgHeader = new FtMsgHeader(3, msgType, RenratorUtil.getNewCisTransactionId(cisId), 0);
		 msgHeader.setIpAddr(getCUniqueId());
		 
		 FtMsgBody msgBody = null;
		 CisLogManager.info("sending sendCisGetAllStats");
		 connection.sendMessageAsync(msgHeader, msgBody);
		 return true;
	}
	
	/**
	 * Header-only command 112 with the product id in the data field, sent on the default port.
	 */
	public boolean sendProductIdChange(Integer productId) 
		throws IOException, CisException {
		 Debug.print("CisSysConfig::sendCisGetAllStats:  to Cis node "+
				 		RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		 FtConnection connection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		 checkRegisteredConnection(connection);
		 checkEventRegisteredConnection(connection);
			
		 FtMsgHeader msgHeader = new FtMsgHeader(3, 112, RenratorUtil.getNewCisTransactionId(cisId), 0);
		 msgHeader.setIpAddr(getCUniqueId());
		 msgHeader.setData(productId);
		 
		 FtMsgBody msgBody = null;
		 CisLogManager.info("sending sendCisGetAllStats");
		 connection.sendMessageAsync(msgHeader, msgBody);
		 return true;
	}

	public boolean isChgIsDisruptive() {
		return chgIsDisruptive;
	}

	public void setChgIsDisruptive(boolean chgIsDisruptive) {
		this.chgIsDisruptive = chgIsDisruptive;
	}
	
	public void copyApConfigInfo(CisSysConfig apConfig) {
	}
	
	/**
	 * Joins the three identifiers as decimal ints, each followed by a colon; for address
	 * 167772161, unique id 5 and group 3 it yields "167772161:5:3:".
	 */
	public String getCisConfigString() {
		StringBuffer b = new StringBuffer();
		
		b.append(myIpAddress);
		b.append(":");
		b.append(cUniqueId);
		b.append(":");
		b.append(cisId);
		b.append(":");
		

		return b.toString();
	}
	
	/**
	 * Logs in over the secure connection: credentials and license byte go into the user management
	 * section, which is flagged with 48 only while the type-4 buffer is built and cleared inside
	 * the create lock so later requests do not encode them again. Sends command 1 synchronously
	 * and parses a type-9 reply. Returns the reply header whatever its type, so the caller must
	 * check it.
	 */
	public FtMsgHeader sendLoginToCis(CisInfo cisInfo) throws CisException {
		FtSecureConnection connection = null;
		String methodName = "CisSysConfig::sendLoginToCis: ";
		String username = cisInfo.retrieveUserName();
		String clearPassword = cisInfo.retrieveClearTextPwd();
		int cisId = cisInfo.getCisId();
		
		try {
			CisLogManager.info(methodName + RenratorIpAddress.getIpAddressString(myIpAddress));
			// Failures opening either connection are only logged; a null secure connection then
			// ends in the "not established" exception, while a failed plain connection does not
			// stop the login.
			connection = FtConnectionMgr.getInstance().getCisSecureConnection(cisId, RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredSecureConnection(connection);
			FtConnection normalConnection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(myIpAddress));
			checkRegisteredConnection(normalConnection);
		}
		catch (Exception e) {
			Debug.error(e);
		}
		if (connection!=null) {
			if (connection.isOpen()) {
				CisLogManager.info("secure login connection is open.");
				
				try {
					FtMsgHeader msgHeader = null;
					
					resetAllNodeConfigChgFlag();
					getCisUserMgmt().setLoginPassword(clearPassword);
					getCisUserMgmt().setLoginUsername(username);
					
		            //send licenses as well for normal login
					if (RenratorUtil.isFisLicenseEnabled() && RenratorUtil.isMobilityLicenseEnabled()) {
						getCisUserMgmt().setMobilityLicense((byte) 3);
					}
					else if (RenratorUtil.isFisLicenseEnabled()) {
						getCisUserMgmt().setMobilityLicense((byte) 2);
					}
					else if (RenratorUtil.isMobilityLicenseEnabled()) {
						getCisUserMgmt().setMobilityLicense((byte) 1);
					}
					else {
						getCisUserMgmt().setMobilityLicense((byte) 0);
					}
					  
					getTc().setReqType((byte) 4);
					
					getCisUserMgmt().setChgStatus(48);
					
					synchronized (getMyCreateLock()) {
						getTc().setBb(new BytesBuffer());
						// A TLV creation failure is only logged here, and the message is still
						// sent with whatever length the creator reports.
						if (!getTc().startTlvCreation(null)) {
							CisLogManager.severe("tlv creation failed");
						}
						getCisUserMgmt().setChgStatus(0);
						bbLen = getTc().getLength();
					}
					//write the msg header
					
					FtMsgHeader m = null;
					
		    		CisLogManager.info(methodName+"Request NORMAL login on secure connection to "+RenratorIpAddress.getIpAddressString(myIpAddress));
					m = new FtMsgHeader(3, 1, RenratorUtil.getNewCisTransactionId(cisId), bbLen);
					m.setIpAddr(0);
					  
					FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
				    getTc().getBb().removeBytes(bbLen);
					FtMessage msg = connection.sendMessageSync(m, msgBody);
					msgHeader = msg.getMsgHeader();
					if (msgHeader.getCmdType() == 9) {
						msgBody = msg.getMsgBody();
						int msglen = msgHeader.getLength();
						if (msglen > 0) {
							synchronized (getMyParserLock()) {
								getTp().setLength(msglen);
								getTp().setBb(new BytesBuffer(msgBody.getBytes()));
								if (!getTp().startParsing(null, null)) {
									CisLogManager.severe("tlv parsing failed");
								}
							}
						}
						try {
							// also open the normal connection; failures are ignored
							if (cisInfo != null && cisInfo.getProductId() == 2026) {
								// The extra connection uses MCK_PORT, the field cisId and
								// cUniqueId as the node address, and does not register listeners.
								FtConnectionMgr.getInstance().getCisConnection(this.cisId, RenratorIpAddress.getIpAddressString(cUniqueId), FtConnection.MCK_PORT, false);
							}
						}
						catch (Exception e) {
						}
					}
					return msg.getMsgHeader();
			    }
				catch (IOException e) {
					throw new CisException("Cannot contact the FMC Node. Unable to login.");
				}
			}
			else {
				CisLogManager.info("secure login connection is NOT open.");
			    throw new CisException("dologin: "+RenratorIpAddress.getIpAddressString(myIpAddress)+" secure login connection is NOT open.");
	
			}
		}
		else {
			throw new CisException("FMC Secure connection not established.  Cannot login.");
		}
		
	}
	
	/**
	 * Login to a subordinate node: product 2026 selects the GWSC SSL port, any other value the
	 * default SSL port. The flow matches sendLoginToCis but sends command 29 with myIpAddress in
	 * the header, opens no plain connection and converts any exception into the "Cannot contact"
	 * CisException.
	 */
	public FtMsgHeader sendLoginToSlaveCis(int cisIp, int productId, int nodeIp, String username, String password) throws CisException {
		FtSecureConnection connection = null;
		String methodName = "CisSysConfig::sendLoginToCis: ";
		try {
			CisLogManager.info(methodName + RenratorIpAddress.getIpAddressString(myIpAddress));
			int sslport = FtSecureConnection.SSL_PORT;
			if (productId != 0 && productId == 2026) {
				sslport = FtSecureConnection.GWSC_SSL_PORT;
			}
			connection = FtConnectionMgr.getInstance().getCisSecureConnection(cisIp, RenratorIpAddress.getIpAddressString(nodeIp), sslport);
			checkRegisteredSecureConnection(connection);
		}
		catch (Exception e) {
			Debug.error(e);
		}
		if (connection!=null) {
			if (connection.isOpen()) {
				CisLogManager.info("secure login connection is open.");
				
				try {
					FtMsgHeader msgHeader = null;
					
					resetAllNodeConfigChgFlag();
					getCisUserMgmt().setLoginPassword(password);
					getCisUserMgmt().setLoginUsername(username);
					
		            //send licenses as well for normal login
					if (RenratorUtil.isFisLicenseEnabled() && RenratorUtil.isMobilityLicenseEnabled()) {
						getCisUserMgmt().setMobilityLicense((byte) 3);
					}
					else if (RenratorUtil.isFisLicenseEnabled()) {
						getCisUserMgmt().setMobilityLicense((byte) 2);
					}
					else if (RenratorUtil.isMobilityLicenseEnabled()) {
						getCisUserMgmt().setMobilityLicense((byte) 1);
					}
					else {
						getCisUserMgmt().setMobilityLicense((byte) 0);
					}
					  
					getTc().setReqType((byte) 4);
					
					getCisUserMgmt().setChgStatus(48);
					
					synchronized (getMyCreateLock()) {
						getTc().setBb(new BytesBuffer());
						if (!getTc().startTlvCreation(null)) {
							CisLogManager.severe("tlv creation failed");
						}
						getCisUserMgmt().setChgStatus(0);
						bbLen = getTc().getLength();
					}
					//write the msg header
					
					FtMsgHeader m = null;
				    CisLogManager.info(methodName+"Request NORMAL login on secure connection to "+RenratorIpAddress.getIpAddressString(myIpAddress));
					m = new FtMsgHeader(3, 29, RenratorUtil.getNewCisTransactionId(cisIp), bbLen);
					m.setIpAddr(myIpAddress);
					FtMsgBody msgBody = new FtMsgBody(getTc().getBb().getBuffer());
				    getTc().getBb().removeBytes(bbLen);
					FtMessage msg = connection.sendMessageSync(m, msgBody);
					msgHeader = msg.getMsgHeader();
					if (msgHeader.getCmdType() == 9) {
						msgBody = msg.getMsgBody();
						int msglen = msgHeader.getLength();
						if (msglen > 0) {
							synchronized (getMyParserLock()) {
								getTp().setLength(msglen);
								getTp().setBb(new BytesBuffer(msgBody.getBytes()));
								if (!getTp().startParsing(null, null)) {
									CisLogManager.severe("tlv parsing failed");
								}
							}
						}
					}
					return msg.getMsgHeader();
			    }
				catch (Exception e) {
					throw new CisException("Cannot contact the FMC Node. Unable to login.");
				}
			}
			else {
				CisLogManager.info("secure login connection is NOT open.");
			    throw new CisException("dologin: "+RenratorIpAddress.getIpAddressString(myIpAddress)+" secure login connection is NOT open.");
			}
		}
		else {
			throw new CisException("FMC Secure connection not established.  Cannot login.");
		}
	}

	/**
	 * These DB hooks have empty bodies in this class; createTlvs calls updateDb and parseTlvs
	 * calls insertIntoDb only when DbConnectionMgr reports DB use.
	 */
	public void deleteFromDb(Connection databaseConnection, int noUse) throws CisException {
	}
	  
	public void insertIntoDb(Connection databaseConnection, int noUse) throws CisException {
	}

	public void updateDb(Connection databaseConnection, int noUse) throws CisException {
		try {
				if (chgStatus != 0) {
				}
		  }
		  catch (Exception e) {
		  	Debug.error(e);
		  	throw new CisException(e.getMessage(), e);
		  }
		}

	  public void queryDb(Connection databaseConnection, int unique_id, int cis_id) throws CisException {
	  }
	  
	public int getCisId() {
		return cisId;
	}

	public void setCisId(int cis_id) {
		this.cisId = cis_id;
	}

	public CisUserMgmt getCisUserMgmt() {
		return cisUserMgmt;
	}

	public void setCisUserMgmt(CisUserMgmt cisUserMgmt) {
		this.cisUserMgmt = cisUserMgmt;
	}
	
	public CisModuleMgr getCisMm() {
		return cisMm;
	}

	public void setCisMm(CisModuleMgr cisMm) {
		this.cisMm = cisMm;
	}
	
	/**
	 * Sends header-only command 71 synchronously on the argument's group connection, parses a
	 * type-9 reply and closes that connection. A type-10 reply gives false; any other reply gives
	 * true only when the stored CisInfo has product 2026, so getCisInfo must be set or a
	 * NullPointerException follows.
	 */
	public boolean getCisPublicInfo(CisInfo cisInfo, int transId) throws CisException {
		try {
			int cisId2 = cisInfo.getCisId();
			FtConnection connection = null;
			connection = FtConnectionMgr.getInstance().getCisConnection(cisId2, RenratorIpAddress.getIpAddressString(getMyIpAddress()));
			checkRegisteredConnection(connection);
			checkEventRegisteredConnection(connection);
			
			cisId2 = cisInfo.getCisId();
		    
			FtMsgBody msgBody = null;
		    
		    FtMsgHeader msgHeader = new FtMsgHeader(3, 71, RenratorUtil.getNewCisTransactionId(cisId2), 0);
		    msgHeader.setIpAddr(0);
		  
		    FtMessage msg = connection.sendMessageSync(msgHeader, msgBody, 20000, 1, false);
		    msgHeader = msg.getMsgHeader();
		    if (msgHeader.getCmdType() == 9) {
		    	msgBody = msg.getMsgBody();
		    	int msglen = msgHeader.getLength();
		    	if (msglen > 0) {
		    		synchronized (getMyParserLock()) {
		    			getTp().setLength(msglen);
		    			getTp().setBb(new BytesBuffer(msgBody.getBytes()));
		    			if (!getTp().startParsing(null, null)) {
		    				CisLogManager.severe("tlv parsing failed");
		    			}
		    		}
		    	}
		    }
		    FtConnectionMgr.getInstance().closeConnection(connection);
		    // 10 is the denied response
		    if (msgHeader.getCmdType() == 10) {
			    return false;
			}
		    else if (isCis(getCisInfo().getProductId())) {
		    	return true;
		    }
		    else return false;
		}
		catch (IOException e) {
		    Debug.error(e);
		    throw new CisException("Cannot load the FMC. Unable to login "+RenratorIpAddress.getIpAddressString(myIpAddress)+".");
		}
	}

	/**
	 * Only product id 2026 counts; every other value returns false.
	 */
	public static boolean isCis(int prod_id)
	{
		switch (prod_id)
		{
		  case 2026:
			return true;
		  default: 
			return false;
		}
	}

	public CisInfo getCisInfo() {
		return cisInfo;
	}

	public void setCisInfo(CisInfo cisInfo) {
		this.cisInfo = cisInfo;
	}
	
	
	public CisStandbyRedundancyInfo getCisStandbyRedundancyInfo() {
		return cisStandbyRedundancyInfo;
	}

	public void setCisStandbyRedundancyInfo(
			CisStandbyRedundancyInfo cisStandbyRedundancyInfo) {
		this.cisStandbyRedundancyInfo = cisStandbyRedundancyInfo;
	}

	public CisSpecificConfig getCisSpecificConfig() {
		return cisSpecificConfig;
	}

	public void setCisSpecificConfig(CisSpecificConfig cisSpecificConfig) {
		this.cisSpecificConfig = cisSpecificConfig;
	}

	public CisMiscConfig getCisMiscConfig() {
		return cisMiscConfig;
	}

	public void setCisMiscConfig(CisMiscConfig cisMiscConfig) {
		this.cisMiscConfig = cisMiscConfig;
	}

	public boolean isForceRefreshFromCis() {
		return forceRefreshFromCis;
	}

	public boolean isRefreshFromNode() {
		return refreshFromNode;
	}

	public void setRefreshFromNode(boolean refreshFromNode) {
		this.refreshFromNode = refreshFromNode;
	}

	public void setForceRefreshFromCis(boolean forceRefreshFromCis) {
		this.forceRefreshFromCis = forceRefreshFromCis;
	}

	public byte[] getCfd() {
		return cfd;
	}

	public void setCfd(byte[] cfd) {
		this.cfd = cfd;
	}

	/**
	 * Direction 1 downloads through getCisFile, any other value uploads cfd through putCisFile;
	 * every exception is logged and reported as false, so callers learn nothing more.
	 */
	public boolean TransferFileToFromCis(int transId, String filename, int length, byte updown) throws IOException, CisException {
		CisLogManager.info("sending file get request");
	    try {
			if (updown == 1) {
				getCisFile(transId);		  
			}
			else {
				putCisFile(transId, cfd);
			}
			return true;
	    }
	    catch (Exception e) {
			Debug.error(e);
			return false;
	    }	  
	}
	
	/**
	 * Sends command 90 with a one-byte body; new byte[1] is zero-filled, and setLength(1) replaces
	 * the stale bbLen passed to the constructor so the header matches the body.
	 */
	public void getCisFile(int transId) 
		throws IOException, CisException {
		String methodName = "CisSysConfig::getCisFile: ";
		CisLogManager.info(methodName+"sending file get request");
	    try {
		  FtConnection connection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		  checkRegisteredConnection(connection);
		  checkEventRegisteredConnection(connection);
			 
		  FtMsgHeader msgHeader = new FtMsgHeader(3, 90, transId, bbLen);
		  msgHeader.setIpAddr(myIpAddress);
		  msgHeader.setLength(1);//hardcode
		  FtMsgBody msgBody = new FtMsgBody(new byte[1]);
		  
		  connection.sendMessageAsync(msgHeader, msgBody);		  
	    }
	    catch (IOException e)
	    {
	  	  CisLogManager.info(e.getMessage());
	  	  CisLogManager.error(e);
	  	  FtConnectionMgr.getInstance().closeConnection(5, RenratorIpAddress.getIpAddressString(myIpAddress));
	  	  throw e;
	    }
	}
	
	/**
	 * Uploads cfd in chunks of getChunkSize bytes, each sent synchronously with its start offset
	 * in the data field, then sends command 91 with no body to end the transfer. A null reply or a
	 * type-10 reply aborts with CisException, which leaves the connection open because only
	 * IOException closes it.
	 */
	public void putCisFile(int transId, byte[] cfd) 
		throws IOException, CisException {
		String methodName = "CisSysConfig::putCisFile: ";
		CisLogManager.info(methodName+"sending file set request");
	    try {
	    	FtConnection connection = FtConnectionMgr.getInstance().getCisConnection(cisId, RenratorIpAddress.getIpAddressString(getMyIpAddress()));
	    	checkRegisteredConnection(connection);
	    	checkEventRegisteredConnection(connection);

	    	synchronized(getMyCreateLock()) {
	    		ByteArrayInputStream is = null;
    			byte[] b = null;
    			int chunkSize = getChunkSize();
    			int len = 0;
    			int offset = 0;
    			b = new byte[chunkSize];
    			is = new ByteArrayInputStream(cfd);
    			// send the file in chunks, each one acknowledged synchronously
    			while ((len = is.read(b, 0, chunkSize)) != -1) {
    				FtMsgHeader msgHeader = new FtMsgHeader(153);
    				FtMessage msg = null;
    				msgHeader.setLength(len);
    				msgHeader.setData(offset);
    				msgHeader.setIpAddr(myIpAddress);
    				msgHeader.setTransId(transId);
    				// Each chunk is copied into an array of exactly len bytes so a short last
    				// chunk is not padded with bytes from the previous read.
    				byte[] tempB = new byte[len];
    				System.arraycopy(b, 0, tempB, 0, len);
    				
    				msg = connection.sendMessageSync(msgHeader, new FtMsgBody(tempB), 20000, 1, false);
    				if (msg == null || msg.getMsgHeader().getCmdType() == 10) {
    					CisLogManager.info(methodName+"sending file failed");
    					throw new CisException("File transfer failed!");
    				}
    				offset = offset + len;
    				b = new byte[chunkSize];
    			}
			  FtMsgHeader msgHeader = new FtMsgHeader(91);
			  msgHeader.setLength(0);//hardcode
			  msgHeader.setData(0);
			  msgHeader.setIpAddr(myIpAddress);
			  msgHeader.setTransId(transId);
			  FtMsgBody msgBody = null;
			  
			  connection.sendMessageAsync(msgHeader, msgBody);		  
	    	}
	    }
	    catch (IOException e)
	    {
		  FtConnectionMgr.getInstance().closeConnection(5, RenratorIpAddress.getIpAddressString(myIpAddress));
		  throw e;
	    }
	}

	/**
	 * Chunk size for file transfers, read from the softwareUpgradeChunkSize property.
	 * Defaults to 32k when the property is missing or not a number.
	 
	 * @return int
	 */
	public static int getChunkSize()
	{
		// Any integer the property holds is used as is, for example "65536" gives 65536, while
		// "64k" fails to parse and falls back to 32768.
		int chunkSize = CHUNK_SIZE;
		String chunkSizeStr = MrmConfigCollection.getInstance().getMrmProperty("softwareUpgradeChunkSize", CHUNK_SIZE+"");

		try {
			chunkSize = Integer.parseInt(chunkSizeStr);
		} catch (Exception e) {
			chunkSize = CHUNK_SIZE;
		}

		return chunkSize;
	}
	
	/**
	 * Returns false with a message when the address equals this node's own address, true
	 * otherwise; for example 167772161 against myIpAddress 167772161 is rejected.
	 */
	public CisResult validateIpAddressConflict(int ipAddress) {
		CisResult result = new CisResult();
		result.setReturnStatus(false);
		
		//reject an ip address for the CIS Node that is the same as the ip address of FMC
		if (ipAddress == this.getMyIpAddress()) {
			result.setReturnMessage("IP Address conflict with FMC Ip Address");
			return result;
		}
		result.setReturnStatus(true);
		return result;
	}

	public CisRedundancyConfig getRedundancyConfig() {
		return redundancyConfig;
	}

	public void setRedundancyConfig(CisRedundancyConfig redundancyConfig) {
		this.redundancyConfig = redundancyConfig;
	}
	
	/**
	 * Header-only command 33 sent through getConnection with a new transaction id.
	 */
	public boolean sendNodeConfigureAsNormalNode() throws IOException, CisException {
		 Debug.print("ControllerSysConfig::sendControllerGetAllStats:  to Controller node "+
				 		RenratorIpAddress.getIpAddressString(getMyIpAddress()));
		 FtConnection connection = getConnection();
		 FtMsgHeader msgHeader = new FtMsgHeader(3, 33, RenratorUtil.getNewCisTransactionId(cisId), 0);
		 msgHeader.setIpAddr(getCUniqueId());
		 //data = 0 indicates set-as-normal-node.
		 msgHeader.setData(0);
		 
		 FtMsgBody msgBody = null;
		 CisLogManager.info("sending sendCisSetAsNormalNode");
		 connection.sendMessageAsync(msgHeader, msgBody);
		 return true;
	}
	/**
	 * Returns the live list, so callers that modify it change what the next upgrade request
	 * encodes.
	 */
	public ArrayList<CisUpgradeInfo> getCisNodesUpgradeRequest() {
		return cisNodesUpgradeRequest;
	}

	public void setCisNodesUpgradeRequest(ArrayList<CisUpgradeInfo> cisNodesUpgradeRequest) {
		this.cisNodesUpgradeRequest = cisNodesUpgradeRequest;
	}
	
	public HashMap<Integer, FmcNodeRadioConfig> getFmcNodeRadioConfigMap() {
		return fmcNodeRadioConfigMap;
	}

	public void setFmcNodeRadioConfigMap(HashMap<Integer, FmcNodeRadioConfig> fmcNodeRadioConfigMap) {
		this.fmcNodeRadioConfigMap = fmcNodeRadioConfigMap;
	}
	public HashMap<Integer, FmcNodePortConfig> getFmcNodePortConfigMap() {
		return fmcNodePortConfigMap;
	}

	public void setFmcNodePortConfigMap(HashMap<Integer, FmcNodePortConfig> fmcNodePortConfigMap) {
		this.fmcNodePortConfigMap = fmcNodePortConfigMap;
	}
	public FmcEventLogStatus getFmcEventLogStatus() {
		return fmcEventLogStatus;
	}
	
	public void setFmcEventLogStatus(FmcEventLogStatus fmcEventLogStatus) {
		this.fmcEventLogStatus = fmcEventLogStatus;
	}

	public HashMap<Integer, FmcNodeQosConfig> getFmcNodeQosConfigMap() {
		return fmcNodeQosConfigMap;
	}

	public void setFmcNodeQosConfigMap(
			HashMap<Integer, FmcNodeQosConfig> fmcNodeQosConfigMap) {
		this.fmcNodeQosConfigMap = fmcNodeQosConfigMap;
	}

	public HashMap<Integer, FmcNodeVlanConfig> getFmcNodeVlanConfigMap() {
		return fmcNodeVlanConfigMap;
	}

	public void setFmcNodeVlanConfigMap(
			HashMap<Integer, FmcNodeVlanConfig> fmcNodeVlanConfigMap) {
		this.fmcNodeVlanConfigMap = fmcNodeVlanConfigMap;
	}

	public HashMap<Integer, FmcNodeMacFilterConfig> getFmcNodeMacFilterConfigMap() {
		return fmcNodeMacFilterConfigMap;
	}

	public void setFmcNodeMacFilterConfigMap(
			HashMap<Integer, FmcNodeMacFilterConfig> fmcNodeMacFilterConfigMap) {
		this.fmcNodeMacFilterConfigMap = fmcNodeMacFilterConfigMap;
	}
	public CisNodeInfo getSnmpEventNodeInfo() {
		return snmpEventNodeInfo;
	}

	public void setSnmpEventNodeInfo(CisNodeInfo snmpEventNodeInfo) {
		this.snmpEventNodeInfo = snmpEventNodeInfo;
	}


	/**
	 * The file data section is filled by getFileFromCis and sendCliCommandToCis before their
	 * buffers are built.
	 */
	public CisFileData getCisFd() {
		return cisFd;
	}

	public void setCisFd(CisFileData cisFd) {
		this.cisFd = cisFd;
	}

	public CisBackupRestoreConfig getCisBRConfig() {
		return cisBRConfig;
	}

	public void setCisBRConfig(CisBackupRestoreConfig cisBRConfig) {
		this.cisBRConfig = cisBRConfig;
	}

	public HashMap<Integer, FmcNodeAdvConfig> getFmcNodeAdvConfigMap() {
		return fmcNodeAdvConfigMap;
	}

	public void setFmcNodeAdvConfigMap(
			HashMap<Integer, FmcNodeAdvConfig> fmcNodeAdvConfigMap) {
		this.fmcNodeAdvConfigMap = fmcNodeAdvConfigMap;
	}

	/**
	 * Spectrum analysis settings per mobile node IP.
	 */
	public HashMap<Integer, FmcNodeSpectrumAnalysisConfig> getFmcNodeSAConfigMap() {
		return fmcNodeSAConfigMap;
	}

	/**
	 * Automatic profile switch settings per mobile node IP.
	 */
	public HashMap<Integer, FmcNodeAutoProfileSwitchConfig> getFmcNodeAutoProfileSwitchConfigMap() {
		return fmcNodeAutoProfileSwitchConfigMap;
	}

	/**
	 * Per-node settings of the mobile nodes, keyed by node IP.
	 */
	public HashMap<Integer, FmcMobileNodeConfig> getFmcMobileNodeConfigMap() {
		return fmcMobileNodeConfigMap;
	}

	/**
	 * Radio analysis tool settings per node IP.
	 */
	public HashMap<Integer, RadioAnalysisToolConfig> getCisNodeRatConfigMap() {
		return cisNodeRatConfigMap;
	}

	public CisNTPConfig getCisNTPConfig() {
		return cisNTPConfig;
	}

	public CisHotspotGlobalConfig getCisHotspotGlobalConfig() {
		return cisHotspotGlobalConfig;
	}

	public CisNodeUserManagement getCisNodeUserMgmt() {
		return cisNodeUserMgmt;
	}

	public void setCisNodeUserMgmt(CisNodeUserManagement cisNodeUserMgmt) {
		this.cisNodeUserMgmt = cisNodeUserMgmt;
	}

	/**
	 * Stored only; nothing in this class reads it back.
	 */
	public void setMobileNodeRecoveryInfo(MobileNodeRecoveryInfo mobileNodeRecoveryInfo) {
		this.mobileNodeRecoveryInfo = mobileNodeRecoveryInfo;
	}
}
