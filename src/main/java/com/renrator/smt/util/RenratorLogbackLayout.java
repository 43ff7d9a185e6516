package com.renrator.smt.util;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxyUtil;
import ch.qos.logback.core.LayoutBase;
import ch.qos.logback.core.util.CachingDateFormatter;

/**
 * Formats one event per line: date, level, thread id and name, message, then either the stack
 * trace or the caller data, and finally the platform line separator.
 */
public class RenratorLogbackLayout extends LayoutBase<ILoggingEvent> {

	private static final char SPACE = ' ';
	private static final char COLON = ':';
	private static final String NEXT_LINE = System.getProperty("line.separator");
	private static final String PRINT_STACK_DELIMIT = " <<-- ";
	private static final String DEFAULT_DATE_PATTERN = "MMM dd yyyy HH:mm:ss.SSS";
	private String dataPattern = DEFAULT_DATE_PATTERN;
	private String STDOUT_RED_COLOR = "\033[01;31m";
	private String STDOUT_DEFAULT_COLOR = "\033[0m";

	private int callerDepthIndex = 2; // index of the caller-data element printed when the full stack is not printed
	private int callerDepthStartIndex = 2;
	private int callerDepthEndIndex = 4;
	private boolean printStack = false;
	private boolean stdOut = false;
	private boolean descriptiveCallerDepth = false;

	private CachingDateFormatter dateFormater = new CachingDateFormatter(dataPattern);

	@Override
	public String doLayout(ILoggingEvent event) {

		StringBuilder logLine = new StringBuilder(128);

		// Red is switched on only when there is a throwable, and it is reset after the trace
		// below, so lines without one need no reset.
		if (event.getThrowableProxy() != null && isStdOut()) {
			logLine.append(STDOUT_RED_COLOR);
		}

		// append date
		logLine.append(dateFormater.format(event.getTimeStamp())).append(SPACE);

		// append log level
		logLine.append(event.getLevel()).append(SPACE);

		// append thread info.
		logLine.append('(').append(Thread.currentThread().getId()).append(SPACE).append(event.getThreadName()).append(')').append(SPACE);

		// append log message
		logLine.append(event.getFormattedMessage()).append(SPACE);

		// IF throwable object is there than print stack-trace otherwise print caller-data
		if (event.getThrowableProxy() != null) {
			// append throwable trace
			logLine.append(ThrowableProxyUtil.asString(event.getThrowableProxy()));

			if (isStdOut()) {
				logLine.append(STDOUT_DEFAULT_COLOR);
			}
		}
		else {

			// append caller data
			logLine.append('(');
			// Printing the whole stack ignores callerDepthIndex. Each element is followed by the
			// delimiter, so the list ends with one before the closing parenthesis.
			if (isPrintStack()) {
				for (StackTraceElement trace : event.getCallerData()) {
					logLine.append(trace).append(PRINT_STACK_DELIMIT);
				}
			}
			else {
				// if call-depth is more than actual depth then print last element of caller-data array
				if (event.getCallerData().length > callerDepthIndex) {
					// With the default index 2 and five caller elements, this prints element [2].
					logLine.append(event.getCallerData()[callerDepthIndex]);
				}
				else {
					// With fewer elements, e.g. two, element [1] is printed. Caller data must hold
					// at least one element here.
					logLine.append(event.getCallerData()[event.getCallerData().length - 1]);
				}
			}

			// if descriptiveCallerDepth is enabled than you would like to print call-stack detail within logger statement
			if (isDescriptiveCallerDepth()) {
				// If call site location depth (i.e. start index ) is more then length of caller then print last location only for log-statement 
				if (event.getCallerData().length > callerDepthStartIndex) {
					// If depth-end index is also greater to length of caller-data length then Assign last element of the array as depth-end index
					int endIndex = callerDepthEndIndex < event.getCallerData().length ? callerDepthEndIndex : event.getCallerData().length;

					StackTraceElement trace = null;

					// Prints from the start index up to but not including the end index. With the
					// defaults 2 and 4 and ten elements, [2] and [3] are printed as
					// File:line[Method: name].
					for (int index = callerDepthStartIndex; index < endIndex; index++) {
						trace = event.getCallerData()[index];
						logLine.append(trace.getFileName()).append(COLON).append(trace.getLineNumber());
						logLine.append("[Method: ").append(trace.getMethodName()).append(']');
						logLine.append(PRINT_STACK_DELIMIT);
					}
				}
				else {
					// Reached when the caller data is no longer than the start index; only the
					// last element is appended.
					logLine.append(event.getCallerData()[event.getCallerData().length - 1]);
				}
			}

			logLine.append(')');
		}
		logLine.append(NEXT_LINE);

		return logLine.toString();
	}

	public int getCallerDepthIndex() {
		return this.callerDepthIndex;
	}

	/**
	 * Zero or negative values are ignored and the previous index stays.
	 */
	public void setCallerDepthIndex(int callerDepthIndex) {
		if (callerDepthIndex > 0) {
			this.callerDepthIndex = callerDepthIndex;
		}
	}

	public String getDataPattern() {
		return dataPattern;
	}

	/**
	 * If the formatter rejects the pattern, the field falls back to the default pattern while the
	 * previous formatter stays in use.
	 */
	public void setDataPattern(String dataPattern) {
		try {
			this.dataPattern = dataPattern;
			this.dateFormater = new CachingDateFormatter(this.dataPattern);
		}
		catch (Exception e) {
			e.printStackTrace();
			this.dataPattern = DEFAULT_DATE_PATTERN;
		}
	}

	public boolean isPrintStack() {
		return printStack;
	}

	public void setPrintStack(boolean printStack) {
		this.printStack = printStack;
	}

	public int getCallerDepthStartIndex() {
		return callerDepthStartIndex;
	}

	/**
	 * Not range-checked; doLayout reads from this index only when the caller data is longer than
	 * it.
	 */
	public void setCallerDepthStartIndex(int callerDepthStartIndex) {
		this.callerDepthStartIndex = callerDepthStartIndex;
	}

	public int getCallerDepthEndIndex() {
		return callerDepthEndIndex;
	}

	/**
	 * An end index past the caller data is clamped to its length in doLayout.
	 */
	public void setCallerDepthEndIndex(int callerDepthEndIndex) {
		this.callerDepthEndIndex = callerDepthEndIndex;
	}

	public boolean isStdOut() {
		return stdOut;
	}

	public void setStdOut(boolean stdOut) {
		this.stdOut = stdOut;
	}

	public boolean isDescriptiveCallerDepth() {
		return descriptiveCallerDepth;
	}

	public void setDescriptiveCallerDepth(boolean descriptiveCallerDepth) {
		this.descriptiveCallerDepth = descriptiveCallerDepth;
	}
}
