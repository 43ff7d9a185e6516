/*
 * Holds one controller's diagnostic data: interface statistics, tunnel statistics keyed by a
 * string, inter-site mobile node history, and AP station mobility history plus a station list. It
 * also keeps a raw byte buffer, its length and a ControllerTlvParser built around this object. The
 * constructor creates an empty container for each, so the getters return non-null objects until a
 * setter replaces them. The buffer, bbLen and tp fields are transient, so after deserialization
 * they are null or 0, while the statistics are serialized. Topology access always throws.
 */
package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.tlv.data.ApStationMobilityHistory;
import com.renrator.nms.ctrl.tlv.data.ApStationMobilityInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerIntfStats;
import com.renrator.nms.ctrl.tlv.data.ControllerTopoDiag;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelStats;
import com.renrator.nms.ctrl.tlv.data.MobileNodeHistory;
import com.renrator.nms.ctrl.util.ControllerLogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class ControllerSysDiagnostics implements ControllerTlvConstants,
		Serializable, Cloneable {
	
	private int  cUniqueId;
	private int intModelNo;
	/**
	 * Transient, so the buffer is not serialized and is null after deserialization.
	 */
	private transient byte[] buffer;
	/**
	 * Set only through setLastRefreshTime; this class never updates it itself.
	 */
	private long lastRefreshTime; // time at which the diagnostic info,parsed last time
	
	/**
	 * A string literal is interned by Java, so every instance starts with this same String object
	 * until setMyParserLock replaces it.
	 */
	private String myParserLock = "myParserLock"; // flag the access to parser.
	
	private transient int bbLen;
	/**
	 * Transient, so a deserialized instance has no parser until setTp is called.
	 */
	private transient ControllerTlvParser tp;

	/**
	 * CONTROLLER SPECIFIC DIAGNOSTICS
	 */
	private ControllerIntfStats ctrlIntfStats;
	private HashMap<String, ControllerTunnelStats> ctrlTunnelStatsMap;
	
	/**
	 * inter-site mobility
	 */
	private MobileNodeHistory mobileNodeHistory;

	/**
	 * Central Bridging AP Station Mobility History - Current and Historical
	 */
	private ApStationMobilityHistory apStationHistory;
	private ArrayList<ApStationMobilityInfo> apStationList;

	
	public ControllerSysDiagnostics(int cUniqueId) {
		this.cUniqueId = cUniqueId;
		// The parser is built with this object as its second argument and null or 0 for the
		// others.
		this.setTp(new ControllerTlvParser(null, this, null, 0));
		this.setCtrlIntfStats(new ControllerIntfStats());
		this.setCtrlTunnelStatsMap(new HashMap<String, ControllerTunnelStats>());
		this.setMobileNodeHistory(new MobileNodeHistory());		
		this.setApStationHistory(new ApStationMobilityHistory());
		this.setApStationList(new ArrayList<ApStationMobilityInfo>());
	}
	
	// Clone
	public ControllerSysDiagnostics getClone()
	{
		ControllerSysDiagnostics controllerSysDiag = null;

		try 
		{
			// Object.clone makes a shallow copy, so the clone shares the map, the list and the
			// statistics objects with this instance; if cloning fails, the error is logged and
			// null is returned.
			controllerSysDiag = (ControllerSysDiagnostics)clone();
		}
		catch (Exception e) 
		{
			ControllerLogManager.error(e);
		}

		return (controllerSysDiag); 
	}


	// Getter and Setter methods

	public ControllerTlvParser getTp() {
		return tp;
	}
	public void setTp(ControllerTlvParser tp) {
		this.tp = tp;
	}
	public String getMyParserLock() {
		return myParserLock;
	}
	public void setMyParserLock(String myParserLock) {
		this.myParserLock = myParserLock;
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
	


	public int getIntModelNo() {
		return intModelNo;
	}

	public void setIntModelNo(int intModelNo) {
		this.intModelNo = intModelNo;
	}
	
	/**
	 * @return the ctrlTunnelStatsMap
	 */
	public HashMap<String, ControllerTunnelStats> getCtrlTunnelStatsMap() {
		return ctrlTunnelStatsMap;
	}
	
	/**
	 * @param ctrlTunnelStatsMap the ctrlTunnelStatsMap to set
	 */
	public void setCtrlTunnelStatsMap(
			HashMap<String, ControllerTunnelStats> ctrlTunnelStatsMap) {
		this.ctrlTunnelStatsMap = ctrlTunnelStatsMap;
	}
	/**
	 * @return the ctrlIntfStats
	 */
	public ControllerIntfStats getCtrlIntfStats() {
		return ctrlIntfStats;
	}
	/**
	 * @param ctrlIntfStats the ctrlIntfStats to set
	 */
	public void setCtrlIntfStats(ControllerIntfStats ctrlIntfStats) {
		this.ctrlIntfStats = ctrlIntfStats;
	}

	/**
	 * @return the cUniqueId
	 */
	public int getCUniqueId() {
		return cUniqueId;
	}

	public MobileNodeHistory getMobileNodeHistory() {
		return mobileNodeHistory;
	}

	public void setMobileNodeHistory(MobileNodeHistory mobileNodeHistory) {
		this.mobileNodeHistory = mobileNodeHistory;
	}

	public ApStationMobilityHistory getApStationHistory() {
		return apStationHistory;
	}

	public void setApStationHistory(ApStationMobilityHistory apStationHistory) {
		this.apStationHistory = apStationHistory;
	}

	public ArrayList<ApStationMobilityInfo> getApStationList() {
		return apStationList;
	}

	public void setApStationList(ArrayList<ApStationMobilityInfo> apStationList) {
		this.apStationList = apStationList;
	}

	public ControllerTopoDiag getTopo() {
		// Always throws NullPointerException with this message; setTopo does the same.
		throw new NullPointerException("neighbor discovery not supported");
	}

	public void setTopo(ControllerTopoDiag topo) {
		throw new NullPointerException("neighbor discovery not supported");
	}
}
