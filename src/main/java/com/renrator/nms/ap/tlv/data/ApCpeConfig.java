/*
 * Holds one CPE's SLA settings on an AP: upload rate, download rate, guarantee type and priority,
 * identified by the CPE serial string. The setters compare the new value with the stored one and
 * record each real local change as a bit in chgStatus; values applied with isFromParse true are
 * stored without a bit. updateDb writes only the flagged columns but does not clear chgStatus, so
 * the caller resets it with setChgStatus. insertIntoDb deletes the (AP, CPE) row before inserting
 * it again, and queryDb loads the columns straight into the fields without touching chgStatus.
 */
package com.renrator.nms.ap.tlv.data;

import com.renrator.nms.ap.tlv.ApTlvConstants;
import com.renrator.nms.ap.util.ApException;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Calendar;

public class ApCpeConfig implements Serializable, ApTlvConstants {
	
	//serial
	private String cpeSerialStr  = "";

	/**
	 * Held as a byte but written to the database with setShort and read back with getShort, then
	 * cast back to byte.
	 */
	private byte priority;
	
	
	private short apCpeSlaUploadRate  = 0;
	private short apCpeSlaDownloadRate = 0;
	private byte apCpeSlaGuaranteeType =  0;
	public static final byte DEFAULT_OPERATION = -1;
	/**
	 * Pending operation marker; resetOperation puts it back to DEFAULT_OPERATION (-1).
	 */
	private  byte operation = DEFAULT_OPERATION;
	
	
	// bit flags: 0x2 upload rate, 0x4 download rate, 0x8 guarantee type, 0x10 priority
	private int chgStatus = 0;
	 
	
	
	/**
	 * Joins the fields with colons and adds a leading and a trailing colon, with priority placed
	 * last; for example, serial "SN", rates 100 and 200, guarantee 1 and priority 3 give
	 * ":SN:100:200:1:3:". chgStatus and operation are left out.
	 */
	public String getApCpeString() {
		StringBuffer szData = new  StringBuffer();
		szData.append(":");
		szData.append(cpeSerialStr);
		
		
		szData.append(":");
		szData.append(apCpeSlaUploadRate);
		szData.append(":");
		szData.append(apCpeSlaDownloadRate);
		szData.append(":");
		szData.append(apCpeSlaGuaranteeType);
		szData.append(":");
		
		
		szData.append(priority);
		szData.append(":");
		
		
		return szData.toString();
	}

	public  String getCpeSerialStr() {
		return cpeSerialStr;
	}
	public  void setCpeSerialStr(String cpeSerialStr) {
		this.cpeSerialStr = cpeSerialStr;
	}
	
	
	/**
	 * Turns the serial string into an address string with convertFullSerialToIp, then into an int
	 * with getIpAddress. A null serial, or any exception during the conversion, gives 0; the
	 * exception is logged.
	 */
	public int getCpeSerialInt() {
		 
		String szLogStr ="ApCpeConfig::getCpeSerialInt: ";
		 
		int  cpeMac =0;
		
		if(cpeSerialStr != null) {
			
			try {
				
				
				    cpeMac = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(cpeSerialStr));
					
					
			 
				
			}catch(Exception e) {
				
				ApLogManager.severe(szLogStr + "from cpeSerialStr <" + cpeSerialStr +  "> => Failed.");
				
				ApLogManager.error(e);
				
			}
			
			
			
		}//end
		
		return cpeMac;
	}
	
	public short getApCpeSlaUploadRate() {
		return apCpeSlaUploadRate;
	}
	/**
	 * A field and its change bit are updated only when the value differs, so writing the same
	 * value leaves bit 0x2 clear. Values parsed from the AP pass isFromParse true, so they are not
	 * reported back as pending changes.
	 */
	public void setApCpeSlaUploadRate(short apCpeSlaUploadRate,boolean isFromParse) {
		
		if ( this.apCpeSlaUploadRate != apCpeSlaUploadRate) {
			this.apCpeSlaUploadRate = apCpeSlaUploadRate;
			
			
			if(!isFromParse)
				this.chgStatus |= 2;
		}
		
	}
	
	
/**
 * Treated as a local change, which sets bit 0x2 when the value differs.
 */
public void setApCpeSlaUploadRate(short apCpeSlaUploadRate) {
	 
	setApCpeSlaUploadRate(apCpeSlaUploadRate,false);
	 
	
}
	public short getApCpeSlaDownloadRate() {
		return apCpeSlaDownloadRate;
	}
	
	/**
	 * Same pattern as the upload rate, using bit 0x4.
	 */
	public void setApCpeSlaDownloadloadRate(short apCpeSlaDownloadloadRate,boolean isFromParse) {
		if ( this.apCpeSlaDownloadRate != apCpeSlaDownloadloadRate) {
			this.apCpeSlaDownloadRate = apCpeSlaDownloadloadRate;
			
			if(!isFromParse)
				this.chgStatus |= 4;
		}
	}
	
	

public void setApCpeSlaDownloadloadRate(short apCpeSlaDownloadloadRate) {
	setApCpeSlaDownloadloadRate(apCpeSlaDownloadloadRate,false);
	
}
	public byte getApCpeSlaGuaranteeType() {
		return apCpeSlaGuaranteeType;
	}
	
	/**
	 * Same pattern, using bit 0x8.
	 */
	public void setApCpeSlaGuaranteeType(byte apCpeSlaGuaranteeType,boolean isFromParse) {
		if ( this.apCpeSlaGuaranteeType != apCpeSlaGuaranteeType) {
			this.apCpeSlaGuaranteeType = apCpeSlaGuaranteeType;
			if(!isFromParse)
				this.chgStatus |= 8;
		}
	}
	
	
public void setApCpeSlaGuaranteeType(byte apCpeSlaGuaranteeType) {
	setApCpeSlaGuaranteeType(apCpeSlaGuaranteeType,false);
}


public int getChgStatus() {
	return chgStatus;
}
/**
 * Used by callers to clear the flags after updateDb, because updateDb leaves them set.
 */
public void setChgStatus(int newChgStatus) {
	chgStatus = newChgStatus;
}


public byte getOperation() {
	return operation;
}
public void setOperation(byte operation) {
	this.operation = operation;
}

public void resetOperation() {
	 
	this.operation = DEFAULT_OPERATION;
}

//serial is primary key
public boolean equals(Object obj) {
	// Equality rests on the serial string alone. A null serial on this object makes the equals
	// call throw NullPointerException.
	boolean result = false;
	if(this == obj) {
		result = true;
	}else if(obj instanceof ApCpeConfig) {
		ApCpeConfig that= (ApCpeConfig) obj;
		
		if(getCpeSerialStr().equals(that.getCpeSerialStr())){
			result =true;
		}
	}
	return result;
}
public int hashCode () {
	
	// Hashes the int form of the serial; for a serial that converts to 0 the result is 31*79 + 0 =
	// 2449.
	int result = 79;
	int c = getCpeSerialInt();
 
	result =  31*result + c;
	return result;
}

/**
 * Removes the row for the (AP, CPE) pair. Any failure is logged and rethrown as ApException.
 */
public void deleteFromDb(Connection dbConnection,  int apMacInt, int cpeMacInt) throws ApException {


		try {
			final String szQueryString ="delete from ApCpeConfig where apSerialInt = ? and cpeSerialInt = ?";
			
			
			
			PreparedStatement ps = dbConnection.prepareStatement(szQueryString);
			
			ps.setInt(1, apMacInt);
			ps.setInt(2, cpeMacInt);
			
			ps.executeUpdate();
			ps.close();
			
			
			
		}catch(Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
	
	
}

public void insertIntoDb(Connection dbConnection,  int apMacInt, int cpeMacInt) throws ApException {

	
	
	try {
		
		// Clearing the pair first keeps the insert from adding a second row for it; if no row
		// exists, the delete simply affects nothing.
		deleteFromDb(dbConnection,  apMacInt,   cpeMacInt); //first delete
		
		final String szQueryString ="insert into ApCpeConfig (apSerialInt, cpeSerialInt, cpeSerialStr, priority, apCpeSlaUploadRate, apCpeSlaDownloadRate, apCpeSlaGuaranteeType) values (?, ?, ?, ?, ?, ?, ?)";
		
		
		
		PreparedStatement ps = dbConnection.prepareStatement(szQueryString);
		
	 

	
		ps.setInt(1, apMacInt );
		ps.setInt(2, cpeMacInt );
		ps.setString(3,cpeSerialStr);
		ps.setShort(4, priority);
		
		
		
		ps.setShort(5, apCpeSlaUploadRate);
		ps.setShort(6, apCpeSlaDownloadRate);
		ps.setShort(7, apCpeSlaGuaranteeType);
		
		
		
		ps.executeUpdate();
		ps.close();
		
		
		
	}catch(Exception e) {
		ApLogManager.error(e);
		throw new ApException(e.getMessage(), e);
	}


		
		
		 
}

/**
 * Builds the SET list only from changed bits 0x2, 0x4, 0x8 and 0x10. If none of those is set but
 * chgStatus is nonzero, only dateTime is written. chgStatus is not cleared here.
 */
public void updateDb(Connection dbConnection, int apMac, int cpeMacInt) throws ApException {

	
	
	try {
		 
		
		// When no change bits are set, no statement is run.
		if(chgStatus == 0) {
			return;
		}
		
		StringBuffer sbQuery = new StringBuffer ("update ApCpeConfig set");
 
 
		// Each flagged column is appended with a trailing comma, and dateTime is always appended
		// last, so the list stays well formed. With chgStatus 0x12 and upload rate 100, the
		// statement reads "update ApCpeConfig set apCpeSlaUploadRate = 100, priority = ?, dateTime
		// = ? where ...".
		if( (chgStatus & 2) !=0 ) {
			
			sbQuery.append(" apCpeSlaUploadRate = " + apCpeSlaUploadRate + "," );
			
		
		}
		
		if( (chgStatus & 4) !=0 ) {
			
			sbQuery.append(" apCpeSlaDownloadRate = " + apCpeSlaDownloadRate  + ",");
			
		
		}
		
		if( (chgStatus & 0x10) !=0 ) {
			
			sbQuery.append(" priority = ?," );
			
		}
		
		if( (chgStatus & 8) !=0 ) {
			
			sbQuery.append(" apCpeSlaGuaranteeType = " + apCpeSlaGuaranteeType + "," );
			
		
		}
		 

		
		
		
		sbQuery.append(" dateTime = ?") ;
		
		sbQuery.append(" where apSerialInt = ")
		  .append(apMac)
		  .append(" and cpeSerialInt = ")
		  .append(cpeMacInt);
		 
			
			
			
			PreparedStatement ps = dbConnection.prepareStatement(sbQuery.toString());
			
			 
			// The parameter indexes follow the placeholder order. When bit 0x10 is set, priority
			// is parameter 1 and the timestamp is parameter 2; otherwise the timestamp is
			// parameter 1.
			int param = 1;
			if( (chgStatus & 0x10) !=0 ) {
				ps.setShort(param++, priority);
			}
			ps.setTimestamp(param, new Timestamp(Calendar.getInstance().getTimeInMillis()));
			
			
			
			ps.executeUpdate();
			ps.close();
			
			
			
	 
		
		
		
	}catch(Exception e) {
		ApLogManager.error(e);
		throw new ApException(e.getMessage(), e);
	}

		
		
		
		 
}

public void queryDb(Connection dbConnection,  int apMacInt, int cpeMacInt) throws ApException {

		
		
		try {
			
			final String szQueryString ="select cpeSerialStr, priority, apCpeSlaUploadRate, apCpeSlaDownloadRate, apCpeSlaGuaranteeType" +
					" from ApCpeConfig where apSerialInt = ?"+
					" and cpeSerialInt = ?";
			
			
			
			PreparedStatement ps = dbConnection.prepareStatement(szQueryString,ResultSet.TYPE_SCROLL_INSENSITIVE ,ResultSet.CONCUR_READ_ONLY );
			
		 

		
			ps.setInt(1, apMacInt );
			ps.setInt(2, cpeMacInt);
			
			ResultSet rsData = ps.executeQuery();

			// should be ONLY one row fetched
		 
			
				
				while(rsData.next()) {
					// Every row overwrites the fields, so the last row wins; with no rows the
					// fields keep their values. Assigning fields directly skips the setters, so
					// chgStatus is unchanged.
					cpeSerialStr = rsData.getString("cpeSerialStr");
					priority= (byte) rsData.getShort("priority");
					apCpeSlaUploadRate = rsData.getShort("apCpeSlaUploadRate");
					apCpeSlaDownloadRate = rsData.getShort("apCpeSlaDownloadRate");
					apCpeSlaGuaranteeType = (byte) rsData.getShort("apCpeSlaGuaranteeType");
				}
			 

			 
		
			rsData.close();
			ps.close();
			
			
			
		}catch(Exception e) {
			ApLogManager.error(e);
			throw new ApException(e.getMessage(), e);
		}
 
 
}



public byte getPriority() {
	return priority;
}

public void setPriority(byte priority) {
	setPriority(priority,false);
}

/**
 * Same pattern as the rate setters, using bit 0x10.
 */
public void setPriority(byte priority,boolean isFromParse) {
	if(this.priority != priority ) {
		this.priority = priority;
		if(!isFromParse) {
			this.chgStatus |= 0x10;
		}
			
	}
	
}



 
}
