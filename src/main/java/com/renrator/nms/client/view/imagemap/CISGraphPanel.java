/*
 * Draws one CIS view as a zoomable, pannable graph: the nodes of a CisNodeCollection fetched from
 * the server, each up, non-standby node's meshes and standby redundancy peer, and each node's
 * topology neighbours, with edges between them. paint renders into an off-screen buffer through
 * redrawAllAreas, which calls the edge, node, name and selection drawers in a fixed order. While
 * drawing, each drawer records a SelectableRegion per item in the area maps. The mouse handlers
 * hit-test those regions to set selectedIndex (a node's cUniqueId) or meshOrNbrIndex, and these
 * then drive highlighting, popup menus, dragging and panning. Satellites without a stored location
 * get a computed slot beside their node from getLocationForCtrlTunnels, and key presses map to
 * zoom operations, node deletion, diagnostics dialogs and server log requests.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.cis.config.CisStandbyRedundancyInfo;
import com.renrator.nms.cis.model.CisNode;
import com.renrator.nms.cis.model.RenratorCis;
import com.renrator.nms.cis.model.RenratorCisCollection;
import com.renrator.nms.cis.store.CisNodeCollection;
import com.renrator.nms.cis.tlv.CisSysDiagnostics;
import com.renrator.nms.cis.tlv.data.CisTopoDiag;
import com.renrator.nms.cis.tlv.data.CisTopoInfo;
import com.renrator.nms.client.FtRemoteInstance;
import com.renrator.nms.client.cis.CisActionListenerCollection;
import com.renrator.nms.client.cis.CisMeshPopupMenu;
import com.renrator.nms.client.cis.CisPopupMenu;
import com.renrator.nms.client.cis.NmsCisPanel;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.FloatableInfoBar;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.panels.CisCliDialog;
import com.renrator.nms.client.view.panels.CisLogDownloadDialog;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.gui.ControllerGuiUtils;
import com.renrator.nms.ctrl.tlv.data.CisMeshInfo;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
import com.renrator.nms.util.FileArchiveUtil;
import com.renrator.nms.util.RenratorUtil;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

/**
 * The constructor registers the panel as its own mouse, motion, key and component listener, and as
 * an Observer it rebuilds its hit regions on any notification.
 */
public class CISGraphPanel extends GraphPanel implements MouseListener, KeyListener, MouseMotionListener, IModelUpdate, ComponentListener, Observer {

	/**
	 * Loaded by getNodes and loaded again on every drawAllEdges, so after a paint it holds the
	 * server state at that repaint. Entries are keyed by cUniqueId strings.
	 */
	private CisNodeCollection cisNodeCollection;
	/**
	 * Every CIS the server knows about; drawNameForMesh searches it for a CIS whose id equals a
	 * mesh id, to label that mesh.
	 */
	private RenratorCisCollection ftCisCollection;

	private CisPopupMenu cisPopupMenu;
	private CisMeshPopupMenu cisMeshPopupMenu;
	/**
	 * Built with the single-argument constructor and used only for the standby redundancy peer,
	 * which it receives as a CisStandbyRedundancyInfo.
	 */
	private CisPopupMenu nbrCtrlPopupMenu;
	private FloatableInfoBar floatableInfoBar;

	private RenratorToolBar renratorToolBar;
	/**
	 * Set through setCisNodeDown; together with userChangedCisNodeDown it picks which red warning
	 * drawCisStatusMessage paints.
	 */
	private boolean controllerNodeDown = false;
	private boolean radarDetected = false;
	/**
	 * Set when the node goes down; on the next change back to up it clears userChangedCisNodeDown,
	 * so a user-caused outage message lasts only until the node returns.
	 */
	private boolean meshUpOnNextNodeUp = false;
	/**
	 * Set by setCisDown, and takes priority over controllerNodeDown when the status message is
	 * chosen.
	 */
	private boolean userChangedCisNodeDown = false;
	/**
	 * These strokes and colours are static, so every panel shares them; the first constructor to
	 * run sets them once.
	 */
	private static boolean colorsSet = false;
	private static BasicStroke tunnelStroke = null;
	private static BasicStroke defaultStroke = null;
	private static Color tunnelStrokeColor = null;
	private static Color tunnelOneWayStrokeColor = null;

	/**
	 * drawNameForMesh draws unselected mesh labels in tunnelUpFont and selected ones in
	 * tunnelDownFont.
	 */
	protected Font tunnelDownFont;
	protected Font tunnelUpFont;
	protected Font bridgeFont;

	/**
	 * The mesh or standby peer under the last hit test. It is non-null only when a mesh or peer
	 * region was hit, and selectCisNode(MouseEvent) clears it before each new search.
	 */
	private CisAndMeshInfo meshOrNbrIndex = null;

	/**
	 * Mesh icon regions, keyed by CisAndMeshInfo instances. They are stored in buffer (unzoomed)
	 * coordinates and hit-tested after zu.getBuffCoordinates.
	 */
	private HashMap<CISGraphPanel.CisAndMeshInfo, SelectableRegion> meshAreaMap;
	/**
	 * Mesh label regions, plus the standby peer labels written by drawNameForRedundantCis. They
	 * are in screen coordinates after zoom and are hit-tested against the raw mouse point.
	 */
	private HashMap<CISGraphPanel.CisAndMeshInfo, SelectableRegion> meshTextAreaMap;
	/**
	 * Standby peer icon regions, in the same coordinates as meshAreaMap. paint does not clear this
	 * map; only refreshSelectableRegion does.
	 */
	private HashMap<CISGraphPanel.CisAndMeshInfo, SelectableRegion> nbrAreaMap;
	private HashMap<CISGraphPanel.CisAndMeshInfo, SelectableRegion> nbrTextAreaMap;

	private HashMap<String, SelectableRegion> buttonAreas;

	/**
	 * Id of the CIS this panel shows. It is used to fetch the node collection, to build the mesh
	 * popup, and for the rw-lock check in deleteNode.
	 */
	private int currentCisId;

	public CISGraphPanel(int cisId, RenratorToolBar renratorToolBar) {
		super(cisId);
		this.currentCisId = cisId;
		// currentCisId is assigned just before this call because the mesh popup is built from it.
		createPopupMenus();
		this.renratorToolBar = renratorToolBar;
		setLayout(new BorderLayout());

		// The first panel constructed sets up the shared strokes and colours; later panels reuse
		// them.
		if (!colorsSet) {
			tunnelStroke = new BasicStroke(2);
			defaultStroke = new BasicStroke(1);
			tunnelStrokeColor = Color.green.darker();
			tunnelOneWayStrokeColor = Color.red;
			colorsSet = true;
		}

		// English locales get named Helvetica fonts and other locales the locale font from
		// RenratorUtil. In the non-English set tunnelDownFont is plain and bridgeFont is bold, the
		// reverse of the English set.
		if (RenratorUtil.isEnglish()) {
			nameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 14);
			modelNoFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			tunnelDownFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 10);
			tunnelUpFont = RenratorUtil.getEnglishFont("Helvetica", Font.BOLD, 10);
			bridgeFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
		} else {
			nameFont = RenratorUtil.getFont(Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getFont(Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getFont(Font.BOLD, 14);
			modelNoFont = RenratorUtil.getFont(Font.PLAIN, 10);
			tunnelDownFont = RenratorUtil.getFont(Font.PLAIN, 10);
			tunnelUpFont = RenratorUtil.getFont(Font.BOLD, 10);
			bridgeFont = RenratorUtil.getFont(Font.BOLD, 10);
		}

		// Nodes and meshes load first. The area maps, including the superclass ctrl maps, must
		// exist before refreshImageAreas, because it clears them.
		refreshBackgroundImage();
		getNodes();
		getMeshes();
		meshAreaMap = new HashMap<>();
		meshTextAreaMap = new HashMap<>();
		nbrAreaMap = new HashMap<>();
		nbrTextAreaMap = new HashMap<>();
		ctrlAreasMap = new HashMap<>();
		ctrlTextAreasMap = new HashMap<>();
		buttonAreas = new HashMap<>();

		refreshImageAreas();
		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addComponentListener(this);
		// A 1x1 focusable text area is added so the panel has a component that can hold keyboard
		// focus; its key events go to keyPressed here.
		jFocusTextArea.addKeyListener(this);
		jFocusTextArea.setSize(1, 1);
		add(jFocusTextArea);
		jFocusTextArea.setFocusable(true);
		defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		moveCursor = new Cursor(Cursor.MOVE_CURSOR);

		// The Robot is used only by setDraggingEnabled to move the pointer onto a node. If it
		// cannot be created, robot stays null and that step is skipped.
		try {
			robot = new Robot();
		} catch (Exception foo) {
		}
	}

	public void refreshBackgroundImage() {
		// The background image is looked up by the string form of currentMeshId.
		super.refreshBackgroundImage("" + currentMeshId);
	}

	public void setCisNodeDown(boolean flag) {
		// Repeated calls with the same flag are ignored. Example: true sets meshUpOnNextNodeUp; a
		// later false clears both that flag and userChangedCisNodeDown, so the next paint shows no
		// warning.
		if (controllerNodeDown == flag) {
			return;
		}
		if (flag && !meshUpOnNextNodeUp) {
			meshUpOnNextNodeUp = true;
		} else if (!flag && meshUpOnNextNodeUp) {
			userChangedCisNodeDown = false;
			meshUpOnNextNodeUp = false;
		}
		controllerNodeDown = flag;
		repaint();
	}

	public void setCisDown() {
		// Marks the outage as user-caused and repaints only on the first call.
		if (!userChangedCisNodeDown) {
			userChangedCisNodeDown = true;
			repaint();
		}
	}

	public void getNodes() {
		// Makes at most two attempts, and each failure shows a modal error dialog before the
		// retry. If both fail, cisNodeCollection keeps its previous value (null on the first load)
		// and NmsView is told the CIS is down, using currentMeshId.
		boolean success = false;
		int numAttempts = 0;
		do {
			try {
				cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(currentCisId);
				success = true;
			} catch (Exception foo) {
				numAttempts += 1;
				SafeMessageDialog.showMessageDialog(this, Utils.getBundleString(
						"Could_not_connect_to_the_Hotview_server._Please_check_that_Hotview_servere_is_running_and_click_Ok_to_reconnect."),
						Utils.getBundleString("Could_not_contact_Hotview_server"), JOptionPane.ERROR_MESSAGE);
			}
		} while (!success && numAttempts < 2);
		if (!success) {
			NmsView.getInstance().cisDown(currentMeshId);
		}
	}

	public void getMeshes() {
		// Same two-attempt pattern as getNodes, applied to the server's whole CIS collection. On
		// failure ftCisCollection keeps its previous value.
		boolean success = false;
		int numAttempts = 0;
		do {
			try {
				ftCisCollection = FtRemoteInstance.getRemoteRenratorCisCollection();
				success = true;
			} catch (Exception foo) {
				numAttempts += 1;
				SafeMessageDialog.showMessageDialog(this,
						Utils.getBundleString(
								"Could_not_connect_to_the_Hotview_server._Please_check_that_Hotview_server_is_running_and_click_Ok_to_reconnect."),
						Utils.getBundleString("Could_not_contact_HotView_Server"), JOptionPane.ERROR_MESSAGE);
			}
		} while (!success && numAttempts < 2);
		if (!success) {
			NmsView.getInstance().cisDown(currentMeshId);
		}
	}

	/**
	 * Refreshes the image areas so that mouse movements can identify the correct controller node to pop up the menu request.
	 */
	@Override
	public void refreshImageAreas() {
		NmsClientLogManager.getLogger().fine("refreshImageAreas Called");
		// Only the node and mesh region maps are cleared here. The regions are rebuilt by the draw
		// methods on the repaint that newCisAdded requests for each node.
		ctrlAreasMap.clear();
		ctrlTextAreasMap.clear();
		meshAreaMap.clear();
		meshTextAreaMap.clear();
		// The null test lets this run after a failed first load; the loop then does nothing.
		for (int i = 0; cisNodeCollection != null && i < cisNodeCollection.size(); i++) {
			CisNode cisNode = cisNodeCollection.elementAt(i);
			newCisAdded(cisNode);
		}
	}

	/**
	 * Notifies this component that a new CisNode has been added.
	 */
	public void newCisAdded(CisNode cisNode) {
		// Only asks for a repaint; a node's regions are created when drawCisNode runs.
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		// The buffer is created once, at canvasWidth by canvasHeight, and its size is given to the
		// zoom helper zu. Later changes to those fields do not resize it here.
		if (bufferedGraphics == null) {
			bufferedImage = createImage(canvasWidth, canvasHeight);
			zu.setBufferWidth(canvasWidth);
			zu.setBufferHeight(canvasHeight);
			bufferedGraphics = bufferedImage.getGraphics();
		}
		NmsClientLogManager.getLogger().fine("clear Called");
		// Regions are cleared before each redraw so that items no longer drawn lose their hit
		// areas; the redraw below registers every item it paints again. nbrAreaMap and
		// nbrTextAreaMap are not cleared here.
		ctrlAreasMap.clear();
		ctrlTextAreasMap.clear();
		meshAreaMap.clear();
		meshTextAreaMap.clear();
		redrawAllAreas(bufferedGraphics, canvasWidth, canvasHeight);
		g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Places the zoomed preview at the top right: visible width minus half the scaled image
		// width, minus 10. Example: width 800, a 40 px image and zoomFactor 4 give 800 - 80 - 10 =
		// 710.
		if (isShowZoomedImage()) {
			Image img = ImageCollectionManager.getImage(2);
			int width = Math.min(getWidth(), canvasWidth);
			zoomedImageX = (width - (img.getWidth(null) * zoomFactor) / 2) - 10;
			zoomedImageY = 10;
		}

		Dimension ds = getSize(); // take size from the view for screen size
		Dimension d = zu.getBufferDimensions(ds);
		// With vector zoom the buffer already holds scaled content, so it is copied one to one.
		// With bitmap zoom, the buffer rectangle of size d starting at zu.startX, zu.startY is
		// stretched over the whole view.
		if (useVectorZoom) // vector zoom
		{
			g.drawImage(bufferedImage, 0, 0, canvasWidth, canvasHeight, Color.lightGray, this);
		} else // bitmap zoom
		{
			g.drawImage(bufferedImage, 0, 0, ds.width, ds.height, zu.startX, zu.startY, (zu.startX + d.width),
					(zu.startY + d.height), Color.lightGray, this);

		}
		// The status messages are drawn on the screen graphics after the buffer copy, so they stay
		// fixed in place and are not zoomed.
		drawCisStatusMessage(g);
		drawLicenseStatusMessage(g);
	}

	private void drawCisStatusMessage(Graphics g) {
		// A user-caused loss wins over a communication failure. Both messages are drawn in red at
		// (68, 30) with the zoomed-in font.
		if (userChangedCisNodeDown) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString(ControllerGuiUtils.getBundleString(
					"Management_capability_to_this_HotSwitch(s)_has_been_lost_as_a_result_of_a_user-requested_operation."),
					68, 30);
		} else if (controllerNodeDown) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString(ControllerGuiUtils.getBundleString(
					"Management_capability_to_this_HotSwitch(s)_has_been_lost_as_a_result_of_a_network_communication_failure."),
					68, 30);
		}
	}

	@Override
	public void drawAllEdges(Graphics g) {
		String fn = "[GUI]: CisGraphPanel :: drawAllEdges(g) ";
		// Each call fetches the node collection from the server again, so every paint replaces
		// cisNodeCollection. The try covers the whole loop, so an exception at one node stops
		// edges for the nodes after it.
		try {
			// get all the latest nodes from the server.
			cisNodeCollection = FtRemoteInstance.getRemoteCisNodeCollection(currentCisId);
			// now draw the edges of every node
			for (int i = 0; i < cisNodeCollection.size(); i++) {
				CisNode cisNode = cisNodeCollection.elementAt(i);
				if (cisNode != null) {
					// The size is set from the unselected image before any edge is drawn, because
					// the edge drawers take the line ends from the node's size.
					Image img = getImageForCisNode(cisNode, false);
					int width = img.getWidth(null);
					int height = img.getHeight(null);
					cisNode.setSize(new Dimension(width, height));
					drawCisMeshEdges(g, cisNode, false);

					// This is the same test that guards drawRedundantCisNode, so an edge to the
					// standby peer appears only where its icon is drawn.
					if (cisNode.getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1
							&& cisNode.getCisSysConfig().getCisStandbyRedundancyInfo().getCisId() != 0) {
						drawCisCisEdges(g, cisNode, false);
					}
					drawCisTopoEdge(g, cisNode, false);
				}
			}
		} catch (Exception foo) {
			Debug.print(fn + " ERROR : " + foo.getMessage());
			Debug.error(foo);
		}
	}

	private void drawCisTopoEdge(Graphics g, CisNode cisNode, boolean selected) {
		if (cisNode == null) {
			return;
		} else if (!cisNode.isCisNodeUp()) {
			return;
		} else if (cisNode.isStandbyCis()) {
			return;
		}
		// Draws one line per topology edge, from this node to the neighbour node found by address
		// in cisNodeCollection. Down and standby nodes draw none.
		try {
			CisSysDiagnostics cisDiags = cisNode.getCisSysDiagnostics();
			CisTopoDiag topo = cisDiags.getTopo();

			Collection<CisTopoInfo> nbrs = topo.getEdges().values();
			Iterator<CisTopoInfo> itr = nbrs.iterator();
			while (itr.hasNext()) {
				CisTopoInfo cisInfo = itr.next();
				Color edgeColor = defaultEdgeColor;
				BasicStroke edgeStroke = null;
				int cUniqueId = cisInfo.getNeighborAddr();
				int yOffset = 0;
					// Link status 3 uses the two-way tunnel colour, 2 uses orange, and any other
					// value uses the one-way colour. Every topology line uses the 2 px tunnel
					// stroke, 4 px below centre.
					if (cisInfo.getLinkStatus() == 3) {
						edgeColor = tunnelStrokeColor;
					} else if (cisInfo.getLinkStatus() == 2) {
						edgeColor = Color.ORANGE;
					} else {
						edgeColor = tunnelOneWayStrokeColor;
					}
					edgeStroke = tunnelStroke;
					yOffset = 4;
					Point sourceLocation = cisNode.getLocation();
					CisNode nbrNode = cisNodeCollection.getCisNode(cUniqueId);
					Point destLocation = null;
					if (nbrNode != null) {
						destLocation = nbrNode.getLocation();
					} else {
						// A neighbour missing from cisNodeCollection is skipped, and entries
						// after it in the map still draw their edges.
						continue;
					}
					// Reached only when the neighbour node exists but has no location; a slot
					// beside this node is computed instead.
					if (destLocation == null) {
						destLocation = getLocationForCisTunnels(cisNode.getCUniqueId(), cisInfo);
					}
					Point p1;
					Point p2;
					if (useVectorZoom) {
						p1 = zu.getScreenCoordinates(sourceLocation);
						p2 = zu.getScreenCoordinates(destLocation);
					} else {
						p1 = sourceLocation;
						p2 = destLocation;
					}
					Graphics2D g2d = (Graphics2D) g;
					// Both line ends are offset by the source node's half size. Example: a node at
					// (100,100) of size 40x30 starts its line at (120, 119) once yOffset 4 is
					// added.
					int width = cisNode.getSize().width;
					int height = cisNode.getSize().height;

					if (useVectorZoom) {
						width = (int) (width * zu.scaleX);
						height = (int) (height * zu.scaleY);
					}
					// When selected, a wider line (2 px, or 4 px above 1.0 zoom) is drawn first in
					// selectedEdgeColor. The normal line is then drawn over it in blue, which
					// leaves a coloured halo.
					if (selected) {
						g2d.setColor(selectedEdgeColor);
						BasicStroke b = new BasicStroke(2);
						if (zu.scaleX > 1.0) {
							b = new BasicStroke(4);
						}
						g2d.setStroke(b);
						g2d.drawLine(p1.x + width / 2, p1.y + height / 2 + yOffset, p2.x + width / 2,
								p2.y + height / 2 + yOffset);
						g2d.setColor(Color.blue);
					} else {
						g2d.setStroke(edgeStroke);
						g2d.setColor(edgeColor);
					}
					// draw the edge now
					BasicStroke b = new BasicStroke(1);
					if (zu.scaleX > 1.0) {
						b = new BasicStroke(2);
					}
					g2d.setStroke(edgeStroke);
					g2d.drawLine(p1.x + width / 2, p1.y + height / 2 + yOffset, p2.x + width / 2,
							p2.y + height / 2 + yOffset);
				
			}
		} catch (Exception e) {
			Debug.error(e);
		} finally {
			// The stroke is reset even after an exception, so later icon and text drawing does not
			// use the tunnel stroke.
			Graphics2D g2d = (Graphics2D) g;
			g2d.setStroke(defaultStroke);
		}
	}

	private void drawCisMeshEdges(Graphics g, CisNode cisNode, boolean selected) {
		if (cisNode == null) {
			return;
		} else if (!cisNode.isCisNodeUp()) {
			return;
		} else if (cisNode.isStandbyCis()) {
			return;
		}
		try {
			// Skips entries with mesh info -1 and ids outside 1 to 254. drawMesh and
			// getLocationForCtrlTunnels apply the same filter, so edges, icons and slots stay in
			// step.
			HashMap<Integer, CisMeshInfo> ctrlMeshInfoMap = cisNode.getCisSysConfig().getCisMeshInfoMap();
			for (CisMeshInfo ctrlMeshInfo : ctrlMeshInfoMap.values()) {
				if (ctrlMeshInfo.getMeshInfo() == -1) {
					continue;
				}
				int meshId = ctrlMeshInfo.getMeshId();
				if (meshId < 1 || meshId > 254) {
					NmsClientLogManager.getLogger().info(
							"CISGraphPanel ::drawCisMeshEdges:: cisMeshInfo got invalid mesh id " + meshId);
					continue;
				}

				Color edgeColor = defaultEdgeColor;
				BasicStroke edgeStroke = null;
				int yOffset = 0;
				boolean twoWay = false;
				// Mesh info 1 selects the two-way colour; any other value that passes the filter
				// selects the one-way colour.
				if (ctrlMeshInfo.getMeshInfo() == 1) {
					twoWay = true;
				}
				edgeColor = twoWay ? tunnelStrokeColor : tunnelOneWayStrokeColor;
				edgeStroke = tunnelStroke;
				yOffset = 4;
				Point sourceLocation = cisNode.getLocation();
				Point destLocation = ctrlMeshInfo.getLocation();
				
				// A mesh without a stored location falls back to the same computed slot that
				// drawMesh uses, so the line ends at the icon.
				if (destLocation == null) {
					destLocation = getLocationForCtrlTunnels(cisNode.getCUniqueId(), ctrlMeshInfo);
				}
				
				if (ctrlMeshInfo == null) {
					continue;
				}
				Point p1;
				Point p2;
				if (useVectorZoom) {
					p1 = zu.getScreenCoordinates(sourceLocation);
					p2 = zu.getScreenCoordinates(destLocation);
				} else {
					p1 = sourceLocation;
					p2 = destLocation;
				}
				Graphics2D g2d = (Graphics2D) g;
				// Falls back to 1 px when the node has no size yet.
				int width = cisNode.getSize() != null ? cisNode.getSize().width : 1;
				int height = cisNode.getSize() != null ? cisNode.getSize().height : 1;

				if (useVectorZoom) {
					width = (int) (width * zu.scaleX);
					height = (int) (height * zu.scaleY);
				}

				if (selected) {
					g2d.setColor(selectedEdgeColor);
					BasicStroke b = new BasicStroke(2);
					if (zu.scaleX > 1.0) {
						b = new BasicStroke(4);
					}
					g2d.setStroke(b);
					g2d.drawLine(p1.x + width / 2, p1.y + height / 2 + yOffset, p2.x + width / 2,
							p2.y + height / 2 + yOffset);
					g2d.setColor(Color.blue);
				} else {
					g2d.setStroke(edgeStroke);
					g2d.setColor(edgeColor);
				}
				// draw the edge now
				BasicStroke b = new BasicStroke(1);
				if (zu.scaleX > 1.0) {
					b = new BasicStroke(2);
				}
				g2d.setStroke(edgeStroke);
				g2d.drawLine(p1.x + width / 2, p1.y + height / 2 + yOffset, p2.x + width / 2,
						p2.y + height / 2 + yOffset);
			}
		} catch (Exception e) {
			Debug.error(e);
		} finally {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setStroke(defaultStroke);
		}
	}

	private void drawCisCisEdges(Graphics g, CisNode cisNode, boolean selected) {
		if (cisNode == null) {
			return;
		} else if (!cisNode.isCisNodeUp()) {
			return;
		} else if (cisNode.isStandbyCis()) {
			return;
		}
		try {
			CisStandbyRedundancyInfo cisRedundancyInfo = cisNode.getCisSysConfig().getCisStandbyRedundancyInfo();
			Color edgeColor = defaultEdgeColor;
			BasicStroke edgeStroke = null;
			int yOffset = 0;
			// The standby peer line always uses the two-way colour; the caller has already checked
			// the redundancy state and standby id.
			boolean twoWay = true;
			edgeColor = twoWay ? tunnelStrokeColor : tunnelOneWayStrokeColor;
			edgeStroke = tunnelStroke;
			yOffset = 4;
			Point sourceLocation = cisNode.getLocation();
			Point destLocation = cisRedundancyInfo.getLocation();

			// The fallback is the peer slot from getLocationForCtrlTunnels, 120 px below the mesh
			// row origin.
			if (destLocation == null) {
				destLocation = getLocationForCtrlTunnels(cisNode.getCUniqueId(), cisRedundancyInfo);
			}

			if (cisRedundancyInfo != null) {
				Point p1;
				Point p2;
				if (useVectorZoom) {
					p1 = zu.getScreenCoordinates(sourceLocation);
					p2 = zu.getScreenCoordinates(destLocation);
				} else {
					p1 = sourceLocation;
					p2 = destLocation;
				}
				Graphics2D g2d = (Graphics2D) g;
				int width = cisNode.getSize().width;
				int height = cisNode.getSize().height;
				if (useVectorZoom) {
					width = (int) (width * zu.scaleX);
					height = (int) (height * zu.scaleY);
				}

				if (selected) {
					g2d.setColor(selectedEdgeColor);
					BasicStroke b = new BasicStroke(2);
					if (zu.scaleX > 1.0) {
						b = new BasicStroke(4);
					}
					g2d.setStroke(b);
					g2d.drawLine(p1.x + width / 2, p1.y + height / 2 + yOffset, p2.x + width / 2,
							p2.y + height / 2 + yOffset);
					g2d.setColor(Color.blue);
				} else {
					g2d.setStroke(edgeStroke);
					g2d.setColor(edgeColor);
				}
				// draw the edge now
				BasicStroke b = new BasicStroke(1);
				if (zu.scaleX > 1.0) {
					b = new BasicStroke(2);
				}
				g2d.setStroke(edgeStroke);
				g2d.drawLine(p1.x + width / 2, p1.y + height / 2 + yOffset, p2.x + width / 2,
						p2.y + height / 2 + yOffset);
			}
		} catch (Exception e) {
			Debug.error(e);
		} finally {
			Graphics2D g2d = (Graphics2D) g;
			g2d.setStroke(defaultStroke);
		}
	}

	@Override
	public void redrawAllAreas(Graphics g, int totalWidth, int totalHeight) {

		// Drawing order sets the stacking: background, background image, all edges, highlighted
		// edges of the selection, node icons, the selected node's ring, the selected mesh or peer,
		// then the lock icon on top.
		Graphics2D g2d = (Graphics2D) g;
		// Paint the background that covers the entire subnet view
		g.setColor(NmsLookandFeel.BACKGROUND);
		g.fillRect(0, 0, totalWidth, totalHeight);

		// Fill with image
		if ((baseImage != null) && isShowBackgroundImage()) {
			// Stretch mode scales by the buffer size times the zoom scale. Otherwise the image's
			// own size is used, scaled only under vector zoom and placed at the screen position of
			// the buffer origin.
			if (stretchBackgroundToFit) {
				double widthD = bufferedImage.getWidth(null);
				double heightD = bufferedImage.getHeight(null);
				int width = (int) (zu.scaleX * widthD);
				int height = (int) (zu.scaleY * heightD);
				Point p = zu.getScreenCoordinates(new Point(0, 0));
				g.drawImage(baseImage, p.x, p.y, width, height, this);
			} else {
				if (useVectorZoom) {
					int width = (int) (zu.scaleX * baseImage.getWidth(null));
					int height = (int) (zu.scaleY * baseImage.getHeight(null));
					Point p = zu.getScreenCoordinates(new Point(0, 0));
					g.drawImage(baseImage, p.x, p.y, width, height, this);
				} else {
					g.drawImage(baseImage, 0, 0, baseImage.getWidth(null), baseImage.getHeight(null), this);
				}
			}
		}

		// if any controller node is selected, save it for later
		CisNode selectedCisNode = null;
		// selectedIndex holds a node's cUniqueId, not a list position. If that node is gone,
		// getCisNode can return null and highlighting is skipped.
		if (selectedIndex != -1) {
			selectedCisNode = cisNodeCollection.getCisNode(selectedIndex);
		}
		
		// Draw the topo and mesh edges
		drawAllEdges(g);
		// Highlight the edges of the selected node
		if (selectedIndex != -1 && selectedCisNode != null) {
			drawCisMeshEdges(g, selectedCisNode, true);

			if (selectedCisNode.getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1
					&& selectedCisNode.getCisSysConfig().getCisStandbyRedundancyInfo().getCisId() != 0) {
				drawCisCisEdges(g, selectedCisNode, true);
			}
			
			drawCisTopoEdge(g, selectedCisNode, true);
		}

		// Draw the controller nodes now
		drawCisNodes(g);
		// Highlight the selected controller node
		if (selectedIndex != -1 && selectedCisNode != null) {
			selectCisNode(g, selectedCisNode);
		}
		// A selected mesh is highlighted only while its node still has an entry with that mesh id
		// and mesh info other than -1. A standby peer is highlighted without such a check.
		if (meshOrNbrIndex != null) {
			CisMeshInfo ctrlMeshInfo = meshOrNbrIndex.getCisMeshInfo();
			CisStandbyRedundancyInfo ctrlRedundancyInfo = meshOrNbrIndex.getCisRedundancyInfo();
			if (ctrlMeshInfo != null) {
				for (CisMeshInfo cMeshInfo : meshOrNbrIndex.getCisNode().getCisSysConfig().getCisMeshInfoMap().values()) {
					if (cMeshInfo.getMeshId() == ctrlMeshInfo.getMeshId() && cMeshInfo.getMeshInfo() != -1) {
						selectMesh(g, meshOrNbrIndex.getCisNode(), ctrlMeshInfo);
					}
				}
			} else if (ctrlRedundancyInfo != null) {
				selectNeighbour(g, meshOrNbrIndex.getCisNode(), ctrlRedundancyInfo);
			}
		}
		drawAdditionalStatus(g);
	}

	private void drawAdditionalStatus(Graphics g) {
		// Fetches the CIS collection from the server on each paint, keyed by the string form of
		// currentCisId. Errors are logged and the lock is then not drawn.
		try {
			RenratorCis renratorCis = FtRemoteInstance.getRemoteRenratorCisCollection().get("" + currentCisId);
			if (renratorCis != null) {
				int accessPriv = renratorCis.getAccess();
				// show a lock when this client does not have full access
				if (accessPriv != 2) {
					Image lockImg = ImageCollectionManager.getImage(97);
					g.drawImage(lockImg, 5, 5, 32, 32, this);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public void drawCisNodes(Graphics g) {
		// Keys are cUniqueId strings, so each one is parsed back to an int to fetch its node.
		for (String cisUniqId : cisNodeCollection.keySet()) {
			CisNode controllerNode = cisNodeCollection.getCisNode(Integer.parseInt(cisUniqId));
			drawCisNode(g, controllerNode);
		}
	}

	public Image getImageForCisNode(CisNode cisNode, boolean selected) {
		// Picks from three icon states, using the node and its CIS pane's rw lock: node up with
		// the lock held; pane present without the lock; otherwise (no node, no pane, or node down
		// while the lock is held). selected chooses between two sets of three indices.
		int imageIndex = 0;
		NmsCisPanel nmsCisPanel = null;
		if (cisNode != null) {
			int ctrlId = cisNode.getCisId();
			nmsCisPanel = NmsMainPanel.getInstance().getCisPane(ctrlId);
		}
		if (selected) {
			if (cisNode != null && cisNode.isCisNodeUp() && nmsCisPanel != null && nmsCisPanel.haveRwLock()) {
				imageIndex = 309;
			} else if (nmsCisPanel != null && !nmsCisPanel.haveRwLock()) {
				imageIndex = 310;
			} else {
				imageIndex = 311;
			}
		} else {
			if (cisNode != null && cisNode.isCisNodeUp() && nmsCisPanel != null && nmsCisPanel.haveRwLock()) {
				imageIndex = 312;
			} else if (nmsCisPanel != null && !nmsCisPanel.haveRwLock()) {
				imageIndex = 313;
			} else {
				imageIndex = 314;
			}
		}
		return ImageCollectionManager.getImage(imageIndex);
	}
	public Image getImageForMesh(CisMeshInfo cisMeshInfo, boolean selected) {
		int imageIndex = 0;
		// selected is not used. Mesh info 1 gets one icon; any other value, or a null info, gets
		// the other.
		if (cisMeshInfo != null) {
			if(cisMeshInfo.getMeshInfo() == 1) {
				imageIndex = 153;
			}
			else {
				imageIndex = 155;
			}
		} else {
			imageIndex = 155;
		}
		return ImageCollectionManager.getImage(imageIndex);
	}

	public Image getImageForRedundantCis(CisStandbyRedundancyInfo cisRedundancyInfo, boolean selected) {
		int imageIndex = 0;
		// The info is not consulted; only selected changes the icon, and the indices are the same
		// ones used for an up node with the lock held.
		if (selected) {
			imageIndex = 309; // selected image
		} else {
			imageIndex = 312;
		}

		return ImageCollectionManager.getImage(imageIndex);
	}

	public void drawCisNode(Graphics g, CisNode controllerNode) {
		String fn = "[GUI] ControllerGraphPanel :: drawCisNode()";
		// Draws one node and its satellites, in this order: icon, hit region, name, meshes,
		// standby peer, topology neighbours, then dynamic info.
		if (controllerNode == null) {
			return;
		}
		Image img = getImageForCisNode(controllerNode, false);
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		// The size is stored on the node because the edge drawers, selectCisNode and the region
		// below all read it.
		controllerNode.setSize(new Dimension(width, height));

		Point p = controllerNode.getLocation();// Location of Controller
		if (useVectorZoom) {
			p = zu.getScreenCoordinates(controllerNode.getLocation());
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}
		g.drawImage(img, p.x, p.y, width, height, this);
		String cUniqueIdStr = "" + controllerNode.getCUniqueId();
		SelectableRegion area = null;
		// Regions are keyed by the cUniqueId string and hold buffer coordinates (unscaled location
		// and size). An existing region is updated in place rather than replaced.
		if (ctrlAreasMap.containsKey(cUniqueIdStr)) {
			area = ctrlAreasMap.get(cUniqueIdStr);
		}
		if (area == null) {
			area = new SelectableRegion();
			area.init(this, controllerNode.getLocation().x, controllerNode.getLocation().y,
					controllerNode.getSize().width, controllerNode.getSize().height);
			try {
				ctrlAreasMap.put(cUniqueIdStr, area);
			} catch (Exception foo) {
				Debug.print(fn + " < " + foo.getMessage() + " > ");
			}
		}

		else {
			area.X = controllerNode.getLocation().x;
			area.Y = controllerNode.getLocation().y;
			area.W = controllerNode.getSize().width;
			area.H = controllerNode.getSize().height;
		}
		drawName(g, controllerNode, img, false);

		// Handling for drawing CIS meshes
		drawMesh(g, controllerNode);

		// Same redundancy test as in drawAllEdges, so the peer's icon and its edge appear
		// together.
		if (controllerNode.getCisSysConfig().getRedundancyConfig().getRedundancyState() == 1
				&& controllerNode.getCisSysConfig().getCisStandbyRedundancyInfo().getCisId() != 0) {
			drawRedundantCisNode(g, controllerNode);
		}
		
		// Handling for evaluating Controller topo information
		drawControllerTopo(g, controllerNode);

		drawDynamicInfoOnNode(controllerNode, img, g, false);
	}
	
	/**
	 * For Evaluating Controller topo information and rendering it.
	 */
	public void drawControllerTopo(Graphics g, CisNode controllerNode) {
		String fn = "[GUI] ControllerGraphPanel :: drawNeighbourController()";
		if (controllerNode == null) {
			return;
		}
		
		// There is no up or standby check here, so neighbours are drawn for down and standby nodes
		// too. The node's diagnostics and topology must be non-null for this to run.
		CisSysDiagnostics ctrlDiags = controllerNode.getCisSysDiagnostics();
		HashMap<String, CisTopoInfo> ctrlNbrInfoMap = ctrlDiags.getTopo().getEdges();

		int offsetY = 0;
		for (CisTopoInfo ctrlNbrInfo : ctrlNbrInfoMap.values()) {

			int imageIndex = 0;
			String cUniqueIdStr = "" + ctrlNbrInfo.getNeighborAddr();
			Image img = getImageForCisNode(controllerNode, false);
			int width = img.getWidth(null);
			int height = img.getHeight(null);

			// The neighbour's location comes from its node in the collection, else from the
			// topology entry, else from a computed slot. The icon drawn there is this node's own
			// image.
			CisNode cisNode = cisNodeCollection.getCisNode(ctrlNbrInfo.getNeighborAddr());
			Point nbrLocation = null;
			if (cisNode != null) {
				nbrLocation = cisNode.getLocation();
			} else {
				nbrLocation = ctrlNbrInfo.getLocation();
			}
			if (nbrLocation == null) {
				nbrLocation = getLocationForCisTunnels(controllerNode.getCUniqueId(), ctrlNbrInfo);
			}

			Point p = nbrLocation;
			if (useVectorZoom) {
				p = zu.getScreenCoordinates(nbrLocation);
				width = (int) (width * zu.scaleX);
				height = (int) (height * zu.scaleY);
			}

			g.drawImage(img, p.x, p.y, width, height, this);

			SelectableRegion area = null;
			if (ctrlAreasMap.containsKey(cUniqueIdStr)) {
				area = ctrlAreasMap.get(cUniqueIdStr);
			}
			if (area == null) {
				area = new SelectableRegion();
				// The region is stored under the neighbour address, so clicking it selects that
				// address. Its size is the source node's size, matching the icon drawn. A
				// neighbour already drawn by drawCisNode has its region moved here.
				area.init(this, nbrLocation.x, nbrLocation.y, controllerNode.getSize().width,
						controllerNode.getSize().height);
				try {
					ctrlAreasMap.put(cUniqueIdStr, area);
				} catch (Exception foo) {
					Debug.print(fn + " < " + foo.getMessage() + " > ");
				}
			} else {
				area.X = nbrLocation.x;
				area.Y = nbrLocation.y;
				area.W = controllerNode.getSize().width;
				area.H = controllerNode.getSize().height;
			}
			drawName(g, ctrlNbrInfo, controllerNode, img, false);
		}
	}
	
	public void drawMesh(Graphics g, CisNode controllerNode) {
		String fn = "[GUI] ControllerGraphPanel :: drawCisNode()";
		// Skipped for down and standby nodes. Otherwise draws each mesh that passes the filter at
		// its stored location or a computed slot.
		if (controllerNode == null || !controllerNode.isCisNodeUp()) {
			return;
		} else if (controllerNode.isStandbyCis()) {
			return;
		}
			
		HashMap<Integer, CisMeshInfo> ctrlMeshInfoMap = controllerNode.getCisSysConfig().getCisMeshInfoMap();

		for (CisMeshInfo ctrlMeshInfo : ctrlMeshInfoMap.values()) {
			if (ctrlMeshInfo.getMeshInfo() == -1) {
				continue;
			}
			int meshId = ctrlMeshInfo.getMeshId();
			if (meshId < 1 || meshId > 254) {
				NmsClientLogManager.getLogger().info(
						"CISGraphPanel ::drawMesh:: cisMeshInfo got invalid mesh id " + meshId);
				continue;
			}
			int imageIndex = 0;

			Image img = getImageForMesh(ctrlMeshInfo, false);
			int width = img.getWidth(null);
			int height = img.getHeight(null);

			Point meshLocation = ctrlMeshInfo.getLocation();

			if (meshLocation == null) {
				meshLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), ctrlMeshInfo);
			}

			Point p = meshLocation;
			if (useVectorZoom) {
				p = zu.getScreenCoordinates(meshLocation);
				width = (int) (width * zu.scaleX);
				height = (int) (height * zu.scaleY);
			}
			g.drawImage(img, p.x, p.y, width, height, this);

			// Finds the existing key for this node and mesh id, so the icon region and its label
			// region share one key object.
			CisAndMeshInfo controllerAndMeshInfo = getControllerAndMeshInfo(ctrlMeshInfo, controllerNode);
			SelectableRegion area = null;
			if (meshAreaMap.containsKey(controllerAndMeshInfo)) {
				area = meshAreaMap.get(controllerAndMeshInfo);
			}
			if (area == null) {
				area = new SelectableRegion();
				// The region uses the unscaled location and image size, in buffer coordinates like
				// the node regions.
				area.init(this, meshLocation.x, meshLocation.y, img.getWidth(null), img.getHeight(null));
				try {
					meshAreaMap.put(controllerAndMeshInfo, area);
				} catch (Exception foo) {
					Debug.print(fn + " < " + foo.getMessage() + " > ");
				}
			} else {
				area.X = meshLocation.x;
				area.Y = meshLocation.y;
				area.W = img.getWidth(null);
				area.H = img.getHeight(null);
			}
			drawNameForMesh(g, ctrlMeshInfo, controllerNode, img, false);
		}
	}

	public void drawRedundantCisNode(Graphics g, CisNode cisNode) {
		String fn = "[GUI] CisGraphPanel :: drawRedundantCisNode()";
		// Shown only for up, non-standby nodes; the caller also requires redundancy state 1 and a
		// non-zero standby id.
		if (cisNode == null) {
			return;
		} else if (!cisNode.isCisNodeUp()) {
			return;
		} else if (cisNode.isStandbyCis()) {
			return;
		}
		CisStandbyRedundancyInfo cisRedundancyInfo = cisNode.getCisSysConfig().getCisStandbyRedundancyInfo();

		int offsetY = 0;

		int imageIndex = 0;
		Image img = getImageForRedundantCis(cisRedundancyInfo, false);
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		Point nbrLocation = cisRedundancyInfo.getLocation();
		if (nbrLocation == null) {
			nbrLocation = getLocationForCtrlTunnels(cisNode.getCUniqueId(), cisRedundancyInfo);
		}

		Point p = nbrLocation;
		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		g.drawImage(img, p.x, p.y, width, height, this);

		CisAndMeshInfo controllerAndMeshInfo = getControllerAndNbrInfo(cisRedundancyInfo, cisNode);
		SelectableRegion area = null;
		if (nbrAreaMap.containsKey(controllerAndMeshInfo)) {
			area = nbrAreaMap.get(controllerAndMeshInfo);
		}
		if (area == null) {
			area = new SelectableRegion();
			area.init(this, nbrLocation.x, nbrLocation.y, img.getWidth(null), img.getHeight(null));
			try {
				nbrAreaMap.put(controllerAndMeshInfo, area);
			} catch (Exception foo) {
				Debug.print(fn + " < " + foo.getMessage() + " > ");
			}
		} else {
			area.X = nbrLocation.x;
			area.Y = nbrLocation.y;
			area.W = img.getWidth(null);
			area.H = img.getHeight(null);
		}
		drawNameForRedundantCis(g, cisRedundancyInfo, cisNode, img, false);
	}

	/**
	 * CisAndMeshInfo does not override equals or hashCode, so map lookups match by identity. This
	 * scan reuses the existing key with the same mesh id and node cUniqueId, or returns a new,
	 * unregistered key when none matches.
	 */
	public CisAndMeshInfo getControllerAndMeshInfo(CisMeshInfo ctrlMeshInfo, CisNode cisNode) {
		CisAndMeshInfo controllerAndMeshInfo = null;
		for (CisAndMeshInfo cmi : meshAreaMap.keySet()) {
			if (cmi.getCisMeshInfo().getMeshId() == ctrlMeshInfo.getMeshId()
					&& cmi.getCisNode().getCUniqueId() == cisNode.getCUniqueId()) {
				controllerAndMeshInfo = cmi;
				break;
			}
		}
		if (controllerAndMeshInfo == null) {
			controllerAndMeshInfo = new CisAndMeshInfo();
			controllerAndMeshInfo.setCisNode(cisNode);
			controllerAndMeshInfo.setCisMeshInfo(ctrlMeshInfo);
		}
		return controllerAndMeshInfo;
	}

	/**
	 * Same identity-key reuse for standby peers, matched by standby CIS id and node cUniqueId,
	 * scanning only nbrAreaMap.
	 */
	public CisAndMeshInfo getControllerAndNbrInfo(CisStandbyRedundancyInfo cisRedundancyInfo, CisNode cisNode) {
		CisAndMeshInfo controllerAndMeshInfo = null;
		for (CisAndMeshInfo cmi : nbrAreaMap.keySet()) {
			if (cmi.getCisRedundancyInfo().getCisId() == cisRedundancyInfo.getCisId()
					&& cmi.getCisNode().getCUniqueId() == cisNode.getCUniqueId()) {
				controllerAndMeshInfo = cmi;
				break;
			}
		}
		if (controllerAndMeshInfo == null) {
			controllerAndMeshInfo = new CisAndMeshInfo();
			controllerAndMeshInfo.setCisNode(cisNode);
			controllerAndMeshInfo.setCisRedundancyInfo(cisRedundancyInfo);
		}
		return controllerAndMeshInfo;
	}

	/**
	 * Highlights the given controller node.
	 */
	public void selectCisNode(Graphics g, CisNode controllerNode) {
		// Draws a raised 3 px frame, then three outlines inset by 1 px per step, then the selected
		// icon on top. Example: a node at (100,100) of size 40x30 gets a frame at (97,97) of size
		// 46x36.
		int imageIndex = 0;
		Image img = getImageForCisNode(controllerNode, true);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));
		int ringWidth = 3;
		int width = controllerNode.getSize().width;
		int height = controllerNode.getSize().height;
		Point p = controllerNode.getLocation();
		if (useVectorZoom) {
			p = zu.getScreenCoordinates(controllerNode.getLocation());
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}
		g2d.fill3DRect(p.x - ringWidth, p.y - ringWidth, width + 2 * ringWidth, height + 2 * ringWidth, true);
		g2d.setColor(new Color(190, 130, 130));
		for (int i = 0; i < 3; i++) {
			g2d.drawRect((p.x) + i, (p.y) + i, width - 2 * i, height - 2 * i);
		}
		g2d.drawImage(img, p.x, p.y, width, height, this);
		// The zoomed preview sits 190 px left of zoomedImageX inside two frames. Dynamic info and
		// the name are then redrawn in selected colours over the ring.
		if (isShowZoomedImage()) {
			Image zImg = getImageForCisNode(controllerNode, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX - 200, zoomedImageY - 5, (zImg.getWidth(null) * zoomFactor) / 2 + 10,
					(zImg.getHeight(null) * zoomFactor) / 2 + 10, true);
			g2d.setColor(new Color(190, 130, 130));
			g2d.draw3DRect(zoomedImageX - 195, zoomedImageY - 2, (zImg.getWidth(null) * zoomFactor) / 2 + 4,
					(zImg.getHeight(null) * zoomFactor) / 2 + 4, true);
			g2d.drawImage(zImg, zoomedImageX - 190, zoomedImageY, (zImg.getWidth(null) * zoomFactor) / 2,
					(zImg.getHeight(null) * zoomFactor) / 2, this);
		}
		drawDynamicInfoOnNode(controllerNode, img, g, true);
		drawName(g, controllerNode, img, true);
	}

	public void selectMesh(Graphics g, CisNode cisNode, CisMeshInfo cisMeshInfo) {
		int imageIndex = 0;
		Image img = getImageForMesh(cisMeshInfo, true);
		 HashMap<Integer, CisMeshInfo> ctrlMeshInfoMap=cisNode.getCisSysConfig().getCisMeshInfoMap();
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));
		int ringWidth = 3;
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		Point meshLocation = cisMeshInfo.getLocation();
		
		if (meshLocation == null) {
			meshLocation = getLocationForCtrlTunnels(cisNode.getCUniqueId(), cisMeshInfo);
		}
		
		Point p = meshLocation;

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(meshLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}

		g2d.fill3DRect(p.x - ringWidth, p.y - ringWidth, width + 2 * ringWidth, height + 2 * ringWidth, true);
		g2d.setColor(new Color(190, 130, 130));
		// Unlike the node highlight, these three outlines grow outward by 1 px per step.
		for (int i = 0; i < 3; i++) {
			g2d.drawRect(p.x - i, p.y - i, width + 2 * i, height + 2 * i);
		}

		g2d.drawImage(img, p.x, p.y, width, height, this);

		if (isShowZoomedImage()) {
			Image zImg = getImageForMesh(cisMeshInfo, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX - 170, zoomedImageY - 5, (zImg.getWidth(null) * zoomFactor) / 2 + 14,
					(zImg.getHeight(null) * zoomFactor) / 2 + 14, true);
			g2d.setColor(new Color(190, 130, 130));
			g2d.draw3DRect(zoomedImageX - 165, zoomedImageY - 2, (zImg.getWidth(null) * zoomFactor) / 2 + 4,
					(zImg.getHeight(null) * zoomFactor) / 2 + 4, true);
			g2d.drawImage(zImg, zoomedImageX - 160, zoomedImageY, (zImg.getWidth(null) * zoomFactor) / 2,
					(zImg.getHeight(null) * zoomFactor) / 2, this);
		}
		drawNameForMesh(g, cisMeshInfo, cisNode, img, true);
	}

	public void selectNeighbour(Graphics g, CisNode controllerNode, CisStandbyRedundancyInfo cisRedundantInfo) {
		// Returns for down nodes, so a peer is not highlighted while its node is down.
		if (!controllerNode.isCisNodeUp()) {
			return;
		}
		int imageIndex = 0;
		Image img = getImageForRedundantCis(cisRedundantInfo, true);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setColor(new Color(160, 100, 100));
		int ringWidth = 3;
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		Point nbrLocation = cisRedundantInfo.getLocation();
		if (nbrLocation == null) {
			nbrLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), cisRedundantInfo);
		}

		Point p = nbrLocation;
		if (useVectorZoom) {
			p = zu.getScreenCoordinates(nbrLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);

		}
		g2d.fill3DRect(p.x - ringWidth, p.y - ringWidth, width + 2 * ringWidth, height + 2 * ringWidth, true);
		g2d.setColor(new Color(190, 130, 130));
		for (int i = 0; i < 3; i++) {
			g2d.drawRect((p.x) + i, (p.y) + i, width - 2 * i, height - 2 * i);
		}
		g2d.drawImage(img, p.x, p.y, width, height, this);

		if (isShowZoomedImage()) {
			Image zImg = getImageForRedundantCis(cisRedundantInfo, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX - 200, zoomedImageY - 5, (zImg.getWidth(null) * zoomFactor) / 2 + 10,
					(zImg.getHeight(null) * zoomFactor) / 2 + 10, true);
			g2d.setColor(new Color(190, 130, 130));
			g2d.draw3DRect(zoomedImageX - 195, zoomedImageY - 2, (zImg.getWidth(null) * zoomFactor) / 2 + 4,
					(zImg.getHeight(null) * zoomFactor) / 2 + 4, true);
			g2d.drawImage(zImg, zoomedImageX - 190, zoomedImageY, (zImg.getWidth(null) * zoomFactor) / 2,
					(zImg.getHeight(null) * zoomFactor) / 2, this);
		}
		drawNameForRedundantCis(g, cisRedundantInfo, controllerNode, img, true);
	}

	/**
	 * Draws a question mark over the node.
	 */
	public void drawQuestion(CisNode controllerNode, Graphics g) {
		// The question icon is drawn at the node's scaled size. It is shifted right by width/8
		// before zoom and then by half the scaled width.
		Image img = getImageForCisNode(controllerNode, false);
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		Point p = new Point(controllerNode.getLocation().x + width / 8, controllerNode.getLocation().y);
		if (useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);
		}
		g.drawImage(ImageCollectionManager.getImage(67), p.x + width / 2, p.y, width, height, this);
	}

	/**
	 * Draws the other dynamic information on the node. This includes the LEDs, icons etc
	 */
	private void drawDynamicInfoOnNode(CisNode controllerNode, Image img, Graphics g, boolean selected) {
		try {
			int width = img.getWidth(null);
			int height = img.getHeight(null);
			Point p = controllerNode.getLocation();

			int x = 0;
			int y = 0;
			int fLedDiameter = 3;
			if (useVectorZoom) {
				p = zu.getScreenCoordinates(controllerNode.getLocation());
				width = (int) (width * zu.scaleX);
				height = (int) (height * zu.scaleY);
			}
			int zWidth = (img.getWidth(null) * zoomFactor) / 2;
			int zHeight = (img.getHeight(null) * zoomFactor) / 2;
			int ledDiameter = (int) (zu.scaleX * fLedDiameter);
			CisSysDiagnostics diags = controllerNode.getCisSysDiagnostics();
			controllerNode.getCisSysConfig();
			int yOff = -4;
			int xOff = 1;
			if (useVectorZoom) {
				xOff = (int) (xOff * zu.scaleX);
				// y is 4 px above the icon's bottom edge, with the 4 scaled by zu.scaleX under
				// vector zoom.
				y = p.y + height + (int) (yOff * zu.scaleX);
			} else {
				y = p.y + height + yOff;
			}

			boolean on = true;
			boolean draw = true;
			Color rColor = null;
			if (rColor != null) {
				g.setColor(rColor);
				xOff = 15;
				yOff = 5;
				int bulbSize = (int) (8 * zu.scaleX);
				drawBulb(g, new Point(p.x + (int) (xOff * zu.scaleX), p.y), rColor, bulbSize, true);
				if (zu.scaleX > 2.8) {
					g.setFont(zoomedInNameFont);
					g.setColor(Color.black);
					g.drawString("R", p.x + (int) ((xOff + 3) * zu.scaleX), p.y + (int) (6 * zu.scaleY));
				}
				if (isShowZoomedImage() && selected) {
					g.setFont(zoomedInNameFont);
					xOff = 15;
					yOff = 5;
					drawBulb(g, new Point(zoomedImageX + (xOff * zoomFactor) / 2, zoomedImageY + 3), rColor,
							(6 * zoomFactor) / 2, true);
					g.setColor(Color.black);
					g.drawString("R", (zoomedImageX + (xOff * zoomFactor) / 2) + 10, zoomedImageY + (yOff * zoomFactor) / 2);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Draws the name of a topology neighbour, given the Image and the topology entry. The size of the image is used to determine where the text should go.
	 */
	public void drawName(Graphics g, CisTopoInfo  topoInfo, CisNode controllerNode, Image img, boolean selected) {
		String fn = "[GUI] ControllerGraphPanel :: drawName()";
		// Labels are skipped below 0.5 scale when hideLabelsForXZoomOut is set. No text region is
		// recorded then, so hidden labels cannot be clicked.
		if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
			return;
		}
		String nodeName = "CONTROLLER" + " - "+"XXXXXXX"+topoInfo.toDisplayString();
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
		int textX;
		int textY;
		// Only the topology entry's own location or a computed slot is used here, not the
		// neighbour node's location that drawControllerTopo prefers. The region goes into
		// ctrlTextAreasMap under the neighbour address.
		Point nbrLocation = topoInfo.getLocation();
		if (nbrLocation == null) {
			nbrLocation = getLocationForCisTunnels(controllerNode.getCUniqueId(), topoInfo);
		}
		Point p = nbrLocation;
		
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(nbrLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);

		}

		textX = 0;
		textY = height + 5;
		if (isShowModelNumbers()) {
			textY += 15;
		}
		textX += p.x;
		textY += p.y;
		Color backColor = selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND : NmsLookandFeel.NODE_NAME_FOREGROUND;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(backColor);
		int w, h;
		w = fontMetrics.stringWidth(nodeName) + 10;
		h = fontMetrics.getHeight() + 5;
		textX = textX + width / 2 - w / 2;
		if (textX < 0) {
			textX = 5;
		}

		Integer nodeUniqueId = topoInfo.getNeighborAddr();
		String cUniqueIdStr = "" + topoInfo.getNeighborAddr();

		SelectableRegion area = null;
		if (ctrlTextAreasMap.containsKey(cUniqueIdStr)) {
			area = ctrlTextAreasMap.get(cUniqueIdStr);
		}
		if (isShowModelNumbers()) {
			if (area == null) {
				area = new SelectableRegion();
				area.init(this, textX, textY - 15, w, h + 15);
				try {
					ctrlTextAreasMap.put(cUniqueIdStr, area);
				} catch (Exception foo) {
					Debug.print(fn + " < " + foo.getMessage() + " > ");
				}
			} else {
				area.X = textX;
				area.Y = textY - 15;
				area.W = w;
				area.H = h + 15;
			}
		} else {
			if (area == null) {
				area = new SelectableRegion();
				area.init(this, textX, textY, w, h);
				try {
					ctrlTextAreasMap.put(cUniqueIdStr, area);
				} catch (Exception foo) {
					Debug.print(fn + " < " + foo.getMessage() + " > ");
				}
			} else {
				area.X = textX;
				area.Y = textY;
				area.W = w;
				area.H = h;
			}
		}
		g2.fill3DRect(textX, textY, w, h, true);
		g2.setColor(foreColor);
		g2.setFont(font);
		g2.drawString(nodeName, textX + 5, textY + h - 5);
		if (isShowModelNumbers()) {
			String modelName = "Standby Controller";
			int modelX = p.x - 5;
			int modelY = textY - 16;
			int modelW = 0;
			int modelH = 0;
			fontMetrics = getFontMetrics(modelNoFont);
			modelW = fontMetrics.stringWidth(modelName) + 6;
			modelX = p.x + width / 2 - modelW / 2;
			modelH = fontMetrics.getHeight();
			g2.setColor(Color.gray);
			g2.fill3DRect(modelX, modelY, modelW, modelH, true);
			g2.setColor(selected ? Color.yellow : Color.white);
			g2.setFont(modelNoFont);
			g2.drawString(modelName, modelX + 3, modelY + modelH - 3);

		}
	}

	public void drawName(Graphics g, CisNode controllerNode, Image img, boolean selected) {
		String fn = "[GUI] ControllerGraphPanel :: drawName()";
		if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
			return;
		}
		String nodeName = controllerNode.toString();
		Font font;
		// Below 0.8 scale the small font is used, above 1.0 the large one, and from 0.8 to 1.0
		// inclusive the normal font.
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
		int textX;
		int textY;
		Point p = controllerNode.getLocation();
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(controllerNode.getLocation());
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);

		}

		// The label sits 5 px below the icon, plus 15 px when model numbers are shown, to leave
		// room for the model strip between icon and label.
		textX = 0;
		textY = height + 5;
		if (isShowModelNumbers()) {
			textY += 15;
		}
		textX += p.x;
		textY += p.y;
		Color backColor = selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND : NmsLookandFeel.NODE_NAME_FOREGROUND;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(backColor);
		int w, h;
		w = fontMetrics.stringWidth(nodeName) + 10;
		h = fontMetrics.getHeight() + 5;
		// Centres the label under the icon and clamps a negative x to 5. Example: p.x 100, icon
		// width 40 and text 60 px wide give w 70 and textX 100 + 20 - 35 = 85.
		textX = textX + width / 2 - w / 2;
		if (textX < 0) {
			textX = 5;
		}

		Integer nodeUniqueId = controllerNode.getCUniqueId();
		String cUniqueIdStr = "" + controllerNode.getCUniqueId();

		SelectableRegion area = null;
		if (ctrlTextAreasMap.containsKey(cUniqueIdStr)) {
			area = ctrlTextAreasMap.get(cUniqueIdStr);
		}
		// Text regions are in screen coordinates because p is already zoomed. With model numbers
		// the region grows 15 px upward to include the model strip, so clicking the strip selects
		// the node.
		if (isShowModelNumbers()) {
			if (area == null) {
				area = new SelectableRegion();
				area.init(this, textX, textY - 15, w, h + 15);
				try {
					ctrlTextAreasMap.put(cUniqueIdStr, area);
				} catch (Exception foo) {
					Debug.print(fn + " < " + foo.getMessage() + " > ");
				}
			} else {
				area.X = textX;
				area.Y = textY - 15;
				area.W = w;
				area.H = h + 15;
			}
		} else {
			if (area == null) {
				area = new SelectableRegion();
				area.init(this, textX, textY, w, h);
				try {
					ctrlTextAreasMap.put(cUniqueIdStr, area);
				} catch (Exception foo) {
					Debug.print(fn + " < " + foo.getMessage() + " > ");
				}
			} else {
				area.X = textX;
				area.Y = textY;
				area.W = w;
				area.H = h;
			}
		}
		g2.fill3DRect(textX, textY, w, h, true);
		g2.setColor(foreColor);
		g2.setFont(font);
		g2.drawString(nodeName, textX + 5, textY + h - 5);
		// The model strip is centred on the icon 16 px above the label's top, drawn on gray with
		// yellow text when selected and white otherwise.
		if (isShowModelNumbers()) {
			String modelName = controllerNode.getModelMiniString();
			int modelX = p.x - 5;
			int modelY = textY - 16;
			int modelW = 0;
			int modelH = 0;
			fontMetrics = getFontMetrics(modelNoFont);
			modelW = fontMetrics.stringWidth(modelName) + 6;
			modelX = p.x + width / 2 - modelW / 2;
			modelH = fontMetrics.getHeight();
			g2.setColor(Color.gray);
			g2.fill3DRect(modelX, modelY, modelW, modelH, true);
			g2.setColor(selected ? Color.yellow : Color.white);
			g2.setFont(modelNoFont);
			g2.drawString(modelName, modelX + 3, modelY + modelH - 3);

		}
	}

	/**
	 * Label text defaults to " Mesh <id>" and is replaced by the name of the RenratorCis whose
	 * getCisId equals the mesh id. The location always comes from getLocationForCtrlTunnels, which
	 * returns the stored location when there is one.
	 */
	public void drawNameForMesh(Graphics g, CisMeshInfo cisMeshInfo, CisNode controllerNode, Image img,
			boolean selected) {
		String fn = "[GUI] ControllerGraphPanel :: drawNameForMesh()";
		if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
			return;
		}
		String remoteMeshString;
		
		int userMeshId = cisMeshInfo.getMeshId();
		remoteMeshString = " Mesh " + userMeshId;
		
		for (RenratorCis renratorMesh : ftCisCollection.values()) {
			if (renratorMesh.getCisId() == userMeshId) {
				remoteMeshString = renratorMesh.toString();
				break;
			}
		}
		
		Font font;
		Point meshLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), cisMeshInfo); 

		if (zu.scaleX < 0.8) {
			font = zoomedOutNameFont;
		} else if (zu.scaleX > 1.0) {
			font = zoomedInNameFont;
		} else {
			font = nameFont;
		}

		fontMetrics = getFontMetrics(font);
		if (remoteMeshString == null) {
			remoteMeshString = "<No Name Set>";
		}
		int textX;
		int textY;
		
		Point p = meshLocation;
		
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(meshLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);

		}

		textX = 0;
		// There is no extra 15 px for model numbers here, because meshes have no model strip. The
		// box is the text width + 5 wide and one font height tall.
		textY = height + 5;
		
		textX += p.x;
		textY += p.y;
		Color backColor = selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND : NmsLookandFeel.NODE_NAME_FOREGROUND;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(backColor);
		int w, h;
		w = fontMetrics.stringWidth(remoteMeshString) + 5;
		h = fontMetrics.getHeight();
		textX = textX + (width / 2) - (w / 2);
		if (textX < 0) {
			textX = 5;
		}

		CisAndMeshInfo controllerAndMeshInfo = getControllerAndMeshInfo(cisMeshInfo, controllerNode);

		SelectableRegion area = null;
		if (meshTextAreaMap.containsKey(controllerAndMeshInfo)) {
			area = meshTextAreaMap.get(controllerAndMeshInfo);
		}
		if (area == null) {
			area = new SelectableRegion();
			area.init(this, textX, textY, w, h);
			try {
				meshTextAreaMap.put(controllerAndMeshInfo, area);
			} catch (Exception foo) {
				Debug.print(fn + " < " + foo.getMessage() + " > ");
			}
		} else {
			area.X = textX;
			area.Y = textY;
			area.W = w;
			area.H = h;
		}
		// The box size was measured with the scale-based font, but the text is drawn in
		// tunnelUpFont when unselected. When selected, it is drawn in tunnelDownFont on a green
		// box for mesh info 1 and a yellow box otherwise.
		if (!selected) {
			g2.setColor(backColor);
			font = tunnelUpFont;
			fontMetrics = getFontMetrics(font);
			g2.setFont(font);
		} else {
			boolean tunnelUp = false;
			if (controllerAndMeshInfo.getCisMeshInfo().getMeshInfo() == 1) {
				tunnelUp = true;
			}
			Color bgColor = tunnelUp ? Color.green : Color.yellow;
			g2.setColor(bgColor);
			font = tunnelDownFont;
			fontMetrics = getFontMetrics(font);
			g2.setFont(font);
		}
		g2.fill3DRect(textX, textY, w, h, true);
		g2.setColor(Color.black);
		g2.drawString(remoteMeshString, textX + 5, textY + h - 5);
	}
	
	public void drawNameForRedundantCis(Graphics g, CisStandbyRedundancyInfo cisRedundancyInfo,
			CisNode controllerNode, Image img, boolean selected) {
		String fn = "[GUI] CisGraphPanel :: drawNameForRedundantCis()";
		if (hideLabelsForXZoomOut && zu.scaleX < 0.5) {
			return;
		}
		// When isDefaultName reports the peer's name as a default, the serial number is appended
		// to it.
		String redundantNodeName = cisRedundancyInfo.getCisName();
		if (controllerNode.isDefaultName(redundantNodeName)) {
			redundantNodeName = redundantNodeName + " - " + cisRedundancyInfo.getSerialNo();
		}
		Point meshLocation = cisRedundancyInfo.getLocation();
		if (meshLocation == null) {
			meshLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), cisRedundancyInfo);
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
		if (redundantNodeName == null) {
			redundantNodeName = "<No Name Set>";
		}
		int textX;
		int textY;
		
		Point p = meshLocation;
		
		
		int width = img.getWidth(null);
		int height = img.getHeight(null);

		if (useVectorZoom) {
			p = zu.getScreenCoordinates(meshLocation);
			width = (int) (width * zu.scaleX);
			height = (int) (height * zu.scaleY);

		}

		textX = 0;
		textY = height + 5;
		if (isShowModelNumbers()) {
			textY += 15;
		}
		textX += p.x;
		textY += p.y;
		Color backColor = selected ? NmsLookandFeel.TABLE_SELECTION_BACKGROUND : NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = selected ? NmsLookandFeel.TABLE_SELECTION_FOREGROUND : NmsLookandFeel.NODE_NAME_FOREGROUND;
		Graphics2D g2 = (Graphics2D) g;
		g2.setColor(backColor);
		int w, h;
		w = fontMetrics.stringWidth(redundantNodeName) + 10;
		h = fontMetrics.getHeight() + 5;
		textX = textX + width / 2 - w / 2;
		if (textX < 0) {
			textX = 5;
		}

		CisAndMeshInfo controllerAndMeshInfo = getControllerAndNbrInfo(cisRedundancyInfo, controllerNode);

		// Peer label regions go into meshTextAreaMap, keyed by the entry from nbrAreaMap. Clicks
		// on them are therefore found by selectCisMesh's label loop and reach the peer through
		// meshOrNbrIndex.
		SelectableRegion area = null;
		if (meshTextAreaMap.containsKey(controllerAndMeshInfo)) {
			area = meshTextAreaMap.get(controllerAndMeshInfo);
		}
		if (isShowModelNumbers()) {
			if (area == null) {
				area = new SelectableRegion();
				area.init(this, textX, textY - 15, w, h + 15);
				try {
					meshTextAreaMap.put(controllerAndMeshInfo, area);
				} catch (Exception foo) {
					Debug.print(fn + " < " + foo.getMessage() + " > ");
				}
			} else {
				area.X = textX;
				area.Y = textY - 15;
				area.W = w;
				area.H = h + 15;
			}
		} else {
			if (area == null) {
				area = new SelectableRegion();
				area.init(this, textX, textY, w, h);
				try {
					meshTextAreaMap.put(controllerAndMeshInfo, area);
				} catch (Exception foo) {
					Debug.print(fn + " < " + foo.getMessage() + " > ");
				}
			} else {
				area.X = textX;
				area.Y = textY;
				area.W = w;
				area.H = h;
			}
		}
		g2.fill3DRect(textX, textY, w, h, true);
		g2.setColor(foreColor);
		g2.setFont(font);
		g2.drawString(redundantNodeName, textX + 5, textY + h - 5);
		if (isShowModelNumbers()) {
			// The peer's model strip shows fixed text instead of a model string.
			String modelName = "FMC Standby";

			int modelX = p.x - 5;
			int modelY = textY - 16;
			int modelW = 0;
			int modelH = 0;
			fontMetrics = getFontMetrics(modelNoFont);
			modelW = fontMetrics.stringWidth(modelName) + 6;
			modelX = p.x + width / 2 - modelW / 2;
			modelH = fontMetrics.getHeight();
			g2.setColor(Color.gray);
			g2.fill3DRect(modelX, modelY, modelW, modelH, true);
			g2.setColor(selected ? Color.yellow : Color.white);
			g2.setFont(modelNoFont);
			g2.drawString(modelName, modelX + 3, modelY + modelH - 3);

		}
	}

	/**
	 * Called when the user selects a different index.
	 * 
	 * @param newIndex
	 */
	@Override
	public void setSelectedIndex(int newIndex, boolean fromExternalSource) {
		// -1 clears the selection in the node popup and in InfoManager. The tables are updated
		// only when the change came from this panel, so a selection set from outside is not sent
		// back to the tables.
		if (newIndex == -1) {
			selectedIndex = -1;
			int serialNumber = 0;
			cisPopupMenu.setSelectedCisNode(null);
			InfoManager.getInstance().setSelectedCtrlNode(null);
			if (!fromExternalSource) {
				if (NmsView.getInstance().getNmsMainPanel().getNmsCisPanel() != null) {
					NmsView.getInstance().getNmsMainPanel().getNmsCisPanel().setSelectedIndexInTables(newIndex);
				}
			}
		} else {
			String statusString = "";
			String locationString = "";
			// newIndex is a cUniqueId. If it names no node, the popup and InfoManager receive null
			// and the status bar is set to an empty string.
			selectedIndex = newIndex;
			InfoManager.getInstance().setSelectedCisNode(cisNodeCollection.getCisNode(newIndex));
			cisNodeCollection.getCisNode(newIndex);
			cisPopupMenu.setSelectedCisNode(cisNodeCollection.getCisNode(newIndex));
			if (!fromExternalSource && newIndex >= 0) {
				if (NmsView.getInstance().getNmsMainPanel().getNmsCisPanel() != null) {
					NmsView.getInstance().getNmsMainPanel().getNmsCisPanel().setSelectedIndexInTables(newIndex);
				}
			}
			CisNode cisNode = cisNodeCollection.getCisNode(newIndex);
			statusString = cisNode != null ? cisNode.toUniqueString() : "";
			NmsView.setStatus(statusString);
		}
		// Repaints the main view as well as this panel, so other views showing the selection
		// update.
		NmsView.getInstance().repaint();
		repaint();
	}

	public void selectCisMesh(MouseEvent e) {
		// Icon regions are tested in buffer coordinates and label regions against the raw point,
		// and a label hit overrides an icon hit. meshOrNbrIndex is not reset here, so an earlier
		// hit stays unless the caller clears it first.
		Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
		for (Map.Entry entry : meshAreaMap.entrySet()) {
			SelectableRegion sr = (SelectableRegion) entry.getValue();
			if (sr != null && sr.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().fine("----> Index of button region found : " + entry.getKey());
				meshOrNbrIndex = (CisAndMeshInfo) entry.getKey();
				break;
			}
		}
		p = new Point(e.getX(), e.getY());
		for (Map.Entry entry : meshTextAreaMap.entrySet()) {
			SelectableRegion sr = (SelectableRegion) entry.getValue();
			if (sr != null && sr.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().fine("----> Index of button region found : " + entry.getKey());
				meshOrNbrIndex = (CisAndMeshInfo) entry.getKey();
				break;
			}
		}

		// With nothing hit and no node selected, both satellite popups lose their selection.
		// Otherwise only the popup matching the info held by the hit entry is updated.
		if (meshOrNbrIndex == null && selectedIndex == -1) {
			nbrCtrlPopupMenu.setSelectedRedundantCis(null);
			cisMeshPopupMenu.setSelectedMeshFromCisView(null);
		} else if (meshOrNbrIndex != null) {
			CisMeshInfo ctrlMeshInfo = meshOrNbrIndex.getCisMeshInfo();
			CisStandbyRedundancyInfo cisRedundantInfo = meshOrNbrIndex.getCisRedundancyInfo();
			if (cisRedundantInfo != null) {
				nbrCtrlPopupMenu.setSelectedRedundantCis(cisRedundantInfo);
			}
			if (ctrlMeshInfo != null) {
				cisMeshPopupMenu.setSelectedMeshFromCisView(ctrlMeshInfo);
			}
		}

	}

	public void selectCisNbr(MouseEvent e) {
		// Same search over the standby peer maps; this one also consumes the event.
		Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
		for (Map.Entry entry : nbrAreaMap.entrySet()) {
			SelectableRegion sr = (SelectableRegion) entry.getValue();
			if (sr != null && sr.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().fine("----> Index of button region found : " + entry.getKey());
				meshOrNbrIndex = (CisAndMeshInfo) entry.getKey();
				break;
			}
		}

		p = new Point(e.getX(), e.getY());
		for (Map.Entry entry : nbrTextAreaMap.entrySet()) {
			SelectableRegion sr = (SelectableRegion) entry.getValue();
			if (sr != null && sr.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().fine("----> Index of button region found : " + entry.getKey());
				meshOrNbrIndex = (CisAndMeshInfo) entry.getKey();
				break;
			}
		}

		if (meshOrNbrIndex == null && selectedIndex == -1) {
			nbrCtrlPopupMenu.setSelectedRedundantCis(null);
			cisMeshPopupMenu.setSelectedMeshFromCisView(null);
		} else if (meshOrNbrIndex != null) {
			CisMeshInfo ctrlMeshInfo = meshOrNbrIndex.getCisMeshInfo();
			CisStandbyRedundancyInfo cisRedundantInfo = meshOrNbrIndex.getCisRedundancyInfo();
			if (cisRedundantInfo != null) {
				nbrCtrlPopupMenu.setSelectedRedundantCis(cisRedundantInfo);
			}
			if (ctrlMeshInfo != null) {
				cisMeshPopupMenu.setSelectedMeshFromCisView(ctrlMeshInfo);
			}
		}
	   e.consume();
	}

	public void selectCisNode(MouseEvent e) {
		boolean eaten = false;
		boolean nullSelection = true;
		// The node hit test runs first, then meshOrNbrIndex is reset and the mesh and peer
		// searches run. One click can therefore leave both a node and a satellite selected where
		// their regions overlap.
		setSelectedIndex(getIndexOfNodeAtMouseLocation(e));
		meshOrNbrIndex = null;
		selectCisMesh(e);
		selectCisNbr(e);
		e.consume();
	}

	public int getIndexOfNodeAtMouseLocation(MouseEvent e) {
		int ret = -1;
		// Returns the cUniqueId of the first node icon region containing the point in buffer
		// coordinates, else of the first label region in screen coordinates, else -1. With
		// overlapping regions the winner depends on HashMap order.
		Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
		for (String cUniqueIdStr : ctrlAreasMap.keySet()) {
			SelectableRegion sr = ctrlAreasMap.get(cUniqueIdStr);
			int cUniqueId = Integer.parseInt(cUniqueIdStr);
			if (sr.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().fine("++---> Index of image region found : " + cUniqueId);
				NmsClientLogManager.getLogger().fine("p.x = " + p.x + ", p.y=" + p.y);
				NmsClientLogManager.getLogger().fine("area = " + sr.toString());
				return cUniqueId;
			}
		}

		p = new Point(e.getX(), e.getY());
		for (String cUniqueIdStr : ctrlTextAreasMap.keySet()) {
			SelectableRegion sr = ctrlTextAreasMap.get(cUniqueIdStr);
			int cUniqueId = Integer.parseInt(cUniqueIdStr);
			if (sr != null && sr.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().fine("----> Index of text region found : " + cUniqueId);
				return cUniqueId;
			}
		}
		return ret;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		selectedMouseClick = e.getButton();
		// Runs after mousePressed has already updated the selection for this click. With a node
		// selected it only marks a drag when dragging is on. A double-click on a mesh with no node
		// selected opens that mesh's tab, after converting the user mesh id to the internal id.
		if (selectedIndex != -1) {
			if (draggingEnabled) {
				isDragging = true;
			}
		} else if (meshOrNbrIndex != null && (e.getClickCount() == 2)) {
			CisMeshInfo ctrlMeshInfo = meshOrNbrIndex.getCisMeshInfo();
			if(ctrlMeshInfo != null) {
			int internalMeshId = ControllerExecuteConfigUtil.getInternalMeshIdFromUserMeshId(ctrlMeshInfo.getMeshId());
			try { 
				RenratorActionListenerCollection.jumpToMeshTabFromCIS(internalMeshId, ctrlMeshInfo,this, true);
			} catch (Exception foo) {
				JOptionPane.showMessageDialog(this, 
						Utils.getBundleString("Couldn't_access_Mesh_")+internalMeshId,
						Utils.getBundleString("Tab_Failure"), JOptionPane.ERROR_MESSAGE);
				// Returns without hit-testing again when the tab cannot be opened.
				return;
			}
			}
			
		}
		// Hit-tests again and shows a popup if this event is the platform's popup trigger.
		selectCisNode(e);
		maybeShowPopup(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		selectedMouseClick = e.getButton();

		// In region-selection mode the press fixes the first corner and sets mouseUpExpected,
		// which mouseReleased requires.
		if (regionSelectionMode) {
			int x = e.getX();
			int y = e.getY();
			x1 = x;
			y1 = y;
			mouseUpExpected = true;
		}

		selectCisNode(e);
		maybeShowPopup(e);

		// check for panning
		if (e.isPopupTrigger() || regionSelectionMode || draggingEnabled) {
		} else if (!isHotSpot(e)) {
			// Reached only on a press that is not a popup trigger, not in region mode, not while
			// dragging and not over a node. isHotSpot checks node regions only, so a press on a
			// mesh icon also starts a pan.
			isPanning = true;
			Point p = e.getPoint();
			panningRef = p;
			setCursor(moveCursor);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (regionSelectionMode) {
			// In region mode, a release without a matching press is ignored.
			if (!mouseUpExpected) {
				return;
			}
			// Uses the last corner drawn by moveNode, then orders the corners. Example: press at
			// (300,200) and last corner (100,50) give (100,50) to (300,200), a 200 x 150 region.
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

			lastx2 = 0;
			lasty2 = 0;
			NmsClientLogManager.getLogger().fine(
					"User selected rectangular region " + tempx1 + ":" + tempy1 + ":" + (tempx2 - tempx1) + ":"
							+ (tempy2 - tempy1));
			// Zooms the buffer to the chosen region and leaves region mode. newTransaction makes
			// the next rubber band skip its erase step.
			zu.setNewBufferRegion(tempx1, tempy1, tempx2, tempy2, new Dimension(getWidth(), getHeight()));
			renratorToolBar.callZoomOp(0);
			repaint();

			newTransaction = true;
			regionSelectionMode = false;

			return;
		}
		// Ends a node drag. The drop point, in buffer coordinates, becomes the node's location and
		// physical location and is sent with ConfigDialog.executeConfig; the region keyed by the
		// cUniqueId string is moved to match.
		if (draggingEnabled && isDragging && selectedIndex != -1) {
			NmsClientLogManager.getLogger().fine("Dragging completed");
			CisNode controllerNode = cisNodeCollection.getCisNode(selectedIndex);
			Point p = zu.getBuffCoordinates(e.getPoint());
			controllerNode.setLocation(p);
			controllerNode.setPhyLocationOnNode(controllerNode.getLocation());
			ConfigDialog.executeConfig(currentMeshId, controllerNode, NmsView.getInstance(), null, false);
			printLocations();
			ctrlAreasMap.get("" + selectedIndex).setLocation(p);
			draggingEnabled = false;
			setCursor(defaultCursor);
			return;
		} else if (draggingEnabled && isDragging && selectedIndex == -1 && meshOrNbrIndex != null) {
			NmsClientLogManager.getLogger().fine("Dragging completed");
			CisNode controllerNode = meshOrNbrIndex.getCisNode();
			CisMeshInfo ctrlMeshInfo = meshOrNbrIndex.getCisMeshInfo();
			draggingEnabled = false;
			setCursor(defaultCursor);
			return;
		} else {
			if (isPanning) {
				isPanning = false;
				setCursor(defaultCursor);
			}
			// Otherwise ends any pan and hit-tests again, so popup triggers that arrive on release
			// are handled.
			selectCisNode(e);
			selectCisMesh(e);
			maybeShowPopup(e);

		}
		
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
		setCursor(Cursor.getDefaultCursor());
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		// Handles only every third move event, which limits hit-testing and repaints; the counter
		// resets when it reaches 3.
		mouseMoveCount += 1;
		if (mouseMoveCount != 3) {
			return;
		} else {
			mouseMoveCount = 0;
		}
		if (draggingEnabled) {
			moveNode(e);
		}
		// In motion-selection mode, hovering over a different node selects it and hides the node
		// popup. Otherwise, while a satellite is selected, the popup for that satellite is hidden
		// and its hit test runs again.
		if (isMotionSelectionEnabled()) {
			int newIndex = getIndexOfNodeAtMouseLocation(e);
			if (newIndex != -1 && newIndex != selectedIndex) {
				cisPopupMenu.setVisible(false);
				selectCisNode(e);
			} else if (meshOrNbrIndex != null) {
				CisMeshInfo ctrlMeshInfo = meshOrNbrIndex.getCisMeshInfo();
				CisStandbyRedundancyInfo ctrlNbrInfo = meshOrNbrIndex.getCisRedundancyInfo();

				if (ctrlNbrInfo != null) {
					nbrCtrlPopupMenu.setVisible(false);
					selectCisNbr(e);
				}
				if (ctrlMeshInfo != null) {
					cisMeshPopupMenu.setVisible(false);
					selectCisMesh(e);

				}
			}
		}

	}

	@Override
	public void mouseDragged(MouseEvent e) {
		// Also handles only every third drag event.
		mouseDragCount += 1;
		if (mouseDragCount != 3) {
			return;
		} else {
			mouseDragCount = 0;
		}
		// Node moves and pans run only for button 1 with no satellite selected.
		if (selectedMouseClick == MouseEvent.BUTTON1 && meshOrNbrIndex == null) {
			moveNode(e);
		}
	}

	private void moveNode(MouseEvent e) {
		if (regionSelectionMode) {
			int x = e.getX();
			int y = e.getY();

			int w = x - x1;
			int h = y - y1;

			double aspectRatio = (double) getHeight() / (double) getWidth();

			if (x - lastx2 > y - lasty2) {
				h = (int) (aspectRatio * w);
			} else {
				w = (int) (h / aspectRatio);
			}

			if (screenGc == null) {
				screenGc = this.getGraphics();
			}

			// The previous rectangle is drawn again before the new one, except on the first move
			// after a region selection starts. The current point then becomes the stored corner.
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
			zu.moveTo(new Point(panningRef.x - p.x, panningRef.y - p.y),
					getSize());
			panningRef = p;
			repaint();
		}
		// A selected node follows the pointer in buffer coordinates and its region moves with it.
		// This runs in addition to any rubber band or pan above.
		if (selectedIndex != -1) {
			draggingEnabled = true;
			isDragging = true;
			CisNode controllerNode = cisNodeCollection.getCisNode(selectedIndex);

			Point p = e.getPoint();
			p = zu.getBuffCoordinates(p);
			controllerNode.setLocation(p);
			ctrlAreasMap.get("" + selectedIndex).setLocation(p);

			repaint();
		}else if (selectedIndex == -1 && meshOrNbrIndex != null) {
			draggingEnabled = true;
			isDragging = true;
			CisNode controllerNode = meshOrNbrIndex.getCisNode();
			CisMeshInfo cisMeshInfo = meshOrNbrIndex.getCisMeshInfo();

			repaint();
		}
	}

	/**
	 * Returns true if the mouse location is a "hotspot" in the subnet view, i.e. a node image or name.
	 * 
	 * @param e
	 */
	public boolean isHotSpot(MouseEvent e) {

		// Only node icon and label regions count; mesh and peer regions do not.
		if (getIndexOfNodeAtMouseLocation(e) != -1) {
			return true;
		}
		return false;
	}

	private void setCursorStatus(MouseEvent e) {
		// Shows the hand cursor over a node other than the selected one, or while a satellite is
		// selected.
		int newIndex = getIndexOfNodeAtMouseLocation(e);
		if ((newIndex != -1 && newIndex != selectedIndex) || meshOrNbrIndex != null) {
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		} else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	private void createPopupMenus() {
		// The node popup is built from the superclass's currentMeshId and the mesh popup from
		// currentCisId, which the constructor sets before calling this.
		cisPopupMenu = new CisPopupMenu(currentMeshId, this);
		cisMeshPopupMenu = new CisMeshPopupMenu(currentCisId, this);
		nbrCtrlPopupMenu = new CisPopupMenu(true);
	}

	@Override
	public void modelUpdated() {
		repaint();
	}

	private void maybeShowPopup(MouseEvent e) {

		if (e.isPopupTrigger()) {
			try {
				// Waits 50 ms before showing a menu; an interrupt just ends the wait early.
				Thread.sleep(50);
			} catch (Exception foo) {
				// sleep was interrupted, so proceed
			}
			// The node menu takes priority. Otherwise the peer and mesh menus are refreshed and
			// shown for whichever info the selected entry holds.
			if (selectedIndex != -1) {
				CisNode controllerNode = cisNodeCollection.getCisNode(selectedIndex);
				cisPopupMenu.updateFields();
				cisPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			} else if (meshOrNbrIndex != null) {
				CisMeshInfo ctrlMeshInfo = meshOrNbrIndex.getCisMeshInfo();
				CisStandbyRedundancyInfo cisRedundantInfo = meshOrNbrIndex.getCisRedundancyInfo();
				if (cisRedundantInfo != null) {
					nbrCtrlPopupMenu.updateFieldsForNbrMenu(cisRedundantInfo);
					nbrCtrlPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}

				if (ctrlMeshInfo != null) {
					cisMeshPopupMenu.updateFieldsForCisMeshMenu(meshOrNbrIndex.getCisNode());
					cisMeshPopupMenu.show(e.getComponent(), e.getX(), e.getY());
				}
			}

		}
	}

	/**
	 * Notifies the graph that dragging should begin. The graph will take the robot control and move the cursor until we receive a mouse up event.
	 */
	@Override
	public void setDraggingEnabled(boolean draggingEnabled) {
		this.draggingEnabled = draggingEnabled;
		// With a node selected, switches to the move cursor and moves the pointer to the node's
		// top-left corner on screen. Example: a panel at (200,100) on screen and a node drawn at
		// (50,60) give (250,160).
		if (selectedIndex != -1 && draggingEnabled) {
			isDragging = true;
			setCursor(moveCursor);
			if (robot != null) {
				Point location = getLocationOnScreen();
				CisNode controllerNode = cisNodeCollection.getCisNode(selectedIndex);
				Point p = controllerNode.getLocation();

				if (useVectorZoom) {
					p = zu.getScreenCoordinates(p);
				}

				int x = location.x + p.x;
				int y = location.y + p.y;

				NmsClientLogManager.getLogger().fine("x=" + x + " , y=" + y + " Panel location = " + location.x + ","
						+ location.y);
				robot.mouseMove(x, y);
			}
		}
	}

	/**
	 * Prints the location array contents for this graph panel
	 */
	@Override
	public void printLocations() {
		NmsClientLogManager.getLogger().fine("-------------------------");
		// Logs one {x,y} pair per node, in collection order, at fine level.
		for (int i = 0; i < cisNodeCollection.size(); i++) {
			CisNode n = cisNodeCollection.elementAt(i);
			NmsClientLogManager.getLogger().fine("{" + n.getLocation().x + "," + n.getLocation().y + "},");
		}
		NmsClientLogManager.getLogger().fine("-------------------------");

	}

	@Override
	public void keyTyped(KeyEvent keyEvent) {

	}

	@Override
	public void keyReleased(KeyEvent keyEvent) {

	}

	@Override
	public void keyPressed(KeyEvent keyEvent) {
		// Get the key chracter and determine what key this is.
		int keyCode = keyEvent.getKeyCode();
		String keyText = KeyEvent.getKeyText(keyCode);

		// Ctrl+G and Ctrl+E are matched on the key's text. Ctrl+E flips the tree-bar menu item and
		// applies the new state.
		if (keyText.equalsIgnoreCase("G")) {
			if (keyEvent.isControlDown()) {
				RenratorActionListenerCollection.setfocusMeshController();
			}
		}
		// show/hide explorer
		else if (keyText.equalsIgnoreCase("E")) {
			if (keyEvent.isControlDown()) {
				boolean status = false;
				JCheckBoxMenuItem menuItem = NmsView.getInstance()
						.getM_showTreeBar();
				if (menuItem != null) {
					status = menuItem.isSelected();
					menuItem.setSelected(!status);
					RenratorActionListenerCollection.setShowTreeBarActionPerformed(!status);
				}
			}
		} else if (keyEvent.getKeyChar() == '+') {
			// Each zoom key is ignored while its bit is set in currentDisabledMask. Codes 38, 40,
			// 39, 37 and 36 are the AWT Up, Down, Right, Left and Home keys.
			if ((currentDisabledMask & 4) == 0) {
				renratorToolBar.callZoomOp(2);
			}
		} else if (keyEvent.getKeyChar() == '-') {
			if ((currentDisabledMask & 8) == 0) {
				renratorToolBar.callZoomOp(3);
			}
		} else if (keyEvent.getKeyCode() == 38) {
			if ((currentDisabledMask & 0x40) == 0) {
				renratorToolBar.callZoomOp(6);
			}
		} else if (keyEvent.getKeyCode() == 40) {
			if ((currentDisabledMask & 0x80) == 0) {
				renratorToolBar.callZoomOp(7);
			}
		} else if (keyEvent.getKeyCode() == 39) {
			if ((currentDisabledMask & 0x10) == 0) {
				renratorToolBar.callZoomOp(4);
			}
		} else if (keyEvent.getKeyCode() == 37) {
			if ((currentDisabledMask & 0x20) == 0) {
				renratorToolBar.callZoomOp(5);
			}

		} else if (keyEvent.getKeyCode() == 36) {
			if ((currentDisabledMask & 0x100) == 0) {
				renratorToolBar.callZoomOp(8);
			}

		} else if (keyEvent.getKeyCode() == 127) {
			// Delete (code 127) removes the selected node; holding Ctrl forces the deletion of a
			// node that is still up.
			if (selectedIndex != -1) {
				boolean force = keyEvent.isControlDown();
				deleteNode(cisNodeCollection.getCisNode(selectedIndex), force);
			}
		}

		else if (keyEvent.getKeyChar() == '%') {
			// '%' archives the client logs locally and asks the server to build its own archive
			// for this client id.
			try {
				FileArchiveUtil.createLogArchive(NmsView.getSessionTime());
				NmsRmiUtil.getRmiRemoteObject().createlogArchiveFile(RenratorUtil.getClientId());
			} catch (Exception foo) {
				Debug.error(foo);
			}
		} else if (keyEvent.getKeyChar() == '@') {
			// '@' and '&' each send one fixed log level to the server.
			try {
				NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(300);

			} catch (RemoteException e) {
				Debug.error(e);
			}
		} else if (keyEvent.getKeyChar() == '&') {
			try {
				NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(500);

			} catch (RemoteException e) {
				Debug.error(e);
			}
		} else if ((keyEvent.isShiftDown()) && (keyEvent.isControlDown())) {
			// HotSwitch Telnet Support Request.
			if (keyEvent.getKeyCode() == KeyEvent.VK_F7) {
				// With Ctrl+Shift held, F7, F9 and F10 act on the selected node: telnet, the log
				// download dialog, or the CLI dialog. F7 is checked on its own, and F9 to F12 form
				// one chain.
				try {
					if (selectedIndex >= 0) {
						CisNode cisNode = cisNodeCollection
								.getCisNode(selectedIndex);
						CisActionListenerCollection.telnetActionPerformed(cisNode, NmsMainPanel
								.getInstance().getCisPane(
										cisNode.getCisId()));
					}
				} catch (Exception foo) {
					Debug.error(foo);
				}
			}
			if (keyEvent.getKeyCode() == KeyEvent.VK_F9) {
				try {
					if (selectedIndex >= 0) {
						CisNode cisNode = cisNodeCollection
								.getCisNode(selectedIndex);
						new CisLogDownloadDialog(NmsView.getInstance(), true,
								cisNode).setVisible(true);
					}
				} catch (Exception foo) {
					Debug.error(foo);
				}
			} else if (keyEvent.getKeyCode() == KeyEvent.VK_F10) {
				try {
					if (selectedIndex >= 0) {
						CisNode cisNode = cisNodeCollection
								.getCisNode(selectedIndex);
						new CisCliDialog(NmsView.getInstance(), true, cisNode)
								.setVisible(true);
					}
				} catch (Exception foo) {
					Debug.error(foo);
				}
			} else if (keyEvent.getKeyCode() == KeyEvent.VK_F11) {
				try {
					if (selectedIndex >= 0) {
						CisNode cisNode = cisNodeCollection
								.getCisNode(selectedIndex);
						NmsClientLogManager.getLogger().fine(
								"EdgeDebug - Printing nmsNode on client");
						int mask = 0;
					} else {
						NmsClientLogManager.getLogger().fine(
								"EdgeDebug - --------------------------");
						NmsClientLogManager.getLogger().fine(
								"EdgeDebug - --------------------------");
					}
				} catch (Exception foo) {
					Debug.error(foo);
				}
			} else if (keyEvent.getKeyCode() == KeyEvent.VK_F12) {
				try {
					if (selectedIndex >= 0) {
						CisNode cisNode = cisNodeCollection
								.getCisNode(selectedIndex);
						String message = "";
						JOptionPane.showMessageDialog(NmsView.getInstance(),
								message, Utils
										.getBundleString("HotPort_Last_Reboot_Reason"),
								JOptionPane.INFORMATION_MESSAGE);
					}
				} catch (Exception foo) {
					Debug.error(foo);
				}
			}
				// Any Ctrl+Shift combination repaints, whether or not a function key matched.
				repaint();

			}
		}
	

	public void deleteDownNodes() {
		try {
			// Refuses when the collection holds a single node. Otherwise asks deleteNode to remove
			// each node that is not up, logging each failure and going on with the rest.
			if (cisNodeCollection.size() == 1) {
				JOptionPane.showMessageDialog(this, Utils
						.getBundleString("Delete_operation_cannot_be_happened_to_this_FMC"));
				return;
			}
			CisNode nmsCisNode;
			for (Iterator itr = cisNodeCollection.values().iterator(); itr.hasNext();) {
				try {
					nmsCisNode = (CisNode) itr.next();
					if (!nmsCisNode.isCisNodeUp()) {
						deleteNode(nmsCisNode, false);
					}
				} catch (Exception tmp) {
					Debug.error(tmp);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	public void deleteNode(CisNode cisNode, boolean force) {
		
		// Does nothing unless this CIS pane holds the rw lock. Down nodes are deleted; up nodes
		// only when force is set.
		if (!NmsMainPanel.getInstance().getCisPane(currentCisId).haveRwLock()) {
			return;
		}

		if (!cisNode.isCisNodeUp() || force) {
			// case- CisNodeDown
			NmsResult deleteResult = null;
			// The node is removed locally only after the server reports success. Any exception
			// leaves deleteResult null, which leads to the error dialog after the views refresh.
			try {
				deleteResult = NmsRmiUtil.getRmiRemoteObject().deleteCisNode(cisNode.getCisId(),
						RenratorUtil.getClientId(), cisNode.getCUniqueId());
				if (deleteResult.getReturnStatus()) {
					deleteNode(cisNode.getCUniqueId());
				}

			} catch (Exception foo) {
			}

			// Views are refreshed whatever the outcome.
			NmsView.getInstance().refreshAllViews(currentCisId);

			if (deleteResult == null || deleteResult.getReturnStatus() == false) {
				SafeMessageDialog.showMessageDialog(this, "Could not delete "
						+ cisNode + ". " + "The server returned an error code."
						+ (deleteResult != null ? deleteResult.getReturnMessage() : ""), "Could not delete "
						+ cisNode, JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	// assuming that a check happen before this method to make sure a CTrl that call this is having RW privs.
	public synchronized void deleteNode(int cUniqueId) {
		// Removes the node by its cUniqueId string key.
		cisNodeCollection.deleteCisNode(cUniqueId + "");
	}

	public Point getLocationForCisTunnels(int sourceNodeCUniqId, CisTopoInfo topoInfo) {
		return getLocationForCtrlTunnels(sourceNodeCUniqId, null, null, topoInfo);
	}

	public Point getLocationForCtrlTunnels(int sourceNodeCUniqId, CisMeshInfo givenCtrlMeshInfo) {
		return getLocationForCtrlTunnels(sourceNodeCUniqId, givenCtrlMeshInfo, null, null);
	}

	public Point getLocationForCtrlTunnels(int sourceNodeCUniqId, CisStandbyRedundancyInfo givenCisRedundancyInfo) {
		return getLocationForCtrlTunnels(sourceNodeCUniqId, null, givenCisRedundancyInfo, null);
	}

	public Point getLocationForCtrlTunnels(int sourceNodeCUniqId, CisMeshInfo givenCtrlMeshInfo,
			CisStandbyRedundancyInfo givenCisRedundancyInfo, CisTopoInfo topoInfo) {
		// Computes a slot for one of a node's satellites, starting from an origin at the node's
		// location plus (150, 50). Meshes are laid out left to right from there and the standby
		// peer 120 px below the origin; a stored location on the matching entry wins over the
		// slot.
		CisNode controllerNode = cisNodeCollection.getCisNode(sourceNodeCUniqId);
		Point p = controllerNode.getLocation();
		int mnX = p.x + 150;
		int mnY = p.y + 50;
		int offsetY = 0;
		int offsetX = 0;
		Point location = null;
		Font font;

		font = nameFont;
		FontMetrics metrics = getFontMetrics(font);
		// The first offsets come from the name font. Example: leading 0 and height 15 give offsetX
		// 25 and offsetY 20, so a node at (100,200) puts its first mesh slot at (275,270).
		offsetX += metrics.getLeading() + 25;
		offsetY += metrics.getHeight() + 5;

		int initialX = offsetX;
		int initialY = offsetY;

		CisStandbyRedundancyInfo cisRedundancyInfo = controllerNode.getCisSysConfig().getCisStandbyRedundancyInfo();

		HashMap<Integer, CisMeshInfo> ctrlMeshInfoMap = controllerNode.getCisSysConfig().getCisMeshInfoMap();
		try {
			if (ctrlMeshInfoMap != null) {
				int tempCnt = 0;
				// Meshes are visited in the HashMap's key order, skipping the same entries
				// drawMesh skips, so a mesh's slot depends on the meshes counted before it.
				for (int meshIdStr : ctrlMeshInfoMap.keySet()) {
					CisMeshInfo ctrlMeshInfo = ctrlMeshInfoMap.get(meshIdStr);

					if (ctrlMeshInfo.getMeshInfo() == -1) {
						continue;
					}

					int meshId = ctrlMeshInfo.getMeshId();
					if (meshId < 1 || meshId > 254) {
						NmsClientLogManager
								.getLogger()
								.fine("CISGraphPanel :: getLocationForCtrlTunnels:: cisMeshInfo got invalid mesh id "
										+ meshId);
						continue;
					}

					if (givenCtrlMeshInfo != null && ctrlMeshInfo.getMeshId() == givenCtrlMeshInfo.getMeshId()) {
						location = ctrlMeshInfo.getLocation();
						if (location == null) {
							location = new Point(mnX + offsetX, mnY + offsetY);
						}
						return location;
					}

					// Each earlier mesh moves x by its icon width plus leading + 20, and by 15
					// more when model numbers are shown.
					Image img = getImageForMesh(ctrlMeshInfo, false);
					offsetX += img.getWidth(null);
					offsetX += metrics.getLeading() + 20;
					if (isShowModelNumbers()) {
						offsetX += 15;
					}
					// start a new row after every seven meshes
					tempCnt++;
					// A new row steps y by initialY plus the icon height plus 15; example:
					// initialY 20 and a 40 px icon give a step of 75.
					if (tempCnt % 7 == 0) {
						offsetX = initialX;
						offsetY += (initialY + img.getHeight(null) + 15);
					}
				}
			}

			// The peer slot starts again from offsetX 0 and offsetY 120. Example: a node at
			// (100,200) puts its peer at (250,370).
			offsetX = 0;
			offsetY = 120;

			if (cisRedundancyInfo != null) {
				if (givenCisRedundancyInfo != null
						&& cisRedundancyInfo.getCisId() == givenCisRedundancyInfo.getCisId()) {
					location = cisRedundancyInfo.getLocation();
					if (location == null) {
						location = new Point(mnX + offsetX, mnY + offsetY);
					}
					return location;
				}

				Image img = getImageForRedundantCis(cisRedundancyInfo, false);
				offsetX += img.getWidth(null);
				offsetX += metrics.getLeading() + 20;
				if (isShowModelNumbers()) {
					offsetX += 15;
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
		// Reached when no entry matched, as for every topology neighbour. The point is then the
		// origin plus (offsetX, 120), where offsetX is 0 without standby info and one peer step
		// with it. After an exception, the offsets reached so far are used instead.
		return new Point(mnX + offsetX, mnY + offsetY);
	}

	public void refreshSelectableRegion() {
		// Clears all six region maps, including the peer maps that paint leaves alone, then
		// repaints so every drawn item registers again.
		ctrlAreasMap.clear();
		ctrlTextAreasMap.clear();
		meshAreaMap.clear();
		meshTextAreaMap.clear();
		nbrAreaMap.clear();
		nbrTextAreaMap.clear();
		this.modelUpdated();
	}

	@Override
	public void setMeshwideConfigEnabled(boolean flag) {
		return;
	}

	public void refreshFromServer(final int mask, final String description) {
		// The refresh runs inside showWorkingDialogAndDoOperation with a wait message. Errors show
		// a dialog with the remote detail, or the cause's message, and are logged.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					NmsNodeCollection nodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
					// mask is passed unchanged to refreshAllNodes for currentMeshId.
					nodeCollection.refreshAllNodes(currentMeshId, RenratorUtil.getClientId(), mask);
					NmsView.getInstance().refreshAllViews();
				} catch (RemoteException foo) {
					SafeMessageDialog.showMessageDialog(CISGraphPanel.this, "Got an exception. "
							+ foo.detail.getMessage(), "Error encountered", JOptionPane.ERROR_MESSAGE);
					Debug.error(foo);
				} catch (Exception foo) {
					SafeMessageDialog.showMessageDialog(CISGraphPanel.this, "Got an exception. "
							+ (foo.getCause() != null ? foo.getCause().getMessage() : foo.getMessage()),
							"Error encountered", JOptionPane.ERROR_MESSAGE);
					Debug.error(foo);
				}
			}
		};
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(currentMeshId, r,
				Utils.getBundleString("Refreshing_")
				+ description + " " + Utils.getBundleString("from_server.") + "\n"
				+Utils.getBundleString("Please_wait")+ "...");
	}

	@Override
	public void update(Observable arg0, Object arg1) {
		// Any Observable notification rebuilds the node and mesh regions; both arguments are
		// ignored.
		refreshImageAreas();
	}

	/**
	 * Pairs a node with one satellite: a mesh info or a standby info, with the other left null,
	 * and callers test which one is set to tell them apart. It is used as a map key by identity.
	 */
	class CisAndMeshInfo {
		private CisMeshInfo controllerMeshInfo;
		private CisNode controllerNode;
		private CisStandbyRedundancyInfo cisRedundancyInfo;

		public CisAndMeshInfo() {

		}

		public CisMeshInfo getCisMeshInfo() {
			return controllerMeshInfo;
		}

		public void setCisMeshInfo(CisMeshInfo controllerMeshInfo) {
			this.controllerMeshInfo = controllerMeshInfo;
		}

		public CisNode getCisNode() {
			return controllerNode;
		}

		public void setCisNode(CisNode controllerNode) {
			this.controllerNode = controllerNode;
		}

		public CisStandbyRedundancyInfo getCisRedundancyInfo() {
			return cisRedundancyInfo;
		}

		public void setCisRedundancyInfo(CisStandbyRedundancyInfo cisRedundancyInfo) {
			this.cisRedundancyInfo = cisRedundancyInfo;
		}
	}

}
