package com.renrator.nms.validation;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class FtValidation is a validation utility class that provides common methods for validating 
 * configuration parameters for both meshwide and node specific parameters. This class is incharge 
 * of providing validation of three kinds of data; Strings, Integers, Ip-addresses.
 */
public class  FtValidation {
	/** The size of the IP address field array. */
	private static final int IP_ADDRESS_FIELD_ARRAY_SIZE = 4;

	/** The Constant VALIDATE_NONE. */
	public static final int VALIDATE_NONE = 0;
	
	/** The Constant VALIDATE_ALL. used to perform validations for all meshwide and node-specific configurations. */
	public static final int VALIDATE_ALL = 1;
	
	/** The Constant VALIDATE_HOTPORT_MISC_CONFIG. used to perform validations for hotport_misc_configs */
	public static final int VALIDATE_HOTPORT_MISC_CONFIG = 2;
	
	/** The Constant VALIDATE_HOTPORT_ETH_CONFIG. used to perform validations for hotport_eth_configs */
	public static final int VALIDATE_HOTPORT_ETH_CONFIG = 3;
	
	/** The Constant VALIDATE_HOTPORT_IFM_CONFIG. used to perform validations for hotport_ifmap_configs */
	public static final int VALIDATE_HOTPORT_IFM_CONFIG = 4;
	
	/** The Constant VALIDATE_HOTPORT_OTHER_CONFIG. used to perform validations for hotport_other_configs */
	public static final int VALIDATE_HOTPORT_OTHER_CONFIG = 5;
	
	/** The Constant VALIDATE_HOTPORT_VLAN_CONFIG. used to perform validations for hotport_vlan_configs */
	public static final int VALIDATE_HOTPORT_VLAN_CONFIG = 6;
	
	/** The Constant VALIDATE_HOTPORT_VLAN_TRUNK_CONFIG. used to perform validations for hotport_vlan_trunk_configs */
	public static final int VALIDATE_HOTPORT_VLAN_TRUNK_CONFIG = 7;
	
	/** The Constant VALIDATE_HOTPORT_SPECIFIC_RADIO_CONFIG. used to perform validations for hotport_nodespecific_radio_configs */
	public static final int VALIDATE_HOTPORT_SPECIFIC_RADIO_CONFIG = 8;
	
	/** The Constant VALIDATE_MESHWIDE_IP_CONFIG. used to perform validations for Meshwide IP Settings */
	public static final int VALIDATE_MESHWIDE_IP_CONFIG = 9;
	
	/** The Constant VALIDATE_MESHWIDE_USER_MGMT_CONFIG. used to perform validations for MESHWIDE USER MANAGEMENT */
	public static final int VALIDATE_MESHWIDE_USER_MGMT_CONFIG = 10;
	
	/** The Constant VALIDATE_MESHWIDE_BRIDGE_CONFIG. used to perform validations for MESHWIDE BRIDGE MANAGEMENT */
	public static final int VALIDATE_MESHWIDE_BRIDGE_CONFIG = 11;
	
	/** The Constant VALIDATE_MESHWIDE_ETHSC_CONFIG. used to perform validations for MESHWIDE EMNET ETH SC MANAGEMENT */
	public static final int VALIDATE_MESHWIDE_ETHSC_CONFIG = 12;
	
	/** The Constant VALIDATE_MESHWIDE_MULTICAST_CONFIG. used to perform validations for MESHWIDE MULTICAST FILTERMANAGEMENT */
	public static final int VALIDATE_MESHWIDE_MULTICAST_CONFIG = 13;
	
	/** The Constant VALIDATE_MESHWIDE_GATEWAY_CONFIG. used to perform validations for MESHWIDE GATEWAY MANAGEMENT */
	public static final int VALIDATE_MESHWIDE_GATEWAY_CONFIG = 14;
	
	/** The Constant VALIDATE_MESHWIDE_NODE_USER_MGMT_CONFIG. used to perform validations for CPE USER MANAGEMENT */
	public static final int VALIDATE_MESHWIDE_NODE_USER_MGMT_CONFIG = 15;
	
	/** The Constant VALIDATE_MESHWIDE_NODE_RADIO_CONFIG. used to perform validations for CPE RADIO MANAGEMENT */
	public static final int VALIDATE_MESHWIDE_NODE_RADIO_CONFIG = 16;
	
	/** The Constant VALIDATE_MESHWIDE_ENCRYPT_CONFIG. used to perform validations for MESHWIDE RADIO ENCRYPTION SETTINGS */
	public static final int VALIDATE_MESHWIDE_ENCRYPT_CONFIG = 17;
	
	/** The Constant VALIDATE_MESHWIDE_MAC_FILTER_CONFIG. used to perform validations for MESHWIDE MAC Filter SETTINGS */
	public static final int VALIDATE_MESHWIDE_MAC_FILTER_CONFIG = 18;
	
	/** The Constant VALIDATE_MESHWIDE_MISC_CONFIG. used to perform validations for MESHWIDE MISCSETTINGS */
	public static final int VALIDATE_MESHWIDE_MISC_CONFIG = 19;
	
	/** The Constant VALIDATE_MESHWIDE_RADIO2_CONFIG. used to perform validations for MESHWIDE RADIO2SETTINGS */
	public static final int VALIDATE_MESHWIDE_RADIO2_CONFIG = 20;
	
	/** The Constant VALIDATE_MESHWIDE_VLAN_CONFIG. used to perform validations for MESHWIDE VLANSTATESETTINGS */
	public static final int VALIDATE_MESHWIDE_VLAN_CONFIG = 21;
	
	/** The Constant VALIDATE_MESHWIDE_ETHERNET_LOOP_CONFIG. used to perform validations for MESHWIDE ETHENET LOOP SETTINGS */
	public static final int VALIDATE_MESHWIDE_ETHERNET_LOOP_CONFIG = 22;
	
	/** The Constant VALIDATE_MESHWIDE_GENERAL_CONFIG. used to perform validations for meshwide general settings */
	public static final int VALIDATE_MESHWIDE_GENERAL_CONFIG = 23;
	
	/** The Constant VALIDATE_FMC_SPECIFIC_CONFIG. used to perform validations for FMC specifi Configs */
	public static final int VALIDATE_FMC_SPECIFIC_CONFIG = 24;
	
	/** The Constant VALIDATE_FMC_MISC_CONFIG. used to perform validations for FMC Misc SETTINGS */
	public static final int VALIDATE_FMC_MISC_CONFIG = 25;
	
	/** The Constant VALIDATE_FMC_MOB_DOMAIN_CONFIG. used to perform validations for FMC MOBILITY DOMAIN SETTINGS */
	public static final int VALIDATE_FMC_MOB_DOMAIN_CONFIG = 26;
	
	/** The Constant VALIDATE_FMC_NODE_PORT_CONFIG. used to perform validations for FMC IP SETTINGS */
	public static final int VALIDATE_FMC_NODE_PORT_CONFIG = 27;
	
	/** The Constant VALIDATE_FMC_REDUNDANCY_CONFIG. used to perform validations for FMC Redundancy SETTINGS */
	public static final int VALIDATE_FMC_REDUNDANCY_CONFIG = 28;
	
	/** The Constant VALIDATE_FMC_NODE_VLAN_CONFIG. used to perform validations for FMC VLAN SETTINGS */
	public static final int VALIDATE_FMC_NODE_VLAN_CONFIG = 29;
	
	
	/**
	 * Returns true if null or length after trimming is zero. In all other cases it returns false.
	 *
	 * @param str the str
	 * @return true, if is empty str
	 */
	public static boolean isEmptyStr(String str){
		// Whitespace-only input counts as empty, the same as null.
		if(str!=null){
			if(str.trim().length()==0){
				return true;
			}
		}
		else{
			return true;
		}
		return false;
	}
	
	
	/**
	 * Returns true if both the string matches, else returns false.
	 *
	 * @param str1 the string1
	 * @param str2 the string2
	 * @param ignoreCase the flag for ignore-case comparison
	 * @return true, if successful
	 */
	public static boolean compareStrings(String  str1,String str2,boolean ignoreCase) {
		
		// str1 must not be null. A null str2 simply yields false.
		if(ignoreCase && str1.equalsIgnoreCase(str2)) {
			return true;
			
		} else if(!ignoreCase && str1.equals(str2)) {
			return true;
		}
		
		return false;
		
	}
	
	
	/**
	 * Compares int value. This util will return true, if int1 is equal to int2
	 * in all other cases it returns false.
	 *
	 * @param int1 the integer1
	 * @param int2 the integer2
	 * @return true, if both values are same
	 */
	public static boolean compareInt(int int1,int int2) {
		
		if(int1==int2) {
			return true;
		}
		
		return false;
		
	}
	
	
	/**
	 * Checks if string is valid using the given string and check-type parameters.
	 *
	 * @param str the string to be validated
	 * @param checkType the check-type
	 * @return the ft validation result that has the result of the validation performed.
	 */
	public static FtValidationResult isValidString(String str,int checkType) {
		return isValidString(str, checkType, true);
	}
	
	
	/**
	 * Checks if is valid string.
	 *
	 * @param str the string to be validated
	 * @param checkType the check-type
	 * @param isValidationCheckMandatory the flag that represents if the string is mandatory
	 * @return the ft validation result that has the result of the validation performed.
	 */
	public static FtValidationResult isValidString(String str,int checkType,boolean isValidationCheckMandatory ) {

		String fn = "FtValidation :: isValidString (" + str + ", " + checkType + ")";	

		FtValidationResult vr=new  FtValidationResult();

		try{
			// An empty string only sets the error here, and checking continues.
			if (isValidationCheckMandatory) {
				if (isEmptyStr(str)) {	
					vr.setError(FtValidationResult.VALIDATION_INVALID_STRING_ERROR);		
				}
			}
			// checkType is used as the maximum allowed length, and a longer string replaces any
			// earlier error with the limit error. A null str throws here, and the catch reports it
			// as an invalid string whether or not the check is mandatory.
			if(str.length()>checkType){
				vr.setError(FtValidationResult.VALIDATION_MAX_LIMIT_EXCEEDED_ERROR);
			}
		} catch (Exception e) {
			vr.setError(FtValidationResult.VALIDATION_INVALID_STRING_ERROR);
			setDebugMessage(fn, e.getMessage(), "VALIDATION_EXCEPTION",e);
		}
		return vr;
	}
	
	
	/**
	 * Checks if is valid integer using the given parameters of the integer, range of that integer 
	 * and the flag indicating if the validation check is mandatory.
	 *
	 * @param str the integer
	 * @param min the minimum value
	 * @param max the maximum value
	 * @param isValidationCheckMandatory the flag indicating if validation check is mandatory 
	 * @return the ft validation result result of the validation check performed.
	 */
	public static FtValidationResult isValidInt(String str, int min, int max, boolean isValidationCheckMandatory ) {
		
		String fn = "FtValidation :: isValidInt (" + str + ", " + min + ", " + max + ")";	
		
		FtValidationResult vr=new  FtValidationResult();
		
		
		try{
			
			if (isValidationCheckMandatory) {
				
				// Empty input sets the error but parsing still runs. Integer.valueOf then throws
				// on it, and the catch again records an invalid string.
				if (isEmptyStr(str)) {	
					vr.setError(FtValidationResult.VALIDATION_INVALID_STRING_ERROR);	
				}
				
				int intVal = Integer.valueOf(str).intValue();
					
					// Bounds are inclusive. A value below min is also reported as the max-limit
					// error.
					if(intVal < min || intVal > max) {
							vr.setError(FtValidationResult.VALIDATION_MAX_LIMIT_EXCEEDED_ERROR);
						}
				}
			
			else {
				// When the check is not mandatory, empty or null input still fails parsing and
				// ends as an invalid string.
				int intVal = Integer.valueOf(str).intValue();
				
				if(intVal < min || intVal > max) {
						vr.setError(FtValidationResult.VALIDATION_MAX_LIMIT_EXCEEDED_ERROR);
					}
				
				
			} 
			
		} catch (Exception e) {
			// Any parse failure, for example "12a", lands here as an invalid string error.
			vr.setError(FtValidationResult.VALIDATION_INVALID_STRING_ERROR); 
			setDebugMessage(fn, e.getMessage(), "VALIDATION_EXCEPTION",e);
		}
		
		return vr;

	}
	
	
	/**
	 * Checks if is valid ip mask gateway address String using the given ip-validation 
	 * (hashmap of ip-addresses with the ip-type such as ip or gateway or mask and the ip 
	 * as the key in the hashmap , and the value is the flag whether the validation check is required).
	 *
	 * @param valid the the map of ip-addresses with their respective flags to be validated
	 * @return the ft validation result that represents the result of the validation check performed.
	 */
	public static FtValidationResult isValidIpMaskGwAddressString(FtIpValidation valid) {
		
		String fn = "FtValidation :: isValidIpAddressString (" + valid.toString() + ")";	
		
		FtValidationResult vr=new  FtValidationResult();
		
		try{
			String type;
			Boolean isMask;

			// Each key is an address string, and its value says whether it is a mask. A null value
			// becomes "null", which parses as false, so that key is checked as an address.
			for(String str:valid.keySet()) {
				
				type=str;
				isMask = Boolean.parseBoolean(valid.get(str)+"");
				vr=isValidIpAddressString(type, isMask);

				// Stops at the first failure. The returned result belongs to the last address
				// checked, and an empty map returns the default success.
				if(vr.isStatus()==false) {
					break;
				}
				
			}

			
		} catch (Exception e) { 
			vr.setError(FtValidationResult.VALIDATION_INVALID_IP_ADDRESS_ERROR); 
			setDebugMessage(fn, e.getMessage(), "VALIDATION_EXCEPTION",e);
		}
		
		return vr;

	}
	
	
	/**
	 * Checks if is valid ip address string using the ip-address string and a flag indicating if 
	 * this ip is a mask or not.
	 *
	 * @param str the ip-address string
	 * @param isMask the flag indicating if this string is a mask
	 * @return the ft validation result 
	 */
	public static FtValidationResult isValidIpAddressString(String str, boolean isMask ) {
		
		String fn = "FtValidation :: isValidIpAddressString (" + str + ")";	
		
		FtValidationResult vr=new  FtValidationResult();
		int err=FtValidationResult.VALIDATION_INVALID_IP_ADDRESS_ERROR;
		
		if(isMask){
			err=FtValidationResult.VALIDATION_INVALID_IP_MASK_ERROR;
		}
		
		try{
			// Empty or blank input fails with the mask error or the address error, whichever
			// isMask selects.
			if (isEmptyStr(str)) {
				vr.setError(err);
				return vr;
			}
			
			// A string that RenratorIpAddress cannot parse throws and is caught below as the same
			// error.
			vr=isValidIpAddress(RenratorIpAddress.getIpAddress(str),isMask);
			
		} catch (Exception e) { 
			vr.setError(err); 
			setDebugMessage(fn, e.getMessage(), "VALIDATION_EXCEPTION",e);
		}
		
		return vr;

	}
	
	
	/**
	 * Checks if is valid ip address using the given ip-address (in the form of integer bytes) and a 
	 * flag indicating if this ip-address is a mask or not.
	 *
	 * @param i the ip-address in the form of integer bytes
	 * @param isMask the flag indicating if this address is a mask
	 * @return the ft validation result that represents the result of the validation check performed.
	 */
	public static FtValidationResult isValidIpAddress(int i, boolean isMask ) {
		
		String fn = "FtValidation :: isValidIpAddress (" + i + ")";	
		
		FtValidationResult vr=new  FtValidationResult();
		int err=FtValidationResult.VALIDATION_INVALID_IP_ADDRESS_ERROR;
		
		if(isMask){
			err=FtValidationResult.VALIDATION_INVALID_IP_MASK_ERROR;
		}
		
		if (isEmptyStr(i+"")) {
			vr.setError(err);
			return vr;
		}
		
		// The int is turned back into dotted form so each of the four octets can be range-checked.
		String str=RenratorIpAddress.getIpAddressString(i);
		String[] ipf =str.split("\\.");
		
		for(int j=0;j<IP_ADDRESS_FIELD_ARRAY_SIZE;j++){
			try{
				String f=ipf[j];
				
				int max=255;
				int min=0;
				
				if(j==0 && (f!=null) && !isMask){
					min=3;max=223;
				}
				else if(j==3 && (f!=null) && !isMask){
					min=1;max=254;
				}
				
				if(!(Integer.parseInt(f)<=max && Integer.parseInt(f)>=min)){
					vr.setError(err);
					return vr;
				}
			}
			catch(NumberFormatException nfe){
				vr.setError(err); 
				setDebugMessage(fn, nfe.getMessage(), "VALIDATION_EXCEPTION",nfe);
				return vr;
			}
		}
		
		int x=0;
		
		try {
			// The dotted string is converted back to an int so the mask checks below work on that
			// value.
			x=RenratorIpAddress.getIpAddress(str);
		} catch (Exception e) {
			vr.setError(err); 
			setDebugMessage(fn, e.getMessage(), "VALIDATION_EXCEPTION",e);
			return vr;
		}
		
		if(isMask){

			// An all-zero mask is rejected before the general netmask test.
			if(x==0){
				vr.setError(FtValidationResult.VALIDATION_INVALID_IP_MASK_ERROR);
				return vr;
			}

			if(!RenratorIpAddress.isValidNetmask(x)){
				vr.setError(FtValidationResult.VALIDATION_INVALID_IP_MASK_ERROR);
				return vr;
			}
		}
		
		return vr;
	}
	
	
	/**
	 * Checks if is valid (0 or 1) flag for enable protocol according to the protocol-status flag in the form of integer byte.
	 *
	 * @param i the protocol-status flag
	 * @return the ft validation result
	 */
	public static FtValidationResult isValidEnableDisableState(byte i ) {
		// Uses 1 as enabled and 0 as disabled.
		return isValidEnableDisableState(i,(byte)1,(byte)0);
	}
	
	
	/**
	 * Checks if is valid enable or disable(0 or 1) flag for enable protocol according to the protocol-status flag in the 
	 * form of integer byte. If the value of the enable-disable flag matches enableValue or disableValue, the it's 
	 * valid else it's invalid. 
	 * 
	 * @param i the protocol-status flag
	 * @param enableValue the enable value
	 * @param disableValue the disable value
	 * @return the ft validation result
	 */
	public static FtValidationResult isValidEnableDisableState(byte i , byte enableValue, byte disableValue) {
		
		String fn = "FtValidation :: isValidEnableDisableState (" + i + ")";	
		
		FtValidationResult vr=new  FtValidationResult();
		
		try{
			
			// Only the two given values pass; anything else is an invalid flag.
			if(!(i==enableValue || i==disableValue)){
				vr.setError(FtValidationResult.VALIDATION_INVALID_FLAG_ERROR);
				return vr;
			}
			
			
		} catch (Exception e) {
			vr.setError(FtValidationResult.VALIDATION_INVALID_FLAG_ERROR); 
			setDebugMessage(fn, e.getMessage(), "VALIDATION_EXCEPTION",e);
		}
		return vr;
	}
	
	
	/**
	 *  Checks if is valid serial number of 15 characters in length.
	 *
	 * @param serial the serial number
	 * @return the ft validation result
	 */
	public static FtValidationResult isValidSerialNumber(String serial) {
		
		String fn = "FtValidation :: isValidSerialNumber (" + serial + ")";	
		
		String errMsg;
		FtValidationResult vr=new  FtValidationResult();
		try {
			
			if(isEmptyStr(serial)){
				vr.setError(FtValidationResult.VALIDATION_INVALID_SERIAL_NUMBER_ERROR);
				return vr;
			}
			
			// Exactly 15 characters are required. The custom message goes through
			// setError(String), so the error code becomes the invalid value error.
			if(serial.length()!=15)
			{	
				errMsg = FtValidationResult.getDescription(FtValidationResult.VALIDATION_INVALID_SERIAL_NUMBER_ERROR);
				errMsg += "\n Node Serial Number must be " + 15 + " " + "alpha-numeric characters!";
				vr.setError(errMsg);
				return vr;
			}
			
			// Only the text from index 7 on, the last 8 characters, is checked. It must convert to
			// an IP, and that IP must convert back to exactly the same text.
			serial=serial.substring(7);
			String ip = RenratorUtil.convertSerialToIp(serial);
			
			if(ip == null) {
				vr.setError(FtValidationResult.VALIDATION_INVALID_SERIAL_NUMBER_ERROR);
				return vr;
			}
			
			String serialFromIp = RenratorUtil.convertIpToSerial(ip);
			
			if(!serialFromIp.equals(serial)) {
				vr.setError(FtValidationResult.VALIDATION_INVALID_SERIAL_NUMBER_ERROR);
				return vr;
			}
			
		} catch (Exception e) {
			vr.setError(FtValidationResult.VALIDATION_INVALID_FLAG_ERROR); 
			setDebugMessage(fn, e.getMessage(), "VALIDATION_EXCEPTION",e);
			return vr;
		}
		return vr;
	}
	
	
	/**
	 * Returns the list of gw-server nodes that have been selected, given the gw group name.
	 * 
	 * @param grpName the gw group name
	 * @param nodeCollection the node collection
	 * @return the gw server nodes
	 */
	public static ArrayList<NmsNode> getGwServerNodes(String grpName, NmsNodeCollection nodeCollection) {
		
		ArrayList<NmsNode> list = new ArrayList<NmsNode>(); 
		
		for(NmsNode node: nodeCollection.values())
		{
			// Only gateway-server nodes are scanned, and only their valid gateway entries count.
			if(!node.isGwServer()) continue;

			for(byte i = 0; i < node.getNodeSysConfig().getGatewayServerConfig().size(); i++)
			{
				if(!node.getNodeSysConfig().isValidGatewayServer(i)) continue;
				// A node is added once per matching entry, so it can appear more than once if
				// several of its entries carry the group name. Matching is case-sensitive.
				if(node.getNodeSysConfig().getGatewayServer(i).getGrpName().equals(grpName))
					list.add(node);
			}
		}
		
		return list;
	}
	
	
	/**
	 * This util prints the error message for the debug process.
	 *
	 * @param fn the name of the debug message that refers to the method being debugged.
	 * @param err the debug error message
	 * @param prefix the prefix for the debug, such as "EXCEPTION" identifies that an exception has occurred.
	 * @param e the exception object which is set in debug-message.
	 */
	protected static void setDebugMessage(String fn, String err, String prefix, Exception e) {	

		// Always logged at info level. The stack trace goes to Debug only when an exception is
		// passed.
		String msg = prefix + " -->@ " + fn + "() --> " + err; 
		NmsLogManager.getLogger().info(msg);

		if(e!=null)
			Debug.error(e);
	}
	
	
	/**
	 * The class FtIpValidation which extends HashMap, maps Ip-addresses with their respective validation flags. 
	 */
	public class FtIpValidation extends HashMap<String, Boolean> {
		
		 /**
  		 * Instantiates a new ft ip validation.
  		 *
  		 * @param hashMap the hash map
  		 */
  		public FtIpValidation(HashMap<String, Boolean> hashMap) {
			 // As a non-static inner class, an FtIpValidation can only be created through an
			 // FtValidation instance. The entries are copied from hashMap here, so later changes
			 // to hashMap are not seen.
			 putAll(hashMap);
		 }
		 
		 @Override
		 public String toString() {
			 
			 String s = "";
			 try {
				 StringBuffer sb = new StringBuffer();
				 for(String key: keySet()) {
					 String temp = get(key).toString();					 
					 if(sb.length() > 0) 
						 sb.append(" , ");
					 sb.append(key + "=" + temp);
				 }
			  } catch(Exception e) { }
			 
			  Debug.printToScreen(this);
			  return s;
		 }
	}

	
}
