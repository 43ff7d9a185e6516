/*
 * Tests the Gateway Interface confirm table model in two ways: directly, by unticking column 3 of
 * a one-node table, and through the confirm dialog's sorted table, by comparing each view row's
 * rendered checkbox with the model value of the row the sorter maps it to. Both tests fill the
 * model through setAddNodeArray and updateTable before column 3 is touched.
 */
package com.renrator.nms.client.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeFalse;

import com.renrator.nms.client.view.panels.GwiConfigConfirmPanel;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.mrm.ServerTestSupport;
import com.renrator.nms.tableutil.RenratorJTablePanel;
import com.renrator.nms.tableutil.RenratorTableSorter;
import com.renrator.nms.tlv.NewGatewayInterfaceConfig;

import java.awt.GraphicsEnvironment;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JTable;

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
		// The second updateTable is the case under test: after it, unticking row 0 must still
		// leave getUpdatedAddList empty.
		model.updateTable();
		model.setValueAt(Boolean.FALSE, 0, 3);
		assertTrue(model.getUpdatedAddList().isEmpty());
	}

	@Test
	public void sortedTableShowsEachRowsOwnApplyBox() {
		// The dialog builds Swing windows, so on a headless JVM the test is skipped instead of
		// failed.
		assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		GwiConfigConfirmPanel dialog = new GwiConfigConfirmPanel(null, false, "Confirm", null);
		GatewayInterfaceConfigConfirmTableModel model = dialog.getGwiCfgConfirmTableModel();
		HashMap<NmsNode, NewGatewayInterfaceConfig> add = new HashMap<NmsNode, NewGatewayInterfaceConfig>();
		for (int i = 1; i <= 2; i++) {
			NewGatewayInterfaceConfig cfg = new NewGatewayInterfaceConfig();
			// Node i gets interface IP base plus i, so the two rows sort in a fixed order by that
			// column.
			cfg.setIntfIp(0x0A000000 + i);
			add.put(new NmsNode(0x7F000000 + i), cfg);
		}
		model.setAddNodeArray(add);
		model.updateTable();
		// The data change event lets the sorter and table see the new rows before the sort is set.
		model.fireTableDataChanged();
		// the first model row is unticked, the second stays ticked
		model.setValueAt(Boolean.FALSE, 0, 3);
		// The panel holding the sorted table is read from the dialog's private field.
		RenratorJTablePanel panel = ServerTestSupport.field(dialog, "castGwiConfirmPanel", RenratorJTablePanel.class);
		RenratorTableSorter sorter = panel.getSorter();
		// sorted by Interface IP so that the rows are shown in the other order
		sorter.setSortingStatus(1, RenratorTableSorter.ASCENDING);
		// Which node lands in model row 0 depends on HashMap iteration, so if ascending order
		// leaves model row 0 on top the order is flipped; either way view row 0 then shows model
		// row 1.
		if (sorter.modelIndex(0) == 0) {
			sorter.setSortingStatus(1, RenratorTableSorter.DESCENDING);
		}
		assertEquals(1, sorter.modelIndex(0));
		JTable table = panel.getTable();
		for (int row = 0; row < 2; row++) {
			// prepareRenderer takes view coordinates, and the two rows hold different ticks, so a
			// renderer that read the model row by view index would show the ticks swapped here.
			JCheckBox box = (JCheckBox) table.prepareRenderer(table.getCellRenderer(row, 3), row, 3);
			assertEquals(model.getValueAt(sorter.modelIndex(row), 3), box.isSelected());
		}
		dialog.dispose();
	}
}
