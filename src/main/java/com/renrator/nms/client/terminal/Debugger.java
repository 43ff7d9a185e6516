package com.renrator.nms.client.terminal;

import com.renrator.nms.util.Debug;

/**
 * Debug output of the expect engine: messages tagged with the name of the class that logs
 * them, passed to the client's debug log.
 */
public class Debugger {

	private final String tag;
	private final boolean enabled;

	/**
	 * @param className name shown with every message
	 * @param enabled   false drops the messages
	 */
	public Debugger(String className, boolean enabled) {
		this.tag = className;
		this.enabled = enabled;
	}

	/**
	 * @param className name shown with every message
	 * @param appName   name of the tool the class belongs to, shown before the class name
	 */
	public Debugger(String className, String appName) {
		this(appName + "." + className, true);
	}

	public void print(String msg) {
		if (enabled) {
			Debug.print("[" + tag + "] " + msg);
		}
	}

	public void writeException(Throwable t) {
		if (enabled) {
			Debug.print("[" + tag + "] " + t);
			Debug.error(t);
		}
	}
}
