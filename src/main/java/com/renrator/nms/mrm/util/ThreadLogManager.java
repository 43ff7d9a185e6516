/*
 * Keeps one logger wrapper per numeric category code, each writing to its own size-rotated log
 * file under the configured logs directory, or to the console in applet mode. Callers take an
 * instance from getInstance and call the level methods. The first message lazily builds the
 * java.util.logging Logger, attaches its handler and sets INFO. Text messages get the calling
 * thread's id and name as a prefix. The chosen level is stored apart from the logger and pushed
 * onto the logger and every handler on each message, so setLevel takes effect at once.
 */
package com.renrator.nms.mrm.util;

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
import java.util.Set;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ThreadLogManager
{
	/**
	 * One instance per code; a code outside the six constants still gets its own instance, but
	 * with an empty name suffix.
	 */
	private static HashMap<Integer, ThreadLogManager> loggerMap = new HashMap<Integer, ThreadLogManager>();
	private Logger logger = null;

	private FileHandler fh = null;
	private ConsoleHandler ch = null;
	/**
	 * Null until setLevel runs; applyLevel does nothing while it is null.
	 */
	private Level logLevel = null;
	
	public static final int MESH = 1;
	public static final int AP = 2;
	public static final int CTRL = 3;
	public static final int CPE = 4;
	public static final int CIS = 5;
	public static final int ALARM = 6;

	
	/**
	 * Count of files the FileHandler rotates through, each capped by the limit in logToFile.
	 */
	public static final int MAX_LOG_FILES = 30;
	private int code = 0;

	private ThreadLogManager(int code)
	{
		this.code = code;
	}

	/**
	 * Creating an instance does no I/O; the logger and files appear only when the first message is
	 * logged.
	 */
	public static ThreadLogManager getInstance(int code)
	{
		ThreadLogManager tlm = loggerMap.get(code);
		if(tlm == null)
		{
			tlm = new ThreadLogManager(code);
			loggerMap.put(code, tlm);
		}
		
		return tlm;
	}

	/**
	 * Builds the logger once, then reapplies the stored level on every call. Outside applet mode
	 * parent handlers are cut off, so records reach only this instance's handlers and not the root
	 * console handler.
	 */
	private synchronized Logger getLogger()
	{
		if (logger == null)
		{
			if (!RenratorUtil.isModeApplet())
			{
				logger = Logger.getLogger(ThreadLogManager.class.getName() + getCodeStr(code));
				logger.setUseParentHandlers(false);
			} else
			{
				logger = Logger.getAnonymousLogger();
			}
			setApplication();
		}

		try
		{
			applyLevel();			// changes to level should be dynamic
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return logger;
	}

	/**
	 * Any value other than the six constants yields an empty string, giving a bare "event.log"
	 * file.
	 */
	public static String getCodeStr(int cd)
	{
		String str = "";
		switch(cd)
		{
		case MESH:
			str = "mesh";
			break;
		case AP:
			str = "ap";
			break;
		case CTRL:
			str = "ctrl";
			break;
		case CPE:
			str = "cpe";
			break;
		case CIS:
			str = "cis";
			break;
		case ALARM:
			str = "alarm";
			break;
		}
		return str;
	}

	public synchronized void setApplication()
	{
		if (!RenratorUtil.isModeApplet())
		{
			String sdir = System.getProperty("user.home") + File.separator
            + NmsclGuiUtils.getUserDefaultDirectory()
            + File.separator + "logs";

			// The logsDirectory property overrides the default of user home, default directory,
			// then logs.
			String logpath = PersistenceManager.getInstance().getNmsProperty("logsDirectory", sdir);
			try
			{
				File f = new File(logpath);
				// mkdir creates only the last directory level; if a parent is missing, opening the
				// FileHandler below fails and the IOException is printed.
				if(!f.exists())
					f.mkdir();
			} catch (Exception e)
			{
				Debug.error(e);
			}

			// For example code AP gives a path ending in "apevent.log".
			String path = logpath + File.separator + getCodeStr(code) + "event.log";

			try
			{
				this.logToFile(path);
				this.setLevel(500);
			}


			catch (IOException e)
			{
				System.out.println("can't open file event.log");
				e.printStackTrace();
			}

		}
		//in applet mode, use console
		else
		{
			logToConsole();
		}
	}

	public synchronized void logToConsole()
	{
		if (logger == null)
		{
			// in applet mode, use an anonymous logger
			if (!RenratorUtil.isModeApplet())
			{
				// Reached only when no logger exists yet; this name has no code suffix, so every
				// instance that builds its logger here gets the same Logger object.
				logger = Logger.getLogger(ThreadLogManager.class.getName());
				logger.setUseParentHandlers(false);
			} else
			{
				logger = Logger.getAnonymousLogger();
			}
		}

		// The handler is added once; repeat calls only reapply the level.
		if (ch == null)
		{
			ch = new ConsoleHandler();
			if (!RenratorUtil.isModeApplet())
				ch.setFormatter(new LogFormatter());
			logger.addHandler(ch);
		}

		applyLevel();
	}

	public synchronized void logToFile(String filename) throws IOException,
			SecurityException
	{
		// Limit is in bytes; with 30 files this allows about 300 MB per code.
		int limit = 10000000; // 10 MB
		if (logger == null)
		{
			logger = Logger.getLogger(ThreadLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}

		if (fh == null)
		{
			// With a count above one and no %g in the pattern, FileHandler appends a generation
			// number, giving apevent.log.0, apevent.log.1 and so on.
			fh = new FileHandler(filename, limit, MAX_LOG_FILES);

			fh.setFormatter(new LogFormatter());

			logger.addHandler(fh);
		}

		applyLevel();
	}

	public synchronized void logToConsoleAndFile(String filename)
			throws IOException, SecurityException
	{
		logToConsole();
		logToFile(filename);
	}

	/**
	 * Inverse of setLevel; FINEST returns 100, and 500 is returned before any level is set.
	 */
	public int getLevel()
	{
		if (logLevel != null)
		{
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
	 * Any value other than the six listed, such as 100, selects FINEST. The level is stored even
	 * with no logger, and getLogger applies it later.
	 */
	public synchronized void setLevel(int level)
	{
		switch (level)
		{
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
		}

		if (logger != null)
		{
			applyLevel();
		}
	}

	private synchronized void applyLevel()
	{
		if (logLevel == null)
			return;

		if (logger == null)
		{
			System.out.println("invalid call to applyLevel");
			return;
		}

		// Handlers filter on their own level; ConsoleHandler defaults to INFO, so without this
		// FINE records would still be dropped there.
		Handler[] hnd = logger.getHandlers();
		for (int i = 0; i < hnd.length; i++)
		{
			hnd[i].setLevel(logLevel);
		}

		logger.setLevel(logLevel);

	}

	public void severe(String arg0)
	{
		getLogger().severe(getTId() + arg0);
	}

	public void warning(String arg0)
	{
		getLogger().warning(getTId() + arg0);
	}

	public void info(String arg0)
	{
		// Also echoes the raw message to stdout, without the thread prefix and whatever the level.
		System.out.println(arg0);
		getLogger().info(getTId() + arg0);
	}

	public void config(String arg0)
	{
		getLogger().config(getTId() + arg0);
	}

	public void fine(String arg0)
	{
		getLogger().fine(getTId() + arg0);
	}

	public void finer(String arg0)
	{
		getLogger().finer(getTId() + arg0);
	}

	public void finest(String arg0)
	{
		getLogger().finest(getTId() + arg0);
	}

	/**
	 * The Throwable overloads log the full stack trace text with no thread prefix.
	 */
	public void warning(Throwable e)
	{
		getLogger().warning(getErrorMessage(e));
	}

	public void severe(Throwable e)
	{
		getLogger().severe(getErrorMessage(e));
	}

	public void printHash(HashMap hmap)
	{
		try
		{
			Set s = hmap.keySet();

			for (Iterator iter = s.iterator(); iter.hasNext();)
			{
				// A non-String key or a null value throws and quietly ends the loop, keeping the
				// entries already logged.
				String key = (String) iter.next();
				String val = hmap.get(key).toString();
				getLogger().info(key + "=" + val);
			}
		} catch (Exception e)
		{
			// not a show stopper
		}
	}

	/**
	 * For example "(12 main)", joined to the message with no space after it.
	 */
	private static String getTId()
	{
		return "(" + Thread.currentThread().getId() + " "
				+ Thread.currentThread().getName() + ")";
	}

	private String getErrorMessage(Throwable e)
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		e.printStackTrace(pw);

		return sw.toString();
	}

	/**
	 * Logs the trace at WARNING between two banner lines and also prints it to stderr.
	 */
	public void error(Throwable e)
	{
		try
		{
			warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			warning(e);
			e.printStackTrace();
			warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
		} catch (Exception exception)
		{
			exception.printStackTrace();
		}

	}

	public void printlnWithLocationInfo(String str)
	{
		getLogger().info(Thread.currentThread().getId() + ":" + str);
		// The new Exception's stack trace shows the caller of this method.
		error(new Exception());
	}

}
