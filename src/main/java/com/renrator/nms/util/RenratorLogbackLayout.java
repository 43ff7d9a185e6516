/*
 * Formats each logback event as one line: timestamp, level, thread id and name, message, then
 * either the exception stack or caller location, ended with the platform line separator. The
 * setters set the date pattern, whether all caller frames are printed, which single frame is
 * shown, an optional frame range with file, line and method, and console coloring of exception
 * lines. doLayout reads these fields on every call, so a setter change applies from the next
 * event.
 */
package com.renrator.nms.util;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.classic.spi.ThrowableProxyUtil;
import ch.qos.logback.core.LayoutBase;
import ch.qos.logback.core.util.CachingDateFormatter;

public class RenratorLogbackLayout extends LayoutBase<ILoggingEvent> {

    private static final char SPACE = ' ';
    private static final char COLON = ':';
    private static final String NEXT_LINE = System.getProperty("line.separator");

    private static final String PRINT_STACK_DELIMIT = " <<-- ";
    private static final String DEFAULT_DATE_PATTERN = "MMM dd yyyy HH:mm:ss.SSS";
    private String dataPattern = DEFAULT_DATE_PATTERN;
    /**
     * ANSI escape sequences: the first switches terminal text to red and the second restores the
     * default. They are written only when stdOut is on and the event carries a throwable.
     */
    private String STDOUT_RED_COLOR = "\033[01;31m";
    private String STDOUT_DEFAULT_COLOR = "\033[0m";

    /**
     * Indexes into the event's caller data. By default, single-frame mode shows frame 2, and the
     * descriptive range covers frames 2 and 3.
     */
    private int callerDepthIndex = 2;
    private int callerDepthStartIndex = 2;
    private int callerDepthEndIndex = 4;
    private boolean printStack = false;
    private boolean stdOut = false;
    private boolean descriptiveCallerDepth = false;
    /**
     * Built from the default pattern at construction and rebuilt by setDataPattern.
     */
    private CachingDateFormatter dateFormater = new CachingDateFormatter(dataPattern);

    public RenratorLogbackLayout() {
    }

    @Override
    public String doLayout(ILoggingEvent event) {
        StringBuilder strBuilder = new StringBuilder(128);
        if (event.getThrowableProxy() != null && isStdOut())
            strBuilder.append(STDOUT_RED_COLOR);
        strBuilder.append(dateFormater.format(event.getTimeStamp())).append(SPACE);
        strBuilder.append(event.getLevel()).append(SPACE);
        // The id comes from the thread running the layout, while the name comes from the event.
        strBuilder.append('(').append(Thread.currentThread().getId()).append(SPACE).append(event.getThreadName()).append(')').append(SPACE);
        strBuilder.append(event.getFormattedMessage()).append(SPACE);
        // Exception events get the full stack text, plus the color reset on a console, and never
        // get caller information.
        if (event.getThrowableProxy() != null) {
            strBuilder.append(ThrowableProxyUtil.asString(event.getThrowableProxy()));
            if (isStdOut())
                strBuilder.append(STDOUT_DEFAULT_COLOR);

        } else {
            strBuilder.append('(');
            // printStack appends every caller frame, each followed by the delimiter, so the text
            // ends with " <<-- " before the closing parenthesis.
            if (isPrintStack()) {
                StackTraceElement[] callers = event.getCallerData();
                for (StackTraceElement caller : callers) {
                    strBuilder.append(caller).append(PRINT_STACK_DELIMIT);
                }
            } else {
                // Falls back to the last frame when the array is too short. With two frames and
                // the default index 2, frame 1 is printed.
                if (event.getCallerData().length > callerDepthIndex) {
                    strBuilder.append(event.getCallerData()[callerDepthIndex]);
                } else {
                    strBuilder.append(event.getCallerData()[event.getCallerData().length - 1]);
                }
            }

            if (isDescriptiveCallerDepth()) {
                if (event.getCallerData().length > callerDepthStartIndex) {
                    // The range end is clamped to the array length. With start 2, end 4 and only
                    // three frames, just frame 2 is printed, as File:line[Method: name] followed
                    // by the delimiter.
                    int endIndex = callerDepthEndIndex < event.getCallerData().length ? callerDepthEndIndex : event.getCallerData().length;
                    StackTraceElement caller = null;
                    for (int i = callerDepthStartIndex; i < endIndex; i++) {
                        caller = event.getCallerData()[i];
                        strBuilder.append(caller.getFileName()).append(COLON).append(caller.getLineNumber());
                        strBuilder.append("[Method: ").append(caller.getMethodName()).append(']');
                        strBuilder.append(PRINT_STACK_DELIMIT);
                    }
                } else {
                    // When there are too few frames for the range, the last frame is appended
                    // instead.
                    strBuilder.append(event.getCallerData()[event.getCallerData().length - 1]);
                }

            }
            strBuilder.append(')');
        }

        strBuilder.append(NEXT_LINE);
        return strBuilder.toString();

    }

    public int getCallerDepthIndex() {
        return callerDepthIndex;
    }

    /**
     * Zero and negative values are ignored, so frame 0 can never be chosen as the single shown
     * frame.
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
     * If the formatter rejects the pattern, the field reverts to the default while the formatter
     * built from the previous pattern stays in use.
     */
    public void setDataPattern(String dataPattern) {
        try {
            this.dataPattern = dataPattern;
            dateFormater = new CachingDateFormatter(this.dataPattern);
        } catch (Exception e) {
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

    public void setCallerDepthStartIndex(int callerDepthStartIndex) {
        this.callerDepthStartIndex = callerDepthStartIndex;
    }

    public int getCallerDepthEndIndex() {
        return callerDepthEndIndex;
    }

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
