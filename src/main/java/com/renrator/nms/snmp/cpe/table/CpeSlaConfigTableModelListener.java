package com.renrator.nms.snmp.cpe.table;

public class CpeSlaConfigTableModelListener extends CpeTableModelListener  {


    public CpeSlaConfigTableModelListener() {
    }

    /**
	 * Method createEntry creates a 
	 * CpeSlaConfigEntry object for the given index.
	 * @param index
	 * @return CpeSlaConfigEntry
	 */

    protected CpeSlaConfigEntry createEntry(int[] index) {

       CpeSlaConfigEntry e = new CpeSlaConfigEntry();
        // Each new row takes the given index as its instance OID.
        e.setInstanceOID(index);
        return e;
    }
    /**
     * Both column numbers come from the request handler's constants, so renumbering there carries
     * over here.
     */
    @Override
    public int getFirstColumn() {
        return CpeSlaConfigTableRequestHandler.CPESLAUPLOADRATE;
    }

    @Override
    public int getStatusColumn() {
        return CpeSlaConfigTableRequestHandler.CPESLACONFIGSTATUS;
    }
}
