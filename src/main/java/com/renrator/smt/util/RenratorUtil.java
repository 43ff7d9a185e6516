package com.renrator.smt.util;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Settings and helpers shared by the tool: the language of its texts, transaction ids and IP
 * address checks.
 */
public class RenratorUtil {

	/**
	 * Locale of the bundles the tool reads its texts from.
	 */
	public static Locale currentLocale = Locale.getDefault();

	private static final AtomicInteger transactionCounter = new AtomicInteger(0);

	/**
	 * New transaction id: the mesh index in the top 8 bits and a running count (never 0) in the
	 * low 24, so a response can be matched to its request and to its mesh.
	 */
	public static int getNewTransactionId(int meshIndex) {
		int count = transactionCounter.updateAndGet(v -> ((v + 1) & 0x00FFFFFF) == 0 ? 1 : (v + 1) & 0x00FFFFFF);
		return ((meshIndex & 0xFF) << 24) | count;
	}

	public static int getNewCtrlTransactionId(int ctrlIndex) {
		return getNewTransactionId(ctrlIndex);
	}

	public static int getMeshIdForTransaction(int transId) {
		return (transId >>> 24) & 0xFF;
	}

	/**
	 * Path of a bundle file (name without ".properties") in the folder the tool was installed in,
	 * for the current locale if there is one, else the plain one; null when neither exists.
	 */
	public static String getResourcePath(String resFileName) {
		String dir = getInstallDir();
		if (currentLocale != null) {
			String[] names = { resFileName + "_" + currentLocale, resFileName + "_" + currentLocale.getLanguage() };
			for (String name : names) {
				File f = new File(dir, name + ".properties");
				if (f.isFile())
					return f.getPath();
			}
		}
		File f = new File(dir, resFileName + ".properties");
		return f.isFile() ? f.getPath() : null;
	}

	private static String getInstallDir() {
		try {
			URL url = RenratorUtil.class.getProtectionDomain().getCodeSource().getLocation();
			File f = new File(URLDecoder.decode(url.getPath(), "UTF-8"));
			if (f.isFile())
				f = f.getParentFile();
			return f.getAbsolutePath();
		} catch (Exception e) {
			return System.getProperty("user.dir");
		}
	}

	/**
	 * Checks a dotted address "a.b.c.d" (each part 0-255). A mask must be ones followed by zeros
	 * (0.0.0.0 not allowed); a host address must not be 0.0.0.0, loopback (127.x), multicast or
	 * above (224.x and up), nor have first octet 0.
	 */
	public static boolean validateIpAddrString(String ip, boolean isMask) {
		if (ip == null)
			return false;
		String[] parts = ip.trim().split("\\.", -1);
		if (parts.length != 4)
			return false;
		int value = 0;
		for (String part : parts) {
			if (part.isEmpty() || part.length() > 3 || !part.chars().allMatch(Character::isDigit))
				return false;
			int octet = Integer.parseInt(part);
			if (octet > 255)
				return false;
			value = (value << 8) | octet;
		}
		if (isMask) {
			if (value == 0)
				return false;
			int inverted = ~value;
			return (inverted & (inverted + 1)) == 0;
		}
		int first = (value >>> 24) & 0xFF;
		return first != 0 && first != 127 && first < 224;
	}
}
