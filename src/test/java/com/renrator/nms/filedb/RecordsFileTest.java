/*
 * Exercises RecordsFile, a keyed store of objects in one file. One test inserts, updates and
 * deletes, then opens the file through a second handle and checks that only the changed key
 * remains. The other test checks that a duplicate insert, an update of an absent key and creating
 * over an existing file each throw RecordsFileException without disturbing the stored record.
 */
package com.renrator.nms.filedb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.junit.Test;

public class RecordsFileTest {

	/**
	 * Wraps a value under its key in a RecordWriter, the form that both insertRecord and
	 * updateRecord take.
	 */
	private static RecordWriter record(String key, Object value) throws Exception {
		RecordWriter rw = new RecordWriter(key);
		rw.writeObject(value);
		return rw;
	}

	@Test
	public void changesSurviveReopen() throws Exception {
		String path = new File(Files.createTempDirectory("filedb").toFile(), "alarms.db").getPath();
		// The constructor with an int creates the file, and the one with a mode string opens an
		// existing file, as the reopen below shows.
		RecordsFile db = new RecordsFile(path, 10);
		db.insertRecord(record("a", "first"));
		db.insertRecord(record("b", "second"));
		db.updateRecord(record("a", "changed"));
		db.deleteRecord("b");

		// The first handle is never closed, so its insert, update and delete must already be in
		// the file for this handle to see them.
		RecordsFile reopened = new RecordsFile(path, "rwd");
		List<String> keys = new ArrayList<String>();
		for (Enumeration<String> e = reopened.enumerateKeys(); e.hasMoreElements();) {
			keys.add(e.nextElement());
		}
		assertEquals(Collections.singletonList("a"), keys);
		assertEquals("changed", reopened.readRecord("a").readObject());
	}

	@Test
	public void rejectsDuplicateAndMissingKeys() throws Exception {
		String path = new File(Files.createTempDirectory("filedb").toFile(), "views.db").getPath();
		RecordsFile db = new RecordsFile(path, 10);
		db.insertRecord(record("a", 1));
		try {
			db.insertRecord(record("a", 2));
			fail("duplicate key accepted");
		} catch (RecordsFileException expected) {
		}
		try {
			db.updateRecord(record("missing", 3));
			fail("update of a missing key accepted");
		} catch (RecordsFileException expected) {
		}
		// Creating over an existing path must fail rather than empty the file, so the final read
		// still returns 1.
		try {
			new RecordsFile(path, 10);
			fail("existing file overwritten");
		} catch (RecordsFileException expected) {
		}
		assertEquals(1, db.readRecord("a").readObject());
	}
}
