package com.renrator.common.logging;

import java.util.Date;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Hands out java.util.logging loggers named after a class, each with one console handler that
 * writes "time LEVEL [name] message" lines, so a logger cut off from its parents still prints.
 */
public class FtLogger
{
	public static synchronized Logger getLogger(Class c)
	{
		Logger logger = Logger.getLogger(c.getName());
		if (logger.getHandlers().length == 0)
		{
			Handler handler = new ConsoleHandler();
			handler.setFormatter(new Formatter() {
				public String format(LogRecord r)
				{
					return new Date(r.getMillis()) + " " + r.getLevel() + " [" + r.getLoggerName() + "] "
							+ formatMessage(r) + System.lineSeparator();
				}
			});
			logger.addHandler(handler);
		}
		return logger;
	}
}
