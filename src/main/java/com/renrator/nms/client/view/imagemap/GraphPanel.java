/*
 * Abstract Swing panel for a mesh-network map, holding what every concrete graph view shares:
 * per-mesh display preferences, hit-test regions for nodes, access points and controllers, zoom
 * and pan state, and small drawing helpers. The constructor reads the display flags from
 * PersistenceManager for one mesh id, and each getter reads its flag again while each setter
 * writes it back before repainting. Mouse dragging either draws a rubber-band zoom rectangle in
 * XOR mode or pans through the ZoomUtil. zoomOpClicked applies a zoom or move step and returns a
 * bit mask of the controls that can no longer act. Subclasses supply painting, selection and the
 * remaining listener methods.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.util.Debug;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Robot;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public abstract class GraphPanel extends JPanel implements MouseListener, KeyListener,
        MouseMotionListener, IModelUpdate, ComponentListener {

    /**
     * Background map image; refreshBackgroundImage sets it, and getDefaultHeight needs it to be
     * non-null.
     */
    Image baseImage;

    /**
     * Hit-test regions for nodes keyed by integer id, with a parallel map for their text labels;
     * the delete methods remove an id from both together.
     */
    HashMap<Integer, SelectableRegion> nodeAreas;
    HashMap<Integer, SelectableRegion> nodeTextAreas;

    /**
     * Access-point regions keyed by the map object itself, so deleteApAreas has to scan the keys
     * to match a serial number.
     */
    HashMap<ApGraphMap, SelectableRegion> apAreasMap;
    HashMap<ApGraphMap, SelectableRegion> apTextAreasMap;

    HashMap<String, SelectableRegion> ctrlAreasMap;
    HashMap<String, SelectableRegion> ctrlTextAreasMap;

    /**
     * The two values hlmode can take.
     */
    final static int BRIGHTER = 0;
    final static int DARKER = 1;

    int hlmode = BRIGHTER;

    protected int canvasWidth = 1280;
    protected int canvasHeight = 1024;
    protected final Color selectionColor = new Color(151, 228, 192);

    protected final Color selectionBackColor = new Color(160, 100, 100);

    protected final Color defaultEdgeColor = new Color(65, 121, 91);
    protected final Color selectedEdgeColor = new Color(30, 210, 110);
    protected final Color bestRouteEdgeColor = new Color(153, 0, 102);
    protected final Color mediumRouteEdgeColor = new Color(0, 153, 153);
    protected final Color lowRouteEdgeColor = new Color(153, 153, 255);
    protected final Color selectedRadioEdgeColor = new Color(0, 65, 255);

    protected final Color radio900MHz = new Color(250, 200, 30);
    protected final Color radio2400MHz = new Color(180, 60, 150);
    protected final Color radio5000MHz = new Color(0, 185, 240);
    protected final Color radioN2400MHz = new Color(100, 30, 80);
    protected final Color radioN5000MHz = new Color(0, 100, 135);
    protected final Color radioPMPDefaultMesh = new Color(10, 224, 224);

    /**
     * Highlight strength in percent, used alongside hlmode.
     */
    int hlpercent = 50;

    /**
     * Off-screen drawing target and its image; releaseBufferedImage disposes and clears both
     * together.
     */
    protected Graphics bufferedGraphics = null;
    protected Image bufferedImage = null;
    /**
     * -1 means no node is selected.
     */
    protected int selectedIndex = -1;
    protected int currentMeshId;

    protected Font nameFont, zoomedOutNameFont, zoomedInNameFont, modelNoFont;
    protected FontMetrics fontMetrics;

    protected boolean draggingEnabled = false;
    protected boolean isDragging = false;

    protected boolean isPanning = false;

    protected Point panningRef;
    protected Robot robot = null;

    protected Cursor moveCursor, defaultCursor;

    protected int mouseMoveCount = 0, mouseDragCount = 0;

    protected boolean regionSelectionMode = false;
    /**
     * Rubber-band state: (x1, y1) is the fixed corner and (lastx2, lasty2) the opposite corner
     * last drawn, which must be drawn again to erase it in XOR mode.
     */
    protected int x1 = 0, y1 = 0, x2 = 0, y2 = 0, lastx2 = 0, lasty2 = 0;
    /**
     * True until the first rectangle of a selection is drawn, so mouseDragged does not erase a
     * rectangle that was never drawn.
     */
    protected boolean newTransaction = true;
    protected boolean mouseUpExpected = false;

    /**
     * Graphics taken straight from the component by mouseDragged for the XOR rubber band, rather
     * than going through paint.
     */
    protected Graphics screenGc;

    protected JTextArea jFocusTextArea = new JTextArea();

    /**
     * Last mask returned by zoomOpClicked, using its bit layout.
     */
    protected int currentDisabledMask = 0;

    /**
     * Mouse button treated as the selection click; the default is the right button.
     */
    protected int selectedMouseClick = MouseEvent.BUTTON3;

   protected boolean useVectorZoom = true;
   protected boolean stretchBackgroundToFit = true;
   protected boolean hideLabelsForXZoomOut = true;

    private boolean displayFmrpRouteEdge = false;

    protected int zoomFactor = 4;

    protected int zoomedImageX = 200;
    protected int zoomedImageY = 200;

    /**
     * Holds the zoom level and view offset for this mesh; the zoom and pan code here only goes
     * through it.
     */
    protected ZoomUtil zu = null;

    /**
     * Cached display flags; the getters refresh them from PersistenceManager, so the stored
     * preference is what counts.
     */
    private boolean showAllEdges = true;
    private boolean showSelectedEdges = true;
    private boolean showBackgroundImage = true;
    private boolean showZoomedImage = true;
    private boolean motionSelectionEnabled = false;
    private boolean showModelNumber = true;
    private boolean showIpAddress = false;
    private boolean showMeshConflicts = true;
    private boolean showRadioInfo = false;
    private boolean showStickyNotes = false;

    private boolean showAps = true;
    private boolean hideDownSAps = false;
    private boolean showNetworkViewTab = true;

    private boolean showNodeStatus = false;


    public abstract void refreshImageAreas();

    public abstract void paint(Graphics g);

    public abstract void drawAllEdges(Graphics g);

    public abstract void redrawAllAreas(Graphics g, int mx, int my);

    public abstract void setSelectedIndex(int index, boolean alsoTree);

    public abstract void mouseClicked(MouseEvent evt);

    public abstract void mousePressed(MouseEvent evt);

    public abstract void mouseReleased(MouseEvent evt);

    public abstract void mouseEntered(MouseEvent evt);

    public abstract void mouseExited(MouseEvent evt);

    public abstract void mouseMoved(MouseEvent evt);

    public abstract void setDraggingEnabled(boolean draggingEnabled);

    public abstract void printLocations();

    public abstract void keyTyped(KeyEvent event);

    public abstract void keyReleased(KeyEvent event);

    public abstract void keyPressed(KeyEvent event);

    public abstract void setMeshwideConfigEnabled(boolean meshwideConfigEnabled);

    /**
     * Loads the per-mesh display flags with their defaults. showMeshConflicts and showRadioInfo
     * are not read here and keep their field values until their getters run. The region maps are
     * not created here, so the delete methods expect a subclass to assign them first.
     */
    public GraphPanel(int meshId) {
        currentMeshId = meshId;
        zu = new ZoomUtil(meshId);

        this.showAllEdges = PersistenceManager.getInstance().getBoolPreference("showAllEdges", currentMeshId, true);

        this.showSelectedEdges = PersistenceManager.getInstance().getBoolPreference("showSelectedEdges",
                currentMeshId, true);

        this.showBackgroundImage = PersistenceManager.getInstance().getBoolPreference("showBackgroundImage",
                currentMeshId, true);

        this.showZoomedImage = PersistenceManager.getInstance().getBoolPreference("showZoomedImage",
                currentMeshId, true);

        this.motionSelectionEnabled = PersistenceManager.getInstance().getBoolPreference("motionSelectionEnabled",
                currentMeshId, false);
        
        this.showModelNumber = PersistenceManager.getInstance().getBoolPreference("showModelNumber", currentMeshId,
                true);

        this.showIpAddress = PersistenceManager.getInstance().getBoolPreference("showIpAddress", currentMeshId, false);

        this.showAps = PersistenceManager.getInstance().getBoolPreference("showAps", currentMeshId, true);
        this.hideDownSAps = PersistenceManager.getInstance().getBoolPreference("hideDownSAps", currentMeshId, false);
        this.showNetworkViewTab = PersistenceManager.getInstance().getBoolPreference("showNetworkView", currentMeshId,
                true);

        this.showNodeStatus = PersistenceManager.getInstance().getBoolPreference("showNodeStatus", currentMeshId,
                false);

        this.showStickyNotes = PersistenceManager.getInstance().getBoolPreference("showStickyNotes", currentMeshId,
                false);

    }

    /**
     * Removes a node's shape and label regions by id and repaints. Negative ids and ids not in
     * nodeAreas are ignored, and any exception is logged instead of thrown.
     */
    public void deleteAreas(int nodeId) {
        try {
            Integer id = nodeId;
            if (id >= 0 && nodeAreas.containsKey(id)) {
                nodeAreas.remove(nodeId);
                nodeTextAreas.remove(nodeId);
                repaint();
            }
        } catch (Exception e) {
            NmsClientLogManager.getLogger().fine("error processing: ");
            Debug.error(e);
        }

    }

    /**
     * Same removal as deleteAreas, keyed by the given integer; nothing happens for negative values
     * or keys that are absent.
     */
    public void deleteNmsNodeAreas(int ip) {
        try {
            Integer ipInt = ip;
            if (ip >= 0 && nodeAreas.containsKey(ipInt)) {
                nodeAreas.remove(ip);
                nodeTextAreas.remove(ip);
                repaint();
            }
        } catch (Exception e) {
            NmsClientLogManager.getLogger().fine("error processing: ");
            Debug.error(e);
        }

    }
    /**
     * Scans the access-point regions and drops every entry whose serial number equals the
     * argument, through the iterator so the map can change mid-scan. It repaints once for each
     * match, and the label map apTextAreasMap is left as it is.
     */
    public void deleteApAreas(int ip) {
        try {
            Iterator<ApGraphMap> it = apAreasMap.keySet().iterator();
            while (it.hasNext()) {
                ApGraphMap area = it.next();
                int macAddressInt2 = area.getApSerialNo();
                if (macAddressInt2 == ip) {
                    it.remove();
                    repaint();
                }
            }

        } catch (Exception e) {
            NmsClientLogManager.getLogger().fine("error processing: ");
            Debug.error(e);
        }

    }

    /**
     * Does nothing unless a buffered graphics exists, and then expects bufferedImage to be set as
     * well, since both are flushed and nulled together.
     */
    protected void releaseBufferedImage() {
        if (bufferedGraphics != null) {
            bufferedGraphics.dispose();
            bufferedGraphics = null;
            bufferedImage.flush();
            bufferedImage = null;
        }
    }

    public void refreshBackgroundImage(String regionName) {
        baseImage = ImageCollectionManager.getBackgroundImage(regionName);
        repaint();
    }

    /**
     * Looks up the background by the mesh id's decimal text, so mesh 7 uses region name "7".
     */
    public void refreshBackgroundImage(int meshId) {
        baseImage = ImageCollectionManager.getBackgroundImage("" + meshId);
        repaint();
    }

	/**
	 * Detaches the mouse listeners and frees the off-screen buffer. Key and component listeners
	 * are not removed here.
	 */
	public void dispose() {
		removeMouseListener(this);
		removeMouseMotionListener(this);    	
		releaseBufferedImage();
    }

    /**
     * Image.getHeight(null) returns -1 while the height is not yet known.
     */
    public int getDefaultHeight() {
        return baseImage.getHeight(null);
    }

    /**
     * Appends the validity title to any error text, or uses the title alone, then draws it in red
     * at (68, 60) with the zoomed-in font. Nothing is drawn only when both messages are null.
     */
    protected void drawLicenseStatusMessage(Graphics g) {
        String licenseErrorMessage = NmsView.getInstance().getLicenseErrorMessage();
        String licenseValidityMessage = NmsView.getInstance().getLicenseTitleString();

        if (licenseErrorMessage != null)
            licenseErrorMessage = licenseErrorMessage + licenseValidityMessage;
        else
            licenseErrorMessage = licenseValidityMessage;

        g.setFont(zoomedInNameFont);

        g.setColor(Color.red);

        if (licenseErrorMessage != null) {
            g.drawString(licenseErrorMessage, 63 + 5, 60);
        }
    }

    /**
     * Draws a right-angled triangle with 10-pixel legs at the given corner: for (100, 50) the
     * vertices are (100,50), (110,50) and (100,60). It is filled green if movable, otherwise gray,
     * then outlined in black.
     */
    public void drawNote(Graphics g, Point position, boolean movable) {

        int startX = (int) position.getX();
        int startY = (int) position.getY();

        int[] xPoints = new int[] { startX, startX + 10, startX };
        int[] yPoints = new int[] { startY, startY, startY + 10 };

        Polygon imageTriangle = new Polygon(xPoints, yPoints, 3);

        if (movable) {
            g.setColor(Color.green);
        } else {
            g.setColor(Color.gray);
        }

        g.fillPolygon(imageTriangle);

        g.setColor(Color.black);
        g.drawPolygon(imageTriangle);
    }

    /**
     * Fills a circle of the given diameter in lightColor, or in that color darkened twice when not
     * lit, then draws a black ring one pixel outside it. For position (5,5) and diameter 10 the
     * ring is drawn at (4,4) with size 12.
     */
    public void drawBulb(Graphics g, Point position, Color lightColor, int diameter, boolean illuminate) {
        Color ringOuterColor = null, ringInnerColor = null;
        if (illuminate) {
            g.setColor(lightColor);
            ringOuterColor = Color.white;
            ringInnerColor = Color.black;
        } else {
            g.setColor(lightColor.darker().darker());
            ringOuterColor = Color.black;
            ringInnerColor = Color.gray;
        }

        g.fillOval(position.x, position.y, diameter, diameter);

        g.setColor(Color.black);
        g.drawOval(position.x - 1, position.y - 1, diameter + 2, diameter + 2);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Selects without syncing the tree, then pushes this.selectedIndex rather than the argument,
     * so the tree gets whatever index the subclass stored.
     */
    public void setSelectedIndex(int selectedIndex) {
        setSelectedIndex(selectedIndex, false);

        if (NmsTreePanel.getInstance() != null)
            NmsTreePanel.getInstance().setSelectedNode(this.selectedIndex);
    }

    /**
     * Sorts the corners so the width and height are not negative: (50,40) and (10,20) give a
     * rectangle at (10,20) of 40 by 20. In XOR mode, drawing the same rectangle twice restores the
     * pixels beneath it, which is how mouseDragged erases the previous one.
     */
    protected void drawRect(int x1, int y1, int x2, int y2) {

        screenGc.setXORMode(Color.lightGray);

        screenGc.setColor(Color.black);

        if (x1 > x2) {
            int t = x1;
            x1 = x2;
            x2 = t;
        }

        if (y1 > y2) {
            int t = y1;
            y1 = y2;
            y2 = t;
        }

        screenGc.drawRect(x1, y1, x2 - x1, y2 - y1);

    }

    /**
     * Handles drag events for both rubber-band selection and panning, but only every third one
     * reaches the logic below.
     */
    public void mouseDragged(MouseEvent evt) {

        // only every third drag event is processed
        mouseDragCount++;

        if (mouseDragCount != 3)
            return;

        mouseDragCount = 0;

        if (regionSelectionMode) {

            int x = evt.getX();
            int y = evt.getY();

            int w = x - x1;
            int h = y - y1;

            // The rectangle is kept to the panel's shape. On an 800x600 panel the ratio is 0.75,
            // so a horizontal drag with w = 100 gives h = 75, and a mostly vertical drag with h =
            // 60 gives w = 80.
            double aspectRatio = (double) getHeight() / getWidth();

            // Compares how far the pointer moved since the last drawn corner on each axis, to
            // choose which side drives the other.
            if (x - lastx2 > y - lasty2) {
                h = (int) (aspectRatio * w);
            } else {
                w = (int) (h / aspectRatio);
            }

            x = x1 + w;
            y = y1 + h;
            // Taken once and then reused for the whole selection.
            if (screenGc == null)
                screenGc = getGraphics();

            if (newTransaction) {
                newTransaction = false;
            } else {
                drawRect(x1, y1, lastx2, lasty2);
            }

            lastx2 = x;
            lasty2 = y;

            drawRect(x1, y1, lastx2, lasty2);
        } else {
            // Panning passes the offset from the previous point to the current one, then makes the
            // current point the new reference, so each step moves only by the latest delta;
            // dragging right by 10 pixels sends (-10, 0).
            if (isPanning && panningRef != null) {
                Point p = evt.getPoint();
                zu.moveTo(new Point(panningRef.x - p.x, panningRef.y - p.y), getSize());

                panningRef = p;
                repaint();
            }
        }
    }

    public boolean isRegionSelectionMode() {
        return regionSelectionMode;
    }

    public void setRegionSelectionMode(boolean regionSelectionMode) {
        this.regionSelectionMode = regionSelectionMode;
    }

    public void modelUpdated() {
        repaint();
    }

    public boolean isDraggingEnabled() {
        return draggingEnabled;
    }

    /**
     * Applies a zoom or move step, where operation 1 only enters region-selection mode and unknown
     * codes change nothing. It then builds a mask of what can no longer be done, stores it in
     * currentDisabledMask and returns it. If ZoomUtil reports no room in any direction and no
     * further zoom out, the mask is 0x10|0x20|0x40|0x80|8 = 0xF8.
     */
    public int zoomOpClicked(int operation) {
        int disabledMask = 0;

        boolean ret = true;

        switch (operation) {
        case 1: // region selection
            regionSelectionMode = true;
            break;
        case 2: // zoom in
            zu.zoomIn(getSize());
            break;
        case 3: // zoom out
            zu.zoomOut(getSize());
            break;
        case 4: // move right
            zu.moveRight();
            break;
        case 5: // move left
            zu.moveLeft();
            break;
        case 6: // move up
            zu.moveUp();
            break;
        case 7: // move down
            zu.moveDown();
            break;
        case 8: // original zoom
            zu.zoomOrig();
            break;
        default:
            break;
        }

        // mask bits: 0x10 right, 0x20 left, 0x40 up, 0x80 down, 4 zoom in, 8 zoom out
        if (!zu.hasMoreRight(getSize())) {
            disabledMask = disabledMask | 0x10;
        }
        if (!zu.hasMoreLeft(getSize())) {
            disabledMask = disabledMask | 0x20;
        }

        if (!zu.hasMoreUp(getSize())) {
            disabledMask = disabledMask | 0x40;
        }
        if (!zu.hasMoreDown(getSize())) {
            disabledMask = disabledMask | 0x80;
        }

        // Any operation other than region selection cancels a pending region selection.
        if (operation != 1) {
            regionSelectionMode = false;
        }

        if (!zu.canZoomInMore()) {
            disabledMask = disabledMask | 4;
        }
        if (!zu.canZoomOutMore()) {
            disabledMask = disabledMask | 8;
        }

        repaint();
        currentDisabledMask = disabledMask;

        return disabledMask;
    }

    public void componentShown(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
        repaint();
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Each getter below reads the stored preference again and overwrites the cached field before
     * returning it, so a value changed elsewhere in the store is picked up.
     */
    public boolean isShowAllEdges() {

        this.showAllEdges = PersistenceManager.getInstance().getBoolPreference("showAllEdges", currentMeshId, true);

        return showAllEdges;
    }

    /**
     * Stores the preference and cache without repainting; the combined edge setters further down
     * repaint once after both flags change.
     */
    public void setShowAllEdges(boolean showAllEdges) {

        PersistenceManager.getInstance().setBoolPreference("showAllEdges", currentMeshId, showAllEdges);

        this.showAllEdges = showAllEdges;
    }

    public boolean isShowModelNumbers() {

        this.showModelNumber = PersistenceManager.getInstance().getBoolPreference("showModelNumber", currentMeshId,
                true);

        return showModelNumber;
    }

    public void setShowModelNumbers(boolean showModel) {

        PersistenceManager.getInstance().setBoolPreference("showModelNumber", currentMeshId, showModel);

        this.showModelNumber = showModel;
        repaint();
    }

    public boolean isShowIpAddresses() {

        this.showIpAddress = PersistenceManager.getInstance().getBoolPreference("showIpAddress", currentMeshId, false);

        return showIpAddress;
    }

    public boolean isShowStickyNotes() {

        this.showStickyNotes = PersistenceManager.getInstance().getBoolPreference("showStickyNotes", currentMeshId,
                false);

        return showStickyNotes;
    }

    public void setShowIpAddresses(boolean showIp) {

        PersistenceManager.getInstance().setBoolPreference("showIpAddress", currentMeshId, showIp);

        this.showIpAddress = showIp;
        repaint();
    }

    /**
     * The default here is false, while the field starts as true.
     */
    public boolean isShowMeshConfigConflict() {

        this.showMeshConflicts = PersistenceManager.getInstance().getBoolPreference("showMeshConfigConflict",
                currentMeshId, false);

        return showMeshConflicts;
    }

    public void setShowMeshConfigConflict(boolean showMeshConfigConflict) {

        PersistenceManager.getInstance().setBoolPreference("showMeshConfigConflict", currentMeshId,
                showMeshConfigConflict);

        this.showMeshConflicts = showMeshConfigConflict;
    }

    public boolean isShowRadioInfo() {

        this.showRadioInfo = PersistenceManager.getInstance().getBoolPreference("showRadioInfo", currentMeshId, false);

        return showRadioInfo;
    }
    
    public void setShowRadioInfo(boolean showRadioInfo) {

        PersistenceManager.getInstance().setBoolPreference("showRadioInfo", currentMeshId, showRadioInfo);

        this.showRadioInfo = showRadioInfo;
        repaint();
    }
    
    /**
     * Stores and applies the sticky-note preference, then repaints.
     */
    public void setNotesActionPerformed(boolean showStickyNotes) {


        PersistenceManager.getInstance().setBoolPreference("showStickyNotes", currentMeshId, showStickyNotes);

        this.showStickyNotes = showStickyNotes;
        repaint();
    }

    public boolean isShowAps() {

        this.showAps = PersistenceManager.getInstance().getBoolPreference("showAps", currentMeshId, true);

        return showAps;
    }

    public void setShowAps(boolean showAps) {

        PersistenceManager.getInstance().setBoolPreference("showAps", currentMeshId, showAps);

        this.showAps = showAps;
        repaint();
    }

    public boolean isHideDownSAps() {
        this.hideDownSAps = PersistenceManager.getInstance().getBoolPreference("hideDownSAps", currentMeshId, false);

        return hideDownSAps;
    }
    
    /**
     * Refreshes every view instead of repainting this panel, since the flag affects views beyond
     * this one.
     */
    public void setHideDownSAps(boolean hideDownSAps) {
        
        PersistenceManager.getInstance().setBoolPreference("hideDownSAps", currentMeshId, hideDownSAps);

        this.hideDownSAps = hideDownSAps;
        NmsView.getInstance().refreshAllViews();
    }

    public boolean isShowNetworkViewTab() {

        this.showNetworkViewTab = PersistenceManager.getInstance().getBoolPreference("showNetworkView", currentMeshId,
                true);

        return showNetworkViewTab;
    }
    
    /**
     * Persists the network-view tab flag and refreshes all views so the tab can be shown or
     * hidden.
     */
    public void setShowNetworkViewTab(boolean showNetworkView) {
        
        PersistenceManager.getInstance().setBoolPreference("showNetworkView", currentMeshId, showNetworkView);

        this.showNetworkViewTab = showNetworkView;
        NmsView.getInstance().refreshAllViews();
    }
    
    public boolean isShowSelectedEdges() {

        this.showSelectedEdges = PersistenceManager.getInstance().getBoolPreference("showSelectedEdges",
                currentMeshId, true);

        return showSelectedEdges;
    }

    public void setShowSelectedEdges(boolean selectedEdges) {

        PersistenceManager.getInstance().setBoolPreference("showSelectedEdges", currentMeshId, selectedEdges);

        this.showSelectedEdges = selectedEdges;
    }

    /**
     * The three methods below set both edge flags to one of three states: all edges, edges of the
     * selected node only, or none. Each repaints once.
     */
    public void setShowAllEdges() {

        setShowAllEdges(true);
        setShowSelectedEdges(true);

        repaint();
    }

    public void setShowSelectedNodeEdges() {

        setShowAllEdges(false);
        setShowSelectedEdges(true);

        repaint();
    }

    public void setHideAllEdges() {

        setShowAllEdges(false);
        setShowSelectedEdges(false);

        repaint();
    }

    public boolean isShowBackgroundImage() {

        this.showBackgroundImage = PersistenceManager.getInstance().getBoolPreference("showBackgroundImage",
                currentMeshId, true);

        return showBackgroundImage;
    }

    /**
     * This getter's default is true, while the constructor's default for the same key is false, so
     * a mesh with no stored value reads differently here.
     */
    public boolean isMotionSelectionEnabled() {

        this.motionSelectionEnabled = PersistenceManager.getInstance().getBoolPreference("motionSelectionEnabled",
                currentMeshId, true);

        return motionSelectionEnabled;
    }

    public void setMotionSelection(boolean motionEnabled) {

        PersistenceManager.getInstance().setBoolPreference("motionSelectionEnabled", currentMeshId, motionEnabled);

        this.motionSelectionEnabled = motionEnabled;

        repaint();
    }

    public boolean isShowZoomedImage() {

        this.showZoomedImage = PersistenceManager.getInstance().getBoolPreference("showZoomedImage", currentMeshId,
                true);

        return showZoomedImage;
    }

    public void setShowZoomedImage(boolean showZoomedImage) {

        PersistenceManager.getInstance().setBoolPreference("showZoomedImage", currentMeshId, showZoomedImage);

        this.showZoomedImage = showZoomedImage;

        repaint();
    }

    public void setShowBackgroundImage(boolean showBackgroundImage) {

        PersistenceManager.getInstance().setBoolPreference("showBackgroundImage", currentMeshId, showBackgroundImage);

        this.showBackgroundImage = showBackgroundImage;

        repaint();
    }

    /**
     * Kept only in memory and not stored as a preference, unlike the other display flags.
     */
    public boolean isDisplayFmrpRouteEdge() {
        return displayFmrpRouteEdge;
    }

    public void setDisplayFmrpRouteEdge(boolean displayFmrpRouteEdge) {
        this.displayFmrpRouteEdge = displayFmrpRouteEdge;
        repaint();

    }
    
    /**
     * Defaults to true here, while the constructor reads it with a default of false.
     */
    public boolean isShowNodeStatus() {

        this.showNodeStatus = PersistenceManager.getInstance().getBoolPreference("showNodeStatus", currentMeshId,
                true);

        return showNodeStatus;
    }
    
    public void setShowNodeStatus(boolean showNodeStatus) {

        PersistenceManager.getInstance().setBoolPreference("showNodeStatus", currentMeshId, showNodeStatus);

        this.showNodeStatus = showNodeStatus;

        repaint();
    }

}
