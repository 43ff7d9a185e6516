/*
 * Splits a string at any of the separator characters and drops empty tokens; for example, "a,,b"
 * with "," gives [a, b].
 */
package com.renrator.nms.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

public abstract class ParseUtils
{
	public static ArrayList<String> parse(String data, String seperator)
	{
		ArrayList<String> result = new ArrayList<String>();
		StringTokenizer stn = new StringTokenizer(data, seperator, false);
		while (stn.hasMoreTokens()) {
			result.add(stn.nextToken());			
		}
		return result;
	}
}
