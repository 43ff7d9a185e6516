package com.renrator.nms.ap.util;

/**
 * Marker for classes that raise ApException. Callers spell their message texts out
 * in place, so it declares no constants.
 */
public interface ApExceptionStrings {
}
