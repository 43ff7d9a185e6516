/*
 * Defines the numbers used in the node TLV messages. The file holds only constants; no code here
 * runs. A block code is n << 16 (CFG_RADIO_TLV is 4 << 16). Each leaf in a block is the block plus
 * step * 0x100, so (code >> 16) gives the block and (code >> 8) & 0xFF gives the step. A few
 * leaves use 0x1000 steps, which that decoding reads as 0x20, 0x30 and so on. Most blocks come
 * with a mask whose int bits each stand for one leaf, usually 1 << (step - 1), with exceptions per
 * block. The remaining constants are small enumerated codes (requests, operations, radio modes,
 * rates, states) and size limits. Apart from the strings built with new String, every value is a
 * compile-time constant that javac copies into each class using it, so a changed number reaches
 * only the classes that are recompiled.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.validation.FtLimitConstants;

/**
 * The interface holds fields only. In an interface every field is implicitly public, static and
 * final, so the repeated modifiers change nothing. A field declared here hides any field of the
 * same name inherited from FtLimitConstants, so an implementing class that uses the name
 * unqualified gets this one.
 */
public interface TlvConstants extends FtLimitConstants {
	/**
	 * Because this is a string literal, it is a compile-time constant and the same interned object
	 * as every other ":" literal. That sets it apart from the new String values near the end of
	 * the interface.
	 */
	public static final String DELIMITER = ":";

	/**
	 * As a 32-bit pattern, -1 has every bit set, the same pattern as RESERVE_MAC_ENABLE_OPERATION.
	 * Being negative, it lies outside every count or index range that starts at 0.
	 */
	public static final int INVALID_IP_ADDRESS = -1;
	
    /***************************************************************************/
    /***** INSTANCE TYPE VALUES                                            *****/
    /***************************************************************************/
    public static final int CFG_VERSION         = 1;

    /**
     * The node types are 1 to 3, declared here from high to low. None of them is 0, so a
     * zero-filled type field matches none of the three.
     */
    public static final int LEO_NODE_TYPE       = 3;
    public static final int GEMINI_NODE_TYPE    = 2;
    public static final int TAURUS_NODE_TYPE    = 1;

    /***************************************************************************/
    /***** NODE REQUEST TYPES                                              *****/
    /***************************************************************************/
    public static final byte NODE_GET_REQ                =       0;
    /**
     * The request codes run from 0 (NODE_GET_REQ) to 5 with no gaps. Because they are constant
     * bytes, they can serve as case labels in a switch over a byte read from a message, and each
     * one fits a single octet without change.
     */
    public static final byte NODE_SET_REQ                =       1;
    /**
     * COMMIT (2) and REJECT (3) are codes of their own that follow SET (1). None of the six
     * request codes is a bit, so two requests cannot be OR'ed into one value.
     */
    public static final byte NODE_COMMIT_REQ             =       2;
    public static final byte NODE_REJECT_REQ             =       3;
    public static final byte NODE_LOGIN_REQ              =       4;
    /**
     * NODE_SLAVE_LOGIN_REQ (5) is the highest request code, so the next free one is 6.
     */
    public static final byte NODE_SLAVE_LOGIN_REQ        =       5;
    
    /**
     * The L suffix makes this the long 4294967295, the largest unsigned 32-bit value. Written
     * without L, 0xFFFFFFFF would be the int -1. Compare an int against it only after widening it
     * without sign extension, e.g. (x & 0xFFFFFFFFL).
     */
    public static final long MAX_RENRATOR_INT_VAL		 = 0xFFFFFFFFL;

    /*---------------------------------------
       NODE MDP MODE INFO
    -----------------------------------------*/
    public static final byte LEO_GATEWAY_SERVER              =  (byte)1 ;
    /**
     * The MDP mode codes are 1 to 3, starting at LEO_GATEWAY_SERVER (1). They are exclusive
     * values, not bits. No mode is 0, so a zero-filled mode byte reads as none of them.
     */
    public static final byte LEO_GATEWAY_SERVER_CONTROLLER   =  (byte)2 ;
    public static final byte LEO_SAP_CONTROLLER              =  (byte)3 ;
    /*---------------------------------------
     NODE RADAR DETECT INFO
     -----------------------------------------*/
     public static final byte NO_RADAR_DETECT             =  (byte)0;
     /**
      * The radar codes are 0 to 2, and 0 means no radar. Codes 1 and 2 are exclusive values rather
      * than bits, so no code stands for both, and 3 has no name.
      */
     public static final byte SELF_RADAR_DETECTED         =  (byte)1;
     public static final byte REMOTE_RADAR_DETECTED       =  (byte)2;       


    /***************************************************************************/
    /***** HOTPOINT TYPE VALUES                                            *****/
    /***************************************************************************/
    public static final int HOTPOINT_MIN                =       2000;
    /**
     * Every HOTPORT model number here lies above HOTPOINT_MIN (2000) and below HOTPOINT_MAX
     * (2110). The numbering has gaps (2008, 2012 to 2014, 2031 to 2040 and more), so falling
     * between the two bounds does not prove that a number names a model.
     */
    public static final int HOTPORT_RAZOR_NOBAT         =       2001;
    public static final int HOTPORT_CHERRYSTONE         =       2002;
    /**
     * The RAZOR pair is 2001 (NOBAT) and 2003 (BAT), and it interleaves with the CHERRYSTONE pair
     * at 2002 and 2004. The models of one line are therefore not adjacent numbers, and a test for
     * one line must list its values.
     */
    public static final int HOTPORT_RAZOR_BAT           =       2003;
    public static final int HOTPORT_CHERRYSTONE_495     =       2004;
    public static final int HOTPORT_MESH_SERVER         =       2005;
    /**
     * The Gemini numbers are 2006, 2007, 2009, 2010 and 2011, then 2015 to 2018 for the 900 MHz
     * models. They do not form one contiguous range, so a Gemini test has to name the values
     * instead of comparing against two bounds.
     */
    public static final int HOTPORT_GEMINI_INDOOR       =       2006;
    public static final int HOTPORT_GEMINI_OUTDOOR      =       2007;
    public static final int HOTPORT_GEMINI_MESH_SERVER  =       2009;
    public static final int HOTPORT_GEMINI_SINGLE_INDOOR  =       2010;
    public static final int HOTPORT_GEMINI_SINGLE_OUTDOOR  =       2011;
    /** Gemini 900MHz models **/
    public static final int HOTPORT_GEMINI_900MHZ_INDOOR  =       2015;
    /**
     * The 900 MHz Gemini models 2015 to 2018 follow the order of 2006/2007 and 2010/2011: indoor,
     * outdoor, then single-radio indoor and single-radio outdoor.
     */
    public static final int HOTPORT_GEMINI_900MHZ_OUTDOOR  =       2016;
    public static final int HOTPORT_GEMINI_900MHZ_SINGLE_RADIO_INDOOR = 2017;
    public static final int HOTPORT_GEMINI_900MHZ_SINGLE_RADIO_OUTDOOR = 2018;
    /** Leo models **/
	public static final int HOTPORT_LEO_MESH_SERVER         = 2019;
	/**
	 * Within each group of four, the Leo numbers keep one order: uni indoor, uni outdoor, indoor,
	 * outdoor. The run 2020 to 2023 shows it, and so does the ABG group 2027 to 2030.
	 */
	public static final int HOTPORT_LEO_UNI_INDOOR          = 2020;
	public static final int HOTPORT_LEO_UNI_OUTDOOR         = 2021;
	public static final int HOTPORT_LEO_INDOOR              = 2022;
	public static final int HOTPORT_LEO_OUTDOOR             = 2023;
	public static final int HOTPORT_LEO_MESH_SERVER_CTRLR   = 2024;
	/**
	 * This constant has no HOTPORT_ prefix, but 2025 lies between HOTPOINT_MIN and HOTPOINT_MAX. A
	 * range test over model numbers therefore counts it with the rest, and LEO_CIS_CONTROLLER
	 * (2026) as well.
	 */
	public static final int LEO_STAND_ALONE_CTRLR           = 2025; 
	public static final int LEO_CIS_CONTROLLER           	= 2026;
	public static final int HOTPORT_LEO_ABG_UNI_INDOOR      = 2027;
	public static final int HOTPORT_LEO_ABG_UNI_OUTDOOR     = 2028;
	public static final int HOTPORT_LEO_ABG_INDOOR          = 2029;
	public static final int HOTPORT_LEO_ABG_OUTDOOR         = 2030;
	/** Leo 900MHz models **/
	public static final int HOTPORT_LEO_900MHZ_INDOOR              = 2041;
	/**
	 * The Leo 900 MHz models 2041 to 2046 come in indoor/outdoor pairs: the plain pair, then the
	 * uni pair, then the NON_MIMO pair, with indoor first in each.
	 */
	public static final int HOTPORT_LEO_900MHZ_OUTDOOR             = 2042;
	public static final int HOTPORT_LEO_900MHZ_UNI_INDOOR          = 2043;
	public static final int HOTPORT_LEO_900MHZ_UNI_OUTDOOR         = 2044;
	public static final int HOTPORT_LEO_900MHZ_INDOOR_NON_MIMO     = 2045;
	public static final int HOTPORT_LEO_900MHZ_OUTDOOR_NON_MIMO    = 2046;
	public static final int HOTPORT_LEO_ACLARA_UNI_7900MHZ         = 2050;
	/**
	 * The three ACLARA models take 2050 to 2052, in the order uni, plain, NON_MIMO. They are
	 * separate from the Leo 900 MHz run, which ends at 2046.
	 */
	public static final int HOTPORT_LEO_ACLARA_7900MHZ             = 2051;
	public static final int HOTPORT_LEO_ACLARA_7900MHZ_NON_MIMO    = 2052;
	public static final int HOTPORT_LEO_ACE_UNI_INDOOR             = 2060;
	public static final int HOTPORT_LEO_ACE_UNI_OUTDOOR            = 2061;
	public static final int HOTPORT_LEO_ACE_INDOOR            	   = 2062;
	public static final int HOTPORT_LEO_ACE_OUTDOOR                = 2103;
    /**
     * The ACE ABG models 2064 to 2067 run uni indoor, uni outdoor, indoor, outdoor, the same order
     * as the Leo ABG models 2027 to 2030.
     */
    public static final int HOTPORT_LEO_ACE_ABG_UNI_INDOOR		   = 2064;              
    public static final int HOTPORT_LEO_ACE_ABG_UNI_OUTDOOR		   = 2065; 
    public static final int HOTPORT_LEO_ACE_ABG_INDOOR			   = 2066;                                         
    public static final int HOTPORT_LEO_ACE_ABG_OUTDOOR            = 2067;
	public static final int HOTPORT_BRIDGE_LEO_ACE_UNI_INDOOR      = 2070;
	public static final int HOTPORT_BRIDGE_LEO_ACE_UNI_OUTDOOR     = 2087;        
	public static final int HOTPORT_BRIDGE_LEO_ACE_INDOOR          = 2072;
	public static final int HOTPORT_BRIDGE_LEO_ACE_OUTDOOR         = 2073;
    /**
     * The bridge ACE ABG models 2074 to 2077 keep that same order: uni indoor, uni outdoor,
     * indoor, outdoor.
     */
    public static final int HOTPORT_BRIDGE_LEO_ACE_ABG_UNI_INDOOR  = 2074;    
    public static final int HOTPORT_BRIDGE_LEO_ACE_ABG_UNI_OUTDOOR = 2075;                                 
    public static final int HOTPORT_BRIDGE_LEO_ACE_ABG_INDOOR      = 2076;                                 
    public static final int HOTPORT_BRIDGE_LEO_ACE_ABG_OUTDOOR     = 2077;
    /**
     * Both EDGE models are outdoor: 2079 is the uni model and 2081 the other. Both lie inside the
     * 2000 to 2110 bounds, so range tests count them.
     */
    public static final int HOTPORT_LEO_ACE_EDGE_UNI_OUTDOOR       = 2079;
    public static final int HOTPORT_LEO_ACE_EDGE_OUTDOOR           = 2081;

    /**
     * Above every model number in the table; the highest one is 2103.
     */
    public static final int HOTPOINT_MAX                =       2110;

    /**************************************************************************/
    /* LEO RADIO TYPES                                                        */
    /**************************************************************************/
    public static final int RADIO_WISTRON_ABG         =   0;
    /**
     * Leo radio types are 0 to 8. They are a separate set from the RADIO_80211* codes further
     * down, which reuse the same small numbers.
     */
    public static final int RADIO_UBIQUITI_BG         =   1;
    public static final int RADIO_UBIQUITI_A          =   2;
    public static final int RADIO_GEMINI_A_B_G        =   3;
    public static final int RADIO_WISTRON_BG_100MW    =   4;
    public static final int RADIO_WISTRON_ABG_400MW   =   5;
    public static final int RADIO_UBIQUITY_900Mhz     =   6;
    public static final int RADIO_LEO_A_B_G_N         =   7;
    /**
     * RADIO_ARADA_900Mhz (8) is the highest Leo radio type, so nine codes, 0 to 8, are in use. A
     * new Leo radio type would take 9.
     */
    public static final int RADIO_ARADA_900Mhz        =   8;
    
    /**************************************************************************/
    /* LEO HOTPOINT SUB-PRODUCT INFORMATION                                   */
    /**************************************************************************/
    public static final int HOTPORT_SUBID_NONE                 = 0;
    /**
     * HOTPORT_SUBID_NONE above is 0. HOTPORT_SUBID_MAX (2) is one past the last sub-ID (1).
     */
    public static final int HOTPORT_SUBID_USA_49GHZ            = 1;
    public static final int HOTPORT_SUBID_MAX                  = 2;

    
    /***************************************************************************/
    /***** NODE OPERATION                                                  *****/
    /***************************************************************************/
    public static final int NODE_DISABLE_OPERATION      =       0;

    /**
     * NODE_DISABLE_OPERATION above is 0. The operation codes run without gaps up to 42, and each
     * must stay distinct.
     */
    public static final int NODE_REBOOT_OPERATION       =       1;

    /**
     * A zero operation field equals NODE_DISABLE_OPERATION. Zero therefore cannot mean "no
     * operation" in this set; every other operation is nonzero, from NODE_REBOOT_OPERATION (1) up.
     */
    public static final int NODE_UPGRADE_SET_OPERATION  =       2;

    /**
     * The upgrade codes 2 and 3 belong to a different set from NODE_SET_REQ (1) and
     * NODE_COMMIT_REQ (2). An upgrade-commit operation (3) and a commit request (2) do not share a
     * number, so the two sets must not be compared against each other.
     */
    public static final int NODE_UPGRADE_COMMIT_OPERATION = 3;

    /**
     * The four GET codes 4 to 7 are consecutive: radio mesh, GWG mesh, all mesh, all node config.
     * NODE_GET_BRG_MESH_CONFIG (10) and NODE_GET_ALL_MESH_CONFIG_WITH_FORCE_FLAG (16) lie outside
     * that run, so a 4-to-7 range test does not match them.
     */
    public static final int NODE_GET_RADIO_MESH_CONFIG   =  4;

    public static final int NODE_GET_GWG_MESH_CONFIG     =  5;

    public static final int NODE_GET_ALL_MESH_CONFIG    =  6;

    public static final int NODE_GET_ALL_NODE_CONFIG    =  7;

    /**
     * ACK (8) and NACK (9) are two consecutive codes, not one code plus a bit. Testing for either
     * one takes two comparisons, or the range check 8 <= op && op <= 9.
     */
    public static final int NODE_FORCE_LOGIN_ACK        =  8;

    public static final int NODE_FORCE_LOGIN_NACK       =   9;
    
    public static final int NODE_GET_BRG_MESH_CONFIG    =   10;
    
    /**
     * Operation 11 is separate from NODE_STATISTICS_RESET (32) and from the STATS_RESET_* byte
     * codes further down, none of which is 11.
     */
    public static final int NODE_RESET_RSSI				=	11;
    
    public static final int NODE_GET_ALL_STATS 			= 	12; 
    
    public static final int NODE_CONFIGURE_AS_GWAY_SRV = 13;
    
    /**
     * NODE_LICENSED (14) is one of six license operations spread through the range: 14, 33, 37,
     * 40, 41 and 42. No single range test picks them all out, so each has to be listed.
     */
    public static final int NODE_LICENSED  = 14;
    
    public static final int NODE_RECOVERY = 15;
    
    /**
     * 16 is a code of its own, not NODE_GET_ALL_MESH_CONFIG (6) with a flag bit added. OR'ing 6 |
     * 16 gives 22, which is NODE_FACT_DEF_AFTER_UPGRADE_OPERATION.
     */
    public static final int NODE_GET_ALL_MESH_CONFIG_WITH_FORCE_FLAG = 16; 
    /**
     * The two manual sync directions are adjacent, 17 and 18. Testing op == 17 || op == 18 is the
     * same as 17 <= op && op <= 18.
     */
    public static final int NORMAL_MANUAL_SYNC    =   17;
    public static final int REVERSE_MANUAL_SYNC   =   18;
    /**
     * CHANNEL_ALLOC_START (19) and CHANNEL_ALLOC_RESULT (35) are far apart in this set. Both
     * differ from the MCC_ACTION_* codes further down, which start again at 0.
     */
    public static final int CHANNEL_ALLOC_START   =   19;
    /**
     * The file get (20) and CLI command (21) operations are adjacent. FILE_UPLOAD, FILE_DOWNLOAD
     * and FILE_CLI_COMMAND (1 to 3) further down are a separate byte set and do not share these
     * numbers.
     */
    public static final int NODE_FILE_GET_OPERATION = 20;
    public static final int NODE_CLI_COMMAND_OPERATION = 21;
    public static final int NODE_FACT_DEF_AFTER_UPGRADE_OPERATION = 22;
    
    /**
     * The single tests (23, 24) and the simultaneous ones (26, 27) both list TCP before UDP, with
     * NODE_PING (25) between them. So each simultaneous code is its single code plus 3: 23 + 3 =
     * 26 and 24 + 3 = 27.
     */
    public static final int NODE_IPERF_TCP      =  23;
    public static final int NODE_IPERF_UDP      =  24;
    public static final int NODE_PING           =  25;
    public static final int NODE_SIMUL_IPERF_TCP=  26;
    public static final int NODE_SIMUL_IPERF_UDP=  27;
    /**
     * The two MDP AP codes, 28 and 29, follow the test codes. NODE_MDP_AP_FACT_DEF (29) is a
     * different code from NODE_FACT_DEF_AFTER_UPGRADE_OPERATION (22).
     */
    public static final int NODE_MDP_AP_REBOOT  =  28;
    public static final int NODE_MDP_AP_FACT_DEF=  29;
    
    /**
     * Although it has no NODE_ prefix, 30 belongs to this operation numbering. It is not the
     * FMRP_ROUTE_TLV block code (0x3C0000), which is a number of another kind.
     */
    public static final int FMRP_SRC_DEST_ROUTES = 30;

    /**
     * Operation 31. The block that holds the channel usage leaves is CHANNEL_USAGE_TLV (0x430000),
     * a separate kind of number that only shares the name stem.
     */
    public static final int NODE_CHANNEL_USAGE   =  31;
    
    /**
     * NODE_STATISTICS_RESET (32) is an operation code. The STATS_RESET_* values (0 to 5) further
     * down are a separate byte set, and none of them equals 32.
     */
    public static final int NODE_STATISTICS_RESET  = 32;
    public static final int NODE_DUAL_RADIO_LICENSE = 33;
    
    public static final int NODE_CONN_TEST = 34;
    
    public static final int CHANNEL_ALLOC_RESULT = 35;
       
    /**
     * Operation 36. NODE_MESSAGE_TLV (0x4F0000) further down shares the name stem but is a block
     * code, not this value.
     */
    public static final int NODE_MESSAGE       = 36;
    
    public static final int NODE_NMODE_RADIO_LICENSE = 37;
    /**
     * NODE_RAT_STATE (38) and GET_NODE_RAT_STATE (39) are adjacent but separate codes. RAT_IDLE,
     * RAT_START and RAT_STOP (0 to 2) further down are byte values of another set.
     */
    public static final int NODE_RAT_STATE = 38;
    public static final int GET_NODE_RAT_STATE = 39;
    public static final int NODE_OEM_MANAGEMENT_LICENSE = 40;
    public static final int NODE_MESH_LICENSE = 41;
    /**
     * This is the highest operation code, so 43 codes (0 to 42) are in use and the next free one
     * is 43.
     */
    public static final int NODE_MOBILITY_MESH_LICENSE = 42;
    
    /***************************************************************************/
    /***** DIAG HISTORY TYPES
    /***************************************************************************/
    public static final int DIAG_PING_HIST         =       0;
    /**
     * The diagnostic history kinds are 0 and 1. They are a set apart from the NODE_PING (25) and
     * NODE_IPERF_* (23, 24) operation codes, so a history kind must not be compared against those.
     */
    public static final int DIAG_IPERF_HIST        =       1;
    /***************************************************************************/
    /***** TRANFER RATE INFO                                               *****/
    /***************************************************************************/
    public static final byte FT_RATE_64KBPS         =       0;
    /**
     * FT_RATE_64KBPS above is 0. Unlike the FT_RMM_RADIO_RATE_* codes, these rise with the rate,
     * from 64 kbps at 0 to 1 gigabit at 36. A larger code therefore always names a faster rate,
     * and the two Ethernet rates (15, 28) sit in their places in that order.
     */
    public static final byte FT_RATE_128KBPS        =       1;
    public static final byte FT_RATE_256KBPS        =       2;
    public static final byte FT_RATE_512KBPS        =       3;
    public static final byte FT_RATE_1MBPS          =       4;
    public static final byte FT_RATE_1_5MBPS        =       5;
    public static final byte FT_RATE_2MBPS          =       6;
    public static final byte FT_RATE_2_25MBPS       =       7;
    public static final byte FT_RATE_3MBPS          =       8;
    public static final byte FT_RATE_4MBPS          =       9;
    public static final byte FT_RATE_4_5MBPS        =       10;
    public static final byte FT_RATE_5_5MBPS        =       11;
    public static final byte FT_RATE_6MBPS          =       12;
    public static final byte FT_RATE_8MBPS          =       13;
    public static final byte FT_RATE_9MBPS          =       14;
    public static final byte FT_RATE_ETH_10MBPS     =       15;
    public static final byte FT_RATE_11MBPS         =       16;
    public static final byte FT_RATE_12MBPS         =       17;
    public static final byte FT_RATE_13_5MBPS       =       18;
    public static final byte FT_RATE_16MBPS         =       19;
    public static final byte FT_RATE_18MBPS         =       20;
    public static final byte FT_RATE_24MBPS         =       21;
    public static final byte FT_RATE_27MBPS         =       22;
    public static final byte FT_RATE_32MBPS         =       23;
    /**
     * A rate code is not its rate: FT_RATE_36MBPS is 24 and FT_RATE_24MBPS is 21. Convert through
     * these names; the number in a name is not the value.
     */
    public static final byte FT_RATE_36MBPS         =       24;
    public static final byte FT_RATE_48MBPS         =       25;
    public static final byte FT_RATE_54MBPS         =       26;
    public static final byte FT_RATE_64MBPS         =       27;
    public static final byte FT_RATE_ETH_100MBPS    =       28;
    public static final byte FT_RATE_128MBPS        =       29;
    public static final byte FT_RATE_156MBPS        =       30;
    public static final byte FT_RATE_256MBPS        =       31;
    public static final byte FT_RATE_512MBPS        =       32;
    public static final byte FT_RATE_622MBPS        =	33;
    public static final byte FT_RATE_768MBPS        =	34;
    public static final byte FT_RATE_896MBPS        =	35;
    /**
     * This is the top rate code. 37 codes, 0 to 36, are defined, and all of them fit a byte.
     */
    public static final byte FT_RATE_1GIG           =	36;
    

    /***************************************************************************/
    /***** CONFIGURATION OPERATION                                         *****/
    /***************************************************************************/
    public static final byte ADD_OPERATION           =       1;
    /**
     * ADD_OPERATION above is 1. These codes reuse 0, 1 and 2, as do ACCEPT/DENY and
     * ENABLE/DISABLE. A value only has meaning when checked against the set it belongs to.
     */
    public static final byte REMOVE_OPERATION        =       0;

    /**
     * Edit (2) follows add (1). Remove is 0, so a zero-filled operation byte reads as
     * REMOVE_OPERATION, not as "unset".
     */
    public static final byte EDIT_OPERATION          =       2;


    /**
     * There is no 0 in this pair; 1 is accept and 2 is deny.
     */
    public static final byte ACCEPT_OPERATION       =       1;
    /**
     * ACCEPT (1) and DENY (2) reuse the numbers of ADD_OPERATION and EDIT_OPERATION. Only the
     * field a value is read from tells the meanings apart.
     */
    public static final byte DENY_OPERATION         =       2;


    /***************************************************************************/
    /***** ENABLE/DISABLE OPERATION                                        *****/
    /***************************************************************************/

    public static final byte ENABLE_OPERATION       =       1;

    /**
     * Enable is 1 and disable is 0, so a boolean maps as cond ? ENABLE_OPERATION :
     * DISABLE_OPERATION. Any byte that is neither 0 nor 1 equals neither constant.
     */
    public static final byte DISABLE_OPERATION      =       0;

    /***************************************************************************/
    /***************** TLV SPECIFIC INFO                           *************/
    /***************************************************************************/
    public static final byte DEFAULT_EOL_MARKER     =       0;
    /**
     * As a Java int this hex pattern is -25 (0xFFFFFFE7 = -0x19). The hex spelling only shows the
     * bits, and comparisons see -25. It is the same number as MOBILITY_RSSI_MAX_THRESH.
     */
    public static final int   DEFAULT_RSSI_THRESHOLD = 0xFFFFFFE7;
    /**
     * All 32 bits set, which as an int is -1. The disable value below is 0, so the two are bitwise
     * complements of each other.
     */
    public static final int RESERVE_MAC_ENABLE_OPERATION = 0xFFFFFFFF;
    /**
     * This is written 0X00000000 but is simply 0. A test such as (v &
     * RESERVE_MAC_ENABLE_OPERATION) != 0 is true for any nonzero v, not only for -1, so an exact
     * match needs ==.
     */
    public static final int RESERVE_MAC_DISABLE_OPERATION = 0X00000000;

    /***************************************************************************/
    /***** MAC FILTER TYPE VALUE                                               */
    /***************************************************************************/
    public static final byte MAC_FILTER_MODE_NONE = 0;
    /**
     * MAC_FILTER_MODE_NONE above is 0. These are exclusive codes 0 to 4, not bits: 3 is a mode of
     * its own below, not ALLOW | DENY.
     */
    public static final byte MAC_FILTER_MODE_ALLOW = 1;
    public static final byte MAC_FILTER_MODE_DENY = 2;
    
    // these are supported only on Leo
    public static final byte MAC_OUI_FILTER_MODE_ALLOW =  3;
    /**
     * The OUI modes keep the allow-before-deny order of the plain modes 1 and 2. So each OUI mode
     * is the plain mode plus 2: allow 1 becomes 3 and deny 2 becomes 4.
     */
    public static final byte MAC_OUI_FILTER_MODE_DENY =  4;

    /*---------------------------------------
      IP ADDR used flag
    -----------------------------------------*/
    public static final byte IP_ADDR_NOT_USED       =       0;
    /**
     * Used is 1 and not used is 0, so a zero-filled entry reads as not used.
     */
    public static final byte IP_ADDR_USED           =       1;

    /***************************************************************************/
    /***** NBR_IF_TYPE : Interface type to Nbr                                 **/
    /***************************************************************************/
    public static final byte NBR_IF_TYPE_RADIO     =        1;
    /**
     * NBR_IF_TYPE_RADIO above is 1. The values are 1, 2 and 8; 3 to 7 are not defined here.
     */
    public static final byte NBR_IF_TYPE_ETHSC     =        2;
    public static final byte NBR_IF_TYPE_BONDED    =        8;
    
    /***************************************************************************/
    /***** NODE TYPE FROM INFO                                             *****/
    /***************************************************************************/
    public static final byte NODE_TYPE_STATIC        =  (byte)0;
    /**
     * Static is 0 and mobile is 1. This byte set is separate from the node types 1 to 3, so
     * NODE_TYPE_MOBILE and TAURUS_NODE_TYPE share the number 1 with unrelated meanings.
     */
    public static final byte NODE_TYPE_MOBILE        =  (byte)1;
    
    /***************************************************************************/
    /***** NBR COMPAT TYPE VALUE                                               *****/
    /***************************************************************************/
    public static final byte NBR_COMPAT_TYPE_UNKNOWN = 0;
    /**
     * Unknown is 0, compatible 1 and incompatible 2. A zero-filled field reads as unknown rather
     * than as either verdict.
     */
    public static final byte NBR_COMPAT_TYPE_COMPATIBLE = 1;
    public static final byte NBR_COMPAT_TYPE_INCOMPATIBLE = 2;
    
    /**
     * Mesh type codes 0 to 4, with 0 for unknown. TAURUS, GEMINI and LEO equal TAURUS_NODE_TYPE,
     * GEMINI_NODE_TYPE and LEO_NODE_TYPE (1, 2, 3), but those are int and these are byte.
     */
    public static final byte FT_MESH_TYPE_UNKNOWN      =  (byte)0;
	public static final byte FT_MESH_TYPE_TAURUS       =  (byte)1;
	public static final byte FT_MESH_TYPE_GEMINI       =  (byte)2;
	public static final byte FT_MESH_TYPE_LEO          =  (byte)3;
	/**
	 * LEO_ACE (4) has no int counterpart among the *_NODE_TYPE constants, which stop at
	 * LEO_NODE_TYPE (3). A mapping from these bytes to those ints needs its own case for 4.
	 */
	public static final byte FT_MESH_TYPE_LEO_ACE      =  (byte)4;
	
	/**
	 * The controller modes are 0 to 2, and 0 means none. ACS_CONTROLLER_MODE (2) is a mode of its
	 * own, not CONTROLLER_MODE with a bit added.
	 */
	public static final byte NO_CONTROLLER_MODE = 0;
	public static final byte CONTROLLER_MODE = 1;
	public static final byte ACS_CONTROLLER_MODE = 2;
    /**
     * The long guard level is 0 and the short one is 1, so a zero-filled byte reads as the long
     * level.
     */
    public static final byte RADIO_GUARD_LEVEL_LONG = 0;
    public static final byte RADIO_GUARD_LEVEL_SHORT = 1;
	
	/**************** Neighbor Link State Definition *************************/
	public static final byte NEIGHBOR_LINK_STATE_LOST =  (byte)0;
	/**
	 * NEIGHBOR_LINK_STATE_LOST above is 0. The codes rise from lost through unknown and one-way to
	 * two-way links.
	 */
	public static final byte NEIGHBOR_LINK_STATE_UNKNOWN =  (byte)1;
	public static final byte NEIGHBOR_LINK_STATE_UNIDIR =  (byte)2;
	public static final byte NEIGHBOR_LINK_STATE_BIDIR =  (byte)3;
	
	/**
	 * 0 selects diversity; 1 and 2 each select a single antenna.
	 */
	public  static final byte ANT_DIV_DIVERSITY =  (byte)0;
	public  static final byte ANT_DIV_ANT1  =  1;
	public  static final byte ANT_DIV_ANT2  =  2;
	
	/**
	 * From code 1 on, the number in the name is 2 * code - 1: code 1 is 1M, code 5 is 9M and code
	 * 11 is 21M. Code 0 is the half step.
	 */
	public static final byte RMM_RADIO_RANGE_HALF_M = 0;
	public static final byte RMM_RADIO_RANGE_1M = 1;
	public static final byte RMM_RADIO_RANGE_3M = 2;
	public static final byte RMM_RADIO_RANGE_5M = 3;
	public static final byte RMM_RADIO_RANGE_7M = 4;
	public static final byte RMM_RADIO_RANGE_9M = 5;
	public static final byte RMM_RADIO_RANGE_11M = 6;
	public static final byte RMM_RADIO_RANGE_13M = 7;
	public static final byte RMM_RADIO_RANGE_15M = 8;
	public static final byte RMM_RADIO_RANGE_17M = 9;
	public static final byte RMM_RADIO_RANGE_19M = 10;
	/**
	 * Code 11 (21M) is the highest range. Twelve codes, 0 to 11, are defined.
	 */
	public static final byte RMM_RADIO_RANGE_21M = 11;
	

    /**************************************************************************/
    /* globals: Message and data types                                        */
    /**************************************************************************/
    /***************************************************************************/
    /***** COMPRESSED FORMAT INFO                                          *****/
    /***************************************************************************/
    public static final int COMPRESSED = 1;
    public static final int MAX_LEVEL_TYPE_TLVS         =   15000;
    /**
     * 300000 is 0x493E0. That is beyond the short range (32767) and the unsigned 16-bit range
     * (65535), so a length of this size needs an int. It is 20 times MAX_LEVEL_TYPE_TLVS (15000).
     */
    public static final int TLV_MAX_MSG_SIZE            =   300000;
    /**
     * Limits typed byte, here and in MAX_CC_LEN, MAX_GG_NUM_INTERFACES, MAX_AP_URL_LEN and others,
     * can hold at most 127. Raising one past that needs a wider type, not just a new number.
     */
    public static final byte MAX_ACE_ETHERNET_PORTS 	 =  1;
    public static final int MAX_ETH_SC_PER_PORT  = 24;
    public static final byte MAX_VTRUNK_PORTS           =   2;
    /**
     * The short limits from here on hold at most 32767, and the values 32, 64 and 128 sit far
     * below that. A short widens to int by itself, so one can serve as an array size without a
     * cast.
     */
    public static final short MAX_NODE_DISP_NAME_LEN    =   32;
    public static final short MAX_NODE_DFS_KEY_LEN    =   32;
    public static final short MAX_NODE_LOCATION_LEN     =   64;
    public static final short MAX_WEP_KEY_LEN           =   64;
    public static final short MAX_AES_KEY_LEN           =   64;
    public static final short MAX_SSID_LEN              =   32;
    public static final short MAX_ESSID_LEN             =   32;
    public static final byte MAX_CC_LEN				   =    8;
    /**
     * A MAC address written as six hex pairs with five colons, such as 00:11:22:33:44:55, is 17
     * characters long, so 18 leaves one position to spare.
     */
    public static final short MAX_MAC_ADDR_LEN    		 =    18;
    public static final short MAX_VIRTUAL_MESHNAME_LEN  =	 32;
    public static final short MAX_NODE_UPTIME_LEN       =    128;
    public static final short MAX_NODE_PING_RSP_LEN     =    16;
    public static final byte MAX_GG_NUM_INTERFACES       =   16;
    public static final byte MAX_GW_INTERFACES_NUM =30;
    public static final byte MAX_GATEWAY_GROUPS        =    8;
    public static final byte MAX_GROUP_NAME_LEN        =    32;
    public static final byte MAX_ETHSC_TUNNEL_NAME_LEN =    32;
    /**
     * 65 and 33 are one more than 64 and 32, the numbers most other text limits here use. Both are
     * bytes and still well under 127.
     */
    public static final byte MAX_AP_URL_LEN            =    65;
    public static final byte MAX_AP_NAME_LEN           =    33;
    public static final short MAX_ETHSC_ENCR_KEY_LEN   =    64;
    public static final byte MAX_BOUNDS_NUM_PROTOCOLS  =    14; /* Maximum number of protocols supported */
    public static final byte MAX_BOUNDS_NUM_CHANNELS   =    64; /* Max cannels                           */
    public static final byte MAX_MACFILTERS            =    64; /* Max MAC Filters                       */
    /**
     * This matches MAX_FILE_NAME_SIZE and MAX_NODE_UPTIME_LEN, both 128, and all three are shorts.
     * They are separate constants, so changing one leaves the others as they are.
     */
    public static final short FORCE_PROTO_STR_MAX_CHARS =   128;
    public static final short MAX_FILE_NAME_SIZE =128;
    /**
     * At 4500, this limit is beyond what a byte or an unsigned byte can count but well under a
     * short's 32767. It is typed int like TLV_MAX_MSG_SIZE.
     */
    public static final int MAX_FILE_BYTES_SIZE =4500;
    public static final byte MAX_BG_NUM_INTERFACES       =   8;
    public static final byte MAX_BRIDGE_GROUPS           =   16;
    public static final byte MAX_STATIC_ROUTES 			= 16;
    public static final byte MAX_STATIC_ROUTE_ENTRIES   =  10; 
    /***************************************************************************/
    /*** TLV TYPE VALUE                                                     ****/
    /***************************************************************************/
    public static final byte TLV_NO_VALUE           =       0;
    /**
     * TLV_NO_VALUE above is 0. The value kinds are plain codes from 0 to 8, not bits;
     * TLV_LZW_VALUE (8) is the last.
     */
    public static final byte TLV_INT_VALUE          =       1;
    public static final byte TLV_SHORT_VALUE        =       2;
    public static final byte TLV_BYTE_VALUE         =       3;
    public static final byte TLV_PTR_VALUE          =       4;
    public static final byte TLV_LONG_VALUE          =       5;
    public static final byte TLV_BIN_VALUE			=		6;
    public static final byte TLV_I18N_VALUE          =       7;
    //TLV_LZW_VALUE marks LZW string compression to the UI
    public static final byte TLV_LZW_VALUE = 8;
    
    
    /****************************************************************************
	 * MESH CAPABILITY NUMBERS VALUES
	 ****************************************************************************/
	public static final int MESH_CAP_TBRPF = 0X00000001; /*
															 * Optimized
															 * Broadcast
															 */
	public static final int MESH_CAP_FMRP = 0X00000002; /* Fixed Mesh Routing */
	/**
	 * MESH_CAP_TBRPF above is bit 0. Each capability is its own bit, from bit 0 to bit 6, so one
	 * capability word can hold several, tested with (caps & MESH_CAP_x) != 0.
	 */
	public static final int MESH_CAP_ETHSC = 0X00000004; /* Supports Ethernet Shortcut */
	public static final int MESH_CAP_MESH_BRIDGE_ETH = 0X00000008; /* Mesh bridging for Ethernet interface */
	public static final int MESH_CAP_MESH_BRIDGE_RADIO = 0X00000010; /* Mesh bridging for Radio interface */
	public static final int MESH_CAP_GW_GROUPS = 0X00000020; /* Supports Gateway Groups */
	/**
	 * Bit 6 is 0x40 = 64, the highest capability bit. A word with all seven capabilities set is
	 * 0x7F = 127.
	 */
	public static final int MESH_CAP_GW_SERVER = 0X00000040; /* Supports Gateway Server */
	
	
    /***************************************************************************/
    /***** ERROR TYPE VALUE                                                *****/
    /***************************************************************************/
    public static final int NODE_PERF_TLV               =       -1048576;  
    /**
     * NODE_PERF_TLV above, this code and NODE_CONFIG_TLV below are negative as ints. Every block
     * and leaf code in this interface is positive, so none of the three can equal one of them. As
     * 32-bit patterns they are 0xFFF00000, 0xFFF10000 and 0xFFF20000. That is one 0x10000 step
     * apart, in the same order as NODE_FIRST_PERF_TLV, NODE_FIRST_FAULT_TLV and
     * NODE_FIRST_CONFIG_TLV (0, 1, 2).
     */
    public static final int NODE_FAULT_TLV              =       -983040;
    public static final int NODE_CONFIG_TLV              =       -917504;

    /***************************************************************************/
    /***** TLV INDEX VALUE                                                *****/
    /***************************************************************************/
    public static final int NODE_FIRST_PERF_TLV            =       0;
    public static final int NODE_FIRST_FAULT_TLV           =       1;
    public static final int NODE_FIRST_CONFIG_TLV          =       2;
    
    
    /***************************************************************************/
    /***** MAX MSG SIZE IF FOR SEND NODES                                  *****/
    /***************************************************************************/
    public static final int SIZEOF_TLV_MSG =  4;  // packed size
    
    /***************************************************************************/
    /***** TOPOLOGY: TLV AND LEAFS                                         *****/
    /***************************************************************************/
    // headers of topology type
    public static final int TOPO_TLV                     =  0x10000;
    /**
     * For TOPO_NUM_EDGES_ID through TOPO_SYNC_ACTION, the flag below is 1 << (step - 1), e.g.
     * TOPO_LINK_STATUS (0x10500, step 5) has flag 16. TOPO_REMOTE_PIF (step 13) has no flag.
     * TOPO_NODE_TYPE and TOPO_LOCAL_MESH_ID take the next two bits, 4096 and 8192.
     */
    public static final int TOPO_NUM_EDGES_ID            =  0x10100;
    /**
     * TOPO_EDGE_ID is step 2: (0x10200 >> 8) & 0xFF is 0x102 & 0xFF, which is 2. Its flag is
     * therefore TOPO_EDGE_ID_FLAG, 2 = 1 << 1.
     */
    public static final int TOPO_EDGE_ID                  =  0x10200;
    public static final int TOPO_CONNECTED_ID            =  0x10300;
    public static final int TOPO_NUM_CONN_NODES_ID       =  0x10400;
    public static final int TOPO_LINK_STATUS             =  0x10500;
    public static final int TOPO_LOCAL_PIF               =  0x10600;
    public static final int TOPO_IF_TYPE                 =  0x10700;
    public static final int TOPO_NEIGHBOR_ADDR           =  0x10800;
    public static final int TOPO_NEIGHBOR_VER      		 =  0x10900;
    public static final int TOPO_LOCAL_VIF				 =  0x10A00;
    public static final int TOPO_REMOTE_VIF				 =  0x10B00;
    public static final int TOPO_SYNC_ACTION   			 =  0x10C00;
    public static final int TOPO_REMOTE_PIF              =  0x10D00;
    /**
     * This leaf is step 14, yet its flag TOPO_NODE_TYPE_FLAG is 4096 = 1 << 12, one below the
     * usual 1 << 13. The usual rule stops at step 12, and step 13 (TOPO_REMOTE_PIF) has no flag.
     */
    public static final int TOPO_NODE_TYPE       		 =  0x10E00;
    public static final int TOPO_LOCAL_MESH_ID			 =  0x10F00;
    /**
     * TOPO_VER_MISMATCH (step 16) and TOPO_GWS_REDUNDANCY_STATE (step 17) have no bit in the TOPO
     * mask below. That mask's highest bit is 8192, which belongs to TOPO_LOCAL_MESH_ID.
     */
    public static final int TOPO_VER_MISMATCH			 =  0x11000;
    public static final int TOPO_GWS_REDUNDANCY_STATE	 =  0x11100;
    
    // local mask type with TOPO data
    public static final int TOPO_NUM_EDGES_ID_FLAG        =       1;
    public static final int TOPO_EDGE_ID_FLAG             =       2;
    public static final int TOPO_CONNECTED_ID_FLAG        =       4;
    public static final int TOPO_NUM_CONN_NODES_ID_FLAG   =       8;
    public static final int TOPO_LINK_STATUS_FLAG         =       16;
    public static final int TOPO_LOCAL_PIF_FLAG           =       32;
    public static final int TOPO_IF_TYPE_FLAG             =       64;
    public static final int TOPO_NEIGHBOR_ADDR_FLAG       =       128;
    public static final int TOPO_NEIGHBOR_VER_FLAG        =       256;
    public static final int TOPO_LOCAL_VIF_FLAG       	  =       512;
    public static final int TOPO_REMOTE_VIF_FLAG       	  =       1024;
    public static final int TOPO_SYNC_ACTION_FLAG         =       2048;
    public static final int TOPO_NODE_TYPE_FLAG			  = 	  4096;
    /**
     * All fourteen TOPO flags together fill bits 0 to 13, which is 0x3FFF (16383).
     */
    public static final int TOPO_LOCAL_MESH_ID_FLAG		  =		  8192;
    
    /***************************************************************************/
    /***** ETHERNET INFO: CONFIGURATION                                     *****/
    /***************************************************************************/
    // TLV
    public static final int CFG_ETHERNET_TLV = 0x020000; // start value for configuration 

    // leaf node type
    public static final int CFG_QOS_TYPE        	=  0x20100;
    /**
     * CFG_ETH_MAC_ADDR is step 2 of block 2: 0x20200 >> 16 is 2, and (0x20200 >> 8) & 0xFF is also
     * 2. Its flag NODE_CONFIG_ETH_MAC_ADDR_FLAG is 2 = 1 << 1.
     */
    public static final int CFG_ETH_MAC_ADDR        	=  0x20200;
    public static final int CFG_QOS_RANGE        	=  0x20300;

    // Mask type for all the leafs
    public static final int NODE_CONFIG_QOS_TYPE_FLAG           	=       1;
    /**
     * NODE_CONFIG_QOS_TYPE_FLAG above is bit 0. Each flag is 1 << (step - 1) of its leaf:
     * CFG_QOS_RANGE (0x20300, step 3) has 4.
     */
    public static final int NODE_CONFIG_ETH_MAC_ADDR_FLAG           =       2;
    public static final int NODE_CONFIG_QOS_RANGE_FLAG              =       4;
    
    // values of QOS 
    public static final byte QOS_NO_PRIORITY 		=  0;
    /**
     * The QoS values are exclusive codes 0 to 3, not bits. QOS_VLAN_QOS (3) is a kind of its own,
     * not QOS_PORT_BASED | QOS_IP_TOS.
     */
    public static final byte QOS_PORT_BASED 			=  1;
    public static final byte QOS_IP_TOS             =  2;
    public static final byte QOS_VLAN_QOS          =  3;

    
    
    /***************************************************************************/
    /***** VERSION TLV: MISC INFO                                          *****/
    /***************************************************************************/
    // TLV 
    public static final int CFG_MISC_TLV 				  = 0x030000; // start value for configuration

    // leaf node type
    public static final int CFG_SOFTWARE_VER            = 0x30100;

    /**
     * This is step 2 of block 3, and its flag NODE_MISC_DISP_NAME_FLAG is 2 = 1 << 1.
     * CFG_NODE_DISP_NAME_I18N (0x31200) is a separate leaf, step 18, with a flag of its own.
     */
    public static final int CFG_NODE_DISP_NAME          = 0x30200;

    public static final int CFG_NODE_SER_NO             = 0x30300;

    public static final int CFG_NODE_MODEL_NO           = 0x30400;

    public static final int CFG_NODE_LOCATION           = 0x30500;

    public static final int CFG_BOOT_VER                = 0x30600;

    public static final int CFG_CNTR_CODE               = 0x30700;

    /**
     * PHY_LOC_X, PHY_LOC_Y and PHY_LOC_A are steps 8, 9 and 10 (0x30800 to 0x30A00). Their flags
     * are 128, 256 and 512, each 1 << (step - 1).
     */
    public static final int CFG_PHY_LOC_X               = 0x30800;

    public static final int CFG_PHY_LOC_Y               = 0x30900;

    public static final int CFG_PHY_LOC_A               = 0x30A00;

    public static final int CFG_NODE_MEM_SIZE           = 0x30B00;

    public static final int CFG_NODE_FLASH_SIZE         = 0x30C00;
    
    /**
     * This is step 13, and its flag NODE_MISC_ROLLOVER_VER_FLAG is 4096 = 1 << 12.
     */
    public static final int CFG_ROLLOVER_VER            = 0x30D00;

    public static final int CFG_RESET_REASON            = 0x30E00;
    
    public static final int CFG_RESET_ADDI_INFO         = 0x30F00;
    
    public static final int CFG_NODE_INT_MODEL_NO = 0x31000;
    
    /**
     * This is step 17. For steps 17 to 20 (this leaf through CFG_NODE_TYPE) the flag is 1 << step,
     * so 17 gives 131072 and 20 gives 1048576. Bit 16 is taken by CFG_NODE_LAST_SET_CONFIG_TIME.
     */
    public static final int CFG_NODE_PROD_SUB_ID = 0x31100;

    public static final int CFG_NODE_DISP_NAME_I18N = 0X31200;

    public static final int CFG_NODE_LOCATION_I18N  = 0X31300;
    
    public static final int CFG_NODE_TYPE = 0X31400;

    /**
     * CFG_NODE_HW_VER (step 21) has no NODE_MISC flag. From step 22 on the flag is 1 << (step - 1)
     * again, so CFG_UNCOMMITED_SW_VER (step 22) gets 1 << 21 = 2097152.
     */
    public static final int CFG_NODE_HW_VER = 0X31500;
    
    public static final int CFG_UNCOMMITED_SW_VER = 0X31600;
    
    /**
     * This is step 23, and its flag NODE_MISC_MDP_MODE_FLAG is 4194304 = 1 << 22.
     */
    public static final int CFG_MDP_MODE = 0X31700;
    
    public static final int CFG_TIME_TO_SET = 0X31800;

    /**
     * This is step 25, so its flag NODE_MISC_LATITUDE_FLAG is 1 << 24 = 16777216. Longitude (26),
     * altitude (27) and height (28) follow with 1 << 25, 1 << 26 and 1 << 27.
     */
    public static final int CFG_NODE_LATITUDE = 0X31900;
    
    public static final int CFG_NODE_LONGITUDE = 0X31A00;
    
    public static final int CFG_NODE_ALTITUDE = 0X31B00;
    
    public static final int CFG_NODE_HEIGHT = 0X31C00;
    
    /**
     * CFG_NODE_SVN_VER (step 29) and CFG_NODE_BACKUP_INT_MODEL_NO (step 30) have no NODE_MISC
     * flag.
     */
    public static final int CFG_NODE_SVN_VER = 0X31D00;
    
    public static final int CFG_NODE_BACKUP_INT_MODEL_NO = 0X31E00;

    /**
     * Step 31 (0x31F00) is not assigned here; this leaf is step 32.
     */
    public static final int CFG_NODE_LAST_SET_CONFIG_TIME = 0X32000;

    // Mask type for all the leafs
    public static final int NODE_MISC_SOFT_VER_FLAG      	=       1;
    /**
     * NODE_MISC_SOFT_VER_FLAG above is bit 0. Through NODE_MISC_INT_MODEL_NO_FLAG, each flag is 1
     * << (step - 1) of its leaf, e.g. CFG_NODE_LOCATION (step 5) has 16. The flags after that
     * follow their own order, so look each one up instead of deriving it.
     */
    public static final int NODE_MISC_DISP_NAME_FLAG        =       2;
    public static final int NODE_MISC_SER_NO_FLAG           =       4;
    public static final int NODE_MISC_MODEL_NO_FLAG         =       8;
    public static final int NODE_MISC_LOCATION_FLAG         =       16;
    public static final int NODE_MISC_BOOT_VER_FLAG         =       32;
    public static final int NODE_MISC_CNTR_CODE_FLAG        =       64;
    public static final int NODE_MISC_PHY_LOC_X_FLAG        =       128;
    public static final int NODE_MISC_PHY_LOC_Y_FLAG        =       256;
    public static final int NODE_MISC_PHY_LOC_A_FLAG        =       512;
    public static final int NODE_MISC_MEM_SIZE_FLAG         =       1024;
    public static final int NODE_MISC_FLASH_SIZE_FLAG       =       2048;
    public static final int NODE_MISC_ROLLOVER_VER_FLAG     =       4096;
    public static final int NODE_MISC_RESET_REASON_FLAG     =       8192;
    public static final int NODE_MISC_RESET_ADDI_INFO_FLAG  =       16384;
    
    public static final int NODE_MISC_INT_MODEL_NO_FLAG     = 32768;
    /**
     * Bit 16 (65536) is taken by CFG_NODE_LAST_SET_CONFIG_TIME. That leaf is step 32, so its flag
     * is out of leaf order.
     */
    public static final int NODE_MISC_LAST_SET_CONFIG_TIME_FLAG     = 65536;
    public static final int NODE_MISC_PROD_SUB_ID_FLAG     = 131072;
    public static final int NODE_MISC_DISP_NAME_I18N_FLAG     = 262144;
    public static final int NODE_MISC_LOCATION_I18N_FLAG = 524288;
    public static final int NODE_MISC_NODE_TYPE_FLAG = 1048576;
    public static final int NODE_MISC_UNCOMMITED_SW_FLAG = 2097152;
    public static final int NODE_MISC_MDP_MODE_FLAG = 4194304;
    public static final int NODE_MISC_TIME_TO_SET_FLAG = 8388608;
    public static final int NODE_MISC_LATITUDE_FLAG = 16777216;
    public static final int NODE_MISC_LONGITUDE_FLAG = 33554432;
    /**
     * Together, all the NODE_MISC flags fill bits 0 to 27 with none left out, which is 0x0FFFFFFF.
     */
    public static final int NODE_MISC_ALTITUDE_FLAG  = 67108864;
    /**
     * 134217728 is 1 << 27. A flag at bit 31 would be negative as an int.
     */
    public static final int NODE_MISC_HEIGHT_FLAG   = 134217728;
    
    /***************************************************************************/
    /***** RADIO INFO: CONFIGURATION   (Duplex Radio Configuration)        *****/
    /***************************************************************************/
    // TLV 
    public static final int CFG_RADIO_TLV               = 0x40000; // start value for configuration
    
    // leaf node typer
    public static final int CFG_WEP_FLAG                = 0x40100;
    /**
     * This is step 2 of block 4. Together with CFG_WEP_FLAG (step 1), it forms the pair whose mask
     * bits 1 and 2 NODE_RADIO_INVERSE_WEP_FLAG clears in a single AND.
     */
    public static final int CFG_WEP_KEY                 = 0x40200;
    public static final int CFG_SSID                    = 0x40300;
    public static final int CFG_RADIO_CHAN              = 0x40400;
    public static final int CFG_ESSID                   = 0x40500;
    public static final int CFG_RADIO_MODE              = 0x40600;
    public static final int CFG_ERP_MODE                = 0x40700;
    public static final int CFG_RADAR_AVOID             = 0x40800;
    public static final int CFG_RADIO_FRAG_THRESH       = 0x40900;
    public static final int CFG_RTS_CTS_THRESH          = 0x40A00;
    public static final int CFG_RADIO_MAC_ADDR          = 0x40B00;
    public static final int CFG_RADIO_ACK_TIMEOUT       = 0x40C00;
    /**
     * 0x40D00 is step 13, so its flag NODE_RADIO_TX_POWER_FLAG is 1 << 12 = 4096.
     */
    public static final int CFG_RADIO_TX_PWR            = 0x40D00;
    public static final int CFG_RADIO_SERIAL_NUM        = 0x40E00;
    public static final int CFG_RADIO_TYPE              = 0x40F00;
    /**
     * Step 16 is the last leaf before the 0x1000-step pair. Its flag, 32768 = 1 << 15, closes the
     * run in which the flag is 1 << (step - 1).
     */
    public static final int CFG_RTS_CTS_EN_FLAG         = 0x41000;
    /**
     * CFG_RSSI_THRESHOLD and CFG_HYSTERESIS_DELTA use 0x1000 steps (0x42000, 0x43000). Their high
     * part is still 4, so they remain inside CFG_RADIO_TLV, apart from the 0x41xxx leaves around
     * them.
     */
    public static final int CFG_RSSI_THRESHOLD          = 0x42000;
    public static final int CFG_HYSTERESIS_DELTA        = 0x43000;
    public static final int CFG_RADIO_COUNTRY_CODE      = 0x41100;
    /**
     * This is step 18, which by the 1 << (step + 1) rule gives 1 << 19 = 524288, the value of
     * NODE_RADIO_SET_FACT_FLAG.
     */
    public static final int CFG_RADIO_SET_FACT_DEF      = 0x41200;
    public static final int CFG_ESSID_I18N                = 0x41300; 
    public static final int CFG_RADIO_ANT_DIV             = 0x41400; 
    public static final int CFG_RADIO_EXT_MODE             = 0x41500; 
    /**
     * CFG_ESSID_ENCRYPT_STATUS (step 22) and CFG_RADIO_AUTH_TYPE (step 24) have no NODE_RADIO
     * flag.
     */
    public static final int CFG_ESSID_ENCRYPT_STATUS = 0x41600;
    /**
     * This is step 23, and its flag NODE_RADIO_RADIO_RATE_FLAG is 1 << 23. Here the bit number
     * equals the step.
     */
    public static final int CFG_RADIO_RADIO_RATE = 0x41700;
    public static final int CFG_RADIO_AUTH_TYPE = 0x41800;
    /**
     * This is step 25. From here the radio flags are 1 << (step - 1) again: step 25 gives
     * 0x1000000, step 26 (silence state) gives 1 << 25 and step 27 (silence duration) gives 1 <<
     * 26.
     */
    public static final int CFG_NOISE_RSSI_THRESHOLD = 0x41900;
    public static final int CFG_RADIO_SILENCE_STATE = 0x41A00;
    public static final int CFG_RADIO_SILENCE_DURATION = 0x41B00;
    
    /****bit mask for different leafs********************/
    public static final int NODE_RADIO_WEP_FLAG_FLAG       		      =  1;
    /**
     * NODE_RADIO_WEP_FLAG_FLAG above is bit 0. Through NODE_RADIO_RTS_CTS_ENABLE_FLAG, each flag
     * is 1 << (step - 1) of its leaf, e.g. CFG_RADIO_CHAN (step 4) has 8. Bits 16 and 17 go to
     * CFG_RSSI_THRESHOLD and CFG_HYSTERESIS_DELTA. For steps 17 to 21 the flag is therefore 1 <<
     * (step + 1): CFG_RADIO_COUNTRY_CODE (step 17) has 262144.
     */
    public static final int NODE_RADIO_WEP_KEY_FLAG     		      =       2;
    /**
     * Equals ~(NODE_RADIO_WEP_FLAG_FLAG | NODE_RADIO_WEP_KEY_FLAG), which is ~3. ANDing a mask
     * with it clears those two bits and keeps every other bit, e.g. 0x0F & 0xFFFFFFFC = 0x0C.
     */
    public static final int NODE_RADIO_INVERSE_WEP_FLAG      	      =       0XFFFFFFFC;
    public static final int NODE_RADIO_SSID_FLAG     		          =       4;
    public static final int NODE_RADIO_RADIO_CHAN_FLAG       	      =       8;
    public static final int NODE_RADIO_ESSID_FLAG         	          =       16;
    public static final int NODE_RADIO_RADIO_MODE_FLAG              = 	  32;
    public static final int NODE_RADIO_ERP_MODE_FLAG           	      =       64;
    public static final int NODE_RADIO_RADAR_AVOID_FLAG             =       128;
    public static final int NODE_RADIO_RADIO_FRAG_THRESH_FLAG       =       256;
    public static final int NODE_RADIO_RTS_CTS_THRESH_FLAG          =       512;
    public static final int NODE_RADIO_RADIO_MAC_ADDR_FLAG          =       1024;
    public static final int NODE_RADIO_RADIO_ACK_TIMEOUT_FLAG       =       2048;
    public static final int NODE_RADIO_TX_POWER_FLAG                =       4096;
    public static final int NODE_RADIO_RADIO_SERIAL_NUM_FLAG        =       8192;
    public static final int NODE_RADIO_RADIO_TYPE_FLAG              =       16384;
    public static final int NODE_RADIO_RTS_CTS_ENABLE_FLAG          =       32768;
    public static final int NODE_RADIO_RSSI_THRESHOLD_FLAG          =       65536;
    public static final int NODE_RADIO_HYSTERESIS_DELTA_FLAG        =       131072;
    public static final int NODE_RADIO_COUNTRY_CODE_FLAG           =       262144;
    public static final int NODE_RADIO_SET_FACT_FLAG                 =       524288;
    public static final int NODE_RADIO_ESSID_I18N_FLAG               =       1048576;
    
    public static final int NODE_RADIO_ANT_DIV_FLAG                  = 2097152;
    public static final int NODE_RADIO_EXT_MODE_FLAG 		         =       4194304;
    /**
     * 0x800000 is 1 << 23, the bit after NODE_RADIO_EXT_MODE_FLAG (1 << 22); the next flag,
     * 0x1000000, is 1 << 24.
     */
    public static final int NODE_RADIO_RADIO_RATE_FLAG 		         =       0x800000;
    public static final int NODE_RADIO_NOISE_RSSI_THRESHOLD_FLAG     =       0x1000000;
    
    /**
     * This flag and the duration flag after it have no NODE_RADIO_ prefix but belong to the same
     * mask. With them, the single-bit radio flags fill bits 0 to 26, which is 0x07FFFFFF.
     * NODE_RADIO_INVERSE_WEP_FLAG is not one of these single bits.
     */
    public static final int RADIO_SILENCE_STATE_FLAG = (1 << 25);
    /**
     * 0x4000000 is 1 << 26.
     */
    public static final int RADIO_SILENCE_DURATION_FLAG = 0x4000000;


    /*---------------------------------------
    Radio Types
    -----------------------------------------*/
    public static final byte RADIO_80211A                   =  (byte)0;
    /**
     * RADIO_80211A above is 0. RADIO_MAX (14) is one past the last mode (RADIO_8021149_40MINUS,
     * 13), so counting from 0 while below RADIO_MAX visits each mode once.
     */
    public static final byte RADIO_80211B                   =  (byte)1;
    public static final byte RADIO_80211G                   =  (byte)2;
    public static final byte RADIO_8021149                  =  (byte)3;
    public static final byte RADIO_900MHZ                   =  (byte)4;
    public static final byte RADIO_80211A20                 =  (byte)5;
    public static final byte RADIO_80211G20                 =  (byte)6;
    public static final byte RADIO_80211A_40PLUS            =  (byte)7;
    public static final byte RADIO_80211A_40MINUS           =  (byte)8;
    public static final byte RADIO_80211G_40PLUS            =  (byte)9;
    public static final byte RADIO_80211G_40MINUS           =  (byte)10;
    
    /**
     * RADIO_8021149 (3) and its variants 11 to 13 are not contiguous codes, so a test for the
     * whole group has to list 3, 11, 12 and 13.
     */
    public static final byte RADIO_8021149_20MHZ             = (byte)11;
    public static final byte RADIO_8021149_40PLUS            = (byte)12;
    public static final byte RADIO_8021149_40MINUS            = (byte)13;
    public static final byte RADIO_MAX                      =  (byte)14 ;

    /**
     * 127 is Byte.MAX_VALUE, the largest value a byte can hold. It lies outside 0 to RADIO_MAX, so
     * it cannot equal a single radio mode code.
     */
    public static final byte RADIO_ALL_MODES                = 127;
    
    /*---------------------------------------
    Nominal G mode
    -----------------------------------------*/
    public static final byte RADIO_BG_OFF                  	= (byte)0 ;
    /**
     * Nominal G mode off is 0 and on is 1, the same numbers as DISABLE_OPERATION and
     * ENABLE_OPERATION.
     */
    public static final byte RADIO_BG_ON                   	= (byte)1 ;
    
    /*---------------------------------------
     Radio Frequency Reserved value
     -----------------------------------------*/
    public static final int RADIO_900MHZ_FREQ              = 1 ;		//900MHz
    /**
     * RADIO_900MHZ_FREQ above is 1. These codes run 1 to 5, and none is 0.
     */
    public static final int RADIO_2400MHZ_FREQ             = 2 ;		//2.4GHz
    /**
     * The frequency codes 4 and 5 are codes 2 and 3 plus 2, the N variants by name of the 2.4 GHz
     * and 5 GHz bands.
     */
    public static final int RADIO_5000MHZ_FREQ          = 3;		//5Ghz 
    public static final int RADIO_2400MHZ_NFREQ         = 4;
    public static final int RADIO_5000MHZ_NFREQ             = 5;
    
    /*---------------------------------------
    VLAN Information
    -----------------------------------------*/
    public static final byte FT_VLAN_ENABLE   =(byte)1;
    /**
     * VLAN enable is 1 and disable is 0, the same numbers as ENABLE_OPERATION and
     * DISABLE_OPERATION.
     */
    public static final byte FT_VLAN_DISABLE   =(byte)0;   
    public static final int MAX_VLAN_SIZE = 32; 
    /**
     * 128 is four times the 32 of MAX_VLAN_SIZE. Both are int, unlike most of the byte-typed
     * limits above.
     */
    public static final int MAX_LEO_VLAN_SIZE = 128; 
    
    /**************************************************************************/
    /*********                ACCOUNT MANAGEMENT INFORMATION          *********/
    /**************************************************************************/
    public static final int CFG_ACCOUNT_MGMT_TLV            		  = 0x50000;
    
    /**
     * This is step 1 of block 5: 0x50100 >> 16 is 5. Its flag CFG_USER_NAME_FLAG is 1.
     */
    public static final int CFG_USER_NAME           		  = 0x50100;
    public static final int CFG_PASSWORD                  = 0x50200;
    public static final int CFG_ADMIN_USER_NAME           = 0x50300;
    public static final int CFG_ADMIN_PASSWORD            = 0x50400;  
    public static final int CFG_MESH_NAME         		  = 0x50500;      
    public static final int CFG_LOGIN_USER_NAME           = 0x50600;
    public static final int CFG_LOGIN_PASSWORD            = 0x50700;
    public static final int CFG_MESH_NAME_I18N            = 0x50800;
    public static final int CFG_LOGIN_PASSWORD_I18N       = 0x50900;
    /**
     * Steps 10 to 12 (this leaf through CFG_LZW_COMPRESSION_STATE) have no bit in the user mask
     * below, whose flags stop at step 9 (256).
     */
    public static final int CFG_LOGIN_USER_PERMISSION     = 0x50A00;
	public static final int CFG_LOGIN_MOB_LIC             = 0x50B00;
	public static final int CFG_LZW_COMPRESSION_STATE     = 0x50C00;
	
    /**
     * Account kinds 1 and 2, with no 0 defined.
     */
    public static final byte FT_ADMIN = 1;
    /**
     * Admin is 1 and guest is 2. The FT_NODE_PWD_MGR_ACC_* levels further down (1 to 3) are a
     * separate set whose names give the same numbers other meanings.
     */
    public static final byte FT_GUEST = 2;  
    
    /************Bitmask for user TLV *********************************************/
    public static final int CFG_USER_NAME_FLAG        		= 1;
    /**
     * CFG_USER_NAME_FLAG above is bit 0. For steps 1 to 9 the flag is 1 << (step - 1), e.g.
     * CFG_MESH_NAME (step 5) has 16.
     */
    public static final int CFG_PASSWORD_FLAG             	= 2;
    public static final int CFG_ADMIN_USER_NAME_FLAG      	= 4;
    public static final int CFG_ADMIN_PASSWORD_FLAG 		= 8;
    public static final int CFG_MESH_NAME_FLAG      		= 16;
    public static final int CFG_LOGIN_USER_NAME_FLAG      	= 32;
    public static final int CFG_LOGIN_PASSWORD_FLAG         = 64;
    public static final int CFG_MESH_NAME_I18N_FLAG         = 128;
    /**
     * The nine user flags together make 0x1FF (511). ANDing that with CFG_USER_MGMT_INVERSE_FLAG
     * leaves 0x1F0, which keeps the mesh name and login bits.
     */
    public static final int CFG_LOGIN_PASSWORD_I18N_FLAG    = 256;
    /**
     * Equals ~0xF, the complement of CFG_USER_NAME_FLAG, CFG_PASSWORD_FLAG,
     * CFG_ADMIN_USER_NAME_FLAG and CFG_ADMIN_PASSWORD_FLAG OR'ed together. ANDing with it clears
     * those four bits and keeps CFG_MESH_NAME_FLAG and everything above, e.g. 0x1F & 0xFFFFFFF0 =
     * 0x10.
     */
    public static final int CFG_USER_MGMT_INVERSE_FLAG     = 0XFFFFFFF0;
    
    /**************************************************************************/
    /********************** OTHER INFORMATION *************************/
    /**************************************************************************/
    public static final int OTHER_TLV                   = 0x60000;
    
    /**
     * Its flag is bit 0 (NODE_OTHER_UP_TIME_FLAG = 1). Each "Bit n" note below gives the
     * zero-based bit of the flag of the leaf that follows it. For example, Bit 15 above
     * OTHER_NODE_CONGESTION_CONTROL matches NODE_OTHER_CONGESTION_CONTROL_FLAG = 1 << 15 = 32768.
     */
    public static final int OTHER_NODE_UP_TIME          = 0x60100;
    //Bit 1
    public static final int OTHER_NODE_RESET_STATS      = 0x60200;
    //Bit 2
    public static final int OTHER_NODE_READ_STATS       = 0x60300;
    //Bit 3
    public static final int OTHER_NODE_READ_FAULTS      = 0x60400;
    //Bit 4
    public static final int OTHER_NODE_STATS_COLLECT_TIME = 0x60500;
    //Bit 5
    public static final int OTHER_FORCE_PROTOCOL_CHAT_STR = 0x60600;
    //Bit 6
    public static final int OTHER_NODE_MESH_ID       	  = 0x60700;
    //Bit 7
    public static final int OTHER_MESH_CAPABILITY       	= 0x60800;   
    //Bit 8
    public static final int OTHER_LOGIN_MESH_ID         = 0x60900;
    //Bit 9
    public static final int OTHER_LICENSE_TIME          = 0x60A00;
    //Bit 10
    public static final int OTHER_LICENSE_FLAG          = 0x60B00;
    //Bit 11
    public static final int OTHER_LICENSE_DAYS          = 0x60C00;	
    //Bit 12
    public static final int OTHER_LICENSE_REBOOTS       = 0x60D00;
    //Bit 13
    public static final int OTHER_TLV_VERSION_NUM       = 0x60E00;
    //Bit 14
    public static final int OTHER_NODE_PRIORITY_ENABLE = 0x60F00;
    //Bit 15
    public static final int OTHER_NODE_CONGESTION_CONTROL = 0x61000;
    /**
     * Step 17 (0x61100) has no "Bit n" note above it, and bit 16 of the mask goes to
     * OTHER_NODE_RESERVE_MAC instead.
     */
    public static final int OTHER_TLV_SERIAL_NUM        = 0x61100;
  /**
   * From here on the leaves step by 0x1000 (0x62000 to 0x6D000) instead of 0x100. Their high part
   * is still 6, so they stay inside the OTHER_TLV block. The 0x100 steps after
   * OTHER_TLV_SERIAL_NUM (0x61200 to 0x61900) are used by the leaves further down.
   */
  public static final int OTHER_NODE_RESERVE_MAC      = 0x62000;
  public static final int OTHER_NODE_ROAMING_MODE     = 0x63000;
  /**
   * OTHER_NODE_DFS_ENABLED has flag 1 << 18. Of the two DFS channel leaves after it, only
   * OTHER_NODE_RESERVED_DFS_CHANS has a flag (1 << 19); OTHER_NODE_NUM_RESERVED_DFS_CHANS has
   * none.
   */
  public static final int OTHER_NODE_DFS_ENABLED      = 0x64000;
  public static final int OTHER_NODE_RESERVED_DFS_CHANS = 0x65000;
  public static final int OTHER_NODE_NUM_RESERVED_DFS_CHANS = 0x66000;	

  /**
   * The mobility leaves 0x67000 to 0x6D000 step by 0x1000. The flags named for them are domain 1
   * << 20, scan 1 << 21, passphrase 1 << 22 and interop 1 << 23.
   */
  public static final int OTHER_NODE_MOBILITY_DOMAIN = 0x67000;
  public static final int OTHER_NODE_MOBILITY_SCAN_CHAN = 0x68000;
  public static final int OTHER_NODE_MOBILITY_SCAN_MODE = 0x69000;
  public static final int OTHER_NODE_NUM_MOBILITY_SCAN_CHANS = 0x6A000;	
  public static final int OTHER_NODE_MOBILITY_PASSPHRASE = 0x6B000;
  public static final int OTHER_NODE_INTEROP_MODE = 0x6C000;
  public static final int OTHER_NODE_LEO_GEMINI_INTEROP_MODE = 0x6D000;
    /************Other configuration leafs *********************************/
    public static final int OTHER_NODE_MCAST_STATE		= 0x61200;
    /**
     * OTHER_NODE_MCAST_STATE (step 18) has flag 1 << 24, this STP leaf (step 19) has 1 << 25, and
     * VRRP (step 20) has 1 << 26. For these leaves the flag is 1 << (step + 6).
     */
    public static final int OTHER_NODE_STP_BPDU_STATE	= 0x61300;
    public static final int OTHER_NODE_VRRP_STATE		= 0x61400;
    /**
     * Only one mask bit, NODE_OTHER_TUNNEL_QOS_FLAG (1 << 27), is named for the five tunnel QoS
     * leaves 0x61500 to 0x61900. By the step + 6 rule, 1 << 27 is the bit for step 21, this LOW
     * leaf.
     */
    public static final int OTHER_NODE_TUNNEL_QOS_LOW	= 0x61500;
    public static final int OTHER_NODE_TUNNEL_QOS_MED	= 0x61600;
    public static final int OTHER_NODE_TUNNEL_QOS_HIGH	= 0x61700;
    public static final int OTHER_NODE_TUNNEL_QOS_NMS	= 0x61800;
    public static final int OTHER_NODE_TUNNEL_QOS_CONTROL	= 0x61900;
    
    /**************** Individual Leaf Bit Mask Definitions **************************/
    public static final int NODE_OTHER_UP_TIME_FLAG         =   1;
    public static final int NODE_OTHER_RESET_STATS_FLAG     =   2;
    public static final int NODE_OTHER_READ_STATS_FLAG      =   4;
    public static final int NODE_OTHER_READ_FAULTS_FLAG     =   8;
    public static final int NODE_OTHER_STATS_COLLECT_TIME_FLAG = 16;
    public static final int NODE_OTHER_FORCE_PROTOCOL_CHAT_STR_FLAG = 32;
    public static final int NODE_OTHER_MESH_ID_FLAG 		 = 64;
    public static final int NODE_OTHER_MESH_CAPABILITY_FLAG  = 128;
    public static final int NODE_OTHER_LOGIN_MESH_ID_FLAG    = 256;
    public static final int NODE_OTHER_LICENSE_TIME_FLAG     = 512;
    public static final int NODE_OTHER_LICENSE_FLAG_FLAG     = 1024;
    public static final int NODE_OTHER_LICENSE_DAYS_FLAG     = 2048;
    public static final int NODE_OTHER_LICENSE_REBOOTS_FLAG  = 4096;
    public static final int NODE_OTHER_TLV_VERSION_NUM_FLAG  = 8192;
    public static final int NODE_OTHER_PRIORITY_ENABLE_FLAG = 16384;
    public static final int NODE_OTHER_CONGESTION_CONTROL_FLAG = 32768;
    /**
     * 65536 is 1 << 16; the three flags after it are 1 << 17, 1 << 18 and 1 << 19.
     */
    public static final int NODE_OTHER_RESERVE_MAC_FLAG = 65536;
    public static final int NODE_OTHER_ROAMING_MODE_FLAG = 131072;
    public static final int NODE_OTHER_DFS_ENABLED_FLAG = 262144;
    public static final int NODE_OTHER_RESERVED_DFS_CHANS_FLAG = 524288;  
    public static final int NODE_OTHER_ETH_LOOP_EVENT_FLAG     = 1048576;
    /**
     * 33554432 is 1 << 25; the VRRP and tunnel QoS flags below are 1 << 26 and 1 << 27.
     */
    public static final int NODE_OTHER_STP_BPDU_STATE_FLAG     = 33554432;
    public static final int NODE_OTHER_VRRP_STATE_FLAG         =  67108864;
    public static final int NODE_OTHER_TUNNEL_QOS_FLAG         = 134217728;  

  /**
   * 1024*1024 is 1 << 20 = 1048576. javac folds the product at compile time, so the constant stays
   * a compile-time constant.
   */
  public static final int NODE_OTHER_MOBILITY_DOMAIN_FLAG = 1024*1024;
  /**
   * Written as products: 2048*1024 is 1 << 21, and on the next lines 4096*1024 is 1 << 22 and
   * 8192*1024 is 1 << 23.
   */
  public static final int NODE_OTHER_MOBILITY_SCAN_FLAG = 2048*1024;
  public static final int NODE_OTHER_MOBILITY_PASSPHRASE_FLAG = 4096*1024;
  public static final int NODE_OTHER_INTEROP_MODE_FLAG = 8192*1024;
  public static final int NODE_OTHER_LEO_GEMINI_INTEROP_MODE_FLAG = 9*1024*1024; 
  
    /**
     * 0x1000000 is 1 << 24.
     */
    public static final int NODE_OTHER_MCAST_STATE_FLAG =        0x1000000; 
   
    /***************************************************************************/
    /***** NODE PERFORMANCE: LEAFS                                         *****/
    /***************************************************************************/
    // Node performance leafs
    public static final int NODE_PERF_LEAF_TLV                = 0x70000;
    /**
     * Block 7 holds steps 1 to 8. The step is (code >> 8) & 0xFF, so NODE_RETRANS (0x70400) is
     * step 4.
     */
    public static final int NODE_FER_ERRORS             = 0x70100;
    public static final int NODE_RSSI                   = 0x70200;
    public static final int NODE_NOISE_INTERF           = 0x70300;
    public static final int NODE_RETRANS                = 0x70400;
    public static final int NODE_OUTPUT_PKT             = 0x70500;
    public static final int NODE_INPUT_PKT              = 0x70600;
    public static final int NODE_WIRELESS_OUTPUT_PKT    = 0x70700;
    public static final int NODE_WIRELESS_INPUT_PKT    = 0x70800;

    /***************************************************************************/
    /***** NODE FAULT: LEAFS                                               *****/
    /***************************************************************************/
    // Node fault leafs
    public static final int NODE_FAULT_LEAF_TLV             = 0x80000;
    public static final int NODE_RADIO_ERROR        = 0x80100;
    public static final int NODE_MAC_IF_ERROR       = 0x80200;
    public static final int NODE_MAJOR_SW_ERROR     = 0x80300;
    public static final int NODE_MINOR_SW_ERROR     = 0x80400;
    public static final int NODE_OVER_TEMP_ERROR    = 0x80500;
    public static final int NODE_LOW_BATTERY_ERROR  = 0x80600;
    public static final int NODE_RADIO_CARD_ERROR   = 0x80700;
    public static final int NODE_RADIO_CONFIG_ERROR = 0x80800;
    public static final int NODE_FREQ_ALLOC_STATE   = 0x80900;
    public static final int NODE_NUM_FREQ_ALLOC_IPADDR = 0x80A00;
    public static final int NODE_FREQ_ALLOC_IPADDR   = 0x80B00;
    public static final int NODE_FAULT_IF_INDEX      = 0x80C00;
    public static final int NODE_OPER_FREQ_MODE      = 0x80D00;
    public static final int NODE_OPER_FREQ_CHAN      = 0x80E00;
    /**
     * This leaf decodes as block 0x80F00 >> 16 = 8 and step (0x80F00 >> 8) & 0xFF = 15, the last
     * of the fault leaves.
     */
    public static final int NODE_OPER_FREQ_CHBW      = 0x80F00;
    

    /***************************************************************************/
    /***** PORT FAULT: LEAFS                                               *****/
    /***************************************************************************/
    // Port fault leafs
    public static final int PORT_FAULT_TLV          = 0x90000;
    public static final int PORT_FAULT_IF_IDX       = 0x90100;
    public static final int PORT_FAULT_LINK_STATUS  = 0x90200;
    public static final int PORT_FAULT_LINK_SPEED   = 0x90300;
    public static final int PORT_FAULT_LINK_DUPLEX  = 0x90400;
    public static final int PORT_FAULT_LINK_AUTONEG = 0x90500;
    
    // fault constants
    public static final int LINK_UP                   = 1;
    /**
     * LINK_UP above is 1 and this is 0. LINK_UNKNOWN (2) and LINK_BLOCKED (3) follow, so only 1
     * means up.
     */
    public static final int LINK_DOWN                 = 0;

    public static final int LINK_UNKNOWN   = 2;
    /**
     * 3 is the highest link state. The BRIDGE_LINK_* codes further down reuse 0 to 2 but define no
     * blocked state.
     */
    public static final int LINK_BLOCKED   = 3;				
   

    /***************************************************************************/
    /***** PORT PERFORMANCE: LEAFS                                         *****/
    /***************************************************************************/
    // Port performance leafs
    public static final int PORT_PERF_TLV          = 0xA0000;

    /**
     * Block 0xA (10) is the first block whose number needs a hex letter. Its steps 1 to 10 run up
     * to PORT_PERF_BANDWIDTH (0xA0A00).
     */
    public static final int PORT_PERF_IF_IDX       = 0xA0100;

    public static final int PORT_PERF_OUTPUT_BYTES = 0xA0200;

    public static final int PORT_PERF_INPUT_BYTES  = 0xA0300;
    
    public static final int PORT_PERF_IN_DROP_PKTS  = 0xA0400;

    public static final int PORT_PERF_OP_DROP_PKTS  = 0xA0500;

    /***** Statistics for Ethernet Ports  *****/
    public static final int PORT_PERF_OUTPUT_PKT   = 0xA0600;

    public static final int PORT_PERF_INPUT_PKT    = 0xA0700;

    public static final int PORT_PERF_RX_ERRORS    = 0xA0800;

    public static final int PORT_PERF_COL_PKTS     = 0xA0900;

    public static final int PORT_PERF_BANDWIDTH    = 0xA0A00;

    /***************************************************************************/
    /***** NODE MEM/CPU STATISTICS: LEAFS                                  *****/
    /***************************************************************************/
    // Memory and other system leafs
    public static final int NODE_MEM_CPU_STATS_TLV        = 0x590000;

    /**
     * Block 0x59 (89) falls in number between PMP_NEIGHBOR_INFO_TLV (0x58) and EM_NODE_INFO_TLV
     * (0x5A), though it is declared here among the low blocks.
     */
    public static final int NODE_MEM_TOTAL      = 0x590100;

    public static final int NODE_MEM_USED       = 0x590200;

    public static final int NODE_MEM_FREE       = 0x590300;

    public static final int NODE_CPU_IDLE       = 0x590400;


    /***************************************************************************/
    /***** NODE_NODE_PERFORMANCE: LEAFS                                    *****/
    /***************************************************************************/
    // Node performance leafs

    public static final int NODE_NODE_PERF           = 0xB0000;

    public static final int NN_NUM_ID                =       0xB0100;
    public static final int NN_IP                    =       0xB0200;
    public static final int NN_MAC                   =       0xB0300;
    public static final int NN_RSSI                  =       0xB0400;
    public static final int NN_TX_RATE               =       0xB0500;
    public static final int NN_IP_PKTS               =       0xB0600;
    public static final int NN_OP_PKTS               =       0xB0700;
    public static final int NN_IP_BYTES              =       0xB0800;
    public static final int NN_OP_BYTES              =       0xB0900;
    public static final int NN_OP_PKTS_DRP           =       0XB0A00;
    public static final int NN_TOTAL_RETRIES         =       0XB0B00;
    /**
     * NN_STAT_FLAG is a leaf code (0xB0C00, step 12). Its mask bit is NN_STAT_FLAG_FLAG, 2048 = 1
     * << 11.
     */
    public static final int NN_STAT_FLAG             =       0XB0C00;
    /**
     * NN_IF_INDEX (step 13) and NN_SNR (step 14) have no bit in the NN_* mask below, which ends at
     * 2048.
     */
    public static final int NN_IF_INDEX				 =		 0XB0D00; 
    public static final int NN_SNR					 =		 0XB0E00;
    			

    // bitmask for node_node_perf leafs
    public static final int NN_NUM_ID_FLAG               =  1;
    /**
     * NN_NUM_ID_FLAG above is bit 0. Through NN_STAT_FLAG_FLAG, each flag is 1 << (step - 1) of
     * its leaf, e.g. NN_RSSI (step 4) has 8.
     */
    public static final int NN_IP_FLAG                   =  2;
    public static final int NN_MAC_FLAG                  =  4;
    public static final int NN_RSSI_FLAG                 =  8;
    public static final int NN_TX_RATE_FLAG              =  16;
    public static final int NN_IP_PKTS_FLAG              =  32;
    public static final int NN_OP_PKTS_FLAG              =  64;
    public static final int NN_IP_BYTES_FLAG             =  128;
    public static final int NN_OP_BYTES_FLAG             =  256;
    public static final int NN_OP_PKTS_DRP_FLAG          =  512;
    public static final int NN_TOTAL_RETRIES_FLAG        =  1024;
    /**
     * The twelve NN flags together fill bits 0 to 11, which is 0xFFF (4095).
     */
    public static final int NN_STAT_FLAG_FLAG            =  2048;

    /**************************************************************************/
    /******** COMPASSNMS IP ADDRESS   TLV AND LEAF NODE DEFINITION ***********/
    /**************************************************************************/

    public static final int CFG_COMP_NMS_IP_ADDR_TLV   = 0xC0000;
    public static final int CFG_COMP_NMS_IP_ADDR       = 0xC0100;
    public static final int CFG_COMP_NMS_IP_MASK       = 0xC0200;
    public static final int CFG_COMP_NMS_GATEWAY       = 0xC0300;

    /**
     * The three NMS address leaves are steps 1 to 3 of block 0xC, and their flags are 1, 2 and 4,
     * each 1 << (step - 1).
     */
    public static final int CFG_COMP_NMS_IP_ADDR_FLAG                  = 1;
    public static final int CFG_COMP_NMS_IP_MASK_FLAG 				   = 2;
    public static final int CFG_COMP_NMS_GATEWAY_FLAG 				   = 4;

    /**************************************************************************/
    /*********** USER INTERFACE MANAGEMENT       ****************************/
    /**************************************************************************/
    public static final int INTERFACE_MGR_TLV   = 0xD0000;
    public static final int INTERFACE_MGR_IF_IDX    = 0xD0100;
    public static final int INTERFACE_MGR_PORT_ENABLE = 0xD0200;
    public static final int INTERFACE_MGR_PORT_SPEED  = 0xD0300;
    public static final int INTERFACE_MGR_PORT_DUPLEX = 0xD0400;
    public static final int INTERFACE_MGR_PORT_PRIORITY = 0xD0500;
    public static final int INTERFACE_MGR_PORT_AUTO_NEG = 0xD0600;
    public static final int INTERFACE_MGR_PORT_JUMBO_FRAME = 0xD0700;
    /**************Bit mask for user Interface Manger TLVs               **/
    public static final int INTERFACE_MGR_PORT_ENABLE_FLAG  =1;
    /**
     * INTERFACE_MGR_IF_IDX (step 1) has no flag, so here the flag is 1 << (step - 2):
     * INTERFACE_MGR_PORT_ENABLE (step 2) has 1 and INTERFACE_MGR_PORT_JUMBO_FRAME (step 7) has 32.
     */
    public static final int INTERFACE_MGR_PORT_SPEED_FLAG  =2;
    public static final int INTERFACE_MGR_PORT_DUPLEX_FLAG =4;
    public static final int INTERFACE_MGR_PORT_PRIORITY_FLAG =8;
    public static final int INTERFACE_MGR_PORT_AUTO_NEG_FLAG=16;
    public static final int INTERFACE_MGR_PORT_JUMBO_FRAME_FLAG=32;

    /**
     * Speed codes 0 to 2, not the speed in Mbps.
     */
    public static final byte IM_SPEED10                      = 0;
    public static final byte IM_SPEED100                     = 1;
    public static final byte IM_SPEED1000                     = 2;

    /**
     * Full duplex is 1 and half is 0, the opposite of the order in which they are declared. A
     * zero-filled duplex byte reads as half duplex.
     */
    public static final byte IM_FULL_DUPLEX                  = 1;
    public static final byte IM_HALF_DUPLEX                  = 0;

    /**
     * Priority codes 2 to 4, with no 0 or 1 defined; the highest priority has the smallest number.
     */
    public static final byte IM_PRIO_HIGH                    = 2;
    public static final byte IM_PRIO_MED                     = 3;
    public static final byte IM_PRIO_LOW                     = 4;

	/**************************************************************************/
    /*********** VLAN CONFIGURATION *********************************************/
    /**************************************************************************/
    public static final int VLAN_TLV   =         0xE0000;
    public static final int VLAN_IF_IDX =       0xE0100;
    /**
     * VLAN_ADD_FLAG is a leaf code (0xE0200), not a mask bit. Its mask bit is VLAN_ADD_FLAG_FLAG
     * (2). Several blocks name their *_ADD_FLAG leaves the same way, and the bit for such a leaf
     * then ends in _ADD_FLAG_FLAG.
     */
    public static final int VLAN_ADD_FLAG =   0xE0200;
    public static final int VLAN_NUM =           0xE0300;
    public static final int VLAN_PRIORITY =   0xE0400;
    public static final int VLAN_TAGGED =      0xE0500;

    /**************Bit mask for vlan configuration TLV               **/
    public static final int VLAN_IF_IDX_FLAG        =1;
    public static final int VLAN_ADD_FLAG_FLAG      =2;
    public static final int VLAN_NUM_FLAG           =4;
    public static final int VLAN_PRIORITY_FLAG      =8;
    /**
     * The five VLAN flags are 1 << (step - 1) for steps 1 to 5, and together they make 0x1F.
     */
    public static final int VLAN_TAGGED_FLAG        =16;

    //    new vlan
    public static final int MAX_VLAN_BUFFER_BYTE_SIZE       = 512;
    /**
     * 64 longs of 8 bytes each make 512 bytes, the value of MAX_VLAN_BUFFER_BYTE_SIZE above.
     */
    public static final int MAX_VLAN_BUFFER_LONG_SIZE       = 64;
    /**************************************************************************/
    /*********** Ethernet Shortcut Management ** START ************************/
    /**************************************************************************/
    /* TLV */
    public static final int ETHERNET_SHORTCUT_TLV              =   0xF0000;

    /* Leaf Definition */
    public static final int ETHERNET_SHORTCUT_PORT_NUM       =   0xF0100;
    public static final int ETHERNET_SHORTCUT_ADD_FLAG     =     0xF0200;
    public static final int ETHERNET_SHORTCUT_TUNNEL_NAME  =     0xF0300;
    public static final int ETHERNET_SHORTCUT_LOCAL_IP      =     0xF0400;
    public static final int ETHERNET_SHORTCUT_LOCAL_MASK    =     0xF0500;
    public static final int ETHERNET_SHORTCUT_LOCAL_GW      =     0xF0600;
    public static final int ETHERNET_SHORTCUT_REMOTE_IP     =     0xF0700;
    public static final int ETHERNET_SHORTCUT_ENCR_STATE   =     0xF0800;
    public static final int ETHERNET_SHORTCUT_ENCR_KEY     =      0xF0900;
    public static final int ETHERNET_SHORTCUT_TUNNEL_NAME_I18N =  0xF0A00;
    public static final int ETHERNET_SHORTCUT_CAPACITY 	       =   0xF0B00;
    public static final int ETHERNET_SHORTCUT_LOGICAL_IF 	       =   0xF0C00;
    /**
     * Step 13 is the last Ethernet shortcut leaf. With all thirteen shortcut flags set, the mask
     * is 0x1FFF (8191).
     */
    public static final int ETHERNET_SHORTCUT_MTU_STATE 	   =   0xF0D00;
    /************Bit mask for Ethernet Shortcut TLV               **/
    public static final int ETHERNET_SHORTCUT_PORT_NUM_FLAG        =    1;
    /**
     * ETHERNET_SHORTCUT_PORT_NUM_FLAG above is bit 0. Every flag here is 1 << (step - 1) of its
     * leaf; ETHERNET_SHORTCUT_MTU_STATE (step 13) has 4096.
     */
    public static final int ETHERNET_SHORTCUT_ADD_FLAG_FLAG        =    2;
    public static final int ETHERNET_SHORTCUT_TUNNEL_NAME_FLAG    =     4;
    public static final int ETHERNET_SHORTCUT_LOCAL_IP_FLAG        =    8;
    public static final int ETHERNET_SHORTCUT_LOCAL_MASK_FLAG    =      16;
    public static final int ETHERNET_SHORTCUT_LOCAL_GW_FLAG      =      32;
    public static final int ETHERNET_SHORTCUT_REMOTE_IP_FLAG       =    64;
    public static final int ETHERNET_SHORTCUT_ENCR_STATE_FLAG    =      128;
    public static final int ETHERNET_SHORTCUT_ENCR_KEY_FLAG    =         256;
    public static final int ETHERNET_SHORTCUT_TUNNEL_NAME_I18N_FLAG =    512;
    public static final int ETHERNET_SHORTCUT_CAPACITY_FLAG 	=       1024;
    public static final int ETHERNET_SHORTCUT_LOGICAL_IF_FLAG =         2048;
    public static final int ETHERNET_SHORTCUT_MTU_STATE_FLAG =         4096;

    /**
     * The shortcut kinds are client 0 and mesh 1, so a zero-filled byte reads as client.
     */
    public static final byte ETHERNET_SC_CLIENT                       = 0;
    public static final byte ETHERNET_SC_MESH                        = 1;

    /**************************************************************************/
    /*********** Ethernet Shortcut Management ** END *************************/
    /**************************************************************************/

    /**************************************************************************/
    /*********** MAC ADDRESS Filtering ** START *************************/
    /**************************************************************************/

    /* TLV */
    public static final int MAC_FILTER_TLV =   	   0x100000;

    /* Leaf Definition */
    public static final int MAC_FILTER_MAC_ADDR  =   0x100100;
    /**
     * MAC_FILTER_TLV (0x100000) is block 0x10 = 16, right after ETHERNET_SHORTCUT_TLV (block 15).
     * This leaf decodes as 0x100200 >> 16 = 16, step 2.
     */
    public static final int MAC_FILTER_TYPE      =   0x100200;
    public static final int MAC_FILTER_ADD_FLAG    =     0x100300;

    /************Bit mask for MAC FILTER TLV               **/
    public static final int MAC_FILTER_MAC_ADDR_FLAG        =     1;
    public static final int MAC_FILTER_TYPE_FLAG            =     2;
    /**
     * Steps 1 to 3 map to the bits 1, 2 and 4. MAC_FILTER_ADD_FLAG_FLAG is the mask bit, while
     * MAC_FILTER_ADD_FLAG (0x100300) is the leaf.
     */
    public static final int MAC_FILTER_ADD_FLAG_FLAG          =       4;

    /**************************************************************************/
    /*********** MAC ADDRESS Filtering ** END ***************************/
    /**************************************************************************/
    
    /**************************************************************************/
    /*********** Gateway Groups Management ** START *************************/
    /**************************************************************************/
    /* TLV */
    public static final int GATEWAY_GROUP_TLV =   	   0X110000;

    /* Leaf Definition */
    public static final int GATEWAY_GROUP_ADD_FLAG   =  0X110100;
    public static final int GATEWAY_GROUP_ID         =  0X110200;
    public static final int GATEWAY_GROUP_NAME       =  0X110300;
    public static final int GATEWAY_GROUP_NUM_INTERF =  0X110400;
    /**
     * Steps 5 to 10 (interface number through node IP) have no GATEWAY_GROUP_* flag. Only steps 1
     * to 4 do, with 1, 2, 4 and 8.
     */
    public static final int GATEWAY_GROUP_INTERF_NO  =  0X110500;
    public static final int GATEWAY_GROUP_INTERF_IP_ADDR = 0X110600;
    public static final int GATEWAY_GROUP_INTERF_IP_MASK = 0X110700;
    public static final int GATEWAY_GROUP_INTERF_DEFAULT_GW = 0X110800;
    public static final int GATEWAY_GROUP_NODE_ID   =   0X110900;
    public static final int GATEWAY_GROUP_NODE_IP_ADDR =0X110A00;
    /************Bit mask for Gateway Group TLV               **/
    public static final int GATEWAY_GROUP_ADD_FLAG_FLAG        =     1;
    public static final int GATEWAY_GROUP_ID_FLAG            =     2;
    public static final int GATEWAY_GROUP_NAME_FLAG          =     4;
    public static final int GATEWAY_GROUP_NUM_INTERF_FLAG    =     8;


    /**************************************************************************/
    /*********** Gateway Group Interfaces Configuration *********************************************/
    /**************************************************************************/
    public static final int GG_INTERFACE_TLV =           0X120000;
    public static final int GG_INTERFACE_ADD_FLAG =      0X120100;
    public static final int GG_GROUP_ID =                0X120200;
    /**
     * GG_INTERF_NO is step 3 here, while GATEWAY_GROUP_INTERF_NO is step 5 in block 0x11. The two
     * blocks number the same field differently, so a step cannot be carried from one block to the
     * other.
     */
    public static final int GG_INTERF_NO =               0X120300;
    public static final int GG_INTERF_IP_ADDR =          0X120400;
    public static final int GG_INTERF_IP_MASK =          0X120500;
    public static final int GG_INTERF_DEFAULT_GW =       0X120600;
    public static final int GG_NODE_ID =                 0X120700;
    public static final int GG_NODE_IP_ADDR =            0X120800;


    /**************Bit mask for Gateway Group TLV               **/
    public static final int GG_INTERFACE_ADD_FLAG_FLAG        =     1;
    public static final int GG_GROUP_ID_FLAG            =     2;
    public static final int GG_INTERF_NO_FLAG          =     4;
    public static final int GG_INTERF_IP_ADDR_FLAG    =     8;
    public static final int GG_INTERF_IP_MASK_FLAG    =     16;
    public static final int GG_INTERF_DEFAULT_GW_FLAG =     32;
    public static final int GG_NODE_ID_FLAG =        64;
    /**
     * The eight GG flags are 1 << (step - 1) for steps 1 to 8, and together they make 0xFF.
     */
    public static final int GG_NODE_IP_ADDR_FLAG =   128;	

    /************************************************************************/
    /***************  GATEWAY GROUP VERSION NUMBER ******************************/
    /***********************************************************************/
    public static final int GATEWAY_GROUP_VERSION_TLV =           0X130000;

    public static final int GATEWAY_GROUP_VERSION_NUM =           0X130100;

    /**
     * This is the only bit of block 0x13, and it goes with the block's only leaf,
     * GATEWAY_GROUP_VERSION_NUM (step 1).
     */
    public static final int GATEWAY_GROUP_VERSION_NUM_FLAG =      1;



    /*************************************************************************/
    /*********** MODULE WISE ERROR MANAGEMENT *******************************/
    /***********************************************************************/

    /* TLV */
    public static final int MODULE_MGR_TLV          =           0x140000;
    /**
     * MODULE_MGR_TLV above is the block. For MODULE_NODE_MGR (0) through MODULE_ETH_LOOP_CFG (19),
     * each module leaf is MODULE_MGR_TLV + (module number + 1) * 0x100; for example, MODULE_FMRP
     * (14) gives 0x140F00.
     */
    public static final int MODULE_NODE_MGR_TLV     =           0x140100;
    public static final int MODULE_ETHER_DRV_TLV    =           0x140200;
    public static final int MODULE_RADIO_DRV_TLV    =           0x140300;
    public static final int MODULE_IFM_TLV          =           0x140400;
    public static final int MODULE_SYS_MGR_TLV      =           0x140500;
    public static final int MODULE_NMS_TLV          =           0x140600;
    public static final int MODULE_MAM_TLV          =           0x140700;
    public static final int MODULE_STATS_MGR_TLV    =           0x140800;
    public static final int MODULE_PASSWD_MGR_TLV   =           0x140900;
    public static final int MODULE_TRANSENG_MGR_TLV =           0x140A00;
    public static final int MODULE_GWAY_TLV         =           0x140B00;
    public static final int MODULE_AP_MGR_TLV       =           0x140C00;
    public static final int MODULE_STRT_MGR_TLV     =           0x140D00;
    public static final int MODULE_LEM_MGR_TLV      =           0x140E00;
    public static final int MODULE_FMRP_TLV      	=           0x140F00;
    public static final int MODULE_NW_CFG_TLV	    =			0x141000;
    public static final int MODULE_MHN_CFG_TLV	    =			0x141100;
    public static final int MODULE_VRRP_CFG_TLV	    =			0x141200;
    public static final int MODULE_CA_TLV	        =			0x141300;
    /**
     * Module 19 gives 0x140000 + 20 * 0x100 = 0x141400, so this leaf follows the layout, and its
     * flag MODULE_ETH_LOOP_CFG_FLAG is 1 << 19.
     */
    public static final int MODULE_ETH_LOOP_CFG_TLV	    =		0x141400;
    public static final int MODULE_MESH_APP_TLV     =           0x141600;
    public static final int MODULE_RLM_TLV	        =			0x141700;



    /* Macro for assigning values to enum */
    public static final byte MODULE_NODE_MGR          =        0;
    public static final byte MODULE_ETHER_DRV        =        1;
    public static final byte MODULE_RADIO_DRV        =        2;
    public static final byte MODULE_IFM              =        3;
    public static final byte MODULE_SYS_MGR          =        4;
    public static final byte MODULE_NMS              =        5;
    public static final byte MODULE_MAM             	=     6;
    public static final byte MODULE_STATS_MGR        =    7;
    public static final byte MODULE_PASSWD_MGR       =    8;
    /**
     * Module 9 is named TE here, while its leaf and flag are MODULE_TRANSENG_MGR_TLV (0x140000 +
     * 10 * 0x100 = 0x140A00) and MODULE_TRANSENG_MGR_FLAG (1 << 9 = 512).
     */
    public static final byte MODULE_TE_MGR         =      9;
    public static final byte MODULE_GWAY             =    10;
    public static final byte MODULE_AP_MGR           =   11;
    public static final byte MODULE_STRT_MGR         =  12;
    public static final byte MODULE_LEM_MGR          =   13;
    public static final byte MODULE_FMRP            =     14;
    public static final byte MODULE_NW_CFG          =     15;
    public static final byte MODULE_MHN_CFG         =     16;    
    public static final byte MODULE_VRRP_CFG        =     17;
    /**
     * Module 18 is named CA_CFG here, while its leaf and flag are MODULE_CA_TLV (0x141300) and
     * MODULE_CA_FLAG (1 << 18 = 262144).
     */
    public static final byte MODULE_CA_CFG          =     18;
    public static final byte MODULE_ETH_LOOP_CFG    =     19;
    public static final byte MODULE_MESH_APP_CFG    =     20; 
    public static final byte MODULE_RLM_CFG        =     21;  

    /* BIT Mask for Modules */
    public static final int MODULE_NODE_MGR_FLAG      =                1;
    /**
     * For MODULE_NODE_MGR (0) through MODULE_ETH_LOOP_CFG (19), each flag is 1 << its module
     * number; for example, MODULE_GWAY is 10 and its flag is 1024. MODULE_DCU_FT_COMM_FLAG and
     * MODULE_DCU_SERVER_COMM_FLAG further down take bits 20 and 21.
     */
    public static final int MODULE_ETHER_DRV_FLAG     =                       2;
    public static final int MODULE_RADIO_DRV_FLAG     =               4;
    public static final int MODULE_IFM_FLAG           =                  8;
    public static final int MODULE_SYS_MGR_FLAG       =               16;
    public static final int MODULE_NMS_FLAG           =                   32;
    public static final int MODULE_MAM_FLAG          =                     64;
    public static final int MODULE_STATS_MGR_FLAG   =                      128;
    public static final int MODULE_PASSWD_MGR_FLAG  =                     256;
    public static final int MODULE_TRANSENG_MGR_FLAG =                       512;
    public static final int MODULE_GWAY_FLAG        =                1024;
    public static final int MODULE_AP_MGR_FLAG      =                2048;
    public static final int MODULE_STRT_MGR_FLAG    =                4096;
    public static final int MODULE_LEM_MGR_FLAG     =                8192;
    public static final int MODULE_FMRP_FLAG        =                16384;
    public static final int MODULE_NW_CFG_FLAG     =                      32768;
    public static final int MODULE_MHN_CFG_FLAG    =                      65536;
    public static final int MODULE_VRRP_CFG_FLAG   =                     131072;
    public static final int MODULE_CA_FLAG         =                     262144;
    public static final int MODULE_ETH_LOOP_CFG_FLAG =                   524288;
    /**
     * 0x400000 is 1 << 22, and MODULE_RLM_FLAG below is 0x800000 = 1 << 23. Bits 20 and 21 belong
     * to the two DCU flags further down. So these two are not 1 << their module number; look them
     * up rather than deriving them.
     */
    public static final int MODULE_MESH_APP_FLAG   =                    0x400000;
    public static final int MODULE_RLM_FLAG       =                     0x800000;



    /*************************************************************************/
    /********** END                                       ********************/
    /***********************************************************************/

    /*************************************************************************/
    /*********** Head Node IP Address  *******************************/
    /***********************************************************************/
    /* TLV */
    public static final int HEAD_NODE_IP_TLV      = 0x150000;

    /* Leaf Definition */
    public static final int HEAD_NODE_IP_ADDR_TLV =     0x150100;

    /**
     * Block 0x15 has one leaf, step 1, and one bit. HEAD_NODE_IP_ADDR_TLV is a leaf code despite
     * ending in _TLV.
     */
    public static final int HEAD_NODE_IP_ADDR_FLAG          = 1;    

    /*************************************************************************/
    /*********** BOUNDS RADIO CARD AND TRANSMISSION CONFIGURATION  *******************************/
    /***********************************************************************/
    /* TLV */
    public static final int BOUNDS_RADIO_TLV      = 0x160000;

    /* Leaf Definition */
    public static final int BOUNDS_RADIO_NUM_PROTOCOL =        0x160100;
    public static final int BOUNDS_RADIO_NUM_CHANNEL =         0x160200;
    public static final int BOUNDS_RADIO_PROTOCOL    =         0x160300;
    public static final int BOUNDS_RADIO_CHANNEL     =         0x160400;
    public static final int BOUNDS_RADIO_MAX_POWER   =         0x160500;
    public static final int BOUNDS_RADIO_MIN_POWER   =         0x160600;
    public static final int BOUNDS_RADIO_DFS_ENABLE   =        0x160700;
    public static final int BOUNDS_RADIO_IFINDEX   =           0x160800;
    public static final int BOUNDS_RADIO_CENTRE_FREQ   =       0x160900;

    public static final int BOUNDS_RADIO_NUM_PROTOCOL_FLAG          = 1;
    /**
     * Steps 1 to 7 use 1 << (step - 1), e.g. BOUNDS_RADIO_MIN_POWER (step 6) has 32.
     */
    public static final int BOUNDS_RADIO_NUM_CHANNEL_FLAG           = 2;
    public static final int BOUNDS_RADIO_PROTOCOL_FLAG              = 4;
    public static final int BOUNDS_RADIO_CHANNEL_FLAG               = 8;
    public static final int BOUNDS_RADIO_MAX_POWER_FLAG             = 16;
    public static final int BOUNDS_RADIO_MIN_POWER_FLAG             = 32;
    public static final int BOUNDS_RADIO_DFS_ENABLE_FLAG            = 64;
    /**
     * BOUNDS_RADIO_IFINDEX (step 8) has no flag, and BOUNDS_RADIO_CENTRE_FREQ (step 9) takes the
     * next bit, 1 << 7.
     */
    public static final int BOUNDS_RADIO_CENTRE_FREQ_FLAG           = 128;

    /*************************************************************************/
    /*********** CPU INFORMATION  *******************************/
    /***********************************************************************/
    /* TLV */
    public static final int CPU_INFO_TLV      = 0x170000;

    /* Leaf Definition */
    public static final int CPU_INFO_PROC =     0x170100;
    /**
     * The CPU info leaves are steps 1 to 5 of block 0x17, and each flag is 1 << (step - 1):
     * CPU_INFO_HARD (step 2) has 2.
     */
    public static final int CPU_INFO_HARD =     0x170200;
    public static final int CPU_INFO_MIPS =     0x170300;
    public static final int CPU_INFO_SER  =     0x170400;
    public static final int CPU_INFO_REV  =     0x170500;


    //Bit Mask for CPUINFO TLVs
    public static final int CPU_INFO_PROC_FLAG          = 1;
    public static final int CPU_INFO_HARD_FLAG          = 2;
    public static final int CPU_INFO_MIPS_FLAG          = 4;
    public static final int CPU_INFO_SER_FLAG           = 8;
    /**
     * The five CPU info flags together make 0x1F.
     */
    public static final int CPU_INFO_REV_FLAG           = 16;   

    /*************************************************************************/
    /*********** END                                       ********************/
    /***********************************************************************/
    /*************************************************************************/
    /*********** AES KEY TLV  *******************************/
    /***********************************************************************/
    /* TLV */
    public static final int ENCRYPTION_OBJ_TLV      = 0x180000;

    /* Leaf Definition */
    public static final int ENCRYPTION_OBJ_AES_FLAG      =       0x180100;
    public static final int ENCRYPTION_OBJ_AES_KEY       =       0x180200;


    /**
     * ENCRYPTION_OBJ_AES_FLAG is the leaf (0x180100, step 1), and this _FLAG_FLAG constant is its
     * mask bit.
     */
    public static final int ENCRYPTION_OBJ_AES_FLAG_FLAG          = 1;
    public static final int ENCRYPTION_OBJ_AES_KEY_FLAG          = 2;
    
    /**
     * Same value as NODE_RADIO_INVERSE_WEP_FLAG: ~(ENCRYPTION_OBJ_AES_FLAG_FLAG |
     * ENCRYPTION_OBJ_AES_KEY_FLAG), which is ~3. ANDing with it clears the two AES bits and leaves
     * the rest of the mask as it was.
     */
    public static final int ENCRYPTION_OBJ_INVERSE_AES_KEY_FLAG = 0xfffffffc;

    /*************************************************************************/
    /*********** RADIO PERFORMANCE DATA  *******************************/
    /***********************************************************************/
    /* TLV */
    public static final int RADIO_PERF_TLV      = 0x190000;


    /* Leaf Definition */
    public static final int RADIO_PERF_IF_INDEX   =       0x190100;
    public static final int RADIO_PERF_OP_BYTES     =     0x190200;
    public static final int RADIO_PERF_IN_BYTES     =     0x190300;
    public static final int RADIO_PERF_DRP_PKT   =      0x190400;
    public static final int RADIO_PERF_RET_PKT    =     0x190500;
    public static final int RADIO_PERF_OP_PKT     =     0x190600;
    public static final int RADIO_PERF_IN_PKT    =      0x190700;
    public static final int RADIO_PERF_RET_FAIL_PKT =    0x190800;
    public static final int RADIO_PERF_TX_ERROR_PKT  =   0x190900;
    public static final int RADIO_PERF_RX_ERROR_PKT  =   0x190A00;
    public static final int RADIO_PERF_RSSI        =     0x190B00;
    public static final int RADIO_PERF_LINK_QUALITY    = 0x190C00;
    public static final int RADIO_PERF_NOISE_LEVEL     = 0x190D00;
    /**
     * RADIO_USED_ANTENNA_TX, RADIO_USED_ANTENNA_RX and RADIO_USED_BANDWIDTH leave out PERF in
     * their names but are still leaves of RADIO_PERF_TLV, steps 14 to 16.
     */
    public static final int RADIO_USED_ANTENNA_TX	        = 0x190E00;
    public static final int RADIO_USED_ANTENNA_RX	        = 0x190F00;
    /**
     * Written 0x191000, this is step 0x10 = 16, an ordinary 0x100 step. The steps before it run 1
     * to 15 without a gap, so it is not one of the 0x1000-step leaves.
     */
    public static final int RADIO_USED_BANDWIDTH	        = 0x191000;

    /*************************************************************************/
    /*********** END                                       ********************/
    /***********************************************************************/
    /*************************************************************************/
    /*********** VTRUNK INFORMATION  ***********************/
    /***********************************************************************/
    /* TLV */
    public static final int VTRUNK_TLV                  = 0x200000;

    /* Leaf Definition */
    public static final int VTRUNK_IDX                  = 0x200100;
    /**
     * VTRUNK_TLV is block 0x20 (32), which is not CFG_ETHERNET_TLV (0x20000, block 2). 0x200200 >>
     * 16 gives 0x20, while 0x20200 >> 16 gives 2.
     */
    public static final int VTRUNK_TRUNK                = 0x200200;
    public static final int VTRUNK_MID                  = 0x200300;
    public static final int VTRUNK_MFLAG                = 0x200400;
    public static final int VTRUNK_NATIVEID             = 0x200500;

    public static final int VTRUNK_IDX_FLAG             = 1;
    public static final int VTRUNK_TRUNK_FLAG           = 2;
    public static final int VTRUNK_MID_FLAG             = 4;
    public static final int VTRUNK_MFLAG_FLAG           = 8;
    /**
     * The five VTRUNK flags are 1 << (step - 1) and together make 0x1F.
     */
    public static final int VTRUNK_NATIVEID_FLAG        = 16;
    /*************************************************************************/
    /*********** Gateway Server LOGIN INTERFACE INFORMATION  ***********************/
    /*********** (Includes Slave Interface)                  ***********************/
    /***********************************************************************/
    /* TLV */
    public static final int GATEWAY_LOGIN_INTF_TLV =            0x210000;

    /* Leaf Definition */
    public static final int GATEWAY_LOGIN_INTF_GRP_NAME =             0x210100;
    public static final int GATEWAY_LOGIN_INTF_GRP_ID =     0x210200;
    public static final int GATEWAY_LOGIN_INTF_NUM_INTF =     0x210300;
    public static final int GATEWAY_LOGIN_INTF_IP_ADDR =        0x210400;
    /**
     * GATEWAY_LOGIN_INTF_USE_FLAG ends in _FLAG but is a leaf code, step 5 (0x210500), not a mask
     * bit.
     */
    public static final int GATEWAY_LOGIN_INTF_USE_FLAG =        0x210500;    
    /*************************************************************************/
    /*********** UPTIME TRANSACTION MESSAGE *****************************/
    /***********************************************************************/
    public static final int UPTIME_TRANS_ID                      = 2147483;
    /*************************************************************************/
    /*********** CIS BACKUP/RESTORE TRANSACTION MESSAGE *****************************/
    /***********************************************************************/
    public static final int CIS_BACKUP_RESTORE_ID                      = 214748;
    
    /*************************************************************************/
    /*********** FILE TRANSFER TYPE TLV ********************************/
    /***********************************************************************/
    public static final int FILE_DATA_TLV = 0x220000;

    /*Leaf Definition*/
    public static final int FILE_DATA_FILE_NAME = 0x220100;
    public static final int FILE_DATA_FILE_OFFSET = 0x220200;
    public static final int FILE_DATA_FILE_FINAL_SEG = 0x220300;
    public static final int FILE_DATA_FILE_BYTES = 0x220400;
    /**
     * This is step 5, the last file data leaf. Its flag is 16 = 1 << 4, so the five file data
     * flags together make 0x1F.
     */
    public static final int FILE_DATA_FILE_UPDOWN  = 0x220500;

    /*bit mask for File data TLV*/
    public static final int FILE_DATA_FILE_NAME_FLAG      	= (byte)1;
    /**
     * The (byte) casts leave 1 to 16 unchanged, and the constants stay int.
     */
    public static final int FILE_DATA_FILE_OFFSET_FLAG     	= (byte)2;
    public static final int FILE_DATA_FILE_FINAL_SEG_FLAG  	= (byte)4;
    public static final int FILE_DATA_FILE_BYTES_FLAG  		= (byte)8;
    public static final int FILE_DATA_FILE_UPDOWN_FLAG      = (byte)16;

    /**
     * Transfer kinds 1 to 3, with no 0 defined.
     */
    public static final byte FILE_UPLOAD = (byte)1;
    public static final byte FILE_DOWNLOAD = (byte)2;
    public static final byte FILE_CLI_COMMAND = (byte)3;
    /*************************************************************************/
    /*********** BRIDGE GROUPS CONFIGURATION INFORMATION  ********************/
    /***********************************************************************/
    /* TLV */
    public static final int BRIDGE_GROUP_TLV =            0x230000;
    public static final int BRIDGE_GROUP_ADD_FLAG =       0x230100;
    public static final int BRIDGE_GROUP_ID =             0x230200;
    public static final int BRIDGE_GROUP_NAME =           0x230300;
    public static final int BRIDGE_GROUP_NUM_INTERF =     0x230400;    
    /**
     * Steps 5 to 18 of this block (interface ID through radio channel) have no BRIDGE_GROUP_*
     * flag. The next bit, 16, goes to BRIDGE_GROUP_NAME_I18N at step 19.
     */
    public static final int BRIDGE_GROUP_INTERF_ID =        0x230500;
    public static final int BRIDGE_GROUP_INTERF_IP_ADDR =    0x230600;
    public static final int BRIDGE_GROUP_INTERF_IP_MASK =    0x230700;
    public static final int BRIDGE_GROUP_INTERF_DEFAULT_GW = 0x230800;
    public static final int BRIDGE_GROUP_INTERF_REMOTE_IP_ADDR = 0x230900;
    public static final int BRIDGE_GROUP_INTERF_NODE_IP_ADDR = 0x230A00;
    public static final int BRIDGE_GROUP_INTERF_REMOTE_MESH_ID = 0x230B00;
    public static final int BRIDGE_GROUP_INTERF_KEY_FLAG =  0x230C00;
    public static final int BRIDGE_GROUP_INTERF_KEY_STR =  0x230D00;
    public static final int BRIDGE_GROUP_INTERF_TYPE =     0x230E00;
    public static final int BRIDGE_GROUP_INTERF_PORT_NUM = 0x230F00;
    public static final int BRIDGE_GROUP_INTERF_ESSID = 0x231000;
    public static final int BRIDGE_GROUP_INTERF_RADIO_MODE = 0x231100;
    public static final int BRIDGE_GROUP_INTERF_RADIO_CHANNEL = 0x231200;
    public static final int BRIDGE_GROUP_NAME_I18N = 0x231300;
    


    //Bit Mask for Bridge Groups
    public static final int BRIDGE_GROUP_ADD_FLAG_FLAG                    = 1;
	/**
	 * The first four steps use 1 << (step - 1). BRIDGE_GROUP_NAME_I18N (step 19) takes the next
	 * bit, 16.
	 */
	public static final int BRIDGE_GROUP_ID_FLAG                          = 2;
	public static final int BRIDGE_GROUP_NAME_FLAG                        = 4;
	public static final int BRIDGE_GROUP_NUM_INTERF_FLAG                   = 8;
    public static final int BRIDGE_GROUP_NAME_I18N_FLAG                  = 16;

    /**
     * The bridge interface types are Ethernet 0 and radio 1, so a zero-filled type byte reads as
     * Ethernet.
     */
    public static final byte BRIDGE_GROUP_INTERF_TYPE_ETHERNET = (byte)0;
    public static final byte BRIDGE_GROUP_INTERF_TYPE_RADIO = (byte)1;   
    /*************************************************************************/
    /*********** BRIDGE GROUP INTERFACES INFORMATION  ***********************/
    /***********************************************************************/
    /* TLV */
    public static final int BG_INTERFACE_TLV =            0x240000;
    public static final int BG_INTERFACE_ADD_FLAG =       0x240100;
    public static final int BG_GROUP_ID =             0x240200;
    public static final int BG_INTERF_ID =           0x240300;
    public static final int BG_INTERF_IP_ADDR =       0x240400;
    public static final int BG_INTERF_IP_MASK =       0x240500;
    public static final int BG_INTERF_DEFAULT_GW =    0x240600;
    public static final int BG_INTERF_REMOTE_IP_ADDR =  0x240700;
    public static final int BG_INTERF_NODE_IP_ADDR =  0x240800;
    public static final int BG_INTERF_REMOTE_MESH_ID =  0x240900;
    public static final int BG_INTERF_KEY_FLAG =    0x240A00;
    public static final int BG_INTERF_KEY_STR =   0x240B00;
    public static final int BG_INTERF_TYPE =     0x240C00;
    public static final int BG_INTERF_PORT_NUM = 0x240D00;
    public static final int BG_INTERF_ESSID = 0x240E00;
    public static final int BG_INTERF_RADIO_MODE = 0x240F00;
    /**
     * Step 16 (0x241000) follows step 15 without a gap. With BG_INTERF_REMOTE_MESH_ID skipped, its
     * flag is 1 << (16 - 2) = 16384.
     */
    public static final int BG_INTERF_RADIO_CHANNEL = 0x241000;

    /*-----------------bit mask -----------------*/
    public static final int BG_INTERFACE_ADD_FLAG_FLAG        =     1;
    /**
     * BG_INTERFACE_ADD_FLAG_FLAG above is bit 0. Steps 1 to 8 use 1 << (step - 1).
     * BG_INTERF_REMOTE_MESH_ID (step 9) has no flag, so from BG_INTERF_KEY_FLAG (step 10, 256) on,
     * the flag is 1 << (step - 2).
     */
    public static final int BG_GROUP_ID_FLAG            =     2;
    public static final int BG_INTERF_ID_FLAG          =     4;
    public static final int BG_INTERF_IP_ADDR_FLAG    =     8;
    public static final int BG_INTERF_IP_MASK_FLAG    =     16;
    public static final int BG_INTERF_DEFAULT_GW_FLAG =     32;
    public static final int BG_INTERF_REMOTE_IP_ADDR_FLAG =     64;
    public static final int BG_INTERF_NODE_IP_ADDR_FLAG =     128;
    public static final int BG_INTERF_KEY_FLAG_FLAG =         256;
    public static final int BG_INTERF_KEY_STR_FLAG = 512;
    public static final int BG_INTERF_TYPE_FLAG = 1024;
    public static final int BG_INTERF_PORT_NUM_FLAG = 2048;
    public static final int BG_INTERF_ESSID_FLAG = 4096;
    public static final int BG_INTERF_RADIO_MODE_FLAG = 8192;
    public static final int BG_INTERF_RADIO_CHANNEL_FLAG = 16384;
    /*************************************************************************/
    /*********** Multicast Information  *******************************/
    /***********************************************************************/
    /* TLV */
    public static final int  MULTICAST_TLV = 0x250000; 

    /* Leaf Definition */
    public static final int MULTICAST_IP   =  0x250100;
    /**
     * The multicast leaves are steps 1 to 4 of block 0x25, and their flags are 1, 2, 4 and 8.
     * MULTICAST_ADD_FLAG is the leaf at step 4, and MULTICAST_ADD_FLAG_FLAG is its bit.
     */
    public static final int MULTICAST_NUM_NODES = 0x250200;
    public static final int MULTICAST_NODE_IP =   0x250300;
    public static final int MULTICAST_ADD_FLAG =   0x250400;
    /* bit masks for multicast TLV */
    public static final int  MULTICAST_IP_FLAG = 1;
    public static final int  MULTICAST_NUM_NODES_FLAG = 2;
    public static final int  MULTICAST_NODE_IP_FLAG = 4;
    public static final int  MULTICAST_ADD_FLAG_FLAG = 8; 
    /*************************************************************************/
    /*********** END                                       ********************/
    /***********************************************************************/
    /*************************************************************************/
    /*********** Gateway Server  INFORMATION  ***********************/
    /***********************************************************************/
    /* TLV */
    public static final int GATEWAY_SERVER_TLV =            0x260000;
    
    /* Leaf Definition */
    public static final int GATEWAY_SERVER_ADD_FLAG =       0x260100;
    public static final int GATEWAY_SERVER_ID =             0x260200;
    public static final int GATEWAY_SERVER_NAME =           0x260300;
    public static final int GATEWAY_SERVER_NUM_INTERF =     0x260400; 
    public static final int GATEWAY_SERVER_KEY_FLAG   =     0x260500;
    public static final int GATEWAY_SERVER_KEY_STR =        0x260600;
    public static final int GATEWAY_SERVER_SRV_PRIMARY_IP_ADDR =        0x260700;
    
    public static final int GATEWAY_SERVER_INTERF_ID =        0x260800;
    public static final int GATEWAY_SERVER_INTERF_IP_ADDR =    0x260900;
    public static final int GATEWAY_SERVER_INTERF_IP_MASK =    0x260A00;
    public static final int GATEWAY_SERVER_INTERF_DEFAULT_GW = 0x260B00;
    public static final int GATEWAY_SERVER_INTERF_NODE_IP_ADDR = 0x260C00;
    public static final int GATEWAY_SERVER_INTERF_PORT_NUM   = 0x260D00;
    public static final int GATEWAY_SERVER_INTERF_SRV_PRIMARY_IP_ADDR = 0x260E00;
    public static final int GATEWAY_SERVER_INTERF_SRV_IP_MASK = 0x260F00;
    public static final int GATEWAY_SERVER_INTERF_SRV_DEFAULT_GW = 0x261000;
    public static final int GATEWAY_SERVER_INTERF_SRV_PORT_NUM = 0x261100;
    public static final int GATEWAY_SERVER_INTERF_TUNNEL_NAME = 0x261200;
    /**
     * This is step 19. From here to step 29 each leaf's flag is 1 << (step - 12): step 19 gives
     * 128 and step 29 gives 131072. Steps 8 to 18 have no flag.
     */
    public static final int GATEWAY_SERVER_NAME_I18N = 0X261300;
    public static final int GATEWAY_SERVER_INTERF_TUNNEL_NAME_I18N = 0X261400;
    public static final int GATEWAY_SERVER_INTERF_CAPACITY = 0x261500;
    public static final int GATEWAY_SERVER_INTERF_PRIMARY_LOGICAL_IF = 0x261600;
    public static final int GATEWAY_SERVER_INTERF_SVR_LOGICAL_IF = 0x261700;
    /**
     * GATEWAY_SERVER_SRV_FLAG is a leaf code (step 24). Its mask bit is
     * GATEWAY_SERVER_SRV_FLAG_FLAG, 4096 = 1 << (24 - 12).
     */
    public static final int GATEWAY_SERVER_SRV_FLAG = 0x261800;
    public static final int GATEWAY_SERVER_SRV_SECONDARY_IP_ADDR =        0x261900;
    public static final int GATEWAY_SERVER_INTERF_SRV_SECONDARY_IP_ADDR =        0x261A00;
    public static final int GATEWAY_SERVER_SYNC_TUNNEL_NAME_I18N = 0X261B00;
    public static final int GATEWAY_SERVER_SYNC_LOGICAL_IF = 0X261C00;
    public static final int GATEWAY_SERVER_INTERF_SECONDARY_LOGICAL_IF = 0X261D00;


    
    //Bit Mask for Gateway Server
    public static final int GATEWAY_SERVER_ADD_FLAG_FLAG                    = 1;
	/**
	 * GATEWAY_SERVER_ADD_FLAG_FLAG above is bit 0. The rule 1 << (step - 1) holds only for steps 1
	 * to 7, up to GATEWAY_SERVER_SRV_PRIMARY_IP_ADDR (64); the later flags follow their own order.
	 */
	public static final int GATEWAY_SERVER_ID_FLAG                          = 2;
	public static final int GATEWAY_SERVER_NAME_FLAG                        = 4;
	public static final int GATEWAY_SERVER_NUM_INTERF_FLAG                   = 8;
	public static final int GATEWAY_SERVER_KEY_FLAG_FLAG         = 16;
    public static final int GATEWAY_SERVER_KEY_STR_FLAG         = 32;
    public static final int GATEWAY_SERVER_SRV_PRIMARY_IP_ADDR_FLAG = 64;
    public static final int GATEWAY_SERVER_NAME_I18N_FLAG = 128; 
    public static final int GATEWAY_SERVER_INTERF_TUNNEL_NAME_I18N_FLAG =    256;
    public static final int GATEWAY_SERVER_INTERF_CAPACITY_FLAG =    512;
    public static final int GATEWAY_SERVER_INTERF_PRIMARY_LOGICAL_IF_FLAG =    1024;
    public static final int GATEWAY_SERVER_INTERF_SVR_LOGICAL_IF_FLAG = 2048;    
    public static final int GATEWAY_SERVER_SRV_FLAG_FLAG = 4096;
    public static final int GATEWAY_SERVER_SRV_SECONDARY_IP_ADDR_FLAG = 8192;
    public static final int GATEWAY_SERVER_INTERF_SRV_SECONDARY_IP_ADDR_FLAG = 16384;
    public static final int GATEWAY_SERVER_SYNC_TUNNEL_NAME_I18N_FLAG = 32768;
    public static final int GATEWAY_SERVER_SYNC_LOGICAL_IF_FLAG = 65536;
    public static final int GATEWAY_SERVER_INTERF_SECONDARY_LOGICAL_IF_FLAG = 131072;
    /*************************************************************************/
    /*********** GATEWAY SERVER INTERFACES INFORMATION  ***********************/
    /***********************************************************************/
    /* TLV */
    public static final int GS_INTERFACE_TLV =            0x270000;
    public static final int GS_INTERFACE_ADD_FLAG =       0x270100;
    public static final int GS_GROUP_ID =             0x270200;
    /**
     * GS_INTERF_ID is step 3 here, while GATEWAY_SERVER_INTERF_ID is step 8 in block 0x26. The two
     * blocks number the interface fields independently.
     */
    public static final int GS_INTERF_ID =           0x270300;
    public static final int GS_INTERF_IP_ADDR =       0x270400;
    public static final int GS_INTERF_IP_MASK =       0x270500;
    public static final int GS_INTERF_DEFAULT_GW =    0x270600;
    public static final int GS_INTERF_NODE_IP_ADDR =  0x270700;
    public static final int GS_INTERF_PORT_NUM =    0x270800;
    public static final int GS_INTERF_SRV_PRIMARY_IP_ADDR =   0x270900;
    public static final int GS_INTERF_SRV_IP_MASK =     0x270A00;
    public static final int GS_INTERF_SRV_DEFAULT_GW =   0x270B00;
    public static final int GS_INTERF_SRV_PORT_NUM =     0x270C00;
    public static final int GS_INTERF_TUNNEL_NAME =     0x270D00;
    public static final int GS_INTERF_TUNNEL_NAME_I18N = 0x270E00;
    public static final int GS_INTERF_CAPACITY = 0x270F00;
    public static final int GS_INTERF_PRIMARY_LOGICAL_IF = 0x271000;
    public static final int GS_INTERF_SVR_LOGICAL_IF = 0x271100;
    public static final int GS_INTERF_SRV_SECONDARY_IP_ADDR = 0x271200;
    public static final int GS_INTERF_SECONDARY_LOGICAL_IF = 0x271300;
    

    /*-----------------bit mask -----------------*/
    public static final int GS_INTERFACE_ADD_FLAG_FLAG        =     1;
    /**
     * Every flag here is 1 << (step - 1) of its leaf: GS_INTERF_CAPACITY (0x270F00, step 15) has
     * 16384. GS_INTERF_SRV_TUNNEL_NAME_I18N_FLAG (8192) is bit 13, which by this rule belongs to
     * GS_INTERF_TUNNEL_NAME_I18N (step 14).
     */
    public static final int GS_GROUP_ID_FLAG            =     2;
    public static final int GS_INTERF_ID_FLAG            =     4;
    public static final int GS_INTERF_IP_ADDR_FLAG           = 8;
    public static final int GS_INTERF_IP_MASK_FLAG          =     16;
    public static final int GS_INTERF_DEFAULT_GW_FLAG =     32;
    public static final int GS_INTERF_NODE_IP_ADDR_FLAG = 64;
    public static final int GS_INTERF_PORT_NUM_FLAG = 128;
    public static final int GS_INTERF_SRV_PRIMARY_IP_ADDR_FLAG = 256;
    public static final int GS_INTERF_SRV_IP_MASK_FLAG =         512;
    public static final int GS_INTERF_SRV_DEFAULT_GW_FLAG =   1024;
    public static final int GS_INTERF_SRV_PORT_NUM_FLAG = 2048; 
    public static final int GS_INTERF_TUNNEL_NAME_FLAG =    4096;
    public static final int GS_INTERF_SRV_TUNNEL_NAME_I18N_FLAG = 8192;
    public static final int GS_INTERF_CAPACITY_FLAG = 16384;
    public static final int GS_INTERF_PRIMARY_LOGICAL_IF_FLAG = 32768;
    public static final int GS_INTERF_SVR_LOGICAL_IF_FLAG = 65536; 
    public static final int GS_INTERF_SRV_SECONDARY_IP_ADDR_FLAG = 131072;
    public static final int GS_INTERF_SECONDARY_LOGICAL_IF_FLAG = 262144; 
    /*************************************************************************/
    /*********** BRIDGE FAULT TLV  ******************************************/
    /***********************************************************************/
    /* TLV */
    public static final int BRIDGE_FAULT_TLV =    0x280000; 
    public static final int BRIDGE_FAULT_GRP_ID = 0x280100; 
    public static final int BRIDGE_FAULT_INTF_ID = 0x280200; 
    public static final int BRIDGE_FAULT_LINK_STATUS = 0x280300; 
    
    /* CONSTANTS */
    public static final int BRIDGE_LINK_UNKNOWN = 2;
    /**
     * Same numbers as LINK_UP, LINK_DOWN and LINK_UNKNOWN.
     */
    public static final int BRIDGE_LINK_UP = 1;
    public static final int BRIDGE_LINK_DOWN = 0;
    /*************************************************************************/
    /*********** BRIDGE FAULT END            ********************************/
    /***********************************************************************/
    
    /*************************************************************************/
    /********** DFS Node Events - for Radar Detection/ NOL **************/
    /***********************************************************************/

    /* TLV */
    public static final int DFS_EVENT_TLV = 0x290000;
    
    /* Leaf Definition */
    public static final int DFS_EVENT_OPER_FREQ    = 0x290100;
    public static final int DFS_EVENT_RADIO_CHAN   = 0x290200;
    public static final int DFS_EVENT_NODE_IP      = 0x290300;
    public static final int DFS_EVENT_NOL_NUM_CHAN = 0x290400;
    public static final int DFS_EVENT_NOL_CHAN_NO  = 0x290500;
    /**
     * DFS_EVENT_IF_INDEX through DFS_EVENT_RADAR_INDEX (steps 6 to 8) have no DFS flag. The five
     * flags cover steps 1 to 5 as 1 << (step - 1).
     */
    public static final int DFS_EVENT_IF_INDEX     = 0x290600;
    public static final int DFS_EVENT_RADAR_STATE  = 0x290700;
    public static final int DFS_EVENT_RADAR_INDEX  = 0x290800;

    /* Bit Masks */
    public static final int DFS_EVENT_OPER_FREQ_FLAG       = 1;
    public static final int DFS_EVENT_RADIO_CHAN_FLAG      = 2;
    public static final int DFS_EVENT_NODE_IP_FLAG         = 4;
    public static final int DFS_EVENT_NOL_NUM_CHAN_FLAG    = 8;
    public static final int DFS_EVENT_NOL_CHAN_NO_FLAG     = 16;

    /* Radar States */
    public static final byte RADAR_DETECTED = 1;
    public static final byte RADAR_CLEARED = 0;
    
    /*************************************************************************/
    /********** DFS Capability Flags - for Additional Channel Information **************/
    /***********************************************************************/
    public static final byte DFS_ENABLE_BIT = (0x0001);
    /**
     * DFS_ENABLE_BIT above is bit 0. These are bits to OR together and test with &. The bandwidth
     * bits differ from the FT_RADIO_CHBW_* values below, which hold the MHz number itself:
     * CHBW_5MHZ_BIT is 0x04, while FT_RADIO_CHBW_5MHZ is 5.
     */
    public static final byte LICENSING_BAND_BIT = (0x0002);
    public static final byte CHBW_5MHZ_BIT = (0x0004);
    public static final byte CHBW_10MHZ_BIT = (0x0008);
    /**
     * All five capability bits together make 0x1F (31), which still fits a byte.
     */
    public static final byte CHBW_20MHZ_BIT = (0x0010);

    /**
     * The value is the bandwidth in MHz; 40 still fits the byte type.
     */
    public static final byte FT_RADIO_CHBW_5MHZ        =  5; 
    public static final byte FT_RADIO_CHBW_10MHZ       =  10;
    public static final byte FT_RADIO_CHBW_20MHZ       =  20;
    public static final byte FT_RADIO_CHBW_40MHZ       =  40;
    
    /*************************************************************************/
    /********** HOTVIEWPRO License State  **************/
    /***********************************************************************/
    public static final byte HOTVIEWPRO_TEMP_LICENSED       =  0;
    /**
     * The license states are 0 to 2, so a zero-filled byte reads as the temporary license.
     */
    public static final byte HOTVIEWPRO_LICENSED       =  1;
    public static final byte HOTVIEW_LITE       =  2;

    /*************************************************************************/
    /***********Third Party Access Point - Configuration Parameters ***********/
    /*************************************************************************/
    /* TLV */
    public static final int THIRD_PARTY_AP_TLV = 0x300000;
    /**
     * The third-party AP leaves are steps 1 to 4 of block 0x30, and their flags are 1, 2, 4 and 8,
     * each 1 << (step - 1).
     */
    public static final int THIRD_PARTY_AP_IP = 0x300100;
    public static final int THIRD_PARTY_AP_URL = 0x300200;
    public static final int THIRD_PARTY_AP_NAME  = 0x300300;
    public static final int THIRD_PARTY_AP_ADD_FLAG =0x300400;
    
    //Bit mask
    public static final int THIRD_PARTY_AP_IP_FLAG  = 1;
    public static final int THIRD_PARTY_AP_URL_FLAG =  2;
    public static final int THIRD_PARTY_AP_NAME_FLAG =4; 
    public static final int THIRD_PARTY_AP_ADD_FLAG_FLAG  =  8;
    
    // third party Access Point - search for MAC ADDRESS TLV
    public static final int THIRD_PARTY_AP_SEARCH_TLV = 0x310000; 
    /**
     * 0x310000 >> 16 is 0x31 (49), right after THIRD_PARTY_AP_TLV (0x30). It is not CFG_MISC_TLV
     * (0x30000), whose block number is 3.
     */
    public static final int THIRD_PARTY_AP_MAC_ADDRESS_SEARCH =    0x310100; 
    public static final int THIRD_PARTY_AP_WITH_MAC_ADDRESS_FOUND = 0x310200;
     
    /*************************************************************************/
    /***********Static Route Information ***********/
    /*************************************************************************/
    /* TLV */
    public static final int STATIC_ROUTE_CFG_TLV = 0x1A0000;
    /**
     * Block 0x1A (26) sits in number between RADIO_PERF_TLV (0x19) and STATIC_ROUTE_FAULT_TLV
     * (0x1B).
     */
    public static final int STATIC_ROUTE_CFG_ROUTE_ID = 0x1A0100;
    public static final int STATIC_ROUTE_CFG_ROUTE_LEN = 0x1A0200;
    public static final int STATIC_ROUTE_CFG_CLIENT_PORT = 0x1A0300;
    public static final int STATIC_ROUTE_CFG_OPERATION  = 0x1A0400;
    public static final int STATIC_ROUTE_CFG_ADD_FLAG  = 0x1A0500;
    public static final int STATIC_ROUTE_CFG_NODE_IP = 0x1A0600;
    public static final int STATIC_ROUTE_CFG_IN_IF_ID = 0x1A0700;
    public static final int STATIC_ROUTE_CFG_OUT_IF_ID = 0x1A0800;
    public static final int STATIC_ROUTE_CFG_NODE_ORDER  = 0x1A0900;
    public static final int STATIC_ROUTE_CFG_SRC_NODE_IP  = 0x1A0A00;
    
    /**
     * Worked values: 0x050000 is FIRST_RADIO_IF_INDEX (5) << 16, the next one 0x060000 is
     * SECOND_RADIO_IF_INDEX (6) << 16, and 0x0D0000 is 13 << 16.
     */
    public static final int STATIC_ROUTE_FIRST_RADIO_LINK_TYPE = 0x050000 ;
    public static final int STATIC_ROUTE_SECOND_RADIO_LINK_TYPE = 0x060000 ;
    public static final int STATIC_ROUTE_BONDED_RADIO_LINK_TYPE = 0x0D0000 ;
    /**
     * Both of these are 0.
     */
    public static final int STATIC_ROUTE_INPUT_IF_ID_FOR_SRC_NODE = 0x0000;
    public static final int STATIC_ROUTE_OUTPUT_IF_ID_FOR_DST_NODE = 0x0000;
    
    //Bitmask
    public static final int STATIC_ROUTE_CFG_ROUTE_ID_FLAG      = 1;
    /**
     * Every flag here is 1 << (step - 1) of its leaf; STATIC_ROUTE_CFG_SRC_NODE_IP (0x1A0A00, step
     * 10) has 0x200.
     */
    public static final int STATIC_ROUTE_CFG_ROUTE_LEN_FLAG     = 2;
    public static final int STATIC_ROUTE_CFG_CLIENT_PORT_FLAG   = 4;
    public static final int STATIC_ROUTE_CFG_OPERATION_FLAG     = 8;
    public static final int STATIC_ROUTE_CFG_ADD_FLAG_FLAG      = 0X10;
    public static final int STATIC_ROUTE_CFG_NODE_IP_FLAG       = 0X20;
    public static final int STATIC_ROUTE_CFG_IN_IF_ID_FLAG      = 0X40;
    public static final int STATIC_ROUTE_CFG_OUT_IF_ID_FLAG      = 0X80;
    public static final int STATIC_ROUTE_CFG_NODE_ORDER_FLAG      = 0X100;
    public static final int STATIC_ROUTE_CFG_SRC_NODE_IP_FLAG      = 0X200;
    
    /*************************************************************************/
    /********** Static Route Information END            ********************/
    /***********************************************************************/
    
    /*************************************************************************/
    /*********** STATIC ROUTE FAULT TLV  ******************************************/
    /***********************************************************************/
    /* TLV */
    public static final int STATIC_ROUTE_FAULT_TLV =    0x1B0000; 
    public static final int STATIC_ROUTE_FAULT_ROUTE_ID = 0x1B0100; 
    public static final int STATIC_ROUTE_FAULT_STATUS = 0x1B0200; 
    
    /* CONSTANTS */
    
    public static final int STATIC_ROUTE_FAULT_ROUTE_ID_FLAG      = 1;
    public static final int STATIC_ROUTE_FAULT_STATUS_FLAG     = 2;
    /*************************************************************************/
    /*********** STATIC ROUTE FAULT END            ********************************/
    /***********************************************************************/
    
    /*************************************************************************/
    /********  Link Eliminate Information   ******************/
    /*************************************************************************/
    
    //TLV
    public static final int LINK_EILIMINATE_TLV =    0x1C0000;
    public static final int LINK_EILIMINATE_IP_ADDR = 0x1C0100; 
    public static final int LINK_EILIMINATE_ADD_FLAG = 0x1C0200;
    /**
     * LINK_EILIMINATE_LIF_INDEX (step 3) and LINK_EILIMINATE_RIF_INDEX (step 4) have no bit. Only
     * steps 1 and 2 do, with 1 and 2.
     */
    public static final int LINK_EILIMINATE_LIF_INDEX = 0x1C0300;
    public static final int LINK_EILIMINATE_RIF_INDEX = 0x1C0400;
    
    //Bitmask
    public static final int LINK_EILIMINATE_IP_ADDR_FLAG = 1;
    public static final int LINK_EILIMINATE_ADD_FLAG_FLAG = 2;
    
    /*************************************************************************/
    /****** STATIC ROUTE DATAPLANE PERFORMANCE INFORMATION ***************/
    /*************************************************************************/
    
    // TLV 
    public static final int STATIC_ROUTE_PERF_TLV =    0x1D0000;
    /**
     * Block 0x1D puts the route count at step 1, ahead of the route leaves at steps 2 to 5.
     */
    public static final int STATIC_ROUTE_PERF_NUM_ROUTES = 0x1D0100; 
    public static final int STATIC_ROUTE_PERF_ROUTE_ID = 0x1D0200;
    public static final int STATIC_ROUTE_PERF_SRC_IP = 0x1D0300;
    public static final int STATIC_ROUTE_PERF_RCV_PKTS = 0x1D0400;
    public static final int STATIC_ROUTE_PERF_FWD_PKTS = 0x1D0500;
    
    /*************************************************************************/
    /********** CONFIGURATION OF NODE ACCOUNT MANANGEMENT  ***********************/
    /***********************************************************************/
    /* TLV */    
    public static final int CFG_NODE_USER_MGMT_TLV     = 0x1E0000;
    /**
     * This is step 1 of block 0x1E, with flag 1. The password leaves at steps 2, 4 and 6 have no
     * bit.
     */
    public static final int CFG_ROOT_USER_NAME         = 0x1E0100;
    public static final int CFG_ROOT_PASSWORD          = 0x1E0200;
    public static final int CFG_KEPOLO_USER_NAME       = 0x1E0300;
    public static final int CFG_KEPOLO_PASSWORD        = 0x1E0400;
    public static final int CFG_CLI_USER_NAME          = 0x1E0500;
    public static final int CFG_CLI_PASSWORD           = 0x1E0600;
    /**
     * KEPOLO_ACCT_STATUS (7), CLI_ACCT_STATUS (8) and ROOT_ACCT_STATUS (10) have no bit. Among the
     * status leaves, only TELNET (9) and SSH (11) have one.
     */
    public static final int CFG_KEPOLO_ACCT_STATUS     = 0x1E0700;
    public static final int CFG_CLI_ACCT_STATUS        = 0x1E0800;
    public static final int CFG_TELNET_STATUS          = 0x1E0900;
    public static final int CFG_ROOT_ACCT_STATUS      = 0x1E0A00;
    public static final int CFG_SSH_STATUS      =       0x1E0B00;

    /* Bit Mask */
    public static final int CFG_ROOT_USER_NAME_FLAG         = 1;
    /**
     * Only some leaves have a bit, and they are assigned per leaf rather than by step.
     * CFG_ROOT_USER_NAME (step 1) has 1, CFG_KEPOLO_USER_NAME (step 3) has 2, CFG_CLI_USER_NAME
     * (step 5) has 4, CFG_TELNET_STATUS (step 9) has 8 and CFG_SSH_STATUS (step 11) has 16.
     */
    public static final int CFG_KEPOLO_USER_NAME_FLAG       = 2;
    public static final int CFG_CLI_USER_NAME_FLAG          = 4;
    public static final int CFG_TELNET_STATUS_FLAG          = 8;
    public static final int CFG_SSH_STATUS_FLAG             = 16;

    /* Account Level */
    public static final byte FT_NODE_PWD_MGR_ACC_ROOT      = 1;
    /**
     * Account levels 1 to 3, with no 0 defined.
     */
    public static final byte FT_NODE_PWD_MGR_ACC_SUPPORT   = 2;
    public static final byte FT_NODE_PWD_MGR_ACC_CLI       = 3; 

    /*************************************************************************/
    /*********** END                        ***************************/
    /***********************************************************************/
    
    /*************************************************************************/
    /***********Virtual Mesh Information ***********/
    /*************************************************************************/
    /* TLV */
    public static final int VIRTUAL_MESH_CFG_TLV = 0x1F0000;
    public static final int VIRTUAL_MESH_ID      = 0x1F0100;
    /**
     * The virtual mesh leaves are steps 1 to 4 of block 0x1F, and their flags are 1, 2, 4 and 8,
     * each 1 << (step - 1).
     */
    public static final int VIRTUAL_MESH_MESH_ID_PARTOF_VMESH  = 0X1F0200;
    public static final int VIRTUAL_MESH_ADD_FLAG= 0X1F0300;
    public static final int VIRTUAL_MESH_NAME= 0X1F0400;
    
    public static final int VIRTUAL_MESH_ID_FLAG = 1;
    public static final int VIRTUAL_MESH_MESH_ID_PARTOF_VMESH_FLAG = 2;
    public static final int VIRTUAL_MESH_ADD_FLAG_FLAG =4;
    public static final int VIRTUAL_MESH_NAME_FLAG      = 8;
    
    /*************************************************************************/
    /***********FtApInfoTlv Information ***********/
    /*************************************************************************/
    /* TLV */
    public static final int FT_AP_INFO_TLV = 0X320000;
    public static final int FT_AP_IP_ADDR  = 0X320100;
    public static final int FT_AP_IP_MASK  = 0X320200;
    public static final int FT_AP_MAC_ADDR = 0X320300;
    public static final int FT_AP_SERIAL = 0X320400;
    public static final int FT_AP_DHCP_STATE = 0X320500;
    /**
     * FT_AP_ADD_FLAG is a leaf code (step 6). Its mask bit is FT_AP_ADD_FLAG_FLAG (0x20).
     */
    public static final int FT_AP_ADD_FLAG   = 0X320600;
	public static final int FT_GATEWAY_IP_ADDR   = 0X320700;
	public static final int FT_GATEWAY_IP_MASK   = 0X320800;
	public static final int FT_AP_BSSID   = 0X320900;
	public static final int FT_AP_GROUP_NAME   = 0X320A00;
	public static final int FT_AP_VLAN_ID   = 0X320B00;
	
	/**
	 * Steps 1 to 6 use 1 << (step - 1). Bits 0x40 and 0x80 are not used. From FT_GATEWAY_IP_ADDR
	 * (step 7, 0x100) to FT_AP_VLAN_ID (step 11, 0x1000), the flag is 1 << (step + 1).
	 */
	public static final int FT_AP_IP_ADDR_FLAG = 1;
    public static final int FT_AP_IP_MASK_FLAG = 2;
    public static final int FT_AP_MAC_ADDR_FLAG = 4;
    public static final int FT_AP_SERIAL_FLAG = 8;
    public static final int FT_AP_DHCP_STATE_FLAG = 0X10;
    public static final int FT_AP_ADD_FLAG_FLAG = 0X20;
    public static final int FT_GATEWAY_IP_ADDR_FLAG = 0X100;
    public static final int FT_GATEWAY_IP_MASK_FLAG = 0X200;
    public static final int FT_AP_BSSID_FLAG = 0X400;
    public static final int FT_AP_GROUP_NAME_FLAG = 0X800;
    public static final int FT_AP_VLAN_ID_FLAG = 0X1000;
    
    //Access Point up/Down TLVs
    public static final int FT_AP_UP_TLV = 0X330000;
    
    /*------------------------------------------------
	 *            AP DOWN TLV DEFINITION
	 ------------------------------------------------*/
    public static final int FT_AP_DOWN_TLV = 0X340000;
    
    /*------------------------------------------------
	 *            AP DETECT TLV DEFINITION
	 ------------------------------------------------*/
    public static final int FT_AP_DETECT_TLV = 0X350000;
    
    
    /*************************************************************************/
    /***********Common Radio Rate Values- between All 91u Hw, Hybrid Hw ***********/
    /*************************************************************************/
	public static final byte FT_RMM_RADIO_RATE_UNKNOWN = 0;
	/**
	 * FT_RMM_RADIO_RATE_UNKNOWN above is 0. These codes are not in rate order: 13 is 108M and 14
	 * is 9M, so comparing two codes does not compare the rates. FT_RMM_RADIO_RATE_MAX (42) is one
	 * past the last code (41).
	 */
	public static final byte FT_RMM_RADIO_RATE_AUTO = 1;
	public static final byte FT_RMM_RADIO_RATE_1M = 2;
	public static final byte FT_RMM_RADIO_RATE_2M = 3;
	public static final byte FT_RMM_RADIO_RATE_5_5M = 4;
	public static final byte FT_RMM_RADIO_RATE_6M = 5;
	public static final byte FT_RMM_RADIO_RATE_11M = 6;
	public static final byte FT_RMM_RADIO_RATE_12M = 7;
	public static final byte FT_RMM_RADIO_RATE_18M = 8;
	public static final byte FT_RMM_RADIO_RATE_24M = 9;
	public static final byte FT_RMM_RADIO_RATE_36M = 10;
	public static final byte FT_RMM_RADIO_RATE_48M = 11;
	public static final byte FT_RMM_RADIO_RATE_54M = 12;
	public static final byte FT_RMM_RADIO_RATE_108M = 13;
	/**
	 * Codes 14 to 20 hold the rates 9M, 1.5M, 3M, 4.5M, 2.25M, 27M and 13.5M, in no rate order.
	 */
	public static final byte FT_RMM_RADIO_RATE_9M = 14;
	public static final byte FT_RMM_RADIO_RATE_1_5M = 15;
	public static final byte FT_RMM_RADIO_RATE_3M = 16;
	public static final byte FT_RMM_RADIO_RATE_4_5M = 17;
	public static final byte FT_RMM_RADIO_RATE_2_25M = 18;
	public static final byte FT_RMM_RADIO_RATE_27M = 19;
	public static final byte FT_RMM_RADIO_RATE_13_5M = 20;
	/**
	 * Codes 21 to 24 rise through 78M, 104M, 117M and 130M.
	 */
	public static final byte FT_RMM_RADIO_RATE_78M = 21;
	public static final byte FT_RMM_RADIO_RATE_104M = 22;
	public static final byte FT_RMM_RADIO_RATE_117M = 23;
	public static final byte FT_RMM_RADIO_RATE_130M = 24;
	/**
	 * Codes 25 to 31 rise from 40.5M to 300M: 40.5, 81, 162, 216, 243, 270, 300.
	 */
	public static final byte FT_RMM_RADIO_RATE_40_5M = 25;
	public static final byte FT_RMM_RADIO_RATE_81M = 26;
	public static final byte FT_RMM_RADIO_RATE_162M = 27;
	public static final byte FT_RMM_RADIO_RATE_216M = 28;
	public static final byte FT_RMM_RADIO_RATE_243M = 29;
	public static final byte FT_RMM_RADIO_RATE_270M = 30;
	public static final byte FT_RMM_RADIO_RATE_300M = 31;
	/**
	 * Codes 32 to 39 are eight rising rates, from 6.5M to 65M. Codes 40 and 41 then add 121.5M and
	 * 150M.
	 */
	public static final byte FT_RMM_RADIO_RATE_6_5M = 32;
	public static final byte FT_RMM_RADIO_RATE_13M = 33;
	public static final byte FT_RMM_RADIO_RATE_19_5M = 34;
	public static final byte FT_RMM_RADIO_RATE_26M = 35;
	public static final byte FT_RMM_RADIO_RATE_39M = 36;
	public static final byte FT_RMM_RADIO_RATE_52M = 37;
	public static final byte FT_RMM_RADIO_RATE_58_5M = 38;
	public static final byte FT_RMM_RADIO_RATE_65M = 39;
	public static final byte FT_RMM_RADIO_RATE_121_5M =  40;
	public static final byte FT_RMM_RADIO_RATE_150M   =  41;
	public static final byte FT_RMM_RADIO_RATE_MAX = 42;
	
	/*************************************************************************/
    /*********** GW HEAD INFORMATION  ***********************/
    /***********************************************************************/
    //GW TLV
    public static final int GW_CONTROLLER_TLV				=        0x360000;
    public static final int GW_CTRL_LOCAL_IPADDR_TLV		=        0x360100;
    public static final int GW_CTRL_SUBNET_MASK_TLV			=        0x360200;
    public static final int GW_CTRL_GW_IPADDR_TLV			=        0x360300;
    public static final int GW_CTRL_REMOTE_IPADDR_TLV		=        0x360400;
    public static final int GW_CTRL_AES_TYPE_TLV			=        0x360500;
    public static final int GW_CTRL_AES_KEY_TLV				=        0x360600;
    public static final int GW_CTRL_ID_TLV					=        0x360700;
    public static final int GW_CTRL_PORT_NUM_TLV	        =        0x360800;
    public static final int GW_CTRL_TUNNEL_NAME_TLV	        =        0x360900;
    public static final int GW_CTRL_IPADDR_TLV   	        =        0x360A00;
    public static final int GW_CTRL_TUNNEL_ADD_TLV          =        0x360B00;
    /**
     * Step 12 has no GW_CTRL flag. The last flag, GW_CTRL_TUNNEL_ADD_FLAG (0x800), belongs to step
     * 11.
     */
    public static final int GW_CTRL_TUNNEL_STATUS_TLV       =        0x360C00;


    //Bit mask for GW TLVs
    public static final int GW_CONTROLLER_FLAG                  =   1;
    /**
     * GW_CONTROLLER_FLAG above takes bit 0 for the block itself. For the leaves, steps 1 to 11 use
     * 1 << step, e.g. GW_CTRL_PORT_NUM_TLV (step 8) has 0x100.
     */
    public static final int GW_CTRL_LOCAL_IPADDR_FLAG		    =   2;
    public static final int GW_CTRL_SUBNET_MASK_FLAG		    =   4;
    public static final int GW_CTRL_GW_IPADDR_FLAG			    =   8;
    public static final int GW_CTRL_REMOTE_IPADDR_FLAG		    =   16;
    public static final int GW_CTRL_AES_TYPE_FLAG			    =   32;
    public static final int GW_CTRL_AES_KEY_FLAG			    =   64;
    public static final int GW_CTRL_ID_FLAG					    =   128;
    public static final int GW_CTRL_PORT_NUM_FLAG               =   0x100;
    public static final int GW_CTRL_TUNNEL_NAME_FLAG            =   0x200;

    public static final int GW_CTRL_IPADDR_FLAG                 =   0x400;
    public static final int GW_CTRL_TUNNEL_ADD_FLAG             =   0x800;
    //GW Constants
    public static final short MAX_NAME_LEN          = 32;   
    public static final short  MAX_PASSPHRASE_LEN   = 64;
    
    /**
     * 16 is an int, unlike most of the byte-typed counts above.
     */
    public static final int MAX_VAPS             =         16;
    
    public static final int NODE_RADIO2_CFG_TLV = 0x2A0000;
    /**
     * Block 0x2A has steps 1 to 15. The bonded leaves (steps 1, 2, 13) and the unbonded leaves (3,
     * 4, 14) are not contiguous, so a step range does not select either group.
     */
    public static final int NODE_RADIO2_BONDED_RADIO_CHAN = 0x2A0100;
    public static final int NODE_RADIO2_BONDED_RADIO_MODE = 0x2A0200;
    public static final int NODE_RADIO2_UNBONDED_RADIO_CHAN = 0x2A0300;
    public static final int NODE_RADIO2_UNBONDED_RADIO_MODE = 0x2A0400;
    public static final int NODE_RADIO2_PRIMARY_NODE_CHANNEL_ALLOC = 0x2A0500;
    public static final int NODE_RADIO2_EXIT_NODE_IP_CHANNEL_ALLOC = 0x2A0600;
    public static final int NODE_RADIO2_SYNTHESIS_LEVEL = 0x2A0700;
    public static final int NODE_RADIO2_BONDED = 0x2A0800;
    public static final int NODE_RADIO2_IFINDEX = 0x2A0900;
    
    public static final int NODE_RADIO2_PERIODICITY = 0x2A0A00;
    public static final int NODE_RADIO2_IMP_EXP = 0x2A0B00;
    public static final int NODE_RADIO2_CA_REC_ENABLE = 0x2A0C00;
    public static final int NODE_RADIO2_BONDED_RADIO_CHANBW = 0x2A0D00;
    public static final int NODE_RADIO2_UNBONDED_RADIO_CHANBW = 0x2A0E00;
    public static final int NODE_RADIO2_NODE_IP_CHANNEL_ALLOC = 0x2A0F00;
    
    /**
     * Fifteen leaves share four bits. BONDED and UNBONDED take 1 and 2 and are named after those
     * leaf groups. IMP_EXP (step 11) and CA_REC_ENABLE (step 12) take 4 and 8.
     */
    public static final int NODE_RADIO2_BONDED_RADIO_FLAG = 1;
    public static final int NODE_RADIO2_UNBONDED_RADIO_FLAG = 2;
    public static final int NODE_RADIO2_IMP_EXP_FLAG = 4;
    public static final int NODE_RADIO2_CA_REC_ENABLE_FLAG = 8;
    
    /**
     * Two separate radio numberings: IF_NUM counts from 0, while the IF_INDEX values below are 5
     * and 6. INVALID_RADIO_IF_NUM (100) lies outside both.
     */
    public static final byte FIRST_RADIO_IF_NUM = 0;
    public static final byte SECOND_RADIO_IF_NUM = 1;
    public static final byte INVALID_RADIO_IF_NUM = 100;
    
    public static final byte FIRST_RADIO_IF_INDEX = 5;
    public static final byte SECOND_RADIO_IF_INDEX = 6;
    
    public static final byte ANTENNA_GAIN_MIN_VALUE = 0;
    public static final byte ANTENNA_GAIN_MAX_VALUE = 30;
    
    /*************************************************************************/
    /************** Specific Radio CFG **************************************/
    /*************************************************************************/

    /***************************************************************************/
    /***** RADIO CARD INFO: CONFIGURATION   (Duplex Radio Card Configuration)  */
    /***************************************************************************/
    public static final int NODE_SPECIFIC_RADIO2_CFG_TLV   = 0x2B0000; // start value for configuration
    
    public static final int NODE_SPECIFIC_RADIO2_IFINDEX = 0X2B0100;	
    public static final int NODE_SPECIFIC_RADIO2_RADIO_MAC  = 0x2B0200;
    public static final int NODE_SPECIFIC_RADIO2_ANT_TYPE   = 0x2B0300;
    public static final int NODE_SPECIFIC_RADIO2_RADIO_TX_POW = 0x2B0400;
    public static final int NODE_SPECIFIC_RADIO2_SERIAL  = 0x2B0500;
    public static final int NODE_SPECIFIC_RADIO2_RADIO_TYPE  = 0x2B0600;
    public static final int NODE_SPECIFIC_RADIO2_ANT_DIV  = 0x2B0700;
    public static final int NODE_SPECIFIC_RADIO2_RADIO_RATE  = 0x2B0800;
    
    /**
     * NODE_SPECIFIC_RADIO2_MAN_OVER_FLAG is a leaf code (step 9), and its bit is
     * NODE_SPECIFIC_RADIO2_MAN_OVER_FLAG_FLAG (0x10). The MAN_OVER mode, channel and bandwidth
     * leaves (steps 10 to 12) have no bit.
     */
    public static final int NODE_SPECIFIC_RADIO2_MAN_OVER_FLAG   = 0x2B0900;
    public static final int NODE_SPECIFIC_RADIO2_MAN_OVER_MODE   = 0x2B0A00;
    
    public static final int NODE_SPECIFIC_RADIO2_MAN_OVER_CHAN   = 0x2B0B00;
    public static final int NODE_SPECIFIC_RADIO2_MAN_OVER_CHANBW  = 0x2B0C00;
    
    public static final int NODE_SPECIFIC_RADIO2_ANT_GAIN   = 0x2B0D00;	
    public static final int NODE_SPECIFIC_RADIO2_FRAG_THRESHOLD   = 0x2B0E00;
    public static final int NODE_SPECIFIC_RADIO2_GUARD_INTERVAL   = 0x2B0F00;
    public static final int NODE_SPECIFIC_RADIO2_AGGREGATION_STATE   = 0x2B1000;
    public static final int NODE_SPECIFIC_RADIO2_STATE   = 0x2B1100;
    
    /********** Bit Mask Information *****************************/
  
    public static final int NODE_SPECIFIC_RADIO2_ANT_TYPE_FLAG = 1; 
    /**
     * Only some leaves have a bit. Those that do get consecutive bits in leaf order:
     * NODE_SPECIFIC_RADIO2_ANT_TYPE (step 3) has 1 and NODE_SPECIFIC_RADIO2_STATE (step 17) has
     * 0x200.
     */
    public static final int NODE_SPECIFIC_RADIO2_RADIO_TX_POW_FLAG = 2;
    public static final int NODE_SPECIFIC_RADIO2_ANT_DIV_FLAG = 4;
    public static final int NODE_SPECIFIC_RADIO2_RADIO_RATE_FLAG = 8;
    
    public static final int NODE_SPECIFIC_RADIO2_MAN_OVER_FLAG_FLAG = 0X10;
    public static final int NODE_SPECIFIC_RADIO2_ANT_GAIN_FLAG = 0x20;
    public static final int NODE_SPECIFIC_RADIO2_FRAG_THRESHOLD_FLAG = 0X40;
    public static final int NODE_SPECIFIC_RADIO2_GUARD_INTERVAL_FLAG = 0x80;
    public static final int NODE_SPECIFIC_RADIO2_AGGREGATION_STATE_FLAG = 0x100;
    public static final int NODE_SPECIFIC_RADIO2_STATE_FLAG = 0x200;
    
    /*************************************************************************/
    /************** Specific Radio CFG  *************************************/
    /*************************************************************************/
	
    /**************************************************************************/
    /******************      GDR VLAN TLVS     *****************/
    /**************************************************************************/
    public static final byte GDR_VLAN_ADD_FLAG = 1;
    
    /**
     * Block 0x2C. GDR_VLAN_ADD_FLAG just above is the byte value 1, unlike VLAN_ADD_FLAG, which is
     * a leaf code.
     */
    public static final int GDR_VLAN_TLV        = 0x2C0000;
    public static final int GDR_VLAN_IF_IDX     = 0x2C0100;
    public static final int GDR_VLAN_PVID_TLV   = 0x2C0200;
    public static final int GDR_VLAN_TAGGED_TLV = 0x2C0300;
    /**
     * GDR_VLAN_ID_TLV (step 4) and GDR_VLAN_STATE_TLV (step 5) have no GDR flag.
     */
    public static final int GDR_VLAN_ID_TLV     = 0x2C0400;
    public static final int GDR_VLAN_STATE_TLV  = 0x2C0500;
    public static final int GDR_VLAN_INFO_TLV   = 0x2C0600;
    
    /**
     * The bits are not in leaf order: GDR_VLAN_INFO_FLAG (2) goes with GDR_VLAN_INFO_TLV, step 6,
     * while PVID (step 2) and TAGGED (step 3) take 4 and 8.
     */
    public static final int GDR_VLAN_IF_IDX_FLAG = 1;
    public static final int GDR_VLAN_INFO_FLAG   = 2;
    public static final int GDR_VLAN_PVID_FLAG   = 4;
    public static final int GDR_VLAN_TAGGED_FLAG = 8;
    
    /*************************************************************************/
    /*********** AP CONTROLLER INFORMATION  ***********************/
    /***********************************************************************/
    public static final int AP_CONTROLLER_TLV				=        0x370000;
    public static final int AP_CTRL_LOCAL_IPADDR_TLV		=        0x370100;
    public static final int AP_CTRL_SUBNET_MASK_TLV			=        0x370200;
    public static final int AP_CTRL_GW_IPADDR_TLV			=        0x370300;
    public static final int AP_CTRL_REMOTE_IPADDR_TLV		=        0x370400;
    public static final int AP_CTRL_AES_TYPE_TLV			=        0x370500;
    public static final int AP_CTRL_AES_KEY_TLV				=        0x370600;
    /**
     * AP_MAC_ADDR_TLV (step 7), AP_SERIAL_TLV (step 8) and AP_CTRL_INFO_TLV (step 11) have no AP
     * controller flag.
     */
    public static final int AP_MAC_ADDR_TLV					=        0x370700;
    public static final int AP_SERIAL_TLV					=        0x370800;
    public static final int AP_CTRL_NODE_TYPE_TLV			=        0x370900;
    public static final int AP_CTRL_ROAMING_MODE_TLV		=        0x370A00;
    public static final int AP_CTRL_INFO_TLV				=        0x370B00;
    
    //Bit mask for AP controller TLVs
    public static final int AP_CONTROLLER_FLAG                  =   1;
    /**
     * AP_CONTROLLER_FLAG above takes bit 0, and steps 1 to 6 use 1 << step. AP_CTRL_NODE_TYPE_TLV
     * (step 9) and AP_CTRL_ROAMING_MODE_TLV (step 10) take the next two bits, 128 and 256.
     */
    public static final int AP_CTRL_LOCAL_IPADDR_FLAG		    =   2;
    public static final int AP_CTRL_SUBNET_MASK_FLAG		    =   4;
    public static final int AP_CTRL_GW_IPADDR_FLAG			    =   8;
    public static final int AP_CTRL_REMOTE_IPADDR_FLAG		    =   16;
    public static final int AP_CTRL_AES_TYPE_FLAG			    =   32;
    public static final int AP_CTRL_AES_KEY_FLAG			    =   64;
    public static final int AP_CTRL_NODE_TYPE_FLAG			    =   128;
    public static final int AP_CTRL_ROAMING_MODE_FLAG		    =   256;
    
    /*************************************************************************/
    /*********** MOBILE NODE INFORMATION  ***********************/
    /***********************************************************************/
    public static final int NODE_MOBILE_INFO_TLV            = 0x380000;
    /**
     * Steps 1 to 4 cover the static side and steps 5 to 8 the neighbour side, in the same order:
     * mesh ID, IP, attach type, MAC. Each neighbour leaf is its static twin plus 0x400, for
     * example 0x380100 + 0x400 = 0x380500.
     */
    public static final int NODE_MOBILE_STATIC_MESH_ID      = 0x380100;
    public static final int NODE_MOBILE_STATIC_IPADDR       = 0x380200;
    public static final int NODE_MOBILE_STATIC_ATTACH_TYPE  = 0x380300;
    public static final int NODE_MOBILE_STATIC_MACADDR      = 0x380400;
    public static final int NODE_MOBILE_NBR_MESH_ID         = 0x380500;
    public static final int NODE_MOBILE_NBR_IPADDR          = 0x380600;
    public static final int NODE_MOBILE_NBR_ATTACH_TYPE     = 0x380700;
    public static final int NODE_MOBILE_NBR_MACADDR         = 0x380800;
    /**
     * Its high part is 0x3F, so this leaf falls in the LEO_MISC_CONFIG_TLV block, not in
     * NODE_MOBILE_INFO_TLV (0x380000). It uses a 0x1000 step. Its mask bit, RAT_STATE_FLAG (16),
     * sits with the Leo misc flags.
     */
    public static final int NODE_MOBILE_RAT_STATE           = 0x3F1000;
    
    /**
     * Each flag is 1 << (step - 1). The neighbour flags are the static ones shifted left by 4, so
     * 1 becomes 16 and 8 becomes 128.
     */
    public static final int NODE_MOBILE_STATIC_MESH_ID_FLAG     = 1;
    public static final int NODE_MOBILE_STATIC_IPADDR_FLAG      = 2;
    public static final int NODE_MOBILE_STATIC_ATTACH_TYPE_FLAG = 4;
    public static final int NODE_MOBILE_STATIC_MACADDR_FLAG     = 8;
    public static final int NODE_MOBILE_NBR_MESH_ID_FLAG        = 16;
    public static final int NODE_MOBILE_NBR_IPADDR_FLAG         = 32;
    public static final int NODE_MOBILE_NBR_ATTACH_TYPE_FLAG    = 64;
    public static final int NODE_MOBILE_NBR_MACADDR_FLAG        = 128;
    
    /*************************************************************************/
    /*********** MESH VLAN INFORMATION  ***********************/
    /***********************************************************************/
    public static final int NODE_MESH_VLAN_TLV        = 0x390000;
    /**
     * NODE_MESH_VLAN_ADD_TLV (step 3) has no flag. ID and STATUS take 1 and 2.
     */
    public static final int NODE_MESH_VLAN_ID_TLV     = 0x390100;
    public static final int NODE_MESH_VLAN_STATUS_TLV = 0x390200;
    public static final int NODE_MESH_VLAN_ADD_TLV    = 0x390300;
    
    public static final int NODE_MESH_VLAN_ID_FLAG     = 1;
    public static final int NODE_MESH_VLAN_STATUS_FLAG = 2;
    
    /*************************************************************************/
    /*********** LINEAR REDUNDANCY INFORMATION  ***********************/
    /***********************************************************************/
    public static final String LINEAR_GROUP_NAME = "Linear Redundancy Group";
    /**
     * This is a twelve-character literal, not "", so isEmpty() on it is false. Being a literal, it
     * is the same interned object as every other "EMPTY_STRING" literal, so == and equals() both
     * match it.
     */
    public static final String LINEAR_EMPTY_STRING = "EMPTY_STRING";
    
    public static final int LINEAR_REDUNDANCY_TLV  = 0x3A0000;
    public static final int LINEAR_GROUP_NAME_TLV  = 0x3A0100;
    public static final int LINEAR_STATE_TLV       = 0x3A0200;
    public static final int LINEAR_GWI_INDEX_TLV   = 0x3A0300;
    public static final int LINEAR_GWI_COUNT_TLV   = 0x3A0400;
    public static final int LINEAR_GWI_IPADDR_TLV  = 0x3A0500;
    
    /**
     * These five flags are 1 << (step - 1) for steps 1 to 5 of block 0x3A.
     */
    public static final int LINEAR_GROUP_NAME_FLAG = 1;
    public static final int LINEAR_STATE_FLAG      = 2;
    public static final int LINEAR_GWI_INDEX_FLAG  = 4;
    public static final int LINEAR_GWI_COUNT_FLAG  = 8;
    public static final int LINEAR_GWI_IPADDR_FLAG = 16;
    
    /*************************************************************************/
    /*********** LINEAR MOBILITY INFORMATION  ***********************/
    /***********************************************************************/
    public static final byte LINEAR_MOBILITY_DETACH_THRESH = 1;
    /**
     * Detach is 1 and attach is 2. The threshold leaves further down put attach (step 7) before
     * detach (step 8), the opposite order.
     */
    public static final byte LINEAR_MOBILITY_ATTACH_THRESH = 2;
    
    /**
     * Up is 1 and down is 2, and no 0 is defined.
     */
    public static final byte MOBILITY_UP_BOUND   = 1;
    public static final byte MOBILITY_DOWN_BOUND = 2;
    
    /**
     * Mobility RSSI thresholds are negative: this minimum is -93 and the maximum on the next line
     * is -25, the same number as DEFAULT_RSSI_THRESHOLD.
     */
    public static final int MOBILITY_RSSI_MIN_THRESH = -93;
    public static final int MOBILITY_RSSI_MAX_THRESH = -25;
    /**
     * The bounds 0 and 255 give 256 possible sequence values.
     */
    public static final int MOBILITY_MIN_SEQUENCE = 0;
    /**
     * 255 is the largest unsigned 8-bit value. It does not fit a Java byte (at most 127), so these
     * sequence bounds stay int.
     */
    public static final int MOBILITY_MAX_SEQUENCE = 255;
    
    /**
     * 0x500000 >> 16 is 0x50 (80). This block has nothing to do with block 5, CFG_ACCOUNT_MGMT_TLV
     * (0x50000).
     */
    public static final int LINEAR_MOBILITY_TLV              = 0x500000;
    public static final int LINEAR_MOBILITY_INDEX_TLV        = 0x500100;
    public static final int LINEAR_MOBILITY_STATE_TLV        = 0x500200;
    public static final int LINEAR_NODE_INDEX_TLV            = 0x500300;
    public static final int LINEAR_NODE_COUNT_TLV            = 0x500400;
    public static final int LINEAR_RADIO1_MACADDR_TLV        = 0x500500;
    public static final int LINEAR_RADIO2_MACADDR_TLV        = 0x500600;
    public static final int LINEAR_ATTACH_RSSI_THRESHOLD_TLV = 0x500700;
    public static final int LINEAR_DETACH_RSSI_THRESHOLD_TLV = 0x500800;
    
    public static final int LINEAR_MOBILITY_INDEX_FLAG = 1;
    public static final int LINEAR_MOBILITY_STATE_FLAG = 2;
    public static final int LINEAR_NODE_INDEX_FLAG     = 4;
    public static final int LINEAR_NODE_COUNT_FLAG     = 8;
    public static final int LINEAR_RADIO1_MACADDR_FLAG = 16;
    public static final int LINEAR_RADIO2_MACADDR_FLAG = 32;
    /**
     * One bit, 64 = 1 << 6, is named for the RSSI thresholds. The attach (step 7) and detach (step
     * 8) threshold leaves have no separate bits.
     */
    public static final int LINEAR_RSSI_THRESHOLD_FLAG = 64;
    
    /**
     * The path states are off 0, on 1 and sequence-number path 2, so a zero-filled byte reads as
     * off.
     */
    public static final byte LINEAR_MOBILITY_PATH_OFF = 0;
    public static final byte LINEAR_MOBILITY_PATH_ON  = 1;
    public static final byte LINEAR_MOBILITY_SEQUENCE_NUMBER_PATH_ON = 2;
    
    /*************************************************************************/
    /*********** MOBILITY INFORMATION  ***********************/
    /***********************************************************************/
    public static final int MOBILITY_TLV                = 0x600000;
    /**
     * Block 0x60 (96) is distinct from OTHER_TLV (0x60000, block 6).
     */
    public static final int MOBILITY_DIRECTION_TLV      = 0x600100;
    public static final int MOBILITY_RSSI_THRESHOLD_TLV = 0x600200;
    public static final int MOBILITY_EOL_MARKER_TLV     = 0x600300;
    public static final int MOBILITY_RADIO_INDEX_TLV    = 0x600400;
    public static final int MOBILITY_STATE_TLV          = 0x600500;
    public static final int MOBILITY_SEQUENCE_NUM_TLV   = 0x600600;
    
    public static final int MOBILITY_CONFIG_CHANGE_FLAG  = 1;
    public static final int MOBILITY_DIRECTION_FLAG      = 2;
    /**
     * Bits 4 and 8 are unused. From MOBILITY_RSSI_THRESHOLD_TLV (step 2) to
     * MOBILITY_SEQUENCE_NUM_TLV (step 6) the flag is 1 << (step + 2): step 2 gives 16 and step 5
     * gives 128.
     */
    public static final int MOBILITY_RSSI_THRESHOLD_FLAG = 16;
    public static final int MOBILITY_EOL_MARKER_FLAG     = 32;
    public static final int MOBILITY_RADIO_INDEX_FLAG    = 64;
    public static final int MOBILITY_STATE_FLAG          = 128;
    public static final int MOBILITY_SEQUENCE_NUM_FLAG   = 256;
    
    /*************************************************************************/
    /*********** GEMINI MISC CONFIGURATION  ***********************/
    /***********************************************************************/
    public static final int GEMINI_MISC_CONFIG_TLV   = 0x3B0000;
    public static final int HYBRID_VLAN_STATE_TLV    = 0x3B0100;
    public static final int MOBILITY_SCAN_STATE_TLV  = 0x3B0200;
    
    /*************************************************************************/
    /*********** LEO MISC CONFIGURATION  ***********************/
    /***********************************************************************/
    public static final int LEO_MISC_CONFIG_TLV          = 0x3F0000;
    /**
     * These use the same leaf steps as the Gemini block (0x3B0100, 0x3B0200) under block 0x3F. The
     * high part of a code therefore tells the two apart.
     */
    public static final int HYBRID_VLAN_STATE            = 0x3F0100;
    public static final int MOBILITY_SCAN_STATE          = 0x3F0200;
    public static final int CA_RESULT_STATE_TLV          = 0x3F0300;
    public static final int CA_RESULT_LAST_ACTION_TLV    = 0x3F0400;
    public static final int CA_RESULT_CUR_ACTION_TLV     = 0x3F0500;
    public static final int CA_RESULT_ERR_CODE_TLV       = 0x3F0600;
    public static final int CA_RESULT_PERCENTAGE_TLV     = 0x3F0700;
    public static final int CA_RESULT_DURATION_TLV       = 0x3F0800;
    public static final int LEO_FIPS_STATE               = 0x3F0900;
    public static final int IMAGE_ACTIVE_PARTITION_TLV   = 0x3F0A00;
    public static final int IMAGE_STABILITY_INFO_TLV     = 0x3F0B00;
    public static final int IMAGE_BOOT_COUNT_TLV         = 0x3F0C00;
    public static final int IMAGE_SWITCH_COUNT_TLV       = 0x3F0D00;
    
    public static final int HYBRID_VLAN_STATE_FLAG   = 1;
    public static final int MOBILITY_SCAN_STATE_FLAG = 2;
    /**
     * One bit, 4, is named for the CA result leaves (steps 3 to 8) as a group, and one bit, 32,
     * for the IMAGE_* leaves (steps 10 to 13).
     */
    public static final int CA_RESULT_TLV_FLAG       = 4;
    public static final int LEO_FIPS_STATE_FLAG      = 8;
    public static final int RAT_STATE_FLAG           = 16;
    public static final int LEO_IMAGE_STATE_FLAG     = 32;
    
    /*************************************************************************/
    /*********** FMRP ROUTE INFORMATION  ***********************/
    /***********************************************************************/
    public static final int FMRP_ROUTE_TLV        = 0x3C0000;
    public static final int FMRP_NODE_IP          = 0x3C0100;
    public static final int FMRP_NODE_INPUT_INTF  = 0x3C0200;
    public static final int FMRP_NODE_INPUT_NUM   = 0x3C0300;
    public static final int FMRP_NODE_OUTPUT_INTF = 0x3C0400;
    public static final int FMRP_NODE_OUTPUT_NUM  = 0x3C0500;
    
    /**
     * The FMRP flags are 1 << (step - 1) for steps 1 to 5 of block 0x3C, and together they make
     * 0x1F.
     */
    public static final int FMRP_NODE_IP_FLAG          = 1;
    public static final int FMRP_NODE_INPUT_INTF_FLAG  = 2;
    public static final int FMRP_NODE_INPUT_NUM_FLAG   = 4;
    public static final int FMRP_NODE_OUTPUT_INTF_FLAG = 8;
    public static final int FMRP_NODE_OUTPUT_NUM_FLAG  = 16;
    
    /*************************************************************************/
    /*********** NEW GATEWAY INTERFACE INFORMATION  ***********************/
    /***********************************************************************/
    public static final int NEW_GATEWAY_INTF_TLV          = 0x3D0000;
    public static final int NEW_GW_INTF_GRP_NAME          = 0x3D0100;
    public static final int NEW_GW_INTF_ID                = 0x3D0200;
    public static final int NEW_GW_INTF_PRIMARY_IP_ADDR   = 0x3D0300;
    public static final int NEW_GW_INTF_SECONDARY_IP_ADDR = 0x3D0400;
    public static final int NEW_GW_INTF_IP_ADDR           = 0x3D0500;
    public static final int NEW_GW_INTF_IP_MASK           = 0x3D0600;
    public static final int NEW_GW_INTF_DEFAULT_GW        = 0x3D0700;
    public static final int NEW_GW_INTF_PORT_NUM          = 0x3D0800;
    public static final int NEW_GW_INTF_CAPACITY          = 0x3D0900;
    public static final int NEW_GW_INTF_ADD_STATE         = 0x3D0A00;
    public static final int NEW_GW_INTF_GRP_ID            = 0x3D0B00;
    public static final int NEW_GW_INTF_REDUNDANCY_STATE  = 0x3D0C00;
    
    /**
     * Every flag here is 1 << (step - 1) of its leaf; NEW_GW_INTF_REDUNDANCY_STATE (0x3D0C00, step
     * 12) has 2048.
     */
    public static final int NEW_GW_INTF_GRP_NAME_FLAG          = 1;
    public static final int NEW_GW_INTF_ID_FLAG                = 2;
    public static final int NEW_GW_INTF_PRIMARY_IP_ADDR_FLAG   = 4;
    public static final int NEW_GW_INTF_SECONDARY_IP_ADDR_FLAG = 8;
    public static final int NEW_GW_INTF_IP_ADDR_FLAG           = 16;
    public static final int NEW_GW_INTF_IP_MASK_FLAG           = 32;
    public static final int NEW_GW_INTF_DEFAULT_GW_FLAG        = 64;
    public static final int NEW_GW_INTF_PORT_NUM_FLAG          = 128;
    public static final int NEW_GW_INTF_CAPACITY_FLAG          = 256;
    public static final int NEW_GW_INTF_ADD_STATE_FLAG         = 512;
    public static final int NEW_GW_INTF_GRP_ID_FLAG            = 1024;
    public static final int NEW_GW_INTF_REDUNDANCY_STATE_FLAG  = 2048;
    
    /*************************************************************************/
    /*********** NEW GATEWAY SERVER INFORMATION  ***********************/
    /***********************************************************************/
    public static final int NEW_GATEWAY_SERVER_TLV          = 0x3E0000;
    /**
     * NEW_GW_SERVER_GRP_ID is step 1 here, while NEW_GW_INTF_GRP_ID is step 11 in block 0x3D. Each
     * block numbers its own fields.
     */
    public static final int NEW_GW_SERVER_GRP_ID            = 0x3E0100;
    public static final int NEW_GW_SERVER_GRP_NAME          = 0x3E0200;
    public static final int NEW_GW_SERVER_REDUNDANCY_STATE  = 0x3E0300;
    public static final int NEW_GW_SERVER_PRIMARY_IP_ADDR   = 0x3E0400;
    public static final int NEW_GW_SERVER_SECONDARY_IP_ADDR = 0x3E0500;
    public static final int NEW_GW_SERVER_IP_MASK           = 0x3E0600;
    public static final int NEW_GW_SERVER_DEFAULT_GW        = 0x3E0700;
    public static final int NEW_GW_SERVER_PORT_NUM          = 0x3E0800;
    public static final int NEW_GW_SERVER_KEY_STATE         = 0x3E0900;
    public static final int NEW_GW_SERVER_KEY_STR           = 0x3E0A00;
    public static final int NEW_GW_SERVER_ADD_TLV           = 0x3E0B00;
    public static final int NEW_GW_SERVER_NUM_INTERF        = 0x3E0C00;
    public static final int NEW_GW_SERVER_INTERF_ID         = 0x3E0D00;
    public static final int NEW_GW_SERVER_INTERF_IP_ADDR    = 0x3E0E00;
    public static final int NEW_GW_SERVER_INTERF_ADD_STATE  = 0x3E0F00;
    public static final int NEW_GW_SERVER_STATE             = 0x3E1000;
    public static final int NEW_GW_SERVER_INTERF_IP_MASK    = 0x3E1100;
    public static final int NEW_GW_SERVER_INTERF_DEFAULT_GW = 0x3E1200;
    public static final int NEW_GW_SERVER_INTERF_PORT_NUM   = 0x3E1300;
    public static final int NEW_GW_SERVER_INTERF_CAPACITY   = 0x3E1400;
    public static final int NEW_GW_SERVER_NODE_TYPE         = 0x3E1500;
    public static final int NEW_GW_SERVER_ACTIVE_IP_ADDR    = 0x3E1600;
    public static final int NEW_GW_SERVER_STANDBY_IP_ADDR   = 0x3E1700;
    public static final int NEW_GW_SERVER_MTU_STATE         = 0x3E1800;
    public static final int NEW_GW_SERVER_PATH_MTU          = 0x3E1900;
    
    /**
     * Steps 1 to 20 use 1 << (step - 1). NEW_GW_SERVER_MTU_STATE (step 24) and
     * NEW_GW_SERVER_PATH_MTU (step 25) take the next bits, 1 << 20 and 1 << 21.
     */
    public static final int NEW_GW_SERVER_GRP_ID_FLAG            = 1;
    public static final int NEW_GW_SERVER_GRP_NAME_FLAG          = 2;
    public static final int NEW_GW_SERVER_REDUNDANCY_STATE_FLAG  = 4;
    public static final int NEW_GW_SERVER_PRIMARY_IP_ADDR_FLAG   = 8;
    public static final int NEW_GW_SERVER_SECONDARY_IP_ADDR_FLAG = 16;
    public static final int NEW_GW_SERVER_IP_MASK_FLAG           = 32;
    public static final int NEW_GW_SERVER_DEFAULT_GW_FLAG        = 64;
    public static final int NEW_GW_SERVER_PORT_NUM_FLAG          = 128;
    public static final int NEW_GW_SERVER_KEY_STATE_FLAG         = 256;
    public static final int NEW_GW_SERVER_KEY_STR_FLAG           = 512;
    /**
     * Despite its name, this is a mask bit (1 << 10), not a leaf code. The leaf it marks is
     * NEW_GW_SERVER_ADD_TLV (0x3E0B00, step 11). In most other blocks a name ending _ADD_FLAG is a
     * leaf code.
     */
    public static final int NEW_GW_SERVER_ADD_FLAG               = 1024;
    public static final int NEW_GW_SERVER_NUM_INTERF_FLAG        = 2048;
    public static final int NEW_GW_SERVER_INTERF_ID_FLAG         = 4096;
    public static final int NEW_GW_SERVER_INTERF_IP_ADDR_FLAG    = 8192;
    /**
     * Mask bit 1 << 14 for the leaf NEW_GW_SERVER_INTERF_ADD_STATE (step 15); it is not a leaf
     * code itself.
     */
    public static final int NEW_GW_SERVER_INTERF_ADD_FLAG        = 16384;
    public static final int NEW_GW_SERVER_STATE_FLAG             = 32768;
    public static final int NEW_GW_SERVER_INTERF_IP_MASK_FLAG    = 65536;
    public static final int NEW_GW_SERVER_INTERF_DEFAULT_GW_FLAG = 131072;
    public static final int NEW_GW_SERVER_INTERF_PORT_NUM_FLAG   = 262144;
    public static final int NEW_GW_SERVER_INTERF_CAPACITY_FLAG   = 524288;
    public static final int NEW_GW_SERVER_MTU_STATE_FLAG         = 1048576;
    public static final int NEW_GW_SERVER_PATH_MTU_FLAG          = 2097152;
    
    /**
     * These strings are built with new String, so, unlike LINEAR_GROUP_NAME, they are not
     * compile-time constants. Other classes read them at run time instead of holding a copied
     * value. Each one is also a separate object from the equal literal, so compare them with
     * equals(): == against the literal "2.4 GHz OFDM" is false.
     */
    public static final String RADIO_MODE_8021149_5MHZ     	       =new String("4.90-5.00 GHz OFDM;  5 MHz bandwidth");
    public static final String RADIO_MODE_8021149_10MHZ    	       =new String("4.90-5.00 GHz OFDM; 10 MHz bandwidth");
    public static final String RADIO_MODE_8021149_20MHZ    	       =new String("4.90-5.00 GHz OFDM; 20 MHz bandwidth");
    /**
     * The 900 MHz strings put two spaces after the semicolon for every bandwidth. The 4.90-5.00
     * GHz ones do so only before 5 MHz. An equals() match needs the spacing exactly as written.
     */
    public static final String RADIO_MODE_900MHZ_5MHZ               =new String("900 MHz OFDM;  5 MHz bandwidth");
    public static final String RADIO_MODE_900MHZ_10MHZ              =new String("900 MHz OFDM;  10 MHz bandwidth");
    public static final String RADIO_MODE_900MHZ_20MHZ              =new String("900 MHz OFDM;  20 MHz bandwidth");
    public static final String RADIO_MODE_80211A_5150MHZ_5250MHZ    =new String("5.15-5.25 GHz OFDM");
    public static final String RADIO_MODE_80211A_5250MHZ_5350MHZ    =new String("5.25-5.35 GHz OFDM");
    public static final String RADIO_MODE_80211A_5470MHZ_5725MHZ    =new String("5.470-5.725 GHz OFDM");
    public static final String RADIO_MODE_80211A_5725MHZ_5850MHZ    =new String("5.725-5.850 GHz OFDM");
    public static final String RADIO_MODE_80211A_5850MHZ_5925MHZ    =new String("5.850-5.925 GHz OFDM");
    public static final String RADIO_MODE_80211A_4900MHZ_5000MHZ    =new String("4.90-5.00 GHz OFDM");
    public static final String RADIO_MODE_80211A_5030MHZ_5090MHZ    =new String("5.03-5.09 GHz OFDM");
    public static final String RADIO_MODE_80211A_KOREA_20MHZ    	   =new String("18.86~18.92 & 19.20~19.26 GHz(20 MHz)");
    public static final String RADIO_MODE_80211A_KOREA_10MHZ    	   =new String("18.86~18.92 & 19.20~19.26 GHz(10 MHz)");
    public static final String RADIO_MODE_80211B_2400MHZ    		 =new String("2.4 GHz DSSS");
    public static final String RADIO_MODE_80211G_2400MHZ    		 =new String("2.4 GHz OFDM");
    public static final String RADIO_MODE_80211A_20MHZ    		   =new String("802.11NA; 20 MHz bandwidth");
    public static final String RADIO_MODE_80211G_20MHZ    		   =new String("802.11NG; 20 MHz bandwidth");
    public static final String RADIO_MODE_80211A_40MHZPLUS          =new String("802.11NA; 40 MHz Plus");
    public static final String RADIO_MODE_80211A_40MHZMINUS         =new String("802.11NA; 40 MHz Minus");
    public static final String RADIO_MODE_80211G_40MHZPLUS          =new String("802.11NG; 40 MHz Plus");
    public static final String RADIO_MODE_80211G_40MHZMINUS         =new String("802.11NG; 40 MHz Minus");
    
    /**
     * These N-mode strings name the same 4.90-5.00 GHz band as the RADIO_MODE_8021149_* strings
     * but differ in text (802.11N at the front, no OFDM), so they never equal those.
     */
    public static final String RADIO_MODE_80211N49_5MHZ         =new String("802.11N 4.90-5.00 GHz;  5 MHz bandwidth");
    public static final String RADIO_MODE_80211N49_10MHZ        =new String("802.11N 4.90-5.00 GHz; 10 MHz bandwidth");
    public static final String RADIO_MODE_80211N49_20MHZ        =new String("802.11N 4.90-5.00 GHz; 20 MHz bandwidth");
    
    public static final String RADIO_MODE_80211N49_40MHZPLUS          =new String("802.11N 4.90-5.00 GHz; 40 MHz Plus");
    public static final String RADIO_MODE_80211N49_40MHZMINUS         =new String("802.11N 4.90-5.00 GHz; 40 MHz Minus");
    
    /**************************************************************************/
    /******************      TAGAGGREGATION CONNECTION TLVS     *****************/
    /**************************************************************************/
    public static final int HYBRID_TRUNK_TLV = 0x400000;
    /**
     * 0x400000 >> 16 is 0x40 (64), which is not block 4 (CFG_RADIO_TLV).
     */
    public static final int HYBRID_TRUNK_IDX = 0x400100;
    public static final int HYBRID_TRUNK_STATE = 0x400200;	
    /*************BITMASK FOR HYBRID TRUNK CONFIGURATION **********/
    public static final int HYBRID_TRUNK_IDX_FLAG = 1;
    public static final int HYBRID_TRUNK_STATE_FLAG = 2;
    /**************************************************************************/
    /**************************************************************************/
    /**************************************************************************/
    
    /**************************************************************************/
    /******************      REDUNDANCY TLVS     *****************/
    /**************************************************************************/
    public static final int REDUNDANCY_CONFIG_TLV = 0x410000;
    public static final int REDUNDANCY_STATE_TLV = 0x410100;
    public static final int REDUNDANCY_VRRP_ID_TLV = 0x410200;
    public static final int REDUNDANCY_PRI_IPADDR_TLV = 0x410300;
    public static final int REDUNDANCY_SEC_IPADDR_TLV = 0x410400;
    public static final int REDUNDANCY_GWS_TYPE_TLV  = 0x410500;
    public static final int REDUNDANCY_STP_DELAY_TLV = 0x410600;	
    /*************BITMASK FOR REDUNDANCY TLV STP INFO **********/
    public static final int REDUNDANCY_STATE_FLAG = 1;
    /**
     * REDUNDANCY_STP_DELAY_TLV is step 6 but takes bit 1; steps 2 to 5 have no flag here.
     */
    public static final int REDUNDANCY_STP_DELAY_FLAG = 2;
    /**************************************************************************/
    /**************************************************************************/
    /**************************************************************************/
    
    /**************************************************************************/
    /******************      VLAN ACCESS LIST TLVS     *****************/
    /**************************************************************************/
    
    public static final int PORT_INDEX = -1;
    /**
     * The port numbers 1 to 4 count from 1. PORT_INDEX just above is -1, outside them.
     */
    public static final int PORT_1 = 1;
    public static final int PORT_2 = 2;
    public static final int PORT_3 = 3;
    public static final int PORT_4 = 4;//If any port is added in future then max value should be increased
    
    public static final int VLAN_ACL_TLV = 0x420000;
    public static final int VLAN_ACL_IDX_TLV = 0x420100;
    public static final int VLAN_ACL_LIST_TLV = 0x420200;
    public static final int VLAN_ACL_STATE_TLV = 0x420300;
    
    //state 0 is none, 1 is deny, 2 is allow
    public static final byte IFM_VLAN_ACL_MODE_NONE 				=0;
    /**
     * Deny is 1 and allow is 2 here, the reverse of MAC_FILTER_MODE_ALLOW (1) and
     * MAC_FILTER_MODE_DENY (2). A value from one set must not be read against the other.
     */
    public static final byte IFM_VLAN_ACL_MODE_DENY                 =1;
    public static final byte IFM_VLAN_ACL_MODE_ALLOW                =2;
  
    /**
     * VLAN_ACL_STATE_FLAG (2) marks VLAN_ACL_STATE_TLV, step 3, and VLAN_ACL_LIST_FLAG (4) marks
     * VLAN_ACL_LIST_TLV, step 2, so these bits do not follow leaf order either.
     */
    public static final int VLAN_ACL_IDX_FLAG =    1;
	public static final int VLAN_ACL_STATE_FLAG =  2;
	public static final int VLAN_ACL_LIST_FLAG =   4;
    
    /**************************************************************************/
    /**************************** Channel Usage TLVs *****************/
    /**************************************************************************/
    // TLVs headers of CHANNEL USAGE
    public static final int CHANNEL_USAGE_TLV               =  0x430000;
    public static final int CHANNEL_USAGE_RADIO_INDEX       =  0x430100;
    public static final int CHANNEL_USAGE_OP_TYPE           =  0x430200;
    public static final int CHANNEL_USAGE_REQ_TYPE          =  0x430300;
    public static final int CHANNEL_USAGE_CHANNEL           =  0x430400;
    public static final int CHANNEL_USAGE_MODE              =  0x430500;
    public static final int CHANNEL_USAGE_CHANNEL_USAGE     =  0x430600;
    public static final int CHANNEL_USAGE_CHANNEL_BANDWIDTH =  0x430700;
    public static final int CHANNEL_USAGE_ANALYSIS_TYPE     =  0x430800;
    /**
     * MAX_RSSI, MIN_RSSI and MAX_RSSI_MAC (steps 9 to 11) have no CHANNEL_USAGE flag.
     */
    public static final int CHANNEL_USAGE_MAX_RSSI          = 0x430900;
    public static final int CHANNEL_USAGE_MIN_RSSI 			= 0x430A00;
    public static final int CHANNEL_USAGE_MAX_RSSI_MAC      = 0x430B00;

    // BITMASK VALUES OF CHANNEL USAGE
    public static final int CHANNEL_USAGE_RADIO_INDEX_FLAG        =  1;
    /**
     * Steps 1 to 8 use 1 << (step - 1); CHANNEL_USAGE_CHANNEL (step 4) has
     * CHANNEL_USAGE_CHANNELS_FLAG, 8.
     */
    public static final int CHANNEL_USAGE_OP_TYPE_FLAG            =  2;
    public static final int CHANNEL_USAGE_REQ_TYPE_FLAG           =  4;
    public static final int CHANNEL_USAGE_CHANNELS_FLAG           =  8;
    public static final int CHANNEL_USAGE_MODE_FLAG               =  16;
    public static final int CHANNEL_USAGE_CHANNEL_USAGE_FLAG      =  32;
    public static final int CHANNEL_USAGE_CHANNEL_BANDWIDTH_FLAG  =  64;
    public static final int CHANNEL_USAGE_ANALYSIS_TYPE_FLAG      =  128;
    
    /****************************************************************************/
    /*********************** NODE RECOVERY TLVS ***********************************/
    /******************************************************************************/
    /* TLV */
    public static final int RMM_REC_REQ_INTF_1 = 1;
    /**
     * RMM_REC_REQ_INTF_ALL (3) is RMM_REC_REQ_INTF_1 | RMM_REC_REQ_INTF_2 (1 | 2).
     */
    public static final int RMM_REC_REQ_INTF_2 = 2;
    public static final int RMM_REC_REQ_INTF_ALL = 3;
    
    /**
     * The node info kinds are 0 to 2, with 0 for none. They are separate from the
     * RMM_REC_REQ_INTF_* values just above, which combine as bits.
     */
    public static final int RMM_REC_REQ_NODE_INFO_NONE = 0;
    public static final int RMM_REC_REQ_NODE_INFO_SERIAL = 1;
    public static final int RMM_REC_REQ_NODE_INFO_MAC = 2;
    
    /**
     * Block 0x44 has six leaves and two bits. NODE_RECOVERY_STATE_FLAG (2) names the state leaf
     * (step 6), while NODE_RECOVERY_FLAG (1) names no single leaf.
     */
    public static final int NODE_RECOVERY_TLV = 0X440000;
    public static final int NODE_RECOVERY_RADIO_MASK_TLV  = 0X440100;
    public static final int NODE_RECOVERY_LIST_TYPE_TLV = 0X440200 ;
    public static final int NODE_RECOVERY_SERIAL_TLV =    0X440300 ;
    public static final int NODE_RECOVERY_MAC_ADDR_TLV = 0X440400 ;
    public static final int NODE_RECOVERY_LIST_COUNT_TLV = 0X440500 ;
    public static final int NODE_RECOVERY_STATE_TLV = 0X440600;
    /******bitmask *******************************/
    public static final int NODE_RECOVERY_FLAG = 1;
    public static final int NODE_RECOVERY_STATE_FLAG = 2;
    
    /****** Max. Length value(15) allocated for serial no. and Min. Length value(15) allocated for delay time *****/
    public static final short MAX_SERIAL_LENGTH = 15; 
    public static final short MIN_DELAY_TIME = 15;

    /****************************************************************************/
    /*********************** CHANNEL ALLOCATION TLVS ***********************************/
    /******************************************************************************/
    /* TLV */
    public static final int MCC_ACTION_IDLE = 0;
    /**
     * Channel allocation actions run 0 to 5; the status codes below run 0 to 2, with 0 for
     * success.
     */
    public static final int MCC_ACTION_CAP_CHECK = 1;
    public static final int MCC_ACTION_EVAL_CHAN = 2;
    public static final int MCC_ACTION_DISC_PHY_TOPOLOGY = 3;
    public static final int MCC_ACTION_COMPT_OPT_TOPOLOGY = 4;
    public static final int MCC_ACTION_ALLOC_CHAN = 5;
    
    public static final int MCC_ACTION_STATUS_SUCCESS = 0;
    public static final int MCC_ACTION_STATUS_FAILED = 1;
    public static final int MCC_ACTION_STATUS_INPROG = 2;
    
    
    /**************************************************************************/
    /****************************** NODE MESSAGE    ***************************/
    /**************************************************************************/
    
     public static final int NODE_MESSAGE_TLV               =  0X4F0000;
     /**
      * NODE_MESSAGE_FLAG just below is one bit for the whole block, not one per leaf.
      */
     public static final int NODE_MESSAGE_TYPE_TLV          =  0X4F0100;
     public static final int NODE_MESSAGE_VALUE1_TLV        =  0X4F0200;
     public static final int NODE_MESSAGE_VALUE2_TLV        =  0X4F0300;
     public static final int NODE_MESSAGE_EXECUTE_TLV       =  0X4F0400;
     
     public static final int NODE_MESSAGE_FLAG	=1;
    
    /**************************************************************************/
    /******************      STATS RESERT TLVS     *****************/
    /**************************************************************************/
    public static final byte STATS_RESET_PORT_STATS = 0;
    /**
     * STATS_RESET_PORT_STATS above is 0. STATS_RESET_ALL_STATS (4) is a code of its own, not the
     * OR of the others (0 | 1 | 2 | 3 is 3).
     */
    public static final byte STATS_RESET_RADIO_STATS = 1;
    public static final byte STATS_RESET_NBR_STATS = 2;
    public static final byte STATS_RESET_STRT_STATS = 3;
    
    public static final byte STATS_RESET_ALL_STATS = 4;
    public static final byte STATS_RESET_NO_STATS = 5;
    
    public static final int  STATS_RESET_TLV = 0X450000; 
    public static final int  STATS_RESET_TYPE_TLV =  0X450100;
    /**
     * Each reset leaf is STATS_RESET_TLV + (type + 2) * 0x100. The port stats type (0) gives
     * 0x450200 and the STRT type (3) gives 0x450500.
     */
    public static final int  STATS_RESET_PORT_TLV =  0X450200;
    public static final int  STATS_RESET_RADIO_TLV = 0X450300;
    public static final int  STATS_RESET_NBR_TLV =   0X450400;
    public static final int  STATS_RESET_STRT_TLV =  0X450500;
        
    public static final int  STATS_RESET_FLAG	=1;
    
    /**************************************************************************/
    /******************    STATS CHART TLVS     *******************************/
    /**************************************************************************/
    public static final byte VERSION_1 = 1;
    /**
     * Defined from VERSION_1, so it stays a compile-time constant. Changing which VERSION_n it
     * names changes the current version in every class that is recompiled.
     */
    public static final byte STATS_CHART_CURRENT_VERSION = VERSION_1;
    
    public static final int STATS_CHART_TLV 				 = 0X460000;
    public static final int STATS_CHART_TYPE_TLV  			 = 0X460100;
    public static final int STATS_CHART_DURATION_TLV         = 0X460200;
    public static final int STATS_CHART_FREQ_TLV     		 = 0X460300;
    public static final int STATS_CHART_VERSION_TLV      	 = 0X460400;
    public static final int STATS_CHART_COMMAND_TLV     	 = 0X460500;
    public static final int STATS_CHART_MAC_TLV     	     = 0X460600;
    public static final int STATS_CHART_IFNUM_TLV     	     = 0X460700;

    /**
     * Start is 1 and stop is 2, the same numbers as RAT_START and RAT_STOP. No 0 command is
     * defined.
     */
    public static final int STATS_CHART_COMMAND_START        = 1;
    public static final int STATS_CHART_COMMAND_STOP         = 2;
    
    public static final int STATS_CHART_DEFAULT_DURATION     = 10;
    public static final int STATS_CHART_DEFAULT_FREQ         = 1;
      
    /**
     * Chart kinds 0 to 2, the same numbers as STATS_RESET_PORT_STATS, STATS_RESET_RADIO_STATS and
     * STATS_RESET_NBR_STATS.
     */
    public static final int STATS_CHART_ETH      = 0;
    public static final int STATS_CHART_RADIO    = 1;
    public static final int STATS_CHART_NBR      = 2;
    
    /**
     * This is one bit for the whole chart block, as with STATS_RESET_FLAG and NODE_MESSAGE_FLAG.
     */
    public static final int STATS_CHART_FLAG	=1;
    
    
    /**************************************************************************/
    /*******************Virtual topology    ***************************/
    /**************************************************************************/
    
    public static final int CA_VIR_TOPOLOGY_TLV 			= 0X470000;
    /**
     * The virtual topology leaves and the physical ones below (0x480000) share leaf steps 1 to 8
     * and differ only in the block.
     */
    public static final int CA_VIR_TOPOLOGY_NUM_NODES     = 0X470100;
    public static final int CA_VIR_TOPOLOGY_NODE_IDX      = 0X470200;
    public static final int CA_VIR_TOPOLOGY_NODE_IP       = 0X470300;
    public static final int CA_VIR_TOPOLOGY_NBR_IP        = 0X470400;
    public static final int CA_VIR_TOPOLOGY_NODE_IF       = 0X470500;
    public static final int CA_VIR_TOPOLOGY_NBR_IF        = 0X470600;
    public static final int CA_VIR_TOPOLOGY_LINK_IDX      = 0X470700;
    public static final int CA_VIR_TOPOLOGY_IF_TYPE       = 0X470800;

    /**************************************************************************/
    /**************************************************************************/
    /**************************************************************************/
    
    public static final int CA_PHY_TOPOLOGY_TLV 			 = 0X480000;
    public static final int CA_PHY_TOPOLOGY_NUM_NODES    	 = 0X480100;
    public static final int CA_PHY_TOPOLOGY_NODE_IDX     	 = 0X480200;
    public static final int CA_PHY_TOPOLOGY_NODE_IP          = 0X480300;
    public static final int CA_PHY_TOPOLOGY_NBR_IP           = 0X480400;
    public static final int CA_PHY_TOPOLOGY_NODE_IF          = 0X480500;
    public static final int CA_PHY_TOPOLOGY_NBR_IF           = 0X480600;
    public static final int CA_PHY_TOPOLOGY_LINK_IDX      	 = 0X480700;
    public static final int CA_PHY_TOPOLOGY_IF_TYPE     	 = 0X480800;

    /**************************************************************************/
    /**************************************************************************/
    /**************************************************************************/
    
    public static final int CA_CHAN_MAP_TLV 					= 0X490000;
    /**
     * Block 0x49. CA_CHAN_MAP_RADIO_FLAG (step 6) is a leaf code despite ending in _FLAG.
     */
    public static final int CA_CHAN_MAP_NUM_NODES      		= 0X490100;
    public static final int CA_CHAN_MAP_NODE_IP        		= 0X490200;
    public static final int CA_CHAN_MAP_RADIO_MODE     		= 0X490300;
    public static final int CA_CHAN_MAP_RADIO_CHAN      		= 0X490400;
    public static final int CA_CHAN_MAP_RADIO_CHBW     		= 0X490500;   
    public static final int CA_CHAN_MAP_RADIO_FLAG      		= 0X490600; 
    public static final int CA_CHAN_MAP_RADIO_IDX      		= 0X490700; 
    
    /**************************************************************************/
    /**************************************************************************/
    /**************************************************************************/
    
    public static final int CA_WORKING_CHAN_TLV 					= 0X4A0000;
    /**
     * The working channel leaves keep the CA_CHAN_MAP order of mode, channel, bandwidth and flag,
     * at steps 1 to 4 instead of 3 to 6.
     */
    public static final int CA_WORKING_CHAN_RADIO_MODE      		= 0X4A0100;
    public static final int CA_WORKING_CHAN_RADIO_CHAN  			= 0X4A0200;
    public static final int CA_WORKING_CHAN_RADIO_CHBW     		= 0X4A0300;
    public static final int CA_WORKING_CHAN_RADIO_FLAG     		= 0X4A0400; 
        
    
    /**************************************************************************/
    /**************************************************************************/
    /**************************************************************************/
    
    public static final int CA_RADIO_CONFIG_TLV 			= 0X4B0000;
    public static final int CA_RADIO_IFINDEX_TLV    		= 0X4B0100;
    public static final int CA_RADIO_MODE_TLV          		= 0X4B0200;
    public static final int CA_RADIO_CHAN_TLV      		= 0X4B0300;
    public static final int CA_RADIO_CHBW_TLV     		= 0X4B0400;    
    
    /**
     * CA_RADIO_IFINDEX_TLV (step 1) has no flag, so each flag is 1 << (step - 2):
     * CA_RADIO_CHBW_TLV (step 4) has 4.
     */
    public static final int CA_RADIO_MODE_FLAG      		= 1; 
    public static final int CA_RADIO_CHAN_FLAG      	    = 2; 
    public static final int CA_RADIO_CHBW_FLAG      		= 4; 
    
    /**************************************************************************/
    /**************************************************************************/
    /**************************************************************************/
    public static final int RADIO_LICENSE_CONFIG_TLV 					= 0X4C0000;
    public static final int RADIO_LICENSE_KEY_TLV    						= 0X4C0100;
    public static final int RADIO_LICENSE_STATE_TLV          				= 0X4C0200;
    public static final int RADIO_NMODE_LICENSE_KEY_TLV 				= 0X4C0300;
    public static final int RADIO_NMODE_LICENSE_STATE_TLV     						= 0X4C0400;
	public static final int OEM_MGMT_LICENSE_KEY_TLV                      = 0X4C0500;
	public static final int OEM_MGMT_LICENSE_STATE_TLV                     = 0X4C0600;
	public static final int MESH_LICENSE_KEY_TLV       = 0X4C0700;
	public static final int MESH_LICENSE_STATE_TLV     = 0X4C0800;
	
	public static final int MOBILITY_LICENSE_KEY_TLV     = 0X4C0900;
	public static final int MOBILITY_LICENSE_STATE_TLV     = 0X4C0A00;
	
    /**
     * The pairs do not share one order. For the radio, n-mode, OEM and mobility licenses the state
     * flag is the lower bit of its pair. For the mesh license the key flag (0x40) is below the
     * state flag (0x80).
     */
    public static final int RADIO_LICENSE_STATE_FLAG      					= 1;
    public static final int RADIO_LICENSE_KEY_FLAG      					= 2;
    public static final int RADIO_NMODE_LICENSE_STATE_FLAG      	= 4;
    public static final int RADIO_NMODE_LICENSE_KEY_FLAG    = 8;
    public static final int OEM_MGMT_LICENSE_STATE_FLAG = 0X10;
    public static final int OEM_MGMT_LICENSE_KEY_FLAG = 0X20;
    /**
     * Only the mesh pair follows 1 << (step - 1): the key at step 7 gives 0x40 and the state at
     * step 8 gives 0x80. In the other pairs the bits are swapped relative to the steps.
     */
    public static final int MESH_LICENSE_KEY_FLAG = 0X40;
    public static final int MESH_LICENSE_STATE_FLAG = 0X80;
    public static final int MOBILITY_LICENSE_STATE_FLAG = 0X100;
    public static final int MOBILITY_LICENSE_KEY_FLAG = 0X200;

    /**************************************************************************/
    /**************************************************************************/
    /**************************************************************************/
    public static final int DFS_LICENSE_CONFIG_TLV					= 0X560000;
    public static final int DFS_LICENSE_CC_TLV	         				    = 0X560100;
    public static final int DFS_LICENSE_KEY_TLV          						= 0X560200; 

    /**
     * DFS_LICENSE_KEY_FLAG (1) marks DFS_LICENSE_KEY_TLV, leaf step 2, and DFS_LICENSE_CC_FLAG (2)
     * marks DFS_LICENSE_CC_TLV, leaf step 1. Here the bits do not follow leaf order.
     */
    public static final int DFS_LICENSE_KEY_FLAG      				= 1;
    public static final int DFS_LICENSE_CC_FLAG	      				= 2;
    
    /**************************************************************************/
    /**************************************************************************/
    /**************************************************************************/
    public static final int NODE_ETH_LOOP_CONFIG_TLV						= 0X4D0000;
    /**
     * This block and NODE_ETH_LOOP_EVENT_TLV below step their leaves by 0x1000 (0x4D1000, 0x4E1000
     * to 0x4E8000), not 0x100.
     */
    public static final int NODE_ETH_LOOP_CONFIG_STATE_TLV			= 0X4D1000;
    public static final int NODE_ETH_LOOP_EVENT_TLV                                                           =0X4E0000;
    public static final int NODE_ETH_LOOP_NUM_LOOPS_TLV      										=0X4E1000;
    public static final int NODE_ETH_LOOP_PORT_STATE_TLV      										=0X4E2000;    
    public static final int NODE_ETH_LOOP_LOCAL_PORT_TLV      										=0X4E3000;
    public static final int NODE_ETH_LOOP_LOCAL_IP_TLV                               				=0X4E4000;
    public static final int NODE_ETH_LOOP_REMOTE_PORT_TLV          				        =0X4E5000;
    public static final int NODE_ETH_LOOP_REMOTE_IP_TLV          									=0X4E6000;   
    /**
     * ADD (0x4E7000) and REMOVE (0x4E8000) are separate leaves, the 7th and 8th 0x1000 steps of
     * block 0x4E.
     */
    public static final int NODE_ETH_LOOP_ADD_FLAG_TLV          										=0X4E7000;
    public static final int NODE_ETH_LOOP_REMOVE_FLAG_TLV                                                =0X4E8000;
    
    
    /**
     * One flag per block rather than per leaf: 1 for the loop config block, 2 for the loop event
     * block.
     */
    public static final int NODE_ETH_LOOP_CONFIG_FLAG								=  	1;
    public static final int NODE_ETH_LOOP_EVENT_FLAG									=				2;
    
    /**************************************************************************/
    /**************************************************************************/
    /**************************************************************************/
    public static final int DCU_CONFIG_TLV			= 0X510000;
    
    /**
     * DCU_CONFIG_ENABLE_FLAG (step 1), DCU_CONFIG_SERVER_ENABLE_FLAG (step 5) and
     * DCU_CONFIG_AUTO_SELECT_FLAG (step 8) are leaf codes despite ending in _FLAG. The block's
     * only mask bit is DCU_CONFIG_CHANGE_FLAG (1).
     */
    public static final int DCU_CONFIG_ENABLE_FLAG = 0X510100;
    public static final int DCU_CONFIG_SERVER_NCC_IP_URL_ADDR = 0X510200;
    public static final int DCU_CONFIG_SERVER_PORT_NUM = 0X510300;
    
    public static final int DCU_CONFIG_NODE_IP_ADDR = 0X510400;
    public static final int DCU_CONFIG_SERVER_ENABLE_FLAG = 0X510500;
    public static final int DCU_CONFIG_SERVER_DNS_IP_ADDR = 0X510600;
    public static final int DCU_CONFIG_SERVER_DNS_ALTERNATE_IP_ADDR = 0X510700;
    public static final int DCU_CONFIG_AUTO_SELECT_FLAG = 0X510800;

    
    public static final int DCU_CONFIG_CHANGE_FLAG = 1;
    
    /**************************************************************************/
    /**************************************************************************/
    				
    public static final int MODULE_DCU_FT_COMM_FLAG =				1048576;
	public static final int MODULE_DCU_SERVER_COMM_FLAG =				2097152;
	

	/**
	 * Fits the MODULE_MGR_TLV + (number + 1) * 0x100 layout with MODULE_DCU_FT_COMM (20): 0x140000
	 * + 0x1500.
	 */
	public static final int MODULE_DCU_FT_COMM_TLV          =           0x141500;
	public static final int MODULE_DCU_SERVER_COMM_TLV          =           0x141600;

	public static final byte MODULE_DCU_FT_COMM =				20;
	public static final byte MODULE_DCU_SERVER_COMM =				21;
	/**************************************************************************/
	/*********************  RAT TLVS **************************************/
	/**************************************************************************/
	
	public static final int RAT_CONFIG_FLAG= 1;
	/**
	 * There are two block-level bits, config 1 and event 2, set out like NODE_ETH_LOOP_CONFIG_FLAG
	 * and NODE_ETH_LOOP_EVENT_FLAG.
	 */
	public static final int RAT_EVENT_FLAG= 2;
	
    /**
     * Block 0x53 holds six leaves (steps 1 to 6), and the footprint block 0x54 after it holds
     * nine.
     */
    public static final int RAT_CONFIG_TLV					     		= 0X530000;
    public static final int RAT_CONFIG_NODE_IP_TLV			     		= 0X530100;
    public static final int RAT_CONFIG_STATE_TLV         				= 0X530200;
    public static final int RAT_CONFIG_PERIOD_TLV      					= 0X530300;
    public static final int RAT_CONFIG_INTERVAL_TLV     					= 0X530400;
    public static final int RAT_CONFIG_SESSION_ID_TLV					    = 0X530500;
    public static final int RAT_CONFIG_START_TIME_TLV					    = 0X530600;

    public static final int RAT_FOOTPRINT_TLV					     		= 0X540000;
    public static final int RAT_FOOTPRINT_TIMESTAMP_TLV					= 0X540100;
    public static final int RAT_FOOTPRINT_NODE_IP_TLV			     		= 0X540200;
    public static final int RAT_FOOTPRINT_RSSI_TLV         				= 0X540300;
    public static final int RAT_FOOTPRINT_HOP_COUNT_TLV      			= 0X540400;
    public static final int RAT_FOOTPRINT_IFID_TLV     					= 0X540500;
    public static final int RAT_FOOTPRINT_ATTACH_INFO_TLV				    = 0X540600;
    public static final int RAT_FOOTPRINT_CHANNEL_TLV					    = 0X540700;
    public static final int RAT_FOOTPRINT_RSVD_TLV					    = 0X540800;
    public static final int RAT_FOOTPRINT_RATE_TLV					    = 0X540900;

	/**
	 * RAT idle is 0, start 1 and stop 2, so a zero-filled byte reads as idle.
	 */
	public static final byte RAT_IDLE             						=   0;
	public static final byte RAT_START            						=   1;
	public static final byte RAT_STOP             						=   2;
	
	/**************************************************************************/
	/**************************** NODE CIS INFORMATION TLVS *******************/
	/**************************************************************************/
	public static final int NODE_CIS_INFO_TLV       =0x550000;
	/**
	 * The CIS leaves are steps 1 to 3 of block 0x55, and their flags are 1, 2 and 4, each 1 <<
	 * (step - 1).
	 */
	public static final int NODE_CIS_IP_ADDR_TLV    =0x550100;
	public static final int NODE_CIS_IP_MASK_TLV    =0x550200;
	public static final int NODE_CIS_GW_IP_ADDR_TLV =0x550300;
	
	//bit mask for NODE CIS TLV
	
    public static final int NODE_CIS_IP_ADDR_FLAG                  = 1;
    public static final int NODE_CIS_IP_MASK_FLAG                  = 2;
    public static final int NODE_CIS_GW_IP_ADDR_FLAG               = 4;
 
	/**************************************************************************/
	/***************************PMP NODE INFORMATION TLV ********************/
	/*************************************************************************/
	public static final int PMP_NODE_INFO_TLV                                 = 0x570000;
	/**
	 * Block 0x57 has steps 1 to 4 and one bit for the whole block.
	 */
	public static final int PMP_NODE_TYPE_TLV                                    =0x570100;
	public static final int PMP_NODE_COUNT_TLV                                  =0x570200;	
	public static final int PMP_NODE_MAX_COUNT_TLV                          =0x570300;
	public static final int PMP_NODE_RESERVE_TLV                               =0x570400;
	// bit mask for PMP_NODE
	public static final int PMP_NODE_INFO_CONFIG_CHANGE_FLAG = 1;
	
	/**************************************************************************/
	/***************************PMP NEIGHBOR INFORMATION TLV ****************/
	/*************************************************************************/
	public static final int PMP_NEIGHBOR_INFO_TLV = 0x580000;
	/**
	 * Block 0x58 has steps 1 to 4, and its one bit for the whole block is written 0x1.
	 */
	public static final int PMP_NODE_IP_ADDRESS_TLV =0x580100;
	public static final int PMP_NODE_SERIAL_NUMBER_TLV = 0x580200;
	public static final int PMP_NEIGHBOR_RESERVE_TLV = 0x580300;
	public static final int PMP_NEIGHBOR_ADD_DEL_TLV = 0x580400;
	
	//Bit mask for PMP_neighbor TLV
	public static final int PMP_NEIGHBOR_INFO_CONFIG_CHANGE_FLAG = 0x1;
	
	/**************************************************************************/
	/***************************Element Management INFORMATION TLV *********/
	/*************************************************************************/
	//MAIN ELEMENT MANAGEMENT TABLE
	public static final int EM_NODE_INFO_TLV = 0x5A0000;
	/**
	 * EM_NODE_LINK_TYPE_FLAG_TLV is step 1 of block 0x5A, a leaf code despite the FLAG in its
	 * name.
	 */
	public static final int EM_NODE_LINK_TYPE_FLAG_TLV = 0x5A0100;
	public static final int EM_NODE_IPADDR_TLV = 0x5A0200;
	public static final int EM_NODE_SERIAL_TLV = 0x5A0300;
	public static final int EM_NODE_LOCAL_IFID_TLV = 0x5A0400;
	public static final int EM_NODE_REMOTE_IFID_TLV = 0x5A0500;
	public static final int EM_NODE_MODE_TLV = 0x5A0600;
	public static final int EM_NODE_SELECTED_TYPE_TLV = 0x5A0700;
	public static final int EM_NODE_AUTH_STATE_TLV = 0x5A0800;	
	
	public static final int EM_NODE_INFO_CONFIG_CHANGE_FLAG = 1;
	
	/**************************************************************************/
	/******************ELEMENT MANAGEMENT TLVS *********************************/
	/*************************************************************************/
	public static final int EM_NODE_NBR_INFO_TLV 				= 0x5B0000;
 	/**
 	 * The blocks 0x59, 0x5A and 0x5B are consecutive numbers, although NODE_MEM_CPU_STATS_TLV
 	 * (0x59) is declared far above.
 	 */
 	public static final int EM_NODE_NBR_IPADDR_TLV 				= 0x5B0100;
	public static final int EM_NODE_NBR_SERIAL_TLV 			    = 0x5B0200;
	public static final int EM_NODE_NBR_LOCAL_IFID_TLV 		    = 0x5B0300;
	public static final int EM_NODE_NBR_REMOTE_IFID_TLV       	= 0x5B0400;
	public static final int EM_NODE_NBR_MAC_ADDR_TLV       	    = 0x5B0500;
	public static final int EM_NODE_NBR_RSSI_TLV      			= 0x5B0600;
	public static final int EM_NODE_NBR_AUTH_STATE_TLV       	= 0x5B0700;
	public static final int EM_NODE_NBR_OPER_MODE_TLV       	= 0x5B0800;
	
	//Bit mask for EM_NBR TLV
	public static final int EM_NODE_NBR_INFO_CONFIG_CHANGE_FLAG = 1;
	/**************************************************************************/
	/*******ACTIVE AND BACKUP TYPE VALUES FOR LINK BEING UPDATED ***********/
	/**************************************************************************/
	public static final int EM_NODE_ACT_LINK_TYPE    			= 0;
	/**
	 * Active is 0 and backup is 1, so a zero-filled link type reads as active.
	 */
	public static final int EM_NODE_BKUP_LINK_TYPE    			= 1;
	/***************************************************************************/
	/***** RADIO INDEX VALUES ***********************************************/
        /*************************************************************************/

	public static final byte EM_NODE_RADIO_INDEX_ONE    			= 1;
	/**
	 * EM radio indexes count from 1, unlike FIRST_RADIO_IF_NUM, which is 0.
	 */
	public static final byte EM_NODE_RADIO_INDEX_TWO    			= 2;
	
	/***************************************************************************/
	/********************** SELECTED MODE VALUES *******************************/
	/**************************************************************************/
	
	
	public static final int EM_SELECT_AUTO_MODE = 0;
	/**
	 * Auto is 0 and manual is 1, so a zero-filled selection reads as auto.
	 */
	public static final int EM_SELECT_MANUAL_MODE = 1;
	
	/**************************************************************************/
	/******************TUNNEL QOS VALUES *********************************/
	/*************************************************************************/
	public static final byte TUNNEL_QOS_PRIORITY_START   		= 0;
    /**
     * Priorities range from TUNNEL_QOS_PRIORITY_START (0) to this end value (64). The defaults on
     * the following lines (0, 26, 46, 41, 41) lie inside that range, and the NMS and control
     * defaults share 41.
     */
    public static final byte TUNNEL_QOS_PRIORITY_END   			= 64;
    /**
     * The low default, 0, equals TUNNEL_QOS_PRIORITY_START, the bottom of the priority range.
     */
    public static final byte TUNNEL_QOS_LOW_DEFAULT	   		   		=0;
    public static final byte TUNNEL_QOS_MED_DEFAULT   			       =26;
    public static final byte TUNNEL_QOS_HIGH_DEFAULT     			   =46;
    public static final byte TUNNEL_QOS_NMS_DEFAULT   			   =41;
    public static final byte TUNNEL_QOS_CONTROL_DEFAULT   			   =41;
}
