/*
 * Toolbar for the CA topology view with four zoom buttons: zoom to a selected region, zoom in,
 * zoom out and original size. ZoomListener maps the pressed button to an operation code, and
 * callZoomOp passes that code to whichever graph panel is selected in the shared
 * MeshCaTopoMainPanel. The mask that comes back then enables or disables each button. When both
 * the HotviewLite and standalone CPE modes are active, all four buttons start disabled.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.util.RenratorUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

public class MeshCaTopoToolBar extends JToolBar implements ActionListener 
{
    private NmsNode selectedNode;

    private ControllerNode ctrlNode;

    private JButton selectRegion;
    private JButton zoomIn;
    private JButton zoomOut;
    private JButton orignalSize;

    private IModelUpdate modelUpdate;

    private ImageIcon nodeEnabledIcon, nodeDisabledIcon;

    private boolean useSmallIcons = true;

    /**
     * Must be created before addButtons, because every zoom button registers this listener.
     */
    private ZoomListener zoomListener = null;
    private int currentMeshId; 

    public MeshCaTopoToolBar(IModelUpdate modelUpdate) 
    {
        super(Utils.getBundleString("Renrator_Toolbar"));
        this.modelUpdate = modelUpdate;
        // Read from the main view at construction and again in actionPerformed; the zoom path does
        // not use it.
        currentMeshId = NmsView.getInstance().getCurrentMeshId();

        //Create the listener
        zoomListener = new ZoomListener();

        addButtons(this);

        setFloatable(true);
        setRollover(true);
    }

    protected void addButtons(JToolBar toolBar) 
    {
        //zoom selected region toolbar button
        selectRegion = makeNavigationButton(useSmallIcons ? 56 : 48, Utils.getBundleString("Zoom_Selected"),
                Utils.getBundleString("Zoom_In_on_a_selected_Square_Region"), Utils.getBundleString("Zoom_Selected"), zoomListener);
        toolBar.add(selectRegion);

        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
        {
            selectRegion.setEnabled(false);
        }
        else
        {
            selectRegion.setEnabled(true);
        }

        //zoom in toolbar button
        zoomIn = makeNavigationButton(useSmallIcons ? 57 : 49, Utils.getBundleString("Zoom_In"),
                Utils.getBundleString("Zoom_In_(Enlarge)._Keyboard_Plus_Key_(+)"), Utils.getBundleString("Zoom_In"), zoomListener);
        toolBar.add(zoomIn);

        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
        {
            zoomIn.setEnabled(false);
        }
        else
        {
            zoomIn.setEnabled(true);
        }

        //zoom out toolbar button
        zoomOut = makeNavigationButton(useSmallIcons ? 58 : 50, Utils.getBundleString("Zoom_Out"),
                Utils.getBundleString("Zoom_Out_(Shrink)._Keyboard_Minus_Key_(-)"), Utils.getBundleString("Zoom_Out"), zoomListener);
        toolBar.add(zoomOut);

        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
        {
            zoomOut.setEnabled(false);
        }
        else
        {
            zoomOut.setEnabled(true);
        }

        //original size toolbar button
        orignalSize = makeNavigationButton(useSmallIcons ? 63 : 55, Utils.getBundleString("Original_Size"),
                Utils.getBundleString("Show_Original_Size._Keyboard_Home_Key"), Utils.getBundleString("Original_Size"), zoomListener);
        toolBar.add(orignalSize);        

        if (RenratorUtil.isModeHotviewLite() && RenratorUtil.isModeStandAloneCpe())
        {
            orignalSize.setEnabled(false);
        }
        else
        {
            orignalSize.setEnabled(true);
        }
    }

    /**
     * This overload registers the toolbar itself as the listener; the zoom buttons use the
     * five-argument form with zoomListener instead.
     */
    protected JButton makeNavigationButton(int imageIndex, String actionCommand, String toolTipText, String altText) 
    {
        return makeNavigationButton(imageIndex, actionCommand, toolTipText, altText, this);
    }

	protected JButton makeNavigationButton(int imageIndex, String actionCommand, String toolTipText, String altText, ActionListener actionListener) 
	{
        JButton button = new JButton();
        button.setActionCommand(actionCommand);
        button.setToolTipText(toolTipText);
        button.addActionListener(actionListener);
        // If loading the image throws anything, the button shows the alt text instead of an icon.
        try {
            ImageIcon imageIcon = new ImageIcon(ImageCollectionManager.getImage(imageIndex), altText);
            button.setIcon(imageIcon);
        } catch (Throwable t) {
            button.setText(altText);
        }
        return button;
    }

    public void actionPerformed(ActionEvent e) 
    {
        // Only refreshes the stored mesh id; zoom actions are handled by ZoomListener, not here.
        if (e.getSource() instanceof JButton) 
        {
            JButton button = (JButton) e.getSource();
            currentMeshId = NmsView.getInstance().getCurrentMeshId();
        }
    }

    public NmsNode getSelectedNode() 
    {
        return selectedNode;
    }

    public void refreshToolBar() 
    {
    }

    public void setToolTips() 
    {
    }

    public void callZoomOp(int op)
    {
        // An op of -1 means the event did not come from one of the four zoom buttons, and it is
        // ignored.
        if (op != -1)
        {
            // Goes through getInstance, so a released main panel would be rebuilt here, and it
            // requires a topology tab to be selected.
            int disabledMask = MeshCaTopoMainPanel.getInstance().getCaGraphPanel().zoomOpClicked( op );

            //Need to update the toolbar enable flags
            selectRegion.setEnabled((disabledMask & 2) == 0);
            zoomIn.setEnabled((disabledMask & 4) == 0);
            zoomOut.setEnabled((disabledMask & 8) == 0);
            orignalSize.setEnabled((disabledMask & 0x100) == 0);
        }
    }

    class ZoomListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent actionEvent) 
        {
            // Codes sent: 1 for region select, 2 for zoom in, 3 for zoom out, 8 for original size;
            // any other source leaves -1.
            int op = -1;

            if (actionEvent.getSource() instanceof JButton) 
            {
                JButton button = (JButton) actionEvent.getSource();

                if (button == selectRegion)
                {
                    op = 1;
                }
                else if (button == zoomIn)
                {
                    op = 2;
                }
                else if (button == zoomOut)
                {
                    op = 3;
                }
                else if (button == orignalSize)
                {
                    op = 8;
                }
            }
            callZoomOp( op );
        }
    }
}
