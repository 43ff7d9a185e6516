/*
 * Holds one SNMP USM user for an AP and keeps it in the NativeSnmpUsmConfig table. Each setter
 * that changes a value sets chgStatus to 16 (bit 0x10) unless sendToAp is true. updateUsmDb uses
 * that bit to decide whether the user columns are rewritten or only the timestamp. insertUsmIntoDb
 * deletes the user's row before inserting, and queryUsmDb rebuilds one object per stored row of an
 * AP.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class ApNativeSnmpConfig implements Cloneable,Serializable,ApTlvConstants {
	
	/**
	 * 16 (bit 0x10) marks changed USM fields; 0 means no update is needed.
	 */
	private int chgStatus=0;
	
	private String usmUserName="";
	
	private byte usmSecurityLevel = 0;
	private byte usmAuthProto = 0;
	private byte usmPrivProto = 0;
	
	private String usmAuthPwd = "";
	private String usmPrivPwd="";
	private int operation; 

	
	
	public ApNativeSnmpConfig(){
		usmSecurityLevel = 0;
		usmAuthProto = 0;
		usmPrivProto = 0;
		// Marks the chgStatus bean property transient so encoders that honor that attribute, such
		// as XMLEncoder, skip it; an introspection failure is only printed.
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] props = beanInfo.getPropertyDescriptors();
			for (int i = 0; i < props.length; i++) {
				PropertyDescriptor pd = props[i];
				if (pd.getName().equals("chgStatus")) {
					pd.setValue("transient", Boolean.TRUE);
				}
			}
		} catch (IntrospectionException exc) {
			exc.printStackTrace();
		}
	}

	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public byte getUsmAuthProto() {
		return usmAuthProto;
	}

	public void setUsmAuthProto(byte usmAuthProto) {
		setUsmAuthProto(usmAuthProto, false); 
	}
	
	/**
	 * Setting the same value leaves chgStatus untouched, and sendToAp true stores a new value
	 * without marking it, e.g. for values that came from the AP itself.
	 */
	public void setUsmAuthProto(byte usmAuthProto,boolean sendToAp) {
		if(this.usmAuthProto != usmAuthProto){
			this.usmAuthProto = usmAuthProto;
			if(!sendToAp)setChgStatus(16);
		}	
	}

	public String getUsmAuthPwd() {
		return usmAuthPwd;
	}

	public void setUsmAuthPwd(String usmAuthPwd) {
		setUsmAuthPwd(usmAuthPwd, false); 
	}
	
	public void setUsmAuthPwd(String usmAuthPwd,boolean sendToAp) {
		// Compares by string content; a null argument is unequal to the current value and is
		// stored.
		if(!this.usmAuthPwd.equals(usmAuthPwd)){
			this.usmAuthPwd = usmAuthPwd;
			if(!sendToAp)setChgStatus(16);
		}
	}

	public byte getUsmPrivProto() {
		return usmPrivProto;
	}

	public void setUsmPrivProto(byte usmPrivProto) {
		setUsmPrivProto(usmPrivProto, false); 
	}
	
	public void setUsmPrivProto(byte usmPrivProto,boolean sendToAp) {
		if(this.usmPrivProto != usmPrivProto){
			this.usmPrivProto = usmPrivProto;
			if(!sendToAp)setChgStatus(16);
		}
	}

	public String getUsmPrivPwd() {
		return usmPrivPwd;
	}

	public void setUsmPrivPwd(String usmPrivPwd) {
		setUsmPrivPwd(usmPrivPwd, false); 
	}
	
	public void setUsmPrivPwd(String usmPrivPwd,boolean sendToAp) {
		if(!this.usmPrivPwd.equals(usmPrivPwd)){
			this.usmPrivPwd = usmPrivPwd;
			if(!sendToAp)setChgStatus(16);
		}
	}

	public byte getUsmSecurityLevel() {
		return usmSecurityLevel;
	}

	public void setUsmSecurityLevel(byte usmSecurityLevel) {
		setUsmSecurityLevel(usmSecurityLevel, false); 
	}
	
	public void setUsmSecurityLevel(byte usmSecurityLevel,boolean sendToAp) {
		if(this.usmSecurityLevel != usmSecurityLevel){
			this.usmSecurityLevel = usmSecurityLevel;
			if(!sendToAp)setChgStatus(16);
		}
	}

	public String getUsmUserName() {
		return usmUserName;
	}

	public void setUsmUserName(String usmUserName) {
		setUsmUserName(usmUserName, false); 
	}
	
	public void setUsmUserName(String usmUserName, boolean sendToAp) {
		if(!this.usmUserName.equals(usmUserName)){
			this.usmUserName = usmUserName;
			if(!sendToAp)setChgStatus(16);
		}
	}
	
	/**
	 * A shallow Object.clone copy; returns null after logging if cloning fails.
	 */
	public ApNativeSnmpConfig getClone(){
		ApNativeSnmpConfig en =null;
		try {
			en =(ApNativeSnmpConfig) clone();
		} catch (Exception e) {
			ApLogManager.error(e);
		}

		return en;
	}
	
	/**
	 * delete an existing Usm entry
	 * @param c
	 * @param apSerialInt
	 * @throws ApException
	 */
	public void deleteUsmFromDb(java.sql.Connection c,int apSerialInt)throws com.renrator.nms.ap.util.ApException{
		// Removes only the row matching both the AP serial and this object's current user name.
		synchronized (this) {
			try{
				PreparedStatement statement;
				statement = c.prepareStatement("delete from NativeSnmpUsmConfig where apSerialInt = ? and usmUsername = ? ");
				statement.setInt(1, apSerialInt);
				statement.setString(2, usmUserName);
				statement.executeUpdate();
				statement.close();
			}catch(Exception e){
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * delete all existing Usm for an ap from db
	 * @param c
	 * @param apSerialInt
	 * @throws ApException
	 */
	public static void deleteAllUsmFromDb(java.sql.Connection c,int apSerialInt)throws com.renrator.nms.ap.util.ApException{
		// Locks on the class, not on an instance, so it does not exclude the instance methods that
		// lock on this.
		synchronized (ApNativeSnmpConfig.class) {
			try{
				PreparedStatement statement;
				statement = c.prepareStatement("delete from NativeSnmpUsmConfig where apSerialInt = ?");
				statement.setInt(1, apSerialInt);
				statement.executeUpdate();
				statement.close();
			}catch(Exception e){
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}

	}

	

	/**
	 * Holds the lock on this across the delete and insert; the nested delete takes the same lock
	 * again, which Java allows.
	 */
	public void insertUsmIntoDb(java.sql.Connection c,int apSerialInt)throws ApException{
		synchronized (this) {
			try{
				//first delete the existing entry for this user, then recreate it
				deleteUsmFromDb(c, apSerialInt);
				PreparedStatement statement;
				statement = c.prepareStatement("insert into NativeSnmpUsmConfig (apSerialInt, usmUsername, usmSecurityLevel, usmAuthProtocol," +
						"usmPrivProtocol,usmAuthPassword,usmPrivPassword,usmTimeStamp) values (?, ?, ?, ?, ?, ?, ?, ?);");
				statement.setInt(1, apSerialInt);
				statement.setString(2, usmUserName);
				statement.setInt(3, usmSecurityLevel);
				statement.setInt(4,usmAuthProto);
				statement.setInt(5, usmPrivProto);
				statement.setString(6, usmAuthPwd);
				statement.setString(7, usmPrivPwd);
				// The timestamp is taken when the row is written, not when the values changed.
				statement.setTimestamp(8, new Timestamp(Calendar.getInstance().getTimeInMillis()));

				statement.executeUpdate();
				statement.close();

		
			}catch(Exception e){
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}
	}


	
	/**
	 * Returns the number of rows stored for the AP by scrolling the cursor to the last row; an
	 * empty result gives 0. The user name argument does not narrow the query.
	 */
	public int queryDbForNumRows(java.sql.Connection c,int apSerialInt,String usmUserName)throws ApException{
		synchronized (this) {
			try{
				PreparedStatement statement;
				statement = c.prepareStatement("select usmUserName from NativeSnmpUsmConfig where apSerialInt = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				statement.setInt(1,apSerialInt);
				ResultSet rs=statement.executeQuery();
				rs.last();
				int rows = rs.getRow();
				statement.close();
				return rows;

			}catch(Exception e){
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}	
		}
	}

	
	public ArrayList<ApNativeSnmpConfig> queryUsmDb(java.sql.Connection c,
			int apSerialInt,int rowIndex)throws ApException{
		synchronized (this) {
			
			ArrayList<ApNativeSnmpConfig> nativeSnmpConfigVector = new ArrayList<ApNativeSnmpConfig>();
			try{
				PreparedStatement statement;
				statement = c.prepareStatement("select usmUserName, usmSecurityLevel, usmAuthProtocol, usmPrivProtocol, usmAuthPassword, usmPrivPassword from NativeSnmpUsmConfig where apSerialInt = ?",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
				statement.setInt(1, apSerialInt);
				ResultSet rs=statement.executeQuery();
				while(rs.next()){
					// Each loaded object is filled through the marking setters, so any value that
					// differs from the defaults, such as a non-empty user name, leaves chgStatus
					// at 16.
					ApNativeSnmpConfig usm = new ApNativeSnmpConfig();
					usm.setUsmUserName(rs.getString("usmUserName"));
					usm.setUsmSecurityLevel(rs.getByte("usmSecurityLevel"));
					usm.setUsmAuthProto(rs.getByte("usmAuthProtocol"));
					usm.setUsmPrivProto(rs.getByte("usmPrivProtocol"));
					usm.setUsmAuthPwd(rs.getString("usmAuthPassword"));
					usm.setUsmPrivPwd(rs.getString("usmPrivPassword"));
					nativeSnmpConfigVector.add(usm);
				}
				rs.close();
				statement.close();
			}catch(Exception e){
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}	
			return nativeSnmpConfigVector;
		}
	}


	public void updateUsmDb(java.sql.Connection c,int apSerialInt)throws ApException{
		synchronized (this) {
			try{
				// With chgStatus 0 nothing is written; chgStatus is not reset here.
				if(chgStatus!=0){
					StringBuffer str = new StringBuffer("update NativeSnmpUsmConfig set");
					// Only bit 0x10 selects the user columns; any other nonzero status still
					// refreshes the timestamp.
					boolean usmChanged = (getChgStatus() & 0x10)!=0;
					if(usmChanged){
						str.append(" usmUserName =  ?,");
						str.append(" usmSecurityLevel =  ?,");
						str.append(" usmAuthProtocol =  ?,");
						str.append(" usmPrivProtocol =  ?,");
						str.append(" usmAuthPassword =  ?,");
						str.append(" usmPrivPassword =  ?,");
					}
					// The WHERE clause matches on apSerialInt and the current usmUserName, so only
					// this user's row is updated.
					str.append(" usmTimeStamp = ?" + " where apSerialInt = " + apSerialInt + " and usmUserName = ? ");
					PreparedStatement statement;
					statement = c.prepareStatement(str.toString());
					int paramIndex = 1;
					if(usmChanged){
						statement.setString(paramIndex++, usmUserName);
						// The numeric fields are bound as their decimal text, e.g. security level
						// 3 becomes "3".
						statement.setString(paramIndex++, String.valueOf(usmSecurityLevel));
						statement.setString(paramIndex++, String.valueOf(usmAuthProto));
						statement.setString(paramIndex++, String.valueOf(usmPrivProto));
						statement.setString(paramIndex++, usmAuthPwd);
						statement.setString(paramIndex++, usmPrivPwd);
					}
					// The timestamp comes after the USM columns: index 7 when they are included,
					// index 1 otherwise. The user name for the WHERE clause follows it.
					statement.setTimestamp(paramIndex, new Timestamp(Calendar.getInstance().getTimeInMillis()));
					statement.setString(paramIndex + 1, usmUserName);
					
					statement.executeUpdate();
					statement.close();
				}
			}catch(Exception e){
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}
		}

	}


	public void setOperation(int operation) {
		this.operation = operation;
	}


	public int getOperation() {
		return operation;
	}
}
