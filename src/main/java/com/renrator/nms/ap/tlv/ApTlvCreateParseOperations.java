package com.renrator.nms.ap.tlv;

import com.renrator.nms.ap.util.ApException;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Implemented by AP configuration objects that add their TLVs to an outgoing list for a parent ID
 * and set their fields from received TLVs.
 */
public interface ApTlvCreateParseOperations {

	public boolean createTlvs(int parentId, ArrayList<InsertTlvStruct> tlvList, ApTlvCreate apTlvCreate,
			Connection connection) throws ApException;

	public void parseTlvs(int parentId, ArrayList<ExtractTlvStruct> tlvList, ApTlvParser apTlvParser,
			Connection connection) throws ApException;
}
