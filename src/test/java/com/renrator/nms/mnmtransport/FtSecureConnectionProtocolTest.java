/*
 * Runs a local SSL server socket limited to TLSv1.2 and keyed from the keystore that
 * FtCertificateManager names. It then connects through FtSecureConnection.createSSLSocket and
 * checks that the session agreed on TLSv1.2. initializeSSL must succeed first, with user.home
 * moved to a temp folder. A background thread accepts the one connection, completes the handshake
 * and blocks on a read, so the server end stays open while the client inspects its session.
 */
package com.renrator.nms.mnmtransport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;

import org.junit.Test;

/**
 * The server's SSL link to a head node that speaks TLSv1.2 only (with the code's own key, as the
 * stand-ins serve it).
 */
public class FtSecureConnectionProtocolTest {

    /**
     * The timeout stops the test if the handshake or the accept thread hangs.
     */
    @Test(timeout = 60000)
    public void aNodeSpeakingOnlyTlsV12IsReached() throws Exception {
        System.setProperty("java.awt.headless", "true");
        System.setProperty("user.home", Files.createTempDirectory("home").toString());
        assertTrue(FtSecureConnection.initializeSSL());

        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = FtSecureConnectionProtocolTest.class.getResourceAsStream(FtCertificateManager.KEYSTORE_FILE)) {
            ks.load(in, FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        // The private key is unlocked with KEY_PASSWORD, a constant separate from the store
        // password used to load the keystore.
        kmf.init(ks, FtCertificateManager.KEY_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // Null trust managers and a null random source leave the JSSE defaults in place; only the
        // server's key is supplied.
        ssl.init(kmf.getKeyManagers(), null, null);
        // Port 0 lets the system choose a free port, which the client reads back with
        // getLocalPort; a backlog of 1 covers the single client.
        try (SSLServerSocket node = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(0, 1,
                InetAddress.getByName("127.0.0.1"))) {
            // With only TLSv1.2 enabled on the server, the handshake fails unless the client
            // offers that version.
            node.setEnabledProtocols(new String[] { "TLSv1.2" });
            Thread accept = new Thread(() -> {
                try (Socket s = node.accept()) {
                    ((SSLSocket) s).startHandshake();
                    // Blocks until the client closes or sends data, which keeps the link open
                    // during the client's check.
                    s.getInputStream().read();
                } catch (Exception e) {
                    // the client's result is what the test checks
                }
            });
            accept.start();
            // getSession performs the handshake if it has not yet run, so the protocol read here
            // is the one that was agreed.
            try (Socket link = FtSecureConnection.createSSLSocket(1, "127.0.0.1", node.getLocalPort())) {
                assertEquals("TLSv1.2", ((SSLSocket) link).getSession().getProtocol());
            }
        }
    }
}
