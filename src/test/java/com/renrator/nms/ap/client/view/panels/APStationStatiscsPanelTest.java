/*
 * Runs the panel's private initData on an instance made without its normal construction, with its
 * label fields and data fields injected by reflection. It then checks that the average RSSI label
 * shows the station's avgRssi of -55 as "-55 dBm". The instantaneous rssi is set to -40, so mixing
 * up the two values shows up as a wrong label.
 */
package com.renrator.nms.ap.client.view.panels;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.tlv.ApSysConfig;
import com.renrator.nms.ap.tlv.ClientsStatsDetailed;
import com.renrator.nms.ap.tlv.data.ApMiscConfig;
import com.renrator.nms.mrm.ServerTestSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JLabel;

import org.junit.Test;

public class APStationStatiscsPanelTest {

	private static void set(Object owner, String name, Object value) throws Exception {
		// getDeclaredField looks only at the runtime class itself, so an inherited field name
		// throws NoSuchFieldException. setAccessible is what allows writing private fields.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	@Test
	public void averageRssiShowsTheStationsAverage() throws Exception {
		ClientsStatsDetailed csd = new ClientsStatsDetailed();
		set(csd, "cipherType", "none");
		set(csd, "rssi", -40);
		set(csd, "avgRssi", -55);
		ApNode node = new ApNode();
		node.setApSysConfig(new ApSysConfig());
		node.getApSysConfig().setApMc(new ApMiscConfig());
		APStationStatiscsPanel panel = ServerTestSupport.unbuilt(APStationStatiscsPanel.class);
		// Only fields whose declared type is exactly JLabel get a fresh label; fields typed as a
		// subclass or superclass are left untouched.
		for (Field f : APStationStatiscsPanel.class.getDeclaredFields()) {
			if (f.getType() == JLabel.class) {
				set(panel, f.getName(), new JLabel());
			}
		}
		set(panel, "csd", csd);
		set(panel, "apNode", node);
		Method initData = APStationStatiscsPanel.class.getDeclaredMethod("initData");
		initData.setAccessible(true);
		initData.invoke(panel);

		assertEquals("-55 dBm", ServerTestSupport.field(panel, "avgRssiLabel", JLabel.class).getText());
	}
}
