/*
 * Routes the controller client's log messages through one shared java.util.logging logger that is
 * created lazily on first use. Outside applet mode, the first use also opens a rotating file
 * handler under the logs directory and sets the level to FINEST. In applet mode it attaches a
 * console handler instead. The chosen level is kept in a static field and pushed onto the logger
 * and all its handlers whenever a handler is added or the level changes. The message methods
 * prefix the caller's thread id and name, and the Throwable variants log a full stack trace.
 */
package com.renrator.nms.ctrl.client.util;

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

public class NmsCtrlLogManager
{
	/**
	 * Created once by getLogger, logToConsole or logToFile, whichever runs first, and never reset
	 * to null afterwards.
	 */
	private static Logger logger = null;
	/**
	 * At most one file handler and one console handler are ever attached; later calls reuse
	 * whichever already exists.
	 */
	private static FileHandler fh = null;
	private static ConsoleHandler ch = null;
	/**
	 * Null until setLevel runs; while it is null, applyLevel leaves the logger and handler levels
	 * as they are.
	 */
	private static Level logLevel = null;
	
	public static final int CONTROLLER = 1;
	public static final int MAX_LOG_FILES = 30;
	
	/**
	 * Besides creating the logger lazily, this runs applyLevel on every call, so each log message
	 * re-applies the current level to the logger and all its handlers.
	 */
	private synchronized static Logger getLogger()
	{
		if (logger == null)
		{
			if(!RenratorUtil.isModeApplet())
			{
				logger = Logger.getLogger(NmsCtrlLogManager.class.getName());
				logger.setUseParentHandlers(false);		
			}
			else
			{
				logger = Logger.getAnonymousLogger();
			}
			// In file mode this reaches logToFile, which finds the logger already set and only
			// attaches the file handler.
			setApplication();
		}
		
		try
		{
			applyLevel();
		} catch(Exception err){err.printStackTrace();}
		
		return logger;
	}
	
	
	public synchronized static void setApplication()
	{

		if(!RenratorUtil.isModeApplet())
		{
			// The default location is the user's home, then the user default directory, then logs;
			// a persisted logsDirectory property overrides it.
			String userRenratorDirectory = System.getProperty("user.home")
					+ File.separator + 
					NmsclGuiUtils.getUserDefaultDirectory() 
					+ File.separator 
					+ "logs";

			String logsDirectory = PersistenceManager.getInstance().getNmsProperty(
					"logsDirectory", userRenratorDirectory);

			try {
				File logsDir = new File(logsDirectory);
				if(!logsDir.exists()){
					// mkdir creates only the last directory; if a parent is missing it returns
					// false without throwing, and the FileHandler below then fails with
					// IOException.
					logsDir.mkdir();
				}
			}catch (Exception e) {
				Debug.error(e);
			}

				
				try
				{
						// The handler is created only once, so calling setApplication again keeps
						// the existing file but still resets the level to FINEST through
						// setLevel(100).
						logToFile(logsDirectory + File.separator + "nmsctrl.log");
						setLevel(100);
				}
				catch (IOException e)
				{
					System.out.println("can't open file nmsctrl.log");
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
		if (logger == null)
		{
			if(!RenratorUtil.isModeApplet())
			{
				logger = Logger.getLogger(NmsCtrlLogManager.class.getName());
				logger.setUseParentHandlers(false);
			}
			else
			{
				logger = Logger.getAnonymousLogger();
			}
		}
		if (ch == null)
		{
			ch = new ConsoleHandler();
			// In applet mode the ConsoleHandler keeps its default formatter.
			if(!RenratorUtil.isModeApplet())
				ch.setFormatter(new LogFormatter());
			logger.addHandler(ch);
		}
		applyLevel();
	}//logToConsole()

	public static synchronized void logToFile(String filename) throws IOException, SecurityException
	{
		// Per-file byte limit. With MAX_LOG_FILES files and no %g in the name, FileHandler appends
		// the generation after a dot, giving nmsctrl.log.0 through nmsctrl.log.29.
		int limit = 10000000; // 10Mb 
		// Unlike logToConsole, this always uses the named logger and never the anonymous one, even
		// in applet mode.
		if (logger == null)
		{
			logger = Logger.getLogger(NmsCtrlLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}
		// Once a file handler exists, a call with a different filename leaves logging on the
		// original file.
		if (fh == null)
		{
			fh = new FileHandler(filename, limit, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
		applyLevel();
	}//logToFile

	public static synchronized void logToConsoleAndFile(String filename) throws IOException, SecurityException
	{
		logToConsole();
		logToFile(filename);
	}//logToConsoleAndFile

	/**
	 * Inverse of setLevel: maps the stored Level back to its number. Before any setLevel it
	 * reports 500 (INFO), and FINEST or any unlisted level reports 100.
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
				return 100;
		}
		else
		{
			return 500; // info
		}
	}//getLevel()

	
	/**
	 * Example: setLevel(450) matches no case and stores FINEST. If no logger exists yet, the level
	 * is only stored and is applied when the logger is first created.
	 */
	public static synchronized void setLevel(int level)
	{
		// unknown values fall back to Level.FINEST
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
		case 100:
		default:
			logLevel = Level.FINEST;
			break;
		}
		if (logger != null)
			applyLevel();
	}//setLevel()

	
	private static synchronized void applyLevel()
	{
		if (logLevel == null)
			// do nothing
			return;
		if (logger == null)
		{
			System.out.println("invalid call to applyLevel");
			return;
		}
		// Handler levels are set too, because a handler with a stricter level would drop records
		// that the logger itself lets through.
		Handler[] handlers = logger.getHandlers();
		for (int index = 0; index < handlers.length; index++)
			handlers[index].setLevel(logLevel);
		logger.setLevel(logLevel);
	}//applyLevel()

	public static void severe(String msg)
	{
		// The thread prefix has no trailing space, so a message reads like "(1 main)Starting".
		getLogger().severe(getTId() + msg);
	}//severe()

	public static void warning(String msg)
	{
		getLogger().warning(getTId() + msg);
	}//warning()

	public static void info(String msg)
	{
		// INFO messages are also echoed to standard output, without the thread prefix.
		System.out.println(msg);	
		getLogger().info(getTId() + msg);
	}//info()

	public static void config(String msg)
	{
		getLogger().config(getTId() + msg);
	}//config()

	public static void fine(String msg)
	{
		getLogger().fine(getTId() + msg);
	}//fine()

	public static void finer(String msg)
	{
		getLogger().finer(getTId() + msg);
	}//finer()

	public static void finest(String msg)
	{
		getLogger().finest(getTId() + msg);
	}//finest()

	public static void warning(Throwable error)
	{
		// The Throwable variants log the full stack-trace text and carry no thread prefix.
		getLogger().warning(getErrorMessage(error));
	}//warning()

	public static void severe(Throwable error)
	{
		getLogger().severe(getErrorMessage(error));
	}//severe()

	public static void printHash(HashMap hashMap)
	{
		try
		{
			Iterator i = hashMap.keySet().iterator();
			while (i.hasNext())
			{
				// A non-String key or a null value throws here. The empty catch then ends the
				// listing silently, so the remaining entries are not logged.
				String key = (String) i.next();
				String value = hashMap.get(key).toString();
				getLogger().info(key + "=" + value);
			}
		}
		catch (Exception e)
		{}
	}//printHash()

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
		{}
	}//printHash()

	
	private static String getTId()
	{
		return "(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ")";
	}//getTId()

	
	private static String getErrorMessage(Throwable t)
	{
		// Captures printStackTrace output, including any causes, into a single string.
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}//getErrorMessage()
	

	public static void error(Throwable error)
	{
		try
		{
			//no exception may escape from here
			warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			// The trace is logged at WARNING between two marker lines and is also printed to
			// standard error.
			warning(error);
			error.printStackTrace();
			warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}//error()
	
}//NmsCtrlLogManager
