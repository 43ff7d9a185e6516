/*
 * Wraps java.util.logging behind static methods so callers log by severity without holding a
 * logger. The first logging call creates the shared logger and, outside applet mode, attaches a
 * rotating file handler under the logs directory; in applet mode it attaches a console handler. A
 * level chosen by numeric code in setLevel is pushed onto the logger and each attached handler
 * whenever applyLevel runs, which every getLogger call does. Message methods prefix the calling
 * thread's id and name.
 */
package com.renrator.nms.ap.client.util;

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

/**
 * log manager
 * 
 */

public class NmsApLogManager
{
	private static Logger logger = null;
	private static FileHandler fh = null;
	private static ConsoleHandler ch = null;
	/**
	 * Null until setLevel runs; while null, applyLevel leaves the logger and handlers at their
	 * existing levels.
	 */
	private static Level logLevel = null;

	public static final int CONTROLLER = 1;

	public static final int MAX_LOG_FILES = 30;

	/**
	 * Setup runs only when no logger exists yet, so calling logToConsole or logToFile first
	 * creates the logger and skips the default setup in setApplication.
	 */
	private static synchronized Logger getLogger()
	{
		if (null == logger)
		{
			if (!RenratorUtil.isModeApplet())
			{
				logger = Logger.getLogger(NmsApLogManager.class.getName());
				logger.setUseParentHandlers(false);
			}
			else
			{
				logger = Logger.getAnonymousLogger();
			}
			setApplication();
		}

		try
		{
			// The level is reapplied on every call, so handlers attached since the last setLevel
			// also pick it up.
			applyLevel();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return logger;
	}

	public static synchronized void setApplication()
	{
		if (!RenratorUtil.isModeApplet())
		{	
			String userRenratorDirectory = System.getProperty("user.home") + File.separator
			+ NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";
	// A logsDirectory property overrides the default folder under the user's home directory; only
	// the last folder is created, since mkdir makes no parent folders.
	String logsDirectory = PersistenceManager.getInstance().getNmsProperty("logsDirectory",
			userRenratorDirectory);
	
			try
			{
				File logsDir = new File(logsDirectory);
				if (!logsDir.exists()) {
					logsDir.mkdir();
				}
			}
			catch(Exception e)
			{
				Debug.error(e);
			}
			try
			{
				logToFile(logsDirectory + File.separator + "nmsap.log");
				// Code 100 matches no case in setLevel and falls to its default, so file logging
				// starts at FINEST.
				setLevel(100);
			}
			catch (IOException e)
			{
				System.out.println("can't open file nmsap.log");
				e.printStackTrace();
			}
		}
		else
		{
			logToConsole();
		}
	}

	public static synchronized void logToConsole()
	{
		if (null == logger)
		{
			if (!RenratorUtil.isModeApplet())
			{
				logger = Logger.getLogger(NmsApLogManager.class.getName());
				logger.setUseParentHandlers(false);
			}
			else
			{
				logger = Logger.getAnonymousLogger();
			}
		}
		if (null == ch)
		{
			ch = new ConsoleHandler();
			if (!RenratorUtil.isModeApplet())
			{
				ch.setFormatter(new LogFormatter());
			}
			logger.addHandler(ch);
		}
		applyLevel();
	}

	@SuppressWarnings("boxing")
	public static synchronized void logToFile(String filename) throws IOException, SecurityException
	{
		// Each file holds up to 10,000,000 bytes before the handler rotates, keeping up to
		// MAX_LOG_FILES files.
		int limit = 10000000;
		if (null == logger)
		{
			logger = Logger.getLogger(NmsApLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}
		// The file handler is created once; later calls with another filename keep writing to the
		// first file.
		if (null == fh)
		{
			fh = new FileHandler(filename, limit, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
		applyLevel();
	}

	public static synchronized void logToConsoleAndFile(String filename) throws IOException, SecurityException
	{
		logToConsole();
		logToFile(filename);
	}

	/**
	 * Maps the level back to the codes setLevel accepts, for example FINE gives 300; anything
	 * below FINER gives 100, and 500 is returned when no level was set.
	 */
	public static int getLevel()
	{
		if (logLevel != null)
		{
			if (logLevel == Level.SEVERE)
			{
				return 700;
			}
			else if (logLevel == Level.WARNING)
			{
				return 600;
			}
			else if (logLevel == Level.INFO)
			{
				return 500;
			}
			else if (logLevel == Level.CONFIG)
			{
				return 400;
			}
			else if (logLevel == Level.FINE)
			{
				return 300;
			}
			else if (logLevel == Level.FINER)
			{
				return 200;
			}
			else
			{
				return 100;
			}
		}

		return 500;
	}

	public static synchronized void setLevel(int level)
	{
		switch (level)
		{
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
		if (logger != null)
		{
			applyLevel();
		}
	}

	/**
	 * Both the logger and each handler filter records by level, so both must be set for the new
	 * level to take effect.
	 */
	private static synchronized void applyLevel()
	{
		if (logLevel == null)
		{
			return;
		}
		if (logger == null)
		{
			System.out.println("invalid call to applyLevel");
			return;
		}
		Handler[] handlers = logger.getHandlers();
		for (int index = 0; index < handlers.length; index++)
		{
			handlers[index].setLevel(logLevel);
		}
		logger.setLevel(logLevel);
	}

	public static void severe(String msg)
	{
		getLogger().severe(getTId() + msg);
	}

	public static void warning(String msg)
	{
		getLogger().warning(getTId() + msg);
	}

	public static void info(String msg)
	{
		// Only info also echoes the bare message to standard output, without the thread prefix.
		System.out.println(msg);
		getLogger().info(getTId() + msg);
	}

	public static void config(String msg)
	{
		getLogger().config(getTId() + msg);
	}

	public static void fine(String msg)
	{
		getLogger().fine(getTId() + msg);
	}

	public static void finer(String msg)
	{
		getLogger().finer(getTId() + msg);
	}

	public static void finest(String msg)
	{
		getLogger().finest(getTId() + msg);
	}

	public static void warning(Throwable error)
	{
		getLogger().warning(getErrorMessage(error));
	}

	public static void severe(Throwable error)
	{
		getLogger().severe(getErrorMessage(error));
	}

	/**
	 * A non-String key or a null value throws, ending the loop quietly and skipping the remaining
	 * entries.
	 */
	@SuppressWarnings("boxing")
	public static void printHash(HashMap hashMap)
	{
		try
		{
			Iterator i = hashMap.keySet().iterator();
			while (i.hasNext())
			{
				String key = (String) i.next();
				String value = hashMap.get(key).toString();
				getLogger().info(key + "=" + value);
			}
		}
		catch (Exception e)
		{
		}
	}

	@SuppressWarnings("boxing")
	public static void printHash(String message, HashMap hashMap)
	{
		try
		{
			getLogger().info(message);

			Iterator i = hashMap.keySet().iterator();
			while (i.hasNext())
			{
				String key = (String) i.next();
				String value = hashMap.get(key).toString();
				getLogger().info(key + "=" + value);
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * For example, thread 1 named main gives (1 main), joined to the message with no space.
	 */
	private static String getTId()
	{
		return "(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ")";
	}

	private static String getErrorMessage(Throwable t)
	{
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}

	/**
	 * The trace is logged at WARNING between two banner lines and is also printed to standard
	 * error.
	 */
	public static void error(Throwable error) 
	{
		try
		{
			NmsApLogManager.warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			NmsApLogManager.warning(error);
			error.printStackTrace();
			NmsApLogManager.warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
