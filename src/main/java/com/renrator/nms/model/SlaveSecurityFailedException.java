package com.renrator.nms.model;

import java.io.IOException;

/**
 * Thrown when a remote (slave) node refuses the security handshake / authentication.
 */
public class SlaveSecurityFailedException extends IOException {

    private static final long serialVersionUID = 1L;

    public SlaveSecurityFailedException(String message) {
        super(message);
    }
}
