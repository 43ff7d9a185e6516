package com.renrator.nms.mnmtransport;

import com.renrator.nms.util.Debug;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.Key;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

/**
 * A user CA certificate (self-signed, issued to issuerName) that the server creates and hands to
 * mesh nodes. The key pair and certificate are kept in FtCertificateManager's user CA keystore
 * under the issuer name; they are made with the JDK's keytool. exportCertAndKey reads the
 * certificate (DER) and the private key (PKCS#8 DER) for sending.
 * <p>
 * Node messages: command SET_CA_CERTIFICATE (41) installs, RESET_CA_CERTIFICATE (134) removes.
 * The body is the certificate and then the key, each preceded by its length as a 4-byte
 * big-endian integer.
 */
public class SelfSignCertificate {

    private static final int RESPONSE_TIMEOUT = 20 * 1000;

    private final String issuerName;
    private final String ou;
    private final String organization;
    private final String validity;
    private final String local;
    private final String state;
    private final String country;

    private byte[] certByteArray;
    private byte[] keyByteArray;

    public SelfSignCertificate(String issuerName, String ou, String organization, String validity,
            String local, String state, String country) {
        this.issuerName = issuerName;
        this.ou = ou;
        this.organization = organization;
        this.validity = validity;
        this.local = local;
        this.state = state;
        this.country = country;
    }

    /** Whether a user CA with this issuer name exists already. */
    public boolean containsKey() throws Exception {
        return FtCertificateManager.getInstance().loadStore(FtCertificateManager.USER_CA_FILE).containsAlias(issuerName);
    }

    /** Creates the key pair and self-signed certificate, then reads them for sending. */
    public void createSelfSignCertificate() throws Exception {
        FtCertificateManager mgr = FtCertificateManager.getInstance();
        File store = new File(mgr.getStoreDir(), FtCertificateManager.USER_CA_FILE);
        store.getParentFile().mkdirs();
        List<String> cmd = new ArrayList<String>();
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool");
        cmd.add("-genkeypair");
        cmd.add("-alias");
        cmd.add(issuerName);
        cmd.add("-keyalg");
        cmd.add("RSA");
        cmd.add("-keysize");
        cmd.add("2048");
        cmd.add("-validity");
        cmd.add(Integer.toString(getValidityDays()));
        cmd.add("-dname");
        cmd.add(getDistinguishedName());
        cmd.add("-ext");
        cmd.add("bc:c");
        cmd.add("-storetype");
        cmd.add("JKS");
        cmd.add("-keystore");
        cmd.add(store.getPath());
        cmd.add("-storepass");
        cmd.add(FtCertificateManager.KEYSTORE_PASSWORD);
        cmd.add("-keypass");
        cmd.add(FtCertificateManager.KEYSTORE_PASSWORD);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed to create user CA <" + issuerName + ">: " + output);
        }
        exportCertAndKey();
    }

    /** Reads the stored certificate and private key of this issuer. */
    public void exportCertAndKey() throws Exception {
        KeyStore ks = FtCertificateManager.getInstance().loadStore(FtCertificateManager.USER_CA_FILE);
        if (!ks.containsAlias(issuerName)) {
            throw new IOException("No user CA <" + issuerName + ">");
        }
        certByteArray = ks.getCertificate(issuerName).getEncoded();
        Key key = ks.getKey(issuerName, FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
        keyByteArray = key.getEncoded();
    }

    /** Reads the certificate and key (for the nodes' removal message), then drops them from the store. */
    public void deleteSelfSignCertificate() throws Exception {
        exportCertAndKey();
        FtCertificateManager mgr = FtCertificateManager.getInstance();
        KeyStore ks = mgr.loadStore(FtCertificateManager.USER_CA_FILE);
        ks.deleteEntry(issuerName);
        mgr.saveStore(ks, FtCertificateManager.USER_CA_FILE);
    }

    public byte[] getCertByteArray() {
        return certByteArray;
    }

    public byte[] getKeyByteArray() {
        return keyByteArray;
    }

    public FtMsgHeader sendUserCACertificate(int meshId, String destAddr, FtSecureConnection con,
            byte[] cert, byte[] key) throws IOException {
        return sendToNode(FtCommonHeaderCmd.HEADER_CMD_TYPE_SET_CA_CERTIFICATE, meshId, destAddr, con, cert, key);
    }

    public FtMsgHeader removeUserCACertificate(int meshId, String destAddr, FtSecureConnection con,
            byte[] cert, byte[] key) throws IOException {
        return sendToNode(FtMeshHeaderCmd.HEADER_CMD_TYPE_RESET_CA_CERTIFICATE, meshId, destAddr, con, cert, key);
    }

    private FtMsgHeader sendToNode(int cmdType, int meshId, String destAddr, FtSecureConnection con,
            byte[] cert, byte[] key) throws IOException {
        if (con == null) {
            throw new IOException("No secure connection to mesh " + meshId);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(cert.length);
        out.write(cert);
        out.writeInt(key.length);
        out.write(key);
        out.flush();
        byte[] body = bytes.toByteArray();
        FtMsgHeader header = new FtMsgHeader(cmdType, FtConnection.TRANS_ID++, body.length, destAddr);
        Debug.D2_CERT("SelfSignCertificate: command " + cmdType + " for user CA <" + issuerName + "> to " + destAddr);
        FtMessage reply = con.sendMessageSync(header, new FtMsgBody(body), RESPONSE_TIMEOUT);
        return reply == null ? null : reply.getMsgHeader();
    }

    private int getValidityDays() {
        try {
            return Integer.parseInt(validity.trim());
        } catch (Exception e) {
            return 365;
        }
    }

    private String getDistinguishedName() {
        StringBuilder dn = new StringBuilder("CN=" + escape(issuerName));
        append(dn, "OU", ou);
        append(dn, "O", organization);
        append(dn, "L", local);
        append(dn, "ST", state);
        append(dn, "C", country);
        return dn.toString();
    }

    private static void append(StringBuilder dn, String type, String value) {
        if (value != null && value.trim().length() > 0) {
            dn.append(", ").append(type).append('=').append(escape(value.trim()));
        }
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace(",", "\\,");
    }
}
