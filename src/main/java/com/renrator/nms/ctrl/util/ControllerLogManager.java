/*
 * Wraps java.util.logging behind static methods so controller code can log without holding a
 * logger. The first log call builds the logger lazily. Outside applet mode it attaches a rotating
 * file handler in a logs directory; in applet mode it uses an anonymous logger writing to the
 * console. The level is kept in logLevel and pushed to the logger and each attached handler by
 * applyLevel. Because getLogger runs applyLevel on every call, a setLevel made before the logger
 * exists still takes effect on the first message. Methods that create or change this static state
 * are synchronized on the class.
 */
package com.renrator.nms.ctrl.util;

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

public class ControllerLogManager {
	private static Logger logger = null;
	/**
	 * Each handler is created at most once, so a later logToFile or logToConsole reuses the first
	 * handler and ignores a new file name.
	 */
	private static FileHandler fh = null;
	private static ConsoleHandler ch = null;
    /**
     * Null until setLevel runs; while it is null, applyLevel does nothing and getLevel reports
     * 500.
     */
    private static Level logLevel = null ;
    
    public static final int CONTROLLER = 1;
    /**
     * Rotation count for FileHandler: with the 10,000,000-byte limit per file, up to 30 files are
     * kept before the oldest is reused.
     */
    public static final int MAX_LOG_FILES = 30;
    
    /**
     * Outside applet mode, parent handlers are turned off so records are not also passed up to the
     * root logger's handlers.
     */
    private static synchronized Logger getLogger() {
	    if(logger == null) {
	    	if(! RenratorUtil.isModeApplet()) {
		    	logger = Logger.getLogger(ControllerLogManager.class.getName());
		    	logger.setUseParentHandlers(false);
	    	}else {
	    		logger = Logger.getAnonymousLogger() ;
	    	}
	    	
	    	// Called while the class lock is held; this works because synchronized is reentrant
	    	// and setApplication locks the same class.
	    	setApplication();
	    }

        try {
        	// Reapplied on every call so the chosen level also reaches handlers added since; a
        	// failure is printed and the logger is still returned.
        	applyLevel();
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return logger;
    }
    
    public static synchronized void setApplication() {
    	if(! RenratorUtil.isModeApplet()) {
	    	// This path is only the fallback passed to getNmsProperty for the logsDirectory key.
	    	String logsDir = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs" ;
	        logsDir =  PersistenceManager.getInstance().getNmsProperty("logsDirectory", logsDir) ;
	    	//create a directory if its not there.
	        try {
	        	File logsDirFile = new File(logsDir) ;
	        	if(! logsDirFile.exists()) {
	        		// mkdir creates only the last path element and its boolean result is ignored
	        		// here.
	        		logsDirFile.mkdir() ;
	        	}
	        }catch(Exception e) {
	        	
                Debug.error(e) ;
	        }
	        
	        try {
              logToFile(logsDir+File.separator+"ctrl.log") ;
              // Sets the level to INFO only when no earlier setLevel chose one.
              if(logLevel == null) {
                  setLevel(500) ;
              }
	        } catch (IOException e) {
                System.out.println("can't open file ctrl.log") ;
		        e.printStackTrace();
	        }
    	}else {
    		logToConsole() ;
    	}
        
    }
    public static synchronized void logToConsole() {
	    if(logger == null) {
	    	if(! RenratorUtil.isModeApplet()) {
		    	logger = Logger.getLogger(ControllerLogManager.class.getName());
		    	logger.setUseParentHandlers(false);
	    	}else {
	    		logger = Logger.getAnonymousLogger() ;
	    	}
	    }
        
	    if(ch == null) {
	        // Applet mode keeps ConsoleHandler's default formatter, otherwise LogFormatter is
	        // used; ConsoleHandler writes to System.err.
	        ch = new ConsoleHandler();
	    	if(! RenratorUtil.isModeApplet()) {
	    		ch.setFormatter(new LogFormatter());
	    	}
	        logger.addHandler(ch);
	    }
        applyLevel() ;
    }
    
    public static synchronized void logToFile(String fileName) throws IOException, SecurityException {

    	// A byte limit per rotated file, not a count of records.
    	int fileSize = 10000000; // default file size is 10MB;
	    if(logger == null) {
	    	// Unlike logToConsole, this branch ignores applet mode and always takes the named
	    	// logger.
	    	logger = Logger.getLogger(ControllerLogManager.class.getName());
	    	logger.setUseParentHandlers(false);
	    }
	    if(fh == null) {
            // fileName is a FileHandler pattern; with a count above 1 and no %g in it, the
            // generation number is appended, giving ctrl.log.0, ctrl.log.1 and so on.
            fh = new FileHandler(fileName, fileSize, MAX_LOG_FILES);
    		fh.setFormatter(new LogFormatter());
            logger.addHandler(fh);
	    }
	    
	    applyLevel() ;
    }
    public static synchronized void logToConsoleAndFile(String fileName) throws IOException, SecurityException {
    	logToConsole() ;
    	logToFile(fileName) ;
    }
    
    /**
     * These are this class's own codes, not Level.intValue values. Any level not matched exactly,
     * such as FINEST, yields 100.
     */
    public static int getLevel () {
    	if(logLevel != null) {
    		if (logLevel == Level.SEVERE) return 700;
    		else if (logLevel == Level.WARNING) return 600;
    		else if (logLevel == Level.INFO) return 500;
    		else if (logLevel == Level.CONFIG) return 400;
    		else if (logLevel == Level.FINE) return 300;
    		else if (logLevel == Level.FINER) return 200;
    		else return 100;
    		
    	}else {
    		return 500 ;
    	}
	}

    public static synchronized void setLevel(int l) {
		// Unrecognized codes fall to FINEST, so after setLevel(250), getLevel() returns 100, not
		// 250.
		switch (l) {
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
    		default :
    			logLevel = Level.FINEST;
    			break;
		}

		// Before the logger exists only the field is stored; getLogger applies it later.
		if(logger != null) {
			applyLevel() ;
		}
    }
    private static synchronized void applyLevel() {
    	if(logLevel == null) {
    		return ;
    	}
    	
    	if(logger == null) {
    		System.out.println("invalid call to applyLevel") ;
    		return ;
    	}
    	// Handlers get the same level as the logger, since a handler left at a higher level would
    	// drop records the logger passes on.
    	Handler[] hs = logger.getHandlers() ;
    	for (int i = 0, n = hs.length; i < n; i++) {
    		hs[i].setLevel(logLevel);
    	}  	
        logger.setLevel(logLevel);
    }
 
    public static void severe(String s) {
       // Each message is prefixed with the thread id and name, for example (12 main).
       getLogger().severe(getTId() + s);
    }

    public static void warning(String s) {
       getLogger().warning(getTId() + s);
    }

    public static void info(String s) {
    	// info and fine also echo the bare message to standard output, even when the logger's
    	// level filters the record out.
    	System.out.println(s) ;
       getLogger().info(getTId() + s);
    }

    public static void config(String s) {
       getLogger().config(getTId() + s);
    }

    public static void fine(String s) {
    	System.out.println(s) ;
       getLogger().fine(getTId() + s);
    }

    public static void finer(String s) {
       getLogger().finer(getTId() + s);
    }

    public static void finest(String s) {
       getLogger().finest(getTId() + s);
    }

    public static void warning(Throwable e) {
       // The Throwable overloads log the full stack trace as one record and add no thread prefix.
       getLogger().warning(getErrorMessage(e));
    }

    public static void severe(Throwable e) {
       getLogger().severe(getErrorMessage(e));
    }
    

    @SuppressWarnings("rawtypes")
	public static void printHash(HashMap hash) {
    	try {
    		// Keys are cast to String and values dereferenced; a non-String key or null value
    		// throws, and the empty catch ends the listing silently at that entry.
    		Iterator iken = hash.keySet().iterator() ;
        	while(iken.hasNext()){
        		String key = (String) iken.next() ;
        		String value = hash.get(key).toString() ;
             	getLogger().info((key+"=" +value)) ;
        	}
    	} catch(Exception e) {
    		
    	}
  	}

    @SuppressWarnings("rawtypes")
	public static void printHash(String msg, HashMap hash) {
    	try {
        	 // A header line first, then one key=value line per entry, all at INFO.
        	 getLogger().info(msg) ;
    		Iterator iken = hash.keySet().iterator() ;
        	while(iken.hasNext()){
        		String key = (String) iken.next() ;
        		String value = hash.get(key).toString() ;
             	getLogger().info((key+"=" +value)) ;
        	}
    	} catch(Exception e) {
    		
    	}
  	}

    private static String getTId() { 
    	return ("(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ')');
    }
    
    private static String getErrorMessage(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
    /**
     * Brackets the trace between two banner lines at WARNING and also prints it to standard error;
     * an exception raised while logging is printed, not thrown.
     */
    public static void error(Throwable e) {
    	try {
    		warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!") ;
    		ControllerLogManager.warning(e) ;
    		e.printStackTrace();
    		warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>") ;
    	}catch(Exception ee) {
    		ee.printStackTrace() ;
    	}
    }

}
