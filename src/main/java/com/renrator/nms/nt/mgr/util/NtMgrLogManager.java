/*
 * A static logging facade over java.util.logging. It builds one shared logger on first use and
 * attaches a rotating file handler, or a console handler in applet mode. It pushes a single stored
 * level to that logger and to every handler attached to it. getLogger creates the logger and calls
 * setApplication, which picks a logs directory, opens the file and sets the level to INFO. Levels
 * are exchanged as raw ints (700 SEVERE down to 200 FINER; anything else means FINEST). The string
 * message helpers prefix the calling thread's id and name.
 */
package com.renrator.nms.nt.mgr.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.LogFormatter;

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

public class NtMgrLogManager {

	/**
	 * Null until getLogger, logToConsole or logToFile first runs; all three create it the same way
	 * outside applet mode.
	 */
	private static Logger logger = null;
	/**
	 * Each handler is created at most once; the null checks stop repeat calls from attaching
	 * duplicate handlers.
	 */
	private static FileHandler fh = null;
	private static ConsoleHandler ch = null;
	/**
	 * Null means no level has been chosen yet, so applyLevel does nothing and getLevel reports
	 * 500.
	 */
	private static Level logLevel = null;

	public static final int AP = 1;

	public static final int MAX_LOG_FILES = 30;

	private static synchronized Logger getLogger() {
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger
						.getLogger(NtMgrLogManager.class.getName());
				// Turning off parent handlers keeps records from also reaching the root logger's
				// console handler, which would print each message twice.
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}
			// initialise handlers and default level
			setApplication();
		}
		return logger;
	}


	/**
	 * sets up logging based on the application type
	 */
	public static synchronized void setApplication() {
		if (!RenratorUtil.isModeApplet()) {
			// The fallback path is the user's home directory, then the user default directory,
			// then "logs".
			String  userRenratorDirectory = 
					System.getProperty("user.home") + File.separator + 
					NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";

			String logsDirectory = 
					PersistenceManager.getInstance().getNmsProperty("logsDirectory", userRenratorDirectory);
			try {
				File logsDir = new File(logsDirectory);
				// A missing or read-only configured directory is replaced by the fallback, which
				// is also saved as the property so later runs use it. mkdir creates only the last
				// path element.
				if(!logsDir.exists() || !logsDir.canWrite()) {
					File defaultlogsDir = new File(userRenratorDirectory);
					Debug.print("Locating logs to default directory path: " + userRenratorDirectory);
					PersistenceManager.getInstance().setNmsProperty("logsDirectory", userRenratorDirectory);
					defaultlogsDir.mkdir();
					logsDirectory = userRenratorDirectory;
				}
			} catch (Exception e) {  // e.g. an invalid path name
				Debug.error(e);
			}	
			try {
				// With a file count above one and no %g in the pattern, FileHandler appends the
				// generation number, giving ntmgr.log.0 through ntmgr.log.29.
				logToFile(logsDirectory + File.separator + "ntmgr.log");
				// 500 maps to INFO, and applyLevel hands it to the file handler that was just
				// attached.
				setLevel(500);
			} catch (IOException e) {
				// If opening fails, the logger has no handler, and with parent handlers off its
				// records are dropped.
				System.out.println("can't open file ntmgr.log");
				e.printStackTrace();
			}
		} else {
			logToConsole();
		}
	}

	/**
	 * adds logging to the console
	 */
	public static synchronized void logToConsole() {
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(NtMgrLogManager.class.getName());
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}
		}
		if (ch == null) {
			ch = new ConsoleHandler();
			if (!RenratorUtil.isModeApplet()) {
				ch.setFormatter(new LogFormatter());
			}
			logger.addHandler(ch);
		}
		// Reapplying pushes the stored level onto the new handler; otherwise it keeps
		// ConsoleHandler's own INFO default.
		applyLevel();
	}

	/**
	 * adds logging to the log file
	 * @param filename
	 * @throws IOException
	 * @throws SecurityException
	 */
	public static synchronized void logToFile(final String filename)
	throws IOException, SecurityException {
		// About 10 MB per file, so the 30 rotated files hold up to roughly 300 MB.
		final int limit = 10000000;
		if (logger == null) {
			logger = Logger.getLogger(NtMgrLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}
		if (fh == null) {
			fh = new FileHandler(filename, limit, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
		applyLevel();
	}


	/**
	 * add logging to both console and log file
	 * @param filename
	 * @throws IOException
	 * @throws SecurityException
	 */
	public static synchronized void logToConsoleAndFile(final String filename)
	throws IOException, SecurityException {
		// The console is attached first, so it stays in place even if opening the file throws.
		logToConsole();
		logToFile(filename);
	}

	/**
	 * return the raw log level
	 * @return
	 */
	public static int getLevel() {
		// Comparing by identity works because setLevel only ever stores the Level constants.
		// FINEST falls through to 100.
		if (logLevel != null) {
			if (logLevel == Level.SEVERE)
				return 700;
			if (logLevel == Level.WARNING)
				return 600;
			if (logLevel == Level.INFO)
				return 500;
			if (logLevel == Level.CONFIG)
				return 400;
			if (logLevel == Level.FINE)
				return 300;
			if (logLevel == Level.FINER)
				return 200;
		} else {
			return 500;
		}
		return 100;
	}

	/**
	 * sets the log level from its raw value
	 * @param level
	 */
	public static synchronized void setLevel(final int level) {
		// Example: setLevel(450) takes the default case and stores FINEST, so getLevel then
		// returns 100, not 450.
		switch (level) {
		case 700: //Level.SEVERE
			logLevel = Level.SEVERE;
			break;
		case 600: //Level.WARNING
			logLevel = Level.WARNING;
			break;
		case 400: //Level.CONFIG
			logLevel = Level.CONFIG;
			break;
		case 500: //Level.INFO
			logLevel = Level.INFO;
			break;
		case 300: //Level.FINE
			logLevel = Level.FINE;
			break;
		case 200: //Level.FINER
			logLevel = Level.FINER;
			break;
		default:
			logLevel = Level.FINEST;
			break;
		}
		// Before the logger exists, the level is only stored; logToConsole and logToFile apply it
		// when they attach handlers.
		if (logger != null) {
			applyLevel();
		}
	}

	/**
	 * applies the log level
	 */
	private static synchronized void applyLevel() {
		if (logLevel == null) {
			return;
		}
		if (logger == null) {
			System.out.println("invalid call to applyLevel");
			return;
		}
		// The level is set on both the handlers and the logger, because a record must pass both
		// checks to be written.
		final Handler[] handlers = logger.getHandlers();
		for (int index = 0; index < handlers.length; index++) {
			handlers[index].setLevel(logLevel);
		}
		logger.setLevel(logLevel);
	}

	// Utility functions
	public static void severe(final String msg) {
		getLogger().severe(getTId() + msg);
	}

	public static void warning(final String msg) {
		getLogger().warning(getTId() + msg);
	}

	public static void info(final String msg) {
		// Also echoes the bare message, without the thread prefix, to standard output.
		System.out.println(msg);
		getLogger().info(getTId() + msg);
	}

	public static void config(final String msg) {
		getLogger().config(getTId() + msg);
	}

	public static void fine(final String msg) {
		getLogger().fine(getTId() + msg);
	}

	public static void finer(final String msg) {
		getLogger().finer(getTId() + msg);
	}

	public static void finest(final String msg) {
		getLogger().finest(getTId() + msg);
	}

	/**
	 * The Throwable variants log the full stack trace text with no thread prefix.
	 */
	public static void warning(Throwable error) {
		getLogger().warning(getErrorMessage(error));
	}

	public static void severe(Throwable error) {
		getLogger().severe(getErrorMessage(error));
	}

	@SuppressWarnings("rawtypes")
	public static void printHash(HashMap hashMap)
	{
		try
		{
			// Keys are cast to String. A non-String key or a null value throws into the empty
			// catch, which stops logging the remaining entries.
			for(	Iterator i=hashMap.keySet().iterator(); i.hasNext();	) 
			{
				String key = (String)i.next();
				String value = hashMap.get(key).toString();
				getLogger().info(key + "=" + value);
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	private static String getTId() {
		// Yields text such as "(12 main)" joined directly to the message, with no space.
		return "(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ")";
	}

	private static String getErrorMessage(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}


	public static void error(Throwable error) {
		try {
			// The marker lines frame the trace in the log, and the trace is also printed to
			// standard error.
			warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			warning(error);
			error.printStackTrace();
			warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");		
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	public static void printlnWithLocationInfo(String info) {
		getLogger().info(Thread.currentThread().getId()+":"+info);
		// The new Exception captures the current stack, so its logged trace shows where this
		// method was called from.
		Exception e = new Exception();
		error(e);		
	}
}
