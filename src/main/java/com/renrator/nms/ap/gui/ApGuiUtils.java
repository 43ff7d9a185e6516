/*
 * Supplies localized GUI text from a single resource bundle and finds the Frame that contains a
 * component. Text lookup uses the current locale when one is set, and otherwise the default
 * locale.
 */
package com.renrator.nms.ap.gui;

import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;

public class ApGuiUtils {
	
	public static final String FT_BUNDLE_FILE = "com/renrator/nms/ap/gui/ApGuiResources";
  
    public static String getBundleString(String key) {
    	String bundleString = key;
        
        try {
        	if (RenratorUtil.currentLocale != null) {
	        	ResourceBundle rb = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
	            if (rb != null ) bundleString = rb.getString(key);
	        	else bundleString = ResourceBundle.getBundle(FT_BUNDLE_FILE).getString(key);
        	} else {
        		ResourceBundle rb = ResourceBundle.getBundle(FT_BUNDLE_FILE);
                
        		if (rb != null ) {
        			bundleString = rb.getString(key);
        		}
        	}
        
        } catch (Exception e) {
            // A missing bundle or key is only logged, so the key itself is what gets rebranded and
            // returned.
            ApLogManager.error(e);
        }

        return NmsclGuiUtils.rebrandedString(bundleString);
    }
    
    /**
     * Climbs the parent chain recursively and returns null when it runs out of parents before
     * meeting a Frame.
     */
    public static Frame getFrame(Component component) {
    	if(component instanceof Frame || null == component) {
    		return component == null ? null :(Frame)component;
    	}
    	return getFrame(component.getParent());
    }
}
