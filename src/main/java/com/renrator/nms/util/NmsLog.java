/*
 * Logger wrapper that sends each message to one of two back ends: a java.util.logging Logger or an
 * SLF4J logger backed by logback. The constructor used sets one of the two fields. Each method
 * tries the SLF4J field first and falls back to the java.util.logging one. String messages carry a
 * prefix naming the current thread. The list and map helpers log one line per element and report
 * their own failures at severe instead of throwing.
 */
package com.renrator.nms.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import ch.qos.logback.classic.Level;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.slf4j.LoggerFactory;

public class NmsLog implements INmsLogger
{
    /**
     * This field stays null under the SLF4J constructor. Each method checks slf4jLogger first, so
     * the null field is not read then.
     */
    Logger logger;
    /** Set instead of logger when the log goes through logback (see NmsLogFactory). */
    org.slf4j.Logger slf4jLogger;

    public NmsLog(Logger logger)
    {
        this.logger = logger;
    }

    public NmsLog(org.slf4j.Logger logger)
    {
        this.slf4jLogger = logger;
    }
    
    /**
     * Example: a thread with id 1 named main gives "(1 main)", placed directly before the message
     * with no space.
     */
    private String getTId()
    {
        return "(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ")";
    }

    public void severe(String str)
    {
        if (slf4jLogger != null) { slf4jLogger.error(getTId() + str); return; }
        logger.severe(getTId() + str);
        return;
    }

    public void warning(String str)
    {
        if (slf4jLogger != null) { slf4jLogger.warn(getTId() + str); return; }
        logger.warning(getTId() + str);
        return;
    }
    
    public void info(String str)
    {
        if (slf4jLogger != null) { slf4jLogger.info(getTId() + str); return; }
        logger.info(getTId() + str);
        return;
    }

    public void config(String str)
    {
        // SLF4J has no config level, so config messages go out at info. Likewise fine and finer
        // both map to debug and finest maps to trace.
        if (slf4jLogger != null) { slf4jLogger.info(getTId() + str); return; }
        logger.config(getTId() + str);
        return;
    }
    
    public void fine(String str)
    {
        if (slf4jLogger != null) { slf4jLogger.debug(getTId() + str); return; }
        logger.fine(getTId() + str);
        return;
    }

    /**
     * Logs each element at fine as "[i] = element". A failure, such as a null list, is caught and
     * logged at severe instead of thrown.
     */
    public void fine(ArrayList arrayList)
    {
       try
       {
           for (int count = 0 ; count < arrayList.size() ; count++)
           {
            fine("[" + count + "] = " + arrayList.get(count));
           }
           return;
       }
       catch (Exception e)
       {
           severe(e);
       }
    }

    public void finer(String str)
    {
        if (slf4jLogger != null) { slf4jLogger.debug(getTId() + str); return; }
        logger.finer(getTId() + str);
        return;
    }

    public void finest(String str)
    {
        if (slf4jLogger != null) { slf4jLogger.trace(getTId() + str); return; }
        logger.finest(getTId() + str);
        return;
    }
    
    public void warning(Throwable e)
    {
        // Under SLF4J the throwable goes as the exception argument with an empty message and no
        // thread prefix. Under java.util.logging the stack trace is logged as text.
        if (slf4jLogger != null) { slf4jLogger.warn("", e); return; }
        logger.warning(getErrorMessage(e));
        return;
    }

    public void severe(Throwable e)
    {
        if (slf4jLogger != null) { slf4jLogger.error("", e); return; }
        logger.severe(getErrorMessage(e));
        return;
    }

    public void warning(String str, Throwable e)
    {
        // This always takes the string path, so even under SLF4J the stack trace arrives as text
        // after the thread prefix and str.
        warning(str + getErrorMessage(e));
    }

    public void severe(String str, Throwable e)
    {
        severe(str + getErrorMessage(e));
    }

    public void finest(ArrayList arrayList)
    {
       try
       {
           for (int count = 0 ; count < arrayList.size() ; count++)
           {
            finest("[" + count + "] = " + arrayList.get(count));
           }
       }
       catch (Exception e)
       {
           severe(e);
       }
    }

    /**
     * The logback logger behind this log; for a java.util.logging log, the logback logger of the
     * same name.
     */
    public org.slf4j.Logger getNativeLogger()
    {
        // For a java.util.logging log, this looks up the SLF4J logger registered under the same
        // name.
        return (slf4jLogger != null) ? slf4jLogger : LoggerFactory.getLogger(logger.getName());
    }

    /**
     * Logs each entry at INFO as "key=value".
     */
    public void printHash(Map map)
    {
        // A failure while iterating, such as a null map, is logged at severe instead of thrown.
        try
        {
            for (Object key : map.keySet())
            {
                info(key + "=" + map.get(key));
            }
        }
        catch (Exception e)
        {
            severe(e);
        }
    }

    /**
     * Logs each element at INFO as "n=element", numbered from 1.
     */
    public void printList(List list)
    {
        try
        {
            int count = 1;
            for (Object o : list)
            {
                info(count++ + "=" + o);
            }
        }
        catch (Exception e)
        {
            severe(e);
        }
    }

    /**
     * Sets the level of the named logback logger.
     */
    public synchronized void setLevel(String loggerName, Level level)
    {
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(loggerName)).setLevel(level);
    }

    /**
     * Codes as in INmsLogger: 200 or 300 give debug, 400 or 500 info, 600 warn, 700 error, and
     * anything else trace. A java.util.logging log gets the matching level of its own kind.
     */
    public synchronized void setLevel(int level)
    {
        Level l;
        java.util.logging.Level jl;
        switch (level)
        {
        case FINER:
        case FINE:
            l = Level.DEBUG;
            // FINE and FINER share the logback DEBUG level but keep separate java.util.logging
            // levels. CONFIG and INFO are handled the same way below.
            jl = (level == FINE) ? java.util.logging.Level.FINE : java.util.logging.Level.FINER;
            break;
        case CONFIG:
        case INFO:
            l = Level.INFO;
            jl = (level == INFO) ? java.util.logging.Level.INFO : java.util.logging.Level.CONFIG;
            break;
        case WARNING:
            l = Level.WARN;
            jl = java.util.logging.Level.WARNING;
            break;
        case SEVERE:
            l = Level.ERROR;
            jl = java.util.logging.Level.SEVERE;
            break;
        default:
            l = Level.TRACE;
            jl = java.util.logging.Level.FINEST;
            break;
        }
        if (slf4jLogger != null)
        {
            // Under SLF4J the level changes on the logback logger of the same name.
            // setLevel(String, Level) casts that logger to the logback class, so logback must be
            // the SLF4J binding.
            setLevel(slf4jLogger.getName(), l);
        }
        else
        {
            logger.setLevel(jl);
        }
    }

    /**
     * Renders the full stack trace as one string, including the throwable's own toString line and
     * any causes.
     */
    private String getErrorMessage(Throwable e)
    {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        return stringWriter.toString();
    }
}
