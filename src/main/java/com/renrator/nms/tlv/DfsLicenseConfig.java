/*
 * Carries a DFS key, a country code and a change status. createTlvs adds nothing to the list and
 * always returns true, and parseTlvs reads no TLVs, so only chgStatus is actually set and read.
 */
package com.renrator.nms.tlv;

import com.renrator.nms.util.NmsException;

import java.io.Serializable;
import java.sql.Connection;
import java.util.ArrayList;

public class DfsLicenseConfig implements TlvConstants, Serializable, TlvCreateParseOperations {

	private String dfsKey;
	private int dfsCountryCode;
	private int chgStatus = (int)0;

	@Override
	public boolean createTlvs(int nodeId, ArrayList<InsertTlvStruct> tlvList, TlvCreate tlvCreate, Connection con) throws NmsException {
		return true;
	}

	@Override
	public void parseTlvs(int nodeId, ArrayList<ExtractTlvStruct> tlvList, TlvParser tlvParser, Connection con) throws NmsException {
	}
	
	public int getChgStatus() {
		return chgStatus;
	}
	
	public void setChgStatus(int chgStatus) {
		this.chgStatus = chgStatus;
	}
	
}
