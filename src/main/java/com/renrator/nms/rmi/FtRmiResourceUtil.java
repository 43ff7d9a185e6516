/*
 * Looks up a key in the RMI resource bundle, using the current locale when one is set and the
 * default bundle otherwise. The result is always passed through NmsclGuiUtils.rebrandedString.
 */
package com.renrator.nms.rmi;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.util.ResourceBundle;

public class FtRmiResourceUtil {

    public static final String FT_BUNDLE_FILE = "com/renrator/nms/rmi/FtRmiResources";

    public static String getBundleString(String key) {
        // If any lookup throws, for example a missing key, the key itself is returned after
        // rebranding.
        String retVal = key;
        try {
            if(RenratorUtil.currentLocale != null) {
                ResourceBundle bundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
                
                if(bundle != null) {
                    retVal = bundle.getString(key);
                } else {
                    ResourceBundle baseBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
                    retVal = baseBundle.getString(key);
                }                
                
            } else {
                ResourceBundle bundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
                if(bundle != null) {
                    retVal = bundle.getString(key);
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        return NmsclGuiUtils.rebrandedString(retVal);
    }
}
