/*
 * Collects the fixed message texts used for NMS errors as shared constants. Fields of an interface
 * are implicitly public, static and final, so any class can read them by name or by implementing
 * the interface.
 */
package com.renrator.nms.util;

public interface NmsExceptionStrings {
	public final static String NO_FREE_DB = "No free database connection"; 
	public final static String NO_CONN_DB_POOL = "Connection does not exist in the db pool";
	public final static String UNKNOWN_DB_ACTION = "unknown database action";
	public final static String NO_ACTIVE_TRANS = "No Active transaction. Use beginTransaction()";
	public final static String PREV_TRANS_NO_CLOSE = "A previous transaction is not closed";
	public final static String TLV_PARSE_STATS_FAIL = "tlv parsing failed for stats"; 
	/**
	 * This message, like NO_LOGIN_INFO, NO_IF_INDEX and TLV_PARSE_TOPO_FAIL, ends in a space, so
	 * text appended after it, such as an id, stays separated.
	 */
	public final static String TLV_PARSE_GET_FAIL = "tlv parsing failed for get request ";
	public final static String NODE_VER_MISMATCH = "version mismatch with the node";
	public final static String NO_LOGIN_INFO = "no loginInfo found for meshId ";
	public final static String TLV_CREATE_FAIL = "tlv creation failed";
	public final static String DUPLICATE_MESH_ID = "MeshId already exists, restart Hotview Server if this change is required";
	public final static String TLV_EXTRACT_FAIL = "tlv extract failed";
	public static final String NO_IF_INDEX = "IF INDEX not supplied for ";
	public static final String MESH_ID_LOADED = "The specified mesh id has already been loaded. No action was performed!";
	public static final String TLV_PARSE_TOPO_FAIL = "tlv parsing failed for get topo request ";
	public static final String SCHEMA_INCORRECT = "Database Schema is not compatible with this version of HotView Software";
	public static final String CA_ALLOC_NO_SET = "Channel Allocation is in progress. No Sets Allowed!!";
	public static final String RADAR_NO_SET = "Radar Detected. No Sets Allowed!!";
}
