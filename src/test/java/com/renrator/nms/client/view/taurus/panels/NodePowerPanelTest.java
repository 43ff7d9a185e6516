package com.renrator.nms.client.view.taurus.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Node transmit power dialog: OK without a change keeps the node's stored power level.
 */
public class NodePowerPanelTest {

	/** A main window that was never built: only its mesh id (none) is asked for. */
	@Before
	public void bareMainWindow() throws Exception {
		ServerTestSupport.bareMainWindow(true);
	}

	@After
	public void dropMainWindow() throws Exception {
		ServerTestSupport.bareMainWindow(false);
	}

	@Test
	public void okUnchangedKeepsEveryLevel() {
		GeminiNodeSysConfig sc = new GeminiNodeSysConfig(new NodeSysConfig(167774226));
		sc.initializeNodeSpecificConfig();
		GeminiNmsNode node = new GeminiNmsNode(167774226, sc);
		node.applyNodeSysConfig(sc);
		byte mode = sc.getMc().getNrc().getRadioMode();
		short channel = sc.getMc().getNrc().getRadioChan();
		RegionSpecificRadioBounds br = sc.getBr()[0];
		br.setOneDimArrayLen((byte) 1);
		br.setNumProtocols((byte) 1);
		br.setProtocol((byte) 0, mode);
		br.setTwoDimArrayLen((byte) 0, (byte) 1);
		br.setNumChannels((byte) 0, (byte) 1);
		br.setChannel((byte) 0, (byte) 0, channel);
		br.setMinPower((byte) 0, (byte) 0, (byte) 2);
		br.setMaxPower((byte) 0, (byte) 0, (byte) 18);

		// every level the slider can show (25% of the range and up)
		for (byte level = 6; level <= 18; level++) {
			sc.getNsrc().setRadioTxPower(level);
			NodePowerPanel panel = new NodePowerPanel(node);
			assertTrue(panel.doOk(null));
			assertEquals("level " + level, level, sc.getNsrc().getRadioTxPower());
		}
	}
}
