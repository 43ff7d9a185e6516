/*
 * Runs the tool's client and transport actors against an SmtNodeStandIn on a local port. Setup
 * sets FtConnection.SMT_PORT to that port and registers the two actor singletons as listeners of
 * each other. The node object is shared by all tests until the class ends. Two tests connect and
 * poll in short sleeps for what the node receives or what the tool's model holds; the other two
 * drive FtMsgBody reads and writes directly on a socket pair opened in the test.
 */
package com.renrator.smt.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.renrator.common.base.FtBaseResult;
import com.renrator.smt.common.FtSmtNodeInfo;
import com.renrator.smt.control.FtSmtClientActor;
import com.renrator.smt.model.FtSmtModelManager;
import com.renrator.smt.transport.control.FtSmtTransportActor;
import com.renrator.stubs.smt.SmtNodeStandIn;

/**
 * The tool connects to a node through its own transport, starts alignment, and the node's AA_INFO
 * reaches the tool's model.
 */
public class SmtAaInfoTransportTest
{
	private static SmtNodeStandIn node;

	@BeforeClass
	public static void startNode() throws Exception
	{
		node = new SmtNodeStandIn(0);
		FtConnection.SMT_PORT = node.getPort();
		FtSmtClientActor client = FtSmtClientActor.getInstance();
		FtSmtTransportActor transport = FtSmtTransportActor.getInstance();
		client.registerListener(transport);
		// Both directions are registered, so requests from the client reach the transport and
		// updates from the transport reach the client.
		transport.registerListener(client);
	}

	@AfterClass
	public static void stopNode() throws Exception
	{
		node.close();
	}

	@Test
	public void connectStartAlignmentAndReceiveNodeUpdate() throws Exception
	{
		FtBaseResult result = FtSmtClientActor.getInstance().doConnect("127.0.0.1", 10);
		assertTrue(String.valueOf(result.getReturnMessage()), result.getReturnStatus());

		FtSmtClientActor.getInstance().doToggleAAT(true, 1);

		// Polls up to 100 times at 100 ms, about 10 s, until both the managed node and at least
		// one neighbour are in the model.
		FtSmtNodeInfo managed = null;
		// the managed node is set before its neighbours (FtSmtModelManager), so wait for both
		for (int i = 0; i < 100 && (managed == null
				|| FtSmtModelManager.getInstance().getNeighborNodesModel().getNeighborNodes().size() == 0); i++)
		{
			Thread.sleep(100);
			managed = FtSmtModelManager.getInstance().getManagedNodeModel().getManagedNode();
		}
		assertNotNull("no AA_INFO reached the model", managed);
		assertTrue(node.getAaInfoSent() >= 1);
		assertTrue(node.isAatRunning());
		// These values come from the AA_INFO that SmtNodeStandIn sends.
		assertEquals("WMX071304517001", managed.getSerialNumber());
		assertEquals("standin-node", managed.getName().trim());
		assertEquals(1, FtSmtModelManager.getInstance().getNeighborNodesModel().getNeighborNodes().size());

		FtSmtClientActor.getInstance().doToggleAAT(false, 1);
		// Waits up to about 5 s for the node to report alignment stopped.
		for (int i = 0; i < 50 && node.isAatRunning(); i++)
			Thread.sleep(100);
		assertEquals(SmtNodeStandIn.CMD_STOP_AAT, node.getLastCommand());
	}

	@Test
	public void connectSendsTheIntervalToTheNewAddress() throws Exception
	{
		// no address stored yet, as after initialize
		FtSmtModelManager.getInstance().getLocalModel().setConnectionStatus(false, "", null);
		assertTrue(FtSmtClientActor.getInstance().doConnect("127.0.0.1", 10).getReturnStatus());
		// Up to 50 polls of 100 ms for the set command to arrive at the node.
		for (int i = 0; i < 50 && node.getLastCommand() != SmtNodeStandIn.CMD_SET; i++)
			Thread.sleep(100);
		assertEquals(SmtNodeStandIn.CMD_SET, node.getLastCommand());
	}

	/** A body that reaches the tool in two parts, on a channel made non-blocking as the selector does. */
	@Test
	public void bodyArrivingInTwoPartsIsReadWhole() throws Exception
	{
		// Binding port 0 takes any free local port; the channel connects to it, accept yields the
		// other end, and the try block closes all three.
		try (ServerSocketChannel server = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
				SocketChannel channel = SocketChannel.open(server.getLocalAddress());
				SocketChannel peer = server.accept())
		{
			FtConnection connection = new FtConnection(0, "127.0.0.1", 0, "127.0.0.1", null);
			// mChannel is overwritten with the test's socket, which readBody and writeBody are
			// then expected to use.
			connection.mChannel = channel;
			// Non-blocking only after the connect has completed, so a read returns just what has
			// arrived: 3 bytes before the other 2.
			channel.configureBlocking(false);
			peer.write(ByteBuffer.wrap(new byte[] { 1, 2, 3 }));
			new Thread(() -> {
				try
				{
					Thread.sleep(200);
					peer.write(ByteBuffer.wrap(new byte[] { 4, 5 }));
				}
				catch (Exception e)
				{
				}
			}).start();
			// readBody must keep reading until all 5 bytes are in, across the 200 ms gap before
			// bytes 4 and 5.
			FtMsgBody body = FtMsgBody.readBody(connection, 5);
			assertNotNull("body dropped before its second part arrived", body);
			assertArrayEquals(new byte[] { 1, 2, 3, 4, 5 }, body.getBytes());
		}
	}

	/** A request sent again (retry after a NACK or a timeout) carries its body again. */
	@Test
	public void bodySentTwiceReachesThePeerTwice() throws Exception
	{
		try (ServerSocketChannel server = ServerSocketChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
				SocketChannel channel = SocketChannel.open(server.getLocalAddress());
				SocketChannel peer = server.accept())
		{
			FtConnection connection = new FtConnection(0, "127.0.0.1", 0, "127.0.0.1", null);
			connection.mChannel = channel;
			FtMsgBody body = new FtMsgBody(new byte[] { 1, 2, 3 });
			body.writeBody(connection);
			body.writeBody(connection);
			// With a 2 s timeout, a missing second copy makes readFully throw instead of waiting
			// forever.
			peer.socket().setSoTimeout(2000);
			byte[] received = new byte[6];
			new DataInputStream(peer.socket().getInputStream()).readFully(received);
			assertArrayEquals(new byte[] { 1, 2, 3, 1, 2, 3 }, received);
		}
	}
}
