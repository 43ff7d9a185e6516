/*
 * Holds three consecutive footprints: previous, current and next. It measures the gap between the
 * detach time of the previous footprint and the attach time of the next one. The printed form
 * combines the current footprint's text with the static node IPs and timestamps of its neighbours.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.util.RenratorIpAddress;

import java.sql.Timestamp;

public class CisRatReportCoverageGap {
	private CisRatReportFootPrint prevRatInfo;
	private CisRatReportFootPrint curRatInfo;
	private CisRatReportFootPrint nextRatInfo;
	/**
	 * @return the prevRatInfo
	 */
	public CisRatReportFootPrint getPrevRatInfo() {
		return prevRatInfo;
	}
	/**
	 * @param prevRatInfo the prevRatInfo to set
	 */
	public void setPrevRatInfo(CisRatReportFootPrint prevRatInfo) {
		this.prevRatInfo = prevRatInfo;
	}
	/**
	 * @return the curRatInfo
	 */
	public CisRatReportFootPrint getCurRatInfo() {
		return curRatInfo;
	}
	/**
	 * @param curRatInfo the curRatInfo to set
	 */
	public void setCurRatInfo(CisRatReportFootPrint curRatInfo) {
		this.curRatInfo = curRatInfo;
	}
	/**
	 * @return the nextRatInfo
	 */
	public CisRatReportFootPrint getNextRatInfo() {
		return nextRatInfo;
	}
	/**
	 * @param nextRatInfo the nextRatInfo to set
	 */
	public void setNextRatInfo(CisRatReportFootPrint nextRatInfo) {
		this.nextRatInfo = nextRatInfo;
	}
	
	
	/**
	 * Returns 0 when either neighbour is missing. Otherwise it returns the absolute difference in
	 * milliseconds; for example, a detach at 20,000 and an attach at 23,500 give 3,500. Both
	 * timestamps must be set.
	 */
	public long getCoverageGap() {
		if (prevRatInfo == null || nextRatInfo == null)
			return 0;
		Timestamp detachTimestamp = prevRatInfo.getDetatchTimestamp();
		Timestamp attachTimestamp = nextRatInfo.getAttachTimestamp();
		return Math.abs(detachTimestamp.getTime() - attachTimestamp.getTime());
	}
	
	
	@Override
  public String toString() {
		StringBuffer st = new StringBuffer();
		st.append(curRatInfo);
		st.append(", ");
		st.append("Static Node IP: ");
		st.append(RenratorIpAddress.getIpAddressString(prevRatInfo.getStaticNodeIp()));
		st.append(", ");
		if (prevRatInfo.getStaticNodeIp() != nextRatInfo.getStaticNodeIp()) {
			st.append("Static Node IP: ");
			st.append(RenratorIpAddress.getIpAddressString(nextRatInfo.getStaticNodeIp()));
			st.append(", ");
		}
		st.append("Detatch TS: ");
		st.append(prevRatInfo.getDetatchTimestamp());
		st.append(", ");
		st.append("Attach TS: ");
		st.append(nextRatInfo.getAttachTimestamp());
		st.append("\n");
		return st.toString();
		
	}
}
