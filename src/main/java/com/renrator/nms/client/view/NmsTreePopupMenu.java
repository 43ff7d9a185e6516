/*
 * Builds the right-click menu for one tree node: a coloured title row, then jump, release,
 * acquire, view-write-access and log-off items whose labels and visibility depend on the node type
 * and the lock state. The node's type, id and text are copied when the menu is built, and the AP
 * group record and network-manager view info are looked up once by the node text and captured by
 * the jump listener. isReleasable finds the open tab for the node through NmsMainPanel and reports
 * whether it holds the read-write lock. The constructor uses it to set visibility, and
 * setMenuItems uses it again, at call time, to set enabled state.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.ap.model.RenratorApGroup;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.nt.NtMgrViewCollection;
import com.renrator.nms.client.nt.NtMgrViewInfo;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.NmsTreeNode;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.ctrl.client.util.ControllerGuiUtils;
import com.renrator.nms.gui.NmsLookandFeel;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class NmsTreePopupMenu extends JPopupMenu {

	private JMenuItem closeItem = null;

	private JMenuItem acquireItem = null;

	private JMenuItem logOffItem = null;
	
	private JMenuItem viewWriteAccess = null;

	private JMenuItem jump = null;

	private int nodeType;
  
	private int nodeId;
	
	private String nodeText;

	private JLabel titleLabel = null;

	private JPanel titlePanel = null;

	public NmsTreePopupMenu(NmsTreeNode nmsTreeNode) {
		nodeType = nmsTreeNode.getType();
		nodeId = nmsTreeNode.getNodeId();
		nodeText = nmsTreeNode.getText();

		titlePanel = new JPanel();
		titleLabel = new JLabel();

		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);

		titlePanel.add(titleLabel);

		add(titlePanel);
		this.addSeparator();
     
		// Either lookup can return null; both results are fixed at construction, so the jump
		// action sees them as they were when the menu was built.
		ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		RenratorApGroup ftApGroup = apGroupCollection.get(nodeText);
		NtMgrViewInfo ntMgrViewInfo = NtMgrViewCollection
		.getInstance().get(nodeText);

		jump = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(88)));
		// Type 2 jumps to the mesh tab, 3 to the controller tab and 11 to the CIS tab; type 10
		// opens the AP panel, marks an existing view-info entry open when the group is missing or
		// has access 4, then focuses the SAps view and the group; other types do nothing.
		jump.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				IModelUpdate mainModelUpdate = NmsView.getInstance()
						.getNmsMainPanel();
				if (nodeType == 2) {
					RenratorActionListenerCollection.jumpToMeshTab(nodeId,
							mainModelUpdate);
				} else if (nodeType == 10) {
					
					NmsMainPanel.getInstance().openNmsApPanel(nodeText, true,true);
					
					if ((ftApGroup == null || ftApGroup.getAccess() == 4) &&
					(ntMgrViewInfo != null)){					
						if(!ntMgrViewInfo.isViewOpen()){
							ntMgrViewInfo.setViewOpen(true);
						}
					}
					
					
					RenratorActionListenerCollection.setFocusSApsActionPerformed();
				RenratorActionListenerCollection.setFocusSApGroupActionPerformed(nodeText);
				} else if (nodeType == 3) {
					RenratorActionListenerCollection.jumpToControllerTab(
							nodeId, mainModelUpdate);
				} else if (nodeType == 11) {
					RenratorActionListenerCollection.jumpToCisTab(
							nodeId, mainModelUpdate);
				}
			}
		});
		add(jump);

		closeItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(102)));
		closeItem.setText(Utils.getBundleString("Release_Write_Access"));
		closeItem.addActionListener(new MeshCloseLogOffListener(nodeId,
				nodeType, nodeText, false));
		// Release and log-off show when the lock is held, and acquire and view-write-access when
		// it is not, so only one pair is visible.
		closeItem.setVisible(isReleasable());
		add(closeItem);

		acquireItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(103)));
		acquireItem.setText(Utils.getBundleString("Acquire_Write_Access"));
		acquireItem.addActionListener(new AcquireLockListener(nodeId,
				nodeType, nodeText));
		acquireItem.setVisible(!isReleasable());
		add(acquireItem);
//	 for view write Access
		viewWriteAccess= new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(187)));
		viewWriteAccess.setText(Utils.getBundleString("View_Write_Access"));
		// Uses the same listener class and arguments as acquireItem, so both items trigger the
		// same request.
		viewWriteAccess.addActionListener(new AcquireLockListener(nodeId,
				nodeType, nodeText));
		viewWriteAccess.setVisible(!isReleasable());
		add(viewWriteAccess);
		

		logOffItem = new JMenuItem(new ImageIcon(ImageCollectionManager
				.getImage(87)));
		logOffItem.setText(Utils.getBundleString("Logout_of_mesh"));
		logOffItem.addActionListener(new MeshCloseLogOffListener(nodeId,
				nodeType, nodeText, true));
		logOffItem.setVisible(isReleasable());
		add(logOffItem);

		// Types other than 2, 10, 3 and 11 keep an untitled jump item and an empty title label.
		if (nodeType == 2) {
			jump.setText(Utils.getBundleString("Jump_To_Mesh_Tab..."));
			logOffItem.setText(Utils.getBundleString("Logout_of_mesh"));
			titleLabel.setText(Utils.getBundleString("Mesh") + " : "
					+ nmsTreeNode.getNodeMeshId());
		} else if (nodeType == 10 ) {
		   // Example: group missing, view info present but closed, so close, view-write-access and
		   // log-off are hidden, and acquire, still visible because isReleasable returned false,
		   // reads Login_To_AP_Group.
		   if((ftApGroup == null || (ftApGroup.getAccess() == 4))  ){
				 
				closeItem.setVisible(false);
				acquireItem.setText(Utils.getBundleString("Login_To_AP_Group"));
				viewWriteAccess.setVisible(false);
                 if(ntMgrViewInfo != null  && (!ntMgrViewInfo.isViewOpen())){
                	 logOffItem.setVisible(false);
                 }
			}
			// The jump text changes only when the group is missing or has access 4, view info
			// exists and its view is closed.
			if((ftApGroup != null && (ftApGroup.getAccess() != 4)) || (ntMgrViewInfo == null)  ){
                jump.setText(Utils.getBundleString("Jump_To_AP_Group_Tab..."));
			}else{
				if(!ntMgrViewInfo.isViewOpen()){
					jump.setText(Utils.getBundleString("View_Network_Mgr_Info..."));
				}else{
                    jump.setText(Utils.getBundleString("Jump_To_AP_Group_Tab..."));
				}
			}

			// Close_Network_Mgr_View is used only when the group is missing or has access 4 and
			// the view is open.
			if((ftApGroup != null && (ftApGroup.getAccess() != 4)) || (ntMgrViewInfo == null)  ){
				  logOffItem.setText(Utils.getBundleString("Logout_of_AP_Group"));
			}else{
				if(ntMgrViewInfo.isViewOpen()){
					logOffItem.setText(Utils.getBundleString("Close_Network_Mgr_View"));
				}else{
					logOffItem.setText(Utils.getBundleString("Logout_of_AP_Group"));
				}
			}
			titleLabel.setText(Utils.getBundleString("AP_Group") + " : " + nmsTreeNode.getText());
		} else if (nodeType == 3) {
			jump.setText(Utils.getBundleString("Jump_To_Controller_Tab..."));
			logOffItem.setText(ControllerGuiUtils
					.getBundleString("Logout_of_Controller"));
			titleLabel.setText(Utils.getBundleString("Controller") + " : "
					+ nodeId);
		}else if (nodeType == 11) {
			jump.setText(Utils.getBundleString("Jump_To_CIS_Tab") + "...");
			logOffItem.setText(Utils
					.getBundleString("Logout_of_CIS"));
			titleLabel.setText(Utils.getBundleString("CIS") + " : "
					+ nodeId);
		}
	}

	/**
	 * For type 10, release and log-off also need the open NmsApPanel to allow requests;
	 * isReleasable runs up to three times, each repeating the lookups.
	 */
	public void setMenuItems()
	{
		boolean isAllowed = isReleasable();
		
		if(nodeType == 10)
		{
			Component component = NmsMainPanel.getInstance()
			.getTabbedApGroupPanel(-1,nodeText);
			if(component instanceof NmsApPanel)
			{
				isAllowed = (isReleasable() && ((NmsApPanel)component).isRequestAllowed());
			}
		}
		
		closeItem.setEnabled(isAllowed);

		acquireItem.setEnabled(!isReleasable());
		viewWriteAccess.setEnabled(!isReleasable());
		logOffItem.setEnabled(isAllowed);
	}

	/**
	 * Returns true when no tab component matches, for example a type 2 node whose mesh tab is not
	 * open, and also for unlisted types.
	 */
	private boolean isReleasable() {
		Component component = null;
		if (nodeType == 2) {
			component = NmsMainPanel.getInstance().getTabbedMeshPane(nodeId);
		} else if (nodeType == 3) {
			component = NmsMainPanel.getInstance().getTabbedControllerPane(
					nodeId);
		} else if (nodeType == 11) {
			component = NmsMainPanel.getInstance().getTabbedCisPane(
					nodeId);
		} else if (nodeType == 10) {
			component = NmsMainPanel.getInstance()
			.getTabbedApGroupPanel(-1,nodeText);
			
			ApGroupCollection apGroupCollection = RenratorNMS.getRemoteApGroupCollection(0);
		    RenratorApGroup ftApGroup = apGroupCollection.get(nodeText);
			
			int access = -1;
			if(ftApGroup != null)
			{
				access = ftApGroup.getAccess();
			}
			
			NmsClientLogManager.getLogger().info("NMSTREE tab :"+ftApGroup + "   Access = "+access);
			
			// A missing tab, a missing group or access 4 means not releasable, before any lock is
			// checked.
			if(component == null || ftApGroup == null || ftApGroup.getAccess() == 4)
			{				
				return false;				
			}				
			
		}
		if (component instanceof NmsMeshPanel) {
			NmsMeshPanel curPanel = (NmsMeshPanel) component;
			if (curPanel == null)
				return true;
			return curPanel.haveRwLock();
		} else if (component instanceof NmsControllerPanel) {
			NmsControllerPanel curPanel = (NmsControllerPanel) component;
			if (curPanel == null)
				return true;
			return curPanel.haveRwLock();
		} else if (component instanceof NmsCisPanel) {
			NmsCisPanel curPanel = (NmsCisPanel) component;
			if (curPanel == null)
				return true;
			return curPanel.haveRwLock();
		}else if (component instanceof NmsApPanel) {
			NmsApPanel curPanel = (NmsApPanel) component;
			if (curPanel == null)
				return true;
			return curPanel.isHaveRwLock();
		} 
		return true;
	}
}
