package com.renrator.nms.snmp.table;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Every SET resolves its row index first: a table that names more index types than its index has
 * parts refuses every SET.
 */
public class TableIndexTypesTest {

	@Test
	public void rowIndexResolvesToOneValuePerPart() throws Exception {
		RenratorTableModelListener[] tables = { new GatewayInterfaceNodeListTableModelListener(),
				new GatewayServerIfTableModelListener(), new LinkEliminationTableModelListener(),
				new DcuConfigTableModelListener() };
		for (RenratorTableModelListener table : tables) {
			int[] index = new int[table.getIndexSize()];
			Arrays.fill(index, 1);
			assertEquals(table.getClass().getSimpleName(), index.length, table.getIndexVar(index).length);
		}
	}
}
