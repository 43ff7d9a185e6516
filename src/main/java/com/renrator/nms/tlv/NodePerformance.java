/*
 * Holds eight long performance counters for a node, filled in by parseTlvs from already split
 * sub-TLVs; createTlvs writes nothing. Each sub-TLV type code picks one counter, whose value is
 * read with removeLong from that entry's buffer and logged at fine level.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodePerformance implements Serializable, TlvConstants, TlvCreateParseOperations {
	/**
	 * All counters stay 0 until a matching sub-TLV has been parsed.
	 */
	private long ferErrors;
	private long rssi;
	private long noiseInterf;
	private long retransmit;
	private long opPkt;
	private long inPkt;
	private long wlOpPkt;
	private long wlInPkt;

	public void NodePerformance() {

	}

	public void setFerErrors(long ferErrors) {
		this.ferErrors = ferErrors;
	}

	public long getFerErrors() {
		return ferErrors;
	}

	public void setRssi(long rssi) {
		this.rssi = rssi;
	}

	public long getRssi() {
		return rssi;
	}

	public void setNoiseInterf(long noiseInterf) {
		this.noiseInterf = noiseInterf;
	}

	public long getNoiseInterf() {
		return noiseInterf;
	}

	public void setRetransmit(long retransmit) {
		this.retransmit = retransmit;
	}

	public long getRetransmit() {
		return retransmit;
	}

	public void setOpPkt(long opPkt) {
		this.opPkt = opPkt;
	}

	public long getOpPkt() {
		return opPkt;
	}

	public void setInPkt(long inPkt) {
		this.inPkt = inPkt;
	}

	public long getInPkt() {
		return inPkt;
	}

	public void setWlOpPkt(long wlOpPkt) {
		this.wlOpPkt = wlOpPkt;
	}

	public long getWlOpPkt() {
		return wlOpPkt;
	}

	public void setWlInPkt(long wlInPkt) {
		this.wlInPkt = wlInPkt;
	}

	public long getWlInPkt() {
		return wlInPkt;
	}

	/**
	 * Builds no TLVs and always reports success, so callers carry on as if the step had worked.
	 */
	public boolean createTlvs(int nodeIpAddr, ArrayList<InsertTlvStruct> arrayList, TlvCreate tlvCreate, Connection conn) throws NmsException {
		return true;
	}

	public void parseTlvs(int nodeIpAddr, ArrayList<ExtractTlvStruct> arrayList, TlvParser tlvParser, Connection conn) throws NmsException {
		// entry 0 is the head tlv; sub-tlvs follow
		for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
			// The loop bound comes from tlvParser.getNumTlvs(), not from the list size, so
			// arrayList must hold at least that many entries. Example: an entry of type 459264
			// sets rssi.
			switch (arrayList.get(i).getTlvType()) {
			case 459008:
				setFerErrors(arrayList.get(i).getEbb().removeLong());
				NmsLogManager.getLogger().fine("ferErrors is " + getFerErrors());
				break;
			case 459264:
				setRssi(arrayList.get(i).getEbb().removeLong());
				NmsLogManager.getLogger().fine("rssi is " + getRssi());
				break;
			case 459520:
				setNoiseInterf(arrayList.get(i).getEbb().removeLong());
				NmsLogManager.getLogger().fine("noiseInterf is " + getNoiseInterf());
				break;
			case 459776:
				setRetransmit(arrayList.get(i).getEbb().removeLong());
				NmsLogManager.getLogger().fine("retransmit is " + getRetransmit());
				break;
			case 460032:
				setOpPkt(arrayList.get(i).getEbb().removeLong());
				NmsLogManager.getLogger().fine("opPkt is " + getOpPkt());
				break;
			case 460288:
				setInPkt(arrayList.get(i).getEbb().removeLong());
				NmsLogManager.getLogger().fine("inPkt is " + getInPkt());
				break;
			case 460544:
				setWlOpPkt(arrayList.get(i).getEbb().removeLong());
				NmsLogManager.getLogger().fine("wlOpPkt is " + getWlOpPkt());
				break;
			case 460800:
				setWlInPkt(arrayList.get(i).getEbb().removeLong());
				NmsLogManager.getLogger().fine("wlInPkt is " + getWlInPkt());
				break;
			// An unknown sub-type is logged as severe and skipped; the remaining entries are still
			// parsed.
			default:
				NmsLogManager.getLogger().severe("unknown sub-type in NODE_PERF_LEAF_TLV");
				break;
			}
		}
	}

}
