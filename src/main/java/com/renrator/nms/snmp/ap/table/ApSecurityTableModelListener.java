/*
 * Creates ApSecurityEntry rows tagged with their instance OID; columns start at 1, and the status
 * column is 10.
 */
package com.renrator.nms.snmp.ap.table;

public class ApSecurityTableModelListener extends ApTableModelListener {
	protected ApSecurityEntry createEntry(int[] oid) {
		ApSecurityEntry me = new ApSecurityEntry();
		me.setInstanceOID(oid);
		return me;
	}

	public int getFirstColumn() {
		return 1;
	}

	public int getStatusColumn() {
		return 10;
	}
}
