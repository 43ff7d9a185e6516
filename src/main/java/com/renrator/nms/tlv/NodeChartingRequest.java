/*
 * Carries the parameters of a charting start or stop request and turns them into TLV entries for a
 * node. createTlvs emits nothing unless chgStatus is nonzero, and of the setters only setCommand
 * and setChgStatus change chgStatus. When it emits, it appends a fixed group of entries to istArr
 * and has TlvInsert write them into the buffer of tlvGs at its current offset.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class NodeChartingRequest implements TlvConstants, Serializable{
	
	// command values
	
	public static final int START_CHART_REQUEST=1;
	public static final int STOP_CHART_REQUEST=2;
	private int command;
	/**
	 * Chart type codes are placed unchanged in the chart type entry.
	 */
	public static final int NEIGHBOR_CHART_TYPE=0;
	public static final int RADIO_CHART_TYPE=1;
	public static final int ETHERNET_PORT_CHART_TYPE=2;
	private int chart_type;
	private int duration;
	private int frequency;
	private int chgStatus;
	private int ifnum;
	private long mac;


	public int getCommand() {
		return command;
	}
	public void setCommand(int command) {
		this.command = command;
		// Setting bit 0 marks the request as changed, which is what lets createTlvs emit; the
		// other value setters leave chgStatus alone.
		chgStatus|=1;
	}
	public int getChart_type() {
		return chart_type;
	}
	public void setChart_type(int chartType) {
		chart_type = chartType;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int Duration) {
		duration = Duration;
	}
	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int Frequency) {
		frequency = Frequency;
	}
	
	/**
	 * Entries are addressed by index from 0, so istArr must be empty on entry, or get would
	 * address older entries. The group holds eight entries: a first one with no value, int entries
	 * carrying 1, chart type, duration, frequency and ifnum, a byte entry for the command and a
	 * long entry for the MAC. Returns false only when the insert fails; with chgStatus 0 it
	 * returns true and adds nothing.
	 */
	public boolean createTlvs(int finOpcode, ArrayList<InsertTlvStruct> istArr,
			TlvCreate tlvGs, Connection db_conn) throws NmsException {
		int tlvArrayIndex = 0;
		boolean status = true;
		
		tlvGs.getGs();
		if (getChgStatus() != 0) {
			short numTlvs = 0;
			istArr.add(new InsertTlvStruct());			
			istArr.get(tlvArrayIndex).setTlvType(4587520);
			istArr.get(tlvArrayIndex).setTlvValueType((byte) 0);
			tlvArrayIndex++;
			numTlvs++;

			istArr.add(new InsertTlvStruct());			
			istArr.get(tlvArrayIndex).setTlvType(4588544);
			istArr.get(tlvArrayIndex).setTlvValueType((byte) 1);
			istArr.get(tlvArrayIndex).setITlvValue(1);	
			tlvArrayIndex++;
			numTlvs++;
			
			
			istArr.add(new InsertTlvStruct());			
			istArr.get(tlvArrayIndex).setTlvType(4587776);
			istArr.get(tlvArrayIndex).setTlvValueType((byte) 1);
			istArr.get(tlvArrayIndex).setITlvValue(getChart_type());	
			tlvArrayIndex++;
			numTlvs++;
			
			istArr.add(new InsertTlvStruct());			
			istArr.get(tlvArrayIndex).setTlvType(4588032);
			istArr.get(tlvArrayIndex).setTlvValueType((byte) 1);
			istArr.get(tlvArrayIndex).setITlvValue(getDuration());	
			tlvArrayIndex++;
			numTlvs++;
			
			istArr.add(new InsertTlvStruct());			
			istArr.get(tlvArrayIndex).setTlvType(4588288);
			istArr.get(tlvArrayIndex).setTlvValueType((byte) 1);
			istArr.get(tlvArrayIndex).setITlvValue(getFrequency());	
			tlvArrayIndex++;
			numTlvs++;
			
			

			istArr.add(new InsertTlvStruct());			
			istArr.get(tlvArrayIndex).setTlvType(4588800);
			istArr.get(tlvArrayIndex).setTlvValueType((byte) 3);
			// Only the low 8 bits of the command are sent; the values 1 and 2 fit.
			istArr.get(tlvArrayIndex).setBTlvValue( (byte)getCommand());	
			tlvArrayIndex++;
			numTlvs++;
			
			istArr.add(new InsertTlvStruct());			
			istArr.get(tlvArrayIndex).setTlvType(4589056);
			istArr.get(tlvArrayIndex).setTlvValueType((byte) 5);
			istArr.get(tlvArrayIndex).setLTlvValue(mac);	
			tlvArrayIndex++;
			numTlvs++;
			
			istArr.add(new InsertTlvStruct());			
			istArr.get(tlvArrayIndex).setTlvType(4589312);
			istArr.get(tlvArrayIndex).setTlvValueType((byte) 1);
			istArr.get(tlvArrayIndex).setITlvValue(getIfnum());	
			tlvArrayIndex++;
			numTlvs++;
			
			// One more empty entry is appended after the eight, and the first entry, at index
			// 8-8=0, gets the count 8 as its length.
			istArr.add(new InsertTlvStruct());
			istArr.get(tlvArrayIndex-numTlvs).setTlvLen(numTlvs);
			TlvInsert ti = new TlvInsert(tlvGs.getBb(), tlvGs.getOffset(),
					tlvGs.getMaxBufLen(), istArr, numTlvs, tlvGs
							.getFirstTlv());
			
			if (!ti.startInsert()) {
				NmsLogManager.getLogger().severe("error inserting tlvs for NodeChartingRequest "+tlvGs.getOffset()+" numTlvs "+numTlvs);
				status=false;
			} else {
				// On success the shared offset and length both move to the end of the inserted
				// TLVs; on failure they are left unchanged.
				tlvGs.setOffset(ti.getOffsetLength());
				tlvGs.setLength(tlvGs.getOffset());
			}
		}
		
		return status;
	}
	public int getChgStatus() {
		return chgStatus;
	}
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	public int getIfnum() {
		return ifnum;
	}
	public void setIfnum(int ifnum) {
		this.ifnum = ifnum;
	}
	public long getMac() {
		return mac;
	}
	public void setMac(long mac) {
		this.mac = mac;
	}

}
