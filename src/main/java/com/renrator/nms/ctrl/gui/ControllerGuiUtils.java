/*
 * Looks up localized GUI strings in one resource bundle, falling back to the key itself, and finds
 * the frame that encloses a component.
 */
package com.renrator.nms.ctrl.gui;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;

public class ControllerGuiUtils {
	
	public static final String FT_BUNDLE_FILE = 
		"com/renrator/nms/ctrl/gui/ControllerGuiResources";
	
	/**
	 * Uses the current locale's bundle when a locale is set, and the default bundle otherwise; if
	 * the bundle or key is missing, the exception is logged and the key is returned, still passed
	 * through rebrandedString.
	 */
	public static String getBundleString(String key)
	{	
		String bundleString     = key;
		ResourceBundle rspBundle 	= null;
		try
		{
			if(RenratorUtil.currentLocale != null)
			{
				rspBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
				if (rspBundle != null)
				{
					bundleString  = rspBundle.getString(key);
				}
				else
				{
					rspBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);	
					bundleString  = rspBundle.getString(key);
				}
			}
			else
			{
				rspBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);	
				if(rspBundle != null)
				{
					bundleString = rspBundle.getString(key);	
				}

			}
		}
		catch(Exception ex)
		{
			Debug.error(ex);
		}
		
		bundleString =  NmsclGuiUtils.rebrandedString(bundleString);
		return bundleString;
	}

	 /**
	  * Walks up parent links recursively until it reaches a Frame or null; a component outside any
	  * frame yields null.
	  */
	 public static Frame getFrame(Component c) {
		    if (c instanceof Frame || null == c) {
		      return (Frame) c;
		    }
		    return getFrame(c.getParent());
		  }
}
