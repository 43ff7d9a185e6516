/*
 * Checks row-status SETs on AP table rows: two entry setters must throw AgentException with code
 * 12 for createAndGo, and the VAP ACL request handler must create a row through its listener only
 * while no row exists at the index. The listener is an anonymous subclass whose addRow returns a
 * prepared entry, so the test can check that setEntryStatus hands back exactly that object.
 */
package com.renrator.nms.snmp.ap.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.adventnet.snmp.snmp2.agent.AgentSnmpException;
import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.table.ApNetworkMonitorServerConfigEntry;
import com.renrator.nms.snmp.table.RenratorTableEntry;
import com.renrator.nms.snmp.table.RenratorTableRequestHandler;

import org.junit.Test;

/**
 * A row status the AP rows do not take (createAndGo, 4, on an existing AP row) must fail the SET
 * with inconsistentValue (12) rather than report success.
 */
public class ApRowStatusSetTest {

	@Test
	public void refusedRowStatusFailsTheSet() throws Exception {
		try {
			new ApNetworkMonitorServerConfigEntry().setApNetworkMonitorConfigStatus(RenratorTableRequestHandler.CREATE_AND_GO);
			fail("network monitor row took status 4");
		} catch (AgentException e) {
			assertEquals(12, e.getErrorCode());
		}
		try {
			new ApControllerConfigEntry().setApControllerConfigRowStatus(RenratorTableRequestHandler.CREATE_AND_GO);
			fail("controller config row took status 4");
		} catch (AgentException e) {
			assertEquals(12, e.getErrorCode());
		}
	}

	@Test
	public void createAndGoAddsOnlyARowNotYetThere() throws Exception {
		final VapAclEntry added = new VapAclEntry();
		VapAclTableRequestHandler handler = new VapAclTableRequestHandler(null);
		// Overriding addRow lets the test see a creation without a real table behind it; every
		// index and mode yield the same entry.
		handler.setRenratorTableListener(new VapAclTableModelListener() {
			public RenratorTableEntry addRow(int[] index, boolean mode) {
				return added;
			}
		});
		int[] index = { 1 };
		// the looked-up row is null while the index names no row
		assertSame(added, handler.setEntryStatus(RenratorTableRequestHandler.CREATE_AND_GO, null, index, 1));
		try {
			// With the existing entry passed as the looked-up row, setEntryStatus must refuse
			// through AgentSnmpException with status 12 instead of adding a second row.
			handler.setEntryStatus(RenratorTableRequestHandler.CREATE_AND_GO, added, index, 1);
			fail("createAndGo on an existing row");
		} catch (AgentSnmpException e) {
			assertEquals(12, e.getErrorStatus());
		}
	}
}
