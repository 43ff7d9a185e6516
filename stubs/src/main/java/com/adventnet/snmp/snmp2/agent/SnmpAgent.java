// Stand-in for the agent toolkit's SNMP agent engine, built on SNMP4J: it listens on UDP, takes
// GET, GETNEXT, GETBULK and SET (v1, v2c with communities, v3 with USM users), hands each varbind to
// the request handler registered for its OID, moves a GETNEXT on to the next object or handler when
// one has no next object, and answers with the values and errors the handlers give.
package com.adventnet.snmp.snmp2.agent;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpNull;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUtils;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class SnmpAgent implements CommandResponder {
    private final SnmpAPI api = new SnmpAPI();
    private final List<SimpleRequestHandler> handlers = new ArrayList<SimpleRequestHandler>();
    private final String bindAddress;
    private final int port;
    private String readCommunity = "public";
    private String writeCommunity = "private";
    private final List<Object[]> v3Users = new ArrayList<Object[]>();
    private Snmp snmp;
    private USM usm;
    private long startTime = System.currentTimeMillis();

    public SnmpAgent(String bindAddress, int port) {
        this.bindAddress = bindAddress;
        this.port = port;
    }

    public SnmpAPI getSnmpAPI() {
        return api;
    }

    public void setCommunities(String read, String write) {
        readCommunity = read;
        writeCommunity = write;
    }

    /** Registers a handler for its subtree (replacing one registered for the same OID). */
    public synchronized void addRequestHandler(SimpleRequestHandler handler) {
        handlers.removeIf(h -> Arrays.equals(h.getOidRep(), handler.getOidRep()));
        handlers.add(handler);
        handlers.sort((a, b) -> compare(a.getOidRep(), b.getOidRep()));
    }

    /** Sets the SNMPv3 users the agent accepts (name, auth protocol, auth password, priv protocol, priv password). */
    public synchronized void setV3Users(List<Object[]> users) {
        v3Users.clear();
        v3Users.addAll(users);
        if (snmp != null)
            loadUsers(usm);
    }

    /** Time since start in hundredths of a second. */
    public long getUpTime() {
        return (System.currentTimeMillis() - startTime) / 10;
    }

    public synchronized boolean isRunning() {
        return snmp != null;
    }

    public synchronized void start() throws IOException {
        if (snmp != null)
            return;
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        usm = new USM(SecurityProtocols.getInstance(), new OctetString(api.getSnmpEngineID()), 0);
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(bindAddress + "/" + port)));
        loadUsers(usm);
        snmp.addCommandResponder(this);
        startTime = System.currentTimeMillis();
        snmp.listen();
    }

    public synchronized void stop() {
        if (snmp == null)
            return;
        try {
            snmp.close();
        } catch (IOException e) {
            // already closed
        }
        snmp = null;
    }

    private void loadUsers(USM usm) {
        if (usm == null)
            return;
        usm.removeAllUsers();
        byte[] engineID = api.getSnmpEngineID();
        for (Object[] u : v3Users) {
            try {
                addUser(usm, engineID, u);
            } catch (RuntimeException e) {
                utilsLog(e); // e.g. a password too short for key localization: that user is left out
            }
        }
    }

    private static void addUser(USM usm, byte[] engineID, Object[] u) {
        String name = (String) u[0];
        int auth = (Integer) u[1];
        String authPwd = (String) u[2];
        int priv = (Integer) u[3];
        String privPwd = (String) u[4];
        OID authOID = USMUserEntry.authOID(auth);
        OID privOID = USMUserEntry.privOID(priv);
        byte[] authKey = null, privKey = null;
        if (authOID != null && authPwd != null && !authPwd.isEmpty()) {
            authKey = USMUtils.password_to_key(auth, authPwd.getBytes(), authPwd.getBytes().length, engineID);
            if (privOID != null && privPwd != null && !privPwd.isEmpty()) {
                byte[] k = USMUtils.password_to_key(auth, privPwd.getBytes(), privPwd.getBytes().length, engineID, priv);
                int len = priv == 48 ? 24 : (priv == 47 || priv == 46) ? 32 : 16;
                privKey = Arrays.copyOf(k, len);
            } else {
                privOID = null;
            }
        } else {
            authOID = null;
            privOID = null;
        }
        usm.addLocalizedUser(engineID, new OctetString(name), authOID, authKey, privOID, privKey);
    }

    // ---- request processing ----

    public void processPdu(CommandResponderEvent event) {
        PDU request = event.getPDU();
        if (request == null)
            return;
        int mp = event.getMessageProcessingModel();
        int version = mp == MPv3.ID ? 3 : mp == MPv2c.ID ? 1 : 0;
        int type = request.getType();
        if (type != PDU.GET && type != PDU.GETNEXT && type != PDU.GETBULK && type != PDU.SET)
            return;
        if (version != 3) {
            String community = new String(event.getSecurityName());
            boolean ok = type == PDU.SET ? community.equals(writeCommunity)
                    : community.equals(readCommunity) || community.equals(writeCommunity);
            if (!ok)
                return; // wrong community: dropped, as RFC 1157 agents do
        }
        PDU response = process(request, version);
        event.setProcessed(true);
        try {
            event.getMessageDispatcher().returnResponsePdu(mp, event.getSecurityModel(), event.getSecurityName(),
                    event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(), event.getStateReference(),
                    new StatusInformation());
        } catch (MessageException e) {
            utilsLog(e);
        }
    }

    private static void utilsLog(Exception e) {
        com.adventnet.utils.agent.utils.handleError(e);
    }

    /** Answers one request PDU (version 0 v1, 1 v2c, 3 v3). */
    public synchronized PDU process(PDU request, int version) {
        PDU response = request instanceof ScopedPDU ? new ScopedPDU((ScopedPDU) request)
                : request instanceof PDUv1 ? new PDUv1((PDUv1) request) : new PDU(request);
        response.clear(); // also resets the request ID
        response.setType(PDU.RESPONSE);
        response.setRequestID(request.getRequestID());
        response.setErrorStatus(0);
        response.setErrorIndex(0);
        List<? extends VariableBinding> in = request.getVariableBindings();
        if (request.getType() == PDU.SET) {
            processSet(in, version, response);
            return response;
        }
        if (request.getType() == PDU.GETBULK && version != 0) {
            int nonRep = Math.max(0, Math.min(request.getNonRepeaters(), in.size()));
            int maxRep = Math.max(0, request.getMaxRepetitions());
            for (int i = 0; i < nonRep; i++)
                response.add(next(in.get(i).getOid().getValue(), version));
            List<int[]> cur = new ArrayList<int[]>();
            for (int i = nonRep; i < in.size(); i++)
                cur.add(in.get(i).getOid().getValue());
            for (int r = 0; r < maxRep && !cur.isEmpty(); r++) {
                boolean allEnd = true;
                for (int i = 0; i < cur.size(); i++) {
                    VariableBinding vb = next(cur.get(i), version);
                    response.add(vb);
                    cur.set(i, vb.getOid().getValue());
                    if (!(vb.getVariable() instanceof Null && vb.getVariable().getSyntax() == SMIConstants.EXCEPTION_END_OF_MIB_VIEW))
                        allEnd = false;
                }
                if (allEnd || response.size() >= 1000)
                    break;
            }
            return response;
        }
        boolean getNext = request.getType() != PDU.GET;
        for (int i = 0; i < in.size(); i++) {
            int[] oid = in.get(i).getOid().getValue();
            VariableBinding vb;
            try {
                vb = getNext ? nextOrError(oid, version) : getOne(oid, version);
            } catch (AgentSnmpException e) {
                return errorResponse(request, response, e.getErrorStatus(), i + 1);
            }
            response.add(vb);
        }
        return response;
    }

    private PDU errorResponse(PDU request, PDU response, int status, int index) {
        response.clear(); // also resets the request ID
        response.setRequestID(request.getRequestID());
        response.addAll(request.getVariableBindings());
        response.setErrorStatus(status);
        response.setErrorIndex(index);
        return response;
    }

    private VariableBinding next(int[] oid, int version) {
        try {
            return nextOrError(oid, version);
        } catch (AgentSnmpException e) {
            return new VariableBinding(new OID(oid), new Null(SMIConstants.EXCEPTION_END_OF_MIB_VIEW));
        }
    }

    private SimpleRequestHandler handlerFor(int[] oid) {
        SimpleRequestHandler best = null;
        for (SimpleRequestHandler h : handlers) {
            int[] rep = h.getOidRep();
            if (isPrefix(rep, oid) && (best == null || rep.length > best.getOidRep().length))
                best = h;
        }
        return best;
    }

    /** Runs one varbind through a handler; returns the answered varbind or throws its failure. */
    private SnmpVarBind call(SimpleRequestHandler h, int kind, int[] oid, SnmpVar value, int version)
            throws AgentSnmpException {
        int[] rep = h.getOidRep();
        SnmpVarBind vb = new SnmpVarBind(new SnmpOID(oid), value == null ? new SnmpNull() : value);
        Vector binds = new Vector();
        binds.add(vb);
        Vector nodes = new Vector();
        nodes.add(new AgentNode(oid.length > rep.length ? oid[rep.length] : 0));
        VarBindRequestEvent event = new VarBindRequestEvent(binds, version, false);
        try {
            if (kind == PDU.GET)
                h.get(binds, nodes, event);
            else if (kind == PDU.GETNEXT)
                h.getNext(binds, nodes, event);
            else
                h.set(binds, nodes, event);
        } catch (RuntimeException e) {
            utilsLog(e);
            throw new AgentSnmpException("handler failed: " + e, AgentUtil.GEN_ERR);
        }
        Vector failed = event.getFailedList();
        if (failed != null && !failed.isEmpty())
            throw ((VarBindAndFailure) failed.get(0)).getException();
        return vb;
    }

    private VariableBinding getOne(int[] oid, int version) throws AgentSnmpException {
        SimpleRequestHandler h = handlerFor(oid);
        if (h == null) {
            if (version == 0)
                throw new AgentSnmpException("noSuchName", AgentUtil.NO_SUCH_NAME);
            return new VariableBinding(new OID(oid), new Null(SMIConstants.EXCEPTION_NO_SUCH_OBJECT));
        }
        try {
            SnmpVarBind vb = call(h, PDU.GET, oid, null, version);
            return new VariableBinding(new OID(oid), vb.getVariable().toVariable());
        } catch (AgentSnmpException e) {
            if (e.getExceptionType() == 0)
                throw e;
            if (version == 0)
                throw new AgentSnmpException("noSuchName", AgentUtil.NO_SUCH_NAME);
            return new VariableBinding(new OID(oid), new Null(e.getExceptionType()));
        }
    }

    /** Whether a GETNEXT failure only means "nothing here", so the search moves on. */
    private static boolean movesOn(AgentSnmpException e) {
        if (e.getExceptionType() != 0)
            return true;
        int s = e.getErrorStatus();
        return s == AgentUtil.NO_SUCH_NAME || s == AgentUtil.NO_ACCESS || s == 0;
    }

    /**
     * The objects of all handlers in OID order: one region per scalar (group.subId) or table column
     * (entry.column). Scalar groups may hold tables, so regions, not handlers, are ordered.
     */
    private List<Object[]> regions() {
        List<Object[]> list = new ArrayList<Object[]>();
        for (SimpleRequestHandler h : handlers)
            for (int sub : h.subids())
                list.add(new Object[] { append(h.getOidRep(), sub), h });
        list.sort((x, y) -> compare((int[]) x[0], (int[]) y[0]));
        return list;
    }

    private VariableBinding nextOrError(int[] oid, int version) throws AgentSnmpException {
        for (Object[] region : regions()) {
            int[] start = (int[]) region[0];
            SimpleRequestHandler h = (SimpleRequestHandler) region[1];
            int[] req;
            if (isPrefix(start, oid)) {
                // a scalar has only its .0 instance, so from it or beyond there is nothing next
                if (!(h instanceof BaseTableRequestHandler) && oid.length > start.length)
                    continue;
                req = h instanceof BaseTableRequestHandler ? oid : start;
            } else if (compare(oid, start) < 0) {
                req = start;
            } else {
                continue;
            }
            try {
                SnmpVarBind vb = call(h, PDU.GETNEXT, req, null, version);
                int[] got = (int[]) vb.getObjectID().toValue();
                if (got != null && compare(got, oid) > 0 && vb.getVariable() != null && !(vb.getVariable() instanceof SnmpNull))
                    return new VariableBinding(new OID(got), vb.getVariable().toVariable());
            } catch (AgentSnmpException e) {
                if (!movesOn(e))
                    throw e;
            }
        }
        if (version == 0)
            throw new AgentSnmpException("noSuchName", AgentUtil.NO_SUCH_NAME);
        return new VariableBinding(new OID(oid), new Null(SMIConstants.EXCEPTION_END_OF_MIB_VIEW));
    }

    private void processSet(List<? extends VariableBinding> in, int version, PDU response) {
        response.addAll(in);
        // all varbinds of one handler go in one call, so a row's columns are set together
        List<SimpleRequestHandler> order = new ArrayList<SimpleRequestHandler>();
        List<List<Integer>> groups = new ArrayList<List<Integer>>();
        for (int i = 0; i < in.size(); i++) {
            int[] oid = in.get(i).getOid().getValue();
            SimpleRequestHandler h = handlerFor(oid);
            SnmpVar value = SnmpVar.fromVariable(in.get(i).getVariable());
            if (h == null || value == null) {
                response.setErrorStatus(h == null ? (version == 0 ? AgentUtil.NO_SUCH_NAME : AgentUtil.NOT_WRITABLE)
                        : (version == 0 ? AgentUtil.BAD_VALUE : AgentUtil.WRONG_TYPE));
                response.setErrorIndex(i + 1);
                return;
            }
            int g = order.indexOf(h);
            if (g < 0) {
                order.add(h);
                groups.add(new ArrayList<Integer>());
                g = order.size() - 1;
            }
            groups.get(g).add(i);
        }
        for (int g = 0; g < order.size(); g++) {
            SimpleRequestHandler h = order.get(g);
            List<Integer> idx = groups.get(g);
            Vector binds = new Vector();
            Vector nodes = new Vector();
            int[] rep = h.getOidRep();
            for (int i : idx) {
                int[] oid = in.get(i).getOid().getValue();
                binds.add(new SnmpVarBind(new SnmpOID(oid), SnmpVar.fromVariable(in.get(i).getVariable())));
                nodes.add(new AgentNode(oid.length > rep.length ? oid[rep.length] : 0));
            }
            VarBindRequestEvent event = new VarBindRequestEvent(binds, version, false);
            int status = 0, index = 0;
            try {
                h.set(binds, nodes, event);
                Vector failed = event.getFailedList();
                if (failed != null && !failed.isEmpty()) {
                    VarBindAndFailure f = (VarBindAndFailure) failed.get(0);
                    AgentSnmpException e = f.getException();
                    status = e.getErrorStatus() != 0 ? e.getErrorStatus()
                            : (version == 0 ? AgentUtil.NO_SUCH_NAME : AgentUtil.NO_CREATION);
                    int slot = f.getIndex();
                    index = idx.get(slot >= 0 && slot < idx.size() ? slot : 0) + 1;
                }
            } catch (RuntimeException e) {
                utilsLog(e);
                status = AgentUtil.GEN_ERR;
                index = idx.get(0) + 1;
            }
            if (status != 0) {
                response.setErrorStatus(status);
                response.setErrorIndex(index);
                return;
            }
        }
    }

    // ---- OID helpers ----

    private static int[] append(int[] a, int b) {
        int[] out = Arrays.copyOf(a, a.length + 1);
        out[a.length] = b;
        return out;
    }

    private static boolean isPrefix(int[] prefix, int[] oid) {
        if (oid.length < prefix.length)
            return false;
        for (int i = 0; i < prefix.length; i++)
            if (prefix[i] != oid[i])
                return false;
        return true;
    }

    static int compare(int[] a, int[] b) {
        int n = Math.min(a.length, b.length);
        for (int i = 0; i < n; i++) {
            int c = Long.compare(a[i] & 0xffffffffL, b[i] & 0xffffffffL);
            if (c != 0)
                return c;
        }
        return Integer.compare(a.length, b.length);
    }
}
