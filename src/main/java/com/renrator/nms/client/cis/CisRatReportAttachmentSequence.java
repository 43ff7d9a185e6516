package com.renrator.nms.client.cis;

import com.renrator.nms.util.RenratorIpAddress;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class stores the ratfootprint for neighbour for object
 * Also stores the neighbour IP Address 
 *
 */
public class CisRatReportAttachmentSequence {
	/**
	 * The two timestamps are only stored and returned here; callers set them. toString does not
	 * print them.
	 */
	private Timestamp firstOccurenceTimestamp;//first time stamp
	private Timestamp lastOccurenceTimestamp;// last time stamp
	private ArrayList<CisRatReportFootPrint> ratFootPrintList;
	private ArrayList<Integer> nbrIpList;
	
	/**
	 * In normal Constructor for sequence class 
	 */
	public CisRatReportAttachmentSequence() {
		//ArrayList to store the ratfootprint objects
		ratFootPrintList = new ArrayList<CisRatReportFootPrint>();
		//list to store the neighbour IP address
		nbrIpList = new ArrayList<Integer>();
	}
	
	//getter
  public Timestamp getFirstOccurenceTimestamp() {
		return firstOccurenceTimestamp;
	}
  //setter firstoccurence
	public void setFirstOccurenceTimestamp(Timestamp firstOccurenceTimestamp) {
		this.firstOccurenceTimestamp = firstOccurenceTimestamp;
	}
	//getter for last occurence
	public Timestamp getLastOccurenceTimestamp() {
		return lastOccurenceTimestamp;
	}
	//setter for last occurence 
	public void setLastOccurenceTimestamp(Timestamp lastOccurenceTimestamp) {
		this.lastOccurenceTimestamp = lastOccurenceTimestamp;
	}
	//getter
	public ArrayList<CisRatReportFootPrint> getRatFootPrintList() {
		// Returns the live list, so changes made by callers show up in toString.
		return ratFootPrintList;
	}
	//setter for ratfootprint
	public void setRatFootPrintList(
			ArrayList<CisRatReportFootPrint> ratFootPrintList) {
		this.ratFootPrintList = ratFootPrintList;
	}
//getter
	public ArrayList<Integer> getNbrIpList() {
		return nbrIpList;
	}
	//Setter
	public void setNbrIpList(ArrayList<Integer> nbrIpList) {
		this.nbrIpList = nbrIpList;
	}
	
	@Override
    public String toString(){
		// Prints the footprint count, then each neighbour IP followed by ", ", trailing one
		// included. For example, two footprints and one neighbour give "Occurance: 2, Neighbor
		// Static Node IP: <ip>, ".
		StringBuffer st = new StringBuffer();
		st.append("Occurance: ");
		st.append(getRatFootPrintList().size());
		st.append(", ");
		st.append("Neighbor Static Node IP: ");
    for (Iterator<Integer> iterator = getNbrIpList().iterator(); iterator.hasNext();) {
			int nodeIp = iterator.next();
			st.append(RenratorIpAddress.getIpAddressString(nodeIp));
			st.append(", ");
		}

		return st.toString();
	}
}
