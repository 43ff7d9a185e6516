/*
 * Holds a standalone access point's serial number, group name and MAC address, which parseTlvs
 * fills from parsed TLVs and toString renders as one tagged line. createTlvs adds nothing, so this
 * class contributes no outgoing TLVs.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Standalone AP public info is AP's public information. 
 *
 */
public class StandalonePublicInfo implements Serializable, Cloneable,
		ApTlvConstants, ApTlvCreateParseOperations {
	
	private String macAddress;
	private String serialNo;
	private String groupName;
	
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public String getSerialNo() {
		return serialNo;
	}
	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
	public String getGroupName() {
		return groupName;
	}
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
	/**
	 * Produces one line such as <StandalonePublicInfo> serial=S1 macAddr =M1 Groupname
	 * =G1</StandalonePublicInfo>; a field that was never set prints as null.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		String strXmlSerialNo = " serial=" + serialNo;
		sb.append("<StandalonePublicInfo>");
		sb.append(strXmlSerialNo);
		String strXmlMacAddr = " macAddr =" + macAddress;
		sb.append(strXmlMacAddr);
		String strXmlGroup = " Groupname =" + groupName;		
		sb.append(strXmlGroup);
		
		sb.append("</StandalonePublicInfo>");
		return sb.toString();
	}

	@Override
	public boolean createTlvs(int offset,
			ArrayList<InsertTlvStruct> insertTlvStruct, ApTlvCreate apTlvCreate, Connection conn)
			throws ApException {
		
		// Adds no entries to insertTlvStruct and reports success whatever the input.
		return true;
		
	}

	@Override
	public void parseTlvs(int offset,
			ArrayList<ExtractTlvStruct> extractTlvStruct, ApTlvParser apTlvParser,  Connection conn)
			throws ApException {
		
		try{
			// Starts at index 1, so entry 0 is never examined, and stops before getNumTlvs(); TLV
			// types not listed below are skipped without logging.
			for (int i = 1; i <  apTlvParser.getNumTlvs(); ++i) {
			
			switch (extractTlvStruct.get(i).getTlvType()) {
			
			case 9109760: // serial number
				// A zero-length value stores an empty string without reading from the buffer.
				if(extractTlvStruct.get(i).getTlvLen()>0){
					setSerialNo(extractTlvStruct.get(i).getEbb().removeCString());
				}
				else
					setSerialNo("");
				
				ApLogManager.info("Standalone AP Serial No is " + getSerialNo());
				break;
				
			case 9110016: // group name
				if(extractTlvStruct.get(i).getTlvLen()>0){
					setGroupName(extractTlvStruct.get(i).getEbb().removeCString());
				}
				else
					setGroupName("");
				
				ApLogManager.info("Standalone AP Group name is " + getGroupName());
				break;
				
			case 9110272: // mac address, colons inserted after every two hex digits
				String mac = extractTlvStruct.get(i).getEbb().removeCString();
				StringBuffer strMacAddr = new StringBuffer(mac);
                int index = 2;
                // Five insertions at 2, 5, 8, 11 and 14 turn 001122334455 into 00:11:22:33:44:55;
                // a string under 10 characters makes insert throw, which the catch below only
                // logs.
                for (int ii = 0; ii < 5; ++ii) {
                    strMacAddr.insert(index, ':');
                    index += 3;
                }
                setMacAddress(strMacAddr.toString());
				ApLogManager.info("Standalone AP mac addr is " + getMacAddress());
				break;
				
			}
		       }
	       }
	        catch (Exception e) {
			// Any failure, including a short MAC string, is logged and swallowed, so fields set
			// before the failure keep their new values and later TLVs are not read.
			ApLogManager.error(e);
		}
	}
}
