// Stand-in for the SNMP toolkit's SnmpSession: sends notifications over UDP through SNMP4J (v1, v2c and v3/USM).
package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.snmp2.usm.USMUserEntry;
import com.adventnet.snmp.snmp2.usm.USMUserTable;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import java.io.IOException;

public class SnmpSession {
    private final SnmpAPI api;
    private UDPProtocolOptions options = new UDPProtocolOptions();
    private int version = 0;
    private Snmp snmp;

    public SnmpSession(SnmpAPI api) {
        this.api = api;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setProtocolOptions(UDPProtocolOptions options) {
        this.options = options;
    }

    public synchronized void open() throws SnmpException {
        if (snmp != null)
            return;
        try {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
        } catch (IOException e) {
            snmp = null;
            throw new SnmpException("cannot open session: " + e.getMessage());
        }
    }

    public synchronized void close() {
        if (snmp != null) {
            try {
                snmp.close();
            } catch (IOException e) {
                // already closed
            }
            snmp = null;
        }
    }

    /** Sends a notification PDU to the host and port of the protocol options. */
    public synchronized void send(SnmpPDU pdu) throws SnmpException {
        if (snmp == null)
            throw new SnmpException("session not open");
        int ver = pdu.getVersion() >= 0 ? pdu.getVersion() : version;
        Address address = GenericAddress.parse("udp:" + options.getRemoteHost() + "/" + options.getRemotePort());
        if (address == null)
            throw new SnmpException("invalid target " + options.getRemoteHost() + ":" + options.getRemotePort());
        Target target;
        USM usm = null;
        if (ver == 3) {
            byte[] engineID = api.getSnmpEngineID();
            usm = new USM(SecurityProtocols.getInstance(), new OctetString(engineID), 0);
            USMUserTable table = (USMUserTable) api.getSecurityProvider().getTable(SecurityModel.SECURITY_MODEL_USM);
            USMUserEntry user = table.getEntry(pdu.getUserName(), engineID);
            if (user == null)
                throw new SnmpException("no USM user for the PDU");
            usm.addLocalizedUser(engineID, new OctetString(user.getUserName()), user.getAuthOID(), user.getAuthKey(),
                    user.getPrivOID(), user.getPrivKey());
            UserTarget ut = new UserTarget();
            ut.setSecurityName(new OctetString(user.getUserName()));
            ut.setSecurityLevel(user.getSecurityLevel() == 3 ? SecurityLevel.AUTH_PRIV
                    : user.getSecurityLevel() == 1 ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV);
            ut.setVersion(SnmpConstants.version3);
            ut.setAuthoritativeEngineID(engineID);
            target = ut;
        } else {
            CommunityTarget ct = new CommunityTarget();
            ct.setCommunity(new OctetString(pdu.getCommunity() == null ? "public" : pdu.getCommunity()));
            ct.setVersion(ver == 0 ? SnmpConstants.version1 : SnmpConstants.version2c);
            target = ct;
        }
        target.setAddress(address);
        PDU out = pdu.toPdu(ver);
        try {
            if (ver == 3) {
                // a one-shot v3 sender whose USM knows only this PDU's user, localized to the engine ID
                MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
                dispatcher.addMessageProcessingModel(new MPv3(usm));
                Snmp v3 = new Snmp(dispatcher, new DefaultUdpTransportMapping());
                try {
                    v3.send(out, target);
                } finally {
                    v3.close();
                }
            } else {
                snmp.send(out, target);
            }
        } catch (IOException e) {
            throw new SnmpException("send failed: " + e.getMessage());
        }
    }
}
