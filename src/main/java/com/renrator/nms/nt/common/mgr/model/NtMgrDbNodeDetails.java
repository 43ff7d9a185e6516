/*
 * Extends a node record into one logged event by adding event text, an event type code and a
 * timestamp. toString joins the serial, event text, type label and timestamp with :: separators,
 * turning the code into a label through eventTypeString.
 */
package com.renrator.nms.nt.common.mgr.model;

import com.renrator.nms.nt.common.NtMgrConstants;

import java.sql.Timestamp;

public class NtMgrDbNodeDetails extends NodeDetails{
	
	private String eventInfo;
	private int eventType;
	private Timestamp timeStamp;
	
	public String getEventInfo() {
		return eventInfo;
	}
	public void setEventInfo(String eventInfo) {
		this.eventInfo = eventInfo;
	}
	
	public int getEventType() {
		return eventType;
	}
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	
	public Timestamp getTimeStamp() {
		return timeStamp;
	}
	public void setTimeStamp(Timestamp timeStamp) {
		this.timeStamp = timeStamp;
	}
	
	/**
	 * Uses its argument rather than the field; any code outside 1 to 7, including the default 0,
	 * gives an empty string.
	 */
	public String eventTypeString(int type){
		
		if(type == NtMgrConstants.NODE_UP)
			return "NODE REGISTERED";
		else if(type == NtMgrConstants.NODE_DOWN)
			return "NODE DOWN";
		else if(type == NtMgrConstants.NODE_STATE_CHANGE)
			return "NODE STATE CHANGE";
		else if(type == NtMgrConstants.NODE_STATS_EVENT)
			return "NODE STATS EVENT";
		else if(type == NtMgrConstants.NODE_UPTIME)
			return "NODE UPTIME";
		else if(type == NtMgrConstants.NODE_CA_EVENT)
			return "CLIENT ASSOCIATION";
		else if(type == NtMgrConstants.NODE_DA_EVENT)
			return "CLIENT DISSOCIATION";
		else
			return "";
	}
	
	@Override
	public String toString() {

		// For example, serial A1, info "Node down", type 2 and a null timestamp give "A1::Node
		// down::NODE DOWN::null".
		return this.getNodeSerial()
				+ "::" + eventInfo
				+ "::" + eventTypeString(eventType)
				+ "::" + timeStamp;
	}
}
