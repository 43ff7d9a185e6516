package com.renrator.nms.client.model;

import java.awt.Component;

import javax.swing.JInternalFrame;

/**
 * Internal frame of the client's desktop pane that remembers the view component put into it,
 * so the desktop pane can hand that view back by frame title.
 */
public class FtInternalFrame extends JInternalFrame {

    private Component insertedComponent;

    public FtInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
        super(title, resizable, closable, maximizable, iconifiable);
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        // The frame's own parts (root pane) pass through here too while the content pane
        // delegates the view components; remember only the latter.
        if (isRootPaneCheckingEnabled()) {
            insertedComponent = comp;
        }
        super.addImpl(comp, constraints, index);
    }

    /**
     * The component last added to this frame's content, or null.
     */
    public Component getInsertedComponent() {
        return insertedComponent;
    }
}
