/*
 * Wraps an already connected socket so that its byte streams are compressed on the way out and
 * inflated on the way in. Reads and writes go through one lazily built inflate and deflate stream
 * pair. Status, address and option calls pass straight through to the wrapped socket. Closing the
 * wrapper closes only the wrapped socket.
 */
package com.renrator.nms.rmi.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Wraps a connected socket (plain or SSL) so that everything written is deflate-compressed and
 * everything read is inflated. Each flush ends a compressed block (sync flush), so request and
 * reply messages reach the peer without waiting for more data. Both ends must use the wrapper.
 */
public class CompressedSocketWrapper extends Socket {

    /**
     * Only the methods overridden below reach this socket; any other Socket method runs on the
     * wrapper's own base instance, which is never connected.
     */
    private final Socket socket;
    private InputStream in;
    private OutputStream out;

    public CompressedSocketWrapper(Socket socket) {
        this.socket = socket;
    }

    @Override
    public synchronized InputStream getInputStream() throws IOException {
        // The stream is built once and returned on every later call, because the inflater keeps
        // partial block state between reads; a new stream per call would lose bytes already pulled
        // from the socket.
        if (in == null) {
            in = new InflaterInputStream(socket.getInputStream());
        }
        return in;
    }

    @Override
    public synchronized OutputStream getOutputStream() throws IOException {
        if (out == null) {
            // Uses the default compression level and a 512-byte output buffer, and keeps the same
            // deflater for the socket's whole life so the peer's inflater stays in step.
            out = new DeflaterOutputStream(socket.getOutputStream(), new Deflater(), 512, true);
        }
        return out;
    }

    @Override
    public synchronized void close() throws IOException {
        // Closes the wrapped socket directly, so compressed bytes still in the deflate buffer
        // reach the peer only if the stream was flushed before this call.
        socket.close();
    }

    @Override
    public boolean isClosed() {
        return socket.isClosed();
    }

    @Override
    public boolean isConnected() {
        return socket.isConnected();
    }

    @Override
    public InetAddress getInetAddress() {
        return socket.getInetAddress();
    }

    @Override
    public InetAddress getLocalAddress() {
        return socket.getLocalAddress();
    }

    @Override
    public int getPort() {
        return socket.getPort();
    }

    @Override
    public int getLocalPort() {
        return socket.getLocalPort();
    }

    @Override
    public SocketAddress getRemoteSocketAddress() {
        return socket.getRemoteSocketAddress();
    }

    @Override
    public SocketAddress getLocalSocketAddress() {
        return socket.getLocalSocketAddress();
    }

    @Override
    public void setTcpNoDelay(boolean on) throws SocketException {
        socket.setTcpNoDelay(on);
    }

    @Override
    public void setKeepAlive(boolean on) throws SocketException {
        socket.setKeepAlive(on);
    }

    @Override
    public void setSoTimeout(int timeout) throws SocketException {
        socket.setSoTimeout(timeout);
    }

    @Override
    public int getSoTimeout() throws SocketException {
        return socket.getSoTimeout();
    }

    @Override
    public void shutdownInput() throws IOException {
        socket.shutdownInput();
    }

    @Override
    public void shutdownOutput() throws IOException {
        socket.shutdownOutput();
    }

    @Override
    public String toString() {
        // The wrapped socket's text gets the prefix, so a plain socket prints as
        // "CompressedSocket[addr=...]".
        return "Compressed" + socket.toString();
    }
}
