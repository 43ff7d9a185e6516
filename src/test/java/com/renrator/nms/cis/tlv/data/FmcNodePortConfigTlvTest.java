/*
 * Round-trips the per-port settings of one mobile node's FmcNodePortConfig through the CIS TLV
 * codec with TLV version 2. The source is built for serial MOB00000011 with two ports and its
 * second port turned off. A target built the same way parses the entries back, and each port must
 * keep its own enable value.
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

public class FmcNodePortConfigTlvTest {

	@Test
	public void newPortConfigIsParsedBackPerPort() throws Exception {
		CisSysConfig cSc = new CisSysConfig(5, 0x0A000002, 1);
		cSc.initCisSysConfig();
		// Version 2 is set before any codec call, since the create and parse below take this
		// config.
		cSc.getCisMiscConfig().setTlvVersion(2);
		FmcNodePortConfig source = new FmcNodePortConfig("MOB00000011", 2);
		source.getNodePortConfigs()[1].setPortEnable((byte) 0);

		CisTlvCreate tc = new CisTlvCreate(cSc, new BytesBuffer(), 64000, 2, (byte) 1);
		assertTrue(source.createTlvs(0, new ArrayList<InsertTlvStruct>(), tc, null));

		BytesBuffer bb = new BytesBuffer(tc.getBb().getBuffer());
		ArrayList<ExtractTlvStruct> header = new ArrayList<ExtractTlvStruct>();
		CisTlvExtract headerExtract = new CisTlvExtract(bb, tc.getLength(), (short) 0, header);
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		CisTlvExtract groupExtract = new CisTlvExtract(bb, tc.getLength(), headerExtract.getOffset(), group);
		assertTrue(groupExtract.startExtract());

		// The target is built with the same serial and port count as the source, so its port array
		// has a slot for each port parsed.
		FmcNodePortConfig target = new FmcNodePortConfig("MOB00000011", 2);
		CisTlvParser tp = new CisTlvParser(cSc, null, null, 0);
		tp.setNumTlvs(groupExtract.getNumTlvs());
		target.parseTlvs(0, group, tp, null);

		// Port 0 keeps the 1 a new config gives it, while port 1 keeps the 0 set on the source.
		assertEquals(1, target.getNodePortConfigs()[0].getPortEnable());
		assertEquals(0, target.getNodePortConfigs()[1].getPortEnable());
	}
}
