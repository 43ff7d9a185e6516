/*
 * Holds one lazily created FtDesktopPane; every getInstance call after the first returns it, and
 * the private constructor stops other code from making more.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.model.FtDesktopPane;

import java.awt.Component;

public class FtNmsMainPanel extends FtDesktopPane {

    private static FtNmsMainPanel instance;

    private FtNmsMainPanel() {
    }

    public static FtNmsMainPanel getInstance() {
        if (instance == null) {
            instance = new FtNmsMainPanel();
        }
        return instance;
    }

    public void addScreen(Component component, String icon) {
    }
}
