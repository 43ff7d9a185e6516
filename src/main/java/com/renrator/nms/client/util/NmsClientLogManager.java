/*
 * Wraps one shared java.util.logging Logger in static state and configures where it writes and at
 * what level. setApplication is the usual entry point: it picks a log file per application id, or
 * the console, and a default level. getLogger then hands out NmsLog wrappers around that same
 * logger. The level is stored in logLevel and pushed to the logger and its handlers by applyLevel,
 * which each setup method calls after adding a handler. Each handler is created at most once, so
 * the first file or console setup stays in force for the process.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.LogFormatter;
import com.renrator.nms.util.NmsLog;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static wrapper for java.util.logging.Logger Logger is a wrapper for
 * java.util.logging.Logger.
 */
public class NmsClientLogManager {

	/**
	 * Created lazily by getLogger, logToConsole or logToFile, whichever runs first, and shared by
	 * every caller.
	 */
	private static Logger logger = null;
	private static FileHandler fh = null;
	private static ConsoleHandler ch = null;
	private static Level logLevel = null;
	/**
	 * Application ids accepted by setApplication.
	 */
	public static final int MRM = 1;
	public static final int CLIENT = 2;
	public static final int SNMP = 3;
	public static final int CONFIG = 4;
	public static final int LAUNCHER = 5;
	public static final int DEBUGSETBUF = 6;
	public static final int POLICY = 7;
	/**
     * Maximum number of log files: 30
     */
    public static final int MAX_LOG_FILES = 30;
    
	/**
	 * Once true, setApplication leaves the level alone, keeping whatever the first call chose.
	 */
	private static boolean isLogLevelSet = false;

	/**
	 * @return logger
	 */
	public static synchronized NmsLog getLogger() {
		if (logger == null) {
			// Outside applet mode the named logger is used with parent handlers off, so records
			// reach only the handlers added here; in applet mode an anonymous logger is used.
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(NmsClientLogManager.class.getName());
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}
		}
		try {
			// Failures while applying the level are printed and ignored so the caller still gets a
			// logger.
			applyLevel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A new wrapper is built on each call, all around the same logger.
		return new NmsLog(logger);
	}

	public static synchronized void setApplication(int application) {
		if (!RenratorUtil.isModeApplet()) {
			String userRenratorDirectory = System.getProperty("user.home")
					+ File.separator + NmsclGuiUtils.getUserDefaultDirectory()
					+ File.separator + "logs";
			// The logsDirectory property overrides the default folder under the user's home.
			String logsDirectory = PersistenceManager.getInstance()
					.getNmsProperty("logsDirectory", userRenratorDirectory);

			try {
				File logsDir = new File(logsDirectory);
				if(!logsDir.exists()) {
					// mkdir creates only the last folder; if it cannot be made, opening the
					// FileHandler below throws IOException and the message is printed.
					logsDir.mkdir();
				}
			} catch (Exception e) {
				Debug.error(e);
			}
			switch (application) {
			case MRM:
				try {
					// MRM logs at 100, which setLevel maps to FINEST; the other file cases use
					// 500, which maps to INFO.
					logToFile(logsDirectory + File.separator + "nmsmrm.log");					
					if(!isLogLevelSet) {
						setLevel(100);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					
					System.out.println("can't open file nmsmrm.log");
					e.printStackTrace();
				}
				break;

			case CLIENT:
				try {
					logToFile(logsDirectory + File.separator + "nmsclient.log");
					if(!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					
					System.out.println("can't open file nmsclient.log");
					e.printStackTrace();
				}				
				break;

			case SNMP:
				try {
					logToFile(logsDirectory + File.separator + "nmssnmp.log");
					if(!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					
					System.out.println("can't open file nmssnmp.log");
					e.printStackTrace();
				}			
				break;

			case CONFIG:
				try {
					logToFile(logsDirectory + File.separator + "nmsconfig.log");
					if(!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					
					System.out.println("can't open file nmsconfig.log");
					e.printStackTrace();
				}				
				break;
				
			case LAUNCHER:
				try {
					logToFile(logsDirectory + File.separator + "nmslauncher.log");
					if(!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					
					System.out.println("can't open file nmslauncher.log");
					e.printStackTrace();
				}				
				break;
			
			case DEBUGSETBUF:
				try {
					// This id writes to the console instead of a file, also at FINEST.
					logToConsole();
					if(!isLogLevelSet) {
						setLevel(100);
						isLogLevelSet = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}				
				break;
			case POLICY:
				try {
					logToFile(logsDirectory + File.separator + "nmspolicy.log");
					if(!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					
					System.out.println("can't open file nmspolicy.log");
					e.printStackTrace();
				}	

			default:
				break;
			}
		} else {
			// Applet mode writes only to the console.
			logToConsole();
		}
	}

	/**
	 * Enable logger output to console (stdout)
	 */
	public static synchronized void logToConsole() {

		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(NmsClientLogManager.class.getName());
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}
		}

		if (ch == null) {
			ch = new ConsoleHandler();
			if (!RenratorUtil.isModeApplet()) {
				// In applet mode the console handler keeps its default formatter.
				ch.setFormatter(new LogFormatter());
			}
			logger.addHandler(ch);
		}
		applyLevel();
	}

	/**
	 * Enable logger output to a file
	 * 
	 * @param filename
	 *            name of log file
	 * @throws IOException
	 * @throws SecurityException
	 */
	public static synchronized void logToFile(String filename)
			throws IOException, SecurityException {
		// Each file holds up to 10,000,000 bytes before FileHandler rotates through MAX_LOG_FILES
		// generations; with a count above one and no %g in the name, the handler appends the
		// generation number to the file name.
		int limit = 10000000; // 10 MB log file maximum
		// Construct a FileHandler object

		if (logger == null) {
			logger = Logger.getLogger(NmsClientLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}

		// The file handler is created only once, so a later call with another file name keeps
		// writing to the first file.
		if (fh == null) {

			fh = new FileHandler(filename, limit, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
		applyLevel();
	}

	/**
	 * Enable logger output to Console and file
	 * 
	 * @param filename
	 *            name of output file
	 * @throws IOException
	 * @throws SecurityException
	 */
	public static synchronized void logToConsoleAndFile(String filename)
			throws IOException, SecurityException {
		logToConsole();
		logToFile(filename);
	}

	/**
	 * @return Log level
	 */
	public static int getLevel() {
		// Inverse of setLevel; levels it does not name, such as FINEST, read as 100, and an unset
		// level reads as 500.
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
			else
				return 100;
		} else
			return 500;
	}

	/**
	 * Sets the log level and applies it if the logger already exists
	 * 
	 * @param level
	 *            log level
	 */
	public static synchronized void setLevel(int level) {

		// Values other than the six named ones fall to FINEST, so setLevel(250) followed by
		// getLevel() returns 100.
		switch (level) {
		case 700:
			logLevel = Level.SEVERE;
			break;
		case 600:
			logLevel = Level.WARNING;
			break;
		case 500:
			logLevel = Level.INFO;
			break;
		case 400:
			logLevel = Level.CONFIG;
			break;
		case 300:
			logLevel = Level.FINE;
			break;
		case 200:
			logLevel = Level.FINER;
			break;
		default:
			logLevel = Level.FINEST;
			break;
		}
		// Without a logger the level is only stored, and it takes effect when a setup method or
		// getLogger calls applyLevel.
		if (logger != null) {
			applyLevel();
		}
	}

	/**
	 * apply log level
	 */
	private static synchronized void applyLevel() {
		if (logLevel == null) {
			return; // no logging requested
		}

		if (logger == null) {
			System.out.println("invalid call to applyLevel");
			return;
		}

		// Handlers get the same level as the logger so that none filters records differently from
		// it.
		Handler[] handlers = logger.getHandlers();
		for (int index = 0; index < handlers.length; index++) {
			handlers[index].setLevel(logLevel);
		}
		logger.setLevel(logLevel);
	}

}
