/*
 * Contract for TLV-backed record classes such as StaticRoutePerf: createTlvs adds insert
 * structures for a node, and parseTlvs reads extracted sub-TLVs and may write the result through
 * the given connection.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;

import java.sql.Connection;
import java.util.ArrayList;

public interface TlvCreateParseOperations {
	public boolean createTlvs(int mrmNodeIpAddr, ArrayList<InsertTlvStruct> structTlvInsert, TlvCreate tlvCreate, Connection connection) throws NmsException;
	public void parseTlvs(int currNodeIpAddr, ArrayList<ExtractTlvStruct> pTlvExt, TlvParser tlvParser, Connection connection) throws NmsException;
}
