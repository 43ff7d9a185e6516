package com.renrator.nms.ctrl.tlv;

import com.renrator.nms.ctrl.util.ControllerException;

import java.sql.Connection;
import java.util.ArrayList;

/**
 * Implemented by controller configuration objects that add their TLVs to an outgoing list for a parent ID
 * and set their fields from received TLVs.
 */
public interface ControllerTlvCreateParseOptions {

	public boolean createTlvs(int parentId, ArrayList<InsertTlvStruct> tlvList, ControllerTlvCreate ctrlTlvCreate,
			Connection connection) throws ControllerException;

	public void parseTlvs(int parentId, ArrayList<ExtractTlvStruct> tlvList, ControllerTlvParser tlvParser,
			Connection connection) throws ControllerException;
}
