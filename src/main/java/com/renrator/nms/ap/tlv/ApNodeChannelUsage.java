/*
 * Holds the settings and results of a channel usage analysis for one radio, and converts them to
 * and from TLV lists. Setters called with initialize false (this includes the one-argument forms)
 * set a bit in chgStatus, and createTlvs emits a header TLV followed by TLVs only for the marked
 * fields. parseTlvs reads a received TLV list back through the initialize true forms, so parsed
 * values are not marked as changes. Parsed channels, modes, bandwidths and usage bytes go into
 * fixed arrays of MAX_NUM_OF_CHANNELS entries, with numOfChan telling how many channels arrived.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.Debug;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class ApNodeChannelUsage implements ApTlvConstants,Serializable,ApTlvCreateParseOperations,Cloneable{
	private byte radioIndex;
	private byte opType;
	private byte reqType;
	private byte analysisType;
	private short[] radioChan;
	private short[] radioMode;
	private byte[] radioBandwidth;
	private int numOfChan;
	/**
	 * Per-channel usage values; parseTlvs sets this only for spectrum analysis, and
	 * getChannelsUsage reads it back.
	 */
	private Object result[];
	/**
	 * Values for reqType.
	 */
	public static final byte STOP=0;
	public static final byte START=1;
	public static final byte RESULT_GET=2;
	public static final byte RESULT_READY=3;
	/**
	 * Values for opType.
	 */
	public static final byte REAL_TIME=1;
	public static final byte DURATION=2;
	/**
	 * Values for analysisType.
	 */
	public static final byte SPECTRUM_ANALYSIS=1;
	public static final byte POWER_ANALYSIS=2;
	private boolean currentChannelAnalysis;
	public static final int MAX_NUM_OF_CHANNELS = 200;
	/**
	 * Bit mask of changed fields: 0x01 radio index, 0x02 op type, 0x04 req type, 0x08 channels,
	 * 0x10 modes, 0x40 bandwidth, 0x80 analysis type.
	 */
	private int chgStatus; 

	public String toString(){
		StringBuffer buff = new StringBuffer();
		// Any opType other than REAL_TIME prints as duration, and any reqType other than START
		// prints as Stop.
		buff.append("\nradioIndex = "+radioIndex+
				"\nopType = "+((opType==ApNodeChannelUsage.REAL_TIME)?"realTime":"duration")+
				"\nreqType = "+((reqType==ApNodeChannelUsage.START)?"Start":"Stop"));
		buff.append("\nradioChan = ");
		// The channel, mode and usage loops all run to numOfChan, so each of those arrays must
		// hold at least numOfChan entries.
		for(int i=0; i<numOfChan; ++i){
			buff.append(radioChan[i]+"|");
		}
		
		buff.append("\nradioMode = ");
		for(int i=0; i<numOfChan; ++i){
			buff.append(radioMode[i]+"|");
		}

		// Usage values print only when result is set and the analysis type is not power analysis;
		// in the power case the label is still printed with no values.
		if(result != null){
			buff.append("\nusage = ");
			for(int i=0; i<numOfChan; ++i){
				//skipped for power analysis
				if(getAnalysisType() != POWER_ANALYSIS)
					buff.append(result[i]+"|");
			}
		}
		
		return buff.toString();
	}
	
	
	public short[] getRadioChan() {
		return radioChan;
	}

	public void setRadioChan(short[] radioChan) {
		setRadioChan(radioChan, false);
	}
	
	/**
	 * Same pattern for every two-argument setter: initialize true only stores the value, as
	 * parseTlvs needs, while false also sets this field's bit so createTlvs sends it.
	 */
	public void setRadioChan(short[] radioChan, boolean initialize) {
		this.radioChan = radioChan;
		if(!initialize)
			this.chgStatus |= 0x08;
	}

	public byte getRadioIndex() {
		return radioIndex;
	}

	public void setRadioIndex(byte radioIndex) {
		setRadioIndex(radioIndex, false);
	}
	
	public void setRadioIndex(byte radioIndex, boolean initialize) {
		this.radioIndex = radioIndex;
		if(!initialize)
			this.chgStatus |= 0x01;
	}

	public short[] getRadioMode() {
		return radioMode;
	}

	public void setRadioMode(short[] radioMode) {
		setRadioMode(radioMode, false);
	}
	
	public void setRadioMode(short[] radioMode, boolean initialize) {
		this.radioMode = radioMode;
		if(!initialize)
			this.chgStatus |= 0x10;
	}
	
	/**
	 * Returns null until parseTlvs has run with spectrum analysis.
	 */
	public Byte[] getChannelsUsage(){
		return (Byte[]) result;
	}
	
	public byte getOpType() {
		return opType;
	}

	public void setOpType(byte opType) {
		setOpType(opType, false);
	}
	
	public void setOpType(byte opType, boolean initialize) {
		this.opType = opType;
		if(!initialize)
			this.chgStatus |= 0x02;
	}

	public short getReqType() {
		return reqType;
	}

	public void setReqType(byte reqType) {
		setReqType(reqType, false);
	}
	
	public void setReqType(byte reqType, boolean initialize) {
		this.reqType = reqType;
		if(!initialize)
			this.chgStatus |= 0x04;
	}

	public int getNumOfChan() {
		return numOfChan;
	}

	/**
	 * numOfChan has no change bit and is never sent by createTlvs.
	 */
	public void setNumOfChan(int numOfChan) {
		this.numOfChan = numOfChan;
	}
	
	public byte[] getRadioBandwidth() {
		return radioBandwidth;
	}

	public void setRadioBandwidth(byte[] radioBandwidth) {
		setRadioBandwidth(radioBandwidth, false);
	}
	
	public void setRadioBandwidth(byte[] radioBandwidth, boolean initialize) {
		this.radioBandwidth = radioBandwidth;
		if(!initialize)
			this.chgStatus |= 0x40;
	}
	

	public byte getAnalysisType() {
		return analysisType;
	}

	public void setAnalysisType(byte analysisType) {
		setAnalysisType(analysisType, false);
	}
	
	public void setAnalysisType(byte analysisType, boolean initialize) {
		this.analysisType = analysisType;
		if(!initialize)
			this.chgStatus |= 0x80;
	}

	/**
	 * alist must be empty on entry, because each entry is reached by idx counting from 0 right
	 * after it is added; numTlvs and conn are not used. With chgStatus 0x09 and three channels,
	 * the list gets the header, the radio index and three channel entries, so idx ends at 5. When
	 * no bit is set, nothing is written and true is returned. chgStatus is not cleared here.
	 */
	public boolean createTlvs(int numTlvs, ArrayList<InsertTlvStruct> alist,
			ApTlvCreate apTlvCreate, Connection conn) throws ApException {
		if(getChgStatus() != 0){
			int idx = 0;
			//mark AP_NODE_CHANNEL_USAGE
			alist.add(new InsertTlvStruct());
			// Header entry; its length is set later to the total entry count, itself included.
			alist.get(idx).setTlvType(10420224);
			alist.get(idx).setTlvValueType((byte)0);
			++idx;
			//insert update fields 
			if((getChgStatus() & 0x01) != 0){
				alist.add(new InsertTlvStruct());
				alist.get(idx).setTlvType(10420480);
				alist.get(idx).setTlvValueType((byte)3);
				alist.get(idx).setBTlvValue(radioIndex);
				++idx;
			}
			//analysis type
			if((getChgStatus() & 0x80) != 0){
				alist.add(new InsertTlvStruct());
				alist.get(idx).setTlvType(10422272);
				alist.get(idx).setTlvValueType((byte)3);
				alist.get(idx).setBTlvValue(analysisType);
				++idx;
			}
			//op type
			if((getChgStatus() & 0x02) != 0){
				alist.add(new InsertTlvStruct());
				alist.get(idx).setTlvType(10420736);
				alist.get(idx).setTlvValueType((byte)3);
				alist.get(idx).setBTlvValue(opType);
				++idx;
			}
			//req type
			if((getChgStatus() & 0x04) != 0){
				alist.add(new InsertTlvStruct());
				alist.get(idx).setTlvType(10420992);
				alist.get(idx).setTlvValueType((byte)3);
				alist.get(idx).setBTlvValue(reqType);
				++idx;
			}
			//radio chan
			if((getChgStatus() & 0x08) != 0){
				// One TLV per array element, over the whole array length rather than numOfChan.
				for(int i = 0; i < radioChan.length; ++i){
					alist.add(new InsertTlvStruct());
					alist.get(idx).setTlvType(10421248);
					alist.get(idx).setTlvValueType((byte)2);
					alist.get(idx).setSTlvValue(radioChan[i]);
					++idx;
				}
			}
			//radio mode
			if((getChgStatus() & 0x10) != 0){
				for(int i = 0; i < radioMode.length; ++i){
					alist.add(new InsertTlvStruct());
					alist.get(idx).setTlvType(10421504);
					alist.get(idx).setTlvValueType((byte)2);
					alist.get(idx).setSTlvValue(radioMode[i]);
					++idx;
				}
			}
			//radioBandwidth
			if((getChgStatus() & 0x40) != 0){
				for(int i = 0; i < radioBandwidth.length; ++i){
					alist.add(new InsertTlvStruct());
					alist.get(idx).setTlvType(10422016);
					alist.get(idx).setTlvValueType((byte)3);
					alist.get(idx).setBTlvValue(radioBandwidth[i]);
					++idx;
				}
			}
			//store the number of tlvs in the header entry
			alist.get(0).setTlvLen((short)idx);

			// Entries are written into the creator's buffer at its current offset; on success the
			// creator's offset and length both move to the end of the inserted data.
			ApTlvInsert insert = new ApTlvInsert(
					apTlvCreate.getBb(), 
					apTlvCreate.getOffset(), 
					apTlvCreate.getMaxBufLen(), 
					alist, 
					(short)idx, 
					apTlvCreate.getFirstTlv());
			if(insert.startInsert() != true){
				ApLogManager.severe("error inserting tlvs for ap channel usage "+apTlvCreate.getOffset()+" numTlvs "+idx);
				return false;
			}
			
			//updating apTlvCreate offset and length
			apTlvCreate.setOffset(insert.getOffsetLength());
			apTlvCreate.setLength(apTlvCreate.getOffset());
		}
		return true;
	}


	/**
	 * Entry 0 is the header and is skipped, and the loop bound comes from apTlvParser.getNumTlvs()
	 * rather than numTlvs. Channel, mode, usage and bandwidth TLVs repeat with one value each and
	 * fill their arrays in arrival order. Entries beyond MAX_NUM_OF_CHANNELS are logged and
	 * dropped, and unknown sub-types are logged and skipped.
	 */
	public void parseTlvs(int numTlvs, ArrayList<ExtractTlvStruct> alist,
			ApTlvParser apTlvParser, Connection conn) throws ApException {

		short[] radioModeArr = new short[MAX_NUM_OF_CHANNELS]; 
		short[] radioChanArr = new short[MAX_NUM_OF_CHANNELS];
		Byte[] usageArr = new Byte[MAX_NUM_OF_CHANNELS];
		byte[] radioBandArr = new byte[MAX_NUM_OF_CHANNELS];
		int modeIndex = 0;
		int chanIndex = 0;
		int usageIndex = 0;
		int radioBandIndex = 0;
		int idx = 1;
		
		while(idx <  apTlvParser.getNumTlvs()){
			switch(alist.get(idx).getTlvType()){
			case 10420480: // radio index
				setRadioIndex(alist.get(idx).getEbb().removeByte(), true);
				break;
			case 10420736: // op type
				setOpType(alist.get(idx).getEbb().removeByte(), true);
				break;
			case 10420992: // req type
				setReqType(alist.get(idx).getEbb().removeByte(), true);
				break;
			case 10421248: // radio chan
				if(chanIndex < radioChanArr.length)
					radioChanArr[chanIndex++] = alist.get(idx).getEbb().removeShort();
				else
					ApLogManager.severe("too many radio chan entries in AP_NODE_CHANNEL_USAGE");
				break;
			case 10421504: // radio mode
				if(modeIndex < radioModeArr.length)
					radioModeArr[modeIndex++] = alist.get(idx).getEbb().removeShort(); 
				else
					ApLogManager.severe("too many radio mode entries in AP_NODE_CHANNEL_USAGE");
				break;
			case 10421760: // channel usage
				if(usageIndex < usageArr.length)
					usageArr[usageIndex++] = alist.get(idx).getEbb().removeByte(); 
				else
					ApLogManager.severe("too many channel usage entries in AP_NODE_CHANNEL_USAGE");
				break;
			case 10422016: // radio bandwidth
				if(radioBandIndex < radioBandArr.length)
					radioBandArr[radioBandIndex++] = alist.get(idx).getEbb().removeByte();
				else
					ApLogManager.severe("too many radio bandwidth entries in AP_NODE_CHANNEL_USAGE");
				break;
			case 10422272: // analysis type
				setAnalysisType(alist.get(idx).getEbb().removeByte(), true);
				break;
			default:
				ApLogManager.severe("unknown sub-type in " +
						"AP_NODE_CHANNEL_USAGE");
				break;
				
			}
			++idx;
		}
		// The arrays stay at full capacity, and only numOfChan, taken from the channel count, says
		// how many entries are valid; the mode, bandwidth and usage counts are not checked against
		// it.
		radioChan = radioChanArr;
		radioMode = radioModeArr;
		radioBandwidth = radioBandArr;
		numOfChan = chanIndex;
		
		// For any analysis type other than spectrum analysis, result keeps whatever it held
		// before.
		if(analysisType == SPECTRUM_ANALYSIS)
			result = usageArr;
		else if(analysisType == POWER_ANALYSIS){
			//power analysis results are not kept here
		}
	}
	
	/**
	 * Object.clone makes a shallow copy, so the copy shares the channel, mode, bandwidth and
	 * result arrays with this object. If cloning fails, the error is logged and null is returned.
	 */
	public ApNodeChannelUsage getClone(){
		ApNodeChannelUsage apNodeChannelUsage = null;
		
		try {
			apNodeChannelUsage = (ApNodeChannelUsage)clone();
		} catch (Exception e) {
			Debug.error(e);
		}
		
		return apNodeChannelUsage;
	}

	/**
	 * This flag is only stored and returned; no other method in this class reads it.
	 */
	public boolean isCurrentChannelAnalysis() {
		return currentChannelAnalysis;
	}

	public void setCurrentChannelAnalysis(boolean currentChannelAnalysis) {
		this.currentChannelAnalysis = currentChannelAnalysis;
	}
	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	
}
