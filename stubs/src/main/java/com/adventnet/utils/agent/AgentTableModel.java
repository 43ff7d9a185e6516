// Stand-in for the agent toolkit's AgentTableModel: table rows kept in instance-OID order.
package com.adventnet.utils.agent;

import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.snmp.snmp2.agent.BaseTableEntry;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class AgentTableModel {
    /** Lexicographic OID order. */
    static final Comparator<int[]> OID_ORDER = (a, b) -> {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int c = Long.compare(a[i] & 0xffffffffL, b[i] & 0xffffffffL);
            if (c != 0)
                return c;
        }
        return Integer.compare(a.length, b.length);
    };

    private final TreeMap<int[], BaseTableEntry> rows = new TreeMap<int[], BaseTableEntry>(OID_ORDER);

    public synchronized void addRow(BaseTableEntry entry) throws AgentSnmpException {
        rows.put(entry.getInstanceOID(), entry);
    }

    public synchronized void deleteRow(BaseTableEntry entry) {
        rows.remove(entry.getInstanceOID());
    }

    /** The row with exactly this instance, or null. */
    public synchronized BaseTableEntry get(int[] instance) {
        return instance == null ? null : rows.get(instance);
    }

    public synchronized BaseTableEntry tableGet(int[] instance) {
        return get(instance);
    }

    public synchronized BaseTableEntry getFirstEntry() {
        return rows.isEmpty() ? null : rows.firstEntry().getValue();
    }

    /** The first row after this instance, or null. */
    public synchronized BaseTableEntry getNext(int[] instance) {
        if (instance == null)
            return getFirstEntry();
        Map.Entry<int[], BaseTableEntry> e = rows.higherEntry(instance);
        return e == null ? null : e.getValue();
    }

    public synchronized void clear() {
        rows.clear();
    }
}
