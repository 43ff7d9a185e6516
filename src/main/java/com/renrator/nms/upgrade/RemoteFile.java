/*
 * Remote interface for reading a firmware image in chunks over RMI and reporting its file name.
 */
package com.renrator.nms.upgrade;

import java.io.Serializable;
import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteFile extends Remote, Serializable {
	public byte[] readBytes(int len) throws RemoteException;
	public void skip(long count) throws RemoteException;
	public String getImageFileName();
}
