/*
 * Wraps java.util.logging behind static methods that log at a chosen level, each text message
 * prefixed with the calling thread's id. The logger is built lazily on the first getLogger call.
 * Outside applet mode it is a named logger with parent handlers off, which setApplication wires to
 * a rotating file under the configured logs directory. In applet mode it is an anonymous logger
 * and no file is opened. The level lives in logLevel, set through integer codes 200 to 700, and
 * applyLevel pushes it onto the logger and all its handlers, so setLevel may be called before or
 * after the logger exists.
 */
package com.renrator.nms.util;

import com.renrator.nms.model.PersistenceManager;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Set;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SetLogManager {

	/**
	 * Shared state, touched under the class lock by the synchronized methods; fh is created at
	 * most once, so a later logToFile call with another name keeps writing to the first file.
	 */
	private static Logger logger = null;
	private static FileHandler fh = null;
	private static ConsoleHandler ch = null;
	private static Level logLevel = null;

	public static final int MAX_LOG_FILES = 30;

	/**
	 * Re-applies the level on every call, so a level stored while the logger was still null takes
	 * effect on the next log call.
	 */
	private static synchronized Logger getLogger(){
		if(logger==null){
			if( !(com.renrator.nms.util.RenratorUtil.isModeApplet()) ){
				logger = Logger.getLogger(  SetLogManager.class.getName() );
				logger.setUseParentHandlers(false);
			}else{
				logger = Logger.getAnonymousLogger();
			}
			setApplication();
		}
		try { applyLevel(); }catch(Exception e){ e.printStackTrace();}
		return logger;		
	}

	public static synchronized void setApplication(){
		if( !(com.renrator.nms.util.RenratorUtil.isModeApplet()) ){
			final String defaultLogsDirectory = System.getProperty("user.home") +File.separator +".renrator"+File.separator+"logs";
			final String logsDirectory = PersistenceManager.getInstance().getNmsProperty("logsDirectory",defaultLogsDirectory);
			try{
				File logDir = new File(logsDirectory);
				// mkdir creates only the last directory level; if a parent is missing the
				// FileHandler open below throws IOException, which is reported to standard output.
				if(!logDir.exists()) logDir.mkdir();
			}catch(Exception e){
				Debug.error(e);
			}
			try {
				logToFile( logsDirectory+File.separator+"setconfig.log" );
				// This runs on the first getLogger call and sets the level to INFO only when
				// no value was given earlier to setLevel.
				if (logLevel == null) setLevel(500);
			} catch (IOException e) {
				System.out.println("can't open file setconfig.log");
				e.printStackTrace();
			}
		}	
	}
	
	public static synchronized void logToFile(String fileName) throws IOException ,SecurityException{
		// With a 10,000,000 byte limit and 30 files, output rotates over at most 30 files; the
		// name has no %g, so FileHandler appends the generation, e.g. setconfig.log.0 up to
		// setconfig.log.29.
		final int FILE_LIMIT = 10000000; //max 10MB
		
		// When called before getLogger this creates the named logger itself, and getLogger then
		// skips creation and setApplication.
		if (logger == null) {
			logger = Logger.getLogger(  SetLogManager.class.getName() );
			logger.setUseParentHandlers(false);
		}

		if(fh==null ){
			fh = new FileHandler(fileName,FILE_LIMIT, MAX_LOG_FILES);
			fh.setFormatter( new LogFormatter() );
			logger.addHandler(fh);
		}
		applyLevel();
	}


	/**
	 * Maps the level back to setLevel's codes; FINEST and any other level give 100, and with no
	 * level set yet it reports 500, the INFO code.
	 */
	public static int getLevel(){
		if(logLevel!=null){
			if(logLevel==Level.SEVERE){ return 700;
			}else if(logLevel==Level.WARNING){ return 600;
			}else if(logLevel==Level.INFO){ return 500;
			}else if(logLevel==Level.CONFIG){ return 400;
			}else if(logLevel==Level.FINE){ return 300;
			}else if(logLevel==Level.FINER){ return 200;
			}else{ return 100; }
		}else{
			return 500;
		}
	}

	/**
	 * Codes outside the table fall to FINEST, the most verbose level; e.g. setLevel(250) logs
	 * everything.
	 */
	public static synchronized void setLevel(int level){		
		switch(level){
		case 200:
			logLevel=Level.FINER;
			break;
		case 300:
			logLevel=Level.FINE;
			break;
		case 400:			
			logLevel=Level.CONFIG;
			break;		
		case 500:
			logLevel=Level.INFO;
			break;
		case 600:
			logLevel=Level.WARNING;
			break;
		case 700:
			logLevel=Level.SEVERE;
			break;
		default:
			logLevel=Level.FINEST;
			break;
		}
		if (logger != null) applyLevel();
	}

	/**
	 * Handlers get the level too, since each handler filters records on its own level after the
	 * logger passes them.
	 */
	private static synchronized void applyLevel(){
		if(logLevel==null){
			return;
		}
		if(logger==null){
			System.out.println("invalid call to applyLevel");
			return;
		}

		Handler[] hs = logger.getHandlers();
		for(int i=0; i<hs.length; i++){
			hs[i].setLevel(logLevel);
		}
		logger.setLevel(logLevel);
	}

	public static void severe(String s){ getLogger().severe(getTId()+s); }
	
	public static void warning(String s){ getLogger().warning(getTId()+s); }
	
	/**
	 * Only info also echoes the raw message, without the thread prefix, to standard output.
	 */
	public static void info(String s){ System.out.println(s); getLogger().info(getTId()+s); }
	
	public static void config(String s){ getLogger().config(getTId()+s); }
	
	public static void fine(String s){ getLogger().fine(getTId()+s); }
	
	public static void finer(String s){ getLogger().finer(getTId()+s); }
	
	public static void finest(String s){ getLogger().finest(getTId()+s); }

	/**
	 * Throwable variants log the full stack trace text and carry no thread-id prefix.
	 */
	@SuppressWarnings("unchecked")
	public static void warning(Throwable e){
		getLogger().warning(getErrorMessage(e));
	}

	@SuppressWarnings("unchecked")
	public static void severe(Throwable e){
		getLogger().severe(getErrorMessage(e));
	}
	
	@SuppressWarnings("unchecked")
	public static void printHash(HashMap hashMap){
		// Any exception ends the loop silently; e.g. a null value makes toString throw and the
		// remaining keys are not logged.
		try{
			Set< String > keys = hashMap.keySet();
			for( String key : keys  ){
				String value = hashMap.get( key ).toString();
				getLogger().info(key +"="+value);
			}
		}catch(Exception e){ }			
	}
	@SuppressWarnings("unchecked")
	public static void printHash(String s, HashMap hashMap){
		try{
			getLogger().info(s);
			Set< String > keys = hashMap.keySet();
			for( String key : keys  ){
				String value = hashMap.get( key ).toString();
				getLogger().info(key +"="+value);
			}
		}catch(Exception e){ }			
	}


	private static String getTId(){
		return "("+ Thread.currentThread().getId()+")";
	}
	
	@SuppressWarnings("unchecked")
	private static String getErrorMessage(Throwable e) {
		final StringWriter result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		return result.toString();
	}

	/**
	 * Puts the trace between two WARNING marker lines and also prints it to standard error;
	 * failures while logging are printed, not thrown.
	 */
	@SuppressWarnings("unchecked")
	public static void error(Throwable e){
		try {
			SetLogManager.warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			SetLogManager.warning(e);
			e.printStackTrace();
			SetLogManager.warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
}
