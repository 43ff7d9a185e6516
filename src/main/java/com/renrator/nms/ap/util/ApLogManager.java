/*
 * Static wrapper over a single java.util.logging Logger for access point messages. The first
 * logging call creates the logger lazily through getLogger. Outside applet mode that attaches a
 * rotating ap.log file handler under a logs directory; in applet mode it attaches a console
 * handler. The chosen level is kept in logLevel and pushed onto the logger and each attached
 * handler by applyLevel, so setLevel works before or after handlers exist. Integer codes 200–700
 * map to java.util.logging levels, and getLevel maps back the other way.
 */
package com.renrator.nms.ap.util;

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

public class ApLogManager {

	/**
	 * logger, fh and ch are each created at most once. The null checks in logToConsole and
	 * logToFile keep repeated calls from adding duplicate handlers.
	 */
	private static Logger logger = null;

	private static FileHandler fh = null;

	private static ConsoleHandler ch = null;
	
	private static Level logLevel = null;

	public static final int AP = 1;
	public static final int MAX_LOG_FILES = 30;
	
	/**
	 * setUseParentHandlers(false) sends records only to the handlers added here, not also to the
	 * root console. setApplication runs after logger is assigned, so the logToFile or logToConsole
	 * call it makes reuses this logger instead of creating another.
	 */
	private synchronized static Logger getLogger() {
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(ApLogManager.class.getName());
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}
			setApplication();
		}
		return logger;
	}

	/**
	 * The directory defaults to user.home, the default user directory, then logs, and the
	 * logsDirectory NMS property overrides it. Opening the file sets the level to INFO (500) when
	 * no level was set earlier.
	 */
	public synchronized static void setApplication() {
		if (!RenratorUtil.isModeApplet()) {
			String locDir = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";
				
			String ldir = PersistenceManager.getInstance().getNmsProperty("logsDirectory", locDir);
		
			try {
				File f = new File(ldir);
				// mkdir creates only the last directory level, so a missing parent leaves the
				// directory absent, and the FileHandler constructor then fails into the
				// IOException catch below.
				if (!f.exists())
					f.mkdir();
			} catch (Exception e) {
				Debug.error(e);
			}
			
			String fname = "ap.log";
			try {
				logToFile(ldir + File.separator + fname);
				// INFO is applied only when no level was chosen earlier, so a setLevel call made
				// before the first log message is kept.
				if (logLevel == null)
					setLevel(500);
			} catch (IOException e) {
				System.out.println("can't open file " + fname);
				e.printStackTrace();
			}
		} else 
			logToConsole();
	}

	public synchronized static void logToConsole() {
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(ApLogManager.class.getName());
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

		applyLevel();
	}
	
	public synchronized static void logToFile(String loggerName) throws IOException, SecurityException {
		// The pattern has no %g, so FileHandler appends a generation suffix: output rotates
		// through ap.log.0 up to ap.log.29, and each file holds about 10,000,000 bytes.
		int FILE_SIZE = 10000000;

		if (logger == null) {
			logger = Logger.getLogger(ApLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}
		if (fh == null) {
			fh = new FileHandler(loggerName, FILE_SIZE, MAX_LOG_FILES);

			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
		applyLevel();
	}

	public synchronized static void logToConsoleAndFile(String loggerName) throws IOException, SecurityException {
		logToConsole();
		logToFile(loggerName);
	}

	
	/**
	 * Levels with no code of their own, such as FINEST, ALL or OFF, report 100. With no level set
	 * it reports 500, which matches the INFO default.
	 */
	public static int getLevel() {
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
			return 100;
		}
		
		return 500;
	}
	
	/**
	 * Any code outside the listed cases selects FINEST, so setLevel(100) or setLevel(650) both log
	 * everything.
	 */
	public synchronized static void setLevel(int logType) {
		switch (logType) {
		    case 200: logLevel = Level.FINER; break;
		    case 300: logLevel = Level.FINE; break;
		    case 400: logLevel = Level.CONFIG; break;
		    case 500: logLevel = Level.INFO; break;
		    case 600: logLevel = Level.WARNING; break;
		    case 700: logLevel = Level.SEVERE; break;
		    default: logLevel = Level.FINEST; break;
		}

		// Before the logger exists the level is only stored. logToFile and logToConsole apply it
		// once they attach a handler.
		if (logger != null) 
			applyLevel();
	}
	
	private synchronized static void applyLevel() {
		if (logLevel == null) {
			return;
		}

		if (logger == null) {
			System.out.println("invalid call to applyLevel");
			return;
		}
		
		// Handlers filter records by their own level, so setting only the logger would let a
		// handler's default level, such as INFO on a ConsoleHandler, drop finer records.
		Handler[] hs = logger.getHandlers();
		for (int i=0 ; i<hs.length; i++) {
			hs[i].setLevel(logLevel);
		}
		
		logger.setLevel(logLevel);
	}
	
	public static void severe(String msg) {
		getLogger().severe(getTId() + msg);
	}

	public static void warning(String msg) {
		getLogger().warning(getTId() + msg);
	}

	/**
	 * info also echoes the message to standard output, without the thread prefix.
	 */
	public static void info(String msg) {
		System.out.println(msg);
		getLogger().info(getTId() + msg);
	}
	
	public static void config(String msg) {
		getLogger().config(getTId() + msg);
	}

	public static void fine(String msg) {
		getLogger().fine(getTId() + msg);
	}

	public static void finer(String msg) {
		getLogger().finer(getTId() + msg);
	}

	public static void finest(String msg) {
		getLogger().finest(getTId() + msg);
	}

	/**
	 * The Throwable overloads log the full stack trace text and leave out the thread prefix.
	 */
	public static void warning(Throwable msg) {
		getLogger().warning(getErrorMessage(msg));
	}

	public static void severe(Throwable msg) {
		getLogger().severe(getErrorMessage(msg));
	}

	/**
	 * Keys are cast to String. The first exception, from a non-String key or a null value,
	 * silently stops the loop, and entries already logged stay in the log.
	 */
	public static void printHash(HashMap hm) {
		try {
			Iterator keyItr = hm.keySet().iterator();
			while (keyItr.hasNext()) {
				String key = (String) keyItr.next();
				String value = hm.get(key).toString();
	
				getLogger().info(key + "=" + value);
			}
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns the thread's name and id so that log messages can be associated 
	 * with threads.
	 */
	private static String getTId() {
		return "(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ")";
	}
	
	private static String getErrorMessage(Throwable e) {
		StringWriter writer = new StringWriter();

		e.printStackTrace(new PrintWriter(writer));

		return writer.toString();
	}
	
	public static void error(Throwable ex) {
		try {
			warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			warning(ex);
			ex.printStackTrace();	
			warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
		} catch (Exception exc) {
			exc.printStackTrace();
		}
		
	}

	public static void printlnWithLocationInfo(String msg) {
		getLogger().info(Thread.currentThread().getId() + ":" + msg);
		// Logs the stack trace of a newly created exception, which records where this method was
		// called from.
		error(new Exception());
	}

}
