/*
 * Exception detail texts held as interface constants, which are implicitly public static final and
 * can be read by name or inherited by implementers.
 */
package com.renrator.nms.cis.util;

public interface CisExceptionStrings {
    String TLV_CREATE_FAIL = "Tlv creation failed";
    String TLV_PARSE_GET_FAIL = "Tlv parse get failed";
    String NO_ACTIVE_CONTROLLER_TRANS = "No active Controller transaction";
    String PREV_TRANS_NO_CLOSE = "A previous Controller transaction is not closed";
    String TLV_EXTRACT_FAIL = "Failed to extract Tlvs";
    String CONTROLLER_TLV_PARSE_STATS_FAIL = "Controller Tlv parsing fail";
    String NODE_VER_MISMATCH = "version mismatch with the node";

}
