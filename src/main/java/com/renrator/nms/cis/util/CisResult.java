/*
 * Carries the outcome of a CIS operation: a success flag, a message, an optional exception, an
 * optional payload value and an integer error code, all read and written through the overridden
 * NmsResult accessors. Error codes fall in two ranges, 0 to 53 and 1000 to 1004. The static
 * getDescription turns a code into display text by indexing the matching description array, which
 * is built from the resource bundle when the class loads, and it replaces the _Param_0_ marker
 * with a caller value. toString prints more detail for failures than for successes.
 */
package com.renrator.nms.cis.util;

import com.renrator.nms.cis.gui.CisGuiUtils;
import com.renrator.nms.rmi.NmsResult;

import java.io.Serializable;

/**
 * Result class returned by CIS APIs  
 * 
 * 
 **/
public class CisResult extends NmsResult implements Serializable {
	/**
	 * Defaults to false, so a result made with the no-argument constructor reads as a failure
	 * until setReturnStatus(true) is called.
	 */
	private boolean returnStatus = false;
	private String returnMessage = "";
	private Exception exception;
	private Object value;
	/**
	 * Stays 0, which equals NO_ERROR, unless the four-argument constructor or setErrorCode sets
	 * it; the return status is never derived from it.
	 */
	private int errorCode;

	//returnStatus = true
	public static final int NO_ERROR = 0 ;
	
	//returnStatus = false
	public static final int GENERAL_ERROR = 1 ;
	public static final int TIMER_STILL_ON_ERROR = 2 ;
	public static final int NMSD_OPEN_FWD_CONN_FAIL = 3 ;
	public static final int LOGIN_FAIL = 4 ;
	public static final int UNKNOWN_TLV = 5 ;
	public static final int HEADNODE_SSL_ERROR = 11;
	public static final int REMOTE_SSL_CONNECTION_ERROR = 12;
	public static final int LAST_SET_CONFIG_TIME_ERROR = 13 ;
	public static final int ALL_TLV_SEND = 14 ;
	
	public static final int PHY_LOC_X_FAIL		= 15 ;
	public static final int PHY_LOC_Y_FAIL		= 16 ;
	public static final int PHY_LOC_A_FAIL		= 17 ;
	public static final int RO_UNAME_FAIL		= 19 ;
	public static final int RW_UNAME_FAIL		= 20 ;
	public static final int RO_NAME_FAIL		= 21 ;
	public static final int RW_NAME_FAIL		= 22 ;
	public static final int RO_PASSWD_FAIL		= 23 ;
	public static final int RW_PASSWD_FAIL		= 24 ;
	public static final int DUPLICATE_LOGIN_FAIL = 25 ;
	public static final int CIS_TUNNEL_INFO_FAIL = 26;
	public static final int CIS_SPECIFIC_INFO_FAIL = 27;
	//this is for everything under push config that is not handled
	public static final int CIS_MISC_FAIL = 28;
	public static final int CIS_AP_TUNNEL_INFO_FAIL = 29;
	public static final int CIS_GW_CONFIG_FAIL = 30;
	public static final int NEIGHBOR_CIS_TUNNEL_INFO_FAIL = 31;
	public static final int CIS_MOBILE_INFO_FAIL = 32;
	public static final int CIS_STATS_FAIL = 33;
	public static final int DOWNLOAD_FAIL_NO_DISK_SPACE = 36;
	public static final int DOWNLOAD_FAIL_VERSION_ALREADY_EXISTS = 37;
	public static final int MOBILITY_ACL_ADD_FAIL = 38;
	public static final int MOBILITY_ACL_DEL_FAIL = 39;
	public static final int MOBILITY_ACL_GET_FAIL = 40;
	//APCA
	public static final int CIS_APCA_FAIL = 41;
	public static final int FWCS_DHCP_CONFIG_FAIL = 42;
	public static final int CIS_SERVICE_CONFIG_FAIL = 43;
	//Service Status Failed
	public static final int CIS_SERVICE_STATUS_FAIL = 44;
	public static final int FWCS_RADIUS_DB_CONFIG_FAIL = 45;
	public static final int FWCS_VLAN_ERROR = 46 ;
	public static final int CIS_CGD_INFO_FAIL = 47;
	public static final int CIS_NO_LIC_LOGIN_FAIL = 48 ;
	public static final int FWCS_NO_LIC_LOGIN_FAIL = 49 ;
	public static final int WLAN_CIS_IP_CONFIG_FAIL = 50;
	public static final int NEW_GW_SERVER_FAIL = 51;
	public static final int REDUNDANCY_CONFIG_FAIL = 52;
	public static final int CIS_INFO_FAIL = 53;
	/**
	 * One past the last node code, so getDescription accepts 0 to 53; this must equal the length
	 * of fieldDescriptionsNode. Adding a code means adding an array entry at that index and
	 * raising this bound.
	 */
	public static final int DESC_MAX = 54;

	
	/**
	 * Base of the second code range. Codes from here up to CISRM_DESC_MAX minus one index
	 * fieldDescriptionsAprm after this offset is subtracted; UPGRADE_COMMIT_FAILED is 1003, which
	 * gives index 3.
	 */
	private static final int CISRM_ERROR_OFFSET = 1000 ;
	public static final int UPGRADE_SET_ABORTED 	= CISRM_ERROR_OFFSET + 1; 
	public static final int UPGRADE_SET_FAILED 		= CISRM_ERROR_OFFSET + 2; 
	public static final int UPGRADE_COMMIT_FAILED 	= CISRM_ERROR_OFFSET + 3; 
	public static final int CISRM_CONN_TIMEOUT		= CISRM_ERROR_OFFSET + 4;
	public static final int CISRM_DESC_MAX = CISRM_ERROR_OFFSET + 5; 


	/**
	 * Indexed directly by error code, so each entry must sit at the position equal to its
	 * constant. Empty strings fill codes without text and come back as empty descriptions. The
	 * bundle lookups run once, when the class is initialised.
	 */
	public static final String[] fieldDescriptionsNode = {
		CisGuiUtils.getBundleString("NO_ERROR"),
		CisGuiUtils.getBundleString("GENERAL_ERROR"),
		CisGuiUtils.getBundleString("TIMER_STILL_ON_ERROR"),
		CisGuiUtils.getBundleString("NMSD_OPEN_FWD_CONN_FAIL"),
		CisGuiUtils.getBundleString("LOGIN_FAIL"),
		CisGuiUtils.getBundleString("UNKNOWN_TLV"),
		"", //Error Code 6
		"", //Error Code 7
		"", //Error Code 8
		"", //Error Code 9
		"", //Error Code 10
		CisGuiUtils.getBundleString("HEADNODE_SSL_ERROR"),
		CisGuiUtils.getBundleString("REMOTE_SSL_CONNECTION_ERROR"),
		CisGuiUtils.getBundleString("LAST_SET_CONFIG_TIME_ERROR"),
		CisGuiUtils.getBundleString("ALL_TLV_SEND"),
		CisGuiUtils.getBundleString("PHY_LOC_X_FAIL"),
		CisGuiUtils.getBundleString("PHY_LOC_Y_FAIL"),
		CisGuiUtils.getBundleString("PHY_LOC_A_FAIL"),
		"", //placeholder
		CisGuiUtils.getBundleString("RO_UNAME_FAIL"),
		CisGuiUtils.getBundleString("RW_UNAME_FAIL"),
		CisGuiUtils.getBundleString("RO_NAME_FAIL"),
		CisGuiUtils.getBundleString("RW_NAME_FAIL"),
		CisGuiUtils.getBundleString("RO_PASSWD_FAIL"),
		CisGuiUtils.getBundleString("RW_PASSWD_FAIL"),
		CisGuiUtils.getBundleString("DUPLICATE_LOGIN_FAIL"),
		CisGuiUtils.getBundleString("CIS_TUNNEL_INFO_FAIL"),
		CisGuiUtils.getBundleString("CIS_SPECIFIC_INFO_FAIL"),
		CisGuiUtils.getBundleString("CIS_MISC_FAIL"),
		CisGuiUtils.getBundleString("CIS_AP_TUNNEL_INFO_FAIL"),
		CisGuiUtils.getBundleString("CIS_GW_CONFIG_FAIL"),
		CisGuiUtils.getBundleString("NEIGHBOR_CIS_TUNNEL_INFO_FAIL"),
		CisGuiUtils.getBundleString("CIS_MOBILE_INFO_FAIL"),
		CisGuiUtils.getBundleString("CIS_STATS_FAIL"),
		"", //placeholder
		"", //placeholder
		"", //DOWNLOAD_FAIL_NO_DISK_SPACE
		"", //DOWNLOAD_FAIL_VERSION_ALREADY_EXISTS
		"", //MOBILITY_ACL_ADD_FAIL 38;
		"", //MOBILITY_ACL_DEL_FAIL 39;
		"", //MOBILITY_ACL_GET_FAIL 40;
		CisGuiUtils.getBundleString("CIS_APCA_FAIL"), //APCA 41
		CisGuiUtils.getBundleString("FWCS_DHCP_CONFIG_FAIL"),
		"", //CIS_SERVICE_CONFIG_FAIL 43;
		"", //CIS_SERVICE_STATUS_FAIL 44;
		"", //FWCS_RADIUS_DB_CONFIG_FAIL 45;
		CisGuiUtils.getBundleString("FWCS_VLAN_ERROR"),
		"", //CIS_CGD_INFO_FAIL 47;
		"", //CIS_NO_LIC_LOGIN_FAIL 48;
		"", //FWCS_NO_LIC_LOGIN_FAIL 49;
		"", //WLAN_CIS_IP_CONFIG_FAIL 50;
		"", //NEW_GW_SERVER_FAIL 51;
		"", //REDUNDANCY_CONFIG_FAIL 52;
		"" //CIS_INFO_FAIL 53;
	} ;



	/**
	 * Indexed by error code minus CISRM_ERROR_OFFSET; entry 0 is empty because code 1000 itself
	 * has no constant.
	 */
	public static final String[] fieldDescriptionsAprm = {
		"", //placeholder
		CisGuiUtils.getBundleString("Upgrade_Set_Aborted"),
		CisGuiUtils.getBundleString("Upgrade_Set_Failed"),
		CisGuiUtils.getBundleString("Upgrade_Commit_Failed"),
		CisGuiUtils.getBundleString("Cis_connection_timed_out")
	} ;	
	
	public CisResult()
	{
		//null constructor
	}
	
	public CisResult( boolean returnStatus )
	{
		this.returnStatus = returnStatus ;
	}

	public CisResult( boolean returnStatus, String returnMessage, Exception exception, int errCode )
	{
		this.returnMessage = returnMessage ;
		this.returnStatus = returnStatus ;
		this.exception = exception ;
		this.errorCode = errCode;
	}
	
	public CisResult( boolean returnStatus, String returnMessage, Exception exception )
	{
		// Delegates with error code 0, so results built this way report NO_ERROR as their code
		// whatever their status.
		this(returnStatus, returnMessage, exception, 0) ;
	}
	
	/**
	 * Chooses the array by range, then looks up the text; code 1007 lies outside both ranges and
	 * is resolved by NmsResult instead. Any other code, including negatives and 54 to 999, is
	 * logged and answered with a fixed fallback, with no substitution. For example, 1002 passes
	 * the second test and yields fieldDescriptionsAprm[2].
	 */
	public static String getDescription(int errCode, String errorSubstitute)
	{
		String retString = null;
		String[] fieldDescriptions = null;

		if (errCode >= 0 && errCode < DESC_MAX){
			fieldDescriptions = fieldDescriptionsNode ;
			retString = fieldDescriptions[errCode] ;
		}else if (errCode >= CISRM_ERROR_OFFSET && errCode < CISRM_DESC_MAX) {
			fieldDescriptions = fieldDescriptionsAprm ;
			retString = fieldDescriptions[errCode - CISRM_ERROR_OFFSET] ;	
		}else if (errCode == 1007) {			
			retString = NmsResult.getDescription(errCode, errorSubstitute) ;
		}else{
			retString = "Unknown description";
			CisLogManager.severe("&&  &&&&&&& Unknown description .. index =" + errCode);
			return retString;
		}
		
		// If retString is null here, indexOf throws and the outer catch replaces the text with a
		// fixed error string.
		try{
			if ( retString.indexOf("_Param_0_") != -1 )
			{
				try
				{
					// The substitute is read as a regex replacement string, so a dollar sign or
					// backslash in errorSubstitute is interpreted rather than copied. If that or a
					// null substitute throws, the inner catch logs it and the text keeps the
					// marker.
					retString = retString.replaceAll("_Param_0_", errorSubstitute) ;
				}	catch ( Exception e )
				{
					CisLogManager.error(e);
				}
			}
		}catch(Exception exp){
			retString = "Unknown Error!";
			CisLogManager.error(exp);
		}
		return retString;
	}


	@Override
	public boolean getReturnStatus()
	{
		return returnStatus ;
	}

	/**
	 * @param returnStatus the returnStatus to set
	 */
	@Override
	public void setReturnStatus(boolean returnStatus) {
		this.returnStatus = returnStatus;
	}
	
	/**
	 * @return the returnMessage
	 */
	@Override
	public String getReturnMessage( ) {
		return returnMessage;
	}

	/**
	 * @param returnMessage the returnMessage to set
	 */
	@Override
	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	/**
	 * @return the exception
	 */
	@Override
	public Exception getException( ) {
		return exception;
	}

	/**
	 * @param exception the exception to set
	 */
	@Override
	public void setException( Exception exception ) {
		this.exception = exception;
	}

	/**
	 * @return the value
	 */
	@Override
	public Object getValue( ) {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	@Override
	public void setValue( Object value ) {
		this.value = value;
	}

	/**
	 * @return the errorCode
	 */
	@Override
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * @param errorCode the errorCode to set
	 */
	@Override
	public void setErrorCode( int errorCode ) {
		this.errorCode = errorCode ;
	}
	
	@Override
	public String toString()
	{
		// Failures print status, message, error code and exception on separate lines; successes
		// print only status and message, as in true:Saved.
		if (!getReturnStatus()){
			return getReturnStatus()+"\n"+"Message:"+getReturnMessage()+"\n"+
				"ErrorCode:"+getErrorCode()+"\n"+"Exception:"+getException();
		}else{
		return getReturnStatus() + ":" + getReturnMessage();
		}

	}
}
