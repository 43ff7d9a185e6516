/*
 * Provides one static java.util.logging logger for set-configuration messages, with a rotating
 * file handler and a single shared level. getLogger creates the logger on first use. Outside
 * applet mode, setApplication then reads the logs directory from the persisted logsDirectory
 * property, creates it if absent, and attaches the file handler through logToFile. setLevel stores
 * the level as one of the integer codes below, and applyLevel pushes it onto the logger and each
 * of its handlers, so the level may be set before or after the logger exists. The message methods
 * prefix each line with the calling thread's id and name.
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

public class SetLogManager {
	/**
	 * Created lazily by getLogger or logToFile and only assigned while null. In applet mode it is
	 * an anonymous logger, and no handler is added to it here.
	 */
	private static Logger logger = null;
	/**
	 * Attached once, so a second logToFile call with another file name keeps writing to the first
	 * file.
	 */
	private static java.util.logging.FileHandler fh = null;
	private static ConsoleHandler ch = null;
	/**
	 * Null until setLevel runs. While it is null, applyLevel changes nothing and getLevel reports
	 * INFO.
	 */
	private static Level logLevel = null;
	public static final int MAX_LOG_FILES = 30;
	
	/**
	 * applyLevel runs on every call, not only the first, so a level stored by setLevel before the
	 * logger existed still reaches it.
	 */
	private synchronized static Logger getLogger()
	{
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(SetLogManager.class.getName());
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}
			// logger is already non-null here, so logToFile reuses it instead of creating another.
			setApplication();
		}
		try {
			applyLevel();
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return logger;
	}

	public synchronized static void setApplication()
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
					// mkdir creates only the last path element, not missing parents.
					logDir.mkdir();
				}
			} catch (Exception e) {
				Debug.error(e);
			}
			
			try {
				logToFile(path + File.separator + "setconfig.log");
				// The level is set to INFO only when no value was given earlier to setLevel.
				if (logLevel == null) {
					setLevel(Level_INFO);
				}
			} catch (IOException e) {
				System.out.println("can't open file setconfig.log");
				e.printStackTrace();
			}
		}
	}
	
	public synchronized static void logToFile(String logFileName) throws IOException, SecurityException 
	{
		// Each file rotates at 10,000,000 bytes, so 30 files hold at most about 300,000,000 bytes.
		int size = 10000000;
		if (logger == null) {	
			logger = Logger.getLogger(SetLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}
		if (fh == null) {
			// Without %g in the name and with more than one file, FileHandler appends the
			// generation after a dot, giving setconfig.log.0 up to setconfig.log.29.
			fh = new FileHandler(logFileName, size, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
		applyLevel();
	}
	/**
	 * Integer level codes shared by getLevel and setLevel, spaced by 100 from FINEST (100) up to
	 * SEVERE (700).
	 */
	private static final int Level_SEVERE = 700;
	private static final int Level_WARNING = 600;
	private static final int Level_INFO = 500;
	private static final int Level_CONFIG = 400;
	private static final int Level_FINE = 300;
	private static final int Level_FINER = 200;
	private static final int Level_FINEST = 100;
	
	/**
	 * Compares by identity against the standard Level constants, the only values setLevel assigns.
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
	 * Any code other than the seven constants, for example 0 or 550, falls to FINEST.
	 */
	public synchronized static void setLevel(int value)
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
		// When the logger does not exist yet, the level is only stored, and getLogger applies it
		// later.
		if (logger != null) {
			applyLevel();
		}
	}	
	/**
	 * Gives the logger and each handler the same level, so one record passes both checks.
	 */
	private synchronized static void applyLevel()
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
		// Only info also echoes the raw message, without the thread prefix, to standard output.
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
	
	/**
	 * Logs the whole stack trace text, without the thread prefix.
	 */
	public static void warning(Throwable e)
	{
		getLogger().warning(getErrorMessage(e));
	}

	public static void severe(Throwable e)
	{
		getLogger().severe(getErrorMessage(e));
	}
	
	/**
	 * Keys must be Strings and values non-null. A ClassCastException or NullPointerException
	 * silently ends the loop, and entries already logged stay logged.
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
	 * Logs method first as a heading, then one key=value line per entry under the same rules.
	 */
	public static void printHash(String method, HashMap hash)
	{
		try {
			String key;
			String value;
			getLogger().info(method);
			for (Iterator it = hash.keySet().iterator(); it.hasNext();) {
				key = (String) it.next();
				value = hash.get(key).toString();
				getLogger().info(key + "=" + value);
			}
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * For thread 12 named main, the prefix is (12 main).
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
	 * Wraps the trace in two WARNING marker lines and also prints it to standard error. Any
	 * failure while logging is only printed.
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
}
