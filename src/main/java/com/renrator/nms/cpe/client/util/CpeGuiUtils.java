package com.renrator.nms.cpe.client.util;

import com.renrator.nms.gui.NmsclGuiUtils;
import com.renrator.nms.util.RenratorUtil;

import java.util.ResourceBundle;

public class CpeGuiUtils 
{
   /**The path to the resource bundle file.*/  
    public static final String FT_BUNDLE_FILE = "com/renrator/nms/cpe/client/cpeClientResources";
    
    /**
     * Retrieves the resource bundle value corresponding to a key, using the current locale if one is set.
     * @param type The key whose value is to be determined.
     * @return The rebranded value corresponding to the key, or the rebranded key if it could not be looked up.
     */
    public static String getBundleString(String type) 
    {
    	// Starts as the key itself, so a missing bundle or key falls back to showing the key. The
    	// lookup failure is logged and never thrown to the caller.
    	String returnString = type;
        try 
        {
            // With no locale chosen, the bundle for the JVM default locale is used.
            if(RenratorUtil.currentLocale != null)
            {
                ResourceBundle bundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);
                if(bundle != null)
                {
                    returnString = bundle.getString(type);
                }
                else
                {
                    bundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
                    returnString = bundle.getString(type);
                }
            }
            else
            {
                ResourceBundle bundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);
                if(bundle != null)
                {
                    returnString = bundle.getString(type);
                }
            }
        } catch (Exception e) 
        {
            NmsCpeLogManager.error(e);
        }

        // Rebranding is applied to the fallback key as well as to a found value.
        return NmsclGuiUtils.rebrandedString(returnString);
    }

}
