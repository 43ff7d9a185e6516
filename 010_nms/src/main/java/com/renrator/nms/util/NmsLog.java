/*
 * Wraps a java.util.logging Logger behind INmsLogger, prefixing each text message with the calling
 * thread's id and name in parentheses. Throwables are logged as their full stack trace text,
 * without the thread prefix.
 */
package com.renrator.nms.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Logger;

public class NmsLog implements INmsLogger
{
    Logger logger;

    /**
     * The constructor is package-private, so instances can only be created from within this
     * package.
     */
    NmsLog (Logger logger)
    {
        this.logger = logger;
    }

    private String getTId ()
    {
        // For example, thread 12 named main gives "(12 main)", which is joined directly to the
        // message with no space.
        return "(" + Thread.currentThread ().getId () + " " + Thread.currentThread ().getName () + ")";
    }

    public void severe (String message)
    {
        logger.severe (getTId () + message);
    }

    public void warning (String message)
    {
        logger.warning (getTId () + message);
    }

    public void info (String message)
    {
        logger.info (getTId () + message);
    }

    public void config (String message)
    {
        logger.config (getTId () + message);
    }

    public void fine (String message)
    {
        logger.fine (getTId () + message);
    }

    public void finer (String message)
    {
        logger.finer  (getTId () + message);
    }

    public void finest (String message)
    {
        logger.finest (getTId () + message);
    }

    public void warning (Throwable e)
    {
        logger.warning (getErrorMessage(e));
    }

    public void severe (Throwable e)
    {
        logger.severe (getErrorMessage (e));
    }

    private String getErrorMessage(Throwable e)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The stack trace is printed into the StringWriter, not to standard error.
        e.printStackTrace(pw);

        return sw.toString(); // stack trace as a string
    }
}
