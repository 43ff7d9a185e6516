package com.renrator.nms.client.view.mobility;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.imagemap.MobilityGraphPanel;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JToolBar;

/**
 * ToolBar that consists of Zooming Buttons for Mobility View
 */
public class MobilityToolBar extends JToolBar {
	
    private JButton selectRegion;       //Zooms in on area selected by user
    private JButton zoomIn;             //Enlarge the image
    private JButton zoomOut;            //shrink the image
    private JButton panRight;           //Pan the Image right
    private JButton panLeft;            //Pan the Image Left
    private JButton panUp;              //Pan the Image Up
    private JButton panDown;            //Pan the Image Down
    private JButton originalSize;       //Show original Size of Image
    
    private  ZoomListener zoomListener = null;
    /**
     * Selects which MobilityView instance zoom operations go to. setIsMeshView affects only later
     * clicks.
     */
    private boolean isMeshView;
    
    public MobilityToolBar(boolean isMesh) {
        super();
        isMeshView=isMesh;
        // Must be created before addButtons. Otherwise every button would be registered with a
        // null listener and clicks would do nothing.
        zoomListener = new ZoomListener();
        addButtons(this);
        setFloatable(false);
        setRollover(true);
    }

    /**
     * Buttons appear on the toolbar in the order they are added here.
     */
    protected void addButtons(JToolBar toolBar) {
        // first argument is the image index in ImageCollectionManager
        selectRegion = makeNavigationButton(56, Utils.getBundleString("Zoom_Selected"),
                Utils.getBundleString("Zoom_In_on_a_selected_Square_Region"), Utils.getBundleString("Zoom_Selected"), zoomListener);
        toolBar.add(selectRegion);
        selectRegion.setEnabled(true);

        zoomIn = makeNavigationButton(57,Utils.getBundleString("Zoom_In"),
                Utils.getBundleString("Zoom_In_(Enlarge)._Keyboard_Plus_Key_(+)"), Utils.getBundleString("Zoom_In"), zoomListener);
        toolBar.add(zoomIn);
        zoomIn.setEnabled(true);

        zoomOut = makeNavigationButton(58,Utils.getBundleString("Zoom_Out"),
                Utils.getBundleString("Zoom_Out_(Shrink)._Keyboard_Minus_Key_(-)"), Utils.getBundleString("Zoom_Out"), zoomListener);
        toolBar.add(zoomOut);
        zoomOut.setEnabled(true);

        originalSize = makeNavigationButton(63,Utils.getBundleString("Original_Size"),
                Utils.getBundleString("Show_Original_Size._Keyboard_Home_Key"), Utils.getBundleString("Original_Size"), zoomListener);
        toolBar.add(originalSize);
        originalSize.setEnabled(true);        
    }

    //Method to set the Default Icon, Mouse Over text for each ToolBar Button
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

    //calls the MobilityGraphPanel's zoomOpClicked method to perform user selected operation
    public void callZoomOp(int opNo){        
        // -1 means the event source matched no known button, so neither the panel nor the button
        // states change.
        if(opNo!=-1){
            MobilityView mob = isMeshView()?MobilityView.getMeshViewInstance(): MobilityView.getMobilityViewInstance();
            MobilityGraphPanel graphPanelTmp=mob.getCurrentGraphPanel();
            if(graphPanelTmp!=null){
                // each set bit of the returned mask marks a button to disable
                int btnDisabledFlag = mob.getCurrentGraphPanel().zoomOpClicked(opNo);
                // The mask bits are 2 for selectRegion, 4 for zoomIn, 8 for zoomOut and 0x100 for
                // originalSize. For example, a mask of 0x0C disables zoom in and zoom out and
                // leaves the other two enabled.
                selectRegion.setEnabled((btnDisabledFlag&2)==0);
                zoomIn.setEnabled((btnDisabledFlag&4)==0);
                zoomOut.setEnabled((btnDisabledFlag&8)==0);
                originalSize.setEnabled((btnDisabledFlag&0x100)==0);
            }else{
                // With no current graph panel, all four buttons are disabled until a later click
                // finds one.
                selectRegion.setEnabled(false);
                zoomIn.setEnabled(false);
                zoomOut.setEnabled(false);
                originalSize.setEnabled(false);
            }
        }
    }
    
    //Class to handle zoom operations(Listener)
    class ZoomListener implements ActionListener{

        /**
         * Buttons are matched by identity: selectRegion is 1, zoomIn 2, zoomOut 3, the pan buttons
         * 4 to 7, and originalSize 8. Any other source leaves -1.
         */
        public void actionPerformed(ActionEvent e) {
            // operation codes passed on to MobilityGraphPanel.zoomOpClicked
            int opType=-1;
            if(e.getSource() instanceof JButton){
                JButton btnTmp = (JButton)e.getSource();
                if(btnTmp == selectRegion) 
                    opType=1;
                else if(btnTmp == zoomIn)
                    opType=2;
                else if(btnTmp == zoomOut)
                    opType=3;
                else if(btnTmp == panRight)
                    opType=4;
                else if(btnTmp == panLeft)
                    opType=5;
                else if(btnTmp == panUp)
                    opType=6;
                else if(btnTmp == panDown)
                    opType=7;
                else if(btnTmp == originalSize)
                    opType=8;
            }
            if(e.getSource() instanceof JCheckBox){
                JCheckBox chBoxTmp = (JCheckBox)e.getSource();
            }
            callZoomOp(opType);
        }

    }

    /**
     * @return the isMeshView
     */
    public boolean isMeshView() {
        return isMeshView;
    }

    /**
     * @param isMeshView the isMeshView to set
     */
    public void setIsMeshView(boolean isMeshView) {
        this.isMeshView = isMeshView;
    }
}
