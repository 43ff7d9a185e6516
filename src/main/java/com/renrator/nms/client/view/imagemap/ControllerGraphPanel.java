/*
 * Draws a controller-centred network map and turns mouse and key input on it into selection,
 * dragging, panning, zooming, popups and deletion. paint renders the scene into an off-screen
 * buffer through redrawAllAreas. That draws the edges, then each controller with its mesh and
 * neighbour endpoints and labels, and records a SelectableRegion for each icon and label as it
 * goes. The mouse handlers hit-test those region maps, so they see only what the last paint drew.
 * They set selectedIndex, a controller cUniqueId, and meshOrNbrIndex, a mesh or neighbour
 * endpoint; paint, the popups and dragging then read both.
 */
package com.renrator.nms.client.view.imagemap;

import com.renrator.nms.client.RenratorNMS;
import com.renrator.nms.client.util.RenratorActionListenerCollection;
import com.renrator.nms.client.util.NmsClientLogManager;
import com.renrator.nms.client.util.Utils;
import com.renrator.nms.client.view.RenratorToolBar;
import com.renrator.nms.client.view.IModelUpdate;
import com.renrator.nms.client.view.ImageCollectionManager;
import com.renrator.nms.client.view.NetworkCtrlPopupMenu;
import com.renrator.nms.client.view.NetworkPopupMenu;
import com.renrator.nms.client.view.NmsControllerPanel;
import com.renrator.nms.client.view.NmsMainPanel;
import com.renrator.nms.client.view.NmsMeshPanel;
import com.renrator.nms.client.view.NmsView;
import com.renrator.nms.client.view.infodisplay.FloatableInfoBar;
import com.renrator.nms.client.view.infodisplay.InfoManager;
import com.renrator.nms.client.view.panels.ConfigDialog;
import com.renrator.nms.client.view.panels.SafeMessageDialog;
import com.renrator.nms.ctrl.client.util.ControllerExecuteConfigUtil;
import com.renrator.nms.ctrl.client.view.panels.ControllerPopupMenu;
import com.renrator.nms.ctrl.gui.ControllerGuiUtils;
import com.renrator.nms.ctrl.model.ControllerNode;
import com.renrator.nms.ctrl.model.RenratorController;
import com.renrator.nms.ctrl.model.RenratorControllerCollection;
import com.renrator.nms.ctrl.store.ControllerNodeCollection;
import com.renrator.nms.ctrl.tlv.ControllerSysDiagnostics;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerMeshTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.ControllerNeighborInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTopoDiag;
import com.renrator.nms.ctrl.tlv.data.ControllerTopoInfo;
import com.renrator.nms.ctrl.tlv.data.ControllerTunnelConfig;
import com.renrator.nms.ctrl.tlv.data.NeighborMeshList;
import com.renrator.nms.gui.NmsLookandFeel;
import com.renrator.nms.model.RenratorMesh;
import com.renrator.nms.model.RenratorMeshCollection;
import com.renrator.nms.model.NmsNodeCollection;
import com.renrator.nms.rmi.NmsResult;
import com.renrator.nms.rmi.NmsRmiUtil;
import com.renrator.nms.util.Debug;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JOptionPane;

/**
 * Registers itself in the constructor as its own mouse, motion, key and component listener, so all
 * input on the panel arrives at the handlers below. Keys also arrive through the 1x1
 * jFocusTextArea.
 */
public class ControllerGraphPanel extends GraphPanel implements MouseListener,
		KeyListener, MouseMotionListener, IModelUpdate, ComponentListener {

	/**
	 * Controller nodes for currentCtrlId. getNodes fills it at construction and drawAllEdges
	 * fetches it again on every paint, so the selection, drag and delete code work on the copy
	 * fetched by the latest paint. Nodes are looked up by cUniqueId through getControllerNode, not
	 * by position.
	 */
	private ControllerNodeCollection ctrlNodeCollection;
	/**
	 * Turns user mesh IDs into display names in the label methods. getImageForMesh replaces it
	 * with the painting copy each time a mesh icon is chosen, and in drawMesh that happens before
	 * the mesh's label is drawn.
	 */
	private RenratorMeshCollection meshCollection;

	/**
	 * Created once in createPopupMenus. maybeShowPopup chooses between this controller menu and
	 * the two endpoint menus below, and prefers this one whenever a controller is selected.
	 */
	private ControllerPopupMenu ctrlPopupMenu;
	private NetworkCtrlPopupMenu nbrCtrlPopupMenu;
	private NetworkPopupMenu meshPopupMenu;
	private FloatableInfoBar floatableInfoBar;
	private RenratorToolBar renratorToolBar;
	
	/**
	 * Network-failure flag set through setControllerNodeDown. drawControllerStatusMessage shows
	 * its message only while userChangedCtrlNodeDown is false.
	 */
	private boolean controllerNodeDown = false;
	private boolean radarDetected = false;
	
	/**
	 * Latched to true when the controller goes down. The next up transition uses it to clear
	 * userChangedCtrlNodeDown, so a user-requested-loss message stays until the controller comes
	 * back.
	 */
	private boolean meshUpOnNextNodeUp = false;

	/**
	 * Set by setMeshDown and cleared only by an up transition in setControllerNodeDown. While it
	 * is true, its message replaces the network-failure message.
	 */
	private boolean userChangedCtrlNodeDown = false;


	/**
	 * Static guard so that only the first instance builds the shared strokes and colours below;
	 * every later panel reuses them.
	 */
	private static boolean colorsSet = false;

	/**
	 * tunnelStroke draws every tunnel and topology edge. Each edge method restores defaultStroke
	 * in its finally block, so later drawing is not left with the 2-pixel stroke.
	 */
	private static BasicStroke tunnelStroke = null;
	private static BasicStroke defaultStroke = null;


	/**
	 * Edge colours: the darker green marks a two-way tunnel or a topology link with status 3. Red
	 * marks a one-way or down tunnel, or any topology status other than 2 or 3.
	 */
	private static Color tunnelStrokeColor = null;
	private static Color tunnelOneWayStrokeColor = null;



	/**
	 * Fonts for the mesh and neighbour labels: tunnelUpFont when the tunnel counts as up,
	 * tunnelDownFont otherwise. bridgeFont is for the "To" mesh bridge labels.
	 */
	protected Font tunnelDownFont;
	protected Font tunnelUpFont;
	protected Font bridgeFont;
	

	/**
	 * Current mesh or neighbour endpoint selection. It holds one of the key objects from the
	 * region maps, with either its mesh info or its neighbour info set.
	 * selectControllerNode(MouseEvent) resets it to null before every hit test.
	 */
	private ControllerAndMeshInfo meshOrNbrIndex = null;

	/**
	 * Endpoint regions keyed by ControllerAndMeshInfo. That class keeps Object identity equality,
	 * so the same key object must be reused across paints; getControllerAndMeshInfo and
	 * getControllerAndNbrInfo find it by searching meshAreaMap and nbrAreaMap. Icon regions hold
	 * model coordinates and text regions hold screen coordinates.
	 */
	private HashMap <ControllerAndMeshInfo,SelectableRegion> meshAreaMap;
	private HashMap <ControllerAndMeshInfo,SelectableRegion> meshTextAreaMap;
	private HashMap <ControllerAndMeshInfo,SelectableRegion> nbrAreaMap;
	private HashMap <ControllerAndMeshInfo,SelectableRegion> nbrTextAreaMap;	
	/**
	 * Bridge-label regions keyed by home mesh ID string. refreshImageAreas and
	 * refreshSelectableRegion leave this map untouched, and a later bridge label to the same mesh
	 * overwrites the bounds of an earlier one.
	 */
	private HashMap <String,SelectableRegion> buttonAreas;
	private int currentCtrlId;

	/**
	 * Order matters. The node collection must be fetched and every region map created before
	 * refreshImageAreas clears and walks them, and the listeners are attached last.
	 * createPopupMenus runs before renratorToolBar is assigned, so the menus cannot depend on the
	 * toolbar.
	 */
	public ControllerGraphPanel(int ctrlId, RenratorToolBar renratorToolBar) {
		super(ctrlId);
		currentCtrlId = ctrlId;
		createPopupMenus();
		this.renratorToolBar = renratorToolBar;
		setLayout(new BorderLayout());

		// Only the first panel built sets the static strokes and colours; colorsSet is never
		// reset.
		if(!colorsSet) {
			tunnelStroke = new BasicStroke (2.0f);
			defaultStroke = new BasicStroke (1.0f);
			tunnelStrokeColor = Color.green.darker();
			tunnelOneWayStrokeColor = Color.red;
			colorsSet = true;
		}
		// English locales get named Helvetica fonts. Other locales use RenratorUtil.getFont, and
		// some of their weights differ from the English set.
		if (RenratorUtil.isEnglish()) {
			nameFont =RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 12);
			zoomedOutNameFont = RenratorUtil.getEnglishFont("Helvetica", Font.PLAIN, 10);
			zoomedInNameFont = RenratorUtil.getEnglishFont("Helvetica",  Font.BOLD, 14);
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
		// Uses currentMeshId from the superclass, not ctrlId.
		refreshBackgroundImage();
		getNodes();
		getMeshes();
		meshAreaMap = new HashMap <ControllerAndMeshInfo,SelectableRegion>();
		meshTextAreaMap = new HashMap <ControllerAndMeshInfo,SelectableRegion>();
		nbrAreaMap = new HashMap <ControllerAndMeshInfo,SelectableRegion>();
		nbrTextAreaMap = new HashMap <ControllerAndMeshInfo,SelectableRegion>();
		// ctrlAreasMap and ctrlTextAreasMap are declared in the superclass but created here. Both
		// are keyed by cUniqueId strings.
		ctrlAreasMap = new HashMap <String,SelectableRegion>();
		ctrlTextAreasMap = new HashMap <String,SelectableRegion>();
		buttonAreas = new HashMap <String,SelectableRegion>();
		refreshImageAreas();


		addMouseListener(this);
		addMouseMotionListener(this);
		addKeyListener(this);
		addComponentListener(this);
		// Key events reach keyPressed both directly and through this 1x1 text area. It is added to
		// the layout and made focusable so the panel has a component that can take keyboard focus.
		jFocusTextArea.addKeyListener(this);
		jFocusTextArea.setSize(1, 1);
		add(jFocusTextArea);
		jFocusTextArea.setFocusable(true);

		defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
		moveCursor = new Cursor(Cursor.MOVE_CURSOR);

		// If Robot cannot be created, robot stays null and setDraggingEnabled skips moving the
		// pointer.
		try {
			robot = new Robot();
		} catch (Exception foo) {} //ignore exception
	}


	public void refreshBackgroundImage() {
		super.refreshBackgroundImage(currentMeshId);
	}

	/**
	 * Acts only on a real change. Trace: true with no latch sets meshUpOnNextNodeUp. A following
	 * false sees the latch, clears it and clears userChangedCtrlNodeDown, which removes the
	 * user-requested message. A false without a prior true changes only controllerNodeDown. Each
	 * change repaints.
	 */
	public void setControllerNodeDown(boolean flag) {
		if (controllerNodeDown != flag) {
			if(flag && !meshUpOnNextNodeUp) {
				meshUpOnNextNodeUp = true;
			}
			else if (!flag && meshUpOnNextNodeUp) {
				userChangedCtrlNodeDown = false;
				meshUpOnNextNodeUp = false;
			}
			controllerNodeDown = flag;
			repaint();
		}
	}
	
	/**
	 * Repaints only on the first call. Repeated calls do nothing until an up transition in
	 * setControllerNodeDown clears the flag.
	 */
	public void setMeshDown() {
		if(userChangedCtrlNodeDown == false) {
			userChangedCtrlNodeDown = true;
			repaint();
		}
		
	}
	
	/**
	 * Tries at most twice and shows an error dialog after each failure; the second try runs after
	 * the user dismisses the first dialog. After two failures ctrlNodeCollection keeps its
	 * previous value, which is null on the constructor's call.
	 */
	public void getNodes() {
		boolean success = false;
		int numAttempts = 0;
		do {
			try {
				ctrlNodeCollection =RenratorNMS.getRemoteControllerNodeCollection(currentCtrlId);
				success = true;
			} catch (Exception re) {
				++numAttempts;
				SafeMessageDialog.showMessageDialog(this,
						Utils.getBundleString("Could_not_connect_to_the_Hotview_server._Please_check_that_Hotview_servere_is_running_and_click_Ok_to_reconnect."),
						Utils.getBundleString("Could_not_contact_Hotview_server"),
						JOptionPane.ERROR_MESSAGE);
			}
		}while(!success && numAttempts < 2);
	}

	/**
	 * Same two-try loop as getNodes, for the mesh collection. On a double failure meshCollection
	 * keeps its previous value.
	 */
	public void getMeshes() {
		boolean success = false;
		int numAttempts = 0;
		do {
			try {
				meshCollection = RenratorNMS.getRemoteMeshCollection();
				success = true;
			}catch (Exception re) {
				++numAttempts;
				SafeMessageDialog.showMessageDialog(this,
						Utils.getBundleString("Could_not_connect_to_the_Hotview_server._Please_check_that_Hotview_server_is_running_and_click_Ok_to_reconnect."),
						Utils.getBundleString("Could_not_contact_HotView_Server"),
						JOptionPane.ERROR_MESSAGE);
			}
		}while(!success && numAttempts < 2);
	}

	/**
	 * Clears the six region maps but leaves buttonAreas, then requests one repaint per node
	 * through newControllerAdded. The drawing methods rebuild the regions on the next paint, not
	 * here.
	 */
	public void refreshImageAreas() {
		NmsClientLogManager.getLogger().fine("refreshImageAreas Called");
		ctrlAreasMap.clear();
		ctrlTextAreasMap.clear();
		meshAreaMap.clear();
		meshTextAreaMap.clear();
		nbrAreaMap.clear();
		nbrTextAreaMap.clear();

		// The null check covers a constructor whose getNodes failed twice.
		for(int i = 0; ctrlNodeCollection != null && i<ctrlNodeCollection.size(); ++i)
		{
			ControllerNode ctrlNode = ctrlNodeCollection.elementAt(i);
			newControllerAdded(ctrlNode);
		}
	}


	public void newControllerAdded(ControllerNode ctrlNode) {
		repaint();
	}

	/**
	 * The buffer is created on the first paint at canvasWidth by canvasHeight and kept after that.
	 * A later change to canvasWidth or canvasHeight does not affect the buffer while
	 * bufferedGraphics is set. Status messages are drawn on g after the copy, so they stay at
	 * fixed screen positions at any zoom.
	 */
	public void paint(Graphics g) {
		if(bufferedGraphics == null) {
			bufferedImage = createImage(canvasWidth, canvasHeight);
			zu.setBufferWidth(canvasWidth);
			zu.setBufferHeight(canvasHeight);
			bufferedGraphics = (Graphics2D)bufferedImage.getGraphics();
		}
		redrawAllAreas(bufferedGraphics, canvasWidth, canvasHeight);
		g.setColor(NmsLookandFeel.GRAPH_BACKGROUND);
		g.fillRect(0, 0, getWidth(), getHeight());
		// Places the zoomed preview against the right edge. Example: panel width 900, canvasWidth
		// 800, image 2 width 40 and zoomFactor 4 give 800 - 40*4/2 - 10 = 710.
		if(isShowZoomedImage()) {
			Image img = ImageCollectionManager.getImage(2);
			int width = Math.min(getWidth(), canvasWidth);
			zoomedImageX = width-img.getWidth(null) * zoomFactor/2- 10;
			zoomedImageY = 10;
		}
		Dimension ds = getSize();
		Dimension d = zu.getBufferDimensions(ds);
		// With useVectorZoom, the buffer was already drawn through zu.getScreenCoordinates and is
		// copied at canvas size. Otherwise the part of the buffer starting at zu.startX, zu.startY
		// with size d is stretched over the whole panel.
		if(useVectorZoom) {
			g.drawImage(bufferedImage, 0, 0, canvasWidth, canvasHeight, Color.lightGray, this);
		} else {
			g.drawImage(bufferedImage, 0, 0, ds.width, ds.height, zu.startX, zu.startY, zu.startX+d.width, zu.startY+d.height, Color.lightGray, this);
		}
		drawControllerStatusMessage(g);
		drawLicenseStatusMessage(g);
	}
	
	/**
	 * The user-requested message has priority. Either message is drawn in red with
	 * zoomedInNameFont at a fixed point, on top of the map.
	 */
	private void drawControllerStatusMessage (Graphics g)
	{
		if(userChangedCtrlNodeDown == true) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString(ControllerGuiUtils.getBundleString("Management_capability_to_this_HotSwitch(s)_has_been_lost_as_a_result_of_a_user-requested_operation."), 68, 30);
		} else if(controllerNodeDown) {
			g.setFont(zoomedInNameFont);
			g.setColor(Color.red);
			g.drawString(ControllerGuiUtils.getBundleString("Management_capability_to_this_HotSwitch(s)_has_been_lost_as_a_result_of_a_network_communication_failure."), 68, 30);
		}
	}

	/**
	 * Runs inside every paint and fetches the node collection from the server each time. In
	 * show-all mode, each node gets its size from its unselected image before its edges are drawn,
	 * because edge endpoints are centred with getSize. Any exception, including a failed fetch, is
	 * logged, and only the edges are lost for that paint.
	 */
	public void drawAllEdges(Graphics g) {
		String fn = "[GUI]: ControllerGraphPanel :: drawAllEdges(g) ";
		try {
			ctrlNodeCollection = RenratorNMS.getRemoteControllerNodeCollection(currentCtrlId);
			if(isShowAllEdges()) {
				for(int i = 0; i<ctrlNodeCollection.size(); ++i) {					
					ControllerNode ctrlNode = ctrlNodeCollection.elementAt(i);
					if(ctrlNode != null) {
					
						Image img = getImageForControllerNode(ctrlNode, false);
						int width = img.getWidth(null);
						int height = img.getHeight(null);
						ctrlNode.setSize(new Dimension(width, height));
						drawControllerMeshEdges(g, ctrlNode, false);
						drawControllerCtrlEdges(g, ctrlNode, false);
						drawControllerTopoEdge(g, ctrlNode,false);
					}

				}
			} else {
				if(isShowSelectedEdges()) {
					if(selectedIndex != -1) {
						drawControllerMeshEdges(g, ctrlNodeCollection.getControllerNode(selectedIndex), true);
						drawControllerCtrlEdges(g, ctrlNodeCollection.getControllerNode(selectedIndex), true);
						drawControllerTopoEdge(g, ctrlNodeCollection.getControllerNode(selectedIndex),true);
					}
				}
			}
		} catch (Exception e) {
			Debug.print(fn + " ERROR : " + e.getMessage());
			Debug.error(e);
		}
	}
	
	/**
	 * Draws topology links only for active, non-standby gateway or standalone-mobility
	 * controllers. The far end must be a node in ctrlNodeCollection, found by its neighbour
	 * address. Status 3 is green, 2 is orange and anything else red. A selected edge is first
	 * drawn in selectedEdgeColor, 2 pixels wide or 4 above scale 1.0, then drawn over in blue with
	 * tunnelStroke.
	 */
	private void drawControllerTopoEdge(Graphics g,ControllerNode ctrlNode, boolean selected) {
		
		// When selected edges are hidden, don't draw the edges of the selected node
		if(!isShowSelectedEdges() && selected) {
			return;
		}
		
		if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
			if (ctrlNode.isStandbyController()) {
				return;
			}
			try {
				if (!ctrlNode.getControllerSysConfig().isLeoGatewayController()
						&& !ctrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController()) {
					return;
				}
				ControllerSysDiagnostics ctrlDiags = ctrlNode.getControllerSysDiagnostics();
				ControllerTopoDiag topo = ctrlDiags.getTopo();
				for(ControllerTopoInfo ctrlInfo : topo.getEdges().values()) {
					Color edgeColor = defaultEdgeColor;
					BasicStroke edgeStroke = null;
					int cUniqueId = ctrlInfo.getNeighborAddr();
					int yOffset = 0;
					if  (ctrlInfo.getLinkStatus() == 3) {
						edgeColor = tunnelStrokeColor;
					} else if (ctrlInfo.getLinkStatus() == 2) {
						edgeColor = Color.ORANGE;
					} else {
						edgeColor = tunnelOneWayStrokeColor;
					}
					
					edgeStroke = tunnelStroke;
					yOffset = 4;
					//Get location for edge drawing.
					Point sourceLocation = ctrlNode.getLocation();
					
					//Find location of destination
					ControllerNode nbrNode = ctrlNodeCollection.getControllerNode(cUniqueId);
					Point destLocation = null;
					// A neighbour missing from the collection returns from the method, so the
					// topology edges after it in the map are not drawn in that paint.
					if(nbrNode!=null) {
						destLocation = nbrNode.getLocation();
						if (destLocation == null) {
							destLocation = getLocationForCtrlTunnels(ctrlNode.getCUniqueId(), ctrlInfo);
						}
					}else {
						return;
					}
					Point p1; Point p2;
					if(useVectorZoom) {
						p1 = zu.getScreenCoordinates(sourceLocation);
						p2 = zu.getScreenCoordinates(destLocation);
					} else {
						p1 = sourceLocation;
						p2 = destLocation;
					}
					Graphics2D g2d = (Graphics2D)g;
					// Both ends are offset by the source node's size and shifted 4 pixels down.
					// Example: a 40x30 node at (100,100) and a neighbour at (300,100) give a line
					// from (120,119) to (320,119).
					int width = ctrlNode.getSize().width;
					int height = ctrlNode.getSize().height;
					if(useVectorZoom) {
						width *= zu.scaleX;
						height *= zu.scaleY;
					}
					if(selected) {
						g2d.setColor(selectedEdgeColor);
						BasicStroke b = new BasicStroke(2.0f);
						if(zu.scaleX >1.0)
							b = new BasicStroke(4.0f);
						g2d.setStroke(b);
						g2d.drawLine(p1.x+width/2, p1.y+height/2+yOffset, p2.x+width/2, p2.y+height/2+yOffset);
						g2d.setColor(Color.blue);					
					} else {
						g2d.setStroke(edgeStroke);
						g2d.setColor(edgeColor);				
					}
					BasicStroke b = new BasicStroke(1.0f);
					if(zu.scaleX >1.0)
						b = new BasicStroke(2.0f);
					g2d.setStroke(edgeStroke);
					g2d.drawLine(p1.x + width/2, p1.y + height/2 + yOffset, p2.x + width/2, p2.y + height/2 + yOffset);
				}
			}catch (Exception e) {
				Debug.error(e);
			}finally {
				Graphics2D g2d = (Graphics2D)g;
				g2d.setStroke(defaultStroke);				
			}
		}

	}
	
	/**
	 * Draws one edge per mesh entry whose isMeshInfo is true. A gateway controller counts the
	 * tunnel as two-way when its mesh server config is a valid gateway server; other controllers
	 * use tunnel status 1. A mesh end with no stored location uses the slot from
	 * getLocationForCtrlTunnels, the same point where drawMesh places the icon.
	 */
	private void drawControllerMeshEdges(Graphics g, ControllerNode ctrlNode, boolean selected) {

		// When selected edges are hidden, don't draw the edges of the selected node
		if(!isShowSelectedEdges() && selected) {
			return;
		}
		if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
			if (ctrlNode.isStandbyController()) {
				return;
			}
			try {
				HashMap <String,ControllerMeshInfo> ctrlMeshInfoMap = ctrlNode.getControllerSysConfig().getControllerMeshMap();
				for(String meshIdStr:ctrlMeshInfoMap.keySet()) {
					ControllerMeshInfo ctrlMeshInfo = ctrlMeshInfoMap.get(meshIdStr);
					if(!ctrlMeshInfo.isMeshInfo()) {
						continue;
					}
					Color edgeColor = defaultEdgeColor;
					BasicStroke edgeStroke = null;
					int yOffset = 0;

					boolean twoWay = false;

					if (ctrlNode.getControllerSysConfig().isLeoGatewayController()) {
						//If it is gw controller check if gw server is one defined and is valid.
						if (ctrlMeshInfo.getCtrlMeshServerConfig().isValidGatewayServer()){
							twoWay = true;
						}
					} else { //non gw config
						if(ctrlMeshInfo.getCtrlMeshTunnelConfig().getTunnelStatus() ==1) {
							twoWay = true;
						}
					}

					edgeColor = (twoWay)?tunnelStrokeColor:tunnelOneWayStrokeColor;

					edgeStroke = tunnelStroke;
					yOffset = 4;
					//Get location for edge drawing.
					Point sourceLocation = ctrlNode.getLocation();
					Point destLocation = ctrlMeshInfo.getLocation();
					if (destLocation == null) {
						destLocation = getLocationForCtrlTunnels(ctrlNode.getCUniqueId(), ctrlMeshInfo);
					}

					if(ctrlMeshInfo != null) {
						Point p1; Point p2;
						if(useVectorZoom) {
							p1 = zu.getScreenCoordinates(sourceLocation);
							p2 = zu.getScreenCoordinates(destLocation);
						} else {
							p1 = sourceLocation;
							p2 = destLocation;
						}
						Graphics2D g2d = (Graphics2D)g;
						// A node not yet sized by drawControllerNode is treated as 1x1, so its
						// edge starts at its top-left corner.
						int width = (ctrlNode.getSize() != null) ? ctrlNode.getSize().width:1;
						int height = (ctrlNode.getSize() != null)?ctrlNode.getSize().height:1;
						if(useVectorZoom) {
							width *= zu.scaleX;
							height *= zu.scaleY;
						}
						if(selected) {
							g2d.setColor(selectedEdgeColor);
							BasicStroke b = new BasicStroke(2.0f);
							if(zu.scaleX >1.0)
								b = new BasicStroke(4.0f);
							g2d.setStroke(b);
							g2d.drawLine(p1.x+width/2, p1.y+height/2+yOffset, p2.x+width/2, p2.y+height/2+yOffset);
							g2d.setColor(Color.blue);					
						} else {
							g2d.setStroke(edgeStroke);
							g2d.setColor(edgeColor);				
						}
						BasicStroke b = new BasicStroke(1.0f);
						if(zu.scaleX >1.0)
							b = new BasicStroke(2.0f);
						g2d.setStroke(edgeStroke);
						g2d.drawLine(p1.x + width/2, p1.y + height/2 + yOffset, p2.x + width/2, p2.y + height/2 + yOffset);
					}
				}
			}catch (Exception e) {
				Debug.error(e);
			}finally {
				Graphics2D g2d = (Graphics2D)g;
				g2d.setStroke(defaultStroke);				
			}
		}
	}
	
	/**
	 * Uses the same drawing rules as drawControllerMeshEdges for neighbour-controller tunnels;
	 * here two-way means tunnel status 1.
	 */
	private void drawControllerCtrlEdges(Graphics g, ControllerNode ctrlNode, boolean selected) {

		// When selected edges are hidden, don't draw the edges of the selected node
		if(!isShowSelectedEdges() && selected) {
			return;
		}
		if(ctrlNode != null && ctrlNode.isCtrlNodeUp()) {
			if (ctrlNode.isStandbyController()) {
				return;
			}
			try {
				HashMap <String,ControllerNeighborInfo> ctrlNbrInfoMap = ctrlNode.getControllerSysConfig().getControllerNeighborMap();
				for(String meshIdStr:ctrlNbrInfoMap.keySet()) {
					ControllerNeighborInfo ctrlNbrInfo = ctrlNbrInfoMap.get(meshIdStr);
					Color edgeColor = defaultEdgeColor;
					BasicStroke edgeStroke = null;
					int yOffset = 0;

					boolean twoWay = false;
					if(ctrlNbrInfo.getCtrlTunnelConfig().getTunnelStatus() ==1) {
						twoWay = true;
					}
					edgeColor = (twoWay)?tunnelStrokeColor:tunnelOneWayStrokeColor;
					edgeStroke = tunnelStroke;
					yOffset = 4;
					//Get location for edge drawing.
					Point sourceLocation = ctrlNode.getLocation();
					Point destLocation = ctrlNbrInfo.getLocation();
					if (destLocation == null) {
						destLocation = getLocationForCtrlTunnels(ctrlNode.getCUniqueId(), ctrlNbrInfo);
					}

					if(ctrlNbrInfo != null) {
						Point p1; Point p2;
						if(useVectorZoom) {
							p1 = zu.getScreenCoordinates(sourceLocation);
							p2 = zu.getScreenCoordinates(destLocation);
						} else {
							p1 = sourceLocation;
							p2 = destLocation;
						}
						Graphics2D g2d = (Graphics2D)g;
						int width = ctrlNode.getSize().width;
						int height = ctrlNode.getSize().height;
						if(useVectorZoom) {
							width *= zu.scaleX;
							height *= zu.scaleY;
						}
						if(selected) {
							g2d.setColor(selectedEdgeColor);
							BasicStroke b = new BasicStroke(2.0f);
							if(zu.scaleX >1.0)
								b = new BasicStroke(4.0f);
							g2d.setStroke(b);
							g2d.drawLine(p1.x+width/2, p1.y+height/2+yOffset, p2.x+width/2, p2.y+height/2+yOffset);
							g2d.setColor(Color.blue);					
						} else {
							g2d.setStroke(edgeStroke);
							g2d.setColor(edgeColor);				
						}
						BasicStroke b = new BasicStroke(1.0f);
						if(zu.scaleX >1.0)
							b = new BasicStroke(2.0f);
						g2d.setStroke(edgeStroke);
						g2d.drawLine(p1.x + width/2, p1.y + height/2 + yOffset, p2.x + width/2, p2.y + height/2 + yOffset);
					}
				}
			}catch (Exception e) {
				Debug.error(e);
			}finally {
				Graphics2D g2d = (Graphics2D)g;
				g2d.setStroke(defaultStroke);				
			}
		}
	}
	

	/**
	 * Paints back to front: background, all edges, the selected node's edges, every node with its
	 * endpoints and labels, the selected node's highlight, the selected endpoint's highlight, then
	 * the lock icon. Highlights come after all nodes so nothing covers them. drawControllerNode
	 * and its helpers refresh the region maps along the way.
	 */
	public void redrawAllAreas(Graphics g, int totalWidth, int totalHeight) {
		Graphics2D g2d = (Graphics2D)g;
		g.setColor(NmsLookandFeel.BACKGROUND);
		g.fillRect(0,0,totalWidth,totalHeight);
		if(baseImage != null && isShowBackgroundImage()) {
			// Stretching scales the background to the buffer size times zu.scaleX and zu.scaleY.
			// Without stretching, vector zoom scales the image's own size; otherwise the image is
			// drawn unscaled at the origin.
			if(stretchBackgroundToFit) {
				double widthD = bufferedImage.getWidth(null);
				double heightD = bufferedImage.getHeight(null);
				int width = (int)(zu.scaleX * widthD);
				int height = (int)(zu.scaleY * heightD);
				Point p = zu.getScreenCoordinates(new Point(0,0));
				g.drawImage(baseImage,  p.x, p.y, width, height, this);
			}else {
				if(useVectorZoom) {
					int width = (int)(zu.scaleX*baseImage.getWidth(null));
					int height = (int)(zu.scaleY*baseImage.getHeight(null));
					Point p = zu.getScreenCoordinates(new Point(0,0));
					g.drawImage(baseImage,  p.x, p.y, width, height, this);
				} else{
					g.drawImage(baseImage, 0, 0, baseImage.getWidth(null),
							baseImage.getHeight(null), this);
				}
			}
		}
		ControllerNode selectedCtrlNode = null;

		// selectedIndex holds a cUniqueId, so it is resolved with getControllerNode rather than by
		// position.
		if(selectedIndex != -1) {
			selectedCtrlNode = ctrlNodeCollection.getControllerNode(selectedIndex);
		}
		drawAllEdges(g);
		if(selectedIndex != -1 && selectedCtrlNode != null) {
			drawControllerMeshEdges(g, selectedCtrlNode,true);
			drawControllerCtrlEdges(g, selectedCtrlNode,true);
			drawControllerTopoEdge(g,selectedCtrlNode,true);
		}
		drawControllerNodes(g);
		if(selectedIndex != -1 && selectedCtrlNode != null) {
			selectControllerNode(g, selectedCtrlNode);
		}

		if (meshOrNbrIndex != null) {
			ControllerMeshInfo ctrlMeshInfo = meshOrNbrIndex.getControllerMeshInfo();
			ControllerNeighborInfo ctrlNbrInfo = meshOrNbrIndex.getControllerNeighborInfo();
			if(ctrlMeshInfo != null) {
				selectMesh(g,meshOrNbrIndex.getControllerNode(), ctrlMeshInfo);
			} else if(ctrlNbrInfo != null){
				selectNeighbour(g, meshOrNbrIndex.getControllerNode(), ctrlNbrInfo );
			}
		}
		drawAdditionalStatus(g);

	}


	/**
	 * Draws a lock icon when the current controller is not accessible read-write.
	 * @param g
	 */
	private void drawAdditionalStatus(Graphics g) {
		try {
			// The controller collection is keyed by the controller ID as a string. Any access
			// value other than 2 draws lock image 97 at the top-left corner of the buffer.
			RenratorController renratorCtrl = RenratorControllerCollection.getRemoteInstance().get(""+currentCtrlId);			
			if (renratorCtrl != null) {
				int accessPriv = renratorCtrl.getAccess();
				if(accessPriv != 2) {
					Image lockImg = ImageCollectionManager.getImage(97);
					g.drawImage(lockImg, 5, 5, 32, 32, this);
				}
			}
		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Walks the collection's keys and parses each as a cUniqueId. drawControllerNode skips a null
	 * node.
	 */
	public void drawControllerNodes(Graphics g) {
		Iterator <String> itr = ctrlNodeCollection.keySet().iterator();
		while(itr.hasNext()) {
			String ctrlUniqId = itr.next();
			ControllerNode controllerNode = ctrlNodeCollection.getControllerNode(Integer.parseInt(ctrlUniqId));
			drawControllerNode(g, controllerNode);
		}
	}

	/**
	 * Chooses by node state and by whether the controller's panel holds the read-write lock; the
	 * panel comes from getControllerPane with the node's controller ID. Unselected: up with lock
	 * gives 150, a panel without the lock gives 147 even when the node is down, anything else
	 * gives 146. Selected uses 151, 148 and 149 for the same cases.
	 */
	public Image getImageForControllerNode(ControllerNode controllerNode, boolean selected) {
		int imageIndex=0;

		NmsControllerPanel nmsCtrlPanel = null;
		if(controllerNode != null) {
			int ctrlId = controllerNode.getCtrlId();
			nmsCtrlPanel = NmsMainPanel.getInstance().getControllerPane(ctrlId);
		}
		if(selected) {
			if((controllerNode != null
					&& controllerNode.isCtrlNodeUp() && nmsCtrlPanel != null && nmsCtrlPanel.haveRwLock())) {
				imageIndex = 151;
			} else if(nmsCtrlPanel != null && nmsCtrlPanel.haveRwLock() == false){
				imageIndex = 148;
			} else {
				imageIndex = 149;
			}
		} else {
			if((controllerNode != null
					&& controllerNode.isCtrlNodeUp() && nmsCtrlPanel != null && nmsCtrlPanel.haveRwLock())) {
				imageIndex = 150;
			} else if(nmsCtrlPanel != null && nmsCtrlPanel.haveRwLock() == false){
				imageIndex = 147;
			} else {
				imageIndex = 146;
			}
		}
		return ImageCollectionManager.getImage(imageIndex);
	}

	public Image getImageForMesh(ControllerMeshInfo ctrlMeshInfo, boolean selected) {
		return getImageForMesh(ctrlMeshInfo, selected, false);
	}

	/**
	 * Finds the internal mesh ID by matching the user mesh ID in a freshly fetched painting
	 * collection, or -1 when none matches. For gateway controllers, a valid gateway server counts
	 * as tunnel status 1. With a mesh panel: up and locked gives 153, up without the lock 156,
	 * down 157. Without a panel: up gives 157, down 155. With isLeoGwServerCtrl the same cases
	 * give 281, 283, 282, 282 and 284.
	 */
	public Image getImageForMesh(ControllerMeshInfo ctrlMeshInfo, boolean selected, boolean isLeoGwServerCtrl) {
		int imageIndex=0;
		int meshId = -1;
		NmsMeshPanel nmsMeshPanel = null;
		meshCollection = RenratorNMS.getRemoteMeshCollectionForPainting();
		for(RenratorMesh ftMesh:meshCollection.values()) {
			if(ftMesh.getUserMeshId() == ctrlMeshInfo.getMeshId() ){
				meshId = ftMesh.getMeshId();
				break;
			}
		}
		if(ctrlMeshInfo != null ) {
			ControllerMeshTunnelConfig cmtc = ctrlMeshInfo.getCtrlMeshTunnelConfig();
			int tunnelStatus = cmtc.getTunnelStatus();

			if (isLeoGwServerCtrl)
				{
				if (ctrlMeshInfo.getCtrlMeshServerConfig().isValidGatewayServer() == true)
				{
					tunnelStatus =1;
				}
			}
			nmsMeshPanel = NmsMainPanel.getInstance().getMeshPane(meshId);
			if(nmsMeshPanel != null) {
				if((tunnelStatus ==1) && (nmsMeshPanel.haveRwLock())) {
					imageIndex = 153;
					if(isLeoGwServerCtrl) {
						imageIndex = 281;
					}
				}else if ((tunnelStatus ==1) && (nmsMeshPanel.haveRwLock() == false)) {
					imageIndex = 156;
					if(isLeoGwServerCtrl) {
						imageIndex = 283;
					}
				}else {
					imageIndex = 157;
					if(isLeoGwServerCtrl) {
						imageIndex = 282;
					}
				}
			} else {
				if(tunnelStatus ==1) {
					imageIndex = 157;
					if(isLeoGwServerCtrl) {
						imageIndex = 282;
					}
				}
				else {
					imageIndex = 155;
					if(isLeoGwServerCtrl) {
						imageIndex = 284;
					}
				}
			}
		}
		else {
			imageIndex = 155;
			if(isLeoGwServerCtrl) {
				imageIndex = 284;
			}
		}
		return ImageCollectionManager.getImage(imageIndex);
	}

	/**
	 * Chooses by tunnel status and the neighbour controller's panel lock. Tunnel up with the lock
	 * gives 162, tunnel up without it 159, and every other case 158, including a missing panel.
	 */
	public Image getImageForNbrController(ControllerNeighborInfo ctrlNbrInfo, boolean selected) {
		int imageIndex=0;
		int ctrlId = ctrlNbrInfo.getCtrlId();
		ControllerTunnelConfig ctc = ctrlNbrInfo.getCtrlTunnelConfig();
		int tunnelStatus = ctc.getTunnelStatus();
		NmsControllerPanel nmsCtrlPanel = NmsMainPanel.getInstance().getControllerPane(ctrlId);

		if(ctrlNbrInfo != null ) {
			ControllerNodeCollection nbrCnc = null;
			ControllerNode nbrCtrlNode = null;
			boolean isFtLeoNbrCtrl = false;
			try {
				// Fetches the neighbour controller's node collection from the server on every call
				// and checks whether it is a gateway or standalone-mobility controller. A
				// RemoteException is logged and the image choice continues.
				nbrCnc = RenratorNMS.getRemoteControllerNodeCollection(ctrlNbrInfo.getCtrlId());
				for(ControllerNode ctrlNode:nbrCnc.values()) {
					if(ctrlNode.getCtrlId() == ctrlNbrInfo.getCtrlId()) {
						nbrCtrlNode = ctrlNode;
						break;
					}
				}
				if (nbrCtrlNode == null) {
					isFtLeoNbrCtrl = false;
				} else {
					
					if(nbrCtrlNode.getControllerSysConfig().isLeoGatewayController()
							|| nbrCtrlNode.getControllerSysConfig().isLeoStandAloneApMobilityController() ) {
						isFtLeoNbrCtrl = true;
					}
				}
			}catch (RemoteException e) {
				Debug.error(e);
			}
			
			if(nmsCtrlPanel != null) {
				if((ctrlNbrInfo.getCtrlTunnelConfig().getTunnelStatus() ==1) && (nmsCtrlPanel.haveRwLock())) {
					imageIndex = 162;
				}else if ((ctrlNbrInfo.getCtrlTunnelConfig().getTunnelStatus()==1)
						&& (nmsCtrlPanel.haveRwLock() == false)) {
					imageIndex = 159;
				}else {
					imageIndex = 158;
				}
			} else {
				if(ctrlNbrInfo.getCtrlTunnelConfig().getTunnelStatus() ==1) {
					imageIndex = 158;
				} else {
					imageIndex = 158;
				}
			}
		} else {
			imageIndex = 158;
		}
		return ImageCollectionManager.getImage(imageIndex);
	}


	/**
	 * Sets the node's size from its unselected image at unscaled size; edges, the highlight and
	 * hit testing all use that size. The region stores the model location and unscaled size, and
	 * getIndexOfNodeAtMouseLocation compares it with mouse points passed through
	 * zu.getBuffCoordinates. The label, meshes and neighbours are drawn after the node, on top of
	 * it.
	 */
	public void drawControllerNode(Graphics g, ControllerNode controllerNode) {
		String fn = "[GUI] ControllerGraphPanel :: drawControllerNode()";
		if(controllerNode==null)
			return;
		Image img = getImageForControllerNode(controllerNode, false);
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		controllerNode.setSize(new Dimension(width, height));
		Point p = controllerNode.getLocation();
		if(useVectorZoom) {
			p = zu.getScreenCoordinates(controllerNode.getLocation());			
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		g.drawImage(img, p.x, p.y, width,			
				height, this);
		String cUniqueIdStr = ""+controllerNode.getCUniqueId();
		SelectableRegion area = null;
		// Regions are reused by cUniqueId string and updated in place, so a moved node's region
		// follows it on the next paint.
		if(ctrlAreasMap.containsKey(cUniqueIdStr)) {
			area = ctrlAreasMap.get(cUniqueIdStr);
		}
		if(area ==null) {
			area = new SelectableRegion();
			area.init(this, controllerNode.getLocation().x,controllerNode.getLocation().y,controllerNode.getSize().width,controllerNode.getSize().height);
			try {
				ctrlAreasMap.put(cUniqueIdStr, area);
			} catch (Exception e) {
				Debug.print(fn + " < " + e.getMessage() + " > ");
			}
		} else {
			area.X = controllerNode.getLocation().x;
			area.Y = controllerNode.getLocation().y;
			area.W = controllerNode.getSize().width;
			area.H = controllerNode.getSize().height;
		}
		drawName(g, controllerNode,  img, false);
		drawMesh(g,controllerNode);
		drawNeighbourController(g,controllerNode);
	}
	
	/**
	 * Draws each topology neighbour with the given controller's own image. The position comes from
	 * the neighbour's node in the collection, else from the topology info, else from the fallback
	 * slot. Regions go into ctrlAreasMap under the neighbour address, so a neighbour that is also
	 * a drawn node shares that node's entry.
	 */
	public void drawControllerTopo(Graphics g, ControllerNode controllerNode) {
		String fn = "[GUI] ControllerGraphPanel :: drawNeighbourController()";
		if(controllerNode==null)
			return;
		if(controllerNode.getControllerSysConfig().isLeoGatewayController()
				|| controllerNode.getControllerSysConfig().isLeoStandAloneApMobilityController()) {
			ControllerSysDiagnostics ctrlDiags = controllerNode.getControllerSysDiagnostics();
			HashMap <String,ControllerTopoInfo> ctrlNbrInfoMap = ctrlDiags.getTopo().getEdges();
			
			int offsetY = 0;
			for(ControllerTopoInfo ctrlNbrInfo:ctrlNbrInfoMap.values()) {
				int imageIndex=0;
				String cUniqueIdStr = ctrlNbrInfo.getNeighborAddr()+"";
				Image img = getImageForControllerNode(controllerNode, false);
				int width = img.getWidth(null);
				int height = img.getHeight(null);
				ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(ctrlNbrInfo.getNeighborAddr());
				Point nbrLocation =  null;
				if(ctrlNode != null) {
					nbrLocation =  ctrlNode.getLocation();
				} else {
					nbrLocation = ctrlNbrInfo.getLocation();
				}
				if(nbrLocation == null) {
					nbrLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), ctrlNbrInfo);
				}
				Point p =nbrLocation;
				if(useVectorZoom) {
					p = zu.getScreenCoordinates(nbrLocation);
					width *= zu.scaleX;
					height *= zu.scaleY;
				}
				g.drawImage(img, p.x, p.y, width,				
						height, this);
				SelectableRegion area = null;
				if(ctrlAreasMap.containsKey(cUniqueIdStr)) {
					area = ctrlAreasMap.get(cUniqueIdStr);
				}
				if(area ==null) {
					area = new SelectableRegion();
					area.init(this, nbrLocation.x,nbrLocation.y,controllerNode.getSize().width,controllerNode.getSize().height);
					try {
						ctrlAreasMap.put(cUniqueIdStr, area);
					} catch (Exception e) {
						Debug.print(fn + " < " + e.getMessage() + " > ");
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
	
	}

	/**
	 * Draws each mesh endpoint of an active, non-standby controller, using the gateway image set
	 * for gateway controllers. Its region holds the model location and unscaled image size, so it
	 * matches mouse points passed through zu.getBuffCoordinates. The label is drawn last.
	 */
	public void drawMesh(Graphics g, ControllerNode controllerNode) {
		String fn = "[GUI] ControllerGraphPanel :: drawControllerNode()";
		if(controllerNode == null) {
			return;
		}
		if(controllerNode.isCtrlNodeUp()) {
			if (controllerNode.isStandbyController()) {
				return;
			}
			HashMap <String,ControllerMeshInfo> ctrlMeshInfoMap = controllerNode.getControllerSysConfig().getControllerMeshMap();
			for(ControllerMeshInfo ctrlMeshInfo:ctrlMeshInfoMap.values()) {
				if(!ctrlMeshInfo.isMeshInfo()) {
					continue;
				}
				int imageIndex=0;
				Image img = getImageForMesh(ctrlMeshInfo, false,controllerNode.getControllerSysConfig().isLeoGatewayController());
				int width = img.getWidth(null);
				int height = img.getHeight(null);
				Point meshLocation = ctrlMeshInfo.getLocation();
				if(meshLocation == null) {
					meshLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), ctrlMeshInfo);
				}
				Point p =meshLocation;
				if(useVectorZoom) {
					p = zu.getScreenCoordinates(meshLocation);
					width *= zu.scaleX;
					height *= zu.scaleY;
				}
				g.drawImage(img, p.x, p.y, width,				
						height, this);
				// Reusing the stored key object keeps one meshAreaMap entry per controller and
				// mesh across paints; the put below replaces that entry rather than adding
				// another.
				ControllerAndMeshInfo controllerAndMeshInfo = getControllerAndMeshInfo(ctrlMeshInfo,controllerNode);
				SelectableRegion area = null;
				if(ctrlAreasMap.containsKey(controllerAndMeshInfo)) {
					area = ctrlAreasMap.get(controllerAndMeshInfo);
				}
				if(area ==null) {
					area = new SelectableRegion();
					area.init(this, meshLocation.x,meshLocation.y,img.getWidth(null),img.getHeight(null));
					try {
						meshAreaMap.put(controllerAndMeshInfo, area);
					} catch (Exception e) {
						Debug.print(fn + " < " + e.getMessage() + " > ");
					}
				} else {
					area.X = meshLocation.x;
					area.Y = meshLocation.y;
					area.W = img.getWidth(null);
					area.H = img.getHeight(null);
				}

				drawNameForMesh(g,ctrlMeshInfo, controllerNode, img, false);
			}
		}
	}
	
	/**
	 * Applies the drawMesh drawing and region rules to neighbour controllers, with regions in
	 * nbrAreaMap keyed through getControllerAndNbrInfo.
	 */
	public void drawNeighbourController(Graphics g, ControllerNode controllerNode) {
		String fn = "[GUI] ControllerGraphPanel :: drawNeighbourController()";
		if(controllerNode == null) {
			return;
		}
		if(controllerNode.isCtrlNodeUp()) {
			if (controllerNode.isStandbyController()) {
				return;
			}
			HashMap <String,ControllerNeighborInfo> ctrlNbrInfoMap = controllerNode.getControllerSysConfig().getControllerNeighborMap();
			
			int offsetY = 0;
			for(ControllerNeighborInfo ctrlNbrInfo:ctrlNbrInfoMap.values()) {
				int imageIndex=0;
				Image img = getImageForNbrController(ctrlNbrInfo, false);
				int width = img.getWidth(null);
				int height = img.getHeight(null);
				Point nbrLocation =  ctrlNbrInfo.getLocation();
				if(nbrLocation == null) {
					nbrLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), ctrlNbrInfo);
				}
				Point p =nbrLocation;
				if(useVectorZoom) {
					p = zu.getScreenCoordinates(p);
					width *= zu.scaleX;
					height *= zu.scaleY;
				}
				g.drawImage(img, p.x, p.y, width,				
						height, this);
				ControllerAndMeshInfo controllerAndMeshInfo = getControllerAndNbrInfo(ctrlNbrInfo, controllerNode);
				SelectableRegion area = null;
				if(nbrAreaMap.containsKey(controllerAndMeshInfo)) {
					area = nbrAreaMap.get(controllerAndMeshInfo);
				}
				if(area ==null) {
					area = new SelectableRegion();
					area.init(this, nbrLocation.x,nbrLocation.y,img.getWidth(null),img.getHeight(null));
					try {
						nbrAreaMap.put(controllerAndMeshInfo, area);
					} catch (Exception e) {
						Debug.print(fn + " < " + e.getMessage() + " > ");
					}
				} else {
					area.X = nbrLocation.x;
					area.Y = nbrLocation.y;
					area.W = img.getWidth(null);
					area.H = img.getHeight(null);
				}

				drawNameForNeighbour(g,ctrlNbrInfo, controllerNode, img, false);
			}
		}
	}

	/**
	 * Searches the meshAreaMap keys one by one for the same mesh ID and cUniqueId. When none
	 * matches, it returns a new key that is not yet stored in any map. A stored key keeps the
	 * ControllerMeshInfo object from the paint that created it.
	 */
	public ControllerAndMeshInfo getControllerAndMeshInfo(ControllerMeshInfo ctrlMeshInfo, ControllerNode ctrlNode) {
		ControllerAndMeshInfo controllerAndMeshInfo = null;
		for(ControllerAndMeshInfo cmi: meshAreaMap.keySet()) {
			if(cmi.getControllerMeshInfo().getMeshId() == ctrlMeshInfo.getMeshId() 
					&& cmi.getControllerNode().getCUniqueId() == ctrlNode.getCUniqueId()) {
				controllerAndMeshInfo = cmi;
				break;
			}
		}

		if(controllerAndMeshInfo == null) {
			controllerAndMeshInfo = new ControllerAndMeshInfo();
			controllerAndMeshInfo.setControllerNode(ctrlNode);
			controllerAndMeshInfo.setControllerMeshInfo(ctrlMeshInfo);
		}
		return controllerAndMeshInfo;
	}

	/**
	 * Works like getControllerAndMeshInfo, but matches neighbours by controller ID in nbrAreaMap.
	 */
	public ControllerAndMeshInfo getControllerAndNbrInfo(ControllerNeighborInfo ctrlNbrInfo, ControllerNode ctrlNode) {
		ControllerAndMeshInfo controllerAndMeshInfo = null;
		for(ControllerAndMeshInfo cmi: nbrAreaMap.keySet()) {
			if(cmi.getControllerNeighborInfo().getCtrlId() == ctrlNbrInfo.getCtrlId() 
					&& cmi.getControllerNode().getCUniqueId() == ctrlNode.getCUniqueId()) {
				controllerAndMeshInfo = cmi;
				break;
			}
		}
		if(controllerAndMeshInfo == null) {
			controllerAndMeshInfo = new ControllerAndMeshInfo();
			controllerAndMeshInfo.setControllerNode(ctrlNode);
			controllerAndMeshInfo.setControllerNeighborInfo(ctrlNbrInfo);
		}
		return controllerAndMeshInfo;
	}

	/**
	 * Draws a raised ring 3 pixels wider than the node on each side, three inset outlines, then
	 * the selected image on top. Example: a 40x30 node at (100,100) fills from (97,97) with size
	 * 46x36. With the zoomed preview on, a half-zoomed copy is framed at zoomedImageX-180.
	 */
	public void selectControllerNode(Graphics g, ControllerNode controllerNode) {
		int imageIndex=0;
		Image img = getImageForControllerNode(controllerNode, true);
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(new Color(160,100,100));
		int ringWidth = 3;
		int width = controllerNode.getSize().width;
		int height = controllerNode.getSize().height;
		Point p = controllerNode.getLocation();
		if(useVectorZoom) {
			p = zu.getScreenCoordinates(controllerNode.getLocation());
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		g2d.fill3DRect(p.x - ringWidth,
				p.y-ringWidth, width +2*ringWidth,
				height + 2*ringWidth, true);
		g2d.setColor(new Color(190,130,130));
		for(int i = 0; i<3; ++i){
			g2d.drawRect(p.x+i, p.y+i, width-2*i, height-2*i);
		}
		g2d.drawImage(img, p.x, p.y, width,				
				height, this);
		if(isShowZoomedImage()) {
			Image zImg = getImageForControllerNode(controllerNode, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX-190,zoomedImageY-5,
					zImg.getWidth(null)* zoomFactor/2+10, zImg.getHeight(null)*zoomFactor/2+10, true);
			g2d.setColor(new Color(190,130,130));
			g2d.draw3DRect(zoomedImageX-185,zoomedImageY-2,
					zImg.getWidth(null)* zoomFactor/2+4, zImg.getHeight(null)*zoomFactor/2+4, true);
			g2d.drawImage(zImg, zoomedImageX-180, zoomedImageY, zImg.getWidth(null)* zoomFactor/2,
					zImg.getHeight(null)*zoomFactor/2, this);

		}
		drawName(g, controllerNode,img, true);
	}

	/**
	 * Works like selectControllerNode for a mesh endpoint, with three differences: the outlines
	 * grow outward from the icon, gateway controllers use grey ring colours, and the preview sits
	 * at zoomedImageX-130.
	 */
	public void selectMesh(Graphics g, ControllerNode controllerNode, ControllerMeshInfo ctrlMeshInfo) {
		int imageIndex=0;
		Image img = getImageForMesh(ctrlMeshInfo, true, controllerNode.getControllerSysConfig().isLeoGatewayController());
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(new Color(160,100,100));
		if(controllerNode.getControllerSysConfig().isLeoGatewayController()) {
			g2d.setColor(new Color(232,232,232));
		}
		int ringWidth = 3;
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		Point meshLocation = ctrlMeshInfo.getLocation();
		if(meshLocation == null) {
			meshLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), ctrlMeshInfo);
		}
		Point p = meshLocation;
		if(useVectorZoom) {
			p = zu.getScreenCoordinates(meshLocation);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		g2d.fill3DRect(p.x - ringWidth,
				p.y - ringWidth, width +2*ringWidth,
				height + 2*ringWidth, true);
		g2d.setColor(new Color(190,130,130));
		if(controllerNode.getControllerSysConfig().isLeoGatewayController()) {
			g2d.setColor(new Color(192,192,192));
		}
		for(int i = 0; i<3; ++i){
			g2d.drawRect(p.x-i, p.y-i, width+2*i, height+2*i);
		}
		g2d.drawImage(img, p.x, p.y, width,				
				height, this);
		if(isShowZoomedImage()) {
			Image zImg = getImageForMesh(ctrlMeshInfo, false,controllerNode.getControllerSysConfig().isLeoGatewayController());
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX-140,zoomedImageY-5,
					zImg.getWidth(null)* zoomFactor/2+10, zImg.getHeight(null)*zoomFactor/2+10, true);
			g2d.setColor(new Color(190,130,130));
			g2d.draw3DRect(zoomedImageX-135,zoomedImageY-2,
					zImg.getWidth(null)* zoomFactor/2+4, zImg.getHeight(null)*zoomFactor/2+4, true);
			g2d.drawImage(zImg, zoomedImageX-130, zoomedImageY, zImg.getWidth(null)* zoomFactor/2,
					zImg.getHeight(null)*zoomFactor/2, this);

		}
		drawNameForMesh(g,ctrlMeshInfo, controllerNode, img, true);

	}

	/**
	 * Neighbour version of selectMesh. It uses inward outlines like selectControllerNode and a
	 * single colour scheme.
	 */
	public void selectNeighbour(Graphics g, ControllerNode controllerNode, ControllerNeighborInfo controllerNeighborInfo) {
		int imageIndex=0;
		Image img = getImageForNbrController(controllerNeighborInfo, true);
		Graphics2D g2d = (Graphics2D)g;
		g2d.setColor(new Color(160,100,100));
		int ringWidth = 3;
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		Point nbrLocation = controllerNeighborInfo.getLocation();
		if(nbrLocation == null) {
			nbrLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), controllerNeighborInfo);
		}
		Point p = nbrLocation;
		if(useVectorZoom) {
			p = zu.getScreenCoordinates(nbrLocation);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		g2d.fill3DRect(p.x - ringWidth,
				p.y-ringWidth, width +2*ringWidth,
				height + 2*ringWidth, true);
		g2d.setColor(new Color(190,130,130));
		for(int i = 0; i<3; ++i){
			g2d.drawRect(p.x+i, p.y+i, width-2*i, height-2*i);
		}
		g2d.drawImage(img, p.x, p.y, width,				
				height, this);
		if(isShowZoomedImage()) {
			Image zImg = getImageForNbrController(controllerNeighborInfo, false);
			g2d.setColor(Color.gray);
			g2d.draw3DRect(zoomedImageX-140,zoomedImageY-5,
					zImg.getWidth(null)* zoomFactor/2+10, zImg.getHeight(null)*zoomFactor/2+10, true);
			g2d.setColor(new Color(190,130,130));
			g2d.draw3DRect(zoomedImageX-135,zoomedImageY-2,
					zImg.getWidth(null)* zoomFactor/2+4, zImg.getHeight(null)*zoomFactor/2+4, true);
			g2d.drawImage(zImg, zoomedImageX-130, zoomedImageY, zImg.getWidth(null)* zoomFactor/2,
					zImg.getHeight(null)*zoomFactor/2, this);

		}
		drawNameForNeighbour(g, controllerNeighborInfo, controllerNode,img, true);

	}

	/**
	 * Overlays image 67 on the node. Example: a 40-pixel-wide image at x 100 gives p.x 105, so the
	 * overlay starts at 125.
	 */
	public void drawQuestion(ControllerNode controllerNode, Graphics g) {
		Image img = getImageForControllerNode(controllerNode, false);
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		Point p = new Point(controllerNode.getLocation().x + width/8, controllerNode.getLocation().y);
		if(useVectorZoom) {
			p = zu.getScreenCoordinates(p);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		g.drawImage(ImageCollectionManager.getImage(67), p.x + width/2, p.y, width, height, this);
	}

	private void drawDynamicInfoOnNode(ControllerNode controllerNode, Image img, Graphics g, boolean selected) {
		try {
			int width = img.getWidth(null);
			int height = img.getHeight(null);
			Point p = controllerNode.getLocation();
			int fLedDiameter = 3;
			if(useVectorZoom) {
				p = zu.getScreenCoordinates(controllerNode.getLocation());
				width *= zu.scaleX;
				height *= zu.scaleY;
			}
			int zWidth = img.getWidth(null)* zoomFactor/2;
			int zHeight = img.getHeight(null)*zoomFactor/2;
			int ledDiameter = (int) (fLedDiameter*zu.scaleX);
			int yOff = -4;
			int xOff = 1;
			int x = 0, y = 0;
			if(useVectorZoom) {
				int xOffScaled = (int) (xOff*zu.scaleX);
				y = p.y+height+(int)(yOff*zu.scaleX);
			} else {
				int xOffScaled = xOff;
				y = p.y+height+yOff;
			}
			boolean on = true;
			boolean draw = true;
			
			Color swColor = null;
			if(swColor != null) {
				g.setColor(swColor);
				xOff = 1;
				yOff = 5;
				int bulbSize=(int) (8*zu.scaleX);
				drawBulb (g, new Point(p.x,p.y),  swColor,bulbSize,true);
				if(zu.scaleX > 2.8) {
					g.setFont(zoomedInNameFont);
					g.setColor(Color.black);
					g.drawString("sw", p.x+(int)(1*zu.scaleX), p.y+(int)(6*zu.scaleY));
				}
				if(isShowZoomedImage() && selected) {
					g.setFont(zoomedInNameFont);
					xOff = 1;
					yOff = 5;
					drawBulb (g, new Point(zoomedImageX+1, zoomedImageY+3),swColor,6*zoomFactor/2,true);
					g.setColor(Color.black);
					g.drawString("sw",zoomedImageX + xOff*zoomFactor/2, zoomedImageY + yOff*zoomFactor/2);
				}
			}
			Color rColor = null;
			if(rColor != null) {
				g.setColor(rColor);
				xOff = 15;
				yOff = 5;
				int bulbSize=(int) (8*zu.scaleX);
				drawBulb (g, new Point(p.x+(int)(xOff*zu.scaleX), p.y),  rColor,bulbSize,true);
				if(zu.scaleX > 2.8) {
					g.setFont(zoomedInNameFont);
					g.setColor(Color.black);
					g.drawString("R", p.x + (int)((xOff+3)*zu.scaleX), p.y+(int)(6*zu.scaleY));
				}
				if(isShowZoomedImage() && selected) {
					g.setFont(zoomedInNameFont);
					xOff = 15;
					yOff = 5;
					drawBulb (g, new Point(zoomedImageX+xOff*zoomFactor/2, zoomedImageY+3),rColor,6*zoomFactor/2,true);
					g.setColor(Color.black);
					g.drawString("R",zoomedImageX + xOff*zoomFactor/2+10, zoomedImageY + yOff*zoomFactor/2);
				}
			}

		} catch (Exception e) {
			Debug.error(e);
		}
	}

	/**
	 * Centres a label under the topology neighbour's icon; fonts switch when zu.scaleX goes below
	 * 0.8 or above 1.0. Example: icon at (100,100), 40x30, label text 60 pixels wide. Then w is
	 * 70, textX is 100+20-35 = 85, and textY is 135, or 150 with model numbers. A negative textX
	 * is clamped to 5. The region is stored in screen coordinates.
	 */
	public void drawName(Graphics g, ControllerTopoInfo topoInfo,  ControllerNode controllerNode, Image img, boolean selected) {
		String fn = "[GUI] ControllerGraphPanel :: drawName()";
		// Below scale 0.5 with hideLabelsForXZoomOut set, nothing is drawn and no text region is
		// created or updated.
		if(hideLabelsForXZoomOut && zu.scaleX<0.5) {
			return;
		}
		String nodeName = "CONTROLLER - XXXXXXX"+topoInfo.toDisplayString();
		Font font = null;
		if(zu.scaleX < 0.8)
			font = zoomedOutNameFont;
		else if(zu.scaleX > 1.0)
			font = zoomedInNameFont;
		else
			font = nameFont;
		fontMetrics = getFontMetrics(font);
		if(nodeName == null)
			nodeName = "<No Name Set>";
		
		Point nbrLocation = topoInfo.getLocation();
		if(nbrLocation == null) {
			nbrLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), topoInfo);
		}
		
		Point p = nbrLocation;
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		if(useVectorZoom) {
			p = zu.getScreenCoordinates(nbrLocation);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		int textX = 0;
		int textY = height + 5;
		if(isShowModelNumbers())
			textY += 15;

		textX += p.x;
		textY += p.y;
		Color backColor = (selected)?NmsLookandFeel.TABLE_SELECTION_BACKGROUND:NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = (selected)?NmsLookandFeel.TABLE_SELECTION_FOREGROUND:NmsLookandFeel.NODE_NAME_FOREGROUND;
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(backColor);

		int w = fontMetrics.stringWidth(nodeName) + 10;
		int h = fontMetrics.getHeight() + 5;

		textX = (textX + width/2 - w/2);
		if(textX < 0) {
			textX = 5;
		}
		Integer.valueOf(topoInfo.getNeighborAddr());
		String cUniqueIdStr = ""+topoInfo.getNeighborAddr();
		SelectableRegion area = null;
		if(ctrlTextAreasMap.containsKey(cUniqueIdStr)) {
			area = ctrlTextAreasMap.get(cUniqueIdStr);
		}
		// With model numbers on, the region starts 15 pixels higher and is 15 taller, so it also
		// covers the badge drawn above the label.
		if(isShowModelNumbers()) {
			if(area ==null) {
				area = new SelectableRegion();
				area.init(this, textX,textY-15,w,h+15);
				try {
					ctrlTextAreasMap.put(cUniqueIdStr, area);
				} catch (Exception e) {
					Debug.print(fn + " < " + e.getMessage() + " > ");
				}
			} else {
				area.X = textX;
				area.Y = textY-15;
				area.W = w;
				area.H = (h+15);
			}
		} else {
			if(area ==null) {
				area = new SelectableRegion();
				area.init(this, textX, textY,w,h);
				try {
					ctrlTextAreasMap.put(cUniqueIdStr, area);
				} catch (Exception e) {
					Debug.print(fn + " < " + e.getMessage() + " > ");
				}
			} else {
				area.X = textX;
				area.Y = textY;
				area.W = w;
				area.H = h;
			}
		}

		g2.fill3DRect(textX,textY, w, h, true);    
		g2.setColor(foreColor);
		g2.setFont(font);
		g2.drawString(nodeName, textX+5,textY+h-5);   
		if(isShowModelNumbers()) {
			String modelName = "Standby Controller";
			int modelX = p.x-5;
			int modelY = textY - 16;
			int modelW = 0;
			int modelH = 0;
			fontMetrics = getFontMetrics(modelNoFont);
			modelW = fontMetrics.stringWidth(modelName) + 6;
			modelX = p.x + width/2 - modelW/2;
			modelH = fontMetrics.getHeight();
			g2.setColor(Color.gray);
			g2.fill3DRect(modelX, modelY, modelW, modelH, true);
			g2.setColor(selected? Color.yellow:Color.white);
			g2.setFont(modelNoFont);
			g2.drawString(modelName, modelX+3, modelY+modelH-3);
		}
	}

	/**
	 * Uses the same layout as the topology overload, keyed by the node's cUniqueId. The model
	 * badge shows getModelMiniString, centred on the icon 16 pixels above the label, with yellow
	 * text when selected.
	 */
	public void drawName(Graphics g, ControllerNode controllerNode, Image img, boolean selected) {
		String fn = "[GUI] ControllerGraphPanel :: drawName()";
		if(hideLabelsForXZoomOut && zu.scaleX<0.5) {
			return;
		}
		String nodeName = controllerNode.toString() ;
		Font font = null;
		if(zu.scaleX < 0.8)
			font = zoomedOutNameFont;
		else if(zu.scaleX > 1.0)
			font = zoomedInNameFont;
		else
			font = nameFont;
		fontMetrics = getFontMetrics(font);
		if(nodeName == null)
			nodeName = "<No Name Set>";
		Point p = controllerNode.getLocation();
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		if(useVectorZoom) {
			p = zu.getScreenCoordinates(controllerNode.getLocation());
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		int textX = 0;
		int textY = height + 5;
		if(isShowModelNumbers())
			textY += 15;

		textX += p.x;
		textY += p.y;
		Color backColor = (selected)?NmsLookandFeel.TABLE_SELECTION_BACKGROUND:NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = (selected)?NmsLookandFeel.TABLE_SELECTION_FOREGROUND:NmsLookandFeel.NODE_NAME_FOREGROUND;
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(backColor);

		int w = fontMetrics.stringWidth(nodeName) + 10;
		int h = fontMetrics.getHeight() + 5;

		textX = (textX + width/2 - w/2);
		if(textX < 0) {
			textX = 5;
		}
		Integer.valueOf(controllerNode.getCUniqueId());
		String cUniqueIdStr = ""+controllerNode.getCUniqueId();
		SelectableRegion area = null;
		if(ctrlTextAreasMap.containsKey(cUniqueIdStr)) {
			area = ctrlTextAreasMap.get(cUniqueIdStr);
		}
		if(isShowModelNumbers()) {
			if(area ==null) {
				area = new SelectableRegion();
				area.init(this, textX,textY-15,w,h+15);
				try {
					ctrlTextAreasMap.put(cUniqueIdStr, area);
				} catch (Exception e) {
					Debug.print(fn + " < " + e.getMessage() + " > ");
				}
			} else {
				area.X = textX;
				area.Y = textY-15;
				area.W = w;
				area.H = (h+15);
			}
		} else {
			if(area ==null) {
				area = new SelectableRegion();
				area.init(this, textX, textY,w,h);
				try {
					ctrlTextAreasMap.put(cUniqueIdStr, area);
				} catch (Exception e) {
					Debug.print(fn + " < " + e.getMessage() + " > ");
				}
			} else {
				area.X = textX;
				area.Y = textY;
				area.W = w;
				area.H = h;
			}
		}

		g2.fill3DRect(textX,textY, w, h, true);    
		g2.setColor(foreColor);
		g2.setFont(font);
		g2.drawString(nodeName, textX+5,textY+h-5);   
		if(isShowModelNumbers()) {
			String modelName = controllerNode.getModelMiniString();
			int modelX = p.x-5;
			int modelY = textY - 16;
			int modelW = 0;
			int modelH = 0;
			fontMetrics = getFontMetrics(modelNoFont);
			modelW = fontMetrics.stringWidth(modelName) + 6;
			modelX = p.x + width/2 - modelW/2;
			modelH = fontMetrics.getHeight();
			g2.setColor(Color.gray);
			g2.fill3DRect(modelX, modelY, modelW, modelH, true);
			g2.setColor(selected? Color.yellow:Color.white);
			g2.setFont(modelNoFont);
			g2.drawString(modelName, modelX+3, modelY+modelH-3);
		}
	}

	/**
	 * Labels a mesh endpoint with its name from meshCollection, or " Mesh " plus the user ID if
	 * none matches. The label is green with tunnelUpFont when the tunnel counts as up, using the
	 * gateway-server check for gateway controllers as drawControllerMeshEdges does; otherwise it
	 * is yellow. Then one blue bridge label per neighbour mesh is stacked to the right of the
	 * icon, 15 pixels apart, and each is registered in buttonAreas.
	 */
	public void drawNameForMesh(Graphics g, ControllerMeshInfo ctrlMeshInfo, ControllerNode controllerNode, Image img, boolean selected) {
		String fn = "[GUI] ControllerGraphPanel :: drawNameForMesh()";
		if(hideLabelsForXZoomOut && zu.scaleX<0.5) {
			return;
		}
		int userMeshId = ctrlMeshInfo.getMeshId();
		String remoteMeshString = " Mesh "+userMeshId;
		for(RenratorMesh renratorMesh:meshCollection.values()) {
			if(renratorMesh.getUserMeshId() == userMeshId) {
				remoteMeshString = renratorMesh.toString();
				break;
			}
		}
		// Always goes through getLocationForCtrlTunnels, which returns the stored location when
		// there is one, so the label follows a dragged icon.
		Point meshLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), ctrlMeshInfo);
		Font font = null;
		if(zu.scaleX < 0.8)
			font = zoomedOutNameFont;
		else if(zu.scaleX > 1.0)
			font = zoomedInNameFont;
		else
			font = nameFont;
		fontMetrics = getFontMetrics(font);
		if(remoteMeshString == null)
			remoteMeshString = "<No Name Set>";
		Point p = meshLocation;
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		if(useVectorZoom) {
			p = zu.getScreenCoordinates(meshLocation);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		int textX = 0;
		int textY = height + 5;

		textX += p.x;
		textY += p.y;
		Color backColor = (selected)?NmsLookandFeel.TABLE_SELECTION_BACKGROUND:NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = (selected)?NmsLookandFeel.TABLE_SELECTION_FOREGROUND:NmsLookandFeel.NODE_NAME_FOREGROUND;
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(backColor);

		int w = fontMetrics.stringWidth(remoteMeshString) + 5;
		int h = fontMetrics.getHeight();

		textX = (textX + width/2 - w/2);
		if(textX < 0) {
			textX = 5;
		}

		ControllerAndMeshInfo controllerAndMeshInfo = getControllerAndMeshInfo(ctrlMeshInfo,controllerNode);
		SelectableRegion area = null;
		if(meshTextAreaMap.containsKey(controllerAndMeshInfo)) {
			area = meshTextAreaMap.get(controllerAndMeshInfo);
		}

		if(area ==null) {
			area = new SelectableRegion();
			area.init(this, textX, textY,w,h);
			try {
				meshTextAreaMap.put(controllerAndMeshInfo, area);
			} catch (Exception e) {
				Debug.print(fn + " < " + e.getMessage() + " > ");
			}
		} else {
			area.X = textX;
			area.Y = textY;
			area.W = w;
			area.H = h;
		}


		ControllerMeshTunnelConfig cmtc = ctrlMeshInfo.getCtrlMeshTunnelConfig();

		boolean status = (cmtc.getTunnelStatus()==1)?true:false;
		if(controllerNode.getControllerSysConfig().isLeoGatewayController()) {
			status = ctrlMeshInfo.getCtrlMeshServerConfig().isValidGatewayServer()?true:false;
		}
		if(status) {
			g2.setColor(Color.green);
			font = tunnelUpFont;
			fontMetrics = getFontMetrics(font);
			g2.setFont(font);
		} else {
			g2.setColor(Color.yellow);
			font = tunnelDownFont;
			fontMetrics = getFontMetrics(font);
			g2.setFont(font);            
		}
		g2.fill3DRect(textX,textY, w, h, true);    
		g2.setColor(Color.black);

		g2.drawString(remoteMeshString, textX+5,textY+h-5);   
		NeighborMeshList nbrMeshList = ctrlMeshInfo.getNeighborMeshList();
		int offsetY =0;
		for(String homeMeshIdStr:nbrMeshList.keySet()) {
			int homeMeshId = Integer.parseInt(homeMeshIdStr);
			String meshBridgeString = "To Mesh "+homeMeshId;
			for(RenratorMesh renratorMesh:meshCollection.values()) {
				if(renratorMesh.getUserMeshId() == homeMeshId) {
					meshBridgeString = "To "+renratorMesh.toString();
					break;
				}
			}
			g2.setColor(Color.BLUE);
			font = bridgeFont;
			fontMetrics = getFontMetrics(font);
			g2.setFont(font);
			// Example: an icon at (200,100), 40x32, with the third bridge entry gives bridgeX 245
			// and bridgeY 100 + 8 + 30 = 138.
			int bridgeX = p.x + width + 5;
			int bridgeY = p.y+ height/4 + offsetY;
			int bridgeW = fontMetrics.stringWidth(meshBridgeString) + 6;
			int bridgeH = fontMetrics.getHeight();
			g2.fill3DRect(bridgeX, bridgeY, bridgeW, bridgeH, true);
			g2.setColor(Color.white);
			g2.drawString(meshBridgeString, bridgeX+3, bridgeY+bridgeH-3);

			SelectableRegion button = null;
			button = buttonAreas.get(homeMeshIdStr);
			if (button == null) {
				button = new SelectableRegion();
				button.init(this, bridgeX, bridgeY, bridgeW, bridgeH);
				buttonAreas.put(homeMeshIdStr, button);
			} else {
				button.X = bridgeX;
				button.Y = bridgeY;
				button.W = bridgeW;
				button.H = bridgeH;
			}
			offsetY += 15;
		}
	}

	/**
	 * Labels a neighbour endpoint, falling back to " Controller " plus its controller ID. Colour
	 * and font depend only on tunnel status 1. The region key comes from getControllerAndNbrInfo,
	 * so it is the same key object as the icon region's.
	 */
	public void drawNameForNeighbour(Graphics g, ControllerNeighborInfo controllerNeighborInfo,
			ControllerNode controllerNode, Image img, boolean selected) {
		String fn = "[GUI] ControllerGraphPanel :: drawNameForMesh()";
		if(hideLabelsForXZoomOut && zu.scaleX<0.5) {
			return;
		}
		int userMeshId = controllerNeighborInfo.getCtrlId();
		String remoteMeshString = " Controller "+userMeshId;
		for(RenratorMesh renratorMesh:meshCollection.values()) {
			if(renratorMesh.getUserMeshId() == userMeshId) {
				remoteMeshString = renratorMesh.toString();
				break;
			}
		}
		Point meshLocation = controllerNeighborInfo.getLocation();
		if(meshLocation == null) {
			meshLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), controllerNeighborInfo);
		}
		Font font = null;
		if(zu.scaleX < 0.8)
			font = zoomedOutNameFont;
		else if(zu.scaleX > 1.0)
			font = zoomedInNameFont;
		else
			font = nameFont;
		fontMetrics = getFontMetrics(font);
		if(remoteMeshString == null)
			remoteMeshString = "<No Name Set>";
		Point p = meshLocation;
		int width = img.getWidth(null);
		int height = img.getHeight(null);
		if(useVectorZoom) {
			p = zu.getScreenCoordinates(meshLocation);
			width *= zu.scaleX;
			height *= zu.scaleY;
		}
		int textX = 0;
		int textY = height + 5;

		textX += p.x;
		textY += p.y;
		Color backColor = (selected)?NmsLookandFeel.TABLE_SELECTION_BACKGROUND:NmsLookandFeel.NODE_NAME_BACKGROUND;
		Color foreColor = (selected)?NmsLookandFeel.TABLE_SELECTION_FOREGROUND:NmsLookandFeel.NODE_NAME_FOREGROUND;
		Graphics2D g2 = (Graphics2D)g;
		g2.setColor(backColor);

		int w = fontMetrics.stringWidth(remoteMeshString) + 5;
		int h = fontMetrics.getHeight();

		textX = (textX + width/2 - w/2);
		if(textX < 0) {
			textX = 5;
		}

		ControllerAndMeshInfo controllerAndMeshInfo = getControllerAndNbrInfo(controllerNeighborInfo,controllerNode);
		SelectableRegion area = null;
		if(meshTextAreaMap.containsKey(controllerAndMeshInfo)) {
			area = meshTextAreaMap.get(controllerAndMeshInfo);
		}
		if(area ==null) {
			area = new SelectableRegion();
			area.init(this, textX, textY,w,h);
			try {
				meshTextAreaMap.put(controllerAndMeshInfo, area);
			} catch (Exception e) {
				Debug.print(fn + " < " + e.getMessage() + " > ");
			}
		} else {
			area.X = textX;
			area.Y = textY;
			area.W = w;
			area.H = h;
		}
		ControllerTunnelConfig ctc = controllerNeighborInfo.getCtrlTunnelConfig();
		if(ctc.getTunnelStatus()==1) {
			g2.setColor(Color.green);
			font = tunnelUpFont;
			fontMetrics = getFontMetrics(font);
			g2.setFont(font);
		} else {
			g2.setColor(Color.yellow);
			font = tunnelDownFont;
			fontMetrics = getFontMetrics(font);
			g2.setFont(font);            
		}
		g2.fill3DRect(textX,textY, w, h, true);    
		g2.setColor(Color.black);

		g2.drawString(remoteMeshString, textX+5,textY+h-5);   
	}

	/**
	 * newIndex is a cUniqueId, or -1 to clear. Both paths update the popup, the toolbar and the
	 * info manager, and a real selection puts the node's toUniqueString in the status bar. When
	 * fromExternalSource is true, the controller panel tables are left alone; otherwise they are
	 * given the new selection. The method ends by repainting the whole view.
	 */
	public void setSelectedIndex(int newIndex, boolean fromExternalSource) {
		if(newIndex == -1) {
			selectedIndex = -1;
			int serialNumber = 0;
			ctrlPopupMenu.setSelectedControllerNode(null);
			renratorToolBar.setSelectedController(null, false);
			
			InfoManager.getInstance().setSelectedCtrlNode(null);
			if(!fromExternalSource) {
				if(NmsView.getInstance().getNmsMainPanel().getNmsControllerPanel() != null)
					NmsView.getInstance().getNmsMainPanel().getNmsControllerPanel().setSelectedIndexInTables(newIndex);
			}
		} else {
			String statusString = "";
			String locationString = "";
			selectedIndex = newIndex;
			InfoManager.getInstance().setSelectedCtrlNode(ctrlNodeCollection.getControllerNode(newIndex));
			ControllerNode nmsNode = ctrlNodeCollection.getControllerNode(newIndex);
			ctrlPopupMenu.setSelectedControllerNode(ctrlNodeCollection.getControllerNode(newIndex));
			renratorToolBar.setSelectedController(ctrlNodeCollection.getControllerNode(newIndex), true);
			
			if(!fromExternalSource) {
				if(newIndex >= 0){
					if(NmsView.getInstance().getNmsMainPanel().getNmsControllerPanel() != null)
						NmsView.getInstance().getNmsMainPanel().getNmsControllerPanel().setSelectedIndexInTables(newIndex);
				}
			}
			ControllerNode ctrlNode = ctrlNodeCollection.getControllerNode(newIndex);
			statusString = ctrlNode.toUniqueString();

			NmsView.setStatus(statusString);
		}
		NmsView.getInstance().repaint();
		repaint();
	}

	/**
	 * Sets meshOrNbrIndex when the point falls in a mesh icon or label region. Icon regions are
	 * compared in buffer coordinates and label regions in raw mouse coordinates. It never clears
	 * the field; selectControllerNode does that first. A label hit overrides an icon hit.
	 */
	public void selectCtrlMesh(MouseEvent e) {
		Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
		
		for(Map.Entry entry:meshAreaMap.entrySet()) {
			SelectableRegion sr = (SelectableRegion) entry.getValue();
			if(sr != null && sr.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().info("----> Index of button region found : " + entry.getKey());
				meshOrNbrIndex = (ControllerAndMeshInfo) entry.getKey();
				break;
			}
		}
		p = new Point(e.getX(), e.getY());
		for(Map.Entry entry:meshTextAreaMap.entrySet()) {
			SelectableRegion sr = (SelectableRegion) entry.getValue();
			if(sr != null && sr.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().info("----> Index of button region found : " + entry.getKey());
				meshOrNbrIndex = (ControllerAndMeshInfo) entry.getKey();
				break;
			}
		}
		// The toolbar is cleared only when neither a controller nor an endpoint is selected. With
		// only a controller selected, it keeps what setSelectedIndex set.
		if (meshOrNbrIndex == null && selectedIndex == -1) {
			renratorToolBar.setSelectedController(null, false);
		} else if(meshOrNbrIndex != null) {
				renratorToolBar.setSelectedController(meshOrNbrIndex.getControllerNode(), true);
		}
	}

	/**
	 * Hit-tests neighbour regions the way selectCtrlMesh does for meshes: icons in buffer
	 * coordinates, labels in raw mouse coordinates. selectControllerNode runs it after
	 * selectCtrlMesh, so its else-branch also handles a mesh hit found there and passes it to
	 * meshPopupMenu; this is where both popups learn their target. It consumes the event.
	 */
	public void selectCtrlNbr(MouseEvent e) {
		Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
		
		for(Map.Entry entry:nbrAreaMap.entrySet()) {
			SelectableRegion sr = (SelectableRegion) entry.getValue();
			if(sr != null && sr.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().info("----> Index of button region found : " + entry.getKey());
				meshOrNbrIndex = (ControllerAndMeshInfo) entry.getKey();
				break;
			}
		}
		p = new Point(e.getX(), e.getY());
		for(Map.Entry entry:nbrTextAreaMap.entrySet()) {
			SelectableRegion sr = (SelectableRegion) entry.getValue();
			if(sr != null && sr.inside(p.x, p.y)) {
				NmsClientLogManager.getLogger().info("----> Index of button region found : " + entry.getKey());
				meshOrNbrIndex = (ControllerAndMeshInfo) entry.getKey();
				break;
			}
		}
		if (meshOrNbrIndex == null && selectedIndex == -1) {
			renratorToolBar.setSelectedController(null, false);
			nbrCtrlPopupMenu.setSelectedNbrController(null);
			meshPopupMenu.setSelectedMeshFromCtrlView(null);
		} else if (meshOrNbrIndex != null) {
			ControllerMeshInfo ctrlMeshInfo = meshOrNbrIndex.getControllerMeshInfo();
			ControllerNeighborInfo ctrlNbrInfo = meshOrNbrIndex.getControllerNeighborInfo();
			if(ctrlNbrInfo != null) {
				renratorToolBar.setSelectedController(meshOrNbrIndex.getControllerNode(), true);
				nbrCtrlPopupMenu.setSelectedNbrController(ctrlNbrInfo);
			}else if(ctrlMeshInfo != null) {
				renratorToolBar.setSelectedController(meshOrNbrIndex.getControllerNode(), true);
				meshPopupMenu.setSelectedMeshFromCtrlView(ctrlMeshInfo);
			}
		} 
		e.consume();
	}


	/**
	 * Controller selection runs first, and the endpoint field is reset before the mesh and
	 * neighbour tests, so every event starts with no endpoint selected. A point inside both a
	 * controller region and an endpoint region sets both fields; popups and dragging then prefer
	 * the controller.
	 */
	public void selectControllerNode(MouseEvent e) {
		boolean eaten = false;
		boolean nullSelection = true;
		setSelectedIndex(getIndexOfNodeAtMouseLocation(e));

		meshOrNbrIndex = null;
		selectCtrlMesh(e);
		selectCtrlNbr(e);
		e.consume();
	}

	/**
	 * Returns the cUniqueId of the first region hit, or -1. Icon regions are tested first, with
	 * the point passed through zu.getBuffCoordinates; label regions are tested next, with the raw
	 * mouse point, matching how each kind was recorded. When regions overlap, HashMap order
	 * decides which one is found first.
	 */
	public int getIndexOfNodeAtMouseLocation(MouseEvent e)  {
		int ret = -1;
		Point p = zu.getBuffCoordinates(new Point(e.getX(), e.getY()));
		for(String cUniqueIdStr:ctrlAreasMap.keySet()) {
			SelectableRegion sr = ctrlAreasMap.get(cUniqueIdStr);
			int cUniqueId = Integer.parseInt(cUniqueIdStr);
			if(sr.inside(p.x,p.y)) {
				NmsClientLogManager.getLogger().info("++---> Index of image region found : " + cUniqueId);
				NmsClientLogManager.getLogger().info("p.x = " + p.x + ", p.y=" + p.y);
				NmsClientLogManager.getLogger().info("area = "+ sr.toString());
				return cUniqueId;
			}
		}
		p = new Point(e.getX(), e.getY());
		for(String cUniqueIdStr:ctrlTextAreasMap.keySet()) {
			SelectableRegion sr = ctrlTextAreasMap.get(cUniqueIdStr);
			int cUniqueId = Integer.parseInt(cUniqueIdStr);
			if(sr != null && sr.inside(p.x,p.y)) {
				NmsClientLogManager.getLogger().info("----> Index of text region found : " + cUniqueId);
				return cUniqueId;
			}
		}
		return ret;
	}

	/**
	 * A double-click opens the mesh's or neighbour controller's tab, but only when no controller
	 * is selected. The mesh's user ID is converted to the internal ID first. A failed jump shows
	 * an error and returns before any popup.
	 */
	public void mouseClicked(MouseEvent e){
		selectedMouseClick = e.getButton();
		selectControllerNode(e);

		if (selectedIndex == -1 && meshOrNbrIndex != null && e.getClickCount()==2) {
			ControllerMeshInfo ctrlMeshInfo = meshOrNbrIndex.getControllerMeshInfo();
			ControllerNeighborInfo ctrlNbrInfo = meshOrNbrIndex.getControllerNeighborInfo();
			if(ctrlMeshInfo != null) {
				int internalMeshId = ControllerExecuteConfigUtil.getInternalMeshIdFromUserMeshId(ctrlMeshInfo.getMeshId());
				try {

					RenratorActionListenerCollection.jumpToMeshTab(internalMeshId, ctrlMeshInfo, this, true);

				} catch (Exception foo) {
					JOptionPane.showMessageDialog(this,
							Utils.getBundleString("Couldn't_access_Mesh_")+ internalMeshId,
							Utils.getBundleString("Tab_Failure"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			if(ctrlNbrInfo != null) {
				int ctrlId = ctrlNbrInfo.getCtrlId();
				try {
					RenratorActionListenerCollection.jumpToControllerTab(ctrlId,ctrlNbrInfo,this,true);
				} catch (Exception foo) {
					JOptionPane.showMessageDialog(this,
							Utils.getBundleString("Couldn't_access_Controller_")+ ctrlId,
							Utils.getBundleString("Tab_Failure"),
							JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
		}
		maybeShowPopup(e);
	}
	public void mousePressed(MouseEvent e){
		selectedMouseClick = e.getButton();
		if(regionSelectionMode) {
			int x = e.getX();
			int y = e.getY();
			x1 = x;
			y1 = y;
			mouseUpExpected = true;
		}
		// isHotSpot runs before selectControllerNode, so its endpoint test sees meshOrNbrIndex
		// from the previous event. A press outside every region starts panning from this point.
		if(!isHotSpot(e)) {
			isPanning = true;
			Point p = e.getPoint();
			panningRef = p;
			setCursor(moveCursor);
		}
		selectControllerNode(e);
		maybeShowPopup(e);
	}
	/**
	 * In region mode, the zoom rectangle uses the last corner drawn by moveNode, not the release
	 * point, and its corners are put in order. Example: a press at (300,200) with last corner
	 * (100,50) gives the region 100,50 to 300,200, logged as 100:50:200:150. Zoom op 0 is then
	 * applied and the mode ends.
	 */
	public void mouseReleased(MouseEvent e){
		if(regionSelectionMode) {
			if(!mouseUpExpected)
				return;
			x2 = lastx2;
			y2 = lasty2;

			int tempx1 = x1;
			int tempy1 = y1;
			int tempx2 = x2;
			int tempy2 = y2;
			if(tempx1 > tempx2) {
				int t = tempx1;
				tempx1 = tempx2;
				tempx2 = t;
			}
			if(tempy1 > tempy2) {
				int t = tempy1;
				tempy1 = tempy2;
				tempy2 = t;
			}
			NmsClientLogManager.getLogger().info("User selected rectangular region " + tempx1 + ":" + tempy1 + ":" + (tempx2 - tempx1) + ":" + (tempy2 - tempy1));
			zu.setNewBufferRegion(tempx1, tempy1, tempx2, tempy2, new Dimension(getWidth(), getHeight()));
			renratorToolBar.callZoomOp(0);
			repaint();
			newTransaction = true;
			regionSelectionMode = false;
			return;
		}
		if(isPanning) {
			isPanning = false;
			setCursor(defaultCursor);
		}
		// A finished controller drag stores the point from zu.getBuffCoordinates, copies it to the
		// physical location and sends the config. The method returns without reselecting, so the
		// drop does not change the selection.
		if(isDragging && selectedIndex != -1){
			NmsClientLogManager.getLogger().info("Dragging completed");
			ControllerNode controllerNode = ctrlNodeCollection.getControllerNode(selectedIndex);
			Point p = zu.getBuffCoordinates(e.getPoint());
			controllerNode.setLocation(p);
			controllerNode.setPhyLocationOnNode(controllerNode.getLocation());
			ConfigDialog.executeConfig(currentMeshId,controllerNode, NmsView.getInstance(),null,false);
			printLocations();
			ctrlAreasMap.get(""+selectedIndex).setLocation(p);
			isDragging = false;
			draggingEnabled = false;
			setCursor(defaultCursor);
			return;
		} else if(isDragging && selectedIndex == -1 && meshOrNbrIndex != null) {
			NmsClientLogManager.getLogger().info("Dragging completed");
			ControllerNode controllerNode = meshOrNbrIndex.getControllerNode();
			ControllerMeshInfo ctrlMeshInfo = meshOrNbrIndex.getControllerMeshInfo();
			ControllerNeighborInfo ctrlNbrInfo = meshOrNbrIndex.getControllerNeighborInfo();
			Point p = zu.getBuffCoordinates(e.getPoint());
			if(ctrlMeshInfo!= null) {
				ControllerMeshInfo controllerMeshInfo = controllerNode.getControllerSysConfig().getControllerMeshMap().get(""+ctrlMeshInfo.getMeshId());
				if(controllerMeshInfo != null) {
					controllerMeshInfo.setLocation(p);
				}
			} else if(ctrlNbrInfo != null) {
				ControllerNeighborInfo controllerNeighborInfo = controllerNode.getControllerSysConfig().getControllerNeighborMap().get(""+ctrlNbrInfo.getCtrlId());
				if(controllerNeighborInfo != null) {
					controllerNeighborInfo.setLocation(p);
				}
			}
			if(ctrlMeshInfo != null) {
				meshAreaMap.get(meshOrNbrIndex).setLocation(p);
			} else if(ctrlNbrInfo != null) {
				nbrAreaMap.get(meshOrNbrIndex).setLocation(p);
			}
			isDragging = false;
			draggingEnabled = false;
			setCursor(defaultCursor);

			return;
		}
		selectControllerNode(e);
		maybeShowPopup(e);
	}
	public void mouseEntered(MouseEvent e){}
	public void mouseExited(MouseEvent e){
		setCursor(Cursor.getDefaultCursor());}

	/**
	 * Only every third move event is handled, after which the counter restarts. Hovering over
	 * another controller selects it and hides the controller popup; with an endpoint selected, the
	 * endpoint hit tests run again.
	 */
	public void mouseMoved(MouseEvent e)
	{
		++mouseMoveCount;
		if(mouseMoveCount != 3)
			return;
		mouseMoveCount = 0;
		if(isMotionSelectionEnabled()) {
			int newIndex = getIndexOfNodeAtMouseLocation(e);
			if( newIndex != -1 && newIndex != selectedIndex){
				ctrlPopupMenu.setVisible(false);
				selectControllerNode(e);
			}
			if(meshOrNbrIndex != null)
			{
				ControllerMeshInfo ctrlMeshInfo = meshOrNbrIndex.getControllerMeshInfo();
				ControllerNeighborInfo ctrlNbrInfo = meshOrNbrIndex.getControllerNeighborInfo();
				if(ctrlNbrInfo != null) {
					nbrCtrlPopupMenu.setVisible(false);
					selectCtrlNbr(e);
				} else if(ctrlMeshInfo != null) {
					meshPopupMenu.setVisible(false);
					selectCtrlMesh(e);
				}
			}
		}
	}

	/**
	 * As in mouseMoved, only every third drag event is handled, and only when the last pressed
	 * button was the left one.
	 */
	public void mouseDragged(MouseEvent e){
		++mouseDragCount;
		if(mouseDragCount != 3)
			return;
		mouseDragCount=0;
		if(selectedMouseClick != MouseEvent.BUTTON1) // Not left button
			return;
		else
			moveNode(e);
	}

	/**
	 * Handles three modes in priority order: region rubber band, panning, then dragging the
	 * selection. The rubber band keeps the panel's aspect ratio: when x has moved more than y
	 * since the last corner, the height follows the width; otherwise the width follows the height.
	 * Example: an 800x600 panel gives ratio 0.75, so w 200 makes h 150.
	 */
	private void moveNode(MouseEvent e) {
		if(regionSelectionMode){
			int x = e.getX();
			int y = e.getY();
			int w = x-x1;
			int h = y-y1;
			double aspectRatio = (double)getHeight()/getWidth();
			if(x - lastx2 > y - lasty2) {
				h = (int)(aspectRatio * (double)w);
			}
			else {
				w = (int)(h/aspectRatio);
			}
			x = x1 + w;
			y = y1 + h;
			if(screenGc == null) {
				screenGc = getGraphics();
			}
			// Except on the first drag after newTransaction is set, the previous rectangle is
			// drawn again before the new one.
			if(newTransaction) {
				newTransaction = false;
			} else {
				drawRect(x1,y1,lastx2,lasty2);
			}
			lastx2 = x;
			lasty2 = y;

			drawRect(x1,y1,lastx2,lasty2);
		} else if(isPanning && panningRef != null) {
			Point p = e.getPoint();
			zu.moveTo(new Point(
					panningRef.x-p.x,
					panningRef.y-p.y), getSize());
			panningRef = p;
			repaint();
		}
		else
		{
			// A selected controller takes priority. Its top-left corner follows the pointer, and
			// isDragging lets mouseReleased commit the move.
			if(selectedIndex != -1) {
				draggingEnabled = true;
				isDragging = true;
				ControllerNode controllerNode = ctrlNodeCollection.getControllerNode(selectedIndex);
				Point p = e.getPoint();
				p = zu.getBuffCoordinates(p);
				controllerNode.setLocation(p);
				ctrlAreasMap.get(""+selectedIndex).setLocation(p);
				repaint();
			} else if(selectedIndex == -1 && meshOrNbrIndex != null) {
				draggingEnabled = true;
				isDragging = true;
				ControllerNode controllerNode = meshOrNbrIndex.getControllerNode();
				ControllerMeshInfo ctrlMeshInfo = meshOrNbrIndex.getControllerMeshInfo();
				ControllerNeighborInfo ctrlNbrInfo = meshOrNbrIndex.getControllerNeighborInfo();
				Point p = e.getPoint();
				p = zu.getBuffCoordinates(p);
				if(ctrlMeshInfo != null) {
					ControllerMeshInfo controllerMeshInfo = controllerNode.getControllerSysConfig().getControllerMeshMap().get(""+ctrlMeshInfo.getMeshId());
					if(controllerMeshInfo != null) {
						controllerMeshInfo.setLocation(p);
						meshAreaMap.get(meshOrNbrIndex).setLocation(p);
					}
				}
				if(ctrlNbrInfo != null) {
					ControllerNeighborInfo controllerNeighborInfo = controllerNode.getControllerSysConfig().getControllerNeighborMap().get(""+ctrlNbrInfo.getCtrlId());
					if(controllerNeighborInfo != null) {
						controllerNeighborInfo.setLocation(p);
						nbrAreaMap.get(meshOrNbrIndex).setLocation(p);
					}
				}

				repaint();
			}
		}
	}

	/**
	 * True when the mouse is over a controller region or an endpoint is still selected from an
	 * earlier event.
	 */
	public boolean isHotSpot(MouseEvent e) {
		if(getIndexOfNodeAtMouseLocation(e) == -1 && meshOrNbrIndex == null) {
			return false;
		}
		return true;
	}


	private void setCursorStatus(MouseEvent e) {
		int newIndex = getIndexOfNodeAtMouseLocation(e);
		// && binds tighter than ||, so any selected endpoint shows the hand cursor whatever the
		// controller test gives.
		if(newIndex != -1 && newIndex != selectedIndex || meshOrNbrIndex != null){
			setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		}
		else {
			setCursor(Cursor.getDefaultCursor());
		}
	}

	// Methods for popup menus

	private void createPopupMenus() {
		ctrlPopupMenu  = new ControllerPopupMenu(currentMeshId,this);
		nbrCtrlPopupMenu = new NetworkCtrlPopupMenu(this,false);
		meshPopupMenu = new NetworkPopupMenu(this,false);
	}



	public void modelUpdated() {
		repaint();
	}

	/**
	 * Called from click, press and release, because which of them is the popup trigger depends on
	 * the platform. A selected controller gets its menu; otherwise the endpoint's kind chooses
	 * between the neighbour menu and the mesh menu, each refreshed before it is shown.
	 */
	private void maybeShowPopup(MouseEvent e) {
		if (e.isPopupTrigger()){
			try{
				Thread.sleep(50);
			}
			catch (Exception foo) {}
			if(selectedIndex != -1) {
				ControllerNode controllerNode = ctrlNodeCollection.getControllerNode(selectedIndex);
				ctrlPopupMenu.updateFields();
				ctrlPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}else if(meshOrNbrIndex != null) {
				ControllerMeshInfo ctrlMeshInfo = meshOrNbrIndex.getControllerMeshInfo();
				ControllerNeighborInfo ctrlNbrInfo = meshOrNbrIndex.getControllerNeighborInfo();
				if(ctrlNbrInfo != null) {
					nbrCtrlPopupMenu.updateFieldsForNbrMenu();
					nbrCtrlPopupMenu.show(e.getComponent(), e.getX(), e.getY());				
				} else if(ctrlMeshInfo != null) {
					meshPopupMenu.updateFieldsForCtrlMenu();
					meshPopupMenu.show(e.getComponent(), e.getX(), e.getY());				
				}
			}
		}
	}


	/**
	 * When dragging is enabled here, Robot moves the pointer to the top-left corner of the
	 * selected item on screen, so the next drag starts there. The screen point is the panel's
	 * on-screen position plus the item location, passed through zu.getScreenCoordinates under
	 * vector zoom. With nothing selected, only the field changes.
	 */
	public void setDraggingEnabled(boolean draggingEnabled) {
		this.draggingEnabled = draggingEnabled;
		if(selectedIndex != -1) {
			if(draggingEnabled) {
				isDragging = true;
				setCursor(moveCursor);
				if(robot != null) {
					Point location = getLocationOnScreen();
					ControllerNode controllerNode = ctrlNodeCollection.getControllerNode(selectedIndex);
					Point p = controllerNode.getLocation();
					if(useVectorZoom) {
						p = zu.getScreenCoordinates(p);
					}
					int x = location.x + p.x;
					int y = location.y + p.y;
					NmsClientLogManager.getLogger().info("x=" + x +" , y=" + y + " Panel location = " + location.x + "," + location.y );
					robot.mouseMove(x, y);
				}
			}
		} else if(meshOrNbrIndex != null) {

			if(draggingEnabled) {
				isDragging = true;
				setCursor(moveCursor);
				if(robot != null) {
					Point location = getLocationOnScreen();
					ControllerNode controllerNode = meshOrNbrIndex.getControllerNode();
					ControllerMeshInfo ctrlMeshInfo = meshOrNbrIndex.getControllerMeshInfo();
					Point p = null;
					if(ctrlMeshInfo != null) {
						Point meshLocation = ctrlMeshInfo.getLocation();
						if(meshLocation == null) {
							meshLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), ctrlMeshInfo);
						}
						p = meshLocation;
					}
					ControllerNeighborInfo ctrlNbrInfo = meshOrNbrIndex.getControllerNeighborInfo();
					if(ctrlNbrInfo != null) {
						Point nbrLocation = ctrlNbrInfo.getLocation();
						if(nbrLocation == null) {
							nbrLocation = getLocationForCtrlTunnels(controllerNode.getCUniqueId(), ctrlNbrInfo);
						}
						p = nbrLocation;
					}
					if(useVectorZoom) {
						p = zu.getScreenCoordinates(p);
					}
					int x = location.x + p.x;
					int y = location.y + p.y;
					NmsClientLogManager.getLogger().info("x=" + x +" , y=" + y + " Panel location = " + location.x + "," + location.y );
					robot.mouseMove(x, y);
				}
			} 

		}
	}



	/**
	 * Logs the model location of every node as {x,y} between dashed lines. mouseReleased calls it
	 * after a controller drag is committed.
	 */
	public void printLocations() {
		NmsClientLogManager.getLogger().info("-------------------------");
		for(int i = 0; i<ctrlNodeCollection.size(); ++i) {

			ControllerNode ctrlNode = ctrlNodeCollection.elementAt(i);
			NmsClientLogManager.getLogger().info("{"+ctrlNode.getLocation().x+","+ctrlNode.getLocation().y+"},");

		}
		NmsClientLogManager.getLogger().info("-------------------------");
	}


	public void keyTyped( KeyEvent keyEvent ){

	}

	public void keyReleased( KeyEvent keyEvent ){
	}

	/**
	 * Ctrl+G and Ctrl+E run the focus and tree-bar actions. Zoom and pan keys act only when their
	 * bit in currentDisabledMask is clear, and the bit number equals the op code: '+' tests bit 2
	 * (value 4) and calls op 2. Delete removes the selected controller, and Ctrl forces the
	 * deletion of a node that is up. Ctrl+Shift combinations end with a repaint.
	 */
	public void keyPressed( KeyEvent keyEvent ){
		int keyCode = keyEvent.getKeyCode();
		String keyText = KeyEvent.getKeyText( keyCode );
		if (keyText.equalsIgnoreCase("G")) {
			if (keyEvent.isControlDown()) {
				RenratorActionListenerCollection.setfocusMeshController();
			}
		}else if (keyText.equalsIgnoreCase("E")) {
			if (keyEvent.isControlDown()) {
				boolean status = false;
				JCheckBoxMenuItem menuItem = NmsView.getInstance().getM_showTreeBar();
				if (menuItem != null) {
					status = menuItem.isSelected();
					// The menu item is flipped first and the action then receives the new state,
					// so the two agree.
					menuItem.setSelected(!status);
					RenratorActionListenerCollection.setShowTreeBarActionPerformed(!status);
				}
			}
		}else if(keyEvent.getKeyChar() == '+') {
			if(( currentDisabledMask & ( 1 << 2 ) ) == 0 )
				renratorToolBar.callZoomOp(2);
		} else if(keyEvent.getKeyChar() == '-') {
			if(( currentDisabledMask & ( 1 << 3 ) ) == 0 )
				renratorToolBar.callZoomOp(3);
		} else if(keyEvent.getKeyCode() == KeyEvent.VK_UP) {
			if(( currentDisabledMask & (1 << 6) ) == 0 ) 
				renratorToolBar.callZoomOp(6);
		} else if(keyEvent.getKeyCode() == KeyEvent.VK_DOWN) {
			if(( currentDisabledMask & (1 << 7) ) == 0 ) 
				renratorToolBar.callZoomOp(7);
		} else if(keyEvent.getKeyCode() == KeyEvent.VK_RIGHT) {
			if(( currentDisabledMask & (1 << 4) ) == 0 ) 
				renratorToolBar.callZoomOp(4);
		} else if(keyEvent.getKeyCode() == KeyEvent.VK_LEFT) {
			if(( currentDisabledMask & (1 << 5) ) == 0 ) 
				renratorToolBar.callZoomOp(5);
		} else if(keyEvent.getKeyCode() == KeyEvent.VK_HOME) {
			if(( currentDisabledMask & (1 << 8)) == 0 ) 
				renratorToolBar.callZoomOp(8);
		} else if(keyEvent.getKeyCode() == KeyEvent.VK_DELETE) {
			if(selectedIndex != -1) {
				boolean force = keyEvent.isControlDown();
				deleteNode(ctrlNodeCollection.getControllerNode(selectedIndex),force);
			}
		} else if(keyEvent.getKeyChar() == '@') {
			try {
				NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(300);
			} catch (RemoteException e) {
				Debug.error(e);
			}
		} else if(keyEvent.getKeyChar() == '&') {
			try {
				NmsRmiUtil.getRmiRemoteObject().changeMrmLogLevel(500);
			} catch (RemoteException e) {
				Debug.error(e);
			}
		} else if(keyEvent.isShiftDown() && keyEvent.isControlDown()) {
			if(keyEvent.getKeyCode() == KeyEvent.VK_F11) {
				try {
					ControllerNode nmsNode;
					if(selectedIndex >= 0) {
						nmsNode = ctrlNodeCollection.getControllerNode(selectedIndex);
						NmsClientLogManager.getLogger().fine("EdgeDebug - Printing nmsNode on client");
						int mask = 0;
					} else {
						NmsClientLogManager.getLogger().fine("EdgeDebug - --------------------------");
						NmsClientLogManager.getLogger().fine("EdgeDebug - --------------------------");
					}
				} catch (Exception e) {
					Debug.error(e);
				}
			} else if(keyEvent.getKeyCode() == KeyEvent.VK_F12) {
				if(selectedIndex >= 0) {
					try {
						ControllerNode controllerNode = ctrlNodeCollection.getControllerNode(selectedIndex);
						String message = "";
						JOptionPane.showMessageDialog(NmsView.getInstance(), message, Utils.getBundleString("HotPort_Last_Reboot_Reason"), JOptionPane.INFORMATION_MESSAGE);
					} catch (Exception e) {
						Debug.error(e);
					}
				}
			}
			repaint();
		}
	}
	
	/**
	 * Calls deleteNode on each down node and collects the results keyed by the node's display
	 * string, so nodes with equal strings keep only the last result. A skipped or failed attempt
	 * records a plain new NmsResult. All failures are reported in one dialog, with the server's
	 * message in brackets when it is not blank.
	 */
	public void deleteDownControllerNodes() {
		try {
			ArrayList <ControllerNode> downNodes = ctrlNodeCollection.getDownCtrlNodes();
			HashMap <String, NmsResult> nodeResults = new HashMap <String, NmsResult>();
			for(ControllerNode ctrlNode: downNodes) {
				NmsResult result = new NmsResult();
				try {
					if(!ctrlNode.isCtrlNodeUp())
						result = deleteNode(ctrlNode, false);
				}catch (Exception e) {
					Debug.error(e);
				}
				nodeResults.put(ctrlNode.toString(), result);			
			}
			int failCount = 0;
			StringBuffer failedNodesString = new StringBuffer("Could not delete the following nodes.\n");
			for(String nodeStr: nodeResults.keySet()) {
				NmsResult deleteResult = nodeResults.get(nodeStr);
				if(!deleteResult.getReturnStatus()) {
					String msg  = deleteResult.getReturnMessage().trim().equals("")?nodeStr:nodeStr +" ("+deleteResult.getReturnMessage()+")";
					failedNodesString.append("\n"+msg);
					++failCount;
				}
			}
			if(failCount > 0) {
				SafeMessageDialog.showMessageDialog(this,	failedNodesString.toString(),
						Utils.getBundleString("Could_not_delete_HotPorts!"),
						JOptionPane.ERROR_MESSAGE);
			}
		}catch (Exception e) {
			Debug.error(e);
		}
	}
	
	/**
	 * Deletes only down nodes unless force is set. The server delete runs first, and the local
	 * entry and its regions are removed only on success. Views refresh either way, and a null or
	 * false server result shows an error dialog. The returned NmsResult is the one built at entry
	 * with true.
	 */
	public NmsResult deleteNode( ControllerNode ctrlNode, boolean force) {
		NmsResult result  = new NmsResult(true);
		if(!ctrlNode.isCtrlNodeUp() || force) {
			NmsResult deleteResult = null;
			try {
				deleteResult = NmsRmiUtil.getRmiRemoteObject().deleteCtrlNode(ctrlNode.getCtrlId(),RenratorUtil.getClientId(),ctrlNode.getCUniqueId());
				if(deleteResult.getReturnStatus()) {
					deleteNode(ctrlNode.getCUniqueId());
				}
			} catch (Exception e) {
			}
			NmsView.getInstance().refreshAllViews(currentMeshId);
			if (deleteResult == null || !deleteResult.getReturnStatus()) {
				SafeMessageDialog.showMessageDialog(this,
						"Could not delete "+ctrlNode+". " +
						"The server returned an error code."+((deleteResult != null)?
								deleteResult.getReturnMessage():""),
								"Could not delete "+ctrlNode,
								JOptionPane.ERROR_MESSAGE);
			}
		}
		return result;
	}

	/**
	 * Synchronized, so removal from the collection, region cleanup and the selection reset happen
	 * as one step relative to the other synchronized methods of this panel. The selection always
	 * becomes -1, even when the deleted node was not the selected one.
	 */
	public synchronized void deleteNode (int key) {
		int deletedIndex = ctrlNodeCollection.deleteControllerNode(""+key);
		if(buttonAreas.get((deletedIndex))!=null)
			buttonAreas.remove((deletedIndex));
		deleteAreas(deletedIndex);
		selectedIndex = -1;
	}

	/**
	 * Each overload passes its one kind of info, with null for the rest, to the four-argument
	 * form.
	 */
	public Point getLocationForCtrlTunnels(int sourceNodeCUniqId,ControllerTopoInfo topoInfo) {
		return getLocationForCtrlTunnels(sourceNodeCUniqId, null, null, topoInfo);
	}
	
	public Point getLocationForCtrlTunnels(int sourceNodeCUniqId, ControllerMeshInfo givenCtrlMeshInfo) {
		return getLocationForCtrlTunnels(sourceNodeCUniqId, givenCtrlMeshInfo, null, null);
	}

	public Point getLocationForCtrlTunnels(int sourceNodeCUniqId, ControllerNeighborInfo givenCtrlNbrInfo) {
		return getLocationForCtrlTunnels(sourceNodeCUniqId, null, givenCtrlNbrInfo, null);
	}

	/**
	 * Returns the stored location, or else a default slot beside the source node; slots start at
	 * (x+150, y+50). Meshes form a row offset down by font height+5, and each mesh passed adds its
	 * image width, the leading and 20 (plus 15 with model numbers) to x. Neighbours form a second
	 * row at y offset 120, with x starting from 0. Example: node at (100,100), leading 0, font
	 * height 15, second mesh after a 40-pixel one gives (250+85, 150+20) = (335,170). Topology
	 * entries and unmatched IDs get (x+150, y+290).
	 */
	public Point getLocationForCtrlTunnels(int sourceNodeCUniqId, ControllerMeshInfo givenCtrlMeshInfo
			, ControllerNeighborInfo givenCtrlNbrInfo, ControllerTopoInfo topoInfo) {
		ControllerNode controllerNode = ctrlNodeCollection.getControllerNode(sourceNodeCUniqId);
		Point p = controllerNode.getLocation();
		int mnX=p.x+150;
		int mnY=p.y+50;
		int offsetY=0;
		int offsetX=0;
		Point location = null;
		Font font = nameFont;
		FontMetrics metrics = getFontMetrics(font);
		offsetX +=metrics.getLeading()+25;
		offsetY +=metrics.getHeight()+5;
		HashMap <String, ControllerNeighborInfo> ctrlNbrInfoMap =  controllerNode.getControllerSysConfig().getControllerNeighborMap();
		HashMap <String, ControllerMeshInfo> ctrlMeshInfoMap =  controllerNode.getControllerSysConfig().getControllerMeshMap();
		HashMap <String,ControllerTopoInfo> ctrlTopoInfoMap = null;
		if (controllerNode.getControllerSysConfig().isLeoGatewayController()
				|| controllerNode.getControllerSysConfig().isLeoStandAloneApMobilityController()) {
			ControllerSysDiagnostics ctrlDiags = controllerNode.getControllerSysDiagnostics();
			ctrlTopoInfoMap = ctrlDiags.getTopo().getEdges();
		}
		try {
			if(ctrlMeshInfoMap != null) {
				for(String meshIdStr:ctrlMeshInfoMap.keySet()) {
					ControllerMeshInfo ctrlMeshInfo = ctrlMeshInfoMap.get(meshIdStr);
					if(!ctrlMeshInfo.isMeshInfo()) {
						continue;
					}
					if(givenCtrlMeshInfo != null		
							&& ctrlMeshInfo.getMeshId() == givenCtrlMeshInfo.getMeshId()) {
						location = ctrlMeshInfo.getLocation();
						if(location == null) {
							location = new Point((mnX+offsetX), (mnY+offsetY));
						}
						return location;
					} else {
						// Offsets depend on HashMap iteration order and on the entries before each
						// one, so adding or removing an entry can move the default slots of the
						// others.
						Image img = getImageForMesh(ctrlMeshInfo, false);
						offsetX += img.getWidth(null);
						offsetX+=metrics.getLeading()+20;
						if(isShowModelNumbers())
							offsetX += 15;

					}
				}
			}
			offsetX = 0;
			offsetY = 120;
			if(ctrlNbrInfoMap != null) {
				for(String ctrlIdStr:ctrlNbrInfoMap.keySet()) {
					ControllerNeighborInfo ctrlNbrInfo = ctrlNbrInfoMap.get(ctrlIdStr);
					if(givenCtrlNbrInfo != null
							&& ctrlNbrInfo.getCtrlId() == givenCtrlNbrInfo.getCtrlId()) {
						location = ctrlNbrInfo.getLocation();
						if(location == null) {
							location = new Point((mnX+offsetX), (mnY+offsetY));
						}
						return location;
					} else {
						Image img = getImageForNbrController(ctrlNbrInfo, false);
						offsetX += img.getWidth(null);
						offsetX+=metrics.getLeading()+20;
						if(isShowModelNumbers())
							offsetX += 15;
					}
				}
			}
			offsetX = 0;
			offsetY = 240;
			
		}catch(Exception e) {
			Debug.error(e);
		}
		return new Point((mnX+offsetX), (mnY+offsetY));
	}

	/**
	 * Clears the same maps as refreshImageAreas but repaints once, through modelUpdated; the
	 * regions come back on that paint.
	 */
	public void refreshSelectableRegion() {
		ctrlAreasMap.clear();
		ctrlTextAreasMap.clear();
		meshAreaMap.clear();
		meshTextAreaMap.clear();
		nbrAreaMap.clear();
		nbrTextAreaMap.clear();
		modelUpdated();
	}

	public void setMeshwideConfigEnabled(boolean flag) {

	}

	/**
	 * Runs the refresh inside the working dialog, using the node collection for currentMeshId and
	 * the given mask, then refreshes all views. An error shows a dialog with the RemoteException
	 * detail or, for other exceptions, the cause when there is one.
	 */
	public void refreshFromServer(final int mask, String description) {
		Runnable r = new Runnable() {
			public void run() {
				try {
					NmsNodeCollection nodeCollection = NmsNodeCollection.getRemoteInstance(currentMeshId);
					nodeCollection.refreshAllNodes(currentMeshId, RenratorUtil.getClientId(), mask);
					NmsView.getInstance().refreshAllViews();
				} catch (RemoteException e) {
					SafeMessageDialog.showMessageDialog(ControllerGraphPanel.this,
							"Got an exception. "+e.detail.getMessage(),
							"Error encountered",
							JOptionPane.ERROR_MESSAGE);
					Debug.error(e);
				}catch (Exception e) {
					SafeMessageDialog.showMessageDialog(ControllerGraphPanel.this,
							"Got an exception. "+(e.getCause() != null ? e.getCause() : e).getMessage(),
							"Error encountered",
							JOptionPane.ERROR_MESSAGE);
					Debug.error(e);
				}
			}
		};
		RenratorActionListenerCollection.showWorkingDialogAndDoOperation(
				currentMeshId,
				r,
				Utils.getBundleString("Refreshing_")+description+" "+Utils.getBundleString("from_server.")+"\n"+Utils.getBundleString("Please_wait")+"...");

	}

	/**
	 * Pairs a controller with exactly one endpoint, either mesh info or neighbour info, as set by
	 * the two lookup methods. It has no equals or hashCode, so the region maps match keys by
	 * identity; that is why the lookup methods search for existing keys.
	 */
	class ControllerAndMeshInfo {
		private ControllerMeshInfo controllerMeshInfo;
		private ControllerNode controllerNode;
		private ControllerNeighborInfo controllerNeighborInfo;

		public ControllerAndMeshInfo() {

		}

		public ControllerMeshInfo getControllerMeshInfo() {
			return controllerMeshInfo;
		}

		public void setControllerMeshInfo(ControllerMeshInfo controllerMeshInfo) {
			this.controllerMeshInfo = controllerMeshInfo;
		}

		public ControllerNode getControllerNode() {
			return controllerNode;
		}

		public void setControllerNode(ControllerNode controllerNode) {
			this.controllerNode = controllerNode;
		}


		public ControllerNeighborInfo getControllerNeighborInfo() {
			return controllerNeighborInfo;
		}

		public void setControllerNeighborInfo(
				ControllerNeighborInfo controllerNeighborInfo) {
			this.controllerNeighborInfo = controllerNeighborInfo;
		}
	}
}
