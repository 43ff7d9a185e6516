/*
 * Describes one attachment period of a mobile node to a static node, with RSSI statistics,
 * interface IDs and attach and detach timestamps. Duration is computed from the two timestamps
 * with a one-second adjustment. A static node IP of 999 is printed as "[NO COVERAGE]". Equality
 * and hashing use the RAT timestamp and the static node IP only.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.util.RenratorIpAddress;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class deals with the footprint object of the RAT 
 *
 */
public class CisRatReportFootPrint {
	private long duration;
	private int mobileNodeIp;
	private int staticNodeIp;
	/**
	 * These start values, 999 and -999, are what getMinRssi and getMaxRssi return until a setter
	 * runs.
	 */
	private int minRssi = 999;
	private int maxRssi = -999;
	/**
	 * toString prints Math.round(avgRssi / numEntries), so for display this field is divided by
	 * numEntries; for example, 150 over 3 entries prints 50.
	 */
	private float avgRssi = 0;	
	private int attachRssi;
    private int detatchRssi;
    private int remoteIfId;
    private int localIfId;
    private Timestamp ratTimestamp;
    private Timestamp attachTimestamp;
    private Timestamp detatchTimestamp;
	private int numEntries = 0;

	/**
	 * Function to get the duration
	 * Difference between detachTimestamp and attachTimestamp
	 * @return
	 */
	public long getDuration() {
		// Returns 0 unless both timestamps are set. With attach at 10,000 and detach at 15,000, a
		// 999 static node gives |10,000 - 15,000 + 1,000| = 4,000; any other node gives |10,000 -
		// 15,000 - 1,000| = 6,000.
		if(attachTimestamp == null || detatchTimestamp == null)
			return 0;
		if(staticNodeIp == 999)
			return Math.abs(attachTimestamp.getTime() - detatchTimestamp.getTime() + 1000); // add 1 secs
		return Math.abs(attachTimestamp.getTime() - detatchTimestamp.getTime() - 1000); //subtract 1 sec
	}
	

	public void setDuration(int duration) {
		this.duration = duration;
	}

	
	public int getMobileNodeIp() {
		return mobileNodeIp;
	}
	public void setMobileNodeIp(int mobileNodeIp) {
		this.mobileNodeIp = mobileNodeIp;
	}
	public int getStaticNodeIp() {
		return staticNodeIp;
	}
	public void setStaticNodeIp(int attachmentIp) {
		this.staticNodeIp = attachmentIp;
	}
	public int getMinRssi() {
		return minRssi;
	}
	public void setMinRssi(int minRssi) {
		this.minRssi = minRssi;
	}
	public int getMaxRssi() {
		return maxRssi;
	}
	public void setMaxRssi(int maxRssi) {
		this.maxRssi = maxRssi;
	}
	public float getAvgRssi() {
		return avgRssi;
	}
	public void setAvgRssi(float avgRssi) {
		this.avgRssi = avgRssi;
	}
	public int getAttachRssi() {
		return attachRssi;
	}
	public void setAttachRssi(int attachRssi) {
		this.attachRssi = attachRssi;
	}
	public int getDetatchRssi() {
		return detatchRssi;
	}
	public void setDetatchRssi(int detatchRssi) {
		this.detatchRssi = detatchRssi;
	}
	/**
	 * @return the ratTimestamp
	 */
	public Timestamp getRatTimestamp() {
		return ratTimestamp;
	}
	/**
	 * @param startTimestamp the ratTimestamp to set
	 */
	public void setRatTimestamp(Timestamp startTimestamp) {
		this.ratTimestamp = startTimestamp;
	}

	/**
	 * @return the remoteIfId
	 */
	public int getRemoteIfId() {
		return remoteIfId;
	}


	/**
	 * @param remoteIfId the remoteIfId to set
	 */
	public void setRemoteIfId(int remoteIfId) {
		this.remoteIfId = remoteIfId;
	}

	/**
	 * Joins the RAT timestamp text and the static node IP into one string; both hashCode and
	 * equals use it, so the two stay consistent.
	 */
	private String getHashString() {
		return "" + getRatTimestamp() + getStaticNodeIp();
	}
	public int getNumEntries() {
		return numEntries;
	}

	public void setNumEntries(int numEntries) {
		this.numEntries = numEntries;
	}
	
	@Override
	public int hashCode() {
		return getHashString().hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Any object that is not a footprint, including null, returns false before that's fields
		// are read.
		CisRatReportFootPrint that = null;
		if (!(obj instanceof CisRatReportFootPrint))
			return false;
		if (obj instanceof CisRatReportFootPrint)
			that = (CisRatReportFootPrint)obj;
		String thisString = getHashString();
		String thatString = that.getHashString();
		return thisString.equals(thatString);
	}
	
	public String toSeqString() {
		StringBuffer st = new StringBuffer();
		st.append("Duration: ");
		// The duration in milliseconds is formatted as a Date in minutes, seconds and
		// milliseconds.
		st.append(new SimpleDateFormat("mm:ss:SSS").format(new Date(getDuration())));
		st.append(", ");
		if (staticNodeIp == 999) {
			st.append("[NO COVERAGE]");
			return st.toString();
		}
		st.append("Static Node IP: ");
		st.append(RenratorIpAddress.getIpAddressString(staticNodeIp));
		st.append(", ");
		st.append("Attach RSSI: ");
		st.append(attachTimestamp);
		st.append(", ");
		st.append("Detatch TS: ");
		st.append(detatchTimestamp);
		st.append(", ");
		return st.toString();
	}
	
	@Override
  public String toString() {
		StringBuffer st = new StringBuffer();
		st.append("Duration: ");
		st.append(new SimpleDateFormat("mm:ss:SSS").format(new Date(getDuration())));
		st.append(", ");
		// Prints the fields as comma-separated columns. A 999 static node stops after the local
		// interface ID.
		st.append(getLocalIfId());
		st.append(",      ");
		if (staticNodeIp == 999) {
			st.append("[NO COVERAGE]");
			return st.toString();
		}
		st.append(RenratorIpAddress.getIpAddressString(staticNodeIp));
		st.append(",      ");
		st.append(remoteIfId);
		st.append(",      ");
		st.append(minRssi);
		st.append(",      ");
		st.append(maxRssi);
		st.append(",      ");
		st.append(Math.round(avgRssi/numEntries));
		st.append(",      ");
		st.append(attachRssi);
		st.append(",      ");
		st.append(detatchRssi);
		st.append(",      ");
		st.append(attachTimestamp);
		st.append(",      ");
		st.append(detatchTimestamp);
		st.append(",      ");
		
		return st.toString();
	}

	public Timestamp getAttachTimestamp() {
		return attachTimestamp;
	}

	public void setAttachTimestamp(Timestamp attachTimestamp) {
		this.attachTimestamp = attachTimestamp;
	}

	public Timestamp getDetatchTimestamp() {
		return detatchTimestamp;
	}

	public void setDetatchTimestamp(Timestamp detatchTimestamp) {
		this.detatchTimestamp = detatchTimestamp;
	}
	
	public int getLocalIfId() {
		return localIfId;
	}


	public void setLocalIfId(int localIfId) {
		this.localIfId = localIfId;
	}
	
}
