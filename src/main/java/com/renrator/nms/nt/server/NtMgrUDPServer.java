/*
 * Runs the same management protocol over UDP with MINA, again keeping all state in static fields.
 * setProperties stores the settings. startServer builds ordered read and write pools and a
 * NioDatagramAcceptor, adds logging, executor and codec filters, applies session options and binds
 * each configured address. stopServer shuts the pools and unbinds. Properties must be set before
 * startServer, and starting again while the acceptor exists throws ServerConfigException.
 */
package com.renrator.nms.nt.server;

import com.renrator.nms.nt.mgr.exception.ServerConfigException;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.io.IOException;
import java.net.SocketAddress;
import java.util.concurrent.Executors;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoEventType;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.filter.executor.OrderedThreadPoolExecutor;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.DatagramSessionConfig;
import org.apache.mina.transport.socket.nio.NioDatagramAcceptor;

/**
 * NtMgrUDPServer launches the management protocol server. The protocol server listens to management
 * requests on the configured socket addresses. The protocol is UDP.
 * 
 */
public class NtMgrUDPServer implements INtMgrServer {

    private static NtMgrUDPServer instance = null;
    private static ServerSocketProperties properties;

    /**
     * A non-null acceptor marks the server as running; it is set while the server starts and
     * cleared by a failed bind or by stopServer.
     */
    private static NioDatagramAcceptor acceptor = null;
    private static OrderedThreadPoolExecutor writeExecutor = null;
    private static OrderedThreadPoolExecutor readExecutor = null;

    private NtMgrUDPServer() {
    }
    
    public static NtMgrUDPServer getInstance()
    {
        // Check if instance is null and if so, create a new one
        synchronized (NtMgrUDPServer.class) {
            if (instance == null) {
                instance = new NtMgrUDPServer();
            }
            return instance;
        }
    }

    @Override
    public void startServer() throws IOException, ServerConfigException {

        if (acceptor == null) {
            if (properties == null) {
                // Should not happen
                throw new IllegalArgumentException("ServerSocketProperties details are null");
            }
            initializeServerSocket();
        } else {
            throw new ServerConfigException("UDP Server already started. New properties will not be effective.");
        }
    }
	    private void initializeServerSocket() throws IOException
	    {
            // allocates the thread pool
             readExecutor = new OrderedThreadPoolExecutor(properties.getMinaReadCorePoolSize(), properties.getMinaReadMaxPoolSize());
            // Ordered pools keep each session's events in sequence; each pool keeps its core count
            // of threads and may grow up to its max, for example from 2 to 4.
            writeExecutor = new OrderedThreadPoolExecutor(properties.getMinaWriteCorePoolSize(),properties.getMinaWriteMaxPoolSize());
            
            // The cached pool given to the acceptor runs its own I/O processing, separate from the
            // two ordered pools used by the executor filters.
            acceptor = new NioDatagramAcceptor(Executors.newCachedThreadPool());
    		acceptor.setHandler( properties.getIoDataHandlerAdapter());            
            DefaultIoFilterChainBuilder chain = acceptor.getFilterChain();
        	// The logging filter sits first in the chain, so it sees every event before the read
        	// pool takes it and the codec decodes it.
        	chain.addLast("logger", new LoggingFilter());
            
            acceptor.getFilterChain().addLast("readExecutor", new ExecutorFilter(readExecutor, IoEventType.MESSAGE_RECEIVED));
            acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(properties.getDataEncoder(),properties.getDataDecoder()));
	        acceptor.getFilterChain().addLast("writeExecutor", new ExecutorFilter(writeExecutor, IoEventType.WRITE));
	        
	        // Unlike the TCP server, the idle timer here counts both reading and writing, using
	        // the timeout from the properties (60 seconds unless changed).
	        acceptor.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, properties.getBothIdleTimeOutInSec());
            
	        DatagramSessionConfig dcfg = acceptor.getSessionConfig();
	        dcfg.setReuseAddress(true);
            // The buffer sizes from the properties are applied only when override is set;
            // otherwise the session keeps its own defaults, because those property fields stay 0
            // unless set.
            if(properties.isOverrideBufferSettings()){
                dcfg.setReceiveBufferSize(properties.getReceiveBufferSize());
                dcfg.setReadBufferSize(properties.getReadBufferSize());
                dcfg.setSendBufferSize(properties.getSendBufferSize());
            }
                
	        try {
	            acceptor.bind(properties.getInetSocketAddresses());
	        } catch (IOException e) {
	            // If bind fails, both pools are shut and the acceptor is disposed and nulled
	            // before the error is rethrown, so the server is not reported as running and can
	            // be started again.
	            writeExecutor.shutdown();
	            readExecutor.shutdown();
	            acceptor.dispose();
	            acceptor = null;
	            throw e;
	        }
	        for (SocketAddress sockAddr : properties.getInetSocketAddresses()){
                System.out.println("Server Started on: " + sockAddr);
            }
    }

    @Override
    public void stopServer() {
        if (writeExecutor != null) {
            writeExecutor.shutdown();
        }
        if (readExecutor != null) {
            readExecutor.shutdown();
        }
        // Clearing the acceptor after unbinding lets a later startServer create new pools and a
        // new acceptor.
        if (acceptor != null) {
            acceptor.unbind();
            acceptor = null;
        }
    }

    @Override
    public void setProperties(ServerSocketProperties properties) {
        NtMgrUDPServer.properties = properties;
    }

    @Override
    public boolean isServerRunning() {
        if (acceptor != null) {
            return true;
        }
        return false;
    }

    public static void main(String[] args) {
        try {
            NtMgrUDPServer ntMgrUDPServer = new NtMgrUDPServer();
            ntMgrUDPServer.startServer();
        } catch (Exception ex) {
            NtMgrLogManager.severe(ex);
        }
    }
}
