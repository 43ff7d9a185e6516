/*
 * Loads a base node's neighbor rows from a Derby in-memory table with
 * LeoNodeSelectOperations.queryDb, writes them back with LeoNodeUpdateOperations.updateDb, and
 * checks that each subscriber row still carries its own serial.
 */
package com.renrator.nms.database.util.syscfg;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Test;

import com.renrator.nms.tlv.PmpNeighborConfig;

/**
 * Neighbor rows written back after a send, on an in-memory Derby database.
 */
public class LeoNodeUpdateOperationsTest {

	@Test
	public void peersReadFromTheDatabaseKeepTheirOwnRows() throws Exception {
		// create=true makes Derby build the in-memory database named peers on first connect;
		// nothing is written to disk.
		Connection conn = DriverManager.getConnection("jdbc:derby:memory:peers;create=true");
		Statement st = conn.createStatement();
		st.executeUpdate("create table PtpPeerNodeConfig (nodeIpAddr int, neighborIpAddress int, neighborSerial varchar(32))");
		st.executeUpdate("insert into PtpPeerNodeConfig values (7, 11, 'SUB1'), (7, 12, 'SUB2')");

		// a base node with two subscribers, loaded as at server start
		PmpNeighborConfig config = new PmpNeighborConfig();
		// The select must run before the update so that config holds both subscriber rows for node
		// 7.
		LeoNodeSelectOperations.queryDb(config, conn, 7, 0);
		LeoNodeUpdateOperations.updateDb(config, conn, 7);

		ResultSet rs = st.executeQuery("select neighborSerial from PtpPeerNodeConfig where nodeIpAddr = 7 order by neighborIpAddress");
		StringBuilder serials = new StringBuilder();
		while (rs.next()) {
			serials.append(rs.getString(1)).append(' ');
		}
		// Ordering by neighborIpAddress puts 11 before 12, and every serial is followed by a
		// space, so the expected text ends in a space.
		assertEquals("SUB1 SUB2 ", serials.toString());
		conn.close();
	}
}
