/*
 * Checks that an SSID longer than 32 UTF-8 bytes is cut to 32 bytes when the VAP's TLVs are built.
 * The test encodes into a CpeTlvCreate buffer and then reads it back in two passes. The first
 * CpeTlvExtract reads the message header from offset 0. The second starts at the offset where the
 * first stopped and yields the VAP group, whose entries are checked.
 */
package com.renrator.nms.cpe.tlv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.cpe.tlv.BytesBuffer;
import com.renrator.nms.cpe.tlv.CpeSysConfig;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvCreate;
import com.renrator.nms.cpe.tlv.CpeTlvExtract;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;
import com.renrator.nms.cpe.tlv.InsertTlvStruct;

import java.util.ArrayList;

import org.junit.Test;

public class CpeVapConfigTlvTest {

	@Test
	public void accentedSsidIsSentWithinThe32ByteLimit() throws Exception {
		// 28 characters, 33 UTF-8 bytes
		CpeVapConfig vap = new CpeVapConfig();
		vap.setSSID("R\u00e9seau-\u00c9l\u00e8ve-Caf\u00e9-P\u00e2tisserie");
		CpeTlvCreate create = new CpeTlvCreate(new CpeSysConfig("S1"), new BytesBuffer(), 16384, 2, (byte) 1);

		assertTrue(vap.createTlvs(0, new ArrayList<InsertTlvStruct>(), create, null));

		BytesBuffer bb = new BytesBuffer(create.getBb().getBuffer());
		ArrayList<ExtractTlvStruct> header = new ArrayList<ExtractTlvStruct>();
		// The header and the group must be extracted separately, because the group pass needs the
		// offset the header pass ends at.
		CpeTlvExtract headerExtract = new CpeTlvExtract(bb, create.getLength(), (short) 0, header);
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		CpeTlvExtract groupExtract = new CpeTlvExtract(bb, create.getLength(), headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());

		ExtractTlvStruct ssid = group.get(1);
		assertEquals(CpeTlvConstants.CPE_VAP_SSID, ssid.getTlvType());
		assertEquals(32, ssid.getTlvLen());
		// Worked case: the name has 28 characters, five of them two-byte, so 28 + 5 = 33 bytes.
		// Cutting at 32 drops only the final one-byte 'e', so no multi-byte character is split.
		assertEquals("R\u00e9seau-\u00c9l\u00e8ve-Caf\u00e9-P\u00e2tisseri",
				new String(ssid.getEbb().getBuffer(), 0, ssid.getTlvLen(), "UTF-8"));
	}
}
