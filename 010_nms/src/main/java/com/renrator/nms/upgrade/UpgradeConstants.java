/*
 * Shared constants for the upgrade code: result codes, a transfer chunk size, a cache limit,
 * product ids as bytes, thread pool settings, a progress timeout, and header magic values for each
 * product. Every field of an interface is implicitly public, static and final, including the magic
 * values written without public. Implementing classes can use the names unqualified, while
 * UpgradePathValidator reads them qualified by the interface name.
 */
package com.renrator.nms.upgrade;

public interface UpgradeConstants {
    /**
     * Result codes are not contiguous: they run 0 to 2, 33 to 37 and 150 to 158 with 154 absent,
     * so compare them as distinct values rather than as a range.
     */
    public static final int UPGRADE_NO_ERROR = 0;
    public static final int UPGRADE_SERVER_EXCEPTION = 1;
    public static final int UPGRADE_FAIL_TIMEOUT_ERROR = 2;
    public static final int UPGRADE_ACTIVATION_FAILED = 33;
    public static final int UPGRADE_CANCELED_BY_USER = 34;
    public static final int UPGRADE_FAIL_CONNECTION_ERROR = 35;
    public static final int UPGRADE_FAIL_NO_DISK_SPACE = 36;
    public static final int UPGRADE_FAIL_VERSION_ALREADY_EXISTS = 37;

    public static final int UPGRADE_FAIL_MSG_BODY_NULL = 150;
    public static final int UPGRADE_FAIL_INVALID_FILE_SIZE = 151;
    public static final int UPGRADE_FAIL_CHECKSUM_ERROR = 152;
    public static final int UPGRADE_FAIL_WRITE_ERROR = 153;
    public static final int CPE_UPGRADE_IN_PROGRESS_ERROR = 155;
    public static final int AP_UPGRADE_IMAGE_INCOMPATIBLE = 156;
    public static final int HOTPORT_UPGRADE_IMAGE_INCOMPATIBLE = 157;
    public static final int UPGRADE_FAIL_INVALID_UPGRADE_PATH = 158;


    /**
     * 32768 is 32 times 1024.
     */
    public static final int CHUNK_SIZE = 32768;
    public static final long IMAGE_CACHE_DIR_MAX_SIZE = 1024;

    /*
     * These define the productId 
     */
    public static final byte HOTPORT_TAURUS = 1;
    /**
     * Product ids run from 1 to 7 as byte values. UpgradePathValidator switches on HOTPORT_GEMINI
     * and HOTPORT_GEMINI_900MHZ and rejects every other id.
     */
    public static final byte HOTPORT_GEMINI = 2;
    public static final byte HOTPOINT = 3;
    public static final byte HOTSWITCH = 4;
    public static final byte HOTCLIENT = 5;    
    public static final byte HOTPORT_GEMINI_900MHZ = 6;
    public static final byte HOTPOINT_NANO = 7;

    /*
     * THREAD POOL DEFINITIONS
     * 
     * 
     * Change the Core Thread pool size below 
     * to increase / decrease the core pool size
     * for Active upgrades 
     */
    public static final int CORE_THREAD_POOL_SIZE = 0;
    /**
     * With a core size of 0, none of the up to 20 threads is kept permanently; idle threads are
     * held only for the keep-alive time.
     */
    public static final int MAX_THREAD_POOL_SIZE = 20;
    public static final long THREAD_POOL_KEEP_ALIVE_TIME = 300;

    public static final int UPGRADE_PROGRESS_EVENT_TIMEOUT = 120;

    /* 
     * Image header magic values per product
     * */
    static final int HOTPORT_TAU_IMG_HEADER_MAGIC1 = 1179210309;
    /**
     * Each product has a MAGIC1 and a MAGIC2 value, each with a _VER2 variant, which gives four
     * constants per product. They are ints while ImageHeader stores magic values as long; since
     * every value here is positive, widening to long keeps the same number for comparison.
     */
    static final int HOTPORT_TAU_IMG_HEADER_MAGIC1_VER2 = 1296388936;
    static final int HOTPORT_TAU_IMG_HEADER_MAGIC2 = 1414087749;
    static final int HOTPORT_TAU_IMG_HEADER_MAGIC2_VER2 = 1380926283;
    static final int HOTPORT_GEM_IMG_HEADER_MAGIC1 = 1196053318;
    static final int HOTPORT_GEM_IMG_HEADER_MAGIC1_VER2 = 1313231945;
    static final int HOTPORT_GEM_IMG_HEADER_MAGIC2 = 1430930758;
    static final int HOTPORT_GEM_IMG_HEADER_MAGIC2_VER2 = 1397769292;
    static final int HOTPOINT_IMG_HEADER_MAGIC1 = 1414416719;
    static final int HOTPOINT_IMG_HEADER_MAGIC1_VER2 = 1952737647;
    static final int HOTPOINT_IMG_HEADER_MAGIC2 = 1347702600;
    static final int HOTPOINT_IMG_HEADER_MAGIC2_VER2 = 1886678888;
    static final int HOTPOINT_NANO_IMG_HEADER_MAGIC1 = 1458588497;
    static final int HOTPOINT_NANO_IMG_HEADER_MAGIC1_VER2 = 1986423665;
    static final int HOTPOINT_NANO_IMG_HEADER_MAGIC2 = 1381388618;
    static final int HOTPOINT_NANO_IMG_HEADER_MAGIC2_VER2 = 1920364906;
    static final int HOTSWITCH_IMG_HEADER_MAGIC1 = 1212896327;
    static final int HOTSWITCH_IMG_HEADER_MAGIC1_VER2 = 1330074954;
    static final int HOTSWITCH_IMG_HEADER_MAGIC2 = 1447773767;
    static final int HOTSWITCH_IMG_HEADER_MAGIC2_VER2 = 1414612301;
    static final int HOTCLIENT_IMG_HEADER_MAGIC1 = 1441745488;
    static final int HOTCLIENT_IMG_HEADER_MAGIC1_VER2 = 1969580656;
    static final int HOTCLIENT_IMG_HEADER_MAGIC2 = 1364545609;
    static final int HOTCLIENT_IMG_HEADER_MAGIC2_VER2 = 1903521897;
}
