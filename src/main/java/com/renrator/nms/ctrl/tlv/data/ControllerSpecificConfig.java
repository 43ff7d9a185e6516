/*
 * Holds one controller's settings (ID, serial number, name, group name, IP address, mask, gateway,
 * VLAN tag and state) and keeps a bit mask, chgStatus, of the fields changed locally. Each setter
 * has a fromDevice form: values read from the device update the field without marking it, and
 * local edits set its bit. validateControllerSpecificConfig checks only the marked fields.
 * createTlvs turns the marked fields into a TLV list written into the caller's buffer, either with
 * values or as a value-less request. parseTlvs reads device TLVs back through the fromDevice
 * setters and saves the row to the ControllerSpecificInfo table through the DbOperations methods
 * below.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreateParseOptions;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class ControllerSpecificConfig implements ControllerTlvConstants,
		Serializable, Cloneable, DbOperations, ControllerTlvCreateParseOptions {

	private int ctrlId;
	/**
	 * Key of this controller's database row; parseTlvs derives it from the serial number, and
	 * setting it never touches chgStatus.
	 */
	private int cUniqueId;
	/**
	 * The string fields start non-null because their setters compare the current value with equals
	 * before assigning.
	 */
	private String ctrlSerialNo="";
	private String ctrlName="HELIOS 7001";
	/**
	 * The IP address, mask and gateway are each held as one int; they are checked with
	 * RenratorUtil.validateIpAddr and stored as single integer columns.
	 */
	private int ctrlIpAddr;
	private int ctrlIpMask;
	private int gatewayIpAddr;
	// vlan tag and vlan state
	private int vlanTag=1;
	/**
	 * Validation accepts only 0 or 1 here; when it is 1, the VLAN tag must also be in range.
	 */
	private byte vlanState;
	private String ctrlGroupName="NOGROUP";

	// Bit mask of the fields changed locally (not taken from the device)
	private int chgStatus;

	public ControllerSpecificConfig() {
	}

	public int getCtrlId() {
		return ctrlId;
	}

	public void setCtrlId(int ctrlId) {
		setCtrlId(ctrlId,false);
	}

	/**
	 * The value is assigned only when it differs, and bit 2 is set only for local edits:
	 * setCtrlId(1005) on a fresh object (ID 0) sets bit 2, repeating it changes nothing, and a
	 * device-sourced 1005 updates the field unmarked.
	 */
	public void setCtrlId(int ctrlId, boolean fromDevice) {
		if (this.ctrlId != ctrlId) {
			this.ctrlId = ctrlId;
			if (!fromDevice)
				this.chgStatus |= 2;
		}
	}

	public int getCUniqueId() {
		return cUniqueId;
	}

	/**
	 * No fromDevice variant and no change bit, so this key is never sent to the device or picked
	 * up by updateDb.
	 */
	public void setCUniqueId(int uniqueId) {
		cUniqueId = uniqueId;
	}

	public String getCtrlSerialNo() {
		return ctrlSerialNo;
	}

	public void setCtrlSerialNo(String ctrlSerialNo) {
		setCtrlSerialNo(ctrlSerialNo, false);
	}

	public void setCtrlSerialNo(String ctrlSerialNo, boolean fromDevice) {
		// A null argument is ignored and the old serial is kept; a local change sets bit 1.
		if (ctrlSerialNo != null && !this.ctrlSerialNo.equals(ctrlSerialNo)) {
			this.ctrlSerialNo = ctrlSerialNo;
			if (!fromDevice)
				this.chgStatus |= 1;
		}
	}

	public int getCtrlIpAddr() {
		return ctrlIpAddr;
	}

	public void setCtrlIpAddr(int ctrlIpAddr) {
		setCtrlIpAddr(ctrlIpAddr, false);
	}

	public void setCtrlIpAddr(int ctrlIpAddr, boolean fromDevice) {
		if (this.ctrlIpAddr != ctrlIpAddr) {
			this.ctrlIpAddr = ctrlIpAddr;
			if (!fromDevice)
				this.chgStatus |= 4;
		}
	}

	public int getCtrlIpMask() {
		return ctrlIpMask;
	}

	public void setCtrlIpMask(int ctrlIpMask) {
		setCtrlIpMask(ctrlIpMask, false);
	}

	public void setCtrlIpMask(int ctrlIpMask, boolean fromDevice) {
		if (this.ctrlIpMask != ctrlIpMask) {
			this.ctrlIpMask = ctrlIpMask;
			if (!fromDevice)
				this.chgStatus |= 8;
		}
	}

	public int getGatewayIpAddr() {
		return gatewayIpAddr;
	}

	public void setGatewayIpAddr(int gatewayIpAddr) {
		setGatewayIpAddr(gatewayIpAddr, false);
	}

	public void setGatewayIpAddr(int gatewayIpAddr, boolean fromDevice) {
		if (this.gatewayIpAddr != gatewayIpAddr) {
			this.gatewayIpAddr = gatewayIpAddr;
			if (!fromDevice)
				this.chgStatus |= 16;
		}
	}

	public String getCtrlName() {
		return ctrlName;
	}

	public void setCtrlName(String ctrlName) {
		setCtrlName(ctrlName, false);
	}

	public void setCtrlName(String ctrlName, boolean fromDevice) {
		// As with the serial number, null is ignored; a local change sets bit 32, which both
		// validation and createTlvs read.
		if (ctrlName != null && !this.ctrlName.equals(ctrlName)) {
			this.ctrlName = ctrlName;
			if (!fromDevice)
				this.chgStatus |= 32;
		}
	}
	public String getCtrlGroupName() {
		return ctrlGroupName;
	}

	public void setCtrlGroupName(String ctrlGroupName) {
		setCtrlGroupName(ctrlGroupName, false);
	}
	
	public void setCtrlGroupName(String ctrlGroupName, boolean fromDevice) {
		// Null is ignored; a local change sets bit 256, which triggers the group-name checks in
		// validation.
		if (ctrlGroupName != null && !this.ctrlGroupName.equals(ctrlGroupName)) {
			this.ctrlGroupName = ctrlGroupName;
			if (!fromDevice)
				this.chgStatus |= 256;
		}
	}

	public byte getVlanState() {
		return vlanState;
	}

	/**
	 * A local change sets bit 128; validation and createTlvs treat bits 64 and 128 together as one
	 * VLAN change.
	 */
	public void setVlanState(byte vlanState, boolean fromDevice) {
		if (this.vlanState != vlanState) {
			this.vlanState = vlanState;
			if (!fromDevice)
				this.chgStatus |= 128;
		}
	}

	public void setVlanState(byte vlanState) {
		setVlanState(vlanState, false);
	}
	
	public int getVlanTag() {
		return vlanTag;
	}

	public void setVlanTag(int vlanTag, boolean fromDevice) {
		if (this.vlanTag != vlanTag) {
			this.vlanTag = vlanTag;
			if (!fromDevice)
				this.chgStatus |= 64;
		}
	}

	public void setVlanTag(int vlanTag) {
		setVlanTag(vlanTag, false);
	}

	/**
	 * Bits used by the setters: 1 serial, 2 ID, 4 IP address, 8 mask, 16 gateway, 32 name, 64 VLAN
	 * tag, 128 VLAN state, 256 group name; zero means nothing to send or update.
	 */
	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Replaces the whole mask; the request path of createTlvs calls this with 0 after a successful
	 * insert.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Returns a result that starts as failed and becomes successful only if every marked field
	 * passes; the first failing check sets the message and returns. Unmarked fields are not
	 * checked, so an ID of 0 passes while bit 2 is clear.
	 */
	public ControllerResult validateControllerSpecificConfig(int _command) {
		ControllerResult ctrlResult = new ControllerResult();
		ctrlResult.setReturnStatus(false);
		
		if ((chgStatus & 256) != 0) 
		{
			// When _command is 1, the group name may not be the default "NOGROUP", in any letter
			// case; for other commands only the length limit below applies.
			if ((_command == 1 ) && (getCtrlGroupName().equalsIgnoreCase("NOGROUP")))
			{
				ctrlResult.setReturnMessage("HotSwitch Group Name " + getCtrlGroupName() + " for Controller " + this + " cannot be " + "NOGROUP");
				return ctrlResult;
			}
			
			else if(getCtrlGroupName().length() > 32)
			{
				ctrlResult.setReturnMessage("HotSwitch Name " + getCtrlName()
						+ " for Controller " + this + " must be 32 characters or less.");
				return ctrlResult;
			
			}
		}

		// The limit counts Java chars, not encoded bytes.
		if ((chgStatus & 32) != 0 && getCtrlName().length() > 32) {
			ctrlResult.setReturnMessage("HotSwitch Name " + getCtrlName()
					+ " for Controller " + this
					+ " must be 32 characters or less.");
			return ctrlResult;
		}

		if ((chgStatus & 4) != 0
				&& !RenratorUtil.validateIpAddr(getCtrlIpAddr(), false)) {
			ctrlResult.setReturnMessage("Invalid HotSwitch IP Address");
			return ctrlResult;
		}

		if ((chgStatus & 8) != 0
				&& !RenratorUtil.validateIpAddr(getCtrlIpMask(), true)) {
			ctrlResult.setReturnMessage("Invalid HotSwitch Subnet IP Address");
			return ctrlResult;
		}

		if ((chgStatus & 16) != 0
				&& !RenratorUtil.validateIpAddr(getGatewayIpAddr(), false)) {
			ctrlResult
					.setReturnMessage("Invalid HotSwitch Default Gateway IP Address");
			return ctrlResult;
		}

		// The ID must lie in 1001..1100 inclusive, so 1000 and 1101 both fail.
		if ((chgStatus & 2) != 0
				&& (getCtrlId() < 1001 || getCtrlId() > 1100)) {
			ctrlResult.setReturnMessage("Invalid HotSwitch ID");
			return ctrlResult;
		}
		
		if ((chgStatus & 64) != 0 || (chgStatus & 128) != 0) 
		{
			// The state must be 0 or 1; with state 1 the tag must be 2..4096. State 0 passes with
			// any tag, for example 0.
			if ((getVlanState()!=1)&&(getVlanState()!=0))
			{
				ctrlResult.setReturnMessage("Invalid Controller Vlan State");
				return ctrlResult;
			}
			else if ((getVlanState()==1) && ((getVlanTag() < 2)||(getVlanTag() > 4096)))
			{
				ctrlResult.setReturnMessage("Invalid Controller Vlan ID");
				return ctrlResult;				
			}
		}
		ctrlResult.setReturnStatus(true);
		return ctrlResult;
	}

	/**
	 * Builds TLV entries for the marked fields and writes them into ctrlTlvCreate's buffer at its
	 * current offset. getGs selects the path: 1 sends values, 0 sends type-only entries. Returns
	 * false if the insert fails.
	 */
	public boolean createTlvs(int cCuid,
			ArrayList<InsertTlvStruct> insTlvStrList,
			ControllerTlvCreate ctrlTlvCreate, Connection conn)
			throws ControllerException {
		byte resetState = ctrlTlvCreate.getGs();
		short tlvstrcnt=0;

		try {
			// With no marked fields nothing is added to the list and no buffer is written.
			if (getChgStatus() == 0) 
				return true;
			
			if (resetState == 1) {
				tlvstrcnt = 0;
				// Each entry is filled at index tlvstrcnt and then an empty entry is appended, so
				// the list always holds one more element than tlvstrcnt; the count is passed
				// separately to the inserter.
				insTlvStrList.add(new InsertTlvStruct ());
				insTlvStrList.get(tlvstrcnt).setTlvType(1179648);		// Parent TLV, its length holds the number of sub-TLVs
				insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);
				tlvstrcnt++;
				insTlvStrList.add(new InsertTlvStruct ());
				if ((getChgStatus() & 32) != 0)
				{
					insTlvStrList.get(tlvstrcnt).setTlvType(1181184);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 7);
					ByteBuffer bb = null;
					
					// cnt is the UTF-8 byte count used as the TLV length when the name is 32 chars
					// or fewer; longer names are cut to their first 32 chars with length 32.
					int cnt = getCtrlName().getBytes("UTF-8").length;
					
					if(getCtrlName().length() <= 32) {
						insTlvStrList.get(tlvstrcnt).setStrTlvValue(getCtrlName());
						insTlvStrList.get(tlvstrcnt).setTlvLen((short) cnt);
					}else{
						insTlvStrList.get(tlvstrcnt).setStrTlvValue(getCtrlName().substring(0, 32));						
						insTlvStrList.get(tlvstrcnt).setTlvLen((short) 32);
					}
					tlvstrcnt++;	
					insTlvStrList.add(new InsertTlvStruct ());
					// Each block also sets a bit (1 or 8) on the object returned by
					// getCSc().getCtrlMm(), not on this object's mask.
					ctrlTlvCreate.getCSc().getCtrlMm().setChgStatus(ctrlTlvCreate.getCSc().getCtrlMm().getChgStatus() | 1);
					
				}
				if (( getChgStatus() & 256) != 0)
				{
					insTlvStrList.get(tlvstrcnt).setTlvType(1182208);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 7);
					ByteBuffer bb = null;

					int cnt = getCtrlGroupName().getBytes("UTF-8").length;

					if(getCtrlGroupName().length() <= 32) {
						insTlvStrList.get(tlvstrcnt).setStrTlvValue(getCtrlGroupName());
						insTlvStrList.get(tlvstrcnt).setTlvLen((short) cnt);
					}else{
						insTlvStrList.get(tlvstrcnt).setStrTlvValue(getCtrlGroupName().substring(0, 32));						
						insTlvStrList.get(tlvstrcnt).setTlvLen((short) 32);
					}
					tlvstrcnt++;	
					insTlvStrList.add(new InsertTlvStruct ());
					ctrlTlvCreate.getCSc().getCtrlMm().setChgStatus(ctrlTlvCreate.getCSc().getCtrlMm().getChgStatus() | 1);
					
				}
				// A change to any one of IP, mask or gateway sends all three, because they are
				// always written together.
				if (((getChgStatus() & 4) != 0) || ((getChgStatus() & 8) != 0) || ((getChgStatus() & 16) != 0) )
				{
					insTlvStrList.get(tlvstrcnt).setTlvType(1180416);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 1);
					insTlvStrList.get(tlvstrcnt).setITlvValue(getCtrlIpAddr());
					tlvstrcnt++;	
					insTlvStrList.add(new InsertTlvStruct ());

					insTlvStrList.get(tlvstrcnt).setTlvType(1180672);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 1);
					insTlvStrList.get(tlvstrcnt).setITlvValue(getCtrlIpMask());
					tlvstrcnt++;	
					insTlvStrList.add(new InsertTlvStruct ());
					
					insTlvStrList.get(tlvstrcnt).setTlvType(1180928);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 1);
					insTlvStrList.get(tlvstrcnt).setITlvValue(getGatewayIpAddr());
					tlvstrcnt++;	
					insTlvStrList.add(new InsertTlvStruct ());
					
					ctrlTlvCreate.getCSc().getCtrlMm().setChgStatus(ctrlTlvCreate.getCSc().getCtrlMm().getChgStatus() | 8);
				}
				
				if ((getChgStatus() & 2) != 0)
				{ 
					insTlvStrList.get(tlvstrcnt).setTlvType(1180160);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 1);
					insTlvStrList.get(tlvstrcnt).setITlvValue(getCtrlId());
					tlvstrcnt++;	
					insTlvStrList.add(new InsertTlvStruct ());						
					ctrlTlvCreate.getCSc().getCtrlMm().setChgStatus(ctrlTlvCreate.getCSc().getCtrlMm().getChgStatus() | 1);
				}
				// The tag entry is sent only when the state is 1; the state entry is always sent.
				// For example, state 0 with bit 64 set sends only the state entry.
				if ((getChgStatus() & 64) != 0 || (getChgStatus() & 128) != 0) 
				{
					if (getVlanState()==1)
					{
						insTlvStrList.get(tlvstrcnt).setTlvType(1181696);
						insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 1);
						insTlvStrList.get(tlvstrcnt).setITlvValue(getVlanTag());
						tlvstrcnt++;	
						insTlvStrList.add(new InsertTlvStruct ());
					}
					insTlvStrList.get(tlvstrcnt).setTlvType(1181952);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 3);
					insTlvStrList.get(tlvstrcnt).setBTlvValue(getVlanState());
					tlvstrcnt++;	
					insTlvStrList.add(new InsertTlvStruct ());
					
					ctrlTlvCreate.getCSc().getCtrlMm().setChgStatus(ctrlTlvCreate.getCSc().getCtrlMm().getChgStatus() | 8);
				}
				
				
				// tlvstrcnt counts every entry built, including the parent at index 0: a name-only
				// change gives 2, with a list of size 3.
				insTlvStrList.get(0).setTlvLen(tlvstrcnt);
				ControllerTlvInsert ctrlTlvInsert = new ControllerTlvInsert(ctrlTlvCreate.getBb(), ctrlTlvCreate.getOffset(), ctrlTlvCreate.getMaxBufLen(), insTlvStrList, tlvstrcnt, ctrlTlvCreate.getFirstTlv());
				if (!ctrlTlvInsert.startInsert()) {
					ControllerLogManager.severe("error inserting tlvs for user mgmt config "	+ ctrlTlvCreate.getOffset() + " numTlvs " + tlvstrcnt);
					return false;
				}
				// The buffer offset and length move past the written TLVs so that a later writer
				// appends after them.
				ctrlTlvCreate.setOffset(ctrlTlvInsert.getOffsetLength());
				ctrlTlvCreate.setLength(ctrlTlvCreate.getOffset());
				// This path updates the stored row but leaves chgStatus as it is.
				if (DbConnectionMgr.isUseDbFlag() && conn != null) {
					updateDb(conn, cCuid);
				}
				return true;

			} else if (resetState == 0) {
				tlvstrcnt = 0;
				insTlvStrList.add(new InsertTlvStruct());
				insTlvStrList.get(tlvstrcnt).setTlvType(1179648);
				insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);		
				tlvstrcnt++;
				insTlvStrList.add(new InsertTlvStruct());				

				if ((getChgStatus() & 1) != 0) {
					insTlvStrList.get(tlvstrcnt).setTlvType(1179904);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);
					tlvstrcnt++;
					insTlvStrList.add(new InsertTlvStruct());					
				}
				if ((getChgStatus() & 32) != 0) {
					insTlvStrList.get(tlvstrcnt).setTlvType(1181184);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);
					tlvstrcnt++;
					insTlvStrList.add(new InsertTlvStruct());					
				}
				if (( getChgStatus() & 256) != 0)
				{
					insTlvStrList.get(tlvstrcnt).setTlvType(1182208);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);
					tlvstrcnt++;
					insTlvStrList.add(new InsertTlvStruct());					
				}
				if (((getChgStatus() & 4) != 0) || ((getChgStatus() & 8) != 0) || ((getChgStatus() & 16) != 0) )
				{
					insTlvStrList.get(tlvstrcnt).setTlvType(1180416);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);
					tlvstrcnt++;
					insTlvStrList.add(new InsertTlvStruct());					
					insTlvStrList.get(tlvstrcnt).setTlvType(1180672);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);
					tlvstrcnt++;
					insTlvStrList.add(new InsertTlvStruct());					
					insTlvStrList.get(tlvstrcnt).setTlvType(1180928);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);
					tlvstrcnt++;
					insTlvStrList.add(new InsertTlvStruct());					
				}
				
				if ((getChgStatus() & 2) != 0) {
					insTlvStrList.get(tlvstrcnt).setTlvType(1180160);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);
					tlvstrcnt++;
					insTlvStrList.add(new InsertTlvStruct());					
				}
				if ((getChgStatus() & 64) != 0 || (getChgStatus() & 128) != 0) 
				{
					insTlvStrList.get(tlvstrcnt).setTlvType(1181696);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);
					tlvstrcnt++;
					insTlvStrList.add(new InsertTlvStruct());						
					
					insTlvStrList.get(tlvstrcnt).setTlvType(1181952);
					insTlvStrList.get(tlvstrcnt).setTlvValueType((byte) 0);
					tlvstrcnt++;
					insTlvStrList.add(new InsertTlvStruct());					
				}

				// The parent entry again receives the total count, including itself.
				insTlvStrList.get(0).setTlvLen(tlvstrcnt);
				ControllerTlvInsert ctrlTlvInsert = new ControllerTlvInsert(ctrlTlvCreate.getBb(), ctrlTlvCreate.getOffset(), ctrlTlvCreate.getMaxBufLen(), insTlvStrList, tlvstrcnt, ctrlTlvCreate.getFirstTlv());
				if (ctrlTlvInsert.startInsert()) 
				{
					ctrlTlvCreate.setOffset(ctrlTlvInsert.getOffsetLength());
					ctrlTlvCreate.setLength(ctrlTlvCreate.getOffset());
					// The mask is cleared only after a successful insert, so a failed insert keeps
					// the fields marked for a retry.
					setChgStatus(0);
					return true;
				} else {
					ControllerLogManager.severe("error inserting tlvs for user mgmt config " + ctrlTlvCreate.getOffset() + " numTlvs " + tlvstrcnt);
					return false;
				}
			}
		} catch (Exception exc) {
			// Any failure, including the UTF-8 encoding lookups, is rethrown as a
			// ControllerException carrying only the message.
			throw new ControllerException(exc.getMessage());
		}
		// Reached only when getGs is neither 0 nor 1; nothing is written and the call still
		// reports success.
		return true;
	}
	
	/**
	 * Applies device TLVs to this object by type code and then, if the database is enabled and
	 * _conn is non-null, replaces the stored row for uniqueId.
	 */
	public void parseTlvs(int uniqueId, ArrayList<ExtractTlvStruct> _exTlvStrList, 
            ControllerTlvParser _controllerTlvParser, Connection _conn) throws ControllerException {
		
		try {

            // Index 0 is skipped, and the loop runs to getNumTlvs() exclusive, so the list must
            // hold at least that many entries.
            for (int i = 1; i < _controllerTlvParser.getNumTlvs(); i++) {

                switch (_exTlvStrList.get(i).getTlvType()) {
                case 1179904: // Text String
                	// Uses the fromDevice setter so the device value does not mark bit 1; the
                	// unique ID is then derived from the new serial number through RenratorUtil
                	// and RenratorIpAddress.
                	setCtrlSerialNo(_exTlvStrList.get(i).getEbb().removeCString(), true);
                	setCUniqueId(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(getCtrlSerialNo())));
					ControllerLogManager.fine("Controller SerialNo is " + getCtrlSerialNo());
					
                    break;

                case 1180160: // Integer
                	// The integer and byte cases also use fromDevice, so parsing never adds bits
                	// to chgStatus.
                	setCtrlId(_exTlvStrList.get(i).getEbb().removeInt(), true);
					ControllerLogManager.fine("Controller ID is " + getCtrlId());
                    break;

                case 1180416: // Integer
                	setCtrlIpAddr(_exTlvStrList.get(i).getEbb().removeInt(), true);
					ControllerLogManager.fine("Controller IP Address is " + getCtrlIpAddr());
                    break;

                case 1180672: // Integer
                	setCtrlIpMask(_exTlvStrList.get(i).getEbb().removeInt(), true);
					ControllerLogManager.fine("Controller IP Mask is " + getCtrlIpMask());
                	break;

                case 1180928: // Integer
                	setGatewayIpAddr(_exTlvStrList.get(i).getEbb().removeInt(), true);
					ControllerLogManager.fine("Controller Gateway IP is " + getGatewayIpAddr());
                    break;

                case 1181184: // Text String
					setCtrlName(_exTlvStrList.get(i).getEbb().removeCString(), true);
					ControllerLogManager.fine("Controller Name is " + getCtrlName());

					break;
					
                case 1181696: // Integer
                	setVlanTag(_exTlvStrList.get(i).getEbb().removeInt(), true);
					ControllerLogManager.info("Controller VLan Tag is : " + getVlanTag());

					break;

                case 1181952: // Byte
                	setVlanState(_exTlvStrList.get(i).getEbb().removeByte(), true);
					ControllerLogManager.info("Controller VLan State is : " + getVlanState());

					break;
					
                case 1182208: // Text String
                	setCtrlGroupName(_exTlvStrList.get(i).getEbb().removeCString(), true);
					ControllerLogManager.fine("Controller GroupName is " + getCtrlGroupName());
                    break;


				// Unknown types are logged and skipped; their payload is not read and parsing goes
				// on.
				default:
					ControllerLogManager.severe("unknown sub-type in " + "CFG_ACCOUNT_MGMT_TLV" + " "
							+ _exTlvStrList.get(i).getTlvType());
					
					break;

                }
            }
			// Inserts a fresh row from the parsed values instead of updating, since insertIntoDb
			// removes any existing row first.
			if (DbConnectionMgr.isUseDbFlag() && _conn != null) {
				insertIntoDb(_conn, uniqueId);
			}
        } catch (Exception exc) {
			ControllerLogManager.error(exc);
			// Unlike createTlvs, this keeps the original exception as the cause and logs it before
			// rethrowing.
			throw new ControllerException(exc.getMessage(), exc);
		}
}

	@Override
	public void deleteFromDb(Connection conn, int cUniqueId) throws NmsException {
		try {
			PreparedStatement ps = conn.prepareStatement(
					"delete from ControllerSpecificInfo where cUniqueId = ?");
			ps.setInt(1, cUniqueId);
			ps.executeUpdate();
			ps.close();

		} catch (Exception e) {
			ControllerLogManager.severe(e);
			throw new NmsException(e.getMessage(), e);
		}	
	}

	@Override
	public void insertIntoDb(Connection conn, int cUniqueId) throws NmsException {
		try {
			// Deleting first keeps a single row per cUniqueId when this is the only writer; the
			// delete and the insert are separate statements on the caller's connection.
			deleteFromDb(conn, cUniqueId);
			
			PreparedStatement ps = conn
					.prepareStatement("insert into ControllerSpecificInfo ( cUniqueId, ctrlIpAddr, ctrlIpMask, gatewayIpAddr, ctrlName, ctrlSerialNo, ctrlId, ctrlMgmtVlanTag, ctrlMgmtVlanState, ctrlGroupName ) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			int index = 1;
			ps.setInt(index++, cUniqueId);
			ps.setInt(index++, ctrlIpAddr);
			ps.setInt(index++, ctrlIpMask);
			ps.setInt(index++, gatewayIpAddr);
			ps.setString(index++, ctrlName);
			ps.setString(index++, ctrlSerialNo);
			ps.setInt(index++, ctrlId);
			ps.setInt(index++, vlanTag);
			// The byte VLAN state is widened to a short for its column, and queryDb narrows it
			// back.
			ps.setShort(index++, vlanState);
			ps.setString(index++, ctrlGroupName);
			ps.executeUpdate();
			ps.close();

		} catch (Exception e) {
			ControllerLogManager.severe(e);
			throw new NmsException(e.getMessage(), e);
		}	
	}
	

	@Override
	public void updateDb(Connection conn, int cUniqueId) throws NmsException {
		try {
			if (getChgStatus() != 0) {
				StringBuffer sb = new StringBuffer(
						"update ControllerSpecificInfo set");
				
				boolean ipChanged = (getChgStatus() & 4) != 0
						|| (getChgStatus() & 8) != 0 
						|| (getChgStatus() & 16) != 0;
				boolean idChanged = (getChgStatus() & 2) != 0;
				boolean nameChanged = (getChgStatus() & 32) != 0;
				boolean groupChanged = (getChgStatus() & 256) != 0;
				boolean serialChanged = (getChgStatus() & 1) != 0;
				boolean vlanChanged = (getChgStatus() & 64) != 0 || (getChgStatus() & 128) != 0;

				// Each clause ends with a comma, and the dateTime clause appended last follows it,
				// so the SQL stays valid for any non-zero mask.
				if (ipChanged) {
					sb.append(" ctrlIpAddr =  ?,");
					sb.append(" ctrlIpMask =  ?,");
					sb.append(" gatewayIpAddr =  ?,");
				}

				if (idChanged) {
					sb.append(" ctrlId =  ?,");
				}

				if (nameChanged) {
					sb.append(" ctrlName =  ?,");
				}
				if (groupChanged) {
					sb.append(" ctrlGroupName =  ?,");
				}

				if (serialChanged) {
					sb.append(" ctrlSerialNo =  ?,");
				}
				
				if (vlanChanged) 
				{
					sb.append(" ctrlMgmtVlanTag =  ?,");
					sb.append(" ctrlMgmtVlanState =  ?,");
				}

				sb.append(" dateTime = ? where cUniqueId = ?");

				PreparedStatement ps = conn.prepareStatement(sb.toString());
				int index = 1;
				// Parameters must be bound in exactly the order the clauses were appended above;
				// reordering either block would put values into the wrong columns.
				if (ipChanged) {
					ps.setInt(index++, ctrlIpAddr);
					ps.setInt(index++, ctrlIpMask);
					ps.setInt(index++, gatewayIpAddr);
				}
				if (idChanged) {
					ps.setInt(index++, ctrlId);
				}
				if (nameChanged) {
					ps.setString(index++, ctrlName);
				}
				if (groupChanged) {
					ps.setString(index++, ctrlGroupName);
				}
				if (serialChanged) {
					ps.setString(index++, ctrlSerialNo);
				}
				if (vlanChanged) {
					ps.setInt(index++, vlanTag);
					ps.setShort(index++, vlanState);
				}
				// dateTime records when the row was last updated, taken from the current time.
				ps.setTimestamp(index++, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				ps.setInt(index++, cUniqueId);
				ps.executeUpdate();
				ps.close();
			}

		} catch (Exception e) {
			ControllerLogManager.severe(e);
			throw new NmsException(e.getMessage(), e);
		}	
	}

	@Override
	public void queryDb(Connection conn, int cUniqueId, int radioId) throws NmsException {
		try {
			PreparedStatement ps = conn
					.prepareStatement("select ctrlIpAddr, ctrlIpMask, gatewayIpAddr, ctrlName, ctrlSerialNo, ctrlId, ctrlMgmtVlanTag, ctrlMgmtVlanState, ctrlGroupName  from ControllerSpecificInfo where cUniqueId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE,
				    ResultSet.CONCUR_READ_ONLY);
			int index = 1;
			ps.setInt(index++, cUniqueId);
			ResultSet rs = ps.executeQuery();
			// If several rows match, the last one read wins; if none match, every field keeps its
			// previous value.
			while (rs.next()) {
				ctrlIpAddr =  rs.getInt("ctrlIpAddr");
				ctrlIpMask =  rs.getInt("ctrlIpMask");
				gatewayIpAddr =  rs.getInt("gatewayIpAddr");
				ctrlName = rs.getString("ctrlName");
				ctrlSerialNo = rs.getString("ctrlSerialNo");
				ctrlId = rs.getInt("ctrlId");
				vlanTag = rs.getInt("ctrlMgmtVlanTag");
				// The stored short is narrowed to a byte, so only values in -128..127 come back
				// unchanged.
				vlanState = (byte) rs.getShort("ctrlMgmtVlanState");
				ctrlGroupName = rs.getString("ctrlGroupName");
			}
			rs.close();
			ps.close();

		} catch (Exception e) {
			ControllerLogManager.severe(e);
			throw new NmsException(e.getMessage(), e);
		}		
	}
	
}
