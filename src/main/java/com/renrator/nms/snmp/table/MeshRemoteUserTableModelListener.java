/*
 * Creates MeshRemoteUserEntry rows for a given instance OID and reports column 1 as the table's
 * first column and column 20 as its status column.
 */
package com.renrator.nms.snmp.table;

public class MeshRemoteUserTableModelListener extends MeshConfigTableModelListener
{
	protected MeshRemoteUserEntry createEntry(int[] instanceOid)
	{
		MeshRemoteUserEntry entry = new MeshRemoteUserEntry();
		entry.setInstanceOID(instanceOid);
		return entry;
	}

	public int getFirstColumn()
	{
		return 1;
	}

	public int getStatusColumn()
	{
		return 20;
	}
}
