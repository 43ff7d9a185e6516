// Stand-in for the agent toolkit's SimpleRequestHandler: a handler of one MIB subtree (group OID
// plus sub-ids). The agent engine (SnmpAgent) hands it the varbinds of GET, GETNEXT and SET requests.
package com.adventnet.snmp.snmp2.agent;

import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.agent.InstrumentHandlerInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public abstract class SimpleRequestHandler {
    private final List<InstrumentHandlerInterface> instruments = new ArrayList<InstrumentHandlerInterface>();

    /** OID of the group or table entry this handler serves. */
    public abstract int[] getOidRep();

    /** Sub-ids (scalars or columns) under getOidRep(). */
    protected abstract int[] getSubidList();

    protected abstract void processGetRequest(Vector varbinds, Vector nodes, VarBindRequestEvent event);

    protected abstract void processGetNextRequest(Vector varbinds, Vector nodes, VarBindRequestEvent event);

    protected abstract void processSetRequest(Vector varbinds, Vector nodes, VarBindRequestEvent event);

    public void addInstrumentHandler(InstrumentHandlerInterface instrument) {
        instruments.add(instrument);
    }

    /** A request seen by the handler (PDU type, sub-id, varbind, requested OID). */
    protected Object createChangeEvent(byte pduType, int subId, SnmpVarBind varbind, int[] oid) {
        return new Object[] { Byte.valueOf(pduType), Integer.valueOf(subId), varbind, oid };
    }

    /** Change listeners are not supported by this stand-in; the event is dropped. */
    protected void fireChangeEvent(Object event) {
    }

    int[] subids() {
        return getSubidList();
    }

    void get(Vector varbinds, Vector nodes, VarBindRequestEvent event) {
        processGetRequest(varbinds, nodes, event);
    }

    void getNext(Vector varbinds, Vector nodes, VarBindRequestEvent event) {
        processGetNextRequest(varbinds, nodes, event);
    }

    void set(Vector varbinds, Vector nodes, VarBindRequestEvent event) {
        processSetRequest(varbinds, nodes, event);
    }
}
