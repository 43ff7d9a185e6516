/*
 * Holds one radio's radar event state for an AP and moves it to and from TLV form. parseTlvs walks
 * the sub-TLVs of a received event and stores the operating channel, detecting radio channel,
 * detecting node address, radar state and a non-occupancy channel list. As those values arrive it
 * also fills the supplied ApFaultStruct with a fault type, severity and text. createTlvs writes a
 * request carrying the radar index, but only while chgStatus is nonzero, and clears chgStatus once
 * the write succeeds.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApFaultStruct;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;

public class ApDfsEvent implements ApTlvConstants,Cloneable, Serializable {
	

	private byte ifIndex;
	private byte radarState;
	private short operFreqChan = 0;
	private short radarDetectRadioChan = 0;
	private int radarDetectNodeIpAddr = 0;
	/**
	 * Count of non-occupancy channels from the AP; as a signed byte, a count above 127 arrives
	 * negative.
	 */
	private byte numNolChan = 0;
	/**
	 * Null until setNolChanNoLen runs, which parseTlvs calls when the count sub-TLV arrives; entry
	 * sub-TLVs fill it in order.
	 */
	private short[] nolChanNo ;
	private byte radarIndex;
	/**
	 * Nonzero means a request is pending; createTlvs writes nothing while it is 0.
	 */
	private int chgStatus;
	
	/**
	 * A new event starts with no pending request and radar state 0, so createTlvs returns true
	 * without writing until setChgStatus is called.
	 */
	public ApDfsEvent(byte radarIndex){
		this.radarIndex = radarIndex;
		this.chgStatus =0;
		this.setRadarState((byte)0);
	}

	public short getOperFreqChan() {
		return operFreqChan;
	}




	public void setOperFreqChan(short operFreqChan) {
		this.operFreqChan = operFreqChan;
	}




	public short getRadarDetectRadioChan() {
		return radarDetectRadioChan;
	}




	public void setRadarDetectRadioChan(short radarDetectRadioChan) {
		this.radarDetectRadioChan = radarDetectRadioChan;
	}




	public int getRadarDetectNodeIpAddr() {
		return radarDetectNodeIpAddr;
	}




	public void setRadarDetectNodeIpAddr(int radarDetectNodeIpAddr) {
		this.radarDetectNodeIpAddr = radarDetectNodeIpAddr;
	}




	public byte getNumNolChan() {
		return numNolChan;
	}




	public void setNumNolChan(byte numNolChan) {
		this.numNolChan = numNolChan;
	}
	public void setNolChanNoLen(byte len){
		// A negative count yields an empty array rather than an exception, e.g. len -56 gives
		// length 0, so every later entry is rejected by the bounds check in parseTlvs.
		nolChanNo = new short[Math.max(0, len)];
	}

	/**
	 * Throws if the array was never sized or the index is outside it; parseTlvs checks both before
	 * calling.
	 */
	public void setNolChanNo(int index,short nolChanNo) {
		this.nolChanNo[index] = nolChanNo;
	}
	
	public short getNolChanNo( int index) {
		return nolChanNo[index];
	}


	public int getChgStatus() {
		return chgStatus;
	}




	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}


	public boolean createTlvs(int apSerialInt,ArrayList<InsertTlvStruct> insertTlvStructList,ApTlvCreate tlvCreate,Connection dbConnection) throws ApException{
		short numTlvs=0;
		// gs comes from the shared creator; any nonzero value makes this method a no-op that still
		// reports success.
		byte gs = tlvCreate.getGs();
		try {
			if(gs != 0) return true;
			if(getChgStatus()==0)	return true;
			insertTlvStructList.add(new InsertTlvStruct());
			// Entry 0 is the header TLV; its length is filled in only after the sub-TLVs are
			// counted.
			insertTlvStructList.get(numTlvs).setTlvType(10354688);
			insertTlvStructList.get(numTlvs).setTlvValueType((byte)0);
			
			
			numTlvs++;
			insertTlvStructList.add(new InsertTlvStruct());
			
			insertTlvStructList.add(new InsertTlvStruct());
			insertTlvStructList.get(numTlvs).setTlvType(10356224);
			insertTlvStructList.get(numTlvs).setTlvValueType((byte)3);
			insertTlvStructList.get(numTlvs).setBTlvValue(getRadarIndex());
			
			
			numTlvs++;
			insertTlvStructList.add(new InsertTlvStruct());
			// Trace: numTlvs goes 0 to 1 after the header and 1 to 2 after the radar index entry,
			// so the header length and the count handed to ApTlvInsert are both 2.
			insertTlvStructList.get(0).setTlvLen(numTlvs);
			ApTlvInsert apTlvInsert = new ApTlvInsert(tlvCreate.getBb(),tlvCreate.getOffset(),tlvCreate.getMaxBufLen(),insertTlvStructList,numTlvs,tlvCreate.getFirstTlv());

			// On failure the creator's offset and length stay unchanged and chgStatus stays set,
			// so a later call writes the request again.
			if(apTlvInsert.startInsert() == false){
				ApLogManager.severe("error inserting tlvs for apSc config " + tlvCreate.getOffset() + " numTlvs " + numTlvs);
				return false;
			} 
					
			// The creator's offset advances past the written bytes so the next writer appends
			// after them, and its length is set to that same offset.
			tlvCreate.setOffset(apTlvInsert.getOffsetLength());
			tlvCreate.setLength(tlvCreate.getOffset());

			// Cleared only after a successful insert; any exception is logged and rethrown as
			// ApException with chgStatus still set.
			setChgStatus(0);
			return true;
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

	}
	
	
	public void parseTlvs(int apSerialInt,ArrayList<ExtractTlvStruct> tlvStructArray,ApTlvParser tlvParser, Connection dbConnection,ApFaultStruct apFt) throws NmsException{
		/**
		 *skip first tlv 
		 */
		int nolChanNoIndex =0;
					
		// Sub-TLVs are handled in arrival order, so the count must come before the NOL entries,
		// and the radio channel and node address must come before the radar state for the fault to
		// carry them.
		for(int i=1 ; i< tlvParser.getNumTlvs() ; i++ ){
			    switch (tlvStructArray.get(i).getTlvType()) {
			    case 10354944:
			        setOperFreqChan(tlvStructArray.get(i).getEbb().removeShort());
			        ApLogManager.fine("AP_DFS_EVENT_TLV Oper Freq Chan is "+getOperFreqChan());
			        break;
			    case 10355200:
			    	setRadarDetectRadioChan(tlvStructArray.get(i).getEbb().removeShort());
			    	ApLogManager.fine("AP_DFS_EVENT_TLV Radar det radio chan is "+getRadarDetectRadioChan());
			    	break;
			    case 10355456:
			    	setRadarDetectNodeIpAddr(tlvStructArray.get(i).getEbb().removeInt());
			    	ApLogManager.fine("AP_DFS_EVENT_TLV Radar det node Ip is "+getRadarDetectNodeIpAddr());
			    	// The fault is filled only when a fault struct was passed; parsing and the
			    	// stored fields do not depend on it.
			    	if(apFt!=null){
				    	apFt.setDate(Calendar.getInstance().getTimeInMillis());
				    	apFt.setTypeOfFault(32);
				    	apFt.setSeverity(2);
				    	apFt.setIndex(radarIndex);
				    	apFt.setRadarInfo(getRadarDetectRadioChan());
				    	apFt.setValue(RenratorIpAddress.getIpAddressString(getRadarDetectNodeIpAddr()));

			    	}
			    	break;
			    case 10355712:
			    	setNumNolChan(tlvStructArray.get(i).getEbb().removeByte());
			    	ApLogManager.fine("AP_DFS_EVENT_TLV Num Nol Chan is "+getNumNolChan());			    	
			    	// The channel list is resized on every count sub-TLV, dropping entries already
			    	// stored; a count of 0 instead fills an empty-list fault.
			    	setNolChanNoLen( getNumNolChan());
			    	if(getNumNolChan()==0 && apFt!=null){
			    		apFt.setDate(Calendar.getInstance().getTimeInMillis());
				    	apFt.setTypeOfFault(31);
				    	apFt.setSeverity(4);
				    	apFt.setDescription("Non Occupancy List is empty on radio " + (radarIndex+ 1));
			    		
			    	}
			    	break;
			    case 10355968:
			    	short nolChan = tlvStructArray.get(i).getEbb().removeShort();
			    	// An entry with no sized array, or beyond the announced count, is read and
			    	// then dropped so the buffer position still advances.
			    	if(nolChanNo == null || nolChanNoIndex < 0 || nolChanNoIndex >= nolChanNo.length){
			    		ApLogManager.severe("unexpected Nol Chan entry in AP_DFS_EVENT_TLV");
			    		break;
			    	}
			    	setNolChanNo(nolChanNoIndex,nolChan);
			    	ApLogManager.fine("AP_DFS_EVENT_TLV Nol Chan is "+getNolChanNo(nolChanNoIndex));
			    	nolChanNoIndex++;
			    	// The changed-list fault is filled once, when the last announced entry
			    	// arrives; with a count of 3 that is the third entry.
			    	if(nolChanNoIndex==getNumNolChan() && apFt!=null ){
			    		apFt.setDate(Calendar.getInstance().getTimeInMillis());
				    	apFt.setTypeOfFault(31);
				    	apFt.setSeverity(4);
				    	apFt.setIndex(radarIndex);
				    	// Builds text such as "... to Channel(s) 52 56 " with a trailing space,
				    	// one number per stored entry.
				    	String nolChangedChanTrap = "Non Occupancy List Changed on radio " + (radarIndex )+ " to Channel(s) ";
				    	for( int j=0;j<getNumNolChan();j++){
				    		nolChangedChanTrap += getNolChanNo(j) + " " ;
				    	}
				    	
				    	apFt.setDescription(nolChangedChanTrap);

			    	}
			    	break;
			    case 10356480:
			    	setRadarState(tlvStructArray.get(i).getEbb().removeByte());
			    	byte rState = getRadarState();
			    	ApLogManager.fine("AP_DFS_EVENT_TLV radar state is "+rState);
			    	if(apFt!=null){
			    	apFt.setDate(Calendar.getInstance().getTimeInMillis());
			    	// State 1 gives fault type 32 with severity 2 and state 0 gives type 33 with
			    	// severity 4; any other state only updates the date. Both cases attach this
			    	// object as the second value.
			    	if(rState == 1 ){
				    	apFt.setTypeOfFault(32);
				    	apFt.setSeverity(2);
				    	apFt.setIndex(radarIndex);
				    	apFt.setRadarInfo(getRadarDetectRadioChan());
				    	apFt.setValue(RenratorIpAddress.getIpAddressString(getRadarDetectNodeIpAddr()));
				    	apFt.setSecondValue(this);
			    	}
			    	else if (rState == 0 ){
				    	apFt.setTypeOfFault(33);
				    	apFt.setSeverity(4);
				    	apFt.setIndex(radarIndex);
				    	apFt.setRadarInfo(getRadarDetectRadioChan());
				    	apFt.setValue(RenratorIpAddress.getIpAddressString(getRadarDetectNodeIpAddr()));
				    	apFt.setSecondValue(this);

			    	}
			    	}
			    	break; 
			  // Unknown sub-types are logged and skipped without reading their value.
			  default:
			    ApLogManager.severe("unknown sub-type in AP_DFS_EVENT_TLV");
		    	}
		    }
	}

	public byte getIfIndex() {
		return ifIndex;
	}




	public void setIfIndex(byte ifIndex) {
		this.ifIndex = ifIndex;
	}




	public byte getRadarState() {
		return radarState;
	}




	public void setRadarState(byte radarState) {
		this.radarState = radarState;
	}




	public byte getRadarIndex() {
		return radarIndex;
	}




	public void setRadarIndex(byte radarIndex) {
		this.radarIndex = radarIndex;
	}

	
	
}
