package com.renrator.smt.transport;

/**
 * Interface for the various event handlers triggered by events registered with
 * the selector.
 */
public interface FtAcceptSelectorHandler extends FtSelectorHandler {
	
	/**
	 * Called when an ACCEPT event is detected.
	 */
	public void handleAccept();
}
