package com.renrator.nms.snmp;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.snmp.table.StaticRouteNodeTableModelListener;
import com.renrator.nms.snmp.table.VlanAclTableModelListener;

import org.junit.Test;

/**
 * A SET first resolves the row index against the listener's index types; one type per index part.
 */
public class RenratorSnmpTableIndexTest {

	@Test
	public void everyIndexPartHasAType() throws Exception {
		// mesh, route, node entry: four types threw "short index", refusing every SET
		assertEquals(3, new StaticRouteNodeTableModelListener().getIndexVar(new int[] { 1, 2, 3 }).length);
		// mesh, node, port, VLAN: three types threw "long index"
		assertEquals(4, new VlanAclTableModelListener().getIndexVar(new int[] { 1, 2, 3, 10 }).length);
	}
}
