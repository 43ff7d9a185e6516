/*
 * Fixed message texts for controller errors, held as interface constants. They cover TLV building
 * and parsing, transaction state, and a version mismatch with a node.
 */
package com.renrator.nms.ctrl.util;

public interface ControllerExceptionStrings {
    public static final String TLV_CREATE_FAIL="Tlv creation failed";
    public static final String TLV_PARSE_GET_FAIL="Tlv parse get failed";
    public static final String NO_ACTIVE_CONTROLLER_TRANS="No active Controller transaction";
    public static final String PREV_TRANS_NO_CLOSE="A previous Controller transaction is not closed";
    public static final String TLV_EXTRACT_FAIL="Failed to extract Tlvs";
    public static final String CONTROLLER_TLV_PARSE_STATS_FAIL="Controller Tlv parsing fail";
    public static final String NODE_VER_MISMATCH="version mismatch with the node";
}
