/*
 * Holds one radio's channel-usage request or result and converts it to and from TLVs. Each public
 * one-argument setter delegates with flag false, so it sets a bit in chgStatus. createTlvs then
 * writes one enclosing TLV and one sub-TLV for each changed field, with array fields expanded to
 * one TLV per element. parseTlvs works the other way: it fills the fields with flag true, so
 * parsed values are not marked as changed, and it keeps spectrum or power results depending on the
 * analysis type. getClone returns a copy made by Object.clone, which shares the arrays with the
 * original.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodeChannelUsage implements TlvConstants, Serializable ,TlvCreateParseOperations,Cloneable {

	/**
	 * Request-type values. toString prints "Start" only when reqType is 1 and prints "Stop" for
	 * every other value.
	 */
	public static final byte STOP=0x0;
	public static final byte START=0x1;
	public static final byte RESULT_GET=0x2;
	public static final byte RESULT_READY=0x3;
	
//	Channel capture type
	public static final byte REAL_TIME = 0x1;
	public static final byte DURATION = 0x2;
//	Analysis type
	public static final byte SPECTRUM_ANALYSIS = 0x01;
	public static final byte POWER_ANALYSIS = 0x02;
	private byte radioIndex;
	private byte opType;
	private byte reqType;
	private byte analysisType;
	private short radioChan[];
	private short radioMode[];
	private byte radioBandwidth[];
	private int numOfChan;
	/**
	 * Holds Byte values for spectrum analysis or PowerMeterResult objects for power analysis.
	 * getChannelsUsage and getPowerMeterResult cast the whole array, so a caller must use the
	 * getter that matches the array's actual type or the cast throws ClassCastException.
	 */
	private Object[] result;
	private boolean currentChannelAnalysis;
	/**
	 * Change bits: 0x01 radio index, 0x02 op type, 0x04 request type, 0x08 channels, 0x10 modes,
	 * 0x40 bandwidths, 0x80 analysis type. createTlvs encodes only the fields whose bits are set.
	 */
	private int chgStatus;
	/**
	 * Size of the arrays that parseTlvs allocates. Sub-TLVs past this count are logged and
	 * dropped.
	 */
	public static final int MAX_NUM_OF_CHANNELS = 200;
	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		// opType 1 prints as "realTime" and any other value prints as "duration".
		buff.append("\nradioIndex = " + this.radioIndex + "\nopType = " + ((this.opType == 1) ? "realTime" : "duration") + "\nreqType = " + ((this.reqType == 1) ? "Start" : "Stop"));
		buff.append("\nradioChan = ");
		// The loops stop at numOfChan rather than at the array length. After a parse the arrays
		// have 200 slots and only the first numOfChan of them hold channel data.
		for(int i = 0; i < this.numOfChan; i++)
			buff.append(this.radioChan[i] + "|");
		buff.append("\nradioMode = ");
		for(int i = 0; i < this.numOfChan; i++)
			buff.append(this.radioMode[i] + "|");
		if(result != null) {
		buff.append("\nusage = ");
		for(int i = 0; i < this.numOfChan; i++)
			
			if(getAnalysisType() == POWER_ANALYSIS && result[i] != null)
				buff.append(((PowerMeterResult)result[i]).getMaxRssi() + "|" + "Mac = " + ((PowerMeterResult)result[i]).getMaxRssiMac());
			else
				buff.append(result[i] + "|");
		}
		
		return buff.toString();
	}
	public short[] getRadioChan() {
		return radioChan;
	}
	public void setRadioChan(short[] channel)
	{
		this.setRadioChan(channel, false);
	}
	
	/**
	 * With flag true the value is stored without marking it as changed. parseTlvs calls the
	 * setters this way so that received values are not sent back by createTlvs.
	 */
	public void setRadioChan(short[] radioChan, boolean flag) {
		this.radioChan = radioChan;
		if(!flag)
		chgStatus |= 0x08;
	}
	public byte getRadioIndex() {
		return radioIndex;
	}
	
	public void setRadioIndex(byte index)
	{
		this.setRadioIndex(index, false);
	}
	
	public void setRadioIndex(byte radioIndex, boolean flag) {
		this.radioIndex = radioIndex;
		if(!flag)
		chgStatus |= 0x01;
	}
	public short[] getRadioMode() {
		return radioMode;
	}
	
	public void setRadioMode(short[] mode)
	{
		this.setRadioMode(mode, false);
	}
	
	public void setRadioMode(short[] radioMode, boolean flag) {
		this.radioMode = radioMode;
		if(!flag)
		chgStatus |= 0x10;
	}
	public Byte[] getChannelsUsage() {
		return (Byte[])result;
	}
	public PowerMeterResult[] getPowerMeterResult() {
		return (PowerMeterResult[])result;
	}

	
	public byte getOpType() {
		return opType;
	}
	
	public void setOpType(byte value)
	{
		this.setOpType(value, false);
	}
	
	public void setOpType(byte opType, boolean flag) {
		this.opType = opType;
		if(!flag)
		chgStatus |= 0x02;
	}
	public short getReqType() {
		return reqType;
	}
	
	public void setReqType(byte type)
	{
		this.setReqType(type, false);
	}
	
	public void setReqType(byte reqType, boolean flag) {
		this.reqType = reqType;
		if(!flag)
		chgStatus |= 0x04;
	}
	public int getNumOfChan() {
		return numOfChan;
	}
	/**
	 * Does not set a change bit, and createTlvs never encodes this count.
	 */
	public void setNumOfChan(int numOfChan) {
		this.numOfChan = numOfChan;
	}
	public byte[] getRadioBandwidth() {
		return radioBandwidth;
	}
	
	public void setRadioBandwidth(byte[] bandwidht)
	{
		this.setRadioBandwidth(bandwidht, false);
	}
	
	public void setRadioBandwidth(byte[] radioBandwidth, boolean flag) {
		this.radioBandwidth = radioBandwidth;
		if(!flag)
		chgStatus |= 0x40;
	}
	
	public byte getAnalysisType() {
		return analysisType;
	}
	
	public void setAnalysisType(byte analysType)
	{
		this.setAnalysisType(analysType, false);
	}
	
	public void setAnalysisType(byte analysisType, boolean flag) {
		this.analysisType = analysisType;
		if(!flag)
		chgStatus |= 0x80;
	}
	
	public boolean isCurrentChannelAnalysis() {
		return currentChannelAnalysis;
	}
	/**
	 * This field is never encoded or parsed.
	 */
	public void setCurrentChannelAnalysis(boolean currentChannelAnalysis) {
		this.currentChannelAnalysis = currentChannelAnalysis;
	}
	public int getChgStatus() {
		return chgStatus;
	}
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	/**
	 * Returns true without writing anything when chgStatus is 0. The short i counts the TLVs,
	 * including the enclosing one at index 0. For example, chgStatus 0x09 with three channels
	 * gives 1 + 1 + 3 = 5 TLVs. Sub-TLVs are written in this order: index, analysis type, op type,
	 * request type, channels, modes, bandwidths.
	 */
	public boolean createTlvs(int tlvEncloses, ArrayList<InsertTlvStruct> tlvCreate, TlvCreate create, Connection dbCon) throws NmsException{
		if(getChgStatus() != 0)
		{
			short i = 0;
			// enclosing channel usage TLV, its length is the number of TLVs added
			tlvCreate.add(new InsertTlvStruct());
			tlvCreate.get(i).setTlvType(0x430000);
			tlvCreate.get(i).setTlvValueType((byte) 0);
			i++;
			// Byte fields use value type 3, and channels and modes use short type 2.
			if((getChgStatus() & 0x01) != 0)
			{
				tlvCreate.add(new InsertTlvStruct());
				tlvCreate.get(i).setTlvType(0x430100);
				tlvCreate.get(i).setTlvValueType((byte) 3);
				tlvCreate.get(i).setBTlvValue(this.radioIndex);
				i++;
			}
			if((getChgStatus() & 0x80) != 0)
			{
				tlvCreate.add(new InsertTlvStruct());
				tlvCreate.get(i).setTlvType(0x430800);
				tlvCreate.get(i).setTlvValueType((byte) 3);
				tlvCreate.get(i).setBTlvValue(this.analysisType);
				i++;
			}
			if((getChgStatus() & 0x02) != 0)
			{
				tlvCreate.add(new InsertTlvStruct());
				tlvCreate.get(i).setTlvType(0x430200);
				tlvCreate.get(i).setTlvValueType((byte) 3);
				tlvCreate.get(i).setBTlvValue(this.opType);
				i++;
			}
			if((getChgStatus() & 0x04) != 0)
			{
				tlvCreate.add(new InsertTlvStruct());
				tlvCreate.get(i).setTlvType(0x430300);
				tlvCreate.get(i).setTlvValueType((byte) 3);
				tlvCreate.get(i).setBTlvValue(this.reqType);
				i++;
			}
			if((getChgStatus() & 0x08) != 0)
			{
				// Writes one TLV for every element of the array, not just the first numOfChan.
				// After a parse this means all 200 slots.
				for(int j = 0;j < this.radioChan.length;j++)
				{
					tlvCreate.add(new InsertTlvStruct());
					tlvCreate.get(i).setTlvType(0x430400);
					tlvCreate.get(i).setTlvValueType((byte) 2);
					tlvCreate.get(i).setSTlvValue(this.radioChan[j]);
					i++;
				}
			}
			if((getChgStatus() & 0x10) != 0)
			{
				for(int j = 0;j < this.radioMode.length;j++)
				{
					tlvCreate.add(new InsertTlvStruct());
					tlvCreate.get(i).setTlvType(0x430500);
					tlvCreate.get(i).setTlvValueType((byte) 2);
					tlvCreate.get(i).setSTlvValue(this.radioMode[j]);
					i++;
				}
			}
			if((getChgStatus() & 0x40) != 0)
			{
				for(int j = 0;j < this.radioBandwidth.length;j++)
				{
					tlvCreate.add(new InsertTlvStruct());
					tlvCreate.get(i).setTlvType(0x430700);
					tlvCreate.get(i).setTlvValueType((byte) 3);
					tlvCreate.get(i).setBTlvValue(this.radioBandwidth[j]);
					i++;
				}
			}
			// The enclosing TLV's length is set to the TLV count, which is known only after every
			// sub-TLV has been added.
			tlvCreate.get(0).setTlvLen(i);
			// Writes the collected TLVs into create's buffer, starting at its current offset and
			// staying within its maximum length.
			TlvInsert tlvInsert = new TlvInsert(create.getBb(), create.getOffset(), create.getMaxBufLen(), tlvCreate, i, create.getFirstTlv());
			if(!tlvInsert.startInsert())
			{
				NmsLogManager.getLogger().severe("error inserting tlvs for channel usage " + create.getOffset() + " numTlvs " + i);
					return false;
			}
			// Moves create's offset past the inserted TLVs, and sets its length equal to the new
			// offset.
			create.setOffset(tlvInsert.getOffsetLength());
			create.setLength(create.getOffset());
		}
		return true;
	}
	/**
	 * Starts at index 1, which skips the enclosing TLV at index 0. Each array has its own counter:
	 * j for channels, k for modes, m for spectrum results, n for bandwidths, and p for power
	 * results.
	 */
	public void parseTlvs(int tlvEncloses, ArrayList<ExtractTlvStruct> tlvCreate, TlvParser parser, Connection dbCon) throws NmsException{
		int i;
		short radioMode[] = new short[MAX_NUM_OF_CHANNELS];
		short radioChan[] = new short[MAX_NUM_OF_CHANNELS];
		Byte result[] = new Byte[MAX_NUM_OF_CHANNELS];
		PowerMeterResult[] pwrMeterRes = new PowerMeterResult[MAX_NUM_OF_CHANNELS];
		byte bandwidth[] = new byte[MAX_NUM_OF_CHANNELS];
		int j = 0;
		int k = 0;
		int m = 0;
		int p = 0;
		int n = 0;
		
		for(i = 1;i < parser.getNumTlvs();i++)
		{
			switch(tlvCreate.get(i).getTlvType())
			{
				case 0x430100: // radio index
					this.setRadioIndex(tlvCreate.get(i).getEbb().removeByte(), true);
					break;
				case 0x430200: // operation type
					this.setOpType(tlvCreate.get(i).getEbb().removeByte(), true);
					break;
				case 0x430300: // request type
					this.setReqType(tlvCreate.get(i).getEbb().removeByte(), true);
					break;
				case 0x430400: // channel
					if(j < MAX_NUM_OF_CHANNELS)
						radioChan[j++] = tlvCreate.get(i).getEbb().removeShort();
					else
						NmsLogManager.getLogger().severe("too many channels in NODE_CHANNEL_USAGE");
					break;
				case 0x430500: // mode
					if(k < MAX_NUM_OF_CHANNELS)
						radioMode[k++] = tlvCreate.get(i).getEbb().removeShort();
					else
						NmsLogManager.getLogger().severe("too many modes in NODE_CHANNEL_USAGE");
					break;
				case 0x430600: // spectrum usage result
					if(m < MAX_NUM_OF_CHANNELS)
						result[m++] = tlvCreate.get(i).getEbb().removeByte();
					else
						NmsLogManager.getLogger().severe("too many usage results in NODE_CHANNEL_USAGE");
					break;
				case 0x430700: // bandwidth
					if(n < MAX_NUM_OF_CHANNELS)
						bandwidth[n++] = tlvCreate.get(i).getEbb().removeByte();
					else
						NmsLogManager.getLogger().severe("too many bandwidths in NODE_CHANNEL_USAGE");
					break;
				case 0x430800: // analysis type
					this.setAnalysisType(tlvCreate.get(i).getEbb().removeByte(), true);
					break;	
				// Creates a result in slot p but does not advance p. A min RSSI TLV closes the
				// entry, so the expected order per channel is max, an optional MAC, then min. For
				// example, max, MAC, min, max, min gives p = 2, and the second entry has no MAC. A
				// second max arriving before a min replaces the first one.
				case 0x430900: // max RSSI, starts a new power meter result
					if(p < MAX_NUM_OF_CHANNELS)
					{
						PowerMeterResult flag = new PowerMeterResult();
						flag.setMaxRssi(tlvCreate.get(i).getEbb().removeInt());
						pwrMeterRes[p] = flag;
					}
					else
						NmsLogManager.getLogger().severe("too many power meter results in NODE_CHANNEL_USAGE");
					break;	
				case 0x430A00: // min RSSI
					// Accepted only after a max RSSI has created slot p. It then moves p on to the
					// next slot.
					if(p < MAX_NUM_OF_CHANNELS && pwrMeterRes[p] != null)
					{
						(pwrMeterRes[p]).setMinRssi(tlvCreate.get(i).getEbb().removeInt());
						p++;
					}
					else
						NmsLogManager.getLogger().severe("unexpected min RSSI in NODE_CHANNEL_USAGE");
					break;	
				case 0x430B00: // MAC of max RSSI
					if(p < MAX_NUM_OF_CHANNELS && pwrMeterRes[p] != null)
						(pwrMeterRes[p]).setMaxRssiMac(tlvCreate.get(i).getEbb().removeLong());
					else
						NmsLogManager.getLogger().severe("unexpected max RSSI MAC in NODE_CHANNEL_USAGE");
					break;	
				default:
					NmsLogManager.getLogger().severe("unknown sub-type in NODE_CHANNEL_USAGE");
					break;
			}
		}
		// The fields are replaced with the full 200-slot arrays. Only the channel count j is kept;
		// the counts of modes, bandwidths and results are discarded.
		this.radioChan = radioChan;
		this.radioMode = radioMode;
		this.radioBandwidth = bandwidth;
		this.numOfChan = j;
		// Uses the analysis type that was parsed, or the one already held if no such TLV arrived.
		// For any other value, result keeps its previous contents.
		if(analysisType == SPECTRUM_ANALYSIS)
		{
			this.result = result;
		}
		else if(analysisType == POWER_ANALYSIS)
		{
			this.result = pwrMeterRes;
		}
		
	}
	/**
	 * Returns null if clone throws, after logging the exception through Debug.error.
	 */
	public NodeChannelUsage getClone() {
		NodeChannelUsage cloneChannelUsage = null;
		try
		{
			 cloneChannelUsage = (NodeChannelUsage)this.clone();
		}
		catch(Exception e)
		{
			Debug.error(e);
		}
		
		return cloneChannelUsage;
	}
	
}
