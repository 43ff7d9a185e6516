package com.renrator.nms.cpe.util;

/**
 * Marker for classes that raise CpeException. Callers spell their message texts out
 * in place, so it declares no constants.
 */
public interface CpeExceptionStrings {
}
