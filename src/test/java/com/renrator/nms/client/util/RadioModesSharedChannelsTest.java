package com.renrator.nms.client.util;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.GeminiNodeSysConfig;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.RegionSpecificRadioBounds;

import java.util.ArrayList;

import org.junit.Test;

/**
 * Configure Mesh > Wireless, 900 MHz radio: the modes offered when a node lacks one of the head
 * node's channels keep each shared channel's own bandwidth.
 */
public class RadioModesSharedChannelsTest {

	private static NmsNode node(int ip, short[] channels, short[] flags) {
		GeminiNodeSysConfig nsc = new GeminiNodeSysConfig(new NodeSysConfig(ip));
		nsc.initializeNodeSpecificConfig();
		nsc.getNmc().setIntModelNo(2015); // HOTPORT 6100-900
		nsc.getNmc().setSerNo("S" + ip);
		RegionSpecificRadioBounds br = nsc.getBr()[0];
		br.setOneDimArrayLen((byte) 1);
		br.setNumProtocols((byte) 1);
		br.setProtocol((byte) 0, (byte) 4); // 900 MHz OFDM
		br.setTwoDimArrayLen((byte) 0, (byte) channels.length);
		br.setNumChannels((byte) 0, (byte) channels.length);
		for (byte i = 0; i < channels.length; i++) {
			br.setChannel((byte) 0, i, channels[i]);
			br.setBoundsFlag((byte) 0, i, flags[i]);
		}
		GeminiNmsNode node = new GeminiNmsNode(ip, nsc);
		node.applyNodeSysConfig(nsc);
		node.setNodeUp(true);
		return node;
	}

	@Test
	public void sharedChannelKeepsItsBandwidth() {
		NmsNodeCollection nodes = new NmsNodeCollection();
		// head: channel 1 at 5 MHz, channel 2 at 20 MHz; the other node has channel 2 only
		nodes.addNode("1", node(1, new short[] {1, 2}, new short[] {4, 16}));
		nodes.addNode("2", node(2, new short[] {2}, new short[] {16}));
		nodes.setHeadNodeIp(1);
		ArrayList<String> expected = new ArrayList<String>();
		expected.add("900 MHz OFDM;  20 MHz bandwidth");
		assertEquals(expected, new ArrayList<String>(GeminiRadioUtils.getModes(0, nodes)));
		assertEquals(expected, new ArrayList<String>(RegionRadioBoundsUtil.getModes(0, nodes)));
	}
}
