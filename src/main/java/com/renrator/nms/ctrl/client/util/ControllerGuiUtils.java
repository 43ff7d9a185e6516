/*
 * Looks up GUI text by key in the controller resource bundle, using the current locale when one is
 * set, and passes the result through rebranding.
 */
package com.renrator.nms.ctrl.client.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.RenratorUtil;

import java.util.ResourceBundle;

public class ControllerGuiUtils {
	public static final String FT_BUNDLE_FILE = "com/renrator/nms/ctrl/client/util/CtrlGuiResources";
	
	public static String getBundleString(String type){
		// Defaults to the key itself, so a missing bundle or key is logged and the unknown key is
		// shown as its own text.
		String returnString = type;
		
		try {
			ResourceBundle resourceBundle;
			if(RenratorUtil.currentLocale != null){
				resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
				if(resourceBundle != null){
						returnString = resourceBundle.getString(type);
				}
				else{
					resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
					returnString = resourceBundle.getString(type);
				}
			}
			else{
				resourceBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
				if(resourceBundle != null){
					returnString = resourceBundle.getString(type);
				}
			}
		} catch (Exception e) {
			NmsCtrlLogManager.error(e);
		}

		//If version is rebranded
		return NmsclGuiUtils.rebrandedString(returnString);
	}
}
