package com.renrator.nms.client.nt;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.nt.common.mgr.model.NodeDetails;

import java.util.ArrayList;

import javax.swing.JTable;

import org.junit.Test;

/**
 * The access control lists of the monitoring server: a table shows the list it is updated with.
 */
public class NtMgrAclTableModelTest {

	@Test
	public void sortedTableShowsTheNewListAfterUpdateTable() {
		NtMgrAclTableModel model = new NtMgrAclTableModel(new ArrayList<NtMgrAclTableModel.MrmNtwAclParams>());
		ArrayList<NtMgrAclTableModel.MrmNtwAclParams> list = new ArrayList<NtMgrAclTableModel.MrmNtwAclParams>();
		list.add(model.new MrmNtwAclParams("WAB071320100002", new NodeDetails()));
		model.updateTable(list);
		JTable table = new JTable(model);
		table.setAutoCreateRowSorter(true);
		// sorted by serial number, as a click on the column header does
		table.getRowSorter().toggleSortOrder(0);
		assertEquals(1, table.getRowCount());

		list = new ArrayList<NtMgrAclTableModel.MrmNtwAclParams>();
		list.add(model.new MrmNtwAclParams("WAB071320100002", new NodeDetails()));
		list.add(model.new MrmNtwAclParams("WAB071320100001", new NodeDetails()));
		model.updateTable(list);

		assertEquals(2, table.getRowCount());
		assertEquals("WAB071320100001", table.getValueAt(0, 0));
		assertEquals("WAB071320100002", table.getValueAt(1, 0));
	}
}
