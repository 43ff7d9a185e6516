/*
 * Holds the state of one topology link to a neighbour: packed interface numbers, link and version
 * details, plus the timestamps and counters that TopologyDiag updates each time the link is added
 * or removed. The int localPif packs three fields that the decoding getters extract, and getKey
 * and toString are built from them. The squelch state, back-to-back count and up/down/squelch
 * counters change only through this class's setters and incrementers, and toStatsLogString renders
 * them as a text summary.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.util.Date;

public class TopoEdgeInfo implements Serializable, Cloneable {
	/**
	 * Neighbour address as an int: toString formats it through RenratorIpAddress, while getKey and
	 * getBridgeKey use its plain decimal value.
	 */
	private int neighborAddr = 0;
	private byte linkStatus = 0;
	private int localPif = 0;
	private int remotePif = 0;
	private byte ifType = 1;
	private int neighborVer = -1;
	private int localVif = 0;
	private int remoteVif = 0;
	private byte mobilType = 0;
	private int  localMeshId = 0;
	/**
	 * Two 4-bit fields in one byte: getVerMismatch returns the low nibble and getProductType
	 * returns the high nibble.
	 */
	private byte verMismatch = 0;
	private transient boolean edgeAboveRssiThreshold;
	private byte gwaySrvState = -1;
	
	// Squelch logic items
	private Date lastEdgeDownTime;
	private String lastEdgeDownTimeStr;
	private Date lastEdgeUpTime;
	private String lastEdgeUpTimeStr;
	
	/**
	 * TopologyDiag reads these constants. A down/up pair closer than BACK_TO_BACK_INTERVAL counts
	 * as back to back, and a gap wider than SQUELCH_CLEAR_INTERVAL clears squelch. Squelch starts
	 * once the count exceeds SQUELCH_THRESHOLD.
	 */
	public static final int BACK_TO_BACK_INTERVAL = 5; //Seconds
	public static final int SQUELCH_CLEAR_INTERVAL = 60; //Seconds
	public static final int SQUELCH_THRESHOLD = 2;
	
	/**
	 * Transient, so a deserialized edge comes back unsquelched, while numBack2BackEvents and the
	 * counters are serialized.
	 */
	private transient boolean squelched = false;
	private int numBack2BackEvents = 0;
	
	
	private int upCount;
	private int downCount;
	private int squelchCount;
	
	public static final byte GW_SERVER_ACTIVE = 0x00;
	public static final byte GW_SERVER_STANDBY = 0x01;

	
	/**
	 * @return the linkStatus
	 */
	public byte getLinkStatus() {
		return linkStatus;
	}
	/**
	 * @param linkStatus the linkStatus to set
	 */
	public void setLinkStatus(byte linkStatus) {
		this.linkStatus = linkStatus;
	}
	/**
	 * @return the localPif
	 */
	public int getLocalPif() {
		return localPif;
	}
	/**
	 * @param localPif the localPif to set
	 */
	public void setLocalPif(int localPif) {
		this.localPif = localPif;
	}
	/**
	 * @return the remotePif
	 */
	public int getRemotePif() {
		return remotePif;
	}
	/**
	 * @param remotePif the remotePif to set
	 */
	public void setRemotePif(int remotePif) {
		this.remotePif = remotePif;
	}
	public int getLocalLogicalIf() {
		// Low 16 bits of localPif. For localPif 0x05030002 the super interface is 5, the port is 3
		// and the logical interface is 2.
		return (localPif & 0xFFFF);
	}
	
	public int getLocalPortNum() {
		return ((localPif >> 16) & 0xFF);
	}
	
	public int getLocalSuperIf() {
		return ((localPif >> 24) & 0xFF);
	}
	
	/**
	 * @return the ifType
	 */
	public byte getIfType() {
		return ifType;
	}
	/**
	 * @param ifType the ifType to set
	 */
	public void setIfType(byte ifType) {
		this.ifType = ifType;
	}
	/**
	 * @return the neighborAddr
	 */
	public int getNeighborAddr() {
		return neighborAddr;
	}
	/**
	 * @param neighborAddr the neighborAddr to set
	 */
	public void setNeighborAddr(int neighborAddr) {
		this.neighborAddr = neighborAddr;
	}
	/**
	 * @return the neighborVer
	 */
	public int getNeighborVer() {
		return neighborVer;
	}
	/**
	 * @param neighborVer the neighborVer to set
	 */
	public void setNeighborVer(int neighborVer) {
		this.neighborVer = neighborVer;
	}
	
	/**
	 * @return the localVif
	 */
	public int getLocalVif() {
		return localVif;
	}
	/**
	 * @param localVif the localVif to set
	 */
	public void setLocalVif(int localVif) {
		this.localVif = localVif;
	}
	/**
	 * @return the remoteVif
	 */
	public int getRemoteVif() {
		return remoteVif;
	}
	/**
	 * @param remoteVif the remoteVif to set
	 */
	public void setRemoteVif(int remoteVif) {
		this.remoteVif = remoteVif;
	}
	
	public String getKey() {
		// Edges with the same neighbour, interface type and localPif share a key, so remotePif,
		// link status and the VIF values do not affect it. TopologyDiag keys edges, downEdges and
		// neighborLinks on it.
		return neighborAddr+"_"+ifType + "_" + getLocalSuperIf() + "_" + getLocalPortNum() + "_" + getLocalLogicalIf();
	}
	
	public String getBridgeKey() {
		// Unlike getKey, this ignores localPif and includes linkStatus, so a change of link status
		// changes the bridge key.
		return neighborAddr+"_"+linkStatus+"_"+ifType;
	}
	
	public String toString() {
		return "" + RenratorIpAddress.getIpAddressString(neighborAddr) + "_" + ifType + "_" + getLocalSuperIf() + "_" + getLocalPortNum() + "_" + getLocalLogicalIf();
	}
	
	public boolean isEdgeAboveRssiThreshold() {
		return edgeAboveRssiThreshold;
	}
	public void setEdgeAboveRssiThreshold(boolean edgeAboveRssiThreshold) {
		this.edgeAboveRssiThreshold = edgeAboveRssiThreshold;
	}
	public byte getMobilType() {
		return mobilType;
	}
	public void setMobilType(byte mobilType) {
		this.mobilType = mobilType;
	}
	public int getLocalMeshId() {
		return localMeshId;
	}
	public void setLocalMeshId(int localMeshId) {
		this.localMeshId = localMeshId;
	}
	public byte getVerMismatch() {
		// The mask keeps the low nibble: for a stored 0x31 this returns 1 and getProductType
		// returns 3.
		return (byte)(verMismatch&0x0f);
	}
	
	public void setVerMismatch(byte verMismatch) {
		this.verMismatch = verMismatch;
	}
	public byte getProductType() {
		// The byte is sign-extended before the shift, but the 0x0F mask discards the extra bits,
		// so a stored (byte)0xA2 yields 10.
		return (byte)((verMismatch >> 4)&0x0F);
	}
	
	public TopoEdgeInfo getClone() {
		TopoEdgeInfo info = null;
		try {
			// Object.clone makes a shallow copy, so the clone shares the Date objects with this
			// edge. On failure the error is logged and null is returned.
			info = (TopoEdgeInfo) this.clone();
		}catch(Exception e) {
			NmsLogManager.getLogger().severe(e);
		}
		return info;
	}
	
	/**
	 * @return the gwaySrvState
	 */
	public byte getGwaySrvState() {
		return gwaySrvState;
	}
	/**
	 * @param gwaySrvState the gwaySrvState to set
	 */
	public void setGwaySrvState(byte gwaySrvState) {
		this.gwaySrvState = gwaySrvState;
	}
	
	/**
	 * @return the lastEdgeDownTime
	 */
	public Date getLastEdgeDownTime() {
		return lastEdgeDownTime;
	}
	/**
	 * @param lastEdgeDownTime the lastEdgeDownTime to set
	 */
	public void setLastEdgeDownTime(Date lastEdgeDownTime) {
		this.lastEdgeDownTime = lastEdgeDownTime;
		// The argument must not be null, since toString is called on it to refresh the text copy;
		// the same holds for setLastEdgeUpTime.
		this.lastEdgeDownTimeStr = lastEdgeDownTime.toString();
	}
	/**
	 * @return the lastEdgeUpTime
	 */
	public Date getLastEdgeUpTime() {
		return lastEdgeUpTime;
	}
	/**
	 * @param lastEdgeUpTime the lastEdgeUpTime to set
	 */
	public void setLastEdgeUpTime(Date lastEdgeUpTime) {
		this.lastEdgeUpTime = lastEdgeUpTime;
		this.lastEdgeUpTimeStr = lastEdgeUpTime.toString();
	}
	/**
	 * @return the squelched
	 */
	public boolean isSquelched() {
		return squelched;
	}
	/**
	 * @param squelched the squelched to set
	 */
	public void setSquelched(boolean squelched) {
		this.squelched = squelched;
	}
	/**
	 * @return the numBack2BackEvents
	 */
	public int getNumBack2BackEvents() {
		return numBack2BackEvents;
	}
	/**
	 * Counts one more back to back event.
	 */
	public void setBack2BackEvent() {
		// TopologyDiag calls this from its back-to-back checks; resetBack2BackEvent sets the count
		// back to zero when squelch clears.
		this.numBack2BackEvents++;
	}
	
	public void resetBack2BackEvent() {
		this.numBack2BackEvents =0;
	}

	public int getUpCount() {
		return upCount;
	}
	public void addUpCount() {
		this.upCount++;
	}
	public int getDownCount() {
		return downCount;
	}
	public void addDownCount() {
		this.downCount++;
	}
	public int getSquelchCount() {
		return squelchCount;
	}
	public void addSquelchCount() {
		this.squelchCount++;
	}
	
	public String toStatsLogString(String node, String neighbor) {
		String output = "Edge Summary \n";
		output += "------------\n";
		output += "Node               :  " + node.toString() + "\n"; 
		output += "Neighbor           :  " + neighbor.toString() + "\n"; 
		if (lastEdgeUpTime != null) {
			output += "Edge Up Time       :  " + lastEdgeUpTime.toString() + "\n";
		} else {
			output += "Edge Up Time       :  N/A\n";
		}
		if (lastEdgeDownTime != null) {
			output += "Edge Down Time     :  " + lastEdgeDownTime.toString() + "\n";
		} else {
			output += "Edge Down Time     :  N/A\n";
		}
		output += "Edge Up Count      :  " + upCount + "\n"; 
		output += "Edge Down Count    :  " + downCount + "\n"; 
		output += "Squelch State      :  " + squelched + "\n"; 
		output += "Back 2 Back Count  :  " + numBack2BackEvents + "\n"; 
		output += "Squelch Count      :  " + squelchCount + "\n"; 
		// Only a port value of 5 is printed as Radio 1; every other value, including 0, is printed
		// as Radio 2.
		if (getLocalPortNum() == 5) {
			output += "Local Port         :  Radio 1\n"; 
		} else {
			output += "Local Port         :  Radio 2\n";
		}
		// The remote side compares the whole remotePif value against 5, not a decoded port byte.
		if (getRemotePif() == 5) {
			output += "Remote Port        :  Radio 1\n"; 
		} else {
			output += "Remote Port        :  Radio 2\n";
		}
		return output;
	}
}
