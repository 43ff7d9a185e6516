/*
 * Renders a mobility view into an off-screen buffer and handles the mouse and keyboard input for
 * it: static node icons with status dots and labels, plus round count badges that group mobile
 * nodes by attachment state. paint clears the hit-test maps, calls redrawAllAreas to draw the
 * background, fill in default layouts, compute mobile node positions, draw the badges, nodes and
 * selection highlight, and then copies the buffer to the screen through the zoom helper zu. The
 * maps nodeAreas, nodeTextAreas and cloudAreas are rebuilt on every paint, and the mouse handlers
 * read them to select nodes or badges, pan, zoom a region or drag a node. Live status comes from
 * the CIS node collection when a FmcMobilityView instance exists at construction, and otherwise
 * from the remote mesh collection and its mobile node lists. In CIS view, refreshImageAreas must
 * load cisNodeInfoCollection before any drawing or lookup uses it.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.store.CisNodeInfoCollection;
import com.renrator.nms.cis.tlv.data.CisMobileNodeInfo;
import com.renrator.nms.cis.tlv.data.CisNodeInfo;
import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.mobility.CloudPopupMenu;
import com.renrator.nms.client.view.mobility.FmcMeshView;
import com.renrator.nms.client.view.mobility.FmcMobilityView;
import com.renrator.nms.client.view.mobility.MobilityActionListenerCollection;
import com.renrator.nms.client.view.mobility.MobilityPopupMenu;
import com.renrator.nms.client.view.mobility.MobilityToolBar;
import com.renrator.nms.client.view.mobility.MobilityView;
import com.renrator.nms.client.view.mobility.MobilityViewPanel;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMobileInfo;
import com.renrator.nms.ctrl.tlv.data.MeshMobileNodeList;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.mob.view.IconInfo;
import com.renrator.nms.mob.view.IconInfoCollection;
import com.renrator.nms.mob.view.MobilityViewConfig;
import com.renrator.nms.mob.view.MobilityViewConfigUtil;
import com.renrator.nms.mob.view.NodeInfo;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.MobilityViewTopologyManager;
import com.renrator.nms.model.NmsNode;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.model.PersistenceManager;
import com.renrator.nms.tlv.BytesBuffer;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.RenratorIpAddress;
import com.renrator.nms.util.RenratorUtil;
import com.renrator.nms.util.ImageFileUtil;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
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
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Graph panel for one mobility view configuration; it listens to its own mouse, motion, key and
 * component events, and its node selection is keyed by node IP address rather than by list
 * position.
 */
public class MobilityAggregativeGraphPanel extends GraphPanel implements MouseListener, KeyListener,
		MouseMotionListener, IModelUpdate, ComponentListener {
	/**
	 * The node menu and the cloud menu; maybeShowPopup picks the cloud menu whenever a cloud is
	 * currently selected.
	 */
	private MobilityPopupMenu mobilityPopupMenu;
	private CloudPopupMenu cloudPopupMenu;

	/**
	 * Working copies of the configured node lists; redrawAllAreas reloads both from
	 * mobilityViewConfig and passes them through SetTopologyDefaultLayout on every redraw.
	 */
	private ArrayList<NodeInfo> staticNodeList;
	private ArrayList<NodeInfo> mobileNodeList;

	/**
	 * These strokes and colours are static but are assigned in the constructor, so each new panel
	 * reassigns them for every instance.
	 */
	private static BasicStroke defaultStroke = null;
	private static BasicStroke mobileStroke = null;
	private static Color mobileStrokeColor = null;
	private static Color mobileOneWayStrokeColor = null;
	// Static Node Mapping
	private HashMap<Integer, HashMap<Integer, Point>> mobileStaticNodeMap;
	/**
	 * mobileStaticNodeMap (above) maps a static node IP to its placed mobile node IPs and their
	 * buffer positions; mNodeCouplingMap maps an already placed mobile IP to the IP of a later
	 * mobile node coupled with it. updateMobileNodeLocations clears and refills both.
	 */
	private HashMap<Integer, Integer> mNodeCouplingMap;

	/**
	 * Background path read from the configuration once, in the constructor.
	 */
	private String bgImageFilename;
	/**
	 * Buffer coordinates of the press when the user presses on a node while one is selected.
	 */
	private Point draggingRef;

	/**
	 * Source of the node lists, filter type, view name, view id and background path; dragging
	 * writes new locations straight into its NodeInfo objects.
	 */
	private MobilityViewConfig mobilityViewConfig;

	private CisMeshInfo cisMeshInfo;

	private Font statusFont;

	/**
	 * Mesh collection used for the controller-side lookups; it is fetched only when the panel is
	 * not in CIS view.
	 */
	private RenratorMeshCollection ftMeshCollection;

	private MobilityToolBar mobilityToolBar;

	/**
	 * True when FmcMobilityView.getInstance() returned a view at construction; it selects CIS
	 * lookups over controller lookups throughout the panel.
	 */
	private boolean isCisView;

	/**
	 * Guards every branch that replaces a missing attachment node with the gateway node of the
	 * view's mesh.
	 */
	private boolean isMeshView;

	/**
	 * CIS node data reloaded by refreshImageAreas; getCisNodeInfo and getCisNodeInfoForGWS scan
	 * its values linearly.
	 */
	private CisNodeInfoCollection cisNodeInfoCollection;
	/**
	 * CIS node selected in the view at construction, or null outside CIS view.
	 */
	private CisNode cisNode;

	/**
	 * Thick solid stroke used for mobile-to-mobile coupling edges.
	 */
	private static BasicStroke ethernetStroke = null;
	private static Color ethernetStrokeColor = null;

	private MobilityView mobilityView;

	/**
	 * Colour of the wide underlay drawn beneath a selected edge.
	 */
	protected final Color selectedEdgeColor = new Color(30, 210, 110);

	protected final Color defaultEdgeColor = new Color(65, 121, 91);

	/**
	 * Dashed stroke with 4-pixel dashes and 4-pixel gaps.
	 */
	protected final BasicStroke radioStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND,
			10.0f, new float[] { 4f, 4f }, 0f);

	/**
	 * Hit regions of the count badges. The key is the node list itself, so keys compare by
	 * ArrayList equality: two badges whose lists hold equal elements share one entry.
	 */
	HashMap<ArrayList<CisNodeInfo>, SelectableRegion> cloudAreas;

	/**
	 * Non-null while the last click landed on a badge; maybeShowPopup uses it to choose the cloud
	 * menu.
	 */
	private ArrayList<CisNodeInfo> setSelectedCloud = null;

	/**
	 * The drawCloud methods take parameters with these same names, and those parameters shadow
	 * these fields inside them.
	 */
	ArrayList<CisNodeInfo> noAttachmentList = new ArrayList<CisNodeInfo>();
	ArrayList<CisNodeInfo> statusUpList = new ArrayList<CisNodeInfo>();
	ArrayList<CisNodeInfo> statusDownList = new ArrayList<CisNodeInfo>();

	/**
	 * Order matters: the popup menus need the config and view, refreshImageAreas needs cisNode,
	 * and the hit-test maps must exist before any paint.
	 */
	public MobilityAggregativeGraphPanel(MobilityViewConfig initialConfig, int graphId, MobilityToolBar toolBar) {
		super(graphId);

		this.mobilityViewConfig = initialConfig;
		this.mobilityToolBar = toolBar;
		// The CIS/controller mode is fixed here, from whether the FmcMobilityView singleton
		// exists.
		mobilityView = FmcMobilityView.getInstance();
		isCisView = mobilityView != null;
		// The menus get this panel before its maps or lists are set, so they must not draw through
		// it during construction.
		createPopupMenus();

		setLayout(new BorderLayout());
		cisNode = isCisView ? mobilityView.getSelectedCisNode() : null;

		// Strokes: a 1-pixel default that finally blocks restore, and a 2-pixel mobile stroke
		// dashed 2 on 2 off.
		defaultStroke = new BasicStroke(1.0f);
		mobileStroke = new BasicStroke(2.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND, 10.0f, new float[] { 2f },
				0f);
		mobileStrokeColor = Color.green.darker();
		mobileOneWayStrokeColor = Color.gray.darker();

		ethernetStrokeColor = Color.green.darker();
		ethernetStroke = new BasicStroke(3.0f);

		// Font set chosen by language; drawName, drawMobileNode and selectMobileNode pick one of
		// them from the zoom scale.
		if (RenratorUtil.isEnglish()) {
			nameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 14);
			modelNoFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			statusFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 12);
		} else {
			nameFont = RenratorUtil.getFont(Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getFont(Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getFont(Font.BOLD, 14);
			modelNoFont = RenratorUtil.getFont(Font.PLAIN, 10);
			statusFont = RenratorUtil.getFont(Font.BOLD, 12);
		}

		// Any failure, such as a null path that makes new File throw, falls back to no background
		// image.
		try {
			bgImageFilename = mobilityViewConfig.getBgImagePath();
			File bgFile = new File(bgImageFilename);
			setBackgroundImage(bgFile, false);
		} catch (Exception e) {
			defaultBackgroundImage();
		}

		// The node lists get default positions now so that the first paint has locations to draw
		// from.
		staticNodeList = mobilityViewConfig.getStaticNodeList();
		mobileNodeList = mobilityViewConfig.getMobilieNodeList();

		staticNodeList = MobilityViewTopologyManager.SetTopologyDefaultLayout(staticNodeList, false);
		mobileNodeList = MobilityViewTopologyManager.SetTopologyDefaultLayout(mobileNodeList, true);

		nodeAreas = new HashMap<Integer, SelectableRegion>();
		nodeTextAreas = new HashMap<Integer, SelectableRegion>();
		cloudAreas = new HashMap<ArrayList<CisNodeInfo>, SelectableRegion>();
		mobileStaticNodeMap = new HashMap<Integer, HashMap<Integer, Point>>();
		mNodeCouplingMap = new HashMap<Integer, Integer>();

		// A failed mesh fetch is only logged, and ftMeshCollection stays null.
		if (!isCisView) {
			try {
				ftMeshCollection = RenratorNMS.getRemoteMeshCollection();
			} catch (Exception e) {
				Debug.error(e);
			}
		}
		// In CIS view this loads the node data that every status, colour and location lookup
		// reads.
		refreshImageAreas();
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addComponentListener(this);
		NmsClientLogManager.getLogger().info(
				"MobilityAggregativeGraphPanel :: Mobility View =" + mobilityViewConfig.getViewName()
						+ ",  static node cnt = " + mobilityViewConfig.getStaticNodeList().size()
						+ ",  mobile node cnt = " + mobilityViewConfig.getMobilieNodeList().size());

		defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		moveCursor = new Cursor(Cursor.HAND_CURSOR);
		// If the Robot cannot be created, robot stays null and setDraggingEnabled skips moving the
		// pointer.
		try {
			robot = new Robot();
		} catch (Exception ex) {
		}
		// The panel must be focusable and hold focus for keyPressed to receive the zoom and pan
		// keys.
		setFocusable(true);
		requestFocusInWindow();
	}

	/**
	 * Model numbers are never shown in this view.
	 */
	@Override
	public boolean isShowModelNumbers() {
		return false;
	}

	/**
	 * The cloud menu gets a null fourth argument; its selection is set later through
	 * setSelectedCloud.
	 */
	private void createPopupMenus() {
		mobilityPopupMenu = new MobilityPopupMenu(mobilityViewConfig, this, mobilityView);
		cloudPopupMenu = new CloudPopupMenu(mobilityViewConfig, this, mobilityView, null);
	}

	/**
	 * Acts only on the platform popup trigger, which may be the press or the release depending on
	 * platform. The mouse handlers run selectNode and selectCloud first, so the menu reflects what
	 * this event hit. The 100 ms sleep runs on the calling thread before the menu opens.
	 */
	private void maybeShowPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			try {
				Thread.sleep(100);
			} catch (Exception ex) {
			}

			if (setSelectedCloud != null) {
				cloudPopupMenu.updateFields();
				cloudPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			} else {
				mobilityPopupMenu.updateFields();
				mobilityPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}

	/**
	 * Clears the image that redrawAllAreas would paint, leaving the plain background fill.
	 */
	public void defaultBackgroundImage() {
		baseImage = null;
		repaint();
	}

	@Override
	public void refreshImageAreas() {
		if (isCisView) {
			try {
				cisNodeInfoCollection = FtRemoteInstance.getRemoteCisNodeInfoCollection(cisNode.getCisId());
			} catch (Exception e) {
				Debug.error(e);
			}
		}
	}

	/**
	 * Called at the start of every paint so that each region describes only what that paint draws.
	 * The draw methods then create new entries, because they look up a missing key.
	 */
	public void clearAllAreas() {
		nodeAreas.clear();
		nodeTextAreas.clear();
		cloudAreas.clear();
	}

	/**
	 * Dropping the buffer makes the next paint create a new one at the new width and height.
	 */
	public void resetCanvas(int width, int height) {
		releaseBufferedImage();
		canvasWidth = width;
		canvasHeight = height;
	}

	/**
	 * The buffer is created lazily at canvas size, and zu learns the buffer size at the same
	 * moment. Every paint redraws the whole buffer and then copies it out.
	 */
	public void paint(Graphics g) {
		if (bufferedGraphics == null) {
			bufferedImage = createImage(getCanvasWidth(), getCanvasHeight());
			zu.setBufferWidth(getCanvasWidth());
			zu.setBufferHeight(getCanvasHeight());
			bufferedGraphics = bufferedImage.getGraphics();
		}
		// redraw everything on the bufferedGraphics
		clearAllAreas();
		// The redraw uses the component size for the background fill, while the buffer itself has
		// canvas size.
		redrawAllAreas(bufferedGraphics, getSize().width, getSize().height);

		g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);
		g.fillRect(0, 0, getSize().width, getSize().height);

		Dimension ds = new Dimension(getCanvasWidth(), getCanvasHeight());
		Dimension d = zu.getBufferDimensions(ds);
		// With vector zoom the drawing already applied the zoom, so the whole buffer is copied 1:1
		// to the canvas. Otherwise the sub-rectangle starting at zu.startX, zu.startY with the
		// size from getBufferDimensions is stretched over the canvas: a 500x400 region on a
		// 1000x800 canvas is shown at twice its size.
		if (useVectorZoom) {
			g.drawImage(bufferedImage, 0, 0, getCanvasWidth(), getCanvasHeight(), Color.lightGray, this);
		} else {
			g.drawImage(bufferedImage, 0, 0, ds.width, ds.height, zu.startX, zu.startY, zu.startX + d.width, zu.startY
					+ d.height, Color.lightGray, this);
		}
	}

	@Override
	public void drawAllEdges(Graphics g) {
		int filterType = mobilityViewConfig.getFilterType();

		if (filterType == 3) {
			ArrayList<NodeInfo> staticList = mobilityViewConfig.getStaticNodeList();

			for (NodeInfo staticNodeInfo : staticList) {
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil.getAllMobileListUpForStaticNode(
						cisNodeInfoCollection, staticNodeInfo, null);
				// A location of (0,0) counts as unset. The default position is then fetched and
				// written back into the NodeInfo, so later draws in the same paint reuse it.
				Point staticNodeLocation = new Point(staticNodeInfo.getLocX(), staticNodeInfo.getLocY());
				if (staticNodeLocation == null || (staticNodeLocation.x == 0 && staticNodeLocation.y == 0)) {
					staticNodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
							staticNodeInfo.getNodeSerialStr());
					staticNodeInfo.setLocX(staticNodeLocation.x);
					staticNodeInfo.setLocY(staticNodeLocation.y);
				}
				// Draws nothing when no mobile node is up on this static node.
				drawCloudStatusUp(g, mobileAttachedList, staticNodeInfo);
			}
		} else if (filterType == 2) {

			ArrayList<NodeInfo> staticList = mobilityViewConfig.getStaticNodeList();

			for (NodeInfo staticNodeInfo : staticList) {
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil.getAllMobileListUpForStaticNode(
						cisNodeInfoCollection, staticNodeInfo, null);
				Point staticNodeLocation = new Point(staticNodeInfo.getLocX(), staticNodeInfo.getLocY());
				if (staticNodeLocation == null || (staticNodeLocation.x == 0 && staticNodeLocation.y == 0)) {
					staticNodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
							staticNodeInfo.getNodeSerialStr());
					staticNodeInfo.setLocX(staticNodeLocation.x);
					staticNodeInfo.setLocY(staticNodeLocation.y);
				}
				drawCloudStatusUp(g, mobileAttachedList, staticNodeInfo);
			}

			ArrayList<CisNodeInfo> unAttachedListInView = MobilityViewConfigUtil.getAllMobileListUnAttachedInView(
					cisNodeInfoCollection, mobilityViewConfig, true, null);
			drawCloudNotAttached(g, unAttachedListInView);
		} else if (filterType == 1) {
			ArrayList<CisNodeInfo> unAttachedListInView = MobilityViewConfigUtil.getAllMobileListUnAttachedInView(
					cisNodeInfoCollection, mobilityViewConfig, true, null);
			drawCloudNotAttached(g, unAttachedListInView);

			ArrayList<NodeInfo> staticList = mobilityViewConfig.getStaticNodeList();
			for (NodeInfo staticNodeInfo : staticList) {
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil.getAllMobileListUpForStaticNode(
						cisNodeInfoCollection, staticNodeInfo, null);
				Point staticNodeLocation = new Point(staticNodeInfo.getLocX(), staticNodeInfo.getLocY());
				if (staticNodeLocation == null || (staticNodeLocation.x == 0 && staticNodeLocation.y == 0)) {
					staticNodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
							staticNodeInfo.getNodeSerialStr());
					staticNodeInfo.setLocX(staticNodeLocation.x);
					staticNodeInfo.setLocY(staticNodeLocation.y);
				}
				drawCloudStatusUp(g, mobileAttachedList, staticNodeInfo);
			}

			// The down list is built from every node IP found in the CIS node's certificate
			// information.
			ArrayList<CisNodeInfo> certList = MobilityViewConfigUtil.getAllCertInfoNotPresentInUpList(cisNode,
					cisNodeInfoCollection, mobilityViewConfig,
					MobilityViewConfigUtil.getAllNodeIpInCertInfo(cisNode, cisNodeInfoCollection));
			drawCloudStatusDown(g, certList);
		} else {
			ArrayList<NodeInfo> mobNodeList = mobilityViewConfig.getMobilieNodeList();
			// Collects the configured mobile IPs and their serials. Duplicate IPs collapse, and
			// the last serial wins.
			HashMap<Integer, String> nodeMap = new HashMap<Integer, String>();
			for (NodeInfo nodeInfo : mobNodeList) {
				nodeMap.put(nodeInfo.getNodeIpAddr(), nodeInfo.getNodeSerialStr());
			}
			ArrayList<Integer> nodeList = new ArrayList<Integer>(nodeMap.keySet());

			ArrayList<CisNodeInfo> unAttachedListInView = MobilityViewConfigUtil.getAllMobileListUnAttachedInView(
					cisNodeInfoCollection, mobilityViewConfig, true, nodeList);
			drawCloudNotAttached(g, unAttachedListInView);

			ArrayList<NodeInfo> staticList = mobilityViewConfig.getStaticNodeList();
			for (NodeInfo staticNodeInfo : staticList) {
				ArrayList<CisNodeInfo> mobileAttachedList = MobilityViewConfigUtil.getAllMobileListUpForStaticNode(
						cisNodeInfoCollection, staticNodeInfo, nodeList);
				Point staticNodeLocation = new Point(staticNodeInfo.getLocX(), staticNodeInfo.getLocY());
				if (staticNodeLocation == null || (staticNodeLocation.x == 0 && staticNodeLocation.y == 0)) {
					staticNodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
							staticNodeInfo.getNodeSerialStr());
					staticNodeInfo.setLocX(staticNodeLocation.x);
					staticNodeInfo.setLocY(staticNodeLocation.y);
				}
				drawCloudStatusUp(g, mobileAttachedList, staticNodeInfo);
			}
			ArrayList<CisNodeInfo> certList = MobilityViewConfigUtil.getAllCertInfoNotPresentInUpList(cisNode,
					cisNodeInfoCollection, mobilityViewConfig, nodeMap);
			drawCloudStatusDown(g, certList);
		}
	}

	/**
	 * Draws a dashed line from the static node 80 pixels down and right, then a 50-pixel gradient
	 * badge holding a 25-pixel disc and the count. A static node at (100,100) gives a line to
	 * (180,180), an outer circle at (170,170), an inner disc at (182,182), and text centred on
	 * x=195. An empty list draws nothing and registers no region.
	 */
	public void drawCloudStatusUp(Graphics g, ArrayList<CisNodeInfo> statusUpList, NodeInfo staticNodeInfo) {
		if (statusUpList.size() > 0) {
			Point p1 = new Point(staticNodeInfo.getLocX(), staticNodeInfo.getLocY());
			Point p2 = new Point(p1.x + 80, p1.y + 80);

			try {
				GradientPaint gp = new GradientPaint(0, 0, Color.green, 25, 25, Color.DARK_GRAY, true);

				Graphics2D g2d = (Graphics2D) g;
				g2d.setPaint(gp);
				g2d.setStroke(mobileStroke);

				// Only the line end points follow vector zoom; the badge sizes stay in fixed
				// pixels.
				if (useVectorZoom) {
					p1 = zu.getScreenCoordinates(p1);
					p2 = zu.getScreenCoordinates(p2);
				}

				g2d.drawLine(p1.x, p1.y, p2.x, p2.y);

				// Antialiasing is switched on here and not reset, so it stays on for later drawing
				// on the same buffer graphics.
				g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

				g2d.setPaint(gp);

				p2.x = p2.x - 10;
				p2.y = p2.y - 10;

				g2d.fill(new Ellipse2D.Double(p2.x, p2.y, 50, 50));

				g2d.setPaint(Color.green);

				g2d.fill(new Ellipse2D.Double(p2.x + 12, p2.y + 12, 25, 25));

				g2d.setPaint(Color.BLACK);
				Font font = new Font("Tahoma", Font.BOLD, 12);
				g2d.setFont(font);

				String countStr = statusUpList.size() + "";

				int width = g.getFontMetrics().stringWidth(countStr);
				int height = g.getFontMetrics().getHeight();

				// Centres the count on the outer circle. A quarter of the font height is added so
				// the baseline sits near the vertical middle.
				g2d.drawString(countStr, p2.x + 25 - (width / 2), p2.y + 25 + (height / 4));

				AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.45);

				g2d.setComposite(ac);

				// The region starts at the inner disc's corner, 12 pixels into the outer circle,
				// and spans 50x50. It is only created if no equal list is registered yet, so with
				// equal lists the first badge drawn keeps the region.
				SelectableRegion area = cloudAreas.get(statusUpList);
				if (area == null) {
					area = new SelectableRegion();

					area.init(this, p2.x + 12, p2.y + 12, 50, 50);

					try {
						cloudAreas.put(statusUpList, area);
					} catch (Exception e) {
						Debug.error(e);
					}
				}
			} catch (Exception e) {
				Debug.error(e);
			} finally {
				// Restores the default stroke and an opaque SRC_OVER composite, so later drawing
				// on the shared graphics is not translucent even when drawing threw.
				Graphics2D g2d = (Graphics2D) g;
				g2d.setStroke(defaultStroke);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
			}
		}
	}

	/**
	 * Draws the red down badge at a fixed buffer position with no zoom conversion. After the
	 * -20/-10 shift its outer circle sits at (830,90). An empty list draws nothing.
	 */
	public void drawCloudStatusDown(Graphics g, ArrayList<CisNodeInfo> statusDownList) {
		if (statusDownList.size() > 0) {
			Point p1 = new Point(850, 100);
			try {
				Graphics2D g2 = (Graphics2D) g;

				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

				GradientPaint gp = new GradientPaint(0, 0, Color.red, 25, 25, Color.DARK_GRAY, true);

				g2.setPaint(gp);

				p1.x = p1.x - 20;
				p1.y = p1.y - 10;

				g2.fill(new Ellipse2D.Double(p1.x, p1.y, 50, 50));

				g2.setPaint(Color.red);
				g2.fill(new Ellipse2D.Double(p1.x + 12, p1.y + 12, 25, 25));
				g2.setPaint(Color.WHITE);
				Font font = new Font("Tahoma", Font.BOLD, 12);
				g2.setFont(font);

				String countStr = statusDownList.size() + "";

				int width = g.getFontMetrics().stringWidth(countStr);

				int height = g.getFontMetrics().getHeight();

				g2.drawString(countStr, p1.x + 25 - (width / 2), p1.y + 25 + (height / 4));

				AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.45);

				g2.setComposite(ac);
				SelectableRegion area = cloudAreas.get(statusDownList);
				if (area == null) {
					area = new SelectableRegion();

					// The region here matches the outer circle's corner and size.
					area.init(this, p1.x, p1.y, 50, 50);

					try {
						cloudAreas.put(statusDownList, area);
					} catch (Exception e) {
						Debug.error(e);
					}
				}
			} catch (Exception e) {
				Debug.error(e);
			} finally {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setStroke(defaultStroke);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
			}
		}
	}

	/**
	 * Draws the blue unattached badge at a fixed buffer position whose outer circle lands at
	 * (830,20), 70 pixels above the down badge, so the two 50-pixel badges never overlap. An empty
	 * list draws nothing.
	 */
	public void drawCloudNotAttached(Graphics g, ArrayList<CisNodeInfo> noAttachmentList) {
		if (noAttachmentList.size() > 0) {
			Point p1 = new Point(850, 30);

			try {
				Graphics2D g2 = (Graphics2D) g;

				g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

				GradientPaint gp = new GradientPaint(0, 0, Color.blue, 25, 25, Color.DARK_GRAY, true);

				g2.setPaint(gp);

				p1.x = p1.x - 20;
				p1.y = p1.y - 10;

				g2.fill(new Ellipse2D.Double(p1.x, p1.y, 50, 50));

				g2.setPaint(Color.blue);
				g2.fill(new Ellipse2D.Double(p1.x + 12, p1.y + 12, 25, 25));

				g2.setPaint(Color.WHITE);
				Font font = new Font("Tahoma", Font.BOLD, 12);
				g2.setFont(font);

				String countStr = noAttachmentList.size() + "";

				int width = g.getFontMetrics().stringWidth(countStr);
				int height = g.getFontMetrics().getHeight();

				g2.drawString(countStr, p1.x + 25 - (width / 2), p1.y + 25 + (height / 4));

				AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) 0.45);

				g2.setComposite(ac);

				SelectableRegion area = cloudAreas.get(noAttachmentList);
				if (area == null) {
					area = new SelectableRegion();

					area.init(this, p1.x, p1.y, 50, 50);

					try {
						cloudAreas.put(noAttachmentList, area);
					} catch (Exception e) {
						Debug.error(e);
					}
				}
			} catch (Exception e) {
				Debug.error(e);
			} finally {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setStroke(defaultStroke);
				g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER));
			}
		}
	}

	/**
	 * The background image is always enabled for this view; whether one is drawn depends only on
	 * baseImage.
	 */
	@Override
	public boolean isShowBackgroundImage() {
		return true;
	}

	/**
	 * Builds the full frame: background fill, background image, default layouts, mobile placement,
	 * badges, static nodes and, last, the selection highlight so that it sits on top.
	 */
	public void redrawAllAreas(Graphics g, int totalWidth, int totalHeight) {
		Graphics2D g2d = (Graphics2D) g;

		g.setColor(NmsLookandFeel.BACKGROUND);

		g.fillRect(0, 0, totalWidth, totalHeight);

		if ((baseImage != null) && isShowBackgroundImage()) {
			int width = baseImage.getWidth(null);
			int height = baseImage.getHeight(null);

			// When stretching, the image is scaled to the buffer size times the zoom scale. This
			// reads bufferedImage, so paint must have created the buffer first.
			if (stretchBackgroundToFit) {
				double widthD = bufferedImage.getWidth(null);
				double heightD = bufferedImage.getHeight(null);

				width = (int) (zu.scaleX * widthD);
				height = (int) (zu.scaleY * heightD);

				Point p = zu.getScreenCoordinates(new Point(0, 0));

				g.drawImage(baseImage, p.x, p.y, width, height, this);
			} else if (useVectorZoom) {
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

		staticNodeList = mobilityViewConfig.getStaticNodeList();
		mobileNodeList = mobilityViewConfig.getMobilieNodeList();

		// Check all locations are set for the node list before drawing
		staticNodeList = MobilityViewTopologyManager.SetTopologyDefaultLayout(staticNodeList, false);
		mobileNodeList = MobilityViewTopologyManager.SetTopologyDefaultLayout(mobileNodeList, true);

		// Must run before anything that calls getLocationForMobileNode, because that method reads
		// the map built here.
		updateMobileNodeLocations();
		drawAllEdges(g);
		drawNodes(g);

		// selectedIndex holds a node IP, and -1 means no selection.
		if (selectedIndex != -1) {
			selectNode(g, selectedIndex);
		}

	}

	/**
	 * If sourceNodeIp matches no configured node (for example -1), the mobile node's own stored
	 * location is used, with the usual default for (0,0). That branch needs the mobile IP to be in
	 * the configuration. Otherwise the position placed by updateMobileNodeLocations is returned,
	 * which assumes an inner map exists for sourceNodeIp; it is null if the mobile node was not
	 * placed there.
	 */
	public Point getLocationForMobileNode(int mobileNodeIp, int sourceNodeIp) {
		NodeInfo destNodeInfo = getNodeInfo(sourceNodeIp);
		if (destNodeInfo == null) {
			NodeInfo mobNodeInfo = getNodeInfo(mobileNodeIp);
			Point mobNodeLocation = new Point(mobNodeInfo.getLocX(), mobNodeInfo.getLocY());
			if (mobNodeLocation == null || (mobNodeLocation.x == 0 && mobNodeLocation.y == 0)) {
				mobNodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
						mobNodeInfo.getNodeSerialStr());
				mobNodeInfo.setLocX(mobNodeLocation.x);
				mobNodeInfo.setLocY(mobNodeLocation.y);
			}
			return mobNodeLocation;
		} else {
			HashMap<Integer, Point> mobileList = mobileStaticNodeMap.get(sourceNodeIp);
			return mobileList.get(mobileNodeIp);
		}
	}

	/**
	 * Recomputes where each configured mobile node sits relative to the static node it is attached
	 * to. Mobile nodes whose attachment node is not in the view get no entry.
	 */
	public void updateMobileNodeLocations() {
		mobileStaticNodeMap.clear();
		mNodeCouplingMap.clear();
		for (NodeInfo nodeInfo : mobileNodeList) {
			Point destLocation = null;
			int staticNodeIp = -1;
			int mobileNodeIp = nodeInfo.getNodeIpAddr();
			CisNodeInfo cisNodeInfo = null;
			// The attachment IP comes from the CIS mobile record in CIS view and from the
			// controller's mobile record otherwise; it stays -1 when neither exists.
			if (isCisView) {
				cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());

				if (cisNodeInfo != null && cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
					CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;

					staticNodeIp = cisMobNodeInfo.getAttachementIp();
				}
			} else {
				ControllerMobileInfo ctrlMobileInfo = getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr());
				if (ctrlMobileInfo != null) {
					staticNodeIp = ctrlMobileInfo.getStaticIpAddress();
				}
			}

			NodeInfo destNodeInfo = getNodeInfo(staticNodeIp);
			// If the attachment node is outside this view and the mobile node is attached in
			// another mesh, the gateway node of the view's mesh stands in, with the view id parsed
			// as the mesh id.
			if (destNodeInfo == null && FmcMeshView.getInstance() != null && isMeshView) {
				int mobViewMeshId = Integer.parseInt(mobilityViewConfig.getViewId() + "");
				if (cisNodeInfo != null && cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
					CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
					int meshId = cisMobNodeInfo.getAtttachMeshId();

					if (mobViewMeshId != meshId) {
						CisNodeInfo gwsCisNodeInfo = getCisNodeInfoForGWS(mobViewMeshId);
						destNodeInfo = getNodeInfo(gwsCisNodeInfo.getIpAddr());
						staticNodeIp = gwsCisNodeInfo.getIpAddr();
					}
				}
			}

			CisNodeInfo couplingNodeInfo = null;
			boolean couplingPresent = false;

			if (isCisView) {
				if (cisNodeInfo != null && cisNodeInfo.isMobileNode()) {
					if (cisNodeInfo instanceof CisMobileNodeInfo) {
						CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
						// Coupling counts only when both partners report coupling status 1 and
						// share the same attachment IP.
						if (cisMobNodeInfo.getCouplingInfoStatus() == 1) {
							int cIp = cisMobNodeInfo.getCouplingInfoRemoteIp();
							couplingNodeInfo = getCisNodeInfo(cIp);
							cisMobNodeInfo.getCouplingInfoLinkStatus();

							int cStaticIp = -1;
							if (couplingNodeInfo != null && couplingNodeInfo.isMobileNode()) {
								if (couplingNodeInfo instanceof CisMobileNodeInfo) {
									CisMobileNodeInfo couplingCisMobNodeInfo = (CisMobileNodeInfo) couplingNodeInfo;
									cStaticIp = couplingCisMobNodeInfo.getAttachementIp();

									if (cStaticIp != -1 && cStaticIp == staticNodeIp
											&& couplingCisMobNodeInfo.getCouplingInfoStatus() == 1) {
										// Searches the inner maps for the partner's IP. Only the
										// second node of a coupled pair finds its partner already
										// placed, so the first one is stacked normally. The break
										// leaves only the inner loop.
										for (HashMap<Integer, Point> mobileList : mobileStaticNodeMap.values()) {
											Collection<Integer> keySet = mobileList.keySet();
											for (Integer existingMobIp : keySet) {
												// Comparing an Integer with an int unboxes, so this
												// compares IP values, not object identity.
												if (existingMobIp == cIp) {
													couplingPresent = true;
													mNodeCouplingMap.put(existingMobIp, mobileNodeIp);
													NmsClientLogManager
															.getLogger()
															.fine("MobilityGraphPanel : getMobileNodeLocation() - coupling present for diff status");
													break;
												}

											}
										}
									}

								}
							}
						}
					}
				}
			}

			// Placement column: 120 pixels right and 80 below the attachment node, then 55 pixels
			// further down for each mobile node already placed there, plus the label height. With
			// the node at (200,100), IPs hidden and a font height of 15 (offset 20), the nodes
			// land at (320,200), (320,255) and (320,310).
			if (destNodeInfo != null) {

				destLocation = new Point(destNodeInfo.getLocX(), destNodeInfo.getLocY());
				if (destLocation == null || (destLocation.x == 0 && destLocation.y == 0)) {
					destLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
							destNodeInfo.getNodeSerialStr());
					destNodeInfo.setLocX(destLocation.x);
					destNodeInfo.setLocY(destLocation.y);
				}

				Point p = destLocation;
				int mnX = p.x + 120;
				int mnY = p.y + 80;

				int offsetY = 0;
				// The extra 5 pixels match the shift drawName applies when IP addresses are shown.
				if (isShowIpAddresses()) {
					offsetY = offsetY + 5;
				}
				Font font = nameFont;
				FontMetrics metrics = getFontMetrics(font);
				offsetY = offsetY + metrics.getHeight() + 5;

				HashMap<Integer, Point> mobileList = mobileStaticNodeMap.get(staticNodeIp);

				int inc = 0;
				if (mobileList != null) {
					for (int i = 0; i < mobileList.size(); i++) {
						inc = inc + 55;
					}
				}
				mnY = mnY + inc;
				Point location = new Point(mnX, mnY + offsetY);

				// A coupled node sits beside its partner at the partner's height, shifted right by
				// its name width plus 10, with a minimum of 200 pixels.
				if (couplingPresent && mobileList != null) {
					int yLoc = mnY + offsetY;

					if (couplingNodeInfo != null) {
						Point cLock = mobileList.get(couplingNodeInfo.getIpAddr());
						if (cLock != null) {
							yLoc = cLock.y;
						}
					}

					int offsetX = metrics.stringWidth(cisNodeInfo.getNodeName()) + 10;
					if (offsetX < 200) {
						offsetX = 200;
					}

					location = new Point(mnX + offsetX, yLoc);
				}

				// Coupled nodes are still put into the map, so they count toward the stacking of
				// later nodes.
				if (mobileList == null) {
					mobileList = new HashMap<Integer, Point>();
					mobileList.put(mobileNodeIp, location);
				} else {
					mobileList.put(mobileNodeIp, location);
				}
				mobileStaticNodeMap.put(staticNodeIp, mobileList);

			}
		}
	}

	/**
	 * Draws only the static nodes; the mobile nodes appear through the badges.
	 */
	public void drawNodes(Graphics g) {
		for (NodeInfo nodeInfo : staticNodeList) {
			drawStaticNode(g, nodeInfo);
		}
	}

	/**
	 * Draws the highlight for the static node whose IP equals index.
	 */
	public void selectNode(Graphics g, int index) {
		for (NodeInfo nodeInfo : staticNodeList) {
			if (nodeInfo.getNodeIpAddr() == index) {
				selectStaticNode(g, nodeInfo);
			}
		}
	}

	/**
	 * Status text for the status bar. The conflict test comes first: an up node that reports
	 * itself mobile contradicts its static place in the view. With no data at all the result is
	 * the node-found text.
	 */
	private String getStaticStatus(NodeInfo nodeInfo) {
		String status = "";

		if (isCisView) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
			if (cisNodeInfo != null && cisNodeInfo.isStatus() && cisNodeInfo.isMobileNode()) {
				status = Utils.getBundleString("Conflict_in_the_Mobility_View_Configuration_and_the_HotPort_Information");
			} else if (cisNodeInfo != null && cisNodeInfo.isStatus()) {
				status = Utils.getBundleString("HotPort_is_Up_and_running");
			} else if ((cisNodeInfo != null && !cisNodeInfo.isStatus())) {
				status = Utils.getBundleString("HotPort_is_down");
			} else {
				status = Utils.getBundleString("HotPort_Node_found");
			}

		} else {
			NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
			if (node != null && node.isNodeUp() && node.isMobileNode()) {
				status = Utils.getBundleString("Conflict_in_the_Mobility_View_Configuration_and_the_HotPort_Information");
			} else if (node != null && node.isNodeUp()) {
				status = Utils.getBundleString("HotPort_is_Up_and_running");
			} else if ((node != null && !node.isNodeUp())) {
				status = Utils.getBundleString("HotPort_is_down");
			} else {
				status = Utils.getBundleString("HotPort_Node_found");
			}
		}

		return status;
	}

	/**
	 * Mirror of getStaticStatus for mobile entries: an up node reporting static is a conflict. In
	 * controller view, when neither a node nor a controller record exists, the result is an empty
	 * string.
	 */
	private String getMobileStatus(NodeInfo nodeInfo) {
		String status = "";
		if (isCisView) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
			if (cisNodeInfo != null && cisNodeInfo.isStatus() && cisNodeInfo.isStaticNode()) {
				status = Utils.getBundleString("Conflict_in_the_Mobility_View_Configuration_and_the_HotPort_Information");
			} else if (cisNodeInfo != null && cisNodeInfo.isStatus()) {
				status = Utils.getBundleString("HotPort_is_Up_and_running");
			} else if ((cisNodeInfo != null && !cisNodeInfo.isStatus())) {
				status = Utils.getBundleString("HotPort_is_down");
			} else {
				status = Utils.getBundleString("HotPort_Node_found");
			}
		} else {
			ControllerMobileInfo ctrlMobileInfo = getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr());
			NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
			if (node != null && node.isNodeUp() && !node.isMobileNode()) {
				status = Utils.getBundleString("Conflict_in_the_Mobility_View_Configuration_and_the_HotPort_Information");
			} else if (node != null && node.isNodeUp()) {
				status = Utils.getBundleString("HotPort_is_Up_and_running");
			} else if ((node != null && !node.isNodeUp())) {
				status = Utils.getBundleString("HotPort_is_down");
			} else if (node == null && ctrlMobileInfo != null) {
				status = Utils.getBundleString("HotPort_Node_found");
			}
		}
		return status;
	}

	/**
	 * STATIC NODE STATUS COLORS --------BLUE - DOWN RED - CONFLICT GREEN - UP
	 * YELLOW - UNKNOWN
	 * 
	 */

	private Color getStaticNodeStatusColor(NodeInfo nodeInfo) {

		// Yellow remains when no CIS record or NmsNode is found for the IP.
		Color statusColor = Color.YELLOW;
		if (isCisView) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
			if (cisNodeInfo != null && cisNodeInfo.isStatus() && cisNodeInfo.isMobileNode()) {
				statusColor = Color.RED.darker();
			} else if (cisNodeInfo != null && cisNodeInfo.isStatus()) {
				statusColor = Color.GREEN.darker();
			} else if ((cisNodeInfo != null && !cisNodeInfo.isStatus())) {
				statusColor = Color.BLUE;
			}
		} else {
			NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
			if (node != null && node.isNodeUp() && node.isMobileNode()) {
				statusColor = Color.RED.darker();
			} else if (node != null && node.isNodeUp()) {
				statusColor = Color.GREEN.darker();
			} else if ((node != null && !node.isNodeUp())) {
				statusColor = Color.BLUE;
			}
		}
		return statusColor;
	}

	/**
	 * MOBILE NODE STATUS COLORS --------BLUE - DOWN
	 * RED - CONFLICT
	 * GREEN - UP
	 * YELLOW - UNKNOWN
	 * 
	 */
	private Color getMobileNodeStatusColor(NodeInfo nodeInfo) {
		// A missing CIS record gives dark yellow. In controller view, dark yellow means a
		// controller record exists without an NmsNode, and plain yellow means neither exists.
		Color statusColor = Color.YELLOW;

		if (isCisView) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
			if (cisNodeInfo != null && cisNodeInfo.isStatus() && !cisNodeInfo.isMobileNode()) {
				statusColor = Color.RED.darker();
			} else if (cisNodeInfo != null && cisNodeInfo.isStatus()) {
				statusColor = Color.GREEN.darker();
			} else if ((cisNodeInfo != null && !cisNodeInfo.isStatus())) {
				statusColor = Color.BLUE;
			} else if (cisNodeInfo == null) {
				statusColor = Color.YELLOW.darker();
			}
		} else {
			ControllerMobileInfo ctrlMobileInfo = getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr());
			NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
			if (node != null && node.isNodeUp() && !node.isMobileNode()) {
				statusColor = Color.RED.darker();
			} else if (node != null && node.isNodeUp()) {
				statusColor = Color.GREEN.darker();
			} else if ((node != null && !node.isNodeUp())) {
				statusColor = Color.BLUE;
			} else if (node == null && ctrlMobileInfo != null) {
				statusColor = Color.YELLOW.darker();
			}
		}
		return statusColor;
	}

	/**
	 * This method will be used to draw a node
	 * 
	 */
	public void drawStaticNode(Graphics g, NodeInfo nodeInfo) {

		// A stored (0,0) gets the view's default position, which is written back into the
		// NodeInfo.
		Point nodeLocation = new Point(nodeInfo.getLocX(), nodeInfo.getLocY());

		int radius = 5;

		// check if location exists in the model. If not, put them at some
		// reasonable point in the panel
		if (nodeLocation == null || (nodeLocation.x == 0 && nodeLocation.y == 0)) {
			nodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
					nodeInfo.getNodeSerialStr());
			nodeInfo.setLocX(nodeLocation.x);
			nodeInfo.setLocY(nodeLocation.y);
		}

		Image nodeImage = getNodeImage(nodeInfo.getRole());

		int width = nodeImage.getWidth(null);
		int height = nodeImage.getHeight(null);

		// Under vector zoom the icon, its size and the dot radius are converted into screen space.
		if (useVectorZoom) {
			nodeLocation = zu.getScreenCoordinates(nodeLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
			radius = (int) (radius * zu.scaleX);
		}

		// The icon's top-left corner is the location minus the radius, and the status dot sits
		// just below that corner. Unzoomed at (300,200) with radius 5, the icon starts at
		// (295,195) and the 10-pixel dot at (295,205).
		int apX = nodeLocation.x - radius;
		int apY = nodeLocation.y - radius;
		int apW = radius * 2;
		int apH = radius * 2;

		// Draw the icon for this model.
		g.drawImage(nodeImage, apX, apY, width, height, this);

		Graphics2D g2d = (Graphics2D) g;
		g2d.setPaint(getStaticNodeStatusColor(nodeInfo));
		g2d.fillOval(apX, apY + apH, apW, apH);
		g2d.setPaint(Color.black);
		g2d.drawOval(apX, apY + apH, apW, apH);

		// register this area
		SelectableRegion area = nodeAreas.get(nodeInfo.getNodeIpAddr());

		// New regions use screen coordinates and the scaled size. The else branch runs only if an
		// earlier node in this paint registered the same IP, since clearAllAreas empties the map,
		// and it moves that region to this node's stored buffer location.
		if (area == null) {
			area = new SelectableRegion();

			area.init(this, nodeLocation.x, nodeLocation.y, width, height);
			try {
				nodeAreas.put(nodeInfo.getNodeIpAddr(), area);
			} catch (Exception e) {
				NmsClientLogManager
						.getLogger()
						.info("======================================START=====================================================");
				NmsClientLogManager.getLogger().info(
						"MobilityGraphPanel: Error adding area to Node Serial No " + nodeInfo.getNodeSerialStr());
				NmsClientLogManager.getLogger().info("MobilityGraphPanel: Error " + e.getMessage());
				NmsClientLogManager
						.getLogger()
						.info("========================================END=====================================================");

				Debug.error(e);
			}
		} else {
			area.X = nodeInfo.getLocX();
			area.Y = nodeInfo.getLocY();
			area.W = nodeImage.getWidth(null);
			area.H = nodeImage.getHeight(null);
		}

		// finally, draw the name of the model too
		drawName(g, nodeInfo, false, false);

	}

	/**
	 * Draws the line between two coupled mobile nodes. It draws only when both report coupling
	 * status 1 and the partner is a CIS mobile record. Each end point is found through
	 * getLocationForMobileNode using that node's own attachment IP.
	 */
	private void drawMobiletoMobileEdgesInCouplingMode(Graphics g, CisMobileNodeInfo cisMobileInfo, boolean selected) {
		String fn = "MobilityGraphPanel :: drawMobiletoMobileEdgesInControllerMode";
		try {
			CisNodeInfo coupledNodeInfo = null;

			if (cisMobileInfo.getCouplingInfoStatus() != 1) {
				return;
			}

			int cIp = cisMobileInfo.getCouplingInfoRemoteIp();
			coupledNodeInfo = getCisNodeInfo(cIp);

			if (coupledNodeInfo != null && coupledNodeInfo.isMobileNode()
					&& coupledNodeInfo instanceof CisMobileNodeInfo) {
				CisMobileNodeInfo cmi = (CisMobileNodeInfo) coupledNodeInfo;
				if (cmi.getCouplingInfoStatus() != 1) {
					return;
				}
			} else {
				return;
			}

			cisMobileInfo.getMeshId();
			int nodeIp = cisMobileInfo.getIpAddr();
			int staticNodeIp = cisMobileInfo.getAttachementIp();
			cisMobileInfo.getAtttachMeshId();
			int referralLocationIp = staticNodeIp;

			NmsNode staticNode = null;
			Color edgeColor = defaultEdgeColor;
			BasicStroke edgeStroke = null;
			int yOffset = 0;
			if (coupledNodeInfo == null || !coupledNodeInfo.isMobileNode()
					|| !(coupledNodeInfo instanceof CisMobileNodeInfo)) {
				return;
			}
			CisMobileNodeInfo cmi = (CisMobileNodeInfo) coupledNodeInfo;
			// The edge colour depends on whether both sides report the same link status.
			edgeColor = getMobileNodeCouplingLinkColor(cisMobileInfo, cmi);
			edgeStroke = ethernetStroke;
			yOffset = 4;

			int cReferrealIp = -1;
			if (cmi != null) {
				cReferrealIp = cmi.getAttachementIp();
			}
			// Without a partner attachment IP no line is drawn; the case is only logged.
			if (cReferrealIp == -1) {
				NmsClientLogManager.getLogger().warning(fn + " Mobile Node Info null");
			} else {
				Point sourceNodeLocation = getLocationForMobileNode(nodeIp, referralLocationIp);
				Point destNodeLocation = getLocationForMobileNode(cIp, cReferrealIp);

				Point p1, p2;

				if (useVectorZoom) {
					p1 = zu.getScreenCoordinates(sourceNodeLocation);
					p2 = zu.getScreenCoordinates(destNodeLocation);
				} else {
					p1 = sourceNodeLocation;
					p2 = destNodeLocation;
				}

				Graphics2D g2d = (Graphics2D) g;
				Image img = getNodeImage(cisMobileInfo.getIpAddr(), true);

				int width = img.getWidth(null);
				int height = img.getHeight(null);
				if (useVectorZoom) {
					width = (int) (width * zu.scaleX);
					height = (int) (height * zu.scaleY);
				}

				// A selected edge first gets a wider underlay in selectedEdgeColor (4 pixels when
				// zoomed in), then the regular stroke is drawn over it in blue.
				if (selected) {
					g2d.setColor(selectedEdgeColor);

					BasicStroke b = new BasicStroke(2.0f);
					if (zu.scaleX > 1) {
						b = new BasicStroke(4.0f);
					}

					g2d.setStroke(b);

					g2d.drawLine(p1.x + (width / 2), (p1.y + height / 2) + yOffset, p2.x + (width / 2),
							(p2.y + height / 2) + yOffset);

					// DRAW Again to show on top of other edges
					g2d.setColor(Color.blue);

				} else {
					g2d.setStroke(edgeStroke);
					g2d.setColor(edgeColor);
				}

				BasicStroke b = new BasicStroke(1.0f);
				if (zu.scaleX > 1) {
					b = new BasicStroke(2.0f);
				}
				g2d.setStroke(edgeStroke);

				// The line is offset by half the icon size plus 4 pixels, so it joins the icons a
				// little below their centres.
				g2d.drawLine(p1.x + (width / 2), (p1.y + height / 2) + yOffset, p2.x + (width / 2),
						(p2.y + height / 2) + yOffset);
			}
		} catch (Exception e) {
			Debug.error(e);
		} finally {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setStroke(defaultStroke);
		}
	}

	/**
	 * Green by default or with a missing side. When both report coupling status 1 and their link
	 * statuses are equal, the colour is a light blue (102,102,255).
	 */
	private Color getMobileNodeCouplingLinkColor(CisMobileNodeInfo mobileNode, CisMobileNodeInfo coupledNode) {
		Color color = Color.green;

		if (mobileNode == null || coupledNode == null) {
			return color;
		}

		// both are coupled
		if (mobileNode.getCouplingInfoStatus() == 1 && coupledNode.getCouplingInfoStatus() == 1) {
			int mStatus = mobileNode.getCouplingInfoLinkStatus();
			int cStatus = coupledNode.getCouplingInfoLinkStatus();

			if (mStatus == cStatus) {
				color = new Color(102, 102, 255);
			}
		}

		return color;
	}

	/**
	 * This method will be used to draw a mobile node.
	 * 
	 */
	public void drawMobileNode(Graphics g, NodeInfo nodeInfo) {
		// Resolves the attachment IP the same way updateMobileNodeLocations does, so the icon
		// lands at the position placed there.
		int staticNodeIp = -1;
		if (isCisView) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());

			if (cisNodeInfo != null && cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
				CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
				staticNodeIp = cisMobNodeInfo.getAttachementIp();
			}
			NodeInfo destNodeInfo = getNodeInfo(staticNodeIp);
			if (destNodeInfo == null && FmcMeshView.getInstance() != null && isMeshView) {
				int mobViewMeshId = Integer.parseInt(mobilityViewConfig.getViewId() + "");
				if (cisNodeInfo != null && cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
					CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
					int meshId = cisMobNodeInfo.getAtttachMeshId();

					if (mobViewMeshId != meshId) {
						CisNodeInfo gwsCisNodeInfo = getCisNodeInfoForGWS(mobViewMeshId);
						staticNodeIp = gwsCisNodeInfo.getIpAddr();
					}
				}
			}
		} else {
			ControllerMobileInfo ctrlMobileInfo = getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr());

			if (ctrlMobileInfo != null) {
				staticNodeIp = ctrlMobileInfo.getStaticIpAddress();
			}
		}
		Point nodeLocation = getLocationForMobileNode(nodeInfo.getNodeIpAddr(), staticNodeIp);

		int radius = 5;

		Image nodeImage = getNodeImage(nodeInfo.getRole(), true);

		int width = nodeImage.getWidth(null);
		int height = nodeImage.getHeight(null);

		if (useVectorZoom) {
			nodeLocation = zu.getScreenCoordinates(nodeLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
			radius = (int) (radius * zu.scaleX);

		}
		Font font;
		// Zoom picks the font: below 0.8 uses the zoomed-out font, above 1 the zoomed-in font,
		// otherwise statusFont.
		if (zu.scaleX < 0.8) {
			font = zoomedOutNameFont;
		} else if (zu.scaleX > 1) {
			font = zoomedInNameFont;
		} else {
			font = statusFont;
		}

		int apX = nodeLocation.x - radius;
		int apY = nodeLocation.y - radius;
		int apW = radius * 2;
		int apH = radius * 2;

		// Draw the image for this model.
		g.drawImage(nodeImage, apX, apY, width, height, this);

		Graphics2D g2d = (Graphics2D) g;
		g2d.setPaint(getMobileNodeStatusColor(nodeInfo));
		g2d.fillOval(apX, apY + apH, apW, apH);
		g2d.setPaint(Color.BLACK);
		g2d.drawOval(apX, apY + apH, apW, apH);

		// A "!" under the dot marks a configured mobile node with no live record in the active
		// source.
		if ((!isCisView && getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr()) == null)
				|| (isCisView && getCisNodeInfo(nodeInfo.getNodeIpAddr()) == null)) {

			if (zu.scaleX < 0.8) {
				font = zoomedOutNameFont;
			} else if (zu.scaleX > 1) {
				font = zoomedInNameFont;
			} else {
				font = nameFont;
			}
			fontMetrics = getFontMetrics(font);

			// Mark nodes without live information with a "!"
			g.setFont(font);
			g.setColor(Color.BLACK);

			int x = 3;
			int y = 10;
			if (useVectorZoom) {
				x = (int) (x * zu.scaleX);
				y = (int) (y * zu.scaleY);
			}

			g.drawString("!", apX + x, apY + apH + fontMetrics.getHeight() - 5);
		}

		// register this area
		SelectableRegion area = nodeAreas.get(nodeInfo.getNodeIpAddr());

		if (area == null) {
			area = new SelectableRegion();

			area.init(this, nodeLocation.x, nodeLocation.y, width, height);
			try {
				nodeAreas.put(nodeInfo.getNodeIpAddr(), area);
			} catch (Exception e) {
				NmsClientLogManager
						.getLogger()
						.info("======================================START=====================================================");
				NmsClientLogManager.getLogger().info(
						"MobilityGraphPanel: Error adding area to Node Serial No " + nodeInfo.getNodeSerialStr());
				NmsClientLogManager.getLogger().info("MobilityGraphPanel: Error " + e.getMessage());
				NmsClientLogManager
						.getLogger()
						.info("========================================END=====================================================");

				Debug.error(e);
			}
		} else {
			// Reached only when another node registered the same IP earlier in this paint; the
			// region is moved to the stored, unzoomed location.
			area.X = nodeInfo.getLocX();
			area.Y = nodeInfo.getLocY();
			area.W = nodeImage.getWidth(null);
			area.H = nodeImage.getHeight(null);
		}

		// finally, draw the name of the model too
		drawName(g, nodeInfo, false, true);
		drawDynamicInfoOnNode(nodeInfo, nodeImage, g, false);
	}

	/**
	 * Controller-view edge from a mobile node to its static node. It is drawn only if that static
	 * node is in the view, known to a mesh, up, and not reported mobile. Attach type 1 gives the
	 * darker green, any other value gives the darker grey.
	 */
	private void drawMobileNodeEdges(Graphics g, NodeInfo mobNodeInfo, boolean selected) {
		String fn = "MobilityGraphPanel :: drawMobileNodeEdges";
		ControllerMobileInfo ctrlMobileInfo = getControlerMobileInfoForNodeInfo(mobNodeInfo.getNodeIpAddr());
		if (ctrlMobileInfo != null) {
			try {
				ctrlMobileInfo.getLocalMeshId();
				ctrlMobileInfo.getNodeIpAddr();
				int staticNodeIp = ctrlMobileInfo.getStaticIpAddress();
				ctrlMobileInfo.getStaticMeshId();
				int referralLocationIp = staticNodeIp;

				Point mobNodeLocation = getLocationForMobileNode(mobNodeInfo.getNodeIpAddr(), staticNodeIp);

				NmsNode destNmsNode = getNmsNodeForNodeInfo(staticNodeIp);
				NodeInfo destNodeInfo = getNodeInfo(staticNodeIp);

				Color edgeColor = defaultEdgeColor;
				BasicStroke edgeStroke = null;
				int yOffset = 0;
				// Only draw an edge to a static node that is present and up
				if (destNmsNode != null && destNodeInfo != null && destNmsNode.isNodeUp()
						&& !destNmsNode.isMobileNode()) {
					edgeColor = mobileStrokeColor;
					edgeStroke = mobileStroke;
					yOffset = 4;
					if (ctrlMobileInfo.getStaticAttachType() == 1) {
						edgeColor = mobileStrokeColor;
					} else {
						edgeColor = mobileOneWayStrokeColor;
					}

					Point destLocation = new Point(destNodeInfo.getLocX(), destNodeInfo.getLocY());
					if (destLocation == null || (destLocation.x == 0 && destLocation.y == 0)) {
						destLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
								destNodeInfo.getNodeSerialStr());
						destNodeInfo.setLocX(destLocation.x);
						destNodeInfo.setLocY(destLocation.y);
					}

					int radius = 10;

					Point p1, p2;
					// Both ends move back by 10 and forward again by half of the 20-pixel width,
					// so unzoomed the line runs between the true locations, 4 pixels lower. A
					// mobile node at (320,200) starts the line at (320,204).
					Point sourceNodeLocation = new Point(mobNodeLocation.x - radius, mobNodeLocation.y - radius);
					Point destNodeLocation = new Point(destLocation.x - radius, destLocation.y - radius);

					if (useVectorZoom) {
						p1 = zu.getScreenCoordinates(sourceNodeLocation);
						p2 = zu.getScreenCoordinates(destNodeLocation);
					} else {
						p1 = sourceNodeLocation;
						p2 = destNodeLocation;
					}

					Graphics2D g2d = (Graphics2D) g;
					int width = 20;
					int height = 20;
					if (useVectorZoom) {
						width = (int) (width * zu.scaleX);
						height = (int) (height * zu.scaleY);
					}

					if (selected) {

						g2d.setColor(selectedEdgeColor);

						BasicStroke b = new BasicStroke(2.0f);
						if (zu.scaleX > 1) {
							b = new BasicStroke(4.0f);
						}

						g2d.setStroke(b);

						g2d.drawLine(p1.x + (width / 2), (p1.y + height / 2) + yOffset, p2.x + (width / 2),
								(p2.y + height / 2) + yOffset);

						// DRAW Again to show on top of other edges
						g2d.setColor(Color.blue);

					} else {
						g2d.setStroke(edgeStroke);
						g2d.setColor(edgeColor);
					}

					BasicStroke b = new BasicStroke(1.0f);
					if (zu.scaleX > 1) {
						b = new BasicStroke(2.0f);
					}
					g2d.setStroke(edgeStroke);

					g2d.drawLine(p1.x + (width / 2), (p1.y + height / 2) + yOffset, p2.x + (width / 2),
							(p2.y + height / 2) + yOffset);
				}
			} catch (Exception e) {
				Debug.error(e);
			} finally {
				// The stroke is restored even if a lookup threw, because the buffer graphics is
				// shared by later drawing.
				Graphics2D g2d = (Graphics2D) g;
				g2d.setStroke(defaultStroke);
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
	 * This method will be used to draw a selected static node.
	 * 
	 */
	public void selectStaticNode(Graphics g, NodeInfo nodeInfo) {

		// Same geometry as drawStaticNode, plus a raised 3-pixel frame and bevel around the icon,
		// and a label drawn in selection colours. A 32-pixel icon gets a 38-pixel frame starting 3
		// pixels up and left.
		Point nodeLocation = new Point(nodeInfo.getLocX(), nodeInfo.getLocY());

		// check if location exists in the model. If not, put them at some
		// reasonable point in the panel
		if (nodeLocation == null || (nodeLocation.x == 0 && nodeLocation.y == 0)) {
			nodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
					nodeInfo.getNodeSerialStr());
			nodeInfo.setLocX(nodeLocation.x);
			nodeInfo.setLocY(nodeLocation.y);
		}

		int radius = 5;

		Image nodeImage = getNodeImage(nodeInfo.getRole());

		int width = nodeImage.getWidth(null);
		int height = nodeImage.getHeight(null);
		if (useVectorZoom) {
			nodeLocation = zu.getScreenCoordinates(nodeLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
			radius = (int) (radius * zu.scaleX);

		}
		int apX = nodeLocation.x - radius;
		int apY = nodeLocation.y - radius;
		int apW = radius * 2;
		int apH = radius * 2;

		// Draws a nifty 3D rectange around the outside of the node area.
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));
		int ringWidth = 3;
		g2d.fill3DRect(apX - ringWidth, apY - ringWidth, width + 2 * ringWidth, height + 2 * ringWidth, true);

		// Draws a 3 pixel bevel around the inside of the outside border.
		g2d.setColor(new Color(190, 130, 130));
		// Three nested outlines, each 1 pixel further in and 2 pixels smaller.
		for (int i = 0; i < 3; i++) {

			g2d.drawRect(apX + i, apY + i, width - 2 * i, height - 2 * i);
		}

		// Draw the image for this model.
		g.drawImage(nodeImage, apX, apY, width, height, this);

		g2d.setColor(getStaticNodeStatusColor(nodeInfo));
		g2d.fillOval(apX, apY + apH, apW, apH);
		g2d.setColor(Color.BLACK);
		g2d.drawOval(apX, apY + apH, apW, apH);

		// finally, draw the name of the model too
		drawName(g, nodeInfo, true, false);

	}

	/**
	 * This method will be used to draw a selected mobile node.
	 * 
	 */
	public void selectMobileNode(Graphics g, NodeInfo nodeInfo) {
		int staticNodeIp = -1;
		if (isCisView) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());

			if (cisNodeInfo != null && cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
				CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
				staticNodeIp = cisMobNodeInfo.getAttachementIp();
				NodeInfo destNodeInfo = getNodeInfo(staticNodeIp);

				if (destNodeInfo == null && FmcMeshView.getInstance() != null && isMeshView) {
					int mobViewMeshId = Integer.parseInt(mobilityViewConfig.getViewId() + "");
					int meshId = cisMobNodeInfo.getAtttachMeshId();

					if (mobViewMeshId != meshId) {
						CisNodeInfo gwsCisNodeInfo = getCisNodeInfoForGWS(mobViewMeshId);
						staticNodeIp = gwsCisNodeInfo.getIpAddr();
					}
				}
			}
		} else {
			ControllerMobileInfo ctrlMobileInfo = getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr());

			if (ctrlMobileInfo != null) {
				staticNodeIp = ctrlMobileInfo.getStaticIpAddress();
			}
		}

		Point nodeLocation = getLocationForMobileNode(nodeInfo.getNodeIpAddr(), staticNodeIp);

		int radius = 5;

		Image nodeImage = getNodeImage(nodeInfo.getRole(), true);

		int width = nodeImage.getWidth(null);
		int height = nodeImage.getHeight(null);

		if (useVectorZoom) {
			nodeLocation = zu.getScreenCoordinates(nodeLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
			radius = (int) (radius * zu.scaleX);
		}

		Font font;
		if (zu.scaleX < 0.8) {
			font = zoomedOutNameFont;
		} else if (zu.scaleX > 1) {
			font = zoomedInNameFont;
		} else {
			font = statusFont;
		}

		int apX = nodeLocation.x - radius;
		int apY = nodeLocation.y - radius;
		int apW = radius * 2;
		int apH = radius * 2;

		// Draws a nifty 3D rectange around the outside of the node area.
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));
		int ringWidth = 3;
		g2d.fill3DRect(apX - ringWidth, apY - ringWidth, width + 2 * ringWidth, height + 2 * ringWidth, true);

		// Draws a 3 pixel bevel around the inside of the outside border.
		g2d.setColor(new Color(190, 130, 130));
		// These inner bevel outlines are sized by the status dot (apW, apH), not by the icon.
		for (int i = 0; i < 3; i++) {

			g2d.drawRect(apX + i, apY + i, apW - 2 * i, apH - 2 * i);
		}

		// Draw the image for this model.
		g.drawImage(nodeImage, apX, apY, width, height, this);

		g2d.setColor(getMobileNodeStatusColor(nodeInfo));
		g2d.fillOval(apX, apY + apH, apW, apH);
		g2d.setColor(Color.BLACK);
		g2d.drawOval(apX, apY + apH, apW, apH);

		if ((!isCisView && getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr()) == null)
				|| (isCisView && getCisNodeInfo(nodeInfo.getNodeIpAddr()) == null)) {

			if (zu.scaleX < 0.8) {
				font = zoomedOutNameFont;
			} else if (zu.scaleX > 1) {
				font = zoomedInNameFont;
			} else {
				font = nameFont;
			}
			fontMetrics = getFontMetrics(font);

			// Mark nodes without live information with a "!"
			g.setFont(font);
			g.setColor(Color.BLACK);

			int x = 3;
			int y = 10;
			if (useVectorZoom) {
				x = (int) (x * zu.scaleX);
				y = (int) (y * zu.scaleY);
			}

			g.drawString("!", apX + x, apY + apH + fontMetrics.getHeight() - 5);
		}

		// finally, draw the name of the model too
		drawName(g, nodeInfo, true, true);

		drawDynamicInfoOnNode(nodeInfo, nodeImage, g, false);

	}

	/**
	 * Draws one small LED per port under a node's icon from its CIS port data. It returns without
	 * drawing when there is no CIS record, or when a mobile node does not report coupling status
	 * 1.
	 */
	private void drawDynamicInfoOnNode(NodeInfo nodeInfo, Image img, Graphics g, boolean selected) {

		try {
			if (nodeInfo == null) {
				return;
			}

			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
			if (cisNodeInfo == null) {
				return;
			}
			if (cisNodeInfo != null && cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
				CisMobileNodeInfo mobInfo = (CisMobileNodeInfo) cisNodeInfo;

				if (mobInfo.getCouplingInfoStatus() != 1) {
					return;
				}
			}

			int width = img.getWidth(null);
			int height = img.getHeight(null);

			CisMobileNodeInfo mobileNodeInfo = null;
			int staticNodeIp = -1;
			if (cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
				mobileNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
				staticNodeIp = mobileNodeInfo.getAttachementIp();
			}

			NodeInfo destNodeInfo = getNodeInfo(staticNodeIp);
			if (destNodeInfo == null && FmcMeshView.getInstance() != null && isMeshView) {
				int mobViewMeshId = Integer.parseInt(mobilityViewConfig.getViewId() + "");
				if (cisNodeInfo != null && cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
					CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
					int meshId = cisMobNodeInfo.getAtttachMeshId();

					if (mobViewMeshId != meshId) {
						CisNodeInfo gwsCisNodeInfo = getCisNodeInfoForGWS(mobViewMeshId);
						staticNodeIp = gwsCisNodeInfo.getIpAddr();
					}
				}
			}
			int nodeIp = cisNodeInfo.getIpAddr();
			cisNodeInfo.getMeshId();

			// The stored location is used for static nodes; for mobile nodes it is replaced below
			// by the computed mobile position.
			Point p = new Point(nodeInfo.getLocX(), nodeInfo.getLocY());

			if (p == null || (p.x == 0 && p.y == 0)) {
				p = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
						nodeInfo.getNodeSerialStr());
				nodeInfo.setLocX(p.x);
				nodeInfo.setLocY(p.y);
			}

			if (mobileNodeInfo != null) {
				p = getLocationForMobileNode(nodeIp, staticNodeIp);
			}

			int fLedDiameter = 3;
			if (useVectorZoom) {
				p = zu.getScreenCoordinates(p);
				width = (int) (width * zu.scaleX);
				height = (int) (height * zu.scaleY);
			}

			// Sizes for the magnified copy, which is drawn only when the zoomed image is shown and
			// selected is true. Both calls in this class pass false.
			int zWidth = img.getWidth(null) * zoomFactor;
			int zHeight = img.getHeight(null) * zoomFactor;

			// The LED diameter follows the zoom and truncates: below a scale of 1/3 it becomes 0.
			int ledDiameter = (int) (fLedDiameter * zu.scaleX);

			int yOff = -4;
			int xOff = 1;

			int x = 0;
			int y = 0;
			int xOffScaled = 0;
			if (useVectorZoom) {
				xOffScaled = (int) (xOff * zu.scaleX);
				y = p.y + height + (int) (yOff * zu.scaleX);
			} else {
				xOffScaled = xOff;
				y = p.y + height + yOff;
			}

			// one LED per port
			boolean on = true;
			boolean draw = true;
			for (byte i = 0; i < cisNodeInfo.getPortInfo().length; i++) {
				Color color = null;

				// Ports with index -1 are hidden on real hardware, and ports with index -5 are
				// hidden when simulating. Hidden ports take no slot in the row.
				if (cisNodeInfo.getPortInfo()[i].getPortIndex() == -1 && !RenratorNMS.isSimulateHw()) {
					draw = false;
				} else if (RenratorNMS.isSimulateHw() && cisNodeInfo.getPortInfo()[i].getPortIndex() == -5) {
					draw = false;
				} else {
					draw = true;

					// Green only when the port is both enabled and active (both 1), grey
					// otherwise.
					if (cisNodeInfo.getPortInfo()[i].getPortEnabled() == 1
							&& cisNodeInfo.getPortInfo()[i].getPortActive() == 1) {
						color = Color.green;
					} else {
						color = Color.gray;
					}

					x = p.x + xOffScaled;
					if (draw) {
						if (color == null) {
							color = Color.black;
							Debug.print("No color set for the node " + cisNodeInfo + " port no " + i);
						}
						drawBulb(g, new Point(x, y), color, ledDiameter, on);
					}

					if (isShowZoomedImage() && selected) {
						int zLedDiameter = fLedDiameter * zoomFactor;

						if (draw) {
							drawBulb(g, new Point(zoomedImageX + xOff * zoomFactor,
									(zoomedImageY + zHeight + yOff * zoomFactor)), color, zLedDiameter, on);
						}
					}

					// Each drawn LED moves the next one 5 pixels right (3 for the diameter plus a
					// 2-pixel gap); unzoomed, four ports sit at offsets 1, 6, 11 and 16.
					xOff += fLedDiameter + 2;
					xOffScaled += (int) ((fLedDiameter + 2) * zu.scaleX);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Asks each mesh's remote mobile list for the IP, keyed by its decimal string, and returns the
	 * first match. That is one remote call per mesh on each lookup, and paints make many lookups.
	 * It needs ftMeshCollection, which only the controller view loads.
	 */
	private ControllerMobileInfo getControlerMobileInfoForNodeInfo(int nodeIpAddr) {
		Collection<RenratorMesh> meshCollection = ftMeshCollection.values();
		for (RenratorMesh ftMesh : meshCollection) {
			ftMesh.getNmsNodeCollection();

			MeshMobileNodeList meshMobileNodeList = RenratorNMS.getRemoteMeshMobileNodeList(ftMesh.getUserMeshId());

			if (meshMobileNodeList != null && meshMobileNodeList.containsKey(nodeIpAddr + "")) {
				return meshMobileNodeList.get(nodeIpAddr + "");
			}
		}

		return null;
	}

	/**
	 * Get CisNodeInfo from the collection for a given IP Address
	 */
	public CisNodeInfo getCisNodeInfo(int nodeIpAddr) {
		// Linear scan returning the first record with this IP, or null.
		Collection<CisNodeInfo> cisNodeCollection = cisNodeInfoCollection.values();
		for (CisNodeInfo cisNodeInfo : cisNodeCollection) {
			if (cisNodeInfo.getIpAddr() == nodeIpAddr) {
				return cisNodeInfo;
			}

		}
		return null;
	}

	/**
	 * Returns the first gateway record whose mesh id matches, or null if the mesh has none.
	 */
	private CisNodeInfo getCisNodeInfoForGWS(int meshId) {
		Collection<CisNodeInfo> cisNodeCollection = cisNodeInfoCollection.values();
		for (CisNodeInfo cisNodeInfo : cisNodeCollection) {
			if (cisNodeInfo.isGwsNode() && cisNodeInfo.getMeshId() == meshId) {
				return cisNodeInfo;
			}

		}
		return null;
	}

	/**
	 * Returns the node from the first mesh that knows the IP, skipping meshes without a node
	 * collection; null if none does.
	 */
	private NmsNode getNmsNodeForNodeInfo(int nodeIpAddr) {
		NmsNode node = null;

		Collection<RenratorMesh> meshCollection = ftMeshCollection.values();
		for (RenratorMesh ftMesh : meshCollection) {
			NmsNodeCollection nc = ftMesh.getNmsNodeCollection();

			if (nc != null) {
				node = nc.getNmsNode(nodeIpAddr);

				if (node != null) {
					return node;
				}
			}
		}
		return node;
	}

	/**
	 * Draws a node's label box and, optionally, its IP strip, and registers both as one text hit
	 * region. Labels disappear when hideLabelsForXZoomOut is set and the scale falls below 0.5.
	 */
	public void drawName(Graphics g, NodeInfo nodeInfo, boolean selected, boolean isMobileNode) {
		if (hideLabelsForXZoomOut && (zu.scaleX < 0.5)) {
			return;
		}

		String nodeName = "";
		if (isCisView) {
			CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
			if (cisNodeInfo != null) {
				nodeName = cisNodeInfo.toString();
			}
		} else {
			NmsNode node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
			if (node != null) {
				nodeName = node.toString();
			}
		}

		// A blank live name falls back to a label built from the serial string.
		if (nodeName.trim().equals("")) {
			nodeName = "HotPort - " + nodeInfo.getNodeSerialStr();
		}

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

		Point nodeLocation = new Point(nodeInfo.getLocX(), nodeInfo.getLocY());
		// check if location exists in the model. If not, put them at some
		// reasonable point in the panel
		if (nodeLocation == null || (nodeLocation.x == 0 && nodeLocation.y == 0)) {
			nodeLocation = MobilityViewTopologyManager.getLocationForNode(mobilityViewConfig.getViewName(),
					nodeInfo.getNodeSerialStr());
			nodeInfo.setLocX(nodeLocation.x);
			nodeInfo.setLocY(nodeLocation.y);
		}

		// Mobile labels follow the computed mobile position instead of the stored one.
		if (isMobileNode) {
			int staticNodeIp = -1;
			if (isCisView) {
				CisNodeInfo cisNodeInfo = getCisNodeInfo(nodeInfo.getNodeIpAddr());
				if (cisNodeInfo != null && cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
					CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
					staticNodeIp = cisMobNodeInfo.getAttachementIp();
				}

				NodeInfo destNodeInfo = getNodeInfo(staticNodeIp);
				if (destNodeInfo == null && FmcMeshView.getInstance() != null && isMeshView) {
					int mobViewMeshId = Integer.parseInt(mobilityViewConfig.getViewId() + "");
					if (cisNodeInfo != null && cisNodeInfo.isMobileNode() && cisNodeInfo instanceof CisMobileNodeInfo) {
						CisMobileNodeInfo cisMobNodeInfo = (CisMobileNodeInfo) cisNodeInfo;
						int meshId = cisMobNodeInfo.getAtttachMeshId();

						if (mobViewMeshId != meshId) {
							CisNodeInfo gwsCisNodeInfo = getCisNodeInfoForGWS(mobViewMeshId);
							staticNodeIp = gwsCisNodeInfo.getIpAddr();
						}
					}
				}
			} else {
				ControllerMobileInfo ctrlMobileInfo = getControlerMobileInfoForNodeInfo(nodeInfo.getNodeIpAddr());

				if (ctrlMobileInfo != null) {
					staticNodeIp = ctrlMobileInfo.getStaticIpAddress();
				}
			}
			nodeLocation = getLocationForMobileNode(nodeInfo.getNodeIpAddr(), staticNodeIp);
		}

		// The label is centred under a nominal 25x25 footprint. Unzoomed at (300,200) with a
		// 60-pixel name, the box is 70 wide, starts at x=277, and its top is at y=230, or 235 with
		// IPs shown.
		int width = 25;
		int height = 25;

		Point p = nodeLocation;

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(nodeLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		int textX = 0;
		int textY = height + 5;

		if (isShowIpAddresses()) {
			textY = textY + 5;
		}

		textX = textX + p.x;
		textY = textY + p.y;

		Color backColor = selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND : NmsLookandFeel.NODE_NAME_FOREGROUND;

		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(backColor);

		int w = fontMetrics.stringWidth(nodeName) + 10;
		int h = fontMetrics.getHeight() + 5;

		textX = textX + (width / 2) - (w / 2);
		// A label pushed past the left edge is pinned at x=5.
		if (textX < 0) {
			textX = 5;
		}

		int extraTextHeight = 0;

		if (isShowIpAddresses()) {
			extraTextHeight = 15;
		}

		// registering this text area
		SelectableRegion area = nodeTextAreas.get(nodeInfo.getNodeIpAddr());

		// The text region reaches 15 pixels above the box when IPs are shown, so clicks on the IP
		// strip also hit the node.
		if (area == null) {
			area = new SelectableRegion();

			area.init(this, textX, textY - extraTextHeight, w, h + extraTextHeight);

			nodeTextAreas.put(nodeInfo.getNodeIpAddr(), area);

		} else {
			area.X = textX;
			area.Y = textY - extraTextHeight;
			area.W = w;
			area.H = h + extraTextHeight;
		}

		g2.fill3DRect(textX, textY, w, h, true);
		g2.setColor(foreColor);
		g2.setFont(font);
		g2.drawString(nodeName, textX + 5, textY + h - 5);

		if (isShowIpAddresses()) {
			// The IP strip sits 16 pixels above the label box, centred on the same footprint, and
			// turns yellow when selected.
			String ipAddressString = RenratorIpAddress.getIpAddressString(nodeInfo.getNodeIpAddr());
			int ipX = p.x - 5;
			int ipY = textY - 16;
			int ipW = 0;
			int ipH = 0;

			fontMetrics = getFontMetrics(modelNoFont);

			ipW = fontMetrics.stringWidth(ipAddressString) + 6;
			ipX = p.x + (width / 2) - (ipW / 2);
			ipH = fontMetrics.getHeight();
			g2.setColor(Color.gray);
			g2.fill3DRect(ipX, ipY, ipW, ipH, true);
			g2.setColor(selected ? Color.yellow : Color.white);
			g2.setFont(modelNoFont);
			g2.drawString(ipAddressString, ipX + 3, ipY + ipH - 3);
		}

	}

	/**
	 * Set the selected node index.
	 * 
	 */
	@Override
	public void setSelectedIndex(int newIndex, boolean fromExternalSource) {

		// newIndex is a node IP; -1 clears the node in the popup menu. Otherwise the IP must
		// belong to a configured node, because the NodeInfo is dereferenced directly.
		if (newIndex == -1) {
			selectedIndex = -1;
			mobilityPopupMenu.selectedNode(null, null, null);

		} else {

			selectedIndex = newIndex;

			NodeInfo nodeInfo = getNodeInfo(newIndex);

			NmsNode node = null;
			// Only the controller view passes an NmsNode to the menu; the CIS record is passed in
			// both modes.
			if (!isCisView) {
				node = getNmsNodeForNodeInfo(nodeInfo.getNodeIpAddr());
			}

			mobilityPopupMenu.selectedNode(node, nodeInfo, getCisNodeInfo(nodeInfo.getNodeIpAddr()));
		}

		repaint();
	}

	public void setSelectedCloud(ArrayList<CisNodeInfo> infoArray, boolean fromExternalSource) {

		// A null list deselects the badge, and the cloud menu is cleared to match.
		if (infoArray == null) {
			setSelectedCloud = null;
			cloudPopupMenu.selectedNode(null, null);

		} else {

			setSelectedCloud = infoArray;

			cloudPopupMenu.selectedNode(cisNode, infoArray);
		}

		repaint();
	}

	/**
	 * Looks up configured nodes by IP; static entries are searched first, so they win over a
	 * mobile entry with the same IP.
	 */
	public NodeInfo getNodeInfo(int nodeIndex) {

		for (NodeInfo nodeInfo : mobilityViewConfig.getStaticNodeList()) {
			if (nodeInfo.getNodeIpAddr() == nodeIndex) {
				return nodeInfo;
			}
		}

		for (NodeInfo nodeInfo : mobilityViewConfig.getMobilieNodeList()) {
			if (nodeInfo.getNodeIpAddr() == nodeIndex) {
				return nodeInfo;
			}
		}

		return null;
	}

	/**
	 * Select the node.
	 * 
	 */
	public void selectNode(MouseEvent e) {
		// Consumes the event after the selection is set.
		setSelectedIndex(getIndexOfNodeAtMouseLocation(e), false);
		e.consume();
	}

	public void selectCloud(MouseEvent e) {
		setSelectedCloud(getIndexOfCloudAtMouseLocation(e), false);
		e.consume();
	}

	/**
	 * Returns the status text of the first node whose icon or label contains the pointer, with
	 * static nodes checked first; empty when nothing is hit.
	 */
	public String getStatusAtMouseLocation(MouseEvent e) {

		Point p = new Point(e.getX(), e.getY());

		for (NodeInfo nodeInfo : mobilityViewConfig.getStaticNodeList()) {
			SelectableRegion area = nodeAreas.get(nodeInfo.getNodeIpAddr());

			if (area != null && area.inside(p.x, p.y)) {
				return getStaticStatus(nodeInfo);
			}

			area = nodeTextAreas.get(nodeInfo.getNodeIpAddr());
			if (area != null && area.inside(p.x, p.y)) {
				return getStaticStatus(nodeInfo);
			}
		}

		for (NodeInfo nodeInfo : mobilityViewConfig.getMobilieNodeList()) {
			SelectableRegion area = nodeAreas.get(nodeInfo.getNodeIpAddr());

			if (area != null && area.inside(p.x, p.y)) {
				return getMobileStatus(nodeInfo);
			}

			area = nodeTextAreas.get(nodeInfo.getNodeIpAddr());
			if (area != null && area.inside(p.x, p.y)) {
				return getMobileStatus(nodeInfo);
			}
		}
		return "";
	}

	/**
	 * Return the IP address of the node at the location of the mouse event,
	 * or -1 if there is none.
	 * 
	 */
	public int getIndexOfNodeAtMouseLocation(MouseEvent e) {
		// Icons and labels both count as hits; static nodes are checked before mobile ones.
		int ret = -1;

		Point p = new Point(e.getX(), e.getY());

		for (NodeInfo nodeInfo : mobilityViewConfig.getStaticNodeList()) {
			SelectableRegion area = nodeAreas.get(nodeInfo.getNodeIpAddr());

			if (area != null && area.inside(p.x, p.y)) {
				return nodeInfo.getNodeIpAddr();
			}

			area = nodeTextAreas.get(nodeInfo.getNodeIpAddr());
			if (area != null && area.inside(p.x, p.y)) {
				return nodeInfo.getNodeIpAddr();
			}
		}

		for (NodeInfo nodeInfo : mobilityViewConfig.getMobilieNodeList()) {
			SelectableRegion area = nodeAreas.get(nodeInfo.getNodeIpAddr());

			if (area != null && area.inside(p.x, p.y)) {
				return nodeInfo.getNodeIpAddr();
			}

			area = nodeTextAreas.get(nodeInfo.getNodeIpAddr());
			if (area != null && area.inside(p.x, p.y)) {
				return nodeInfo.getNodeIpAddr();
			}
		}
		return ret;
	}

	/**
	 * Scans every badge region; if regions overlap, the last match in HashMap order wins.
	 */
	public ArrayList<CisNodeInfo> getIndexOfCloudAtMouseLocation(MouseEvent e) {
		ArrayList<CisNodeInfo> ret = null;

		Point p = new Point(e.getX(), e.getY());

		for (ArrayList<CisNodeInfo> infoArray : cloudAreas.keySet()) {
			SelectableRegion area = cloudAreas.get(infoArray);

			if (area != null && area.inside(p.x, p.y)) {
				ret = infoArray;
			}
		}
		return ret;
	}

	/**
	 * Handles a mouse click on the panel.
	 * 
	 */
	public void mouseClicked(MouseEvent e) {
		// A click on empty space clears both the node and the badge selection before the popup
		// check.
		selectedMouseClick = e.getButton();
		selectNode(e);
		selectCloud(e);
		maybeShowPopup(e);
	}

	/**
	 * Handles a mouse press on the panel.
	 * 
	 */
	public void mousePressed(MouseEvent e) {
		// Three modes: region selection records the first corner; a press away from any node
		// starts panning; a press on a node while one is selected records the drag reference.
		selectedMouseClick = e.getButton();
		requestFocusInWindow();
		if (regionSelectionMode) {
			int x = e.getX();
			int y = e.getY();
			x1 = x;
			y1 = y;
			mouseUpExpected = true;
		} else if (!isHotSpot(e)) {
			isPanning = true;
			Point p = e.getPoint();
			panningRef = p;
			setCursor(moveCursor);
		} else if (selectedIndex != -1) {
			draggingRef = zu.getBuffCoordinates(e.getPoint());
		}

		selectNode(e);
		selectCloud(e);
		maybeShowPopup(e);
	}

	/**
	 * Handles a mouse release on the panel.
	 * 
	 */
	public void mouseReleased(MouseEvent e) {

		// Finishes a region zoom only if the press started one. The corners come from the last
		// drag position and are put in order, so dragging from (300,200) to (100,50) zooms to
		// (100,50)-(300,200).
		if (regionSelectionMode) {
			if (!mouseUpExpected) {
				return;
			}
			x2 = lastx2;
			y2 = lasty2;
			int tempx1 = x1;
			int tempy1 = y1;
			int tempx2 = x2;
			int tempy2 = y2;
			if (tempx1 > tempx2) { // Swap x1 and x2 if necessary.
				int t = tempx1;
				tempx1 = tempx2;
				tempx2 = t;
			}
			if (tempy1 > tempy2) { // Swap y1 and y2 if necessary.
				int t = tempy1;
				tempy1 = tempy2;
				tempy2 = t;
			}
			lastx2 = 0;
			lasty2 = 0;
			// Passes the region to zu, then has the toolbar run zoom op 0 to apply it.
			zu.setNewBufferRegion(tempx1, tempy1, tempx2, tempy2, new Dimension(getCanvasWidth(), getCanvasHeight()));
			getMobilityToolBar().callZoomOp(0);
			repaint();
			newTransaction = true;
			regionSelectionMode = false;
			return;
		} else if (isPanning) {
			isPanning = false;
			setCursor(defaultCursor);
		}

		// On release after a drag, the node's new buffer location is saved and the whole view
		// refreshed. The stale label region is dropped, and the icon region is moved so it stays
		// hit-testable until the next paint.
		if (isDragging && selectedIndex != -1) {
			NmsClientLogManager.getLogger().fine("Mobility View Dragging completed");
			NodeInfo nodeInfo = getNodeInfo(selectedIndex);
			Point p = zu.getBuffCoordinates(e.getPoint());

			nodeInfo.setLocX(p.x);
			nodeInfo.setLocY(p.y);

			// Next call will update and refresh the entire mobility view
			MobilityActionListenerCollection.updateAndRefreshMobilityView(mobilityViewConfig, false);

			printLocations();

			nodeTextAreas.remove(selectedIndex);
			nodeAreas.get(selectedIndex).setLocation(p);

			// Change cursor to default
			setCursor(defaultCursor);

			// Reset all the values to be false
			isDragging = false;
			draggingEnabled = false;
		}

		selectNode(e);
		selectCloud(e);
		maybeShowPopup(e);
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	/**
	 * Shows the status of the node under the mouse pointer.
	 * 
	 */
	public void mouseMoved(MouseEvent e) {
		// Updates the status line of the panel that shows this configuration with the status under
		// the pointer.
		if (mobilityView != null) {
			MobilityViewPanel panel = mobilityView.getMobilityMainPanel().getMobilityViewPanel(mobilityViewConfig);
			if (panel != null) {
				panel.setStatus(getStatusAtMouseLocation(e));
			}
		}
	}

	public void mouseDragged(MouseEvent e) {
		// only every third drag event is handled
		mouseDragCount++;
		// Only every third drag event is handled, which lowers the repaint rate. Moves happen only
		// after a left-button press.
		if (mouseDragCount != 3) {
			return;
		}
		mouseDragCount = 0;

		if (selectedMouseClick == MouseEvent.BUTTON1) {
			moveNode(e);
		}
	}

	/**
	 * Handles region selection, panning and node dragging.
	 * 
	 */
	private void moveNode(MouseEvent e) {
		// Rubber-band zoom box held to the panel's aspect ratio. On an 800x600 panel (ratio 0.75),
		// a mostly horizontal drag of width 200 gets height 150. The previous box is drawn again
		// before the new one, except on the first move of a new selection.
		if (regionSelectionMode) { // rectangular region selection mode.
			int x = e.getX();
			int y = e.getY();
			int w = x - x1;
			int h = y - y1;
			double aspectRatio = (double) getHeight() / (double) getWidth();

			if (x - lastx2 > y - lasty2) {
				h = (int) (aspectRatio * (double) w);
			} else { // Must have too much vertical movement
				w = (int) (((double) h) / aspectRatio);
			}

			if (screenGc == null) {
				screenGc = this.getGraphics();
			}
			if (newTransaction) {
				newTransaction = false;
			} else {
				drawRect(x1, y1, lastx2, lasty2);
			}
			lastx2 = x;
			lasty2 = y;
			drawRect(x1, y1, lastx2, lasty2);
		} else if (isPanning && panningRef != null) {
			// Pans by the pointer's movement since the last handled event: a reference of
			// (100,100) and a pointer at (90,105) move the view by (10,-5).
			Point p = e.getPoint();
			zu.moveTo(new Point(panningRef.x - p.x, panningRef.y - p.y), getSize());
			panningRef = p;
			repaint();
		} else if (selectedIndex != -1) {
			draggingEnabled = true;
			isDragging = true;

			NodeInfo nodeInfo = getNodeInfo(selectedIndex);
			Point p = zu.getBuffCoordinates(e.getPoint());

			nodeInfo.setLocX(p.x);
			nodeInfo.setLocY(p.y);

			nodeAreas.get(selectedIndex).setLocation(p);

			repaint();
		}
	}

	/**
	 * Does the event hit a node?
	 * 
	 */
	public boolean isHotSpot(MouseEvent e) {
		// True when the event hits any node icon or label.
		if (getIndexOfNodeAtMouseLocation(e) != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Set the mode for dragging the node in the graph panel.
	 * 
	 */
	public void setDraggingEnabled(boolean draggingEnabled) {
		this.draggingEnabled = draggingEnabled;

		// With a node selected, enabling drag switches to drag mode and moves the pointer onto the
		// node's on-screen position through the Robot, if one exists.
		if (selectedIndex != -1 && draggingEnabled) {
			isDragging = true;
			setCursor(moveCursor);

			if (robot != null) {
				Point location = this.getLocationOnScreen();
				NodeInfo selectedInfo = getNodeInfo(selectedIndex);
				Point p = new Point(selectedInfo.getLocX(), selectedInfo.getLocY());
				if (useVectorZoom) {
					p = zu.getScreenCoordinates(p);
				}

				int x = location.x + p.x;
				int y = location.y + p.y;
				NmsClientLogManager.getLogger().fine(
						"x=" + x + " , y=" + y + " Panel location = " + location.x + "," + location.y);

				robot.mouseMove(x, y);
			}

		}
	}

	public void printLocations() {

	}

	@Override
	public void keyTyped(KeyEvent keyEvent) {
	}

	/**
	 * Has the user released a key on the keyboard?
	 * 
	 */
	public void keyReleased(KeyEvent keyEvent) {
	}

	/**
	 * Has the user pressed a key on the keyboard?
	 * 
	 */
	public void keyPressed(KeyEvent keyEvent) {
		// Each key maps to a toolbar zoom operation unless its bit in currentDisabledMask is set:
		// '+' to 2 (0x4), '-' to 3 (0x8), Right to 4 (0x10), Left to 5 (0x20), Up to 6 (0x40),
		// Down to 7 (0x80), Home to 8 (0x100). Every key press ends with a repaint.
		int keyCode = keyEvent.getKeyCode();
		String keyText = KeyEvent.getKeyText(keyCode);
		if (keyText.equalsIgnoreCase("A")) {
			if (keyEvent.isControlDown()) {
			}
		} else if (keyEvent.getKeyChar() == '+') {
			if ((currentDisabledMask & 4) == 0) {
				getMobilityToolBar().callZoomOp(2);
			}
		} else if (keyEvent.getKeyChar() == '-') {
			if ((currentDisabledMask & 8) == 0) {
				getMobilityToolBar().callZoomOp(3);
			}
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_UP) {
			if ((currentDisabledMask & 0x40) == 0) {
				getMobilityToolBar().callZoomOp(6);
			}
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
			if ((currentDisabledMask & 0x80) == 0) {
				getMobilityToolBar().callZoomOp(7);
			}
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
			if ((currentDisabledMask & 0x10) == 0) {
				getMobilityToolBar().callZoomOp(4);
			}
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
			if ((currentDisabledMask & 0x20) == 0) {
				getMobilityToolBar().callZoomOp(5);
			}
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_HOME) {
			if ((currentDisabledMask & 0x100) == 0) {
				getMobilityToolBar().callZoomOp(8);
			}
		} else if (keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
			keyEvent.isControlDown();
		} else if (keyEvent.isControlDown()) {
		}
		repaint();
	}

	@Override
	public void setMeshwideConfigEnabled(boolean flag) {
	}

	/**
	 * Sets the background image of the panel.
	 * 
	 */
	public void setBackgroundImage(File backgroundImageFile, boolean external) {
		// A null file resets to no background, and a missing file changes nothing. Only an
		// external request that ImageCollectionManager accepts stores the absolute path in the
		// configuration and refreshes the view.
		if (backgroundImageFile != null) {
			if (backgroundImageFile.exists()) {
				try {
					// Read Image file
					Image bgImage = ImageIO.read(backgroundImageFile);
					boolean backgroundSet = ImageCollectionManager.setAsBackgroundImage(bgImage);

					if (backgroundSet && external) {
						mobilityViewConfig.setBgImagePath(backgroundImageFile.getAbsolutePath());
						MobilityActionListenerCollection.updateAndRefreshMobilityView(mobilityViewConfig, false);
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
	 * Copies an image into the images directory under the same file name, re-encoded as GIF. An
	 * image whose width and height both exceed 20 pixels is rejected with an error dialog: 16x16
	 * and 32x16 pass, 32x32 does not. If ImageIO.read finds no reader it returns null, and the
	 * exception that follows is caught, leaving false.
	 */
	public static boolean saveImageFile(String name) {
		boolean retVal = false;

		File givenFile = new File(name);
		String imageFile = PersistenceManager.getInstance().getImagesDirectoryPath() + File.separator
				+ givenFile.getName();

		File saveFile = new File(imageFile);
		try {
			// Read Image file
			BufferedImage bgImage = ImageIO.read(givenFile);

			if (bgImage.getWidth() > 20 && bgImage.getHeight() > 20) {
				JOptionPane.showMessageDialog(null, Utils.getBundleString("Incompatible_Image_File"),
						Utils.getBundleString("Configuration_Failure"), JOptionPane.ERROR_MESSAGE);
				return retVal;
			}

			// Write image file onto the disk
			ImageIO.write(bgImage, "gif", saveFile);
			retVal = true;
		} catch (Exception e) {
			Debug.print("Write image error for " + saveFile.getPath());
			Debug.error(e);
		}
		return retVal;

	}

	/**
	 * @param canvasHeight
	 *            the canvasHeight to set
	 */
	public void setCanvasHeight(int canvasHeight) {
		this.canvasHeight = canvasHeight;
	}

	/**
	 * @param canvasWidth
	 *            the canvasWidth to set
	 */
	public void setCanvasWidth(int canvasWidth) {
		this.canvasWidth = canvasWidth;
	}

	/**
	 * Picks an icon by role without the mobile fallback flag.
	 */
	public static Image getNodeImage(int role) {

		return getNodeImage(role, false);
	}

	/**
	 * Roles 0, 1 and 2 use fixed images from ImageCollectionManager. Higher roles take their icon
	 * bytes from the remote icon collection. A negative role, a missing icon or a failed fetch
	 * falls back to image 300 for mobile nodes and 299 otherwise.
	 */
	public static Image getNodeImage(int role, boolean isMobile) {
		Image nodeImage = null;

		if (role == 0) {
			nodeImage = ImageCollectionManager.getImage(298);
		} else if (role == 1) {
			nodeImage = ImageCollectionManager.getImage(299);
		} else if (role == 2) {
			nodeImage = ImageCollectionManager.getImage(300);
		} else if (role > 2) {
			// custom roles take their icon from the remote icon collection
			try {
				IconInfoCollection iconCollection = RenratorNMS.getRemoteIconInfoCollection();
				Collection<IconInfo> iconInfoCollection = iconCollection.getIconInfoMap().values();
				for (IconInfo iconInfo : iconInfoCollection) {
					if (iconInfo.getRoleId() == role) {
						HashMap<Integer, BytesBuffer> imageInfoMap = iconCollection.getIconImageMap();

						if (iconCollection != null && imageInfoMap.containsKey(role)) {
							BytesBuffer bytesBfr = imageInfoMap.get(role);

							nodeImage = ImageFileUtil.bytesToImage(bytesBfr.getBuffer());
						}
					}
				}
			} catch (Exception e) {
				Debug.error(e);
			}

		}

		if (nodeImage == null) {
			if (isMobile) {
				nodeImage = ImageCollectionManager.getImage(300);
			} else {
				nodeImage = ImageCollectionManager.getImage(299);
			}
		}

		return nodeImage;
	}

	public MobilityToolBar getMobilityToolBar() {
		return mobilityToolBar;
	}

	public void setMobilityToolBar(MobilityToolBar mobilityToolBar) {
		this.mobilityToolBar = mobilityToolBar;
	}

}
