package com.renrator.nms.cpe.comm;

import com.renrator.nms.mnmtransport.FtConnectionMgr;
import com.renrator.nms.mnmtransport.FtSecureConnection;

import java.io.IOException;

/**
 * Secure (SSL) connection to a CPE; FtMeshConnectionGroup keeps these apart from the other
 * secure connections by their type.
 */
public class FtCpeSecureConnection extends FtSecureConnection {

	public FtCpeSecureConnection(int meshIndex, String host, int port, String nodeIpAddr, FtConnectionMgr mgr)
			throws IOException {
		super(meshIndex, host, port, nodeIpAddr, mgr);
	}
}
