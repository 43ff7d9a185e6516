/*
 * Carries the outcome of a controller operation: a success flag, a message, an exception, a
 * numeric error code and an optional value, all read and written through overrides of the
 * NmsResult accessors. The static getDescription turns an error code into display text. It picks
 * one of two localized tables by code range, hands code 1007 to NmsResult, and puts a
 * caller-supplied parameter in place of the _Param_0_ placeholder. Both tables are filled once,
 * when the class is initialized, from ControllerGuiUtils bundle strings.
 */
package com.renrator.nms.ctrl.util;

import com.renrator.nms.ctrl.gui.ControllerGuiUtils;
import com.renrator.nms.rmi.NmsResult;

import java.io.Serializable;

public class ControllerResult extends NmsResult implements Serializable
{

	/**
	 * With these defaults, a result built with no arguments reads as a failure with an empty
	 * message, error code 0 (NO_ERROR), and a null exception and value.
	 */
	private boolean returnStatus = false;
	private String returnMessage = "";
	private Exception exception;
	private int errorCode;
	private Object value;

	public ControllerResult()
	{
		super();
	}

	public ControllerResult(boolean returnStatus)
	{
		super();
		this.returnStatus = returnStatus;

	}

	public ControllerResult(boolean returnStatus, String returnMessage,
			Exception exception, int errorCode)
	{
		this.returnMessage = returnMessage;
		this.returnStatus = returnStatus;
		this.exception = exception;
		this.errorCode = errorCode;
	}

	public ControllerResult(boolean returnStatus, String returnMessage,
			Exception exception)
	{
		// Passes errorCode 0, so the result carries NO_ERROR even when returnStatus is false.
		this(returnStatus, returnMessage, exception, 0);
	}

	/**
	 * Codes 0 through 53 index fieldDescriptionsNode directly, so each constant must equal its
	 * position in that array; DESC_MAX is the exclusive upper bound that getDescription checks.
	 */
	public static final int NO_ERROR = 0;
	public static final int GENERAL_ERROR = 1;
	public static final int TIMER_STILL_ON_ERROR = 2;
	public static final int NMSD_OPEN_FWD_CONN_FAIL = 3;
	public static final int LOGIN_FAIL = 4;
	public static final int UNKNOWN_TLV = 5;
	
	
	public static final int HEADNODE_SSL_ERROR = 11;
	public static final int REMOTE_SSL_CONNECTION_ERROR = 12;
	public static final int LAST_SET_CONFIG_TIME_ERROR = 13;
	public static final int ALL_TLV_SEND = 14;
	public static final int PHY_LOC_X_FAIL = 15;
	public static final int PHY_LOC_Y_FAIL = 16;
	public static final int PHY_LOC_A_FAIL = 17;
	
	public static final int RO_UNAME_FAIL = 19;
	public static final int RW_UNAME_FAIL = 20;
	public static final int RO_NAME_FAIL = 21;
	public static final int RW_NAME_FAIL = 22;
	public static final int RO_PASSWD_FAIL = 23;
	public static final int RW_PASSWD_FAIL = 24;
	public static final int DUPLICATE_LOGIN_FAIL = 25;
	
	public static final int CTRL_TUNNEL_INFO_FAIL = 26;
	public static final int CTRL_SPECIFIC_INFO_FAIL = 27;
	public static final int CTRL_MISC_FAIL = 28;
	public static final int CTRL_AP_TUNNEL_INFO_FAIL = 29;
	public static final int CTRL_GW_CONFIG_FAIL  = 30;
	public static final int NEIGHBOR_CTRL_TUNNEL_INFO_FAIL  = 31;
	public static final int CTRL_MOBILE_INFO_FAIL  = 32;
	public static final int CTRL_STATS_FAIL = 33;
	
	
	public static final int DOWNLOAD_FAIL_NO_DISK_SPACE = 36;
	public static final int DOWNLOAD_FAIL_VERSION_ALREADY_EXISTS = 37;
	
	public static final int MOBILITY_ACL_ADD_FAIL = 38;
	public static final int MOBILITY_ACL_DEL_FAIL = 39;
	public static final int MOBILITY_ACL_GET_FAIL = 40;
	public static final int CTRL_APCA_FAIL = 41;

	public static final int FWCS_DHCP_CONFIG_FAIL = 42;
	public static final int CTRL_SERVICE_CONFIG_FAIL = 43;
	public static final int CTRL_SERVICE_STATUS_FAIL = 44;
	public static final int FWCS_RADIUS_DB_CONFIG_FAIL = 45;
	public static final int FWCS_VLAN_ERROR = 46;
	public static final int CTRL_CGD_INFO_FAIL = 47;
	public static final int CTRL_NO_LIC_LOGIN_FAIL = 48;
	public static final int FWCS_NO_LIC_LOGIN_FAIL = 49;
	public static final int WLAN_CTRL_IP_CONFIG_FAIL = 50;
	
	public static final int NEW_GW_SERVER_FAIL = 51;
	public static final int REDUNDANCY_CONFIG_FAIL = 52;	
	public static final int CTRL_INFO_FAIL = 53;	
	public static final int DESC_MAX = 54;

        /**
         * Codes from this offset up to CTRLRM_DESC_MAX (exclusive) form a second range, looked up
         * in fieldDescriptionsAprm after the offset is subtracted.
         */
        private static final int CTRLRM_ERROR_OFFSET = 1000;

	public static final int UPGRADE_SET_ABORTED = CTRLRM_ERROR_OFFSET + 1;
	public static final int UPGRADE_SET_FAILED = CTRLRM_ERROR_OFFSET + 2;
	public static final int UPGRADE_COMMIT_FAILED = CTRLRM_ERROR_OFFSET + 3;
	public static final int CTRLRM_CONN_TIMEOUT = CTRLRM_ERROR_OFFSET + 4;
	public static final int CTRLRM_DESC_MAX = CTRLRM_ERROR_OFFSET + 5;

	/**
	 * Holds exactly DESC_MAX (54) entries. Codes with no constant keep an empty-string slot, so
	 * every later entry stays at the index equal to its code: for example, HEADNODE_SSL_ERROR = 11
	 * reads slot 11, after the five blanks for 6 to 10. Codes whose slot is blank, such as 36 to
	 * 40, yield an empty description.
	 */
	public static final String[] fieldDescriptionsNode =
	{
		ControllerGuiUtils.getBundleString("NO_ERROR"), // NO_ERROR
		ControllerGuiUtils.getBundleString("GENERAL_ERROR"), // GENERAL_ERROR
		ControllerGuiUtils.getBundleString("TIMER_STILL_ON_ERROR"), 
		ControllerGuiUtils.getBundleString("NMSD_OPEN_FWD_CONN_FAIL"), 
		ControllerGuiUtils.getBundleString("LOGIN_FAIL"),
		ControllerGuiUtils.getBundleString("UNKNOWN_TLV"),
		"", // 6
		"", // 7
		"", // 8
		"", // 9
		"", // 10
		ControllerGuiUtils.getBundleString("HEADNODE_SSL_ERROR"), 
		ControllerGuiUtils.getBundleString("REMOTE_SSL_CONNECTION_ERROR"),
		ControllerGuiUtils.getBundleString("LAST_SET_CONFIG_TIME_ERROR"), 
		ControllerGuiUtils.getBundleString("ALL_TLV_SEND"), 
		ControllerGuiUtils.getBundleString("PHY_LOC_X_FAIL"), 
		ControllerGuiUtils.getBundleString("PHY_LOC_Y_FAIL"),
		ControllerGuiUtils.getBundleString("PHY_LOC_A_FAIL"),
		"",  
		ControllerGuiUtils.getBundleString("RO_UNAME_FAIL"),
		ControllerGuiUtils.getBundleString("RW_UNAME_FAIL"),
		ControllerGuiUtils.getBundleString("RO_NAME_FAIL"),
		ControllerGuiUtils.getBundleString("RW_NAME_FAIL"),
		ControllerGuiUtils.getBundleString("RO_PASSWD_FAIL"),
		ControllerGuiUtils.getBundleString("RW_PASSWD_FAIL"),
		ControllerGuiUtils.getBundleString("DUPLICATE_LOGIN_FAIL"),
		ControllerGuiUtils.getBundleString("CTRL_TUNNEL_INFO_FAIL"),
		ControllerGuiUtils.getBundleString("CTRL_SPECIFIC_INFO_FAIL"),
		ControllerGuiUtils.getBundleString("CTRL_MISC_FAIL"),
		ControllerGuiUtils.getBundleString("CTRL_AP_TUNNEL_INFO_FAIL"),
		ControllerGuiUtils.getBundleString("CTRL_GW_CONFIG_FAIL"),
		ControllerGuiUtils.getBundleString("NEIGHBOR_CTRL_TUNNEL_INFO_FAIL"),
		ControllerGuiUtils.getBundleString("CTRL_MOBILE_INFO_FAIL"),
		ControllerGuiUtils.getBundleString("CTRL_STATS_FAIL"),
		"", // 34
		"", // 35
		"", // 36
		"", // 37
		"", // 38
		"", // 39
		"", // 40
		ControllerGuiUtils.getBundleString("CTRL_APCA_FAIL"),
		ControllerGuiUtils.getBundleString("FWCS_DHCP_CONFIG_FAIL"), 
		"", // 43 
		"", // 44 
		"", // 45 
		ControllerGuiUtils.getBundleString("FWCS_VLAN_ERROR"),
		"", // 47 
		"", // 48 
		"", // 49 
		"", // 50 
		"", // 51 
		"", // 52		
		""  // 53
	};

	/**
	 * Slot 0 corresponds to the bare offset 1000, which has no constant; slots 1 to 4 match
	 * UPGRADE_SET_ABORTED through CTRLRM_CONN_TIMEOUT.
	 */
	public static final String[] fieldDescriptionsAprm =
	{
		"",
                ControllerGuiUtils.getBundleString("Upgrade_Set_Aborted"),
                ControllerGuiUtils.getBundleString("Upgrade_Set_Failed"),
                ControllerGuiUtils.getBundleString("Upgrade_Commit_Failed"),
                ControllerGuiUtils.getBundleString("Controller_connection_timed_out")
	};

        /**
         * Checks the ranges in order: 0 to DESC_MAX-1 first, then the offset range, then the
         * single code 1007. Any other code, including a negative one, logs a severe message and
         * returns "Unknown description" at once, with no parameter substitution.
         */
        public static String getDescription(int index,String errorParam){
		String description = null;
		
                if(index >= NO_ERROR && index < DESC_MAX)
                {
                        description=fieldDescriptionsNode[index];
                }
		else if (index >= CTRLRM_ERROR_OFFSET && index < CTRLRM_DESC_MAX)
		{
                        // Example: UPGRADE_COMMIT_FAILED is 1003, so 1003 - 1000 = 3 selects the
                        // "Upgrade_Commit_Failed" bundle text.
                        description=fieldDescriptionsAprm[index - CTRLRM_ERROR_OFFSET];
		}
		else if (index == 1007)
                {
                        // handled by the base class description table
                        description = NmsResult.getDescription(index,errorParam);
                } else  {
			// Only codes that match none of the three cases reach this fallback; the text
			// NmsResult returns for 1007 continues to the substitution step below like the other
			// matches.
			String descripStr= "Unknown description";
			ControllerLogManager.severe("&&  &&&&&&& Unknown description .. index ="+index);
			return descripStr;
		}
		
		// Every matched code, including the NmsResult text for 1007, passes through this block. If
		// the looked-up description is null, indexOf throws and the outer catch returns "Unknown
		// Error!" instead.
		try {
			if ( description.indexOf("_Param_0_")  != -1) {
				try {
                                        // Every occurrence of _Param_0_ is replaced. replaceAll
                                        // treats errorParam as a regex replacement string, so a
                                        // null errorParam, or certain '$' or '\' sequences in it,
                                        // throw; the inner catch logs the exception and keeps the
                                        // text with the placeholder still in it.
                                        description = description.replaceAll("_Param_0_",errorParam);
                                } catch (Exception e) {
                                        ControllerLogManager.error(e);
                                }
                        }
                } catch (Exception e) {
                        description = "Unknown Error!";
                        ControllerLogManager.error(e);
                }
		return description;
	}

	/**
	 * These accessors override NmsResult and read or write only this class's own fields, which the
	 * constructors set.
	 */
	@Override
	public boolean getReturnStatus()
	{
		return returnStatus;
	}

	@Override
	public void setReturnStatus(boolean returnStatus)
	{
		this.returnStatus = returnStatus;
	}

	@Override
	public String getReturnMessage()
	{
		return returnMessage;
	}

	@Override
	public void setReturnMessage(String returnMessage)
	{
		this.returnMessage = returnMessage;
	}

	@Override
	public Exception getException()
	{
		return exception;
	}

	@Override
	public void setException(Exception exception)
	{
		this.exception = exception;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public void setValue(Object value) {
		this.value = value;
	}

	@Override
	public int getErrorCode()
	{
		return errorCode;
	}
	
	@Override
	public void setErrorCode(int errorCode)
	{
		this.errorCode = errorCode;
	}
	
	@Override
	public String toString(){
		// A successful result prints compactly as "true:" plus the message. A failure prints four
		// lines: the status, the message, the error code, and the exception, which prints as null
		// when none was set.
		if ( getReturnStatus() ){
			return getReturnStatus()+ ":"+ getReturnMessage();
		}
		return getReturnStatus()+ "\n" + 
		"Message:"+getReturnMessage()+"\n"+
		"ErrorCode:"+getErrorCode()+"\n"+
		"Exception:"+getException();
		
	}

}
