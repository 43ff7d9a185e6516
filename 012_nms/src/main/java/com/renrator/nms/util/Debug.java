/*
 * Routes diagnostic text to the NMS logger, and for the AP component optionally to ApLogManager;
 * some helpers also print to standard output. Plain print calls log at info level when standard
 * debugging is on. Component calls such as D2_COMM pass a fixed level to Log or ApLog. Those
 * methods drop the message unless its level lies between zero and the component's public,
 * changeable threshold, then prefix it with component, level, thread name and label. The remaining
 * helpers dump collections entry by entry through print.
 */
package com.renrator.nms.util;

import com.renrator.nms.ap.util.ApLogManager;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

public class Debug {

	private static boolean extendedDebugOn = false;
	private static boolean standardDebugOn = true;

	private static HashMap<String, Integer> moduleLevelHashMap = new HashMap<String, Integer>(2);

	private static int DEBUG_LEVEL_0_ERROR =0;
	private static int DEBUG_LEVEL_1_WARNING =1;
	private static int DEBUG_LEVEL_2_INFO =2;
	private static int DEBUG_LEVEL_3_INFO =3;
	private static int DEBUG_LEVEL_4_INFO =4;
	private static int DEBUG_LEVEL_5_INFO =5;
	/**
	 * Upper bound for a component threshold; Log and ApLog discard everything when the threshold
	 * passed in exceeds it.
	 */
	private static int DEBUG_LEVEL_MAX =6; //Used for Error Checking
	public static boolean CERT_toConsole = true;
	public static boolean COMM_toConsole = false;
	public static boolean I18N_toConsole = false;
	public static boolean AP_toConsole = false;
	public static boolean GUI_toConsole = false;

	/**
	 * Thresholds are inclusive: with CERT_level at 3, D0_CERT to D3_CERT are logged and D4_CERT is
	 * dropped; the other components default to 2, so their D3 and D4 calls are dropped.
	 */
	public static int CERT_level = DEBUG_LEVEL_3_INFO;
	public static int COMM_level = DEBUG_LEVEL_2_INFO;
	public static int I18N_level = DEBUG_LEVEL_2_INFO;
	public static int AP_level = DEBUG_LEVEL_2_INFO;
	public static int GUI_level = DEBUG_LEVEL_2_INFO;


	/**
	 * Creates a MemoryMonitor only when extended debugging is on; the object is not kept.
	 */
	public void startMemoryMonitor() {
		if ( extendedDebugOn ) {
			MemoryMonitor mem = new MemoryMonitor();
		}
	}

	public static boolean extendedDebuggingOn() {
		return extendedDebugOn;
	}

	public static boolean standardDebuggingOn() {
		return standardDebugOn;
	}

	/**
	 * Writes the throwable to the logger between banner lines and its stack trace to standard
	 * error; a failure while logging is printed rather than thrown.
	 */
	public static void error(Throwable e) {
		try {
			NmsLogManager.getLogger().warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			NmsLogManager.getLogger().warning(e);
			e.printStackTrace();
			NmsLogManager.getLogger().warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	/**
	 * Yields the numeric thread id followed by a colon, used as a log prefix.
	 */
	public static String getThreadId() {
		return Thread.currentThread().getId()+":";
	}

	public static void print(String text) {
		try {
			if ( standardDebugOn ) {
				NmsLogManager.getLogger().info(text);
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
	}

	public static void printlnWithLocationInfo(String text) {
		printlnWithLocationInfo(text, false);
	}

	/**
	 * forceToLog logs even when standard debugging is off, and adds a stack trace (logged as a new
	 * Exception) that otherwise appears only with extended debugging. Text containing before or
	 * after, in any case, gets an opening or closing arrow line so paired calls stand out; text
	 * must not be null because it is lower-cased.
	 */
	public static void printlnWithLocationInfo(String text, boolean forceToLog) {
		INmsLogger logger = NmsLogManager.getLogger();
		if (standardDebuggingOn()||forceToLog) {
			if ( text.toLowerCase().indexOf("before") != -1 ) {
				logger.info("<<<<---------");
			}
			logger.info("_____");
			logger.info(getThreadId() +"" + text);
			if ( extendedDebuggingOn()||forceToLog ) {
				logger.warning(new Exception());
			}
			logger.info("_____");
			if ( text.toLowerCase().indexOf("after") != -1 ) {
				logger.info("----------->>>>");
			}
		}
	}

	public static void print(HashMap hash) {
		printHash(hash);
	}


	public static void printHash(HashMap hash) {
		printHash(hash, false);
	}


	public static void print(ArrayList list) {
		printArrayList(list);
	}

	public static void printArrayList(ArrayList list) {
		try {
			for (int i=0; i < list.size(); i++) {
				print("[" + i + "] = " + list.get(i));
			}
		} catch ( Exception e ) {
			error(e);
		}
	}

	public static void printToScreen(HashMap hash) {
		printHash(hash, true);
	}

	/**
	 * Keys are cast to String and values converted with toString; a non-String key or a null value
	 * throws, which ends the loop silently after the entries already printed. With forceToScreen
	 * each entry also goes to standard output.
	 */
	public static void printHash(HashMap hash, boolean forceToScreen) {
		try {
			Set keyset = hash.keySet();
			Iterator it = keyset.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				String value = hash.get(key).toString();
				if ( forceToScreen ) {
					System.out.println(key+"="+value);
				}
				print(key+"="+value);
			}
		} catch ( Exception e ) {
		}
	}

	public static void printHashWithRenratorIpAddr(HashMap hash) {
		try {
			Set keyset = hash.keySet();
			Iterator it = keyset.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				// Each key must be the decimal form of an int; a non-numeric key ends the loop
				// silently.
				print(RenratorIpAddress.getIpAddressString(Integer.parseInt(key)));
			}
		} catch ( Exception e ) {
		}
	}

	public static void printHashTable(Hashtable hash) {
		print("Printing Hashtable = " + hash);
		try {
			Enumeration keys = hash.keys();
			while(keys.hasMoreElements()) {
				String key = (String) keys.nextElement();
				String value = hash.get(key).toString();

				print(key+"="+value);

			}
		} catch ( Exception e ) {
		}
	}


	/**
	 * Writes straight to standard output, bypassing the logger and the debug switches, one row per
	 * line in the form {"a","b",},.
	 */
	public static void print(String[][] twoDArrayList) {
		for (String[] colList : twoDArrayList) {
			System.out.print("{");
			for (String str : colList) {
				System.out.print("\""+str+"\",");
			}
			System.out.println("},");
		}
	}

	/**
	 * Logs text with a component and level prefix when level lies within
	 * requiredDebugLevel, and also prints it to the console when toConsole is set.
	 */
	public static void Log(String component, String debugLevel, int level, int requiredDebugLevel, String text, boolean toConsole) {

		String output = "";

		// Example: D3_COMM passes level 3 against COMM_level 2, so it returns here, while D2_COMM
		// passes; a negative level is also discarded.
		if (level < 0 || level > requiredDebugLevel || requiredDebugLevel > DEBUG_LEVEL_MAX) {
			return;
		}

		// With component CERT, level 1 and thread main the prefix is [CERT:1]<main>; a null
		// component leaves it empty.
		if (component != null) {
			output = "[" + component + ":" + level + "]" +
			"<" + Thread.currentThread().getName() + ">";
		}
		// A non-empty label adds text such as <Warning>: , an empty one adds only a colon and
		// space, and null adds nothing.
		if (debugLevel != null) {
			if (!debugLevel.equals(""))
				output += "<" + debugLevel + ">: ";
			else
				output += ": ";
		}
		if (toConsole == true) {
			System.out.println(output + text);
		}
		// Level 0 logs as severe, 1 as warning and every other level as info.
		switch(level) {
		case 0:
			NmsLogManager.getLogger().severe(output + text);
			break;
		case 1:
			NmsLogManager.getLogger().warning(output + text);
			break;
		case 2:
			NmsLogManager.getLogger().info(output + text);
			break;
		case 3:
			NmsLogManager.getLogger().info(output + text);
			break;
		case 4:
			NmsLogManager.getLogger().info(output + text);
			break;
		default:
			NmsLogManager.getLogger().info(output + text);
			break;
		}
	}



	public static void ApLog(String component, String debugLevel, int level, int requiredDebugLevel, String text, boolean toConsole, boolean apLoggerRequired) {

		String output = "";

		if (level < 0 || level > requiredDebugLevel || requiredDebugLevel > DEBUG_LEVEL_MAX) {
			return;
		}

		if (component != null) {
			output = "[" + component + ":" + level + "]" +
			"<" + Thread.currentThread().getName() + ">";
		}
		if (debugLevel != null) {
			if (!debugLevel.equals(""))
				output += "<" + debugLevel + ">: ";
			else
				output += ": ";
		}
		if (toConsole == true) {
			System.out.println(output + text);
		}
		// With apLoggerRequired, levels 0 to 4 go to ApLogManager, level 1 as warning and the rest
		// as info; any other level, and every level without the flag, goes to the NMS logger with
		// the same mapping as Log.
		switch(level) {
		case 0:
			if ( apLoggerRequired )
				ApLogManager.info(output + text);
			else
				NmsLogManager.getLogger().severe(output + text);
			break;
		case 1:
			if ( apLoggerRequired )
				ApLogManager.warning(output + text);
			else
				NmsLogManager.getLogger().warning(output + text);
			break;
		case 2:
			if ( apLoggerRequired )
				ApLogManager.info(output + text);
			else
				NmsLogManager.getLogger().info(output + text);
			break;
		case 3:
			if ( apLoggerRequired )
				ApLogManager.info(output + text);
			else
				NmsLogManager.getLogger().info(output + text);
			break;
		case 4:
			if ( apLoggerRequired )
				ApLogManager.info(output + text);
			else
				NmsLogManager.getLogger().info(output + text);
			break;
		default:
			if ( apLoggerRequired )
				NmsLogManager.getLogger().info(output + text);
			else
				NmsLogManager.getLogger().info(output + text);
			break;
		}

	}
	//-----------------------------------------
	public static void D0_CERT(String text) {
		Log("CERT", "Error", DEBUG_LEVEL_0_ERROR, CERT_level, text, CERT_toConsole);
	}

	public static void D1_CERT(String text) {
		Log("CERT", "Warning", DEBUG_LEVEL_1_WARNING, CERT_level, text, CERT_toConsole);
	}

	public static void D2_CERT(String text){
		Log("CERT", "", DEBUG_LEVEL_2_INFO, CERT_level, text, CERT_toConsole);
	}       

	public static void D3_CERT(String text){
		Log("CERT", "", DEBUG_LEVEL_3_INFO, CERT_level, text, CERT_toConsole);        
	}

	public static void D4_CERT(String text){
		Log("CERT", "", DEBUG_LEVEL_4_INFO, CERT_level, text, CERT_toConsole);       
	}

	//-----------------------------------------

	public static void D0_COMM(String text){
		Log("COMM", "Error", DEBUG_LEVEL_0_ERROR, COMM_level, text, COMM_toConsole);
	}

	public static void D1_COMM(String text){
		Log("COMM", "Warning", DEBUG_LEVEL_1_WARNING, COMM_level, text, COMM_toConsole);
	}

	public static void D2_COMM(String text){
		Log("COMM", "", DEBUG_LEVEL_2_INFO, COMM_level, text, COMM_toConsole);       
	}

	public static void D3_COMM( String text){
		Log("COMM", "", DEBUG_LEVEL_3_INFO, COMM_level, text, COMM_toConsole);
	}

	public static void D4_COMM(String text){
		Log("COMM", "", DEBUG_LEVEL_4_INFO, COMM_level, text, COMM_toConsole);
	}

	//-----------------------------------------

	public static void D0_I18N(String text){
		Log("I18N", "Error", DEBUG_LEVEL_0_ERROR, I18N_level, text, I18N_toConsole);
	}

	public static void D1_I18N(String text){
		Log("I18N", "Warning", DEBUG_LEVEL_1_WARNING, I18N_level, text, I18N_toConsole);
	}

	public static void D2_I18N(String text){
		Log("I18N", "", DEBUG_LEVEL_2_INFO, I18N_level, text, I18N_toConsole);       
	}

	public static void D3_I18N( String text){
		Log("I18N", "", DEBUG_LEVEL_3_INFO, I18N_level, text, I18N_toConsole);
	}

	public static void D4_I18N(String text){
		Log("I18N", "", DEBUG_LEVEL_4_INFO, I18N_level, text, I18N_toConsole);
	}

	//-----------------------------------------

	public static void D0_AP(String text){
		// Each D*_AP method passes apLoggerRequired as true.
		ApLog("AP", "Error", DEBUG_LEVEL_0_ERROR, AP_level, text, AP_toConsole, true);
	}

	public static void D1_AP(String text){
		ApLog("AP", "Warning", DEBUG_LEVEL_1_WARNING, AP_level, text, AP_toConsole, true);
	}

	public static void D2_AP(String text){
		ApLog("AP", "", DEBUG_LEVEL_2_INFO, AP_level, text, AP_toConsole, true);       
	}

	public static void D3_AP( String text){
		ApLog("AP", "", DEBUG_LEVEL_3_INFO, AP_level, text, AP_toConsole, true);
	}

	public static void D4_AP(String text){
		ApLog("AP", "", DEBUG_LEVEL_4_INFO, AP_level, text, AP_toConsole, true);
	}

}
