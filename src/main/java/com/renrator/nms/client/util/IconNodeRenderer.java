/*
 * Renders the network tree's cells with icons and turns mouse and key events on the tree into
 * focus actions and context menus. For each cell, getTreeCellRendererComponent first lets
 * DefaultTreeCellRenderer fill in text and a default icon, then replaces the icon based on the
 * node's user object or label. The event handlers all read the tree's last selected path component
 * from jTree1, not the node under the pointer. They unwrap it to an NmsTreeNode and branch on its
 * integer type code, either calling static focus actions or building a popup menu that receives
 * the shared IModelUpdate. The same type-to-action mapping is repeated for mouse and key input.
 */
package com.renrator.nms.client.util;

import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.client.model.NmsTreeModel;
import com.renrator.nms.client.view.ApNodePopupMenu;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsNodePopupMenu;
import com.renrator.nms.client.view.NmsNodePopupMenuPMP;
import com.renrator.nms.client.view.NmsTreePopupMenu;
import com.renrator.nms.cpe.client.model.StandaloneCpeInventoryTableModel;
import com.renrator.nms.cpe.client.util.CpeRenratorActionListenerCollection;
import com.renrator.nms.cpe.client.view.CpePopupMenu;
import com.renrator.nms.cpe.client.view.SCpePopupMenu;
import com.renrator.nms.cpe.config.CpeInfo;
import com.renrator.nms.cpe.model.CpeNode;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.Debug;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.plaf.metal.MetalIconFactory;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class IconNodeRenderer extends DefaultTreeCellRenderer implements MouseListener,KeyListener
{
	/**
	 * Tree whose selection drives every event handler here; it can differ from the tree passed to
	 * the renderer method.
	 */
	private JTree jTree1;
	/**
	 * Model handed to each node popup menu constructor built in the popup methods.
	 */
	private IModelUpdate model;
	/**
	 * The instance receives mouse events only if it is also added to a component as a
	 * MouseListener; installing it as the cell renderer alone does not deliver them.
	 */
	public IconNodeRenderer(JTree jTree1,IModelUpdate model)
	{
		this.jTree1 = jTree1;
		this.model = model;
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value,boolean sel,boolean expanded,boolean leaf,int row,boolean hasFocus) 
	{
		try
		{
		// Must run first: the superclass resets this reused label's text and default
		// leaf/open/closed icon for the current cell, so a custom icon from the previous cell does
		// not carry over before the setIcon calls below override it.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row,hasFocus);

		if((value != null)&&(value instanceof DefaultMutableTreeNode))
			{
				Object userObject = ((DefaultMutableTreeNode) value).getUserObject();
				// Icon choice for NmsTreeNode user objects: the node's own icon wins; otherwise
				// the name is looked up in the "JTree.icons" client property. If either the table
				// or the name is missing, or the lookup misses, the superclass default icon stays.
				if(userObject instanceof NmsTreeNode)
				{
					Icon icon=null;
					if(((NmsTreeNode)userObject).getIcon() == null)
					{
						    // fall back to the icon table registered on the tree
						    Hashtable icons = (Hashtable)tree.getClientProperty("JTree.icons");
						    String iconName = ((NmsTreeNode)userObject).getIconName();
							if ( icons != null && iconName != null )
							{
								icon = (Icon)icons.get(iconName);
								if ( icon != null )
								{
									setIcon( icon );
								}
							}
					}
					else
					{
						icon = ((NmsTreeNode)userObject).getIcon();
						setIcon(icon);
					}
				}
				else if(value instanceof NmsTreeModel)
				{ 
					Icon icon =   new ImageIcon(ImageCollectionManager.getImage(188)); 
					setIcon(icon);
					
				}
				else
				{
					// Remaining nodes are matched by their exact toString() against the
					// NmsTreeNode prefix constants. A node labelled MESH_PREFIX or NETWORK_PREFIX
					// gets image 23, while an unmatched label keeps the Metal internal-frame menu
					// icon.
					Icon icon =  MetalIconFactory.getInternalFrameDefaultMenuIcon();
					if(value.toString().equals(NmsTreeNode.CIS_PREFIX))
					{
						icon =  new ImageIcon(ImageCollectionManager.getImage(316));
					}
					else if(value.toString().equals(NmsTreeNode.CONTROLLER_PREFIX))
					{
						icon = new ImageIcon(ImageCollectionManager.getImage(189));
					}
					else if(value.toString().equals(NmsTreeNode.MESH_PREFIX)||value.toString().equals(NmsTreeNode.NETWORK_PREFIX))
					{
						icon = new ImageIcon(ImageCollectionManager.getImage(23));
					}
					setIcon(icon);
				}
				
			}
		}catch(Exception e)
		{
			Debug.error(e);
		}
		
		return this;
	}
	
	//Mouse Events Start
	
	public void mouseClicked(MouseEvent e) 
	{
	}
	/**
	 * Press and release both route to maybeShowPopup, which acts only when the event's button is
	 * BUTTON3.
	 */
	public void mousePressed(MouseEvent e) 
	{
		maybeShowPopup(e);
	}
	public void mouseReleased(MouseEvent e) 
	{
		maybeShowPopup(e);
	}
	/**
	 * Empty bodies satisfy MouseListener; clicks, enter and exit do nothing.
	 */
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){}

	//Mouse Events End
	
	//Key Events Start
	public void keyPressed(KeyEvent e){	}
	/**
	 * Key callbacks have empty bodies, so no key handling runs from here.
	 */
	public void keyTyped(KeyEvent e) {	}
	public void keyReleased(KeyEvent e)
	{
	}
	//Key Events End
	
	private void setFocus(MouseEvent e)
	{
		// Left-button mapping from node type to focus calls. 1 focuses the SAps view. 10 adds the
		// group named by the node text. 6 further focuses the AP node by node id within that
		// group. 2 focuses a mesh by node id, and 3 focuses a controller. 4 and 5 focus a mesh by
		// mesh id, then its node or integrated AP. 7, 8 and 9 focus a CPE.
		Object selectedObj = jTree1.getLastSelectedPathComponent();
		
		if(e.getButton() == e.BUTTON1 && selectedObj != null)
		{
			if(selectedObj instanceof NmsTreeModel)
			{
				NmsClientLogManager.getLogger().info(selectedObj.toString());
				RenratorActionListenerCollection.setFocusNetworkViewActionPerformed();

			}
			else
			{
				// Any selection that is not an NmsTreeModel must be a DefaultMutableTreeNode, or
				// this cast throws ClassCastException.
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedObj;
				Object obj = node.getUserObject();
				if((obj instanceof NmsTreeNode))
				{
					NmsTreeNode nmsTreeNode = (NmsTreeNode)obj;
					
					if(nmsTreeNode.getType() == 1)
					{
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
					}
					else if(nmsTreeNode.getType() == 10)
					{
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
						RenratorActionListenerCollection.setFocusSApGroupActionPerformed(nmsTreeNode.getText());
					}
					else if(nmsTreeNode.getType() == 6)
					{
						// For type 6 the node text doubles as the group name, and the node id is
						// passed as the AP serial number.
						int apNodeSerialNoInt = nmsTreeNode.getNodeId();
						String groupName = nmsTreeNode.getText();
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
						RenratorActionListenerCollection.setFocusSApGroupActionPerformed(groupName);
						RenratorActionListenerCollection.setFocusSApNodeActionPerformed(apNodeSerialNoInt, groupName);
					}
					else if(nmsTreeNode.getType() == 2)
					{
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode.getNodeId());
					}
					else if(nmsTreeNode.getType() == 4)
					{
						// Types 4 and 5 identify the mesh through getNodeMeshId, whereas type 2
						// uses getNodeId because the node is the mesh itself.
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode.getNodeMeshId());
						// The mesh-node focus step is skipped when the node's value is not an
						// NmsNode, leaving only the mesh focused.
						if(nmsTreeNode.getValue() instanceof NmsNode)
						{
							NmsNode nmsNode = (NmsNode)nmsTreeNode.getValue();
							RenratorActionListenerCollection.setFocusMeshNodeActionPerformed(nmsTreeNode.getNodeMeshId(),nmsNode);
						}
					}
					else if(nmsTreeNode.getType() == 5)
					{
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode.getNodeMeshId());
						int apNodeSerialNoInt = nmsTreeNode.getNodeId();
						RenratorActionListenerCollection.setFocusIntegratedApNodeActionPerformed(nmsTreeNode.getNodeMeshId(),apNodeSerialNoInt);
					}
					else if(nmsTreeNode.getType() == 3)
					{
						RenratorActionListenerCollection.setFocusControllerActionPerformed(nmsTreeNode.getNodeId());
					}
					else if((nmsTreeNode.getType() == 7)||(nmsTreeNode.getType() == 8)||(nmsTreeNode.getType() == 9))
					{
						CpeRenratorActionListenerCollection.setFocusIntegratedCpeActionPerformed(nmsTreeNode.getNodeId());
					}
				}
				
			}
			
			// Logged for every handled selection, whatever its type, after the type-specific work.
			NmsClientLogManager.getLogger().info(selectedObj.toString());
		}
	}

	private void setFocus(KeyEvent e)
	{
		// Keyboard counterpart of the mouse focus mapping, triggered by the up or down arrow keys;
		// the CPE branch here covers types 7 and 8.
		Object selectedObj = jTree1.getLastSelectedPathComponent();
		
		if((e.getKeyCode() == e.VK_UP||e.getKeyCode() == e.VK_DOWN) && selectedObj != null)
		{
			if(selectedObj instanceof NmsTreeModel)
			{
				NmsClientLogManager.getLogger().info(selectedObj.toString());
				RenratorActionListenerCollection.setFocusNetworkViewActionPerformed();

			}
			else
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedObj;
				Object obj = node.getUserObject();
				if((obj instanceof NmsTreeNode))
				{
					NmsTreeNode nmsTreeNode = (NmsTreeNode)obj;
					
					if(nmsTreeNode.getType() == 1)
					{
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
					}
					else if(nmsTreeNode.getType() == 10)
					{
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
						RenratorActionListenerCollection.setFocusSApGroupActionPerformed(nmsTreeNode.getText());
					}
					else if(nmsTreeNode.getType() == 6)
					{
						int apNodeSerialNoInt = nmsTreeNode.getNodeId();
						String groupName = nmsTreeNode.getText();
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
						RenratorActionListenerCollection.setFocusSApGroupActionPerformed(groupName);
						RenratorActionListenerCollection.setFocusSApNodeActionPerformed(apNodeSerialNoInt, groupName);
					}
					else if(nmsTreeNode.getType() == 2)
					{
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode.getNodeId());
					}
					else if(nmsTreeNode.getType() == 4)
					{
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode.getNodeMeshId());
						if(nmsTreeNode.getValue() instanceof NmsNode)
						{
							NmsNode nmsNode = (NmsNode)nmsTreeNode.getValue();
							RenratorActionListenerCollection.setFocusMeshNodeActionPerformed(nmsTreeNode.getNodeMeshId(),nmsNode);
						}
					}
					else if(nmsTreeNode.getType() == 5)
					{
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode.getNodeMeshId());
						int apNodeSerialNoInt = nmsTreeNode.getNodeId();
						RenratorActionListenerCollection.setFocusIntegratedApNodeActionPerformed(nmsTreeNode.getNodeMeshId(),apNodeSerialNoInt);
					}
					else if(nmsTreeNode.getType() == 3)
					{
						RenratorActionListenerCollection.setFocusControllerActionPerformed(nmsTreeNode.getNodeId());
					}
					else if((nmsTreeNode.getType() == 7)||(nmsTreeNode.getType() == 8))
					{
						CpeRenratorActionListenerCollection.setFocusIntegratedCpeActionPerformed(nmsTreeNode.getNodeId());
					}
				}
				
			}
			
			NmsClientLogManager.getLogger().info(selectedObj.toString());
		}
	}
	
	private void maybeShowPopup(MouseEvent e) 
	{
		
		// The popup targets the current selection, so a right click acts on whichever node was
		// last selected rather than on the row under the pointer.
		Object selectedObj = jTree1.getLastSelectedPathComponent();
		
		if(e.getButton() == e.BUTTON3 && selectedObj != null)
		{
			if(selectedObj instanceof NmsTreeModel)
			{
				NmsClientLogManager.getLogger().info(selectedObj.toString());
				RenratorActionListenerCollection.setFocusNetworkViewActionPerformed();
			}
			else
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedObj;
				Object obj = node.getUserObject();
				
				if((obj instanceof NmsTreeNode))
				{
					NmsTreeNode nmsTreeNode = (NmsTreeNode)obj;
					
					// Types 3, 11, 2 and 10 share the generic tree menu. setMenuItems fills it
					// from the NmsTreeNode before it is shown at the click point.
					if((nmsTreeNode.getType() == 3)||(nmsTreeNode.getType() == 11)||(nmsTreeNode.getType() == 2)||(nmsTreeNode.getType() == 10))
					{
						NmsTreePopupMenu popupMenu = new NmsTreePopupMenu(nmsTreeNode);
						popupMenu.setMenuItems();
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
					else if(nmsTreeNode.getType() == 4)
					{
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode.getNodeMeshId());
						
						// Type-4 nodes must carry an NmsNode value. Here it is cast without an
						// instanceof check, so another type throws ClassCastException, and a null
						// value fails at the isLeoAceBridgeNode call.
						NmsNode nmsNode = (NmsNode)nmsTreeNode.getValue();
						{
							// isLeoAceBridgeNode selects the PMP menu variant. Both variants
							// follow the same steps in the same order: set the selected node,
							// updateFields, then show.
							if(nmsNode.isLeoAceBridgeNode())
							{
								NmsNodePopupMenuPMP popupMenu = new NmsNodePopupMenuPMP(nmsTreeNode.getNodeMeshId(),model);
								popupMenu.setSelectedNode((NmsNode)nmsTreeNode.getValue());
								popupMenu.updateFields();
								popupMenu.show(e.getComponent(), e.getX(), e.getY());
							}
							else
							{
								NmsNodePopupMenu popupMenu = new NmsNodePopupMenu(nmsTreeNode.getNodeMeshId(),model);
								popupMenu.setSelectedNode((NmsNode)nmsTreeNode.getValue());
								popupMenu.updateFields();
								popupMenu.show(e.getComponent(), e.getX(), e.getY());
							}
						}
					}
					else if (nmsTreeNode.getType() == 5)
					{
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode.getNodeMeshId());
						ApNodePopupMenu popupMenu = new ApNodePopupMenu(nmsTreeNode.getNodeMeshId(),model);
						// Type 5 passes a NodeApInfo second value with mode 1, while type 6 below
						// passes a StandaloneApInfo with mode 2, through the same ApNodePopupMenu.
						popupMenu.setSelectedApNode((NodeApInfo)nmsTreeNode.getSecondValue(),1);
						popupMenu.updateFields();
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
					else if (nmsTreeNode.getType() == 6)
					{
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
						ApNodePopupMenu popupMenu = new ApNodePopupMenu(nmsTreeNode.getNodeMeshId(),model);
						popupMenu.setSelectedApNode((StandaloneApInfo)nmsTreeNode.getSecondValue(),2);
						// The graph-panel AP node is attached only when the value really is an
						// ApNode; otherwise the menu works from the StandaloneApInfo alone.
						if(nmsTreeNode.getValue() instanceof ApNode)
						{
							ApNode apNodeS = (ApNode)nmsTreeNode.getValue();
							popupMenu.setApNodeFromApGraphPanel(apNodeS);
						}
						
						popupMenu.updateFields();
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
					
					else if(nmsTreeNode.getType() == 7)
					{
						CpeRenratorActionListenerCollection.setFocusIntegratedCpeActionPerformed(nmsTreeNode.getNodeId());
						CpePopupMenu popupMenu = new CpePopupMenu(nmsTreeNode.getNodeId(),model);
						// For type 7 the CPE menu gets the node and its id, with no CpeInfo.
						popupMenu.setSelectedNode((CpeNode)nmsTreeNode.getValue(),null,nmsTreeNode.getNodeId());
						popupMenu.updateFields();
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
					
					else if(nmsTreeNode.getType() == 8)
					{
						CpeRenratorActionListenerCollection.setFocusIntegratedCpeActionPerformed(nmsTreeNode.getNodeId());
						SCpePopupMenu popupMenu = new SCpePopupMenu(nmsTreeNode.getNodeId(),model);
						
						// For type 8 the CpeInfo is looked up by treating the node id as the
						// serial number, and the id argument to setSelectedNode is null instead.
						CpeInfo cpeInfo = StandaloneCpeInventoryTableModel.getCpeInfoForSerialNumber(nmsTreeNode.getNodeId());
						
						popupMenu.setSelectedNode((CpeNode)nmsTreeNode.getValue(),cpeInfo,null);
						popupMenu.updateFields();
						popupMenu.show(e.getComponent(), e.getX(), e.getY());
					}
				}
			}
			
			// Types without a branch, such as 1 or 9, open no menu but are still logged here.
			NmsClientLogManager.getLogger().info(selectedObj.toString());
		}
	}
	private void maybeShowPopup(KeyEvent e) 
	{
		// Keyboard popup, triggered by the Shift key with a node selected. There is no pointer
		// position, so each menu is shown at the event component's own x and y, that is, its
		// location within its parent.
		Object selectedObj = jTree1.getLastSelectedPathComponent();
		
		if(e.getKeyCode() == e.VK_SHIFT && selectedObj != null)
		{
			if(selectedObj instanceof NmsTreeModel)
			{
				NmsClientLogManager.getLogger().info(selectedObj.toString());
				RenratorActionListenerCollection.setFocusNetworkViewActionPerformed();
			}
			else
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode)selectedObj;
				Object obj = node.getUserObject();
				
				if((obj instanceof NmsTreeNode))
				{
					NmsTreeNode nmsTreeNode = (NmsTreeNode)obj;
					
					if((nmsTreeNode.getType() == 3)||(nmsTreeNode.getType() == 11)||(nmsTreeNode.getType() == 2)||(nmsTreeNode.getType() == 10))
					{
						NmsTreePopupMenu popupMenu = new NmsTreePopupMenu(nmsTreeNode);
						popupMenu.setMenuItems();
						// Coordinates come from the component's bounds, so a menu appears at the
						// same spot whichever row is selected.
						popupMenu.show(e.getComponent(), e.getComponent().getX(), e.getComponent().getY());
					}
					else if(nmsTreeNode.getType() == 4)
					{
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode.getNodeMeshId());
						// As in the mouse version, the value must be an NmsNode; null or another
						// type fails before any menu is built.
						NmsNode nmsNode = (NmsNode)nmsTreeNode.getValue();
						{
						if(nmsNode.isLeoAceBridgeNode())
							{
								NmsNodePopupMenuPMP popupMenu = new NmsNodePopupMenuPMP(nmsTreeNode.getNodeMeshId(),model);
								popupMenu.setSelectedNode((NmsNode)nmsTreeNode.getValue());
								popupMenu.updateFields();
								popupMenu.show(e.getComponent(), e.getComponent().getX(), e.getComponent().getY());
							}
							else
							{
								NmsNodePopupMenu popupMenu = new NmsNodePopupMenu(nmsTreeNode.getNodeMeshId(),model);
								popupMenu.setSelectedNode((NmsNode)nmsTreeNode.getValue());
								popupMenu.updateFields();
								popupMenu.show(e.getComponent(), e.getComponent().getX(), e.getComponent().getY());
							}
						}
						
					}
					else if (nmsTreeNode.getType() == 5)
					{
						RenratorActionListenerCollection.setFocusMeshActionPerformed(nmsTreeNode.getNodeMeshId());
						ApNodePopupMenu popupMenu = new ApNodePopupMenu(nmsTreeNode.getNodeMeshId(),model);
						popupMenu.setSelectedApNode((NodeApInfo)nmsTreeNode.getSecondValue(),1);
						popupMenu.updateFields();
						popupMenu.show(e.getComponent(), e.getComponent().getX(), e.getComponent().getY());
					}
					else if (nmsTreeNode.getType() == 6)
					{
						RenratorActionListenerCollection.setFocusSApsActionPerformed();
						ApNodePopupMenu popupMenu = new ApNodePopupMenu(nmsTreeNode.getNodeMeshId(),model);
						popupMenu.setSelectedApNode((StandaloneApInfo)nmsTreeNode.getSecondValue(),2);
							// Here the value is cast to ApNode without an instanceof check. A null
							// value is passed through as null, but any other non-ApNode value
							// throws ClassCastException before the menu is shown.
							popupMenu.setApNodeFromApGraphPanel((ApNode)nmsTreeNode.getValue());
						popupMenu.updateFields();
						popupMenu.show(e.getComponent(), e.getComponent().getX(), e.getComponent().getY());
					}
					else if(nmsTreeNode.getType() == 7)
					{
						CpeRenratorActionListenerCollection.setFocusIntegratedCpeActionPerformed(nmsTreeNode.getNodeId());
						CpePopupMenu popupMenu = new CpePopupMenu(nmsTreeNode.getNodeId(),model);
						popupMenu.setSelectedNode((CpeNode)nmsTreeNode.getValue(),null,nmsTreeNode.getNodeId());
						popupMenu.updateFields();
						popupMenu.show(e.getComponent(), e.getComponent().getX(), e.getComponent().getY());
					}
					
					else if(nmsTreeNode.getType() == 8)
					{
						CpeRenratorActionListenerCollection.setFocusIntegratedCpeActionPerformed(nmsTreeNode.getNodeId());
						SCpePopupMenu popupMenu = new SCpePopupMenu(nmsTreeNode.getNodeId(),model);
						
						// The same serial-number lookup as the mouse path, so the keyboard menu
						// shows identical CPE details.
						CpeInfo cpeInfo = StandaloneCpeInventoryTableModel.getCpeInfoForSerialNumber(nmsTreeNode.getNodeId());
						
						popupMenu.setSelectedNode((CpeNode)nmsTreeNode.getValue(),cpeInfo,null);
						popupMenu.updateFields();
						popupMenu.show(e.getComponent(), e.getComponent().getX(), e.getComponent().getY());
					}
				}
			}
			
			// Logged after the type-specific work, as in the other handlers.
			NmsClientLogManager.getLogger().info(selectedObj.toString());
		}
	}
	
}
