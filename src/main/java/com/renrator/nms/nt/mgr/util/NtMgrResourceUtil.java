package com.renrator.nms.nt.mgr.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.RenratorUtil;

import java.util.ResourceBundle;

public class NtMgrResourceUtil {
    public static final String FT_BUNDLE_FILE = "NtMgrResources";

    /**
     * This method will return the rebranded string value corresponding to the
     * key within the NtMgrResources bundle, using the current locale when one
     * is set. If the lookup fails, the key itself is used.
     * 
     * @param type
     * @return
     */
    public static String getBundleString(String type) {

	// Starting from the key means that a missing bundle or key leaves the key itself, because
	// getString throws MissingResourceException and the catch logs it. The key is then still
	// passed through rebranding.
	String returnString = type;
	try {
	    if (RenratorUtil.currentLocale != null) {
		ResourceBundle resourceBundle = ResourceBundle.getBundle(
			FT_BUNDLE_FILE, RenratorUtil.currentLocale);
		if (resourceBundle != null)
		    returnString = resourceBundle.getString(type);
		else {
		    resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
		    returnString = resourceBundle.getString(type);
		}
	    } else {
		ResourceBundle resourceBundle = ResourceBundle
			.getBundle(FT_BUNDLE_FILE);
		if (resourceBundle != null)
		    returnString = resourceBundle.getString(type);
	    }
	} catch (Exception e) {
	    NtMgrLogManager.severe(e);
	}
	return NmsclGuiUtils.rebrandedString(returnString);
    }

}
