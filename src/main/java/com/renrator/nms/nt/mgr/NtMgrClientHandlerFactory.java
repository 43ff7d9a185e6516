package com.renrator.nms.nt.mgr;

/**
 * a factory which creates an appropriate client handler depending up on the properties.
 * 
 */
public class NtMgrClientHandlerFactory {

	public static INtMgrClientHandler getDataHandler(String type) {
		if (type.equalsIgnoreCase("TCP")) {
			return NtMgrTCPClientHandler.getInstance();
		} else if (type.equalsIgnoreCase("UDP")) {
			return NtMgrUDPClientHandler.getInstance();

		} else {
			throw new UnsupportedOperationException("Unsupported datatype data handler is requested. Data Type:" + type);
		}

	}

}
