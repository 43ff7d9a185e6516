/*
 * Builds the popup menu for a network controller or a neighbor controller entry. It holds a title
 * label, one item that jumps to that controller's tab, and a submenu with a ControllerInfoPanel
 * summary. Callers pick the target with setSelectedController or setSelectedNbrController. These
 * set the title, record ctrlId for the jump item, and enable the item only when the main panel has
 * a pane for that controller. updateFields or updateFieldsForNbrMenu then push the matching object
 * into the summary panel.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.infodisplay.ControllerInfoPanel;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Popup menu for a network controller
 */
public class NetworkCtrlPopupMenu extends JPopupMenu
{
	private JMenuItem jump;
	private IModelUpdate modelUpdate;
	private ControllerInfoPanel summaryPanel = null;
	private ControllerNode selectedControllerNode;
	private ControllerNeighborInfo controllerNeighborInfo;
	private JPanel titlePanel = null;
	private JLabel titleLabel = null;
	private boolean isNetworkView = true;
	/**
	 * Stays -1 until a controller or neighbor is selected. The jump listener reads it at click
	 * time, so it follows the latest selection.
	 */
	private int ctrlId =-1;

	/**
	 * Creates a menu.
	 */
	public NetworkCtrlPopupMenu(IModelUpdate modelUpdate, boolean isNetworkView)
	{

		this.modelUpdate = modelUpdate;
		this.isNetworkView = isNetworkView;
		jump = new JMenuItem(new ImageIcon(ImageCollectionManager.getImage(88)));
		titlePanel = new JPanel();
		titleLabel = new JLabel();
		titlePanel.add(titleLabel);
		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		add(titlePanel);

		addSeparator();

		jump.setText(Utils.getBundleString("Jump_To_Controller_Tab"));
		jump.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				IModelUpdate mainModelUpdate = NmsView.getInstance().getNmsMainPanel();
				RenratorActionListenerCollection.jumpToControllerTab(ctrlId, mainModelUpdate);
			}
		});
		add(jump);
		addSeparator();

		JMenu summarySubMenu = new JMenu("Controller Summary");
		// The network view uses the no-argument panel constructor. In the else branch
		// isNetworkView is false, so the one-argument constructor always receives false.
		if(isNetworkView){
			summaryPanel = new ControllerInfoPanel();
		}else{
			summaryPanel = new ControllerInfoPanel(isNetworkView);
		}
		
		summaryPanel.setBackground(NmsLookandFeel.POPUP_MENU_SUMMARY_BACKGROUND);
		summaryPanel.setForeground(NmsLookandFeel.POPUP_MENU_SUMMARY_FOREGROUND);
		summarySubMenu.add(summaryPanel);
		add(summarySubMenu);
	}
	/**
	 * Sync the menu items with the object.
	 */
	public void updateFields()
	{
		summaryPanel.setValues(selectedControllerNode);
	}
	/**
	 * Sync the menu items with the object.
	 */
	public void updateFieldsForNbrMenu()
	{
		summaryPanel.setValues(controllerNeighborInfo);
	}
	/**
	 * Set the current selected controller
	 * @param selectedController
	 */
	public void setSelectedController(ControllerNode selectedController)
	{
		selectedControllerNode = selectedController;
		// A null selection clears only the title. ctrlId and the jump item's enabled state keep
		// whatever the previous selection set.
		if( null == selectedController )
		{
			titleLabel.setText("");
		}
		else
		{
			ctrlId = selectedControllerNode.getCtrlId();
			enableControllerMenu(selectedControllerNode.getCtrlId());
			titleLabel.setText(selectedControllerNode.toString());
		}
	}
	/**
	 * Set the current selected controller neighbor info
	 * @param ctrlNbrInfo
	 */
	public void setSelectedNbrController(ControllerNeighborInfo ctrlNbrInfo)
	{
		controllerNeighborInfo = ctrlNbrInfo;
		if( null == controllerNeighborInfo )
		{
			titleLabel.setText("");
		}
		else
		{
			ctrlId = controllerNeighborInfo.getCtrlId();
			enableControllerMenu(ctrlId);
			// Neighbors have no node object to print, so the title is built from the id, e.g.
			// ctrlId 5 gives "HotSwitch - 5".
			titleLabel.setText("HotSwitch - "+ctrlId);
		}
	}

	/**
	 * Enable/Disable controller menu
	 * @param controllerId 
	 */
	public void enableControllerMenu(int controllerId){
		NmsControllerPanel controllerPanel = NmsMainPanel.getInstance().getControllerPane(controllerId);
		// The jump item is enabled only when the main panel returns a controller pane for this id,
		// so it cannot target a tab that does not exist.
		jump.setEnabled(controllerPanel!=null);
	}
}
