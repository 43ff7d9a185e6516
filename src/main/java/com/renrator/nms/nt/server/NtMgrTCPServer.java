/*
 * Runs the management protocol server over TCP with MINA, with all state held in static fields.
 * setProperties stores the socket settings. startServer then builds ordered read and write thread
 * pools and a NioSocketAcceptor with a codec and handler taken from those settings, and binds
 * every configured address. stopServer shuts the pools and unbinds. Every instance, including the
 * one main creates, shares the same server, so setProperties must be called before startServer,
 * and a second start while the acceptor exists is refused.
 */
package com.renrator.nms.nt.server;

import com.renrator.nms.nt.mgr.exception.ServerConfigException;
import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

import java.io.IOException;
import java.net.SocketAddress;

import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoEventType;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.executor.ExecutorFilter;
import org.apache.mina.filter.executor.OrderedThreadPoolExecutor;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

/**
 * NtMgrTCPServer launches the management protocol server. The protocol server listens to management
 * requests on the configured socket addresses. The protocol is TCP.
 * 
 */
public class NtMgrTCPServer implements INtMgrServer {

    private static NtMgrTCPServer instance = null;
    private static ServerSocketProperties properties;

    /**
     * A non-null acceptor is what marks the server as running; startServer, stopServer and
     * isServerRunning all test it.
     */
    private static NioSocketAcceptor acceptor = null;
    private static OrderedThreadPoolExecutor writeExecutor = null;
    private static OrderedThreadPoolExecutor readExecutor = null;

    private NtMgrTCPServer() {
    }
    
    public static NtMgrTCPServer getInstance()
    {
        // Check if instance is null and if so, create a new one
        synchronized (NtMgrTCPServer.class) {
            if (instance == null) {
                instance = new NtMgrTCPServer();
            }
            return instance;
        }
    }

    @Override
    public void startServer() throws IOException, ServerConfigException {

        // Starting is allowed only while no acceptor exists, so new properties take effect only
        // after stopServer has cleared it.
        if (acceptor == null) {
            if (properties == null) {
                // Should not happen
                throw new IllegalArgumentException("ServerSocketProperties details are null");
            }
            initializeServerSocket();
        } else {
            throw new ServerConfigException("TCP Server already started. New properties will not be effective.");
        }
    }
	    private void initializeServerSocket() throws IOException
	    {
            // allocates the thread pool
            readExecutor = new OrderedThreadPoolExecutor(properties.getMinaReadCorePoolSize(), properties.getMinaReadMaxPoolSize());
            writeExecutor = new OrderedThreadPoolExecutor(properties.getMinaWriteCorePoolSize(),properties.getMinaWriteMaxPoolSize());
            
            acceptor = new NioSocketAcceptor();

            // Chain order matters: incoming messages reach the read executor before the codec, so
            // decoding and the handler run on read-pool threads, while writes travel from the
            // chain's end and meet the write executor before encoding.
            acceptor.getFilterChain().addLast("readExecutor", new ExecutorFilter(readExecutor, IoEventType.MESSAGE_RECEIVED));            
	        acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(properties.getDataEncoder(),properties.getDataDecoder()));
	        acceptor.getFilterChain().addLast("writeExecutor", new ExecutorFilter(writeExecutor, IoEventType.WRITE));
	        	        
	        acceptor.setHandler(properties.getIoDataHandlerAdapter());
	        acceptor.setBacklog(properties.getBacklog());
            // The idle timer watches only reads but uses the both-idle value. The three buffer
            // sizes below are fixed at 1024*1024 = 1048576 bytes, whatever the buffer settings in
            // the properties say.
            acceptor.getSessionConfig().setIdleTime(IdleStatus.READER_IDLE, properties.getBothIdleTimeOutInSec());
            acceptor.getSessionConfig().setReadBufferSize(1024*1024);
            acceptor.getSessionConfig().setReceiveBufferSize(1024*1024);
            acceptor.getSessionConfig().setSendBufferSize(1024*1024);
            
            
	        try {
	            acceptor.bind(properties.getInetSocketAddresses());
	        } catch (IOException e) {
	            // On a bind failure the acceptor is disposed and nulled and both pools are shut
	            // before the error is rethrown, so isServerRunning reports false and startServer
	            // can be tried again.
	            acceptor.dispose();
	            acceptor = null;
	            readExecutor.shutdown();
	            writeExecutor.shutdown();
	            throw e;
	        }
            for (SocketAddress sockAddr : properties.getInetSocketAddresses()){
                System.out.println("TCP Server Started on: " + sockAddr);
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
        // Nulling the acceptor after unbinding lets a later startServer build fresh pools and a
        // new acceptor.
        if (acceptor != null) {
            acceptor.unbind();
            acceptor = null;
        }
    }

    @Override
    public void setProperties(ServerSocketProperties properties) {
        NtMgrTCPServer.properties = properties;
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
            NtMgrTCPServer ntMgrTCPServer = new NtMgrTCPServer();
            ntMgrTCPServer.startServer();
        } catch (Exception ex) {
            NtMgrLogManager.severe(ex);
        }
    }
}
