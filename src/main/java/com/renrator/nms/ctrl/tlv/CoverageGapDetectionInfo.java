package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.tpc.ApSphereInfo;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Coverage gap detection info map is mapped with ApGroupId to ap's detection result  
 * from requested coverage gap detection command from upper layer.
 * 
 */
public class CoverageGapDetectionInfo extends HashMap<String,ApCGDResult> 
implements ControllerTlvConstants, Serializable, Cloneable, ControllerTlvCreateParseOptions {
	private static final int MAX_GROUP_SIZE = 256;
	/**
	 * A nonzero value marks a pending change. createTlvs writes only when it is nonzero and gs is
	 * 0. A successful create and every parse reset it to 0.
	 */
	private int chgStatus;
	private HashMap<Integer, Integer> apGroupIdMap;
	
	public CoverageGapDetectionInfo() {
		super();
		this.chgStatus = 0;
		this.apGroupIdMap = new HashMap<Integer,Integer>();
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
	/**
	 * Add the received ApCGDResult from MRM into collection.
	 * @param apCGDResult
	 * @return the result previously stored for the same group id, if any
	 * @throws ControllerException
	 */
	public ApCGDResult addApCGDResult(ApCGDResult apCGDResult) throws ControllerException {
		
		// The size check comes before put, so replacing an existing group is also refused once 256
		// groups are stored.
		if(size() >= MAX_GROUP_SIZE || apCGDResult == null){
			throw new ControllerException("Maximum groups exceeded or Coverage Result is empty.");
		}
		
		//Add ApSerialNum and groupId into apGroupIdMap
		ArrayList<ApSphereInfo> apSphereInfoList = apCGDResult.getApSphereInfoList();
		Iterator<ApSphereInfo> iterator = apSphereInfoList.iterator();
		while(iterator.hasNext()){
			ApSphereInfo apSphereInfo = iterator.next();
			// Serials listed only in a result this one replaces stay mapped to the group.
			getApGroupIdMap().put(apSphereInfo.getApSerialNo(),apCGDResult.getGroupId());
		}
		// Keys are the group id as a decimal string. getApCGDResult and deleteApCGDResult look up
		// with the same form.
		return put(""+apCGDResult.getGroupId(), apCGDResult);
	}
	
	/**
	 * Get the ApCGDResult remove from collection. 
	 * @param groupId
	 * @return the removed result, or null if none
	 */
	public ApCGDResult deleteApCGDResult(int groupId) {
		
		ApCGDResult apCgdResult = remove(""+groupId);
		
		//Remove map of ApSerialNo and groupId
		if(apCgdResult != null){
			ArrayList<ApSphereInfo> apSphereInfoList = apCgdResult.getApSphereInfoList();
			Iterator<ApSphereInfo> iterator = apSphereInfoList.iterator();
			while(iterator.hasNext()){
				ApSphereInfo apSphereInfo = iterator.next();
				getApGroupIdMap().remove(apSphereInfo.getApSerialNo());
			}
		}
		return apCgdResult;
	}

	/**
	 * Get the ApCGDResult .
	 * @param groupId
	 * @return the result for the group, or null if none
	 */
	public ApCGDResult getApCGDResult(int groupId) {
		return get(""+groupId);
	}
	
	/**
	 * Get the unique Group Id for Coverage Gap detection result from Mobility 
	 * within collection limit.
	 * @return groupId
	 */
	public int getUniqueGroupId(){
		// One slot for each id from 0 to 256. Ids outside that range are ignored. The result is
		// the lowest free id from 1 to 256, or 0 when all are taken. For example, stored ids {1,
		// 2, 4} give 3.
		byte[] groupIdArray = new byte[MAX_GROUP_SIZE+1];
		Iterator<ApCGDResult> collection = values().iterator();
		while(collection.hasNext()){
			ApCGDResult apCGDResult = collection.next();
			int groupId = apCGDResult.getGroupId();
			if (groupId >= 0 && groupId < groupIdArray.length) {
				groupIdArray[groupId] = 1;
			}
		}
		for (int i = 1; i <= MAX_GROUP_SIZE; i++) {
			if (groupIdArray[i] == 0)
				return i;
		}
		
		return 0;
	
	}
	
	public boolean createTlvs(int cUniqueId,
			ArrayList<InsertTlvStruct> tlvArray, ControllerTlvCreate ctrlTlvCreate,
			Connection Con) throws ControllerException{
		
		byte gs = ctrlTlvCreate.getGs();
		int i = 0;
		if (getChgStatus() != 0) {
			if(gs == 0){

				// coverage gap detect command tlv, no value
				tlvArray.add(new InsertTlvStruct());
				// The indices assume tlvArray is empty on entry, so that entry 0 is the main TLV.
				tlvArray.get(i++).setTlvType(4325376);
				tlvArray.get(i - 1).setTlvValueType((byte) 0);

				// coverage gap group tlv, no value
				tlvArray.add(new InsertTlvStruct());
				tlvArray.get(i++).setTlvType(4326912);
				tlvArray.get(i - 1).setTlvValueType((byte) 0);
				// The main length is the entry count, 2. With numTlvs 2, the insert writes the
				// command header plus one empty group sub TLV.
				tlvArray.get(0).setTlvLen((short) i);

				ControllerTlvInsert ctrlTlvInsert = new ControllerTlvInsert(ctrlTlvCreate.getBb(),
						ctrlTlvCreate.getOffset(), ctrlTlvCreate.getMaxBufLen(), tlvArray, (short) i, ctrlTlvCreate.getFirstTlv());

				if (!ctrlTlvInsert.startInsert()) {
					ControllerLogManager.severe("error inserting tlvs for mobility config "
							+ ctrlTlvCreate.getOffset() + " numTlvs " + i);
					return false;
				}

				ctrlTlvCreate.setOffset(ctrlTlvInsert.getOffsetLength());
				ctrlTlvCreate.setLength((int) ctrlTlvCreate.getOffset());
				// Cleared only after a successful insert, so a failed insert leaves the change
				// pending.
				setChgStatus(0);
			}
		}
		return true;
	}
	
	public void parseTlvs(int cUniqueId, ArrayList<ExtractTlvStruct> tlvs,
			ControllerTlvParser tlvParser, Connection con) throws ControllerException{

		String apGroupName=null;
		int groupId=-1;
		int apCount=0;
		ApCGDResult cgdResult=null;

		// Entry 0 is skipped. Each group id starts a new result, and the name, count and serial
		// entries after it apply to that result. Entries that come before any group id are
		// dropped. A 257th group throws from addApCGDResult and ends the parse.
		for (int i = 1; i < tlvParser.getNumTlvs(); i++) {
			switch (tlvs.get(i).getTlvType()) {
			
			// group id
			case 4326912:{
				groupId = tlvs.get(i).getEbb().removeInt();
				cgdResult = new ApCGDResult();
				cgdResult.setGroupId(groupId);
				cgdResult.setApSphereInfoLists(new ArrayList<ApSphereInfo>());
				cgdResult.setCtrlIp(cUniqueId);
				// The result is stored with an empty list, so its serials are mapped here as each
				// one arrives.
				addApCGDResult(cgdResult);
				break;
			}
			
			// group name
			case 4325632:{
				apGroupName = tlvs.get(i).getEbb().removeString();
				if(cgdResult != null){
					cgdResult.setGroupName(apGroupName);
				}
				break;
			}
			
			// ap count
			case 4326656:{
				apCount = tlvs.get(i).getEbb().removeInt();
				if(cgdResult != null){
					cgdResult.setApCount(apCount);
				}
				break;
			}
			
			// ap serial number
			case 4325888:{
				int apSerialNo = tlvs.get(i).getEbb().removeInt();
				if(cgdResult != null){
					ApSphereInfo apSphereInfo = new ApSphereInfo(apSerialNo);
					cgdResult.getApSphereInfoList().add(apSphereInfo);
					//Add apSerialNos and groupId into apGroupIdMap
					getApGroupIdMap().put(apSerialNo, cgdResult.getGroupId());
				}
				break;
			}
			
			default:
				ControllerLogManager.severe("unknown tlv type "+tlvs.get(i).getTlvType());
				break;
			}
		}
	
		setChgStatus(0);
	}

	/**
	 * Returns ApSerial No Vs GroupId maping
	 * @return ApSerial No Vs GroupId maping
	 */
	public HashMap<Integer, Integer> getApGroupIdMap() {
		return apGroupIdMap;
	}

	/**
	 * Set ApSerial No Vs GroupId maping
	 * @param apGroupIdMap ApSerial No Vs GroupId maping
	 */
	public void setApGroupIdMap(HashMap<Integer, Integer> apGroupIdMap) {
		this.apGroupIdMap = apGroupIdMap;
	}
}
