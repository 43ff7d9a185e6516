package com.renrator.nms.util;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.model.PersistenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.slf4j.LoggerFactory;

/**
 * This class maintains a singleton instance of logger context
 */
public class RenratorLoggerContext {

    private static LoggerContext context = null;
    private static final String LOGGER_CONFIG_FILE = "logback.xml";
    private static String suffixForLog = "";
    private static final int LOGBACK_FILE_VERSION_NO = 3;
    private static final String LOGBACK_CONFIG_VER = "logbackFileVersion";

    /**
     * Provides access to LoggerContext instance. Implementation is thread safe and will return only instance of
     * logger context <tt>LoggerContext</tt>
     */
    public static synchronized LoggerContext getLoggerContext() {
        if (context == null) {
            try {

                // The cast holds only when logback is the SLF4J binding. Any failure here or below
                // is printed and logged, and the context is returned as far as it got.
                context = (LoggerContext) LoggerFactory.getILoggerFactory();
                JoranConfigurator configurator = new JoranConfigurator();
                configurator.setContext(context);
                context.reset();

                String logsDirectoryDefault = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + "logs";
                // If user has overriden the logs directory in nms.properties file then consider that otherwise continue with defaults.

                String logsDirectory = PersistenceManager.getInstance().getNmsProperty("logsDirectory", logsDirectoryDefault);
                // Set before doConfigure so the configuration file can refer to ${logsDirectory}
                // and ${suffix}.
                context.putProperty("logsDirectory", logsDirectory);
                context.putProperty("suffix", suffixForLog);


                String logbackFilePath = System.getProperty("user.home") + File.separator + NmsclGuiUtils.getUserDefaultDirectory() + File.separator + LOGGER_CONFIG_FILE;
                File file = new File(logbackFilePath);
                // A missing stored version counts as "1". On a mismatch, an existing file is
                // deleted so the bundled copy below replaces it, and the stored version is updated
                // so the copy (with what the user edits in it) is kept on later starts.
                if (Integer.parseInt(PersistenceManager.getInstance().getNmsProperty(LOGBACK_CONFIG_VER, "1")) != LOGBACK_FILE_VERSION_NO) {
                    if (file.exists()) {
                        file.delete();
                        file = new File(logbackFilePath);
                    }
                    PersistenceManager.getInstance().setNmsProperty(LOGBACK_CONFIG_VER, Integer.toString(LOGBACK_FILE_VERSION_NO));
                    PersistenceManager.getInstance().saveNmsProperties();
                }


                // Copies the bundled default configuration into the user directory when no file is
                // there.
                if (!file.exists()) {
                    InputStream in = null;
                    OutputStream out = null;
                    try {

                        in = PersistenceManager.class.getResourceAsStream("/files/" + LOGGER_CONFIG_FILE);
                        out = new FileOutputStream(file);

                        int read = 0;
                        byte[] bytes = new byte[1024];

                        while ((read = in.read(bytes)) != -1) {
                            out.write(bytes, 0, read);
                        }
                        out.flush();

                    } catch (IOException ex) {
                        Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
                    } finally {

                        if (in != null) {

                            try {
                                in.close();
                            } catch (IOException ex) {
                                Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
                            }

                        }

                        if (out != null) {

                            try {
                                out.close();
                            } catch (IOException ex) {
                                Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                }

                // Configuration runs in two passes. During the first, the rolling appender's
                // setFile may choose a new suffix through setSuffixForLog when the log file is
                // held by another process. reset clears context properties, so both are put again,
                // and the second pass builds the appenders with the updated suffix.
                configurator.doConfigure(file);
                context.reset();
                context.putProperty("logsDirectory", logsDirectory);
                context.putProperty("suffix", suffixForLog);
                configurator.doConfigure(file);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, e);
            }
            // Runs whether or not configuration succeeded.
            RenratorFetchPlatformLogs.renratorFetchPlatformLogsInitMethod();
        }

        return context;
    }

    protected static String getSuffixForLog() {
        return suffixForLog;
    }

    /**
     * Called by RenratorLogsRollingPolicy during configuration. The value is read only when
     * properties are put into the context.
     */
    protected static void setSuffixForLog(String suffixForLog) {
        RenratorLoggerContext.suffixForLog = suffixForLog;
    }


}
