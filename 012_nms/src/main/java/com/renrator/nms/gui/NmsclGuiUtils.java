package com.renrator.nms.gui;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.util.Enumeration;
import java.util.ResourceBundle;

/*
 * Define all the RenratorNmsclGui constants and provide any reusable methods
 */
public class NmsclGuiUtils {

    /* Constants */
    public static final String FT_BUNDLE_FILE = "com/renrator/nms/gui/NmsclGuiResources";
    
    public static final String REBRANDING_BUNDLE_FILE = "com/renrator/nms/gui/Rebranding";

    /**
     * Method that accesses the resources file to return the value
     * of the resource string
     * 
     * @param key	String input to be searched in resource bundle
     * @return String returned from the resource file
     */
    public static String getBundleString(String key) {
        
        // The key itself is returned when no bundle or entry is found, and the error is only
        // logged. The result always passes through rebrandedString.
        String s = key;
        ResourceBundle resources;
        
        try {
            if (RenratorUtil.currentLocale != null) {
                resources = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
                if (resources != null) {
                    s = resources.getString(key);
                } else {
                    resources = ResourceBundle.getBundle(FT_BUNDLE_FILE);
                    s = resources.getString(key);
                }
            } else {
                resources = ResourceBundle.getBundle(FT_BUNDLE_FILE);
                if (resources != null) {
                    s = resources.getString(key);
                }
            }
        } catch (Exception e) {
        	Debug.error(e);
        }
        
        String rebrandingString = rebrandedString(s);
        return rebrandingString;
    }

    
    /**
	 * Changes the product name in the string.
	 */
    public static String rebrandedString(String param) {
    	
    	// A missing rebranding bundle throws MissingResourceException to the caller, since nothing
    	// here catches it.
    	ResourceBundle resources = null;
    	String str = param;
    	if (RenratorUtil.currentLocale != null) {
            resources = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE, RenratorUtil.currentLocale);
            if (resources == null) {
            	resources = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE);
            }
        } else
         	resources = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE);
    	
    	if (resources == null)
    		return str;
    	
    	// Every key of the rebranding bundle is replaced wherever it occurs. replaceAll treats the
    	// key as a regular expression and '$' or '\' in the value specially. Key order is not
    	// defined, so overlapping keys can give different results.
    	for (Enumeration keys = resources.getKeys(); keys.hasMoreElements();) {

    		String key = (String)keys.nextElement();
    		String resourcestring = resources.getString(key);
    		if(str.contains(key)) {
    		    str = str.replaceAll(key, resourcestring);
    		}
    	}
    	
    	return str;
    }
    
    /**
     * This method is responsible for creating the rebranding string
     * 
     * @param key String input passed to be searched in resource bundle
     * @return rebranded String
     */
    
    public static String getRebrandingString(String key) {
        
        // Returns the key unchanged when it has no rebranding entry.
        String s = key;
        ResourceBundle resources;
        
        try {
            if (RenratorUtil.currentLocale != null) {
                resources = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE, RenratorUtil.currentLocale);
                if (resources != null) {
                    return resources.getString(key);
                } else {
                    resources = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE);
                    return resources.getString(key);
                }
            } else {
                resources = ResourceBundle.getBundle(REBRANDING_BUNDLE_FILE);
                if (resources != null) {
                    return resources.getString(key);
                }
            }
        } catch (Exception e) {
        	Debug.error(e);
        }
        return s;
    }
    
    /**
     * Returns true if the product name 'HotView' is rebranded else returns false
     * 
     * @return true if the product name 'HotView' is rebranded else returns false
     */
    public static boolean isRebranded() {
    	// True when the rebranding bundle maps "HotView" to any other text.
    	return !getRebrandingString("HotView").equals("HotView");
    }
    
    /**
     * This method is a recursive method for obtaining the frame of the components.
     * 
     * @param comp Component input 
     * @return Frame of the component passed as the input
     */
    public static Frame getFrame(Component comp) {
        
        // Walks up the parent chain and returns null when no ancestor is a Frame.
        if( !(comp instanceof Frame) && null != comp )
            return getFrame(comp.getParent());
        else 
            return (comp==null ? null: (Frame)comp);
    }
}
