/*
 * Holds one user record decoded from a list of TLV entries: VAP name, user name, MAC address, auth
 * type, consumed time and received and transmitted byte counts. parseTlvs walks the entries,
 * matches each sub-type code and stores the value through the matching setter, logging each value
 * as it goes. createTlvs builds nothing, so data only flows into this object. getAuthDesc turns
 * the stored auth type into a display label.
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

public class CaptiveUserInfoConfig implements Cloneable, Serializable, ApTlvConstants,ApTlvCreateParseOperations {

	private String vapName;
	private String userName;
	private String macAddress;
	private byte authType;
	private int consumedTime;
	private int rxBytes;
	private int txBytes;



	public CaptiveUserInfoConfig() {

	}

	/**
	 * Adds nothing to structList and returns true whatever the arguments.
	 */
	@Override
	public boolean createTlvs(int ObjType, ArrayList<InsertTlvStruct> structList,
			ApTlvCreate tlvCreate, Connection con) throws ApException {

		return true;

	}


	@Override
	public void parseTlvs(int ObjType, ArrayList<ExtractTlvStruct> structList,
			ApTlvParser tlvParser, Connection con) throws ApException {

		// Any exception in the loop, including an out-of-range structList.get, is logged and
		// rethrown as an ApException carrying the same message.
		try{

			// Starts at index 1, so entry 0 is never matched. The bound comes from
			// tlvParser.getNumTlvs(), not structList.size(), so the two counts must agree or get
			// throws.
			for (int j = 1; j < tlvParser.getNumTlvs(); j++) {
				switch (structList.get(j).getTlvType()) {
				case 10551808:
					// A zero-length string entry is stored as "" without reading the buffer, so a
					// matched string field is never left null.
					if (structList.get(j).getTlvLen() > 0) {
						setVapName(structList.get(j).getEbb().removeString());
					}else{
						setVapName("");
					}
					ApLogManager.info("Vap name is " + getVapName());
					break;
				case 10551552:
					if (structList.get(j).getTlvLen() > 0) {
						setUserName(structList.get(j).getEbb().removeString());
					}else{
						setUserName("");
					}
					ApLogManager.info("User name is " + getUserName());
					break;
				case 10552064:
					if (structList.get(j).getTlvLen() > 0) {
						setMacAddress(structList.get(j).getEbb().removeString());
					}else{
						setMacAddress("");
					}
					ApLogManager.info("Mac address is " + getMacAddress());
					break;
				case 10552320:
					// Numeric sub-types are read with no length check; removeByte and removeInt
					// each take their value from that entry's own buffer.
					setAuthType(structList.get(j).getEbb().removeByte());
					ApLogManager.info("Auth type is " + getAuthType());
					break;
				case 10552576:
					setConsumedTime(structList.get(j).getEbb().removeInt());
					ApLogManager.info("Consumed time is " + getConsumedTime());
					break;
				case 10552832:
					setRxBytes(structList.get(j).getEbb().removeInt());
					ApLogManager.info("Rx Bytes is " + getRxBytes());
					break;
				case 10553088:
					setTxBytes(structList.get(j).getEbb().removeInt());
					ApLogManager.info("Tx Bytes is " + getTxBytes());
					break;
				default:
					// An unknown sub-type is only logged and its bytes are left unread. The type
					// code is appended directly after the text, with no separator.
					ApLogManager.severe("unknown sub-type in CAPTIVE_USER_INFO_TLV" + structList.get(j).getTlvType());
				}
			}
		}
		catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}


	public String getVapName() {
		return vapName;
	}
	public void setVapName(String vapName) {
		this.vapName = vapName;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public byte getAuthType() {
		return authType;
	}
	public void setAuthType(byte authType) {
		this.authType = authType;
	}
	public int getConsumedTime() {
		return consumedTime;
	}
	public void setConsumedTime(int consumedTime) {
		this.consumedTime = consumedTime;
	}
	public int getRxBytes() {
		return rxBytes;
	}
	public void setRxBytes(int rxBytes) {
		this.rxBytes = rxBytes;
	}
	public int getTxBytes() {
		return txBytes;
	}
	public void setTxBytes(int txBytes) {
		this.txBytes = txBytes;
	}

	/**
	 * Values 1, 2 and 3 map to labels. Any other value, including 0 before anything is parsed,
	 * gives "".
	 */
	public String getAuthDesc(){

		switch (authType) {
		case 1:
			return "Radius User";
		case 2:
			return "Local User";
		case 3:
			return "Guest User";
		default:
			return "";

		}
	}
}
