/*
 * ApConflictMgr is a shared singleton keyed by AP serial, which also counts serials per IP
 * address. The test puts two APs on one address, reports one of them twice, and checks that the
 * duplicate is not counted twice and that removing it leaves the other AP listed.
 */
package com.renrator.nms.aprm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.renrator.nms.tlv.NodeApInfo;

import org.junit.Test;

public class ApConflictMgrTest {

	@Test
	public void apReportedAgainInAConflictLeavesTheOtherApAloneOnItsAddressWhenRemoved() {
		int address = 0x0A000015;
		NodeApInfo first = new NodeApInfo("WAB071334500001", address);
		NodeApInfo second = new NodeApInfo("WAB071334500002", address);
		ApConflictMgr conflicts = ApConflictMgr.getInstance();
		conflicts.put("" + second.getApSerialNoInt(), second);
		conflicts.put("" + first.getApSerialNoInt(), first);
		// the second AP is reported in the conflict once more
		conflicts.put("" + second.getApSerialNoInt(), second);
		assertEquals(2, conflicts.getSerials4IpCount("" + address));

		// it moves away: the conflict on the address is resolved
		conflicts.remove("" + second.getApSerialNoInt());
		assertEquals(1, conflicts.getSerials4IpCount("" + address));
		assertSame(first, conflicts.getSerials4Ip("" + address).get(0));
		// Clears the singleton's last entry so that later tests start without it.
		conflicts.remove("" + first.getApSerialNoInt());
	}
}
