/*
 * Shared message texts for exceptions and errors, held as interface constants, which Java makes
 * public, static and final. A class that implements the interface can use them without
 * qualification.
 */
package com.renrator.nms.util;

public interface NmsExceptionStrings
{
    static final String NO_FREE_DB = "No free database connection";
    static final String NO_CONN_DB_POOL = "Connection does not exist in the db pool";
    static final String UNKNOWN_DB_ACTION = "unknown database action";
    static final String NO_ACTIVE_TRANS = "No Active transaction. Use beginTransaction()";
    static final String PREV_TRANS_NO_CLOSE = "A previous transaction is not closed";
    static final String TLV_PARSE_STATS_FAIL = "tlv parsing failed for stats";
    /**
     * A trailing space, as here and in NO_LOGIN_INFO and NO_IF_INDEX, lets a value such as an id
     * be appended directly after the text.
     */
    static final String TLV_PARSE_GET_FAIL = "tlv parsing failed for get request ";
    static final String NODE_VER_MISMATCH = "version mismatch with the node";
    static final String NO_LOGIN_INFO = "no loginInfo found for meshId ";
    static final String TLV_CREATE_FAIL = "tlv creation failed";
    static final String DUPLICATE_MESH_ID = "MeshId already exists, restart Hotview\u2122 Server if this change is required";
    static final String TLV_EXTRACT_FAIL = "tlv extract failed";
    static final String NO_IF_INDEX = "IF INDEX not supplied for ";
    static final String MESH_ID_LOADED = "The specified Mesh Id has already been loaded or possible Mesh ID change detected.\n No action was performed!"; 
    static final String TLV_PARSE_TOPO_FAIL = "tlv parsing failed for get topo request ";
    static final String SCHEMA_INCORRECT = "Database Schema is not compatible with this version of HotView\u2122 Software";
    static final String CA_ALLOC_NO_SET = "Channel Allocation is in progress. No Sets Allowed!!";
    static final String RADAR_NO_SET = "Radar Detected. No Sets Allowed!!";
}
