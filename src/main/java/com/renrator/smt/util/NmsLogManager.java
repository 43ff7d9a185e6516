/*
 * Holds a single process-wide NmsLog chosen by application code. setApplication or logToConsole
 * must run before the first getLogger call: getLogger creates the NmsLog once, and later changes
 * to the chosen type are not applied to it. If no type was chosen, the factory falls back to
 * DebugLogger.
 */
package com.renrator.smt.util;

import ch.qos.logback.classic.Level;

import com.renrator.smt.control.FtSmtRunTimeState;

public class NmsLogManager {

	private static NmsLoggerType logger;
	private static NmsLog nmsLog;
	public final static int MRM = 1;
	public final static int CLIENT = 2;
	public final static int SNMP = 3;
	public final static int CONFIG = 4;
	public final static int LAUNCHER = 5;
	public final static int DEBUGSETBUF = 6;
	public final static int POLICY = 7;
	public final static int NTMGR = 8;
	public final static int MAX_LOG_FILES = 30;

	private static boolean isLogLevelSet = false;

	public static synchronized NmsLog getLogger() {

		if (nmsLog == null) {
			nmsLog = NmsLogFactory.getNmsLog(logger);
		}

		return nmsLog;
	}

	public synchronized static void setApplication(int application) {
		if (!FtSmtRunTimeState.isModeApplet()) {
			// An application code not listed leaves the previous choice unchanged. CONFIG,
			// LAUNCHER, DEBUGSETBUF and POLICY all share DebugLogger.
			switch (application) {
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
			}
		}
		else {
			// In applet mode the code is ignored and console logging is chosen.
			logger = NmsLoggerType.ConsoleLogger;
		}
	}

	public synchronized static void setLevel(String loggerName, Level level) {
		getLogger().setLevel(loggerName, level);
	}

	public synchronized static void setLevel(int level) {
		getLogger().setLevel(level);
	}

	public synchronized static void logToConsole() {
		logger = NmsLoggerType.ConsoleLogger;
	}
}
