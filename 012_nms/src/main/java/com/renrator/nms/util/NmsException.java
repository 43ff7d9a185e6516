package com.renrator.nms.util;

/**
 * A base exception for all NMS exceptions. 
 */
public class NmsException extends Exception {

	/**
	 * Constructs an <code>NmsException</code> with no detail message.
	 */
	public NmsException() {
		super();
	}
	
	/**
	 * Constructs an <code>NmsException</code> with the specified detail message.
	 * @param s String giving detail message for exception.
	 */
	public NmsException(String s) {
		super(s);
	}
	
	/**
	 * Constructs an <code>NmsException</code> with the specified detail message and throwable.
	 * @param s String giving detail message for the exception.
	 * @param t Throwable causing the exception.
	 */
	public NmsException(String s, Throwable t) {
		// The cause is kept, so getCause and the printed stack trace show the underlying failure.
		super(s,t);
	}
	
	/**
	 * Constructs an <code>NmsException</code> with the specified throwable as a detail message.
	 * @param t Throwable causing the exception.
	 */
	public NmsException(Throwable t) {
		// Per Throwable(Throwable), the message is t.toString(), or null when t is null.
		super(t);
	}
}
