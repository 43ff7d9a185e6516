package com.renrator.nms.ap.client.view.panels;

import static org.junit.Assert.assertFalse;

import com.renrator.nms.mrm.ServerTestSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

public class SAPVapIpSettingsPanelTest {

	private static void set(Object owner, String name, Object value) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(owner, value);
	}

	/** NAT enabled with its last octet left empty: OK shows the invalid NAT address message. */
	@Test
	public void emptyNatOctetIsRefusedWithTheMessage() throws Exception {
		SAPVapIpSettingsPanel panel = ServerTestSupport.unbuilt(SAPVapIpSettingsPanel.class);
		String[] octets = { "10", "0", "0", "5" };
		// For i from 0 to 3 this fills ip1..ip4 and natIp1..natIp4. At i = 3 the condition i < 3
		// fails, so natIp4 gets "".
		for (int i = 0; i < 4; i++) {
			set(panel, "ip" + (i + 1), new JTextField(octets[i]));
			set(panel, "natIp" + (i + 1), new JTextField(i < 3 ? octets[i] : ""));
		}
		set(panel, "natEnableBtn", new JRadioButton("", true));
		ServerTestSupport.answerMessageBoxes();
		Method save = SAPVapIpSettingsPanel.class.getDeclaredMethod("saveNatSettings");
		save.setAccessible(true);

		// The reflective result is cast to Boolean and unboxed, so a null return would throw
		// instead of failing the assertion.
		assertFalse((Boolean) save.invoke(panel));
	}
}
