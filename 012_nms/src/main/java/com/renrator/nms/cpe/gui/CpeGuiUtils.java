/*
 * Helpers for the CPE management screens: getBundleString looks up display text in the
 * CpeGuiResources bundle, and getFrame finds the window that contains a component.
 */
package com.renrator.nms.cpe.gui;

import com.renrator.nms.cpe.util.CpeLogManager;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;

/**
 * @description Util class for cpe managment GUI
 * 
 */
public class CpeGuiUtils {

    /**
     * Base name passed to ResourceBundle.getBundle; a locale-specific variant is picked from
     * RenratorUtil.currentLocale when that is set.
     */
    static final public String FT_BUNDLE_FILE = "com/renrator/nms/cpe/gui/CpeGuiResources";

    /**
     * Description: Bundle resource in Cpe
     *
     * @param key
     * @return string
     */
    public static String getBundleString(String key) {
        // A missing bundle or key makes ResourceBundle throw; the catch logs it and the method
        // returns the key itself, so the caller shows the key text in place of a label.
        try {
            if (RenratorUtil.currentLocale != null) {
                ResourceBundle rBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);

                if (rBundle != null) {

                    return rBundle.getString(key);
                } else {
                    return ResourceBundle.getBundle(FT_BUNDLE_FILE).getString(key);
                }
            } else {
                ResourceBundle rBundle = ResourceBundle.getBundle(FT_BUNDLE_FILE);

                if (rBundle == null) {
                    return key;
                } else {
                    return rBundle.getString(key);
                }
            }
        } catch (Exception e) {

            CpeLogManager.error(e);
        }
        return key;
    }

    public static Frame getFrame(Component comp) {

        // Climbs the parent chain one level per call until it meets a Frame or runs out of
        // parents, in which case null is returned.
        if (!(comp instanceof Frame) && null != comp) {

            return getFrame(comp.getParent());
        }

        return comp == null ? null : (Frame) comp;
    }

}
