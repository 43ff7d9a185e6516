/*
 * Gathers the numeric codes shared by the upgrade module: error codes reported in upgrade results,
 * node type bytes that select per-type behaviour such as the path checks in UpgradePathValidator,
 * CIS upgrade type and status values, thread pool and timeout settings, and the pairs of header
 * magic values for each image type. Every field is implicitly public, static and final because it
 * is declared in an interface, so classes can implement the interface or reference the constants
 * directly.
 */
package com.renrator.nms.upgrade;

/**
 * Defines the constants used in the Upgrade module.
 */
public interface UpgradeConstants {

    /**
     * Zero means success; UpgradeResult starts with this code and only maps a nonzero code to a
     * message, so no error code may reuse 0.
     */
    public static final int UPGRADE_NO_ERROR = 0;
    public static final int UPGRADE_SERVER_EXCEPTION = 1;
    public static final int UPGRADE_FAIL_TIMEOUT_ERROR = 2;  
    public static final int UPGRADE_FAIL_ACCESS_ERROR = 3;
    /**
     * The error codes are not contiguous: they jump from 3 to 33, from 37 to 150 and from 164 to
     * 182. Code that checks ranges or sizes tables by code value must allow for these gaps.
     */
    public static final int UPGRADE_ACTIVATION_FAILED = 33;
    public static final int UPGRADE_CANCELED_BY_USER = 34;    
    public static final int UPGRADE_FAIL_CONNECTION_ERROR = 35;  
    public static final int UPGRADE_FAIL_NO_DISK_SPACE = 36;
    public static final int UPGRADE_FAIL_VERSION_ALREADY_EXISTS = 37;
    public static final int UPGRADE_FAIL_MSG_BODY_NULL = 150;    
    public static final int UPGRADE_FAIL_INVALID_FILE_SIZE = 151;
    
    public static final int UPGRADE_FAIL_CHECKSUM_ERROR = 152;
    public static final int UPGRADE_FAIL_WRITE_ERROR = 153;
    public static final int UPGRADE_IN_PROGRESS_ERROR = 154;
    public static final int CPE_UPGRADE_IN_PROGRESS_ERROR = 155;  
    public static final int AP_UPGRADE_IMAGE_INCOMPATIBLE = 156;
    public static final int HOTPORT_UPGRADE_IMAGE_INCOMPATIBLE = 157;  
    public static final int UPGRADE_FAIL_INVALID_UPGRADE_PATH = 158;  
    public static final int UPGRADE_INVALID_IMAGE_FILE = 159;  
    public static final int UPGRADE_INVALID_MESH_ID = 160;    
    public static final int UPGRADE_INVALID_CIS_ID  = 161;
    public static final int UPGRADE_NODE_NOT_EXIST  = 162;
    public static final int UPGRADE_NODE_NO_UNCOMMITED_IMG_EXIST = 163;
    public static final int UPGRADE_NODE_IMG_FILE_NOT_EXIST = 164;
    public static final int UPGRADE_FAIL_MSG_NO_FREE_MEM = 182;
    public static final int UPGRADE_CANCEL_REQUEST_USER = 183;
    /**
     * Equals 32 * 1024; the unit it is measured in is not set here.
     */
    public static final int CHUNK_SIZE = 32768;
    
    /**
     * Evaluates to 1024 because both factors are long; the unit is not stated here, so check every
     * reader before changing it.
     */
    public static final long IMAGE_CACHE_DIR_MAX_SIZE = 1L * 1024L;
    // Node Types
    public static final byte HOTPORT_TAURUS = 1;
    /**
     * Node type values run 1 through 14 with no gaps. UpgradePathValidator switches only on
     * HOTPORT_GEMINI, HOTPORT_GEMINI_900MHZ and HOTPOINT_NANO, and every other type passes its
     * check.
     */
    public static final byte HOTPORT_GEMINI = 2;
    public static final byte HOTPOINT = 3;
    public static final byte HOTSWITCH = 4;
    public static final byte HOTCLIENT = 5;
    public static final byte HOTPORT_GEMINI_900MHZ = 6;
    public static final byte HOTPOINT_NANO = 7;
    public static final byte HOTPORT_LEO = 8;
    public static final byte HOTSWITCH_LEO = 9;    
    public static final byte HOTPOINT_MIMO = 10;
    public static final byte HOTPORT_LEO_900MHZ = 11;    
    public static final byte HOTPORT_LEO_ACE_900MHZ = 12;    
    /* Start : CIS Related Constants */
    public static final byte HOTSWITCH_CIS	= 13;  
    public static final byte HOTPORT_LEO_ACE = 14;
    /**
     * The CIS upgrade type and status values reuse 1 to 5, the same bytes as several node types,
     * so a byte must be known to hold one kind before it is compared against these constants.
     */
    public static final byte CIS_NODE_UPGRADE_TYPE_MOBILE = 1;
    public static final byte CIS_NODE_UPGRADE_STATUS_STARTED  = 1;
    public static final byte CIS_NODE_UPGRADE_STATUS_RUNNING  = 2; 
    public static final byte CIS_NODE_UPGRADE_STATUS_SUCCESS  = 3; 
    public static final byte CIS_NODE_UPGRADE_STATUS_FAILED   = 4; 
    public static final byte CIS_NODE_UPGRADE_STATUS_ABORTED  = 5;     
    /* End : CIS Related Constants */
    
    // Thread Pool related Constants   
    public static final int CORE_THREAD_POOL_SIZE = 0;
    public static final int MAX_THREAD_POOL_SIZE = 32;
    public static final long THREAD_POOL_KEEP_ALIVE_TIME = 300;
    
    //Timeout related constants
    public static final int UPGRADE_PROGRESS_EVENT_TIMEOUT = 120;
       
  //Image header related constants.

    public static final int HOTPORT_TAU_IMG_HEADER_MAGIC1 = 0x46495245;//Older version
    /**
     * Each image type has a MAGIC1 and a MAGIC2 word, each in an older and a VER2 form, so a
     * header can match either of two pairs.
     */
    public static final int HOTPORT_TAU_IMG_HEADER_MAGIC1_VER2 = 0x4D455348;//New Version
    public static final int HOTPORT_TAU_IMG_HEADER_MAGIC2 = 0x54494445;//Older version
    public static final int HOTPORT_TAU_IMG_HEADER_MAGIC2_VER2 = 0x524F434B;//New Version

    public static final int HOTPORT_GEM_IMG_HEADER_MAGIC1 = 0x474A5346; //Older version
    public static final int HOTPORT_GEM_IMG_HEADER_MAGIC1_VER2 = 0x4E465449; //New Version
    public static final int HOTPORT_GEM_IMG_HEADER_MAGIC2 = 0x554A4546; //Older version
    public static final int HOTPORT_GEM_IMG_HEADER_MAGIC2_VER2 = 0x5350444C;  //New Version

    public static final int HOTPORT_LEO_IMG_HEADER_MAGIC1 	   = 0x484B5447;//Older version
    public static final int HOTPORT_LEO_IMG_HEADER_MAGIC1_VER2 = 0x4F47554A;//New Version
    public static final int HOTPORT_LEO_IMG_HEADER_MAGIC2 	   = 0x564B4647;//Older version
    public static final int HOTPORT_LEO_IMG_HEADER_MAGIC2_VER2 = 0x5451454D;//New Version
    
    public static final int HOTPORT_LEO_ACE_IMG_HEADER_MAGIC1 	   = 0x494B5447;//Older version
    public static final int HOTPORT_LEO_ACE_IMG_HEADER_MAGIC1_VER2 = 0x4B47554A;//New Version
    public static final int HOTPORT_LEO_ACE_IMG_HEADER_MAGIC2 	   = 0x574B4647;//Older version
    public static final int HOTPORT_LEO_ACE_IMG_HEADER_MAGIC2_VER2 = 0x5551454D;//New Version
    
    public static final int HOTPOINT_IMG_HEADER_MAGIC1 = 0x544E494F; // Older version
    public static final int HOTPOINT_IMG_HEADER_MAGIC1_VER2 = 0x7464696F;// New Version
    public static final int HOTPOINT_IMG_HEADER_MAGIC2 = 0x50544F48; // Older version
    public static final int HOTPOINT_IMG_HEADER_MAGIC2_VER2 = 0x70746F68; // New Version

    public static final int HOTPOINT_NANO_IMG_HEADER_MAGIC1 = 0x56F04B51;// Older version
    public static final int HOTPOINT_NANO_IMG_HEADER_MAGIC1_VER2 = 0x76666B71;// New Version
    public static final int HOTPOINT_NANO_IMG_HEADER_MAGIC2 = 0x5256514A;// Older version
    public static final int HOTPOINT_NANO_IMG_HEADER_MAGIC2_VER2 = 0x7276716A;// New Version
    
    /**
     * The HOTPOINT_MIMO values are the same four numbers as the HOTPOINT ones, so these two image
     * types cannot be told apart by header magic alone.
     */
    public static final int	HOTPOINT_MIMO_IMG_HEADER_MAGIC1 = 0x544E494F;
    public static final int	HOTPOINT_MIMO_IMG_HEADER_MAGIC1_VER2 = 0x7464696F;
    public static final int	HOTPOINT_MIMO_IMG_HEADER_MAGIC2 = 0x50544F48;
    public static final int HOTPOINT_MIMO_IMG_HEADER_MAGIC2_VER2 = 0x70746F68;
    
    /**
     * These four values match the HOTPORT_LEO set exactly, so a HOTSWITCH image and a HOTPORT_LEO
     * image carry the same magic words.
     */
    public static final int HOTSWITCH_IMG_HEADER_MAGIC1   = 0x484B5447; // Older version
    public static final int HOTSWITCH_IMG_HEADER_MAGIC1_VER2 = 0x4F47554A; // New Version
    public static final int HOTSWITCH_IMG_HEADER_MAGIC2 = 0x564B4647; // Older version
    public static final int HOTSWITCH_IMG_HEADER_MAGIC2_VER2 = 0x5451454D; // New Version

    public static final int HOTCLIENT_IMG_HEADER_MAGIC1 = 0x55EF4A50; // Older version
    public static final int HOTCLIENT_IMG_HEADER_MAGIC1_VER2 = 0x75656A70;// New Version
    public static final int HOTCLIENT_IMG_HEADER_MAGIC2 = 0x51555049;// Older version
    public static final int HOTCLIENT_IMG_HEADER_MAGIC2_VER2 = 0x71757069;// New Version

    /**
     * The FMC set has no node type constant of its own in this interface.
     */
    public static final int FMC_IMG_HEADER_MAGIC1	= 0x484B5457;
    public static final int FMC_IMG_HEADER_MAGIC1_VER2	= 0x4F47555A;
    public static final int FMC_IMG_HEADER_MAGIC2	= 0x564B4657;
    public static final int  FMC_IMG_HEADER_MAGIC2_VER2	= 0x5451455D;
}
