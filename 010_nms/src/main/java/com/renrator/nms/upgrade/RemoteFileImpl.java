/*
 * Serves a file's bytes in chunks whose size the caller chooses, reading through a FileInputStream
 * opened in the constructor, so the file must exist when the object is built. close releases the
 * stream and sets it to null, so repeated calls do nothing.
 */
package com.renrator.nms.upgrade;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.rmi.RemoteException;

public class RemoteFileImpl implements RemoteFile, Serializable {

    private File fwImageFile;
    private FileInputStream fis;

    public RemoteFileImpl(File file) throws FileNotFoundException {
	this.fwImageFile = file;
	fis = new FileInputStream(file);
    }

    public void close() {
	try {
	    if (fis != null)
		fis.close();
	    fis = null;
	} catch (IOException e) {
	    //do nothing
	}
    }

    public byte[] readBytes(int bytesToRead) throws RemoteException {
	byte[] bytes = new byte[bytesToRead];
	try {
	    // A single read may return fewer bytes than requested, and -1 means end of file, which
	    // yields an empty array.
	    int bytesRead = fis.read(bytes);
	    if (bytesRead == -1)
		return new byte[0];
	    // Copies the filled prefix into an array of exact length; for example, asking for 32768
	    // bytes and receiving 1000 returns a 1000-byte array.
	    if (bytesRead < bytesToRead) {
		ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
		byte[] temp = new byte[bytesRead];
		bais.read(temp, 0, bytesRead);
		return temp;
	    }

	} catch (IOException e) {
	    // Only the message of the IOException is carried into the RemoteException.
	    throw new RemoteException(e.getMessage());
	}
	return bytes;
    }

    public void skip(long skip) throws RemoteException {


    }
}
