/*
 * Checks that after a rule on the clone is given operation 0 and resetFirewallList drops it, the
 * original still holds its one rule with NO_OPERATION.
 */
package com.renrator.nms.ap.tlv.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ApFirewallConfigTest {

	@Test
	public void rulesRemovedOnTheCloneStayInTheOriginal() {
		ApFirewallConfig original = new ApFirewallConfig();
		original.getFirewallList().add(new FirewallInfo(80, 1));

		ApFirewallConfig clone = original.getClone();
		clone.getFirewallList().get(0).setOperation((byte) 0);
		clone.resetFirewallList();

		assertEquals(0, clone.getFirewallList().size());
		assertEquals(1, original.getFirewallList().size());
		assertEquals(FirewallInfo.NO_OPERATION, original.getFirewallList().get(0).getOperation());
	}
}
