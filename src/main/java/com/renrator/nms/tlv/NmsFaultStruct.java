/*
 * Holds one fault or event reported for a mesh node and turns it into display text. A type code (5
 * to 66) and a severity (0 to 4) index the parallel tables fieldNames and fieldDescriptions. The
 * template chosen by typeOfFault carries _Param_N_ tokens that getDescription(boolean) fills from
 * this object's fields and from the node collection picked by meshId. The first call that reaches
 * the end caches the finished text in description, so later calls, whatever flag they pass, return
 * that text until setDescription replaces it. Setters are plain and unsynchronized; only the
 * description methods lock the instance.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class NmsFaultStruct implements Serializable {
	
	/**
	 * Severity levels. Values 0 to 4 also index the first five entries of both text tables, which
	 * toString relies on when it prints fieldNames[severity].
	 */
	public static final int NO_FAULT = 			0;
	public static final int FAULT_CRITICAL = 	1;
	public static final int FAULT_MAJOR = 		2;
	public static final int FAULT_MINOR = 		3;	
	public static final int FAULT_INFO = 		4;
	
	/**
	 * Fault type codes from here on. Each value is the array index of its name in fieldNames and
	 * of its template in fieldDescriptions, so a new code needs an entry at the same position in
	 * both tables, kept in order.
	 */
	public static final int PORT_UP = 			5;
	public static final int PORT_DOWN = 		6;
	public static final int RADIO_ERROR_SET = 	7;
	public static final int RADIO_ERROR_CLEAR = 8;
	public static final int MAC_ERROR_SET = 	9;
	public static final int MAC_ERROR_CLEAR = 	10;	
	public static final int MAJOR_SW_ERROR_SET = 11;
	public static final int MAJOR_SW_ERROR_CLEAR = 12;
	public static final int MINOR_SW_ERROR_SET = 13;
	public static final int MINOR_SW_ERROR_CLEAR = 14;	

	public static final int EDGE_UP = 			15;
	public static final int EDGE_DOWN = 		16;
	public static final int RMT_NODE_UP = 		17;
	public static final int RMT_NODE_DOWN =		18;
	public static final int GET_CONFIG_ERROR =	19;
	public static final int OVER_TEMP_ERROR_SET =	20;
	public static final int OVER_TEMP_ERROR_CLEAR = 21;
	public static final int LOW_BATTERY_ERROR_SET = 22;
	public static final int LOW_BATTERY_ERROR_CLEAR = 23;
	public static final int OVER_TEMP_OR_AND_LOW_BATTERY_ERROR_SET = 24;
	public static final int OVER_TEMP_OR_AND_LOW_BATTERY_ERROR_CLEAR = 25;
	public static final int BRIDGE_STATUS_UP = 	26;
	public static final int BRIDGE_STATUS_DOWN = 27;

	
	public static final int HEAD_NODE_DOWN = 28; 
	// operating mode change & radar detection events
	public static final int OPER_FREQ_CHANGE = 29; 
	public static final int RADAR_DETECTED = 30;
  
	public static final int NOL_LIST_CHANGE = 31;
	public static final int NO_FREE_LICENSES_TO_LOAD_NODE=32;
	public static final int LICENSE_ABOUT_TO_EXPIRE_FOR_NODE=33;
	public static final int LICENSE_EXPIRED_FOR_NODE=34;
        public static final int HEAD_NODE_UP = 35; 

       public static final int STRT_BROKEN        = 36;
	 public static final int STRT_EST    		= 37;
        public static final int LINK_ELIM        = 38; 
        public static final int GWAY_SVR_SWITCHOVER        = 39; 
        
   	public static final int AP_NODE_DOWN = 40; 
   	public static final int AP_NODE_UP = 41; 
   	public static final int GET_CONFIG_ERROR_AP = 42; 
   	public static final int AP_IP_CHANGE = 43; 
	public static final int RADIO_CARD_ERROR_SET = 44;
	public static final int RADIO_CARD_ERROR_CLEAR = 45;
	public static final int RADIO_CONFIG_ERROR_SET = 46;
	public static final int RADIO_CONFIG_ERROR_CLEAR = 47;   
	public static final int FREQ_ALLOC_STATUS_START = 48;
	public static final int FREQ_ALLOC_STATUS_SUCCESS = 49;
	public static final int FREQ_ALLOC_STATUS_FAIL = 50;
	public static final int CONFLICT_DETECTION = 51;
	public static final int RADAR_CLEARED = 52;
	
	public static final int MOBILE_NODE_UP = 53;
	public static final int MOBILE_NODE_DOWN = 54;
	public static final int MOBILE_NODE_POSSIBILY_DOWN = 55;
	public static final int MOBILITY_LIC_EXPITED = 56; 
	public static final int CTRL_NO_LIC = 57; 
	public static final int FWCS_NO_LIC = 58; 
	public static final int HV_SERVER_STARTED = 59;
	public static final int HV_SERVER_STOPPED = 60; 
	public static final int HV_CLIENT_LOGIN = 61;
	public static final int HV_CLIENT_LOGOUT = 62; 
	public static final int ETH_LOOP_STATUS_UPDATE = 63;
	public static final int RADIO_SILENCE_STATE_CHANGE = 64; 
	public static final int EDGE_MESH_NBR_ADD = 65; 
	public static final int EDGE_MESH_NBR_DEL = 66;
 

	/**
	 * Short display name for each code, indexed by the constant value. There are 67 entries, from
	 * 0 up to EDGE_MESH_NBR_DEL (66). The bundle lookups run once, when the class is initialised,
	 * and the resolved strings are kept from then on.
	 */
	public static String [] fieldNames = {
		NmsclGuiUtils.getBundleString("Unknown"),
		NmsclGuiUtils.getBundleString("Critical"),
		NmsclGuiUtils.getBundleString("Major"),		
		NmsclGuiUtils.getBundleString("Minor"),
		NmsclGuiUtils.getBundleString("Info"),
		NmsclGuiUtils.getBundleString("Port_Up"),
		NmsclGuiUtils.getBundleString("Port_Down"),
		NmsclGuiUtils.getBundleString("Radio_Error"),
		NmsclGuiUtils.getBundleString("Radio_Cleared"),
		NmsclGuiUtils.getBundleString("Mac_Error"),
		NmsclGuiUtils.getBundleString("Mac_Cleared"),
		NmsclGuiUtils.getBundleString("Major_S/W_error"),
		NmsclGuiUtils.getBundleString("Major_S/W_cleared"),
		NmsclGuiUtils.getBundleString("Minor_S/W_error"),
		NmsclGuiUtils.getBundleString("Minor_S/W_cleared"),
		NmsclGuiUtils.getBundleString("Neighbor_Up"),
		NmsclGuiUtils.getBundleString("Neighbor_Down"),
		NmsclGuiUtils.getBundleString("Remote_Node_Up"),
		NmsclGuiUtils.getBundleString("Remote_Node_Down"),
		NmsclGuiUtils.getBundleString("Get_Config_Error"),
		NmsclGuiUtils.getBundleString("Over_Temperature_alarm"),
		NmsclGuiUtils.getBundleString("Over_Temperature_cleared"),
		NmsclGuiUtils.getBundleString("Low_Battery_alarm"),
		NmsclGuiUtils.getBundleString("Low_Battery_cleared"),
		NmsclGuiUtils.getBundleString("Over_Temperature_or/and_Low_Battery_alarm"),
		NmsclGuiUtils.getBundleString("Over_Temperature_or/and_Low_Battery_cleared"),
		NmsclGuiUtils.getBundleString("Bridge_Up"),
		NmsclGuiUtils.getBundleString("Bridge_Down"),
		NmsclGuiUtils.getBundleString("Head_Node_Connectivity_Down"),
		NmsclGuiUtils.getBundleString("Operating_Frequency_Change"),
		NmsclGuiUtils.getBundleString("Radar_Detect"),
		NmsclGuiUtils.getBundleString("NOL_List_Change"),
		NmsclGuiUtils.getBundleString("License_problem"),
		NmsclGuiUtils.getBundleString("License_to_expire_for_node_tomorrow"),
		NmsclGuiUtils.getBundleString("License_expired_for_node"),
		NmsclGuiUtils.getBundleString("Head_Node_Connectivity_Established"),
		NmsclGuiUtils.getBundleString("Static_Route_Down"),
		NmsclGuiUtils.getBundleString("Static_Route_Up"),
		NmsclGuiUtils.getBundleString("Link_Elim_Chg"),
		NmsclGuiUtils.getBundleString("Gateway_Server_Switchover"),
		NmsclGuiUtils.getBundleString("AP_Node_Down"),
		NmsclGuiUtils.getBundleString("AP_Node_Up"),
		NmsclGuiUtils.getBundleString("Get_Config_Error"),
		NmsclGuiUtils.getBundleString("AP_IP_CHANGE"),
		NmsclGuiUtils.getBundleString("Radio_Card_Error"),
		NmsclGuiUtils.getBundleString("Radio_Card_Error_Cleared"),
		NmsclGuiUtils.getBundleString("Radio_Config_Error"),
		NmsclGuiUtils.getBundleString("Radio_Config_Error_Cleared"),
		NmsclGuiUtils.getBundleString("Auto_Channel_Assignment_Start"),
		NmsclGuiUtils.getBundleString("Auto_Channel_Assignment_Success."),
		NmsclGuiUtils.getBundleString("Auto_Channel_Assignment_Fail."),
		NmsclGuiUtils.getBundleString("Conflict_Detection"),
		NmsclGuiUtils.getBundleString("Radar_Clear"),
		NmsclGuiUtils.getBundleString("Mobile_Node_Up"),
		NmsclGuiUtils.getBundleString("Mobile_Node_Down"),
		NmsclGuiUtils.getBundleString("Mobile_Node_Possibily_Down"),
                NmsclGuiUtils.getBundleString("Mobility_License_Expired"),
                NmsclGuiUtils.getBundleString("No_License_For_Controller"), 
                NmsclGuiUtils.getBundleString("No_License_For_Wlan_Controller"), 
		NmsclGuiUtils.getBundleString("HotView_Server_Started"),
                NmsclGuiUtils.getBundleString("HotView_Server_Stopped"), 
		NmsclGuiUtils.getBundleString("HotView_Client_Login"),
                NmsclGuiUtils.getBundleString("HotView_Client_Logout"), 
		NmsclGuiUtils.getBundleString("Ethernet_loop_status_update"),
		NmsclGuiUtils.getBundleString("Radio_silence_state_changed"), 
		NmsclGuiUtils.getBundleString("Edge_mesh_nbr_updated"), 
		NmsclGuiUtils.getBundleString("Edge_mesh_nbr_updated")
	};
	
	/**
	 * Description templates, parallel to fieldNames. getDescription fills these tokens: 0 is the
	 * node name, 2 the index, 3 the serial, 4 the radio state, 5 the reporting node from varbind1,
	 * 6 value, 7 secondValue, 8 the node at the address held in value, 9 radarInfo, 10 the
	 * frequency allocation node list, 11 the mode and channel, 12 the edge's local port or radio,
	 * 13 the radio number and 15 the controller attachment data. Entries without tokens are shown
	 * as they are.
	 */
	public static String [] fieldDescriptions = {
		NmsclGuiUtils.getBundleString("Unknown"),
		NmsclGuiUtils.getBundleString("Critical"),
		NmsclGuiUtils.getBundleString("Major"),		
		NmsclGuiUtils.getBundleString("Minor"),
		NmsclGuiUtils.getBundleString("Info"),
		NmsclGuiUtils.getBundleString("Link_Up_on_Port_number") + " _Param_2_ " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)", // Port UP
		NmsclGuiUtils.getBundleString("Link_Down_on_Port_number")	+ " _Param_2_ " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)", // Port DOWN
		NmsclGuiUtils.getBundleString("Radio_Error")		+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)", //RADIO_ERROR
		NmsclGuiUtils.getBundleString("Radio_Cleared")		+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)", // RADIO_ERROR_CLEAR
		NmsclGuiUtils.getBundleString("Mac_Error") + " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)", // MAC_ERROR
		NmsclGuiUtils.getBundleString("Mac_Cleared")	+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)", // MAC_ERROR_CLEAR
		NmsclGuiUtils.getBundleString("Major_S/W_error")+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Major_S/W_cleared")+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Minor_S/W_error")	+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Minor_S/W_cleared")	+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",		
		"(_Param_0_) " + NmsclGuiUtils.getBundleString("reported_Up_by") + " (_Param_5_) _Param_12_",
		"(_Param_0_) " + NmsclGuiUtils.getBundleString("reported_Down_by") + " (_Param_5_) _Param_12_",	
		"Route to (_Param_0_) " + NmsclGuiUtils.getBundleString("reported_Up_by") + " (_Param_5_)",
		"Route to (_Param_0_) " + NmsclGuiUtils.getBundleString("reported_Down_by") + " (_Param_5_)",
		"_Param_6_", // GET_CONFIG_ERROR
		NmsclGuiUtils.getBundleString("Over_temperature_Alarm") + " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Over_temperature_Cleared")	+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Low_Battery_Alarm") + " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Low_Battery_Cleared")		+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Over_temperature_or/and_Power_Failure_Alarm")+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Over_temperature_or/and_Power_Failure_Cleared")	+ " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Bridge_Up") + " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Bridge_Down") + " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		"_Param_6_ : " + NmsclGuiUtils.getBundleString("Head_Node_Connectivity_Down") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Operating_Mode_Chan_Changed_to") + " _Param_11_" + " " + NmsclGuiUtils.getBundleString("on_radio") + " _Param_2_ ",
		NmsclGuiUtils.getBundleString("Radar_Detected_on_Channel") + " _Param_9_(_Param_8_)" 
			+ " "+ NmsclGuiUtils.getBundleString("on_radio") + " _Param_13_ ",
		NmsclGuiUtils.getBundleString("Non_Occupancy_List_Changed"),
		NmsclGuiUtils.getBundleString("More_nodes_were_detected_than_HotView_Pro_can_manage_with_current_license(s)"),
		NmsclGuiUtils.getBundleString("License_to_expire_for_node")+" _Param_0_ "+ NmsclGuiUtils.getBundleString("tomorrow"),
		NmsclGuiUtils.getBundleString("License_expired_for_node") + " _Param_0_",
		NmsclGuiUtils.getBundleString("Head_Node_Connectivity_Established") + " _Param_0_(_Param_3_)",		
		NmsclGuiUtils.getBundleString("Static_Route_Down_Route_Id") + " _Param_2_ " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",				
		NmsclGuiUtils.getBundleString("Static_Route_Up_Route_Id") + " _Param_2_ " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Link_Elim_Chg") + " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",				
		NmsclGuiUtils.getBundleString("Gateway_Server_Switchover") + " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)" ,
		NmsclGuiUtils.getBundleString("AP_Node_Down") + " " + " _Param_7_",		
		NmsclGuiUtils.getBundleString("AP_Node_Up") + " " + " _Param_7_",
		NmsclGuiUtils.getBundleString("Get_Config_Error") + " " + " _Param_7_",		
		NmsclGuiUtils.getBundleString("AP_IP_CHANGE") + " " + " _Param_7_",
		NmsclGuiUtils.getBundleString("Radio_Card_Error_on_radio") + " _Param_2_ " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Radio_Card_Error_cleared_on_radio") + " _Param_2_ " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)_Param_4_",
		NmsclGuiUtils.getBundleString("Radio_Config_Error_on_radio") + " _Param_2_ " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Radio_Config_Error_cleared_on_radio") + " _Param_2_ " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Auto_Channel_Assignment_Start"),
		NmsclGuiUtils.getBundleString("Auto_Channel_Assignment_Success.") + " _Param_10_ ",
		NmsclGuiUtils.getBundleString("Auto_Channel_Assignment_Fail.") + " _Param_10_ ",	
		NmsclGuiUtils.getBundleString("Possible_Conflict_Detected_With") + " _Param_0_ " + NmsclGuiUtils.getBundleString("Reset_Mesh_And_Retry"),
		NmsclGuiUtils.getBundleString("Radar_Cleared_on_Channel") + " _Param_9_(_Param_8_)" 
		+ " "+ NmsclGuiUtils.getBundleString("on_radio") + " _Param_13_ ",
		"(_Param_0_) " + NmsclGuiUtils.getBundleString("reported_Up_by_controller") + " (_Param_15_) ",
		"(_Param_0_) " + NmsclGuiUtils.getBundleString("reported_removed") + " (_Param_15_) ",
		"(_Param_0_) " + NmsclGuiUtils.getBundleString("reported_Possibily_Down_by_controller") + " (_Param_15_) ",
		NmsclGuiUtils.getBundleString("Mobility_License_Expired"),
		NmsclGuiUtils.getBundleString("No_License_For_Controller"),  
		NmsclGuiUtils.getBundleString("No_License_For_Wlan_Controller"), 
		NmsclGuiUtils.getBundleString("HotView_Server_Started"),
		NmsclGuiUtils.getBundleString("HotView_Server_Stopped"),
		NmsclGuiUtils.getBundleString("HotView_Client_Login"),
		NmsclGuiUtils.getBundleString("HotView_Client_Logout"), 
		"_Param_6_", 
		NmsclGuiUtils.getBundleString("Radio_silence_state_changed") + " " + NmsclGuiUtils.getBundleString("on") + " _Param_0_(_Param_3_)",
		NmsclGuiUtils.getBundleString("Edge_mesh_nbr_updated"), 
		NmsclGuiUtils.getBundleString("Edge_mesh_nbr_updated")
		
	};

	/**
	 * IPv4 address as an int. It is converted with RenratorIpAddress and also used as the node
	 * lookup key.
	 */
	private int ipAddr;
	/**
	 * Fault code. It indexes fieldNames and fieldDescriptions directly with no bounds check, so it
	 * must lie in 0..66.
	 */
	private int typeOfFault;
	/**
	 * Port, radio or route number inserted for _Param_2_. _Param_13_ also derives a radio number
	 * from it.
	 */
	private int index;
	/**
	 * Int address of the reporting node. _Param_5_ looks it up in the node collection.
	 */
	private int varbind1;
	/**
	 * Read in two ways: compared with the NodeFaults radio enable and disable codes for _Param_4_,
	 * and used as an address key for _Param_14_.
	 */
	private int varbind2;
	/**
	 * Severity 0..4. toString uses it as an index into fieldNames.
	 */
	private int severity;
	/**
	 * Time of the fault in milliseconds since the epoch, since toString passes it to new Date.
	 */
	private long date;
	/**
	 * Selects the node collection that getDescription uses to turn int addresses into nodes.
	 */
	private int meshId;
	/**
	 * Inserted as a plain integer for _Param_9_.
	 */
	private int radarInfo;
	/**
	 * Raw mode code, turned into text by getOpMode. Codes 0..13 are known.
	 */
	private byte opMode; 
	private short opChan; // operating channel
	/**
	 * Channel bandwidth in MHz for _Param_11_. Zero leaves the bandwidth out of the text.
	 */
	private byte opChbw;
	/**
	 * Addresses kept as decimal strings of the int form. They are parsed with Integer.parseInt
	 * when _Param_10_ is built.
	 */
	private	ArrayList<String> freqAllocIpAddrList;	
	
	/**
	 * Free-form payload. It is printed for _Param_6_, cast to a dotted address string for
	 * _Param_8_, or read as ControllerMobileInfo for _Param_15_, so its type must match what the
	 * fault's template needs.
	 */
	private Object value;
	/**
	 * Printed as it is for _Param_7_, which the AP templates use.
	 */
	private Object secondValue;
	/**
	 * Edge data read only by _Param_12_. A null edge throws inside that step's try, so the token
	 * stays in the text.
	 */
	private TopoEdgeInfo tei;
	/**
	 * Cached result of getDescription. Null means it has not been built yet. Access is guarded by
	 * the instance lock in the description methods.
	 */
	private String description = null;	
	
	/**
	 * Running count that toString prints first.
	 */
	private long faultIndexFromStartOfNms;
	
	public NmsFaultStruct()
	{
		// Starting with an empty list lets the _Param_10_ step call size() without a null check.
		freqAllocIpAddrList = new ArrayList<String>();
	}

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
	
	/**
	 * The given text is returned by later getDescription calls with no substitution. Passing null
	 * makes the next call rebuild the text from the template.
	 */
	public synchronized void setDescription(String description)
	{
		this.description = description;
	}
	
	/**
	 * Uses the remote node collection, that is, isHotview false.
	 */
	public synchronized String getDescription()
	{
		return getDescription(false);	
	}
	
	
	/**
	 * True selects NmsNodeCollection.getInstance and false selects getRemoteInstance, both keyed
	 * by mesh id. Any exception goes to the calling step's catch.
	 */
	private NmsNodeCollection getCollection(int meshId, boolean isHotview) throws Exception
	{
		if (isHotview)
			return NmsNodeCollection.getInstance(meshId);
		else
			return NmsNodeCollection.getRemoteInstance(meshId);
	}
	
	/**
	 * Builds the text once. It copies the template for typeOfFault, then replaces each token
	 * present, in number order. Most steps have their own try, so a failed lookup is logged and
	 * the remaining steps still run. Every occurrence of a token is replaced. If typeOfFault is
	 * out of range, the outer catch prints the message and null is returned, leaving the cache
	 * empty so a later call tries again.
	 */
	public synchronized String getDescription(boolean isHotview)
	{		
		// Cache hit. Once text exists, this call's isHotview flag has no effect.
		if(description != null)
			return description;
		
		try
		{
			NmsLogManager.getLogger().fine("description before is " + description);
			// From here on, description holds the working text, so it is cached even when failed
			// lookups leave some tokens unreplaced.
			description = fieldDescriptions[typeOfFault];
			
			// if we have a parameter 0, replace this description with the name
			// of the object
			if(description.indexOf("_Param_0_")!= -1)
			{
				try
				{
					// The node's string form is used when the node is found. Otherwise the address
					// is shown through ipToSerialString. A failure in the lookup leaves _Param_0_
					// in the text.
					NmsNode node = getCollection(meshId, isHotview).getNmsNode(ipAddr);					
					description = description.replaceAll("_Param_0_", "" + (node != null ? node : RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(ipAddr))));				
				} catch(Exception e)
				{
					Debug.error(e);
				}
			}
			
			if(description.indexOf("_Param_2_")!= -1)
			{
				description = description.replaceAll("_Param_2_", "" + index);
			}
			
			if(description.indexOf("_Param_3_")!= -1)
			{
				try
				{
					String macAddress = "";
					try
					{
						// The serial comes from the node's NMC config when the node is known, or
						// else is derived from the address. If either path throws, the empty
						// string is used, so the token still disappears.
						NmsNode node = getCollection(meshId, isHotview).getNmsNode(ipAddr);
						if(node != null) 
						{
							macAddress = node.getNodeSysConfig().getNmc().getSerNo();
						}
						else
						{
							macAddress = RenratorUtil.convertIpToSerial(RenratorIpAddress.getIpAddressString(ipAddr));	
						}
					} catch(Exception e)
					{
						Debug.error(e);
					}
					
					description = description.replaceAll("_Param_3_", "" + macAddress);					
				} catch(Exception e)
				{
					Debug.error(e);
				}
			}
			
			if(description.indexOf("_Param_4_")!= -1)
			{
				try
				{
					// Only the two radio status codes add text, with a leading comma and space.
					// Any other varbind2 removes the token. With the enable code,
					// RADIO_CARD_ERROR_CLEAR ends in "(serial), " followed by the Radio_Enabled
					// text.
					if(varbind2 == NodeFaults.RMM_RADIO_IF_STATUS_ENABLE)
						description = description.replaceAll("_Param_4_", ", " + NmsclGuiUtils.getBundleString("Radio_Enabled"));
					else if(varbind2 == NodeFaults.RMM_RADIO_IF_STATUS_DISABLE)
						description = description.replaceAll("_Param_4_", ", " + NmsclGuiUtils.getBundleString("Radio_Disabled"));
					else
						description = description.replaceAll("_Param_4_", "");
					
				} catch(Exception e)
				{
					Debug.error(e);
				}
			}
			
			if(description.indexOf("_Param_5_")!= -1)
			{
				try				
				{
					// varbind1 is the reporting node's address, and the node's string form is
					// inserted.
					description = description.replaceAll("_Param_5_", "" + getCollection(meshId, isHotview).getNmsNode(varbind1));
				} catch (Exception e)
				{
					Debug.error(e);
				}
			}
			
			if(description.indexOf("_Param_6_")!= -1)
			{
				try
				{
					// value is printed through string concatenation. For GET_CONFIG_ERROR and
					// ETH_LOOP_STATUS_UPDATE, this is the whole description.
					description = description.replaceAll("_Param_6_", "" + getValue());
				} catch (Exception e) {
					Debug.error(e);
				}
			}
		
			if(description.indexOf("_Param_7_")!= -1)
			{
				try
				{
					description = description.replaceAll("_Param_7_", "" + getSecondValue());
				} catch (Exception e) {
					Debug.error(e);
				}
			}
			
			if(description.indexOf("_Param_8_")!= -1)
			{
				try				
				{
					// value must be a String holding a dotted address here. Any other type fails
					// the cast, and the token stays.
					description = description.replaceAll("_Param_8_", "" + getCollection(meshId, isHotview).getNmsNode(RenratorIpAddress.getIpAddress((String) getValue())));
				} catch (Exception e) {
					Debug.error(e);
				}
			}
			
			if(description.indexOf("_Param_9_")!= -1)
			{
				try				
				{
					description = description.replaceAll("_Param_9_", "" + getRadarInfo());
				} catch (Exception e) {
					Debug.error(e);
				}
			}
			
			if(description.indexOf("_Param_10_")!= -1)
			{
				try				
				{
					ArrayList<String> addrList = getFreqAllocIpAddrList();
					// An empty list removes the token. Otherwise each entry is looked up and
					// written followed by ", ", so two addresses A and B give "[ A, B, ]" after
					// the Failure_node_list text.
					if(addrList.size() > 0)
					{
						String nodeDesc = "";
						nodeDesc += "[ ";
						for(int i = 0; i < addrList.size(); i++)
						{
							NmsNode node = getCollection(meshId, isHotview).getNmsNode(Integer.parseInt(addrList.get(i)));
							nodeDesc += (node != null ? node : RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(Integer.parseInt(addrList.get(i)))));
							nodeDesc += ", ";
						}
						nodeDesc += "]";
						description = description.replaceAll("_Param_10_", NmsclGuiUtils.getBundleString("Failure_node_list") + nodeDesc);
					}
					else
					{
						description = description.replaceAll("_Param_10_", "");
					}
				} catch (Exception e) {
					Debug.error(e);
					// A bad entry, such as a non-numeric string, drops the whole list instead of
					// leaving the raw token in the text.
					description = description.replaceAll("_Param_10_", "");
				}
			}

                        if (description.indexOf("_Param_11_") != -1) {
                            try
                            {
                                // With opMode 2, opChan 6 and opChbw 20, this gives "G ", then the
                                // "and" text, then " 6 20MHz". With opChbw 0, it ends in " 6 "
                                // instead.
                                description = description.replaceAll("_Param_11_",
                                                getOpMode()+ 
                                                NmsclGuiUtils.getBundleString("and") + " " + 
                                                getOpChan() + " " +
                                                (getOpChbw() != 0 ? 
                                                    getOpChbw() + "MHz" : "") 
                                                );
                            } catch (Exception e) {
                                Debug.error(e);
                            }
                        }

			if(description.indexOf("_Param_12_")!= -1)
			{
				try
				{					
					String remPort = "";					
					// Interface type 2 shows the local port number, left out when it is 0. Types 8
					// and 1 map local port 5 to radio 1 and port 6 to radio 2. Any other case
					// gives empty text. For example, type 8 with local port 6 gives the radio text
					// followed by " 2".
					if (tei.getIfType() == 2)
					{
						if(tei.getLocalPortNum() != 0)
							remPort = NmsclGuiUtils.getBundleString("port") + " " + tei.getLocalPortNum();
					}
					else if (tei.getIfType() == 8)
					{
						if(tei.getLocalPortNum() == 5)
							remPort = NmsclGuiUtils.getBundleString("radio") + " 1";
						else if(tei.getLocalPortNum() == 6)
							remPort = NmsclGuiUtils.getBundleString("radio") + " 2";
					}
					else if (tei.getIfType() == 1)
					{
						if(tei.getLocalPortNum() == 5)
							remPort = NmsclGuiUtils.getBundleString("radio") + " 1";
						else if(tei.getLocalPortNum() == 6)
							remPort = NmsclGuiUtils.getBundleString("radio") + " 2";
					}

					description = description.replaceAll("_Param_12_", "" + remPort);
				} catch(Exception e)
				{
					Debug.error(e);
				}
			}

			
			if(description.indexOf("_Param_13_")!= -1)
			{
				// wireless interfaces start at index 5; shown as radio 1, 2, ...
				description = description.replaceAll("_Param_13_", "" + (index - 5 + 1));				
			}	
			
			if(description.indexOf("_Param_14_")!= -1)
			{
				try
				{					
					String macAddress = "";
					try
					{
						// Works like _Param_3_, but it is keyed by varbind2 and shows the node's
						// string form instead of its serial.
						NmsNode node = getCollection(meshId, isHotview).getNmsNode(getVarbind2());
						if(node != null) 
						{
							macAddress = node + "";
						}
						else
						{
							macAddress = RenratorUtil.convertIpToSerial(RenratorIpAddress.getIpAddressString(getVarbind2()));	
						}
					} catch(Exception e)
					{
						Debug.error(e);
					}
					
					description = description.replaceAll("_Param_14_", "" + macAddress);					
				} catch(Exception e)
				{
					Debug.error(e);
				}
			}
			
			if(description.indexOf("_Param_15_")!= -1)
			{
				try
				{					
					// When value is not ControllerMobileInfo, the token becomes this single space.
					String macAddress = " ";
					
					if(getValue() instanceof ControllerMobileInfo)
					{
						ControllerMobileInfo cm = (ControllerMobileInfo) getValue();
						int ip = cm.getStaticIpAddress();
						cm.getStaticMeshId();
						// An attach type of 1 prints DIRECT. Every other value, including 0,
						// prints INDIRECT.
						short attachType = cm.getStaticAttachType();
						//0x00:  indirect 0x01 : direct 
						macAddress += "Static Attachment point : " + 
								RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString(ip));
						macAddress += " Attachment Type : " + 
							(attachType == 1 ? 
									new String("DIRECT") : new String("INDIRECT"));						
					}					
					description = description.replaceAll("_Param_15_", "" + macAddress);					
				} catch(Exception e)
				{
					Debug.error(e);
				}
			}

			
			NmsLogManager.getLogger().fine("description after is " + description);
		}
		catch(Exception e)
		{
			// Errors that reach here, such as an out-of-range typeOfFault, are only printed.
			// description then keeps whatever it held, which is null in that case.
			Debug.print(e.getMessage());
		}
		
		
		return description;
	}
	
	/**
	 * Single-line dump for logs. Both typeOfFault and severity index fieldNames, so a value
	 * outside 0..66 throws ArrayIndexOutOfBoundsException here.
	 */
	public String toString()
	{
		String str = "faultIndexFromStartOfNms = " +
		faultIndexFromStartOfNms +
		" Fault at " +
		new Date(date) +
		": ip=" +
		RenratorIpAddress.getIpAddressString(ipAddr) +
		", type=" +
		fieldNames[typeOfFault]  +
		"severity="+ 
		fieldNames[severity]  +
		",index = " +
		index+
		", var1 = " +
		varbind1+
		", var2=" +
		varbind2;
		
		return str;
	}

	public Object getValue() {
		return value;
	}


	public void setValue(Object value) {
		this.value = value;
	}


	public int getMeshId() {
		return meshId;
	}


	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}


	public Object getSecondValue() {
		return secondValue;
	}


	public void setSecondValue(Object secondValue) {
		this.secondValue = secondValue;
	}


	public int getRadarInfo() {
		return radarInfo;
	}


	public void setRadarInfo(int radarInfo) {
		this.radarInfo = radarInfo;
	}


	/**
	 * Returns the field itself, so callers can add addresses to it directly.
	 */
	public ArrayList<String> getFreqAllocIpAddrList() {
		return freqAllocIpAddrList;
	}

	/**
	 * A null list makes the _Param_10_ step fail inside its try and drop its token.
	 */
	public void setFreqAllocIpAddrList(ArrayList<String> freqAllocIpAddrList) {
		this.freqAllocIpAddrList = freqAllocIpAddrList;
	}

		
		/**
		 * Maps the byte code to radio mode text. Codes 0 to 4 are literal strings ending in a
		 * space, and 5 to 13 come from TlvConstants. Anything else, including negative bytes,
		 * gives "error ". _Param_11_ appends this text directly before the "and" text.
		 */
		public String getOpMode() {                   
 
    		String mode;            
		switch(opMode)
		{             
			case 0:    
				mode = "A ";                                             
				break;                                                   
			case 1:    
				mode = "B ";                                             
			break;                                                   
			case 2:    
			mode = "G ";                                             
			    break;                                                   
			case 3: 
			mode = "4.9GHz ";                                             
			    break;                                             
			case 4: 
			mode = "900MHz ";                                             
			    break;                                             
			case 5:    
			mode = TlvConstants.RADIO_MODE_80211A_20MHZ;        
			    break;                                             
			case 6:    
			mode = TlvConstants.RADIO_MODE_80211G_20MHZ;        
			    break;        
			case 7:    
			mode = TlvConstants.RADIO_MODE_80211A_40MHZPLUS; 
			    break;        
			case 8:    
			mode = TlvConstants.RADIO_MODE_80211A_40MHZMINUS;
			    break;        
			case 9:    
			mode = TlvConstants.RADIO_MODE_80211G_40MHZPLUS; 
			    break;        
			case 10:    
			mode = TlvConstants.RADIO_MODE_80211G_40MHZMINUS;
			    break;               
			case 11: 
			mode = TlvConstants.RADIO_MODE_80211N49_20MHZ;
			    break;               
			case 12: 
			mode = TlvConstants.RADIO_MODE_80211N49_40MHZPLUS;
			    break;               
			case 13: 
			mode = TlvConstants.RADIO_MODE_80211N49_40MHZMINUS;
			    break;
			default:                                           
				mode = "error ";
	    } 
		return mode;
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

		public byte getOpChbw() {
			return opChbw;
		}

		public void setOpChbw(byte opChbw) {
			this.opChbw = opChbw;
		}
	
		public TopoEdgeInfo getTei() {
			return tei;
		}

		public void setTei(TopoEdgeInfo tei) {
			this.tei = tei;
		}
}
