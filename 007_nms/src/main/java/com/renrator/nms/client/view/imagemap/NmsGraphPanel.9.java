package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ApNodePopupMenu;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.ForeignMobileNodePopupMenu;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.MeshPopupMenu;
import com.renrator.nms.client.view.NmsNodePopupMenu;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import javax.swing.JOptionPane;

/**
 * Graph panel that is used to show the mesh clouds
 *
 * NmsGraphPanel class is responsible for displaying actual Mesh Cloud
 * map by extending the base functionality from GraphPanel.
 */
public class NmsGraphPanel extends GraphPanel
                       implements MouseListener, KeyListener, MouseMotionListener, IModelUpdate, ComponentListener {
    /**
     * Keeps track of the nodes of the given mesh id
     */
    private NmsNodeCollection nmsNodeCollection = null;
    /**
     * Keeps track of the mesh collection of this NMS
     */
    private RenratorMeshCollection meshCollection;
    /**
     * Popup menu for nodes
     */
    private NmsNodePopupMenu nmsPopupMenu;
    /**
     * Popup menu to control foreign mobile nodes
     */
    private ForeignMobileNodePopupMenu foreignMobileNodePopupMenu;
    /**
     * Popup menu for the mesh
     */
    private MeshPopupMenu meshPopupMenu;
    /**
     * Popup menu for APs and CPEs
     */
    private ApNodePopupMenu apNodePopupMenu;
    /**
     * Toolbar used to trigger zoom operations
     */
    private RenratorToolBar renratorToolBar;
    
    /**
     * Index of mesh, when selected by user using mouse events
     */
    private Integer buttonIndex = null;
    /**
     * Access point graph map object
     */
    private ApGraphMap apGraphMap = null;
    /**
     * Index of controller mesh cloud, when selected by user using mouse events
     */
    private Integer ctrlIndex = null;
    /**
     * Table containing hotspots of Mesh Cloud images placed on the map
     */
    private HashMap<Integer, SelectableRegion> buttonAreas;
    /**
     * Table containing hotspots of controller Mesh Cloud images placed on the map
     */
    private HashMap<Integer, SelectableRegion> ctrlAreas;
    /**
     * Table containing hotspots of nodes and APs placed on the map
     */
    private HashMap<Integer, HashMap<ApGraphMap, SelectableRegion>> apAndNodeMap;
    /**
     * Table containing image hotspots of mobile nodes placed on the map
     */
    private HashMap<ControllerMobileInfo, SelectableRegion> mobileAreasMap;
    /**
     * Table containing text hotspots of mobile nodes placed on the map for the current mesh
     */
    private HashMap<ControllerMobileInfo, SelectableRegion> mobileTextAreasMap;
    /**
     * Internal mesh id
     */
    private int currentMeshId;
    
    /**
     * When set, locations of mobile nodes are looked up separately, default is false
     */
    private boolean isNoCtrlMode = false;
    
    /**
     * ControllerMobileInfo object of the currently selected node
     */
    private ControllerMobileInfo selectedCtrlMobileInfo = null;

    /**
     * Finds the mesh cloud or controller button under the mouse and records its index
     * @param e - Mouse event that caused this function
     */
    public void selectButton(MouseEvent e) {
        Point p =new Point(e.getX(), e.getY());
        // Both indices are cleared first, so a miss leaves null rather than the previous hit.
        buttonIndex = null;
        ctrlIndex = null;
        
        // Buttons are tested in raw panel coordinates, unlike node images. Both maps are searched,
        // so a point inside a mesh button and a controller button sets both indices, and
        // mouseClicked then prefers the mesh button.
        Set<Map.Entry<Integer, SelectableRegion>> buttonEntries = this.buttonAreas.entrySet();
        for (Map.Entry<Integer, SelectableRegion> entry : buttonEntries) {
            SelectableRegion region = entry.getValue();
            if (region != null) {
                if (region.inside(p.x, p.y)) {
                    Integer index = entry.getKey();
                    NmsLogManager.getLogger().fine("----> Index of button region found : " +index);
                    buttonIndex = index;
                    break;
                }
            }
        }
        Set<Map.Entry<Integer, SelectableRegion>> ctrlEntries = this.ctrlAreas.entrySet();
        for (Map.Entry<Integer, SelectableRegion> entry : ctrlEntries) {
            SelectableRegion region = entry.getValue();
            if (region != null) {
                if (region.inside(p.x, p.y)) {
                    Integer index = entry.getKey();
                    NmsLogManager.getLogger().fine("----> Index of button region found : " +index);
                    ctrlIndex = index;
                    break;
                }
            }
        }
    }

    /**
     * Finds the access point under the mouse and selects it
     * @param e - Mouse event that caused this function
     */
    public void selectAccessPoint(MouseEvent e) {
        boolean done = false;
        int result = 0;
        
        // Cleared first so a miss leaves no AP selected. setToolTip and maybeShowPopup read this
        // field.
        apGraphMap = null;

        Set<Map.Entry<Integer, HashMap<ApGraphMap, SelectableRegion>>> apAndNodeEntries = apAndNodeMap.entrySet();
        for (Map.Entry<Integer, HashMap<ApGraphMap, SelectableRegion>> entry : apAndNodeEntries) {
            HashMap<ApGraphMap, SelectableRegion> map = entry.getValue();
            
            Set<Map.Entry<ApGraphMap, SelectableRegion>> graphMapEntries = map.entrySet();
            for (Map.Entry<ApGraphMap, SelectableRegion> keyVal : graphMapEntries) {
                SelectableRegion region = keyVal.getValue();
                ApGraphMap apKey = keyVal.getKey();
                if (region != null) {            
                    if (region.inside(e.getX(), e.getY())) {
                        apGraphMap = apKey;
                        // A hit AP is kept in apGraphMap even when its serial number is 0, but
                        // only a nonzero serial updates the selected AP index. The break leaves
                        // only the inner map, so later groups are still scanned and a hit there
                        // replaces apGraphMap.
                        if (apGraphMap.getApSerialNo() != 0) {
                            this.setSelectedApIndex(apGraphMap.getApSerialNo(), false);
                            result = 1;
                            done = true;
                        }
                        break;
                    }
                }
            }
        }
        e.consume();
    }

    /**
     * Procedure that deals with selecting nodes of a mesh cloud
     * (similar approach as Access points)
     *
     * @param e Mouse event that caused this function
     */
    public void selectNode(MouseEvent e) {
        boolean done = false;
        int result = 0;
        
        int selIndex = getIndexOfNodeAtMouseLocation(e);
        // Receives -1 when nothing is under the mouse, which clears the node selection.
        this.setSelectedIndex(selIndex);
        done = true;
        result = 1;
        
        e.consume();
    }
    
    /**
     * Procedure that locates the node at the given mouse location, if possible.
     * Note: This does not set the selectedIndex and therefore is harmless
     * @return The index of the selected node, -1 if a node is not found
     */
    public int getIndexOfNodeAtMouseLocation(MouseEvent e) {
        // Image hot spots are tested after converting through zu.getBuffCoordinates, while the
        // text hot spots below are tested in plain panel coordinates. Each kind of region must be
        // stored in its own coordinate space.
        Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
        
        Set<Integer> nodeAreaEntries = nodeAreas.keySet();
        for (Integer index : nodeAreaEntries) {
            SelectableRegion nda = nodeAreas.get(index);
            if (nda.inside(p.x, p.y)) {
                NmsLogManager.getLogger().fine("++---> Index of image region found : "+index);
                NmsLogManager.getLogger().fine("p.x = "+p.x +", p.y="+p.y);
                NmsLogManager.getLogger().fine("area = "+nda.toString());
                return index;
            }
        }
        
        // Text labels are checked only when no image was hit, so an image overlapping a label
        // wins. Among overlapping regions of one kind, the result depends on HashMap iteration
        // order.
        p = new Point(e.getX(), e.getY());
        Set<Integer> textAreaEntries = nodeTextAreas.keySet();
        for (Integer index : textAreaEntries) {
            SelectableRegion region = nodeTextAreas.get(index);
            if (region.inside(p.x, p.y)) {
                NmsLogManager.getLogger().fine("----> Index of text region found : " +index);
                return index;
            }
        }
        return -1;
    }
    
    /**
     * Procedure that handles the notification of selected index among the
     * Mesh Node tab of the given mesh pane
     *
     * @param index Selected mobile node info, or null to clear the selection
     * @param disableIndexChangeNotification If true, this call will not notify changes to MeshTable
     */
    public void setSelectedIndex(ControllerMobileInfo index, boolean disableIndexChangeNotification) {
        if (index == null) {
            this.selectedCtrlMobileInfo = null;
            this.foreignMobileNodePopupMenu.setSelectedController(null);
        } else {
            this.selectedCtrlMobileInfo = index;
            // A mobile node counts as foreign when its local mesh id differs from the
            // user-specified id of the mesh shown here. Foreign nodes get the foreign popup and
            // are located in the tables by serial number only.
            if (this.selectedCtrlMobileInfo != null && this.selectedCtrlMobileInfo.getLocalMeshId() != this.getUserSpecifiedMeshId(this.currentMeshId)) {
                this.foreignMobileNodePopupMenu.setSelectedController(this.selectedCtrlMobileInfo);
                if (!disableIndexChangeNotification)
                    NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInTables(index.getNodeSerialNo());
            } else {
                // Local mobile nodes are matched to an NmsNode by IP address. If none is found,
                // the popup and info panel keep their previous node, but the tables are still
                // notified.
                NmsNode n = nmsNodeCollection.getNmsNode(index.getNodeIpAddr());
                if (n != null) {
                    // The popup gets the name and serial joined by a dash, e.g. name "Gate" and
                    // serial 42 give "Gate-42".
                    String name = index.getNodeName() + "-" + index.getNodeSerialNo();
                    nmsPopupMenu.setSelectedNode(n, name);
                    InfoManager.getInstance().setSelectedNode(n);
                }
                if (!disableIndexChangeNotification) {
                    // The tables are notified twice, first by IP address and then by serial
                    // number.
                    NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInTables(index.getNodeIpAddr(), index.getNodeIpAddr());
                    NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInTables(index.getNodeSerialNo());
                }
            }
        }
        NmsView.getInstance().repaint();
        this.repaint();
    }

    /**
     * Selects the mobile node located under the mouse, if any
     *
     * @param e Mouse event that caused this method
     */
    public void selectMobileNode(MouseEvent e) {
        boolean done = false;
        int result = 0;
        
        ControllerMobileInfo selectedMobileInfo = getIndexOfMobileNodeAtMouseLocation(e);
        this.setSelectedIndex(selectedMobileInfo, false);
        done = true;
        result = 1;
        
        e.consume();
    }
    
    /**
     * Procedure that locates the mobile node at the given mouse location, if possible.
     * Note: This does not set the selectedIndex and therefore is harmless
     * @return The info of the selected mobile node, null if a node is not found
     */
    public ControllerMobileInfo getIndexOfMobileNodeAtMouseLocation(MouseEvent e) {
        Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
        
        Set<ControllerMobileInfo> nodeAreaEntries = mobileAreasMap.keySet();
        for (ControllerMobileInfo info : nodeAreaEntries) {
            SelectableRegion nda = mobileAreasMap.get(info);
            if (nda.inside(p.x, p.y)) {
                NmsLogManager.getLogger().fine("++---> Index of image region found : "+info.getNodeIpAddr());
                NmsLogManager.getLogger().fine("p.x = "+p.x +", p.y="+p.y);
                NmsLogManager.getLogger().fine("area = "+nda.toString());
                return info;
            }
        }
        
        // Same two-pass rule as for nodes: images in converted coordinates first, then text labels
        // in panel coordinates. Null text regions are skipped.
        p = new Point(e.getX(), e.getY());
        Set<ControllerMobileInfo> textAreaEntries = mobileTextAreasMap.keySet();
        for (ControllerMobileInfo info : textAreaEntries) {
            SelectableRegion region = mobileTextAreasMap.get(info);
            if (region != null) {
                if (region.inside(p.x, p.y)) {
                    NmsLogManager.getLogger().fine("----> Index of text region found : " +info.getNodeIpAddr());
                    return info;
                }
            }
        }
        return null;
    }
    
    /**
     * Method that handles mesh clicked event and taking appropriate actions
     * (Selection, showing popup menu, drag and focus operations)
     *
     * @param e Mouse event that caused this method
     */
    public void mouseClicked(MouseEvent e) {
        jFocusTextArea.requestFocus();

        //Clear the previous selection of AP
        this.setSelectedApIndex(-1, false);

        //Check first for any APs are selected
        selectAccessPoint(e);
        //Then nodes and mobile nodes
        selectNode(e);
        // Both calls always write their selection, -1 or null when nothing is hit, so a click on
        // empty map clears the previous node and mobile node selection.
        selectMobileNode(e);
        
        //ok We have obtained now the index
        if (selectedIndex != -1) {
            if (draggingEnabled) {
                isDragging = true;
            }
        }
        // If nothing is already selected, then we allow selecting the buttons
        // Otherwise, we prefer to fire the listener on a node that is already selected
        else if (buttonIndex != null) {
            // buttonIndex is used as a position in nmsNodeCollection. The node's user bridge mesh
            // id is mapped to an internal id, and a negative result means no such mesh, which is
            // reported instead of jumping.
            if (e.getClickCount() == 2) {
                NmsNode node = nmsNodeCollection.elementAt(buttonIndex.intValue());
                if (node != null) {
                    int meshId = meshCollection.user2InternalMeshId(node.getUserBridgeMeshId());
                    if (meshId < 0) {
                        JOptionPane.showMessageDialog(this,
                                Utils.getBundleString("Couldn't_access_Mesh_") + node.getUserBridgeMeshId(),
                                Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    try {
                        RenratorActionListenerCollection.jumpToMeshTab(meshId, this);
                    } catch (Exception err) {
                        JOptionPane.showMessageDialog(this,
                                Utils.getBundleString("Couldn't_access_Mesh_") + node.getUserBridgeMeshId(),
                                Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
            }
        }
        // If nothing is already selected, then we allow selecting the controller buttons
        // Otherwise, we prefer to fire the listener on a node that is already selected
        else if (ctrlIndex != null) {
            if (e.getClickCount() == 2) {
                int ctrlIndex = this.ctrlIndex.intValue();
                try {
                    RenratorActionListenerCollection.jumpToControllerTab(ctrlIndex, null, this, true);
                } catch (Exception err) {
                    JOptionPane.showMessageDialog(this,
                            Utils.getBundleString("Couldn't_access_") + "Controller " + ctrlIndex,
                            Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
        } else if (apGraphMap != null) {
            // Only type 0 APs open their URL on a double click; other AP types do nothing here.
            if (apGraphMap.getApType() == 0) {
                if (e.getClickCount() == 2) {
                    try {
                        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                        RenratorUtil.launchWebBrowser(apGraphMap.getApUrl());

                        //Keeping this thread busy for 2 sec so that user gets the wait state
                        Thread.sleep(2000);
                        this.setCursor(Cursor.getDefaultCursor());
                    } catch (Exception ex) {
                        Debug.error(ex);
                    }
                }
            }
        }

        //checks and show the mesh or node popup menu
        maybeShowPopup(e);
    }
    
    /**
     * Checks whether the mouse is over an AP, node, mobile node, mesh cloud or controller button
     *
     * @param e Mouse event to check
     * @return true, if a selectable item is under the mouse
     */
    public boolean isHotSpot(MouseEvent e) {
        // Checks the same kinds of region as a click: AP regions in panel coordinates, then nodes
        // and mobile nodes, then mesh and controller buttons. It only tests and never changes a
        // selection.
        Set<Map.Entry<Integer, HashMap<ApGraphMap, SelectableRegion>>> apAndNodeEntries = apAndNodeMap.entrySet();
        for (Map.Entry<Integer, HashMap<ApGraphMap, SelectableRegion>> entry : apAndNodeEntries) {
            HashMap<ApGraphMap, SelectableRegion> map = entry.getValue();
            
            Set<Map.Entry<ApGraphMap, SelectableRegion>> graphMapEntries = map.entrySet();
            for (Map.Entry<ApGraphMap, SelectableRegion> keyVal : graphMapEntries) {
                SelectableRegion region = keyVal.getValue();
                ApGraphMap apKey = keyVal.getKey();
                if (region != null) {     
                    if (region.inside(e.getX(), e.getY())) {
                        return true;                        
                    }
                }
            }
        }
        
        int selIndex = getIndexOfNodeAtMouseLocation(e);
        if (selIndex != -1)
            return true;
        
        ControllerMobileInfo selMobile = getIndexOfMobileNodeAtMouseLocation(e);
        if (selMobile != null)
            return true;
        
        Set<Map.Entry<Integer, SelectableRegion>> buttonEntries = this.buttonAreas.entrySet();
        for (Map.Entry<Integer, SelectableRegion> entry : buttonEntries) {
            SelectableRegion region = entry.getValue();
            if (region != null) {
                if (region.inside(e.getX(), e.getY())) {
                    return true;
                }
            }
        }
        
        buttonEntries = this.ctrlAreas.entrySet();
        for (Map.Entry<Integer, SelectableRegion> entry : buttonEntries) {
            SelectableRegion region = entry.getValue();
            if (region != null) {
                if (region.inside(e.getX(), e.getY())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Method that handles mouse pressed event and taking appropriate actions.
     * It captures the start point when user intends to select a region of the map
     * (Selection, showing popup menu, panning)
     *
     * @param e Mouse event that caused this method
     */
    public void mousePressed(MouseEvent e) {
        // While region selection is on, a press only records the first corner and arms
        // mouseUpExpected; nothing is selected and no panning starts. Otherwise items are selected
        // here only when the press is the popup trigger, since Swing reports the trigger on press
        // on some platforms and on release on others.
        if (regionSelectionMode) {
            int x = e.getX();
            int y = e.getY();
            x1 = x;
            y1 = y;
            mouseUpExpected = true;
        } else if (e.isPopupTrigger()) {
            //Check first for any APs are selected
            selectAccessPoint(e);
            //Then nodes and mobile nodes
            selectNode(e);
            selectMobileNode(e);
        }
        
        //select either NODE or MESH menu as per selection
        this.maybeShowPopup(e);
        boolean wasPopup = e.isPopupTrigger();
        
        // Panning starts only on a plain press with dragging off and nothing selectable under the
        // mouse, so pressing on a node, AP or button never pans.
        if (!wasPopup && !regionSelectionMode) {
            if (!this.draggingEnabled) {
                // Are we over a HOT SPOT?
                boolean isHotSpot = isHotSpot(e);
                
                if (!isHotSpot) {
                    //enable panning of image instead
                    isPanning = true;
                    panningRef = e.getPoint();
                    this.setCursor(moveCursor);
                }
            }
        }
        
    }

    /**
     * Method that handles mouse released event and taking appropriate actions.
     * It marks the end point when user intends to select a region of the map
     * (Selection, showing popup menu, end of dragging and panning)
     *
     * @param e Mouse event that caused this method
     */
    public void mouseReleased(MouseEvent e) {
        if (this.regionSelectionMode) {
            // In selection mode, a release without an armed press is ignored.
            if (this.mouseUpExpected == false) {
                return;
            }

            // The second corner comes from lastx2 and lasty2, not from this event's position.
            x2 = lastx2;
            y2 = lasty2;

            int iX1 = x1;
            int iY1 = y1;
            int iX2 = x2;
            int iY2 = y2;

            // Swapping puts the smaller value first on each axis. For example, corners (300,40)
            // and (100,200) become 100,40 to 300,200 and are logged as 100:40:200:160 (x, y,
            // width, height).
            if (iX1 > iX2) {
                int temp = iX1;
                iX1 = iX2;
                iX2 = temp;
            }
            if (iY1 > iY2) {
                int temp = iY1;
                iY1 = iY2;
                iY2 = temp;
            }

            NmsLogManager.getLogger().info("User selected rectangular region " + iX1 + ":" + iY1 + ":" + (iX2 - iX1) + ":" + (iY2 - iY1));
            // After the new region is set, toolbar zoom op 0 runs and the mode is switched off, so
            // each region selection is one-shot.
            zu.setNewBufferRegion(iX1, iY1, iX2, iY2, new Dimension(getWidth(), getHeight()));
            renratorToolBar.callZoomOp(0);
            repaint();
            newTransaction = true;
            this.regionSelectionMode = false;
            return;
        }

        if (draggingEnabled && isDragging && selectedIndex != -1) {
            NmsLogManager.getLogger().info("Dragging completed");
            NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
            // Mobile nodes in controller mode are not repositioned. Every other node gets the new
            // location written to it and sent with ConfigDialog.executeConfig.
            if (!node.isMobileNode() || (node.isMobileNode() && !node.isControllerMode())) {
                Point pSelectedNewLocation = zu.getBuffCoordinates(e.getPoint());
                node.setLocation(pSelectedNewLocation);
                // Map the new position on the physical node. Send it down
                node.setPhyLocationOnNode(node.getLocation());
                ConfigDialog.executeConfig(currentMeshId, node, NmsView.getInstance(), null, false);
                this.printLocations();

                // The hot spot moves too, so later hit tests find the node at its new place.
                nodeAreas.get(selectedIndex).setLocation(pSelectedNewLocation);
            }
            // Dragging is switched off after every drag, even when the node was not moved, so
            // setDraggingEnabled(true) is needed for the next one. The return skips the selection
            // and popup handling of a normal release.
            draggingEnabled = false;
            this.setCursor(this.defaultCursor);
            return;
        }

        if (isPanning) {
            isPanning = false;
            this.setCursor(this.defaultCursor);
        }

        // This gives the popup trigger a second chance on release and refreshes the selection that
        // mouseClicked relies on.
        selectAccessPoint(e);
        selectNode(e);
        selectMobileNode(e);
        maybeShowPopup(e);
        // mouseClicked reads buttonIndex and ctrlIndex without hit-testing them itself, so this
        // release, which comes before the click, records which mesh cloud or controller button the
        // click lands on. They are refreshed only when no node is under the mouse.
        if (selectedIndex == -1) {
            //user might have selected the MeshCloud, but not node/AP
            selectButton(e);
        }
    }

    /**
     * Method that handles mouse entered event.
     * Nothing is done here.
     *
     * @param e Mouse event that caused this method
     */
    public void mouseEntered(MouseEvent e) {
    }

    /**
     * Method that handles mouse exited event and taking appropriate actions.
     *
     * @param e Mouse event that caused this method
     */
    public void mouseExited(MouseEvent e) {
        // Resets the cursor so a hand or move cursor set over the map does not stay after leaving
        // it.
        this.setCursor(Cursor.getDefaultCursor());
    }

    /**
     * Method that handles mouse moved event and taking appropriate actions.
     * Only every third event is processed. While dragging is enabled the
     * selected node follows the mouse, otherwise the motion selection and
     * the tooltip are updated.
     *
     * @param e Mouse event that caused this method
     */
    public void mouseMoved(MouseEvent e) {
        // Only every third move event is handled. For example, events 1 and 2 return, and event 3
        // is processed and resets the count to 0.
        ++mouseMoveCount;
        if (mouseMoveCount != 3) {
            return;
        }
        mouseMoveCount = 0;
        if (draggingEnabled && isDragging && selectedIndex != -1) {
            // Moving a node
            NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
            Point pSelectedNew = e.getPoint();
            Point pSelectedNewLocation = zu.getBuffCoordinates(pSelectedNew);
            // While dragging, only the local location and hot spot follow the mouse. The location
            // is sent to the node once, in mouseReleased.
            node.setLocation(pSelectedNewLocation);

            nodeAreas.get(selectedIndex).setLocation(pSelectedNewLocation);
            this.repaint();
        } else if (draggingEnabled && isDragging && this.selectedCtrlMobileInfo != null) {
            // Moving a mobile node
            Point pSelectedNew = e.getPoint();
            Point pSelectedNewLocation = zu.getBuffCoordinates(pSelectedNew);
            // For a mobile node only its image hot spot moves; no node location changes.
            mobileAreasMap.get(selectedCtrlMobileInfo).setLocation(pSelectedNewLocation);
            this.repaint();
        } else {
            if (this.isMotionSelectionEnabled()) {
                // Let's see if node or ap can be selected
                int indexOfNode = this.getIndexOfNodeAtMouseLocation(e);
                ControllerMobileInfo indexOfMobileNode = this.getIndexOfMobileNodeAtMouseLocation(e);
                
                // The selection changes only when hovering over a node or mobile node other than
                // the current one, and mobile nodes are compared by reference. Open popups are
                // hidden first and the AP selection is cleared.
                if ((indexOfNode != -1 && indexOfNode != selectedIndex) ||
                    (indexOfMobileNode != null && indexOfMobileNode != selectedCtrlMobileInfo)) {
                    
                    this.nmsPopupMenu.setVisible(false);
                    this.foreignMobileNodePopupMenu.setVisible(false);
                    selectNode(e);
                    selectMobileNode(e);
                    this.setSelectedApIndex(-1, false);
                } else {
                    // Hovering elsewhere only updates the AP selection, which setToolTip reads
                    // next.
                    selectAccessPoint(e);
                }
            }
            setToolTip(e);
        }

    }

    /**
     * Routine that handles the situation wherein the cursor status needs to
     * be updated based on mouse location and current node selection
     *
     * @param e MouseEvent that caused this method
     */
    private void setCursorStatus(MouseEvent e) {
        // Let's see if node or ap can be selected
        int indexOfNode = this.getIndexOfNodeAtMouseLocation(e);
        ControllerMobileInfo indexOfMobileNode = this.getIndexOfMobileNodeAtMouseLocation(e);
        // Shows the hand cursor only over a node or mobile node that is not already selected.
        if ((indexOfNode != -1 && indexOfNode != selectedIndex) ||
            (indexOfMobileNode != null && indexOfMobileNode != selectedCtrlMobileInfo)) {
            this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else {
            this.setCursor(Cursor.getDefaultCursor());
        }
    }
    
    /**
     * Shows the number of CPEs associated with the selected access point as tooltip
     *
     * @param e the mouse event that has occurred
     */
    private void setToolTip(MouseEvent e) {
        // A tooltip appears only for an AP that is up and has CPEs; for example, a count of 3
        // shows "3 CPE(s) associated". Otherwise the tooltip text is empty.
        if ((apGraphMap != null) && apGraphMap.isApUp() && (apGraphMap.getApCpeCount() != 0)) {
            this.setToolTipText("" + apGraphMap.getApCpeCount() + " CPE(s) associated");
        } else {
            this.setToolTipText("");
        }
    }

    /**
     * Routine that instantiates the popup menus used in the panel
     */
    private void createPopupMenus() {
        // The menus receive the value currentMeshId has at the time of this call.
        nmsPopupMenu = new NmsNodePopupMenu(currentMeshId, this);
        meshPopupMenu = new MeshPopupMenu(currentMeshId, this);
        apNodePopupMenu = new ApNodePopupMenu(currentMeshId, this);
        foreignMobileNodePopupMenu = new ForeignMobileNodePopupMenu(this);
    }

    /**
     * Routine that is called when the model of this object is updated.
     * Normally this is followed by repainting the object
     */
    public void modelUpdated() {
        repaint();
    }

    /**
     * Procedure that shows popup menus, if the user initiated the popup menu
     * in this panel
     * 
     * @param evt the user initiated event
     */
    private void maybeShowPopup(MouseEvent evt) {
        if (evt.isPopupTrigger() == false) {
            return;
        }

        try {
            Thread.sleep(50);
        } catch (Exception ex) {
        }        
        
        // An AP hit decides alone. Only type 1 APs have a menu, so a hit on any other AP type
        // shows no popup at all. With no AP, node or mobile node selected, the mesh menu is shown.
        if (apGraphMap != null) {
            if (apGraphMap.getApType() == 1) {
                apNodePopupMenu.updateFields();
                apNodePopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
                ApLogManager.info("[GUI]::AP Popup display location : " + (new Dimension(evt.getX(), evt.getY())).toString());

            }
        } else if (this.selectedCtrlMobileInfo == null && selectedIndex == -1) {
            if (selectedIndex == -1) {
                meshPopupMenu.updateFields();
                meshPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        } else {
            // Foreign means the same here as in setSelectedIndex: a local mesh id different from
            // the user-specified id of this mesh.
            if (this.selectedCtrlMobileInfo != null && this.selectedCtrlMobileInfo.getLocalMeshId() != this.getUserSpecifiedMeshId(this.currentMeshId)) {
                foreignMobileNodePopupMenu.updateFields();
                foreignMobileNodePopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            } else {
                nmsPopupMenu.updateFields();
                nmsPopupMenu.show(evt.getComponent(), evt.getX(), evt.getY());
            }
        }
    }

    /**
     * Procedure that enables the dragging of a node in the node panel
     *
     * @param flag set this true, to enable the dragging of node
     */
    public void setDraggingEnabled(boolean flag) {
        draggingEnabled = flag;
        // A selected node takes precedence over a selected mobile node. When flag is false, only
        // draggingEnabled changes.
        if (selectedIndex != -1) {
            if (flag) {
                isDragging = true;
                this.setCursor(moveCursor);

                //position mouse exactly on the selected item
                if (robot != null) {
                    // The pointer is moved to the panel's screen origin plus the item position,
                    // e.g. panel at (100,50) and node at (30,40) give (130,90). With
                    // useVectorZoom, the stored location is first converted by
                    // zu.getScreenCoordinates.
                    Point p1 = this.getLocationOnScreen();
                    Point p2 = nmsNodeCollection.getNmsNode(selectedIndex).getLocation();
                    if(this.useVectorZoom) {
                        p2 = this.zu.getScreenCoordinates(p2);
                    }
                    int x = p1.x + p2.x;
                    int y = p1.y + p2.y;
                    NmsLogManager.getLogger().info("x=" + x + " , y=" + y + " Panel location = " + p1.x + "," + p1.y);
                    robot.mouseMove(x, y);
                }
            }
        } else if (this.selectedCtrlMobileInfo != null) {
            if (flag) {
                isDragging = true;
                this.setCursor(moveCursor);

                //position mouse exactly on the selected item
                if (robot != null) {
                    Point p1 = this.getLocationOnScreen();
                    // For a mobile node, the position comes from its image hot spot rather than
                    // from a node object.
                    int mobileX = mobileAreasMap.get(selectedCtrlMobileInfo).X;
                    int mobileY = mobileAreasMap.get(selectedCtrlMobileInfo).Y;
                    Point p4 = new Point(mobileX, mobileY);
                    if(this.useVectorZoom) {
                        p4 = this.zu.getScreenCoordinates(p4);
                    }
                    int x = p1.x + p4.x;
                    int y = p1.y + p4.y;
                    NmsLogManager.getLogger().info("x=" + x + " , y=" + y + " Panel location = " + p1.x + "," + p1.y);
                    robot.mouseMove(x, y);
                }
            }
        }
    }

    /**
     * Procedure to debug and print location details of all nodes in the system
     */
    public void printLocations() {
        NmsLogManager.getLogger().info("-------------------------");
        for (int i = 0; i < nmsNodeCollection.size(); i++) {
            NmsNode node = nmsNodeCollection.elementAt(i);
            Point p = node.getLocation();
            // In no-controller mode, mobile node positions are looked up by node IP and static IP
            // instead of the stored location. Each node is logged as "{x,y},".
            if(node.isMobileNode() && this.isNoCtrlMode) {
                int staticIP = node.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();
                p  = this.getLocationForMobileNode(node.getNodeIp(), staticIP);
            }
            NmsLogManager.getLogger().info("{" + p.x + "," + p.y + "},");
        }
        NmsLogManager.getLogger().info("-------------------------");
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

}
