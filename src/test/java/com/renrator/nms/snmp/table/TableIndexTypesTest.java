package com.renrator.nms.snmp.table;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.snmp.fmc.table.FmcAclConfigTableModelListener;

import java.util.Arrays;

import org.junit.Test;

/**
 * Every SET resolves its row index first (RenratorTableRequestHandler.processWriteRequest): a table
 * that names more or fewer index types than its index has parts refuses every SET.
 */
public class TableIndexTypesTest {

	@Test
	public void rowIndexResolvesToOneValuePerPart() throws Exception {
		RenratorTableModelListener[] tables = { new GatewayInterfaceNodeListTableModelListener(),
				new GatewayServerIfTableModelListener(), new LinkEliminationTableModelListener(),
				new DcuConfigTableModelListener(), new StaticRouteNodeTableModelListener(),
				new VlanAclTableModelListener(), new BridgeGroupIfTableModelListener(),
				new BroadcastMeshTableModelListener() };
		for (RenratorTableModelListener table : tables) {
			int[] index = new int[table.getIndexSize()];
			Arrays.fill(index, 1);
			assertEquals(table.getClass().getSimpleName(), index.length, table.getIndexVar(index).length);
		}
		// node, serial as a length-prefixed string, CA
		assertEquals(3, new FmcAclConfigTableModelListener().getIndexVar(new int[] { 7, 3, 'A', 'B', 'C', 1 }).length);
	}
}
