package com.renrator.smt.util;

import static org.junit.Assert.assertEquals;

import com.renrator.smt.model.PersistenceManager;

import org.junit.Test;

/**
 * A module level set in the tool's properties (SmtProperties.ftb, here set before Debug is first
 * used) raises that module's level.
 */
public class DebugLevelTest
{
	@Test
	public void moduleLevelPropertyIsRead()
	{
		PersistenceManager.getInstance().setNmsProperty("Debug.COMM_level", "4");
		assertEquals(4, Debug.COMM_level);
	}
}
