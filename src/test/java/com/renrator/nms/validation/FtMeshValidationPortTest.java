/*
 * Builds a node whose current configuration has a bridge group holding port 1 of this node, then
 * validates an edited configuration of four ports numbered 1 to 4. With only port 1 enabled it
 * passes, and enabling port 2 as well makes it fail.
 */
package com.renrator.nms.validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.BridgeGroupConfig;
import com.renrator.nms.tlv.NodeSysConfig;

import org.junit.Test;

public class FtMeshValidationPortTest {

	private static final int NODE_IP = 0x0A000001;

	@Test
	public void nonBridgePortMayBeDisabledButNotEnabled() {
		// a bridge group on port 1 of this node
		NodeSysConfig current = new NodeSysConfig(NODE_IP);
		BridgeGroupConfig group = new BridgeGroupConfig();
		group.setAddFlag((byte) 1);
		group.addIntf((byte) 0);
		group.setIntfAddFlag(0, (byte) 1);
		group.setIntfNodeIp(0, NODE_IP);
		group.setIntfPortNum(0, (byte) 1);
		current.getMc().getBridgeGroupConfig().add(group);
		NmsNode node = new NmsNode(NODE_IP, current);

		NodeSysConfig edited = new NodeSysConfig(NODE_IP);
		for (int i = 0; i < 4; i++) {
			// Silk-screen indexes run 1 to 4 for entries 0 to 3, so entry 0 is the bridged port 1.
			edited.getIm()[i].setSilkScreenIfIndex((byte) (i + 1));
			edited.getIm()[i].setPortEnable((byte) (i == 0 ? 1 : 0));
		}
		assertTrue(FtMeshValidation.validateNmsNode(node, edited, 4, true, false).isStatus());

		// Entry 1 carries silk-screen index 2, a port outside the bridge group.
		edited.getIm()[1].setPortEnable((byte) 1);
		assertFalse(FtMeshValidation.validateNmsNode(node, edited, 4, true, false).isStatus());
	}
}
