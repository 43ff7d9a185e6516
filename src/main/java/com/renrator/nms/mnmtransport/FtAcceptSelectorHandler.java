/*
 * Selector handler with a callback for accepting incoming connections.
 */
package com.renrator.nms.mnmtransport;

public interface FtAcceptSelectorHandler extends FtSelectorHandler {
	public void handleAccept();
}
