/*
 * Static helpers turn CPE and AP data into display text and status codes for the client. An
 * instance carries one pending CPE change: an operation code from the constants below, a new
 * config mode, APs to add or remove, and the CPE's serial. getCpeNodeStatus reduces a CpeNode to
 * one of three node status bytes, taking the config type from the node's system config when it has
 * one. The lookups by AP serial and by CPE serial go through RenratorNMS and turn any failure into
 * a default result. Instance state is plain get/set, and nothing in this class reads it.
 */
package com.renrator.nms.cpe.client.util;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.policymgr.CPEConfig;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfigCpeExecuteUtil implements CpeTlvConstants {

	public static final int CPE_NETWORK_PANEL_ID = -2;
	
	private static String DEBUG_STRING = "[GUI]::[DEBUG] ConfigCpeExecuteUtil : ";
	private static String ERROR_STRING = "[GUI]::[ERROR] ConfigCpeExecuteUtil : ";
	
	/**
	 * Display texts returned by getDisplayForCpeConfigState for config states 1 to 5, in that
	 * order.
	 */
	public static final String AUTO_CONFIG_STR = "Auto-Config Mode";
	public static final String PRE_CONFIG_STR = "Pre-Config IP/NAT Mode";
	public static final String PRE_CONFIG_STATIC_STR = "Pre-Config Static Client Mode";
	public static final String PRE_CONFIG_DYNAMIC_STR = "Pre-Config Dynamic Client Mode";
	public static final String PRE_CONFIG_MULTI_STR = "Pre-Config Multi Client Mode";

	public static final int CPE_SERIAL_NUMBER_LEN = 15;

	public static final String CUSTOM_SLA_CONFIG_STRING = "Custom";
	
	public static final int CPE_STATE_READ_ONLY = 0;
	public static final int CPE_STATE_ONLINE = 1;
	public static final int CPE_STATE_ASSOCIATED = 2;
	public static final int CPE_STATE_MANAGED = 3;
	public static final int CPE_STATE_CONFLICT = 4;
	public static final int CPE_STATE_DOWN = 5;
	
	// --------- CPE Collection Operations -----------
	
	public static final int POLICY_MGR_NO_OPERATION = 0;
	public static final int POLICY_MGR_ADD_CPE_CONFIG_OPERATION = 1;
	public static final int POLICY_MGR_EDIT_CPE_CONFIG_OPERATION = 2;
	public static final int POLICY_MGR_DELETE_CPE_CONFIG_OPERATION = 3;
	public static final int CPE_CFG_MODE_OPERATION = 4;
	public static final int CPE_INTEGRATED_NODE_OPERATION = 5;
	public static final int CPE_STANDALONE_NODE_OPERATION = 6;
	public static final int POLICY_MGR_AP_EDIT_OPERATION = 7;
	public static final int CPE_SECURITY_WPA_WPA2_OPERATION = 8;
	
	/**
	 * State of one pending change; only the accessors and the two-argument constructor touch these
	 * fields.
	 */
	private CPEConfig cpeConfig = null;
	
	private boolean useRmi = false;
	
	private int cpeConfigOperation = POLICY_MGR_NO_OPERATION;
	private byte newCfgMode;
	/**
	 * Starts empty; setAddApList stores the caller's map itself rather than copying into it, so
	 * later changes to that map show through here.
	 */
	private Map<Integer, String> addApList = new HashMap<Integer, String>();
	private ArrayList<String> removeApList = new ArrayList<String>();
	
	private int cpeSerialNo;
	private String cpeSerialStr;
	
	// --------- CPE Node Status -----------
	
	public static final byte CPE_NODE_STATUS_OFFLINE = 0;
	/**
	 * OFFLINE, ASSOCIATED and LOGGEDIN (0, 1, 2) are the only values getCpeNodeStatus can return.
	 */
	public static final byte CPE_NODE_STATUS_ASSOCIATED = 1;
	public static final byte CPE_NODE_STATUS_LOGGEDIN = 2;

	public ConfigCpeExecuteUtil() {
		
	}
	
	public ConfigCpeExecuteUtil(int serialNo, String cpeSerialStr) {
		
		setCpeSerialNo(serialNo);
		setCpeSerialStr(cpeSerialStr);
	}

	/**
	 * Converts a full AP serial to its IP string and then to an int; returns 0 for a null serial
	 * or when either conversion throws, so a 0 result cannot be told apart from a failure.
	 */
	public static int getApSerialNoInt(String apSerialNoStr) {
		
		int result = 0;
		
		if(apSerialNoStr != null) {
			
			try {
				
				String ipAddress = RenratorUtil.convertFullSerialToIp(apSerialNoStr);
				result = RenratorIpAddress.getIpAddress(ipAddress);	
				
			}catch (Exception e) {
				Debug.D0_AP(ERROR_STRING + "from apSerialNo <" + apSerialNoStr + "> => Failed.");
				Debug.error(e);
			}
		}
		
		return result;
		
	}
	
	/**
	 * Looks the AP up in the remote AP collection at index 0 and uses the node's toString; a
	 * missing node, an exception or a blank result all give "Not Associated".
	 */
	public static String getApSerialNoString(int apSerialNo) {
		
		String serialStr = "";
		
		try {
			ApNode apNode = RenratorNMS.getRemoteApCollection(0).getApNode(apSerialNo);
			if(apNode != null) serialStr = apNode.toString();
		}catch (Exception e) {
			Debug.print(ERROR_STRING + " getApSerialNoString for apSerialNo = " + apSerialNo + " failed.");
			Debug.error(e);
		}
		
		if(serialStr.trim().equals("")) {
			
			serialStr = "Not Associated";
		}
		
		return serialStr;

	}
	
    /**
     * Maps 1 to auto-config and 2 to 5 to the four pre-config modes; any other value, including 0,
     * gives "Unknown".
     */
    public static String getDisplayForCpeConfigState(int cfg) {
    	
    	String display = "";
 
    	switch(cfg) {
    	    case 1: display = AUTO_CONFIG_STR; break;
    		case 2: display = PRE_CONFIG_STR; break;
    		case 3: display = PRE_CONFIG_STATIC_STR; break;
    		case 4: display = PRE_CONFIG_DYNAMIC_STR; break;
    		case 5: display = PRE_CONFIG_MULTI_STR; break;
    		default: display = new String("Unknown"); break;
    	}
    	
    	return display;

    }
	
    /**
     * 0 and 1 are the only known manage states; anything else gives "Unknown".
     */
    public static String getDisplayForCpeManageState(int cfg) {
    	
    	String display = "";
 
    	switch(cfg) {
    	    case 0: display = new String("UnManaged"); break;
    		case 1: display = new String("Managed"); break;
    		default: display = new String("Unknown"); break;
    	}
    	
    	return display;

    }

    /**
     * True only when both objects are flagged standalone and their IP address and serial getters
     * compare equal with ==.
     */
    public static boolean isStandaloneCpe(CpeInfo cpeInfo, CpeNode cpeNode) {
    	
    	if(cpeInfo.getCpeIpAddress() == cpeNode.getBasicCpeInfo().getCpeIpAddress() && 
    			cpeInfo.getCpeSerial() == cpeNode.getBasicCpeInfo().getCpeSerial() && cpeInfo.isStandAloneCpe() && cpeNode.isStandAloneCpe()) {
    		
    		return true;
    	}else {
    		
    		return false;
    	}
    }
    
	/**
	 * Defaults to offline, which is also the result for a null node and for config types that are
	 * neither 1 nor pre-config.
	 */
	public static byte getCpeNodeStatus(CpeNode node) {
		
		byte status = CPE_NODE_STATUS_OFFLINE;
		byte nodeConfigType = 0;
		
		if(node != null) {
			
			// With a system config the type comes from its common params; otherwise it comes from
			// the basic info's config state, cast to byte.
			if(node.getCpeSysConfig() != null) {
				
				nodeConfigType = node.getCpeSysConfig().getCpeCommonParam().getAutoOrPreConfig();
			
        		}else {
        			
        			nodeConfigType = (byte)node.getBasicCpeInfo().getCpeConfigState();
        		}

			// Load status: 0 = offline, 1 = online; manage status: 0 = unmanaged, 1 = managed
			if(node != null && node.getCpeSysConfig() != null && nodeConfigType == 1) {
				
				// A standalone CPE is judged only by whether it is up: up means logged in, down
				// means offline, and load and manage status are not consulted.
				if(node.isStandAloneCpe() && node.isCpeNodeUp()) {
					
					return CPE_NODE_STATUS_LOGGEDIN;
				}
				
				if(node.isStandAloneCpe() && !node.isCpeNodeUp()) {
					
					return CPE_NODE_STATUS_OFFLINE;
				}
				
				// For a CPE that is not standalone, load 0 with manage 0 is offline, load 1 with
				// manage 0 is associated, and load 1 with manage 1 is logged in; any other pair,
				// such as load 0 with manage 1, falls through to the offline default.
				if(node.getBasicCpeInfo().getCpeLoadStatus() == 0 && 
						node.getBasicCpeInfo().getCpeManageStatus() == 0) {

					return CPE_NODE_STATUS_OFFLINE;
				}
				
				else if(node.getBasicCpeInfo().getCpeLoadStatus() == 1 && 
						node.getBasicCpeInfo().getCpeManageStatus() == 0) {

					return CPE_NODE_STATUS_ASSOCIATED;
				}
				
				else if(node.getBasicCpeInfo().getCpeLoadStatus() == 1 && 
						node.getBasicCpeInfo().getCpeManageStatus() == 1) {
					
					return CPE_NODE_STATUS_LOGGEDIN;
				}

				
			}
			
			else if(node != null && CpeSysConfig.isPreConfigCpe(nodeConfigType)) {
												
				// Pre-config types get the same rules as type 1; a node of type 1 without a system
				// config also reaches this branch, and its outcome then depends on isPreConfigCpe.
				if(node.isStandAloneCpe() && node.isCpeNodeUp()) {
					
					return CPE_NODE_STATUS_LOGGEDIN;
				}
				
				if(node.isStandAloneCpe() && !node.isCpeNodeUp()) {
					
					return CPE_NODE_STATUS_OFFLINE;
				}
				
				if(node.getBasicCpeInfo().getCpeLoadStatus() == 0 && 
						node.getBasicCpeInfo().getCpeManageStatus() == 0) {

					return CPE_NODE_STATUS_OFFLINE;
				}
				
				else if(node.getBasicCpeInfo().getCpeLoadStatus() == 1 && 
						node.getBasicCpeInfo().getCpeManageStatus() == 0) {

					return CPE_NODE_STATUS_ASSOCIATED;
				}
				
				else if(node.getBasicCpeInfo().getCpeLoadStatus() == 1 && 
						node.getBasicCpeInfo().getCpeManageStatus() == 1) {
					
					return CPE_NODE_STATUS_LOGGEDIN;
				}
							
			}

		}
		
		return status;
		
	}
	
	/**
	 * Scans every config from RenratorNMS and returns the first whose serial number equals the
	 * given string; returns null when none match, when the array is null, or when anything throws,
	 * such as an entry whose serial number is null.
	 */
	public static CPEConfig getCPEConfigFromCpeSerialStr(String cpeSerialNoStr){
		
		CPEConfig cpecfg = null;
		try{
			CPEConfig[] cpeConfigCollection = RenratorNMS.getAllCPEConfig();
			
			ArrayList<CPEConfig> allCpeCfgList = new ArrayList<CPEConfig>();
			if(cpeConfigCollection != null){
				
				for(int i=0;i<cpeConfigCollection.length;i++){
					
					if(cpeConfigCollection[i].getSerialNumber().equals(cpeSerialNoStr)){
						
						cpecfg = cpeConfigCollection[i];
						return cpecfg;
					}
				}
			}
				
		}catch(Exception e){
			NmsCpeLogManager.error(e);
		}
		
		return cpecfg;
	}

	public CPEConfig getCpeConfig() {
		return cpeConfig;
	}

	public void setCpeConfig(CPEConfig cpeConfig) {
		this.cpeConfig = cpeConfig;
	}

	public boolean isUseRmi() {
		return useRmi;
	}

	public void setUseRmi(boolean useRmi) {
		this.useRmi = useRmi;
	}

	public int getCpeConfigOperation() {
		return cpeConfigOperation;
	}

	public void setCpeConfigOperation(int cpeConfigOperation) {
		this.cpeConfigOperation = cpeConfigOperation;
	}

	public byte getNewCfgMode() {
		return newCfgMode;
	}

	public void setNewCfgMode(byte newCfgMode) {
		this.newCfgMode = newCfgMode;
	}
	
	public int getCpeSerialNo() {
		return cpeSerialNo;
	}

	public void setCpeSerialNo(int cpeSerialNo) {
		this.cpeSerialNo = cpeSerialNo;
	}

	public Map<Integer, String> getAddApList() {
		return addApList;
	}

	public void setAddApList(Map<Integer, String> addApList) {
		this.addApList = addApList;
	}

	public ArrayList<String> getRemoveApList() {
		return removeApList;
	}

	public void setRemoveApList(ArrayList<String> removeApList) {
		this.removeApList = removeApList;
	}

	public String getCpeSerialStr() {
		return cpeSerialStr;
	}

	public void setCpeSerialStr(String cpeSerialStr) {
		this.cpeSerialStr = cpeSerialStr;
	}
	
}
