/*
 * Extends FtSelectorHandler with handleConnect, a callback for connection establishment.
 */
package com.renrator.nms.mnmtransport;

public interface FtConnectorSelectorHandler extends FtSelectorHandler {

    public void handleConnect();
}
