package com.renrator.nms.cpe.util;

/**
 * Checked exception for CPE-side failures. The constructors only hand their arguments to
 * Exception.
 */
public class CpeException extends Exception {
    public CpeException() {
    }

    public CpeException(String msg) {
        super(msg);
    }

    public CpeException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public CpeException(Throwable ex) {
        super(ex);
    }
}
