/*
 * Callback contract for objects that accept an FtBaseMessage pushed to them.
 */
package com.renrator.common.base;

public interface FtInterfaceMessageListener {
	public void receiveListeningMessage (FtBaseMessage msg);
}
