/*
 * Tests the NT manager's listener parts in isolation. One test checks that the client handler
 * still delivers after being stopped. Another checks that the TCP server reports a failed start on
 * a taken port and then starts once the port is free. The last checks that the decoder emits one
 * message per header when two arrive in a single buffer.
 */
package com.renrator.nms.nt.mgr;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.filter.codec.ProtocolCodecSession;
import org.junit.Test;

import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.server.NtMgrTCPServer;
import com.renrator.nms.nt.server.ServerSocketProperties;
import com.renrator.nms.nt.server.handler.NtMgrDataDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The NT manager's listener parts on their own: the client handler, the TCP server and the
 * message decoder, across a stop and a start.
 */
public class NtMgrServerTest
{
	@Test
	public void tcpClientsRegisterAfterHandlerStop() throws Exception
	{
		// The handler is stopped first; a client added afterwards must still receive messages.
		NtMgrTCPClientHandler.getInstance().stopHandler(); // as NtMgrMain.shutDownServer does
		final List<Object> got = new ArrayList<Object>();
		INtMgrResponseHandler client = got::add;
		NtMgrTCPClientHandler.getInstance().addClientHandler(client);
		// The count is checked right after this call, so the test depends on delivery happening
		// before publishMessageToClients returns.
		NtMgrTCPClientHandler.getInstance().publishMessageToClients("event");
		assertEquals(1, got.size());
	}

	@Test
	public void tcpServerStartsOnceThePortIsFree() throws Exception
	{
		// This socket holds the port, so the first start must fail to bind it.
		ServerSocket taken = new ServerSocket(0);
		ServerSocketProperties prop = new ServerSocketProperties(new InetSocketAddress(taken.getLocalPort()));
		// Pool sizes of 1 keep the thread count of the shared server instance small for this test.
		prop.setMinaReadCorePoolSize(1);
		prop.setMinaReadMaxPoolSize(1);
		prop.setMinaWriteCorePoolSize(1);
		prop.setMinaWriteMaxPoolSize(1);
		NtMgrTCPServer server = NtMgrTCPServer.getInstance();
		server.setProperties(prop);
		try
		{
			// Starting on a taken port has to throw IOException; reaching fail means it did not.
			server.startServer();
			fail("port in use");
		}
		catch (IOException expected)
		{
		}
		// A failed start must not leave the server marked as running.
		assertFalse(server.isServerRunning());
		taken.close();
		// The same singleton instance must start once the port has been released.
		server.startServer();
		assertTrue(server.isServerRunning());
		// The server is stopped so the shared instance is not left listening.
		server.stopServer();
	}

	@Test
	public void decoderPassesOnEveryMessageOfOneRead() throws Exception
	{
		// Each header is 1 + 1 + 2 + 2 + 2 + 4 = 12 bytes plus a 15-character serial and a
		// terminating zero byte, so 28 bytes, and two of them fill 56.
		IoBuffer in = IoBuffer.allocate(56);
		for (int seq = 1; seq <= 2; seq++)
		{
			// two keepalive headers without body: version, header length, flags, command, length, sequence, serial
			in.put((byte) 0).put((byte) 28).putShort((short) 0).putShort((short) 4).putShort((short) 0).putInt(seq);
			in.put("WAB071320100001".getBytes()).put((byte) 0);
		}
		// flip sets the limit to the 56 bytes written and rewinds to the start, ready for
		// decoding.
		in.flip();
		// MINA's ProtocolCodecSession is a standalone session whose decoder output queue collects
		// what decode writes.
		ProtocolCodecSession session = new ProtocolCodecSession();
		new NtMgrDataDecoder().decode(session, in, session.getDecoderOutput());
		// Both headers must come out of one decode call, not just the first.
		assertEquals(2, session.getDecoderOutputQueue().size());
	}
}
