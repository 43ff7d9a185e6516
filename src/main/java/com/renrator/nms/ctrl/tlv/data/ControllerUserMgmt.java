/*
 * Keeps a controller's account settings: guest and admin user names, passwords stored encrypted
 * with the configuration encrypter, transient login credentials and a mobility license byte. Local
 * edits set bits in chgStatus, while values read from the device pass deviceUpdate as true and set
 * no bits. createTlvs turns the set bits into TLVs in a shared insert list, then, depending on gs,
 * clears the bits or writes the guest fields to the database with updateDb. parseTlvs reads the
 * account TLVs and stores the guest fields with insertIntoDb. validateControllerUserMgmt is meant
 * to be called before sending and checks only the fields whose bits are set.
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
import com.renrator.nms.ctrl.util.ControllerResult;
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

public class ControllerUserMgmt implements ControllerTlvConstants, Serializable, Cloneable, DbOperations, ControllerTlvCreateParseOptions {
	private String username = "";
	private String password = "";
	/**
	 * The admin fields are kept in memory only; every database method here reads or writes just
	 * the guest name and guest password.
	 */
	private String adminUsername = "";
	private String adminPassword = "";
	/**
	 * Transient, so they are not serialized and come back null after deserialization, which is why
	 * getClone checks them for null.
	 */
	private transient String loginUsername = "";
	private transient String loginPassword = "";
	// change flags: 0x1 guest username, 0x2 guest password, 0x4 admin username,
	// 0x8 admin password, 0x10 login username, 0x20 login password
	private int chgStatus = 0;
	/**
	 * Set by the role indicator TLV in parseTlvs.
	 */
	private boolean userPermission = false;//false for guest, true for admin
	private byte mobilityLicense;

	/**
	 * A change bit is set only when deviceUpdate is false and the value is actually new, or the
	 * stored one is null. For example, setting "guest" over "guest" leaves chgStatus alone, while
	 * "guest2" sets bit 0x1.
	 */
	public void setUsername(String usrName, boolean deviceUpdate) {
		if(username == null) {
			username = usrName;
			if(!deviceUpdate)
				chgStatus |= 1;
		} else {
			if (!username.equals(usrName)) {
				username = usrName;
				if(!deviceUpdate)
					chgStatus |= 1;
			}
		}
	}

	/**
	 * Treated as a local edit, so a different value sets bit 0x1.
	 */
	public void setUsername(String usrName) {
		setUsername(usrName, false);
	}

	public String getUsername() {
		return username;
	}
	
	/* encrypts the given plain text password and stores it */
	public void setPasswordMrm(String pwd, boolean deviceUpdate) {
		String encryptedPwd = null;
		try {
			encryptedPwd = RenratorUtil.getConfigEncrypter().encrypt(pwd);
		} catch (StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("Guest Password encryption failed");
			return;
		}
		if(password == null) {
			password = encryptedPwd;
			if(!deviceUpdate)
				chgStatus |= 2;
		} else {
			if(!password.equals(encryptedPwd)) {
				password = encryptedPwd;
				if(!deviceUpdate)
					chgStatus |= 2;
			}
		}
	}

	public void setPasswordMrm(String pwd) {
		setPasswordMrm(pwd, false);
	}

	/**
	 * Stores the value as given, expecting it to be encrypted already, and sets no change bit.
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/* returns the decrypted plain text password */
	public String getPasswordMrm() {
		String newPassword = null;

		try {
			newPassword = RenratorUtil.getConfigEncrypter().decrypt(password);
		} catch (StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("Guest Password decryption failed");
		}

		return newPassword;
	}

	/* returns the encrypted password */
	public String getPassword() {
		return password;
	}

	/**
	 * Works the same way as setUsername but sets bit 0x4.
	 */
	public void setAdminUsername(String adminUsrName, boolean deviceUpdate) {
		if(adminUsername == null) {
			adminUsername = adminUsrName;
			if(!deviceUpdate)
				chgStatus |= 4;
		} else {
			if (!adminUsername.equals(adminUsrName)) {
				adminUsername = adminUsrName;
				if(!deviceUpdate)
					chgStatus |= 4;
			}
		}
	}

	public void setAdminUsername(String adminUsrName) {
		setAdminUsername(adminUsrName, false);
	}

	public String getAdminUsername() {
		return adminUsername;
	}

	/* encrypts the given plain text password and stores it */
	public void setAdminPasswordMrm(String adminPwd, boolean deviceUpdate) {
		String encryptedPwd = null;
		try {
			encryptedPwd = RenratorUtil.getConfigEncrypter().encrypt(adminPwd);
		} catch (StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("Admin Password encryption failed");
			return;
		}
		if(adminPassword == null) {
			adminPassword = encryptedPwd;
			if(!deviceUpdate)
				chgStatus |= 8;
		} else {
			if(!adminPassword.equals(encryptedPwd)) {
				adminPassword = encryptedPwd;
				if(!deviceUpdate)
					chgStatus |= 8;
			}
		}
	}

	public void setAdminPasswordMrm(String adminPwd) {
		setAdminPasswordMrm(adminPwd, false);
	}

	public void setAdminPassword(String adminPassword) {
		this.adminPassword = adminPassword;
	}

	/* returns the decrypted plain text password */
	public String getAdminPasswordMrm() {
		String newAdminPassword = null;

		try {
			newAdminPassword = RenratorUtil.getConfigEncrypter().decrypt(adminPassword);
		} catch (StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("Admin Password decryption failed");
		}

		return newAdminPassword;
	}

	/* returns the encrypted password */
	public String getAdminPassword() {
		return adminPassword;
	}

	public void setChgStatus(int chgStatus) {
		this.chgStatus=chgStatus;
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

	public boolean isAdminUser() {
		return userPermission;
	}

	public void setAdminUser(boolean userPermission) {
		this.userPermission = userPermission;
	}

	/**
	 * Object.clone copies every field, including chgStatus and mobilityLicense, and the string
	 * fields are then replaced with new String copies. On any exception it logs and returns null.
	 */
	public ControllerUserMgmt getClone() {
		ControllerUserMgmt userMgmt = null;
		
		try {
			userMgmt = (ControllerUserMgmt)this.clone();
			userMgmt.username = new String(username);
			userMgmt.password = new String(password);
			if (adminUsername != null) {
				userMgmt.adminUsername = new String(this.adminUsername);
			}
			if (adminPassword != null) {
				userMgmt.adminPassword = new String(adminPassword);
			}
			if (loginUsername != null) {
				userMgmt.loginUsername = new String(loginUsername);
			}
			if (loginPassword != null) {
				userMgmt.loginPassword = new String(loginPassword);
			}
			userMgmt.userPermission = this.userPermission;
		} catch(Exception e) {
			Debug.error(e);
		}
		
		return userMgmt;
	}

	public void deleteFromDb(Connection conn, int uniqueId) throws NmsException {
		try {
			PreparedStatement pstmt = conn.prepareStatement("delete from ControllerUserMgmt where cUniqueId = ?");
			pstmt.setInt(1, uniqueId);
			pstmt.executeUpdate();
			pstmt.close();
		} catch(Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}
	
	/**
	 * Replaces the row by deleting and then inserting, and stores only the guest name and
	 * encrypted guest password; chgStatus is left as it was.
	 */
	public void insertIntoDb(Connection conn, int uniqueId) throws NmsException {
		try {
			deleteFromDb(conn, uniqueId);
			PreparedStatement pstmt = conn.prepareStatement("insert into ControllerUserMgmt (cUniqueId, gusername, gpassword) values (?, ?, ?)");
			pstmt.setInt(1, uniqueId);
			pstmt.setString(2, username);
			pstmt.setString(3, password);
			pstmt.executeUpdate();
			pstmt.close();
		} catch(Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}

	/**
	 * Adds a SET clause only for bits 0x1 and 0x2 and always updates dateTime; parameters are
	 * bound in the same order. For example, chgStatus 0x2 with id 7 gives "set gpassword = ?,
	 * dateTime = ? where cUniqueId = 7", with the password at 1 and the timestamp at 2. A value of
	 * 0x4 alone updates only dateTime.
	 */
	public void updateDb(Connection conn, int uniqueId)  throws NmsException {
		try {			
			if(chgStatus != 0) {
				
				StringBuffer sql = new StringBuffer("update ControllerUserMgmt set");
				
				if ((chgStatus & 1) != 0) {
					sql.append(" gusername =  ?,");
				}
				if ((chgStatus & 2) != 0) {
					sql.append(" gpassword =  ?,");
				}
				sql.append(" dateTime = ? where cUniqueId = " + uniqueId);
				
				PreparedStatement pstmt = conn.prepareStatement(sql.toString());
				int paramIndex = 1;
				if ((chgStatus & 1) != 0) {
					pstmt.setString(paramIndex++, username);
				}
				if ((chgStatus & 2) != 0) {
					pstmt.setString(paramIndex++, password);
				}
				pstmt.setTimestamp(paramIndex, new Timestamp(Calendar.getInstance().getTimeInMillis()));
				pstmt.executeUpdate();
				pstmt.close();
			}
		} catch(Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}
	
	/**
	 * Loads the guest fields directly, with no change bits set. If several rows match, the last
	 * one wins; if none matches, the fields stay as they were.
	 */
	public void queryDb(Connection conn, int uniqueId, int queryId) throws NmsException {
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			pstmt = conn.prepareStatement("select gusername, gpassword from ControllerUserMgmt where cUniqueId = ?", ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			pstmt.setInt(1, uniqueId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				username = rs.getString(1);
				password = rs.getString(2);
			}
			rs.close();
			pstmt.close();
		} catch(Exception e) {
			Debug.error(e);
			throw new NmsException(e.getMessage(),e);
		}
	}

	/**
	 * Returns true without adding anything when no bits are set. Otherwise entry 0 becomes a
	 * header whose length is set at the end to numTlvs, a count that includes the header itself.
	 */
	public boolean createTlvs(int index, ArrayList<InsertTlvStruct> insertTlvList, ControllerTlvCreate controllerTlvCreate, Connection conn) throws ControllerException {
		byte gs = controllerTlvCreate.getGs();
		short numTlvs = 0;

		try {

			if(getChgStatus() == 0) {
				return true;
			}

			insertTlvList.add(new InsertTlvStruct());
			insertTlvList.get(numTlvs).setTlvType(1048576);
			insertTlvList.get(numTlvs).setTlvValueType((byte) 0);
			numTlvs++;

			// An empty entry is kept ready at position numTlvs; each block below fills it,
			// advances numTlvs and appends the next empty entry.
			insertTlvList.add(new InsertTlvStruct());
			
			/* User Name and Password for Login */
			if(((getChgStatus() & 0x10) != 0) && (gs == 4)) {
				insertTlvList.get(numTlvs).setTlvType(1049856);
				insertTlvList.get(numTlvs).setTlvValueType((byte) 7);
				insertTlvList.get(numTlvs).setTlvLen((short) 32);
				// The 32 limit is checked in characters, while the length written is the UTF-8
				// byte count. For example, "admin" is sent with length 5, and a 40-character name
				// is cut to 32 characters with length 32.
				int nameLen = getLoginUsername().getBytes("UTF-8").length;
				if (getLoginUsername().length() <= 32) {
					insertTlvList.get(numTlvs).setStrTlvValue(getLoginUsername());
					insertTlvList.get(numTlvs).setTlvLen((short)nameLen);
				} else {
					insertTlvList.get(numTlvs).setStrTlvValue(getLoginUsername().substring(0, 32));
					insertTlvList.get(numTlvs).setTlvLen((short) 32);
				}
				
				numTlvs++;
				insertTlvList.add(new InsertTlvStruct());
				
			}
			
			// Sends the login password together with the mobility license byte, and only when gs
			// is 4.
			if(((getChgStatus() & 0x20) != 0) && (gs == 4)) {
				int nameLen = getLoginPassword().getBytes("UTF-8").length;
				insertTlvList.add(new InsertTlvStruct());
				insertTlvList.get(numTlvs).setTlvType(1050112);
				insertTlvList.get(numTlvs).setTlvValueType((byte) 7);
				insertTlvList.get(numTlvs).setStrTlvValue(getLoginPassword());
				insertTlvList.get(numTlvs).setTlvLen((short)nameLen);
				
				numTlvs++;
				
				insertTlvList.add(new InsertTlvStruct());
				insertTlvList.get(numTlvs).setTlvType(1050624);
				insertTlvList.get(numTlvs).setTlvValueType((byte) 3);
				insertTlvList.get(numTlvs).setBTlvValue(getMobilityLicense());
				numTlvs++;
				
				insertTlvList.add(new InsertTlvStruct());
			}

			// Defaults to value type 4. When gs is 1 it switches to type 7 and carries the name;
			// when gs is 0 it switches to type 0 with no value; any other gs keeps type 4 with no
			// value set.
			if((getChgStatus() & 1) != 0) {
				insertTlvList.get(numTlvs).setTlvType(1048832);
				insertTlvList.get(numTlvs).setTlvValueType((byte) 4);
				if(gs == 1) {
					insertTlvList.get(numTlvs).setTlvValueType((byte) 7);
					int nameLen = getUsername().getBytes("UTF-8").length;
					if (getUsername().length() <= 32) {
						insertTlvList.get(numTlvs).setStrTlvValue(getUsername());
						insertTlvList.get(numTlvs).setTlvLen((short)nameLen);
					} else {
						insertTlvList.get(numTlvs).setStrTlvValue(getUsername().substring(0, 32));
						insertTlvList.get(numTlvs).setTlvLen((short) 32);
					}
				} else if(gs == 0) {
					insertTlvList.get(numTlvs).setTlvValueType((byte) 0);
				}
				numTlvs++;
				insertTlvList.add(new InsertTlvStruct());
			}

			// When gs is 1, it sends the decrypted plain-text password, cut to 32 characters, with
			// a fixed length of 32.
			if((getChgStatus() & 2) != 0) {
				insertTlvList.get(numTlvs).setTlvType(1049088);
				insertTlvList.get(numTlvs).setTlvValueType((byte) 4);
				if(gs == 1) {
					insertTlvList.get(numTlvs).setTlvLen((short) 32);
					if (getPasswordMrm().length() <= 32) {
						insertTlvList.get(numTlvs).setStrTlvValue(getPasswordMrm());
					} else {
						insertTlvList.get(numTlvs).setStrTlvValue(getPasswordMrm().substring(0, 32));
					}
				} else if(gs == 0) {
					insertTlvList.get(numTlvs).setTlvValueType((byte) 0);
				}
				numTlvs++;
				insertTlvList.add(new InsertTlvStruct());
			}

			if((getChgStatus() & 4) != 0) {
				insertTlvList.get(numTlvs).setTlvType(1049344);
				insertTlvList.get(numTlvs).setTlvValueType((byte) 4);

				if(gs == 1) {
					insertTlvList.get(numTlvs).setTlvValueType((byte) 7);
					int nameLen = getAdminUsername().getBytes("UTF-8").length;
					if (getAdminUsername().length() <= 32) {
						insertTlvList.get(numTlvs).setStrTlvValue(getAdminUsername());
						insertTlvList.get(numTlvs).setTlvLen((short)nameLen);
					} else {
						insertTlvList.get(numTlvs).setStrTlvValue(getAdminUsername().substring(0, 32));
						insertTlvList.get(numTlvs).setTlvLen((short) 32);
					}
				} else if(gs == 0) {
					insertTlvList.get(numTlvs).setTlvValueType((byte) 0);
				}
				numTlvs++;
				insertTlvList.add(new InsertTlvStruct());
			}

			// The admin password is added only when gs is 1; for other gs values bit 0x8 adds no
			// TLV.
			if(((getChgStatus() & 8) != 0) && (gs == 1)) {
				insertTlvList.get(numTlvs).setTlvType(1049600);
				insertTlvList.get(numTlvs).setTlvValueType((byte) 4);
				insertTlvList.get(numTlvs).setTlvLen((short) 32);
				if (getAdminPasswordMrm().length() <= 32) {
					insertTlvList.get(numTlvs).setStrTlvValue(getAdminPasswordMrm());
				} else {
					insertTlvList.get(numTlvs).setStrTlvValue(getAdminPasswordMrm().substring(0, 32));
				}
				numTlvs++;
				insertTlvList.add(new InsertTlvStruct());
			}
			
			// For example, chgStatus 0x1|0x2 with gs 1 gives a header, a guest name and a guest
			// password, so numTlvs is 3.
			insertTlvList.get(0).setTlvLen(numTlvs);

			// Writes the entries into the create buffer at its current offset. On success, both
			// the offset and the length move to the end of what was written.
			ControllerTlvInsert insert = new ControllerTlvInsert(controllerTlvCreate.getBb(), controllerTlvCreate.getOffset(), controllerTlvCreate.getMaxBufLen(), insertTlvList, numTlvs, controllerTlvCreate.getFirstTlv());

			if(insert.startInsert()) {
				controllerTlvCreate.setOffset(insert.getOffsetLength());
				controllerTlvCreate.setLength(controllerTlvCreate.getOffset());

				// When gs is 0 or 4, the bits are cleared. When gs is 1, the bits are kept so
				// updateDb can choose columns from them, and 0x100 is set on the create context's
				// CtrlMm status if any guest or admin bit is set. For any other gs value, the
				// method returns true with the bits kept.
				if(gs == 0) {
					setChgStatus(0);
					return true;
				} else if(gs == 1) {
					if(	(getChgStatus() & 4) != 0 ||
							(getChgStatus() & 8) != 0 ||
							(getChgStatus() & 1) != 0 ||
							(getChgStatus() & 2) != 0 ) {
						controllerTlvCreate.getCSc().getCtrlMm().setChgStatus(controllerTlvCreate.getCSc().getCtrlMm().getChgStatus() | 0x100);
					}
					if (DbConnectionMgr.isUseDbFlag() && (conn != null)){
						updateDb(conn, index);
					}
					return true;
				} else if (gs == 4) {
					setChgStatus(0);
				}

				return true;
			} else {
				ControllerLogManager.severe("error inserting tlvs for user mgmt config " + controllerTlvCreate.getOffset() + " numTlvs " + numTlvs);
				return false;
			}            
		} catch(Exception e) {
			// Any failure, including an unsupported encoding, becomes a ControllerException
			// carrying only the message.
			throw new ControllerException(e.getMessage());  
		}

	}

	
	/**
	 * Passes deviceUpdate as true, so device values never set change bits; each received password
	 * is encrypted before it is stored. After the loop, the guest fields are written with
	 * insertIntoDb when the database is in use.
	 */
	public void parseTlvs(int index, ArrayList<ExtractTlvStruct> extractTlvList, ControllerTlvParser controllerTlvParser, Connection conn) throws ControllerException {
		try {
			for (int i=1; i<controllerTlvParser.getNumTlvs(); i++) {

				switch (extractTlvList.get(i).getTlvType()) {
					case 1048832: // guest user name
						setUsername(extractTlvList.get(i).getEbb().removeCString(), true);
						ControllerLogManager.fine("guest username is " + getUsername());
						break;
					case 1049088: // guest password
						setPasswordMrm(extractTlvList.get(i).getEbb().removeCString(), true);
						ControllerLogManager.fine("guest password received");
						break;
					case 1050368: // role indicator
						byte roleValue = extractTlvList.get(i).getEbb().removeByte();
						// Bit 0 marks an admin, otherwise bit 1 marks a guest; if neither bit is
						// set, the current role stays as it was.
						if((roleValue & (1 << 0)) != 0 ) {
							setAdminUser(true);
							ControllerLogManager.fine("User is Admin");
						} else if((roleValue & (1 << 1)) != 0 ) {
							setAdminUser(false);
							ControllerLogManager.fine("User is Guest");
						}
						break;
					default:
						ControllerLogManager.severe("unknown sub-type in CFG_ACCOUNT_MGMT_TLV " + extractTlvList.get(i).getTlvType());
				}
			}

			if (DbConnectionMgr.isUseDbFlag() && (conn != null)){
				this.insertIntoDb(conn, index);
			}
		} catch(Exception e) {
			ControllerLogManager.error(e);
			throw new ControllerException(e.getMessage(),e);
		}
	}

	/**
	 * The names go through the one-argument setters, so a name that differs sets bit 0x4 or 0x1.
	 * The passwords are copied as encrypted strings with no bit set.
	 */
	public void copyControllerUserMgmt(ControllerUserMgmt userMgmt){

		setAdminUsername(userMgmt.getAdminUsername());
		setAdminPassword(userMgmt.getAdminPassword());
		setUsername(userMgmt.getUsername());
		setPassword(userMgmt.getPassword());

	}

	/**
	 * Checks only fields whose change bit is set, in this order: admin name, admin password, guest
	 * name, guest password. Stops at the first failure with status false and a message. Password
	 * checks look at the decrypted plain text value.
	 */
	public ControllerResult validateControllerUserMgmt(){

		ControllerResult result = new ControllerResult();
		result.setReturnStatus(false);

		if (getChgStatus() != 0){

			if ((chgStatus & 4) != 0){
				if (getAdminUsername() == null || getAdminUsername().trim().equals("") || (getAdminUsername().length() > 16)){
					result.setReturnMessage("Invalid Admin UserName"); 
					return result;
				}
			}

			if ((chgStatus & 8) != 0){
				// Both the stored value and its decrypted form are checked. For example, an admin
				// password that decrypts to "   " fails with "Invalid Admin Password".
				if (getAdminPassword() == null || getAdminPasswordMrm() == null || getAdminPasswordMrm().trim().equals("")){
					result.setReturnMessage("Invalid Admin Password"); 
					return result;
				}
			}

			if ((chgStatus & 1) != 0){
				// For example, a 17-character guest name with bit 0x1 set fails, while a
				// 16-character one passes.
				if (getUsername() == null || getUsername().trim().equals("") || (getUsername().length() > 16)){
					result.setReturnMessage("Invalid Guest UserName"); 
					return result;
				}
			}

			if ((chgStatus & 2) != 0){
				if (getPassword() == null || getPasswordMrm() == null || getPasswordMrm().trim().equals("")){
					result.setReturnMessage("Invalid Guest Password"); 
					return result;
				}
			}
		}


		result.setReturnStatus(true); 

		return result;
	}

	/**
	 * Sent only inside the login password block of createTlvs, which runs only when gs is 4.
	 */
	public byte getMobilityLicense() {
		return mobilityLicense;
	}

	public void setMobilityLicense(byte mobilityLicense) {
		this.mobilityLicense = mobilityLicense;
	}
}
