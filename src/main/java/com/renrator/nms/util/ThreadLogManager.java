/*
 * Keeps one java.util.logging logger per application name, server or client, in a map created on
 * first use. getLogger looks up or builds the logger, and on creation setApplication attaches a
 * rotating file handler in the logs directory, or a console handler in applet mode. The file
 * handler is created once and added to every logger set up for files. The console handler is added
 * only to the first logger that reaches logToConsole. The level is one static value stored by
 * setLevel and pushed by applyLevel onto the logger it is given. The single-argument message
 * methods all use the server logger, while info(int, String) picks client or server by its type
 * code.
 */
package com.renrator.nms.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ThreadLogManager {
	/**
	 * Keyed by application name, and touched only inside the synchronized getLogger.
	 */
	private static HashMap<String,Logger> loggerMap = null;
	
	private static java.util.logging.FileHandler fh = null;
	private static ConsoleHandler ch = null;
	/**
	 * One level for all loggers. setApplication resets it to INFO each time a new file logger is
	 * created, replacing an earlier setLevel.
	 */
	private static Level logLevel = null;
	
	public static final int AP = 1;
	public static final int MAX_LOG_FILES = 30;
	
	private static final String SERVER_STRING = "server";
	private static final String CLIENT_STRING = "client";
	
	/**
	 * Type codes for info(int, String). Any code other than CLIENT_LOGGER selects the server
	 * logger.
	 */
	public static final int SERVER_LOGGER = 1;
	public static final int CLIENT_LOGGER = 2;
	
	private synchronized static Logger getLogger()
	{
		return getLogger(SERVER_STRING);
	}
	/**
	 * Reapplies the level and stores the logger on every call, so a level changed through setLevel
	 * reaches this logger at its next use.
	 */
	private synchronized static Logger getLogger(String appname)
	{
		if (loggerMap == null) {
			loggerMap = new HashMap<String,Logger>();
		}
		
		Logger logger = loggerMap.get(appname);
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				// Name is the class name with appname appended directly, e.g.
				// com.renrator.nms.util.ThreadLogManagerserver.
				logger = Logger.getLogger(ThreadLogManager.class.getName() + appname);
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}
			setApplication(appname, logger);
		}
		try {
			applyLevel(logger);
		} catch (Exception e) {
			e.printStackTrace();
		}
		loggerMap.put(appname,logger);
		return logger;
	}

	private synchronized static void setApplication(String appname,Logger logger)
	{
		if (!RenratorUtil.isModeApplet()) {
			
			// With home /home/u and default directory d on a system using /, this gives
			// /home/u/d/logs.
			String defaultDir = System.getProperty("user.home")+ "" + File.separator+ NmsclGuiUtils.getUserDefaultDirectory() +
			File.separator + "logs" ;
			
			String path = PersistenceManager.getInstance().getNmsProperty("logsDirectory",defaultDir);
			try {
				File logDir = new File(path);
				if(!logDir.exists()) {
					logDir.mkdir();
				}
			} catch (Exception e) {
				Debug.error(e);
			}
			
			try {
				// For appname client this builds event.client.log. FileHandler then adds a
				// generation suffix, as in event.client.log.0.
				logToFile(path + File.separator + "event."+ appname + ".log",logger,appname);
				// Runs for every new file logger, resetting the shared level to INFO.
				setLevel(Level_INFO,logger);
			} catch (IOException e) {
				System.out.println("can't open file event.log");
				e.printStackTrace();
			}
		} else {
			// In applet mode, output goes to standard error through a ConsoleHandler instead of a
			// file.
			logToConsole(logger,appname);
		}
	}
	
	/**
	 * A null logger is replaced by a local one that is never stored in the map.
	 */
	public synchronized static void logToConsole(Logger logger,String appname) 
	{
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(ThreadLogManager.class.getName() + appname);
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}
		}
		if (ch == null) {
			ch = new ConsoleHandler();
			// In applet mode the handler keeps its default formatter.
			if (!RenratorUtil.isModeApplet()) {
				ch.setFormatter(new LogFormatter());
			}
			logger.addHandler(ch);
		}
		applyLevel(logger);
	}

	private synchronized static void logToFile(String logFileName,Logger logger,String appname) throws IOException, SecurityException {
		// Each rotated file holds up to 10,000,000 bytes, across at most MAX_LOG_FILES files.
		int size = 10000000;
		if (logger == null) {	
			logger = Logger.getLogger(ThreadLogManager.class.getName() + appname);
			logger.setUseParentHandlers(false);
		}
		// fh is shared and created once, for the file of the first logger set up here; every
		// logger gets it, so later application names log to that same file.
		if (fh == null) {
			fh = new FileHandler(logFileName, size, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());
		}
		logger.addHandler(fh);
		applyLevel(logger);
	}
	private static final int Level_SEVERE = 700;
	private static final int Level_WARNING = 600;
	private static final int Level_INFO = 500;
	private static final int Level_CONFIG = 400;
	private static final int Level_FINE = 300;
	private static final int Level_FINER = 200;
	private static final int Level_FINEST = 100;
	
	/**
	 * Reports the shared level as a code. With no level set yet, it answers INFO (500).
	 */
	public static int getLevel()
	{
		if (logLevel != null) {
			if (logLevel == Level.SEVERE) {
				return Level_SEVERE;
			} else if (logLevel == Level.WARNING) {
				return Level_WARNING;
			} else if (logLevel == Level.INFO) {
				return Level_INFO;
			} else if (logLevel == Level.CONFIG) {
				return Level_CONFIG;
			} else if (logLevel == Level.FINE) {
				return Level_FINE;
			} else if (logLevel == Level.FINER) {
				return Level_FINER;
			} else {
				return Level_FINEST;
			}
		} else {
			return Level_INFO;
		}
	}
	/**
	 * Unknown codes map to FINEST. The stored level is shared, but only the given logger gets it
	 * at once; others get it at their next getLogger call.
	 */
	public synchronized static void setLevel(int value,Logger logger)
	{
		switch (value) {
		case Level_SEVERE:
			logLevel = Level.SEVERE;
			break;
		case Level_WARNING:
			logLevel = Level.WARNING;
			break;
		case Level_INFO:
			logLevel = Level.INFO;
			break;
		case Level_CONFIG:
			logLevel = Level.CONFIG;
			break;
		case Level_FINE:
			logLevel = Level.FINE;
			break;
		case Level_FINER:
			logLevel = Level.FINER;
			break;
		default:
			logLevel = Level.FINEST;
			break;
		}
		if (logger != null) {
			applyLevel(logger);
		}
	}	
	/**
	 * Sets the same level on the logger and each of its handlers. The file handler is shared, so
	 * this also changes it for the other loggers that hold it.
	 */
	private synchronized static void applyLevel(Logger logger)
	{
		if (logLevel == null) {
			
			return;
		}
		if (logger == null) {
			System.out.println("invalid call to applyLevel");
			return;
		}
		Handler[] handlers = logger.getHandlers();
		for (int i = 0; i < handlers.length; i++) {
			handlers[i].setLevel(logLevel);			
		}
		logger.setLevel(logLevel);
	}
	/**
	 * Echoes the raw message to standard output, then logs it with the thread prefix to the chosen
	 * logger.
	 */
	public static void info(int loggerType,String message)
	{
		System.out.println(message);
		String appname = SERVER_STRING;
		
		
		if (loggerType == CLIENT_LOGGER) {
			appname = CLIENT_STRING;
		} 
		getLogger(appname).info(getTId() + message);
	}
	public static void severe(String message)
	{
		getLogger().severe(getTId() + message);
	}
	
	public static void warning(String message)
	{
		getLogger().warning(getTId() + message);;
	}
	
	public static void info(String message)
	{
		System.out.println(message);
		getLogger().info(getTId() + message);;
	}
	
	public static void config(String message)
	{
		getLogger().config(getTId() + message);
	}
	
	public static void fine(String message)
	{
		getLogger().fine(getTId() + message);
	}

	public static void finer(String message)
	{
		getLogger().finer(getTId() + message);
	}

	public static void finest(String message)
	{
		getLogger().finest(getTId() + message);
	}
	
	
	public static void warning(Throwable e)
	{
		getLogger().warning(getErrorMessage(e));
	}

	public static void severe(Throwable e)
	{
		getLogger().severe(getErrorMessage(e));
	}
	
	/**
	 * Entries go to the server logger. A non-String key or a null value silently ends the loop.
	 */
	public static void printHash(HashMap hash)
	{
		try {
			String key;
			String value;
			for (Iterator it = hash.keySet().iterator(); it.hasNext();) {
				key = (String) it.next();
				value = hash.get(key).toString();
				getLogger().info(key + "=" + value);
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * For thread 7 named pool-1-thread-3, the prefix is (7 pool-1-thread-3).
	 */
	private static String getTId() 
	{
		long id = Thread.currentThread().getId();
		return "(" + id + " " + Thread.currentThread().getName() + ")";
	}
	
	private static String getErrorMessage(Throwable e)
	{
		StringWriter stringWriter = new StringWriter();
	    PrintWriter printWriter = new PrintWriter( stringWriter );
	    e.printStackTrace(printWriter);
	    return stringWriter.toString();
	}
	
	/**
	 * Writes two WARNING marker lines and the stack trace to the server logger, and also prints
	 * the trace to standard error.
	 */
	public static void error(Throwable e)
	{
		try {
			warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			warning(e);
			e.printStackTrace();
			warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Logs the message with only the numeric thread id, then logs a fresh exception's stack trace
	 * to show where the call came from.
	 */
	public static void printlnWithLocationInfo(String message)
	{
		getLogger().info(Thread.currentThread().getId() + ":" + message);
		error(new Exception());
	}
}
