/*
 * With its change status set, NodeEthernetLoopConfig.createTlvs writes a request for node
 * 10.0.0.1. The test skips the message header with a first TlvExtract, then checks with a second
 * one, from the header's end offset, which TLVs follow.
 */
package com.renrator.nms.tlv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class NodeEthernetLoopConfigTlvTest {

	private static final int NODE_IP = 0x0A000001;

	@Test
	public void getRequestCarriesTheStateLeaf() throws Exception {
		NodeSysConfig sc = new NodeSysConfig(NODE_IP);
		NodeEthernetLoopConfig config = new NodeEthernetLoopConfig();
		config.setChgStatus(1);

		TlvCreate tc = new TlvCreate(sc, new BytesBuffer(), 300000, 2, (byte) 0);
		assertTrue(config.createTlvs(NODE_IP, new ArrayList<InsertTlvStruct>(), tc, null));

		// A fresh BytesBuffer over the created byte array, so extraction reads exactly the encoded
		// bytes.
		BytesBuffer bb = new BytesBuffer(tc.getBb().getBuffer());
		TlvExtract headerExtract = new TlvExtract(bb, tc.getLength(), (short) 0, new ArrayList<ExtractTlvStruct>());
		assertTrue(headerExtract.startExtract());
		ArrayList<ExtractTlvStruct> group = new ArrayList<ExtractTlvStruct>();
		TlvExtract extract = new TlvExtract(bb, tc.getLength(), headerExtract.getOffset(), group);
		assertTrue(extract.startExtract());
		// Two entries, and the state TLV is the second, at index 1.
		assertEquals(2, extract.getNumTlvs());
		assertEquals(TlvConstants.NODE_ETH_LOOP_CONFIG_STATE_TLV, group.get(1).getTlvType());
	}
}
