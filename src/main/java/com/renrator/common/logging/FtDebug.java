package com.renrator.common.logging;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Utility class that provides error logging services
 */
public class FtDebug {

	private static boolean extendedDebugOn = false;
	/**
	 * Only print() checks this flag. Log() does not.
	 */
	private static boolean standardDebugOn = true;
	private static DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss:SSS");
	private static HashMap<String,Integer> moduleLevelHashMap = new HashMap<String,Integer>(2);
	
	private static int DEBUG_LEVEL_0_ERROR = 0;
	private static int DEBUG_LEVEL_1_WARNING = 1;
	private static int DEBUG_LEVEL_2_INFO = 2;
	private static int DEBUG_LEVEL_3_INFO = 3;
	private static int DEBUG_LEVEL_4_INFO = 4;
	private static int DEBUG_LEVEL_5_INFO = 5;
	
	/**
	 * Log() drops any message whose maxLevel is above this value.
	 */
	private static int DEBUG_LEVEL_MAX = 6;
	
	// toggle this when pushing to console anything for debugging/discovery while you write code... use extended debugging for everything else
	public static boolean COMM_toConsole = false;
	
	public static boolean I18N_toConsole = false;
	
	public static boolean GUI_toConsole = false;	
	
	public static boolean BASE_toConsole = false;
	
	public static boolean SMT_toConsole = false;

	
	// Set your preferred level for logging
	public static int COMM_level = DEBUG_LEVEL_2_INFO;
	public static int I18N_level = DEBUG_LEVEL_2_INFO;
	public static int GUI_level = DEBUG_LEVEL_2_INFO;
	/**
	 * At level 2, D0 to D2 messages are logged and D3/D4 are dropped until this is raised to 3 or
	 * 4.
	 */
	public static int BASE_level = DEBUG_LEVEL_2_INFO;
	public static int SMT_level = DEBUG_LEVEL_2_INFO;

	public static void init() {
	}

	/**
	 * Returns whether <i>extended debugging </i> has been turned on. It's OFF by default.
	 */
	public static boolean extendedDebuggingOn() {
		return extendedDebugOn;
	}

	/**
	 * Returns whether <i>standard debugging </i> has been turned on. It's ON by default.
	 */
	public static boolean standardDebuggingOn() {
		return standardDebugOn;
	}

	/**
	 * Writes the stack trace both to the logger and to stderr. Failures while logging are only
	 * printed.
	 */
	public static void error(Throwable error) {
		try {
			FtLogManager.warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			FtLogManager.warning(error);
			error.printStackTrace();
			FtLogManager.warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getThreadId() {

		// Thread id followed by a colon, e.g. "12:".
		return Thread.currentThread().getId() + ":";
	}

	/**
	 * Logs the message at info level when standard debugging is turned on.
	 */
	public static void print(String msg) {
		try {
			if (standardDebugOn) {
				FtLogManager.info(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns the current time in HH:mm:ss:SSS format
	 * 
	 * @return the formatted current time
	 */
	private static String getSimpleDateTime() {
		Date date = new java.util.Date();
		return dateFormat.format(date);
	}

	/**
	 * @param module
	 *            - Module name, such as "BASE".
	 * @param levelType
	 *            -"Error", "Warning" or "Info".
	 * @param level
	 *            - Level of the message 0,1,2,3,....
	 * @param maxLevel
	 *            - Maximum level to be loged.
	 * @param message
	 *            - Message to log.
	 * @param toConsole
	 *            - Whether or not to also print the message to the console.
	 * 
	 */
	public static void Log(String module, String levelType, int level, int maxLevel, String message, boolean toConsole) {

		String prefix = "";

		// A message is logged only when 0 <= level <= maxLevel <= DEBUG_LEVEL_MAX.
		if ((level < 0) || (level > maxLevel) || maxLevel > DEBUG_LEVEL_MAX) {
			return;
		}

		// Example prefix for BASE, "Warning", level 1 on thread main with id 1:
		// "(HH:mm:ss:SSS)[main-1].[BASE:1]<Warning> ".
		if (module != null) {
			prefix = "(" + getSimpleDateTime() + ")" + "[" + Thread.currentThread().getName()
					+ "-" + Thread.currentThread().getId() + "]" + ".[" + module + "" + ":" + level + "]";
		}

		// A null levelType adds nothing to the prefix. An empty one adds a single space.
		if (levelType != null) {
			if (!levelType.equals("")) {
				prefix += "<" + levelType + ">" + " ";
			} else {
				prefix += " ";
			}
		}
		
		// FtLogManager.info also prints to stdout, so messages at level 2 and above appear twice
		// on the console when toConsole is set.
		if(toConsole){
			System.out.println(prefix + message);
		}
			
		// Level 0 maps to severe and level 1 to warning. Everything from 2 up is logged as info.
		switch (level) {
		case 0:
			FtLogManager.severe(prefix + message);
			break;
		case 1:
			FtLogManager.warning(prefix + message);
			break;
		case 2:
			FtLogManager.info(prefix + message);
			break;
		case 3:
			FtLogManager.info(prefix + message);
			break;
		case 4:
			FtLogManager.info(prefix + message);
			break;
		default:
			FtLogManager.info(prefix + message);
			break;
		}
	}
	
	public static void D0_BASE(String message) {
		Log("BASE", "Error", 0, BASE_level, message, BASE_toConsole);
	}
	
	public static void D1_BASE(String message) {
		Log("BASE", "Warning", 1, BASE_level, message, BASE_toConsole);
	}

	public static void D2_BASE(String message) {
		Log("BASE", "", 2, BASE_level, message, BASE_toConsole);
	}

	public static void D3_BASE(String message) {
		Log("BASE", "", 3, BASE_level, message, BASE_toConsole);
	}

	public static void D4_BASE(String message) {
		Log("BASE", "", 4, BASE_level, message, BASE_toConsole);
	}

}
