package com.renrator.smt.transport;

/**
 * Interface to allow registered listeners to receive the 
 * returned messages from MR's.
 * 
 */
public interface FtConnectionListener {
	
	/**
	 * All three callbacks run while the connection holds its listener lock.
	 */
	public void messageReceived(FtConnection connection, FtMsgHeader header, FtMsgBody body);
	
	public void connectionException(FtConnection connection, Exception exception);
	
	public void connectionClosed(FtConnection connection);
}
