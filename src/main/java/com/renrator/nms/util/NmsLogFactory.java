/*
 * Caches one NmsLog per logger type in an EnumMap, building each on first request from the context
 * logger named by that type.
 */
package com.renrator.nms.util;

import java.util.EnumMap;

public class NmsLogFactory {

	private final static EnumMap<NmsLoggerType, NmsLog> nmsLogMap = new EnumMap<NmsLoggerType, NmsLog>(NmsLoggerType.class);

	public static NmsLog getNmsLog(NmsLoggerType type){
		NmsLog rv = null;
		if(nmsLogMap.containsKey(type))
		{
			rv = nmsLogMap.get(type);
		} else {
			// A null type misses the map and falls back to DebugLogger.
			if(type == null)
				type = NmsLoggerType.DebugLogger;
			rv = new NmsLog(RenratorLoggerContext.getLoggerContext().getLogger(type.getName()));
			nmsLogMap.put(type, rv);
		}
		return rv;
	}
}
