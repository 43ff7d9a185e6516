/*
 * Carries a file's name, path and full contents as a serializable object. The constructor records
 * the path and base name, readIn loads all the bytes into memory, and writeTo writes them to the
 * given stream and then closes that stream. writeTo has no data to write until readIn has run.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.util.Debug;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class FilePacket implements Serializable {

	private String name;
	private String fileNameWithPath;
	private byte[] data;

	public FilePacket(String fileNameWithPath) {
		this.fileNameWithPath = fileNameWithPath;
		try {
			File file = new File(fileNameWithPath);
			this.name = file.getName();
		} catch (Exception e) {
		}
	}

	public String getName() {
		return name;
	}

	public void readIn() {
		try {
			File file = new File(fileNameWithPath);
			data = new byte[(int)file.length()];
			try (FileInputStream in = new FileInputStream(file)) {
				in.read(data);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public void writeTo(OutputStream os) {
		try {
			os.write(data);
			os.close();
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public String getFileNameWithPath() {
		return fileNameWithPath;
	}

	public void setFileNameWithPath(String fileNameWithPath) {
		this.fileNameWithPath = fileNameWithPath;
	}
}
