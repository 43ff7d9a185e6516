/*
 * Checks that startInsert returns false when a file entry, once compressed, needs more room than
 * the buffer length passed to ApTlvInsert.
 */
package com.renrator.nms.ap.tlv;

import static org.junit.Assert.assertFalse;

import java.util.ArrayList;

import org.junit.Test;

public class ApTlvInsertTest {

	@Test
	public void compressedEntryLargerThanTheSpaceLeftIsRefused() {
		ArrayList<InsertTlvStruct> tlvs = new ArrayList<InsertTlvStruct>();
		InsertTlvStruct head = new InsertTlvStruct();
		head.setTlvType(9371648);
		head.setTlvLen((short) 2);
		tlvs.add(head);
		InsertTlvStruct flag = new InsertTlvStruct();
		flag.setTlvType(9378816);
		flag.setTlvValueType((byte) 3);
		flag.setBTlvValue((byte) 1);
		tlvs.add(flag);
		// a 600-byte page compresses to 248 bytes, more than the 100-byte buffer has left
		byte[] page = new byte[600];
		for (int i = 0; i < page.length; i++)
			page[i] = (byte) ('a' + i % 26);
		InsertTlvStruct file = new InsertTlvStruct();
		// The entry carries raw bytes through setBinTlvValue, with its length set to the page's
		// 600.
		file.setTlvType(9378560);
		file.setTlvValueType((byte) 8);
		file.setTlvLen((short) page.length);
		file.setBinTlvValue(page);
		tlvs.add(file);

		BytesBuffer bb = new BytesBuffer();
		// The 100 passed here caps the bytes the insert may write, so the 248-byte compressed page
		// exceeds it and startInsert returns false.
		assertFalse(new ApTlvInsert(bb, (short) 0, 100, tlvs, 3, 2).startInsert());
	}
}
