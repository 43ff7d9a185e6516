package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.policymgr.DisassociationPolicy;
import com.renrator.nms.policymgr.PolicyAction;

import java.io.Serializable;

/**
 * One disassociation policy. The defaults are type 3 (idle timeout), scope 1 (all) and action 2
 * (disassociate). operationType stays at DEFAULT_OPERATION (-1) until the list marks the policy 1
 * (add) or 0 (delete).
 */
public class ApCpeDisassocPolicyConfig implements ApTlvConstants, Serializable {
	
	//rssi Policy
	public static final byte POLICY_TYPE_RSSI = 1;
	
	//modulation Rate Policy
	public static final byte POLICY_TYPE_MODULATION_RATE = 2;
	
	//Idle Time Out Policy
	public static final byte POLICY_TYPE_IDLE_TIMEOUT = 3;
	
	//All
	public static final byte POLICY_SCOPE_ALL = 1;
	
	//Individual
	public static final byte POLICY_SCOPE_INDIVIDUAL = 2;
	
	//All Regular Clients
	public static final byte POLICY_SCOPE_REGULAR_CLIENTS = 3;
	
	//ALL CPE 
	public static final byte POLICY_SCOPE_ALL_CPE = 4;
	
	//ALL Dedicated CPE
	public static final byte POLICY_SCOPE_DEDICATED_CPE = 5;
	
	//ALL shared CPE
	public static final byte POLICY_SCOPE_SHARED_CPE = 6;
	
	//Shared + Regular(Users)
	public static final byte POLICY_SCOPE_SHARED_PLUS_REGULAR = 7;

	//Do nothing Policy action 
	public static final byte POLICY_ACTION_DO_NOTHING = 1;
	
	//Disassociate Policy action 
	public static final byte POLICY_ACTION_DISSOC = 2;
	
	private int policyId;
	private String policyName;
	private byte policyType = 3;  
	private int policyValue;
	private int monitoringTime;
	private byte policyScope = 1;	
	private long macAddress;
	private byte policyAction = 2;   //As per Policy action AP will take action either Dissociate or do nothing
	                              //if do nothing then user only get notification
	private boolean alarmEnable ;
	
	//This one is specially for create or update DissocOperations
	
	private byte operationType = ApCpeConfig.DEFAULT_OPERATION;
	
	public ApCpeDisassocPolicyConfig(){ 
		operationType = ApCpeConfig.DEFAULT_OPERATION;
		
	}
	
	public void setPolicyId(int policyId){
		this.policyId = policyId;
	}
	public int getPolicyId(){
		return this.policyId;
	}
	public void setPolicyName(String policyName){
		this.policyName = policyName;
	}

	//Get the policy Name which uniquely identify Policy
	public String getPolicyName(){
		return this.policyName;
	}
	
	//Set the policy type is like RSSI or Modulation rate
	public void setPolicyType(byte policyType){
		this.policyType = policyType;
	}

	public byte getPolicyType(){
		return this.policyType;
	}

	public void setPolicyValue(int policyValue){
		this.policyValue = policyValue;
	}
	public int getPolicyValue(){
		return this.policyValue;
	}
	
	public void setMonitoringTime(int monitoringTime){
		this.monitoringTime = monitoringTime;
	}
	public int getMonitoringTime(){
		return this.monitoringTime;
	}
	
	//Policy is valid for what is All or individual, It depend upon policy scope value
	public void setPolicyScope(byte policyScope){
		this.policyScope = policyScope;
	}
	public byte getPolicyScope(){
		return this.policyScope;
	}
	
	public void setMacAddress(long macAddress){
		this.macAddress = macAddress;
	}
	public long getMacAddress(){
		return this.macAddress;
	}

	
	//As per Policy action AP will take action either Dissociate or do nothing
    //if do nothing then user only get notification
	public void setPolicAction(byte policyAction){
		this.policyAction = policyAction;
	}
	public byte getPolicyAction(){
		return this.policyAction;
	}
	
	public void setAlarmEnabled(boolean alarmEnable){
		this.alarmEnable = alarmEnable;
	}
	public boolean isAlarmEnable(){
		return this.alarmEnable;
	}
	
	public void setOperationType(byte operationType){
		this.operationType = operationType;
	}
	public byte getOperationType(){
		return this.operationType;
	}
	
	/**
	 * Takes both the action and the alarm flag from the PolicyAction.
	 */
	public void setPolicyAction(PolicyAction policyAction){
		setPolicAction(policyAction.getAction());
		setAlarmEnabled(policyAction.isAlarmEnable());
	}
	

	
	/**
	 * Copies name, monitoring time, type and value only. Scope, MAC, action, alarm and id keep
	 * their current values.
	 */
	public void setDisassocPolicy(DisassociationPolicy disassocPolicy){
		setPolicyName(disassocPolicy.getPolicyName());
		setMonitoringTime(disassocPolicy.getMonitoringTime());
		setPolicyType(disassocPolicy.getPolicyType());
		setPolicyValue(disassocPolicy.getPolicyValue());
	}
 
	/**
	 * Compares the configured fields but not policyId or operationType. A parsed copy and a local
	 * copy with different ids can therefore be equal.
	 */
	public boolean equals(Object obj) {
		boolean result = false;
		if (!(obj instanceof ApCpeDisassocPolicyConfig)) {
			return result;
		}
		ApCpeDisassocPolicyConfig that = (ApCpeDisassocPolicyConfig) obj;
		if (this.policyName.equals(that.getPolicyName()) &&
				this.policyType == that.getPolicyType() &&
				this.policyValue == that.getPolicyValue() &&
				this.monitoringTime == that.getMonitoringTime() &&
				this.policyScope == that.getPolicyScope() &&
				this.policyAction == that.getPolicyAction() && 
				this.alarmEnable == that.isAlarmEnable() &&
				this.macAddress == that.getMacAddress()	
				) {
			result = true;
		}
		return result;
	}
		
}
