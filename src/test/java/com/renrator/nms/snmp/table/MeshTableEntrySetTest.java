package com.renrator.nms.snmp.table;

import static org.junit.Assert.assertEquals;

import com.renrator.nms.crypt.Password;
import com.renrator.nms.tlv.NodeUserManagement;

import org.junit.Test;

/**
 * Sets on mesh table rows, each row working on a config held in memory.
 */
public class MeshTableEntrySetTest {

	private static void assertCrypt(String clear, String stored) {
		assertEquals(Password.DESCrypt(clear, stored.substring(0, 2)), stored);
	}

	@Test
	public void passwordsChangeWhileNoneIsStored() throws Exception {
		// a fresh node, or one whose user name was just changed, stores an empty password
		final NodeUserManagement users = new NodeUserManagement();
		MeshRemoteUserEntry entry = new MeshRemoteUserEntry() {
			public NodeUserManagement getNodeUserManagement() {
				return users;
			}
		};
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
}
