/*
 * Swing panel base that holds a config object for subclasses and callers.
 */
package com.renrator.nms.mrm.gui;

import javax.swing.JPanel;

public abstract class AbstractConfigPanel extends JPanel implements OkCancelInterface
{
    protected Object config;

    public Object getConfig() {
        return config;
    }
}
