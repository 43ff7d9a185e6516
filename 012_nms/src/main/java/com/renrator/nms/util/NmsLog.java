package com.renrator.nms.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

public class NmsLog implements INmsLogger {
    Logger logger;
    /**
     * The constructor is package-private, so instances are created only within this package.
     */
    NmsLog(Logger logger) {
        this.logger = logger;
    }
    /**
     * Produces a prefix such as "(12)". It is joined to the message with no separator, giving
     * "(12)message".
     */
    private String getTId() {
        return ("("+Thread.currentThread().getId()+")");            
    }
    public void severe(String logline) {
        logger.severe(getTId()+logline);
    }
    public void warning(String logline) {
    	logger.warning(getTId()+logline);
    }
    public void info(String logline) {
        logger.info(getTId()+logline);        
    }
    public void config(String logline) {
        logger.config(getTId()+logline);            
    }
    public void fine(String logline) {
        logger.fine(getTId()+logline);                    
    }
    public void finer(String logline) {
        logger.finer(getTId()+logline);            
    }
    public void finest(String logline) {
        logger.finest(getTId()+logline);            
    }
    /**
     * API to log warning statements including the cause in text format
     */
    public void warning(Throwable thrown) {
    	// The Throwable variants log the full stack trace as text, without the thread-id prefix.
    	logger.warning(getErrorMessage(thrown));
    }
    
    /**
     * API to log severe statements including the cause in text format
     */
    public void severe(Throwable thrown) {
    	logger.severe(getErrorMessage(thrown));
    }
    
    /* To log the error messages and the stack trace in textual format we need to redirect the stack trace from 
     * output console to a StringWriter and then get the string from StringWriter */
    private String getErrorMessage(Throwable thrown) {
    	// printStackTrace writes the message, the frames and any cause chain into the buffer
    	// instead of the console.
    	StringWriter writer = new StringWriter();
    	thrown.printStackTrace(new PrintWriter(writer));
    	return writer.toString();
    }
}
