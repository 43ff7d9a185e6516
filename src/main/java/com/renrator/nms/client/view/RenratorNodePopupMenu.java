/*
 * Serves as the base class for node popup menus. The constructor builds seven shared menu items,
 * whose labels use a product name chosen by productType, and a title panel. Subclasses put their
 * items into menuItemsMap under integer keys that give their position, and addMenuItems adds them
 * to the menu in ascending key order, with a null value becoming a separator. addPopupBeforeThis
 * and addPopupAfterThis move later entries up one key to make room for a new one. actionPerformed
 * sends clicks on the shared items to RenratorActionListenerCollection, but only when productType
 * is the mesh node type.
 */
package com.renrator.nms.client.view;

import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * All Renrator node product PopupMenu class, uses to implement specific product
 * PopupMenu.
 *
 */
public abstract class RenratorNodePopupMenu extends JPopupMenu implements ActionListener {
	protected JMenuItem renameNode;
	protected JMenuItem nodeLocation;
	protected JMenuItem moveNode;
	protected JMenuItem refreshNode;
	protected JMenuItem rebootNode;
	protected JMenuItem importNodeCfg;
	protected JMenuItem applyNodeCfg;
	protected JPanel titlePanel;
	protected JLabel titleLabel;
	/**
	 * When a shared item fires on a mesh node menu, this is cast to NmsNode, so a subclass must
	 * store an NmsNode here.
	 */
	protected Object selectedNode;
	protected IModelUpdate modelUpdate;
	/**
	 * Keys are menu positions, and a null value stands for a separator.
	 */
	protected HashMap<Integer, Object> menuItemsMap;
	protected int productType;
	
	/**
	 * The static constants are set before any instance exists, so this always starts at
	 * NONE_MESH_NODE_POPUP (0).
	 */
	protected int meshNodeType = NONE_MESH_NODE_POPUP;
	
	/**
	 * These values are matched against productType in actionPerformed and getProductNameString.
	 */
	public static int MESH_NODE_POPUP_MENU = 0;
	public static int AP_NODE_POPUP_MENU = 1;
	public static int CONTROLLER_NODE_POPUP_MENU = 2;
	public static int CPE_NODE_POPUP_MENU = 3;
	
	public static int NONE_MESH_NODE_POPUP = 0;
	public static int TAURUS_MESH_NODE_POPUP = 1;
	public static int GEMINI_MESH_NODE_POPUP = 2;
	public static int LEO_MESH_NODE_POPUP = 3;
	
	public RenratorNodePopupMenu(int productType, IModelUpdate modelUpdate) {
		this.productType = productType;
		this.modelUpdate = modelUpdate;
		
		// must be populated in child class
		menuItemsMap = new HashMap<Integer, Object>();
		
		// The shared items need productType for their labels, so it must be assigned before this
		// call, as it is.
		initializeCommonProductPopupMenuItems();
		initializePopupMenuTitlePanel();
	}
	
	protected void initPopupMenus(){
        // This must be implemented in child class.
    }
	
	protected void createPopupMenuMap() {
        // This must be implemented in child class.
    }
	
	protected void initSummarayPanel() {
        // This must be implemented in child class.
    }
	
	protected void clearFields() {
        // This must be implemented in child class.
    }
	
	protected void updateFields() {
        // This must be implemented in child class.
    }
	
	protected void setSelectedNode(Object selectedNode) {
        // This must be implemented in child class.
    }
	
	private void initializeCommonProductPopupMenuItems() {
		// The first argument is the image index passed to ImageCollectionManager, and every shared
		// item uses this menu as its listener.
		renameNode = makePopupMenuItem(28, 
				Utils.getBundleString("Rename") + ' ' + getProductNameString(), this);
		nodeLocation = makePopupMenuItem(29, 
				getProductNameString() + ' ' + Utils.getBundleString("Location"), this);
		rebootNode = makePopupMenuItem(25, 
				Utils.getBundleString("Reboot") + ' ' + getProductNameString(), this);
		refreshNode = makePopupMenuItem(77, 
				Utils.getBundleString("Refresh_Configuration_for_this")+ ' ' + getProductNameString(), this);
		moveNode = makePopupMenuItem(32, 
				"Move " + getProductNameString(), this); 
		importNodeCfg = makePopupMenuItem(71, 
				Utils.getBundleString("Save_Configuration_to_this") + ' ' + getProductNameString(), this);
		applyNodeCfg = makePopupMenuItem(72, 
				Utils.getBundleString("Apply_Configuration_to_this") + ' ' + getProductNameString(), this);
		
	}

	private void initializePopupMenuTitlePanel() {
		titlePanel = new JPanel();
		titleLabel = new JLabel();
		titlePanel.setBackground(NmsLookandFeel.POPUP_MENU_HEADER_BACKGROUND);
		titleLabel.setForeground(NmsLookandFeel.POPUP_MENU_HEADER_FOREGROUND);
		titlePanel.add(titleLabel);
	}
	
	protected JMenuItem makePopupMenuItem(int imageIndex, String altText, ActionListener listener) {		
		JMenuItem menuItem = new JMenuItem();
		menuItem.setText(altText);
		menuItem.addActionListener(listener);
		try {			
			// If the icon cannot be loaded, the error is caught and the item keeps only its text.
			ImageIcon imageIcon = new ImageIcon(ImageCollectionManager.getImage(imageIndex), altText);
			menuItem.setIcon(imageIcon);
		} catch (Throwable t) {
			// just set the text, no worries
			menuItem.setText(altText);
		}

		return menuItem;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof JMenuItem) {
			JMenuItem menuItem = (JMenuItem)e.getSource();
			// The current mesh id is read on every click, but only refresh and reboot use it.
			int currentMeshId = NmsView.getInstance().getCurrentMeshId();
			if (menuItem == renameNode) {
				if(productType == MESH_NODE_POPUP_MENU) {
					RenratorActionListenerCollection.renameNodeActionPerformed((NmsNode) selectedNode, modelUpdate);
				}
			} else if (menuItem == nodeLocation) {
				if(productType == MESH_NODE_POPUP_MENU) {
					RenratorActionListenerCollection.setLocationActionPerformed((NmsNode) selectedNode, modelUpdate);
				}
			} else if (menuItem == moveNode) {
				if(productType == MESH_NODE_POPUP_MENU) {
					RenratorActionListenerCollection.moveNodeActionPerformed((NmsNode) selectedNode, modelUpdate);
				}
			} else if (menuItem == refreshNode) {
				if(productType == MESH_NODE_POPUP_MENU) {
					RenratorActionListenerCollection.refreshConfigFromNode(currentMeshId,
							(NmsNode) selectedNode, modelUpdate);
				}
			} else if (menuItem == rebootNode) {
				if(productType == MESH_NODE_POPUP_MENU) {
					RenratorActionListenerCollection.rebootNodeActionPerformed(currentMeshId, (NmsNode) selectedNode, modelUpdate);
				}
			} else if (menuItem == importNodeCfg) {
				if(productType == MESH_NODE_POPUP_MENU) {
					RenratorActionListenerCollection.importMWCActionPerformed((NmsNode) selectedNode, modelUpdate);
				}
			} else if (menuItem == applyNodeCfg) {
				if(productType == MESH_NODE_POPUP_MENU) {
					// Apply passes true and neither the selected node nor modelUpdate.
					RenratorActionListenerCollection.applyMWCActionPerformed(true);
				}
			}
		}
	}

	public int getMeshNodeType() {
		return meshNodeType;
	}

	public void setMeshNodeType(int meshNodeType) {
		this.meshNodeType = meshNodeType;
	}
	
	protected void addMenuItems(JPopupMenu popupmenu) {
		ArrayList<Integer> indexArry = new ArrayList<Integer>();
		Object obj = null;
		// The keys are copied and sorted because a HashMap's iteration order is unspecified and
		// would scramble the menu.
		for (Integer index : menuItemsMap.keySet()) {
			indexArry.add(index);
		}
		
		Collections.sort(indexArry);
		
		// a null entry in the map stands for a separator
		for (Integer index : indexArry) {
			obj = menuItemsMap.get(index);
			if (obj == null) {
				popupmenu.addSeparator();
			} else {
				Component componet = (Component)obj;
				popupmenu.add(componet);
			}
		}
	}
	
	protected int getNewMapIndex() {
		// size()+1 is the next free key only while keys run 1..n with no gaps. For example, keys
		// 1, 2 and 3 give 4.
		return (menuItemsMap.size() + 1);
	}
	
	protected void addPopupBeforeThis(Object newObj, Object refObj) {
		// If refObj is not in the map, this index is 0.
		int indexOfRefObj = getIndexOfObjectFromMap(refObj);
		
		// The shallow clone keeps the original key-to-item links for reading while menuItemsMap is
		// overwritten below.
		HashMap<Integer, Object> tmpMap = (HashMap<Integer, Object>) menuItemsMap.clone();
		
		Collection<Integer> indexList = tmpMap.keySet();
		
		List<Integer> idxList = new ArrayList<Integer>();
		idxList.addAll(indexList);
		
		Collections.sort(idxList);
		
		Object tmpObject = null;
		
		
		int currentIndex;
		
		for (Iterator iterator = idxList.iterator(); iterator.hasNext();) {
			currentIndex = (Integer) iterator.next();
			
			// Example: with 1=A, 2=B and 3=C, inserting N before B (index 2) puts 3=B and then
			// 4=C, and finally 2=N, giving A, N, B, C.
			if(currentIndex >= indexOfRefObj) {
				Object currentObject = tmpMap.get(currentIndex);
				Integer nextIndex = currentIndex + 1;
				Object nextObject = tmpMap.get(nextIndex);
				
				if(tmpObject != null) {
					menuItemsMap.put(nextIndex, tmpObject);
				} else {
					menuItemsMap.put(nextIndex, currentObject);
				}
				
				tmpObject = nextObject;
			}
		}
		
		menuItemsMap.put(indexOfRefObj, newObj);
	}
	
	protected void addPopupAfterThis(Object newObj, Object refObj) {
		// Entries with a key above the reference's move up one and the new object takes the key
		// right after the reference.
		int indexOfRefObj = getIndexOfObjectFromMap(refObj);
		
		HashMap<Integer, Object> tmpMap = (HashMap<Integer, Object>) menuItemsMap.clone();
		
		Collection<Integer> indexList = tmpMap.keySet();
		
		List<Integer> idxList = new ArrayList<Integer>();
		idxList.addAll(indexList);
		
		Collections.sort(idxList);
		
		Object tmpObject = null;
		
		int currentIndex;
		
		for (Iterator iterator = idxList.iterator(); iterator.hasNext();) {
			currentIndex = (Integer) iterator.next();
			
			// Example: with 1=A, 2=B and 3=C, inserting N after A (index 1) puts 3=B and 4=C, then
			// 2=N, giving A, N, B, C.
			if(currentIndex > indexOfRefObj) {
				Object currentObject = tmpMap.get(currentIndex);
				Integer nextIndex = currentIndex + 1;
				Object nextObject = tmpMap.get(nextIndex);
				
				if(tmpObject != null) {
					menuItemsMap.put(nextIndex, tmpObject);
				} else {
					menuItemsMap.put(nextIndex, currentObject);
				}
				
				tmpObject = nextObject;
			}
		}
		
		menuItemsMap.put(indexOfRefObj + 1, newObj);
	}
	
	private int getIndexOfObjectFromMap(Object obj) {
		int index = 0;
		for (Integer key : menuItemsMap.keySet()) {
			// Items are matched by identity (==), not equals, and the first matching key in the
			// map's iteration order is returned.
			if(obj == menuItemsMap.get(key)) {
				return key;
			}
		}
		
		return index;
	}

	private String getProductNameString() {
		String productName = "";
		// An unknown productType leaves the name empty, so the labels show only the bundle text.
		if(productType == MESH_NODE_POPUP_MENU) {
			productName = Utils.getBundleString("HotPort");
		} else if(productType == AP_NODE_POPUP_MENU) {
			productName = Utils.getBundleString("HotPoint");
		} else if(productType == CONTROLLER_NODE_POPUP_MENU) {
			productName = Utils.getBundleString("HotSwitch");
		} else if(productType == CPE_NODE_POPUP_MENU) {
			productName = Utils.getBundleString("HotClient");
		}
		
		return productName;
	}
}
