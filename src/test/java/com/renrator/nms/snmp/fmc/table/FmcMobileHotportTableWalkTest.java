package com.renrator.nms.snmp.fmc.table;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

/**
 * Get-next on the mobile hotport table from a row of a 12-character mobile node serial: the next
 * row is the same node's next port.
 */
public class FmcMobileHotportTableWalkTest {

	@Test
	public void nextPortOfATwelveCharacterSerial() throws Exception {
		int[] row = { 1, 12, '0', '0', '1', '2', 'A', 'B', 'C', 'D', 'E', 'F', '0', '1', 1 };
		int[] next = row.clone();
		next[14] = 2;
		// substring(0, 15) threw StringIndexOutOfBoundsException, ending the walk
		assertArrayEquals(next, new FmcMobileHotportTableModelListener().getNextIndex(row));
	}
}
