/*
 * Resolves GUI text from the CisGuiResources bundle for the application's current locale, falling
 * back to the key itself, and finds the Frame that encloses a component.
 */
package com.renrator.nms.cis.gui;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;

public class CisGuiUtils {
    public static final String FT_BUNDLE_FILE = "com/renrator/nms/cis/gui/CisGuiResources";

    public CisGuiUtils() {
    }

    /**
     * When RenratorUtil.currentLocale is null, the default locale's bundle is used. A missing
     * bundle or key throws inside the try; the error is logged and resId is returned instead.
     */
    public static String getBundleString(String resId)
    {
        String ret = "";
        try
        {if (RenratorUtil.currentLocale != null)
        {
            ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/cis/gui/CisGuiResources", RenratorUtil.currentLocale);
            if (bundle != null) {
                ret = bundle.getString(resId);
            }
            else
                ret = ResourceBundle.getBundle("com/renrator/nms/cis/gui/CisGuiResources").getString(resId);
        }
        else
        {
            ResourceBundle bundle = ResourceBundle.getBundle("com/renrator/nms/cis/gui/CisGuiResources");
            if (bundle == null) {
                ret = resId;
            }
            else
                ret = bundle.getString(resId);
        }
    } catch (Exception e) {
      Debug.error(e);
      ret = resId;
    }
    return ret;
  }

  /**
   * Walks up the parent chain until it reaches a Frame. Returns null if cmp is null or no ancestor
   * is a Frame.
   */
  public static Frame getFrame(Component cmp)
  {
      if ((!(cmp instanceof Frame)) && (null != cmp)) {
          return getFrame(cmp.getParent());
      }
      return cmp == null ? null : (Frame) cmp;
  }
}
