package com.renrator.common.util;

import java.nio.charset.StandardCharsets;

/**
 * Reads fields out of a byte array at a moving position. Integers are 4 bytes in network order
 * (big-endian). Reading past the end throws ArrayIndexOutOfBoundsException.
 */
public class FtByteArrayBuffer
{
	private byte[] buffer = new byte[0];
	private int position = 0;

	/**
	 * Uses the given array (not a copy) and moves the position to its start.
	 */
	public void loadBuffer(byte[] bytes)
	{
		buffer = (bytes == null) ? new byte[0] : bytes;
		position = 0;
	}

	public int getPosition()
	{
		return position;
	}

	/**
	 * Moves the read position; a position outside 0..length throws.
	 */
	public void seek(int pos)
	{
		if (pos < 0 || pos > buffer.length)
			throw new ArrayIndexOutOfBoundsException("seek " + pos + " of " + buffer.length);
		position = pos;
	}

	public int readInt()
	{
		check(4);
		int value = ((buffer[position] & 0xff) << 24) | ((buffer[position + 1] & 0xff) << 16)
				| ((buffer[position + 2] & 0xff) << 8) | (buffer[position + 3] & 0xff);
		position += 4;
		return value;
	}

	public byte[] readBytes(int length)
	{
		check(length);
		byte[] bytes = new byte[length];
		System.arraycopy(buffer, position, bytes, 0, length);
		position += length;
		return bytes;
	}

	/**
	 * Reads a fixed-size text field. The text ends at the first NUL byte; with trim the result is
	 * also stripped of surrounding blanks.
	 */
	public String readString(int length, boolean trim)
	{
		byte[] bytes = readBytes(length);
		int end = 0;
		while (end < bytes.length && bytes[end] != 0)
			end++;
		String s = new String(bytes, 0, end, StandardCharsets.ISO_8859_1);
		return trim ? s.trim() : s;
	}

	private void check(int length)
	{
		if (length < 0 || position + length > buffer.length)
			throw new ArrayIndexOutOfBoundsException("read " + length + " at " + position + " of " + buffer.length);
	}
}
