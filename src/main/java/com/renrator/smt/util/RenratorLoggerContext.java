/*
 * Configures the logback context once, on first request, from a logback.xml in the user's default
 * directory, copying the bundled copy there when none exists. The logs directory and a file-name
 * suffix are passed to the configuration as context properties. RenratorLogsRollingPolicy can
 * change the suffix during configuration, which is why configuration runs twice. Later calls
 * return the same context without configuring again.
 */
package com.renrator.smt.util;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import com.renrator.smt.client.util.Utils;
import com.renrator.smt.model.PersistenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.slf4j.LoggerFactory;

public class RenratorLoggerContext {

	private static LoggerContext context = null;
	private static final String LOGGER_CONFIG_FILE = "logback.xml";
	private static String suffixForLog = "";
	private static final int LOGBACK_FILE_VERSION_NO = 3;
	private static final String LOGBACK_CONFIG_VER = "logbackFileVersion";

	public static synchronized LoggerContext getLoggerContext() {

		if (context == null) {
			try {

				context = (LoggerContext) LoggerFactory.getILoggerFactory();
				JoranConfigurator configurator = new JoranConfigurator();
				configurator.setContext(context);

				context.reset();

				String userRenratorDirectory = System.getProperty("user.home") + File.separator + Utils.getUserDefaultDirectory() + File.separator + "logs";
				// A persisted logsDirectory property overrides the default under the user's home.
				String logsDirectory = PersistenceManager.getInstance().getNmsProperty("logsDirectory", userRenratorDirectory);

				context.putProperty("logsDirectory", logsDirectory);
				context.putProperty("suffix", suffixForLog);

				String loggerConfigPath = System.getProperty("user.home") + File.separator + Utils.getUserDefaultDirectory() + File.separator + LOGGER_CONFIG_FILE;
				File loggerConfigFile = new File(loggerConfigPath);

				// A stored version other than 3, for example the default 1, deletes an existing
				// file, which is then replaced from the bundled copy below, and saves version 3. A
				// non-numeric stored value throws and is caught by the outer handler.
				String persistVerStr = PersistenceManager.getInstance().getNmsProperty(LOGBACK_CONFIG_VER, "1");

				if ((Integer.parseInt(persistVerStr) != LOGBACK_FILE_VERSION_NO) && loggerConfigFile.exists()) {
					loggerConfigFile.delete();
					loggerConfigFile = new File(loggerConfigPath);

					PersistenceManager.getInstance().setNmsProperty(LOGBACK_CONFIG_VER, Integer.toString(LOGBACK_FILE_VERSION_NO));
					PersistenceManager.getInstance().saveNmsProperties();
				}

				if (!loggerConfigFile.exists()) {
					OutputStream outputStream = null;
					InputStream inputStream = null;

					try {
						// Copies the bundled resource in 1024-byte chunks. An IOException is
						// logged, and configuration still goes on with whatever file exists.
						inputStream = PersistenceManager.class.getResourceAsStream("/files/" + LOGGER_CONFIG_FILE);
						outputStream = new FileOutputStream(loggerConfigFile);
						int bytesRead = 0;
						byte[] bytes = new byte[1024];

						while ((bytesRead = inputStream.read(bytes)) != -1) {
							outputStream.write(bytes, 0, bytesRead);
						}
						outputStream.flush();
					}
					catch (IOException ex) {
						Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
					}
					finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							}
							catch (IOException ex) {
								Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
							}
						}
						if (outputStream != null) {
							try {
								outputStream.close();
							}
							catch (IOException ex) {
								Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
							}
						}
					}
				}

				configurator.doConfigure(loggerConfigFile);

				// Configure again so a suffix chosen while the appenders were set up is applied
				context.reset();
				context.putProperty("logsDirectory", logsDirectory);
				context.putProperty("suffix", suffixForLog);
				configurator.doConfigure(loggerConfigFile);

			}
			catch (Exception ex) {
				// context is assigned before any step that can fail, so it is still returned if
				// configuration stopped part-way, and it will not be configured again.
				ex.printStackTrace();
				Logger.getLogger(DebugLogManager.class.getName()).log(Level.SEVERE, null, ex);
			}
		}

		return context;
	}

	protected static String getSuffixForLog() {
		return suffixForLog;
	}

	protected static void setSuffixForLog(String suffix) {
		suffixForLog = suffix;
	}
}
