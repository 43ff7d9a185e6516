package com.renrator.nms.util;

import ch.qos.logback.classic.Level;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Static front for the shared SnmpLogger instance from NmsLogFactory. The instance is looked up on
 * first use and then kept.
 */
public class SnmpLogManager {
	
	private static NmsLog  logger = null;
	
	public static NmsLog getLogger(){
		if(logger == null){
			logger = NmsLogFactory.getNmsLog(NmsLoggerType.SnmpLogger);
		}
		return logger;
	}
	
	public static Logger getNLogger(){
		return getLogger().getNativeLogger();
	}
	
	public static void warning(String msg) {
		getLogger().warning(msg);
	}
	
	/**
	 * Logs at error level with an empty message, the same as severe(Throwable).
	 */
	public static void error(Throwable th){
		getLogger().severe("",th);
	}
	
	public static void severe(String msg) {
		getLogger().severe(msg);
	}
	
	public static void info(String msg) {
		getLogger().info(msg);
	}
			
	/**
	 * fine and finer both log at debug level; finest logs at trace.
	 */
	public static void fine(String msg) {
		getLogger().fine(msg);
	}
	
	public static void finer(String msg) {
		getLogger().finer(msg);
	}
	
	public static void finest(String msg) {
		getLogger().finest(msg);
	}

	public static void warning(Throwable th) {
		getLogger().warning("",th);
	}

	public static void severe(Throwable th) {
		getLogger().severe("",th);
	}
	
	public static void printHash(Map h) {
		getLogger().printHash(h);
	}

	public static void printList(List l) {
		getLogger().printList(l);		
	}
	
	/**
	 * Sets the level of logger named with input String name
	 * @param name String
	 * @param level Level
	 */
	public static synchronized void setLevel(String name, Level level){
		// The name may be any logger; the level of "SnmpLogger" itself changes through the int
		// overload.
		getLogger().setLevel(name, level);
	}
	
	/**
	 * Sets the level of associated logger to be the input log level
	 * @param logLevelIdx int
	 */
	public static synchronized void setLevel(int logLevelIdx){
		// 200 or 300 give debug, 400 or 500 info, 600 warn, 700 error, and anything else trace.
		getLogger().setLevel(logLevelIdx);
	}
	
	
}
