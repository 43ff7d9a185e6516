/*
 * Holds the configuration for a controller type that reports itself only as a Leo stand-alone AP
 * mobility controller. initControllerSysConfig builds the sub-configurations. Pending edits are
 * tracked as bit masks: setAllNodeConfigChgFlag fills them, resetAllNodeConfigChgFlag clears them,
 * and setDisruptiveChangeFlag reads three of them. createTlvs turns this object's own mask into
 * TLVs in the ControllerTlvCreate buffer, and parseTlvs reads sub-TLVs back, acting only on the
 * radio country code. The validation methods run sub-configuration checks in a fixed order and
 * stop at the first failure. Many superclass features throw NullPointerException here.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.config.ControllerInfo;
import com.renrator.nms.ctrl.tlv.data.ApGroupCAInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerApInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerApTunnelInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerCACurrentGrp;
import com.renrator.nms.ctrl.tlv.data.ControllerChannelAllocResult;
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

public class LeoSapControllerSysConfig extends ControllerSysConfig 
implements
ControllerTlvConstants,
ControllerExceptionStrings,
Serializable, 
Cloneable,
ControllerTlvCreateParseOptions
{
	/**
	 * Bit mask of pending top-level changes. createTlvs tests bits 0x1, 0x8, 0x10, 0x20 and 0x80,
	 * and clears the mask only after a successful incremental insert.
	 */
	private int chgStatus;
	/**
	 * Stays null until initControllerSysConfig or setRedundancyConfig runs; the change-flag
	 * methods dereference it without a null check.
	 */
	private ControllerRedundancyConfig redundancyConfig;

	/**
	 * Sets no TLV creator, parser or sub-configurations, so those stay unset until their setters
	 * are called.
	 */
	public LeoSapControllerSysConfig()
	{
		
	}
	
	public LeoSapControllerSysConfig(ControllerInfo co)
	{
		super(co);
		// Stores the copy returned by co.getClone() rather than the caller's object.
		setControllerInfo(co.getClone());
		// Both id-based constructors bind a fresh TLV creator and parser to this config object.
		setTc(new ControllerTlvCreate(this, null, 300000, 2, (byte) 1));
		setTp(new ControllerTlvParser(this, null, null, 0));
	}
	
	public LeoSapControllerSysConfig(int sId, int cId, int cUniqueId)
	{
		super(sId, cId, cUniqueId);
		
		setCUniqueId(sId);
		setTc(new ControllerTlvCreate(this, null, 300000, 2, (byte) 1));
		setTp(new ControllerTlvParser(this, null, null, 0));
	}
	
	
	/**
	 * Replaces every sub-configuration and map with a new empty one, discarding any earlier
	 * contents. It must run before the change-flag methods and validation, which call into these
	 * objects without null checks.
	 */
	@Override
	public void initControllerSysConfig()
	{
		setControllerUserMgmt(new ControllerUserMgmt());
		
		setControllerSpecificConfig(new ControllerSpecificConfig());
		
		setControllerMiscConfig(new ControllerMiscConfig());
		
		setMobilityDomainConfig(new MobilityDomainConfig());
		
		setControllerTunnelInfo(new ControllerTunnelInfo());
		
		setControllerApTunnelInfo(new ControllerApTunnelInfo());
		
		// While the neighbor and AP maps are empty, the validation loops over them do nothing.
		setControllerNeighborMap(new HashMap<>());
		
		setControllerApMap(new HashMap<>());
		
		setControllerMeshMap(new HashMap<>());
		
		setWlanControllerConfig(new wlanControllerConfig());
		
		setCtrlMm(new ControllerModuleMgr());
		
		setRedundancyConfig(new ControllerRedundancyConfig());

	}
	
	/**
	 * Clears this object's mask and eight sub-configuration masks, and drops the disruptive flag.
	 * The module manager's mask is left as it is.
	 */
	@Override
	public void resetAllNodeConfigChgFlag( )
	{
		setChgStatus(0);
		getControllerUserMgmt().setChgStatus(0);
		getControllerSpecificConfig().setChgStatus(0);
		getControllerTunnelInfo().setChgStatus(0);
		getControllerMiscConfig().setChgStatus(0);
		getControllerApTunnelInfo().setChgStatus(0);
		getMobilityDomainConfig().setChgStatus(0);
		getRedundancyConfig().setChgStatus(0);
		getWlanControllerConfig().setChgStatus(0);
		setChgIsDisruptive(false);
	}

	/**
	 * Marks every covered part as changed. This object's mask becomes 57 = 0x1 + 0x8 + 0x10 +
	 * 0x20, so an incremental createTlvs then emits the root TLV plus four sub-TLVs, and none for
	 * 0x80. The other values set runs of low bits: 15 sets the low four bits, 511 the low nine.
	 */
	@Override
	public void setAllNodeConfigChgFlag( int nodeIpAddr )
	{
		setChgStatus(57);
		
		getControllerUserMgmt().setChgStatus(15);
		
		getControllerSpecificConfig().setChgStatus(511);
		
		getControllerMiscConfig().setChgStatus(4192255);
		getControllerTunnelInfo().setChgStatus(127);

		getControllerApTunnelInfo().setChgStatus(67);
		
		getMobilityDomainConfig().setChgStatus(1);
		
		getRedundancyConfig().setChgStatus(1);
	}
	

	/**
	 * ORs the masks of the specific, AP tunnel and redundancy configurations. For example, a
	 * specific mask of 0x2 with the other two at 0 gives 0x2, which sets the flag. This method
	 * only ever sets the flag to true; it stays true until resetAllNodeConfigChgFlag clears it.
	 */
	@Override
	public boolean setDisruptiveChangeFlag()
	{
		int chgStatus = 0;

		chgStatus |= this.getControllerSpecificConfig().getChgStatus();
	
		chgStatus |= this.getControllerApTunnelInfo().getChgStatus();
		
		chgStatus |= this.getRedundancyConfig().getChgStatus();
		
		
		
		if ( chgStatus != 0 )
		{
			this.setChgIsDisruptive(true);
		}
		
		return this.isChgIsDisruptive();
	}
	
	/**
	 * Has no effect for this controller type.
	 */
	@Override
	public void setSecureConfigFlag()
	{
	}
	
	@Override
	public int getMyIpAddress()
	{
		// Returns the inherited myIpAddress field.
		return myIpAddress;
	}

	@Override
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	@Override
	public int getChgStatus() {
		return chgStatus;
	}
	
	/**
	 * The mode comes from tc.getGs(). With 1, only the root TLV is written, and only when a change
	 * is pending. With 0, the root is written plus one sub-TLV per tested bit. Any other value
	 * writes nothing and returns true. Example: with gs 0 and a mask of 0x9, the list gets the
	 * root, 1245440 and 1246208, so three TLVs are inserted.
	 */
	@Override
	public boolean createTlvs(int ctrlId, ArrayList<InsertTlvStruct> itsArr, ControllerTlvCreate tc,				 
			Connection conn) throws ControllerException
	{
		int lNumTlvs = 0;
		int startGs = tc.getGs();
		
		try {
			
			if (startGs == 1)
			{
				// In this mode the mask is not cleared after insertion, so the same changes stay
				// pending.
				if (getChgStatus() != 0)
				{
					lNumTlvs = 0;
					// Each slot is appended before it is filled, so the list always ends with one
					// empty entry. lNumTlvs, not the list size, tells ControllerTlvInsert how many
					// entries to write.
					itsArr.add(new InsertTlvStruct());
					itsArr.get(lNumTlvs).setTlvType(1245184);
					itsArr.get(lNumTlvs++).setTlvValueType((byte)0);


					itsArr.add(new InsertTlvStruct());
					// The root TLV's length field carries the number of TLVs in this batch, root
					// included.
					itsArr.get(0).setTlvLen((short)lNumTlvs);
					ControllerTlvInsert tins = new ControllerTlvInsert(tc.getBb(), tc.getOffset(), tc.getMaxBufLen(),  
							itsArr, (short)lNumTlvs, tc.getFirstTlv());


					// On failure the buffer offset in tc and the change mask stay as they were.
					if (tins.startInsert() == false)
					{
						ControllerLogManager.severe("error inserting tlvs for CSc config " + tc.getOffset() + " numTlvs " + (short)lNumTlvs);
						return false;
					}
					
					// Moves the write offset to the end of the inserted data and sets the length
					// to the same value, so later TLVs are appended after these.
					tc.setOffset(tins.getOffsetLength( ));
					tc.setLength(tc.getOffset( ));
					
					tc.getCSc().getCtrlMm().setChgStatus(tc.getCSc().getCtrlMm().getChgStatus( ));
					
		
					if (DbConnectionMgr.isUseDbFlag() == true)
						updateDb(conn, ctrlId);
				}
			}
			else
			if (startGs == 0)
			{
				// With no pending change, neither the buffer nor itsArr is touched.
				if ( getChgStatus( ) == 0 ) 
					return true; // nothing changed
				lNumTlvs = 0;
				itsArr.add(new InsertTlvStruct());
				itsArr.get(lNumTlvs).setTlvType(1245184);
				itsArr.get(lNumTlvs++).setTlvValueType((byte)0);

				itsArr.add(new InsertTlvStruct());
				// Bits are tested in ascending order, which fixes the order of the sub-TLVs. Bits
				// 0x2, 0x4 and 0x40 emit nothing but still pass the non-zero check above, so a
				// mask of 0x2 alone emits only the root.
				if (( getChgStatus( )  & 0x1 ) != 0)
				{
					itsArr.get(lNumTlvs).setTlvType(1245440);
					itsArr.get(lNumTlvs++).setTlvValueType((byte)0);

					itsArr.add(new InsertTlvStruct());
				}
				if (( getChgStatus( )  & 0x8 ) != 0)
				{
					itsArr.get(lNumTlvs).setTlvType(1246208);
					itsArr.get(lNumTlvs++).setTlvValueType((byte)0);

					itsArr.add(new InsertTlvStruct());
				}
				if (( getChgStatus( )  & 0x10 ) != 0)
				{
					itsArr.get(lNumTlvs).setTlvType(1246464);
					itsArr.get(lNumTlvs++).setTlvValueType((byte)0);

					itsArr.add(new InsertTlvStruct());
				}

				if (( getChgStatus( )  & 0x20 ) != 0)
				{
					itsArr.get(lNumTlvs).setTlvType(1246720);
					itsArr.get(lNumTlvs++).setTlvValueType((byte)0);

					itsArr.add(new InsertTlvStruct());
				}

				if (( getChgStatus( )  & 0x80 ) != 0)
				{
					itsArr.get(lNumTlvs).setTlvType(1247232);
					itsArr.get(lNumTlvs++).setTlvValueType((byte)0);

					itsArr.add(new InsertTlvStruct());
				}
				
				itsArr.get(0).setTlvLen((short)lNumTlvs);
				ControllerTlvInsert tins = new ControllerTlvInsert(tc.getBb(), tc.getOffset(), tc.getMaxBufLen(),  
						itsArr, (short)lNumTlvs, tc.getFirstTlv());


				if (tins.startInsert())
				{
					tc.setOffset(tins.getOffsetLength( ));
					tc.setLength(tc.getOffset( ));
					
					// The mask is cleared only after a successful insert, so a failed insert keeps
					// the changes pending.
					setChgStatus(0);
				}
				else
				{
					ControllerLogManager.severe("error inserting tlvs for apSc config " + tc.getOffset() + " numTlvs " + (short)lNumTlvs);
					return false;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception, including one from the insert, is logged and rethrown as a
			// ControllerException with the original as its cause.
			Debug.error(e);
			throw new ControllerException(e.getMessage(), e);
		}
		
		return true;
	}
	
	
	@Override
	public void parseTlvs(int ctrlId, ArrayList<ExtractTlvStruct> etsArr, ControllerTlvParser tlvP,			
			Connection conn) throws ControllerException
	{
		int j = 0;
		
		try 
		{
			// sub tlvs follow the root tlv at index 0
			for (j = 1; j < tlvP.getNumTlvs(); j++) 
			{
				// The loop bound comes from tlvP.getNumTlvs(), not from the list size, so etsArr
				// must hold at least that many entries. Only type 1247744 is acted on; any other
				// type is logged and skipped without stopping the loop.
				switch(etsArr.get(j).getTlvType())
				{
				
				case 1247744:
					setRadioCountryCode(etsArr.get(j).getEbb().removeCString( ));
					break;
					
					
					
				default:
					ControllerLogManager.severe("unknown sub-type " + etsArr.get(j).getTlvType()
							+ " in apwide config tlv");
					break;
				}
				
			}
			
			// Runs after all sub-TLVs are read. insertIntoDb is empty in this class.
			if (DbConnectionMgr.isUseDbFlag() == true)
				insertIntoDb(conn, ctrlId);
		}
		catch (Exception e)
		{
			Debug.error(e);
			throw new ControllerException(e.getMessage(), e);
		}
	}
	
	@Override
	public LeoSapControllerSysConfig getClone() 
	{
		LeoSapControllerSysConfig co = null;
		
		try 
		{
			// On failure the error is logged and null is returned.
			co = (LeoSapControllerSysConfig) this.clone();
		}
		catch (Exception e) 
		{
			// Should not come here
			Debug.error(e);
		}
		return co;
	}

	@Override
	public int getCUniqueId() {
		return cUniqueId;
	}

	@Override
	public void setCUniqueId(int uniqueId) {
		this.cUniqueId = uniqueId;
	}

	@Override
	public String toUniqueString() {
		// Returns the same constant for every instance, whatever its ids.
		return "PORSCHE";
	}

	private void sendServiceOperation(int serviceId, int operation) throws IOException, ControllerException {
		// Always throws; no service message is built or sent.
		throw new NullPointerException("ServiceOperation not supported");
	}
	
	/**
	 * Builds a header with a new transaction id for this controller and sends it asynchronously.
	 * It returns true as soon as sendMessageAsync returns, without waiting for any reply.
	 */
	public boolean sendNodeConfigureAsNormalNode() throws IOException, ControllerException {
		Debug.print("ControllerSysConfig::sendControllerGetAllStats: " + " to Controller node " + RenratorIpAddress.getIpAddressString(getMyIpAddress( )));
		
		FtConnection conn = getConnection( );
		
		FtMsgHeader newHeader = new FtMsgHeader(3, 0x21, RenratorUtil.getNewCtrlTransactionId(ctrlId), 0);
		// The header's IP field is filled with cUniqueId, not with getMyIpAddress().
		newHeader.setIpAddr(getCUniqueId());
		newHeader.setData(0);
		
		// No body is built; null is passed as the body.
		FtMsgBody msgBody = null;

		
		ControllerLogManager.info("sending sendControllerGetAllStats");
		
		
		conn.sendMessageAsync(newHeader, msgBody);
		
		return true;
	}
	
	public void copyControllerSysConfig(ControllerSysConfig oldConfig)
	{
	}
	
	@Override
	public String getControllerConfigString() {
		// Nothing is appended, so the result is always an empty string.
		StringBuffer sb = new StringBuffer();
		
		return sb.toString();
	}
	
	/**
	 * Delete, insert and query leave the database unchanged for this controller type, even when
	 * the DB flag makes createTlvs or parseTlvs call them.
	 */
	@Override
	public void deleteFromDb(Connection conn, int commitDb) throws ControllerException {
	}
	
	@Override
	public void insertIntoDb(Connection conn, int commitDb) throws ControllerException {
	}

	@Override
	public void updateDb(Connection conn, int commitDb) throws ControllerException
	{
		try
		{
			if ( chgStatus != 0)
			{
			}
		}
		catch (Exception e)
		{
			Debug.error(e);
			throw new ControllerException(e.getMessage(), e);
		}
	}
	
	@Override
	public void queryDb(Connection conn, int cid, int IpAddr) throws ControllerException 
	{
	}
	
	/**
	 * Runs the checks in a fixed order and returns the first failing result unchanged.
	 */
	@Override
	public ControllerResult validateControllerSysConfig(int ctrlId) 
	{
		ControllerResult operStatus = new ControllerResult();
		operStatus.setReturnStatus(false);
		ControllerResult result;
		
		result = getControllerSpecificConfig().validateControllerSpecificConfig(ctrlId);
		
		if (result.getReturnStatus() == false)
			return result;
		
		

		// A change to bit 2 of the specific configuration is rejected while any neighbor exists.
		// For example, a mask of 0x2 with one neighbor entry fails with the tunnel message. The
		// result returned is the same object the specific-config check returned, with its status
		// and message overwritten.
		if (((getControllerSpecificConfig().getChgStatus() & 2) != 0) &&  
				( getControllerNeighborMap().size() != 0))
		{
			result.setReturnStatus(false);
			result
			.setReturnMessage("Controller-Controller Tunnel already exists, cannot change Controller ID");
			return result;
		}
		
		// Neighbors without a tunnel configuration are skipped.
		for (ControllerNeighborInfo cn : getControllerNeighborMap().values())
		{
			if (cn.getCtrlTunnelConfig() != null)
			{
				result = cn.getCtrlTunnelConfig().validateControllerTunnelConfig();
				if (result.getReturnStatus() == false)
					return result;
			}
		}		
		
		result = getControllerMiscConfig().validateControllerMiscConfig();
		
		if (result.getReturnStatus() == false)
			return result;
		
		result = getControllerUserMgmt().validateControllerUserMgmt();
		
		if (result.getReturnStatus() == false)
			return result;
		
		result = getControllerTunnelInfo().validateControllerTunnelInfo();
		if (result.getReturnStatus() == false)
			return result;
		
		result = getControllerApTunnelInfo().validateControllerApTunnelInfo();
		if (result.getReturnStatus() == false)
			return result;
		
		// When every check passes, this is the AP tunnel check's result, whose status is true.
		return result;
		
	}
	
	@Override
	public int getCtrlId() {
		return ctrlId;
	}

	@Override
	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}
	

	/**
	 * Compares the address in order: own address, tunnel local address, AP tunnel local address,
	 * each neighbor tunnel, then each AP. The first match returns false with its message. Because
	 * the own address is checked first, an address equal to both it and the tunnel address reports
	 * the controller conflict.
	 */
	@Override
	public ControllerResult validateIpAddressConflict(int ipAddress)
	{
		ControllerResult operStatus = new ControllerResult();
		operStatus.setReturnStatus(false);
		
		if (ipAddress == getMyIpAddress())
		{
			operStatus.setReturnMessage("IP Address conflict with Controller Ip Address");
			return operStatus;
		}
		
		if (ipAddress == getControllerTunnelInfo().getLocalIpAddr())
		{
			operStatus.setReturnMessage("IP Address conflict with Controller Tunnel Ip Address");
			return operStatus;
		}
		
		if (ipAddress == getControllerApTunnelInfo().getLocalIpAddr())
		{
			operStatus.setReturnMessage("IP Address conflict with Controller AP Tunnel Ip Address");
			return operStatus;
		}
		
		for (ControllerNeighborInfo cni : getControllerNeighborMap().values())
		{
			if (cni.getCtrlTunnelConfig() != null && ipAddress == cni.getCtrlTunnelConfig().getLocalIpAddr())
			{
				operStatus.setReturnMessage("IP Address conflict with Controller to Controller Tunnel Ip Address");
				return operStatus;
			}
		}
		
		for (ControllerApInfo ai : getControllerApMap().values())
		{
			if (ipAddress == ai.getLocalIpAddress())
			{
				operStatus.setReturnMessage("IP Address conflict with Controller to AP Tunnel Ip Address");
				return operStatus;
			}
		}
		
		operStatus.setReturnStatus(true);
		
		return operStatus;
	}

	/**
	 * From here on, unsupported features throw NullPointerException on every call, setters
	 * included, instead of returning null.
	 */
	@Override
	public ArrayList<FwcsDhcpServerConfig> getFwcsDhcpServerConfig()
	{throw new NullPointerException("FwcsDhcpServerConfig not supported");}

	@Override
	public ArrayList<FwcsRadiusPerClientConfig> getFwcsRadiusPerClientConfig()
	{throw new NullPointerException("FwcsDhcpServerConfig not supported");}

	@Override
	public void setFwcsRadiusPerClientConfig(ArrayList<FwcsRadiusPerClientConfig> fwcsRadiusPerClientConfig) {
		throw new NullPointerException("FwcsRadiusPerClientConfig not supported");
	}

	@Override
	public void setFwcsDhcpServerConfig(ArrayList<FwcsDhcpServerConfig> fwcsDhcpServerConfig) {
		throw new NullPointerException("FwcsRadiusPerClientConfig not supported");
	}
	
	@Override
	public boolean isGetFwcsDhcpServerConfig() {throw new NullPointerException("FwcsDhcpServerConfig not supported");}

	@Override
	public void setGetFwcsDhcpServerConfig(boolean getFwcsDhcpServerConfig) {throw new NullPointerException("FwcsDhcpServerConfig not supported");}

	@Override
	public ServiceManager getControllerServiceMgrConfig() {throw new NullPointerException("ServiceOperation not supported");}

	@Override
	public void setControllerServiceMgrConfig(ServiceManager controllerServiceMgr) {throw new NullPointerException("ServiceOperation not supported");}

	@Override
	public boolean sendGetCGDStoredResultMessage(int fourByteVersion, int result) throws IOException, ControllerException
	{throw new NullPointerException("CoverageGapDetection not supported");}

	@Override
	public void sendCGDStartMessage(int fourByteVersion, ArrayList<ApCoverageInfo> coverageApsArray) throws IOException {	throw new NullPointerException("CoverageGapDetection not supported");}
	@Override
	public void sendCGDStopMessage(int fourByteVersion) throws IOException { throw new NullPointerException("CoverageGapDetection not supported");}

	@Override
	public ControllerResult saveCGDResultsMessage(int fourByteVersion, String fileName) throws IOException, ControllerException {throw new NullPointerException("CoverageGapDetection not supported");}
	@Override
	public ControllerResult deleteCGDResultsMessage(int fourByteVersion, String fileName) throws IOException, ControllerException{throw new NullPointerException("CoverageGapDetection not supported");}
	private ControllerResult sendCGDSaveDeleteMessage(int fourByteVersion, String fileName, byte action) throws IOException, ControllerException {throw new NullPointerException("CoverageGapDetection not supported");}

	@Override
	public ControllerResult deleteApFromCGDResultsMessage(int fourByteVersion) throws IOException, ControllerException {	throw new NullPointerException("CoverageGapDetection not supported");}

	@Override
	public FwcsRadiusDbConfig getFwcsRadiusDbConfig() {
		throw new NullPointerException("FwcsRadiusDbConfig not supported");
	}

	@Override
	public void setFwcsRadiusDbConfig(FwcsRadiusDbConfig fwcsRadiusConfig) {
		throw new NullPointerException("FwcsRadiusDbConfig not supported");
	}

	@Override
	public FwcsRadiusAuthCertConfig getFwcsRadiusAuthCertConfig() {
		throw new NullPointerException("FwcsRadiusAuthCertConfig not supported");
	}

	@Override
	public void setFwcsRadiusAuthCertConfig(FwcsRadiusAuthCertConfig fwcsRadiusConfig) {
		throw new NullPointerException("FwcsRadiusAuthCertConfig not supported");
	}

	@Override
	public boolean isGetFwcsVlanConfig() {
		
		throw new NullPointerException("FwcsVlanConfig not supported");
	}

	@Override
	public void setGetFwcsVlanConfig(boolean getFwcsVlanConfig) {
		throw new NullPointerException("FwcsVlanConfig not supported");

	}

	@Override
	public ArrayList<FwcsVlanConfig> getFwcsVlanConfig() {
		throw new NullPointerException("FwcsVlanConfig not supported");

	}

	@Override
	public void setFwcsVlanConfig(ArrayList<FwcsVlanConfig> fwcsVlanConfig) {
		throw new NullPointerException("FwcsVlanConfig not supported");

	}

	@Override
	public CoverageGapDetectionInfo getCgdInfo() {
		throw new NullPointerException("CoverageGapDetectionInfo not supported");

	}

	@Override
	public void setCgdInfo(CoverageGapDetectionInfo cgdInfo) {
		throw new NullPointerException("CoverageGapDetectionInfo not supported");
	}

	@Override
	public HashMap<String, ApGroupCAInfo> getApGroupCAMap() {
		throw new NullPointerException("ApGroupCAInfo not supported");
	}

	@Override
	public void setApGroupCAMap(HashMap<String, ApGroupCAInfo> apGroupCAMap) {
		throw new NullPointerException("ApGroupCAInfo not supported");

	}

	@Override
	public ControllerCACurrentGrp getCaCurGrp() {
		throw new NullPointerException("ControllerCACurrentGrp not supported");
	}

	@Override
	public void setCaCurGrp(ControllerCACurrentGrp caCurGrp) {
		throw new NullPointerException("ControllerCACurrentGrp not supported");

	}

	@Override
	public ControllerChannelAllocResult getControllerChannelAllocResult() {
		throw new NullPointerException("ControllerChannelAllocResult not supported");
	}

	@Override
	public void setControllerChannelAllocResult(ControllerChannelAllocResult controllerChannelAllocResult) {
		throw new NullPointerException("ControllerChannelAllocResult not supported");
	}

	@Override
	public boolean isWLanController() {
		return false;
	}
	
	@Override
	public boolean isIngegratedMobilityController() {
		return false;
	}
	
	/**
	 * Of the five controller-type checks in this class, this is the only one that returns true.
	 */
	@Override
	public boolean isLeoStandAloneApMobilityController() {
		return true;
	}
	
	
	@Override
	public boolean isStandAloneApMobilityController() {
		return false;
	}
	
	@Override
	public boolean isLeoGatewayController() {
		return false;
	}

	@Override
	public ControllerRedundancyConfig getRedundancyConfig() {
		return redundancyConfig;
	}
	

	@Override
	public void setRedundancyConfig(ControllerRedundancyConfig redundancyConfig) {
		this.redundancyConfig = redundancyConfig;
	}
	
}
