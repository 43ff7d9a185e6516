/*
 * Holds one VLAN ACL entry (VLAN id, policy and add flag) and writes it to a device TLV buffer.
 * Setters called without the device flag record changes in chgStatus: bit 1 the VLAN id, bit 2 the
 * add flag, 0x800000 the policy. createTlvs writes TLVs only when gs is 1 and bit 2 is set.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.tlv.ApTlvCreate;
import com.renrator.nms.ap.tlv.ApTlvInsert;
import com.renrator.nms.ap.tlv.InsertTlvStruct;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.util.ArrayList;

public class VlanAclConfig implements Cloneable, Serializable, ApTlvConstants {

	private short vlanId;
	private byte policy;
	/**
	 * Starts at -1, so setting the flag to 0 or 1 counts as a change the first time.
	 */
	private byte vlanAclAddFlag = -1;
	private int chgStatus;
	
	public static final int MIN_VLAN_ACL_LIMIT                 = 2;
	public static final int MAX_VLAN_ACL_LIMIT                 = 4094;
	public static final int MAX_VLAN_ACL_COUNT                 = 32;
	
	public VlanAclConfig() 
	{
		policy = 0; // default
		try {
			BeanInfo info = Introspector.getBeanInfo(getClass());
			PropertyDescriptor[] pds = info.getPropertyDescriptors();
			for (int i = 0; i < pds.length; i++) {
				PropertyDescriptor pd = pds[i];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			} // end for
		} // end try
		catch (IntrospectionException e) {
			e.printStackTrace();
		} // end catch
	}
	 
	public short getVlanId() {
		return vlanId;
	}

	/**
	 * A device update stores the new id without setting bit 1; an equal id changes nothing.
	 */
	public void setVlanId(short vlanId, boolean deviceUpdate) {

		if (this.vlanId != vlanId) {
			
			this.vlanId = vlanId;
			
			if (!deviceUpdate) {
				setChgStatus(getChgStatus() | 1);
			}
		}
	}

	public void setVlanId(short vlanId) {
		setVlanId(vlanId, false);
	}

	public byte getPolicy() {
		return policy;
	}

	public void setPolicy(byte policy, boolean deviceUpdate) {

		if (this.policy != policy) {
			
			this.policy = policy;
			
			if (!deviceUpdate) {
				// The policy change flag uses a high bit, 0x800000, apart from the low bits used
				// by the other fields.
				setChgStatus(getChgStatus() | 0x800000);
			}
		}
	}

	public void setPolicy(byte policy) {
		setPolicy(policy, false);
	}
	
	public byte getVlanAclAddFlag() {
		return vlanAclAddFlag;
	}
	
	public void setVlanAclAddFlag(byte vlanAclAddFlag, boolean deviceUpdate)
	{
		if (this.vlanAclAddFlag != vlanAclAddFlag) {
			
			this.vlanAclAddFlag = vlanAclAddFlag;
			
			if (!deviceUpdate) {
				setChgStatus(getChgStatus() | 2);
			}
		}	
	}
	public void setVlanAclAddFlag(byte vlanAclAddFlag)
	{
		setVlanAclAddFlag(vlanAclAddFlag, false);
	}
	
	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Joins VLAN id, policy and add flag with colons, for example "10:0:1".
	 */
	public String getAclString ()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(vlanId); sb.append(":");
		sb.append(policy); sb.append(":");
		sb.append(vlanAclAddFlag);
		return sb.toString();
	}
	
	/**
	 * Appends a VLAN ACL container and its sub-TLVs to apTlvCreate's buffer and advances its
	 * offset and length. It returns false for a blank name or a failed insert and true otherwise,
	 * including when nothing was written.
	 */
	public boolean createTlvs(int apSerialInt, String apWcName,
			ArrayList<InsertTlvStruct> insertTlvs, ApTlvCreate apTlvCreate) throws ApException {
		
		ApTlvInsert apTlvInsert = null;
		short index = 0;
		byte gs = apTlvCreate.getGs();
		try {
			
			
			//	vap name must be non blank
			if (apWcName == null || apWcName.trim().equals("")) {
				return false;
			}

			// change was made
			if (gs == 1 && (getChgStatus()&2)!=0) {

				// adding vlan acl container tlv
				index = 0;
				// Entries are addressed by absolute position from 0, so insertTlvs must be empty
				// on entry. Four entries are written: container, name, VLAN id and add flag.
				insertTlvs.add(new InsertTlvStruct());
				insertTlvs.get(index).setTlvType(10092544);
				insertTlvs.get(index).setTlvValueType((byte) 0);

				index++;
				insertTlvs.add(new InsertTlvStruct());
				insertTlvs.get(index).setTlvType(10092800);
				insertTlvs.get(index).setTlvValueType((byte) 4);
				insertTlvs.get(index).setTlvLen((short) 32);

				// vap name is not longer than max length.
				if (apWcName.length() <= 32) {
					insertTlvs.get(index).setStrTlvValue(apWcName);
					ApLogManager.info("VAP Name is "+apWcName);
				}
				// vap name is more than max length.
				// truncate string
				else {
					insertTlvs.get(index).setStrTlvValue(
							apWcName.substring(0, 32));
					ApLogManager.info("VAP Name is "+apWcName.substring(0,
							32));
				}
				// adding vlan id tlv
				index++;
				insertTlvs.add(new InsertTlvStruct());
				insertTlvs.get(index).setTlvType(10093056);
				insertTlvs.get(index).setTlvValueType((byte) 2);
				insertTlvs.get(index).setSTlvValue(getVlanId());
				ApLogManager.info("Vlan id is "+getVlanId());

				// adding acl add flag tlv
				index++;
				insertTlvs.add(new InsertTlvStruct());
				insertTlvs.get(index).setTlvType(10093312);
				insertTlvs.get(index).setTlvValueType((byte) 3);
				insertTlvs.get(index).setBTlvValue(getVlanAclAddFlag());
				ApLogManager.info("ACL Add Flag is "+getVlanAclAddFlag());
				
				// set tlv length
				index++;
				insertTlvs.add(new InsertTlvStruct());
				// index is 4 here: the container plus three sub-TLVs. The blank entry added just
				// before is not counted.
				insertTlvs.get(0).setTlvLen(index);

				// create insert object
				apTlvInsert = new ApTlvInsert(apTlvCreate.getBb(),
						apTlvCreate.getOffset(), apTlvCreate.getMaxBufLen(),
						insertTlvs, index, apTlvCreate.getFirstTlv());

				// insert tlvs
				if (apTlvInsert.startInsert()) {
					apTlvCreate.setOffset(apTlvInsert.getOffsetLength());
					apTlvCreate.setLength(apTlvCreate.getOffset());
					// Sets bit 1 on the AP's ApMm change status after a successful insert; this
					// object's chgStatus is left as is.
					apTlvCreate.getApSc().getApMm().setChgStatus(
							apTlvCreate.getApSc().getApMm().getChgStatus()
									| 1);
				} else {
					ApLogManager.severe("error inserting tlvs for apWc config "
							+ apTlvCreate.getOffset() + " numTlvs " + index);
					return false;
				}
			
			}

	
		} catch (Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}

		return true;
	}
	
	
	
	/**
	 * Field-by-field copy through Object.clone; returns null and logs if cloning throws.
	 */
	public VlanAclConfig getClone() {

		VlanAclConfig vlanAclClone = null;

		try {
			vlanAclClone = (VlanAclConfig) this.clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		}

		return vlanAclClone;
	}

}
