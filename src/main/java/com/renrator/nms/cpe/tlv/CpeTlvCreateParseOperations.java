package com.renrator.nms.cpe.tlv;

import com.renrator.nms.cpe.util.CpeException;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Implemented by CPE configuration objects that add their TLVs to an outgoing list for a parent ID
 * and set their fields from received TLVs.
 */
public interface CpeTlvCreateParseOperations {

	public boolean createTlvs(int cpeSerialInt, ArrayList<InsertTlvStruct> tlvList, CpeTlvCreate cpeTlvCreate,
			Connection connection) throws CpeException;

	public void parseTlvs(int cpeSerialInt, ArrayList<ExtractTlvStruct> tlvList, CpeTlvParser cpeTlvParser,
			Connection connection) throws CpeException;
}
