package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;

/**
 * This class represents the native SNMP V3 (USM user) configuration of a mesh node.
 */
public class MeshNodeNativeSnmpV3Config implements Cloneable,Serializable,TlvConstants {
	
	private int chgStatus = 0;

   /**
    * Marks chgStatus as a transient bean property so java.beans persistence leaves it out.
    */
   public  MeshNodeNativeSnmpV3Config() {
		
		PropertyDescriptor[] pds=null;
        BeanInfo bi=null;
		try{
			bi = Introspector.getBeanInfo(this.getClass());
	        pds = bi.getPropertyDescriptors();
	        for(int i=0;i<pds.length;i++){
	                PropertyDescriptor pd=pds[i];

		            if(pd.getName().equals("chgStatus")){
		            	pd.setValue("transient",Boolean.TRUE);
		            }
	        }
		}catch(IntrospectionException e){
			e.printStackTrace();
		}
	}
	/**
	* Get the change status. This is the bit mask which is checked before creating the TLV 
	* @return the chgStatus
	*/
	public int getChgStatus() {
		return chgStatus;
	}
	/**
	* @param chgStatus - the change status to set
	*/
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	/**
	* Authentication protocol of the USM user
	*@return the usmAuthProto
	*/
	public byte getUsmAuthProto() {
		return usmAuthProto;
	}
	/**
	 * @param usmAuthProto the usmAuthProto to set
	 */
	public void setUsmAuthProto(byte usmAuthProto) {
		setUsmAuthProto(usmAuthProto, false);
	}
	
	/**
	 * @param usmAuthProto the usmAuthProto to set
	 */
	public void setUsmAuthProto(byte usmAuthProto, boolean insert) {
		if(this.usmAuthProto != usmAuthProto)
		{
			this.usmAuthProto = usmAuthProto;
			if(!insert)
				setChgStatus(0x0002);
		}
	}
	/**
	* Authentication Password
	 * @return the usmAuthPwd
	 */
	public String getUsmAuthPwd() {
		return usmAuthPwd;
	}
	/**
	 * @param usmAuthPwd the usmAuthPwd to set
	 */
	public void setUsmAuthPwd(String usmAuthPwd) {
		setUsmAuthPwd(usmAuthPwd, false);
	}
	/**
	 * @param usmAuthPwd the usmAuthPwd to set
	 */
	public void setUsmAuthPwd(String usmAuthPwd, boolean insert) {
		if(!this.usmAuthPwd.equals(usmAuthPwd))
		{
			this.usmAuthPwd = usmAuthPwd;
			if(!insert)
				setChgStatus(0x0002);
		}
	}
	/**
	* Privacy protocol  
	 * @return the usmPrivProto
	 */
	public byte getUsmPrivProto() {
		return usmPrivProto;
	}
	/**
	 * @param usmPrivProto the usmPrivProto to set
	 */
	public void setUsmPrivProto(byte usmPrivProto) {
		setUsmPrivProto(usmPrivProto, false);
	}
	/**
	 * @param usmPrivProto the usmPrivProto to set
	 */
	public void setUsmPrivProto(byte usmPrivProto, boolean insert) {
		if(this.usmPrivProto != usmPrivProto)
		{
			this.usmPrivProto = usmPrivProto;
			if(!insert)
				setChgStatus(0x0002);
		}
	}
	/**
	 * @return the usmPrivPwd
	 */
	public String getUsmPrivPwd() {
		return usmPrivPwd;
	}
	/**
	 * @param usmPrivPwd the usmPrivPwd to set
	 */
	public void setUsmPrivPwd(String usmPrivPwd) {
		setUsmPrivPwd(usmPrivPwd, false);
	}
	/**
	 * @param usmPrivPwd the usmPrivPwd to set
	 */
	public void setUsmPrivPwd(String usmPrivPwd, boolean insert) {
		if(!this.usmPrivPwd.equals(usmPrivPwd))
		{
			this.usmPrivPwd = usmPrivPwd;
			if(!insert)
				setChgStatus(0x0002);
		}
	}
	/**
	 * @return the usmSecurityLevel
	 */
	public byte getUsmSecurityLevel() {
		return usmSecurityLevel;
	}
	/**
	 * @param usmSecurityLevel the usmSecurityLevel to set
	 */
	public void setUsmSecurityLevel(byte usmSecurityLevel) {
		setUsmSecurityLevel(usmSecurityLevel, false);
	}
	/**
	 * @param usmSecurityLevel the usmSecurityLevel to set
	 */
	public void setUsmSecurityLevel(byte usmSecurityLevel, boolean insert) {
		if(this.usmSecurityLevel != usmSecurityLevel)
		{
			this.usmSecurityLevel = usmSecurityLevel;
			if(!insert)
				setChgStatus(0x0002);
		}
	}
	/**
	 * @return the usmUserName
	 */
	public String getUsmUserName() {
		return usmUserName;
	}
	/**
	 * @param usmUserName the usmUserName to set
	 */
	public void setUsmUserName(String usmUserName) {
		setUsmUserName(usmUserName, false);
	}
	/**
	 * @param usmUserName the usmUserName to set
	 */
	public void setUsmUserName(String usmUserName, boolean insert) {
		if(!this.usmUserName.equals(usmUserName))
		{
			this.usmUserName = usmUserName;
			if(!insert)
				setChgStatus(0x0002);
		}
	}
	/**
	 * @param operation the operation to set
	 */
	public void setOperation(int operation) {
		this.operation = operation;
	}
	
	/**
	 * @return the operation
	 */
	public int getOperation() {
		return operation;
	}
	/**
	 * Fields left unset keep Java defaults: 0 for the bytes and operation, and an empty string for
	 * the three strings.
	 */
	private byte usmSecurityLevel;
	private byte usmAuthProto;
	private byte usmPrivProto;
	private String usmAuthPwd = "";
	private String usmPrivPwd = "";
	private String usmUserName = "";
	private int operation;
	
	/**
	 * Creates a clone copy of this object
	 * @return the clone objcet
	 */
	public MeshNodeNativeSnmpV3Config getClone(){
		MeshNodeNativeSnmpV3Config mnnc = null;
		try{
			 mnnc = (MeshNodeNativeSnmpV3Config)this.clone();
			}catch (Exception ex){
				NmsLogManager.getLogger().severe(ex);
		}
		return mnnc;
	}
}
