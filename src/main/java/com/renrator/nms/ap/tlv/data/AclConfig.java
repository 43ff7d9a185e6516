/*
 * Holds one MAC access-control entry for a VAP and records which fields changed in a chgStatus
 * bitmask. Each setter sets its bit only when the value actually differs and skipChgStatus is
 * false: 8 for MAC, 4 for policy, 2 for the add flag. createTlvs reads bit 2 to decide whether to
 * encode the entry into the outgoing TLV buffer, and on success sets bit 1 on the ApMm change
 * status reached through ApTlvCreate.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.RenratorMacAddress;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;

public class AclConfig implements Cloneable, Serializable, ApTlvConstants {
	
	private long macAddress;
	private byte policy;
    /**
     * Starts at -1 so that any first call to the setter with another value counts as a change and
     * sets bit 2.
     */
    private byte aclAddFlag = -1;
    private int chgStatus;

    public static final int MAX_ACL_LIMIT = 128;
    
    /**
     * Marks the chgStatus bean property with the "transient" attribute, which java.beans encoders
     * such as XMLEncoder use to skip a property; introspection failure is only printed.
     */
    public AclConfig() {
    	policy = 0;
    	try {
    		PropertyDescriptor[] pds = Introspector.getBeanInfo(this.getClass())
    	     .getPropertyDescriptors();
    		for (int i = 0; i < pds.length; i++) {
    			PropertyDescriptor pd = pds[i]; 
    			if (pd.getName().equals("chgStatus")) 
    				pd.setValue("transient", Boolean.TRUE);
    		}
    	} catch(IntrospectionException ie) {
			ie.printStackTrace();
		}
    }

	public long getMacAddress() {
		return macAddress;
	}
	
	public void setMacAddress(long macAddress, boolean skipChgStatus) {
		if(this.macAddress != macAddress) {
			this.macAddress = macAddress;
			if(!skipChgStatus){
				setChgStatus(getChgStatus() | 8);
			}
		}
	}

	public void setMacAddress(long macAddress) {
		setMacAddress(macAddress, false);
	}

	public byte getPolicy() {
		return policy;
	}
	
	public void setPolicy(byte policy, boolean skipChgStatus) {
		if (this.policy != policy) {
			this.policy = policy;
			if(!skipChgStatus) {
				setChgStatus(getChgStatus() | 4);
			}
		}
	}

	public void setPolicy(byte policy) {
		setPolicy(policy, false);
	}

	public byte getAclAddFlag() {
		return aclAddFlag;
	}
	
	public void setAclAddFlag(byte aclAddFlag, boolean skipChgStatus) {
		if(this.aclAddFlag != aclAddFlag) {
			this.aclAddFlag = aclAddFlag;
			if(!skipChgStatus) {
				setChgStatus(getChgStatus() | 2);
			}
		}
	}

	public void setAclAddFlag(byte aclAddFlag) {
		setAclAddFlag(aclAddFlag, false);
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}


	/**
	 * Writes the MAC as a decimal long followed by a colon; a MAC of 255 gives "255:".
	 */
	public String getAclString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this.macAddress);
		sb.append(":");
		return sb.toString();
	}
	
	/**
	 * creates all the tlvs for this instance
	 * 
	 * @param tlvId
	 *            tlvID value to insert the tlv at
	 * @param vapName
	 *            name of the vap the acl entry belongs to
	 * @param v
	 *            tlv insert struct instance used to build and insert tlvs
	 * @param a
	 *            tlv create struct used by the insert
	 * @return true if successful or nothing to insert, else false
	 * @throws ApException
	 */
	public boolean createTlvs(int tlvId, String vapName,
			ArrayList<InsertTlvStruct> v, ApTlvCreate a) throws ApException {

		// The list v is indexed from 0 while it is filled, so it must be empty on entry for the
		// indexes to hit the newly added structs.
		boolean rv = false;
		byte gs = a.getGs();

		try {
			
			// A null or blank VAP name returns false before anything is added to v.
			if (vapName == null || vapName.trim().equals("")) return false;
		    //create insertable tlvs
			if(gs == 1) {
		    	if((getChgStatus() & 2) == 2){
		    		short i = 0;
		    
		    		v.add(new InsertTlvStruct());
		    		v.get(i).setTlvType(7798784);
		    		v.get(i).setTlvValueType((byte) 0);
		    		i++;

		    		v.add(new InsertTlvStruct());
		    		v.get(i).setTlvType(7799040);
		    		v.get(i).setTlvValueType((byte) 4);
		    		v.get(i).setTlvLen((short) 32);
		    		// The name field is fixed at 32 bytes; a 40-character name is cut to its first
		    		// 32 characters.
		    		if(vapName.length() <= 32) {
		    			v.get(i).setStrTlvValue(vapName);
		    			ApLogManager.info("VAP Name is " + vapName);
		    			
		    		} else {
		    			v.get(i).setStrTlvValue(vapName.substring(0, 32));
		    			ApLogManager.info("VAP Name is " + vapName.substring(0, 32));
		    		}
		    		i++;

		    		v.add(new InsertTlvStruct());
		    		v.get(i).setTlvType(7799552);
		    		v.get(i).setTlvValueType((byte) 5);
		    		v.get(i).setLTlvValue(getMacAddress());
		    		ApLogManager.info("ACL MAC Address is " + RenratorMacAddress.getStrMacAddress(getMacAddress()));
		    		i++;

		    		v.add(new InsertTlvStruct());
		    		v.get(i).setTlvType(7799296);
		    		v.get(i).setTlvValueType((byte) 3);
		    		v.get(i).setBTlvValue(getAclAddFlag());
		    		ApLogManager.info("ACL Add Flag is " + getAclAddFlag());
		    		i++;
		    
		    		v.add(new InsertTlvStruct());
		    		// After the four fields, i is 4; that count is written into the first struct's
		    		// length and passed to ApTlvInsert.
		    		v.get(0).setTlvLen(i);
			    
					ApTlvInsert aa = new ApTlvInsert(a.getBb(), a.getOffset(), a.getMaxBufLen(), v, i, a.getFirstTlv());

					// On success the offset advances past the inserted TLVs, and the length is set
					// to the new offset.
					if (aa.startInsert() == true) {
					    a.setOffset(aa.getOffsetLength());
					    a.setLength(a.getOffset());
					    
					    // Setting bit 1 on ApMm marks the whole configuration as changed.
					    a.getApSc().getApMm().setChgStatus(a.getApSc().getApMm().getChgStatus() | 1);
						
						rv = true;
					} else {
					    ApLogManager.severe("error inserting tlvs for apWc config " + 
						a.getOffset() + " numTlvs " + i);
					}
		    	} else {
		    		return true;
		    	}				
		    } else {
		    	return true;
		    }
			return rv;

		} catch (Exception e) {
			ApLogManager.error(e);
			// Any failure, including one from the insert, is logged and rethrown wrapped in
			// ApException.
			throw new ApException(e.getMessage(), e);
		}
	}

	/**
	 * Every field is primitive, so the shallow clone shares no state with the original; null is
	 * returned only if clone throws.
	 */
	public AclConfig getClone() {
		AclConfig ac = null;
		try {
			ac  = (AclConfig)this.clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		}
		return ac;
	}

}
