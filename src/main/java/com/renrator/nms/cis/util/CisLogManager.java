/*
 * Wraps one static java.util.logging logger behind static methods that prefix each text message
 * with the calling thread's id and name. The logger is created lazily on first use. Outside applet
 * mode it is a named logger, with parent handlers turned off, that writes rotating files in the
 * logs directory; in applet mode it is an anonymous logger writing to the console. A chosen level
 * is kept as a numeric code, mapped to a Level, and pushed onto the logger and all its handlers.
 */
package com.renrator.nms.cis.util;

import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.LogFormatter;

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

public class CisLogManager {

    private static Logger logger = null;
    /**
     * Each handler is created at most once, so repeated setup calls never attach a second copy to
     * the logger.
     */
    private static FileHandler fh = null;
    private static ConsoleHandler ch = null;
    /**
     * Null means no level was chosen yet, in which case applyLevel changes nothing.
     */
    private static Level logLevel = null;
    public static final int CONTROLLER = 1;
    public static final int MAX_LOG_FILES = 30;

    /**
     * Builds the logger on the first call, then reapplies the stored level on every call, which
     * also covers handlers attached since the last call; a failure there is only printed and the
     * logger is still returned.
     */
    private synchronized static Logger getLogger() {
        if (logger == null) {
            if (RenratorUtil.isModeApplet() == false) {
                logger = Logger.getLogger(CisLogManager.class.getName());
                logger.setUseParentHandlers(false);
            } else {
                logger = Logger.getAnonymousLogger();
            }
            setApplication();
        }
        /* re apply level if user has changed level*/
        try {
            applyLevel();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return logger;
    }

    public static synchronized void setApplication() {

        if (RenratorUtil.isModeApplet() == false) {
            // The default is ~/.renrator/logs, and the logsDirectory NMS property overrides it.
            String dir = System.getProperty("user.home") + File.separator + ".renrator" + File.separator + "logs";
            dir = PersistenceManager.getInstance().getNmsProperty("logsDirectory", dir);

            try {//if the directory does not exist, then created it
                File dirFile = new File(dir);
                if (!dirFile.exists()) {
                    // mkdir creates only the last directory; if a parent is missing it returns
                    // false and opening the log file below fails into the IOException branch.
                    dirFile.mkdir();
                }
            } catch (Exception e) {
                Debug.error(e);
            }
            String logFileName = null;

            try {
                logFileName = dir + File.separator + "cis.log";

                logToFile(logFileName);
                // The level is set to INFO (500) only when no level was chosen earlier.
                if (logLevel == null) {
                    setLevel(500);
                }
            } catch (IOException ioException) {
                // The file handler is then not attached, and outside applet mode the logger has no
                // parent handlers, so records go nowhere unless logToConsole is called.
                System.out.println("can't open file cis.log");
                ioException.printStackTrace();
            }
        } else {
            logToConsole();
        }



    }

    public static synchronized void logToConsole() {

        if (logger == null) {
            if (RenratorUtil.isModeApplet() == false) {
                logger = Logger.getLogger(CisLogManager.class.getName());
                logger.setUseParentHandlers(false);
            } else {
                logger = Logger.getAnonymousLogger();
            }
        }

        if (ch == null) {
            ch = new ConsoleHandler();
            if (RenratorUtil.isModeApplet() == false) {
                // In applet mode the handler keeps its default formatter.
                ch.setFormatter(new LogFormatter());
            }
            logger.addHandler(ch);
        }
        applyLevel();
    }

    /**
     * Rotates over MAX_LOG_FILES files of up to 10,000,000 bytes each; the name has no %g field
     * and the count is above 1, so FileHandler appends the generation and cis.log becomes
     * cis.log.0 through cis.log.29. This path always creates the named logger.
     */
    public static synchronized void logToFile(String fNameString) throws IOException, SecurityException {
        int limit = 10000000;
        if (logger == null) {
            logger = Logger.getLogger(CisLogManager.class.getName());
            logger.setUseParentHandlers(false);
        }
        if (fh == null) {
            fh = new FileHandler(fNameString, limit, MAX_LOG_FILES);
            fh.setFormatter(new LogFormatter());
            logger.addHandler(fh);
        }
        applyLevel();
    }

    /**
     * Both handlers end up on the same logger, so each record is written to both.
     */
    public static synchronized void logToConsoleAndFile(String fNameString) throws IOException, SecurityException {
        logToConsole();
        logToFile(fNameString);
    }

    /**
     * Reverses setLevel's mapping without locking; with no level chosen it reports 500, the INFO
     * default, and any level not listed, which setLevel only yields as FINEST, reports 100.
     */
    public static int getLevel() {
        if (logLevel != null) {
            if (logLevel == Level.SEVERE) {
                return 700;
            } else if (logLevel == Level.WARNING) {
                return 600;
            } else if (logLevel == Level.INFO) {
                return 500;
            } else if (logLevel == Level.CONFIG) {
                return 400;
            } else if (logLevel == Level.FINE) {
                return 300;
            } else if (logLevel == Level.FINER) {
                return 200;
            } else {
                return 100;
            }
        } else {
            return 500;
        }
    }

    /**
     * Codes step by 100 from 100 (FINEST) to 700 (SEVERE); any other value, such as 250, also
     * selects FINEST. The level reaches the logger now if it exists, otherwise on the next
     * getLogger call.
     */
    public static synchronized void setLevel(int level) {
        switch (level) {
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
            case 100:
            default:
                logLevel = Level.FINEST;
        }

        if (logger != null) {
            applyLevel();
        }
    }

    /**
     * A record must pass both the logger level and the handler level, so both are set to the same
     * value.
     */
    private static synchronized void applyLevel() {
        if (logLevel == null) {
            return;
        }
        if (logger == null) {
            System.out.println("invalid call to applyLevel");
            return;
        }
        Handler handler[] = (logger.getHandlers());
        for (int i = 0; i < handler.length; i++) {
            handler[i].setLevel(logLevel);
        }
        logger.setLevel(logLevel);
    }

    public static void severe(String message) {
        getLogger().severe(getTId() + message);
    }

    public static void warning(String message) {
        getLogger().warning(getTId() + message);
    }

    /**
     * Also echoes the bare message, without the thread prefix, to standard output.
     */
    public static void info(String message) {
        System.out.println(message);
        getLogger().info(getTId() + message);
    }

    public static void config(String message) {
        getLogger().config(getTId() + message);
    }

    public static void fine(String message) {
        getLogger().fine(getTId() + message);
    }

    public static void finer(String message) {
        getLogger().finer(getTId() + message);
    }

    public static void finest(String message) {
        getLogger().finest(getTId() + message);
    }

    /**
     * Logs the full stack trace text, without the thread prefix.
     */
    public static void warning(Throwable thr) { //to log single exceptions
        getLogger().warning(getErrorMessage(thr));
    }

    public static void severe(Throwable thr) { //to log single exceptions
        getLogger().severe(getErrorMessage(thr));
    }

    /**
     * Writes one INFO line per entry; any exception, such as a null value or a non-String key,
     * ends the loop silently and keeps the lines already written.
     */
    public static void printHash(HashMap h) {
        try {
            for (String keyString : (Set<String>) h.keySet()) {
                String value = h.get(keyString).toString();
                getLogger().info(keyString + "=" + value);
            }
        } catch (Exception ex) {
        }
    }

    public static void printHash(String prefixMessage, HashMap h) {
        try {
            getLogger().info(prefixMessage);
            for (String keyString : (Set<String>) h.keySet()) {
                String value = h.get(keyString).toString();
                getLogger().info(keyString + "=" + value);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * For thread id 1 named main the prefix is (1 main), joined to the message with no space.
     */
    private static String getTId() {
        return "(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ")";
    }

    private static String getErrorMessage(Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);

        return sw.toString();
    }

    /**
     * Frames the stack trace between two WARNING banner lines and also prints it to standard
     * error.
     */
    public static void error(Throwable e) {
        try {
            //Just make the error stand out
            warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
            warning(e);
            e.printStackTrace();
            warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
