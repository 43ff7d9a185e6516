/*
 * Carries the outcome of an operation (success flag, message, exception, optional value and
 * integer error code) and turns error codes into description text. The numeric constants are
 * positions in two lookup tables: codes 0 to 186 index fieldDescriptionsNode directly, and codes
 * 1001 to 1004 index fieldDescriptionsAprm after 1000 is subtracted. getDescription chooses the
 * table by range, hands code 1007 to NmsResult, and puts the caller's text in place of a _Param_0_
 * marker. Both tables are built once, when the class is initialized, by calling
 * ApGuiUtils.getBundleString for each key, so their text is fixed from then on.
 */
package com.renrator.nms.ap.util;

import com.renrator.nms.ap.gui.ApGuiUtils;
import com.renrator.nms.rmi.NmsResult;

import java.io.Serializable;

/**
 * Overrides every NmsResult accessor shown here and backs each one with a field of its own, so
 * reads and writes through an ApResult reference use these fields.
 */
public class ApResult extends NmsResult implements Serializable {

	/**
	 * Starts false, so a result built with the no-argument constructor reports failure until
	 * setReturnStatus(true) is called.
	 */
	private boolean returnStatus = false;
	/**
	 * Starts empty rather than null, so toString prints "Message:" with no text after it unless a
	 * message was set.
	 */
	private String returnMessage = "";
	/**
	 * Stays null unless a constructor or setException supplies one; toString prints it as "null"
	 * in that case.
	 */
	private Exception exception;
	/**
	 * No constructor sets this, so it is null until setValue is called.
	 */
	private Object value;
	/**
	 * Defaults to 0, which equals NO_ERROR; the three- and four-argument constructors and
	 * setErrorCode are the only ways to change it.
	 */
	private int errorCode;
	
	/**
	 * Each node code below is also its position in fieldDescriptionsNode, so a new code needs a
	 * table entry at exactly that index, with blank entries filling any gap.
	 */
	public static final int NO_ERROR = 0;
	public static final int GENERAL_ERROR = 1;
	public static final int UNKNOWN_TLV = 2;	
	public static final int AP_CFG_ERROR = 3;	
	public static final int ALL_TLV_SEND = 4;
	public static final int REMOTE_SSL_CONNECTION_ERROR = 5;
	public static final int HEADNODE_SSL_ERROR = 6;
	public static final int UNKNOWN_REQ_TYPE = 7;		

	/**
	 * From here on the codes run without gaps up to 105, and the table entries follow the same
	 * order one for one.
	 */
	public static final int AP_IP_ADDRESS_FAIL = 8;
	public static final int AP_IP_MASK_FAIL = 9;
	public static final int AP_GROUP_NAME_FAIL = 10;
	public static final int VAP_GROUP_LIST_FAIL = 11;
	public static final int VAP_ADD_FAIL = 12;
	public static final int VAP_DEL_FAIL = 13;
	public static final int VAP_NAME_FAIL = 14;
	public static final int VAP_IPADDR_FAIL = 15;
	public static final int VAP_IPMASK_FAIL = 16;	
	public static final int VAP_SSID_FAIL = 17;
	public static final int VAP_OP_RATE_FAIL = 18;
	public static final int VAP_DTIM_FAIL = 19;
	public static final int VAP_FRAG_THRESH_FAIL = 20;		
	public static final int VAP_RTS_THRESH_FAIL = 21;
	public static final int VAP_TRANSMIT_POWER_FAIL = 22;
	public static final int VAP_AGING_INTERVAL_FAIL = 23;	
	public static final int VAP_SUPPRESS_SSID_FAIL = 24;
	public static final int VAP_SUPERG_FAIL = 25;
	public static final int VAP_PURE11G_FAIL = 26;
	public static final int VAP_CPE_STATE_FAIL = 27;
	public static final int VAP_STATE_DISABLE_FAIL = 28;	
	public static final int VAP_KEY_INPUT_TYPE_FAIL = 29;
	public static final int VAP_GRP_KEY_UPDATE_INTER_FAIL = 30;

	public static final int VAP_AUTH_TYPE_FAIL = 31;
	public static final int VAP_PASSPHRASE_FAIL = 32;
	public static final int VAP_CIPHER_SETTING_FAIL = 33;
	public static final int VAP_ENCRYPTION_SETTING_FAIL = 34;	
	public static final int VAP_ENCRYPTION_KEY_FAIL = 35;
	public static final int DHCP_SERVER_SET_IPADDR_FAIL = 36;
	public static final int DHCP_SERVER_GET_IPADDR_FAIL = 37;
	public static final int DHCP_SERVER_RENEWAL_TIME_FAIL = 38;	

	public static final int DHCP_SERVER_STATE_FAIL = 39;
	public static final int ACL_REMOVE_FAIL = 40;
	public static final int ACL_ADD_FAIL = 41;
	public static final int ACL_POLICY_FAIL = 42;
	public static final int WLAN_BEACON_INTERVAL_FAIL = 43;
	
	public static final int WLAN_COUNTRY_CODE_FAIL = 44;	
	public static final int WLAN_AP_CHANNEL_FAIL = 45;
	public static final int WLAN_AP_FREQUENCY_FAIL = 46;
	public static final int WLAN_AUTOCHANNEL_SETTING_FAIL = 47;	
	public static final int VAP_WIRELESS_OPMODE_FAIL = 48;
	public static final int WLAN_WIRELESS_RADIOMODE_FAIL = 49;
	public static final int WLAN_FACTORY_DEFAULT_FAIL = 50;
	public static final int CAPI_COMMIT_FAIL = 51;
	public static final int ACL_GET_FAIL = 52;
	public static final int VAP_STATE_FAIL = 53;
	
	public static final int VAP_BRIDGE_ADD_FAIL = 54;
	public static final int VAP_BRIDGE_REMOVE_FAIL = 55;
	public static final int VAP_BRIDGE_FAIL = 56;	
	public static final int VGATEWAY_IP_ADDRESS_FAIL = 57;
	public static final int VGATEWAY_IP_MASK_FAIL = 58;
	public static final int VGATEWAY_LINKSPEED_FAIL = 59;
	public static final int IAPP_PORT_FAIL = 60;
	public static final int IAPP_PHYNAME_FAIL = 61;
	public static final int FAST_ROAMING_FAIL = 62;
	public static final int NMAP_SERVER_IP_FAIL = 63;
	public static final int NMAP_SERVER_PORT_FAIL = 64;
	public static final int NMAP_PERIODICITY_FAIL = 65;
	public static final int NMAP_CFOP_FAIL = 66;

	public static final int DAP_FAIL = 67;
	public static final int ICB_FAIL = 68;
	public static final int RAPD_FAIL = 69;
	public static final int VAP_RADIUS_IPADDR_FAIL = 70;
	public static final int VAP_RADIUS_PORT_FAIL = 71;
	public static final int VAP_RADIUS_SECRETKEY_FAIL = 72;
	public static final int DHCP_SERVER_IPADDR_FAIL = 73;
	public static final int DHCP_CLIENT_STATE_FAIL = 74;	
	public static final int DHCP_CLIENT_ENABLE_FAIL = 75;
	public static final int DHCP_CLIENT_DISABLE_FAIL = 76;
	public static final int AP_NAME_FAIL = 77;
	public static final int AP_SERIAL_NO_FAIL = 78;
	public static final int VLAN_STATE_FAIL = 79;
	
	public static final int VLAN_ADD_FAIL = 80;
	public static final int VLAN_DEL_FAIL = 81;
	public static final int VLAN_TAG_FAIL = 82;
	public static final int DHCP_RELAY_SERVER_IPADDR_FAIL = 83;
	public static final int DHCP_RELAY_STATE_FAIL = 84;	
	public static final int DHCP_SUBNET_MASK_FAIL = 85;
	public static final int VAP_ENCRYPTION_DEFAULT_KEY_ID_FAIL = 86;
	public static final int WLAN_PURE11G_FAIL = 87;
	public static final int WLAN_TRANSMIT_POWER_FAIL = 88;
	public static final int AP_FACTORY_DEFAULT_FAIL = 89;
	
	public static final int AP_SW_VERSION_FAIL = 90;
	public static final int AP_MAC_ADDR_FAIL = 91;
	public static final int AP_RADIO_MAC_ADDR_FAIL = 92;
	public static final int LAST_SET_CONFIG_TIME_ERROR = 93;
	public static final int DHCP_SERVER_INTERFACE_FAIL = 94;	
	public static final int DHCP_SERVER_GET_DNS_FAIL = 95;
	public static final int DHCP_SERVER_ROUTER_ADDR_FAIL = 96;
	public static final int DHCP_SERVER_SET_DNS_FAIL = 97;
	public static final int DNS_RESET_FAIL = 98;	
	public static final int AP_RADIO_MODE_CHANNEL_LIST_FAIL = 99;	
	
	public static final int VAP_WDS_STATE_FAIL = 100;
	public static final int VAP_BIT_RATE_FAIL = 101;
	public static final int VAP_BURST_RATE_FAIL = 102;	
	public static final int USER_BIT_RATE_FAIL = 103;
	public static final int USER_BURST_RATE_FAIL = 104;
	public static final int IAPP_STATE_FAIL = 105;

	/**
	 * Codes 106 to 112 are unused; the table keeps seven blank entries for them so that
	 * WMM_STATE_FAIL still lands at index 113.
	 */
	public static final int WMM_STATE_FAIL = 113;
	public static final int VAP_BSSID_FAIL = 114;	
	public static final int AP_BSSID_FAIL = 115;	
	public static final int WLAN_RADIO_RATE_FAIL = 116;	
	public static final int VAP_NAT_STATE_FAIL = 117;
	public static final int VAP_NAT_IPADDR_FAIL = 118;
	public static final int IPSEC_FAIL = 119;
	public static final int IPSEC_STATE_FAIL = 120;
	public static final int FIREWALL_STATE_FAIL = 121;
	public static final int FIREWALL_ADD_FAIL = 122;
	public static final int FIREWALL_DEL_FAIL = 123;
	public static final int AP_FIREWALL_FAIL = 124;	
	public static final int WLAN_ANTENNA_USED_FAIL = 125;
	/**
	 * Named like a request rather than a failure, but it is indexed like any other code and has
	 * its own table entry.
	 */
	public static final int USER_REQ_STATS = 126;
	public static final int STATS_FAIL = 127;
	public static final int UPTIME_FAIL = 128;
	public static final int MODEL_NO_FAIL = 129;
	public static final int LOCATION_FAIL = 130;
	public static final int BOOT_VER_FAIL = 131;
	public static final int PHY_LOC_X_FAIL = 132;
	public static final int PHY_LOC_Y_FAIL = 133;
	public static final int PHY_LOC_A_FAIL = 134;
	public static final int NODE_MEM_SIZE_FAIL = 135;
	public static final int NODE_FLASH_SIZE_FAIL = 136;
	public static final int RESET_REASON_FAIL = 137;
	public static final int PROD_SUBID_ERROR = 138;
	public static final int AP_VLAN_ID_FAIL = 139;
	public static final int WLAN_SNMP_STATE_FAIL = 140;
	public static final int WLAN_SNMP_COMMUNITY_FAIL = 141;
	
	/**
	 * Codes 148 and 149 are unused; two blank table entries keep the upgrade codes aligned at 150.
	 */
	public static final int DUPLICATE_LOGIN_FAIL = 142;
	public static final int AP_CTRL_CONFIG_FAIL = 143;
	public static final int EXT_MODE_FAIL = 144;
	public static final int RADIO_TYPE_FAIL = 145;
	public static final int LICENSE_DAYS_ERROR = 146;
	public static final int LICENSE_REBOOTS_ERROR = 147;	
	
	/**
	 * The four upgrade failure codes sit at indexes 150 to 153 of fieldDescriptionsNode.
	 */
	public static final int UPGRADE_FAIL_MSG_BODY_NULL = 150;
	public static final int UPGRADE_FAIL_INVALID_FILE_SIZE = 151;
	public static final int UPGRADE_FAIL_CHECKSUM_ERROR = 152;
	public static final int UPGRADE_FAIL_WRITE_ERROR = 153;
	
	public static final int AP_CPE_CONFIG_FAIL = 154;
	/**
	 * Code 155 is unused and has one blank table entry, so FILE_ERROR stays at index 156.
	 */
	public static final int FILE_ERROR = 156;
	public static final int PREV_CLI_IN_PROGRESS = 157;
	public static final int PROXY_ARP_FAIL = 158;
	public static final int VAP_RADIUS_ACCT_PORT_FAIL = 159;	

	public static final int DNS_ERROR = 160;
	public static final int URL_FORWARD_ERROR = 161;
	public static final int AP_DYNAMIC_POWER_CONTROL_FAIL = 162;
	public static final int VLAN_ACL_GET_FAIL = 163;
	public static final int VLAN_ACL_ADD_FAIL = 164;
	public static final int VLAN_ACL_REMOVE_FAIL = 165;
	public static final int VLAN_ACL_POLICY_FAIL = 166;
	public static final int AP_ANTENNA_TYPE_FAIL = 167;
	
	/**
	 * Codes 168 to 176 are unused; nine blank entries in the table push IGMP_STATE_FAIL to index
	 * 177.
	 */
	public static final int IGMP_STATE_FAIL = 177;
	
	public static final int NAT_PORT_FWD_FAIL = 178;
	public static final int WLAN_AP_CLIENT_LIMIT_FAIL = 179;
	
	/**
	 * Codes 180 to 183 are unused and are padded with four blank entries; these three are the last
	 * entries, at 184 to 186.
	 */
	public static final int CAPTIVE_CUSTOM_URL_NO_FREE_MEMORY = 184;
	public static final int CAPTIVE_CUSTOM_URL_MAX_LIMIT_EXCEEDS = 185;
	public static final int CAPTIVE_CUSTOM_URL_FAIL = 186;
		
	/**
	 * Exclusive upper bound for node codes and equal to the length of fieldDescriptionsNode (187
	 * entries, indexes 0 to 186); getDescription uses it for the bounds check, so it must grow
	 * whenever an entry is added.
	 */
	public static final int DESC_MAX = 187;
	
	/**
	 * Subtracted from an APRM code to get its index in fieldDescriptionsAprm, e.g. 1002 - 1000 =
	 * 2.
	 */
	private static final int APRM_ERROR_OFFSET = 1000;
	
	/**
	 * These codes start at 1001, not 1000, because index 0 of fieldDescriptionsAprm is a blank
	 * placeholder.
	 */
	public static final int UPGRADE_SET_ABORTED = 1001;
	public static final int UPGRADE_SET_FAILED = 1002;
	public static final int UPGRADE_COMMIT_FAILED = 1003;
	public static final int APRM_CONN_TIMEOUT = 1004;
	
	/**
	 * Exclusive upper bound for APRM codes: 1005 - 1000 = 5, the length of fieldDescriptionsAprm,
	 * so 1004 is the highest code accepted.
	 */
	public static final int APRM_DESC_MAX = 1005;
	
	// indexed by error code; empty entries are codes without a description
	public static final String[] fieldDescriptionsNode = {
		ApGuiUtils.getBundleString("NO_ERRORS"),//NO_ERROR
		ApGuiUtils.getBundleString("GENERAL_ERROR"),//GENERAL_ERROR
		ApGuiUtils.getBundleString("UNKNOWN_TLV"), //UNKNOWN_TLV
		ApGuiUtils.getBundleString("AP_CFG_ERROR"), //AP_CFG_ERROR
		ApGuiUtils.getBundleString("ALL_TLV_SEND"),	//ALL_TLV_SEND
		ApGuiUtils.getBundleString("REMOTE_SSL_CONNECTION_ERROR"), //REMOTE_SSL_CONNECTION_ERROR
		ApGuiUtils.getBundleString("HEADNODE_SSL_ERROR"), //HEADNODE_SSL_ERROR
		ApGuiUtils.getBundleString("UNKNOWN_REQ_TYPE"), //UNKNOWN_REQ_TYPE
		
		ApGuiUtils.getBundleString("AP_IP_ADDRESS_FAIL"), //AP_IP_ADDRESS_FAIL
		ApGuiUtils.getBundleString("AP_IP_MASK_FAIL"), //AP_IP_MASK_FAIL
		ApGuiUtils.getBundleString("AP_GROUP_NAME_FAIL"), //AP_GROUP_NAME_FAIL
		ApGuiUtils.getBundleString("VAP_GROUP_LIST_FAIL"), //VAP_GROUP_LIST_FAIL
		ApGuiUtils.getBundleString("VAP_ADD_FAIL"), //VAP_ADD_FAIL
		ApGuiUtils.getBundleString("VAP_DEL_FAIL"), //VAP_DEL_FAIL
		ApGuiUtils.getBundleString("VAP_NAME_FAIL"), //VAP_NAME_FAIL
		ApGuiUtils.getBundleString("VAP_IPADDR_FAIL"), //VAP_IPADDR_FAIL
		
		ApGuiUtils.getBundleString("VAP_IPMASK_FAIL"), //VAP_IPMASK_FAIL
		ApGuiUtils.getBundleString("VAP_SSID_FAIL"), //VAP_SSID_FAIL
		ApGuiUtils.getBundleString("VAP_OP_RATE_FAIL"), //VAP_OP_RATE_FAIL
		ApGuiUtils.getBundleString("VAP_DTIM_FAIL"), //VAP_DTIM_FAIL
		ApGuiUtils.getBundleString("VAP_FRAG_THRESH_FAIL"), //VAP_FRAG_THRESH_FAIL
		
		ApGuiUtils.getBundleString("VAP_RTS_THRESH_FAIL"), //VAP_RTS_THRESH_FAIL
		ApGuiUtils.getBundleString("VAP_TRANSMIT_POWER_FAIL"), //VAP_TRANSMIT_POWER_FAIL
		ApGuiUtils.getBundleString("VAP_AGING_INTERVAL_FAIL"), //VAP_AGING_INTERVAL_FAIL
		ApGuiUtils.getBundleString("VAP_SUPPRESS_SSID_FAIL"), //VAP_SUPPRESS_SSID_FAIL
		ApGuiUtils.getBundleString("VAP_SUPERG_FAIL"), //VAP_SUPERG_FAIL
		
		ApGuiUtils.getBundleString("VAP_PURE11G_FAIL"), //VAP_PURE11G_FAIL
		ApGuiUtils.getBundleString("VAP_CPE_STATE_FAIL"), //VAP_CPE_STATE_FAIL
		ApGuiUtils.getBundleString("VAP_STATE_DISABLE_FAIL"), //VAP_STATE_DISABLE_FAIL
		ApGuiUtils.getBundleString("VAP_KEY_INPUT_TYPE_FAIL"), //VAP_KEY_INPUT_TYPE_FAIL
		ApGuiUtils.getBundleString("VAP_GRP_KEY_UPDATE_INTER_FAIL"), //VAP_GRP_KEY_UPDATE_INTER_FAIL
		
		ApGuiUtils.getBundleString("VAP_AUTH_TYPE_FAIL"), //VAP_AUTH_TYPE_FAIL
		ApGuiUtils.getBundleString("VAP_PASSPHRASE_FAIL"), //VAP_PASSPHRASE_FAIL
		ApGuiUtils.getBundleString("VAP_CIPHER_SETTING_FAIL"), //VAP_CIPHER_SETTING_FAIL
		ApGuiUtils.getBundleString("VAP_ENCRYPTION_SETTING_FAIL"), //VAP_ENCRYPTION_SETTING_FAIL
		ApGuiUtils.getBundleString("VAP_ENCRYPTION_KEY_FAIL"), //VAP_ENCRYPTION_KEY_FAIL

		ApGuiUtils.getBundleString("DHCP_SERVER_SET_IPADDR_FAIL"), //DHCP_SERVER_SET_IPADDR_FAIL
		ApGuiUtils.getBundleString("DHCP_SERVER_GET_IPADDR_FAIL"), //DHCP_SERVER_GET_IPADDR_FAIL
		ApGuiUtils.getBundleString("DHCP_SERVER_RENEWAL_TIME_FAIL"), //DHCP_SERVER_RENEWAL_TIME_FAIL
		ApGuiUtils.getBundleString("DHCP_SERVER_STATE_FAIL"), //DHCP_SERVER_STATE_FAIL
		
		ApGuiUtils.getBundleString("ACL_REMOVE_FAIL"), //ACL_REMOVE_FAIL
		ApGuiUtils.getBundleString("ACL_ADD_FAIL"), //ACL_ADD_FAIL
		ApGuiUtils.getBundleString("ACL_POLICY_FAIL"), //ACL_POLICY_FAIL
		ApGuiUtils.getBundleString("WLAN_BEACON_INTERVAL_FAIL"), //WLAN_BEACON_INTERVAL_FAIL
		
		ApGuiUtils.getBundleString("WLAN_COUNTRY_CODE_FAIL"), //WLAN_COUNTRY_CODE_FAIL
		ApGuiUtils.getBundleString("WLAN_AP_CHANNEL_FAIL"), //WLAN_AP_CHANNEL_FAIL
		ApGuiUtils.getBundleString("WLAN_AP_FREQUENCY_FAIL"), //WLAN_AP_FREQUENCY_FAIL
		ApGuiUtils.getBundleString("WLAN_AUTOCHANNEL_SETTING_FAIL"), //WLAN_AUTOCHANNEL_SETTING_FAIL
		ApGuiUtils.getBundleString("VAP_WIRELESS_OPMODE_FAIL"), //VAP_WIRELESS_OPMODE_FAIL
		ApGuiUtils.getBundleString("WLAN_WIRELESS_RADIOMODE_FAIL"), //WLAN_WIRELESS_RADIOMODE_FAIL
		ApGuiUtils.getBundleString("WLAN_FACTORY_DEFAULT_FAIL"),//WLAN_FACTORY_DEFAULT_FAIL
		ApGuiUtils.getBundleString("CAPI_COMMIT_FAIL"), //CAPI_COMMIT_FAIL
		ApGuiUtils.getBundleString("ACL_GET_FAIL"), //ACL_GET_FAIL
		ApGuiUtils.getBundleString("VAP_STATE_FAIL"), //VAP_STATE_FAIL
		ApGuiUtils.getBundleString("VAP_BRIDGE_ADD_FAIL"), //VAP_BRIDGE_ADD_FAIL
		
		ApGuiUtils.getBundleString("VAP_BRIDGE_REMOVE_FAIL"), //VAP_BRIDGE_REMOVE_FAIL
		ApGuiUtils.getBundleString("VAP_BRIDGE_FAIL"), //VAP_BRIDGE_FAIL
		ApGuiUtils.getBundleString("VGATEWAY_IP_ADDRESS_FAIL"), //VGATEWAY_IP_ADDRESS_FAIL
		ApGuiUtils.getBundleString("VGATEWAY_IP_MASK_FAIL"), //VGATEWAY_IP_MASK_FAIL
		ApGuiUtils.getBundleString("VGATEWAY_LINKSPEED_FAIL"), //VGATEWAY_LINKSPEED_FAIL

		ApGuiUtils.getBundleString("IAPP_PORT_FAIL"), //IAPP_PORT_FAIL
		ApGuiUtils.getBundleString("IAPP_PHYNAME_FAIL"), //IAPP_PHYNAME_FAIL
		ApGuiUtils.getBundleString("FAST_ROAMING_FAIL"), //FAST_ROAMING_FAIL
		ApGuiUtils.getBundleString("NMAP_SERVER_IP_FAIL"), //NMAP_SERVER_IP_FAIL
		ApGuiUtils.getBundleString("NMAP_SERVER_PORT_FAIL"), //NMAP_SERVER_PORT_FAIL
		
		ApGuiUtils.getBundleString("NMAP_PERIODICITY_FAIL"), //NMAP_PERIODICITY_FAIL
		ApGuiUtils.getBundleString("NMAP_CFOP_FAIL"), //NMAP_CFOP_FAIL
		ApGuiUtils.getBundleString("DAP_FAIL"), //DAP_FAIL
		ApGuiUtils.getBundleString("ICB_FAIL"), //ICB_FAIL
		ApGuiUtils.getBundleString("RAPD_FAIL"), //RAPD_FAIL
		
		ApGuiUtils.getBundleString("VAP_RADIUS_IPADDR_FAIL"), //VAP_RADIUS_IPADDR_FAIL
		ApGuiUtils.getBundleString("VAP_RADIUS_PORT_FAIL"), //VAP_RADIUS_PORT_FAIL
		ApGuiUtils.getBundleString("VAP_RADIUS_SECRETKEY_FAIL"), //VAP_RADIUS_SECRETKEY_FAIL
		ApGuiUtils.getBundleString("DHCP_SERVER_IPADDR_FAIL"), //DHCP_SERVER_IPADDR_FAIL
		ApGuiUtils.getBundleString("DHCP_CLIENT_STATE_FAIL"), //DHCP_CLIENT_STATE_FAIL
		
		ApGuiUtils.getBundleString("DHCP_CLIENT_ENABLE_FAIL"), //DHCP_CLIENT_ENABLE_FAIL
		ApGuiUtils.getBundleString("DHCP_CLIENT_DISABLE_FAIL"), //DHCP_CLIENT_DISABLE_FAIL
		ApGuiUtils.getBundleString("AP_NAME_FAIL"), //AP_NAME_FAIL
		ApGuiUtils.getBundleString("AP_SERIAL_NO_FAIL"), //AP_SERIAL_NO_FAIL
		ApGuiUtils.getBundleString("VLAN_STATE_FAIL"), //VLAN_STATE_FAIL
		
		ApGuiUtils.getBundleString("VLAN_ADD_FAIL"), //VLAN_ADD_FAIL
		ApGuiUtils.getBundleString("VLAN_DEL_FAIL"), //VLAN_DEL_FAIL
		ApGuiUtils.getBundleString("VLAN_TAG_FAIL"), //VLAN_TAG_FAIL
		ApGuiUtils.getBundleString("DHCP_RELAY_SERVER_IPADDR_FAIL"), //DHCP_RELAY_SERVER_IPADDR_FAIL
		ApGuiUtils.getBundleString("DHCP_RELAY_STATE_FAIL"), //DHCP_RELAY_STATE_FAIL
		
		ApGuiUtils.getBundleString("DHCP_SUBNET_MASK_FAIL"), //DHCP_SUBNET_MASK_FAIL
		ApGuiUtils.getBundleString("VAP_ENCRYPTION_DEFAULT_KEY_ID_FAIL"), //VAP_ENCRYPTION_DEFAULT_KEY_ID_FAIL
		ApGuiUtils.getBundleString("WLAN_PURE11G_FAIL"), //WLAN_PURE11G_FAIL
		ApGuiUtils.getBundleString("WLAN_TRANSMIT_POWER_FAIL"), //WLAN_TRANSMIT_POWER_FAIL
		ApGuiUtils.getBundleString("AP_FACTORY_DEFAULT_FAIL"), //AP_FACTORY_DEFAULT_FAIL
		
		ApGuiUtils.getBundleString("AP_SW_VERSION_FAIL"), //AP_SW_VERSION_FAIL
		ApGuiUtils.getBundleString("AP_MAC_ADDR_FAIL"), //AP_MAC_ADDR_FAIL
		ApGuiUtils.getBundleString("AP_RADIO_MAC_ADDR_FAIL"), //AP_RADIO_MAC_ADDR_FAIL
		ApGuiUtils.getBundleString("LAST_SET_CONFIG_TIME_ERROR"), //LAST_SET_CONFIG_TIME_ERROR
		ApGuiUtils.getBundleString("DHCP_SERVER_INTERFACE_FAIL"), //DHCP_SERVER_INTERFACE_FAIL
		
		ApGuiUtils.getBundleString("DHCP_SERVER_GET_DNS_FAIL"), //DHCP_SERVER_GET_DNS_FAIL
		ApGuiUtils.getBundleString("DHCP_SERVER_ROUTER_ADDR_FAIL"), //DHCP_SERVER_ROUTER_ADDR_FAIL
		ApGuiUtils.getBundleString("DHCP_SERVER_SET_DNS_FAIL"), //DHCP_SERVER_SET_DNS_FAIL
		ApGuiUtils.getBundleString("DNS_RESET_FAIL"), //DNS_RESET_FAIL
		ApGuiUtils.getBundleString("AP_RADIO_MODE_CHANNEL_LIST_FAIL"), //AP_RADIO_MODE_CHANNEL_LIST_FAIL
		
		ApGuiUtils.getBundleString("VAP_WDS_STATE_FAIL"), //VAP_WDS_STATE_FAIL
		ApGuiUtils.getBundleString("VAP_BIT_RATE_FAIL"), //VAP_BIT_RATE_FAIL
		ApGuiUtils.getBundleString("VAP_BURST_RATE_FAIL"), //VAP_BURST_RATE_FAIL
		ApGuiUtils.getBundleString("USER_BIT_RATE_FAIL"), //USER_BIT_RATE_FAIL
		ApGuiUtils.getBundleString("USER_BURST_RATE_FAIL"), //USER_BURST_RATE_FAIL	
		ApGuiUtils.getBundleString("IAPP_STATE_FAIL"), //IAPP_STATE_FAIL
		
		"",
		"",
		"",
		"",
		"",
		"",
		"",
		ApGuiUtils.getBundleString("WMM_STATE_FAIL") ,//WMM_STATE_FAIL	
		ApGuiUtils.getBundleString("VAP_BSSID_FAIL"),//VAP_BSSID_FAIL
		ApGuiUtils.getBundleString("AP_BSSID_FAIL"),//AP_BSSID_FAIL
		ApGuiUtils.getBundleString("WLAN_RADIO_RATE_FAIL"),//WLAN_RADIO_RATE_FAIL
		
		ApGuiUtils.getBundleString("VAP_NAT_STATE_FAIL"),//VAP_NAT_STATE_FAIL
		ApGuiUtils.getBundleString("VAP_NAT_IPADDR_FAIL"),//VAP_NAT_IPADDR_FAIL
		ApGuiUtils.getBundleString("IPSEC_FAIL"),//IPSEC_FAIL
		ApGuiUtils.getBundleString("IPSEC_STATE_FAIL"),//IPSEC_STATE_FAIL
		
		ApGuiUtils.getBundleString("FIREWALL_STATE_FAIL"),//FIREWALL_STATE_FAIL
		ApGuiUtils.getBundleString("FIREWALL_ADD_FAIL"),//FIREWALL_ADD_FAIL
		
		ApGuiUtils.getBundleString("FIREWALL_DEL_FAIL"),//FIREWALL_DEL_FAIL
		ApGuiUtils.getBundleString("AP_FIREWALL_FAIL"),//AP_FIREWALL_FAIL
		ApGuiUtils.getBundleString("WLAN_ANTENNA_USED_FAIL"),//WLAN_ANTENNA_USED_FAIL
		
		ApGuiUtils.getBundleString("USER_REQ_STATS"),//USER_REQ_STATS
		ApGuiUtils.getBundleString("STATS_FAIL"), //STATS_FAIL
		
		ApGuiUtils.getBundleString("UPTIME_FAIL"),//UPTIME_FAIL
		ApGuiUtils.getBundleString("MODEL_NO_FAIL"),//MODEL_NO_FAIL
		ApGuiUtils.getBundleString("LOCATION_FAIL"),//LOCATION_FAIL
		ApGuiUtils.getBundleString("BOOT_VER_FAIL"),//BOOT_VER_FAIL
		ApGuiUtils.getBundleString("PHY_LOC_X_FAIL"),//PHY_LOC_X_FAIL
		ApGuiUtils.getBundleString("PHY_LOC_Y_FAIL"),//PHY_LOC_Y_FAIL
		ApGuiUtils.getBundleString("PHY_LOC_A_FAIL"),//PHY_LOC_A_FAIL
		ApGuiUtils.getBundleString("NODE_MEM_SIZE_FAIL"),//NODE_MEM_SIZE_FAIL
		ApGuiUtils.getBundleString("NODE_FLASH_SIZE_FAIL"),//NODE_FLASH_SIZE_FAIL
		ApGuiUtils.getBundleString("RESET_REASON_FAIL"),//RESET_REASON_FAIL
		
		ApGuiUtils.getBundleString("PROD_SUBID_ERROR"),//PROD_SUBID_ERROR
		ApGuiUtils.getBundleString("AP_VLAN_ID_FAIL"),//AP_VLAN_ID_FAIL
		ApGuiUtils.getBundleString("WLAN_SNMP_STATE_FAIL"),//WLAN_SNMP_STATE_FAIL
		ApGuiUtils.getBundleString("WLAN_SNMP_COMMUNITY_FAIL"),//WLAN_SNMP_COMMUNITY_FAIL
		ApGuiUtils.getBundleString("DUPLICATE_LOGIN_FAIL"),//DUPLICATE_LOGIN_FAIL
		
		ApGuiUtils.getBundleString("AP_CTRL_CONFIG_FAIL"),//AP_CTRL_CONFIG_FAIL
		ApGuiUtils.getBundleString("EXT_MODE_FAIL"),//EXT_MODE_FAIL
		ApGuiUtils.getBundleString("RADIO_TYPE_FAIL"),//RADIO_TYPE_FAIL
		ApGuiUtils.getBundleString("LICENSE_DAYS_ERROR"),//LICENSE_DAYS_ERROR
		ApGuiUtils.getBundleString("LICENSE_REBOOTS_ERROR"),//LICENSE_REBOOTS_ERROR
		
		"",
		"",
		ApGuiUtils.getBundleString("UPGRADE_FAIL_MSG_BODY_NULL"),//UPGRADE_FAIL_MSG_BODY_NULL
		ApGuiUtils.getBundleString("UPGRADE_FAIL_INVALID_FILE_SIZE"),//UPGRADE_FAIL_INVALID_FILE_SIZE
		ApGuiUtils.getBundleString("UPGRADE_FAIL_CHECKSUM_ERROR"),//UPGRADE_FAIL_CHECKSUM_ERROR
		ApGuiUtils.getBundleString("UPGRADE_FAIL_WRITE_ERROR"),//UPGRADE_FAIL_WRITE_ERROR		
		ApGuiUtils.getBundleString("AP_CPE_CONFIG_FAIL"), //AP_CPE_CONFIG_FAIL
		"",
		ApGuiUtils.getBundleString("FILE_ERROR"), //FILE_ERROR
		ApGuiUtils.getBundleString("PREV_CLI_IN_PROGRESS"),//PREV_CLI_IN_PROGRESS
		ApGuiUtils.getBundleString("PROXY_ARP_FAIL"),//PROXY_ARP_FAIL
		ApGuiUtils.getBundleString("VAP_RADIUS_ACCT_PORT_FAIL"),//VAP_RADIUS_ACCT_PORT_FAIL
		ApGuiUtils.getBundleString("DNS_ERROR"),//DNS_ERROR
		ApGuiUtils.getBundleString("URL_FORWARD_ERROR"),//URL_FORWARD_ERROR
		ApGuiUtils.getBundleString("AP_DYNAMIC_POWER_CONTROL_FAIL"),//AP_DYNAMIC_POWER_CONTROL_FAIL
		ApGuiUtils.getBundleString("VLAN_ACL_GET_FAIL"),//VLAN_ACL_GET_FAIL
		ApGuiUtils.getBundleString("VLAN_ACL_ADD_FAIL"),//VLAN_ACL_ADD_FAIL
		ApGuiUtils.getBundleString("VLAN_ACL_REMOVE_FAIL"),//VLAN_ACL_REMOVE_FAIL
		ApGuiUtils.getBundleString("VLAN_ACL_POLICY_FAIL"),//VLAN_ACL_POLICY_FAIL
		ApGuiUtils.getBundleString("AP_ANTENNA_TYPE_FAIL"),//AP_ANTENNA_TYPE_FAIL
		
		"",
		"",
		"",
		"",
		"",

		"",
		"",
		"",
		"",
		
		ApGuiUtils.getBundleString("IGMP_STATE_FAIL"), //IGMP_STATE_FAIL=177
		ApGuiUtils.getBundleString("NAT_PORT_FWD_FAIL"), //NAT_PORT_FWD_FAIL=178
		ApGuiUtils.getBundleString("WLAN_AP_CLIENT_LIMIT_FAIL"), //WLAN_AP_CLIENT_LIMIT_FAIL=179
		"",
		"",
		"",
		"",
		
		ApGuiUtils.getBundleString("CAPTIVE_CUSTOM_URL_NO_FREE_MEMORY"), //CAPTIVE_CUSTOM_URL_NO_FREE_MEMORY
		ApGuiUtils.getBundleString("CAPTIVE_CUSTOM_URL_MAX_LIMIT_EXCEEDS"), //CAPTIVE_CUSTOM_URL_MAX_LIMIT_EXCEEDS
		ApGuiUtils.getBundleString("CAPTIVE_CUSTOM_URL_FAIL")//CAPTIVE_CUSTOM_URL_FAIL
				 
	};
	
	// indexed by error code minus APRM_ERROR_OFFSET
	public static final String[] fieldDescriptionsAprm = {
		"",
		ApGuiUtils.getBundleString("Upgrade_Set_Aborted"),//Upgrade_Set_Aborted
		ApGuiUtils.getBundleString("Upgrade_Set_Failed"),//Upgrade_Set_Failed
		ApGuiUtils.getBundleString("Upgrade_Commit_Failed"),//Upgrade_Commit_Failed
		ApGuiUtils.getBundleString("AP_connection_timed_out")//AP_connection_timed_out
		
	};
	
	/**
	 * Leaves every field at its declared default: status false, message empty, no exception, no
	 * value, error code 0.
	 */
	public ApResult(){
		super();		
	}
	/**
	 * Sets only the status; super() runs implicitly, and the message, exception, value and error
	 * code keep their defaults.
	 */
	public ApResult(boolean returnStatus){
		this.returnStatus = returnStatus;
	}
	/**
	 * Sets every field except value. The error code is stored as given; nothing checks that it has
	 * a description.
	 */
	public ApResult(boolean _returnStatus, String _returnMessage, Exception _exception, int _errorCode){
		super();
		returnMessage = _returnMessage;
		returnStatus = _returnStatus;
		exception = _exception;
		errorCode = _errorCode;
	}
	public ApResult(boolean _returnStatus, String _returnMessage, Exception _exception){
		// Delegates with error code 0, the same value as NO_ERROR, even when the status passed in
		// is false.
		this(_returnStatus, _returnMessage, _exception, 0);
	}
	/**
	 * Looks up the text for an error code and replaces each "_Param_0_" in it with param. The
	 * value of index picks the source: 0 to 186 read fieldDescriptionsNode, 1000 to 1004 read
	 * fieldDescriptionsAprm, and 1007 goes to NmsResult.getDescription. For example, index 1003
	 * reads fieldDescriptionsAprm[3], and index 187 matches no branch.
	 */
	public static String getDescription(int index,String param) {
		// Stays null only if no branch assigns it, and that case returns before the substitution
		// step below.
		String description = null;
		// A negative index, or one from 187 to 999, fails both range tests. Index 1000 passes the
		// second test and returns the blank placeholder at position 0.
		if(index >= 0 && index < ApResult.DESC_MAX)
			description = fieldDescriptionsNode[index];
		else if(index >= ApResult.APRM_ERROR_OFFSET && index < ApResult.APRM_DESC_MAX)
			description = fieldDescriptionsAprm[index - ApResult.APRM_ERROR_OFFSET];
		else if(index == 1007)
			description = NmsResult.getDescription(index,param);
		else{
			// Used for codes that match no branch, for example 187, 1005 or -1.
			String ErrorDesc = "Unknown description";			
			// Logs the unmatched code at severe level so a code with no table entry can be traced.
			ApLogManager.severe("&& "+ " &&&&&&& "+ErrorDesc +" .. index ="+index);
			// Returns at once, so this fixed text never goes through placeholder substitution.
			return ErrorDesc;
		}
		// The outer try covers the indexOf call; if that throws (for example on a null table
		// entry), the text becomes "Unknown Error!".
		try{
			// Text with no marker is returned unchanged; this includes the blank padding entries
			// and the text returned for code 1007.
			if(description.indexOf("_Param_0_") != -1) {
				// The inner try keeps a failed replacement from reaching the outer catch, so the
				// text without substitution is returned instead of "Unknown Error!".
				try{
					// replaceAll reads its first argument as a regular expression and its second
					// as replacement syntax, so a "$" or "\" in param is given special meaning. A
					// null param throws NullPointerException, which lands in the catch below.
					description=description.replaceAll("_Param_0_",param);
				}catch(Exception e) {
					// Logs the failure and keeps description as it was before the replacement.
					ApLogManager.error(e);	
				}
			}				
		}catch(Exception e) {
			// Replaces the text rather than returning null, so callers always get a non-null
			// string from this method.
			description = "Unknown Error!";
			ApLogManager.error(e);
		}					
		// The result is the table text, the text from NmsResult, or one of the fixed fallback
		// strings.
		return description;
	}
	@Override
	public boolean getReturnStatus() {
		// Reads this class's own field, not any state held in NmsResult.
		return returnStatus;
	}
	@Override
	public void setReturnStatus(boolean returnStatus) {
		// Changes which form toString produces: true gives the short one-line form, false the
		// multi-line form.
		this.returnStatus = returnStatus;
	}	
	@Override
	public String getReturnMessage() {
		// Returns an empty string, not null, unless null was stored through a constructor or
		// setReturnMessage.
		return returnMessage;
	}
	@Override
	public void setReturnMessage(String returnMessage) {
		// Accepts null; toString would then print "null" as the message.
		this.returnMessage = returnMessage;
	}
	@Override
	public Exception getException() {
		// Null unless an exception was stored through a constructor or setException.
		return exception;
	}
	@Override
	public void setException(Exception exception) {
		// Replaces any exception stored earlier; nothing keeps the previous one.
		this.exception = exception;
	}
	
	@Override
	public Object getValue() {
		// Returns the object last passed to setValue, or null if none was set.
		return value;
	}
	@Override
	public void setValue(Object _value) {
		// This is the only way to set value, since no constructor takes one.
		this.value = _value;
	}
	@Override
	public int getErrorCode() {
		// Returns 0 (NO_ERROR) unless a code was set; pass the result to getDescription to get its
		// text.
		return errorCode;
	}
	@Override
	public void setErrorCode(int _errorCode) {
		// Stores the code unchecked; a code outside the described ranges makes getDescription
		// return "Unknown description".
		this.errorCode = _errorCode;
	}
	@Override
	public String toString() {
		// On success only the status and message are shown, e.g. "true:Saved"; on failure the
		// message, error code and exception each go on their own line after "false".
		if(getReturnStatus())
			return getReturnStatus() + ":" + getReturnMessage();
		else
			return getReturnStatus() + "\n"
			+ "Message:" + getReturnMessage() + "\n"
			+ "ErrorCode:" + getErrorCode() + "\n"
			+ "Exception:" + getException()
			;
	}
}
