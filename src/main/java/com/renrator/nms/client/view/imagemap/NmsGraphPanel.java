/*
 * Renders one mesh as an interactive map and turns mouse and key input on it into selections,
 * drags, zooms and server commands. Each paint first empties every hit-test map, then
 * redrawAllAreas draws the background, link edges, nodes, mobile nodes, access-point labels and
 * selection frames into an off-screen buffer, refilling those maps as each item is drawn. The
 * mouse handlers test the maps to set selectedIndex (a node IP), apIndex and apGraphMap, or
 * selectedCtrlMobileInfo, and the next paint reads these back to draw highlights. isNoCtrlMode is
 * recomputed from the head mesh roaming mode while drawing, and it decides whether mobile nodes
 * come from the node collection or from the controller lists. getNodes must fill the remote
 * collections before the first paint.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.ap.client.model.ApGraphMap;
import com.renrator.nms.ap.store.ApGroupCollection;
import com.renrator.nms.ap.store.ApNodeCollection;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.ApNodePopupMenu;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.ForeignMobileNodePopupMenu;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.MeshPopupMenu;
import com.renrator.nms.client.view.NmsNodePopupMenu;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.FloatableInfoBar;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ForeignMobileInfoCollection;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.tlv.MeshwideConfig;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.NmsLogManager;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.ComponentListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JOptionPane;
import com.renrator.nms.client.util.FmrpRouteParams;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.model.GeminiNmsNode;
import com.renrator.nms.tlv.NodeHopConfig;
import com.renrator.nms.tlv.TlvConstants;
import com.renrator.nms.tlv.TopoEdgeInfo;
import com.renrator.nms.util.Debug;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import com.renrator.nms.ap.model.ApNode;
import com.renrator.nms.ap.thirdpartyAp.ThirdPartyApConfig;
import com.renrator.nms.tlv.FtApInfoHash;
import com.renrator.nms.tlv.NodeApInfo;
import com.renrator.nms.util.RenratorIpAddress;
import java.awt.FontMetrics;
import java.util.Collection;
import com.renrator.nms.tlv.NodeSysConfig;
import com.renrator.nms.tlv.NodeSysDiagnostics;
import com.renrator.nms.ap.tlv.data.FtApCpeList;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.tlv.GatewayControllerConfig;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.ap.util.ApLogManager;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.view.panels.ConfigDialog;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Map;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.panels.FmrpRoutePanel;
import com.renrator.nms.client.view.panels.NodeCliDialog;
import com.renrator.nms.client.view.panels.NodeLogDownloadDialog;
import com.renrator.nms.ctrl.util.ControllerResult;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import java.awt.Polygon;
import javax.swing.JCheckBoxMenuItem;

/**
 * The panel registers itself in the constructor as its own mouse, motion, key and component
 * listener, so all input handling for the map lives in this one object. The unchecked warnings
 * come from the raw Set, Iterator, HashMap and Collection uses over the remote collections further
 * down.
 */
@SuppressWarnings("unchecked")
public class NmsGraphPanel extends GraphPanel implements MouseListener,
		KeyListener, MouseMotionListener, IModelUpdate,
		ComponentListener {

	/**
	 * Remote node collection of this mesh, set by getNodes. Most drawing and selection code uses
	 * it without a null check, so it must be filled before the first paint. Lookups through
	 * getNmsNode take a node IP, and the same IP is the key of nodeAreas and the value stored in
	 * selectedIndex.
	 */
	private NmsNodeCollection nmsNodeCollection = null;

	private RenratorMeshCollection meshCollection;
	private RenratorControllerCollection ftCtrlCollection;
	private ApNodeCollection apNodeCollection = null;
	private ApGroupCollection apGroupCollection = null;

    /**
     * Mobile nodes that the controller reports for this mesh. Each key is the decimal string of a
     * mobile node's IP, which drawAllEdges and drawNmsNodes parse with Integer.parseInt.
     * drawAllEdges refetches the list at the start of every pass, so each paint uses the latest
     * list.
     */
    private MeshMobileNodeList meshMobileNodeList = null;
    /**
     * Mobile nodes of other meshes attached to this mesh, looked up under this mesh's user id as a
     * string key. drawAllEdges refetches it, and so does every call to getLocationForMobileNode,
     * so stacking positions follow the newest list.
     */
    private MeshMobileNodeList foreignMobileNodeList = null;

	private MeshwideConfig meshwideConfig = null;
	private NmsNodePopupMenu nmsPopupMenu;
	private ForeignMobileNodePopupMenu foreignMobileNodePopupMenu;
	private MeshPopupMenu meshPopupMenu;
	private ApNodePopupMenu apNodePopupMenu;
	private FloatableInfoBar floatableInfoBar;
	private RenratorToolBar renratorToolBar;

	/**
	 * headNodeDown, meshUpOnNextNodeUp and meshDown form a small state machine driven by
	 * setHeadNodeDown and setMeshDown. drawMeshStatusMessage turns that state into at most one red
	 * banner.
	 */
	private boolean headNodeDown = false;
	private boolean radarDetected = false;
	private boolean meshUpOnNextNodeUp = false;
	private boolean meshDown = false;

	/**
	 * The strokes and colors below are static, so every panel shares them. Only the first
	 * constructor that finds colorsSet false builds them. Colors copied from defaultEdgeColor
	 * therefore keep the value that field had at that moment.
	 */
	private static boolean colorsSet = false;
	private static BasicStroke ethernetStroke = null;
	private static BasicStroke radioStroke = null;
	private static BasicStroke dualRadioStroke = null;
	private static BasicStroke mobileStroke = null;
	private static BasicStroke fmrpEthernetStroke = null;
	private static BasicStroke fmrpRadioStroke = null;
	private static BasicStroke defaultStroke = null;

	private static Color ethernetStrokeColor = null;
	private static Color radioStrokeColor = null;
	private static Color radioOneWayStrokeColor = null;
	private static Color dualRadioBiBiStrokeColor = null;	
	private static Color dualRadioBiUniStrokeColor = null;
	private static Color dualRadioUniUniStrokeColor = null;
	private static Color mobileStrokeColor = null;
	private static Color mobileOneWayStrokeColor = null;
	private static Color mobileGwsStrokeColor = null;
	
	protected Font bridgeDownFont;
	protected Font bridgeUpFont;
    private int apMeshId = 0;
    /**
     * Key of the bridge-label region that the last selectButton call found under the mouse. That
     * key is the collection index drawName stored for the bridge node. It is null when no bridge
     * label was hit, and mouseClicked reads it to switch to the bridged mesh on a double click.
     */
    private Integer buttonIndex = null;
    /**
     * AP label that the last selectAccessPoint call found under the mouse, or null. Its type
     * decides two things: whether a double click opens a browser (type 0) and whether a popup
     * appears (type 1). setToolTip also reads its CPE count and up state.
     */
    private ApGraphMap apGraphMap = null;
    private boolean apSelected = false;
    /**
     * Id of the controller whose "To Controller" label the last selectButton call found under the
     * mouse, or null. mouseClicked uses it to jump to that controller's tab.
     */
    private Integer ctrlIndex = null;
    /**
     * Image hit regions of controller-mode mobile nodes, keyed by the ControllerMobileInfo each
     * was drawn from. Plain lookups rely on that type's equality.
     * getSelectableRegionFromCtrlMobileInfo instead compares entries field by field.
     */
    private HashMap<ControllerMobileInfo, SelectableRegion> mobileAreasMap;
    /**
     * Internal mesh id of this panel. getUserSpecifiedMeshId maps it to the user-facing id that
     * the controller lists and the mobile info records use.
     */
    private int currentMeshId;
    /**
     * Mobile node selected through the controller lists, or null. It is kept apart from
     * selectedIndex because controller-mode mobile nodes have no entry in nodeAreas and are
     * hit-tested through mobileAreasMap.
     */
    private ControllerMobileInfo selectedCtrlMobileInfo = null;

	/**
	 * Values returned by getQuadrant. drawEdges compares the result with the literal 1, so
	 * EAST_WEST must stay 1 for the parallel-link offsets to land on the right axis.
	 */
	private static final int NORTH_SOUTH = 0;
	private static final int EAST_WEST = 1;

	/**
	 * Order matters in this constructor. getNodes runs before anything that walks
	 * nmsNodeCollection or reads meshwideConfig, including the roaming-mode check at the end. The
	 * fonts are set before getAccessPointsAndMapToRegion measures label text, and the hit maps are
	 * created before that call because it writes into apAndNodeMap.
	 */
	public NmsGraphPanel(int currentMeshId, RenratorToolBar renratorToolBar) {
		super(currentMeshId);
		this.currentMeshId = currentMeshId;
		createPopupMenus();
		this.renratorToolBar = renratorToolBar;
		setLayout(new BorderLayout());
		// Only the first panel builds the shared strokes. A dash array of {4,4} gives 4 px dashes
		// with 4 px gaps. A single-value array such as {2} means equal 2 px dashes and gaps. The
		// FMRP radio stroke is the 3 px version of the dashed radio stroke, and the FMRP Ethernet
		// stroke is a thinner solid line than the ordinary Ethernet one.
		if (!colorsSet) {
			ethernetStroke = new BasicStroke(3);
			fmrpRadioStroke = new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10,
					new float[] { 4, 4 }, 0);
			fmrpEthernetStroke = new BasicStroke(2);
			radioStroke = new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10,
					new float[] { 4, 4 }, 0);
			dualRadioStroke = new BasicStroke(3, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10,
					new float[] { 2 }, 0);
			mobileStroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10, new float[] { 2 }, 0);
			defaultStroke = new BasicStroke(1);
			// Two-way Ethernet links are solid dark green. Two-way radio links reuse the
			// superclass defaultEdgeColor. drawEdges paints a link red when only one end reports
			// it.
			ethernetStrokeColor = Color.green.darker();
			radioStrokeColor = defaultEdgeColor;
			radioOneWayStrokeColor = Color.red;
			dualRadioBiBiStrokeColor = defaultEdgeColor;
            dualRadioBiUniStrokeColor = new Color(177, 0, 230);
			dualRadioUniUniStrokeColor = Color.red;
			mobileStrokeColor = new Color(90, 40, 230);
            mobileOneWayStrokeColor = Color.cyan.darker();
            mobileGwsStrokeColor = new Color(2, 220, 80);
			colorsSet = true;
        }
		// Fonts are chosen once per panel. English installs ask RenratorUtil for Helvetica faces
		// and other locales for its default face. drawName, drawButton and the mobile-name methods
		// then pick among these by zoom scale, and bridgeUpFont and bridgeDownFont mark bridge and
		// controller link state.
		if (RenratorUtil.isEnglish()) {
			nameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 14);
			modelNoFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			bridgeDownFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			bridgeUpFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 10);
		} else {
			nameFont = RenratorUtil.getFont(Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getFont(Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getFont(Font.BOLD, 14);
			modelNoFont = RenratorUtil.getFont(Font.PLAIN, 10);
			bridgeDownFont = RenratorUtil.getFont(Font.PLAIN, 10);
			bridgeUpFont = RenratorUtil.getFont(Font.BOLD, 10);
		}
		// Loads this mesh's background picture through the superclass before the first paint, so
		// redrawAllAreas can draw it behind the nodes.
		refreshBackgroundImage();
		// Fetches the remote collections. If both attempts fail, the mesh is reported down and the
		// fields keep whatever was assigned before the failure.
		getNodes();
		getApNodeCollection();
		// The hit-test maps are created here and emptied at every paint by clearAllAreas.
		// buttonAreas, ctrlAreas, apAndNodeMap and mobileTextAreasMap are declared further down
		// the class.
		nodeAreas = new HashMap();
		nodeTextAreas = new HashMap();
		buttonAreas = new HashMap();
		ctrlAreas = new HashMap();
		apAndNodeMap = new HashMap();
		mobileAreasMap = new HashMap();
		mobileTextAreasMap = new HashMap();
		// At this point this only requests repaints. The regions themselves are filled by the
		// first paint.
		refreshImageAreas();
		this.addMouseListener(this);
		this.addMouseMotionListener(this);
		this.addKeyListener(this);
		this.addComponentListener(this);
		// A 1x1 focusable text area is added so key events have a target. mouseClicked requests
		// focus on it, and because this panel is registered as its key listener, its key presses
		// arrive in keyPressed.
		jFocusTextArea.addKeyListener(this);
		jFocusTextArea.setSize(1,1);
		this.add(jFocusTextArea);
		jFocusTextArea.setFocusable(true);

		// Cursors that setDraggingEnabled and mousePressed switch to for dragging and panning, and
		// that mouseReleased switches back from.
		defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		moveCursor = new Cursor(Cursor.MOVE_CURSOR);
		
        try {
            // The Robot moves the pointer onto a node when dragging starts. If it cannot be
            // created, the exception is dropped, and setDraggingEnabled skips the pointer move
            // whenever robot is null.
            robot = new Robot();
        } catch (Exception e) {
        }
        // Computes a first pass of AP label regions with the zoom-dependent fonts set above. It
        // walks nmsNodeCollection, so it relies on getNodes having succeeded.
        getAccessPointsAndMapToRegion();
        // roaming mode 0: no controller tracking
        isNoCtrlMode = (meshwideConfig.getMmc().getRoamingMode() == 0);
	}


	/**
	 * Looks the internal id up in meshCollection, which is keyed by the decimal string of the id,
	 * and returns that mesh's user-facing id. When the collection is missing or has no such mesh,
	 * the input id is returned unchanged and a fine-level log line records it. Example: internal 3
	 * mapped to user id 12 gives 12, while an unknown internal 3 gives 3.
	 */
	public int getUserSpecifiedMeshId(int meshId) {
        if (meshCollection != null) {
            RenratorMesh ftMesh = meshCollection.get(Integer
                    .toString(meshId));
            if (ftMesh != null) {
                return ftMesh.getUserMeshId();
            } else {
                NmsLogManager.getLogger().fine("MAC: ftMesh is null for meshId " + meshId);
            }
        }
		return meshId;
	}

	/**
	 * Nodes of this mesh currently reporting an Ethernet loop; kept up to date by the fault
	 * monitor.
	 */
	private ArrayList<NmsNode> ethernetLoopDetectedList = new ArrayList<NmsNode>();
	private boolean ethLoopDetected = false;

	/**
	 * An Ethernet shortcut of the node is up when the node's topology reports a neighbour over an
	 * Ethernet shortcut interface.
	 */
	public boolean isEthscNodeStatusUp(NmsNode node) {
		// Returns at the first edge whose interface type equals the Ethernet-shortcut constant. A
		// down node, or one without diagnostics or topology, gets an empty edge list from
		// getTopoEdges and so returns false.
		for (TopoEdgeInfo edge : getTopoEdges(node)) {
			if (edge.getIfType() == TlvConstants.NBR_IF_TYPE_ETHSC) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The gateway interface of the node is up when the node's topology reports a gateway server
	 * of this mesh as a neighbour.
	 */
	public boolean isGWIStatusUp(NmsNode node) {
		for (TopoEdgeInfo edge : getTopoEdges(node)) {
			// An edge counts only when its neighbour is found in this mesh's collection and is a
			// gateway server. Neighbour addresses missing from the collection are skipped.
			NmsNode neighbor = nmsNodeCollection.getNmsNode(edge.getNeighborAddr());
			if (neighbor != null && neighbor.isGwServer()) {
				return true;
			}
		}
		return false;
	}

	/** The topology edges an up node reports; none for a down node. */
	private java.util.Collection<TopoEdgeInfo> getTopoEdges(NmsNode node) {
		// For a down node or missing diagnostics or topology, this returns a new empty list rather
		// than null, so callers can loop without checks. Otherwise it returns the values view of
		// the node's edge map, not a copy.
		if (!node.isNodeUp() || node.getNodeSysDiagnostics() == null || node.getNodeSysDiagnostics().getTopo() == null) {
			return new ArrayList<TopoEdgeInfo>();
		}
		return node.getNodeSysDiagnostics().getTopo().getEdges().values();
	}

	/**
	 * Returns the list itself, not a copy, so callers share it and any change they make is seen
	 * here.
	 */
	public ArrayList<NmsNode> getEthernetLoopDetectedList() {
		return ethernetLoopDetectedList;
	}

	/**
	 * Records whether the latest loop report of the mesh is a detected loop, and redraws.
	 */
	public void setEthLoopDetected(boolean ethLoopDetected) {
		this.ethLoopDetected = ethLoopDetected;
		repaint();
	}

	public void refreshBackgroundImage() {
		super.refreshBackgroundImage(currentMeshId);
	}

	/**
	 * Acts only when the value changes. Going down arms meshUpOnNextNodeUp if it is not armed yet.
	 * Coming back up while armed also clears meshDown and disarms. Example: down shows the
	 * network-failure banner, then setMeshDown switches to the user-requested banner, then up
	 * clears both flags and removes the banner.
	 */
	public void setHeadNodeDown(boolean headNodeDown) {
		if (this.headNodeDown != headNodeDown) {
			if (headNodeDown && !meshUpOnNextNodeUp) {
				meshUpOnNextNodeUp = true;
			} else if (!headNodeDown && meshUpOnNextNodeUp) {
				meshDown = false;
				meshUpOnNextNodeUp = false;
			}
			this.headNodeDown = headNodeDown;
			repaint();
		}
	}

	/**
	 * Repaints only on the first call, since later calls find meshDown already true. In this class
	 * the flag is cleared only by setHeadNodeDown, when the head node comes back up after having
	 * gone down.
	 */
	public void setMeshDown() {
		if (!meshDown) {
			meshDown = true;
			repaint();
		}
	}

	/**
	 * Does not repaint. The radar banner and the radar icon appear at the next paint, through
	 * drawMeshStatusMessage and drawAdditionalStatus.
	 */
	public void setRadarDetected(boolean radarDetected) {
		this.radarDetected = radarDetected;
	}

	public boolean getRadarDetected() {
		return radarDetected;
	}

	/**
	 * Makes up to two attempts, and each failure shows a modal error dialog before the retry. The
	 * fields are assigned one after another, so a failure part way keeps the values fetched before
	 * it. If both attempts fail, NmsView is told that this mesh is down.
	 */
	public void getNodes() {
        boolean callDone = false;
		int count = 0;
		do {
			try {
                NmsLogManager.getLogger().fine("Before Get at NmsGraphPanel:getNodes:RenratorNms.getRemoteNmsCollection() for internal meshID " + currentMeshId);
                nmsNodeCollection = RenratorNMS
                        .getRemoteNmsCollection(currentMeshId);
                this.meshMobileNodeList = RenratorNMS
                        .getRemoteMeshMobileNodeList(getUserSpecifiedMeshId(currentMeshId));
				// Foreign mobile nodes are filed under the user-facing mesh id, as a decimal
				// string key, not under the internal id.
				this.foreignMobileNodeList = ForeignMobileInfoCollection.getRemoteInstance().get("" + getUserSpecifiedMeshId(currentMeshId));
				this.meshwideConfig = RenratorNMS
						.getMeshwideConfig(currentMeshId);
				this.meshCollection = RenratorNMS.getRemoteMeshCollection();
                this.ftCtrlCollection = RenratorNMS.getRemoteFtControllerCollection();
                NmsLogManager.getLogger().fine("After Get at NmsGraphPanel:getNodes:RenratorNms.getRemoteNmsCollection() for internal meshID " + currentMeshId);
				callDone = true;
			} catch (Exception e) {
				count++;
				SafeMessageDialog.showMessageDialog(this, Utils
						.getBundleString("Could_not_connect_to_the_Hotview_server._Please_check_that_Hotview_servere_is_running_and_click_Ok_to_reconnect."), Utils
						.getBundleString("Could_not_contact_Hotview_server"),
						JOptionPane.ERROR_MESSAGE);
			}
		} while (!callDone && count < 2);
		if (!callDone) {
			NmsView.getInstance().meshDown(currentMeshId);
		}
	}

	
    /**
     * Issues one repaint request per node. The null check in the loop condition makes this
     * harmless when getNodes has not filled the collection.
     */
    @Override
    public void refreshImageAreas() {
		NmsLogManager.getLogger().fine("refreshImageAreas Called");
		for (int count = 0; nmsNodeCollection != null && count < nmsNodeCollection.size(); count++) {
			newNodeAdded(nmsNodeCollection.elementAt(count));
		}
	}

	public void newNodeAdded(NmsNode node) {
		repaint();
	}

	/**
	 * The buffer is created whenever bufferedGraphics is null, at canvasWidth by canvasHeight, and
	 * reused otherwise. Every paint clears all hit regions and rebuilds them in redrawAllAreas, so
	 * hit tests between paints always reflect the last paint only.
	 */
	public void paint(java.awt.Graphics g) {
		if (bufferedGraphics == null) {
			bufferedImage = createImage(canvasWidth, canvasHeight);
			zu.setBufferWidth(canvasWidth);
			zu.setBufferHeight(canvasHeight);
			bufferedGraphics = bufferedImage.getGraphics();
		}
		clearAllAreas();
		redrawAllAreas(bufferedGraphics, canvasWidth, canvasHeight);
		g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		// The zoomed preview sits at the top right, 10 px in from the visible edge. Example: panel
		// width 800, canvas 1000, preview image 40 px wide and zoomFactor 3 give x = 800 - 120 -
		// 10 = 670 and y = 10.
		if (isShowZoomedImage()) {
			Image tmpImage = ImageCollectionManager.getImage(2);
			zoomedImageX = Math.min(getWidth(), canvasWidth)
					- (tmpImage.getWidth(null) * zoomFactor) - 10;
			zoomedImageY = 10;
		}

		Dimension pd = this.getSize();
		Dimension d = zu.getBufferDimensions(pd);
		// With vector zoom the buffer already holds scaled drawing, so it is copied 1:1. Otherwise
		// the buffer rectangle that starts at zu.startX/startY, sized by getBufferDimensions for
		// the panel size, is stretched over the whole panel.
		if (useVectorZoom) {
			g.drawImage(bufferedImage, 0, 0, canvasWidth, canvasHeight,
					Color.lightGray, this);
		} else {
			g.drawImage(bufferedImage, 0, 0, pd.width, pd.height, zu.startX,
					zu.startY, zu.startX + d.width, zu.startY + d.height,
					Color.lightGray, this);
		}
		// The banners are drawn on the screen graphics after the buffer copy, so they keep the
		// same size and position at any zoom.
		drawMeshStatusMessage(g);
		drawLicenseStatusMessage(g);
	}

	/**
	 * Shows at most one banner, always at (68,30). The priority is user-requested loss, then
	 * network loss, then radar.
	 */
	private void drawMeshStatusMessage(Graphics g) {
		if (meshDown) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString(
					Utils
							.getBundleString("Management_capability_to_this_mesh_has_been_lost_as_a_result_of_a_user-requested_operation."),
					68, 30);
		} else if (headNodeDown) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g
					.drawString(
							Utils
									.getBundleString("Management_capability_to_this_mesh_has_been_lost_as_a_result_of_a_network_communication_failure."),
							68, 30);
		} else if (radarDetected) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString(Utils.getBundleString("Radar_detected_on_this_mesh."),
					68, 30);
		}
	}

	/**
	 * Draws every link into the buffer. In show-all mode, static nodes draw their AP lines and
	 * topology edges. Mobile nodes are drawn the same way without a controller. With a controller,
	 * only a mobile head node is kept, other mobile nodes lose their node hit regions, and their
	 * links come from the controller lists instead. In selected-edges mode only the selected
	 * node's edges are drawn.
	 */
	public void drawAllEdges(Graphics g) {
        NmsNode headNode = null;
        meshMobileNodeList = RenratorNMS
                .getRemoteMeshMobileNodeList(getUserSpecifiedMeshId(currentMeshId));
        if (isShowAllEdges()) {
            NmsNode node;
            // Recomputed here because the head mesh config can change between paints. drawNmsNodes
            // recomputes it the same way, so edges and icons agree.
            isNoCtrlMode = nmsNodeCollection.getHeadMeshConfig().getMmc().getRoamingMode() == 0;
            // One dedup list serves the whole pass, so a radio link reported by both of its ends
            // is drawn only once.
            ArrayList<EdgeDrawn> edgeDrawn = new ArrayList<EdgeDrawn>();
            for (int i = 0; i < nmsNodeCollection.size(); i++) {
                node = nmsNodeCollection.elementAt(i);
                if (!node.isMobileNode()) {
                    if (node.isApConnected() && isShowAps()) {
                        drawApEdges(g, node, false, null);
                    }
					drawEdges(g, node, edgeDrawn);
				} else if (node.isMobileNode()) {
                    if (isNoCtrlMode) {
						if (node.isApConnected() && isShowAps()) {
                            drawApEdges(g, node, false, null);
                        }
						drawEdges(g, node,edgeDrawn);
                    } else if (node.isHeadNode()) {
                        headNode = node;
                    } else {
                        // In controller mode, non-head mobile nodes are placed from the controller
                        // lists, so any regions they got from the node collection are removed.
                        deleteNmsNodeAreas(node.getNodeIp());
                    }
                }
            }
            if (isNoCtrlMode) {
                // Without a controller, mobile nodes come from the node collection, so
                // controller-mode mobile regions are dropped. Through deleteMobileNode this also
                // clears selectedCtrlMobileInfo whenever either list has entries.
                deleteAllMobileNodes();
            } else {
                // A mobile head node is drawn from its own topology. The controller lists are used
                // only when there is no such head node.
                if (headNode != null) {
                    if (headNode.isApConnected() && isShowAps()) {
                        drawApEdges(g, headNode, false, null);
                    }
                    drawEdges(g, headNode, edgeDrawn);
                } else {
                    if (meshMobileNodeList != null) {
                        Set keySet = meshMobileNodeList.keySet();
                        ControllerMobileInfo ctrlMobileInfo;
                        NmsNode nmsNode;
                        for (Iterator iter = keySet.iterator(); iter.hasNext();) {
                            String key = (String) iter.next();
                            ctrlMobileInfo = meshMobileNodeList
                                    .get(key);
                            nmsNode = nmsNodeCollection.getNmsNode(Integer
                                    .parseInt(key));
                            // Keys that name a static node of this mesh are skipped. Unknown IPs
                            // and mobile nodes are drawn from their controller entry.
                            if (nmsNode != null && !nmsNode.isMobileNode()) {
                                continue;
                            }
                            drawMobileEdgesInControllerMode(g, ctrlMobileInfo,
                                    nmsNode, false);
                        }                        
                    }
					try {
						// Refreshed on each paint. The keys are ignored and every entry is drawn.
						foreignMobileNodeList = ForeignMobileInfoCollection.getRemoteInstance().get("" + getUserSpecifiedMeshId(currentMeshId));
						if (foreignMobileNodeList != null) {
						    Set keySet = foreignMobileNodeList.keySet();
						    for (Iterator iter = keySet.iterator(); iter.hasNext();) {
						        ControllerMobileInfo mobileInfo = foreignMobileNodeList
						                .get((String) iter.next());
							    // A null entry is only logged here. The draw call it then reaches
							    // catches the resulting exception and draws nothing for that
							    // entry.
							    if(mobileInfo == null) {
							        NmsLogManager.getLogger().warning("Mobile Node Info null");
							    }
						        drawForeignMobileEdgesInControllerMode(g, mobileInfo, false);
						    }
						}
					} catch (RemoteException e) {
						NmsLogManager.getLogger().severe(e);
					}
                }
            }
			// The FMRP route overlay is drawn last among the edges, so its arrows sit above the
			// ordinary links.
			if(isDisplayFmrpRouteEdge()){
				drawFmrpRouteEdges(g);
			}
        } else if (isShowSelectedEdges() && selectedIndex != -1) {
			// selectedIndex holds a node IP, so getNmsNode finds the node directly. A fresh dedup
			// list is enough because only one node's edges are drawn.
			drawEdges(g, nmsNodeCollection.getNmsNode(selectedIndex), new ArrayList<EdgeDrawn>());
		}
	}
	
	
	// Steep slopes count as north-south, shallow ones as east-west.
	private int getQuadrant(Point p1, Point p2) {
		try {
			// The slope is dy/dx computed in float. Example: (0,0) to (10,30) has slope 3 and is
			// NORTH_SOUTH, while (0,0) to (30,10) has slope 0.33 and is EAST_WEST. A vertical line
			// divides by zero and gives an infinite slope, so it is NORTH_SOUTH. Identical points
			// give NaN, which fails both tests and yields EAST_WEST. The catch turns any runtime
			// error, such as a null point, into NORTH_SOUTH.
			float slope = ((float) p2.y - p1.y) / ((float) p2.x - p1.x);
			if((slope > 1) || (slope < -1)) {
				return NORTH_SOUTH;
			}
			return EAST_WEST;
		} catch (RuntimeException e) {
			return NORTH_SOUTH;
		}
	}

    /**
     * to draw FMRP Routes
     * 
     */
    private void drawFmrpRouteEdges(Graphics g) {
	String TAG = "[GUI] :: NmsGraphPanel :: drawFmrpRouteEdges()";
	// Draws the route held by the FmrpRouteParams singleton as arrows, hop by hop. A source or
	// destination IP of -1 means no route is set. A source or destination node missing from this
	// mesh also stops drawing. Both cases only print a debug line.
	FmrpRouteParams fmrpRouteParams = FmrpRouteParams.getInstance();
	int sorceNodeIp = fmrpRouteParams.getSourceNodeIp();
	int destinationNodeIp = fmrpRouteParams.getDestinationNodeIp();
	boolean useLine = false;
	if ((sorceNodeIp != -1) && (destinationNodeIp != -1)) {

	    NmsNode sourceNode = nmsNodeCollection.getNmsNode(sorceNodeIp);
	    NmsNode destinationNode = nmsNodeCollection.getNmsNode(destinationNodeIp);
	    if ((sourceNode != null) && (destinationNode != null)) {
		int costVal = fmrpRouteParams.getCostVal();
		NodeHopConfig[] nodeHopConfigArray = fmrpRouteParams.getNodeHopConfigs();
		Color edgeColor = defaultEdgeColor;
		BasicStroke edgeStroke = ethernetStroke;
		int drawX = 0;
		int drawY = 0;
		// Cost 0, 1 and 2 pick the best, medium and low route colors. Any other cost keeps
		// defaultEdgeColor.
		if (costVal == 0) {
		    edgeColor = bestRouteEdgeColor;
		} else if (costVal == 1) {
		    edgeColor = mediumRouteEdgeColor;
		} else if (costVal == 2) {
		    edgeColor = lowRouteEdgeColor;
		}
		// Each pair of adjacent hops makes one arrow, so n hops draw n-1 arrows. An empty or
		// one-entry array draws nothing.
		for (int i = 0; i < nodeHopConfigArray.length - 1; i++) {
		    NodeHopConfig nodeHopConfig = nodeHopConfigArray[i];
		    int node1Ip = nodeHopConfig.getNodeIp();
		    int node2Ip = nodeHopConfigArray[i + 1].getNodeIp();
		    if ((node1Ip != -1) && (node2Ip != -1)) {

			NmsNode node1 = null;
			NmsNode node2 = null;
			// A hop IP of 0 on the sending side is replaced by the route source node. A receiving
			// hop is always looked up by its own IP.
			if (node1Ip == 0)
			    node1 = sourceNode;
			else
			    node1 = nmsNodeCollection.getNmsNode(node1Ip);
			node2 = nmsNodeCollection.getNmsNode(node2Ip);
			Point locationSource = null;
			int nodeWidth = 0;
			int nodeHeight = 0;
			Point locationDestination = null;
			// If either hop node is missing, the whole method returns, so the hops after it are
			// not drawn either.
			if ((node1 != null) && (node2 != null)) {
			    // Both arrow ends are centred with the sending node's image size. The receiving
			    // node's size is not read.
			    if ((node1Ip == 0) && (nodeHopConfig.getInputNumber() == 0)) {
				locationSource = sourceNode.getLocation();
				nodeWidth = sourceNode.getSize().width;
				nodeHeight = sourceNode.getSize().height;
			    } else {
				locationSource = node1.getLocation();
				nodeWidth = node1.getSize().width;
				nodeHeight = node1.getSize().height;
			    }
			    if ((node2Ip == destinationNodeIp) && (nodeHopConfig.getOutputNumber() == 0)) {
				locationDestination = destinationNode.getLocation();
			    } else
				locationDestination = node2.getLocation();
			} else {
			    Debug.print(TAG + "Node1 =" + node1 + " Node2 = " + node2);
			    return;
			}
			// In controller mode a mobile node is drawn stacked beside its static node. The arrow
			// end therefore moves to that stacked point, found by matching the node IP in the
			// controller list and passing the entry's static IP to getLocationForMobileNode.
			if (!isNoCtrlMode) {
			    if ((node1.isMobileNode() || node2.isMobileNode()) && meshMobileNodeList != null) {
				for (Iterator<ControllerMobileInfo> iterator = meshMobileNodeList.values().iterator(); iterator
					.hasNext();) {
				    ControllerMobileInfo controllerMobileInfo = iterator.next();

				    if (node1.isMobileNode()) {
					if (controllerMobileInfo.getNodeIpAddr() == node1.getNodeIp()) {
					    int staticIp = controllerMobileInfo.getStaticIpAddress();
					    locationSource = getLocationForMobileNode(node1.getNodeIp(), staticIp);
					}
				    }
				    if (node2.isMobileNode()) {
					if (controllerMobileInfo.getNodeIpAddr() == node2.getNodeIp()) {
					    int staticIp = controllerMobileInfo.getStaticIpAddress();
					    locationDestination = getLocationForMobileNode(node2.getNodeIp(), staticIp);
					}
				    }
				}
			    }
			}

			Point p1 = locationSource;
			Point p2 = locationDestination;

			// scale it to the zoom factor
			if (useVectorZoom) {
			    p1 = zu.getScreenCoordinates(locationSource);
			    p2 = zu.getScreenCoordinates(locationDestination);
			}

			Graphics2D g2 = (Graphics2D) g;

			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			int imgWd = nodeWidth;
			int imgHt = nodeHeight;
			if (useVectorZoom) {
			    imgWd = (int) (imgWd * zu.scaleX);
			    imgHt = (int) (imgHt * zu.scaleY);
			}
			// useLine is false in this method, so only the color is set and each hop is drawn as
			// an arrow outline.
			if (useLine) {
			    g2.drawLine(p1.x + imgWd / 2 + drawX, p1.y + imgHt / 2 + drawY, p2.x + imgWd
				    / 2 + drawX, p2.y + imgHt / 2 + drawY);
			    g2.setColor(edgeColor);
			} else {
			    g2.setColor(edgeColor);
			}
			// The stroke follows the hop's output number: 2 uses the thinner solid FMRP stroke and
			// 1 the dashed one. For 0 the input number decides the same way, where 2 is solid and
			// anything else dashed. Other output numbers keep the stroke already set on g2.
			if (nodeHopConfig.getOutputNumber() == 2) {
			    g2.setStroke(fmrpEthernetStroke);
			} else if (nodeHopConfig.getOutputNumber() == 1) {
			    g2.setStroke(fmrpRadioStroke);
			} else if (nodeHopConfig.getOutputNumber() == 0) {
			    if (nodeHopConfig.getInputNumber() == 2) {
				g2.setStroke(fmrpEthernetStroke);
			    } else {
				g2.setStroke(fmrpRadioStroke);
			    }
			}
			// The arrow runs from centre to centre. drawX and drawY stay 0 in this method, so
			// there is no parallel offset.
			drawArrow(p1.x + imgWd / 2 + drawX, p1.y + imgHt / 2 + drawY, p2.x + imgWd
				/ 2 + drawX, p2.y + imgHt / 2 + drawY, g2);
		    }
		}

	    } else {
		Debug.print(TAG + "sourceNode =" + sourceNode + " DestinationNode = " + destinationNode);
		return;
	    }
	} else {
	    Debug.print(TAG + "souceNodeIp = " + sorceNodeIp + " DestinationNodeIp = " + destinationNodeIp);
	    return;
	}
    }

    /**
     * Draw Edges during Device Mode And controller Mode.
     * 
     * @param g
     * @param node --> Nms node
     * @param edgesDrawn --> to avoid drawing the edge from both sides
     */
    private void drawEdges(Graphics g, NmsNode node, ArrayList<EdgeDrawn> edgesDrawn) {

	String TAG = "[GUI] :: NmsGraphPanel :: drawEdges() - for static nodes";
	try {

	    // Reading the edge map first makes a node without diagnostics or topology throw at once.
	    // The catch below logs it and that node draws no edges.
	    node.getNodeSysDiagnostics().getTopo().getEdges();
	    // With a controller, mobile nodes are drawn from the controller lists by
	    // drawMobileEdgesInControllerMode instead of here.
	    if (node.isMobileNode() && !isNoCtrlMode) {
		Debug.print(TAG + " GOT " + node + " MOBILE NODE AS MOBILE NODE ");
		return;
	    }

	    Object[] edgeArr = node.getNodeSysDiagnostics().getTopo().getEdges().values().toArray();
	    NmsNode selectedNode = null;
	    if (selectedIndex != -1)
		selectedNode = nmsNodeCollection.getNmsNode(selectedIndex);

	    for (int i = 0; i < edgeArr.length; i++) {
		TopoEdgeInfo edge = (TopoEdgeInfo) edgeArr[i];
		// mobile-mesh neighbours are skipped unless running without a controller
		if ((edge.getMobilType() == 1)
			&& (!isNoCtrlMode)) {
		    continue;
		}
		NmsNode neighbor = null;
		// If a neighbour is unknown to this mesh's collection, neighbor stays null and the whole
		// drawing block below is skipped for that edge.
		neighbor = nmsNodeCollection.getNmsNode(edge.getNeighborAddr());
		if (neighbor != null && neighbor.isMobileNode() && !isNoCtrlMode) {

		    Debug.print(TAG + " GOT MOBILE NODE " + neighbor + " AS NEIGHBOUR FOR " + node);
		    continue;
		}

		Color strokeColor = defaultEdgeColor;
		BasicStroke stroke = null;
		boolean isSuperPortEdge = false;
		int superPortNum = 0;
		byte linkType = edge.getIfType();
		int drawX = 0;
		int drawY = 0;

		if (neighbor != null) {
		    boolean selected = false;
		    if (node.equals(selectedNode)) {
			selected = true;
		    }
		    // For link type 2, the link counts as two-way when any key in the neighbour's edge map
		    // starts with "<this IP>_2". Example: node IP 1001 gives the prefix "1001_2". Two-way
		    // links get the green Ethernet color and one-way links red. Both use the Ethernet
		    // stroke, shifted 6 px right and down.
		    if (linkType == 2) {
			boolean isTwoWay = false;
			// A neighbour without diagnostics throws here. The empty catch leaves isTwoWay false,
			// so the link is drawn as one-way.
			try {

			    String prev = String.valueOf(node.getNodeIp() + "_" + linkType);
			    for (Iterator<String> it = neighbor.getNodeSysDiagnostics().getTopo().getEdges()
				    .keySet().iterator(); it.hasNext();) {
				String str = it.next();
				if (str.startsWith(prev)) {
				    isTwoWay = true;
				    break;
				}
			    }
			} catch (Exception e) {
			}
			stroke = ethernetStroke;
			strokeColor = (isTwoWay ? ethernetStrokeColor : radioOneWayStrokeColor);
			drawX = 6;
			drawY = 6;
		    } else if ((linkType == 1)
			    || (linkType == 8)) {
			// Types 1 and 8 are deduplicated with EdgeDrawn keys. Gemini nodes, and nodes whose
			// TLV sub-version is 1 or later, key on node IPs and port numbers. Older nodes use
			// port 0 on both ends, so any two such edges between the same pair of nodes match.
			superPortNum = edge.getLocalSuperIf();
			int localPortNum = edge.getLocalPortNum();
			int currentIntremoteIf = edge.getRemotePif();
			EdgeDrawn edgeDrawn = null;
			EdgeDrawn fullVersion = null;
			EdgeDrawn reversedEdgeEntry = null;
			if ((node instanceof GeminiNmsNode)
				|| (node.getNodeSysConfig().getOc().getTlvSubVersion() >= 1)) {
			    edgeDrawn = new EdgeDrawn("" + node.getNodeIp(), localPortNum, ""
				    + neighbor.getNodeIp(), currentIntremoteIf);
			    reversedEdgeEntry = new EdgeDrawn("" + neighbor.getNodeIp(), currentIntremoteIf, ""
				    + node.getNodeIp(), localPortNum);
			    if (localPortNum != currentIntremoteIf) {
				// If the ports are not the same, then the reverse direction is different
				// than the
				// entry above.
				fullVersion = new EdgeDrawn("" + neighbor.getNodeIp(), localPortNum, ""
					+ node.getNodeIp(), currentIntremoteIf);
			    }
			} else {
			    // For older revisions, ignore port numbers
			    edgeDrawn = new EdgeDrawn("" + node.getNodeIp(), 0, "" + neighbor.getNodeIp(), 0);
			    reversedEdgeEntry = new EdgeDrawn("" + neighbor.getNodeIp(), 0, "" + node.getNodeIp(),
				    0);
			}
			// An edge is skipped when its mirror image is already recorded, meaning the entry from
			// the neighbour back to this node with the ports swapped. This keeps the neighbour's
			// report of the same link from being drawn a second time.
			if ((neighbor != null) && !edgesDrawn.contains(reversedEdgeEntry)) {
			    // fullVersion exists only when the local and remote ports differ. If it has
			    // already been drawn, remoteIf takes the remote port, otherwise the local port.
			    // That value picks which side of the line this edge is shifted to.
			    int remoteIf = ((fullVersion != null) && (edgesDrawn.contains(fullVersion))) ? currentIntremoteIf
				    : localPortNum;

			    // Check if a reverse entry for this edge exists
			    boolean isTwoWay = false;
			    try {

				// regex matching the reverse entry in the neighbour's edge keys
				String regex = node.getNodeIp() + "_(" + 1
					+ "|" + 8 + ")_" + "\\d+" + "_"
					+ currentIntremoteIf + "_" + 0;

				HashMap<String, TopoEdgeInfo> neighborDiagEdgeMap = neighbor.getNodeSysDiagnostics()
					.getTopo().getEdges();
				// Example: node IP 1001 with remote port 5 gives the pattern 1001_(1|8)_\d+_5_0,
				// which a neighbour key 1001_1_3_5_0 matches. Older nodes only need a neighbour
				// key that starts with "1001_" followed by the link type.
				if ((node instanceof GeminiNmsNode)
					|| node.getNodeSysConfig().getOc().getTlvSubVersion() >= 1) {

				    for (Iterator<String> it = neighborDiagEdgeMap.keySet().iterator(); it.hasNext();) {
					String str = it.next();
					if (str.matches(regex)) {
					    isTwoWay = true;
					    break;
					}
				    }
				} else {
				    // For older revisions, ignore port numbers
				    String prev = String.valueOf(node.getNodeIp() + "_" + linkType);
				    for (Iterator<String> it = neighborDiagEdgeMap.keySet().iterator(); it.hasNext();) {
					String str = it.next();
					if (str.startsWith(prev)) {
					    isTwoWay = true;
					    break;
					}
				    }
				}
				// A two-way link whose far end is the selected node is highlighted as well, not
				// only links that start at it.
				if (isTwoWay && neighbor.equals(selectedNode))
				    selected = true;
			    } catch (Exception e) {
			    }
			    strokeColor = (isTwoWay ? radioStrokeColor : radioOneWayStrokeColor);
			    stroke = radioStroke;
			    Point p1, p2;

			    p1 = node.getLocation();
			    p2 = neighbor.getLocation();

			    // scale it to the zoom factor
			    if (useVectorZoom) {
				p1 = zu.getScreenCoordinates(node.getLocation());
				p2 = zu.getScreenCoordinates(neighbor.getLocation());
			    }

			    // Parallel links between the same pair are drawn 2 px apart. Remote interface 5
			    // shifts +2 and any other shifts -2. The shift is along y for east-west lines and
			    // along x otherwise. Example: an east-west edge with remoteIf 5 gets drawY 2 and
			    // drawX 0.
			    int quadrant = getQuadrant(p1, p2);
			    if (remoteIf == 5) {
				if (quadrant == 1)
				    drawY = 2;
				else
				    drawX = 2;
			    } else {
				if (quadrant == 1)
				    drawY = -2;
				else
				    drawX = -2;
			    }
			    // The entry is recorded only once drawing is decided, so that the neighbour's
			    // reverse report of this edge finds it later in the same pass.
			    edgesDrawn.add(edgeDrawn);
			} else {
			    continue;
			}
		    }

		    // The neighbour's version-mismatch or down overlay is drawn once for each edge that
		    // reaches it, before the line itself.
		    if (neighbor.isVersionMismatch()) {
			drawQuestion(neighbor, g);
		    } else if (!neighbor.isNodeUp()) {
			drawBang(neighbor, g);
		    }

		    // now draw
		    Point p1, p2;

		    p1 = node.getLocation();
		    p2 = neighbor.getLocation();

		    // scale it to the zoom factor
		    if (useVectorZoom) {
			p1 = zu.getScreenCoordinates(node.getLocation());
			p2 = zu.getScreenCoordinates(neighbor.getLocation());
		    }

		    Graphics2D g2 = (Graphics2D) g;

		    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		    // Both ends sit at image centres, using this node's stored size for both of them.
		    // drawNmsNode stored that size during an earlier paint, since edges are drawn before
		    // nodes.
		    int imgWd = node.getSize().width;
		    int imgHt = node.getSize().height;
		    if (useVectorZoom) {
			imgWd = (int) (imgWd * zu.scaleX);
			imgHt = (int) (imgHt * zu.scaleY);
		    }
		    // A selected edge first gets a solid underlay in selectedEdgeColor, 2 px wide, or 4 px
		    // when zoomed past 1.0. The normally styled line is then drawn over it.
		    if (selected) {
			g2.setColor(selectedEdgeColor);
			BasicStroke selectedStroke = null;
			if (isSuperPortEdge)
			    selectedStroke = new BasicStroke(4f);
			else
			    selectedStroke = new BasicStroke(2f);

			if (zu.scaleX > 1.0) {
			    if (isSuperPortEdge)
				selectedStroke = new BasicStroke(6f);
			    else
				selectedStroke = new BasicStroke(4f);
			}

			g2.setStroke(selectedStroke);
			g2.drawLine(p1.x + imgWd / 2 + drawX, p1.y + imgHt / 2 + drawY, p2.x + imgWd / 2 + drawX,
				p2.y + imgHt / 2 + drawY);
			g2.setColor(strokeColor);
		    } else {
			g2.setStroke(stroke);
			g2.setColor(strokeColor);
		    }
		    g2.setStroke(stroke);
		    g2.drawLine(p1.x + imgWd / 2 + drawX, p1.y + imgHt / 2 + drawY, p2.x + imgWd / 2 + drawX, p2.y
			    + imgHt / 2 + drawY);
		}
	    }

	} catch (Exception e) {
	    // The finally block restores the 1 px default stroke, so later drawing is not left dashed
	    // or thick whatever happened above.
	    Debug.error(e);
	} finally {
	    ((Graphics2D) g).setStroke(defaultStroke);
	}

    }

    private int getReferralLocationIp(ControllerMobileInfo controllerMobileInfo) {

	// Returns the static attachment IP, except when the mobile node belongs to this panel's mesh
	// but is attached to another mesh. In that case it returns the first gateway server in this
	// mesh, else the first bridge node, else still the static IP. Example: local mesh 5, static
	// mesh 7, shown on the panel whose internal id maps from user mesh 5, with a gateway server at
	// IP 2001, gives 2001.
	int referralIp = -1;
	int localMeshId = controllerMobileInfo.getLocalMeshId();
	int nodeIp = controllerMobileInfo.getNodeIpAddr();
	int staticIp = controllerMobileInfo.getStaticIpAddress();
	int staticMeshId = controllerMobileInfo.getStaticMeshId();
	referralIp = staticIp;

	// The local (home) mesh user id is converted to an internal id and compared with
	// currentMeshId. A mismatch means this panel is not the mobile node's home mesh.
	int externalStaticMeshId = ControllerExecuteConfigUtil.getInternalMeshIdFromUserMeshId(localMeshId);
	if (localMeshId == staticMeshId || currentMeshId != externalStaticMeshId) {
	    return referralIp;
	}

	NmsNode gateWayNode = null;
	// prefer the gateway server node
	for (Iterator<NmsNode> it = nmsNodeCollection.values().iterator(); it.hasNext();) {
	    NmsNode nmsNode = it.next();
	    if (nmsNode.isGwServer()) {
		gateWayNode = nmsNode;
		referralIp = nmsNode.getNodeIp();
		break;
	    }
	}

	// otherwise fall back to a bridge node
	if (gateWayNode == null) {
	    for (Iterator<NmsNode> it = nmsNodeCollection.values().iterator(); it.hasNext();) {
		NmsNode nmsNode = it.next();
		if (nmsNode.isBridgeNode()) {
		    gateWayNode = nmsNode;
		    referralIp = nmsNode.getNodeIp();
		    break;
		}
	    }
	}

	return referralIp;
    }

    private void drawForeignMobileEdgesInControllerMode(Graphics g, ControllerMobileInfo controllerMobileInfo,
	    boolean isSelected) {
	String TAG = "NmsGraphPanel :: drawForeignMobileEdgesInControllerMode";

	// A request to draw the selected variant is dropped when selected-edge display is off. Plain
	// edges always go ahead.
	if (!isShowSelectedEdges() && isSelected)
	    return;

	try {
	    int localMeshId = controllerMobileInfo.getLocalMeshId();
	    int nodeIp = controllerMobileInfo.getNodeIpAddr();
	    int staticIp = controllerMobileInfo.getStaticIpAddress();
	    int staticMeshId = controllerMobileInfo.getStaticMeshId();

	    // referral to the static connected node(referral to the node to which this mobile node is
	    // connected)
	    int referralIp = -1;
	    referralIp = staticIp;

	    NmsNode nmsNode = nmsNodeCollection.getNmsNode(referralIp);
	    Color color = defaultEdgeColor;
	    BasicStroke stroke = null;

	    // Drawn only when the static node is in this mesh, up, and not itself mobile.
	    if (nmsNode != null && nmsNode.isNodeUp() && !nmsNode.isMobileNode()) {
		color = mobileStrokeColor;
		stroke = mobileStroke;
		int drawY = 4;

		// attach type other than 1 gets the one-way color
		Color lineColor = (controllerMobileInfo.getStaticAttachType() == 1 ? mobileStrokeColor
			: mobileOneWayStrokeColor);
		// The line runs from the stacked mobile position to the static node. Both ends are centred
		// with the foreign-node image size and moved 4 px down.
		Point p1 = getLocationForMobileNode(nodeIp, referralIp);
		Point p2 = nmsNode.getLocation();

		if (useVectorZoom) {
		    p1 = zu.getScreenCoordinates(p1);
		    p2 = zu.getScreenCoordinates(p2);
		}
		Graphics2D g2 = (Graphics2D) g;
		Image image = getImageForForeignMobileNode(controllerMobileInfo, isSelected);
		int imgWd = image.getWidth(null);
		int imgHt = image.getHeight(null);
		if (useVectorZoom) {
		    imgWd = (int) (imgWd * zu.scaleX);
		    imgHt = (int) (imgHt * zu.scaleY);
		}
		// When selected, a solid underlay in selectedEdgeColor goes first, 2 px wide or 4 px past
		// zoom 1.0. The dashed mobile line drawn over it is blue when selected and lineColor
		// otherwise.
		if (isSelected) {
		    g2.setColor(selectedEdgeColor);
		    BasicStroke dottedLineStroke = new BasicStroke(2f);
		    if (zu.scaleX > 1.0) {
			dottedLineStroke = new BasicStroke(4f);
		    }
		    g2.setStroke(dottedLineStroke);
		    g2.drawLine(p1.x + imgWd / 2, p1.y + imgHt / 2 + drawY, p2.x + imgWd / 2, p2.y + imgHt / 2
			    + drawY);
		    g2.setColor(Color.blue);
		} else {
		    g2.setStroke(stroke);
		    g2.setColor(lineColor);
		}
		BasicStroke dottedLineStroke = new BasicStroke(1f);
		if (zu.scaleX > 1.0) {
		    dottedLineStroke = new BasicStroke(2f);
		}
		g2.setStroke(stroke);
		g2.drawLine(p1.x + imgWd / 2, p1.y + imgHt / 2 + drawY, p2.x + imgWd / 2, p2.y + imgHt / 2
			+ drawY);
	    }

	} catch (Exception e) {
	    Debug.error(e);
	} finally {
	    ((Graphics2D) g).setStroke(defaultStroke);
	}
    }

	private void drawMobileEdgesInControllerMode(Graphics g, ControllerMobileInfo controllerMobileInfo, NmsNode selectedNmsNode, boolean isSelected) {		
		final String methodSource = "NmsGraphPanel :: drawMobileEdgesInControllerMode";		
		if(!isShowSelectedEdges()){
			if(isSelected)
				return;
		}		
		try {
			// Picks the anchor node. When the mobile node's local and static meshes differ, the
			// anchor is the first gateway server of this mesh, else the first bridge node, and the
			// edge is marked foreign. Otherwise the anchor is the static node itself. With no
			// anchor, a down anchor, or a mobile anchor, nothing is drawn.
			int localMeshId = controllerMobileInfo.getLocalMeshId();
			int mobileNodeIp = controllerMobileInfo.getNodeIpAddr();
			int staticNodeIp =  controllerMobileInfo.getStaticIpAddress();
			int staticMeshId =  controllerMobileInfo.getStaticMeshId();
			int gateWayNodeIp =  staticNodeIp;
			NmsNode gateWayNode = null;	
			boolean isForeign =false;
			if(localMeshId!=staticMeshId){
				for(Object o:nmsNodeCollection.values()){
					NmsNode localNode = (NmsNode) o;
					if(localNode.isGwServer()){
						gateWayNode = localNode;
						gateWayNodeIp = localNode.getNodeIp();
						isForeign = true;
						break;
					}
				}
				if(gateWayNode==null){
					for(Object o:nmsNodeCollection.values()){
						NmsNode localNode = (NmsNode) o;
						if(localNode.isBridgeNode()){
							gateWayNode = localNode;
							gateWayNodeIp = localNode.getNodeIp();
							isForeign = true;
							break;
						}				
					}
				}				
			}else{
				gateWayNode = nmsNodeCollection.getNmsNode(staticNodeIp);	
			}
			
  			Color edgeStrokeColor = defaultEdgeColor;
  			Color selectedNodeStrokeColor = null;
  			BasicStroke selectedNodeStroke = null;
   			
 			if(gateWayNode!=null){
 				
				if(gateWayNode!=null){
					boolean	isUp = gateWayNode.isNodeUp();
					/**
					* if normal node is not UP then the the edges are not drawn
					* if gateway node is not UP then the edges are not drawn
					* if the nodes displayed is a mobile node again then the edges are not drawn
					*/				
					if(!isUp || gateWayNode.isMobileNode())
						return;
				}					
				
				// The mobile node's AP lines are drawn too. Passing the controller info lets
				// drawApEdges start them from the node's stacked position.
				if(selectedNmsNode!=null && selectedNmsNode.isApConnected() && isShowAps()){
					drawApEdges(g, selectedNmsNode, false,controllerMobileInfo);
				}
				
				Color attachEdgeColor =mobileStrokeColor;
				BasicStroke attachdeStroke = mobileStroke; 
				int offset =4;
				// Attach type 1 keeps the plain mobile color and any other type gets the one-way
				// color. A foreign edge overrides both with mobileGwsStrokeColor.
				if(controllerMobileInfo.getStaticAttachType() == 1)
					attachEdgeColor = mobileStrokeColor;
				else
					attachEdgeColor = mobileOneWayStrokeColor;
				
				if(isForeign)
					attachEdgeColor = mobileGwsStrokeColor;
 				
				Point nodeLocation = getLocationForMobileNode(mobileNodeIp,gateWayNodeIp);
				Point selectedNodeLocatiom= gateWayNode.getLocation();
				
				Point bt = null;
				Point sn = null;
				Graphics2D g2 = (Graphics2D)g;
				if(useVectorZoom){
					bt = zu.getScreenCoordinates(nodeLocation);
					sn = zu.getScreenCoordinates(selectedNodeLocatiom);
				}else{
					bt = nodeLocation;
					sn = selectedNodeLocatiom;					
				}
								
  				// Both line ends are centred with the mobile image size and moved 4 px down, the
  				// same layout as foreign edges.
  				Image node1Image = getImageForMobileNode(controllerMobileInfo,selectedNmsNode,isSelected);
 				int node1Width = node1Image.getWidth(null);
 				int node1Height = node1Image.getHeight(null);
				if(useVectorZoom){
					node1Width = (int)(node1Width*zu.scaleX);
					node1Height = (int)(node1Height*zu.scaleY);
				}
				
				// A selected edge gets a solid underlay 2 px wide (4 px past zoom 1.0) and a blue
				// dashed line on top. Otherwise the dashed line takes attachEdgeColor.
				if(isSelected) {
					g2.setColor(selectedEdgeColor);
					BasicStroke moblieSelectedStroke = new BasicStroke(2);
					if(zu.scaleX>1.0)
						moblieSelectedStroke = new BasicStroke(4);
					g2.setStroke(moblieSelectedStroke);					
					g2.drawLine(bt.x + node1Width/2,bt.y + node1Height/2+offset, sn.x + node1Width/2, sn.y + node1Height/2+offset);
					g2.setColor(Color.blue);
				} else {
					g2.setStroke(mobileStroke); 
					g2.setColor(attachEdgeColor);
				}
				
				BasicStroke normalStroke = new BasicStroke(1);
				if(zu.scaleX>1.0)
					normalStroke = new BasicStroke(2);
 				
 				g2.setStroke(mobileStroke);
 				g2.drawLine(bt.x + node1Width/2,bt.y + node1Height/2+offset, sn.x + node1Width/2, sn.y + node1Height/2+offset);
  			}			
		} catch(Exception ex) {
			Debug.error(ex);
		} finally {
			((Graphics2D)g).setStroke(defaultStroke);
		}	
	}
	
	private void drawApEdges(Graphics g, NmsNode node, boolean isSelected,ControllerMobileInfo controllerMobileInfo) {
		Debug.printlnWithLocationInfo("NmsGraphPanel:drawApEdges");
		if(!isShowSelectedEdges()){
			if(isSelected)
				return;
		}	
		try {
			// Draws one thin line from the node centre to each AP label that drawName draws. The
			// labels start 50 px right of the node at a quarter of its image height and stack 15
			// px apart, third-party APs first. Example: a node at (100,200) with a 40 px image and
			// no zoom puts the first label row at y 210 and the second at 225.
			int w = node.getSize().width;
			int h = node.getSize().height;
			
			Point	p = node.getLocation();
			
			// For a controller-mode mobile node, the start point moves to its stacked position
			// next to the referral node, as long as that node is known.
			if(node.isMobileNode() && controllerMobileInfo !=null){
				int listenerNodeIp = getReferralLocationIp(controllerMobileInfo);
				NmsNode listenerNode = nmsNodeCollection.getNmsNode(listenerNodeIp);
				// without a known referral node the node's own location is kept
				if(listenerNode!=null){
					p = getLocationForMobileNode(node.getNodeIp(), listenerNodeIp);
				}
			}
			Point p1 = p;
			if(useVectorZoom){
				p1 = zu.getScreenCoordinates(p1);
				w = (int)(w*zu.scaleX);
				h = (int)(h*zu.scaleY);
			}
			
			Color edgeStrokeColor = defaultEdgeColor;
			BasicStroke strokeStroke2 = new BasicStroke(1);
 
			int hGap = 0;
			int nameWidth = 0;
			int diffHeight = 0;
			int border = 0;
			String textString = node.toString();
			// fontMetrics is the shared field, so label widths follow whichever font was measured
			// last.
			nameWidth = fontMetrics.stringWidth(textString)+10;
			Image imDefualt = getImageForNode(node, false);
			hGap = p1.x+50;
			diffHeight = imDefualt.getHeight(null);
			if(useVectorZoom){
				diffHeight = (int)(diffHeight*zu.scaleY);
			}
			int h1 = fontMetrics.getHeight();
			ArrayList list = node.getNodeSysConfig().get3rdPartyApConfig();
			FtApInfoHash ftApInfoHash = node.getNodeSysConfig().getFtApInfoHash();
			int apCount=0;
			int sum=0;
			// Every third-party entry moves the row down by 15 px, but only entries with add flag
			// 1 get a line. This keeps rows aligned with drawName's labels, which cover every
			// entry.
			for(int i=0;i<list.size();i++){
				Point endP = null;
				ThirdPartyApConfig apConfig=(ThirdPartyApConfig)list.get(i);
				if(apConfig.getAddFlag()==1){ 
					int ipAddr = apConfig.getIpAddress();
					String apIp = RenratorIpAddress.getIpAddressString(ipAddr);
					String name = "AP "+(apCount+1)+" : "+apIp;
					nameWidth = fontMetrics.stringWidth(name)+6; // for aligning
					// using the offset for y value
					int yAlignFact = p1.y + diffHeight/4 + sum; 
					Point nodeLinePoint = new Point(hGap,yAlignFact);
					endP=nodeLinePoint;
					border = nameWidth;
					int labelHeight = h1;
					
					if(isSelected){
						edgeStrokeColor = selectedEdgeColor;
					}
					Graphics2D g2 = (Graphics2D) g;
					g2.setColor(edgeStrokeColor);
					g2.setStroke(strokeStroke2);
					// The line ends at the middle of the label text, half a font height below the
					// row top.
					g2.drawLine((p1.x + w/2), p1.y + h/2, (endP.x + border/2), (endP.y + labelHeight/2));
					
				}
				sum+=15;
			}
			for(Object o:ftApInfoHash.values()){
				Point endP = null;
				NodeApInfo apInfo = (NodeApInfo) o;
				apInfo.getApMac();
				int ipAddr = apInfo.getIpAddr();
				String serNo = apInfo.getApSerialNo();
				String apMacString  = RenratorIpAddress.getIpAddressString(ipAddr);
				ApNode apNode = null;
				// Each AP is looked up in the remote AP collection. On failure the name falls back
				// to "HOTPOINT - <serial>", which here is only used to measure width.
				try {
					apNode = RenratorNMS.getRemoteApCollection(0).getApNode(apInfo.getApSerialNoInt());
				} catch (Exception e) {
					Debug.error(e);
				}
				String name = "";
				if(apNode!=null){
					name = apNode.toString();
				}else{
					name = "HOTPOINT - "+serNo;
				}
				
				nameWidth = fontMetrics.stringWidth(name)+6; // for aligning
				// using the offset for y value
				int yAlignFact = p1.y + diffHeight/4 + sum; 
				Point nodeLinePoint = new Point(hGap,yAlignFact);
				endP=nodeLinePoint;
				border = nameWidth;
				int labelHeight = h1;
				
				if(isSelected){
					edgeStrokeColor = selectedEdgeColor;
				}
				Graphics2D g2 = (Graphics2D) g;
				g2.setColor(edgeStrokeColor);
				g2.setStroke(strokeStroke2);
				g2.drawLine((p1.x + w/2), p1.y + h/2, (endP.x + border/2), (endP.y + labelHeight/2));
				sum+=15;
			}
 
			
		} catch(Exception ex) {
			Debug.error(ex);
		} finally {
			((Graphics2D)g).setStroke(defaultStroke);
		}		
	}
	
	/**
	 * Runs at the start of every paint, so regions of nodes, labels and APs no longer drawn
	 * disappear. Everything hit-tested afterwards comes from the redraw that follows.
	 */
	public void clearAllAreas(){
		nodeAreas.clear();
		nodeTextAreas.clear();
		buttonAreas.clear();
		ctrlAreas.clear();
		apAndNodeMap.clear();
		mobileAreasMap.clear();
		mobileTextAreasMap.clear();
	}
	
	@Override
	public void redrawAllAreas(Graphics g, int w, int h) {
		// The draw order sets the layering: background, AP regions, edges, selected-node
		// highlight, selected mobile edges, all nodes, the selected node again, the selected
		// mobile node, and finally the status icons.
		Graphics2D g2 = (Graphics2D)g;
		g.setColor(NmsLookandFeel.BACKGROUND);
		g.fillRect(0, 0, w, h);
		// The background picture is stretched to the canvas size, or scaled by its own size under
		// vector zoom, or drawn at natural size at the origin.
		if ((baseImage != null) && (isShowBackgroundImage() == true)) {
			 if(stretchBackgroundToFit == true){
				double imageWidth = bufferedImage.getWidth(null);
				double imageHeight = bufferedImage.getHeight(null);
				int scaledWidth = (int)(zu.scaleX*imageWidth);
				int scaledHeight = (int)(zu.scaleY*imageHeight);
				Point p = zu.getScreenCoordinates(new Point(0,0));
					
 
				g.drawImage(baseImage, p.x, p.y, scaledWidth,scaledHeight, this);
			} else if(useVectorZoom == true) {
				int scaledWidth = (int)(zu.scaleX*baseImage.getWidth(null));
				int scaledHeight = (int)(zu.scaleY*baseImage.getHeight(null));
				Point p = zu.getScreenCoordinates(new Point(0,0));
				g.drawImage(baseImage, p.x, p.y, scaledWidth,scaledHeight, this);
			} else {
				g.drawImage(baseImage, 0, 0, baseImage.getWidth(null), baseImage.getHeight(null), this);
			}
		}
		// Rebuilds AP regions from unscaled node positions before drawing. drawName later fetches
		// these maps and updates them.
		getAccessPointsAndMapToRegion();
		
		drawAllEdges(g);
		if(selectedIndex!=-1){
			NmsNode selectedNmsNode = nmsNodeCollection.getNmsNode(selectedIndex);
			// Mobile nodes are highlighted only without a controller, or when they are the head
			// node. Static nodes are always highlighted.
			if(selectedNmsNode!=null && ((selectedNmsNode.isMobileNode() && isNoCtrlMode) ||(selectedNmsNode.isMobileNode() && selectedNmsNode.isHeadNode()))){
				selectNmsNode(g, selectedNmsNode);
			}else if(selectedNmsNode!=null && selectedNmsNode.isMobileNode() == false){
				selectNmsNode(g, selectedNmsNode);
			}
		}		
		// The stored selection is swapped for the current list entry with the same node IP, so a
		// changed attachment is drawn from fresh data.
		if(selectedCtrlMobileInfo!=null){
			Set keySet = meshMobileNodeList.keySet();
			for(Object key:keySet){
				ControllerMobileInfo localMobileInfo = meshMobileNodeList.get((String)key);
				if(selectedCtrlMobileInfo.getNodeIpAddr()==localMobileInfo.getNodeIpAddr()){
					selectedCtrlMobileInfo = localMobileInfo;
					break;
				}
			}
			// Mobile nodes of this mesh use the referral-based drawing. Nodes of other meshes use
			// the foreign drawing, tied to their static IP.
			if(selectedCtrlMobileInfo.getLocalMeshId()==getUserSpecifiedMeshId(currentMeshId)){
				int nodeIp = selectedCtrlMobileInfo.getNodeIpAddr();
				NmsNode selectedNmsNode = nmsNodeCollection.getNmsNode(nodeIp);
				if(selectedNmsNode!=null && selectedNmsNode.isMobileNode())
					drawMobileEdgesInControllerMode(g, selectedCtrlMobileInfo,selectedNmsNode, true);
			}else{
				drawForeignMobileEdgesInControllerMode(g, selectedCtrlMobileInfo,true);
			}
		}


		// Nodes are drawn after all edges, so the icons cover the line ends.
		drawNmsNodes(g);

		// The highlight is drawn again after drawNmsNodes, so the frame ends up above the plain
		// node images.
		if(selectedIndex!=-1){
			NmsNode selectedNmsNode = nmsNodeCollection.getNmsNode(selectedIndex);
			if(selectedNmsNode!=null &&(( selectedNmsNode.isMobileNode() && isNoCtrlMode)||(selectedNmsNode.isMobileNode() && selectedNmsNode.isHeadNode())))
				selectNmsNode(g, selectedNmsNode);
			else if(selectedNmsNode!=null && selectedNmsNode.isMobileNode() == false){
				selectNmsNode(g, selectedNmsNode);
			}
		}
		
		if(selectedCtrlMobileInfo!=null){
			if(selectedCtrlMobileInfo.getLocalMeshId()==getUserSpecifiedMeshId(currentMeshId)){
				NmsNode selectedNmsNode = nmsNodeCollection.getNmsNode(selectedCtrlMobileInfo.getNodeIpAddr());
				if(selectedNmsNode!=null && selectedNmsNode.isMobileNode())
					selectMobileNode(g, selectedCtrlMobileInfo,selectedNmsNode);
			}else{
				selectForeignMobileNode(g, selectedCtrlMobileInfo);
			}
		}
		
		drawAdditionalStatus(g);
		
		
	}
 
	
	private void drawAdditionalStatus(Graphics g){
		
 		// The icons sit in a row at the top left, 5 px down. The mesh access icon goes at x 5,
 		// 32x32, when the mesh is up and access is not 2. The radar icon goes at x 40, 32x53. Each
 		// part catches its own errors, so one failure does not hide the other icon.
 		int yLoc = 5;
		try {
			RenratorMesh mesh = RenratorMeshCollection.getRemoteInstance().get(currentMeshId+"");
			if( mesh!=null && mesh.isMeshUp()){
				// image 97: locked mesh indicator
				if(mesh.getAccess()!=2)
					g.drawImage(ImageCollectionManager.getImage(97), 5, yLoc, 32, 32, this);
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		try {
			// image 98: radar detected indicator
			if(radarDetected)
				g.drawImage(ImageCollectionManager.getImage(98), 40, yLoc, 32, 53, this);
		} catch (Exception e) {
			Debug.error(e);
		}
	}
	
	public void drawNmsNodes(Graphics g) {
		NmsNode headNode = null;
		// Uses the same split as drawAllEdges. Static nodes are always drawn. Mobile nodes come
		// from the collection when there is no controller. With a controller, only a mobile head
		// node is drawn, or else the controller's own and foreign mobile lists.
		int roamingMode =nmsNodeCollection.getHeadMeshConfig().getMmc().getRoamingMode();
		isNoCtrlMode = roamingMode == 0 ? true:false;
		
		for(int i = 0; i < nmsNodeCollection.size(); i++) {
			NmsNode nmsNode = nmsNodeCollection.elementAt(i);
			if(nmsNode.isMobileNode()==false){
				drawNmsNode(g, nmsNode);
			}else if(nmsNode.isMobileNode() == true){ // add all mobile nodes in the mode if controller is not available
				if(isNoCtrlMode){
					drawNmsNode(g, nmsNode);
				}else{
					if(nmsNode.isHeadNode())
						headNode = nmsNode;
					else{
						deleteNmsNodeAreas(nmsNode.getNodeIp());
					}
				}
			}
		}
		if(isNoCtrlMode){
			deleteAllMobileNodes();
		}else{
			if(headNode!=null){
				drawNmsNode(g, headNode);
			}else{
				if(meshMobileNodeList!=null){
					Set keySet = meshMobileNodeList.keySet();
					for(Object key:keySet){
						ControllerMobileInfo localMobileInfo = meshMobileNodeList.get((String)key);
						NmsNode oldNode =nmsNodeCollection.getNmsNode(Integer.parseInt((String)key));
						// A controller entry is drawn when its IP is unknown to this mesh or
						// belongs to a mobile node. Entries naming static nodes are left to
						// drawNmsNode.
						if(oldNode==null || oldNode.isMobileNode()){
							drawMobileNodeInControllerMode(g, localMobileInfo,oldNode);
						}
					}
				}	
				// Uses the foreign list that drawAllEdges and getLocationForMobileNode fetched
				// earlier in this paint.
				if(foreignMobileNodeList!=null){
					Set keySet = foreignMobileNodeList.keySet();
					for(Object key:keySet){
						ControllerMobileInfo mobileInfo = foreignMobileNodeList.get((String)key);
						if(mobileInfo!=null)
							drawForeignMobileNode(g, mobileInfo);
					}
				}
			}
		}
		
	}
	
	private NmsNode getForeignMobileNodeInfo(ControllerMobileInfo controllerMobileInfo) {
		NmsNode foreignNode = null;
		try {
			try {
				// Finds the mesh whose user id equals the mobile node's local mesh, fetches that
				// mesh's node collection remotely, and looks the node up by IP. The search stops
				// at the first matching mesh even if the node is not there. Any failure returns
				// null.
				int mobileNodeIp = controllerMobileInfo.getNodeIpAddr();
				int localMeshId = controllerMobileInfo.getLocalMeshId();
				for(Object o:meshCollection.values()){
					RenratorMesh mesh = (RenratorMesh) o;
					if(mesh.getUserMeshId()==localMeshId){
						NmsNodeCollection remoteNmsCollection = RenratorNMS.getRemoteNmsCollection(mesh.getMeshId());
						if(remoteNmsCollection!=null){
							foreignNode = remoteNmsCollection.getNmsNode(mobileNodeIp);
						}
						break;
					}
				}
			} catch(Exception ex) {
				Debug.error(ex);
			}
		} catch(Throwable t) {
			// any other failure still returns the node found so far
		}
		return foreignNode;
	}
	
	public Image getImageForForeignMobileNode(ControllerMobileInfo controllerMobileInfo, boolean isSelected) {
		// There are three outcomes. The node is found up in its home mesh (108), found down there
		// or listed only by the home mesh's controller (117), or not found (183). isSelected does
		// not change the result. Each call makes remote lookups.
		boolean isUp = false;
		boolean isKnown = false;
		NmsNode foreignNode = null;
		try {
			int mobileNodeIp = controllerMobileInfo.getNodeIpAddr();
			int localMeshId = controllerMobileInfo.getLocalMeshId();
			RenratorMesh foreignMesh = null;
			for(Object o:meshCollection.values()){
				RenratorMesh mesh = (RenratorMesh) o;
				if(mesh.getUserMeshId()==localMeshId){
					foreignMesh = mesh;
					break;
				}
			}
			if(foreignMesh!=null){
				NmsNodeCollection remoteNmsCollection = RenratorNMS.getRemoteNmsCollection(foreignMesh.getMeshId());
				if(remoteNmsCollection!=null){
					foreignNode = remoteNmsCollection.getNmsNode(mobileNodeIp);
				}
				MeshMobileNodeList remoteMobileNodeList = RenratorNMS.getRemoteMeshMobileNodeList(localMeshId);
				if(foreignNode!=null){
					isUp = foreignNode.isNodeUp();
					isKnown = true;
				}else if(remoteMobileNodeList!=null){
					// a node only known to the remote controller is shown as down
					for(Object o:remoteMobileNodeList.values()){
						if(((ControllerMobileInfo) o).getNodeIpAddr()==mobileNodeIp){
							isUp = false;
							isKnown = true;
							break;
						}
					}
				}
			}
		} catch(Exception ex) {
			Debug.error(ex);
		}
		int imageId;
		if(isKnown && isUp)
			imageId = 108;
		else if(isKnown && !isUp)
			imageId = 117;
		else
			imageId = 183;
		return ImageCollectionManager.getImage(imageId);
	}
	
	public Image getImageForMobileNode(ControllerMobileInfo controllerMobileInfo,NmsNode nmsNode,boolean isSelected) {
		// Selected and unselected variants each have an up image and a down image. With no NmsNode
		// the down image is used.
		int nodeIp= 0;
		boolean isUp = true;
		Image mobileNodeImage = null;
		if(isSelected){
			if(nmsNode!=null){
				isUp = nmsNode.isNodeUp();			
				if(isUp)
					mobileNodeImage = ImageCollectionManager.getImage(108);
				else
					mobileNodeImage = ImageCollectionManager.getImage(117);
			}else{
				mobileNodeImage = ImageCollectionManager.getImage(117);
			}
		}else 
		{
			if(nmsNode!=null){
				isUp = nmsNode.isNodeUp();			
				if(isUp)
					mobileNodeImage = ImageCollectionManager.getImage(109);
				else
					mobileNodeImage = ImageCollectionManager.getImage(118);
			}else{
				mobileNodeImage = ImageCollectionManager.getImage(118);
			}			
		}
 		return mobileNodeImage;
	}
	
	// image ids are indexes into ImageCollectionManager
	public Image getImageForNode(NmsNode nmsNode, boolean isSelected) {

		// The tests run in a fixed order. IVS family comes first and gets the same image selected
		// or not. Then come mobile nodes, then indoor nodes (Gemini by 0, 1 or more radios, else
		// the classic image), then outdoor Gemini by one radio or more, and finally classic. Each
		// leaf picks the up or the down image.
		int imageId = 0;
		if (isSelected) {
			if (nmsNode.isNodeIVSFamily()) {
				if (nmsNode.isNodeUp()) {
					imageId = 272;
				} else {
					imageId = 273;
				}
			} else if (nmsNode.isMobileNode()) {
				if (nmsNode.isNodeUp()) {
					imageId = 109;
				} else {
					imageId = 118;
				}

			} else if (nmsNode.isIndoor()) {
				if (nmsNode instanceof GeminiNmsNode) {
					if (nmsNode.getNumRadios() == 0) {
						if (nmsNode.isNodeUp()) {
							imageId = 201;
						} else {
							imageId = 202;
						}
					} else if (nmsNode.getNumRadios() == 1) {
						if (nmsNode.isNodeUp()) {
							imageId = 167;
						} else {
							imageId = 169;
						}
					} else {
						if (nmsNode.isNodeUp()) {
							imageId = 175;
						} else {
							imageId = 177;
						}
					}
				}

				else {
					if (nmsNode.isNodeUp()) {
						imageId = 3;
					} else {
						imageId = 46;
					}
				}
			} else if (nmsNode instanceof GeminiNmsNode) {
				if (nmsNode.getNumRadios() == 1) {
					if (nmsNode.isNodeUp()) {
						imageId = 171;
					} else {
						imageId = 173;
					}
				} else {
					if (nmsNode.isNodeUp()) {
						imageId = 179;
					} else {
						imageId = 181;
					}
				}

			} else {
				if (nmsNode.isNodeUp()) {
					imageId = 5;
				} else {
					imageId = 47;
				}
			}
		} else {
			if (nmsNode.isNodeIVSFamily()) {
				if (nmsNode.isNodeUp()) {
					imageId = 272;
				} else {
					imageId = 273;
				}
			} else if (nmsNode.isMobileNode()) {
				if (nmsNode.isNodeUp()) {
					imageId = 108;
				} else {
					imageId = 117;
				}

			} else if (nmsNode.isIndoor()) {
				if (nmsNode instanceof GeminiNmsNode) {
					if (nmsNode.getNumRadios() == 0) {
						if (nmsNode.isNodeUp()) {
							imageId = 199;
						} else {
							imageId = 200;
						}
					} else if (nmsNode.getNumRadios() == 1) {
						if (nmsNode.isNodeUp()) {
							imageId = 166;
						} else {
							imageId = 168;
						}
					} else {
						if (nmsNode.isNodeUp()) {
							imageId = 174;
						} else {
							imageId = 176;
						}
					}
				} else {
					if (nmsNode.isNodeUp()) {
						imageId = 2;
					} else {
						imageId = 44;
					}
				}
			} else if (nmsNode instanceof GeminiNmsNode) {
				if (nmsNode.getNumRadios() == 1) {
					if (nmsNode.isNodeUp()) {
						imageId = 170;
					} else {
						imageId = 172;
					}
				} else {
					if (nmsNode.isNodeUp()) {
						imageId = 178;
					} else {
						imageId = 180;
					}
				}

			} else {
				if (nmsNode.isNodeUp()) {
					imageId = 4;
				} else {
					imageId = 45;
				}
			}
		}
		return ImageCollectionManager.getImage(imageId);
	}

	public Image getImageForFtIntegratedApNode(ApNode apNode,
											   NmsNode nmsNode, boolean isSelected,
											   NodeApInfo nodeApInfo, int apStatus) {

		// The radio type of interface 0 picks the variant. Type 5 goes to the tri-mode chooser and
		// AP node type 1 to the thin chooser. Everything else stays here. A null apNode keeps type
		// -1 and also stays here.
		int imageId = 0;
		int radioType = -1;
		if (apNode != null)
			radioType = apNode.getApSysConfig().getApWc()
					.getRadioConfigByIfnum(0).getRadioType();
		// radio type 5: tri-mode AP; AP node type 1: thin AP
		if (radioType == 5) {
			return getImageForFtIntegratedTriModeAp(apNode, nmsNode,
					isSelected, nodeApInfo, apStatus);
		} else if (apNode != null
				&& apNode.getApSysConfig().getApNodeType() == 1)
			return getImageForFtIntegratedThinAp(apNode, nmsNode, isSelected,
					nodeApInfo, apStatus);

		// A down host node and an AP reported down give the same image, which depends only on
		// selection.
		if(!nmsNode.isNodeUp()) {
			if(isSelected){
				imageId = 124;
			}
			else{
				imageId = 121;
			}
		}
		else if(!nodeApInfo.isIsApUp()){
			if(isSelected){
				imageId = 124;
			}
			else{
				imageId = 121;
			}
		}
		else{
			// For an up AP, login states 2 and 3 are checked first. Next comes the group access
			// type (2, 1, or 0/4) of a known AP that is up, then DHCP state 2, and otherwise the
			// fallback image.
			if (nodeApInfo.retreiveLoginState() == 2)
				imageId = 131;
			else if (nodeApInfo.retreiveLoginState() == 3)
				imageId = 119;
			else if (apNode != null && apNode.isApNodeUp()
					&& apStatus == 2) {
				if (isSelected) {
					imageId = 123;
				} else {
					imageId = 120;
				}
			} else if (apNode != null && apNode.isApNodeUp()
					&& apStatus == 1) {
				if (isSelected) {
					imageId = 130;
				} else {
					imageId = 130;
				}
			} else if (apNode != null && apNode.isApNodeUp()
					&& (apStatus == 0 || apStatus == 4)) {
				if (isSelected) {
					imageId = 129;
				} else {
					imageId = 129;
				}
			}else if (nodeApInfo.isIsApUp()
					&& nodeApInfo.getDhcpState() == 2) {
				imageId = 115;
			}else {
				imageId = 137;
			}
		}
		return ImageCollectionManager.getImage(imageId);
	}

	public Image getImageForFtIntegratedTriModeAp(ApNode apNode,
												  NmsNode nmsNode, boolean isSelected,
			NodeApInfo nodeApInfo, int apStatus) {
		// Same decision order as the integrated chooser, with tri-mode image ids. Login state 3
		// and DHCP state 2 map to the same ids as there.
		int imageId = 0;

		 if(!nmsNode.isNodeUp()){
                if(isSelected){
                       imageId = 237;
                }
                else{
                       imageId = 238;
                }
        }
		 else if(!nodeApInfo.isIsApUp()){
                if(isSelected){
                       imageId = 237;
                }
                else{
                       imageId = 238;
                }
         }
         else{
			if (nodeApInfo.retreiveLoginState() == 2)
				imageId = 239;
			else if (nodeApInfo.retreiveLoginState() == 3)
				imageId = 119;
			else if (apNode != null && apNode.isApNodeUp()
					&& apStatus == 2) {
				if (isSelected) {
					imageId = 240;
				} else {
					imageId = 236;
				}
			} else if (apNode != null && apNode.isApNodeUp()
					&& apStatus == 1) {
				if (isSelected) {
					imageId = 241;
				} else {
					imageId = 241;
				}
			}else if (apNode != null && apNode.isApNodeUp()
					&& (apStatus == 0 || apStatus == 4)) {
				if (isSelected) {
					imageId = 242;
				} else {
					imageId = 242;
				}
			} else if (nodeApInfo.isIsApUp()
					&& nodeApInfo.getDhcpState() == 2) {
				imageId = 115;
			} else {
				imageId = 243;
			}
		}
		return ImageCollectionManager.getImage(imageId);
	}

	public Image getImageForFtIntegratedThinAp(ApNode apNode, NmsNode nmsNode,
											   boolean isSelected, NodeApInfo nodeApInfo, int apStatus) {
		// Same decision order again with thin-AP ids. Unlike the tri-mode chooser, the selected
		// and unselected images differ for every access type.
		int imageId = 0;
		if(!nmsNode.isNodeUp()){
            if(isSelected){
                    imageId =  258;
            }
            else{
                    imageId =  254;
            }
          }
       else if(!nodeApInfo.isIsApUp()){
            if(isSelected){
                    imageId =  258;
            }
            else{
                    imageId =  254;
            }
      }
       else{
		if (nodeApInfo.retreiveLoginState() == 2)
			imageId = 239;
		else if (nodeApInfo.retreiveLoginState() == 3)
			imageId = 119;
		else if (apNode != null && apNode.isApNodeUp()
				&& apStatus == 2) {
			if (isSelected) {
				imageId = 257;
			} else {
				imageId = 253;
			}
		} else if (apNode != null && apNode.isApNodeUp()
				&& apStatus == 1) {
			if (isSelected) {
				imageId = 259;
			} else {
				imageId = 255;
			}
		}else if (apNode != null && apNode.isApNodeUp()
				&& (apStatus == 0 || apStatus == 4)) {
			if (isSelected) {
				imageId = 260;
			} else {
				imageId = 256;
			}
		} else if (nodeApInfo.isIsApUp()
				&& nodeApInfo.getDhcpState() == 2) {
			imageId = 115;
		} else {
			imageId = 243;
		}
	}
		return ImageCollectionManager.getImage(imageId);
	}

	public Image getImageForThirdPartyApNode(NmsNode nmsNode, boolean isSelected) {
		// Chosen from the host mesh node's up state, not the AP's. isSelected is the highlight
		// flag that drawName passes in.
		int imageId = 0;
		if (isSelected) {
			if (nmsNode.isNodeUp())
				imageId = 135;
			else
				imageId = 136;
		} else {
			if (nmsNode.isNodeUp())
				imageId = 133;
			else
				imageId = 134;
		}
		return ImageCollectionManager.getImage(imageId);
	}

	public void drawNmsNode(Graphics graphics, NmsNode nmsNode) {

		boolean isSelected = false;

		// Always draws the unselected image. selectNmsNode draws the selected image over it later
		// in the same paint.
		Image image = getImageForNode(nmsNode, isSelected);

		// The unscaled image size is stored on the node. Edges, selection frames, AP lines and hit
		// regions all read it back.
		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);

		// set node size
		nmsNode.setSize(new Dimension(imageWidth, imageHeight));

		Point location = nmsNode.getLocation();
		if (useVectorZoom) {
			location = zu.getScreenCoordinates(location);
			imageWidth *= zu.scaleX;
			imageHeight *= zu.scaleY;
		}
		graphics.drawImage(image, location.x, location.y, imageWidth,
				imageHeight, this);

		// draw head node and bridge node label if they exists
		if (nmsNode.isHeadNode()) {
			drawHeadNode(nmsNode, image, graphics);
		}

		if (nmsNode.isBridgeNode()) {
			drawBridgeNode(nmsNode, image, graphics);
		}

		// draw server node on Imagemap
		if (nmsNode.isGwServer()) {
			drawServerNode(nmsNode, image, graphics);
		}

		// draw access point on Imagemap
		if (nmsNode.isApConnected()) {
			drawAccessPoint(nmsNode, image, graphics);
		}

		if (nmsNode.is900MHzNode()) {
			draw900MHZNode(nmsNode, image, graphics);
		}

		// make a new selectable area on image
		nmsNodeCollection.indexOf(nmsNode);
		// The hit region is kept in buffer coordinates at the unscaled location and size, which
		// matches getIndexOfNodeAtMouseLocation converting the mouse point with
		// getBuffCoordinates. It is keyed by node IP.
		SelectableRegion region = null;
		Integer nodeId = nmsNode.getNodeIp();
		if (nodeAreas.containsKey(nodeId)) {
			region = nodeAreas.get(nodeId);
		}
		if (region == null) {
			region = new SelectableRegion();
			region.init(this, nmsNode.getLocation().x,
					nmsNode.getLocation().y, nmsNode.getSize().width,
					nmsNode.getSize().height);
			nodeAreas.put(nodeId, region);
		} else {
			region.X = nmsNode.getLocation().x;
			region.Y = nmsNode.getLocation().y;
			region.W = nmsNode.getSize().width;
			region.H = nmsNode.getSize().height;
		}

		// draw node name
		drawName(graphics, nmsNode, image, isSelected, apGraphMap);
		// draw dynamic info
		drawDynamicInfoOnNode(nmsNode, image, graphics, isSelected);
	}

	public Point getLocationForMobileNode(int nodeIpAddress,
			int referralLocationId) {

		// Returns the buffer-coordinate top-left of a mobile node stacked 160 px right of its
		// referral node. Below the referral's y it skips the referral's labels (15 each for model
		// and IP, name-font height + 5 for the name) and 15 per AP label. Then, for each earlier
		// mobile entry stacked on the same referral, it adds that entry's image height + font
		// height + 20, plus 20 more with model numbers shown.
		int yOffset;

		NmsNode referralNode = nmsNodeCollection.getNmsNode(referralLocationId);

		// With no referral node, the mobile node's own stored location is used.
		if (null == referralNode) {
			NmsNode referredNmsNode = nmsNodeCollection
					.getNmsNode(nodeIpAddress);
			return referredNmsNode.getLocation();
		}

		Point referralNodeLocation = referralNode.getLocation();
		int xOffset = referralNodeLocation.x + 160;
		yOffset = referralNodeLocation.y;

		int offset = 0;

		if (isShowModelNumbers()) {
			offset += 15;
		}

		if (isShowIpAddresses()) {
			offset += 15;
		}

		final FontMetrics fontMetrics = getFontMetrics(nameFont);
		int fontheight = fontMetrics.getHeight();

		offset += fontheight + 5;

		// offset for access point of the node
		if (referralNode.isApConnected() && isShowAps()) {
			ArrayList _3rd_party_ap_list = referralNode.getNodeSysConfig().get3rdPartyApConfig();
            for(int i=0;i<_3rd_party_ap_list.size();i++){
            	offset += 15;
            }

			for(NodeApInfo nodeApInfo : (Collection<NodeApInfo>) (Collection) referralNode.getNodeSysConfig()
					.getFtApInfoHash().values()) {
				offset += 15;
			}

		}

		// Example: referral at (100,200), font height 14, model numbers and IPs shown, two APs.
		// The offset is 30 + 19 + 30 = 79, so the first mobile node goes to (260,279). With 32 px
		// images the next one adds 32 + 34 + 20 = 86 and lands at (260,365).
		if (meshMobileNodeList != null) {
			for (String meshId : (Set<String>) (Set) meshMobileNodeList.keySet()) {
				ControllerMobileInfo controllerInfo = meshMobileNodeList
						.get(meshId);

				// we have to check upto which static node, mobile node is referred
				if (referralNode.isGwServer() || referralNode.isBridgeNode()
						|| controllerInfo.getStaticIpAddress() == referralLocationId) {
					// A gateway or bridge referral collects every controller entry, while other
					// referrals only collect entries attached to their IP. Entries count in
					// key-set iteration order, so that order fixes each node's slot.
					if (controllerInfo.getNodeIpAddr() == nodeIpAddress)
						return new Point(xOffset, yOffset + offset);
					else {
						NmsNode mobileNode = nmsNodeCollection
								.getNmsNode(Integer.parseInt(meshId));
						if (null != mobileNode) {
							offset += mobileNode.getSize().height;
						} else {
							// An entry without an NmsNode takes the height of the unselected image
							// for an unknown mobile node.
							offset += getImageForMobileNode(controllerInfo, null,
									false).getHeight(null);
						}

						// space for the name text below the mobile node image
						offset += fontheight + 20;

						if (isShowModelNumbers()) {
							offset += 20;
						}
					}
				}
			}
		}

		try {
			// Foreign entries attached to the same static IP stack after the own-mesh ones. The
			// list is refetched on every call.
			foreignMobileNodeList = ForeignMobileInfoCollection
					.getRemoteInstance().get(
							"" + getUserSpecifiedMeshId(currentMeshId));
			if (foreignMobileNodeList != null) {
				for (String foreignMeshId : (Set<String>) (Set) foreignMobileNodeList.keySet()) {
					ControllerMobileInfo controllerInfo = foreignMobileNodeList.get(foreignMeshId);
					if (referralLocationId == controllerInfo.getStaticIpAddress()) {
						if (controllerInfo.getNodeIpAddr() == nodeIpAddress)	{
							return new Point(xOffset, yOffset + offset);
						} else {
							offset += getImageForMobileNode(controllerInfo, null, false).getHeight(null);
							offset += fontheight + 20;
							if (isShowModelNumbers()) {
								offset += 20;
							}
						}
					}
				}
			}
		} catch(RemoteException rme) {
			NmsLogManager.getLogger().severe(rme);
		}

		// A node found in neither list gets the slot after all stacked entries.
		return new Point(xOffset, yOffset + offset);
	}

	/**
	 * To draw a single foreign mobile node icon on screen
	 *
	 * @param graphics
	 * @param controllerMobileInfo
	 */
	public void drawForeignMobileNode(Graphics graphics,
			ControllerMobileInfo controllerMobileInfo) {

		boolean isSelected = false;

		// extract the icon according to the state designated
		Image image = getImageForForeignMobileNode(controllerMobileInfo,isSelected);

		// get the image width and height
		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);

		// finding the static IP address
		int staticIp = controllerMobileInfo.getStaticIpAddress();
		NmsNode staticIpNode = nmsNodeCollection.getNmsNode(staticIp);

		// The condition reduces to: static node present, up, and not mobile. Otherwise nothing is
		// drawn and no region is made.
		if (!(staticIpNode != null
				&& (staticIpNode == null
						|| (staticIpNode.isNodeUp() && !staticIpNode
								.isMobileNode())))) {
			// no usable static node is found
			return;
		}

		int nodeIp = controllerMobileInfo.getNodeIpAddr();
		controllerMobileInfo.getLocalMeshId();

		// get the mobile node location
		Point nodeLocation = getLocationForMobileNode(nodeIp, staticIp);
		Point drawPoint = nodeLocation;

		// if in vector zooming
		if (useVectorZoom) {
			drawPoint = zu.getScreenCoordinates(drawPoint);
			imageWidth *= zu.scaleX;
			imageHeight *= zu.scaleY;
		}

		graphics.drawImage(image, drawPoint.x, drawPoint.y, imageWidth,
				imageHeight, this);

		// attach type 1: direct, 0: indirect
		if (controllerMobileInfo.getStaticAttachType() == 1) {
			drawDirectLinkOnMobileNode(controllerMobileInfo, image, graphics);
		}

		if (controllerMobileInfo.getStaticAttachType() == 0) {
			drawInDirectLinkOnMobileNode(controllerMobileInfo, image, graphics);
		}

		// A node whose local and static meshes differ also gets the foreign badge.
		if (controllerMobileInfo.getLocalMeshId() != controllerMobileInfo
				.getStaticMeshId()) {
			drawForeignStateOnMobileNode(controllerMobileInfo, image, graphics);
		}

		// make a new selectable area on image
		SelectableRegion region = null;
		// The region is keyed by the ControllerMobileInfo itself, found through that type's
		// equality.
		if (mobileAreasMap.containsKey(controllerMobileInfo)) {
			region = mobileAreasMap.get(controllerMobileInfo);
		}

		if (region == null) {
			region = new SelectableRegion();
			region.init(this, nodeLocation.x, nodeLocation.y, imageWidth,
					imageHeight);
			mobileAreasMap.put(controllerMobileInfo, region);
		} else {
			region.X = nodeLocation.x;
			region.Y = nodeLocation.y;
			region.W = imageWidth;
			region.H = imageHeight;
		}

		// draw mobile node name
		drawNameForForeignMobileNode(graphics, controllerMobileInfo, image,
				isSelected);
		// draw mobile node information
		NmsNode mobileNode = getForeignMobileNodeInfo(controllerMobileInfo);

		// Port and status bulbs need the node's own record from its home mesh. Without that
		// record, only the image, the badges and the name are shown.
		if (mobileNode != null) {
			drawDyanmicInfoOnForeignMobileNode(controllerMobileInfo,
					mobileNode, image, graphics, isSelected);
		}
	}

	/**
	 * To draw a mobile node icon on the screen, in case of controller mode
	 * enabled
	 *
	 * @param graphics
	 * @param controllerMobileInfo
	 * @param mobileNode
	 */
	public void drawMobileNodeInControllerMode(Graphics graphics,
			ControllerMobileInfo controllerMobileInfo, NmsNode mobileNode) {

		boolean isSelected = false;

		// extract the icon according to the state designated
		Image image = getImageForMobileNode(controllerMobileInfo, mobileNode,
				isSelected);

		// get the image width and height
		int imageWidth = image.getWidth(null);
		int imageHeight = image.getHeight(null);

		// Placement uses getReferralLocationIp, so a mobile node of this mesh roaming in another
		// mesh is stacked next to this mesh's gateway or bridge node.
		int referralMobileLoc = getReferralLocationIp(controllerMobileInfo);

		NmsNode referredMobileNode = nmsNodeCollection
				.getNmsNode(referralMobileLoc);

		// The condition reduces to: referral node present, up, and not mobile.
		if (!(referredMobileNode != null
				&& (referredMobileNode == null || (referredMobileNode
						.isNodeUp() && !referredMobileNode.isMobileNode())))) {
			// no usable static node is found
			return;
		}

		int nodeIp = controllerMobileInfo.getNodeIpAddr();

		// The size is stored so that code reading the node's size, such as drawApEdges, sees the
		// mobile image.
		if (mobileNode != null)
			mobileNode.setSize(new Dimension(imageWidth, imageHeight));

		controllerMobileInfo.getLocalMeshId();

		// get the mobile node location
		Point nodeLocation = getLocationForMobileNode(nodeIp,
				referralMobileLoc);
		Point drawPoint = nodeLocation;

		// if in vector zooming
		if (useVectorZoom) {
			drawPoint = zu.getScreenCoordinates(drawPoint);
			imageWidth *= zu.scaleX;
			imageHeight *= zu.scaleY;
		}

		graphics.drawImage(image, drawPoint.x, drawPoint.y, imageWidth,
				imageHeight, this);

		// attach type 1: direct, 0: indirect
		if (controllerMobileInfo.getStaticAttachType() == 1) {
			drawDirectLinkOnMobileNode(controllerMobileInfo, image, graphics);
		}

		if (controllerMobileInfo.getStaticAttachType() == 0) {
			drawInDirectLinkOnMobileNode(controllerMobileInfo, image, graphics);
		}

		if (controllerMobileInfo.getLocalMeshId() != controllerMobileInfo
				.getStaticMeshId()) {
			drawForeignStateOnMobileNode(controllerMobileInfo, image, graphics);
		}

		// Reuse goes through getSelectableRegionFromCtrlMobileInfo, which also drops an entry left
		// over from before the node's static IP changed.
		SelectableRegion region = getSelectableRegionFromCtrlMobileInfo(controllerMobileInfo, true);
		if (region == null) {
			region = new SelectableRegion();
			region.init(this, nodeLocation.x, nodeLocation.y, imageWidth,
					imageHeight);
			mobileAreasMap.put(controllerMobileInfo, region);
		} else {
			region.X = nodeLocation.x;
			region.Y = nodeLocation.y;
			region.W = imageWidth;
			region.H = imageHeight;

		}

		// draw mobile node name
		drawNameForMobileNode(graphics, controllerMobileInfo, mobileNode,
				image, isSelected);
		// draw mobile node information
		drawDynamicInfoOnMobileNode(controllerMobileInfo, mobileNode,
				image, graphics, isSelected);
	}

	// finds the region of an equal mobile info; a stale entry whose static IP changed is removed
	private SelectableRegion getSelectableRegionFromCtrlMobileInfo(ControllerMobileInfo controllerMobileInfo, boolean isMobileArea) {
		// Entries are compared field by field. A full match returns its region. A match that
		// differs only in static IP is removed and null is returned, so the caller creates a fresh
		// region. Returning right after the remove ends the loop, which avoids the
		// concurrent-modification failure that continuing the key-set iteration would cause.
		if (isMobileArea) {
			for(ControllerMobileInfo cmbinfo : mobileAreasMap.keySet()) {
				if (cmbinfo.getLocalMeshId() == controllerMobileInfo.getLocalMeshId()
						&& cmbinfo.getNodeIpAddr() == controllerMobileInfo.getNodeIpAddr()
						&& cmbinfo.getNodeName().equals(controllerMobileInfo.getNodeName())
						&& cmbinfo.getNodeSerialNo().equals(controllerMobileInfo.getNodeSerialNo())
						&& cmbinfo.getStaticMeshId() == controllerMobileInfo.getStaticMeshId()
						&& cmbinfo.getStaticIpAddress() == controllerMobileInfo.getStaticIpAddress()
						&& cmbinfo.getStaticAttachType() == controllerMobileInfo.getStaticAttachType()) {
					return mobileAreasMap.get(cmbinfo);
				} else if (cmbinfo.getLocalMeshId() == controllerMobileInfo.getLocalMeshId()
						&& cmbinfo.getNodeIpAddr() == controllerMobileInfo.getNodeIpAddr()
						&& cmbinfo.getNodeName().equals(controllerMobileInfo.getNodeName())
						&& cmbinfo.getNodeSerialNo().equals(controllerMobileInfo.getNodeSerialNo())
						&& cmbinfo.getStaticMeshId() == controllerMobileInfo.getStaticMeshId()
						&& cmbinfo.getStaticIpAddress() != controllerMobileInfo.getStaticIpAddress()) {
					mobileAreasMap.remove(cmbinfo);
					return null;
				}
			}
		} else {
			for(ControllerMobileInfo cmbinfo : mobileTextAreasMap.keySet()) {
				if (cmbinfo.getLocalMeshId() == controllerMobileInfo.getLocalMeshId()
						&& cmbinfo.getNodeIpAddr() == controllerMobileInfo.getNodeIpAddr()
						&& cmbinfo.getNodeName().equals(controllerMobileInfo.getNodeName())
						&& cmbinfo.getNodeSerialNo().equals(controllerMobileInfo.getNodeSerialNo())
						&& cmbinfo.getStaticMeshId() == controllerMobileInfo.getStaticMeshId()
						&& cmbinfo.getStaticIpAddress() == controllerMobileInfo.getStaticIpAddress()
						&& cmbinfo.getStaticAttachType() == controllerMobileInfo.getStaticAttachType()) {
					return mobileTextAreasMap.get(cmbinfo);
				} else if (cmbinfo.getLocalMeshId() == controllerMobileInfo.getLocalMeshId()
						&& cmbinfo.getNodeIpAddr() == controllerMobileInfo.getNodeIpAddr()
						&& cmbinfo.getNodeName().equals(controllerMobileInfo.getNodeName())
						&& cmbinfo.getNodeSerialNo().equals(controllerMobileInfo.getNodeSerialNo())
						&& cmbinfo.getStaticMeshId() == controllerMobileInfo.getStaticMeshId()
						&& cmbinfo.getStaticIpAddress() != controllerMobileInfo.getStaticIpAddress()) {
					mobileTextAreasMap.remove(cmbinfo);
					return null;
				}
			}
		}
		return null;
	}

	public void selectForeignMobileNode(Graphics g, ControllerMobileInfo info) {

		NmsNode nmsNode = null;
		Image im1 = getImageForForeignMobileNode(info, true);

		// The highlight is a filled raised rectangle 3 px larger on each side, with three nested
		// outlines inside it and the selected image drawn on top.
		int tickWidth = 3;
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));

		int imageWidth = im1.getWidth(null);
		int imageHeight = im1.getHeight(null);
		
		int staticHomeIPaddr=info.getStaticIpAddress();
		int locatedIPAddr=info.getNodeIpAddr();
		info.getLocalMeshId();
		
		// Nothing is drawn unless the static node is present, up and not mobile.
		nmsNode=nmsNodeCollection.getNmsNode(staticHomeIPaddr);
		if(nmsNode!=null)
		{
			if(nmsNode!=null ){
				if(!nmsNode.isNodeUp())
					return;
				if(nmsNode.isMobileNode())
					return;
			}
		}else
			return;
		
		Point pMobileFound=getLocationForMobileNode(locatedIPAddr, staticHomeIPaddr);
		Point _selectedMobileNodePoint = pMobileFound;
		if(useVectorZoom)
		{
			_selectedMobileNodePoint=zu.getScreenCoordinates(_selectedMobileNodePoint);
			imageWidth = (int) (imageWidth * zu.scaleX);
			imageHeight = (int) (imageHeight * zu.scaleY);
		}
		g2d.fill3DRect(_selectedMobileNodePoint.x - tickWidth, _selectedMobileNodePoint.y - tickWidth, imageWidth
				+ (2 * tickWidth), imageHeight + (2 * tickWidth), true);

		g2d.setColor(new Color(190, 130, 130));
		for (int i = 0; i < 3; i++) {
			g2d.drawRect(_selectedMobileNodePoint.x + i, _selectedMobileNodePoint.y + i, imageWidth - (2 * i),
					imageHeight - (2 * i));
		}

		g2d.drawImage(im1, _selectedMobileNodePoint.x, _selectedMobileNodePoint.y, imageWidth, imageHeight, this);

		// The zoomed preview at zoomedImageX/Y uses the unselected image scaled by zoomFactor,
		// framed 5 px and 2 px outside it.
		if (isShowZoomedImage()) {
			Image im2 = getImageForForeignMobileNode(info, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX - 5, zoomedImageY - 5, im2.getWidth(null) * zoomFactor + 10, im2
					.getHeight(null)
					* zoomFactor + 10, true);
			g2d.setColor(new Color(190, 130, 130));
			g2d.draw3DRect(zoomedImageX - 2, zoomedImageY - 2, im2.getWidth(null) * zoomFactor + 4, im2.getHeight(null)
					* zoomFactor + 4, true);
			g2d.drawImage(im2, zoomedImageX, zoomedImageY, im2.getWidth(null) * zoomFactor, im2.getHeight(null)
					* zoomFactor, this);
		}

		// The badges are repeated on the preview at half size. Example: a 40x40 image and
		// zoomFactor 3 give width (40+1)*3 = 123 and height 120, so the link badge is 61x60 at
		// zoomedImageX + 15.
		if (info.getStaticAttachType() == 1) {
			drawDirectLinkOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(164), zoomedImageX + (width / 8), zoomedImageY, width / (2), height / 2, this);
			}
		}
		if (info.getStaticAttachType() == 0) {
			drawInDirectLinkOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(165), zoomedImageX + (width / 8), zoomedImageY, width / (2), height / 2, this);
			}
		}
		if (info.getLocalMeshId() != info.getStaticMeshId()) {
			drawForeignStateOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(182), zoomedImageX + (width / 2), zoomedImageY, width / (2), height / 2,
					this);
			}
		}
		drawNameForForeignMobileNode(g, info, im1,true);

		nmsNode = this.getForeignMobileNodeInfo(info);
		if (nmsNode != null) {
			drawDyanmicInfoOnForeignMobileNode(info, nmsNode, im1, g,true);
		}
	}

	public void selectMobileNode(Graphics g, ControllerMobileInfo info, NmsNode nmsNodes) {
		Image im1 = getImageForMobileNode(info, nmsNodes, true);
		NmsNode nmsNode = null;
		
		int tickWidth = 3;
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));

		int imageWidth = im1.getWidth(null);
		int imageHeight = im1.getHeight(null);
		
		// mobileHomeIPaddr holds the referral IP and staticHomeIPaddr the mobile node's own IP.
		// They are passed to getLocationForMobileNode in that order.
		int mobileHomeIPaddr=getReferralLocationIp(info);
		int staticHomeIPaddr=info.getNodeIpAddr();
		info.getLocalMeshId();
		
		nmsNode=nmsNodeCollection.getNmsNode(mobileHomeIPaddr);
		if(nmsNode!=null)
		{
			if(nmsNode!=null ){
				if(!nmsNode.isNodeUp())
					return;
				if(nmsNode.isMobileNode())
					return;
			}
		}else
			return;
		
		Point pMobileFound=getLocationForMobileNode(staticHomeIPaddr, mobileHomeIPaddr);
		Point _selectedMobileNodePoint = pMobileFound;
		if(useVectorZoom)
		{
			_selectedMobileNodePoint=zu.getScreenCoordinates(_selectedMobileNodePoint);
			imageWidth = (int) (imageWidth * zu.scaleX);
			imageHeight = (int) (imageHeight * zu.scaleY);
		}
		g2d.fill3DRect(_selectedMobileNodePoint.x - tickWidth, _selectedMobileNodePoint.y - tickWidth, imageWidth
				+ (2 * tickWidth), imageHeight + (2 * tickWidth), true);

		g2d.setColor(new Color(190, 130, 130));

		for (int i = 0; i < 3; i++) {
			g2d.drawRect(_selectedMobileNodePoint.x + i, _selectedMobileNodePoint.y + i, imageWidth - (2 * i),
					imageHeight - (2 * i));
		}

		g2d.drawImage(im1, _selectedMobileNodePoint.x, _selectedMobileNodePoint.y, imageWidth, imageHeight, this);

		if (isShowZoomedImage()) {
			Image im2 = getImageForMobileNode(info, nmsNodes, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX - 5, zoomedImageY - 5, im2.getWidth(null) * zoomFactor + 10, im2
					.getHeight(null)
					* zoomFactor + 10, true);
			g2d.setColor(new Color(190, 130, 130));
			g2d.draw3DRect(zoomedImageX - 2, zoomedImageY - 2, im2.getWidth(null) * zoomFactor + 4, im2.getHeight(null)
					* zoomFactor + 4, true);
			g2d.drawImage(im2, zoomedImageX, zoomedImageY, im2.getWidth(null) * zoomFactor, im2.getHeight(null)
					* zoomFactor, this);
		}

		if (info.getStaticAttachType() == 1) {
			drawDirectLinkOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(164), zoomedImageX + (width / 8), zoomedImageY, width / (2), height / 2, this);
			}
		}
		if (info.getStaticAttachType() == 0) {
			drawInDirectLinkOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(165), zoomedImageX + (width / 8), zoomedImageY, width / (2), height / 2, this);
			}
		}
		if (info.getLocalMeshId() != info.getStaticMeshId()) {
			drawForeignStateOnMobileNode(info, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(182), zoomedImageX + (width / 2), zoomedImageY, width / (2), height / 2,
					this);
			}
		}
		drawNameForMobileNode(g, info, nmsNodes, im1, true);
		drawDynamicInfoOnMobileNode(info, nmsNodes, im1, g,true);
	}

	public void selectNmsNode(Graphics g, NmsNode nmsNode) {

		Image im1 = getImageForNode(nmsNode, true);

		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));
		int tickWidth = 3;
		// The frame size comes from the size drawNmsNode stored on the node, so the frame matches
		// the drawn image.
		int imageWidth = nmsNode.getSize().width;
		int imageHeight = nmsNode.getSize().height;
		Point p1 = nmsNode.getLocation();
		Point _selectedNodePoint = p1;
		if(useVectorZoom)
		{
			_selectedNodePoint=zu.getScreenCoordinates(_selectedNodePoint);
			imageWidth = (int) (imageWidth * zu.scaleX);
			imageHeight = (int) (imageHeight * zu.scaleY);
		}
		g2d.fill3DRect(_selectedNodePoint.x - tickWidth, _selectedNodePoint.y - tickWidth, imageWidth
				+ (2 * tickWidth), imageHeight + (2 * tickWidth), true);

		g2d.setColor(new Color(190, 130, 130));
		for (int i = 0; i < 3; i++) {
			g2d.drawRect(_selectedNodePoint.x + i, _selectedNodePoint.y + i, imageWidth - (2 * i),
					imageHeight - (2 * i));
		}
		g2d.drawImage(im1, _selectedNodePoint.x, _selectedNodePoint.y, imageWidth, imageHeight, this);

		if (isShowZoomedImage()) {
			Image im2 = getImageForNode(nmsNode, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX - 5, zoomedImageY - 5, im2.getWidth(null) * zoomFactor + 10, im2
					.getHeight(null)
					* zoomFactor + 10, true);
			g2d.setColor(new Color(190, 130, 130));
			g2d.draw3DRect(zoomedImageX - 2, zoomedImageY - 2, im2.getWidth(null) * zoomFactor + 4, im2.getHeight(null)
					* zoomFactor + 4, true);
			g2d.drawImage(im2, zoomedImageX, zoomedImageY, im2.getWidth(null) * zoomFactor, im2.getHeight(null)
					* zoomFactor, this);

			NmsLogManager.getLogger().fine("[GUI] :: NmsGraphPanel :: selectNmsNode(g, nmsNode) " +
					"\n--------- Zoomed Image X= " + (zoomedImageX - 5) + "; Y= " 
					+ (zoomedImageY - 5) + "; width = " +  (im2.getWidth(null) * zoomFactor + 10)
					+ "; height = " +  (im2.getHeight(null) * zoomFactor + 10));
		}

		// Each badge the node has is repeated on the zoomed preview. Example: a 40 px image and
		// zoomFactor 3 give width 123 and height 120, so the head badge is 61x60 at zoomedImageX +
		// 30.
		if (nmsNode.isHeadNode()) {
			drawHeadNode(nmsNode, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(64), zoomedImageX + (width / 4), zoomedImageY, width / (2), height / 2, this);
			}
		}

		if (nmsNode.isBridgeNode()) {
			drawBridgeNode(nmsNode, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(92), zoomedImageX + (width / 2), zoomedImageY + (height / 3), width / (2),
					height / 2, this);
			}
					
		}
		if (nmsNode.isGwServer()) {
			drawServerNode(nmsNode, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(93), zoomedImageX, zoomedImageY + (height / 3), width / (2), height / 2, this);
			}
		}
		if (nmsNode.isApConnected()) {
			drawAccessPoint(nmsNode, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(106), zoomedImageX, zoomedImageY + (height / 3), width / (2), height / 2, this);
			}
			
		}
		
		if (nmsNode.is900MHzNode()) {
			draw900MHZNode(nmsNode, im1, g);
			if(isShowZoomedImage()) {
				int width = im1.getWidth(null)+1;

				width = width*zoomFactor;
				int height = im1.getHeight(null)*zoomFactor;
			
				g.drawImage(ImageCollectionManager.getImage(252), zoomedImageX - (width / 3), zoomedImageY , width / (3), height / 3, this);
			}
			
		}

		// The name and dynamic info are redrawn highlighted. drawName also refreshes the node's
		// text region.
		drawDynamicInfoOnNode(nmsNode, im1, g,true);
		drawName(g, nmsNode, im1, true, this.apGraphMap);
	}

	public void drawNodeDownX(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		// The overlay is half the image size, a quarter of the width in from the node's left edge.
		// Mobile nodes without a controller use their stacked position.
		int mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();
		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);
		//zoom changes
		Point _selectedNodePoint = p1;
		if(useVectorZoom)
		{
			_selectedNodePoint=zu.getScreenCoordinates(_selectedNodePoint);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		
		Image imx = ImageCollectionManager.getImage(43);
		g.drawImage(imx, _selectedNodePoint.x + (imWidth / 4), _selectedNodePoint.y, imWidth / 2, imHeight / 2, this);
	}

	public void drawHeadNode(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		// A static IP of 0, from missing or empty mobile info, keeps the node's own location even
		// for a mobile node.
		int mobileNodes = 0;
		if (nmsNode.getNodeSysConfig().getNodeMobileInfo() != null)
			mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode && mobileNodes != 0)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		// The anchor sits imWidth/8 - 2 right of the node in buffer units. It is converted before
		// the badge offsets are added, and those offsets use the scaled size. Example: a 40 px
		// image at (100,200) with no zoom puts the head badge at (113,200), 20x20.
		Point pMesh1 = new Point(p1.x + (imWidth / 8 - 2), (p1.y));
		if(useVectorZoom)
		{
			pMesh1=zu.getScreenCoordinates(pMesh1);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		
		Image imx = ImageCollectionManager.getImage(64);
		g.drawImage(imx, pMesh1.x + (imWidth / 4), pMesh1.y, imWidth / 2, imHeight / 2, this);
	}

	public void draw900MHZNode(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = 0;
		if (nmsNode.getNodeSysConfig().getNodeMobileInfo() != null)
			mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode && mobileNodes != 0)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		// This badge keeps its own image size, scaled under zoom, and is drawn so that its right
		// edge touches the anchor point.
		Point pMesh1 = new Point(p1.x + (imWidth / 8 - 2), (p1.y));
		
		Image imx = ImageCollectionManager.getImage(252);
		int imxWidth = imx.getWidth(this);
		int imxHeight = imx.getHeight(this);
		if(useVectorZoom)
		{
			pMesh1=zu.getScreenCoordinates(pMesh1);
			imxWidth = (int) (imxWidth * zu.scaleX);
			imxHeight = (int) (imxHeight * zu.scaleY);
		}
		
		g.drawImage(imx, pMesh1.x - imxWidth , pMesh1.y, imxWidth , imxHeight , this);
	}

	public void drawServerNode(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = 0;
		if (nmsNode.getNodeSysConfig().getNodeMobileInfo() != null)
			mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode && mobileNodes != 0)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		Point pMesh2 = new Point(p1.x + (imWidth / 8 - 2), (p1.y));
		if(useVectorZoom)
		{
			pMesh2=zu.getScreenCoordinates(pMesh2);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		// Drawn at the anchor, a third of the way down, at half the node image size.
		Image imx = ImageCollectionManager.getImage(93);

		g.drawImage(imx, pMesh2.x, (pMesh2.y + (imHeight / 3)), imWidth / 2, imHeight / 2, this);
	}

	public void drawBridgeNode(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = 0;
		if (nmsNode.getNodeSysConfig().getNodeMobileInfo() != null)
			mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode && mobileNodes != 0)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		Point pMesh3 = new Point(p1.x + (imWidth / 8 - 2), (p1.y));
		if(useVectorZoom)
		{
			pMesh3=zu.getScreenCoordinates(pMesh3);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(92);

		// Drawn in the right half of the icon, a third of the way down, at half size.
		g.drawImage(imx, pMesh3.x + (imWidth / 2), pMesh3.y + (imHeight / 3), imWidth / 2, imHeight / 2, this);
	}

	public void drawAccessPoint(NmsNode nmsNode, Image im1, Graphics g) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = 0;
		if (nmsNode.getNodeSysConfig().getNodeMobileInfo() != null)
			mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode && mobileNodes != 0)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		Point pMesh4 = new Point(p1.x + (imWidth / 8 - 2), (p1.y));
		if(useVectorZoom)
		{
			pMesh4=zu.getScreenCoordinates(pMesh4);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(106);

		// Drawn in the right half of the icon at the top, at half size.
		g.drawImage(imx, pMesh4.x + (imWidth / 2), pMesh4.y, imWidth / 2, imHeight / 2, this);
	}

	public void drawCpeOnApNode(Image im1, Graphics g, int x, int y) {
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		// The point is taken from the unscaled x and y. Example: a 16x16 AP image at (150,210)
		// gives (142,204), and the CPE badge is drawn at (150,209), 8x8.
		Point pCpe1 = new Point(x + ((imWidth / 4) - 12), (y - 6));
		if(useVectorZoom)
		{
			x = (int) (x * zu.scaleX);
			int scaledPosX = (int) (x * zu.scaleY);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(225);
		g.drawImage(imx, pCpe1.x + imWidth / 2, pCpe1.y + (imHeight / 3), imWidth / 2, imHeight / 2, this);
	}

	public void drawBang(NmsNode nmsNode, Graphics g) {
		// The overlay is drawn at full node image size, starting half an image width right of the
		// anchor, which itself sits imWidth/8 in. Mobile nodes without a controller use their
		// stacked position.
		Image im1 = this.getImageForNode(nmsNode, false);
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		Point pMesh5 = new Point(p1.x + (imWidth / 8), (p1.y));
		if(useVectorZoom)
		{
			pMesh5=zu.getScreenCoordinates(pMesh5);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(67);
		g.drawImage(imx, pMesh5.x + (imWidth / 2), pMesh5.y, imWidth, imHeight, this);
	}

	public void drawQuestion(NmsNode nmsNode, Graphics g) {
		// Same placement as drawBang, with the version-mismatch image.
		Image im1 = this.getImageForNode(nmsNode, false);
		int imWidth = im1.getWidth(null);
		int imHeight = im1.getHeight(null);

		int mobileNodes = nmsNode.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();

		Point p1 = nmsNode.getLocation();
		if (nmsNode.isMobileNode() && isNoCtrlMode)
			p1 = this.getLocationForMobileNode(nmsNode.getNodeIp(), mobileNodes);

		Point pMesh5 = new Point(p1.x + (imWidth / 8), (p1.y));
		if(useVectorZoom)
		{
			pMesh5=zu.getScreenCoordinates(pMesh5);
			imWidth = (int) (imWidth * zu.scaleX);
			imHeight = (int) (imHeight * zu.scaleY);
		}
		Image imx = ImageCollectionManager.getImage(185);
		g.drawImage(imx, pMesh5.x + (imWidth / 2), pMesh5.y, imWidth, imHeight, this);
	}


	private void drawDyanmicInfoOnForeignMobileNode(
			ControllerMobileInfo ctrlMobileNode, NmsNode node, Image image,
			Graphics g, boolean isInZUImodelPanel) {
		// Foreign nodes are positioned from their static IP.
		drawDynamicInfoOnMobileNode(ctrlMobileNode, node, image, g,
				isInZUImodelPanel, true);
	}

	private void drawDynamicInfoOnMobileNode(
			ControllerMobileInfo ctrlMobileNode, NmsNode node, Image image,
			Graphics g, boolean isInZUImodelPanel) {
		// Own mobile nodes are positioned from getReferralLocationIp.
		drawDynamicInfoOnMobileNode(ctrlMobileNode, node, image, g,
				isInZUImodelPanel, false);
	}

	private void drawDynamicInfoOnMobileNode(
			ControllerMobileInfo ctrlMobileNode, NmsNode node, Image image,
			Graphics g, boolean isInZUImodelPanel, boolean drawAsForeignDevice) {
		try{
		// A null node draws nothing. Every error is caught at the end, so one bad record cannot
		// stop the paint.
		if (node == null)
			return;
		int x, y;
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		int ip;
		if (drawAsForeignDevice) {
			ip = ctrlMobileNode.getStaticIpAddress();
		} else {
			ip = getReferralLocationIp(ctrlMobileNode);
		}
		int br = ctrlMobileNode.getNodeIpAddr();
		int mesh = ctrlMobileNode.getLocalMeshId();
		Point topLeft = getLocationForMobileNode(br, ip);
		int nodeRadius = 3;
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}
		int zImgWidth = image.getWidth(null) * zoomFactor;
		int zImgHeight = image.getHeight(null) * zoomFactor;
		int bx = (int) (zu.scaleX * nodeRadius);

		// The port row starts 1 unit in and 4 units above the image bottom. Each drawn port moves
		// the next one by nodeRadius + 2 = 5 units, scaled. Example without zoom: ports 0 and 2
		// present and port 1 absent give bulbs at x offsets 1 and 6.
		x = 1;
		y = -4;

		NodeSysDiagnostics nodeSysF = node.getNodeSysDiagnostics();
		NodeSysConfig nodeSysP = node.getNodeSysConfig();

		int xOffset = 1;
		int yOffset = 0;
		if (useVectorZoom) {
			xOffset = (int) (x * zu.scaleX);
			yOffset = topLeft.y + imgHeight + (int) (y * zu.scaleX);
		} else {
			xOffset = x;
			yOffset = topLeft.y + imgHeight + y;
		}

		boolean oval = true;
		int status = 1;
		// The configuration and status arrays are read with the same index, so port i of getIm
		// matches port i of getPf.
		for (int i = 0; i < nodeSysP.getIm().length; i++) {
			Color pinC = null;
			boolean draw = true;

			//does it exist on the base node
			if ((nodeSysP.getIm()[i].getIfIndex() == -1)
					&& !RenratorNMS.isSimulateHw()) {
				draw = false;
			} else if (RenratorNMS.isSimulateHw()
					&& (nodeSysP.getIm()[i].getIfIndex() == -5)) {
				draw = false;
			} else {
				// check if it has link
				if (nodeSysP.getIm()[i].getPortEnable() == 1) {
					// Enabled ports: status 0 is yellow. Status 1 is green when auto-negotiation
					// is on; with it off, speed 1 is green and speed 0 cyan. Other statuses are
					// gray. Disabled ports are gray.
					switch (nodeSysF.getPf()[i].getLinkStatus()) {
					case 0:
						pinC = Color.yellow;
						break;
					case 1:
						if (nodeSysP.getIm()[i].getPortAutoNeg() == 1) {
							pinC = Color.green;
							break;
						} else if (nodeSysP.getIm()[i].getPortAutoNeg() == 0) {
							if (nodeSysP.getIm()[i].getPortSpeed() == 1)
								pinC = Color.green;
							else if (nodeSysP.getIm()[i].getPortSpeed() == 0)
								pinC = Color.cyan;
						}
						break;

					default:
						pinC = Color.gray;
						break;
					}
				} else {
					pinC = Color.gray;
				}
			}

			int x1 = topLeft.x + xOffset;
			if (draw) {
				// Any combination left without a color, such as status 1 with an unlisted speed,
				// is drawn black and printed for debugging.
				if (pinC == null) {
					pinC = Color.black;
					// just to debug
					Debug.print("No color set for the node " + node
							+ " port no " + i);
				}
				drawBulb(g, new Point(x1, yOffset), pinC, bx, oval);
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				int zNodeRadius = nodeRadius * zoomFactor;
				if (draw)
					drawBulb(g,
							new Point(zoomedImageX + x * zoomFactor, zoomedImageY
									+ zImgHeight + y * zoomFactor), pinC,
							zNodeRadius, oval);

			}
			// only ports that are present take up a slot in the row
			if (draw) {
				x += nodeRadius + 2;
				xOffset = (int) (xOffset + (nodeRadius + 2) * zu.scaleX);
			}
		}
		Color swErrorC = null;
		boolean minorSW, majorSW;
		minorSW = (nodeSysF.getNf().getMinorSwError() > 0) ? true : false;
		majorSW = (nodeSysF.getNf().getMajorSwError() > 0) ? true : false;
		// Major software errors win over minor ones. The bulb sits on the icon's top-left corner,
		// labelled "sw" once the scale exceeds 2.8.
		if (majorSW) {
			swErrorC = Color.red;
		} else if (minorSW) {
			swErrorC = Color.yellow;
		}
		if (swErrorC != null) {
			g.setColor(swErrorC);
			x = 1;
			y = 5;
			bx = (int) (8 * zu.scaleX);
			drawBulb(g, new Point(topLeft.x, topLeft.y), swErrorC, bx, true);
			if (zu.scaleX > 2.8) {
				g.setFont(zoomedInNameFont);
				g.setColor(Color.black);
				g.drawString("sw", topLeft.x + (int) (x * zu.scaleX), topLeft.y
						+ (int) (6 * zu.scaleY));
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				g.setFont(zoomedInNameFont);
				x = 1;
				y = 5;
				drawBulb(g,
						new Point(zoomedImageX + x, zoomedImageY + 3),
						swErrorC, 6 * zoomFactor, true);
				g.setColor(Color.black);
				g.drawString("sw", zoomedImageX + x * zoomFactor, zoomedImageY
						+ y * zoomFactor);

			}
		}
		Color radarC = null;
		boolean isRadar;
		// Any nonzero radar value shows a red bulb 15 units right of the corner.
		isRadar = node.isRadarDetected() != 0;

		if (isRadar) {
			radarC = Color.red;
		}
		if (radarC != null) {
			g.setColor(radarC);
			x = 15;
			y = 5;
			bx = (int) (8 * zu.scaleX);
			drawBulb(g,
					new Point(topLeft.x + (int) (x * zu.scaleX), topLeft.y),
					radarC, bx, true);
			if (zu.scaleX > 2.8) {
				g.setFont(zoomedInNameFont);
				g.setColor(Color.black);
				g.drawString("R", topLeft.x + (int) ((x + 3) * zu.scaleX),
						topLeft.y + (int) (6 * zu.scaleY));
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				g.setFont(zoomedInNameFont);
				x = 15;
				y = 5;
				drawBulb(g,
						new Point(zoomedImageX + x * zoomFactor,
								zoomedImageY + 3),
						radarC, 6 * zoomFactor, true);
				g.setColor(Color.black);
				g.drawString("R", zoomedImageX + x * zoomFactor + 10,
						zoomedImageY + y * zoomFactor);

			}
		}
		
		}catch(Exception e){
			Debug.error(e);
		}
	}

	private void drawDynamicInfoOnNode(NmsNode node, Image image, Graphics g,
			boolean isInZUImodelPanel) {
		/**
		 * If isShowZoomedImage() is true, the zoomed image is drawn at
		 * zoomedImageX and zoomedImageY as well. With vector zoom the node
		 * location is converted to screen coordinates before drawing.
		 */
		try{
		
		if (node == null)
			return;
		int x, y;
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		// The mobile info is read for every node, so a node whose getNodeMobileInfo is null throws
		// here. The catch at the end then leaves that node without bulbs.
		int ip = node.getNodeSysConfig().getNodeMobileInfo()
				.getStaticIpAddress();
		Point topLeft;
		// Mobile nodes without a controller use their stacked position. IVS family nodes always
		// use their own location moved 2 px down, which overrides that.
		if (node.isMobileNode() && isNoCtrlMode) {
			topLeft = getLocationForMobileNode(node.getNodeIp(), ip);
		} else {
			topLeft = node.getLocation();
		}
		if (node.isNodeIVSFamily()) {
			Point nodeLoc = node.getLocation();
			topLeft = new Point(nodeLoc.x, nodeLoc.y+2);
		}
		int nodeRadius = 3;
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}
		int zImgWidth = image.getWidth(null) * zoomFactor;
		int zImgHeight = image.getHeight(null) * zoomFactor;
		int bx = (int) (zu.scaleX * nodeRadius);

		x = 1;
		y = -4;

		NodeSysDiagnostics nodeSysF = node.getNodeSysDiagnostics();
		NodeSysConfig nodeSysP = node.getNodeSysConfig();

		int xOffset = 1;
		int yOffset = 0;
		if (useVectorZoom) {
			xOffset = (int) (x * zu.scaleX);
			yOffset = topLeft.y + imgHeight + (int) (y * zu.scaleX);
		} else {
			xOffset = x;
			yOffset = topLeft.y + imgHeight + y;
		}

		boolean oval = true;
		int status = 1;
		for (int i = 0; i < nodeSysP.getIm().length; i++) {
			Color pinC = null;
			boolean draw = true;

			//does it exist on the base node
			if ((nodeSysP.getIm()[i].getIfIndex() == -1)
					&& !RenratorNMS.isSimulateHw()) {
				draw = false;
			} else if (RenratorNMS.isSimulateHw()
					&& (nodeSysP.getIm()[i].getIfIndex() == -5)) {
				draw = false;
			} else {
				// check if it has link
				if (nodeSysP.getIm()[i].getPortEnable() == 1) {
					switch (nodeSysF.getPf()[i].getLinkStatus()) {
					case 0:
						pinC = Color.yellow;
						break;
					case 1:
						if (nodeSysP.getIm()[i].getPortAutoNeg() == 1) {
							pinC = Color.green;
							break;
						} else if (nodeSysP.getIm()[i].getPortAutoNeg() == 0) {
							if (nodeSysP.getIm()[i].getPortSpeed() == 1)
								pinC = Color.green;
							else if (nodeSysP.getIm()[i].getPortSpeed() == 0)
								pinC = Color.cyan;
						}
						break;

					default:
						pinC = Color.gray;
						break;
					}
				} else {
					pinC = Color.gray;
				}
			}

			int x1 = topLeft.x + xOffset;
			if (draw) {
				if (pinC == null) {
					pinC = Color.black;
					// just to debug
					Debug.print("No color set for the node " + node
							+ " port no " + i);
				}
				drawBulb(g, new Point(x1, yOffset), pinC, bx, oval);
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				int zNodeRadius = nodeRadius * zoomFactor;
				if (draw)
					drawBulb(g,
							new Point(zoomedImageX + x * zoomFactor, zoomedImageY
									+ zImgHeight + y * zoomFactor), pinC,
							zNodeRadius, oval);

			}
			// only ports that are present take up a slot in the row
			if (draw) {
				x += nodeRadius + 2;
				xOffset = (int) (xOffset + (nodeRadius + 2) * zu.scaleX);
			}
		}
		Color swErrorC = null;
		boolean minorSW, majorSW;
		minorSW = (nodeSysF.getNf().getMinorSwError() > 0) ? true : false;
		majorSW = (nodeSysF.getNf().getMajorSwError() > 0) ? true : false;
		if (majorSW) {
			swErrorC = Color.red;
		} else if (minorSW) {
			swErrorC = Color.yellow;
		}
		if (swErrorC != null) {
			g.setColor(swErrorC);
			x = 1;
			y = 5;
			bx = (int) (8 * zu.scaleX);
			drawBulb(g, new Point(topLeft.x, topLeft.y), swErrorC, bx, true);
			if (zu.scaleX > 2.8) {
				g.setFont(zoomedInNameFont);
				g.setColor(Color.black);
				g.drawString("sw", topLeft.x + (int) (x * zu.scaleX), topLeft.y
						+ (int) (6 * zu.scaleY));
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				g.setFont(zoomedInNameFont);
				x = 1;
				y = 5;
				drawBulb(g,
						new Point(zoomedImageX + x, zoomedImageY + 3),
						swErrorC, 6 * zoomFactor, true);
				g.setColor(Color.black);
				g.drawString("sw", zoomedImageX + x * zoomFactor, zoomedImageY
						+ y * zoomFactor);

			}
		}
		Color radarC = null;
		boolean isRadar;
		isRadar = node.isRadarDetected() != 0;

		if (isRadar) {
			radarC = Color.red;
		}
		if (radarC != null) {
			g.setColor(radarC);
			x = 15;
			y = 5;
			bx = (int) (8 * zu.scaleX);
			// getRadarIntfStr returns an empty string, so the label is just "R". It is also drawn
			// as a button 10 units right of the bulb.
			String intfStr = getRadarIntfStr(node);
			String label = "R"+intfStr;
			drawBulb(g,
					new Point(topLeft.x + (int) (x * zu.scaleX), topLeft.y),
					radarC, bx, true);
			drawButton(g, label, new Point((topLeft.x + (int) ((x + 10)* zu.scaleX)),topLeft.y),radarC, true);
			if (zu.scaleX > 2.8) {
				g.setFont(zoomedInNameFont);
				g.setColor(Color.black);
				g.drawString(label, topLeft.x + (int) ((x + 3) * zu.scaleX),
						topLeft.y + (int) (6 * zu.scaleY));
			}

			if (isShowZoomedImage() && isInZUImodelPanel) {
				g.setFont(zoomedInNameFont);
				x = 15;
				y = 5;
				drawBulb(g,
						new Point(zoomedImageX + x * zoomFactor,
								zoomedImageY + 3),
						radarC, 6 * zoomFactor, true);
				drawButton(g, label, new Point(topLeft.x + (int) ((x + 10)*
						zu.scaleX), topLeft.y),radarC, true);
				g.setColor(Color.black);
					g.drawString(label, zoomedImageX + x * zoomFactor + 4,
							zoomedImageY + y * zoomFactor);

			}
		}
		
		}catch(Exception e){
			Debug.error(e);
		}
	}

	

	public void drawForeignMobileNodeLinkControllerMode(
			ControllerMobileInfo ctrlMobileNode, Image image, Graphics g) {
		// Draws both badges of a foreign mobile node at once, anchored from its static IP. The
		// foreign badge goes in the right half when the meshes differ. The direct badge (attach
		// type 1) or indirect badge (any other type) goes in the left half. Both are a third of
		// the way down and half size.
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		int ip = ctrlMobileNode.getStaticIpAddress();
		int br = ctrlMobileNode.getNodeIpAddr();
		int mesh = ctrlMobileNode.getLocalMeshId();
		Point topLeft = getLocationForMobileNode(br, ip);
		topLeft = new Point(topLeft.x + (imgWidth / 8 - 2), topLeft.y);
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}

		if (ctrlMobileNode.getLocalMeshId() != ctrlMobileNode.getStaticMeshId()) {
			g.drawImage(ImageCollectionManager.getImage(182), topLeft.x + imgWidth / 2,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);

		}

		if (ctrlMobileNode.getStaticAttachType() == 1) {
			g.drawImage(ImageCollectionManager.getImage(164), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		} else {
			g.drawImage(ImageCollectionManager.getImage(165), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		}
	}

	public void drawDirectLinkOnMobileNode(ControllerMobileInfo ctrlMobileNode,
			Image image, Graphics g) {
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		// Anchored through getReferralLocationIp, so it lines up with nodes placed by
		// drawMobileNodeInControllerMode. For a foreign node that is its static IP, because its
		// home mesh is not this panel. Drawn only for attach type 1.
		int brolf = getReferralLocationIp(ctrlMobileNode);
		int br = ctrlMobileNode.getNodeIpAddr();
		Point topLeft = getLocationForMobileNode(br, brolf);
		topLeft = new Point(topLeft.x + (imgWidth / 8 - 2), topLeft.y);
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}

		if (ctrlMobileNode.getStaticAttachType() == 1) {
			g.drawImage(ImageCollectionManager.getImage(164), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		}

	}

	public void drawInDirectLinkOnMobileNode(
			ControllerMobileInfo ctrlMobileNode, Image image, Graphics g) {
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		// Drawn only for attach type 0, so other attach values get neither link badge.
		int brolf = getReferralLocationIp(ctrlMobileNode);
		int br = ctrlMobileNode.getNodeIpAddr();
		Point topLeft = getLocationForMobileNode(br, brolf);
		topLeft = new Point(topLeft.x + (imgWidth / 8 - 2), topLeft.y);
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}

		if (ctrlMobileNode.getStaticAttachType() == 0) {
			g.drawImage(ImageCollectionManager.getImage(165), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		}
	}

	public void drawForeignStateOnMobileNode(
			ControllerMobileInfo ctrlMobileNode, Image image, Graphics g) {
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		// Drawn only when the local and static mesh ids differ, in the right half of the icon.
		int brolf = getReferralLocationIp(ctrlMobileNode);
		int br = ctrlMobileNode.getNodeIpAddr();
		Point topLeft = getLocationForMobileNode(br, brolf);
		topLeft = new Point(topLeft.x + (imgWidth / 8 - 2), topLeft.y);
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}

		if (ctrlMobileNode.getLocalMeshId() != ctrlMobileNode.getStaticMeshId()) {
			g.drawImage(ImageCollectionManager.getImage(182), topLeft.x + imgWidth / 2,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);

		}

	}

	public void drawMobileNodeLinkControllerMode(
			ControllerMobileInfo ctrlMobileNode, Image image, Graphics g) {
		int imgWidth = image.getWidth(null);
		int imgHeight = image.getHeight(null);
		// Like drawForeignMobileNodeLinkControllerMode, but anchored through getReferralLocationIp
		// instead of the static IP.
		int brolf = getReferralLocationIp(ctrlMobileNode);
		int br = ctrlMobileNode.getNodeIpAddr();
		int mesh = ctrlMobileNode.getLocalMeshId();
		Point topLeft = getLocationForMobileNode(br, brolf);
		topLeft = new Point(topLeft.x + (imgWidth / 8 - 2), topLeft.y);
		if (useVectorZoom) {
			topLeft = zu.getScreenCoordinates(topLeft);
			imgWidth *= zu.scaleX;
			imgHeight *= zu.scaleY;
		}

		if (ctrlMobileNode.getLocalMeshId() != ctrlMobileNode.getStaticMeshId()) {
			g.drawImage(ImageCollectionManager.getImage(182), topLeft.x + imgWidth / 2,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);

		}

		if (ctrlMobileNode.getStaticAttachType() == 1) {
			g.drawImage(ImageCollectionManager.getImage(164), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		} else {
			g.drawImage(ImageCollectionManager.getImage(165), topLeft.x,
					topLeft.y + imgHeight / 3, imgWidth / 2, imgHeight / 2,
					this);
		}
	}

	public void drawButton(Graphics g, String text, Point pt, Color color	,boolean mode){
		// Labels vanish when hideLabelsForXZoomOut is set and the scale is under 0.5. The font is
		// zoomed-out under 0.8, zoomed-in over 1, and modelNoFont otherwise. The box is text width
		// + 6 wide and one font height tall. Mode true uses the given fill with black text, and
		// false a twice-darkened fill with gray text.
		if (hideLabelsForXZoomOut && zu.scaleX < 0.5)
			return;

		Font f;
		if (zu.scaleX < 0.8)
			f = zoomedOutNameFont;
		else if (zu.scaleX > 1)
			f = zoomedInNameFont;
		else
			f = modelNoFont;
		String str = null;

		Graphics2D g2 = (Graphics2D) g;
		Color c = null;
		if(mode){
			g.setColor(color);
		    c =  Color.black;
		}
		else{
		    g.setColor(color.darker().darker());
			c = Color.gray;
		}
		// Overwrites the shared fontMetrics field, which later text measurement such as in
		// drawApEdges reads.
		fontMetrics = getFontMetrics(f);
		int w = (fontMetrics.stringWidth(text) + 3 * 2);
		int h = (fontMetrics.getHeight());
		g2.fill3DRect(pt.x, pt.y, w, h, true);
		g2.setColor(c);
		g2.setFont(f);
        int AA = 5;
		g2.drawString(text, pt.x+AA, pt.y + h -3);                
		

	}

	/**
	 * Regions of bridge "To Mesh" labels, keyed by the node's collection index rather than its IP.
	 * mouseClicked passes that index to elementAt.
	 */
	private HashMap<Integer , SelectableRegion> buttonAreas;
	/**
	 * Regions of "To Controller" labels, keyed by controller id.
	 */
	private HashMap<Integer , SelectableRegion> ctrlAreas;
	/**
	 * Scratch map holding the AP regions of the node being processed. It is reloaded from
	 * apAndNodeMap for each node.
	 */
	private HashMap<ApGraphMap , SelectableRegion> apRegionMap;
	/**
	 * AP label regions per parent node IP. Each inner map is keyed by ApGraphMap, so lookups rely
	 * on that type's equality.
	 */
	private HashMap<Integer , HashMap<ApGraphMap , SelectableRegion>> apAndNodeMap;
	
	/**
	 * Name-label regions of controller-mode mobile nodes, in screen coordinates.
	 */
	private HashMap<ControllerMobileInfo , SelectableRegion > mobileTextAreasMap;
	

	/**
	 * Serial number of the selected integrated AP, or -1. drawName highlights the label with the
	 * matching serial.
	 */
	private int apIndex = -1 ;
	// Shows mobile nodes in the map when there is no controller
    private boolean isNoCtrlMode= false;
	
	public void drawName(Graphics g, NmsNode node, Image img,
			boolean toHighlight, ApGraphMap map)
	{

		// Same zoom-out cut-off as drawButton. Below it, nodes show only their icons.
		if( hideLabelsForXZoomOut && (zu.scaleX < 0.5)) return;

		String nodeName = node.toString();

		Font vf;
		if (zu.scaleX < 0.8)
		{
			vf = zoomedOutNameFont;
		}
		else if (zu.scaleX > 1.0)
		{
			vf = zoomedInNameFont;
		}
		else
			vf = nameFont;

		fontMetrics = getFontMetrics(vf);

		if (nodeName == null)
			nodeName = "<No Name Set>";

		Point locPt = node.getLocation(); // original position

		Point nodePt = locPt;
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		if (useVectorZoom)
		{
			nodePt = zu.getScreenCoordinates(locPt);

			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		int xOffset = 0;

		int yOffset;

		// The name box sits 5 px under the image and is pushed down 15 px for each of the model
		// and IP labels drawn above it. It is centred on the image, and moved to x 5 if it would
		// start left of 0. Example: a 40 px image at (100,200), both labels on, name 60 px wide,
		// font 15 px: the box is at (85,275), 70x20, with the IP label at y 259 and the model
		// label at y 245.
		yOffset = height + 5;

		if (isShowModelNumbers())
		{
			yOffset += 15;
		}

		if (isShowIpAddresses())
		{
			yOffset += 15;
		}

		int x = xOffset + nodePt.x;
		int y = yOffset + nodePt.y;

		Color bgColor = null;
		Color fgColor = null;
		if (toHighlight)
		{
			bgColor = NmsLookandFeel.TABLE_SELECTION_BACKGROUND;
			fgColor = NmsLookandFeel.TABLE_SELECTION_FOREGROUND;
		}
		else
		{
			bgColor = NmsLookandFeel.NODE_NAME_BACKGROUND;
			fgColor = NmsLookandFeel.NODE_NAME_FOREGROUND;
		}

		Graphics2D g2 = (Graphics2D) g;

		g2.setColor(bgColor);

		int strWidth = fontMetrics.stringWidth(nodeName);

		int padding = 5;

		int w = strWidth + 2 * padding;
		int h = fontMetrics.getHeight() + padding;

		x = x + (width / 2 - w / 2);

		if (x<0)
			x=5;

		// Collection index of the node, used below as the buttonAreas key for bridge nodes.
		int nodeIndex = nmsNodeCollection.indexOf(node);
		
		// Gateway and controller share the same IP address, so the node IP alone is the key
		Integer nodeUniqueKey = node.getNodeIp();
		SelectableRegion sarea = null;
		
		if(nodeTextAreas.containsKey(nodeUniqueKey)){
			sarea = nodeTextAreas.get(nodeUniqueKey);
		}
		
		// Text regions are kept in screen coordinates, and getIndexOfNodeAtMouseLocation tests
		// them with the raw mouse point.
		int yOffset_sub = 0;
		
		if(isShowModelNumbers() && isShowIpAddresses()){
			yOffset_sub = 30;
		}else if(isShowModelNumbers() || isShowIpAddresses()){
			yOffset_sub = 15;
		}
		// The selectable area also covers the model number and IP labels above the name
		if(sarea == null){
			sarea = new SelectableRegion();
			sarea.init(this, x, y-yOffset_sub, w, h+ yOffset_sub );
			nodeTextAreas.put(nodeUniqueKey, sarea);
		}else{
			sarea.X = x;
			sarea.Y = y-yOffset_sub;
			sarea.W = w;
			sarea.H = h+ yOffset_sub;
		}	
		g2.fill3DRect(x, y, w, h, true);

		g2.setColor(fgColor);
		g2.setFont(vf);

		g2.drawString(nodeName, x + padding, y + h - padding);

		if (isShowIpAddresses())
		{
			String ipStr;
			ipStr = RenratorIpAddress.getIpAddressString(node.getNodeIp());

			int xOffset1 = nodePt.x - 5;
			int yOffset1 = y - 16;

			int x1 = xOffset1 ;
			int y1 = yOffset1 ;

			int padding1 = 2;
			int padding2 = 3;

			fontMetrics = getFontMetrics(modelNoFont);
			w = fontMetrics.stringWidth(ipStr) + (2 * padding1);
			x1 = nodePt.x + (width / 2 - w / 2);

			h = fontMetrics.getHeight();

			g2.setColor(Color.gray);
			g2.fill3DRect(x1, y1, w, h, true);

			Color textColor;

			if (toHighlight)
			{
				textColor = Color.yellow;
			}
			else
			{
				textColor = Color.white;
			}
			g2.setColor(textColor);
			g2.setFont(modelNoFont);

			g2.drawString(ipStr, x1 + padding2, y1 + h - padding2);
		}

		if (isShowModelNumbers())
		{

			// Without a controller, a mobile node's model label is prefixed with "Mobile Node : ".
			String modelStr = node.getModelMiniString();
			if(node.isMobileNode() && isNoCtrlMode){
				modelStr = "Mobile Node : "+modelStr;	
			}
			int xOffset1 = nodePt.x - 5;
			int yOffset1 = y - yOffset_sub;

			int x1 = xOffset1 ;
			int y1 = yOffset1 ;

			int padding1 = 2;
			int padding2 = 3;

			fontMetrics = getFontMetrics(modelNoFont);
			w = fontMetrics.stringWidth(modelStr) + (2 * padding1);
			x1 = nodePt.x + (width / 2 - w / 2);

			h = fontMetrics.getHeight();

			g2.setColor(Color.gray);
			g2.fill3DRect(x1, y1, w, h, true);

			Color textColor;

			if (toHighlight)
			{
				textColor = Color.yellow;
			}
			else
			{
				textColor = Color.white;
			}
			g2.setColor(textColor);
			g2.setFont(modelNoFont);
			g2.drawString(modelStr, x1 + padding2, y1 + h - padding2);
		}

		if (node.isBridgeNode())
		{
			// The label reads "To Mesh <id>" unless a mesh with that user id is known, in which
			// case its name is used. It is green bold when the bridge link is up and yellow
			// otherwise, placed right of the icon at a quarter of its height.
			int meshId = node.getUserBridgeMeshId();
			String meshName = "To Mesh " + meshId;
			for (RenratorMesh mesh : (Collection<RenratorMesh>) (Collection) meshCollection.values())
			{
				if (mesh.getUserMeshId() == meshId)
				{
					meshName = "To " + mesh.toString();
					break;
				}
			}

			if (node.getBridgeLinkStatus())
			{
				g2.setColor(Color.green);
				vf = bridgeUpFont;
				fontMetrics = getFontMetrics(vf);
				g2.setFont(vf);
			}
			else
			{
				g2.setColor(Color.yellow);
				vf = bridgeDownFont;
				fontMetrics = getFontMetrics(vf);
				g2.setFont(vf);
			}
			xOffset = nodePt.x + width + 5;
			yOffset = nodePt.y + height / 4;
			int padding1 = 2;
			int padding2 = 3;

			x = xOffset ;
			y = yOffset ;

			w = fontMetrics.stringWidth(meshName) + (2 * padding1);
			h = fontMetrics.getHeight();

			g2.fill3DRect(x, y, w, h, true);

			g2.setColor(Color.black);

			g2.drawString(meshName, x + padding2, y + h - padding2);
			
			// This region lets a double click in mouseClicked switch to the bridged mesh's tab.
			SelectableRegion selectRegion = null ; 
			selectRegion = buttonAreas.get(nodeIndex);
			if(selectRegion == null ){
				selectRegion = new SelectableRegion();
				selectRegion.init(this, x, y, w, h) ;
				buttonAreas.put(nodeIndex , selectRegion);
			}else{
				selectRegion.X = x ;
				selectRegion.Y = y ;
				selectRegion.W = w ;
				selectRegion.H = h ;
			}
			 
		}
		GatewayControllerConfig config;
		if (node.isGwServer())
		{
			config = node.getNodeSysConfig().getGatewayControllerConfig();
			int ctrlId = config.getCtrlId();
			// Controller id 0 draws nothing. Otherwise the label mirrors the bridge label 10 px
			// lower, green when tunnel status is 1, with 25 px extra width.
			if (ctrlId == 0)
			{
				// do nothing
			}
			else
			{
				String ctrlName = "To Controller " + ctrlId;
				for (RenratorController ctrl : (Collection<RenratorController>) (Collection) ftCtrlCollection.values())
				{
					if (ctrl.getCtrlId() == ctrlId)
					{
						ctrlName = "To " + ctrl.toString();
						break;
					}
				}

				if (config.getTunnelStatus() == 1)
				{
					g2.setColor(Color.green);
					vf = bridgeUpFont;
					fontMetrics = getFontMetrics(vf);
					g2.setFont(vf);
				}
				else
				{
					g2.setColor(Color.yellow);
					vf = bridgeDownFont;
					fontMetrics = getFontMetrics(vf);
					g2.setFont(vf);
				}
				xOffset = nodePt.x + width + 5;
				yOffset = nodePt.y + height / 4 + 10;
				int padding1 = 2;
				int padding2 = 3;

				x = xOffset ;
				y = yOffset ;

				w = fontMetrics.stringWidth(ctrlName) + 25;
				h = fontMetrics.getHeight();

				g2.fill3DRect(x, y, w, h, true);

				g2.setColor(Color.black);
				g2.drawString(ctrlName, x + padding2, y + h - padding2);

				// Keyed by controller id, for mouseClicked's jump to the controller tab.
				SelectableRegion selectRegion  = ctrlAreas.get(ctrlId); 
				if(selectRegion == null){
					selectRegion = new SelectableRegion() ;
					selectRegion.init(this, x, y, w, h) ;
					ctrlAreas.put(ctrlId,selectRegion) ;
				}else{
					selectRegion.X = x ;
					selectRegion.Y = y ;
					selectRegion.W = w ;
					selectRegion.H = h ;
				}
			}
		}

		// Access points connected to this node

		if (node.isApConnected() && isShowAps())
		{
            String debugLoc = " NmsGraphPanel :: drawName :" ;
			
            int parentNodeId = node.getNodeIp();
			
            ArrayList<ThirdPartyApConfig> thirdPartyConfList = node
					.getNodeSysConfig().get3rdPartyApConfig();

			FtApInfoHash ftApInfoHash = node.getNodeSysConfig().getFtApInfoHash();

			int ht = fontMetrics.getHeight();

			// AP labels start 50 px right of the icon at a quarter of its height and step down 15
			// px, third-party entries first, then integrated APs. Each label has a 16 px icon,
			// with the text 22 px in.
			xOffset = nodePt.x + 50;

			int padding2 = 3;

			int yOffsetAp = 0;

			x = xOffset;
			int ThrApIndex = 0;
			vf = bridgeDownFont;
			fontMetrics = getFontMetrics(vf);

			for (int i = 0; i < thirdPartyConfList.size(); i++, ThrApIndex++)
			{
				ThirdPartyApConfig thirdPartyConfig = thirdPartyConfList.get(i);
				int apNodeIP = thirdPartyConfig.getIpAddress();

				String IP = RenratorIpAddress.getIpAddressString(apNodeIP);
				String name = thirdPartyConfig.getName();
				String url = IP;
				if (thirdPartyConfig.getUrl() != null
						&& !(thirdPartyConfig.getUrl().trim().equals("")))
				{
					url = thirdPartyConfig.getUrl();
				}

				// Third-party APs are numbered from 0 in the label text.
				String nodeStatus = "AP " + ThrApIndex + " : "+ name;

				w = fontMetrics.stringWidth(nodeStatus) + 25;

				y = nodePt.y + height / 4 + yOffsetAp;

				boolean from3rdPartyApMap = false;
				// A third-party label is highlighted when the map passed in names its IP.
				if (map != null)
				{
					if (map.getApNodeIp() == apNodeIP)
					{
						from3rdPartyApMap = true;
					}
				}

				Color cc = Color.darkGray;
				Color tt = Color.white;
				if (from3rdPartyApMap)
				{
					cc = Color.blue;
					tt = Color.yellow;
				}

				g2.setColor(cc);
				g2.fill3DRect(x, y, w, ht, true);
				g2.setColor(tt);
				g2.setFont(vf);
				g2.drawString(nodeStatus, x + 22, y + ht - padding2);

				g2.drawImage(getImageForThirdPartyApNode(node, from3rdPartyApMap), x, y, 16, 16, Color.lightGray, this);

				// Third-party keys carry MAC 0, serial 0 and type 0. The URL is the configured
				// one, or the IP when none is set, and mouseClicked opens it on a double click.
				ApGraphMap thirdPartyApObj = new ApGraphMap();
				long macAddress = 0;
				thirdPartyApObj.setMacAddress(macAddress);
				thirdPartyApObj.setApNodeIp(apNodeIP);
				thirdPartyApObj.setApSerialNo(0);
				thirdPartyApObj.setApUrl(url);
				thirdPartyApObj.setParentNodeIp(parentNodeId);

				thirdPartyApObj.setApType((byte) 0);
				SelectableRegion selectRegion = null;

				// The map stored for this node earlier in the same paint by
				// getAccessPointsAndMapToRegion is fetched and extended. Regions already in it are
				// moved rather than replaced.
				apRegionMap = apAndNodeMap.get(parentNodeId);
				if (apRegionMap == null)
				{
					selectRegion = new SelectableRegion();
					apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
					selectRegion.init(this, x, y, w, ht);
				}
				else
				{
					// Reuse the existing region so that it keeps its state
					selectRegion = apRegionMap
							.get(thirdPartyApObj);
					if (selectRegion == null)
					{
						selectRegion = new SelectableRegion();
						selectRegion.init(this, x, y, w, ht);
					}else{
					   selectRegion.X =x ;
					   selectRegion.Y =y ;
					   selectRegion.W =w ;
					   selectRegion.H =ht ;
					}
				}
				apRegionMap.put(thirdPartyApObj, selectRegion);

				yOffsetAp += 15;
			}

			for (NodeApInfo ap : (Collection<NodeApInfo>) (Collection) ftApInfoHash.values())
			{
				long apMac = ap.getApMac();String macId = Long.toString(apMac);	
				int apNodeIP = ap.getIpAddr();
				String apId = ap.getApSerialNo();
				int txID = 0;
				int serialNo = ap.getApSerialNoInt();
				String apGroupName = ap.getApGroupName();

				String IP = RenratorIpAddress.getIpAddressString(apNodeIP);
				
				ApNode apNode = null;
				try
				{
				     // Each integrated AP triggers remote lookups of the AP and of the mesh's AP
				     // group collection. The group's access type feeds the icon choice.
				     apNode = RenratorNMS.getRemoteApCollection(0).getApNode(serialNo);
				     apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);
				}
				catch (Exception e)
				{
					Debug.printlnWithLocationInfo(debugLoc);
					Debug.error(e);
				}
				
				String nodeStatus = apNode != null ? apNode.toString()
						: "HOTPOINT - " + apId;

				w = fontMetrics.stringWidth(nodeStatus) + 25;

				y = nodePt.y + height / 4 + yOffsetAp;
				boolean fromFtApMap = false;
				// Highlighted when its serial equals apIndex.
				if (this.apIndex != -1 && this.apIndex == serialNo)
				{
					fromFtApMap = true;                
				}
				Color cc = Color.darkGray;
				Color tt = Color.white;
				if (fromFtApMap)
				{
					cc = Color.blue;
					tt = Color.yellow;
				}

				g2.setColor(cc);
				g2.fill3DRect(x, y, w, ht, true);
				g2.setColor(tt);
				g2.setFont(vf);
				g2.drawString(nodeStatus, x + 22, y + ht - padding2);
				Image apImage = getImageForFtIntegratedApNode(apNode, node, fromFtApMap, ap, apGroupCollection.getAccessTypeForThisApGroup(apGroupName));

				g2.drawImage(apImage, x, y, 16, 16, Color.lightGray, this);
				
				// CPEs connected to an AP that is up
				FtApCpeList cpeList = null;
				int cpeCount = 0;
				// CPEs are counted only for a known AP that is up. A nonzero count adds the CPE
				// badge and, through the key, the tooltip text.
				if(apNode != null && apNode.isApNodeUp()){
					  cpeList = apNode.getApSysConfig().getFtApCpeList();
				}
			    if(cpeList != null && cpeList.size() != 0 ){	
			    	cpeCount = cpeList.size();
					drawCpeOnApNode(apImage,g,x,y);
				}
				
				boolean isApNodeUp = apNode != null ? apNode.isApNodeUp() : false;

				// Integrated keys carry MAC, IP, serial, CPE count, type 1 and up state.
				// setToolTip and maybeShowPopup read these back from apGraphMap.
				ApGraphMap apObj = new ApGraphMap();
				apObj.setMacAddress(apMac);
				apObj.setApNodeIp(apNodeIP);
				apObj.setApSerialNo(serialNo);
				apObj.setApUrl(IP);
				apObj.setParentNodeIp(parentNodeId);
				apObj.setApCpeCount(cpeCount);

				apObj.setApType((byte) 1);
				apObj.setApUp(isApNodeUp);
				SelectableRegion selectRegion = null;

				apRegionMap = apAndNodeMap.get(parentNodeId);
				if (apRegionMap == null)
				{
					selectRegion = new SelectableRegion();
					apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
					selectRegion.init(this, x, y, w, ht);
				}
				else
				{
					// Reuse the existing region so that it keeps its state
					selectRegion = apRegionMap
							.get(apObj);

					if (selectRegion == null)
					{

						selectRegion = new SelectableRegion();
						selectRegion.init(this, x, y, w, ht);

					}else{
					   selectRegion.X =x ;
					   selectRegion.Y =y ;
					   selectRegion.W =w ;
					   selectRegion.H =ht;
					}
				}
				apRegionMap.put(apObj, selectRegion);

				yOffsetAp += 15;
			}
			// After both loops, the node's map is stored under its IP for the AP hit tests.
			apAndNodeMap.put(parentNodeId, apRegionMap);
		}

	}

	public void drawNameForForeignMobileNode(Graphics g,
			ControllerMobileInfo mi, Image img, boolean toHighlight)
	{

		if (hideLabelsForXZoomOut && (zu.scaleX < 0.5))
			return;

		// Same layout as drawName, anchored at the node's stacked position from its static IP. The
		// model label always reads "Foreign Mobile Node". The text region goes into
		// mobileTextAreasMap, keyed by the info.
		String nodeName = "";
		nodeName = mi.toString();

		Font vf;
		if (zu.scaleX < 0.8)
		{
			vf = zoomedOutNameFont;
		}
		else if (zu.scaleX > 1.0)
		{
			vf = zoomedInNameFont;
		}
		else
			vf = nameFont;

		fontMetrics = getFontMetrics(vf);

		if (nodeName == null)
			nodeName = "<No Name Set>";

		int ipAddr = mi.getStaticIpAddress();
		int nodeIp = mi.getNodeIpAddr();
		int meshId = mi.getLocalMeshId();

		Point locPt = getLocationForMobileNode( nodeIp, ipAddr);

		Point nodePt = locPt;
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		if (useVectorZoom)
		{
			nodePt = zu.getScreenCoordinates(locPt);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		int xOffset = 0;
		int yOffset; 

		yOffset = height + 5;

		if (isShowModelNumbers())
		{
			yOffset += 15;
		}

		if (isShowIpAddresses())
		{
			yOffset += 15;
		}

		int x = xOffset + nodePt.x;
		int y = yOffset + nodePt.y;

		Color bgColor = null;
		Color fgColor = null;
		if (toHighlight)
		{
			bgColor = NmsLookandFeel.TABLE_SELECTION_BACKGROUND;
			fgColor = NmsLookandFeel.TABLE_SELECTION_FOREGROUND;
		}
		else
		{
			bgColor = NmsLookandFeel.NODE_NAME_BACKGROUND;
			fgColor = NmsLookandFeel.NODE_NAME_FOREGROUND;
		}

		Graphics2D g2 = (Graphics2D) g;

		g2.setColor(bgColor);

		int strWidth = fontMetrics.stringWidth(nodeName);

		int padding = 5;

		int w = strWidth + 2 * padding;
		int h = fontMetrics.getHeight() + padding;

		x = x + (width / 2 - w / 2);

		if (x<0)
			x=5;

		int yOffset_sub = 0;
		
		if(isShowModelNumbers() && isShowIpAddresses()){
			yOffset_sub = 30;
		}else if(isShowModelNumbers() || isShowIpAddresses()){
			yOffset_sub = 15;
		}
		SelectableRegion sarea = null;
		
		if(mobileTextAreasMap.containsKey(mi)){
			sarea = mobileTextAreasMap.get(mi);
		}
		
		if(sarea == null){
			sarea = new SelectableRegion();
			sarea.init(this, x, y-yOffset_sub, w, h+yOffset_sub);
			mobileTextAreasMap.put(mi, sarea);
		}else{
			sarea.X = x;
			sarea.Y = y-yOffset_sub;
			sarea.W = w;
			sarea.H = h+yOffset_sub;
		}
		g2.fill3DRect(x, y, w, h, true);

		g2.setColor(fgColor);
		g2.setFont(vf);

		g2.drawString(nodeName, x + padding, y + h - padding);

		if (isShowIpAddresses())
		{
			String ipStr;
			ipStr = RenratorIpAddress.getIpAddressString(nodeIp);

			int xOffset1 = nodePt.x - 5;
			int yOffset1 = y - 16;

			int x1 = xOffset1 ;
			int y1 = yOffset1 ;

			int padding1 = 2;
			int padding2 = 3;

			fontMetrics = getFontMetrics(modelNoFont);
			w = fontMetrics.stringWidth(ipStr) + (2 * padding1);
			x1 = nodePt.x + (width / 2 - w / 2);
			h = fontMetrics.getHeight();

			g2.setColor(Color.gray);
			g2.fill3DRect(x1, y1, w, h, true);

			Color textColor;

			if (toHighlight)
			{
				textColor = Color.yellow;
			}
			else
			{
				textColor = Color.white;
			}
			g2.setColor(textColor);
			g2.setFont(modelNoFont);

			g2.drawString(ipStr, x1 + padding2, y1 + h - padding2);
		}

		if (isShowModelNumbers())
		{
			String modelStr = "Foreign Mobile Node";
			int xOffset1 = nodePt.x - 5;
			int yOffset1 = y - yOffset_sub;

			int x1 = xOffset1 ;
			int y1 = yOffset1 ;

			int padding1 = 2;
			int padding2 = 3;

			fontMetrics = getFontMetrics(modelNoFont);
			w = fontMetrics.stringWidth(modelStr) + (2 * padding1);
			x1 = nodePt.x + (width / 2 - w / 2);

			h = fontMetrics.getHeight();

			g2.setColor(Color.gray);
			g2.fill3DRect(x1, y1, w, h, true);

			Color textColor;

			if (toHighlight)
			{
				textColor = Color.yellow;
			}
			else
			{
				textColor = Color.white;
			}
			g2.setColor(textColor);
			g2.setFont(modelNoFont);
			g2.drawString(modelStr, x1 + padding2, y1 + h - padding2);
		}
	}
	
	public void drawNameForMobileNode(Graphics g, 
			ControllerMobileInfo ctrlMobileInfo, NmsNode node,
			Image node_img,boolean is_selected) {
		// Same layout as drawName, for own controller-mode mobile nodes. The name comes from the
		// NmsNode when known and from the controller info otherwise, and the position comes from
		// the referral node.
		if (hideLabelsForXZoomOut && zu.scaleX < 0.5)
			return;

		String name = "";

		if(node != null)
		{
			name = node.toString();
		}
		else
		{
			name = ctrlMobileInfo.toString(); 
		}
		Font theFont;
		if (zu.scaleX < 0.8)
			theFont = zoomedOutNameFont;
		else if (zu.scaleX > 1.0)
			theFont = zoomedInNameFont;
		else
			theFont = nameFont;
		fontMetrics = getFontMetrics(theFont);

		if (name == null) {
			name = "<No Name Set>";
		}
		/*
		 Center the name assuming that the image is also center aligned
		 The location for the name is the location for the node plus the
		 difference between the image width and name width.
		 Also, add the height of the image to draw the name below.
		 */
		int originalRefLocIp = getReferralLocationIp(ctrlMobileInfo);
		int originalMobileIp = ctrlMobileInfo.getNodeIpAddr();
		ctrlMobileInfo.getLocalMeshId();

		Point nodeLoc = getLocationForMobileNode(originalMobileIp,originalRefLocIp);
		Point orgLoc = nodeLoc;
		int xRealUnscaled = node_img.getWidth(null);
		int yRealUnscaled = node_img.getHeight(null);

		int xReal = xRealUnscaled;
		int yReal = yRealUnscaled;
		if(useVectorZoom)
		{
			nodeLoc = zu.getScreenCoordinates(orgLoc);
			xReal = (int) (xReal * zu.scaleX);
			yReal = (int) (yReal * zu.scaleY);
		}
		int xDelta = 0;
		int yDelta = yReal+5;

		if (isShowModelNumbers())
			yDelta = yDelta + 15;

		if (isShowIpAddresses())
			yDelta = yDelta + 15;

		int nameX = nodeLoc.x + xDelta;
		int nameY = nodeLoc.y + yDelta;

		Color bgColor = is_selected ?
				NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND;

				Color fgColor = is_selected ?
						NmsLookandFeel.TABLE_SELECTION_FOREGROUND :  NmsLookandFeel.NODE_NAME_FOREGROUND;

						Graphics2D g2d = (Graphics2D) g;
						g2d.setColor(bgColor);

						int boxW = fontMetrics.stringWidth(name) + 10;
						int boxH = fontMetrics.getHeight() + 5;

						int offset =  xReal / 2 - boxW / 2;

						int newXLoc = nameX + offset;
						if (newXLoc < 0)
							newXLoc = 5;

						int offsetY = 0;

						if(isShowIpAddresses() && isShowModelNumbers())
						{
							offsetY = 30;
						}

						else if(isShowIpAddresses() || isShowModelNumbers())
						{
							offsetY = 15;
						}

						// The region covers the name box and the labels drawn above it
						SelectableRegion sr= getSelectableRegionFromCtrlMobileInfo(ctrlMobileInfo, false);

						// getSelectableRegionFromCtrlMobileInfo drops a region left from an older
						// static IP, so a fresh region is made here.
						if(sr == null)
						{
							sr = new SelectableRegion();

							sr.init(this, newXLoc, nameY - offsetY, boxW, boxH + offsetY);
							mobileTextAreasMap.put(ctrlMobileInfo, sr);

						}
						else
						{
							sr.X = newXLoc;
							sr.Y = nameY - offsetY;
							sr.W = boxW;
							sr.H = boxH + offsetY; 	  

						}

						g2d.fill3DRect(newXLoc, nameY, boxW, boxH, true);
						g2d.setColor(fgColor);

						g2d.setFont(theFont);
						g2d.drawString(name, newXLoc + 5, nameY + boxH - 5);

						// The IP label sits 16 px above the name box and the model label offsetY
						// above it, matching drawName.
						if(isShowIpAddresses())
						{
							String ipAddress  = RenratorIpAddress.getIpAddressString(originalMobileIp);


							int paddingX =  -5;
							int paddingY =  -16;
							int paddingW =  0;
							int paddingH =  0;

								fontMetrics = getFontMetrics(modelNoFont);

								boxW = fontMetrics.stringWidth(ipAddress) + 6;

								int lx = nodeLoc.x + xReal / 2 - boxW / 2;
								int ly = nameY;

								boxH = fontMetrics.getHeight();

								g2d.setColor(Color.gray);
								g2d.fill3DRect(lx, ly + paddingY, boxW + paddingW, boxH + paddingH, true);

								fgColor = is_selected ? Color.yellow : Color.white;

								g2d.setColor(fgColor);
								g2d.setFont(modelNoFont);

								g2d.drawString(ipAddress, lx + 3, ly + boxH + paddingY - 3);

							}

						if(isShowModelNumbers())
						{
							String modelNumber = "Mobile Node";
							int paddingX = -5;
							int paddingY = -offsetY;
							int paddingW = 0;
							int paddingH = 0;


							fontMetrics = getFontMetrics(modelNoFont);

							boxW = fontMetrics.stringWidth(modelNumber) + 6;

							int lx = nodeLoc.x + xReal / 2 - boxW / 2;
							int ly = nameY;

							boxH = fontMetrics.getHeight();

							g2d.setColor(Color.gray);
							g2d.fill3DRect(lx, ly + paddingY, boxW + paddingW, boxH + paddingH, true);

							fgColor = is_selected ? Color.yellow : Color.white;

							g2d.setColor(fgColor);
							g2d.setFont(modelNoFont);

							g2d.drawString(modelNumber, lx + 3, ly + boxH +paddingY - 3);


						}



						// Only a known node can list APs. Its AP regions are registered under the
						// mobile node's IP.
						if((node != null) && (node.isApConnected()) && (isShowAps()))
						{
							String AppName = " NmsGraphPanel :: drawName :";
							ArrayList nmsThirdPartyAp = node.getNodeSysConfig().get3rdPartyApConfig() ;
							FtApInfoHash ftApInfoHash = node.getNodeSysConfig().getFtApInfoHash();

							{
								boxH = fontMetrics.getHeight();
								int apX = nodeLoc.x + 50;

								int apYInc = 0;

								int apCount = 0;

								Font thFont = bridgeDownFont;
								fontMetrics = getFontMetrics(thFont);

								for (int i = 0; i < nmsThirdPartyAp.size(); i++) {

									ThirdPartyApConfig tpApConfig = (ThirdPartyApConfig) nmsThirdPartyAp.get(i);
									int tpApIp = tpApConfig.getIpAddress();
									String IpStr = RenratorIpAddress.getIpAddressString(tpApIp);
									String apLabel = "AP " + apCount++ + " : " + tpApConfig.getName(); 
									String tpApUrlStr = "";
									if (tpApConfig.getUrl() == null || tpApConfig.getUrl().trim().equals(""))
									{
										tpApUrlStr = IpStr;
									}
									else
									{
										tpApUrlStr = tpApConfig.getUrl();
									}

									// Label width is text + 25, to fit the 16 px icon and padding.
									int boxWTmp = fontMetrics.stringWidth(apLabel) + 25;
									int ly = nodeLoc.y + yReal/4 + apYInc;
									boolean b = false;
									if  (apGraphMap==null)
										b = false;
									else
									{
										if (apGraphMap.getApNodeIp()==tpApIp)
											b=true;
										else
											b=false;
									}

									g2d.setColor(b ? Color.blue : Color.darkGray);                   
									g2d.fill3DRect(apX, ly, boxWTmp, boxH, true);
									g2d.setColor(b ? Color.yellow : Color.white);
									g2d.setFont(thFont);
									g2d.drawString(apLabel, apX+22, ly + boxH - 3);
									g2d.drawImage(getImageForThirdPartyApNode(node,b), apX, ly, 16, 16, Color.lightGray, this);

									ApGraphMap apGMapOb = new ApGraphMap();
									apGMapOb.setMacAddress(0L); // 3rd Party  Aps
									apGMapOb.setApNodeIp(tpApIp); 
									apGMapOb.setApSerialNo(0);
									apGMapOb.setApUrl(tpApUrlStr);
									apGMapOb.setParentNodeIp(originalMobileIp);
									apGMapOb.setApType((byte)0);

									apRegionMap = apAndNodeMap.get(originalMobileIp);
									SelectableRegion sr1 =null;

									if (apRegionMap == null)
									{
										sr1 = new SelectableRegion();
										apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
										sr1.init(this, apX, ly, boxWTmp, boxH);
									}
									else
									{
										sr1 = apRegionMap.get(apGMapOb);
										if(sr1 == null)
										{
											sr1 = new SelectableRegion();
											sr1.init(this, apX, ly, boxWTmp, boxH);
										}
										else
										{
											sr1.X = apX;
											sr1.Y = ly;
											sr1.W = boxWTmp;
											sr1.H =  boxH;
										}

									}
									apRegionMap.put(apGMapOb, sr1);
									apYInc = apYInc + 15;

								}
								for (NodeApInfo ftAppInfo : (Collection<NodeApInfo>) (Collection) ftApInfoHash.values()) {
									long apMac = ftAppInfo.getApMac();
									String apMacStr = Long.toString(apMac);
									int ipAddr = ftAppInfo.getIpAddr();
									String ipAdr = "";
									ipAdr  =ftAppInfo.getApSerialNo();
									int countVal = 0;
									countVal = ftAppInfo.getApSerialNoInt();
									String meshName = ftAppInfo.getApGroupName();


									ApNode apNode = null;
									try
									{
										apNode = RenratorNMS.getRemoteApCollection(0).getApNode(countVal);
										apGroupCollection = RenratorNMS.getRemoteApGroupCollection(currentMeshId);
									}
									catch (Exception ex)
									{
										Debug.printlnWithLocationInfo(AppName);
										Debug.error(ex);
									}

									String apLabel = apNode != null ? apNode.toString() : "HOTPOINT - " + ipAdr;
									String url = RenratorIpAddress.getIpAddressString(ipAddr);

									int boxWTmp = fontMetrics.stringWidth(apLabel) + 25;
									int ly = nodeLoc.y + yReal/4 + apYInc;
									boolean b = false;
									// Highlighted when its serial equals apIndex.
									if  ((apIndex == -1)  || (apIndex != countVal))
										b = false;
									else
										b=true;

									g2d.setColor(b ? Color.blue : Color.darkGray);                   
									g2d.fill3DRect(apX, ly, boxWTmp, boxH, true);
									g2d.setColor(b ? Color.yellow : Color.white);
									g2d.setFont(thFont);
									g2d.drawString(apLabel, apX+22, ly + boxH - 3);
									Image apImage = getImageForFtIntegratedApNode(apNode,node,b,ftAppInfo,apGroupCollection.getAccessTypeForThisApGroup(meshName));
									g2d.drawImage(apImage, apX, ly, 16, 16, Color.lightGray, this);

									FtApCpeList ftApCpeList = null;
									int cpeCount = 0;
									if(apNode != null)
									{
										if(apNode.isApNodeUp())
										{
											ftApCpeList = apNode.getApSysConfig().getFtApCpeList();
											
										}
									}
									if(ftApCpeList != null )
									{
										if(ftApCpeList.size() != 0)
										{
											cpeCount = ftApCpeList.size();
											drawCpeOnApNode(apImage,g,  apX ,ly);

										}
									}


									boolean apNodeStatus = false; 
									if(apNode != null)
									{
										if(apNode.isApNodeUp())
										{
											apNodeStatus=true;
										}
									}


									ApGraphMap apGMapOb = new ApGraphMap();
									apGMapOb.setMacAddress(apMac);
									apGMapOb.setApNodeIp(ipAddr);
									apGMapOb.setApSerialNo(countVal);
									apGMapOb.setApUrl(url);
									apGMapOb.setParentNodeIp(originalMobileIp);
									apGMapOb.setApCpeCount(cpeCount);
									apGMapOb.setApType((byte)1);
									apGMapOb.setApUp(apNodeStatus);		

									SelectableRegion sr1 =null;
									apRegionMap = apAndNodeMap.get(originalMobileIp);

									if (apRegionMap == null)
									{
										sr1 = new SelectableRegion();
										apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
										sr1.init(this, apX, ly, boxWTmp, boxH);
									}
									else
									{
										sr1 = apRegionMap.get(apGMapOb);
										if(sr1 == null)
										{
											sr1 = new SelectableRegion();
											sr1.init(this, apX, ly, boxWTmp, boxH);


										}
										else
										{
											sr1.X = apX;;
											sr1.Y = ly;
											sr1.W = boxWTmp;
											sr1.H = boxH;
										}

									}

									apRegionMap.put(apGMapOb, sr1);
									apYInc = apYInc + 15;

								}
								apAndNodeMap.put(originalMobileIp, apRegionMap);            


							}


						}	

	}

	public void getApNodeCollection ()
	{
		try {
			NmsLogManager.getLogger().fine("Before Get at NmsGraphPanel:getAccessPoint:RenratorNms.getRemoteApCollection() for internal meshID " + currentMeshId);
			// Errors are logged and the previous collection is kept.
			apNodeCollection = RenratorNMS.getRemoteApCollection(currentMeshId);
			NmsLogManager.getLogger().fine("After Get at NmsGraphPanel:getAccesspPoint:RenratorNms.getRemoteApCollection() for internal meshID " + currentMeshId);

		} catch (Exception ex1) {

			Debug.error(ex1);
		}
	}


	
	private void getAccessPointsAndMapToRegion() {
		// Rebuilds AP label regions for every AP-connected node before drawing, using unscaled
		// positions and the zoom-dependent name font. Labels step 15 px from a quarter of the node
		// image height, 50 px right of the node. Each AP gets a fresh one-entry map. The map
		// stored under the node IP after both loops is the one made for the node's last AP, and
		// drawName then fetches and extends it.
		Font theFont;
		if (zu.scaleX < 0.8)
			theFont = zoomedOutNameFont;
		else if (zu.scaleX > 1.0)
			theFont = zoomedInNameFont;
		else
			theFont = nameFont; 
		fontMetrics = getFontMetrics(theFont);
		for (int j = 0; j < nmsNodeCollection.size(); j++) 
		{
			NmsNode node = nmsNodeCollection.elementAt(j);
			if(node.isApConnected() && isShowAps())
			{
				String name = node.toString();
				Image node_img = getImageForNode(node, false);
				int xReal = node_img.getWidth(null);
				int yReal = node_img.getHeight(null);
				int boxW = fontMetrics.stringWidth(name) + 10;

				int originalRefLocIp = node.getNodeIp();
				Point nodeLoc = node.getLocation();

				// mobile nodes without a controller are placed relative to their static IP
				if(node.isMobileNode() && isNoCtrlMode)
				{
					int staticIP = node.getNodeSysConfig().getNodeMobileInfo().getStaticIpAddress();
					nodeLoc = getLocationForMobileNode(node.getNodeIp(),staticIP);
				}

				ArrayList nmsThirdPartyAp = node.getNodeSysConfig().get3rdPartyApConfig() ;

				FtApInfoHash ftApInfoHash = node.getNodeSysConfig().getFtApInfoHash();   
				int boxH = fontMetrics.getHeight();
				int apX = nodeLoc.x + 50;

				int apYInc = 0;
				int apCount = 0;
				for (int i = 0; i < nmsThirdPartyAp.size(); i++) {
					ThirdPartyApConfig tpApConfig = (ThirdPartyApConfig) nmsThirdPartyAp.get(i);
					int tpApIp = tpApConfig.getIpAddress();
					String IpStr = RenratorIpAddress.getIpAddressString(tpApIp);
					String apLabel = "AP " + apCount++ + " : " + IpStr; 
					String tpApUrlStr = "";
					if (tpApConfig.getUrl() == null || tpApConfig.getUrl().trim().equals(""))
					{
						tpApUrlStr = IpStr;
					}
					else
					{
						tpApUrlStr = tpApConfig.getUrl();
					}


					int boxWTmp = fontMetrics.stringWidth(apLabel) + 6;
					int ly = nodeLoc.y + yReal/4 + apYInc;

					ApGraphMap apGMapOb = new ApGraphMap();
					apGMapOb.setMacAddress(0L);
					apGMapOb.setApNodeIp(tpApIp); 
					apGMapOb.setApSerialNo(0);
					apGMapOb.setApUrl(tpApUrlStr);
					apGMapOb.setParentNodeIp(originalRefLocIp);
					apGMapOb.setApType((byte)0);

					SelectableRegion sr1 =null;

					sr1 = new SelectableRegion();
					apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
					sr1.init(this, apX, ly, boxWTmp, boxH);

					apRegionMap.put(apGMapOb, sr1);
					apYInc = apYInc + 15;

				}
				for (NodeApInfo ftAppInfo : (Collection<NodeApInfo>) (Collection) ftApInfoHash.values()) {
					long apMac = ftAppInfo.getApMac();
					int ipAddr = ftAppInfo.getIpAddr();
					String IpStr = RenratorIpAddress.getIpAddressString(ipAddr);
					ApNode apNode = null;

					try
					{
						apNode = RenratorNMS.getRemoteApCollection(0).getApNode(ftAppInfo.getApSerialNoInt());
					}
					catch (Exception ex)
					{
						Debug.error(ex);
					}

					String apLabel = apNode != null ? apNode.toString() : "HOTPOINT - " + ftAppInfo.getApSerialNo();
					String url = IpStr;

					String serialNo = "" + ftAppInfo.getApSerialNoInt();


					int boxWTmp = fontMetrics.stringWidth(apLabel) + 6;
					int ly = nodeLoc.y + yReal/4 + apYInc;

					FtApCpeList ftApCpeList = null;
					int cpeCount = 0;

					if(apNode != null )
					{
						if(apNode.isApNodeUp())
						{
							ftApCpeList = apNode.getApSysConfig().getFtApCpeList();
						}
					}
					if(ftApCpeList != null)
					{
						if(ftApCpeList.size() != 0)
						{
							cpeCount = ftApCpeList.size();
						}
					}


					boolean apNodeStatus = false; 
					if(apNode != null )
					{
						if(apNode.isApNodeUp())
						{
							apNodeStatus=true;
						}
					}


					ApGraphMap apGMapOb = new ApGraphMap();
					apGMapOb.setMacAddress(apMac);
					apGMapOb.setApNodeIp(ipAddr);
					apGMapOb.setApSerialNo(ftAppInfo.getApSerialNoInt());
					apGMapOb.setApUrl(url);
					apGMapOb.setParentNodeIp(originalRefLocIp);
					apGMapOb.setApCpeCount(cpeCount);
					apGMapOb.setApType((byte)1);		
					apGMapOb.setApUp(apNodeStatus);		

					SelectableRegion sr1 =null;
					sr1 = new SelectableRegion();
					apRegionMap = new HashMap<ApGraphMap, SelectableRegion>();
					sr1.init(this, apX, ly, boxWTmp, boxH);

					apRegionMap.put(apGMapOb, sr1);
					apYInc = apYInc + 15;


				}

				apAndNodeMap.put(originalRefLocIp, apRegionMap);


			}

		}	   
	}


	@Override
	public void setSelectedIndex(int index,boolean isUpdateNmsTable) 
	{

		// index is a node IP key. With -1 the node selection is cleared, but the popup, toolbar
		// and info panel are cleared only if no mobile node is selected.
		if (index == -1)
		{			
			selectedIndex = -1;
			if (selectedCtrlMobileInfo == null)       
			{
				nmsPopupMenu.setSelectedNode(null);
				renratorToolBar.setSelectedNode(null);
				InfoManager.getInstance().setSelectedNode(null);

				// isUpdateNmsTable true means the change came from the table, so the table is not
				// updated again.
				if(isUpdateNmsTable == false)
				{
					//updating the node  table view of Nms Main Panel
					NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInTables( index,selectedIndex);
					NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInTables("" + index);
				}
			}				
		}
		else
		{	

			String status = "";
			String meshName = "";
			// Selecting a node clears the AP selection. setSelectedApIndex does the reverse, so at
			// most one of apIndex and selectedIndex is set.
			selectedIndex = index;
			apIndex = -1;
			nmsPopupMenu.setSelectedNode(nmsNodeCollection.getNmsNode(index));
			renratorToolBar.setSelectedNode(nmsNodeCollection.getNmsNode(index));
			InfoManager.getInstance().setSelectedApNode(null);
			InfoManager.getInstance().setSelectedNode(nmsNodeCollection.getNmsNode(index));

			if(isUpdateNmsTable == false)
			{
				if (index >= 0)
				{
					NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInTables(index,selectedIndex);
				}


			}



			NodeSysConfig nodeSysConfig = nmsNodeCollection.getNmsNode(index).getNodeSysConfig();

			// The status bar shows "<node name> - <location>", with an empty location when none is
			// set.
			status += " - " + (nodeSysConfig.getNmc().getLocation() != null ? nodeSysConfig.getNmc().getLocation() : "");

			NmsView.setStatus(nmsNodeCollection.getNmsNode(index).toString() + status );

		}

		NmsView.getInstance().repaint();
		repaint();

	}


	public void setSelectedApIndex(int index, boolean isUpdateNmsTable) 
	{

		NodeApInfo nmsNodeApInfo; 
		// With -1, apIndex is cleared only while apGraphMap is null. The AP table is reset to row
		// 0 unless the call came from the table.
		if (index == -1)
		{			
			if (apGraphMap  == null)
				apIndex = -1;

			int index_t = 0;
			InfoManager.getInstance().setSelectedApNode(null);

			if(isUpdateNmsTable == false)
			{
				//updating the node  table view of Nms Main Panel
				NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInApTables(index_t);
			}

		}
		else
		{
			String status = "";
			String meshName = "";
			// The serial is looked up in every node's integrated AP list. An unknown serial leaves
			// the selection unchanged and sets an empty status.
			nmsNodeApInfo = getNodeApInfoForApSerialNo(index);
			if (nmsNodeApInfo != null)
			{
				apIndex = index;
				selectedIndex = -1;
				apNodePopupMenu.setSelectedApNode(nmsNodeApInfo, 1);

				ApNodeCollection apNodeColl = null;

				try
				{
					apNodeColl = RenratorNMS.getRemoteApCollection(currentMeshId);
				}
				catch (RemoteException ex1)
				{
					Debug.error(ex1);        	
				}
				// AP details come from this mesh's remote AP collection. The status shows the AP's
				// name and location, or "HOTPOINT - <serial>" when it is not in that collection.
				ApNode apNode = apNodeColl.getApNode(index);
				if(apNode != null)
				{
					InfoManager.getInstance().setSelectedApNode(apNode);

					String locationSuffix = " - " + (apNode.getApSysConfig().getApMc().getLocation() != null
							? apNode.getApSysConfig().getApMc().getLocation() : "");

					status = apNode.toString() + locationSuffix;

				}
				else 
				{
					InfoManager.getInstance().setSelectedApNode(null);
					status = "HOTPOINT - " + nmsNodeApInfo.getApSerialNo() +  meshName;

				}

				if(isUpdateNmsTable == false)
				{
					if(index >= 0)
					{
						//updating the node  table view of Nms Main Panel
						NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInApTables(index);
					}

				}



			}

			NmsView.setStatus(status );
		}

		NmsView.getInstance().repaint();
		repaint();
	}

    /**
     * Keeps track of the nodes of the given mesh id
     */
    /**
     * Keeps track of the mesh collection of this NMS
     */
    /**
     * Popup menu for nodes
     */
    /**
     * Popup menu to control foreign mobile nodes
     */
    /**
     * Popup menu for the mesh
     */
    /**
     * Popup menu for APs and CPEs
     */
    /**
     * Toolbar used to trigger zoom operations
     */
    
    /**
     * Index of mesh, when selected by user using mouse events
     */
    /**
     * Access point graph map object
     */
    /**
     * Index of controller mesh cloud, when selected by user using mouse events
     */
    /**
     * Table containing hotspots of Mesh Cloud images placed on the map
     */
    /**
     * Table containing hotspots of controller Mesh Cloud images placed on the map
     */
    /**
     * Table containing hotspots of nodes and APs placed on the map
     */
    /**
     * Table containing image hotspots of mobile nodes placed on the map
     */
    /**
     * Table containing text hotspots of mobile nodes placed on the map for the current mesh
     */
    /**
     * Internal mesh id
     */
    
    /**
     * When set, locations of mobile nodes are looked up separately, default is false
     */
    
    /**
     * ControllerMobileInfo object of the currently selected node
     */

    /**
     * Finds the mesh cloud or controller button under the mouse and records its index
     * @param e - Mouse event that caused this function
     */
    public void selectButton(MouseEvent e) {
        // Both indexes are reset first, then set from raw mouse coordinates, since label regions
        // are stored in screen coordinates. Each map stops at its first hit.
        Point p =new Point(e.getX(), e.getY());
        buttonIndex = null;
        ctrlIndex = null;
        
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
        
        // apGraphMap is cleared, then set to the first AP label hit in each inner map, so a later
        // node's hit overrides an earlier one. Integrated APs (serial not 0) are also selected,
        // while third-party ones only set apGraphMap. The event is consumed.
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
        
        // A miss gives -1, so a click on empty space clears the node selection.
        int selIndex = getIndexOfNodeAtMouseLocation(e);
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
        // Image regions are tested with the mouse point converted to buffer coordinates, and text
        // regions with the raw point. The first hit wins, and its node IP key is returned.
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
        // null clears the mobile selection and the foreign popup's target. A node of another mesh
        // becomes the foreign popup's target and selects its table row by serial. An own-mesh node
        // becomes the node popup's target under "<name>-<serial>", updates the info panel, and
        // selects the table rows by IP and serial.
        if (index == null) {
            this.selectedCtrlMobileInfo = null;
            this.foreignMobileNodePopupMenu.setSelectedController(null);
        } else {
            this.selectedCtrlMobileInfo = index;
            if (this.selectedCtrlMobileInfo != null && this.selectedCtrlMobileInfo.getLocalMeshId() != this.getUserSpecifiedMeshId(this.currentMeshId)) {
                this.foreignMobileNodePopupMenu.setSelectedController(this.selectedCtrlMobileInfo);
                if (!disableIndexChangeNotification)
                    NmsView.getInstance().getNmsMainPanel().getMeshPane(currentMeshId).setSelectedIndexInTables(index.getNodeSerialNo());
            } else {
                NmsNode n = nmsNodeCollection.getNmsNode(index.getNodeIpAddr());
                if (n != null) {
                    String name = index.getNodeName() + "-" + index.getNodeSerialNo();
                    nmsPopupMenu.setSelectedNode(n, name);
                    InfoManager.getInstance().setSelectedNode(n);
                }
                if (!disableIndexChangeNotification) {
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
        
        // A miss passes null, which clears the mobile selection.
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
        // Same two-pass test as for nodes: image regions in buffer coordinates, then name regions
        // in screen coordinates.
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
        // In AWT a click arrives after press and release, so buttonIndex and ctrlIndex here come
        // from selectButton in mouseReleased.
        jFocusTextArea.requestFocus();

        //Clear the previous selection of AP
        this.setSelectedApIndex(-1, false);

        //Check first for any APs are selected
        selectAccessPoint(e);
        //Then nodes and mobile nodes
        selectNode(e);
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
            if (e.getClickCount() == 2) {
                NmsNode node = nmsNodeCollection.elementAt(buttonIndex.intValue());
                if (node != null) {
                    // A negative internal id is reported as a tab failure instead of jumping.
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
            // A double click on a third-party AP opens its URL. The wait cursor stays for 2 s
            // because the event thread sleeps.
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
        // AP, bridge and controller labels are tested with raw coordinates. Nodes and mobile nodes
        // go through their own two-pass lookups. Any hit counts.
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
        // In region-selection mode, the press records the rectangle's first corner and arms
        // mouseUpExpected.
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
        
        // A plain press on empty map starts panning from this point when node dragging is off.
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
            if (this.mouseUpExpected == false) {
                return;
            }

            // Takes the second corner from lastx2/lasty2 and orders the corners. Example: a drag
            // from (300,200) to (100,50) gives 100:50:200:150 (x, y, width, height). That becomes
            // the new buffer region before zoom op 0 runs, and region mode then ends.
            x2 = lastx2;
            y2 = lasty2;

            int iX1 = x1;
            int iY1 = y1;
            int iX2 = x2;
            int iY2 = y2;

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
            zu.setNewBufferRegion(iX1, iY1, iX2, iY2, new Dimension(getWidth(), getHeight()));
            renratorToolBar.callZoomOp(0);
            repaint();
            newTransaction = true;
            this.regionSelectionMode = false;
            return;
        }

        // Ending a drag stores the drop point in buffer coordinates, writes it to the device with
        // executeConfig, and moves the node's hit region. Controller-mode mobile nodes are not
        // moved. Dragging is switched off after one drop.
        if (draggingEnabled && isDragging && selectedIndex != -1) {
            NmsLogManager.getLogger().info("Dragging completed");
            NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
            if (!node.isMobileNode() || (node.isMobileNode() && !node.isControllerMode())) {
                Point pSelectedNewLocation = zu.getBuffCoordinates(e.getPoint());
                node.setLocation(pSelectedNewLocation);
                // Map the new position on the physical node. Send it down
                node.setPhyLocationOnNode(node.getLocation());
                ConfigDialog.executeConfig(currentMeshId, node, NmsView.getInstance(), null, false);
                this.printLocations();

                nodeAreas.get(selectedIndex).setLocation(pSelectedNewLocation);
            }
            draggingEnabled = false;
            this.setCursor(this.defaultCursor);
            return;
        }

        if (isPanning) {
            isPanning = false;
            this.setCursor(this.defaultCursor);
        }

        // Selection is re-evaluated on release and the popup offered again, since some platforms
        // fire the popup trigger on release. With no node selected, label buttons are noted for
        // the click that follows.
        selectAccessPoint(e);
        selectNode(e);
        selectMobileNode(e);
        maybeShowPopup(e);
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
        // Only every third motion event is handled (counts 3, 6, 9 and so on), which limits
        // repaints and hit tests.
        ++mouseMoveCount;
        if (mouseMoveCount != 3) {
            return;
        }
        mouseMoveCount = 0;
        // During a drag the node follows the pointer locally. The device is updated only on
        // release.
        if (draggingEnabled && isDragging && selectedIndex != -1) {
            // Moving a node
            NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
            Point pSelectedNew = e.getPoint();
            Point pSelectedNewLocation = zu.getBuffCoordinates(pSelectedNew);
            node.setLocation(pSelectedNewLocation);

            nodeAreas.get(selectedIndex).setLocation(pSelectedNewLocation);
            this.repaint();
        } else if (draggingEnabled && isDragging && this.selectedCtrlMobileInfo != null) {
            // Moving a mobile node
            Point pSelectedNew = e.getPoint();
            Point pSelectedNewLocation = zu.getBuffCoordinates(pSelectedNew);
            mobileAreasMap.get(selectedCtrlMobileInfo).setLocation(pSelectedNewLocation);
            this.repaint();
        } else {
            if (this.isMotionSelectionEnabled()) {
                // Let's see if node or ap can be selected
                int indexOfNode = this.getIndexOfNodeAtMouseLocation(e);
                ControllerMobileInfo indexOfMobileNode = this.getIndexOfMobileNodeAtMouseLocation(e);
                
                // With motion selection on, hovering over a different node or mobile node selects
                // it, hides the popups and clears the AP selection. Otherwise AP labels are
                // tested.
                if ((indexOfNode != -1 && indexOfNode != selectedIndex) ||
                    (indexOfMobileNode != null && indexOfMobileNode != selectedCtrlMobileInfo)) {
                    
                    this.nmsPopupMenu.setVisible(false);
                    this.foreignMobileNodePopupMenu.setVisible(false);
                    selectNode(e);
                    selectMobileNode(e);
                    this.setSelectedApIndex(-1, false);
                } else {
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
        // Shows the hand cursor over an item that is not already selected, and the default cursor
        // otherwise.
        ControllerMobileInfo indexOfMobileNode = this.getIndexOfMobileNodeAtMouseLocation(e);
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
        // Reads apGraphMap from the last AP hit test. Only an up AP with at least one CPE gets a
        // tooltip.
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
        // Rebuilds everything through paint, which regenerates all hit regions.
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

        // Sleeps 50 ms on the event thread before choosing a menu.
        try {
            Thread.sleep(50);
        } catch (Exception ex) {
        }        
        
        // Menu choice order: an integrated AP under the mouse gets the AP menu, and a third-party
        // AP gets none. With nothing selected, the mesh menu is shown. A mobile node of another
        // mesh gets the foreign menu, and anything else the node menu.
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
        if (selectedIndex != -1) {
            if (flag) {
                isDragging = true;
                this.setCursor(moveCursor);

                //position mouse exactly on the selected item
                if (robot != null) {
                    // The pointer is moved onto the node's top-left corner: the panel's screen
                    // origin plus the node position in screen coordinates. Example: panel at
                    // (50,80) and node at (120,60) without vector zoom give (170,140).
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
        // Logs each node position. Mobile nodes without a controller are logged at their stacked
        // position.
        NmsLogManager.getLogger().info("-------------------------");
        for (int i = 0; i < nmsNodeCollection.size(); i++) {
            NmsNode node = nmsNodeCollection.elementAt(i);
            Point p = node.getLocation();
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

	/**
	 * Store all nms nodes.
	 */



	/** displays context menu */


	
	
	
	
	

	
	public void keyPressed(KeyEvent e) {
		// Keys are tested in a fixed order, and the first match wins. Ctrl+G and Ctrl+E are
		// matched by key text, then come + and -, the arrows, Home, Delete, $, @ and &, then the
		// Shift+Ctrl function keys, and Ctrl+D last. So Shift+Ctrl+D falls into the Shift+Ctrl
		// block and only repaints. Each zoom or pan key first checks its currentDisabledMask bit
		// (4 zoom in, 8 zoom out, 0x10 to 0x80 pans, 0x100 home).
		String keyText = KeyEvent.getKeyText(e.getKeyCode());

		if (keyText.equalsIgnoreCase("G")) {
			if (e.isControlDown()) {
				RenratorActionListenerCollection.setfocusMeshController();
			}
		}
		else if (keyText.equalsIgnoreCase("E")) {
			// Ctrl+E flips the tree-bar menu item and applies the new state.
			if (e.isControlDown()) {
				// toggle the tree bar
				int i = 0;
				JCheckBoxMenuItem m_showTreeBar = NmsView.getInstance().getM_showTreeBar();
				if (m_showTreeBar != null){
					boolean selected = m_showTreeBar.isSelected();
					m_showTreeBar.setSelected(!selected);
					RenratorActionListenerCollection.setShowTreeBarActionPerformed(!selected);
				}


			}
		}
		else if (e.getKeyChar() == '+') {
			// zoom in
			if ((currentDisabledMask & 4) == 0)
				renratorToolBar.callZoomOp(2);
		}
		else if (e.getKeyChar() == '-') {
			// zoom out
			if ((currentDisabledMask & 8) == 0)
				renratorToolBar.callZoomOp(3);
		}
		else if (e.getKeyCode() ==  KeyEvent.VK_UP) {
			// pan up
			if ((currentDisabledMask & 0x40) == 0)
				renratorToolBar.callZoomOp(6);
		}
		else if (e.getKeyCode() ==  KeyEvent.VK_DOWN) {
			// pan down
			if ((currentDisabledMask & 0x80) == 0)
				renratorToolBar.callZoomOp(7);
		}
		else if (e.getKeyCode() ==  KeyEvent.VK_RIGHT) {
			// pan right
			if ((currentDisabledMask & 0x10) == 0)
				renratorToolBar.callZoomOp(4);
		}
		else if (e.getKeyCode() == KeyEvent.VK_LEFT) {
			// pan left
			if ((currentDisabledMask & 0x20) == 0)
				renratorToolBar.callZoomOp(5);
		}
		else if (e.getKeyCode() == KeyEvent.VK_HOME) {
			// pan to origin
			if ((currentDisabledMask & 0x100) == 0)
				renratorToolBar.callZoomOp(8);
		}
		else if (e.getKeyCode() ==  KeyEvent.VK_DELETE) {
			// Delete removes the selected node. With Ctrl held, an up node can also be removed
			// after confirmation.
			if (selectedIndex != -1){
				boolean isForced = e.isControlDown();
				deleteNode(nmsNodeCollection.getNmsNode(selectedIndex),isForced);
			}
		}
		else if (e.getKeyChar() == '$') {
			// "$" imports node configuration into this mesh's remote collection. "@" and "&" set
			// the server log level to 300 and 500.
			try {
				NmsNodeCollection nmsNodeCollection = this.nmsNodeCollection;
				RenratorActionListenerCollection.importNCActionPerformed(NmsNodeCollection.getRemoteInstance(currentMeshId), this);
			} catch (RemoteException e1) {
				Debug.error(e1);
			}

		}
		else if (e.getKeyChar() == '@') {
			try {
				NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(300);
			} catch (RemoteException e1) {
				Debug.error(e1);
			}
		}
		else if (e.getKeyChar() == '&') {
			try {
				NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(500);
			} catch (RemoteException e1) {
				Debug.error(e1);
			}
		}
		else if (e.isShiftDown() && e.isControlDown()) {
			// Shift+Ctrl+F9 and F10 open the log-download and CLI dialogs for the selected node,
			// and both need the mesh's read-write lock. F5, F6, F8 and, after a warning, F7
			// refresh from the server with masks -1, 7, 4 and 16.
			if (e.getKeyCode() == KeyEvent.VK_F9) {
				if (selectedIndex >= 0) {
					if ( ! NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock())
						return;
					NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
					NodeLogDownloadDialog dialog = new NodeLogDownloadDialog(NmsView.getInstance(), true, node);
					dialog.setVisible(true);
				}
			}
			else if (e.getKeyCode() == KeyEvent.VK_F5) {
				refreshFromServer(-1, "All node Config Data");
			}
			else if (e.getKeyCode() == KeyEvent.VK_F6) {
				refreshFromServer(7, "All node Mesh Config");
			}
			else if (e.getKeyCode() == KeyEvent.VK_F7) {
				if (JOptionPane.showConfirmDialog(NmsView.getInstance(),Utils.getBundleString("Press_OK_to_put_the_mesh_into_Factory_defaults_after_upgrade_If_you_don't_understand_what_this_means,_press_cancel_to_avoid_serious_problems") +"\n", Utils.getBundleString("Warning"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					refreshFromServer(16, "After Upgrade Fact Def");
				}
			}
			else if (e.getKeyCode() == KeyEvent.VK_F8) {
				refreshFromServer(4, "Mesh Config without Gateways");
			}
			else if (e.getKeyCode() == KeyEvent.VK_F10) {
				if (selectedIndex >= 0) {
					if ( ! NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock())
						return;

					NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
					NodeCliDialog nodeCliDialog = new NodeCliDialog(NmsView.getInstance(), true, node);
					nodeCliDialog.setVisible(true);


				}
			}
			else if (e.getKeyCode() == KeyEvent.VK_F3) {
				if (selectedIndex >= 0) {
					NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
					RenratorActionListenerCollection.refreshConfigFromNode(currentMeshId, node, null);
				}
			}

			// for debugging purpose dump the node's collections 
			else if (e.getKeyCode() == KeyEvent.VK_F11) {
				// F11 dumps the selected node's configuration on both client and server, or the
				// whole collection when nothing is selected. F12 shows the last reboot reason.
				try {
					if (selectedIndex >= 0) {
						NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
						NmsLogManager.getLogger().fine("EdgeDebug - Printing nmsNode on client");
						int indent = 0;
						node.printCfg(indent);
						NmsRmiUtil.getRmiRemoteObject().printNodeCfg(currentMeshId, RenratorUtil.getClientId(), node.getNodeIp(), indent);
					} 
					else {
						NmsLogManager.getLogger().fine("EdgeDebug - --------------------------");
						int indent = 0;
						nmsNodeCollection.printCfg(currentMeshId, indent);
						NmsLogManager.getLogger().fine("EdgeDebug - --------------------------");
					}
				} catch(Exception e1) {
					Debug.error(e1);
				}
			}
			// F12 shows the reason of the node's last reboot
			else if (e.getKeyCode() == KeyEvent.VK_F12) {
				if (selectedIndex >= 0) {
					try {
						NmsNode node = nmsNodeCollection.getNmsNode(selectedIndex);
						String resetReason = node.getNodeSysConfig().getNmc().getResetReasonStr();
						String additionalInfo = "" + node.getNodeSysConfig().getNmc().getReset_additional_info();

						String message = resetReason + " : " + additionalInfo;
						JOptionPane.showMessageDialog(NmsView.getInstance(), message, Utils.getBundleString("HotPort_Last_Reboot_Reason"), JOptionPane.INFORMATION_MESSAGE);

					} catch (Exception e1) {
						Debug.error(e1);
					}
				}
			}
			// Every Shift+Ctrl key ends with a repaint, whether or not it matched.
			repaint();
		}
		else if (e.isControlDown() && (e.getKeyCode() == KeyEvent.VK_D || e.getKeyChar() == 'd' || e.getKeyChar() == 'D')) {
			RenratorActionListenerCollection.dfsEnableActionPerformed(currentMeshId, null);
		}
	}

	public void deleteDownNodes(){
		try {
			ArrayList <NmsNode> nodesDown = nmsNodeCollection.getNodesDownList();
			// When every node is down, the user must confirm first. Each down static node then
			// goes through deleteNode without force, which still skips the head node. An error on
			// one node is logged and the rest continue.
			if (nmsNodeCollection.size() == nodesDown.size()){
				String message = "All nodes participating in the mesh are down.\n'Delete Down nodes' will remove all nodes other than headnode.\n" +
						" If you don't want to manage this mesh you can right click on the mesh tab and use the option 'logout of mesh'.\n" +
				"Do you wish to continue? ";
				String title = "Mesh Down";
				if (JOptionPane.showConfirmDialog(this,message,title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
					return;
			}
			
			for (NmsNode tmpNode : nodesDown) {
				try {
					if ( ! tmpNode.isNodeUp() && ! tmpNode.isMobileNode())
					deleteNode(tmpNode, false);
				}catch (Exception e) {
					Debug.error(e);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}


	public void deleteDownApNodes(){
		Debug.D4_GUI("NmsGraphyPanel::deleteDownApNodes: "+" for mesh ID: " + currentMeshId + ", client ID:" + RenratorUtil.getClientId());

		NmsResult nmsResult = null;
		try {
			try {
				nmsResult = NmsRmiUtil.getRmiRemoteObject().deleteAllDownApNodes(currentMeshId, RenratorUtil.getClientId());
			} catch (Exception e) {
				Debug.error(e);
			}
			// Views are refreshed whether or not the call succeeded. A failed or missing result
			// shows an error.
			NmsView.getInstance().refreshAllViews(currentMeshId);
			if (nmsResult == null || ! nmsResult.getReturnStatus())
				SafeMessageDialog.showMessageDialog(this, "Could not perform delete-all operation. The server returned an error code.", "Error", JOptionPane.ERROR_MESSAGE);

		} catch (Exception e) {
			Debug.error(e);
		}
	}
	public void deleteNode(NmsNode node, boolean isForced){
		// Needs the mesh's read-write lock. An up node is removed only when forced and after a
		// yes, and the head node never. Local removal follows only a successful server reply. The
		// FMRP panel and the views are refreshed either way, and any failure is reported with the
		// server message.
		if ( ! NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock())
			return;
		if (node.isNodeUp() && ! isForced)
			return;

		if (node.isHeadNode()){
			return;
		}

		if (node.isNodeUp()) {
			//Ask confirmation
			String message = Utils.getBundleString("This_node_is_currently_participating_in_the_Mesh._Removing_this_node_will_exclude_it_") + "\n" + Utils.getBundleString("from_all_mesh_wide_configuration_changes.") + " "
			+ Utils.getBundleString("Do_you_want_to_remove_it?");
			String title = Utils.getBundleString("Remove_active_node?");
			if (JOptionPane.showConfirmDialog(this,message,title, JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
		}

		NmsResult nmsResult = null;

		try {
			nmsResult = NmsRmiUtil.getRmiRemoteObject().deleteNode(currentMeshId, RenratorUtil.getClientId(), node.getNodeIp());
			
			if ( nmsResult.getReturnStatus() ) {
				deleteNode(node.getNodeIp());
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		
		FmrpRoutePanel.getInstance().updateFmrpRoutePanel();
		NmsView.getInstance().refreshAllViews(currentMeshId);
		if (nmsResult == null || ! nmsResult.getReturnStatus())
			SafeMessageDialog.showMessageDialog(this, "Could not delete " + node + ". The server returned an error code."
					+ (nmsResult != null ? nmsResult.getReturnMessage() : ""), "Could not delete " + node, JOptionPane.ERROR_MESSAGE);
	}

	public void deleteApNode(NodeApInfo apNode, boolean isForced){
		// Same checks without the head-node and confirmation steps. A failed call leaves nmsResult
		// null, which is reported as an error.
		if ( ! NmsMainPanel.getInstance().getMeshPane(currentMeshId).haveRwLock())
			return;
		if (apNode.isIsApUp() && ! isForced)
			return;

		NmsResult nmsResult = null;

		try {

			nmsResult = NmsRmiUtil.getRmiRemoteObject().deleteDownApNode(currentMeshId, RenratorUtil.getClientId(), apNode);

		} catch (Exception e) {
		}
		NmsView.getInstance().refreshAllViews(currentMeshId);
		if (nmsResult == null || ! nmsResult.getReturnStatus())
			SafeMessageDialog.showMessageDialog(this, "Could not delete " + apNode.getApSerialNo() + ". The server returned an error code."
					+ (nmsResult != null ? nmsResult.getReturnMessage() : ""), "Could not delete " + apNode.getApSerialNo(), JOptionPane.ERROR_MESSAGE);
	}

	public synchronized void deleteNode(int nodeIp) {
		// Removes the node from the collection and uses the int that deleteNode returns as the key
		// of the button and controller regions to drop. It then removes the node's own regions and
		// clears the selection.
		int ipLastChild = nmsNodeCollection.deleteNode(nodeIp + "");
		if (buttonAreas.get(ipLastChild) != null)
			buttonAreas.remove(ipLastChild);
		if (ctrlAreas.get(ipLastChild) != null)
			ctrlAreas.remove(ipLastChild);
		deleteNmsNodeAreas(nodeIp);
		selectedIndex = -1;
	}

	public void deleteDownMobileNodes(){
		try {
			// In controller mode, controller entries whose node is unknown or down are collected,
			// skipping duplicates, and sent to the server. On success the regions of every entry
			// in the mesh's list are dropped. Without controller mode, down mobile nodes are
			// deleted one by one.
			if (nmsNodeCollection.getHeadNode().isControllerMode()){
				ArrayList<ControllerMobileInfo> deleteMobileList  = new ArrayList<ControllerMobileInfo>();
				Iterator nodeIterator = meshMobileNodeList.values().iterator();
				while (nodeIterator.hasNext()) {
					ControllerMobileInfo clientData = (ControllerMobileInfo) nodeIterator.next();
					int nodeIpAddr = clientData.getNodeIpAddr();
					NmsNode nmsNode = nmsNodeCollection.getNmsNode(nodeIpAddr);
					if (nmsNode == null)
						deleteMobileList.add(clientData);
					else if (nmsNode != null && ! nmsNode.isNodeUp() && (! deleteMobileList.contains(clientData)))
						deleteMobileList.add(clientData);
				}
				ControllerResult controllerResult = null;

				try {
					controllerResult = NmsRmiUtil.getRmiRemoteObject().deleteDownMobileNodes(RenratorUtil.getClientId(), deleteMobileList);
					if (controllerResult.getReturnStatus()){
						Iterator nodeIterator2 = meshMobileNodeList.values().iterator();
						while (nodeIterator2.hasNext()) {
							ControllerMobileInfo clientData = (ControllerMobileInfo) nodeIterator2.next();
							deleteMobileNode(clientData);
						}
					}

				} catch (Exception e) {
					Debug.error(e);
				}
				FmrpRoutePanel.getInstance().updateFmrpRoutePanel();
				NmsView.getInstance().refreshAllViews(currentMeshId);
				if (controllerResult == null || ! controllerResult.getReturnStatus())
					SafeMessageDialog.showMessageDialog(this, "Could not delete the nodes. The server returned an error code."
							+ (controllerResult != null ? controllerResult.getReturnMessage() : ""), "Could not delete ", JOptionPane.ERROR_MESSAGE);
				}else{
					ArrayList <NmsNode> nodesDown = nmsNodeCollection.getNodesDownList();

					for (NmsNode tmpNode : nodesDown) {
						try {
							if ( ! tmpNode.isNodeUp() && tmpNode.isMobileNode())
								deleteNode(tmpNode, false);
						}catch (Exception e) {
							Debug.error(e);
						}
					}
				}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public synchronized void deleteMobileNode(ControllerMobileInfo clientData){

		// Removes both regions of the entry and also clears the mobile selection.
		if (mobileAreasMap != null){
			mobileAreasMap.remove(clientData);
			mobileTextAreasMap.remove(clientData);
			selectedCtrlMobileInfo = null;
		}
	}

	public synchronized void deleteAllMobileNodes(){
		// Clears the regions of every own and foreign mobile entry. This also clears
		// selectedCtrlMobileInfo when either list has entries.
		if (meshMobileNodeList != null) {
			Iterator nodeIterator = meshMobileNodeList.values().iterator();
			while (nodeIterator.hasNext()) {
				ControllerMobileInfo clientData = (ControllerMobileInfo) nodeIterator.next();
				deleteMobileNode(clientData);
			}
		}
		if (foreignMobileNodeList != null) {
			Iterator nodeIterator = foreignMobileNodeList.values().iterator();
			while (nodeIterator.hasNext()) {
				ControllerMobileInfo clientData = (ControllerMobileInfo) nodeIterator.next();
				deleteMobileNode(clientData);
			}
		}
	}

	public synchronized void deleteApNode(int nodeIpAddr) {
		apNodeCollection.deleteNode(nodeIpAddr + "");
	}

	public void setMeshwideConfigEnabled(boolean enabled){
		meshPopupMenu.setMeshwideConfigEnabled(enabled);
	}

	public void refreshFromServer(final int mask, String forWhat){
		// The refresh with the given mask runs through showWorkingDialogAndDoOperation. Any
		// exception is shown in a dialog and logged.
		final Runnable operation = new Runnable() {
			public void run() {
				try {

					NmsNodeCollection.getRemoteInstance(currentMeshId).refreshAllNodes(currentMeshId, RenratorUtil.getClientId(), mask);
					NmsView.getInstance().refreshAllViews();
				} catch (RemoteException e) {
					SafeMessageDialog.showMessageDialog(NmsGraphPanel.this,
							"Got an exception. " + e.detail.getMessage(), "Error encountered", JOptionPane.ERROR_MESSAGE);
					Debug.error(e);
				}catch (Exception e) {
					SafeMessageDialog.showMessageDialog(NmsGraphPanel.this,
							"Got an exception. " + (e.getCause() != null ? e.getCause() : e).getMessage(), "Error encountered", JOptionPane.ERROR_MESSAGE);
					Debug.error(e);
				}
			}
		};
		String message = Utils.getBundleString("Refreshing_") + forWhat + " " + Utils.getBundleString("from_server.") + "\n" + Utils.getBundleString("Please_wait") + "...";
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(currentMeshId, operation, message);
	}
	public NodeApInfo getNodeApInfoForApSerialNo(int apSerial) {
		NodeApInfo tmpNodeApInfo = null;

		// The inner break only leaves the node's AP loop. With a serial listed under several
		// nodes, the last match in iteration order wins. Returns null when nothing matches.
		Iterator tmpIterator = nmsNodeCollection.values().iterator();
		while(tmpIterator.hasNext()) {
			NmsNode tmpNmsNode = (NmsNode)tmpIterator.next();
			Iterator apIterator = tmpNmsNode.getNodeSysConfig().getFtApInfoHash().values().iterator();
			while(apIterator.hasNext()) {
				NodeApInfo nodeApInfo = (NodeApInfo)apIterator.next();
				if (nodeApInfo.getApSerialNoInt() == apSerial) {
					tmpNodeApInfo = nodeApInfo;
					break;
				}
			}
		}
		return tmpNodeApInfo;
	}

	public String getRadarIntfStr(NmsNode node) {

		StringBuffer hsIntfBuff = new StringBuffer();
		boolean isHotspot = false;
		// Always returns an empty string, so radar labels read "R".
		return "";
	}


	public ArrayList<Integer> getApSerialListForMesh(){

		// Distinct serials from the AP regions of the last paint, in encounter order. Third-party
		// APs contribute serial 0.
		ArrayList<Integer> apSerialList = new ArrayList<Integer>();
		Iterator<Integer> apIterator = apAndNodeMap.keySet().iterator();
		while(apIterator.hasNext()) {
			Integer nodeIp = apIterator.next();
			Iterator<ApGraphMap> apGraphMapItr = apAndNodeMap.get(nodeIp).keySet().iterator();
			while(apGraphMapItr.hasNext()) {
				ApGraphMap apNode = apGraphMapItr.next();
				Integer apSerial = apNode.getApSerialNo();
				if (! apSerialList.contains(apSerial))
					apSerialList.add(apSerial);
				
			}
		}
		return apSerialList;
	}


	public void refreshSelectableRegion() {
		// Drops all mobile regions and repaints, which rebuilds them.
		mobileAreasMap.clear();
		mobileTextAreasMap.clear();
		modelUpdated();
	}

	public MeshMobileNodeList getMeshMobileNodeList() {
		return meshMobileNodeList;
	}

	private void drawArrow(int x1, int y1, int x2, int y2, Graphics g) {
		// Draws an open arrow outline. The head is 10 px long, with its notch 5 px behind the tip.
		int arrowFirstLength = 10;
		int arrowSecondLength = 5;
		Polygon arrow = getArrow(x1, y1, x2, y2, arrowFirstLength, arrowSecondLength, 0.5);
		g.drawPolygon(arrow);
	}

	private Polygon getArrow(int x1, int y1, int x2, int y2, int width1, int width2, double flatten) {
		// The polygon path is notch, first wing, tip, second wing, notch, start, and drawPolygon
		// then closes it back to the notch. Example: (0,0) to (100,0) gives notch (95,0) and wings
		// (90,5) and (90,-5).
		int[] point1 = getArrowHeadLine(x1, y1, x2, y2, width1);
		int[] point2 = getArrowHeadLine(x1, y1, x2, y2, width1 - width2);
		int[] point3 = getArrowHeadCrossLine(point1[0], point1[1], x2, y2, flatten);
		Polygon polygon = new Polygon();
		polygon.addPoint(point2[0], point2[1]);
		polygon.addPoint(point3[0], point3[1]);
		polygon.addPoint(x2, y2);
		polygon.addPoint(point3[2], point3[3]);
		polygon.addPoint(point2[0], point2[1]);
		polygon.addPoint(x1, y1);
		return polygon;
	}

	private int[] getArrowHeadLine(int x1, int y1, int x2, int y2, int width) {
		// Finds the point "width" px back from (x2,y2) along the line by scaling the vector by 1 -
		// width/length. Example: (0,0) to (100,0) with width 10 gives (90,0).
		int[] ret = new int[2];
		double len = 0;
		len = width;
		double length2 = Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
		double ratao = 1 - len / length2;
		ret[0] = (int) (ratao * (x2 - x1)) + x1;
		ret[1] = (int) (ratao * (y2 - y1)) + y1;
		return ret;
	}

	private int[] getArrowHeadCrossLine(int sourceX, int sourceY, int targetX, int targetY, double flatten) {
		// Rotates, by 90 degrees around the source, the vector from the source to the point
		// "flatten" of the way to the target. It then mirrors that point through the source,
		// giving the two wing points on either side.
		int[] ret = new int[4];
		int newTargetX = 0;
		int newTargetY = 0;
		newTargetX = (int) ((targetX - sourceX) * flatten + sourceX);
		newTargetY = (int) ((targetY - sourceY) * flatten + sourceY);
		int newSourceX = sourceX + sourceY - newTargetY;
		int newSourceY = sourceY + newTargetX - sourceX;
		int x1 = newSourceX + (sourceX - newSourceX) * 2;
		int y1 = newSourceY + (sourceY - newSourceY) * 2;
		ret[0] = newSourceX;
		ret[1] = newSourceY;
		ret[2] = x1;
		ret[3] = y1;
		return ret;
	}

	public void dispose() {
		super.dispose();
	}

	// =====================================
	// utility classes
	// =====================================
	class EdgeDrawn {
		String sourceNodeIpString;
		int    sourcePort;
		String destNodeIpString;
		int    destPort;

		EdgeDrawn(String sourceNodeIpString, int sourcePort, String destNodeIpString, int destPort){
			this.sourceNodeIpString = sourceNodeIpString;
			this.sourcePort = sourcePort;
			this.destNodeIpString = destNodeIpString;
			this.destPort = destPort;
		}

		public String toString(){
			return "Edge " + sourceNodeIpString +" port " + sourcePort + " to " + destNodeIpString + " port " + destPort; 
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || o.getClass() != getClass()) return false;
			EdgeDrawn castedObj = (EdgeDrawn) o;

			return  sourceNodeIpString.equals( castedObj.sourceNodeIpString ) &&
			sourcePort == ( castedObj.sourcePort ) &&
			destNodeIpString.equals(castedObj.destNodeIpString) &&
			destPort == ( castedObj.destPort ) ;
		}

		@Override
		public int hashCode() {
			int hash = 7;
			hash = 31 * hash + (sourceNodeIpString == null ? 0 : sourceNodeIpString.hashCode());
			hash = 31 * hash + sourcePort;
			hash = 31 * hash + (destNodeIpString == null ? 0 : destNodeIpString.hashCode());
			hash = 31 * hash + destPort;
			return hash;
		}

	}

}
