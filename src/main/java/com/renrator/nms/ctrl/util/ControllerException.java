/*
 * Checked exception for controller failures, with constructors for a message, a cause, both, or
 * neither.
 */
package com.renrator.nms.ctrl.util;

public class ControllerException extends Exception {
    public ControllerException() {
    }

    public ControllerException(String msg) {
        super(msg);
    }

    public ControllerException(String msg, Throwable ex) {
        super(msg, ex);
    }

    public ControllerException(Throwable ex) {
        super(ex);
    }
}
