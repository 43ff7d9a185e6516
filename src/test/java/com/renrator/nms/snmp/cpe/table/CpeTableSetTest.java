package com.renrator.nms.snmp.cpe.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.cpe.tlv.CpeSysConfig;

import org.junit.Test;

/**
 * Sets on the CPE tables of an auto-configured CPE node, read back through the same entry.
 */
public class CpeTableSetTest {

	private static CpeNode node() {
		CpeNode node = new CpeNode();
		node.setCpeSysConfig(new CpeSysConfig(0, null, 1));
		return node;
	}

	@Test
	public void refusedAuthTypeKeepsTheStoredOne() throws Exception {
		final CpeNode node = node();
		CpeSecurityEntry entry = new CpeSecurityEntry() {
			public CpeNode getCpeNode() {
				return node;
			}
		};
		entry.setCpeAuthType(CpeSecurityEntry.AUTH_WPA2);
		try {
			entry.setCpeAuthType(9);
			fail("auth type 9 accepted");
		} catch (AgentException e) {
			assertEquals(10, e.getErrorCode());
		}
		assertEquals(Integer.valueOf(CpeSecurityEntry.AUTH_WPA2), entry.getCpeAuthType());
	}

	@Test
	public void sharedGuaranteeIsStoredAsTheNodeCodeAndReadsBack() throws Exception {
		final CpeNode node = node();
		CpeSlaConfigEntry entry = new CpeSlaConfigEntry() {
			public CpeNode getCpeNode() {
				return node;
			}
		};
		entry.setCpeSlaGuranteeType(1);
		// 0 is shared wherever the node's code is read (CpePolicyManager, the client's SLA panel)
		assertEquals(0, node.getCpeSysConfig().getCpeAutoConfigParam().getSlaGuaranteeType());
		assertEquals(Integer.valueOf(1), entry.getCpeSlaGuranteeType());
	}
}
