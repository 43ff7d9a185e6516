/*
 * Lists the kinds of analytics DTO; only the license replacement request type is defined.
 */
package com.renrator.nms.util;

import java.io.Serializable;

public enum FtAnalyticsDTOType implements Serializable {
    LICENSE_REPLACEMENT_REQUEST_TYPE
}
