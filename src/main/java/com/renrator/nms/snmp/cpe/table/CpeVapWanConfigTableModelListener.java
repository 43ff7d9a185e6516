/*
 * Creates CpeVapWanConfigEntry rows for the CPE table listener, and names column 1 as the table's
 * first column and column 20 as its status column.
 */
package com.renrator.nms.snmp.cpe.table;

public class CpeVapWanConfigTableModelListener extends CpeTableModelListener
{
	protected CpeVapWanConfigEntry createEntry(int[] instance)
	{
		CpeVapWanConfigEntry newEntry = new CpeVapWanConfigEntry();
		newEntry.setInstanceOID(instance);
		return newEntry;
	}

	public int getStatusColumn()
	{
		return CpeVapWanConfigTableRequestHandler.CPEWANCONFIGSTATUS;
	}

	public int getFirstColumn()
	{
		return CpeVapWanConfigTableRequestHandler.CPEWANDHCPSERVERENABLE;
	}
}
