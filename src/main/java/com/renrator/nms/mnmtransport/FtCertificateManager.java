/*
 * Keeps node-trust state behind one lazily created instance and answers trust questions both from
 * TLS handshakes and for nodes reached through the head node. Both handshake paths go through
 * isTrustedByPolicy, which either accepts a certificate (storing it and dropping its pre-entered
 * serial) or leaves it to queueForConfirmation for the GUI. The in-memory collections, keyed by
 * serial number, are the working copy: each add or remove through the public methods rewrites the
 * whole matching file in storeDir, and loadTrustedCertificatesFromPs replaces the collections from
 * those files. Methods that change state synchronize on the instance, but the keystore-file and
 * field-parsing helpers do not.
 */
package com.renrator.nms.mnmtransport;

import com.renrator.nms.config.MrmConfigCollection;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.gui.TrustConfirmPanel;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.tlv.NodeDataCollection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.util.Debug;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.security.KeyStore;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;

/**
 * Decides which device certificates the server trusts and keeps the trust data.
 * <p>
 * Security level 0 (low) trusts every device. At level 1 (high) the security option chooses:
 * 1 trust every node and keep its certificate, 2 trust nodes whose serial number was entered in
 * advance, 3 (or a serial not entered) ask the user, through TrustConfirmPanel, to confirm each
 * new certificate. A node's serial number is the common name of its certificate.
 * <p>
 * Trusted node certificates are kept in a keystore and pre-trusted serial numbers in a text file,
 * both in the user's settings directory; user CA certificates created by SelfSignCertificate
 * live in a third keystore there. The embedded keystore (KEYSTORE_FILE, a classpath resource)
 * holds the NMS's own key and certificate.
 */
public class FtCertificateManager {

    /**
     * Not final, so it can be repointed at runtime; openKeystore reads whatever value it holds at
     * the time of the call.
     */
    public static String KEYSTORE_FILE = "/files/renrator_keystore";
    /**
     * KEYSTORE_PASSWORD also protects the keystores that saveStore writes and loadStore reads in
     * storeDir, so changing it makes existing files fail to load, and they are then treated as
     * empty.
     */
    public static final String KEYSTORE_PASSWORD = "nmskeystore";
    public static final String KEY_PASSWORD = "nmskeystore";

    /** Held while a head node handshake runs, so the current mesh id and host belong to it. */
    public static final Object authCertLock = new Object();

    /**
     * Names resolved against storeDir. The serials file holds one serial per line.
     */
    static final String TRUSTED_NODES_FILE = "TrustedNodeCertificates.jks";
    static final String TRUSTED_SERIALS_FILE = "TrustedSerialNumbers.txt";
    static final String USER_CA_FILE = "UserCaCertificates.jks";

    /**
     * Only level 0 is named here; any other level counts as high. Option values other than 1 and 2
     * fall through to user confirmation in isTrustedByPolicy.
     */
    public static final int SECURITY_LEVEL_LOW = 0;
    public static final int SECURITY_OPTION_TRUST_ALL = 1;
    public static final int SECURITY_OPTION_PRE_TRUSTED = 2;

    private static FtCertificateManager instance = null;

    private final String storeDir;
    private int securityLevel;
    private int securityOption;
    private int currentMeshId;
    private String currentHeadNodeIpAddr;

    /**
     * Maps a node serial (the certificate's common name) to its single stored certificate, so
     * storing another certificate under the same serial replaces the first.
     */
    private final HashMap<String, X509Certificate> trustedCerts = new HashMap<String, X509Certificate>();
    private final HashMap<X509Certificate, Date> certCreationDates = new HashMap<X509Certificate, Date>();
    /**
     * A TreeSet keeps the serials sorted, which fixes the line order of the saved file and of
     * getAllTrustedSerialNumber.
     */
    private final TreeSet<String> trustedSerials = new TreeSet<String>();
    /**
     * Maps an address string to a status. A trusted handshake sets 1; a 0 makes
     * getCertificateStatus report the node as disconnected when asked to.
     */
    private final HashMap<String, Integer> nodeStatus = new HashMap<String, Integer>();
    private final Set<Integer> controllerIps = new HashSet<Integer>();
    private final Set<Integer> cpeIps = new HashSet<Integer>();

    public static synchronized FtCertificateManager getInstance() {
        if (instance == null) {
            // storeDir is the home directory joined with the GUI's default subdirectory. Nothing
            // is created until a save calls mkdirs.
            instance = new FtCertificateManager(System.getProperty("user.home") + File.separator
                    + NmsclGuiUtils.getUserDefaultDirectory());
            // Missing properties default to "0", so a fresh setup starts at low security. A
            // non-numeric value makes parseInt throw NumberFormatException out of getInstance.
            instance.securityLevel = Integer.parseInt(MrmConfigCollection.getInstance().getMrmProperty(
                    MrmConfigCollection.PROPERTY_SECURITY_LEVEL, "0"));
            instance.securityOption = Integer.parseInt(MrmConfigCollection.getInstance().getMrmProperty(
                    MrmConfigCollection.PROPERTY_SECURITY_OPTION, "0"));
            // The files are read once here; later changes to them on disk are seen only when
            // loadTrustedCertificatesFromPs runs again.
            instance.loadTrustedCertificatesFromPs();
        }
        return instance;
    }

    /**
     * Loads nothing: level and option stay 0 (low) and the collections stay empty until they are
     * set or loaded.
     */
    FtCertificateManager(String storeDir) {
        this.storeDir = storeDir;
    }

    // ---------------------------------------------------------------- settings

    public synchronized int getSecurityLevel() {
        return securityLevel;
    }

    public synchronized void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }

    public synchronized int getSecurityOption() {
        return securityOption;
    }

    public synchronized void setSecurityOption(int securityOption) {
        this.securityOption = securityOption;
    }

    public synchronized boolean isSecuritySettingLow() {
        return securityLevel == SECURITY_LEVEL_LOW;
    }

    public synchronized void setCurrentMeshId(int meshId) {
        currentMeshId = meshId;
    }

    public synchronized void setCurrentHeadNodeIpAddr(String host) {
        currentHeadNodeIpAddr = host;
    }

    public synchronized void setNmsNodeStatus(String ipAddr, int status) {
        nodeStatus.put(ipAddr, status);
    }

    public synchronized void removeControllerIpAddress(int ipAddr) {
        controllerIps.remove(ipAddr);
    }

    public synchronized void removeCpeIpAddress(int ipAddr) {
        cpeIps.remove(ipAddr);
    }

    public TrustManager[] getDefaultTrustManagers() {
        return FtSecureConnection.createDefaultTrustManager();
    }

    // ---------------------------------------------------------------- trust decisions

    /**
     * Called from the trust manager during a handshake. A certificate that is not trusted is
     * handed to the user for confirmation, with the mesh and host of the handshake in progress.
     */
    public boolean isCertificateChainTrusted(X509Certificate[] chain) {
        if (chain == null || chain.length == 0) {
            return false;
        }
        // Only the leaf certificate is examined; the rest of the chain is never read.
        X509Certificate cert = chain[0];
        try {
            // checkValidity uses the current time, so an expired or not-yet-valid certificate is
            // refused without asking the user.
            cert.checkValidity();
        } catch (Exception e) {
            Debug.D0_CERT("FtCertificateManager: certificate of <" + getCommonName(cert) + "> is not valid now: " + e.getMessage());
            return false;
        }
        if (isTrustedByPolicy(cert)) {
            return true;
        }
        int meshId;
        String host;
        // Both fields are copied under one lock so that the mesh id and host are read as a pair.
        synchronized (this) {
            meshId = currentMeshId;
            host = currentHeadNodeIpAddr;
        }
        queueForConfirmation(cert, meshId, host);
        // Returns false even after queueing, so this handshake is refused whatever the user later
        // decides.
        return false;
    }

    public boolean isHandshakeCompletedAndTrusted(int meshId, String host, SSLSession session) {
        // At low level the session is not examined at all, so a null or unverified session passes.
        if (isSecuritySettingLow()) {
            return true;
        }
        if (session == null) {
            return false;
        }
        Certificate[] peer;
        try {
            // getPeerCertificates throws when the peer was not verified; that case is reported as
            // untrusted instead of being propagated.
            peer = session.getPeerCertificates();
        } catch (Exception e) {
            Debug.D2_CERT("FtCertificateManager: no verified peer certificate from " + host);
            return false;
        }
        if (peer == null || peer.length == 0 || !(peer[0] instanceof X509Certificate)) {
            return false;
        }
        X509Certificate cert = (X509Certificate) peer[0];
        if (isTrustedByPolicy(cert)) {
            // Status 1 records a trusted handshake for this host. getCertificateStatus treats 1
            // the same as having no entry at all.
            setNmsNodeStatus(host, 1);
            return true;
        }
        // Here the caller supplies meshId and host, and unlike isCertificateChainTrusted this path
        // checks no validity dates.
        queueForConfirmation(cert, meshId, host);
        return false;
    }

    /**
     * A node reached through the head node has no handshake of its own: it counts as trusted when
     * a trusted certificate or a pre-trusted serial number names it.
     */
    public boolean verifyRemoteNodeCertificate(int meshId, String ipAddr, FtSecureConnection sc) {
        synchronized (this) {
            // Low level or trust-all accepts any address without any lookup.
            if (securityLevel == SECURITY_LEVEL_LOW || securityOption == SECURITY_OPTION_TRUST_ALL) {
                return true;
            }
            // Both lookups use exact strings, and both collections hold certificate common names,
            // so ipAddr must equal one of those names to match.
            return trustedCerts.containsKey(ipAddr) || trustedSerials.contains(ipAddr);
        }
    }

    private boolean isTrustedByPolicy(X509Certificate cert) {
        // A subject with no CN gives null here. trustedCerts.get accepts null, but
        // TreeSet.contains(null) throws NullPointerException when option 2 reaches it.
        String serial = getCommonName(cert);
        synchronized (this) {
            if (securityLevel == SECURITY_LEVEL_LOW) {
                return true;
            }
            // X509Certificate.equals compares encoded forms, so a node presenting a different
            // certificate under a stored serial does not match and falls through to the option
            // checks.
            if (cert.equals(trustedCerts.get(serial))) {
                return true;
            }
            // Worked case: option 2 with the serial entered gives true && !(true) = false, so
            // trust continues; option 3 gives true && !(false) = true, so the method returns
            // false.
            if (securityOption != SECURITY_OPTION_TRUST_ALL
                    && !(securityOption == SECURITY_OPTION_PRE_TRUSTED && trustedSerials.contains(serial))) {
                return false;
            }
        }
        // trust all, or the serial was entered in advance: keep the certificate from now on
        storeNodeTrustedCertificate(cert);
        // Removing the serial after storing makes the stored certificate the lasting trust, so a
        // later, different certificate with that serial no longer qualifies through option 2. Each
        // of the two calls takes the lock on its own.
        removeTrustedSerialNumber(serial);
        return true;
    }

    private void queueForConfirmation(X509Certificate cert, int meshId, String host) {
        // The third argument is true only when host equals currentHeadNodeIpAddr as it reads at
        // this moment.
        FtCertificate ftCert = new FtCertificate(cert, meshId, host != null && host.equals(currentHeadNodeIpAddr), host);
        // Computed as untrusted, so the status reads either "Expired" or "Untrusted" and never
        // looks at nodeStatus.
        ftCert.setStatus(getCertificateStatus(cert, false, host, false));
        Debug.D2_CERT("FtCertificateManager: certificate of <" + getCommonName(cert) + "> from " + host + " awaits confirmation");
        // In a headless run no panel gets the certificate; it is only logged.
        if (!GraphicsEnvironment.isHeadless()) {
            TrustConfirmPanel.getInstance().addCerts(ftCert);
        }
    }

    // ---------------------------------------------------------------- trusted certificates

    public synchronized NmsResult storeNodeTrustedCertificate(X509Certificate cert) {
        String serial = getCommonName(cert);
        trustedCerts.put(serial, cert);
        certCreationDates.put(cert, new Date());
        // The keystore is rewritten from the whole map. The in-memory trust stays in place even
        // when the save fails, and only the message differs.
        boolean saved = saveTrustedCertificates();
        NmsResult result = new NmsResult(saved);
        result.setReturnMessage(saved ? "Certificate of <" + serial + "> trusted."
                : "Certificate of <" + serial + "> trusted but could not be saved.");
        return result;
    }

    public synchronized void removeTrustedCertificate(X509Certificate cert) {
        String serial = getCommonName(cert);
        // Removal goes by the argument's common name, so any certificate with the same serial
        // removes the stored one, even when the two differ.
        X509Certificate stored = trustedCerts.remove(serial);
        if (stored != null) {
            // The date entry is keyed by the stored object, not by the argument.
            certCreationDates.remove(stored);
            saveTrustedCertificates();
        }
    }

    public synchronized void removeAllTrustedNodeCertificates() {
        trustedCerts.clear();
        certCreationDates.clear();
        // An empty map still writes a keystore file with no entries; the file is not deleted.
        saveTrustedCertificates();
    }

    public synchronized Collection<X509Certificate> getAllTrustedNodeCertificates() {
        // Returns a copy, so callers can iterate without holding the lock; the certificate objects
        // themselves are shared.
        return new ArrayList<X509Certificate>(trustedCerts.values());
    }

    public synchronized HashMap<X509Certificate, Date> getCertCreationDateMap() {
        return new HashMap<X509Certificate, Date>(certCreationDates);
    }

    public synchronized boolean isNodeTrusted(String serialNo) {
        return trustedCerts.containsKey(serialNo);
    }

    public synchronized X509Certificate getTrustedNodeCertificateBySerialNumber(String serialNo) {
        return trustedCerts.get(serialNo);
    }

    public synchronized boolean isNodeCertificateTrusted(X509Certificate cert) {
        // Unlike isNodeTrusted, this requires the stored certificate to equal the given one, not
        // just to share its serial.
        return cert.equals(trustedCerts.get(getCommonName(cert)));
    }

    // ---------------------------------------------------------------- pre-trusted serial numbers

    public synchronized void addTrustedSerialNumber(String serialNo) {
        // TreeSet.add returns false for a duplicate, so entering a serial again does not rewrite
        // the file.
        if (trustedSerials.add(serialNo)) {
            saveTrustedSerials();
        }
    }

    public synchronized void removeTrustedSerialNumber(String serialNo) {
        if (trustedSerials.remove(serialNo)) {
            saveTrustedSerials();
        }
    }

    public synchronized Object[] getAllTrustedSerialNumber() {
        return trustedSerials.toArray();
    }

    // ---------------------------------------------------------------- user CA (self-signed) certificates

    public HashMap<String, X509Certificate> getAllSelfSignedCertificate() {
        HashMap<String, X509Certificate> result = new HashMap<String, X509Certificate>();
        try {
            // Each call reads the keystore from disk. A missing file gives an empty store and so
            // an empty map.
            KeyStore ks = loadStore(USER_CA_FILE);
            for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
                String alias = e.nextElement();
                Certificate c = ks.getCertificate(alias);
                if (c instanceof X509Certificate) {
                    // Keyed by common name, so of two user CAs with the same CN only the one
                    // iterated last remains.
                    result.put(getCommonName((X509Certificate) c), (X509Certificate) c);
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return result;
    }

    public Collection<String> getAllSelfSignedIssuerNames() {
        // A CA whose subject has no CN puts a null key in the map, and copying that into a TreeSet
        // throws NullPointerException.
        return new TreeSet<String>(getAllSelfSignedCertificate().keySet());
    }

    /** The user CA that issued a node certificate, or null when no stored user CA did. */
    public String getUserCaIssuerName(X509Certificate cert) {
        // The node's issuer CN is matched against the user CA subject CNs, and each call reloads
        // that keystore.
        String issuer = getIssuerName(cert);
        return getAllSelfSignedCertificate().containsKey(issuer) ? issuer : null;
    }

    // ---------------------------------------------------------------- certificate fields

    public String getCommonName(X509Certificate cert) {
        // getName() returns the RFC 2253 string that getField parses with LdapName.
        return getField(cert.getSubjectX500Principal().getName(), "CN");
    }

    public String getIssuerName(X509Certificate cert) {
        return getField(cert.getIssuerX500Principal().getName(), "CN");
    }

    public String getOrganizationUnit(X509Certificate cert) {
        return getField(cert.getSubjectX500Principal().getName(), "OU");
    }

    public String getOrganization(X509Certificate cert) {
        return getField(cert.getSubjectX500Principal().getName(), "O");
    }

    public String getLocal(X509Certificate cert) {
        return getField(cert.getSubjectX500Principal().getName(), "L");
    }

    public String getState(X509Certificate cert) {
        return getField(cert.getSubjectX500Principal().getName(), "ST");
    }

    public String getCountry(X509Certificate cert) {
        return getField(cert.getSubjectX500Principal().getName(), "C");
    }

    /** The last day the certificate is valid. */
    public String getValidityDateStr(X509Certificate cert) {
        // Uses the default locale's date style, so the text varies by locale and is meant for
        // display, not for parsing back.
        return DateFormat.getDateInstance(DateFormat.DEFAULT).format(cert.getNotAfter());
    }

    public String getCertificateStatus(X509Certificate cert, boolean isNodeTrusted, String ipAddr, boolean withNodeStatus) {
        try {
            // Validity is checked first, so an expired certificate reports "Expired" even when it
            // is trusted.
            cert.checkValidity();
        } catch (Exception e) {
            return "Expired";
        }
        if (!isNodeTrusted) {
            return "Untrusted";
        }
        Integer status;
        synchronized (this) {
            status = nodeStatus.get(ipAddr);
        }
        // The null check must come first because status == 0 unboxes the Integer. Example:
        // trusted, withNodeStatus true and status 0 gives "Trusted (disconnected)"; status 1 or no
        // entry gives "Trusted".
        if (withNodeStatus && status != null && status == 0) {
            return "Trusted (disconnected)";
        }
        return "Trusted";
    }

    static String getField(String dn, String type) {
        try {
            // LdapName lists RDNs right to left, so for "CN=a,OU=b,O=c" the order is O, OU, CN,
            // and a repeated type returns its rightmost value. Types match ignoring case.
            for (Rdn rdn : new LdapName(dn).getRdns()) {
                if (rdn.getType().equalsIgnoreCase(type)) {
                    return rdn.getValue().toString();
                }
            }
        } catch (Exception e) {
            // A malformed name is logged and yields null, the same result as a missing field.
            Debug.error(e);
        }
        return null;
    }

    // ---------------------------------------------------------------- other

    /** The AP (reported by any loaded mesh node) whose serial number is serialNo, or null. */
    public NodeApInfo getNodeApInfo(String serialNo) {
        for (NodeSysConfig sc : NodeDataCollection.getCachedNodeSysConfigs()) {
            for (NodeApInfo nai : sc.getFtApInfoHash().values()) {
                // Matches either the text serial or the numeric one written in decimal, e.g.
                // "1234" matches getApSerialNoInt() of 1234. A null serialNo throws
                // NullPointerException.
                if (serialNo.equals(nai.getApSerialNo()) || serialNo.equals("" + nai.getApSerialNoInt())) {
                    return nai;
                }
            }
        }
        return null;
    }

    /** Opens KEYSTORE_FILE as a classpath resource, or as a file once it names the backup file. */
    public static InputStream openKeystore() throws IOException {
        // The lookup goes through FtSecureConnection's class, so a path starting with "/" resolves
        // from the classpath root.
        InputStream in = FtSecureConnection.class.getResourceAsStream(KEYSTORE_FILE);
        // If the file is missing too, FileNotFoundException reaches the caller.
        return in != null ? in : new FileInputStream(KEYSTORE_FILE);
    }

    /** Public key of the NMS's own certificate in the embedded keystore. */
    public PublicKey getRenratorBuildPublicKey() {
        try (InputStream in = openKeystore()) {
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            // Returns the key from the first alias that has a certificate; with several entries,
            // which one that is depends on the keystore's alias order.
            for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
                Certificate c = ks.getCertificate(e.nextElement());
                if (c != null) {
                    return c.getPublicKey();
                }
            }
        } catch (Exception e) {
            // Any failure is logged and null is returned, so callers must handle null.
            Debug.error(e);
        }
        return null;
    }

    // ---------------------------------------------------------------- persistence

    /** Reads the trusted certificates and serial numbers from the settings directory. */
    public synchronized void loadTrustedCertificatesFromPs() {
        // Cleared first, so a failed read leaves the collections empty or partly filled instead of
        // holding old entries.
        trustedCerts.clear();
        certCreationDates.clear();
        try {
            KeyStore ks = loadStore(TRUSTED_NODES_FILE);
            for (Enumeration<String> e = ks.aliases(); e.hasMoreElements();) {
                String alias = e.nextElement();
                Certificate c = ks.getCertificate(alias);
                if (c instanceof X509Certificate) {
                    // keystore aliases come back in lower case, so the serial is read from the certificate
                    trustedCerts.put(getCommonName((X509Certificate) c), (X509Certificate) c);
                    certCreationDates.put((X509Certificate) c, ks.getCreationDate(alias));
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        // The serial file is read even if the keystore failed. Lines are trimmed, blank ones
        // skipped, and duplicates collapse in the TreeSet.
        trustedSerials.clear();
        File f = new File(storeDir, TRUSTED_SERIALS_FILE);
        if (f.exists()) {
            try (BufferedReader r = new BufferedReader(new FileReader(f))) {
                for (String line; (line = r.readLine()) != null;) {
                    if (line.trim().length() > 0) {
                        trustedSerials.add(line.trim());
                    }
                }
            } catch (Exception e) {
                Debug.error(e);
            }
        }
    }

    KeyStore loadStore(String name) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        File f = new File(storeDir, name);
        // A missing file gives a new empty store from load(null, null) instead of an error.
        if (f.exists()) {
            try (InputStream in = new FileInputStream(f)) {
                ks.load(in, KEYSTORE_PASSWORD.toCharArray());
            }
        } else {
            ks.load(null, null);
        }
        return ks;
    }

    void saveStore(KeyStore ks, String name) throws Exception {
        // The result of mkdirs is not checked, so a directory that cannot be created shows up as
        // the FileOutputStream error.
        new File(storeDir).mkdirs();
        try (OutputStream out = new FileOutputStream(new File(storeDir, name))) {
            ks.store(out, KEYSTORE_PASSWORD.toCharArray());
        }
    }

    String getStoreDir() {
        return storeDir;
    }

    private boolean saveTrustedCertificates() {
        try {
            // A fresh store is filled from the map on each save, so entries removed from
            // trustedCerts also disappear from the file. The aliases are the serials.
            KeyStore ks = KeyStore.getInstance("JKS");
            ks.load(null, null);
            for (String serial : trustedCerts.keySet()) {
                ks.setCertificateEntry(serial, trustedCerts.get(serial));
            }
            saveStore(ks, TRUSTED_NODES_FILE);
            return true;
        } catch (Exception e) {
            Debug.error(e);
            return false;
        }
    }

    private void saveTrustedSerials() {
        new File(storeDir).mkdirs();
        // Opening the file truncates it before the whole sorted set is written back. PrintWriter
        // records write errors for checkError instead of throwing them.
        try (PrintWriter w = new PrintWriter(new File(storeDir, TRUSTED_SERIALS_FILE))) {
            for (String serial : trustedSerials) {
                w.println(serial);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }
}
