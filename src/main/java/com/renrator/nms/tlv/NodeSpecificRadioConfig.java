/*
 * Holds one node's per-radio settings and tracks which of them changed in the bitmask chgStatus,
 * which the setters fill and createTlvs reads. The flagging setters set a bit only when the value
 * really changes, unless told to skip. createTlvs turns the set bits into a header TLV plus one
 * child TLV per changed field and writes them into the TlvCreate buffer. Afterwards it either
 * clears the mask or, in the other mode, flags the mesh object and may persist this object. The
 * database methods all pass this object to static helper classes.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeDeleteOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeInsertOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeSelectOperations;
import com.renrator.nms.database.util.syscfg.NmsNodeUpdateOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodeSpecificRadioConfig implements TlvConstants, Serializable,DbOperations, TlvCreateParseOperations, Cloneable {

	private String radioMacAddr = "";
	private int radioAckTimeout;
	private byte radioTxPower;
	private String serialNum = "";
	private String type = "";
	private byte antennaDiversity;

	private int chgStatus;
	
	//this function is used to consider ABG = N-mode conversions
	public static byte getNModeConversionToABG(byte mode) {
		switch (mode) {
			case 5:
			case 7:
			case 8:
				return 0;
			case 6:
			case 9:
			case 10:
				return 2;

			case 11:
			case 12:
			case 13:
				return 3;
			case 0:// No Change
			case 1:
			case 2:
			case 3:
			case 4:
			default:
				return mode;
		}
	}
	
	/**
	 * Starts ack timeout at -1 and tx power at -100; because the setters compare with the current
	 * value, setting one of these same values later flags nothing.
	 */
	public NodeSpecificRadioConfig() {
		this.radioAckTimeout = -1;
		this.radioTxPower = -100;
		this.antennaDiversity = 0;
		try {
			// Marks the chgStatus bean property with the "transient" attribute, which java.beans
			// XMLEncoder honours, so the change mask is left out of bean-encoded output; an
			// introspection failure is only printed.
			BeanInfo beanInfo = Introspector.getBeanInfo(getClass());

			PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				PropertyDescriptor pd = pds[i];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	public void setRadioMacAddr(String radioMacAddr) {
		this.radioMacAddr = radioMacAddr;
	}

	/**
	 * Returns the address upper-cased, and an empty string instead of null.
	 */
	public String getRadioMacAddr() {
		if (radioMacAddr != null) {
			return radioMacAddr.toUpperCase();
		} else {
			return "";
		}
	}

	/**
	 * Sets bit 0x800 only when the value differs and skipSetChgStatus is false, so values can be
	 * loaded without marking them pending; for example, going from -1 to 30 with false makes
	 * chgStatus 0x800.
	 */
	public void setRadioAckTimeout(int radioAckTimeout, boolean skipSetChgStatus) {
		if (this.radioAckTimeout != radioAckTimeout) {
			this.radioAckTimeout = radioAckTimeout;
			if (!skipSetChgStatus)
				chgStatus |= 0x800;
		}
	}

	public void setRadioAckTimeout(int radioAckTimeout) {
		setRadioAckTimeout(radioAckTimeout, false);
	}

	public int getRadioAckTimeout() {
		return radioAckTimeout;
	}

	/**
	 * Same rule as the ack timeout, using bit 0x1000.
	 */
	public void setRadioTxPower(byte radioTxPower,boolean skipSetChgStatus) {
		if (this.radioTxPower != radioTxPower) {
			this.radioTxPower = radioTxPower;
			if(!skipSetChgStatus)
			chgStatus |= 0x1000;
		}
	}

	public void setRadioTxPower(byte radioTxPower) {
		setRadioTxPower(radioTxPower,false);
	}

	public byte getRadioTxPower() {
		return radioTxPower;
	}

	/**
	 * Replaces the whole mask; createTlvs uses it with 0 to clear every pending change.
	 */
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public String getSerialNum() {
		return serialNum;
	}

	public void setSerialNum(String serialNum) {
		this.serialNum = serialNum;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
	  this.type = type;
	}
	public static Integer getRadioType(String type) {
		 return NodeSpecificRadioConfig2.getRadioType(type);
	 }
	public static String getRadioTypeString(Integer radioType){
		return NodeSpecificRadioConfig2.getRadioTypeString(radioType);
		 }

	public byte getAntennaDiversity() {
		return antennaDiversity;
	}

	public void setAntennaDiversity(byte antennaDiversity) {
		setAntennaDiversity(antennaDiversity, false);    
	}
	  
	/**
	 * Same rule as the other flagging setters, using bit 0x200000.
	 */
	public void setAntennaDiversity(byte antennaDiversity, boolean skipSetChgStatus) { 
		if (this.antennaDiversity != antennaDiversity) {
			this.antennaDiversity = antennaDiversity;
			if (!skipSetChgStatus)
				chgStatus |= 0x200000;
		}
	}

	/**
	 * Shallow copy through Object.clone; returns null if cloning throws, after logging the
	 * exception.
	 */
	public NodeSpecificRadioConfig getClone() {
		NodeSpecificRadioConfig nsrConfig = null;
		try {
			nsrConfig = (NodeSpecificRadioConfig) this.clone();
		} catch (Exception exception) {
			Debug.error(exception);
		}
		return nsrConfig;
	}
	
	@Override
	public void deleteFromDb(Connection conn, int cId) throws NmsException {
		NmsNodeDeleteOperations.deleteFromDb(this, conn, cId);
	}
	@Override
	public void insertIntoDb(Connection conn, int cId) throws NmsException {
		NmsNodeInsertOperations.insertIntoDb(this, conn, cId);
	}
	@Override
	public void updateDb(Connection conn, int cId) throws NmsException {
		NmsNodeUpdateOperations.updateDb(this, conn, cId);
	}
	@Override
	public void queryDb(Connection conn, int cId,	int primaryId) throws NmsException {
		NmsNodeSelectOperations.queryDb(this, conn, cId, primaryId);
	}

	@Override
	public void parseTlvs(int ipAddr, ArrayList<ExtractTlvStruct> extractStructList,
			TlvParser tp, Connection conn) throws NmsException {
		
	}

	/*
	 * Create Tlv's
	 */
	public boolean createTlvs(int ipAddr, ArrayList<InsertTlvStruct> createTlvStructList, TlvCreate tc,	Connection conn) throws NmsException {
		// gs selects what happens to the change state once the TLVs are written.
		byte gs = tc.getGs();
		int tlvType = 0;
		short numTlvs = 0;

		// With no pending bit, nothing is appended and the method returns true without touching
		// the buffer.
		if (this.getChgStatus() != 0) {
				
			// Index 0 is a valueless header whose length is set below to the total entry count.
			// Each block fills the blank entry at index numTlvs and then appends a fresh blank, so
			// the list always ends with one unused entry.
			tlvType = 262144;
			createTlvStructList.add(new InsertTlvStruct());
			createTlvStructList.get(numTlvs).setTlvType(tlvType);
			createTlvStructList.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;
			createTlvStructList.add(new InsertTlvStruct());

			if ((this.getChgStatus() & 0x800) != 0) {
				tlvType = 265216;
				createTlvStructList.get(numTlvs).setTlvType(tlvType);
				createTlvStructList.get(numTlvs).setTlvValueType((byte) 1);
				createTlvStructList.get(numTlvs).setITlvValue(this.getRadioAckTimeout());

				numTlvs++;
				createTlvStructList.add(new InsertTlvStruct());
			}

			// Bits 0x400, 0x2000 and 0x4000 have no flagging setter here and are reached only
			// through setChgStatus; their TLVs carry no value.
			if ((this.getChgStatus() & 0x400) != 0) {
				tlvType = 264960;
			// Value Type is Null as disable has to disable the radio
			// and enable need to enable the radio. Should not have any values
				createTlvStructList.get(numTlvs).setTlvType(tlvType);
				createTlvStructList.get(numTlvs).setTlvValueType((byte) 0);
			
				numTlvs++;
				createTlvStructList.add(new InsertTlvStruct());
			}

			if ((this.getChgStatus() & 0x1000) != 0) {
				tlvType = 265472;
				createTlvStructList.get(numTlvs).setTlvType(tlvType);
				createTlvStructList.get(numTlvs).setTlvValueType((byte) 3);
				createTlvStructList.get(numTlvs).setBTlvValue(this.getRadioTxPower());

				numTlvs++;
				createTlvStructList.add(new InsertTlvStruct());

			}

			if ((this.getChgStatus() & 0x2000) != 0) {
				tlvType = 265728;
			// Value Type is Null as disable has to disable the radio
			// and enable need to enable the radio. Should not have any values
				createTlvStructList.get(numTlvs).setTlvType(tlvType);		
				createTlvStructList.get(numTlvs).setTlvValueType((byte) 0);

				numTlvs++;
				createTlvStructList.add(new InsertTlvStruct());
			}

			if ((this.getChgStatus() & 0x4000) != 0) {
				tlvType = 265984;
				createTlvStructList.get(numTlvs).setTlvType(tlvType);		
				createTlvStructList.get(numTlvs).setTlvValueType((byte) 0);

				numTlvs++;
				createTlvStructList.add(new InsertTlvStruct());
			}
			//The antenna diversity TLV is only sent from TLV version 1 on
			if(tc.getSc().getOc().getTlvVersion() >= 1) {
			if ((this.getChgStatus() & 0x200000) != 0) {
				tlvType = 267264;
				createTlvStructList.get(numTlvs).setTlvType(tlvType);		
				createTlvStructList.get(numTlvs).setTlvValueType((byte) 3);
				createTlvStructList.get(numTlvs).setBTlvValue(this.getAntennaDiversity());

				numTlvs++;
				createTlvStructList.add(new InsertTlvStruct());
			} 
		}
		// The count includes the header. For example, chgStatus 0x1800 gives header, ack timeout
		// and tx power, so numTlvs is 3 and the list holds 4 entries.
		createTlvStructList.get(0).setTlvLen(numTlvs);
		// Writes the numTlvs filled entries into the shared buffer, starting at the current offset
		// and bounded by the maximum buffer length.
		TlvInsert ti = new TlvInsert(tc.getBb(), tc.getOffset(), tc
					.getMaxBufLen(), createTlvStructList, numTlvs, tc
					.getFirstTlv());
		if (!ti.startInsert()) {
			// On failure it returns false with the offset and the mask left unchanged.
			NmsLogManager.getLogger().severe("error inserting tlvs for node radio config "
									+ tc.getOffset() + " numTlvs " + numTlvs);
			return false;
		}
		// Advancing the offset makes the next object's TLVs follow these; the length is kept equal
		// to the offset.
		tc.setOffset(ti.getOffsetLength());
		tc.setLength(tc.getOffset());
		// gs 0 clears the mask. gs 1 keeps it, sets bit 4 on the mesh object's status and, when
		// the database flag is on, updates this row keyed by ipAddr. Any other gs leaves all state
		// as it is.
		if(gs == 0) {
			this.setChgStatus(0);
		}else 
		if(gs == 1) {
			/* The change status is recorded on the mesh and,
			 * when database sync is enabled, stored to database
			 */
			tc.getSc().getMm().setChgStatus(tc.getSc().getMm().getChgStatus() | 4);
		if(DbConnectionMgr.isUseDbFlag()) {
			this.updateDb(conn, ipAddr);
			
		}}
	  }
	  return true;
	}
}
