package com.renrator.nms.snmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.renrator.nms.snmp.ap.table.VapNatPortForwardConfigEntry;
import com.renrator.nms.snmp.ap.table.VapNatPortForwardConfigTableModelListener;

import org.junit.Test;

/**
 * Tables indexed by a VAP name keep their rows in expanded form of EXPANDED_INDEX_SIZE + 1 sub-ids
 * (the tables' MAX_INDEX_SIZE): the index after the name must survive the round trip, and the
 * all-zero end instance of an empty table must still collapse to a row index the entry can read.
 */
public class RenratorSnmpExpandedIndexTest {

	private static final int SIZE = VapNatPortForwardConfigTableModelListener.EXPANDED_INDEX_SIZE;

	@Test
	public void indexAfterNameSurvivesExpansion() {
		RenratorSnmpConfigManager cm = RenratorSnmpConfigManager.getConfigManager();
		int[] instance = { 7, 2, 'v', '1', 5 };
		int[] expanded = cm.getExpandedInst(instance, 1, 32, SIZE);
		assertEquals(VapNatPortForwardConfigTableModelListener.MAX_INDEX_SIZE, expanded.length);
		assertArrayEquals(instance, cm.getCollapsedInst(expanded, 1, 32, SIZE));
	}

	@Test
	public void emptyTableEndInstanceIsARowIndex() {
		RenratorSnmpConfigManager cm = RenratorSnmpConfigManager.getConfigManager();
		int[] end = cm.getCollapsedInst(cm.getCachedObjectInst(getClass().getName(), SIZE), 1, 32, SIZE);
		assertArrayEquals(new int[] { 0, 0, 0 }, end);
		VapNatPortForwardConfigEntry entry = new VapNatPortForwardConfigEntry();
		entry.setInstanceOID(end); // threw ArrayIndexOutOfBoundsException, a genErr ending every walk
		assertEquals(Integer.valueOf(0), entry.getNatPortFwdIndex());
	}
}
