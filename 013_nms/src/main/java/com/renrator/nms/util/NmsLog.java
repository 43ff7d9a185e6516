package com.renrator.nms.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.logging.Logger;

public class NmsLog implements INmsLogger
{
    Logger logger;

    public NmsLog(Logger logger)
    {
        this.logger = logger;
    }
    
    /**
     * The prefix has no trailing space. For example, "(12 main)" followed directly by the message.
     */
    private String getTId()
    {
        return "(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ")";
    }

    public void severe(String str)
    {
        logger.severe(getTId() + str);
        return;
    }

    public void warning(String str)
    {
        logger.warning(getTId() + str);
        return;
    }
    
    public void info(String str)
    {
        logger.info(getTId() + str);
        return;
    }

    public void config(String str)
    {
        logger.config(getTId() + str);
        return;
    }
    
    public void fine(String str)
    {
        logger.fine(getTId() + str);
        return;
    }

    /**
     * Logs each element at FINE as "[index] = element". Any exception while iterating, such as a
     * null list, is logged as severe instead of being thrown.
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
        logger.finer(getTId() + str);
        return;
    }

    public void finest(String str)
    {
        logger.finest(getTId() + str);
        return;
    }
    
    /**
     * The Throwable variants log the full stack trace text, without the thread prefix.
     */
    public void warning(Throwable e)
    {
        logger.warning(getErrorMessage(e));
        return;
    }

    public void severe(Throwable e)
    {
        logger.severe(getErrorMessage(e));
        return;
    }

    private String getErrorMessage(Throwable e)
    {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        e.printStackTrace(printWriter);
        return stringWriter.toString();
    }
}
