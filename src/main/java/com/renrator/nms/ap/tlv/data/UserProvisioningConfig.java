/*
 * Holds one user account's provisioning settings (name, password, session limit and one of three
 * expiry schemes) and stores them in the ApUserProvisioning table, keyed by AP serial number, VAP
 * name and user name. Each field setter comes in a pair. The one-argument form passes
 * preserveChgStatus false, so any real change sets chgStatus to 128, and updateDb writes only when
 * chgStatus is non-zero. insertIntoDb deletes the matching row before inserting a new one, while
 * queryDb loads fields directly and leaves chgStatus alone. equals, hashCode, toString and
 * getUserProvisioningString branch on expiryType, so only the fields that belong to the chosen
 * scheme take part.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.RenratorUtil;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;

public class UserProvisioningConfig  implements Cloneable , Serializable, ApTlvConstants,Comparable<Object> {

	
	public static final int MAX_CAPTIVE_PORTAL_USERS = 32;

	private String userName;

	private String encPwd;

	/**
	 * Holds ADD_OP, DEL_OP, MOD_OP or DEFAULT_OPERATION; insertIntoDb and compareTo branch on it,
	 * but it is never written to the database.
	 */
	private int operation;

	// 1 = no expiry, 2 = minutes after first login, 3 = fixed date
	private int expiryType;

	/**
	 * Minutes after first login, used only when expiryType is 2.
	 */
	private int expiryLapseTime;

	private int lapseStartOnLogin;

	/**
	 * This and the next four fields form the fixed expiry moment, used only when expiryType is 3.
	 */
	private int expiryDateMinutes;

	private int expiryDateHours;

	private int expiryDateDay;

	private int expiryDateMonth;
	
	private int expiryDateYear;
	
	/**
	 * Set by updateUserProvisionConfig only when the source uses expiryType 2; no database method
	 * here reads or writes it.
	 */
	private int firstLoginDone;
	
	public static final byte ADD_OP = 0x00;
	public static final byte DEL_OP = 0x01;
	public static final byte MOD_OP = 0x02;
	
	
	
	
	/**
	 * Marks a record with no operation assigned yet; getOperationPriority maps it to 0.
	 */
	public static final byte DEFAULT_OPERATION = -1; 
	

	// maxSessions
	private int maxSessions;
	
	/**
	 * Zero means nothing has changed; any setter that changes a value without preserveChgStatus
	 * sets it to 128, and updateDb returns early while it is 0.
	 */
	private int chgStatus =0;

	
	/**
	 * Empty strings here let setUserName and setEncPwd compare against the current value on their
	 * first call; the defaults are expiryType 1 (no expiry) and one session.
	 */
	public UserProvisioningConfig() {
		super();
		this.userName = "";
		this.encPwd = "";
		this.operation = DEFAULT_OPERATION;
		this.expiryType = 1;
		this.expiryLapseTime = 0;
		this.lapseStartOnLogin = 0;
		this.firstLoginDone = 0;
		this.maxSessions = 1;
		
		try
		{

			// Tagging the chgStatus property descriptor with the "transient" attribute tells
			// java.beans encoders such as XMLEncoder to skip it. If introspection fails, the trace
			// is printed and construction still completes.
			BeanInfo bi = Introspector.getBeanInfo(this.getClass());
			PropertyDescriptor[] pd = bi.getPropertyDescriptors();

			for(int i=0;i<pd.length;i++)
			{

				PropertyDescriptor temp = pd[i];

				if(temp.getName().equals("chgStatus"))
				{
					temp.setValue("transient", Boolean.TRUE);	
				}

			}
		}
		catch (IntrospectionException e) {
			e.printStackTrace();
		}  
	}
	
	
	
	public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	public String getEncPwd() {
		return encPwd;
	}

	public void setEncPwd(String encPwd) {
		setEncPwd(encPwd,false);
	}

	/**
	 * Assigns the value and flags the change only when the new password differs from the current
	 * one. Passing true lets a caller copy a value in without making the record dirty for
	 * updateDb. Every other two-argument setter below follows the same pattern.
	 */
	public void setEncPwd(String encPwd, boolean preserveChgStatus) {
		if(!this.encPwd.equals(encPwd))
		{
			this.encPwd = encPwd;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
	}

	public int getExpiryDateDay() {
		return expiryDateDay;
	}

	public void setExpiryDateDay(int expiryDateDay) {
		setExpiryDateDay(expiryDateDay,false);
	}
	
	public void setExpiryDateDay(int expiryDateDay, boolean preserveChgStatus) {
		if(this.expiryDateDay!=expiryDateDay)
		{
			this.expiryDateDay = expiryDateDay;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
	}

	public int getExpiryDateHours() {
		return expiryDateHours;
	}

	public void setExpiryDateHours(int expiryDateHours) {
		setExpiryDateHours(expiryDateHours,false);
	}
	
	public void setExpiryDateHours(int expiryDateHours,boolean preserveChgStatus) {
		if(this.expiryDateHours!=expiryDateHours)
		{
			this.expiryDateHours = expiryDateHours;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
	}

	public int getExpiryDateMinutes() {
		return expiryDateMinutes;
	}

	public void setExpiryDateMinutes(int expiryDateMinutes) {
		setExpiryDateMinutes(expiryDateMinutes,false);
	}
	public void setExpiryDateMinutes(int expiryDateMinutes, boolean preserveChgStatus) {
		if(this.expiryDateMinutes!=expiryDateMinutes)
		{
			this.expiryDateMinutes = expiryDateMinutes;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
	}

	public int getExpiryDateMonth() {
		return expiryDateMonth;
	}

	public void setExpiryDateMonth(int expiryDateMonth) {
		setExpiryDateMonth(expiryDateMonth,false);
	}
	
	public void setExpiryDateMonth(int expiryDateMonth, boolean preserveChgStatus) {
		if(this.expiryDateMonth!=expiryDateMonth)
		{
			this.expiryDateMonth = expiryDateMonth;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
		
	}

	public int getExpiryDateYear() {
		return expiryDateYear;
	}

	public void setExpiryDateYear(int expiryDateYear) {
		setExpiryDateYear(expiryDateYear,false);
	}
	public void setExpiryDateYear(int expiryDateYear, boolean preserveChgStatus) {
		if(this.expiryDateYear!=expiryDateYear)
		{
			this.expiryDateYear = expiryDateYear;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
	}

	public int getExpiryLapseTime() {
		return expiryLapseTime;
	}

	public void setExpiryLapseTime(int expiryLapseTime) {
		setExpiryLapseTime(expiryLapseTime,false);
	}
	
	public void setExpiryLapseTime(int expiryLapseTime, boolean preserveChgStatus) {
		if(this.expiryLapseTime!=expiryLapseTime)
		{
			this.expiryLapseTime = expiryLapseTime;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
	}

	public int getExpiryType() {
		return expiryType;
	}

	public void setExpiryType(int expiryType) {
		setExpiryType(expiryType,false);
	}
	public void setExpiryType(int expiryType, boolean preserveChgStatus) {
		if(this.expiryType!=expiryType)
		{
			this.expiryType = expiryType;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
	}

	public int getMaxSessions() {
		return maxSessions;
	}

	public void setMaxSessions(int maxSessions) {
		setMaxSessions(maxSessions, false);
	}
	
	/**
	 * For example, calling setMaxSessions(3) on a record holding 1 stores 3 and sets chgStatus to
	 * 128, while calling setMaxSessions(1) changes nothing.
	 */
	public void setMaxSessions(int maxSessions,boolean preserveChgStatus) {
		if(this.maxSessions != maxSessions)
		{
			this.maxSessions = maxSessions;
			if(!preserveChgStatus)		
			setChgStatus(128);
		}
	}

	public int getLapseStartOnLogin() {
		return lapseStartOnLogin;
	}

	public void setLapseStartOnLogin(int lapseStartOnLogin) {
		setLapseStartOnLogin(lapseStartOnLogin,false);
	}

	public void setLapseStartOnLogin(int lapseStartOnLogin,boolean preserveChgStatus) {
		if(this.lapseStartOnLogin!= lapseStartOnLogin)
		{
			this.lapseStartOnLogin = lapseStartOnLogin;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
	}

	public int getOperation() {
		return operation;
	}

	public void setOperation(int operation) {
		setOperation(operation,false);
	}
	
	public void setOperation(int operation, boolean preserveChgStatus) {
		if(this.operation != operation)
		{
			this.operation = operation;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
	}
	
	public int getFirstLoginDone() {
		return firstLoginDone;
	}

	public void setFirstLoginDone(int firstLoginDone) {
		setFirstLoginDone(firstLoginDone, false);
	}
	
	public void setFirstLoginDone(int firstLoginDone, boolean preserveChgStatus) {
		if(this.firstLoginDone!=firstLoginDone)
		{
			this.firstLoginDone = firstLoginDone;
			if(!preserveChgStatus)
				setChgStatus(128);
		}
	}


	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		setUserName(userName, false);
	}
	
	public void setUserName(String userName,boolean preserveChgStatus) {
		
		if( !this.userName.equals(userName))
		{
			this.userName = userName;
			
			if(!preserveChgStatus)
				setChgStatus(128);
		}
		
	}
	

	/**
	 * Object.clone copies all fields, including chgStatus and operation. The fields are primitives
	 * and immutable Strings, so the copy does not share mutable state. Any exception is logged and
	 * null is returned.
	 */
	public UserProvisioningConfig getClone()
	{
		UserProvisioningConfig temp=null;
		try
		{
			temp = (UserProvisioningConfig) this.clone();
		}
		catch (Exception e)
		{

			ApLogManager.error(e);

		}
		return temp;
	}
	
	
	/**
	 * Copies through the one-argument setters, so every field that actually differs marks this
	 * record with 128 and identical values leave chgStatus as it was. chgStatus and
	 * lapseStartOnLogin are not copied.
	 */
	public void updateUserProvisionConfig(UserProvisioningConfig udConfig)
	{
		
		this.setOperation(udConfig.getOperation());
		this.setUserName(udConfig.getUserName());
		this.setEncPwd(udConfig.getEncPwd());
		this.setExpiryType(udConfig.getExpiryType());
		this.setExpiryDateMinutes(udConfig.getExpiryDateMinutes());
		this.setExpiryDateHours(udConfig.getExpiryDateHours());
		this.setExpiryDateDay(udConfig.getExpiryDateDay());
		this.setExpiryDateMonth(udConfig.getExpiryDateMonth());
		this.setExpiryDateYear(udConfig.getExpiryDateYear());
		this.setExpiryLapseTime(udConfig.getExpiryLapseTime());

		
		// firstLoginDone is copied only for the expire-after-login scheme.
		if(udConfig.getExpiryType()==2)
			this.setFirstLoginDone(udConfig.getFirstLoginDone());
		
		this.setMaxSessions(udConfig.getMaxSessions());
	
	}
	
	
	/**
	 * Builds a colon-separated summary with the password masked by getStarString and a trailing
	 * colon. For example, user guest with type 2, three sessions and a 60-minute lapse gives
	 * "guest:<masked>:2:3:60:". Type 3 appends minutes, hours, day, month and year in that order.
	 * Any type other than 1 to 3 ends after maxSessions.
	 */
	public  String getUserProvisioningString()
	{
		StringBuffer retVal = new StringBuffer();
		
		retVal.append(userName);
		retVal.append(":");
		retVal.append(RenratorUtil.getStarString(encPwd));
		retVal.append(":");
		retVal.append(expiryType);
		retVal.append(":");
		retVal.append(maxSessions);
		retVal.append(":");
		
		if(expiryType==3)
		{
			retVal.append(expiryDateMinutes);
			retVal.append(":");
			retVal.append(expiryDateHours);
			retVal.append(":");
			retVal.append(expiryDateDay);
			retVal.append(":");
			retVal.append(expiryDateMonth);
			retVal.append(":");
			retVal.append(expiryDateYear);
			retVal.append(":");
		}
		
		if(expiryType==2)
		{
			retVal.append(expiryLapseTime);
			retVal.append(":");
		}
		
		if(expiryType==1)
		{
			retVal.append("No Expiry");
			retVal.append(":");
		}
		
		return retVal.toString();
		
	}
	
	
	/**
	 * Removes the row matching the AP, VAP and current user name; a statement that matches no row
	 * is not treated as an error. SQL failures are logged and rethrown as ApException.
	 */
	public void deleteFromDb(Connection conn, int apSerialInt, String vapName) throws ApException {

		synchronized (this) {

			try {
				
				PreparedStatement pst = conn.prepareStatement("delete from ApUserProvisioning where apSerialInt = ? and vapName = ? and username = ? ");
			
				pst.setInt(1, apSerialInt); 
				pst.setString(2,vapName);
				pst.setString(3,userName);
			
			
				pst.executeUpdate();
			
				pst.close();

			} catch (Exception e) {
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			}

		}

	}
	
	
	
	/**
	 * Runs a delete followed by an insert, so an existing row for the same key is replaced rather
	 * than duplicated. For DEL_OP only the delete runs. The nested deleteFromDb call locks the
	 * same monitor again, which is allowed because Java monitors are reentrant.
	 */
	public void insertIntoDb(Connection conn, int apSerialInt, String vapName) throws ApException {

		synchronized (this) {

			try {

				deleteFromDb(conn,apSerialInt, vapName);

				if(operation==DEL_OP)
					return;
				
				PreparedStatement pst = conn.prepareStatement("insert into ApUserProvisioning (apSerialInt, vapname, username, password, expiryType, expiryLapseTime, expiryDay, expiryMonth, expiryYear, expiryHr, expiryMin, maxSessions) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");

				pst.setInt(1, apSerialInt); 
				pst.setString(2, vapName);
				pst.setString(3,userName);
				pst.setString(4,encPwd);
				pst.setInt(5,	expiryType);
				pst.setInt(6, expiryLapseTime);
				pst.setInt(7, expiryDateDay);
				pst.setInt(8, expiryDateMonth);
				pst.setInt(9, expiryDateYear);
				pst.setInt(10, expiryDateHours);
				pst.setInt(11, expiryDateMinutes);
				pst.setInt(12, maxSessions);

				pst.executeUpdate();

				pst.close();

			} catch (Exception e) {

				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);

			}

		}

	}

	
	
	/**
	 * Returns without touching the database while chgStatus is 0, and it does not reset chgStatus
	 * after writing. The password is escaped with escapeSeqForApostrophe and placed into the SQL
	 * text, while vapName and userName are bound as parameters. dateTime is stamped with the
	 * current time.
	 */
	public void updateDb(Connection conn, int apSerialInt, String vapName) throws ApException {

		synchronized (this) {

			try {
				
				if (chgStatus==0)
					return;
				
				StringBuffer query = new StringBuffer("update ApUserProvisioning set");

				
				query.append(" password =  '"+RenratorUtil.escapeSeqForApostrophe(encPwd)+"',");
				query.append(" expiryType =  "+expiryType+",");
				query.append(" expiryLapseTime =  "+expiryLapseTime+",");
				query.append(" expiryDay =  "+expiryDateDay+",");
				query.append(" expiryMonth =  "+expiryDateMonth+",");
				query.append(" expiryYear =  "+expiryDateYear+",");
				query.append(" expiryHr =  "+expiryDateHours+",");
				query.append(" expiryMin =  "+expiryDateMinutes+",");
				query.append(" maxSessions =  "+maxSessions+",");
			
				query.append(" dateTime = ?");
			
				query.append(" where apSerialInt = "+apSerialInt+" and vapName = ? and username = ?");

				PreparedStatement pst = conn.prepareStatement(query.toString());

				pst.setTimestamp(1, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				pst.setString(2, vapName);
				pst.setString(3, userName);
				
				pst.executeUpdate();
				
				pst.close();
				
			} catch (Exception e) {
			
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			
			}

		}
		
	}
	
	
	
	/**
	 * Assigns fields directly rather than through setters, so chgStatus, operation and
	 * firstLoginDone keep their current values. With no matching row the object is left unchanged;
	 * if several rows match, the last one read wins.
	 */
	public void queryDb(Connection conn, int apSerialInt, String vapName, int operation) throws ApException {

		synchronized (this) {

			try {


				PreparedStatement pst = conn.prepareStatement("select username, password, expiryType, expiryLapseTime, expiryDay, expiryMonth, expiryYear, expiryHr, expiryMin, maxSessions from ApUserProvisioning where apSerialInt = ? and vapName = ? and username = ?",ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);

				pst.setInt(1, apSerialInt); 
				pst.setString(2, vapName);
				pst.setString(3,userName);
			
				ResultSet rs= pst.executeQuery();
			
				while (rs.next()) {

					this.userName = rs.getString("username");
					this.encPwd = rs.getString("password");
					this.expiryType = rs.getInt("expiryType");
					this.expiryLapseTime = rs.getInt("expiryLapseTime");
					this.expiryDateDay = rs.getInt("expiryDay");
					this.expiryDateMonth = rs.getInt("expiryMonth");
					this.expiryDateYear = rs.getInt("expiryYear");
					this.expiryDateHours = rs.getInt("expiryHr");
					this.expiryDateMinutes = rs.getInt("expiryMin");
					this.maxSessions = rs.getInt("maxSessions");
				}

				rs.close();
			
				pst.close();

			} catch (Exception e) {
			
				ApLogManager.error(e);
				throw new ApException(e.getMessage(), e);
			
			}

		}

	}

	
	
	/**
	 * Requires the exact same class, so a subclass instance never equals this one. operation,
	 * chgStatus and firstLoginDone are ignored.
	 */
	public boolean equals(Object obj) 
	{

		if (this == obj)
			return true;

		if ((obj == null) || (obj.getClass() != this.getClass()))
			return false;

		UserProvisioningConfig test = (UserProvisioningConfig) obj;

		boolean retVal = 	
			getUserName().equals(test.getUserName())&&
			getEncPwd().equals(test.getEncPwd())&&
			getMaxSessions()==test.getMaxSessions()&&
			getExpiryType()==test.getExpiryType();
		
		int expType = getExpiryType();
		
		// Date fields count only for type 3 and the lapse only for type 2. For example, two type-1
		// records that differ only in expiryDateYear are equal.
		if(expType==3)
		{
			retVal = retVal && 
			getExpiryDateDay()==test.getExpiryDateDay() &&
			getExpiryDateHours()== test.getExpiryDateHours() &&
			getExpiryDateMinutes() == test.getExpiryDateMinutes() &&
			getExpiryDateMonth() == test.getExpiryDateMonth() &&
			getExpiryDateYear() == test.getExpiryDateYear();
		}
	else if(expType==2)
		{
			retVal = retVal &&
			getExpiryLapseTime() == test.getExpiryLapseTime();
		}
			
		return retVal;
	}

	/**
	 * Starts at 93 and folds in each field as 18 * previous + field, using the same type-dependent
	 * field set as equals, so equal records produce equal hashes. int overflow wraps silently.
	 */
	public int hashCode() 
	{
		int retVal=93;

		retVal = 18 * retVal + getUserName().hashCode();
		retVal = 18 * retVal + getEncPwd().hashCode();
		retVal = 18 * retVal + getMaxSessions();
		retVal = 18 * retVal + getExpiryType();
		
		int expType = getExpiryType();
		
		if(expType==3)
		{
			retVal = 18 * retVal + getExpiryDateDay();
			retVal = 18 * retVal + getExpiryDateHours();
			retVal = 18 * retVal + getExpiryDateMinutes();
			retVal = 18 * retVal + getExpiryDateMonth();
			retVal = 18 * retVal + getExpiryDateYear();
		}
		else if(expType==2)
		{
			retVal = 18 * retVal + getExpiryLapseTime();
		}
	
		return retVal;
	}// end of hashCode()

	public String toString() 
	{

		String retVal="";
		String uName = getUserName();
		String pass =  getEncPwd();
		int expType =  getExpiryType();
		int maxSessionsTemp =  getMaxSessions();
		
		StringBuffer expDetail = new StringBuffer(); 
		
		// Any type other than 2 or 3 prints "No Expiry". The time is not zero-padded, so hour 9
		// and minute 5 show as 9:5.
		if(expType==3)
		{
			expDetail.append("Expires at " + getExpiryDateHours() +":"+ getExpiryDateMinutes() + " " + getExpiryDateDay()+
					"/" + getExpiryDateMonth() +"/" + getExpiryDateYear());
		}
		else if(expType==2)
		{
			expDetail.append("Expires in " + getExpiryLapseTime() +" mins After First Login");
		}
	else
			expDetail.append("No Expiry");
		
		
		retVal= "UserName:"+uName+" \n"+
		"  Password:"+RenratorUtil.getStarString(pass)+" \n"+
		"  maxSessions:"+maxSessionsTemp+" \n"+
		"  Expiry Type:"+	expDetail.toString();
		
		return retVal;
	}
	
	
	/**
	 * Maps ADD_OP to 1, MOD_OP to 2 and DEL_OP to 3. Any other value, including DEFAULT_OPERATION,
	 * maps to 0. The byte constants widen to int, so they match the int cases.
	 */
	public int getOperationPriority(int op)
	{
		
		switch(op)
		{
			case ADD_OP:
				return 1;
			case MOD_OP:
				return 2;
			case DEL_OP:
				return 3;
			default:
				return 0;
		}
	}

	public int compareTo(Object obj)  
	{
		UserProvisioningConfig upc = null;
		
		if(obj instanceof UserProvisioningConfig)
				upc=(UserProvisioningConfig)obj;
		
		int op1 = getOperationPriority(this.getOperation());
		int op2 = getOperationPriority(upc.getOperation());
		
		
		// When priorities are equal, user names are compared in reverse, so in an ascending sort
		// "bob" comes before "alice".
		if((op1== -1)|| (op2 ==-1) || op1==op2)
			return upc.getUserName().compareTo(this.getUserName());
		
		// A record with the lower priority compares as greater, so an ascending sort lists deletes
		// first, then modifies, then adds, then records with no operation. For example, this
		// ADD_OP (1) against another record's DEL_OP (3) returns 1.
		return (op2 > op1 ? 1 : -1);
		
	}
	
}// end of class
