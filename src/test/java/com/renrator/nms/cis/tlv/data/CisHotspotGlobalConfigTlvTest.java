/*
 * Tests CisHotspotGlobalConfig's black scan channel list through the CIS TLV codec. The first test
 * makes createTlvs fail on an 8-byte buffer and checks that the pending channel is still written
 * on the next create into a large buffer and parsed back by a fresh config. The second removes and
 * re-adds a channel before any send and checks that it goes out with operation mode 1 and stays in
 * the list once. Both run the header extract first and start the group extract at its end offset.
 */
package com.renrator.nms.cis.tlv.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

public class CisHotspotGlobalConfigTlvTest {

	@Test
	public void blackChannelIsStillSentAfterAFullBuffer() throws Exception {
		CisSysConfig cSc = new CisSysConfig(5, 0x0A000002, 1);
		cSc.initCisSysConfig();
		cSc.getCisMiscConfig().setTlvVersion(10);
		CisHotspotGlobalConfig source = new CisHotspotGlobalConfig();
		source.addBlackScanChannel((byte) 1, (short) 36);

		// An 8-byte limit is too small for the group, so createTlvs returns false; this failed
		// attempt must not count the channel as sent.
		CisTlvCreate full = new CisTlvCreate(cSc, new BytesBuffer(), 8, 2, (byte) 1);
		assertFalse(source.createTlvs(0, new ArrayList<InsertTlvStruct>(), full, null));

		// The same source is created again; the failed attempt above must have left its channel
		// still to send.
		CisTlvCreate tc = new CisTlvCreate(cSc, new BytesBuffer(), 64000, 2, (byte) 1);
		assertTrue(source.createTlvs(0, new ArrayList<InsertTlvStruct>(), tc, null));

		BytesBuffer bb = new BytesBuffer(tc.getBb().getBuffer());
		ArrayList<ExtractTlvStruct> header = new ArrayList<ExtractTlvStruct>();
		CisTlvExtract headerExtract = new CisTlvExtract(bb, tc.getLength(), (short) 0, header);
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		CisTlvExtract groupExtract = new CisTlvExtract(bb, tc.getLength(), headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());

		CisHotspotGlobalConfig target = new CisHotspotGlobalConfig();
		CisTlvParser tp = new CisTlvParser(cSc, null, null, 0);
		// The parser is given the entry count the group pass found before it walks the group list.
		tp.setNumTlvs(groupExtract.getNumTlvs());
		target.parseTlvs(0, group, tp, null);

		assertEquals(1, target.getBlackScanChannels().size());
		assertEquals(36, target.getBlackScanChannels().get(0).getChannelNumber());
	}

	@Test
	public void channelRemovedAndAddedAgainIsSentAsAdded() throws Exception {
		CisSysConfig cSc = new CisSysConfig(5, 0x0A000002, 1);
		cSc.initCisSysConfig();
		cSc.getCisMiscConfig().setTlvVersion(10);
		CisHotspotGlobalConfig source = new CisHotspotGlobalConfig();
		source.addBlackScanChannel((byte) 1, (short) 36, true);
		// Removing and re-adding before any send must leave one entry whose operation is add, not
		// a remove followed by an add.
		source.removeBlackScanChannel((byte) 1, (short) 36);
		source.addBlackScanChannel((byte) 1, (short) 36);

		CisTlvCreate tc = new CisTlvCreate(cSc, new BytesBuffer(), 64000, 2, (byte) 1);
		assertTrue(source.createTlvs(0, new ArrayList<InsertTlvStruct>(), tc, null));

		BytesBuffer bb = new BytesBuffer(tc.getBb().getBuffer());
		ArrayList<ExtractTlvStruct> header = new ArrayList<ExtractTlvStruct>();
		CisTlvExtract headerExtract = new CisTlvExtract(bb, tc.getLength(), (short) 0, header);
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		CisTlvExtract groupExtract = new CisTlvExtract(bb, tc.getLength(), headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());

		// the last of the mode, channel and operation-mode triple
		assertEquals(1, group.get(3).getEbb().removeByte());
		// The remove and re-add collapse into a single list entry.
		assertEquals(1, source.getBlackScanChannels().size());
	}
}
