/*
 * Holds named limits, ranges and enumerated codes for node, FMC, security, RSSI, upgrade and VLAN
 * settings as interface constants, so any class can reach them by name or by implementing the
 * interface. Every field is a compile-time constant, which Java inlines into the classes that use
 * it, so a changed value takes effect only in classes that are recompiled. The interface has no
 * methods and keeps no state.
 */
package com.renrator.nms.validation;

public interface    FtLimitConstants {

	/**
	 * These name and location lengths, 32 and 64, equal MAX_FMC_NAME_LEN and MAX_FMC_LOCATION_LEN
	 * below; FtFmcValidation writes those same numbers as literals instead of reading either
	 * field.
	 */
	public static final short MAX_HOTPORT_NAME_LEN     					   = 32;
	public static final short MAX_HOTPORT_LOCATION_LEN     				   = 64;
	public static final short MAX_SERIAL_NUMBER_LEN					   	   = 15;
	public static final int   MIN_MESH_ID								   = 1;
	public static final int   MAX_MESH_ID								   = 254; 
	public static final int   MIN_STAT_INTERVAL							   = 300; 
	public static final int   MAX_STAT_INTERVAL							   = 9999;
	public static final int   MAX_NUM_RESERVED_DFS_CHANS				   = 32;
	public static final int   MIN_VLAN_INDEX							   = 2;
	public static final int   MAX_VLAN_INDEX							   = 4095;
	public static final String DEFAULT_MOBILITY_DOMAIN					   = "HOTPORT_DOMAIN";
    public static final int   MAX_SCAN_LIST_SIZE                           = 10; 
  
	//RMM & Leo_Gemini interop Flags:: Common 
    public static final byte RMM_INTEROP_MODE_TRUE            			   = 0x1;
    public static final byte RMM_INTEROP_MODE_FALSE           			   = 0x0;
    public static final byte LEO_GEMINI_INTEROP_MODE_TRUE     			   = 0x1;
    public static final byte LEO_GEMINI_INTEROP_MODE_FALSE    			   = 0x0;
    
    public static final byte NODE_NO_SERIES									= 0;
    public static final byte NODE_3000_SERIES								= 1;
    public static final byte NODE_6000_SERIES								= 2;
    
    //Security min/max key len:
    //AES
    public static final int  AES_SIZE_128                                  = 16*2;
    /**
     * Each AES size here is a byte count doubled: AES_SIZE_128 is 16*2 = 32, AES_SIZE_256 is 32*2
     * = 64 and AES_SIZE_64 is 8*2 = 16, while AES_SIZE_ASCII_256 is a plain 32 with no doubling.
     */
    public static final int  AES_SIZE_256                                  = 32*2;
    public static final int  AES_SIZE_ASCII_256                            = 32;
    public static final int  AES_SIZE_64                                   = 8*2;

    //WEP
    public static final short MAX_SSID_LEN                                 = 31;
    
    /**
     * The WEP sizes use the same doubling: 5*2 = 10, 13*2 = 26 and 16*2 = 32.
     */
    public static final int  WEP_SIZE_40                                   = 5*2;
    public static final int  WEP_SIZE_104                                  = 13*2;
    public static final int  WEP_SIZE_256										 = 16*2;
    
    //RSSI thresholds
    public static final int  RSSI_MIN_THRESH                               = -93;
    /**
     * RSSI_MIN_THRESH at -93 is the more negative end of the span up to -55. The noise-threshold
     * constants that follow are codes 0, 1 and 2, unrelated to that span, and hysteresis runs from
     * 1 to 6.
     */
    public static final int  RSSI_MAX_THRESH                               = -55;
    public static final int  RSSI_AGGRESSIVE_NOISE_THRESH                  = 0;
    public static final int  RSSI_MEDIUM_NOISE_THRESH                      = 1;
    public static final int  RSSI_NORMAL_NOISE_THRESH                      = 2;
    public static final int  RSSI_MIN_HYSTERESIS                           = 1;
    public static final int  RSSI_MAX_HYSTERESIS                           = 6;

    //cis_security_settings Auth flags
    public static final byte AUTH_TYPE_NONE                             = 0x0;
    public static final byte AUTH_TYPE_PSK                              = 0x1;
    

    //Mobility Domain Config Defaults
	public static final short MAX_MESHNAME_LEN                  			=32;
	public static final short MAX_USERNAME_LEN                  			=32;
	public static final short MAX_PASSWORD_LEN                  			=32;
	/**
	 * MAX_ACTUAL_PASSWORD_LEN at 15 is a separate, smaller limit than MAX_PASSWORD_LEN at 32;
	 * PASSWORD_FIELD_MIN_LEN sets the lower end at 5.
	 */
	public static final short MAX_ACTUAL_PASSWORD_LEN                  		=15;
	public static final int   PASSWORD_FIELD_MIN_LEN						= 5;
	public static final byte  MAX_ETHERNET_PORTS							= 4;
    
    //CIS_Frame_Cfg
    public static final int   MAX_NUM_RADIOS                         = 2; 
    public static final byte  MAX_DOT1P_QOS                          = 8;
    
    public static final short MAX_FMC_NAME_LEN                  		=32;
	public static final short MAX_FMC_LOCATION_LEN                  	=64;
	/**
	 * These bound the FMC ID range that FtFmcValidation enforces inclusively with its own literals
	 * 2001 and 2100.
	 */
	public static final int   MIN_FMC_ID			          			=2001;
	public static final int   MAX_FMC_ID        		    			=2100;
	
	public static final int CIS_NODE_UPGRADE_NODE_TYPE_STATIC   			=1;
	public static final int CIS_NODE_TYPE_MOBILE   							=2;

    /**
     * Each group from here on is its own numbering: CIS node upgrade status 0..6, firmware upgrade
     * info 0..4, list types 0..5 and image status 1..3, so the same number means different things
     * in different groups.
     */
    public static final byte CIS_NODE_UPG_STATUS_IDLE                    = 0;
    public static final byte CIS_NODE_UPG_STATUS_STARTED                 = 1;
    public static final byte CIS_NODE_UPG_STATUS_RUNNING                 = 2;
    public static final byte CIS_NODE_UPG_STATUS_SUCCESS                 = 3;
    public static final byte CIS_NODE_UPG_STATUS_FAILED                  = 4;
    public static final byte CIS_NODE_UPG_STATUS_ABORTED                 = 5;
    public static final byte CIS_NODE_UPG_STATUS_STUCK                   = 6;
    
    public static final byte    FWM_UPG_ST_INFO_UPG_IDLE                 = 0;
    public static final byte    FWM_UPG_ST_INFO_UPG_PROC                 = 1;
    public static final byte    FWM_UPG_ST_INFO_IMG_DOWNLOAD             = 2;
    public static final byte    FWM_UPG_ST_INFO_IMG_BURN                 = 3;
    public static final byte    FWM_UPG_ST_INFO_IMG_ACTVN                = 4;
    
    public static final byte    FWM_UPG_LIST_TYPE_NODE                   = 0;
    public static final byte    FWM_UPG_LIST_TYPE_UPG_REQUIRED           = 1;
    public static final byte    FWM_UPG_LIST_TYPE_UPG_IN_PROGRESS        = 2;
    public static final byte    FWM_UPG_LIST_TYPE_RDY_FOR_ACTVN          = 3;
    public static final byte    FWM_UPG_LIST_TYPE_UPG_ACTIVE             = 4;
    public static final byte    FWM_UPG_LIST_TYPE_ALL_NODES              = 5;
    
    public static final byte    FWM_UPG_IMG_STATUS_INVALID               = 1;
    public static final byte    FWM_UPG_IMG_STATUS_VALID                 = 2;
    public static final byte    FWM_UPG_IMG_STATUS_ACTIVATE              = 3;
    
    public static final byte    CIS_UPG_RESULT_TYPE_UPGRADING_RESULT     = 1;
    public static final byte    CIS_UPG_RESULT_TYPE_UPGRADE_LIST         = 2;
    public static final int  	MAX_FMC_NODE_UPGRADABLE		             = 16;
    
    public static final int   FMC_EVENT_LOG_SEARCH_NAME_LENGTH			=8;
    public static final int   FMC_EVENT_LOG_SEARCH_GET				 	=0; 
    public static final int   FMC_EVENT_LOG_SEARCH_ADD        			=1;
    public static final int   FMC_EVENT_LOG_SEARCH_DEL        	    	=2;
    
    public static final byte   PRIMARY_FMC_NODE                       	 = 1;
    public static final byte   SECONDARY_FMC_NODE                        = 0;
    
	/**
	 * The count of 32 and the bounds 1..4094 match the literals FtFmcValidation uses for VLAN list
	 * size and VLAN IDs.
	 */
	public static final int FMC_MAX_VLAN_COUNT                          = 32;
	public static final int FMC_MIN_VLAN_VALUE                          = 1;
	public static final int FMC_MAX_VLAN_VALUE                          = 4094;
	
	/**
	 * Port VLAN modes are coded 1 to 4; FtFmcValidation checks the VLAN list only for 3 and 4, the
	 * DENY_LIST and ALLOW_LIST codes.
	 */
	public static final byte    PORT_VLAN_DENY_ALL                       = 1;
    public static final byte    PORT_VLAN_ALLOW_ALL                      = 2;
    public static final byte    PORT_VLAN_DENY_LIST                      = 3;
    public static final byte    PORT_VLAN_ALLOW_LIST                     = 4;
    
  //MIN and MAX values for VRRP Range
	public static final int  MIN_VRRP_RANGE                                    = 5;
	public static final int  MAX_VRRP_RANGE                                    = 60;

}
