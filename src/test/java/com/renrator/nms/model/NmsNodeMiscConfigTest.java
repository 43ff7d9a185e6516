/*
 * Checks that validateNodeMiscConfig refuses an edited display name longer than 32 characters. It
 * reports this through a failed NmsResult whose message states the limit, while the node keeps a
 * short current name.
 */
package com.renrator.nms.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.tlv.NodeSysConfig;

import org.junit.Test;

public class NmsNodeMiscConfigTest {

	@Test
	public void newNameLongerThan32CharactersIsRefused() {
		NodeSysConfig current = new NodeSysConfig(0x0A000001);
		current.getNmc().setDispName("node1");
		NmsNode node = new NmsNode(0x0A000001);
		node.setNodeSysConfig(current);

		NodeSysConfig edited = new NodeSysConfig(0x0A000001);
		// The text is exactly 33 characters long, one past the limit.
		edited.getNmc().setDispName("a name of thirty-three characters");
		NmsResult result = node.validateNodeMiscConfig(edited);

		assertFalse(result.getReturnStatus());
		assertTrue(result.getReturnMessage().contains("32 characters or less"));
	}
}
