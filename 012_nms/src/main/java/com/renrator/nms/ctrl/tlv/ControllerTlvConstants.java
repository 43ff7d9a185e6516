/*
 * Holds the numeric codes that a controller message layer shares: request kinds, value-kind tags,
 * small operation and state codes, and many groups of TLV type codes, most with a matching set of
 * single-bit flag masks. There are no methods and no state, and every member is a compile-time
 * constant, so any class that implements or names the interface reads the same fixed values. Each
 * TLV type code packs a group number into bits 16 to 23 and an item number into bits 8 to 15, and
 * leaves the low byte zero. Each group's header code has item zero. Within a group every flag is a
 * distinct power of two, so flags can be ORed into one int mask and tested with a bitwise AND.
 */
package com.renrator.nms.ctrl.tlv;

/**
 * Fields of an interface are implicitly public, static and final, so the modifiers repeated below
 * change nothing. Because each initializer is a constant expression, javac copies the values into
 * the classes that use them, so changing a value here means recompiling those classes too.
 */
public interface ControllerTlvConstants {

    /**
     * A one-character string; ':' has no special meaning in a regular expression, so
     * String.split(DELIMITER) splits on the literal colon.
     */
    public static final String DELIMITER = ":";

    /**
     * Request kinds run from 0 to 5 with no gaps, one octet each; a byte outside 0..5 matches none
     * of them.
     */
    public static final byte NODE_GET_REQ = 0;
    public static final byte NODE_SET_REQ = 1;
    public static final byte NODE_COMMIT_REQ = 2;
    public static final byte NODE_REJECT_REQ = 3;
    public static final byte NODE_LOGIN_REQ = 4;
    public static final byte NODE_SLAVE_LOGIN_REQ = 5;

    /**
     * Value-kind tags run from 0 to 7 in one byte. TLV_NO_VALUE is 0, so a byte field left at
     * Java's default of 0 reads as TLV_NO_VALUE.
     */
    public static final byte TLV_NO_VALUE = 0;
    public static final byte TLV_INT_VALUE = 1;
    public static final byte TLV_SHORT_VALUE = 2;
    public static final byte TLV_BYTE_VALUE = 3;
    public static final byte TLV_PTR_VALUE = 4;
    public static final byte TLV_LONG_VALUE = 5;
    public static final byte TLV_BIN_VALUE = 6;
    public static final byte TLV_I18N_VALUE = 7;

    //Operation Constants
    public static final byte INTEGRATED_MODE = 1;
    /**
     * The mode codes are INTEGRATED_MODE at 1 and STANDALONE_MODE at 2, so a default byte of 0
     * names neither mode.
     */
    public static final byte STANDALONE_MODE = 2;

    /**
     * Each of the paired codes that follow uses 1 for add, direct, up and enable and 0 for remove,
     * indirect, down and disable. A nonzero test therefore picks the first sense, and an untouched
     * byte of 0 lands on the second.
     */
    public static final byte ADD_OPERATION = 1;
    public static final byte REMOVE_OPERATION = 0;

    public static final byte INDIRECT_LINK = 0;
    public static final byte DIRECT_LINK = 1;

    public static final byte TUNNEL_UP = 1;
    public static final byte TUNNEL_DOWN = 0;

    public static final byte ENABLE_OPERATION = 1;
    public static final byte DISABLE_OPERATION = 0;

    /**
     * Login states start at 1: success is 1, fail is 2 and unknown is 3. A value of 0 matches none
     * of them.
     */
    public static final int LOGIN_STATE_SUCCESS = 1;
    public static final int LOGIN_STATE_FAIL = 2;
    public static final int LOGIN_STATE_UNKNOWN = 3;

    /**
     * Controller operation codes 1 to 4 are ints. They share the values 1 to 4 with the group and
     * tunnel codes just below, so only the context in which a number is read tells which set it
     * belongs to.
     */
    public static final int CONTROLLER_REBOOT_OPERATION = 1;
    public static final int CTRL_SET_FACTORY_RESET_OPERATION = 2;
    public static final int CTRL_GET_ALL_STATS = 3;
    public static final int CTRL_START_CHANNEL_ALLOC = 4;

    /**
     * This is a second 1-to-4 numbering. NEW_CTRL_GROUP_INFO and CONTROLLER_REBOOT_OPERATION are
     * both 1, so the two sets cannot be told apart by value alone.
     */
    public static final int NEW_CTRL_GROUP_INFO = 1;
    public static final int EDIT_CTRL_GROUP_INFO = 2;
    public static final int NEW_CTRL_TUNNEL_INFO = 3;
    public static final int APPLY_MOBILE_LIST = 4;

//////////////////// Controller Misc TLV values   Start ////////////////////////////////////////

    public static final int CTRL_MISC_TLV = 0x270000;
    /**
     * The misc group is 0x27, with CTRL_MISC_TLV (0x270000) as its header and items counting up in
     * the second byte. For example, CTRL_MISC_SOFTWARE_VER at 0x270100 is item 1, and
     * CTRL_CA_ENABLE at 0x271900 is item 0x19, or 25. To split any code, (code >> 16) & 0xFF gives
     * the group and (code >> 8) & 0xFF gives the item, so 0x270A00 yields 0x27 and 0x0A.
     */
    public static final int CTRL_MISC_SOFTWARE_VER = 0x270100;
    public static final int CTRL_MISC_NODE_DISP_NAME = 0x270200;
    public static final int CTRL_MISC_NODE_SER_NO = 0x270300;
    public static final int CTRL_MISC_NODE_MODEL_NO = 0x270400;
    public static final int CTRL_MISC_NODE_LOCATION = 0x270500;
    public static final int CTRL_MISC_BOOT_VER = 0x270600;
    public static final int CTRL_MISC_STATS_REFRESH_INTERVAL = 0x270700;
    public static final int CTRL_MISC_PHY_LOC_X = 0x270800;
    public static final int CTRL_MISC_PHY_LOC_Y = 0x270900;
    public static final int CTRL_MISC_PHY_LOC_A = 0x270A00;
    public static final int CTRL_MISC_NODE_MEM_SIZE = 0x270B00;
    public static final int CTRL_MISC_NODE_FLASH_SIZE = 0x270C00;
    public static final int CTRL_MISC_ROLLOVER_VER = 0x270D00;
    public static final int CTRL_MISC_RESET_REASON = 0x270E00;
    public static final int CTRL_MISC_RESET_ADDI_INFO = 0x270F00;
    public static final int CTRL_MISC_NODE_INT_MODEL_NO = 0x271000;
    public static final int CTRL_MISC_NODE_PROD_SUB_ID = 0x271100;
    public static final int CTRL_MISC_NODE_DISP_NAME_I18N = 0x271200;
    public static final int CTRL_MISC_NODE_LOCATION_I18N = 0x271300;
    public static final int CTRL_MISC_NODE_CTRL_MAC = 0x271400;
    public static final int CTRL_MISC_NODE_LAST_SET_CONFIG_TIME = 0x271500;
    public static final int CTRL_MISC_UPTIME = 0x271600;
    public static final int CTRL_MISC_GET_STATS = 0x271700;
    /**
     * CTRL_UNCOMMITED_SW_VER and CTRL_CA_ENABLE drop MISC from their prefix but still carry group
     * 0x27, as items 0x18 and 0x19.
     */
    public static final int CTRL_UNCOMMITED_SW_VER = 0x271800;
    public static final int CTRL_CA_ENABLE = 0x271900;

    /**
     * Misc flag masks are single bits ORed into one int. For example, CTRL_MISC_SOFT_VER_FLAG |
     * CTRL_MISC_UPTIME_FLAG is 0x0001 | 0x200000 = 0x200001, and (mask & CTRL_MISC_UPTIME_FLAG) !=
     * 0 then holds. Up to CTRL_MISC_INT_MODEL_NO_FLAG the bit equals 1 << (item - 1). After that
     * the order differs: CTRL_MISC_LAST_SET_CONFIG_TIME_FLAG is 0x10000 while its code is item
     * 0x15. Pair flags with codes by name, not by arithmetic.
     */
    public static final int CTRL_MISC_SOFT_VER_FLAG = 0x0001;
    public static final int CTRL_MISC_DISP_NAME_FLAG = 0x0002;
    public static final int CTRL_MISC_SER_NO_FLAG = 0x0004;
    public static final int CTRL_MISC_MODEL_NO_FLAG = 0x0008;
    public static final int CTRL_MISC_LOCATION_FLAG = 0x0010;
    public static final int CTRL_MISC_BOOT_VER_FLAG = 0x0020;
    public static final int CTRL_MISC_STATS_REFRESH_INTERVAL_FLAG = 0x0040;
    public static final int CTRL_MISC_PHY_LOC_X_FLAG = 0x0080;
    public static final int CTRL_MISC_PHY_LOC_Y_FLAG = 0x0100;
    public static final int CTRL_MISC_PHY_LOC_A_FLAG = 0x0200;
    public static final int CTRL_MISC_MEM_SIZE_FLAG = 0x0400;
    public static final int CTRL_MISC_FLASH_SIZE_FLAG = 0x0800;
    public static final int CTRL_MISC_ROLLOVER_VER_FLAG = 0x1000;
    public static final int CTRL_MISC_RESET_REASON_FLAG = 0x2000;
    public static final int CTRL_MISC_RESET_ADDI_INFO_FLAG = 0x4000;
    public static final int CTRL_MISC_INT_MODEL_NO_FLAG = 0x8000;
    public static final int CTRL_MISC_LAST_SET_CONFIG_TIME_FLAG = 0x10000;
    public static final int CTRL_MISC_PROD_SUB_ID_FLAG = 0x20000;
    public static final int CTRL_MISC_DISP_NAME_I18N_FLAG = 0x40000;
    public static final int CTRL_MISC_LOCATION_I18N_FLAG = 0x80000;
    public static final int CTRL_MISC_CTRL_MAC_FLAG = 0x100000;
    public static final int CTRL_MISC_UPTIME_FLAG = 0x200000;
    public static final int CTRL_MISC_GET_STATS_FLAG = 0x400000;
    /**
     * NODE_MISC_UNCOMMITED_SW_FLAG is bit 23 (0x800000) and CTRL_CA_ENABLE_FLAG is bit 24
     * (0x1000000). An int mask has room for bits up to 30; using bit 31 would make the mask
     * negative.
     */
    public static final int NODE_MISC_UNCOMMITED_SW_FLAG = 0x800000;
    public static final int CTRL_CA_ENABLE_FLAG = 0x1000000;

//////////////////// Controller Misc TLV values   End ////////////////////////////////////////
//////////////////// Controller Module TLV values  Start    //////////////////////////////////    

    public static final int MODULE_MGR_TLV = 0x140000;
    /**
     * The module group is 0x14, with header 0x140000 and items 0x01 to 0x0F, one per module TLV.
     * MODULE_TRANSENG_MGR_TLV is item 0x0A, and MODULE_APCH_TLV is item 0x0F.
     */
    public static final int MODULE_NODE_MGR_TLV = 0x140100;
    public static final int MODULE_ETHER_DRV_TLV = 0x140200;
    public static final int MODULE_RADIO_DRV_TLV = 0x140300;
    public static final int MODULE_IFM_TLV = 0x140400;
    public static final int MODULE_SYS_MGR_TLV = 0x140500;
    public static final int MODULE_NMS_TLV = 0x140600;
    public static final int MODULE_MAM_TLV = 0x140700;
    public static final int MODULE_STATS_MGR_TLV = 0x140800;
    public static final int MODULE_PASSWD_MGR_TLV = 0x140900;
    public static final int MODULE_TRANSENG_MGR_TLV = 0x140A00;
    public static final int MODULE_GWAY_TLV = 0x140B00;
    public static final int MODULE_NW_CFG_TLV = 0x140C00;
    public static final int MODULE_MOBREG_TLV = 0x140D00;
    public static final int MODULE_MOBAUTH_TLV = 0x140E00;
    public static final int MODULE_APCH_TLV = 0x140F00;
    
    /**
     * Module indices run from 0 to 15 in a byte and are numbered separately from the module TLV
     * items, which start at 1: MODULE_NODE_MGR is 0 while MODULE_NODE_MGR_TLV is item 0x01.
     * MODULE_TE_MGR and MODULE_AP_MGR have no TLV or flag of the same name here.
     */
    public static final byte MODULE_NODE_MGR = 0;
    public static final byte MODULE_ETHER_DRV = 1;
    public static final byte MODULE_RADIO_DRV = 2;
    public static final byte MODULE_IFM = 3;
    public static final byte MODULE_SYS_MGR = 4;
    public static final byte MODULE_NMS = 5;
    public static final byte MODULE_MAM = 6;
    public static final byte MODULE_STATS_MGR = 7;
    public static final byte MODULE_PASSWD_MGR = 8;
    public static final byte MODULE_TE_MGR = 9;
    public static final byte MODULE_GWAY = 10;
    public static final byte MODULE_AP_MGR = 11;
    public static final byte MODULE_NW_CFG = 12;
    public static final byte MODULE_MOBREG = 13;
    public static final byte MODULE_MOBAUTH = 14;
    public static final byte MODULE_APCH = 15;

    /**
     * For indices 0 through 10 the module flag equals 1 << index; for example, MODULE_GWAY at
     * index 10 gives 0x0400. From MODULE_NW_CFG on, the bit is one lower than the index: index 12
     * gives 0x0800. Index 11, MODULE_AP_MGR, has no flag, so take flags by name.
     */
    public static final int MODULE_NODE_MGR_FLAG = 0x0001;
    public static final int MODULE_ETHER_DRV_FLAG = 0x0002;
    public static final int MODULE_RADIO_DRV_FLAG = 0x0004;
    public static final int MODULE_IFM_FLAG = 0x0008;
    public static final int MODULE_SYS_MGR_FLAG = 0x0010;
    public static final int MODULE_NMS_FLAG = 0x0020;
    public static final int MODULE_MAM_FLAG = 0x0040;
    public static final int MODULE_STATS_MGR_FLAG = 0x0080;
    public static final int MODULE_PASSWD_MGR_FLAG = 0x0100;
    public static final int MODULE_TRANSENG_MGR_FLAG = 0x0200;
    public static final int MODULE_GWAY_FLAG = 0x0400;    /*Gateway module*/
    public static final int MODULE_NW_CFG_FLAG = 0x0800;    /*Network Configuration module*/
    public static final int MODULE_MOBREG_FLAG = 0x1000;    /*Mobility Registration module*/
    public static final int MODULE_MOBAUTH_FLAG = 0x2000;   /*Mobility Authentication module*/
    public static final int MODULE_APCH_FLAG = 0x4000;      /*AP Configuration handler module*/

////////////////////////////// End  Modules  Value    //////////////////////////////////////////

//////////////////////////////  Start Controller User Account TLV value //////////////////////

    public static final int CFG_ACCOUNT_MGMT_TLV = 0x100000;
    /**
     * The account group is 0x10, with header 0x100000 and items 1 to 7. CFG_LOGIN_USER_PERMISSION
     * (item 7) has no flag of matching name, and bit 0x0040 is taken by CFG_USER_MGMT_INVERSE_FLAG
     * instead.
     */
    public static final int CFG_USER_NAME = 0x100100;
    public static final int CFG_PASSWORD = 0x100200;
    public static final int CFG_ADMIN_USER_NAME = 0x100300;
    public static final int CFG_ADMIN_PASSWORD = 0x100400;
    public static final int CFG_LOGIN_USER_NAME = 0x100500;
    public static final int CFG_LOGIN_PASSWORD = 0x100600;
    public static final int CFG_LOGIN_USER_PERMISSION = 0x100700;

    /**
     * The permission codes are admin at 1 and guest at 2, so a byte of 0 is neither.
     */
    public static final byte FT_ADMIN = 0x1; /* Admin */
    public static final byte FT_GUEST = 0x2; /* Guest */

    /**
     * Account flags for items 1 to 6 follow 1 << (item - 1); for example, CFG_LOGIN_PASSWORD is
     * item 6, which gives 0x0020.
     */
    public static final int CFG_USER_NAME_FLAG = 0x0001;
    public static final int CFG_PASSWORD_FLAG = 0x0002;
    public static final int CFG_ADMIN_USER_NAME_FLAG = 0x0004;
    public static final int CFG_ADMIN_PASSWORD_FLAG = 0x0008;
    public static final int CFG_LOGIN_USER_NAME_FLAG = 0x0010;
    public static final int CFG_LOGIN_PASSWORD_FLAG = 0x0020;
    public static final int CFG_USER_MGMT_INVERSE_FLAG = 0x0040;

//////////// End Controller User Account TLV value //////////////////////////
    
    /* Constants used in TLV */
    public static final short MAX_USERNAME_LEN = 0x0020;
    /**
     * The limits are shorts. 0x0020 is 32, 0x000f is 15 and 0x0040 is 64, so
     * MAX_ACTUAL_PASSWORD_LEN is 15, MAX_AES_KEY_LEN and MAX_NODE_LOCATION_LEN are 64, and the
     * others are 32.
     */
    public static final short MAX_PASSWORD_LEN = 0x0020;
    public static final short MAX_ACTUAL_PASSWORD_LEN = 0x000f;
    public static final short MAX_MESHNAME_LEN = 0x0020;
    public static final short MAX_VIRTUAL_MESHNAME_LEN = 0x0020;
    public static final short MAX_AES_KEY_LEN = 0x0040;
    public static final short MAX_NAME_LEN = 0x0020;
    public static final short MAX_PASSPHRASE_LEN = 0x0020;
    public static final short MAX_NODE_LOCATION_LEN = 0x0040;

    //////////////////////Firmware Upgrade///////////////
    public static final int CONTROLLER_UPGRADE_SET_OPERATION = 1;
    /**
     * Upgrade set is 1 and commit is 2. These repeat the values of CONTROLLER_REBOOT_OPERATION and
     * CTRL_SET_FACTORY_RESET_OPERATION, so the kind of message decides which meaning applies.
     */
    public static final int CONTROLLER_UPGRADE_COMMIT_OPERATION = 2;

    /*************       Get Specific Information MSG PDU      ***********************/
    public static final int CONTROLLER_GET_TLV = 0x110000;
    /**
     * The get-info group is 0x11, with header 0x110000 and items 1 to 3. No flag masks are defined
     * for it in this interface.
     */
    public static final int CONTROLLER_GET_MAC_ADDR = 0x110100;
    public static final int CONTROLLER_GET_SERIAL = 0x110200;
    public static final int CONTROLLER_GET_ID = 0x110300;

////////////// Configurable GET/SET Controller specific Info TLVs  ///////////////////////

    public static final int CTRL_SPECIFIC_INFO_TLV = 0x120000;
    /**
     * The specific-info group is 0x12, with items 0x01 to 0x0A. CTRL_FACTORY_DEFAULT_TLV (item 7)
     * has no flag, and the flags below skip it. So items 1 to 6 use 1 << (item - 1), while from
     * CTRL_MGMT_VLAN_TAG (item 8, flag 0x0040) the bit is 1 << (item - 2); CTRL_GROUP_NAME, item
     * 0x0A, gives 0x0100.
     */
    public static final int CTRL_SERIAL_NO_TLV = 0x120100;
    public static final int CTRL_ID_TLV = 0x120200;
    public static final int CTRL_IP_ADDR_TLV = 0x120300;
    public static final int CTRL_IP_MASK_TLV = 0x120400;
    public static final int CTRL_GW_IP_ADDR_TLV = 0x120500;
    public static final int CTRL_NAME_TLV = 0x120600;
    public static final int CTRL_FACTORY_DEFAULT_TLV = 0x120700;
    public static final int CTRL_MGMT_VLAN_TAG_TLV = 0x120800;
    public static final int CTRL_MGMT_VLAN_STATE_TLV = 0x120900;
    public static final int CTRL_GROUP_NAME_TLV = 0x120A00;

//////////////// Controller Specific Info TLV values Flags ////////////////////////////////

    public static final int CTRL_SERIAL_NO_FLAG = 0x0001;        // Serial Number
    /**
     * Combining the IP address, mask and gateway flags gives 0x0004 | 0x0008 | 0x0010 = 0x001C,
     * and clearing the mask bit again with & ~CTRL_IP_MASK_FLAG leaves 0x0014.
     */
    public static final int CTRL_ID_FLAG = 0x0002;        // Controller ID
    public static final int CTRL_IP_ADDR_FLAG = 0x0004;        // Ip Address
    public static final int CTRL_IP_MASK_FLAG = 0x0008;  // Network mask
    public static final int CTRL_GW_IP_ADDR_FLAG = 0x0010;  // Gateway Ip Address
    public static final int CTRL_NAME_FLAG = 0x0020;        // Controller name
    public static final int CTRL_MGMT_VLAN_TAG_FLAG = 0x0040;        // management  Vlan tag
    public static final int CTRL_MGMT_VLAN_STATE_FLAG = 0x0080;        // management  Vlan status
    public static final int CTRL_GROUP_NAME_FLAG = 0x0100; //group name
    
/////////////////////// Controller Specific Information per layer ///////////////////////
    
    public static final int CTRL_INFO_TLV = 0x130000;
    /**
     * The per-layer info group is 0x13, with header CTRL_INFO_TLV at 0x130000. Items 1 to 7 pair
     * with flags 1 << (item - 1); for example, CTRL_NEIGHBOR_MESH_INFO is item 7 with 0x0040.
     */
    public static final int CTRL_NEIGHBOR_INFO_TLV = 0x130100;
    public static final int CTRL_MESH_INFO_TLV = 0x130200;
    public static final int CTRL_MOBILE_NODE_INFO_TLV = 0x130300;
    public static final int CTRL_AP_INFO_TLV = 0x130400;
    public static final int CTRL_STATS_INFO_TLV = 0x130500;
    public static final int CTRL_AP_STATION_MOBILITY_INFO_TLV = 0x130600;
    public static final int CTRL_NEIGHBOR_MESH_INFO_TLV = 0x130700;

    public static final int CTRL_NEIGHBOR_INFO_FLAG = 0x0001;
    public static final int CTRL_MESH_INFO_FLAG = 0x0002;
    public static final int CTRL_MOBILE_NODE_INFO_FLAG = 0x0004;
    public static final int CTRL_AP_INFO_FLAG = 0x0008;
    public static final int CTRL_STATS_INFO_FLAG = 0x0010;
    public static final int CTRL_AP_STATION_MOBILITY_INFO_FLAG = 0x0020;
    public static final int CTRL_NEIGHBOR_MESH_INFO_FLAG = 0x0040; 
    
    /**
     * The mobile group is 0x21, with header 0x210000 and items 0x01 to 0x0C. No flag masks are
     * defined for it here.
     */
    public static final int CTRL_MOBILE_INFO_TLV = 0x210000;
    public static final int CTRL_MOBILE_MESH_ID_TLV = 0x210100;
    public static final int CTRL_MOBILE_NODE_IPADDR_TLV = 0x210200;
    public static final int CTRL_MOBILE_HOME_MESH_ID_TLV = 0x210300;
    public static final int CTRL_MOBILE_STATIC_IPADDR_TLV = 0x210400;
    public static final int CTRL_MOBILE_STATIC_MESH_ID_TLV = 0x210500;
    public static final int CTRL_MOBILE_STATIC_ATTACH_TYPE_TLV = 0x210600;
    public static final int CTRL_MOBILE_OLD_IPADDR_TLV = 0x210700;
    public static final int CTRL_MOBILE_OLD_MESH_ID_TLV = 0x210800;
    public static final int CTRL_MOBILE_OLD_ATTACH_TYPE_TLV = 0x210900;
    public static final int CTRL_ADD_MOBILE_NODE_TLV = 0x210A00;
    public static final int CTRL_MOBILE_NODE_NAME_TLV = 0x210B00;
    public static final int CTRL_MOBILE_NODE_SERIAL_TLV = 0x210C00;

    /**
     * The tunnel group is 0x22, with items 1 to 8 and flags 1 << (item - 1); CTRL_TUNNEL_ADD_TLV
     * is item 8 and pairs with 0x0080.
     */
    public static final int CTRL_TUNNEL_INFO_TLV = 0x220000;
    public static final int CTRL_TUNNEL_IPADDR_TLV = 0x220100;
    public static final int CTRL_TUNNEL_MASK_TLV = 0x220200;
    public static final int CTRL_TUNNEL_GW_IPADDR_TLV = 0x220300;
    public static final int CTRL_TUNNEL_AES_TYPE_TLV = 0x220400;
    public static final int CTRL_TUNNEL_AES_KEY_TLV = 0x220500;
    public static final int CTRL_GW_TUNNEL_AES_TYPE_TLV = 0x220600;
    public static final int CTRL_GW_TUNNEL_AES_KEY_TLV = 0x220700;
    public static final int CTRL_TUNNEL_ADD_TLV = 0x220800;

    public static final int CTRL_TUNNEL_IPADDR_FLAG = 0x0001;
    public static final int CTRL_TUNNEL_MASK_FLAG = 0x0002;
    public static final int CTRL_TUNNEL_GW_IPADDR_FLAG = 0x0004;
    public static final int CTRL_TUNNEL_AES_TYPE_FLAG = 0x0008;
    public static final int CTRL_TUNNEL_AES_KEY_FLAG = 0x0010;
    public static final int CTRL_GW_TUNNEL_AES_TYPE_FLAG = 0x0020;
    public static final int CTRL_GW_TUNNEL_AES_KEY_FLAG = 0x0040;
    public static final int CTRL_TUNNEL_ADD_FLAG = 0x0080;

    /**
     * The AP tunnel group is 0x23. Items 1 to 7 pair in order with flags 0x0001 to 0x0040, which
     * are declared directly after the codes without a blank line.
     */
    public static final int CTRL_AP_TUNNEL_INFO_TLV = 0x230000;
    public static final int CTRL_AP_TUNNEL_IPADDR_TLV = 0x230100;
    public static final int CTRL_AP_TUNNEL_MASK_TLV = 0x230200;
    public static final int CTRL_AP_TUNNEL_GW_IPADDR_TLV = 0x230300;
    public static final int CTRL_AP_TUNNEL_AES_TYPE_TLV = 0x230400;
    public static final int CTRL_AP_TUNNEL_AES_KEY_TLV = 0x230500;
    public static final int CTRL_AP_TUNNEL_ADD_TLV = 0x230600;
    public static final int CTRL_AP_OPERATION_MODE_TLV = 0x230700;
    public static final int CTRL_AP_TUNNEL_IPADDR_FLAG = 0x0001;
    public static final int CTRL_AP_TUNNEL_MASK_FLAG = 0x0002;
    public static final int CTRL_AP_TUNNEL_GW_IPADDR_FLAG = 0x0004;
    public static final int CTRL_AP_TUNNEL_AES_TYPE_FLAG = 0x0008;
    public static final int CTRL_AP_TUNNEL_AES_KEY_FLAG = 0x0010;
    public static final int CTRL_AP_TUNNEL_ADD_FLAG = 0x0020;
    public static final int CTRL_AP_OPERATION_MODE_FLAG = 0x0040;

    /**
     * The gateway tunnel group is 0x24, with items 1 to 0x0C. Flags run in item order up to
     * CTRL_GW_TUNNEL_ADD_FLAG (item 10, 0x0200), so CTRL_GW_TUNNEL_STATUS_TLV and
     * CTRL_GW_MGMT_IPADDR_TLV have no flag here.
     */
    public static final int CTRL_GW_TUNNEL_TLV = 0x240000;
    public static final int CTRL_GW_MESH_ID_TLV = 0x240100;
    public static final int CTRL_GW_IPADDR_TLV = 0x240200;
    public static final int CTRL_GW_REMOTE_IPADDR_TLV = 0x240300;
    public static final int CTRL_GW_SUBNET_MASK_TLV = 0x240400;
    public static final int CTRL_GW_GW_IPADDR_TLV = 0x240500;
    public static final int CTRL_GW_AES_TYPE_TLV = 0x240600;
    public static final int CTRL_GW_AES_KEY_TLV = 0x240700;
    public static final int CTRL_GW_TUNNEL_NAME_TLV = 0x240800;
    public static final int CTRL_GW_TUNNEL_INTFID_TLV = 0x240900;
    public static final int CTRL_GW_TUNNEL_ADD_TLV = 0x240A00;
    public static final int CTRL_GW_TUNNEL_STATUS_TLV = 0x240B00;
    public static final int CTRL_GW_MGMT_IPADDR_TLV = 0x240C00;

    public static final int CTRL_GW_MESH_ID_FLAG = 0x0001;
    public static final int CTRL_GW_IPADDR_FLAG = 0x0002;
    public static final int CTRL_GW_REMOTE_IPADDR_FLAG = 0x0004;
    public static final int CTRL_GW_SUBNET_MASK_FLAG = 0x0008;
    public static final int CTRL_GW_GW_IPADDR_FLAG = 0x0010;
    public static final int CTRL_GW_AES_TYPE_FLAG = 0x0020;
    public static final int CTRL_GW_AES_KEY_FLAG = 0x0040;
    public static final int CTRL_GW_TUNNEL_NAME_FLAG = 0x0080;
    public static final int CTRL_GW_TUNNEL_INTFID_FLAG = 0x0100;
    public static final int CTRL_GW_TUNNEL_ADD_FLAG = 0x0200;

    //Neighbor Controller tunnel TLV

    public static final int NEIGHBOR_CTRL_TUNNEL_INFO_TLV = 0x250000;
    /**
     * The neighbor tunnel group is 0x25, with items 1 to 0x0C and a controller ID as item 1. Flags
     * stop at NEIGHBOR_CTRL_TUNNEL_NAME_FLAG (item 8, 0x0080), leaving items 9 to 12 without a
     * flag.
     */
    public static final int NEIGHBOR_CTRL_ID_TLV = 0x250100;
    public static final int NEIGHBOR_CTRL_TUNNEL_IPADDR_TLV = 0x250200;
    public static final int NEIGHBOR_CTRL_TUNNEL_REMOTE_IPADDR_TLV = 0x250300;
    public static final int NEIGHBOR_CTRL_TUNNEL_MASK_TLV = 0x250400;
    public static final int NEIGHBOR_CTRL_TUNNEL_GW_IPADDR_TLV = 0x250500;
    public static final int NEIGHBOR_CTRL_TUNNEL_AES_TYPE_TLV = 0x250600;
    public static final int NEIGHBOR_CTRL_TUNNEL_AES_KEY_TLV = 0x250700;
    public static final int NEIGHBOR_CTRL_TUNNEL_NAME_TLV = 0x250800;
    public static final int NEIGHBOR_CTRL_TUNNEL_INTFID_TLV = 0x250900;
    public static final int NEIGHBOR_CTRL_TUNNEL_ADD_TLV = 0x250A00;
    public static final int NEIGHBOR_CTRL_TUNNEL_STATUS_TLV = 0x250B00;
    public static final int NEIGHBOR_CTRL_MGMT_IPADDR_TLV = 0x250C00;

    public static final int NEIGHBOR_CTRL_ID_FLAG = 0x0001;
    public static final int NEIGHBOR_CTRL_TUNNEL_IPADDR_FLAG = 0x0002;
    public static final int NEIGHBOR_CTRL_TUNNEL_REMOTE_IPADDR_FLAG = 0x0004;
    public static final int NEIGHBOR_CTRL_TUNNEL_MASK_FLAG = 0x0008;
    public static final int NEIGHBOR_CTRL_TUNNEL_GW_IPADDR_FLAG = 0x0010;
    public static final int NEIGHBOR_CTRL_TUNNEL_AES_TYPE_FLAG = 0x0020;
    public static final int NEIGHBOR_CTRL_TUNNEL_AES_KEY_FLAG = 0x0040;
    public static final int NEIGHBOR_CTRL_TUNNEL_NAME_FLAG = 0x0080;

    /**
     * The mobile list group is 0x26: one header, one item and the item's single flag bit.
     */
    public static final int CTRL_MOBILE_LIST_TLV = 0x260000;
    public static final int CTRL_MOBILE_LIST_MESH_ID_TLV = 0x260100;
    public static final int CTRL_MOBILE_LIST_FLAG = 0x0001;

    /**
     * The tunnel AP codes are items 1 to 6 under header 0x260000, with no flag masks defined for
     * them in this interface.
     */
    public static final int CTRL_TUNNEL_AP_INFO_TLV = 0x260000;
    public static final int CTRL_TUNNEL_AP_SERIAL_NO_TLV = 0x260100;
    public static final int CTRL_TUNNEL_AP_INTFID_TLV = 0x260200;
    public static final int CTRL_TUNNEL_AP_REMOTE_IPADDR_TLV = 0x260300;
    public static final int CTRL_TUNNEL_AP_IPADDR_TLV = 0x260400;
    public static final int CTRL_TUNNEL_AP_GROUP_NAME_TLV = 0x260500;
    public static final int CTRL_TUNNEL_AP_ADD_TLV = 0x260600;

    /**
     * The AP station mobility group is 0x28, with header 0x280000 and items 1 to 6. No flag masks
     * are defined for it here.
     */
    public static final int AP_STATION_MOBILITY_INFO_TLV = 0x280000;
    public static final int AP_STATION_MAC_ADDRESS_TLV = 0x280100;
    public static final int AP_STATION_MAC_BSSID_TLV = 0x280200;
    public static final int AP_STATION_HOME_MAC_BSSID_TLV = 0x280300;
    public static final int AP_MANAGEMENT_IP_TLV = 0x280400;
    public static final int AP_STATION_HOME_FOREIGN_STATUS_TLV = 0x280500;
    public static final int AP_STATION_ADD_TLV = 0x280600;

    /**
     * Link states are ints: down is 0, up is 1 and unknown is 2. A nonzero test would treat
     * unknown as up, so compare with TUNNEL_LINK_UP directly.
     */
    public static final int TUNNEL_LINK_UNKNOWN = 2;
    public static final int TUNNEL_LINK_UP = 1;
    public static final int TUNNEL_LINK_DOWN = 0;
    //////////////////////// Controller Get Stats related flags ////////////////////
    //// Controller all level Stats
    public static final int CTRL_STATS_TLV = 0x290000;
    /**
     * The stats group is 0x29, with header 0x290000. Items 1 to 0x0F pair with flags 1 << (item -
     * 1); for example, CTRL_STATS_TUNNEL_RX_ERRORS is item 0x0F and gives 0x4000. The two ADD
     * codes, items 0x10 and 0x11, have no flags, and the fifteen flags together fill 0x7FFF.
     */
    public static final int CTRL_STATS_NODE_UP_TIME_TLV = 0x290100;
    public static final int CTRL_STATS_INTF_TX_PKTS_TLV = 0x290200;
    public static final int CTRL_STATS_INTF_TX_BYTES_TLV = 0x290300;
    public static final int CTRL_STATS_INTF_TXDRPPKTS_TLV = 0x290400;
    public static final int CTRL_STATS_INTF_RX_PKTS_TLV = 0x290500;
    public static final int CTRL_STATS_INTF_RX_BYTES_TLV = 0x290600;
    public static final int CTRL_STATS_INTF_RXDRPPKTS_TLV = 0x290700;
    public static final int CTRL_STATS_INTF_RX_ERRORS_TLV = 0x290800;
    public static final int CTRL_STATS_TUNNEL_TX_PKTS_TLV = 0x290900;
    public static final int CTRL_STATS_TUNNEL_TX_BYTES_TLV = 0x290A00;
    public static final int CTRL_STATS_TUNNEL_TXDRPPKTS_TLV = 0x290B00;
    public static final int CTRL_STATS_TUNNEL_RX_PKTS_TLV = 0x290C00;
    public static final int CTRL_STATS_TUNNEL_RX_BYTES_TLV = 0x290D00;
    public static final int CTRL_STATS_TUNNEL_RXDRPPKTS_TLV = 0x290E00;
    public static final int CTRL_STATS_TUNNEL_RX_ERRORS_TLV = 0x290F00;
    public static final int CTRL_STATS_INTF_ADD_TLV = 0x291000;
    public static final int CTRL_STATS_TUNNEL_ADD_TLV = 0x291100;

    public static final int CTRL_STATS_NODE_UP_TIME_FLAG = 0x0001;
    public static final int CTRL_STATS_INTF_TX_PKTS_FLAG = 0x0002;
    public static final int CTRL_STATS_INTF_TX_BYTES_FLAG = 0x0004;
    public static final int CTRL_STATS_INTF_TXDRPPKTS_FLAG = 0x0008;
    public static final int CTRL_STATS_INTF_RX_PKTS_FLAG = 0x0010;
    public static final int CTRL_STATS_INTF_RX_BYTES_FLAG = 0x0020;
    public static final int CTRL_STATS_INTF_RXDRPPKTS_FLAG = 0x0040;
    public static final int CTRL_STATS_INTF_RX_ERRORS_FLAG = 0x0080;
    public static final int CTRL_STATS_TUNNEL_TX_PKTS_FLAG = 0x0100;
    public static final int CTRL_STATS_TUNNEL_TX_BYTES_FLAG = 0x0200;
    public static final int CTRL_STATS_TUNNEL_TXDRPPKTS_FLAG = 0x0400;
    public static final int CTRL_STATS_TUNNEL_RX_PKTS_FLAG = 0x0800;
    public static final int CTRL_STATS_TUNNEL_RX_BYTES_FLAG = 0x1000;
    public static final int CTRL_STATS_TUNNEL_RXDRPPKTS_FLAG = 0x2000;
    public static final int CTRL_STATS_TUNNEL_RX_ERRORS_FLAG = 0x4000;

    /**
     * Group numbers are hex, so the neighbor mesh group 0x30 comes right after 0x29 here, with
     * 0x2A to 0x2F unused in this interface. Its items 1 to 3 pair with flags 1, 2 and 4.
     */
    public static final int CTRL_NBR_MESH_INFO_TLV = 0x300000;
    public static final int CTRL_NBR_MESH_ID_TLV = 0x300100;
    public static final int CTRL_NBR_HOME_MESH_ID_TLV = 0x300200;
    public static final int CTRL_NBR_MESH_ADD_TLV = 0x300300;

    public static final int CTRL_NBR_MESH_ID_FLAG = 0x0001;
    public static final int CTRL_NBR_HOME_MESH_ID_FLAG = 0x0002;
    public static final int CTRL_NBR_MESH_ADD_FLAG = 0x0004;

    /* Values for File Transfer operation */
    public static final int CTRL_FILE_DATA_TLV = 0x310000;
    /**
     * The file transfer group is 0x31, with items 1 to 5 and flags 1 << (item - 1); for example,
     * CTRL_FILE_DATA_FILE_UPDOWN is item 5, which gives 0x0010.
     */
    public static final int CTRL_FILE_DATA_FILE_NAME = 0x310100;
    public static final int CTRL_FILE_DATA_FILE_OFFSET = 0x310200;
    public static final int CTRL_FILE_DATA_FILE_FINAL_SEG = 0x310300;
    public static final int CTRL_FILE_DATA_FILE_BYTES = 0x310400;
    public static final int CTRL_FILE_DATA_FILE_UPDOWN = 0x310500;

    public static final int CTRL_FILE_DATA_FILE_NAME_FLAG = 0x0001;
    public static final int CTRL_FILE_DATA_FILE_OFFSET_FLAG = 0x0002;
    public static final int CTRL_FILE_DATA_FILE_FINAL_SEG_FLAG = 0x0004;
    public static final int CTRL_FILE_DATA_FILE_BYTES_FLAG = 0x0008;
    public static final int CTRL_FILE_DATA_FILE_UPDOWN_FLAG = 0x0010;

    /**
     * The direction bytes are upload at 1 and download at 2, so a byte of 0 matches neither.
     */
    public static final byte CTRL_FILE_UPLOAD = 0x01;
    public static final byte CTRL_FILE_DOWNLOAD = 0x02;

    /**
     * The certificate group is 0x32, with header 0x320000 and items 1 to 3. No flag masks are
     * defined for it here.
     */
    public static final int CTRL_MOBILE_NODE_CERT_INFO_TLV = 0x320000;
    public static final int CTRL_MOBILE_NODE_CERT_SERIAL_NUM = 0x320100;
    public static final int CTRL_MOBILE_NODE_CERT_NAME = 0x320200;
    public static final int CTRL_MOBILE_NODE_CERT_OPERATION = 0x320300;

    // CA Events handled by controller
    public static final int CTRL_CA_EVENT_TLV = 0x330000;
    /**
     * The CA event group is 0x33, with header CTRL_CA_EVENT_TLV at 0x330000 and items 1 to 5 up to
     * CTRL_CA_EVENT_STATE at 0x330500. No flag masks are defined for it in this interface.
     */
    public static final int CTRL_CA_EVENT_AP_SERIAL = 0x330100;
    public static final int CTRL_CA_EVENT_AP_OVERRIDE_FLAG = 0x330200;
    public static final int CTRL_CA_EVENT_AP_CHANNEL = 0x330300;
    public static final int CTRL_CA_EVENT_NUM_AP = 0x330400;        
    public static final int CTRL_CA_EVENT_STATE = 0x330500;

}
