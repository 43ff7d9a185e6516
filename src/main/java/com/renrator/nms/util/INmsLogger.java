/*
 * Declares a logging contract with one method per severity level and numeric level constants, so
 * callers can log without binding to a particular logging library.
 */
package com.renrator.nms.util;

import java.util.ArrayList;

public interface INmsLogger {

    //levels to compare with Java logger levels
    public static final int SEVERE = 700;
    /**
     * Levels step by 100 and a higher value means more severe, so thresholds compare by plain
     * integer order.
     */
    public static final int WARNING = 600;
    public static final int INFO = 500;
    public static final int CONFIG = 400;
    public static final int FINE = 300;
    public static final int FINER = 200;
    public static final int FINEST = 100;
    //mirrored from logger

    public void fine(String str);

    /**
     * The fine and finest levels also accept an ArrayList, whose element type the raw type leaves
     * open.
     */
    public void fine(ArrayList list);

    public void finer(String str);

    public void finest(String str);

    public void finest(ArrayList list);

    public void info(String str);

    public void warning(String str);

    public void warning(Throwable ex);

    public void warning(String str, Throwable thr);

    public void severe(String msg);

    public void severe(Throwable thr);

    public void severe(String msg, Throwable thr);
}
