/*
 * Holds one access point's diagnostics snapshot: radio, Ethernet, VAP and other statistics, a raw
 * byte buffer with its length, and the time of the last refresh. The constructor creates a parser
 * with this object as its target, gives the radio list one default entry, and starts the VAP list
 * empty. The parser and buffer are transient, so a deserialized copy has them null until they are
 * set again. getClone makes a field-by-field copy.
 */
package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.tlv.data.ApEthPerf;
import com.renrator.nms.ap.tlv.data.ApFaults;
import com.renrator.nms.ap.tlv.data.ApRadioPerf;
import com.renrator.nms.ap.tlv.data.ApStatsOther;
import com.renrator.nms.ap.tlv.data.ApVapPerf;
import com.renrator.nms.ap.util.ApLogManager;

import java.io.Serializable;
import java.util.ArrayList;

public class ApSysDiagnostics implements Serializable, Cloneable, ApTlvConstants {

	private transient ApTlvParser tp;
	private int intModelNo;
	private int mySerialNo;
	private ArrayList<ApRadioPerf> radioPerf;
	private ApEthPerf ethPerf;
	private ApStatsOther apStatsOther;
	private ArrayList<ApVapPerf> vapPerf;
	private ApFaults nf;
	private transient byte[] buffer;
	private int bbLen;
	private long lastRefreshTime;
	private String myParserLock = "myParserLock";
	private String myCreateLock = "myCreateLock";

	public ApSysDiagnostics(int serialNo){
		super();
		setMySerialNo(serialNo);

		// This object is passed as the parser's second argument; the other arguments are null and
		// 0.
		this.tp =new ApTlvParser(null,this,null,0);
		radioPerf = new ArrayList<ApRadioPerf>();
		// Starts with one entry, so index 0 exists before any statistics arrive.
		radioPerf.add(new ApRadioPerf());
		ethPerf = new ApEthPerf();
		vapPerf = new ArrayList<ApVapPerf>();
		apStatsOther = new ApStatsOther();
	}

	public ApTlvParser getTp() {
		return tp;
	}

	public void setTp(ApTlvParser tp) {
		this.tp = tp;
	}

	public int getIntModelNo() {
		return intModelNo;
	}

	public void setIntModelNo(int intModelNo) {
		this.intModelNo = intModelNo;
	}

	public byte[] getBuffer() {
		return buffer;
	}

	public void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public int getBbLen() {
		return bbLen;
	}

	public void setBbLen(int bbLen) {
		this.bbLen = bbLen;
	}

	public long getLastRefreshTime() {
		return lastRefreshTime;
	}

	public void setLastRefreshTime(long lastRefreshTime) {
		this.lastRefreshTime = lastRefreshTime;
	}

	public String getMyParserLock() {
		return myParserLock;
	}

	public void setMyParserLock(String myParserLock) {
		this.myParserLock = myParserLock;
	}

	public String getMyCreateLock() {
		return myCreateLock;
	}

	public void setMyCreateLock(String myCreateLock) {
		this.myCreateLock = myCreateLock;
	}

	/**
	 * Object.clone copies fields shallowly, so the clone shares the lists and statistics objects
	 * with the original. Any failure is logged and null is returned.
	 */
	public ApSysDiagnostics getClone(){
		ApSysDiagnostics o = null;
		try{
			o = (ApSysDiagnostics) super.clone();
		} catch(Exception e){
			ApLogManager.error(e);
		}

		return o;
	}

	public int getMySerialNo() {
		return mySerialNo;
	}

	public void setMySerialNo(int mySerialNo) {
		this.mySerialNo = mySerialNo;
	}

	public ArrayList<ApRadioPerf> getRadioPerf() {
		return radioPerf;
	}

	public void setRadioPerf(ArrayList<ApRadioPerf> radioPerf) {
		this.radioPerf = radioPerf;
	}

	public ApEthPerf getEthPerf() {
		return ethPerf;
	}

	public void setEthPerf(ApEthPerf ethPerf) {
		this.ethPerf = ethPerf;
	}

	public ArrayList<ApVapPerf> getVapPerf() {
		return vapPerf;
	}

	public void setVapPerf(ArrayList<ApVapPerf> vapPerf) {
		this.vapPerf = vapPerf;
	}

	public ApStatsOther getApStatsOther() {
		return apStatsOther;
	}

	public void setApStatsOther(ApStatsOther apStatsOther) {
		this.apStatsOther = apStatsOther;
	}

}
