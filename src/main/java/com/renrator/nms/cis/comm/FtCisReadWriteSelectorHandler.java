/*
 * Extends the selector handler marker with read and write callbacks that may throw IOException.
 */
package com.renrator.nms.cis.comm;

import java.io.IOException;

public interface FtCisReadWriteSelectorHandler extends FtCisSelectorHandler {

	public void handleRead() throws IOException;
	
	public void handleWrite() throws IOException;

}
