/*
 * Maps hardware model numbers and model names to per-model facts, and maps serial-number prefixes
 * to product family names. Six parallel arrays share one position per model. The static block
 * indexes each position under both its name and its decimal number string, so either form finds
 * the same column. Lookups of unknown models never throw: the radio count falls back to 0, the
 * model string to null, and the indoor flag to true. Serial lookups go through a separate prefix
 * table.
 */
package com.renrator.common.util;

import java.util.HashMap;

public class FtProductModel  {
	/**
	 * Filled only by the static block, with keys like "HotPort 6102" and "2006". Names that occur
	 * twice keep the later position, so "HotPort 6302" resolves to position 10 (two radios), not
	 * position 7 (none).
	 */
	private static HashMap<String, Integer>	modelIndexes = new HashMap<String, Integer>();
	/**
	 * Every array in this group must list models in the same order, and each must be at least as
	 * long as modelStrings, or the static block throws while loading the class.
	 */
	private static int modelNumbers[] =           new int[] {2002,         2001,         2003,         2004,         2005,            2006,            2007,            2009,            2010,            2011,            2015,            2016,     2019,     2022,     2023,     2020,     2021,     2024,     2029,     2030,            2027,            2028            };
	private static String modelStrings[] =        new String[]{"HotPort 3103","HotPort 3203","HotPort 3203","HotPort 3101","HotPort 3303","HotPort 6102", "HotPort 6202", "HotPort 6302", "HotPort 6101", "HotPort 6201", "HotPort 6302", "HotPort 6402", "Mesh Server", "HotPort 7102", "HotPort 7202", "HotPort 7101", "HotPort 7201", "HELIOS 7024", "HotPort 7012", "HotPort 7022", "HotPort 7011", "HotPort 7021"};
	private static String modelMiniStrings[] =    new String[]{"3103",       "3203",       "3203B",      "3101",       "Srvr", "6102", "6202", "Srvr", "6101", "6201", "6302", "6402", "Srvr", "7102", "7202", "7101", "7201", "Ctrl Srvr", "7012", "7022", "7011", "7021"};
	private static String modelDescriptionStrings[] = new String[]{"HotPort 3103","HotPort 3203","HotPort 3203(Battery)","HotPort 3101","Mesh Server", "HotPort 6102", "HotPort 6202", "Mesh Server", "HotPort 6101", "HotPort 6201", "HotPort 6302", "HotPort 6402", "7x0x series Mesh Server", "HotPort 7102", "HotPort 7202", "HotPort 7101", "HotPort 7201", "HELIOS 7024", "HotPort 7012", "HotPort 7022", "HotPort 7011", "HotPort 7021"};
	private static int radioCountArray[] =        new int[] {1,            1,            1,            1,            0,              2,               2,               0,               1,               1,               2,               2,        0,        2,        2,        1,        1,        0,        2,        2,        1,        1         };
	private static boolean isIndoorNode[] =       new boolean[] {true,         false,        false,        true,         true,            true,            false,           true,            true,            false,           true,            false,    true,     true,     false,    true,     false,    true,     true,     false,    true,     false     };

	// Maps the leading digits of a serial number to the product model name
	private static String[][] productCategoryToModelString = {
		{"00", "HotPort 3100"},
		{"01", "HotPort 3200"},
		{"02", "HotPort 3101"},
		{"030", "HotPort 6102"},
		{"040", "HotPort 6202"},
		{"034", "HotPort 6101"},
		{"044", "HotPort 6201"},
		{"035", "HotPort 7100"},
		{"045", "HotPort 7200"},
		{"05", "HotClient 2100"},
		{"06", "HotClient 2200"},
		{"34", "HotPoint 4500"},
		{"35", "HotPoint 4600"}
	};

	static {
		for(int count=0; count<modelStrings.length; count++)
		{
			// Boxing the position lets the lookup methods see a missing key as null.
			modelIndexes.put(modelStrings[count], new Integer(count));
			modelIndexes.put(""+modelNumbers[count], new Integer(count));
		}
	}

	private static int internalGetRadioCount(String indexStr)
	{
		int radioCount = 0;
		boolean invalidIndexString = false;
		try
		{
			// An unknown key, or a null one, gives null here, and the NullPointerException from
			// intValue leads to a return of 0.
			int index = modelIndexes.get(indexStr).intValue();
			
			if(index >=0)
				radioCount = radioCountArray[index];
			else
				invalidIndexString = true;
		}
		catch (Exception e)
		{
			invalidIndexString = true;
		}
		return(radioCount);
	}

	public static int getRadioCount(String modelString)
	{
		return(internalGetRadioCount(modelString));
	}

	public static int getRadioCount(int modelNumber)
	{
		// Example: 2006 becomes the key "2006", position 5, which has 2 radios.
		return(internalGetRadioCount(""+modelNumber));
	}


	public static String getModelString(int modelNumber)
	{
		String modelString = null;
		boolean invalidIndex = false;
		try
		{
			// Example: 2019 finds position 12 and returns "Mesh Server"; an unlisted number
			// returns null.
			int index = modelIndexes.get(""+modelNumber).intValue();
			if(index >= 0)
				modelString = modelStrings[index];
			else
				invalidIndex = true;
		}
		catch (Exception e)
		{
			invalidIndex = true;
		}

		return modelString;
	}
	



	public static String getModelString(String serial)
	{
		// The method returns null when FtSerialNumber yields no digits, so no prefix is tried.
		String serialDigits = FtSerialNumber.getSerialDigits(serial);
		if(serialDigits == null)
			return null;

		String modelString = null;
		for(int i=0; i<productCategoryToModelString.length; i++)
		{
			int len = productCategoryToModelString[i][0].length();
			// regionMatches fails when the digits are shorter than the prefix. Digits starting
			// "045" match "HotPort 7200", the first entry whose whole prefix matches.
			if(productCategoryToModelString[i][0].regionMatches(0, serialDigits, 0, len))
			{
				modelString = productCategoryToModelString[i][1];
				break;
			}
		}

		return modelString;
	}
	

	public static  boolean	isIndoor(int modelNumber)
	{
		return(internalIsIndoor(""+modelNumber));
	}

	public static  boolean	isIndoor(String modelString)
	{
		return(internalIsIndoor(modelString));
	}


	// Unknown models are treated as indoor
	private static boolean	internalIsIndoor(String indexStr)
	{
		boolean	isIndoor = true;
		boolean invalidIndexString = false;
		try
		{
			// Name keys are resolved the same way as in internalGetRadioCount, so duplicate names
			// read the later position's flag.
			int index = modelIndexes.get(indexStr).intValue();
			if(index >= 0)
				isIndoor = isIndoorNode[index];
			else
				invalidIndexString = true;
		}
		catch (Exception e)
		{
			invalidIndexString = true;
		}

		return(isIndoor);
	}
}
