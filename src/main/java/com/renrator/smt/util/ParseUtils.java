/*
 * Splits a string into tokens at any of the given delimiter characters, dropping the delimiters
 * and empty tokens, so "a,,b" with "," gives [a, b].
 */
package com.renrator.smt.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class ParseUtils {

	public static ArrayList<String> parse(String stringToParse, String delims) {
		ArrayList<String> results = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(stringToParse, delims, false);
		while (st.hasMoreTokens())
			results.add(st.nextToken());

		return results;
	}
}
