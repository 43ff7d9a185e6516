/*
 * Feeds CpeMiscConfig a group of three TLVs: the misc group TLV, a reset reason of 6 and a memory
 * size of 64. It checks that reason 6 reads as "Unknown reason" and that the memory size after it
 * is still parsed.
 */
package com.renrator.nms.cpe.tlv.data;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.cpe.tlv.BytesBuffer;
import com.renrator.nms.cpe.tlv.CpeTlvConstants;
import com.renrator.nms.cpe.tlv.CpeTlvParser;
import com.renrator.nms.cpe.tlv.ExtractTlvStruct;

import java.util.ArrayList;

import org.junit.Test;

public class CpeMiscConfigTlvTest implements CpeTlvConstants {

	@Test
	public void resetReasonAboveTheKnownCodesReadsAsUnknownAndLaterValuesStillParse() throws Exception {
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		// The group's first TLV is the misc TLV itself and carries no value buffer.
		group.add(tlv(CPE_MISC_TLV, null));
		BytesBuffer reason = new BytesBuffer();
		reason.appendInt(6);
		group.add(tlv(CPE_RESET_REASON_TLV, reason));
		BytesBuffer memSize = new BytesBuffer();
		memSize.appendInt(64);
		group.add(tlv(CPE_MEM_SIZE_TLV, memSize));
		CpeTlvParser parser = new CpeTlvParser(null, null, null, 0);
		// The parser is told the group's TLV count, 3, before parseTlvs walks the list.
		parser.setNumTlvs((short) group.size());

		CpeMiscConfig misc = new CpeMiscConfig();
		misc.parseTlvs(1, group, parser, null);

		assertEquals(6, misc.getResetReason());
		assertEquals("Unknown reason", misc.getResetReasonStr());
		assertEquals(64, misc.getNodeMemSize());
	}

	/**
	 * Pairs a TLV type with its value buffer, which may be null, in the struct the parser reads.
	 */
	private static ExtractTlvStruct tlv(int type, BytesBuffer value) {
		ExtractTlvStruct tlv = new ExtractTlvStruct();
		tlv.setTlvType(type);
		tlv.setEbb(value);
		return tlv;
	}
}
