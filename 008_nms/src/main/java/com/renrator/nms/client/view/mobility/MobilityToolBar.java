/*
 * Builds a fixed, rollover-style toolbar with four zoom buttons that all share one listener. The
 * listener turns the clicked button into an operation code from 1 to 8 and passes it to
 * callZoomOp. callZoomOp uses the isMeshView flag to pick either the mesh or the mobility view
 * singleton, and hands the code to that view's current graph panel. It then enables or disables
 * each button from the bit mask the panel returns.
 */
package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToolBar;

public class MobilityToolBar extends JToolBar {

    private JButton selectRegion,  zoomIn,  zoomOut,  panRight,  panLeft,  panUp,  panDown,  originalSize;
    /**
     * Every button registers this one instance, so it has to exist before addButtons runs.
     */
    private ZoomListener zoomListener = null;
    /**
     * Decides which view singleton callZoomOp asks for its graph panel; setIsMeshView can change
     * it later.
     */
    private boolean isMeshView;

    public MobilityToolBar(boolean isMeshView) {
        this.isMeshView = isMeshView;
        // Created before addButtons so that each button attaches this listener rather than null.
        zoomListener = new ZoomListener();
        addButtons(this);
        
        setFloatable(false);
        setRollover(true);
    }

    /** Adds the zoom buttons to the given toolbar. */
    protected void addButtons(JToolBar toolBar) {
        // The action command is the localized label, but ZoomListener tells buttons apart by
        // object identity, so a change in the label text does not affect dispatch.
        selectRegion = makeNavigationButton(56, Utils.getBundleString("Zoom_Selected"), Utils.getBundleString("Zoom_In_on_a_selected_Square_Region"), Utils.getBundleString("Zoom_Selected"), zoomListener);
        toolBar.add(selectRegion);
        selectRegion.setEnabled(true);

        zoomIn = makeNavigationButton(57, Utils.getBundleString("Zoom_In"), Utils.getBundleString("Zoom_In_(Enlarge)._Keyboard_Plus_Key_(+)"), Utils.getBundleString("Zoom_In"), zoomListener);
        toolBar.add(zoomIn);
        zoomIn.setEnabled(true);

        zoomOut = makeNavigationButton(58, Utils.getBundleString("Zoom_Out"), Utils.getBundleString("Zoom_Out_(Shrink)._Keyboard_Minus_Key_(-)"), Utils.getBundleString("Zoom_Out"), zoomListener);
        toolBar.add(zoomOut);
        zoomOut.setEnabled(true);

        originalSize = makeNavigationButton(63, Utils.getBundleString("Original_Size"), Utils.getBundleString("Show_Original_Size._Keyboard_Home_Key"), Utils.getBundleString("Original_Size"), zoomListener);
        toolBar.add(originalSize);
        originalSize.setEnabled(true);


    }

    /**
     * If the image lookup or icon creation throws anything, the button shows altText instead, and
     * zero margins are applied only when an icon was set.
     */
    protected JButton makeNavigationButton(int imageIndex, String actionCommand, String toolTipText, String altText, ActionListener actionListener) {

        JButton button = new JButton();
        button.setActionCommand(actionCommand);
        button.setToolTipText(toolTipText);
        button.addActionListener(actionListener);

        try {
            ImageIcon imageIcon = new ImageIcon(ImageCollectionManager.getImage(imageIndex), altText);
            button.setIcon(imageIcon);
            button.setMargin(new Insets(0, 0, 0, 0));
        } catch (Throwable t) {
            button.setText(altText);
        }
        return button;
    }

    class ZoomListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The value -1 means no operation; callZoomOp ignores it, so an event from an
            // unrecognized source changes nothing.
            int zoomOp = -1;
            if (e.getSource() instanceof JButton) {
                JButton clickedBtn = (JButton) e.getSource();
                if (clickedBtn == selectRegion) {
                    zoomOp = 1;
                } else if (clickedBtn == zoomIn) {
                    zoomOp = 2;
                } else if (clickedBtn == zoomOut) {
                    zoomOp = 3;
                } else if (clickedBtn == panRight) {
                    zoomOp = 4;
                } else if (clickedBtn == panLeft) {
                    zoomOp = 5;
                } else if (clickedBtn == panUp) {
                    zoomOp = 6;
                } else if (clickedBtn == panDown) {
                    zoomOp = 7;
                } else if (clickedBtn == originalSize) {
                    zoomOp = 8;
                }
            }
            if (e.getSource() instanceof JCheckBox) {
                JCheckBox isComponentChecked = (JCheckBox) e.getSource();

            }
            
            callZoomOp(zoomOp);

        }
    }

    /**
     * Does nothing for -1; any other code reaches the panel, which decides what it means.
     */
    public void callZoomOp(int zoomOp) {
        if (zoomOp != -1) {
            int zoomState;
            // The flag is read on each call, so a change made through setIsMeshView affects the
            // next click.
            MobilityView mv = isMeshView() ? FmcMeshView.getInstance() : FmcMobilityView.getInstance();

            if (mv.getCurrentGraphPanel() != null) {
                // the returned bit mask marks the zoom operations that are no longer available
                zoomState = mv.getCurrentGraphPanel().zoomOpClicked(zoomOp);
                // For example, zoomState 0x104 has bits 4 and 0x100 set, so zoomIn and
                // originalSize are disabled while selectRegion and zoomOut stay enabled.
                selectRegion.setEnabled((zoomState & 2) == 0);
                zoomIn.setEnabled((zoomState & 4) == 0);
                zoomOut.setEnabled((zoomState & 8) == 0);
                originalSize.setEnabled((zoomState & 0x100) == 0);
            } else {
                // With no graph panel, all four buttons are disabled until a later call finds a
                // panel and recomputes their state.
                selectRegion.setEnabled(false);
                zoomIn.setEnabled(false);
                zoomOut.setEnabled(false);
                originalSize.setEnabled(false);
            }
        }
    }

        public boolean isMeshView() {
            return isMeshView;
        }

        /**
         * Changes only the target of later zoom calls; the current button states are not
         * refreshed.
         */
        public void setIsMeshView(boolean isMeshView) {
            this.isMeshView = isMeshView;
        }
    }
