// Stand-in for the SNMP toolkit's SnmpPDU: the fields of an outgoing notification, turned into an SNMP4J PDU.
package com.adventnet.snmp.snmp2;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.ScopedPDU;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public class SnmpPDU {
    private final Snmp3Message msg = new Snmp3Message();
    private byte command = PDU.TRAP;
    private int version = -1;
    private long upTime;
    private SnmpOID enterprise;
    private int trapType;
    private int specificType;
    private InetAddress agentAddress;
    private String community = "public";
    private final List<SnmpVarBind> varBinds = new ArrayList<SnmpVarBind>();

    public Object getMsg() {
        return msg;
    }

    public void setCommand(byte command) {
        this.command = command;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    int getVersion() {
        return version;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }

    public void setEnterprise(SnmpOID enterprise) {
        this.enterprise = enterprise;
    }

    public void setTrapType(int trapType) {
        this.trapType = trapType;
    }

    public void setSpecificType(int specificType) {
        this.specificType = specificType;
    }

    public void setAgentAddress(InetAddress agentAddress) {
        this.agentAddress = agentAddress;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    String getCommunity() {
        return community;
    }

    public void setUserName(byte[] userName) {
        msg.userName = userName;
    }

    byte[] getUserName() {
        return msg.userName;
    }

    public void setContextName(byte[] contextName) {
        msg.contextName = contextName;
    }

    public void addVariableBinding(SnmpVarBind vb) {
        varBinds.add(vb);
    }

    /** Builds the SNMP4J PDU for the given message version (0 v1, 1 v2c, 3 v3). */
    PDU toPdu(int snmpVersion) {
        PDU pdu;
        if (command == PDU.V1TRAP) {
            PDUv1 v1 = new PDUv1();
            v1.setType(PDU.V1TRAP);
            if (enterprise != null)
                v1.setEnterprise((OID) enterprise.toVariable());
            v1.setGenericTrap(trapType);
            v1.setSpecificTrap(specificType);
            v1.setTimestamp(upTime);
            if (agentAddress != null)
                v1.setAgentAddress(new IpAddress(agentAddress));
            pdu = v1;
        } else {
            pdu = snmpVersion == 3 ? new ScopedPDU() : new PDU();
            pdu.setType(command);
            if (pdu instanceof ScopedPDU && msg.contextName != null)
                ((ScopedPDU) pdu).setContextName(new OctetString(msg.contextName));
        }
        for (SnmpVarBind vb : varBinds) {
            if (vb == null || vb.getObjectID() == null || vb.getObjectID().toValue() == null || vb.getVariable() == null)
                continue;
            pdu.add(new VariableBinding((OID) vb.getObjectID().toVariable(), vb.getVariable().toVariable()));
        }
        return pdu;
    }

    public String toString() {
        return "SnmpPDU" + varBinds;
    }
}
