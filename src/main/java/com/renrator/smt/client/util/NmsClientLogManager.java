/*
 * Picks which NmsLoggerType this client logs through and hands out one shared NmsLog built from
 * it. setApplication or logToConsole set the type, and getLogger builds the NmsLog from that type
 * on its first call and caches it, so the type must be chosen before the first getLogger; later
 * changes do not replace the cached log. All methods synchronize on the class.
 */
package com.renrator.smt.client.util;

import ch.qos.logback.classic.Level;

import com.renrator.smt.util.NmsLog;
import com.renrator.smt.util.NmsLogFactory;
import com.renrator.smt.util.NmsLoggerType;

public class NmsClientLogManager {

    private static NmsLoggerType logger;
    private static NmsLog nmsLog;
    public static final int MRM = 1;
    public static final int CLIENT = 2;
    public static final int SNMP = 3;
    public static final int CONFIG = 4;
    public static final int LAUNCHER = 5;
    public static final int DEBUGSETBUF = 6;
    public static final int POLICY = 7;
    public static final int NTMGR = 8;
    public static final int MAX_LOG_FILES = 30;

    private static boolean isLogLevelSet = false;

    /**
     * Builds the log only once; every later call returns the same object whatever the logger type
     * is by then.
     */
    public static synchronized NmsLog getLogger() {
        if (null == nmsLog) {
            nmsLog = NmsLogFactory.getNmsLog(logger);
        }
        return nmsLog;
    }

    public static synchronized void setApplication(int appId) {
        switch (appId) {
            // CONFIG, LAUNCHER, DEBUGSETBUF and POLICY all share DebugLogger.
            case MRM:
                logger = NmsLoggerType.MrmLogger;
                break;
            case CLIENT:
                logger = NmsLoggerType.ClientLogger;
                break;
            case SNMP:
                logger = NmsLoggerType.SnmpLogger;
                break;
            case CONFIG:
                logger = NmsLoggerType.DebugLogger;
                break;
            case LAUNCHER:
                logger = NmsLoggerType.DebugLogger;
                break;
            case DEBUGSETBUF:
                logger = NmsLoggerType.DebugLogger;
                break;
            case POLICY:
                logger = NmsLoggerType.DebugLogger;
                break;
            case NTMGR:
                logger = NmsLoggerType.NtMgrLogger;
                break;
            // Any unknown id, such as 0 or 9, falls back to ConsoleLogger.
            default:
                logger = NmsLoggerType.ConsoleLogger;
                break;
        }
    }

    public static synchronized void setLevel(String loggerName, Level level) {
        getLogger().setLevel(loggerName, level);
    }

    public static synchronized void setLevel(int level) {
        getLogger().setLevel(level);
    }




    public static synchronized void logToConsole() {
        logger = NmsLoggerType.ConsoleLogger;
    }

}
