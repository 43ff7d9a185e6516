package com.renrator.common.util;

/**
 * Class related helpers.
 */
public class FtUtilClass
{
	/**
	 * Returns the class name without its package, e.g. "FtBaseActor" for
	 * com.renrator.common.base.FtBaseActor. A null class gives "null".
	 */
	public static String getClassName(Class c)
	{
		if (c == null)
			return "null";
		String name = c.getName();
		int index = name.lastIndexOf('.');
		return (index >= 0) ? name.substring(index + 1) : name;
	}
}
