/*
 * Holds the standby CIS of a redundancy pair: its id, serial number, name, unique id, product id,
 * a Point location and a change status. parseTlvs does not store the parsed standby values on this
 * object. It stores them on the CisStandbyRedundancyInfo held by the parser's CisSysConfig.
 * createTlvs acts only when the request byte is 0. In that case it turns the first entry of
 * insert_tlvs into a container TLV, writes it into the create buffer through CisTlvInsert, and
 * moves the buffer offset forward.
 */
package com.renrator.nms.cis.config;

import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Point;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class CisStandbyRedundancyInfo implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions{
	// Constructors:
	public CisStandbyRedundancyInfo() {
		loginState 	= 5;
	} 
	
	public CisStandbyRedundancyInfo(int cUniqueId) {
		this.cUniqueId  = cUniqueId;
		// cisId and productId start at -1 here, whereas the no-argument constructor leaves them at
		// 0.
		cisId 			= -1;
		productId 		= -1;
		loginState 		= 5;
	}

	public int getContext() {
		return context;
	}

	public void setContext(int context) {
		this.context = context;
	}
	
	public int getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(int ipAddress) {
		this.ipAddress = ipAddress;
	}

	public int getCUniqueId() {
		return cUniqueId;
	}

	public void setCUniqueId(int uniqueId) {
		cUniqueId = uniqueId;
	}
	
	public int getCisId() {
		return cisId;
	}

	public void setCisId(int cisId) {
		this.cisId = cisId;
	}
	
	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	
	public String getCisName() {
		return cisName;
	}

	public void setCisName(String cisName) {
		this.cisName = cisName;
	}
	
	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}
	
	@Override
	public void parseTlvs(int context, ArrayList<ExtractTlvStruct> ext_array, CisTlvParser cisTlvParser,
			Connection con) throws CisException {

		try {
			// Values go to the standby object reached through this CisSysConfig, so this object's
			// own fields change only when it is that same object.
			CisSysConfig cSc = cisTlvParser.getCSc();

			// Entry 0 is skipped and unknown types are ignored. An exception from any TLV is
			// logged below and stops the remaining ones.
			for (int idx = 1; idx < cisTlvParser.getNumTlvs(); idx++) {
				ExtractTlvStruct ext_struct = ext_array.get(idx);

				switch(ext_struct.getTlvType()) {
				case 5308672: // standby CIS id
					cSc.getCisStandbyRedundancyInfo().setCisId(ext_struct.getEbb().removeInt());
					CisLogManager.info("Cis ID is " + getCisId());
					break;
					
				case 5308928: // standby serial number
					if(ext_struct.getTlvLen() > 0) {
						cSc.getCisStandbyRedundancyInfo().setSerialNo(ext_struct.getEbb().removeCString());
					} else {
						cSc.getCisStandbyRedundancyInfo().setSerialNo("");
					}
					
					// The unique id is recalculated only for a non-empty serial, so an empty
					// serial TLV keeps the earlier unique id.
					if(cSc.getCisStandbyRedundancyInfo().getSerialNo().length() > 0) {
						cSc.getCisStandbyRedundancyInfo().setCUniqueId(
								RenratorIpAddress.getIpAddress(
										RenratorUtil.convertFullSerialToIp(getSerialNo())));
					}
					
					CisLogManager.info("Cis Serial No is " + getSerialNo());
					CisLogManager.info("Cis Unique Id is " + getCUniqueId());
					break;
					
				case 5309184: // standby name
					cSc.getCisStandbyRedundancyInfo().setCisName(ext_struct.getEbb().removeCString());
					CisLogManager.fine("Cis Name is " + getCisName());
					break;
				default:
					break;
				}
			}
		}
		catch (Exception exc) {
			CisLogManager.error(exc);
		}
	}

	@Override
	public boolean createTlvs(int context, ArrayList<InsertTlvStruct> insert_tlvs, CisTlvCreate cisTlvCreate,
			Connection con) throws CisException {

		try {
        	short numTlvs=0;
    		InsertTlvStruct insertTlvStruct;
    		byte gs = cisTlvCreate.getGs();

    		// Only a get request produces the standby config container TLV
    		if(gs == 0) {
    			int index =0;

    			// The caller's first entry becomes the container TLV with value type 0, so
    			// insert_tlvs must already hold at least one entry or get(0) throws. A fresh
    			// InsertTlvStruct is appended after it.
    			insert_tlvs.get(index).setTlvType(5308416);
    			insert_tlvs.get(index).setTlvValueType((byte) 0);
    			numTlvs++;
    			
    			insertTlvStruct = new InsertTlvStruct();
    			insert_tlvs.add(insertTlvStruct);
    		} else {
    			// Any other request byte leaves the buffer untouched and still reports success.
    			return true;
    		}

    		// numTlvs is 1 here because only the container was counted.
    		insert_tlvs.get(0).setTlvLen(numTlvs);
    		
    		// CisTlvInsert writes from the create buffer's current offset, bounded by
    		// getMaxBufLen().
    		CisTlvInsert cisTlvInsert = new CisTlvInsert(cisTlvCreate.getBb(), cisTlvCreate.getOffset(), 
    				cisTlvCreate.getMaxBufLen(), insert_tlvs, numTlvs, cisTlvCreate.getFirstTlv());

    		if(cisTlvInsert.startInsert()) {
    			// The returned offset becomes both the offset and the total length, so the next
    			// insert into the same CisTlvCreate starts after this TLV.
    			cisTlvCreate.setOffset(cisTlvInsert.getOffsetLength());
    			cisTlvCreate.setLength(cisTlvCreate.getOffset());
    			setChgStatus(0);
    		}
    		else {
    			CisLogManager.severe("error inserting tlvs for Redundancy standby Config " + cisTlvCreate.getOffset() + " numTlvs " + numTlvs);
    			// A failed insert is logged with the offset and count and reported as false
    			// without an exception. Exceptions raised inside the try are rethrown as
    			// CisException.
    			return false;
    		}

			return true;
		} catch (Exception exe) {
			CisLogManager.severe(exe);
			throw new CisException(exe.getMessage(), exe);
		}
	}
	
	/**
	 * This is a shallow copy through Object.clone, so the location Point is shared with the
	 * original. After a logged failure, null is returned.
	 */
	public CisStandbyRedundancyInfo getClone() {
		CisStandbyRedundancyInfo Cis = null;
		
		try {
			Cis = (CisStandbyRedundancyInfo)this.clone();
		} catch (Exception e) {
			CisLogManager.error(e);
		}
		
		return(Cis);
	}
	
	public Point getLocation() {
		return location;
	}

	public void setLocation(Point location) {
		this.location = location;
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * createTlvs sets this to 0 after a successful insert. Other values arrive only through this
	 * setter.
	 */
	public void setChgStatus(int cfgChgStatus) {
		this.chgStatus = cfgChgStatus;
	}
	
	// data members:
	private int 		cisId;
	private String 		serialNo 		= "";
	/**
	 * This default name is kept until parseTlvs receives a standby name TLV for the stored standby
	 * object.
	 */
	private String 		cisName			= "HELIOS 7001";
	private int 		ipAddress;
	private int 		cUniqueId;
	private int			productId;
	private int			loginState;
	private int			context;
	private Point		location;
	private int			chgStatus;
}
