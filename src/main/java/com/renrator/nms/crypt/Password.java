/*
 * Implements two Unix-style password hashes that share the ITOA64 output alphabet. The MD5 form
 * (crypt, with salts from newMd5CryptSalt) mixes password, "$1$" and salt into one digest, runs
 * 1000 further MD5 rounds, then packs the 16 result bytes into 22 characters with to64. The DES
 * form (DESCrypt) builds a key from the password, derives 16 round keys in subKeys, alters the
 * expansion table with the salt, and encrypts an all-zero block 25 times through desEncrypt. All
 * methods are static; the only shared object is the SecureRandom used for salts.
 */
package com.renrator.nms.crypt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * MD5-based password hashing in the "$1$salt$hash" form the nodes keep their passwords in, so the
 * hash computed here can be compared with the one on the node.
 */
public class Password {

	private static final String MAGIC = "$1$";
	/**
	 * Each character stands for the 6-bit value of its index, 0 to 63. saltValue maps a character
	 * back to its index: '.' is 0, '/' is 1, '0' is 2, 'A' is 12 and 'a' is 38.
	 */
	private static final String ITOA64 = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * A new random "$1$" salt of 8 characters, so that equal passwords get different hashes. A hash
	 * is checked by crypting the typed password with the stored hash as the salt.
	 */
	public static String newMd5CryptSalt() {
		StringBuilder salt = new StringBuilder(MAGIC);
		for (int i = 0; i < 8; i++) {
			salt.append(ITOA64.charAt(RANDOM.nextInt(ITOA64.length())));
		}
		return salt.toString();
	}

	/**
	 * Hashes the password with the salt. The salt may carry the "$1$" prefix; at most 8 salt
	 * characters are used, up to a '$'.
	 */
	public static String crypt(String password, String salt) {
		// The salt is cut down in three steps; for example "$1$abcdefghij$xyz" becomes
		// "abcdefghij$xyz", then "abcdefghij", then "abcdefgh". A whole stored hash can therefore
		// be passed as the salt.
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

		// The order password, "$1$", salt is part of the result; any other order gives hashes that
		// no longer match those kept on the nodes.
		MessageDigest ctx = md5();
		ctx.update(pw);
		ctx.update(magic);
		ctx.update(sl);

		// The digest of password, salt, password is fed into ctx in 16-byte pieces, one for each
		// 16 bytes of password, with the last piece cut short: a 20-byte password adds 16 bytes
		// and then 4.
		MessageDigest alt = md5();
		alt.update(pw);
		alt.update(sl);
		alt.update(pw);
		byte[] finalState = alt.digest();
		for (int pl = pw.length; pl > 0; pl -= 16) {
			ctx.update(finalState, 0, Math.min(pl, 16));
		}
		// Walks the bits of the password length, lowest first; a 1 bit adds a zero byte and a 0
		// bit adds the password's first byte. Length 5 (binary 101) adds zero, first byte, zero.
		// An empty password adds nothing.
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
			// The inputs of each round depend on i. Odd rounds put the password first and the last
			// digest at the end, even rounds the reverse. The salt is skipped when i is a multiple
			// of 3 and the middle password when i is a multiple of 7, so round 0 hashes only
			// digest and password.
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

		// Five three-byte groups give 4 characters each and byte 11 gives 2 more, 22 in all. Each
		// of the 16 digest bytes is used exactly once, in this fixed order.
		StringBuilder result = new StringBuilder(MAGIC).append(salt).append('$');
		to64(result, b(finalState[0]) << 16 | b(finalState[6]) << 8 | b(finalState[12]), 4);
		to64(result, b(finalState[1]) << 16 | b(finalState[7]) << 8 | b(finalState[13]), 4);
		to64(result, b(finalState[2]) << 16 | b(finalState[8]) << 8 | b(finalState[14]), 4);
		to64(result, b(finalState[3]) << 16 | b(finalState[9]) << 8 | b(finalState[15]), 4);
		to64(result, b(finalState[4]) << 16 | b(finalState[10]) << 8 | b(finalState[5]), 4);
		to64(result, b(finalState[11]), 2);
		return result.toString();
	}

	/**
	 * Without the mask a negative byte would widen with its sign, so byte -1 would turn into -1
	 * and set every higher bit instead of giving 255.
	 */
	private static int b(byte x) {
		return x & 0xFF;
	}

	/**
	 * Writes n characters, least significant 6 bits first. For v = 65 and n = 2, 65 & 63 = 1 gives
	 * '/', and 65 >>> 6 = 1 gives another '/'.
	 */
	private static void to64(StringBuilder sb, int v, int n) {
		while (--n >= 0) {
			sb.append(ITOA64.charAt(v & 0x3f));
			v >>>= 6;
		}
	}

	/**
	 * The checked NoSuchAlgorithmException becomes an unchecked exception, so callers need no
	 * handling for it.
	 */
	private static MessageDigest md5() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/* ---------------- traditional DES-based crypt ("ab" + 11 characters) ---------------- */

	private static final int[] IP = { 58, 50, 42, 34, 26, 18, 10, 2, 60, 52, 44, 36, 28, 20, 12, 4,
			62, 54, 46, 38, 30, 22, 14, 6, 64, 56, 48, 40, 32, 24, 16, 8, 57, 49, 41, 33, 25, 17, 9, 1,
			59, 51, 43, 35, 27, 19, 11, 3, 61, 53, 45, 37, 29, 21, 13, 5, 63, 55, 47, 39, 31, 23, 15, 7 };
	/**
	 * Table entries are 1-based bit positions, read with "- 1" in subKeys and desEncrypt. S holds
	 * eight 64-entry tables, indexed by row * 16 + col.
	 */
	private static final int[] FP = { 40, 8, 48, 16, 56, 24, 64, 32, 39, 7, 47, 15, 55, 23, 63, 31,
			38, 6, 46, 14, 54, 22, 62, 30, 37, 5, 45, 13, 53, 21, 61, 29, 36, 4, 44, 12, 52, 20, 60, 28,
			35, 3, 43, 11, 51, 19, 59, 27, 34, 2, 42, 10, 50, 18, 58, 26, 33, 1, 41, 9, 49, 17, 57, 25 };
	private static final int[] E = { 32, 1, 2, 3, 4, 5, 4, 5, 6, 7, 8, 9, 8, 9, 10, 11, 12, 13, 12, 13,
			14, 15, 16, 17, 16, 17, 18, 19, 20, 21, 20, 21, 22, 23, 24, 25, 24, 25, 26, 27, 28, 29, 28, 29,
			30, 31, 32, 1 };
	private static final int[] P = { 16, 7, 20, 21, 29, 12, 28, 17, 1, 15, 23, 26, 5, 18, 31, 10, 2, 8,
			24, 14, 32, 27, 3, 9, 19, 13, 30, 6, 22, 11, 4, 25 };
	private static final int[] PC1 = { 57, 49, 41, 33, 25, 17, 9, 1, 58, 50, 42, 34, 26, 18, 10, 2, 59,
			51, 43, 35, 27, 19, 11, 3, 60, 52, 44, 36, 63, 55, 47, 39, 31, 23, 15, 7, 62, 54, 46, 38, 30,
			22, 14, 6, 61, 53, 45, 37, 29, 21, 13, 5, 28, 20, 12, 4 };
	private static final int[] PC2 = { 14, 17, 11, 24, 1, 5, 3, 28, 15, 6, 21, 10, 23, 19, 12, 4, 26, 8,
			16, 7, 27, 20, 13, 2, 41, 52, 31, 37, 47, 55, 30, 40, 51, 45, 33, 48, 44, 49, 39, 56, 34, 53,
			46, 42, 50, 36, 29, 32 };
	/**
	 * The rotation counts add up to 28, so each 28-bit key half is back at its start after the 16
	 * rounds.
	 */
	private static final int[] SHIFTS = { 1, 1, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 1 };
	private static final int[][] S = {
			{ 14, 4, 13, 1, 2, 15, 11, 8, 3, 10, 6, 12, 5, 9, 0, 7, 0, 15, 7, 4, 14, 2, 13, 1, 10, 6, 12, 11, 9, 5, 3, 8,
				4, 1, 14, 8, 13, 6, 2, 11, 15, 12, 9, 7, 3, 10, 5, 0, 15, 12, 8, 2, 4, 9, 1, 7, 5, 11, 3, 14, 10, 0, 6, 13 },
			{ 15, 1, 8, 14, 6, 11, 3, 4, 9, 7, 2, 13, 12, 0, 5, 10, 3, 13, 4, 7, 15, 2, 8, 14, 12, 0, 1, 10, 6, 9, 11, 5,
				0, 14, 7, 11, 10, 4, 13, 1, 5, 8, 12, 6, 9, 3, 2, 15, 13, 8, 10, 1, 3, 15, 4, 2, 11, 6, 7, 12, 0, 5, 14, 9 },
			{ 10, 0, 9, 14, 6, 3, 15, 5, 1, 13, 12, 7, 11, 4, 2, 8, 13, 7, 0, 9, 3, 4, 6, 10, 2, 8, 5, 14, 12, 11, 15, 1,
				13, 6, 4, 9, 8, 15, 3, 0, 11, 1, 2, 12, 5, 10, 14, 7, 1, 10, 13, 0, 6, 9, 8, 7, 4, 15, 14, 3, 11, 5, 2, 12 },
			{ 7, 13, 14, 3, 0, 6, 9, 10, 1, 2, 8, 5, 11, 12, 4, 15, 13, 8, 11, 5, 6, 15, 0, 3, 4, 7, 2, 12, 1, 10, 14, 9,
				10, 6, 9, 0, 12, 11, 7, 13, 15, 1, 3, 14, 5, 2, 8, 4, 3, 15, 0, 6, 10, 1, 13, 8, 9, 4, 5, 11, 12, 7, 2, 14 },
			{ 2, 12, 4, 1, 7, 10, 11, 6, 8, 5, 3, 15, 13, 0, 14, 9, 14, 11, 2, 12, 4, 7, 13, 1, 5, 0, 15, 10, 3, 9, 8, 6,
				4, 2, 1, 11, 10, 13, 7, 8, 15, 9, 12, 5, 6, 3, 0, 14, 11, 8, 12, 7, 1, 14, 2, 13, 6, 15, 0, 9, 10, 4, 5, 3 },
			{ 12, 1, 10, 15, 9, 2, 6, 8, 0, 13, 3, 4, 14, 7, 5, 11, 10, 15, 4, 2, 7, 12, 9, 5, 6, 1, 13, 14, 0, 11, 3, 8,
				9, 14, 15, 5, 2, 8, 12, 3, 7, 0, 4, 10, 1, 13, 11, 6, 4, 3, 2, 12, 9, 5, 15, 10, 11, 14, 1, 7, 6, 0, 8, 13 },
			{ 4, 11, 2, 14, 15, 0, 8, 13, 3, 12, 9, 7, 5, 10, 6, 1, 13, 0, 11, 7, 4, 9, 1, 10, 14, 3, 5, 12, 2, 15, 8, 6,
				1, 4, 11, 13, 12, 3, 7, 14, 10, 15, 6, 8, 0, 5, 9, 2, 6, 11, 13, 8, 1, 4, 10, 7, 9, 5, 0, 15, 14, 2, 3, 12 },
			{ 13, 2, 8, 4, 6, 15, 11, 1, 10, 9, 3, 14, 5, 0, 12, 7, 1, 15, 13, 8, 10, 3, 7, 4, 12, 5, 6, 11, 0, 14, 9, 2,
				7, 11, 4, 1, 9, 12, 14, 2, 0, 6, 10, 13, 15, 3, 5, 8, 2, 1, 14, 7, 4, 10, 8, 13, 15, 12, 9, 0, 3, 5, 6, 11 } };

	private static int saltValue(char c) {
		if (c >= 'a') return c - 'a' + 38;
		if (c >= 'A') return c - 'A' + 12;
		if (c >= '.') return c - '.';
		return 0;
	}

	/**
	 * Classic Unix DES password hash: the salt's first two characters followed by 11 characters.
	 * Only the first 8 characters of the password count.
	 */
	public static String DESCrypt(String password, String salt) {
		// A null or empty salt becomes "..", and a one-character salt "x" becomes "x.". Only the
		// first two characters of a longer salt are used.
		if (salt == null || salt.length() < 2) {
			salt = (salt == null || salt.isEmpty()) ? ".." : salt + ".";
		}
		// key: the 7 bits of each of the first 8 characters, shifted left by one
		boolean[] key = new boolean[64];
		// Each character is shifted left one bit and written most significant bit first, so the
		// lowest bit of every key byte is 0. For example 'a' (97) gives 194, which is 11000010.
		// Characters after the eighth are ignored, and a shorter password leaves the rest of the
		// key zero.
		for (int i = 0; i < 8 && i < password.length(); i++) {
			int c = password.charAt(i) << 1;
			for (int b = 0; b < 8; b++) {
				key[i * 8 + b] = ((c >> (7 - b)) & 1) != 0;
			}
		}
		boolean[][] subKeys = subKeys(key);
		// the salt swaps expansion outputs i and i + 24 for each of its 12 bits that is set
		int[] e = E.clone();
		// Bit j of a salt character's value, lowest first, swaps positions 6i+j and 6i+j+24. With
		// salt "/." the value 1 swaps e[0] and e[24], and '.' swaps nothing.
		for (int i = 0; i < 2; i++) {
			int v = saltValue(salt.charAt(i));
			for (int j = 0; j < 6; j++) {
				if (((v >> j) & 1) != 0) {
					int t = e[6 * i + j];
					e[6 * i + j] = e[6 * i + j + 24];
					e[6 * i + j + 24] = t;
				}
			}
		}
		boolean[] block = new boolean[64];
		// Each pass encrypts the previous output with the same round keys.
		for (int n = 0; n < 25; n++) {
			block = desEncrypt(block, subKeys, e);
		}
		StringBuilder sb = new StringBuilder().append(salt.charAt(0)).append(salt.charAt(1));
		// The 11 characters need 66 bits, but the block has only 64. Bits 64 and 65 count as 0, so
		// the last character always has its two low bits clear. Unlike to64, bits are taken most
		// significant first.
		for (int i = 0; i < 11; i++) {
			int v = 0;
			for (int b = 0; b < 6; b++) {
				int bit = i * 6 + b;
				v = (v << 1) | ((bit < 64 && block[bit]) ? 1 : 0);
			}
			sb.append(ITOA64.charAt(v));
		}
		return sb.toString();
	}

	private static boolean[][] subKeys(boolean[] key) {
		// PC1 selects 56 key bits. Positions 0 to 27 form one half and 28 to 55 the other; each
		// half rotates left on its own.
		boolean[] cd = new boolean[56];
		for (int i = 0; i < 56; i++) {
			cd[i] = key[PC1[i] - 1];
		}
		boolean[][] ks = new boolean[16][48];
		for (int r = 0; r < 16; r++) {
			// Each single step moves both halves left by one place, and each half's first bit goes
			// to its end.
			for (int s = 0; s < SHIFTS[r]; s++) {
				boolean c0 = cd[0], d0 = cd[28];
				System.arraycopy(cd, 1, cd, 0, 27);
				cd[27] = c0;
				System.arraycopy(cd, 29, cd, 28, 27);
				cd[55] = d0;
			}
			for (int i = 0; i < 48; i++) {
				ks[r][i] = cd[PC2[i] - 1];
			}
		}
		return ks;
	}

	/** One DES encryption of a 64-bit block (bit 0 is the most significant) with expansion e. */
	static boolean[] desEncrypt(boolean[] in, boolean[][] ks, int[] e) {
		boolean[] lr = new boolean[64];
		for (int i = 0; i < 64; i++) {
			lr[i] = in[IP[i] - 1];
		}
		boolean[] l = new boolean[32], r = new boolean[32];
		System.arraycopy(lr, 0, l, 0, 32);
		System.arraycopy(lr, 32, r, 0, 32);
		for (int round = 0; round < 16; round++) {
			boolean[] f = new boolean[32];
			// For each of the eight S tables, six expanded bits of r are XORed with the round key.
			// The outer bits x[0] and x[5] pick the row and the middle four pick the column. For
			// example 1,0,1,1,0,1 gives row 3, column 6, so entry 54.
			for (int s = 0; s < 8; s++) {
				boolean[] x = new boolean[6];
				for (int j = 0; j < 6; j++) {
					x[j] = r[e[s * 6 + j] - 1] ^ ks[round][s * 6 + j];
				}
				int row = (x[0] ? 2 : 0) | (x[5] ? 1 : 0);
				int col = (x[1] ? 8 : 0) | (x[2] ? 4 : 0) | (x[3] ? 2 : 0) | (x[4] ? 1 : 0);
				int v = S[s][row * 16 + col];
				for (int j = 0; j < 4; j++) {
					f[s * 4 + j] = ((v >> (3 - j)) & 1) != 0;
				}
			}
			boolean[] newR = new boolean[32];
			for (int i = 0; i < 32; i++) {
				// P reorders the 32 S-table output bits before they are XORed into l. The old r
				// then becomes the new l.
				newR[i] = l[i] ^ f[P[i] - 1];
			}
			l = r;
			r = newR;
		}
		boolean[] rl = new boolean[64];
		// After the last round the halves are joined as r then l, and only then is FP applied.
		System.arraycopy(r, 0, rl, 0, 32);
		System.arraycopy(l, 0, rl, 32, 32);
		boolean[] out = new boolean[64];
		for (int i = 0; i < 64; i++) {
			out[i] = rl[FP[i] - 1];
		}
		return out;
	}
}
