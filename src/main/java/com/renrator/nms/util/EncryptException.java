package com.renrator.nms.util;

import java.io.IOException;

/**
 * An IOException subclass offering only a no-argument and a message constructor.
 */
public class EncryptException extends IOException {

    public EncryptException() {
        super();

    }

    public EncryptException(String message) {
        super(message);
    }
}
