/*
 * RMI server socket factory that accepts plain TCP connections and turns each one into a
 * server-side SSL socket wrapped in a CompressedSocketWrapper. The SSLContext is built once per
 * server socket from the keystore provided by FtCertificateManager and shared by all connections
 * accepted on it. The cipher suites, protocols and client-auth flag given to the constructor are
 * applied to each accepted socket.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.mnmtransport.FtCertificateManager;
import com.renrator.nms.rmi.net.CompressedSocketWrapper;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.NmsLogManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.rmi.ssl.SslRMIServerSocketFactory;

public class CompressedSslServerSocketFactory extends SslRMIServerSocketFactory {

    private int hshCode = getClass().hashCode();

    /**
     * Null cipher or protocol arrays mean the context defaults are kept; the no-argument form uses
     * both nulls and does not require client auth.
     */
    public CompressedSslServerSocketFactory(String[] enabledCipherSuites, String[] enabledProtocols, boolean needClientAuth) {
        super(enabledCipherSuites, enabledProtocols, needClientAuth);
    }

    public CompressedSslServerSocketFactory() {
        this(null, null, false);
    }

    /**
     * Builds the context the same way as the client factory, with the keystore as both key and
     * trust source.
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
    public ServerSocket createServerSocket(final int port) throws IOException {

        SSLContext sslCtx = null;
        try {
            sslCtx = getSslContext();
        } catch (Exception e) {
            Debug.error(e);
            throw new IOException("Error initializing SSL Context");
        }

        // Taken once here so every accept on this server socket reuses the same context.
        final SSLSocketFactory sslSocketFactory = sslCtx.getSocketFactory();
        return new ServerSocket(port) {

            @Override
            public Socket accept() throws java.io.IOException {
                // The plain TCP accept happens first; SSL is layered on top with autoClose true,
                // so closing the SSL socket also closes the accepted one.
                Socket socket = super.accept();
                // getHostName may do a reverse DNS lookup for each accepted connection.
                SSLSocket sslsocket = (SSLSocket) sslSocketFactory.createSocket(
                        socket, socket.getInetAddress().getHostName(),
                        socket.getPort(), true);
                // Server mode is needed because the socket was created from an accepted connection
                // rather than by connecting out.
                sslsocket.setUseClientMode(false);
                // Only non-null settings are applied, so a factory built with nulls keeps the
                // context defaults.
                if (getEnabledCipherSuites() != null) {
                    sslsocket.setEnabledCipherSuites(getEnabledCipherSuites());
                }

                if (getEnabledProtocols() != null) {
                    sslsocket.setEnabledProtocols(getEnabledProtocols());
                }

                sslsocket.setNeedClientAuth(getNeedClientAuth());
                return new CompressedSocketWrapper(sslsocket);
            }
        };
    }

    @Override
    public int hashCode() {
        // A class-based hash, consistent with equals below.
        return this.hshCode;
    }

    @Override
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
