/*
 * Creates CpeVapLanConfigEntry rows for the VAP/LAN table and names its first column (1) and its
 * status column (20) for the inherited CpeTableModelListener logic.
 */
package com.renrator.nms.snmp.cpe.table;

public class CpeVapLanConfigTableModelListener extends CpeTableModelListener{

    public CpeVapLanConfigTableModelListener() {
		
    }

    protected CpeVapLanConfigEntry createEntry(int[] oid) {
        CpeVapLanConfigEntry entry = new CpeVapLanConfigEntry();
        entry.setInstanceOID(oid);
        return entry;
    }

	public int getFirstColumn(){
		return CpeVapLanConfigTableRequestHandler.CPELANIPADDRESS;
	}
	
	public int getStatusColumn(){
		return CpeVapLanConfigTableRequestHandler.CPELANCONFIGSTATUS;
	}
}
