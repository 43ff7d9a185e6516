/*
 * Offers the same static logging calls as the client manager, but each call forwards to an NmsLog
 * obtained for the ConsoleLogger type. That NmsLog is fetched from NmsLogFactory on the first
 * getLogger call and cached in a static field for later calls.
 */
package com.renrator.nms.util;

import ch.qos.logback.classic.Level;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

public class ConsoleLogManager {

    private static NmsLog logger;

    public static NmsLog getLogger() {
        if(logger==null)
            logger=NmsLogFactory.getNmsLog(NmsLoggerType.ConsoleLogger);
        return logger;
    }
    
    public static Logger getNLogger() {   
        return getLogger().getNativeLogger();
    }

    public static void warning(String msg) {
        getLogger().warning(msg);
    }

    /**
     * Passes an empty message with the throwable at severe level, matching severe(Throwable).
     */
    public static void error(Throwable th) {
        getLogger().severe("", th);
    }
    
    public static void severe(String msg) {
        getLogger().severe(msg);
    }

    public static void info(String msg) {
        getLogger().info(msg);
    }

    public static void fine(String msg) {
        getLogger().fine(msg);
    }

    public static void finer(String msg) {
        getLogger().finer(msg);
    }

    public static void finest(String msg) {
        getLogger().finest(msg);
    }
    
    public static void warning(Throwable th) {
        getLogger().warning("", th);
    }

    public static void severe(Throwable th) {
        getLogger().severe("", th);
    }

    public static void printHash(Map map) {
        getLogger().printHash(map);
    }

    public static void printList(List list) {
        getLogger().printList(list);
    }

    /**
     * Both setLevel overloads lock on this class, so they never run at the same time.
     */
    public static synchronized void setLevel(String className, Level level) {
        getLogger().setLevel(className, level);
    }

    public static synchronized void setLevel(int level) {
        getLogger().setLevel(level);
    }
   
}
