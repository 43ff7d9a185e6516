/*
 * Holds the advanced settings of one VAP (IAPP port, physical name and state, fast roaming, ICB,
 * VLAN state and tag, WMM, trunk) and moves them between TLV buffers, the VapAdvancedConfig table
 * and callers. Each setter has a fromApBean variant: values set by management code mark a bit in
 * chgStatus, while values parsed from the AP leave the mask alone. createTlvs turns the marked
 * bits into TLVs, and parseTlvs reads values back and stores the whole row with insertIntoDb.
 * validateAdvancedConfig checks only marked fields, so it gives a useful answer after the setters
 * run and before the version 0 path of createTlvs clears the mask.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.tlv.ThinApSysConfig;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.ap.util.ApResult;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorUtil;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class AdvancedConfig implements Cloneable, Serializable, ApTlvConstants {
	private int iappPort;
	private String iappPhyName;
	private int iappState;
	private byte fastRoamingState;
	private byte icbSetting;
	private byte vlanState;
	/**
	 * Starts at 1, so a fresh object differs from a parsed or queried tag of 0 and setting 0 marks
	 * a change.
	 */
	private int vlanTag = 1;
	private byte vlanAddFlag;
	private byte wmmState;
	private byte trunkState;
	/**
	 * Bitmask of fields changed by management code: 1 port, 2 phy name, 4 fast roaming, 8 ICB,
	 * 0x10 VLAN state, 0x20 VLAN tag, 0x200 IAPP state, 0x400 WMM, 0x800 trunk, 0x10000 VLAN add
	 * flag. createTlvs, updateDb and validateAdvancedConfig act only on the bits set here.
	 */
	private int chgStatus;

	public AdvancedConfig() {
		iappPhyName = "";
		iappPort = 3517;
		// The chgStatus bean property gets the java.beans "transient" attribute, which XMLEncoder
		// honours, so the change mask is left out of bean-based XML output.
		try {
			PropertyDescriptor pd[] = Introspector.getBeanInfo(getClass())
					.getPropertyDescriptors();
			for (int i = 0; i < pd.length; i++) {
				if (pd[i].getName().equals("chgStatus")) {
					pd[i].setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	public int getIappPort() {
		return iappPort;
	}

	/**
	 * Assigns and marks bit 1 only when the value really differs, so setting the current port
	 * again leaves the mask untouched; fromApBean true stores the value without marking it.
	 */
	public void setIappPort(int iappPort, boolean fromApBean) {
		if (this.iappPort != iappPort) {
			this.iappPort = iappPort;
			if (!fromApBean) {
				this.chgStatus |= 1;
			}
		}
	}

	public void setIappPort(int iappPort) {
		setIappPort(iappPort, false);
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Overwrites the whole mask; createTlvs calls this with 0 after a successful version 0 insert,
	 * and it is the only way to set bits that no setter here sets.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public String getIappPhyName() {
		return iappPhyName;
	}

	/**
	 * A null current name always counts as a change; passing null while a name is stored also
	 * marks bit 2, since equals(null) is false.
	 */
	public void setIappPhyName(String iappPhyName, boolean fromApBean) {
		if (this.iappPhyName == null || !this.iappPhyName.equals(iappPhyName)) {
			this.iappPhyName = iappPhyName;
			if (!fromApBean) {
				this.chgStatus |= 2;
			}
		}
	}

	public void setIappPhyName(String iappPhyName) {
		setIappPhyName(iappPhyName, false);
	}

	public byte getFastRoamingState() {
		return fastRoamingState;
	}

	public void setFastRoamingState(byte fastRoamingState, boolean fromApBean) {
		if (this.fastRoamingState != fastRoamingState) {
			this.fastRoamingState = fastRoamingState;
			if (!fromApBean) {
				this.chgStatus |= 4;
			}
		}
	}

	public void setFastRoamingState(byte fastRoamingState) {
		setFastRoamingState(fastRoamingState, false);
	}

	public byte getIcbSetting() {
		return icbSetting;
	}

	public void setIcbSetting(byte icbSetting, boolean fromApBean) {
		if (this.icbSetting != icbSetting) {
			this.icbSetting = icbSetting;
			if (!fromApBean) {
				this.chgStatus |= 8;
			}
		}
	}

	public void setIcbSetting(byte icbSetting) {
		setIcbSetting(icbSetting, false);
	}

	public byte getVlanState() {
		return vlanState;
	}

	public void setVlanState(byte vlanState, boolean fromApBean) {
		if (this.vlanState != vlanState) {
			this.vlanState = vlanState;
			if (!fromApBean) {
				this.chgStatus |= 0x10;
			}
		}
	}

	public void setVlanState(byte vlanState) {
		setVlanState(vlanState, false);
	}

	public int getVlanTag() {
		return vlanTag;
	}

	/**
	 * A real change made by management code also raises vlanAddFlag to 1 through the one-argument
	 * setter, which marks bit 0x10000 only if the flag was not already 1. For example, changing
	 * the tag from 1 to 5 leaves the mask holding 0x20 | 0x10000.
	 */
	public void setVlanTag(int vlanTag, boolean fromApBean) {
		if (this.vlanTag != vlanTag) {
			this.vlanTag = vlanTag;
			if (!fromApBean) {
				this.chgStatus |= 0x20;
				setVlanAddFlag((byte) 1);
			}
		}
	}

	public void setVlanTag(int vlanTag) {
		setVlanTag(vlanTag, false);
	}

	public byte getVlanAddFlag() {
		return vlanAddFlag;
	}

	public void setVlanAddFlag(byte vlanAddFlag, boolean fromApBean) {
		if (this.vlanAddFlag != vlanAddFlag) {
			this.vlanAddFlag = vlanAddFlag;
			if (!fromApBean) {
				this.chgStatus |= 0x10000;
			}
		}
	}

	public void setVlanAddFlag(byte vlanAddFlag) {
		setVlanAddFlag(vlanAddFlag, false);
	}

	public int getIappState() {
		return iappState;
	}

	public void setIappState(int iappState) {
		setIappState(iappState, false);
	}

	public void setIappState(int iappState, boolean fromApBean) {
		if (this.iappState != iappState) {
			this.iappState = iappState;
			if (!fromApBean) {
				this.chgStatus |= 0x200;
			}
		}
	}

	public byte getWmmState() {
		return wmmState;

	}

	public void setWmmState(byte wmmState) {
		setWmmState(wmmState, false);
	}

	public void setWmmState(byte wmmState, boolean fromApBean) {
		if (this.wmmState != wmmState) {
			this.wmmState = wmmState;
			if (!fromApBean) {
				this.chgStatus |= 0x400;
			}
		}
	}

	public byte getTrunkState() {
		return trunkState;
	}

	public void setTrunkState(byte trunkState, boolean fromApBean) {
		if (this.trunkState != trunkState) {
			this.trunkState = trunkState;
			if (!fromApBean) {
				this.chgStatus |= 0x800;
			}
		}
	}

	public void setTrunkState(byte trunkState) {
		setTrunkState(trunkState, false);
	}

	/**
	 * Joins the nine settings with colons, including a trailing one; vlanAddFlag and chgStatus are
	 * left out. With constructor defaults the result is "3517::0:0:0:1:0:0:0:".
	 */
	public String getAdvancedConfigString() {
		StringBuffer sb = new StringBuffer();
		sb.append(iappPort);
		sb.append(":");
		sb.append(iappPhyName);
		sb.append(":");
		sb.append(fastRoamingState);
		sb.append(":");
		sb.append(icbSetting);
		sb.append(":");
		sb.append(vlanState);
		sb.append(":");
		sb.append(vlanTag);
		sb.append(":");
		sb.append(iappState);
		sb.append(":");
		sb.append(wmmState);
		sb.append(":");
		sb.append(trunkState);
		sb.append(":");
		return sb.toString();
	}

	/**
	 * Checks fields in a fixed order and returns false at the first mismatch, logging only that
	 * one. ICB is compared only when the VAP CPE state is 0, and trunk state only when it is 1.
	 */
	public boolean compareAdvancedConfig(AdvancedConfig vwac, VapConfig _vc) {
		if (getIappPort() != vwac.getIappPort()) {
			ApLogManager.info("##### Conflict IAPP port " + getIappPort() + " "
					+ vwac.getIappPort());
			return false;
		}
		if (getIappState() != vwac.getIappState()) {
			ApLogManager.info("##### Conflict IAPP state " + getIappState()
					+ " " + vwac.getIappState());
			return false;
		}
		if (getFastRoamingState() != vwac.getFastRoamingState()) {
			ApLogManager.info("##### Conflict fast roaming state "
					+ getFastRoamingState() + " " + vwac.getFastRoamingState());
			return false;
		}
		if (_vc.getVapCpeState() == 0) {
			if (getIcbSetting() != vwac.getIcbSetting()) {
				ApLogManager.info("##### Conflict ICB " + getIcbSetting() + " "
						+ vwac.getIcbSetting());
				return false;
			}
		}
		if (getVlanState() != vwac.getVlanState()) {
			ApLogManager.info("##### Conflict VLAN state " + getVlanState()
					+ " " + vwac.getVlanState());
			return false;
		}
		if (getVlanTag() != vwac.getVlanTag()) {
			ApLogManager.info("##### Conflict VLAN tag " + getVlanTag() + " "
					+ vwac.getVlanTag());
			return false;
		}
		// A null name on this side is a conflict even when vwac's name is null too; a null name on
		// vwac's side fails the equals check below instead.
		if (getIappPhyName() == null) {
			ApLogManager.info("##### Conflict IAPP Phy name " + getIappPhyName() + " "
					+ vwac.getIappPhyName());
			return false;
		}
		if(!getIappPhyName().equals(vwac.getIappPhyName())) {
			ApLogManager.info("##### Conflict IAPP Phy name " + getIappPhyName() + " "
					+ vwac.getIappPhyName());
			return false;			
		}
		
		if(_vc.getVapCpeState() == 1  &&
				getTrunkState() != vwac.getTrunkState()) {
			ApLogManager.info("##### Conflict Trunk state " + getTrunkState() + " "
					+ vwac.getTrunkState());
			return false;						
			
		}
		return true;
	}

	/**
	 * Returns false without touching the buffer when vapName is null or blank, and true when
	 * nothing is marked or tlvVersion is neither 0 nor 1. Any exception, including one thrown by
	 * updateDb, is logged and rethrown as ApException.
	 */
	public boolean createTlvs(int apSerialInt, String vapName,
			ArrayList<InsertTlvStruct> insertTlvStructArray,
			ApTlvCreate apTlvCreate, Connection dbConn) throws ApException {
		byte tlvVersion = apTlvCreate.getGs();
		// Entries are addressed from index 0, so the list is expected to be empty on entry; get(0)
		// must be this call's parent TLV.
		int tlvIndex = 0;

		try {

			if (vapName == null || vapName.trim().equals("")) {
				return false;
			}

			// Version 1 sends the marked values with their types; version 0 sends the same types
			// with value type 0 and no value, matching the existing "Removing" comment.
			if (tlvVersion == 1) {
				if (getChgStatus() == 0) {
					return true;
				}

				// Parent TLV
				insertTlvStructArray.add(new InsertTlvStruct());
				insertTlvStructArray.get(tlvIndex).setTlvType(8388608);
				insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
				tlvIndex++;

				// Added VAP Name TLV
				insertTlvStructArray.add(new InsertTlvStruct());
				insertTlvStructArray.get(tlvIndex).setTlvType(8388864);
				insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 4);
				insertTlvStructArray.get(tlvIndex).setTlvLen((short) 32);
				// The declared length is always 32, and names longer than that are cut to their
				// first 32 characters.
				if (vapName.length() <= 32) {
					insertTlvStructArray.get(tlvIndex).setStrTlvValue(vapName);
				} else {
					insertTlvStructArray.get(tlvIndex).setStrTlvValue(
							vapName.substring(0, 32));
				}
				tlvIndex++;

				// Configuring VAP Advanced Config
				insertTlvStructArray.add(new InsertTlvStruct());
				if ((getChgStatus() & 0x200) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8391680);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 1);
					insertTlvStructArray.get(tlvIndex).setITlvValue(
							getIappState());
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 1) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8389120);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 1);
					insertTlvStructArray.get(tlvIndex).setITlvValue(
							getIappPort());
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 2) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8389376);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 4);
					insertTlvStructArray.get(tlvIndex).setTlvLen((short) 32);
					if (getIappPhyName().length() <= 32) {
						insertTlvStructArray.get(tlvIndex).setStrTlvValue(
								getIappPhyName());
					} else {
						insertTlvStructArray.get(tlvIndex).setStrTlvValue(
								getIappPhyName().substring(0, 32));
					}
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 4) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8389632);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 3);
					insertTlvStructArray.get(tlvIndex).setBTlvValue(
							getFastRoamingState());
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 8) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8389888);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 3);
					insertTlvStructArray.get(tlvIndex).setBTlvValue(
							getIcbSetting());
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}

				if ((getChgStatus() & 0x400) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8391936);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 3);
					insertTlvStructArray.get(tlvIndex).setBTlvValue(
							getWmmState());
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}

				// The trunk TLV is written only when the AP's TLV version is at least 6 and its
				// node type is not 1; otherwise bit 0x800 produces nothing in this path.
				if ((getChgStatus() & 0x800) != 0) {
					if ((apTlvCreate.getApSc().getApMc().getTlvVersion() >= 6)
							&& apTlvCreate.getApSc().getApNodeType() != 1) {
						insertTlvStructArray.get(tlvIndex).setTlvType(8392192);
						insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 3);
						insertTlvStructArray.get(tlvIndex).setBTlvValue(
								getTrunkState());
						tlvIndex++;
						insertTlvStructArray.add(new InsertTlvStruct());
					}
				}

				// A change to either VLAN state or tag resends both values, with the tag sent only
				// while the state is 1. For example, bits 1 | 0x10 with state 1 give parent, name,
				// port, tag and state, so tlvIndex is 5 and the list holds 6 entries; with state 0
				// the tag is skipped and tlvIndex is 4.
				if ((getChgStatus() & 0x20) != 0
						|| ((getChgStatus() & 0x10) != 0)) {
					if (getVlanState() == 1) {
						insertTlvStructArray.get(tlvIndex).setTlvType(8390400);
						insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 1);
						insertTlvStructArray.get(tlvIndex).setITlvValue(
								getVlanTag());
						tlvIndex++;
						insertTlvStructArray.add(new InsertTlvStruct());
					}

					insertTlvStructArray.get(tlvIndex).setTlvType(8390144);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 3);
					insertTlvStructArray.get(tlvIndex).setBTlvValue(
							getVlanState());
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}

				// The parent's length is the number of filled entries, counting the parent and
				// name TLVs as well.
				short numTlvs = (short) tlvIndex;
				insertTlvStructArray.get(0).setTlvLen(numTlvs);
				ApTlvInsert apTlvInsert = new ApTlvInsert(apTlvCreate.getBb(),
						apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(),
						insertTlvStructArray, numTlvs, apTlvCreate
								.getFirstTlv());
				// On success the buffer offset and length move past the new TLVs, and bit 1 is
				// marked on the object returned by getApMm(). The database row is updated with the
				// still-set mask; unlike the version 0 path, this object's chgStatus is not
				// cleared here.
				if (apTlvInsert.startInsert()) {
					apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
					apTlvCreate.setLength(apTlvCreate.getOffset());
					apTlvCreate.getApSc().getApMm()
							.setChgStatus(
									apTlvCreate.getApSc().getApMm()
											.getChgStatus()
											| 1);
					if (DbConnectionMgr.isUseDbFlag()) {
						updateDb(dbConn, apSerialInt, vapName);
					}
				} else {
					ApLogManager
							.severe("error inserting tlvs for apWc config "
									+ apTlvCreate.getOffset()
									+ " numTlvs " + numTlvs);
					return false;
				}
			} else if (tlvVersion == 0) {
				if (getChgStatus() == 0) {
					return true;
				}
				// Parent TLV
				insertTlvStructArray.add(new InsertTlvStruct());
				insertTlvStructArray.get(tlvIndex).setTlvType(8388608);
				insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
				tlvIndex++;

				// Added VAP Name TLV
				insertTlvStructArray.add(new InsertTlvStruct());
				insertTlvStructArray.get(tlvIndex).setTlvType(8388864);
				insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 4);
				insertTlvStructArray.get(tlvIndex).setTlvLen((short) 32);
				if (vapName.length() <= 32) {
					insertTlvStructArray.get(tlvIndex).setStrTlvValue(vapName);
				} else {
					insertTlvStructArray.get(tlvIndex).setStrTlvValue(
							vapName.substring(0, 32));
				}
				tlvIndex++;

				// Removing changed VAP Advanced Config settings
				insertTlvStructArray.add(new InsertTlvStruct());
				// The bit order here differs from version 1 (port before IAPP state, VLAN state
				// before tag), but each marked bit still yields exactly one type-only TLV, and
				// trunk is sent with no AP version check.
				if ((getChgStatus() & 1) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8389120);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 2) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8389376);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x200) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8391680);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 4) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8389632);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 8) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8389888);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x400) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8391936);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x10) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8390144);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x20) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8390400);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}
				if ((getChgStatus() & 0x800) != 0) {
					insertTlvStructArray.get(tlvIndex).setTlvType(8392192);
					insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
					tlvIndex++;
					insertTlvStructArray.add(new InsertTlvStruct());
				}
                // No setter in this class sets these two bits, so they reach this path only
                // through setChgStatus.
                if ((getChgStatus() & 0x10000000) != 0) {
                    insertTlvStructArray.get(tlvIndex).setTlvType(7480832);
                    insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
                    tlvIndex++;
                    insertTlvStructArray.add(new InsertTlvStruct());
                }
                if ((getChgStatus() & 0x20000000) != 0) {
                    insertTlvStructArray.get(tlvIndex).setTlvType(7481088);
                    insertTlvStructArray.get(tlvIndex).setTlvValueType((byte) 0);
                    tlvIndex++;
                    insertTlvStructArray.add(new InsertTlvStruct());
                }
				short numTlvs = (short) tlvIndex;
				insertTlvStructArray.get(0).setTlvLen(numTlvs);
				ApTlvInsert apTlvInsert = new ApTlvInsert(apTlvCreate.getBb(),
						apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(),
						insertTlvStructArray, numTlvs, apTlvCreate
								.getFirstTlv());
				// Clearing the mask after a successful insert makes a second call return true at
				// once without sending anything.
				if (apTlvInsert.startInsert()) {
					apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
					apTlvCreate.setLength(apTlvCreate.getOffset());
					setChgStatus(0);
				} else {
					ApLogManager
							.severe("error inserting tlvs for apWc config "
									+ apTlvCreate.getOffset()
									+ " numTlvs " + numTlvs);
					return false;
				}
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
		return true;
	}

	public void parseTlvs(int apSerialInt, String vapName,
              ArrayList<ExtractTlvStruct> extractTlvStructArray,
              ApTlvParser apTlvParser,
              Connection dbConn) throws ApException {
		// Starts at 2 to skip the parent and VAP name entries, mirroring the layout createTlvs
		// writes.
		int index = 2;
		try {
			// The bound comes from the parser, so the list must hold at least getNumTlvs()
			// entries. Each case reads its value from the entry's own buffer and stores it with
			// fromApBean true, leaving chgStatus unchanged.
			for (int i = index; i < apTlvParser.getNumTlvs(); i++) {
				switch (extractTlvStructArray.get(i).getTlvType()) {

				case 8389120:
					setIappPort(extractTlvStructArray.get(i).getEbb()
							.removeInt(), true);
					ApLogManager.info("Iapp Port is : " + getIappPort());
					break;

				case 8389376:
					// A zero-length entry carries no string to read, so it maps to an empty name.
					if (extractTlvStructArray.get(i).getTlvLen() > 0) {
						setIappPhyName(extractTlvStructArray.get(i).getEbb()
								.removeCString(), true);
					} else {
						setIappPhyName("", true);
					}
					ApLogManager.info("Iapp Physical name is : "
							+ getIappPhyName());
					break;
				case 8389632:
					setFastRoamingState(extractTlvStructArray.get(i).getEbb()
							.removeByte(), true);
					ApLogManager.info("Fast Roaming State is : "
							+ getFastRoamingState());
					break;

				case 8389888:
					setIcbSetting(extractTlvStructArray.get(i).getEbb()
							.removeByte(), true);
					ApLogManager.info("ICB Setting is : " + getIcbSetting());
					break;

				case 8390144:
					setVlanState(extractTlvStructArray.get(i).getEbb()
							.removeByte(), true);
					ApLogManager.info("VLan State is : " + getVlanState());
					break;

				case 8390400:
					setVlanTag(extractTlvStructArray.get(i).getEbb().removeInt(),
							true);
					ApLogManager.info("VLan Tag is : " + getVlanTag());
					break;
				case 8391680:
					setIappState(extractTlvStructArray.get(i).getEbb()
							.removeInt(), true);
					ApLogManager.info("Iapp State is : " + getIappState());
					break;
				case 8391936:
					setWmmState(extractTlvStructArray.get(i).getEbb()
							.removeByte(), true);
					ApLogManager.info("WMM Setting is : " + getWmmState());
					break;
				case 8392192:
					setTrunkState(extractTlvStructArray.get(i).getEbb()
							.removeByte(), true);
					ApLogManager.info("VLan State is : " + getTrunkState());
					break;

				// An unknown sub-type is logged and skipped, and the loop continues with the next
				// entry.
				default:
					ApLogManager
							.severe("unknown sub-type in VAP_WLAN_ADVANCED_TLV"
									+ extractTlvStructArray.get(i).getTlvType());
				}
			}

			// The full row is rewritten even if no value changed, because insertIntoDb deletes
			// before inserting.
			if (DbConnectionMgr.isUseDbFlag()) {
				insertIntoDb(dbConn, apSerialInt, vapName);
			}
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Uses Object.clone, a field-by-field copy that also copies chgStatus and shares the
	 * iappPhyName String; if cloning fails the error is logged and null is returned.
	 */
	public AdvancedConfig getClone() {
		AdvancedConfig wc = null;
		try {
			wc = (AdvancedConfig) this.clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		}
		return wc;
	}

	public void deleteFromDb(Connection dbConn, int apSerialInt, String vapName)
			throws ApException {
		try {
			PreparedStatement ps = dbConn
					.prepareStatement("delete from VapAdvancedConfig where apSerialInt = ? and vapName = ?");
			ps.setInt(1, apSerialInt);
			ps.setString(2, vapName);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Deleting first keeps one row per apSerialInt and vapName, so calling this repeatedly
	 * replaces the row rather than adding to it. vlanAddFlag is not stored.
	 */
	public void insertIntoDb(Connection dbConn, int apSerialInt, String vapName)
			throws ApException {
		try {
			deleteFromDb(dbConn, apSerialInt, vapName);
			PreparedStatement ps = dbConn
					.prepareStatement("insert into VapAdvancedConfig (apSerialInt, vapName, iappPort, iappPhyName, iappState, fastRoamingState, icbSetting, vlanTag, vlanState, wmmState, trunkState )  values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			ps.setInt(1, apSerialInt);
			ps.setString(2, vapName);
			ps.setInt(3, iappPort);
			ps.setString(4, iappPhyName);
			ps.setInt(5, iappState);
			ps.setByte(6, fastRoamingState);
			ps.setByte(7, icbSetting);
			ps.setInt(8, vlanTag);
			// vlanState is a byte here but is bound as an int.
			ps.setInt(9, vlanState);
			ps.setByte(10, wmmState);
			ps.setByte(11, trunkState);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Builds the SET list from the marked bits only, each entry ending in a comma that the
	 * always-appended dateTime clause follows, so the SQL stays valid. For example, mask 0x21 with
	 * port 3517 and tag 5 gives "update VapAdvancedConfig set iappPort =  3517, vlanTag =  5,
	 * dateTime = ? where apSerialInt = ? and vapName = ?".
	 */
	public void updateDb(Connection dbConn, int apSerialInt, String vapName)
			throws ApException {
		try {
			if (this.chgStatus == 0)
				return;
			StringBuffer dbStr = new StringBuffer("update VapAdvancedConfig set");
			if ((this.getChgStatus() & 1) != 0)
				dbStr.append(" iappPort =  " + this.iappPort + ",");
			if ((this.getChgStatus() & 2) != 0)
				dbStr.append(" iappPhyName =  '"+RenratorUtil.escapeSeqForApostrophe(this.iappPhyName) + "',");
			if ((this.getChgStatus() & 0x200) != 0)
				dbStr.append(" iappState =  " + this.iappState + ",");
			if ((this.getChgStatus() & 4) != 0)
				dbStr.append(" fastRoamingState =  " + this.fastRoamingState
						+ ",");
			if ((this.getChgStatus() & 8) != 0)
				dbStr.append(" icbSetting =  " + this.icbSetting + ",");
			if ((this.getChgStatus() & 0x400) != 0)
				dbStr.append(" wmmState =  " + this.wmmState + ",");
			if ((this.getChgStatus() & 0x10) != 0)
				dbStr.append(" vlanState =  " + this.vlanState + ",");
			if ((this.getChgStatus() & 0x20) != 0)
				dbStr.append(" vlanTag =  " + this.vlanTag + ",");
			if ((this.getChgStatus() & 0x800) != 0)
				dbStr.append(" trunkState =  " + this.trunkState + ",");
			// A mask holding only bits with no column here, such as 0x10000, still updates
			// dateTime alone.
			dbStr.append(" dateTime = ? where apSerialInt = ? and vapName = ?");
			PreparedStatement ps = dbConn.prepareStatement(dbStr.toString());
			ps.setTimestamp(1, new Timestamp(Calendar.getInstance()
					.getTimeInMillis()));
			ps.setInt(2, apSerialInt);
			ps.setString(3, vapName);
			ps.executeUpdate();
			ps.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Overwrites the stored fields directly, bypassing the setters, so chgStatus and vlanAddFlag
	 * keep their values. With no matching row the fields stay as they were, and with several rows
	 * the last one read wins.
	 */
	public void queryDb(Connection dbConn, int apSerialInt, String vapName,
			int startIndex) throws ApException {
		try {
			PreparedStatement ps = dbConn
					.prepareStatement(
							"select iappPort, iappPhyName, iappState, fastRoamingState, icbSetting, vlanTag, vlanState, wmmState, trunkState  from VapAdvancedConfig where apSerialInt = ? and vapName = ?",
							ResultSet.TYPE_SCROLL_INSENSITIVE,
							ResultSet.CONCUR_READ_ONLY);
			ps.setInt(1, apSerialInt);
			ps.setString(2, vapName);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				this.iappPort = rs.getInt("iappPort");
				this.iappPhyName = rs.getString("iappPhyName");
				this.iappState = rs.getInt("iappState");
				this.fastRoamingState = rs.getByte("fastRoamingState");
				this.icbSetting = rs.getByte("icbSetting");
				this.vlanTag = rs.getInt("vlanTag");
				this.vlanState = rs.getByte("vlanState");
				this.wmmState = rs.getByte("wmmState");
				this.trunkState = rs.getByte("trunkState");
			}
			rs.close();
			ps.close();
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * The result starts as failed and is switched to success only at the very end, so each early
	 * return reports the first failing check with its message. An unmarked object is accepted
	 * without any checks.
	 */
	public ApResult validateAdvancedConfig(ApSysConfig _ac) {
		ApResult vResult = new ApResult();
		vResult.setReturnStatus(false);
		if (this.getChgStatus() == 0) {
			vResult.setReturnStatus(true);
			return vResult;
		}
		// On a thin AP whose controller roaming mode is 0, any marked IAPP port, name or state
		// change is rejected before the value checks run.
		if (_ac instanceof ThinApSysConfig) {
			if (_ac.getApControllerConfig().getApRoamingMode() == 0) {
				if (((this.getChgStatus() & 1) != 0)
						|| ((this.getChgStatus() & 2) != 0)
						|| ((this.getChgStatus() & 0x200) != 0)) {
					vResult
							.setReturnMessage("Invalid Iapp Configuration! Cannot configure IAPP on Thin AP in no Controller Mode.");
					return vResult;
				}
			}
		}
		if ((this.getChgStatus() & 1) != 0) {
			if ((iappPort < 0) || (iappPort > 9999)) {
				vResult.setReturnMessage("Invalid Iapp Port");
				return vResult;
			}
		}
		// The only accepted name is "br0"; any other value, or null, is rejected.
		if ((this.getChgStatus() & 2) != 0) {
			if (iappPhyName == null || !iappPhyName.equals("br0")) {
				vResult.setReturnMessage("Invalid Iapp Physical Name");
				return vResult;
			}
		}
		if ((this.getChgStatus() & 0x200) != 0) {
			if (iappState != 1 && iappState != 0) {
				vResult.setReturnMessage("Invalid Iapp State");
				return vResult;
			}
		}
		if ((this.getChgStatus() & 8) != 0) {
			if (icbSetting != 1 && icbSetting != 0) {
				vResult.setReturnMessage("Invalid ICB State");
				return vResult;
			}
		}
		if ((this.getChgStatus() & 0x400) != 0) {
			if (wmmState != 1 && wmmState != 0) {
				vResult.setReturnMessage("Invalid WMM State");
				return vResult;
			}
		}

		if ((this.getChgStatus() & 0x800) != 0) {
			if (trunkState != 1 && trunkState != 0) {
				vResult.setReturnMessage("Invalid Trunk State");
				return vResult;
			}
			// The VLAN tagging conflict is checked only when the trunk state itself is marked;
			// changing only the VLAN state to 1 while trunk is already 1 passes here.
			if (vlanState == 1 && trunkState == 1) {
				vResult
						.setReturnMessage("VAP trunk state cannot be enabled when VLAN tagging is enabled");
				return vResult;
			}
		}

		// Accepting 0, 1 and 2 to 4094 works out to the whole range 0 to 4094. For example, 4094
		// passes, while 4095 and -1 are rejected.
		if ((this.getChgStatus() & 0x20) != 0) {
			if (vlanTag != 0
					&& vlanTag != 1
					&& (vlanTag < 2 || vlanTag > 4094)) {
				vResult.setReturnMessage("Invalid VLAN Tag");
				return vResult;
			}
		}
		vResult.setReturnStatus(true);
		return vResult;
	}
}
