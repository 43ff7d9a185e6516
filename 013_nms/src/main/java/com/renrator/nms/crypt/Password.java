package com.renrator.nms.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5-based password hashing in the "$1$salt$hash" form the nodes keep their passwords in, so the
 * hash computed here can be compared with the one on the node.
 */
public class Password {

	private static final String MAGIC = "$1$";
	private static final String ITOA64 = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	/**
	 * Hashes the password with the salt. The salt may carry the "$1$" prefix; at most 8 salt
	 * characters are used, up to a '$'.
	 */
	public static String crypt(String password, String salt) {
		if (salt.startsWith(MAGIC)) {
			salt = salt.substring(MAGIC.length());
		}
		int end = salt.indexOf('$');
		if (end >= 0) {
			salt = salt.substring(0, end);
		}
		if (salt.length() > 8) {
			salt = salt.substring(0, 8);
		}
		byte[] pw = password.getBytes(StandardCharsets.UTF_8);
		byte[] sl = salt.getBytes(StandardCharsets.UTF_8);
		byte[] magic = MAGIC.getBytes(StandardCharsets.UTF_8);

		MessageDigest ctx = md5();
		ctx.update(pw);
		ctx.update(magic);
		ctx.update(sl);

		MessageDigest alt = md5();
		alt.update(pw);
		alt.update(sl);
		alt.update(pw);
		byte[] finalState = alt.digest();
		for (int pl = pw.length; pl > 0; pl -= 16) {
			ctx.update(finalState, 0, Math.min(pl, 16));
		}
		for (int i = pw.length; i != 0; i >>>= 1) {
			if ((i & 1) != 0) {
				ctx.update((byte) 0);
			} else {
				ctx.update(pw, 0, pw.length > 0 ? 1 : 0);
			}
		}
		finalState = ctx.digest();

		// 1000 extra rounds to slow down guessing
		for (int i = 0; i < 1000; i++) {
			MessageDigest c = md5();
			if ((i & 1) != 0) {
				c.update(pw);
			} else {
				c.update(finalState, 0, 16);
			}
			if (i % 3 != 0) {
				c.update(sl);
			}
			if (i % 7 != 0) {
				c.update(pw);
			}
			if ((i & 1) != 0) {
				c.update(finalState, 0, 16);
			} else {
				c.update(pw);
			}
			finalState = c.digest();
		}

		StringBuilder result = new StringBuilder(MAGIC).append(salt).append('$');
		to64(result, b(finalState[0]) << 16 | b(finalState[6]) << 8 | b(finalState[12]), 4);
		to64(result, b(finalState[1]) << 16 | b(finalState[7]) << 8 | b(finalState[13]), 4);
		to64(result, b(finalState[2]) << 16 | b(finalState[8]) << 8 | b(finalState[14]), 4);
		to64(result, b(finalState[3]) << 16 | b(finalState[9]) << 8 | b(finalState[15]), 4);
		to64(result, b(finalState[4]) << 16 | b(finalState[10]) << 8 | b(finalState[5]), 4);
		to64(result, b(finalState[11]), 2);
		return result.toString();
	}

	private static int b(byte x) {
		return x & 0xFF;
	}

	private static void to64(StringBuilder sb, int v, int n) {
		while (--n >= 0) {
			sb.append(ITOA64.charAt(v & 0x3f));
			v >>>= 6;
		}
	}

	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
