/*
 * Helpers for the AP GUI: localized text lookup from the ApGuiResources bundle, and finding the
 * Frame that encloses a component.
 */
package com.renrator.nms.ap.gui;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;

public class ApGuiUtils
{
    public static final String FT_BUNDLE_FILE = "com/renrator/nms/ap/gui/ApGuiResources";
    
    /**
     * Uses RenratorUtil.currentLocale when it is set, else the default locale. Any failure, such
     * as a missing key, is logged and the key itself is returned as the text.
     */
    public static String getBundleString(String property)
    {
        try
        {
            if(RenratorUtil.currentLocale != null){
                ResourceBundle bundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
                if(bundle != null){
                    return bundle.getString(property);
                }else{
                    return ResourceBundle.getBundle(ApGuiUtils.FT_BUNDLE_FILE).getString(property);
                }
            }else{
                ResourceBundle bundle = ResourceBundle.getBundle(ApGuiUtils.FT_BUNDLE_FILE);
                if(bundle == null) return property;
                return bundle.getString(property);
            }
        }
        catch(Exception ex)
        {
            ApLogManager.error(ex);
        }
        return property;
    }
    
    /**
     * Walks up the parent chain recursively and returns null when no ancestor is a Frame.
     */
    public static Frame getFrame(Component c) 
    {
        if (c instanceof Frame || c == null) {
            return c == null ? null : (Frame)c;
          }
        return getFrame(c.getParent());
      }
}
