/*
 * Holds the DCU communication settings of one node and converts them to and from sub-TLVs of the
 * 0x510000 container. Each public setter compares the new value with the stored one. A differing
 * value is stored, and bit 0x1 of chgStatus is set unless the call says the value came from the
 * device. createTlvs reads chgStatus. A set request (gs 1) writes the stored values only when bit
 * 0x1 is set, then updates the database. A get request (gs 0) writes empty request TLVs and then
 * resets the status. parseTlvs stores device values without flagging them, then inserts the object
 * into the database when database use is on.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.LeoNodeUpdateOperations;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;
import com.renrator.nms.util.SetLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * This class contains the values for the dcu Sub configuration tlv's
 */
public class DcuCommunicationConfig implements TlvConstants, Serializable, DbOperations, TlvCreateParseOperations, Cloneable {  

	/**
	 * The value -1 marks a configuration whose values have not been filled in. copyFrom ignores a
	 * source still at -1, and getDcuConfigString writes the remaining fields only when this flag
	 * is 1.
	 */
	private int                  dcuEnableFlag = -1;	       // -1 = not yet loaded
	private int                  dcuAutoSelectFlag;
	private int                  dcuNode ;
	private int                  serverPort = 0;
	private String               serverNccIpUrl ;
	private int                  serverDnsIp;
	private int                  serverDnsAlternateIp;

    /**
     * Used as the declared TLV length of the server URL string (sub-type 0x510200) in set
     * requests.
     */
    public final static short DCU_SERVER_URL_LENGTH = 1024;
    
	/**
	 * Creates an unchanged configuration with an empty server URL.
	 */
	public DcuCommunicationConfig() {
		this.chgStatus = 0x00;
		serverNccIpUrl = "";
		
	}
	
	
			/**
			 * Bit mask of pending changes. Setters set bit 0x1, and createTlvs tests both for
			 * non-zero and for bit 0x1. It is reset to 0 only at the end of a get request in
			 * createTlvs, or through setChgStatus.
			 */
			private int                  chgStatus;


	/**
	 * Return the Change Status
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Set the Change Status
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Return the Router Node of the DCU
	 */
	public int getDcuNode() {
		return dcuNode;
	}

	
	/**
	 * Set the Router Node of the DCU
	 */
	public void setDcuNode(int dcuNode) {
		setDcuNode(dcuNode, false);
	}
	
	/**
	 * Function will be used for Dcu Communication processing based on Whether loaded from Device
	 */
	public void setDcuNode(int dcuNode, boolean fromDevice) {
		// Only a differing value is stored, so repeating a value does not flag a change. For
		// example, with dcuNode 5, calling setDcuNode(5) leaves chgStatus unchanged.
		if(this.dcuNode!=dcuNode)
		{
			this.dcuNode = dcuNode;
			// fromDevice true is used by parseTlvs, so values reported by the device are stored
			// without being queued for sending back.
			if(!fromDevice)
				this.chgStatus |= 0x00000001;	
		}
	}


	/**
	 * Return the DNS Server IP
	 */
	public int getServerDnsIp() {
		return serverDnsIp;
	}

	/**
	 * Set the DNS Server IP
	 */
	public void setServerDnsIp(int serverDnsIp) {
		setServerDnsIp(serverDnsIp, false);
	}
	
	/**
	 * Function will be used for Dcu Communication processing based on Whether loaded from Device
	 */
	public void setServerDnsIp(int serverDnsIp, boolean fromDevice) {
		if(this.serverDnsIp!=serverDnsIp)
		{
			this.serverDnsIp = serverDnsIp;
			if(!fromDevice)
				this.chgStatus |= 0x00000001;	
		}
	}
	
	
	/**
	 * Return the server Port
	 */
	public int getServerPort() {
		return serverPort;
	}

	/**
	 * Set the Server Port
	 */
	public void setServerPort(int serverPort) {
		setServerPort(serverPort, false);
	}
	
	/**
	 * Function will be used for Dcu Communication processing based on Whether loaded from Device
	 */
	public void setServerPort(int serverPort, boolean fromDevice) {
		if(this.serverPort!=serverPort)
		{
			this.serverPort = serverPort;
			if(!fromDevice)
				this.chgStatus |= 0x00000001;	
		}
	}

	
	/**
	 * Return the DCU Enable flag
	 */
	public int getDcuEnableFlag() {
		return dcuEnableFlag;
	}

	/**
	 * Set the DCU Enable flag
	 */
	public void setDcuEnableFlag(int dcuEnableFlag) {
		setDcuEnableFlag(dcuEnableFlag, false);
	}
	
	/**
	 * Function will be used for Dcu Communication processing based on Whether loaded from Device
	 */
	public void setDcuEnableFlag(int dcuEnableFlag, boolean fromDevice) {
		if(this.dcuEnableFlag!=dcuEnableFlag)
		{
			this.dcuEnableFlag = dcuEnableFlag;
			if(!fromDevice)
				this.chgStatus |= 0x00000001;	
		}
	}
	
	
	/**
	 * Set the DCU Auto selection Flag
	 */
	public void setDcuAutoSelectFlag(int dcuAutoSelectFlag) {
		setDcuAutoSelectFlag(dcuAutoSelectFlag, false);
	}
	
	/**
	 * Return the DCU Auto selection Flag
	 */
	public int getDcuAutoSelectFlag() {
		return dcuAutoSelectFlag;
	}
	
	/**
	 * Function will be used for Dcu Communication processing based on Whether loaded from Device
	 */
	public void setDcuAutoSelectFlag(int dcuAutoSelectFlag, boolean fromDevice) {
		if(this.dcuAutoSelectFlag!=dcuAutoSelectFlag)
		{
			this.dcuAutoSelectFlag = dcuAutoSelectFlag;
			if(!fromDevice)
				this.chgStatus |= 0x00000001;	
		}
	}

	/**
	 * Return the Server NccIp URL
	 */
	public String getServerNccIpUrl() {
		return serverNccIpUrl;
	}

	/**
	 * Set the Server NccIp URL
	 */
	public void setServerNccIpUrl(String serverNccIpUrl) {
		setServerNccIpUrl(serverNccIpUrl, false);
	}
	
	/**
	 * Function will be used for Dcu Communication processing based on Whether loaded from Device
	 */
	public void setServerNccIpUrl(String serverNccIpUrl, boolean fromDevice) {
		// A null current URL cannot call equals, so any incoming value, null included, is stored
		// and flagged here.
		if(this.serverNccIpUrl == null) {
			this.serverNccIpUrl = serverNccIpUrl;
			if(!fromDevice)
				this.chgStatus |= 0x00000001;
		}
		else {
			// Compares content rather than identity. A null argument is never equal, so it
			// replaces a non-null URL and is flagged.
			if(this.serverNccIpUrl.equals(serverNccIpUrl)==false)
			{
				this.serverNccIpUrl = serverNccIpUrl;
				if(!fromDevice)
					this.chgStatus |= 0x00000001;	
			}
		}
		
		
	}
	
	/**
	 * Return the Alternate DNS Server IP Address for DCU
	 */
	public int getServerDnsAlternateIp() {
		return serverDnsAlternateIp;
	}

	/**
	 * Set the Alternate DNS Server IP Address for DCU
	 */
	public void setServerDnsAlternateIp(int serverDnsAlternateIp) {
		setServerDnsAlternateIp(serverDnsAlternateIp, false);
	}
	
	/**
	 * Function will be used for Dcu Communication processing based on Whether loaded from Device
	 */
	public void setServerDnsAlternateIp(int serverDnsAlternateIp, boolean fromDevice) {
		if(this.serverDnsAlternateIp!=serverDnsAlternateIp)
		{
			this.serverDnsAlternateIp = serverDnsAlternateIp;
			if(!fromDevice)
				this.chgStatus |= 0x00000001;	
		}
	}

	/**
	 * Uses Object.clone, which copies every field including chgStatus. If cloning throws, the
	 * error goes to Debug.error and null is returned, so callers must handle null.
	 */
	public DcuCommunicationConfig getClone() {
		DcuCommunicationConfig dcc = null;
		try {
			dcc = (DcuCommunicationConfig)clone();
		}catch(Exception e) {
			Debug.error(e);
		}
		return dcc;
	}
	/**
	 * Constructs TlvStructs by accessing values of the member variables and prepares and inserts Tlv.
	 * @throws NmsException
	 */
	public boolean createTlvs(int nodeId, 
			                  ArrayList <InsertTlvStruct> insertTlvList, 
			                  TlvCreate tlvc,
			                  Connection conn) throws NmsException {

		// Read before the support check; it selects the set branch (1) or the get branch (0)
		// below.
		byte	gs	   = tlvc.getGs();

		// With DCU support off, this reports success and adds nothing to the list or the buffer.
		if(!NmsclGuiUtils.isHotViewDCUSupport()) {
		   return true;	
	    }
		
		try {
		   // A zero status adds no TLVs and falls through to the final return true.
		   if (getChgStatus() != 0) {
			    
			SetLogManager.info("DCU Communication Config " + nodeId);
			short index = 0;
			// Entry 0 is the container header with no value. Its length is later set to the number
			// of entries written, which is index.
			insertTlvList.add(new InsertTlvStruct());
			insertTlvList.get(index).setTlvType(0x510000);
			insertTlvList.get(index).setTlvValueType((byte) 0);
			index++;
			// A new empty struct is appended ahead of each use, so the list always ends with one
			// unused entry. index, not the list size, is the count given to TlvInsert.
			insertTlvList.add(new InsertTlvStruct());

			// gs 1 = set, 0 = get
			if (gs == 1) {
				// Only bit 0x1 adds value TLVs. If other bits are set without 0x1, only the header
				// is written and index stays 1.
				if((getChgStatus() & 0x00000001) != 0)
				{
					SetLogManager.info("DCU Communication Flag " + getDcuEnableFlag());
					insertTlvList.get(index).setTlvType(0x510100);
					insertTlvList.get(index).setTlvValueType((byte) 1);
					insertTlvList.get(index).setITlvValue(getDcuEnableFlag());
					index++;
					insertTlvList.add(new InsertTlvStruct());
					
					SetLogManager.info("DCU Communication Flag " + getDcuEnableFlag());
					// The same enable flag is sent a second time under 0x510500; parseTlvs writes
					// both sub-types into the one field.
					insertTlvList.get(index).setTlvType(0x510500);
					insertTlvList.get(index).setTlvValueType((byte) 1);
					insertTlvList.get(index).setITlvValue(getDcuEnableFlag());
					index++;
					insertTlvList.add(new InsertTlvStruct());
					
					SetLogManager.info("DCU Communication Auto Select Flag " + getDcuAutoSelectFlag());
					insertTlvList.get(index).setTlvType(0x510800);
					insertTlvList.get(index).setTlvValueType((byte) 1);
					insertTlvList.get(index).setITlvValue(getDcuAutoSelectFlag());
					index++;
					insertTlvList.add(new InsertTlvStruct());
					
					SetLogManager.info("DCU Communication Node IP " + getDcuNode());
					insertTlvList.get(index).setTlvType(0x510400);
					insertTlvList.get(index).setTlvValueType((byte) 1);
					insertTlvList.get(index).setITlvValue(getDcuNode());
					index++;
					insertTlvList.add(new InsertTlvStruct());
					
					SetLogManager.info("DCU Communication Server Port " + getServerPort());
					insertTlvList.get(index).setTlvType(0x510300);
					insertTlvList.get(index).setTlvValueType((byte) 1);
					insertTlvList.get(index).setITlvValue(getServerPort());
					index++;
					insertTlvList.add(new InsertTlvStruct());
					
					SetLogManager.info("DCU Communication Server NccIpUrl " + getServerNccIpUrl());
					insertTlvList.get(index).setTlvType(0x510200);
					// The URL is value type 4 with an explicit length; the other values are
					// written as type 1 integers.
					insertTlvList.get(index).setTlvValueType((byte) 4);
					insertTlvList.get(index).setTlvLen(DCU_SERVER_URL_LENGTH);
					insertTlvList.get(index).setStrTlvValue(getServerNccIpUrl());
					index++;
					insertTlvList.add(new InsertTlvStruct());
					
					SetLogManager.info("DCU Communication DNS Server IP " + getServerDnsIp());
					insertTlvList.get(index).setTlvType(0x510600);
					insertTlvList.get(index).setTlvValueType((byte) 1);
					insertTlvList.get(index).setITlvValue(getServerDnsIp());
					index++;
					insertTlvList.add(new InsertTlvStruct());
					
					SetLogManager.info("DCU Communication Server DNS Alternate Ip " + getServerDnsAlternateIp());
					insertTlvList.get(index).setTlvType(0x510700);
					insertTlvList.get(index).setTlvValueType((byte) 1);
					insertTlvList.get(index).setITlvValue(getServerDnsAlternateIp());
					index++;
					insertTlvList.add(new InsertTlvStruct());
					
				}
				// The header length counts every entry. It is 9 when the eight values are written
				// (header plus eight), and 1 otherwise.
				insertTlvList.get(0).setTlvLen(index);
				TlvInsert localTlvInsert = new TlvInsert(tlvc.getBb(),
						tlvc.getOffset(), tlvc.getMaxBufLen(), insertTlvList, 
						index, tlvc.getFirstTlv());
				// On failure the caller's offset is left unchanged and false is returned.
				if (!localTlvInsert.startInsert()) {
					NmsLogManager.getLogger().severe(
							"createTlvs error inserting tlvs for DCU Communiation config "
									+ tlvc.getOffset() + " numTlvs " + index);
					return false;
				}
				// Advances the shared buffer offset so the next configuration's TLVs follow these.
				// The length is kept equal to the new offset.
				tlvc.setOffset(localTlvInsert.getOffsetLength());
				tlvc.setLength(tlvc.getOffset());
				// Ors bits 0x100000 and 0x200000 into the change status of the object reached
				// through getSc().getMm(), leaving its other bits as they are.
				tlvc.getSc().getMm().setChgStatus(
						tlvc.getSc().getMm().getChgStatus() | 0x100000 | 0x200000 );
				// This branch leaves chgStatus as it was after the database update.
				if (DbConnectionMgr.isUseDbFlag()) {
					updateDb(conn, nodeId);
				}
				return true;

			} else if (gs == 0) {
			    if(getChgStatus() != 0){
						// Get requests use value type 0 with no value, asking the device to report
						// each sub-type.
						insertTlvList.get(index).setTlvType(0x510100);
						insertTlvList.get(index).setTlvValueType((byte) 0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
	
						insertTlvList.get(index).setTlvType(0x510500);
						insertTlvList.get(index).setTlvValueType((byte) 0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
	
						// The auto-select sub-type is requested only when the TLV version is 11 or
						// higher. The header length is therefore 9 at version 11 and above, and 8
						// below that.
						if ( (tlvc.getSc().getOc().getTlvVersion() >= 11 )){
						insertTlvList.get(index).setTlvType(0x510800);
						insertTlvList.get(index).setTlvValueType((byte) 0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
						}
						insertTlvList.get(index).setTlvType(0x510400);
						insertTlvList.get(index).setTlvValueType((byte) 0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
	
						insertTlvList.get(index).setTlvType(0x510300);
						insertTlvList.get(index).setTlvValueType((byte) 0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
	
						insertTlvList.get(index).setTlvType(0x510200);
						insertTlvList.get(index).setTlvValueType((byte) 0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
	
						insertTlvList.get(index).setTlvType(0x510600);
						insertTlvList.get(index).setTlvValueType((byte) 0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
	
						insertTlvList.get(index).setTlvType(0x510700);
						insertTlvList.get(index).setTlvValueType((byte) 0);
						index++;
						insertTlvList.add(new InsertTlvStruct());
	
						
						insertTlvList.get(0).setTlvLen(index);
						
						TlvInsert localTlvInsert = new TlvInsert(tlvc.getBb(),
								tlvc.getOffset(), tlvc.getMaxBufLen(), insertTlvList, 
								index, tlvc.getFirstTlv());
						if (!localTlvInsert.startInsert()) {
							NmsLogManager.getLogger().severe(
									"createTlvs error inserting tlvs for DCU Communiation config "
											+ tlvc.getOffset() + " numTlvs " + index);
							return false;
						}
						tlvc.setOffset(localTlvInsert.getOffsetLength());
						tlvc.setLength(tlvc.getOffset());
					}
					// Resetting the status means a later call adds nothing until a setter flags a
					// change again.
					setChgStatus(0);
					return true;
				}
			}

		}catch (Exception e) {
			// Any exception, including an NmsException thrown by updateDb, is printed and reported
			// as false rather than thrown.
			e.printStackTrace();
			return false;
		}
		// Reached when chgStatus is 0 or when gs is neither 0 nor 1.
		return true;

	}

	/**
	 * This method extracts the tlvvalues from ExtractTlvStruct list and populates the member variables.
	 * @throws NmsException
	 */
	public void parseTlvs(int nodeId, 
			              ArrayList <ExtractTlvStruct> extractTlvList, 
			              TlvParser tlvp,
			              Connection conn) throws NmsException {
		
		if(!NmsclGuiUtils.isHotViewDCUSupport()) {
		   return;	
	    }
		
		// Starts at 1 to skip entry 0, the container header. tlvp.getNumTlvs(), not the list size,
		// bounds the loop.
		for (int index = 1; index < tlvp.getNumTlvs(); index++) {

			switch (extractTlvList.get(index).getTlvType()) {
				
			case  0x510100 :
				int n = extractTlvList.get(index).getEbb().removeInt();
				// Passing true stores the device value without setting bit 0x1 in chgStatus.
				this.setDcuEnableFlag(n, true);
				NmsLogManager.getLogger().fine("DCU Communication Enable Flag " + getDcuEnableFlag());
				break;
				
			case  0x510800 :
					this.setDcuAutoSelectFlag(extractTlvList.get(index).getEbb().removeInt(), true);
					NmsLogManager.getLogger().fine("DCU Communication Auto Select Flag " + getDcuAutoSelectFlag());
					break;
					
			case  0x510400 :
				this.setDcuNode((extractTlvList.get(index).getEbb().removeInt()), true);
				NmsLogManager.getLogger().fine("DCU Communication Node " + getDcuNode());
				break;							
			
			case  0x510300 :
				this.setServerPort((extractTlvList.get(index).getEbb().removeInt()), true);
				NmsLogManager.getLogger().fine("DCU Communication Server Port " + getServerPort());
				break;      
				
			case  0x510200 :
				// A zero-length URL TLV is stored as an empty string rather than read from the
				// buffer.
				if(extractTlvList.get(index).getTlvLen() > 0)
					this.setServerNccIpUrl((extractTlvList.get(index).getEbb().removeString()), true);
				else 
					this.setServerNccIpUrl("", true);
				
				NmsLogManager.getLogger().fine("DCU Communication Server NccIpUrl " + getServerNccIpUrl());
				break;   
				
			case  0x510500 :
				// This writes the same field as 0x510100. When both sub-types arrive, the one
				// later in the list wins.
				this.setDcuEnableFlag((extractTlvList.get(index).getEbb().removeInt()), true);
				NmsLogManager.getLogger().fine("DCU Communication Server Enable Flag " + getDcuEnableFlag());
				break;     
	
			case  0x510600 :
				this.setServerDnsIp((extractTlvList.get(index).getEbb().removeInt()), true);
				NmsLogManager.getLogger().fine("DCU Communication DNS Server IP " + getServerDnsIp());
				break;   
	
			case  0x510700 :
				this.setServerDnsAlternateIp((extractTlvList.get(index).getEbb().removeInt()), true);
				NmsLogManager.getLogger().fine("DCU Communication Server DNS Alternate Ip " + getServerDnsAlternateIp());
				break;
				
			default:
				// Unknown sub-types are logged and skipped without reading their value.
				NmsLogManager.getLogger().severe("unknown sub-type in DCU_CONFIG_TLV");
				break;

			}
		}
		
		// Parsed values are inserted as a new row set, while the set path in createTlvs calls
		// updateDb instead.
		if (DbConnectionMgr.isUseDbFlag()) {
			// Populate data from the Dcu Config
			insertIntoDb(conn,nodeId); 
		}
}

	public void deleteFromDb(Connection conn, int nodeType) throws NmsException {
		LeoNodeDeleteOperations.deleteFromDb(this, conn, nodeType);
	}

	public void insertIntoDb(Connection conn, int nodeType) throws NmsException {
		LeoNodeInsertOperations.insertIntoDb(this, conn, nodeType);
	}

	public void updateDb(Connection conn, int nodeType) throws NmsException {
		LeoNodeUpdateOperations.updateDb(this, conn, nodeType);
	}

	public void queryDb(Connection conn, int nodeType, int devType)
			throws NmsException {
		LeoNodeSelectOperations.queryDb(this, conn, nodeType, devType);
	}

	/**
	 * copy member variables of a DcuCommunicationConfig object to current object
	 * @param dc, DcuCommunicationConfig object
	 * @return boolean, always false
	 */
	public boolean copyFrom(DcuCommunicationConfig dc) {
		// Passes true, but the two-argument form below does not read fromDevice.
		return copyFrom(dc, true);
	}
    /**
    * Copies only when the source has been loaded (enable flag not -1).
    * @param dc, DcuCommunicationConfig object
    * @param fromDevice, flag from device or not
    */
	public boolean copyFrom(DcuCommunicationConfig dc, boolean fromDevice) {
		boolean rc = false;


		// dc must not be null. A source still at -1 changes nothing.
		if(dc.getDcuEnableFlag() != -1) {
			// The one-argument setters are used, so each differing value sets bit 0x1 here.
			setDcuEnableFlag(dc.getDcuEnableFlag());
			setDcuAutoSelectFlag(dc.getDcuAutoSelectFlag());

			setServerNccIpUrl(dc.getServerNccIpUrl());			
			setServerPort(dc.getServerPort());

			setServerDnsIp(dc.getServerDnsIp());
			setServerDnsAlternateIp(dc.getServerDnsAlternateIp());
			setDcuNode(dc.getDcuNode());		
		}
		return rc;	
	}

	/**
	 * Builds a colon-separated summary. An enable flag of 0 gives "DCUConfig:0:". An enable flag
	 * of 1 with auto 0, node 5, port 8080, URL host and both DNS values 0 gives
	 * "DCUConfig:1:0:5:8080:host:0:0:", ending with a colon.
	 */
	public String getDcuConfigString() {

		StringBuffer returnStr = new StringBuffer();
		returnStr.append("DCUConfig:");
		DcuCommunicationConfig obj = this;
		
		returnStr.append(obj.getDcuEnableFlag());
		returnStr.append(":");
		if (obj.getDcuEnableFlag() == 1) {
			returnStr.append(obj.getDcuAutoSelectFlag());
			returnStr.append(":");
			
			returnStr.append(obj.getDcuNode());
			returnStr.append(":");
			returnStr.append(obj.getServerPort());
			returnStr.append(":");
			returnStr.append(obj.getServerNccIpUrl());
			returnStr.append(":");
			returnStr.append(obj.getServerDnsIp());
			returnStr.append(":");
			returnStr.append(obj.getServerDnsAlternateIp());
			returnStr.append(":");
		}
		return returnStr.toString();
	}
}
