package com.renrator.nms.client.nt;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.client.view.ImageCollectionManager;

import javax.swing.JTable;

import org.junit.Test;

/**
 * The access point group inventory: a group view added or updated on its own shows in its own row.
 */
public class NtMgrGroupInventoryTableModelTest {

	@Test
	public void sortedTableShowsEachGroupAddedAndUpdatedOnItsOwn() {
		// the client loads its icons before it builds any view
		ImageCollectionManager.createInstance();
		NtMgrGroupInventoryTableModel model = new NtMgrGroupInventoryTableModel();
		JTable table = new JTable(model);
		table.setAutoCreateRowSorter(true);
		// sorted by group name, as a click on the column header does
		table.getRowSorter().toggleSortOrder(0);
		assertEquals(0, table.getRowCount());

		NtMgrViewInfo second = new NtMgrViewInfo("second", NtMgrViewCollection.READ_WRITE);
		model.updateTable(second);
		model.updateTable(new NtMgrViewInfo("first", NtMgrViewCollection.READ_WRITE));
		model.updateTable(second);

		assertEquals(2, table.getRowCount());
		assertEquals("first", table.getValueAt(0, 0));
		assertEquals("second", table.getValueAt(1, 0));
		assertEquals(1, model.getRowForApGroupName("first"));
	}
}
