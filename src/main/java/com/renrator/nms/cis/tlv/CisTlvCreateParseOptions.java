package com.renrator.nms.cis.tlv;

import com.renrator.nms.cis.util.CisException;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Implemented by configuration objects that add their TLVs to an outgoing list for a parent ID and
 * set their fields from received TLVs.
 */
public interface CisTlvCreateParseOptions {

	/**
	 * This method creates a queue of tlvs
	 * 
	 * @param parentID
	 * @param tlvList
	 * @param tlvCreateObj
	 * @param connection
	 */
	public boolean createTlvs(int parentID, ArrayList<InsertTlvStruct> tlvList, CisTlvCreate tlvCreateObj, Connection connection) throws CisException ;

	/**
	 * Sets the associated database object properties from the received Tlvs.
	 * 
	 * @param parentID
	 *            the parent object ID
	 * @param tlvDataList
	 *            the tlv list
	 * @param tlvExtract
	 *            the tlv extract object
	 * @param connection
	 */
	public void parseTlvs(int parentID, ArrayList<ExtractTlvStruct> tlvDataList, CisTlvParser tlvExtract, Connection connection) throws CisException;
}
