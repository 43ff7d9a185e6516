/*
 * Defines, as shared constants, the numeric vocabulary of a TLV protocol between the NMS and
 * controllers: one-byte command codes, value-kind tags, operation and state codes, 32-bit TLV
 * identifiers and 32-bit presence flags. Most identifiers have the shape 0x00GGSS00, where GG is a
 * group (the group's own identifier has SS = 00) and SS numbers an item in it; for example
 * CTRL_STATS_INTF_RX_BYTES_TLV is 0x00290600, item 0x06 of group 0x29. Many groups come with
 * single-bit flags, so OR-ing flags builds a mask marking which items are present or requested.
 * There are no methods or mutable state, and small codes repeat across lists, so a value's meaning
 * depends on the field or message it is read from.
 */
package com.renrator.nms.ctrl.tlv;

/**
 * As an interface, every field below is implicitly public, static and final, so the explicit final
 * static modifiers further down change nothing. Each is a compile-time constant that javac copies
 * into the classes reading it, so a changed value only takes effect in those classes once they are
 * recompiled too; a stale class keeps using the old number.
 */
public interface ControllerTlvConstants {
	
	/**
	 * Held as a String rather than a char. If it is handed to String.split, a lone colon is not a
	 * regex metacharacter, so it matches itself without escaping.
	 */
	String DELIMITER                 = ":";
	
	/*
	 * CMD Type sent by NMS to controller
	 */
	byte  NODE_GET_REQ                = 0x00;
	byte  NODE_SET_REQ                = 0x01;
	byte  NODE_COMMIT_REQ             = 0x02; 
	byte  NODE_REJECT_REQ             = 0x03;
	byte  NODE_LOGIN_REQ              = 0x04;
	byte  NODE_SLAVE_LOGIN_REQ        = 0x05;
	byte  NODE_NOTIFY                 = 0x06;
	
	/*
	 * TLV type sent by QA tool to controller
	 */
	
	//FlaxWiz Controller Tlv Types ITDrive 5000
	int HOTSWITCH_CONTROLLER = 0x7d8;
	int HOTSWITCH_FWCS       = 0x7de;
	/**
	 * MESH_ID_IP (0x001) and COUNTRY_CODE (0x002) are bare small ints outside the 0x00GGSS00
	 * scheme, numerically equal to codes such as INTEGRATED_MODE and STANDALONE_MODE, so only the
	 * message they arrive in tells them apart.
	 */
	int MESH_ID_IP           = 0x001;
	int COUNTRY_CODE         = 0x002;
	

	//Controller Tlv Types
	//common values
	byte TLV_NO_VALUE         = 0x00;
	byte TLV_INT_VALUE        = 0x01;
	byte TLV_SHORT_VALUE      = 0x02;
	byte TLV_BYTE_VALUE       = 0x03;
	byte TLV_PTR_VALUE        = 0x04;
	byte TLV_LONG_VALUE       = 0x05;
	byte TLV_BIN_VALUE        = 0x06;
	byte TLV_I18N_VALUE       = 0x07;

	//TLV-MGR GROUP
	byte INTEGRATED_MODE = 0x01; 
	byte STANDALONE_MODE = 0x02;
	
	/**
	 * REMOVE_OPERATION is 0x00 but is listed after ADD and EDIT, so numeric order (remove, add,
	 * edit) differs from listing order; always compare against the constants, not positions.
	 */
	byte ADD_OPERATION    = 0x01; 
	byte EDIT_OPERATION   = 0x02;
	byte REMOVE_OPERATION = 0x00;
	
	//Station Info
	byte INDIRECT_LINK = 0x00;
	byte DIRECT_LINK   = 0x01;
	
	//TUNNEL link status
	byte TUNNEL_UP   = 0x01;
	byte TUNNEL_DOWN = 0x00;
	
	//Enable Disable Operation
	byte FIS_MOBILITY_ENABLE_OPERATION     = 0x03;
	byte FIS_ENABLE_OPERATION              = 0x02;
	byte MOBILITY_ENABLE_OPERATION         = 0x01;
	byte FIS_MOBILITY_DISABLE_OPERATION    = 0x00;
	byte ENABLE_OPERATION                  = 0x01;
	byte DISABLE_OPERATION                 = 0x00;
	
	/*
	 * Login TLV Group -- Received by NMS from controller
	 */
	int LOGIN_STATE_SUCCESS            = 0x01; //login success
	int LOGIN_STATE_FAIL               = 0x02; //login failure
	int LOGIN_FAIL_NO_CTRL_LIC         = 0x03; //no ctrl  license
	int LOGIN_FAIL_NO_FWCS_LIC         = 0x04; //no fwcs license
	int LOGIN_STATE_UNKNOWN            = 0x05; //unknown login state
	
	/*
	 * Controller  Global TLV Group     -- Send by NMS to controller
	 */
	int CONTROLLER_REBOOT_OPERATION                               = 0x01;
	int CTRL_SET_FACTORY_RESET_OPERATION                          = 0x02;
	int CTRL_GET_ALL_STATS                                        = 0x03;
	int CTRL_START_CHANNEL_ALLOC                                  = 0x04;
	int CTRL_SET_PRODUCT_ID                                       = 0x05;
	int RECONFIGURE_NODE_OPERATION                                = 0x06;
	int NORMAL_MANUAL_SYNC									      = 0x07;	
	int REVERSE_MANUAL_SYNC									      = 0x08;	
   
	
	/**
	 * This second run restarts at 0x01, so NEW_CTRL_GROUP_INFO equals CONTROLLER_REBOOT_OPERATION
	 * and APPLY_MESHWIDE_CONFIG equals CTRL_SET_PRODUCT_ID; which list applies must come from the
	 * surrounding message, not from the number.
	 */
	int NEW_CTRL_GROUP_INFO                                       = 0x01;
	int EDIT_CTRL_GROUP_INFO                                      = 0x02;
	int NEW_CTRL_TUNNEL_INFO                                      = 0x03;
	int APPLY_MOBILE_LIST                                         = 0x04;
	int APPLY_MESHWIDE_CONFIG                                     = 0x05;
	
	 
	/*
	 * Controller Capabilities 
	 */
	int CTRL_CAP_NODE_MOBILITY                                    = 0x00000001;
	int CTRL_CAP_POWER_CTRL                                       = 0x00000002;
	int CTRL_CAP_RADIUS                                           = 0x00000004;
	int CTRL_CAP_CHAN_ALLOC                                       = 0x00000008;
	int CTRL_CAP_DHCP_SERVER                                      = 0x00000010;
	int CTRL_CAP_HTTP_SERVER                                      = 0x00000020;
    int CTRL_CAP_CLIENT_MOBILITY                                  = 0x00000040;
	int CTRL_CAP_URL_REDIRECT                                     = 0x00000080;
	
	/*
	 * TLV and FLAG constants for Controller Related Misc Info 
	 * (applies to both AP and Controller)
	 */
	int CTRL_MISC_TLV                                             = 0x00270000;
	int CTRL_MISC_SOFTWARE_VER                                    = 0x00270100; 
	int CTRL_MISC_NODE_DISP_NAME                                  = 0x00270200;
	int CTRL_MISC_NODE_SER_NO                                     = 0x00270300;
	int CTRL_MISC_NODE_MODEL_NO                                   = 0x00270400;
	int CTRL_MISC_NODE_LOCATION                                   = 0x00270500;
	int CTRL_MISC_BOOT_VER                                        = 0x00270600;
	int CTRL_MISC_STATS_REFRESH_INTERVAL                          = 0x00270700;
	int CTRL_MISC_PHY_LOC_X                                       = 0x00270800;
	int CTRL_MISC_PHY_LOC_Y                                       = 0x00270900;
	int CTRL_MISC_PHY_LOC_A                                       = 0x00270a00;
	int CTRL_MISC_NODE_MEM_SIZE                                   = 0x00270b00;
	int CTRL_MISC_NODE_FLASH_SIZE                                 = 0x00270c00;
	int CTRL_MISC_ROLLOVER_VER                                    = 0x00270d00;
	int CTRL_MISC_RESET_REASON                                    = 0x00270e00;
	int CTRL_MISC_RESET_ADDI_INFO                                 = 0x00270f00;
	int CTRL_MISC_NODE_INT_MODEL_NO								  = 0x00271000;
	int CTRL_MISC_NODE_PROD_SUB_ID								  = 0x00271100;
	int CTRL_MISC_NODE_DISP_NAME_I18N                             = 0x00271200;
	int CTRL_MISC_NODE_LOCATION_I18N                              = 0x00271300;
	int	CTRL_MISC_NODE_CTRL_MAC                                   = 0x00271400;
	int CTRL_MISC_NODE_LAST_SET_CONFIG_TIME                       = 0x00271500;
	int CTRL_MISC_UPTIME                                          = 0x00271600;
	int CTRL_MISC_GET_STATS                                       = 0x00271700;
	/**
	 * CTRL_UNCOMMITED_SW_VER and CTRL_CA_ENABLE lack the MISC prefix but still carry group byte
	 * 0x27, so they belong to this group by value, not by name.
	 */
	int CTRL_UNCOMMITED_SW_VER                                    = 0x00271800;
	int CTRL_CA_ENABLE											  = 0x00271900;
	int CTRL_MISC_CAPABILITY                                      = 0x00271A00;  //Capability info will come as byte string long 
	
	/**
	 * Presence flags for the misc group, one bit each. For the first sixteen items, item n maps to
	 * 1 << (n - 1): location, item 0x05, is 0x10, and the internal model number, item 0x10, is
	 * 0x8000.
	 */
	int CTRL_MISC_SOFT_VER_FLAG                                   = 0x00000001;
	int CTRL_MISC_DISP_NAME_FLAG                                  = 0x00000002;
	int CTRL_MISC_SER_NO_FLAG                                     = 0x00000004;
	int CTRL_MISC_MODEL_NO_FLAG                                   = 0x00000008;
	int CTRL_MISC_LOCATION_FLAG                                   = 0x00000010;
	int CTRL_MISC_BOOT_VER_FLAG                                   = 0x00000020;
	int CTRL_MISC_STATS_REFRESH_INTERVAL_FLAG                     = 0x00000040; 
	int CTRL_MISC_PHY_LOC_X_FLAG                                  = 0x00000080;  
	int CTRL_MISC_PHY_LOC_Y_FLAG                                  = 0x00000100;
	int CTRL_MISC_PHY_LOC_A_FLAG                                  = 0x00000200;
	int CTRL_MISC_MEM_SIZE_FLAG                                   = 0x00000400;
	int CTRL_MISC_FLASH_SIZE_FLAG                                 = 0x00000800;
	int CTRL_MISC_ROLLOVER_VER_FLAG                               = 0x00001000;
	int CTRL_MISC_RESET_REASON_FLAG                               = 0x00002000;
	int CTRL_MISC_RESET_ADDI_INFO_FLAG                            = 0x00004000;
	int CTRL_MISC_INT_MODEL_NO_FLAG								  = 0x00008000;
	/**
	 * From here, bit order and item order part ways: this bit 16 goes with item 0x15 and the next
	 * flag, bit 17, with item 0x11. Look flags up by name, not by formula.
	 */
	int CTRL_MISC_LAST_SET_CONFIG_TIME_FLAG					      = 0x00010000;
	int CTRL_MISC_PROD_SUB_ID_FLAG						          = 0x00020000;
	int CTRL_MISC_DISP_NAME_I18N_FLAG                             = 0x00040000;
	int CTRL_MISC_LOCATION_I18N_FLAG                              = 0x00080000;
	int CTRL_MISC_CTRL_MAC_FLAG                                   = 0x00100000;
	int CTRL_MISC_UPTIME_FLAG                                     = 0x00200000;
	int CTRL_MISC_GET_STATS_FLAG                                  = 0x00400000;
	/**
	 * Despite its NODE prefix, this is bit 23 of the same misc mask and goes by name with
	 * CTRL_UNCOMMITED_SW_VER.
	 */
	int NODE_MISC_UNCOMMITED_SW_FLAG                              = 0x00800000;
	/**
	 * Highest misc flag, bit 24. Bits 25 to 31 are free; a flag at bit 31 would make the int
	 * negative, which matters wherever masks are compared with < or > instead of tested with &.
	 */
	int CTRL_CA_ENABLE_FLAG                                       = 0x01000000;


	/*
	 * TLV AND FLAG Constants 
	 * for Module Mgr and Used for Packager to get GIT Packages of Different Modules
	 */
		
	int MODULE_MGR_TLV              = 0x00140000;  
	
	int MODULE_NODE_MGR_TLV         = 0x00140100;
	int MODULE_ETHER_DRV_TLV        = 0x00140200;
	int MODULE_RADIO_DRV_TLV        = 0x00140300;
	int MODULE_IFM_TLV              = 0x00140400;
	int MODULE_SYS_MGR_TLV          = 0x00140500;
	int MODULE_NMS_TLV              = 0x00140600;
	int MODULE_MAM_TLV              = 0x00140700;
	int MODULE_STATS_MGR_TLV        = 0x00140800;
	int MODULE_PASSWD_MGR_TLV       = 0x00140900;
	int MODULE_TRANSENG_MGR_TLV     = 0x00140a00;
	int MODULE_GWAY_TLV             = 0x00140b00;
	int MODULE_NW_CFG_TLV           = 0x00140c00;
	int MODULE_MOBREG_TLV           = 0x00140d00;
	int MODULE_MOBAUTH_TLV          = 0x00140e00;
	int MODULE_APCH_TLV             = 0x00140f00;
	int MODULE_DHCPD_TLV			= 0x00141000;
	int MODULE_RADIUSD_TLV			= 0x00142000;
	int MODULE_SERVICE_MGR_TLV		= 0x00143000;
	int MODULE_APCOMM_TLV			= 0x00144000;
	int MODULE_VRRP_CFG_TLV			= 0x00145000;
	
	
	// flags set in nodeid to identify the modules sent.
	byte MODULE_NODE_MGR     = 0x00;
	byte MODULE_ETHER_DRV    = 0x01;
	byte MODULE_RADIO_DRV    = 0x02;
	byte MODULE_IFM          = 0x03;
	byte MODULE_SYS_MGR      = 0x04;
	byte MODULE_NMS          = 0x05;
	byte MODULE_MAM          = 0x06;
	byte MODULE_STATS_MGR    = 0x07;
	byte MODULE_PASSWD_MGR   = 0x08;
	byte MODULE_TE_MGR       = 0x09;
	byte MODULE_GWAY         = 0x0a;
	byte MODULE_AP_MGR       = 0x0b; //Not used ,to keep compatibility
	byte MODULE_NW_CFG       = 0x0c;
	byte MODULE_MOBREG       = 0x0d; 
	byte MODULE_MOBAUTH      = 0x0e; 
	byte MODULE_APCH         = 0x0f; 
	byte MODULE_APCOMM       = 0x10;
	byte MODULE_VRRP         = 0x11; //HOTSWITCH
	
	
	//flags for FW Modules
	int MODULE_DHCPD               = 0x01; 
	int MODULE_RADIUSD             = 0x02;
	int MODULE_SERVICE_MGR         = 0x04;
	int MODULE_SERVICE_VLAN        = 0x08;
	

    // flag for Module Mgr TLV's
	int MODULE_NODE_MGR_FLAG         = 0x00000001;
	int MODULE_ETHER_DRV_FLAG        = 0x00000002;
	int MODULE_RADIO_DRV_FLAG        = 0x00000004;
	int MODULE_IFM_FLAG              = 0x00000008;
	int MODULE_SYS_MGR_FLAG          = 0x00000010;
	int MODULE_NMS_FLAG              = 0x00000020;
	int MODULE_MAM_FLAG              = 0x00000040;
	int MODULE_STATS_MGR_FLAG        = 0x00000080;
	int MODULE_PASSWD_MGR_FLAG       = 0x00000100;
	int MODULE_TRANSENG_MGR_FLAG     = 0x00000200;
	int MODULE_GWAY_FLAG             = 0x00000400;
	int MODULE_NW_CFG_FLAG           = 0x00000800;
	int MODULE_MOBREG_FLAG           = 0x00001000;
	int MODULE_MOBAUTH_FLAG          = 0x00002000;
	int MODULE_APCH_FLAG             = 0x00004000;
	int MODULE_SERVICE_MGR_FLAG      = 0x00008000;
	int MODULE_APCOMM_FLAG           = 0x00010000;
	/**
	 * Highest module flag, bit 17. The eighteen flags fill bits 0 to 17 without gaps, so a mask
	 * with every flag set is 0x0003FFFF.
	 */
	int MODULE_VRRP_CFG_FLAG         = 0x00020000;

	
	/*
	 * TLV AND FLAG CONSTANTS for Account Mgmt
	 */
	
	int CFG_ACCOUNT_MGMT_TLV        	=	0x00100000;
	int CFG_USER_NAME               	=	0x00100100;
	int CFG_PASSWORD                	=	0x00100200;
	int CFG_ADMIN_USER_NAME          	=  	0x00100300;
	int CFG_ADMIN_PASSWORD          	=	0x00100400;
	int CFG_LOGIN_USER_NAME          	=	0x00100500;
	int CFG_LOGIN_PASSWORD          	=	0x00100600;
    int CFG_LOGIN_USER_PERMISSION       =                       0x00100700;
    int CFG_LOGIN_MOB_LIC               =                       0x00100800;
	
	int CFG_USER_NAME_FLAG              =	0x00000001;
	int CFG_PASSWORD_FLAG               =	0x00000002;
	int CFG_ADMIN_USER_NAME_FLAG        =	0x00000004;
	int CFG_ADMIN_PASSWORD_FLAG         =	0x00000008;
	int CFG_LOGIN_USER_NAME_FLAG        =	0x00000010;
	int CFG_LOGIN_PASSWORD_FLAG         =	0x00000020;
	int CFG_USER_MGMT_INVERSE_FLAG      =       0x00000040;

	// Values
	final static byte FT_ADMIN = 1;
	final static byte FT_GUEST = 2;
	
	
	/**
	 * Limits are shorts, and Java promotes short to int in arithmetic, so MAX_USERNAME_LEN +
	 * MAX_PASSWORD_LEN is the int 64 and needs a cast to be stored back in a short.
	 */
	final static short MAX_USERNAME_LEN = 32;
	final static short MAX_PASSWORD_LEN = 32;
	final static short MAX_ACTUAL_PASSWORD_LEN = 15;
	final static short MAX_MESHNAME_LEN = 32;
	final static short MAX_VIRTUAL_MESHNAME_LEN = 32;
    final static short MAX_AES_KEY_LEN = 64;
    final static short MAX_NAME_LEN = 32;
	final static short MAX_PASSPHRASE_LEN = 32;
	final static short MAX_NODE_LOCATION_LEN = 64;
	/**
	 * MAX_GRP_NAME_LEN is the short 63, while the similarly named MAX_GROUP_NAME_LEN near the end
	 * is the byte 32; check which one a caller reads.
	 */
	final static short MAX_GRP_NAME_LEN = 63;
		
	/**
	 * Upgrade operation codes 0x01 and 0x02, again plain ints that coincide with values in the
	 * other operation lists.
	 */
	int CONTROLLER_UPGRADE_SET_OPERATION    = 0x01;
	int CONTROLLER_UPGRADE_COMMIT_OPERATION = 0x02;
	
    /*
     * Controller Operation Get TLV's
     */
        
    int CONTROLLER_GET_TLV                 = 0x00110000;
    int CONTROLLER_GET_MAC_ADDR            = 0x00110100;
    int CONTROLLER_GET_SERIAL              = 0x00110200;
    int CONTROLLER_GET_ID                  = 0x00110300;
    int CONTROLLER_GET_PROD_ID             = 0x00110400;
    
     /*
     * Controller Specific Info TLV's     
     */
	
	int CTRL_SPECIFIC_INFO_TLV                = 0x00120000;
 	int CTRL_SERIAL_NO_TLV                    = 0x00120100;
    int CTRL_ID_TLV                           = 0x00120200;
    int CTRL_IP_ADDR_TLV                      = 0x00120300;
    int CTRL_IP_MASK_TLV                      = 0x00120400;
    int CTRL_GW_IP_ADDR_TLV                   = 0x00120500;
    int CTRL_NAME_TLV                         = 0x00120600;
    int CTRL_FACTORY_DEFAULT_TLV              = 0x00120700;
    int CTRL_MGMT_VLAN_TAG_TLV                = 0x00120800;
    int CTRL_MGMT_VLAN_STATE_TLV              = 0x00120900;
    int CTRL_GROUP_NAME_TLV                   = 0x00120a00;

    int CTRL_SERIAL_NO_FLAG                   = 0x00000001;
    int CTRL_ID_FLAG                          = 0x00000002;
    int CTRL_IP_ADDR_FLAG                     = 0x00000004;
    int CTRL_IP_MASK_FLAG                     = 0x00000008;
    int CTRL_GW_IP_ADDR_FLAG                  = 0x00000010;
    int CTRL_NAME_FLAG                        = 0x00000020;
    int CTRL_MGMT_VLAN_TAG_FLAG               = 0x00000040;
    int CTRL_MGMT_VLAN_STATE_FLAG             = 0x00000080;
    int CTRL_GROUP_NAME_FLAG                  = 0x00000100;
    
    int CTRL_CIS_INFO_TLV                           = 0x00150000;
    int CTRL_CIS_IP_ADDR_TLV                      = 0x00150100;
    int CTRL_CIS_IP_MASK_TLV                      = 0x00150200;
    int CTRL_CIS_GW_IP_ADDR_TLV                   = 0x00150300;
    
    int CTRL_CIS_IP_ADDR_FLAG                     = 0x00000101;
    int CTRL_CIS_IP_MASK_FLAG                     = 0x00000102;
    int CTRL_CIS_GW_IP_ADDR_FLAG                  = 0x00000103;
    
    /*
     * Controller Info TLV's Updating periodically from 
     * the controller to NMS
     */
    
    
    //Get tlv for all the above TLV's in current time ..
    int CTRL_INFO_TLV                           = 0x00130000;
    int CTRL_NEIGHBOR_INFO_TLV                  = 0x00130100; 
    int CTRL_MESH_INFO_TLV                      = 0x00130200;
    int CTRL_MOBILE_NODE_INFO_TLV               = 0x00130300;
    int CTRL_AP_INFO_TLV                        = 0x00130400;
    int CTRL_STATS_INFO_TLV                     = 0x00130500;
    int CTRL_AP_STATION_MOBILITY_INFO_TLV       = 0x00130600;
    
    int CTRL_NEIGHBOR_MESH_INFO_TLV             = 0x00130700;
    int CTRL_NEIGHBOR_NODE_INFO_TLV             = 0x00130800;
    
    int CTRL_MESH_TLV_VERSION_TLV               = 0x00130900;
	int CTRL_RADIO_COUNTRY_CODE_TLV              = 0x00130a00;
    
    int CTRL_NEIGHBOR_INFO_FLAG                 = 0x00000001;
    int CTRL_MESH_INFO_FLAG                     = 0x00000002;
    int CTRL_MOBILE_NODE_INFO_FLAG              = 0x00000004;
    int CTRL_AP_INFO_FLAG                       = 0x00000008;
    int CTRL_STATS_INFO_FLAG                    = 0x00000010;
    int CTRL_AP_STATION_MOBILITY_INFO_FLAG      = 0x00000020;
    int CTRL_NEIGHBOR_MESH_INFO_FLAG            = 0x00000040;
    int CTRL_NEIGHBOR_NODE_INFO_FLAG            = 0x00000080;
    int CTRL_MESH_TLV_VERSION_FLAG              = 0x00000100;
	int CTRL_RADIO_COUNTRY_CODE_FLAG             = 0x00000200;
    
    /**
     * Group 0x21, items 0x01 to 0x0c, with no flags. The static and old entries form parallel
     * triples (address, mesh id, attach type) at 0x04-0x06 and 0x07-0x09.
     */
    int CTRL_MOBILE_INFO_TLV                    = 0x00210000;
    int CTRL_MOBILE_MESH_ID_TLV                 = 0x00210100;
    int CTRL_MOBILE_NODE_IPADDR_TLV             = 0x00210200;
    int CTRL_MOBILE_HOME_MESH_ID_TLV            = 0x00210300;
    int CTRL_MOBILE_STATIC_IPADDR_TLV           = 0x00210400;
    int CTRL_MOBILE_STATIC_MESH_ID_TLV          = 0x00210500;
    int CTRL_MOBILE_STATIC_ATTACH_TYPE_TLV      = 0x00210600;
    int CTRL_MOBILE_OLD_IPADDR_TLV              = 0x00210700;
    int CTRL_MOBILE_OLD_MESH_ID_TLV             = 0x00210800;
    int CTRL_MOBILE_OLD_ATTACH_TYPE_TLV         = 0x00210900;
    int CTRL_ADD_MOBILE_NODE_TLV                = 0x00210a00;
    int CTRL_MOBILE_NODE_NAME_TLV               = 0x00210b00;
    int CTRL_MOBILE_NODE_SERIAL_TLV             = 0x00210c00;

    /**
     * Group 0x22: eight items, each with flag 1 << (n - 1), so the add item 0x08 maps to 0x80 and
     * the full mask is 0xFF.
     */
    int CTRL_TUNNEL_INFO_TLV                    = 0x00220000;
    int CTRL_TUNNEL_IPADDR_TLV                  = 0x00220100;
    int CTRL_TUNNEL_MASK_TLV                    = 0x00220200;
    int CTRL_TUNNEL_GW_IPADDR_TLV               = 0x00220300;
    int CTRL_TUNNEL_AES_TYPE_TLV                = 0x00220400;
    int CTRL_TUNNEL_AES_KEY_TLV                 = 0x00220500;
    int CTRL_GW_TUNNEL_AES_TYPE_TLV             = 0x00220600;
    int CTRL_GW_TUNNEL_AES_KEY_TLV              = 0x00220700;
    int CTRL_TUNNEL_ADD_TLV                     = 0x00220800;
    
    int CTRL_TUNNEL_IPADDR_FLAG                 = 0x00000001;
    int CTRL_TUNNEL_MASK_FLAG                   = 0x00000002;
    int CTRL_TUNNEL_GW_IPADDR_FLAG              = 0x00000004;
    int CTRL_TUNNEL_AES_TYPE_FLAG               = 0x00000008;
    int CTRL_TUNNEL_AES_KEY_FLAG                = 0x00000010;
    int CTRL_GW_TUNNEL_AES_TYPE_FLAG            = 0x00000020;
    int CTRL_GW_TUNNEL_AES_KEY_FLAG             = 0x00000040;
    int CTRL_TUNNEL_ADD_FLAG                    = 0x00000080;
    
    /**
     * Group 0x23 follows the same rule: seven items with flags 0x01 to 0x40, so the full mask is
     * 0x7F.
     */
    int CTRL_AP_TUNNEL_INFO_TLV                    = 0x00230000;
    int CTRL_AP_TUNNEL_IPADDR_TLV                  = 0x00230100;
    int CTRL_AP_TUNNEL_MASK_TLV                    = 0x00230200;
    int CTRL_AP_TUNNEL_GW_IPADDR_TLV               = 0x00230300;
    int CTRL_AP_TUNNEL_AES_TYPE_TLV                = 0x00230400;
    int CTRL_AP_TUNNEL_AES_KEY_TLV                 = 0x00230500;
    int CTRL_AP_TUNNEL_ADD_TLV                     = 0x00230600;
    int CTRL_AP_OPERATION_MODE_TLV                 = 0x00230700;
    
    int CTRL_AP_TUNNEL_IPADDR_FLAG                 = 0x00000001;
    int CTRL_AP_TUNNEL_MASK_FLAG                   = 0x00000002;
    int CTRL_AP_TUNNEL_GW_IPADDR_FLAG              = 0x00000004;
    int CTRL_AP_TUNNEL_AES_TYPE_FLAG               = 0x00000008;
    int CTRL_AP_TUNNEL_AES_KEY_FLAG                = 0x00000010;
    int CTRL_AP_TUNNEL_ADD_FLAG                    = 0x00000020;
    int CTRL_AP_OPERATION_MODE_FLAG                = 0x00000040;
    
    /**
     * Group 0x24: items 0x01 to 0x0a pair with flags by 1 << (n - 1), so the add item 0x0a is
     * 0x200; the status and management-address items 0x0b and 0x0c come without flags.
     */
    int CTRL_GW_TUNNEL_TLV                    		= 0x00240000;
    int CTRL_GW_MESH_ID_TLV                   		= 0x00240100;
    int CTRL_GW_IPADDR_TLV                      	= 0x00240200;
    int CTRL_GW_REMOTE_IPADDR_TLV                   = 0x00240300;
    int CTRL_GW_SUBNET_MASK_TLV               		= 0x00240400;
    int CTRL_GW_GW_IPADDR_TLV               		= 0x00240500;
    int CTRL_GW_AES_TYPE_TLV                		= 0x00240600;
    int CTRL_GW_AES_KEY_TLV                 		= 0x00240700;
    int CTRL_GW_TUNNEL_NAME_TLV               		= 0x00240800;
    int CTRL_GW_TUNNEL_INTFID_TLV               	= 0x00240900;
    int CTRL_GW_TUNNEL_ADD_TLV					    = 0x00240a00;
    int CTRL_GW_TUNNEL_STATUS_TLV  					= 0x00240b00;
    int CTRL_GW_MGMT_IPADDR_TLV                   = 0x00240c00;
    
    int CTRL_GW_MESH_ID_FLAG                 		= 0x00000001;
    int CTRL_GW_IPADDR_FLAG                   		= 0x00000002;
    int CTRL_GW_REMOTE_IPADDR_FLAG                  = 0x00000004;
    int CTRL_GW_SUBNET_MASK_FLAG             		= 0x00000008;
    int CTRL_GW_GW_IPADDR_FLAG            			= 0x00000010;
    int CTRL_GW_AES_TYPE_FLAG               		= 0x00000020;
    int CTRL_GW_AES_KEY_FLAG                		= 0x00000040;
    int CTRL_GW_TUNNEL_NAME_FLAG              		= 0x00000080;
    int CTRL_GW_TUNNEL_INTFID_FLAG              	= 0x00000100;
    int CTRL_GW_TUNNEL_ADD_FLAG				        = 0x00000200;    
    
    
    //These TLV IDs should match with TLV IDs in neighbor group 
    int NEIGHBOR_CTRL_TUNNEL_INFO_TLV            	= 0x00250000;  
    int NEIGHBOR_CTRL_ID_TLV                      	= 0x00250100;
    int NEIGHBOR_CTRL_TUNNEL_IPADDR_TLV             = 0x00250200;
    int NEIGHBOR_CTRL_TUNNEL_REMOTE_IPADDR_TLV      = 0x00250300;
    int NEIGHBOR_CTRL_TUNNEL_MASK_TLV               = 0x00250400;
    int NEIGHBOR_CTRL_TUNNEL_GW_IPADDR_TLV          = 0x00250500;
    int NEIGHBOR_CTRL_TUNNEL_AES_TYPE_TLV           = 0x00250600;
    int NEIGHBOR_CTRL_TUNNEL_AES_KEY_TLV            = 0x00250700;
    int NEIGHBOR_CTRL_TUNNEL_NAME_TLV               = 0x00250800;
    int NEIGHBOR_CTRL_TUNNEL_INTFID_TLV             = 0x00250900;
    int NEIGHBOR_CTRL_TUNNEL_ADD_TLV                = 0x00250a00;
    int NEIGHBOR_CTRL_TUNNEL_STATUS_TLV             = 0x00250b00;
    int NEIGHBOR_CTRL_MGMT_IPADDR_TLV               = 0x00250c00;
    
    /**
     * Neighbor flags stop at bit 7 and cover items 0x01 to 0x08 only.
     */
    int NEIGHBOR_CTRL_ID_FLAG                       = 0x00000001;
    int NEIGHBOR_CTRL_TUNNEL_IPADDR_FLAG            = 0x00000002;
    int NEIGHBOR_CTRL_TUNNEL_REMOTE_IPADDR_FLAG     = 0x00000004;
    int NEIGHBOR_CTRL_TUNNEL_MASK_FLAG              = 0x00000008;
    int NEIGHBOR_CTRL_TUNNEL_GW_IPADDR_FLAG         = 0x00000010;
    int NEIGHBOR_CTRL_TUNNEL_AES_TYPE_FLAG          = 0x00000020;
    int NEIGHBOR_CTRL_TUNNEL_AES_KEY_FLAG           = 0x00000040;
    int NEIGHBOR_CTRL_TUNNEL_NAME_FLAG              = 0x00000080;
    
    int CTRL_MOBILE_LIST_TLV                		= 0x00260000;
    int CTRL_MOBILE_LIST_MESH_ID_TLV           		= 0x00260100;
    
    int CTRL_MOBILE_LIST_FLAG                       = 0x00000001;
    
    int CTRL_TUNNEL_AP_INFO_TLV						= 0x00260000;
    int CTRL_TUNNEL_AP_SERIAL_NO_TLV				= 0x00260100;
    int CTRL_TUNNEL_AP_INTFID_TLV 					= 0x00260200;
    int CTRL_TUNNEL_AP_REMOTE_IPADDR_TLV			= 0x00260300;
    int CTRL_TUNNEL_AP_IPADDR_TLV					= 0x00260400;
    int CTRL_TUNNEL_AP_GROUP_NAME_TLV				= 0x00260500;
    int CTRL_TUNNEL_AP_ADD_TLV						= 0x00260600;
    int CTRL_TUNNEL_AP_MAC_ADDR_TLV 				= 0x00260700;
    int CTRL_TUNNEL_AP_LIST_INFO_TLV 				= 0x00260800;
    
    /**
     * Group 0x28, items 0x01 to 0x06: station MAC, current BSSID and home BSSID take 0x01 to 0x03,
     * followed by management address, home/foreign status and the add item.
     */
    int AP_STATION_MOBILITY_INFO_TLV           = 0x00280000;
    int AP_STATION_MAC_ADDRESS_TLV             = 0x00280100;
    int AP_STATION_MAC_BSSID_TLV               = 0x00280200;
    int AP_STATION_HOME_MAC_BSSID_TLV          = 0x00280300;
    int AP_MANAGEMENT_IP_TLV                   = 0x00280400;
    int AP_STATION_HOME_FOREIGN_STATUS_TLV     = 0x00280500;
    int AP_STATION_ADD_TLV                     = 0x00280600;
    
    int TUNNEL_LINK_UNKNOWN                  = 2;
    int TUNNEL_LINK_UP                       = 1;
    int TUNNEL_LINK_DOWN                     = 0;
    
    /**
     * Group 0x29: items 0x01 to 0x0f have flags 1 << (n - 1), from node up-time 0x01 through
     * tunnel receive errors 0x0f at 0x4000; the interface-add and tunnel-add items 0x10 and 0x11
     * carry no flag. Interface counters use 0x02-0x08 and tunnel counters 0x09-0x0f, in the same
     * transmit/receive order.
     */
    int CTRL_STATS_TLV                          = 0x00290000;
    int CTRL_STATS_NODE_UP_TIME_TLV             = 0x00290100;
    int CTRL_STATS_INTF_TX_PKTS_TLV             = 0x00290200;
    
    int CTRL_STATS_INTF_TX_BYTES_TLV            = 0x00290300;
    int CTRL_STATS_INTF_TXDRPPKTS_TLV           = 0x00290400;
    int CTRL_STATS_INTF_RX_PKTS_TLV             = 0x00290500;
    int CTRL_STATS_INTF_RX_BYTES_TLV            = 0x00290600;
    int CTRL_STATS_INTF_RXDRPPKTS_TLV           = 0x00290700;
    int CTRL_STATS_INTF_RX_ERRORS_TLV           = 0x00290800;
    
    int CTRL_STATS_TUNNEL_TX_PKTS_TLV            = 0x00290900;
    int CTRL_STATS_TUNNEL_TX_BYTES_TLV           = 0x00290a00;
    int CTRL_STATS_TUNNEL_TXDRPPKTS_TLV          = 0x00290b00;
    int CTRL_STATS_TUNNEL_RX_PKTS_TLV            = 0x00290c00;
    int CTRL_STATS_TUNNEL_RX_BYTES_TLV           = 0x00290d00;
    int CTRL_STATS_TUNNEL_RXDRPPKTS_TLV          = 0x00290e00;
    int CTRL_STATS_TUNNEL_RX_ERRORS_TLV          = 0x00290f00;
    int CTRL_STATS_INTF_ADD_TLV                  = 0x00291000;
    int CTRL_STATS_TUNNEL_ADD_TLV                = 0x00291100;
  
    int CTRL_STATS_NODE_UP_TIME_FLAG             = 0x00000001;
    int CTRL_STATS_INTF_TX_PKTS_FLAG             = 0x00000002;
    int CTRL_STATS_INTF_TX_BYTES_FLAG            = 0x00000004;
    int CTRL_STATS_INTF_TXDRPPKTS_FLAG           = 0x00000008;
    int CTRL_STATS_INTF_RX_PKTS_FLAG             = 0x00000010;
    int CTRL_STATS_INTF_RX_BYTES_FLAG            = 0x00000020;
    int CTRL_STATS_INTF_RXDRPPKTS_FLAG           = 0x00000040;
    int CTRL_STATS_INTF_RX_ERRORS_FLAG           = 0x00000080;
    
    /**
     * Tunnel flags start at bit 8, so (mask & 0x7F00) != 0 means some tunnel counter is flagged
     * and (mask & 0xFE) != 0 means some interface counter is.
     */
    int CTRL_STATS_TUNNEL_TX_PKTS_FLAG            = 0x00000100;
    int CTRL_STATS_TUNNEL_TX_BYTES_FLAG           = 0x00000200;
    int CTRL_STATS_TUNNEL_TXDRPPKTS_FLAG          = 0x00000400;
    int CTRL_STATS_TUNNEL_RX_PKTS_FLAG            = 0x00000800;
    int CTRL_STATS_TUNNEL_RX_BYTES_FLAG           = 0x00001000;
    int CTRL_STATS_TUNNEL_RXDRPPKTS_FLAG          = 0x00002000;
    int CTRL_STATS_TUNNEL_RX_ERRORS_FLAG          = 0x00004000;
    
    
    /**
     * Group 0x30, three items, each with flag 1 << (n - 1).
     */
    int CTRL_NBR_MESH_INFO_TLV                  = 0x00300000;
    int CTRL_NBR_MESH_ID_TLV                    = 0x00300100;
    int CTRL_NBR_HOME_MESH_ID_TLV               = 0x00300200;
    int CTRL_NBR_MESH_ADD_TLV                   = 0x00300300;    
    
    int CTRL_NBR_MESH_ID_FLAG                       = 0x00000001;
    int CTRL_NBR_HOME_MESH_ID_FLAG                  = 0x00000002;
    int CTRL_NBR_MESH_ADD_FLAG                      = 0x00000004;
    
    // file upload and download.
    int CTRL_FILE_DATA_TLV                          = 0x00310000;
    int CTRL_FILE_DATA_FILE_NAME                    = 0x00310100;
    int CTRL_FILE_DATA_FILE_OFFSET                  = 0x00310200;
    int CTRL_FILE_DATA_FILE_FINAL_SEG               = 0x00310300;
    int CTRL_FILE_DATA_FILE_BYTES                   = 0x00310400;
    int CTRL_FILE_DATA_FILE_UPDOWN                  = 0x00310500;
    
    int CTRL_FILE_DATA_FILE_NAME_FLAG               = 0x00000001 ;   
    int CTRL_FILE_DATA_FILE_OFFSET_FLAG             = 0x00000002 ;
    int CTRL_FILE_DATA_FILE_FINAL_SEG_FLAG          = 0x00000004 ;
    int CTRL_FILE_DATA_FILE_BYTES_FLAG              = 0x00000008 ;
    int CTRL_FILE_DATA_FILE_UPDOWN_FLAG             = 0x00000010 ;
    //Values in Updown TLV
    byte CTRL_FILE_UPLOAD                           = 0x01 ;
    byte CTRL_FILE_DOWNLOAD                         = 0x02 ;
	
	/**
	 * Group 0x32, items 0x01 to 0x03; the names lack the TLV suffix but the identifiers have the
	 * same shape.
	 */
	int CTRL_MOBILE_NODE_CERT_INFO_TLV				= 0x00320000;
	int CTRL_MOBILE_NODE_CERT_SERIAL_NUM			= 0x00320100;
	int CTRL_MOBILE_NODE_CERT_NAME					= 0x00320200;
	int CTRL_MOBILE_NODE_CERT_OPERATION				= 0x00320300;
	
    
    //Controller Auto Channel Allocation event Tlv
    int CTRL_CA_EVENT_TLV				= 			0x00330000;
    int CTRL_CA_EVENT_GRP_NAME          =           0x00330100;
    int CTRL_CA_EVENT_AP_SERIAL         =           0x00330200;
    int CTRL_CA_EVENT_AP_OVERRIDE_FLAG  =           0x00330300;
    int CTRL_CA_EVENT_AP_CHANNEL        =           0x00330400;
    int CTRL_CA_EVENT_NUM_AP           =           0x00330500;
    int CTRL_CA_EVENT_STATE            =           0x00330600;
    int CTRL_CA_EVENT_AP_MODE            =           0x00330700;
    
    
    /**
     * Group 0x39 covers items 0x01 to 0x10 plus 0x20. Several members ending in ADD_FLAG are
     * identifiers of this 0x0039SS00 shape, not mask bits; the mask bits are the _FLAG_FLAG and
     * _CHG_ constants further down.
     */
    int FWCS_DHCP_SERVER_CONFIG_TLV         = 0x00390000;
    int FWCS_DHCP_SERVER_GRP_NAME           = 0x00390100;
    int FWCS_DHCP_SERVER_SUBNET_MASK        = 0x00390200;
    int FWCS_DHCP_SERVER_PRIMARY_DNS        = 0x00390300; 
    int FWCS_DHCP_SERVER_SECONDARY_DNS      = 0x00390400;
    int FWCS_DHCP_SERVER_TERTIARY_DNS       = 0x00390500; 
    int FWCS_DHCP_SERVER_START_IP           = 0x00390600; 
    int FWCS_DHCP_SERVER_END_IP             = 0x00390700;
    int FWCS_DHCP_SERVER_VLAN_ID            = 0x00390800;
    int FWCS_DHCP_SERVER_LEASE_TIME         = 0x00390900; 
    int FWCS_DHCP_SERVER_ADD_FLAG           = 0x00390a00;
    
    //mac-ip mapping Tlv
    int FWCS_DHCP_MAC_IP_MAC_ADDR           = 0x00390b00;
    int FWCS_DHCP_MAC_IP_IP_ADDR            = 0x00390c00;
    int FWCS_DHCP_MAC_IP_ADD_FLAG           = 0x00390d00;
    int FWCS_DHCP_SERVER_ROUTER_IP          = 0x00390e00;
    
    // totals Tlv
    int FWCS_DHCP_SERVER_NUM_IP_RANGE       = 0x00390f00;
    int FWCS_DHCP_SERVER_NUM_MAC_IP_MAP     = 0x00391000;
    
    //flags for dhcp server Tlv
    int FWCS_DHCP_START_END_ADD_FLAG        = 0x00392000;
    
    /**
     * DHCP mask bits 0x01 to 0x20 do not follow item numbers: the subnet-mask item is 0x02, but
     * its flag is 0x01.
     */
    int FWCS_DHCP_SERVER_SUBNET_MASK_FLAG   = 0x00000001;
    int FWCS_DHCP_START_IP_ADD_FLAG_FLAG    = 0x00000002;
    int FWCS_DHCP_SERVER_ADD_FLAG_FLAG      = 0x00000004;
    int FWCS_DHCP_MAC_IP_ADD_FLAG_FLAG      = 0x00000008;
    int FWCS_DHCP_SERVER_CHG_MAC_IP_FLAG    = 0x00000010;
    
    int FWCS_DHCP_SERVER_CHG_IP_RANGE_FLAG  = 0x00000020;
    
    // channel guided deployment Tlv's.
    int CTRL_CGD_INFO_TLV                   = 0x00340000;
    int CTRL_CGD_AP_IP_TLV                  = 0x00340100;
    int CTRL_CGD_CTRL_IP_TLV                = 0x00340200;
    int CTRL_CGD_TX_POWER_TLV               = 0x00340300;
    int CTRL_CGD_RSSI_TLV                   = 0x00340400;
    int CTRL_CGD_RUN_FLAG_TLV               = 0x00340500;
    int CTRL_CGD_MEASURE_FLAG_TLV           = 0x00340600;
    int CTRL_CGD_X_COORDINATE_TLV           = 0x00340700;
    int CTRL_CGD_Y_COORDINATE_TLV           = 0x00340800;
    int CTRL_CGD_Z_COORDINATE_TLV           = 0x00340900;
    int CTRL_CGD_RUN_STATE_TLV              = 0x00340a00;
    int CTRL_CGD_PERCENT_COMPLETE_TLV       = 0x00340b00;
    int CTRL_CGD_TOTAL_STEPS_TLV            = 0x00340c00;
    int CTRL_CGD_CURRENT_STEP_TLV           = 0x00340d00;
    int CTRL_CGD_STEP_STR_TLV               = 0x00340e00;
    int CTRL_CGD_RESULT_STATUS_CODE_TLV     = 0x00340f00;
    int CTRL_CGD_RESULT_STATUS_STR_TLV      = 0x00341000;
    int CTRL_CGD_RESULT_ISLAND_ID_TLV       = 0x00341100;
    int CTRL_CGD_RESULT_ADJ_MATRIX_ORDER_TLV    = 0x00341200;
    int CTRL_CGD_RESULT_ADJ_MATRIX_VALUE_TLV    = 0x00341300;
    int CTRL_CGD_RESULT_ADJ_MATRIX_INDEX_TLV    = 0x00341400;
    
    int CTRL_CGD_AP_INDEX                   = 0x00341500;
    int CTRL_CGD_RESULT_X_COORDINATE        = 0x00341600;
    int CTRL_CGD_RESULT_Y_COORDINATE        = 0x00341700;
    int CTRL_CGD_RESULT_Z_COORDINATE        = 0x00341800;
    int CTRL_CGD_NBR_AP_SERIAL_TLV          = 0x00341900;
    int CTRL_CGD_RESULT_RSSI_TLV            = 0x00341A00;
    int CTRL_CGD_RESULT_TX_POWER_TLV        = 0x00341B00;
    
	/**
	 * Group 0x35 flags are offset by one: FWCS_RADIUS_DB_SERVER_FLAG takes bit 0 with no item of
	 * its own, so the server-IP item 0x01 maps to 0x02 and the password item 0x04 to 0x10, that
	 * is, flag = 1 << n.
	 */
	int FWCS_RADIUS_DB_CONFIG_TLV           = 0x00350000;
	int FWCS_RADIUS_DB_SERVER_IP            = 0x00350100;
	int FWCS_RADIUS_DB_SERVER_NAME          = 0x00350200;
	int FWCS_RADIUS_DB_USERNAME             = 0x00350300;
	int FWCS_RADIUS_DB_PASSWORD             = 0x00350400;
	
	int FWCS_RADIUS_DB_SERVER_FLAG          = 0x00000001;
	int FWCS_RADIUS_DB_SERVER_IP_FLAG       = 0x00000002;
	int FWCS_RADIUS_DB_SERVER_NAME_FLAG     = 0x00000004;
	int FWCS_RADIUS_DB_USERNAME_FLAG        = 0x00000008;
	int FWCS_RADIUS_DB_PASSWORD_FLAG        = 0x00000010;
	
	/**
	 * Group 0x36 returns to flag = 1 << (n - 1): user name 0x01 maps to 0x01 and the add item 0x05
	 * to 0x10. Writing the flags with six hex digits does not change their values.
	 */
	int FWCS_RADIUS_PER_CLIENT_CONFIG_TLV   = 0x00360000;
	int FWCS_RADIUS_PER_CLIENT_CONFIG_USERNAME = 0x00360100;
	int FWCS_RADIUS_PER_CLIENT_CONFIG_PASSWORD = 0x00360200;
	int FWCS_RADIUS_PER_CLIENT_CONFIG_AUTH_TYPE = 0x00360300;
	int FWCS_RADIUS_PER_CLIENT_CONFIG_LDAP_SERVER_IP = 0x00360400;
	int FWCS_RADIUS_PER_CLIENT_CONFIG_ADD_FLAG = 0x00360500;
	
	int FWCS_RADIUS_PER_CLIENT_CONFIG_USERNAME_FLAG = 0x000001;
	int FWCS_RADIUS_PER_CLIENT_CONFIG_PASSWORD_FLAG = 0x000002;
	int FWCS_RADIUS_PER_CLIENT_CONFIG_AUTH_TYPE_FLAG = 0x000004;
	int FWCS_RADIUS_PER_CLIENT_CONFIG_LDAP_SERVER_IP_FLAG = 0x000008;
	int FWCS_RADIUS_PER_CLIENT_CONFIG_ADD_FLAG_FLAG     = 0x000010;

	/**
	 * Group 0x37 uses the same offset as group 0x35: the group-wide flag takes bit 0, so the CA
	 * item 0x01 maps to 0x02 and the private-key password item 0x04 to 0x10.
	 */
	int FWCS_RADIUS_AUTH_CERT_CONFIG_TLV              = 0x00370000;
	int FWCS_RADIUS_AUTH_CERT_CA 					  = 0x00370100;
	int FWCS_RADIUS_AUTH_CERT_CERTIFICATE 			  = 0x00370200;
	int FWCS_RADIUS_AUTH_CERT_PRIV_KEY 	 			  = 0x00370300;
	int FWCS_RADIUS_AUTH_CERT_PRIV_KEY_PW       	  = 0x00370400;
	
	int FWCS_RADIUS_AUTH_CERT_FLAG  		 	       = 0x00000001;
	int FWCS_RADIUS_AUTH_CERT_CA_FLAG 				   = 0x00000002;
	int FWCS_RADIUS_AUTH_CERT_CERTIFICATE_FLAG         = 0x00000004;
	int FWCS_RADIUS_AUTH_CERT_PRIV_KEY_FLAG            = 0x00000008;
	int FWCS_RADIUS_AUTH_CERT_PRIV_KEY_PW_FLAG         = 0x00000010;
	
    /**
     * Group 0x38 has two items, each matched by flag 0x01 or 0x02.
     */
    int CTRL_SERVICE_MGR_TLV                  =     0x00380000;
    int CTRL_SERVICE_MGR_CONFIG_TLV           =     0x00380100;
    int CTRL_SERVICE_MGR_STATUS_TLV           =     0x00380200;
    
    int CTRL_SERVICE_MGR_CONFIG_FLAG          =     0x00000001;
    int CTRL_SERVICE_MGR_STATUS_FLAG          =     0x00000002;
    
    /**
     * Group 0x40: eight items with flag 1 << (n - 1), so the add item 0x08 maps to 0x80 and all
     * flags together give 0xFF.
     */
    int CTRL_AP_GRP_CA_TLV						=	0x00400000 ;
    int CTRL_AP_GRP_CA_NAME						=	0x00400100 ;
    int CTRL_AP_GRP_CA_NUM_APS					=	0x00400200 ;
    int CTRL_AP_GRP_CA_AP_SERIAL				=	0x00400300 ;
    int CTRL_AP_GRP_CA_NUM_CHANNELS				=	0x00400400 ;
    int CTRL_AP_GRP_CA_CHANNEL					=	0x00400500 ;
    int CTRL_AP_GRP_CA_MODE						=   0x00400600 ;
    int CTRL_AP_GRP_CA_STATE					=   0x00400700 ;
    int CTRL_AP_GRP_CA_ADD_FLAG					=   0x00400800 ;
    
    int CTRL_AP_GRP_CA_NAME_FLAG		        =	0x00000001 ;
    int CTRL_AP_GRP_CA_NUM_APS_FLAG 	        =	0x00000002 ;
    int CTRL_AP_GRP_CA_AP_SERIAL_FLAG           =   0x00000004 ;
    int CTRL_AP_GRP_CA_NUM_CHANNELS_FLAG  		=	0x00000008 ;
    int CTRL_AP_GRP_CA_CHANNEL_FLAG        		=	0x00000010 ;
    int CTRL_AP_GRP_CA_MODE_FLAG          	    =	0x00000020 ;
    int CTRL_AP_GRP_CA_STATE_FLAG               =	0x00000040 ;
    int CTRL_AP_GRP_CA_ADD_FLAG_FLAG            =   0x00000080 ;

    /**
     * Group 0x41: the add item 0x04 has the only flag, and it takes bit 0, not bit 3.
     */
    int FWCS_VLAN_CONFIG_TLV                   = 0x00410000;
    int FWCS_VLAN_CONFIG_VLAN_ID               = 0x00410100;
    int FWCS_VLAN_CONFIG_IP_ADDR               = 0x00410200;
    int FWCS_VLAN_CONFIG_NET_MASK              = 0x00410300;
    int FWCS_VLAN_CONFIG_ADD_FLAG              = 0x00410400;
    int FWCS_VLAN_CONFIG_ADD_FLAG_FLAG         = 0x00000001;

	/**
	 * Result phases numbered 0 to 3 in the order start, AP, island, finish, as plain ints outside
	 * the 0x00GGSS00 scheme.
	 */
	int CGD_RESULTS_START_INFO                 = 0x00000000;
	int CGD_RESULTS_AP_INFO                    = 0x00000001;
	int CGD_RESULTS_ISLAND_INFO                = 0x00000002;
	int CGD_RESULTS_FINISH_INFO                = 0x00000003;
    
	/**
	 * Group 0x42 uses items 0x01, 0x02, 0x05 and 0x06; 0x03 and 0x04 are left unassigned in this
	 * list.
	 */
	int CTRL_AP_CGD_RESULTS_INFO               = 0x00420000;
	int CTRL_AP_CGD_RESULTS_GRP_NAME           = 0x00420100;
    int CTRL_AP_CGD_RESULTS_AP_SERIAL          = 0x00420200;
    int CTRL_AP_CGD_RESULTS_NUM_AP             = 0x00420500;
    int CTRL_AP_CGD_RESULTS_GRP_ID             = 0x00420600;
    
        
    //Common Tlv's
    int CTRL_CGD_RESULT_GROUP_ID_TLV                = 0x00000001;
    int CTRL_CGD_RESULT_GROUP_NAME_TLV              = 0x00000002;
    int CTRL_CGD_RESULT_OPERATION_TLV               = 0x00000003;
    
    
    /**
     * Group 0x43 has a single item, 0x01, with flag 0x01.
     */
    int CTRL_WLANC_CONFIG_TLV                   = 0x00430000;
    int CTRL_WLANC_IP_ADDRESS_TLV               = 0x00430100;
    int CTRL_WLANC_IP_ADDRESS_FLAG              = 0x00000001;

	/**
	 * Group 0x3a is listed after 0x43, though numerically it lies between 0x39 and 0x3e; listing
	 * order has no effect on values. Its items run 0x01 to 0x06, and only the state item has a
	 * flag.
	 */
	int REDUNDANCY_CONFIG_TLV                     = 0x003a0000;
	int REDUNDANCY_STATE_TLV                      = 0x003a0100;
	int REDUNDANCY_VRRP_ID_TLV                    = 0x003a0200;
	int REDUNDANCY_PRI_IPADDR_TLV                 = 0x003a0300;
	int REDUNDANCY_SEC_IPADDR_TLV                 = 0x003a0400;
	int REDUNDANCY_GWS_TYPE_TLV                   = 0x003a0500;
	int REDUNDANCY_NODE_TYPE_TLV                  = 0x003a0600;

	int REDUNDANCY_STATE_FLAG                     = 0x00000001;
	
	// Topology Object
	int TOPO_TLV = 0x00010000;
	int TOPO_NUM_EDGES_ID = 0x00010100;
	int TOPO_EDGE_ID = 0x00010200;
	int TOPO_CONNECTED_ID = 0x00010300;
	int TOPO_NUM_CONN_NODES_ID = 0x00010400;
	int TOPO_LINK_STATUS = 0x00010500;
	int TOPO_LOCAL_PIF = 0x00010600;
	int TOPO_IF_TYPE = 0x00010700;
	int TOPO_NEIGHBOR_ADDR = 0x00010800;
	int TOPO_NEIGHBOR_VER = 0x00010900;
	int TOPO_LOCAL_VIF = 0x00010a00;
	int TOPO_REMOTE_VIF = 0x00010b00;
	int TOPO_SYNC_ACTION = 0x00010c00;
	int TOPO_REMOTE_PIF = 0x00010d00;
	int TOPO_REDUNDANCY_STATE = 0x00010e00;
	int TOPO_LOCAL_CTRL_ID = 0x00010f00;
	int TOPO_VER_MISMATCH = 0x00011000;
 
    //gateway server
    int NEW_GATEWAY_SERVER_TLV                         = 0x003e0000 ;
    int NEW_GW_SERVER_GRP_ID                           = 0x003e0100 ;
    int NEW_GW_SERVER_GRP_NAME                         = 0x003e0200 ;
    int NEW_GW_SERVER_REDUNDANCY_STATE                 = 0x003e0300 ;
    int NEW_GW_SERVER_PRIMARY_IP_ADDR                  = 0x003e0400 ;
    int NEW_GW_SERVER_SECONDARY_IP_ADDR                = 0x003e0500 ;
    int NEW_GW_SERVER_IP_MASK                          = 0x003e0600 ;
    int NEW_GW_SERVER_DEFAULT_GW                       = 0x003e0700 ;
    int NEW_GW_SERVER_PORT_NUM                         = 0x003e0800 ;
    int NEW_GW_SERVER_KEY_STATE                        = 0x003e0900 ;
    int NEW_GW_SERVER_KEY_STR                          = 0x003e0a00 ;
    int NEW_GW_SERVER_ADD_TLV                          = 0x003e0b00 ;

    int NEW_GW_SERVER_NUM_INTERF                       = 0x003e0c00 ;
    int NEW_GW_SERVER_INTERF_ID                        = 0x003e0d00 ;
    int NEW_GW_SERVER_INTERF_IP_ADDR                   = 0x003e0e00 ;
    int NEW_GW_SERVER_INTERF_ADD_STATE                 = 0x003e0f00 ; 

    int NEW_GW_SERVER_STATE                            = 0x003e1000 ;
    int NEW_GW_SERVER_INTERF_IP_MASK                   = 0x003e1100 ;
    int NEW_GW_SERVER_INTERF_DEFAULT_GW                = 0x003e1200 ;
    int NEW_GW_SERVER_INTERF_PORT_NUM                  = 0x003e1300 ;
    int NEW_GW_SERVER_INTERF_CAPACITY                  = 0x003e1400 ;
    int NEW_GATEWAY_SERVER_MESH_ID                     = 0x003e1500 ;

    int NEW_GW_SERVER_GRP_ID_FLAG                      = 0x00000001 ;
    int NEW_GW_SERVER_GRP_NAME_FLAG                    = 0x00000002 ;
    int NEW_GW_SERVER_REDUNDANCY_STATE_FLAG            = 0x00000004 ;
    int NEW_GW_SERVER_PRIMARY_IP_ADDR_FLAG             = 0x00000008 ;
    int NEW_GW_SERVER_SECONDARY_IP_ADDR_FLAG           = 0x00000010 ;
    int NEW_GW_SERVER_IP_MASK_FLAG                     = 0x00000020 ;
    int NEW_GW_SERVER_DEFAULT_GW_FLAG                  = 0x00000040 ;
    int NEW_GW_SERVER_PORT_NUM_FLAG                    = 0x00000080 ;
    int NEW_GW_SERVER_KEY_STATE_FLAG                   = 0x00000100 ;
    int NEW_GW_SERVER_KEY_STR_FLAG                     = 0x00000200 ;
    int NEW_GW_SERVER_ADD_FLAG                         = 0x00000400 ;

    int NEW_GW_SERVER_NUM_INTERF_FLAG                  = 0x00000800 ;
    int NEW_GW_SERVER_INTERF_ID_FLAG                   = 0x00001000 ;
    int NEW_GW_SERVER_INTERF_IP_ADDR_FLAG              = 0x00002000 ;
    int NEW_GW_SERVER_INTERF_ADD_FLAG                  = 0x00004000 ;

    int NEW_GW_SERVER_STATE_FLAG                       = 0x00008000 ;
    int NEW_GW_SERVER_INTERF_IP_MASK_FLAG              = 0x00010000 ;
    int NEW_GW_SERVER_INTERF_DEFAULT_GW_FLAG           = 0x00020000 ;
    int NEW_GW_SERVER_INTERF_PORT_NUM_FLAG             = 0x00040000 ;
    int NEW_GW_SERVER_INTERF_CAPACITY_FLAG             = 0x00080000 ;

    /**
     * Limits held as bytes widen to int when used as sizes or bounds; 8 groups of 16 interfaces
     * gives 128 entries, one more than a byte can hold, so their product must be kept as an int.
     */
    byte MAX_GG_NUM_INTERFACES                         = 16 ;
    byte MAX_GATEWAY_GROUPS                            = 8 ;
    byte MAX_GROUP_NAME_LEN                            = 32 ;
    byte MAX_ETHSC_TUNNEL_NAME_LEN                     = 32 ;
    
}
