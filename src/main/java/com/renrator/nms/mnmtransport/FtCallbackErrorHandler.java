/*
 * Contract for receiving exceptions reported by a callback.
 */
package com.renrator.nms.mnmtransport;

public interface FtCallbackErrorHandler {
	public abstract void handleError(java.lang.Exception _excep);
}
