// Stand-in for the agent toolkit's BaseTableRequestHandler: a request handler for a table, with an
// optional in-memory row model.
package com.adventnet.snmp.snmp2.agent;

import com.adventnet.utils.agent.AgentTableModel;

import java.util.Vector;

public abstract class BaseTableRequestHandler extends SimpleRequestHandler {
    /** Rows of tables kept in memory. */
    protected AgentTableModel tModelComplete = new AgentTableModel();

    /** Saves the rows after a SET when set; rows here come from the server, so none is set. */
    protected StorageListener listener = null;

    /** Persistence hook of a table. */
    public interface StorageListener {
        void writeIntoFile();
    }

    /** Replaces all rows with the given entries (BaseTableEntry objects). */
    public void setTableVector(Vector entries) {
        AgentTableModel model = new AgentTableModel();
        if (entries != null)
            for (Object o : entries) {
                try {
                    model.addRow((BaseTableEntry) o);
                } catch (AgentSnmpException e) {
                    // the in-memory model takes every row
                }
            }
        tModelComplete = model;
    }
}
