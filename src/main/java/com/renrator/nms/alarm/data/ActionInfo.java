package com.renrator.nms.alarm.data;

import java.beans.ConstructorProperties;
import java.io.Serializable;

/**
 * Name of the class : ActionInfo
 * 
 * <pre>
 * One action taken when a fault rule matches: its type (1 send an email, 2 execute a system
 * command, 3 alert beep, 4 report no action, 5 ignore) and up to two values (for an email the
 * recipient list and the subject, for a command the command and its arguments).
 * </pre>
 */
@SuppressWarnings("serial")
public class ActionInfo implements Serializable {

	private int actionType;

	private String value;

	private String secondValue;

	/**
	 * @param actionType
	 * @param value
	 * @param secondValue
	 */
	@ConstructorProperties({"actionType", "value", "secondValue"})
	public ActionInfo(int actionType, String value, String secondValue) {
		this.actionType = actionType;
		this.value = value;
		this.secondValue = secondValue;
	}

	public int getActionType() {
		return actionType;
	}

	public String getValue() {
		return value;
	}

	public String getSecondValue() {
		return secondValue;
	}
}
