package com.renrator.nms.filedb;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A file of keyed records, each holding one serialized object. The file starts with a magic
 * number and the record count, followed by the records (key, data length, data). All records
 * are kept in memory; every change writes the file again.
 */
public class RecordsFile {

	private static final int MAGIC = 0x46544442; // "FTDB"

	private final RandomAccessFile file;
	private final Map<String, byte[]> records;

	/**
	 * Creates a new, empty records file. An existing file of that name is an error.
	 * @param dbPath the file
	 * @param initialSize the number of records expected at first
	 */
	public RecordsFile(String dbPath, int initialSize) throws IOException, RecordsFileException {
		File f = new File(dbPath);
		if (f.exists()) {
			throw new RecordsFileException("Database already exists: " + dbPath);
		}
		records = new LinkedHashMap<String, byte[]>(Math.max(initialSize, 1));
		file = new RandomAccessFile(f, "rw");
		writeFile();
	}

	/**
	 * Opens an existing records file.
	 * @param dbPath the file
	 * @param accessFlags the RandomAccessFile mode ("r", "rw", "rws" or "rwd")
	 */
	public RecordsFile(String dbPath, String accessFlags) throws IOException, RecordsFileException {
		File f = new File(dbPath);
		if (!f.exists()) {
			throw new RecordsFileException("Database not found: " + dbPath);
		}
		file = new RandomAccessFile(f, accessFlags);
		records = new LinkedHashMap<String, byte[]>();
		boolean opened = false;
		try {
			readFile();
			opened = true;
		} finally {
			if (!opened) {
				file.close();
			}
		}
	}

	private void readFile() throws IOException, RecordsFileException {
		file.seek(0);
		if (file.length() < 8 || file.readInt() != MAGIC) {
			throw new RecordsFileException("Not a records file");
		}
		int count = file.readInt();
		for (int i = 0; i < count; i++) {
			String key = file.readUTF();
			int len = file.readInt();
			if (len < 0 || len > file.length() - file.getFilePointer()) {
				throw new RecordsFileException("Corrupt record " + key);
			}
			byte[] data = new byte[len];
			file.readFully(data);
			records.put(key, data);
		}
	}

	private void writeFile() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(MAGIC);
		out.writeInt(records.size());
		for (Map.Entry<String, byte[]> e : records.entrySet()) {
			out.writeUTF(e.getKey());
			out.writeInt(e.getValue().length);
			out.write(e.getValue());
		}
		out.flush();
		file.seek(0);
		file.write(bytes.toByteArray());
		file.setLength(bytes.size());
	}

	/**
	 * Adds a record; its key must not be present yet.
	 */
	public synchronized void insertRecord(RecordWriter rw) throws RecordsFileException, IOException {
		if (records.containsKey(rw.getKey())) {
			throw new RecordsFileException("Key exists: " + rw.getKey());
		}
		records.put(rw.getKey(), rw.getData());
		writeFile();
	}

	/**
	 * Replaces the data of an existing record.
	 */
	public synchronized void updateRecord(RecordWriter rw) throws RecordsFileException, IOException {
		if (!records.containsKey(rw.getKey())) {
			throw new RecordsFileException("Key not found: " + rw.getKey());
		}
		records.put(rw.getKey(), rw.getData());
		writeFile();
	}

	/**
	 * Removes an existing record.
	 */
	public synchronized void deleteRecord(String key) throws RecordsFileException, IOException {
		if (records.remove(key) == null) {
			throw new RecordsFileException("Key not found: " + key);
		}
		writeFile();
	}

	/**
	 * @return the record of that key
	 */
	public synchronized RecordReader readRecord(String key) throws RecordsFileException, IOException {
		byte[] data = records.get(key);
		if (data == null) {
			throw new RecordsFileException("Key not found: " + key);
		}
		return new RecordReader(data);
	}

	/**
	 * @return the keys of all records, in the order they were added
	 */
	public synchronized Enumeration<String> enumerateKeys() {
		return Collections.enumeration(new java.util.ArrayList<String>(records.keySet()));
	}
}
