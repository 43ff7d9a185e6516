/*
 * Round-trips a gateway server group through the TLV code: createTlvs writes a group with add flag
 * 1 and a primary server IP on TLV version 1, two TlvExtract passes read first the header and then
 * the group's TLVs from the written bytes, and parseTlvs fills a fresh GatewayServerConfig that
 * must report the same primary IP.
 */
package com.renrator.nms.tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class GatewayServerConfigTlvTest {

	private static final int NODE_IP = 0x0A000001;

	@Test
	public void groupAddedOnTlvVersion1IsParsedBackWithItsPrimaryServerIp() throws Exception {
		NodeSysConfig sc = new NodeSysConfig(NODE_IP);
		sc.getOc().setTlvVersion(1);
		GatewayServerConfig source = new GatewayServerConfig();
		source.setAddFlag((byte) 1);
		source.setGrpId((byte) 1);
		source.setGrpName("mesh-gw");
		source.setNumIntf((byte) 0);
		source.setKeyFlag((byte) 0);
		source.setGwSrvPriIp(0x0A000002);

		TlvCreate tc = new TlvCreate(sc, new BytesBuffer(), 300000, 2, (byte) 1);
		assertTrue(source.createTlvs(NODE_IP, new ArrayList<InsertTlvStruct>(), tc, null));

		BytesBuffer bb = new BytesBuffer(tc.getBb().getBuffer());
		ArrayList<ExtractTlvStruct> header = new ArrayList<ExtractTlvStruct>();
		TlvExtract headerExtract = new TlvExtract(bb, tc.getLength(), (short) 0, header);
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		// The group extract starts at the offset where the header extract stopped, so the header
		// pass must run first.
		TlvExtract extract = new TlvExtract(bb, tc.getLength(), headerExtract.getOffset(), group);
		assertTrue(extract.startExtract());

		GatewayServerConfig target = new GatewayServerConfig();
		TlvParser tp = new TlvParser(sc, null, null, 0);
		tp.setNumTlvs(extract.getNumTlvs());
		target.parseTlvs(NODE_IP, group, tp, (byte) 1);

		assertEquals(0x0A000002, target.getGwSrvPriIp());
	}
}
