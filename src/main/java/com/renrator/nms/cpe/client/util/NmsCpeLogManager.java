package com.renrator.nms.cpe.client.util;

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
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The logging class for <code>cpeClient</code>
 * @see ConsoleHandler
 * @see FileHandler
 */
public class NmsCpeLogManager
{
	
    /**Stores the instance of the logger.*/ 
	private static Logger           logger   = null;
	/**Filehandler used to generate logfile for the CPE Client application.*/ 
	private static FileHandler      fh       = null;
	/**Consolehandler used to display logs on the command prompt.*/	
	private static ConsoleHandler   ch       = null;	
	/**The current logging level. Null until a level is set.*/ 
	private static Level            logLevel = null;
 
    public static final int            AP=1;
    /** Maximum number of log files to be generated.*/ 
    public static final int MAX_LOG_FILES = 30;
    

    /**
     * Creates a logging object to be used by all classes.
     * If the object has already been created, it returns the existing object. 
     * @return logger The newly created object.
     */
    private synchronized static Logger getLogger() 
    {
    	// The logger is created once. setApplication then attaches its handlers a single time.
    	if (logger == null)
    	{
    	    
		    if (!RenratorUtil.isModeApplet())
		    {
	    	logger = Logger.getLogger(NmsCpeLogManager.class.getName());
	    	// Turning off parent handlers keeps records from also reaching the root logger's
	    	// console handler, so only handlers added here write each message.
	    	logger.setUseParentHandlers(false);
		    }
		    else
		    {
		        // Applet mode uses an anonymous logger, which needs no named-logger registration
		        // under applet security restrictions.
		        logger = Logger.getAnonymousLogger();
		    }    	
			setApplication();
		}
	    try 
	    {
			// Runs on every call, so a level changed through setLevel reaches the logger and all
			// handlers at the next log call.
			applyLevel();
	    } 
	    catch (Exception e) 
	    {
			e.printStackTrace();
	    }
		return logger;
    }

	/**
     * Sets up logging. Outside applet mode, logs to <code>nmscpe.log</code> in the configured logs directory at the finest level;
     * in applet mode, logs to the console.
     * @see #logToFile(String)
     */
    public synchronized static void setApplication()
    {
	    if (!RenratorUtil.isModeApplet())
	    {
	        // Default directory is <user.home>/<user default directory>/logs. The logsDirectory
	        // property overrides it.
	        String userRenratorDirectory = System.getProperty("user.home")
	        + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";
    
	        String logsDirectory = PersistenceManager.getInstance()
	        .getNmsProperty("logsDirectory", userRenratorDirectory);

	        try {
	            File logsDir = new File(logsDirectory);
	            if (!logsDir.exists())
	            {
	                // mkdir creates only the last path element and its result is not checked. A
	                // failure shows up as the IOException when the file handler opens below.
	                logsDir.mkdir();
	            }
	        } catch (Exception e)
	        {
	            Debug.error(e);
	        }

            try 
	        {
	            logToFile(logsDirectory + File.separator + "nmscpe.log");
	            // 100 is not one of the mapped codes, so the file logs at FINEST.
	            setLevel(100);
	        } catch (IOException e) 
	        {
	            System.out.println("can't open file nmscpe.log");
	            e.printStackTrace();
	        }
	    }
	    else
	    {
	        logToConsole();
	    }

    }
    
	/**
     * Adds a console handler so that application information is logged to the command prompt.
     */
	public synchronized static void logToConsole()
    {
		if (logger == null)
		{
			if (!RenratorUtil.isModeApplet())
		    {
				logger = Logger.getLogger(NmsCpeLogManager.class.getName());
				logger.setUseParentHandlers(false);
		    }
			else
			{
				logger = Logger.getAnonymousLogger();
			}
		}
		// Created once, so repeated calls never add a second console handler or duplicate console
		// lines.
		if (ch == null)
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
	
	
    /**
     * Creates the output logfile with the given name.
     * Sets the formatter to LogFormatter, the maximum file size to 10 MB and rotates over MAX_LOG_FILES files.
     * @param filename The name of the log file.
     * @see LogFormatter
     * @see #setLevel(int)
     * @throws SecurityException
     * @throws IOException
     */
    public synchronized static void logToFile(String filename) throws IOException, SecurityException
    {
    	// 10,000,000 bytes per file. With MAX_LOG_FILES = 30, rotation spans nmscpe.log.0 to
    	// nmscpe.log.29, up to 300 MB in total.
    	int limit = 10 * 1000 * 1000; // 10 Mb
    	    	
		if (logger == null)
		{
			logger = Logger.getLogger(NmsCpeLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}
		
		// Only the first filename takes effect. Later calls keep the existing handler and ignore
		// the new name.
		if (fh == null)
		{
			fh = new FileHandler(filename, limit, MAX_LOG_FILES/*maximum number of rotational log files **/);
			fh.setFormatter(new LogFormatter());		
			logger.addHandler(fh);
		}
	    applyLevel();
    }
    
    
    public synchronized static void logToConsoleAndFile(String filename) throws IOException, SecurityException
    {
        logToConsole();
        logToFile(filename);
    }

    
    /**
     * Returns the current logging level of the logger.
     * @return logLevel The current level set.
     */
    public static int getLevel()
    {
    	if(logLevel != null)
    	{
	    	// The numeric codes mirror setLevel. FINEST and any other level report 100. With no
	    	// level set, 500 (INFO) is reported but nothing is stored.
	    	if(logLevel == Level.SEVERE) return 700;
	    	else if(logLevel == Level.WARNING) return 600;
	    	else if(logLevel == Level.INFO) return 500;
	    	else if(logLevel == Level.CONFIG) return 400;
	    	else if(logLevel == Level.FINE) return 300;
	    	else if(logLevel == Level.FINER) return 200;
	    	else return 100;
    	}
    	else
    	{
    		return 500;
    	}
    }
    
    /**
     * Sets the logging level of the logger.
     * @param level The new logging level to be used.
     */
    public synchronized static void setLevel(int level)
    {
    	// Maps the numeric codes to java.util.logging levels. Any unlisted value, such as 100 or
    	// 0, selects FINEST, the most verbose.
    	switch(level)
    	{
    		case 700: logLevel = Level.SEVERE; break;
    		case 600: logLevel = Level.WARNING; break;
    		case 500: logLevel = Level.INFO; break;
    		case 400: logLevel = Level.CONFIG; break;
    		case 300: logLevel = Level.FINE; break;
    		case 200: logLevel = Level.FINER; break;
    		default: logLevel = Level.FINEST; break;
    	}
    	// Before a logger exists the level is only stored. getLogger and the logTo methods apply
    	// it later.
    	if(logger != null) 
    	{
    		applyLevel();    			
    	}
    }
    
    /**
     * Sets the existing logging level of the logger. Also sets its handlers to the same level.
     * @see Level
     */
    private synchronized static void applyLevel()
    {
    	// With no level set, the logger and handlers keep their java.util.logging defaults.
    	if (logLevel == null) return;	
		
    	if (logger == null) 
    	{
    	    System.out.println("invalid call to applyLevel");
    	    return;
    	}
    	
    	// Handlers filter on their own level. ConsoleHandler defaults to INFO, so setting only the
    	// logger would still drop finer records.
    	Handler[] handlers = logger.getHandlers();
		for(int index=0;index<handlers.length;index++)
		{
			handlers[index].setLevel(logLevel);
		}
		logger.setLevel(logLevel);
    }

    /**
     * Logs every message at the current level and above.
     * @param msg The message written to the logfile.
     */
    public static void severe(String msg)
    {
        getLogger().severe(getTId() + msg);
    }
    
    
    /**
     * Logs every message at the current level and above.
     * @param msg The message written to the logfile.
     */
    public static void warning(String msg)
    {
        getLogger().warning(getTId() + msg);
    }
    
   /**
    * Logs every message at the current level and above.
    * @param msg The message written to the logfile.
    */
    public static void info(String msg)
    {
    	// Also echoed to standard output, without the thread prefix.
    	System.out.println(msg); //the info lines will be printed on the console.
        getLogger().info(getTId() + msg);
    }

    /**
     * Logs every message at the current level and above.
     * @param msg The message written to the logfile.
     */
    public static void config(String msg)
    {
        getLogger().config(getTId() + msg);
    }
  
    /**
    * Logs every message at the current level and above.
    * @param msg The message written to the logfile.
    */
    public static void fine(String msg)
    {
        getLogger().fine(getTId() + msg);
    }
  
    /**
    * Logs every message at the current level and above.
    * @param msg The message written to the logfile.
    */
    public static void finer(String msg)
    {
        getLogger().finer(getTId() + msg);
    }
 
    /**
     * Logs every message at the current level and above.
     * @param msg The message written to the logfile.
     */
    public static void finest(String msg)
    {
       getLogger().finest(getTId() + msg);
    }

    /**
     * Logs the error with a warning message.
     * @param error The error written to the logfile.
     */
    public static void warning(Throwable error) 
    {
    	// The whole stack trace becomes the message text, with no thread prefix.
    	getLogger().warning(getErrorMessage(error));
    }
    
    /**
     * Logs the error with a severe message.
     * @param error The error written to the logfile.
     */
    public static void severe(Throwable error) 
    {
    	getLogger().severe(getErrorMessage(error));
    }
    
	public static void printHash(HashMap hashMap)
	{
		try
		{
			// Keys must be Strings and values non-null. The first failure silently stops the
			// listing. Lines go out at INFO without the thread prefix.
			Iterator i = hashMap.keySet().iterator();
			while (i.hasNext())
			{
				String key = (String)i.next();
				String value = hashMap.get(key).toString();
				getLogger().info(key + "=" + value);
			}
		}
		catch (Exception e)
		{
		}	
	}
	
	public static void printList(List list)
	{
		try
		{
			// Elements must be Strings. Numbering starts at 1, and the first failure silently ends
			// the listing.
			Iterator i = list.iterator();
			int count = 1;
			while (i.hasNext())
			{
				String value = (String)i.next();
				getLogger().info(count + "=" + value);
				count++;
			}
		}
		catch (Exception e)
		{
		}	
	}
	
    private static String getTId()
    {
        // Produces a prefix such as "(1 main)" with the thread id and name.
        return "(" + Thread.currentThread().getId() + " " +
                   Thread.currentThread().getName() + ")";
    }

    private static String getErrorMessage(Throwable t) 
	{
		StringWriter sw = new StringWriter();
	    t.printStackTrace(new PrintWriter(sw));
	    return sw.toString();
	}
    
    public static void error(Throwable error)
    {
        try
        {
            // The marker lines bracket the trace in the log. The trace is also printed to standard
            // error.
            warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
            warning(error);
            error.printStackTrace();
            warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
}
