package com.renrator.nms.upgrade;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;

/**
 * Reads sequentially from a stream opened in the constructor, so a missing file fails when the
 * object is built.
 */
public class RemoteFileImpl implements RemoteFile, Serializable
{
	private File fwImageFile;
	private FileInputStream fis;

	public RemoteFileImpl(File fwImageFile) throws FileNotFoundException
	{
		this.fwImageFile = fwImageFile;
		fis = new FileInputStream(fwImageFile);
	}

	/**
	 * Read length bytes and returns the resulting byte array.
	 *
	 * @param length - the number of bytes to read.
	 * @return the read data in a byte array.
	 */
	public byte[] readBytes(int length) throws RemoteException
	{
		// Returns an empty array at end of file and a trimmed copy on a short read, so the array
		// length always equals the bytes read.
		byte[] b = new byte[length];
		try
		{
			int size = fis.read(b);
			if(size == -1)
			{
				//end of file reached
				return new byte[0];
			}
			else
			{
				if(size < length)
				{
					ByteArrayInputStream strm = new ByteArrayInputStream(b);
					byte[] tmpBytes = new byte[size];
					strm.read(tmpBytes, 0, size);
					return tmpBytes;
				}
				else
				{
					return b;
				}
			}
		}
		catch(IOException e)
		{
			throw new RemoteException(e.getMessage());
		}
	}

	public void skip(long pos) throws RemoteException
	{
		//not implemented, does nothing
	}
}
