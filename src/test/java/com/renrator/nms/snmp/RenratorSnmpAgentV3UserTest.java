/*
 * Points user.home at a temporary directory holding .renrator, empties the SNMPv3 user store, adds
 * one name twice and checks that deleting that name leaves no entries, then restores the real
 * home.
 */
package com.renrator.nms.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The SNMPv3 user file under the user's home.
 */
public class RenratorSnmpAgentV3UserTest {

	@Test
	public void deleteRemovesEveryEntryOfTheName() throws Exception {
		// Kept so the finally block can put it back, since other tests in the same JVM read
		// user.home.
		String home = System.getProperty("user.home");
		File dir = Files.createTempDirectory("snmp-v3-user-test").toFile();
		new File(dir, ".renrator").mkdirs();
		System.setProperty("user.home", dir.getAbsolutePath());
		try {
			RenratorSnmpAgentV3User store = new RenratorSnmpAgentV3User();
			// Saving an empty array starts the file empty, whatever an earlier run left there.
			store.saveSnmpV3UserInfoToFile(new RenratorSnmpV3User[0]);
			// adding a name twice keeps two entries
			assertTrue(store.addSnmpV3User("ops", 1, 1, "authpass1", "privpass1", 3));
			assertTrue(store.addSnmpV3User("ops", 1, 1, "authpass2", "privpass2", 3));
			assertTrue(store.delSnmpV3User("ops"));
			assertEquals(0, store.loadSnmpV3UserInfoFromFile().length);
		} finally {
			System.setProperty("user.home", home);
		}
	}
}
