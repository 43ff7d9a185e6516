/*
 * Runs the NT manager inside this JVM with a real TCP listener and an embedded database in a
 * scratch home folder. An access point object then talks to it over the socket. Class setup writes
 * the port and ACL settings first, opens the database, loads the ACL and pre-approved lists, and
 * only then starts the listener. The tests cover registration with the right and a wrong ACL
 * password, keepalive and event replies, event delivery to a registered client handler, and
 * logging of registrations to the database.
 */
package com.renrator.nms.nt.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renrator.nms.ap.util.ApFaultOrConfigChange;
import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.common.mgr.model.NodeDetails;
import com.renrator.nms.nt.mgr.db.NtMgrConnectionManager;
import com.renrator.nms.nt.mgr.transport.NtMgrMsgHeader;
import com.renrator.nms.nt.mgr.util.NtMgrConfigCollection;
import com.renrator.nms.nt.server.handler.NtMgrDataCollection;
import com.renrator.nms.nt.server.handler.NtMgrDbCollection;
import com.renrator.nms.nt.server.handler.event.ApEventDataHandler;
import com.renrator.nms.nt.server.handler.registration.NodeAclList;
import com.renrator.nms.nt.server.handler.registration.RegistrationDataHandler;
import com.renrator.stubs.nt.ApNodeStandIn;

/**
 * An access point registers, sends a keepalive and an event through the NT manager's real TCP
 * listener, with the embedded Derby database in a scratch home folder.
 */
public class NtMgrApRegistrationTest
{
	/**
	 * The listener port is chosen once in class setup and used by every test.
	 */
	private static int port;

	@BeforeClass
	public static void startNtMgr() throws Exception
	{
		File home = Files.createTempDirectory("ntmgr-home").toFile();
		System.setProperty("user.home", home.getPath());
		// Binding port 0 lets the OS pick a free port; the socket is closed again so the server
		// can bind it.
		try (ServerSocket s = new ServerSocket(0))
		{
			port = s.getLocalPort();
		}
		NtMgrConfigCollection config = NtMgrConfigCollection.getInstance();
		// These properties are set before the listener starts, so the server reads them when it
		// starts.
		config.setNtMgrProperty("NTMGR_SERVER_PORT", String.valueOf(port));
		config.setNtMgrProperty("ACL_MANAGE_ALL", "false");
		config.setNtMgrProperty("USE_ACL_PASSWORD", "true");
		config.setNtMgrProperty("ACL_PASSWORD", "secret");

		// What NtMgrMain.init does after the RMI set-up: own Derby database, ACL list.
		NtMgrConnectionManager.initializeDatabaseConnections(true);
		NtMgrDataCollection.setDatabaseType(2);
		NtMgrDbCollection.initializeDAOs();
		// The ACL list is populated after the database and its DAOs are ready.
		NodeAclList.getInstance().populateAcl();
		NtMgrDataCollection.loadPreApprovedNodeList();

		// The listener is started last, after settings, database and lists are in place.
		NtMgrMain.getInstance().startServer();
	}

	@AfterClass
	public static void stopNtMgr() throws Exception
	{
		// The server is shut down once after all tests, so its port and threads do not carry over.
		NtMgrMain.getInstance().shutDownServer();
	}

	@Test
	public void registerKeepAliveAndEvent() throws Exception
	{
		// try-with-resources closes the access point connection when each test ends.
		try (ApNodeStandIn ap = new ApNodeStandIn("127.0.0.1", port, "WAB071320100001"))
		{
			// This matches ACL_PASSWORD, so registration is expected to succeed.
			ap.aclPassword = "secret";
			ApNodeStandIn.Reply reply = ap.register();
			assertEquals(NtMgrMsgHeader.HEADER_CMD_TYPE_REGISTER_NODE_ACK, reply.cmd);
			assertEquals("WAB071320100001", reply.serial);
			assertEquals(40, reply.body.length); // ACL password, keepalive count and delay
			// The view covers bytes 32 to 39 of the 40-byte body; a ByteBuffer reads big-endian,
			// so the next two reads are the keepalive count and then the delay.
			ByteBuffer body = ByteBuffer.wrap(reply.body, 32, 8);
			assertEquals(3, body.getInt());
			assertEquals(20, body.getInt());
			// An ACK alone is not enough; the serial must also appear among the registered nodes.
			assertEquals(true, RegistrationDataHandler.getInstance().getRegisteredNodes().containsKey("WAB071320100001"));

			reply = ap.keepAlive("0 days 00:00:05");
			assertEquals(NtMgrMsgHeader.HEADER_CMD_TYPE_NODE_KEEP_ALIVE_ACK, reply.cmd);

			reply = ap.fault();
			assertEquals(NtMgrMsgHeader.HEADER_CMD_TYPE_EVENT_DATA_ACK, reply.cmd);
		}
	}

	@Test
	public void wrongAclPasswordIsRefused() throws Exception
	{
		try (ApNodeStandIn ap = new ApNodeStandIn("127.0.0.1", port, "WAB071320100002"))
		{
			// The password differs from ACL_PASSWORD, so the reply must be a NACK and no entry may
			// be left behind.
			ap.aclPassword = "guess";
			ApNodeStandIn.Reply reply = ap.register();
			assertEquals(NtMgrMsgHeader.HEADER_CMD_TYPE_REGISTER_NODE_NACK, reply.cmd);
			assertEquals(false, RegistrationDataHandler.getInstance().getRegisteredNodes().containsKey("WAB071320100002"));
		}
	}

	@Test
	public void faultReachesTheClients() throws Exception
	{
		// The handler is called from a server thread while the test thread reads the list, so a
		// concurrent list is used.
		final List<String> faults = new CopyOnWriteArrayList<String>();
		// Only events of subtype 11 are kept, and each is recorded by its source serial.
		INtMgrResponseHandler client = event -> {
			if (event instanceof ApFaultOrConfigChange && ((ApFaultOrConfigChange) event).getSubType() == 11)
				faults.add(((ApFaultOrConfigChange) event).getSrcSerialStr());
		};
		NtMgrMain.getInstance().getClientHandler().addClientHandler(client);
		try (ApNodeStandIn ap = new ApNodeStandIn("127.0.0.1", port, "WAB071320100003"))
		{
			ap.aclPassword = "secret";
			assertEquals(NtMgrMsgHeader.HEADER_CMD_TYPE_REGISTER_NODE_ACK, ap.register().cmd);
			assertEquals(NtMgrMsgHeader.HEADER_CMD_TYPE_EVENT_DATA_ACK, ap.fault().cmd);
		}
		// Delivery is asynchronous, so the test waits up to 50 × 100 ms = 5 s for the first fault.
		for (int i = 0; i < 50 && faults.isEmpty(); i++)
			Thread.sleep(100);
		// Comparing with null rather than calling get on an empty list turns a timeout into a
		// readable assertion failure.
		assertEquals("WAB071320100003", faults.isEmpty() ? null : faults.get(0));
	}

	@Test
	public void registrationIsLoggedToTheDatabase() throws Exception
	{
		// LOG_EVENTS_TO_DB is read once when the server starts, so only this case turns it on.
		Field logEventsToDB = ApEventDataHandler.class.getDeclaredField("logEventsToDB");
		logEventsToDB.setAccessible(true);
		// The earlier value is saved so the finally block can restore it for tests that run later.
		boolean wasLogging = logEventsToDB.getBoolean(ApEventDataHandler.getInstance());
		logEventsToDB.setBoolean(ApEventDataHandler.getInstance(), true);
		try
		{
			try (ApNodeStandIn ap = new ApNodeStandIn("127.0.0.1", port, "WAB071320100004"))
			{
				ap.aclPassword = "secret";
				assertEquals(NtMgrMsgHeader.HEADER_CMD_TYPE_REGISTER_NODE_ACK, ap.register().cmd);
			}
			boolean logged = false;
			// Each pass rereads every node row and stops early once the serial shows up, waiting
			// at most about 5 s.
			for (int i = 0; i < 50 && !logged; i++)
			{
				Thread.sleep(100);
				for (NodeDetails row : NtMgrDataCollection.getDaoFactory().getNodeInfoDAO().selectAllNodeInfo())
					logged |= "WAB071320100004".equals(row.getNodeSerial());
			}
			assertTrue(logged);
		}
		finally
		{
			// Restoring the flag keeps other tests from logging to the database.
			logEventsToDB.setBoolean(ApEventDataHandler.getInstance(), wasLogging);
		}
	}
}
