package com.renrator.nms.client.terminal;

/**
 * This interface provides call backs for the Timer. The users of the classes need to implement this interface
 * if they are going to use the Timer Object
 *
 */

public interface TimerEventListener {

	/**
	 * This method needs to be implemented by the users of the interface. This method
	 * is executed on time out.
	 *
	 */
	public void timerTimedOut();
	/**
	 * The Start or the Wait of the timer is interrupted by the provided Interrupted Exception.
	 * There are two reasons to get an interrupted exception :
	 * <ul>
	 * <li>Stop Timer is called when timer was already in wait state.</li>
	 * <li>The calling thread is interrupted.</li>
	 * </ul>
	 * The users of this interface can implement this method if they want to provide behaviour on this
	 * specific case of interruption.
	 *
	 * @param ex
	 */
	public void timerInterrupted( InterruptedException ex );
}
