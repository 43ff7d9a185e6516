/*
 * Draws one network-wide picture of meshes, CIS nodes and controllers into an off-screen image,
 * and turns mouse and key input into selection, panning, mesh dragging, region zoom and toolbar
 * zoom steps. The constructor fetches the three remote collections; redrawAllAreas fetches a
 * collection again whenever it is missing or reports it is not initialized. Each paint calls
 * redrawAllAreas, which clears and rebuilds every hit-region map as it draws, so the mouse
 * handlers always test against the layout of the last paint. drawCisEdges fills cisMeshLits before
 * drawControllers reads it to choose which bus each controller hangs from. The painting code, the
 * popup menus and the mouse handlers all read the same selection state: the selected mesh id and
 * the selected controller and CIS unique ids.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.util.NmsApLogManager;
import com.renrator.nms.ap.standalone.StandaloneApMgr;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.CisPopupMenu;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.MeshPopupMenu;
import com.renrator.nms.client.view.MeshPopupMenuPMP;
import com.renrator.nms.client.view.NetworkCtrlPopupMenu;
import com.renrator.nms.client.view.NetworkPopupMenu;
import com.renrator.nms.client.view.NmsNodePopupMenu;
import com.renrator.nms.client.view.NmsTreePanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.FloatableInfoBar;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.cpe.client.util.NmsCpeLogManager;
import com.renrator.nms.ctrl.client.util.NmsCtrlLogManager;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorUtil;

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
import java.awt.Robot;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

public class NetworkGraphPanel extends GraphPanel implements MouseListener, KeyListener, MouseMotionListener, IModelUpdate, ComponentListener {
    /**
     * Icon hit regions of controller nodes, keyed by node unique id. They hold unscaled buffer
     * coordinates and are cleared and rebuilt on every redraw.
     */
    private HashMap<Integer, SelectableRegion> controllerAreasMap;
    /**
     * Label hit regions of controller nodes, stored at the coordinates the label was drawn at. Hit
     * tests check them against the raw mouse position.
     */
    private HashMap<Integer, SelectableRegion> controllerTextAreasMap;
    /**
     * Icon hit regions of CIS nodes, keyed by unique id and held in buffer coordinates, like
     * controllerAreasMap.
     */
    private HashMap<Integer, SelectableRegion> cisAreasMap;
    /**
     * Label hit regions of CIS nodes, stored where the label was drawn and tested against the raw
     * mouse position.
     */
    private HashMap<Integer, SelectableRegion> cisTextAreasMap;
    /**
     * Unique id of the controller node found by the last controller hit test, or null. It is a
     * side effect of getIndexOfCtrlAtMouseLocation, and painting, popup menus and clicks all read
     * it.
     */
    private Integer selectedCtrlUniqueId;
    /**
     * Unique id of the CIS node found by the last CIS hit test, or null. It is set and read the
     * same way as selectedCtrlUniqueId.
     */
    private Integer selectedCisUniqueId;


    /**
     * Remote CIS collection. It is null until getCis succeeds, and redrawAllAreas fetches it again
     * while it is null or not initialized.
     */
    private RenratorCisCollection ftCisCollection;
    /**
     * Remote controller collection. redrawAllAreas replaces it with the painting copy from
     * RenratorNMS while it is null or not initialized.
     */
    private RenratorControllerCollection controllerCollection;
    /**
     * Remote mesh collection, keyed by mesh id as a string. Hit tests and selectedIndex use those
     * ids, not list positions.
     */
    private RenratorMeshCollection meshCollection;

    private NmsNodePopupMenu nmsPopupMenu;
    private MeshPopupMenu meshPopupMenu;
    private MeshPopupMenuPMP meshPopupMenuPmp;
    /**
     * maybeShowPopup picks one of these menus by what is selected, checking in order: a mesh, then
     * a controller node, then a CIS node.
     */
    private NetworkPopupMenu networkPopupMenu;
    private NetworkCtrlPopupMenu networkCtrlPopupMenu;
    private CisPopupMenu cisPopupMenu;
    private FloatableInfoBar floatableInfoBar;
    private RenratorToolBar renratorToolBar;

    /**
     * When set, drawMeshStatusMessage paints the communication-failure warning, unless meshDown is
     * also set.
     */
    private boolean headNodeDown = false;
    private boolean meshUpOnNextNodeUp = false;
    /**
     * Takes precedence over headNodeDown in drawMeshStatusMessage, so only the user-operation
     * message is shown when both are set.
     */
    private boolean meshDown = false;

    /**
     * Static guard, so the strokes and colours below are built once by the first constructed panel
     * and then shared by every instance.
     */
    private static boolean colorsSet = false;
    /**
     * Solid 3-pixel stroke used for ethernet topology edges and for the line from a gateway bus to
     * a mesh.
     */
    private static BasicStroke ethernetStroke = null;
    /**
     * Dashed stroke used for radio topology edges.
     */
    private static BasicStroke radioStroke = null;
    private static BasicStroke defaultStroke = null;

    /**
     * Darkened green, used both for ethernet edges and for every CIS and gateway bus line.
     */
    private static Color ethernetStrokeColor = null;
    private static Color radioStrokeColor = null;
    private static Color radioOneWayStrokeColor = null;
    /**
     * Remote standalone AP manager. It stays null when the lookup in the constructor throws.
     */
    private StandaloneApMgr standaloneApMgr;
    /**
     * Id handed to the superclass for this panel. refreshBackgroundImage passes the same value as
     * the string "-1".
     */
    private static final int NETWORK_PANEL_ID = -1;
    /**
     * Buffer-coordinate point most recently reached while dragging a mesh in moveNode.
     */
    private Point draggingRef;


    /**
     * User mesh ids, each from 1 to 254 and each listed once, that an active CIS node reports and
     * that meshCollection knows. drawCisEdges builds it during each redraw and drawControllers
     * reads it; redrawAllAreas and refreshImageAreas empty it first.
     */
    private ArrayList<Integer> cisMeshLits;

    // Layout of the bus lines the CIS and controller icons hang off
    private static final int CIS_BUS_SEGMENT_LEN = 50;
    private static final int CIS_BUS_BRANCH_LEN = 100;
    private static final int CIS_BUS_Y_OFFSET = 25;
    private static final int CIS_BUS_X_OFFSET = 25;
    /**
     * Layout of controllers that no CIS reports. Controller i sits at x = 50 + 100 = 150 and y =
     * (i + 1) * 120, so the controller at index 1 is centred at (150, 240).
     */
    private static final int CONTROLLER_BUS_SEGMENT_LEN = 120;
    private static final int CONTROLLER_BUS_BRANCH_LEN = 100;
    private static final int CONTROLLER_BUS_Y_OFFSET = 25;
    private static final int CONTROLLER_BUS_X_OFFSET = 50;

    /**
     * Reloads the background image for this panel's id, which the superclass keys as "-1".
     */
    public void refreshBackgroundImage() {
        super.refreshBackgroundImage("-1");
    }

    /**
     * Builds the panel in an order that matters. The popup menus are created before the toolbar
     * field is set. The collections are fetched before refreshImageAreas reads meshCollection, and
     * the hit-region maps and cisMeshLits are created before refreshImageAreas clears them.
     */
    public NetworkGraphPanel(RenratorToolBar renratorToolBar) {
        super(NETWORK_PANEL_ID);
        createPopupMenus();
        this.renratorToolBar = renratorToolBar;
        setLayout(new BorderLayout());
        // Only the first constructed panel builds the shared static strokes and colours; later
        // panels reuse them.
        if (!colorsSet) {
            ethernetStroke = new BasicStroke((float) 3.000000);
            // Stroke 1 pixel wide with butt caps, round joins, miter limit 10 and a dash array of
            // {2}, so dashes and gaps are each 2 pixels long.
            radioStroke = new BasicStroke((float) 1.000000, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, (float) 10.000000, new float[]{(float) 2.000000}, (float) 0.000000);
            defaultStroke = new BasicStroke((float) 1.000000);
            ethernetStrokeColor = Color.green.darker();
            radioStrokeColor = defaultEdgeColor;
            radioOneWayStrokeColor = Color.red;
            colorsSet = true;
        }
        // Picks a named Helvetica font family when the locale is English and the platform font
        // otherwise. The four sizes are used by the label drawing methods according to zoom scale.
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
        // Each of these three fetches shows an error dialog when it fails. getMeshes can end the
        // program after two failed attempts.
        refreshBackgroundImage();
        getCis();
        getControllers();
        getMeshes();
        // A failure here is only logged, and standaloneApMgr stays null.
        try {
            standaloneApMgr = RenratorNMS.getRemoteStandaloneApMgr();
        } catch (Exception e) {
            Debug.error(e);
        }
        // The maps must exist before refreshImageAreas below, because it clears them right away.
        nodeAreas = new HashMap<Integer, SelectableRegion>();
        nodeTextAreas = new HashMap<Integer, SelectableRegion>();
        controllerAreasMap = new HashMap<Integer, SelectableRegion>();
        controllerTextAreasMap = new HashMap<Integer, SelectableRegion>();
        cisAreasMap = new HashMap<Integer, SelectableRegion>();
        cisTextAreasMap = new HashMap<Integer, SelectableRegion>();
        cisMeshLits = new ArrayList<Integer>();
        refreshImageAreas();
        addMouseListener(this);
        addMouseMotionListener(this);
        addKeyListener(this);
        addComponentListener(this);
        // A 1x1 focusable text area added to the panel that sends its key events to keyPressed,
        // keyReleased and keyTyped on this panel.
        jFocusTextArea.addKeyListener(this);
        jFocusTextArea.setSize(1, 1);
        add(jFocusTextArea);
        jFocusTextArea.setFocusable(true);
        defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
        moveCursor = new Cursor(Cursor.MOVE_CURSOR);
        // Robot moves the pointer in setDraggingEnabled. If it cannot be created, robot keeps its
        // previous value and the pointer is not moved.
        try {
            robot = new Robot();
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the remote CIS collection, trying at most twice. Each failure shows a modal error
     * dialog before the next try. After two failures the method just returns and ftCisCollection
     * keeps its old value.
     */
    public void getCis() {
        boolean success = false;
        int numAttempts = 0;
        do {
            try {
                ftCisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
                success = true;
            } catch (Exception e) {
                numAttempts++;
                SafeMessageDialog.showMessageDialog(this, Utils.getBundleString("Could_not_connect_to_the_Hotview_server._Please_check_that_Hotview_servere_is_running_and_click_Ok_to_reconnect."), Utils.getBundleString("Could_not_contact_Hotview_server"), JOptionPane.ERROR_MESSAGE);
            }
        } while (!success && (numAttempts < 2));
    }

    /**
     * Fetches the remote controller collection with the same two tries and dialogs as getCis, and
     * returns quietly when both fail.
     */
    public void getControllers() {
        boolean success = false;
        int numAttempts = 0;
        do {
            try {
                controllerCollection = RenratorNMS.getRemoteFtControllerCollection();
                success = true;
            } catch (Exception e) {
                numAttempts++;
                SafeMessageDialog.showMessageDialog(this, Utils.getBundleString("Could_not_connect_to_the_Hotview_server._Please_check_that_Hotview_servere_is_running_and_click_Ok_to_reconnect."), Utils.getBundleString("Could_not_contact_Hotview_server"), JOptionPane.ERROR_MESSAGE);
            }
        } while (!success && (numAttempts < 2));
    }

    /**
     * Fetches the remote mesh collection with two tries, like getCis. If both fail it shows a
     * final dialog and calls RenratorNMS.closeNms, because every later paint and hit test reads
     * meshCollection.
     */
    public void getMeshes() {
        boolean success = false;
        int numAttempts = 0;
        do {
            try {
                meshCollection = RenratorNMS.getRemoteMeshCollection();
                success = true;
            } catch (Exception e) {
                numAttempts++;
                SafeMessageDialog.showMessageDialog(this, Utils.getBundleString("Could_not_connect_to_the_Hotview_server._Please_check_that_Hotview_server_is_running_and_click_Ok_to_reconnect."), Utils.getBundleString("Could_not_contact_HotView_Server"), JOptionPane.ERROR_MESSAGE);
            }
        } while (!success && (numAttempts < 2));
        // success is still false only when both tries threw, since a single success ends the loop.
        if (!success) {
            SafeMessageDialog.showMessageDialog(this, Utils.getBundleString("Could_not_establish_connection_with_HotView_Server._This_program_will_now_exit."), Utils.getBundleString("Could_not_contact_HotView_Server"), JOptionPane.ERROR_MESSAGE);
            RenratorNMS.closeNms();
        }
    }


    @Override
    public void refreshImageAreas() {
        NmsClientLogManager.getLogger().fine("refreshImageAreas Called");
        nodeAreas.clear();
        nodeTextAreas.clear();
        cisMeshLits.clear();
        cisAreasMap.clear();
        cisTextAreasMap.clear();
        controllerAreasMap.clear();
        controllerTextAreasMap.clear();
        if (!(meshCollection.isInitialized())) {
            meshCollection = RenratorNMS.getRemoteMeshCollectionForPainting();
        }
        for (int i = 0; i < meshCollection.size(); i++) {
            RenratorMesh renratorMesh = meshCollection.elementAt(i);
            newMeshAdded(renratorMesh);
        }
    }


    /**
     * Only requests a repaint. The new mesh's icon and hit regions are created when redrawAllAreas
     * next runs.
     */
    public void newMeshAdded(RenratorMesh renratorMesh) {
        repaint();
    }

    /**
     * Redraws the whole scene into the off-screen buffer, then copies it to the screen. Under
     * vector zoom the buffer already holds transformed coordinates, so it is copied at canvas
     * size. Otherwise the rectangle starting at zu.startX, zu.startY, of the size
     * getBufferDimensions gives, is stretched over the panel. The status messages are drawn last
     * on the screen graphics, so zoom never moves or scales them.
     */
    public void paint(Graphics g) {
        // The buffer is created lazily on the first paint at canvasWidth by canvasHeight, and the
        // zoom helper learns that size. Later paints reuse it while bufferedGraphics is non-null.
        if (bufferedGraphics == null) {
            bufferedImage = createImage(canvasWidth, canvasHeight);
            zu.setBufferWidth(canvasWidth);
            zu.setBufferHeight(canvasHeight);
            bufferedGraphics = bufferedImage.getGraphics();
        }
        redrawAllAreas(bufferedGraphics, canvasWidth, canvasHeight);
        g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);
        g.fillRect(0, 0, getWidth(), getHeight());
        Dimension ds = getSize();
        Dimension d = zu.getBufferDimensions(ds);
        if (useVectorZoom) {
            g.drawImage(bufferedImage, 0, 0, canvasWidth, canvasHeight, Color.lightGray, this);
        } else {
            // Bitmap zoom. For example, if the buffer view is 500x400 at (100,50) and the panel is
            // 1000x800, each buffer pixel covers two screen pixels.
            g.drawImage(bufferedImage, 0, 0, ds.width, ds.height, zu.startX, zu.startY, zu.startX + d.width, zu.startY + d.height, Color.lightGray, this);
        }
        drawMeshStatusMessage(g);
        drawLicenseStatusMessage(g);
    }

    /**
     * Writes a red warning line at the fixed position (10,30) in the zoomed-in font. meshDown is
     * checked first, so its message wins when both flags are set.
     */
    private void drawMeshStatusMessage(Graphics g) {
        if (meshDown) {
            g.setFont(zoomedInNameFont);
            g.setColor(Color.red);
            g.drawString("Management capability to this mesh has been lost as a result of a user-requested operation.", 10, 30);
        } else if (headNodeDown) {
            g.setFont(zoomedInNameFont);
            g.setColor(Color.red);
            g.drawString("Warning: Management capability to this mesh has been lost as a result of a network communication failure.", 10, 30);
        }
    }

    /**
     * Second bus, at x = 225, used for meshes that an active CIS reports. The mesh at position i
     * in cisMeshLits branches off at y = (i + 1) * 130, so positions 0 and 1 sit at y = 130 and y
     * = 260.
     */
    private static int CIS_GWSC_BUS_SEGMENT_LEN = 130;
    private static int CIS_GWSC_BUS_BRANCH_LEN = 100;
    private static int CIS_GWSC_BUS_Y_OFFSET = 25;
    private static int CIS_GWSC_BUS_X_OFFSET = 225;

    /**
     * Draws the CIS bus lines. With n CIS collections the main bus runs from (25,25) down to (25,
     * 25 + n*50), so for n = 3 it ends at (25,175). Each active CIS node of collection c (from 0)
     * adds a link from (125,(c+1)*50) across to a second bus at x = 225. That second bus spans
     * y = 25 to 25 + m*130, where m is the number of entries in the node's mesh info map. This
     * method also fills cisMeshLits, which drawControllers reads later in the same redraw.
     */
    public void drawCisEdges(Graphics g) {
        // With no CIS collections, nothing is drawn and cisMeshLits stays empty, so
        // drawControllers puts every controller on the plain controller bus.
        int numCiss = ftCisCollection.size();
        if (numCiss < 1)
            return;
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(ethernetStrokeColor);
        // The bus width grows from 5 to 7 pixels once the horizontal zoom scale passes 1, so the
        // bus stays visible when zoomed in.
        BasicStroke b = new BasicStroke((float) 5.000000);
        if (zu.scaleX > 1.000000) {
            b = new BasicStroke((float) 7.000000);
        }
        Point p1 = new Point(CIS_BUS_X_OFFSET, CIS_BUS_Y_OFFSET);
        Point p2 = new Point(CIS_BUS_X_OFFSET, CIS_BUS_Y_OFFSET + (numCiss * CIS_BUS_SEGMENT_LEN));
        // Under vector zoom each layout point is converted to screen coordinates before drawing.
        // Otherwise buffer coordinates are drawn as they are, and paint scales the whole bitmap.
        if (useVectorZoom) {
            p1 = zu.getScreenCoordinates(p1);
            p2 = zu.getScreenCoordinates(p2);
        }
        g2d.setStroke(b);
        g2d.drawLine(p1.x, p1.y, p2.x, p2.y);
        int c = 0;
        // c counts CIS collections, not nodes. All active nodes of one collection share the row y
        // = (c + 1) * 50, and the row link is drawn once per collection after its nodes.
        for (RenratorCis ftCis : ftCisCollection.values()) {
            CisNodeCollection cisNodeCollection = ftCis.getCisNodeCollection();
            for (String cisUniqId : cisNodeCollection.keySet()) {
                CisNode cisNode = cisNodeCollection.getCisNode(Integer.parseInt(cisUniqId));
                // Standby CIS nodes draw no links and add no meshes. drawCisNodes skips them the
                // same way.
                if (cisNode.isStandbyCis()) {
                    continue;
                }
                HashMap<Integer, CisMeshInfo> cisMeshInfoMap = cisNode.getCisSysConfig().getCisMeshInfoMap();
                Point ctrlP1 = new Point(CIS_GWSC_BUS_X_OFFSET, CIS_GWSC_BUS_Y_OFFSET);
                // The second bus length uses the full size of the mesh info map, including entries
                // the loop below skips.
                Point ctrlP2 = new Point(CIS_GWSC_BUS_X_OFFSET, CIS_GWSC_BUS_Y_OFFSET + (cisMeshInfoMap.size() * CIS_GWSC_BUS_SEGMENT_LEN));
                if (useVectorZoom) {
                    ctrlP1 = zu.getScreenCoordinates(ctrlP1);
                    ctrlP2 = zu.getScreenCoordinates(ctrlP2);
                }
                Point cisP1 = new Point(CIS_BUS_BRANCH_LEN + CIS_BUS_X_OFFSET, (c + 1) * CIS_BUS_SEGMENT_LEN);
                Point gwscP2 = new Point(CIS_GWSC_BUS_X_OFFSET, (c + 1) * CIS_BUS_SEGMENT_LEN);
                if (useVectorZoom) {
                    cisP1 = zu.getScreenCoordinates(cisP1);
                    gwscP2 = zu.getScreenCoordinates(gwscP2);
                }
                g2d.setStroke(b);
                g2d.drawLine(cisP1.x, cisP1.y, gwscP2.x, gwscP2.y);
                for (CisMeshInfo cisMeshInfo : cisMeshInfoMap.values()) {
                    // Only mesh info entries whose getMeshInfo value is 1 are considered; all
                    // others are skipped.
                    if (cisMeshInfo.getMeshInfo() != 1) {
                        continue;
                    }
                    int meshId = cisMeshInfo.getMeshId();
                    // Mesh ids outside 1 to 254 are only logged. Ids in range are added only when
                    // meshCollection knows the mesh, and the contains check keeps each id once
                    // even when several CIS nodes report it.
                    if ((meshId >= 1) && (meshId <= 254)) {
                        int userMeshId = cisMeshInfo.getMeshId();
                        RenratorMesh ftMesh = meshCollection.getMeshFromUserId(meshId);
                        if (ftMesh != null && !cisMeshLits.contains(userMeshId)) {
                            cisMeshLits.add(userMeshId);
                        }
                    } else {
                        NmsClientLogManager.getLogger().info("NetworkGraphPanel :::: cisMeshInfo got invalid mesh id " + meshId);
                    }
                }
                // cisMeshLits collects entries across all nodes in this redraw, so once any node
                // has added a mesh, each later node draws the vertical second bus as well.
                if (cisMeshLits.size() > 0) {
                    g2d.setStroke(b);
                    g2d.drawLine(ctrlP1.x, ctrlP1.y, ctrlP2.x, ctrlP2.y);
                }
                // i is the mesh's position in cisMeshLits and sets its branch row, y = (i + 1) *
                // 130. Because the list accumulates, each node draws the branches of meshes added
                // by earlier nodes again.
                int i = 0;
                for (Integer meshId : cisMeshLits) {
                    RenratorMesh ftMesh = meshCollection.getMeshFromUserId(meshId);
                    if (ftMesh != null) {
                        // Draws the gateway link and the branch segment for the mesh. The stroke
                        // and colour are reset afterwards because that method leaves the colour
                        // set to blue when it draws the gateway link.
                        drawControllerEdgesFromCis(g, ftMesh, i, CIS_GWSC_BUS_X_OFFSET, CIS_GWSC_BUS_BRANCH_LEN, CIS_GWSC_BUS_SEGMENT_LEN);
                        g2d.setStroke(b);
                        g2d.setColor(ethernetStrokeColor);
                        // Branch from (225, (i + 1) * 130) to (325, (i + 1) * 130); for i = 0 that
                        // is (225,130) to (325,130), where drawControllers centres a controller
                        // placed on this bus at index 0.
                        ctrlP1 = new Point(CIS_GWSC_BUS_X_OFFSET, ((i + 1) * CIS_GWSC_BUS_SEGMENT_LEN));
                        ctrlP2 = new Point(CIS_GWSC_BUS_X_OFFSET + CIS_GWSC_BUS_BRANCH_LEN, ((i + 1) * CIS_GWSC_BUS_SEGMENT_LEN));
                        if (useVectorZoom) {
                            ctrlP1 = zu.getScreenCoordinates(ctrlP1);
                            ctrlP2 = zu.getScreenCoordinates(ctrlP2);
                        }
                        g2d.drawLine(ctrlP1.x, ctrlP1.y, ctrlP2.x, ctrlP2.y);
                    }
                    i++;
                }
            }
            g2d.setStroke(b);
            g2d.setColor(ethernetStrokeColor);
            // Link from the main bus at (25, (c + 1) * 50) to the CIS icon position (125, (c + 1)
            // * 50), the same point drawCisNodes uses for the icon.
            p1 = new Point(CIS_BUS_X_OFFSET, ((c + 1) * CIS_BUS_SEGMENT_LEN));
            p2 = new Point(CIS_BUS_BRANCH_LEN + CIS_BUS_X_OFFSET, ((c + 1) * CIS_BUS_SEGMENT_LEN));
            if (useVectorZoom) {
                p1 = zu.getScreenCoordinates(p1);
                p2 = zu.getScreenCoordinates(p2);
            }
            g2d.drawLine(p1.x, p1.y, p2.x, p2.y);
            c++;
        }
    }

    /**
     * Draws one mesh's branch on a bus, and also a link to the mesh icon when the mesh has a
     * gateway node that is up. The link runs from the branch end (X_OFFSET + BRANCH_LEN, (count +
     * 1) * SEG_LEN); with the CIS bus values and count = 1 that is (325, 260). It ends at the mesh
     * icon's centre.
     */
    public void drawControllerEdgesFromCis(Graphics g, RenratorMesh ftMesh, int count, int X_OFFSET, int BRANCH_LEN, int SEG_LEN) {
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(ethernetStrokeColor);
        BasicStroke b = new BasicStroke((float) 5.000000);
        if (zu.scaleX > 1.000000) {
            b = new BasicStroke((float) 7.000000);
        }
        int meshId = ftMesh.getMeshId();
        NmsNodeCollection nodeCollection = ftMesh.getNmsNodeCollection();
        NmsNode gwsNode = nodeCollection.getGwsNode();
        // Without a gateway node, or while that node is down, only the green branch segment below
        // is drawn.
        if (gwsNode != null && gwsNode.isNodeUp()) {
            Point p1 = new Point(X_OFFSET + BRANCH_LEN, (count + 1) * SEG_LEN);
            int width = ftMesh.getSize().width;
            int height = ftMesh.getSize().height;
            Point meshLocation = ftMesh.getLocation();
            // The centre uses the size that drawMesh stored during the previous redraw, because
            // edges are drawn before meshes in redrawAllAreas.
            Point p2 = new Point(meshLocation.x + (width / 2), meshLocation.y + (height / 2));
            if (useVectorZoom) {
                p1 = zu.getScreenCoordinates(p1);
                p2 = zu.getScreenCoordinates(p2);
            }
            g2d.setStroke(ethernetStroke);
            g2d.setColor(Color.blue);
            g2d.drawLine(p1.x, p1.y, p2.x, p2.y);
        }
        g2d.setStroke(b);
        g2d.setColor(ethernetStrokeColor);
        Point p1 = new Point(X_OFFSET, ((count + 1) * SEG_LEN));
        Point p2 = new Point(X_OFFSET + BRANCH_LEN, ((count + 1) * SEG_LEN));
        if (useVectorZoom) {
            p1 = zu.getScreenCoordinates(p1);
            p2 = zu.getScreenCoordinates(p2);
        }
        g2d.drawLine(p1.x, p1.y, p2.x, p2.y);
    }

    public void drawControllerEdges(Graphics g) {
        int numControllers = controllerCollection.size();
        if (numControllers < 1)
            return;
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(ethernetStrokeColor);
        BasicStroke b = new BasicStroke((float) 5.000000);
        if (zu.scaleX > 1.000000) {
            b = new BasicStroke((float) 7.000000);
        }
        Point p1 = new Point(CONTROLLER_BUS_X_OFFSET, CONTROLLER_BUS_Y_OFFSET);
        Point p2 = new Point(CONTROLLER_BUS_X_OFFSET, CONTROLLER_BUS_Y_OFFSET + (numControllers * CONTROLLER_BUS_SEGMENT_LEN));
        if (useVectorZoom) {
            p1 = zu.getScreenCoordinates(p1);
            p2 = zu.getScreenCoordinates(p2);
        }
        g2d.setStroke(b);
        for (int i = 0; i < controllerCollection.size(); i++) {
            RenratorController ftController = controllerCollection.elementAt(i);
            int controllerId = ftController.getCtrlId();
            if (cisMeshLits.contains(Integer.parseInt(controllerId + ""))) {
            }
        }
    }

    /**
     * Draws the topology edges of every mesh in the normal, unselected style.
     */
    public void drawAllEdges(Graphics g) {
        for (int i = 0; i < meshCollection.size(); i++) {
            RenratorMesh renratorMesh = meshCollection.elementAt(i);
            drawEdges(g, renratorMesh, false);
        }
    }

    /**
     * Draws a mesh's topology edges between icon centres. Each edge's neighbour address is used as
     * a mesh-collection key, and edges whose neighbour is not in the collection are skipped. Any
     * exception is logged and ends the loop for this mesh. The finally block puts the default
     * stroke back either way.
     */
    private void drawEdges(Graphics g, RenratorMesh renratorMesh, boolean selected) {
        if (renratorMesh == null) {
            return;
        }
        try {
            Object[] edges = renratorMesh.getTopo().getEdges().values().toArray();
            for (int i = 0; i < edges.length; i++) {
                TopoEdgeInfo edge = (TopoEdgeInfo) edges[i];
                int destMeshId = edge.getNeighborAddr();
                // Neighbour addresses are matched against the string keys of meshCollection, which
                // are mesh ids.
                RenratorMesh destRenratorMesh = meshCollection.get(destMeshId + "");
                Color edgeColor = defaultEdgeColor;
                BasicStroke edgeStroke = null;
                int yOffset = 0;
                // Interface type 2 gets the solid ethernet stroke on the icon centre line. Type 1
                // gets the dashed radio stroke moved down 4 pixels, so an ethernet edge and a
                // radio edge between the same two meshes do not overlap.
                if (edge.getIfType() == 2) {
                    edgeStroke = ethernetStroke;
                    edgeColor = ethernetStrokeColor;
                    yOffset = 0;
                } else if (edge.getIfType() == 1) {
                    edgeColor = radioStrokeColor;
                    edgeStroke = radioStroke;
                    yOffset = 4;
                }
                if (destRenratorMesh != null) {
                    Point p1, p2;
                    if (useVectorZoom) {
                        p1 = zu.getScreenCoordinates(renratorMesh.getLocation());
                        p2 = zu.getScreenCoordinates(destRenratorMesh.getLocation());
                    } else {
                        p1 = renratorMesh.getLocation();
                        p2 = destRenratorMesh.getLocation();
                    }
                    Graphics2D g2d = (Graphics2D) g;
                    int width = renratorMesh.getSize().width;
                    int height = renratorMesh.getSize().height;
                    // Under vector zoom the locations are already screen coordinates, so the icon
                    // size is scaled too, to find the centre. A 64-pixel icon at scale 1.5 puts
                    // the centre 48 pixels in.
                    if (useVectorZoom) {
                        width *= zu.scaleX;
                        height *= zu.scaleY;
                    }
                    // A selected mesh first gets a wide highlight line in selectedEdgeColor, 2
                    // pixels or 4 when zoomed in. The normal-stroke line is then drawn on top of
                    // it in blue.
                    if (selected) {
                        g2d.setColor(selectedEdgeColor);
                        BasicStroke b = new BasicStroke((float) 2.000000);
                        if (zu.scaleX > 1.000000) {
                            b = new BasicStroke((float) 4.000000);
                        }
                        g2d.setStroke(b);
                        g2d.drawLine(p1.x + (width / 2), p1.y + (height / 2) + yOffset, p2.x + (width / 2), p2.y + (height / 2) + yOffset);
                        g2d.setColor(java.awt.Color.blue);
                    } else {
                        g2d.setStroke(edgeStroke);
                        g2d.setColor(edgeColor);
                    }
                    BasicStroke b = new BasicStroke((float) 1.000000);
                    if (zu.scaleX > 1.000000) {
                        b = new BasicStroke((float) 2.000000);
                    }
                    g2d.setStroke(edgeStroke);
                    g2d.drawLine(p1.x + (width / 2), p1.y + (height / 2) + yOffset, p2.x + (width / 2), p2.y + (height / 2) + yOffset);
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
        finally {
            Graphics2D g2d = (Graphics2D) g;
            g2d.setStroke(defaultStroke);
        }
    }

    /**
     * Rebuilds the whole scene, and every hit region, into g. The order matters. The maps and
     * cisMeshLits are cleared first. Edges come before icons, so icons cover the line ends.
     * drawCisEdges fills cisMeshLits before drawControllers reads it. The selected mesh's ring is
     * drawn last, so it sits above everything else.
     */
    public void redrawAllAreas(Graphics g, int totalWidth, int totalHeight) {
        Graphics2D g2d = (Graphics2D) g;
        nodeAreas.clear();
        nodeTextAreas.clear();
        cisMeshLits.clear();
        cisAreasMap.clear();
        cisTextAreasMap.clear();
        controllerAreasMap.clear();
        controllerTextAreasMap.clear();
        g.setColor(NmsLookandFeel.BACKGROUND);
        g.fillRect(0, 0, totalWidth, totalHeight);
        // Null or uninitialized collections are fetched again here, so a collection that was not
        // ready at construction is picked up on a later paint.
        if (ftCisCollection == null || !(ftCisCollection.isInitialized())) {
            ftCisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
        }
        if (controllerCollection == null || !(controllerCollection.isInitialized())) {
            controllerCollection = RenratorNMS.getRemoteFtCtrlCollectionForPainting();
        }
        if (!(meshCollection.isInitialized())) {
            meshCollection = RenratorNMS.getRemoteMeshCollectionForPainting();
        }
        // Stretch mode sizes the background from the buffer size times the zoom scale, so a
        // 1000x800 buffer at scale 1.5 becomes 1500x1200. Vector zoom scales the image's own size
        // instead. Otherwise the image is drawn at its natural size at the buffer origin.
        if (baseImage != null && isShowBackgroundImage()) {
            if (stretchBackgroundToFit) {
                double widthD = bufferedImage.getWidth(null);
                double heightD = bufferedImage.getHeight(null);
                int width = (int) (zu.scaleX * widthD);
                int height = (int) (zu.scaleY * heightD);
                Point p = zu.getScreenCoordinates(new Point(0, 0));
                g.drawImage(baseImage, p.x, p.y, width, height, this);
            } else if (useVectorZoom) {
                int width = (int) (zu.scaleX * baseImage.getWidth(null));
                int height = (int) (zu.scaleY * baseImage.getHeight(null));
                Point p = zu.getScreenCoordinates(new Point(0, 0));
                g.drawImage(baseImage, p.x, p.y, width, height, this);
            } else {
                g.drawImage(baseImage, 0, 0, baseImage.getWidth(null), baseImage.getHeight(null), this);
            }
        }
        drawCisEdges(g);
        drawAllEdges(g);
        // selectedIndex is a mesh id. If that mesh is no longer in the collection, no highlight is
        // drawn.
        if (selectedIndex != -1) {
            RenratorMesh ftMesh = meshCollection.get(selectedIndex + "");
            if (ftMesh != null) {
                drawEdges(g, meshCollection.get(selectedIndex + ""), true);
            }
        }
        drawCisNodes(g);
        drawControllers(g);
        drawMeshes(g);
        // The ring is drawn after drawMeshes, so it uses the size drawMesh has just stored and
        // covers neighbouring icons.
        if (selectedIndex != -1) {
            RenratorMesh ftMesh = meshCollection.get(selectedIndex + "");
            if (ftMesh != null) {
                selectMesh(g, ftMesh);
            }
        }
    }

    /**
     * Draws every active node of collection i centred at (125, (i + 1) * 50), the end of that
     * collection's link in drawCisEdges. The node's key is parsed as an integer and compared with
     * selectedCisUniqueId to choose the selected style.
     */
    public void drawCisNodes(Graphics g) {
        for (int i = 0; i < ftCisCollection.size(); i++) {
            RenratorCis ftCis = ftCisCollection.elementAt(i);
            CisNodeCollection cisNodeCollection = ftCis.getCisNodeCollection();
            for (String ctrlUniqId : cisNodeCollection.keySet()) {
                CisNode cisNode = cisNodeCollection.getCisNode(Integer.parseInt(ctrlUniqId));
                if (cisNode.isStandbyCis()) {
                    continue;
                }
                Point location = new Point(CIS_BUS_BRANCH_LEN + CIS_BUS_X_OFFSET, (i + 1) * CIS_BUS_SEGMENT_LEN);
                if (selectedCisUniqueId != null && selectedCisUniqueId.equals(Integer.valueOf(ctrlUniqId))) {
                    drawSelectedCis(g, ftCis, cisNode, location);
                } else {
                    drawCis(g, ftCis, cisNode, location);
                }
            }
        }
    }

    /**
     * Draws every active node of one controller centred at (X_OFFSET + BRANCH_LEN, (count + 1) *
     * SEG_LEN), so active nodes of the same controller are drawn at the same point. The selected
     * style is used for the node whose key matches selectedCtrlUniqueId.
     */
    public void drawControllerNode(Graphics g, RenratorController ftController, int count, int X_OFFSET, int BRANCH_LEN, int SEG_LEN) {
        ControllerNodeCollection ctrlNodeCollection = ftController.getControllerNodeCollection();
        for (String ctrlUniqId : ctrlNodeCollection.keySet()) {
            ControllerNode controllerNode = ctrlNodeCollection.getControllerNode(Integer.parseInt(ctrlUniqId));
            if (controllerNode.isStandbyController()) {
                continue;
            }
            Point location = new Point(X_OFFSET + BRANCH_LEN, (count + 1) * SEG_LEN);
            if (selectedCtrlUniqueId != null && selectedCtrlUniqueId.equals(Integer.valueOf(ctrlUniqId))) {
                drawSelectedController(g, ftController, controllerNode, location);
            } else {
                drawController(g, ftController, controllerNode, location);
            }
        }
    }

    /**
     * A controller whose id is in cisMeshLits is placed on the CIS gateway bus; otherwise it goes
     * on the controller bus. The row comes from the controller's index in controllerCollection. At
     * index 1 that is (325, 260) on the gateway bus or (150, 240) on the controller bus.
     */
    public void drawControllers(Graphics g) {
        for (int i = 0; i < controllerCollection.size(); i++) {
            RenratorController ftController = controllerCollection.elementAt(i);
            int controllerId = ftController.getCtrlId();
            if (cisMeshLits.contains(Integer.parseInt(controllerId + ""))) {
                drawControllerNode(g, ftController, i, CIS_GWSC_BUS_X_OFFSET, CIS_GWSC_BUS_BRANCH_LEN, CIS_GWSC_BUS_SEGMENT_LEN);
            } else {
                drawControllerNode(g, ftController, i, CONTROLLER_BUS_X_OFFSET, CONTROLLER_BUS_BRANCH_LEN, CONTROLLER_BUS_SEGMENT_LEN);
            }
        }
    }

    /**
     * Draws each mesh icon, which also records its size and hit regions for this redraw.
     */
    public void drawMeshes(Graphics g) {
        for (int i = 0; i < meshCollection.size(); i++) {
            RenratorMesh renratorMesh = meshCollection.elementAt(i);
            drawMesh(g, renratorMesh);
        }
    }

    /**
     * Chooses one of four image indexes from the CIS access level: 2, 1, any other value, or no
     * CIS at all. The node and selected arguments do not affect the choice.
     */
    public Image getImageForCis(RenratorCis ftCtrl, CisNode controllerNode, boolean selected) {
        int imageIndex = 0;
        if (ftCtrl != null) {
            int accessPriv = ftCtrl.getAccess();
            if (accessPriv == 2) {
                imageIndex = 312;
            } else if (accessPriv == 1) {
                imageIndex = 313;
            } else {
                imageIndex = 315;
            }
        } else {
            imageIndex = 314;
        }
        return ImageCollectionManager.getImage(imageIndex);
    }

    /**
     * Same choice for controllers: access level 2, 1, any other value, or no controller each map
     * to their own image index.
     */
    public Image getImageForController(RenratorController ftCtrl, ControllerNode controllerNode, boolean selected) {
        int imageIndex = 0;
        if (ftCtrl != null) {
            int accessPriv = ftCtrl.getAccess();
            if (accessPriv == 2) {
                imageIndex = 150;
            } else if (accessPriv == 1) {
                imageIndex = 147;
            } else {
                imageIndex = 186;
            }
        } else {
            imageIndex = 146;
        }
        return ImageCollectionManager.getImage(imageIndex);
    }

    /**
     * A mesh that is down, or missing, always gets the same image, whatever its access level. A
     * mesh that is up is chosen by access level 2, 1 or any other value.
     */
    public Image getImageForMesh(RenratorMesh renratorMesh, boolean selected) {
        int imageIndex = 0;
        if (renratorMesh != null && renratorMesh.isMeshUp()) {
            int accessPriv = renratorMesh.getAccess();
            if (accessPriv == 2) {
                imageIndex = 94;
            } else if (accessPriv == 1) {
                imageIndex = 96;
            } else {
                imageIndex = 95;
            }
        } else {
            imageIndex = 86;
        }
        return ImageCollectionManager.getImage(imageIndex);
    }

    /**
     * Draws a CIS icon centred on location: a 40x40 icon at (125,50) gets its top-left at
     * (105,30). Its hit region is stored in buffer coordinates with the unscaled size, as drawMesh
     * does for mesh regions. If two nodes share a unique id, the later one's position wins.
     */
    public void drawCis(Graphics g, RenratorCis ftCis, CisNode cisNode, Point location) {
        int imageIndex = 0;
        Image img = getImageForCis(ftCis, cisNode, false);
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        Point adjustedLocation = new Point(location.x - (width / 2), location.y - (height / 2));
        Point p = adjustedLocation;
        if (useVectorZoom) {
            p = zu.getScreenCoordinates(adjustedLocation);
            width *= zu.scaleX;
            height *= zu.scaleY;
        }
        g.drawImage(img, p.x, p.y, width, height, this);
        // The node's size is stored scaled, while the hit region below keeps the unscaled size,
        // because hit tests first convert the mouse point into buffer coordinates.
        cisNode.setSize(new Dimension(width, height));
        Integer cUniqueId = cisNode.getCUniqueId();
        SelectableRegion cisArea = null;
        if (cisAreasMap.containsKey(cUniqueId)) {
            cisArea = cisAreasMap.get(cUniqueId);
        }
        if (cisArea == null) {
            cisArea = new SelectableRegion();
            cisArea.init(this, adjustedLocation.x, adjustedLocation.y, img.getWidth(null), img.getHeight(null));
            try {
                cisAreasMap.put(cUniqueId, cisArea);
            } catch (Exception e) {
                Debug.print("NetworkGraphPanel: Error adding cisAreasMap for cUniqueId " + cUniqueId);
                Debug.error(e);
            }
        } else {
            cisArea.X = adjustedLocation.x;
            cisArea.Y = adjustedLocation.y;
            cisArea.W = img.getWidth(null);
            cisArea.H = img.getHeight(null);
        }
        // The name and the down marker get the unscaled top-left corner and apply the zoom
        // transform themselves.
        drawCisName(g, cisNode, adjustedLocation, img, false);
        drawDynamicInfoOnCis(cisNode, adjustedLocation, img, g, false);
    }

    /**
     * Draws a controller icon centred on location, like drawCis. For example, a 30-pixel-wide icon
     * centred at x = 150 starts at x = 135. The icon's region is stored in buffer coordinates
     * under the node's unique id, and if two nodes share an id the later one overwrites the
     * region.
     */
    public void drawController(Graphics g, RenratorController ftCtrl, ControllerNode controllerNode, Point location) {
        int imageIndex = 0;
        Image img = getImageForController(ftCtrl, controllerNode, false);
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        Point adjustedLocation = new Point(location.x - (width / 2), location.y - (height / 2));
        Point p = adjustedLocation;
        if (useVectorZoom) {
            p = zu.getScreenCoordinates(adjustedLocation);
            width *= zu.scaleX;
            height *= zu.scaleY;
        }
        g.drawImage(img, p.x, p.y, width, height, this);
        // The scaled size is stored on the node, and the unscaled size goes into the hit region.
        controllerNode.setSize(new Dimension(width, height));
        Integer cUniqueId = controllerNode.getCUniqueId();
        SelectableRegion controllerArea = null;
        if (controllerAreasMap.containsKey(cUniqueId)) {
            controllerArea = controllerAreasMap.get(cUniqueId);
        }
        if (controllerArea == null) {
            controllerArea = new SelectableRegion();
            controllerArea.init(this, adjustedLocation.x, adjustedLocation.y, img.getWidth(null), img.getHeight(null));
            try {
                controllerAreasMap.put(cUniqueId, controllerArea);
            } catch (Exception e) {
                Debug.print("NetworkGraphPanel: Error adding controllerArea for cUniqueId " + cUniqueId);
                Debug.error(e);
            }
        } else {
            controllerArea.X = adjustedLocation.x;
            controllerArea.Y = adjustedLocation.y;
            controllerArea.W = img.getWidth(null);
            controllerArea.H = img.getHeight(null);
        }
        // The label gets the unscaled corner and converts it itself, and the down marker does the
        // same.
        drawControllerName(g, controllerNode, adjustedLocation, img, false);
        drawDynamicInfoOnController(controllerNode, adjustedLocation, img, g, false);
    }

    /**
     * Draws a mesh icon with its stored location as the top-left corner, unlike CIS and controller
     * icons, which are centred. It stores the unscaled image size on the mesh, which drawEdges,
     * selectMesh and the gateway link then scale themselves. It records a hit region in buffer
     * coordinates keyed by mesh id.
     */
    public void drawMesh(Graphics g, RenratorMesh renratorMesh) {
        int imageIndex = 0;
        Image img = getImageForMesh(renratorMesh, false);
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        // The size is stored before any zoom scaling, so it stays in buffer units.
        renratorMesh.setSize(new Dimension(width, height));
        Point p = renratorMesh.getLocation();
        if (useVectorZoom) {
            p = zu.getScreenCoordinates(renratorMesh.getLocation());
            width *= zu.scaleX;
            height *= zu.scaleY;
        }
        g.drawImage(img, p.x, p.y, width, height, this);
        SelectableRegion area = null;
        Integer meshId = renratorMesh.getMeshId();
        if (nodeAreas.containsKey(meshId)) {
            area = nodeAreas.get(meshId);
        }
        if (area == null) {
            area = new SelectableRegion();
            // The region uses the buffer-space location and size. getIndexOfMeshAtMouseLocation
            // converts the mouse point to buffer coordinates before testing it.
            area.init(this, renratorMesh.getLocation().x, renratorMesh.getLocation().y, renratorMesh.getSize().width, renratorMesh.getSize().height);
            try {
                nodeAreas.put(meshId, area);
            } catch (Exception e) {
                Debug.print("NetworkGraphPanel: Error adding area to index " + meshId);
                Debug.error(e);
            }
        } else {
            area.X = renratorMesh.getLocation().x;
            area.Y = renratorMesh.getLocation().y;
            area.W = renratorMesh.getSize().width;
            area.H = renratorMesh.getSize().height;;
        }
        drawName(g, renratorMesh, img, false);
        drawDynamicInfoOnMesh(renratorMesh, img, g, false);
    }

    /**
     * Draws a selected CIS node. A filled 3D rectangle 3 pixels larger on each side comes first,
     * then three lighter outlines inset by 0, 1 and 2 pixels, then the icon. A 40x40 icon at
     * (100,100) gets a ring rectangle at (97,97) sized 46x46. It records the same hit region as
     * drawCis and draws the label in selection colours.
     */
    public void drawSelectedCis(Graphics g, RenratorCis ftCis, CisNode cisNode, Point location) {
        int imageIndex = 0;
        Image img = getImageForCis(ftCis, cisNode, true);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(new Color(160, 100, 100));
        int ringWidth = 3;
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        Point adjustedLocation = new Point(location.x - (width / 2), location.y - (height / 2));
        Point p = adjustedLocation;
        if (useVectorZoom) {
            p = zu.getScreenCoordinates(adjustedLocation);
            width *= zu.scaleX;
            height *= zu.scaleY;
        }
        g2d.fill3DRect(p.x - ringWidth, p.y - ringWidth, width + 2 * ringWidth, height + 2 * ringWidth, true);
        g2d.setColor(new Color(190, 130, 130));
        // Each pass insets the outline by one pixel and shrinks it by two, which makes a 3-pixel
        // inner border.
        for (int i = 0; i < 3; i++) {
            g2d.drawRect(p.x + i, p.y + i, width - (i * 2), height - (i * 2));
        }
        g2d.drawImage(img, p.x, p.y, width, height, this);
        cisNode.setSize(new Dimension(width, height));
        Integer cUniqueId = cisNode.getCUniqueId();
        SelectableRegion cisArea = null;
        if (cisAreasMap.containsKey(cUniqueId)) {
            cisArea = cisAreasMap.get(cUniqueId);
        }
        if (cisArea == null) {
            cisArea = new SelectableRegion();
            cisArea.init(this, adjustedLocation.x, adjustedLocation.y, img.getWidth(null), img.getHeight(null));
            try {
                cisAreasMap.put(cUniqueId, cisArea);
            } catch (Exception e) {
                Debug.print("NetworkGraphPanel: Error adding cisArea for cUniqueId " + cUniqueId);
                Debug.error(e);
            }
        } else {
            cisArea.X = adjustedLocation.x;
            cisArea.Y = adjustedLocation.y;
            cisArea.W = img.getWidth(null);
            cisArea.H = img.getHeight(null);
        }
        drawCisName(g, cisNode, adjustedLocation, img, true);
        drawDynamicInfoOnCis(cisNode, adjustedLocation, img, g, false);
    }

    /**
     * Draws a selected controller node: the same ring as drawSelectedCis, then the icon, the same
     * hit region as drawController, and the label in selection colours.
     */
    public void drawSelectedController(Graphics g, RenratorController ftCtrl, ControllerNode controllerNode, Point location) {
        int imageIndex = 0;
        Image img = getImageForController(ftCtrl, controllerNode, true);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(new Color(160, 100, 100));
        int ringWidth = 3;
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        Point adjustedLocation = new Point(location.x - (width / 2), location.y - (height / 2));
        Point p = adjustedLocation;
        if (useVectorZoom) {
            p = zu.getScreenCoordinates(adjustedLocation);
            width *= zu.scaleX;
            height *= zu.scaleY;
        }
        g2d.fill3DRect(p.x - ringWidth, p.y - ringWidth, width + 2 * ringWidth, height + 2 * ringWidth, true);
        g2d.setColor(new Color(190, 130, 130));
        for (int i = 0; i < 3; i++) {
            g2d.drawRect(p.x + i, p.y + i, width - (i * 2), height - (i * 2));
        }
        g2d.drawImage(img, p.x, p.y, width, height, this);
        controllerNode.setSize(new Dimension(width, height));
        Integer cUniqueId = controllerNode.getCUniqueId();
        SelectableRegion controllerArea = null;
        if (controllerAreasMap.containsKey(cUniqueId)) {
            controllerArea = controllerAreasMap.get(cUniqueId);
        }
        if (controllerArea == null) {
            controllerArea = new SelectableRegion();
            controllerArea.init(this, adjustedLocation.x, adjustedLocation.y, img.getWidth(null), img.getHeight(null));
            try {
                controllerAreasMap.put(cUniqueId, controllerArea);
            } catch (Exception e) {
                Debug.print("NetworkGraphPanel: Error adding controllerArea for cUniqueId " + cUniqueId);
                Debug.error(e);
            }
        } else {
            controllerArea.X = adjustedLocation.x;
            controllerArea.Y = adjustedLocation.y;
            controllerArea.W = img.getWidth(null);
            controllerArea.H = img.getHeight(null);
        }
        drawControllerName(g, controllerNode, adjustedLocation, img, true);
        drawDynamicInfoOnController(controllerNode, adjustedLocation, img, g, false);
    }

    /**
     * Draws the highlight ring and icon again over a mesh that drawMeshes has already drawn, using
     * the size drawMesh stored during this redraw. It leaves nodeAreas alone, because drawMesh has
     * already recorded the region. It then draws the status lights and the label in selection
     * colours.
     */
    public void selectMesh(Graphics g, RenratorMesh renratorMesh) {
        int imageIndex = 0;
        Image img = getImageForMesh(renratorMesh, true);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setColor(new Color(160, 100, 100));
        int ringWidth = 3;
        int width = renratorMesh.getSize().width;
        int height = renratorMesh.getSize().height;
        Point p = renratorMesh.getLocation();
        if (useVectorZoom) {
            p = zu.getScreenCoordinates(renratorMesh.getLocation());
            width *= zu.scaleX;
            height *= zu.scaleY;
        }
        g2d.fill3DRect(p.x - ringWidth, p.y - ringWidth, width + 2 * ringWidth, height + 2 * ringWidth, true);
        g2d.setColor(new Color(190, 130, 130));
        for (int i = 0; i < 3; i++) {
            g2d.drawRect(p.x + i, p.y + i, width - (i * 2), height - (i * 2));
        }
        g2d.drawImage(img, p.x, p.y, width, height, this);
        drawDynamicInfoOnMesh(renratorMesh, img, g, true);
        drawName(g, renratorMesh, img, true);
    }

    /**
     * Overlays image 67 at the mesh's location, moved right by an eighth of the icon width and
     * then by half its (scaled) width, at the icon's size. For a 64-pixel icon at x = 100 with no
     * zoom, the overlay starts at 108 + 32 = 140.
     */
    public void drawQuestion(RenratorMesh renratorMesh, Graphics g) {
        Image img = getImageForMesh(renratorMesh, false);
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        Point p = new Point(renratorMesh.getLocation().x + (width / 8), renratorMesh.getLocation().y);
        if (useVectorZoom) {
            p = zu.getScreenCoordinates(p);
            width *= zu.scaleX;
            height *= zu.scaleY;
        }
        g.drawImage(ImageCollectionManager.getImage(67), p.x + (width / 2), p.y, width, height, this);
    }


    /**
     * When the CIS node is down, overlays image 43 at half the icon size, a quarter of the width
     * in from the left. For a 40x40 icon at x = 100 that is a 20x20 image at x = 110. Exceptions
     * are logged so that drawing continues.
     */
    private void drawDynamicInfoOnCis(CisNode cisNode, Point location, Image img, Graphics g, boolean selected) {
        try {
            int width = img.getWidth(null);
            int height = img.getHeight(null);
            Point p = location;
            int fLedDiameter = 3;
            if (useVectorZoom) {
                p = zu.getScreenCoordinates(location);
                width *= zu.scaleX;
                height *= zu.scaleY;
            }
            if (!cisNode.isCisNodeUp()) {
                g.drawImage(ImageCollectionManager.getImage(43), p.x + (width / 4), p.y, (width / 2), (height / 2), this);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Same down marker as for CIS nodes, drawn when the controller node is down.
     */
    private void drawDynamicInfoOnController(ControllerNode controllerNode, Point location, Image img, Graphics g, boolean selected) {
        try {
            int width = img.getWidth(null);
            int height = img.getHeight(null);
            Point p = location;
            int fLedDiameter = 3;
            if (useVectorZoom) {
                p = zu.getScreenCoordinates(location);
                width *= zu.scaleX;
                height *= zu.scaleY;
            }
            if (!controllerNode.isCtrlNodeUp()) {
                g.drawImage(ImageCollectionManager.getImage(43), p.x + (width / 4), p.y, (width / 2), (height / 2), this);
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Draws status lights on a mesh icon. A radar image appears when the mesh's graph panel
     * reports radar, and error bulbs appear from the nodes' diagnostics. Each bulb is 8 pixels
     * times the horizontal scale across. The "sw" and "r" labels appear only above scale 2.8. Any
     * exception is logged and ends the drawing for this mesh.
     */
    private void drawDynamicInfoOnMesh(RenratorMesh renratorMesh, Image img, Graphics g, boolean selected) {
        try {
            int width = img.getWidth(null);
            int height = img.getHeight(null);
            Point p = renratorMesh.getLocation();
            int fLedDiameter = 3;
            if (useVectorZoom) {
                p = zu.getScreenCoordinates(renratorMesh.getLocation());
                width *= zu.scaleX;
                height *= zu.scaleY;
            }
            // The radar lookup has its own try block, so a failure there still lets the error
            // bulbs draw.
            try {
                NmsGraphPanel nmsGraphPanel = NmsView.getInstance().getNmsGraphPanel(renratorMesh.getMeshId());
                if (nmsGraphPanel != null) {
                    boolean radarDetected = nmsGraphPanel.getRadarDetected();
                    if (radarDetected) {
                        Image radarImg = ImageCollectionManager.getImage(98);
                        // The radar image is placed 135 and 7 pixels in, scaled by zoom, but
                        // always drawn at a fixed 32x53.
                        g.drawImage(radarImg, p.x + (int) (135 * zu.scaleX), p.y + (int) (7 * zu.scaleY), 32, 53, this);
                    }
                }
            } catch (Exception e) {
                Debug.error(e);
            }
            int zWidth = img.getWidth(null) * zoomFactor;
            int zHeight = img.getHeight(null) * zoomFactor;
            int ledDiameter = (int) (zu.scaleX * fLedDiameter);
            boolean minorError = false;
            boolean majorError = false;
            boolean rError = false;
            NmsNodeCollection nmsNodeCollection = renratorMesh.getNmsNodeCollection();
            // Each flag is only checked while still false, so it becomes true as soon as any node
            // reports a count above zero, and later nodes cannot clear it.
            for (NmsNode n : nmsNodeCollection.values()) {
                NodeSysDiagnostics diag = n.getNodeSysDiagnostics();
                if (!minorError) {
                    minorError = (diag.getNf().getMinorSwError() > 0);
                }
                if (!majorError) {
                    majorError = (diag.getNf().getMajorSwError() > 0);
                }
                if (!rError) {
                    rError = (diag.getNf().getRadioError() > 0);
                }
            }
            int yOff = -4;
            int xOff = 1;
            int x = 0;
            int y = 0;
            if (useVectorZoom) {
                xOff *= zu.scaleX;
                y = p.y + height + ((int) (yOff * zu.scaleX));
            } else {
                y = p.y + height + yOff;
            }
            boolean on = true;
            boolean draw = true;
            java.awt.Color swColor = null;
            // A major software error shows a red bulb at the icon's top-left corner. A minor one
            // shows a yellow bulb there only when there is no major error.
            if (majorError) {
                swColor = java.awt.Color.red;
            } else if (minorError) {
                swColor = java.awt.Color.yellow;
            }
            if (swColor != null) {
                g.setColor(swColor);
                xOff = 1;
                yOff = 5;
                int bulbSize = (int) (8 * zu.scaleX);
                drawBulb(g, new Point(p.x, p.y), swColor, bulbSize, true);
                if (zu.scaleX > 2.8) {
                    g.setFont(zoomedInNameFont);
                    g.setColor(java.awt.Color.black);
                    g.drawString("sw", p.x + (int) (xOff * zu.scaleX), p.y + (int) (6 * zu.scaleY));
                }
            }
            java.awt.Color rColor = null;
            if (rError) {
                rColor = java.awt.Color.red;
            }
            // A radio error shows a red bulb 15 pixels (times scale) to the right of the software
            // bulb.
            if (rColor != null) {
                g.setColor(rColor);
                xOff = 15;
                yOff = 5;
                int bulbSize = (int) (8 * zu.scaleX);
                drawBulb(g, new Point(p.x + (int) (xOff * zu.scaleX), p.y), rColor, bulbSize, true);
                if (zu.scaleX > 2.8) {
                    g.setFont(zoomedInNameFont);
                    g.setColor(java.awt.Color.black);
                    g.drawString("r", p.x + (int) (xOff * zu.scaleX), p.y + (int) (6 * zu.scaleY));
                }
            }
        } catch (Exception e) {
            Debug.error(e);
        }
    }

    /**
     * Draws a CIS label below the icon and records its hit region. It is hidden entirely when
     * labels are set to hide on zoom-out and the scale is under 0.5. Below scale 0.8 it uses the
     * small font, above 1 the bold large font, and otherwise the normal font.
     */
    public void drawCisName(Graphics g, CisNode controllerNode, Point location, Image img, boolean selected) {
        if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
            return;
        }
        String controllerName = controllerNode.toString();
        Font font;
        if (zu.scaleX < 0.8) {
            font = zoomedOutNameFont;
        } else if (zu.scaleX > 1) {
            font = zoomedInNameFont;
        } else {
            font = nameFont;
        }
        fontMetrics = getFontMetrics(font);
        // A null name falls back to a fixed placeholder, so the label box always has text to
        // measure.
        if (controllerName == null) {
            controllerName = "<No FMC Name Set>";
        }
        Point p = location;
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        if (useVectorZoom) {
            p = zu.getScreenCoordinates(location);
            width *= zu.scaleX;
            height *= zu.scaleY;
        }
        int textX = 0;
        int textY = height + 5;
        textX += p.x;
        textY += p.y;
        java.awt.Color backColor = (selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND);
        java.awt.Color foreColor = (selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND : NmsLookandFeel.NODE_NAME_FOREGROUND);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(backColor);
        // The box is 10 pixels wider than the text and 5 taller than the font, starting 5 pixels
        // below the icon and centred on it. For an icon 40 wide at x = 105 and text 60 wide, w =
        // 70 and the box starts at x = 105 + 20 - 35 = 90.
        int w = fontMetrics.stringWidth(controllerName) + 10;
        int h = fontMetrics.getHeight() + 5;
        textX += (width / 2) - (w / 2);
        // A box that would start left of the panel edge is moved to x = 5 instead.
        if (textX < 0) {
            textX = 5;
        }
        Integer cUniqueId = controllerNode.getCUniqueId();
        SelectableRegion textArea = null;
        if (cisTextAreasMap.containsKey(cUniqueId)) {
            textArea = cisTextAreasMap.get(cUniqueId);
        }
        // The region holds the final drawn box, which is why label hit tests use the raw mouse
        // position.
        if (textArea == null) {
            textArea = new SelectableRegion();
            textArea.init(this, textX, textY, w, h);
            try {
                cisTextAreasMap.put(cUniqueId, textArea);
            } catch (Exception e) {
                Debug.print("NetworkGraphPanel:Error adding cisTextAreasMap for cUniqueId " + cUniqueId);
                Debug.error(e);
            }
        } else {
            textArea.X = textX;
            textArea.Y = textY;
            textArea.W = w;
            textArea.H = h;
        }
        g2.fill3DRect(textX, textY, w, h, true);
        g2.setColor(foreColor);
        g2.setFont(font);
        // The text baseline sits 5 pixels above the bottom of the box, with a 5-pixel left margin.
        g2.drawString(controllerName, textX + 5, textY + h - 5);
    }

    /**
     * Draws and records a controller label using the same font choice, box size and centring as
     * drawCisName. For text 100 wide under an icon 30 wide at x = 135, w = 110 and the box starts
     * at x = 135 + 15 - 55 = 95.
     */
    public void drawControllerName(Graphics g, ControllerNode controllerNode, Point location, Image img, boolean selected) {
        if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
            return;
        }
        String controllerName = controllerNode.toString();
        Font font;
        if (zu.scaleX < 0.8) {
            font = zoomedOutNameFont;
        } else if (zu.scaleX > 1) {
            font = zoomedInNameFont;
        } else {
            font = nameFont;
        }
        fontMetrics = getFontMetrics(font);
        // A controller without a name gets a fixed placeholder text.
        if (controllerName == null) {
            controllerName = "<No Controller Name Set>";
        }
        Point p = location;
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        if (useVectorZoom) {
            p = zu.getScreenCoordinates(location);
            width *= zu.scaleX;
            height *= zu.scaleY;
        }
        int textX = 0;
        int textY = height + 5;
        textX += p.x;
        textY += p.y;
        java.awt.Color backColor = (selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND);
        java.awt.Color foreColor = (selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND : NmsLookandFeel.NODE_NAME_FOREGROUND);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(backColor);
        int w = fontMetrics.stringWidth(controllerName) + 10;
        int h = fontMetrics.getHeight() + 5;
        textX += (width / 2) - (w / 2);
        if (textX < 0) {
            textX = 5;
        }
        Integer cUniqueId = controllerNode.getCUniqueId();
        SelectableRegion textArea = null;
        if (controllerTextAreasMap.containsKey(cUniqueId)) {
            textArea = controllerTextAreasMap.get(cUniqueId);
        }
        if (textArea == null) {
            textArea = new SelectableRegion();
            textArea.init(this, textX, textY, w, h);
            try {
                controllerTextAreasMap.put(cUniqueId, textArea);
            } catch (Exception e) {
                Debug.print("NetworkGraphPanel:Error adding textArea for cUniqueId " + cUniqueId);
                Debug.error(e);
            }
        } else {
            textArea.X = textX;
            textArea.Y = textY;
            textArea.W = w;
            textArea.H = h;
        }
        g2.fill3DRect(textX, textY, w, h, true);
        g2.setColor(foreColor);
        g2.setFont(font);
        g2.drawString(controllerName, textX + 5, textY + h - 5);
    }

    /**
     * Draws and records a mesh label the same way as drawCisName. The box is centred under the
     * mesh's top-left-based icon and stored in nodeTextAreas under the mesh id.
     */
    public void drawName(Graphics g, RenratorMesh renratorMesh, Image img, boolean selected) {
        if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
            return;
        }
        String nodeName = renratorMesh.toString();
        Font font;
        if (zu.scaleX < 0.8) {
            font = zoomedOutNameFont;
        } else if (zu.scaleX > 1) {
            font = zoomedInNameFont;
        } else {
            font = nameFont;
        }
        fontMetrics = getFontMetrics(font);
        if (nodeName == null) {
            nodeName = "<No Name Set>";
        }
        Point p = renratorMesh.getLocation();
        int width = img.getWidth(null);
        int height = img.getHeight(null);
        if (useVectorZoom) {
            p = zu.getScreenCoordinates(renratorMesh.getLocation());
            width *= zu.scaleX;
            height *= zu.scaleY;
        }
        int textX = 0;
        int textY = height + 5;
        textX += p.x;
        textY += p.y;
        java.awt.Color backColor = (selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND);
        java.awt.Color foreColor = (selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND : NmsLookandFeel.NODE_NAME_FOREGROUND);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(backColor);
        int w = fontMetrics.stringWidth(nodeName) + 10;
        int h = fontMetrics.getHeight() + 5;
        textX += (width / 2) - (w / 2);
        if (textX < 0) {
            textX = 5;
        }
        SelectableRegion area = null;
        Integer meshId = renratorMesh.getMeshId();
        if (nodeTextAreas.containsKey(meshId)) {
            area = nodeTextAreas.get(meshId);
        }
        if (area == null) {
            area = new SelectableRegion();
            area.init(this, textX, textY, w, h);
            try {
                nodeTextAreas.put(meshId, area);
            } catch (Exception e) {
                Debug.print("NetworkGraphPanel:Error adding textArea to index " + meshId);
                Debug.error(e);
            }
        } else {
            area.X = textX;
            area.Y = textY;
            area.W = w;
            area.H = h;
        }
        g2.fill3DRect(textX, textY, w, h, true);
        g2.setColor(foreColor);
        g2.setFont(font);
        g2.drawString(nodeName, textX + 5, textY + h - 5);
    }

    /**
     * Sets or clears the selected mesh, given as a mesh id, and passes the change to the network
     * popup menu, the toolbar, InfoManager and the super-mesh tables. The tables are updated only
     * when fromExternalSource is false. On selection the status bar shows the mesh name. Both this
     * panel and the main view are repainted.
     */
    public void setSelectedIndex(int newIndex, boolean fromExternalSource) {
        if (newIndex == -1) {
            selectedIndex = -1;
            networkPopupMenu.setSelectedMesh(null);
            renratorToolBar.setSelectedMesh(null);
            // Clearing passes -1 to InfoManager and null to the popup menu and toolbar.
            InfoManager.getInstance().setSelectedMesh(selectedIndex);
            if (!fromExternalSource) {
                NmsView.getInstance().getNmsMainPanel().getSuperMeshPanel().setSelectedIndexInTables(newIndex);
            }
        } else {
            selectedIndex = newIndex;
            RenratorMesh selectedMesh = meshCollection.get(Integer.toString(newIndex));
            networkPopupMenu.setSelectedMesh(selectedMesh);
            renratorToolBar.setSelectedMesh(selectedMesh);
            InfoManager.getInstance().setSelectedMesh(selectedMesh.getMeshId());
            if (!fromExternalSource) {
                if (newIndex >= 0) {
                    NmsView.getInstance().getNmsMainPanel().getSuperMeshPanel().setSelectedIndexInTables(newIndex);
                }
            }
            RenratorMesh ftMesh = meshCollection.get(selectedIndex + "");
            if (ftMesh != null) {
                NmsView.setStatus(ftMesh.toString());
            }
        }
        NmsView.getInstance().repaint();
        repaint();
    }

    /**
     * Any newIndex other than -1 just means "select". The node itself is found through
     * selectedCtrlUniqueId, so the caller must set that field first, either with a hit test or
     * with setCUniqIdOfController. The first controller whose node collection holds that id wins,
     * and the popup, InfoManager and tables are updated from it.
     */
    public void setSelectedCtrlIndex(int newIndex, boolean fromExternalSource) {
        if (newIndex != -1) {
            ControllerNode selectedControllerNode = null;
            for (int i = 0; i < controllerCollection.size(); i++) {
                RenratorController ftController = controllerCollection.elementAt(i);
                ControllerNodeCollection ctrlNodeCollection = ftController.getControllerNodeCollection();
                selectedControllerNode = ctrlNodeCollection.getControllerNode(selectedCtrlUniqueId);
                if (selectedControllerNode != null) {
                    networkCtrlPopupMenu.setSelectedController(selectedControllerNode);
                    InfoManager.getInstance().setSelectedCtrlNode(selectedControllerNode);
                    NmsView.getInstance().getNmsMainPanel().getSuperMeshPanel().setSelectedIndexInCtrlTables(selectedCtrlUniqueId);
                    break;
                }
            }
            // The status bar shows the name of the node found by the search above.
            NmsView.setStatus(selectedControllerNode.toString());
        } else {
            networkCtrlPopupMenu.setSelectedController(null);
            InfoManager.getInstance().setSelectedCtrlNode(null);
            if (!fromExternalSource) {
                NmsView.getInstance().getNmsMainPanel().getSuperMeshPanel().setSelectedIndexInCtrlTables(-1);
            }
        }
        NmsView.getInstance().repaint();
        repaint();
    }

    /**
     * Works like setSelectedCtrlIndex for CIS nodes. It reads selectedCisUniqueId, which a hit
     * test or setCUniqIdOfCis must set first, and updates the CIS popup, InfoManager and the CIS
     * tables.
     */
    public void setSelectedCisIndex(int newIndex, boolean fromExternalSource) {
        if (newIndex != -1) {
            CisNode selectedCisNode = null;
            for (int i = 0; i < ftCisCollection.size(); i++) {
                RenratorCis ftCis = ftCisCollection.elementAt(i);
                CisNodeCollection cisNodeCollection = ftCis.getCisNodeCollection();
                selectedCisNode = cisNodeCollection.getCisNode(selectedCisUniqueId);
                if (selectedCisNode != null) {
                    cisPopupMenu.setSelectedCisNode(selectedCisNode);
                    InfoManager.getInstance().setSelectedCisNode(selectedCisNode);
                    NmsView.getInstance().getNmsMainPanel().getSuperMeshPanel().setSelectedIndexInCisTables(selectedCisUniqueId);
                    break;
                }
            }
            NmsView.setStatus(selectedCisNode.toString());
        } else {
            cisPopupMenu.setSelectedCisNode(null);
            InfoManager.getInstance().setSelectedCisNode(null);
            if (!fromExternalSource) {
                NmsView.getInstance().getNmsMainPanel().getSuperMeshPanel().setSelectedIndexInCisTables(-1);
            }
        }
        NmsView.getInstance().repaint();
        repaint();
    }

    /**
     * Clears selectedCtrlUniqueId, then tests icon regions with the mouse point converted to
     * buffer coordinates, then label regions with the raw point. The first hit sets the field and
     * returns the unique id. A miss returns -1 and leaves the field null. HashMap iteration order
     * decides which of two overlapping regions is found.
     */
    public int getIndexOfCtrlAtMouseLocation(MouseEvent e) {
        Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
        selectedCtrlUniqueId = null;
        for (Integer cUniqueId : controllerAreasMap.keySet()) {
            SelectableRegion sr = controllerAreasMap.get(cUniqueId);
            if (sr.inside(p.x, p.y)) {
                selectedCtrlUniqueId = cUniqueId;
                return Integer.parseInt(selectedCtrlUniqueId + "");
            }
        }
        // Labels are stored where they were drawn, so they are tested against the unconverted
        // mouse position.
        p = new Point(e.getX(), e.getY());
        for (Integer cUniqueId : controllerTextAreasMap.keySet()) {
            SelectableRegion sr = controllerTextAreasMap.get(cUniqueId);
            if (sr != null && sr.inside(p.x, p.y)) {
                selectedCtrlUniqueId = cUniqueId;
                return Integer.parseInt(selectedCtrlUniqueId + "");
            }
        }
        return -1;
    }

    /**
     * Works like getIndexOfCtrlAtMouseLocation for CIS icons and labels, setting
     * selectedCisUniqueId or leaving it null.
     */
    public int getIndexOfCisAtMouseLocation(MouseEvent e) {
        Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
        selectedCisUniqueId = null;
        for (Integer cUniqueId : cisAreasMap.keySet()) {
            SelectableRegion sr = cisAreasMap.get(cUniqueId);
            if (sr.inside(p.x, p.y)) {
                selectedCisUniqueId = cUniqueId;
                return Integer.parseInt(selectedCisUniqueId + "");

            }
        }
        p = new Point(e.getX(), e.getY());
        for (Integer cUniqueId : cisTextAreasMap.keySet()) {
            SelectableRegion sr = cisTextAreasMap.get(cUniqueId);
            if (sr != null && sr.inside(p.x, p.y)) {
                selectedCisUniqueId = cUniqueId;
                return Integer.parseInt(selectedCisUniqueId + "");
            }
        }
        return -1;
    }

    /**
     * Lets outside code choose the controller node before calling setSelectedCtrlIndex, which
     * reads this field.
     */
    public void setCUniqIdOfController(int cUniqId) {
        selectedCtrlUniqueId = cUniqId;
    }

    /**
     * Lets outside code choose the CIS node before calling setSelectedCisIndex.
     */
    public void setCUniqIdOfCis(int cUniqId) {
        selectedCisUniqueId = cUniqId;
    }

    /**
     * Hit-tests controllers and applies the result. A miss clears the controller selection.
     */
    public void selectController(MouseEvent e) {
        setSelectedCtrlIndex(getIndexOfCtrlAtMouseLocation(e), false);
    }

    /**
     * Hit-tests CIS nodes and applies the result. A miss clears the CIS selection.
     */
    public void selectCis(MouseEvent e) {
        setSelectedCisIndex(getIndexOfCisAtMouseLocation(e), false);
    }

    /**
     * Hit-tests meshes and applies the result. A miss clears the mesh selection through
     * setSelectedIndex(-1).
     */
    public void selectMesh(MouseEvent e) {
        boolean eaten = false;
        boolean nullSelection = true;
        setSelectedIndex(getIndexOfMeshAtMouseLocation(e), false);
    }

    /**
     * Returns the id of the mesh whose icon, tested in buffer coordinates, or label, tested in raw
     * coordinates, contains the mouse. It returns -1 when nothing matches. Icons are checked
     * before labels.
     */
    public int getIndexOfMeshAtMouseLocation(MouseEvent e) {
        int ret = -1;
        Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
        for (Integer meshId : nodeAreas.keySet()) {
            SelectableRegion srn = nodeAreas.get(meshId);
            if (srn.inside(p.x, p.y)) {
                NmsClientLogManager.getLogger().info("++---> Index of image region found : " + meshId);
                NmsClientLogManager.getLogger().info("p.x = " + p.x + ", p.y=" + p.y);
                NmsClientLogManager.getLogger().info("area = " + nodeAreas.get(meshId).toString());
                return meshId;
            }
        }
        p = new Point(e.getX(), e.getY());
        for (Integer meshId : nodeTextAreas.keySet()) {
            SelectableRegion srn = nodeTextAreas.get(meshId);
            if (srn.inside(p.x, p.y)) {
                NmsClientLogManager.getLogger().info("----> Index of text region found : " + meshId);
                return meshId;
            }
        }
        return ret;
    }

    /**
     * Mesh selection comes first, and a double click on a mesh opens its tab. The controller and
     * CIS branches run only when the mesh test misses, and they depend on the ids left by the
     * earlier press and release hit tests of the same click. A double click on a controller node
     * opens the tab of the controller that owns it. The popup check runs last.
     */
    public void mouseClicked(MouseEvent e) {
        selectMesh(e);
        if (selectedIndex != -1) {
            if (e.getClickCount() == 2) {
                RenratorMesh selectedMesh = meshCollection.get(selectedIndex + "");
                RenratorActionListenerCollection.jumpToMeshTab(selectedMesh.getMeshId(), this);
            }
        } else if (selectedCtrlUniqueId != null && selectedCtrlUniqueId != -1) {
            selectController(e);
            if (e.getClickCount() == 2) {
                for (int i = 0; i < controllerCollection.size(); i++) {
                    RenratorController ftController = controllerCollection.elementAt(i);
                    ControllerNodeCollection ctrlNodeCollection = ftController.getControllerNodeCollection();
                    ControllerNode selectedControllerNode = ctrlNodeCollection.getControllerNode(selectedCtrlUniqueId);
                    if (selectedControllerNode != null) {
                        RenratorActionListenerCollection.jumpToControllerTab(ftController.getCtrlId(), this);
                        break;
                    }
                }
            }
        } else if (selectedCisUniqueId != null && selectedCisUniqueId != -1) {
            selectCis(e);
            if (e.getClickCount() == 2) {
                for (int i = 0; i < ftCisCollection.size(); i++) {
                }
            }
        }
        maybeShowPopup(e);
    }

    /**
     * In region-selection mode, records the first corner of the rubber band and expects a release.
     * Selection is tried in order: mesh, then controller only when no mesh was hit, then CIS only
     * while no controller id is set.
     */
    public void mousePressed(MouseEvent e) {
        if (regionSelectionMode) {
            int x = e.getX();
            int y = e.getY();
            x1 = x;
            y1 = y;
            mouseUpExpected = true;
        }
        selectMesh(e);
        if (selectedIndex == -1) {
            selectController(e);
        }
        if (selectedCtrlUniqueId == null) {
            selectCis(e);
        }
        maybeShowPopup(e);
        // A plain press that misses every mesh starts panning. isHotSpot checks only meshes, so a
        // press on a controller or CIS icon also starts panning. Pressing on empty space at
        // (200,100) sets panningRef to that point.
        if (!e.isPopupTrigger() && !regionSelectionMode && !draggingEnabled) {
            if (!isHotSpot(e)) {
                isPanning = true;
                Point p = e.getPoint();
                panningRef = p;
                setCursor(moveCursor);
            }
        }
    }

    /**
     * Ends whichever gesture is active: a region zoom, a mesh drag or a pan. After a pan, or when
     * no gesture was active, selection is run again and the popup is checked.
     */
    public void mouseReleased(MouseEvent e) {
        if (regionSelectionMode) {
            // A release without a matching press in region mode is ignored.
            if (!mouseUpExpected) return;
            // The region uses the last drag point drawn, not the release point, and is normalised
            // so its corners are ordered. A press at (300,200) with a last drag at (100,50) gives
            // a region from (100,50) to (300,200), 200 wide and 150 high.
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
            // Clearing the last corner and setting newTransaction means the next rubber band
            // starts without drawing an old rectangle again.
            lastx2 = 0;
            lasty2 = 0;
            NmsClientLogManager.getLogger().info("User selected rectangular region " + tempx1 + ":" + tempy1 + ":" + (tempx2 - tempx1) + ":" + (tempy2 - tempy1));
            zu.setNewBufferRegion(tempx1, tempy1, tempx2, tempy2, new Dimension(getWidth(), getHeight()));
            renratorToolBar.callZoomOp(0);
            repaint();
            newTransaction = true;
            regionSelectionMode = false;
            return;
        }
        // Finishing a drag moves the mesh to the release point in buffer coordinates and sends the
        // position to the server. An RMI failure is only logged, so the local move stays. The hit
        // region is moved to match and dragging turns off.
        if (draggingEnabled && isDragging) {
            if (selectedIndex != -1) {
                NmsClientLogManager.getLogger().info("Dragging completed");
                RenratorMesh renratorMesh = meshCollection.get(selectedIndex + "");
                Point p = zu.getBuffCoordinates(e.getPoint());
                renratorMesh.setLocation(p);
                try {
                    NmsRmiUtil.getRmiRemoteObject().setPositionForMesh(renratorMesh.getMeshId(), p);
                } catch (Exception exception) {
                    Debug.error(exception);
                }
                printLocations();
                nodeAreas.get(selectedIndex).setLocation(p);
                draggingEnabled = false;
                isDragging = false;
                setCursor(defaultCursor);
                return;
            }
        }
        if (isPanning) {
            isPanning = false;
            setCursor(defaultCursor);
        }
        // Selection runs again on release. When a controller id is set, the CIS id is cleared, so
        // only one of the two ids can choose the popup.
        selectMesh(e);
        if (selectedIndex == -1) {
            selectController(e);
        }
        if (selectedCtrlUniqueId == null) {
            selectCis(e);
        } else {
            selectedCisUniqueId = null;
        }
        maybeShowPopup(e);
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    /**
     * Counts moves and resets the counter on every third event; moving has no other effect.
     */
    public void mouseMoved(MouseEvent e) {
        mouseMoveCount++;
        if (mouseMoveCount != 3) {
            return;
        }
        mouseMoveCount = 0;
    }


    /**
     * Only every third drag event reaches moveNode, which limits repaints. Events 1 and 2 are
     * dropped and event 3 is handled.
     */
    public void mouseDragged(MouseEvent e) {
        mouseDragCount++;
        if (mouseDragCount != 3) {
            return;
        }
        mouseDragCount = 0;
        moveNode(e);
    }

    /**
     * Handles a drag in one of three modes, checked in order: drawing the region-selection rubber
     * band, panning the view, or moving the selected mesh. Only the first mode that applies runs.
     */
    private void moveNode(MouseEvent e) {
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
            if (screenGc == null) {
                screenGc = getGraphics();
            }
            // The first move of a new selection has no earlier rectangle to draw again. After
            // that, the last rectangle is drawn again before the new one is drawn.
            if (newTransaction) {
                newTransaction = false;
            } else {
                drawRect(x1, y1, lastx2, lasty2);
            }
            lastx2 = x;
            lasty2 = y;
            drawRect(x1, y1, lastx2, lasty2);
        } else if (isPanning && panningRef != null) {
            Point p = e.getPoint();
            // Pans by the pointer movement since the last handled event. Moving from (200,100) to
            // (180,90) calls moveTo with (20,10), and that point becomes the new reference.
            zu.moveTo(new Point(panningRef.x - p.x, panningRef.y - p.y), getSize());
            panningRef = p;
            repaint();
        } else if (selectedIndex != -1) {
            RenratorMesh renratorMesh = meshCollection.get(selectedIndex + "");
            draggingEnabled = true;
            isDragging = true;
            Point p = e.getPoint();
            p = zu.getBuffCoordinates(p);
            renratorMesh.setLocation(p);
            nodeAreas.get(selectedIndex).setLocation(p);
            draggingRef = p;
            repaint();
        }
    }

    /**
     * True only when the mouse is over a mesh icon or mesh label; controllers and CIS nodes do not
     * count.
     */
    public boolean isHotSpot(MouseEvent e) {
        if (getIndexOfMeshAtMouseLocation(e) != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs before the constructor assigns renratorToolBar.
     */
    private void createPopupMenus() {
        networkPopupMenu = new NetworkPopupMenu(this);
        networkCtrlPopupMenu = new NetworkCtrlPopupMenu(this, true);
        cisPopupMenu = new CisPopupMenu();
    }

    /**
     * Acts only when the event is the platform's popup trigger. mousePressed, mouseReleased and
     * mouseClicked all call it, so the platform decides which of them shows the menu. Menus are
     * tried in order: mesh, controller, CIS. The chosen menu refreshes its fields before it opens
     * at the mouse point.
     */
    private void maybeShowPopup(MouseEvent e) {
        if (e.isPopupTrigger()) {
            try {
                Thread.sleep(50);
            } catch (Exception ignore) {
            }
            if (selectedIndex != -1) {
                networkPopupMenu.updateFields();
                networkPopupMenu.show(e.getComponent(), e.getX(), e.getY());
            } else if (selectedCtrlUniqueId != null) {
                networkCtrlPopupMenu.updateFields();
                networkCtrlPopupMenu.show(e.getComponent(), e.getX(), e.getY());
            } else if (selectedCisUniqueId != null) {
                cisPopupMenu.updateFields();
                cisPopupMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }


    /**
     * Turning dragging on while a mesh is selected sets isDragging, shows the move cursor and,
     * when a Robot exists, warps the pointer to the mesh. The mesh location goes through
     * getBuffCoordinates, then through getScreenCoordinates under vector zoom, and is added to the
     * panel's screen origin. Turning dragging off only clears the flag.
     */
    public void setDraggingEnabled(boolean draggingEnabled) {
        this.draggingEnabled = draggingEnabled;
        if (selectedIndex != -1) {
            if (draggingEnabled) {
                isDragging = true;
                setCursor(moveCursor);
                if (robot != null) {
                    Point location = getLocationOnScreen();
                    Point p = meshCollection.get(selectedIndex + "").getLocation();
                    p = zu.getBuffCoordinates(p);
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
    }

    /**
     * Logs each mesh location as "{x,y}," between two dashed lines. mouseReleased calls it after
     * every completed drag.
     */
    public void printLocations() {
        NmsClientLogManager.getLogger().info("-------------------------");
        for (int i = 0; i < meshCollection.size(); i++) {
            RenratorMesh renratorMesh = meshCollection.elementAt(i);
            NmsClientLogManager.getLogger().info("{" + renratorMesh.getLocation().x + "," + renratorMesh.getLocation().y + "},");
        }
        NmsClientLogManager.getLogger().info("-------------------------");
    }

    /**
     * Logs each typed character; no other effect.
     */
    public void keyTyped(KeyEvent keyEvent) {
        NmsClientLogManager.getLogger().info("------------KeyTyped" + keyEvent.getKeyChar());
    }

    /**
     * Logs each released key; no other effect.
     */
    public void keyReleased(KeyEvent keyEvent) {
        NmsClientLogManager.getLogger().info("------------KeyPressed" + keyEvent.getKeyChar());
    }

    /**
     * Ctrl+G, Ctrl+E and Ctrl+L are matched first by key text, so those letters never reach the
     * later branches. Ctrl+E toggles the tree-bar menu item and applies the new state. The zoom
     * and pan keys call the toolbar only when their bit in currentDisabledMask is clear: '+'
     * checks 0x4 and calls op 2, '-' 0x8 and op 3, Up 0x40 and op 6, Down 0x80 and op 7, Right
     * 0x10 and op 4, Left 0x20 and op 5, Home 0x100 and op 8.
     */
    public void keyPressed(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        String keyText = KeyEvent.getKeyText(keyCode);
        if (keyText.equalsIgnoreCase("G")) {
            if (keyEvent.isControlDown()) {
                RenratorActionListenerCollection.setfocusMeshController();
            }
        } else if (keyText.equalsIgnoreCase("E")) {
            if (keyEvent.isControlDown()) {
                boolean status = false;
                JCheckBoxMenuItem menuItem = NmsView.getInstance().getM_showTreeBar();
                if (menuItem != null) {
                    status = menuItem.isSelected();
                    menuItem.setSelected(!status);
                    RenratorActionListenerCollection.setShowTreeBarActionPerformed(!status);
                }

            }
        } else if (keyText.equalsIgnoreCase("L")) {
            if (keyEvent.isControlDown()) {
                boolean status = false;
                JCheckBoxMenuItem menuItem = NmsView.getInstance().getM_showTreeBar();
                if (menuItem != null) {
                    status = menuItem.isSelected();
                    menuItem.setSelected(!status);
                    RenratorActionListenerCollection.nodesMgmtLicenseActionPerformed(RenratorUtil.getClientId());
                }

            }
        } else if (keyEvent.getKeyChar() == '+') {
            if ((currentDisabledMask & 0x4) == 0) {
                renratorToolBar.callZoomOp(2);
            }
        } else if (keyEvent.getKeyChar() == '-') {
            if ((currentDisabledMask & 0x8) == 0) {
                renratorToolBar.callZoomOp(3);
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
            if ((currentDisabledMask & 0x40) == 0) {
                renratorToolBar.callZoomOp(6);
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
            if ((currentDisabledMask & 0x80) == 0) {
                renratorToolBar.callZoomOp(7);
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
            if ((currentDisabledMask & 0x10) == 0) {
                renratorToolBar.callZoomOp(4);
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
            if ((currentDisabledMask & 0x20) == 0) {
                renratorToolBar.callZoomOp(5);
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_HOME) {
            if ((currentDisabledMask & 0x100) == 0) {
                renratorToolBar.callZoomOp(8);
            }
        } else if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
            if (selectedIndex != -1) {
                boolean isDelete = keyEvent.isControlDown();
                RenratorMesh selectedMesh = meshCollection.get(selectedIndex + "");
            }
        } else if (keyEvent.getKeyChar() == '%') {
            // '%' creates a local log archive for this session and asks the server to create one
            // for this client id. A failure of either is logged.
            try {
                FileArchiveUtil.createLogArchive(NmsView.getSessionTime());
                NmsRmiUtil.getRmiRemoteObject().createlogArchiveFile(RenratorUtil.getClientId());
            } catch (Exception e) {
                Debug.error(e);
            }
        } else if (keyEvent.getKeyChar() == '@') {
            try {
                // '@' sets the server and all four client log managers to FINEST. '&' asks the
                // server for a data archive and then sets the same five to FINE.
                NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(java.util.logging.Level.FINEST.intValue());
                NmsClientLogManager.setLevel(java.util.logging.Level.FINEST.intValue());
                NmsApLogManager.setLevel(java.util.logging.Level.FINEST.intValue());
                NmsCpeLogManager.setLevel(java.util.logging.Level.FINEST.intValue());
                NmsCtrlLogManager.setLevel(java.util.logging.Level.FINEST.intValue());
            } catch (RemoteException e) {
                Debug.error(e);
            }
        } else if (keyEvent.getKeyChar() == '&') {
            try {
                NmsRmiUtil.getRmiRemoteObject().createDataArchive();
                NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(java.util.logging.Level.FINE.intValue());
                NmsClientLogManager.setLevel(java.util.logging.Level.FINE.intValue());
                NmsApLogManager.setLevel(java.util.logging.Level.FINE.intValue());
                NmsCpeLogManager.setLevel(java.util.logging.Level.FINE.intValue());
                NmsCtrlLogManager.setLevel(java.util.logging.Level.FINE.intValue());
            } catch (Exception e) {
                Debug.error(e);
            }
        } else if (keyEvent.isShiftDown() && keyEvent.isControlDown()) {
            if (keyEvent.getKeyCode() == KeyEvent.VK_F5) {
                refreshFromServer(-1, "All node Config Data");
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_F6) {
                refreshFromServer(7, "All node Mesh Config");
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_F7) {
                refreshFromServer(1, "Gateway Config Data");
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_F8) {
                refreshFromServer(4, "Mesh Config without Gateways");
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_F10) {
                refreshFromServer(4, "Mesh Config without Gateways");
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_F11) {
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_F3) {
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_F12) {
            }
            repaint();
        }
    }

    /**
     * Synchronized. Fetches the remote mesh collection again, then removes the mesh with this id
     * from it locally, refreshes the tree panel if one exists, and drops the mesh's hit regions.
     * selectedIndex is cleared even when the id is -1 or unknown.
     */
    public synchronized void deleteMesh(int deletedIndex) {
        Debug.print("NetworkGraphPanel :: deleteMesh(" + deletedIndex + ") called !");
        meshCollection = RenratorNMS.getRemoteMeshCollection();
        Debug.printHash(meshCollection);
        RenratorMesh meshToBeDeleted = meshCollection.get(deletedIndex + "");

        if (deletedIndex != -1 && meshToBeDeleted != null) {
            meshCollection.removeRenratorMesh(deletedIndex + "", false);
            if (NmsTreePanel.getInstance() != null) {
                NmsTreePanel.getInstance().refreshTreePanel();
            }
            deleteAreas(deletedIndex);
            Debug.print("RenratorMeshCollection deleted from client for meshId=" + deletedIndex);
        }
        selectedIndex = -1;
    }

    /**
     * Synchronized. Finds the controller by its controller id. It removes the node-collection
     * entry keyed by that controller id and drops the regions stored under the node's unique id,
     * then removes the controller itself and refreshes the tree. An unknown controller id leaves
     * everything unchanged.
     */
    public synchronized void deleteController(ControllerNode controllerNode) {
        int cUniqueId = controllerNode.getCUniqueId();
        int controllerId = controllerNode.getCtrlId();
        RenratorController ftController = controllerCollection.get(controllerId + "");
        if (ftController != null) {
            ControllerNodeCollection ctrlNodeCollection = ftController.getControllerNodeCollection();
            if (ctrlNodeCollection.get(controllerId + "") != null) {
                ctrlNodeCollection.remove(controllerId + "");
                deleteControllerAreas(cUniqueId);
            }
            controllerCollection.removeRenratorController(controllerNode.getCtrlId() + "", false);
            if (NmsTreePanel.getInstance() != null) {
                NmsTreePanel.getInstance().refreshTreePanel();
            }
        }
    }

    /**
     * Drops both the icon and label regions for a unique id and repaints. The next paint rebuilds
     * regions for the nodes that are still there.
     */
    public void deleteControllerAreas(int cUniqueId) {
        try {
            controllerAreasMap.remove(Integer.valueOf(cUniqueId));
            controllerTextAreasMap.remove(Integer.valueOf(cUniqueId));
            repaint();
        } catch (Exception e) {
            NmsClientLogManager.getLogger().info("error processing delete controller areas: ");
            Debug.error(e);
        }
    }

    /**
     * Passes the flag to each mesh popup menu that has been created and skips any that is null.
     */
    public void setMeshwideConfigEnabled(boolean flag) {
        if (meshPopupMenu != null) {
            meshPopupMenu.setMeshwideConfigEnabled(flag);
        }
        if (meshPopupMenuPmp != null) {
            meshPopupMenuPmp.setMeshwideConfigEnabled(flag);
        }
    }

    private void refreshFromServer(int mask, String description) {
    }

    public int getMeshCount() {
        return meshCollection.size();
    }

    public int getControllerCount() {
        return controllerCollection.size();
    }

    public int getCisCount() {
        return ftCisCollection.size();
    }

    /**
     * Delegates to the remote standalone AP manager fetched in the constructor.
     */
    public int getStandaloneApCount() {
        return standaloneApMgr.size();
    }
}
