package com.renrator.nms.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A utility class (with no instances) keeping track of NMS global logging needs. You can call it to
 * quickly access an NmsLog, change the level of the log messages you want to record and change what
 * events get sent to the console and/or to log files.
 */
public class NmsLogManager {

	/**
	 * The logger is created on first use by getLogger, logToConsole or logToFile. fh and ch are
	 * each attached at most once, so a later logToFile call with another name keeps writing to the
	 * first file.
	 */
	private static Logger logger = null;
	private static FileHandler fh = null;
	private static ConsoleHandler ch = null;
	private static Level logLevel = null;
	public static final int MRM = 1;
	public static final int CLIENT = 2;
	public static final int SNMP = 3;
	public static final int CONFIG = 4;
	public static final int LAUNCHER = 5;
	public static final int DEBUGSETBUF = 6;
	public static final int POLICY = 7;
	public static final int NTMGR = 8;
	public static final int MAX_LOG_FILES = 30;// number of log files in a
	// series.

	private static boolean isLogLevelSet = false;

	/**
	 * @return an NmsLog instance
	 */
	public static synchronized NmsLog getLogger() {
		if (null == logger) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(NmsLogManager.class.getName());
				// Turning off parent handlers stops records from also reaching the root logger's
				// console handler, so only the handlers added here print them.
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}
		}
		try {
			// Every call reapplies the stored level and wraps the one shared Logger in a new
			// NmsLog.
			applyLevel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new NmsLog(logger);
	}

	/**
	 * @param typ
	 *            sets the Equipment Specific configuration requirements
	 */
	public static synchronized void setApplication(int typ) {

		if (!RenratorUtil.isModeApplet()) {
			String userDefaultDirectory = NmsclGuiUtils
					.getUserDefaultDirectory();
			String defaultDirPath = System.getProperty("user.home")
					+ File.separator + userDefaultDirectory + File.separator
					+ "logs";
			String logsDirectory = PersistenceManager.getInstance()
					.getNmsProperty("logsDirectory", defaultDirPath);
			try {
				File file = new File(logsDirectory);
				// File.mkdir creates only the last path element, so the folder under user.home
				// that holds "logs" must already exist.
				if (!(file.exists() && file.canWrite())) {
					File newFile = new File(defaultDirPath);
					Debug.print("Locating logs to default directory path: "
							+ defaultDirPath);
					PersistenceManager.getInstance().setNmsProperty(
							"logsDirectory", defaultDirPath);
					newFile.mkdir();
				}
			} catch (Exception e) {
				Debug.error(e);
			}
			switch (typ) {
			case MRM:
				try {
					logToFile(logsDirectory + File.separator + "mrm.log");
					// Only the first setApplication call picks the level. A setLevel call made
					// before it is overwritten, while one made after it is kept.
					if (!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					System.out.println("can't open file mrm.log");
					e.printStackTrace();
				}
				break;
			case CLIENT:
				try {
					logToFile(logsDirectory + File.separator + "client.log");
					if (!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					System.out.println("can't open file client.log");
					e.printStackTrace();
				}
				break;
			case SNMP:
				try {
					logToFile(logsDirectory + File.separator + "snmp.log");
					if (!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					System.out.println("can't open file snmp.log");
					e.printStackTrace();
				}
				break;
			case CONFIG:
				try {
					logToFile(logsDirectory + File.separator + "config.log");
					if (!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					System.out.println("can't open file config.log");
					e.printStackTrace();
				}
				break;
			case LAUNCHER:
				try {
					logToFile(logsDirectory + File.separator + "launcher.log");
					if (!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					System.out.println("can't open file launcher.log");
					e.printStackTrace();
				}
				break;
			case DEBUGSETBUF:
				try {
					logToConsole();
					if (!isLogLevelSet) {
						// 100 is not a case in setLevel, so it falls to the default and becomes
						// FINEST.
						setLevel(100);
						isLogLevelSet = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case POLICY:
				try {
					logToFile(logsDirectory + File.separator + "policy.log");
					if (!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					System.out.println("can't open file policy.log");
					e.printStackTrace();
				}
				break;
			case NTMGR:
				try {
					logToFile(logsDirectory + File.separator + "ntmgr.log");
					if (!isLogLevelSet) {
						setLevel(500);
						isLogLevelSet = true;
					}
				} catch (IOException e) {
					System.out.println("can't open file ntmgr.log");
					e.printStackTrace();
				}
				break;
			}
		} else {
			logToConsole();
		}
	}

	/**
	 * Arranges for console output for the log messages.
	 */
	public static synchronized void logToConsole() {
		if (null == logger) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(NmsLogManager.class.getName());
				logger.setUseParentHandlers(false);
			} else {
				logger = Logger.getAnonymousLogger();
			}
		}
		if (null == ch) {
			ch = new ConsoleHandler();
			if (!RenratorUtil.isModeApplet()) {
				ch.setFormatter(new LogFormatter());
			}
			logger.addHandler(ch);
		}
		applyLevel();
	}

	/**
	 * Sets the output of your log messages to go into the given file.
	 * 
	 * @param fileName
	 * @throws IOException
	 *             when trouble opening the file
	 * @throws SecurityException
	 *             because we have no priviliges
	 */
	public static synchronized void logToFile(String fileName)
			throws IOException, SecurityException {
		// With 30 files of up to 10,000,000 bytes each, one series holds at most about 300 MB.
		int limit = 10000000; // max bytes in a single file
		if (null == logger) {
			logger = Logger.getLogger(NmsLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}
		if (null == fh) {
			// The name has no %g, so FileHandler adds the generation number after a dot, as in
			// mrm.log.0 and mrm.log.1.
			fh = new FileHandler(fileName, limit, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
		applyLevel();
	}

	/**
	 * This method routes the logging messages to both the console and the
	 * specified file.
	 * 
	 * @param fileName
	 * @throws IOException
	 *             when trouble opening the file
	 * @throws SecurityException
	 *             because we have no priviliges
	 */
	public static synchronized void logToConsoleAndFile(String fileName)
			throws IOException, SecurityException {
		logToConsole();
		logToFile(fileName);
	}

	/**
	 * @return the current level of logging. 500 (info) is the default.
	 */
	public static int getLevel() {
		// The == tests work because setLevel assigns only Level constants. FINEST is the only
		// value left for the fallthrough 100, and with no level set the result is 500.
		if (logLevel != null) {
			if (logLevel == Level.SEVERE) {
				return 700;
			}
			if (logLevel == Level.WARNING) {
				return 600;
			}
			if (logLevel == Level.INFO) {
				return 500;
			}
			if (logLevel == Level.CONFIG) {
				return 400;
			}
			if (logLevel == Level.FINE) {
				return 300;
			}
			if (logLevel == Level.FINER) {
				return 200;
			}
			return 100;
		} else {
			return 500;
		}
	}

	/**
	 * Sets the level of the logs.
	 * 
	 * @param lvl
	 *            200 (finer) up to 700 (severe); any other value means finest
	 */
	public static synchronized void setLevel(int lvl) {
		switch (lvl) {
		case 200:
			logLevel = Level.FINER;
			break;
		case 300:
			logLevel = Level.FINE;
			break;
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
		default:
			logLevel = Level.FINEST;
			break;
		}
		// With no logger yet the level is only stored. It is applied when a logger is first
		// created.
		if (logger != null) {
			applyLevel();
		}
	}

	/**
	 * The same level goes on the logger and on every attached handler. A handler added later needs
	 * another call, which logToConsole and logToFile both make.
	 */
	private static synchronized void applyLevel() {
		if (logLevel == null) return;
		if (logger == null) {
			System.out.println("invalid call to applyLevel");
			return;
		}
		Handler[] handlers = logger.getHandlers();
		for (int c = 0; c < handlers.length; c++) {
			handlers[c].setLevel(logLevel);
		}
		logger.setLevel(logLevel);
	}

}
