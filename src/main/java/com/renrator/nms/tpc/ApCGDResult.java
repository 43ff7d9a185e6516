/*
 * Holds one controller's CGD outcome: a list of per-AP sphere records (serial, island, location,
 * boundary points, status, RSSI, transmit power), a square byte adjacency matrix indexed by AP
 * position, and a group name. Two static parsers fill a result the caller passes in, reading the
 * message body as TLVs made of an int type, a short length and a value. constructApCGDResult
 * builds the AP list and allocates the matrix, and constructCGDIslandResult then copies rows into
 * that matrix, so it must run afterwards. deleteAp removes one AP while keeping the list, the
 * matrix and the other APs' boundary points aligned, and it relies on apCount matching the list
 * size.
 */
package com.renrator.nms.tpc;

import com.renrator.nms.ctrl.tlv.BytesBuffer;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.mnmtransport.FtMsgBody;
import com.renrator.nms.mnmtransport.FtMsgHeader;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ApCGDResult implements Serializable, Cloneable {
	
	private int ctrlIp;
	private String groupName;
	private int groupId;
	private boolean resultStatus;
	private ArrayList<ApSphereInfo> apSphereInfoList;
	/**
	 * Row and column k refer to the AP at position k in apSphereInfoList; the order comes from TLV
	 * 3412480.
	 */
	private byte[][] adjacencyMatrix;
	public static final int MIN_AP_COUNT = 2;
	/**
	 * default constructor
	 */
	public ApCGDResult(){
		// groupName starts equal to DEFAULT_GROUP, and groupId starts at -1.
		groupName = "default";
		groupId = -1 ;
		resultStatus = false;
	}
	
	/**
	 * Searches only the first apCount entries and acts on the first AP whose serial matches; with
	 * no match nothing changes. The matrix is shrunk before apCount is decremented, because
	 * updateAdjacencyMatrix sizes its work from the old count. Each remaining AP then loses at
	 * most one boundary point, namely the first one that refers to the removed serial.
	 */
	public void deleteAp(int serialNo) {
		ApSphereInfo apInfo = null;
		boolean found = false;
		int ap_index = -1;
		for (int i = 0; i < apCount; i++) {
			apInfo = apSphereInfoList.get(i);
			if (apInfo.getApSerialNo() == serialNo) {
				ap_index = i;
				found = true;
				apSphereInfoList.remove(i);
				break;
			}			
		}
		if (found && ap_index != -1) {
			// The matrix is shrunk only if it exists and has at least apCount rows; otherwise it
			// keeps its old size.
			if (getAdjacencyMatrix() != null && getAdjacencyMatrix().length >= apCount) {
				updateAdjacencyMatrix(ap_index);
			}
			apCount--;			
			// drop boundary points that refer to the removed AP
			for (int i = 0; i < apCount; i++) {
				apInfo = apSphereInfoList.get(i);
				int apPointIndex = -1;
				if (apInfo.getBoundaryPoints() != null) {
					for (int j = 0; j < apInfo.getBoundaryPoints().size(); j++) {
						ApPoint3D point = (ApPoint3D) apInfo.getBoundaryPoints().get(j);
						if (point.getApSerialNo() == serialNo) {
							apPointIndex = j;
							break;
						}
					}				
					if (apPointIndex != -1) {
						apInfo.getBoundaryPoints().remove(apPointIndex);
					}
				}

			}
					
		}
	}
	
	/**
	 * Shifts the rows below index up by one, then the columns right of index left by one, both in
	 * place, and copies the top-left (apCount-1)-square into a new matrix. Example with apCount 3
	 * and index 1: the result is [[a00, a02], [a20, a22]].
	 */
	private void updateAdjacencyMatrix(int index) {
		byte[][] new_adjacency_matrix = new byte[apCount-1][apCount-1];
		
		for (int i = index; i < apCount-1; i++) {
			for (int j = 0; j < apCount; j++) {
				adjacencyMatrix[i][j] = adjacencyMatrix[i+1][j];
			}
		}
		
		for (int i = index; i < apCount-1; i++) {
			for (int j = 0; j < apCount; j++) {
				adjacencyMatrix[j][i] = adjacencyMatrix[j][i+1];
			}
		}		
		
		for (int i = 0; i < apCount-1; i++) {
			for (int j = 0; j < apCount-1; j++) {
				new_adjacency_matrix[i][j] = adjacencyMatrix[i][j];
			}
		}		
		
		setAdjacencyMatrix(new_adjacency_matrix);
	}
	
	
	/**
	 * resets the result, removes previous results
	 *
	 */
	public void resetPreviousResult(){
		// Leaves ctrlIp, the group fields and apCount unchanged.
		resultStatus = false ;
		apSphereInfoList = null;
		adjacencyMatrix = null;
	}
	
	public void setCtrlIp(int ctrlIp) {
		this.ctrlIp = ctrlIp;
	}
	public int getCtrlIp() {
		return this.ctrlIp;
	}
	/**
	 * @param apSphereInfoList the apSphereInfoList to set
	 */
	public void setApSphereInfoLists(ArrayList<ApSphereInfo> apSphereInfoList) {
		this.apSphereInfoList = apSphereInfoList;
	}

	/**
	 * @return the apSphereInfoList
	 */
	public ArrayList<ApSphereInfo> getApSphereInfoList() {
		return apSphereInfoList;
	}

	/**
	 * @param adjacencyMatrix the adjacencyMatrix to set
	 */
	public void setAdjacencyMatrix(byte[][] adjacencyMatrix) {
		this.adjacencyMatrix = adjacencyMatrix;
	}

	/**
	 * @return the adjacencyMatrix
	 */
	public byte[][] getAdjacencyMatrix() {
		return adjacencyMatrix;
	}

	/**
	 * @return the resultStatus
	 */
	public boolean isResultStatus() {
		return resultStatus;
	}

	/**
	 * @param resultStatus the resultStatus to set
	 */
	public void setResultStatus(boolean resultStatus) {
		this.resultStatus = resultStatus;
	}
	
	/**
	 * Fills the rows of the adjacency matrix from a CGD island result message
	 * @param cgdResult the result whose adjacency matrix is filled
	 * @param msgHeader
	 * @param body
	 */
	public static ApCGDResult constructCGDIslandResult(ApCGDResult cgdResult, FtMsgHeader msgHeader, FtMsgBody body){		
		
		// A 3412992 TLV selects the row to fill, and each later 3412736 TLV copies length bytes
		// into that row from column 0. For example, an index of 2 followed by a 4-byte row fills
		// row 2, columns 0 to 3. The matrix must already be allocated with that row. The same
		// object that was passed in is returned.
		BytesBuffer bbuffer = new BytesBuffer(body.getBytes());
		int type ;
		short length;
		byte[] tempBuff ;
		int ctrlIp = msgHeader.getIpAddr();
		cgdResult.setCtrlIp(ctrlIp);
		int pointCount = 0;
		int order;		
		while(bbuffer.length() > 0){
			
			type = bbuffer.removeInt();
			length = bbuffer.removeShort();	
			switch(type){
				
				case 3412736:
				{
					tempBuff = bbuffer.removeBytes(length).getBuffer();					
					System.arraycopy(tempBuff, 0, cgdResult.getAdjacencyMatrix()[pointCount], 0, length);					
				}break;
				
				case 3412992:
				{
					pointCount = bbuffer.removeInt();
					order = pointCount ;
					ControllerLogManager.info("CGD Result Event->adj matrix Order:"+order);
				}break;
				default:
					ControllerLogManager.severe("Unexpected TLV while parsing upgrade progress, tlv:"
									+ Integer.toHexString(type));
				
				}
		}
		
		return cgdResult;
		
	}
	
	/**
	 * Constructs a group of AP Sphere objects containing info related to CGD Completed/Computed Event 
	 * @param cgdResult the result to fill
	 * @param msgHeader
	 * @param body
	 */
	public static ApCGDResult constructApCGDResult(ApCGDResult cgdResult, FtMsgHeader msgHeader, FtMsgBody body){		
		
		// Starts a fresh AP list and carries the current AP, location and boundary point across
		// TLVs, so order matters. 3408128 must precede that AP's other TLVs. 3414272 starts a
		// boundary point and its z TLV adds the point to the list. 3413504 starts a location and
		// 3414016 attaches it. apCount is not set here.
		BytesBuffer bbuffer = new BytesBuffer(body.getBytes());
		int type ;
		short length;
		int ctrlIp = msgHeader.getIpAddr();
		int pointCount = 0;
		int x,y,z,islandId,order, apId = 0;
		ApSphereInfo apInfo = null;
		Point3D location = null;
		ArrayList boundaryPoints = null;
		ApPoint3D point = null;
		ArrayList<ApSphereInfo> apSphereInfoLists  = new ArrayList<ApSphereInfo>();
		cgdResult.setApSphereInfoLists(apSphereInfoLists);
		cgdResult.setCtrlIp(ctrlIp);
		
		while(bbuffer.length() > 0){
			
			type = bbuffer.removeInt();
			length = bbuffer.removeShort();	
			switch(type){
				
				
				case 3412224: 
				{
					islandId = bbuffer.removeInt(); 
					apInfo.setIslandId(islandId);
					ControllerLogManager.info("CGD Result Event->iland id:"+apInfo.getIslandId());
				}break;
				
				case 3409664:
				{
					x = bbuffer.removeInt(); 
					point.x = x;
					ControllerLogManager.info("CGD Result Event-> x = "+point.x);
				}break;
				
				case 3409920:
				{
					y = bbuffer.removeInt(); 
					point.y = y;
					ControllerLogManager.info("CGD Result Event->y = "+point.y);
				}break;
				
				case 3410176:
				{
					z = bbuffer.removeInt(); 
					point.z = z;
					ControllerLogManager.info("CGD Result Event->z = "+point.z);
					// The point object is shared, so an x or y TLV arriving after z still changes
					// the point already in the list.
					boundaryPoints.add(point);
				}break;
				
				
				case 3408128:
				{
					apId = bbuffer.removeInt(); 
					apInfo = new ApSphereInfo(apId);
					ControllerLogManager.info("CGD Result Event-> ap ip:"+apInfo.getApSerialNo());
					// Inserts at the position set by the last 3413248, which must not exceed the
					// current size, or ArrayList throws IndexOutOfBoundsException. Positions 0, 1,
					// 2 sent in order simply append.
					apSphereInfoLists.add(pointCount, apInfo);
					boundaryPoints = new ArrayList();
					apInfo.setBoundaryPoints(boundaryPoints);
					
				}break;
				
				case 3411712:
				{
					apInfo.setStatusCode(bbuffer.removeInt());
					ControllerLogManager.info("CGD Result Event->status code"+apInfo.getStatusCode());
				}break;
				
				case 3411968:
				{
					
					try {
						// Reads exactly length bytes as UTF-8; every Java platform supports UTF-8,
						// so the catch below is not reached for this charset.
						String tmpDesc = new String(bbuffer.removeBytes(length).getBuffer(), "UTF-8");
						ControllerLogManager.info("CGD Result Event->status desc:"+tmpDesc);
						apInfo.setStatusDesc(tmpDesc);
					} catch (UnsupportedEncodingException ex) {
						ControllerLogManager.severe(ex);
					}
				
				}break;
				
				case 3412480:
				{
					order = bbuffer.removeInt();					
					ControllerLogManager.info("CGD Result Event->adj matrix Order:"+order);					
					// Allocates a zero-filled order×order matrix, replacing any earlier one.
					cgdResult.setAdjacencyMatrix(new byte[order][order]);
				}break;
				
				case 3413248:
				{
					pointCount = bbuffer.removeInt();
					ControllerLogManager.info("CGD Result Event-> ap index:"+pointCount);
					
				}break;
				
				case 3413504:
				{
					location = new Point3D();
					x = bbuffer.removeInt(); 
					location.x = x;
					ControllerLogManager.info("CGD Result Event-> x = "+location.x);
				}break;
				
				case 3413760:
				{
					y = bbuffer.removeInt(); 
					location.y = y;
					ControllerLogManager.info("CGD Result Event->y = "+location.y);
				}break;
				
				case 3414016:
				{
					z = bbuffer.removeInt(); 
					location.z = z;
					ControllerLogManager.info("CGD Result Event->z = "+location.z);
					apInfo.setLocationMtrs(location);
				}break;
				
				case 3414272:
				{
					point = new ApPoint3D();
					apId = bbuffer.removeInt(); 
					point.apSerialNo = apId;
					ControllerLogManager.info("CGD Result Event-> x = "+point.x);
				}break;
				
				case 3414528:
				{
					int rssi = bbuffer.removeInt();
					ControllerLogManager.info("CGD Result RSSI = "+rssi);
					apInfo.setRssi(rssi);
					
				}break;
				
				case 3414784:
				{
					int txPower = bbuffer.removeInt();
					ControllerLogManager.info("CGD Result Transmit Power = "+txPower);
					apInfo.setTxPower(txPower);
				}break;
				
				default:
					ControllerLogManager.severe("Unexpected TLV while parsing upgrade progress, tlv:"
									+ Integer.toHexString(type));
				
				}
		}
		
		return cgdResult;
		
	}
	
	
	/**
	 * @return the groupName
	 */
	public String getGroupName() {
		// A null or empty name falls back to "GROUP " plus the id; for example, after
		// resetGroupName with id 5 this returns "GROUP 5", and with the default id it returns
		// "GROUP -1".
		if (groupName == null || groupName.length() <= 0){
			return "GROUP "+groupId;
		}
		
		return groupName;
	}

	/**
	 * @param groupName the groupName to set
	 */
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void resetGroupName()
	{
		this.groupName = "";
	}
	/**
	 * @return the groupId
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
	/**
	 * Kept separately from the list size; deleteAp loops up to this count and decrements it.
	 */
	private int apCount = 0;
	public static final String DEFAULT_GROUP = "default";
	public int getApCount() {
		return apCount;
	}
	public void setApCount(int apCount) {
		this.apCount = apCount;
	}
}
