package com.renrator.nms.ap.tlv.data;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The CPEs an AP reports as associated, keyed by the string form of ApCpeInfo.getCpeSerial().
 */
public class FtApCpeList extends HashMap<String, ApCpeInfo> implements Serializable {
}
