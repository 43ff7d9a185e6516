package com.renrator.nms.ctrl.gui;

import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;

public class ControllerGuiUtils {
    public static final String FT_BUNDLE_FILE = "com/renrator/nms/ctrl/gui/ControllerGuiResources";

    /**
     * Looks msgKey up in the controller bundle, using RenratorUtil.currentLocale when set and the
     * default locale otherwise. A missing bundle or key is logged and the key itself is returned,
     * so callers get the key text instead of an exception.
     */
    public static String getBundleString(String msgKey) {
        try {
            ResourceBundle rb = null;
            if (RenratorUtil.currentLocale != null) {
                rb = ResourceBundle.getBundle(FT_BUNDLE_FILE, RenratorUtil.currentLocale);

                if (rb != null) {
                    return rb.getString(msgKey);
                }

                rb = ResourceBundle.getBundle(FT_BUNDLE_FILE);
                return rb.getString(msgKey);
            }

            rb = ResourceBundle.getBundle(FT_BUNDLE_FILE);
            if (rb == null) {
                return msgKey;
            }
            return rb.getString(msgKey);
        } catch (Exception e) {
            Debug.error(e);
            return msgKey;
        }
    }

    /**
     * Climbs the parent chain to the nearest enclosing Frame; returns null for a null component or
     * one not inside a Frame.
     */
    public static Frame getFrame(Component c) {
        if (!(c instanceof Frame) && null != c)
            return getFrame(c.getParent());
        else
            return (c == null) ? null : (Frame) c;
    }
}
