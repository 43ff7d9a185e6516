package com.renrator.nms.nt.server.handler;

import com.renrator.nms.nt.common.NtMgrResult;

/**
 * This interface will be used for handling incoming NtMgr data.
 */
public interface INtMgrDataHandler {
	/**
	 * This method will be used for handling the given data.
	 * 
	 * @param ntMgrMessage
	 *            the data to handle
	 * @return the result of handling the data
	 */
	public NtMgrResult handleData(Object ntMgrMessage);

}
