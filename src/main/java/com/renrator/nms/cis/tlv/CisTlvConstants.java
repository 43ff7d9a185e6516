/*
 * Holds only compile-time constants for a tag-length-value message protocol: request kinds,
 * value-type codes, numeric tags for message fields, single-bit masks that pick fields, operation
 * and status codes, and size limits. Many tags share one layout: bits 16..23 name a group, the
 * group's own tag has zero in bits 8..15, and its fields count up from 1 in that byte, as with
 * 0x270000 and its fields 0x270100 and 0x270200. Flag masks are single bits meant to be OR'd into
 * one int. Operation and status codes are small sequential numbers that several groups reuse, so
 * one number can mean different things in different fields. Java copies compile-time constants
 * into each class that reads them, so changing a value means recompiling every class that uses it.
 */
package com.renrator.nms.cis.tlv;

/**
 * Constants in an interface are implicitly public static final. Any class that implements it can
 * use these names without qualifying them. Each group below must keep its values unique within the
 * field it is written to, because both ends of the link compare the raw numbers.
 */
public interface CisTlvConstants {

    //protocol info
    public final static String DELIMITER = ":";

    //Nnode controller and redundancy
    public final static byte NODE_GET_REQ = 0x00;
    /**
     * Request kinds count up by one from NODE_GET_REQ (0x00). Because the first kind is zero, a
     * message-kind byte that was never set reads as a get request.
     */
    public final static byte NODE_SET_REQ = 0x01;
    public final static byte NODE_COMMIT_REQ = 0x02;
    public final static byte NODE_REJECT_REQ = 0x03;
    public final static byte NODE_LOGIN_REQ = 0x04;

    /**
     * These continue the same sequence at 0x05 and 0x06, so the whole set covers 0x00..0x06 with
     * no gaps.
     */
    public final static byte NODE_SLAVE_LOGIN_REQ = 0x05;
    public final static byte NODE_NOTIFY = 0x06;

    /**
     * These two are ints above the signed byte range (at most 127), so they cannot sit in the byte
     * fields used for the request kinds. A cast to byte would wrap 2008 to -40 (2008 - 8 * 256).
     */
    public final static int HOTSWITCH_CONTROLLER = 2008;
    public final static int HOTSWITCH_FWCS = 2014;
    
    /**
     * These selector codes (1 and 2) overlap many other small codes in this interface, so only the
     * field they are read from gives them a meaning.
     */
    public final static int MESH_ID_IP = 1;
    public final static int COUNTRY_CODE = 2;

    //tlv type
    public final static byte TLV_NO_VALUE = 0;
    /**
     * Value-type codes run 0..7, one per value form. TLV_NO_VALUE is 0, so a type byte left at its
     * default reads as carrying no value.
     */
    public final static byte TLV_INT_VALUE = 1;
    public final static byte TLV_SHORT_VALUE = 2;
    public final static byte TLV_BYTE_VALUE = 3;
    public final static byte TLV_PTR_VALUE = 4;
    /**
     * The codes are not in width order (LONG is 5, after PTR at 4). A decoder must switch on the
     * exact code and cannot work out a value size from the number.
     */
    public final static byte TLV_LONG_VALUE = 5;
    public final static byte TLV_BIN_VALUE = 6;
    public final static byte TLV_I18N_VALUE = 7;

	//enable disable constants
	public final static byte INTEGRATED_MODE = 1;
	/**
	 * Neither mode is zero, so a byte still at its default matches neither INTEGRATED_MODE nor
	 * STANDALONE_MODE.
	 */
	public final static byte STANDALONE_MODE = 2;

	/**
	 * With REMOVE_OPERATION below, the three operation codes cover 0..2 exactly. Compare with ==,
	 * because EDIT (2) is not a combination of ADD (1).
	 */
	public final static byte ADD_OPERATION = 1;
    public final static byte EDIT_OPERATION = 2;
    /**
     * Remove is 0, so a byte that is left at Java's default zero reads as a remove request, not as
     * add or edit.
     */
    public final static byte REMOVE_OPERATION = 0;

	/**
	 * Zero means indirect link and tunnel down, so a field that was never set reads as
	 * indirect/down.
	 */
	public final static byte INDIRECT_LINK = 0;
	/**
	 * DIRECT_LINK and TUNNEL_UP are both 1, and INDIRECT_LINK and TUNNEL_DOWN are both 0. A raw
	 * value alone cannot tell a link state from a tunnel state, so the field it came from must
	 * decide.
	 */
	public final static byte DIRECT_LINK = 1;
	public final static byte TUNNEL_UP = 1;
	public final static byte TUNNEL_DOWN = 0;

	/**
	 * These values combine as bits. FIS_MOBILITY_ENABLE_OPERATION 3 = FIS_ENABLE_OPERATION 2 |
	 * MOBILITY_ENABLE_OPERATION 1, and 0 turns both off.
	 */
	public final static byte FIS_MOBILITY_ENABLE_OPERATION = 3;
	/**
	 * FIS is bit 1 and MOBILITY is bit 0, so test each one with &. For example, (3 &
	 * FIS_ENABLE_OPERATION) != 0 and (3 & MOBILITY_ENABLE_OPERATION) != 0 are both true for the
	 * combined value.
	 */
	public final static byte FIS_ENABLE_OPERATION = 2;
	public final static byte MOBILITY_ENABLE_OPERATION = 1;
	public final static byte FIS_MOBILITY_DISABLE_OPERATION = 0;

	//general enable disable
	public final static byte ENABLE_OPERATION = 1;
	public final static byte DISABLE_OPERATION = 0;

    //common tlv's
	public final static int LOGIN_STATE_SUCCESS = 0x1;
	/**
	 * Login results run 1..5 and none is zero. An int still at its default matches no result at
	 * all, not even LOGIN_STATE_UNKNOWN (5).
	 */
	public final static int LOGIN_STATE_FAIL = 0x2;
    public final static int LOGIN_FAIL_NO_CIS_LIC = 0x3;
    public final static int LOGIN_FAIL_NO_FWCS_LIC = 0x4;
    public final static int LOGIN_STATE_UNKNOWN = 0x5;
    
    /**
     * Operation codes run 0x1..0x0c. The group-info codes below reuse 0x1..0x5, so the message
     * type decides which set a value belongs to.
     */
    public final static int CIS_REBOOT_OPERATION = 0x1;
    public final static int CIS_SET_FACTORY_RESET_OPERATION = 0x2;
    public final static int CIS_GET_ALL_STATS = 0x3;
    public final static int CIS_START_CHANNEL_ALLOC = 0x4;
    public final static int CIS_SET_PRODUCT_ID = 0x5;
	/**
	 * The operation codes continue one by one from here up to CIS_CLI_COMMAND_OPERATION at 0x0c
	 * (12), with no gaps. A new code would take 0x0d.
	 */
	public final static int RECONFIGURE_NODE_OPERATION = 0x6;
    public final static int NORMAL_MANUAL_SYNC = 0x7;
	public final static int REVERSE_MANUAL_SYNC = 0x8;
	public final static int CIS_FETCH_NODE_INFO = 0x9;
	public final static int CIS_RAT_STATUS = 0x0a;
    public final static int CIS_FILE_GET_OPERATION = 0x0b;
    public final static int CIS_CLI_COMMAND_OPERATION = 0x0c;

	/**
	 * These five group-info codes run 0x1..0x5 with no zero value, so a default int matches none
	 * of them.
	 */
	public final static int NEW_CIS_GROUP_INFO = 0x1;
    public final static int EDIT_CIS_GROUP_INFO = 0x2;
    public final static int NEW_CIS_TUNNEL_INFO = 0x3;
    public final static int APPLY_MOBILE_LIST = 0x4;
    public final static int APPLY_MESHWIDE_CONFIG = 0x5;

    //Capabiltiy
	public final static int CIS_CAP_NODE_MOBILITY = 0x1;
	public final static int CIS_CAP_POWER_CTRL = 0x2;
	public final static int CIS_CAP_RADIUS =  0x4;
	public final static int CIS_CAP_CHAN_ALLOC = 0x8;
	public final static int CIS_CAP_DHCP_SERVER = 0x10;
    public final static int CIS_CAP_HTTP_SERVER = 0x20;
    public final static int CIS_CAP_CLIENT_MOBILITY = 0x40;
    public final static int CIS_CAP_URL_REDIRECT = 0x80;

	//info cmd
	public final static int CIS_MISC_TLV = 0x270000;
	public final static int CIS_MISC_SOFTWARE_VER = 0x270100;
    public final static int CIS_MISC_NODE_DISP_NAME = 0x270200;
    public final static int CIS_MISC_NODE_SER_NO = 0x270300;
	public final static int CIS_MISC_NODE_MODEL_NO = 0x270400;
    public final static int CIS_MISC_NODE_LOCATION = 0x270500;
    public final static int CIS_MISC_BOOT_VER = 0x270600;
 	public final static int CIS_MISC_STATS_REFRESH_INTERVAL = 0x270700;
 	public final static int CIS_MISC_PHY_LOC_X = 0x270800;
 	public final static int CIS_MISC_PHY_LOC_Y = 0x270900;
 	public final static int CIS_MISC_PHY_LOC_A = 0x270a00;
    public final static int CIS_MISC_NODE_MEM_SIZE = 0x270b00;
    public final static int CIS_MISC_NODE_FLASH_SIZE = 0x270c00;
	public final static int CIS_MISC_ROLLOVER_VER = 0x270d00;
    public final static int CIS_MISC_RESET_REASON = 0x270e00;
	public final static int CIS_MISC_RESET_ADDI_INFO = 0x270f00;
    public final static int CIS_MISC_NODE_INT_MODEL_NO = 0x271000;
	public final static int CIS_MISC_NODE_PROD_SUB_ID = 0x271100;
	public final static int CIS_MISC_NODE_DISP_NAME_I18N = 0x271200;
	public final static int CIS_MISC_NODE_LOCATION_I18N = 0x271300;
	public final static int CIS_MISC_NODE_CIS_MAC = 0x271400;
	public final static int CIS_MISC_NODE_LAST_SET_CONFIG_TIME = 0x271500;
	public final static int CIS_MISC_UPTIME = 0x271600;
    public final static int CIS_MISC_GET_STATS = 0x271700;
	/**
	 * Placement in the 0x27 group comes from the value, not the name prefix. These tags decode as
	 * fields 0x18 and 0x19 of the same group as the CIS_MISC_ tags.
	 */
	public final static int CIS_UNCOMMITED_SW_VER = 0x271800;
    public final static int CIS_CA_ENABLE = 0x271900;
    public final static int CIS_MISC_CAPABILITY = 0x271a00;
    public final static int CIS_MISC_MANUAL_TIME = 0x271b00;
	
 	/**
 	 * Each mask is a single bit, and several masks OR together into one int to pick fields. For
 	 * example, SOFT_VER | DISP_NAME = 0x0003. The highest bit in use is bit 25 (0x2000000). Bit 31
 	 * would make the int negative, so there is room only up to bit 30.
 	 */
 	public final static int CIS_MISC_SOFT_VER_FLAG = 0x0001;
 	public final static int CIS_MISC_DISP_NAME_FLAG = 0x0002;
 	public final static int CIS_MISC_SER_NO_FLAG = 0x0004;
 	public final static int CIS_MISC_MODEL_NO_FLAG = 0x0008;
 	public final static int CIS_MISC_LOCATION_FLAG = 0x0010;
 	public final static int CIS_MISC_BOOT_VER_FLAG = 0x0020;
 	public final static int CIS_MISC_STATS_REFRESH_INTERVAL_FLAG = 0x0040;
 	public final static int CIS_MISC_PHY_LOC_X_FLAG = 0x0080;
 	public final static int CIS_MISC_PHY_LOC_Y_FLAG = 0x0100;
 	public final static int CIS_MISC_PHY_LOC_A_FLAG = 0x0200;
	/**
	 * From SOFT_VER_FLAG (bit 0) up to INT_MODEL_NO_FLAG (bit 15), a flag's bit number is its
	 * tag's field number minus one. MEM_SIZE is field 0x0b, so its flag is bit 10 (0x0400).
	 */
	public final static int CIS_MISC_MEM_SIZE_FLAG = 0x0400;
	public final static int CIS_MISC_FLASH_SIZE_FLAG = 0x0800;
	public final static int CIS_MISC_ROLLOVER_VER_FLAG = 0x1000;
	public final static int CIS_MISC_RESET_REASON_FLAG = 0x2000;
	public final static int CIS_MISC_RESET_ADDI_INFO_FLAG = 0x4000;
	public final static int CIS_MISC_INT_MODEL_NO_FLAG = 0x8000;
    /**
     * From bit 16 on, the link to tag order breaks. LAST_SET_CONFIG_TIME is field 0x15 but bit 16,
     * and PROD_SUB_ID is field 0x11 but bit 17. Map these flags to tags by name, not by shifting.
     */
    public final static int CIS_MISC_LAST_SET_CONFIG_TIME_FLAG = 0x10000;
    public final static int CIS_MISC_PROD_SUB_ID_FLAG = 0x20000;
	public final static int CIS_MISC_DISP_NAME_I18N_FLAG = 0x40000;
	public final static int CIS_MISC_LOCATION_I18N_FLAG = 0x80000;
		public final static int CIS_MISC_CIS_MAC_FLAG = 0x100000;
	public final static int CIS_MISC_UPTIME_FLAG = 0x200000;
    public final static int CIS_MISC_GET_STATS_FLAG = 0x400000;
	public final static int NODE_MISC_UNCOMMITED_SW_FLAG = 0x800000;
    public final static int CIS_CA_ENABLE_FLAG = 0x1000000;
    public final static int CIS_MISC_MANUAL_TIME_FLAG = 0x2000000;

	//module tlv
	public final static int MODULE_MGR_TLV = 0x140000;
	public final static int MODULE_NODE_MGR_TLV = 0x140100;
	public final static int MODULE_ETHER_DRV_TLV = 0x140200;
	public final static int MODULE_RADIO_DRV_TLV = 0x140300;
	public final static int MODULE_IFM_TLV = 0x140400;
	public final static int MODULE_SYS_MGR_TLV = 0x140500;
	public final static int MODULE_NMS_TLV = 0x140600;
	public final static int MODULE_MAM_TLV = 0x140700;
	public final static int MODULE_STATS_MGR_TLV = 0x140800;
	public final static int MODULE_PASSWD_MGR_TLV = 0x140900;
	public final static int MODULE_TRANSENG_MGR_TLV = 0x140a00;
	public final static int MODULE_GWAY_TLV = 0x140b00;
	public final static int MODULE_NW_CFG_TLV = 0x140c00;
	public final static int MODULE_MOBREG_TLV = 0x140d00;
	public final static int MODULE_MOBAUTH_TLV = 0x140e00;
	public final static int MODULE_APCH_TLV = 0x140f00;
	public final static int MODULE_DHCPD_TLV = 0x141000;
	public final static int MODULE_RADIUSD_TLV =0x142000;
	public final static int MODULE_SERVICE_MGR_TLV = 0x143000;
	public final static int MODULE_APCOMM_TLV = 0x144000;
	public final static int MODULE_VRRP_CFG_TLV =0x145000;
	public final static int MODULE_FMC_RED_CFG_TLV = 0x146000;

	//module types
	public final static byte MODULE_NODE_MGR = 0;
	public final static byte MODULE_ETHER_DRV = 1;
	public final static byte MODULE_RADIO_DRV = 2;
	public final static byte MODULE_IFM = 3;
	public final static byte MODULE_SYS_MGR = 4;
	public final static byte MODULE_NMS = 5;
	public final static byte MODULE_MAM = 6;
	public final static byte MODULE_STATS_MGR = 7;
	public final static byte MODULE_PASSWD_MGR = 8;
	public final static byte MODULE_TE_MGR = 9;
	public final static byte MODULE_GWAY = 10;
	public final static byte MODULE_AP_MGR = 11;
	public final static byte MODULE_NW_CFG = 12;
	public final static byte MODULE_MOBREG = 13;
	public final static byte MODULE_MOBAUTH = 14;
	public final static byte MODULE_APCH = 15;
	public final static byte MODULE_APCOMM = 16;
	public final static byte MODULE_VRRP = 17;
	/**
	 * These int values (1, 2, 4, 8) are bit values in their own number space. They overlap the
	 * byte module type numbers above (MODULE_DHCPD and MODULE_ETHER_DRV are both 1), so the two
	 * sets cannot share a field.
	 */
	public final static int MODULE_DHCPD = 1;
	public final static int MODULE_RADIUSD= 2;
	public final static int MODULE_SERVICE_MGR = 4;
	public final static int MODULE_SERVICE_VLAN =8;

	//module flags
	public final static int MODULE_NODE_MGR_FLAG = 0x0001;
	public final static int MODULE_ETHER_DRV_FLAG = 0x0002;
	public final static int MODULE_RADIO_DRV_FLAG = 0x0004;
	public final static int MODULE_IFM_FLAG = 0x0008;
	public final static int MODULE_SYS_MGR_FLAG = 0x0010;
	public final static int MODULE_NMS_FLAG = 0x0020;
	public final static int MODULE_MAM_FLAG = 0x0040;
	public final static int MODULE_STATS_MGR_FLAG = 0x0080;
	public final static int MODULE_PASSWD_MGR_FLAG = 0x0100;
	public final static int MODULE_TRANSENG_MGR_FLAG = 0x0200;
	public final static int MODULE_GWAY_FLAG = 0x0400;
	public final static int MODULE_NW_CFG_FLAG = 0x0800;
	public final static int MODULE_MOBREG_FLAG = 0x1000;
	public final static int MODULE_MOBAUTH_FLAG = 0x2000;
	public final static int MODULE_APCH_FLAG = 0x4000;
	public final static int MODULE_SERVICE_MGR_FLAG = 0x8000;
	public final static int MODULE_APCOMM_FLAG = 0x10000;
	public final static int MODULE_VRRP_CFG_FLAG = 0x20000;
	public final static int MODULE_FMC_RED_CFG_FLAG = 0x40000;

	//general config
	public final static int CFG_ACCOUNT_MGMT_TLV = 0x100000;
	public final static int CFG_USER_NAME = 0x100100;
	public final static int CFG_PASSWORD = 0x100200;
	public final static int CFG_ADMIN_USER_NAME = 0x100300;
	public final static int CFG_ADMIN_PASSWORD = 0x100400;
	public final static int CFG_LOGIN_USER_NAME = 0x100500;
	public final static int CFG_LOGIN_PASSWORD = 0x100600;
	public final static int CFG_LOGIN_USER_PERMISSION = 0x100700;
	public final static int CFG_LOGIN_MOB_LIC = 0x100800;

	/*
	 * User Type for login
	 */
	public final static byte FT_ADMIN = 1;
	public final static byte FT_GUEST = 2;

	/*
	 * Account management flag;
	 */
	public final static int CFG_USER_NAME_FLAG = 0x0001;
	public final static int CFG_PASSWORD_FLAG = 0x0002;
	public final static int CFG_ADMIN_USER_NAME_FLAG = 0x0004;
	public final static int CFG_ADMIN_PASSWORD_FLAG = 0x0008;
	public final static int CFG_LOGIN_USER_NAME_FLAG = 0x0010;
	public final static int CFG_LOGIN_PASSWORD_FLAG = 0x0020;
	public final static int CFG_USER_MGMT_INVERSE_FLAG = 0x0040; //User Account Management reverse

	/**
	 * The limits are declared short, so they fit short length fields without a cast. Every value
	 * in this block is far below the short maximum of 32767.
	 */
	public final static short MAX_USERNAME_LEN = 32;
	public final static short MAX_PASSWORD_LEN = 32;
	/**
	 * This limit (15) is shorter than MAX_PASSWORD_LEN (32). The two constants are not
	 * interchangeable.
	 */
	public final static short MAX_ACTUAL_PASSWORD_LEN = 15;
	public final static short MAX_MESHNAME_LEN = 32;
	public final static short MAX_VIRTUAL_MESHNAME_LEN = 32;
	/**
	 * The key limit (64) is twice the passphrase limit (32) below, so the two cannot stand in for
	 * each other when checking a length.
	 */
	public final static short MAX_AES_KEY_LEN = 64;
	public final static short MAX_NAME_LEN = 32;
	public final static short MAX_PASSPHRASE_LEN = 32;
	public final static short MAX_NODE_LOCATION_LEN = 64;
	/**
	 * This is 63, while MAX_GROUP_NAME_LEN further down is 32. Pick the one that matches the field
	 * being filled.
	 */
	public final static short MAX_GRP_NAME_LEN = 63;

	/**
	 * At 128 this is the largest length limit here and is above the signed byte range. That is one
	 * reason these limits are shorts and not bytes.
	 */
	public final static short CIS_MAX_FILE_NAME_SIZE = 128;
    /**
     * This has the same value (15) as MAX_ACTUAL_PASSWORD_LEN, but the two limits are unrelated.
     * Change one without the other as needed.
     */
    public final static short MAX_SERIAL_NUMBER_LEN = 15;

	//describe the upgrade
	public final static int CIS_UPGRADE_SET_OPERATION = 0x1;
    public final static int CIS_UPGRADE_COMMIT_OPERATION = 0x2;

	//wireless module TLV
	public final static int CIS_GET_TLV = 0x110000;
	public final static int CIS_GET_MAC_ADDR = 0x110100;
	public final static int CIS_GET_SERIAL = 0x110200;
	public final static int CIS_GET_ID = 0x110300;
	public final static int CIS_GET_PROD_ID = 0x110400;
	
	/**
	 * The 0x51 group follows the same layout: the group tag has field byte 0, and its three fields
	 * run 0x01..0x03.
	 */
	public final static int CIS_GET_STATNDBY_RED_TLV = 0x510000;
	public final static int CIS_GET_STANDBY_RED_ID = 0x510100;
	public final static int CIS_GET_STANDBY_RED_SERIAL = 0x510200;
	public final static int CIS_GET_STANDBY_RED_NAME= 0x510300;

	// equipment tlv
	public final static int CIS_SPECIFIC_INFO_TLV = 0x120000;
	public final static int CIS_SERIAL_NO_TLV = 0x120100;
	public final static int CIS_ID_TLV = 0x120200;
	public final static int CIS_IP_ADDR_TLV = 0x120300;
	public final static int CIS_IP_MASK_TLV = 0x120400;
	public final static int CIS_GW_IP_ADDR_TLV = 0x120500;
	public final static int CIS_NAME_TLV = 0x120600;
	public final static int CIS_FACTORY_DEFAULT_TLV = 0x120700;
	public final static int CIS_MGMT_VLAN_TAG_TLV = 0x120800;
	public final static int CIS_MGMT_VLAN_STATE_TLV = 0x120900;
	public final static int CIS_GROUP_NAME_TLV = 0x120a00;

	//specific info flags
	public final static int CIS_SERIAL_NO_FLAG = 0x0001;
	public final static int CIS_ID_FLAG = 0x0002;
	public final static int CIS_IP_ADDR_FLAG = 0x0004;
	public final static int CIS_IP_MASK_FLAG = 0x0008;
	public final static int CIS_GW_IP_ADDR_FLAG = 0x0010;
	public final static int CIS_NAME_FLAG = 0x0020;
	public final static int CIS_MGMT_VLAN_TAG_FLAG = 0x0040;
	public final static int CIS_MGMT_VLAN_STATE_FLAG = 0x0080;
	public final static int CIS_GROUP_NAME_FLAG = 0x0100;

	// Mesh Info TLV
	public final static int CIS_INFO_TLV = 0x130000;
	public final static int CIS_GET_MESH_INFO_TLV = 0x130100;
	public final static int CIS_GET_MESH_NODE_INFO_TLV = 0x130200;
	public final static int CIS_STATS_INFO_TLV = 0x130300;
	public final static int CIS_NEIGHBOR_INFO_TLV = 0x130400;
	public final static int CIS_GET_MOBILITY_DOMAIN_TLV = 0x130500;
	/**
	 * Despite its name, this is a tag value in the 0x13 group (field 0x07), not a single-bit mask,
	 * so it must not be OR'd with the flags below.
	 */
	public final static int CIS_GET_MOBILITY_DOMAIN_FLAG = 0x130700;
	/**
	 * These two tags belong to the 0x18 group by value, even though they sit among the 0x13 tags.
	 */
	public final static int CIS_GET_VIEW_NODE_INFO_TLV = 0x180000;
	public final static int CIS_GET_VIEW_NODE_INFO_IP_TLV = 0x180100;

	//specific info flags
	public final static int CIS_NEIGHBOR_INFO_FLAG = 0x0001;
	public final static int CIS_GET_MESH_INFO_FLAG = 0x0002;
	public final static int CIS_GET_MESH_NODE_INFO_FLAG = 0x0004;
	public final static int CIS_STATS_INFO_FLAG = 0x0008;
	public final static int CIS_GET_VIEW_NODE_INFO_FLAG = 0x0010;
	
	/*
	 * Starting new TLV structures
	 */
	public final static int CIS_MOBILE_NODE_CERT_INFO_TLV = 0x320000;
	public final static int CIS_MOBILE_NODE_CERT_SERIAL_NUM = 0x320100;
	public final static int CIS_MOBILE_NODE_CERT_NAME = 0x320200;
	public final static int CIS_MOBILE_NODE_CERT_OPERATION = 0x320300;

	/**
	 * This is the only flag for the mobile domain, so it is a single bit (bit 0).
	 */
	public final static int CIS_MOBILE_DOMAN_FLAG = 0x0001;

	/**
	 * These are sequential codes rather than bits. GET_DOMAIN_FLAG (3) equals GET_COMPLETE_FLAG |
	 * GET_MOBILE_ACL_FLAG, so only an == comparison tells them apart.
	 */
	public final static int GET_COMPLETE_FLAG = 0x01;
	public final static int GET_MOBILE_ACL_FLAG = 0x02;
	public final static int GET_DOMAIN_FLAG = 0x03;
	public final static int GET_NODE_CONFIG_FLAG = 0x04;

	/**
	 * Mobility domain tags use the 0x19 group, with fields 0x01..0x04 under 0x190000.
	 */
	public final static int CIS_MOBILITY_DOMAIN_TLV = 0x190000;
	public final static int CIS_MOBILITY_DOMAIN_NAME_TLV = 0x190100;
	public final static int CIS_MOBILITY_DOMAIN_OPERATION_TLV = 0x190200;
	public final static int CIS_MOBILITY_DOMAIN_STATIC_NODE_IP_TLV = 0x190300;
	public final static int CIS_MOBILITY_DOMAIN_MOBILE_NODE_IP_TLV = 0x190400;

	/**
	 * Roaming domain tags use the 0x20 group, with fields 0x01..0x03.
	 */
	public final static int CIS_ROAMING_DOMAIN_TLV = 0x200000;
	public final static int CIS_ROAMING_DOMAIN_NAME_TLV = 0x200100;
	public final static int CIS_ROAMING_DOMAIN_OPERATION_TLV = 0x200200;
	public final static int CIS_ROAMING_DOMAIN_MESHID_TLV = 0x200300;

	/**
	 * Mesh info tags use the 0x15 group. GW_IP_MASK takes field 0x08, after CLEAR (0x06) and
	 * STATUS (0x07), not next to the other address fields.
	 */
	public final static int CIS_MESH_INFO_TLV = 0x150000;
	public final static int CIS_MESH_ID_TLV = 0x150100;
	public final static int CIS_MESH_NAME_TLV = 0x150200;
	public final static int CIS_MESH_IP_ADDR_TLV = 0x150300;
	public final static int CIS_MESH_IP_MASK_TLV = 0x150400;
	public final static int CIS_MESH_GW_IP_ADDR_TLV = 0x150500;
	public final static int CIS_MESH_INFO_CLEAR_TLV = 0x150600;
	public final static int CIS_MESH_INFO_STATUS_TLV = 0x150700;

	public final static int CIS_MESH_GW_IP_MASK_TLV = 0x150800;

	//CIS MESH INFO STATUS
	public final static int DEFAULT_STATUS = 0xFFFFFFFF;
    public final static int MESH_UP_STATUS = 0x00000001;
    public final static int MESH_DOWN_STATUS = 0x00000000;




	//node info
	public final static int CIS_GET_NODE_INFO_FLAG = 0x1000;
	public final static int CIS_GET_BASIC_NODE_INFO_FLAG = 0x2000;
	/**
	 * These three are selector codes, not independent bits. 0x3000 equals 0x1000 | 0x2000, so a
	 * test like (value & CIS_GET_NODE_INFO_FLAG) != 0 would also match CIS_RAT_CONFIG_FLAG.
	 * Compare the whole value with ==.
	 */
	public final static int CIS_RAT_CONFIG_FLAG = 0x3000;

	/**
	 * Node info request tags use the 0x17 group, with fields 0x01..0x03.
	 */
	public final static int CIS_GET_NODE_INFO_TLV = 0x170000;
	public final static int CIS_GET_NODE_INFO_MESH_ID_TLV = 0x170100;
	public final static int CIS_GET_NODE_INFO_TYPE_TLV = 0x170200;
	public final static int CIS_GET_NODE_INFO_FOR_IP_TLV = 0x170300;

	/**
	 * The node info tags step by 0x0100 from 0x160100 up to 0x161000 (field 0x10). The port and
	 * RAT status tags below then step by 0x1000, so (tag >> 8) & 0xFF gives 0x20 for PORT_NUM, not
	 * 0x11.
	 */
	public final static int CIS_NODE_INFO_TLV = 0x160000;
	public final static int CIS_NODE_INFO_NODE_TYPE_TLV = 0x160100;
	public final static int CIS_NODE_INFO_NODE_IP_TLV = 0x160200;
	public final static int CIS_NODE_INFO_MESH_ID_TLV = 0x160300;
	public final static int CIS_NODE_INFO_NODE_SERIAL_TLV = 0x160400;
	public final static int CIS_NODE_INFO_NODE_NAME_TLV = 0x160500;
	public final static int CIS_NODE_INFO_PROD_ID_TLV = 0x160600;
	public final static int CIS_ATTACH_INFO_MESH_ID_TLV = 0x160700;
	public final static int CIS_ATTACH_INFO_STAT_IP_TLV = 0x160800;
	public final static int CIS_ATTACH_INFO_LOCAL_IFID_TLV = 0x160900;
	public final static int CIS_ATTACH_INFO_REMOTE_IFID_TLV = 0x160a00;
	public final static int CIS_ATTACH_INFO_TYPE_TLV = 0x160b00;

	/**
	 * CLEAR_NODE_INTO and the tags after it continue the 0x0100 steps as fields 0x0c..0x10.
	 */
	public final static int CIS_CLEAR_NODE_INTO_TLV = 0x160c00;
	public final static int CIS_NODE_INFO_STATUS_TLV = 0x160d00;
	public final static int CIS_NODE_INFO_CI_ETHSC_STATE_TLV = 0x160e00;
	public final static int CIS_NODE_INFO_CI_ETHSC_REMOTE_IP_TLV = 0x160f00;
	public final static int CIS_NODE_INFO_CI_ETHSC_LINK_STATE_TLV = 0x161000;

	/**
	 * These four tags (0x162000..0x165000) move in bits 12..15 and leave bits 8..11 zero.
	 */
	public final static int CIS_NODE_INFO_PORT_NUM_TLV = 0x162000;
	public final static int CIS_NODE_INFO_PORT_ENABLE_TLV = 0x163000;
	public final static int CIS_NODE_INFO_PORT_ACTIVE_TLV = 0x164000;

	public final static int CIS_NODE_INFO_RAT_STATUS_TLV = 0x165000;
	/**
	 * RAT config tags use the 0x21 group, with fields 0x01..0x04.
	 */
	public final static int CIS_RAT_CONFIG_TLV = 0x210000;
	public final static int CIS_RAT_CONFIG_NODE_IP_TLV = 0x210100;
	public final static int CIS_RAT_CONFIG_STATE_TLV = 0x210200;
	public final static int CIS_RAT_CONFIG_PERIOD_TLV = 0x210300;
	public final static int CIS_RAT_CONFIG_INTERVAL_TLV = 0x210400;

	// Footprint values
	public final static int CIS_RAT_FOOTPRINT_TLV = 0x200000;
	public final static int CIS_RAT_FOOTPRINT_TIMESTAMP_TLV = 0x200100;
	public final static int CIS_RAT_FOOTPRINT_NODE_IP_TLV = 0x200200;
	public final static int CIS_RAT_FOOTPRINT_RSSI_TLV = 0x200300;
	public final static int CIS_RAT_FOOTPRINT_HOP_COUNT_TLV = 0x200400;
	public final static int CIS_RAT_FOOTPRINT_IFID_TLV = 0x200500;
	public final static int CIS_RAT_FOOTPRINT_ATTACH_INFO_TLV = 0x200600;
	public final static int CIS_RAT_FOOTPRINT_CHANNEL_TLV = 0x200700;
	public final static int CIS_RAT_FOOTPRINT_RSVD_TLV = 0x200800;

	/*
	 * File upload/download/cli command messages
	 */
	public final static int CIS_FILE_DATA_TLV = 0x310000;
	public final static int CIS_FILE_DATA_FILE_NAME = 0x310100;
	public final static int CIS_FILE_DATA_FILE_OFFSET = 0x310200;
	public final static int CIS_FILE_DATA_FILE_FINAL_SEG = 0x310300;
	public final static int CIS_FILE_DATA_FILE_BYTES = 0x310400;
	public final static int CIS_FILE_DATA_FILE_UPDOWN = 0x310500;

	/**
	 * Each flag is 1 << (field - 1) of the matching tag above. FILE_BYTES is field 0x04, so its
	 * flag is 0x0008.
	 */
	public final static int CIS_FILE_DATA_FILE_NAME_FLAG = 0x0001;
	public final static int CIS_FILE_DATA_FILE_OFFSET_FLAG = 0x0002;
	public final static int CIS_FILE_DATA_FILE_FINAL_SEG_FLAG = 0x0004;
	public final static int CIS_FILE_DATA_FILE_BYTES_FLAG = 0x0008;
	public final static int CIS_FILE_DATA_FILE_UPDOWN_FLAG = 0x0010;

	/**
	 * Neither direction is zero, so a direction byte still at its default matches neither upload
	 * nor download.
	 */
	public final static byte CIS_FILE_UPLOAD = 0x1;
	public final static byte CIS_FILE_DOWNLOAD = 0x2;

	/*
	 * RedundancyConfig and State
	 */
	public final static int CIS_REDUNDANCY_CONFIG_TLV = 0x3F0000;
	public final static int CIS_REDUNDANCY_STATE_TLV = 0x3F0100;
	public final static int CIS_REDUNDANCY_GRP_ID_TLV = 0x3F0200;
	public final static int CIS_REDUNDANCY_PRI_IPADDR_TLV = 0x3F0300;
	public final static int CIS_REDUNDANCY_SEC_IPADDR_TLV = 0x3F0400;
	public final static int CIS_REDUNDANCY_FMC_TYPE_TLV = 0x3F0500;

	/**
	 * Two separate bits, so active and standby state can be asked for together with 0x0003.
	 */
	public final static int CIS_REDUNDANCY_STATE_FLAG = 0x0001;
	public final static int CIS_STANDBY_REDUNDANCY_STATE_FLAG = 0x0002;


	/*
	 * Node Upgrade TLV
	 */
	public final static int CIS_NODE_UPG_UPGRADE_TLV = 0x3B0000;
	public final static int CIS_NODE_UPG_SERIAL_NUMBER_TLV = 0x3B0100;
	public final static int CIS_NODE_UPG_NODE_TYPE_TLV = 0x3B0200;
	public final static int CIS_NODE_UPG_ACTIVATE_IMAGE_TLV = 0x3B0300;
	public final static int CIS_NODE_UPG_FMW_VERSION_TLV = 0x3B0400;
	public final static int CIS_NODE_UPG_UPGRADE_STATUS_TLV = 0x3B0500;
	public final static int CIS_NODE_UPG_DOWNLOAD_STATUS_TLV = 0x3B0600;
	public final static int CIS_NODE_UPG_DOWNLOAD_PERCENT_TLV = 0x3B0700;
	public final static int CIS_NODE_UPG_BURN_STATUS_TLV = 0x3B0800;
	public final static int CIS_NODE_UPG_BURN_PERCENT_TLV = 0x3B0900;
	public final static int CIS_TO_NODE_IMAGE_HEADER_TLV = 0x3B0A00;
	public final static int CIS_NODE_UPG_NODE_IP_TLV = 0x3B0B00;
	public final static int CIS_NODE_UPG_STATUS_INFO_TLV = 0x3B0C00;
	public final static int CIS_NODE_UPG_STATUS_TLV = 0x3B0D00;

	/**
	 * These bits do not follow tag order. STATUS is bit 0 while SERIAL_NUMBER (field 0x01) is bit
	 * 1, so pair flags and tags by name.
	 */
	public final static int CIS_NODE_UPG_STATUS_FLAG = 0x0001;
	public final static int CIS_NODE_UPG_SERIAL_NUMBER_FLAG = 0x0002;
	public final static int CIS_NODE_UPG_NODE_TYPE_FLAG = 0x0004;
	public final static int CIS_NODE_UPG_LIST_FLAG = 0x0008;

	/*
	 * Node firmware lists
	 */
	public final static int CIS_NODE_FW_LIST_TLV = 0x3C0000;
	public final static int CIS_NODE_FW_LIST_TYPE_TLV = 0x3C0100;
	public final static int CIS_NODE_FW_INDEX_TLV = 0x3C0200;
	public final static int CIS_NODE_FW_IP_ADDRESS_TLV = 0x3C0300;
	public final static int CIS_NODE_FW_NODE_TYPE_TLV = 0x3C0400;
	public final static int CIS_NODE_FW_SERIAL_NUM_TLV = 0x3C0500;
	/**
	 * Each image has a state/version tag pair. Image A uses subfields 06/07 and image B uses
	 * 08/09.
	 */
	public final static int CIS_NODE_FW_ST_IMG_A_TLV = 0x3C0600;
	public final static int CIS_NODE_FW_VER_IMG_A_TLV = 0x3C0700;
	public final static int CIS_NODE_FW_ST_IMG_B_TLV = 0x3C0800;
	public final static int CIS_NODE_FW_VER_IMG_B_TLV = 0x3C0900;
	/**
	 * The new-image tags take fields 0x0a..0x0c, right after the two image state/version pairs.
	 */
	public final static int CIS_NODE_FW_NEW_PATH_TLV = 0x3C0A00;
	public final static int CIS_NODE_FW_NEW_VER_TLV = 0x3C0B00;
	public final static int CIS_NODE_FW_NEW_STATUS_TLV = 0x3C0C00;

	/*
	 * Node config list
	 */
	public final static int CIS_NODE_CONFIG_LIST_FLAG = 0x0001;
	public final static int CIS_NODE_RADIO_CONFIG_LIST_FLAG = 0x0002;

	public final static int CIS_NODE_PORT_CONFIG_LIST_FLAG = 0x0004;
	public final static int CIS_NODE_QOS_CONFIG_LIST_FLAG = 0x0008;
	public final static int CIS_NODE_VLAN_CONFIG_LIST_FLAG = 0x0010;
	public final static int CIS_NODE_MAC_ACL_CONFIG_LIST_FLAG = 0x0020;
	public final static int CIS_NODE_MOB_NODE_RED_LIST_FLAG = 0x0040;

	/**
	 * The config list, radio, port, QoS, VLAN and MAC filter tags all share the 0x3D group. They
	 * do not keep one stride, so treat each tag as a fixed value and never compute one from
	 * another.
	 */
	public final static int CIS_NODE_CONFIG_LIST_TLV = 0x3D0000;
	public final static int CIS_NODE_CONFIG_SERIAL_NUMBER_TLV = 0x3D0100;
	public final static int CIS_NODE_CONFIG_NODE_TYPE_TLV = 0x3D0200;

	/*
	 * Node Radio Config
	 */
	public final static int CIS_NODE_RADIO_CONFIG_RADIO_INDEX_TLV = 0x3D0300;
	public final static int CIS_NODE_RADIO_CONFIG_RADIO_ANTENNA_GAIN_TLV = 0x3D0400;
	public final static int CIS_NODE_RADIO_CONFIG_RADIO_TX_POWER_TLV = 0x3D0500;

	/*
	 * Node Port Config
	 */
	public final static int CIS_NODE_PORT_CONFIG_PORT_INDEX_TLV = 0x3D0600;
	public final static int CIS_NODE_PORT_CONFIG_PORT_ENABLE_TLV = 0x3D0700;
	public final static int CIS_NODE_PORT_CONFIG_PORT_SPEED_TLV = 0x3D0800;
	public final static int CIS_NODE_PORT_CONFIG_PORT_DUPLEX_TLV = 0x3D0900;
	public final static int CIS_NODE_PORT_CONFIG_PORT_PRIORITY_TLV = 0x3D0A00;
	public final static int CIS_NODE_PORT_CONFIG_PORT_AUTO_NEG_ENA_TLV = 0x3D0B00;
	public final static int CIS_NODE_PORT_CONFIG_PORT_JUMBO_FRAME_TLV = 0x3D0C00;
	public final static int CIS_NODE_PORT_CONFIG_PORT_VALID_TLV = 0x3D0D00;

	/*
	 * Node QoS Config
	 */
	public final static int CIS_NODE_QOS_CONFIG_COS_TYPE_TLV = 0x3D0E00;
	public final static int CIS_NODE_QOS_CONFIG_PORT1COS_TLV = 0x3D0F00;
	/**
	 * From here the 0x3D tags step by 0x1000 (0x3D1000, 0x3D2000, ...) and not by 0x0100.
	 */
	public final static int CIS_NODE_QOS_CONFIG_PORT2COS_TLV = 0x3D1000;
	public final static int CIS_NODE_QOS_CONFIG_PORT3COS_TLV = 0x3D2000;
	public final static int CIS_NODE_QOS_CONFIG_PORT4COS_TLV = 0x3D3000;
	public final static int CIS_NODE_QOS_CONFIG_DOT1PCOS_TLV = 0x3D4000;

	/*
	 * Node VLAN
	 */
	public final static int CIS_NODE_VLAN_CONFIG_VLAN_INDEX = 0x3D5000;
	/**
	 * This value (0x3D6D00) sets bits 8..11, unlike its 0x1000-step neighbours 0x3D5000 and
	 * 0x3D7000.
	 */
	public final static int CIS_NODE_VLAN_CONFIG_VLAN_VALID_TLV = 0x3D6D00;
	public final static int CIS_NODE_VLAN_CONFIG_MGMT_VLAN = 0x3D7000;
	/**
	 * Despite its name, this is a tag in the 0x3D group, not a single-bit mask.
	 */
	public final static int CIS_NODE_VLAN_CONFIG_MGMT_VLAN_FLAG = 0x3D8000;
	public final static int CIS_NODE_VLAN_CONFIG_PRI_VLAN = 0x3D9000;
	public final static int CIS_NODE_VLAN_CONFIG_PRI_VLAN_TAG_EN = 0x3DA000;
	public final static int CIS_NODE_VLAN_CONFIG_VLAN_CFG_TYPE = 0x3DB000;
	public final static int CIS_NODE_VLAN_CONFIG_VLAN_BMAP = 0x3DC000;

	/*
	 * Node MAC filter profile
	 */
	public final static int CIS_NODE_MAC_FILTER_ACL_NUM_MAC = 0x3DD000;
	public final static int CIS_NODE_MAC_FILTER_ACL_TYPE = 0x3DE000;
	public final static int CIS_NODE_MAC_FILTER_ACL_MAC_INDEX = 0x3DF000;
	/**
	 * The last three tags here go back to 0x0100 steps (0x3D1100, 0x3D1200, 0x3D1300). They sit
	 * numerically between the QoS tags 0x3D1000 and 0x3D2000.
	 */
	public final static int CIS_NODE_MAC_FILTER_ACL_MAC_ADDRESS = 0x3D1100;
	public final static int CIS_NODE_CONFIG_TYPE_TLV = 0x3D1200;
	public final static int CIS_NODE_MOB_NODE_RED_TLV = 0x3D1300;

	/**
	 * Each change flag is a single bit (0x01..0x40), so several changes can be reported in one
	 * int.
	 */
	public final static int CIS_NODE_PORT_CFG_CHANGED = 0x0001;
	public final static int CIS_NODE_PORT_VLAN_CFG_CHANGED = 0x0002;
	public final static int CIS_NODE_COS_CFG_CHANGED = 0x0004;
	/**
	 * ALL_CFG_CHANGED is just bit 3 and does not contain the other change bits. With only it set,
	 * (flags & CIS_NODE_PORT_CFG_CHANGED) is 0, so test for it on its own.
	 */
	public final static int CIS_NODE_ALL_CFG_CHANGED = 0x0008;
	public final static int CIS_NODE_MAC_CFG_CHANGED = 0x0010;
	public final static int CIS_NODE_MCAST_CFG_CHANGED = 0x0020;
	public final static int CIS_NODE_MNR_CFG_CHANGED = 0x0040;

	//mac filter profile
	public static final int CIS_NODE_MAC_FILTER_UNKNOWN = 0x0;
	public static final int CIS_NODE_MAC_FILTER_ALLOW = 0x1;
	public static final int CIS_NODE_MAC_FILTER_DENY = 0x2;

	/**
	 * With 64 entries, a valid zero-based filter index is 0..63.
	 */
	public static final int MAX_CIS_MAC_ACL_FILTER = 64;

	/**
	 * Enable is 1 and disable is 0, so an unset int reads as disabled.
	 */
	public final static int CIS_MOBILE_NODE_REDUNDANCY_ENABLE = 0x00000001;
	/**
	 * 0x000000 is simply 0, the same as 0x00000000.
	 */
	public final static int CIS_MOBILE_NODE_REDUNDANCY_DISABLE = 0x000000;

	/**
	 * The byte and long sizes describe the same buffer. 64 longs * 8 bytes = 512 bytes, and 512 *
	 * 8 = 4096 bits, which is one bit for each 12-bit 802.1Q VLAN ID (0..4095). Change both sizes
	 * together.
	 */
	public final static int MAX_VLAN_BUFFER_BYTE_SIZE = 512;
	public final static int MAX_VLAN_BUFFER_LONG_SIZE = 64;


	/*
	 * Event log
	 */
	public final static int CIS_EVENT_LIST_FLAG = 0x0001;
	public final static int CIS_EVENT_STATUS_FLAG = 0x0002;

	/**
	 * Event data tags use the 0x3E group, with fields 0x01..0x06.
	 */
	public final static int CIS_EVENT_DATA_LIST_TLV = 0x3E0000;
	public final static int CIS_EVENT_DATA_FIRST_LOG_INDEX_TLV = 0x3E0100;
	public final static int CIS_EVENT_DATA_FIRST_LOG_TIMESTAMP_TLV = 0x3E0200;
	public final static int CIS_EVENT_DATA_LAST_LOG_INDEX_TLV = 0x3E0300;
	public final static int CIS_EVENT_DATA_LAST_LOG_TIMESTAMP_TLV = 0x3E0400;
	public final static int CIS_EVENT_DATA_TOTAL_LOG_TLV = 0x3E0500;
	public final static int CIS_EVENT_DATA_EVENT_LOG_MSG_TLV = 0x3E0600;


	/*
	 * Backup configuration and restore status
	 */
	public final static int CIS_BACKUP_RESTORE_CONFIG_TLV = 0x230000;
	public final static int CIS_BACKUP_RESTORE_STATUS_TLV = 0x230100;
	public final static int CIS_BACKUP_RESTORE_ERROR_CODE_TLV = 0x230200;
	public final static int CIS_BACKUP_RESTORE_PERCENTAGE_TLV = 0x230300;
	public final static int CIS_BACKUP_RESTORE_OPERATION_CODE_TLV = 0x230400;

	/*
	 * Topology info
	 */
	public final static int TOPO_TLV = 0x010000;
	public final static int TOPO_NUM_EDGES_ID = 0x010100;
	public final static int TOPO_EDGE_ID = 0x010200;
	public final static int TOPO_CONNECTED_ID = 0x010300;
	public final static int TOPO_NUM_CONN_NODES_ID = 0x010400;
	public final static int TOPO_LINK_STATUS = 0x010500;
	public final static int TOPO_LOCAL_PIF = 0x010600;
	public final static int TOPO_IF_TYPE = 0x010700;
	public final static int TOPO_NEIGHBOR_ADDR = 0x010800;
	public final static int TOPO_NEIGHBOR_VER = 0x010900;
	public final static int TOPO_LOCAL_VIF = 0x010a00;
	public final static int TOPO_REMOTE_VIF = 0x010b00;
	/**
	 * The topology fields keep 0x0100 steps through VER_MISMATCH at 0x011000 (field 0x10).
	 */
	public final static int TOPO_SYNC_ACTION = 0x010c00;
	public final static int TOPO_REMOTE_PIF = 0x010d00;
	public final static int TOPO_REDUNDANCY_STATE = 0x010e00;
	public final static int TOPO_LOCAL_CIS_ID = 0x010f00;
	public final static int TOPO_VER_MISMATCH = 0x011000;

	/*
	 * File upload/download TLV messages
	 */
	public final static int FILE_DATA_TLV = 0x220000;
	public final static int FILE_DATA_FILE_NAME = 0x220100;
	public final static int FILE_DATA_FILE_OFFSET = 0x220200;
	public final static int FILE_DATA_FILE_FINAL_SEG = 0x220300;
	public final static int FILE_DATA_FILE_BYTES = 0x220400;
	public final static int FILE_DATA_FILE_UPDOWN = 0x220500;

	/**
	 * These flag values are identical to the CIS_FILE_DATA_*_FLAG values (0x0001..0x0010), so a
	 * mask built from one set reads the same under the other.
	 */
	public final static int FILE_DATA_FILE_NAME_FLAG = 0x0001;
	public final static int FILE_DATA_FILE_OFFSET_FLAG = 0x0002;
	public final static int FILE_DATA_FILE_FINAL_SEG_FLAG = 0x0004;
	public final static int FILE_DATA_FILE_BYTES_FLAG = 0x0008;
	public final static int FILE_DATA_FILE_UPDOWN_FLAG = 0x0010;

	/**
	 * These are single bits 0..3, so all four items together give 0x000F.
	 */
	public final static int CIS_BACKUP_RESTORE_STATUS_FLAG = 0x0001;
	public final static int CIS_BACKUP_RESTORE_ERROR_CODE_FLAG = 0x0002;
	public final static int CIS_BACKUP_RESTORE_PERCENTAGE_FLAG = 0x0004;
	public final static int CIS_BACKUP_RESTORE_OPERATION_CODE_FLAG = 0x0008;

	/**
	 * Upload and download keep the same values (1, 2) as CIS_FILE_UPLOAD and CIS_FILE_DOWNLOAD.
	 * Value 3 adds CLI commands.
	 */
	public final static byte FILE_UPLOAD = 0x1;
	public final static byte FILE_DOWNLOAD = 0x2;
	public final static byte FILE_CLI_COMMAND = 0x3;

	/*
	 * CIS GW definitions
	 */
	public final static byte MAX_GG_NUM_INTERFACES = 16;
	/**
	 * These limits are bytes, and Java bytes are signed. Any new value here must stay at 127 or
	 * below.
	 */
	public final static byte MAX_GATEWAY_GROUPS = 8;
	public final static byte MAX_GROUP_NAME_LEN = 32;
	public final static byte MAX_ETHSC_TUNNEL_NAME_LEN = 32;
	/**
	 * Zero means failure, so an unset result byte reads as a failed backup or restore.
	 */
	public final static byte CIS_BACKUP_RESTORE_FAILURE = 0x0;
	/**
	 * Success and busy are 1 and 2. Only a zero result byte reads as failure.
	 */
	public final static byte CIS_BACKUP_RESTORE_SUCCESS = 0x1;
	public final static byte CIS_BACKUP_RESTORE_BUSY = 0x2;
	/*
	 * Statistics related
	 */
	public final static int CIS_STATS_TLV = 0x290000;
	public final static int CIS_STATS_NODE_UP_TIME_TLV = 0x290100;
	public final static int CIS_STATS_INTF_TX_PKTS_TLV = 0x290200;
	public final static int CIS_STATS_INTF_TX_BYTES_TLV = 0x290300;
	public final static int CIS_STATS_INTF_TXDRPPKTS_TLV = 0x290400;
	public final static int CIS_STATS_INTF_RX_PKTS_TLV = 0x290500;
	public final static int CIS_STATS_INTF_RX_BYTES_TLV = 0x290600;
	public final static int CIS_STATS_INTF_RXDRPPKTS_TLV = 0x290700;
	public final static int CIS_STATS_INTF_RX_ERRORS_TLV = 0x290800;

	/**
	 * The tunnel counters mirror the interface counters in the same order: tx pkts, tx bytes, tx
	 * drops, rx pkts, rx bytes, rx drops, rx errors. Each tunnel tag is the interface tag +
	 * 0x0700, for example 0x290200 -> 0x290900.
	 */
	public final static int CIS_STATS_TUNNEL_TX_PKTS_TLV = 0x290900;
	public final static int CIS_STATS_TUNNEL_TX_BYTES_TLV = 0x290a00;
	public final static int CIS_STATS_TUNNEL_TXDRPPKTS_TLV = 0x290b00;
	public final static int CIS_STATS_TUNNEL_RX_PKTS_TLV = 0x290c00;
	public final static int CIS_STATS_TUNNEL_RX_BYTES_TLV = 0x290d00;
	public final static int CIS_STATS_TUNNEL_RXDRPPKTS_TLV = 0x290e00;
	public final static int CIS_STATS_TUNNEL_RX_ERRORS_TLV = 0x290f00;


	/**
	 * The two ADD tags come right after the tunnel counters, as fields 0x10 and 0x11 with the same
	 * 0x0100 step.
	 */
	public final static int CIS_STATS_INTF_ADD_TLV = 0x291000;
	public final static int CIS_STATS_TUNNEL_ADD_TLV = 0x291100;

}
