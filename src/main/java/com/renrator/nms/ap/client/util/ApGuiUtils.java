/*
 * Looks up a GUI string by key in a resource bundle, using the current locale when one is set, and
 * passes the result through the rebranding step before returning it.
 */
package com.renrator.nms.ap.client.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.RenratorUtil;

import java.util.ResourceBundle;

public class ApGuiUtils
{

	public final static String FT_BUNDLE_FILE = "com/renrator/nms/ap/client/util/ApGuiResources";

	public static String getBundleString(String type)
	{
		// If the key is missing or the lookup throws, the error is logged and the key itself is
		// returned, still rebranded.
		String returnString = type;
		try
		{
			if (RenratorUtil.currentLocale != null)
			{
				ResourceBundle resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
				if (resourceBundle != null)
				{
					returnString = resourceBundle.getString(type);
				}
				else {
					resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
					returnString = resourceBundle.getString(type);
				}
			}
			else {
				ResourceBundle resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
				if (resourceBundle != null)
				{
					returnString = resourceBundle.getString(type);
				}
			}
		} catch (Exception e)
		{
			NmsApLogManager.error(e);
		}
		return NmsclGuiUtils.rebrandedString(returnString); 
	}

}
