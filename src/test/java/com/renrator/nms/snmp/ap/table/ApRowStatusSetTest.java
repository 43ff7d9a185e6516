package com.renrator.nms.snmp.ap.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.snmp.table.ApNetworkMonitorServerConfigEntry;

import org.junit.Test;

/**
 * A row status the AP rows do not take (createAndGo, 4, on an existing AP row) must fail the SET
 * with inconsistentValue (12) rather than report success.
 */
public class ApRowStatusSetTest {

	@Test
	public void refusedRowStatusFailsTheSet() throws Exception {
		try {
			new ApNetworkMonitorServerConfigEntry().setApNetworkMonitorConfigStatus(4);
			fail("network monitor row took status 4");
		} catch (AgentException e) {
			assertEquals(12, e.getErrorCode());
		}
		try {
			new ApControllerConfigEntry().setApControllerConfigRowStatus(4);
			fail("controller config row took status 4");
		} catch (AgentException e) {
			assertEquals(12, e.getErrorCode());
		}
	}
}
