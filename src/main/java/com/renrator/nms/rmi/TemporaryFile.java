package com.renrator.nms.rmi;

import java.io.FileOutputStream;

/**
 * A file being uploaded in packets by LargeFilePacket: the temporary file written so far, its open
 * stream, and the name it gets once complete.
 */
public class TemporaryFile {

	private String fileName;
	private String originalFileName;
	private FileOutputStream fos;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}

	public FileOutputStream getFos() {
		return fos;
	}

	public void setFos(FileOutputStream fos) {
		this.fos = fos;
	}
}
