package com.renrator.nms.client.view.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assume.assumeFalse;

import com.renrator.nms.model.LeoNmsNode;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.tlv.LeoNodeSysConfig;
import com.renrator.nms.tlv.NodeSysConfig;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;

import javax.swing.JRadioButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Node popup > Configure Node Port > Hybrid Trunk Configuration: when one port's hybrid trunk is
 * refused, the ports before it keep the settings they had.
 */
public class HybridTrunkConfigPanelTest {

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
	public void refusedPortLeavesEarlierPortsAsTheyWere() {
		assumeFalse("the refusal is shown in a message box", GraphicsEnvironment.isHeadless());
		ServerTestSupport.answerMessageBoxes();
		LeoNodeSysConfig sc = new LeoNodeSysConfig(new NodeSysConfig(167774226));
		for (byte i = 0; i < 2; i++) {
			sc.getIm()[i].setSilkScreenIfIndex((byte) (i + 1));
			sc.getHybridTrunk()[i].setIfIndex(i);
		}
		// port 2 carries a VLAN trunk, so a hybrid trunk on it is refused
		sc.getVt()[1].setTrunk((byte) 1);
		LeoNmsNode node = new LeoNmsNode(167774226, sc);

		HybridTrunkConfigPanel panel = new HybridTrunkConfigPanel(node);
		for (Object port : ServerTestSupport.field(panel, "panels", ArrayList.class)) {
			ServerTestSupport.field(port, "enableRadioButton", JRadioButton.class).setSelected(true);
		}

		assertFalse(panel.doOk(null));
		assertEquals(0, node.getNodeSysConfig().getHybridTrunk()[0].getTrunk());
		assertEquals(0, node.getNodeSysConfig().getHybridTrunk()[1].getTrunk());
	}
}
