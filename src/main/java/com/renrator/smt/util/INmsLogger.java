package com.renrator.smt.util;

/**
 * Logging calls of the tool, independent of the logging library behind them.
 */
public interface INmsLogger {

	public org.slf4j.Logger getNativeLogger();

	public void info(String msg);

	public void warning(String message);

	public void warning(Throwable error);

	public void warning(String msg, Throwable error);

	public void severe(String msg);

	public void severe(Throwable error);

	public void severe(String msg, Throwable error);
}
