package com.renrator.nms.nt.server;

import com.renrator.nms.nt.server.handler.NtMgrDataDecoder;
import com.renrator.nms.nt.server.handler.NtMgrDataEncoder;
import com.renrator.nms.nt.server.handler.NtMgrDataIOHandlerAdapter;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * Settings used by the NtMgr servers to set up their server socket: bound
 * addresses, codec, handler, buffer sizes and executor pool sizes.
 **/
public class ServerSocketProperties {

    /**
     * Capacity 1 suits the common single address from the constructor. Addresses are kept in
     * insertion order, and the servers bind all of them.
     */
    private Collection<SocketAddress> inetSocketAddresses = new ArrayList<SocketAddress>(1);
    /**
     * Codec and handler defaults are created per object. Their setters ignore null, so these
     * fields are never null.
     */
    private ProtocolEncoder dataEncoder = new NtMgrDataEncoder();
    private ProtocolDecoder dataDecoder = new NtMgrDataDecoder();
    private IoHandlerAdapter ioDataHandlerAdapter = new NtMgrDataIOHandlerAdapter();
    /**
     * Default of 1000 pending connections. This is used only by the TCP server.
     */
    int backlog = 1000;
    /**
     * Default idle timeout is 60 seconds.
     */
    int bothIdleTimeOutInSec = 60;
    /**
     * Buffer sizes default to 0 and their setters accept any value. Only the UDP server uses them,
     * and only when overrideBufferSettings is true.
     */
    private int receiveBufferSize;
    private int readBufferSize;
    private int sendBufferSize;
    private boolean overrideBufferSettings;
    /**
     * Pool sizes default to 0 and have no checks. Both servers pass them straight to
     * OrderedThreadPoolExecutor, so they must be set before a start.
     */
    private int minaReadCorePoolSize;
    private int minaReadMaxPoolSize;
	private int minaWriteCorePoolSize;
	private int minaWriteMaxPoolSize;

    /**
     * @param socketAddress
     *            the first socket address to bind
     */
    public ServerSocketProperties(SocketAddress socketAddress) {
        this.inetSocketAddresses.add(socketAddress);
    }

    /**
     * @return the backlog
     */
    public int getBacklog() {
        return backlog;
    }

    /**
     * 
     * @param backlog
     *            the backlog to set
     */
    public void setBacklog(int backlog) {
        // Zero or negative values throw IllegalArgumentException and leave the previous backlog in
        // place.
        if (backlog < 1) {
            throw new IllegalArgumentException("backlog should be a positive integer");
        } else {
            this.backlog = backlog;
        }
    }

    /**
     * @return the dataDecoder
     */
    public ProtocolDecoder getDataDecoder() {
        return dataDecoder;
    }

    /**
     * @param dataDecoder
     *            the dataDecoder to set
     */
    public void setDataDecoder(ProtocolDecoder dataDecoder) {
        // A null decoder is ignored and the previous one is kept.
        if (dataDecoder != null) {
            this.dataDecoder = dataDecoder;
        }
    }

    /**
     * @return the dataEncoder
     */
    public ProtocolEncoder getDataEncoder() {
        return dataEncoder;
    }

    /**
     * @param dataEncoder
     *            the dataEncoder to set
     */
    public void setDataEncoder(ProtocolEncoder dataEncoder) {
        // A null encoder is ignored and the previous one is kept.
        if (dataEncoder != null) {
            this.dataEncoder = dataEncoder;
        }
    }

    /**
     * @return the ioDataHandlerAdapter
     */
    public IoHandlerAdapter getIoDataHandlerAdapter() {
        return ioDataHandlerAdapter;
    }

    /**
     * @param ioDataHandlerAdapter
     *            the ioDataHandlerAdapter to set
     */
    public void setIoDataHandlerAdapter(IoHandlerAdapter ioDataHandlerAdapter) {
        // A null handler is ignored and the previous one is kept.
        if (ioDataHandlerAdapter != null) {
            this.ioDataHandlerAdapter = ioDataHandlerAdapter;
        }
    }

    /**
     * @return the bothIdleTimeOutInSec
     */
    public int getBothIdleTimeOutInSec() {
        return bothIdleTimeOutInSec;
    }

    /**
     * @param bothIdleTimeOutInSec
     *            the bothIdleTimeOutInSec to set; ignored unless positive
     */
    public void setBothIdleTimeOutInSec(int bothIdleTimeOutInSec) {
        // Zero or negative values are silently ignored, unlike setBacklog, which throws.
        if (bothIdleTimeOutInSec > 0) {
            this.bothIdleTimeOutInSec = bothIdleTimeOutInSec;
        }
    }

    /**
     * @return the inetSocketAddresses
     */
    public Collection<SocketAddress> getInetSocketAddresses() {
        // Returns the live collection, so changes made through it affect the next bind.
        return inetSocketAddresses;
    }

    /**
     * @param inetSocketAddress
     *            the socket address to add
     */
    public void addInetSocketAddresses(SocketAddress inetSocketAddress) {
        // Null addresses are skipped. Duplicates are not filtered and are passed to bind as given.
        if (inetSocketAddress != null) {
            this.inetSocketAddresses.add(inetSocketAddress);
        }
    }

    /**
     * @return the receiveBufferSize
     */
    public int getReceiveBufferSize() {
        return receiveBufferSize;
    }

    /**
     * @param receiveBufferSize
     *            the receiveBufferSize to set
     */
    public void setReceiveBufferSize(int receiveBufferSize) {
        this.receiveBufferSize = receiveBufferSize;
    }

    /**
     * @return the readBufferSize
     */
    public int getReadBufferSize() {
        return readBufferSize;
    }

    /**
     * @param readBufferSize
     *            the readBufferSize to set
     */
    public void setReadBufferSize(int readBufferSize) {
        this.readBufferSize = readBufferSize;
    }

    /**
     * @return the sendBufferSize
     */
    public int getSendBufferSize() {
        return sendBufferSize;
    }

    /**
     * @param sendBufferSize
     *            the sendBufferSize to set
     */
    public void setSendBufferSize(int sendBufferSize) {
        this.sendBufferSize = sendBufferSize;
    }

    /**
     * @return the overrideBufferSettings
     */
    public boolean isOverrideBufferSettings() {
        return overrideBufferSettings;
    }

    /**
     * @param overrideBufferSettings
     *            the overrideBufferSettings to set
     */
    public void setOverrideBufferSettings(boolean overrideBufferSettings) {
        this.overrideBufferSettings = overrideBufferSettings;
    }

	/**
	 * @return the minaReadCorePoolSize
	 */
	public int getMinaReadCorePoolSize() {
		return minaReadCorePoolSize;
	}

	/**
	 * @param minaReadCorePoolSize the minaReadCorePoolSize to set
	 */
	public void setMinaReadCorePoolSize(int minaReadCorePoolSize) {
		this.minaReadCorePoolSize = minaReadCorePoolSize;
	}

	/**
	 * @return the minaReadMaxPoolSize
	 */
	public int getMinaReadMaxPoolSize() {
		return minaReadMaxPoolSize;
	}

	/**
	 * @param minaReadMaxPoolSize the minaReadMaxPoolSize to set
	 */
	public void setMinaReadMaxPoolSize(int minaReadMaxPoolSize) {
		this.minaReadMaxPoolSize = minaReadMaxPoolSize;
	}

	/**
	 * @return the minaWriteCorePoolSize
	 */
	public int getMinaWriteCorePoolSize() {
		return minaWriteCorePoolSize;
	}

	/**
	 * @param minaWriteCorePoolSize the minaWriteCorePoolSize to set
	 */
	public void setMinaWriteCorePoolSize(int minaWriteCorePoolSize) {
		this.minaWriteCorePoolSize = minaWriteCorePoolSize;
	}

	/**
	 * @return the minaWriteMaxPoolSize
	 */
	public int getMinaWriteMaxPoolSize() {
		return minaWriteMaxPoolSize;
	}

	/**
	 * @param minaWriteMaxPoolSize the minaWriteMaxPoolSize to set
	 */
	public void setMinaWriteMaxPoolSize(int minaWriteMaxPoolSize) {
		this.minaWriteMaxPoolSize = minaWriteMaxPoolSize;
	}
    
}
