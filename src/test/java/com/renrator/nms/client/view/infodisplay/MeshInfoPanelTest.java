/*
 * Swaps in an empty client mesh collection, shows a node whose configuration names its mesh, then
 * shows mesh id 0 and checks that every value text area reads ": ". The values helper walks the
 * component tree depth first, so the list follows the panel's layout order, and the saved
 * collection is put back in finally.
 */
package com.renrator.nms.client.view.infodisplay;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.tlv.NodeSysConfig;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.swing.JTextArea;

import org.junit.Test;

/**
 * The mesh summary of a point-to-point mesh (13 rows): a mesh whose configuration cannot be found
 * shows blank rows, not the values of the mesh shown before.
 */
public class MeshInfoPanelTest {

	@Test
	public void p2pSummaryOfAMeshWithoutConfigurationIsBlank() throws Exception {
		// clientInstance is static, so the saved instance is restored afterwards to keep other
		// tests unaffected.
		Field client = RenratorMeshCollection.class.getDeclaredField("clientInstance");
		client.setAccessible(true);
		Object saved = client.get(null);
		Constructor<RenratorMeshCollection> empty = RenratorMeshCollection.class.getDeclaredConstructor();
		empty.setAccessible(true);
		// The private no-argument constructor gives a collection with no meshes in it.
		client.set(null, empty.newInstance());
		try {
			MeshwideConfig mc = new MeshwideConfig();
			mc.getUm().setMeshName("alpha");
			NodeSysConfig config = new NodeSysConfig();
			config.setMc(mc);
			MeshInfoPanel panel = new MeshInfoPanel(false, false);
			panel.setValues(new NmsNode(1, config));
			// Value areas hold ": " followed by the value; index 1 holds the mesh name.
			assertEquals(": alpha", values(panel).get(1));

			// mesh id 0 has no configuration
			panel.setValues(0);

			ArrayList<String> values = values(panel);
			assertEquals(13, values.size());
			for (String value : values)
				assertEquals(": ", value);
		} finally {
			client.set(null, saved);
		}
	}

	private static ArrayList<String> values(Container c) {
		ArrayList<String> values = new ArrayList<String>();
		for (Component child : c.getComponents()) {
			if (child instanceof JTextArea)
				values.add(((JTextArea) child).getText());
			else if (child instanceof Container)
				values.addAll(values((Container) child));
		}
		return values;
	}
}
