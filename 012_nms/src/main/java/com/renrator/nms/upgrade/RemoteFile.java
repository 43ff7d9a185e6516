package com.renrator.nms.upgrade;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * RMI interface for reading a file in chunks through successive readBytes calls.
 */
public interface RemoteFile extends Remote
{
	/**
	 * Read length bytes and returns the resulting byte array.
	 *
	 * @param length - the number of bytes to read.
	 * @return the read data in a byte array.
	 */
	public byte[] readBytes(int length) throws RemoteException;

	/**
	 * Move the internal pointer to a particular place in a file.
	 *
	 * @param pos - the position to move to,
	 * @throws RemoteException - Generic communication error
	 */
	public void skip(long pos) throws RemoteException;

}
