package com.renrator.nms.alarm;

/**
 * IAlarmCallbackInterface defines callback used for client
 * to receive the alarms.
 *
 */
public interface IAlarmCallbackInterface {
	/**
	 * Implementations receive each alarm as an untyped source object.
	 */
	public void alarmReceived(Object source);
}
