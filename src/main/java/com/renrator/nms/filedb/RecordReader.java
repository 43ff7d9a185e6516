package com.renrator.nms.filedb;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * One record read from a RecordsFile.
 */
public class RecordReader {

	private final byte[] data;

	RecordReader(byte[] data) {
		this.data = data;
	}

	/**
	 * @return the object stored in the record
	 */
	public Object readObject() throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
