/*
 * Lets the config table reuse the CPE table's {AP, CPE} index walk while creating
 * ApCpeConfigListEntry rows, with priority and config status as the first and status columns.
 */
package com.renrator.nms.snmp.ap.table;

public class ApCpeConfigListTableModelListener extends
		ApCpeListTableModelListener {

	protected ApCpeConfigListEntry createEntry(int[] aDelegate) {
		ApCpeConfigListEntry entry = new ApCpeConfigListEntry();
		entry.setInstanceOID(aDelegate);
		return entry;
	}

	public int getFirstColumn() {
		return ApCpeConfigListTableRequestHandler.CPEPRIORITY;
	}

	public int getStatusColumn() {
		return ApCpeConfigListTableRequestHandler.CPECONFIGSTATUS;
	}

}
