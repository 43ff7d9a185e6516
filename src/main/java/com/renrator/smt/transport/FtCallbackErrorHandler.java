package com.renrator.smt.transport;

/**
 * Implemented by code that must be told about an exception raised while a callback runs.
 */
public interface FtCallbackErrorHandler {
	
	/**
	 * Called when an error occurs during callback.
	 * 
	 * @param throwable the error that occurred
	 */
	public void handleError(Exception throwable);
}
