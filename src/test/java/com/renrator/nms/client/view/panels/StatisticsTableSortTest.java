/*
 * Sorts a one-column table ascending with StatisticsTable's IP address comparator when every cell
 * is the "-" placeholder, and checks that the view order still matches the model order.
 */
package com.renrator.nms.client.view.panels;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.tableutil.RenratorTableSorter;
import com.renrator.nms.util.RenratorIpAddress;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * Sorting a statistics table by an IP address column in which some rows have no address yet.
 */
public class StatisticsTableSortTest {

	@Test
	public void rowsWithoutAddressKeepTheirOrder() {
		DefaultTableModel model = new DefaultTableModel(new Object[][] {
				{ "-" }, { "-" }, { "-" } },
				new Object[] { "IP Address" }) {
			// Reporting RenratorIpAddress as the column class makes the sorter use the comparator
			// registered for that class below.
			public Class<?> getColumnClass(int column) {
				return RenratorIpAddress.class;
			}
		};
		RenratorTableSorter sorter = new RenratorTableSorter(model);
		sorter.setColumnComparator(RenratorIpAddress.class, StatisticsTable.IPADDRESS_COMPARATOR);
		sorter.setSortingStatus(0, RenratorTableSorter.ASCENDING);

		// Equal placeholders compare as ties, so view row i still maps to model row i.
		assertEquals(0, sorter.modelIndex(0));
		assertEquals(1, sorter.modelIndex(1));
		assertEquals(2, sorter.modelIndex(2));
	}
}
