/*
 * Creates ApRadioEntry rows tagged with their instance OID, and names column 1 as the first column
 * and column 20 as the status column.
 */
package com.renrator.nms.snmp.ap.table;

public class ApRadioTableModelListener extends ApTableModelListener {
	protected ApRadioEntry createEntry(int[] oid) {
		ApRadioEntry me = new ApRadioEntry();
		me.setInstanceOID(oid);
		return me;
	}

	public int getFirstColumn() {
		return ApRadioTableRequestHandler.APRADIOCOUNTRYCODE;
	}

	public int getStatusColumn() {
		return ApRadioTableRequestHandler.APRADIOSTATUS;
	}
}
