package com.renrator.nms.nt.mgr;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.renrator.nms.nt.common.mgr.INtMgrResponseHandler;

import static org.junit.Assert.assertEquals;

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
}
