package com.renrator.nms.cpe.config;

import com.renrator.nms.ap.tlv.data.ApCpeInfo;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.util.CpeException;
import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.cpe.util.CpeResult;
import com.renrator.nms.crypt.StringEncrypter.EncryptionException;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorMacAddress;
import com.renrator.nms.util.RenratorUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Identity, addressing and login data for one CPE. The fields are filled from an ApCpeInfo, from
 * another BasicCpeInfo or from a basic-info TLV. The username and password fields hold encrypted
 * text; clear text comes only from the retrieve/save methods.
 */
public class BasicCpeInfo implements CpeTlvConstants, Cloneable, Serializable {
    
    public static final int DEFAULT_CPE_INFO = 0;
    public static final int INSERT_CPE_INFO = DEFAULT_CPE_INFO + 1;
    public static final int DELETE_CPE_INFO = INSERT_CPE_INFO + 1;
    
    protected int        cpeSerial;
    private int          apSerial;
	protected String     cpeSerialStr = "";
    protected String     cpeName = "";
    protected String     cpeSwVersion = "";
    protected int        cpeIpAddress;
    protected int        cpeProdId;
    
    protected int        cpeTlvVersion;
    protected int        cpeConfigState;
    protected long       cpeMacAddress;
    
    protected String     cpeSearchFiled1 = "";
    protected String     cpeSearchFiled2 = "";
    protected String     cpeSearchFiled3 = "";

    /**
     * AP serial to string, per CPE. getClone gives each copy its own map so copies do not share
     * entries.
     */
    protected Map <Integer,String> apList = new HashMap<Integer,String> ();
    
    /**
     * Stored in encrypted form. Use saveUserName/retrieveUserName for clear text, not the plain
     * getter and setter.
     */
    protected String username = "";
    protected String password = "";
    
    
    /**
     * Encrypted like username/password. Kept apart so the previous credentials stay available
     * after the current ones change.
     */
    private String oldUsername = "";
    private String oldPassword = "";
    
    private int cpeLoadStatus;
    private int cpeManageStatus;
    private int chgStatus;

	
	/**
     * Gets CPE basic infomation in string format  
     * 
     * @return basic info string
     */
	public String getBasicCpeInfoString(){
        // Fields are wrapped and separated by colons. Search fields "a", "" and "c" give ":a::c:".
        StringBuffer basicCpeInfoString = new StringBuffer();
        basicCpeInfoString.append(":");
        basicCpeInfoString.append(cpeSearchFiled1);
        basicCpeInfoString.append(":");
        basicCpeInfoString.append(cpeSearchFiled2);
        basicCpeInfoString.append(":");
        basicCpeInfoString.append(cpeSearchFiled3);
        basicCpeInfoString.append(":");
        return basicCpeInfoString.toString();
	}
    
    /**
     * Constructs a <code>BasicCpeInfo</code> with all default value
     */
    public BasicCpeInfo()
    {
        // -1 marks a CPE whose config state has not yet come from a TLV or a copy.
        cpeConfigState = -1;
        cpeLoadStatus = 0;
        cpeManageStatus = 0;
        chgStatus = 0;
        // User name default: admin
        saveUserName("admin");
        // password default: renrator
        saveClearTextPwd("renrator");
        
        // The old credentials start equal to the current defaults, so nothing looks changed until
        // a new login is saved.
        saveOldUserName("admin");
        saveOldClearTextPwd("renrator");
    }
    
    /**
     * Copies the fields of the given ApCpeInfo into this object
     * 
     * @param apCpeInfo source of the information
     * @return this object
     */
    
    public BasicCpeInfo copyApCpeInfo(ApCpeInfo apCpeInfo)
    {
        // Unlike copyBasicCpeInfo, this also copies the IP address. Neither copy touches the
        // credentials, apSerial, apList or the load, manage and change statuses.
        setCpeIpAddress(apCpeInfo.getCpeIpAddress());
        setCpeSerial(apCpeInfo.getCpeSerial());
		setCpeSerialStr(apCpeInfo.getCpeSerialStr());
        setCpeTlvVersion(apCpeInfo.getCpeTlvVersion());
        // The AP-side config info value becomes this object's config state.
        setCpeConfigState(apCpeInfo.getCpeConfigInfo());
        setCpeMacAddress(apCpeInfo.getCpeMacAddress());
        
        setCpeSearchFiled1(apCpeInfo.getCpeSearchFiled1());
        setCpeSearchFiled2(apCpeInfo.getCpeSearchFiled2());
        setCpeSearchFiled3(apCpeInfo.getCpeSearchFiled3());
        setCpeName(apCpeInfo.getCpeName());
        setCpeSwVersion(apCpeInfo.getCpeSwVersion());
        setCpeProdId(apCpeInfo.getCpeProdId());
                
        return this;
    }
    
    /**
     * Copies the fields (except the IP address) of the given BasicCpeInfo into this object
     * 
     * @param basicCpeInfo source of the information
     * @return this object
     */
    
    public BasicCpeInfo copyBasicCpeInfo(BasicCpeInfo basicCpeInfo)
    {
        // getCpeName can return a generated "HOTCLIENT - <serial>" name. The copy then stores that
        // generated text, not the empty or "HOTCLIENT" value.
        setCpeSerial(basicCpeInfo.getCpeSerial());
        setCpeSerialStr(basicCpeInfo.getCpeSerialStr());
        setCpeTlvVersion(basicCpeInfo.getCpeTlvVersion());
        setCpeConfigState(basicCpeInfo.getCpeConfigState());
        setCpeMacAddress(basicCpeInfo.getCpeMacAddress());
        
        setCpeSearchFiled1(basicCpeInfo.getCpeSearchFiled1());
        setCpeSearchFiled2(basicCpeInfo.getCpeSearchFiled2());
        setCpeSearchFiled3(basicCpeInfo.getCpeSearchFiled3());
        setCpeName(basicCpeInfo.getCpeName());
        setCpeSwVersion(basicCpeInfo.getCpeSwVersion());
        setCpeProdId(basicCpeInfo.getCpeProdId());
                
        return this;
    }
    
    /**
     * Not a pure getter: it overwrites cpeSerial with the value derived from cpeSerialStr. If the
     * string is null or conversion throws, the previous cpeSerial is returned unchanged.
     */
    public int getCpeSerialInt(){
    	String cpeSerialIntcomment = "BasicCpeInfo::getCpeSerialInt: ";   	
    	if(cpeSerialStr != null){
    		try{
    			cpeSerial = RenratorIpAddress.getIpAddress(RenratorUtil.convertFullSerialToIp(this.cpeSerialStr));
    		}catch(Exception e){
    			CpeLogManager.severe(cpeSerialIntcomment+"from cpeSerialStr <"+cpeSerialStr+"> => Failed.");
    			CpeLogManager.error(e);
    		}
    	}
    	return cpeSerial;
    }
    
    /**
     * Decrypts the stored user name
     * @return clear text user name, empty if decryption failed
     */
    public String retrieveUserName()  {
    	// Both a decryption failure and a null result give "", so callers never get null.
    	String userName = null;
    	try {
    		userName = RenratorUtil.getConfigEncrypter().decrypt(getUsername());
    	} catch (EncryptionException e) {
    		CpeLogManager.severe("Cpe userName decryption failed");
    	}
    	if(userName == null){
    		userName = "";
    	}
		return userName;
	}
    
    /**
     * Encrypt the string to configuration file format as saving it
     * @param userName
     */
    public void saveUserName(String userName) {
    	// If encryption fails, the stored username keeps its previous value. In the constructor
    	// that is the initial "".
    	try {
    		setUsername(RenratorUtil.getConfigEncrypter().encrypt(userName));
    	} catch (EncryptionException e) {
    		CpeLogManager.severe("Cpe userName encryption failed");
    	}
    }
    
	/**
	 * Same failure rule as saveUserName: the stored password is left as it was.
	 */
	public void saveClearTextPwd(String clearTextPwd) {
		try {
			setPassword(RenratorUtil.getConfigEncrypter().encrypt(clearTextPwd));
		} catch (EncryptionException e) {
			CpeLogManager.severe("Cpe login password encryption failed");
		}
	}
    
	public String retrieveClearTextPwd() {
		
		String clearTextPwd = null;
		try {
			clearTextPwd = RenratorUtil.getConfigEncrypter().decrypt(getPassword());
		} catch (EncryptionException e) {
			CpeLogManager.severe("Cpe login password decryption failed");
		}
    	if(clearTextPwd == null){
    		clearTextPwd = "";
    	}
		return clearTextPwd;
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
	
	/**
     * gets the serial number of the cpe
     * 
     * return serial number
     */
    public int getCpeSerial()
    {
        return cpeSerial;
    }
    
    /**
     * sets the serial number of the cpe
     * 
     * @param cpeSerial
     */
    public void setCpeSerial(int cpeSerial)
    {
        this.cpeSerial = cpeSerial;
    }
    
	
	/**
     * gets the serial number string of the cpe
     * 
     * return serial number string
     */
    public String getCpeSerialStr()
    {
        return cpeSerialStr;
    }
    
    /**
     * sets the serial number string of the cpe
     * 
     * @param cpeSerialStr
     */
    public void setCpeSerialStr(String cpeSerialStr)
    {
        this.cpeSerialStr = cpeSerialStr;
    }

   
    public int getChgStatus() {
		return chgStatus;
	}
	public void setChgStatus(int cpeStatus) {
		this.chgStatus = cpeStatus;
	}
	
	/**
     * gets the cpe load status 
     * 
     * return cpe load status
     */
    public int getCpeLoadStatus()
    {
        return cpeLoadStatus;
    }
    
    /**
     * sets the cpe load status 
     * 
     * @param cpeStateInfo cpe load status
     */
    public void setCpeLoadStatus(int cpeStateInfo)
    {
        // Every change is logged with the serial string, including sets to the same value.
        CpeLogManager.info("Change CPE : " + this.cpeSerialStr + " Load Status :" + cpeStateInfo);
        this.cpeLoadStatus = cpeStateInfo;
    }
    
    /**
     * gets the tlv version 
     * 
     * return tlv version
     */
    public int getCpeTlvVersion()
    {
        return cpeTlvVersion;
    }
    
    /**
     *  sets the tlv version 
     * 
     * @param  tlv version
     */
    public void setCpeTlvVersion(int cpeTlvVersion)
    {
        this.cpeTlvVersion = cpeTlvVersion;
    }
    
    /**
     *  gets the cpe configuration state info 
     * 
     * @return cpe configuration state info
     */
    public int getCpeConfigState()
    {
        return cpeConfigState;
    }
    
    /**
     *  sets the cpe configuration state info 
     * 
     * @param cpe configuration state info
     */
    public void setCpeConfigState(int cpeConfigInfo)
    {
        this.cpeConfigState = cpeConfigInfo;
    }
    
    
    /**
     * gets the cpe current status 
     * 
     * return cpe current status
     */
    public int getCpeManageStatus()
    {
        return cpeManageStatus;
    }
    
    /**
     * sets the cpe current status 
     * 
     * @param cpe current status
     */
    public void setCpeManageStatus(int cpeManageStatus)
    {
        CpeLogManager.info("Change CPE : " + this.cpeSerialStr + " Manage Status :" + cpeManageStatus);
        this.cpeManageStatus = cpeManageStatus;
    }
    
    /**
     * Decrypts the stored old user name
     * @return clear text old user name, empty if decryption failed
     */
    public String retrieveOldUserName()  {
    	String userName = null;
    	try {
    		userName = RenratorUtil.getConfigEncrypter().decrypt(getOldUsername());
    	} catch (EncryptionException e) {
    		CpeLogManager.severe("Cpe userName decryption failed");
    	}
    	if(userName == null){
    		userName = "";
    	}
		return userName;
	}
    
    /**
     * Encrypt the string to configuration file format as saving it
     * @param userName
     */
    public void saveOldUserName(String userName) {
    	try {
    		setOldUsername(RenratorUtil.getConfigEncrypter().encrypt(userName));
    	} catch (EncryptionException e) {
    		CpeLogManager.severe("Cpe userName encryption failed");
    	}
    }
    
	public void saveOldClearTextPwd(String clearTextPwd) {
		try {
			setOldPassword(RenratorUtil.getConfigEncrypter().encrypt(clearTextPwd));
		} catch (EncryptionException e) {
			CpeLogManager.severe("Cpe login password encryption failed");
		}
	}
    
	public String retrieveOldClearTextPwd() {
		
		String clearTextPwd = null;
		try {
			clearTextPwd = RenratorUtil.getConfigEncrypter().decrypt(getOldPassword());
		} catch (EncryptionException e) {
			CpeLogManager.severe("Cpe login password decryption failed");
		}
    	if(clearTextPwd == null){
    		clearTextPwd = "";
    	}
		return clearTextPwd;
	}
    
    public String getOldUsername() {    	
		return oldUsername;
	}
	public void setOldUsername(String username) {    	
		this.oldUsername = username;
	}
	
	 public String getOldPassword() {    	
			return oldPassword;
		}
	public void setOldPassword(String password) {    	
		this.oldPassword = password;
	}
    
    /**
     *  gets the cpe ip address 
     * 
     * @return cpe ip address
     */
    public int getCpeIpAddress()
    {
        return cpeIpAddress;
    }
    
    /**
     *  sets the cpe ip address 
     * 
     * @param cpe ip address
     */
    public void setCpeIpAddress(int cpeIpAddress)
    {
        this.cpeIpAddress = cpeIpAddress;
    }
    
    /**
     *  gets the cpe mac address 
     * 
     * @return cpe mac address
     */
    public long getCpeMacAddress()
    {
        return cpeMacAddress;
    }
    
    /**
     * @param cpe mac address
     */ 
    public void setCpeMacAddress(long cpeMacAddress)
    {
        this.cpeMacAddress = cpeMacAddress;
    }
    
    /**
     *  gets the ap serial number from the cpe info
     * 
     * @return ap serial number
     */
    public int getApSerial()
    {
        return apSerial;
    }
    
    /**
     * @param  ap serial number
     */ 
    public void setApSerial(int apSerial)
    {
        this.apSerial = apSerial;
    }
    
    /**
     *  resets the ap serial number
     */
    public void resetApSerial()
    {
        this.apSerial = 0;
    }
    
    
    /**
     *  gets the cpe search string1
     * 
     * @return cpe search string1
     */
    public String getCpeSearchFiled1()
    {
        return cpeSearchFiled1;
    }
    
    /**
     * @param cpe search string1
     */ 
    public void setCpeSearchFiled1(String cpeSearchFiled1)
    {
        this.cpeSearchFiled1 = cpeSearchFiled1;
    }
    
    
    /**
     *  gets the cpe search string2
     * 
     * @return cpe search string2
     */
    public String getCpeSearchFiled2()
    {
        return cpeSearchFiled2;
    }
    
    /**
     * @param cpe search string2
     */ 
    public void setCpeSearchFiled2(String cpeSearchFiled2)
    {
        this.cpeSearchFiled2 = cpeSearchFiled2;
    }
    
    /**
     *  gets the cpe search string3
     * 
     * @return cpe search string3
     */
    public String getCpeSearchFiled3()
    {
        return cpeSearchFiled3;
    }
    
    /**
     * @param cpe search string3
     */ 
    public void setCpeSearchFiled3(String cpeSearchFiled3)
    {
        this.cpeSearchFiled3 = cpeSearchFiled3;
    }
    
    /**
     * Compare two BasicCpeInfo
     * 
     * @param cpeInfo - BasicCpeInfo reference
     * @return true if its not changed
     */
    public boolean compareCpeInfo(BasicCpeInfo cpeInfo)
    {
        // Compares only serial, display name and the three search fields; IP, MAC, versions and
        // credentials are ignored. Names go through getCpeName, so an empty name and "HOTCLIENT"
        // compare equal for the same serial string.
        if(cpeInfo == null)
        {
            return false;
        }
        
        if(getCpeSerial() != cpeInfo.getCpeSerial())
        {
            return false;
        }
        
        if(getCpeName().equals(cpeInfo.getCpeName()) == false)
        {
            return false;
        }
        
        // Throws NullPointerException if this object's search field is null while the other's is
        // not.
        if((getCpeSearchFiled1().equals(cpeInfo.getCpeSearchFiled1())) && (getCpeSearchFiled2().equals(cpeInfo.getCpeSearchFiled2())) &&
           (getCpeSearchFiled3().equals(cpeInfo.getCpeSearchFiled3())))
        {
            return true;
        }
        
        return false;
    }

    
   
    /**
     * Validate the basic cpe info; currently always succeeds
     * @return CpeResult
     */
    public CpeResult validateBasicCpeInfo()
    {
        CpeResult cpeResult = new CpeResult();
        cpeResult.setReturnStatus(false);
        // The status ends up true on every call.
        cpeResult.setReturnStatus(true);
        return cpeResult;
    }

	public String getCpeName() {
		// If there is no predefined "cpeName" is configured; generate a name with a suffix of Serial.
		if ( (cpeName == null) || (cpeName.equals("")) || (cpeName.equals("HOTCLIENT")) ) {
			return "HOTCLIENT - " + getCpeSerialStr();
		}
		return cpeName;
	}

	public void setCpeName(String cpeName) {
		this.cpeName = cpeName;
	}
	
	public String getCpeSwVersion() {
		return cpeSwVersion;
	}

	public void setCpeSwVersion(String cpeSwVersion) {
		this.cpeSwVersion = cpeSwVersion;
	}

	public int getCpeProdId() {
		return cpeProdId;
	}

	public void setCpeProdId(int cpeProdId) {
		this.cpeProdId = cpeProdId;
	}
	/**
	 * Keeps the given map itself, so later changes to it by the caller show up here.
	 */
	public void setAPList(Map<Integer, String> apList) {
		this.apList = apList;
	}

	/**
	* Return the list of APs it can communicate with
	*/
	public Map<Integer, String > getAPList() {
		return this.apList;
	}
	
	/**
	 * Object.clone shares every field reference. Strings are immutable, so only the AP map needs
	 * its own copy. Returns null if cloning throws.
	 */
	public BasicCpeInfo getClone()  
	{
		BasicCpeInfo cloned = null; 
	      try { 
	    	  cloned = (BasicCpeInfo) this.clone(); 
	    	  Map <Integer,String> clonedList = new HashMap<Integer,String> ();
	    	  clonedList.putAll(this.getAPList());
	    	  cloned.setAPList(clonedList); 
	      } catch (Exception e) { 
	    	  CpeLogManager.error(e);
	      } 
	      return cloned; 
	} 
	
	public void parseTlvs(int tlvIndex, ArrayList<ExtractTlvStruct> tlvBuffer, CpeTlvParser parser) throws CpeException
    {
        try{
            
            // Entry 0 is skipped and the count comes from the parser, not from tlvBuffer.size().
            // Fields whose sub-type is absent keep their previous values.
            for(int j = 1; j < parser.getNumTlvs(); j++)
            {
                switch(tlvBuffer.get(j).getTlvType())
                {
                    // Sub-type codes rise in steps of 256, one per field.
                    case 1179904: // serial
                        cpeSerialStr = tlvBuffer.get(j).getEbb().removeString();
						// The string is set first because getCpeSerialInt derives the integer
						// serial from it.
						this.cpeSerial = this.getCpeSerialInt();
                        CpeLogManager.info("Cpe Serial is " + cpeSerialStr);
                        break;
                        
                    case 1180160: // MAC address
                        // Cleared first because the bytes are OR-ed in. The buffer needs at least
                        // six bytes; a shorter one throws, and that is rethrown as CpeException.
                        cpeMacAddress = 0;
                        byte[] tmpMac = tlvBuffer.get(j).getEbb().getBuffer();
                        // pack the six MAC bytes, most significant first
                        for(int k = 0; k < 5; k++)
                        {
                            // The & 0xFF stops sign extension of bytes above 0x7F. Bytes 00 11 22
                            // 33 44 55 give 0x001122334455.
                            cpeMacAddress |= (tmpMac[k] & 0xFF);
                            cpeMacAddress <<= 8;
                        }
                        cpeMacAddress |= (tmpMac[5] & 0xFF);
                        CpeLogManager.info("Cpe Mac Address is " + RenratorMacAddress.getStrMacAddress(cpeMacAddress));
                        break;
                        
                    case 1180416: // product id
                        cpeProdId = tlvBuffer.get(j).getEbb().removeInt();
                        CpeLogManager.info("Cpe Prod Id is " + cpeProdId);
                        break;
                        
                    case 1180672: // IP address
                        cpeIpAddress = tlvBuffer.get(j).getEbb().removeInt();
                        CpeLogManager.info("Cpe IP Address is " + cpeIpAddress);
                        break;
                        
                    case 1180928: // TLV version
                        cpeTlvVersion = tlvBuffer.get(j).getEbb().removeInt();
                        CpeLogManager.info("Cpe Tlv Version is " + cpeTlvVersion);
                        break;
                        
                    case 1181184: // config state
                        cpeConfigState = tlvBuffer.get(j).getEbb().removeByte();
                        CpeLogManager.info("Cpe Config Info is " + cpeConfigState);
                        break;
                    case 1181440: // search string 1
                        cpeSearchFiled1 = tlvBuffer.get(j).getEbb().removeCString();
                        CpeLogManager.info("Cpe Search string is " + cpeSearchFiled1);
                        break;
                    case 1181696: // search string 2
                        cpeSearchFiled2 = tlvBuffer.get(j).getEbb().removeCString();
                        CpeLogManager.info("Cpe Search string 2 is " + cpeSearchFiled2);
                        break;
                    case 1181952: // search string 3
                        cpeSearchFiled3 = tlvBuffer.get(j).getEbb().removeCString();
                        CpeLogManager.info("Cpe Search string 3 is " + cpeSearchFiled3);
                        break;
					case 1182208: // name
                        cpeName = tlvBuffer.get(j).getEbb().removeCString();
                        CpeLogManager.info("Cpe Name is " + cpeName);
                        break;
					case 1182464: // software version
                        cpeSwVersion = tlvBuffer.get(j).getEbb().removeCString();
                        CpeLogManager.info("Cpe SwVersion is " + cpeSwVersion);
                        break;

                    // An unknown sub-type is only logged and parsing goes on with the next entry.
                    default:
                        CpeLogManager.severe("unknown sub-type in BASIC_CPE_INFO_TLV");
                        break;
                }
            }
        }
        catch(Exception e)
        {
            // Only the message is kept; the original exception and its stack trace are dropped.
            throw new CpeException(e.getMessage());
        }
    }
}
