/*
 * Wraps an SLF4J logger behind the project's logging interface, mapping warning, severe, fine,
 * finer and finest onto warn, error, debug, debug and trace. Helper methods log each list element
 * or map entry as its own line. setLevel changes a logback logger's level by name, which needs
 * logback as the SLF4J binding.
 */
package com.renrator.smt.util;

import ch.qos.logback.classic.Level;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NmsLog implements INmsLogger {

	private final Logger logger;

	public NmsLog(Logger logger) {
		this.logger = logger;
	}

	@Override
	public org.slf4j.Logger getNativeLogger() {
		return logger;
	}

	@Override
	public void info(String msg) {
		logger.info(msg);
	}

	@Override
	public void warning(String message) {
		logger.warn(message);
	}

	@Override
	public void warning(Throwable error) {
		logger.warn("", error);
	}

	@Override
	public void warning(String msg, Throwable error) {
		logger.warn(msg, error);
	}

	@Override
	public void severe(String msg) {
		logger.error(msg);
	}

	@Override
	public void severe(Throwable error) {
		logger.error("", error);
	}

	@Override
	public void severe(String msg, Throwable error) {
		logger.error(msg, error);
	}

	public void fine(String msg) {
		logger.debug(msg);
	}

	/**
	 * Logs each element on its own debug line as "[0] = a", "[1] = b". A failure while iterating
	 * is logged at error level and ends the loop.
	 */
	public void fine(ArrayList list) {
		try {
			for (int i = 0; i < list.size(); i++) {
				fine("[" + i + "] = " + list.get(i));
			}
		}
		catch (Exception e) {
			severe(e);
		}
	}

	public void finer(String msg) {
		logger.debug(msg);
	}

	public void finest(String msg) {
		logger.trace(msg);
	}

	public void finest(ArrayList list) {
		try {
			for (int i = 0; i < list.size(); i++) {
				finest("[" + i + "] = " + list.get(i));
			}
		}
		catch (Exception e) {
			severe(e);
		}
	}

	/**
	 * Keys must be Strings and values non-null. The first entry that breaks this throws, the
	 * exception is swallowed, and no later entries are logged.
	 */
	@SuppressWarnings("unchecked")
	public void printHash(Map hashMap) {
		try {
		Iterator i = hashMap.keySet().iterator();
		while (i.hasNext()) {
			String key = (String) i.next();
			String value = hashMap.get(key).toString();
			logger.info(key + "=" + value);
		}
		}
		catch (Exception e) {
		}
	}

	@SuppressWarnings("unchecked")
	public void printHash(String message, Map map) {
		try {
			logger.info(message);
			Iterator i = map.keySet().iterator();
			while (i.hasNext()) {
				String key = (String) i.next();
				String value = map.get(key).toString();
				logger.info(key + "=" + value);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Numbers entries from 1, so [a, b] logs "1=a" and "2=b". A non-String element silently ends
	 * the output.
	 */
	public void printList(List list) {
		try {
			Iterator i = list.iterator();
			int count = 1;
			while (i.hasNext()) {
				String value = (String) i.next();
				logger.info(count + "=" + value);
				count++;
			}
		}
		catch (Exception e) {
		}
	}


	public synchronized void setLevel(String loggerName, Level level) {
		ch.qos.logback.classic.Logger loggerObject = (ch.qos.logback.classic.Logger) LoggerFactory.getLogger(loggerName);
		loggerObject.setLevel(level);
	}

	/**
	 * 200 and 300 map to DEBUG, 400 and 500 to INFO, 600 to WARN and 700 to ERROR. Any other
	 * value, for example 650, maps to TRACE. Only this wrapper's own logger is changed.
	 */
	public synchronized void setLevel(int level) {

		switch (level) {
			case 200:
				setLevel(logger.getName(), Level.DEBUG);
				break;
			case 300:
				setLevel(logger.getName(), Level.DEBUG);
				break;
			case 400:
				setLevel(logger.getName(), Level.INFO);
				break;
			case 500:
				setLevel(logger.getName(), Level.INFO);
				break;
			case 600:
				setLevel(logger.getName(), Level.WARN);
				break;
			case 700:
				setLevel(logger.getName(), Level.ERROR);
				break;
			default:
				setLevel(logger.getName(), Level.TRACE);
				break;
		}
	}
}
