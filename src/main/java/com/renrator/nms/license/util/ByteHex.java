package com.renrator.nms.license.util;

/**
 * Converts hexadecimal text (as held in key files, signatures and activation keys) to bytes.
 */
public class ByteHex {

	/**
	 * Converts a string of hex digits to the bytes it spells, two digits a byte. An odd count is
	 * read as if a leading 0 were present.
	 * @param hex the hex digits, upper or lower case
	 * @return the bytes
	 * @throws IllegalArgumentException if a character is not a hex digit
	 */
	public static byte[] convert(String hex) {
		String s = hex.trim();
		if (s.length() % 2 != 0) {
			s = "0" + s;
		}
		byte[] result = new byte[s.length() / 2];
		for (int i = 0; i < result.length; i++) {
			int hi = Character.digit(s.charAt(2 * i), 16);
			int lo = Character.digit(s.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("Not a hex string: " + hex);
			}
			result[i] = (byte) ((hi << 4) | lo);
		}
		return result;
	}
}
