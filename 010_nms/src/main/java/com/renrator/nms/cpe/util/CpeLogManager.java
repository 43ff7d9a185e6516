/*
 * Wraps one shared java.util.logging Logger behind static methods that the rest of the program
 * calls to write CPE log messages. The logger is created lazily on the first message, and only
 * then is the output chosen. Outside applet mode it writes to a rotating cpe.log file in the
 * configured logs directory at the finest level; in applet mode it writes to the console. A single
 * stored level, set as an integer code from 100 to 700, is pushed to the logger and to all of its
 * handlers. Most messages get a prefix naming the current thread.
 */
package com.renrator.nms.cpe.util;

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
	 * Created at most once; the null checks before each creation keep a second handler from being
	 * attached, which would print every record twice.
	 */
	private static  Logger logger = null;
	private static  FileHandler fh = null;
	private static  ConsoleHandler ch =null;
	
	/**
	 * Stays null until setLevel runs; while it is null, applyLevel changes nothing and getLevel
	 * reports 500.
	 */
	private static  Level logLevel = null;
	public final static int AP = 1;
	public static final int MAX_LOG_FILES=30;
	
	/**
	 * The first call builds the logger and runs setApplication to attach its output. Every call
	 * then applies the stored level again, and any exception from that step is only printed, so
	 * logging still goes ahead.
	 */
	private static synchronized Logger getLogger(){
		if (logger == null){
			if(!RenratorUtil.isModeApplet()){
				logger = Logger.getLogger(CpeLogManager.class.getName());
				// Turning off parent handlers stops records from also reaching the root logger's
				// console output.
				logger.setUseParentHandlers(false);
			}else{
				logger = Logger.getAnonymousLogger();
			}
			setApplication();
		}
		
		try{
			applyLevel();
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return logger;
	}
	
	public static synchronized void setApplication(){
		String logDir; 
		String logFileName;
		
		if(!RenratorUtil.isModeApplet()){
			String defaultDir = System.getProperty("user.home") + File.separator + ".renrator" + File.separator + "logs";
			// The logsDirectory property, if set, replaces the default of .renrator/logs under the
			// user's home directory.
			logDir = PersistenceManager.getInstance().getNmsProperty("logsDirectory", defaultDir);
			try{
				File file = new File(logDir);
				if (!(file.exists())){
					// mkdirs also creates any missing parent directories. If creation fails, the
					// failure surfaces when the FileHandler cannot open the file.
					file.mkdirs();
				}
			}catch (Exception e) {
				Debug.error(e);
			}
			try{
				logFileName = logDir + File.separator + "cpe.log";
				logToFile(logFileName);
				// Code 100 selects FINEST, so everything is recorded; if the file cannot be opened
				// this line is skipped and the level is left as it was.
				setLevel(100);
			}catch (IOException e) {
				System.out.println("can't open file cpe.log");
				e.printStackTrace();
			}
		}else{
			logToConsole();
		}
	}
	
	public static synchronized void logToConsole(){
		if (logger == null){
			if(!RenratorUtil.isModeApplet()){
				logger = Logger.getLogger(CpeLogManager.class.getName());
				logger.setUseParentHandlers(false);
			}else{
				logger = Logger.getAnonymousLogger();
			}
		}
		
		if (ch == null){
			ch = new ConsoleHandler();
			if(!RenratorUtil.isModeApplet()){
				// Applet mode keeps the ConsoleHandler's default formatter.
				ch.setFormatter(new LogFormatter());
			}
			logger.addHandler(ch);
		}
		applyLevel();
	}
	
	public static synchronized void logToFile(String fileName) throws IOException, SecurityException{
		// Each file holds up to 10,000,000 bytes, rotating over MAX_LOG_FILES files, so at most
		// about 300 MB in all.
		int limit = 10000000;
		
		// This path always uses the named logger, whatever the applet mode.
		if (logger == null){
			logger = Logger.getLogger(CpeLogManager.class.getName());
			logger.setUseParentHandlers(false);
		}
		if (fh == null){
			fh = new FileHandler(fileName, limit, MAX_LOG_FILES);
			fh.setFormatter(new LogFormatter());
			logger.addHandler(fh);
		}
		applyLevel();
	}
	
	public static synchronized void logToConsoleAndFile(String fileName) throws IOException, SecurityException{
		logToConsole();
		logToFile(fileName);
	}
	
	/**
	 * Reverses setLevel's mapping; FINEST, or any level not listed, gives 100.
	 */
	public static int getLevel() {
		if (logLevel != null) {
			if (logLevel == Level.SEVERE) {
				return 700;
			}
			else if (logLevel == Level.WARNING) {
				return 600;
			}
			else if (logLevel == Level.INFO) {
				return 500;
			}
			else if (logLevel == Level.CONFIG) {
				return 400;
			}
			else if (logLevel == Level.FINE) {
				return 300;
			}
			else if (logLevel == Level.FINER) {
				return 200;
			}
			return 100;
		}
		return 500;
	}
	
	/**
	 * Any code outside the seven listed, such as 450, falls back to FINEST. If no logger exists
	 * yet, the level is only stored, and getLogger applies it later.
	 */
	public static synchronized void setLevel(int level){
		switch (level) {
		case 100:
			logLevel = Level.FINEST;
			break;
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
	
		if (logger != null){
			applyLevel();
		}			
	}

	/**
	 * Both the logger and each handler are set, because a record must pass the logger's level and
	 * then the handler's level.
	 */
	private static synchronized void applyLevel(){
		Handler[] handlers;
		int noHandlers;
		
		if (logLevel == null){
			return;
		}
		
		if(logger == null){
			System.out.println("invalid call to applyLevel");
			return;
		}
		handlers = logger.getHandlers();	
		noHandlers = handlers.length;	
		for (int i=0;i<noHandlers;i++){
			handlers[i].setLevel(logLevel);
		}
		logger.setLevel(logLevel);
	}
	/**
	 * The prefix comes from getTId and has no space after it: for thread 1 named main, the result
	 * is "(1 main)message".
	 */
	public static void severe(String message){
		Logger log = getLogger();
		log.severe(getTId() + message);
	}
	
	public static void warning(String message){
		Logger log = getLogger();
		log.warning(getTId() + message);
	}
	
	public static void info(String message){
		// Info messages are also echoed to standard output without the prefix.
		System.out.println(message);
		Logger log = getLogger();
		log.info(getTId() + message);
	}
	
	public static void config(String message){
		Logger log = getLogger();
		log.config(getTId() + message);
	}
	
	public static void fine(String message){
		Logger log = getLogger();
		log.fine(getTId() + message);
	}
	public static void finer(String message){
		Logger log = getLogger();
		log.finer(getTId() + message);
	}
	public static void finest(String message){
		Logger log = getLogger();
		log.finest(getTId() + message);
	}
	

	/**
	 * Logs the full stack trace at WARNING with no thread prefix.
	 */
	public static void  warning(Throwable e) {
		Logger log = getLogger();
		log.warning(getErrorMessage(e));
	
	}
	
	public static void  severe(Throwable e) {
		Logger log = getLogger();
		log.severe(getErrorMessage(e));
	}
	
	/**
	 * Logs each entry at INFO as key=value. A key that is not a String or a null value ends the
	 * loop silently, after the earlier entries have already been logged.
	 */
	public static void printHash(HashMap hash){
		Set oKeys;
		
		try {
			oKeys = hash.keySet();
			for (Iterator iterator = oKeys.iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				String value = hash.get(key).toString();
				Logger log = getLogger();
				log.info(key + "=" + value);
			}
		}catch (Exception e) {
		}
	}
	
	/**
	 * Entries are numbered from 1, so ["a","b"] logs 1=a and 2=b; an entry that is not a String
	 * stops the loop silently.
	 */
	public static void printList(List list){
		
		try {
			int count = 1;
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				String value = (String) iterator.next();				
				Logger log = getLogger();
				log.info(count + "=" + value);
				count++;
			}
		}catch (Exception e) {
		}
	}
	
	private static String getTId(){
		return "(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ")";
	}
	
	private static String getErrorMessage(final Throwable throwable){ 
		StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        String sStackTrace = sw.toString();
        return sStackTrace;
    }   
	
	/**
	 * Wraps the trace in banner lines at WARNING and also prints it to standard error.
	 */
	public static void error(Throwable th) {
		try {
			warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			warning(th);
			th.printStackTrace();
			warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
