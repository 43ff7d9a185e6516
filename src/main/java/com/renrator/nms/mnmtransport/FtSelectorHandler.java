package com.renrator.nms.mnmtransport;

/**
 * Marker interface.
 *
 */
public interface FtSelectorHandler {
    // No methods
}
