/*
 * HashMap keyed by string with CisPerformance values, adding only three string constants "0", "1"
 * and "2" of its own.
 */
package com.renrator.nms.cis.tlv.data;

import java.io.Serializable;
import java.util.HashMap;

public class CisIntfStats extends HashMap<String,CisPerformance> implements Serializable {

    public static final String NETWORK_INTERFACE = "0";
    public static final String ETH_INTERFACE = "1";
    public static final String LOGICAL_INTERFACE = "2";

}
