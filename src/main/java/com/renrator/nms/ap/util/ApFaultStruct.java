/*
 * Holds one fault or event record for an access point: a type code, a severity, a timestamp,
 * serial identifiers, two integer varbinds and up to two attached payload objects. The static int
 * codes double as indexes into two parallel label arrays that are loaded from the GUI resource
 * bundle. Severity codes 1–4 and event codes 5–35 each select a localized label, and index 0 is
 * the Unknown entry. getDescription(int) first prefers an explicitly set description, then builds
 * text from the attached value for selected types, and otherwise falls back to the label array.
 * Whatever setValue stores must be the type that getDescription casts to for that fault type.
 */
package com.renrator.nms.ap.util;

import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.tlv.data.CaptiveUserInfoConfig;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.RenratorIpAddress;

import java.io.Serializable;
import java.util.Date;

/**
 * Data structure to hold fault array information of the NMS
 * 
 * AccessPoints.
 * 
 * 
 */
public class ApFaultStruct implements Serializable {
	/**
	 * Severity codes 1 to 4 share the index space of the label arrays with the event codes below,
	 * which is why toString can look up both typeOfFault and severity in fieldNames.
	 */
	public static final int FAULT_CRITICAL = 1;
	public static final int FAULT_MAJOR = 2;
	public static final int FAULT_MINOR = 3;
	public static final int FAULT_INFO = 4;

	public static final int AP_NODE_DOWN = 5;
	public static final int AP_NODE_UP = 6;

	public static final int GET_CONFIG_ERROR = 7;
	public static final int AP_IP_CHANGE = 8;
	public static final int AP_IP_CONFLICT = 9;

	public static final int RECOVER_AP = 10;

	public static final int NMAP_EVENT = 11;

	public static final int AUTO_DELETE_SAP_INFO = 12;
	public static final int STANDALONE_AP_DOWN = 13;
	public static final int STANDALONE_AP_IP_CHANGE = 14;
	public static final int INTEGRATED_AP_DOWN = 15;
	public static final int INTEGRATED_AP_UP = 16;
	public static final int STANDALONE_AP_UP = 17;
	public static final int AP_AUTOCHANNEL_NO = 18;
	public static final int AP_OPERATING_DATA_POWER_CHANGE = 19;

	public static final int LICENSE_EXPIRED = 20;
	public static final int USER_STANDALONE_AP_LOGOUT = 21;
	
	/** HOTVIEW NETWORK MONITOR SYSTEM 
	    REPORTS */
	public static final int NTMGR_AP_NODE_STATE_CHANGE 			  = 22;
	public static final int NTMGR_AP_NODE_UNMANAGED    			  = 23;
	public static final int NTMGR_AP_STATION_ASSOCIATION        = 24;
	public static final int NTMGR_AP_STATION_DIS_ASSOCIATION    = 25;
	public static final int NTMGR_AP_UPTIME_REFRESHED 		    = 26;
	public static final int NTMGR_AP_STATISTICS_EVENT           = 27;
	public static final int NTMGR_AP_NODE_DOWN				   	 	= 28;
	public static final int NTMGR_AP_NODE_UP 				   		= 29;	
	public static final int NTMGR_AP_NODE_BLOCKED 				= 30;
	public static final int NTMGR_AP_NODE_MANAGED				= 31;
	
	public static final int RADAR_DETECTED				    	= 32;
	public static final int RADAR_CLEARED				   		= 33;
	
	public static final int CAPTIVE_USR_LOGIN				   		= 34;
	public static final int CAPTIVE_USR_LOGOUT				   		= 35;
	
	

	/**
	 * Indexed directly by the codes above: position 0 is Unknown and code n sits at position n, so
	 * AP_IP_CHANGE (8) reads the IP_Address_Changed entry. A new code needs an entry at the
	 * matching position in both arrays, or every later lookup reads the wrong label. The array is
	 * filled during class initialization, so the resource bundle must be reachable when the class
	 * first loads.
	 */
	public static String[] fieldNames = new String[] {
		
			NmsclGuiUtils.getBundleString("Unknown"),
			NmsclGuiUtils.getBundleString("Critical"), NmsclGuiUtils.getBundleString("Major"),
			NmsclGuiUtils.getBundleString("Minor"), NmsclGuiUtils.getBundleString("Info"),			
			NmsclGuiUtils.getBundleString("AP_Node_Down"), NmsclGuiUtils.getBundleString("AP_Node_Up"),			
			NmsclGuiUtils.getBundleString("Get_Config_Error"),NmsclGuiUtils.getBundleString("IP_Address_Changed"),
			NmsclGuiUtils.getBundleString("Ap_Ip_Conflict"), NmsclGuiUtils.getBundleString("Recover_Ap"),			
			NmsclGuiUtils.getBundleString("Nmap_Event"), NmsclGuiUtils.getBundleString("Auto_delete_sap_info"),			
			NmsclGuiUtils.getBundleString("SAP_Down"),NmsclGuiUtils.getBundleString("SAP_IP_Change"),NmsclGuiUtils.getBundleString("Integrated_AP_Down"),			
			NmsclGuiUtils.getBundleString("Integrated_AP_Up"), NmsclGuiUtils.getBundleString("SAP_Up"),
			NmsclGuiUtils.getBundleString("AP_AUTOCHANNEL_NO"), NmsclGuiUtils.getBundleString("AP_OPERATING_DATA_POWER_CHANGE"),
			NmsclGuiUtils.getBundleString("License_expired_for_node"),NmsclGuiUtils.getBundleString("User_Standalone_AP_logout"),
			NmsclGuiUtils.getBundleString("NtMgr_Ap_Node_State_Change"),NmsclGuiUtils.getBundleString("NtMgr_Ap_Node_UnManaged"),
			NmsclGuiUtils.getBundleString("NtMgr_Ap_Station_Association"),NmsclGuiUtils.getBundleString("NtMgr_Ap_Station_Dis_Association"),
			NmsclGuiUtils.getBundleString("NtMgr_Ap_Uptime_Refreshed"),	NmsclGuiUtils.getBundleString("NtMgr_Ap_Statistics_Event"),
			NmsclGuiUtils.getBundleString("NtMgr_AP_Node_Down"),NmsclGuiUtils.getBundleString("NtMgr_AP_Node_Up"),
			NmsclGuiUtils.getBundleString("NtMgr_AP_Node_Blocked"),NmsclGuiUtils.getBundleString("NtMgr_AP_Node_Managed"),
			NmsclGuiUtils.getBundleString("Radar_Detected"),"",
			NmsclGuiUtils.getBundleString("Captive_User_Login"),NmsclGuiUtils.getBundleString("Captive_User_Logout")
	};

	
	
	/**
	 * Parallel to fieldNames, with the same order and the same 36 entries (indexes 0–35).
	 * getDescription(int) returns an entry from it when no explicit or generated text applies.
	 */
	public static String[] fieldDescriptions = new String[] {
		 NmsclGuiUtils.getBundleString("Unknown"),
		 NmsclGuiUtils.getBundleString("Critical"),NmsclGuiUtils.getBundleString("Major"),
		 NmsclGuiUtils.getBundleString("Minor"),NmsclGuiUtils.getBundleString("Info"),
		 NmsclGuiUtils.getBundleString("AP_Node_Down"),NmsclGuiUtils.getBundleString("AP_Node_Up"),
		 NmsclGuiUtils.getBundleString("Get_Config_Error"), NmsclGuiUtils.getBundleString("IP_Address_Changed"),
		 NmsclGuiUtils.getBundleString("Ap_Ip_Conflict"),NmsclGuiUtils.getBundleString("Recover_Ap"),
		 NmsclGuiUtils.getBundleString("Nmap_Event"), NmsclGuiUtils.getBundleString("Auto_delete_sap_info"),
		 NmsclGuiUtils.getBundleString("SAP_Down"), NmsclGuiUtils.getBundleString("SAP_IP_Change"),
		 NmsclGuiUtils.getBundleString("Integrated_AP_Down"),NmsclGuiUtils.getBundleString("Integrated_AP_Up"),
		 NmsclGuiUtils.getBundleString("SAP_Up"),NmsclGuiUtils.getBundleString("AP_AUTOCHANNEL_NO"),
		 NmsclGuiUtils.getBundleString("AP_OPERATING_DATA_POWER_CHANGE"),NmsclGuiUtils.getBundleString("License_expired_for_node"),
		 NmsclGuiUtils.getBundleString("User_Standalone_AP_logout"),NmsclGuiUtils.getBundleString("NtMgr_Ap_Node_State_Change"),
		 NmsclGuiUtils.getBundleString("NtMgr_Ap_Node_UnManaged"),NmsclGuiUtils.getBundleString("NtMgr_Ap_Station_Association"),
		 NmsclGuiUtils.getBundleString("NtMgr_Ap_Station_Dis_Association"), NmsclGuiUtils.getBundleString("NtMgr_Ap_Uptime_Refreshed"),	
		 NmsclGuiUtils.getBundleString("NtMgr_Ap_Statistics_Event"),NmsclGuiUtils.getBundleString("NtMgr_AP_Node_Down"),
		 NmsclGuiUtils.getBundleString("NtMgr_AP_Node_Up"),NmsclGuiUtils.getBundleString("NtMgr_AP_Node_Blocked"),
		 NmsclGuiUtils.getBundleString("NtMgr_AP_Node_Managed"),NmsclGuiUtils.getBundleString("Radar_Detected"),"",
		 NmsclGuiUtils.getBundleString("Captive_User_Login"),NmsclGuiUtils.getBundleString("Captive_User_Logout")
		
	};

	/**
	 * toString prints only serialNoStr, so the numeric serialNo and the string form are set and
	 * read independently.
	 */
	private int serialNo;
	private String serialNoStr;
	private int meshId;

	/**
	 * Used by toString as an index into fieldNames, so any value outside 0–35 throws
	 * ArrayIndexOutOfBoundsException there.
	 */
	private int typeOfFault;
	private int index;
	private int varbind1;
	private int varbind2;

	/**
	 * Normally one of FAULT_CRITICAL to FAULT_INFO. Because toString also indexes fieldNames with
	 * it, severity 1 prints the Critical label.
	 */
	private int severity;

	/**
	 * Passed to new Date(long) in toString, so it holds milliseconds since the epoch.
	 */
	private long date;
	private long faultIndexFromStartOfNms;

	/**
	 * Null means no explicit text. When it is non-null, getDescription(int) returns it unchanged
	 * and skips every generated message.
	 */
	private String description = null;
	
	/**
	 * Type-specific payload that getDescription(int) casts: NodeApInfo for AP_IP_CHANGE and
	 * AP_IP_CONFLICT, StandaloneApInfo for the standalone AP types, Integer for AP_AUTOCHANNEL_NO,
	 * and CaptiveUserInfoConfig for captive login and logout.
	 */
	private Object value;
	private Object secondValue;
	
	private int ipAddr;
	private int radarInfo;
	private byte opMode;
	private short opChan;
	

	public int getIpAddr() {
		return ipAddr;
	}

	public void setIpAddr(int ipAddr) {
		this.ipAddr = ipAddr;
	}

	public int getTypeOfFault() {
		return typeOfFault;
	}

	public void setTypeOfFault(int typeOfFault) {
		this.typeOfFault = typeOfFault;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getVarbind1() {
		return varbind1;
	}

	public void setVarbind1(int varbind1) {
		this.varbind1 = varbind1;
	}

	public int getVarbind2() {
		return varbind2;
	}

	public void setVarbind2(int varbind2) {
		this.varbind2 = varbind2;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getFaultIndexFromStartOfNms() {
		return faultIndexFromStartOfNms;
	}

	public void setFaultIndexFromStartOfNms(long faultIndexFromStartOfNms) {
		this.faultIndexFromStartOfNms = faultIndexFromStartOfNms;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Returns the explicitly set description if there is one. Otherwise, for
	 * several fault types a description is built from the fault's value; for
	 * the rest the field description is returned. Front-ends can choose to
	 * interpret the return value however they like.
	 */
	public String getDescription(int faultType) {

		// faultType comes from the caller rather than from typeOfFault. A non-null description
		// short-circuits every branch below, whatever type is passed.
		if (this.description != null)
			return this.description;

		if (faultType == AP_IP_CHANGE) {
			// The cast assumes setValue stored a NodeApInfo. Any other type throws
			// ClassCastException, and a null value throws NullPointerException at the getter call.
			NodeApInfo apInfo = (NodeApInfo) this.getValue();
			return "New IP address is " + RenratorIpAddress.getIpAddressString(apInfo.getIpAddr());
		} else if (faultType == AP_IP_CONFLICT) {
			NodeApInfo apInfo = (NodeApInfo) this.getValue();
			return "Conflicted with AP " + apInfo.getApSerialNo();
		} else if (faultType == AUTO_DELETE_SAP_INFO) {
			// For example, a StandaloneApInfo with serial S1 yields "Auto-deleting Standalone AP
			// S1 since an integrated AP with that serial already exists in the mesh".
			StandaloneApInfo sap = (StandaloneApInfo) this.getValue();
			return "Auto-deleting Standalone AP " + sap.getApSerialNo() + " since an integrated AP with that serial already exists in the mesh";
		} else if (faultType == STANDALONE_AP_DOWN) {
			StandaloneApInfo sap = (StandaloneApInfo) this.getValue();
			return "Standalone AP " + sap.getApSerialNo() + " down";
		} else if (faultType == STANDALONE_AP_UP) {
			StandaloneApInfo sap = (StandaloneApInfo) this.getValue();
			return "Standalone AP " + sap.getApSerialNo() + " up";
		} else if (faultType == STANDALONE_AP_IP_CHANGE) {
			StandaloneApInfo sap = (StandaloneApInfo) this.getValue();
			return "Standalone AP " + sap.getApSerialNo() + " IP address changed to" + RenratorIpAddress.getIpAddressString(sap.getIpAddr());
		} else if (faultType == AP_AUTOCHANNEL_NO) {
			// The Integer is unboxed explicitly, so a null value throws NullPointerException, and
			// a non-Integer value throws ClassCastException.
			return "AP AutoChannel Setting is enabled and channel No is " + ((Integer) this.getValue()).intValue();
		} else if (faultType == AP_OPERATING_DATA_POWER_CHANGE) {
			// The value is concatenated through its toString, so any payload type works here; a
			// value of 17 gives "AP Operating data transmit power is changed to 17 dBm".
			return "AP Operating data transmit power is changed to " + this.getValue() + " dBm";
		} else if (faultType == LICENSE_EXPIRED) {
			return "NMS license expired, can't not manage AP";
		} else if (faultType == USER_STANDALONE_AP_LOGOUT) {
			StandaloneApInfo sap = (StandaloneApInfo) this.getValue();
			return "Logout of Standalone AP " + sap.getApSerialNo() + " as per user logout request";
		} 
		/* HOTVIEW NETWORK MONITOR SYSTEM REPORTS */
		else if(faultType == AP_NODE_DOWN) {
			// AP_NODE_DOWN and AP_NODE_UP return fixed text here instead of their labels from
			// fieldDescriptions.
			return "Reported AP NODE DOWN";
		}  else if(faultType == AP_NODE_UP) {
			return "Reported AP NODE UP";
		} else if(faultType == NTMGR_AP_NODE_STATE_CHANGE) {		
			return "Reported AP State Change by HotView Network Monitor Server";
		}  
		else if(faultType ==  NTMGR_AP_NODE_DOWN) {		
			return "Reported AP DOWN by HotView Network Monitor Server";
		}
		else if(faultType ==  NTMGR_AP_NODE_UP) {		
			return "Reported AP UP by HotView Network Monitor Server";
		}
		else if(faultType ==   NTMGR_AP_NODE_UNMANAGED) {		
			return "Reported AP UNMANAGED by HotView Network Monitor Server";
		}
		else if(faultType ==   NTMGR_AP_STATION_ASSOCIATION) {		
			return "Reported AP Node Client Association by HotView Network Monitor Server";
		}
		else if(faultType ==   NTMGR_AP_STATION_DIS_ASSOCIATION) {		
			return "Reported AP Node Client Dis-Association by HotView Network Monitor Server";
		}
		else if(faultType ==    NTMGR_AP_UPTIME_REFRESHED) {		
			return "Reported AP Node Up Time Refreshed by HotView Network Monitor Server";
		}
		else if(faultType ==   NTMGR_AP_STATISTICS_EVENT) {		
			return "Reported AP Node Statistics Event by HotView Network Monitor Server";
		}
		else if(faultType == NTMGR_AP_NODE_BLOCKED) {		
			return "Reported AP BLOCKED by HotView Network Monitor Server";
		}
		else if(faultType ==  NTMGR_AP_NODE_MANAGED) {		
			return "Reported AP MANAGED by HotView Network Monitor Server";
		}
		else if(faultType ==  CAPTIVE_USR_LOGIN) {
			// The login text includes the user type from getAuthDesc. The logout branch below
			// leaves the user type out and adds consumed time and received and transmitted byte
			// counts instead.
			CaptiveUserInfoConfig capUserInfo = (CaptiveUserInfoConfig) this.getValue();
			return "Logged In - User Name:"+capUserInfo.getUserName()+", User Type:"+capUserInfo.getAuthDesc()+", VAP Name:"
			+capUserInfo.getVapName()+", MAC Address:"+capUserInfo.getMacAddress();		
		}
		else if(faultType ==  CAPTIVE_USR_LOGOUT) {
			CaptiveUserInfoConfig capUserInfo = (CaptiveUserInfoConfig) this.getValue();
			return "Logged Out - User Name:"+capUserInfo.getUserName()+", VAP Name:"
			+capUserInfo.getVapName()+", MAC Address:"+capUserInfo.getMacAddress()+
			", Consumed Time:"+capUserInfo.getConsumedTime()+", Rx Bytes:"+capUserInfo.getRxBytes()
			+", Tx Bytes:"+capUserInfo.getTxBytes();		
		}
		// Fallback for every code without a branch above. For example, RADAR_DETECTED (32) returns
		// fieldDescriptions[32]. A negative code or one above 35 throws
		// ArrayIndexOutOfBoundsException.
		return fieldDescriptions[faultType];
	}

	/**
	 * Builds a one-line summary in which both type and severity are turned into labels through
	 * fieldNames. For example, type 5 with severity 1 prints the AP_Node_Down label and the
	 * Critical label. Date.toString renders the time in the JVM default time zone.
	 */
	public String toString() {
		return " Fault at " + (new Date(date)) + 
			": serial=" + serialNoStr + ", type=" + fieldNames[typeOfFault] +
			"severity=" + fieldNames[severity]+ ",index = "+index+ 
			", var1 = "+varbind1+ ", var2="+varbind2;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getSecondValue() {
		return secondValue;
	}

	public void setSecondValue(Object secondValue) {
		this.secondValue = secondValue;
	}

	public int getMeshId() {
		return meshId;
	}

	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}

	public String getSerialNoStr() {
		return serialNoStr;
	}

	public void setSerialNoStr(String serialNoStr) {
		this.serialNoStr = serialNoStr;
	}

	public int getSerialNo() {
		return serialNo;
	}

	public void setSerialNo(int serialNo) {
		this.serialNo = serialNo;
	}
	
	public int getRadarInfo() {
		return radarInfo;
	}

	public void setRadarInfo(int radarInfo) {
		this.radarInfo = radarInfo;
	}

	public byte getOpMode() {
		return opMode;
	}

	public void setOpMode(byte opMode) {
		this.opMode = opMode;
	}

	public short getOpChan() {
		return opChan;
	}

	public void setOpChan(short opChan) {
		this.opChan = opChan;
	}
}
