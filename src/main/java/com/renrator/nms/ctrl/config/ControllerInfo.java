/*
 * Holds one controller's identity and login details, moves them to and from the database through
 * plain getters and setters, and fills identity fields from a parsed TLV reply. Username and
 * password are kept encrypted with the shared config encrypter. The save methods encrypt clear
 * text on the way in, and the retrieve methods decrypt it on the way out. The unique id is derived
 * from the serial number when the serial TLV is parsed. Login state, context and the log-off flag
 * are runtime values outside the stored columns.
 */
package com.renrator.nms.ctrl.config;

import com.renrator.nms.crypt.StringEncrypter;
import com.renrator.nms.ctrl.tlv.ControllerTlvConstants;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreate;
import com.renrator.nms.ctrl.tlv.ControllerTlvCreateParseOptions;
import com.renrator.nms.ctrl.tlv.ControllerTlvParser;
import com.renrator.nms.ctrl.tlv.ExtractTlvStruct;
import com.renrator.nms.ctrl.tlv.InsertTlvStruct;
import com.renrator.nms.ctrl.util.ControllerException;
import com.renrator.nms.ctrl.util.ControllerLogManager;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class ControllerInfo implements  ControllerTlvConstants,  Serializable, Cloneable, ControllerTlvCreateParseOptions {
	// in DB
	private int ctrlId;
	private int ipAddress;
	private int cUniqueId;
	private int productId;
	private String serialNo = "";
	private String macAddress = "";
	private String username;
	private String password;

	/**
	 * Read and written through retreiveLoginState and applyLoginState; the no-argument and
	 * single-id constructors start it at 5.
	 */
	private int loginState;

	private boolean writeToFile = true;
	private boolean preload;
	private int context;
	
	private boolean logOff = false; 
	/**
	 * Fields not set here keep Java defaults, except those with initialisers: empty serial and MAC
	 * strings, and writeToFile true.
	 */
	public ControllerInfo() {
		loginState = 5;
	}

	public ControllerInfo(int cUniqueId) {
		this.cUniqueId = cUniqueId;
		// Controller and product id start at -1; parseTlvs can overwrite both.
		this.ctrlId = -1;
		this.productId = -1;
		this.writeToFile = true;
		this.preload = false;
		this.loginState = 5;
	}

	public ControllerInfo(int cUniqueId, String userName, String clearTextPassword) {
		this.cUniqueId = cUniqueId;
		this.productId = -1;		
		this.writeToFile = true;
		this.preload = false;		
		// Both values go through the encrypter, so the fields hold cipher text. If encryption
		// fails, the field is left null.
		this.saveUserName(userName);
		this.saveClearTextPwd(clearTextPassword);
	}

	public int getContext() {
		return context;
	}
	public void setContext(int context) {
		this.context = context;
	}

	/**
	 * A decryption failure or a null result yields an empty string, so callers never get null.
	 */
	public String retrieveUserName() {
		String clearText = null;
		try {
			clearText = RenratorUtil.getConfigEncrypter().decrypt(getUsername());
		} catch (StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("Controller userName decryption failed");
		}
		if (clearText == null) {
			clearText = "";
		}
		return clearText;
	}

	public void saveUserName(String clearTextPwd) {
		try {
			// If encryption throws, the stored username is left unchanged and only an error is
			// logged.
			setUsername(RenratorUtil.getConfigEncrypter().encrypt(clearTextPwd));
		} catch (StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("Controller userName encryption failed");
		}
	}

	public void saveClearTextPwd(String clearTextPwd) {
		try {
			setPassword(RenratorUtil.getConfigEncrypter().encrypt(clearTextPwd));
		} catch (StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("Controller login password encryption failed");
		}
	}


	public String retrieveClearTextPwd() {
		String clearText = null;
		try {
			clearText = RenratorUtil.getConfigEncrypter().decrypt(getPassword());
		} catch (StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("Controller login password decryption failed");
		}
		if (clearText == null) {
			clearText = "";
		}
		return clearText;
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

	public void setCUniqueId(int cUniqueId) {
		this.cUniqueId = cUniqueId;
	}


	public int getCtrlId() {
		return ctrlId;
	}

	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddressStr) {
		this.macAddress = macAddressStr;
	}

	/**
	 * Contributes no TLVs and always reports success.
	 */
	@Override
	public boolean createTlvs(int context, ArrayList<InsertTlvStruct> tlvs,
			ControllerTlvCreate controllerTlvCreate, Connection conn)
					throws ControllerException {
		return true;
	}

	@Override
	public void parseTlvs(int context, ArrayList<ExtractTlvStruct> extracts,
			ControllerTlvParser controllerTlvParser, Connection conn)
					throws ControllerException {

		try {
			// Index 0 is never examined; the loop walks the remaining extracts up to the parser's
			// TLV count.
			for (int i=1; i < controllerTlvParser.getNumTlvs(); i++) {
				switch (extracts.get(i).getTlvType()) {
				case 1114368:
					String macAddressStr = extracts.get(i).getEbb().removeCString();
					StringBuffer macAddrBuf = new StringBuffer(macAddressStr);
					// insert a colon after every two hex digits
					for (int j=0, posn=2; j < 5; j++, posn += 3) {
						macAddrBuf.insert(posn, ':');
					}
					this.setMacAddress(macAddrBuf.toString());
					ControllerLogManager.info("Controller mac addr is " + this.getMacAddress());
					break;
				case 1114624:
					// A zero-length serial TLV is stored as an empty string instead of being read.
					if (extracts.get(i).getTlvLen() > 0) {
						this.setSerialNo(extracts.get(i).getEbb().removeCString());
					} else {
						this.setSerialNo( "");
					}
					// The unique id is recomputed from the serial, through its IP form, each time
					// this TLV appears, so it follows the serial just parsed.
					this.setCUniqueId( RenratorIpAddress.getIpAddress( RenratorUtil.convertFullSerialToIp(this.getSerialNo() )) );
					ControllerLogManager.info("Controller Serial No is " + this.getSerialNo());
					ControllerLogManager.info("Controller Unique Id is " + this.getCUniqueId());
					break;
				case 1114880:
					this.setCtrlId(extracts.get(i).getEbb().removeInt());
					ControllerLogManager.info("Controller ID is " + this.getCtrlId());
					break;
				case 1115136:
					this.setProductId(extracts.get(i).getEbb().removeInt());
					ControllerLogManager.info("Controller Product ID is " + this.getProductId());
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			ControllerLogManager.error(e);
		}
	}

	/**
	 * Object.clone gives a shallow copy, which here shares only immutable Strings. Null is
	 * returned if cloning fails.
	 */
	public ControllerInfo getClone() {
		ControllerInfo clonedValue = null;
		try {
			Object obj = clone();
			clonedValue = (ControllerInfo)obj;
		} catch (Exception e) {
			ControllerLogManager.error(e);
		}
		return clonedValue;
	}

	public int retreiveLoginState() {
		return loginState;
	}
	public void applyLoginState(int loginState) {
		this.loginState = loginState;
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

	/**
	 * Equal when serial number and controller id match; other fields are ignored, and a null
	 * argument counts as a match.
	 */
	public boolean compareControllerInfo(ControllerInfo otherController) {
		if ( otherController == null ) {
			return true;
		}
		if ( !serialNo.equals( otherController.getSerialNo())) {
			return false;
		}
		if ( otherController.getCtrlId() != ctrlId ) {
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

}
