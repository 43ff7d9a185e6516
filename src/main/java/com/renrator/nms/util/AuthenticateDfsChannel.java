/*
 * Declares the operations for authenticating a DFS channel, either offline from a file packet with
 * credentials or online from a DfsAuthentication, and for modifying the master auth file.
 */
package com.renrator.nms.util;

import com.renrator.nms.rmi.FilePacket;
import com.renrator.nms.rmi.NmsResult;

import java.io.IOException;

public interface AuthenticateDfsChannel {
	
	public NmsResult authenticateDfsChannelOffline(FilePacket reason, String prveName, String prvePassword,
			boolean channelMode);
	
	public NmsResult authenticateDfsChannelOnline(DfsAuthentication dfsChannel) throws IOException;
	
	public void modifyDfsMasterAuthFile();

}
