/*
 * Carries the outcome of an operation as a serializable result: a success flag, a message, an
 * optional exception, a numeric error code, up to two payload objects and a mesh id. It also turns
 * an error code into localized text. Codes below 1000 index the node description table directly,
 * and codes from 1000 up index the second table after the offset is subtracted. getDescription
 * then puts a caller-supplied name in place of the "_Param_0_" marker. Both tables are filled
 * once, when the class is initialized, from NmsclGuiUtils bundle lookups, so that helper must work
 * before any member of this class is first used.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;

import java.io.Serializable;

/**
 * Plain value holder with getters and setters and no validation. Any combination of status,
 * message, code and exception can be stored, so callers decide which fields are meaningful for a
 * given result. Because it is Serializable, the objects placed in exception, value and secondValue
 * must be serializable too for the whole result to serialize.
 */
public class NmsResult implements Serializable {

	/**
	 * Starts as false, so a result built with the no-argument constructor reads as unsuccessful
	 * until setReturnStatus(true) is called.
	 */
	private boolean returnStatus = false;
	/**
	 * Starts empty rather than null, so toString on a default instance prints an empty message
	 * instead of "null".
	 */
	private String returnMessage = "";
	private Exception exception;
	/**
	 * Main payload of the operation. It is an untyped Object, so callers must know which type the
	 * operation stores and cast it on retrieval.
	 */
	private Object value;
	/**
	 * Optional second payload for operations that return two things. It stays null unless
	 * setSecondValue is called.
	 */
	private Object secondValue;
	/**
	 * Defaults to 0, which equals NMSD_NO_ERROR. Results created without an explicit code
	 * therefore report no error even when returnStatus is false.
	 */
	private int errorCode;
	/**
	 * Identifies which mesh the result belongs to. It defaults to 0 and is only changed through
	 * setMeshId.
	 */
	private int meshId = 0;

	/**
	 * Boundary between the two description tables. getDescription sends codes below this value to
	 * fieldDescriptionsNode and subtracts it from larger codes to index fieldDescriptionsMrm. For
	 * example, 1007 becomes index 7.
	 */
	private static final int MRM_ERROR_OFFSET = 1000;
	/**
	 * The node error codes are positions in fieldDescriptionsNode. Each value must match the index
	 * of its text in that array, so adding a code means adding its description at exactly that
	 * position.
	 */
	public static final int NMSD_NO_ERROR = 0;
	public static final int NMSD_GENERAL_ERROR = 1;
	public static final int NMSD_TIMER_STILL_ON_ERROR = 2;
	public static final int NMSD_OPEN_FWD_CONN_FAIL_ERROR = 3;
	public static final int NMSD_LOGIN_ERROR = 4;
	public static final int NMSD_TOPO_ERROR = 5;
	public static final int NMSD_QOS_TYPE_ERROR = 6;
	public static final int NMSD_ETH_MAC_ADDR_ERROR = 7;
	public static final int NMSD_SOFTWARE_VER_ERROR = 8;
	public static final int NMSD_DISP_NAME_ERROR = 9;
	public static final int NMSD_SER_NO_ERROR = 10;
	public static final int NMSD_MODEL_NO_ERROR = 11;
	public static final int NMSD_LOCATION_ERROR = 12;
	public static final int NMSD_BOOT_VER_ERROR = 13;
	public static final int NMSD_COUNTRY_CODE_ERROR = 14;
	public static final int NMSD_PHY_LOC_X_ERROR = 15;
	public static final int NMSD_PHY_LOC_Y_ERROR = 16;
	public static final int NMSD_PHY_LOC_A_ERROR = 17;
	public static final int NMSD_MEM_SIZE_ERROR = 18;
	public static final int NMSD_FLASH_SIZE_ERROR = 19;
	public static final int NMSD_WEP_FLAG_ERROR = 20;
	public static final int NMSD_WEP_KEY_ERROR = 21;
	public static final int NMSD_RADIO_CHAN_ERROR = 22;
	public static final int NMSD_ESSID_ERROR = 23;
	public static final int NMSD_RADIO_MODE_ERROR = 24;
	public static final int NMSD_RADIO_MAC_ADDR_ERROR = 25;
	public static final int NMSD_RADIO_TX_POWER_ERROR = 26;
	public static final int NMSD_RADIO_SER_NO_ERROR = 27;
	public static final int NMSD_RADIO_TYPE_ERROR = 28;
	public static final int NMSD_RO_PASSWD_ERROR = 29;
	public static final int NMSD_RW_PASSWD_ERROR = 30;
	public static final int NMSD_MESH_NAME_ERROR = 31;
	public static final int NMSD_NODE_UP_TIME_ERROR = 32;
	public static final int NMSD_RESET_STATS_ERROR = 33;
	public static final int NMSD_READ_STATS_ERROR = 34;
	public static final int NMSD_READ_FAULTS_ERROR = 35;
	public static final int NMSD_STATS_COLLECT_TIME_ERROR = 36;
	public static final int NMSD_NMS_IP_ERROR = 37;
	public static final int NMSD_PORT_ENABLE_ERROR = 38;
	public static final int NMSD_PORT_SPEED_ERROR = 39;
	public static final int NMSD_PORT_DUPLEX_ERROR = 40;
	public static final int NMSD_PORT_PRIORITY_ERROR = 41;
	public static final int NMSD_AUTO_NEG_ERROR = 42;
	public static final int NMSD_VLAN_ERROR = 43;
	public static final int NMSD_MAC_FILTER_ERROR = 44;
	public static final int NMSD_GATEWAY_GROUP_ERROR = 45;
	public static final int NMSD_BOUNDS_RADIO_ERROR = 46;
	public static final int NMSD_CPU_INFO_ERROR = 47;
	public static final int NMSD_AES_ERROR = 48;
	public static final int NMSD_VLAN_TRUNK_ERROR = 49;
	public static final int NMSD_HEAD_NODE_IP_ERROR = 50;
	public static final int NMSD_SECOND_LOGIN_SAME_NODE = 51;
	public static final int NMSD_SECOND_LOGIN_REMOTE_NODE = 52;
	public static final int NMSD_ACK_SECOND_LOGIN_SAME_NODE = 53;
	public static final int NMSD_ACK_SECOND_LOGIN_REMOTE_NODE = 54;
	public static final int RESET_REASON_ERROR = 55;
	public static final int GATEWAY_LOGIN_ERROR = 56;
	public static final int REMOTE_SSL_CONNECTION_ERROR = 57;
	public static final int HEADNODE_SSL_ERROR = 58;
	public static final int GET_CONFIG_FAILED = 59;
	public static final int REQ_FORCE_LOGIN_NACK = 60;
	public static final int HEAD_NODE_GET_CONFIG_FAILED = 61;
	public static final int NON_AUTHENTICATED_CLIENT = 62;
	public static final int ALARM_COLLECT_ERROR = 63;
	public static final int VERSION_MISMATCH = 64;
	public static final int FILE_OPEN_ERROR = 65;
	public static final int FILE_OFFSET_ERROR = 66;
	public static final int FILE_READ_ERROR = 67;
	public static final int FILE_CLOSE_ERROR = 68;
	public static final int RTS_CTS_ENABLE_FLAG_ERROR = 69;
	public static final int RSSI_THRESHOLD_ERROR = 70;
	public static final int ETH_SHORTCUT_ERROR = 71;
	public static final int LAST_SET_CONFIG_TIME_ERROR = 72;
	public static final int UNKNOWN_TLV_ERROR = 73;
	public static final int MULTICAST_ERROR = 74;
	public static final int NMSD_BRIDGE_GROUP_ERROR = 75;
	public static final int MESH_ID_ERROR = 76;
	public static final int ALL_TLV_SEND = 77;
	public static final int LOGIN_MESH_DISALLOW_ERROR = 78;
	public static final int BRIDGE_FAULT_ERROR = 79;
	public static final int FORCE_SLAVE_LOGIN = 80;
	public static final int PROD_SUBID_ERROR = 81;
	public static final int SECURE_CONNECTION_FAILED = 82;
	public static final int DFS_EVENT_ERROR = 83;
	public static final int LICENSE_DAYS_ERROR = 84;
	public static final int LICENSE_REBOOTS_ERROR = 85;
	public static final int USER_REQ_STATS = 86;
	public static final int ANT_DIV_ERROR = 87;
	public static final int EXT_MODE_ERROR = 88;
	public static final int AP_CFG_ERROR = 89;
	public static final int VLAN_QOS_RANGE_ERROR = 90;
	public static final int PRIORITY_ENABLE_ERROR = 91;
	public static final int STATIC_ROUTE_ERROR = 92;
	public static final int STATIC_ROUTE_FAULT_ERROR = 93;
	public static final int LINK_ELIMINATE_ERROR = 94;
	public static final int RO_UNAME_FAIL = 95;
	public static final int RW_UNAME_FAIL = 96;
	public static final int ROOT_CFG_FAIL = 97;
	public static final int KEPOLO_CFG_FAIL = 98;
	public static final int CLI_CFG_FAIL = 99;
	public static final int NODE_USER_MGMT_ERROR = 100;
	public static final int TELNET_STATUS_FAIL = 101;
	public static final int ESSID_CIPHER_FLAG_FAIL = 102;
	public static final int VMESH_CFG_ERROR = 103;
	public static final int CONGESTION_CONTROL_ERROR = 104;
	public static final int RADIO_RATE_ERROR = 105;
	public static final int RADIO_AUTH_TYPE_ERROR = 106;
	public static final int RESERVE_MAC_ERROR = 107;
	public static final int SET_IN_PROGRESS_ERROR = 108;
	public static final int SYNC_IN_PROGRESS_ERROR = 109;
	public static final int USER_PERM_ERROR = 110;
	public static final int BONDED_ERROR = 111;
	public static final int MANUAL_OVERRIDE_ERROR = 112;
	public static final int OPER_FREQ_ERROR = 113;
	public static final int GDR_VLAN_PVID_FAIL = 114;
	public static final int GDR_VLAN_TAGGED_FAIL = 115;
	public static final int GDR_VLAN_INFO_FAIL = 116;
	public static final int UNBONDED_ERROR = 117;
	public static final int RADIO_ALARM_GET_ERROR = 118;
	public static final int ROAMING_MODE_FAIL = 119;
	public static final int GW_CTRL_CONFIG_FAIL = 120;
	public static final int NODE_MOBILE_INFO_FAIL = 121;
	public static final int MESH_VLAN_ID_FAIL = 122;
	public static final int NODE_TYPE_FAIL = 123;
	public static final int DFS_ENABLED_ERROR = 124;
	public static final int CA_RECOVERY_ERROR = 125;
	public static final int MOBILITY_DOMAIN_FAIL = 126;
	public static final int MOBILITY_NUM_SCAN_LIST = 127;
	public static final int MOBILITY_SCAN_LIST = 128;
	public static final int INTEROP_ERROR = 129;
	public static final int LINEAR_REDUNDANCY_FAIL = 130;
	public static final int PREV_CLI_IN_PROGRESS = 131;
	public static final int GEMINI_MISC_CONFIG_FAIL = 132;
	public static final int GET_FMRP_ROUTE_FAIL = 133;
	public static final int NEW_GW_SERVER_FAIL = 134;
	public static final int NEW_GW_INTF_FAIL = 135;
	public static final int LEO_MISC_CONFIG_FAIL = 136;
	public static final int LINEAR_MOBILITY_FAIL = 137;
	/**
	 * The numbering jumps from 137 to 154 here. fieldDescriptionsNode keeps sixteen placeholder
	 * entries for 138 through 153 so that this code and the ones after it still index their own
	 * texts.
	 */
	public static final int NODE_SPECIFIG_RADIO2_CONFIG_FAIL = 154;
	public static final int REDUNDANCY_CONFIG_FAIL = 155;
	public static final int FILE_WRITE_ERROR = 156;
	public static final int NODE_LATITUDE_FAIL = 157;
	public static final int NODE_LONGITUDE_FAIL = 158;
	public static final int NODE_ALTITUDE_FAIL = 159;
	public static final int NODE_HEIGHT_FAIL = 160;
	/**
	 * Codes 157 through 169 have constants, but their slots in fieldDescriptionsNode are
	 * placeholders in a run of thirteen blank entries. getDescription returns those blanks as they
	 * are, without reaching the fallback text.
	 */
	public static final int CHAN_ALLOC_ERROR = 161;
	public static final int ETH_LOOP_CONFIG_FAIL = 162;
	public static final int ETH_LOOP_EVENT_FAIL = 163;
	public static final int OTHER_NODE_CONFIG_ERROR = 164;
	public static final int NODE_CIS_INFO_FAIL = 165;
	public static final int DCU_COMM_CONFIG_ERROR = 166;
	public static final int PMP_NODE_INFO_CONFIG_ERROR = 167;
	public static final int PMP_NEIGHBOR_INFO_CONFIG_ERROR = 168;
	public static final int RADIO_SILENCE_STATE_ERROR = 169;
	public static final int RADIO_SILENCE_TIMER_ERROR = 170;
	public static final int SSH_STATUS_FAIL = 171;
	/**
	 * No constant is declared for 172. fieldDescriptionsNode still holds a placeholder at that
	 * index, so 173 and later codes stay aligned with their texts.
	 */
	public static final int MESH_VRRP_STATE_FAIL = 173;
	public static final int EM_NODE_INFO_CONFIG_ERROR = 174;
	public static final int EM_NODE_NBR_INFO_CONFIG_ERROR = 175;
	public static final int TUNNEL_QOS_CONFIG_FAIL = 176;

	/**
	 * Codes from here on are at or above MRM_ERROR_OFFSET. getDescription looks them up in
	 * fieldDescriptionsMrm at code minus 1000 rather than in the node table.
	 */
	public static final int LICENSE_EXPIRED = (1001);
	public static final int NO_LICENSE_TO_MANAGE_MORE_NODES = (1002);
	public static final int LICENSE_NOT_FOUND = (1003);
	public static final int UNLICENSED_VERSION = (1004);
	public static final int HOTVIEW_LITE = (1005);
	public static final int LICENSED_VERSION = (1006);
	public static final int MRM_TIMEOUT_ERROR = (1007);
	public static final int ANOTHER_READWRITE_USER = (1008);
	public static final int MULTIPLE_LOGIN_ATTEMPTS = (1009);
	public static final int UPGRADE_SET_ABORTED = (1010);
	public static final int UPGRADE_SET_FAILED = (1011);
	public static final int UPGRADE_COMMIT_FAILED = (1012);
	public static final int UPGRADE_INVALID_FILE_HIGH_SECURITY = (1013);
	public static final int MM_LICENSE_EXPIRED = (1014);
	public static final int MM_LICENSED_VERSION = (1015);
	public static final int MM_UNLICENSED_VERSION = (1016);
	public static final int MM_LICENSE_DAYS_ERROR = (1017);
	public static final int MM_NO_LICENSE = (1018);
	public static final int FWCS_NO_LIC = (1019);
	public static final int CTRL_NO_LIC = (1020);
	public static final int NMS_STATUS_UPDATE = (1021);
	public static final int IMPORTED_LICENSE = (1022);
	public static final int LICENSE_VERIFICATION_FAILED = (1023);
	public static final int FIELD_LICENSE_NODE_AUTH_FAILED = (1024);
	public static final int FIELD_LICENSE_HEAD_NODE_AUTH_FAILED = (1025);
	public static final int HOTVIEW_PRO_OEM_VERSION = (1026);
	
	/**
	 * Localized node error texts indexed directly by error code, from 0 up to 176. Many entries
	 * join a field label with shared phrases, and those containing the "_Param_0_" marker get an
	 * operation name substituted by getDescription. Blank strings keep index positions for unused
	 * or unassigned codes. Inserting or removing an entry shifts every later code onto the wrong
	 * text.
	 */
	public static final String[] fieldDescriptionsNode = {
		NmsclGuiUtils.getBundleString("NO_ERRORS") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("A_General") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("NMSD_Timer_is_still_active_from_the_previous_operation"),
		NmsclGuiUtils.getBundleString("Open_Forward_Connection_Fail_occurred_while_doing_the_login_operation"),
		NmsclGuiUtils.getBundleString("Username/Password_is_not_correct_for_login_operation"),
		NmsclGuiUtils.getBundleString("Unable_to_get_the_topology"),
		NmsclGuiUtils.getBundleString("QOS_Type") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Ethernet_Mac_address") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Software_Version_Number"),
		NmsclGuiUtils.getBundleString("Display_Name") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Serial_Number"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Model_Number"),
		NmsclGuiUtils.getBundleString("Location") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Boot_Version_Number"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Country_Code"),
		NmsclGuiUtils.getBundleString("Physical_location") + " X" + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Physical_location") + " Y" + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Physical_location") + " A" + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("HotPort_Memory_Size"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("HotPort_Flash_Size"),
		NmsclGuiUtils.getBundleString("WEP_flag") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("WEP_key") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Radio_Channel") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("ESSID") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Radio_Mode") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Radio_Mac_Address"),
		NmsclGuiUtils.getBundleString("Radio_Transmit_Power") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Radio_Serial_Number"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Radio_Type"),
		NmsclGuiUtils.getBundleString("Read_only_Password") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_set_Read_Write_Admin_Password"),
		NmsclGuiUtils.getBundleString("Mesh_Name") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("HotPort_up_Time"),
		NmsclGuiUtils.getBundleString("Cannot_reset_Performance_Statistics"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Performance_Statistics"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Faults"),
		NmsclGuiUtils.getBundleString("Statistics_collection_time") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("NMS_IP_Address") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Port_Enable") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Port_Speed") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Port_Duplex") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Port_Priority") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Auto_Negotiation") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("VLAN") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Mac_Filter") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Gateway_Group") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Radio_Bounds"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("CPU_Info"),
		NmsclGuiUtils.getBundleString("AES") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("VLAN_Trunk") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("Head_Node_IP_Address"),
		NmsclGuiUtils.getBundleString("Login_Connection_exists_already_on_the_same_HotPort"),
		NmsclGuiUtils.getBundleString("Login_Connection_exists_already_on_a_different_HotPort"),
		NmsclGuiUtils.getBundleString("Another_User_connected_HotView_to_the_Mesh."),
		NmsclGuiUtils.getBundleString("Another_User_connected_HotView_to_the_Mesh."),
		NmsclGuiUtils.getBundleString("Cannot_get") + " " + NmsclGuiUtils.getBundleString("the_reset_reason"),
		NmsclGuiUtils.getBundleString("Cannot_login_with_the_given_NMS_IP_Address_because_of_Gateway_Configuration"),
		NmsclGuiUtils.getBundleString("Could_not_connect_to_the_remote_HotPort_on_SSL"),
		NmsclGuiUtils.getBundleString("Error_encountered_on_the_SSL_connection_on_the_Head_Node"),
		NmsclGuiUtils.getBundleString("Failed_to_get_configuration_from_HotPort"),
		NmsclGuiUtils.getBundleString("Request_for_force_Login_is_denied") + "!! _Param_0_",
		NmsclGuiUtils.getBundleString("Head_Node_configuration_has_failed"),
		NmsclGuiUtils.getBundleString("Authentication_of_nms_client_failed"),
		NmsclGuiUtils.getBundleString("Reading_alarms") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("NMS_version_does_not_match_with_the_node_version"),
		NmsclGuiUtils.getBundleString("Could_not_open_the_file"),
		NmsclGuiUtils.getBundleString("Could_not_go_to_the_given_offset_of_the_file"),
		NmsclGuiUtils.getBundleString("Could_not_read_the_file_with_the_given_offset"),
		NmsclGuiUtils.getBundleString("Could_not_close_the_file"),
		NmsclGuiUtils.getBundleString("RTS_CTS_enable/disable") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("RSSI_Threshold") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Ethernet_Direct") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("LastSetConfigTime") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Unknown_TLV") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("MULTICAST") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Mesh_Bridge_Group") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("MESH_ID") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		"",
		NmsclGuiUtils.getBundleString("Login_to_this_mesh_failed"),
		NmsclGuiUtils.getBundleString("Mesh_Bridge_Fault") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		"",
		NmsclGuiUtils.getBundleString("Product_Sub_Id") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Secure_Connection_Failed"),
		NmsclGuiUtils.getBundleString("DFS") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("License") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("due_to_temporary_license_expiry"),
		NmsclGuiUtils.getBundleString("License") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("due_to_excessive_reboots"),
		"",
		NmsclGuiUtils.getBundleString("Antenna_Diversity") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Extended_Radio_Mode") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("AccessPoint_Config") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("VLAN_qos_Range") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Priority_Enable") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Static_Route") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Static_Route_Fault") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Link_Elimination") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_set_Read_Only_Guest_Username"),
		NmsclGuiUtils.getBundleString("Cannot_set_Read_Write_Admin_Username"),
		NmsclGuiUtils.getBundleString("Cannot_set_Root_Information"),
		NmsclGuiUtils.getBundleString("Cannot_set_Kepolo_Information"),
		NmsclGuiUtils.getBundleString("Cannot_set_Cli_Information"),
		NmsclGuiUtils.getBundleString("Cannot_retrieve_Node_User_Information"),
		NmsclGuiUtils.getBundleString("Cannot_set_Telnet_Status"),
		NmsclGuiUtils.getBundleString("Cannot_set_Essid_Cipher_Flag"),
		NmsclGuiUtils.getBundleString("VirtualMesh_Config") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Congestion_Control") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Radio_Rate") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Auth_Type") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Reserve_Mac") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Set_in_progress_error") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Sync_in_progress_error") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("User_Permission_error_occured_during_login"),
		NmsclGuiUtils.getBundleString("Bonded") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Manual_Override") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Oper_Freq") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("GDR_VLAN_PVID") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("GDR_VLAN_Tag") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("GDR_VLAN_Information") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Unbonded") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Radio_Alarm_Get") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_set_Roaming_Mode_Information"),
		NmsclGuiUtils.getBundleString("Cannot_set_Gateway_Server_Controller_Tunnel_Information"),
		NmsclGuiUtils.getBundleString("Cannot_set_Node_Mobile_Information"),
		NmsclGuiUtils.getBundleString("Cannot_set_Mesh_Vlan_Id"),
		NmsclGuiUtils.getBundleString("Cannot_set_Node_Type_Information"),
		NmsclGuiUtils.getBundleString("DFS_Enabled") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("CA_Recovery") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Cannot_set_Mobility_Domain_Information"),
		NmsclGuiUtils.getBundleString("Mobility_Scan_List_Number") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Mobility_Scan_List") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Interop_Mode") + " " + NmsclGuiUtils.getBundleString("error_occurred") + " " + NmsclGuiUtils.getBundleString("while_doing_the__Param_0__operation"),
		NmsclGuiUtils.getBundleString("Error_occured_in_Linear_Redundancy_operation."),
		NmsclGuiUtils.getBundleString("PREV_CLI_IN_PROGRESS"),
		NmsclGuiUtils.getBundleString("GEMINI_MISC_CONFIG_FAIL"),
		NmsclGuiUtils.getBundleString("GET_FMRP_ROUTE_FAIL"),
		NmsclGuiUtils.getBundleString("Error_occured_in_Gateway_Server_Configuration."),
		NmsclGuiUtils.getBundleString("Error_occured_in_Gateway_Interface_Configuration."),
		NmsclGuiUtils.getBundleString("LEO_MISC_CONFIG_FAIL"),
		NmsclGuiUtils.getBundleString("Error_occured_in_Linear_Mobility_Configuration."),
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		"",	//Unassigned
		NmsclGuiUtils.getBundleString("NODE_SPECIFIG_RADIO2_CONFIG_FAIL"),
		NmsclGuiUtils.getBundleString("REDUNDANCY_CONFIG_FAIL"),
		NmsclGuiUtils.getBundleString("FILE_WRITE_ERROR"),
		"","","","","","","","","","","","","",
		NmsclGuiUtils.getBundleString("RADIO_SILENCE_TIMER_ALREADY_STARTED"),
		NmsclGuiUtils.getBundleString("Cannot_set_SSH_Status"),
		"",
		NmsclGuiUtils.getBundleString("Cannot_set_VRRP_Status"),
		NmsclGuiUtils.getBundleString("Failure_configuring_edge_mesh_node_information"),
		NmsclGuiUtils.getBundleString("Failure_configuring_edge_mesh_neighbor_information"),
		NmsclGuiUtils.getBundleString("Failure_configuring_tunnel_qos"),
	};
	
	/**
	 * Localized texts for codes at or above 1000, indexed by code minus MRM_ERROR_OFFSET. Index 0,
	 * reached by code 1000 exactly, holds a blank placeholder. A code whose offset index falls
	 * past the end of this array raises an index exception inside getDescription and ends up as
	 * the fallback text.
	 */
	public static final String[] fieldDescriptionsMrm = {
		"",
		NmsclGuiUtils.getBundleString("Licensed_HotView_Pro"),
		NmsclGuiUtils.getBundleString("Unlicensed_HotView_Pro,_Temporary_License"),
		NmsclGuiUtils.getBundleString("Unlicensed_HotView_Pro,_License_Expired"),
		NmsclGuiUtils.getBundleString("HotView_Lite"),
		NmsclGuiUtils.getBundleString("No_license_exists_to_manage_more_nodes"),
		NmsclGuiUtils.getBundleString("License_not_found"),
		NmsclGuiUtils.getBundleString("HotView_Server_Received_a_Timeout_error"),
		NmsclGuiUtils.getBundleString("Another_read/write_user_is_managing_the_mesh"),
		NmsclGuiUtils.getBundleString("Invalid_Login_Attempt"),
		NmsclGuiUtils.getBundleString("Upgrade_Set_Aborted"),
		NmsclGuiUtils.getBundleString("Upgrade_Set_Failed"),
		NmsclGuiUtils.getBundleString("Upgrade_Commit_Failed"),
		NmsclGuiUtils.getBundleString("Signed_bin2_upgrade_file_is_required_when_security_setting_is_high."),
		NmsclGuiUtils.getBundleString("HotView_Management_License_expired."),
		NmsclGuiUtils.getBundleString("HotView_Management_License_version."),
		NmsclGuiUtils.getBundleString("HotView_Management_Temporary_License_days_expired."),
		NmsclGuiUtils.getBundleString("No_Management_License_found_on_the_system."),
		NmsclGuiUtils.getBundleString("No_Controller_License_found_on_the_system."),
		NmsclGuiUtils.getBundleString("No_Mobility_License_found_on_the_system."),
		NmsclGuiUtils.getBundleString("HotView_Status_Update."),
		NmsclGuiUtils.getBundleString("Imported_License_found_on_the_system."),
		NmsclGuiUtils.getBundleString("License_verification_failed."),
		NmsclGuiUtils.getBundleString("HotView_Pro_not_authorized_to_manage_the_nodes_found."),
		NmsclGuiUtils.getBundleString("HotView_Pro_not_authorized_to_manage_the_mesh_head_node_found."),
		NmsclGuiUtils.getBundleString("HotView_Pro_OEM_Version"),
	};

	/**
	 * Get the description of the error code passed.
	 * @param errorCode
	 * @param nameParam
	 * @return String
	 */
	public static String getDescription(int errorCode, String nameParam) {
		// The null initial value is never returned. Each path either assigns a table entry or
		// falls into the catch, which assigns the fallback text.
		String description = null;

		// The outer try turns any bad lookup into the fallback text. A negative code, a code
		// between 177 and 999, or a code past the end of the second table throws
		// ArrayIndexOutOfBoundsException and is caught here.
		try {
			// Routing example: code 60 is below 1000 and reads fieldDescriptionsNode[60]. Code
			// 1009 reads fieldDescriptionsMrm[9].
			if (errorCode < MRM_ERROR_OFFSET) {
				description = fieldDescriptionsNode[errorCode];
			} else {
				description = fieldDescriptionsMrm[errorCode - MRM_ERROR_OFFSET];
			}
			// Only texts that still contain the marker after bundle lookup are rewritten. Entry 60
			// always qualifies, because "!! _Param_0_" is appended literally after its bundle
			// string.
			if (description.indexOf("_Param_0_") != -1) {
				// This inner try keeps a failed substitution from discarding the looked-up text.
				// If nameParam is null, String.replace throws NullPointerException, which is
				// logged, and the description is returned with the marker still in place.
				try {
					// Every occurrence of the marker is replaced. With code 60 and nameParam
					// "node-1", the trailing "_Param_0_" becomes "node-1".
					description = description.replace("_Param_0_", nameParam);
				} catch (Exception ex) {
					Debug.error(ex);
				}
			}
		} catch (Exception ex) {
			// Fixed, non-localized fallback returned for any code with no table slot. The caught
			// exception is still logged so the bad code can be traced.
			description = "Unknown Error!";
			Debug.error(ex);
		}
		return description;
	}

	/**
	 * Leaves every field at its declared default: status false, empty message, no exception, error
	 * code 0, no payloads and mesh id 0.
	 */
	public NmsResult() {
	}

	/**
	 * Sets only the status. The message stays empty and the error code stays 0, whatever the
	 * status is.
	 */
	public NmsResult(boolean returnStatus) {
		this.returnStatus = returnStatus;
	}

	/**
	 * Sets status, message, exception and code together. No check ties them together, so a true
	 * status with a nonzero code or a non-null exception is accepted as given.
	 */
	public NmsResult(final boolean returnStatus,
			final String returnMessage,
			final Exception exception,
			final int errorCode) {
		this.returnMessage = returnMessage;
		this.returnStatus = returnStatus;
		this.exception = exception;
		this.errorCode = errorCode;
	}

	/**
	 * Delegates with error code 0, so a failed result built this way reports NMSD_NO_ERROR unless
	 * setErrorCode is called afterwards.
	 */
	public NmsResult(final boolean returnStatus,
			final String returnMessage,
			final Exception exception) {
		this(returnStatus,returnMessage,exception,0);
	}
	
	public boolean getReturnStatus() {
		return returnStatus;
	}
	
	public void setReturnStatus(boolean returnStatus) {
		this.returnStatus = returnStatus;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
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

	/**
	 * Raw code as stored. Pass it to getDescription to get the localized text; this method does no
	 * lookup.
	 */
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getMeshId() {
		return meshId;
	}

	/**
	 * No range check is applied; any int, including negative values, is stored.
	 */
	public void setMeshId(int meshId) {
		this.meshId = meshId;
	}

	/**
	 * Chooses its format from the status alone. A successful result prints a single line such as
	 * "true:Done". A failed one prints four lines, "false", then Message, ErrorCode and Exception,
	 * and shows "null" when no exception was set.
	 */
	@Override
	public String toString() {
		if (this.getReturnStatus()) {
			return this.getReturnStatus() + ":" + this.getReturnMessage();
		} 
		return this.getReturnStatus() + "\n" +
		"Message:" + this.getReturnMessage() +
		"\nErrorCode:" + this.getErrorCode() +
		"\nException:" +  this.getException();
	}
}
