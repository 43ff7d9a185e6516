package com.renrator.smt.transport;

/**
 * handler for {@link java.nio.channels.SelectionKey#OP_CONNECT} events
 * on a {@link java.nio.channels.SocketChannel}.
 */
public interface FtConnectorSelectorHandler extends FtSelectorHandler
{
	/**
	 * handle a connect event, finishing the connection with the
	 * remote peer.
	 */
	public void handleConnect();
}
