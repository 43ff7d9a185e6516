package com.renrator.nms.nt.server;

import com.renrator.nms.nt.mgr.exception.ServerConfigException;

import java.io.IOException;

/**
 * Implementations keep one instance per protocol. setProperties must come before startServer,
 * which otherwise throws IllegalArgumentException in both servers.
 */
public interface INtMgrServer {
    /**
     * Starts the server as per the given properties
     * 
     * @throws IOException
     * @throws ServerConfigException
     */
    public void startServer() throws IOException, ServerConfigException;

    /**
     * Stops the server and disposes the resources used.
     */
    public void stopServer();

    /**
     * Returns true if the server is already running
     * 
     * @return
     */
    public boolean isServerRunning();

    /**
     * Sets the properties for the server socket
     * 
     * @param properties
     */
    public void setProperties(ServerSocketProperties properties);
}
