/*
 * Shared numeric constants for the upgrade code: error codes for upgrade results, a transfer chunk
 * size, device type bytes, thread pool settings, a progress timeout and header magic values for
 * each device type. Classes get them by implementing the interface, as CpeUpgradeTask and
 * ImageFormatConverter do, and then use the names unqualified.
 */
package com.renrator.nms.upgrade;

/**
 * The Upgrade constants file for the framework
 */
public interface UpgradeConstants
{

	//Upgrade Error codes
	public static final int UPGRADE_NO_ERROR = 0;
	public static final int UPGRADE_SERVER_EXCEPTION = 1;
	public static final int UPGRADE_FAIL_TIMEOUT_ERROR = 2;   //Time out error

	public static final int UPGRADE_ACTIVATION_FAILED = 33;
	public static final int UPGRADE_CANCELED_BY_USER = 34;
	public static final int UPGRADE_FAIL_CONNECTION_ERROR = 35;
	public static final int UPGRADE_FAIL_NO_DISK_SPACE = 36;
	public static final int UPGRADE_FAIL_VERSION_ALREADY_EXISTS = 37;

	/**
	 * These codes form their own range, apart from 0 to 2 and 33 to 37 above.
	 */
	public static final int UPGRADE_FAIL_MSG_BODY_NULL = 150;
	public static final int UPGRADE_FAIL_INVALID_FILE_SIZE = 151;
	public static final int UPGRADE_FAIL_CHECKSUM_ERROR = 152;
	public static final int UPGRADE_FAIL_WRITE_ERROR = 153;
	public static final int CPE_UPGRADE_IN_PROGRESS_ERROR = 155;

	/**
	 * 32 * 1024 is 32768 bytes; ImageFormatConverter declares its own local 256 KB chunk size,
	 * which hides this one.
	 */
	public static final int CHUNK_SIZE = 32 * 1024;

	/**
	 * One byte per device type, from 1 to 5; ImageFormatConverter passes HOTCLIENT to
	 * UpgradeManager.getImageHeader.
	 */
	public static final byte
		HOTPORT_TAURUS = 0x01,
		HOTPORT_GEMINI = 0x02,
		HOTPOINT = 0x03,
		HOTSWITCH = 0x04,
		HOTCLIENT = 0x05;

	public static final int CORE_THREAD_POOL_SIZE = 0;
	public static final int MAX_THREAD_POOL_SIZE = 20;
	public static final long THREAD_POOL_KEEP_ALIVE_TIME = 5 * 60L;  // 5 minutes
	
	/**
	 * 2 * 60 is 120; CpeUpgradeTask.isRunning writes the same two minutes out as 2 * 60 * 1000
	 * milliseconds rather than reading this constant.
	 */
	public static final int UPGRADE_PROGRESS_EVENT_TIMEOUT = 2 * 60;  //2 minutes 
	
	/**
	 * Each device type has a magic1 and magic2 pair in two variants, plain and _VER2. These are
	 * int values, and they are widened to long when compared with the header's long fields.
	 * ImageFormatConverter accepts either variant of the HOTPORT_TAU pair as an old image.
	 */
	public static final int HOTPORT_TAU_IMG_HEADER_MAGIC1 = 1179210309;
	public static final int HOTPORT_TAU_IMG_HEADER_MAGIC1_VER2 = 1296388936;
	
	public static final int HOTPORT_TAU_IMG_HEADER_MAGIC2 = 1414087749;
	public static final int HOTPORT_TAU_IMG_HEADER_MAGIC2_VER2 = 1380926283;
	
	public static final int HOTPORT_GEM_IMG_HEADER_MAGIC1 = 1196053318;
	public static final int HOTPORT_GEM_IMG_HEADER_MAGIC1_VER2 = 1313231945;
	
	public static final int HOTPORT_GEM_IMG_HEADER_MAGIC2 = 1430930758;
	public static final int HOTPORT_GEM_IMG_HEADER_MAGIC2_VER2 = 1397769292;
	
	public static final int HOTPOINT_IMG_HEADER_MAGIC1 = 1414416719;
	public static final int HOTPOINT_IMG_HEADER_MAGIC1_VER2 = 1952737647;
	
	public static final int HOTPOINT_IMG_HEADER_MAGIC2 = 1347702600;
	public static final int HOTPOINT_IMG_HEADER_MAGIC2_VER2 = 1886678888;
	
	public static final int HOTSWITCH_IMG_HEADER_MAGIC1 = 1212896327;
	public static final int HOTSWITCH_IMG_HEADER_MAGIC1_VER2 = 1330074954;
	
	public static final int HOTSWITCH_IMG_HEADER_MAGIC2 = 1447773767;
	public static final int HOTSWITCH_IMG_HEADER_MAGIC2_VER2 = 1414612301;
	
	public static final int HOTCLIENT_IMG_HEADER_MAGIC1 = 1441745488;
	public static final int HOTCLIENT_IMG_HEADER_MAGIC1_VER2 = 1969580656;
	
	public static final int HOTCLIENT_IMG_HEADER_MAGIC2 = 1364545609;
	public static final int HOTCLIENT_IMG_HEADER_MAGIC2_VER2 = 1903521897;

	
}
