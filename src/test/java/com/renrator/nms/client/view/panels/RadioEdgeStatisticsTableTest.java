package com.renrator.nms.client.view.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.NodeToNodePerformance;

import org.junit.Test;

/**
 * The radio link statistics of an edge: each row shows its node's readings for the node at the
 * other end of the edge.
 */
public class RadioEdgeStatisticsTableTest {

	private static NmsNode upNode(int ip, int[] neighbors, int[] rssi) {
		NodeToNodePerformance radio = new NodeToNodePerformance();
		radio.setNodeToNodeArrayLen((byte) neighbors.length);
		radio.setNumNodes((byte) neighbors.length);
		for (byte i = 0; i < neighbors.length; i++) {
			radio.setNodeIpAddr(i, neighbors[i]);
			radio.setRssi(i, rssi[i]);
		}
		NodeSysDiagnostics diags = new NodeSysDiagnostics();
		diags.setNnp(new NodeToNodePerformance[] { radio });
		NmsNode node = new NmsNode(ip);
		node.setNodeSysDiagnostics(diags);
		node.setNodeUp(true);
		return node;
	}

	@Test
	public void rowWithoutTheOtherEndShowsNoOtherNeighborsReadings() {
		int source = 11, dest = 12;
		// the source hears the destination as its second neighbor
		NmsNode sourceNode = upNode(source, new int[] { 13, dest }, new int[] { -50, -60 });
		// the destination does not list the source, only two other nodes
		NmsNode destNode = upNode(dest, new int[] { 14, 15 }, new int[] { -70, -75 });

		Object[][] data = new RadioEdgeStatisticsTable(sourceNode, 5, destNode, 5).getRadioData();

		assertEquals(2, data.length);
		assertEquals(-60, data[0][3]);
		// node 15's RSSI is not the destination's reading of the source
		assertNull(data[1][3]);
	}
}
