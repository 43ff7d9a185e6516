/*
 * Creates one NmsLog per logger type on first request and returns the cached instance afterwards.
 * A null type gets the DebugLogger instance, built from the configured logback context using the
 * type's name.
 */
package com.renrator.smt.util;

import java.util.EnumMap;

public class NmsLogFactory {

	private static final EnumMap<NmsLoggerType, NmsLog> nmsLogMap = new EnumMap<NmsLoggerType, NmsLog>(NmsLoggerType.class);

	public static NmsLog getNmsLog(NmsLoggerType logger) {

		if (nmsLogMap.containsKey(logger)) {
			return nmsLogMap.get(logger);
		}

		if (logger == null) {
			logger = NmsLoggerType.DebugLogger;
		}

		NmsLog nmsLog = new NmsLog(RenratorLoggerContext.getLoggerContext().getLogger(logger.getName()));
		nmsLogMap.put(logger, nmsLog);
		return nmsLog;
	}
}
