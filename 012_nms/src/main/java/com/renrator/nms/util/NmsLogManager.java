/*
 * Configures one process-wide java.util.logging logger and hands out NmsLog wrappers around it.
 * setApplication picks the output for an application id, either a file under the logs directory or
 * the console, and on its first successful call also sets a default level. logToFile and
 * logToConsole each attach their handler at most once, so repeated calls add nothing. The level is
 * kept in logLevel and applyLevel pushes it onto the logger and all of its handlers, whichever of
 * these calls runs first.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.PersistenceManager;

import java.io.File;
import java.io.IOException;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NmsLogManager 
{
	/**
	 * Created lazily by whichever of getLogger, logToConsole or logToFile runs first; all later
	 * calls share it.
	 */
	static private Logger logger = null;	
	static private FileHandler fh = null;
	static private ConsoleHandler ch = null;

	/**
	 * Null until setLevel runs; while null, applyLevel leaves the logger and handlers at their
	 * defaults and getLevel reports 500.
	 */
	static private java.util.logging.Level logLevel = null;
	
	/**
	 * Application ids accepted by setApplication; any other value matches no case and configures
	 * nothing.
	 */
	public static final int MRM           = 1;
	public static final int CLIENT        = 2;
	public static final int SNMP          = 3;
	public static final int CONFIG        = 4;
	public static final int LAUNCHER      = 5;
	public static final int DEBUGSETBUF   = 6;
	public static final int POLICY        = 7;
	/**
	 * Count of rotating files passed to FileHandler, not an application id.
	 */
	public static final int MAX_LOG_FILES = 30;
	
	/**
	 * Only setApplication sets this flag. A level set through setLevel before that call is
	 * therefore replaced by the default, and a failed file open leaves the flag unset.
	 */
	private static boolean isLogLevelSet = false;  //need to know if someone had set the log level

	/** 
	 * get the logger
	 *
	 */
	static synchronized public NmsLog getLogger()
	{
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				logger = Logger.getLogger(NmsLogManager.class.getName());
				// Stops records from also reaching the parent handlers, so output goes only to the
				// handlers added here.
				logger.setUseParentHandlers(false);
			}
			else {
				logger = Logger.getAnonymousLogger();
			}			
		}
		
		try {
			// Runs on every call so that a level set before the logger existed takes effect now;
			// failures are only printed.
			applyLevel();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each call returns a new NmsLog around the same shared logger.
		return new NmsLog(logger);
	}
	
	static synchronized public void setApplication(int application)
	{
		if (!RenratorUtil.isModeApplet()) {
			//set up a default log directory
			String defaultLogsDir = System.getProperty("user.home") 
					+ File.separator + ".renrator" + File.separator + "logs"; 
			// The logsDirectory property overrides the default of ~/.renrator/logs.
			String logsDirectory = PersistenceManager.getInstance()
						.getNmsProperty("logsDirectory", defaultLogsDir);
			
			try {
				File file = new File(logsDirectory);
				// mkdir creates only the last directory level and its result is ignored; if the
				// directory is still missing, the FileHandler below fails and the case prints its
				// message.
				if (!file.exists()) file.mkdir();
			} catch (Exception e) {
				Debug.error(e);
			}
			
			switch (application) {
			case MRM: {
				try {
					logToFile(logsDirectory + File.separator + "mrm.log");
					
					if (isLogLevelSet == false)
					{
						// In setLevel, 100 maps to FINEST, while the 500 used by the other file
						// cases maps to INFO.
						setLevel(100);
						isLogLevelSet = true;
					}
					
				} catch (IOException e) {
					System.out.println("can't open file mrm.log");
					e.printStackTrace();
				}
				
				break;
			}
			case CLIENT: {
				try
				{
					logToFile(logsDirectory + File.separator + "nmsLog.log");
					
					if (isLogLevelSet == false)
					{
						setLevel(500);
						isLogLevelSet = true;
					}
				}
				catch (IOException e)
				{
					System.out.println("can't open file nmsLog.log");
					e.printStackTrace();
				}
				
				break;
			}
			case SNMP: {
				try
				{
					logToFile(logsDirectory + File.separator + "snmpLog.log");
					
					if (isLogLevelSet == false)
					{
						setLevel(500);
						isLogLevelSet = true;
					}
				}
				catch (IOException e)
				{
					System.out.println("can't open file snmpLog.log");
					e.printStackTrace();
				}
				
				break;
			}
			case CONFIG: {
				try
				{
					logToFile(logsDirectory + File.separator + "configLog.log");
					
					if (isLogLevelSet == false)
					{
						setLevel(500);
						isLogLevelSet = true;
					}
				}
				catch (IOException e)
				{
					System.out.println("can't open file configLog.log");
					e.printStackTrace();
				}
				
				break;
			}
			case LAUNCHER: {
				try
				{
					logToFile(logsDirectory + File.separator + "launcher.log");
					
					if (isLogLevelSet == false)
					{
						setLevel(500);
						isLogLevelSet = true;
					}
				}
				catch (IOException e)
				{
					System.out.println("can't open file launcher.log");
					e.printStackTrace();
				}
				
				break;
			}
			case DEBUGSETBUF: {
				try
				{
					// This id writes to the console instead of a file, at FINEST.
					logToConsole();
					
					if (isLogLevelSet == false)
					{
						setLevel(100);
						isLogLevelSet = true;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				break;
			}
			
			case POLICY: {
				try
				{
					logToFile(logsDirectory + File.separator + "policyMgr.log");
					
					if (isLogLevelSet == false)
					{
						setLevel(500);
						isLogLevelSet = true;
					}
				}
				catch (IOException e)
				{
					System.out.println("can't open file policyMgr.log");
					e.printStackTrace();
				}
				
				break;
			}
			
			}
		}
		else {
			//in applet mode always just use console for now
			logToConsole();
		}
	}
		
	static synchronized public void logToConsole() 
	{
		if (logger == null) {
			if (!RenratorUtil.isModeApplet()) {
				
				logger = Logger.getLogger(NmsLogManager.class.getName());
				logger.setUseParentHandlers(false);
			}
			else {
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
	
	static synchronized public void logToFile(String fileName) 
		throws IOException, SecurityException 
	{
		// Allows 10,000,000 bytes per file. FileHandler rotates through MAX_LOG_FILES files, and
		// because the names built by setApplication contain no %g, it appends .0, .1 and so on to
		// them.
		int LIMIT = 10000000; // 10MB

		if (logger == null) {
			logger = Logger.getLogger(NmsLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}
		
		// Only the first call opens a file; later calls, even with another name, keep the existing
		// handler.
		if (fh == null) {
			fh = new FileHandler(fileName, LIMIT, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
				
		applyLevel();
	}
	
	static synchronized public void logToConsoleAndFile(String fileName) 
		throws IOException, SecurityException 
	{
		logToConsole();
		logToFile(fileName);
	}	
	
	/**
	 * Inverse of setLevel: 700 for SEVERE down to 200 for FINER. Any other level, including
	 * FINEST, reports 100, and 500 is returned when no level was set.
	 */
	static public int getLevel()
	{
		if (logLevel != null) {
			if (logLevel == Level.SEVERE) return 700;
			else if (logLevel == Level.WARNING) return 600;
			else if (logLevel == Level.INFO) return 500;
			else if (logLevel == Level.CONFIG) return 400;
			else if (logLevel == Level.FINE) return 300;
			else if (logLevel == Level.FINER) return 200;
			else return 100; //finest
		}
		else {
			return 500;
		}
	}

	static synchronized public void setLevel(int level) 
	{
		// Example: 300 gives FINE; any value not listed, such as 100 or 450, gives FINEST.
		switch(level) {
		case 700: logLevel = Level.SEVERE;
			break;
		case 600: logLevel = Level.WARNING;
			break;
		case 500: logLevel = Level.INFO;
			break;
		case 400: logLevel = Level.CONFIG;
			break;
		case 300: logLevel = Level.FINE;
			break;
		case 200: logLevel = Level.FINER;
			break;
		default: logLevel = Level.FINEST;
		}
		
		// Without a logger the level is only stored; the next getLogger, logToConsole or logToFile
		// applies it.
		if (logger != null) {
			applyLevel();			
		}
	}
	
	static synchronized private void applyLevel()
	{
		if (logLevel == null) return;
		if (logger == null) {
			System.out.println("invalid call to applyLevel");
			return;
		}

		// Handlers also filter by their own level, so each one gets the same level. Otherwise a
		// ConsoleHandler, whose default is INFO, would drop finer records that the logger passes
		// on.
		Handler handlers[] = logger.getHandlers();
		
		for (int i=0;i<handlers.length;++i) {
			handlers[i].setLevel(logLevel);
		}	
		logger.setLevel(logLevel);
	}
}
