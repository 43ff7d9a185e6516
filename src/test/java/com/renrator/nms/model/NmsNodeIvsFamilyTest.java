/*
 * Checks isNodeIVSFamily against product sub-IDs. 257 and 258 count, while the neighbors 256 and
 * 259 and the value 1 do not, which fixes both edges of the range.
 */
package com.renrator.nms.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.tlv.NodeSysConfig;

import org.junit.Test;

public class NmsNodeIvsFamilyTest {

	/**
	 * The config and the node share one address, so the node reads the sub-ID from its own system
	 * configuration.
	 */
	private static NmsNode nodeWithSubId(int prodSubId) {
		NodeSysConfig sc = new NodeSysConfig(0x0A000001);
		sc.getNmc().setProdSubId(prodSubId);
		NmsNode node = new NmsNode(0x0A000001);
		node.setNodeSysConfig(sc);
		return node;
	}

	@Test
	public void onlySubIds257And258AreIvsFamily() {
		assertFalse(nodeWithSubId(256).isNodeIVSFamily());
		assertTrue(nodeWithSubId(257).isNodeIVSFamily());
		assertTrue(nodeWithSubId(258).isNodeIVSFamily());
		assertFalse(nodeWithSubId(259).isNodeIVSFamily());
		assertFalse(nodeWithSubId(1).isNodeIVSFamily());
	}
}
