/*
 * Holds the shared numeric vocabulary of the nms TLV messages: request type bytes, operation and
 * diagnostic codes, enumerated field values, size limits, TLV ids and the single-bit flags that go
 * with them. The interface has no methods or state, and its fields are implicitly public static
 * final, so code reads them by qualified name or by implementing the interface. Every field except
 * the RADIO_MODE_* strings is a compile-time constant, which javac copies into each using class,
 * so a changed value reaches a class only when that class is recompiled. Values are unique only
 * inside their own block: the same number recurs as an id, a flag and an enum code.
 */
package com.renrator.nms.tlv;

/**
 * Fixed TLV ids, flags, codes and limits shared between
 * templates, handlers and the other layers of the nms.
 */
public interface TlvConstants {

    /**
     * Single-character separator string. A colon has no special meaning in a regular expression,
     * so it can be passed to String.split as it stands.
     */
    public static final String DELIMITER                           = ":";
    /**
     * Request type bytes 0x00 to 0x05 are consecutive and distinct, so a received type byte can be
     * matched against them with a switch; a byte outside this run, such as 0x06, matches none of
     * them.
     */
    public static final byte   NODE_GET_REQ                        = 0x00;
    public static final byte   NODE_SET_REQ                        = 0x01;
    public static final byte   NODE_COMMIT_REQ                     = 0x02;
    public static final byte   NODE_REJECT_REQ                     = 0x03;
    public static final byte   NODE_LOGIN_REQ                      = 0x04;
    public static final byte   NODE_SLAVE_LOGIN_REQ                = 0x05;
    /**
     * Largest unsigned 32-bit value, 4294967295. It is a long because a Java int tops out at
     * 2147483647 and reads 0xffffffff as -1. Comparing a 32-bit field with this limit therefore
     * needs the field widened without its sign: an int holding -1 becomes 4294967295 after value &
     * 0xffffffffL, and then equals this constant.
     */
    public static final long   MAX_RENRATOR_INT_VAL                = 0xffffffffL;

    /**
     * HOTPOINT_MIN (2000) and HOTPOINT_MAX (2012) are plain decimal ints, like the model ids
     * around them, not hex. The ids from 2001 through 2011 fall strictly between the two, and 2008
     * is not assigned to any name.
     */
    public static final int    HOTPOINT_MIN                        = 2000;
    public static final int    HOTPORT_RAZOR_NOBAT                 = 2001;
    public static final int    HOTPORT_CHERRYSTONE                 = 2002;
    public static final int    HOTPORT_RAZOR_BAT                   = 2003;
    public static final int    HOTPORT_CHERRYSTONE_495             = 2004;
    public static final int    HOTPORT_MESH_SERVER                 = 2005;
    public static final int    HOTPORT_GEMINI_INDOOR               = 2006;
    public static final int    HOTPORT_GEMINI_OUTDOOR              = 2007;
    public static final int    HOTPORT_GEMINI_MESH_SERVER          = 2009;
    public static final int    HOTPORT_GEMINI_SINGLE_INDOOR        = 2010;
    public static final int    HOTPORT_GEMINI_SINGLE_OUTDOOR       = 2011;
    public static final int    HOTPOINT_MAX                        = 2012;
    public static final int    HOTPORT_GEMINI_900MHZ_INDOOR        = 2015;
    public static final int    HOTPORT_GEMINI_900MHZ_OUTDOOR       = 2016;

    /**
     * Sub-ids for the HOTPORT models run 0x0 to 0x2. HOTPORT_SUBID_MAX is one above the highest
     * real sub-id 0x1, so a value is one of the listed sub-ids exactly when it is at least 0 and
     * below the max.
     */
    public static final int    HOTPORT_SUBID_NONE                  = 0x0;
    public static final int    HOTPORT_SUBID_USA_49GHZ             = 0x1;
    public static final int    HOTPORT_SUBID_MAX                   = 0x2;
    
    /**
     * IVS sub-ids start at 0x100 rather than 0, so their range 0x100 to 0x103 never overlaps the
     * HOTPORT sub-ids 0x0 to 0x2, and the number alone shows which family a sub-id belongs to.
     * IVS_SUBID_MAX again sits one above the last real entry, 0x102.
     */
    public static final int    IVS_SUBID_NONE                      = 0x100;
    public static final int    IVS_SUBID_IVS100                    = 0x101;
    public static final int    IVS_SUBID_LPOD100                   = 0x102;
    public static final int    IVS_SUBID_MAX                       = 0x103;
    
    /** Codes **/
    public static final int    NODE_DISABLE_OPERATION              = 0;
    /**
     * Operation codes form an unbroken int run from 0 (NODE_DISABLE_OPERATION) to 31
     * (NODE_CHANNEL_USAGE), so the next free code is 32. They are plain numbers, not bits, and
     * cannot be combined: 2 | 1 gives 3, which is NODE_UPGRADE_COMMIT_OPERATION, not an upgrade
     * set plus a reboot.
     */
    public static final int    NODE_REBOOT_OPERATION               = 1;
    public static final int    NODE_UPGRADE_SET_OPERATION          = 2;
    public static final int    NODE_UPGRADE_COMMIT_OPERATION       = 3;
    public static final int    NODE_GET_RADIO_MESH_CONFIG          = 4;
    public static final int    NODE_GET_GWG_MESH_CONFIG            = 5;
    public static final int    NODE_GET_ALL_MESH_CONFIG            = 6;
    public static final int    NODE_GET_ALL_NODE_CONFIG            = 7;
    public static final int    NODE_FORCE_LOGIN_ACK                = 8;
    public static final int    NODE_FORCE_LOGIN_NACK               = 9;
    public static final int    NODE_GET_BRG_MESH_CONFIG            = 10;
    public static final int    NODE_RESET_RSSI                     = 11;
    public static final int    NODE_GET_ALL_STATS                  = 12;
    public static final int    NODE_CONFIGURE_AS_GWAY_SRV          = 13;
    public static final int    NODE_LICENSED                       = 14;
    public static final int    NODE_RECOVERY                       = 15; 
    public static final int    NODE_GET_ALL_MESH_CONFIG_WITH_FORCE_FLAG = 16; 
    public static final int    NORMAL_MANUAL_SYNC                  = 17;
    public static final int    REVERSE_MANUAL_SYNC                 = 18;
    public static final int    CHANNEL_ALLOC_START                 = 19;
    public static final int    NODE_FILE_GET_OPERATION             = 20;
    public static final int    NODE_CLI_COMMAND_OPERATION          = 21;
    public static final int    NODE_FACT_DEF_AFTER_UPGRADE_OPERATION = 22;
    public static final int    NODE_IPERF_TCP                      = 23;
    public static final int    NODE_IPERF_UDP                      = 24;
    public static final int    NODE_PING                           = 25;
    public static final int    NODE_SIMUL_IPERF_TCP                = 26;
    public static final int    NODE_SIMUL_IPERF_UDP                = 27;
    public static final int    NODE_MDP_AP_REBOOT                  = 28;
    public static final int    NODE_MDP_AP_FACT_DEF                = 29;
    public static final int    FMRP_SRC_DEST_ROUTES                = 30;
    public static final int    NODE_CHANNEL_USAGE                  = 31;


    //Script diagnostic commands
    public static final int    DIAG_PING_HIST                      = 0;
    /**
     * Diagnostic script codes reuse 0 and 1, the same numbers as NODE_DISABLE_OPERATION and
     * NODE_REBOOT_OPERATION. A bare 0 therefore means DIAG_PING_HIST only where the context is
     * already known to be a diagnostic command.
     */
    public static final int    DIAG_IPERF_HIST                     = 1;

    // TBRPF + FMRP:  Renrator Transmission Rates
    public static final byte     FT_RATE_64KBPS                       = 0;
    /**
     * Rate codes are consecutive indexes from 0 to 29, not speeds: FT_RATE_54MBPS is 26 and
     * FT_RATE_1MBPS is 4. Turning a code into a bit rate needs a lookup. Comparing two codes
     * compares their places in this list, and here the place rises with the speed in the names.
     */
    public static final byte     FT_RATE_128KBPS                      = 1;
    public static final byte     FT_RATE_256KBPS                      = 2;
    public static final byte     FT_RATE_512KBPS                      = 3;
    public static final byte     FT_RATE_1MBPS                        = 4;
    public static final byte     FT_RATE_1_5MBPS                      = 5;
    public static final byte     FT_RATE_2MBPS                        = 6;
    public static final byte     FT_RATE_2_25MBPS                     = 7;
    public static final byte     FT_RATE_3MBPS                        = 8;
    public static final byte     FT_RATE_4MBPS                        = 9;
    public static final byte     FT_RATE_4_5MBPS                      = 10;
    public static final byte     FT_RATE_5_5MBPS                      = 11;
    public static final byte     FT_RATE_6MBPS                        = 12;
    public static final byte     FT_RATE_8MBPS                        = 13;
    public static final byte     FT_RATE_9MBPS                        = 14;
    /**
     * The Ethernet rates sit inside the same index run at the place their speed gives them: 15 for
     * 10 Mbit/s between 9 and 11, and 28 for 100 Mbit/s between 64 and 128. Wired and wireless
     * codes therefore share one ordering.
     */
    public static final byte     FT_RATE_ETH_10MBPS               = 15;
    public static final byte     FT_RATE_11MBPS                       = 16;
    public static final byte     FT_RATE_12MBPS                       = 17;
    public static final byte     FT_RATE_13_5MBPS                     = 18;
    public static final byte     FT_RATE_16MBPS                       = 19;
    public static final byte     FT_RATE_18MBPS                       = 20;
    public static final byte     FT_RATE_24MBPS                       = 21;
    public static final byte     FT_RATE_27MBPS                       = 22;
    public static final byte     FT_RATE_32MBPS                       = 23;
    public static final byte     FT_RATE_36MBPS                       = 24;
    public static final byte     FT_RATE_48MBPS                       = 25;
    public static final byte     FT_RATE_54MBPS                       = 26;
    public static final byte     FT_RATE_64MBPS                       = 27;
    public static final byte     FT_RATE_ETH_100MBPS              = 28;
    public static final byte     FT_RATE_128MBPS                      = 29;

    // TBRPF + FMRP:  Operation Code values
    public static final byte     ADD_OPERATION                        = 1;
    /**
     * ADD (1), REMOVE (0) and EDIT (2) share numbers with ACCEPT (1) and DENY (2), and with the
     * MAC filter modes below. These bytes only mean something together with the field that carries
     * them: 1 is an add in an operation field and an accept in an access field.
     */
    public static final byte     REMOVE_OPERATION                     = 0;
    public static final byte     EDIT_OPERATION                       = 2;
    public static final byte     ACCEPT_OPERATION                     = 1;
    public static final byte     DENY_OPERATION                       = 2;
    /**
     * MAC filter modes 0 to 4 are exclusive choices, not bits. 3 (MAC_OUI_FILTER_MODE_ALLOW) does
     * not mean ALLOW combined with DENY, even though 1 | 2 gives 3.
     */
    public static final byte     MAC_FILTER_MODE_NONE                 = 0;
    public static final byte     MAC_FILTER_MODE_ALLOW                = 1;
    public static final byte     MAC_FILTER_MODE_DENY                 = 2;
    public static final byte     MAC_OUI_FILTER_MODE_ALLOW            = 3;
    public static final byte     MAC_OUI_FILTER_MODE_DENY             = 4;
    /**
     * The generic ENABLE/DISABLE pair uses 1 and 0, while the radio pair below uses 2 and 1. A 1
     * therefore means enable in one kind of field and disable in the other, so the pair used must
     * match the field being written.
     */
    public static final byte     ENABLE_OPERATION                     = 1;
    public static final byte     DISABLE_OPERATION                    = 0;
    public static final byte     RADIO_ENABLE_OPERATION               = 2;
    public static final byte     RADIO_DISABLE_OPERATION              = 1;
    /**
     * Unlike their byte neighbours these two are ints. -1 has all 32 bits set, so written as an
     * unsigned 32-bit field it shows up as 0xFFFFFFFF, and cast to a byte it becomes 0xFF.
     */
    public static final int      RESERVE_MAC_ENABLE_OPERATION         = -1;
    public static final int      RESERVE_MAC_DISABLE_OPERATION        = 0;

    // TBRPF + FMRP: IP address usage defines
    public static final byte     IP_ADDR_NOT_USED                     = 0;
    /**
     * A byte-valued 0/1 marker. A received value other than 0 or 1 matches neither constant.
     */
    public static final byte     IP_ADDR_USED                         = 1;

    // TBRPF + FMRP: Neighbor interface types
    public static final byte     NBR_IF_TYPE_RADIO                    = 1;
    /**
     * Neighbour interface types are 1, 2 and 8, leaving 3 to 7 unassigned. Each of the three is a
     * single bit: 0x1, 0x2 and 0x8.
     */
    public static final byte     NBR_IF_TYPE_ETHSC                    = 2;
    public static final byte     NBR_IF_TYPE_BONDED                   = 8;

    // TBRPF + FMRP: Node Types
    public static final byte     NODE_TYPE_STATIC                     = 0;
    /**
     * Static is 0 and mobile is 1. Any other byte value matches neither constant.
     */
    public static final byte     NODE_TYPE_MOBILE                     = 1;

    // TBRPF + FMRP:  Neighbor Node Compatibility codes
    public static final byte     NBR_COMPAT_TYPE_UNKNOWN              = 0;
    /**
     * UNKNOWN is 0, so a zero-filled compatibility field reads as unknown rather than as
     * compatible or incompatible.
     */
    public static final byte     NBR_COMPAT_TYPE_COMPATIBLE           = 1;
    public static final byte     NBR_COMPAT_TYPE_INCOMPATIBLE         = 2;

    // TBRPF + FMRP:  Renrator Mesh Types
    public static final byte     FT_MESH_TYPE_UNKNOWN                 = 0;
    /**
     * Mesh type UNKNOWN is also 0, the value a freshly zeroed byte holds.
     */
    public static final byte     FT_MESH_TYPE_TAURUS                  = 1;
    public static final byte     FT_MESH_TYPE_GEMINI                  = 2;

    // TBRPF + FMRP:  Controller Types
    public static final byte    NO_CONTROLLER_MODE	   		= 0x00;
    /**
     * Controller modes 0 to 2 are exclusive codes. 0 means no controller, so a zero byte reads as
     * no controller mode.
     */
    public static final byte    CONTROLLER_MODE		   		= 0x01;
    public static final byte    ACS_CONTROLLER_MODE	   		= 0x02;

    // TBRPF:  DNDP Neighbor States
    public static final byte NEIGHBOR_LINK_STATE_LOST         = 0;
    /**
     * Link states are ordered from LOST (0) to BIDIR (3), and the number rises as the link becomes
     * more complete. A test such as state >= NEIGHBOR_LINK_STATE_UNIDIR therefore takes in both
     * one-way and two-way links, but only while this order stays as it is.
     */
    public static final byte NEIGHBOR_LINK_STATE_UNKNOWN      = 1;
    public static final byte NEIGHBOR_LINK_STATE_UNIDIR       = 2;
    public static final byte NEIGHBOR_LINK_STATE_BIDIR        = 3;

    
    // TBRPF:  Antenna Diversity modes
    public static final byte ANT_DIV_DIVERSITY                    = 0;
    /**
     * Mode 0 selects diversity, and 1 or 2 selects one fixed antenna. The same numbers are used by
     * many other byte fields in this interface, so the field decides what a value means.
     */
    public static final byte ANT_DIV_ANT1                         = 1;
    public static final byte ANT_DIV_ANT2                         = 2;
    
    /**
     * Inclusive gain bounds held as bytes. Both fit easily in the signed byte range -128 to 127. A
     * gain g is in range when MIN <= g && g <= MAX, so 30 passes and 31 fails.
     */
    public static final byte ANTENNA_GAIN_MIN_VALUE               = 0;
    public static final byte ANTENNA_GAIN_MAX_VALUE               = 30;

    /** value range **/

    /* detect neighbor */
    public static final byte RMM_RADIO_RANGE_HALF_M    = 0x00;
    /**
     * Range codes 0x00 to 0x0B are indexes. From 0x01 on, the names step by 2 m per code, so the
     * distance in metres is 2 * code - 1: 0x05 gives 9 m (RMM_RADIO_RANGE_9M) and 0x0B gives 21 m.
     * Code 0x00 breaks the pattern and stands for half a metre.
     */
    public static final byte RMM_RADIO_RANGE_1M        = 0x01;
    public static final byte RMM_RADIO_RANGE_3M        = 0x02;
    public static final byte RMM_RADIO_RANGE_5M        = 0x03;
    public static final byte RMM_RADIO_RANGE_7M        = 0x04;
    public static final byte RMM_RADIO_RANGE_9M        = 0x05;
    public static final byte RMM_RADIO_RANGE_11M       = 0x06;
    public static final byte RMM_RADIO_RANGE_13M       = 0x07;
    public static final byte RMM_RADIO_RANGE_15M       = 0x08;      
    public static final byte RMM_RADIO_RANGE_17M       = 0x09;
    public static final byte RMM_RADIO_RANGE_19M       = 0x0A;
    public static final byte RMM_RADIO_RANGE_21M       = 0x0B;

    

    /**
     * Caps a TLV count at 1000, while TLV_MAX_MSG_SIZE below caps a message at 50000. Both are
     * ints, and 50000 is larger than a short can hold (32767), so a length compared with it should
     * be an int or wider.
     */
    public static final int    MAX_LEVEL_TYPE_TLVS                 = 1000;
    public static final int    TLV_MAX_MSG_SIZE                    = 50000;

    // DNDP:  Maximum sizes - variable length data in the protocol
    public static final byte   MAX_ETHERNET_PORTS                      	= 4;
    public static final int    MAX_NUM_RADIOS                      	= 2;
    public static final int    MAX_ETH_SC_PER_PORT                 	= 24;   
    public static final byte   MAX_VTRUNK_PORTS                    		= 2;
    /**
     * String length caps held as shorts. Most name, key and mesh-name limits are 32 or 64
     * characters, the location allows 64, and the country code, a byte, allows 8.
     */
    public static final short  MAX_NODE_DISP_NAME_LEN                  	= 32;
    public static final short  MAX_NODE_LOCATION_LEN                   	= 64;
    public static final short  MAX_WEP_KEY_LEN                         	= 64;
    public static final short  MAX_AES_KEY_LEN                         	= 64;
    public static final short  MAX_SSID_LEN                            	= 32;
    public static final short  MAX_ESSID_LEN                           	= 32;
    public static final byte   MAX_CC_LEN                              	= 8;
    /**
     * 18 is one position more than the 17 characters of a colon-separated MAC address, which has
     * six two-digit groups and five separators.
     */
    public static final short  MAX_MAC_ADDR_LEN                        	= 18;
    public static final short  MAX_USERNAME_LEN                        	= 32;
    public static final short  MAX_PASSWORD_LEN                        	= 32;
    /**
     * MAX_ACTUAL_PASSWORD_LEN (15) is below MAX_PASSWORD_LEN (32). A 20-character password
     * therefore fits the general field size but exceeds the actual-password limit.
     */
    public static final short  MAX_ACTUAL_PASSWORD_LEN                 	= 15;
    public static final short  MAX_MESHNAME_LEN                        	= 32;
    public static final short  MAX_VIRTUAL_MESHNAME_LEN                 = 32;

    
    /*
     * Common Name Length Defintions
     */
    public static final short MAX_NODE_UPTIME_LEN                      	= 128;
    public static final short MAX_NODE_PING_RSP_LEN                    	= 16;

    
    // AP:  Round Robin/High Access defines
    public static final byte MAX_GG_NUM_INTERFACES                    	= 16;
    public static final byte MAX_GATEWAY_GROUPS                        	= 8;
    public static final byte MAX_GROUP_NAME_LEN                        	= 32;
    public static final byte MAX_ETHSC_TUNNEL_NAME_LEN                 	= 32;
    /**
     * MAX_AP_URL_LEN (65) and MAX_AP_NAME_LEN (33) are each one above the 64 and 32 used for other
     * strings. Both are bytes, which stop at 127, so raising either past 127 would need a wider
     * type.
     */
    public static final byte MAX_AP_URL_LEN                            	= 65;    
    public static final byte MAX_AP_NAME_LEN                           	= 33;

    /**
     * Key length cap for the Ethernet shortcut, the same 64 as the WEP and AES key limits.
     */
    public static final short MAX_ETHSC_ENCR_KEY_LEN                   	= 64;

    // RADIO BOUNDS: Max channels and protocols
    public static final byte MAX_BOUNDS_NUM_PROTOCOLS                  = 5;
    public static final byte MAX_BOUNDS_NUM_CHANNELS                   = 64;

    // MAC FILTERS: Max Mac Filters in the MAC Filter Database
    public static final byte MAX_MACFILTERS                            = 32;

    //My Debug Command Data TLV
    public static final short   FORCE_PROTO_STR_MAX_CHARS      = 128;

    //File Transfer
    public static final short MAX_FILE_NAME_SIZE               = 128;		
    /**
     * One file-transfer chunk carries at most 4500 bytes, well under TLV_MAX_MSG_SIZE (50000). A
     * 10000-byte file therefore takes three chunks of 4500, 4500 and 1000 bytes.
     */
    public static final int MAX_FILE_BYTES_SIZE                = 4500;	

    // DNDP:  Maximum sizes - variable length data in the protocol
    public static final byte MAX_BG_NUM_INTERFACES                     = 8;
    public static final byte MAX_BRIDGE_GROUPS                         = 16;
    public static final byte MAX_STATIC_ROUTES                         = 16;
    public static final byte MAX_STATIC_ROUTE_ENTRIES                  = 10;

    //TLV special 'length of length'
    public static final byte    TLV_NO_VALUE      = 0x00;
    public static final byte    TLV_INT_VALUE     = 0x01;
    public static final byte    TLV_SHORT_VALUE   = 0x02;
    public static final byte    TLV_BYTE_VALUE    = 0x03;
    public static final byte    TLV_PTR_VALUE     = 0x04;
    public static final byte    TLV_LONG_VALUE    = 0x05;
    public static final byte    TLV_BIN_VALUE     = 0x06;
    public static final byte    TLV_I18N_VALUE    = 0x07;

    //Node Other TLV Mesh Capability
    public static final int MESH_CAP_TBRPF                    = 0x001;
    public static final int MESH_CAP_FMRP                     = 0x002;
    public static final int MESH_CAP_ETHSC                    = 0x004;
    public static final int MESH_CAP_MESH_BRIDGE_ETH          = 0x008;
    public static final int MESH_CAP_MESH_BRIDGE_RADIO        = 0x010;
    public static final int MESH_CAP_GW_GROUPS                = 0x020;
    public static final int MESH_CAP_GW_SERVER                = 0x040;


    //NODE PERF and FAULT TLV
    public static final int   NODE_PERF_TLV                       = 0xFFF00000;
    public static final int   NODE_FAULT_TLV                      = 0xFFF10000;
    public static final int   NODE_CONFIG_TLV                     = 0xFFF20000;
    /**
     * The NODE_FIRST_* values are small sequence codes 0, 1 and 2. They do not have the 0xFFF?0000
     * form of the three tree ids above, so none of them equals the tree id it is paired with by
     * name.
     */
    public static final int   NODE_FIRST_PERF_TLV                 = 0x00000000;
    public static final int   NODE_FIRST_FAULT_TLV                = 0x00000001;
    public static final int   NODE_FIRST_CONFIG_TLV               = 0x00000002;    
    /*
     * sizeof(TLV_HEADER_T) + len(TLV)
     */
    public static final int SIZEOF_TLV_MSG                    = 4;
    
    //Topology Info, TBRPF and FTMRP
    public static final int TOPO_TLV					= 0x00010000;
    /**
     * Each TLV id packs a group byte and a member byte as 0x00GGMM00. TOPO_TLV is group 0x01 with
     * member 0x00, and TOPO_NUM_EDGES_ID, 0x00010100, is group 0x01 with member 0x01. (id >> 16) &
     * 0xFF gives the group and (id >> 8) & 0xFF gives the member. The members of this block run
     * from 0x01 to 0x11 without gaps.
     */
    public static final int TOPO_NUM_EDGES_ID                     	= 0x00010100;
    public static final int TOPO_EDGE_ID                          	= 0x00010200;
    public static final int TOPO_CONNECTED_ID                     	= 0x00010300;
    public static final int TOPO_NUM_CONN_NODES_ID                	= 0x00010400;
    public static final int TOPO_LINK_STATUS                      	= 0x00010500;
    public static final int TOPO_LOCAL_PIF                        	= 0x00010600;
    public static final int TOPO_IF_TYPE                          	= 0x00010700;
    public static final int TOPO_NEIGHBOR_ADDR                    	= 0x00010800;
    public static final int TOPO_NEIGHBOR_VER                     	= 0x00010900;
    public static final int TOPO_LOCAL_VIF                        	= 0x00010A00;
    public static final int TOPO_REMOTE_VIF                       	= 0x00010B00;
    public static final int TOPO_SYNC_ACTION                      	= 0x00010C00;
    /**
     * TOPO_REMOTE_PIF (member 0x0D) has no flag in the topology flag block. Neither do the two
     * members after TOPO_LOCAL_MESH_ID, 0x10 and 0x11.
     */
    public static final int TOPO_REMOTE_PIF         	          	= 0x00010D00;
    public static final int TOPO_NODE_TYPE		          	= 0x00010E00;
    public static final int TOPO_LOCAL_MESH_ID	                  	= 0x00010F00;
    public static final int TOPO_VER_MISMATCH	                  	= 0x00011000;
    public static final int TOPO_GWS_REDUNDANCY_STATE	          	= 0x00011100;

    
    // TLV Flags for TOPO_TLV
    public static final int TOPO_NUM_EDGES_ID_FLAG                 = 0x0001;
    /**
     * Topology flags are single bits that can be OR'ed into one int mask. Through TOPO_SYNC_ACTION
     * the bit is 1 << (member - 1): member 0x06, TOPO_LOCAL_PIF, gives 1 << 5 = 0x0020. Because
     * member 0x0D has no flag, the last two flags are shifted down by one bit: member 0x0E gets
     * 0x1000 and member 0x0F gets 0x2000.
     */
    public static final int TOPO_EDGE_ID_FLAG                      = 0x0002;
    public static final int TOPO_CONNECTED_ID_FLAG                 = 0x0004;
    public static final int TOPO_NUM_CONN_NODES_ID_FLAG            = 0x0008;
    public static final int TOPO_LINK_STATUS_FLAG                  = 0x0010;
    public static final int TOPO_LOCAL_PIF_FLAG                    = 0x0020;
    public static final int TOPO_IF_TYPE_FLAG                      = 0x0040;
    public static final int TOPO_NEIGHBOR_ADDR_FLAG                = 0x0080;
    public static final int TOPO_NEIGHBOR_VER_FLAG                 = 0x0100;
    public static final int TOPO_LOCAL_VIF_FLAG                    = 0x0200;
    public static final int TOPO_REMOTE_VIF_FLAG                   = 0x0400;
    public static final int TOPO_SYNC_ACTION_FLAG                  = 0x0800;
    public static final int TOPO_NODE_TYPE_FLAG                    = 0x1000;
    public static final int TOPO_LOCAL_MESH_ID_FLAG                = 0x2000;

    // TBRPF:  Configuration TLV

    public static final int CFG_ETHERNET_TLV                 	= 0x00020000;   //This class of configuration parameters relates to ethernet ports
    /**
     * Ethernet configuration members 0x01 to 0x03 of group 0x02. The group id itself,
     * CFG_ETHERNET_TLV, is 0x00020000, with member byte 0x00.
     */
    public static final int CFG_QOS_TYPE                     	= 0x00020100;
    public static final int CFG_ETH_MAC_ADDR	             	= 0x00020200;
    public static final int CFG_QOS_RANGE	             	= 0x00020300;

    // TLV Flags for CFG_ETHERNET_TLV
    public static final int NODE_CONFIG_QOS_TYPE_FLAG                  = 0x00000001;
    /**
     * Each Ethernet flag is 1 << (member - 1). CFG_QOS_RANGE is member 0x03, so its flag
     * NODE_CONFIG_QOS_RANGE_FLAG is 1 << 2 = 0x4. Selecting QoS type and range together gives the
     * mask 0x1 | 0x4 = 0x5.
     */
    public static final int NODE_CONFIG_ETH_MAC_ADDR_FLAG              = 0x00000002;
    public static final int NODE_CONFIG_QOS_RANGE_FLAG                 = 0x00000004;

    // QoS Priority Types available
    public static final byte QOS_NO_PRIORITY                         = 0x00;
    /**
     * QoS priority types 0 to 3 are exclusive choices. 0 means no priority, which is the value a
     * zeroed byte holds.
     */
    public static final byte QOS_PORT_BASED                          = 0x01;
    public static final byte QOS_IP_TOS                              = 0x02;
    public static final byte QOS_VLAN_QOS                            = 0x03;

    // Miscellaneous Net Config TLV

    public static final int CFG_MISC_TLV                     	= 0x00030000;  	// This class of configuration parameters relates to misc configuration
    /**
     * Misc members run consecutively from 0x01 to 0x18, except CFG_NODE_LAST_SET_CONFIG_TIME,
     * which uses member 0x20 (0x00032000). That leaves 0x19 to 0x1F, and 0x21 upward, as the free
     * member bytes of group 0x03.
     */
    public static final int CFG_SOFTWARE_VER                        = 0x00030100;  	// Last Commited Version 
    public static final int CFG_NODE_DISP_NAME                	= 0x00030200;
    public static final int CFG_NODE_SER_NO                         = 0x00030300;
    public static final int CFG_NODE_MODEL_NO                     	= 0x00030400;   // This is used to store the old part number SXX-YY-ZZ, where SS is the Product Code, YY is the hardware revision and ZZ is the firmware revision
    public static final int CFG_NODE_LOCATION                      	= 0x00030500;
    public static final int CFG_BOOT_VER                        	= 0x00030600;
    public static final int CFG_CNTR_CODE                       	= 0x00030700;
    public static final int CFG_PHY_LOC_X	                        = 0x00030800; 
    public static final int CFG_PHY_LOC_Y	                        = 0x00030900; 
    public static final int CFG_PHY_LOC_A	                        = 0x00030A00; 
    public static final int CFG_NODE_MEM_SIZE                       = 0x00030B00;
    public static final int CFG_NODE_FLASH_SIZE     	            = 0x00030C00;
    public static final int CFG_ROLLOVER_VER                      	= 0x00030D00;
    public static final int CFG_RESET_REASON                            = 0x00030E00;
    public static final int CFG_RESET_ADDI_INFO                         = 0x00030F00;
    public static final int CFG_NODE_INT_MODEL_NO                       = 0x00031000;
    /**
     * Member 0x20 rather than the next free 0x11: in 0x00032000 the second byte from the right is
     * 0x20. Its flag is 0x00010000, the bit after CFG_NODE_INT_MODEL_NO's 0x8000, so here the flag
     * order follows the listing, not the member byte.
     */
    public static final int CFG_NODE_LAST_SET_CONFIG_TIME		        = 0x00032000;
    public static final int CFG_NODE_PROD_SUB_ID		                = 0x00031100;
    public static final int CFG_NODE_DISP_NAME_I18N   	                = 0x00031200;
    public static final int CFG_NODE_LOCATION_I18N        	            = 0x00031300;
    public static final int CFG_NODE_TYPE   	                        = 0x00031400;
    /**
     * CFG_NODE_HW_VER (member 0x15) has no misc flag. The flag that comes after
     * NODE_MISC_NODE_TYPE_FLAG (member 0x14, 0x100000) therefore belongs to member 0x16.
     */
    public static final int CFG_NODE_HW_VER                             = 0x00031500;
    public static final int CFG_UNCOMMITED_SW_VER	                    = 0x00031600;
    public static final int CFG_MDP_MODE		 						= 0x00031700;
    public static final int CFG_TIME_TO_SET		 	                    = 0x00031800;


    // TLV Flags for CFG_MISC_TLV
    public static final int NODE_MISC_SOFT_VER_FLAG                	        = 0x00000001;
    /**
     * For members 0x01 to 0x10 the misc flag bit is 1 << (member - 1); for example
     * CFG_NODE_LOCATION, member 0x05, has flag 0x10. After that the flags continue one bit at a
     * time in the order the ids are listed, and the member byte no longer gives the bit.
     */
    public static final int NODE_MISC_DISP_NAME_FLAG              	        = 0x00000002;
    public static final int NODE_MISC_SER_NO_FLAG                 	        = 0x00000004;
    public static final int NODE_MISC_MODEL_NO_FLAG                 	    = 0x00000008;
    public static final int NODE_MISC_LOCATION_FLAG               	        = 0x00000010;
    public static final int NODE_MISC_BOOT_VER_FLAG                 	    = 0x00000020;
    public static final int NODE_MISC_CNTR_CODE_FLAG                	    = 0x00000040;
    public static final int NODE_MISC_PHY_LOC_X_FLAG               	        = 0x00000080;
    public static final int NODE_MISC_PHY_LOC_Y_FLAG               	        = 0x00000100; 
    public static final int NODE_MISC_PHY_LOC_A_FLAG               	        = 0x00000200; 
    public static final int NODE_MISC_MEM_SIZE_FLAG                	        = 0x00000400;
    public static final int NODE_MISC_FLASH_SIZE_FLAG                	    = 0x00000800;
    public static final int NODE_MISC_ROLLOVER_VER_FLAG                	    = 0x00001000;
    public static final int NODE_MISC_RESET_REASON_FLAG            	        = 0x00002000;
    public static final int NODE_MISC_RESET_ADDI_INFO_FLAG            	    = 0x00004000;
    public static final int NODE_MISC_INT_MODEL_NO_FLAG                     = 0x00008000;
    public static final int NODE_MISC_LAST_SET_CONFIG_TIME_FLAG             = 0x00010000;
    public static final int NODE_MISC_PROD_SUB_ID_FLAG      	            = 0x00020000;   
    public static final int NODE_MISC_DISP_NAME_I18N_FLAG                   = 0x00040000; 
    public static final int NODE_MISC_LOCATION_I18N_FLAG                    = 0x00080000; 
    public static final int NODE_MISC_NODE_TYPE_FLAG                        = 0x00100000;           
    public static final int NODE_MISC_UNCOMMITED_SW_FLAG                    = 0x00200000;           
    public static final int NODE_MISC_MDP_MODE_FLAG                         = 0x00400000;
    public static final int NODE_MISC_TIME_TO_SET_FLAG                      = 0x00800000;

    /*
     * CFG_RADIO_TLV Description
     * Radio configuration parameters. RTS/CTS Threshold is in Bytes.
     */
    public static final int CFG_RADIO_TLV                         	= 0x00040000; // This class of configuration parameters relates to radio configuration
    /**
     * Radio members of group 0x04 run from 0x01 to 0x18. Two more ids, RSSI threshold and
     * hysteresis, use member bytes 0x20 and 0x30, outside that run.
     */
    public static final int CFG_WEP_FLAG                          	= 0x00040100;
    public static final int CFG_WEP_KEY                           	= 0x00040200;
    public static final int CFG_SSID                              	= 0x00040300;
    public static final int CFG_RADIO_CHAN                        	= 0x00040400; 
    public static final int CFG_ESSID                             	= 0x00040500;
    public static final int CFG_RADIO_MODE                        	= 0x00040600; 
    public static final int CFG_ERP_MODE                          	= 0x00040700;
    public static final int CFG_RADAR_AVOID                       	= 0x00040800;
    public static final int CFG_RADIO_FRAG_THRESH                	= 0x00040900;
    public static final int CFG_RTS_CTS_THRESH                		= 0x00040A00;
    public static final int CFG_RADIO_MAC_ADDR                    	= 0x00040B00;
    public static final int CFG_RADIO_ACK_TIMEOUT	              	= 0x00040C00;
    public static final int CFG_RADIO_TX_PWR                      	= 0x00040D00;
    public static final int CFG_RADIO_SERIAL_NUM                    = 0x00040E00; 
    public static final int CFG_RADIO_TYPE                          = 0x00040F00; 
    public static final int CFG_RTS_CTS_EN_FLAG                     = 0x00041000;
    /**
     * Member bytes 0x20 and 0x30 lie outside the consecutive 0x01 to 0x18 run. In the listing they
     * come between members 0x10 and 0x11, and their flags, 0x10000 and 0x20000, follow that
     * listing order.
     */
    public static final int CFG_RSSI_THRESHOLD                  	= 0x00042000;
    public static final int CFG_HYSTERESIS_DELTA                    = 0x00043000;
    public static final int CFG_RADIO_COUNTRY_CODE                  = 0x00041100;
    public static final int CFG_RADIO_SET_FACT_DEF                  = 0x00041200; 
    public static final int CFG_ESSID_I18N                          = 0x00041300; 
    public static final int CFG_RADIO_ANT_DIV                  	    = 0x00041400;
    public static final int CFG_RADIO_EXT_MODE                		= 0x00041500;
    public static final int CFG_ESSID_ENCRYPT_STATUS              	= 0x00041600;
    public static final int CFG_RADIO_RADIO_RATE			        = 0x00041700;
    public static final int CFG_RADIO_AUTH_TYPE         		    = 0x00041800; 


    // TLV Flags for CFG_RADIO_TLV FOR EACH RADIO, Mgmt
    public static final int NODE_RADIO_WEP_FLAG_FLAG                  = 0x00000001;
    public static final int NODE_RADIO_WEP_KEY_FLAG                   = 0x00000002;		//If AES is specified, this is ignored
    /**
     * Complement of the two lowest radio flags: 0xFFFFFFFC is ~(0x1 | 0x2). ANDing a mask with it
     * clears the WEP flag and WEP key bits and keeps every other bit, so 0x0000000F becomes
     * 0x0000000C. As an int the value is negative (-4).
     */
    public static final int NODE_RADIO_INVERSE_WEP_FLAG               = 0xFFFFFFFC;
    public static final int NODE_RADIO_SSID_FLAG                      = 0x00000004;	//String Type
    /**
     * For members 0x01 to 0x10 the radio flag is 1 << (member - 1). CFG_RADIO_CHAN, member 0x04,
     * has flag 0x08, and CFG_RTS_CTS_EN_FLAG, member 0x10, has 0x8000.
     */
    public static final int NODE_RADIO_RADIO_CHAN_FLAG                = 0x00000008;
    public static final int NODE_RADIO_ESSID_FLAG                     = 0x00000010;	//the ESSID The AP is in
    public static final int NODE_RADIO_RADIO_MODE_FLAG                = 0x00000020;
    public static final int NODE_RADIO_ERP_MODE_FLAG                  = 0x00000040;	//Has to be on for 802.11g to work
    public static final int NODE_RADIO_RADAR_AVOID_FLAG               = 0x00000080;	//Has to be on for 802.11a to work if outdoors use. FCC and Country requirement. This could be an install parameter.
    public static final int NODE_RADIO_RADIO_FRAG_THRESH_FLAG        = 0x00000100;
    public static final int NODE_RADIO_RTS_CTS_THRESH_FLAG            = 0x00000200;
    public static final int NODE_RADIO_RADIO_MAC_ADDR_FLAG            = 0x00000400;
    public static final int NODE_RADIO_RADIO_ACK_TIMEOUT_FLAG         = 0x00000800;	   //Outdoors, the radius times 6. the MAC layer sets in this parameter. This is the ACK timeout in microseconds.
    public static final int NODE_RADIO_TX_POWER_FLAG                  = 0x00001000;
    public static final int NODE_RADIO_RADIO_SERIAL_NUM_FLAG          = 0x00002000; //Read only values, so no Set Flag needed
    public static final int NODE_RADIO_RADIO_TYPE_FLAG                = 0x00004000; //Read only values, so no Set Flag needed 
    public static final int NODE_RADIO_RTS_CTS_ENABLE_FLAG   		   = 0x00008000;
    /**
     * From here the radio flags continue in listing order: RSSI threshold (member 0x20) 0x10000,
     * hysteresis (0x30) 0x20000, country code (0x11) 0x40000, and so on up to radio rate (0x17)
     * 0x800000. Members 0x16 (ESSID encrypt status) and 0x18 (auth type) have no flag.
     */
    public static final int NODE_RADIO_RSSI_THRESHOLD_FLAG            = 0x00010000;
    public static final int NODE_RADIO_HYSTERESIS_DELTA_FLAG          = 0x00020000;
    public static final int NODE_RADIO_COUNTRY_CODE_FLAG              = 0x00040000; 
    public static final int NODE_RADIO_SET_FACT_FLAG                  = 0x00080000;  
    public static final int NODE_RADIO_ESSID_I18N_FLAG                = 0x00100000; 
    public static final int NODE_RADIO_ANT_DIV_FLAG                   = 0x00200000;
    public static final int NODE_RADIO_EXT_MODE_FLAG                  = 0x00400000;
    public static final int NODE_RADIO_RADIO_RATE_FLAG                = 0x00800000;

    //Radio Types
    public static final byte RADIO_80211A                             = 0;
    /**
     * Radio type codes 0 to 4 are exclusive values, not bits. RADIO_80211A is 0, so a zeroed byte
     * cannot be told apart from that type.
     */
    public static final byte RADIO_80211B                             = 1;
    public static final byte RADIO_80211G                             = 2;
    public static final byte RADIO_8021149                            = 3;
    public static final byte RADIO_900MHZ                             = 4;      

    //24G Background Scanning
    public static final byte RADIO_BG_OFF                             = 0;
    public static final byte RADIO_BG_ON                              = 1;      

    // Account Management TLV
    public static final int CFG_ACCOUNT_MGMT_TLV                      = 0x00050000;
    /**
     * Account members of group 0x05 run from 0x01 to 0x0B. For members 0x01 to 0x09 the flag is 1
     * << (member - 1), so CFG_LOGIN_PASSWORD_I18N (0x09) has flag 0x100.
     */
    public static final int CFG_USER_NAME                             = 0x00050100;
    public static final int CFG_PASSWORD                              = 0x00050200;		//This is for NNSCFG for Login reason
    public static final int CFG_ADMIN_USER_NAME                       = 0x00050300;
    public static final int CFG_ADMIN_PASSWORD                        = 0x00050400;
    public static final int CFG_MESH_NAME                             = 0x00050500;
    public static final int CFG_LOGIN_USER_NAME                       = 0x00050600;
    public static final int CFG_LOGIN_PASSWORD                        = 0x00050700;
	public static final int CFG_MESH_NAME_I18N                        = 0x00050800;
	public static final int CFG_LOGIN_PASSWORD_I18N                   = 0x00050900;
	/**
	 * Members 0x0A and 0x0B, user permission and mobile licence, have no flag in the account flag
	 * block.
	 */
	public static final int CFG_LOGIN_USER_PERMISSION                 = 0x00050A00;
	public static final int CFG_LOGIN_MOB_LIC                         = 0x00050B00;

	/**
	 * Account roles: admin is 1 and guest is 2. 0 matches neither, so a zeroed role byte names no
	 * role.
	 */
	public static final byte  FT_ADMIN =  1;  
	public static final byte  FT_GUEST =  2;

    // TLV Flags for account management
    public static final int CFG_USER_NAME_FLAG                        = 0x00000001;
    public static final int CFG_PASSWORD_FLAG                         = 0x00000002;	//same as old NNSF
    public static final int CFG_ADMIN_USER_NAME_FLAG                  = 0x00000004;
    public static final int CFG_ADMIN_PASSWORD_FLAG                   = 0x00000008;
    public static final int CFG_MESH_NAME_FLAG                        = 0x00000010;
    public static final int CFG_LOGIN_USER_NAME_FLAG                  = 0x00000020;
    public static final int CFG_LOGIN_PASSWORD_FLAG                   = 0x00000040;
    public static final int CFG_MESH_NAME_I18N_FLAG                   = 0x00000080;
    public static final int CFG_LOGIN_PASSWORD_I18N_FLAG              = 0x00000100;
    /**
     * 0xFFFFFFF0 is ~0xF. ANDing a mask with it clears the four lowest account flags (user name,
     * password, admin user name and admin password) and keeps the mesh-name and login bits, so
     * 0x000001FF becomes 0x000001F0.
     */
    public static final int CFG_USER_MGMT_INVERSE_FLAG                = 0xFFFFFFF0;
 
    //  Other Config TLVs
    public static final int OTHER_TLV                              = 0x00060000;

    // Node Stats
    public static final int OTHER_NODE_UP_TIME                     	= 0x00060100;
    /**
     * Other-group members 0x01 to 0x11 are consecutive. After them the ids step the member byte by
     * 0x10 each time (0x20, 0x30, up to 0xC0), so 0x12 to 0x1F, and the bytes between those steps,
     * are unassigned.
     */
    public static final int OTHER_NODE_RESET_STATS                 	= 0x00060200;
    public static final int OTHER_NODE_READ_STATS                  	= 0x00060300;
    public static final int OTHER_NODE_READ_FAULTS                 	= 0x00060400;
    public static final int OTHER_NODE_STATS_COLLECT_TIME   		= 0x00060500;

    // Protocol Forcing
    public static final int OTHER_FORCE_PROTOCOL_CHAT_STR          	= 0x00060600;

    // Other Node info
    public static final int OTHER_NODE_MESH_ID                    	= 0x00060700;
    public static final int OTHER_MESH_CAPABILITY                 	= 0x00060800;
    public static final int OTHER_LOGIN_MESH_ID                   	= 0x00060900;
    public static final int OTHER_LICENSE_TIME                  	= 0x00060A00;
    public static final int OTHER_LICENSE_FLAG                  	= 0x00060B00;
    public static final int OTHER_LICENSE_DAYS                  	= 0x00060C00;
    public static final int OTHER_LICENSE_REBOOTS               	= 0x00060D00;
    public static final int OTHER_TLV_VERSION_NUM               	= 0x00060E00;
    public static final int OTHER_NODE_PRIORITY_ENABLE          	= 0x00060F00;
    public static final int OTHER_NODE_CONGESTION_CONTROL	       	= 0x00061000;
    /**
     * OTHER_TLV_SERIAL_NUM, member 0x11, has no flag of its own in the other flag block.
     */
    public static final int OTHER_TLV_SERIAL_NUM                   	= 0x00061100;

    //Reserve Mac Id
    public static final int OTHER_NODE_RESERVE_MAC	   		= 0x00062000;
    
    //ENABLE/Disable Roaming mode for mobile node
    public static final int OTHER_NODE_ROAMING_MODE	   	        = 0x00063000;
    //ENABLE/Disable dfs on the node
    public static final int OTHER_NODE_DFS_ENABLED	   	        = 0x00064000;

    /**
     * OTHER_NODE_NUM_RESERVED_DFS_CHANS (member 0x60) has no flag.
     * NODE_OTHER_RESERVED_DFS_CHANS_FLAG (0x80000) is the only flag named for this pair of ids.
     */
    public static final int OTHER_NODE_RESERVED_DFS_CHANS		 = 0x00065000;
    public static final int OTHER_NODE_NUM_RESERVED_DFS_CHANS	 = 0x00066000;

    /* 11k mobility data */
    public static final int OTHER_NODE_MOBILITY_DOMAIN			 = 0x00067000;
    /**
     * The scan channel (0x80), scan mode (0x90) and scan channel count (0xA0) ids have no flags
     * named after each of them. The one flag with SCAN in its name is
     * NODE_OTHER_MOBILITY_SCAN_FLAG, 0x200000.
     */
    public static final int OTHER_NODE_MOBILITY_SCAN_CHAN		 = 0x00068000;
    public static final int OTHER_NODE_MOBILITY_SCAN_MODE		 = 0x00069000;
    public static final int OTHER_NODE_NUM_MOBILITY_SCAN_CHANS	 = 0x0006A000;
    public static final int OTHER_NODE_MOBILITY_PASSPHRASE		 = 0x0006B000;
    public static final int OTHER_NODE_INTEROP_MODE			 = 0x0006C000;


    // TLV Flags for OTHER TLV
    public static final int NODE_OTHER_UP_TIME_FLAG                = 0x00000001;
    /**
     * For other-group members 0x01 to 0x10 the flag is 1 << (member - 1), so
     * OTHER_NODE_CONGESTION_CONTROL (0x10) has 0x8000. The remaining flags continue bit by bit in
     * listing order, starting at 0x10000.
     */
    public static final int NODE_OTHER_RESET_STATS_FLAG            = 0x00000002;
    public static final int NODE_OTHER_READ_STATS_FLAG             = 0x00000004;
    public static final int NODE_OTHER_READ_FAULTS_FLAG            = 0x00000008;
    public static final int NODE_OTHER_STATS_COLLECT_TIME_FLAG     = 0x00000010;
    public static final int NODE_OTHER_FORCE_PROTOCOL_CHAT_STR_FLAG= 0x00000020;
    public static final int NODE_OTHER_MESH_ID_FLAG                = 0x00000040;
    public static final int NODE_OTHER_MESH_CAPABILITY_FLAG        = 0x00000080;
    public static final int NODE_OTHER_LOGIN_MESH_ID_FLAG          = 0x00000100;
    public static final int NODE_OTHER_LICENSE_TIME_FLAG           = 0x00000200;
    public static final int NODE_OTHER_LICENSE_FLAG_FLAG           = 0x00000400;
    public static final int NODE_OTHER_LICENSE_DAYS_FLAG           = 0x00000800;
    public static final int NODE_OTHER_LICENSE_REBOOTS_FLAG        = 0x00001000;
    public static final int NODE_OTHER_TLV_VERSION_NUM_FLAG        = 0x00002000;
    public static final int NODE_OTHER_PRIORITY_ENABLE_FLAG        = 0x00004000;
    public static final int NODE_OTHER_CONGESTION_CONTROL_FLAG     = 0x00008000;
    /**
     * Reserve MAC is member 0x20 but takes flag 0x10000, the bit after congestion control. Under
     * the 1 << (member - 1) rule, member 0x20 would need bit 31, and members 0x30 and up would
     * need more than 32 bits, so that rule does not apply here.
     */
    public static final int NODE_OTHER_RESERVE_MAC_FLAG            = 0x00010000;
    public static final int NODE_OTHER_ROAMING_MODE_FLAG           = 0x00020000;
    public static final int NODE_OTHER_DFS_ENABLED_FLAG            = 0x00040000;
    public static final int NODE_OTHER_RESERVED_DFS_CHANS_FLAG     = 0x00080000;
    /* 11k Mobility Flags */
    public static final int NODE_OTHER_MOBILITY_DOMAIN_FLAG        = 0x00100000;
    public static final int NODE_OTHER_MOBILITY_SCAN_FLAG          = 0x00200000;
    public static final int NODE_OTHER_MOBILITY_PASSPHRASE_FLAG    = 0x00400000;
    public static final int NODE_OTHER_INTEROP_MODE_FLAG           = 0x00800000;

    //PERF TLV
    public static final int NODE_PERF_LEAF_TLV                      = 0x00070000;
    /**
     * The perf leaf ids, members 0x01 to 0x08, have no flag block of their own.
     */
    public static final int NODE_FER_ERRORS                         = 0x00070100;
    public static final int NODE_RSSI                               = 0x00070200;
    public static final int NODE_NOISE_INTERF                       = 0x00070300;
    public static final int NODE_RETRANS                            = 0x00070400;
    public static final int NODE_OUTPUT_PKT                         = 0x00070500;
    public static final int NODE_INPUT_PKT                          = 0x00070600;
    public static final int NODE_WIRELESS_OUTPUT_PKT                = 0x00070700;
    public static final int NODE_WIRELESS_INPUT_PKT                 = 0x00070800;

    //FAULT TLV
    public static final int NODE_FAULT_LEAF_TLV                     = 0x00080000;
    /**
     * The fault leaf members run from 0x01 to 0x0F without gaps, and they also have no flag block.
     */
    public static final int NODE_RADIO_ERROR                        = 0x00080100;
    public static final int NODE_MAC_IF_ERROR                       = 0x00080200;
    public static final int NODE_MAJOR_SW_ERROR                     = 0x00080300;
    public static final int NODE_MINOR_SW_ERROR                     = 0x00080400;
    public static final int NODE_OVER_TEMP_ERROR                    = 0x00080500;
    public static final int NODE_LOW_BATTERY_ERROR                  = 0x00080600;
    public static final int NODE_RADIO_CARD_ERROR                   = 0x00080700;
    public static final int NODE_RADIO_CONFIG_ERROR                 = 0x00080800;
    public static final int NODE_FREQ_ALLOC_STATE                   = 0x00080900;	//radio reported state and determines II, PI, RP, ORP, etc
    public static final int NODE_NUM_FREQ_ALLOC_IPADDR	            = 0x00080A00;
    public static final int NODE_FREQ_ALLOC_IPADDR		            = 0x00080B00;
    public static final int NODE_FAULT_IF_INDEX	           				= 0x00080C00;
    public static final int NODE_OPER_FREQ_MODE							= 0x00080D00;
    public static final int NODE_OPER_FREQ_CHAN							= 0x00080E00;
    public static final int NODE_OPER_FREQ_CHBW							= 0x00080F00;
 
    //Port Fault TLV
    public static final int PORT_FAULT_TLV                          = 0x00090000;
    /**
     * Port fault members: an interface index at 0x01 and a link status at 0x02. No flags are
     * defined for them.
     */
    public static final int PORT_FAULT_IF_IDX                       = 0x00090100;
    public static final int PORT_FAULT_LINK_STATUS                  = 0x00090200;

    /**
     * Link status codes are DOWN = 0, UP = 1 and UNKNOWN = 2, so they are not ordered by health.
     * BRIDGE_LINK_* further down uses the same three numbers.
     */
    public static final int LINK_UP                                 = 1;
    public static final int LINK_DOWN                               = 0;
    public static final int LINK_UNKNOWN                            = 2;

    //Port Perf TLV
    public static final int PORT_PERF_TLV                           = 0x000a0000;
    /**
     * The group byte 0x0a is the same as 0x0A, because hex digits are case-insensitive in Java
     * literals; PORT_PERF_TLV equals 0x000A0000.
     */
    public static final int PORT_PERF_IF_IDX                        = 0x000a0100;
    public static final int PORT_PERF_OUTPUT_BYTES                  = 0x000a0200;
    public static final int PORT_PERF_INPUT_BYTES                   = 0x000a0300;
    public static final int PORT_PERF_IN_DROP_PKTS                  = 0x000a0400;
    public static final int PORT_PERF_OP_DROP_PKTS                  = 0x000a0500;
    public static final int PORT_PERF_OUTPUT_PKT                    = 0x000a0600;
    public static final int PORT_PERF_INPUT_PKT                     = 0x000a0700;
    public static final int PORT_PERF_RX_ERRORS                     = 0x000a0800;
    public static final int PORT_PERF_COL_PKTS                      = 0x000a0900;

    //Node to Node performance
    public static final int NODE_NODE_PERF                          = 0x000b0000;
    /**
     * Node-to-node members of group 0x0b run from 0x01 to 0x0D.
     */
    public static final int NN_NUM_ID                               = 0x000b0100;
    public static final int NN_IP                                   = 0x000b0200;
    public static final int NN_MAC                                  = 0x000b0300;
    public static final int NN_RSSI                                 = 0x000b0400;
    public static final int NN_TX_RATE                              = 0x000b0500;
    public static final int NN_IP_PKTS                              = 0x000b0600;
    public static final int NN_OP_PKTS                              = 0x000b0700;
    public static final int NN_IP_BYTES                             = 0x000b0800;
    public static final int NN_OP_BYTES                             = 0x000b0900;
    public static final int NN_OP_PKTS_DRP                          = 0x000b0A00;
    public static final int NN_TOTAL_RETRIES                        = 0x000b0B00;
    public static final int NN_STAT_FLAG                            = 0x000b0C00;
    /**
     * NN_IF_INDEX, member 0x0D, has no flag. The flags end at NN_STAT_FLAG_FLAG.
     */
    public static final int NN_IF_INDEX                             = 0x000b0D00;

    // Node to Node performance, 
    public static final int NN_NUM_ID_FLAG                          = 0x00000001;
    /**
     * Each node-to-node flag is 1 << (member - 1). NN_RSSI, member 0x04, has flag 0x08, and
     * NN_STAT_FLAG, member 0x0C, has 0x800.
     */
    public static final int NN_IP_FLAG                              = 0x00000002;
    public static final int NN_MAC_FLAG                             = 0x00000004;
    public static final int NN_RSSI_FLAG                            = 0x00000008;
    public static final int NN_TX_RATE_FLAG                         = 0x00000010;
    public static final int NN_IP_PKTS_FLAG                         = 0x00000020;
    public static final int NN_OP_PKTS_FLAG                         = 0x00000040;
    public static final int NN_IP_BYTES_FLAG                        = 0x00000080;
    public static final int NN_OP_BYTES_FLAG                        = 0x00000100;
    public static final int NN_OP_PKTS_DRP_FLAG                     = 0x00000200;
    public static final int NN_TOTAL_RETRIES_FLAG                   = 0x00000400;
    public static final int NN_STAT_FLAG_FLAG                       = 0x00000800;
    
    //Node Communication Information
    public static final int CFG_COMP_NMS_IP_ADDR_TLV    		  = 0x000C0000;
    /**
     * Three members of group 0x0C. Each flag is 1 << (member - 1), so address, mask and gateway
     * together give 0x7.
     */
    public static final int CFG_COMP_NMS_IP_ADDR                  = 0x000C0100;
    public static final int CFG_COMP_NMS_IP_MASK                  = 0x000C0200;
    public static final int CFG_COMP_NMS_GATEWAY                  = 0x000C0300;

    // TLV Flags for CFG_COMP_NMS
    public static final int CFG_COMP_NMS_IP_ADDR_FLAG             = 0x00000001;
    public static final int CFG_COMP_NMS_IP_MASK_FLAG             = 0x00000002;
    public static final int CFG_COMP_NMS_GATEWAY_FLAG             = 0x00000004;

    // Interface config
    public static final int INTERFACE_MGR_TLV			  = 0x000D0000;
    /**
     * INTERFACE_MGR_IF_IDX, member 0x01, has no flag. The flags start at member 0x02 with bit 1 <<
     * (member - 2), so INTERFACE_MGR_PORT_AUTO_NEG, member 0x06, gets 0x10.
     */
    public static final int INTERFACE_MGR_IF_IDX              = 0x000D0100;
    public static final int INTERFACE_MGR_PORT_ENABLE         = 0x000D0200;
    public static final int INTERFACE_MGR_PORT_SPEED          = 0x000D0300;
    public static final int INTERFACE_MGR_PORT_DUPLEX         = 0x000D0400;
    public static final int INTERFACE_MGR_PORT_PRIORITY       = 0x000D0500;
    public static final int INTERFACE_MGR_PORT_AUTO_NEG       = 0x000D0600;

    // TLV Flags for INTERFACE_MANAGER
    public static final int INTERFACE_MGR_PORT_ENABLE_FLAG    = 0x00000001;
    public static final int INTERFACE_MGR_PORT_SPEED_FLAG     = 0x00000002;
    public static final int INTERFACE_MGR_PORT_DUPLEX_FLAG    = 0x00000004;
    public static final int INTERFACE_MGR_PORT_PRIORITY_FLAG  = 0x00000008;
    public static final int INTERFACE_MGR_PORT_AUTO_NEG_FLAG  = 0x00000010;

    // DUPLEX, SPEED, and PRIORITY
    public static final byte IM_SPEED10                        = 0x00;
    /**
     * Speed and duplex both reuse 0x00 and 0x01, while the priorities start at 0x02. A value of
     * 0x01 means 100 Mbit/s in a speed field and full duplex in a duplex field.
     */
    public static final byte IM_SPEED100                       = 0x01;
    public static final byte IM_FULL_DUPLEX                    = 0x01;
    public static final byte IM_HALF_DUPLEX                    = 0x00; 
    /**
     * Priority codes are 2 (high), 3 (medium) and 4 (low). The number grows as priority falls, so
     * taking the numeric maximum picks the lowest priority.
     */
    public static final byte IM_PRIO_HIGH             		   = 0x02;
    public static final byte IM_PRIO_MED              		   = 0x03; 
    public static final byte IM_PRIO_LOW              		   = 0x04;


    /* Vlan TLV */
    public static final int VLAN_TLV                          = 0x000E0000;
    /**
     * VLAN members of group 0x0E run from 0x01 to 0x05.
     */
    public static final int VLAN_IF_IDX			              = 0x000E0100;
    public static final int VLAN_ADD_FLAG			  		  = 0x000E0200;
    public static final int VLAN_NUM                          = 0x000E0300;
    public static final int VLAN_PRIORITY                     = 0x000E0400;
	public static final int VLAN_TAGGED                       = 0x000E0500;


    /* Vlan TLV Tag Flags */
    public static final int VLAN_IF_IDX_FLAG               = 0x00000001;
    /**
     * Each VLAN flag is 1 << (member - 1). VLAN_TAGGED, member 0x05, has flag 0x10.
     */
    public static final int VLAN_ADD_FLAG_FLAG             = 0x00000002;
    public static final int VLAN_NUM_FLAG                  = 0x00000004;
    public static final int VLAN_PRIORITY_FLAG             = 0x00000008;
    public static final int VLAN_TAGGED_FLAG               = 0x00000010;


    /* Ethernet Shortcut TLV */
    public static final int ETHERNET_SHORTCUT_TLV                    = 0x000F0000;
    /**
     * Ethernet shortcut members of group 0x0F run from 0x01 to 0x0C.
     */
    public static final int ETHERNET_SHORTCUT_PORT_NUM               = 0x000F0100;
    public static final int ETHERNET_SHORTCUT_ADD_FLAG               = 0x000F0200;
    public static final int ETHERNET_SHORTCUT_TUNNEL_NAME            = 0x000F0300;			
    public static final int ETHERNET_SHORTCUT_LOCAL_IP               = 0x000F0400;
    public static final int ETHERNET_SHORTCUT_LOCAL_MASK             = 0x000F0500;
    public static final int ETHERNET_SHORTCUT_LOCAL_GW               = 0x000F0600;
    public static final int ETHERNET_SHORTCUT_REMOTE_IP              = 0x000F0700;
    public static final int ETHERNET_SHORTCUT_ENCR_STATE             = 0x000F0800;
    public static final int ETHERNET_SHORTCUT_ENCR_KEY               = 0x000F0900;
    public static final int ETHERNET_SHORTCUT_TUNNEL_NAME_I18N       = 0x000F0A00;
    public static final int ETHERNET_SHORTCUT_CAPACITY               = 0x000F0B00;
    public static final int ETHERNET_SHORTCUT_LOGICAL_IF             = 0x000F0C00;

    /* Ethernet SC  TLV Tag Flags */
    public static final int ETHERNET_SHORTCUT_PORT_NUM_FLAG           = 0x00000001;
    /**
     * Each shortcut flag is 1 << (member - 1). ETHERNET_SHORTCUT_ENCR_KEY, member 0x09, has 0x100,
     * and ETHERNET_SHORTCUT_LOGICAL_IF, member 0x0C, has 0x800.
     */
    public static final int ETHERNET_SHORTCUT_ADD_FLAG_FLAG           = 0x00000002;
    public static final int ETHERNET_SHORTCUT_TUNNEL_NAME_FLAG        = 0x00000004;
    public static final int ETHERNET_SHORTCUT_LOCAL_IP_FLAG           = 0x00000008;
    public static final int ETHERNET_SHORTCUT_LOCAL_MASK_FLAG         = 0x00000010;
    public static final int ETHERNET_SHORTCUT_LOCAL_GW_FLAG           = 0x00000020;
    public static final int ETHERNET_SHORTCUT_REMOTE_IP_FLAG          = 0x00000040;
    public static final int ETHERNET_SHORTCUT_ENCR_STATE_FLAG         = 0x00000080;
    public static final int ETHERNET_SHORTCUT_ENCR_KEY_FLAG           = 0x00000100;
    public static final int ETHERNET_SHORTCUT_TUNNEL_NAME_I18N_FLAG   = 0x00000200;
    public static final int ETHERNET_SHORTCUT_CAPACITY_FLAG           = 0x00000400;
    public static final int ETHERNET_SHORTCUT_LOGICAL_IF_FLAG         = 0x00000800;
    
    /**
     * Shortcut kinds: client is 0x00 and mesh is 0x01, so a zeroed byte reads as a client
     * shortcut.
     */
    public static final byte ETHERNET_SC_CLIENT                       = 0x00;
    public static final byte ETHERNET_SC_MESH                         = 0x01;

    /*Mac Filter TLV */
    public static final int MAC_FILTER_TLV                         = 0x00100000;
    /**
     * MAC filter ids use group 0x10. MAC_FILTER_TLV, 0x00100000, is the same number as
     * NODE_MISC_NODE_TYPE_FLAG, so an id and a flag cannot be told apart by value alone.
     */
    public static final int MAC_FILTER_MAC_ADDR                    = 0x00100100;
    public static final int MAC_FILTER_TYPE                        = 0x00100200;
    public static final int MAC_FILTER_ADD_FLAG                    = 0x00100300;

    /* MAC Filter TLV Tag Flags */
    public static final int MAC_FILTER_MAC_ADDR_FLAG           = 0x00000001;
    public static final int MAC_FILTER_TYPE_FLAG                       = 0x00000002;
    public static final int MAC_FILTER_ADD_FLAG_FLAG           = 0x00000004;

    /* Gateway Group TLV */
    public static final int GATEWAY_GROUP_TLV                      = 0x00110000;
    /**
     * Gateway group members of group 0x11 run from 0x01 to 0x0A.
     */
    public static final int GATEWAY_GROUP_ADD_FLAG             = 0x00110100;
    public static final int GATEWAY_GROUP_ID                       = 0x00110200;
    public static final int GATEWAY_GROUP_NAME                 = 0x00110300;
    public static final int GATEWAY_GROUP_NUM_INTERF       = 0x00110400;
    public static final int GATEWAY_GROUP_INTERF_NO        = 0x00110500;
    public static final int GATEWAY_GROUP_INTERF_IP_ADDR   = 0x00110600;
    public static final int GATEWAY_GROUP_INTERF_IP_MASK   = 0x00110700;
    public static final int GATEWAY_GROUP_INTERF_DEFAULT_GW = 0x00110800;
    public static final int GATEWAY_GROUP_NODE_ID         = 0x00110900;
    public static final int GATEWAY_GROUP_NODE_IP_ADDR    = 0x00110A00;

    /* GG Tag Flags */
    public static final int GATEWAY_GROUP_ADD_FLAG_FLAG           = 0x00000001;
    /**
     * Only members 0x01 to 0x04 have flags, each 1 << (member - 1). The interface and node members
     * 0x05 to 0x0A have none here.
     */
    public static final int GATEWAY_GROUP_ID_FLAG                 = 0x00000002;
    public static final int GATEWAY_GROUP_NAME_FLAG               = 0x00000004;
    public static final int GATEWAY_GROUP_NUM_INTERF_FLAG         = 0x00000008;

    /* Gateway Group Interface config TLV */
    public static final int GG_INTERFACE_TLV                      = 0x00120000;
    /**
     * Gateway-group interface members of group 0x12 run from 0x01 to 0x08.
     */
    public static final int GG_INTERFACE_ADD_FLAG             	  = 0x00120100;
    public static final int GG_GROUP_ID                           = 0x00120200;
    public static final int GG_INTERF_NO                          = 0x00120300;
    public static final int GG_INTERF_IP_ADDR                     = 0x00120400;
    public static final int GG_INTERF_IP_MASK                     = 0x00120500;
    public static final int GG_INTERF_DEFAULT_GW                  = 0x00120600;
    public static final int GG_NODE_ID                            = 0x00120700;
    public static final int GG_NODE_IP_ADDR                       = 0x00120800;

    /* GG Tag Flags */
    public static final int GG_INTERFACE_ADD_FLAG_FLAG              = 0x00000001;
    /**
     * Each interface flag is 1 << (member - 1). GG_NODE_IP_ADDR, member 0x08, has 0x80, and all
     * eight flags together give 0xFF.
     */
    public static final int GG_GROUP_ID_FLAG                        = 0x00000002;
    public static final int GG_INTERF_NO_FLAG                       = 0x00000004;
    public static final int GG_INTERF_IP_ADDR_FLAG                  = 0x00000008;
    public static final int GG_INTERF_IP_MASK_FLAG                  = 0x00000010;
    public static final int GG_INTERF_DEFAULT_GW_FLAG               = 0x00000020;
    public static final int GG_NODE_ID_FLAG                         = 0x00000040;
    public static final int GG_NODE_IP_ADDR_FLAG                    = 0x00000080;

    /* Gateway Group Version TLV */
    public static final int GATEWAY_GROUP_VERSION_TLV               = 0x00130000;
    /**
     * The gateway group version group, 0x13, has one member, 0x01, with flag 0x1.
     */
    public static final int GATEWAY_GROUP_VERSION_NUM               = 0x00130100;

    /* GW Group Version TLV Flags */
    public static final int GATEWAY_GROUP_VERSION_NUM_FLAG         = 0x00000001;

    // DNDP:  Module Registration TLV
    /*
     * Module TLVs and flags
     */
    public static final int MODULE_MGR_TLV        = 0x00140000;
    /**
     * Module ids are members of group 0x14, and each member byte is the matching MODULE_* number
     * plus one. MODULE_NODE_MGR (0x0) pairs with 0x00140100, MODULE_NMS (0x5) with 0x00140600, and
     * MODULE_MHN_CFG (0x10) with 0x00141100.
     */
    public static final int MODULE_NODE_MGR_TLV   = 0x00140100;
    public static final int MODULE_ETHER_DRV_TLV  = 0x00140200;
    public static final int MODULE_RADIO_DRV_TLV  = 0x00140300;
    public static final int MODULE_IFM_TLV        = 0x00140400;
    public static final int MODULE_SYS_MGR_TLV    = 0x00140500;
    public static final int MODULE_NMS_TLV        = 0x00140600;
    public static final int MODULE_MAM_TLV        = 0x00140700;
    public static final int MODULE_STATS_MGR_TLV  = 0x00140800;
    public static final int MODULE_PASSWD_MGR_TLV = 0x00140900;

    public static final int MODULE_TRANSENG_MGR_TLV = 0x00140A00;
    public static final int MODULE_GWAY_TLV       = 0x00140B00;
    public static final int MODULE_AP_MGR_TLV     = 0x00140C00;
    public static final int MODULE_STRT_MGR_TLV   = 0x00140D00;
    public static final int MODULE_LEM_MGR_TLV 	  = 0x00140E00;
    public static final int MODULE_FMRP_TLV       = 0x00140F00;
    public static final int MODULE_NW_CFG_TLV     = 0x00141000;
    public static final int MODULE_MHN_CFG_TLV    = 0x00141100;


    /**
     * Module numbers run from 0x0 to 0x10 without gaps, seventeen in all. As bytes they stay well
     * below the 127 limit.
     */
    public static final byte MODULE_NODE_MGR          = 0x0;
    public static final byte MODULE_ETHER_DRV         = 0x1;
    public static final byte MODULE_RADIO_DRV         = 0x2;
    public static final byte MODULE_IFM               = 0x3;
    public static final byte MODULE_SYS_MGR           = 0x4;
    public static final byte MODULE_NMS               = 0x5;
    public static final byte MODULE_MAM               = 0x6;
    public static final byte MODULE_STATS_MGR         = 0x7;
    public static final byte MODULE_PASSWD_MGR        = 0x8;
    public static final byte MODULE_TE_MGR            = 0x9;

    public static final byte MODULE_GWAY              = 0xA;
    public static final byte MODULE_AP_MGR            = 0xB;
    public static final byte MODULE_STRT_MGR          = 0xC;    
    public static final byte MODULE_LEM_MGR           = 0xD;  
    public static final byte MODULE_FMRP              = 0xE;
    public static final byte MODULE_NW_CFG            = 0xF;
    public static final byte MODULE_MHN_CFG           = 0x10;

    // Module TLV Flags
    public static final int MODULE_NODE_MGR_FLAG    = 0x00000001;
    /**
     * Each module flag is 1 << module number. MODULE_NMS is 0x5 and MODULE_NMS_FLAG is 1 << 5 =
     * 0x20; MODULE_MHN_CFG is 0x10 and its flag is 1 << 16 = 0x10000. A mask covering all
     * seventeen modules is therefore (1 << 17) - 1 = 0x1FFFF.
     */
    public static final int MODULE_ETHER_DRV_FLAG   = 0x00000002;
    public static final int MODULE_RADIO_DRV_FLAG   = 0x00000004;
    public static final int MODULE_IFM_FLAG         = 0x00000008;
    public static final int MODULE_SYS_MGR_FLAG     = 0x00000010;
    public static final int MODULE_NMS_FLAG         = 0x00000020;
    public static final int MODULE_MAM_FLAG         = 0x00000040;
    public static final int MODULE_STATS_MGR_FLAG   = 0x00000080;
    public static final int MODULE_PASSWD_MGR_FLAG  = 0x00000100;
    public static final int MODULE_TRANSENG_MGR_FLAG= 0x00000200;

    public static final int MODULE_GWAY_FLAG        = 0x00000400;
    public static final int MODULE_AP_MGR_FLAG      = 0x00000800;
    public static final int MODULE_STRT_MGR_FLAG    = 0x00001000;
    public static final int MODULE_LEM_MGR_FLAG     = 0x00002000;
    public static final int MODULE_FMRP_FLAG        = 0x00004000;
    public static final int MODULE_NW_CFG_FLAG      = 0x00008000;
    public static final int MODULE_MHN_CFG_FLAG     = 0x00010000;

    /* Head Node Info Begin */
    public static final int HEAD_NODE_IP_TLV        = 0x00150000;
    /**
     * The head node group, 0x15, has one member, the address id 0x00150100. Its flag is 0x1.
     */
    public static final int HEAD_NODE_IP_ADDR_TLV   = 0x00150100;

    public static final int HEAD_NODE_IP_ADDR_FLAG  = 0x00000001;
    /* Head Node Info End */

    /* Bound definitions */
    public static final int BOUNDS_RADIO_TLV               = 0x00160000;
    /**
     * Bounds members of group 0x16 run from 0x01 to 0x08.
     */
    public static final int BOUNDS_RADIO_NUM_PROTOCOL      = 0x00160100;
    public static final int BOUNDS_RADIO_NUM_CHANNEL       = 0x00160200;
    public static final int BOUNDS_RADIO_PROTOCOL          = 0x00160300;
    public static final int BOUNDS_RADIO_CHANNEL           = 0x00160400;
    public static final int BOUNDS_RADIO_MAX_POWER         = 0x00160500;
    public static final int BOUNDS_RADIO_MIN_POWER         = 0x00160600;
    public static final int BOUNDS_RADIO_DFS_ENABLE        = 0x00160700;
    /**
     * BOUNDS_RADIO_IFINDEX, member 0x08, has no flag. The other seven flags are 1 << (member - 1),
     * ending with DFS enable at 0x40.
     */
    public static final int BOUNDS_RADIO_IFINDEX           = 0x00160800;

    public static final int BOUNDS_RADIO_NUM_PROTOCOL_FLAG  = 0x00000001;
    public static final int BOUNDS_RADIO_NUM_CHANNEL_FLAG   = 0x00000002;
    public static final int BOUNDS_RADIO_PROTOCOL_FLAG      = 0x00000004;    
    public static final int BOUNDS_RADIO_CHANNEL_FLAG       = 0x00000008;
    public static final int BOUNDS_RADIO_MAX_POWER_FLAG     = 0x00000010;
    public static final int BOUNDS_RADIO_MIN_POWER_FLAG     = 0x00000020;
    public static final int BOUNDS_RADIO_DFS_ENABLE_FLAG    = 0x00000040;

    /* Cpu Information TLV */
    public static final int CPU_INFO_TLV           		  = 0x00170000;
    /**
     * CPU info members run from 0x01 to 0x05. Each flag is 1 << (member - 1), so all five together
     * give 0x1F.
     */
    public static final int CPU_INFO_PROC         		  = 0x00170100;
    public static final int CPU_INFO_HARD         		  = 0x00170200;
    public static final int CPU_INFO_MIPS         		  = 0x00170300;
    public static final int CPU_INFO_SER         		  = 0x00170400;
    public static final int CPU_INFO_REV         		  = 0x00170500;

     /* CPU Info TLV Flags*/
    public static final int CPU_INFO_PROC_FLAG   	  	  = 0x00000001;
    public static final int CPU_INFO_HARD_FLAG        	  = 0x00000002;
    public static final int CPU_INFO_MIPS_FLAG            = 0x00000004;
    public static final int CPU_INFO_SER_FLAG		      = 0x00000008;
    public static final int CPU_INFO_REV_FLAG             = 0x00000010;

    /* Encryption config for TBRPF messages */
    public static final int ENCRYPTION_OBJ_TLV        	  = 0x00180000;
    /**
     * The encryption members are 0x01 and 0x02, with flags 0x1 and 0x2.
     */
    public static final int ENCRYPTION_OBJ_AES_FLAG 	  = 0x00180100;
    public static final int ENCRYPTION_OBJ_AES_KEY		  = 0x00180200;
    public static final int ENCRYPTION_OBJ_AES_FLAG_FLAG  = 0x00000001;
    public static final int ENCRYPTION_OBJ_AES_KEY_FLAG   = 0x00000002;
    /**
     * 0xfffffffc is ~(0x1 | 0x2), the same value as NODE_RADIO_INVERSE_WEP_FLAG. ANDing a mask
     * with it clears both encryption flags, so 0x3 becomes 0.
     */
    public static final int ENCRYPTION_OBJ_INVERSE_AES_KEY_FLAG  = 0xfffffffc;

    /* Radio PerfomanceeTLV */
    public static final int RADIO_PERF_TLV = 0x00190000;
    /**
     * Radio perf is group 0x19, with members 0x01 to 0x0F without gaps and no flag block. Group
     * bytes are hex, so the next group number is 0x1A (static routes, further down), not 0x20.
     */
    public static final int RADIO_PERF_IF_INDEX = 0x00190100;
    public static final int RADIO_PERF_OP_BYTES = 0x00190200;
    public static final int RADIO_PERF_IN_BYTES = 0x00190300;
    public static final int RADIO_PERF_DRP_PKT	= 0x00190400;
    public static final int RADIO_PERF_RET_PKT	= 0x00190500;
    public static final int RADIO_PERF_OP_PKT	= 0x00190600;
    public static final int RADIO_PERF_IN_PKT	= 0x00190700;
    public static final int RADIO_PERF_RET_FAIL_PKT	= 0x00190800;
    public static final int RADIO_PERF_TX_ERROR_PKT= 0x00190900;
    public static final int RADIO_PERF_RX_ERROR_PKT	= 0x00190A00;
    public static final int RADIO_PERF_RSSI	= 0x00190B00;
    public static final int RADIO_PERF_LINK_QUALITY	= 0x00190C00;
    public static final int RADIO_PERF_NOISE_LEVEL	= 0x00190D00;
    public static final int RADIO_USED_ANTENNA_TX = 0x00190E00;
    public static final int RADIO_USED_ANTENNA_RX = 0x00190F00;

    /* Vtrunk TLV */
    public static final int VTRUNK_TLV                    	  = 0x00200000;
    /**
     * Group 0x20 is 32 in decimal. It follows 0x1F (the virtual mesh group further down), not
     * 0x19.
     */
    public static final int VTRUNK_IDX 				      	  = 0x00200100;
    public static final int VTRUNK_TRUNK                  	  = 0x00200200;
    public static final int VTRUNK_MID                    	  = 0x00200300;
    public static final int VTRUNK_MFLAG		          	  = 0x00200400;
    public static final int VTRUNK_NATIVEID				      = 0x00200500;

    /* VTRUNK TLV Tag Flags */
    public static final int VTRUNK_IDX_FLAG                   = 0x00000001;
    public static final int VTRUNK_TRUNK_FLAG                 = 0x00000002;
    public static final int VTRUNK_MID_FLAG           		  = 0x00000004;
    public static final int VTRUNK_MFLAG_FLAG     			  = 0x00000008;
    public static final int VTRUNK_NATIVEID_FLAG              = 0x00000010;

    /* Gateway Interface Login config */
    public static final int GATEWAY_LOGIN_INTF_TLV 			  = 0x00210000;
    /**
     * Gateway login members 0x01 to 0x05 of group 0x21 have no flag block.
     */
    public static final int GATEWAY_LOGIN_INTF_GRP_NAME 	  = 0x00210100;
    public static final int GATEWAY_LOGIN_INTF_GRP_ID    	  = 0x00210200;
    public static final int GATEWAY_LOGIN_INTF_NUM_INTF 	  = 0x00210300;
    public static final int GATEWAY_LOGIN_INTF_IP_ADDR 		  = 0x00210400;
    public static final int GATEWAY_LOGIN_INTF_USE_FLAG 	  = 0x00210500;

    /* Uptime transaction id for MAM */
    public static final int UPTIME_TRANS_ID          	  		= 2147483;

    /* File Updowload/Download TLV */
    public static final int FILE_DATA_TLV 					  = 0x00220000;
    /**
     * File data members run from 0x01 to 0x05, and each flag is 1 << (member - 1). A chunk
     * carrying name, offset and bytes has the mask 0x1 | 0x2 | 0x8 = 0xB.
     */
    public static final int FILE_DATA_FILE_NAME 			  = 0x00220100;
    public static final int FILE_DATA_FILE_OFFSET 			  = 0x00220200;
    public static final int FILE_DATA_FILE_FINAL_SEG   		  = 0x00220300;
    public static final int FILE_DATA_FILE_BYTES 			  = 0x00220400;
    public static final int FILE_DATA_FILE_UPDOWN             = 0x00220500;
    public static final int FILE_DATA_FILE_NAME_FLAG          = 0x00000001;
    public static final int FILE_DATA_FILE_OFFSET_FLAG        = 0x00000002;
    public static final int FILE_DATA_FILE_FINAL_SEG_FLAG     = 0x00000004;
    public static final int FILE_DATA_FILE_BYTES_FLAG         = 0x00000008;
    public static final int FILE_DATA_FILE_UPDOWN_FLAG        = 0x00000010;

    //Updowload/Downlaod  up or down option
    public static final byte FILE_UPLOAD         = 0x01;   // upload
    /**
     * Direction codes run from 0x01 to 0x03. 0 is not used, so a zeroed byte names no direction.
     */
    public static final byte FILE_DOWNLOAD       = 0x02;   // download
    public static final byte FILE_CLI_COMMAND    = 0x03;   // executing cli command

    /* Bridge Group TLV */
    public static final int BRIDGE_GROUP_TLV                  = 0x00230000;
    /**
     * Bridge group members of group 0x23 run from 0x01 to 0x13 without gaps.
     */
    public static final int BRIDGE_GROUP_ADD_FLAG             = 0x00230100;
    public static final int BRIDGE_GROUP_ID                   = 0x00230200;
    public static final int BRIDGE_GROUP_NAME                 = 0x00230300;
    public static final int BRIDGE_GROUP_NUM_INTERF           = 0x00230400;
    public static final int BRIDGE_GROUP_INTERF_ID            = 0x00230500;
    public static final int BRIDGE_GROUP_INTERF_IP_ADDR       = 0x00230600;
    public static final int BRIDGE_GROUP_INTERF_IP_MASK       = 0x00230700;
    public static final int BRIDGE_GROUP_INTERF_DEFAULT_GW    = 0x00230800;
    public static final int BRIDGE_GROUP_INTERF_REMOTE_IP_ADDR= 0x00230900;
    public static final int BRIDGE_GROUP_INTERF_NODE_IP_ADDR  = 0x00230A00;
    public static final int BRIDGE_GROUP_INTERF_REMOTE_MESH_ID= 0x00230B00;
    public static final int BRIDGE_GROUP_INTERF_KEY_FLAG      = 0x00230C00;
    public static final int BRIDGE_GROUP_INTERF_KEY_STR       = 0x00230D00;
    public static final int BRIDGE_GROUP_INTERF_TYPE          = 0x00230E00;
    public static final int BRIDGE_GROUP_INTERF_PORT_NUM      = 0x00230F00;
    public static final int BRIDGE_GROUP_INTERF_ESSID         = 0x00231000;
    public static final int BRIDGE_GROUP_INTERF_RADIO_MODE    = 0x00231100;
    public static final int BRIDGE_GROUP_INTERF_RADIO_CHANNEL = 0x00231200;
    public static final int BRIDGE_GROUP_NAME_I18N            = 0x00231300;

    /* BG Tag Flags */
    public static final int BRIDGE_GROUP_ADD_FLAG_FLAG           = 0x00000001;
    /**
     * Only five bridge group members have flags. Members 0x01 to 0x04 use 1 << (member - 1), and
     * BRIDGE_GROUP_NAME_I18N, member 0x13, takes the next bit, 0x10.
     */
    public static final int BRIDGE_GROUP_ID_FLAG                 = 0x00000002;
    public static final int BRIDGE_GROUP_NAME_FLAG               = 0x00000004;
    public static final int BRIDGE_GROUP_NUM_INTERF_FLAG         = 0x00000008;
    public static final int BRIDGE_GROUP_NAME_I18N_FLAG          = 0x00000010;



    /**
     * Bridge interface types: Ethernet is 0x00 and radio is 0x01, so a zeroed byte reads as
     * Ethernet.
     */
    public static final byte BRIDGE_GROUP_INTERF_TYPE_ETHERNET  = 0x00;
    public static final byte BRIDGE_GROUP_INTERF_TYPE_RADIO     = 0x01;

    /* Bridge Group Interface config TLV */
    public static final int BG_INTERFACE_TLV                      = 0x00240000;
    /**
     * Bridge interface members of group 0x24 run from 0x01 to 0x10.
     */
    public static final int BG_INTERFACE_ADD_FLAG                 = 0x00240100;
    public static final int BG_GROUP_ID                           = 0x00240200;
    public static final int BG_INTERF_ID                          = 0x00240300;
    public static final int BG_INTERF_IP_ADDR                     = 0x00240400;
    public static final int BG_INTERF_IP_MASK                     = 0x00240500;
    public static final int BG_INTERF_DEFAULT_GW                  = 0x00240600;
    public static final int BG_INTERF_REMOTE_IP_ADDR              = 0x00240700;
    public static final int BG_INTERF_NODE_IP_ADDR                = 0x00240800;
    public static final int BG_INTERF_REMOTE_MESH_ID              = 0x00240900;
    public static final int BG_INTERF_KEY_FLAG	                  = 0x00240A00;
    public static final int BG_INTERF_KEY_STR   	              = 0x00240B00;
    public static final int BG_INTERF_TYPE                        = 0x00240C00;
    public static final int BG_INTERF_PORT_NUM                    = 0x00240D00;
    public static final int BG_INTERF_ESSID                       = 0x00240E00;
    public static final int BG_INTERF_RADIO_MODE                  = 0x00240F00;
    public static final int BG_INTERF_RADIO_CHANNEL               = 0x00241000;

    /* BG Tag Flags */
    public static final int BG_INTERFACE_ADD_FLAG_FLAG                 = 0x00000001;
    /**
     * Members 0x01 to 0x08 use 1 << (member - 1). BG_INTERF_REMOTE_MESH_ID (0x09) has no flag, so
     * from BG_INTERF_KEY_FLAG (0x0A) on the bit is 1 << (member - 2), ending with the radio
     * channel, member 0x10, at 0x4000.
     */
    public static final int BG_GROUP_ID_FLAG                           = 0x00000002;
    public static final int BG_INTERF_ID_FLAG                          = 0x00000004;
    public static final int BG_INTERF_IP_ADDR_FLAG                     = 0x00000008;
    public static final int BG_INTERF_IP_MASK_FLAG                     = 0x00000010;
    public static final int BG_INTERF_DEFAULT_GW_FLAG                  = 0x00000020;
    public static final int BG_INTERF_REMOTE_IP_ADDR_FLAG              = 0x00000040;
    public static final int BG_INTERF_NODE_IP_ADDR_FLAG                = 0x00000080;
    public static final int BG_INTERF_KEY_FLAG_FLAG	                   = 0x00000100;
    public static final int BG_INTERF_KEY_STR_FLAG   	               = 0x00000200;
    public static final int BG_INTERF_TYPE_FLAG                        = 0x00000400;
    public static final int BG_INTERF_PORT_NUM_FLAG                    = 0x00000800;
    public static final int BG_INTERF_ESSID_FLAG                       = 0x00001000;
    public static final int BG_INTERF_RADIO_MODE_FLAG                  = 0x00002000;
    public static final int BG_INTERF_RADIO_CHANNEL_FLAG               = 0x00004000;

    /* Multicast TLV */
    public static final int MULTICAST_TLV                          = 0x00250000;
    /**
     * Multicast members of group 0x25 run from 0x01 to 0x04, and each flag is 1 << (member - 1).
     */
    public static final int MULTICAST_IP                       = 0x00250100;
    public static final int MULTICAST_NUM_NODES                    = 0x00250200;
    public static final int MULTICAST_NODE_IP                  = 0x00250300;
    public static final int MULTICAST_ADD_FLAG             = 0x00250400;

    /* Multicast TLV Tag Flags */
    public static final int MULTICAST_IP_FLAG                       = 0x00000001;
    public static final int MULTICAST_NUM_NODES_FLAG           = 0x00000002;
    public static final int MULTICAST_NODE_IP_FLAG                 = 0x00000004;
    public static final int MULTICAST_ADD_FLAG_FLAG        = 0x00000008;

    /* Gateway Server TLV */
    public static final int GATEWAY_SERVER_TLV                     = 0x00260000;
    /**
     * Gateway server members of group 0x26 run from 0x01 to 0x1D without gaps.
     */
    public static final int GATEWAY_SERVER_ADD_FLAG                = 0x00260100;
    public static final int GATEWAY_SERVER_ID                      = 0x00260200;
    public static final int GATEWAY_SERVER_NAME                    = 0x00260300;
    public static final int GATEWAY_SERVER_NUM_INTERF              = 0x00260400;
    public static final int GATEWAY_SERVER_KEY_FLAG                = 0x00260500;
    public static final int GATEWAY_SERVER_KEY_STR                 = 0x00260600;
    public static final int GATEWAY_SERVER_SRV_PRIMARY_IP_ADDR     = 0x00260700;
    public static final int GATEWAY_SERVER_INTERF_ID               = 0x00260800;
    public static final int GATEWAY_SERVER_INTERF_IP_ADDR          = 0x00260900;
    public static final int GATEWAY_SERVER_INTERF_IP_MASK          = 0x00260A00;
    public static final int GATEWAY_SERVER_INTERF_DEFAULT_GW       = 0x00260B00;
    public static final int GATEWAY_SERVER_INTERF_NODE_IP_ADDR     = 0x00260C00;
    public static final int GATEWAY_SERVER_INTERF_PORT_NUM         = 0x00260D00;
    public static final int GATEWAY_SERVER_INTERF_SRV_PRIMARY_IP_ADDR = 0x00260E00;
    public static final int GATEWAY_SERVER_INTERF_SRV_IP_MASK      = 0x00260F00;
    public static final int GATEWAY_SERVER_INTERF_SRV_DEFAULT_GW   = 0x00261000;
    public static final int GATEWAY_SERVER_INTERF_SRV_PORT_NUM     = 0x00261100;
    public static final int GATEWAY_SERVER_INTERF_TUNNEL_NAME      = 0x00261200;
    public static final int GATEWAY_SERVER_NAME_I18N               = 0x00261300;
    public static final int GATEWAY_SERVER_INTERF_TUNNEL_NAME_I18N = 0x00261400;
    public static final int GATEWAY_SERVER_INTERF_CAPACITY         = 0x00261500;
    public static final int GATEWAY_SERVER_INTERF_PRIMARY_LOGICAL_IF = 0x00261600;
    public static final int GATEWAY_SERVER_INTERF_SVR_LOGICAL_IF   = 0x00261700;
    public static final int GATEWAY_SERVER_SRV_FLAG                = 0x00261800;
    public static final int GATEWAY_SERVER_SRV_SECONDARY_IP_ADDR   = 0x00261900;
    public static final int GATEWAY_SERVER_INTERF_SRV_SECONDARY_IP_ADDR = 0x00261A00; 
    public static final int GATEWAY_SERVER_SYNC_TUNNEL_NAME_I18N   = 0x00261B00; 
    public static final int GATEWAY_SERVER_SYNC_LOGICAL_IF         = 0x00261C00; 
    public static final int GATEWAY_SERVER_INTERF_SECONDARY_LOGICAL_IF = 0x00261D00; 

    /* GS Tag Flags */
    public static final int GATEWAY_SERVER_ADD_FLAG_FLAG                = 0x00000001;
    /**
     * Members 0x01 to 0x07 use 1 << (member - 1). After that only some members have flags, and
     * those flags follow the listing order: GATEWAY_SERVER_NAME_I18N (member 0x13) takes 0x80 and
     * GATEWAY_SERVER_INTERF_SECONDARY_LOGICAL_IF (0x1D) takes 0x20000.
     */
    public static final int GATEWAY_SERVER_ID_FLAG                      = 0x00000002;
    public static final int GATEWAY_SERVER_NAME_FLAG                    = 0x00000004;
    public static final int GATEWAY_SERVER_NUM_INTERF_FLAG              = 0x00000008;
    public static final int GATEWAY_SERVER_KEY_FLAG_FLAG                = 0x00000010;
    public static final int GATEWAY_SERVER_KEY_STR_FLAG                 = 0x00000020;
    public static final int GATEWAY_SERVER_SRV_PRIMARY_IP_ADDR_FLAG     = 0x00000040;
    public static final int GATEWAY_SERVER_NAME_I18N_FLAG               = 0x00000080;
    public static final int GATEWAY_SERVER_INTERF_TUNNEL_NAME_I18N_FLAG = 0x00000100;
    public static final int GATEWAY_SERVER_INTERF_CAPACITY_FLAG         = 0x00000200;
    public static final int GATEWAY_SERVER_INTERF_PRIMARY_LOGICAL_IF_FLAG = 0x00000400;
    public static final int GATEWAY_SERVER_INTERF_SVR_LOGICAL_IF_FLAG   = 0x00000800;
    public static final int GATEWAY_SERVER_SRV_FLAG_FLAG                = 0x00001000;
    public static final int GATEWAY_SERVER_SRV_SECONDARY_IP_ADDR_FLAG   = 0x00002000;
    public static final int GATEWAY_SERVER_INTERF_SRV_SECONDARY_IP_ADDR_FLAG = 0x00004000;
    public static final int GATEWAY_SERVER_SYNC_TUNNEL_NAME_I18N_FLAG   = 0x00008000;
    public static final int GATEWAY_SERVER_SYNC_LOGICAL_IF_FLAG         = 0x00010000;
    public static final int GATEWAY_SERVER_INTERF_SECONDARY_LOGICAL_IF_FLAG = 0x00020000; 

    /* Gateway Server Interface config TLV */
    public static final int GS_INTERFACE_TLV                        = 0x00270000;
    /**
     * Gateway server interface members of group 0x27 run from 0x01 to 0x13 without gaps.
     */
    public static final int GS_INTERFACE_ADD_FLAG                   = 0x00270100;
    public static final int GS_GROUP_ID                             = 0x00270200;
    public static final int GS_INTERF_ID                            = 0x00270300;
    public static final int GS_INTERF_IP_ADDR                       = 0x00270400;
    public static final int GS_INTERF_IP_MASK                       = 0x00270500;
    public static final int GS_INTERF_DEFAULT_GW                    = 0x00270600;
    public static final int GS_INTERF_NODE_IP_ADDR                  = 0x00270700;
    public static final int GS_INTERF_PORT_NUM                      = 0x00270800;
    public static final int GS_INTERF_SRV_PRIMARY_IP_ADDR           = 0x00270900;
    public static final int GS_INTERF_SRV_IP_MASK                   = 0x00270A00;
    public static final int GS_INTERF_SRV_DEFAULT_GW                = 0x00270B00;
    public static final int GS_INTERF_SRV_PORT_NUM                  = 0x00270C00;
    public static final int GS_INTERF_TUNNEL_NAME                       = 0x00270D00;
    public static final int GS_INTERF_TUNNEL_NAME_I18N              = 0x00270E00;
    public static final int GS_INTERF_CAPACITY                      = 0x00270F00;
    public static final int GS_INTERF_PRIMARY_LOGICAL_IF            = 0x00271000;
    public static final int GS_INTERF_SVR_LOGICAL_IF                = 0x00271100;
    public static final int GS_INTERF_SRV_SECONDARY_IP_ADDR         = 0x00271200;
    public static final int GS_INTERF_SECONDARY_LOGICAL_IF          = 0x00271300;


    /* GS Tag Flags */
    public static final int GS_INTERFACE_ADD_FLAG_FLAG                 = 0x00000001;
    /**
     * Every member of this group has a flag, and each flag is 1 << (member - 1).
     * GS_INTERF_SRV_PRIMARY_IP_ADDR, member 0x09, has 0x100, and the last member, 0x13, has
     * 0x40000.
     */
    public static final int GS_GROUP_ID_FLAG                           = 0x00000002;
    public static final int GS_INTERF_ID_FLAG                          = 0x00000004;
    public static final int GS_INTERF_IP_ADDR_FLAG                     = 0x00000008;
    public static final int GS_INTERF_IP_MASK_FLAG                     = 0x00000010;
    public static final int GS_INTERF_DEFAULT_GW_FLAG                  = 0x00000020;
    public static final int GS_INTERF_NODE_IP_ADDR_FLAG                = 0x00000040;
    public static final int GS_INTERF_PORT_NUM_FLAG                    = 0x00000080;
    public static final int GS_INTERF_SRV_PRIMARY_IP_ADDR_FLAG         = 0x00000100;
    public static final int GS_INTERF_SRV_IP_MASK_FLAG                 = 0x00000200;
    public static final int GS_INTERF_SRV_DEFAULT_GW_FLAG              = 0x00000400;
    public static final int GS_INTERF_SRV_PORT_NUM_FLAG                = 0x00000800;
    public static final int GS_INTERF_TUNNEL_NAME_FLAG                 = 0x00001000;
    /**
     * This is the flag for member 0x0E, GS_INTERF_TUNNEL_NAME_I18N. The flag name contains SRV but
     * the id name does not.
     */
    public static final int GS_INTERF_SRV_TUNNEL_NAME_I18N_FLAG        = 0x00002000;
    public static final int GS_INTERF_CAPACITY_FLAG                    = 0x00004000;
    public static final int GS_INTERF_PRIMARY_LOGICAL_IF_FLAG          = 0x00008000;
    public static final int GS_INTERF_SVR_LOGICAL_IF_FLAG              = 0x00010000;
    public static final int GS_INTERF_SRV_SECONDARY_IP_ADDR_FLAG       = 0x00020000;
    public static final int GS_INTERF_SECONDARY_LOGICAL_IF_FLAG        = 0x00040000;

    /* Bridge Link Fault */
    public static final int BRIDGE_FAULT_TLV                       = 0x00280000;
    /**
     * Bridge fault members of group 0x28 run from 0x01 to 0x03, with no flag block.
     */
    public static final int BRIDGE_FAULT_GRP_ID                    = 0x00280100;
    public static final int BRIDGE_FAULT_INTF_ID                   = 0x00280200;
    public static final int BRIDGE_FAULT_LINK_STATUS               = 0x00280300; 

    /**
     * These use the same 0/1/2 numbering as LINK_DOWN, LINK_UP and LINK_UNKNOWN, so a status byte
     * decodes the same way for ports and for bridge links.
     */
    public static final int BRIDGE_LINK_UNKNOWN                    = 2;
    public static final int BRIDGE_LINK_UP                         = 1;
    public static final int BRIDGE_LINK_DOWN                       = 0;

    /* DFS related event */
    public static final int DFS_EVENT_TLV                          = 0x00290000;
    /**
     * DFS event members of group 0x29 run from 0x01 to 0x08.
     */
    public static final int DFS_EVENT_OPER_FREQ                    = 0x00290100;
    public static final int DFS_EVENT_RADIO_CHAN                   = 0x00290200;
    public static final int DFS_EVENT_NODE_IP                      = 0x00290300;
    public static final int DFS_EVENT_NOL_NUM_CHAN                 = 0x00290400;
    public static final int DFS_EVENT_NOL_CHAN_NO                  = 0x00290500;
    public static final int DFS_EVENT_IF_INDEX                     = 0x00290600;
    public static final int DFS_EVENT_RADAR_STATE                  = 0x00290700; 
    public static final int DFS_EVENT_RADAR_INDEX                  = 0x00290800; 

    /**
     * Only members 0x01 to 0x05 have flags, each 1 << (member - 1). Interface index, radar state
     * and radar index have none.
     */
    public static final int DFS_EVENT_OPER_FREQ_FLAG               = 0x00000001;
    public static final int DFS_EVENT_RADIO_CHAN_FLAG              = 0x00000002;
    public static final int DFS_EVENT_NODE_IP_FLAG                 = 0x00000004;
    public static final int DFS_EVENT_NOL_NUM_CHAN_FLAG            = 0x00000008;
    public static final int DFS_EVENT_NOL_CHAN_NO_FLAG             = 0x00000010;
    /* Radar States */
    public static final byte RADAR_DETECTED                        = 0x01;
    /**
     * Radar state is 0x01 when radar is detected and 0x00 when it is cleared.
     */
    public static final byte RADAR_CLEARED                         = 0x00;

    /* ULM related defines */
    public static final byte  DFS_ENABLE_BIT      		 		= 0x01;
    /**
     * These are single bits in one byte and can be OR'ed. DFS enabled on a 20 MHz channel is 0x01
     * | 0x10 = 0x11, and the 20 MHz bit is tested with (b & CHBW_20MHZ_BIT) != 0. The five bits
     * together occupy 0x1F.
     */
    public static final byte  LICENSING_BAND_BIT	    		= 0x02;
    public static final byte  CHBW_5MHZ_BIT	    		  		= 0x04;
    public static final byte  CHBW_10MHZ_BIT	    		  	= 0x08;
    public static final byte  CHBW_20MHZ_BIT	    		  	= 0x10;

    /**
     * Unlike the bits above, these bandwidth codes hold the width itself: 0x05, 0x0A and 0x14 are
     * 5, 10 and 20 in decimal, so they can be compared by size.
     */
    public static final byte  FT_RADIO_CHBW_5MHZ				= 0x05;
    public static final byte  FT_RADIO_CHBW_10MHZ				= 0x0A;
    public static final byte  FT_RADIO_CHBW_20MHZ				= 0x14;

	/**
	 * License codes 0x00 to 0x02 are exclusive values. 0x00 is the temporary license, so a zeroed
	 * byte reads as that.
	 */
	public static final byte    HOTVIEWPRO_TEMP_LICENSED	    = 0x00;
	public static final byte    HOTVIEWPRO_LICENSED	            = 0x01;
    public static final byte    HOTVIEW_LITE                    = 0x02;

    

    /* Addition/deletion of third party AP's in non-Bravo nodes */
    public static final int THIRD_PARTY_AP_TLV                     = 0x00300000;
    /**
     * Third-party AP members of group 0x30 run from 0x01 to 0x04, and each flag is 1 << (member -
     * 1).
     */
    public static final int THIRD_PARTY_AP_IP                      = 0x00300100;
    public static final int THIRD_PARTY_AP_URL                     = 0x00300200;
    public static final int THIRD_PARTY_AP_NAME                    = 0x00300300;
    public static final int THIRD_PARTY_AP_ADD_FLAG                = 0x00300400;

    public static final int THIRD_PARTY_AP_IP_FLAG                 = 0x00000001;
    public static final int THIRD_PARTY_AP_URL_FLAG                = 0x00000002;
    public static final int THIRD_PARTY_AP_NAME_FLAG               = 0x00000004;
    public static final int THIRD_PARTY_AP_ADD_FLAG_FLAG           = 0x00000008;

    /**
     * Search group 0x31 has members 0x01 and 0x02 and no flags.
     */
    public static final int THIRD_PARTY_AP_SEARCH_TLV                   = 0x00310000;
    public static final int THIRD_PARTY_AP_MAC_ADDRESS_SEARCH           = 0x00310100;
	public static final int THIRD_PARTY_AP_WITH_MAC_ADDRESS_FOUND       = 0x00310200;	


    /* Static Routes Config TLV */
    public static final int STATIC_ROUTE_CFG_TLV                   = 0x001A0000;
    /**
     * Static route members of group 0x1A run from 0x01 to 0x0A. Group numbers 0x1A to 0x1F fall
     * numerically between radio perf (0x19) and vtrunk (0x20), although they are listed later.
     */
    public static final int STATIC_ROUTE_CFG_ROUTE_ID              = 0x001A0100;
    public static final int STATIC_ROUTE_CFG_ROUTE_LEN             = 0x001A0200;
    public static final int STATIC_ROUTE_CFG_CLIENT_PORT           = 0x001A0300;
    public static final int STATIC_ROUTE_CFG_OPERATION             = 0x001A0400;
    public static final int STATIC_ROUTE_CFG_ADD_FLAG              = 0x001A0500;
    public static final int STATIC_ROUTE_CFG_NODE_IP               = 0x001A0600;
    public static final int STATIC_ROUTE_CFG_IN_IF_ID              = 0x001A0700;
    public static final int STATIC_ROUTE_CFG_OUT_IF_ID             = 0x001A0800;
    public static final int STATIC_ROUTE_CFG_NODE_ORDER            = 0x001A0900;
    public static final int STATIC_ROUTE_CFG_SRC_NODE_IP           = 0x001A0A00;

    /* Static Routes Flags */
    public static final int STATIC_ROUTE_CFG_ROUTE_ID_FLAG         = 0x00000001;
    /**
     * Each static route flag is 1 << (member - 1). STATIC_ROUTE_CFG_SRC_NODE_IP, member 0x0A, has
     * 0x200.
     */
    public static final int STATIC_ROUTE_CFG_ROUTE_LEN_FLAG        = 0x00000002;
    public static final int STATIC_ROUTE_CFG_CLIENT_PORT_FLAG      = 0x00000004;
    public static final int STATIC_ROUTE_CFG_OPERATION_FLAG        = 0x00000008;
    public static final int STATIC_ROUTE_CFG_ADD_FLAG_FLAG         = 0x00000010;
    public static final int STATIC_ROUTE_CFG_NODE_IP_FLAG          = 0x00000020;
    public static final int STATIC_ROUTE_CFG_IN_IF_ID_FLAG         = 0x00000040;
    public static final int STATIC_ROUTE_CFG_OUT_IF_ID_FLAG        = 0x00000080;
    public static final int STATIC_ROUTE_CFG_NODE_ORDER_FLAG       = 0x00000100;
    public static final int STATIC_ROUTE_CFG_SRC_NODE_IP_FLAG      = 0x00000200;

    /* Static Routes Fault TLV */
    public static final int STATIC_ROUTE_FAULT_TLV                 = 0x001B0000;
    /**
     * Static route fault members are 0x01 and 0x02, with flags 0x1 and 0x2.
     */
    public static final int STATIC_ROUTE_FAULT_ROUTE_ID            = 0x001B0100;
    public static final int STATIC_ROUTE_FAULT_STATUS              = 0x001B0200;

    /* Static Routes fault status */
    public static final int STATIC_ROUTE_FAULT_ROUTE_ID_FLAG       = 0x00000001;
    public static final int STATIC_ROUTE_FAULT_STATUS_FLAG         = 0x00000002;

    /* Static Routes fault for all the routes for Link Detail Messages */
    public static final int STATIC_ROUTE_FIRST_RADIO_LINK_TYPE     = 0x00050000;
    /**
     * Numerically, 0x00050000 equals FIRST_RADIO_IF_INDEX (5) << 16, 0x00060000 equals
     * SECOND_RADIO_IF_INDEX (6) << 16, and 0x000D0000 equals 13 << 16. The same three numbers are
     * the group ids CFG_ACCOUNT_MGMT_TLV, OTHER_TLV and INTERFACE_MGR_TLV, so a value alone does
     * not say which is meant.
     */
    public static final int STATIC_ROUTE_SECOND_RADIO_LINK_TYPE    = 0x00060000;
    public static final int STATIC_ROUTE_BONDED_RADIO_LINK_TYPE    = 0x000D0000;
    public static final int STATIC_ROUTE_INPUT_IF_ID_FOR_SRC_NODE  = 0x00000000;
    public static final int STATIC_ROUTE_OUTPUT_IF_ID_FOR_DST_NODE = 0x00000000;

   /* Destination elimnation TLV */
    public static final int LINK_EILIMINATE_TLV                    = 0x001C0000;
    /**
     * Link elimination members of group 0x1C run from 0x01 to 0x04. Only address (0x1) and add
     * (0x2) have flags; the two interface indexes have none.
     */
    public static final int LINK_EILIMINATE_IP_ADDR                = 0x001C0100;
    public static final int LINK_EILIMINATE_ADD_FLAG               = 0x001C0200;
    public static final int LINK_EILIMINATE_LIF_INDEX              = 0x001C0300;
    public static final int LINK_EILIMINATE_RIF_INDEX              = 0x001C0400;

    public static final int LINK_EILIMINATE_IP_ADDR_FLAG            = 0x00000001;
    public static final int LINK_EILIMINATE_ADD_FLAG_FLAG           = 0x00000002;    

    // Static Routes Perf TLV
    public static final int STATIC_ROUTE_PERF_TLV                   = 0x001D0000;
    /**
     * Static route perf members of group 0x1D run from 0x01 to 0x05, with no flag block.
     */
    public static final int STATIC_ROUTE_PERF_NUM_ROUTES          	= 0x001D0100;
    public static final int STATIC_ROUTE_PERF_ROUTE_ID            	= 0x001D0200;
    public static final int STATIC_ROUTE_PERF_SRC_IP              	= 0x001D0300;
    public static final int STATIC_ROUTE_PERF_RCV_PKTS            	= 0x001D0400;
    public static final int STATIC_ROUTE_PERF_FWD_PKTS            	= 0x001D0500;

    // Node Users TLVs
    public static final int CFG_NODE_USER_MGMT_TLV                  = 0x001E0000;
    /**
     * Node user members of group 0x1E run from 0x01 to 0x0A.
     */
    public static final int CFG_ROOT_USER_NAME						= 0x001E0100;
    public static final int CFG_ROOT_PASSWORD						= 0x001E0200;
    public static final int CFG_KEPOLO_USER_NAME					= 0x001E0300;
    public static final int CFG_KEPOLO_PASSWORD						= 0x001E0400;    
    public static final int CFG_CLI_USER_NAME						= 0x001E0500;
    public static final int CFG_CLI_PASSWORD						= 0x001E0600;
    public static final int CFG_KEPOLO_ACCT_STATUS					= 0x001E0700;
	public static final int CFG_CLI_ACCT_STATUS						= 0x001E0800;
   	public static final int CFG_TELNET_STATUS						= 0x001E0900;
	public static final int CFG_ROOT_ACCT_STATUS					= 0x001E0A00;

	// Node Users TLV Flags
    public static final int CFG_ROOT_USER_NAME_FLAG                = 0x00000001;
    /**
     * Only four node-user flags exist: root user name 0x1, KEPOLO user name (member 0x03) 0x2, CLI
     * user name (0x05) 0x4 and telnet status (0x09) 0x8. The bit does not follow the member byte,
     * and the password and account-status members have no flag.
     */
    public static final int CFG_KEPOLO_USER_NAME_FLAG              = 0x00000002;
    public static final int CFG_CLI_USER_NAME_FLAG                  = 0x00000004;
    public static final int CFG_TELNET_STATUS_FLAG                  = 0x00000008;
	
	/**
	 * Account kinds 1 to 3 for the node password manager. 0 matches none of them.
	 */
	public static final byte  FT_NODE_PWD_MGR_ACC_ROOT	=  1;	//Root Account
	public static final byte  FT_NODE_PWD_MGR_ACC_SUPPORT =  2;
	public static final byte  FT_NODE_PWD_MGR_ACC_CLI =  3;
	
	
	//Virtual Mesh TLVs
	public static final int VIRTUAL_MESH_CFG_TLV                    = 0x001F0000;
	/**
	 * Virtual mesh members of group 0x1F run from 0x01 to 0x04. This is the last group of the 0x1A
	 * to 0x1F run.
	 */
	public static final int VIRTUAL_MESH_ID                         = 0x001F0100;
	public static final int VIRTUAL_MESH_MESH_ID_PARTOF_VMESH       = 0x001F0200;
	public static final int VIRTUAL_MESH_ADD_FLAG                   = 0x001F0300;
	public static final int VIRTUAL_MESH_NAME                       = 0x001F0400;

	//Virtual Mesh TLVs Flags
	public static final int VIRTUAL_MESH_ID_FLAG                    = 0x00000001;
	/**
	 * Each virtual mesh flag is 1 << (member - 1), so all four together give 0xF.
	 */
	public static final int VIRTUAL_MESH_MESH_ID_PARTOF_VMESH_FLAG = 0x00000002;
	public static final int VIRTUAL_MESH_ADD_FLAG_FLAG              = 0x00000004;
	public static final int VIRTUAL_MESH_NAME_FLAG                  = 0x00000008;
	
    // Application To AP peering 
    public static final int FT_AP_INFO_TLV                          = 0x00320000; 
	/**
	 * AP info members of group 0x32 run from 0x01 to 0x0B.
	 */
	public static final int FT_AP_IP_ADDR                           = 0x00320100;
	public static final int FT_AP_IP_MASK                           = 0x00320200;
	public static final int FT_AP_MAC_ADDR                          = 0x00320300;
	public static final int FT_AP_SERIAL                            = 0x00320400;
	public static final int FT_AP_DHCP_STATE                        = 0x00320500;	
	public static final int FT_AP_ADD_FLAG                          = 0x00320600;	
	public static final int FT_GATEWAY_IP_ADDR                      = 0x00320700;
	public static final int FT_GATEWAY_IP_MASK                      = 0x00320800;
	public static final int FT_AP_BSSID                             = 0x00320900;
	public static final int FT_AP_GROUP_NAME                        = 0x00320A00;
	public static final int FT_AP_VLAN_ID                           = 0x00320B00;

	public static final int FT_AP_IP_ADDR_FLAG                      = 0x00000001;
	public static final int FT_AP_IP_MASK_FLAG                      = 0x00000002;
	public static final int FT_AP_MAC_ADDR_FLAG                     = 0x00000004;
	public static final int FT_AP_SERIAL_FLAG                       = 0x00000008;
	public static final int FT_AP_DHCP_STATE_FLAG                   = 0x00000010;
	public static final int FT_AP_ADD_FLAG_FLAG                     = 0x00000020;
	/**
	 * The AP flag bits skip 0x40 and 0x80. Members 0x01 to 0x06 use 1 << (member - 1), ending at
	 * 0x20; members 0x07 to 0x0B use 1 << (member + 1), so FT_AP_VLAN_ID (0x0B) has 0x1000.
	 */
	public static final int FT_GATEWAY_IP_ADDR_FLAG                 = 0x00000100;
	public static final int FT_GATEWAY_IP_MASK_FLAG                 = 0x00000200;
	public static final int FT_AP_BSSID_FLAG                        = 0x00000400;		
	public static final int FT_AP_GROUP_NAME_FLAG                   = 0x00000800;
	public static final int FT_AP_VLAN_ID_FLAG                      = 0x00001000;
	

	/**
	 * Groups 0x33, 0x34 and 0x35 are bare group ids, with no members or flags.
	 */
	public static final int FT_AP_UP_TLV                            = 0x00330000; 
	public static final int FT_AP_DOWN_TLV                          = 0x00340000; 

	public static final int FT_AP_DETECT_TLV                        = 0x00350000;
	
	/* Rmm radio rates types*/
	public static final byte    FT_RMM_RADIO_RATE_UNKNOWN           = 0x00;
    /**
     * Rate codes run from 0x00 to 0x14. 0x00 is unknown, 0x01 is auto, and the rest are fixed
     * rates.
     */
    public static final byte    FT_RMM_RADIO_RATE_AUTO              = 0x01;
    public static final byte    FT_RMM_RADIO_RATE_1M                = 0x02;
    public static final byte    FT_RMM_RADIO_RATE_2M                = 0x03;
    public static final byte    FT_RMM_RADIO_RATE_5_5M              = 0x04;
    public static final byte    FT_RMM_RADIO_RATE_6M                = 0x05;
    public static final byte    FT_RMM_RADIO_RATE_11M               = 0x06;
    public static final byte    FT_RMM_RADIO_RATE_12M               = 0x07;
    public static final byte    FT_RMM_RADIO_RATE_18M               = 0x08;
    public static final byte    FT_RMM_RADIO_RATE_24M               = 0x09;
    public static final byte    FT_RMM_RADIO_RATE_36M               = 0x0A;
    public static final byte    FT_RMM_RADIO_RATE_48M               = 0x0B;
    public static final byte    FT_RMM_RADIO_RATE_54M               = 0x0C;
    public static final byte    FT_RMM_RADIO_RATE_108M              = 0x0D;
	/**
	 * After 0x0D (108M) the codes go back down to 9M, 1.5M and so on, so code order is not speed
	 * order: 0x0E (9M) is slower than 0x0C (54M).
	 */
	public static final byte	FT_RMM_RADIO_RATE_9M                = 0x0E;
	public static final byte	FT_RMM_RADIO_RATE_1_5M              = 0x0F;
	public static final byte	FT_RMM_RADIO_RATE_3M                = 0x10;
	public static final byte	FT_RMM_RADIO_RATE_4_5M              = 0x11;
	public static final byte	FT_RMM_RADIO_RATE_2_25M             = 0x12;
	public static final byte	FT_RMM_RADIO_RATE_27M               = 0x13;
	public static final byte	FT_RMM_RADIO_RATE_13_5M             = 0x14;
        /**
         * 0x15 is one above the highest rate code, 0x14, so code < FT_RMM_RADIO_RATE_MAX accepts
         * every listed code, including 0x00.
         */
        public static final byte	FT_RMM_RADIO_RATE_MAX			= 0x15;
    /* Gateway controller TLV values */
    public static final int GW_CONTROLLER_TLV                = 0x00360000;

    /* List of values under gateway controller */
    public static final int GW_CTRL_LOCAL_IPADDR_TLV        = 0x00360100;
    /**
     * Gateway controller members of group 0x36 run from 0x01 to 0x0C.
     */
    public static final int GW_CTRL_SUBNET_MASK_TLV          = 0x00360200;
    public static final int GW_CTRL_GW_IPADDR_TLV            = 0x00360300;
    public static final int GW_CTRL_REMOTE_IPADDR_TLV        = 0x00360400;
    public static final int GW_CTRL_AES_TYPE_TLV             = 0x00360500;
    public static final int GW_CTRL_AES_KEY_TLV              = 0x00360600;
    public static final int GW_CTRL_ID_TLV                   = 0x00360700;
    public static final int GW_CTRL_PORT_NUM_TLV             = 0x00360800;
    public static final int GW_CTRL_TUNNEL_NAME_TLV          = 0x00360900;
    public static final int GW_CTRL_IPADDR_TLV               = 0x00360A00;
    public static final int GW_CTRL_TUNNEL_ADD_TLV           = 0x00360B00;
    public static final int GW_CTRL_TUNNEL_STATUS_TLV        = 0x00360C00;

    /* List of flags supported by the above TLV's */
    /* Main flag */
    public static final int GW_CONTROLLER_FLAG               = 0x00000001;
    /**
     * The main flag takes bit 0x1, so each member flag is 1 << member: GW_CTRL_LOCAL_IPADDR (0x01)
     * has 0x2 and GW_CTRL_TUNNEL_ADD (0x0B) has 0x800. GW_CTRL_TUNNEL_STATUS (0x0C) has no flag.
     */
    public static final int GW_CTRL_LOCAL_IPADDR_FLAG        = 0x00000002;
    public static final int GW_CTRL_SUBNET_MASK_FLAG         = 0x00000004;
    public static final int GW_CTRL_GW_IPADDR_FLAG           = 0x00000008;
    public static final int GW_CTRL_REMOTE_IPADDR_FLAG       = 0x00000010;
    public static final int GW_CTRL_AES_TYPE_FLAG            = 0x00000020;
    public static final int GW_CTRL_AES_KEY_FLAG             = 0x00000040;
    public static final int GW_CTRL_ID_FLAG                  = 0x00000080;
    public static final int GW_CTRL_PORT_NUM_FLAG            = 0x00000100;
    public static final int GW_CTRL_TUNNEL_NAME_FLAG         = 0x00000200;
    public static final int GW_CTRL_IPADDR_FLAG              = 0x00000400;
    public static final int GW_CTRL_TUNNEL_ADD_FLAG          = 0x00000800;

    /**
     * 0x20 is 32, the same cap as the other 32-character name limits. A passphrase may be up to
     * 64.
     */
    public static final short MAX_NAME_LEN              	 = 0x20;
    public static final short MAX_PASSPHRASE_LEN             = 64;

    /**
     * Up to 16 virtual APs. This is an int, like MAX_NUM_RADIOS, so it needs a cast to be stored
     * in a byte.
     */
    public static final int MAX_VAPS = 16;

	//Radio configuration, 2.4 and 5 GHz
    public static final int  NODE_RADIO2_CFG_TLV		     	= 0x002a0000;
    /**
     * Radio2 members of group 0x2a run from 0x01 to 0x0E.
     */
    public static final int  NODE_RADIO2_BONDED_RADIO_CHAN		= 0x002a0100;
    public static final int  NODE_RADIO2_BONDED_RADIO_MODE		= 0x002a0200;
    public static final int  NODE_RADIO2_UNBONDED_RADIO_CHAN	= 0x002a0300;
    public static final int  NODE_RADIO2_UNBONDED_RADIO_MODE	= 0x002a0400;
    public static final int  NODE_RADIO2_PRIMARY_NODE_CHANNEL_ALLOC = 0x002a0500;
    public static final int  NODE_RADIO2_NODE_IP_CHANNEL_ALLOC      = 0x002a0600;
    public static final int  NODE_RADIO2_SYNTHESIS_LEVEL      	    = 0x002a0700;
    public static final int  NODE_RADIO2_BONDED				= 0x002a0800;
    public static final int  NODE_RADIO2_IFINDEX			= 0x002a0900;
    public static final int  NODE_RADIO2_PERIODICITY		= 0x002a0A00;
    public static final int  NODE_RADIO2_IMP_EXP 	        = 0x002a0B00;
    public static final int  NODE_RADIO2_CA_REC_ENABLE 	    = 0x002a0C00;
    public static final int  NODE_RADIO2_BONDED_RADIO_CHANBW= 0x002a0D00;
    public static final int  NODE_RADIO2_UNBONDED_RADIO_CHANBW       = 0x002a0E00;

    // NODE_RADIO2 TLV Flags 
	 public static final int  NODE_RADIO2_BONDED_RADIO_FLAG        = 0x00000001;
	 /**
	  * There are four flags for fourteen members, so a flag bit cannot be derived from a member
	  * byte. Import/export, member 0x0B, has 0x4, and NODE_RADIO2_CA_REC_ENABLE, member 0x0C, has
	  * 0x8.
	  */
	 public static final int  NODE_RADIO2_UNBONDED_RADIO_FLAG      = 0x00000002;
         public static final int  NODE_RADIO2_IMP_EXP_FLAG              = 0x00000004;
          public static final int  NODE_RADIO2_CA_REC_ENABLE_FLAG       = 0x00000008;

	 /*
	  *  Radio indices 
	  */
	 
     public static final byte  FIRST_RADIO_IF_INDEX       = 5;
     /**
      * Radio interface indexes start at 5, not 0 or 1: the first radio is 5 and the second is 6.
      * These match the shifted values in STATIC_ROUTE_FIRST_RADIO_LINK_TYPE and
      * STATIC_ROUTE_SECOND_RADIO_LINK_TYPE.
      */
     public static final byte  SECOND_RADIO_IF_INDEX      = 6;

	 /*
	  * Radio specific configuration 
	  */
     public static final int  NODE_SPECIFIC_RADIO2_CFG_TLV	     		   = 0x002b0000;
     /**
      * Radio-specific members run from 0x01 to 0x0E, and NODE_SPECIFIC_RADIO2_RADIO_STATE uses
      * member 0x11. Members 0x0F and 0x10 of group 0x2b are unassigned.
      */
     public static final int  NODE_SPECIFIC_RADIO2_IFINDEX			           = 0x002b0100;
     public static final int  NODE_SPECIFIC_RADIO2_RADIO_MAC	    		   = 0x002b0200;
     public static final int  NODE_SPECIFIC_RADIO2_ANT_TYPE			           = 0x002b0300;
     public static final int  NODE_SPECIFIC_RADIO2_RADIO_TX_POW				   = 0x002b0400;
     public static final int  NODE_SPECIFIC_RADIO2_SERIAL				       = 0x002b0500;    
     public static final int  NODE_SPECIFIC_RADIO2_RADIO_TYPE	 			   = 0x002b0600;
     public static final int  NODE_SPECIFIC_RADIO2_ANT_DIV			           = 0x002b0700;    
     public static final int  NODE_SPECIFIC_RADIO2_RADIO_RATE				   = 0x002b0800;
     public static final int  NODE_SPECIFIC_RADIO2_MAN_OVER_FLAG			   = 0x002b0900; 	
     public static final int  NODE_SPECIFIC_RADIO2_MAN_OVER_MODE			   = 0x002b0A00; 	
     public static final int  NODE_SPECIFIC_RADIO2_MAN_OVER_CHAN			   = 0x002b0B00;
     public static final int  NODE_SPECIFIC_RADIO2_MAN_OVER_CHANBW 	  = 0x002b0C00;
     public static final int  NODE_SPECIFIC_RADIO2_ANT_GAIN                = 0x002b0D00;
     public static final int  NODE_SPECIFIC_RADIO2_FRAG_THRESHOLD          = 0x002b0E00;
     public static final int  NODE_SPECIFIC_RADIO2_RADIO_STATE             = 0x002b1100;

     //Radio specific  TLV Flags 
     public static final int  NODE_SPECIFIC_RADIO2_ANT_TYPE_FLAG             = 0x00000001;
     /**
      * There are eight flags, 0x01 to 0x80, none tied to the member byte: ANT_GAIN (member 0x0D)
      * has 0x20, RADIO_STATE (0x11) has 0x40 and FRAG_THRESHOLD (0x0E) has 0x80. The interface
      * index, MAC, serial, radio type and the manual override mode, channel and bandwidth members
      * have no flag.
      */
     public static final int  NODE_SPECIFIC_RADIO2_RADIO_TX_POW_FLAG         = 0x00000002;
     public static final int  NODE_SPECIFIC_RADIO2_ANT_DIV_FLAG              = 0x00000004; 
     public static final int  NODE_SPECIFIC_RADIO2_RADIO_RATE_FLAG           = 0x00000008;
     public static final int  NODE_SPECIFIC_RADIO2_MAN_OVER_FLAG_FLAG        = 0x00000010;
     public static final int  NODE_SPECIFIC_RADIO2_ANT_GAIN_FLAG             = 0x00000020;
     public static final int  NODE_SPECIFIC_RADIO2_RADIO_STATE_FLAG          = 0x00000040;
     public static final int  NODE_SPECIFIC_RADIO2_FRAG_THRESHOLD_FLAG       = 0x00000080;

	
	// Vlan feature flags
	public static final byte FT_VLAN_ENABLE                                         = 0x01;
	/**
	 * VLAN feature state: 0x01 means enabled and 0x00 disabled. MAX_VLAN_SIZE caps it at 32.
	 */
	public static final byte FT_VLAN_DISABLE                                        = 0x00;
	public static final int  MAX_VLAN_SIZE                                                  = 32;
	
	// GDR VLAN TLVs
	public static final byte GDR_VLAN_ADD_FLAG                                      = 0x01;
    /**
     * GDR_VLAN_ADD_FLAG is a byte value, 0x01, not a flag bit like the ints further down. The GDR
     * VLAN ids are members 0x01 to 0x06 of group 0x2C.
     */
    public static final int GDR_VLAN_TLV                                            = 0x002C0000;
    public static final int GDR_VLAN_IF_IDX                                         = 0x002C0100;
	public static final int GDR_VLAN_PVID_TLV                                       = 0x002C0200;
    public static final int GDR_VLAN_TAGGED_TLV                                     = 0x002C0300;
    public static final int GDR_VLAN_ID_TLV                                         = 0x002C0400;
    public static final int GDR_VLAN_STATE_TLV                                      = 0x002C0500;
    public static final int GDR_VLAN_INFO_TLV                                       = 0x002C0600;
         
    /**
     * GDR VLAN flags follow their own order: interface index (member 0x01) 0x1, info (0x06) 0x2,
     * PVID (0x02) 0x4 and tagged (0x03) 0x8. The id and state members have no flag.
     */
    public static final int GDR_VLAN_IF_IDX_FLAG                                    = 0x00000001;
    public static final int GDR_VLAN_INFO_FLAG                                      = 0x00000002;
    public static final int GDR_VLAN_PVID_FLAG                                      = 0x00000004;
    public static final int GDR_VLAN_TAGGED_FLAG                                    = 0x00000008;
	
	/* AP controller TLV values */
    public static final int AP_CONTROLLER_TLV                = 0x00370000;

    /* List of values under AP controller */
    public static final int AP_CTRL_LOCAL_IPADDR_TLV         = 0x00370100;
    /**
     * AP controller members of group 0x37 run from 0x01 to 0x0B.
     */
    public static final int AP_CTRL_SUBNET_MASK_TLV          = 0x00370200;
    public static final int AP_CTRL_GW_IPADDR_TLV            = 0x00370300;
    public static final int AP_CTRL_REMOTE_IPADDR_TLV        = 0x00370400;
    public static final int AP_CTRL_AES_TYPE_TLV             = 0x00370500;
    public static final int AP_CTRL_AES_KEY_TLV              = 0x00370600;
    public static final int AP_MAC_ADDR_TLV             = 0x00370700;
    public static final int AP_SERIAL_TLV               = 0x00370800;
    public static final int AP_CTRL_NODE_TYPE_TLV    = 0x00370900;
    public static final int AP_CTRL_ROAMING_MODE_TLV    = 0x00370A00;
    public static final int AP_CTRL_INFO_TLV                = 0x00370B00;

    /* List of flags supported by the above TLV's */
    /* Main flag */
    public static final int AP_CONTROLLER_FLAG               = 0x00000001;
    /**
     * As with the gateway controller, bit 0x1 is the main flag, and members 0x01 to 0x06 use 1 <<
     * member, so the AES key (0x06) gets 0x40. Node type (0x09) and roaming mode (0x0A) then take
     * 0x80 and 0x100, and the MAC, serial and info members have none.
     */
    public static final int AP_CTRL_LOCAL_IPADDR_FLAG        = 0x00000002;
    public static final int AP_CTRL_SUBNET_MASK_FLAG         = 0x00000004;
    public static final int AP_CTRL_GW_IPADDR_FLAG           = 0x00000008;
    public static final int AP_CTRL_REMOTE_IPADDR_FLAG       = 0x00000010;
    public static final int AP_CTRL_AES_TYPE_FLAG            = 0x00000020;
    public static final int AP_CTRL_AES_KEY_FLAG             = 0x00000040;
    public static final int AP_CTRL_NODE_TYPE_FLAG       = 0x00000080;
    public static final int AP_CTRL_ROAMING_MODE_FLAG    = 0x00000100;


    // mobile node present state information	
    public static final int NODE_MOBILE_INFO_TLV   			     = 0x00380000;
	/**
	 * Mobile info members of group 0x38 run from 0x01 to 0x08: four static-side fields, then four
	 * neighbour fields.
	 */
	public static final int NODE_MOBILE_STATIC_MESH_ID			= 0x00380100;
	public static final int NODE_MOBILE_STATIC_IPADDR   	    = 0x00380200;
	public static final int NODE_MOBILE_STATIC_ATTACH_TYPE    	= 0x00380300;
	public static final int NODE_MOBILE_STATIC_MACADDR    	    = 0x00380400;

	public static final int NODE_MOBILE_NBR_MESH_ID    		    = 0x00380500;
	public static final int NODE_MOBILE_NBR_IPADDR    		    = 0x00380600;
	public static final int NODE_MOBILE_NBR_ATTACH_TYPE   		= 0x00380700;
	public static final int NODE_MOBILE_NBR_MACADDR   		    = 0x00380800;

	/**
	 * Each mobile flag is 1 << (member - 1). The static-side flags fill the low nibble, 0x0F, and
	 * the neighbour flags fill the next nibble, 0xF0.
	 */
	public static final int NODE_MOBILE_STATIC_MESH_ID_FLAG    		    = 0x00000001;
	public static final int NODE_MOBILE_STATIC_IPADDR_FLAG   			= 0x00000002;
	public static final int NODE_MOBILE_STATIC_ATTACH_TYPE_FLAG    		= 0x00000004;
	public static final int NODE_MOBILE_STATIC_MACADDR_FLAG    		    = 0x00000008;

	public static final int NODE_MOBILE_NBR_MESH_ID_FLAG    		    = 0x00000010;
	public static final int NODE_MOBILE_NBR_IPADDR_FLAG    				= 0x00000020;
	public static final int NODE_MOBILE_NBR_ATTACH_TYPE_FLAG   			= 0x00000040;
	public static final int NODE_MOBILE_NBR_MACADDR_FLAG   		    	= 0x00000080;

    //NODE MESH Vlan id
    public static final int NODE_MESH_VLAN_TLV                      = 0x00390000;
    /**
     * Mesh VLAN members of group 0x39 run from 0x01 to 0x03. Only the id (0x1) and status (0x2)
     * have flags; the add member has none.
     */
    public static final int NODE_MESH_VLAN_ID_TLV                   = 0x00390100;
    public static final int NODE_MESH_VLAN_STATUS_TLV               = 0x00390200;
	public static final int NODE_MESH_VLAN_ADD_TLV               	= 0x00390300;

    public static final int NODE_MESH_VLAN_ID_FLAG                  = 0x00000001;
    public static final int NODE_MESH_VLAN_STATUS_FLAG              = 0x00000002;

    /* Linear Redundancy */
    public static final String LINEAR_GROUP_NAME	 = "Linear Redundancy Group";
    /**
     * The marker's text is the word EMPTY_STRING itself, twelve characters long, so it is not an
     * empty string. A check for the marker must compare with equals against this constant.
     */
    public static final String LINEAR_EMPTY_STRING   = "EMPTY_STRING";
    public static final int LINEAR_REDUNDANCY_TLV    = 0x003A0000;
    public static final int LINEAR_GROUP_NAME_TLV    = 0x003A0100;
    public static final int LINEAR_STATE_TLV         = 0x003A0200;
    public static final int LINEAR_GWI_INDEX_TLV     = 0x003A0300;
    public static final int LINEAR_GWI_COUNT_TLV     = 0x003A0400;
    public static final int LINEAR_GWI_IPADDR_TLV    = 0x003A0500;

    /**
     * Each linear redundancy flag is 1 << (member - 1), for members 0x01 to 0x05 of group 0x3A.
     */
    public static final int LINEAR_GROUP_NAME_FLAG   = 0x00000001;
    public static final int LINEAR_STATE_FLAG        = 0x00000002;
    public static final int LINEAR_GWI_INDEX_FLAG    = 0x00000004;
    public static final int LINEAR_GWI_COUNT_FLAG    = 0x00000008;
    public static final int LINEAR_GWI_IPADDR_FLAG   = 0x00000010;

    /*GEMINI related Misc config TLVs */
    public static final int GEMINI_MISC_CONFIG_TLV   = 0x003B0000;
	/**
	 * Members 0x01 and 0x02 of group 0x3B, with flags 0x1 and 0x2.
	 */
	public static final int HYBRID_VLAN_STATE_TLV    = 0x003B0100;
	public static final int MOBILITY_SCAN_STATE_TLV    = 0x003B0200;

	public static final int HYBRID_VLAN_STATE_FLAG    = 0x00000001;
	public static final int MOBILITY_SCAN_STATE_FLAG    = 0x00000002;

    /* fmpr routes */
    public static final int FMRP_ROUTE_TLV           = 0x003C0000;
    /**
     * FMRP route members of group 0x3C run from 0x01 to 0x05.
     */
    public static final int FMRP_NODE_IP             = 0x003C0100;
    public static final int FMRP_NODE_INPUT_INTF     = 0x003C0200;
    public static final int FMRP_NODE_INPUT_NUM      = 0x003C0300;
    public static final int FMRP_NODE_OUTPUT_INTF    = 0x003C0400;
    public static final int FMRP_NODE_OUTPUT_NUM     = 0x003C0500;

    /**
     * Each route flag is 1 << (member - 1), so all five together give 0x1F.
     */
    public static final int FMRP_NODE_IP_FLAG         =  0x00000001;
    public static final int FMRP_NODE_INPUT_INTF_FLAG =  0x00000002;
    public static final int FMRP_NODE_INPUT_NUM_FLAG  =  0x00000004;
    public static final int FMRP_NODE_OUTPUT_INTF_FLAG =  0x00000008;
    public static final int FMRP_NODE_OUTPUT_NUM_FLAG  =  0x00000010;

    /* New Gateway interface group member  TLV  */
    public static final int NEW_GATEWAY_INTF_TLV		        = 0x003D0000;
    /**
     * New gateway interface members of group 0x3D run from 0x01 to 0x0C, and their flags follow
     * right after.
     */
    public static final int NEW_GW_INTF_GRP_NAME		        = 0x003D0100;
    public static final int NEW_GW_INTF_ID  					= 0x003D0200;
    public static final int NEW_GW_INTF_PRIMARY_IP_ADDR         = 0x003D0300;
    public static final int NEW_GW_INTF_SECONDARY_IP_ADDR       = 0x003D0400;
    public static final int NEW_GW_INTF_IP_ADDR		            = 0x003D0500;
    public static final int NEW_GW_INTF_IP_MASK		            = 0x003D0600;
    public static final int NEW_GW_INTF_DEFAULT_GW 		        = 0x003D0700;
    public static final int NEW_GW_INTF_PORT_NUM      		    = 0x003D0800;
    public static final int NEW_GW_INTF_CAPACITY	            = 0x003D0900;
    public static final int NEW_GW_INTF_ADD_STATE        		= 0x003D0A00;
    public static final int NEW_GW_INTF_GRP_ID			        = 0x003D0B00;
    public static final int NEW_GW_INTF_REDUNDANCY_STATE        = 0x003D0C00;
    /**
     * Each interface flag is 1 << (member - 1). NEW_GW_INTF_CAPACITY, member 0x09, has 0x100, and
     * the last member, 0x0C, has 0x800.
     */
    public static final int NEW_GW_INTF_GRP_NAME_FLAG 		    = 0x00000001;
    public static final int NEW_GW_INTF_ID_FLAG               	= 0x00000002;
    public static final int NEW_GW_INTF_PRIMARY_IP_ADDR_FLAG    = 0x00000004;
    public static final int NEW_GW_INTF_SECONDARY_IP_ADDR_FLAG  = 0x00000008;
    public static final int NEW_GW_INTF_IP_ADDR_FLAG   			= 0x00000010;
    public static final int NEW_GW_INTF_IP_MASK_FLAG            = 0x00000020;
    public static final int NEW_GW_INTF_DEFAULT_GW_FLAG         = 0x00000040;
    public static final int NEW_GW_INTF_PORT_NUM_FLAG        	= 0x00000080;
    public static final int NEW_GW_INTF_CAPACITY_FLAG           = 0x00000100;
    public static final int NEW_GW_INTF_ADD_STATE_FLAG          = 0x00000200;
    public static final int NEW_GW_INTF_GRP_ID_FLAG 		    = 0x00000400;
    public static final int NEW_GW_INTF_REDUNDANCY_STATE_FLAG   = 0x00000800;

    /* New Gateway server group member  TLV  */
    public static final int NEW_GATEWAY_SERVER_TLV      	    	= 0x003E0000;

    /**
     * New gateway server members of group 0x3E run from 0x01 to 0x17.
     */
    public static final int NEW_GW_SERVER_GRP_ID			   	    = 0x003E0100;
    public static final int NEW_GW_SERVER_GRP_NAME		   	  	    = 0x003E0200;
    public static final int NEW_GW_SERVER_REDUNDANCY_STATE  	    = 0x003E0300;
    public static final int NEW_GW_SERVER_PRIMARY_IP_ADDR       	= 0x003E0400;
    public static final int NEW_GW_SERVER_SECONDARY_IP_ADDR     	= 0x003E0500;
    public static final int NEW_GW_SERVER_IP_MASK		        	= 0x003E0600;
    public static final int NEW_GW_SERVER_DEFAULT_GW			   	= 0x003E0700;
    public static final int NEW_GW_SERVER_PORT_NUM 		   	    = 0x003E0800;
    public static final int NEW_GW_SERVER_KEY_STATE 	       		= 0x003E0900;
    public static final int NEW_GW_SERVER_KEY_STR 	       		    = 0x003E0A00;
    public static final int NEW_GW_SERVER_ADD_TLV 				    = 0x003E0B00;
    public static final int NEW_GW_SERVER_NUM_INTERF  			    = 0x003E0C00;

    public static final int NEW_GW_SERVER_INTERF_ID       			= 0x003E0D00;
    public static final int NEW_GW_SERVER_INTERF_IP_ADDR    		= 0x003E0E00;
    public static final int NEW_GW_SERVER_INTERF_ADD_STATE      	= 0x003E0F00;
    public static final int NEW_GW_SERVER_STATE		      			= 0x003E1000;
    public static final int NEW_GW_SERVER_INTERF_IP_MASK 		    = 0x003E1100;
    public static final int NEW_GW_SERVER_INTERF_DEFAULT_GW 	    = 0x003E1200;
    public static final int NEW_GW_SERVER_INTERF_PORT_NUM 	  	    = 0x003E1300;
    public static final int NEW_GW_SERVER_INTERF_CAPACITY  		    = 0x003E1400;
    /**
     * Node type, active address and standby address (members 0x15 to 0x17) have no flag.
     */
    public static final int NEW_GW_SERVER_NODE_TYPE  			    = 0x003E1500;
    public static final int NEW_GW_SERVER_ACTIVE_IP_ADDR  			= 0x003E1600;
    public static final int NEW_GW_SERVER_STANDBY_IP_ADDR 			= 0x003E1700;

    /**
     * For members 0x01 to 0x14 each flag is 1 << (member - 1). NEW_GW_SERVER_KEY_STR, member 0x0A,
     * has 0x200, and NEW_GW_SERVER_INTERF_CAPACITY, member 0x14, has 0x80000.
     */
    public static final int NEW_GW_SERVER_GRP_ID_FLAG       	    = 0x00000001;
    public static final int NEW_GW_SERVER_GRP_NAME_FLAG       	    = 0x00000002;
    public static final int NEW_GW_SERVER_REDUNDANCY_STATE_FLAG     = 0x00000004;
    public static final int NEW_GW_SERVER_PRIMARY_IP_ADDR_FLAG  	= 0x00000008;
    public static final int NEW_GW_SERVER_SECONDARY_IP_ADDR_FLAG    = 0x00000010;
    public static final int NEW_GW_SERVER_IP_MASK_FLAG    			= 0x00000020;
    public static final int NEW_GW_SERVER_DEFAULT_GW_FLAG 		    = 0x00000040;
    public static final int NEW_GW_SERVER_PORT_NUM_FLAG      		= 0x00000080;
    public static final int NEW_GW_SERVER_KEY_STATE_FLAG       	    = 0x00000100;
    public static final int NEW_GW_SERVER_KEY_STR_FLAG		        = 0x00000200;
    /**
     * Flag bit 0x400 for member 0x0B, whose id is named NEW_GW_SERVER_ADD_TLV. The _FLAG and _TLV
     * suffixes here are the other way round from the rest of the groups: the flag is found under
     * ADD_FLAG and the id under ADD_TLV.
     */
    public static final int NEW_GW_SERVER_ADD_FLAG 				    = 0x00000400;
    public static final int NEW_GW_SERVER_NUM_INTERF_FLAG  	  	    = 0x00000800;

    public static final int NEW_GW_SERVER_INTERF_ID_FLAG            = 0x00001000;
    public static final int NEW_GW_SERVER_INTERF_IP_ADDR_FLAG       = 0x00002000;
    /**
     * Flag bit 0x4000, for member 0x0F, NEW_GW_SERVER_INTERF_ADD_STATE.
     */
    public static final int NEW_GW_SERVER_INTERF_ADD_FLAG   	    = 0x00004000;
    public static final int NEW_GW_SERVER_STATE_FLAG       			= 0x00008000;
    public static final int NEW_GW_SERVER_INTERF_IP_MASK_FLAG  		= 0x00010000;
    public static final int NEW_GW_SERVER_INTERF_DEFAULT_GW_FLAG	= 0x00020000;
    public static final int NEW_GW_SERVER_INTERF_PORT_NUM_FLAG	    = 0x00040000;
    public static final int NEW_GW_SERVER_INTERF_CAPACITY_FLAG      = 0x00080000;

	// get channel usage 
    public static final int  CHANNEL_USAGE_TLV		     		= 0x00430000;
    /**
     * Channel usage is group 0x43, with members 0x01 to 0x07. Groups 0x3F to 0x42 between it and
     * the previous group are unassigned.
     */
    public static final int  CHANNEL_USAGE_RADIO_INDEX	     	= 0x00430100;
    public static final int  CHANNEL_USAGE_OP_TYPE				= 0x00430200;
    public static final int  CHANNEL_USAGE_REQ_TYPE				= 0x00430300;
    public static final int  CHANNEL_USAGE_CHANNEL				= 0x00430400;
    public static final int  CHANNEL_USAGE_MODE					= 0x00430500;
    public static final int  CHANNEL_USAGE_CHANNEL_USAGE		= 0x00430600;
  	public static final int  CHANNEL_USAGE_CHANNEL_BANDWIDTH	= 0x00430700;

    //  Channel Usage TLV Flags
    public static final int CHANNEL_USAGE_RADIO_INDEX_FLAG 	      = 0x00000001;
    /**
     * Each channel usage flag is 1 << (member - 1). The flag for CHANNEL_USAGE_CHANNEL, member
     * 0x04, is named CHANNEL_USAGE_CHANNELS_FLAG (0x8).
     */
    public static final int CHANNEL_USAGE_OP_TYPE_FLAG     	      = 0x00000002;
    public static final int CHANNEL_USAGE_REQ_TYPE_FLAG    	      = 0x00000004;
    public static final int CHANNEL_USAGE_CHANNELS_FLAG    	      = 0x00000008;
    public static final int CHANNEL_USAGE_MODE_FLAG        	      = 0x00000010;
    public static final int CHANNEL_USAGE_CHANNEL_USAGE_FLAG      = 0x00000020;
    public static final int CHANNEL_USAGE_CHANNEL_BANDWIDTH_FLAG  = 0x00000040;

    /**
     * These texts are built with new String, so each is a separate object and not a compile-time
     * constant. Compare them with equals, since == against the same literal gives false, and they
     * cannot be used as case labels in a switch on a String.
     */
    public static final String RADIO_MODE_8021149_5MHZ            =  new String("4.90-5.00 GHz OFDM;  5 MHz bandwidth");
    public static final String RADIO_MODE_8021149_10MHZ           =  new String("4.90-5.00 GHz OFDM; 10 MHz bandwidth");
    public static final String RADIO_MODE_8021149_20MHZ           =  new String("4.90-5.00 GHz OFDM; 20 MHz bandwidth");
    public static final String RADIO_MODE_900MHZ_5MHZ             =  new String("900 MHz OFDM;  5 MHz bandwidth");
    public static final String RADIO_MODE_900MHZ_10MHZ            =  new String("900 MHz OFDM;  10 MHz bandwidth");
    public static final String RADIO_MODE_900MHZ_20MHZ            =  new String("900 MHz OFDM;  20 MHz bandwidth");
    public static final String RADIO_MODE_80211A_5150MHZ_5250MHZ  =  new String("5.15-5.25 GHz OFDM");
    public static final String RADIO_MODE_80211A_5250MHZ_5350MHZ  =  new String("5.25-5.35 GHz OFDM");
    public static final String RADIO_MODE_80211A_5470MHZ_5725MHZ  =  new String("5.470-5.725 GHz OFDM");
    public static final String RADIO_MODE_80211A_5725MHZ_5850MHZ  =  new String("5.725-5.850 GHz OFDM");
    public static final String RADIO_MODE_80211A_5850MHZ_5925MHZ  =  new String("5.850-5.925 GHz OFDM");
    /**
     * This text is also the start of the three RADIO_MODE_8021149_* texts, so a startsWith or
     * contains test on it matches those as well. Only equals tells them apart.
     */
    public static final String RADIO_MODE_80211A_4900MHZ_5000MHZ  =  new String("4.90-5.00 GHz OFDM");
    public static final String RADIO_MODE_80211A_5030MHZ_5090MHZ  =  new String("5.03-5.09 GHz OFDM");
    public static final String RADIO_MODE_80211B_2400MHZ          =  new String("2.4 GHz DSSS");
    public static final String RADIO_MODE_80211G_2400MHZ          =  new String("2.4 GHz OFDM"); 


}
