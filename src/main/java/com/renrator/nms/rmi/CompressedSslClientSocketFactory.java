/*
 * RMI client socket factory that opens SSL connections and wraps each in a
 * CompressedSocketWrapper. On each socket request it builds a fresh SSLContext from the keystore
 * provided by FtCertificateManager, opens the SSL socket to the given host and port, and registers
 * the wrapper with NmsRmiSslSocketFactory. Every instance is equal to every other instance of this
 * class.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.rmi.net.CompressedSocketWrapper;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.rmi.ssl.SslRMIClientSocketFactory;

public class CompressedSslClientSocketFactory extends SslRMIClientSocketFactory implements Serializable {

    private int hshCode = getClass().hashCode();

    /**
     * The one JKS keystore serves as both the key source and the trust source, so only peers whose
     * certificates it trusts are accepted; the keystore is reloaded on every call.
     */
    public SSLContext getSslContext() throws Exception {

        NmsLogManager.getLogger().fine("1. creating key manager.");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("sunx509");

        NmsLogManager.getLogger().fine("2. loading keystore file <" + FtCertificateManager.KEYSTORE_FILE + ">");
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream keystoreStream = FtCertificateManager.openKeystore()) {
            ks.load(keystoreStream,
                    FtCertificateManager.KEYSTORE_PASSWORD.toCharArray());
        }
        kmf.init(ks, FtCertificateManager.KEY_PASSWORD.toCharArray());

        NmsLogManager.getLogger().fine("3. Creating trust manager");
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("sunx509");
        tmf.init(ks);

        NmsLogManager.getLogger().fine("4. Creating SSL context of type SSL");
        SSLContext sslCtx = SSLContext.getInstance("SSL");
        NmsLogManager.getLogger().fine("5. Init SSL context with key mgr and trust mgr");
        sslCtx.init(kmf.getKeyManagers(),
                tmf.getTrustManagers(),
                null);
        return sslCtx;
    }

    @Override
    public Socket createSocket(final String host, final int port) throws IOException {

        SSLContext sslCtx = null;
        Socket sslSocket = null;

        NmsLogManager.getLogger().fine("Create Socket called " + host + ":" + port);
        try {
            sslCtx = getSslContext();
        } catch (Exception e) {
            Debug.error(e);
            throw new IOException("Error initializing SSL Context");
        }
        // The current host address falls back to the requested host and is used only for the check
        // below, never for the connection.
        String hostAddr = NmsRmiUtil.getCurrentHostAddress();
        if (hostAddr == null) {
            hostAddr = host;
        }
        //check if we should try this service
        if (!shouldTryHostAddress(hostAddr)) {
            return null;
        }
        // Connects to the original host and port, and the compressed wrapper, not the raw SSL
        // socket, is returned and registered.
        sslSocket = sslCtx.getSocketFactory().createSocket(host, port);
        CompressedSocketWrapper socketWrapper = new CompressedSocketWrapper(sslSocket);
        NmsRmiSslSocketFactory.addClient(socketWrapper);
        return socketWrapper;
    }

    private boolean shouldTryHostAddress(String hostAddr) {
        return true;
    }

    /**
     * Hashing the class name matches equals, which compares classes only.
     */
    public int hashCode() {
        return getClass().getName().hashCode();
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return this.getClass().equals(obj.getClass());
    }
}
