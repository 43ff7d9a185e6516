package com.renrator.nms.rmi;

import com.renrator.nms.rmi.net.CompressedSocketWrapper;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMIServerSocketFactory;

/**
 * RMI server sockets without SSL whose accepted connections are compressed, the counterpart of
 * CompressedClientSocketFactory. Instances are equal by class.
 */
public class CompressedServerSocketFactory implements RMIServerSocketFactory {

    public ServerSocket createServerSocket(int port) throws IOException {
        return new ServerSocket(port) {
            @Override
            public Socket accept() throws IOException {
                return new CompressedSocketWrapper(super.accept());
            }
        };
    }

    public int hashCode() {
        return getClass().hashCode();
    }

    public boolean equals(Object obj) {
        return obj != null && getClass().equals(obj.getClass());
    }
}
