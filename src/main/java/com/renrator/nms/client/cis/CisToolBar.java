/*
 * Builds a fixed, non-floating Swing toolbar of four image buttons (select region, zoom in, zoom
 * out, original size), and every button reports its clicks to one shared ZoomListener. The
 * listener finds which field the clicked button is by identity, turns that into an operation code
 * and passes it to callZoomOp. For any code other than -1, callZoomOp disables all four buttons,
 * and nothing in this class enables them again. The listener has to exist before addButtons runs,
 * because each button registers it when it is created.
 */
package com.renrator.nms.client.cis;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToolBar;

public class CisToolBar extends JToolBar {

    private JButton selectRegion;
    private JButton zoomIn;
    private JButton zoomOut;
    private JButton panRight;
    private JButton panLeft;
    private JButton panUp;
    private JButton panDown;
    private JButton originalSize;

    /**
     * Shared by every button, so one actionPerformed handles all toolbar clicks.
     */
    private ZoomListener zoomListener = null;

    public CisToolBar() {
        // Must come before addButtons, because makeNavigationButton registers this listener on
        // each new button and a null listener would leave the buttons with no click handling.
        zoomListener = new ZoomListener();
        addButtons(this);
        setFloatable(false);
        setRollover(true);
    }

    /**
     * Buttons appear in the order they are added. Each one uses the same bundle key for its action
     * command and its alternate text, and its image comes from ImageCollectionManager by the given
     * index.
     */
    protected void addButtons(JToolBar toolBar) {
        selectRegion = makeNavigationButton(56,
                Utils.getBundleString("Zoom_Selected"), Utils
                        .getBundleString("Zoom_In_on_a_selected_Square_Region"), Utils
                        .getBundleString("Zoom_Selected"), zoomListener);
        toolBar.add(selectRegion);
        selectRegion.setEnabled(true);

        zoomIn = makeNavigationButton(57, Utils
                .getBundleString("Zoom_In"), Utils
                .getBundleString("Zoom_In_(Enlarge)._Keyboard_Plus_Key_(+)"), Utils
                .getBundleString("Zoom_In"), zoomListener);
        toolBar.add(zoomIn);
        zoomIn.setEnabled(true);
        
        zoomOut = makeNavigationButton(58, Utils
                .getBundleString("Zoom_Out"), Utils
                .getBundleString("Zoom_Out_(Shrink)._Keyboard_Minus_Key_(-)"), Utils
                .getBundleString("Zoom_Out"), zoomListener);
        toolBar.add(zoomOut);
        zoomOut.setEnabled(true);

        originalSize = makeNavigationButton(63, Utils
                .getBundleString("Original_Size"), Utils
                .getBundleString("Show_Original_Size._Keyboard_Home_Key"), Utils
                .getBundleString("Original_Size"), zoomListener);
        toolBar.add(originalSize);
        originalSize.setEnabled(true);
        
    }

    /**
     * If loading or setting the icon throws anything, the button shows altText as plain text
     * instead. The zero margin is set only when the icon succeeded, so text buttons keep their
     * default padding.
     */
    protected JButton makeNavigationButton(int imageIndex, String actionCommand,
            String toolTipText, String altText, ActionListener actionListener) {
        JButton button = new JButton();
        button.setActionCommand(actionCommand);
        button.setToolTipText(toolTipText);
        button.addActionListener(actionListener);

        try {
            ImageIcon imageIcon = new ImageIcon(ImageCollectionManager.getImage(imageIndex),altText);
            button.setIcon(imageIcon);
            button.setMargin(new Insets(0, 0, 0, 0));
        } catch (Throwable t) {
            button.setText(altText);
        }
        return button;
    }
   
    /**
     * No code does any zoom work here; any real code only disables the four buttons. For example,
     * zoomIn gives op 2 and disables all of them, while -1 leaves them unchanged.
     */
    public void callZoomOp(int op) {
    	if (op != -1) {
			selectRegion.setEnabled(false);
			zoomIn.setEnabled(false);
			zoomOut.setEnabled(false);
			originalSize.setEnabled(false);
    	}
    }
    class ZoomListener implements ActionListener {
        public void actionPerformed(ActionEvent actionEvent) {
            // operation code of the pressed button, -1 when none matched
            int op = -1;
            // Buttons are matched by reference against the fields: 1 is select region, 2 zoom in,
            // 3 zoom out, 4 to 7 the pan directions, and 8 original size.
            if (actionEvent.getSource() instanceof JButton) {
                JButton button = (JButton) actionEvent.getSource();
                if (button == selectRegion) {
                      op  = 1;
                } else if (button == zoomIn) {
                	  op  = 2;
                } else if (button == zoomOut) {
                    op  = 3;

                } else if (button == panRight) {
                  	  op  = 4;
                } else if (button == panLeft) {
                    op  = 5;

                } else if (button == panUp) {
                    op  = 6;

                } else if (button == panDown) {
                    op  = 7;

                } else if (button == originalSize) {
                	op  = 8;

                }
            }
            if(actionEvent.getSource() instanceof JCheckBox) {
           	  JCheckBox checkBox = (JCheckBox) actionEvent.getSource();
           }
            // Runs even when op is still -1, and in that case callZoomOp changes nothing.
            callZoomOp(op);
        }
   }

 }
