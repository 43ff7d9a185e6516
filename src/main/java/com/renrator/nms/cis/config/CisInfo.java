/*
 * Holds one CIS entry: its ids, address, serial number, MAC address, login name and password, and
 * flags that decide whether it is saved and preloaded. saveUserName and saveClearTextPwd pass
 * values through the config encrypter from RenratorUtil, so the username and password fields hold
 * the encrypted forms that CisDbUtil binds and reads back unchanged. parseTlvs fills serial
 * number, unique id, MAC address, CIS id and product id from a parsed TLV list, while createTlvs
 * adds nothing and returns true. getClone gives a shallow copy through Object.clone.
 */
package com.renrator.nms.cis.config;

import com.renrator.nms.cis.tlv.CisTlvConstants;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvCreateParseOptions;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;
import com.renrator.nms.cis.util.CisException;
import com.renrator.nms.cis.util.CisLogManager;
import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class CisInfo implements CisTlvConstants, Serializable, Cloneable, CisTlvCreateParseOptions{
	// Constructors:
	public CisInfo() {
		// cisId, productId and cUniqueId stay 0 here. CisDbUtil uses this constructor and then
		// sets every column through the setters.
		loginState 	= 5;
	} 
	
	public CisInfo(int cUniqueId) {
		this.cUniqueId  = cUniqueId;
		// cisId and productId start at -1 rather than 0 here; parseTlvs replaces them when the
		// matching TLVs arrive.
		cisId 			= -1;
		productId 		= -1;
		writeToFile		= true;
		preload			= false;
		loginState 		= 5;
	}

	public CisInfo(int cUniqueId, String userName, String pwd) {
		// Unlike the other two constructors, this one leaves loginState and cisId at 0.
		this.cUniqueId  = cUniqueId;
		productId 		= -1;
		writeToFile		= true;
		preload			= false;
		
		// If encryption fails, the failure is only logged and the field keeps its previous value,
		// which is null for a new object.
		saveUserName(userName);
		saveClearTextPwd(pwd);
	}

	public int getContext() {
		return context;
	}

	public void setContext(int context) {
		this.context = context;
	}

	public String retrieveUserName() {
		String decryptedUserName = null;
		try {
			// A failed decryption is logged and, like a null result, becomes an empty string, so
			// this method does not return null.
			decryptedUserName = RenratorUtil.getConfigEncrypter().decrypt(getUsername());
		} catch (StringEncrypter.EncryptionException e) {
			CisLogManager.severe("Cis userName decryption failed");
		}
		if (decryptedUserName == null) {
			decryptedUserName = "";
		}
		return(decryptedUserName);
	}
	
	public void saveUserName(String userName) {
		try {
			setUsername(RenratorUtil.getConfigEncrypter().encrypt(userName));
		} catch (StringEncrypter.EncryptionException e) {
			CisLogManager.severe("Cis userName encryption failed");
		}
	}

	public void saveClearTextPwd(String clearTxtPwd) {
		try {
			setPassword(RenratorUtil.getConfigEncrypter().encrypt(clearTxtPwd));
		} catch (StringEncrypter.EncryptionException e) {
			CisLogManager.severe("Cis login password encryption failed");
		}
	}

	public String retrieveClearTextPwd() {
		String decryptedPwd = null;
		try {
			decryptedPwd = RenratorUtil.getConfigEncrypter().decrypt(getPassword());
		} catch (StringEncrypter.EncryptionException e) {
			CisLogManager.severe("Cis login password decryption failed");
		}
		if (decryptedPwd == null) {
			decryptedPwd = "";
		}
		return(decryptedPwd);
	}
	
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean isWriteToFile() {
		return writeToFile;
	}

	public void setWriteToFile(boolean writeToFile) {
		this.writeToFile = writeToFile;
	}
	
	public boolean isPreload() {
		return preload;
	}

	public void setPreload(boolean preload) {
		this.preload = preload;
	}

	public int getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(int ipAddress) {
		this.ipAddress = ipAddress;
	}

	public int getCUniqueId() {
		return cUniqueId;
	}

	public void setCUniqueId(int uniqueId) {
		cUniqueId = uniqueId;
	}
	
	public int getCisId() {
		return cisId;
	}

	public void setCisId(int cisId) {
		this.cisId = cisId;
	}
	
	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddr) {
		this.macAddress = macAddr;
	}

	@Override
	public boolean createTlvs(int context, ArrayList<InsertTlvStruct> insert_tlvs, CisTlvCreate cisTlvCreate,
			Connection con) throws CisException {
		// Nothing is added to insert_tlvs, and returning true reports success to the caller.
		return true;
	}

	@Override
	public void parseTlvs(int context, ArrayList<ExtractTlvStruct> ext_array, CisTlvParser cisTlvParser,
			Connection con) throws CisException {
    	String cstr;

		try {
			// Entry 0 of ext_array is skipped, and entries 1 up to getNumTlvs() - 1 are matched by
			// type. Unknown types are ignored. Any exception is logged by the catch below and ends
			// the loop, so TLVs after the failing one are not read.
			for (int idx = 1; idx < cisTlvParser.getNumTlvs(); idx++) {
				ExtractTlvStruct ext_struct = ext_array.get(idx);

				switch(ext_struct.getTlvType()) {
				case 1114624: // serial number
					if(ext_struct.getTlvLen() > 0)
						setSerialNo(ext_struct.getEbb().removeCString());
					else
						setSerialNo("");
					// The unique id is derived from the serial number through
					// convertFullSerialToIp and getIpAddress, so it is recalculated whenever a
					// serial TLV arrives, even an empty one.
					setCUniqueId(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(getSerialNo())));
					CisLogManager.info("Cis Serial No is " + getSerialNo());
					CisLogManager.info("Cis Unique Id is " + getCUniqueId());
					break;

				case 1114368: // MAC address, delivered without separators
					cstr = ext_struct.getEbb().removeCString();
					StringBuffer buf = new StringBuffer(cstr);

					// Five colons go in at indexes 2, 5, 8, 11 and 14 of the growing buffer, so
					// AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF. A string of fewer than 10 characters
					// makes insert throw, and the catch below logs it.
					for (int inc=0, insertIndex=2; inc < 5; inc++, insertIndex += 3) {
						buf.insert(insertIndex, ':');
					}
					setMacAddress(buf.toString());
					CisLogManager.info("Cis mac addr is " + getMacAddress());
					break;

				case 1114880: // CIS id
					setCisId(ext_struct.getEbb().removeInt());
					CisLogManager.info("Cis ID is " + getCisId());
					break;
					
				case 1115136: // product id
					setProductId(ext_struct.getEbb().removeInt());
					CisLogManager.info("Cis Product ID is " + getProductId());
					break;
				default:
					break;
				}
			}
		}
		catch (Exception exc) {
			CisLogManager.error(exc);
		}
	}

	public CisInfo getClone() {
		CisInfo Cis = null;
		
		try {
			// Object.clone copies the fields one by one, so the String fields are shared with the
			// original. Any failure is logged and null is returned.
			Cis = (CisInfo)this.clone();
		} catch (Exception e) {
			CisLogManager.error(e);
		}
		
		return(Cis);
	}

	public int retreiveLoginState() {
		return(loginState);
	}
	
	public void applyLoginState(int toState) {
		loginState = toState;
	}

	public boolean isLogOff() {
		return logOff;
	}

	public void setLogOff(boolean logOff) {
		this.logOff = logOff;
	}
	
	public String getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}

	public boolean compareCisInfo(CisInfo tempCisInfo) {
    	// A null argument counts as a match. Otherwise two entries match when their serial numbers
    	// and CIS ids are equal, and all other fields are ignored.
    	if(tempCisInfo == null) {
    		return true;
    	}
    	
		if (!serialNo.equals(tempCisInfo.getSerialNo())) {
			return false;
		}
		
		if (tempCisInfo.getCisId() != cisId) {
			return false;
		}
		
		return true;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	// data members:
	private int 	cisId;
	private int 	ipAddress;
	private int 	cUniqueId;
	private int		productId;
	/**
	 * serialNo starts as an empty string rather than null, so compareCisInfo can call equals on a
	 * freshly built object.
	 */
	private String 	serialNo 		= "";
	private	String	macAddress		= "";
	private	String	username;
	private String	password;
	private int		loginState;
	/**
	 * Starts as true. CisInfoMgr.deleteCisInfo sets it to false, and saveCisInfo then leaves the
	 * entry out of what it writes.
	 */
	private	boolean writeToFile 	= true;
	private	boolean	preload;
	private int		context;
	private boolean logOff 			= false;
}
