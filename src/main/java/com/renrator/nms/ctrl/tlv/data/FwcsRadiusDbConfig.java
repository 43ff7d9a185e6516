/*
 * Holds the RADIUS database server IP, database name, user name and encrypted password, with a
 * chgStatus bitmask marking edited fields (server IP 2, name 4, user 8, password 0x10). Setters
 * mark a bit only when the value actually differs, and values parsed from a received TLV pass
 * noSaveChgStatus so they are not marked. createTlvs writes a container TLV with one sub-TLV per
 * marked field into the controller's output buffer, and parseTlvs reads the four sub-types back
 * into the fields.
 */
package com.renrator.nms.ctrl.tlv.data;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreateParseOptions;
import com.renrator.nms.ctrl.tlv.ControllerTlvInsert;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

/**
 * Dtco defines radius db parameters<br/>
 * 
 */
public class FwcsRadiusDbConfig implements ControllerTlvConstants,Serializable, Cloneable, ControllerTlvCreateParseOptions  {
   
	  private String dbServerIp; //!< radius server IP
	  private String dbName; //!< db name
	  private String dbUserName; //!< db username
	  private String dbPassword; //!< db password
	  private int chgStatus;

    public FwcsRadiusDbConfig() {
    	dbServerIp = "";
    	dbName = "";
    	dbUserName = "";
    	dbPassword = "";
    	// All fields start as empty strings with no change bits, so nothing is sent until a setter
    	// changes a value.
    	setChgStatus(0);
    }
    
    public String getDbServerIp() {
		return dbServerIp;
	}

	public void setDbServerIp(String dbServerIp, boolean noSaveChgStatus) {
		// Compares with equals on the current value; setting the same address leaves chgStatus
		// unchanged, so setting "" on a new object marks nothing.
		if(!this.dbServerIp.equals(dbServerIp)) {	
		    this.dbServerIp = dbServerIp;
		    if(noSaveChgStatus != true)
		    	chgStatus |= 2;
		}
	}
	
	public void setDbServerIp(String dbServerIp) {
		setDbServerIp(dbServerIp, false);
    }

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName, boolean noSaveChgStatus) {
		
		// A null current value always counts as a change; otherwise bit 4 is set only when equals
		// reports a difference.
		if(this.dbName == null ){
			this.dbName = dbName;
			if(noSaveChgStatus != true)
				chgStatus |= 4;
		}else if(!this.dbName.equals(dbName)) {
			this.dbName = dbName;
			if(noSaveChgStatus != true)
				chgStatus |= 4;
		}
		
	}
	
	public void setDbName(String dbName) {
		setDbName(dbName, false);
    }

	public String getDbUserName() {
		return dbUserName;
	}

	public void setDbUserName(String dbUserName, boolean noSaveChgStatus) {
		
		// Same rule as setDbName, using bit 8.
		if(this.dbUserName == null ){
			this.dbUserName = dbUserName;
			if(noSaveChgStatus != true)
				chgStatus |= 8;
		}else if(!this.dbUserName.equals(dbUserName)) {
			this.dbUserName = dbUserName;
			if(noSaveChgStatus != true)
				chgStatus |= 8;
		}
	}
	
	public void setDbUserName(String dbUserName) {
		setDbUserName(dbUserName, false);
    }

	/**
	 * Decrypts on each read; on an encryption error it logs and returns null.
	 */
	public String getDbPassword() {
		String plainText = null;
		try {
			StringEncrypter plainTxt = RenratorUtil.getConfigEncrypter();
			plainText = plainTxt.decrypt(dbPassword);
		}catch(StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("radius dbPassword decryption failed");
		}
		return plainText;
	}

	/**
	 * Encrypts first and compares ciphertexts, so a change is recorded when the new ciphertext
	 * differs from the stored one; if encryption fails, the method returns without touching the
	 * field or the bits.
	 */
	public void setDbPassword(String dbPassword, boolean noSaveChgStatus) {
		String encDbPassword = null;
    	try {
    		StringEncrypter plainTxt =  RenratorUtil.getConfigEncrypter();
    		encDbPassword = plainTxt.encrypt(dbPassword);
    	}catch(StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("radius dbPassword encryption failed");
			return;
    	}
		if(this.dbPassword == null ){
			this.dbPassword = encDbPassword;
			if(noSaveChgStatus != true)
				chgStatus |= 0x10;
		}else if(!this.dbPassword.equals(encDbPassword)) {
			this.dbPassword = encDbPassword;
			if(noSaveChgStatus != true)
				chgStatus |= 0x10;
		}
	}
	
	public void setDbPassword(String dbPassword) {
		setDbPassword(dbPassword, false);
    }
	
	
   
    public int getChgStatus() {
		return chgStatus;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}

	/**
	 * Object.clone copies every field, then dbName, dbPassword and dbUserName get new String
	 * instances while dbServerIp keeps the copied reference; on failure, null is returned after
	 * logging.
	 */
	public FwcsRadiusDbConfig  getClone() {
		FwcsRadiusDbConfig Clone = null;
		 
	     try {
	         Clone = (FwcsRadiusDbConfig) clone();
	         if(this.dbName != null)
	             Clone.dbName = new String(this.dbName);
	         
	         if(this.dbPassword != null)
	        	 Clone.dbPassword = new String(this.dbPassword);
	         
	         if(this.dbUserName != null)
	        	 Clone.dbUserName = new String(this.dbUserName);
	     } catch (Exception e) { // Error in creating the object
	         ControllerLogManager.severe(e.getMessage());
	     }
	     
	     return Clone;
		 }
	
	/*
	 * Function     : createTlvs
	 * Description  : populates and creates radius params in TLV buffer
	 * 
	 * Input        : module 
	 *                Storage used to track new TLV entity
	 *                Memory management
	 *                Database connection
	 *                
	 * Output       : NA 
	 *                
	 * Returns      : Success / Failure
	 * 
	 */
	
	public boolean createTlvs(int module, ArrayList<InsertTlvStruct> tlvData,
	            ControllerTlvCreate tlvCreate, Connection con)
	            throws ControllerException {
	        // gs picks the mode: 1 sends a header plus the marked fields and flags the management
	        // object; 0 sends only the header and then clears chgStatus; other values send the
	        // header only and change no bits.
	        byte tlv=tlvCreate.getGs();
	        try {
	            // Returning here leaves tlvData untouched.
	            if(this.getChgStatus() == 0)
	            	return true;
	            
	            	int nextTlvCreateIndex = 0;
	            	// Entry 0 is the container header, whose length is set to the entry count; the
	            	// spare entry after it is filled by the first marked field.
	            	tlvData.add(new InsertTlvStruct());
	            	tlvData.get(nextTlvCreateIndex).setTlvType(3473408);
	            	tlvData.get(nextTlvCreateIndex).setTlvValueType((byte)0);	            		
	            	short numTlvs = (short)(nextTlvCreateIndex+1);
	            	tlvData.add(new InsertTlvStruct());
	            	
            	   if(tlv == 1)
					{
				    	if((this.getChgStatus() & 2) != 0)
						{
							String retVal = null;
							int tlvLen = this.getDbServerIp().getBytes("UTF-8").length;
							tlvData.get(numTlvs).setTlvType(3473664);
							// The server IP is sent with value type 4, while the other three
							// fields use 7; its length is the UTF-8 byte count of the string.
							tlvData.get(numTlvs).setTlvValueType((byte)4);
							tlvData.get(numTlvs).setStrTlvValue(this.getDbServerIp());
							tlvData.get(numTlvs).setTlvLen((short)tlvLen);
							numTlvs++;
		                	tlvData.add(new InsertTlvStruct());
						}
				    	
				    	if((this.getChgStatus() & 4) != 0)
						{
							String retVal = null;
							int tlvLen = this.getDbName().getBytes("UTF-8").length;
							// This branch and the next two add one entry before and one after
							// filling, so tlvData may grow past numTlvs; only the first numTlvs
							// entries are counted by the inserter.
							tlvData.add(new InsertTlvStruct());
							tlvData.get(numTlvs).setTlvType(3473920);
							tlvData.get(numTlvs).setTlvValueType((byte)7);
							tlvData.get(numTlvs).setStrTlvValue(this.getDbName());
							tlvData.get(numTlvs).setTlvLen((short)tlvLen);
							numTlvs++;
		                	tlvData.add(new InsertTlvStruct());
						}
				    	
				    	if((this.getChgStatus() & 8) != 0)
						{
							String retVal = null;
							int tlvLen = this.getDbUserName().getBytes("UTF-8").length;
							tlvData.add(new InsertTlvStruct());
							tlvData.get(numTlvs).setTlvType(3474176);
							tlvData.get(numTlvs).setTlvValueType((byte)7);
							tlvData.get(numTlvs).setStrTlvValue(this.getDbUserName());
							tlvData.get(numTlvs).setTlvLen((short)tlvLen);
							numTlvs++;
		                	tlvData.add(new InsertTlvStruct());
						}
				    	
				    	if((this.getChgStatus() & 0x10) != 0)
						{
							String retVal = null;
							// The password is decrypted for sending; if decryption failed, the
							// null result makes getBytes throw, which becomes a
							// ControllerException.
							int tlvLen = this.getDbPassword().getBytes("UTF-8").length;
							tlvData.add(new InsertTlvStruct());
							tlvData.get(numTlvs).setTlvType(3474432);
							tlvData.get(numTlvs).setTlvValueType((byte)7);
							tlvData.get(numTlvs).setStrTlvValue(this.getDbPassword());
							tlvData.get(numTlvs).setTlvLen((short)tlvLen);
							numTlvs++;
		                	tlvData.add(new InsertTlvStruct());
						}
				    	
					}

	            	// Example: chgStatus 0x0A with gs 1 fills header, server IP and user name, so
	            	// numTlvs is 3; with gs 0 it stays 1.
	            	tlvData.get(0).setTlvLen(numTlvs);
	            	ControllerTlvInsert tlvCrte = new ControllerTlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), 
		        			tlvCreate.getMaxBufLen(), tlvData, numTlvs, tlvCreate.getFirstTlv());
	            	boolean bStatus = tlvCrte.startInsert();
		        	if(!bStatus) {
		        		ControllerLogManager.severe("error inserting tlvs for fis radius config "+
		        				tlvCreate.getOffset() + " numTlvs "+numTlvs);
		        		return false;
		        	}
		        	else {
		        		// Offset and length both advance to the end of the inserted data, so the
		        		// next writer appends after it.
		        		tlvCreate.setOffset(tlvCrte.getOffsetLength());
		        		tlvCreate.setLength(tlvCreate.getOffset());
		        		// With gs 1 this object's bits are kept, and the object from
		        		// getCSc().getCtrlMm() gets chgStatus bit 0x8000 and module bit 2; only gs
		        		// 0 clears the local bits.
		        		if(tlv == 1)
		        		{
		        			tlvCreate.getCSc().getCtrlMm().setChgStatus(tlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x8000);
		        			tlvCreate.getCSc().getCtrlMm().setModule(tlvCreate.getCSc().getCtrlMm().getModule() | 2);	
		        		}else if(tlv == 0)
		        		{
		        			setChgStatus(0);
		        		}
		        	}

	        } catch (Exception e) {
	            throw new ControllerException(e.getMessage());
	        }
	        return true;
	    }
	
	/*
	 * Function     : parseTlvs
	 * Description  : parses radius params based on tlv received 
	 * 
	 * Input        : module 
	 *                Data extracted from received TLV
	 *                Memory management
	 *                Database connection
	 *                
	 * Output       : NA 
	 * 
	 */
	
	    public void parseTlvs(int module, ArrayList<ExtractTlvStruct> tlvData,
	            ControllerTlvParser parseTlv, Connection con)
	            throws ControllerException {
	        try {
	        	
	        	// Index 0 is the header; each sub-TLV value is read as a C string from its
	        	// extraction buffer and stored with tracking off.
	        	for(int x=1; x<parseTlv.getNumTlvs(); x++) {
	        		 switch(tlvData.get(x).getTlvType())
	 				{
	 					case 3473664:
	 						this.setDbServerIp(tlvData.get(x).getEbb().removeCString(),true);
	 						ControllerLogManager.fine("radserver ip is " + this.getDbServerIp());
	 						break;
	 						
	 					case 3473920:
	 						this.setDbName(tlvData.get(x).getEbb().removeCString(), true);
	 						ControllerLogManager.fine("raddb name is " + this.getDbName());
	 						break;
	 						
	 					case 3474176:
	 						this.setDbUserName(tlvData.get(x).getEbb().removeCString(), true);
	 						ControllerLogManager.fine("raddb user name is " + this.getDbUserName());
	 						break;
	 						
	 					case 3474432:
	 						// Stored encrypted, as a local set would be, and unlike the other
	 						// fields it is not logged.
	 						this.setDbPassword(tlvData.get(x).getEbb().removeCString(),true);
	 						break;
	 						
	 					default:
	                         //Unknown sub type
	                         ControllerLogManager.severe("unknown sub-type in FWCS_RADIUS_CONFIG_TLV "+
	                        		 tlvData.get(x).getTlvType());
	                         break;
	 				}
	        	}
	        }catch (Exception e) {
	        	// Logged, then rethrown with the cause attached.
	        	ControllerLogManager.error(e);
	            throw new ControllerException(e.getMessage(), e);
	        }

	    }
	

}
