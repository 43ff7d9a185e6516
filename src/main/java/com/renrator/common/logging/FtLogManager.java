/*
 * Routes the program's log messages through one shared java.util.logging Logger, which is created
 * on first use. Each message method gets the logger from getLogger, which also reapplies the
 * stored level, and prefixes the text with the calling thread's id and name. Throwables are logged
 * as the text of their full stack trace.
 */
package com.renrator.common.logging;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FtLogManager {

	private static Logger logger;
	private static FileHandler fh = null;
	private static ConsoleHandler ch = null;
	private static Level logLevel = null;

	
	public static synchronized Logger getLogger() {
		if (logger == null) {
			logger = FtLogger.getLogger(FtLogManager.class);
			// Keeps records off the parent handlers, so only this logger's own handlers emit them.
			logger.setUseParentHandlers(false);
		}

		try {
			// Runs on every call, so any level held in logLevel reaches the logger and its
			// handlers before the next message.
			applyLevel();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return logger;
	}

	private static String getThreadId() {

		String threadId = "(" + Thread.currentThread().getId() + " " + Thread.currentThread().getName() + ")";

		return threadId;

	}

	public static void severe(String msg) {
		getLogger().severe(getThreadId() + msg);
	}

	public static void warning(String msg) {
		getLogger().warning(getThreadId() + msg);
	}

	public static void info(String msg) {
		// Info messages also go straight to standard output, on top of whatever the logger's
		// handlers emit.
		System.out.println(msg);

		getLogger().info(getThreadId() + msg);
	}

	public static void config(String msg) {
		getLogger().config(getThreadId() + msg);
	}

	public static void fine(String msg) {
		getLogger().fine(getThreadId() + msg);
	}

	public static void finer(String msg) {
		getLogger().finer(getThreadId() + msg);
	}

	public static void finest(String msg) {
		getLogger().finest(getThreadId() + msg);
	}

	public static void warning(Throwable error) {
		getLogger().warning(getErrorMessage(error));
	}

	public static void severe(Throwable error) {
		getLogger().severe(getErrorMessage(error));
	}

	private static String getErrorMessage(Throwable t) {
		StringWriter sw = new StringWriter();
		// Writes the whole stack trace, causes included, into one string so it is logged as a
		// single record.
		t.printStackTrace(new PrintWriter(sw));

		return sw.toString();
	}

	public static void error(Throwable error) {
		try {
			warning("<**************************************!!!!!!!!!!!!!!!!!!!!!!!");
			warning(error);
			error.printStackTrace();
			warning("!!!!!!!!!!!!!!!!!!!!!!!**************************************>");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static synchronized void applyLevel() {

		// With no stored level, the logger and handlers keep whatever level they already have.
		if (logLevel == null) {
			return;
		}

		if (logger == null) {
			System.out.println("invalid call to applyLevel");
			return;
		}

		Handler[] handlers = logger.getHandlers();

		for (int index = 0; index < handlers.length; index++) {
			handlers[index].setLevel(logLevel);
		}
		logger.setLevel(logLevel);
	}
}
