/*
 * Defines the shared vocabulary of the CPE TLV messages as compile-time constants: request
 * opcodes, client states, value-kind codes, the type tags of each TLV group, and the bit flags
 * that go with those groups. Interface fields are implicitly public, static and final, so any
 * class that implements this interface can use them unqualified, and other code names them through
 * the interface. In each sectioned group the group tag has its low 16 bits clear, and each member
 * adds a multiple of 0x100 to it; for example, 0x50000 has members 0x50100 to 0x50900. Every field
 * is a constant expression, so code that reads one keeps the value it was built against, and
 * changing a value means rebuilding every class that uses it.
 */
package com.renrator.nms.cpe.tlv;

/**
 * Contains all Client Constants: opcodes, states, TLV type tags and
 * request flags used in CPE messages.
 */

public interface CpeTlvConstants {
	
	public static final int CPE_ID = 777;
	
	/** MAC Delimiter*/
	public static final String DELIMITER = ":";
	
	/** Max unsigned 32-bit Int Value*/
	public static final long MAX_RENRATOR_INT_VAL = 4294967295L;

	/** Opcode constants */
	public static final byte NODE_GET_REQ = 0;
    /**
     * Request opcodes are consecutive bytes from 0 to 5. No cast is needed because Java narrows an
     * int constant to byte when it fits the range -128 to 127.
     */
    public static final byte NODE_SET_REQ = 1;
    public static final byte NODE_COMMIT_REQ = 2 ;
    public static final byte NODE_REJECT_REQ = 3 ;
    // login request from node
    public static final byte NODE_LOGIN_REQ = 4 ;
    public static final byte NODE_SLAVE_LOGIN_REQ = 5 ;
    /**
     * These two are ints, not bytes, and their values 1 and 2 equal NODE_SET_REQ and
     * NODE_COMMIT_REQ. A comparison therefore has to be made against the group the field belongs
     * to, or it will match the wrong kind.
     */
    public static final int CPE_REBOOT_OPERATION = 1;
    public static final int CPE_GET_ALL_STATS_CPE_END = 2;
    
    public static final String DEFAULT_CPE_USERNAME = "admin";
    public static final String DEFAULT_CPE_PASSWORD = "renrator";
    
    /**
     * A byte field that was never set is 0 in Java, which equals REMOVE_OPERATION here and
     * DISABLE_OPERATION below. A message built without setting the operation therefore carries
     * remove or disable.
     */
    public static final byte ADD_OPERATION = (byte) 1;
    public static final byte REMOVE_OPERATION = (byte) 0;
    public static final byte EDIT_OPERATION = (byte) 2;
    
    public static final byte ENABLE_OPERATION = (byte) 1;
    public static final byte DISABLE_OPERATION = (byte) 0;
    
    /**
     * Read-only is 0 in both the user set and the admin set, but read-write is 2 for users and 1
     * for admins. An admin RW value of 1 therefore reads as WEB_USER, not WEB_USER_RW, so the two
     * sets cannot be swapped.
     */
    public static final byte WEB_USER = (byte) 1;
    public static final byte WEB_USER_RO = (byte) 0;
    public static final byte WEB_USER_RW = (byte) 2;
    
    
    public static final byte WEB_ADMIN_RW = (byte) 1;
    public static final byte WEB_ADMIN_RO = (byte) 0;
    
    public static final int NOT_AVAILABLE = 0;
    public static final int AVAILABLE = 1;
    
    /** client states */
    public static final int UNMANAGED = 0;
    public static final int MANAGED = 1;
    public static final int AUTO_CONFIG=1;
    /**
     * PRE_CONFIG and its three client variants take the consecutive values 2 to 5.
     */
    public static final int PRE_CONFIG= 2;
    public static final int PRE_CONFIG_STATIC_CLIENT= 3;
    public static final int PRE_CONFIG_DYNAMIC_CLIENT= 4;
    public static final int PRE_CONFIG_FTMULTI_CLIENT= 5;
    
    
	/** SLA guarantee types */
    public static final byte SHARED_GUARANTEE = (byte) 0;
    /**
     * Guarantee type is one byte: shared is 0 and dedicated is 1.
     */
    public static final byte DEDICATED_GUARANTEE = (byte) 1;
    public static final int MAX_PREF_MAC = 3;
    
    /** Mac Filter Type */
    public final static byte ACCESS_TYPE_NOACL		= 0;/* No access control*/
    public final static byte ACCESS_TYPE_ALLOW	= 1;
    public final static byte ACCESS_TYPE_DENY		= 2;/* Deny traffic from MACs on deny list*/
    public final static byte ACCESS_TYPE_FLUSH	= 3;/* Clear allow/deny list*/      
    
    /*AP / CM Common Constants*/
    public static final byte WAN_DHCP_CLIENT_ENABLE = (byte)0x01;
	/**
	 * These enable/disable bytes use 0x01 and 0x00, the same values as ENABLE_OPERATION and
	 * DISABLE_OPERATION. An unset byte field therefore reads as disabled.
	 */
	public static final byte WAN_DHCP_CLIENT_DISABLE = (byte)0x00;
	
	public final static byte NAT_STATE_ENABLE = (byte) 0x01;
    public final static byte NAT_STATE_DISABLE = (byte) 0x00;
    
    public final static byte DHCP_STATE_ENABLE = (byte) 0x01;
    public final static byte DHCP_STATE_DISABLE = (byte) 0x00;

     
	
    /* MAIN TYPE TAGS */
	
	public static final int NODE_FIRST_CONFIG_TLV = 0x02;
	/**
	 * These literals are above Integer.MAX_VALUE, so Java stores them as negative ints. For
	 * example, NODE_PERF_TLV is 0xFFF00000, which is -1048576 as an int; NODE_FAULT_TLV is -983040
	 * and NODE_CONFIG_TLV is -917504. Decimal printing shows the negative form, and
	 * Integer.toHexString gives back fff00000.
	 */
	public static final int NODE_PERF_TLV = 0xFFF00000;
	public static final int NODE_FAULT_TLV = 0xFFF10000;
	public static final int NODE_CONFIG_TLV = 0xFFF20000;

	/**
	 * SIZEOF_TLV_MSG is 4 and TLV_MAX_MSG_SIZE is 0x4000, which is 16384. MAX_LEVEL_TYPE_TLVS is a
	 * plain count of 1000, not a tag.
	 */
	public static final int SIZEOF_TLV_MSG = 0x0004;
	public static final int MAX_LEVEL_TYPE_TLVS =  1000;
	public static final int TLV_MAX_MSG_SIZE = 0x4000;
		
	public static final int UPTIME_TRANS_ID = 2147483;

	
	/**
	 * Value-kind codes run from 0 to 7, one byte each. TLV_NO_VALUE is 0, so a zeroed kind byte
	 * matches "no value" and not any typed kind.
	 */
	public static final byte TLV_NO_VALUE = (byte) 0x00;
	public static final byte TLV_INT_VALUE = (byte) 0x01;
	public static final byte TLV_SHORT_VALUE = (byte) 0x02;
	public static final byte TLV_BYTE_VALUE = (byte) 0x03;
	public static final byte TLV_PTR_VALUE = (byte) 0x04;
	public static final byte TLV_LONG_VALUE = (byte) 0x05;
	public static final byte TLV_BIN_VALUE = (byte) 0x06;
	public static final byte TLV_I18N_VALUE = (byte) 0x07;

	public final static byte CIPHER_WEP				= 0;
	public final static byte CIPHER_TKIP			= 1;
	public final static byte CIPHER_AES_OCB		= 2;
	public final static byte CIPHER_AES_CCM		= 3;
	public final static byte CIPHER_CKIP          = 5;
	public final static byte CIPHER_NONE          = 6;
	
    /**
     * Auth modes run from 0 to 10 with no gaps. Only AUTH_NONE carries an explicit cast; the
     * others are int constants in byte range, which Java narrows on its own.
     */
    public static final byte AUTH_NONE  	= (byte) 0;
	public static final byte AUTH_OPEN		= 1;
	public static final byte AUTH_SHARED	= 2;
	public static final byte AUTH_8021X		= 3;
	public static final byte AUTH_AUTO		= 4;
	public static final byte AUTH_WPA		= 5;
	public static final byte AUTH_WPAPSK	= 6; 
	public static final byte AUTH_WPA2 	    = 7; 
	public static final byte AUTH_WPA2PSK	= 8; 
	public static final byte AUTH_WPAAUTO	= 9; 
	public static final byte AUTH_WPAAUTOPSK= 10; 
    
    /**
     * The text-format codes start at 1, so a zero byte matches neither HEX_TEXT nor ASCII_TEXT.
     */
    public static final byte HEX_TEXT   	= (byte) 1;
	public static final byte ASCII_TEXT		= 2;
	
	/**
	 * EAP method codes are the consecutive bytes 0, 1 and 2.
	 */
	public final static byte EAP_TLS     = 0;
    public final static byte EAP_MD5      = 1;
    public final static byte EAP_MSCHAPV2 = 2;
    
    /**
     * The stored value is the position in this ordered list, not the number in the name. For
     * example, RADIO_RANGE_5M is 3 and RADIO_RANGE_9M is 5.
     */
    public static final int RADIO_RANGE_HALF_M=0;
	public static final int RADIO_RANGE_1M=1;
	public static final int RADIO_RANGE_3M=2;
	public static final int RADIO_RANGE_5M=3;
	public static final int RADIO_RANGE_7M=4;
	public static final int RADIO_RANGE_9M=5;
    


    /***** MODULES ***********/
	public final static byte MODULE_NODE_MGR               = 0;
	/**
	 * Module numbers are consecutive bytes from 0 to 5. The manager tags and flags below line up
	 * with them.
	 */
	public final static byte MODULE_CPE_MGR                = 1;
	public final static byte MODULE_PASSWD_MGR             = 2;
	public final static byte MODULE_STATS_MGR              = 3;
	public final static byte MODULE_CPE_APP_MGR            = 4;
	public final static byte MODULE_RMM_APP_MGR            = 5;

    


	
	
	/* MODULE Wise MANAGER TLV */
	public final static int MODULE_MGR_TLV              = 0xA0000;
	/**
	 * The member index of each manager tag is the module number plus one. For example,
	 * MODULE_STATS_MGR is 3, and its tag is 0xA0400, which is group 0xA0000 plus index 4 times
	 * 0x100.
	 */
	public final static int MODULE_NODE_MGR_TLV         = 0xA0100;
	public final static int MODULE_CPE_MGR_TLV          = 0xA0200;
	public final static int MODULE_PASSWD_MGR_TLV       = 0xA0300;
	public final static int MODULE_STATS_MGR_TLV        = 0xA0400;
	public final static int MODULE_CPE_APP_TLV          = 0xA0500;
	public final static int MODULE_RMM_APP_TLV          = 0xA0600;




    /* MANAGER FLAGS */
	public final static int MODULE_NODE_MGR_FLAG        = 1;
    /**
     * Each manager flag equals 1 shifted left by the module number: MODULE_STATS_MGR is 3, so its
     * flag is 1 << 3 = 8. The six flags are distinct powers of two from 1 to 32, so they can be
     * ORed together; node plus stats gives 9.
     */
    public final static int MODULE_CPE_MGR_FLAG         = 2;
    public final static int MODULE_PASSWD_MGR_FLAG      = 4;
    public final static int MODULE_STATS_MGR_FLAG       = 8;
    public final static int MODULE_CPE_APP_FLAG         = 16;
    public final static int MODULE_RMM_APP_FLAG         = 32;
    
	
	/**** User Name or Password length ****/
    public final static short MAX_USERNAME_LEN              = 32;
    /**
     * These limits are shorts. MAX_ACTUAL_PASSWORD_LEN is 15, which is below the 32 given by
     * MAX_PASSWORD_LEN.
     */
    public final static short MAX_PASSWORD_LEN              = 32;
    public final static short MAX_ACTUAL_PASSWORD_LEN       = 15;
    public final static short MAX_MESHNAME_LEN              = 32;
    public final static short MAX_VIRTUAL_MESHNAME_LEN      = 32;
    
    
    
    /******ACCOUNT_TYPE_STRING 0x50000 CPE_ACCOUNT_MGMT_TLV*********/
    
    public final static int CPE_ACCOUNT_MGMT_TLV                = 0x50000;
	/**
	 * The account group is 0x50000. Its nine members take indexes 1 to 9, from 0x50100 up to
	 * 0x50900.
	 */
	public final static int CPE_ADMIN_USER_NAME_TLV             = 0x50100;
	public final static int CPE_ADMIN_PASSWORD_TLV              = 0x50200;
	public final static int CPE_LOGIN_USER_NAME_TLV             = 0x50300;
	public final static int CPE_LOGIN_PASSWORD_TLV              = 0x50400;
	public final static int CPE_PRV_USER_NAME_TLV               = 0x50500;
    public final static int CPE_PRV_PASSWORD_TLV                = 0x50600;
    public final static int CPE_VALIDATE_LOGIN_TLV              = 0x50700;
    public final static int CPE_WEB_ADMIN_ACCESS_TLV            = 0x50800;
    public final static int CPE_WEB_USER_ACCESS_TLV             = 0x50900;
	
	/**
	 * FT_ADMIN is 1 and FT_GUEST is 2, so a zero byte names neither.
	 */
	public final static byte FT_ADMIN = 1;
	public final static byte FT_GUEST = 2;
	
	/****** ACCOUNT FLAGS ***/
	
	
	public final static int CPE_USER_NAME_FLAG                   = 1;
	public final static int CPE_PASSWORD_FLAG                    = 2;

	
	/**
	 * The admin pair uses bits 4 and 8 and the login pair uses 16 and 32, above the generic 1 and
	 * 2. Setting both admin flags gives 12.
	 */
	public final static int CPE_ADMIN_USER_NAME_FLAG             = 4;
	public final static int CPE_ADMIN_PASSWORD_FLAG              = 8;
	
	public final static int CPE_LOGIN_USER_NAME_FLAG             = 16;
	public final static int CPE_LOGIN_PASSWORD_FLAG              = 32;
	
	/**
	 * The nine account flags are distinct powers of two from 1 to 256, so together they fit in the
	 * low nine bits; all set gives 511.
	 */
	public final static int CPE_VALIDATE_LOGIN_FLAG              = 64;
	
	public final static int CPE_WEB_ADMIN_ACCESS_FLAG            = 128;
	public final static int CPE_WEB_USER_ACCESS_FLAG             = 256;
	
	/**
	 * Login states start at 1, so an int that was never set (0) matches none of the three.
	 */
	public final static int LOGIN_STATE_SUCCESS                  = 1;
	public final static int LOGIN_STATE_FAIL                     = 2;
	public final static int LOGIN_STATE_UNKNOWN                  = 3;
	
    /*************** CPE AUTO COFIGURATION TLV ****************/
    
    public final static int CPE_AUTOCONFIG_TLV         = 0x10000;
    /**
     * The autoconfig members are indexes 1 to 3 of group 0x10000.
     */
    public final static int CPE_AUTOCONFIG_SLA_UPLOAD_RATE = 0x10100;
    public final static int CPE_AUTOCONFIG_SLA_DOWNLOAD_RATE = 0x10200;
    public final static int CPE_AUTOCONFIG_SLA_GUARANTEE_TYPE = 0x10300;

    /****** AUTOCONFIG FLAGS ***/
    

    public final static int CPE_AUTOCONFIG_SLA_UPLOAD_RATE_FLAG = 1;
    /**
     * The three autoconfig flags are distinct bits; all set gives 7.
     */
    public final static int CPE_AUTOCONFIG_SLA_DOWNLOAD_RATE_FLAG = 2;
    public final static int CPE_AUTOCONFIG_SLA_GUARANTEE_TYPE_FLAG = 4;

	/***************CPE COMMON CONFIGURATION TLV***************/
    
	public final static int CPE_COMMONCONFIG_TLV             = 0x20000;
	/**
	 * The common-config group is 0x20000, with member indexes 1 to 14, from 0x20100 up to 0x20E00.
	 */
	public final static int CPE_COMMONCONFIG_PREAUTO         = 0x20100;//Preautomatic mode 
	
	public final static int CPE_COMMONCONFIG_QUERY1          = 0x20200;
	public final static int CPE_COMMONCONFIG_QUERY2          = 0x20300;
	public final static int CPE_COMMONCONFIG_QUERY3          = 0x20400;
	public final static int CPE_COMMONCONFIG_TX_POWER_OVERRIDE = 0x20500;
	public final static int CPE_COMMONCONFIG_CHAN_OVERRIDE_MODE = 0x20600;

	public final static int CPE_COMMONCONFIG_NODE_NAME       = 0x20700;
	public final static int CPE_COMMONCONFIG_MAC_FILTER_TYPE = 0x20800;//node Mac filtering
	public final static int CPE_COMMONCONFIG_MAC_FILTER      = 0x20900;//node Mac filtering based on 
																//"if allow" or "if deny"											
	public final static int CPE_COMMONCONFIG_SW_VER          = 0x20A00;
	public final static int CPE_COMMONCONFIG_UPTIME          = 0x20B00;
	public final static int CPE_COMMONCONFIG_TX_POWER_OVERRIDE_MODE = 0x20C00;	
	public final static int CPE_COMMONCONFIG_ANT_DIV         = 0x20D00;
	public final static int CPE_COMMONCONFIG_TX_RATE         = 0x20E00;


	
	
	
    /*************** CPE COMMON CONFIGURATION FLAGS **********/

    
    public final static int CPE_COMMONCONFIG_PREAUTO_FLAG    = 1;
	public final static int CPE_COMMONCONFIG_QUERY1_FLAG     = 2;
	public final static int CPE_COMMONCONFIG_QUERY2_FLAG     = 4;
	public final static int CPE_COMMONCONFIG_QUERY3_FLAG     = 8;
	public final static int CPE_COMMONCONFIG_TX_POWER_OVERRIDE_FLAG = 0x10;
 
	public final static int CPE_COMMONCONFIG_NODE_NAME_FLAG  = 0x40;
	public final static int CPE_COMMONCONFIG_MAC_FILTER_TYPE_FLAG = 0x80;//node Mac filtering
	public final static int CPE_COMMONCONFIG_MAC_FILTER_FLAG = 0x100; //node Mac filtering based on allow/deny list
	public final static int CPE_COMMONCONFIG_TX_POWER_OVERRIDE_MODE_FLAG = 0x400;	
	public final static int CPE_COMMONCONFIG_ANT_DIV_FLAG = 0x400;
	public final static int CPE_COMMONCONFIG_TX_RATE_FLAG  = 0x800;
	public final static int CPE_COMMONCONFIG_UPTIME_FLAG = 0x1000;

	
	
	

	
	/*************** CPE PRE CONFIGURATION TLV *************/
	
	
	public final static int CPE_PRECONFIG_TLV                    = 0x30000;

	/**
	 * The pre-config group is 0x30000. Its members continue past index 15, as the tags further
	 * down show.
	 */
	public final static int CPE_PRECONFIG_LAN_IP                 = 0x30100;
	public final static int CPE_PRECONFIG_LAN_POOL_START_IP      = 0x30200;
	public final static int CPE_PRECONFIG_LAN_POOL_END_IP        = 0x30300;
	
	public final static int CPE_PRECONFIG_WAN_IP                 = 0x30400;
	public final static int CPE_PRECONFIG_WAN_IP_MASK            = 0x30500;
	public final static int CPE_PRECONFIG_WAN_IP_GWAY            = 0x30600;
	public final static int CPE_PRECONFIG_WAN_DHCP_CLIENT_ENABLE = 0x30700;
	public final static int CPE_PRECONFIG_LAN_DHCP_STATE         = 0x30800;
    
	public final static int CPE_PRECONFIG_DHCP_RENEWAL_TIME      = 0x30900;
	public final static int CPE_PRECONFIG_DNS_PRIMARY            = 0x30A00;
	public final static int CPE_PRECONFIG_DNS_SECONDARY          = 0x30B00;
	public final static int CPE_PRECONFIG_RADIO_MODE             = 0x30C00;
	public final static int CPE_PRECONFIG_RADIO_CHAN             = 0x30D00;
	public final static int CPE_PRECONFIG_NAT_STATE              = 0x30E00;
	public final static int CPE_PRECONFIG_NAT_IP                 = 0x30F00;
	/**
	 * The index field is wider than one hex digit: 0x30F00 is index 15, the next is 0x31000 (index
	 * 16), and CLIENT_MAC is 0x31100 (index 17).
	 */
	public final static int CPE_PRECONFIG_LAN_IP_MASK            = 0x31000;
	public final static int CPE_PRECONFIG_CLIENT_MAC			 =	0x31100;
	
	
	/************* PRE CONFIGURATION FLAGS ************/
	


	public final static int CPE_PRECONFIG_LAN_IP_FLAG                     = 0x1;
	/**
	 * The eleven pre-config flags are distinct powers of two from 0x1 to 0x400; all set gives
	 * 0x7FF.
	 */
	public final static int CPE_PRECONFIG_WAN_IP_FLAG                     = 0x2;
	public final static int CPE_PRECONFIG_WAN_DHCP_CLIENT_ENABLE_FLAG     = 0x4;
	public final static int CPE_PRECONFIG_DHCP_RENEWAL_TIME_FLAG          = 0x8;
	public final static int CPE_PRECONFIG_DNS_PRIMARY_FLAG                = 0x10;
	public final static int CPE_PRECONFIG_DNS_SECONDARY_FLAG              = 0x20;
	public final static int CPE_PRECONFIG_RADIO_MODE_FLAG                 = 0x40;
	public final static int CPE_PRECONFIG_LAN_DHCP_STATE_FLAG             = 0x80;
	public final static int CPE_PRECONFIG_NAT_FLAG                        = 0x100;
	public final static int CPE_PRECONFIG_LAN_IP_MASK_FLAG                = 0x200;
	public final static int CPE_PRECONFIG_CLIENT_MAC_FLAG		          = 0x400;
	
	/***************CPE DIAGNOSTIC STATS TLV*****************/

	public final static int CPE_DIAG_STATS_TLV                  = 0x40000;
	/**
	 * The diagnostic group is 0x40000, with member indexes 1 to 12, up to 0x40C00.
	 */
	public final static int CPE_DIAG_RX_BYTES                   = 0x40100;
	public final static int CPE_DIAG_TX_BYTES                   = 0x40200;
	public final static int CPE_DIAG_RX_FRAMES                  = 0x40300;
	public final static int CPE_DIAG_TX_FRAMES                  = 0x40400;
	public final static int CPE_DIAG_RSSI_ASSO_AP         		= 0x40500;
	public final static int CPE_DIAG_RX_ERRORS                  = 0x40600;
	public final static int CPE_DIAG_TX_ERRORS                  = 0x40700;
	public final static int CPE_DIAG_DATA_RATE                  = 0x40800;
	public final static int CPE_DIAG_NEI_AP_MAC_ADDR            = 0x40900;
	public final static int CPE_DIAG_NEI_AP_RSSI                = 0x40A00;
	public final static int CPE_DIAG_NEI_AP_CHAN                = 0x40B00;
	public final static int CPE_DIAG_NUM_NEI                    = 0x40C00;
	
	
		/***************CPE NEIGHBOR STATS TLV*****************/

	public final static int CPE_NEI_STATS_TLV                   = 0xB0000;
	/**
	 * These member names echo the diagnostic neighbor tags, but the values differ. For example,
	 * CPE_DIAG_NEI_AP_RSSI is 0x40A00 while CPE_NEI_AP_RSSI is 0xB0300, so a parser must check
	 * which group it is reading.
	 */
	public final static int CPE_NEI_AP_SSID                     = 0xB0100;
	public final static int CPE_NEI_AP_MAC_ADDR                 = 0xB0200;
	public final static int CPE_NEI_AP_RSSI                     = 0xB0300;
	public final static int CPE_NEI_AP_CHAN                     = 0xB0400;
	public final static int CPE_NUM_NEI                         = 0xB0500;
	
	
		/************* DIAGNOSTIC FLAGS ************/
	
	
	
    public final static int CPE_DIAG_NEI_AP_MAC_ADDR_FLAG			= 0x01;
	
	/**
	 * The five diagnostic flags are distinct bits from 0x01 to 0x10; all set gives 0x1F.
	 */
	public final static int CPE_DIAG_NEI_AP_RSSI_FLAG				= 0x02;
	
	public final static int CPE_DIAG_NEI_AP_CHAN_FLAG				= 0x4;
	
	public final static int CPE_DIAG_NUM_NEI_FLAG					= 0x8;
	
	public final static int CPE_DIAG_NUM_AP_SSID_FLAG				= 0x10;
	
	

	/********************CPE VAP  TLV***********************/
	
	public final static int CPE_VAP_TLV                     = 0x60000;
	/**
	 * The VAP group is 0x60000, with member indexes 1 to 8, up to 0x60800.
	 */
	public final static int CPE_VAP_RANGE             		= 0x60100;
	public final static int CPE_VAP_SSID                    = 0x60200;
	public final static int CPE_VAP_CIPHER_SSID             = 0x60300;
	public final static int CPE_VAP_OPRATE            		= 0x60400;
	public final static int CPE_VAP_FRAG_THRESHOLD          = 0x60500;
	public final static int CPE_VAP_RTS_THRESHOLD           = 0x60600;
	public final static int CPE_VAP_AGING_INTERVAL 			= 0x60700;
	public final static int CPE_VAP_SUPERG             		= 0x60800;
	
	
	/***** FLAGS USED FOR VAP REQUEST MESSAGES */
	
	public final static int CPE_VAP_SSID_FLAG               = 1;
    public final static int CPE_VAP_OP_RATE_FLAG            = 2;
    public final static int CPE_VAP_FRAG_THRESH_FLAG        = 4;
	public final static int CPE_VAP_RTS_THRESH_FLAG         = 4;
	public final static int CPE_VAP_AGING_INTERVAL_FLAG     = 8;
	public final static int CPE_VAP_SUPERG_FLAG             = 16;
	public final static int CPE_VAP_RANGE_FLAG             = 32;

	/**************** VAP SECURITY TLV**********************/
	
	public final static int CPE_VAP_SECURITY_TLV           = 0x70000;

    /**
     * Hex digits are case-insensitive in Java, so 0x70a00 equals 0x70A00. The security members
     * take indexes 1 to 15 of group 0x70000.
     */
    public final static int CPE_VAP_AUTH_TYPE              = 0x70100;
	public final static int CPE_VAP_CIPHER_SETTING         = 0x70200;
	public final static int CPE_VAP_ENCRYPTION_SETTING     = 0x70300;
	public final static int CPE_VAP_ENCRYPTION_KEY1        = 0x70400;
	public final static int CPE_VAP_ENCRYPTION_KEY2        = 0x70500;
	public final static int CPE_VAP_ENCRYPTION_KEY3        = 0x70600;
	public final static int CPE_VAP_ENCRYPTION_KEY4        = 0x70700;
	public final static int CPE_VAP_ENCRYPTION_DEFAULT_KEY_ID = 0x70800;
    public final static int CPE_VAP_PASSPHRASE 			      = 0x70900;
	public final static int CPE_VAP_KEY_INPUT_TYPE 			  = 0x70a00;
	public final static int CPE_VAP_EAP_TYPE 				  = 0x70b00;
	public final static int CPE_VAP_CERT_KEY 				  = 0x70c00;
	public final static int CPE_VAP_CA_CERT 				  = 0x70d00;
	public final static int CPE_VAP_NODE_CERT 				  = 0x70e00;
	public final static int CPE_VAP_NODE_KEY 				  = 0x70f00;
	
	
	/******* FLAGS USED For VAP SECURITY REQUEST MESSAGES**********/
	
	
	public final static int CPE_VAP_AUTH_TYPE_FLAG              = 0x01;
	/**
	 * Each security flag is 1 shifted left by its tag's index minus one. ENCRYPTION_KEY1 has index
	 * 4 (0x70400), so its flag is 1 << 3 = 0x08. NODE_KEY has index 15 (0x70F00), so its flag is 1
	 * << 14 = 0x4000.
	 */
	public final static int CPE_VAP_CIPHER_SETTING_FLAG         = 0x02;
	public final static int CPE_VAP_ENCRYPTION_SETTING_FLAG     = 0x04;
	public final static int CPE_VAP_ENCRYPTION_KEY1_FLAG        = 0x08;
	public final static int CPE_VAP_ENCRYPTION_KEY2_FLAG        = 0x10;
	public final static int CPE_VAP_ENCRYPTION_KEY3_FLAG        = 0x20;
	public final static int CPE_VAP_ENCRYPTION_KEY4_FLAG        = 0x40;
	public final static int CPE_VAP_ENCRYPTION_DEFAULT_KEY_ID_FLAG = 0x80;
	public final static int CPE_VAP_PASSPHRASE_FLAG 		  = 0x100;
	public final static int CPE_VAP_KEY_INPUT_TYPE_FLAG 	  = 0x200;
	public final static int CPE_VAP_EAP_TYPE_FLAG 			  = 0x400;
	public final static int CPE_VAP_CERT_KEY_FLAG 			  = 0x800;
	public final static int CPE_VAP_CA_CERT_FLAG 			  = 0x1000;
	public final static int CPE_VAP_NODE_CERT_FLAG 			  = 0x2000;
	public final static int CPE_VAP_NODE_KEY_FLAG 			  = 0x4000;
	
				/*************CPE AP PRIORITY TLV*****************/ 
	public final static int CPE_AP_PRIORITY_TLV            = 0xC0000;
	/**
	 * The AP priority group is 0xC0000, with members at indexes 1 to 4.
	 */
	public final static int CPE_AP_BSSID                   = 0xC0100;
	public final static int CPE_AP_RSSI                    = 0xC0200;
	public final static int CPE_AP_PRIORITY_INDEX          = 0xC0300;
	public final static int CPE_AP_ADDFLAG				   = 0xC0400;
	
					/***********CPE AP PRIORITY REQUEST FLAGS**********/
	
	
	public final static int CPE_AP_BSSID_FLAG			   = 0x1;
	public final static int CPE_AP_RSSI_FLAG			   = 0x2;
	public final static int CPE_AP_PRIORITY_INDEX_FLAG     = 0x4;
	public final static int CPE_AP_ADDFLAG_FLAG            = 0x4;
	
	
	/* ACL CONFIGURATION TLV */
	public final static int CPE_ACL_CONFIG_TLV             = 0x80000;
	/**
	 * The ACL group is 0x80000. Its address member is index 1 and its add/delete member is index
	 * 3.
	 */
	public final static int CPE_ACL_MAC_ADDRESS_TLV        = 0x80100;
	public final static int CPE_ACL_ADD_DEL_TLV            = 0x80300;

	
	/* ACL CONFIG REQUEST FLAGS*/
	public final static int CPE_ACL_LIST_FLAG			  = 0x1;
	/**
	 * The three ACL flags are distinct bits; all set gives 7.
	 */
	public final static int CPE_ACL_ADD_DEL_FLAG          = 0x2;
	public final static int CPE_ACL_MAC_ADDRESS_FLAG      = 0x4;
	
	
	/*********** FT CPE LIST TLV *******************/
	
	public final static int FT_CPE_LIST_TLV            = 0x100000;
	/**
	 * The group tag 0x100000 has 0x10 above the low 16 bits. Its members add 0x100 each, giving
	 * 0x100100 to 0x100600.
	 */
	public final static int FT_CPE_LOGIN_USER_NAME_TLV = 0x100100;
	public final static int FT_CPE_LOGIN_PASSWORD_TLV  = 0x100200;
	public final static int FT_CPE_PRV_USER_NAME_TLV   = 0x100300;
	public final static int FT_CPE_PRV_PASSWORD_TLV    = 0x100400;
	public final static int FT_CPE_VALIDATE_LOGIN_TLV  = 0x100500;
	public final static int FT_CPE_IP_ADDRESS_TLV      = 0x100600;

	
	
  /* Misc TLV */
	
	public final static int CPE_MISC_TLV                 = 0x90000;
	/**
	 * The misc group is 0x90000, with member indexes 1 to 15, up to 0x90F00.
	 */
	public final static int CPE_LAST_SET_CONFIG_TIME_TLV = 0x90100;
	public final static int CPE_SOFTWARE_VER_TLV         = 0x90200;
	public final static int CPE_RADIO_MAC_TLV            = 0x90300;
	public final static int CPE_ETH_MAC_TLV              = 0x90400;
	public final static int CPE_MODEL_NO_TLV             = 0x90500;
	public final static int CPE_BOOT_VER_TLV             = 0x90600;
	public final static int CPE_MEM_SIZE_TLV             = 0x90700;
	public final static int CPE_FLASH_SIZE_TLV           = 0x90800;
	public final static int CPE_RESET_REASON_TLV         = 0x90900;
	public final static int CPE_RESET_ADDI_INFO_TLV      = 0x90A00;
	public final static int CPE_INT_MODEL_NO_TLV         = 0x90B00;
	public final static int CPE_PROD_SUB_ID_TLV          = 0x90C00;
	public final static int CPE_HW_VER_TLV               = 0x90D00;
	public final static int CPE_COUNTRY_CODE_TLV         = 0x90E00;
	public final static int CPE_PUBLIC_SAFETY_TLV        = 0x90F00;

	public final static int CPE_LAST_SET_CONFIG_TIME_FLAG = 0x1;
	/**
	 * The misc flags are fourteen distinct bits, but their order does not follow tag order.
	 * COUNTRY_CODE is tag index 14 (0x90E00) yet its flag is 0x200, so a flag cannot be computed
	 * from a tag index in this group.
	 */
	public final static int CPE_SOFTWARE_VER_FLAG         = 0x2;
	public final static int CPE_RADIO_MAC_FLAG            = 0x4;
	public final static int CPE_ETH_MAC_FLAG              = 0x8;
	public final static int CPE_MODEL_NO_FLAG             = 0x10;
	public final static int CPE_BOOT_VER_FLAG             = 0x20;
	public final static int CPE_MEM_SIZE_FLAG             = 0x40;
	public final static int CPE_FLASH_SIZE_FLAG           = 0x80;
	public final static int CPE_RESET_REASON_FLAG         = 0x100;
	public final static int CPE_COUNTRY_CODE_FLAG         = 0x200;
	public final static int CPE_INT_MODEL_NO_FLAG         = 0x400;
	public final static int CPE_PROD_SUB_ID_FLAG          = 0x800;
	public final static int CPE_HW_VER_FLAG               = 0x1000;
	public final static int CPE_PUBLIC_SAFETY_FLAG        = 0x2000;


	 /* BASIC CPE INFO TLV*/
	public final static int BASIC_CPE_INFO_TLV  = 0x120000;
	/**
	 * The basic-info group tag 0x120000 has 0x12 above the low 16 bits. Its eleven members run
	 * from 0x120100 to 0x120B00.
	 */
	public final static int CPE_SERIAL_NO_TLV   = 0x120100;
	public final static int CPE_MAC_ADDRESS_TLV = 0x120200;
	public final static int CPE_PRODUCT_ID_TLV  = 0x120300;
	public final static int CPE_IP_ADDRESS_TLV  = 0x120400;
	public final static int CPE_TLV_VERSION_TLV = 0x120500;
	public final static int CPE_CONFIG_STATE_TLV= 0x120600;
	public final static int CPE_SEARCH_FIELD1_TLV = 0x120700;
	public final static int CPE_SEARCH_FIELD2_TLV = 0x120800;
	public final static int CPE_SEARCH_FIELD3_TLV = 0x120900;
	public final static int CPE_NAME_TLV          = 0x120A00;
	public final static int CPE_SW_VER_TLV        = 0x120B00;
	

}
