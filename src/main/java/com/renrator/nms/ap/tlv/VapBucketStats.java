package com.renrator.nms.ap.tlv;

import java.io.Serializable;

/**
 * Holds four buckets (hour, day, week, month), each itself a VapBucketStats.
 */
public class VapBucketStats implements Serializable{
	
	private VapBucketStats curHrVapBkt;
	private VapBucketStats curDayVapBkt;
	private VapBucketStats curWeekVapBkt;
	private VapBucketStats curMonthVapBkt;
	
	/**
	 * Reads the buckets from bb in the order hour, day, week, month, and passes each the same
	 * tlvLen.
	 */
	public VapBucketStats(BytesBuffer bb, int tlvLen) {
		curHrVapBkt = new VapBucketStats(bb,tlvLen);
		curDayVapBkt = new VapBucketStats(bb,tlvLen);
		curWeekVapBkt = new VapBucketStats(bb,tlvLen);
		curMonthVapBkt = new VapBucketStats(bb,tlvLen);
	}

	public VapBucketStats getCurHrVapBkt() {
		return curHrVapBkt;
	}

	public void setCurHrVapBkt(VapBucketStats curHrVapBkt) {
		this.curHrVapBkt = curHrVapBkt;
	}

	public VapBucketStats getCurDayVapBkt() {
		return curDayVapBkt;
	}

	public void setCurDayVapBkt(VapBucketStats curDayVapBkt) {
		this.curDayVapBkt = curDayVapBkt;
	}

	public VapBucketStats getCurWeekVapBkt() {
		return curWeekVapBkt;
	}

	public void setCurWeekVapBkt(VapBucketStats curWeekVapBkt) {
		this.curWeekVapBkt = curWeekVapBkt;
	}

	public VapBucketStats getCurMonthVapBkt() {
		return curMonthVapBkt;
	}

	public void setCurMonthVapBkt(VapBucketStats curMonthVapBkt) {
		this.curMonthVapBkt = curMonthVapBkt;
	}
}
