/*
 * Carries a gateway node's serial number, node IP and node type, plus one enable setting, for
 * encoding into a CIS TLV block. createTlvs always sends a header, the serial number and the node
 * type. In gs mode 1 with a TLV version above 1, it also sends the constant 64 and the enable
 * setting. parseTlvs reads back only the enable setting, and setMnrEnable marks local changes with
 * bit 0x40 in chgStatus.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.validation.FtLimitConstants;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Holds data about gw needed for Multinode Radio
 */
public class FmcNodeAdvConfig implements Cloneable, Serializable, CisTlvConstants,
										CisTlvCreateParseOptions, DbOperations, FtLimitConstants{
	private int nodeIp;
	private String serialNumber;
	private int nodeType;
	private int mnrEnable;
	
	private int chgStatus;
	
	public FmcNodeAdvConfig(){
		
	}
	
	public FmcNodeAdvConfig(final String serialNumber){
		this.serialNumber = serialNumber;
	}
	
	/**
	 * Chains through the serial-and-boolean constructor, so nodeIp is derived from the serial as
	 * well.
	 */
	public FmcNodeAdvConfig(final String serialNumber, final int nodeType){
		this(serialNumber, false);
		this.nodeType = nodeType;
	}
	
	/**
	 * nodeIp is computed from the full serial by RenratorUtil; the boolean argument serves only to
	 * pick this overload.
	 */
	public FmcNodeAdvConfig(final String serialNumber, final boolean setSerialOnly){
		this(serialNumber);
		nodeIp = RenratorUtil.convertFullSerialToNodeIp(serialNumber);
	}
	
	public int getNodeIp() {
		return nodeIp;
	}

	public void setNodeIp(int nodeIp) {
		this.nodeIp = nodeIp;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

	
	public int getMnrEnable() {
		return mnrEnable;
	}

	public void setMnrEnable(int mnrEnable) {
		this.setMnrEnable(mnrEnable, false);
	}
	
	/**
	 * Raises bit 0x40 only for an actual change made outside CIS; an equal value changes nothing
	 * at all.
	 */
	public void setMnrEnable(int mnrEnable, final boolean isFromCis) {
		if( this.mnrEnable != mnrEnable) {
			this.mnrEnable = mnrEnable;
			if(!isFromCis) {
				setChgStatus(getChgStatus() | 0x40);
			}
		}
	}
	
	
	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Fills insertTlvList from index 0, so the list is expected to be empty on entry. Each block
	 * fills the entry at numTlvs and then appends a blank entry for the next one. On success the
	 * shared offset and length move past the block, and the whole mask is cleared whatever the gs
	 * mode. Any exception is rethrown as a CisException carrying only the message.
	 */
	public boolean createTlvs(int gwUniqueId,
			ArrayList<InsertTlvStruct> insertTlvList, CisTlvCreate createTlvOptions,
			Connection con) throws CisException {
		short numTlvs = 0;
		byte gs = createTlvOptions.getGs();
		
		try{
			insertTlvList.add(new InsertTlvStruct());

            insertTlvList.get(numTlvs).setTlvType(3997696);
            insertTlvList.get(numTlvs).setTlvValueType( (byte)0);
            numTlvs++;
            
            insertTlvList.add(new InsertTlvStruct());
            insertTlvList.get(numTlvs).setTlvType(3997952);
            insertTlvList.get(numTlvs).setTlvValueType((byte)4);
            // The length is the serial's character count, not its byte count; a null serial throws
            // here and surfaces as a CisException.
            insertTlvList.get(numTlvs).setTlvLen((short)getSerialNumber().length());
            insertTlvList.get(numTlvs).setStrTlvValue(getSerialNumber());
            numTlvs++;
            
            insertTlvList.add(new InsertTlvStruct());
            insertTlvList.get(numTlvs).setTlvType(3998208);
            insertTlvList.get(numTlvs).setTlvValueType((byte)1);
            insertTlvList.get(numTlvs).setITlvValue(getNodeType());
            numTlvs++;
            
            insertTlvList.add(new InsertTlvStruct());
            // For example, gs mode 1 with TLV version 2 yields five entries (header, serial, type,
            // 64, enable), while any other case yields three.
            if(gs == 1 && createTlvOptions.getCSc().getCisMiscConfig().getTlvVersion() > 1) {
            	insertTlvList.get(numTlvs).setTlvType(4002304);
                insertTlvList.get(numTlvs).setTlvValueType((byte)1);
                insertTlvList.get(numTlvs).setITlvValue(64);
                numTlvs++;
                
                insertTlvList.add(new InsertTlvStruct());
                
            	insertTlvList.get(numTlvs).setTlvType(4002560);
            	insertTlvList.get(numTlvs).setTlvValueType((byte)1);
            	insertTlvList.get(numTlvs).setITlvValue(getMnrEnable());
                numTlvs++;
                
                insertTlvList.add(new InsertTlvStruct());
            }
            
			// The header's length is the entry count including itself.
			insertTlvList.get(0).setTlvLen(numTlvs);

			CisTlvInsert tlvInsert = new CisTlvInsert(createTlvOptions.getBb(),
					createTlvOptions.getOffset(),
					createTlvOptions.getMaxBufLen(),
					insertTlvList ,
					numTlvs,
					createTlvOptions.getFirstTlv() );

			
			if (!tlvInsert.startInsert()){
				CisLogManager.severe("error inserting tlvs for mobility config "+
						createTlvOptions.getOffset()+" numTlvs "+numTlvs);
				return false;
			} else {
				createTlvOptions.setOffset(tlvInsert.getOffsetLength());
				createTlvOptions.setLength(createTlvOptions.getOffset());

				setChgStatus(0);
				return true;
			}
		} catch (Exception e) {

			throw new CisException(e.getMessage());
		}
	}

	
	/**
	 * Skips index 0, the header, and handles only the enable record, logging every other type. The
	 * value goes through the one-argument setter, so a received value that differs from the
	 * current one raises bit 0x40.
	 */
	public void parseTlvs(int cNodeId, ArrayList<ExtractTlvStruct> extractTlvList,
						CisTlvParser tlvParser, Connection con ) throws CisException {
		try{
			for( int i = 1 ; i < (int) (tlvParser.getNumTlvs()) ; i++){
				int type = extractTlvList.get(i).getTlvType();
				switch(type){
					case 4002560:
						setMnrEnable(extractTlvList.get(i).getEbb().removeInt());
						break;
					default:
							CisLogManager.severe("unknown tlv type "+ type );
						break;
				}
			}
		}catch (Exception e) {
			throw new CisException(e.getMessage());
		}		
	}

	public void deleteFromDb(Connection con, int cNodeId) throws NmsException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void insertIntoDb(Connection con, int cNodeId) throws NmsException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void updateDb(Connection con, int cNodeId) throws NmsException {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	public void queryDb(Connection con, int cNodeId, int cDeviceId)
			throws NmsException {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
