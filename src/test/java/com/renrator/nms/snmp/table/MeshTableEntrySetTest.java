/*
 * Drives setters of mesh table entries against configuration objects the test builds and hands in
 * through overridden getters, then reads those objects back. It covers password changes while the
 * stored password is empty, radio protocol changes that keep the channel, the VLAN primary-id flag
 * under the Gemini config type, and refusal of a static route hop activated before the earlier
 * ones.
 */
package com.renrator.nms.snmp.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adventnet.utilities.common.AgentException;
import com.renrator.nms.crypt.Password;
import com.renrator.nms.tlv.DualRadioVlanConfig;
import com.renrator.nms.tlv.NodeRadioConfig2;
import com.renrator.nms.tlv.NodeUserManagement;
import com.renrator.nms.tlv.StaticRouteCfg;
import com.renrator.nms.tlv.StaticRouteNodeCfg;

import org.junit.Test;

/**
 * Sets on mesh table rows, each row working on a config held in memory.
 */
public class MeshTableEntrySetTest {

	/**
	 * Stored must be the DES crypt of clear with its own first two characters as salt, so the test
	 * need not know which salt the setter chose.
	 */
	private static void assertCrypt(String clear, String stored) {
		assertEquals(Password.DESCrypt(clear, stored.substring(0, 2)), stored);
	}

	@Test
	public void passwordsChangeWhileNoneIsStored() throws Exception {
		// a fresh node, or one whose user name was just changed, stores an empty password
		final NodeUserManagement users = new NodeUserManagement();
		// The anonymous subclass returns the test's config, so every setter below writes into
		// users.
		MeshRemoteUserEntry entry = new MeshRemoteUserEntry() {
			public NodeUserManagement getNodeUserManagement() {
				return users;
			}
		};
		// For each account the empty old password, matching the empty stored one, is set before
		// the new password.
		entry.setMeshRootOldPassword("");
		entry.setMeshRootPassword("root-pw");
		entry.setMeshSupportOldPassword("");
		entry.setMeshSupportPassword("support-pw");
		entry.setMeshCliOldPassword("");
		entry.setMeshCliPassword("cli-pw");
		assertCrypt("root-pw", users.retrieveRootPassword());
		assertCrypt("support-pw", users.retrieveKepoloPassword());
		assertCrypt("cli-pw", users.retrieveCliPassword());
	}

	@Test
	public void protocolSetKeepsTheChannels() throws Exception {
		final NodeRadioConfig2 radios = new NodeRadioConfig2();
		// Two bonded slots: the primary on channel 12 and the secondary on 149, both starting in
		// mode 0.
		radios.setBondedArrayLen((byte) 2);
		radios.setBondedRadioChanMode(MeshRadioEntry.PRIMARY_INDEX, (short) 12, (short) 0);
		radios.setBondedRadioChanMode(MeshRadioEntry.SECONDARY_INDEX, (short) 149, (short) 0);
		MeshRadioEntry entry = new MeshRadioEntry() {
			public NodeRadioConfig2 getRadioConfig2() {
				return radios;
			}
		};
		// protocol 4 is mode 3, where channel 12 is 10 MHz wide
		entry.setMeshPrimaryRadioProtocol(4);
		assertEquals(12, radios.getBondedRadioChan(MeshRadioEntry.PRIMARY_INDEX));
		assertEquals(10, radios.getBondedRadioBW(MeshRadioEntry.PRIMARY_INDEX));
		// Protocol 2 on the secondary must give mode 1 and leave channel 149 in place.
		entry.setMeshSecondaryRadioProtocol(2);
		assertEquals(149, radios.getBondedRadioChan(MeshRadioEntry.SECONDARY_INDEX));
		assertEquals(1, radios.getBondedRadioMode(MeshRadioEntry.SECONDARY_INDEX));
	}

	@Test
	public void primaryIdNoClearsOnlyThisVlan() throws Exception {
		final DualRadioVlanConfig port = new DualRadioVlanConfig();
		VlanEntry entry = new VlanEntry() {
			public DualRadioVlanConfig getGDRVlanConfig() {
				return port;
			}
		};
		entry.setIndex(new int[] {1, 1, 1, 10});
		int type = NodeEntry.nodeSysConfigType;
		// nodeSysConfigType is static, so its old value is restored in finally to keep other tests
		// unaffected.
		NodeEntry.nodeSysConfigType = NodeEntry.GEMINI_NODE_SYSCONFIG;
		try {
			// Writing NO while the port's pvid is 20 must leave 20 in place; after YES and then
			// NO, the row must read NO.
			port.setPvid((short) 20);
			entry.setVlanPrimaryId(VlanEntry.TRUTHVALUE_NO);
			assertEquals(20, port.getPvid());
			entry.setVlanPrimaryId(VlanEntry.TRUTHVALUE_YES);
			entry.setVlanPrimaryId(VlanEntry.TRUTHVALUE_NO);
			assertEquals(VlanEntry.TRUTHVALUE_NO, entry.getVlanPrimaryId().intValue());
		} finally {
			NodeEntry.nodeSysConfigType = type;
		}
	}

	@Test
	public void hopActivatedOutOfOrderFailsTheSet() {
		// a new route has no hops yet, so its second hop cannot be activated first
		final StaticRouteCfg route = new StaticRouteCfg();
		route.setRouteLength((short) -1);
		final StaticRouteNodeCfg hop = new StaticRouteNodeCfg();
		StaticRouteNodeEntry entry = new StaticRouteNodeEntry() {
			public StaticRouteCfg getStaticRouteConfig() {
				return route;
			}
			public StaticRouteNodeCfg getStaticRouteNodeConfig() {
				return hop;
			}
		};
		entry.setIndex(new int[] {1, 1, 2});
		try {
			// The setter wraps the AgentException in a RuntimeException, so code 12 is read from
			// the cause.
			entry.setrowStatus(RenratorTableRequestHandler.ACTIVE);
			fail("hop 2 activated before hop 1");
		} catch (RuntimeException e) {
			assertEquals(12, ((AgentException) e.getCause()).getErrorCode());
		}
	}
}
