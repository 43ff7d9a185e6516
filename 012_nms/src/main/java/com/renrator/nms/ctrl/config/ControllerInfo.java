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

/**
 * Identity and login settings of one controller. parseTlvs fills the MAC address, serial number,
 * unique id and controller id from a controller reply.
 */
public class ControllerInfo implements ControllerTlvConstants,  Serializable, Cloneable, ControllerTlvCreateParseOptions{
	private int ctrlId;
	private int ipAddress;			// IpAddress of Controller Node
	private int cUniqueId;			// Id derived from the serial number
	private String serialNo = "";
	
	private String macAddress = "";

	/**
	 * Holds encrypted text when set through saveUserName or saveClearTextPwd; the plain setters
	 * store the value as given.
	 */
	private String username;
	private String password;
	

	private int loginState;
	private boolean writeToFile = true;
	private boolean preload = false;
	private int context;
	private boolean logOff = false;
	
	/**
	 * Default constructor for the <code>ControllerInfo</code>; sets the
	 * login state to 3.
	 */
	public ControllerInfo() {
		// ctrlId stays 0 here, while the int constructor sets it to -1.
		this.loginState = 3;
	}
	
	/**
	 * Constructor for the <code>ControllerInfo</code>.
	 *
	 * @param cUniqueId     the controller unique id
	 */
	public ControllerInfo(int cUniqueId) {
		this.cUniqueId = cUniqueId;
		this.ctrlId = -1;
		this.writeToFile = true;
		this.preload = false;
		this.loginState = 3;
	}
	
	public ControllerInfo(int ipaddr, String userName, String clearTextPwd) {
		// ipaddr goes into cUniqueId. ipAddress, ctrlId and loginState keep their zero defaults.
		this.cUniqueId = ipaddr;
		writeToFile = true;
		preload = false;
		
		saveUserName(userName);
		saveClearTextPwd(clearTextPwd);
	}
	
	/**
	 * getter method for the 'context' field
	 * 
	 * @return    'context' as digit
	 */
	public int getContext(){ 
		return this.context; 
	}
	
	/**
	 * setter method for the 'context' field
	 * 
	 * @param context     integer value to set the 'context' field
	 */
	public void setContext(int context){ 
		this.context = context; 
	}
	
	/**
	 * method that decrypts the 'username' field
	 *  
	 * @return     the decrypted value, or an empty string
	 */
	public String retrieveUserName(){
		String name = null;
		
		try {
			// On decryption failure the name stays null and becomes "" below, so callers cannot
			// tell a failure from an empty name.
			name = RenratorUtil.getConfigEncrypter().decrypt(getUsername());
		} catch(StringEncrypter.EncryptionException ex) {
			ControllerLogManager.severe("Controller userName decryption failed");
		}
		
		if(name == null){
			name = "";
		}
		
		return name;
	}
	
	/**
	 * method that encrypts the 'username' field
	 *  
	 * @param value     the unencrypted value
	 */
	public void saveUserName(String value){
		try {
			// If encryption fails, the stored username keeps its previous value.
			setUsername(RenratorUtil.getConfigEncrypter().encrypt(value));
		} catch(StringEncrypter.EncryptionException ex) {
			ControllerLogManager.severe("Controller userName encryption failed");
		}
	}
	
	/**
	 * Encrypts and stores the given clear text password.
	 */
	public void saveClearTextPwd(String pwd) {
		try {
			// If encryption fails, the stored password keeps its previous value.
			setPassword(RenratorUtil.getConfigEncrypter().encrypt(pwd));
		} catch(StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("Controller login password encryption failed");
		}
	}
	
	/**
	 * Returns the decrypted password, or an empty string.
	 */
	public String retrieveClearTextPwd(){
		String pwd = null;
		
		try {
			// A decryption failure yields "", just like an empty password.
			pwd = RenratorUtil.getConfigEncrypter().decrypt(getPassword());
		} catch(StringEncrypter.EncryptionException e) {
			ControllerLogManager.severe("Controller login password decryption failed");
		}
		
		if(pwd == null){
			pwd = "";
		}
		
		return pwd;
	}

	/**
	 * getter method for the 'password' field
	 * 
	 * @return    'password' as <code>String</code>
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * setter method for the 'password' field
	 * 
	 * @param value     <code>String</code> value to set the 'password' field
	 */
	public void setPassword(String value) {
		this.password = value;
	}

	/**
	 * getter method for the 'username' field
	 * 
	 * @return    'username' as <code>String</code>
	 */
	public String getUsername() {
		return username;
	}

	/**
	 * setter method for the 'username' field
	 * 
	 * @param value     <code>String</code> value to set the 'username' field
	 */
	public void setUsername(String value) {
		this.username = value;
	}

	/**
	 * getter method for the 'writeToFile' field
	 * 
	 * @return    'writeToFile' as <code>boolean</code>
	 */
	public boolean isWriteToFile() {
		return writeToFile;
	}

	/**
	 * setter method for the 'writeToFile' field
	 * 
	 * @param value     <code>boolean</code> value to set the 'writeToFile' field
	 */
	public void setWriteToFile(boolean value) {
		this.writeToFile = value;
	}

	/**
	 * getter method for the 'preload' field
	 * 
	 * @return    'preload' as <code>boolean</code>
	 */
	public boolean isPreload() {
		return preload;
	}

	/**
	 * setter method for the 'preload' field
	 * 
	 * @param value     <code>boolean</code> value to set the 'preload' field
	 */
	public void setPreload(boolean value) {
		this.preload = value;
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



	public int getCtrlId() {
		return ctrlId;
	}

	public void setCtrlId(int ctrlId) {
		this.ctrlId = ctrlId;
	}

	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	
	public boolean createTlvs(int tlvVersion, ArrayList<InsertTlvStruct> tlvStructList, ControllerTlvCreate createTlv, Connection con) throws ControllerException {
		// Adds no TLVs and always reports success.
		return true;
	}
	
	public void parseTlvs(int msgVersion, ArrayList<ExtractTlvStruct> tlvStructList, ControllerTlvParser tlvParser, Connection con) throws ControllerException {	
		try{
			// Reads entries 1 to getNumTlvs()-1; entry 0 is never read. The list must hold at
			// least getNumTlvs() entries.
			for(int iTlv=1; iTlv < tlvParser.getNumTlvs() ;iTlv++) {
				// TLV types not listed here are ignored.
				switch(tlvStructList.get(iTlv).getTlvType()) {
					case 1114368:
						// insert ':' separators into the raw MAC address string
						String tempString = tlvStructList.get(iTlv).getEbb().removeCString();
						// Colons go at offsets 2, 5, 8, 11 and 14, each step counting the colon
						// already added, e.g. "001122334455" becomes "00:11:22:33:44:55". A string
						// shorter than 14 characters makes insert throw, which ends the loop.
						StringBuffer sb = new StringBuffer(tempString);
						int offset = 2;
						for(int index= 0; index < 5; index++){
							sb.insert(offset, ':');
							offset += 3;
						}
						setMacAddress(sb.toString());
						ControllerLogManager.info("Controller mac addr is " + getMacAddress());
						break;
					case 1114624:		
						// A zero-length TLV gives an empty serial, which is still passed to
						// convertFullSerialToIp.
						if (tlvStructList.get(iTlv).getTlvLen() > 0) {
							setSerialNo(tlvStructList.get(iTlv).getEbb().removeCString());
						} else {
							setSerialNo("");
						}
						
						// cUniqueId is recomputed every time a serial number is parsed.
						setCUniqueId(RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(getSerialNo())));
						ControllerLogManager.info("Controller Serial No is " + getSerialNo());
						ControllerLogManager.info("Controller Unique Id is " + getCUniqueId());
						break;		
					case 1114880:
						setCtrlId(tlvStructList.get(iTlv).getEbb().removeInt());
						ControllerLogManager.info("Controller ID is " + getCtrlId());
						break;
				}//end of switch to process TLV type
			}// end of for loop to process TLVs
		}catch(Exception ex){
			ControllerLogManager.error(ex);
		}
	}	

	public ControllerInfo getClone() {
		ControllerInfo obj = null;
		try {
			// Field-by-field copy from Object.clone; null is returned only if clone throws.
			obj = (ControllerInfo)clone();
		} catch (Exception ex) {
			ControllerLogManager.error(ex);
		}
		return obj;
	}
	
	/**
	 * getter method to retrieve the login state
	 * 
	 * @return an integer value representing the login state 
	 */
	public int retreiveLoginState() { 
		return this.loginState; 
	}
	
	/**
	 * setter method to set the login state into this <code>ControllerInfo</code>
	 *  
	 *  @param state    integer value set the login state
	 */
	public void applyLoginState(int state) {
		this.loginState = state; 
	}

	/**
	 * getter method to retrieve the logoff flag
	 * @return <code>boolean</code> value representing the logoff state
	 */
	public boolean isLogOff() {
		return logOff;
	}

	/**
	 * setter method to set the logoff state
	 * @param logOff       <code>boolean</code> value set the logoff state
	 */
	public void setLogOff(boolean logOff) {
		this.logOff = logOff;
	}

	/**
	 * getter method to get the 'serialNo' val
	 * 
	 * @return    'serialNo' value as <code>String</code>
	 */
	public String getSerialNo() {
		return serialNo;
	}

	/**
	 * setter method to set the 'serialNo' value
	 *  @param uniqueId     'serialNo' value as <code>String</code>
	 */
	public void setSerialNo(String uniqueId) {
		this.serialNo = uniqueId;
	}
	
	/**
	* This method will compare the given controller info
	* with the serial number and controller id of the current controller info object.
	* 
	* @param ctrlInfo ControllerInfo object
	* @return <CODE>true</CODE> if both the objects are same or ctrlInfo is null, else 
	* 			<CODE>false</CODE> 
	*/
	public boolean compareControllerInfo(ControllerInfo ctrlInfo){
		// A null argument counts as a match.
		if(ctrlInfo == null){
			return true;
		}
		// Only the serial number and controller id are compared. serialNo must not be null here;
		// it starts as "" but setSerialNo accepts null.
		if(!this.serialNo.equals(ctrlInfo.getSerialNo())){
			return false;
		}
		if(ctrlInfo.getCtrlId() != this.ctrlId){
			return false;
		}
		return true;
	}
}
