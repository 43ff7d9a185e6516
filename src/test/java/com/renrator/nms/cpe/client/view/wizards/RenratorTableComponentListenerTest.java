/*
 * Registers one listener on two named tables, with a notifier that records key=value for each
 * report. It then selects a row in the second table and checks for a single record that names that
 * table and row 2.
 */
package com.renrator.nms.cpe.client.view.wizards;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;
import org.netbeans.spi.wizard.WizardPage;

/**
 * A wizard page with two tables: a row picked in the second table is stored under its own name.
 */
public class RenratorTableComponentListenerTest {

	@Test
	public void selectionIsReportedAgainstItsOwnTable() {
		final RenratorTableComponentListener listener = new RenratorTableComponentListener();
		final List<String> stored = new ArrayList<String>();
		WizardPage.CustomComponentNotifier notifier = new WizardPage.CustomComponentNotifier() {
			public void userInputReceived(Component c, Object event) {
				// The key and value are asked for the component that the notifier received, so the
				// record shows which table the listener tied the event to.
				stored.add(listener.keyFor(c) + "=" + listener.valueFor(c));
			}
		};
		JTable first = new JTable(3, 2);
		first.setName("firstTable");
		JTable second = new JTable(3, 2);
		second.setName("secondTable");
		listener.startListeningTo(first, notifier);
		listener.startListeningTo(second, notifier);

		// Only the second table's selection changes, so the first table must produce no record.
		second.setRowSelectionInterval(2, 2);

		// Exactly one record is expected: the table's name and the selected row index 2.
		assertEquals("[secondTable=2]", stored.toString());
	}
}
