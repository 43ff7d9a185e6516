package com.renrator.nms.client.model;

import static org.junit.Assert.assertTrue;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;

import java.util.HashMap;

import org.junit.Test;

/**
 * The confirm table of Gateway Interface configuration: a row the user unticks is not applied.
 */
public class GatewayInterfaceConfigConfirmTableModelTest {

	@Test
	public void untickedRowIsNotAppliedAfterSecondUpdate() {
		GatewayInterfaceConfigConfirmTableModel model = new GatewayInterfaceConfigConfirmTableModel(null);
		HashMap<NmsNode, NewGatewayInterfaceConfig> add = new HashMap<NmsNode, NewGatewayInterfaceConfig>();
		NewGatewayInterfaceConfig cfg = new NewGatewayInterfaceConfig();
		cfg.setIntfIp(0x0A000001);
		add.put(new NmsNode(0x7F000001), cfg);
		model.setAddNodeArray(add);
		model.updateTable();
		model.updateTable();
		model.setValueAt(Boolean.FALSE, 0, 3);
		assertTrue(model.getUpdatedAddList().isEmpty());
	}
}
