package com.renrator.nms.snmp.ap.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.data.ApRadioModeChannelList;
import com.renrator.nms.ap.tlv.data.VapConfig;
import com.renrator.nms.snmp.util.ConfigSearchUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Get-next on the AP tables indexed by radio, from the index a manager sends: node 5 has two
 * radios (radio 0: mode 1 on channel 36; radio 1: mode 2 on channels 1 and 6), node 7 has one
 * and a hotspot VAP whose walled garden holds domains in slots 1 and 3.
 */
public class ApTableWalkTest {

	private static HashMap<String, ApNodeCollection> saved;

	@BeforeClass
	public static void agentApStore() {
		ApNodeCollection aps = new ApNodeCollection(0);
		aps.addApNode("5", apNode(5, 2));
		aps.addApNode("7", apNode(7, 1));
		aps.getApNode(5).getApSysConfig().setApRmCl(new ApRadioModeChannelList() {
			public ArrayList<Byte> getRadioMode(byte radio) {
				return new ArrayList<Byte>(Arrays.asList(radio == 0 ? (byte) 1 : (byte) 2));
			}
			public ArrayList<Integer> getChannel(byte radio, byte mode) {
				return new ArrayList<Integer>(radio == 0 ? Arrays.asList(36) : Arrays.asList(1, 6));
			}
		});
		VapConfig hotspot = new VapConfig("hotspot");
		hotspot.getUrlRedirection().setDnsNameUrl(new String[] { "", "b.example", "", "d.example" });
		aps.getApNode(7).getApSysConfig().getVapConfigList().put("hotspot", hotspot);
		saved = ApNodeCollection.agentInstanceHash;
		ApNodeCollection.agentInstanceHash = new HashMap<String, ApNodeCollection>();
		ApNodeCollection.agentInstanceHash.put("0", aps);
	}

	@AfterClass
	public static void restore() {
		ApNodeCollection.agentInstanceHash = saved;
	}

	private static ApNode apNode(int serial, int radios) {
		ApSysConfig config = new ApSysConfig(serial, 0, true);
		config.initApSysConfig(radios);
		return new ApNode(serial, config);
	}

	@Test
	public void nextAfterASecondRadioIsTheNextNode() throws Exception {
		ApStatisticsTableModelListener statistics = new ApStatisticsTableModelListener();
		statistics.getFirstIndex();
		// returned {5,2} again, so the walk never ended
		assertArrayEquals(new int[] { 7, 1 }, statistics.getNextIndex(new int[] { 5, 2 }));
		ApRadioTableModelListener radios = new ApRadioTableModelListener();
		radios.getFirstIndex();
		assertArrayEquals(new int[] { 7, 1 }, radios.getNextIndex(new int[] { 5, 2 }));
	}

	@Test
	public void nodeRadioNextFollowsTheGivenRadio() throws Exception {
		ApNodeRadioTableModelListener listener = new ApNodeRadioTableModelListener();
		assertArrayEquals(new int[] { 5, 0, 1, 36 }, listener.getFirstIndex());
		// a get-next on radio 1 after another walk: returned {5,1,2,1} again
		assertArrayEquals(new int[] { 5, 1, 2, 6 }, listener.getNextIndex(new int[] { 5, 1, 2, 1 }));
		assertArrayEquals(new int[] { 5, 1, 2, 1 }, listener.getNextIndex(new int[] { 5, 0, 1, 36 }));
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, listener.getNextIndex(new int[] { 5, 1, 2, 6 }));
	}

	@Test
	public void walledGardenWalkPassesEmptyDomainSlots() throws Exception {
		// the slot after the given index was read for every later slot: an empty one hid the rest
		assertEquals(1, ConfigSearchUtils.getNextWalledGardenDomainIndex("hotspot", -1));
		assertEquals(3, ConfigSearchUtils.getNextWalledGardenDomainIndex("hotspot", 1));
		assertEquals(-1, ConfigSearchUtils.getNextWalledGardenDomainIndex("hotspot", 3));
	}
}
