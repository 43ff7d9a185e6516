/*
 * Checks FtCertificateManager at security level 1, option 2. A certificate from the bundled
 * keystore is trusted once its common name has been added as a trusted serial. Accepting the
 * certificate empties the serial list, and the node is still trusted after the trusted
 * certificates are loaded again. Without the serial, both the chain and the node are refused. Each
 * test builds its manager on its own temp folder, so trust stored by one test cannot reach the
 * other.
 */
package com.renrator.nms.mnmtransport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * High security with option 2: a node is trusted only when its serial number (the certificate's
 * common name) was entered in advance; its certificate is then kept and the serial used up.
 */
public class FtCertificateTrustTest {

    /**
     * Loaded once for the class and shared read-only by both tests.
     */
    private static X509Certificate nodeCert;

    @BeforeClass
    public static void loadCertificate() throws Exception {
        System.setProperty("java.awt.headless", "true");
        KeyStore ks = KeyStore.getInstance("JKS");
        // The keystore is read from the classpath under the manager's own file-name and password
        // constants, so the test uses the certificate those constants name.
        try (InputStream in = FtCertificateTrustTest.class.getResourceAsStream(FtCertificateManager.KEYSTORE_FILE)) {
            ks.load(in, FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
        }
        // Takes the certificate of the first alias; an empty keystore would make nextElement
        // throw.
        nodeCert = (X509Certificate) ks.getCertificate(ks.aliases().nextElement());
    }

    private static FtCertificateManager highSecurityPreTrusted() throws Exception {
        FtCertificateManager mgr = new FtCertificateManager(Files.createTempDirectory("certs").toString());
        mgr.setSecurityLevel(1);
        mgr.setSecurityOption(2);
        return mgr;
    }

    @Test
    public void preTrustedSerialIsAcceptedOnceAndItsCertificateKept() throws Exception {
        FtCertificateManager mgr = highSecurityPreTrusted();
        String serial = mgr.getCommonName(nodeCert);
        mgr.addTrustedSerialNumber(serial);

        assertTrue(mgr.isCertificateChainTrusted(new X509Certificate[] { nodeCert }));
        assertTrue(mgr.isNodeCertificateTrusted(nodeCert));
        // Accepting the chain uses up the serial, so afterward the trusted serial list is an empty
        // array.
        assertArrayEquals(new Object[0], mgr.getAllTrustedSerialNumber());

        // After the reload the node is still trusted by serial even though the serial list is
        // empty, so the kept certificate is what now grants trust.
        mgr.loadTrustedCertificatesFromPs();
        assertTrue(mgr.isNodeTrusted(serial));
    }

    @Test
    public void unknownSerialIsRefused() throws Exception {
        FtCertificateManager mgr = highSecurityPreTrusted();
        assertFalse(mgr.isCertificateChainTrusted(new X509Certificate[] { nodeCert }));
        assertFalse(mgr.isNodeTrusted(mgr.getCommonName(nodeCert)));
    }
}
