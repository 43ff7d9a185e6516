/*
 * Part of the mesh node stand-in (see MeshNodeStandIn): not part of the product.
 */
package com.renrator.stubs.mesh;

import com.renrator.nms.mnmtransport.FtMsgHeader;

import java.io.IOException;
import java.net.Socket;

/**
 * The node jobs beyond configuration: configuration backup and restore, CLI commands and file
 * download, the statistics chart, the FMRP route and the Ethernet loop test.
 */
class MeshNodeJobs
{
	private final MeshNodeStandIn mesh;

	MeshNodeJobs(MeshNodeStandIn mesh)
	{
		this.mesh = mesh;
	}

	/** Answers the request when it is one of these jobs; false when it is not. */
	boolean request(Socket s, MeshNodeStandIn.Node node, FtMsgHeader h, byte[] body) throws IOException
	{
		return false;
	}
}
