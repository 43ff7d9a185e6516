package com.renrator.nms.client.nt;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.client.view.ImageCollectionManager;

import java.lang.reflect.Field;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The access point group inventory: each group view shows in its own row, also when a view is
 * added or updated on its own and after a group is removed.
 */
public class NtMgrGroupInventoryTableModelTest {

	private NtMgrViewCollection views;

	@Before
	public void loadViews() throws Exception {
		// the client loads its icons before it builds any view
		ImageCollectionManager.createInstance();
		// without a server the first load of the views fails; the views put in here stand for the
		// loaded ones, so the collection is marked loaded and asks the server no more
		views = NtMgrViewCollection.getInstance();
		Field loaded = NtMgrViewCollection.class.getDeclaredField("loaded");
		loaded.setAccessible(true);
		loaded.setBoolean(views, true);
	}

	@After
	public void removeViews() {
		views.clear();
	}

	@Test
	public void sortedTableShowsEachGroupAddedAndUpdatedOnItsOwn() {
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

	@Test
	public void groupsLeftAfterARemovalAreFoundInTheirRows() {
		for (String name : new String[] { "east", "north", "south", "west" }) {
			views.put(name, new NtMgrViewInfo(name, NtMgrViewCollection.READ_WRITE));
		}
		NtMgrGroupInventoryTableModel model = new NtMgrGroupInventoryTableModel();
		assertEquals(4, model.getRowCount());

		// the group in the first row is deleted, and the inventory reloads
		views.remove(model.getValueAt(0, 0).toString());
		model.updateTable();

		assertEquals(3, model.getRowCount());
		for (NtMgrViewInfo view : views.values()) {
			assertEquals(view.getViewId(), model.getValueAt(model.getRowForApGroupName(view.getViewId()), 0));
		}
	}
}
