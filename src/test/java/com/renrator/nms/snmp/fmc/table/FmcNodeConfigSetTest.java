package com.renrator.nms.snmp.fmc.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adventnet.utilities.common.AgentException;

import org.junit.Test;

/**
 * Sets on the FMC node configuration row.
 */
public class FmcNodeConfigSetTest {

	@Test
	public void refusedOperationsValueFailsTheSet() {
		// "done" is a state the row reports, not one a manager may write
		try {
			new FmcNodeConfigEntry().setFmctOperations(FmcNodeConfigEntry.FMC_CONFIG_APPLY_DONE);
			fail("operations took the read-only value done");
		} catch (Exception e) {
			assertEquals(12, ((AgentException) e).getErrorCode());
		}
	}
}
