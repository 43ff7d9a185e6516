/*
 * Carries a one-shot statistics-reset request for a node. Only changing the stats type through
 * setStatsType marks the request as pending, by setting bit 1 of chgStatus. createTlvs writes a
 * header TLV and, in mode gs 1, the reset type followed by the parameter TLVs that type needs,
 * taken from the port, radio, neighbour MAC or route id fields. After a successful write it
 * restores the type to 5 and clears the mask, so each request is sent once.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodeStatisticsResetInfo implements TlvConstants, Serializable,
		TlvCreateParseOperations {

	/* Statistics Reset Information */
	private int nodeIpAddr;
	private byte statsType;
	private byte portIfNum;
	private byte radioNum;
	private int strtRouteId;
	private long nbrMacAddr;
	/**
	 * Bit 1 is set by setStatsType; the other setters change values without flagging anything.
	 */
	private int chgStatus = 0;

	/**
	 * Type 5 is the idle value: it matches no case in createTlvs and is what the type is reset to
	 * after sending.
	 */
	public NodeStatisticsResetInfo() {
		this.statsType = 5;
		this.nbrMacAddr = 0;
		this.strtRouteId = 0;
		this.portIfNum = 0;
		this.radioNum = 0;
		
		try {
		BeanInfo beanInfo = Introspector.getBeanInfo(getClass());

		PropertyDescriptor[] pds = beanInfo.getPropertyDescriptors();
		for (int i = 0; i < pds.length; i++) {
			PropertyDescriptor pd = pds[i];
			// Marks chgStatus as a transient bean property so that XMLEncoder leaves it out; an
			// introspection failure is only printed.
			if (pd.getName().equals("chgStatus")) {
				pd.setValue("transient", Boolean.TRUE);				
			}
		}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> createTlvStructList,
			TlvCreate tc, 
			Connection conn) throws NmsException {
		int tlvType = 0;
		short numTlv = 0;
		
		byte gs = tc.getGs();

		// Returns true without appending or writing anything when no reset is pending.
		if (getChgStatus() == 0)
			return true;

		/* Statistics Reset Information */
		tlvType = 4521984;
		createTlvStructList.add(new InsertTlvStruct());
		createTlvStructList.get(numTlv).setTlvType(tlvType);
		createTlvStructList.get(numTlv).setTlvValueType((byte) 0);

		numTlv++;
		createTlvStructList.add(new InsertTlvStruct());

		// statistics reset type
		if (gs == 1 &&
				((getChgStatus() & 1) != 0)) {
			tlvType = 4522240;
			createTlvStructList.get(numTlv).setTlvType(tlvType);
			createTlvStructList.get(numTlv).setTlvValueType((byte) 3);
			createTlvStructList.get(numTlv).setBTlvValue(this.getStatsType());

			numTlv++;
			createTlvStructList.add(new InsertTlvStruct());

			// Picks the parameters for the reset type. 0 adds a port, 1 a radio, 2 a radio plus
			// the neighbour MAC as a long, and 3 the route id as an int. For example, type 2 gives
			// header, type, radio and MAC, so numTlv ends at 4.
			switch (this.getStatsType()) {
				case 0:
					tlvType = 4522496;
					createTlvStructList.get(numTlv).setTlvType(tlvType);
					createTlvStructList.get(numTlv)
							.setTlvValueType((byte) 3);
					createTlvStructList.get(numTlv).setBTlvValue(this.getPortIfNum());

					numTlv++;
					createTlvStructList.add(new InsertTlvStruct());

					break;

				case 1:
					tlvType = 4522752;
					createTlvStructList.get(numTlv).setTlvType(tlvType);
					createTlvStructList.get(numTlv)
							.setTlvValueType((byte) 3);
					createTlvStructList.get(numTlv).setBTlvValue(this.getRadioNum());

					numTlv++;
					createTlvStructList.add(new InsertTlvStruct());

					break;

				case 2:
					tlvType = 4522752;
					createTlvStructList.get(numTlv).setTlvType(tlvType);
					createTlvStructList.get(numTlv).setTlvValueType((byte) 3);
					createTlvStructList.get(numTlv).setBTlvValue(this.getRadioNum());

					numTlv++;
					createTlvStructList.add(new InsertTlvStruct());

					tlvType = 4523008;
					createTlvStructList.get(numTlv).setTlvType(tlvType);
					createTlvStructList.get(numTlv).setTlvValueType((byte) 5);
					createTlvStructList.get(numTlv).setLTlvValue(this.getNbrMacAddr());

					numTlv++;
					createTlvStructList.add(new InsertTlvStruct());

					break;

				case 3:
					tlvType = 4523264;
					createTlvStructList.get(numTlv).setTlvType(tlvType);
					createTlvStructList.get(numTlv).setTlvValueType((byte) 1);
					createTlvStructList.get(numTlv).setITlvValue(getStrtRouteId());

					numTlv++;
					createTlvStructList.add(new InsertTlvStruct());
					break;

				default:
					break;
			}
		}
		createTlvStructList.get(0).setTlvLen(numTlv);
		TlvInsert ti = new TlvInsert(tc.getBb(), tc.getOffset(), tc.getMaxBufLen(),
				createTlvStructList, numTlv, tc.getFirstTlv());
		// On failure it returns false, leaving the offset, the type and the mask as they were so
		// the request stays pending.
		if (!ti.startInsert()) {
			NmsLogManager.getLogger().severe("error inserting tlvs for stats reset config "
									+ tc.getOffset() + " numTlvs " + numTlv);
			return false;
		}
		tc.setOffset(ti.getOffsetLength());
		tc.setLength(tc.getOffset());
		/* Reset the parameters once the TLVs have been written */
		setStatsType((byte)5);
		setChgStatus(0);

		return true;
	}

	public void parseTlvs(int nodeId,
			ArrayList<ExtractTlvStruct> parseTlvStructList,
			TlvParser tp, 
			Connection conn)throws NmsException {
	}
	
	/*
	 * Setters and getters
	 */

	public int getNodeIpAddr() {
		return nodeIpAddr;
	}

	public void setNodeIpAddr(int nodeIpAddr) {
		this.nodeIpAddr = nodeIpAddr;
	}

	public byte getStatsType() {
		return statsType;
	}

	/**
	 * Flags bit 1 only when the type actually changes, so setting the current type again sends
	 * nothing.
	 */
	public void setStatsType(byte statsType) {
		if (this.statsType != statsType) {
			this.chgStatus |= 1;
			this.statsType = statsType;
		}
	}

	public byte getPortIfNum() {
		return portIfNum;
	}

	public void setPortIfNum(byte portIfNum) {
		this.portIfNum = portIfNum;
	}

	public byte getRadioNum() {
		return radioNum;
	}

	public void setRadioNum(byte radioNum) {
		this.radioNum = radioNum;
	}

	public int getStrtRouteId() {
		return strtRouteId;
	}

	public void setStrtRouteId(int strtRouteId) {
		this.strtRouteId = strtRouteId;
	}

	public long getNbrMacAddr() {
		return nbrMacAddr;
	}

	public void setNbrMacAddr(long nbrMacAddr) {
		this.nbrMacAddr = nbrMacAddr;
	}
}
