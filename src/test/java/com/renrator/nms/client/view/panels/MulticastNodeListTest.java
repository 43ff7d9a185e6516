package com.renrator.nms.client.view.panels;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.gui.ComboItem;
import com.renrator.nms.gui.DisabledList;
import com.renrator.nms.mrm.ServerTestSupport;

import javax.swing.JButton;

import org.junit.Test;

/**
 * The node lists of Mesh > Multicast Groups > New Multicast: the sorted list of available nodes,
 * filled as NewMulticastPanel.initData fills it, and its Add All.
 */
public class MulticastNodeListTest {

	@Test
	public void nodesAreListedSortedAndAllAdded() {
		DualListPanel panel = new DualListPanel("Available Nodes", "Multicast Nodes");
		NewMulticastPanel.addActionListeners(panel);
		panel.leftListModel.addElement(new ComboItem("standin-node", true));
		// a node that is down is listed disabled
		panel.leftListModel.addElement(new ComboItem("standin-head", false));
		((DisabledList) panel.leftList).setFirstValidIndex();
		assertEquals(1, panel.leftList.getSelectedIndex());

		ServerTestSupport.field(panel, "addAllButton", JButton.class).doClick();
		assertEquals("standin-head", panel.rightListModel.get(0));
		assertEquals("standin-node", panel.rightListModel.get(1));
	}
}
