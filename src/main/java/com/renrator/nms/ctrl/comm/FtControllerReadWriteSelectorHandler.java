/*
 * Extends the selector handler marker with read and write callbacks that may throw IOException.
 */
package com.renrator.nms.ctrl.comm;

import java.io.IOException;

public interface FtControllerReadWriteSelectorHandler extends FtControllerSelectorHandler {

	public void handleRead() throws IOException;
	public void handleWrite() throws IOException;
}
