package com.renrator.nms.filedb;

/**
 * Thrown when a records file is not in the expected format or a record key is missing or already
 * present.
 */
public class RecordsFileException extends Exception {

	public RecordsFileException(String msg) {
		super(msg);
	}
}
