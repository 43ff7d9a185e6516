/*
 * Keeps a name-keyed map of CPE disassociation policies and converts it to and from TLVs. Callers
 * add or remove policies, which sets chgStatus and marks each entry's operation type (1 add, 0
 * delete). createTlvs writes a header TLV, plus the pending entries when gs is 1, into the
 * ApTlvCreate buffer. resetChgStatus is then meant to run, turning sent adds into -1 and dropping
 * sent deletes. parseTlvs rebuilds the map from a device reply and clears chgStatus.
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

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class ApCpeDisassocPolicyConfigList implements ApTlvConstants, Serializable,
ApTlvCreateParseOperations {
	public static final int MAX_AP_CPE_POLICY = 32;

	/**
	 * Nonzero means there are changes to send; createTlvs writes nothing and returns false while
	 * it is 0.
	 */
	private int chgStatus;

	private HashMap<String, ApCpeDisassocPolicyConfig> policyList;

	public ApCpeDisassocPolicyConfigList() {
		policyList = new HashMap<String, ApCpeDisassocPolicyConfig>();
		try {
			// Flags the chgStatus bean property as transient so java.beans encoders such as
			// XMLEncoder leave it out of the saved state.
			BeanInfo bi = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] propertyDescriptors = bi
					.getPropertyDescriptors();
			for (int i = 0; i < propertyDescriptors.length; i++) {
				if (propertyDescriptors[i].getName()
						.equals("chgStatus")) {
					propertyDescriptors[i].setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException e) {
			// A failure here is only printed; the object still works with its empty map.
			e.printStackTrace();
		}
	}

	/**
	 * Callers always take the non-parse path, so the policy is marked as an add and gets an id
	 * from getNextPolicyId unless it replaces a pending delete.
	 */
	public void addPolicy(ApCpeDisassocPolicyConfig policy) {
		addPolicy(policy, false);
	}

	/**
	 * Policies are keyed by name. A duplicate name is ignored and leaves chgStatus unchanged,
	 * unless its entry is marked as a delete (0): the policy then replaces it under the same id. On
	 * the parse path the device's id and operation type are kept; otherwise the policy is marked
	 * as an add (1) and given a new id.
	 */
	private void addPolicy(ApCpeDisassocPolicyConfig policy, boolean parseTime) {
		ApCpeDisassocPolicyConfig existing = policyList.get(policy.getPolicyName());
		if (existing == null || existing.getOperationType() == 0) {
			if (!parseTime) {
				policy.setOperationType((byte) 1);
				policy.setPolicyId(existing == null ? getNextPolicyId() : existing.getPolicyId());
			}
			policyList.put(policy.getPolicyName(), policy);
			chgStatus = 1;
		}
	}

	/**
	 * Deletion is deferred: the entry stays in the map with type 0 so createTlvs can send a
	 * delete, and resetChgStatus removes it afterwards. Unknown names change nothing.
	 */
	public void removePolicy(String policyName) {
		ApCpeDisassocPolicyConfig policy = policyList.get(policyName);
		if (policy != null) {
			policy.setOperationType((byte) 0);
			chgStatus = 1;
		}
	}

	/**
	 * Returns the live map, so changes made through it do not touch chgStatus or operation types.
	 */
	public HashMap<String, ApCpeDisassocPolicyConfig> getDissocPolicyList() {
		return policyList;
	}

	public void setChgStatus(int status) {
		this.chgStatus = status;
	}

	public int getChgStatus() {
		return chgStatus;
	}

	/**
	 * Entries of type 1 become -1 and entries of type 0 are removed; any other type is left alone.
	 * chgStatus is cleared even when the map is empty.
	 */
	public void resetChgStatus() {
		if (!policyList.isEmpty()) {
			// Going to Set of a clone , so no concurrent modification
			HashMap<String, ApCpeDisassocPolicyConfig> cloneMap = (HashMap<String, ApCpeDisassocPolicyConfig>) policyList
					.clone();
			Set<String> keySet = cloneMap.keySet();
			String[] keyArray = keySet.toArray(new String[0]);
			for (int i = 0; i < keyArray.length; i++) {
				String key = keyArray[i];
				// The clone is shallow, so this is the same policy object the clone holds; the
				// live map is read so removals act on it.
				ApCpeDisassocPolicyConfig policy = policyList.get(key);
				if (policy.getOperationType() == 1)
					policy.setOperationType((byte) -1);
				else if (policy.getOperationType() == 0){
					policyList.remove(key);
				}
			}
		}
		this.chgStatus = 0;
	}

	/******** TLV create parsing implementation ****************************/

	@Override
	public boolean createTlvs(int numTlvs,
			ArrayList<InsertTlvStruct> tlvArray, ApTlvCreate apTlvCreate,
			Connection con) throws ApException {

		// gs 1 sends every policy; with gs 0 only the header goes out, and only then is chgStatus
		// cleared below.
		byte gs = apTlvCreate.getGs();
		short tlvId = 0;

		if (getChgStatus() == 0) {
			return false;
		}

		// The header TLV at index 0 gets its length filled in at the end, once the number of TLVs
		// is known.
		tlvArray.add(new InsertTlvStruct());
		tlvArray.get(tlvId).setTlvType(9437184);
		tlvArray.get(tlvId).setTlvValueType((byte) 0);
		tlvId++;

		// A spare struct is always appended before filling, and each filled TLV appends the next,
		// so the list ends with one unused entry that the count excludes.
		tlvArray.add(new InsertTlvStruct());
		if (gs == 1) {// send all tlvs
			Collection<ApCpeDisassocPolicyConfig> policies = policyList
					.values();
			for (ApCpeDisassocPolicyConfig dpolicy : policies) {
				// An add (1) emits ten TLVs, a delete (0) only its id and operation type, and type
				// 2 emits nothing. Any other type, including the -1 that resetChgStatus leaves on
				// sent adds, is logged as unsupported and skipped.
				switch (dpolicy.getOperationType()) {
				case 1:
					
					tlvArray.get(tlvId).setTlvType(9437440);
					tlvArray.get(tlvId).setTlvValueType((byte) 1);
					tlvArray.get(tlvId).setITlvValue(dpolicy.getPolicyId());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());
					
					tlvArray.get(tlvId).setTlvType(9437696);
					tlvArray.get(tlvId).setTlvValueType((byte) 4);
					// The length is the name's character count.
					tlvArray.get(tlvId).setTlvLen(
							(short) dpolicy.getPolicyName().length());
					tlvArray.get(tlvId).setStrTlvValue(dpolicy.getPolicyName());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());

					tlvArray.get(tlvId).setTlvType(9437952);
					tlvArray.get(tlvId).setTlvValueType((byte) 3);
					tlvArray.get(tlvId).setBTlvValue(dpolicy.getPolicyType());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());

					tlvArray.get(tlvId).setTlvType(9438208);
					tlvArray.get(tlvId).setTlvValueType((byte) 1);
					tlvArray.get(tlvId).setITlvValue(dpolicy.getPolicyValue());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());

					tlvArray.get(tlvId).setTlvType(
							9438464);
					tlvArray.get(tlvId).setTlvValueType((byte) 1);
					tlvArray.get(tlvId).setITlvValue(
							dpolicy.getMonitoringTime());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());

					tlvArray.get(tlvId).setTlvType(9438720);
					tlvArray.get(tlvId).setTlvValueType((byte) 3);
					tlvArray.get(tlvId).setBTlvValue(
							dpolicy.getPolicyScope());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());
					
					ApLogManager.info("PolicyConfig create tlvs scope value :"+dpolicy.getPolicyScope());

					tlvArray.get(tlvId).setTlvType(9438976);
					tlvArray.get(tlvId).setTlvValueType((byte) 5);
					tlvArray.get(tlvId).setLTlvValue(
							dpolicy.getMacAddress());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());

					tlvArray.get(tlvId).setTlvType(9439232);
					tlvArray.get(tlvId).setTlvValueType((byte) 3);
					tlvArray.get(tlvId).setBTlvValue(dpolicy.getPolicyAction());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());
					
					tlvArray.get(tlvId).setTlvType(9439488);
					tlvArray.get(tlvId).setTlvValueType((byte) 3);
					// The alarm flag goes out as 1 for enabled and 2 for disabled; parseTlvs
					// treats only 1 as enabled.
					int alarmEnable= dpolicy.isAlarmEnable()? 1:2;
					tlvArray.get(tlvId).setBTlvValue((byte) (alarmEnable));
					tlvId++;
					tlvArray.add(new InsertTlvStruct());

					tlvArray.get(tlvId).setTlvType(9439744);
					tlvArray.get(tlvId).setTlvValueType((byte) 3);
					tlvArray.get(tlvId).setBTlvValue(
							dpolicy.getOperationType());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());
					
					break;
				case 2:
					// Inside the switch, continue moves the for loop to the next policy without
					// touching tlvId.
					continue;
				case 0:
					/**
					 * No Need to send any other TLV, Just go for DELETE oper
					 * TLV and id TLV.
					 */
					tlvArray.get(tlvId).setTlvType(9437440);
					tlvArray.get(tlvId).setTlvValueType((byte) 1);
					tlvArray.get(tlvId).setITlvValue(dpolicy.getPolicyId());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());

					tlvArray.get(tlvId).setTlvType(9439744);
					tlvArray.get(tlvId).setTlvValueType((byte) 3);
					tlvArray.get(tlvId).setBTlvValue(
							dpolicy.getOperationType());
					tlvId++;
					tlvArray.add(new InsertTlvStruct());
					break;
				default:
					ApLogManager
							.severe("Unsupported operation on ApCpeDissocPolicyConfig");
					break;
				}
			}
		}
		// tlvId now counts the header plus every filled TLV. For example, one added policy gives 1
		// + 10 = 11, which is both the header length and the count handed to ApTlvInsert.
		tlvArray.get((short) 0).setTlvLen(tlvId);
		ApTlvInsert tlvInsert = new ApTlvInsert(apTlvCreate.getBb(),
				apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(), tlvArray,
				tlvId, apTlvCreate.getFirstTlv());
		if (!tlvInsert.startInsert()) {
			ApLogManager.severe("error inserting tlvs for ApDisscoPolicy config "
							+ apTlvCreate.getOffset() + " numTlvs " + tlvId);
			return false;
		} else {
			// On success the buffer offset moves past the inserted TLVs, and the message length is
			// set to that offset.
			apTlvCreate.setOffset(tlvInsert.getOffsetLength());
			apTlvCreate.setLength(apTlvCreate.getOffset());
			if (gs == 0) {
				setChgStatus(0);
			}
			// Sets bit 0x1000 in the chgStatus of getApSc().getApMm() while keeping its other
			// bits.
			apTlvCreate.getApSc().getApMm()
					.setChgStatus(
							apTlvCreate.getApSc().getApMm().getChgStatus()
									| 0x1000);
		}
		return true;
	}

	@Override
	public void parseTlvs(int numTlvs, ArrayList<ExtractTlvStruct> tlvArray,
			ApTlvParser apTlvParser, Connection con) throws ApException {
		// A parse replaces the whole map with what the device reports.
		policyList.clear();
		
		ApCpeDisassocPolicyConfig dopolicy = null;
		ApLogManager.info("Number of tlvs:" + apTlvParser.getNumTlvs());
		
		// Index 0 is skipped as the header; the bound is the parser's own count, not the numTlvs
		// argument.
		for (int i = 1; i < apTlvParser.getNumTlvs(); i++) {
			switch (tlvArray.get(i).getTlvType()) {
			// An id TLV starts a new policy. The field TLVs that follow fill it in, so they depend
			// on an id TLV having come first.
			case 9437440:
				dopolicy = new ApCpeDisassocPolicyConfig();
				dopolicy.setPolicyId(tlvArray.get(i).getEbb().removeInt());
				ApLogManager.info("Policy Id:"+dopolicy.getPolicyId());
				break;
				
			case 9437696:
				dopolicy.setPolicyName(tlvArray.get(i).getEbb()
						.removeCString());
				ApLogManager.info("Policy Name:"+dopolicy.getPolicyName());

				break;
				
			case 9437952:
				dopolicy.setPolicyType(tlvArray.get(i).getEbb()
						.removeByte());
				
				ApLogManager.info("Policy type:"+dopolicy.getPolicyType());
				break;
				
			case 9438208:
				dopolicy.setPolicyValue(tlvArray.get(i).getEbb()
						.removeInt());
				ApLogManager.info("Policy value:"+dopolicy.getPolicyValue());
				break;
				
			case 9438464:
				dopolicy.setMonitoringTime(tlvArray.get(i).getEbb()
						.removeInt());
				ApLogManager.info("Policy monitoring time:"+dopolicy.getMonitoringTime());
				break;
				
			case 9438720:
				dopolicy.setPolicyScope(tlvArray.get(i).getEbb()
						.removeByte());
				ApLogManager.info("Policy scope:"+dopolicy.getPolicyScope());
				break;
				
			case 9438976:
				dopolicy.setMacAddress(tlvArray.get(i).getEbb()
						.removeLong());
				ApLogManager.info("Policy scope Mac:"+dopolicy.getMacAddress());
				break;
				
			case 9439232:
				dopolicy.setPolicAction(tlvArray.get(i).getEbb()
						.removeByte());
				ApLogManager.info("Policy Action:"+dopolicy.getPolicyAction());
				break;
			
			case 9439488:
				boolean isEnabled = tlvArray.get(i).getEbb()
						.removeByte() == 1 ? true : false;
				dopolicy.setAlarmEnabled(isEnabled);
				ApLogManager.info("Policy alarm:"+dopolicy.isAlarmEnable());
				// The alarm TLV is the last field read for a policy, so it stores the policy with
				// parseTime true, keeping its parsed id and skipping the add marking. An
				// operation-type TLV in the reply falls to the default case.
				addPolicy(dopolicy, true);
				break;				
			default:
				ApLogManager
						.severe("while parsing disassoc policy info found unknown TLV type:"
								+ tlvArray.get(i).getTlvType());
			}
		}
		// The map now matches the device, so nothing is pending.
		setChgStatus(0);
	}
	
	/**
	 * Returns the smallest positive id not in use, ignoring 0. For ids {0, 1, 2, 4}, sorting gives
	 * 0, 1, 2, 4: 0 is skipped, 1 and 2 match and move id to 3, and 4 differs, so 3 is returned.
	 * An empty map gives 1.
	 */
	private int getNextPolicyId() {
		int id = 1;
		ArrayList<Integer> policyIds = new ArrayList<Integer>();
		if (!policyList.isEmpty()) {
			Collection<ApCpeDisassocPolicyConfig> policies = policyList
					.values();
			for (ApCpeDisassocPolicyConfig stat : policies) {
				policyIds.add(stat.getPolicyId());
			}
			Collections.sort(policyIds);
			for (int i : policyIds) {
				if(i==0)
					continue;
				if (i != id)
					return id;
				id++;
			}
		}
		return id;
	}	
}
