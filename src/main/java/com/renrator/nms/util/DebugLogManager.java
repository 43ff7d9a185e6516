/*
 * Owns one lazily built java.util.logging Logger that Debug writes through. The first logging call
 * creates the logger and calls setApplication. Outside applet mode, setApplication attaches a
 * rotating file handler in the logs directory and sets INFO; in applet mode it attaches only a
 * console handler. The stored level is pushed to the logger and all its handlers on every
 * getLogger call, and string messages are prefixed with the calling thread's id and name.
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
import java.util.List;
import java.util.Set;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DebugLogManager {
	/**
	 * Shared by every method here; each handler field below is created at most once, so repeated
	 * logToFile or logToConsole calls add no duplicate handlers.
	 */
	private static Logger logger = null;
	private static FileHandler fh = null;
	private static ConsoleHandler ch = null;
	/**
	 * Null until setLevel runs; while it is null, applyLevel leaves the logger's own levels alone.
	 */
	private static Level logLevel = null; 

	public static final int AP = 1;
	public static final int MAX_LOG_FILES = 30;

	// /////////////////////////////////////////////////////////////////////////

	private synchronized static Logger getLogger() {

		// The logger is assigned before setApplication runs, so the Debug.print inside
		// setApplication re-enters this method, finds the logger set and does not recurse. Outside
		// applet mode parent handlers are off, so output goes only to handlers added here.
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(DebugLogManager.class.getName());
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}

			setApplication();
			// update log level
		}
		try {
			// Runs on every call and reapplies the stored level to the logger and its handlers.
			applyLevel();
		}catch (Exception e) {
			e.printStackTrace();
		}

		return logger;
	}

	// /////////////////////////////////////////////////////////////////////////

	public synchronized static void setApplication() {

		if (!RenratorUtil.isModeApplet()) {
			// The default is <home>/<user default dir>/logs. The stored logsDirectory property is
			// used unless that directory is missing or not writable; then the default is used and
			// saved back to the property.
			String defaultLogsDirectory = System.getProperty("user.home") +  File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";
			String logsDirectory = PersistenceManager.getInstance().getNmsProperty("logsDirectory", defaultLogsDirectory); // default directory
			try {
				File f = new File(logsDirectory);
				if (!f.exists() || !f.canWrite()){
					f = new File(defaultLogsDirectory);
					Debug.print("Locating logs to default directory path: " + defaultLogsDirectory);
					PersistenceManager.getInstance().setNmsProperty("logsDirectory", defaultLogsDirectory);
					// mkdir creates only the final directory, so its parent must already exist.
					f.mkdir();
					logsDirectory = defaultLogsDirectory;
				}
			} catch(Exception e) {
				Debug.error(e);
			}
			try {
				logToFile(logsDirectory+ File.separator + "debug.log"); // by default log to this file
				// Any level set before the first log call is replaced here by INFO (500).
				setLevel(500);
			} catch (IOException e) {
				System.out.println("can't open file debug.log");
				e.printStackTrace();
			}
		} else {
			logToConsole();
		}

	}

	// /////////////////////////////////////////////////////////////////////////

	public synchronized static void logToConsole() {
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(DebugLogManager.class.getName());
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

	// /////////////////////////////////////////////////////////////////////////

	public synchronized static void logToFile(String sFilename)
			throws IOException, SecurityException {
		// FileHandler rotates across MAX_LOG_FILES files of about 10,000,000 bytes each; the name
		// has no %g, so the generation number is appended after a dot, e.g. debug.log.0.
		int limit = 10000000; // 10 Mb

		if (logger == null) {
			logger = Logger.getLogger(DebugLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}

		// Only the first call opens a file; a later call with a different name keeps the existing
		// handler.
		if (fh == null) {
			fh = new FileHandler(sFilename, limit, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());

			logger.addHandler(fh);
		}
		applyLevel();
	}

	// /////////////////////////////////////////////////////////////////////////

	public synchronized static void logToConsoleAndFile(String sFilename)
			throws IOException, SecurityException {
		logToConsole();
		logToFile(sFilename);
	}


	// /////////////////////////////////////////////////////////////////////////

	public static int getLevel() {
		// Reverses setLevel's codes: INFO gives 500, FINEST or any other set level gives 100, and
		// an unset level reports 500.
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

	// /////////////////////////////////////////////////////////////////////////

	public synchronized static void setLevel(int level) {
		// Codes other than 200 to 700 in steps of 100, e.g. 100 or 550, all become FINEST. Before
		// the logger exists the level is only stored, and getLogger applies it later.
		switch (level) {
		case 400:
			logLevel = Level.CONFIG;
			break;
		case 500:
			logLevel = Level.INFO;
			break;
		case 600:
			logLevel = Level.WARNING;
			break;
		case 700:
			logLevel = Level.SEVERE;
			break;
		case 200:
			logLevel = Level.FINER;
			break;
		case 300:
			logLevel = Level.FINE;
			break;
		default:
			logLevel = Level.FINEST;
			break;
		}

		if(logger != null) {
			applyLevel();
		}
	}

	// /////////////////////////////////////////////////////////////////////////

	private synchronized static void applyLevel() {
		if(logLevel == null) {
			return;
		}
		
		if (logger == null) {
			System.out.println("invalid call to applyLevel");
			return;
		}
		// Handlers filter records on their own, so each one gets the same level as the logger.
		Handler[] hs = logger.getHandlers();
		for (int i = 0; i < hs.length; i++) {
			hs[i].setLevel(logLevel);
		}
		logger.setLevel(logLevel);
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void severe(String s) {
		getLogger().severe(getTId() + s);
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void warning(String s) {
		getLogger().warning(getTId() + s);
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void info(String s) {
        // Also echoes the bare message, without the thread prefix, to standard output whatever the
        // level.
        System.out.println(s);
		getLogger().info(getTId() + s);
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void config(String s) {
		getLogger().config(getTId() + s);
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void fine(String s) {
		getLogger().fine(getTId() + s);
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void finer(String s) {
		getLogger().finer(getTId() + s);
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void finest(String s) {
		getLogger().finest(getTId() + s);
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void warning(Throwable pt) {
		// The Throwable forms log the full stack-trace text without the thread prefix.
		getLogger().warning(getErrorMessage(pt));
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void severe(Throwable pt) {
		getLogger().severe(getErrorMessage(pt));
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void printHash(HashMap pHash) {
		try {
			// Keys are treated as Strings, as in Debug.printHash; a non-String key or a null value
			// silently stops the loop.
			Set<String> keys = pHash.keySet();
			String value = "";
			for (String key : keys) {
				value = pHash.get(key).toString();
				getLogger().info(key + "=" + value);
			}
		} catch (Exception e) {
		}
	}

	// /////////////////////////////////////////////////////////////////////////

	public static void printList(List pList) {
		try {
			Iterator<String> iter = pList.iterator();
			// Entries are numbered from 1; a non-String element stops the loop at the cast, and
			// the exception is ignored.
			int i = 1;
			String val;
			while (iter.hasNext()) {
				val = iter.next();
				getLogger().info(i + "=" + val);
				i++;
			}
		} catch (Exception e) {
		}
	}

	// /////////////////////////////////////////////////////////////////////////

	private static String getTId() {
		// E.g. "(17 main)", placed before each string message.
		return "(" + Thread.currentThread().getId() + " "
				+ Thread.currentThread().getName() + ")";
	}

	// /////////////////////////////////////////////////////////////////////////

	private static String getErrorMessage(Throwable pt) {
		StringWriter sw = new StringWriter();
		pt.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	// /////////////////////////////////////////////////////////////////////////

    public static void error(Throwable pThrowable){
        // Same as Debug.error: banner lines, the stack trace at warning level, and a copy on
        // standard error.
        try {
            DebugLogManager.warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
            DebugLogManager.warning(pThrowable);
            pThrowable.printStackTrace();
            DebugLogManager.warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
        }catch (Exception e) {
        	e.printStackTrace();
        }
    }

	// /////////////////////////////////////////////////////////////////////////

}
