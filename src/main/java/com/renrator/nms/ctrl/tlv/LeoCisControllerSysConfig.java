/*
 * Holds one controller's system-wide configuration: a change-status bitmask for the top level plus
 * user-management, specific, misc, module-manager and redundancy sub-configs. createTlvs turns
 * pending bits into a TLV list that ControllerTlvInsert writes into the ControllerTlvCreate
 * buffer, parseTlvs applies a received TLV list, and the validators check settings before they are
 * sent. The expected order is to construct, call initControllerSysConfig, mark changes, validate,
 * then call createTlvs; with gs 0, createTlvs clears the mask once the insert succeeds.
 * isLeoStandAloneApMobilityController returns true here, so each tunnel, neighbor and AP-map
 * branch in this class is skipped. The getters and setters for those features, and for the Fwcs,
 * service and coverage-gap data, throw NullPointerException with a "not supported" message.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerApTunnelInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerCACurrentGrp;
import com.renrator.nms.ctrl.tlv.data.ControllerChannelAllocResult;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMiscConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerModuleMgr;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerRedundancyConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerSpecificConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerUserMgmt;
import com.renrator.nms.ctrl.tlv.data.FwcsDhcpServerConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsRadiusAuthCertConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsRadiusDbConfig;
import com.renrator.nms.ctrl.tlv.data.FwcsVlanConfig;
import com.renrator.nms.ctrl.tlv.data.MobilityDomainConfig;
import com.renrator.nms.ctrl.tlv.data.ServiceManager;
import com.renrator.nms.ctrl.tlv.data.wlanControllerConfig;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerExceptionStrings;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.mnmtransport.FtConnection;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;
import com.renrator.nms.policymgr.FwcsRadiusPerClientConfig;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

public class LeoCisControllerSysConfig extends ControllerSysConfig  implements ControllerTlvConstants, ControllerExceptionStrings, Serializable, Cloneable ,ControllerTlvCreateParseOptions{
	
	/**
	 * Pending top-level change bits. With gs 0, createTlvs tests bits 1, 8, 0x10, 0x20 and 0x80,
	 * and each set bit adds one TLV. resetAllNodeConfigChgFlag clears the mask, and so does a
	 * successful gs 0 insert.
	 */
	private int chgStatus;
	
	
	public LeoCisControllerSysConfig(){
		super();
	}
	
	/**
	 * Stores controllerInfo.getClone() rather than the object passed in, then binds a TLV creator
	 * and a TLV parser to this instance.
	 */
	public LeoCisControllerSysConfig(ControllerInfo controllerInfo) {

		super(controllerInfo);
		setControllerInfo(controllerInfo.getClone());
		setTc(new ControllerTlvCreate(this, null,
				300000, 2, (byte) 1));
		setTp(new ControllerTlvParser(this, null, null, 0));
	}
	
	/**
	 * Assigns cUniqueId again after the super call and attaches the same creator and parser setup
	 * as the other full constructor; the sub-configs still need initControllerSysConfig.
	 */
	public LeoCisControllerSysConfig(int cUniqueId,int ctrlId, int myIpAddress) {

		super(cUniqueId,ctrlId, myIpAddress);	
		setCUniqueId(cUniqueId);
		setTc(new ControllerTlvCreate(this, null,
				300000, 2, (byte) 1));
		setTp(new ControllerTlvParser(this, null, null, 0));
	}
	
	

	/**
	 * Must run before resetAllNodeConfigChgFlag or setDisruptiveChangeFlag. redundancyConfig
	 * starts null in this class, and both of those methods call a method on getRedundancyConfig()
	 * with no null check.
	 */
	public void initControllerSysConfig(){
		setControllerUserMgmt(new ControllerUserMgmt());
		setControllerSpecificConfig(new ControllerSpecificConfig());
		setControllerMiscConfig(new ControllerMiscConfig());
		setCtrlMm(new ControllerModuleMgr());
		setRedundancyConfig(new ControllerRedundancyConfig());
	}
	
	

	
	/**
	 * Zeroes the masks of the user-management, specific, misc and redundancy configs along with
	 * this object's own mask; the module manager's mask is left unchanged.
	 */
	public void resetAllNodeConfigChgFlag() {
		this.setChgStatus(0);
		this.getControllerUserMgmt().setChgStatus(0);
		this.getControllerSpecificConfig().setChgStatus(0);
		this.getControllerMiscConfig().setChgStatus(0);
		this.getRedundancyConfig().setChgStatus(0);
		/*
		 * clear the disruptive change flag
		 */
		this.setChgIsDisruptive(false);

	}

	
	/**
	 * Marks the top level and three sub-configs with fixed masks; the redundancy and
	 * module-manager masks are not touched. Example: 57 is binary 111001, so createTlvs with gs 0
	 * emits the header plus the bit 1, 8, 0x10 and 0x20 TLVs, five entries in all, but not the
	 * 0x80 one.
	 */
	public void setAllNodeConfigChgFlag(int type) {
		
		// mark every sub-config as changed
		this.setChgStatus(57);
		this.getControllerUserMgmt().setChgStatus(15);
		this.getControllerSpecificConfig().setChgStatus(47);
		this.getControllerMiscConfig().setChgStatus(4192255);
		
	}

	/**
	 * Sets the disruptive flag when the specific or redundancy config has any pending bit. It only
	 * ever sets the flag and never clears it, so it still returns true after an earlier call set
	 * the flag, even with no bits now pending. Only resetAllNodeConfigChgFlag clears the flag.
	 */
	public boolean setDisruptiveChangeFlag(){
		
		boolean changed = false;

		int specChgStatus = 0;
		specChgStatus |= getControllerSpecificConfig().getChgStatus();

		if(specChgStatus != 0){
			changed = true;
		}
		
		
		int tunnelChgStatus = 0;
		// getControllerApTunnelInfo throws in this class, so this branch stays unreachable only
		// while the standalone test returns true.
		if(!isLeoStandAloneApMobilityController()){
			tunnelChgStatus |= getControllerApTunnelInfo().getChgStatus();
		}
		
		if(tunnelChgStatus != 0){
			changed = true;
		}
		
		int redundancyChgStatus = 0;
		redundancyChgStatus |= getRedundancyConfig().getChgStatus();
		
		if(redundancyChgStatus != 0){
			changed = true;
		}
		
		if(changed) this.setChgIsDisruptive(true);
		return this.isChgIsDisruptive();
		
	}
	
	public void setSecureConfigFlag(){
		
	}
	

	public int getMyIpAddress() {
		return myIpAddress;
	}

	
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}


	
	public int getChgStatus() {
		return chgStatus;
	}

	
	/**
	 * The indices assume tlvList is empty on entry. Each filled entry is followed by one blank
	 * entry, which the next filled entry reuses, so the list ends one longer than the count passed
	 * to ControllerTlvInsert. Returns false only when the insert fails. A gs other than 0 or 1
	 * adds nothing and returns true.
	 */
	public boolean createTlvs(int ipAddress, ArrayList<InsertTlvStruct> tlvList, ControllerTlvCreate tc, Connection dbConn) throws ControllerException{
		
		int indexNumValidTlvs = 0;
		byte gs = tc.getGs();
		
		try{

		// With gs 1, any pending bit produces only the header entry with length 1. This path does
		// not clear the mask, and it calls updateDb only while DbConnectionMgr's flag is on.
		if (gs == 1) {
				
				if(getChgStatus() != 0){
				indexNumValidTlvs = 0;
				tlvList.add(new InsertTlvStruct());
				tlvList.get(indexNumValidTlvs).setTlvType(1245184);
				tlvList.get(indexNumValidTlvs).setTlvValueType((byte) 0);
				indexNumValidTlvs++;
	
				/*
				 * for storing the length
				 */
				tlvList.add(new InsertTlvStruct());

				// The header's length field holds the entry count including the header itself,
				// which is always 1 on this path.
				tlvList.get(0).setTlvLen((short) indexNumValidTlvs);

				ControllerTlvInsert tlvInsert = new ControllerTlvInsert(
						tc.getBb(), tc.getOffset(),
						tc.getMaxBufLen(), tlvList, (short) indexNumValidTlvs,
						tc.getFirstTlv());

				boolean bFlag = tlvInsert.startInsert();

				if (!bFlag) {
					ControllerLogManager.severe("error inserting tlvs for CSc config " + tc.getOffset()
							+ " numTlvs " + indexNumValidTlvs);
					return false;
				}
				// Moves tc's offset past the bytes just written and sets length to match, so the
				// next writer into the same buffer continues after these TLVs.
				tc.setOffset(tlvInsert.getOffsetLength());
				tc.setLength(tc.getOffset());

				
				tc.getCSc().getCtrlMm().setChgStatus(tc.getCSc().getCtrlMm()
						.getChgStatus());
				
				if(DbConnectionMgr.isUseDbFlag()==true){
					this.updateDb(dbConn, ipAddress);
				}
				
				
				
				}
				
				
		} else if(gs == 0 ) {
			// With nothing pending, no TLVs are written and tc's offset stays where it was.
			if(getChgStatus()==0){
				return true;
			}
			
			/*
			 * fetch in chgStatus for number of valid config tlvs/
			 */
			indexNumValidTlvs = 0;
			tlvList.add(new InsertTlvStruct());
			tlvList.get(indexNumValidTlvs).setTlvType(1245184);
			tlvList.get(indexNumValidTlvs).setTlvValueType((byte) 0);
			indexNumValidTlvs++;

			/*
			 * for storing the length
			 */
			tlvList.add(new InsertTlvStruct());

			// Each set bit fills the blank entry at the current index and then appends a new
			// blank. Example: with mask 9 (bits 1 and 8), the entries are the header, 1245440 and
			// 1246208, the count is 3, the list size is 4 and the header length is 3.
			if ((getChgStatus() & 1) != 0) {
				tlvList.get(indexNumValidTlvs).setTlvType(1245440);
				tlvList.get(indexNumValidTlvs).setTlvValueType((byte) 0);
				indexNumValidTlvs++;

				tlvList.add(new InsertTlvStruct());
			}

			
			if ((getChgStatus() & 8) != 0) {
				tlvList.get(indexNumValidTlvs).setTlvType(1246208);
				tlvList.get(indexNumValidTlvs).setTlvValueType((byte) 0);
				indexNumValidTlvs++;

				tlvList.add(new InsertTlvStruct());
			}

			if ((getChgStatus() & 0x10) != 0) {
				tlvList.get(indexNumValidTlvs).setTlvType(1246464);
				tlvList.get(indexNumValidTlvs).setTlvValueType((byte) 0);
				indexNumValidTlvs++;

				tlvList.add(new InsertTlvStruct());
			}	
			
			if ((getChgStatus() & 0x20) != 0) {
				tlvList.get(indexNumValidTlvs).setTlvType(1246720);
				tlvList.get(indexNumValidTlvs).setTlvValueType((byte) 0);
				indexNumValidTlvs++;

				tlvList.add(new InsertTlvStruct());
			}	
			
			if ((getChgStatus() & 0x80) != 0) {
				tlvList.get(indexNumValidTlvs).setTlvType(1247232);
				tlvList.get(indexNumValidTlvs).setTlvValueType((byte) 0);
				indexNumValidTlvs++;

				tlvList.add(new InsertTlvStruct());
			}
			// The header length counts every entry, the header included.
			tlvList.get(0).setTlvLen((short) indexNumValidTlvs);

			ControllerTlvInsert tlvInsert = new ControllerTlvInsert(tc
					.getBb(), tc.getOffset(), tc.getMaxBufLen(),
					tlvList, (short) indexNumValidTlvs, tc.getFirstTlv());

			boolean bFlag = tlvInsert.startInsert();

			// The mask stays set on failure, so the next call builds the same TLVs again.
			if (!bFlag) {
				ControllerLogManager.severe("error inserting tlvs for apSc config " + tc.getOffset()
						+ " numTlvs " + indexNumValidTlvs);
				return false;	
			}
			tc.setOffset(tlvInsert.getOffsetLength());
			tc.setLength(tc.getOffset());
			
			/*
			 * reset the chgStatus
			 */
			this.setChgStatus(0);
		
		}

		} catch (Exception e) {
			// Every exception is logged and rethrown as a ControllerException with the same
			// message and the original as its cause; the mask is not cleared on this path.
			Debug.error(e);
			throw new ControllerException(e.getMessage(),e);

		}

		return true;
		
	}
	
	/**
	 * Starts at index 1, which skips the header entry, and stops before tp.getNumTlvs(). Only
	 * sub-type 1247744 is applied: it stores the C string read from that entry's buffer as the
	 * radio country code. Any other type is logged and ignored. Afterwards insertIntoDb runs while
	 * DbConnectionMgr's flag is on, and exceptions come back as ControllerException.
	 */
	public void parseTlvs(int ipAddress, ArrayList<ExtractTlvStruct> tlvList, ControllerTlvParser tp, Connection dbConn) throws ControllerException{
		
try {
			
			for (int indexNumValidTlvs = 1; indexNumValidTlvs < tp.getNumTlvs(); indexNumValidTlvs++) {

				switch (tlvList.get(indexNumValidTlvs).getTlvType()) {

					case 1247744:
						this.setRadioCountryCode(tlvList.get(indexNumValidTlvs).getEbb().removeCString());
						break;	
						
				
					default:
						ControllerLogManager.severe("unknown sub-type "
								+ (tlvList.get(indexNumValidTlvs).getTlvType())
								+ " in apwide config tlv");
						break;
				}

			}
			
			if(DbConnectionMgr.isUseDbFlag()==true){
				this.insertIntoDb(dbConn, ipAddress);
			}
			
			
			
		} catch (Exception e) {
			Debug.error(e);
			throw new ControllerException(e.getMessage(),e);
		}
		
	}
	
	
	/**
	 * Returns null, after logging, if clone throws, so callers must handle a null copy.
	 */
	public LeoCisControllerSysConfig getClone() {
		LeoCisControllerSysConfig Config = null;
		try {
			Config = (LeoCisControllerSysConfig) this.clone();

		} catch (Exception e) {
			Debug.error(e);
		}
		return Config;
	}

	public int getCUniqueId() {
		return cUniqueId;
	}

	public void setCUniqueId(int cUniqueId) {
		this.cUniqueId = cUniqueId;
	}
	
	public String toUniqueString() {
        return "PORSCHE"; 
    }
	
	/**
	 * Throws every time; no service operation is built or sent.
	 */
	private void sendServiceOperation(int command,int subCommand)throws IOException,ControllerException {
		throw new NullPointerException("ServiceOperation not supported");
	}
	
	/**
	 * Sends one asynchronous message with header values 3 and 33, a fresh transaction id derived
	 * from ctrlId, data 0 and no body. It returns true once the send is handed off and does not
	 * wait for any reply.
	 */
	public boolean sendNodeConfigureAsNormalNode() throws IOException,
	ControllerException {

		Debug.print("ControllerSysConfig::sendControllerGetAllStats: "
						+ " to Controller node "
						+ RenratorIpAddress.getIpAddressString(this.getMyIpAddress()));
		
		FtConnection ftConn = this.getConnection();
		
		FtMsgHeader msgHdr;

		msgHdr = new FtMsgHeader(3,
				33, RenratorUtil.getNewCtrlTransactionId(ctrlId), 0);
		// The header's address field is filled with cUniqueId, the value set by the constructors
		// or by setCUniqueId.
		msgHdr.setIpAddr(getCUniqueId());
		msgHdr.setData(0);
	
		FtMsgBody msgBody = null;
		
		ControllerLogManager.info("sending "+"sendControllerGetAllStats");
		ftConn.sendMessageAsync(msgHdr, msgBody);

		return true;
	}
	
	public void copyControllerSysConfig(ControllerSysConfig CliSysConfig){
		
		
	}

	public String getControllerConfigString() {
	
		StringBuffer sb = new StringBuffer();
		return sb.toString();
	}

	public void deleteFromDb(Connection con, int ipAddress) throws ControllerException {
	
	}

	public void insertIntoDb(Connection con,int ipAddress) throws ControllerException {
		
	}

	public void updateDb(Connection con, int ipAddress)
	throws ControllerException{
		try{
			if(this.chgStatus != 0){
			}									
			}catch(Exception e){
				Debug.error(e);
				throw new ControllerException(e.getMessage(),e);
			}
		
	}
	
	
	
	public void queryDb(Connection con,int ipAddress, int cId) throws ControllerException {
		
	}
	
	/**
	 * Runs the sub-config validators in order and returns the first failing result. If all pass,
	 * it returns the result of the last validator that ran. Here only the specific, misc and
	 * user-management checks run, and the status-false result created first is always replaced
	 * before it is read.
	 */
	public ControllerResult validateControllerSysConfig(int cUniqueId){
		
	ControllerResult tempControllerResult = new ControllerResult();
	tempControllerResult.setReturnStatus(false);
	
	tempControllerResult = getControllerSpecificConfig().validateControllerSpecificConfig(cUniqueId);
	if(!tempControllerResult.getReturnStatus()){
		return tempControllerResult;
	}
	
	if(!isLeoStandAloneApMobilityController()){
	// Bit 2 of the specific config's mask marks a change that is refused while any neighbor entry
	// exists.
	if(((getControllerSpecificConfig().getChgStatus()& 2) !=0 )){
		if(this.getControllerNeighborMap().size()!=0){
			tempControllerResult.setReturnStatus(false);
			tempControllerResult.setReturnMessage("Controller-Controller Tunnel already exists, cannot change Controller ID");
			return tempControllerResult;
		}
	}
	/*
	 * check individual neighbor ctrl-ctrl config. 
	 */
	for (ControllerNeighborInfo controllerNeighborInfo : getControllerNeighborMap().values()) {
		if((controllerNeighborInfo.getCtrlTunnelConfig() !=null)){
			tempControllerResult = controllerNeighborInfo.getCtrlTunnelConfig().validateControllerTunnelConfig();
			if(!tempControllerResult.getReturnStatus()){
				return tempControllerResult;
			}
		}
		
	}
		
	}
	tempControllerResult = getControllerMiscConfig().validateControllerMiscConfig();
	if(!tempControllerResult.getReturnStatus()){
		return tempControllerResult;
	}
		
	tempControllerResult = getControllerUserMgmt().validateControllerUserMgmt();
	if(!tempControllerResult.getReturnStatus()){
		return tempControllerResult;
	}
	
	if(!isLeoStandAloneApMobilityController()){
	tempControllerResult = getControllerTunnelInfo().validateControllerTunnelInfo();
	if(!tempControllerResult.getReturnStatus()){
		return tempControllerResult;
	}
	
	tempControllerResult = getControllerApTunnelInfo().validateControllerApTunnelInfo();
	if(!tempControllerResult.getReturnStatus()){
		return tempControllerResult;
	}
	}
	
	
	
	return tempControllerResult;
	}

	public int getCtrlId() {
		return ctrlId;
	}

	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}
	
	
	/**
	 * Returns status false with a message naming the first address that clashes, otherwise status
	 * true. Here only the check against the controller's own address runs. Example: passing
	 * getMyIpAddress() gives false with the controller message; any other value gives true.
	 */
	public ControllerResult validateIpAddressConflict(int ipAddress){
		ControllerResult tempControllerResult = new ControllerResult();
		tempControllerResult.setReturnStatus(false);
		
				
		if(ipAddress == this.getMyIpAddress()){
			tempControllerResult.setReturnMessage("IP Address conflict with Controller Ip Address");
			return tempControllerResult;
		}
		
		if(!isLeoStandAloneApMobilityController()){
		if(ipAddress == getControllerTunnelInfo().getLocalIpAddr()){
			tempControllerResult.setReturnMessage("IP Address conflict with Controller Tunnel Ip Address");
			return tempControllerResult;
		}
		
		if(ipAddress == getControllerApTunnelInfo().getLocalIpAddr()){
			tempControllerResult.setReturnMessage("IP Address conflict with Controller AP Tunnel Ip Address");
			return tempControllerResult;
		}
		
		
		/*
		 * check individual neighbor ctrl-ctrl config. 
		 */
		for (ControllerNeighborInfo controllerNeighborInfo : getControllerNeighborMap().values()) {
			
			if(ipAddress == controllerNeighborInfo.getCtrlTunnelConfig().getLocalIpAddr()){
				tempControllerResult.setReturnMessage("IP Address conflict with Controller to Controller Tunnel Ip Address");
				return tempControllerResult;
			}
			
		}
		
		for (ControllerApInfo controllerApInfo : getControllerApMap().values()) {
			
			if(ipAddress == controllerApInfo.getLocalIpAddress()){
				tempControllerResult.setReturnMessage("IP Address conflict with Controller to AP Tunnel Ip Address");
				return tempControllerResult;
			}
			
		}
		}
		tempControllerResult.setReturnStatus(true);
		return tempControllerResult;
	}

	/**
	 * This accessor and the Fwcs, service-manager, coverage-gap, channel-allocation and group
	 * accessors below all throw NullPointerException on every call, so callers must know the
	 * controller kind before using them.
	 */
	public ArrayList<FwcsDhcpServerConfig> getFwcsDhcpServerConfig() {
		throw new NullPointerException("FwcsDhcpServerConfig not supported") ;
	}

	public ArrayList<FwcsRadiusPerClientConfig> getFwcsRadiusPerClientConfig() {
		throw new NullPointerException("FwcsDhcpServerConfig not supported") ;
	}

	public void setFwcsRadiusPerClientConfig(
			ArrayList<FwcsRadiusPerClientConfig> fwcsRadiusPerClientConfig) {
		throw new NullPointerException("FwcsRadiusPerClientConfig not supported") ;
	}

	public void setFwcsDhcpServerConfig(
			ArrayList<FwcsDhcpServerConfig> fwcsDhcpServerConfig) {
		throw new NullPointerException("FwcsRadiusPerClientConfig not supported") ;
		
	}

	public boolean isGetFwcsDhcpServerConfig() {
		throw new NullPointerException("FwcsDhcpServerConfig not supported") ;
	}

	public void setGetFwcsDhcpServerConfig(boolean getFwcsDhcpServerConfig) {
		throw new NullPointerException("FwcsDhcpServerConfig not supported") ;
	}
	
	
	public ServiceManager getControllerServiceMgrConfig() {
		throw new NullPointerException("ServiceOperation not supported") ;
	}

	public void setControllerServiceMgrConfig(
			ServiceManager ctrlServiceMgrConfig) {
		throw new NullPointerException("ServiceOperation not supported") ;
	}
	
	/**
	 * Each coverage-gap operation throws before any message is built or sent.
	 */
	public boolean sendGetCGDStoredResultMessage(int messageNumber,int resultId)throws IOException,ControllerException {
		throw new NullPointerException("CoverageGapDetection not supported") ;
	}


	public void sendCGDStartMessage(int messageNumber, ArrayList<ApCoverageInfo> apCoverageInfoList)
			throws IOException {
		throw new NullPointerException("CoverageGapDetection not supported") ;
			
	}

	public void sendCGDStopMessage(int messageNumber) throws IOException {
		throw new NullPointerException("CoverageGapDetection not supported") ;
	}

	public ControllerResult saveCGDResultsMessage(int messageNumber,String name) throws IOException,ControllerException {
		throw new NullPointerException("CoverageGapDetection not supported") ;
	}

	public ControllerResult deleteCGDResultsMessage(int messageNumber,String name) throws IOException,ControllerException {
		throw new NullPointerException("CoverageGapDetection not supported") ;
	}

	private ControllerResult sendCGDSaveDeleteMessage(int messgaeNumber,String name, byte messageType) throws IOException,ControllerException {
		throw new NullPointerException("CoverageGapDetection not supported") ;
	}

	public ControllerResult deleteApFromCGDResultsMessage(int apIpAddress)
			throws IOException, ControllerException {
		throw new NullPointerException("CoverageGapDetection not supported") ;
	}
	
	public FwcsRadiusDbConfig getFwcsRadiusDbConfig() {
		throw new NullPointerException("FwcsRadiusDbConfig not supported") ;
	}

	public void setFwcsRadiusDbConfig(FwcsRadiusDbConfig fwcsRadiusDbConfig) {
		throw new NullPointerException("FwcsRadiusDbConfig not supported") ;
	}
	
	public FwcsRadiusAuthCertConfig getFwcsRadiusAuthCertConfig() {
		throw new NullPointerException("FwcsRadiusAuthCertConfig not supported") ;
	}

	public void setFwcsRadiusAuthCertConfig(
			FwcsRadiusAuthCertConfig fwcsRadiusAuthCertConfig) {
		throw new NullPointerException("FwcsRadiusAuthCertConfig not supported") ;
	}
	public boolean isGetFwcsVlanConfig() {
		throw new NullPointerException("FwcsVlanConfig not supported") ;
	}

	public void setGetFwcsVlanConfig(boolean getFwcsVlanConfig) {
		throw new NullPointerException("FwcsVlanConfig not supported") ;
	}

	public ArrayList<FwcsVlanConfig> getFwcsVlanConfig() {
		throw new NullPointerException("FwcsVlanConfig not supported") ;
	}

	public void setFwcsVlanConfig(
			ArrayList<FwcsVlanConfig> fwcsVlanConfig) {
		throw new NullPointerException("FwcsVlanConfig not supported") ;
	}
	
	public CoverageGapDetectionInfo getCgdInfo() {
		throw new NullPointerException("CoverageGapDetectionInfo not supported") ;
	}

	
	public void setCgdInfo(CoverageGapDetectionInfo cgdInfo) {
		throw new NullPointerException("CoverageGapDetectionInfo not supported") ;
	}
	
	public HashMap<String, ApGroupCAInfo> getApGroupCAMap() {
		throw new NullPointerException("ApGroupCAInfo not supported") ;
	}

	public void setApGroupCAMap(HashMap<String, ApGroupCAInfo> apGroupCAMap) {
		throw new NullPointerException("ApGroupCAInfo not supported") ;
	}
	
	public ControllerCACurrentGrp getCaCurGrp() {
		throw new NullPointerException("ControllerCACurrentGrp not supported") ;
	}

	public void setCaCurGrp (ControllerCACurrentGrp controllerCACurrentGrp) {
		throw new NullPointerException("ControllerCACurrentGrp not supported") ;
	}
	
	public ControllerChannelAllocResult getControllerChannelAllocResult() {
		throw new NullPointerException("ControllerChannelAllocResult not supported") ;
	}

	public void setControllerChannelAllocResult(
			ControllerChannelAllocResult controllerChannelAllocResult) {
		throw new NullPointerException("ControllerChannelAllocResult not supported") ;
	}
	
	/**
	 * Of the five kind tests in this class, only isLeoStandAloneApMobilityController returns true.
	 */
	public boolean isWLanController() {
		return false;
	}
	
	public boolean isIngegratedMobilityController() {
		return false;
	}

	/* (non-Javadoc)
	 * @see com.renrator.nms.ctrl.tlv.ControllerSysConfig#isLeoStandAloneApMobilityController()
	 */
	@Override
	public boolean isLeoStandAloneApMobilityController() {
		// If this returned false, setDisruptiveChangeFlag and both validators would call getters
		// that throw NullPointerException in this class.
		return true;
	}



	public boolean isStandAloneApMobilityController() {
		return false;
	}
	
	public boolean isLeoGatewayController() {
		return false;
	}
	
	/**
	 * Null until initControllerSysConfig or setRedundancyConfig runs; resetAllNodeConfigChgFlag
	 * and setDisruptiveChangeFlag dereference it.
	 */
	private ControllerRedundancyConfig redundancyConfig;

	public ControllerRedundancyConfig getRedundancyConfig() {
		return redundancyConfig;
	}

	public void setRedundancyConfig(ControllerRedundancyConfig redundancyConfig) {
		this.redundancyConfig = redundancyConfig;
	}

	/**
	 * The mobility-domain, tunnel, neighbor, AP, mesh and WLAN setters throw instead of storing,
	 * so none of this data can be set through this object.
	 */
	public void setMobilityDomainConfig(MobilityDomainConfig mobilityDomainConfig) {
		throw new NullPointerException("MobilityDomainConfig not supported") ;
	}

	public void setControllerTunnelInfo(ControllerTunnelInfo controllerTunInfo) {
		throw new NullPointerException("ControllerTunnelInfo not supported") ;		
	}

	public void setControllerApTunnelInfo(ControllerApTunnelInfo controllerApTunnelInfo) {
		throw new NullPointerException("ControllerApTunnelInfo not supported") ;		}

	public void setControllerNeighborMap(HashMap<String, ControllerNeighborInfo> controllerNeighborMap) {
		throw new NullPointerException("ControllerNeighborInfo not supported") ;		}

	public void setControllerApMap(HashMap<String, ControllerApInfo> controllerApMap) {
		throw new NullPointerException("ControllerApInfo not supported") ;		}

	public void setControllerMeshMap(HashMap<String, ControllerMeshInfo> controllerMeshMap) {
		throw new NullPointerException("ControllerMeshInfo not supported") ;		}

	public void setWlanControllerConfig(wlanControllerConfig wlanControllerConfig) {
		throw new NullPointerException("wlanControllerConfig not supported") ;		}

	public MobilityDomainConfig getMobilityDomainConfig() {
		throw new NullPointerException("MobilityDomainConfig not supported") ;
	}

	/**
	 * The matching getters also throw. The standalone guards keep this class's own code from
	 * reaching the tunnel, neighbor and AP ones.
	 */
	public ControllerTunnelInfo getControllerTunnelInfo() {
		throw new NullPointerException("ControllerTunnelInfo not supported") ;		
	}

	public ControllerApTunnelInfo getControllerApTunnelInfo() {
		throw new NullPointerException("ControllerApTunnelInfo not supported") ;		
	}

	public HashMap<String, ControllerNeighborInfo> getControllerNeighborMap() {
		throw new NullPointerException("ControllerNeighborInfo not supported") ;		
	}

	public HashMap<String, ControllerApInfo> getControllerApMap() {
		throw new NullPointerException("ControllerApInfo not supported") ;		
	}

	public HashMap<String, ControllerMeshInfo> getControllerMeshMap() {
		throw new NullPointerException("ControllerMeshInfo not supported") ;		
	}

	public wlanControllerConfig getWlanControllerConfig() {
		throw new NullPointerException("wlanControllerConfig not supported") ;		
	}

}
