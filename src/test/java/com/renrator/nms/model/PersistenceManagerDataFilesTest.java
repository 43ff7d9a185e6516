/*
 * Loads the shipped country and channel tables through PersistenceManager's static loaders and
 * checks their shape. The approved table has one code-and-name row for each entry of the client's
 * CountryCodeTable and includes 124 Canada. The blocked table has two-column rows. The unsupported
 * map is keyed by country, then by a byte key.
 */
package com.renrator.nms.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrator.nms.client.util.CountryCodeTable;
import com.renrator.nms.util.ChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;

public class PersistenceManagerDataFilesTest {

	@Test
	public void shippedTablesLoadThroughTheServerLoaders() throws Exception {
		String[][] approved = PersistenceManager.loadApprovedCountryCodeTable();
		// every country the client's CountryCodeTable knows, as code and name
		assertEquals(CountryCodeTable.getCcHashMap().size(), approved.length);
		boolean canada = false;
		for (String[] row : approved)
			canada |= row[0].equals("124") && row[1].equals("Canada");
		assertTrue(canada);

		// Every row is assumed to have the width of the first row; only the first row is checked
		// for two columns.
		Integer[][] blocked = PersistenceManager.loadBlockedChannelTable();
		assertTrue(blocked.length > 0);
		assertEquals(2, blocked[0].length);

		HashMap<Integer, HashMap<Byte, ArrayList<ChannelInfo>>> unsupported = PersistenceManager.loadUnsupportedChannelTable();
		// The country 840 and byte 2 entries must both exist, or this chain throws
		// NullPointerException before the assertions run.
		ChannelInfo info = unsupported.get(840).get((byte) 2).get(0);
		assertEquals(12, info.getConfiguredChannel().intValue());
		assertEquals(11, info.getDefaultChannel().intValue());
	}
}
