/*
 * Defines the shared numeric vocabulary for a type-length-value message format used to configure,
 * query and collect statistics from access points and CPE nodes. It holds type codes, apply-mask
 * bits, enumerated option values and size limits. Most type codes are built from a group byte in
 * bits 16–23 and a member index in bits 8–15, with the low byte left at zero. For example,
 * 0x740500 is member 0x05 of group 0x74, and the group code itself is member 0x00. Each group is
 * usually followed by single-bit flags that are ORed into one int to mark which members a request
 * applies. Every field is a compile-time constant, so its value is copied into each class that
 * reads it, and changing a value means rebuilding those classes.
 */
package com.renrator.nms.ap.tlv;

/**
 * Interface fields are implicitly public, static and final, so the modifiers written on each line
 * add nothing. A class that implements this interface sees every name without qualification.
 */
public interface ApTlvConstants {
				
		// config node macros

		static final String DELIMITER   = ":";

		/**
		 * 0xFFFFFFFF is 4294967295, the largest unsigned 32-bit value. It needs the L suffix and a
		 * long because a Java int stops at 2147483647. That makes it usable as a ceiling for
		 * values handled as unsigned 32-bit numbers.
		 */
		static final long MAX_RENRATOR_INT_VAL = 0xFFFFFFFFL;

		// node command types
		static final byte NODE_GET_REQ = 0;
		/**
		 * The request codes run 0 through 5 with no gaps. They are declared as byte, so any new
		 * code must stay within -128..127.
		 */
		static final byte NODE_SET_REQ = 1;
		static final byte NODE_COMMIT_REQ = 2;
		static final byte NODE_REJECT_REQ = 3;
		static final byte NODE_LOGIN_REQ = 4;
		static final byte NODE_SLAVE_LOGIN_REQ = 5;


		//operation for FT_NODE_CHILD_OPER_TLV
		static final int AP_REBOOT_OPERATION = 1;
		/**
		 * The operation codes rise by one from 1 to 15. No operation uses 0, and the next free
		 * code is 16.
		 */
		static final int AP_UPGRADE_SET_OPERATION = 2;
		static final int AP_UPGRADE_COMMIT_OPERATION = 3;
		static final int AP_GET_STATION_STATS = 4;
		static final int AP_SET_FACTORY_RESET_OPERATION = 5;
		static final int AP_SET_COUNTRY_CODE_OPERATION = 6;
		static final int AP_GET_ALL_STATS = 7;
		static final int AP_IPERF_TCP = 8;
		static final int AP_IPERF_UDP = 9;
		static final int AP_PING = 10;
		static final int AP_SIMUL_IPERF_TCP = 11;
		static final int AP_SIMUL_IPERF_UDP = 12;
		static final int AP_FILE_GET_OPERATION = 13;
		static final int AP_CLI_COMMAND_OPERATION = 14;
		static final int AP_NODE_CHANNEL_USAGE = 15;

		//last byte of FT_AP_STATISTICS_TLV
		static final int AP_DETAILED_STATS_TYPE_AP = 0x01;
		/**
		 * The first five stats types are distinct single bits (0x01, 0x02, 0x04, 0x08, 0x10), so
		 * any mix of them can share one byte.
		 */
		static final int AP_DETAILED_STATS_TYPE_VAP = 0x02;
		static final int AP_DETAILED_STATS_TYPE_CLIENT = 0x04;
		static final int AP_DETAILED_STATS_TYPE_ACTIVE_SESSION = 0x08;
		static final int AP_DETAILED_STATS_TYPE_COMPLETED_SESSION = 0x10;
		/**
		 * The last four types are even values above 0x10 that share bits with the first five; for
		 * example, 0x12 is 0x10 | 0x02. A bit test for 0x02 is therefore also true for 0x12, so
		 * compare whole values whenever these four can occur.
		 */
		static final int AP_DETAILED_STATS_TYPE_TPC = 0x12;
		static final int AP_DETAILED_STATS_TYPE_INTERFACE_BUCKET = 0x14;
		static final int AP_DETAILED_STATS_TYPE_CLIENT_BUCKET = 0x16;
		static final int AP_DETAILED_STATS_CAPTIVE_USER = 0x18;

		//operation for Applying Add/Remove
		static final byte DEFAULT_OPERATION = -1;
		/**
		 * In this set, add is 1, remove is 0 and edit is 2, with -1 kept apart from all three. The
		 * URL and SNMP user operations further down swap add and delete (add 0, delete 1), so a
		 * code must be read against the set it belongs to.
		 */
		static final byte ADD_OPERATION = 1;
		static final byte REMOVE_OPERATION = 0;
		static final byte EDIT_OPERATION = 2;

		/**
		 * These are radio counts (1 and 2), while the radio index constants below are zero-based.
		 * A dual-radio unit therefore has valid indexes 0 and DUAL_RADIO - 1 = 1.
		 */
		static final int SINGLE_RADIO = 1;
		static final int DUAL_RADIO = 2;

		static final byte RADIO_ONE_INDEX = 0; // 0th Index for AP Radio
		static final byte RADIO_TWO_INDEX = 1; // 1st Index for AP Radio

		/**
		 * Antenna gain has the bound pair 1 and 26, and cable loss below has 0 and 15. All four
		 * are plain ints.
		 */
		static final int AP_MIN_ANTENNA_GAIN = 1;
		static final int AP_MAX_ANTENNA_GAIN = 26;
		
		static final int AP_MIN_CABLE_LOSS = 0;
		static final int AP_MAX_CABLE_LOSS = 15;
		/**
		 * Transmission power has only this lower bound of 0; no upper bound is declared next to
		 * it.
		 */
		static final int MIN_TRANSMISSION_POWER = 0;


		//Beacon interval min and max values used in CPE and thin AP
		static final int MIN_BEACON_INTERVAL = 100;
		static final int MAX_BEACON_INTERVAL = 500;

		//Add/Remove operations for MAC ACL operations
		static final byte ACCEPT_OPERATION = 1;
		/**
		 * ACCEPT is 1 and DENY is 2. These match ACCESS_TYPE_ALLOW and ACCESS_TYPE_DENY further
		 * down, so the two sets compare equal value for value.
		 */
		static final byte DENY_OPERATION = 2;

		static final short CPE_VAP_RTS_THRESHOLD = 64;

		//Values for VAP_CLIENT LIMIT
		static final byte MIN_CLIENT_LIMIT = 1;
		/**
		 * Both limits are bytes, and 64 fits easily under the byte maximum of 127.
		 */
		static final byte MAX_CLIENT_LIMIT = 64;

		/**
		 * Enable is 1 and disable is 0 here. The proxy ARP pair that follows uses 1 and 2 instead.
		 */
		static final byte ENABLE_OPERATION = 1;
		static final byte DISABLE_OPERATION = 0;

		//Values for CPE option 82
		static final byte PROXY_ARP_ENABLE = 1;
		/**
		 * Proxy ARP disable is 2, not the 0 used by DISABLE_OPERATION, so a value of 0 matches
		 * neither proxy ARP constant.
		 */
		static final byte PROXY_ARP_DISABLE = 2;


		//fields for file transfer
		static final byte FILE_UPLOAD = 0x01;
		/**
		 * The transfer direction codes run 1 to 3. None uses 0.
		 */
		static final byte FILE_DOWNLOAD = 0x02;
		static final byte FILE_CLI_COMMAND = 0x03;

		// node config TLV definitions
		static final int NODE_FIRST_CONFIG_TLV = 2;

		// file transfer constants
		static final short MAX_FILE_NAME_SIZE = 128;
		/**
		 * Both file-transfer sizes are shorts; the minimum buffer (512) is four times the maximum
		 * name size (128).
		 */
		static final short LZW_MIN_BUFFER_SIZE = 512;

		/**
		 * This is group 0x22. Name, offset, final segment, bytes and up/down take members 0x01 to
		 * 0x05, in that order.
		 */
		static final int FILE_DATA_TLV = 0x220000;
		static final int FILE_DATA_FILE_NAME = 0x220100;
		static final int FILE_DATA_FILE_OFFSET = 0x220200;
		static final int FILE_DATA_FILE_FINAL_SEG = 0x220300;
		static final int FILE_DATA_FILE_BYTES = 0x220400;
		static final int FILE_DATA_FILE_UPDOWN = 0x220500;


		/**
		 * Each flag here equals 1 << (member - 1) for its TLV. For example, FILE_DATA_FILE_OFFSET
		 * (member 0x02) maps to 0x02, and FILE_DATA_FILE_UPDOWN (member 0x05) maps to 0x10.
		 */
		static final int FILE_DATA_FILE_NAME_FLAG = 0x01;
		static final int FILE_DATA_FILE_OFFSET_FLAG = 0x02;
		static final int FILE_DATA_FILE_FINAL_SEG_FLAG = 0x04;
		static final int FILE_DATA_FILE_BYTES_FLAG = 0x08;
		static final int FILE_DATA_FILE_UPDOWN_FLAG = 0x10;


		/**
		 * This is group 0x14. Its members run 0x01 to 0x10, one per module block, with the group
		 * code itself as member 0x00.
		 */
		static final int MODULE_MGR_TLV = 0x140000;
		static final int MODULE_NODE_MGR_TLV = 0x140100;
		static final int MODULE_ETHER_DRV_TLV = 0x140200;
		static final int MODULE_RADIO_DRV_TLV = 0x140300;
		static final int MODULE_IFM_TLV = 0x140400;
		static final int MODULE_SYS_MGR_TLV = 0x140500;
		static final int MODULE_NMS_TLV = 0x140600;
		static final int MODULE_MAM_TLV = 0x140700;
		static final int MODULE_STATS_MGR_TLV = 0x140800;
		static final int MODULE_PASSWD_MGR_TLV = 0x140900;
		static final int MODULE_TRANSENG_MGR_TLV = 0x140A00;
		static final int MODULE_GWAY_TLV = 0x140B00;
		static final int MODULE_AP_MGR_TLV = 0x140C00;
		static final int MODULE_POLICY_MGR_TLV = 0x140D00;
		static final int MODULE_EVT_MGR_TLV = 0x140E00;
		static final int MODULE_CAP_APP_TLV = 0x140F00;
		static final int MODULE_SNMP_APP_TLV = 0x141000;

		// Software module Ids 
		static final byte MODULE_NODE_MGR = 0x00;
		/**
		 * The module ids are bytes and are not contiguous: 0x00, 0x01, then 0x07–0x09, then 0x21,
		 * 0x22 and 0x24. A lookup table indexed by id would need room up to 0x24.
		 */
		static final byte MODULE_AP_MGR = 0x01;
		static final byte MODULE_PASSWD_MGR = 0x07;
		static final byte MODULE_STATS_MGR = 0x08;
		static final byte MODULE_POLICY_MGR = 0x09;
		static final byte MODULE_EVT_MGR = 0x21;
		static final byte MODULE_CAP_APP = 0x22;
		static final byte MODULE_SNMP_APP = 0x24;


		// bit position(from the right) of the specified software module
		static final int MODULE_AP_MGR_FLAG = 0x01;
		/**
		 * No formula turns a module id into its flag. Id 0x01 maps to 0x01, but id 0x00 maps to
		 * 0x02, id 0x07 maps to 0x100 and id 0x09 maps to 0x1000, so each flag has to be paired
		 * with its id by name.
		 */
		static final int MODULE_NODE_MGR_FLAG = 0x02;
		static final int MODULE_PASSWD_MGR_FLAG = 0x100;
		static final int MODULE_STATS_MGR_FLAG = 0x200;
		static final int MODULE_POLICY_MGR_FLAG = 0x1000;
		static final int MODULE_EVT_MGR_FLAG = 0x2000;
		static final int MODULE_CAP_APP_FLAG = 0x4000;
		static final int MODULE_SNMP_APP_FLAG = 0x8000;

		// licensing definitions

		static final byte LICENSING_BAND_BIT = 0x02;
		static final byte HOTVIEWPRO_TEMP_LICENSED = 0x00;
		static final byte HOTVIEWPRO_LICENSED = 0x01;
		static final byte HOTVIEW_LITE = 0x02;

		// GW Stats definitions
		static final int NODE_PERF_TLV = -0x100000;
		/**
		 * As 32-bit two's complement, these three are 0xFFF00000, 0xFFF10000 and 0xFFF20000. They
		 * step by 0x10000 like the group codes but with the sign bit set, and >> keeps that sign.
		 * Use >>> or a mask when pulling bytes out of them.
		 */
		static final int NODE_FAULT_TLV = -0xF0000;
		static final int NODE_CONFIG_TLV = -0xe0000;


		// Macros for TLV records
		static final int SIZEOF_TLV_MSG = 4;

		static final int MAX_LEVEL_TYPE_TLVS = 1000;
		/**
		 * 64000 is below 65535, so this maximum message size fits in an unsigned 16-bit field. It
		 * does not fit in a signed short (32767).
		 */
		static final int TLV_MAX_MSG_SIZE = 64000;

		static final int UPTIME_TRANS_ID = 0x20c49b;

		// TLV Types

		static final byte TLV_NO_VALUE = 0;
		/**
		 * The value-kind tags run 0 through 9 with no gaps and are bytes, so a tag fits in one
		 * byte of a record.
		 */
		static final byte TLV_INT_VALUE = 1;
		static final byte TLV_SHORT_VALUE = 2;
		static final byte TLV_BYTE_VALUE = 3;
		static final byte TLV_PTR_VALUE = 4;
		static final byte TLV_LONG_VALUE = 5;
		static final byte TLV_BIN_VALUE = 6;
		static final byte TLV_I18N_VALUE = 7;
		static final byte TLV_LZW_VALUE = 8;
		static final byte TLV_BUFFER_VALUE = 9;

		// Nodemgmt mesh definitions

		static final byte MAX_AP_URL_LEN = 65;
		/**
		 * The name limit is 33 and the URL limit is 65, one above 32 and 64; both fit in a byte.
		 */
		static final byte MAX_AP_NAME_LEN = 33;
		static final byte MAX_AP_GROUPS = 32;
		/**
		 * This one is an int rather than a byte because 128 is one past the byte maximum of 127.
		 */
		static final int MAX_AP_PER_GROUP = 128;

		// TLV definitions for Spectrum sense
		static final int ACCESS_POINT_TLV = 0x300000;
		/**
		 * This is group 0x30, with members 0x01 to 0x04 for IP, URL, name and the add marker.
		 */
		static final int ACCESS_POINT_IP = 0x300100;
		static final int ACCESS_POINT_URL = 0x300200;
		static final int ACCESS_POINT_NAME = 0x300300;
		static final int ACCESS_POINT_ADD_FLAG = 0x300400;

		// apply bit masks for the above tlv's
		static final int ACCESS_POINT_IP_FLAG = 0x01;
		/**
		 * As in the file-data set, each flag equals 1 << (member - 1): the URL (member 0x02) is
		 * 0x02, and the add marker (member 0x04) is 0x08.
		 */
		static final int ACCESS_POINT_URL_FLAG = 0x02;
		static final int ACCESS_POINT_NAME_FLAG = 0x04;
		static final int ACCESS_POINT_ADD_FLAG_FLAG = 0x08;

		// TLV definitions for AP search by MAC in Spectrum sense
		static final int AP_SEARCH_TLV = 0x310000;
		/**
		 * This is group 0x31, with two members and no apply flags declared for it.
		 */
		static final int AP_MAC_ADDRESS_SEARCH = 0x310100;
		static final int AP_WITH_MAC_ADDRESS_FOUND = 0x310200;

		// Licensing definitions
		static final short MAX_CC_LEN = 32;
		/**
		 * The license string limits are all shorts. The AES key allows 64, twice the 32 allowed
		 * for the country code, frequency and serial number.
		 */
		static final short MAX_FREQ_LEN = 32;
		static final short MAX_SERIAL_NUM_LEN = 32;
		static final short MAX_AES_KEY_LEN = 64;
		static final short MAX_RADIO_TYPE_COMBINED_LEN = 16;

		//CPE  (IpSec )
		static final int IPSEC_TLV = 0x7b0000;
		/**
		 * This is group 0x7b, whose members 0x01 to 0x04 are name, gateway address, passphrase and
		 * state.
		 */
		static final int IPSEC_NAME_TLV = 0x7b0100;
		static final int IPSEC_GW_IPADDR_TLV = 0x7b0200;
		static final int IPSEC_PASSPHRASE_TLV = 0x7b0300;
		static final int IPSEC_STATE_TLV = 0x7b0400;

		// apply bit masks for the above tlv's
		static final int IPSEC_NAME_FLAG = 0x01;
		/**
		 * Each flag equals 1 << (member - 1); for example, the passphrase (member 0x03) maps to
		 * 0x04.
		 */
		static final int IPSEC_GW_IPADDR_FLAG = 0x02;
		static final int IPSEC_PASSPHRASE_FLAG = 0x04;
		static final int IPSEC_STATE_FLAG = 0x08;

		//CPE Firewall
		static final int AP_FIREWALL_TLV = 0x7c0000;
		/**
		 * This is group 0x7c, with members 0x01 to 0x05.
		 */
		static final int FIREWALL_PORT_TLV = 0x7c0100;
		static final int FIREWALL_PROTOCOL_TYPE_TLV = 0x7c0200;
		static final int FIREWALL_ADD_DEL_TLV = 0x7c0300;
		static final int FIREWALL_STATE_TLV = 0x7c0400;
		static final int AP_GET_FIREWALL_TLV = 0x7c0500;

		// apply bit masks for the above tlv's
		static final int AP_FIREWALL_FLAG = 0x01;
		/**
		 * There are only two flags for five members, and they do not follow member numbers: the
		 * firewall state is member 0x04 but takes 0x02.
		 */
		static final int FIREWALL_STATE_FLAG = 0x02;

		//protocol type
		static final byte PROTOCOL_TCP = 0x01;
		/**
		 * In this protocol set, TCP is 1 and UDP is 2.
		 */
		static final byte PROTOCOL_UDP = 0x02;
		
		//protocol type used by NetTool
		static final byte NT_PROTOCOL_TCP = 0x01;
		/**
		 * This set gives UDP 0 rather than 2, while TCP stays 1. A UDP value must be converted
		 * when moving between the two sets.
		 */
		static final byte NT_PROTOCOL_UDP = 0x00;

		// TLV defnes for AP_ADD
		static final int AP_DETAILS_TLV = 0x710000;
		/**
		 * This is group 0x71, whose members run 0x01 to 0x11, with FT_GET_AP_CPE_LIST_TLV as
		 * member 0x11.
		 */
		static final int AP_IP_ADDRESS_TLV = 0x710100;
		static final int AP_IP_MASK_TLV = 0x710200;
		static final int AP_GROUP_NAME_TLV = 0x710300;
		static final int VAP_GROUP_LIST_TLV = 0x710400;
		static final int AP_NAME_TLV = 0x710500;
		static final int AP_MODEL_NO_TLV = 0x710600;
		static final int AP_URL_TLV = 0x710700;
		static final int AP_SERIAL_NO_TLV = 0x710800;
		static final int AP_SW_VER_TLV = 0x710900;
		static final int AP_FIRMWARE_VER_TLV = 0x710a00;
		static final int AP_UP_TIME_TLV = 0x710b00;
		static final int AP_REBOOT_TLV = 0x710c00;
		static final int AP_UPDATE_FIRMWARE_TLV = 0x710d00;
		static final int LAST_COMMIT_TIME_TLV = 0x710e00;
		static final int AP_FACTORY_DEFAULT_TLV = 0x710f00;
		static final int AP_VLAN_ID_TLV = 0x711000;

		//Alpha 
		static final int FT_GET_AP_CPE_LIST_TLV = 0x711100;


		// apply bit masks for the above tlv's
		static final int AP_IP_ADDRESS_FLAG = 0x01;
		/**
		 * Only some members of group 0x71 have a flag, and flag bits do not follow member numbers.
		 * For example, AP_NAME_TLV (member 0x05) uses 0x10, AP_SERIAL_NO_TLV (member 0x08) uses
		 * 0x20 and AP_VLAN_ID_TLV (member 0x10) uses 0x80.
		 */
		static final int AP_IP_MASK_FLAG = 0x02;
		static final int AP_GROUP_NAME_FLAG = 0x04;
		static final int VAP_GROUP_LIST_FLAG = 0x08;
		static final int AP_NAME_FLAG = 0x10;
		static final int AP_SERIAL_NUM_FLAG = 0x20;
		static final int AP_FACTORY_DEFAULT_FLAG = 0x40;
		static final int AP_VLAN_ID_FLAG = 0x80;

		//Alpha
		static final int FT_GET_AP_CPE_LIST_FLAG = 0x100;

		// TLV defnes for AP global config
		static final int WLAN_GLOBAL_CONFIG_TLV = 0x720000;
		/**
		 * This is group 0x72, the largest config group. Its members run 0x01–0x2f, then 0x30–0x32,
		 * then 0x40–0x46.
		 */
		static final int WLAN_BEACON_INTERVAL_TLV = 0x720100;
		static final int WLAN_COUNTRY_CODE_TLV = 0x720200;
		static final int WLAN_AP_CHANNEL_TLV = 0x720300;
		static final int WLAN_AP_FREQUENCY_TLV = 0x720400;
		static final int WLAN_AP_CLIENT_LIMIT = 0x720500;
		static final int WLAN_AUTOCHANNEL_SETTING_TLV = 0x720600;
		static final int WLAN_WIRELESS_RADIOMODE_TLV = 0x720700;
		static final int WLAN_FACTORY_DEFAULT_TLV = 0x720800;
		static final int WLAN_PURE11G_TLV = 0x720900;
		static final int WLAN_TRANSMIT_POWER_TLV = 0x720a00;
		/**
		 * The NMAP entries take members 0x0b to 0x10 of group 0x72 rather than a group of their
		 * own.
		 */
		static final int NMAP_TLV = 0x720b00;
		static final int NMAP_BSSID = 0x720c00;
		static final int NMAP_ESSID = 0x720d00;
		static final int NMAP_CHANNEL = 0x720e00;
		static final int NMAP_CAPABILITIES = 0x720f00;
		static final int NMAP_ADD_FLAG = 0x721000;
		static final int WLAN_RADIO_RATE_TLV = 0x721100;
		static final int WLAN_ANTENNA_USED_TLV = 0x721200;
		static final int WLAN_SNMP_STATE_TLV = 0x721300;
		static final int WLAN_SNMP_RO_COMM_TLV = 0x721400;
		static final int WLAN_SNMP_RW_COMM_TLV = 0x721500;
		static final int WLAN_AP_EXT_MODE_TLV = 0x721600;
		static final int WLAN_AP_RADIO_TYPE_TLV = 0x721700;
		static final int WLAN_AP_PROXY_ARP_TLV = 0x721800;
		static final int PRIMARY_DNS_IP_TLV = 0x721900;
		static final int SECONDARY_DNS_IP_TLV = 0x721a00;
		static final int DNS_MODE_TLV = 0x721b00;
		static final int AP_DYNAMIC_POWER_CONTROL_TLV = 0x721c00;
		static final int AP_OPERATING_DATA_TX_POWER_TLV = 0x721d00;
		static final int WLAN_AUTOCHANNEL_NO_SETTING_TLV = 0x721e00;
		static final int AP_ANTENNA_TYPE_TLV = 0x721f00;
		static final int AP_ANTENNA_GAIN_TLV = 0x722000;
		static final int AP_CABLE_LOSS_TLV = 0x722100;
		static final int WLAN_RADIO_INDEX_TLV = 0x722200;
		static final int WLAN_AP_NTP_STATE_TLV = 0x722300;
		static final int WLAN_AP_NTP_TIMEZONE_TLV = 0x722400;
		static final int WLAN_AP_NTP_SERVER_URL_TLV = 0x722500;
		static final int AGGREGATION_TLV = 0x722600;
		static final int SGI_TLV = 0x722700;
		static final int IGMP_AP_SNOOPING_STATE_TLV = 0x722800;
		static final int IGMP_AP_MULTICAST_AGING_TIMEOUT_TLV=0x722900;
		
		/**
		 * The native SNMP settings take members 0x2a to 0x2f. The user entries that follow jump to
		 * 0x40 because 0x30 to 0x32 are used by the airtime, band and chain settings below.
		 */
		static final int NATIVE_SNMP_VERSION_TLV = 0x722a00;
		static final int NATIVE_SNMP_AGENT_PORT_TLV  = 0x722b00;
		static final int NATIVE_SNMP_TRAP_IP_TLV = 0x722c00;
		static final int NATIVE_SNMP_TRAP_PORT_TLV  = 0x722d00;
		static final int NATIVE_SNMP_TRAP_PORT_IDX_TLV  = 0x722e00;
		static final int NATIVE_SNMP_AGENT_STATE_TLV  = 0x722f00;
		static final int NATIVE_SNMP_USM_V3_USERNAME_TLV  = 0x724000;
		static final int NATIVE_SNMP_USM_V3_AUTHPROTO_TLV  = 0x724100;
		static final int NATIVE_SNMP_USM_V3_PRIVPROTO_TLV  = 0x724200;
		static final int NATIVE_SNMP_USM_V3_AUTHPWD_TLV  = 0x724300;
		static final int NATIVE_SNMP_USM_V3_PRIVPWD_TLV  = 0x724400;
		static final int NATIVE_SNMP_USM_V3_USERCOUNT_TLV  = 0x724500;
		static final int NATIVE_SNMP_USM_V3_SECURITY_TYPE_TLV = 0x724600;
		
		static final int WLAN_AP_AIRTIME_FAIRNESS_TLV = 0x723000;
		static final int WLAN_AP_RADIO_BAND_TYPE_TLV = 0x723100;
		static final int WLAN_AP_RADIO_TX_RX_CHAIN_TYPE_TLV = 0x723200;
		
		//Apply bit mask for the above tlv's

		static final int WLAN_BEACON_INTERVAL_FLAG = 0x01;
		/**
		 * Only the first four flags here follow 1 << (member - 1). From the client limit on
		 * (member 0x05, flag 0x100), each flag must be matched to its TLV by name.
		 */
		static final int WLAN_COUNTRY_CODE_FLAG = 0x02;
		static final int WLAN_AP_CHANNEL_FLAG = 0x04;
		static final int WLAN_AP_FREQUENCY_FLAG = 0x08;
		static final int AP_AIRTIME_FAIRNESS_FLAG = 0x20;
		static final int WLAN_FACTORY_DEFAULT_FLAG = 0x40;
		static final int WLAN_AP_CLIENT_LIMIT_FLAG = 0x100;
		static final int WLAN_TRANSMIT_POWER_FLAG = 0x200;
		static final int WLAN_ANTENNA_USED_FLAG = 0x400;
		static final int WLAN_SNMP_STATE_FLAG = 0x800;
		static final int WLAN_SNMP_RO_COMM_FLAG = 0x1000;
		static final int WLAN_SNMP_RW_COMM_FLAG = 0x2000;
		static final int WLAN_AP_EXT_MODE_FLAG = 0x10000;
		static final int WLAN_AP_RADIO_TYPE_FLAG = 0x20000;
		static final int WLAN_AP_PROXY_ARP_FLAG = 0x40000;
		static final int PRIMARY_DNS_IP_FLAG = 0x80000;
		static final int AP_DYNAMIC_POWER_CONTROL_FLAG = 0x100000;
		static final int AP_OPERATING_DATA_TX_POWER_FLAG = 0x200000;
		static final int AP_ANTENNA_TYPE_FLAG = 0x400000;
		static final int AP_ANTENNA_GAIN_FLAG = 0x800000;
		static final int AP_CABLE_LOSS_FLAG = 0x1000000;
		static final int WLAN_AP_NTP_STATE_FLAG = 0x2000000;
		static final int WLAN_AP_NTP_TIMEZONE_FLAG = 0x4000000;
		static final int WLAN_AP_NTP_SERVER_URL_FLAG = 0x8000000;
		static final int AGGREGATION_FLAG = 0x10000000;
		static final int SGI_FLAG = 0x20000000;
		static final int IGMP_AP_SNOOPING_STATE_FLAG=0x40000000;
		/**
		 * 0x80000000 is bit 31, which makes this int Integer.MIN_VALUE, a negative number. Test it
		 * with (mask & flag) != 0, not with > 0.
		 */
		static final int SNMP_NATIVE_STATE_FLAG=0x80000000;
		
		/**
		 * Together with the global WLAN flags above, this 0x10 leaves 0x80, 0x4000 and 0x8000 as
		 * the only bits none of them use.
		 */
		static final int NATIVE_SNMP_USM_V3_USERS_FLAG=0x010;
		// TLV defnes for AP VAP config (VAP Definitions)
		static final int VAP_TLV = 0x730000;
		/**
		 * This is group 0x73, declared in the order 0x01, 0x03, 0x04, 0x06, 0x05; member 0x02 is
		 * not used.
		 */
		static final int VAP_GROUP_NAME_TLV = 0x730100;
		static final int VAP_GROUP_PHYNAME_TLV = 0x730300;
		static final int VAP_GROUP_WIRELESS_OPMODE_TLV = 0x730400;
		static final int VAP_INDEX_TLV = 0x730600;
		/**
		 * VAP_ADD_FLAG is a type code (member 0x05 of group 0x73). The bit that marks it in an
		 * apply mask is the separate VAP_ADD_FLAG_FLAG, 0x2000.
		 */
		static final int VAP_ADD_FLAG = 0x730500;

		// TLV defnes for VAP config 
		static final int VAP_CONFIG_TLV = 0x740000;
		/**
		 * This is group 0x74, whose members run without gaps from 0x01 (name) to 0x1A (radio
		 * index).
		 */
		static final int VAP_NAME_TLV = 0x740100;
		static final int VAP_IPADDR_TLV = 0x740200;
		static final int VAP_IPMASK_TLV = 0x740300;
		static final int VAP_PHYNAME_TLV = 0x740400;
		static final int VAP_SSID_TLV = 0x740500;
		static final int VAP_OP_RATE_TLV = 0x740600;
		static final int VAP_DTIM_TLV = 0x740700;
		static final int VAP_FRAG_THRESH_TLV = 0x740800;
		static final int VAP_RTS_THRESH_TLV = 0x740900;
		static final int VAP_AGING_INTERVAL_TLV = 0x740a00;
		static final int VAP_SUPPRESS_SSID_TLV = 0x740b00;
		static final int VAP_SUPERG_TLV = 0x740c00; 
		static final int VAP_STATE_TLV = 0x740d00;
		static final int VAP_BRIDGE_TLV = 0x740e00;
		static final int VAP_ACL_POLICY_TLV = 0x740f00;
		static final int VAP_WIRELESS_OPMODE_TLV = 0x741000;
		static final int VAP_WDS_STATE_TLV = 0x741100;
		static final int VAP_BSSID_TLV = 0x741200;
		static final int VAP_NAT_STATE_TLV = 0x741300;
		static final int VAP_NAT_IPADDR_TLV = 0x741400;
		static final int VAP_CPE_STATE_TLV = 0x741500;
		static final int VAP_TRANSMIT_POWER_TLV = 0x741600;
		static final int VLAN_ACL_POLICY_TLV = 0x741700;
		static final int VAP_MCAST_RATE_TLV = 0x741800;
		static final int CPE_STATE_CFG_TLV = 0x741900;
		static final int VAP_RADIO_INDEX_TLV = 0x741A00;
		
		// apply bit masks for the above tlv's
		static final int VAP_NAME_FLAG = 1;
		/**
		 * Up to VAP_STATE_FLAG, each flag is 1 << (member - 1); for example, state is member 0x0d
		 * and maps to 0x1000. VAP_ADD_FLAG_FLAG then takes 0x2000, so from VAP_BRIDGE_FLAG through
		 * CPE_STATE_CFG_FLAG each flag is 1 << member: the bridge is member 0x0e and maps to
		 * 0x4000.
		 */
		static final int VAP_IPADDR_FLAG = 2;
		static final int VAP_IPMASK_FLAG = 4;
		static final int VAP_PHYNAME_FLAG = 8;
		static final int VAP_SSID_FLAG = 0x10;
		static final int VAP_OP_RATE_FLAG = 0x20;
		static final int VAP_DTIM_FLAG = 0x40;
		static final int VAP_FRAG_THRESH_FLAG = 0x80;
		static final int VAP_RTS_THRESH_FLAG = 0x100;
		static final int VAP_AGING_INTERVAL_FLAG = 0x200;
		static final int VAP_SUPPRESS_SSID_FLAG = 0x400;
		static final int VAP_SUPERG_FLAG = 0x800;
		static final int VAP_STATE_FLAG = 0x1000;
		static final int VAP_ADD_FLAG_FLAG = 0x2000;
		static final int VAP_BRIDGE_FLAG = 0x4000;
		static final int VAP_ACL_POLICY_FLAG = 0x8000;
		static final int VAP_WIRELESS_OPMODE_FLAG = 0x10000;
		static final int VAP_WDS_STATE_FLAG = 0x20000;
		static final int VAP_BSSID_FLAG = 0x40000;
		static final int VAP_NAT_STATE_FLAG  = 0x80000;
		static final int VAP_NAT_IPADDR_FLAG = 0x100000;
		static final int VAP_CPE_STATE_FLAG = 0x200000;
		static final int VAP_TRANSMIT_POWER_FLAG = 0x400000;
		static final int VLAN_ACL_POLICY_FLAG = 0x800000;
		static final int VAP_MCAST_RATE_FLAG = 0x1000000;
		static final int CPE_STATE_CFG_FLAG=0x02000000;	
		static final int VAP_INDEX_FLAG = 0x4000000;


		// TLV defnes for VAP Security config 
		static final int VAP_SECURITY_CONFIG_TLV = 0x750000;
		/**
		 * This is group 0x75. Member 0x01 names the VAP being secured, and the settings follow
		 * from 0x02 to 0x0C.
		 */
		static final int SECURITY_VAP_NAME_TLV = 0x750100;
		static final int VAP_AUTH_TYPE_TLV = 0x750200;
		static final int VAP_CIPHER_SETTING_TLV = 0x750300;
		static final int VAP_ENCRYPTION_SETTING_TLV = 0x750400;
		static final int VAP_ENCRYPTION_KEY1_TLV = 0x750500;
		static final int VAP_ENCRYPTION_KEY2_TLV = 0x750600;
		static final int VAP_ENCRYPTION_KEY3_TLV = 0x750700;
		static final int VAP_ENCRYPTION_KEY4_TLV = 0x750800;
		static final int VAP_ENCRYPTION_DEFAULT_KEY_ID_TLV = 0x750900;
		static final int VAP_PASSPHRASE_TLV = 0x750A00;
		static final int VAP_KEY_INPUT_TYPE_TLV = 0x750B00;
		static final int VAP_GRP_KEY_UPDATE_INTER_TLV = 0x750C00;

		// apply bit masks for VAP sec config
		static final int VAP_AUTH_TYPE_FLAG = 0x01;
		/**
		 * The VAP name (member 0x01) has no flag, so each flag here is 1 << (member - 2). For
		 * example, the passphrase (member 0x0A) maps to 1 << 8 = 0x100, and the group key update
		 * interval (member 0x0C) maps to 0x400.
		 */
		static final int VAP_CIPHER_SETTING_FLAG = 0x02;
		static final int VAP_ENCRYPTION_SETTING_FLAG = 0x04;
		static final int VAP_ENCRYPTION_KEY1_FLAG = 0x08;
		static final int VAP_ENCRYPTION_KEY2_FLAG = 0x10;
		static final int VAP_ENCRYPTION_KEY3_FLAG = 0x20;
		static final int VAP_ENCRYPTION_KEY4_FLAG = 0x40;
		static final int VAP_ENCRYPTION_DEFAULT_KEY_ID_FLAG = 0x80;
		static final int VAP_PASSPHRASE_FLAG = 0x100;
		static final int VAP_KEY_INPUT_TYPE_FLAG = 0x200;
		static final int VAP_GRP_KEY_UPDATE_INTER_FLAG = 0x400;

		// TLV defines for VAP ACL  config 
		static final int VAP_ACL_CONFIG_TLV = 0x770000;
		/**
		 * This is group 0x77, with members 0x01 to 0x05.
		 */
		static final int ACL_VAP_NAME_TLV = 0x770100;
		static final int ACL_ADD_FLAG_TLV = 0x770200;
		static final int ACL_MAC_ADDRESS_TLV = 0x770300;
		static final int ACL_POLICY_TLV = 0x770400;
		static final int ACL_TABLE_TLV = 0x770500;

		// apply bit masks for VAP ACL config

		static final int VAP_ACL_LIST_FLAG = 1;
		/**
		 * These flags do not follow member numbers: the policy (member 0x04) uses 4 while the MAC
		 * address (member 0x03) uses 8. Read them in pairs.
		 */
		static final int ACL_ADD_FLAG_FLAG = 2 ;
		static final int ACL_POLICY_FLAG = 4;
		static final int ACL_MAC_ADDRESS_FLAG = 8;


		// TLV definitions for VAP DHCP config (VAP DHCP Config)

		static final int VAP_DHCP_CONFIG_TLV = 0x760000;
		/**
		 * This is group 0x76, with members 0x01 to 0x0d. Some member names drop the _TLV suffix,
		 * but all of them are type codes.
		 */
		static final int DHCP_VAP_NAME_TLV = 0x760100;
		static final int DHCP_SERVER_START_IPADDR = 0x760200;
		static final int DHCP_SERVER_END_IPADDR = 0x760300;
		static final int DHCP_SERVER_RENEWAL_TIME = 0x760400;
		static final int DHCP_SERVER_STATE = 0x760500;
		static final int DHCP_RELAY_SERVER_IPADDR_TLV = 0x760600;
		static final int DHCP_RELAY_STATE_TLV = 0x760700;
		static final int DHCP_SUBNET_MASK_TLV = 0x760800;
		static final int DHCP_SERVER_INTERFACE_TLV = 0x760900;
		static final int DHCP_SERVER_ROUTER_ADDR_TLV = 0x760a00;
		static final int DNS_PRIMARY_SERVER_TLV =0x760b00; 
		static final int DNS_SECONDARY_SERVER_TLV =0x760c00;
		static final int DNS_RESET_TLV =0x760d00;

		// apply bit masks for VAP dhcp config

		static final int DHCP_SERVER_START_IPADDR_FLAG=1;
		/**
		 * These flags are written in decimal. Member 0x01 (the VAP name) has none, so each flag is
		 * 1 << (member - 2); for example, DHCP_SERVER_STATE (member 0x05) maps to 8, and
		 * DNS_RESET_TLV (member 0x0d) maps to 2048.
		 */
		static final int DHCP_SERVER_END_IPADDR_FLAG=2;
		static final int DHCP_SERVER_RENEWAL_TIME_FLAG=4;
		static final int DHCP_SERVER_STATE_FLAG=8;
		static final int DHCP_RELAY_SERVER_IPADDR_FLAG=16;
		static final int DHCP_RELAY_STATE_FLAG=32;
		static final int DHCP_SUBNET_MASK_FLAG=64;
		static final int DHCP_SERVER_INTERFACE_FLAG=128;
		static final int DHCP_SERVER_ROUTER_ADDR_FLAG=256;
		static final int DNS_PRIMARY_SERVER_FLAG=512; 
		static final int DNS_SECONDARY_SERVER_FLAG=1024;
		static final int DNS_RESET_FLAG=2048;

		//TLV  definitions for AP Gateway config (AP Gateway Definitions)
		static final int GATEWAY_CONFIG_TLV = 0x780000;
		/**
		 * This is group 0x78, with address, mask and link speed as members 0x01 to 0x03.
		 */
		static final int GATEWAY_IP_ADDRESS_TLV = 0x780100;
		static final int GATEWAY_IP_MASK_TLV = 0x780200;
		static final int GATEWAY_LINKSPEED_TLV = 0x780300;

		// apply bit masks for ap Gateway config

		static final int GATEWAY_IP_ADDRESS_FLAG = 1;
		/**
		 * Each flag equals 1 << (member - 1); for example, the link speed (member 0x03) maps to 4.
		 */
		static final int GATEWAY_IP_MASK_FLAG  = 2;
		static final int GATEWAY_LINKSPEED_FLAG = 4;

		static final int DHCP_CLIENT_TLV=0x790000;
		static final int DHCP_SERVER_IPADDR_TLV=0x790100;
		/**
		 * This is group 0x79, whose two members, 0x01 and 0x02, are matched by the two flags below
		 * as 1 << (member - 1).
		 */
		static final int DHCP_CLIENT_STATE_TLV=0x790200;

		// apply flag 
		static final int DHCP_SERVER_IPADDR_FLAG=0x01;
		static final int DHCP_CLIENT_STATE_FLAG=0x02;


		// TLV defnes for ap vap advanced config 
		static final int VAP_WLAN_ADVANCED_TLV = 0x800000;
		/**
		 * This is group 0x80, with members 0x01 to 0x0E; member 0x01 names the VAP and carries no
		 * flag.
		 */
		static final int WLAN_VAP_NAME_TLV = 0x800100;
		static final int IAPP_PORT_TLV = 0x800200;
		static final int IAPP_PHYNAME_TLV = 0x800300;
		static final int FAST_ROAMING_TLV = 0x800400;
		static final int ICB_TLV = 0x800500;
		static final int VLAN_STATE_TLV = 0x800600;
		static final int VLAN_TAG_TLV = 0x800700;
		static final int VLAN_TAG_CREATE_TLV = 0x800800;
		static final int IAPP_SECRET_TLV = 0x800900;
		static final int IAPP_ENCRYPTION_TYPE_TLV = 0x800A00;
		static final int IAPP_PASSPHRASE_TLV = 0x800B00;
		static final int IAPP_STATE_TLV = 0x800C00;
		static final int WMM_STATE_TLV = 0x800D00;
		static final int VLAN_TRUNK_STATE_TLV = 0x800E00;
		// apply bit masks for vap ap advanced config
		static final int IAPP_PORT_FLAG = 1;
		/**
		 * From the IAPP port through the VLAN tag, each flag is 1 << (member - 2).
		 * VLAN_TAG_CREATE_TLV (member 0x08) has no flag in that run, so from IAPP_SECRET_TLV
		 * (member 0x09 → 0x40) through VLAN_TRUNK_STATE_TLV (member 0x0E → 0x800) each flag is 1
		 * << (member - 3). VLAN_ADD_FLAG_FLAG stands apart at 0x10000.
		 */
		static final int IAPP_PHYNAME_FLAG = 2;
		static final int FAST_ROAMING_FLAG = 4;
		static final int ICB_FLAG = 8;
		static final int VLAN_STATE_FLAG = 0x10;
		static final int VLAN_TAG_FLAG = 0x20;
		static final int IAPP_SECRET_FLAG = 0x40;
		static final int IAPP_ENCRYPTION_TYPE_FLAG = 0x80;
		static final int IAPP_PASSPHRASE_FLAG = 0x100;
		static final int IAPP_STATE_FLAG = 0x200;
		static final int WMM_STATE_FLAG = 0x400;
		static final int TRUNK_STATE_FLAG = 0x800;
		static final int VLAN_ADD_FLAG_FLAG = 0x10000;


		// TLV defnes for advanced  config in ap ap 
		static final int WLAN_ADVANCED_TLV = 0x820000;
		/**
		 * This is group 0x82, with members 0x01 to 0x07.
		 */
		static final int NMAP_SERVER_IP_TLV = 0x820100;
		static final int NMAP_SERVER_PORT_TLV = 0x820200;
		static final int NMAP_PERIODICITY_TLV = 0x820300;
		static final int NMAP_CFOP_TLV = 0x820400;
		static final int DAP_TLV = 0x820500;
		static final int RAPD_TLV = 0x820600;
		static final int WLAN_ADVANCED_RADIO_INDEX_TLV = 0x820700;
		// apply bit masks for wlan advanced config
		static final int NMAP_SERVER_IP_FLAG = 1;
		/**
		 * Members 0x01 to 0x06 map to 1 << (member - 1), and the radio index (member 0x07) has no
		 * flag.
		 */
		static final int NMAP_SERVER_PORT_FLAG = 2;
		static final int NMAP_PERIODICITY_FLAG = 4;
		static final int NMAP_CFOP_FLAG = 8;
		static final int DAP_FLAG = 0x10;
		static final int RAPD_FLAG = 0x20;

		// TLV defnes for vap radius config
		static final int VAP_RADIUS_TLV = 0x810000;
		/**
		 * This is group 0x81. It is numbered between the 0x80 and 0x82 groups above even though it
		 * is declared after them.
		 */
		static final int RADIUS_VAP_NAME_TLV = 0x810100;
		static final int VAP_RADIUS_IPADDR_TLV = 0x810200;
		static final int VAP_RADIUS_PORT_TLV = 0x810300;
		static final int VAP_RADIUS_SECRETKEY_TLV = 0x810400;
		static final int VAP_RADIUS_STATE_TLV = 0x810500;
		static final int VAP_RADIUS_ACCT_PORT_TLV = 0x810600; 
		static final int VAP_RADIUS_WISPR_LOC_ID_TLV = 0x810700;
		static final int VAP_RADIUS_WISPR_LOC_NAME_TLV = 0x810800;
		static final int VAP_RADIUS_SERVER_TYPE_TLV = 0x810900;
		// apply bit masks for the vap radius config 
		
		static final int VAP_RADIUS_IPADDR_FLAG=1;
		/**
		 * The VAP name (member 0x01) has no flag, so each flag is 1 << (member - 2); for example,
		 * the accounting port (member 0x06) maps to 16, and the server type (member 0x09) maps to
		 * 128.
		 */
		static final int VAP_RADIUS_PORT_FLAG=2;
		static final int VAP_RADIUS_SECRETKEY_FLAG=4;
		static final int VAP_RADIUS_STATE_FLAG=8;
		static final int VAP_RADIUS_ACCT_PORT_FLAG=16;
		static final int VAP_RADIUS_WISPR_LOC_ID_FLAG=32;
		static final int VAP_RADIUS_WISPR_LOC_NAME_FLAG=64;
		static final int VAP_RADIUS_SERVER_TYPE_FLAG=128;


		static final short MAX_NAME_LEN = 32;
		static final short MAX_VAP_NAME_LEN = 32;
		static final short MAX_VAP_PHY_NAME_LEN = 32;
		static final short MAX_VAP_SSID_LEN = 32;
		static final short MAX_POWER_LEN = 32;
		/**
		 * At 5, this transmit-power length is much shorter than the 32 allowed by MAX_POWER_LEN.
		 */
		static final short TRANSMIT_POWER_LEN = 5;
		static final short MAX_ENCRYPTION_KEY_LEN = 32;
		static final short MAX_PASSPHRASE_LEN = 64;
		static final short MAX_NODE_LOCATION_LEN = 64;
		static final short MAX_NTP_SERVER_URL_LEN = 64;

		/**
		 * A MAC address is 6 raw bytes; the 24 here is a separate, larger limit for the address
		 * held as text.
		 */
		static final short STR_MAC_ADDR_LEN = 24;
		static final short AP_MAC_ADDR_LEN = 6;
		static final short CIPHER_STR_LEN = 8;
		static final short AP_SERIAL_NUM_LEN = 15;

		static final short TPC_STATS_NUM_RATES = 13;
		static final short MAX_IF_LEN = 12;

		static final short CFOP_STRING_LEN = 10;
		/**
		 * 0x10 is 16, written in hex unlike the limits around it.
		 */
		static final short MAX_NAT_PORT_APP_NAME_LEN = 0x10;
		// Global config/VAP config error flags

		static final int VAP_CONFIG_INFO = 1;
		/**
		 * These info codes run 1 to 11 with no gaps.
		 */
		static final int NEW_VAP_INFO = 2;
		static final int EDIT_VAP_INFO = 3;
		static final int AP_CONFIG_INFO = 4;
		static final int NEW_AP_INFO = 5;
		static final int EDIT_AP_INFO = 6;
		static final int RECONCILE_VAP_GROUP = 7;
		static final int NEW_WDS_INFO = 8;
		static final int EDIT_WDS_INFO = 9;
		static final int WDS_CONFIG_INFO = 10;
		static final int FT_CPE_LIST = 11;


		/**
		 * Hex and ASCII text are 1 and 2.
		 */
		static final byte HEX_TEXT = 1;
		static final byte ASCII_TEXT = 2;
		/**
		 * The cipher codes are 0 to 3 and then 5 and 6; 4 is not used.
		 */
		static final byte CIPHER_WEP = 0;
		static final byte CIPHER_TKIP = 1;
		static final byte CIPHER_AES_OCB = 2;
		static final byte CIPHER_AES_CCM = 3;
		static final byte CIPHER_CKIP = 5;
		static final byte CIPHER_NONE = 6;

		static final byte ACCESS_TYPE_NOACL = 0;
		/**
		 * ACCESS_TYPE values run 0 to 3; allow and deny equal ACCEPT_OPERATION and DENY_OPERATION.
		 */
		static final byte ACCESS_TYPE_ALLOW = 1;
		static final byte ACCESS_TYPE_DENY = 2;
		static final byte ACCESS_TYPE_FLUSH = 3;

		static final byte AUTH_NONE = 0;
		/**
		 * This numbering gives 802.1X the value 3 and auto the value 4. The FT_AUTH set further
		 * down swaps those two, while values 5 to 10 agree between the sets.
		 */
		static final byte AUTH_OPEN = 1;
		static final byte AUTH_SHARED = 2;
		static final byte AUTH_8021X = 3;
		static final byte AUTH_AUTO = 4;
		static final byte AUTH_WPA = 5;
		static final byte AUTH_WPAPSK = 6;
		static final byte AUTH_WPA2 = 7;
		static final byte AUTH_WPA2PSK = 8;
		static final byte AUTH_WPAAUTO = 9;
		static final byte AUTH_WPAAUTOPSK = 10;
		static final byte AUTH_LOGIN_BASED = 11; 
		
		//GLOBAL CONFIG definations for	misc stuff
		static final int CFG_MISC_TLV	= 0x840000;
		/**
		 * This is group 0x84, with members 0x01 to 0x24.
		 */
		static final int CFG_SOFTWARE_VER = 0x840100;
		static final int CFG_NODE_DISP_NAME= 0x840200;
		static final int CFG_NODE_SER_NO= 0x840300;
		static final int CFG_NODE_MODEL_NO= 0x840400;
		static final int CFG_NODE_LOCATION= 0x840500;
		static final int CFG_BOOT_VER= 0x840600;
		static final int CFG_CNTR_CODE= 0x840700;
		static final int CFG_PHY_LOC_X= 0x840800;
		static final int CFG_PHY_LOC_Y= 0x840900;
		static final int CFG_PHY_LOC_A= 0x840a00;
		static final int CFG_NODE_MEM_SIZE= 0x840b00;
		static final int CFG_NODE_FLASH_SIZE= 0x840c00;
		static final int CFG_ROLLOVER_VER= 0x840d00;
		static final int CFG_RESET_REASON= 0x840e00;
		static final int CFG_RESET_ADDI_INFO= 0x840f00;
		static final int CFG_NODE_INT_MODEL_NO= 0x841000;
		static final int CFG_NODE_PROD_SUB_ID= 0x841100;
		static final int CFG_NODE_DISP_NAME_I18N= 0x841200;
		static final int CFG_NODE_LOCATION_I18N= 0x841300;
		static final int CFG_NODE_AP_MAC= 0x841400;
		static final int CFG_NODE_AP_RADIO_MAC= 0x841500;
		static final int CFG_NODE_LAST_SET_CONFIG_TIME= 0x841600;
		static final int CFG_AP_BSSID= 0x841700;
		static final int CFG_AP_UPTIME= 0x841800;
		static final int CFG_GET_STATS = 0x841900;
		static final int CFG_STATS_REFRESH_INTERVAL= 0x841a00;
		static final int CFG_STANDALONE_AP= 0x841b00;
		static final int CFG_NODE_HW_VER = 0x841c00;
		static final int CFG_UNCOMMITED_SW_VER = 0x841d00;
		static final int CFG_TIME_TO_SET = 0x841e00;
		static final int CFG_NODE_NTP_TIME = 0x841f00;
		static final int CFG_NODE_HW_REV= 0x842000;	
		static final int CFG_TIME_TO_SET_DST= 0x842100;
		static final int CFG_TIME_TO_SET_GMT= 0x842200;
		static final int CFG_TIME_TO_SET_TIMEZONE= 0x842300;
		static final int URL_REDIRECT_CUSTOMIZATION_AVAIL_FILE_SIZE = 0x842400;


		//apply bit masks for node-ap config for misc stuff
		static final int NODE_MISC_SOFT_VER_FLAG				=0x01;	
		/**
		 * For the first sixteen flags, each flag is 1 << (member - 1); for example,
		 * CFG_NODE_INT_MODEL_NO (member 0x10) maps to 0x8000. After that,
		 * CFG_NODE_LAST_SET_CONFIG_TIME (member 0x16) takes 0x10000 and CFG_NODE_PROD_SUB_ID
		 * (member 0x11) takes 0x20000, so later pairs must be read by name. Bit 31 is unused in
		 * this set.
		 */
		static final int NODE_MISC_DISP_NAME_FLAG				=0x02;	
		static final int NODE_MISC_SER_NO_FLAG					=0x04;	
		static final int NODE_MISC_MODEL_NO_FLAG				=0x08;	
		static final int NODE_MISC_LOCATION_FLAG				=0x10;	
		static final int NODE_MISC_BOOT_VER_FLAG				=0x20;	
		static final int NODE_MISC_CNTR_CODE_FLAG				=0x40;
		static final int NODE_MISC_PHY_LOC_X_FLAG				=0x80;	
		static final int NODE_MISC_PHY_LOC_Y_FLAG				=0x100;
		static final int NODE_MISC_PHY_LOC_A_FLAG				=0x200;
		static final int NODE_MISC_MEM_SIZE_FLAG				=0x400;
		static final int NODE_MISC_FLASH_SIZE_FLAG			=0x800;
		static final int NODE_MISC_ROLLOVER_VER_FLAG		=0x1000;
		static final int NODE_MISC_RESET_REASON_FLAG		  =0x2000;
		static final int NODE_MISC_RESET_ADDI_INFO_FLAG	  =0x4000;
		static final int NODE_MISC_INT_MODEL_NO_FLAG		  =0x8000;	
		static final int NODE_MISC_LAST_SET_CONFIG_TIME_FLAG=0x10000;	
		static final int NODE_MISC_PROD_SUB_ID_FLAG			  =0x20000;
		static final int NODE_MISC_DISP_NAME_I18N_FLAG		  =0x40000;
		static final int NODE_MISC_LOCATION_I18N_FLAG		  =0x80000;
		static final int NODE_MISC_AP_MAC_FLAG				      =0x100000;
		static final int NODE_MISC_AP_RADIO_MAC_FLAG		  =0x200000;
		static final int NODE_MISC_AP_BSSID_FLAG				    =0x400000;
		static final int NODE_MISC_AP_UPTIME_FLAG				    =0x800000;
		static final int NODE_MISC_GET_STATS_FLAG						=0x1000000;
		static final int NODE_MISC_STATS_REFRESH_INTERVAL_FLAG	=0x2000000;
		static final int NODE_MISC_STANDALONE_AP_FLAG		      =0x4000000;
		static final int NODE_MISC_UNCOMMITED_SW_FLAG		      =0x8000000;	
		static final int NODE_MISC_TIME_TO_SET_FLAG				     =0x10000000;	
		static final int NODE_MISC_NTP_TIME_FLAG				    	 =0x20000000;	
		static final int NODE_MISC_CUSTOM_URL_FLAG				=0x40000000;

		static final	int DHCP_DISABLED							 =	0;	
		/**
		 * The DHCP client states run 0 to 3.
		 */
		static final	int DHCP_CONNECTED							 = 1;	
		static final	int DHCP_CONNECTING							=2;	
		static final	int DHCP_FAILURE								 =3;	

		//TLV definitions 
		static final int STA_STATS_TLV		=0x830000;
		/**
		 * This is group 0x83, with members 0x01 to 0x08. A single flag, STA_STATS_FLAG = 1, covers
		 * the whole group.
		 */
		static final int STA_STATS_VAP_NAME	=0x830100;
		static final int STA_MAC_ADDR=		0x830200;
		static final int STA_AUTH_MODE=		0x830300;
		static final int STA_CIPHER_MODE= 0x830400;
		static final int STA_ASSOC_ID= 		0x830500;
		static final int STA_FREQUENCY=		0x830600;
		static final int STA_POWER=			  0x830700;
		static final int STA_RSSI =			  0x830800;

		//apply bit masks for tlv to be applied for station stats	
		static final int STA_STATS_FLAG  = 1;

		//	SUPPORTED CHANNEL LIST BY THE RADIO		
		static final int AP_RADIO_MODE_CHANNEL_LIST_TLV =  0x870000; 
		/**
		 * This is group 0x87. It uses members 0x01 to 0x04 and 0x06; 0x05 is not used.
		 */
		static final int AP_RADIO_MODE_TLV =	  0x870100;
		static final int AP_CHANNEL_TLV =	  0x870200;
		static final int AP_MAX_POWER_TLV =	  0x870300;
		static final int AP_RADIO_INDEX_TLV =  0x870400; 
		static final int AP_NODE_RESERVED_DFS_CHANS_TLV = 0x870600;

		static final int AP_RADIO_MODE_CHANNEL_LIST_FLAG = 1;

		//TLV DEFINTION FOR VAP RATE IN AP_WLAN
		static final int VAP_DATA_RATE_TLV =	0x880000; 
		/**
		 * This is group 0x88; member 0x01 names the VAP.
		 */
		static final int DATA_RATE_VAP_NAME_TLV= 0x880100;
		static final int VAP_BIT_RATE_TLV= 0x880200; 
		static final int VAP_BURST_RATE_TLV=0x880300;
		static final int USER_BIT_RATE_TLV= 0x880400;
		static final int USER_BURST_RATE_TLV=0x880500;

		static final int VAP_BIT_RATE_FLAG= 0x01;
		/**
		 * Each flag is 1 << (member - 2); for example, USER_BURST_RATE_TLV (member 0x05) maps to
		 * 0x08.
		 */
		static final int VAP_BURST_RATE_FLAG =0x02;
		static final int USER_BIT_RATE_FLAG= 0x04;
		static final int USER_BURST_RATE_FLAG= 0x08;

		static final byte RESET_AP_TO_FACTORY_SETTING = 1;

		static final int SYSLOG_STATE=	0x840000;
		static final int SYSLOG_SERVER=	0x840100;

		/**
		 * This is a byte, and 4 is well inside the byte range.
		 */
		static final byte AP_MAX_ETHERNET_PORTS=4;	

		static final byte RADIOMODE_11A				= 0;
		/**
		 * The radio modes run 0 to 8 with no gaps.
		 */
		static final byte RADIOMODE_11B				= 1;
		static final byte RADIOMODE_11G				= 2;
		static final byte RADIOMODE_108G_STATIC		= 3;
		static final byte RADIOMODE_108G_DYNAMIC	= 4;
		static final byte RADIOMODE_TURBO_STATIC	= 5;
		static final byte RADIOMODE_TURBO_DYNAMIC	= 6;
		static final byte RADIOMODE_PUREG			= 7;
		static final byte RADIOMODE_AUTO			= 8;


		static final byte VAP_SPECIFIC = 1;
		/**
		 * VAP_SPECIFIC is 1 and VAP_GROUP_SPECIFIC is 2; neither uses 0. The mode pair below, by
		 * contrast, starts at 0.
		 */
		static final byte VAP_GROUP_SPECIFIC = 2;

		static final byte MODE_AP = 0;
		static final byte MODE_STA = 1;

		// Maximum number of Wds stations in AP mode
		static final int MAX_WDS_SATIONS = 4;

		static final short MAX_USERNAME_LEN = 32;
		static final short MAX_PASSWORD_LEN = 32;
		/**
		 * The actual password limit (15) is stricter than the 32 allowed for the password field
		 * itself.
		 */
		static final short MAX_ACTUAL_PASSWORD_LEN = 15;
		static final short MAX_MESHNAME_LEN = 32;
		static final short MAX_VIRTUAL_MESHNAME_LEN = 32;

		//TLV definition for account management

		static final int CFG_ACCOUNT_MGMT_TLV	= 0x7a0000;
		/**
		 * This is group 0x7a, with members 0x01 to 0x08.
		 */
		static final int CFG_USER_NAME= 0x7a0100;
		static final int CFG_PASSWORD= 0x7a0200;
		static final int CFG_ADMIN_USER_NAME= 0x7a0300;
		static final int CFG_ADMIN_PASSWORD= 0x7a0400;
		static final int CFG_LOGIN_USER_NAME= 0x7a0500;
		static final int CFG_LOGIN_PASSWORD= 0x7a0600;
		static final int CFG_LOGIN_USER_PERMISSION= 0x7a0700;
		static final int CFG_LZW_COMPRESSION_STATE= 0x7a0800;


		static final byte FT_ADMIN  = 0x01; 
		/**
		 * The admin and guest roles are 1 and 2.
		 */
		static final byte FT_GUEST  = 0x02; 

		//abply flag for account management
		static final int CFG_USER_NAME_FLAG	= 0x01;
		/**
		 * Members 0x01 to 0x06 map to 1 << (member - 1). CFG_USER_MGMT_INVERSE_FLAG (0x40) has no
		 * matching member, and the remaining two members have no flag.
		 */
		static final int CFG_PASSWORD_FLAG	 =0x02;
		static final int CFG_ADMIN_USER_NAME_FLAG  =0x04;
		static final int CFG_ADMIN_PASSWORD_FLAG=0x08;
		static final int CFG_LOGIN_USER_NAME_FLAG	=0x10;
		static final int CFG_LOGIN_PASSWORD_FLAG= 0x20;
		static final int CFG_USER_MGMT_INVERSE_FLAG= 0x40;	

		static final byte NMAP_CFOP_LOW = 0x0;
		/**
		 * These three levels run 0 to 2.
		 */
		static final byte NMAP_CFOP_MEDIUM = 0x1;
		static final byte NMAP_CFOP_HIGH = 0x2;

		static final int MAX_VAPS = 0x10;
		/**
		 * 0x10 is 16 and 0xF is 15. The four VAP limits here are 16, 4, 15 and 8.
		 */
		static final int MAX_THIN_AP_VAPS = 0x4;
		static final int MAX_THICK_AP_CONTROLLER_MODE_VAPS = 0xF;
		static final int MAX_DUAL_RADIO_MODE_VAPS      = 0x8;

		static final int HOTPOINT_TYPE_THICK 	     =  0;
		/**
		 * The type values are 0, 1 and 3; 2 is not defined. The login states below run 1 to 3.
		 */
		static final int HOTPOINT_TYPE_THIN 	       =  1;
		static final int HOTPOINT_TYPE_MIMO 	       =  3;
		static final int LOGIN_STATE_SUCCESS =	0x1;
		static final int LOGIN_STATE_FAIL = 	0x2;
		static final int LOGIN_STATE_UNKNOWN = 0x3; 

		/**
		 * These are groups 0x85 and 0x86.
		 */
		static final int AP_RADIO_PERF_TLV = 0x850000;
		static final int AP_FAULTS_TLV     = 0x860000;

		/**
		 * This holds the same value as AP_RADIO_PERF_TLV, and STATS_DEV_WIFI_TLV below equals
		 * AP_FAULTS_TLV. Each pair compares equal, and the two names cannot both be case labels in
		 * one switch.
		 */
		static final int STATS_DEV_ETH_TLV         = 0x850000;
		/**
		 * The Ethernet counters take members 0x01 to 0x09. The WiFi and VAP sets below repeat the
		 * same order and add a tenth member (0x0a).
		 */
		static final int STATS_DEV_ETH_TX_PKTS     = 0x850100;
		static final int STATS_DEV_ETH_TX_BYTES    = 0x850200;
		static final int STATS_DEV_ETH_TX_ERRORS   = 0x850300;
		static final int STATS_DEV_ETH_RX_PKTS     = 0x850400;
		static final int STATS_DEV_ETH_RX_BYTES    = 0x850500;
		static final int STATS_DEV_ETH_RX_ERRORS   = 0x850600;
		static final int STATS_DEV_ETH_RX_FRAMES   = 0x850700;
		static final int STATS_DEV_ETH_RX_MULTICAST= 0x850800;
		static final int STATS_DEV_ETH_DRPPKTS     = 0x850900;

		static final int STATS_OTHERS_TLV	= 0x920000;		
		/**
		 * This is group 0x92, with a single member, 0x01.
		 */
		static final int STATS_OTHERS_NTP_TLV	=0x920100;

		static final int STATS_DEV_WIFI_TLV         = 0x860000;
		static final int STATS_DEV_WIFI_TX_PKTS     = 0x860100;
		static final int STATS_DEV_WIFI_TX_BYTES    = 0x860200;
		static final int STATS_DEV_WIFI_TX_ERRORS   = 0x860300;
		static final int STATS_DEV_WIFI_RX_PKTS     = 0x860400;
		static final int STATS_DEV_WIFI_RX_BYTES    = 0x860500;
		static final int STATS_DEV_WIFI_RX_ERRORS   = 0x860600;
		static final int STATS_DEV_WIFI_RX_FRAMES   = 0x860700;
		static final int STATS_DEV_WIFI_RX_MULTICAST= 0x860800;
		static final int STATS_DEV_WIFI_DRPPKTS     = 0x860900;
		static final int STATS_DEV_WIFI_IFNUM     = 0x860a00;

		static final int STATS_DEV_VAP_TLV          = 0x890000;
		static final int STATS_DEV_VAP_TX_PKTS      = 0x890100;
		static final int STATS_DEV_VAP_TX_BYTES     = 0x890200;
		static final int STATS_DEV_VAP_TX_ERRORS    = 0x890300;
		static final int STATS_DEV_VAP_RX_PKTS      = 0x890400;
		static final int STATS_DEV_VAP_RX_BYTES     = 0x890500;
		static final int STATS_DEV_VAP_RX_ERRORS    = 0x890600;
		static final int STATS_DEV_VAP_RX_FRAMES    = 0x890700;
		static final int STATS_DEV_VAP_RX_MULTICAST = 0x890800;
		static final int STATS_DEV_VAP_DRPPKTS      = 0x890900;
		static final int STATS_DEV_VAP_NAME = 0x890a00;

		// Station stats list start from 0x8a0000
		static final int STATS_STA_TLV              = 0x8a0000;
		/**
		 * The station stats members run from 0x01 to 0x36 with no gaps, which makes 54 entries
		 * after the group code.
		 */
		static final int STATS_STA_MACADDR          = 0x8a0100;
		static final int STATS_STA_FREQ             = 0x8a0200;
		static final int STATS_STA_FLAGS            = 0x8a0300;
		static final int STATS_STA_STATE            = 0x8a0400;
		static final int STATS_STA_AUTHMODE         = 0x8a0500;
		static final int STATS_STA_RSSI             = 0x8a0600;
		static final int STATS_STA_CAPINFO          = 0x8a0700;
		static final int STATS_STA_NRATES           = 0x8a0800;
		static final int STATS_STA_TXRATE           = 0x8a0900;
		static final int STATS_STA_ASSOCID          = 0x8a0a00;
		static final int STATS_STA_VLAN             = 0x8a0b00;
		static final int STATS_STA_OPMODE           = 0x8a0c00;
		static final int STATS_STA_CIPHER           = 0x8a0d00;
		static final int STATS_STA_RX_DATA          = 0x8a0e00;
		static final int STATS_STA_RX_MGMT          = 0x8a0f00;
		static final int STATS_STA_RX_CTRL          = 0x8a1000;
		static final int STATS_STA_RX_UNICAST       = 0x8a1100;
		static final int STATS_STA_RX_MCAST         = 0x8a1200;
		static final int STATS_STA_RX_BYTES         = 0x8a1300;
		static final int STATS_STA_RX_BEACONS       = 0x8a1400;
		static final int STATS_STA_RX_PROBERESP     = 0x8a1500;
		static final int STATS_STA_RX_NOPRIVACY     = 0x8a1600;
		static final int STATS_STA_RX_WEPFAIL       = 0x8a1700;
		static final int STATS_STA_RX_DEFRAG        = 0x8a1800;
		static final int STATS_STA_RX_DISASSOC	   = 0x8a1900;
		static final int STATS_STA_RX_DEAUTH	   = 0x8a1a00;
		static final int STATS_STA_RX_DECRYPTCRC	   = 0x8a1b00;
		static final int STATS_STA_RX_UNAUTH		= 0x8a1c00;
		static final int STATS_STA_RX_UNENCRYPT	= 0x8a1d00;
		static final int STATS_STA_TX_DATA	 = 0x8a1e00;
		static final int STATS_STA_TX_MGMT	 = 0x8a1f00;
		static final int STATS_STA_TX_UCAST	 = 0x8a2000;
		static final int STATS_STA_TX_MCAST	 = 0x8a2100;
		static final int STATS_STA_TX_BYTES	 = 0x8a2200;
		static final int STATS_STA_TX_PROBEREQ	 = 0x8a2300;
		static final int STATS_STA_RX_WDS_DATA	 = 0x8a2400;
		static final int STATS_STA_RX_WDS_BYTES	 = 0x8a2500;
		static final int STATS_STA_TX_WDS_DATA	 = 0x8a2600;
		static final int STATS_STA_TX_WDS_BYTES 	 = 0x8a2700;
		static final int STATS_STA_TX_ASSOC  = 0x8a2800;
		static final int STATS_STA_TX_ASSOC_FAIL  = 0x8a2900;
		static final int STATS_STA_TX_AUTH  = 0x8a2a00;
		static final int STATS_STA_TX_AUTH_FAIL  = 0x8a2b00;
		static final int STATS_STA_TX_DEAUTH  = 0x8a2c00;
		static final int STATS_STA_TX_DISASSOC  = 0x8a2d00;
		static final int STATS_STA_PSQDROPS     = 0x8a2e00;
		static final int STATS_STA_VAPNAME      = 0x8a2f00;
		static final int STATS_STA_RX_FRAMES    = 0x8a3000;
		static final int STATS_STA_TX_FRAMES    = 0x8a3100;
		static final int STATS_STA_RX_ERRORS    = 0x8a3200;
		static final int STATS_STA_TX_ERRORS    = 0x8a3300;
		static final int STATS_STA_DATA_RATE    = 0x8a3400;
		static final int STATS_STA_IDLE_COUNT   = 0x8a3500;
		static final int STATS_STA_WDS_TYPE     = 0x8a3600;

		static final int HOTPORT_SUBID_NONE = 0;                    
		static final int HOTPORT_SUBID_USA_49GHZ = 1;  
		/**
		 * This evaluates to 2, one past the last sub-id, and stays correct only while the new
		 * sub-id added just before it is the one referenced here.
		 */
		static final int HOTPORT_SUBID_MAX = HOTPORT_SUBID_USA_49GHZ + 1;//Always keep it as last element

		static final int STANDALONE_GET_TLV = 0x8B0000;
		/**
		 * This is group 0x8B, with members 0x01 to 0x03 and no apply flags.
		 */
		static final int STANDALONE_GET_SERIAL = 0x8B0100;
		static final int STANDALONE_GET_GROUP_NAME = 0x8B0200;
		static final int STANDALONE_GET_MAC_ADDR = 0x8B0300;

		//TLV for AP_MODE_SELECTION
		static final int AP_CONTROLLER_TLV			= 0x8c0000;
		/**
		 * This is group 0x8c, with members 0x01 to 0x09.
		 */
		static final int AP_CTRL_LOCAL_IPADDR_TLV	= 0x8c0100;
		static final int AP_CTRL_SUBNET_MASK_TLV	= 0x8c0200;
		static final int AP_CTRL_GW_IPADDR_TLV	= 0x8c0300;
		static final int AP_CTRL_REMOTE_IPADDR_TLV = 0x8c0400;
		static final int AP_CTRL_AES_TYPE_TLV		= 0x8c0500;
		static final int AP_CTRL_AES_KEY_TLV		= 0x8c0600;
		static final int AP_CTRL_NODE_TYPE_TLV		= 0x8c0700;
		static final int AP_CTRL_ROAMING_MODE_TLV		= 0x8c0800;
		static final int AP_CTRL_INFO_TLV    =  0x8c0900;


		//apply flag for ap mode selection
		static final int AP_CONTROLLER_FLAG		= 0x01;
		/**
		 * The group itself takes bit 0 (0x01), so each member's flag is 1 << member. For example,
		 * the remote address (member 0x04) maps to 0x10, and the roaming mode (member 0x08) maps
		 * to 0x100. The info member (0x09) has no flag.
		 */
		static final int AP_CTRL_LOCAL_IPADDR_FLAG	= 0x02;
		static final int AP_CTRL_SUBNET_MASK_FLAG	= 0x04;
		static final int AP_CTRL_GW_IPADDR_FLAG	= 0x08;
		static final int AP_CTRL_REMOTE_IPADDR_FLAG = 0x10;
		static final int AP_CTRL_AES_TYPE_FLAG		= 0x20;
		static final int AP_CTRL_AES_KEY_FLAG		= 0x40;
		static final int AP_CTRL_NODE_TYPE_FLAG		= 0x80;
		static final int AP_CTRL_ROAMING_MODE_FLAG	= 0x100;

		static final int OTHER_TLV			= 0x060000;
		/**
		 * This is group 0x06. Its members are 0x0A to 0x0D and then 0x40.
		 */
		static final int OTHER_LICENSE_TIME		= 0x060A00;
		static final int OTHER_LICENSE_FLAG		= 0x060B00;
		static final int OTHER_LICENSE_DAYS		= 0x060C00;
		static final int OTHER_LICENSE_REBOOTS	= 0x060D00;
		static final int OTHER_LICENSE_ENABLE	= 0x064000;

		//apply flag for license config
		static final int OTHER_LICENSE_TIME_FLAG   = 0x200;
		/**
		 * The first four flags are 1 << (member - 1); for example, OTHER_LICENSE_TIME (member
		 * 0x0A) maps to 0x200. The enable flag (member 0x40) does not follow this rule and uses
		 * 0x40000.
		 */
		static final int OTHER_LICENSE_FLAG_FLAG   = 0x400;
		static final int OTHER_LICENSE_DAYS_FLAG   = 0x800;
		static final int OTHER_LICENSE_REBOOTS_FLAG= 0x1000;
		static final int OTHER_LICENSE_ENABLE_FLAG = 0x40000;


		//TLV for AP_CPE
		static final int AP_CPE_TLV				= 0x8d0000;
		/**
		 * This is group 0x8d, with members 0x01 to 0x08.
		 */
		static final int AP_CPE_SLA_UPLOAD_RATE		= 0x8d0100;
		static final int AP_CPE_SLA_DOWNLOAD_RATE	= 0x8d0200;
		static final int AP_CPE_SLA_GUARANTEE_TYPE	= 0x8d0300;
		static final int AP_CPE_SERIAL_NUM			= 0x8d0400;
		static final int AP_CPE_ADD_DEL_TLV			= 0x8d0500;
		static final int AP_CPE_PRIORITY_TLV		= 0x8d0600;
		static final int AP_CPE_IMAGE_HEADER_TLV			= 0x8d0700;
		static final int AP_CPE_UPGRADE_PROGRESS_TLV		= 0x8d0800;
			


		//apply flag for AP_CPE config
		static final int AP_CPE_FLAG				= 0x01;				
		/**
		 * The group takes bit 0, and the upload, download and guarantee rates (members 1–3) take
		 * 0x02, 0x04 and 0x08. The priority (member 6) takes 0x10. The serial number, add/delete,
		 * image header and progress members have no flag.
		 */
		static final int AP_CPE_SLA_UPLOAD_RATE_FLAG= 0x02;
		static final int AP_CPE_SLA_DOWNLOAD_RATE_FLAG= 0x04;
		static final int AP_CPE_SLA_GUARANTEE_TYPE_FLAG= 0x08;
		static final int AP_CPE_PRIORITY_FLAG		= 0x10;

		//TLV for CPE Get information
		static final int FT_CPE_INFO_TLV				= 0x8e0000;
		/**
		 * This is group 0x8e, with members 0x01 to 0x0e and no apply flags.
		 */
		static final int FT_CPE_SERIAL_TLV		= 0x8e0100;
		static final int FT_CPE_IP_ADDR_TLV	= 0x8e0200;
		static final int FT_CPE_IP_MASK_TLV	= 0x8e0300;
		static final int FT_CPE_GATEWAY_IP_ADDR_TLV	= 0x8e0400;
		static final int FT_CPE_TLV_VERSION_TLV	= 0x8e0500;
		static final int FT_CPE_CONFIG_STATE_TLV	= 0x8e0600;
		static final int FT_CPE_MAC_ADDR_TLV	= 0x8e0700;
		static final int FT_CPE_SEARCH_FIELD1_TLV	= 0x8e0800;
		static final int FT_CPE_SEARCH_FIELD2_TLV	= 0x8e0900;
		static final int FT_CPE_SEARCH_FIELD3_TLV	= 0x8e0a00;
		static final int FT_CPE_PROD_ID_TLV	= 0x8e0b00;
		static final int FT_CPE_SW_VERSION_TLV	= 0x8e0c00;
		static final int FT_CPE_NAME_TLV	= 0x8e0d00;
		static final int FT_AP_CPE_ADD_TLV = 0x8e0e00;
		/**
		 * 0x8F0000 and the lowercase 0x8f codes that follow belong to the same group 0x8f.
		 */
		static final int VAP_URL_REDIRECT_TLV				= 0x8F0000;
		static final int URL_REDIRECT_NUM_DNS_NAME_URL			= 0x8f0100;
		static final int URL_REDIRECT_HOMEPAGE_URL		= 0x8f0200;
		static final int URL_REDIRECT_DNS_NAME_URL		= 0x8f0300;
		static final int URL_REDIRECT_VAP_NAME_TLV		= 0x8f0400;
		static final int URL_REDIRECT_LOGIN_SUCCESS_URL				= 0x8f0500;
		/**
		 * Despite its name, this value is a type code (member 0x06 of group 0x8f), not one of the
		 * single-bit flags declared below.
		 */
		static final int URL_REDIRECT_LOGIN_URL_FLAG			= 0x8f0600;
		static final int URL_REDIRECT_RADIUS_RETRY_CNT_TLV		= 0x8f0700;	
		static final int URL_REDIRECT_RADIUS_TIMEOUT_TLV		= 0x8f0800;	
		static final int URL_REDIRECT_SEC_RADIUS_ENABLED_TLV	= 0x8f0900;	
		static final int URL_REDIRECT_PORTAL_TYPE_TLV		= 0x8f0a00;	
		static final int URL_REDIRECT_USER_PROVISION_CNT_TLV=0x8f1000; 
		/**
		 * In group 0x8f, the member byte takes 0x01–0x0a, then 0x10, then 0x11–0x1e, and steps of
		 * 0x10 from 0x20 to 0xe0. For example, this code (0x8f2000) is member 0x20, while
		 * URL_HOTSPOT_PRIMARY_RADIUS_ACC_PORT_TLV (0x8f1100) is member 0x11, so no two codes
		 * collide.
		 */
		static final int URL_USER_PROVISION_USER_NAME_TLV = 0x8f2000;
		static final int URL_USER_PROVISION_PASSWORD_TLV = 0x8f3000; 
		static final int URL_USER_PROVISION_OPERATION_TLV = 0x8f4000; 
		static final int URL_USER_PROVISION_EXPIRY_TYPE_TLV = 0x8f5000; 
		static final int URL_USER_PROVISION_EXPIRY_LAPS_TLV = 0x8f6000; 
		static final int URL_USER_PROVISION_EXPIRY_DATE_MIN_TLV = 0x8f7000; 
		static final int URL_USER_PROVISION_EXPIRY_DATE_HOURS_TLV = 0x8f8000; 
		static final int URL_USER_PROVISION_EXPIRY_DATE_DAY_TLV = 0x8f9000; 
		static final int URL_USER_PROVISION_EXPIRY_DATE_MONTH_TLV = 0x8fa000; 
		static final int URL_USER_PROVISION_EXPIRY_DATE_YEAR_TLV = 0x8fb000; 
		static final int URL_USER_PROVISION_GET_DETAILS_TLV = 0x8fc000; 
		static final int URL_HOTSPOT_PRIMARY_RADIUS_IP_TLV 	= 0x8fd000;
		static final int URL_HOTSPOT_PRIMARY_RADIUS_PORT_TLV	= 0x8fe000;
		static final int URL_HOTSPOT_PRIMARY_RADIUS_ACC_PORT_TLV= 0x8f1100;
		static final int URL_HOTSPOT_PRIMARY_RADIUS_SECRETKEY_TLV = 0x8f1200;
		static final int URL_HOTSPOT_BACKUP_RADIUS_IP_TLV 	= 0x8f1300;
		static final int URL_HOTSPOT_BACKUP_RADIUS_PORT_TLV	= 0x8f1400;
		static final int URL_HOTSPOT_BACKUP_RADIUS_ACC_PORT_TLV= 0x8f1500;
		static final int URL_HOTSPOT_BACKUP_RADIUS_SECRETKEY_TLV = 0x8f1600;
		static final int URL_USER_PROVISION_FIRST_LOGIN_DONE_TLV = 0x8f1700;
		static final int URL_REDIRECT_GUEST_SESSION_TIMEOUT_TLV = 0x8f1800;
		static final int URL_REDIRECT_RADIUS_AUTH_TYPE_TLV = 0x8f1900;
		static final int URL_USER_PROVISION_MAX_SESSIONS_TLV = 0x8f1a00; 
		static final int URL_REDIRECT_CUSTOMIZATION_FILE_TLV	= 0x8f1b00;
		static final int URL_REDIRECT_CUSTOMIZATION_DEL_FILE_TLV	= 0x8f1c00;
		static final int URL_REDIRECT_CUSTOMIZATION_STATUS_TLV	= 0x8f1d00;
		static final int URL_REDIRECT_CUSTOMIZATION_PAGE_PREVIEW_TLV	= 0x8f1e00;
		

		//apply flags for URL_REDIRECT
		static final int URL_REDIRECT_HOMEPAGE_URL_FLAG			= 0x00000001;
		/**
		 * These flags fill bits 0 to 10 with no gaps, and the padded 8-digit hex shows that.
		 */
		static final int URL_REDIRECT_DNS_NAME_URL_FLAG			= 0x00000002;
		static final int URL_REDIRECT_LOGIN_SUCCESS_URL_FLAG	= 0x00000004;
		static final int URL_REDIRECT_RADIUS_RETRY_CNT_FLAG			= 0x00000008; 
		static final int URL_REDIRECT_RADIUS_TIMEOUT_FLAG		= 0x00000010; 
		static final int URL_REDIRECT_SEC_RADIUS_ENABLED_FLAG	= 0x00000020; 
		static final int URL_REDIRECT_CAPTIVE_CONFIG_FLAG		= 0x00000040;	
		static final int URL_REDIRECT_USER_PROVISION_FLAG		= 0x00000080;
		static final int URL_REDIRECT_CUSTOMIZATION_FLAG = 			0x00000100;
		static final int URL_REDIRECT_CUSTOMIZATION_DELETE_FLAG	= 0x00000200;
		static final int URL_REDIRECT_PAGE_PREVIEW_FLAG = 			0x00000400;


		//TLV  for AP DISSOC POLICY
		static final int AP_DISSOC_POLICY_INFO_TLV   = 0x900000;
		/**
		 * This is group 0x90, with members 0x01 to 0x0a.
		 */
		static final int AP_DISSOC_POLICY_ID_TLV   = 0x900100;
		static final int AP_DISSOC_POLICY_NAME_TLV   = 0x900200;
		static final int AP_DISSOC_POLICY_TYPE_TLV   = 0x900300;
		static final int AP_DISSOC_POLICY_VALUE_TLV   = 0x900400;
		static final int AP_DISSOC_POLICY_MONITOR_TIME_TLV   = 0x900500;
		static final int AP_DISSOC_POLICY_SCOPE_TLV   = 0x900600;
		//select mac/country from here
		static final int AP_DISSOC_POLICY_SCOPE_MAC_TLV   = 0x900700;
		static final int AP_DISSOC_POLICY_ACTION_TLV   = 0x900800;
		static final int AP_DISSOC_POLICY_ALARM_TLV   = 0x900900;
		static final int AP_DISSOC_POLICY_OPER_TLV   = 0x900a00;

		//Apply flags for AP_DISSOC_POLICY
		static final int AP_DISSOC_POLICY_INFO_TLV_FLAG   =  0x00000001;
		/**
		 * The info group takes bit 0, so each member's flag is 1 << member. For example, the scope
		 * MAC (member 0x07) maps to 0x80, and the alarm (member 0x09) maps to 0x200. The operation
		 * member (0x0a) has no flag.
		 */
		static final int AP_DISSOC_POLICY_ID_TLV_FLAG      = 0x00000002;
		static final int AP_DISSOC_POLICY_NAME_TLV_FLAG    = 0x00000004;
		static final int AP_DISSOC_POLICY_TYPE_TLV_FLAG    = 0x00000008;
		static final int AP_DISSOC_POLICY_VALUE_TLV_FLAG   = 0x00000010;
		static final int AP_DISSOC_POLICY_MONITOR_TIME_TLV_FLAG  = 0x00000020;
		static final int AP_DISSOC_POLICY_SCOPE_TLV_FLAG   = 0x00000040;
		static final int AP_DISSOC_POLICY_SCOPE_MAC_TLV_FLAG = 0x00000080;
		static final int AP_DISSOC_POLICY_ACTION_TLV_FLAG    = 0x00000100;
		static final int AP_DISSOC_POLICY_ALARM_TLV_FLAG    = 0x00000200;

		// TLV definitions for VLAN ACL config

		static final int VLAN_ACL_CONFIG_TLV			= 0x9A0000;
		/**
		 * This is group 0x9A, with members 0x01 to 0x04.
		 */
		static final int VLAN_ACL_VAP_NAME_TLV		= 0x9A0100;
		static final int VLAN_ACL_VLAN_ID_TLV		= 0x9A0200;
		static final int VLAN_ACL_ADD_FLAG_TLV		= 0x9A0300;
		static final int VLAN_ACL_TABLE_TLV		= 0x9A0400;

		// apply bit masks for VLAN ACL config
		static final int VLAN_ACL_VLAN_ID_FLAG		= 0x01;
		/**
		 * The VLAN id (member 0x02) uses 0x01, and the add marker (member 0x03) uses 0x02. The
		 * list flag (0x04) has no same-numbered member.
		 */
		static final int VLAN_ACL_ADD_FLAG_FLAG	= 0x02 ;
		static final int VLAN_ACL_LIST_FLAG			= 0x04;

		static final int NAT_PORT_FWD_TLV				= 0x9C0000;
		/**
		 * This is group 0x9C, with members 0x01 to 0x09; only three flags cover it.
		 */
		static final int NAT_PORT_FWD_VAP_NAME_TLV		= 0x9C0100;
		static final int NAT_PORT_FWD_INDEX_TLV			= 0x9C0200;
		static final int NAT_PORT_FWD_APP_NAME_TLV		= 0x9C0300;
		static final int NAT_PORT_FWD_START_PORT_TLV	= 0x9C0400;
		static final int NAT_PORT_FWD_END_PORT_TLV		= 0x9C0500;
		static final int NAT_PORT_FWD_PROTOCOL_TLV		= 0x9C0600;
		static final int NAT_PORT_FWD_IP_ADDRESS_TLV	= 0x9C0700;
		static final int NAT_PORT_FWD_VALID_TLV			= 0x9C0800;
		static final int NAT_PORT_FWD_TABLE_TLV			= 0x9C0900;

		// apply bit masks for NAT Port forwarding config
		static final int NAT_PORT_FWD_ID_FLAG		= 0x01;
		static final int NAT_PORT_FWD_ADD_FLAG_FLAG	= 0x02;
		static final int NAT_PORT_FWD_LIST_FLAG			= 0x04;

		//Node Management Protocols
		static final byte FT_AUTH_NONE = 0;
		/**
		 * These values differ from AUTH_* above at auto (3 here, 4 there) and 802.1X (4 here, 3
		 * there). There is no FT code for the login-based value 11.
		 */
		static final byte FT_AUTH_OPEN = 1;
		static final byte FT_AUTH_SHARED = 2;
		static final byte FT_AUTH_AUTO = 3;
		static final byte FT_AUTH_8021X = 4;
		static final byte FT_AUTH_WPA = 5;
		static final byte FT_AUTH_WPAPSK = 6;
		static final byte FT_AUTH_WPA2 = 7;
		static final byte FT_AUTH_WPA2PSK = 8;
		static final byte FT_AUTH_WPAAUTO = 9;
		static final byte FT_AUTH_WPAAUTOPSK = 10;

		static final int AP_STA_STATS_TLV	= 0x9B0000;
		/**
		 * This is group 0x9B, with members 0x01 and 0x02.
		 */
		static final int AP_STA_MAC_ADDR_TLV= 0x9B0100;
		static final int AP_STA_VAP_BSSID_TLV	= 0x9B0200;


		//Apply bit masks for Notification Manager Config
		static final int AP_NT_MGR_CONFIG_CHANGE_FLAG		=0x01;

		//TLV definitions for Notification manager
		static final int AP_NT_MGR_CONFIG_TLV		=0x9D0000;
		/**
		 * This is group 0x9D, with members 0x01 to 0x06. One change flag,
		 * AP_NT_MGR_CONFIG_CHANGE_FLAG = 0x01, covers the whole group.
		 */
		static final int AP_NT_MGR_CONFIG_IP		    =0x9D0100;
		static final int AP_NT_MGR_CONFIG_PORT		=0x9D0200;
		static final int AP_NT_MGR_CONFIG_PASSWORD	=0x9D0300;
		static final int AP_NT_MGR_CONFIG_PROTOCOL	=0x9D0400;
		static final int AP_NT_MGR_CONFIG_KEEPALIVE_INTERVAL=0x9D0500;
		static final int AP_NT_MGR_CONFIG_KEEPALIVE_TIMEOUT=0x9D0600;

		// TLV's for AP_EVM registration
		static final int AP_EVM_REG_INFO_TLV 		= 0x910000;
		/**
		 * Unlike most codes here, these members step in the low byte (0x910001–0x910003) rather
		 * than in bits 8–15.
		 */
		static final int AP_EVM_REG_IP_ADDR_TLV 	= 0x910001;
		static final int AP_EVM_REG_APNAME_TLV 		= 0x910002;
		static final int AP_EVM_REG_GRPNAME_TLV 	= 0x910003;

		static final int AP_EVM_REG_INFO_TLV_FLAG = 0x01;

		//in Refarence to Ap_mgr_dfs_event_tlv_t
		static final int AP_DFS_EVENT_TLV      =   0x9E0000;
		/**
		 * This is group 0x9E, with members 0x01 to 0x07.
		 */
		static final int AP_DFS_EVENT_OPER_CHAN =   0x9E0100;
		static final int AP_DFS_EVENT_RADIO_CHAN=   0x9E0200;
		static final int AP_DFS_EVENT_NODE_IP   =   0x9E0300;
		static final int AP_DFS_EVENT_NOL_NUM_CHAN= 0x9E0400;
		static final int AP_DFS_EVENT_NOL_CHAN_NO=  0x9E0500;
		static final int AP_DFS_EVENT_IF_INDEX  =   0x9E0600;
		static final int AP_DFS_EVENT_RADAR_STATE=  0x9E0700;

		//Apply flags for AP_DFS_EVENT_TLV
		static final int AP_DFS_EVENT_RADAR_STATE_FLAG=  0x01;
		/**
		 * The radar state uses 0x01 and the channel list uses 0x02.
		 */
		static final int AP_DFS_EVENT_NOL_FLAG=	 0x02;
		/**
		 * A detected radar is 1 and a cleared one is 0.
		 */
		static final byte RADAR_DETECTED=	 1;
		static final byte RADAR_CLEARED=	 0;


		// Security Level related
		static final int SECURITY_LEVEL_NO_AUTH_NO_PRIV = 0;
		static final int SECURITY_LEVEL_AUTH_NO_PRIV = 1;
		/**
		 * The security levels are 0, 1 and 3; 2 is not defined.
		 */
		static final int SECURITY_LEVEL_AUTH_PRIV  = 3;

		//TLV's used for get channel usage command by NMS
		//User for both CPe and AP
		static final int AP_CHANNEL_USAGE_TLV = 0x9F0000;
		/**
		 * This is group 0x9F, with members 0x01 to 0x08.
		 */
		static final int AP_CHANNEL_USAGE_RADIO_INDEX = 0x9F0100;
		static final int AP_CHANNEL_USAGE_OP_TYPE = 0x9F0200;
		static final int AP_CHANNEL_USAGE_REQ_TYPE = 0x9F0300;
		static final int AP_CHANNEL_USAGE_CHANNEL = 0x9F0400;
		static final int AP_CHANNEL_USAGE_MODE = 0x9F0500;
		static final int AP_CHANNEL_USAGE_CHANNELS_USAGE = 0x9F0600;
		static final int AP_CHANNEL_USAGE_CHANNEL_BANDWIDTH = 0x9F0700;
		static final int AP_CHANNEL_USAGE_ANALYSIS_TYPE = 0x9F0800;
		//Note: AP_DETAILED_STATS_CAPTIVE_USER= 0x18 is last byte of FT_AP_STATISTICS_TLV
		//Above definition is correct and do not change
		static final int CAPTIVE_USER_INFO_TLV = 0xA10000;
		/**
		 * This is group 0xA1, with members 0x01 to 0x07.
		 */
		static final int CAPTIVE_USER_NAME_TLV = 0xA10100;
		static final int CAPTIVE_USER_VAP_NAME_TLV = 0xA10200;
		static final int CAPTIVE_USER_MAC_TLV = 0xA10300;
		static final int CAPTIVE_USER_AUTH_TYPE_TLV = 0xA10400;
		static final int CAPTIVE_USER_CONSUMED_TIME_TLV = 0xA10500;// in seconds
		static final int CAPTIVE_USER_RX_BYTES_TLV = 0xA10600;
		static final int CAPTIVE_USER_TX_BYTES_TLV = 0xA10700;

		//flags
		static final int AP_CHANNEL_USAGE_RADIO_INDEX_FLAG = 0x01;
		/**
		 * Each flag is 1 << (member - 1). AP_CHANNEL_USAGE_CHANNELS_FLAG (0x08) pairs with
		 * AP_CHANNEL_USAGE_CHANNEL (member 0x04), and the analysis type (member 0x08) maps to
		 * 0x80.
		 */
		static final int AP_CHANNEL_USAGE_OP_TYPE_FLAG = 0x02;
		static final int AP_CHANNEL_USAGE_REQ_TYPE_FLAG = 0x04;
		static final int AP_CHANNEL_USAGE_CHANNELS_FLAG = 0x08;

		static final int AP_CHANNEL_USAGE_MODE_FLAG = 0x10;
		static final int AP_CHANNEL_USAGE_CHANNELS_USAGE_FLAG = 0x20;

		static final int AP_CHANNEL_USAGE_CHANNEL_BANDWIDTH_FLAG = 0x40;
		static final int AP_CHANNEL_USAGE_ANALYSIS_TYPE_FLAG = 0x80;


		// login session types
		static final byte NO_EXPIRY						 = 1;
		/**
		 * The session types run 1 to 4; none uses 0.
		 */
		static final byte LAPSE_TIME_EXPIRY            	= 2;
		static final byte DATE_OF_EXPIRY               	= 3;
		static final byte EXPIRED                   	= 4;

		static final byte PORTAL_NONE = 0;
		/**
		 * The portal types run 0 to 2.
		 */
		static final byte PORTAL_CAPTIVE = 1;
		static final byte PORTAL_GUEST = 2;

		static final byte URL_USER_ADD_OPERATION = 0; 
		/**
		 * In these user operations, add is 0 and delete is 1, the reverse of ADD_OPERATION (1) and
		 * REMOVE_OPERATION (0). Edit is 2 in both sets.
		 */
		static final byte URL_USER_DEL_OPERATION = 1; 
		static final byte URL_USER_EDIT_OPERATION = 2;

		static final byte SNMP_USER_ADD_OPERATION = 0; 
		/**
		 * The SNMP user operations reuse the URL user numbering: add 0, delete 1, edit 2.
		 */
		static final byte SNMP_USER_DEL_OPERATION = 1; 
		static final byte SNMP_USER_EDIT_OPERATION = 2;
		
		//this values are set in hotspot config radius_server_type
		static final byte  RADIUS_BOTH = 0;
		/**
		 * The RADIUS server types run 0 to 2.
		 */
		static final byte  RADIUS_LOCAL = 1;
		static final byte  RADIUS_EXTERNAL = 2;
		
		static final int	NATIVE_SNMP_V1		= 1;
		/**
		 * The native SNMP versions are 1 to 3, with no 0.
		 */
		static final int	NATIVE_SNMP_V2		= 2;
		static final int	NATIVE_SNMP_V3		= 3;
		
		//CAPTIVE USER AUTH TYPE
		static final byte CAPTIVE_USER_LOGOFF=0;
		/**
		 * The captive user auth types run 0 to 3.
		 */
		static final byte CAPTIVE_USER_RADIUS=1;
		static final byte CAPTIVE_USER_LOCAL=2;
		static final byte CAPTIVE_USER_GUEST=3;

		static final byte URL_TYPE_DEFAULT	= 0;
		/**
		 * The URL types run 0 to 2.
		 */
		static final byte URL_TYPE_REMOTE	= 1;
		static final byte URL_TYPE_CUSTOM	= 2;

		// Radio list
		static final int	AP_RADIO_TYPE_MIN	= 0000;
		/**
		 * A leading zero makes a Java integer literal octal, so every value in this list is base
		 * 8. These first three are 1, 2 and 3 and fill bits 0–1.
		 */
		static final int	AP_RADIO_WISTRON_ABGN_100MW= 0001;
		static final int    AP_RADIO_WISTRON_ABGN_200MW= 0002;
		static final int    AP_RADIO_WISTRON_ABGN_400MW= 0003;

		static final int    AP_RADIO_WISTRON_2_4GHZ_ONLY= 0004;
		/**
		 * In octal, 0010 is 8, not ten, and 0014 is 12, which is 0004 | 0010. The dual-band value
		 * is the OR of the two single-band bits 2 and 3.
		 */
		static final int    AP_RADIO_WISTRON_5GHZ_ONLY= 0010;
		static final int    AP_RADIO_WISTRON_DUAL_BAND= 0014;

		/**
		 * 0100, 0200 and 0400 in octal are 64, 128 and 256, that is, bits 6, 7 and 8.
		 */
		static final int	AP_RADIO_WISTRON_CHAINMASK_001= 0100;
		static final int    AP_RADIO_WISTRON_CHAINMASK_010= 0200;
		static final int    AP_RADIO_WISTRON_CHAINMASK_100= 0400;

		/**
		 * The third octal digit is the suffix read as binary. For example, _011 is 3, giving 0300
		 * = 192 = 0100 | 0200, and _111 gives 0700 = 448.
		 */
		static final int	AP_RADIO_WISTRON_CHAINMASK_011= 0300;
		static final int    AP_RADIO_WISTRON_CHAINMASK_101= 0500;
		static final int    AP_RADIO_WISTRON_CHAINMASK_110= 0600;
		static final int    AP_RADIO_WISTRON_CHAINMASK_111= 0700;

	

	/**
	 * 0717 in octal is 463, which is 0700 | 0014 | 0003, the OR of the highest value in each field
	 * above.
	 */
	static final int AP_RADIO_TYPE_MAX	= 0717; 
	
	
}
