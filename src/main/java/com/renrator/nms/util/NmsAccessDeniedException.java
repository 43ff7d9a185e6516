package com.renrator.nms.util;

/**
 * An exception used to indicate that access to the queried resource is denied.
 */

public class NmsAccessDeniedException extends NmsException{
	
	/**
	 * Constructs an <code>NmsAccessDeniedException</code> with no detail message.
	 */
	public NmsAccessDeniedException() {
		// This extends NmsException, so callers catching NmsException also receive access-denied
		// failures.
		super();
	}
	
	/**
	 * Constructs an <code>NmsAccessDeniedException</code> with the specified detail message.
	 * @param s String giving detail message for exception.
	 */
	public NmsAccessDeniedException(String s) {
		super(s);
	}
	
	/**
	 * Constructs an <code>NmsAccessDeniedException</code> with the specified detail message and throwable.
	 * @param s String giving detail message for the exception.
	 * @param t Throwable causing the exception.
	 */
	public NmsAccessDeniedException(String s, Throwable t) {
		super(s,t);
	}
	
	/**
	 * Constructs an <code>NmsAccessDeniedException</code> with the specified throwable as a detail message.
	 * @param t Throwable causing the exception.
	 */
	public NmsAccessDeniedException(Throwable t) {
		// Per Throwable(Throwable), the detail message becomes t.toString(), or null when t is
		// null.
		super(t);
	}

}
