package com.renrator.nms.client.view.panels;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsView;

import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Panel offering the default background image for the current view. OK drops the view's own
 * background image, so the default one is shown again.
 */
public class FtBgImagePanel extends AbstractConfigPanel {

    /**
     * Captured at construction, so OK acts on the view the dialog was opened for.
     */
    private int viewId = NmsView.getInstance().getCurPanelId();

    public FtBgImagePanel() {
        initComponents();
    }

    private void initComponents() {
        messageLabel = new JLabel();

        setBorder(new EmptyBorder(new Insets(20, 20, 20, 20)));

        messageLabel.setText(Utils.getBundleString("Use_the_default_background_image_for_this_view?"));
        add(messageLabel);
    }

    private JLabel messageLabel;

    @Override
    public boolean doOk(Object o) {
        ImageCollectionManager.defaultBackgroundImage(viewId);
        NmsView.getInstance().backgroundChanged();
        return true;
    }

    @Override
    public void doCancel(Object o) {
    }
}
