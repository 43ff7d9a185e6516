package com.renrator.smt.common;

import com.renrator.smt.util.Debug;
import com.renrator.smt.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;

/**
 * Contains many of the widely used utility functions specific to this windows
 */
public class FtSmtCommonUtils {
	public static final String FT_BUNDLE_FILE = "com/renrator/smt/common/FtSmtCommonResources";
	
    public static String getBundleString(String type) {
		// The key itself is the fallback. If the bundle or key can't be found, the exception is
		// logged through Debug.error and the key comes back unchanged, e.g. getBundleString("foo")
		// returns "foo".
		String returnString = type;
		try {
			ResourceBundle resourceBundle = null;
			if (RenratorUtil.currentLocale != null ) {
				resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE,RenratorUtil.currentLocale);
				if (resourceBundle != null) {
					returnString = resourceBundle.getString(type);
				} else {
					resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
					returnString = resourceBundle.getString(type);
				}
			} else {
				resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
				if (resourceBundle != null) {
					returnString = resourceBundle.getString(type);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		return returnString;
    }

	/**
	 * Given a GUI component, recursively traverses the parent chain until a
	 * Frame object is found (or null if the end of the parent chain is reached
	 */
    public static Frame getFrame(Component c) {
    	// Walks up getParent() recursively. Returns null for a null argument or a component with
    	// no Frame ancestor; the cast of null is allowed.
    	if ((c instanceof Frame) || (null == c)) return (Frame)c;
	    return getFrame(c.getParent());
    }
}
