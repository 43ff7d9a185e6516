/*
 * Round-trips NT manager settings through the AP TLV codec: ApNtMgrConfig writes its address, port
 * and password into an ApTlvCreate buffer, two ApTlvExtract passes split that buffer into the
 * outer header and the group's entries, and a fresh ApNtMgrConfig parses the entries back. The
 * header pass must run first, because its end offset is where the group pass starts.
 */
package com.renrator.nms.ap.tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class ApNtMgrConfigTlvTest {

	@Test
	public void ntManagerSettingsAreParsedBackByTheApCodec() throws Exception {
		ApSysConfig apSc = new ApSysConfig();
		// createTlvs records its change flag on this module manager, which the assertion after the
		// create call reads.
		apSc.setApMm(new ApModuleManager());
		ApNtMgrConfig source = new ApNtMgrConfig();
		source.setNtMgrIpAddress("127.0.0.1");
		source.setNtMgrPort(26000);
		source.setNtMgrPassword("secret");

		// The 64000 limit leaves far more room than the three settings need, so createTlvs is
		// expected to return true.
		ApTlvCreate tc = new ApTlvCreate(apSc, new BytesBuffer(), 64000, 2, (byte) 1);
		assertTrue(source.createTlvs(0, new ArrayList<InsertTlvStruct>(), tc, null));
		// the AP is told to pass the change to its NT manager module on commit
		assertEquals(0x2000, apSc.getApMm().getChgStatus() & 0x2000);

		BytesBuffer bb = new BytesBuffer(tc.getBb().getBuffer());
		ArrayList<ExtractTlvStruct> header = new ArrayList<ExtractTlvStruct>();
		ApTlvExtract headerExtract = new ApTlvExtract(bb, tc.getLength(), (short) 0, header);
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		ApTlvExtract groupExtract = new ApTlvExtract(bb, tc.getLength(), headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());

		ApNtMgrConfig target = new ApNtMgrConfig();
		ApTlvParser tp = new ApTlvParser(apSc, null, null, 0);
		// The parser is given the entry count the group pass found before it walks the group list.
		tp.setNumTlvs(groupExtract.getNumTlvs());
		target.parseTlvs(0, group, tp, null);

		assertEquals("127.0.0.1", target.getNtMgrIpAddress());
		assertEquals(26000, target.getNtMgrPort());
		assertEquals("secret", target.getNtMgrPassword());
		// The parsed target carries no pending change status.
		assertEquals(0, target.getChgStatus());
	}
}
