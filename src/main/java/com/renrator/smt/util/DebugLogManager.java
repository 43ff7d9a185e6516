/*
 * Gives static access to one shared NmsLog, created on first use from NmsLogFactory as the
 * DebugLogger type, and forwards each logging, dump and level call to it. getNLogger exposes the
 * underlying SLF4J Logger for its formatting and throwable overloads.
 */
package com.renrator.smt.util;

import ch.qos.logback.classic.Level;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class DebugLogManager
{

    private static NmsLog logger;

    public static NmsLog getLogger()
    {
        // Every method here goes through this check, so the first call creates the logger and
        // later calls reuse it.
        if(logger == null)
        {
            logger = NmsLogFactory.getNmsLog(NmsLoggerType.DebugLogger);
        }

        return logger;
    }
    
    public static Logger getNLogger() {
    	return getLogger().getNativeLogger();
    }

    public static void warning(String message)
    {
        getLogger().warning(message);
    }
    
    public static void severe(String msg)
    {
        getLogger().severe(msg);
    }
    
    public static void info(String msg)
    {
        getLogger().info(msg);
    }
    
    public static void fine(String msg)
    {
        getLogger().fine(msg);
    }

    public static void finer(String msg)
    {
        getLogger().finer(msg);
    }

    public static void finest(String msg)
    {
        getLogger().finest(msg);
    }
    
    public static void warning(Throwable error)
    {
        getLogger().warning("",error);
    }

    public static void severe(Throwable error)
    {
        getLogger().severe("",error);
    }

    public static void printHash(Map map){
        getLogger().printHash(map);
    }

    public static void printList(List list){
        getLogger().printList(list);
    }
    
    /**
     * The class lock serializes level changes made through this method.
     */
    public static synchronized void setLevel(String loggerName, Level level) {
    	getLogger().setLevel(loggerName, level);
    }
}
