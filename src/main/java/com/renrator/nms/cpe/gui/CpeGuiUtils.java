/*
 * Looks up GUI strings in the CpeGuiResources bundle, using RenratorUtil's current locale when one
 * is set and the default locale otherwise, and finds the Frame that encloses a component.
 */
package com.renrator.nms.cpe.gui;

import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;

public class CpeGuiUtils {
	public static final String FT_BUNDLE_FILE = "com/renrator/nms/cpe/gui/CpeGuiResources";

	/**
	 * returns the string for the given key from the resource file
	 */
	public static String getBundleString(String name) {
		// Starts as the key itself, so a failed lookup such as a missing key returns the key,
		// which still passes through rebrandedString.
		String bundleString = name;
		try {
			if (RenratorUtil.currentLocale != null) {
				ResourceBundle rbundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
				if (rbundle != null) {
					bundleString = rbundle.getString(name);
				} else {
					ResourceBundle rbundleLocal = ResourceBundle.getBundle(FT_BUNDLE_FILE);
					bundleString = rbundleLocal.getString(name);
				}

			} else {
				ResourceBundle rbundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
				if (rbundle != null) {
					bundleString = rbundle.getString(name);
				}

			}
		} catch (Exception e) {
			CpeLogManager.error(e);
		}

		return NmsclGuiUtils.rebrandedString(bundleString);
	}

	public static Frame getFrame(Component component) {
		// Climbs getParent until it reaches a Frame; if it runs out of parents, or the component
		// was null, the result is null.
		if (!(component instanceof Frame) && null != component) {
			return getFrame(component.getParent());
		} else {
			return component == null ? null : (Frame) component;
		}
	}
}
