package com.renrator.nms.filedb;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Builds one record of a RecordsFile: a key and the serialized form of an object.
 */
public class RecordWriter {

	private final String key;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public RecordWriter(String key) {
		this.key = key;
	}

	/**
	 * Serializes the object as this record's data (replacing any data written before).
	 */
	public void writeObject(Object o) throws IOException {
		out.reset();
		ObjectOutputStream oos = new ObjectOutputStream(out);
		oos.writeObject(o);
		oos.flush();
	}

	String getKey() {
		return key;
	}

	byte[] getData() {
		return out.toByteArray();
	}
}
