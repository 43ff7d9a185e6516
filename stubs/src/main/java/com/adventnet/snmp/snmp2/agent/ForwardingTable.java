// Stand-in for the agent toolkit's ForwardingTable: the v1/v2c trap receivers.
package com.adventnet.snmp.snmp2.agent;

import java.util.ArrayList;
import java.util.List;

public class ForwardingTable {
    private final List<ForwardingEntry> entries = new ArrayList<ForwardingEntry>();

    public synchronized int getNumRows() {
        return entries.size();
    }

    public synchronized ForwardingEntry getForwardingEntry(int row) {
        return entries.get(row);
    }

    public synchronized void addEntry(ForwardingEntry entry) {
        entries.add(entry);
    }

    public synchronized boolean removeEntry(String host, int port) {
        return entries.removeIf(e -> e.getV1v2ManagerHost().equals(host) && e.getV1v2ManagerPort() == port);
    }
}
