/*
 * Serves a local firmware image through RemoteFile by reading sequentially from a FileInputStream
 * opened in the constructor, one readBytes call at a time, until an empty array marks end of file.
 * close releases the stream.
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
	private FileInputStream 	fis;
	private File 				fwImageFile;
	
	public RemoteFileImpl(File fl) throws FileNotFoundException {
		fwImageFile = fl;
		// Opens the file at once, so a missing file fails the constructor with
		// FileNotFoundException.
		fis = new FileInputStream(fwImageFile);
	}
	
	
	public void close() {
		try {
			if (fis != null) {
				fis.close();
			}
			fis = null;
		} catch(IOException e) {
		}
	}
	
	public byte[] readBytes(int count)  throws RemoteException {
		byte[] buf = new byte[count];
		byte[] ret = null;
		
		try {
			// One read may return fewer bytes than asked, so the length is checked. Example:
			// asking for 4096 with 1000 bytes left returns a 1000-byte array, and the next call
			// returns an empty array.
			int readCount = fis.read(buf);
			
			if (readCount == -1) {
				ret = new byte[0];
			} else if (readCount < count) {
				ByteArrayInputStream bis = new ByteArrayInputStream(buf);
				ret = new byte[readCount] ;
				bis.read(ret, 0, readCount );
			} else {
				ret = buf;
			}
			
		} catch (IOException e) {
			// Only the IOException's message is passed on; the cause is not attached.
			throw new RemoteException(e.getMessage());
		}
		return ret;

	}
	
	public void skip(long count) throws RemoteException {
	}

	@Override
	public String getImageFileName() {
		String fileName = null;
		// Absolute path of the image, or null when no file was given.
		if (this.fwImageFile != null) {
			fileName = this.fwImageFile.getAbsolutePath();
		} 
		return fileName;
	}

}
