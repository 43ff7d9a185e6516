/*
 * Builds a MeshRadioEntry for each row from its instance OID and reports column 1 as the first
 * column and column 20 as the row-status column.
 */
package com.renrator.nms.snmp.table;

public class MeshRadioTableModelListener extends MeshConfigTableModelListener {
	public static final int INDEX_SIZE = 1;
	
	@Override
	protected MeshRadioEntry createEntry(int[] oids) {
		MeshRadioEntry retobj = new MeshRadioEntry();
		retobj.setInstanceOID(oids);
		return retobj;
	}

	@Override
	public int getFirstColumn() {
		return 1;
	}

	@Override
	public int getStatusColumn() {
		return 20;
	}


}
