package com.renrator.nms.util.compress;

/**
 * LIFO stack of bytes used to reverse a decoded LZW string. Values are kept as 0..255; the stack
 * grows as needed.
 */
class LZWByteStack {

	private byte[] stack = new byte[4096];
	private int size = 0;

	void push(int value) {
		if (size == stack.length) {
			byte[] bigger = new byte[stack.length * 2];
			System.arraycopy(stack, 0, bigger, 0, size);
			stack = bigger;
		}
		stack[size++] = (byte) value;
	}

	/** The byte pushed last, as 0..255; IllegalStateException when empty. */
	int pop() {
		if (size == 0) {
			throw new IllegalStateException("LZW byte stack is empty");
		}
		return stack[--size] & 0xFF;
	}

	boolean isEmpty() {
		return size == 0;
	}
}
