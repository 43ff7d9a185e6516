// Stand-in for the SNMP toolkit's USMUserTable: the USM users known to one SnmpAPI.
package com.adventnet.snmp.snmp2.usm;

import java.util.ArrayList;
import java.util.List;

public class USMUserTable {
    private final List<USMUserEntry> entries = new ArrayList<USMUserEntry>();

    /** Adds the user, replacing one with the same name and engine ID. */
    public synchronized void addEntry(USMUserEntry entry) {
        entries.removeIf(e -> e.matches(entry.getUserName(), entry.getEngineID()));
        entries.add(entry);
    }

    public synchronized USMUserEntry getEntry(byte[] userName, byte[] engineID) {
        for (USMUserEntry e : entries)
            if (e.matches(userName, engineID))
                return e;
        return null;
    }

    public synchronized void clear() {
        entries.clear();
    }
}
