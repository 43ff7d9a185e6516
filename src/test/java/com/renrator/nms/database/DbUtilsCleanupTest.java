/*
 * Puts one free connection into DbConnectionMgr's private static pool by reflection. Both the
 * connection and its statement are java.lang.reflect.Proxy objects, and the statement throws
 * BatchUpdateException from executeBatch. The test then runs DbUtils.cleanupDatabase and expects
 * an NmsException. The statement proxy records whether close was the last of addBatch or close to
 * be called, so the test passes only if the statement is closed after its failing batch.
 */
package com.renrator.nms.database;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.renrator.nms.util.NmsException;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.Statement;

import org.junit.Test;

/**
 * The nightly cleanup on a pooled connection whose delete batch fails.
 */
public class DbUtilsCleanupTest {

	/**
	 * Sets a static field of DbConnectionMgr by name; the null target works because the fields are
	 * static.
	 */
	private static void set(String name, Object value) throws Exception {
		Field f = DbConnectionMgr.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	@Test
	public void failedBatchClosesItsStatement() throws Exception {
		final boolean[] closed = { false };
		final Statement stmt = (Statement) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Statement.class }, (p, m, a) -> {
					if (m.getName().equals("executeBatch"))
						throw new BatchUpdateException("relation \"IperfResults\" does not exist", new int[0]);
					// the pool's connection check closes the statement before the batch
					if (m.getName().equals("addBatch") || m.getName().equals("close"))
						closed[0] = m.getName().equals("close");
					// Other methods return false when they return boolean and null otherwise; for
					// a primitive int or long return type, the proxy would throw on that null.
					return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
		Connection conn = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { Connection.class }, (p, m, a) ->
					m.getName().equals("createStatement") ? stmt
					: m.getReturnType() == boolean.class ? Boolean.FALSE : null);
		set("MAX_DB_CONNECTIONS", 1);
		set("dbConn", new Connection[] { conn });
		set("dbConnFree", new boolean[] { true });
		set("dbConnCreationTime", new long[] { System.currentTimeMillis() });
		DbConnectionMgr.setUseDbFlag(true);
		try {
			DbUtils.cleanupDatabase(System.currentTimeMillis());
			fail("the failed batch was not reported");
		} catch (NmsException e) {
			assertTrue("statement left open", closed[0]);
		}
	}
}
