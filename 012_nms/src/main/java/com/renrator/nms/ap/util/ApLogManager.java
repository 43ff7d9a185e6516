/*
 * Static logging front end over one java.util.logging Logger, which every message method reaches
 * through getLogger. On first use getLogger creates the logger and sets it up by mode: outside
 * applet mode setApplication attaches a rotating file handler and selects INFO, while in applet
 * mode it attaches a console handler instead. The chosen level is kept in logLevel, and applyLevel
 * pushes it onto the logger and onto each attached handler; getLogger repeats that on every call.
 * The fields fh and ch make sure each handler is attached at most once. Message methods prefix the
 * current thread id, and the Throwable variants log the full stack trace text.
 */
package com.renrator.nms.ap.util;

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

public class ApLogManager
{
    /**
     * Shared by all methods and created lazily by whichever of getLogger, logToConsole or
     * logToFile runs first.
     */
    private static Logger      logger   = null;
    /**
     * Set by the first logToFile only; a later call with another filename keeps writing through
     * this handler.
     */
    private static FileHandler fh       = null;
    private static ConsoleHandler ch    = null;
    /**
     * Null until setLevel runs; while it is null, applyLevel changes nothing and getLevel reports
     * 500.
     */
    private static Level logLevel 		= null;

    public static final int    AP       	  = 0x00000001;
    /**
     * Number of rotating files the FileHandler keeps.
     */
    public static final int MAX_LOG_FILES = 30;

    /**
     * Builds the logger on the first call and passes it to setApplication for handler setup, then
     * reapplies logLevel on every call so that a level stored by setLevel before the logger
     * existed still takes effect. Outside applet mode it uses the class-named logger with parent
     * handlers turned off, so records reach only the handlers added here.
     */
    private static synchronized Logger getLogger()
    {
        if (logger == null)
        {
            if (!RenratorUtil.isModeApplet())
            {
                logger = Logger.getLogger(ApLogManager.class.getName());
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
            applyLevel();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        return logger;
    }
    /**
     * Outside applet mode, logs go to ap.log in the "logsDirectory" property, which defaults to
     * ~/.renrator/logs. mkdir creates only the last directory, so the parent must already exist.
     * In applet mode, logs go to the console only.
     */
    public static synchronized void setApplication()
    {
       
    	if(!RenratorUtil.isModeApplet())
    	{
            String defaultDirectory = System.getProperty("user.home") + File.separator + ".renrator" + File.separator + "logs";
	        String logDirectory = PersistenceManager.getInstance().getNmsProperty("logsDirectory", defaultDirectory);
	        
	        try
	        {
	            File file = new File(logDirectory);
	            // A failure here is only logged, and the problem then shows up when the
	            // FileHandler below tries to open ap.log and fails with the "can't open file"
	            // message.
	            if (!file.exists())
	                file.mkdir();
	        }
	        catch (Exception e)
	        {
	            Debug.error(e);
	        }
	        
	        try
	        {
	            logToFile(logDirectory + File.separator + "ap.log");
	            // 500 selects Level.INFO in setLevel, and because the logger already exists, that
	            // level is applied to the new file handler at once.
	            setLevel(500);
	        }
	        catch (IOException io)
	        {
	            System.out.println("can't open file ap.log");
	            io.printStackTrace();
	        	
	        }
    	}
        else
        	logToConsole();	
   
    }
    /**
     * Can run before getLogger, so it repeats the lazy logger creation itself. The ConsoleHandler
     * is added only once; it gets LogFormatter outside applet mode and keeps the handler's default
     * formatter in applet mode.
     */
    public static synchronized void logToConsole()
    {
        if (logger == null)
        {
            if (!RenratorUtil.isModeApplet())
            {
                logger = Logger.getLogger(ApLogManager.class.getName());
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
            if (!RenratorUtil.isModeApplet())
                ch.setFormatter(new LogFormatter());
            logger.addHandler(ch);
        }
        
        applyLevel();
    }

    public static synchronized void logToFile(final String filename) throws IOException,
            SecurityException
    {
        // Per-file byte limit: at about 10,000,000 bytes the FileHandler rotates to the next of
        // MAX_LOG_FILES files. Because filename has no %g, java.util.logging appends the
        // generation number, giving ap.log.0, ap.log.1 and so on.
        int _maxSize = 10000000;

        if (logger == null)
        {
            // Unlike getLogger and logToConsole, this branch always takes the class-named logger
            // and does not check for applet mode.
            logger = Logger.getLogger(ApLogManager.class.getName());
            logger.setUseParentHandlers(false);
        }
        
        if (fh == null)
        {
            fh = new FileHandler(filename, _maxSize, MAX_LOG_FILES);
            fh.setFormatter(new LogFormatter());
            logger.addHandler(fh);
        }
        
        applyLevel();
    }

    /**
     * Console first, then file; both handlers end up on the same logger at the same level.
     */
    public static synchronized void logToConsoleAndFile(final String filename) throws IOException,
            SecurityException
    {
        logToConsole();
        logToFile(filename);
    }

    /**
     * Reverse of the mapping in setLevel. An unset level reads as 500, and FINEST or any other
     * Level reads as 100, so after setLevel(450) this returns 100, not 450.
     */
    public static int getLevel()
    {
    	if (logLevel != null)
    	{

    		if (logLevel == Level.SEVERE) return 700;
    		if (logLevel == Level.WARNING) return 600;
    		if (logLevel == Level.INFO) return 500;
    		if (logLevel == Level.CONFIG)return 400;
    		if (logLevel == Level.FINE) return 300;
    		if (logLevel == Level.FINER)return 200;
    		
    		return 100;
    	}
    	else
    		return 500;
    }
    
    /**
     * Only the exact values 700, 600, 500, 400, 300 and 200 map to their own levels; anything
     * else, such as 100 or 450, selects FINEST. If no logger exists yet, the level is only stored,
     * and getLogger applies it later.
     */
    public static synchronized void setLevel(final int level)
    {   
    	switch(level)
    	{
    	case 700:
    		logLevel = Level.SEVERE; break;
    	case 600:
    		logLevel = Level.WARNING;break;
    	case 500:
    		logLevel = Level.INFO;break;
    	case 400:
    		logLevel = Level.CONFIG;break;
    	case 300:
    		logLevel = Level.FINE;break;
    	case 200:
    		logLevel = Level.FINER;break;
    	default:
    		logLevel = Level.FINEST;break;
    	}
 
    	if (logger != null)
            applyLevel();
    }
    
    /**
     * Sets each handler's level as well as the logger's, because a handler filters records by its
     * own level. A FINE record that passes a logger at FINE would still be dropped by a handler
     * left at a higher level.
     */
    private static synchronized void applyLevel()
    {
        
        if (logLevel == null)
        	return;
        
    	if (logger == null)
    	{
    	    System.out.println("invalid call to applyLevel");
    	    return;
    	}
    	
        Handler[] hlist = logger.getHandlers();
        for (int i = 0; i < hlist.length; i++)
        {
        	hlist[i].setLevel(logLevel);
        }
        
        logger.setLevel(logLevel);

    }

    public static void severe(final String message)
    {
        getLogger().severe(getTId() + message);
    }

    public static void warning(final String message)
    {
        getLogger().warning(getTId() + message);
    }

    public static void info(final String message)
    {
        // Only info also echoes the bare message to standard output, before logging the copy with
        // the thread id prefix.
        System.out.println(message);
        getLogger().info(getTId() + message);
    }

    public static void config(final String message)
    {
        getLogger().config(getTId() + message);
    }

    public static void fine(final String message)
    {
        getLogger().fine(getTId() + message);
    }

    public static void finer(final String message)
    {
        getLogger().finer(getTId() + message);
    }

    public static void finest(final String message)
    {
        getLogger().finest(getTId() + message);
    }

    public static void warning(final Throwable e)
    {
        // The stack trace text is logged without a thread id prefix.
        getLogger().warning(getErrorMessage(e));
    }

    public static void severe(final Throwable e)
    {
        getLogger().severe(getErrorMessage(e));
    }

    /**
     * Logs each entry as key=value at INFO, with no thread id. Keys are cast to String, and any
     * exception, such as a non-String key or a null value, quietly ends the loop, leaving only the
     * entries already logged.
     */
    public static void printHash(HashMap hashToPrint)
    {
        try
        {
            String key;
            String value;
            Set keys = hashToPrint.keySet();
            Iterator itrKeys = keys.iterator();
            while (itrKeys.hasNext())
            {
                key = (String) itrKeys.next();
                value = hashToPrint.get(key).toString();
                getLogger().info(key + "=" + value);
            }
        }
        catch (Exception e)
        {
        }
    }

    private static  String getTId()
    {
    	// Thread 12 with the message "done" gives "(12)done", with no space between them.
    	return "(" + Thread.currentThread().getId() + ")";

    }
    
    /**
     * Turns the Throwable's printStackTrace output, including any cause chain, into one String.
     */
    private static String getErrorMessage(final Throwable e)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    /**
     * Wraps the stack trace in two WARNING banner lines and also prints it to standard error. An
     * exception raised while logging is printed rather than thrown.
     */
    public static void error(Throwable e)
    {
        try
    	{
            warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
            warning(e);
            e.printStackTrace();
            warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
    	}
    	catch(Exception ee){ ee.printStackTrace();}

    }
    
    /**
     * Logs the message as "id:message" at INFO, then hands a new Exception to error so that its
     * stack trace shows the call path that reached this method.
     */
    public static void printlnWithLocationInfo(String message)
    {
    	getLogger().info(Thread.currentThread().getId() + ":" + message);
    	error(new Exception());
    }
}
