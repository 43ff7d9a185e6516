/*
 * Compares three CPE configs, two with transmit power 20 and one with 5. It checks that the
 * majority map's "txPower" entry equals the text CpeIdentityPanel displays for power 20.
 */
package com.renrator.nms.cpe.client.util;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.cpe.client.view.panels.CpeIdentityPanel;
import com.renrator.nms.cpe.tlv.CpeSysConfig;

import java.util.HashMap;

import org.junit.Test;

/**
 * Reconciling CPE configs: the majority transmit power is shown as the power the configs hold.
 */
public class CpeConfigComparerTest {

	/**
	 * Every config gets the same node name, so the three differ only in transmit power.
	 */
	private static CpeSysConfig config(short txPower) {
		CpeSysConfig sc = new CpeSysConfig(0, null, 1);
		sc.getCpeCommonParam().setCpeNodeName("cpe", true);
		sc.getCpeCommonParam().setTransmitPowerOverride(txPower, true);
		return sc;
	}

	@Test
	public void majorityTxPowerIsShownFromThePowerValue() {
		HashMap<String, CpeSysConfig> configs = new HashMap<String, CpeSysConfig>();
		configs.put("a", config((short) 20));
		configs.put("b", config((short) 20));
		configs.put("c", config((short) 5));
		HashMap<String, String> majority = CpeConfigComparer.compareCpeConfigs(configs);
		// The expected text comes from getDisplayFromPower rather than a literal, so the test
		// follows whatever that method displays.
		assertEquals(CpeIdentityPanel.getDisplayFromPower((short) 20), majority.get("txPower"));
	}
}
