/*
 * Draws a zoomable, pannable floor-plan canvas: access-point icons sit over a background image,
 * each with a translucent coverage shape, optional island link lines and a measurement grid, and
 * the user can select, drag and edit them. Positions, power, RSSI and the island result live in
 * the shared PowerCoverageConfig, while apResultsMap and apColorMap hold per-AP boundary points
 * and fill colours built by setCoverageResults. paint renders everything into an off-screen buffer
 * through redrawAllAreas, and drawApNode and drawName record hit regions there that the mouse
 * handlers test later. Mouse and key handlers change selectedIndices, move APs in buffer
 * coordinates and push the selected coverage info to observers of observableApInfo. Coverage
 * outlines are smoothed by recursively inserting bisector points around each AP until no gap spans
 * more than five degrees.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.tpc.ApPowerCoveragePanel;
import com.renrator.nms.ap.client.tpc.ApTpcView;
import com.renrator.nms.ap.client.tpc.PowerCoverageConfig;
import com.renrator.nms.ap.client.tpc.TpcPopupMenu;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.standalone.StandaloneApInfo;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.ap.tlv.ApRadioConfig;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.tlv.ControllerSysConfig;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tpc.ApCGDResult;
import com.renrator.nms.tpc.ApCoverageInfo;
import com.renrator.nms.tpc.ApSphereInfo;
import com.renrator.nms.tpc.Point3D;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * The panel registers itself as its own mouse, motion, key and component listener in the
 * constructor, so selection, panning, dragging and region-zoom state all live on this one object
 * and on fields inherited from GraphPanel.
 */
public class CoverageGraphPanel extends GraphPanel implements MouseListener, KeyListener, MouseMotionListener, IModelUpdate, ComponentListener {
    /**
     * Context menu shown by maybeShowPopup, and only while selectedIndex is -1.
     */
    private TpcPopupMenu cgdPopupMenu;
    private ApNodeCollection apNodeCollection;
    /**
     * When meshDown is set, drawMeshStatusMessage writes its message and ignores headNodeDown;
     * headNodeDown is consulted only when meshDown is false.
     */
    private boolean headNodeDown = false;
    private boolean meshDown = false;
    /**
     * Guards one-time creation of the static strokes and colours below; the first constructed
     * panel fills them and later panels reuse them.
     */
    private static boolean colorsSet = false;
    /**
     * Dashed two pixels on, two off; used by drawSingleIslandEdges for the lines between APs of
     * one island.
     */
    private static BasicStroke islandStroke = null;
    /**
     * Restored in the finally block of drawSingleIslandEdges so later drawing is not left dashed.
     */
    private static BasicStroke defaultStroke = null;
    /**
     * Same dash pattern as islandStroke, applied to the grid lines.
     */
    private static BasicStroke gridScaleStroke = null;
    private static BasicStroke scaleStroke = null;
    /**
     * Copied from the inherited defaultEdgeColor of the first panel; used as the grid line colour.
     */
    private static Color radioStrokeColor = null;
    /**
     * Copied from the inherited selectedEdgeColor of the first panel; used for island link lines.
     */
    private static Color islandStrokeColor = null;
    /**
     * Set to true when an AP is dragged or given a new location, and back to false when
     * setCoverageResults receives results with status code 0.
     */
    private boolean measurementFlag = false;

    /**
     * Serial numbers, not list positions, of the selected APs; they are keys into
     * powerCoverageConfig.getApMap(). HashSet order is unspecified, so loops over it visit APs in
     * no fixed order.
     */
    private HashSet<Integer> selectedIndices = new HashSet<Integer>();
    
    /**
     * Per-AP boundary points in canvas pixel coordinates; an AP with no entry gets no coverage
     * shape from drawSingleApCoverage.
     */
    private HashMap<Integer, ArrayList<Point>> apResultsMap = new HashMap<Integer, ArrayList<Point>>();
    
    /**
     * Random fill colour per AP serial, regenerated on each setCoverageResults call, so colours
     * change whenever results are reloaded.
     */
    private HashMap<Integer, Color> apColorMap = new HashMap<Integer, Color>();

    /**
     * Random colour per island id, used instead of the AP colour when the island filter is active.
     */
    private HashMap<Integer, Color> apIslandColorMap = new HashMap<Integer, Color>();

    private String bgImageFilename;

    /**
     * Last mouse position in buffer coordinates during a drag; each processed drag step moves the
     * APs by the difference and then replaces it.
     */
    private Point draggingRef;

    /**
     * Observers receive a map from serial number to ApCoverageInfo for the current selection
     * whenever the selecting methods or a single-AP drag change it.
     */
    public ObservableApInfo observableApInfo = new ObservableApInfo();
    /**
     * Absolute path of the last image that ImageCollectionManager accepted; getCoverageConfig
     * writes it back into the config.
     */
    private String backgroundFileName;
    /**
     * Cleared by a drag so coverage shapes computed for old positions are hidden until
     * setCoverageResults turns them back on.
     */
    private boolean isShowResults = true;
    private boolean showIslandFilter;
    /**
     * While true, presses and releases select through the *Result methods, which neither notify
     * observers nor start a drag.
     */
    private boolean isConfigLocked;
    private int controllerIp;
    private int ctrlId;
    private int cUniqueId;
    /**
     * Toggled by Ctrl+D; draws the raw boundary points with their real-world coordinates on
     * outlined shapes.
     */
    private boolean showPoints;
    /**
     * Toggled by Ctrl+S; draws every second smoothed boundary point on outlined shapes.
     */
    private boolean showAllPoints;
    /**
     * Toggled by Ctrl+H; shows the Tx power and RSSI line under each AP name.
     */
    private boolean showDetail;
    private PowerCoverageConfig powerCoverageConfig;
    /**
     * Quadrant codes returned by getQuadrant, numbered counter-clockwise from the upper right on
     * screen.
     */
    private final static int QUAD1 = 0;
    private final static int QUAD2 = 1;
    private final static int QUAD3 = 2;
    private final static int QUAD4 = 3;
    /**
     * Pixel offset of the first grid line and label from the canvas's left and top edges.
     */
    private int X_AXIS_INITIAL_OFFSET = 5;
    private int Y_AXIS_INITIAL_OFFSET = 5;
    /**
     * Top-left corner of each AP icon as last drawn, keyed by serial number; created on the first
     * drawApNode call.
     */
    private HashMap<Integer, Point> aplocationMap;
    private ApNode selectedApNode = null;

    /**
     * Builds the panel around a copy of the controller's identifiers and the given config; the
     * config must be set before the background image is loaded, because setBackgroundImage writes
     * the accepted path back into it.
     */
    public CoverageGraphPanel(ControllerNode controllerNode, PowerCoverageConfig initialConfig) {
        // Passes -1 to GraphPanel.
        super(-1);
        powerCoverageConfig = initialConfig;
        this.bgImageFilename = initialConfig.getBackgroundImage();
        controllerIp = initialConfig.getControllerIp();
        ctrlId = controllerNode.getCtrlId();
        cUniqueId = controllerNode.getCUniqueId();
        // Must run after ctrlId and cUniqueId are assigned, because the popup menu is built from
        // them.
        createPopupMenus();

        setLayout(new BorderLayout());
        // Only the first panel creates the shared strokes; later panels reuse them even if their
        // inherited edge colours differ.
        if (!colorsSet) {
            islandStroke = new BasicStroke(2f, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND, 10.0f,
                    new float[]{2.0f},
                    0.0f);
            defaultStroke = new BasicStroke(1f);
            scaleStroke = new BasicStroke(1f);
            gridScaleStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT,
                    BasicStroke.JOIN_ROUND, 10.0f,
                    new float[]{2.0f},
                    0.0f);
            radioStrokeColor = defaultEdgeColor;
            islandStrokeColor = selectedEdgeColor;
            colorsSet = true;
        }
        // English locales get Helvetica; other locales get fonts from RenratorUtil. Four sizes are
        // used: normal, zoomed out, zoomed in, and the model-number or detail font.
        if (RenratorUtil.isEnglish()) {
            nameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
            zoomedOutNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
            zoomedInNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 14);
            modelNoFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
        } else {
            nameFont = RenratorUtil.getFont(Font.PLAIN, 12);
            zoomedOutNameFont = RenratorUtil.getFont(Font.PLAIN, 10);
            zoomedInNameFont = RenratorUtil.getFont(Font.BOLD, 14);
            modelNoFont = RenratorUtil.getFont(Font.PLAIN, 10);
        }

        // A null filename makes new File throw NullPointerException, which falls through to the
        // default image; a missing file leaves baseImage untouched.
        try {
            File bgFile = new File(bgImageFilename);
            setBackgroundImage(bgFile);
        } catch (Exception e) {
            defaultBackgroundImage();
        }
        // On RemoteException the collection stays null, so lookups such as
        // getImageForStandAloneApNode and drawName test it before use and treat the AP as unknown.
        try {
            apNodeCollection = RenratorNMS.getRemoteApCollection(0);
        } catch (RemoteException ex) {
            //Do nothing
        }
        // Hit-region maps start empty and are filled during painting, so nothing can be clicked
        // until the first paint.
        nodeAreas = new HashMap<Integer, SelectableRegion>();
        nodeTextAreas = new HashMap<Integer, SelectableRegion>();
        refreshImageAreas();
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        addComponentListener(this);

        defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        moveCursor = new Cursor(Cursor.HAND_CURSOR);

        // The Robot is used by setDraggingEnabled to move the system pointer; if it cannot be
        // created it stays null, and that method checks for this.
        try {
            robot = new Robot();
        } catch (Exception e) {
            // Do not throw an error.
        }

        // Keyboard focus is needed for keyPressed to receive Ctrl+A, Ctrl+Delete and the display
        // toggles.
        setFocusable(true);
        requestFocusInWindow();
    }

    /**
     * Because this returns false, drawName neither shifts the name label down by 15 pixels nor
     * draws the model-number box.
     */
    public boolean isShowModelNumbers() {
        //Suppress drawing model numbers on controller panels
        return false;
    }

    private void createPopupMenus() {
        cgdPopupMenu = new TpcPopupMenu(ctrlId,cUniqueId, this);
    }

    /**
     * Checked from click, press and release because Swing reports the popup trigger on different
     * events on different platforms. The menu appears only while selectedIndex is -1, and
     * updateFields refreshes its contents before it is shown.
     */
    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            try {
                Thread.sleep(50);
            } catch (Exception ignore) {
            }
            if (selectedIndex == -1) {
                cgdPopupMenu.updateFields();
                cgdPopupMenu.show(e.getComponent(),
                        e.getX(), e.getY());
            }

        }
    }

    /**
     * Falls back to the first image held by ImageCollectionManager.
     */
    public void defaultBackgroundImage() {
        Image bgImage = ImageCollectionManager.images[0];
        baseImage = bgImage;
        repaint();
    }

    public void refreshImageAreas() {
    }

    /**
     * The whole scene is redrawn into an off-screen buffer on every paint and then copied to the
     * screen. The buffer is created once at canvas size, and zu is told that size.
     */
    public void paint(Graphics g) {
        if (bufferedGraphics == null) {
            bufferedImage = createImage(canvasWidth, canvasHeight);
            zu.setBufferWidth(canvasWidth);
            zu.setBufferHeight(canvasHeight);
            bufferedGraphics = bufferedImage.getGraphics();
        }
        // With vector zoom, redrawAllAreas has already applied the zoom, so the buffer is copied
        // 1:1. Otherwise the buffer region from (zu.startX, zu.startY) with size
        // getBufferDimensions is stretched over the panel; for example a 400x300 region on an
        // 800x600 panel is shown magnified twice.
        redrawAllAreas(bufferedGraphics, canvasWidth, canvasHeight);
        g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        Dimension ds = getSize();
        Dimension d = zu.getBufferDimensions(ds);
        if (useVectorZoom) {
            g.drawImage(bufferedImage, 0, 0, canvasWidth, canvasHeight, Color.lightGray, this);
        } else {
            g.drawImage(bufferedImage, 0, 0, ds.width, ds.height, zu.startX, zu.startY, zu.startX + d.width, zu.startY + d.height, Color.lightGray, this);
        }

        drawLicenseStatusMessage(g);
    }

    /**
     * Red warning at (10,30) in the zoomed-in font; the user-requested message takes precedence
     * over the communication-failure one.
     */
    private void drawMeshStatusMessage(Graphics g) {
        if (meshDown) {
            g.setFont(zoomedInNameFont);
            g.setColor(Color.red);
            g.drawString("Management capability to this mesh has been lost as a result of a user-requested operation.", 10, 30);
        } else {
            if (headNodeDown) {
                g.setFont(zoomedInNameFont);
                g.setColor(Color.red);
                g.drawString("Warning: Management capability to this mesh has been lost as a result of a network communication failure.", 10, 30);
            }
        }
    }


    public void drawAllEdges(Graphics g) {
    }

    private void drawEdges(Graphics g, RenratorMesh renratorMesh, boolean selected) {
    }

    /**
     * Draws a 6-pixel dot centred on p and a label "index: [x,y]" from displayp, placed 5 pixels
     * right of and above the dot.
     */
    public void drawPoint(Graphics2D g, Point p, Point displayp, Color color, int index) {
        int diameter = 6;
        g.setColor(color);
        g.fillOval(p.x - (diameter / 2), p.y - (diameter / 2), diameter, diameter);
        zu.getBuffCoordinates(p);
        zu.getBuffCoordinates(displayp);
        g.drawString(index + ": [" + displayp.x + "," + displayp.y + "]", p.x + 5, p.y - 5);


    }

    public boolean isShowBackgroundImage() {
        return true;
    }

    /**
     * Layers the scene in a fixed order: background, grid, then island edges and island coverage
     * or plain coverage, then AP icons, then selection frames. Later layers overwrite earlier
     * ones, so icons stay visible over the fills and selected APs over unselected ones.
     */
    public void redrawAllAreas(Graphics g, int totalWidth, int totalHeight) {
        Graphics2D g2d = (Graphics2D) g;
        g.setColor(NmsLookandFeel.BACKGROUND);
        g.fillRect(0, 0, totalWidth, totalHeight);
        int width = baseImage != null ? baseImage.getWidth(null) : 0;
        int height = baseImage != null ? baseImage.getHeight(null) : 0;

        //Draw the background
        if (baseImage != null && isShowBackgroundImage()) {
            // Stretch mode sizes the image to the buffer scaled by the zoom factors and anchors it
            // at the screen position of canvas origin (0,0).
            if (stretchBackgroundToFit) {
                double widthD = bufferedImage.getWidth(null);
                double heightD = bufferedImage.getHeight(null);
                width = (int) (zu.scaleX * widthD);
                height = (int) (zu.scaleY * heightD);
                Point p = zu.getScreenCoordinates(new Point(0, 0));
                g.drawImage(baseImage, p.x, p.y, width, height, this);
            } else {
                // Vector zoom scales the image's own size by the zoom factors; without vector zoom
                // it is drawn at native size and paint's buffer copy applies the zoom.
                if (useVectorZoom) {
                    width = (int) (zu.scaleX * baseImage.getWidth(null));
                    height = (int) (zu.scaleY * baseImage.getHeight(null));
                    Point p = zu.getScreenCoordinates(new Point(0, 0));
                    g.drawImage(baseImage, p.x, p.y, width, height, this);
                } else {
                    width = baseImage.getWidth(null);
                    height = baseImage.getHeight(null);
                    g.drawImage(baseImage, 0, 0, baseImage.getWidth(null), baseImage.getHeight(null), this);
                }
            }
        }

        drawAllEdges(g);

        //If grid scaling is on, draw it
        drawGridScalingOn(g, canvasWidth, canvasHeight, powerCoverageConfig.getGridScalingState() == 1);

        //Draw island information
        ArrayList<Integer> islandList = powerCoverageConfig.getIslandList();
        // With the island filter on and at least one island listed, only listed islands are drawn,
        // with outlines and regardless of isShowResults; otherwise every AP's coverage is drawn
        // when isShowResults is set.
        if (isShowIslandFilter() && islandList != null && islandList.size() > 0) {
            for (Integer islandId : islandList) {
                drawSingleIslandEdges(g, islandId, false);
                drawIslandApCoverageInfo(g, islandId, true);
            }
        } else {
            // Draw Access Points
            if (isShowResults)
                drawApCoverageInfo(g);
        }
        drawApNodes(g);

        //Highlight the selected access points
        for (int apIndex : selectedIndices) {
            selectApNode(g, apIndex);
        }

    }

    /**
     * Draws an icon and label for every AP in the config map; this also refreshes each AP's hit
     * regions for the mouse handlers.
     */
    public void drawApNodes(Graphics g) {
        for (int serialNo : powerCoverageConfig.getApMap().keySet())
            drawApNode(g, serialNo);
    }

    /**
     * Walks the CGD sphere list and draws the coverage of each AP whose island id matches,
     * coloured by island through the islandId argument.
     */
    public void drawIslandApCoverageInfo(Graphics g, int islandId, boolean outline) {
        ApCGDResult apCGDResult = powerCoverageConfig.getApCGDResult();
        if (apCGDResult != null) {
            ArrayList<ApSphereInfo> apSphereInfoArry = apCGDResult.getApSphereInfoList();
            for (ApSphereInfo apSphereInfo : apSphereInfoArry) {
                if (apSphereInfo.getIslandId() == islandId) {
                    int apSerial = apSphereInfo.getApSerialNo();
                    drawSingleApCoverage(g, apSerial, outline, islandId);
                }
            }
        }
    }

    /**
     * Selected APs get the outlined form (dashed border, alpha 0.45); others get only a lighter
     * fill (alpha 0.25).
     */
    public void drawApCoverageInfo(Graphics g) {
        for (int serialNo : powerCoverageConfig.getApMap().keySet()) {
            if (selectedIndices.contains(serialNo))
                drawSingleApCoverage(g, serialNo, true);
            else
                drawSingleApCoverage(g, serialNo, false);
        }
    }

    /**
     * Picks the icon for an AP serial. The radio type is read from interface 0 only when the AP is
     * known and has at most one radio; radio type 5 and node type 1 each have their own image set,
     * and everything else uses four generic images chosen by selection and up state. An AP missing
     * from the collection counts as down.
     */
    public Image getImageForStandAloneApNode(int apSerialNo, boolean selected) {
        int imageIndex = 0;
        int apRadioType = -1;
        ApNode apNode = apNodeCollection != null ? apNodeCollection.getApNode(apSerialNo) : null;
        if ((apNode != null) && (apNode.getApSysConfig().getNumRadios() <= 1)) {
            ApRadioConfig radioCfg = apNode.getApSysConfig().getApWc().getRadioConfigByIfnum(0);
            apRadioType = radioCfg.getRadioType();
        }
        if (apRadioType == 5) {
            return getImageForStandaloneTriModeAp(apNode, selected);

        } else if (apNode != null && apNode.getApSysConfig().getApNodeType() == 1) {// thin AP
            return getImageForStandaloneThinAp(apNode, selected);
        } else {
            if (selected) {
                if (apNode != null && apNode.isApNodeUp()) {
                    imageIndex = 123;
                } else {
                    imageIndex = 124;
                }
            } else {
                if (apNode != null && apNode.isApNodeUp()) {
                    imageIndex = 120;
                } else {
                    imageIndex = 121;
                }
            }
            return ImageCollectionManager.getImage(imageIndex);
        }
    }

    /**
     * Chooses one of four images from the selected flag and whether the node is known and up; a
     * null node counts as down.
     */
    public Image getImageForStandaloneTriModeAp(ApNode apNode, boolean selected) {
        int imageIndex = 0;
        if (selected) {
            if (apNode != null && apNode.isApNodeUp()) {
                imageIndex = 240;
            } else {
                imageIndex = 237;
            }
        } else {
            if (apNode != null && apNode.isApNodeUp()) {
                imageIndex = 236;
            } else {
                imageIndex = 238;
            }
        }
        return ImageCollectionManager.getImage(imageIndex);
    }

    /**
     * Same two-by-two choice as the tri-mode method, with its own image indices.
     */
    public Image getImageForStandaloneThinAp(ApNode apNode, boolean selected) {
        int imageIndex = 0;
        if (selected) {
            if (apNode != null && apNode.isApNodeUp()) {
                imageIndex = 257;
            } else {
                imageIndex = 258;
            }
        } else {
            if (apNode != null && apNode.isApNodeUp()) {
                imageIndex = 253;
            } else {
                imageIndex = 254;
            }
        }
        return ImageCollectionManager.getImage(imageIndex);
    }

    /**
     * The icon is drawn with its bottom-right corner at the AP location: a 32x32 icon at (200,150)
     * occupies (168,118)-(200,150). Under vector zoom both the location and the icon size are
     * scaled first. The icon rectangle is stored as the AP's hit region, reused and updated in
     * place on later paints.
     */
    public void drawApNode(Graphics g, int apSerialNo) {
        int imageIndex = 0;
        Image img = getImageForStandAloneApNode(apSerialNo, false);

        int width = img.getWidth(null);
        int height = img.getHeight(null);

        ApCoverageInfo aci = powerCoverageConfig.getApMap().get(apSerialNo);
        Point apNodeLocation = aci.getLocation2D();
        if (useVectorZoom) {
            apNodeLocation = zu.getScreenCoordinates(apNodeLocation);
            width = (int) (width * zu.scaleX);
            height = (int) (height * zu.scaleY);
        }
        int apX = apNodeLocation.x - width;
        int apY = apNodeLocation.y - height;
        int apW = width;
        int apH = height;
        g.drawImage(img, apX, apY, apW, apH, this);

        if (aplocationMap == null)
            aplocationMap = new HashMap<Integer, Point>();

        aplocationMap.put(apSerialNo, new Point(apX, apY));

        SelectableRegion area = nodeAreas.get(apSerialNo);
        if (area == null) {
            area = new SelectableRegion();
            area.init(this, apX, apY, apW, apH);
            try {
                nodeAreas.put(apSerialNo, area);
            } catch (Exception e) {
                Debug.print("ApGraphPanel: Error adding area to AP Serial No " + apSerialNo);
                Debug.error(e);
            }
        } else {
            area.X = apX;
            area.Y = apY;
            area.W = apW;
            area.H = apH;
        }

        this.drawName(g, apSerialNo, img, false);

    }


    /**
     * Recursively fills the angular gap between p1 and p2 around the AP. Any gap above PI/36 (5
     * degrees) is split at its bisector, the left half is done first, then the midpoint is added,
     * then the right half, so plist stays in angular order from p1 to p2. For a 20-degree gap this
     * adds points at 5, 10 and 15 degrees.
     */
    public void getNewPoint(Point apNodeLocation, Point p1, Point p2, Double ang, ArrayList<Point> plist) {
        try {
            if (ang > Math.PI / 36) {
                Point2D.Double p3 = getBisector(apNodeLocation, p1, p2);
                Point p4 = new Point((int) Math.round(p3.getX()), (int) Math.round(p3.getY()));

                // The halved value is used for both halves; getBisector still measures the real
                // span itself.
                ang /= 2;
                getNewPoint(apNodeLocation, p1, p4, ang, plist);
                //Add a new point in the correct location
                plist.add(p4);
                getNewPoint(apNodeLocation, p4, p2, ang, plist);
            }

        } catch (Exception e) {
            // Colinear points: no bisector to add.
        }
    }

    /**
     * Treats coveragePoints as a closed ring and copies it into newCoveragePoints, inserting
     * smoothing points between each pair, including last-to-first. A single point is copied
     * unchanged.
     */
    public void  getIntermediatePoints(ArrayList<Point> coveragePoints, Point apNodeLocation, ArrayList<Point> newCoveragePoints) {
        int idx = coveragePoints.size();
        if (idx <= 1) {
            newCoveragePoints.add(coveragePoints.get(0));
            return;
        }

        for (int i = 0; i < idx; i++) {
            Point p1 = coveragePoints.get(i);
            newCoveragePoints.add(p1);
            Point p2;
            if (i == idx - 1) {
                p2 = coveragePoints.get(0);
            } else {
                p2 = coveragePoints.get(i + 1);
            }

            // getAngle grows counter-clockwise on screen, so the gap is measured counter-clockwise
            // from p1 to p2. At 0 and 90 degrees the gap is 90 degrees; at 350 and 10 degrees a2 <
            // a1, so the gap is 360 - 340 = 20 degrees.
            double a1 = getAngle(apNodeLocation, p1);
            double a2 = getAngle(apNodeLocation, p2);

            double ang;
            if (a2 > a1)
                ang = a2 - a1;
            else {
                ang = (2 * Math.PI) - (a1 - a2);  // 360 - (a1 -a2)
            }

            ArrayList<Point> plist = new ArrayList<Point>();
            getNewPoint(apNodeLocation, p1, p2, ang, plist);

            for (int j = 0; j < plist.size(); j++) {
                newCoveragePoints.add(plist.get(j));
            }


        }
    }



    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }


    /**
     * Converts real-world spacing to pixels using the ratio of canvas pixels to the configured
     * dimension, with at least 1 pixel so the loops always advance. A 1000-pixel canvas that is 50
     * units wide with spacing 5 gives 20 pixels per unit and a line every 100 pixels.
     */
    public void drawGridScalingOn(Graphics g, int baseWidth, int baseHeight, boolean gridScalingOn) {
        if (!gridScalingOn)
            return;
        //If grid scaling is ON, draw a grid
        int hSpacing = powerCoverageConfig.getHorizontalSpacing();
        int vSpacing = powerCoverageConfig.getVerticalSpacing();
        System.out.println("HDim = " + powerCoverageConfig.getHorizontalDimension());

        double baseW = baseWidth;
        double baseH = baseHeight;
        double hDim = powerCoverageConfig.getHorizontalDimension();
        double vDim = powerCoverageConfig.getVerticalDimension();

        double hPixelSpace = baseW / hDim;
        double vPixelSpace = baseH / vDim;

        int hPixelSpacing = Math.max(1, (int) Math.round(hPixelSpace * hSpacing));
        int vPixelSpacing = Math.max(1, (int) Math.round(vPixelSpace * vSpacing));
        PowerCoverageConfig.GridUnit unit = powerCoverageConfig.getGridUnit();

        //Draw the horizontal grid lines
        drawHorizontalScaleLine(g, baseWidth, baseHeight, vPixelSpacing, hPixelSpacing, gridScalingOn);
        //Draw correspoding text
        drawHorizontalScaleText(g, baseHeight, vSpacing, vPixelSpacing, unit, gridScalingOn);

        //Draw the vertical grid lines
        drawVericalScaleLine(g, baseWidth, baseHeight, vPixelSpacing, hPixelSpacing, gridScalingOn);
        //Draw corresponding text.
        drawVerticalScaleText(g, baseWidth, hSpacing, hPixelSpacing, unit, gridScalingOn);
    }

    public void drawGridScalingOff(Graphics g, int width, int height) {
    }

    /**
     * Writes the column labels along the top, multiples of hSpacing, 2 pixels right of each
     * vertical line and 13 pixels down. The zero column is skipped here; drawHorizontalScaleText
     * writes "0" with the unit near the same corner.
     */
    public void drawVerticalScaleText(Graphics g, int baseWidth, int hSpacing, int hPixelSpacing, PowerCoverageConfig.GridUnit unit, boolean gridScalingOn) {
        String scaleString;
        int scale = 0;
        int xMax = baseWidth;
        for (int x = X_AXIS_INITIAL_OFFSET; x < baseWidth; x = x + hPixelSpacing) {
            Font font;
            // Font follows the zoom: below 0.8 the zoomed-out font, above 1.0 the zoomed-in font,
            // otherwise the normal one, matching drawName.
            if (zu.scaleX < 0.8) {
                font = zoomedOutNameFont;
            } else if (zu.scaleX > 1.0) {
                font = zoomedInNameFont;
            } else {
                font = nameFont;
            }

            Point p1 = new Point(x + 2, 8 + Y_AXIS_INITIAL_OFFSET);

            if (useVectorZoom) {
                p1 = zu.getScreenCoordinates(p1);
            }

            Color backColor = NmsLookandFeel.NODE_NAME_BACKGROUND;
            Color foreColor = NmsLookandFeel.NODE_NAME_FOREGROUND;

            if (scale == 0) {
                scaleString = "" + scale + unit.toString();
            } else {
                scaleString = "" + scale;
                Graphics2D g2 = (Graphics2D) g;
                g2.setColor(backColor);
                g2.setColor(foreColor);
                g2.setFont(font);
                g2.drawString(scaleString, p1.x, p1.y);
            }
            scale += hSpacing;
        }
    }

    /**
     * Writes the row labels at the left edge, 8 pixels below each horizontal line. The first label
     * carries the unit and later rows count up by vSpacing (0 plus unit, then 5, 10, ... for
     * spacing 5).
     */
    public void drawHorizontalScaleText(Graphics g, int baseHeight, int vSpacing, int vPixelSpacing, PowerCoverageConfig.GridUnit unit, boolean gridScalingOn) {
        String scaleString;
        int scale = 0;
        int yMax = baseHeight;
        for (int y = Y_AXIS_INITIAL_OFFSET; y < baseHeight; y = y + vPixelSpacing) {

            if (scale == 0) {
                scaleString = "" + scale + unit.toString();
            } else {
                scaleString = "" + scale;
            }

            Font font;
            if (zu.scaleX < 0.8) {
                font = zoomedOutNameFont;
            } else if (zu.scaleX > 1.0) {
                font = zoomedInNameFont;
            } else {
                font = nameFont;
            }

            Point p1 = new Point(2, y + 8);

            if (useVectorZoom) {
                p1 = zu.getScreenCoordinates(p1);
            }

            Color backColor = NmsLookandFeel.NODE_NAME_BACKGROUND;
            Color foreColor = NmsLookandFeel.NODE_NAME_FOREGROUND;

            Graphics2D g2 = (Graphics2D) g;
            g2.setColor(backColor);
            g2.setColor(foreColor);
            g2.setFont(font);
            g2.drawString(scaleString, p1.x, p1.y);
            scale += vSpacing;

        }
    }

    /**
     * Draws dashed vertical lines at x = 5, 5 + hPixelSpacing, ... across the full canvas height;
     * under vector zoom both end points are converted to screen coordinates.
     */
    public void drawVericalScaleLine(Graphics g, int width, int height, int vPixelSpacing, int hPixelSpacing, boolean gridScalingOn) {

        int xMax = width;
        int yMax = height;
        System.out.println("xMax = " + xMax);
        System.out.println("yMax = " + yMax);
        System.out.println("vSpacing = " + vPixelSpacing);
        System.out.println("hSpacing = " + hPixelSpacing);
        for (int x = X_AXIS_INITIAL_OFFSET; x < width; x = x + hPixelSpacing) {
            System.out.println("HDim in loop= " + powerCoverageConfig.getHorizontalDimension());
            Point p1 = new Point(x, 0);
            Point p2 = new Point(x, yMax);
            if (useVectorZoom) {
                p1 = zu.getScreenCoordinates(p1);
                p2 = zu.getScreenCoordinates(p2);
            }
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setStroke(gridScaleStroke);
            g2d.setColor(radioStrokeColor);
            g2d.drawLine(p1.x, p1.y, p2.x, p2.y);
        }
    }

    /**
     * Horizontal counterpart: dashed lines at y = 5, 5 + vPixelSpacing, ... spanning the full
     * canvas width.
     */
    public void drawHorizontalScaleLine(Graphics g, int width, int height, int vPixelSpacing, int hPixelSpacing, boolean gridScalingOn) {
        int xMax = width;
        int yMax = height;
        System.out.println("xMax = " + xMax);
        System.out.println("yMax = " + yMax);
        System.out.println("vSpacing = " + vPixelSpacing);
        System.out.println("hSpacing = " + hPixelSpacing);
        for (int y = Y_AXIS_INITIAL_OFFSET; y < height; y = y + vPixelSpacing) {
            System.out.println("HDim in loop= " + powerCoverageConfig.getHorizontalDimension());
            Point p1 = new Point(0, y);
            Point p2 = new Point(xMax, y);
            if (useVectorZoom) {
                p1 = zu.getScreenCoordinates(p1);
                p2 = zu.getScreenCoordinates(p2);
            }
            Graphics2D g2d = (Graphics2D) g;
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setStroke(gridScaleStroke);
            g2d.setColor(radioStrokeColor);
            g2d.drawLine(p1.x, p1.y, p2.x, p2.y);
        }
    }

    /**
     * Draws link lines between APs of one island, using the CGD adjacency matrix, whose rows and
     * columns follow the order of the sphere list. The counter i is each sphere's position in that
     * list, so it is advanced for skipped spheres too; otherwise the rows would misalign.
     */
    public void drawSingleIslandEdges(Graphics g, int islandId, boolean outline) {
            ApCGDResult apCGDResult = powerCoverageConfig.getApCGDResult();
            if (apCGDResult != null) {
                byte[][] adjacencyMatrix = apCGDResult.getAdjacencyMatrix();
                ArrayList<ApCoverageInfo> infoArray = new ArrayList<ApCoverageInfo>(getAllCoverageInfo().values());
                ArrayList<ApSphereInfo> apSphereInfoArry = apCGDResult.getApSphereInfoList();
                Debug.D0_GUI("CoverageGraphPanel : ApShereInfoArry = " + apSphereInfoArry);
                int i = 0;
                for (ApSphereInfo apSphereInfo : apSphereInfoArry) {
                    if (apSphereInfo.getIslandId() != islandId) {
                        i++;
                        continue;
                    }
                    int apSerial = apSphereInfo.getApSerialNo();

                    Point p1 = null;
                    Point p2 = null;
                    // Linear search of the config map for this AP's canvas location; if no entry
                    // matches, p1 stays null and no lines are drawn for this row.
                    for (int k = 0; k < infoArray.size(); k++) {
                        ApCoverageInfo apCoverageInfo = infoArray.get(k);
                        if (apCoverageInfo.getApSerialNumber() == apSerial) {
                            p1 = apCoverageInfo.getLocation2D();
                            break;
                        }
                    }


                    for (int j = 0; j < apSphereInfoArry.size(); j++) {
                        // The bounds checks skip cells beyond a matrix that is smaller than the
                        // sphere list instead of throwing.
                        if (i < adjacencyMatrix.length && j < adjacencyMatrix[i].length && adjacencyMatrix[i][j] == 1) {
                            try {
                                int serialNo = apSphereInfoArry.get(j).getApSerialNo();
                                Color edgeColor = defaultEdgeColor;
                                BasicStroke edgeStroke = null;

                                int xOffset = 0;
                                int yOffset = 0;

                                for (int k = 0; k < infoArray.size(); k++) {
                                    ApCoverageInfo apCoverageInfo = infoArray.get(k);
                                    if (apCoverageInfo.getApSerialNumber() == serialNo) {
                                        p2 = apCoverageInfo.getLocation2D();
                                        break;
                                    }
                                }

                                edgeStroke = islandStroke;
                                edgeColor = islandStrokeColor;
                                yOffset = 6;

                                xOffset = 6;

                                if (p1 != null && p2 != null) {

                                    Point scaledp1;
                                    Point scaledp2;
                                    if (useVectorZoom) {
                                        scaledp1 = zu.getScreenCoordinates(p1);
                                        scaledp2 = zu.getScreenCoordinates(p2);
                                    } else {
                                        scaledp1 = p1;
                                        scaledp2 = p2;
                                    }
                                    Graphics2D g2d
                                            = (Graphics2D) g;

                                    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                            RenderingHints.VALUE_ANTIALIAS_ON);

                                    Image img = getImageForStandAloneApNode(serialNo, false);

                                    int width = img.getWidth(null);
                                    int height = img.getHeight(null);
                                    if (useVectorZoom) {
                                        width = (int) (width * zu.scaleX);
                                        height = (int) (height * zu.scaleY);
                                    }

                                    g2d.setStroke(edgeStroke);
                                    g2d.setColor(edgeColor);
                                    ApNode apNode1 = ApNodeCollection.getInstance(0).getApNode(apSerial);
                                    ApNode apNode2 = ApNodeCollection.getInstance(0).getApNode(serialNo);

                                    // Lines join the AP location points, which are the
                                    // bottom-right corners of the icons.
                                    g2d.drawLine(scaledp1.x, scaledp1.y, scaledp2.x, scaledp2.y);
                                }
                            } catch (Exception e) {
                                Debug.error(e);
                            } finally {
                                // Always restores the solid default stroke, even after an
                                // exception, so later drawing is not dashed.
                                Graphics2D g2d
                                        = (Graphics2D) g;
                                g2d.setStroke(defaultStroke);
                            }
                        }
                    }

                    i++;
                }
            }
    }

    public void convertPointsToScale(ArrayList<Point> points) {

    }


    /**
     * An island id of -1 means the AP's own colour is used rather than an island colour.
     */
    public void drawSingleApCoverage(Graphics g, int apSerialNo, boolean outline) {
        drawSingleApCoverage(g, apSerialNo, outline, -1);
    }

    /**
     * Fills the AP's coverage shape from apResultsMap. It optionally marks debug points, smooths
     * the boundary, builds one closed GeneralPath, dashes its outline segment by segment when
     * requested, then fills it translucently.
     */
    public void drawSingleApCoverage(Graphics g, int apSerialNo, boolean outline, int islandId) {
        ArrayList<Point> originalCoveragePoints = apResultsMap.get(apSerialNo);
        if (originalCoveragePoints == null)
            return;
        //If the list has points, add the intermediate points for a smooth curve
        ApCoverageInfo aci = powerCoverageConfig.getApMap().get(apSerialNo);
        Point apNodeLocation = aci.getLocation2D();
        if (useVectorZoom) {
            apNodeLocation = zu.getScreenCoordinates(apNodeLocation);
        }
        // Screen-space AP centre, used as the centre of full-circle arcs.
        Point apPoint = new Point(apNodeLocation.x, apNodeLocation.y);
        Point curPoint = zu.getScreenCoordinates(originalCoveragePoints.get(0));
        Graphics2D g2 = (Graphics2D) g;

        ArrayList<Point> coveragePoints = new ArrayList<Point>();
        
        for (int i = 0; i < originalCoveragePoints.size(); i++) {
             // Labels show real-world coordinates: pixel times dimension divided by canvas size,
             // so x = 250 on a 1000-pixel canvas that is 50 units wide gives 12.5 units before
             // convertToPlatformUnits.
             if(showPoints && outline) {
                //Convert the pixels to real world measurements
                 float locationX = (float) (originalCoveragePoints.get(i).getX() * powerCoverageConfig.getHorizontalDimension() / getCanvasWidth());
                 float locationY = (float) (originalCoveragePoints.get(i).getY() * powerCoverageConfig.getVerticalDimension() / getCanvasHeight());

                drawPoint(g2, useVectorZoom ? zu.getScreenCoordinates(originalCoveragePoints.get(i)) : originalCoveragePoints.get(i),
                new Point(powerCoverageConfig.convertToPlatformUnits(locationX), powerCoverageConfig.convertToPlatformUnits(locationY)),
                Color.RED, i);
            }        }

        // Smoothing runs in canvas coordinates, and with vector zoom each point is converted to
        // screen coordinates only when drawn.
        getIntermediatePoints(originalCoveragePoints, aci.getLocation2D(), coveragePoints);

        int lastIndex = coveragePoints.size() - 1;

        for (int i = 0; i <= lastIndex; i++) {


            // Only even-numbered smoothed points are marked, halving the clutter.
            if(showAllPoints && outline && i%2 == 0) {
                //Convert the pixels to real world measurements
                 float locationX = (float) (coveragePoints.get(i).getX() * powerCoverageConfig.getHorizontalDimension() / getCanvasWidth());
                 float locationY = (float) (coveragePoints.get(i).getY() * powerCoverageConfig.getVerticalDimension() / getCanvasHeight());

            drawPoint(g2, useVectorZoom ? zu.getScreenCoordinates(coveragePoints.get(i)) : coveragePoints.get(i),
                new Point(powerCoverageConfig.convertToPlatformUnits(locationX), powerCoverageConfig.convertToPlatformUnits(locationY)),
                Color.RED, i);
            }            
        }


        //Finally, draw the coverage points.
        GeneralPath cloud = new GeneralPath();

        // Each point joins the next, and the last joins the first, so the path closes. When a
        // point equals its successor, as with a one-point boundary, a full circle around the AP
        // through that point is appended instead, giving a round shape.
        for (int i = 0; i <= lastIndex; i++) {
            curPoint = useVectorZoom ? zu.getScreenCoordinates(coveragePoints.get(i)) : coveragePoints.get(i);
            if (i == 0) {
                cloud.moveTo(curPoint.x, curPoint.y);
            }
            Point nextPoint;
            if (i == lastIndex) {
                nextPoint = useVectorZoom ? zu.getScreenCoordinates(coveragePoints.get(0)) : coveragePoints.get(0);
            } else {
                nextPoint = useVectorZoom ? zu.getScreenCoordinates(coveragePoints.get(i + 1)) : coveragePoints.get(i + 1);
            }

            Arc2D.Double arc = new Arc2D.Double();
            Line2D line = null;
            if (nextPoint.equals(curPoint)) {
                double radius = apPoint.distance(curPoint);

                arc.setArcByCenter(apPoint.x, apPoint.y, radius, 0.0f, 360.0f, Arc2D.OPEN);
                cloud.append(arc, true);
            } else {

                line = new Line2D.Float(curPoint, nextPoint);
                cloud.append(line, true);
            }


            // The dashed border is drawn at full opacity over each segment when outlined, or
            // whenever the island filter has islands listed.
            if (outline || (isShowIslandFilter() && powerCoverageConfig.getIslandList() != null && powerCoverageConfig.getIslandList().size() > 0)) {

                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
                g2.setPaint(Color.BLACK);
                float[] dash1 = {4.0f, 8.0f};
                BasicStroke dashed = new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 10.0f, dash1, 0.0f);
                g2.setStroke(dashed);
                if (line == null)
                    g2.draw(arc);
                else
                    g2.draw(line);
            }
        }

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Alpha is 0.25 normally and 0.45 for outlined shapes. Island mode with a real island id
        // uses the island colour at 0.15, so overlapping island shapes blend.
        float alpha = 0.25f;
        if (outline) {
            alpha = 0.45f;
        }
        Color c = apColorMap.get(apSerialNo);

        if (isShowIslandFilter() && powerCoverageConfig.getIslandList() != null && powerCoverageConfig.getIslandList().size() > 0 && islandId != -1) {
            c = apIslandColorMap.get(islandId);
            alpha = 0.15f;
        }

        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
        g2.setPaint(c);
        g2.setComposite(ac);
        g2.fill(cloud);

        // Resets stroke, colour and an opaque composite so icons and labels drawn afterwards are
        // not translucent.
        g2.setStroke(new BasicStroke());
        g2.setColor(NmsLookandFeel.BACKGROUND);
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
    }

    /**
     * Draws a raised 3-pixel frame around the icon, three inset rectangles inside it, and the
     * selected-state icon and label on top. For an icon at (168,118) sized 32x32 the frame covers
     * (165,115) to 38x38.
     */
    public void selectApNode(Graphics g, int apSerialNo) {
        int imageIndex = 0;
        Image img = getImageForStandAloneApNode(apSerialNo, true);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(new Color(160, 100, 100));
        int ringWidth = 3;
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        Point apNodeLocation = null;

        ApCoverageInfo aci = powerCoverageConfig.getApMap().get(apSerialNo);
        apNodeLocation = aci.getLocation2D();

        if (useVectorZoom) {
            apNodeLocation = zu.getScreenCoordinates(apNodeLocation);
            width = (int) (width * zu.scaleX);
            height = (int) (height * zu.scaleY);
        }
        int apX = apNodeLocation.x - width;
        int apY = apNodeLocation.y - height;
        int apW = width;
        int apH = height;
        g2d.fill3DRect(apX - ringWidth, apY - ringWidth, apW + 2 * ringWidth, apH + 2 * ringWidth, true);
        g2d.setColor(new Color(190, 130, 130));
        for (int i = 0; i < ringWidth; i++) {
            g2d.drawRect(apX + i, apY + i, apW - 2 * i, apH - 2 * i);
        }
        g2d.drawImage(img, apX, apY, apW, apH, this);
        this.drawName(g, apSerialNo, img, true);
    }

    /**
     * Draws the name label under the AP icon and an optional Tx power/RSSI line, then records
     * their combined rectangle as the AP's text hit region. When labels are hidden at zoom below
     * 0.5 the method returns early and the text region keeps its last position.
     */
    public void drawName(Graphics g, Integer apSerialNo, Image img, boolean selected) {
        if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
            return;
        }
        // The serial number, formatted via its IP form, is the fallback name; a known ApNode's
        // toString replaces it.
        String nodeName = RenratorUtil.ipToSerialString(RenratorIpAddress.getIpAddressString((int) apSerialNo));
        ApNode apNode = apNodeCollection != null ? apNodeCollection.getApNode(apSerialNo) : null;
        if (apNode != null) {
            nodeName = apNode.toString();
        }
        Font font;
        if (zu.scaleX < 0.8) {
            font = zoomedOutNameFont;
        } else if (zu.scaleX > 1.0) {
            font = zoomedInNameFont;
        } else {
            font = nameFont;
        }
        fontMetrics = getFontMetrics(font);

        if (nodeName == null) {
            nodeName = "<No Name Set>";
        }
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        Point apNodeLocation = null;
        ApCoverageInfo aci = powerCoverageConfig.getApMap().get(apSerialNo);
        apNodeLocation = aci.getLocation2D();
        if (useVectorZoom) {
            apNodeLocation = zu.getScreenCoordinates(apNodeLocation);
            width = (int) (width * zu.scaleX);
            height = (int) (height * zu.scaleY);
        }
        int apX = apNodeLocation.x - width;
        int apY = apNodeLocation.y - height;
        int apW = width;
        int apH = height;
        int textX = 0;
        // The box is centred under the icon, 3 pixels below it. With a 32x32 icon at (168,118) and
        // a 60-pixel name, w = 70 and the box starts at (149,153).
        int textY = apH+3;
        if(isShowModelNumbers())
            textY+=15;    

        textX += apX;
        textY += apY;

        Color backColor = selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND;
        Color foreColor = selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND : NmsLookandFeel.NODE_NAME_FOREGROUND;
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(backColor);
        int w = fontMetrics.stringWidth(nodeName) + 10;
        int h = (fontMetrics.getHeight()) + 5;
        textX = textX + (apW / 2) - (w / 2);

        g2.fill3DRect(textX, textY, w, h, true);
        g2.setColor(foreColor);
        g2.setFont(font);
        g2.drawString(nodeName, textX + 5, textY + h - 5);

        if (apNode != null && isShowModelNumbers()) {
            String modelName = apNode.getModelMiniString();
            int modelX = apX - 5;
            int modelY =  textY -16;
            int modelW = 0;
            int modelH = 0;

            fontMetrics = getFontMetrics(modelNoFont);
            modelW = fontMetrics.stringWidth(modelName) + 6;
            modelX = apX + (apW / 2) - (modelW / 2);
            modelH  = fontMetrics.getHeight();

            g2.setColor(Color.gray);
            g2.fill3DRect(modelX, modelY, modelW, modelH, true);

            g2.setColor(selected ? Color.yellow : Color.white);
            g2.setFont(modelNoFont);

            g2.drawString(modelName, modelX + 3, modelY + modelH - 3);
        }
        // The info line's size is measured whenever coverage info exists, even when showDetail is
        // off, so the text hit region always includes its height and width.
        int infoX = apX - 5;
        int infoY = textY + h;
        int infoW = 0;
        int infoH = 0;
        if (aci != null) {
            String info = "Tx Power: " + aci.getTransmitPower() + " dBm; RSSI: " + aci.getRssi() + " dBm";

            fontMetrics = getFontMetrics(modelNoFont);
            infoW = fontMetrics.stringWidth(info) + 6;
            infoX = apX + (apW / 2) - (infoW / 2);
            infoH  = fontMetrics.getHeight();

            if(showDetail) {
                g2.setColor(Color.gray);
                g2.fill3DRect(infoX, infoY, infoW, infoH, true);

                g2.setColor(selected ? Color.yellow : Color.white);
                g2.setFont(modelNoFont);

                g2.drawString(info, infoX + 3, infoY + infoH - 3);
            }
        }
        SelectableRegion area = nodeTextAreas.get(apSerialNo);
        // The hit region spans the name box and the info line: the leftmost x, the wider of the
        // two widths and both heights added.
        int selectX = Math.min(infoX, textX);
        int selectY = textY;

        int selectW = Math.max(w, infoW);
        int selectH =  h+infoH;

        if (area == null) {
            area = new SelectableRegion();
                area.init(this, selectX, selectY, selectW, selectH);
            try {
                nodeTextAreas.put(apSerialNo, area);
            } catch (Exception e) {
                Debug.print("NetworkGraphPanel:Error adding textArea to AP Serial No " + apSerialNo);
                Debug.error(e);
            }
        } else {
            area.X = selectX;
            area.Y = selectY;
            area.W = selectW;
            area.H = selectH;
        }
    }

    /**
     * Keeps the single selectedIndex, separate from the multi-selection set, and publishes the
     * matching ApNode, or null, to InfoManager.
     */
    public void setSelectedIndex(int newIndex, boolean fromExternalSource) {
        if (newIndex == -1) {
            selectedIndex = -1;
            InfoManager.getInstance().setSelectedApNode(null);
        } else {
            selectedIndex = newIndex;
            ApNode selectedApNode = apNodeCollection != null ? apNodeCollection.getApNode(newIndex) : null;
            InfoManager.getInstance().setSelectedApNode(selectedApNode);
        }
        repaint();
    }

    /**
     * Returns a new map each call, but its values are the config's own ApCoverageInfo objects, so
     * observers share them with the panel.
     */
    public HashMap<Integer, ApCoverageInfo> getSelectedCoverageInfo() {
        HashMap<Integer, ApCoverageInfo> selectedCoverageInfo= new HashMap<Integer, ApCoverageInfo>();
        for (int apIndex : selectedIndices) {
            selectedCoverageInfo.put(apIndex, powerCoverageConfig.getApMap().get(apIndex));
        }
        return selectedCoverageInfo;
    }

    /**
     * Returns the config's live map, not a copy.
     */
    public HashMap<Integer, ApCoverageInfo> getAllCoverageInfo() {
        return powerCoverageConfig.getApMap();
    }

    /**
     * Ctrl-click behaviour: toggles the AP under the pointer. Clicking empty space leaves the
     * selection unchanged but still notifies observers.
     */
    public void selectAdditionalAp(MouseEvent e) {
        int apIndex= getIndexOfApNodeAtMouseLocation(e);
        if (apIndex != -1) {
            if (selectedIndices.contains(apIndex)) {
                selectedIndices.remove(apIndex);
            } else {
                selectedIndices.add(apIndex);
            }
        }

        observableApInfo.setChanged();
        observableApInfo.notifyObservers(getSelectedCoverageInfo());
        repaint();
    }

    /**
     * Replaces the selection with the AP under the pointer, so a click on empty space clears it.
     */
    public void selectSingleAp(MouseEvent e) {
        selectedIndices.clear();
        int apIndex= getIndexOfApNodeAtMouseLocation(e);
        if (apIndex != -1) {
            selectedIndices.add(apIndex);
        }
        observableApInfo.setChanged();
        observableApInfo.notifyObservers(getSelectedCoverageInfo());
        repaint();
    }

    public void selectAllAps() {
        selectedIndices.clear();
        for (int serialNo : powerCoverageConfig.getApMap().keySet()) {
            selectedIndices.add(serialNo);
        }
        observableApInfo.setChanged();
        observableApInfo.notifyObservers(getSelectedCoverageInfo());
        repaint();
    }

    /**
     * Same as selectAdditionalAp without notifying observers; used while the config is locked.
     */
    public void selectAdditionalApResult(MouseEvent e) {
        int apIndex= getIndexOfApNodeAtMouseLocation(e);
        if (apIndex != -1) {
            if (selectedIndices.contains(apIndex)) {
                selectedIndices.remove(apIndex);
            } else {
                selectedIndices.add(apIndex);
            }
        }

        repaint();
    }

    /**
     * Same as selectSingleAp without notifying observers.
     */
    public void selectSingleApResult(MouseEvent e) {
        selectedIndices.clear();
        int apIndex= getIndexOfApNodeAtMouseLocation(e);
        if (apIndex != -1) {
            selectedIndices.add(apIndex);
        }
        repaint();
    }

    public void selectAllApResults() {
        selectedIndices.clear();
        for (int serialNo : powerCoverageConfig.getApMap().keySet()) {
            selectedIndices.add(serialNo);
        }
        repaint();
    }

    /**
     * Hit-tests the regions recorded during the last paint, in screen coordinates. Icons are tried
     * before labels, so an icon wins over an overlapping label; returns the serial number or -1.
     * Among overlapping icons, map iteration order decides.
     */
    public int getIndexOfApNodeAtMouseLocation(MouseEvent e) {
        int ret = -1;
        Point p = new Point(e.getX(), e.getY());

        for (int serialNo : powerCoverageConfig.getApMap().keySet()) {
            SelectableRegion area = nodeAreas.get(serialNo);
            if (area != null && area.inside(p.x, p.y)) {
                return serialNo;
            }
        }
        for (int serialNo : powerCoverageConfig.getApMap().keySet()) {
            SelectableRegion area = nodeTextAreas.get(serialNo);
            if (area != null && area.inside(p.x, p.y)) {
                return serialNo;
            }
        }
        return ret;
    }

    public void mouseClicked(MouseEvent e) {
        maybeShowPopup(e);
    }

    /**
     * In region-selection mode, records the first corner of the zoom rectangle. Otherwise, a press
     * on empty canvas starts panning, and a press on an AP selects it and may start a drag.
     */
    public void mousePressed(MouseEvent e) {
        requestFocusInWindow();
        if (regionSelectionMode) {
            int x = e.getX();
            int y = e.getY();
            x1 = x;
            y1 = y;
            mouseUpExpected = true;
        } else {
            if (!isHotSpot(e)) {
                isPanning = true;
                Point p = e.getPoint();
                panningRef = p;
                this.setCursor(moveCursor);
            } else if (!isConfigLocked) {
                int apIndex= getIndexOfApNodeAtMouseLocation(e);

                // Ctrl toggles; a plain press on an unselected AP selects only it. A drag starts
                // only if the AP is selected afterwards, so a Ctrl-press that deselects does not
                // start one.
                if (e.isControlDown() || !selectedIndices.contains(apIndex)) {
                    if (e.isControlDown()) {
                        selectAdditionalAp(e);
                    } else {
                        selectSingleAp(e);
                    }
                    if (selectedIndices.contains(apIndex)) {
                        Point p = e.getPoint();
                        draggingRef = zu.getBuffCoordinates(p);
                        isDragging = true;
                    }

                } else {
                    // A plain press on an already-selected AP keeps the whole selection and drags
                    // it as a group.
                    Point p = e.getPoint();
                    draggingRef = zu.getBuffCoordinates(p);
                    isDragging = true;
                }

            }
            else {
                if (e.isControlDown()) {
                    selectAdditionalApResult(e);
                }else {
                    selectSingleApResult(e);
                }
            }
        }
        maybeShowPopup(e);
    }

    /**
     * Ends a region zoom, pan or drag. A release that ends no drag reselects just the AP under the
     * pointer unless Ctrl is held, so clicking one AP of a group without moving collapses the
     * selection to it.
     */
    public void mouseReleased(MouseEvent e) {
        if (regionSelectionMode) {
            if (mouseUpExpected == false) {
                return;
            }
            // Uses the last rubber-band corner, not the release point, so the zoom region keeps
            // the aspect ratio enforced during the drag. Press (300,200) with last corner (100,80)
            // yields the region (100,80)-(300,200) after swapping.
            x2 = lastx2;
            y2 = lasty2;
            int tempx1 = x1;
            int tempy1 = y1;
            int tempx2 = x2;
            int tempy2 = y2;
            if (tempx1 > tempx2) {
                int t = tempx1;
                tempx1 = tempx2;
                tempx2 = t;
            }
            if (tempy1 > tempy2) {
                int t = tempy1;
                tempy1 = tempy2;
                tempy2 = t;
            }

            zu.setNewBufferRegion(tempx1, tempy1, tempx2, tempy2, new Dimension(getWidth(), getHeight()));
            repaint();
            // newTransaction tells the next rubber-band drag not to erase a rectangle that is no
            // longer on screen.
            newTransaction = true;
            regionSelectionMode = false;
            return;
        }
        if (isPanning) {
            isPanning = false;
            this.setCursor(defaultCursor);
        }
        if (isDragging) {
            isDragging = false;
        } else {
            if (!isConfigLocked) {
                requestFocusInWindow();
                if (!e.isControlDown()) {
                    selectSingleAp(e);
                }
            } else {
                requestFocusInWindow();
                if (!e.isControlDown()) {
                    selectSingleApResult(e);
                }
            }
        }
        maybeShowPopup(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
        mouseDragCount++;
        if (mouseDragCount != 3) {
            //Only every third drag event is processed
            return;
        } else {
            //If you have received the third drag event reset counter
            //and continue processing
            mouseDragCount = 0;
        }
        // The rubber band is forced to the panel's aspect ratio, and the axis that moved more
        // since the last corner leads. On an 800x600 panel (ratio 0.75), a 200-pixel horizontal
        // sweep gives a height of 150.
        if (regionSelectionMode) {
            int x = e.getX();
            int y = e.getY();
            int w = x - x1;
            int h = y - y1;
            double aspectRatio = (double) getHeight() / (double) getWidth();
            if ((x - lastx2) > (y - lasty2)) {
                h = (int) (aspectRatio * w);
            } else {
                w = (int) (h / aspectRatio);
            }
            x = x1 + w;
            y = y1 + h;
            if (screenGc == null) {
                screenGc = getGraphics();
            }
            // The previous rectangle is drawn again to remove it before the new one is drawn; the
            // first step of a new selection skips that.
            if (newTransaction == true) {
                newTransaction = false;
            } else {
                //Remove the previous half box
                drawRect(x1, y1, lastx2, lasty2);
            }
            //Draw the new half box
            lastx2 = x;
            lasty2 = y;
            drawRect(x1, y1, lastx2, lasty2);
        } else if (isPanning && panningRef != null) {
            // Pans by the movement since the previous processed event and then moves the
            // reference, so panning is incremental.
            Point p = e.getPoint();
            zu.moveTo(new Point(panningRef.x - p.x, panningRef.y - p.y), getSize());
            panningRef = p;
            repaint();
        } else if (isDragging) {
            // Moves every selected AP by the pointer's movement in buffer coordinates and clamps
            // each to the canvas. An AP at (10,50) moved by (-30,20) ends at (0,70).
            Point p = e.getPoint();
            p = zu.getBuffCoordinates(p);
            //Adjust the location of the selected AP.
            for (int apIndex : selectedIndices) {
                ApCoverageInfo aci = powerCoverageConfig.getApMap().get(apIndex);
                if (aci != null) {
                    Point originalLocation = aci.getLocation2D();
                    Point newLocation = new Point(originalLocation.x + p.x - draggingRef.x, originalLocation.y + p.y - draggingRef.y);
                    if (newLocation.x < 0) {
                        newLocation.x = 0;
                    }
                    if (newLocation.y < 0) {
                        newLocation.y = 0;
                    }
                    if (newLocation.x > canvasWidth) {
                        newLocation.x = canvasWidth;
                    }
                    if (newLocation.y > canvasHeight) {
                        newLocation.y = canvasHeight;
                    }

                    // Updates the canvas location, the hit region and the config's 3D location,
                    // and marks the AP and the panel as needing a new measurement.
                    aci.setLocation2D(newLocation);
                    nodeAreas.get(apIndex).setLocation(newLocation);
                    Point3D point = new Point3D(newLocation.x, newLocation.y);
                    powerCoverageConfig.getApMap().get(apIndex).setLocation(point);
                    aci.setNewMeasureFlag(true);
                    setMeasurementFlag(true);

                }
            }
            // Coverage shapes no longer match the new positions, so they are hidden until new
            // results arrive.
            setIsShowResults(false);
            draggingRef = p;
            repaint();

            // Observers are told about moves only when exactly one AP is being dragged.
            if (selectedIndices.size() == 1) {
                observableApInfo.setChanged();
                observableApInfo.notifyObservers(getSelectedCoverageInfo());
            }
        }
    }

    /**
     * Shows the count of associated CPEs for an up AP that has any. Hovering an AP with none
     * leaves the previous tooltip; empty space clears it.
     */
    private void setToolTip(MouseEvent e) {
        int newIndex = getIndexOfApNodeAtMouseLocation(e);
        if (newIndex != -1 && apNodeCollection != null && apNodeCollection.getApNode(newIndex) != null) {
            ApNode selectedApNode = apNodeCollection.getApNode(newIndex);
            if (selectedApNode != null && selectedApNode.isApNodeUp()
                    && selectedApNode.getApSysConfig().getFtApCpeList().size() != 0) {
                this.setToolTipText("" + selectedApNode.getApSysConfig().getFtApCpeList().size() + "CPE(s) associated");
            }
        } else {
            this.setToolTipText("");
        }
    }


    public boolean isHotSpot(MouseEvent e) {
        if (getIndexOfApNodeAtMouseLocation(e) != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * With a single selectedIndex and dragging enabled, enters drag mode and uses the Robot to put
     * the system pointer on the AP. The target is the panel's screen origin plus the ApNode's own
     * location, converted to screen coordinates under vector zoom. If the AP or its location is
     * unknown, the pointer is not moved.
     */
    public void setDraggingEnabled(boolean draggingEnabled) {
        this.draggingEnabled = draggingEnabled;
        if (selectedIndex != -1 && draggingEnabled) {
            isDragging = true;
            this.setCursor(moveCursor);
            if (robot != null) {
                Point location = getLocationOnScreen();
                ApNode apNode = apNodeCollection != null ? apNodeCollection.getApNode(selectedIndex) : null;
                Point p = null;
                if (apNode != null) {
                    p = apNode.getLocation();
                }
                if (p == null)
                    return;
                if (useVectorZoom) {
                    p = zu.getScreenCoordinates(p);
                }
                int x = location.x + p.x;
                int y = location.y + p.y;
                NmsClientLogManager.getLogger().info("x=" + x + " , y=" + y + " Panel location = " + location.x + "," + location.y);
                robot.mouseMove(x, y);
            }
        }
    }


    public void printLocations() {
    }

    public void keyTyped(KeyEvent keyEvent) {
    }

    public void keyReleased(KeyEvent keyEvent) {
    }

    /**
     * Every key press ends in a repaint, so the display toggles take effect at once.
     */
    public void keyPressed(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        String keyText = KeyEvent.getKeyText(keyCode);

        // Ctrl+A selects every AP, notifying observers only when the config is unlocked.
        if (keyText.equalsIgnoreCase("A")) {
            if (keyEvent.isControlDown()) {
                if (!isConfigLocked) {
                    selectAllAps();
                } else {
                    selectAllApResults();
                }
            }
        } else if (keyEvent.getKeyChar() == '+') {
            if ((currentDisabledMask & 0x4) == 0) {
            }
        } else if (keyEvent.getKeyChar() == '-') {
            if ((currentDisabledMask & 0x8) == 0) {
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
            if ((currentDisabledMask & 0x40) == 0) {
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
            if ((currentDisabledMask & 0x80) == 0) {
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
            if ((currentDisabledMask & 0x10) == 0) {
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
            if ((currentDisabledMask & 0x20) == 0) {
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_HOME) {
            if ((currentDisabledMask & 0x100) == 0) {
            }
        }
        else if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
            // Deletion needs Ctrl+Delete with exactly one AP selected; a plain Delete does
            // nothing.
            boolean force = keyEvent.isControlDown();
            if (force  && selectedIndices.size() == 1 )  {
                for (int apIndex : selectedIndices) {
                    try {
                        ControllerNode ctrlNode = RenratorNMS.getRemoteControllerNodeCollection(ctrlId).getControllerNode(cUniqueId);
                        Integer groupId = ctrlNode.getControllerSysConfig().getCgdInfo().getApGroupIdMap().get(apIndex);
                        if (groupId != null) {
                            ApCGDResult apCGDResult = ctrlNode.getControllerSysConfig().getCgdInfo().getApCGDResult(groupId);
                            // A grouped AP is deleted only when its group has more than two
                            // spheres, so at least two remain: a group of three may shrink, a
                            // group of two is refused.
                            if (apCGDResult!= null && apCGDResult.getApSphereInfoList().size() > 2) {
                                    ControllerResult result = NmsRmiUtil.getRmiRemoteObject().deleteApFromCGDResults(RenratorUtil.getClientId(), ctrlId, cUniqueId, groupId, apIndex);
                                // On success the controller config returned by the server is
                                // applied. The AP is removed from the selection, the config map
                                // and the TPC view list, then the island result and coverage are
                                // reloaded from that config.
                                if (result.getReturnStatus()) {
                                    selectedIndices.remove(apIndex);
                                    ControllerSysConfig ctrlsc = (ControllerSysConfig)result.getValue();
                                    ctrlNode.applyControllerSysConfig(ctrlsc);
                                    apCGDResult  =  ctrlsc.getCgdInfo().getApCGDResult(groupId);
                                    ArrayList<ApSphereInfo> coverageInfo = apCGDResult.getApSphereInfoList();
                                    powerCoverageConfig.getApMap().remove(Integer.valueOf(apIndex));
                                    this.setApCGDResult(apCGDResult);
                                    setCoverageResults(coverageInfo);
                                    ApTpcView.getNewInstance(ctrlNode).getApSerialList().remove(Integer.valueOf(apIndex));
                                } else {
                                    SafeMessageDialog.showMessageDialog(this, "Could not delete AP. The server returned an error code." + (result != null ? result.getReturnMessage() : ""), "Could not delete AP",
                                            JOptionPane.OK_OPTION);

                                }
                            } else {
                                SafeMessageDialog.showMessageDialog(this, "Cannot delete the AP. Group should have a minimum of 2 AP's, you can delete the group instead. ", "Could not delete AP",
                                            JOptionPane.OK_OPTION);
                            }
                        } else {
                            // An AP outside any group is removed only locally, and the coverage
                            // panel's save flag is cleared.
                            ApPowerCoveragePanel apPowerCoveragePanel = ApTpcView.getNewInstance(ctrlNode).getCurrentCoveragePanel();
                            if (apPowerCoveragePanel != null)
                                apPowerCoveragePanel.setSaveFlag(false);
                            selectedIndices.remove(apIndex);
                            powerCoverageConfig.getApMap().remove(Integer.valueOf(apIndex));
                            ApTpcView.getNewInstance(ctrlNode).getApSerialList().remove(Integer.valueOf(apIndex));
                        }
                    } catch(Exception e) {
                        //do nothing
                    }
                }
            }
        } else if (keyEvent.isControlDown()) {
            if(keyEvent.getKeyCode() == KeyEvent.VK_D || keyEvent.getKeyChar() == 'd' || keyEvent.getKeyChar() == 'D') {
                showPoints = !showPoints;
            }
            if(keyEvent.getKeyCode() == KeyEvent.VK_S || keyEvent.getKeyChar() == 's' || keyEvent.getKeyChar() == 'S') {
                showAllPoints = !showAllPoints;
            }
            if(keyEvent.getKeyCode() == KeyEvent.VK_H || keyEvent.getKeyChar() == 'h' || keyEvent.getKeyChar() == 'H') {
                showDetail = !showDetail;
            }
        }
        repaint();

    }

        /**
         * Needs the current mesh pane's read-write lock. Only APs that are down are sent to the
         * server for deletion; a failed or thrown call shows the server's message when there is
         * one, and an up AP is left alone.
         */
        public void deleteApNode(StandaloneApInfo nai) {
        if (!NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock()) {
            return;
        }
        if (!nai.isIsApUp()) {
            NmsResult deleteResult = null;
            try {
                deleteResult = NmsRmiUtil.getRmiRemoteObject().deleteDownApNode(currentMeshId, RenratorUtil.getClientId(), nai);
            } catch (Exception e) {
                //Do nothing
            }
            if (deleteResult == null || !deleteResult.getReturnStatus()) {
                SafeMessageDialog.showMessageDialog(this, "Could not delete " + nai.getApSerialNo() + ". The server returned an error code." + (deleteResult != null ? deleteResult.getReturnMessage() : ""), "Could not delete " + nai.getApSerialNo(),
                        JOptionPane.OK_OPTION);

            }
        }

    }

    /**
     * Removes the node from the AP collection by its serial string and drops its hit areas through
     * GraphPanel.
     */
    public synchronized void deleteApNode(int serialNumber) {
        apNodeCollection.deleteNode("" + serialNumber);
        super.deleteApAreas(serialNumber);
    }

    public void setMeshwideConfigEnabled(boolean flag) {
    }


    /**
     * Applies new values to every selected AP. A changed location replaces both the pixel and the
     * metre location and marks a new measurement; power and RSSI are always overwritten.
     */
    public boolean setApCoverageInfo(int power, int rssi, Point location, Point3D locationMtrs) {
        for (int apIndex : selectedIndices) {
            ApCoverageInfo aci = powerCoverageConfig.getApMap().get(apIndex);
            if (aci.getRssi() != rssi || aci.getTransmitPower() != power)
                aci.setNewMeasureFlag(aci.getNewMeasureFlag() | false);
            if (!aci.getLocation2D().equals(location)) {
                aci.setLocation2D(location);
                aci.setLocationMtrs(locationMtrs);
                aci.setNewMeasureFlag(true);
                setMeasurementFlag(true);
            }
            aci.setTransmitPower(power);
            aci.setRssi(rssi);
        }
        repaint();
        return true;
    }

    /**
     * Works only with exactly one AP selected and returns false otherwise; it sets location, power
     * and RSSI without marking a new measurement.
     */
    public boolean setApCoverageInfo(int power, int rssi, Point location) {
        if (selectedIndices.size() != 1) {
            return false;
        }
        for (int apIndex : selectedIndices) {
            ApCoverageInfo aci = powerCoverageConfig.getApMap().get(apIndex);
            aci.setLocation2D(location);
            aci.setTransmitPower(power);
            aci.setRssi(rssi);

        }
        repaint();
        return true;
    }

    public boolean setApCoverageInfo(int power, int rssi) {
        //Only applies when more than one AP is selected
        if (selectedIndices.size() < 2) {
            return false;
        }

        for (int apIndex : selectedIndices) {
            ApCoverageInfo aci = powerCoverageConfig.getApMap().get(apIndex);
            aci.setTransmitPower(power);
            aci.setRssi(rssi);
        }
        repaint();
        return true;
    }

    /**
     * A null file selects the default image, and a missing file changes nothing. The image is
     * shown whenever it is read, but its path is stored in the config only if
     * ImageCollectionManager accepts it. ImageIO.read returns null for a format it cannot decode,
     * and then redrawAllAreas draws no background.
     */
    public void setBackgroundImage(File backgroundImageFile) {
        if (backgroundImageFile != null) {
            if (backgroundImageFile.exists()) {
                try {
                    Image bgImage = ImageIO.read(backgroundImageFile);
                    boolean backgroundSet = ImageCollectionManager.setAsBackgroundImage(bgImage);
                    if (backgroundSet) {
                        backgroundFileName = backgroundImageFile.getAbsolutePath();
                        powerCoverageConfig.setBackgroundImage(backgroundFileName);
                    }
                    baseImage = bgImage;
                    repaint();
                } catch (IOException ioe) {
                    Debug.print("Image " + backgroundImageFile + " could not be read.");
                }
            }
        } else {
           defaultBackgroundImage();
        }
    }

    /**
     * Replaces the config reference only; it does not repaint or rebuild the coverage maps.
     */
    public void setCoverageConfig(PowerCoverageConfig cfg) {
        this.powerCoverageConfig = cfg;

    }

    /**
     * backgroundFileName stays null until setBackgroundImage accepts an image, and that value is
     * written into the config too.
     */
    public PowerCoverageConfig getCoverageConfig() {
        powerCoverageConfig.setBackgroundImage(backgroundFileName);
        return powerCoverageConfig;

    }

    //Get island information from apCGDResult

    public void setApCGDResult(ApCGDResult apCgdResult) {
        // Stores the new CGD result and gives each island id a fresh random colour. Several
        // spheres share one island, so the last sphere of each island decides its colour.
        apIslandColorMap.clear();
        if(powerCoverageConfig != null) {
            Random r = new Random();

            powerCoverageConfig.setApCGDResult(apCgdResult);
            if(powerCoverageConfig.getApCGDResult() != null) {
                ArrayList<ApSphereInfo> apSphereInfoArry = powerCoverageConfig.getApCGDResult().getApSphereInfoList();
                for (ApSphereInfo apSphereInfo:apSphereInfoArry) {
                    Color c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
                    apIslandColorMap.put(apSphereInfo.getIslandId(), c);
                }
            }
        }

        
    }

    /**
     * Rebuilds apResultsMap and apColorMap. A null list is answered with four boundary points per
     * AP derived from its transmit power and a generated CGD result; otherwise the server's sphere
     * results are converted to canvas pixels. Either way, results are shown again afterwards.
     */
    public void setCoverageResults(ArrayList<ApSphereInfo> apSphereInfoArray) {
        apResultsMap.clear();
        apColorMap.clear();
        if (apSphereInfoArray == null) {
            Random r = new Random();
            ApCGDResult apCGDResult = new ApCGDResult();
            ArrayList<ApSphereInfo> apSphereInfoList = new ArrayList<ApSphereInfo>();
            powerCoverageConfig.setApSphereInfoList(apSphereInfoList);
            ApSphereInfo sphereInfo = null;
            int index = 0;


            for (int apSerialNo : powerCoverageConfig.getApMap().keySet()) {
                ApCoverageInfo aci = powerCoverageConfig.getApMap().get(apSerialNo);
                Point apNodeLocation = aci.getLocation2D();
                int txPower = aci.getTransmitPower() ;
                ArrayList<Point> computedPoints = new ArrayList<Point>();
                // Offsets scale with power: at txPower 20 and location (x,y) the points are
                // (x+110,y-110), (x+10,y-120), (x-10,y-110) and (x+10,y+110).
                computedPoints.add(new Point(apNodeLocation.x + (55 * txPower / 10), apNodeLocation.y - (55 * txPower / 10)));
                computedPoints.add(new Point(apNodeLocation.x + (5 * txPower / 10), apNodeLocation.y - (60 * txPower / 10)));
                computedPoints.add(new Point(apNodeLocation.x - (5 * txPower / 10), apNodeLocation.y - (55 * txPower / 10)));
                computedPoints.add(new Point(apNodeLocation.x + (5 * txPower / 10), apNodeLocation.y + (55 * txPower / 10)));
                apResultsMap.put(apSerialNo, computedPoints);
                Color c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
                apColorMap.put(apSerialNo, c);
                sphereInfo = new ApSphereInfo(apSerialNo);
                // The first AP gets island 0 and status code -3; all others get island 1.
                if (index == 0)  {
                    sphereInfo.setIslandId(0);
                    sphereInfo.setStatusCode(-3);
                } else {
                    sphereInfo.setIslandId(1);
                }

                apSphereInfoList.add(index, sphereInfo);
                index++;
            }

            apCGDResult.setApSphereInfoLists(apSphereInfoList);


        byte[][]  adjMatrix = new byte[][]   {
                { 0, 0, 0 }, {0,1,1} };

        apCGDResult .setAdjacencyMatrix(adjMatrix);
        powerCoverageConfig.setApCGDResult(apCGDResult);
        apIslandColorMap.clear();
        if(powerCoverageConfig != null) {
            Random r1 = new Random();
            ArrayList<ApSphereInfo> apSphereInfoArry = apCGDResult.getApSphereInfoList();
            for (ApSphereInfo apSphereInfo:apSphereInfoArry) {
                Color c = new Color(r1.nextInt(256), r1.nextInt(256), r1.nextInt(256));
                apIslandColorMap.put(apSphereInfo.getIslandId(), c);
            }
        }

        } else {
            Random r = new Random();

            for (ApSphereInfo sphereInfo: apSphereInfoArray) {
                // Only spheres with status code 0 are plotted, and each such serial must already
                // be in the config map.
                if (sphereInfo.getStatusCode()==0) {
                    int apSerialNo = sphereInfo.getApSerialNo();
                    // Metres become scale units and then pixels: 12.5 units on a 50-unit-wide,
                    // 1000-pixel canvas gives x = 250.
                    int apLocX = Math.round(powerCoverageConfig.convertToScaleUnits(sphereInfo.getLocationMtrs().x) * getCanvasWidth() / powerCoverageConfig.getHorizontalDimension());
                    int apLocY = Math.round(powerCoverageConfig.convertToScaleUnits(sphereInfo.getLocationMtrs().y) * getCanvasHeight() / powerCoverageConfig.getVerticalDimension());
                    powerCoverageConfig.getApMap().get(apSerialNo).setLocation2D(new Point(apLocX, apLocY));
                    powerCoverageConfig.getApMap().get(apSerialNo).setNewMeasureFlag(false);
                    setMeasurementFlag(false);

                    ArrayList<Point> computedPoints = new ArrayList<Point>();
                    ArrayList<Point> computedPoints1 = new ArrayList<Point>();
                    ArrayList<Point3D> spherePoints = sphereInfo.getBoundaryPoints();
                    for (Point3D point3D:spherePoints) {
                        // Boundary points are rounded to whole scale units before scaling, so 12.4
                        // becomes 12 and then 240 pixels on that canvas.
                        computedPoints.add(new Point(Math.round(powerCoverageConfig.convertToScaleUnits(point3D.x)), Math.round(powerCoverageConfig.convertToScaleUnits(point3D.y))) );
                        computedPoints1.add(new Point(0,0));
                    }


                    for (int i = 0; i <= computedPoints.size()-1; i++ ) {
                        float locX = (float) (computedPoints.get(i).getX() * getCanvasWidth() / powerCoverageConfig.getHorizontalDimension());
                        float locY = (float) (computedPoints.get(i).getY() * getCanvasHeight() / powerCoverageConfig.getVerticalDimension());
                        // Points are stored in reverse order: the last server point becomes index
                        // 0.
                        computedPoints1.set(computedPoints.size()-1-i, new Point(Math.round(locX), Math.round(locY)));
                    }

                    apResultsMap.put(apSerialNo, computedPoints1);
                    Color c = new Color(r.nextInt(256), r.nextInt(256), r.nextInt(256));
                    apColorMap.put(apSerialNo, c);
                }
            }
        }

        setIsShowResults(true);
        repaint();
    }

    /**
     * Screen y grows downward, so QUAD1 is up and to the right of source. Ties on an axis go to
     * the quadrant named by the conditions in order, and a dest equal to source yields QUAD4.
     */
    private int getQuadrant(Point2D source, Point2D dest) {
        if (dest.getY() < source.getY() && dest.getX() >= source.getX())
            return QUAD1;
        if (dest.getY() <= source.getY() && dest.getX() < source.getX())
            return QUAD2;
        if (dest.getY() > source.getY() && dest.getX() <= source.getX())
            return QUAD3;
        return QUAD4;
    }

    /**
     * The y difference is flipped so angles grow counter-clockwise as seen on screen. Negative
     * atan2 results are shifted into [0, 2PI), so a point straight below source gives 3PI/2
     * instead of -PI/2.
     */
    private double getAngle(Point2D source, Point2D dest) {
        double angle = Math.atan2(source.getY() - dest.getY(), dest.getX() - source.getX());
        if (angle < 0 ) {
            angle = Math.PI + (Math.PI + angle);
        }
        return angle;
    }

    /**
     * Thrown when two directions are too close for a bisector; getNewPoint catches it and stops
     * splitting that gap.
     */
    public class ColinearException extends Exception {
        public ColinearException() {
            super("Points are colinear");
        }
    }

    /**
     * Returns the point at the mean of the two distances along the direction halfway,
     * counter-clockwise, from dest1 to dest2. Source (0,0), dest1 (10,0) and dest2 (0,-10) give a
     * mid angle of PI/4 and the point (7.07,-7.07).
     */
    private Point2D.Double getBisector(Point2D source, Point2D dest1, Point2D dest2) throws ColinearException {
        double angle1 = getAngle(source, dest1);
        double angle2 = getAngle(source, dest2);

        if (angle2 < angle1)
            angle2 += 2 * Math.PI;

        double spanAngle = angle2 - angle1;
        // Spans under 0.01 radians, including two points at the same angle, are rejected.
        if (spanAngle < .01)  {
            throw new ColinearException();
        }

        // The slope is negated because screen y points down. bisectorX is the unsigned horizontal
        // part, so both parts are flipped when the mid angle falls in the left half-plane.
        double slope = -Math.tan(angle1 + (spanAngle / 2));
        double bisectorLen = (source.distance(dest1) + source.distance(dest2))/2;
        double bisectorX = bisectorLen / Math.sqrt(1 + (Math.pow(slope, 2)));
        double bisectorY =  slope * bisectorX;
        if (angle1 + (spanAngle / 2) > Math.PI/2 && angle1 + (spanAngle / 2) < (3*Math.PI)/2) {
            bisectorX = -1 * bisectorX;
            bisectorY = -1 * bisectorY;
        }
        return new Point2D.Double(source.getX() +  bisectorX, source.getY() + bisectorY);
    }


    /**
     * Returns the centre of the circle through three points, where the perpendicular bisectors of
     * p1-p2 and p2-p3 meet. It throws when one distance exactly equals the sum of the other two,
     * which means the points lie on one line.
     */
    private Point2D.Double getCenter(Point2D p1, Point2D p2, Point2D p3) throws ColinearException {
        if (p1.distance(p2) + p2.distance(p3) == p1.distance(p3) ||
            p2.distance(p1) + p1.distance(p3) == p2.distance(p3) ||
            p1.distance(p3) + p3.distance(p2) == p1.distance(p2))
            throw new ColinearException();

        double slope1 = (p2.getY() - p1.getY()) / (p2.getX() - p1.getX());
        double slope2 = (p3.getY() - p2.getY()) / (p3.getX() - p2.getX());
        double centerX = ((slope1 * slope2 * (p1.getY() - p3.getY()) + slope2 *
                           (p1.getX() + p2.getX()) - slope1 *
                           (p2.getX() + p3.getX()) ) /
                           (2 * (slope2 - slope1)));
        double centerY = -1*(centerX - (p1.getX() + p2.getX()) / 2) /
                    slope1 + (p1.getY() + p2.getY()) / 2;

        return  new Point2D.Double(centerX, centerY);

    }


    /**
     * Changing the lock clears the selection; observers receive the now-empty selection only when
     * locking.
     */
    public void setConfigLocked(boolean configLocked) {
        this.isConfigLocked = configLocked;
        selectedIndices.clear();
        if(configLocked) {
            observableApInfo.setChanged();
            observableApInfo.notifyObservers(getSelectedCoverageInfo());
         }
        repaint();
    }

    public boolean isShowIslandFilter() {
        return showIslandFilter;
    }

    public void setShowIslandFilter(boolean showIslandFilter) {
        this.showIslandFilter = showIslandFilter ;
        repaint();

    }

    public boolean isMeasurementFlag() {
        return measurementFlag;
    }

    public void setMeasurementFlag(boolean measurementFlag) {
        this.measurementFlag = measurementFlag;
    }

    public int getCtrlId() {
        return ctrlId;
    }

    public int getCUniqueId() {
        return cUniqueId;
    }

    /**
     * Returns the live set, so callers that change it change the panel's selection directly.
     */
    public HashSet<Integer> getSelectedIndices() {
        return selectedIndices;
    }

    /**
     * Makes Observable.setChanged callable from the panel; notifyObservers does nothing unless
     * setChanged was called first, so each notification above is preceded by it.
     */
    public class  ObservableApInfo extends Observable {
        public void setChanged() {
            super.setChanged();
        }
    }

    public void setIsShowResults(boolean isShowResults) {
        this.isShowResults = isShowResults;
        repaint();
    }

    public boolean getShowResults() {
        return  isShowResults;
    }
}
