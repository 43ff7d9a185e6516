package com.renrator.nms.snmp;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.snmp.fmc.table.FmcAclConfigTableModelListener;
import com.renrator.nms.snmp.table.BridgeGroupIfTableModelListener;
import com.renrator.nms.snmp.table.BroadcastMeshTableModelListener;

import org.junit.Test;

/**
 * A write first resolves the row index into its parts (RenratorTableRequestHandler
 * .processWriteRequest); a row index that does not resolve makes every set on the table fail.
 */
public class RenratorSnmpRowIndexTest {

	@Test
	public void bridgeGroupInterfaceIndexOfMeshGroupAndInterfaceResolves() throws Exception {
		assertEquals(3, new BridgeGroupIfTableModelListener().getIndexVar(new int[] { 1, 2, 3 }).length);
	}

	@Test
	public void broadcastMeshIndexOfGroupAndMeshResolves() throws Exception {
		assertEquals(2, new BroadcastMeshTableModelListener().getIndexVar(new int[] { 3, 5 }).length);
	}

	@Test
	public void fmcAclIndexOfNodeSerialAndCaResolves() throws Exception {
		int[] row = { 7, 3, 'A', 'B', 'C', 1 };
		assertEquals(3, new FmcAclConfigTableModelListener().getIndexVar(row).length);
	}
}
