/*
 * Local, non-remote hook for publishing an event that may throw any exception.
 */
package com.renrator.nms.nt.common.mgr;

public interface NtMgrClientRequestHandler {

	public void publishClientEvent(Object event) throws Exception;
}
