/*
 * Carries one database log row: node serial, description text, numeric event type and log time,
 * all set by the constructor. processApFaultOrConfigChangeEvent creates rows with types 1, 2, 4,
 * 5, 6 and 7, and NtMgrDbCollection.insertBulkNodeInfo receives lists of them.
 */
package com.renrator.nms.nt.server.handler.event;

import java.sql.Timestamp;

public class DbEventObject {
	private String nodeSerial;
	private String eventInfo;
	private int eventType;
	private Timestamp logTime;
	
	public DbEventObject(String nodeSerial, String eventInfo, int eventType,
			Timestamp logTime) {
		super();
		this.nodeSerial = nodeSerial;
		this.eventInfo = eventInfo;
		this.eventType = eventType;
		this.logTime = logTime;
	}
	public String getNodeSerial() {
		return nodeSerial;
	}
	public void setNodeSerial(String nodeSerial) {
		this.nodeSerial = nodeSerial;
	}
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
	public Timestamp getLogTime() {
		return logTime;
	}
	public void setLogTime(Timestamp logTime) {
		this.logTime = logTime;
	}
	
}
