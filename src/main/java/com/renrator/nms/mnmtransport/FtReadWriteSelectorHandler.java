package com.renrator.nms.mnmtransport;

import java.io.IOException;

/**
 * Defines methods that classes should implement 
 * to process I/O events produced by selectable channels.
 *
 */
public interface FtReadWriteSelectorHandler extends FtSelectorHandler {

    /**
     * Handler for read event in a selectable channel.
     */
    public void handleRead() throws IOException;
    
	/**
	* Handler for the write event in a selectable channel.
	*/
    public void handleWrite() throws IOException;
}
