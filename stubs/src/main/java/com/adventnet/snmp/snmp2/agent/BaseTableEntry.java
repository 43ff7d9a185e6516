// Stand-in for the agent toolkit's BaseTableEntry: a table row known by its instance OID.
package com.adventnet.snmp.snmp2.agent;

import java.util.Enumeration;
import java.util.Hashtable;

public class BaseTableEntry {
    private int[] instanceOID = new int[0];

    public int[] getInstanceOID() {
        return instanceOID;
    }

    public void setInstanceOID(int[] instanceOID) {
        this.instanceOID = instanceOID == null ? new int[0] : instanceOID;
    }

    /** Values of the given sub-ids; rows that serve their columns by sub-id override this. */
    public Hashtable getAttributes(Enumeration subIds) throws Exception {
        return new Hashtable();
    }
}
