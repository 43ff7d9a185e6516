/*
 * Holds guest and admin account credentials for a node. It tracks which of them were changed
 * locally in the chgStatus bit mask, and moves them between TLV records in a CIS buffer, rows of
 * the CisUserMgmt table and plain fields. Setters called with fromCis false set one bit per field
 * (1 guest username, 2 guest password, 4 admin username, 8 admin password). createTlvs emits a
 * sub-TLV for each set bit, then clears the mask or persists it depending on the gs mode, and
 * updateDb writes only the columns whose bits are set. parseTlvs applies received values with
 * fromCis true, so they raise no bits, and then rewrites the table row.
 */
package com.renrator.nms.cis.tlv.data;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvInsert;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.cis.util.CisResult;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.database.DbConnectionMgr;
import com.renrator.nms.database.DbOperations;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;

/*
 * Class to hold the CIS User Mgmt configuration
 */

public class CisUserMgmt implements CisTlvConstants, Serializable, Cloneable, DbOperations, CisTlvCreateParseOptions{
	/**
	 * Starts empty rather than null; queryDb may replace it with a column value, which can be
	 * null.
	 */
	private String username = "";
	/**
	 * Holds ciphertext when set through setPasswordMrm, but holds whatever setPassword or queryDb
	 * supplied otherwise; getPasswordMrm assumes the ciphertext form.
	 */
	private String password = "";
	
	private String adminUsername = "";
	private String adminPassword = "";
	
	/**
	 * These are transient, so the login pair is not serialised; only createTlvs reads it, in gs
	 * mode 4, and no database method writes it.
	 */
	private transient String loginUsername = "";
	private transient String loginPassword = "";
	
	/**
	 * Bit mask of locally changed fields: 1 guest username, 2 guest password, 4 admin username, 8
	 * admin password; createTlvs also tests 0x10 and 0x20 for the login pair. Zero means
	 * createTlvs sends nothing and updateDb does nothing.
	 */
	private int chgStatus = 0;
	
	// true = admin 
	private boolean userPermission;
	
	/**
	 * Sent as the one-byte value of the TLV that follows the login password in createTlvs.
	 */
	private byte mobilityLicense;
	
	/**
	 * Stores the name and raises bit 1 only when the value differs and the call is not from CIS. A
	 * null current name always counts as a change, even when the argument is also null; a null
	 * argument over a non-null name also counts as a change.
	 */
	public void setUsername(String uname, boolean fromCis){
		if( null == this.username ){
			this.username = uname;	
			if(!fromCis){
				chgStatus |= 1;
		}
		}else{
			if( !this.username.equals(uname) ){
				this.username = uname;
					if(!fromCis){
					chgStatus |= 1;
				}
			}
		}
	}
	
	public void setUsername(String uname){
		setUsername(uname,false);
	}
		
	public String getUsername(){
		return username;		
	}
	
	/**
	 * Encrypts first and compares ciphertexts, so a repeat call raises bit 2 only if the encrypter
	 * returns a different ciphertext for the same input. If encryption throws, the field and the
	 * mask are left untouched.
	 */
	public void setPasswordMrm(String password, boolean fromCis){
		String encryptedPassword = null;
		 try {
             encryptedPassword = RenratorUtil.getConfigEncrypter().encrypt(password);
         } catch (StringEncrypter.EncryptionException ee) {
             CisLogManager.severe("Guest Password encryption failed");
             return;
         }
		if( null == this.password ){
			this.password = encryptedPassword;	
			if(!fromCis){
				chgStatus |= 2;
		}
		}else{
			if( !this.password.equals(encryptedPassword) ){
				this.password = encryptedPassword;
					if(!fromCis){
					chgStatus |= 2;
				}
			}
		}
	}
	
	public void setPasswordMrm(String password){
		setPasswordMrm(password,false);
	}
	
	/**
	 * Stores the value as given, with no encryption and no change bit; copyCisUserMgmt passes the
	 * already stored form through it.
	 */
	public void setPassword(String password ){
		this.password = password ;
	}
		
	/**
	 * Returns the decrypted stored password, or null if decryption fails; validateCisUserMgmt
	 * treats that null as an invalid password.
	 */
	public String getPasswordMrm(){
		String password = null;
		 try {
             password = RenratorUtil.getConfigEncrypter().decrypt(this.password);            
         } catch (StringEncrypter.EncryptionException ee) {
             CisLogManager.severe("Guest Password decryption failed");
         }
		return password;		
	}
	
	public String getPassword(){
		return password;		
	}
	
	/**
	 * Same change rule as setUsername, raising bit 4 for a local change to the admin name.
	 */
	public void setAdminUsername(String adminUname, boolean fromCis){		
		if( null == this.adminUsername ){
			this.adminUsername = adminUname;
			if(!fromCis){
				chgStatus |= 4;
		}
		}else{
			if( !this.adminUsername.equals(adminUname) ){
				this.adminUsername = adminUname;
				if(!fromCis){
					chgStatus |= 4;
				}
			}
		}
	}
	
	public void setAdminUsername(String adminUname){
		setAdminUsername(adminUname, false);
	}
	
	public String getAdminUsername(){
		return adminUsername;		
	}
	
	/**
	 * Same encrypt-then-compare rule as setPasswordMrm, raising bit 8; an encryption failure
	 * leaves the state unchanged.
	 */
	public void setAdminPasswordMrm(String adminPassword, boolean fromCis){
		String encryptedPassword = null;
		 try {
             encryptedPassword = RenratorUtil.getConfigEncrypter().encrypt(adminPassword);
         } catch (StringEncrypter.EncryptionException ee) {
             CisLogManager.severe("Admin Password encryption failed");
             return;
         }
		if( null == this.adminPassword ){
			this.adminPassword = encryptedPassword;	
			if(!fromCis){
				chgStatus |= 8;
		}
		}else{
			if( !this.adminPassword.equals(encryptedPassword) ){
				this.adminPassword = encryptedPassword;
					if(!fromCis){
					chgStatus |= 8;
				}
			}
		}
	}
	
	public void setAdminPasswordMrm(String adminPassword){
		setAdminPasswordMrm(adminPassword, false);
	}
	
	public void setAdminPassword(String adminPassword){
		this.adminPassword = adminPassword;
	}
	
	/**
	 * Decrypts the stored admin password, returning null when decryption throws.
	 */
	public String getAdminPasswordMrm(){
		String password = null;
		 try {
             password = RenratorUtil.getConfigEncrypter().decrypt(this.adminPassword);            
         } catch (StringEncrypter.EncryptionException ee) {
             CisLogManager.severe("Admin Password decryption failed");
         }
		return password;
	}
	
	public String getAdminPassword(){
		return adminPassword;
	}
	
	/**
	 * Replaces the whole mask; createTlvs calls it with 0 to drop all pending bits after a
	 * successful send in gs modes 0 and 4.
	 */
	public void setChgStatus( int chgStatus ) {
		this.chgStatus = chgStatus;
	}
	
	public int getChgStatus( ) {
		return this.chgStatus;
	}
	
	/**
	 * @return the loginUsername
	 */
	public String getLoginUsername() {
		return loginUsername;
	}	

	/**
	 * @param loginUsername the loginUsername to set
	 */
	public void setLoginUsername(String loginUsername) {
		this.loginUsername = loginUsername;
	}

	/**
	 * @return the loginPassword
	 */
	public String getLoginPassword() {
		return loginPassword;
	}

	/**
	 * @param loginPassword the loginPassword to set
	 */
	public void setLoginPassword(String loginPassword) {
		this.loginPassword = loginPassword;
	}

	public boolean isAdminUser(){
		return this.userPermission;
	}
	
	public void setAdminUser(boolean perm){
		userPermission = perm;
	}
	
	/**
	 * Makes a shallow copy with Object.clone, which carries over chgStatus and mobilityLicense,
	 * and then gives the clone fresh String copies. Any exception is logged and the partly built
	 * clone is returned, or null if clone itself failed.
	 */
	public CisUserMgmt getClone(){
		CisUserMgmt clone = null;
		try {
			clone = (CisUserMgmt)this.clone();
			clone.username = new String(this.username);
	        clone.password = new String(this.password);
	        
	        if(this.adminUsername != null){
	        	clone.adminUsername = new String(this.adminUsername);
	        }
	        
	        if(this.adminPassword != null){
	        	clone.adminPassword = new String(this.adminPassword);
	        }	        

			if (loginUsername != null) {
				clone.loginUsername = new String(this.loginUsername);
			}
			if (loginPassword != null) {
				clone.loginPassword = new String(this.loginPassword);
			}
			
	        clone.userPermission = this.userPermission;
			
		} catch (Exception e) {
			Debug.error(e);			
		}
		return clone;
	}
	
	/**
	 * Removes every row keyed by uniqueId.
	 */
	public void deleteFromDb(  Connection connection, int uniqueId )
								throws NmsException{
		try {			
			PreparedStatement pstmt = connection.prepareStatement("delete from CisUserMgmt where cUniqueId = ?");
			pstmt.setInt(1, uniqueId);
			
			pstmt.executeUpdate();
			pstmt.close();			
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}
	
	/**
	 * Deletes first so that each call leaves this id with a single row from this method. Only the
	 * guest name and guest password columns are written.
	 */
	public void insertIntoDb( Connection connection, int uniqueId )
								throws NmsException{
		try {			
			deleteFromDb(connection, uniqueId);
		
			PreparedStatement pstmt = connection.prepareStatement("insert into CisUserMgmt " +
																		"(cUniqueId, gusername, gpassword) values " +
																		"(?, ?, ?)");
			pstmt.setInt(1, uniqueId);
			pstmt.setString(2, username);
			pstmt.setString(3, password);
			pstmt.executeUpdate();
			pstmt.close();
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}
	
	/**
	 * Builds an UPDATE naming only the columns whose bits are set, followed by dateTime. For
	 * example, chgStatus 3 gives "gusername = ?, gpassword = ?, dateTime = ?" with parameters 1 to
	 * 3. Admin bits have no column here, so chgStatus 4 alone updates only dateTime.
	 */
	public void updateDb( Connection connection, int uniqueId )
							throws NmsException{
		try {
			if( chgStatus != 0 ){
								
				StringBuffer sqlStmt = new StringBuffer("update CisUserMgmt set");
				if(( (chgStatus & 1) != 0 )){
					sqlStmt.append(" gusername = ?,");
				}
				
				if(( (chgStatus & 2) != 0 )){
					sqlStmt.append(" gpassword = ?,");
				}				
				
				// dateTime is always present, so the trailing comma left by each earlier column is
				// always followed by a column.
				sqlStmt.append(" dateTime = ? where cUniqueId = "+uniqueId);
				
				PreparedStatement pstmt = connection.prepareStatement(sqlStmt.toString());
				
				// bind the changed columns in the order they were appended
				int paramIndex = 1;
				if( (chgStatus & 1) != 0 ){
					pstmt.setString(paramIndex++, username);
				}
				if( (chgStatus & 2) != 0 ){
					pstmt.setString(paramIndex++, password);
				}
				
				pstmt.setTimestamp(paramIndex, new Timestamp(Calendar.getInstance().getTimeInMillis()) );
				pstmt.executeUpdate();
				pstmt.close();
			}			
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}		
	}
	
	/**
	 * Copies the guest name and password for uniqueId. If several rows match, the last one read
	 * wins; if none match, the fields keep their values.
	 */
	public void queryDb( Connection connection, int uniqueId, int cNodeId )
							throws NmsException{
		try {			
			PreparedStatement pstmt = connection.prepareStatement("select gusername, gpassword from CisUserMgmt " +
																	"where cUniqueId = ?" ,
																	ResultSet.TYPE_SCROLL_INSENSITIVE,
																	ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, uniqueId);
			ResultSet rs = pstmt.executeQuery();
			while( rs.next() ){
				username = rs.getString(1);
				password = rs.getString(2);								
			}
			
			rs.close();
			pstmt.close();
			
		} catch (Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}		
	}
	
	/**
	 * Fills insertTlvList from index 0 upward, so the list is expected to be empty on entry. Each
	 * block fills the entry at numTlvs and appends a blank one for the next block, and only the
	 * first numTlvs entries go to CisTlvInsert. Returns true without writing when nothing has
	 * changed, true after a successful insert and false when the insert fails. Any exception
	 * becomes a CisException.
	 */
	public boolean createTlvs(int uniqueId,ArrayList <InsertTlvStruct> insertTlvList,
			CisTlvCreate createTlvOptions, Connection con) throws CisException{
		short numTlvs = 0;
		byte gs = createTlvOptions.getGs();
		
		try{
			if(getChgStatus() != 0){
				insertTlvList.add(new InsertTlvStruct());

				// Header entry; its length is set at the end to the final entry count.
				insertTlvList.get(numTlvs).setTlvType(1048576);				
				insertTlvList.get(numTlvs).setTlvValueType( (byte)0);
				numTlvs++;
								
				insertTlvList.add(new InsertTlvStruct());
				
				// Sent only in gs mode 4 with bit 0x10. A name of up to 32 characters goes whole,
				// with its UTF-8 byte count as the length, so a 10-character ASCII name gets
				// length 10. A longer name is cut to 32 characters and given length 32.
				if( (((getChgStatus() & 0x10) != 0)) && (gs == 4) ) {
					insertTlvList.get(numTlvs).setTlvType(1049856);
					insertTlvList.get(numTlvs).setTlvValueType( (byte)7);
					insertTlvList.get(numTlvs).setTlvLen((short)32);
					
					int bytes = getLoginUsername().getBytes("UTF-8").length;
					if( getLoginUsername().length() <= 32 ){						
						insertTlvList.get(numTlvs).setStrTlvValue(getLoginUsername());
						insertTlvList.get(numTlvs).setTlvLen((short)bytes);
					}else{
						insertTlvList.get(numTlvs).setStrTlvValue(getLoginUsername().substring(0, 32));
						insertTlvList.get(numTlvs).setTlvLen((short)32);
					}
					
					numTlvs++;
					
					insertTlvList.add(new InsertTlvStruct());
				}
				
				// The login password and the mobility license byte go out together, only in gs
				// mode 4 with bit 0x20. The password length is its full UTF-8 byte count, with no
				// truncation.
				if( (((getChgStatus() & 0x20) != 0)) && (gs == 4) ) {
					int passBytes = getLoginPassword().getBytes("UTF-8").length;
					
					insertTlvList.add(new InsertTlvStruct());
					
					insertTlvList.get(numTlvs).setTlvType(1050112);
					insertTlvList.get(numTlvs).setTlvValueType( (byte)7);

					insertTlvList.get(numTlvs).setStrTlvValue(getLoginPassword());
					insertTlvList.get(numTlvs).setTlvLen((short)passBytes);

					numTlvs++;
					
					insertTlvList.add(new InsertTlvStruct());
					
					insertTlvList.get(numTlvs).setTlvType(1050624);
					insertTlvList.get(numTlvs).setTlvValueType( (byte)3);
					insertTlvList.get(numTlvs).setBTlvValue(getMobilityLicense());
					
					numTlvs++;
					
					insertTlvList.add(new InsertTlvStruct());
				}
				
				// In gs mode 1 the name is sent as type 7 under the same 32-character rule as the
				// login name. In gs mode 0 a type-0 entry with no value is sent. Other modes keep
				// type 4 with no string set.
				if ((getChgStatus() & 1) != 0 ){
					insertTlvList.get(numTlvs).setTlvType(1048832);
											
					insertTlvList.get(numTlvs).setTlvValueType((byte)4);
					if( gs == 1 ) {
						insertTlvList.get(numTlvs).setTlvValueType((byte)7);

						int bytes = getUsername().getBytes("UTF-8").length;
						if( getUsername().length() <= 32 ){						
							insertTlvList.get(numTlvs).setStrTlvValue(getUsername());
							insertTlvList.get(numTlvs).setTlvLen((short)bytes);
						}else{
							insertTlvList.get(numTlvs).setStrTlvValue(getUsername().substring(0, 32));
							insertTlvList.get(numTlvs).setTlvLen((short)32);
						}
						
					}else if( gs == 0 ) {
						insertTlvList.get(numTlvs).setTlvValueType((byte)0);
					}
					
					numTlvs++;
					insertTlvList.add(new InsertTlvStruct());
				}
				
				// In gs mode 1 the decrypted password is sent with a fixed length of 32 and is cut
				// to 32 characters if longer; gs mode 0 sends a type-0 entry.
				if ((getChgStatus() & 2) != 0 ){
					insertTlvList.get(numTlvs).setTlvType(1049088);
					insertTlvList.get(numTlvs).setTlvValueType((byte)4);
					if( gs == 1 ) {	
						insertTlvList.get(numTlvs).setTlvLen((short)32);
						if( getPasswordMrm().length() <= 32 ){							
							insertTlvList.get(numTlvs).setStrTlvValue(getPasswordMrm());
						}else{
							insertTlvList.get(numTlvs).setStrTlvValue(getPasswordMrm().substring(0, 32));
						}
						
					}else if( gs == 0 ) {
						insertTlvList.get(numTlvs).setTlvValueType((byte)0);
					}
					
					numTlvs++;
					
					insertTlvList.add(new InsertTlvStruct());
				}
				
				if ((getChgStatus() & 4) != 0 ){
					insertTlvList.get(numTlvs).setTlvType(1049344);
					insertTlvList.get(numTlvs).setTlvValueType((byte)4);
					if( gs == 1 ) {
						insertTlvList.get(numTlvs).setTlvValueType((byte)7);
						int bytes = getAdminUsername().getBytes("UTF-8").length;
						if( getAdminUsername().length() <= 32 ){						
							insertTlvList.get(numTlvs).setStrTlvValue(getAdminUsername());
							insertTlvList.get(numTlvs).setTlvLen((short)bytes);
						}else{
							insertTlvList.get(numTlvs).setStrTlvValue(getAdminUsername().substring(0, 32));
							insertTlvList.get(numTlvs).setTlvLen((short)32);
						}
					}else if( gs == 0 ){
						insertTlvList.get(numTlvs).setTlvValueType((byte)0);
					}
					
					numTlvs++;
					insertTlvList.add(new InsertTlvStruct());
				}
				
				// Unlike the other fields, the admin password is sent only in gs mode 1.
				if ((getChgStatus() & 8) != 0 && gs == 1 ){
					insertTlvList.get(numTlvs).setTlvType(1049600);
					insertTlvList.get(numTlvs).setTlvValueType((byte)4);
					insertTlvList.get(numTlvs).setTlvLen((short)32);
					if( getAdminPasswordMrm().length() <= 32 ){
						insertTlvList.get(numTlvs).setStrTlvValue(getAdminPasswordMrm());
					}else{
						insertTlvList.get(numTlvs).setStrTlvValue(getAdminPasswordMrm().substring(0, 32));
					}
					numTlvs++;
					insertTlvList.add(new InsertTlvStruct());
				}
				
				// The count includes the header; for example, chgStatus 3 in gs mode 1 gives 3
				// (header, name and password).
				insertTlvList.get(0).setTlvLen(numTlvs);
				
				CisTlvInsert tlvInsert = new CisTlvInsert(createTlvOptions.getBb(),
						createTlvOptions.getOffset(),
						createTlvOptions.getMaxBufLen(),
						insertTlvList ,
						numTlvs,
						createTlvOptions.getFirstTlv() );
				
				// On success the shared offset and length move past the written block. gs modes 0
				// and 4 clear the mask. gs mode 1 keeps the mask, raises 0x100 on the CisMm mask
				// of the enclosing configuration and persists the changes.
				if(tlvInsert.startInsert()){
					createTlvOptions.setOffset(tlvInsert.getOffsetLength());
					createTlvOptions.setLength(createTlvOptions.getOffset());
					if( gs == 0 ){
						setChgStatus(0);
					}else if( gs == 1 ){						
						if( ((getChgStatus() & 4) != 0) ||
								(((getChgStatus() & 8) != 0)) ||
								(((getChgStatus() & 1) != 0)) ||
								(((getChgStatus() & 2) != 0)) ){
							createTlvOptions.getCSc().getCisMm().setChgStatus((createTlvOptions.getCSc().getCisMm().getChgStatus() | 0x100));
						}
						
						// The mask is still set at this point, so updateDb writes exactly the
						// changed guest columns.
						if ( DbConnectionMgr.isUseDbFlag() && con != null ){
							updateDb(con, uniqueId);
						}
					}else if( gs == 4 ){
						setChgStatus(0);
					}
					return true;
				}else{
					CisLogManager.severe("error inserting tlvs for user mgmt config "+
							createTlvOptions.getOffset()+" numTlvs "+numTlvs);
				}
			}else{
				return true;
			}
		}catch (Exception e) {

			throw new CisException(e.getMessage());
		}
		
		return false;
	}
	
	/**
	 * Starts at index 1 to skip the header and walks as many records as the parser counted. Values
	 * are applied with fromCis true, so no change bits are raised, and the received password is
	 * re-encrypted before it is stored. After the loop the table row is replaced when the database
	 * is in use.
	 */
	public void parseTlvs(int uniqueId, ArrayList <ExtractTlvStruct> extractTlvList,
			CisTlvParser tlvParser, Connection con) throws CisException{
		try{
			for(int i = 1 ; i < (int)(tlvParser.getNumTlvs()) ; i++ ){
				switch( extractTlvList.get(i).getTlvType()  ){
					case 1048832:
						setUsername(extractTlvList.get(i).getEbb().removeCString(), true);
						CisLogManager.fine("guest username is "+getUsername());
						break;
						
					case 1049088:
						setPasswordMrm(extractTlvList.get(i).getEbb().removeCString(),true);
						CisLogManager.fine("guest password received");
						break;
					
					// If both bits are set, bit 1 (admin) wins; if neither is set, the current
					// permission is kept.
					case 1050368:
						byte type = extractTlvList.get(i).getEbb().removeByte(); 
						if(( ( type & 1) != 0 )){
							setAdminUser(true);
							CisLogManager.fine("User is Admin");
					}else if(( ( type & 2) != 0 )){
							setAdminUser(false);
							CisLogManager.fine("User is Guest");
					}
					break;
						
					default:
						CisLogManager.severe("unknown sub-type in CFG_ACCOUNT_MGMT_TLV "+extractTlvList.get(i).getTlvType());
						break;					
				}
			}
		
			if ( DbConnectionMgr.isUseDbFlag() && con != null ){
				insertIntoDb(con,uniqueId);
			}
			
		} catch (Exception e) {
			CisLogManager.error(e);
			throw new CisException(e.getMessage(),e);
		}		
		return ;
	}
	
	/**
	 * Names go through the tracking setters, so a name that differs from the current one raises
	 * bit 4 or 1. Passwords are copied in their stored form, with no change bits and no
	 * re-encryption.
	 */
	public void copyCisUserMgmt( CisUserMgmt cisUserMgmt){
		setAdminUsername(cisUserMgmt.getAdminUsername());
		setAdminPassword(cisUserMgmt.getAdminPassword());
		setUsername(cisUserMgmt.getUsername());
		setPassword(cisUserMgmt.getPassword());		
	}
	
	/**
	 * Checks only the fields whose change bits are set and stops at the first failure, returning
	 * status false with a message; with no bits set it succeeds. Names must be non-blank and at
	 * most 16 characters, so a 17-character guest name fails. Passwords must decrypt to a
	 * non-blank value.
	 */
	public CisResult validateCisUserMgmt(){
		CisResult cisResult = new CisResult();		
		cisResult.setReturnStatus(false);
		
		if( getChgStatus() != 0 ){
			if ( (chgStatus & 4) != 0 ){
				if(   null == getAdminUsername() ||
						getAdminUsername().trim().equals("") ||
						getAdminUsername().length() > 16 ){
					cisResult.setReturnMessage("Invalid Admin UserName");
					return cisResult;
				}
			}
		
			if ( (chgStatus & 8) != 0 ){
				if( null == getAdminPassword() || null == getAdminPasswordMrm() ||
						getAdminPasswordMrm().trim().equals("") ){
						cisResult.setReturnMessage("Invalid Admin Password");
						return cisResult;
				}
			}
		
			if ( (chgStatus & 1) != 0 ){
				if( null == getUsername() ||  getUsername().trim().equals("") ||
					getUsername().length() > 16 ){
					cisResult.setReturnMessage("Invalid Guest UserName");
					return cisResult;
				}
			}
			
			if ((chgStatus & 2) != 0 ){
				// This checks the decrypted plain text value.
				if( null == getPassword() || null == getPasswordMrm() || getPasswordMrm().trim().equals("")){
						cisResult.setReturnMessage("Invalid Guest Password");
						return cisResult;
				}
			}
		}
		cisResult.setReturnStatus(true);
		return cisResult;
	}

	/**
	 * @return the mobilityLicense
	 */
	public byte getMobilityLicense() {
		return mobilityLicense;
	}

	/**
	 * @param mobilityLicense the mobilityLicense to set
	 */
	public void setMobilityLicense(byte mobilityLicense) {
		this.mobilityLicense = mobilityLicense;
	}
}
