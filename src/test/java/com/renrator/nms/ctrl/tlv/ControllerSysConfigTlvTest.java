/*
 * Tests the controller TLV codec without a device. Messages are built with ControllerTlvCreate or
 * ControllerTlvInsert and read back in two ControllerTlvExtract passes: one over the header from
 * offset 0, then one over the group from the offset the first pass reached. Group entries are
 * parsed with a ControllerTlvParser whose TLV count is taken from the second pass. The cases cover
 * a country code set, a get request built from change bits, a misc group with an unknown reset
 * reason, and the addresses in a redundancy set.
 */
package com.renrator.nms.ctrl.tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.ctrl.tlv.data.ControllerMiscConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerModuleMgr;
import com.renrator.nms.ctrl.tlv.data.ControllerRedundancyConfig;

import java.util.ArrayList;

import org.junit.Test;

public class ControllerSysConfigTlvTest {

	/** Encodes the controller-wide group of a set request and extracts it again. */
	private static ControllerSysConfig roundTrip(ControllerSysConfig source, byte reqType) throws Exception {
		// In these tests a reqType of 1 builds a set request and 0 a get request.
		ControllerTlvCreate tc = new ControllerTlvCreate(source, new BytesBuffer(), 64000, 2, reqType);
		assertTrue(source.createTlvs(source.getCUniqueId(), new ArrayList<InsertTlvStruct>(), tc, null));
		BytesBuffer bb = new BytesBuffer(tc.getBb().getBuffer());
		int length = tc.getLength();

		ArrayList<ExtractTlvStruct> header = new ArrayList<ExtractTlvStruct>();
		ControllerTlvExtract headerExtract = new ControllerTlvExtract(bb, length, (short) 0, header);
		assertTrue(headerExtract.startExtract());
		assertEquals(-917504, header.get(0).getTlvType());
		assertEquals(2, header.get(0).getTlvLen());

		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		ControllerTlvExtract groupExtract = new ControllerTlvExtract(bb, length, headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());
		assertEquals(ControllerTlvConstants.CTRL_INFO_TLV, group.get(0).getTlvType());

		// A fresh target with the same unique id receives the parsed values, so nothing read back
		// can come from source.
		ControllerSysConfig target = new ControllerSysConfig(source.getCUniqueId(), 0, 1);
		ControllerTlvParser tp = new ControllerTlvParser(target, null, null, 0);
		// The parser is given the group's TLV count before parseTlvs runs.
		tp.setNumTlvs(groupExtract.getNumTlvs());
		target.parseTlvs(length, group, tp, null);
		return target;
	}

	@Test
	public void countryCodeSetIsParsedBackByTheControllerCodec() throws Exception {
		ControllerSysConfig source = new ControllerSysConfig(7, 0x0A000001, 1);
		// createTlvs records the change in this module manager, which the last assertion checks,
		// so it must exist before the round trip.
		source.setCtrlMm(new ControllerModuleMgr());
		source.setRadioCountryCode("0840");

		ControllerSysConfig target = roundTrip(source, (byte) 1);

		// Worked case: "0840" is set and "840" comes back, so the leading zero is not kept.
		assertEquals("840", target.getRadioCountryCode());
		// a code read from the controller is not a pending change
		assertEquals(0, target.getChgStatus());
		// the set asks the controller manager module to apply it on commit
		assertEquals(4, source.getCtrlMm().getChgStatus() & 4);
	}

	@Test
	public void getRequestAsksOneEntryPerChangeBitAndClearsThem() throws Exception {
		ControllerSysConfig source = new ControllerSysConfig(7, 0x0A000001, 1);
		source.setCtrlMm(new ControllerModuleMgr());
		// Three change bits are set, so the group carries its header plus one entry per bit, four
		// in all, in the order neighbor, AP, country code; building the request clears the bits.
		source.setChgStatus(ControllerTlvConstants.CTRL_NEIGHBOR_INFO_FLAG | ControllerTlvConstants.CTRL_AP_INFO_FLAG
				| ControllerTlvConstants.CTRL_RADIO_COUNTRY_CODE_FLAG);
		ControllerTlvCreate tc = new ControllerTlvCreate(source, new BytesBuffer(), 64000, 2, (byte) 0);

		assertTrue(source.createTlvs(7, new ArrayList<InsertTlvStruct>(), tc, null));

		BytesBuffer bb = new BytesBuffer(tc.getBb().getBuffer());
		ArrayList<ExtractTlvStruct> tlvs = new ArrayList<ExtractTlvStruct>();
		ControllerTlvExtract headerExtract = new ControllerTlvExtract(bb, tc.getLength(), (short) 0, tlvs);
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		ControllerTlvExtract groupExtract = new ControllerTlvExtract(bb, tc.getLength(), headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());
		assertEquals(4, groupExtract.getNumTlvs());
		assertEquals(ControllerTlvConstants.CTRL_NEIGHBOR_INFO_TLV, group.get(1).getTlvType());
		assertEquals(ControllerTlvConstants.CTRL_AP_INFO_TLV, group.get(2).getTlvType());
		assertEquals(ControllerTlvConstants.CTRL_RADIO_COUNTRY_CODE_TLV, group.get(3).getTlvType());
		assertEquals(0, source.getChgStatus());
	}

	@Test
	public void unknownResetReasonStillParsesTheRestOfTheMiscGroup() throws Exception {
		// a controller's misc group: reset reason 7 (no description for it), then the model number
		ArrayList<InsertTlvStruct> tlvs = new ArrayList<InsertTlvStruct>();
		// Three entries: a misc group header whose length is set to 3, the same count passed to
		// ControllerTlvInsert, then the reset reason and the model number as value type 1.
		for (int i = 0; i < 3; i++) {
			tlvs.add(new InsertTlvStruct());
		}
		tlvs.get(0).setTlvType(ControllerTlvConstants.CTRL_MISC_TLV);
		tlvs.get(0).setTlvValueType((byte) 0);
		tlvs.get(0).setTlvLen((short) 3);
		tlvs.get(1).setTlvType(ControllerTlvConstants.CTRL_MISC_RESET_REASON);
		tlvs.get(1).setTlvValueType((byte) 1);
		tlvs.get(1).setITlvValue(7);
		tlvs.get(2).setTlvType(ControllerTlvConstants.CTRL_MISC_NODE_INT_MODEL_NO);
		tlvs.get(2).setTlvValueType((byte) 1);
		tlvs.get(2).setITlvValue(2008);
		BytesBuffer out = new BytesBuffer();
		ControllerTlvInsert insert = new ControllerTlvInsert(out, (short) 0, 64000, tlvs, 3, 2);
		assertTrue(insert.startInsert());

		BytesBuffer bb = new BytesBuffer(out.getBuffer());
		// getOffsetLength gives the length written, which both extraction passes use.
		int length = insert.getOffsetLength();
		ControllerTlvExtract headerExtract = new ControllerTlvExtract(bb, length, (short) 0, new ArrayList<ExtractTlvStruct>());
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		ControllerTlvExtract groupExtract = new ControllerTlvExtract(bb, length, headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());

		ControllerSysConfig target = new ControllerSysConfig(7, 0, 1);
		ControllerTlvParser tp = new ControllerTlvParser(target, null, null, 0);
		tp.setNumTlvs(groupExtract.getNumTlvs());
		ControllerMiscConfig misc = new ControllerMiscConfig();
		// The misc group is parsed on its own, not through ControllerSysConfig.parseTlvs.
		misc.parseTlvs(7, group, tp, null);

		assertEquals(7, misc.getResetReason());
		// Reason 7 has no text of its own, so the unknown-reason entry of fieldDescriptions is
		// expected, and the model number after it must still be read.
		assertEquals(ControllerMiscConfig.fieldDescriptions[ControllerMiscConfig.FT_RESET_REASON_UNKNOWN], misc.getResetReasonStr());
		assertEquals(2008, misc.getIntModelNo());
	}

	@Test
	public void redundancySetCarriesEachAddressOnce() throws Exception {
		ControllerSysConfig source = new ControllerSysConfig(7, 0x0A000001, 1);
		source.setCtrlMm(new ControllerModuleMgr());
		ControllerRedundancyConfig redundancy = new ControllerRedundancyConfig();
		redundancy.setPriIpAddress(0x0A000002);
		redundancy.setSecIpAddress(0x0A000003);
		redundancy.setChgStatus(1);
		ControllerTlvCreate tc = new ControllerTlvCreate(source, new BytesBuffer(), 64000, 2, (byte) 1);

		assertTrue(redundancy.createTlvs(7, new ArrayList<InsertTlvStruct>(), tc, null));

		BytesBuffer bb = new BytesBuffer(tc.getBb().getBuffer());
		ControllerTlvExtract headerExtract = new ControllerTlvExtract(bb, tc.getLength(), (short) 0, new ArrayList<ExtractTlvStruct>());
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		ControllerTlvExtract groupExtract = new ControllerTlvExtract(bb, tc.getLength(), headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());
		// header, server type, vrrp id, primary, secondary and state
		assertEquals(6, groupExtract.getNumTlvs());
		assertEquals(ControllerTlvConstants.REDUNDANCY_PRI_IPADDR_TLV, group.get(3).getTlvType());
		// Each address is read back as an int from its own entry, at positions 3 and 4 of the six.
		assertEquals(0x0A000002, group.get(3).getEbb().removeInt());
		assertEquals(ControllerTlvConstants.REDUNDANCY_SEC_IPADDR_TLV, group.get(4).getTlvType());
		assertEquals(0x0A000003, group.get(4).getEbb().removeInt());
	}
}
