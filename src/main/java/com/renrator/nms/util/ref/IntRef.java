package com.renrator.nms.util.ref;

/**
 * Mutable int holder, for a counter shared with anonymous classes (which can only capture final
 * references). Not synchronized: callers guard it with their own lock.
 */
public class IntRef {

	private int value;

	public IntRef(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int increment() {
		return ++value;
	}

	public int decrement() {
		return --value;
	}
}
