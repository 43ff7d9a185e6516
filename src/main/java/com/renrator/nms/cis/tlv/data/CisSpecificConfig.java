/*
 * Holds one device's settings (serial number, ID, name, group name, IP address, mask, gateway,
 * management VLAN tag and state) and records which of them a caller changed in the bit mask
 * chgStatus. Setters without the skip flag set a bit only when the value really differs.
 * validateCisSpecificConfig checks only the flagged fields. createTlvs turns the flagged fields
 * into a parent TLV with children in the buffer held by CisTlvCreate, and updateDb writes those
 * same columns to CisSpecificInfo. parseTlvs works the other way: it fills fields from extracted
 * TLVs with the skip flag, so nothing is marked changed, then replaces the table row through
 * insertIntoDb; queryDb reloads the fields from that row.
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
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class CisSpecificConfig implements CisTlvConstants, Serializable, Cloneable, DbOperations, CisTlvCreateParseOptions
{

	private int cisId;
	/**
	 * Not tracked in chgStatus; the database methods take the row key as a parameter, and
	 * parseTlvs recomputes this field from the serial number.
	 */
	private int cUniqueId;

	/**
	 * Starts non-null because setCisSerialNo calls equals on the current value before replacing
	 * it.
	 */
	private String cisSerialNo = "";
	/**
	 * Non-null default for the same reason; with bit 0x0020 unset, createTlvs and updateDb never
	 * send this default.
	 */
	private String cisName = "HELIOS 7001";
	private int cisIpAddr;
	private int cisIpMask;
	private int gatewayIpAddr;
	/**
	 * Default 1 lies inside MIN_FMC_VLAN_INDEX..MAX_FMC_VLAN_INDEX, so it passes validation once
	 * the state is set to 1.
	 */
	private int vlanTag = 1;
	/**
	 * Defaults to 0; validation accepts only 0 or 1, and the tag range is enforced only when the
	 * state is 1.
	 */
	private byte vlanState;
	/**
	 * validateCisSpecificConfig rejects this exact default, ignoring case, when changeType is 1
	 * and the group name was flagged.
	 */
	private String cisGroupName = "NOGROUP";

	/**
	 * Inclusive bounds for the VLAN tag, applied only while vlanState is 1; e.g. 4095 passes and
	 * 4096 fails.
	 */
	public static final int MIN_FMC_VLAN_INDEX = 1;  
	public static final int MAX_FMC_VLAN_INDEX = 4095;
	
	// 0x0000 no changes
	// 0x0001 cisSerialNo changed
	// 0x0002 cisId changed
	// 0x0004 cisIpAddr changed
	// 0x0008 cisIpMask changed
	// 0x0010 gatewayIpAddr changed
	// 0x0020 cisName changed
	// 0x0040 vlanTag changed
	// 0x0080 vlanState changed
	// 0x0100 cisGroupName changed 
	private int chgStatus;

	public int getCisId() {
		return cisId;
	}
	public void setCisId(int cisId) {
		setCisId(cisId, false);
	}
	/**
	 * Sets bit 0x0002 only when the value differs, so re-setting the same ID leaves the mask
	 * alone; with skipChgStatus true (as parseTlvs uses), the value changes but no bit is set, so
	 * createTlvs will not re-emit it and updateDb will not write it.
	 */
	public void setCisId(int cisId, boolean skipChgStatus) {
		if(this.cisId != cisId) {
			this.cisId = cisId;
			if(!skipChgStatus) {
				chgStatus |= 0x0002;
			}
		}
	}
	public int getCUniqueId() {
		return cUniqueId;
	}
	/**
	 * Unlike the other setters, this one neither compares values nor touches chgStatus.
	 */
	public void setCUniqueId(int cUniqueId) {
		this.cUniqueId = cUniqueId;
	}
	public String getCisSerialNo() {
		return cisSerialNo;
	}
	public void setCisSerialNo(String cisSerialNo) {
		setCisSerialNo(cisSerialNo, false);
	}
	public void setCisSerialNo(String cisSerialNo, boolean skipChgStatus) {
		// A null argument is ignored rather than stored; e.g. current "" and new "ABC" stores
		// "ABC" and sets 0x0001, while null or "" again changes nothing.
		if(cisSerialNo != null && !this.cisSerialNo.equals(cisSerialNo)) {
			this.cisSerialNo = cisSerialNo;
			if(!skipChgStatus) {
				chgStatus |= 0x0001;
			}
		}
	}
	public int getCisIpAddr() {
		return cisIpAddr;
	}
	public void setCisIpAddr(int cisIpAddr) {
		setCisIpAddr(cisIpAddr, false);
	}
	public void setCisIpAddr(int cisIpAddr, boolean skipChgStatus) {
		if(this.cisIpAddr != cisIpAddr) {
			this.cisIpAddr = cisIpAddr;
			if(!skipChgStatus) {
				chgStatus |= 0x0004;
	        }
	    }
	}
	public int getCisIpMask() {
		return cisIpMask;
	}
	public void setCisIpMask(int cisIpMask) {
		setCisIpMask(cisIpMask, false);
	}
	public void setCisIpMask(int cisIpMask, boolean skipChgStatus) {
		if(this.cisIpMask != cisIpMask) {
			this.cisIpMask = cisIpMask;
			if(!skipChgStatus) {
				chgStatus |= 0x0008;
			}
		}
	}
	public int getGatewayIpAddr() {
		return gatewayIpAddr;
	}
	public void setGatewayIpAddr(int gatewayIpAddr) {
		setGatewayIpAddr(gatewayIpAddr, false);
	}
	public void setGatewayIpAddr(int gatewayIpAddr, boolean skipChgStatus) {
		if(this.gatewayIpAddr != gatewayIpAddr) {
			this.gatewayIpAddr = gatewayIpAddr;
			if(!skipChgStatus) {
				chgStatus |= 0x0010;
			}
		}
	}
	public String getCisName() {
		return cisName;
	}
	public void setCisName(String cisName) {
		setCisName(cisName, false);
	}
	public void setCisName(String cisName, boolean skipChgStatus) {
		// Same null and equality rule as the serial number; the 32-character limit is checked in
		// validation, not here.
		if(cisName != null && !this.cisName.equals(cisName) ) {
			this.cisName = cisName;
			if(!skipChgStatus) {
				chgStatus |= 0x0020;
			}
		}
	}
	public String getCisGroupName() {
		return cisGroupName;
	}
	public void setCisGroupName(String cisGroupName) {
		setCisGroupName(cisGroupName, false);
	}
	public void setCisGroupName(String cisGroupName, boolean skipChgStatus) {
		if(cisGroupName != null && !this.cisGroupName.equals(cisGroupName) ) {
			this.cisGroupName = cisGroupName;
			if(!skipChgStatus) {
				chgStatus |= 0x0100;
			}
		}
	}
	
	public byte getVlanState() {
		return vlanState;
	}
	/**
	 * Any byte is stored; the 0-or-1 rule is applied only by validateCisSpecificConfig.
	 */
	public void setVlanState(byte vlanState, boolean skipChgStatus) {
		if(this.vlanState != vlanState) {
			this.vlanState = vlanState;
			if(!skipChgStatus) {
				chgStatus |= 0x0080;
			}
		}
	}
	public void setVlanState(byte vlanState) {
		setVlanState(vlanState, false);			
	}
	public int getVlanTag() {
		return vlanTag;
	}
	public void setVlanTag(int vlanTag, boolean skipChgStatus) {
		if(this.vlanTag != vlanTag) {
			this.vlanTag = vlanTag;
			if(!skipChgStatus) {
				chgStatus |= 0x0040;
			}
		}
	}
	public void setVlanTag(int vlanTag) {
		setVlanTag(vlanTag, false);			
	}
	/**
	 * Zero means nothing to send: createTlvs returns at once and updateDb writes nothing.
	 */
	public int getChgStatus() {
		return chgStatus;
	}
	/**
	 * Besides the delete branch of createTlvs, this is the only way bits are cleared, since the
	 * setters only OR bits in.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}	
	
	/**
	 * Checks only the fields whose bit is set, in a fixed order, and returns on the first failure
	 * with its message, so an unflagged field is never checked even if its value is out of range.
	 * The status starts false and becomes true only after every applicable check passes.
	 */
	public CisResult validateCisSpecificConfig(int changeType) {
		
		CisResult result = new CisResult();
		result.setReturnStatus(false);
		
		/* validation code starts here */

		// check group name if modified
		if((chgStatus & 0x0100) != 0) { 
			// With changeType 1 the default group name, in any case, is refused; for any other
			// changeType only the length is checked.
			if(changeType == 1 && getCisGroupName().equalsIgnoreCase("NOGROUP")) {
				result.setReturnMessage("FMC Group Name " + getCisGroupName() + " for FMC " + this + " cannot be " + "NOGROUP");
				return result;
			} else if(getCisGroupName().length() > 32) {
				result.setReturnMessage("FMC Group Name " + getCisGroupName() + " for FMC " + this + " must be 32 characters or less.");
				return result;
				
			}
		}
		
		// check fmc name if modified
		if((chgStatus & 0x0020) != 0) { 
			// Length counts Java chars, while createTlvs stores the UTF-8 byte count as the TLV
			// length.
			if(getCisName().length() > 32) {
				result.setReturnMessage("FMC Name " + getCisName() + " for FMC " + this + " must be 32 characters or less.");
				return result;
			}
		}
		
		// check fmc ipAddress if modified
		if((chgStatus & 0x0004) != 0) { 
			if(!RenratorUtil.validateIpAddr(getCisIpAddr(), false)) {
				result.setReturnMessage("Invalid FMC IP Address");
				return result;
			}
		}
		
		// check fmc ipMask if modified
		if((chgStatus & 0x0008) != 0) { 
			// The mask check passes true as the second argument, while the address and gateway
			// checks pass false.
			if(!RenratorUtil.validateIpAddr(getCisIpMask(), true)) {
				result.setReturnMessage("Invalid FMC Subnet IP Address");
				return result;
			}
		}
		
		// check fmc Gateway Address if modified
		if((chgStatus & 0x0010) != 0) { 
			if(!RenratorUtil.validateIpAddr(getGatewayIpAddr(), false)) {
				result.setReturnMessage("Invalid FMC Default Gateway IP Address");
				return result;
			}
		}
		
		// check fmc id if modified
		if((chgStatus & 0x0002) != 0) { 
			// Accepts IDs 2001 through 2100 inclusive; e.g. 2000 and 2101 are both refused.
			if((getCisId() < 2001) || (getCisId() > 2100)) {
				result.setReturnMessage("Invalid FMC ID");
				return result;
			}
		}
		
		// check fmc management vlan state and vlan tag
		if((chgStatus & 0x40) != 0 || (chgStatus & 0x80) != 0) {
			// Either VLAN bit triggers both checks: the state must be 0 or 1, and only a state of
			// 1 holds the tag to 1..4095, so tag 0 with state 0 passes.
			if(getVlanState() != 1 && getVlanState() != 0) {
				result.setReturnMessage("Invalid FMC Vlan State");
				return result;
			}
			else if(getVlanState() == 1) {
				if((getVlanTag() < MIN_FMC_VLAN_INDEX) || (getVlanTag() > MAX_FMC_VLAN_INDEX)){
					result.setReturnMessage("Invalid FMC Vlan ID");
					return result;
				}
			}
		}
		
		/* validation code ends here */
		
		result.setReturnStatus(true);
		return result;
	}
	
	// build the FMC config TLVs (type 1 sets values, type 0 marks them deleted)
	public boolean createTlvs(int cUniqueId, ArrayList<InsertTlvStruct> tlvInsert, CisTlvCreate cisTlv, Connection con) throws CisException {
		
		short numTlvs = 0;
		// getGs picks the mode: 1 emits TLVs carrying values, 0 emits value-less TLVs of the same
		// types, and any other value writes nothing and returns true.
		byte createType = cisTlv.getGs();

		try {
			// No flagged fields means no TLVs and no database update, and tlvInsert stays
			// untouched.
			if(getChgStatus() == 0) {
				// no changes
				return true;
			}
			
			if(createType == 1) {
				// tlvInsert must be empty on entry, because entries are addressed from index 0 by
				// numTlvs rather than by the list size.
				numTlvs = 0;
				
				// 1st level TLV is the parent
				tlvInsert.add(new InsertTlvStruct());
				// Entry 0 is the parent, and its TLV length is overwritten at the end with
				// numTlvs, a count that includes the parent itself.
				tlvInsert.get(numTlvs).setTlvType(1179648);
				tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				
				// add a new space for the child TLV
				tlvInsert.add(new InsertTlvStruct());

				// FMC name
				if((getChgStatus() & 0x0020) != 0) {
					// Each child fills the empty slot appended beforehand, then a fresh slot is
					// appended, so the list ends one entry longer than numTlvs; e.g. a changed
					// name and ID give numTlvs 3 and a list size of 4.
					tlvInsert.get(numTlvs).setTlvType(1181184);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 7);
					byte[] cisNameInBytes = null;
					// The length is the UTF-8 byte count, e.g. 11 for "HELIOS 7001". A name over
					// 32 chars is cut to its first 32 chars, and its length is fixed at 32.
					int cisNameInBytesTlvLen = getCisName().getBytes("UTF-8").length;
					if(getCisName().length() <= 32){
						tlvInsert.get(numTlvs).setStrTlvValue(getCisName());
						tlvInsert.get(numTlvs).setTlvLen((short)(cisNameInBytesTlvLen));
					} else {
						tlvInsert.get(numTlvs).setStrTlvValue(getCisName().substring(0, 32));
						tlvInsert.get(numTlvs).setTlvLen((short)32);
					}
					numTlvs++;					
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
					
					// Also ORs 0x0001 into the chgStatus of the CisMm object reached through
					// getCSc; the group-name and ID branches do the same, and the address and VLAN
					// branches OR 0x0008 instead.
					cisTlv.getCSc().getCisMm().setChgStatus(cisTlv.getCSc().getCisMm().getChgStatus() | 0x0001);
				}
				
				// FMC group name
				if((getChgStatus() & 0x0100) != 0) {
					tlvInsert.get(numTlvs).setTlvType(1182208);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 7);
					byte[] cisGroupNameInBytes = null;
					int cisGroupNameInBytesTlvLen = getCisGroupName().getBytes("UTF-8").length;
					if(getCisGroupName().length() <= 32){
						tlvInsert.get(numTlvs).setStrTlvValue(getCisGroupName());
						tlvInsert.get(numTlvs).setTlvLen((short)(cisGroupNameInBytesTlvLen));
					} else {
						tlvInsert.get(numTlvs).setStrTlvValue(getCisGroupName().substring(0, 32));
						tlvInsert.get(numTlvs).setTlvLen((short)32);
					}
					numTlvs++;					
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
					
					cisTlv.getCSc().getCisMm().setChgStatus(cisTlv.getCSc().getCisMm().getChgStatus() | 0x0001);
				}

				// FMC IP addresses
				if((getChgStatus() & 0x0004) != 0 || (getChgStatus() & 0x0008) != 0 || (getChgStatus() & 0x0010) != 0) {
					// Any one of the three address bits sends all three address TLVs together,
					// matching updateDb, which writes all three columns on the same condition.
					tlvInsert.get(numTlvs).setTlvType(1180416);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 1);
					tlvInsert.get(numTlvs).setITlvValue(getCisIpAddr());
					numTlvs++;
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());

					tlvInsert.get(numTlvs).setTlvType(1180672);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 1);
					tlvInsert.get(numTlvs).setITlvValue(getCisIpMask());
					numTlvs++;
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());

					tlvInsert.get(numTlvs).setTlvType(1180928);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 1);
					tlvInsert.get(numTlvs).setITlvValue(getGatewayIpAddr());
					numTlvs++;
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
					
					cisTlv.getCSc().getCisMm().setChgStatus(cisTlv.getCSc().getCisMm().getChgStatus() | 0x0008);
				}

				// FMC Id
				if((getChgStatus() & 0x0002) != 0) {
					tlvInsert.get(numTlvs).setTlvType(1180160);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 1);
					tlvInsert.get(numTlvs).setITlvValue(getCisId());
					numTlvs++;
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
					
					cisTlv.getCSc().getCisMm().setChgStatus(cisTlv.getCSc().getCisMm().getChgStatus() | 0x0001);
				}
				
				// FMC management vlan state and vlan id
				if((getChgStatus() & 0x0040) != 0 || (getChgStatus() & 0x0080) != 0) {

					// The tag TLV is sent only when the state is 1, so this block adds two TLVs
					// for state 1 and one for state 0.
					if(getVlanState() == 1) {
						tlvInsert.get(numTlvs).setTlvType(1181696);
						tlvInsert.get(numTlvs).setTlvValueType((byte) 1);
						tlvInsert.get(numTlvs).setITlvValue(getVlanTag());
						numTlvs++;
						// add a new space for the next child TLV
						tlvInsert.add(new InsertTlvStruct());
					}
					
					tlvInsert.get(numTlvs).setTlvType(1181952);
					// Value type 3 goes with the byte setter here, as 1 goes with int values and 7
					// with string values in this method.
					tlvInsert.get(numTlvs).setTlvValueType((byte) 3);
					tlvInsert.get(numTlvs).setBTlvValue(getVlanState());
					numTlvs++;
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());

					cisTlv.getCSc().getCisMm().setChgStatus(cisTlv.getCSc().getCisMm().getChgStatus() | 0x0008);
					
				}
				
				// set the total number of TLVs on the parent
				tlvInsert.get(0).setTlvLen(numTlvs);
				
				// Writes the first numTlvs entries into the creator's buffer from its current
				// offset, within getMaxBufLen.
				CisTlvInsert cisTlvInsertTC = new CisTlvInsert(cisTlv.getBb(), cisTlv.getOffset(), cisTlv.getMaxBufLen(), tlvInsert, numTlvs, cisTlv.getFirstTlv());
				if(!cisTlvInsertTC.startInsert()) {
					// On failure, returns false before the offset, length or database are touched.
					CisLogManager.severe("error inserting tlvs for user mgmt config " + cisTlv.getOffset() + " numTlvs " + numTlvs);
					return false;
				}
				// Offset and length both advance to the end of what was written, so later writes
				// into the same buffer continue from there.
				cisTlv.setOffset(cisTlvInsertTC.getOffsetLength());
				cisTlv.setLength(cisTlv.getOffset());
				

				// The database is written only after a successful insert, and only when the DB
				// flag is on and a connection is given; this branch leaves chgStatus set, so a
				// repeat call emits the same TLVs again.
				if(DbConnectionMgr.isUseDbFlag() && con != null) {
					updateDb(con, cUniqueId);
				}
				
				return true;
			}
			else if (createType == 0) {
				// Same layout as the set branch, but every child has value type 0 and no value,
				// and a serial-number TLV is added when bit 0x0001 is set, which the set branch
				// never sends.
				numTlvs = 0;
				
				// 1st level TLV is the parent
				tlvInsert.add(new InsertTlvStruct());
				tlvInsert.get(numTlvs).setTlvType(1179648);
				tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
				numTlvs++;
				
				// add a new space for the child TLV
				tlvInsert.add(new InsertTlvStruct());
				
				// check if the serial number of FMC TLV needs deletion
				if((getChgStatus() & 0x0001) != 0) {
					tlvInsert.get(numTlvs).setTlvType(1179904);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;					
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
				}

				// check if the name of FMC TLV needs deletion
				if((getChgStatus() & 0x0020) != 0) {
					tlvInsert.get(numTlvs).setTlvType(1181184);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;					
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
				}

				// check if the user group name of FMC TLV needs deletion
				if((getChgStatus() & 0x0100) != 0) {
					tlvInsert.get(numTlvs).setTlvType(1182208);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;					
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
				}
				
				// check if the cisIpAddr and cisIpMask of FMC TLV needs deletion
				if((getChgStatus() & 0x0004) != 0 || (getChgStatus() & 0x0008) != 0 || (getChgStatus() & 0x0010) != 0) {
					// FMC IP addresses
					tlvInsert.get(numTlvs).setTlvType(1180416);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;

					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());

					tlvInsert.get(numTlvs).setTlvType(1180672);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());

					tlvInsert.get(numTlvs).setTlvType(1180928);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
				}

				// check if the cisId of FMC TLV needs deletion
				if((getChgStatus() & 0x0002) != 0) {
					// FMC ID
					tlvInsert.get(numTlvs).setTlvType(1180160);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
				}
				
				// check if the fmc management vlan state and vlan id needs deletion
				if((getChgStatus() & 0x0040) != 0 || (getChgStatus() & 0x0080) != 0) {
					// FMC vlan id
					tlvInsert.get(numTlvs).setTlvType(1181696);
					// Unlike the set branch, the tag TLV is included here whatever vlanState is.
					tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
					
					// FMC vlan state
					tlvInsert.get(numTlvs).setTlvType(1181952);
					tlvInsert.get(numTlvs).setTlvValueType((byte) 0);
					numTlvs++;
					// add a new space for the next child TLV
					tlvInsert.add(new InsertTlvStruct());
				}
				
				// set the total number of TLVs on the parent
				tlvInsert.get(0).setTlvLen(numTlvs);
				
				CisTlvInsert cisTlvInsertTC = new CisTlvInsert(cisTlv.getBb(), cisTlv.getOffset(), cisTlv.getMaxBufLen(), tlvInsert, numTlvs, cisTlv.getFirstTlv());
				if(!cisTlvInsertTC.startInsert()) {
					CisLogManager.severe("error inserting tlvs for user mgmt config " + cisTlv.getOffset() + " numTlvs " + numTlvs);
					return false;
				}
				cisTlv.setOffset(cisTlvInsertTC.getOffsetLength());
				cisTlv.setLength(cisTlv.getOffset());
				// Clears every bit only after a successful insert; this branch writes nothing to
				// the database.
				setChgStatus(0);// reset the chgstatus
			}
		}
		catch (Exception ex) {
			// Any exception, including an NmsException from updateDb, is rethrown as CisException
			// carrying only its message.
			throw new CisException(ex.getMessage());
		}
		return true;
	}

	// parses the child TLVs following the parent TLV at index 0
	public void parseTlvs(int cUniqueId, ArrayList<ExtractTlvStruct> extractTlvs, CisTlvParser cisTlvParser, Connection con) throws CisException {
		try{
			
			// Starts at 1 because entry 0 is the parent, and getNumTlvs bounds the loop, so
			// extractTlvs must hold at least that many entries. Each child is decoded from its own
			// buffer by type, using the skip flag so that loaded values set no change bits.
			for(int j = 1; j < cisTlvParser.getNumTlvs(); j++ ) {
				switch(extractTlvs.get(j).getTlvType()) {
				case 1181184:
					setCisName(extractTlvs.get(j).getEbb().removeCString(), true);
					CisLogManager.fine("Cis Name is " + getCisName());
					break;
				case 1180160:
					setCisId(extractTlvs.get(j).getEbb().removeInt(), true);
					CisLogManager.fine("Cis ID is " + getCisId());
					break;
				case 1180416:
					setCisIpAddr(extractTlvs.get(j).getEbb().removeInt(), true);
					CisLogManager.fine("Cis IP Address is " + getCisIpAddr());
					break;
				case 1180672:
					setCisIpMask(extractTlvs.get(j).getEbb().removeInt(), true);
					CisLogManager.fine("Cis IP Mask is " + getCisIpMask());
					break;
				case 1180928:
					setGatewayIpAddr(extractTlvs.get(j).getEbb().removeInt(), true);
					CisLogManager.fine("Cis Gateway IP is " + getGatewayIpAddr());
					break;
				case 1182208:
					setCisGroupName(extractTlvs.get(j).getEbb().removeCString(), true);
					CisLogManager.fine("Cis GroupName is " + getCisGroupName());
					break;
				case 1181696:
					setVlanTag(extractTlvs.get(j).getEbb().removeInt(), true);
					CisLogManager.info("Cis VLan Tag is : " + getVlanTag());
                    break;
				case 1181952:
					setVlanState(extractTlvs.get(j).getEbb().removeByte(), true);
					CisLogManager.info("Cis VLan State is : " + getVlanState());
					break;
				case 1179904:
					// The serial number also resets the cUniqueId field through
					// convertFullSerialToIp and RenratorIpAddress.getIpAddress, but the database
					// write below uses the cUniqueId parameter, not this field.
					setCisSerialNo(extractTlvs.get(j).getEbb().removeCString(), true);
					// update the cUniqueId also
					setCUniqueId(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(getCisSerialNo())));
					CisLogManager.fine("Cis SerialNo is " + getCisSerialNo());
					break;
				default:
					// An unknown type is logged and skipped; its buffer is not read, and the loop
					// goes on with the next entry.
					CisLogManager.severe("unknown sub-type in CFG_ACCOUNT_MGMT_TLV " + extractTlvs.get(j).getTlvType());
					break;
				}
			}
			/* replacing the entry in CisSpecificInfo */
			if(DbConnectionMgr.isUseDbFlag() && con != null) {
				// Rewrites the whole row from all current field values, including fields no TLV in
				// this batch carried.
				insertIntoDb(con, cUniqueId);
			}
		}
		catch (Exception ex) {
			CisLogManager.error(ex);
			// Unlike createTlvs, this keeps the original exception as the cause.
			throw new CisException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Deletes the row for the given key; a key with no row simply updates nothing.
	 */
	public void deleteFromDb(Connection con, int cUniqueId) throws NmsException {
		try {
			PreparedStatement stmt = con.prepareStatement("delete from CisSpecificInfo where cUniqueId = ?");
	            
			stmt.setInt(1, cUniqueId); 
			
			stmt.executeUpdate();
			stmt.close();
		}
		catch(Exception ex) {
			CisLogManager.severe(ex);
			throw new NmsException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Acts as an upsert: any existing row for cUniqueId is deleted first on the same connection,
	 * so repeated calls leave a single row rather than duplicates.
	 */
	public void insertIntoDb(Connection con, int cUniqueId) throws NmsException {
		try {
			deleteFromDb(con, cUniqueId);
			
			PreparedStatement stmt = con.prepareStatement("insert into CisSpecificInfo ( cUniqueId, cisIpAddr, cisIpMask, gatewayIpAddr, cisName, cisSerialNo, cisId, cisMgmtVlanTag, cisMgmtVlanState, cisGroupName ) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			       
            stmt.setInt(1, cUniqueId); 
            stmt.setInt(2, cisIpAddr);
            stmt.setInt(3, cisIpMask);
            stmt.setInt(4, gatewayIpAddr);
            stmt.setString(5, cisName);
            stmt.setString(6, cisSerialNo);
            stmt.setInt(7, cisId);
            stmt.setInt(8, vlanTag);
            // The byte widens to a short column, which queryDb narrows back to a byte.
            stmt.setShort(9, vlanState);
            stmt.setString(10, cisGroupName);
            
            stmt.executeUpdate();
            stmt.close();		
		}
		catch(Exception ex) {
			CisLogManager.severe(ex);
			throw new NmsException(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Builds an UPDATE holding only the columns for flagged fields, each ending with a comma that
	 * the closing dateTime clause completes; e.g. with only 0x0002 set and ID 2005 the text is
	 * "update CisSpecificInfo set cisId =  2005, dateTime = ? where cUniqueId = " followed by the
	 * key. String values pass through escapeSeqForApostrophe before being quoted.
	 */
	public void updateDb(Connection con, int cUniqueId) throws NmsException {
		try {
			if(getChgStatus() != 0) {
				StringBuffer buffer = new StringBuffer("update CisSpecificInfo set");
				if((getChgStatus() & 0x0004) != 0 || (getChgStatus() & 0x0008) != 0 || (getChgStatus() & 0x0010) != 0) {
					buffer.append(" cisIpAddr =  " + cisIpAddr + ",");
					buffer.append(" cisIpMask =  " + cisIpMask + ",");
					buffer.append(" gatewayIpAddr =  " + gatewayIpAddr + ",");
				}
				if((getChgStatus() & 0x0002) != 0) {
					buffer.append(" cisId =  " + cisId + ",");
				}
				if((getChgStatus() & 0x0020) != 0) {
					buffer.append(" cisName =  '" + RenratorUtil.escapeSeqForApostrophe(cisName) + "',");
				}
				if((getChgStatus() & 0x0100) != 0) {
					buffer.append(" cisGroupName =  '" + RenratorUtil.escapeSeqForApostrophe(cisGroupName) + "',");
				}
				if((getChgStatus() & 0x0001) != 0) {
					buffer.append(" cisSerialNo =  '" + RenratorUtil.escapeSeqForApostrophe(cisSerialNo) + "',");
				}
				if((getChgStatus() & 0x0040) != 0 || (getChgStatus() & 0x0080) != 0) {
					buffer.append(" cisMgmtVlanTag =  " + vlanTag + ",");
					buffer.append(" cisMgmtVlanState =  " + vlanState + ",");
				}
				// dateTime is the only bound parameter, set below to the current time.
				buffer.append(" dateTime = ? where cUniqueId = " + cUniqueId);
				
				PreparedStatement stmt = con.prepareStatement(buffer.toString());
				stmt.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
	            stmt.executeUpdate();
	            stmt.close();			
			}
		}
		catch(Exception ex) {
			CisLogManager.severe(ex);
			throw new NmsException(ex.getMessage(), ex);			
		}
	}
	
	/**
	 * Assigns the fields directly, bypassing the setters, so no change bits are set; if no row
	 * matches, the fields keep their values.
	 */
	public void queryDb(Connection con, int cUniqueId, int cuiWindowNumber) throws NmsException {		
		try {
			PreparedStatement stmt = con.prepareStatement("select cisIpAddr, cisIpMask, gatewayIpAddr, cisName, cisSerialNo, cisId, cisMgmtVlanTag, cisMgmtVlanState, cisGroupName " +
					" from CisSpecificInfo where cUniqueId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			       
            stmt.setInt(1, cUniqueId); 
			
            ResultSet rs = stmt.executeQuery();
            
            while (rs.next()) {           	
            	cisIpAddr = rs.getInt("cisIpAddr");
            	cisIpMask = rs.getInt("cisIpMask");
            	gatewayIpAddr = rs.getInt("gatewayIpAddr");
            	cisName = rs.getString("cisName");
            	cisSerialNo = rs.getString("cisSerialNo");
            	cisId = rs.getInt("cisId");
            	vlanTag = rs.getInt("cisMgmtVlanTag");
            	// Read as a short and narrowed to a byte, matching setShort in insertIntoDb.
            	vlanState = (byte)rs.getShort("cisMgmtVlanState");
            	cisGroupName = rs.getString("cisGroupName");
            }
            rs.close();
            stmt.close();			
		}
		catch(Exception ex) {
			CisLogManager.severe(ex);
			throw new NmsException(ex.getMessage(), ex);						
		}		
	}

	/** Mobile node encryption: 1 enabled, 0 disabled. */
	private int encryptionEnable;

	public int getEncryptionEnable() {
		return encryptionEnable;
	}

	/**
	 * Not tracked in chgStatus, so changing it alone does not make createTlvs emit anything.
	 */
	public void setEncryptionEnable(int encryptionEnable) {
		this.encryptionEnable = encryptionEnable;
	}
}
