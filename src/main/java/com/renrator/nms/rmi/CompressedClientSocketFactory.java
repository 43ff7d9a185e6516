package com.renrator.nms.rmi;

import com.renrator.nms.rmi.net.CompressedSocketWrapper;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/**
 * RMI client sockets without SSL whose traffic is compressed (useCompression without useSsl).
 * Instances are equal by class, so RMI shares connections made through any of them.
 */
public class CompressedClientSocketFactory implements RMIClientSocketFactory, Serializable {

    private static final long serialVersionUID = 1L;

    public Socket createSocket(String host, int port) throws IOException {
        CompressedSocketWrapper socketWrapper = new CompressedSocketWrapper(new Socket(host, port));
        NmsRmiSslSocketFactory.addClient(socketWrapper);
        return socketWrapper;
    }

    public int hashCode() {
        return getClass().hashCode();
    }

    public boolean equals(Object obj) {
        return obj != null && getClass().equals(obj.getClass());
    }
}
