/*
 * Keeps a CPE disassociation policy list keyed by policy name, sends pending changes to the AP as
 * TLVs, and rebuilds the list from TLVs received from it. Each entry's operation type marks its
 * state: 1 means a pending add, 0 a pending delete, and the default (-1) means in sync. addPolicy
 * and removePolicy set those marks and set chgStatus to 1. createTlvs encodes the marked entries
 * into the buffer, and resetChgStatus is then called to commit them: adds go back to the default
 * and deletes are dropped. parseTlvs replaces the whole list, keeping each received id, and leaves
 * chgStatus at 0.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvCreateParseOperations;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.ApTlvParser;
import com.renrator.nms.ap.tlv.ExtractTlvStruct;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ApCpeDisassocPolicyConfigList implements ApTlvConstants, Serializable, ApTlvCreateParseOperations{
	
	
 //Maximum number of CPE Group Policies
	public static final int MAX_AP_CPE_POLICY = 32;
	
	/**
	 * Key is the policy name, so one name maps to at most one entry; the policy id is a separate
	 * value carried inside the entry.
	 */
	private HashMap<String, ApCpeDisassocPolicyConfig> policyList;
	/**
	 * 0 when nothing is pending; set to 1 by any add or remove that changes the list.
	 */
	private int chgStatus;
	
	public ApCpeDisassocPolicyConfigList(){
		policyList = new HashMap<String, ApCpeDisassocPolicyConfig>(); 
	}
	
	/**
	 * Treated as a local add: the entry gets operation 1 and an id from this list.
	 */
	public void addPolicy(ApCpeDisassocPolicyConfig disassocPolicy){
		 
		 addPolicy(disassocPolicy,false); 
	}
	
	/**
	 * A name already in the list is ignored and the first entry is kept, unless that entry is
	 * marked for delete: the new policy then replaces it under the same id. Local adds get
	 * operation 1 and the next free id; parsed entries keep their own id and operation.
	 */
	private void addPolicy(ApCpeDisassocPolicyConfig disassocPolicy,boolean isFromParse){

		ApCpeDisassocPolicyConfig existing = policyList.get(disassocPolicy.getPolicyName());
		// Replacing an entry that is marked for delete overwrites that entry's operation 0 with 1.
		// The delete TLV for it is then never sent; the new definition goes out under the old id
		// instead.
		if (existing == null || existing.getOperationType() == 0){

			if (isFromParse == false) {
				// operation 1 = add
				disassocPolicy.setOperationType((byte) 1);
				// For example, if ids 1 and 2 are in use, a new name gets 3, while a name re-added
				// over its own pending delete keeps that entry's id.
				disassocPolicy.setPolicyId(existing == null ? getNextPolicyId() : existing.getPolicyId());
			}
			
			//	Also setting these bit position is important
			//		It is used for knowing whether to call insert TLV function or not
			policyList.put(disassocPolicy.getPolicyName(), disassocPolicy);
			chgStatus = 1;
		}
	
	
	}
	
	public void removePolicy(String disassocPolicyName){

		// The entry is only marked with operation 0 rather than removed, so createTlvs can still
		// send its delete; an unknown name changes nothing.
		ApCpeDisassocPolicyConfig disassocPolicy = policyList.get(disassocPolicyName);
		if (disassocPolicy != null) {
			// operation 0 = delete
			disassocPolicy.setOperationType((byte) 0);
			chgStatus = 1;
		}
		
	}
	
	
	/**
	 * Returns the live map, so changes made through it bypass the operation marks and chgStatus.
	 */
	public HashMap<String, ApCpeDisassocPolicyConfig> getDissocPolicyList(){
		return this.policyList;
	}
	
	
	public void setChgStatus(int chgStatus){
		this.chgStatus = chgStatus;
	}
	public int getChgStatus(){
		return this.chgStatus;
	}
	
	
	
	//Call after the TLVs are pushed: added policies go back to the default operation,
	//deleted policies are dropped from the list
		@SuppressWarnings("unchecked")
		public void resetChgStatus() {
			
			if(policyList.isEmpty() == false){ 
				 // Loops over a copy of the keys because entries are removed during the loop.
				 // Entries already at the default operation are left alone.
				 String[] keys = ((HashMap<String, ApCpeDisassocPolicyConfig>) policyList.clone()).keySet().toArray (new String[]{});
				 for(int localCount =0 ;localCount < keys.length;localCount++) {
					   String key = keys[localCount];
				 
					 ApCpeDisassocPolicyConfig disassocPolicy = policyList.get(key);
					 if(disassocPolicy.getOperationType() == 1){
							disassocPolicy.setOperationType(ApCpeConfig.DEFAULT_OPERATION);
						} else if(disassocPolicy.getOperationType() == 0){
							policyList.remove(key);
						}
				}
			}
			
			
		this.chgStatus = 0;
		
	}
	
	
	// functions for Tlv Create
	public boolean createTlvs(int numTlvs, ArrayList<InsertTlvStruct> insertTlvStruct, ApTlvCreate apTlvCreate, Connection connection) throws ApException {
		 
		byte gsType = apTlvCreate.getGs();
		// With nothing pending, returns false and writes nothing.
		if(getChgStatus() == 0){
			return false;
		}

		
		
		
		short localCount = 0;
		
		// Index 0 is the list header; its length is filled in after the entries are counted.
		insertTlvStruct.add(new InsertTlvStruct());
		
		// policy list header
		insertTlvStruct.get(localCount).setTlvType(9437184);
		insertTlvStruct.get(localCount).setTlvValueType((byte) 0);
		localCount++;
		// A spare struct is always appended ahead of use; only the first localCount entries are
		// passed to ApTlvInsert.
		insertTlvStruct.add(new InsertTlvStruct());

		// Entries are emitted only when getGs() is 1; otherwise only the header is written, with
		// length 1.
		if(gsType == 1  ){ 
			for(ApCpeDisassocPolicyConfig disassocPolicy : policyList.values()){

				switch(disassocPolicy.getOperationType()){
				// A delete carries just the policy id and the operation, which makes 2 TLVs.
				case 0:{
					// delete: only policy id and operation
					insertTlvStruct.get(localCount).setTlvType(9437440);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 1);
					insertTlvStruct.get(localCount).setITlvValue(disassocPolicy.getPolicyId());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());
					
					insertTlvStruct.get(localCount).setTlvType(9439744);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 3);
					insertTlvStruct.get(localCount).setBTlvValue(disassocPolicy.getOperationType());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());
					
					break;
				}
				case 1:
				{
					// add: full policy definition
					insertTlvStruct.get(localCount).setTlvType(9437440);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 1);
					insertTlvStruct.get(localCount).setITlvValue(disassocPolicy.getPolicyId());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());

					insertTlvStruct.get(localCount).setTlvType(9437696);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 4);
					// The length is the character count of the name.
					insertTlvStruct.get(localCount).setTlvLen((short)disassocPolicy.getPolicyName().length());
					insertTlvStruct.get(localCount).setStrTlvValue(disassocPolicy.getPolicyName());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());

					insertTlvStruct.get(localCount).setTlvType(9437952);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 3);
					insertTlvStruct.get(localCount).setBTlvValue(disassocPolicy.getPolicyType());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());

					insertTlvStruct.get(localCount).setTlvType(9438208);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 1);
					insertTlvStruct.get(localCount).setITlvValue(disassocPolicy.getPolicyValue());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());

					insertTlvStruct.get(localCount).setTlvType(9438464);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 1);
					insertTlvStruct.get(localCount).setITlvValue(disassocPolicy.getMonitoringTime());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());

					insertTlvStruct.get(localCount).setTlvType(9438720);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 3);
					insertTlvStruct.get(localCount).setBTlvValue(disassocPolicy.getPolicyScope());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());
					

					ApLogManager.info("PolicyConfig create tlvs scope value :"+disassocPolicy.getPolicyScope());
					insertTlvStruct.get(localCount).setTlvType(9438976);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 5);
					insertTlvStruct.get(localCount).setLTlvValue(disassocPolicy.getMacAddress());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());

					insertTlvStruct.get(localCount).setTlvType(9439232);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 3);
					insertTlvStruct.get(localCount).setBTlvValue(disassocPolicy.getPolicyAction());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());

					insertTlvStruct.get(localCount).setTlvType(9439488);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 3);

					// alarm enabled is sent as 1, disabled as 2
					int value = (disassocPolicy.isAlarmEnable() ? 1 : 2);
					
					insertTlvStruct.get(localCount).setBTlvValue((byte)value);
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());
					
					insertTlvStruct.get(localCount).setTlvType(9439744);
					insertTlvStruct.get(localCount).setTlvValueType((byte) 3);
					insertTlvStruct.get(localCount).setBTlvValue(disassocPolicy.getOperationType());
					localCount++;
					insertTlvStruct.add(new InsertTlvStruct());
					
					break;
				}
				case 2:{
					break;
				}
				default:{
					ApLogManager.severe("Unsupported operation on ApCpeDissocPolicyConfig");
				}
				}
				
			}// end of for loop
		}//end of gsType if
		// The header length counts the header itself: one add (10 TLVs) plus one delete (2 TLVs)
		// gives 1 + 10 + 2 = 13.
		insertTlvStruct.get(0).setTlvLen(localCount);

		ApTlvInsert tlvInsert = new ApTlvInsert(apTlvCreate.getBb(), apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), insertTlvStruct, localCount, apTlvCreate.getFirstTlv());
		if (tlvInsert.startInsert() == false) {
			ApLogManager.severe("error inserting tlvs for ApDisscoPolicy config " + apTlvCreate.getOffset() + " numTlvs " + localCount);
			return false;
		}
		else {
			// Moves the shared offset past the written TLVs and sets the buffer length to match.
			apTlvCreate.setOffset(tlvInsert.getOffsetLength());
			apTlvCreate.setLength(apTlvCreate.getOffset());
			
			// When getGs() is 0, chgStatus is cleared here; otherwise it stays set until
			// resetChgStatus.
			if(gsType == 0 ){ 
				setChgStatus(0);
			}
			// Sets bit 0x1000 in the chgStatus of getApSc().getApMm(), keeping that object's other
			// bits.
			apTlvCreate.getApSc().getApMm().setChgStatus(apTlvCreate.getApSc().getApMm().getChgStatus() | 0x1000);
			return true;
		}
		
	}
	
	// functions for Tlv Parse
	public void parseTlvs(int numTlvs, ArrayList<ExtractTlvStruct> extractTlvStruct, ApTlvParser apTlvParser, Connection connection) throws ApException{
		
		// Parsing starts from an empty list, so the list ends up holding only what the TLVs carry.
		policyList.clear();
		ApCpeDisassocPolicyConfig disassocPolicy = null;
		//List contains index 1 onwards
		ApLogManager.info("Number of tlvs:"+ apTlvParser.getNumTlvs());
		// Index 0 is skipped because the list starts at index 1. The loop bound comes from
		// apTlvParser.getNumTlvs(), not from numTlvs.
		for(int localCount = 1; localCount < apTlvParser.getNumTlvs(); localCount++) {
			
			switch(extractTlvStruct.get(localCount).getTlvType()) {
			
				case 9437440:{
					// An id TLV opens a new policy, and the field TLVs that follow fill the most
					// recently opened one.
					disassocPolicy = new ApCpeDisassocPolicyConfig();
					disassocPolicy.setPolicyId(extractTlvStruct.get(localCount).getEbb().removeInt());
					ApLogManager.info("Policy Id:"+disassocPolicy.getPolicyId());
					break;
				}

				case 9437696:{
					disassocPolicy.setPolicyName(extractTlvStruct.get(localCount).getEbb().removeCString());
					ApLogManager.info("Policy Name:"+disassocPolicy.getPolicyName());
					break;
				}
				case 9437952:{
					disassocPolicy.setPolicyType(extractTlvStruct.get(localCount).getEbb().removeByte());
					ApLogManager.info("Policy type:"+disassocPolicy.getPolicyType());
					break;
				}
				case 9438208:{
					disassocPolicy.setPolicyValue(extractTlvStruct.get(localCount).getEbb().removeInt());
					ApLogManager.info("Policy value:"+disassocPolicy.getPolicyValue());
					break;
				}
				case 9438464:{
					disassocPolicy.setMonitoringTime(extractTlvStruct.get(localCount).getEbb().removeInt());
					ApLogManager.info("Policy monitoring time:"+disassocPolicy.getMonitoringTime());
					break;
				}
				case 9438720:{
					disassocPolicy.setPolicyScope(extractTlvStruct.get(localCount).getEbb().removeByte());
					ApLogManager.info("Policy scope:"+disassocPolicy.getPolicyScope());
					break;
				}
				case 9438976:{
					disassocPolicy.setMacAddress(extractTlvStruct.get(localCount).getEbb().removeLong());
					ApLogManager.info("Policy scope Mac:"+disassocPolicy.getMacAddress());
					break;
				}
				case 9439232:{
					disassocPolicy.setPolicAction(extractTlvStruct.get(localCount).getEbb().removeByte());
					ApLogManager.info("Policy Action:"+disassocPolicy.getPolicyAction());
					break;
				}
				case 9439488:{
					disassocPolicy.setAlarmEnabled(extractTlvStruct.get(localCount).getEbb().removeByte() == 1);
					ApLogManager.info("Policy alarm:"+disassocPolicy.isAlarmEnable());
					// The alarm TLV closes a policy, and only then is it added. Because it is
					// added through the parse path, it keeps its received id and the default
					// operation. A second policy with the same name is ignored.
					addPolicy(disassocPolicy,true);
					break;
				}
				
				default:{
					ApLogManager.severe("while parsing disassoc policy info found unknown TLV type:"+extractTlvStruct.get(localCount).getTlvType());
				}
			}
		}
		
		// addPolicy set chgStatus to 1 during parsing, so it is reset here so that the parsed list
		// does not count as a pending change.
		setChgStatus(0);
		
	}
	
	/**
	 * Returns the smallest positive id missing from the sorted ids, skipping 0. For ids {0, 1, 2,
	 * 4}: 0 is skipped, 1 and 2 match and move nextId to 3, then 4 differs, so the result is 3. An
	 * empty list gives 1.
	 */
	private int getNextPolicyId(){
		int nextId = 1;
		ArrayList<Integer> ids = new ArrayList<Integer>();		
		
		if(policyList.isEmpty() == false){
			for(ApCpeDisassocPolicyConfig policy:policyList.values()){
				ids.add(policy.getPolicyId());
			}
		
			Collections.sort(ids);
			for(int id:ids){
				if(id == 0){
					continue;
				}else if(id != nextId){
					break;
				}
				nextId++;
			}
		}
		return nextId;
	}
}
