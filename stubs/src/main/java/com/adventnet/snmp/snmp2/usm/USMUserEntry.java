// Stand-in for the SNMP toolkit's USMUserEntry: one USM user with keys localized to an engine ID.
// Protocol numbers: auth 20 none, 21 HMAC-MD5, 22 HMAC-SHA; priv 51 none, 49 CBC-DES, 50 AES-128,
// 48 3DES, 47 AES-256, 46 AES-192.
package com.adventnet.snmp.snmp2.usm;

import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.Priv3DES;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivAES192;
import org.snmp4j.security.PrivAES256;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.smi.OID;

import java.util.Arrays;

public class USMUserEntry {
    private final byte[] userName;
    private final byte[] engineID;
    private int authProtocol = 20;
    private int privProtocol = 51;
    private byte[] authKey;
    private byte[] privKey;
    private byte securityLevel;

    public USMUserEntry(byte[] userName, byte[] engineID) {
        this.userName = userName;
        this.engineID = engineID;
    }

    public void setAuthProtocol(int authProtocol) {
        this.authProtocol = authProtocol;
    }

    public void setPrivProtocol(int privProtocol) {
        this.privProtocol = privProtocol;
    }

    public void setAuthKey(byte[] authKey) {
        this.authKey = authKey;
    }

    public void setPrivKey(byte[] privKey) {
        this.privKey = privKey;
    }

    public void setSecurityLevel(byte securityLevel) {
        this.securityLevel = securityLevel;
    }

    public byte getSecurityLevel() {
        return securityLevel;
    }

    public byte[] getUserName() {
        return userName;
    }

    public byte[] getEngineID() {
        return engineID;
    }

    public byte[] getAuthKey() {
        return (securityLevel & 1) != 0 ? authKey : null;
    }

    public byte[] getPrivKey() {
        return (securityLevel & 2) != 0 ? privKey : null;
    }

    public OID getAuthOID() {
        return (securityLevel & 1) != 0 ? authOID(authProtocol) : null;
    }

    public OID getPrivOID() {
        return (securityLevel & 2) != 0 ? privOID(privProtocol) : null;
    }

    boolean matches(byte[] name, byte[] engine) {
        return Arrays.equals(userName, name) && Arrays.equals(engineID, engine);
    }

    /** Registers with SNMP4J the protocols these numbers stand for (DES and MD5 are not registered by default). */
    public static synchronized void ensureProtocols() {
        SecurityProtocols p = SecurityProtocols.getInstance();
        if (p.getAuthenticationProtocol(AuthMD5.ID) == null)
            p.addAuthenticationProtocol(new AuthMD5());
        if (p.getAuthenticationProtocol(AuthSHA.ID) == null)
            p.addAuthenticationProtocol(new AuthSHA());
        if (p.getPrivacyProtocol(PrivDES.ID) == null)
            p.addPrivacyProtocol(new PrivDES());
        if (p.getPrivacyProtocol(PrivAES128.ID) == null)
            p.addPrivacyProtocol(new PrivAES128());
        if (p.getPrivacyProtocol(PrivAES192.ID) == null)
            p.addPrivacyProtocol(new PrivAES192());
        if (p.getPrivacyProtocol(PrivAES256.ID) == null)
            p.addPrivacyProtocol(new PrivAES256());
        if (p.getPrivacyProtocol(Priv3DES.ID) == null)
            p.addPrivacyProtocol(new Priv3DES());
    }

    /** SNMP4J authentication protocol for a protocol number (null for none). */
    public static OID authOID(int protocol) {
        ensureProtocols();
        switch (protocol) {
        case 21:
            return AuthMD5.ID;
        case 22:
            return AuthSHA.ID;
        default:
            return null;
        }
    }

    /** SNMP4J privacy protocol for a protocol number (null for none). */
    public static OID privOID(int protocol) {
        switch (protocol) {
        case 49:
            return PrivDES.ID;
        case 50:
            return PrivAES128.ID;
        case 48:
            return Priv3DES.ID;
        case 47:
            return PrivAES256.ID;
        case 46:
            return PrivAES192.ID;
        default:
            return null;
        }
    }
}
