/*
 * A static logging facade over java.util.logging that creates one shared Logger the first time any
 * message method runs. Outside applet mode it writes to a rotating cpe.log under a configurable
 * logs directory at INFO. In applet mode it uses an anonymous logger with a console handler and
 * the JDK default level. The chosen level lives in a static field as an int code from 100 to 700.
 * Every message call applies that level again to the logger and to each attached handler. String
 * messages carry a thread prefix, and Throwable variants log the full stack trace.
 */
package com.renrator.nms.cpe.util;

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
import java.util.List;
import java.util.Set;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CpeLogManager {

	/**
	 * Set by getLogger, logToConsole or logToFile, whichever runs first; the null checks keep it a
	 * single instance for the life of the class.
	 */
	private static Logger logger = null;
	/**
	 * Non-null once a file handler is attached, so later logToFile calls never add a second
	 * handler, even with a different file name.
	 */
	private static FileHandler fh = null;
	private static ConsoleHandler ch = null;
	/**
	 * Null until setLevel runs; while null, applyLevel changes nothing and the JDK defaults stay
	 * in force.
	 */
	private static Level level = null;
	
	public static final int AP = 1;

	public static final int MAX_LOG_FILES = 30;

	/**
	 * Runs on every message call, so the stored level is pushed to the logger and its handlers
	 * each time. Errors from that step are printed, not thrown.
	 */
	private static synchronized Logger getLogger() {
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(CpeLogManager.class.getName());
				logger.setUseParentHandlers(false);
			}
			else {
				// anonymous logger doesn't depend on logging.properties to be present, and uses java defaults
				logger = Logger.getAnonymousLogger();
			}
			// Runs only on first creation, which attaches the file or console handler.
			setApplication();
		}
		
		try {
			applyLevel();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return logger;
	}

	public static synchronized void setApplication() {
		if (RenratorUtil.isModeApplet() == false) {
			// With no logsDirectory property, the path is user.home, then the GUI default
			// directory, then logs.
			String defaultLogDirectory = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory()
					+ File.separator + "logs";
			String logPath = PersistenceManager.getInstance().getNmsProperty("logsDirectory", defaultLogDirectory);

			try {
				File file = new File(logPath);

				// mkdirs also creates any missing parent directories. If creation fails, opening
				// the FileHandler then fails with an IOException that is only printed.
				if (!file.exists())
					file.mkdirs();
			}
			catch (Exception ex) {
				Debug.error(ex);
			}

			try {
				logToFile(logPath + File.separator + "cpe.log");
				// Skipped when the file cannot be opened, so the level stays null and the defaults
				// apply.
				setLevel(500);
			}
			catch (IOException e) {
				System.out.println("can't open file cpe.log");
				e.printStackTrace();
			}
		}
		else { // applet
			logToConsole();
		}
	}
	
	public static synchronized void logToConsole() {
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(CpeLogManager.class.getName());
				logger.setUseParentHandlers(false);
			}
			else {
				// anonymous logger doesn't depend on logging.properties to be present, and uses java defaults
				logger = Logger.getAnonymousLogger();
			}
		}
		// Handlers need their own level, because a ConsoleHandler filters below INFO by default;
		// applyLevel below sets it.
		if (ch == null) {
			ch = new ConsoleHandler();
			if (!RenratorUtil.isModeApplet()) {
				ch.setFormatter(new LogFormatter());
			}
			logger.addHandler(ch);
		}
		applyLevel();
	}

	public static synchronized void logToFile(String fileName) throws IOException, SecurityException {
		// About 10 MB per file; with MAX_LOG_FILES at 30 and no %g in the name, FileHandler
		// rotates through cpe.log.0 to cpe.log.29.
		final int MAX_FILE_SIZE = 10000000;
		// This branch creates the named logger even in applet mode.
		if (logger == null) {
			logger = Logger.getLogger(CpeLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}
		if (fh == null) {
			fh = new FileHandler(fileName, MAX_FILE_SIZE, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
		applyLevel();
	}

	public static synchronized void logToConsoleAndFile(String fileName) throws IOException, SecurityException {
		logToConsole();
		logToFile(fileName);
	}

	/**
	 * Reverses setLevel's mapping, and null reads as 500. FINEST, or any level setLevel does not
	 * produce, reads as 100.
	 */
	public static int getLevel() {
		if(level != null){
			if (level == Level.SEVERE) return 700;
			if (level == Level.WARNING) return 600;
			if (level == Level.INFO) return 500;
			if (level == Level.CONFIG) return 400;
			if (level == Level.FINE) return 300;
			if (level == Level.FINER) return 200;
			return 100;
		}
		else
			return 500;
	}
	
	public static synchronized void setLevel(int levelIn) {
		switch (levelIn) {
		case 200:
			level = Level.FINER;
			break;
		case 300:
			level = Level.FINE;
			break;
		case 400:
			level = Level.CONFIG;
			break;
		case 500:
			level = Level.INFO;
			break;
		case 600:
			level = Level.WARNING;
			break;
		case 700:
			level = Level.SEVERE;
			break;
		// Any unlisted code maps here, so 250 gives FINEST and getLevel then returns 100.
		default: // or 100
			level = Level.FINEST;
		    break;
		}
		// Without a logger the value is only stored, and getLogger applies it later.
		if (logger != null) {
			applyLevel();
		}
	}

	private static synchronized void applyLevel() {
		if (level == null) return;

		if (logger == null) {
			System.out.println("invalid call to applyLevel");
			return;
		}

		Handler[] ha = logger.getHandlers();
		for (int a = 0; a < ha.length; a++) {
			ha[a].setLevel(level);
		}
		logger.setLevel(level);
	}
	
	public static void severe(String aMsg) {
		getLogger().severe(getTId() + aMsg);
	}

	public static void warning(String aMsg) {
		getLogger().warning(getTId() + aMsg);
	}

	public static void info(String aMsg) {
		// Also echoes the bare message to standard output.
		System.out.println(aMsg);
		getLogger().info(getTId() + aMsg);
	}

	public static void config(String aMsg) {
		getLogger().config(getTId() + aMsg);
	}

	public static void fine(String aMsg) {
		getLogger().fine(getTId() + aMsg);
	}

	public static void finer(String aMsg) {
		getLogger().finer(getTId() + aMsg);
	}

	public static void finest(String aMsg) {
		getLogger().finest(getTId() + aMsg);
	}

	public static void warning(Throwable e) {
		getLogger().warning(getErrorMessage(e));
	}

	public static void severe(Throwable e) {
		getLogger().severe(getErrorMessage(e));
	}

	/**
	 * Keys are cast to String. A non-String key or null value throws, the exception is ignored,
	 * and the rest of the map is skipped. Lines carry no thread prefix.
	 */
	public static void printHash(HashMap hash) {
		try {
			Set set = hash.keySet();

			Iterator it = set.iterator();
			while (it.hasNext()) {
				String key = (String) it.next();
				Object value = hash.get(key);
				String msg = key + "=" + value.toString();
				getLogger().info(msg);
			}
		}
		catch (Exception ex) {
			
		}
	}

	/**
	 * Numbering starts at 1, so ["a","b"] logs "1=a" and "2=b". A non-String element stops the
	 * loop silently.
	 */
	public static void printList(List list) {		
		try {
			Iterator it = list.iterator();
			int cnt = 1;
			while (it.hasNext()) {
				String value = (String) it.next();
				String msg = cnt + "=" + value;
				getLogger().info(msg);
				cnt++;
			}
		}
		catch (Exception ex) {
			
		}
	}

	/**
	 * For thread 12 named main this gives "(12 main)". No space follows it, so the line reads "(12
	 * main)text".
	 */
	private static String getTId() {
		return "(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ")";
	}
	
	private static String getErrorMessage(Throwable e) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);
		return sw.toString();
	}

	/**
	 * Logs the trace between two banner warnings and also prints it to standard error.
	 */
	public static void error(Throwable e) {
		try {
			warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			warning(e);
			e.printStackTrace(); // in case logs go to console and not file, at
									// least we get something from this catch
			warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
