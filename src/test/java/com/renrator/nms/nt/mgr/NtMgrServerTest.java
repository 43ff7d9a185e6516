package com.renrator.nms.nt.mgr;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;
import com.renrator.nms.nt.server.NtMgrTCPServer;
import com.renrator.nms.nt.server.ServerSocketProperties;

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
		NtMgrTCPClientHandler.getInstance().stopHandler(); // as NtMgrMain.shutDownServer does
		final List<Object> got = new ArrayList<Object>();
		INtMgrResponseHandler client = got::add;
		NtMgrTCPClientHandler.getInstance().addClientHandler(client);
		NtMgrTCPClientHandler.getInstance().publishMessageToClients("event");
		assertEquals(1, got.size());
	}

	@Test
	public void tcpServerStartsOnceThePortIsFree() throws Exception
	{
		ServerSocket taken = new ServerSocket(0);
		ServerSocketProperties prop = new ServerSocketProperties(new InetSocketAddress(taken.getLocalPort()));
		prop.setMinaReadCorePoolSize(1);
		prop.setMinaReadMaxPoolSize(1);
		prop.setMinaWriteCorePoolSize(1);
		prop.setMinaWriteMaxPoolSize(1);
		NtMgrTCPServer server = NtMgrTCPServer.getInstance();
		server.setProperties(prop);
		try
		{
			server.startServer();
			fail("port in use");
		}
		catch (IOException expected)
		{
		}
		assertFalse(server.isServerRunning());
		taken.close();
		server.startServer();
		assertTrue(server.isServerRunning());
		server.stopServer();
	}
}
