package com.renrator.nms.model;

import java.io.IOException;

/**
 * Thrown while connecting to a device whose certificate the user has not yet confirmed as
 * trusted; the connection is retried once the certificate is trusted.
 */
public class CertificateTrustPendingException extends IOException {

    private static final long serialVersionUID = 1L;

    public CertificateTrustPendingException(String message) {
        super(message);
    }
}
