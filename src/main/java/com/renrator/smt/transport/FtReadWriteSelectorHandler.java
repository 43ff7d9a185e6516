/*
 * Adds read and write callbacks, each allowed to throw IOException, to the selector handler
 * contract.
 */
package com.renrator.smt.transport;

import java.io.IOException;

public interface FtReadWriteSelectorHandler extends FtSelectorHandler
{
		public void handleRead () throws IOException;
		public void handleWrite () throws IOException;
}
