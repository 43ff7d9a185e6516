/*
 * Part of the mesh node stand-in (see MeshNodeStandIn): not part of the product.
 */
package com.renrator.stubs.mesh;

import java.net.InetAddress;

/** The nodes' telnet shell. */
class MeshNodeShell
{
	private final MeshNodeStandIn mesh;

	MeshNodeShell(MeshNodeStandIn mesh, InetAddress bind)
	{
		this.mesh = mesh;
	}

	void close()
	{
	}
}
