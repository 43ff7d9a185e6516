package com.renrator.nms.nt.server;

import com.renrator.nms.nt.mgr.util.NtMgrLogManager;

/**
 * NtMgrServerFactory is a factory class used to obtain the NtMgr server instance based
 * upon the data type selected. Current implementation supports UDP or TCP server.
 * 
 */
public class NtMgrServerFactory {

	/** 
	 * Default class constructor 
	 */
	private NtMgrServerFactory(){
	}

	/**
	 * Returns the instance for NtMgr server.
	 * @param dataType Supported data types: UDP and TCP
	 */
	public static INtMgrServer getDataHandler(String dataType)
	{
		INtMgrServer dataHandler=null;
		// Matching ignores case. A null dataType throws NullPointerException and any other value
		// throws UnsupportedOperationException, so null is never returned.
		if (dataType.equalsIgnoreCase("TCP"))
		{
			NtMgrLogManager.info("Server type is TCP");
			dataHandler=NtMgrTCPServer.getInstance();
		} else
			if (dataType.equalsIgnoreCase("UDP"))  
			{
				NtMgrLogManager.info("Server type is UDP");
				dataHandler=NtMgrUDPServer.getInstance();
			} else
				throw new UnsupportedOperationException("Unsupported datatype data handler is requested. Data Type:"+dataType);

		return dataHandler;
	}
}
