/*
 * Holds a mobile node's recovery settings (a static IP value, a radio mask and a list of serial
 * strings) and, when a change is pending, writes them into an outgoing packet as TLV entries.
 * Callers fill the settings through the setters and mark a pending change with setChgStatus.
 * createTlvs then builds InsertTlvStruct entries, hands them to CisTlvInsert and clears the flag
 * on success.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class MobileNodeRecoveryInfo implements CisTlvConstants, Serializable, CisTlvCreateParseOptions {
	private int staticNodeIpAddr;
	private ArrayList<String> serialList;
	private int radioMask; /* bitmask of radios to disable */
	/**
	 * Nonzero means createTlvs will emit TLVs; it is reset to 0 only after a successful insert.
	 */
	private int chgStatus;
	
	public MobileNodeRecoveryInfo() {
		chgStatus = 0;
		serialList = new ArrayList<String>();
		
	}
	
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	public int getChgStatus() {
		return this.chgStatus;
	}
	
	/**
	 * Entries are addressed from index 0, so structArr must be empty on entry. The method also
	 * returns true when nothing is pending.
	 */
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct>structArr, CisTlvCreate pkt, Connection conn)throws CisException {
		short ix = 0;
		byte gs;
		
		// Only gs equal to 1 adds the payload TLVs after the header entry.
		gs = pkt.getGs();
		
		if (getChgStatus() != 0) {
			
			/* TLV to be set in the packet */
			ix = 0;
			// Entry 0 is a header whose length is later set to the number of TLVs built.
			structArr.add(new InsertTlvStruct());
			structArr.get(ix).setTlvType(7012352);
			structArr.get(ix).setTlvValueType((byte)0);
			ix++;

			// A spare entry is always appended before it is filled, so the list ends one longer
			// than ix.
			structArr.add(new InsertTlvStruct());
			if (gs == 1) {
				/* TLV to be set in the packet */
				structArr.get(ix).setTlvType(7012608);
				structArr.get(ix).setTlvValueType((byte)1);
				structArr.get(ix).setITlvValue(getStaticNodeIpAddr());
				ix++;
				
				structArr.add(new InsertTlvStruct());
				/* TLV to be set in the packet */
				structArr.get(ix).setTlvType(7012864);
				structArr.get(ix).setTlvValueType((byte)1);
				structArr.get(ix).setITlvValue(getRadioMask());
				ix++;
				
				structArr.add(new InsertTlvStruct());
				/* TLV to be set in the packet */
				for (String sno : getSerialList()) { 
					// Each serial is written with a fixed length of 15.
					structArr.get(ix).setTlvType(7013120);
					structArr.get(ix).setTlvValueType((byte)4);
					structArr.get(ix).setTlvLen((short) 15);
					structArr.get(ix).setStrTlvValue(sno);
					ix++;
					structArr.add(new InsertTlvStruct());
				}
				
				// The spare entry left after the loop takes the serial count. With two serials,
				// entries 0 to 5 are filled and ix becomes 6.
				structArr.get(ix).setTlvType(7013376);
				structArr.get(ix).setTlvValueType((byte)1);
				structArr.get(ix).setITlvValue(getSerialList().size());
				ix++;
				
				structArr.add(new InsertTlvStruct());
				
			}	

			// When gs is not 1, ix is 1, so only the header is counted.
			structArr.get(0).setTlvLen(ix);
			
			CisTlvInsert insert = new CisTlvInsert(pkt.getBb(), pkt.getOffset(), pkt.getMaxBufLen(), structArr, ix, pkt.getFirstTlv());

			if (insert.startInsert() != true)  {
				  
				 NmsLogManager.getLogger().severe("error inserting tlvs for node other config " + pkt.getOffset() + " numTlvs " + ix);
				 return false;
			} else {
				// The packet offset and length move past the inserted TLVs. On failure the flag
				// stays set, so a later call rebuilds the whole set.
				pkt.setOffset(insert.getOffsetLength());	
				pkt.setLength(pkt.getOffset());
				setChgStatus(0);
			}
		} /*chgStatus */
		
		return true;
	}
	
	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> tlvs, CisTlvParser parser, Connection conn) throws CisException {
		
	}

	
	public int getStaticNodeIpAddr() {
		return staticNodeIpAddr;
	}

	public void setStaticNodeIpAddr(int staticNodeIpAddr) {
		this.staticNodeIpAddr = staticNodeIpAddr;
	}

	public ArrayList<String> getSerialList() {
		return serialList;
	}

	public void setSerialList(ArrayList<String> serialList) {
		this.serialList = serialList;
	}

	public int getRadioMask() {
		return radioMask;
	}

	public void setRadioMask(int radioMask) {
		this.radioMask = radioMask;
	}

	
	
	
}
