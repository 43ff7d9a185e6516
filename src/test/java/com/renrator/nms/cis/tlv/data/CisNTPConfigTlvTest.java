/*
 * Round-trips NTP state and server address through the CIS TLV codec: CisNTPConfig writes into a
 * CisTlvCreate buffer, one CisTlvExtract pass reads the outer header and a second, starting at the
 * header's end offset, reads the group entries, and a fresh CisNTPConfig parses them back.
 */
package com.renrator.nms.cis.tlv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.cis.tlv.BytesBuffer;
import com.renrator.nms.cis.tlv.CisSysConfig;
import com.renrator.nms.cis.tlv.CisTlvCreate;
import com.renrator.nms.cis.tlv.CisTlvExtract;
import com.renrator.nms.cis.tlv.CisTlvParser;
import com.renrator.nms.cis.tlv.ExtractTlvStruct;
import com.renrator.nms.cis.tlv.InsertTlvStruct;

import java.util.ArrayList;

import org.junit.Test;

public class CisNTPConfigTlvTest {

	@Test
	public void ntpSettingsAreParsedBackByTheCisCodec() throws Exception {
		CisSysConfig cSc = new CisSysConfig(5, 0x0A000002, 1);
		cSc.initCisSysConfig();
		// The codec calls below take this config, so its TLV version is set before them.
		cSc.getCisMiscConfig().setTlvVersion(10);
		CisNTPConfig source = new CisNTPConfig();
		source.setNtpState((byte) 1);
		source.setNtpServerIP(0x7F000001);

		// The 64000 limit leaves ample room, so createTlvs is expected to return true.
		CisTlvCreate tc = new CisTlvCreate(cSc, new BytesBuffer(), 64000, 2, (byte) 1);
		assertTrue(source.createTlvs(0, new ArrayList<InsertTlvStruct>(), tc, null));

		BytesBuffer bb = new BytesBuffer(tc.getBb().getBuffer());
		ArrayList<ExtractTlvStruct> header = new ArrayList<ExtractTlvStruct>();
		CisTlvExtract headerExtract = new CisTlvExtract(bb, tc.getLength(), (short) 0, header);
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		CisTlvExtract groupExtract = new CisTlvExtract(bb, tc.getLength(), headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());

		CisNTPConfig target = new CisNTPConfig();
		CisTlvParser tp = new CisTlvParser(cSc, null, null, 0);
		// The parser is given the entry count the group pass found before it walks the group list.
		tp.setNumTlvs(groupExtract.getNumTlvs());
		target.parseTlvs(0, group, tp, null);

		assertEquals(1, target.getNtpState());
		assertEquals(0x7F000001, target.getNtpServerIP());
	}
}
