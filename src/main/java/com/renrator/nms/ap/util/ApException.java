package com.renrator.nms.ap.util;

/**
 * Checked exception for AP-side failures. The constructors only hand their arguments to
 * Exception.
 */
public class ApException extends Exception {
    public ApException() {
    }

    public ApException(String msg) {
        super(msg);
    }

    public ApException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public ApException(Throwable ex) {
        super(ex);
    }
}
