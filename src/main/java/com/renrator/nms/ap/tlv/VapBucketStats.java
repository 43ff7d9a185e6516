/*
 * Groups four VapStats read back to back from one buffer for the current hour, day, week and
 * month. The order of the four constructor calls is the wire order: each VapStats consumes its
 * bytes before the next starts, and all receive the same tlvLen.
 */
package com.renrator.nms.ap.tlv;

import java.io.Serializable;

/**
 * Holds four buckets (hour, day, week, month), each a VapStats.
 */
public class VapBucketStats implements Serializable{
	
	private VapStats curHrVapBkt;
	private VapStats curDayVapBkt;
	private VapStats curWeekVapBkt;
	private VapStats curMonthVapBkt;
	
	public VapBucketStats(BytesBuffer bb, int tlvLen) {
		// Swapping any two of these lines would attach data to the wrong bucket, because position
		// in the buffer is the only thing that tells them apart.
		curHrVapBkt = new VapStats(bb,tlvLen);
		curDayVapBkt = new VapStats(bb,tlvLen);
		curWeekVapBkt = new VapStats(bb,tlvLen);
		curMonthVapBkt = new VapStats(bb,tlvLen);
	}

	public VapStats getCurHrVapBkt() {
		return curHrVapBkt;
	}

	public void setCurHrVapBkt(VapStats curHrVapBkt) {
		this.curHrVapBkt = curHrVapBkt;
	}

	public VapStats getCurDayVapBkt() {
		return curDayVapBkt;
	}

	public void setCurDayVapBkt(VapStats curDayVapBkt) {
		this.curDayVapBkt = curDayVapBkt;
	}

	public VapStats getCurWeekVapBkt() {
		return curWeekVapBkt;
	}

	public void setCurWeekVapBkt(VapStats curWeekVapBkt) {
		this.curWeekVapBkt = curWeekVapBkt;
	}

	public VapStats getCurMonthVapBkt() {
		return curMonthVapBkt;
	}

	public void setCurMonthVapBkt(VapStats curMonthVapBkt) {
		this.curMonthVapBkt = curMonthVapBkt;
	}
}
