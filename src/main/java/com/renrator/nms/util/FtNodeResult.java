package com.renrator.nms.util;

import com.renrator.nms.mnmtransport.FtConnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

/**
 * One connect attempt made by PingNmsIpAddressUtil: the address tried, its channel, when the
 * connect started and finished, and the failure if there was one.
 */
class FtNodeResult {

	InetSocketAddress address;
	SocketChannel channel;
	IOException failure;
	long connectStart;
	long connectFinish = 0;
	/** Set once the outcome has been read. */
	boolean shown = false;

	/** A node or server address, tried on the management port. */
	FtNodeResult(String host) {
		this(host, FtConnection.MNU_PORT);
	}

	FtNodeResult(String host, int port) {
		address = new InetSocketAddress(host, port);
	}

	/** True when the connection was made; the outcome counts as shown afterwards. */
	boolean result() {
		shown = true;
		return failure == null && connectFinish != 0;
	}
}
