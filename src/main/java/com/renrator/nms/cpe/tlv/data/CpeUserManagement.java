/*
 * Holds a CPE's guest and admin account settings and its web access flags, records which of them
 * changed in the chgStatus bit mask, and moves them between a database table, outgoing TLV buffers
 * and parsed TLVs. Setters OR a bit into chgStatus when a value really changes, unless their flag
 * argument is true. createTlvs reads those bits to choose which child TLVs to emit, and may then
 * call updateDb, which reads bits 1 and 2 to pick columns. parseTlvs applies received access flags
 * without marking them, then rewrites the row through insertIntoDb. The admin password is kept
 * encrypted with the config encrypter, and the Mrm accessors encrypt and decrypt it.
 */
package com.renrator.nms.cpe.tlv.data;

import com.renrator.nms.cpe.database.DbCpeInterface;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvCreateParseOperations;
import com.renrator.nms.cpe.tlv.CpeTlvInsert;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

public class CpeUserManagement implements CpeTlvConstants, Serializable, Cloneable, DbCpeInterface, CpeTlvCreateParseOperations {
	
	
	
	private String username = "";
	private String password = "";
	private String adminUsername = "";
	private String adminPassword = "";
	/**
	 * Transient, so after deserialization these are null rather than empty; getClone checks them
	 * for null before copying.
	 */
	private transient String loginUsername = "";
	private transient String loginPassword = "";
	private byte webAdminAccess ;
	private byte webUserAccess ;
	/**
	 * Bit mask of pending changes: 1 username, 2 password, 4 admin username, 8 admin password,
	 * 0x10 login username, 0x20 login password, 0x40 user name, password and add-guest, 0x80 web
	 * admin access, 0x100 web user access. In this class, bits 2 and 0x10 to 0x40 can be set only
	 * through setChgStatus.
	 */
	private int chgStatus = 0;
	/**
	 * Read by isAdminUser and carried over by getClone; nothing else in this class uses it.
	 */
	private boolean userPermission;
	
	
	
	
	
	public byte getWebAdminAccess() {
		return webAdminAccess;
	}
	public void setWebAdminAccess(byte webAdminAccess) {
		setWebAdminAccess(webAdminAccess , false);
	}
	
	
	/**
	 * Stores the value and ORs 0x80 into chgStatus only when the value differs and flag is false.
	 * parseTlvs passes true, so values read from the device are not queued to be sent back.
	 */
	public void setWebAdminAccess(byte webAdminAccess ,boolean flag) {
		
		if(this.webAdminAccess != webAdminAccess) {
			
		this.webAdminAccess = webAdminAccess;
		if(! flag){
			chgStatus = chgStatus | 0x80;
		}
		}
	}

	public byte getWebUserAccess() {
		return webUserAccess;
	}
	public void setWebUserAccess(byte webUserAccess) {
		setWebUserAccess(webUserAccess , false);
	
	}
	

	/**
	 * Same rule as setWebAdminAccess, marking bit 0x100.
	 */
	public void setWebUserAccess(byte webUserAccess ,boolean flag) {
		if(this.webUserAccess != webUserAccess ) {
			this.webUserAccess = webUserAccess;
			
		
			if(! flag){
			chgStatus = chgStatus | 0x100;
			}
		
		}
	}
	
	
	/**
	 * A null current name is always replaced. Otherwise the name is replaced whenever it is not
	 * equal, including by null. Bit 1 is marked unless flag is true.
	 */
	public void setUsername(String username,boolean flag) {
		if(this.username == null) {
			this.username = username ;
			if(! flag)
			 chgStatus = chgStatus | 1 ;
		}
		else if(! this.username.equals(username)) {
			this.username = username ;
			if(! flag)
			 chgStatus = chgStatus | 1 ;
		}
	}
	public void setUsername(String username) {
	setUsername(username,false);
	}
	public String getUsername() {
		return username;
	}
	/**
	 * Stores the value without touching chgStatus, so updateDb and createTlvs see a password
	 * change only if bit 2 or 0x40 is set separately.
	 */
	public void setPassword(String password) {
		
		this.password = password;
	}
	
	public String getPassword() {
		return password;
	}
	
	
	/**
	 * Same rule as setUsername, marking bit 4.
	 */
	public void setAdminUsername(String adminUsername ,boolean flag) {
		
			if(this.adminUsername == null) {
				this.adminUsername =  adminUsername;
				if(! flag)
				chgStatus = chgStatus | 4 ;
			}
			else if(! this.adminUsername.equals(adminUsername)) {
				this.adminUsername = adminUsername ;
				if(!flag)
				chgStatus = chgStatus | 4 ;
			}
			  
			
			  
		}
	
	public void setAdminUsername(String adminUsername) {
		setAdminUsername(adminUsername , false);
	}
	
	public String getAdminUsername( ) {
	return adminUsername;
	}
	
	
	/**
	 * Encrypts the plain password first and compares the encrypted text with the stored one,
	 * marking bit 8 on a change unless flag is true. If encryption fails, the stored value is left
	 * untouched and nothing is marked.
	 */
	public void setAdminPasswordMrm(String adminPassword ,boolean flag)
	{
		
		String tempString = null;
		try {
			tempString =  RenratorUtil.getConfigEncrypter().encrypt(adminPassword);
		} catch (StringEncrypter.EncryptionException e) {
			CpeLogManager.severe("Admin Password encryption failed");
			return ;
		}
	
			if(this.adminPassword == null) {
			this.adminPassword = tempString;
			if(!flag)
			chgStatus = chgStatus | 8 ;
			}	
			else if (! this.adminPassword.equals(tempString)) 
			{
				this.adminPassword = tempString ;
				if(! flag)
				chgStatus = chgStatus | 8 ;
			}	
			
				
	}
	
	
	public void setAdminPasswordMrm(String adminPassword) 
	{
		setAdminPasswordMrm (adminPassword , false);
	}
	
	/**
	 * Stores the value as given, with no encryption and no change bit. copyCpeUserManagement uses
	 * it to copy an already encrypted value.
	 */
	public void setAdminPassword(String adminPassword) 
	{this.adminPassword = adminPassword ;}
	
	
	/**
	 * Decrypts the stored admin password and returns null when decryption fails;
	 * validateCpeUserManagement treats that null as an invalid password.
	 */
	public String getAdminPasswordMrm( ) {
		String decrypedPassword = null;
		try
		{
			decrypedPassword =  RenratorUtil.getConfigEncrypter().decrypt(adminPassword);
		}
		catch (StringEncrypter.EncryptionException e) 
		{	CpeLogManager.severe("Admin Password decryption failed");}
		
	return decrypedPassword ;
	}
	public String getAdminPassword( ) {
		return adminPassword;
	}
	
	
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	public int getChgStatus() {
		return chgStatus;
	}
	
	public String getLoginUsername() {
		return loginUsername;
	}
	public void setLoginUsername(String loginUsername) {
		this.loginUsername = loginUsername;
	}
	public String getLoginPassword() {
		return loginPassword;
	}
	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}
	
	public boolean isAdminUser(){
		return userPermission;
	}
	
	public void setAdminUser(boolean permission){
		this.userPermission = permission;
	}
	
	/**
	 * super.clone copies every field, including chgStatus and both access flags; the string fields
	 * are then replaced with new String copies. Any exception is logged, and the clone as far as
	 * it was built is returned, or null if super.clone itself failed.
	 */
	public CpeUserManagement getClone() {
	
		CpeUserManagement clone=null; 
		
		 try{
		      clone =(CpeUserManagement)super.clone();
		      clone.username = new String(username) ;
		      clone.password = new String(password) ;
		      if(adminUsername != null)
		      clone.adminUsername = new String(adminUsername) ;
		      if(adminPassword != null)
		      clone.adminPassword = new String(adminPassword);
		      if(loginUsername != null) 
		      clone.loginUsername = new String(loginUsername);
		      if(loginPassword != null)
		      clone.loginPassword = new String(loginPassword);
		      clone.setAdminUser(this.isAdminUser());
		    }catch(Exception ex){
		      CpeLogManager.error(ex);
		    }
		
		
		return clone;
	}
	
	/* database methods */
	public void deleteFromDb(Connection conn, int cpeSerial) throws CpeException {
		// Removes every row for this CPE serial; insertIntoDb calls it first so that a reinsert
		// leaves exactly one row.
		try{
			String deleteStr = "delete from " + "CpeUserManagement" + " where cpeSerialInt = ?";
			PreparedStatement deleteps = conn.prepareStatement(deleteStr);
			deleteps.setInt(1, cpeSerial);
			deleteps.executeUpdate();
			deleteps.close();
		} catch (Exception e) { 
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	} // deleteFromDB
	
	/**
	 * Writes only username and password; the admin fields, access flags and chgStatus are not
	 * stored. The delete and the insert run on the caller's connection, and this method does no
	 * transaction handling.
	 */
	public void insertIntoDb(Connection conn, int cpeSerial) throws CpeException {
		// delete first to be sure
		try {
			deleteFromDb(conn, cpeSerial);
			PreparedStatement insertps = null;
			String insertStr = "insert into " + "CpeUserManagement" + " (cpeSerialInt, username, password) values (?, ?, ?)";
			insertps = conn.prepareStatement(insertStr);
			insertps.setInt(1, cpeSerial);
			
			insertps.setString(2, this.username);
			insertps.setString(3, this.password);
			
			
			insertps.executeUpdate();
			insertps.close();
		} catch (Exception e) { 
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	} // insertIntoDB

	/**
	 * Does nothing when chgStatus is 0. Otherwise it builds the SET list from bits 1 and 2 and
	 * always sets dateTime. With chgStatus 3 and serial 5 the statement is "update
	 * CpeUserManagement set username = ?, password = ?, dateTime = ? where cpeSerialInt = 5"; with
	 * only bit 4 set, just dateTime changes. chgStatus is not cleared here.
	 */
	public void updateDb(Connection conn, int cpeSerial) throws CpeException {
		try{
			if (chgStatus != 0) {
				StringBuffer updateStr = new StringBuffer("update " + 
														  "CpeUserManagement");
				updateStr.append(" set");
				if ((chgStatus & 1) != 0)
					updateStr.append(" username = ?,");
				if ((chgStatus & 2) != 0)
					updateStr.append(" password = ?,");
				updateStr.append(" dateTime = ? where cpeSerialInt = " + cpeSerial);
				PreparedStatement updateps = conn.prepareStatement(updateStr.toString());
				// Parameters are bound in the same order the columns were appended, so the
				// timestamp lands on the index after the last string.
				int paramIndex = 1;
				if ((chgStatus & 1) != 0)
					updateps.setString(paramIndex++, this.username);
				if ((chgStatus & 2) != 0)
					updateps.setString(paramIndex++, this.password);
			updateps.setTimestamp(paramIndex, new java.sql.Timestamp(java.util.Calendar.getInstance().getTimeInMillis()));
				updateps.executeUpdate();
				updateps.close();
			}
		} catch (Exception e) { 
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	} // updateDB
	
	/**
	 * Loads username and password. If several rows match, the last one read wins; if none match,
	 * the fields keep their current values.
	 */
	public void queryDb(Connection conn, int cpeSerial, int hwType) throws CpeException {
		try {
			PreparedStatement queryps = null;
			String queryStr = "select username, password from CpeUserManagement where cpeSerialInt = ?";
			queryps = conn.prepareStatement(queryStr,
				                            ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
				queryps.setInt(1, cpeSerial);
			ResultSet rs = queryps.executeQuery();
			while (rs.next()) {
				
				username = rs.getString(1);
				password = rs.getString(2);
			}
			rs.close();
			queryps.close();
		} catch (Exception e) { 
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	} // queryDB
	
	/**
	 * Joins the admin username and the stored, encrypted admin password with colons and ends with
	 * a trailing colon, so "admin" and a stored "abc" give "admin:abc:". A null field appears as
	 * "null".
	 */
	public String getCpeUserMgmtConfigString() 
	{
	 StringBuffer str= new StringBuffer();
	 str.append(this.adminUsername);
	 str.append(":");
	 str.append(this.adminPassword);
	 str.append(":");
	 return str.toString();
	}
	
	
	/* TLV Methods */
	public boolean createTlvs(int cpeSerial, ArrayList<InsertTlvStruct> tlvary, CpeTlvCreate tlvCreate, Connection conn) 
		throws CpeException {
		// Appends a TLV structure for each change bit to tlvary, then serializes them into
		// tlvCreate's buffer at its offset. Indexing starts at 0, so tlvary is expected to be
		// empty on entry. Returns true with no output when chgStatus is 0, and false when
		// CpeTlvInsert cannot fit the TLVs.
		CpeTlvInsert ti = null;
		int tlvNum = 0;
		// gs selects what each admin and access TLV carries: 1 sends the values, 0 sends the types
		// with value type 0. It also decides whether chgStatus is cleared afterwards.
		byte gs = tlvCreate.getGs();
		try{
			
			if(this.getChgStatus() == 0)
				return true; // nothing to insert
			
			/* cpeSerial and chgStatus are not part of the TLV.
			 * We use the chgStatus to build the appropriate tlvs.
			 */
			
			// add the parent Tlv and the config header, S_TLV_CPE_ACCOUNT_MGMT_FREETEL_CFG
			short tlvInit = 0;
			// Entry 0 is the parent TLV. Its length is later set to tlvInit, the count of entries
			// including the parent itself.
			tlvary.add(new InsertTlvStruct()); 
			tlvary.get(tlvNum).setTlvType(327680);// S_TLV_CPE_ACCOUNT_MGMT_FREETEL_CFG
			tlvary.get(tlvNum++).setTlvValueType((byte)0);
			tlvInit++;
			
			// A spare entry is always kept at the end. Each child fills tlvary.get(tlvNum),
			// advances tlvNum and appends a fresh struct, so the list ends with one unused struct
			// that tlvInit does not count.
			tlvary.add(new InsertTlvStruct()); 
			if((this.getChgStatus() & 0x10)!= 0)
			{
				tlvary.get(tlvNum).setTlvType(328448);// S_TLV_CPE_ACCOUNT_MGMT_LOGIN_USERNAME
				tlvary.get(tlvNum).setTlvValueType((byte)7);
				tlvary.get(tlvNum).setTlvLen((short)32); //initialize with 32
				int lengthOfUsername=0;
				lengthOfUsername=this.getLoginUsername().getBytes("UTF-8").length;	
				// The length is counted in UTF-8 bytes but truncation is by characters: a
				// 40-character ASCII name becomes its first 32 characters, with length 32.
				if(lengthOfUsername <= 32)
				{
					tlvary.get(tlvNum).setStrTlvValue(this.getLoginUsername());
					tlvary.get(tlvNum).setTlvLen((short)lengthOfUsername);	
				}	
				else
				{
					tlvary.get(tlvNum).setStrTlvValue( this.getLoginUsername().substring(0,32));
					tlvary.get(tlvNum).setTlvLen((short)32);
				}
				tlvInit++;	
				tlvNum++;
				tlvary.add(new InsertTlvStruct());
			}
			
			
		    if((this.getChgStatus() & 0x20)!=0)
			{
		    	int lengthOfLoginPassword=0;
				tlvary.get(tlvNum).setTlvType(328704);//S_TLV_CPE_ACCOUNT_MGMT_LOGIN_PASSWORD
				tlvary.get(tlvNum).setTlvValueType((byte)7);
				// The login password is sent whole, with no 32-byte cap.
				tlvary.get(tlvNum).setStrTlvValue(this.getLoginPassword());
				lengthOfLoginPassword= this.getLoginPassword().getBytes("UTF-8").length;
				tlvary.get(tlvNum).setTlvLen((short)lengthOfLoginPassword);
				tlvInit++;
				tlvNum++;
				tlvary.add(new InsertTlvStruct());
			}
		    
		    
		    
		    
		    
		    // Bit 0x40 emits the user name and the password only when each is non-null and
		    // non-empty, but it always ends with the add-guest byte 1.
		    if((this.getChgStatus() & 0x40)!= 0)
			{
		    	int lengthOfLoginPassword=0;
				if(null != getUsername())
				{
					if(getUsername().length() > 0 )
					{
						tlvary.get(tlvNum).setTlvType(328960);//S_TLV_CPE_ACCOUNT_MGMT_USER_NAME
						tlvary.get(tlvNum).setTlvValueType((byte)7);
						tlvary.get(tlvNum).setTlvLen((short)32); //initialize with 32
						int lengthOfUserName=0;
						lengthOfUserName=this.getUsername().getBytes("UTF-8").length;
						if(lengthOfUserName <= 32)
						{	
							tlvary.get(tlvNum).setStrTlvValue(this.getUsername());
							tlvary.get(tlvNum).setTlvLen((short)lengthOfUserName);
						}
						else
						{
							tlvary.get(tlvNum).setStrTlvValue(this.getUsername().substring(0,32));
							tlvary.get(tlvNum).setTlvLen((short)32);
						}	
						tlvInit++;
						tlvNum++;
						tlvary.add(new InsertTlvStruct());
					}	
				}	
				if(null != getPassword())
				{
					if(getPassword().length() > 0 )
					{	
						lengthOfLoginPassword=0;
						lengthOfLoginPassword= this.getPassword().getBytes("UTF-8").length;
						tlvary.get(tlvNum).setTlvType(329216);//S_TLV_CPE_ACCOUNT_MGMT_PASSWORD
						tlvary.get(tlvNum).setTlvValueType((byte)7);
						tlvary.get(tlvNum).setStrTlvValue(this.getPassword());
						tlvary.get(tlvNum).setTlvLen((short)lengthOfLoginPassword);
						tlvInit++;
						tlvNum++;
						tlvary.add(new InsertTlvStruct());
					}	
				}	
				tlvary.get(tlvNum).setTlvType(329472);//S_TLV_CPE_ACCOUNT_MGMT_USER_ADD_GUEST
				tlvary.get(tlvNum).setTlvValueType((byte)3);
				tlvary.get(tlvNum).setBTlvValue((byte)1);
				tlvInit++;
				tlvNum++;
				tlvary.add(new InsertTlvStruct());
			}
			
		    
		    
		    if((this.getChgStatus() & 4)!=0)
			{
				tlvary.get(tlvNum).setTlvType(327936);//S_TLV_CPE_ACCOUNT_MGMT_ADMIN_NAME
				tlvary.get(tlvNum).setTlvValueType((byte)4);
				
				
				// With gs 1 the value type changes from 4 to 7 and the name is sent. The 32 test
				// counts characters while the stored length counts UTF-8 bytes, so "admin" gives
				// length 5.
				if(gs == 1) {
					tlvary.get(tlvNum).setTlvValueType((byte)7);

					int lengthOfUserName= this.getAdminUsername().getBytes("UTF-8").length;
					if(this.getAdminUsername().length()<=32)
					{
						tlvary.get(tlvNum).setStrTlvValue(this.getAdminUsername());
						tlvary.get(tlvNum).setTlvLen((short)lengthOfUserName);
					}	
					else
					{
						tlvary.get(tlvNum).setStrTlvValue(this.getAdminUsername().substring(0,32));
						tlvary.get(tlvNum).setTlvLen((short)32);
					}	
				}

				if(gs == 0) {
						tlvary.get(tlvNum).setTlvValueType((byte)0);
				}
				tlvInit++;
				tlvNum++;
				tlvary.add(new InsertTlvStruct());
			}
			
			
			
			if((this.getChgStatus() & 8)!=0)
			{
				
				tlvary.get(tlvNum).setTlvType(328192);//S_TLV_CPE_ACCOUNT_MGMT_ADMIN_PASSWORD
				if(gs == 1) {
					
					// The stored password is decrypted and hashed with Password.crypt using the
					// salt given here. The result is sent with its length fixed at 32 and is cut
					// to 32 characters if longer.
					String tempStr = Password.crypt(this.getAdminPasswordMrm(),"$1$1HAL8");
					tlvary.get(tlvNum).setTlvValueType((byte)4);
					tlvary.get(tlvNum).setTlvLen((short)32);
					
					if(tempStr.length() <= 32){
						
						tlvary.get(tlvNum).setStrTlvValue(tempStr);
						
					}	
					else
					{	

						tlvary.get(tlvNum).setStrTlvValue(tempStr.substring(0,32));

					}
				}
				

				if(gs == 0) {
					tlvary.get(tlvNum).setTlvValueType((byte)0);
				}
				tlvInit++;
				tlvNum++;
				tlvary.add(new InsertTlvStruct());
			}
			
			if((this.getChgStatus() & 0x80)!=0)
			{
				tlvary.get(tlvNum).setTlvType(329728);//S_TLV_CPE_ACCOUNT_MGMT_ADMIN_ACCESS_FLAG
				if(gs == 1) {
					tlvary.get(tlvNum).setTlvValueType((byte)3);
					tlvary.get(tlvNum).setBTlvValue(this.getWebAdminAccess());
				}
			
				if(gs == 0) 
					tlvary.get(tlvNum).setTlvValueType((byte)0);
				tlvInit++;
				tlvNum++;
				tlvary.add(new InsertTlvStruct());
			}	
			
			
			if((this.getChgStatus() & 0x100)!=0)
			{
				tlvary.get(tlvNum).setTlvType(329984);//S_TLV_CPE_ACCOUNT_MGMT_UserAccess_FLAG
				if(gs == 1) {
					tlvary.get(tlvNum).setTlvValueType((byte)3);
					tlvary.get(tlvNum).setBTlvValue(this.getWebUserAccess());
				}
			
				if(gs == 0) 
					tlvary.get(tlvNum).setTlvValueType((byte)0);
				tlvInit++;
				tlvNum++;
				tlvary.add(new InsertTlvStruct());
			}
			// Set the number of Tlvs
			tlvary.get(0).setTlvLen(tlvInit);
			
			
			
			
			
			// tlvInit, not tlvary.size(), tells CpeTlvInsert how many entries to write, which
			// leaves out the spare trailing entry; the parent length was set to the same count
			// just above.
			ti = new CpeTlvInsert(tlvCreate.getBb(), tlvCreate.getOffset(), tlvCreate.getMaxBufLen(), tlvary, tlvInit,tlvCreate.getFirstTlv());
			if(ti.startInsert()) {
				// Offset and length both advance to the end of what was written, so the next
				// writer appends after it.
				tlvCreate.setOffset(ti.getOffsetLength());
				tlvCreate.setLength(tlvCreate.getOffset());	
				if(gs == 1) {
					// With gs 1, bits 1 and 2 are written to the database when it is in use. Any
					// admin or access change also ORs bit 4 into the chgStatus of the object
					// returned by getCpeSc().getCpeMm().
					if(DbConnectionMgr.isUseDbFlag())  updateDb(conn, cpeSerial);
					if( ((this.getChgStatus() & 4) !=0) || ((this.getChgStatus() & 8) !=0) || ((this.getChgStatus() & 0x80) !=0) || ((this.getChgStatus() & 0x100) !=0) )
					{
						tlvCreate.getCpeSc().getCpeMm().setChgStatus(tlvCreate.getCpeSc().getCpeMm().getChgStatus() | 4);
					}
				}
				// chgStatus is cleared only for gs 0 or 4; with gs 1 the bits stay set.
				if(gs == 0)
					this.setChgStatus(0); // reset since the values are now inserted.
				else if(gs == 4)
					this.setChgStatus(0);
				
				return true;
			}
			else { // not able to insert the tlvs
				CpeLogManager.severe("error inserting tlvs for user mgmt config " + 
								tlvCreate.getOffset() + " numTlvs " + tlvInit);
				return false;
			}
		} catch (Exception e) { 
			// Any failure, including an encoding or index error, is rethrown as a CpeException
			// carrying only the message.
			throw new CpeException(e.getMessage());
		}
	} // createTlvs
	
	
	public void parseTlvs(int cpeSerial, ArrayList<ExtractTlvStruct> tlvary, CpeTlvParser tlvParse,Connection conn) 
		throws CpeException {
		try{
			// Walks the child TLVs from index 1 up to getNumTlvs. The admin name and password TLVs
			// are only logged with the current guest fields, and their payloads are not read. The
			// access flags each take one byte from the TLV's buffer and are applied with flag
			// true, so chgStatus is unchanged. Afterwards the username and password row is
			// rewritten when the database is in use.
			int i = 1; // start at 1, since parent always exists
			
			for( ; i < tlvParse.getNumTlvs(); i++) {
				switch(tlvary.get(i).getTlvType()) {
				
				case 327936:
					CpeLogManager.fine("guest username is "+this.getUsername());
					break;
					
				
			
				case 328192:
					CpeLogManager.fine("guest password is "+this.getPassword());
					break;
					
				
				case 329728:
					setWebAdminAccess(tlvary.get(i).getEbb().removeByte(),true);
					CpeLogManager.fine("Web Admin Access Flag "+this.getWebAdminAccess());
					break;
					
					
					
				case 329984:
					setWebUserAccess(tlvary.get(i).getEbb().removeByte(),true);
					CpeLogManager.fine("Web Admin Access Flag "+this.getWebUserAccess());
					break;
					
					
				default:
					CpeLogManager.severe("unknown sub-type in CPE_ACCOUNT_MGMT_TLV "
									 + tlvary.get(i).getTlvType());
					break;
				}
			}
			if(DbConnectionMgr.isUseDbFlag())
				this.insertIntoDb(conn, cpeSerial);
		
		} catch (Exception e) { 
			CpeLogManager.error(e);
			throw new CpeException(e.getMessage(), e);
		}
	}
	
	/**
	 * The name setters mark bits 1 and 4 when values differ, while both passwords are copied raw
	 * without marking. Access flags and login fields are not copied.
	 */
	public void copyCpeUserManagement(CpeUserManagement oldCpeUserManagement){
		this.setAdminUsername(oldCpeUserManagement.getAdminUsername());
		this.setAdminPassword(oldCpeUserManagement.getAdminPassword());
		this.setUsername(oldCpeUserManagement.getUsername());	
		this.setPassword(oldCpeUserManagement.getPassword());
	}
	
	
	
	/**
	 * Starts with status false and returns at the first failure with a message, checking only
	 * changed fields. With bit 4, the admin name must be non-blank, at most 16 characters, and not
	 * either reserved name in any letter case. With bit 8, the stored password must decrypt to a
	 * non-blank string. With chgStatus 0 it always succeeds.
	 */
	public CpeResult validateCpeUserManagement(){
		
		CpeResult result = new CpeResult();
		result.setReturnStatus(false);
		if(this.getChgStatus() != 0) {
			if((this.chgStatus&4)!=0)
			{	if((this.getAdminUsername() == null) || (this.getAdminUsername().trim().equals("")) || (this.getAdminUsername().length()>16))
				{
					result.setReturnMessage("Invalid Admin UserName");
					return result;
				}
				
				if(this.getAdminUsername().equalsIgnoreCase("ftAdmin") || this.getAdminUsername().equalsIgnoreCase("ftUser"))
				{
					result.setReturnMessage("Cannot use this name as Username. 'ftAdmin and 'ftUser' are reserved Username for Web.");
					return result;
				}	
				
			}	
			if((this.chgStatus&8)!=0)
			{	
				if((this.getAdminPassword() == null) || (this.getAdminPasswordMrm() == null) || (this.getAdminPasswordMrm().trim().equals("")))
				{
					result.setReturnMessage("Invalid Admin Password");
					return result;
				}	
			}	
		}		
		result.setReturnStatus(true);
		return result;
	}

	
	
	

}
